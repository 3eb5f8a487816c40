package fenveNex.figed;

import java.awt.Graphics;

/**
 * Tool for drawing a crossed point on a line.
 * When using this tool, the user takes the point by placing the pencil on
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
 */
class TlLinePoint extends TlPencil
{

	/** Coordinate y, on the horizontal line where all points are. */
	protected int Y;

	/**
	 * Own coordinates, separate from x1 and y1, so the placement does not use the parent pencil's
	 * points.
	 */
	protected double x1b;
	protected double y1b;


	/** Constructor. */
	public TlLinePoint(FigEd applet) {
		super(applet);
		// Unlike the other line tools, the line row here is half the applet height, not the
		// figure's vertical offset.
		Y = applet.mySize().height / 2;
	}

	/** Draw the figure which is drawn, and moved, as long as the user does not put it permanently. */
	public void DrawElement(Graphics zg, double xx, double yy) {
		zg.setColor(theApplet.colorPen);
		// Two diagonals, each one open radius from the centre along both axes, draw an X on the
		// point.
		theApplet.drawLine(zg, (int)(xx-fept.GetOpenRadius()), (int)(yy-fept.GetOpenRadius()), (int)(xx+fept.GetOpenRadius()), (int)(yy+fept.GetOpenRadius()));
		theApplet.drawLine(zg, (int)(xx-fept.GetOpenRadius()), (int)(yy+fept.GetOpenRadius()), (int)(xx+fept.GetOpenRadius()), (int)(yy-fept.GetOpenRadius()));
	}

	/** Draw the tool. */
	public void DrawTool(Graphics zg, double xx, double yy) {
		DrawPencil( zg, xx, yy);
	}

	/** Tell whether it is the tool which we are considering (here: get crossed points on a line). */
	public boolean isToolLinePoint() {
		return true; 
		}

	/** Draw this element, taking into account all its characteristics, state (modified...), as well as its position. */
	public void Draw(Graphics zg) {
		DrawToolOnly(zg);
		}
	
	public void DrawToolOnly(Graphics zg) {
		// The pencil is drawn at the snapped point position, not at the raw cursor.
		DrawTool(zg, theApplet.drawX(x1b), theApplet.drawY(y1b));
	}
	public void Move(double i, double j) {
		if (pt1Free) {
			closerFigure = null;
			// x snaps to the grid and y is held on the line Y.
			x1b = theApplet.FigureElements.RoundCoordGridX(i); 
			y1b = Y;
			}
		}

	public void Down(double i,double j) {
		if (pt1Free) {
			pt1Free = false;
			closerFigure=null;
			x1b = theApplet.FigureElements.RoundCoordGridX(i);
			y1b = Y;
			}
		}

	public void Up(double i, double j) {
		if (!pt1Free) {
			pt1Free = true;					
			// A point is added only when a Down started a placement, since Up does nothing while
			// pt1Free is true.
			theApplet.AddFigureElement(new feLinePoint(x1b, y1b));
			}
		}

	public void UpDo() {}
}
