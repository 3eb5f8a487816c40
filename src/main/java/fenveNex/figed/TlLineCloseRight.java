/*
 * Variant whose preview and added element are feLineCloseRight; the preview is built once at the
 * screen Y of the y-offset, and each draw only moves its X.
 */
package fenveNex.figed;

import java.awt.Graphics;

class TlLineCloseRight extends TlLineClose
{
  protected feLineCloseRight zfe;
	public TlLineCloseRight(FigEd applet)
	{ 
		super(applet);
		zfe = new feLineCloseRight(applet.FigureElements.ToCoordScreenY(applet.FigureElements.YOffset));
	}
	public void DrawElement(Graphics fg, double justUp, double y)
	{
		fg.setColor(theApplet.colorPen);
    zfe.SetX(justUp);
    zfe.Recalc();
    zfe.Draw(theApplet, fg, 1);
	}
  public void Up(double mx, double my)
	{
		if(!pt1Free)
		{
			pt1Free = true;
			theApplet.AddFigureElement(new feLineCloseRight(x1, y1));
		}
	}
}
