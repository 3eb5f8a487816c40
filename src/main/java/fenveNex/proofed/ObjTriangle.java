/*
 * Holds three figure points as a triangle in the given order, with its angles fetched lazily from
 * the figure and cached. Angle n is centred on point n, and side n is the side opposite point n.
 * equals needs each point in the same slot, while isSame only needs the same three points in any
 * order.
 */
package fenveNex.proofed;

/**
 * - order of points is placed as given data
 * - references generated are set to access this order of points
  */
public class ObjTriangle extends Obj
{
    public ObjPoint point1;
    public ObjPoint point2;
    public ObjPoint point3;
    // Angles are instantiated only if needed
    private ObjAngle angle1;
    private ObjAngle angle2;
    private ObjAngle angle3;
    public ObjTriangle(String label, Figure figure, ObjPoint p1, ObjPoint p2, ObjPoint p3)
    {
        super(label,figure);
        this.point1 = p1;
        this.point2 = p2;
        this.point3 = p3;
    }

    private void initAngles()
    {
        // Point n is the vertex here; the other two points give the arms, so angle1 is the angle
        // at point1 between point2 and point3.
        if (this.angle1 == null) this.angle1 = this.myFigure.getAngle(this.point2, this.point1, this.point3);
        if (this.angle2 == null) this.angle2 = this.myFigure.getAngle(this.point1, this.point2, this.point3);
        if (this.angle3 == null) this.angle3 = this.myFigure.getAngle(this.point1, this.point3, this.point2);
    }
      
    public boolean equals(Obj o)
    {
        if (o == this) return true;
        if (!(o instanceof ObjTriangle)) return false;
        ObjTriangle ot = (ObjTriangle)o;
        if (this.point1 != ot.point1) return false;
        if (this.point2 != ot.point2) return false;
        if (this.point3 != ot.point3) return false;
        return true;
    }

    public boolean isSame(Obj o)	// Even if points are not in the right order!
    {
        if (o == this) return true;
        if (!(o instanceof ObjTriangle)) return false;
        ObjTriangle og = (ObjTriangle)o;
        
        // Counts identity matches over all nine pairs. Example: ABC against BCA gives A = point3,
        // B = point1, C = point2, so acc = 3 and the triangles match; a shared pair of points
        // alone gives only 2.
        int acc = 0;
        if (this.point1 == og.point1) acc++;
        if (this.point1 == og.point2) acc++;
        if (this.point1 == og.point3) acc++;
        if (this.point2 == og.point1) acc++;
        if (this.point2 == og.point2) acc++;
        if (this.point2 == og.point3) acc++;
        if (this.point3 == og.point1) acc++;
        if (this.point3 == og.point2) acc++;
        if (this.point3 == og.point3) acc++;
        if (acc != 3) return false;
       return true;
    }

    public int getAngleNbr(ObjAngle a)
    {
    	// Angles are matched by identity against the cached angles; 0 means not an angle of this
    	// triangle.
    	this.initAngles();
        if (a == this.angle1) return 1;
        if (a == this.angle2) return 2;
        if (a == this.angle3) return 3;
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
        }
        return null;
    }

    // Return side of polygon relative to 2 strings of points 
    public int getSegmentNbr(String s)
    {
    	// The string needs at least two characters, else charAt throws; only the first two are
    	// read as point names.
    	return this.getSegmentNbr(this.myFigure.getPoint(s.charAt(0)), this.myFigure.getPoint(s.charAt(1)));
    }

    // Return side of polygon relative to 2 points 
    public int getSegmentNbr(ObjPoint p1, ObjPoint p2)
    {
        if (p1 == null  ||  p2 == null) return 0;
        // Side n lies opposite point n, in either direction: BC or CB in triangle ABC both give 1,
        // and AC gives 2.
        if (((p1 == this.point2) && (p2 == this.point3)) || ((p1 == this.point3) && (p2 == this.point2))) return 1;
        if (((p1 == this.point1) && (p2 == this.point3)) || ((p1 == this.point3) && (p2 == this.point1))) return 2;
        if (((p1 == this.point1) && (p2 == this.point2)) || ((p1 == this.point2) && (p2 == this.point1))) return 3;
        return 0;
    }

    public boolean contains(ObjPoint p)
    {
        if (p == this.point1) return true;
        if (p == this.point2) return true;
        if (p == this.point3) return true;
        return false;
    }

    public boolean contains(ObjAngle a)
    {
        // The angle must be non-null; its centre is checked as a vertex first, then the angle
        // itself against the three cached angles.
        if (!this.contains(a.ptc)) return false;
        this.initAngles();
        if ((a != this.angle1) && (a != this.angle2) && (a != this.angle3)) return false;
        return true;
    }
    
    // String representation of object
    public String toString()
    {
        return "Triangle(label='" + this.label + "',points={"
        	+ this.point1 + "," + this.point2 + "," + this.point3 + "})";
    }
}
