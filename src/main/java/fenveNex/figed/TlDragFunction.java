/*
 * Variant of the drag tool that picks whole figures with GetCloseFigure and zcloser instead of
 * single points, and puts a dragged element on the grid when no other figure is near. Every Down
 * while free saves undo first. The tool enters the held state only when a figure was found, so a
 * click on empty space leaves it free. Release goes through the inherited Up.
 */
package fenveNex.figed;

class TlDragFunction extends TlDrag {

    public TlDragFunction(FigEd fEd, boolean dr) {
	super(fEd, dr);
    }

    public boolean isToolDragFunction() {
	return true;
    }

    public boolean isToolDrag() {
	return false;
    }

    public void Move(double px, double py) {
	if (pt1Free==true) {
	    ksCloserFigure cl;

	    if ((cl=theApplet.GetCloseFigure(zcloser, px, py))!=null 
		&& 
		cl.GetFE().isNonMovable()==false
		) {
		closerFigure=cl;
		x5=closerFigure.GetX();
		y5=closerFigure.GetY();
	    }
	    else {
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
	    theApplet.SaveUndo ();

	    ksCloserFigure cl=theApplet.GetCloseFigure(zcloser, px, py);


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

	    // Here the grid rounding of each axis takes both coordinates.
	    if (cl==null) {
		closerFigure=null;
		x5=theApplet.FigureElements.RoundCoordGridX(xx, yy);
		y5=theApplet.FigureElements.RoundCoordGridY(xx, yy);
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
	    
	    // Every held Drag step marks the graph as moved.
	    theApplet.graphMoved=true;
	}
    }
}
