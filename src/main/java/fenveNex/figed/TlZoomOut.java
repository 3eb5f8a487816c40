/*
 * Same as TlZoomIn, except that release zooms out instead of in.
 */
package fenveNex.figed;

class TlZoomOut extends TlZoomIn {

  public TlZoomOut(FigEd applet) {
	super(applet);
  }

  public void Up(double ax,double ay)
	{ x5=ax; if(theApplet.FigureElements.GetShowGrid()==ContainerFE.LINE) y5=Y;
		else y5=ay;
		theApplet.ZoomOut(x5,y5);
	}

}
