/*
 * Models a circle figure element whose center and radius are either absolute values or derived
 * from other elements: fec supplies the center, and the distance between fer1 and fer2 supplies
 * the radius. Text input goes through ParseInstanciation for named values, then ParseAddListIds
 * resolves the three reference labels, and then ParseReconstruct fills in positions. Reconstruct
 * and Move later refresh the same state from the dependencies. Geometry queries (nearest point,
 * distance, intersections with other circles and arcs, tangent slope, zone tests) all read the
 * shared xc, yc, r fields. Draw renders it as an outline, a dashed outline or a filled disc.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Dependency slots: fec gives the center, and fer1 with fer2 give the radius as the distance
 * between their points. fer2 equal to this marks a free radius, as tested by IsAnyRadius.
 */
class feCircle
    extends fe
{
    /**
     * The constructors start the center at -1000 and the radius at -1 as unset markers.
     * ParseInstanciation tests -1000 to know whether the other center coordinate has already been
     * read, and ParseReconstruct only fills values still equal to -1.
     */
    protected double xc, yc, r; // Center/Radius coordinates
    /**
     * x4 and y4 are set only by the full constructor and copied by getClone; x5 and y5 are
     * overwritten by Readjust and ApplyReadjust.
     */
    protected double x4, y4, x5, y5; // Center/Radius coordinates
    protected fe fec, fer1, fer2;
    /**
     * Staging pair filled by Readjust and copied into x5, y5 by ApplyReadjust.
     */
    protected double rx5, ry5; // Random point of new position
    /**
     * Draw paints the compass only when this differs from its initial value 1000.05, so that value
     * means no compass.
     */
    protected double ShowCompass = 1000.05;

    /**
     * Set by NoZoneOutside and NoZoneInside; GetZoneSignature then reports 'S' instead of 'O' or
     * 'I' for that side.
     */
    protected boolean noZoneOutside = false, noZoneInside = false;

    /**
     * Chooses between a filled disc and an outline in Draw, the type code from GetType and the
     * FullCircle or Circle keyword when printing.
     */
    protected boolean isFull = false;

    /**
     * A negative value leaves the lineThickness passed to Draw unchanged for full circles;
     * BORDERTHICKNESS in ParseInstanciation sets it, truncated to int.
     */
    protected int borderThickness = -1;

    /**
     * Leaves the circle unplaced and with no dependencies; its geometry must come from parsing or
     * reconstruction before it is drawn or queried.
     */
    public feCircle()
    {
        xc = -1000;
        yc = -1000;
        r = -1;
        fer1 = fer2 = fec = null;
    }

    public feCircle(boolean isFull)
    {
        this.isFull = isFull;
        xc = -1000;
        yc = -1000;
        r = -1;
        fer1 = fer2 = fec = null;
    }

    /**
     * Fully specified circle; the references are stored as given, so the caller's element objects
     * are shared.
     */
    public feCircle(fe fer1, fe fer2, fe fec,
                    double xc, double yc, double r,
                    double x4, double y4, double x5, double y5)
    {
        this.xc = xc;
        this.yc = yc;
        this.r = r;
        this.x4 = x4;
        this.y4 = y4;
        this.x5 = x5;
        this.y5 = y5;
        this.fer1 = fer1;
        this.fer2 = fer2;
        this.fec = fec;
    }

    /**
     * Overrides the correspondent method in fe.
     */
    public fe getClone(boolean useTwin)
    {
        // When useTwin is set and a twin exists, that object is overwritten in place instead of
        // allocating a new circle.
        feCircle e = (useTwin && twinBrother != null ?
                      (feCircle) twinBrother : new feCircle());
        // Base fields are copied first, then the circle fields, with dependency references shared
        // rather than duplicated. ShowCompass, borderThickness and the zone flags are not assigned
        // here.
        super.clone(e, useTwin);
        e.xc = xc;
        e.yc = yc;
        e.r = r;
        e.x4 = x4;
        e.y4 = y4;
        e.x5 = x5;
        e.y5 = y5;
        e.fer1 = fer1;
        e.fer2 = fer2;
        e.fec = fec;
        e.rx5 = this.rx5;
        e.ry5 = this.ry5;
        e.isFull = isFull;

        return e;
    }

    /**
     * Overrides the correspondent method in fe.
     */
    public void ReplaceReferences(fe oldFe, fe newFe)
    {
        // Each slot is checked on its own, so an element used in several slots is replaced in
        // every one of them.
        if (fer1 == oldFe)
            fer1 = newFe;
        if (fer2 == oldFe)
            fer2 = newFe;
        if (fec == oldFe)
            fec = newFe;
    }

    /********************************************************************
      *	SetXC
      *
      ********************************************************************/
    public void SetXC(double yyy)
    {
        xc = yyy;
    }

    /********************************************************************
      *	SetYC
      *
      ********************************************************************/
    public void SetYC(double xxx)
    {
        yc = xxx;
    }

    /********************************************************************
      *	SetR
      *
      ********************************************************************/
    public void SetR(double xxx)
    {
        r = xxx;
    }

    /********************************************************************
      *	GetType
      *
      ********************************************************************/
    public int GetType()
    {
        // Full discs and outlines report different type codes, so callers can tell them apart.
        if (isFull)
            return 43;
        else
            return 5;
    }

    /******************************************************************
     * Recalc
     ******************************************************************/
    public void Recalc()
    {
    }

    /********************************************************************
      *	ParseReconstruct
      *
      ********************************************************************/
    public void ParseReconstruct(ContainerFE container, int sizex, int sizeY)
    {
        // Starts as reconstructed; the flag is cleared only when a dependency can't be
        // reconstructed, in which case fallback values are used instead.
        IsReconstructed = true;
        // First we reconstruct the center point
        if (fec != null)
        {
            fePoint p;

            // Dependencies are reconstructed on demand, depth first, before their points are read.
            if (!fec.GetIsReconstructed())
                fec.ParseReconstruct(container, sizex, sizeY);

            if (fec.GetIsReconstructed())
            {
                p = fec.GetRandomPoint();
                xc = p.GetX();
                yc = p.GetY();
            }
            else
            {
                FigBase.PrintlnDebug("feCircle::Reconstruct: couldn't reconstruct (fec)!!");
                // Unlike Reconstruct, parse-time reconstruction keeps coordinates already read
                // from input and only fills those still equal to -1.
                if (xc == -1)
                    xc = fe.GetRandomPos(sizex);
                if (yc == -1)
                    yc = fe.GetRandomPos(sizeY);
                IsReconstructed = false;
            }
        }
        // If the center point is not specified we just take any
        else
        {
            // With no center element, a random position is picked only for a coordinate still
            // equal to -1, so parsed values survive.
            if (xc == -1)
                xc = fe.GetRandomPos(sizex);
            if (yc == -1)
                yc = fe.GetRandomPos(sizeY);
        }

        // Now we reconstruct the radius
        if (fer1 != null && fer2 != null && fer2 != this)
        {
            // The radius is derived only when both ends exist and fer2 isn't this circle itself;
            // otherwise an explicit radius is kept and only -1 is replaced.
            fePoint p, q;

            if (!fer1.GetIsReconstructed())
                fer1.ParseReconstruct(container, sizex, sizeY);

            if (!fer2.GetIsReconstructed())
                fer2.ParseReconstruct(container, sizex, sizeY);

            if (fer1.GetIsReconstructed() && fer2.GetIsReconstructed())
            {
                p = fer1.GetRandomPoint();
                q = fer2.GetRandomPoint();
                // The radius is the Euclidean distance between the two points; for example (0,0)
                // and (3,4) give 5.
                r = Math.sqrt((p.GetX() - q.GetX()) * (p.GetX() - q.GetX()) +
                              (p.GetY() - q.GetY()) * (p.GetY() - q.GetY()));
            }
            else
            {
                FigBase.PrintlnDebug("feCircle::Reconstruct: couldn't reconstruct (r)!!");
                // The fallback bound is a quarter of the area's diagonal: sizex 400 and sizeY 300
                // give a diagonal of 500, so 125 is passed to GetRandomPos.
                if (r == -1)
                    r = fe.GetRandomPos((int) (Math.sqrt(sizex * sizex + sizeY * sizeY) / 4.0)); // Fallback radius
                IsReconstructed = false;
            }
        }
        else if (r == -1)
            r = fe.GetRandomPos((int) (Math.sqrt(sizex * sizex + sizeY * sizeY) / 4.0)); // Fallback radius
    }

    /********************************************************************
     * ParseInstanciation
     ********************************************************************/
    protected void ParseInstanciation(ParseRecall rec, ContainerFE container)
    {
        // Reads one NAME = number assignment; the name is upper-cased, so the keywords match in
        // any case.
        NextToken(rec);
        String s = new String(rec.sval.toUpperCase());
        NextToken(rec);
        // A missing '=' is reported through ParseError.
        if (rec.ttype != '=')
            this.ParseError(rec, "'=' expected");

        NextNumber(rec);
        double d = parseValue(rec);
        if (s.equals("XC"))
        {
            // Center coordinates are converted to screen space as a pair, so the first of XC or YC
            // is stored raw and the second one triggers conversion of both. Here xc is assigned
            // first, while the conversion of yc still reads the raw yc, so both use the
            // unconverted values.
            if (yc != -1000)
            {
                xc = container.ToCoordScreenXRotate(d, yc);
                yc = container.ToCoordScreenYRotate(d, yc);
            }
            else
                xc = d;
        }
        else if (s.equals("YC"))
        {
            if (xc != -1000)
            {
                // yc is computed before xc is overwritten, so both conversions read the raw xc.
                yc = container.ToCoordScreenYRotate(xc, d);
                xc = container.ToCoordScreenXRotate(xc, d);
            }
            else
                yc = d;
        }
        else if (s.equals("R"))
            r = container.ToCoordScreenR(d);
        else if (s.equals("DASHLENGTH"))
            BrokenLength = d;
        else if (s.equals("DASHSPACE"))
            BrokenSpace = d;
        else if (s.equals("BORDERTHICKNESS"))
            borderThickness = (int) d;
        else
            this.ParseError(rec, "unexpected variable name");
    }

    /********************************************************************
     * ParseAddListIds
     ********************************************************************/
    public void ParseAddListIds(ContainerFE container)
    {
        // ListIds holds three labels in the order center, first radius end, second radius end; '-'
        // means no reference.
        if (ListIds.elementAt(0).equals("-"))
            fec = null;
        else
            fec = container.GetElementByLabelCheck((String) ListIds.elementAt(0));

        // For the radius ends, the circle's own label resolves to this, which marks a free radius.
        if (ListIds.elementAt(1).equals("-"))
            fer1 = null;
        else if (ListIds.elementAt(1).equals(theLabel))
            fer1 = this;
        else
            fer1 = container.GetElementByLabelCheck((String) ListIds.elementAt(1));

        if (ListIds.elementAt(2).equals("-"))
            fer2 = null;
        else if (ListIds.elementAt(2).equals(theLabel))
            fer2 = this;
        else
            fer2 = container.GetElementByLabelCheck((String) ListIds.elementAt(2));

        // The label list is discarded once it is resolved, so this runs once per parsed element.
        ListIds = null;
    }

    /********************************************************************
      *	PrintFigureElement
      *
      ********************************************************************/
    public void PrintFigureElement(ContainerFE container)
    {
        // Debug listing to standard output; references are shown by ID, while the recall form
        // prefers labels.
        if (theLabel != null)
            System.out.print(theLabel + "=");
        else
            System.out.print(GetID() + "=");

        if (isFull)
            System.out.print("FullCircle (");
        else
            System.out.print("Circle (");

        if (fec != null)
            System.out.print(fec.GetID());
        else
            System.out.print("-");

        System.out.print(",");
        if (fer1 != null)
            System.out.print(fer1.GetID());
        else
            System.out.print("-");

        System.out.print(",");
        if (fer2 != null)
            System.out.print(fer2.GetID());
        else
            System.out.print("-");

        System.out.print(")");

        // Coordinates are converted back to grid units for display.
        System.out.println(" at (xc=" + container.ToCoordGridX(xc) + "," +
                           "yc=" + container.ToCoordGridY(yc) + "," +
                           "r=" + container.ToCoordGridR(r) + ");");
    }

    /********************************************************************
      *	PrintFigureElementForRecall
      *
      ********************************************************************/
    public String PrintFigureElementForRecall(ContainerFE container)
    {
        // Builds the text form that can be parsed back: the keyword, three references (label
        // preferred, else ID, '-' when empty), and an optional at (...) part with the absolute
        // values that the references don't determine.
        String print = "";
        if (isFull)
            print += "FullCircle (";
        else
            print += "Circle (";

        // Center reference
        if (fec != null)
        {
            if (fec.theLabel != null)
                print += fec.theLabel;
            else
                print += fec.GetID();
        }
        else
            print += "-";

        print += ",";
        // One radius point reference
        if (fer1 != null)
        {
            if (fer1.theLabel != null)
                print += fer1.theLabel;
            else
                print += fer1.GetID();
        }
        else
            print += "-";

        print += ",";
        // Radius's other end point reference
        if (fer2 != null)
        {
            if (fer2.theLabel != null)
                print += fer2.theLabel;
            else
                print += fer2.GetID();
        }
        else
            print += "-";

        print += ")";

        // When the center and both radius ends are all other elements and the circle wasn't drawn
        // by the user, the references alone define it and no absolute values are written.
        if (fer1 != null && fer2 != null && fer1 != this && fer2 != this &&
            fec != null && !GetIsUserDrawn())
            return print;
        else
        {
            // Absolute parameters
            print += " at (";
            // The center is written only when no center element fixes it or the circle is user
            // drawn.
            if (fec == null || GetIsUserDrawn())
                print += "xc=" + container.ToCoordGridX(xc) + "," +
                        "yc=" + container.ToCoordGridY(yc);
            // The radius is written when it isn't derived from two other elements; for example,
            // fec set and fer2 == this gives " at (r=...)".
            if (fer1 == null || fer2 == null || fer1 == this || fer2 == this ||
                GetIsUserDrawn())
            {
                // The comma separates r from a center written just before it.
                if (fec == null || GetIsUserDrawn())
                    print += ",";
                print += "r=" + container.ToCoordGridR(r);
            }
            print += ")";
        }

        return print;
    }

    /********************************************************************
      *	isCircle
      *
      ********************************************************************/
    public boolean isCircle()
    {
        return true;
    }

    /********************************************************************
     * GetXC
     ********************************************************************/
    public double GetXC()
    {
        return xc;
    }

    /********************************************************************
     * GetYC
     ********************************************************************/
    public double GetYC()
    {
        return yc;
    }


    /********************************************************************
     * GetR
     ********************************************************************/
    public double GetR()
    {
        return r;
    }

    /********************************************************************
     * GetX4
     ********************************************************************/
    public double GetX4()
    {
        return x4;
    }

    /********************************************************************
     * GetY4
     ********************************************************************/
    public double GetY4()
    {
        return y4;
    }

    /********************************************************************
     * GetX5
     ********************************************************************/
    public double GetX5()
    {
        return x5;
    }

    /********************************************************************
     * GetY5
     ********************************************************************/
    public double GetY5()
    {
        return y5;
    }


    /********************************************************************
     * GetFEC
     ********************************************************************/
    public fe GetFEC()
    {
        return fec;
    }

    /********************************************************************
     * GetFER1
     ********************************************************************/
    public fe GetFER1()
    {
        return fer1;
    }

    /********************************************************************
     * GetFER2
     ********************************************************************/
    public fe GetFER2()
    {
        return fer2;
    }

    /********************************************************************
     * SetFER2
     ********************************************************************/
    public void SetFER2(fe l)
    {
        fer2 = l;
    }

    /********************************************************************
     * IsAnyRadius
     ********************************************************************/
    public boolean IsAnyRadius()
    {
        // The radius is free when the second end refers to the circle itself, as ParseAddListIds
        // sets for its own label.
        if (fer2 != this)
            return false;
        else
            return true;
    }

    /********************************************************************
     * ReplaceElement
     ********************************************************************/
    public void ReplaceElement(fe oldfe, fe newfe)
    {
        // Same slot-by-slot replacement as ReplaceReferences; one element filling several slots is
        // replaced in all of them.
        if (fer1 == oldfe)
            fer1 = newfe;
        if (fer2 == oldfe)
            fer2 = newfe;
        if (fec == oldfe)
            fec = newfe;
    }

    /********************************************************************
     * isBasedOn
     ********************************************************************/
    public boolean isBasedOn(fe f)
    {
        // Direct dependency test only; isBasedFarOn follows the chain. With f null, it is true
        // whenever any slot is empty.
        if (f == fer1 || f == fer2 || f == fec)
            return true;
        else
            return false;
    }

    /********************************************************************
     * isBasedFarOn
     ********************************************************************/
    public boolean isBasedFarOn(fe f)
    {
        if (isBasedOn(f))
            return true;

        boolean yesno = false;

        // Self references in the radius slots are skipped, so the recursion doesn't re-enter this
        // circle through them.
        yesno = (fer1 == null ? false : (fer1 != this ? fer1.isBasedFarOn(f) : false));
        if (yesno == true)
            return true;

        yesno = (fer2 == null ? false : (fer2 != this ? fer2.isBasedFarOn(f) : false));
        if (yesno == true)
            return true;

        if (fec == null)
            return false;

        return fec.isBasedFarOn(f);
    }

    /********************************************************************
     * isBasedOnNothing
     ********************************************************************/
    public boolean isBasedOnNothing()
    {
        if (fer1 == null && fer2 == null && fec == null)
            return true;
        else
            return false;
    }

    /********************************************************************
     * Readjust
     * Calculates a fePoint on its fer2, and assignes its point x5 and y5 to their
     * new values
     ********************************************************************/
    public void Readjust(ContainerFE container)
    {
        // fer2 must be non-null here. Both the staging pair and x5, y5 receive the point, so
        // calling ApplyReadjust right after changes nothing.
        fePoint f = fer2.GetRandomPoint();
        rx5 = f.GetX();
        ry5 = f.GetY();
        x5 = rx5;
        y5 = ry5;
    }

    /********************************************************************
     * ApplyReadJust
     ********************************************************************/
    public void ApplyReadjust()
    {
        // Commits the point last staged by Readjust.
        x5 = rx5;
        y5 = ry5;
    }

    // Reconstruct for calculation of intersection resolution
    /********************************************************************
     * Reconstruct
     ********************************************************************/
    public void Reconstruct(ContainerFE container, int sizex, int sizeY)
    {
        // Unlike ParseReconstruct, this always picks a new random center when there is no center
        // element, and a new random radius when the radius isn't derived from two other elements.
        IsReconstructed = true;
        // First we reconstruct the center point
        if (fec != null)
        {
            fePoint p;

            // Dependencies go through Reconstruct too, so the whole chain is refreshed.
            if (!fec.GetIsReconstructed())
                fec.Reconstruct(container, sizex, sizeY);

            if (fec.GetIsReconstructed())
            {
                p = fec.GetRandomPoint();
                xc = p.GetX();
                yc = p.GetY();
            }
            else
            {
                FigBase.PrintlnDebug("feCircle::Reconstruct: couldn't reconstruct (fec)!!");
                // When the center element fails, a random center is used and the circle is marked
                // not reconstructed.
                xc = fe.GetRandomPos(sizex);
                yc = fe.GetRandomPos(sizeY);
                IsReconstructed = false;
            }
        }
        // If the center point is not specified we just take any
        else
        {
            xc = fe.GetRandomPos(sizex);
            yc = fe.GetRandomPos(sizeY);
        }

        // Now we reconstruct the radius
        if (fer1 == null || fer2 == null || fer2 == this)
        {
            // The early return keeps the derived-radius code below from reading a missing end.
            r = fe.GetRandomPos((int) (Math.sqrt(sizex * sizex + sizeY * sizeY) / 4.0)); // Fallback radius
            return;
        }

        fePoint p, q;

        if (!fer1.GetIsReconstructed())
            fer1.Reconstruct(container, sizex, sizeY);

        if (!fer2.GetIsReconstructed())
            fer2.Reconstruct(container, sizex, sizeY);

        if (fer1.GetIsReconstructed() && fer2.GetIsReconstructed())
        {
            p = fer1.GetRandomPoint();
            q = fer2.GetRandomPoint();
            r = Math.sqrt((p.GetX() - q.GetX()) * (p.GetX() - q.GetX()) +
                          (p.GetY() - q.GetY()) * (p.GetY() - q.GetY()));
        }
        else
        {
            FigBase.PrintlnDebug("feCircle::Reconstruct: couldn't reconstruct (r)!!");
            r = fe.GetRandomPos((int) (Math.sqrt(sizex * sizex + sizeY * sizeY) / 4.0)); // Fallback radius
            IsReconstructed = false;
        }
    }

    /********************************************************************
     * Move
     ********************************************************************/
    public void Move(ContainerFE container, int sizex, int sizeY)
    {
        // Only follows dependencies. Values with no reference, or whose reference isn't
        // reconstructed after moving, keep their current value, and the circle stays marked
        // reconstructed.
        IsReconstructed = true;
        // First we reconstruct the center point
        if (fec != null)
        {
            fePoint p;

            if (!fec.GetIsReconstructed())
                fec.Move(container, sizex, sizeY);

            if (fec.GetIsReconstructed())
            {
                p = fec.GetRandomPoint();
                xc = p.GetX();
                yc = p.GetY();
            }
        }

        // Now we reconstruct the radius
        if (fer1 == null || fer2 == null || fer2 == this)
            return;

        fePoint p, q;

        if (!fer1.GetIsReconstructed())
            fer1.Move(container, sizex, sizeY);

        if (!fer2.GetIsReconstructed())
            fer2.Move(container, sizex, sizeY);

        if (fer1.GetIsReconstructed() && fer2.GetIsReconstructed())
        {
            p = fer1.GetRandomPoint();
            q = fer2.GetRandomPoint();
            r = Math.sqrt((p.GetX() - q.GetX()) * (p.GetX() - q.GetX()) +
                          (p.GetY() - q.GetY()) * (p.GetY() - q.GetY()));
        }
    }

    /********************************************************************
     * GetNewPoint
     ********************************************************************/
    public fePoint GetNewPoint(double maxPos)
    {
        // maxPos is a fraction of a full turn, taken with a negative sign: 0.25 gives alpha -π/2
        // and so the point (xc, yc - r), while 0 gives (xc + r, yc).
        double alpha = -2 * Math.PI * maxPos;

        // Rotating the element by alpha
        return new fePoint(xc + r * Math.cos(alpha),
                           yc + r * Math.sin(alpha));
    }

    public double GetPosition(double x, double y)
    {
        // Scales the value Tl.calcAngle returns for the center and the point by 1/360.
        return Tl.calcAngle(xc, yc, x, y) / 360;
    }

    /********************************************************************
     * canExtend
     ********************************************************************/
    public boolean canExtend(fe f)
    {
        // Arcs are handled as feCircle through the cast. Two elements match only when their
        // centers agree within 1e-9 and their radii within 1e-7.
        if (!f.isArc() && !f.isCircle())
            return false;

        feCircle c = (feCircle) f;

        if (Math.abs(xc - c.xc) > 0.000000001 ||
            Math.abs(yc - c.yc) > 0.000000001)
            return false;

        if (Math.abs(r - c.r) > 0.0000001)
            return false;

        return true;
    }

    /********************************************************************
     * Extend
     ********************************************************************/
    public void Extend(fe f)
    {
        // There is nothing to do
    }

    /********************************************************************
     * GetDistanceTo
     ********************************************************************/
    public double GetDistanceTo(double xp, double yp)
    {
        // Returns the squared gap between the point and the circle line, not the distance itself.
        // For center (0,0) and r 5, the point (6,8) has cre 100 and gives (10-5)^2 = 25, while
        // (3,4) gives 0. Both branches compute the same square.
        double cre = (xp - xc) * (xp - xc) + (yp - yc) * (yp - yc);

        if (cre > r * r)
            return (Math.sqrt(cre) - r) * (Math.sqrt(cre) - r);
        else
            return (r - Math.sqrt(cre)) * (r - Math.sqrt(cre));
    }

    /********************************************************************
     * GetCloserPointOld
     ********************************************************************/
    public fePoint GetCloserPointOld(double xp, double yp)
    {
        // xp==xc && yp==yc -> we give (xc,yc+r)
        if (xp == xc && yp == yc)
            return new fePoint(xc, yc + r);

        // xp==xc && yp>yc -> we give (xc,yc+r)
        // xp==xc && yp<yc -> we give (xc,yc-r)
        else if (xp == xc)
        {
            // A vertical line through the center can't be written as y = a x + b, so the point
            // straight above or below is chosen directly. A point exactly at the center has no
            // direction and gets (xc, yc + r).
            if (yp > yc)
                return new fePoint(xc, yc + r);
            else
                return new fePoint(xc, yc - r);
        }

        // else
        double a = (yp - yc) / (xp - xc);
        // The line through the center and the point is y = a x + b. Substituting it into the
        // circle gives alfa x^2 + 2 beta x + c = 0, whose two roots are where the line crosses the
        // circle.
        double b = (xp * yc - xc * yp) / (xp - xc);

        double alfa = 1 + a * a;
        double beta = a * (b - yc) - xc;

        double delta = (beta) * (beta) - alfa * ((b - yc) * (b - yc) + xc * xc - r * r);
        double x1, x2, y1, y2;

        // For example, with center (0,0), r 5 and point (10,0): a 0, b 0, alfa 1, beta 0 and delta
        // 25, so the roots are x = ±5 and (5,0) is the closer one.
        if (Math.abs(delta) < 0.00001) // 1 point
        {
            x1 = -beta / alfa;
            y1 = a * x1 + b;
            return new fePoint(x1, y1);
        }
        // 2 points
        else if (delta > 0)
        {
            x1 = (-beta + Math.sqrt(delta)) / alfa;
            y1 = a * x1 + b;
            x2 = (-beta - Math.sqrt(delta)) / alfa;
            y2 = a * x2 + b;

            // Compare the distances

            if ((xp - x1) * (xp - x1) + (yp - y1) * (yp - y1) <
                (xp - x2) * (xp - x2) + (yp - y2) * (yp - y2))
                return new fePoint(x1, y1);
            else
                return new fePoint(x2, y2);

        }
        else
        {
            // A line through the center always crosses the circle, so a negative delta can only
            // come from rounding; the top point (xc, yc + r) is returned.
            FigBase.PrintlnDebug("\t\tPROBLEM: delta<0 in feCircle::GetCloserPoint!!");
            // The same as 1 point
            return new fePoint(xc, yc + r);
        }
    }

    /********************************************************************
     * GetCloserPoint
     ********************************************************************/
    public void GetCloserPoint(fePoint out, double xp, double yp)
    {
        // xp==xc && yp==yc -> we give (xc,yc+r)
        if (xp == xc && yp == yc)
        {
            // Same computation as GetCloserPointOld, but the result is written into the caller's
            // point instead of a new one, so out must be non-null.
            out.SetX(xc);
            out.SetY(yc + r);
            return;
        }

        double x1, x2, y1, y2;
        // xp==xc && yp>yc -> we give (xc,yc+r)
        // xp==xc && yp<yc -> we give (xc,yc-r)
        if (xp == xc)
        {
            if (yp > yc)
            {
                out.SetX(xc);
                out.SetY(yc + r);
                return;
            }
            else
            {
                out.SetX(xc);
                out.SetY(yc - r);
                return;
            }
        }
        // else
        else
        {
            // a is the slope and b the y-intercept of the line through the center and (xp, yp).
            double a = (yp - yc) / (xp - xc);
            double b = (xp * yc - xc * yp) / (xp - xc);

            double alfa = 1 + a * a;
            double beta = a * (b - yc) - xc;

            double delta = (beta) * (beta) - alfa * ((b - yc) * (b - yc) + xc * xc - r * r);

            if (Math.abs(delta) < 0.00001) // 1 point
            {
                x1 = -beta / alfa;
                y1 = a * x1 + b;
                out.SetX(x1);
                out.SetY(y1);
                return;
            }
            // 2 points
            else if (delta > 0)
            {
                x1 = (-beta + Math.sqrt(delta)) / alfa;
                y1 = a * x1 + b;
                x2 = (-beta - Math.sqrt(delta)) / alfa;
                y2 = a * x2 + b;

                // Compare the distances

                if ((xp - x1) * (xp - x1) + (yp - y1) * (yp - y1) <
                    (xp - x2) * (xp - x2) + (yp - y2) * (yp - y2))
                {
                    out.SetX(x1);
                    out.SetY(y1);
                    return;
                }
                else
                {
                    out.SetX(x2);
                    out.SetY(y2);
                    return;
                }
            }
            else
            {
                // A negative delta is only possible through rounding, since the line passes
                // through the center.
                FigBase.PrintlnDebug("\t\tPROBLEM: delta<0 in feCircle::GetCloserPoint!!");
                // The same as 1 point
                out.SetX(xc);
                out.SetY(yc + r);
                return;
            }
        }
    }

    /********************************************************************
      *	Draw
      *
      ********************************************************************/
    public void Draw(FigEd fe, Graphics g, int lineThickness)
    {
        int d;

        // If circle is a full circle
        if (isFull)
        {
            // A set borderThickness replaces the caller's thickness for the rest of this call,
            // including the dashed outline below.
            if (borderThickness >= 0)
                lineThickness = borderThickness; // Replacing the border line thickness

            // A dashed full disc isn't filled; only its dashed arcs and the optional inner fill
            // are drawn.
            if (isBroken == false)
                g.fillOval(fe.drawX(xc - r), fe.drawY(yc - r),
                           (int) Math.round(2 * r * fe.getZoom()), (int) Math.round(2 * r * fe.getZoom()));

            // Runs when the circle is dashed or has a background color different from the current
            // one. The inner disc is inset by the line thickness (half of it when dashed), which
            // leaves a ring in the current color. For example, thickness 4 at zoom 1 with r 20
            // fills a disc 32 wide, offset by 4.
            if (isBroken || (bgColorElement != null && !bgColorElement.equals(g.getColor())))
            {
                Color orgColor = g.getColor();
                if (bgColorElement != null)
                    g.setColor(bgColorElement);
                d = lineThickness;
                if (isBroken)
                    d = d / 2;
                g.fillOval(fe.drawX(xc - r) + d, fe.drawY(yc - r) + d,
                           (int) Math.round(2 * r * fe.getZoom() - 2 * d), (int) Math.round(2 * r * fe.getZoom() - 2 * d));
                // Restores the caller's color so later drawing isn't affected.
                g.setColor(orgColor);
            }
        }

        // If circle is broken
        if (isBroken)
        {
            double newRot;
            // The dash length in degrees is BrokenLength / r radians. For example, r 50,
            // BrokenLength 10 and BrokenSpace 5 give newRot ≈ 11.46 (drawn as 11), nBroken =
            // (int)(314.16/15) + 1 = 21 and dalpha ≈ 17.14.
            newRot = 180.0 * BrokenLength / r / Math.PI;

            int nBroken = (int) (2 * Math.PI * r / (BrokenLength + BrokenSpace)) + 1;

            double alpha = 0.0, dalpha = 360.0 / nBroken;
            // Broken arcs drawing
            for (int i = 0; i < nBroken; i++)
            {
                // Start angles and extents are truncated to whole degrees for each dash.
                fe.drawArc(g, fe.drawX(xc - r), fe.drawY(yc - r),
                           (int) Math.round(2 * r * fe.getZoom()), (int) Math.round(2 * r * fe.getZoom()), (int) alpha, (int) newRot);

                // Broken arcs outline drawing
                if (lineThickness > 1) // Outline drawing
                {
                    // There are two thickening strategies, chosen by the Pack check. This one
                    // draws concentric arcs grown and shrunk by 0 up to lineThickness/2 + 1 in
                    // steps of 0.2; the other redraws the arc shifted by offsets from
                    // -lineThickness/2 to lineThickness/2.
                    if (Pack.removeFix("fix0536b"))
                    {
                        double rtt = 0;
                        for (rtt = 0; rtt <= lineThickness / 2 + 1; rtt += 0.2)
                        {
                            fe.drawArc(g, fe.drawX(xc - r - rtt), fe.drawY(yc - r - rtt),
                                       (int) Math.round(2 * (r + rtt) * fe.getZoom()), (int) Math.round(2 * (r + rtt) * fe.getZoom()), (int) alpha, (int) newRot);
                            fe.drawArc(g, fe.drawX(xc - r + rtt), fe.drawY(yc - r + rtt),
                                       (int) Math.round(2 * (r - rtt) * fe.getZoom()), (int) Math.round(2 * (r - rtt) * fe.getZoom()), (int) alpha, (int) newRot);
                        }
                    }
                    else
                    {
                        double rtt = 0;
                        // lineThickness / 2 is integer division, so thickness 3 sweeps offsets
                        // from -1 to 1.
                        for (rtt = -lineThickness / 2; rtt <= lineThickness / 2; rtt += 0.2)
                        {
                            fe.drawArc(g, fe.drawX(xc - r - rtt), fe.drawY(yc - r - rtt),
                                       (int) Math.round(2 * (r + rtt) * fe.getZoom()), (int) Math.round(2 * (r + rtt) * fe.getZoom()), (int) alpha, (int) newRot);
                            fe.drawArc(g, fe.drawX(xc - r), fe.drawY(yc - r - rtt),
                                       (int) Math.round(2 * r * fe.getZoom()), (int) Math.round(2 * r * fe.getZoom()), (int) alpha, (int) newRot);
                            fe.drawArc(g, fe.drawX(xc - r - rtt), fe.drawY(yc - r),
                                       (int) Math.round(2 * r * fe.getZoom()), (int) Math.round(2 * r * fe.getZoom()), (int) alpha, (int) newRot);
                        }
                    }
                }

                alpha += dalpha;
            }
        }
        else if (!isFull)
        {

            // Normal circle drawing
            fe.drawArc(g, fe.drawX(xc - r), fe.drawY(yc - r),
                       (int) Math.round(2 * r * fe.getZoom()), (int) Math.round(2 * r * fe.getZoom()), 0, 360);

            // Normal circle outline drawing
            if (lineThickness > 1) // Outline drawing
            {
                // Same two thickening strategies as for dashes, applied to the whole 0 to 360
                // degree outline; thickness 3 gives offsets from 0 to 2 here.
                if (Pack.removeFix("fix0536b"))
                {
                    double th = 0;
                    for (th = 0; th <= lineThickness / 2 + 1; th += 0.2)
                    {
                        fe.drawArc(g, fe.drawX(xc - r - th), fe.drawY(yc - r - th),
                                   (int) Math.round(2 * (r + th) * fe.getZoom()), (int) Math.round(2 * (r + th) * fe.getZoom()), 0, 360);
                        fe.drawArc(g, fe.drawX(xc - r + th), fe.drawY(yc - r + th),
                                   (int) Math.round(2 * (r - th) * fe.getZoom()), (int) Math.round(2 * (r - th) * fe.getZoom()), 0, 360);
                    }
                }
                else
                {
                    double th = 0;
                    for (th = -lineThickness / 2; th <= lineThickness / 2; th += 0.2)
                    {
                        fe.drawArc(g, fe.drawX(xc - r - th), fe.drawY(yc - r - th),
                                   (int) Math.round(2 * r * fe.getZoom()), (int) Math.round(2 * r * fe.getZoom()), 0, 360);
                        fe.drawArc(g, fe.drawX(xc - r), fe.drawY(yc - r - th),
                                   (int) Math.round(2 * r * fe.getZoom()), (int) Math.round(2 * r * fe.getZoom()), 0, 360);
                        fe.drawArc(g, fe.drawX(xc - r - th), fe.drawY(yc - r),
                                   (int) Math.round(2 * r * fe.getZoom()), (int) Math.round(2 * r * fe.getZoom()), 0, 360);
                        fe.drawArc(g, fe.drawX(xc - r - th), fe.drawY(yc - r + th),
                                   (int) Math.round(2 * r * fe.getZoom()), (int) Math.round(2 * r * fe.getZoom()), 0, 360);
                    }
                }
            }
        }

        // Should we draw the compass?
        if (ShowCompass != 1000.05)
        {
            // The compass is drawn at the circle's center and radius, using the ShowCompass value.
            TlCompass comp = new TlCompass(fe);
            comp.DrawCompass(g, xc, yc, r, ShowCompass, true);
        }

        // The label anchor is the rightmost point of the circle, in drawing coordinates.
        xlbl = fe.drawX(xc + r);
        ylbl = fe.drawY(yc);
    }

    /**
     * Compares the squared distance minus r^2, not the distance, against the tolerance. For r 10
     * and a point at distance 10.3, the difference is 6.09: it is accepted only under the
     * tolerance of 7 that applies when the Pack check returns false. The tolerance of 1 always
     * applies.
     */
    protected boolean PointIsReallyOn(double xp, double yp)
    {
        if (((Pack.removeFix("fix0556") == false && Math.abs((xp - xc) * (xp - xc) + (yp - yc) * (yp - yc) - r * r) < 7.0)
              || Math.abs((xp - xc) * (xp - xc) + (yp - yc) * (yp - yc) - r * r) < 1.0))
            return true;
        else
            return false;
    }

    /********************************************************************
     * GetIntersections
     * For two circles with different YC, subtracting the two circle
     * equations gives y as a linear function of x. Substituting it into
     * the first equation gives alfa*x^2 + 2*beta*x + theta = 0, so
     * x = (-beta +/- sqrt(beta^2 - alfa * theta)) / alfa
     * (if delta<0 there is no intersection...).
     * If both centers share the same YC, x is obtained directly and y
     * follows from the first equation.
     ********************************************************************/
    public feIntersection GetIntersections(fe fe,
                                           ContainerFE container,
                                           boolean Greedy)
    {
        feIntersection itx0 = null, itx1 = null;

        // Intersections with a line are computed by the line, with this circle passed as the other
        // element.
        if (fe.isLine())
            return fe.GetIntersections(this, container, Greedy);

        // If it's an arc or a circle...
        if (fe.isArc() || fe.isCircle())
        {
            // Arcs are cast to feCircle and intersected as full circles. Each candidate point goes
            // through GetCorrectIntersection, and a null result drops it.
            feCircle c = (feCircle) fe;
            double xc1 = c.GetXC(), yc1 = c.GetYC(), r1 = c.GetR();

            // Example: circles (0,0) r 5 and (0,8) r 5 give alfa 1, beta 0 and theta -9, so delta
            // is 9. That yields x = ±3 and y = 32/8 = 4, that is (3,4) and (-3,4).
            if (yc != yc1) // The first option
            {
                double alfa, beta, theta, delta;

                alfa = 1 + (xc1 - xc) / (yc1 - yc) * ((xc1 - xc) / (yc1 - yc));
                beta = -xc + (yc - ((r - r1) * (r + r1) / 2 + (xc1 + xc) * (xc1 - xc) / 2 + (yc1 + yc) * (yc1 - yc) / 2) / (yc1 - yc)) * (xc1 - xc) / (yc1 - yc);
                theta = xc * xc + (yc - r) * (yc + r) + ((r - r1) * (r + r1) / 2 + (xc1 + xc) * (xc1 - xc) / 2 + (yc1 + yc) * (yc1 - yc) / 2) * ((r - r1) * (r + r1) / 2 + (xc1 + xc) * (xc1 - xc) / 2 + (yc1 + yc) * (yc1 - yc) / 2) / (yc1 - yc) / (yc1 - yc) - 2 * yc * ((r - r1) * (r + r1) / 2 + (xc1 + xc) * (xc1 - xc) / 2 + (yc1 + yc) * (yc1 - yc) / 2) / (yc1 - yc);

                delta = beta * beta - alfa * theta;

                // An absolute delta below 1e-5 is treated as tangency, a single point.
                if (Math.abs(delta) < 0.00001) // One Intersection
                {
                    double x = -beta / alfa;
                    double y = ((r - r1) * (r + r1) / 2 + (xc1 + xc) * (xc1 - xc) / 2 + (yc1 + yc) * (yc1 - yc) / 2 - x * (xc1 - xc)) / (yc1 - yc);

                    // If the single candidate is rejected, control falls through to the final
                    // return of null.
                    if ((itx0 = GetCorrectIntersection(c, container, x, y,
                                                       getAngle(x, y, xc, yc, xc1, yc1), Greedy)) != null)
                        return itx0;
                }
                else if (delta > 0)
                {
                    double x1 = (-beta + Math.sqrt(delta)) / alfa;
                    double y1 = ((r - r1) * (r + r1) / 2 + (xc1 + xc) * (xc1 - xc) / 2 + (yc1 + yc) * (yc1 - yc) / 2 - x1 * (xc1 - xc)) / (yc1 - yc);
                    double x2 = (-beta - Math.sqrt(delta)) / alfa;
                    double y2 = ((r - r1) * (r + r1) / 2 + (xc1 + xc) * (xc1 - xc) / 2 + (yc1 + yc) * (yc1 - yc) / 2 - x2 * (xc1 - xc)) / (yc1 - yc);

                    itx0 = GetCorrectIntersection(c, container, x1, y1,
                                                  getAngle(x1, y1, xc, yc, xc1, yc1), Greedy);
                    itx1 = GetCorrectIntersection(c, container, x2, y2,
                                                  getAngle(x2, y2, xc, yc, xc1, yc1), Greedy);

                    // When both candidates survive, they are linked as twins of each other and the
                    // first is returned; otherwise whichever one survived is returned, or null.
                    if (itx0 != null) // x1, y1
                    {
                        if (itx1 != null) // x2, y2
                        {
                            itx0.SetTwin(itx1);
                            itx1.SetTwin(itx0);
                        }
                        return itx0;
                    }
                    else
                        return itx1;
                }
            }
            else if (xc != xc1) // Second option: YC1 == YC2
            {
                // Here delta works out to r^2 - (x - xc)^2. Example: circles (0,0) r 5 and (8,0) r
                // 5 give x = 4 and delta = 25 - 16 = 9, so y = ±3. Concentric circles reach
                // neither branch and return null.
                double x = (r - r1) * (r + r1) / 2 / (xc1 - xc) + (xc + xc1) / 2,
                        aux = (yc - r) * (yc + r) + (x - xc) * (x - xc),
                        delta = yc * yc - aux;

                if (Math.abs(delta) < 0.00001) // One intersection !!
                {
                    if ((itx0 = GetCorrectIntersection(c, container, x, yc, getAngle(x, yc, xc, yc, xc1, yc1), Greedy)) != null)
                        return itx0;
                }
                else if (delta > 0) // Two possible intersections
                {
                    double y = yc + Math.sqrt(delta);

                    itx0 = GetCorrectIntersection(c, container, x, y, getAngle(x, y, xc, yc, xc1, yc1), Greedy);

                    y = yc - Math.sqrt(delta);

                    itx1 = GetCorrectIntersection(c, container, x, y, getAngle(x, y, xc, yc, xc1, yc1), Greedy);

                    if (itx0 != null)
                    {
                        if (itx1 != null)
                        {
                            itx0.SetTwin(itx1);
                            itx1.SetTwin(itx0);
                        }
                        return itx0;
                    }
                    else
                        return itx1;
                }
            }
            // else there are no intersections (YC1==YC2 && XC1==XC2)
            return null;
        }

        // If no circle or arc, forget it!
        return null;
    }

    /**
     * Angle in degrees between the line from (x,y) to (x1,y1) and the line from (xcc,ycc) to
     * (x1,y1). It uses the inverse slopes dx/dy and the tangent difference formula, so the result
     * lies in (-90, 90]. Example: intersection (3,4) with centers (0,0) and (0,8) gives shift 0.75
     * and a -0.75, so atan(-1.5/0.4375) ≈ -73.74.
     */
    private double getAngle(double x1, double y1, double x, double y,
                            double xcc, double ycc)
    {
        double alpha, shift = 0.0;

        if ((y1 != y))
        {
            shift = (x1 - x) / (y1 - y);
            if (y1 != ycc)
            {
                double a;

                a = (x1 - xcc) / (y1 - ycc);
                // Perpendicular lines make the denominator zero, which is reported as 90.
                if ((1 + a * shift) == 0)
                    alpha = 90;
                else
                    alpha = Math.atan((a - shift) / (1 + a * shift)) * 180 /
                            Math.PI;
            }
            else
            {
                if (shift == 0)
                    alpha = 90;
                else
                    alpha = Math.atan(1 / shift) * 180 / Math.PI;
            }
        }
        else
        {
            // When the first line is horizontal, the angle follows from the inverse slope a of the
            // second line alone; when both are horizontal it is 0.
            if (y1 != ycc)
            {
                double a;
                a = (x1 - xcc) / (y1 - ycc);
                if (a == 0)
                    alpha = 90;
                else
                    alpha = Math.atan(-1 / a) * 180 / Math.PI;
            }
            else
                alpha = 0;
        }

        return alpha;
    }

    /********************************************************************
     * GetM
     * Returns the M define as part of the equation y = M*x+b
     ********************************************************************/
    public double GetM(double xPoint, double yPoint)
    {
        // Slope of the tangent at the point, perpendicular to the radius: center (0,0) and point
        // (3,4) give -3/4. A point level with the center has a vertical tangent, which is returned
        // as Double.MAX_VALUE.
        if (yPoint != yc)
            return (xc - xPoint) / (yPoint - yc);
        else
            return Double.MAX_VALUE;
    }

    /********************************************************************
      *	GetZoneSignature
      *  Returns the character signaling in which zone a circle is based
      *
      ********************************************************************/
    public char GetZoneSignature(double xPoint, double yPoint)
    {
        double yy;

        // Hidden circles return a blank, so they take no part in zone signatures.
        if (isHideGray || isHideWhite)
            return ' ';

        // The test point is (xPoint, yPoint + 1), the same row offset that GetZoneXIntercept uses.
        yy = yPoint + 1;

        // Compares squared distances: the point counts as on the curve when |d^2 - r^2| < 1e-6.
        if (Math.abs((xPoint - xc) * (xPoint - xc) + (yy - yc) * (yy - yc) - r * r) < 0.000001)
        {
            return 'X'; // x indicates a point which is part of the curve
        }
        else if ((xPoint - xc) * (xPoint - xc) + (yy - yc) * (yy - yc) > r * r)
        {
            if (noZoneOutside)
                return 'S'; // s indicates not revealing zone
            else
                return 'O'; // o indicates outside zone of circle
        }
        else
        {
            if (noZoneInside)
                return 'S'; // s indicates not revealing zone
            else
                return 'I'; // i indicates inside zone of circle
        }
    }

    /********************************************************************
      *	addZoneLabel
      *  Adds the label of this circle to the zone label list
      *
      ********************************************************************/
    public void addZoneLabel(Vector labelVector)
    {
        if (isHideGray || isHideWhite)
            return;

        // Hidden circles add no label, by the same test GetZoneSignature uses.
        labelVector.addElement(GetLabel());
    }

    /********************************************************************
      *	NoZoneOutside
      *
      ********************************************************************/
    public void NoZoneOutside()
    {
        noZoneOutside = true;
    }

    /********************************************************************
      *	NoZoneInside
      *
      ********************************************************************/
    public void NoZoneInside()
    {
        noZoneInside = true;
    }

    /********************************************************************
     * isFull
     ********************************************************************/
    public boolean isFull()
    {
        return isFull;
    }

    /********************************************************************
      *	GetBorderThickness
      ********************************************************************/
    public final int GetBorderThickness()
    {
        return borderThickness;
    }

    /********************************************************************
     * GetZoneXIntercept
     ********************************************************************/
    public Vector GetZoneXIntercept(double yp)
    {
        // Returns, as strings, the x values where row yp + 1 crosses the circle, or null when that
        // row misses it.
        double yy = yp + 1;

        if (!(yc - r <= yy && yc + r >= yy))
            return null;

        Vector x = new Vector();

        // A tangent row gives just xc, without the 0.5 shift applied in the two-point case.
        if ((yc - r) == yy || (yc + r) == yy)
        {
            // There is just one point
            x.addElement(String.valueOf(xc));
            return x;
        }

        // Example: center (0,0), r 5 and yp 2 give row 3 and a half chord of sqrt(25-9) = 4, hence
        // -4.5 and 3.5.
        double x1 = -Math.sqrt(r * r - (yy - yc) * (yy - yc)) + xc - 0.5;
        double x2 = Math.sqrt(r * r - (yy - yc) * (yy - yc)) + xc - 0.5;

        x.addElement(String.valueOf(x1));
        x.addElement(String.valueOf(x2));

        return x;
    }

}
