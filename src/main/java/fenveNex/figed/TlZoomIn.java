/*
 * Zoom-in tool that draws a magnifying glass at the pointer and zooms about the release point.
 * When the grid mode is ContainerFE.LINE, the vertical position is pinned to Y.
 */
package fenveNex.figed;

import java.awt.Graphics;

class TlZoomIn extends TlSecond {

	/**
	 * Half the applet height, read once in the constructor.
	 */
	protected int Y;

	public TlZoomIn(FigEd applet) {
		super(applet);
		Y=applet.mySize().height/2;
	}

	public void DrawTool(Graphics g,double ax,double ay) {
		// The lens radius grows with the square root of the zoom; at zoom 1 it is 30.
		double len=30*Math.sqrt(theApplet.getZoom());
		double width=8*Math.sqrt(theApplet.getZoomXX());

		g.setColor(theApplet.colorTool);
		g.drawArc((int)(ax-len),(int)(ay-len),(int)(2*len),(int)(2*len),0,360);
		g.drawArc((int)(ax-len+width/2),(int)(ay-len+width/2),
							(int)(2*len-width),(int)(2*len-width),0,360);

		// Dividing by √2 places the handle on the 45° diagonal, from one to three radii out.
		double len2=Math.sqrt(2);
		theApplet.drawLine(g,(int)(ax+len/len2+width/2/len2),(int)(ay+len/len2-width/2/len2),
							(int)(ax+3*len/len2+width/2/len2),(int)(ay+3*len/len2-width/2/len2));
		theApplet.drawLine(g,(int)(ax+len/len2-width/2/len2),(int)(ay+len/len2+width/2/len2),
							(int)(ax+3*len/len2-width/2/len2),(int)(ay+3*len/len2+width/2/len2));
		theApplet.drawLine(g,(int)(ax+3*len/len2+width/2/len2),(int)(ay+3*len/len2-width/2/len2),
							(int)(ax+3*len/len2-width/2/len2),(int)(ay+3*len/len2+width/2/len2));
	}

	public void Move(double ax,double ay) {x5=ax;
		if(theApplet.FigureElements.GetShowGrid()==ContainerFE.LINE) y5=Y;
		else y5=ay;
	}

	public void Up(double ax,double ay)
	{ x5=ax; if(theApplet.FigureElements.GetShowGrid()==ContainerFE.LINE) y5=Y;
		else y5=ay;
		theApplet.ZoomIn(x5,y5);
	}

}
