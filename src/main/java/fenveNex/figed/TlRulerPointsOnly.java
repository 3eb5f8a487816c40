/*
 * Places a ruler between two existing points. `Move` snaps whichever end is still free to a nearby
 * point or intersection, and `Up` locks that end only when it has snapped. Once the second end is
 * placed, the angle is taken from the first end to the second.
 */
package fenveNex.figed;

import java.awt.Graphics;

class TlRulerPointsOnly extends TlRulerGrid {

public TlRulerPointsOnly(FigEd global,int myTool, int type) {
	super(global,myTool,type);
}

public boolean isToolRulerPointsOnly()	{return true;}

protected void DrawTool( Graphics g, double A, double x, double y)
{
DrawRuler(g,A,theApplet.drawX(x),theApplet.drawY(y));
}


			public void Move(double x,double y)
			{
			if (pt1Free) // first point is free
				{ // snap to a close point if any
				ksCloserFigure cf1=theApplet.GetCloseFigure(zcloser,x,y);
				// Figures other than points and intersections are treated as no snap, so the end
				// follows the cursor.
				if ((cf1==null) ||  (!(cf1.GetFE().isPoint() || cf1.GetFE().isIntersection()) ) )
					{
					closerFigure=null;
					fe1=null;
					x1=x;
					y1=y;
					}
				else
					{
					closerFigure=cf1;
					x1=cf1.GetX();
					y1=cf1.GetY();
					fe1 = cf1.GetFE();
					}
				// While the first end is placed, y2 tracks the cursor.
				y2=y;	
				}
			else if (pt2Free)  // second point is free
				{ // snap to a close point if any
				ksCloserFigure cf1=theApplet.GetCloseFigure(zcloser,x,y);
				if ((cf1==null) || (!( cf1.GetFE().isPoint() || cf1.GetFE().isIntersection()) ) )
					{
					closerFigure=null;
					fe2=null;
					x2=x;
					y2=y;
					}
				else
					{
					closerFigure=cf1;
					x2=cf1.GetX();
					y2=cf1.GetY();
					fe2 = cf1.GetFE();
					}
					// calcAngle gives degrees; the value is negated and converted to radians.
					ang=-Tl.calcAngle(x1,y1,x2,y2)*Math.PI/180.0;
			}
			else  closerFigure=null;
			}


			/**
			 * Releasing away from any point leaves that end free so it can be placed again.
			 */
			public void Up(double x,double y)
			{
			if (pt1Free && (closerFigure!=null)) // first point is
				{
				pt1Free=false;
				}
			else if (pt2Free &&  (closerFigure!=null))  // second point is
				{
				pt2Free=false;
				}
			}
}
