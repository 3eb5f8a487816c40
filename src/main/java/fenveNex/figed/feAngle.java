/*
 * Models an angle mark between two base elements and draws it with a text label. Recalc works only
 * when both bases are lines. It intersects them into a vertex (x,y), takes a start and end
 * direction in degrees (ang1, ang2), and puts a bracket end 13 units along each line. From these
 * it derives the point the label is placed away from. Reconstruct and Move first update the bases
 * and then call Recalc; Readjust calls it directly. Draw turns the stored state into arcs, an
 * arrowed arc or a right-angle square, plus a label with a white halo.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
  Represents an angle between two lines
*/

class feAngle extends fe {
  
   //fields
   protected double x=-1;          // coordinates drawn                       
   /**
    * x and y both -1 marks "no vertex"; the shared-end-point fallback in Recalc tests for exactly
    * that pair.
    */
   protected double y=-1;
   /**
    * Midpoint of the two bracket ends; the label is placed on the opposite side of the vertex from
    * this point.
    */
   protected double xb=-1,      // coordinates below: middle of angle                
                  yb=-1;
   protected fe fe1=null;
   protected fe fe2=null;
    
    /**
     * Compared against SINGLE, DOUBLE, TRIPLE, TRIG and RIGHT; the parser stores it uppercased, so
     * any input case matches.
     */
    protected String type = "";          // angle type            
    protected double xb1, yb1;                // bracket's end parameters of the angle
    protected double xb2, yb2;                
    /**
     * Degrees with y pointing up, because they come from atan of the negated slope of each line.
     */
    protected double ang1, ang2;              // initial and final angle
    /**
     * mang2 lets a TRIG angle compare the new end angle with the previous one, so the arc does not
     * jump by a full turn.
     */
    protected double mang1, mang2;            // angles from the previous recalculation
    protected String text = "";              // text label of the angle
    /**
     * Computed by Recalc in figure coordinates; GetNewPoint and getAttrValue return it.
     */
    double xlblat, ylblat;                    // absolute coordinate of the text label 
    /**
     * In figure units; Draw scales it by the square root of the zoom.
     */
    double radius = 13;                    // radius of the circle of the angle
    /**
     * Screen position computed by Draw and reused by GetDistanceTo and GetCloserPoint for picking.
     */
    int xlbl2, ylbl2;                        // coordinates of the text label
    String fontName="";
    /**
     * 0 means unset, and PrintFigureElementForRecall then leaves the size out.
     */
    int fontSize;

   public feAngle () {
      super ();
   }
   
   public boolean isAngle () { return true; }
   
  public double GetAngle () {
    return ang2 - ang1;
  }
   
   public fe getClone (boolean callerModified) {
      // With callerModified and an existing twin, the twin is overwritten instead of allocating,
      // and fe1/fe2 references are shared with the clone, not copied.
      feAngle c = (callerModified && twinBrother!=null) 
               ? (feAngle)twinBrother
               : new feAngle();
      super.clone(c, callerModified);
     
      c.x = this.x;
      c.y = this.y;
      c.xb = this.xb;
      c.yb = this.yb;
      c.fe1 = this.fe1;
      c.fe2 = this.fe2;
      c.radius = this.radius;
      c.fontName = this.fontName;
      c.fontSize = this.fontSize;
      c.type = this.type;
      c.text = this.text;
      c.ang1 = this.ang1;
      c.ang2 = this.ang2;
      c.mang1 = this.mang1;
      c.mang2 = this.mang2;
      
      return c;       
   }
   
   /** replaces all references for the argument element with a new element */
   public void ReplaceReferences (fe feOld, fe feNew) {
      if (this.fe1 == feOld)
         this.fe1 = feNew;
      if (this.fe2 == feOld)
         this.fe2 = feNew;
   }
   

   
   public int GetType () { return 14; }
   /**
    * ListIds holds two labels in base order, where "-" means no base; it is cleared afterwards, so
    * this must run once, after every referenced label exists in target.
    */
   public void ParseAddListIds (ContainerFE target) {
      if (((String) ListIds.elementAt(0)).equals("-")) 
         fe1 = null;
      else
         fe1 = target.GetElementByLabelCheck((String) ListIds.elementAt(0));
      if (((String) ListIds.elementAt(1)).equals("-")) 
         fe2 = null;
      else
         fe2 = target.GetElementByLabelCheck((String) ListIds.elementAt(1));
      ListIds = null;
   }
   
   //print figure element
   public void PrintFigureElement(ContainerFE figure) {
      if(theLabel!=null)
         System.out.print(theLabel+"=");
      else
         System.out.print(GetID()+"=");
      System.out.print("Angle (");
      if (this.fe1 != null) 
         if (fe1.theLabel != null)
            System.out.print(fe1.theLabel);
         else
            System.out.print(fe1.GetID());
      else
         System.out.print("-");
      System.out.print(",");
      if (this.fe2 != null) 
         if (fe2.theLabel != null)
            System.out.print(fe2.theLabel);
         else 
            System.out.print(fe2.GetID());
      else
         System.out.print("-");
      System.out.println(");");
      }
      
   //print figure element
   public String PrintFigureElementForRecall(ContainerFE figure) {
      // Example: type SINGLE, text a, span 45, radius 13, no font gives "Angle (l1,l2) at
      // (type=`SINGLE`,text=`a`,angle=45.0,radius=13.0)". The angle written is the span ang2-ang1.
      String s = "";
      s += "Angle (";
      if (this.fe1 != null) 
         if (fe1.theLabel != null)
            s += fe1.theLabel;
         else
            s += fe1.GetID();
      else
         s += "-";
      s += ",";
      if (this.fe2 != null) 
         if (fe2.theLabel != null)
            s += fe2.theLabel;
         else 
            s += fe2.GetID();
      else
         s += "-";
      s += ")";
      s += " at (type=`"+type+"`,text=`"+text
         +"`,angle="+GetAngle()+",radius="+radius
         +(Pack.removeFix("fix0530")?"":
            (fontName.equals("")?"":",fontname=`"+fontName+"`")
            +(fontSize==0?"":",fontsize="+fontSize))+")";
      return s;     
      }
      
   //get m
   public double GetM (double x0, double y0) {
      return 0;
      }
      
   //can extend
   public boolean canExtend (fe feTemp) {
      return false;
      }   
         
   //extend
   public void Extend (fe feTemp) {
      }

   
   /** method parses the right side of the definition of variable
     INPUT variables: tok - access to the tokenizer,
                         target - database of elements of the figure */
     
   protected void ParseInstanciation (ParseRecall tok, ContainerFE target){
     // Each call reads one "name = value" pair; string attributes come from tok.sval and numeric
     // ones from parseValue.
     NextToken (tok);
     String vName = new String (tok.sval.toUpperCase());
     NextToken (tok);
     if (tok.ttype != '=') ParseError (tok, "'=' expected");
     NextNumber (tok);
     
     double vValue = parseValue(tok);
     
     if (vName.equals("TYPE")) type = tok.sval.toUpperCase();
     else if (vName.equals("TEXT")) text = tok.sval;
     else if (vName.equals("ANGLE")) {
        // Only the span survives parsing: ang1 becomes 0 and mang2 is seeded, so the first TRIG
        // continuity check in Recalc compares against the parsed value.
        ang1 = 0;
        ang2 = vValue;
        mang2 = ang2;
     }
     else if (vName.equals("RADIUS")) radius = vValue;
     else if (vName.equals("FONTNAME")) fontName = tok.sval;
     else if (vName.equals("FONTSIZE")) fontSize = (int)vValue;
     else ParseError (tok, "unexpected variable name: "+vName);
     // An empty text falls back to the element's own label.
     if (text == null || text.equals("")) 
        text = theLabel;
   }    
   
    public void Readjust () { // without children
      if (fe1==null || fe2==null) {
        x=-1; y=-1;
        return;
      }
      Recalc ();
    }

   /** Reconstructs the base elements if needed, then recalculates the angle */
   public void Reconstruct (ContainerFE figure, int depth, int maxDepth) {
      // Marked first; reset to false only when a base cannot be reconstructed, in which case the
      // vertex is cleared too.
      IsReconstructed = true;
      if (fe1==null || fe2==null) {
        x=-1; y=-1;
        return;
      }
      if (!fe1.GetIsReconstructed()) fe1.Reconstruct(figure, depth, maxDepth);
      if (!fe2.GetIsReconstructed()) fe2.Reconstruct(figure, depth, maxDepth);
      if (fe1.GetIsReconstructed() && fe2.GetIsReconstructed()) 
        Recalc ();
      else {
        FigBase.PrintlnDebug("fePointDrawn::Reconstruct: couldn't reconstruct (fep)!!");
        x=-1; y=-1;
        IsReconstructed = false;
      }
   }
      
   /** Moves the base elements if needed, then recalculates the angle */
   public void Move (ContainerFE figure, int depth, int maxDepth) {
      // Unlike Reconstruct, this stays marked and leaves x and y untouched when a base is missing
      // or not updated.
      IsReconstructed = true;
      if (fe1==null || fe2==null) {
        return;
      }
      if (!fe1.GetIsReconstructed()) fe1.Move(figure, depth, maxDepth);
      if (!fe2.GetIsReconstructed()) fe2.Move(figure, depth, maxDepth);
      if (fe1.GetIsReconstructed() && fe2.GetIsReconstructed()) 
        Recalc ();
   }
      
   public void ReplaceElement (fe feOld, fe feNew) {
      if (fe1==feOld) 
        fe1 = feNew;
      if (fe2==feOld) 
        fe2 = feNew;
   }
    
  public boolean isBasedOn (fe fe0) {
    if ((fe0==fe1) || (fe0==fe2)) return true;
    return false;
  }
  /**
   * Walks down through the bases recursively, skipping a null base, so indirect dependence is
   * found as well.
   */
  public boolean isBasedFarOn (fe fe0) {
    if (isBasedOn (fe0)) return true;
    if (fe1==null) 
      if (fe2==null) return false;
      else return fe2.isBasedFarOn (fe0);
    if (fe2==null) return fe1.isBasedFarOn (fe0);
    if (fe1.isBasedFarOn (fe0) || fe2.isBasedFarOn (fe0)) return true;
    return false;
  }
  
  /** returns true if the angle has no base elements */
  public boolean isBasedOnNothing () {
    if (fe1==null && fe2==null) return true;
    return false;
  }
    
   public void Recalc () {
    double m1, m2, q1, q2;
    if (fe1 != null && fe2 != null) {
    // Bases that are not both lines leave the angles and brackets as they were; only xb, yb and
    // the label anchor are recomputed below.
    if (fe1.isLine() && fe2.isLine()) {
    
    feLine f1 = (feLine)fe1;
    feLine f2 = (feLine)fe2;
    // End points are read only after both lines have been ordered.
    f1.Order();
    f2.Order();
    
    // A non-vertical line gives atan(-m); for example m=-1 gives 45. A vertical one gives 90 or
    // -90 depending on which end points the lines share.
    if (f1.GetX1()!=f1.GetX2())
        ang1 = Math.atan (-f1.GetM())*180/Math.PI;
    else
        if (f1.GetX1()==f2.GetX2() && f1.GetY1()==f2.GetY2()
        ||  f1.GetX2()==f2.GetX1() && f1.GetY2()==f2.GetY1())  
            ang1=90;
        else  
            ang1=-90;
     
     if (f2.GetX2()!=f2.GetX1())
        ang2 = Math.atan (-f2.GetM())*180/Math.PI;
     else
        if (f1.GetX1()==f2.GetX2() && f1.GetY1()==f2.GetY2()
        ||  f1.GetX2()==f2.GetX2() && f1.GetY2()==f2.GetY2())  
            ang2=90;
        else  
            ang2=-90;
    
    // Four cases follow, by which lines are vertical. With both sloped, solving m1*x+q1 = m2*x+q2
    // with m1=1, q1=0, m2=-1, q2=4 gives x=4/2=2 and y=2.
    if (f1.GetX1()!=f1.GetX2() ) {
      if (f2.GetX2()!=f2.GetX1() ) {
        m1 = f1.GetM();
        q1 = f1.GetQ();
        m2 = f2.GetM();
        q2 = f2.GetQ();
        // Equal slopes have no single crossing, so the -1 marker is set and the fallback below is
        // tried.
        if (m1!=m2) {
          x =  (q2-q1)/(m1-m2);
          y = m1*x + q1;
          double ff1 = Math.atan (m1); 
          // The bracket side depends on which end point is nearer the vertex in x; in the
          // nearer-X2 case the bracket goes toward +x and ang1 is turned by 180.
          if ( Math.abs (x-f1.GetX1()) < Math.abs(x-f1.GetX2()) ) {
            xb1 = x - 13*Math.cos(ff1);
            yb1 = y - 13*Math.sin(ff1);
          }
          else {
            xb1 = x + 13*Math.cos(ff1);
            yb1 = y + 13*Math.sin(ff1);
            ang1+=180;
          }
          double ff2 = Math.atan (m2); 
          if ( Math.abs (x-f2.GetX1()) < Math.abs(x-f2.GetX2()) ) {
            xb2 = x - 13*Math.cos(ff2);
            yb2 = y - 13*Math.sin(ff2);
          }
          else {
            xb2 = x + 13*Math.cos(ff2);
            yb2 = y + 13*Math.sin(ff2);
            ang2+=180;
          }
        }
        else  {
          x =  -1;
          y = -1;
        }
      }               //  second line vertical
      else {
        // Second line vertical: x comes from that line and y from the first line's equation. The
        // vertical bracket goes 13 up when the vertex is nearer Y1, otherwise 13 down.
        x =  f2.GetX1();
        y =  f1.GetM()*x+f1.GetQ();
        double ff1 = Math.atan (f1.GetM()); 
        if ( Math.abs (x-f1.GetX1()) < Math.abs(x-f1.GetX2()) ) {
          xb1 = x - 13*Math.cos(ff1);
          yb1 = y - 13*Math.sin(ff1);
        }
        else {
          xb1 = x + 13*Math.cos(ff1);
          yb1 = y + 13*Math.sin(ff1);
          ang1+=180;
        }
        if ( Math.abs (y-f2.GetY1()) < Math.abs(y-f2.GetY2()) ) {
         xb2 = x;
         yb2 = y - 13;
        }
        else {
         xb2 = x;
         yb2 = y + 13;
        }
      }
    }                   //  first line vertical
    else {       
      if (f2.GetX2()!=f2.GetX1() ) {
        // Mirror of the previous case with the first line vertical.
        x =  f1.GetX1();
        y =  f2.GetM()*x+f2.GetQ();
        if ( Math.abs (y-f1.GetY1()) < Math.abs(y-f1.GetY2()) ) {
         xb1 = x;
         yb1 = y-20;
        }
        else {
         xb1 = x;
         yb1 = y+13;
        }
        double ff2 = Math.atan (f2.GetM()); 
        if ( Math.abs (x-f2.GetX1()) < Math.abs(x-f2.GetX2()) ) {
         xb2 = x - 13*Math.cos(ff2);
         yb2 = y - 13*Math.sin(ff2);
        }
        else {
         xb2 = x + 13*Math.cos(ff2);
         yb2 = y + 13*Math.sin(ff2);
         ang2+=180;
        }
      }
      else {
        x = -1;
        y= -1;
      }
    }
    // Without a crossing, an end element shared by both lines supplies the vertex through its
    // GetNewPoint(0.5). If both ends are shared, the second test wins.
    if (x==-1 && y==-1) {
      // lines do not intersect: use their common end point, if any
      fe feCommon = null;
      if (f1.GetFE1()==f2.GetFE1() || f1.GetFE1()==f2.GetFE2()) 
        feCommon = f1.GetFE1();
      if (f1.GetFE2()==f2.GetFE1() || f1.GetFE2()==f2.GetFE2()) 
        feCommon = f1.GetFE2();
      if (feCommon != null) {
        fePoint fec = feCommon.GetNewPoint(0.5);
        x = fec.GetX();
        y = fec.GetY();
      }
    }
    }
    else {
      x=-1; y=-1;
    }
    }
        
    // When no brackets were computed in this call, the previous bracket ends are reused.
    xb = (xb1+xb2)/2;
    yb = (yb1+yb2)/2;
    
        // defining the absolute coordinates of the text label of the angle
    int width0 = 12, height0 = 19;
    // The offset is the radius plus half the diagonal of a 12x19 box; radius 13 gives 13 +
    // sqrt(505)/2 ≈ 24.24, applied from the vertex away from (xb,yb).
    double rg0 = radius+Math.sqrt(width0*width0+height0*height0)/2;
    {
        double r = Math.sqrt ((x-xb)*(x-xb)+(y-yb)*(y-yb));
        xlblat = (int) (x - (xb-x)*rg0/r);
        ylblat = (int) (y - (yb-y)*rg0/r);
    }    
    // For TRIG, an end angle of 0 that is more than 90 away from the previous one is read as 180.
    if (type.equals("TRIG") && ang2==0 && Math.abs(ang2-mang2)>90) ang2=180;
        // check before if the arc is continuous
    if (type.equals("TRIG") && Math.abs (ang2-mang2) > 180) { 
        if (mang2 < ang2) ang2 -= 360;
        else ang2 += 360;
    }
    
        // reduces the angle by modulo of 360 degrees
    if (ang2>360) ang2 -= 360;
    if (ang2<-360) ang2 += 360;

    // Stored for the continuity checks of the next call.
    mang1 = ang1;
    mang2 = ang2;
  }
    
   
   
   public void Draw (FigEd figure, Graphics g, int forSelection) {
    
      double R = radius;
   
    xlbl = figure.drawX(x);
    ylbl = figure.drawY(y);
    double xb2d = figure.drawX2(xb);
    double yb2d = figure.drawY2(yb);
    // Scaling by the square root of zoom grows the mark more slowly than the figure: zoom 4
    // doubles r.
    int r = (int)(R*Math.sqrt(figure.getZoom()));                                  //  defines the radius
    if (type.equals("SINGLE") || type.equals("DOUBLE") || type.equals("TRIPLE")) {
      // A negative span starts at ang2 and is flipped positive; spans over 180 become negative so
      // drawArc takes the short way. For example, ang1=10 and ang2=300 give na=290, which becomes
      // -70.
      double sa = ang1;
      double na = ang2-ang1;
      if (na<0) {
        na = -na;
        sa = ang2;
      }
      if (na>180) { 
        na -= 360;
      }
      
      g.drawArc (xlbl-r,ylbl-r, 2*r,2*r, (int)sa, (int)na);      
      if (type.equals("DOUBLE") || type.equals("TRIPLE")) {
        // second arc
        int rr = (int)((R+3)*Math.sqrt(figure.getZoom()));
        g.drawArc (xlbl-rr,ylbl-rr, 2*rr,2*rr, (int)sa, (int)na);
      }
      if (type.equals("TRIPLE")) {
        // third arc
        int rr = (int)((R-3)*Math.sqrt(figure.getZoom()));
        g.drawArc (xlbl-rr,ylbl-rr, 2*rr,2*rr, (int)sa, (int)na);
      }
    } 
    else if (type.equals("TRIG")) {    
      double sa = ang1;
      double na = ang2 -ang1;
      // TRIG arcs use twice the radius and are drawn twice, 1 px apart, for thickness; spans under
      // 3 degrees draw nothing.
      if (Math.abs(na) >= 3) {
      g.drawArc (xlbl-2*r,ylbl-2*r, 4*r,4*r, (int)sa, (int)na);
      g.drawArc (xlbl-2*r+1,ylbl-2*r+1, 4*r-2,4*r-2, (int)sa, (int)na);

      // the tip of the arc
      double ddx = xlbl + (2*r-1)*Math.cos((sa+na)*Math.PI/180);
      double ddy = ylbl - (2*r-1)*Math.sin((sa+na)*Math.PI/180);
      
      // the arrow
      double aa = 10*Math.cos((sa+na-60)*Math.PI/180);
      double bb = 10*Math.sin((sa+na-60)*Math.PI/180);
      double cc = 10*Math.cos((sa+na-120)*Math.PI/180);
      double dd = 10*Math.sin((sa+na-120)*Math.PI/180);
      
      if (na<0) {
          aa = ddx-aa;
          bb = ddy+bb;
          cc = ddx-cc;
          dd = ddy+dd;
      } else {
          aa = ddx+aa;
          bb = ddy-bb;
          cc = ddx+cc;
          dd = ddy-dd;
      }
      figure.drawLine (g, (int)ddx, (int)ddy, (int)aa, (int)bb);
      figure.drawLine (g, (int)ddx+1, (int)ddy, (int)aa+1, (int)bb);
      figure.drawLine (g, (int)ddx, (int)ddy+1, (int)aa, (int)bb+1);
      
      figure.drawLine (g, (int)ddx, (int)ddy, (int)cc, (int)dd);
      figure.drawLine (g, (int)ddx+1, (int)ddy, (int)cc+1, (int)dd);
      figure.drawLine (g, (int)ddx, (int)ddy+1, (int)cc, (int)dd+1);
      }
    }
    else if (type .equals("RIGHT")) {  // drawing the right angle mark
        // Steps 10 units along each direction, then joins both tips to their vector sum, drawing a
        // small square-like corner.
        double r1 = 10;
        double r2 = 10;
        double dx1 = r1*Math.cos (ang1*Math.PI/180),
               dy1 = -r1*Math.sin (ang1*Math.PI/180),
               dx2 = r2*Math.cos (ang2*Math.PI/180),
               dy2 = -r2*Math.sin (ang2*Math.PI/180);

        figure.drawLine (g, (int)(xlbl+dx1), (int)(ylbl+dy1), (int)(xlbl+dx1+dx2), (int)(ylbl+dy1+dy2));
        figure.drawLine (g, (int)(xlbl+dx2), (int)(ylbl+dy2), (int)(xlbl+dx1+dx2), (int)(ylbl+dy1+dy2));
    }
    if(!Pack.removeFix("fix0530"))
       figure.SetFontLabel(g, fontName, fontSize);
    else 
       figure.SetFontLabel(g);
    FontMetrics fm = g.getFontMetrics();
    int width0 = fm.stringWidth(text)+4, height0 = fm.getHeight()+4;
    // Same placement rule as in Recalc, but in screen units, with the measured text box and the
    // zoomed radius.
    double rg0 = r+Math.sqrt(width0*width0+height0*height0)/2;
    {                      // defining the absolute coordinates of the text label
      double dist = Math.sqrt ((xlbl-xb2d)*(xlbl-xb2d)+(ylbl-yb2d)*(ylbl-yb2d));
      xlbl2 = (int) (xlbl - (xb2d-xlbl)*rg0/dist);
      ylbl2 = (int) (ylbl - (yb2d-ylbl)*rg0/dist);
    }          // drawing label of the angle
    // Centres the text on the computed point.
    xlbl2 -= fm.stringWidth(text)/2;
    ylbl2 += fm.getAscent()/2;
      
    g.getColor();
    // Nine offset copies in white form a halo, and then the label is drawn on top in the label
    // colour.
    g.setColor (Color.white);
    g.drawString (text, xlbl2-1, ylbl2-1);
    g.drawString (text, xlbl2-1, ylbl2);
    g.drawString (text, xlbl2-1, ylbl2+1);
    g.drawString (text, xlbl2, ylbl2-1);
    g.drawString (text, xlbl2, ylbl2);
    g.drawString (text, xlbl2, ylbl2+1);
    g.drawString (text, xlbl2+1, ylbl2-1);
    g.drawString (text, xlbl2+1, ylbl2);
    g.drawString (text, xlbl2+1, ylbl2+1);
    
    g.setColor (figure.colorLabel);
    g.drawString (text, xlbl2, ylbl2);
    
      xlbl=-200;                                  // marking the angle point drawn
      ylbl=-200;  
   }
        
   public feIntersection GetIntersections (fe feTemp, ContainerFE figure,
   boolean recursively) {
      return null;
      }
      
   protected boolean PointIsReallyOn (double x1, double y1) {
      return false;
      }
      
   public double GetDistanceTo (double x1, double y1) {
     // Returns the squared distance to the label, with no square root, so callers must compare
     // against squared thresholds.
     return (x1-xlbl2)*(x1-xlbl2)+(y1-ylbl2)*(y1-ylbl2);      // the label distance
   }
      
   public fePoint GetCloserPointOld (double x1, double y1) {
      return null;
   }
      
   public void GetCloserPoint (fePoint fp, double x1, double y1) {
     // Snaps to the label position rather than to a point on the arcs.
     fp.SetX(xlbl2); fp.SetY(ylbl2);
   }
    public void Readjust (ContainerFE figure) { Readjust (); }
    public void ApplyReadjust () { }
    
  public fePoint GetNewPoint (double t) { 
    // The parameter t is ignored; the label anchor from Recalc is returned.
    return new fePoint (xlblat, ylblat); 
  }
    
  public double GetPosition (double x_, double y_) {
    return -1;
  }
  
  public double getAttrValue (String attr, ContainerFE target) {
    // X and Y report the label anchor; any other attribute yields 0.
    if (attr.equals("X")) {
      FigBase.PD("________________getAttrValue xlblat="+xlblat);
      return xlblat;
    }
    if (attr.equals("Y")) return ylblat;
    return 0;
  }
  
   public void ParseReconstruct (ContainerFE figure, int depth, int maxDepth) {
    // Only marks the element, because it has no geometry of its own to rebuild.
    IsReconstructed=true;
    }
}
