/*
 * Treats an ObjLine as oriented: its first stored point is the start. Two oriented lines are equal
 * when they share two points and the same first point, and sameLine maps both back to the figure's
 * line through their first two points.
 */
package fenveNex.proofed;

import java.util.Vector;

public class ObjOLine extends ObjLine
{
    public ObjOLine(String label, Figure figure, Vector points)
    {
        super(label, figure, points);
    }

    public ObjOLine(String label , Figure figure, ObjPoint P1, ObjPoint P2)
    {
    	super(label, figure, P1, P2);
    }

    // Returns true if the 2 objects are equal oriented lines starting at the same point
    public boolean equals(Obj o)
    {
    	if (!super.equals(o)) return false;
        if (!(o instanceof ObjOLine)) return false;
        ObjLine ol = (ObjOLine)o;
        if (this.point(0) != ol.point(0)) return false;
        return true;
    }

    public ObjLine getLine()
    {
        // The figure lookup may return null; sameLine then reports false.
        return this.myFigure.getLine(this.point(0),this.point(1));
    }

    public boolean sameLine(ObjOLine oline)
    {
        if (oline == this) return true;
        if (oline == null) return false;
        ObjLine myline = this.getLine();
        ObjLine otheroline = oline.getLine();
        // Direction is ignored here: A→B and B→A match when both resolve to the same non-null line
        // instance.
        if ((myline != null) && (myline == otheroline)) return true;
        return false;
    }

    // Return the line name for the class
    public String lineName()
    {
        return "OLine";
    }
}
