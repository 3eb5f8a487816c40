package fenveNex.figed;

import java.awt.Graphics;

/**
 * Tool for adding line zones.
 * The tool follows the mouse cursor; on each release of the mouse button,
 * a zone of type "line" is added at the cursor position, unless that
 * position is excluded for zones.
 * <BR>
 * <HR>
 * <BR>
 */
class TlLineZoner extends TlZoner
{

	/**
	 * Starting at -100 keeps the tool off screen until the first Move.
	 */
	protected double x1=-100;
	protected double y1=-100;

   
	/** Constructor. */
	public TlLineZoner(FigEd applet) {
		super(applet);
		}

	/** Tell whether it is the tool which we are considering (here: zoner). */
	public boolean isToolZoner() {
		return true; 
		}

	/** Tell what kind of zone we want to draw (here: line). */
	public String getToolZonerType() {
		return "line"; 
		}
   	
	/** Draw the moving element (no permanent figure considered at this moment). */
	public void DrawToolOnly(Graphics zg) {
		DrawTool(zg, theApplet.drawX(x1), theApplet.drawY(y1));
	}	

	/** Draw the figure linked to the tool; here: a small cross with hatching around it. */
	public void DrawTool(Graphics zg, double xx, double yy) {
		zg.setColor(theApplet.colorZone.brighter());
		// The small cross is drawn at the xx and yy arguments, already converted to the screen.
		double x1=xx, y1=yy;
		theApplet.drawLine(zg, (int)x1, (int)(y1-2), (int)x1, (int)(y1+2));
		theApplet.drawLine(zg, (int)(x1+1), (int)(y1-1), (int)(x1+1), (int)(y1+1));
		theApplet.drawLine(zg, (int)(x1-1), (int)(y1-1), (int)(x1-1), (int)(y1+1));
		theApplet.drawLine(zg, (int)(x1-2), (int)(y1), (int)(x1+2), (int)(y1));
		theApplet.drawLine(zg, (int)(x1-1), (int)(y1+1), (int)(x1+1), (int)(y1+1));
		theApplet.drawLine(zg, (int)(x1-1), (int)(y1-1), (int)(x1+1), (int)(y1-1));
		double h=7;
		double dx=6;
		// Three passes, for i equal to -1, 0 and 1, draw the hatching strokes around the cross,
		// spaced 7 pixels by 6.
		for (int i=-1;i<=1;i++){
		theApplet.drawLine(zg, (int)(x1+i*h), (int)(y1-3*dx), (int)(x1-3*h), (int)(y1+i*dx));
		theApplet.drawLine(zg, (int)(x1-i*h), (int)(y1+3*dx), (int)(x1+3*h), (int)(y1-i*dx));
		theApplet.drawLine(zg, (int)(x1+(2-0.5*i)*h), (int)(y1+(-(2)-0.5*i)*dx), (int)(x1-(2+0.5*i)*h), (int)(y1+(+(2)-0.5*i)*dx));
		}
			
		}

	public void Take() {
		}
	public void Down(double i,double j) {
		}

	public void Move(double i, double j) {
				// Every Move follows the cursor freely, with no snapping and no held state.
				x1 = i; 
				y1 = j;
			
		}

	public void Up(double i, double j) {
			// Every release adds a zone unless the applet rules that position out, so repeated
			// clicks add several zones.
			if (!theApplet.isNotForZoner(i , j)) {
				feZone aux= new feZone(theApplet, i,j,"line" );		
				theApplet.AddFigureElement(aux);			
				}
		}
}
