/*
 * Holds four figure points as a quadrilateral in the cyclic order 1-2-3-4, with corner angles
 * fetched lazily from the figure and cached. Angles and sides are looked up through the owning
 * figure, so it must already hold the matching ObjAngle and ObjLine objects. equals needs each
 * point in the same slot, while isSame also accepts any rotation or reversal of the cycle.
 */
package fenveNex.proofed;

/**
 * - order of points is placed as given data
 * - references generated are set to access this order of points
 */
public class ObjQuadrilateral extends Obj
{
    public ObjPoint point1;
    public ObjPoint point2;
    public ObjPoint point3;
    public ObjPoint point4;
    // Angles are instantiated only if needed
    private ObjAngle angle1;
    private ObjAngle angle2;
    private ObjAngle angle3;
    private ObjAngle angle4;
    public ObjQuadrilateral(String label, Figure figure, ObjPoint p1, ObjPoint p2, ObjPoint p3, ObjPoint p4)
    {
        super(label,figure);
        this.point1 = p1;
        this.point2 = p2;
        this.point3 = p3;
        this.point4 = p4;
    }

    private void initAngles()
    {
        // Angle n is centred on point n, between its two neighbouring corners.
        if (this.angle1 == null) this.angle1 = this.myFigure.getAngle(this.point4, this.point1, this.point2);
        if (this.angle2 == null) this.angle2 = this.myFigure.getAngle(this.point1, this.point2, this.point3);
        if (this.angle3 == null) this.angle3 = this.myFigure.getAngle(this.point2, this.point3, this.point4);
        if (this.angle4 == null) this.angle4 = this.myFigure.getAngle(this.point3, this.point4, this.point1);
    }

    public boolean equals(Obj o)
    {
        if (o == this) return true;
        if (!(o instanceof ObjQuadrilateral)) return false;
        ObjQuadrilateral o4 = (ObjQuadrilateral)o;
        if (this.point1 != o4.point1) return false;
        if (this.point2 != o4.point2) return false;
        if (this.point3 != o4.point3) return false;
        if (this.point4 != o4.point4) return false;
        return true;
    }

    public boolean isSame(Obj o)	// Even if index values are not in the right order!
    {
        if (o == this) return true;
        if (this.equals(o)) return true;
        if (!(o instanceof ObjQuadrilateral)) return false;
        // p0 picks the offset into the other quadrilateral: index 1 + ((p0 + pi - 1) % 4) gives
        // offsets 1, 2, 3, 0 for p0 = 1..4. Example: ABCD against CDAB matches at p0 = 2, where
        // this point1 A meets other point3 A, then B-4, C-1, D-2.
        for (int p0=1; p0<=4; p0++)
        {
        	boolean same = true;
        	for (int pi=1; pi<=4 && same; pi++)
        		same = (this.getPoint(pi) != ((ObjQuadrilateral)o).getPoint(1 + ((p0 + pi - 1) % 4)) ? false : true);
        	if (same) return true;
        }
        // Search for inverted direction
        for (int p0=1; p0<=4; p0++)
        {
        	boolean same = true;
        	for (int pi=1; pi<=4 && same; pi++)
        		same = (this.getPoint(1 + 4 - pi) != ((ObjQuadrilateral)o).getPoint(1 + ((p0 + pi - 1) % 4)) ? false : true);
        	if (same) return true;
        }
        return false;
    }

    public int getAngleNbr(ObjAngle a)
    {
    	// Angles are matched by identity against the cached figure angles; 0 means the angle is
    	// not a corner of this quadrilateral.
    	this.initAngles();
        if (a == this.angle1) return 1;
        if (a == this.angle2) return 2;
        if (a == this.angle3) return 3;
        if (a == this.angle4) return 4;
        return 0;
    }

    public ObjAngle getAngle(int i)
    {
    	this.initAngles();	// If needed...
        switch (i)
        {
            case 1: return this.angle1;
            case 2: return this.angle2;
            case 3: return this.angle3;
            case 4: return this.angle4;
        }
        return null;
    }

    public ObjPoint getPoint(int i)
    {
        switch (i)
        {
            case 1: return this.point1;
            case 2: return this.point2;
            case 3: return this.point3;
            case 4: return this.point4;
        }
        return null;
    }

    // Return side of polygon relative to 2 strings of points (permitting inversion) 
    public int getSegmentNbr(String segment)
    {
    	// The string needs at least two characters, else charAt throws; only the first two are
    	// used, each as a point name in the figure.
    	return this.getSegmentNbr(this.myFigure.getPoint(segment.charAt(0)), this.myFigure.getPoint(segment.charAt(1)));
    }

    // Return side of polygon relative to 2 points (permitting inversion) 
    public int getSegmentNbr(ObjPoint P1, ObjPoint P2)
    {
        ObjLine L = this.myFigure.getLine(P1, P2);
        if (P1 == null  ||  P2 == null  ||  L == null) return 0;
        // Sides are found through the figure's line containing both corners, so a line carrying
        // extra points still matches. Numbering is 1 = point1-point2, 2 = point1-point4, 3 =
        // point2-point3, 4 = point3-point4, not perimeter order, and the first matching check
        // wins.
        if (L.contains(this.point1) && L.contains(this.point2)) return 1;
        if (L.contains(this.point1) && L.contains(this.point4)) return 2;
        if (L.contains(this.point2) && L.contains(this.point3)) return 3;
        if (L.contains(this.point3) && L.contains(this.point4)) return 4;
        return 0;
    }

    // Return side of polygon relative to an index
    public ObjLine getSegment(int i)
    {
        // Uses the same numbering as getSegmentNbr, so getSegment(getSegmentNbr(a, b)) returns
        // that side's line; indexes outside 1..4 give null.
        switch (i)
        {
	        case 1: return this.myFigure.getLine(this.point1, this.point2);
	        case 2: return this.myFigure.getLine(this.point1, this.point4);
	        case 3: return this.myFigure.getLine(this.point2, this.point3);
	        case 4: return this.myFigure.getLine(this.point3, this.point4);
	    }
        return null;
    }

    public boolean contains(ObjPoint p)
    {
        if ((p != this.point1) && (p != this.point2) && (p != this.point3) && (p != this.point4)) return false;
        return true;
    }

    public boolean contains(ObjAngle a)
    {
        // The angle must be non-null; its centre must be a corner before the identity check
        // against the cached angles is made.
        if (!this.contains(a.ptc)) return false;
        this.initAngles();
        if ((a != this.angle1) && (a != this.angle2) && (a != this.angle3) && (a != this.angle4)) return false;
        return true;
    }
    
    // String representation of object
    public String toString()
    {
        // Unset points print as "null" through string concatenation.
        return "Quadrilateral(label='" + this.label + "',points={"
        	+ this.point1 + "," + this.point2 + "," + this.point3 + "," + this.point4 + "})";
    }
}
