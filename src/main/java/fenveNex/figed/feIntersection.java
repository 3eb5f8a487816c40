/*
 * A point whose coordinates are derived from the figure elements it lies on. Those elements are
 * kept in a support list, together with right-angle markers and an optional twin intersection.
 * Reconstruct, ParseReconstruct and Move each first update the first two supports, recursing into
 * those not yet reconstructed. They then ask the first support for its intersection with the
 * second and copy that point's coordinates, or fall back to a sentinel position when none is
 * found. AddIntersection and ParseAddListIds can append more supports, which count for visibility,
 * printing and dependency checks, while only the first two feed the position.
 */
package fenveNex.figed;

import java.awt.Graphics;

/**
 * Intersection is a point always built on other fe.
 * It contains the elements (points, circle, line) on which
 * it's built.
 */
class feIntersection extends fePoint {

    // the fes on which the intersections lies
    private ContainerFE FE = new ContainerFE();
    /**
     * Right-angle markers drawn at the point; the constructor adds one when the two elements meet
     * at 90 degrees, and AddIntersection adds one taken from a merged intersection.
     */
    private ContainerAngles RightAngles = new ContainerAngles();

    /**
     * Another intersection linked to this one; it is set by the constructor or SetTwin, shared by
     * reference with clones, and retargeted by ReplaceReferences.
     */
    private feIntersection twin;
    
    public feIntersection() {}

    /**
     * When cloning and twinBrother exists, that object is reused as the target; otherwise a fresh
     * one is allocated. After the base state is copied, the coordinates and twin are copied, and
     * both lists are rebuilt as new containers holding the same element references. The copy's
     * lists can then change on their own while still pointing at the original supports until
     * ReplaceReferences redirects them.
     */
    public fe getClone(boolean isCloning) {
	feIntersection Me;

	if (isCloning && twinBrother != null)
	    Me = (feIntersection) twinBrother;
	else
	    Me = new feIntersection();

	super.clone(Me, isCloning);

	Me.x = this.x;
	Me.y = this.y;

	Me.twin = this.twin;
	
	Me.FE = new ContainerFE();
	ContainerFEIterator FEIt = FE.getIterator();
	while(!FEIt.isLast()) {
	    Me.FE.addElement(FEIt.Current());
	    FEIt.Next();
	}

	Me.RightAngles = new ContainerAngles();
	for(int i=0;i<RightAngles.Size();i++)
	    Me.RightAngles.Add(RightAngles.Element(i));
	
	return Me;
    }

    /**
     * Redirects every reference identical (==) to oldRef, in the twin and in the support list, to
     * newRef; when the twin matches, newRef must be an feIntersection or the cast throws.
     */
    public void ReplaceReferences(fe oldRef, fe newRef) {
	if (twin == oldRef)
	    twin = (feIntersection) newRef;
	ContainerFEIterator FEIt = FE.getIterator();
	while(!FEIt.isLast()) {
	    if(FEIt.Current() == oldRef) {
		FEIt.SetCurrent(newRef);
	    }
	    FEIt.Next();
	}
    }

    public int GetType() {
	return 2;
    }
    
    /**
     * Object1 and Object2 become the first and second supports, and that order decides which one
     * is asked for the intersection during reconstruction. A right angle is recorded when |angle|
     * is within 1e-9 of 90, so both 90 and -90 qualify while 89.9 does not.
     */
    public feIntersection(double x, double y, double angle, fe Object1, fe Object2, feIntersection twin) {
        super(x, y);
        FE.Add(Object1,null);
        FE.Add(Object2,null);
        this.twin = twin;
        if (Math.abs(Math.abs(angle) - 90)<1E-9)
            RightAngles.Add(new ksRightAngle(Object1, Object2));
    }

    public void SetX(double x) {
        this.x = x;
    }

    public void SetY(double y) {
        this.y = y;
    }

    public void SetTwin(feIntersection twin) {
        this.twin = twin;
    }

    public feIntersection GetTwin() {
        return twin;
    }

    /**
     * The flag is set before the supports are visited, and cleared again only if either of the
     * first two is still not reconstructed afterwards. Passes true as the last argument to
     * GetOrderedIntersections, unlike Reconstruct; when no intersection is found the point goes to
     * (-1, -1).
     */
    public void ParseReconstruct(ContainerFE Fig, int Level, int Limit) {
	IsReconstructed = true;
        if(!FE.FirstElement().GetIsReconstructed())
            FE.FirstElement().ParseReconstruct(Fig, Level, Limit);
        // With a single support the method returns here, leaving the flag true and the coordinates
        // unchanged.
        if(FE.SecondElement() == null) 
            return;
        if(!FE.SecondElement().GetIsReconstructed())
            FE.SecondElement().ParseReconstruct(Fig, Level, Limit);
        if(FE.FirstElement().GetIsReconstructed() && FE.SecondElement().GetIsReconstructed()) {
            fePoint Inter = FE.FirstElement().GetOrderedIntersections(
                FE.SecondElement(), Fig, true);
            if(Inter != null) {
		x = Inter.GetX();
		y = Inter.GetY();
	    } else {
		// no intersection found
		x = -1;
		y = -1;
	    }
	} else {
	    FigBase.PrintlnDebug("feIntersection::ParseReconstruct: couldn't reconstruct!!");
	    IsReconstructed = false;
	}
    }

    /**
     * Resolves the pending label list into supports. Entries equal to "-" and labels the figure
     * cannot resolve are skipped, and the list is then cleared, so a second call returns at once.
     */
    public void ParseAddListIds(ContainerFE Fig) {
	if (ListIds == null)
	    return;
        for(int i = 0; i < ListIds.size(); i++) {
	    if (!((String)ListIds.elementAt(i)).equals("-")) {
		fe f = Fig.GetElementByLabelCheck((String)ListIds.elementAt(i));
		if(f != null) {
		    FE.addElement(f);
		}
	    }
        }
	ListIds = null;
    }

    /**
     * Prints the point's label, or its ID when unlabeled, followed by its supports, e.g.
     * P=Intersection (A,c) at (x=…,y=…); the coordinates are converted to grid units by the
     * figure.
     */
    public void PrintFigureElement(ContainerFE Figure) {
        if(theLabel != null)
            System.out.print(theLabel + "=");
        else
            System.out.print(GetID() + "=");
        System.out.print("Intersection ");
        System.out.print("(");
        ContainerFEIterator FEIt = FE.getIterator();
        while(!FEIt.isLast()) {
            if(FEIt.Current().theLabel != null)
                System.out.print(FEIt.Current().theLabel);
            else
                System.out.print(FEIt.Current().GetID());
            FEIt.Next();
            // The iterator is advanced before this test, so a comma is printed only between names
            // and never after the last one.
            if(!FEIt.isLast())
                System.out.print(",");
        }
        System.out.print(")");
        System.out.println(" at (x=" + Figure.ToCoordGridX(x) + ",y=" +
                           Figure.ToCoordGridY(y) + ");");

    }

    /**
     * Builds the same support list as PrintFigureElement, e.g. Intersection (A,c), but without the
     * point's own name or coordinates.
     */
    public String PrintFigureElementForRecall(ContainerFE Figure) {
        String res = "";
        res += "Intersection (";
        ContainerFEIterator FEIt = FE.getIterator();
        while(!FEIt.isLast()) {
            if(FEIt.Current().theLabel != null)
                res += FEIt.Current().theLabel;
            else
                res += FEIt.Current().GetID();
            FEIt.Next();
            if(!FEIt.isLast())
                res += ",";
        }
        res += ")";
        return res;
    }

    public boolean isIntersection() {
	return true;
    }

    /**
     * Reports false, so code testing isPoint does not treat an intersection as an ordinary point
     * even though the class extends fePoint.
     */
    public boolean isPoint() {
	return false;
    }

    public ContainerFE GetAFE() {
        return FE;
    }

    /**
     * Merges another intersection found at the same place. Its supports are appended unless
     * already present, and only its first right-angle marker is copied, with no check here for an
     * equal marker already held.
     */
    public void AddIntersection(feIntersection INT) {
        ContainerFEIterator FEIt = INT.FE.getIterator();
        while(!FEIt.isLast()) {
            if(!FE.Contains(FEIt.Current()))
                FE.Add(FEIt.Current(), null);
            FEIt.Next();
        }
        if(!INT.RightAngles.IsEmpty())
            RightAngles.Add(INT.RightAngles.Element(0));
    }

    public void ReplaceElement(fe oldElement, fe newElement) {
	return;
    }

    /**
     * Searches all supports by identity and stops at the first match.
     */
    public boolean isBasedOn(fe element) {
	boolean isBasedOn = false;

	ContainerFEIterator FEIt = FE.getIterator();
        while(!FEIt.isLast() && !isBasedOn) {
            if(FEIt.Current() == element)
                isBasedOn = true;
            FEIt.Next();
        }
	return isBasedOn;
    }
    
    /**
     * Counts every support, including those appended after construction, so an intersection merged
     * from others can report more than two.
     */
    public int getNbBasedOn() {
	int nb = 0;

	ContainerFEIterator FEIt = FE.getIterator();
	while(!FEIt.isLast()) {
	    nb++;
	    FEIt.Next();
	}

	return nb;
    }

    /**
     * True when element is a direct support, or is reached recursively through the first or second
     * support; supports after the second are checked only directly, through isBasedOn.
     */
    public boolean isBasedFarOn(fe element) {
	if (isBasedOn(element))
	    return true;

	fe firstE = FE.FirstElement();
	fe secondE = FE.SecondElement();

	if (firstE==null) {
	    if (secondE==null)
		return false;
	    else
		return secondE.isBasedFarOn(element);
	} else {
	    if (secondE==null)
		return firstE.isBasedFarOn(element);
	    else 
		if (!firstE.isBasedFarOn(element) && !secondE.isBasedFarOn(element))
		    return false;
	}
	    
	return true;
    }

    public boolean isBasedOnNothing() {
	return false;
    }

    /**
     * Counts supports whose PointIsReallyOn accepts the current coordinates and stops at two; the
     * point is genuine only with at least two. For example, three supports where only the first
     * passes give c=1 and false.
     */
    public boolean isReallyBasedOn(ContainerFE Fig) {
	int c = 0;

	ContainerFEIterator FEIt = FE.getIterator();
        while(!FEIt.isLast() && c<2) {
            if(FEIt.Current().PointIsReallyOn(x, y))
                c++;
            FEIt.Next();
        }
	FigBase.PrintlnDebug("    c=" + c);
	if (c<2)
	    return false;
	return true;
    }

    /**
     * Same steps as ParseReconstruct, but it recurses through Reconstruct and passes false to
     * GetOrderedIntersections.
     */
    public void Reconstruct(ContainerFE Fig, int Level, int Limit) {
	IsReconstructed = true;

        if(!FE.FirstElement().GetIsReconstructed())
            FE.FirstElement().Reconstruct(Fig, Level, Limit);
        if(FE.SecondElement() == null) 
            return;
        if(!FE.SecondElement().GetIsReconstructed())
            FE.SecondElement().Reconstruct(Fig, Level, Limit);
        if(FE.FirstElement().GetIsReconstructed() && FE.SecondElement().GetIsReconstructed()) {
	    fePoint Inter = FE.FirstElement().GetOrderedIntersections(
					   FE.SecondElement(), Fig,false);
	    if (Inter != null) {
		x = Inter.GetX();
		y = Inter.GetY();
	    } else {
		// no intersection found
		x = -1;
		y = -1;
	    }
        } else {
	    FigBase.PrintlnDebug("feIntersection::Reconstruct: couldn't reconstruct!!");
	    IsReconstructed = false;
	}
    }

    /**
     * Unlike the two reconstruct methods, the flag is set only after a successful recomputation,
     * and a point with one support returns without touching it. A missing intersection moves the
     * point to (-1000, -1000) instead of (-1, -1).
     */
    public void Move(ContainerFE Fig, int Level, int Limit) {
        if(!FE.FirstElement().GetIsReconstructed())
            FE.FirstElement().Move(Fig, Level, Limit);
        if(FE.SecondElement() == null) 
            return;
        if(!FE.SecondElement().GetIsReconstructed())
            FE.SecondElement().Move(Fig, Level, Limit);
        if(FE.FirstElement().GetIsReconstructed() && FE.SecondElement().GetIsReconstructed()) {
            fePoint Inter = FE.FirstElement().GetOrderedIntersections(
                        FE.SecondElement(), Fig, true);
            if(Inter != null) {
		x = Inter.GetX();
		y = Inter.GetY();
	    } else {
		// no intersection found: move the point out of sight
		x = -1000;
		y = -1000;
	    }
	    IsReconstructed = true;
	    
	} else {
	    FigBase.PrintlnDebug("feIntersection::Move: couldn't move!!");
	    IsReconstructed = false;
	}
    }

    /**
     * Intersections cannot be extended, and Extend below accordingly does nothing.
     */
    public boolean canExtend(fe extendee) {
	return false;
    }

    public void Extend(fe extendee) {
	return;
    }

    /**
     * Draws a cross reaching 5 figure units on each side of (x, y), converted through drawX/drawY,
     * then restores the pen colour. The label anchor is updated even when the cross is hidden.
     * Right-angle markers are drawn at the point, and the base point symbol appears only when
     * isSolution is set.
     */
    public void Draw(FigEd fei, Graphics g, int Mode) {

        if(FigEd.showIntersections) {
            g.setColor(fei.colorPoint);
            fei.drawLine(g, fei.drawX(x), fei.drawY(y - 5),
                         fei.drawX(x), fei.drawY(y + 5));
            fei.drawLine(g, fei.drawX(x - 5), fei.drawY(y),
                         fei.drawX(x + 5), fei.drawY(y));
            g.setColor(fei.colorPen);
        }
        // The cast truncates toward zero, e.g. 12.7 becomes 12.
        xlbl = (int) x;
        ylbl = (int) y;
        
        if(FigEd.showRightAngles && !RightAngles.IsEmpty()) {
            for(int i = 0; i < RightAngles.Size(); i++)
                RightAngles.Element(i).Draw(fei, g, x, y);
        }
	if (isSolution)
	    super.Draw(fei, g, Mode);
    }
    
    /**
     * Hidden unless at least two supports are themselves not hidden gray; for example, supports
     * [hidden, visible] give c=1 and true.
     */
    public boolean isHideGray() {
	int c = 0;

	ContainerFEIterator FEIt = FE.getIterator();
        while(!FEIt.isLast() && c<2) {
            if(!FEIt.Current().isHideGray())
                c++;
            FEIt.Next();
        }
	if (c<2)
	    return true;
	return false;
    }

    /**
     * Applies the same two-visible-supports rule as isHideGray to the white hiding state.
     */
    public boolean isHideWhite() {
	int c = 0;

	ContainerFEIterator FEIt = FE.getIterator();
        while(!FEIt.isLast() && c<2) {
            if(!FEIt.Current().isHideWhite())
                c++;
            FEIt.Next();
        }
	if (c<2)
	    return true;
	return false;
    }

    /**
     * Highlights the point by redrawing each of its supports in colorCloser with mode 1.
     */
    public void DrawHighlight(FigEd fei, Graphics g) {
	ContainerFEIterator FEIt = FE.getIterator();
        while(!FEIt.isLast()) {
            FEIt.Current().Draw(fei, g, fei.colorCloser, 1);
            FEIt.Next();
        }
    }

}
