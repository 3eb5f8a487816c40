package fenveNex.figed;

import java.awt.Graphics;

/**
 * Element for drawing a 'locus figure' (lieu geometrique).
 */
class TlLocus extends Tl
{
	/**
	 * The three flags are cleared in order: the locus point, then the moving point, then the
	 * figure it moves on.
	 */
	protected boolean pt1Free=true;
	protected boolean pt2Free=true;
	protected boolean pt3Free=true;
	protected fePoint fe1;
	protected fePoint fe2;
	protected fe fe3;

	protected double x1, y1;

	/** Constructor. */
	public TlLocus(FigEd applet) {
		super(applet);
	}

	/** Tell whether it is the tool which we are considering (here: locus). */
	public boolean isToolLocus() {
		return true;
	}

	/** Draw the prompt text linked to the current step of the tool. */
	protected void DrawTool1(Graphics zg, double xx, double yy) {
		zg.drawString("Locus of point...",(int)xx+5,(int)yy);
	}
	protected void DrawTool2(Graphics zg, double xx, double yy) {
		zg.drawString("such that point...",(int)xx+5,(int)yy);
	}
	protected void DrawTool3(Graphics zg, double xx, double yy) {
		zg.drawString("moves on...",(int)xx+5,(int)yy);
	}

	/** Draw the moving element (no permanent figure considered at this moment). */
	public void DrawToolOnly(Graphics zg) {
		if(pt1Free)
			DrawTool1(zg, theApplet.drawX(x1), theApplet.drawY(y1));
		else
			if(pt2Free)
				DrawTool2(zg, theApplet.drawX(x1), theApplet.drawY(y1));
			else
				if(pt3Free)
				DrawTool3(zg, theApplet.drawX(x1), theApplet.drawY(y1));
	}

	public void Take() {
		pt1Free=true;
		pt2Free=true;
		pt3Free=true;
	}
   
	public void Move(double i, double j) {
		ksCloserFigure newCloserFigure;
		if(pt1Free)
		{
			newCloserFigure = theApplet.GetCloseFigure(zcloser, i, j);
			// The first two steps accept only points; any other nearby figure is treated as no
			// match and clears fe1.
			if ((newCloserFigure==null) || (!newCloserFigure.GetFE().isPoint())) {
				closerFigure = null;
				x1 = i;
				y1 = j;
				fe1=null;
			}
			else {
				closerFigure = newCloserFigure;
				x1 = newCloserFigure.GetX();
				y1 = newCloserFigure.GetY();
				fe1=(fePoint)closerFigure.GetFE();
			}
		}
		else
			if(pt2Free)
			{
				newCloserFigure = theApplet.GetCloseFigure(zcloser, i, j);
				if ((newCloserFigure==null) || (!newCloserFigure.GetFE().isPoint())) {
					closerFigure = null;
					x1 = i;
					y1 = j;
					fe2=null;
				}
				else {
					closerFigure = newCloserFigure;
					x1 = newCloserFigure.GetX();
					y1 = newCloserFigure.GetY();
					fe2=(fePoint)closerFigure.GetFE();
				}
			}
			else
				if(pt3Free)
				{
					newCloserFigure = theApplet.GetCloseFigure(zcloser, i, j);
					// The third step accepts any figure, not only a point.
					if (newCloserFigure==null) {
						closerFigure = null;
						x1 = i;
						y1 = j;
						fe3=null;
					}
					else {
						closerFigure = newCloserFigure;
						x1 = newCloserFigure.GetX();
						y1 = newCloserFigure.GetY();
						fe3=closerFigure.GetFE();
					}
				}
		}

	public void Up(double i, double j) {
		
		if(pt1Free)
				{
					// A release moves on to the next step only when a point was caught, so fe1 and
					// fe2 are set before the last step.
					if(fe1!=null)
						pt1Free=false;
					
				}
	else
		if(pt2Free)
				{
					if(fe2!=null)
						pt2Free=false;
					}
	else
		if(pt3Free)
		{
				// The flags are reset before the check, so a release on nothing restarts the tool
				// without adding a locus.
				pt1Free=true;			
				pt2Free=true;
				pt3Free=true;
				if (closerFigure!=null)
					if(closerFigure.GetFE()!=null)
					{
						// The locus bounds are set before the locus element is built.
						theApplet.SetLocusBounds();
						feLocus aux= new feLocus(theApplet, theApplet.FigureElements, fe1, fe2, fe3);
						theApplet.AddFigureElement(aux);			
					}		
		}
	}
	public void removeToolDisplay()
	{x1 = -500;
	y1=-500;}
}
