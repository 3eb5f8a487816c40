/*
 * A hand tool that draws a gray diagonal marker at the pointer and, on release, hides the nearest
 * figure element.
 */
package fenveNex.figed;

import java.awt.Graphics;

class TlWhite extends TlHand
{

	public TlWhite(FigEd applet) {super(applet);}

	public boolean isToolWhite() {
		return true;
	}

	public void DrawElement(Graphics g,double ax,double ay) {
		g.setColor(theApplet.colorHideGray);
		theApplet.drawLine(g,(int)(ax-elength),(int)(ay-elength),
											(int)(ax+elength),(int)(ay+elength));
	}

	public void UpDo() {
		// closerFigure must be non-null here.
		theApplet.HideWhite(closerFigure.GetFE());
	}

}
