/*
 * Ellipse tool variant whose Move rounds all three points to the grid. It still applies the
 * inherited axis rules through SetDefaultAxes, HoldVertex and HoldCovertex.
 */
package fenveNex.figed;

/**
 * Grid-only ellipse tool: the centre too snaps to the grid and never attaches to a figure.
 */
public class TlEllipseGrid extends TlEllipse
{
	public TlEllipseGrid(FigEd applet, int W, int H) { super(applet, W, H); }

	public boolean isToolEllipseGrid() { return true; }
	public boolean isToolEllipse() { return false; }

	public void Move(double mx, double my)
	{
		// Clearing closerFigure on every move makes the inherited Up create a new drawn point for
		// each click.
		closerFigure = null;

		if (pt1Free)
		{
			x1 = theApplet.FigureElements.RoundCoordGridX(mx, my);
			y1 = theApplet.FigureElements.RoundCoordGridY(mx, my);
			fe1 = null;
			SetDefaultAxes();
		}
		else if (pt2Free)
		{
			x2 = theApplet.FigureElements.RoundCoordGridX(mx, my);
			y2 = theApplet.FigureElements.RoundCoordGridY(mx, my);
			fe2 = null;
			HoldVertex();
		}
		else if (pt3Free)
		{
			x3 = theApplet.FigureElements.RoundCoordGridX(mx, my);
			y3 = theApplet.FigureElements.RoundCoordGridY(mx, my);
			fe3 = null;
			HoldCovertex();
		}
	}
}
