/*
 * Zoner tool for "bigdot" zones. Move stores the pointer position, DrawToolOnly draws a cursor
 * there made of a small cross and a 3 by 3 block of dotted cells, and Up adds an feZone of type
 * "bigdot" at the release point unless the applet refuses it there. Take and Down do nothing.
 */
package fenveNex.figed;

import java.awt.Graphics;

class TlBigDotZoner  extends TlZoner
{                              
        protected double x1=-100,y1=-100;
	public TlBigDotZoner(FigEd s) 
		{
		super(s); 
	}
	public boolean isToolZoner() 
		{
		return true;
	}
	
	public String getToolZonerType() 
		{
		return("bigdot");
	}
	public void DrawToolOnly(Graphics g2) 
		{
		// DrawTool draws at its coordinate arguments, here the x1,y1 from Move passed through
		// drawX and drawY.
		DrawTool(g2,theApplet.drawX(x1),theApplet.drawY(y1));
	}
	public void DrawTool(Graphics g2, double x7,double y7)
	{
		g2.setColor(theApplet.colorZone.brighter());
		// These locals hide the fields, so the cursor is drawn at the screen coordinates passed
		// in, not at the stored pointer position.
		double x1=x7, y1=y7;


		theApplet.drawLine(g2,(int) x1,(int) (y1-2),(int) x1,(int) (y1+2));
		theApplet.drawLine(g2,(int) (x1+1),(int)(y1-1),(int) (x1+1),(int)(y1+1));
		theApplet.drawLine(g2,(int) (x1-1),(int)(y1-1),(int) (x1-1),(int)(y1+1));
		theApplet.drawLine(g2,(int) (x1-2),(int) y1,(int) (x1+2),(int) y1);
		theApplet.drawLine(g2,(int) (x1-1),(int)(y1+1),(int) (x1+1),(int)(y1+1));
		theApplet.drawLine(g2,(int) (x1-1),(int)(y1-1),(int) (x1+1),(int)(y1-1));

		double deltaX=4;
		double deltaY=3;
		int i,j;
		// Each cell is offset by (8i,6j) and gets four dots at (±4,±3) and four at (±8,0) and
		// (0,±6), so 9 cells give 72 dots.
		for (i=-1; i<=1; i++)
			for (j=-1; j<=1; j++) {	
				DrawZone(g2,x1-deltaX+2*i*deltaX,y1-deltaY+2*j*deltaY);	
				DrawZone(g2,x1+deltaX+2*i*deltaX,y1-deltaY+2*j*deltaY);	
				DrawZone(g2,x1-deltaX+2*i*deltaX,y1+deltaY+2*j*deltaY);	
				DrawZone(g2,x1+deltaX+2*i*deltaX,y1+deltaY+2*j*deltaY);	
			
				DrawZone(g2,x1-2*deltaX+2*i*deltaX,y1+2*j*deltaY);	
				DrawZone(g2,x1+2*deltaX+2*i*deltaX,y1+2*j*deltaY);	
				DrawZone(g2,x1+2*i*deltaX,y1-2*deltaY+2*j*deltaY);	
				DrawZone(g2,x1+2*i*deltaX,y1+2*deltaY+2*j*deltaY);	
			
			
			}		
	}
	private void DrawZone(Graphics g,double x,double y)
	{
			// A drawRect of width and height 1 covers a 2 by 2 pixel square.
			g.drawRect((int)x,(int) y,1,1);		
	}
	public void Take() {

	}
	public void Down(double xn,double yn) 
		{
	}
	public void Move(double x,double y) 
		{
		x1=x;y1=y;
	}
	
	public void Up(double x,double y) 
		{
		// The zone is built from the unconverted x and y handed to Up.
		if (!theApplet.isNotForZoner(x,y))
			{
			feZone Zone=new feZone(theApplet,x,y,"bigdot");
			theApplet.AddFigureElement(Zone);
		}
	}
}
