package fenveNex.figed;

import java.awt.Graphics;

/**
 * Tool for drawing an open point on a line.
 * When using this tool, the user takes the open point by placing the pencil on
 * a coordinate point and pressing the mouse button. An ellipsis representing
 * the figure is then drawn on the screen, at the location of the mouse cursor,
 * supposed to be moved with the mouse button *not* pressed.
 *
 * Pressing the mouse button again, controls can be made about the possibility
 * to putting the new one of these symbols at the location where the cursor
 * is; if so, the symbol is put there and can be seen on the screen.
 * Otherwise, the symbol disappears. The tool disappears at the end,
 * whatever the outcome of the controls (adding the new symbol, or not).
 * <BR>
 * <HR>
 * <BR>
 * @see feLineOpen
 */
class TlLineOpen extends TlHand
{
	/** Coordinate y, on the horizontal line where the open points are put. */
	protected int Y; 

/**
 *  A boolean variable indicating if the previous operation was an 'up' 
 * (= release of the mouse key).
 */  
	protected boolean justUp=false;

/**
 * The x-coordinate where the mouse key was last released.
 * While the element stays at this x it is drawn in the pen color;
 * once it moves away it is drawn in the closer color.
 */
	protected double justUpX = -100;

	public TlLineOpen(FigEd applet) {
		super(applet);
		Y = (int) applet.FigureElements.ToCoordScreenY(applet.FigureElements.YOffset); 
		}

	/** Draw the figure which is drawn, and moved, as long as the user does not put it permanently. */
	public void DrawElement(Graphics zg, double xx, double yy) {
		zg.setColor(theApplet.colorPen);
		// Straight after a release the element is drawn in the pen color and its x is remembered;
		// once a later redraw finds a different x, the color switches to the closer color and the
		// remembered x is reset to -100.
		if (justUp) {
			justUpX = xx;
			justUp = false;
			}
		else {
			if (justUpX!=xx) {
				zg.setColor(theApplet.colorCloser);
				justUpX = -100; // on ne le retrouvera plus de ce cote 
				}	
			}
		// The circle spans twice the open radius and is centred on (xx, yy).
		zg.drawArc((int)(xx-zcloser.GetOpenRadius()), (int)(yy-zcloser.GetOpenRadius()), 2*zcloser.GetOpenRadius(), 2*zcloser.GetOpenRadius(), 0, 360);
		}
	/** Draw the tool. */
	public void DrawTool(Graphics zg, double xx, double yy) {
		// The hand is moved up and to the right by the radius plus its 45-degree projection, so it
		// touches the circle without covering it.
		DrawHand( zg, xx+(double)zcloser.GetOpenRadius()+(double)zcloser.GetOpenRadius()/Math.sqrt(2),yy-(double)zcloser.GetOpenRadius()-(double)zcloser.GetOpenRadius()/Math.sqrt(2));
		DrawElement(zg, xx, yy);
	}

	/** Tell whether it is the tool which we are considering (here: get open numbers on a line). */
	public boolean isToolLineOpen() {
		return true; 
		}

	/** Draw this element, taking into account all its characteristics, state (modified...), as well as its position. */
	public void Draw(Graphics zg) {
		DrawToolOnly(zg);
		}

	public void Move(double i, double j) {
		if (pt1Free) {
			closerFigure = null;
			// x is snapped to the grid, and y is always forced onto the fixed line Y, so a
			// vertical mouse position is ignored.
			x1 = theApplet.FigureElements.RoundCoordGridX(i); 
			y1 = Y;
			}
		}

	public void Down(double i,double j) {
		if (pt1Free) {
			pt1Free = false;
			closerFigure=null;
			x1 = theApplet.FigureElements.RoundCoordGridX(i);
			y1 = Y;
			}
		}

	public void Up(double i, double j) {
		if (!pt1Free) {
			pt1Free = true;					
			theApplet.AddFigureElement(new feLineOpen(x1, y1));
/**
 *  On mémorise que le lever de souris est possible.
 */  
			justUp = true;
			}
		}

	public void UpDo() {
   }
}
