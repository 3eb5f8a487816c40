/*
 * Tool that adds an feLineClose at the press point on release, and previews it as a filled dot of
 * the closer's open radius.
 */
package fenveNex.figed;

import java.awt.Graphics;

public class TlLineClose extends TlLineOpen
{
	public TlLineClose(FigEd applet) { super(applet); }
	public void DrawElement(Graphics fg, double x, double y)
	{
		fg.setColor(theApplet.colorPen);
		// Right after a release the dot stays in pen colour until x changes; from then on, -100
		// keeps it in closer colour.
		if(justUp) { justUpX = x; justUp = false; }
		else if(justUpX != x) { fg.setColor(theApplet.colorCloser); justUpX = -100; }
    fg.fillOval((int)(x-zcloser.GetOpenRadius()), (int)(y-zcloser.GetOpenRadius()), 2*zcloser.GetOpenRadius(), 2*zcloser.GetOpenRadius());
	}
	public boolean isToolLinePoint() { return false; }
	public boolean isToolLineOpen() { return false; }
	public boolean isToolLineClose() { return true; }
  public void Up(double mx, double my)
	{
		if(!pt1Free)
		{
			pt1Free = true;
			theApplet.AddFigureElement(new feLineClose(x1, y1));
			justUp = true;
		}
	}
	public double GetX1(){return x1;}
	public double GetY1(){return y1;}
}
