/*
 * An arc in the figure editor, stored as an feCircle (center, radius, a center element fec and
 * radial elements fer1/fer2) plus a start angle and a sweep in degrees; y is computed as yc minus
 * r·sin, so angles run counterclockwise on a y-down screen. ParseInstanciation fills fields from
 * "name = value" tokens, then ParseReconstruct or Move places the center from fec and takes the
 * radius either from the two radial elements or, for open arcs, from the largest candidate found
 * through the GetArcRadius* helpers on intersections and sibling arcs. Readjust computes a sweep
 * that covers the arc's intersections into rstartAngle/rarcAngle; DrawReadjust animates toward it
 * and ApplyReadjust commits it.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Graphics;

/**
 * Angle fields may leave [0,360): the constructor keeps startAngle in [-90,270], Readjust and
 * Extend can move it by 360, and Extend can set a sweep of 361.
 */
class feArc extends feCircle {
  private double startAngle;	// in degrees
  private double arcAngle; 	// in degrees
  /**
   * Set by MoveCenter before it moves fec, so each later or re-entrant call during the same pass
   * skips moving the center again; SetIsReconstructed clears it together with IsReconstructed.
   */
  private boolean isCenterReconstructed;


  // after Readjust
  private double rstartAngle;
  /**
   * rstartAngle and rarcAngle hold the target sweep from Readjust, read by DrawReadjust for
   * interpolation and copied into the live angles by ApplyReadjust.
   */
  private double rarcAngle;


  // fec - center FE
  // fer1 - first radial FE
  // fer2 - second radial FE
  // x4, y4, x5, y5 - points on radial lines
  protected FigEd theApplet;


  /**
   * Both angles start at the marker 1.2345678E07, which ParseReconstruct turns into a full circle
   * (start 0, sweep 360) if parsing never set them.
   */
  public feArc (FigEd applet) {
    theApplet = applet;
    startAngle = 1.2345678E07;
    arcAngle = 1.2345678E07;
  }

  public feArc (fe fecc,
							 fe ffer1,
						   fe ffer2,
						   double xxc,
						   double yyc,
						   double rr,
						   double xx4,
						   double yy4,
						   double xx5,
						   double yy5,
						   double ssa,
						   double aa,
						   FigEd applet) {
    // feCircle stores the center, radius, referenced elements and radial points; this constructor
    // only adds the normalized angles.
    super (fecc, ffer1, ffer2, xxc, yyc, rr, xx4, yy4, xx5, yy5);
    theApplet = applet;

    // A negative sweep is turned into a positive one ending where the old one started: ssa=30,
    // aa=-60 gives ssa=-30, aa=60.
    if (aa < 0) {
      // normalize a negative arc
      ssa += aa;
      aa = - aa;
    }


    // Each check shifts at most once by 360, so ssa=-120 becomes 240, but a value below -450 or
    // above 630 stays outside [-90,270].
    if (ssa < -90) {
	  		ssa += 360;
    } // if
	  	if (ssa > 270) {
	  		ssa -= 360;
    } // if

    startAngle = ssa;
    arcAngle = aa;
  } // feArc



  /**
   * When appending and a twin already exists, that twin is reused and overwritten; the cast
   * assumes twinBrother is an feArc.
   */
  public fe getClone (boolean fappend) {
    feArc clone;
    if (fappend && (twinBrother != null)) clone = (feArc) twinBrother;
    else clone = new feArc (theApplet);

    // The feCircle fields are copied by super.clone and then assigned again below, so the clone
    // ends up with this arc's values either way.
    super.clone (clone, fappend);		// feCircle;

    // feArc
    clone.xc = xc;
    clone.yc = yc;
    clone.r = r;
    clone.x4 = x4;
    clone.y4 = y4;
    clone.x5 = x5;
    clone.y5 = y5;
    clone.fer1 = fer1;
    clone.fer2 = fer2;
    clone.fec = fec;
    clone.rx5 = rx5;
    clone.ry5 = ry5;
    clone.startAngle = startAngle;
    clone.arcAngle = arcAngle;
    clone.isCenterReconstructed = isCenterReconstructed;

    // Readjust
    clone.rstartAngle = rstartAngle;
    clone.rarcAngle = rarcAngle;

    return clone;
  } // getClone




  public void SetStartAngle (double val) {
   	startAngle = val;
  }
  public void SetArcAngle (double val) {
   	arcAngle = val;
  }


  /**
   * Returns the fixed type code 4 for arcs.
   */
  public int GetType () {
		return 4;
  }


	/**
	 * Reconstruction for a freshly parsed arc: marks it reconstructed first so that sibling arcs
	 * that look at it through GetArcRadiusMove2 skip it, then places the center before any radius
	 * work.
	 */
	public void ParseReconstruct (ContainerFE alel, int screenW, int screenH) {
    IsReconstructed = true;
    MoveCenter (alel, screenW, screenH);

	 	// An arc counts as open when either radial element is missing or fer2 is the arc itself;
	 	// such arcs must find their radius from neighbours.
	 	if ((fer1 == null) || (fer2 == null) || (fer2 == this)) {
      // arc w/o extension lines!

      double maxR = 0;

      ContainerFEIterator I = alel.getIterator();
      feIntersection feint;
      double newr;
      fe figel;
      while (!I.isLast()) {
        // 1. Intersections
        if (I.Current().isIntersection() && I.Current().isBasedOn(this)) {
          feint = (feIntersection) I.Current();
          figel = null;
          if (feint.GetAFE().FirstElement() == this) figel = feint.GetAFE().SecondElement();
          else if (feint.GetAFE().SecondElement() == this) figel = feint.GetAFE().FirstElement();
          if (figel != null) {
            newr = figel.GetArcRadiusMove (this, alel, screenW, screenH);
            if (newr > maxR) {
              maxR = newr;
            }
          } // if
          else {
		   	      FigBase.PrintlnDebug ("figel==null in feArc::Move !!!!");
		        } // else
		      } // if intersect

  			// 2. normal arcs (w/o g_r1 & g_r2!)
		  	if (I.Current().isArc() && ((feArc) I.Current()).fer1 == fer1 && ((feArc) I.Current()).fer2 == fer2) {
			  // other arc...
			  feArc otherArc = (feArc) I.Current();
			  if (!otherArc.IsReconstructed) {
				  newr = otherArc.GetArcRadiusMove2 (this, alel, screenW, screenH);
				  if (newr > maxR) {
            maxR = newr;
          }
        } // if
  			else if (otherArc != this) { // 2a. FIXED arc - we'll use their r (for R)
		  		newr = otherArc.GetR();
			  	if (newr > maxR) maxR = newr;
    		} // else
      } // if arc

      I.Next();
    } // while

  } // if (open arc)

  else {
  	// Closed arc: both radial elements are moved first if needed, and the radius is the distance
  	// between a point from each, so it stays unchanged if either cannot be placed.
  	if (!fer1.GetIsReconstructed()) fer1.Move (alel, screenW, screenH);
  	if (!fer2.GetIsReconstructed()) fer2.Move (alel, screenW, screenH);

  	if (fer1.GetIsReconstructed() && fer2.GetIsReconstructed()) {
  		fePoint p1 = fer1.GetRandomPoint();
  		fePoint p2 = fer2.GetRandomPoint();

  		r = Math.sqrt((p1.GetX() - p2.GetX()) * (p1.GetX() - p2.GetX()) +
  					  (p1.GetY() - p2.GetY()) * (p1.GetY() - p2.GetY()));
  	}
  } // else closed arc

  // Replaces the unset markers from the one-argument constructor with a full circle.
  if (startAngle == 1.2345678E07) startAngle = 0;
  if (arcAngle == 1.2345678E07) arcAngle = 360;

	} // ParseReconstruct







	/**
	 * Reads one "NAME = number" assignment; names are matched case-insensitively, and any other
	 * name ends in ParseError.
	 */
	protected void ParseInstanciation (ParseRecall recall, ContainerFE alel) {
		NextToken (recall);
		String lname = new String (recall.sval.toUpperCase());
		NextToken (recall);
		if (recall.ttype != '=') ParseError (recall, "'=' expected");
		NextNumber (recall);
		double val = parseValue (recall);

	  if (lname.equals ("XC")) {
	    // A center coordinate given before its partner is kept raw; when the partner arrives both
	    // are converted together, e.g. XC=3 then YC=4 stores 3 first and then rotates the pair
	    // (3,4).
	    if (yc != -1000.0) { // yc already set
	      xc = alel.ToCoordScreenXRotate (val, yc);
	      yc = alel.ToCoordScreenYRotate (val, yc);
	    } // if
	    else xc = val;
	  } // if
	  else if (lname.equals ("YC")) {
	    if (xc != -1000.0) { // xc already set
	      // yc is computed before xc is overwritten because both calls must read the raw xc; in
	      // the XC branch the second call reads val, so its order does not matter.
	      yc = alel.ToCoordScreenYRotate (xc, val);
	      xc = alel.ToCoordScreenXRotate (xc, val);
	    } // if
	    else yc = val;
	  } // else if
	  else if (lname.equals ("ZC")) {
		 	double x = alel.ToCoordGridX (xc);
		 	// Both grid coordinates are taken from the current screen center before either is
		 	// overwritten, and both screen coordinates are computed from the projected grid pair.
		 	double y = alel.ToCoordGridY (yc);
		 	double newXY[] = (new Matrix (1, 1)).Calc3Dto2D (alel, x, y, val);
	 	 	xc = alel.ToCoordScreenXRotate (newXY[0], newXY[1]);
	 	 	yc = alel.ToCoordScreenYRotate (newXY[0], newXY[1]);
	  } // else if
	  else if (lname.equals ("R")) {
          // The radius is converted from grid units to screen units, while the angles below are
          // kept in degrees as given.
          r = alel.ToCoordScreenR (val);
	  } // else if
	  else if (lname.equals ("STARTANGLE")) {
	  	startAngle = val;
	  } // else if
	  else if (lname.equals ("ARCANGLE")) {
	  	arcAngle = val;
	  } // else if
		else if (lname.equals ("DASHLENGTH")) {
			BrokenLength = val;
		} // else if
		else if (lname.equals ("DASHSPACE")) {
			BrokenSpace = val;
		} // else if
    else if (lname.equals ("SHOWCOMPASS")) {
	  	ShowCompass = val;
	  } // else if

  	else ParseError (recall, "unexpected variable name");
	} // parseInstanciation








	/**
	 * Prints a debug line with the label or ID, the three references ("-" for null), and the
	 * center and radius converted back to grid units.
	 */
	public void PrintFigureElement (ContainerFE alel) {
		if (theLabel != null) System.out.print (theLabel + "=");
		else System.out.print (GetID() + "=");
		System.out.print ("Arc (");
		if (fec != null) System.out.print (fec.GetID());
		else System.out.print ("-");
		System.out.print (",");
		if (fer1 != null) System.out.print (fer1.GetID());
		else System.out.print ("-");
		System.out.print (",");
		if (fer2 != null) System.out.print (fer2.GetID());
		else System.out.print ("-");
		System.out.print (")");
	  System.out.println (" at (xc=" + alel.ToCoordGridX (xc) + ",yc=" +alel.ToCoordGridY (yc) +
	  				",r=" + alel.ToCoordGridR(r) + ",startAngle=" + startAngle + ",arcAngle=" +
	  				arcAngle + ");");
	} // PrintFigureElements()


	/**
	 * Builds the text form of the arc, naming references by label when present and by ID
	 * otherwise.
	 */
	public String PrintFigureElementForRecall (ContainerFE alel) {
		String out = "";
		out += "Arc (";
		if (fec != null) {
		  if (fec.theLabel != null)
        out += fec.theLabel;
		  else out += fec.GetID();
    }
		else out += "-";
		out += ",";
		if (fer1 != null) {
		  if (fer1.theLabel != null)
        out += fer1.theLabel;
		  else out += fer1.GetID();
    }
		else out += "-";
		out += ",";
		if (fer2 != null) {
		  if (fer2.theLabel != null)
        out += fer2.theLabel;
		  else out += fer2.GetID();
    }
		else out += "-";
	  out += ")";
    // The "at" clause appears only when something cannot be derived from references (a missing or
    // self radial, a missing center, or a user-drawn arc) and the arc has at least one reference
    // or is user-drawn.
    if (((fec == null)
      || (fer1 == null)
      || (fer2 == null)
      || (fer1 == this)
      || (fer2 == this)
      || GetIsUserDrawn())
      && ((fer1 != null) || (fer2 != null) || (fec != null)
                                  || GetIsUserDrawn())) {
      out += " at (";

      // Example: with fec set, fer1 null and not user-drawn, the output is "Arc (c,-,x) at
      // (startAngle=…,arcAngle=…,r=…)" with no center, because the center comes from fec.
      if ((fec == null) || GetIsUserDrawn())
    	  out += "xc=" + alel.ToCoordGridX (xc) + ",yc=" +
                alel.ToCoordGridY (yc) + ",";
      out += "startAngle=" + startAngle + ",arcAngle=" +
                arcAngle;
      if ((fer1 == null)
      || (fer2 == null)
      || (fer1 == this)
      || (fer2 == this)
      || GetIsUserDrawn())
        out += ",r=" + alel.ToCoordGridR(r);
      out += ")";
    } // if
	  return out;
	} // PrintFigureElements()





    public boolean isArc () {
    	return true;
    }
    public boolean isCircle () {
    	return false;
    }


    public double GetStartAngle () {
    	return startAngle;
    }
    public double GetArcAngle () {
    	return arcAngle;
    }


    /**
     * Computes the trimmed sweep without changing the live sweep, except that a negative
     * startAngle is moved into [0,360) first.
     */
    public void Readjust (ContainerFE alel) {
	  	super.Readjust (alel);
	  	if (startAngle < 0) startAngle += 360;

      double minAngle = 360;
      double maxAngle = 0;

      fePoint feint;
      ContainerFEIterator I;

      boolean noOneBasedOn = true;

      // test for anybody based on
      fe fel;
      I = alel.getIterator();
      // First pass: stops as soon as any intersection lying on this arc has something built on it.
      while (!I.isLast() && noOneBasedOn) {
        fel = I.Current();
        if (fel.isIntersection() && fel.isBasedOn (this)) {
  	      if (!alel.hasNothingBasedOn(fel)) {
  		    noOneBasedOn = false;
          } // if
        } // if curve
  		  I.Next();
      } // while

      boolean intersectionsFound = false;

      I = alel.getIterator();
      while (!I.isLast()) {
        fel = I.Current();

        if (fel.isIntersection() && fel.isBasedOn(this)) {
  	      feint = (fePoint) fel;

          // unused intersections go when other intersections on this arc are in use
          if (!noOneBasedOn && alel.hasNothingBasedOn(fel)) {
            alel.RemoveElement(fel);
          } // if
          else {
            intersectionsFound = true;
  		      double angle;
  		      // The angle is negated because screen y grows downward: a point at (xc+10, yc-10)
  		      // gives atan(-1) = -45°, so angle 45; a point at (xc-10, yc) gives 0 plus 180.
  		      if (feint.GetX() != xc) {
  			      angle = -Math.atan((feint.GetY() - yc) / (feint.GetX() - xc))*180 / Math.PI;
  			      if (feint.GetX() < xc) angle += 180;
  		      } // if
  		      else if (feint.GetY() > yc) angle = -90;
  		      else angle = 90;

  		      // After the 180 shift and this wrap every angle lies in [0,360).
  		      if (angle < 0) angle += 360;
  		      if (angle > 360) angle -= 360;

  		      if (angle < minAngle) minAngle = angle;
  		      if (angle > maxAngle) maxAngle = angle;
          } // else
        } // if isIntersection...
  	    I.Next();
      } // while

      if (intersectionsFound) {

      // Converts the margin GetReadjustArc, an arc length, to degrees at this radius: margin 10
      // and r=100 give dA≈5.73, so intersections at 30° and 90° yield start 24.27 and sweep 71.46.
      double dA = theApplet.GetReadjustArc()*180/Math.PI/r;
      rstartAngle = minAngle - dA;
      rarcAngle = maxAngle - minAngle + 2*dA;
      } // if
      else {
          rstartAngle = startAngle;
          rarcAngle = arcAngle;
      } // else no intersections

	  // Keeps the target start near the current one for interpolation: start 350 and target 5
	  // differ by 345, so the target becomes 365 and DrawReadjust sweeps 15° instead of going back
	  // through 180.
	  if (rarcAngle < arcAngle &&
          Math.abs(rstartAngle - startAngle) > 300) {
		  	if (rstartAngle > startAngle) {
          rstartAngle = rstartAngle - 360;
        } // if
          else {
            rstartAngle = rstartAngle + 360;
          } // else
    } // if
    } // Readjust


    /**
     * Commits the values last computed by Readjust; calling it without Readjust copies whatever
     * rstartAngle/rarcAngle last held (0 for a new arc).
     */
    public void ApplyReadjust () {
      startAngle = rstartAngle;
      arcAngle = rarcAngle;
    } // ApplyReadjust

	public void SetIsReconstructed (boolean val) {
    	IsReconstructed = val;
        isCenterReconstructed = val;
	}// SetIsReconstructed( boolean val)

	/**
	 * Unlike MoveCenter this always resets the center, falling back to a random screen position
	 * when fec is absent or cannot be reconstructed, and in the latter case marks the arc
	 * unreconstructed.
	 */
	public void ReconstructCenter (ContainerFE alel, int screenW, int screenH) {
    	if (fec != null) {
          	if (!fec.GetIsReconstructed()) {
                fec.Reconstruct(alel, screenW, screenH);
            }
	    	if (fec.GetIsReconstructed()) {
                fePoint fp = fec.GetRandomPoint();
        		xc = fp.GetX();
        		yc = fp.GetY();
           	} // if
		   	else {
		       FigBase.PrintlnDebug ("feArc::Reconstruct: couldn't reconstruct (fec)!!");
				xc = GetRandomPos (screenW);
		        yc = GetRandomPos (screenH);
				IsReconstructed = false;
		    } // else
            } // if
      else {
        	xc = GetRandomPos (screenW);
        	yc = GetRandomPos (screenH);
      } // else
	}// ReconstructCenter()


	public void Reconstruct (ContainerFE alel, int screenW, int screenH) {
    	Move (alel, screenW, screenH);
	  } // Reconstruct




	/**
	 * The flag is set before fec is moved, so a cycle that leads back to this arc does not move
	 * the center twice; if fec still cannot be placed, xc and yc keep their old values.
	 */
	public void MoveCenter (ContainerFE alel, int screenW, int screenH) {
		// try to move the center and only then as r
		if (!isCenterReconstructed) {
			isCenterReconstructed = true;
    		if (fec != null) {
          		if (!fec.GetIsReconstructed()) {
            		fec.Move (alel, screenW, screenH);
        		}
		    	if (fec.GetIsReconstructed()) {
            		fePoint fp = fec.GetRandomPoint();
        		    xc = fp.GetX();
        		    yc = fp.GetY();
           		} // if
			} // if
		} // if reconstructed(xc, yc)
	}// MoveCenter()


	public void Move (ContainerFE alel, int screenW, int screenH) {
      FigBase.PrintlnDebug ("  moving arc: ID="+ID);

		// Marked reconstructed before the scan so that, when this arc meets itself among the
		// sibling arcs, neither branch consults it.
		IsReconstructed = true;
    	MoveCenter (alel, screenW, screenH);

      feIntersection feint;
      // Same open/closed split as ParseReconstruct, but here the open case also assigns the radius
      // found.
      if (fer1 == null || fer2 == null || fer2 == this) {
        FigBase.PrintlnDebug ("  moving open arc: ID="+ID);

        // arc w/o extension lines!

        double maxR = 0;

        ContainerFEIterator I = alel.getIterator();
        double newr;
        fe figel;
        while (!I.isLast()) {
          // 1. Intersections
          if (I.Current().isIntersection() && I.Current().isBasedOn(this)) {
            feint = (feIntersection) I.Current();
            figel = null;
            if (feint.GetAFE().FirstElement() == this) figel = feint.GetAFE().SecondElement();
            else if (feint.GetAFE().SecondElement() == this) figel = feint.GetAFE().FirstElement();
            if (figel != null) {
              newr = figel.GetArcRadiusMove (this, alel, screenW, screenH);
              if (newr > maxR) {
                maxR = newr;
              }
            } // if
            else {
		   	      FigBase.PrintlnDebug ("figel==null in feArc::Move !!!!");
		        } // else
		      } // if intersect

  			// 2. normal arcs (w/o g_r1 & g_r2!)
		  	if (I.Current().isArc() && ((feArc) I.Current()).fer1 == fer1 && ((feArc) I.Current()).fer2 == fer2) {
			  // other arc...
			  feArc otherArc = (feArc) I.Current();
			  if (!otherArc.IsReconstructed) {
				  newr = otherArc.GetArcRadiusMove2 (this, alel, screenW, screenH);
				  if (newr > maxR) {
            maxR = newr;
          }
        } // if
  			else if (otherArc != this) { // 2a. FIXED arc - we'll use their r (for R)
		  		newr = otherArc.GetR();
			  	if (newr > maxR) {
              maxR = newr;
          }
    		} // else
      } // if arc

      I.Next();
    } // while

  // The radius only changes when the largest candidate exceeds 41; the equal-radius branch of
  // GetArcRadiusMove returns half the center distance plus 40, so two siblings with identical
  // centers give 40 and leave r as it was.
  if (maxR > 41) r = maxR;
} // if (open arc)

else {
    if (!fer1.GetIsReconstructed()) fer1.Move (alel, screenW, screenH);
  	if (!fer2.GetIsReconstructed()) fer2.Move (alel, screenW, screenH);

  	if (fer1.GetIsReconstructed() && fer2.GetIsReconstructed()) {
  		fePoint p1 = fer1.GetRandomPoint();
  		fePoint p2 = fer2.GetRandomPoint();

  		r = Math.sqrt((p1.GetX() - p2.GetX()) * (p1.GetX() - p2.GetX()) +
  					  (p1.GetY() - p2.GetY()) * (p1.GetY() - p2.GetY()));
  	}

  } // else
	  } // Move

/**
 * Returns the distance from farc's center to the nearest point of this arc, reconstructing this
 * arc first if needed, and 0 if that fails.
 */
public double GetArcRadius (feArc farc,
                                     ContainerFE alel,
                                     int screenW,
                                     int screenH) {
       if (IsReconstructed) {
       	fePoint np = new fePoint();
       	GetCloserPoint (np, farc.xc, farc.yc);
		return Math.sqrt( (np.GetX() - farc.xc) * (np.GetX() - farc.xc) +
          					  (np.GetY() - farc.yc) * (np.GetY() - farc.yc));
      } // if
      else if (fer1 == farc.fer1 && fer2 == farc.fer2) {
          ReconstructCenter (alel, screenW, screenH);
          return (Math.sqrt ((xc - farc.xc) * (xc - farc.xc) +
								           (yc - farc.yc) * (yc - farc.yc)) / 2 + 40);
      } // else
      else {
          	Reconstruct (alel, screenW, screenH);
	      	if (IsReconstructed) {
       	    	fePoint np = new fePoint();
       	    	GetCloserPoint (np, farc.xc, farc.yc);
			    	return Math.sqrt( (np.GetX() - farc.xc) * (np.GetX() - farc.xc) +
          							  (np.GetY() - farc.yc) * (np.GetY() - farc.yc));
	        } // if
	        else
	          FigBase.PrintlnDebug ("feArc::GetArcRadius: couldn't reconstruct!!");
      } // else
      return 0;
  } // GetArcRadius

  /**
   * Radius candidate used while moving: a placed arc returns the distance from fa's center to its
   * nearest point (its own r when it is fa), and an unplaced arc only offers a value when it is a
   * sibling of fa.
   */
  public double GetArcRadiusMove (feArc fa,
                        ContainerFE alel,
                        int screenW,
                        int screenH) {
      // begin MOVING ARC
      if (IsReconstructed) {
        if (this == fa) return r;
        fePoint np = new fePoint();
        GetCloserPoint (np, fa.xc, fa.yc);
        return Math.sqrt( (np.GetX() - fa.xc) * (np.GetX() - fa.xc) +
          					(np.GetY() - fa.yc) * (np.GetY() - fa.yc));
      } // if
      else if (fer1 == fa.fer1 && fer2 == fa.fer2) {
        // arcs with equal radii
        if (fec == null || (fec.isIntersection() && fec.isBasedOn (fa))) {
          return 0;
        }

        if (fec != fa.fec) {
          if (!isCenterReconstructed) {
            // An unplaced intersection center is not moved here, so it yields 0; two siblings with
            // the same center also yield 0 below.
            if (fec.isIntersection()) {
              return 0;
            }
            MoveCenter (alel, screenW, screenH);
          }

          return (Math.sqrt (
          (xc - fa.xc) * (xc - fa.xc) + (yc - fa.yc) * (yc - fa.yc)
            )/ 2 +
              40);
        } // if
        return 0;
      } // else
	  return 0;
  } // GetArcRadiusMove


    /**
     * Asks an unplaced sibling arc for the largest radius its own intersections imply, excluding
     * intersections with fa; 0 means no candidate.
     */
    public double GetArcRadiusMove2 (feArc fa,
                        ContainerFE alel,
                        int screenW,
                        int screenH) {

      // begin MOVING ARC
      feIntersection feint;

      if (fec == null) {
        return 0;
      }

      // A center that is, or is drawn on, an intersection built on fa depends on fa and gives no
      // candidate.
      if (fec.isIntersection() && fec.isBasedOn (fa)) {
        FigBase.PrintlnDebug ("   \t\t{M2: bissector angle}");
        return 0;
      }
      else if (fec.isPointDrawn() && ((fePointDrawn) fec).GetFEP() != null
        && ((fePointDrawn) fec).GetFEP().isIntersection()
        && ((fePointDrawn) fec).GetFEP().isBasedOn (fa)) {
        FigBase.PrintlnDebug ("   \t\t{M2: bissector angle (2)}");
        return 0;
      } // else


      // Continues only when the centers differ and this center either is not an intersection
      // (directly or through a drawn point's base element) or is already reconstructed.
      if ((fec != fa.fec)
    && (!fec.isIntersection()
        && (!fec.isPointDrawn()
           || (((fePointDrawn) fec).GetFEP() == null)
           || !((fePointDrawn) fec).GetFEP().isIntersection())
             || fec.IsReconstructed)) {

        MoveCenter (alel, screenW, screenH);

        double maxR = 0;

        ContainerFEIterator I = alel.getIterator();
        double newR;
        fe figel;
        while (!I.isLast()) {
        // 1. Intersections
            if (I.Current().isIntersection() && I.Current().isBasedOn (this)) {
            feint = (feIntersection) I.Current();
            figel = null;
            if (feint.GetAFE().FirstElement() == this) {
                figel = feint.GetAFE().SecondElement();
            } else if (feint.GetAFE().SecondElement() == this) {
                figel = feint.GetAFE().FirstElement();
            } else {
                FigBase.PrintlnDebug ("ERROER!");
            }
            // Intersections with fa are skipped because fa's radius is the value being searched
            // for.
            if (figel != null && figel != fa) {
                newR = figel.GetArcRadiusMove (this, alel, screenW, screenH);
                if (newR > maxR) {
                    maxR = newR;
                }
            } // if
            } // if intersect
            I.Next();
        } // while

        return maxR;

    } // if
    else {
      return 0;
    }
    } // GetArcRadiusMove2


	public fePoint GetNewPoint (double wi) {
    	// wi is a fraction of the sweep: 0 gives the start point and 1 gives the end point. As in
    	// the other methods, sin is subtracted from y.
    	double angle = startAngle + wi*arcAngle;
		angle = angle*Math.PI/180;
	    return new fePoint(xc + r * Math.cos (angle),
      						yc - r * Math.sin (angle));
  	} // GetNewPoint


    /**
     * Returns the position along the sweep as a fraction: start 350, sweep 40 and a point at 10°
     * give u=-340, wrapped to 20, so 0.5; points past the end give values above 1, and a sweep of
     * 0 gives infinity or NaN.
     */
    public double GetPosition (double x, double y) {
        double u = Tl.calcAngle (xc, yc, x, y) - startAngle;
        if (u < 0) u += 360;
        return u/arcAngle;
    } // GetPosition



    /**
     * A circle qualifies only with the same three references; an arc needs the same center within
     * 1e-9 and radius within 1e-7, and either start must lie inside the other sweep modulo 360.
     */
    public boolean canExtend (fe fel) {
    	if (fel.isCircle()) {
        	if (((feCircle) fel).GetFEC() == fec &&
            	((feCircle) fel).GetFER1() == fer1 &&
            	((feCircle) fel).GetFER2() == fer2) return true;
        	return false;
      	} // if
      	if (!fel.isArc()) return false;
      	feArc fa = (feArc) fel;
      	if (Math.abs (xc - fa.xc) > 1e-09 ||
      		Math.abs (yc - fa.yc) > 1e-09 ||
      		Math.abs (r - fa.r) > 1e-07) return false;

    	if (AngleInBetween (fa.startAngle, startAngle, startAngle + arcAngle) ||
        	AngleInBetween (startAngle, fa.startAngle, fa.startAngle + fa.arcAngle))
	    		return true;
    	else return false;
    }

    /**
     * Merges fel into this arc; a circle makes the sweep 361, and an arc may have its startAngle
     * shifted by 360 in place.
     */
    public void Extend (fe fel) {
      if (fel.isCircle()) arcAngle = 361.0;
      else {
        feArc fa = (feArc) fel;
        if (AngleInBetween (fa.startAngle,
                            startAngle,
                            startAngle + arcAngle)) {
          // fa starts in me...
          if (startAngle <= fa.startAngle - 360 && fa.startAngle - 360 <= startAngle + arcAngle)
            fa.startAngle -= 360;
          // Moves fa's start into this sweep's numeric range so the overlap below is plain
          // subtraction.
          if (startAngle <= fa.startAngle + 360 && fa.startAngle + 360 <= startAngle + arcAngle)
            fa.startAngle += 360;

          if (fa.startAngle + fa.arcAngle > startAngle + arcAngle) {
            // overlap!
            double o = startAngle + arcAngle - fa.startAngle;
            if (o > 360) o -= 360;
            if (o < 0) o += 360;

            // Start 0 sweep 90 with fa start 60 sweep 60: overlap 30, sweep grows by 30 to 120; an
            // fa wholly inside changes nothing.
            arcAngle += fa.arcAngle - o;
          } // if
        } // if start angle in
        else {
        // fa does not start in this arc, so it is added in front
          double o = fa.startAngle + fa.arcAngle - startAngle;
          if (o > 360) o -= 360;
          if (o < 0) o += 360;

          // fa is prepended: this start 60 sweep 60 and fa start 0 sweep 90 give overlap 30, sweep
          // 120, start 0.
          arcAngle += fa.arcAngle - o;
          startAngle = fa.startAngle;
        } // if
      } // else
    } // Extend






    public double GetDistanceTo (double x, double y) {
		fePoint np = new fePoint();
		GetCloserPoint (np, x, y);
		return np.GetDistanceTo (x, y);
    } // GetDistanceTo




    /**
     * Returns the circle's nearest point if it lies on the sweep, otherwise the nearer endpoint;
     * GetCloserPoint does the same into a caller-supplied point.
     */
    public fePoint GetCloserPointOld (double x, double y) {
		fePoint np = super.GetCloserPointOld (x, y);
		if (PointIsReallyOn (np.GetX(), np.GetY())) return np;
		double x1 = xc + r * Math.cos (startAngle*Math.PI/180);
		double y1 = yc - r * Math.sin (startAngle*Math.PI/180);

		double x2 = xc + r * Math.cos ((startAngle+arcAngle)*Math.PI/180);
		double y2 = yc - r * Math.sin ((startAngle+arcAngle)*Math.PI/180);

		if ((x - x1)*(x - x1) + (y - y1)*(y - y1) < (x - x2)*(x - x2) + (y - y2)*(y - y2)) return new fePoint(x1, y1);
		else return new fePoint(x2, y2);
    } // GetCloserPointOld

	public void GetCloserPoint (fePoint np, double x, double y) {
		super.GetCloserPoint (np, x, y);
		if (!PointIsReallyOn (np.GetX(), np.GetY())) {
			double x1 = xc + r * Math.cos (startAngle*Math.PI/180);
          	double y1 = yc - r * Math.sin (startAngle*Math.PI/180);

		    double x2 = xc + r * Math.cos ((startAngle+arcAngle)*Math.PI/180);
          	double y2 = yc - r * Math.sin ((startAngle+arcAngle)*Math.PI/180);

		    // Squared distances are compared; on a tie the end point is chosen.
		    if ((x - x1)*(x - x1) + (y - y1)*(y - y1) < (x - x2)*(x - x2) + (y - y2)*(y - y2)) {
          		np.SetX (x1);
           		np.SetY (y1);
            } // if
		    else {
          	    np.SetX (x2);
          	    np.SetY (y2);
             } // else
	    }
    } // GetCloserPoint


public void Draw (FigEd theApplet,
                  Graphics g,
                  int fillapp) {
    // Sweeps smaller than one degree either way are not drawn, but the label position below is
    // still updated.
    if (arcAngle >= 1 || arcAngle <= -1) {

	  if (isBroken) {
	  	// Normalizes a negative sweep in the fields themselves, so the change persists after
	  	// drawing.
	  	if (arcAngle < 0) {
        // negative arc
          startAngle += arcAngle;
          arcAngle = -arcAngle;
        } // if

 		double sa, aa;
 		// Dash length and period in degrees: r=100, dash 10, space 5 give aa≈5.73 (drawn as 5) and
 		// sa≈8.59; the last dash is not clipped and may run past the sweep end.
 		aa = 180*BrokenLength/r/Math.PI;
 		sa = 180*(BrokenLength+BrokenSpace)/r/Math.PI;

 		for (double a = startAngle; a < startAngle+arcAngle; a += sa) {
 			g.drawArc (theApplet.drawX(xc - r),
	             	   theApplet.drawY(yc - r),
	             	   (int)(2*r*theApplet.getZoom()),
	             	   (int)(2*r*theApplet.getZoom()),
	             	   (int)a,
	             	   (int)aa);
  		// Thickens each dash with concentric arcs at radii r±i for i stepping by 0.2 up to
  		// fillapp/2+1, using integer division of fillapp.
  		if (fillapp > 1) {
  		  double i;
  		  for (i = 0; i <= fillapp/2+1; i+= 0.2) {
				  g.drawArc (theApplet.drawX(xc - r - i),
	             	     	theApplet.drawY(yc - r - i),
	             	     	(int)((2*r + 2*i)*theApplet.getZoom()),
	             	     	(int)((2*r + 2*i)*theApplet.getZoom()),
	             	     	(int)a,
	             	     	(int)aa);
		  	g.drawArc (theApplet.drawX(xc - r + i),
	             	   theApplet.drawY(yc - r + i),
	             	   (int)((2*r - 2*i)*theApplet.getZoom()),
	             	   (int)((2*r - 2*i)*theApplet.getZoom()),
	             	   (int)a,
	             	   (int)aa);
          } // for
        } // if
 		} // for
	  } // if broken
	  else {
 		g.drawArc (theApplet.drawX(xc - r),
	             	   theApplet.drawY(yc - r),
	             	   (int)(2*r*theApplet.getZoom()),
	             	   (int)(2*r*theApplet.getZoom()),
	             	   (int)startAngle,
	             	   (int)arcAngle);
        if (fillapp > 1) {
          double i;
          // The thickness bound depends on Pack.removeFix("fix0262"): fillapp=3 gives 3/2+1=2 when
          // it is true and 3/4+0.7=0.7 when it is false.
          for (i = 0; i <= (Pack.removeFix("fix0262")
				? fillapp/2+1
				: fillapp/4 + 0.7); i+= 0.2) {
		    // When the removeFix check is false, four extra arcs are drawn stretched along only x
		    // or only y, besides the two concentric ones below.
		    if (!Pack.removeFix("fix0262")) {
              g.drawArc (theApplet.drawX(xc - r - i),
                         theApplet.drawY(yc - r),
                         (int)((2*r + 2*i)*theApplet.getZoom()),
                         (int)(2*r*theApplet.getZoom()),
                         (int)startAngle,
                         (int)arcAngle);
              g.drawArc (theApplet.drawX(xc - r),
                         theApplet.drawY(yc - r - i),
                         (int)(2*r*theApplet.getZoom()),
                         (int)((2*r + 2*i)*theApplet.getZoom()),
                         (int)startAngle,
                         (int)arcAngle);
              g.drawArc (theApplet.drawX(xc - r + i),
                         theApplet.drawY(yc - r),
                         (int)((2*r - 2*i)*theApplet.getZoom()),
                         (int)(2*r*theApplet.getZoom()),
                         (int)startAngle,
                         (int)arcAngle);
              g.drawArc (theApplet.drawX(xc - r),
                         theApplet.drawY(yc - r + i),
                         (int)(2*r*theApplet.getZoom()),
                         (int)((2*r - 2*i)*theApplet.getZoom()),
                         (int)startAngle,
                         (int)arcAngle);
            } // if
              g.drawArc (theApplet.drawX(xc - r - i),
                         theApplet.drawY(yc - r - i),
                         (int)((2*r + 2*i)*theApplet.getZoom()),
                         (int)((2*r + 2*i)*theApplet.getZoom()),
                         (int)startAngle,
                         (int)arcAngle);
              g.drawArc (theApplet.drawX(xc - r + i),
                         theApplet.drawY(yc - r + i),
                         (int)((2*r - 2*i)*theApplet.getZoom()),
                         (int)((2*r - 2*i)*theApplet.getZoom()),
                         (int)startAngle,
                         (int)arcAngle);
          } // for
        } // if
      } // else not broken

	  // A compass is drawn for every value of ShowCompass other than 1000.05.
	  if (ShowCompass != 1000.05) {
              TlCompass compass = new TlCompass (theApplet);
              compass.DrawCompass (g, xc, yc, r,
                                   ShowCompass, true);
      } // if
    } // if visible arc


      // The label anchor is the start point converted to drawing coordinates.
      xlbl = theApplet.drawX (xc + r * Math.cos (startAngle*Math.PI/180));
      ylbl = theApplet.drawY (yc - r * Math.sin (startAngle*Math.PI/180));
 	} // Draw

 	/**
 	 * Draws the arc between its current and readjusted sweep: readjustSpeed 0 gives the current
 	 * one, 1 the target, 0.5 halfway; coordinates are cast to int without drawX, drawY or zoom,
 	 * and visibility is decided by the current sweep.
 	 */
 	public void DrawReadjust (FigEd theApplet, Graphics g, double readjustSpeed, int fillapp) {
		double rsa = startAngle + readjustSpeed*(rstartAngle - startAngle);
		double raa = arcAngle + readjustSpeed*(rarcAngle - arcAngle);
        if (arcAngle >= 1 || arcAngle <= -1) {
 		g.drawArc ((int)(xc - r),
	             	   (int)(yc - r),
	             	   (int)(2*r),
	             	   (int)(2*r),
	             	   (int)rsa,
	             	   (int)raa);
        if (fillapp > 1) {
          for (double i = 0; i <= fillapp/2+1; i+= 0.2) {
             g.drawArc ((int)(xc - r - i),
	             	     (int)(yc - r - i),
	             	     (int)(2*r + 2*i),
	             	     (int)(2*r + 2*i),
	             	     (int)rsa,
	             	     (int)raa);
       		 g.drawArc ((int)(xc - r + i),
	             	   (int)(yc - r + i),
	             	   (int)(2*r - 2*i),
	             	   (int)(2*r - 2*i),
	             	   (int)rsa,
	             	   (int)raa);
          } // for
        } // if
        } // if visible arc
 	} // DrawReadjust



    /**
     * The radial tolerance is on the squared distance: |d²−r²|<1 is always accepted, and <7 only
     * when Pack.removeFix("fix0556") is false; at r=100 that is roughly 0.035 from the circle.
     */
    protected boolean PointIsReallyOn (double x, double y) {
    	// does not return true if point is on fec OR extension line
    	if ((!Pack.removeFix("fix0556") && Math.abs ((x - xc)*(x - xc) + (y - yc)*(y - yc) - r*r) < 7) ||
                Math.abs ((x - xc)*(x - xc) + (y - yc)*(y - yc) - r*r) < 1) {
        	return AngleInBetween (Tl.calcAngle (xc, yc, x, y), startAngle, startAngle + arcAngle);
		}
    	else return false;
    } // PointIsReallyOn


    /**
     * Bounds are swapped into order, and a is also tested shifted by ±360: a=10 against 350..370
     * matches through 370.
     */
    private boolean AngleInBetween (double a, double a1, double a2) {
    	if (a1 > a2) {
        	double b = a1;
        	a1 = a2;
        	a2 = b;
    	}
    	if (a1 <= a && a <= a2) return true;
    	if (a1 <= a - 360 && a - 360 <= a2) return true;
    	if (a1 <= a + 360 && a + 360 <= a2) return true;
    	return false;
    }





    /**
     * Line pairs are handled by the line's own method with the arguments reversed; anything that
     * is not an arc or circle gives null, and circle-like pairs use feCircle's computation.
     */
    public feIntersection GetIntersections (fe fel2, ContainerFE alel, boolean doIt) {
		if (fel2.isLine()) return fel2.GetIntersections (this, alel, doIt);
		if (!fel2.isArc() && !fel2.isCircle()) return null;
		return super.GetIntersections (fel2, alel, doIt);
    } // GetIntersections
} // class feArc
