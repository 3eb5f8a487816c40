package fenveNex.figed;

import java.awt.Graphics;

/**
 * Version where the open point is 'pushed' on the left-hand side.
 */
class TlLineOpenLeft extends TlLineOpen
{
   
	protected feLineOpenLeft zfe;
   
	public TlLineOpenLeft(FigEd applet) {
		super(applet);
		// One preview element is kept and moved for each redraw, so no new element is built while
		// the mouse moves.
		zfe = new feLineOpenLeft(applet.FigureElements.ToCoordScreenY(applet.FigureElements.YOffset));
	}

/** Draw the figure which is drawn, and moved, as long as the user does not put it permanently. */
	public void DrawElement(Graphics zg, double xx, double yy) {
		zg.setColor(theApplet.colorPen);
		// The x must be set before Recalc, so the shape is computed at the new position before
		// drawing.
		zfe.SetX(xx);
		zfe.Recalc();
		zfe.Draw(theApplet, zg, 1);
	}	
   
	public void Up(double i, double j) {
		if (!pt1Free) {
			pt1Free = true;					
			// Unlike the parent's Up, this does not set justUp; the preview color logic of
			// TlLineOpen is not used here.
			theApplet.AddFigureElement(new feLineOpenLeft(x1, y1));
		}
	}

}
