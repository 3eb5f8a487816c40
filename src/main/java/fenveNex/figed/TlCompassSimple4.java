package fenveNex.figed;

import fenveNex.Pack;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Compass tool variant that animates the drawn compass from its old center to the last click and
 * shows wrapped help text near it. Reclicking inside pixelResetRadius of the center, after the
 * mouse has left that circle, drops the fixed radius.
 */
public class TlCompassSimple4 extends TlCompassSimple
{
    //parameter names and default values
    String explainTextFont=  "Serif";
    int explainTextSize= 12;
    String explainTextColor= "#FF0000";
    double default_pixelResetRadius= 30;
    double pixelResetRadius= default_pixelResetRadius;
    
    // display stuff
    Color textColor;
    Font fntDisplay;
    
    boolean resetRadius= false;
        
    int compassMovingTime= 350;
    double newXC, newYC;
    String delayTime= "";
    
    int compassMovingStep= 20;
    boolean animationDone= true;
    
    boolean wasOutsideResetRadiusBound= false;
    
    /**
     * Fixed wrap width for the "change_radius" hint, wider for French text.
     */
    int stringWidth= (Text.language.equals("FRENCH") ? 140 : 90);
    
    /**
     * Off-screen parking coordinates used by removeToolDisplay; drawText skips any text whose x or
     * y is at or left of/above half of these (-250).
     */
    int outScreenX= -500, outScreenY= -500;
    
//  timer delay stuff
    public final String pageTimer = "module";
    public final String nameTimer = "timer";

	public TlCompassSimple4(FigEd app)
	{ 
		super(app);
		
		// retrieve parameters
		explainTextFont= Parameters.getParameter(theApplet, "explainTextFont", explainTextFont);
		explainTextSize= Parameters.getParameter(theApplet, "explainTextSize", explainTextSize);
		explainTextColor= Parameters.getParameter(theApplet, "explainTextColor", explainTextColor);
		default_pixelResetRadius= Parameters.getParameter(theApplet, "pixelResetRadius", default_pixelResetRadius);
		compassMovingTime= Parameters.getParameter(theApplet, "compassMovingTime", compassMovingTime);
		compassMovingStep= Parameters.getParameter(theApplet, "compassMovingStep", compassMovingStep);
		
		// configure display variables
		textColor= new Color(hexToInt(explainTextColor.substring(1,3)),
							hexToInt(explainTextColor.substring(3,5)),
							hexToInt(explainTextColor.substring(5,7)));
		fntDisplay= new Font(explainTextFont, Font.BOLD, explainTextSize);
		
		// Start the animated center at the real center so nothing moves before the first click.
		newXC= xc; newYC= yc;
		
		// Timer delay per animation step in ms, as text. With the defaults 350/20 gives "17".
		// compassMovingStep must not be 0.
		delayTime= Integer.toString(compassMovingTime/compassMovingStep);
	}
    ////////////////////////////////////////////////////////////////////////////////////////
    // SELECTION STATUS METHODS
    ////////////////////////////////////////////////////////////////////////////////////////
    public boolean isToolCompass() { return false; }
    public boolean isToolCompassSimple() { return false; }
    public boolean isToolCompassSimple2() { return false; }
    public boolean isToolCompassSimple3() { return false; }
    public boolean isToolCompassSimple4() { return true; }
    ////////////////////////////////////////////////////////////////////////////////////////
    // SELECTION METHODS
    ////////////////////////////////////////////////////////////////////////////////////////

    public void Take()
    {
        super.Take();
        isSizeFixed = false;
        angleCompass = 0;
        // Default radius of 60 units after taking the tool.
        r = 2 * 30;
    }
    
    public void Up(double e, double f)
    {
    	// Each release starts a new leave-then-return check for the reset-radius hint.
    	wasOutsideResetRadiusBound= false;
        if(pt1Free) // 1st click
        	// we will put the compass on a point and remember this point in fec 
        {
            pt1Free = false;
            ksCloserFigure currentClosestFigure = theApplet.GetCloseFigure(zcloser, e, f);
            if(currentClosestFigure == null)
            {
                closerFigure = null;
                xc = e;
                yc = f;
            } else
            {
                closerFigure = currentClosestFigure;
                xc = closerFigure.GetX();
                yc = closerFigure.GetY();
            }
            newcntr = false;
            if(closerFigure != null)
            {
                if(!closerFigure.GetFE().isPoint() &&
                   !closerFigure.GetFE().isIntersection())
                {
                    fec = new fePointDrawn(closerFigure.GetFE(), xc, yc);
                    newcntr = true;
                } else
                {
                	//in this case we have the compass on a point
                    fec = closerFigure.GetFE();
                }
            } else
            {
                fec = new fePointDrawn(null, xc, yc);
                newcntr = true;
            }


            if(!isSizeFixed) //not fixed: radius shall be modified
                fer1 = fec;

        } else
        	//2nd click
        	//now we wait for a 2nd point on a figure to determine the radius
        	//once we have this point, we will draw the figure
        if(!pt2Free && canDraw) // 2nd click
        {
        	//we got a 2nd point and we can draw
            feCircle fer = null;
            if(fullCircle)
                fer = new feCircle(fer1, fer2, fec, xc, yc, r, x4, y4, x5, y5);
            else
            if(arcAngle != 0)
                fer = new feArc(fer1, fer2, fec, xc, yc, r, x4, y4, x5, y5, startAngle, arcAngle, theApplet);
            if(fer != null)
            //we have built our figure fer and we will add it now
            {
                if(newcntr)
                    theApplet.AddFigureElement(fec);
                // With no usable second reference, the new circle or arc becomes its own second
                // reference.
                if(fer2 == null || !fer2.isIntersection() && !fer2.isPoint() && !fer2.isArc() && !fer2.isCircle())
                {
                    fer21 = fec;
                    fer22 = fer;
                    fer.SetFER2(fer);
                    fer2 = fer;
                }
                theApplet.AddFigureElement(fer, !newcntr);
                newcntr = false;
                pt1Free = true;
                pt2Free = true;
                rotationKnown = false;
                rotationPos = false;
                fullCircle = false;
                
                // set next center position for drawing the animated compass
                xc= e;
                yc= f;
                setTimer("calNewC", delayTime);
                animationDone= false;
            } else
            //the 2nd point is not on a figure to permit drawing an arc
            {
                pt2Free = true;
                pt1Free= true;
                // Reset path. With a fixed radius and a non-dragged click, and the cursor returned
                // inside the reset circle, unfix the radius and replay a first click at the
                // animated center.
                if(isSizeFixed && !wasDragged && isSizeWasFixed && resetRadius) {
                pt1Free= true; pt2Free= true;
                isSizeFixed= false; isSizeWasFixed= false;
                Up(newXC, newYC);
                Move(newXC, newYC);
                }
                else{
                xc= e; yc= f;
                setTimer("calNewC", delayTime);
                animationDone= false;}
            }
            
            // Shrink the reset circle to half the on-screen radius so it stays inside the compass.
            // For example, r=60 at zoom 1 gives min(30, 30).
            pixelResetRadius= Math.min(default_pixelResetRadius, r*theApplet.getZoom()/2);
        } else
        if(!pt2Free)
        {
        	// point #1 is set; remember the figure close to the click as 2nd reference
            ksCloserFigure cf = theApplet.GetCloseFigure(zcloser, e, f);
            if(cf != null && cf.GetFE() != null)
                fer2 = cf.GetFE();
        } else
        //point #1 and #2 are free: the tool has just been selected
        {
            canDraw = true;
        }
        // While choosing the radius, warp the mouse to the current radius tip so dragging starts
        // from there.
        if(theApplet != null && !isSizeFixed && !pt1Free && pt2Free)
            theApplet.robotMouseMove((int)(e + r*theApplet.getZoom()), (int)(f));
    }

    public void DrawToolOnly(Graphics g)
    {
        // only display the animation Compass Tool
        if(animationDone) {
        	// Once animation is done, the drawn center follows the real one. Otherwise the timer
        	// owns newXC/newYC.
        	newXC= xc; newYC= yc;
        }
    	if(pt1Free) // 1st click
            DrawCompass(g, theApplet.drawX(newXC), theApplet.drawY(newYC), r * theApplet.getZoom(), angleCompass, !pt1Free && isSizeFixed);
        else
        if(pt2Free)
            DrawCompass(g, theApplet.drawX(newXC), theApplet.drawY(newYC), r * theApplet.getZoom(), angleCompass, !pt1Free && isSizeFixed);
        else
        if(fullCircle)
        {
            DrawCompass(g, theApplet.drawX(newXC), theApplet.drawY(newYC), r * theApplet.getZoom(), angleCompass, !pt1Free && isSizeFixed);
            g.drawArc(theApplet.drawX(newXC - r), theApplet.drawY(newYC - r), (int)(2 * r * theApplet.getZoom()), (int)(2 * r * theApplet.getZoom()), 0, 360);
        } else
        if(rotationKnown)
        {
            DrawCompass(g, theApplet.drawX(newXC), theApplet.drawY(newYC), r * theApplet.getZoom(), angleCompass, !pt1Free && isSizeFixed);
        if(Math.abs(arcAngle) > 1.0D)
            g.drawArc(theApplet.drawX(newXC - r), theApplet.drawY(newYC - r), (int)(2 * r * theApplet.getZoom()), (int)(2 * r * theApplet.getZoom()), (int)startAngle, (int)arcAngle);
        } else
        {
            FigBase.PrintlnDebug("DRAW: rotation unknown!!");
        }
        
        g.setColor(textColor);
		g.setFont(fntDisplay);
		
		// Draw tool help
		int intxb= (int)(newXC + r*theApplet.getZoom() * Math.cos(angleCompass*Math.PI/180));
		int intyb= (int)(newYC - r*theApplet.getZoom() * Math.sin(angleCompass*Math.PI/180));
				
		int intScxb= intxb + 5;
		int intScyb= intyb + 15;
		if(pt1Free && pt2Free)
		{
			String strTextTool, strTextToolTemp;
			
			if(isSizeFixed) {
				strTextTool= "place_center";
			}
			else {
				strTextTool= "place_compass_pt";
			}
			// get the width of the first word of the text
			strTextToolTemp= Text.getText().readHashtable(strTextTool);
			int strTtWidth=0;
			if(strTextToolTemp.indexOf(" ")==-1)
				strTtWidth= g.getFontMetrics().stringWidth(strTextToolTemp);
			else
				strTtWidth= g.getFontMetrics().stringWidth(strTextToolTemp.substring(0, strTextToolTemp.indexOf(" ")));
			int fntHeight= g.getFontMetrics().getHeight();	
			
			// by default display the text at the right of the compass
			double gammaAngleCompass;

			double longueur_corde= r*theApplet.getZoom()/2;
			double dist_centre_corde= 150*Math.sqrt(theApplet.getZoom())* ToolScaling/100;
			// Direction of the compass leg, shifted by half the angle it subtends. It is folded
			// into (-360, 0] so the left-side test below is one range.
			gammaAngleCompass= -((180/Math.PI) * Math.atan(longueur_corde/dist_centre_corde))+angleCompass;
			
			if(gammaAngleCompass>0)
				gammaAngleCompass-=360;
		
			int strWidth= g.getFontMetrics().stringWidth(Text.getText().readHashtable(strTextTool));
			// Legs pointing left (between -90 and -270 degrees) put the text above the center.
			// Otherwise it goes below.
			if (gammaAngleCompass<-90 && gammaAngleCompass>-270) {
				// display text left of compass center
				drawText(Text.getText().readHashtable(strTextTool), (int) (newXC -strTtWidth + strWidth/2), (int) (newYC+5-fntHeight), g.getFontMetrics().stringWidth(Text.getText().readHashtable(strTextTool))+1, g);
			}
			
			else {
				// display text right of compass center
				drawText(Text.getText().readHashtable(strTextTool), (int) (newXC -strTtWidth + strWidth/2), (int) (newYC+15), g.getFontMetrics().stringWidth(Text.getText().readHashtable(strTextTool))+1, g);
			}
		}
	
		// Draw tool help
		else if(!pt1Free && pt2Free && !isSizeFixed)
			drawText(Text.getText().readHashtable("choose_radius"), intScxb, intScyb, g.getFontMetrics().stringWidth(Text.getText().readHashtable("choose_radius"))+1, g);
			
		else if (!pt1Free && isSizeFixed) {
		// calculate distances between current compass center and respective mouse position
			if(distanceOfTwoPts(newXC, newYC, xmouse, ymouse)<=pixelResetRadius) {
				// Only count as "returned" if the mouse left the reset circle since the last
				// release. Otherwise a click right at the center would reset at once.
				if(wasOutsideResetRadiusBound) resetRadius= true;
				else resetRadius= false;
			}
			else {
				wasOutsideResetRadiusBound= true;
				resetRadius= false;
			}	// if
						
			// reset compass
			if(resetRadius) {
				
				drawText(Text.getText().readHashtable("change_radius"), (int) newXC, (int) (newYC+15), stringWidth, g);
			}
			
			// fix0317
			// draw an arc (help text follows the mouse)
			else if(!Pack.removeFix("fix0317") && theApplet.tutorMode) {
	    		drawText(Text.getText().readHashtable("draw_arc"), (int) (xmouse+5), (int) (ymouse+15), g.getFontMetrics().stringWidth(Text.getText().readHashtable("draw_arc"))+1, g);
	    	}
			
			else {    	
  
				// draw an arc, only if the compass point is on screen
				if (intxb >= 0 && intxb <= theApplet.MidScreenX*2 && intyb >= 0 && intyb <= theApplet.MidScreenY*2) {					
					drawText(Text.getText().readHashtable("draw_arc"), intScxb, intScyb, g.getFontMetrics().stringWidth(Text.getText().readHashtable("draw_arc"))+1, g);
				}
			}
		}
    }	// DrawToolOnly
		
    /**
     * Draws theText centered on theTextX, greedily word-wrapped to maxWidth and kept inside the
     * canvas. An empty or all-space text draws nothing.
     */
    public void drawText(String theText, int theTextX, int theTextY, int maxWidth, Graphics g) {
    
    	if(theTextY<=(outScreenY/2))  return;
    	if(theTextX<=(outScreenX/2))  return;
    
		// adjust theTextX to be consistent with what is displayed on screen
		if (theTextX < maxWidth/2) {
			theTextX= maxWidth/2;
		}
		else if(theTextX > 2*theApplet.MidScreenX -maxWidth/2) {
			theTextX= (int)(2*theApplet.MidScreenX -maxWidth/2);
		}	// else if
		
    	// this procedure creates a vector holding strings which size will not exceed the maximum width
    	
    	String temp1, temp2;
    	
    	// retrieve limit x coordinate and center coordinates
    	int limitWidth= maxWidth, centerX= theTextX;
  		
    	// translate string into tokens using space as delimiter
    	StringTokenizer st= new StringTokenizer(theText, " ");
    
    	// create vector holding tokens
    	Vector desc= new Vector();
    	Vector lines= new Vector();
    	
    	// fill desc vector with tokens just created
    	while(st.hasMoreTokens()) {
    		desc.addElement(st.nextToken());
    	}	// while
    
		while (!desc.isEmpty()) {
			temp1= (String)desc.elementAt(0);
			temp2= temp1;
		
			// Grow temp1 word by word while it fits. temp2 keeps the last version that fit, and it
			// is emitted when a word overflows.
			while((g.getFontMetrics().stringWidth(temp1) < limitWidth) && !desc.isEmpty()) {						
				desc.removeElementAt(0);
					
				if(!desc.isEmpty()) {
					temp2= temp1;
					temp1= temp1+" "+(String)desc.elementAt(0);
				}
			}	// while
				
			// A single word wider than the limit is emitted alone on its own line, so the loop
			// always makes progress.
			if(!desc.isEmpty() && temp1.equals((String)desc.elementAt(0))) {
				desc.removeElementAt(0);
			}
		
			if(!desc.isEmpty()) {
				temp1= temp2;
			}
		
			lines.addElement(temp1);
		}	// while
		
		// if text drawn below, then text moved up by num_lines* fnt height
		if(theTextY > 2*theApplet.MidScreenY -g.getFontMetrics().getHeight()*(lines.size()-1)) {
			theTextY= theTextY-g.getFontMetrics().getHeight()*(lines.size());
		}
		// if text drawn above then text moved down 
		if(theTextY < g.getFontMetrics().getHeight()) {
			theTextY= g.getFontMetrics().getHeight();
		}
		
		for(int i=0; i< lines.size(); i++) {
			g.drawString((String)lines.elementAt(i), centerX - g.getFontMetrics().stringWidth((String)lines.elementAt(i))/2, theTextY);
			theTextY+= g.getFontMetrics().getHeight();
		}	// for
    	
    }	// drawText

	/***************************** the following methods are used to animate the compass *********************************************/
	public double GetNewXC() { return newXC; } 
	
	public double GetNewYC() { return newYC; }
	
	public void SetNewXC(int value) {
		newXC= (double)value;
	}

	public void SetNewYC(int value) {
		newYC= (double)value;
	}			
	
    /* ************************ animation ********************************/    
    // must set up the timer before calling this method
	private void setTimer(String what, String delay) {
		
		Vector args= new Vector(2);
		args.addElement(what);
		args.addElement(delay);
		Pack.sendMessage(theApplet.myPage, theApplet.myMagic, theApplet.myName, pageTimer, theApplet.myMagic, nameTimer, "setTimer", args);
	}

	public double distanceOfTwoPts(double xA, double yA, double xB, double yB) {
		 
		return Math.sqrt((Math.pow((xB-xA ),2))+ Math.pow((yB-yA),2));
	}
 
	/**
	 * Parses a hex string with no sign. Any exception gives 0, and a non-hex char gives digit -1,
	 * which skews the value rather than failing.
	 */
	public int hexToInt(String hex) {
		try {
			int val= 0;
			for(int i=0; i< hex.length(); i++) {
				int c= Character.digit(hex.charAt(i), 16);
				val= 16 * val + c;
			}	// for
			return val;
		}
		catch(Exception e) {
			return 0;
		}
	}		
	
	
	// this method removes the tool display for the compass
	public void removeToolDisplay()
	{
	    // Parks the center off screen. drawText's half-offset test then hides the help text.
	    xc= outScreenX; yc= outScreenY;
	}	// removeToolDisplay
}
