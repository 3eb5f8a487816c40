/*
 * Models an exponential curve y = A·base^(B·x) + C as a figure element, with the base read from
 * the applet's ExpToolBase. Draw samples the function once per screen column, moving between grid
 * and screen coordinates. It clamps y to just outside the visible height and skips segments that
 * start inside an "open" point or jump half the screen height, dashing them by accumulated length
 * when the element is broken, and it may then draw the asymptote y=C. Zone methods use calcY to
 * tell which side of the curve a point lies on, and calcX to invert it. calcY also reads stage,
 * which SetStage sets.
 */
package fenveNex.figed;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

class feExp extends fe {

    protected boolean noZoneOutside=false,noZoneInside=false;
    /**
     * Coefficients of y = A·base^(B·x) + C in grid coordinates; C is also the height of the
     * horizontal asymptote drawn by Draw.
     */
    protected double A, B, C;
    // -1 draws the asymptote y=C in gray, -2 draws it in the current color
    protected double firstAsmyptote;
    /**
     * When this is 2, calcY replaces a base whose absolute value is below 1 (other than 0) by its
     * reciprocal.
     */
    protected int stage;
    /**
     * When false, Draw returns at once, so neither the curve nor its asymptote appears.
     */
    protected boolean drawMe;
    
    public feExp() {
        // C keeps its default 0, so a default element is y = base^x.
        A=B=1;
        firstAsmyptote=-1;
        drawMe=true;
    }

    public feExp(FigEd a, double a1, double b1, double c1) {
        theApplet=a;
        firstAsmyptote=-1;
        A=a1;
        B=b1;
        C=c1;
        drawMe=true;
    }

    /**
     * Reuses twinBrother when asked and present, otherwise a fresh element; only A, B, C and the
     * applet are copied here, so stage, drawMe and firstAsmyptote are not carried over by this
     * method.
     */
    public fe getClone(boolean useTwin) {
        feExp myExp=
                ( (useTwin&&twinBrother!=null)? (feExp)twinBrother : new feExp()  );
        super.clone(myExp,useTwin);
        myExp.A=A;
        myExp.B=B;
        myExp.C=C;
        myExp.theApplet=theApplet;

        return myExp;
    }

    

    public void ReplaceReferences(fe oldElement, fe newElement) {
    }
    public void SetA(double a) {
        A=a;
    }
    public void SetB(double b) {
        B=b;
    }
    public void SetC(double c) {
        C=c;
    }
    public double GetA() {
        return A;
    }
    public double GetB() {
        return B;
    }
    public double GetC() {
        return C;
    }
    public void SetStage(int stg) {
        stage=stg;
    }
    // if this is -1 then dashed C line is drawn
    public void SetFirstAsmyptote(double xc) {
        firstAsmyptote=xc;
    }
    public final double GetM(double ad, double bd) {
        return 0.0;
    }

    public int GetType() {
        return 49;
    }

    public void SetDraw(boolean d) {
        drawMe=d;
    }


    public void LongLine(int xc, int yc) {}


    public void Readjust(ContainerFE xc) {}

    public void ApplyReadjust() {}

    /**
     * The curve refers to no other elements, so its id list is cleared.
     */
    public void ParseAddListIds(ContainerFE container) {
        ListIds=null;
    }

    public void PrintFigureElement(ContainerFE container) {
          if (theLabel!=null) {
                System.out.print(theLabel+ "["+ GetID() +"]=");
          } else {
                System.out.print(GetID()  +"=");
          }

          // Same text as PrintFigureElementForRecall, prefixed by label and id and closed by ';'.
          System.out.println("Exp () at ("+ "A="+A+",B="
                  +""+B+",C="+C+")"+";");

    }
    
    public String PrintFigureElementForRecall(ContainerFE container) {
        String text="";
          // no naming for ExpFns necessary.
          
          text=text+"Exp () at ("+ "A="+A+",B="+""+B+",C="+C+")";
          return text;
    }
    
    // ======================= kollision detection ===============
    public boolean isExp() {
        return true;
    }

    public void ReplaceElement(fe old,fe moving) {
    }

    public boolean isBasedOn(fe old) {
        return false;
    }

    public boolean isBasedFarOn(fe old) {
        return false;
    }

    public boolean isBasedOnNothing() {
        return true;
    }

    // ============================= parse file version ====
    public void ParseReconstruct(ContainerFE myParent, int id1, int id2) {
        IsReconstructed=true;
    }

    // ================== Reconstructs the drawingElements ===
    public void Reconstruct(ContainerFE myParent, int id1, int id2) {
        // fe is independent of other grid points -> nothing must be done
        IsReconstructed=true;
    }

    public void Move(ContainerFE container, int id1, int id2) {
        IsReconstructed=true;
    }

    public fePoint GetNewPoint(double arg) {
        return null;
    }

    public double GetPosition(double d1, double d2) {
        return 0.0;
    }

    /**
     * Returns the squared distance from the screen point (d1,d2) to the nearest sampled curve
     * point; e.g. (10,20) against nearest (13,24) gives 9+16 = 25, with no square root.
     */
    public double GetDistanceTo(double d1, double d2) {
        double xp,yp,r;
        fePoint p=GetCloserPoint(d1,d2);
        if (p!=null) {
            xp=(d1-p.GetX())*(d1-p.GetX());
            yp=(d2-p.GetY())*(d2-p.GetY());

            r=xp+yp;
        } else {
            r=1000.0;
        }
        return r;
    }

   /**
    * Allocates a new result point on every call and fills it through the three-argument overload.
    */
   public fePoint GetCloserPoint(double d1, double d2) {
        fePoint res=new fePoint();
        GetCloserPoint(res,d1,d2);
        return res;
    }

    public fePoint GetCloserPointOld(double xa, double ya) {
        return GetCloserPoint(xa,ya);
    }

    // scans every screen column for the curve point nearest to (xa,ya)
    public void GetCloserPoint(fePoint res, double xa, double ya) {
        // With a screen width of 0 the loop below never runs and the result stays (0,0).
        res.SetX(0.0);
        res.SetY(0.0);
        double d=9999999.0;
        double z;
        fePoint edge=new fePoint(xa,ya);
        // One sample per pixel column in screen coordinates, so the cost grows with the screen
        // width.
        for(double x=0.0;x<theApplet.mySize().width;x+=1.0) {
            double y=calcScreenY(x);
            z = edge.GetDistanceTo(x,y);
            if (z<d) {
                d=z;
                res.SetX(x);
                res.SetY(y);
            }
        }
    }

    /**
     * Clamps a grid y to the span of screen rows -1 to height+1; the bottom row maps to the lower
     * grid bound, so huge values on steep stretches become drawable coordinates just off screen.
     */
    protected double makeYInRange(double ya) {
        double res=ya;
        double top=theApplet.FigureElements.ToCoordGridY(theApplet.mySize().height+1);
        if (res<top) res=top;

        double bot=theApplet.FigureElements.ToCoordGridY(-1.0);
        if (res>bot) res=bot;
        return res;
    }

    public void Draw(FigEd theApplet, Graphics g,int width) {

        if (!drawMe) return;

        double x,y,xPrev,yPrev;
        xPrev=0.0;
        int m,i,j;
        int scrnWidth=theApplet.mySize().width;
        int scrnHeight=theApplet.mySize().height;

        // The curve is skipped only when firstAsmyptote is -2 and ExpToolStyle is 2; the asymptote
        // code below runs either way.
        if ( (firstAsmyptote!=-2) || (theApplet.ExpToolStyle!=2) ) {
        // A or B equal to 0 gives a constant, and NaN or infinite coefficients make pow
        // meaningless; then only the asymptote may be drawn.
        if ( B!=0 && A!=0
                && !Double.isNaN(A)  && !Double.isNaN(B)
                && !Double.isInfinite(A)  && !Double.isInfinite(B)) {
        // Stores the passed applet so calcY and makeYInRange, which read the field, use the same
        // one.
        this.theApplet=theApplet;

        // collect open points: the curve is not drawn through them
        Vector holes=new Vector();
        ContainerFEIterator it=theApplet.FigureElements.getIterator();

        while(!it.isLast()) {
            if (( it.Current().isPoint() )
                && ( ((fePoint)it.Current()).type.equalsIgnoreCase("open") ) ) {
                holes.addElement((fePoint)it.Current());
            }
            it.Next();
        }

        if (isBroken) {
            x=theApplet.FigureElements.ToCoordGridX(0.0);
            y=calcY(x);

            // Dash state: len sums the screen length of every segment; reaching BrokenLength
            // switches drawing off, reaching BrokenSpace switches it on, each time resetting len.
            // With lengths 5 and 3 and unit-length segments, this gives 5 drawn then 3 skipped,
            // repeating.
            boolean on=true;
            int len=0;
            for (m=1;m<=scrnWidth;m++) {
               xPrev=x;
               yPrev=y;
               x=theApplet.FigureElements.ToCoordGridX(m);
               y=calcY(x);

               // Clamping before the screen conversion keeps near-vertical parts within a pixel of
               // the visible area.
               double y1=makeYInRange(yPrev);
               double y2=makeYInRange(y);
               double x1=theApplet.FigureElements.ToCoordScreenX(xPrev);
               double x2=theApplet.FigureElements.ToCoordScreenX(x);
               y1=theApplet.FigureElements.ToCoordScreenY(y1);
               y2=theApplet.FigureElements.ToCoordScreenY(y2);

               boolean drawIt=true;
               if (on) {
                   if (len<BrokenLength) {
                       drawIt=true;
                   } else {
                       drawIt=false;
                       len=0;
                       on=false;
                   }
               } else {
                   if (len<BrokenSpace) {
                       drawIt=false;
                   } else {
                       drawIt=true;
                       len=0;
                       on=true;
                   }
               }

               if (drawIt) {
                   // test hole
                   boolean holeOn=false;
                   // A segment is dropped when its start lies within an open point, comparing that
                   // point's GetDistanceTo with its squared radius.
                   for (int hcount=0;hcount<holes.size() && (holeOn==false);hcount++) {
                       fePoint conn=(fePoint)holes.elementAt(hcount);
                       if ( conn.GetDistanceTo(x1,y1) < Math.pow( conn.GetRadius() , 2)  ) {
                           holeOn=true;
                       }

                   }
                   // A segment whose ends differ by half the screen height or more is left out, so
                   // a stretch clamped from one edge toward the other is not stroked as one long
                   // line.
                   if ((holeOn==false) && (Math.abs(y1-y2)<(scrnHeight/2))) {
                        theApplet.drawLine(g,x1,y1,x2,y2);
                        // Thickness: for width w, w-1 shifted copies each one pixel further right,
                        // each drawn twice (the second with its start one pixel lower); width 3
                        // gives 1+2·2 = 5 drawLine calls.
                        for (i=2;i<=width;i++) {
                            theApplet.drawLine (g,x1+i-1,y1,x2+i-1,y2);
                            theApplet.drawLine (g,x1+i-1,y1+1,x2+i-1,y2);
                        }
                    } // end of hole test
               } // end of on or off test
            // len grows for skipped segments as well, so the gaps are also measured along the
            // curve's screen length.
            len+=Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));
           } // end of m loop
        } else { // isBroken is false
            // Solid path: the same sampling, clamping, hole and jump tests, without dashing.
            m=0;
            int n2=scrnWidth;
            x=theApplet.FigureElements.ToCoordGridX(m);
            y=calcY(x);

            for (i=m+1;i<=n2;i++) {
               xPrev=x;
               yPrev=y;
               x=theApplet.FigureElements.ToCoordGridX(i);
               y=calcY(x);

               double y1=makeYInRange(yPrev);
               double y2=makeYInRange(y);
               y1=theApplet.FigureElements.ToCoordScreenY(y1);
               y2=theApplet.FigureElements.ToCoordScreenY(y2);


               double x1=theApplet.FigureElements.ToCoordScreenX(xPrev);
               double x2=theApplet.FigureElements.ToCoordScreenX(x);

               // test hole
               boolean holeOn=false;
               for (int hcount=0;hcount<holes.size() && (holeOn==false);hcount++) {
                   fePoint conn=(fePoint)holes.elementAt(hcount);
                   if ( conn.GetDistanceTo(x1,y1) < Math.pow( conn.GetRadius() , 2)  ) {
                       holeOn=true;
                   }

               }
               if ((holeOn==false) && (Math.abs(y1-y2)<(scrnHeight/2))) {
                    theApplet.drawLine(g,x1,y1,x2,y2);
                    for (j=2;j<=width;j++) {
                        theApplet.drawLine (g,x1+j-1,y1,x2+j-1,y2);
                        theApplet.drawLine (g,x1+j-1,y1+1,x2+j-1,y2);
                    }
                } // end of hole test

            } // end of i loop
        } // end of not isBroken if
      } // end of A,B null test
      } // end of draw test  firstAsmyptote != -2

      // also draw the asymptote y=C
      if (firstAsmyptote==-1) {

          // Mode -1 uses gray; mode -2 below keeps the graphics' current color.
          g.setColor(Color.gray);
          feLine asymptote;

          // Three dashed lines across the full width at the screen row of C shifted by +1, -1 and
          // 0, forming a three-pixel-thick asymptote.
          asymptote=new feLine(null,null,null,null,0.0,theApplet.FigureElements.ToCoordScreenY(C)+1.0,scrnWidth,theApplet.FigureElements.ToCoordScreenY(C)+1.0,theApplet);
          asymptote.isBroken=true;
          asymptote.Draw(theApplet,g,1);

          asymptote=new feLine(null,null,null,null,0.0,theApplet.FigureElements.ToCoordScreenY(C)-1.0,scrnWidth,theApplet.FigureElements.ToCoordScreenY(C)-1.0,theApplet);
          asymptote.isBroken=true;
          asymptote.Draw(theApplet,g,1);

          asymptote=new feLine(null,null,null,null,0.0,theApplet.FigureElements.ToCoordScreenY(C),scrnWidth,theApplet.FigureElements.ToCoordScreenY(C),theApplet);
          asymptote.isBroken=true;
          asymptote.Draw(theApplet,g,1);
          return;
      } else if (firstAsmyptote==-2) {
          feLine asymptote;

          asymptote=new feLine(null,null,null,null,0.0,theApplet.FigureElements.ToCoordScreenY(C)+1.0,scrnWidth,theApplet.FigureElements.ToCoordScreenY(C)+1.0,theApplet);
          asymptote.isBroken=true;
          asymptote.Draw(theApplet,g,1);

          asymptote=new feLine(null,null,null,null,0.0,theApplet.FigureElements.ToCoordScreenY(C)-1.0,scrnWidth,theApplet.FigureElements.ToCoordScreenY(C)-1.0,theApplet);
          asymptote.isBroken=true;
          asymptote.Draw(theApplet,g,1);

          asymptote=new feLine(null,null,null,null,0.0,theApplet.FigureElements.ToCoordScreenY(C),scrnWidth,theApplet.FigureElements.ToCoordScreenY(C),theApplet);
          asymptote.isBroken=true;
          asymptote.Draw(theApplet,g,1);

          return;
      }

    } // end of Draw

    public feIntersection GetIntersections(fe other, ContainerFE container,boolean realOnly) {
        return null;
    }

    /**
     * Exact double equality of all three coefficients, so a NaN coefficient never matches.
     */
    public boolean canExtend(fe other) {
        if (!other.isExp()) return false;
        feExp myExp=(feExp)other;
        if ( (A==myExp.A) && (B==myExp.B) && (C==myExp.C))
           return true;
        return  false;
    }

    public void Extend(fe other) {
        // no extention necessary here.
    }


    public void Recalc() {}

    /**
     * Reads one assignment "name = value" with a case-insensitive name; for example "b = 2" sets B
     * to 2, while DASHLENGTH and DASHSPACE set the dash pattern.
     */
    protected void ParseInstanciation(ParseRecall inputStream, ContainerFE myParent)
    {
        NextToken(inputStream);
        String var=new String(inputStream.sval.toUpperCase());
        NextToken(inputStream);
        if (inputStream.ttype!='=') {
            ParseError(inputStream,"'=' expected");
        }
        NextNumber(inputStream);
        double val=parseValue(inputStream);
        if (var.equals("A")) {
            A=val;
        } else if (var.equals("B")) {
            B=val;
        } else if (var.equals("C")) {
            C=val;
        } else if (var.equals("DASHLENGTH")) {
            BrokenLength=val;
        } else if (var.equals("DASHSPACE")) {
            BrokenSpace=val;
        } else {
            ParseError(inputStream,"unexpected variable name");
        }
    }

    // -------------------- zoning functions ----

    protected boolean PointIsReallyOn(double x,double y) {
        return true;
    }

    /**
     * 'A' when the grid y lies below the curve value at that x, 'B' when on or above it; e.g. with
     * A=1, B=1, C=0 and base 2, the grid point (1,1) gives 1 < 2, so 'A'. Hidden elements give '
     * '.
     */
    public char GetZoneSignature(double xloc, double yloc)  {
        if (isHideGray==true || isHideWhite==true) {
            return ' ';
        }

        double h = theApplet.FigureElements.ToCoordGridX(xloc);
        double v = theApplet.FigureElements.ToCoordGridY(yloc);
        double onLineY=calcY(h);

        if (v<onLineY) {
            return 'A';
        } else {
            return 'B';
        }
    }

    /**
     * Hidden elements contribute no zone label.
     */
    public void addZoneLabel(Vector zoneLabels) {
        if (isHideGray==true || isHideWhite==true) {
            return;
        }

        //label of line is also valid
        String strLabel="";

        strLabel=GetLabel();
        zoneLabels.addElement(strLabel);

    }

    public void NoZoneOutside()
    {
       noZoneOutside=true;
    }

    public void NoZoneInside()
    {
       noZoneInside=true;
    }

    /**
     * Turns a screen y into grid y, inverts the curve with calcX and returns the single screen x
     * as a string; where (y-C)/A is not positive, calcX yields NaN or infinity.
     */
    public Vector GetZoneXIntercept( double screenY )
    {
       double h=theApplet.FigureElements.ToCoordGridY(screenY);
       double xCoord=calcX(h);

       double xScreen=theApplet.FigureElements.ToCoordScreenX(xCoord);

       Vector vec=new Vector(); //only one element anyway

       vec.addElement(String.valueOf(xScreen));

       return vec;
    }

    /**
     * Inverse of calcY: x = ln((y-C)/A) / (B·ln base); e.g. A=1, B=1, C=0, base 2 and y=8 give ln
     * 8 / ln 2 = 3. It uses ExpToolBase as is, without the stage-2 reciprocal.
     */
    protected double calcX(double yArg) {
        double inner=(yArg-C)/A;
        double inner2=Math.log(inner)/B;
        double inner3=Math.log(theApplet.ExpToolBase);
        double x=inner2/inner3;
        return x;
    }
    /**
     * With stage 2 and base 0.5, the base becomes 2, so A=1, B=1, C=0 and x=3 give 8; a negative
     * base with a non-integer exponent makes pow return NaN.
     */
    protected double calcY(double xArg) {
        double base=theApplet.ExpToolBase;
        if (stage==2) {
            // handle  0.0 < abs(base)<1.0
            if ( (theApplet.ExpToolBase < 1.0) && (theApplet.ExpToolBase > -1.0) )  {
                if (theApplet.ExpToolBase!=0.0) {
                    base=1/base;
                }
            }
        }
        double res=A*( Math.pow(base,B*xArg) ) +C;
        return res;
    }
    /**
     * Screen x to grid x, through the curve, back to screen y; GetCloserPoint samples the curve
     * this way.
     */
    protected double calcScreenY(double x) {
        double xc=theApplet.FigureElements.ToCoordGridX(x);
        double yc=calcY(xc);
        double y=theApplet.FigureElements.ToCoordScreenY(yc);
        return y;
    }


}
