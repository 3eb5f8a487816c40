package fenveNex.figed;

import java.awt.Graphics;

/**
 * Tool for drawing a set of x values on a line. Each value is included between
 * certain relative bounds, according to the relative positions of existing
 * line interval xs. <BR>
 * When using this tool, the user takes the x by placing the pencil on a
 * coordinate point and pressing the mouse button. An ellipsis representing the
 * figure is then drawn on the screen, at the location of the mouse cursor,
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
class TlLineInterval extends TlHand
{
	/** Coordinate y, on the horizontal line where the xs are put. */
	protected int Y;

	/** Width, in pixels, of the free figure (to add). */
	protected int W;
	
	private double xmin;
	private double xmax;
	private fePoint boundinf;
	private fePoint boundsup;
	
	/** Constructor. */
	public TlLineInterval(FigEd applet, int w) {
		super(applet);
		// Y is fixed once, at construction, from the figure's vertical offset; every interval this
		// tool adds lies on that screen row.
		Y = (int) applet.FigureElements.ToCoordScreenY(applet.FigureElements.YOffset); 
		W=w;
		}

	/** Draw the figure which is drawn, and moved, as long as the user does not put it permanently. */
	public void DrawElement(Graphics zg, double xx, double yy) {
		zg.setColor(theApplet.colorPen);
		double aux=Math.sqrt(2);
		// The diagonal is shortened by the open radius divided by sqrt(2), which is the radius
		// projected on each axis of the 45-degree line.
		theApplet.drawLine(zg, (int)(xx-elength+zcloser.GetOpenRadius()/aux), (int)(yy-elength+zcloser.GetOpenRadius()/aux), (int)(xx+elength-zcloser.GetOpenRadius()/aux), (int)(yy+elength-zcloser.GetOpenRadius()/aux));
		theApplet.drawLine(zg, (int)(xx-elength-3), (int)(yy-elength-3), (int)(xx-elength+3), (int)(yy-elength+3));
		theApplet.drawLine(zg, (int)(xx-elength-2), (int)(yy-elength-1), (int)(xx-elength+1), (int)(yy-elength+2));
		theApplet.drawLine(zg, (int)(xx-elength-1), (int)(yy-elength-2), (int)(xx-elength+2), (int)(yy-elength+1));
		theApplet.drawLine(zg, (int)(xx-elength-3), (int)(yy-elength+3), (int)(xx-elength+3), (int)(yy-elength-3)); 
		theApplet.drawLine(zg, (int)(xx-elength-2), (int)(yy-elength+1), (int)(xx-elength+1), (int)(yy-elength-2));
		theApplet.drawLine(zg, (int)(xx-elength-1), (int)(yy-elength+2), (int)(xx-elength+2), (int)(yy-elength-1));
		theApplet.drawLine(zg, (int)(xx+elength-3), (int)(yy+elength-3), (int)(xx+elength+3), (int)(yy+elength+3));
		theApplet.drawLine(zg, (int)(xx+elength-2), (int)(yy+elength-1), (int)(xx+elength+1), (int)(yy+elength+2));
		theApplet.drawLine(zg, (int)(xx+elength-1), (int)(yy+elength-2), (int)(xx+elength+2), (int)(yy+elength+1));
		theApplet.drawLine(zg, (int)(xx+elength-3), (int)(yy+elength+3), (int)(xx+elength+3), (int)(yy+elength-3));
		theApplet.drawLine(zg, (int)(xx+elength-2), (int)(yy+elength+1), (int)(xx+elength+1), (int)(yy+elength-2));
		theApplet.drawLine(zg, (int)(xx+elength-1), (int)(yy+elength+2), (int)(xx+elength+2), (int)(yy+elength-1));
		zg.setColor(theApplet.colorCloser);
		// The candidate interval is previewed in the closer color between the current bounds, on
		// the row y1.
		theApplet.drawLine(zg,theApplet.drawX(xmin), theApplet.drawY(y1), theApplet.drawX(xmax), theApplet.drawY(y1));
		}

	/** Tell whether it is the tool which we are considering (here: tool for drawing line intervals). */
	public boolean isToolLineInterval() {
		return true; 
		}

	/** Compute the bounds of the interval around the given x, from the nearest line points
	 *  (open, closed or crossed) on each side of it. */
	private void GetBounds(double i) {
		// The search starts from wide sentinels, so with no line point on one side the bound stays
		// at -1000 or 3000 and the matching boundinf or boundsup stays null.
		xmin=-1000;
		xmax=3000;
		boundinf=null;
		boundsup=null;
		ContainerFEIterator feIterator = theApplet.FigureElements.getIterator();
		while(feIterator.isLast()==false)
		{
					boolean b1=feIterator.Current().isLineOpen();
					boolean b2=feIterator.Current().isLineClose();
					boolean b3=feIterator.Current().isLinePoint();
			if (b1 || b2 || b3){ 
				double px=(((fePoint)feIterator.Current()).GetX());
				// Only points inside the current bounds are used, and each one narrows them, so
				// whatever the iteration order, the nearest point on each side ends as the bound.
				if (xmin<=px && px<=xmax) {
				 // A point exactly at i counts as the upper bound, because only a strictly smaller
				 // x becomes the lower one.
				 if (i>px) {
					 boundinf=(fePoint)feIterator.Current();
					 // Against another interval's point the new interval starts at px itself;
					 // otherwise it stops one open radius short, so it does not run into the
					 // circle drawn there.
					 if (boundinf!=null && boundinf.isNewLineInterval()) xmin= px; else xmin=px+zcloser.GetOpenRadius(); 
					 		 }
				 else {
					 boundsup=(fePoint)feIterator.Current();
					 if (boundsup!=null && boundsup.isNewLineInterval()) xmax =px ; else xmax=px-zcloser.GetOpenRadius(); 
					 }
				} 
			} 
			// Next() must run on every pass, including for elements that are not line points, or
			// the loop never ends.
			feIterator.Next();
		} //fin du while
	}
	
	public void Down(double i,double j) {
		// Down only starts a placement when no point is held; pt1Free then stays false until Up
		// adds the interval.
		if (pt1Free) {
			pt1Free = false;	
			closerFigure=null;
			x1 = i;
			y1 = Y;
			}
		}

	public void Move(double i, double j) {
		if (pt1Free) {
			closerFigure = null;
			x1 = i;
			y1 = Y; 
			// Bounds are recomputed only while moving with no point held, so Up uses the bounds
			// from the last free Move, not from the release position.
			GetBounds(i);
			}
		}

	public void Up(double i, double j) {
		if (!pt1Free) {
			pt1Free = true;					
			// The bounds are truncated to int here; a null boundinf or boundsup means that side
			// was open up to the sentinel.
			feLineInterval aux= new feLineInterval(boundinf,boundsup,(int)xmin,(int)xmax,(int)y1);
			theApplet.AddFigureElement(aux);			
			}
		}

	public void UpDo() {
   }
}
