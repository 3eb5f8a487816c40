/*
 * Places a vector with two successive releases. While the first end is unset, Move snaps it to a
 * nearby figure or to the grid and drags a preview second end along. The first Up fixes that end,
 * and the second Up fixes the other end, adds a feVector and drops the tool. Take resets both ends
 * and clears theApplet.fept1 and fept2.
 */
package fenveNex.figed;

import java.awt.Graphics;

public class TlVector extends Tl
{

	protected double x1,y1,x2,y2;
	protected boolean pt1Free=true,pt2Free=true;
	protected fe fe1,fe2;
	protected feVector zfe;
	protected boolean snapGrid=true;

	public TlVector(FigEd applet,boolean snapGrid) {
		super(applet); zfe=new feVector();

		this.snapGrid=snapGrid;
	}

	public boolean isToolVector() {
		return true;
	}

	/**
	 * Swaps f1 for f2 in either end reference, so the tool keeps pointing at the element that
	 * replaced f1.
	 */
	public void ReplaceReferences(fe f1,fe f2){
		if(fe1==f1) fe1=f2;
		if(fe2==f1) fe2=f2;
	}

	public double GetX1(){return x1;}
	public double GetY1(){return y1;}
	public double GetX2(){return x2;}
	public double GetY2(){return y2;}

	public fe GetFE1(){ return fe1;}
	public fe GetFE2(){ return fe2;}

	/**
	 * The zfe element is reused as a preview; its ends are set and recalculated on every draw.
	 */
	protected void DrawVector(Graphics g,double ax1,double ay1,
													 double ax2,double ay2)
	{  zfe.SetX1(ax1); zfe.SetY1(ay1);
		 zfe.SetX2(ax2); zfe.SetY2(ay2);
		 g.setColor(theApplet.colorTool);
		 zfe.Recalc();
		 zfe.Draw(theApplet,g,1); // prop=1
	}

	/**
	 * Converts model coordinates to screen coordinates before drawing.
	 */
	protected void DrawTool(Graphics g,double ax1,double ay1,
													 double ax2,double ay2) {
	  DrawVector(g,theApplet.drawX(ax1),theApplet.drawY(ay1),
							 theApplet.drawX(ax2),theApplet.drawY(ay2));
	}

	public void DrawToolOnly(Graphics g)
	{ DrawTool(g,x1,y1,x2,y2);
	}

	public void Take() // Destruct
	{ pt1Free=true; pt2Free=true; fe2=null; fe1=null;
		theApplet.fept1=null; theApplet.fept2=null;
	}

	/**
	 * True only after both ends have been fixed by Up.
	 */
	public boolean isDown() {
	  if(!pt1Free && !pt2Free) return true; else return false;
	}

	/**
	 * A nearby figure takes priority over grid snapping and supplies the end's reference.
	 */
	public void Move(double ax,double ay)
	{ ksCloserFigure f;
		if(pt1Free) {
		  if((f=theApplet.GetCloseFigure(zcloser,ax,ay))==null) {
				closerFigure=null;
				if(snapGrid) {
					x1=theApplet.FigureElements.RoundCoordGridX(ax,ay);
					y1=theApplet.FigureElements.RoundCoordGridY(ax,ay);
				}
				else {x1=ax; y1=ay;}
				fe1=null;
			}
			else { closerFigure=f;
				x1=f.GetX(); y1=f.GetY(); fe1=f.GetFE();
			}
			// The preview second end sits at a fixed offset, e.g. a first end at (10,20) gives
			// (110,50).
			x2=x1+100; y2=y1+30;
		}
		else if(pt2Free) {
		  if((f=theApplet.GetCloseFigure(zcloser,ax,ay))==null) {
				closerFigure=null;
				if(snapGrid) {
					x2=theApplet.FigureElements.RoundCoordGridX(ax,ay);
					y2=theApplet.FigureElements.RoundCoordGridY(ax,ay);
				}
				else {x2=ax; y2=ay;}
				fe2=null;
			}
			else { closerFigure=f;
				x2=f.GetX(); y2=f.GetY(); fe2=f.GetFE();
			}
		}
		else closerFigure=null;
	}

	public void Up(double ax,double ay)
	{ if(pt1Free) {pt1Free=false;}
		else if(pt2Free) { pt2Free=false;
			// An end is tied only to a point: feVector keeps no position on another figure.
			if(fe1!=null && !fe1.isPoint() && !fe1.isIntersection()) fe1=null;
			if(fe2!=null && !fe2.isPoint() && !fe2.isIntersection()) fe2=null;
			// The new element gets whatever references are left after the filtering above.
			theApplet.AddFigureElement(new feVector(fe1,fe2,x1,y1,x2,y2));
			theApplet.NoTool();
		}
	}

	public boolean GetPt1Free() {return pt1Free;}
	public boolean GetPt2Free() {return pt2Free;}

}
