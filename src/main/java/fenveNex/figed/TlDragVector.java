/*
 * Drag tool variant that snaps to the nearest vector found through the editor, not to a point, and
 * takes it only when its element is movable. After the first press, moves hand over to the
 * inherited Drag.
 */
package fenveNex.figed;

/**
 * Drag tool that catches vectors (with their end points) instead of points.
 */
class TlDragVector extends TlDrag {

    public TlDragVector(FigEd a, boolean d) {
	super(a, d);
    }

    public boolean isToolDragVector() {
	return true;
    }

    public boolean isToolDrag() {
	return false;
    }

    public void Move(double px, double py) {
	if (pt1Free==true) {
	    ksCloserFigure cl=theApplet.GetCloseVector(px, py);
	    if (cl!=null && cl.GetFE().isNonMovable()==false) {
		closerFigure=cl;
		x5=closerFigure.GetX();
		y5=closerFigure.GetY();
	    } else {
		closerFigure=null;
		x5=px;
		y5=py;
	    }
	} else if (drag==false) {
	    Drag(px, py);
	    pt2Free=true;
	}
    }

    public void Down(double px, double py) {
	if (pt1Free==true) {
	    pt1Free=false;
	    ksCloserFigure cl=theApplet.GetCloseVector(px, py);

	    // A movable vector becomes the dragged target, and undo is saved before anything changes.
	    // Otherwise the press point is used, but cl, which may be null or fixed, is still
	    // recorded.
	    if (cl!=null && cl.GetFE().isNonMovable()==false) {
		closerFigure=cl;
		thePt=cl;
		x5=closerFigure.GetX();
		y5=closerFigure.GetY();
		theApplet.SaveUndo ();
	    }
	    else {
		closerFigure=cl;
		x5=px;
		y5=py;
	    }
	    theApplet.repaintFigure();
	} else if (pt2Free==true) {
	    pt2Free=false;
	}
    }
}
