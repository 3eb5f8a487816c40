/*
 * Variant of the drag tool that picks up points as TlDrag does but places them on the grid
 * whenever no other figure is near; hovering and release use the inherited Move and Up. Undo is
 * saved on every Down while free, even when no point is found, and only a found point puts the
 * tool in the held state.
 */
package fenveNex.figed;

class TlDragGrid extends TlDrag {

    public TlDragGrid(FigEd a, boolean d) {
	super(a, d);
    }

    public boolean isToolDragGrid() {
	return true;
    }

    public boolean isToolDrag() {
	return false;
    }


    public void Down(double px, double py) {
	if (pt1Free==true) {
	    theApplet.SaveUndo ();

	    ksCloserFigure cl=theApplet.GetClosePoint(px, py);

	    if (cl==null) {
		closerFigure=cl;
		x5=px;
		y5=py;
	    } else {
		pt1Free=false;
		closerFigure=cl;
		thePt =cl;
		x5=closerFigure.GetX();
		y5=closerFigure.GetY();
	    }

	    theApplet.repaintFigure();
	} else if (pt2Free==true) {
	    pt2Free=false;
	}
    }

    public void Drag(double xx, double yy) {

	if (pt1Free==false) {
	    pt2Free=false;

	    ksCloserFigure cl=null;
	    if (thePt!=null) {
		cl=theApplet.GetCloseFigureMove(xx, yy, thePt.GetFE());
	    }

	    // without a nearby figure the point snaps to the grid
	    if (cl==null) {
		closerFigure=null;
		// Each axis is rounded from its own coordinate only.
		x5=theApplet.FigureElements.RoundCoordGridX(xx);
		y5=theApplet.FigureElements.RoundCoordGridY(yy);
	    }
	    else {
		closerFigure=cl;
		x5=cl.GetX();
		y5=cl.GetY();
	    }

	    if (thePt!=null && thePt.GetFE()!=null) {
		if (closerFigure==null)
		    theApplet.DragFigureElement(thePt.GetFE(), null, 
						x5, y5);
		else 
		    theApplet.DragFigureElement(thePt.GetFE(), cl.GetFE(), 
						x5, y5);
	    }
	}
    }
}
