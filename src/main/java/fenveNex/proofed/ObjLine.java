package fenveNex.proofed;

import java.util.Vector;

public class ObjLine extends Obj
{
    /**
     * Points are compared by reference throughout, so each entry must be the ObjPoint instance
     * shared in the figure, not a copy with the same label.
     */
    public Vector points;	// out of ObjPoint, in Segment-points
    public ObjLine(String label, Figure figure, Vector points)
    {
        super(label, figure);
        this.points = points;
    }

    public ObjLine(String label , Figure figure, ObjPoint ptx, ObjPoint pty)
    {
    	super(label, figure);
    	this.points = new Vector(2);
    	this.points.addElement(ptx);
    	this.points.addElement(pty);
    }

    // Returns true if the 2 objects are the same instance or 2 lines sharing at least 2 points
    public boolean equals(Obj o)
    {
        if (o == this) return true;

        if (!(o instanceof ObjLine)) return false;
        ObjLine l = (ObjLine)o;
        int samePts = 0;
        for (int i=0; i<this.points.size() && samePts < 2; i++)
        {
        	// Membership in the other line is tested by reference, so order and the other line's
        	// extra points do not matter.
        	if (l.contains(this.point(i))) samePts++;
        }
        if (samePts != 2) return false;
        return true;
    }

    // Is this point used in this line?
    public boolean contains(ObjPoint pt)
    {
        if (pt == null) return false;
        for (int i=0; i<this.points.size(); i++)
        {
        	if (pt == this.point(i)) return true;
        }
        return false;
    }

    // Are these 2 lines cutting each other? Returns the cut point or null
    public ObjPoint cuts(ObjLine l)
    {
        if (l == null) return null;
        for (int i=0; i<this.points.size(); i++)
        {
        	ObjPoint pt = this.point(i);
        	if (l.contains(pt)) return pt;
        }
        return null;
    }

    // Are these 2 lines cutting each other in only 1 point? Returns true if only 1 cut
    public boolean cutsOnly(ObjLine l)
    {
        if (l == null) return false;
        int cutCount=0;
        for (int i=0; i<this.points.size(); i++)
        {
        	ObjPoint pt2 = this.point(i);
        	if (l.contains(pt2)) cutCount++;
        }
        if (cutCount != 1) return false;
        return true;
    }

    // Are these 2 lines defined as the same? Returns true if same
    public boolean isSame(ObjLine l)
    {
        if (l == null) return false;
        int cutCount=0;
        for (int i=0; i<this.points.size(); i++)
        {
        	ObjPoint pt2 = this.point(i);
        	if (l.contains(pt2)) cutCount++;
        }
        // If there are not enough points in the other line...
        if (cutCount < 2) return false;
        return true;
    }

    // Given a line (from-to) knows the point before of this point
    public ObjPoint pointBefore(ObjPoint to)
    {
        if (to == this.points.firstElement()) return null;	// Nothing before first point
        // Also returned for a point not on the line.
        return (ObjPoint)this.points.firstElement();
    }

    // Given a line (from-to) and a point, knows the point before this point (toward from)
    public ObjPoint pointBefore(ObjPoint pt, ObjPoint from)
    {
        if (this.isBefore(pt,from)) return this.pointBefore(pt);
        else return this.pointAfter(pt);
    }    

    // Given a line (from-to) knows the point after of this point
    public ObjPoint pointAfter(ObjPoint from)
    {
        if (from == this.points.lastElement()) return null;	// Nothing after last point
        return (ObjPoint)this.points.lastElement();
    }

    // Given a line (from-to) and a point, knows the point after this point (toward to)
    public ObjPoint pointAfter(ObjPoint pt, ObjPoint to)
    {
        // Uses the argument to, not pt, for the neighbour lookup, so the result depends only on to
        // and the ordering test.
        if (this.isBefore(pt,to)) return this.pointAfter(to);
        else return this.pointBefore(to);
    }    

    // Is first point before second point in a line...
    public boolean isBefore(ObjPoint pt1, ObjPoint pt2)
    {
        for (int i=0; i<this.points.size(); i++)
        {
        	if (pt1 == this.point(i)) return true;
        	if (pt2 == this.point(i)) return false;
        }
        return true;
    }

    // For 3 points, knows if pt2 is between pt1..pt3
    public boolean checkOrder(ObjPoint pt1, ObjPoint pt2, ObjPoint pt3)
    {
    	// Accepts either direction along the line, e.g. points A,B,C with pt2 = B gives true for
    	// (A,B,C) and (C,B,A).
    	if (this.isBefore(pt3,pt2) && this.isBefore(pt2,pt1)) return true;
    	if (this.isBefore(pt1,pt2) && this.isBefore(pt2,pt3)) return true;
    	return false;
    }

    // Return the line of points between the 2 given points
    // Default is to return the segment from P1 to P2
    public ObjLine getSegmentLine(ObjPoint pt1, ObjPoint pt2)
    {
    	// Ends are swapped into line order so the scan below starts at the earlier one; e.g. on
    	// A,B,C,D the pair (C,A) collects A,B,C.
    	ObjPoint p1 = (this.isBefore(pt1,pt2)) ? pt1 : pt2;
    	ObjPoint p2 = (this.isBefore(pt1,pt2)) ? pt2 : pt1;
    	Vector pts = new Vector(2);
        boolean store = false;	// Store points from the first one on
    	for (int i=0; i<this.points.size(); i++)
    	{
    		if (p1 == this.point(i)) store = true;		// Start storing here
    		if (store) pts.addElement(this.point(i));
    		if (p2 == this.point(i)) break;				// No more to add
    	}
        // The label keeps the caller's argument order, so (C,A) is labelled "CA" although its
        // points run A to C.
        return new ObjLine(pt1.label + pt2.label, this.myFigure, pts);
    }

    // Return the point of the index
    public ObjPoint point(int i)
    {
    	// Out-of-range indexes give null instead of throwing; negative ones still throw.
    	if (this.points.size() <= i) return null;
    	return (ObjPoint)this.points.elementAt(i);
    }
    
    public String lineName()
    {
        return "Line";
    }

    // String representation of object
    public String toString()
    {
    	String line = this.lineName() + "(label='" + this.label + "',points={";
    	for (int i=0; i<this.points.size(); i++)
    		line += ((i > 0) ? "," : "") + this.point(i).toString();
    	return line + "})";
    }
}
