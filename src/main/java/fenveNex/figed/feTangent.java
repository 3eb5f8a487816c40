/*
 * Models a tangent as a start point (x,y) and a direction point (x2,y2), each of which can be tied
 * to a parent element (fep, fe2) at a parametric position (pos, pos2). Reconstruct,
 * ParseReconstruct and Move recompute both points from the parents, first recursing into any
 * parent not yet reconstructed. Loading runs in stages: ParseInstanciation reads coordinate
 * assignments, ParseAddListIds resolves the two parent labels, then ParseReconstruct fills in
 * whatever is still unset. Drawing renders a double-headed arrow at the start point, aligned with
 * the direction.
 */
package fenveNex.figed;

import java.awt.Graphics;

//******************************************************************************
class feTangent extends fePointDrawn
{
    protected double x2,y2;  // (x,y) is the start point, (x2,y2) the direction point
    /**
     * Element the direction point is derived from, or null when (x2,y2) is free.
     */
    protected fe    fe2;
    /**
     * Parametric position on fe2 that is passed to fe2.GetNewPoint when the direction point is
     * recomputed.
     */
    protected double pos2;

    //==========================================================================
    public feTangent()
    {
        // -1000 marks the direction point as not yet read; ParseInstanciation checks x2 and y2
        // against it to decide whether the partner coordinate is already known.
        x2 = -1000; y2 = -1000;
        fe2 = null;
    }

    //--------------------------------------------------------------------------
    public feTangent(fe a_fep, fe a_fe2, double a_x, double a_y, double a_x2, double a_y2)
    {
        x=a_x; y=a_y; x2=a_x2; y2=a_y2; fep=a_fep; fe2=a_fe2;
        Recalc();
    }

    //--------------------------------------------------------------------------
    public feTangent(double a_x, double a_y, double a_dx, double a_dy)
    {
        // Direction is given as an offset, so the start (2,3) with offset (1,0) stores the
        // direction point (3,3).
        x=a_x; y=a_y; x2=a_dx+a_x; y2=a_dy+a_y; fep=null; fe2=null;
        Recalc();
    }

    //==========================================================================
    public fe getClone(boolean cloneToTwin)
    {
        feTangent fct=null;
        // When cloning to the twin, the existing twin object is overwritten in place rather than a
        // new element being allocated.
        if (cloneToTwin && (twinBrother!=null)) fct = (feTangent)twinBrother;
        else                                    fct = new feTangent();
        super.clone(fct, cloneToTwin);
        fct.x=x; fct.y=y;   fct.x2=x2; fct.y2=y2;
        fct.fep=fep; fct.fe2=fe2; fct.pos=pos; fct.pos2=pos2;
        return fct;
    }

    //--------------------------------------------------------------------------
    public void Redirect()
    {
        // Mirrors the direction point through the start point so that the direction points toward
        // larger x, or, when vertical, toward smaller y; e.g. start (0,0), direction (-2,1)
        // becomes (2,-1).
        if (x2<x || (x2==x && y2>y))
        {
            x2 = x + (x-x2); y2 = y + (y-y2);
        }
    }

    //--------------------------------------------------------------------------
    public void addTangent(feTangent pe_comp)
    {
        // Aligns this tangent's orientation with pe_comp and then adds pe_comp's direction vector
        // to it. Closeness is measured between pe_comp's direction point and this direction point
        // or its mirror through (x,y).
        double d_x=0,d_y=0,dp_x=0,dp_y=0,dm_x=0,dm_y=0;
        d_x  = (pe_comp.x2-x2)*(pe_comp.x2-x2);
        d_y  = (pe_comp.y2-y2)*(pe_comp.y2-y2);
        dp_x = (pe_comp.x2-(x+(x-x2)))*(pe_comp.x2-(x+(x-x2)));
        dp_y = (pe_comp.y2-(y+(y-y2)))*(pe_comp.y2-(y+(y-y2)));
        // Example: this (0,0)->(1,0), pe_comp (0,0)->(-1,0): d=4 and dp=0, so the point flips to
        // (-1,0), and the next line adds (-1,0), giving (-2,0).
        if ((dp_x+dp_y)<(d_x+d_y)) { x2 = x + (x-x2); y2 = y + (y-y2); }
        x2 += pe_comp.x2-pe_comp.x; y2 += pe_comp.y2-pe_comp.y;
    }

    //--------------------------------------------------------------------------
    public feTangent Normalize()
    {
        // Scales the direction vector to length 1 while keeping the start point; if both points
        // coincide, length is 0 and the coordinates become NaN.
        double length = Math.sqrt((x2-x)*(x2-x) + (y2-y)*(y2-y));
        x2 = x + ((x2-x)/length);
        y2 = y + ((y2-y)/length);
        return this;
    }

    //--------------------------------------------------------------------------
    public double GetSlope()
    {
        // Slope is dy/dx, e.g. (0,0)->(2,1) gives 0.5; a vertical tangent returns a fixed large
        // constant instead of dividing by zero.
        if (x2!=x)
            return (y2-y)/(x2-x);
        // vertical tangent
        return 987654321.0;
    }

    //--------------------------------------------------------------------------
    public void SetSlope(double a_slope)
    {
        // Places the direction point one unit right and a_slope units along y, so GetSlope
        // afterwards returns a_slope; slope 2 at (1,1) gives (2,3).
        x2 = x+1;
        y2 = y+a_slope;
    }

    //--------------------------------------------------------------------------
    public void Recalc()
    {
    }

    //--------------------------------------------------------------------------
    public void ReplaceReferences(fe fe_old, fe fe_new)
    {
        // Both slots are checked on their own, so an element used as both parents is replaced in
        // both.
        if (fep==fe_old)
            fep = fe_new;
        if (fe2==fe_old)
            fe2 = fe_new;
    }

    //--------------------------------------------------------------------------
    public int GetType()
    {
        return 19;
    }

    //==========================================================================
    public void ParseReconstruct(ContainerFE s, int maxX, int maxY)
    {
        // Set before the parents are processed; each failure branch below clears it again.
        IsReconstructed = true;
        if (fep!=null)
        {
            // Parents are rebuilt on demand, so the order in which callers reconstruct elements
            // does not matter for this tangent.
            if (!fep.GetIsReconstructed()) fep.ParseReconstruct(s, maxX, maxY);
            if (fep.GetIsReconstructed())
            {
                fePoint pe_from = fep.GetNewPoint(pos);
                x = pe_from.GetX(); y = pe_from.GetY();
            }
            else
            {
                FigBase.PrintlnDebug("feLine::ParseReconstruct: couldn't reconstruct (fep)!!");
                // Only coordinates still at -1 are randomized, so values read by
                // ParseInstanciation are kept.
                if (x==-1) x = fe.GetRandomPos(maxX);
                if (y==-1) y = fe.GetRandomPos(maxY);
                IsReconstructed = false;
            }
        }
        else
        {
            if (x==-1) x = fe.GetRandomPos(maxX);
            if (y==-1) y = fe.GetRandomPos(maxY);
        }

        // The direction point follows the same rules as the start point, using fe2 and pos2.
        if (fe2!=null)
        {
            if (!fe2.GetIsReconstructed()) fe2.ParseReconstruct(s, maxX, maxY);
            if (fe2.GetIsReconstructed())
            {
                fePoint pe_to = fe2.GetNewPoint(pos2);
                x2 = pe_to.GetX(); y2 = pe_to.GetY();
            }
            else
            {
                FigBase.PrintlnDebug("feLine::ParseReconstruct: couldn't reconstruct (fe2)!!");
                if (x2==-1) x2 = fe.GetRandomPos(maxX);
                if (y2==-1) y2 = fe.GetRandomPos(maxY);
                IsReconstructed = false;
            }
        }
        else
        {
            if (x2==-1) x2 = fe.GetRandomPos(maxX);
            if (y2==-1) y2 = fe.GetRandomPos(maxY);
        }
    }

    //--------------------------------------------------------------------------
    protected void ParseInstanciation(ParseRecall f_in, ContainerFE s)
    {
        // Expects the token sequence "name = number"; the name is upper-cased, so matching is
        // case-insensitive.
        NextToken(f_in);
        String name = new String(f_in.sval.toUpperCase());
        NextToken(f_in);
        if (f_in.ttype!='=') ParseError(f_in, "'=' expected");
        NextNumber(f_in);
        double value = parseValue(f_in);

        if      (name.equals("X1"))
        {
            // The pair is converted through the container's rotated screen mapping only once both
            // coordinates are known; the first of the pair is stored raw.
            if ((y!=-1000))
            {
                x=s.ToCoordScreenXRotate(value, y); y=s.ToCoordScreenYRotate(value, y);
            }
            else
                x=value;
        }
        else if (name.equals("Y1"))
        {
            if ((x!=-1000))
            {
                y=s.ToCoordScreenYRotate(x, value); x=s.ToCoordScreenXRotate(x, value);
            }
            else
                y=value;
        }
        else if (name.equals("X2"))
        {
            // Since the default constructor sets y2 to -1000, reading "X2=3, Y2=5" stores 3 raw
            // and then converts the pair (3,5) when Y2 arrives.
            if ((y2!=-1000))
            {
                x2=s.ToCoordScreenXRotate(value, y2); y2=s.ToCoordScreenYRotate(value, y2);
            }
            else
                x2=value;
        }
        else if (name.equals("Y2"))
        {
            if ((x2!=-1000))
            {
                // y2 is computed before x2 is overwritten, because both conversions need the raw
                // x2.
                y2=s.ToCoordScreenYRotate(x2, value); x2=s.ToCoordScreenXRotate(x2, value);
            }
            else
                y2=value;
        }
        else
            ParseError(f_in, "unexpected variable name");
    }

    //--------------------------------------------------------------------------
    public void ParseAddListIds(ContainerFE s)
    {
        // ListIds holds the two parent labels collected while parsing; "-" stands for no parent.
        if (((String)ListIds.elementAt(0)).equals("-"))
            fep = null;
        else
            fep = s.GetElementByLabelCheck(((String)ListIds.elementAt(0)));

        if (((String)ListIds.elementAt(1)).equals("-"))
            fe2 = null;
        else
            fe2 = s.GetElementByLabelCheck(((String)ListIds.elementAt(1)));
        // Cleared after resolution, so this method can run only once per parse.
        ListIds = null;
    }

    //==========================================================================
    public void PrintFigureElement(ContainerFE s)
    {
        // Debug output to standard output, with coordinates converted to grid units.
        if (theLabel!=null) System.out.print(theLabel + "[" + GetID() + "]=");
        else		         System.out.print(GetID() + "=");
        System.out.print("Tangent (");
        if (fep!=null)
        {
            if (fep.theLabel!=null)  System.out.print(fep.theLabel);
            else                     System.out.print(fep.GetID());
        }
        else                         System.out.print("-");
        System.out.print(",");
        if (fe2!=null)
        {
            if (fe2.theLabel!=null)  System.out.print(fe2.theLabel);
            else                     System.out.print(fe2.GetID());
        }
        else                         System.out.print("-");
        System.out.print(")");
        System.out.println(" at (x1="+s.ToCoordGridX(x)+",y1="+s.ToCoordGridY(y)+",x2="+s.ToCoordGridX(x2)+",y2="+s.ToCoordGridY(y2)+");");
    }

    //--------------------------------------------------------------------------
    public String PrintFigureElementForRecall(ContainerFE s)
    {
        // Builds the text form: the parent labels (or IDs, or "-"), then coordinates only where
        // they cannot be derived.
        String out = new String("");

        out += "Tangent (";
        if (fep!=null)
        {
            if (fep.theLabel!=null)
                out += fep.theLabel;
            else
                out += fep.GetID();
        }
        else
            out += "-";
        out += ",";
        if (fe2!=null)
        {
            if (fe2.theLabel!=null)
                out += fe2.theLabel;
            else
                out += fe2.GetID();
        }
        else
            out += "-";
        out += ")";

        // Coordinates are written for free points, or for both points when the element is
        // user-drawn; e.g. fep set, fe2 null, not user-drawn gives "Tangent (A,-) at
        // (x2=..,y2=..)".
        if (fep==null || fe2==null || GetIsUserDrawn())
        {
            out += " at (";
            if (fep==null || GetIsUserDrawn()) out += "x1=" + s.ToCoordGridX(x) + ",y1=" + s.ToCoordGridY(y);
            if (fe2==null  || GetIsUserDrawn())
            {
                // The separating comma is added only when the x1/y1 part was written.
                if (fep==null || GetIsUserDrawn()) out += ",";
                out += "x2=" + s.ToCoordGridX(x2) + ",y2=" + s.ToCoordGridY(y2);
            }
            out += ")";
        }

        return out;
    }

    //**************************************************************************
    // SPECIAL TANGENT FUNCTIONS
    //**************************************************************************

    public boolean isTangent()  { return true; }
    public final double GetX1()  { return x;  }
    public final double GetY1()  { return y;  }
    public final double GetX2()  { return x2; }
    public final double GetY2()  { return y2; }
    /**
     * Direction vector components, relative to the start point.
     */
    public final double GetXP()  { return x2-x; }
    public final double GetYP()  { return y2-y; }

    //==========================================================================
    // WHERE AM I ON
    //==========================================================================

    //--------------------------------------------------------------------------
    public void ReplaceElement(fe fE1, fe fE2)
    {
        // Does the same slot replacement as ReplaceReferences.
        if ((fep==fE1)) fep =fE2;
        if ((fe2==fE1)) fe2 =fE2;
    }

    //--------------------------------------------------------------------------
    public boolean isBasedOn(fe fE1)
    {
        if ((fE1==fep) || (fE1==fe2))
            return true;
        else
            return false;
    }

    //--------------------------------------------------------------------------
    public boolean isBasedFarOn(fe fE1)
    {
        // Checks dependency transitively by recursing through every non-null parent, so a tangent
        // whose parent depends on fE1 counts as based on it.
        if (isBasedOn(fE1))
            return true;
        if (fep==null)
        {
            if (fe2==null)
                return false;
            else
                return fe2.isBasedFarOn(fE1);
        }
        else
        {
            if (fe2==null)
                return fep.isBasedFarOn(fE1);
            else
            {
                if (fep.isBasedFarOn(fE1) || fe2.isBasedFarOn(fE1))
                    return true;
                else
                    return false;
            }
        }
    }

    //--------------------------------------------------------------------------
    public boolean isBasedOnNothing()
    {
        if ((fep==null) && (fe2==null))
            return true;
        else
            return false;
    }

    //==========================================================================
    public void Reconstruct(ContainerFE s, int maxX, int maxY)
    {
        // Unlike ParseReconstruct, a free or failed point is always given new random coordinates,
        // whatever its current value.
        IsReconstructed = true;
        if (fep!=null)
        {
            if (!fep.GetIsReconstructed()) fep.Reconstruct(s, maxX, maxY);
            if (fep.GetIsReconstructed())
            {
                fePoint pe_from = fep.GetNewPoint(pos);
                x = pe_from.GetX(); y = pe_from.GetY();
            }
            else
            {
                FigBase.PrintlnDebug("feLine::Reconstruct: couldn't reconstruct (fe1)!!");
                x = fe.GetRandomPos(maxX); y = fe.GetRandomPos(maxY);
                IsReconstructed = false;
            }
        }
        else
        {
            x = fe.GetRandomPos(maxX); y = fe.GetRandomPos(maxY);
        }

        if (fe2!=null)
        {
            if (!fe2.GetIsReconstructed()) fe2.Reconstruct(s, maxX, maxY);
            if (fe2.GetIsReconstructed())
            {
                fePoint pe_to = fe2.GetNewPoint(pos2);
                x2 = pe_to.GetX(); y2 = pe_to.GetY();
            }
            else
            {
                FigBase.PrintlnDebug("feLine::Reconstruct: couldn't reconstruct (fe2)!!");
                x2 = fe.GetRandomPos(maxX); y2 = fe.GetRandomPos(maxY);
                IsReconstructed = false;
            }
        }
        else
        {
            x2 = fe.GetRandomPos(maxX); y2 = fe.GetRandomPos(maxY);
        }
    }

    //==========================================================================
    public void Move(ContainerFE s, int maxX, int maxY)
    {
        // Points whose parent is null or not reconstructed keep their current coordinates; there
        // is no random fallback, and IsReconstructed stays true.
        IsReconstructed = true;
        if (fep!=null)
        {
            if (!fep.GetIsReconstructed()) fep.Move(s, maxX, maxY);
            if (fep.GetIsReconstructed())
            {
                fePoint pe_from = fep.GetNewPoint(pos);
                x = pe_from.GetX(); y = pe_from.GetY();
            }
        }
        if (fe2!=null)
        {
            if (!fe2.GetIsReconstructed()) fe2.Move(s, maxX, maxY);
            if (fe2.GetIsReconstructed())
            {
                fePoint pe_to = fe2.GetNewPoint(pos2);
                x2 = pe_to.GetX(); y2 = pe_to.GetY();
            }
        }
    }

    //==========================================================================
    public fePoint GetNewPoint(double pos)
    {
        // Linear interpolation along the tangent: pos 0 is the start point and 1 the direction
        // point; x=0, x2=4, pos=0.5 gives x=2.
        return new fePoint(x+(pos*(x2-x)),y+(pos*(y2-y)));
    }

    //--------------------------------------------------------------------------
    public double GetPosition(double a_x, double a_y)
    {
        // Inverse of GetNewPoint, using x unless the tangent is vertical; x=0, x2=4, a_x=1 gives
        // 0.25. Coincident points return 0.
        if (x!=x2)
            return (a_x-x)/(x2-x);
        else if (y!=y2)
            return (a_y-y)/(y2-y);
        return 0;
    }

    // ========================================================================
    // Draws a double-headed arrow centered on (xpc,ypc) with a tick in the middle
    protected void DrawTangent(FigEd fe, Graphics gr, double alpha, double xpc, double ypc)
    {
        // Half-length of the arrow: the tool's length scaled by the editor zoom.
        double l    = new TlTangent(theApplet).GetLength();
        double ff   = (fe.getZoom()*l);
        double calp = Math.cos(alpha), salp = Math.sin(alpha);
        // The two arrow tips lie at -ff and +ff along the rotated axis, relative to the centre.
        double xp1 = Tl.rotateCoordXcs(-ff,0,calp,salp), yp1 = Tl.rotateCoordYcs(-ff,0,calp,salp);
        double xp2 = Tl.rotateCoordXcs(ff,0,calp,salp),  yp2 = Tl.rotateCoordYcs(ff,0,calp,salp);
        fe.drawLine(gr, (int)(xpc+xp1), (int)(ypc+yp1), (int)(xpc+xp2), (int)(ypc+yp2));
        // Each barb runs from a tip to a point ff/5 back along the axis and ff/10 off it, on
        // either side.
        fe.drawLine(gr, (int)(xpc+xp1), (int)(ypc+yp1), (int)(xpc+Tl.rotateCoordXcs(-ff+ff/5,ff/10,calp,salp)), (int)(ypc+Tl.rotateCoordYcs(-ff+ff/5,ff/10,calp,salp)));
        fe.drawLine(gr, (int)(xpc+xp1), (int)(ypc+yp1), (int)(xpc+Tl.rotateCoordXcs(-ff+ff/5,-ff/10,calp,salp)), (int)(ypc+Tl.rotateCoordYcs(-ff+ff/5,-ff/10,calp,salp)));
        fe.drawLine(gr, (int)(xpc+xp2), (int)(ypc+yp2), (int)(xpc+Tl.rotateCoordXcs(ff-ff/5,ff/10,calp,salp)), (int)(ypc+Tl.rotateCoordYcs(ff-ff/5,ff/10,calp,salp)));
        fe.drawLine(gr, (int)(xpc+xp2), (int)(ypc+yp2), (int)(xpc+Tl.rotateCoordXcs(ff-ff/5,-ff/10,calp,salp)), (int)(ypc+Tl.rotateCoordYcs(ff-ff/5,-ff/10,calp,salp)));
        // The middle tick is perpendicular to the axis and spans ff/10 on each side of the centre.
        fe.drawLine(gr, (int)(xpc+Tl.rotateCoordXcs(0,-ff/10,calp,salp)), (int)(ypc+Tl.rotateCoordYcs(0,-ff/10,calp,salp)), (int)(xpc+Tl.rotateCoordXcs(0,ff/10,calp,salp)), (int)(ypc+Tl.rotateCoordYcs(0,ff/10,calp,salp)));
    }

    //--------------------------------------------------------------------------
    public void Draw(FigEd fe, Graphics gr, int dm)
    {
        // calcAngle's result is taken as degrees, negated and converted to radians before it is
        // used to rotate the arrow offsets.
        double alpha = -Tl.calcAngle(x, y, x2, y2)*Math.PI/180;
        // Draws in a brighter shade of the current colour, which stays set on the Graphics
        // afterwards.
        gr.setColor(gr.getColor().brighter());
        DrawTangent(fe,gr,alpha,fe.drawX(x),fe.drawY(y));
        // The label is anchored at the drawn start point.
        xlbl = fe.drawX(x);
        ylbl = fe.drawY(y);
    }

    //--------------------------------------------------------------------------
    public feIntersection GetIntersections(fe fE, ContainerFE s, boolean withInvis){ return null; }

    //--------------------------------------------------------------------------
    protected boolean PointIsReallyOn(double aX, double aY) { return false; }

    //--------------------------------------------------------------------------
    public double GetDistanceTo(double aX, double aY)
    {
        // Returns the squared distance to the start point only; from (0,0) to (3,4) it gives 25,
        // not 5.
        return (x-aX)*(x-aX)+(y-aY)*(y-aY);
    }

    //--------------------------------------------------------------------------
    public void Readjust(ContainerFE s)
    {
    }

    public void ApplyReadjust()  {}

    // ========================================================================
    public double GetM(double aXY, double aMX){return -1;}

    //--------------------------------------------------------------------------
    public boolean canExtend(fe fE1){return false;}

    //--------------------------------------------------------------------------
    public void Extend(fe fE1){}


}
