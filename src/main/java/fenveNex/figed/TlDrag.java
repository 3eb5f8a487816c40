/*
 * Implements a tool that picks up a figure point and moves it, and draws a hand icon to show where
 * the tool is. Move, Down, Drag and Up form a small state machine over pt1Free (nothing held) and
 * pt2Free (second click not yet made). Down on a movable point makes it thePt, and each Drag step
 * snaps it to a nearby figure unless type is "vectormag" and reports the step through
 * DragFigureElement. Up ends the move with MoveEnd and clears thePt. With drag true the move ends
 * when the button is released; with drag false the point follows plain mouse moves until a second
 * click and release. Every handler writes x5/y5, which DrawToolOnly uses to place the open or
 * gripping hand.
 */
package fenveNex.figed;

import java.awt.Graphics;

/**
 * TlDragFunction and TlDragGrid reuse Up and the hand drawing, replace how points are picked and
 * placed, and return false from isToolDrag.
 */
public class TlDrag extends Tl {

    /**
     * The drag flag picks the mode: true ends the move when the button is released, false keeps
     * the point attached until a second click.
     */
    public TlDrag(FigEd a, boolean d) {
	super(a);
	drag=d;
    }

    /**
     * Also records the tool type; the only value that changes behaviour is "vectormag", compared
     * ignoring case, which turns off snapping in Drag and Up.
     */
    public TlDrag(FigEd a, boolean d, String t) {
	super(a);
	drag=d;
	type=t;
    }

    public boolean isToolDrag() {
	return true;
    }


    /**
     * Base size of the hand in screen pixels at zoom 1; both are multiplied by the square root of
     * the zoom when drawn, so zoom 4 gives radius 10 and length 80.
     */
    protected double tradius=5;
    protected double tlength=40;
    /**
     * Figure coordinates of the hand, converted with drawX/drawY when drawn; they hold either the
     * cursor position or the snapped point.
     */
    protected double x5,y5;

    /**
     * pt1Free is false while a point is held; pt2Free becomes false on a second Down or during
     * Drag, and Up releases only when drag is true or pt2Free is false.
     */
    protected boolean pt1Free=true, pt2Free=true;
    /**
     * Point picked up by Down; null while nothing is held, cleared by Up but not by Take.
     */
    protected ksCloserFigure thePt;
    protected boolean drag=true;
    protected String type;

    public void DrawHand1(Graphics g, double px5, double py5) {
	DrawHand1(g, px5, py5, false);
    }
    /**
     * Draws the open hand from arcs and lines around (px5, py5) in screen pixels; noZoom true
     * keeps the base size instead of scaling with the zoom.
     */
    public void DrawHand1(Graphics g, double px5, double py5, boolean noZoom) {

        double ltradius=tradius, ltlength=tlength;
	if (noZoom==false) {
	    ltradius*=Math.sqrt(theApplet.getZoom());
	    ltlength*=Math.sqrt(theApplet.getZoom());
	}

	// Each size is truncated to whole pixels once; at zoom 1 they are 5, 7, 30, 26, 13 and 6.
	int aTradius=(int)ltradius;
	int bTradius=(int)(ltradius*3/2);
	int aTlength=(int)(3*ltlength/4);
	int bTlength=(int)(2*ltlength/3);
	int cTlength=(int)(ltlength/3);
	int dTlength=(int)(ltlength/6);

	// Offsets along 45-degree diagonals are divided by sqrt(2), so a point at distance r along the
	// diagonal moves r/sqrt2 on each axis.
	double sqrt2=Math.sqrt(2);

	g.setColor(theApplet.colorTool);
	// An arc from 135 degrees with extent 180 is the lower-left half circle; its ends at 135 and
	// 315 degrees are where the next two lines start, so it caps a strip running toward the upper
	// right.
	g.drawArc((int)px5-aTradius, (int)py5-aTradius, 2*aTradius, 2*aTradius, 90+45, 180);
	theApplet.drawLine(g, 
			   (int)(px5-aTradius/sqrt2), (int)(py5-aTradius/sqrt2), 
			   (int)(px5-aTradius/sqrt2+bTlength), (int)(py5-aTradius/sqrt2-bTlength)
			   );
	theApplet.drawLine(g, 
			   (int)(px5+aTradius/sqrt2), (int)(py5+aTradius/sqrt2), 
			   (int)(px5+aTradius/sqrt2+aTlength), (int)(py5+aTradius/sqrt2-aTlength)
			   );
	// Three more half circles follow, each with a line of cTlength along the same diagonal, and
	// each one shifted by (-r/sqrt2, -3r/sqrt2) from the one before.
	g.drawArc((int)(px5-2*aTradius/sqrt2+bTlength-cTlength-aTradius), (int)(py5-2*aTradius/sqrt2-bTlength+cTlength-aTradius), 
		  2*aTradius, 2*aTradius, 90+45, 180);
	theApplet.drawLine(g, 
			   (int)(px5-3*aTradius/sqrt2+bTlength-cTlength), (int)(py5-3*aTradius/sqrt2-bTlength+cTlength), 
			   (int)(px5-3*aTradius/sqrt2+bTlength), (int)(py5-3*aTradius/sqrt2-bTlength)
			   );
	g.drawArc((int)(px5-2*aTradius/sqrt2+bTlength-cTlength-aTradius-aTradius/sqrt2), 
		  (int)(py5-2*aTradius/sqrt2-bTlength+cTlength-aTradius-3*aTradius/sqrt2), 
		  2*aTradius, 2*aTradius, 90+45, 180);
	theApplet.drawLine(g, 
			   (int)(px5-3*aTradius/sqrt2+bTlength-cTlength-aTradius/sqrt2), 
			   (int)(py5-3*aTradius/sqrt2-bTlength+cTlength-3*aTradius/sqrt2), 
			   (int)(px5-3*aTradius/sqrt2+bTlength-aTradius/sqrt2), 
			   (int)(py5-3*aTradius/sqrt2-bTlength-3*aTradius/sqrt2)
			   );
	g.drawArc((int)(px5-2*aTradius/sqrt2+bTlength-cTlength-aTradius-2*aTradius/sqrt2), 
		  (int)(py5-2*aTradius/sqrt2-bTlength+cTlength-aTradius-6*aTradius/sqrt2), 
		  2*aTradius, 2*aTradius, 90+45, 180);
	theApplet.drawLine(g, 
			   (int)(px5-3*aTradius/sqrt2+bTlength-cTlength-2*aTradius/sqrt2), 
			   (int)(py5-3*aTradius/sqrt2-bTlength+cTlength-6*aTradius/sqrt2), 
			   (int)(px5-3*aTradius/sqrt2+bTlength-2*aTradius/sqrt2), 
			   (int)(py5-3*aTradius/sqrt2-bTlength-6*aTradius/sqrt2)
			   );
	// A 45-degree arc of radius 8*aTradius starting at 90 degrees; its top point is exactly where
	// the first darker line begins.
	g.drawArc((int)(px5+3*aTradius/sqrt2+bTlength-8*aTradius), 
		  (int)(py5-aTradius/sqrt2-bTlength-8*aTradius), 
		  16*aTradius, 16*aTradius, 90, 45);
	g.drawArc((int)(px5+aTradius/sqrt2+bTradius/sqrt2+aTlength-cTlength/2-bTradius), 
		  (int)(py5+aTradius/sqrt2+bTradius/sqrt2-aTlength+cTlength/2-bTradius), 
		  2*bTradius, 2*bTradius, 90+45, 180);
	g.drawArc((int)(px5+aTradius/sqrt2+2*bTradius/sqrt2+aTlength-cTlength/2-8*aTradius-8*aTradius/sqrt2), 
		  (int)(py5+aTradius/sqrt2+2*bTradius/sqrt2-aTlength+cTlength/2-8*aTradius-8*aTradius/sqrt2), 
		  16*aTradius, 16*aTradius, -45, 45);
	// Both ends share one x, so this line is vertical; its lower end is where the first darker
	// line ends.
	theApplet.drawLine(g, 
			   (int)(px5+2*bTradius/sqrt2+aTlength-cTlength/2-7*aTradius/sqrt2+8*aTradius), 
			   (int)(py5+2*bTradius/sqrt2-aTlength+cTlength/2-7*aTradius/sqrt2), 
			   (int)(px5+2*bTradius/sqrt2+aTlength-cTlength/2-7*aTradius/sqrt2+8*aTradius), 
			   (int)(py5+2*bTradius/sqrt2-aTlength+cTlength/2-7*aTradius/sqrt2+2*aTlength-cTlength-2*bTlength-4*aTradius/sqrt2)
			   );
	// The four darker lines form a closed band: two parallel lines a dTlength diagonal step apart,
	// joined at both ends.
	g.setColor(theApplet.colorTool.darker());
	theApplet.drawLine(g, 
			   (int)(px5+3*aTradius/sqrt2+bTlength), 
			   (int)(py5-aTradius/sqrt2-bTlength-8*aTradius), 
			   (int)(px5+2*bTradius/sqrt2+aTlength-cTlength/2-7*aTradius/sqrt2+8*aTradius), 
			   (int)(py5+2*bTradius/sqrt2-aTlength+cTlength/2-7*aTradius/sqrt2+2*aTlength-cTlength-2*bTlength-4*aTradius/sqrt2)
			   );
	theApplet.drawLine(g, 
			   (int)(px5+3*aTradius/sqrt2+bTlength+dTlength), 
			   (int)(py5-aTradius/sqrt2-bTlength-8*aTradius-dTlength), 
			   (int)(px5+2*bTradius/sqrt2+aTlength-cTlength/2-7*aTradius/sqrt2+8*aTradius+dTlength), 
			   (int)(py5+2*bTradius/sqrt2-aTlength+cTlength/2-7*aTradius/sqrt2+2*aTlength-cTlength-2*bTlength-4*aTradius/sqrt2-dTlength)
			   );
	theApplet.drawLine(g, 
			   (int)(px5+3*aTradius/sqrt2+bTlength), 
			   (int)(py5-aTradius/sqrt2-bTlength-8*aTradius), 
			   (int)(px5+3*aTradius/sqrt2+bTlength+dTlength), 
			   (int)(py5-aTradius/sqrt2-bTlength-8*aTradius-dTlength)
			   );
	theApplet.drawLine(g, 
			   (int)(px5+2*bTradius/sqrt2+aTlength-cTlength/2-7*aTradius/sqrt2+8*aTradius+dTlength), 
			   (int)(py5+2*bTradius/sqrt2-aTlength+cTlength/2-7*aTradius/sqrt2+2*aTlength-cTlength-2*bTlength-4*aTradius/sqrt2-dTlength), 
			   (int)(px5+2*bTradius/sqrt2+aTlength-cTlength/2-7*aTradius/sqrt2+8*aTradius), 
			   (int)(py5+2*bTradius/sqrt2-aTlength+cTlength/2-7*aTradius/sqrt2+2*aTlength-cTlength-2*bTlength-4*aTradius/sqrt2)
			   );
    }

    public void DrawHand2(Graphics g, double px5, double py5) {
	DrawHand2(g, px5, py5, false);
    }
    /**
     * Same drawing as DrawHand1 except for the first half circle and the two lines beside it,
     * which are moved and shortened (the first line is only cTlength long); every later arc and
     * line repeats DrawHand1.
     */
    public void DrawHand2(Graphics g, double px5, double py5, boolean noZoom) {

        double ltradius=tradius, ltlength=tlength;
	if (noZoom==false) {
	    ltradius*=Math.sqrt(theApplet.getZoom());
	    ltlength*=Math.sqrt(theApplet.getZoom());
	}

	int aTradius=(int)ltradius;
	int bTradius=(int)(ltradius*3/2);
	int aTlength=(int)(3*ltlength/4);
	int bTlength=(int)(2*ltlength/3);
	int cTlength=(int)(ltlength/3);
	int dTlength=(int)(ltlength/6);


	double sqrt2=Math.sqrt(2);

	g.setColor(theApplet.colorTool);
	g.drawArc((int)(px5-aTradius+bTlength-cTlength+aTradius), (int)(py5-aTradius-bTlength+cTlength-aTradius), 
		  2*aTradius, 2*aTradius, 90+45, 180);
	theApplet.drawLine(g, 
			   (int)(px5-aTradius/sqrt2+bTlength-cTlength), (int)(py5-aTradius/sqrt2-bTlength+cTlength), 
			   (int)(px5-aTradius/sqrt2+bTlength), (int)(py5-aTradius/sqrt2-bTlength)
			   );
	theApplet.drawLine(g, 
			   (int)(px5+aTradius/sqrt2+bTlength-cTlength+aTradius), (int)(py5+aTradius/sqrt2-bTlength+cTlength-aTradius), 
			   (int)(px5+aTradius/sqrt2+aTlength), (int)(py5+aTradius/sqrt2-aTlength)
			   );
	g.drawArc((int)(px5-2*aTradius/sqrt2+bTlength-cTlength-aTradius), 
		  (int)(py5-2*aTradius/sqrt2-bTlength+cTlength-aTradius), 
		  2*aTradius, 2*aTradius, 90+45, 180);
	theApplet.drawLine(g, 
			   (int)(px5-3*aTradius/sqrt2+bTlength-cTlength), 
			   (int)(py5-3*aTradius/sqrt2-bTlength+cTlength), 
			   (int)(px5-3*aTradius/sqrt2+bTlength), 
			   (int)(py5-3*aTradius/sqrt2-bTlength)
			   );
	g.drawArc((int)(px5-2*aTradius/sqrt2+bTlength-cTlength-aTradius-aTradius/sqrt2), 
		  (int)(py5-2*aTradius/sqrt2-bTlength+cTlength-aTradius-3*aTradius/sqrt2), 
		  2*aTradius, 2*aTradius, 90+45, 180);
	theApplet.drawLine(g, 
			   (int)(px5-3*aTradius/sqrt2+bTlength-cTlength-aTradius/sqrt2), 
			   (int)(py5-3*aTradius/sqrt2-bTlength+cTlength-3*aTradius/sqrt2), 
			   (int)(px5-3*aTradius/sqrt2+bTlength-aTradius/sqrt2), 
			   (int)(py5-3*aTradius/sqrt2-bTlength-3*aTradius/sqrt2)
			   );
	g.drawArc((int)(px5-2*aTradius/sqrt2+bTlength-cTlength-aTradius-2*aTradius/sqrt2), 
		  (int)(py5-2*aTradius/sqrt2-bTlength+cTlength-aTradius-6*aTradius/sqrt2), 
		  2*aTradius, 2*aTradius, 90+45, 180);
	theApplet.drawLine(g, 
			   (int)(px5-3*aTradius/sqrt2+bTlength-cTlength-2*aTradius/sqrt2), 
			   (int)(py5-3*aTradius/sqrt2-bTlength+cTlength-6*aTradius/sqrt2), 
			   (int)(px5-3*aTradius/sqrt2+bTlength-2*aTradius/sqrt2), 
			   (int)(py5-3*aTradius/sqrt2-bTlength-6*aTradius/sqrt2)
			   );
	g.drawArc((int)(px5+3*aTradius/sqrt2+bTlength-8*aTradius), 
		  (int)(py5-aTradius/sqrt2-bTlength-8*aTradius), 
		  16*aTradius, 16*aTradius, 90, 45);
	g.drawArc((int)(px5+aTradius/sqrt2+bTradius/sqrt2+aTlength-cTlength/2-bTradius), 
		  (int)(py5+aTradius/sqrt2+bTradius/sqrt2-aTlength+cTlength/2-bTradius), 
		  2*bTradius, 2*bTradius, 90+45, 180);
	g.drawArc((int)(px5+aTradius/sqrt2+2*bTradius/sqrt2+aTlength-cTlength/2-8*aTradius-8*aTradius/sqrt2), 
		  (int)(py5+aTradius/sqrt2+2*bTradius/sqrt2-aTlength+cTlength/2-8*aTradius-8*aTradius/sqrt2), 
		  16*aTradius, 16*aTradius, -45, 45);
	theApplet.drawLine(g, 
			   (int)(px5+2*bTradius/sqrt2+aTlength-cTlength/2-7*aTradius/sqrt2+8*aTradius), 
			   (int)(py5+2*bTradius/sqrt2-aTlength+cTlength/2-7*aTradius/sqrt2), 
			   (int)(px5+2*bTradius/sqrt2+aTlength-cTlength/2-7*aTradius/sqrt2+8*aTradius), 
			   (int)(py5+2*bTradius/sqrt2-aTlength+cTlength/2-7*aTradius/sqrt2+2*aTlength-cTlength-2*bTlength-4*aTradius/sqrt2)
			   );

	g.setColor(theApplet.colorTool.darker());
	theApplet.drawLine(g, 
			   (int)(px5+3*aTradius/sqrt2+bTlength), 
			   (int)(py5-aTradius/sqrt2-bTlength-8*aTradius), 
			   (int)(px5+2*bTradius/sqrt2+aTlength-cTlength/2-7*aTradius/sqrt2+8*aTradius), 
			   (int)(py5+2*bTradius/sqrt2-aTlength+cTlength/2-7*aTradius/sqrt2+2*aTlength-cTlength-2*bTlength-4*aTradius/sqrt2)
			   );
	theApplet.drawLine(g, 
			   (int)(px5+3*aTradius/sqrt2+bTlength+dTlength), 
			   (int)(py5-aTradius/sqrt2-bTlength-8*aTradius-dTlength), 
			   (int)(px5+2*bTradius/sqrt2+aTlength-cTlength/2-7*aTradius/sqrt2+8*aTradius+dTlength), 
			   (int)(py5+2*bTradius/sqrt2-aTlength+cTlength/2-7*aTradius/sqrt2+2*aTlength-cTlength-2*bTlength-4*aTradius/sqrt2-dTlength)
			   );
	theApplet.drawLine(g, 
			   (int)(px5+3*aTradius/sqrt2+bTlength), 
			   (int)(py5-aTradius/sqrt2-bTlength-8*aTradius), 
			   (int)(px5+3*aTradius/sqrt2+bTlength+dTlength), 
			   (int)(py5-aTradius/sqrt2-bTlength-8*aTradius-dTlength)
			   );
	theApplet.drawLine(g, 
			   (int)(px5+2*bTradius/sqrt2+aTlength-cTlength/2-7*aTradius/sqrt2+8*aTradius+dTlength), 
			   (int)(py5+2*bTradius/sqrt2-aTlength+cTlength/2-7*aTradius/sqrt2+2*aTlength-cTlength-2*bTlength-4*aTradius/sqrt2-dTlength), 
			   (int)(px5+2*bTradius/sqrt2+aTlength-cTlength/2-7*aTradius/sqrt2+8*aTradius), 
			   (int)(py5+2*bTradius/sqrt2-aTlength+cTlength/2-7*aTradius/sqrt2+2*aTlength-cTlength-2*bTlength-4*aTradius/sqrt2)
			   );

    }

    /*
       Draws the open hand, or the grabbing hand (shifted to the
       point) while a figure is held.
    */
    public void DrawToolOnly(Graphics g) {
	// The open hand is drawn while nothing is held, or when there is neither a snap target nor a
	// held point.
	if (pt1Free==true || 
	    (closerFigure==null && thePt==null)
	    )

	    {
		DrawHand1(g, theApplet.drawX(x5), theApplet.drawY(y5));
	    }
	else {
	    // The gripping hand is shifted by -(2L/3)+(L/3)-r in x and by the opposite amount in y,
	    // each term truncated; at zoom 1 that is -26+13-5 = -18 pixels and +18 pixels.
	    double ltradius=tradius*Math.sqrt(theApplet.getZoom());
	    double ltlength=tlength*Math.sqrt(theApplet.getZoom());
	    DrawHand2(g, theApplet.drawX(x5)-(int)(2*ltlength/3)+(int)(ltlength/3)-(int)(ltradius), theApplet.drawY(y5)+(int)(2*ltlength/3)-(int)(ltlength/3)+(int)(ltradius));
	}

    }

    /**
     * Moves the hand to (-500, -500) in figure coordinates so it no longer appears at the last
     * cursor position; the next Move or Down sets x5/y5 again.
     */
    public void removeToolDisplay() {
	x5=-500;
	y5=-500;
    }

    /**
     * Returns both flags to the free state without calling MoveEnd and without clearing thePt or
     * closerFigure.
     */
    public void Take() {
	pt1Free=true;
	pt2Free=true;
    }

    /**
     * While free, the hand sits on the nearest point whose element is movable, or else follows the
     * cursor. In drag=false mode a held point follows mouse moves through Drag, and pt2Free is set
     * back to true because Drag clears it, so the next Down still counts as the second click.
     */
    public void Move(double px, double py) {
	if (pt1Free==true) {
	    ksCloserFigure cl;
	    if ((cl=theApplet.GetClosePoint(px, py))!=null &&
		cl.GetFE().isNonMovable()==false
		) {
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


    /**
     * The first Down always marks the tool busy, even when no movable point is near; in that case
     * thePt is not set, Drag moves only the hand, and Up just resets the flags.
     */
    public void Down(double px, double py) {
	if (pt1Free==true) {
	    pt1Free=false;
	    ksCloserFigure cl;

		cl=theApplet.GetClosePoint (px, py);


	    if (cl!=null &&
		cl.GetFE().isNonMovable()==false
		) {
		closerFigure=cl;
		thePt=cl;
		x5=closerFigure.GetX();
		y5=closerFigure.GetY();
		// Undo is saved only when a movable point is actually picked up, before any change is
		// made.
		theApplet.SaveUndo ();
	    }
	    else {
		// closerFigure may be a non-movable point here; that only makes DrawToolOnly draw the
		// gripping hand.
		closerFigure=cl;
		x5=px;
		y5=py;
	    }
	    theApplet.repaintFigure();
	} else if (pt2Free==true) {
	    pt2Free=false;
	}
    }

    public void Drag(double px, double py) {
	if (pt1Free==false) {
	    pt2Free=false;

	    ksCloserFigure cl=null;
	    if (thePt!=null) {		
		// Without a held point no snap target is looked up, so the hand just follows the cursor.
		cl=theApplet.GetCloseFigureMove(px, py, thePt.GetFE());
	    }

	    // "vectormag" tools never snap to a nearby figure
	    if (cl==null ||
		type!=null && type.equalsIgnoreCase("vectormag")
		) {
		closerFigure=null;
		x5=px;
		y5=py;
	    }
	    else {
		closerFigure=cl;
		x5=closerFigure.GetX();
		y5=closerFigure.GetY();
	    }

	    // Each step reports the current position and the snap target's element, or null, to the
	    // editor.
	    if (thePt!=null && thePt.GetFE()!=null) {
		if (closerFigure==null)
		    theApplet.DragFigureElement(thePt.GetFE (), null, 
						x5, y5);
		else 
		    theApplet.DragFigureElement(thePt.GetFE (), closerFigure.GetFE(), 
						x5, y5);
	    }
	}
    }

    /**
     * Releases when a point is held in drag=true mode, or in either mode after a second click has
     * cleared pt2Free. For example with drag=false: Down, Up (point kept), Move steps, Down, Up
     * (point released).
     */
    public void Up(double px, double py) {
	if (!pt1Free && (drag==true) ||
	    !pt2Free) {
	    pt1Free=true;
    	    pt2Free=true;


	    if (thePt!=null && thePt.GetFE()!=null) {
		// A vectormag tool always ends with a null target, matching Drag, which never snaps it.
		if (closerFigure==null || 
		    (type!=null && type.equalsIgnoreCase("vectormag"))
		    ) {
		    theApplet.MoveEnd (thePt.GetFE (), null, 
				       x5, y5
				       );
		}
		else {
		    theApplet.MoveEnd (thePt.GetFE (), closerFigure.GetFE(), 
				       x5, y5
				       );
		}
	    }

	    // Clearing thePt lets the next Down start fresh and makes GetThePt return null.
	    thePt =null;
	}

    }

    public ksCloserFigure GetThePt() {
	return thePt;
    }

    public boolean GetPt1Free() {
	return pt1Free;
    }

    public boolean GetPt2Free() {
	return pt2Free;
    }
}
