/*
 * Hyperbola tool that snaps every point to the grid and keeps the vertex and the corner on the
 * axes through the centre.
 */
package fenveNex.figed;

public class TlHyperbolaGrid extends TlHyperbola
{
	public TlHyperbolaGrid(FigEd applet, int W, int H) { super(applet, W, H); }

	public boolean isToolHyperbolaGrid() { return true; }
	public boolean isToolHyperbola() { return false; }

  public void Move(double mx, double my)
	{
		closerFigure = null;

		if(pt1Free)
	  {
  		x1 = theApplet.FigureElements.RoundCoordGridX(mx, my);
  		y1 = theApplet.FigureElements.RoundCoordGridY(mx, my);
			fe1 = null;
			x2 = x1;
			// Until they are placed, the vertex sits 10 above the centre and the corner 20 to its
			// right.
			y2 = y1 - 10;
			x3 = x1 + 20;
			y3 = y1;
		}
		else if(pt2Free)
		{
  		x2 = theApplet.FigureElements.RoundCoordGridX(mx, my);
  		y2 = theApplet.FigureElements.RoundCoordGridY(mx, my);
			fe2 = null;
			// The larger offset picks the axis: with centre (0,0) and mouse at (3,-12), the vertex
			// becomes (0,-12) and the corner (-6,0), half that distance across.
			if(Math.abs(x2 - x1) < Math.abs(y2 - y1))
			{
				x2 = x1;
				x3 = x1 + (y2 - y1) / 2;
				y3 = y1;
			}
			else
			{
				y2 = y1;
				x3 = x1;
				y3 = y1 + (x2 - x1) / 2;
			}
		}
		else if(pt3Free)
	  {
  		x3 = theApplet.FigureElements.RoundCoordGridX(mx, my);
  		y3 = theApplet.FigureElements.RoundCoordGridY(mx, my);
			fe3 = null;
			if(Math.abs(x2 - x1) < Math.abs(y2 - y1))
			{
				y3 = y1;
			}
			else x3 = x1;
	  }
  }
}
