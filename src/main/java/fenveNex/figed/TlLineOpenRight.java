package fenveNex.figed;

import java.awt.Graphics;

/**
 * Version where the open point is 'pushed' on the right-hand side.
 */
class TlLineOpenRight extends TlLineOpen
{
   
	protected feLineOpenRight zfe;
   
	public TlLineOpenRight(FigEd applet) {
		super(applet);
		// One preview element is reused for every redraw, built on the line row computed from the
		// vertical offset.
		zfe = new feLineOpenRight(applet.FigureElements.ToCoordScreenY(applet.FigureElements.YOffset));
	}

/** Draw the figure which is drawn, and moved, as long as the user does not put it permanently. */
	public void DrawElement(Graphics zg, double xx, double yy) {
		zg.setColor(theApplet.colorPen);
		// Setting x before Recalc keeps the drawn shape on the current mouse position.
		zfe.SetX(xx);
		zfe.Recalc();
		zfe.Draw(theApplet, zg, 1);
	}	
   
	public void Up(double i, double j) {
		if (!pt1Free) {
			pt1Free = true;					
			// justUp is not set, because DrawElement here does not read it.
			theApplet.AddFigureElement(new feLineOpenRight(x1, y1));
		}
	}

}
