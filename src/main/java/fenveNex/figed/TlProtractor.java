/*
 * Protractor tool built on the ruler. It keeps a radius and a band width in pRadius and pwidth and
 * draws a half disc whose degree graduations depend on DetailTools. It reports itself as a
 * protractor and not a ruler, so pencils that test isToolRuler handle it separately. A shared
 * table of fonts, chosen by the zoom, labels the graduations.
 */
package fenveNex.figed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class TlProtractor extends TlRuler {
	private double pRadius = 200.0;
	private double pwidth = 25.0;
	
	/**
	 * The band width is kept at a quarter of the radius here and in the constructor, but
	 * SetParameters sets both independently.
	 */
	public void setRadius(int R){
		pRadius = R;
		pwidth = R/4.0;
	}

    protected static Font[] pfnt;

    /**
     * Slots 0 to 6 hold sizes 4 to 10 and slots 7 to 18 hold sizes 12 to 34; slot 19 stays null,
     * and the clamp in DrawProtractor never reaches it.
     */
    static 
    {
        pfnt = new Font[20];
        for (int i=-6;i<=0;i++)
        {
            pfnt[i+6] = new Font("Times",Font.PLAIN,10+i);
        }
        for (int i=1;i<=12;i++)
        {
            pfnt[i+6] = new Font("Times",Font.PLAIN,10+2*i);
        }
    }
    
	
	public TlProtractor(FigEd anApplet){
		super(anApplet);
		
		if (anApplet.toolsProperties.containsKey("PROTRACTOR_RADIUS")) {
			// The property value must be a numeric string; otherwise the Double constructor throws
			// NumberFormatException.
			pRadius = (new Double((String)anApplet.toolsProperties.get("PROTRACTOR_RADIUS"))).doubleValue();
			pwidth = (new Double((String)anApplet.toolsProperties.get("PROTRACTOR_RADIUS"))).doubleValue()/4.0;
		}
	}
	
	public boolean isToolRuler(){return false;}
	public boolean isToolProtractor(){return true;}
	public double GetRadius(){return theApplet.FigureElements.ToCoordScreenLength(pRadius)/java.lang.Math.sqrt(theApplet.getZoom());}
	public double GetpRadius(){return pRadius;}
	public void SetParameters(double rayon,double width){this.pRadius=rayon;this.pwidth=width;}
	protected void DrawProtractor(Graphics g, double angle,double xx,double yy){
		// pRadius and pwidth are model lengths, converted here to screen pixels and scaled by the
		// zoom.
		double radius = theApplet.FigureElements.ToCoordScreenLength(pRadius)*theApplet.getZoom();
		double wwidth = theApplet.FigureElements.ToCoordScreenLength(pwidth)*theApplet.getZoom();
		double deltaX,deltaY;
		
		// The font index is the integer part of log2(zoom) plus 6, clamped to 0..18. Zoom 1 gives
		// slot 6 (size 10), zoom 4 gives slot 8 (size 14) and zoom 0.25 gives slot 4 (size 8).
		// Zoom 0.7 truncates towards zero and stays at slot 6.
		int n = (int)(java.lang.Math.log(theApplet.getZoom())/java.lang.Math.log((double)2));
		n += 6;
		if (n<0) n = 0;
		if (n>18) n = 18;
		Font fnt1 = pfnt[n];
		g.setFont(fnt1);
				
		
        // The outline uses the active colour only while the current tool is a pencil that has
        // caught a tool.
        if (theApplet.currentTool!=null && theApplet.currentTool.isToolPencil() && ((TlPencil)theApplet.currentTool).caughtTool)
        {
            g.setColor(theApplet.colorTool);
        }
        else
        {
            g.setColor(theApplet.colorToolInactive);   
        }
	
		// Baseline: a full diameter through the centre, rotated by angle.
		deltaY = rotateCoordY(radius,0.0,angle);
		deltaX = rotateCoordX(radius,0.0,angle);
		double deltaYp = rotateCoordY(-radius,0.0,angle);
		double deltaXp = rotateCoordX(-radius,0.0,angle);
		theApplet.drawLine(g,(int)(xx+deltaX),(int)(yy+deltaY),(int)(xx+deltaXp),(int)(yy+deltaYp));
		
		// The half circle starts at -angle, converted from radians to degrees, and spans 180
		// degrees.
		g.drawArc((int)(xx-radius),(int)(yy-radius),(int)(2*radius),(int)(2*radius),(int)(-angle*180/java.lang.Math.PI),180);

		// From detail level 2, this draws a centre tick one unitGraduation long and ticks every 10
		// degrees with their labels. There are no ticks at 0 and 180, which lie along the
		// baseline.
		if (DetailTools>=2){
			deltaY = rotateCoordY(0.0,-unitGraduation,angle);
			deltaX = rotateCoordX(0.0,-unitGraduation,angle);
			theApplet.drawLine(g,(int)xx,(int)yy,(int)(xx+deltaX),(int)(yy+deltaY));
			
			double theta,thetaX,thetaY,deltaXX,deltaYY;
			double X1,X2,Y1,Y2;
			FontMetrics fm = g.getFontMetrics();
			int fntHeight = fm.getHeight();
			double dymax=180;
			for (theta=0;theta<=180;theta+=10){
				thetaX = radius;
				thetaY = 0;
				deltaY = rotateCoordY(thetaX,thetaY,angle-theta*java.lang.Math.PI/180);
				deltaX = rotateCoordX(thetaX,thetaY,angle-theta*java.lang.Math.PI/180);
				X1 = xx+deltaX;
				Y1 = yy+deltaY;
				
				thetaX = radius-unitGraduation;
				thetaY = 0;
				deltaYY = rotateCoordY(thetaX,thetaY,angle-theta*java.lang.Math.PI/180);
				deltaXX = rotateCoordX(thetaX,thetaY,angle-theta*java.lang.Math.PI/180);
				X2 = xx+deltaXX;
				Y2 = yy+deltaYY;
				if (theta!=0 && theta!=dymax) theApplet.drawLine(g,(int)X1,(int)Y1,(int)X2,(int)Y2);
				
				// Labels sit inside the ticks, half a font height plus 2 pixels further in, and
				// are centred on that spot using the string width and font height.
				thetaX = radius-unitGraduation-fntHeight/2 - 2.0;
				thetaY = 0;
				deltaY = rotateCoordY(thetaX,thetaY,angle-theta*java.lang.Math.PI/180);
				deltaX = rotateCoordX(thetaX,thetaY,angle-theta*java.lang.Math.PI/180);
				X2 = xx+deltaX;
				Y2 = yy+deltaY;
				int strLen = fm.stringWidth(String.valueOf((int)theta));;				
				g.drawString(String.valueOf((int)theta),(int)X2-strLen/2,(int)Y2+fntHeight/2);
				
			}
			// Below level 4, the 5-degree ticks are half a graduation long; at level 4 they are
			// drawn longer further down instead.
			if (DetailTools<4){
				for (theta=5;theta<=180;theta+=10){
					thetaX = radius;
					thetaY = 0;
					deltaY = rotateCoordY(thetaX,thetaY,angle-theta*java.lang.Math.PI/180);
					deltaX = rotateCoordX(thetaX,thetaY,angle-theta*java.lang.Math.PI/180);
					X1 = xx+deltaX;
					Y1 = yy+deltaY;
					
					thetaX = radius-unitGraduation/2.0;
					thetaY = 0;
					deltaY = rotateCoordY(thetaX,thetaY,angle-theta*java.lang.Math.PI/180);
					deltaX = rotateCoordX(thetaX,thetaY,angle-theta*java.lang.Math.PI/180);
					X2 = xx+deltaX;
					Y2 = yy+deltaY;
					theApplet.drawLine(g,(int)X1,(int)Y1,(int)X2,(int)Y2);
				}
			}
			if (DetailTools>=3){
				// Inner band: the chord lies wwidth from the baseline, and Wx is half its length
				// where it meets the circle of radius radius-wwidth. With radius 200 and wwidth
				// 50, Wx is sqrt(150^2-50^2), about 141.4, and angle2 is about -19.47 degrees. The
				// inner arc therefore spans 180+2*angle2, truncated to 141 degrees, between the
				// chord ends.
				double Wx = java.lang.Math.sqrt((radius-wwidth)*(radius-wwidth)-wwidth*wwidth);
				deltaX = rotateCoordX(Wx,-wwidth,angle);
				deltaY = rotateCoordY(Wx,-wwidth,angle);
				double deltaXX2 = rotateCoordX(-Wx,-wwidth,angle);
				double deltaYY2 = rotateCoordY(-Wx,-wwidth,angle);
				double angle2 = -java.lang.Math.asin(wwidth/(radius-wwidth))*180/java.lang.Math.PI;
				theApplet.drawLine(g,(int)(xx+deltaX),(int)(yy+deltaY),(int)(xx+deltaXX2),(int)(yy+deltaYY2));
				g.drawArc((int)(xx-radius+wwidth),(int)(yy-radius+wwidth),(int)(2*(radius-wwidth)),(int)(2*(radius-wwidth)),(int)(-angle*180/java.lang.Math.PI-angle2),(int)(180+2*angle2));
			}
		
			// Level 4 adds 5-degree ticks at three quarters of a graduation and 1-degree ticks at
			// half a graduation, skipping the multiples of 5 already drawn.
			if (DetailTools<4) return;
			for (theta=5;theta<=180;theta+=10){
				thetaX = radius;
				thetaY = 0;
				deltaY = rotateCoordY(thetaX,thetaY,angle-theta*java.lang.Math.PI/180);
				deltaX = rotateCoordX(thetaX,thetaY,angle-theta*java.lang.Math.PI/180);
				X1 = xx+deltaX;
				Y1 = yy+deltaY;
				
				thetaX = radius-3.0*unitGraduation/4.0;
				thetaY = 0;
				deltaY = rotateCoordY(thetaX,thetaY,angle-theta*java.lang.Math.PI/180);
				deltaX = rotateCoordX(thetaX,thetaY,angle-theta*java.lang.Math.PI/180);
				X2 = xx+deltaX;
				Y2 = yy+deltaY;
				theApplet.drawLine(g,(int)X1,(int)Y1,(int)X2,(int)Y2);
			}
			
			for (theta=0;theta<=180;theta+=1){
				if (theta%10==0 || theta%10==5) continue;
				
				thetaX = radius;
				thetaY = 0;
				deltaY = rotateCoordY(thetaX,thetaY,angle-theta*java.lang.Math.PI/180);
				deltaX = rotateCoordX(thetaX,thetaY,angle-theta*java.lang.Math.PI/180);
				X1 = xx+deltaX;
				Y1 = yy+deltaY;
				
				thetaX = radius-unitGraduation/2.0;
				thetaY = 0;
				deltaY = rotateCoordY(thetaX,thetaY,angle-theta*java.lang.Math.PI/180);
				deltaX = rotateCoordX(thetaX,thetaY,angle-theta*java.lang.Math.PI/180);
				X2 = xx+deltaX;
				Y2 = yy+deltaY;
				theApplet.drawLine(g,(int)X1,(int)Y1,(int)X2,(int)Y2);
			}
			
		}

   	}
	/**
	 * Converts the model position to screen coordinates before drawing.
	 */
	protected void DrawTool(Graphics g, double angle,double xx,double yy){
		DrawProtractor(g,angle,theApplet.drawX(xx),theApplet.drawY(yy));
	}
	
	public void Take(){pt1Free=true;pt2Free=true;if (ang0==0) ang=0;}
	public void removeToolDisplay(){
		x1= -500;y1= -500;
	}
	
}
