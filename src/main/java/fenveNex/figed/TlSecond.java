/*
 * Serves as the base for a drawing tool used against a second tool that is already down: a ruler,
 * protractor or triangle. `Take` copies that tool's geometry into the shared fields.
 * `DrawToolOnly` draws this tool's point at (x5, y5), then the second tool, then for a ruler or
 * triangle the traced segment (x3, y3)-(x4, y4). Subclasses supply `DrawTool`.
 */
package fenveNex.figed;

import java.awt.Graphics;

abstract class TlSecond extends Tl
{

/**
 * x1..y2 come from the second tool in Take, x3..y4 hold the traced segment, and x6..y7 hold the
 * triangle's first two corners.
 */
protected double x1,y1,x2,y2,x3,y3,x4,y4,x5,y5,x6,y6,x7,y7;
protected double ang;
protected Tl Tool;
protected double xc,yc; // center of the protractor
/**
 * Protractor start angle in degrees and its radius, both set in Take.
 */
protected double startAngle, r;


public TlSecond(FigEd global)
{
super (global);
}

protected abstract void DrawTool(Graphics g, double x,double y);

public void SetX5(int x){
						x5=x;
						}
public void SetY5(int y){
						y5=y;
						}
public double getX5(){
	return x5;
}
public void DrawToolOnly(Graphics g)
{ // draw first the tool point
DrawTool(g,theApplet.drawX(x5) , theApplet.drawY(y5));
if (Tool!=null)
	{
	if (Tool.isToolRuler()) 
		{
		((TlRuler)Tool).DrawTool(g, ang, x1, y1);
		// The traced segment is drawn only when its ends differ.
		if ((x3!=x4) || (y3!=y4))
			{ // draw the traced line
			g.setColor(theApplet.colorPen);				
			theApplet.drawLine(g, theApplet.drawX(x3) , theApplet.drawY(y3),
							  theApplet.drawX(x4) , theApplet.drawY(y4) );
			// line=2 runs the loop once, redrawing the segment 1 unit off in each of four
			// directions to thicken it.
			int line=2;	
			for (int i=1;i<=line/2;i++) {
				theApplet.drawLine(g, theApplet.drawX(x3+i) , theApplet.drawY(y3), theApplet.drawX(x4+i) , theApplet.drawY(y4) );
				theApplet.drawLine(g, theApplet.drawX(x3-i) , theApplet.drawY(y3), theApplet.drawX(x4-i) , theApplet.drawY(y4) );
				theApplet.drawLine(g, theApplet.drawX(x3) , theApplet.drawY(y3+i), theApplet.drawX(x4) , theApplet.drawY(y4+i) );
				theApplet.drawLine(g, theApplet.drawX(x3) , theApplet.drawY(y3-i), theApplet.drawX(x4) , theApplet.drawY(y4-i) );
				}				
			}
		}
	else if (Tool.isToolTriangle()) 
		{
		((TlTriangle)Tool).DrawTriangle(g, ang, x1, y1);
		g.setColor(theApplet.colorPen);				
		theApplet.drawLine(g, theApplet.drawX(x3) , theApplet.drawY(y3),
						  theApplet.drawX(x4) , theApplet.drawY(y4) );
		}
	else if (Tool.isToolProtractor())
		{
		((TlProtractor)Tool).DrawProtractor(g,ang,theApplet.drawX(xc),theApplet.drawY(yc));
		}
	}
}

			public void Take()
			{
			Tool=theApplet.GetSecondTool(); // the second tool if any
			// A second tool that is not down is ignored, and so is a pencil.
			if (Tool!=null)	if (!Tool.isDown()) Tool=null;
			if (Tool!=null)
				if (Tool.isToolPencil()) 
					Tool=null;
				else if (Tool.isToolRuler()) 
					{
					x1=((TlRuler)Tool).GetX1();
					y1=((TlRuler)Tool).GetY1();					
					x2=((TlRuler)Tool).GetX2();
					y2=((TlRuler)Tool).GetY2();
					ang=((TlRuler)Tool).GetAng();
					}
				else if (Tool.isToolProtractor()) 
					{
					x1=((TlProtractor)Tool).GetX1();
					y1=((TlProtractor)Tool).GetY1();					
					x2=((TlProtractor)Tool).GetX2();
					y2=((TlProtractor)Tool).GetY2();					
					xc=((TlProtractor)Tool).GetX1();
					yc=((TlProtractor)Tool).GetY1();					
					ang=((TlProtractor)Tool).GetAng();
					// Degrees, normalised into -90..270; for example 300 becomes -60.
					startAngle = -ang*180.0/Math.PI;
					if (startAngle>270) startAngle -= 360; 
					if (startAngle<-90) startAngle += 360; 					
					r=((TlProtractor)Tool).GetRadius();
					}
				else if (Tool.isToolTriangle()) 
					{
					// For a triangle, x1,y1 is its fourth point and x2,y2 its third.
					x1=((TlTriangle)Tool).GetX4();
					y1=((TlTriangle)Tool).GetY4();					
					x2=((TlTriangle)Tool).GetX3();
					y2=((TlTriangle)Tool).GetY3();
					x6=((TlTriangle)Tool).GetX1();
					y6=((TlTriangle)Tool).GetY1();					
					x7=((TlTriangle)Tool).GetX2();
					y7=((TlTriangle)Tool).GetY2();										
					ang=((TlTriangle)Tool).GetAng();
					}
			}

	// method to remove this tool display
	public void removeToolDisplay(){
		// Moves the tool point to -500,-500, far from the figure's usual coordinates, so it is no
		// longer drawn among them.
		x5 = -500;
		y5 = -500;
	}
}
