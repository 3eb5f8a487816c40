/*
 * Draws, hit-tests and serializes a hyperbola figure element whose centre is (x1,y1), with a
 * horizontal extent a = x3-x1 and a vertical extent taken from point 2 (y2-y1 when drawing). sgn
 * picks the orientation: -1 gives branches that open along y, and any other value gives branches
 * that open along x. Draw traces each branch as a polyline in polar form around the centre through
 * drawSegment. DrawAsymptotes then pushes each branch out toward the window edge, and Draw
 * optionally adds gray dashed asymptotes and the dashed bounding rectangle. The previous-point
 * fields and the dash counters are shared state that carries from one drawSegment call to the
 * next, so Draw resets them before each branch.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

class feHyperbola extends feEllipse {
   /**
    * Previous (xp1,yp1) and current (xp2,yp2) polyline points; -1000 in xp1/yp1 means no previous
    * point yet, so the next segment is not drawn.
    */
   private double xp1, yp1, xp2, yp2;
   private boolean showAsymptotes = true;
   private boolean showRectangle = true;
   private boolean boldrect = false;
   private boolean alt = true;
   FigEd theApplet;
   /**
    * Distance already used in the current dash gap and the current dash, kept across segments so
    * the dash pattern runs on along the whole curve instead of restarting at every short chord.
    */
   private double brokenSpaceDrew, brokenLengthDrew;
   /**
    * Line thickness from the last Draw call, read by drawSegment and drawBrokenLength when they
    * draw extra offset passes.
    */
   private int drawThickness = 1;
  
   public feHyperbola() { 		//Empty Constructor
   }

   public feHyperbola(fe o1, fe o2, fe o3, double xa, double ya, double xb, double yb,double xc,double yc,int sgn) {
	   super(o1, o2, o3, xa, ya, xb, yb,xc,yc);
	   this.sgn = sgn;
	   this.showAsymptotes = showAsymptotes;
	   this.showRectangle = showRectangle;
   }

   /**
    * Reuses the twin instance when sameBrother is set and one exists, otherwise builds a new one;
    * super.clone runs before the geometry fields are copied.
    */
   public fe getClone(boolean sameBrother)
   {
	   feHyperbola hyp_var;
	   
	    if(sameBrother && twinBrother != null)
	    	hyp_var = (feHyperbola)(this.twinBrother);
	    else
	    	hyp_var = new feHyperbola(); 
	    
	    super.clone( hyp_var, sameBrother);
	    
	    hyp_var.x1 = x1; hyp_var.y1 = y1; hyp_var.x2 = x2; hyp_var.y2 = y2; hyp_var.x3 = x3; hyp_var.y3 = y3;
	    hyp_var.fe1 = fe1; hyp_var.fe2 = fe2; hyp_var.fe3 = fe3;
	    hyp_var.pos1 = pos1; hyp_var.pos2 = pos2; hyp_var.pos3 = pos3; hyp_var.sgn=sgn;
	    hyp_var.showAsymptotes = showAsymptotes; hyp_var.showRectangle = showRectangle;
	    
	    return hyp_var;
   }
   
   public int GetType() {
	   return 26;
   }
   
   public void NoAsymptotes()
   {
       showAsymptotes=false;
   }

   /**
    * f turns the bounding rectangle on or off, and g makes Draw stroke it at thickness 2 instead
    * of 1.
    */
   public void ShowRectangle(boolean f,boolean g)
   {
       showRectangle=f;
       boldrect=g;
   }

   public void ShowRectangle()
   {
       showRectangle=true;
   }

   public void NoRectangle()
   {
       showRectangle=false;
   }

   /**
    * Aligns point 2 with the centre after the base recalculation, so that it lies on the centre's
    * vertical line or on its horizontal line.
    */
   public void Recalc() {
       super.Recalc();
       // When point 3 shares the centre's y, point 2 is moved onto the centre's vertical line and
       // keeps its own y.
       if(y1==y3) {
           x2=x1;
           return;
       }
       // Otherwise point 2 is put at the centre's height; Draw then gets b = y2-y1 = 0 and takes
       // its b == 0 branch.
       y2=y1;
   }

   /**
    * Writes to standard output the label or ID, the three defining elements ('-' for each one that
    * is missing), then all six coordinates in grid units and sgn.
    */
   public void PrintFigureElement(ContainerFE cfe) {
       if(theLabel!=null) {
           System.out.print(theLabel+"["+GetID()+"]="); }
       else {
           System.out.print(GetID()+"=");
       }

       System.out.print("Hyperbola (");

       if(fe1!=null) {
           if(fe1.theLabel!=null) {
               System.out.print(fe1.theLabel);
           }
           else {
               System.out.print(fe1.GetID());
           }
       } else {
           System.out.print("-");
       }

       System.out.print(",");

       if(fe2!=null) {
           if(fe2.theLabel!=null) {
               System.out.print(fe2.theLabel);
           }
           else {
               System.out.print(fe2.GetID());
           }
       } else {
           System.out.print("-");
       }

       System.out.print(",");

       if(fe3!=null) {
           if(fe3.theLabel!=null) {
               System.out.print(fe3.theLabel);
           }
           else {
               System.out.print(fe3.GetID());
           }
       } else {
           System.out.print("-");
       }

       System.out.print(")");
       System.out.println(" at (x1="+cfe.ToCoordGridX(x1)+",y1="+cfe.ToCoordGridY(y1)+",x2="+cfe.ToCoordGridX(x2)+",y2="+cfe.ToCoordGridY(y2)+",x3="+cfe.ToCoordGridX(x3)+",y3="+cfe.ToCoordGridY(y3)+",sgn="+sgn+");");
   }

   /**
    * Builds text such as "Hyperbola (P,-,-) at (x2=..,y2=..,x3=..,y3=..,sgn=1)"; a point's
    * coordinates are written only when its defining element is null or the figure is user drawn.
    */
   public String PrintFigureElementForRecall(ContainerFE cfe) {
       String aString="";
       aString=aString+"Hyperbola (";

       if(fe1!=null) {
           if(fe1.theLabel!=null) {
               aString=aString+fe1.theLabel;
           }
           else {
               aString=aString+fe1.GetID();
           }
       } else {
           aString=aString+"-";
       }

       aString=aString+",";

       if(fe2!=null) {
           if(fe2.theLabel!=null) {
               aString=aString+fe2.theLabel;
           }
           else {
               aString=aString+fe2.GetID();
           }
       } else {
           aString=aString+"-";
       }

       aString=aString+",";

       if(fe3!=null) {
           if(fe3.theLabel!=null) {
               aString=aString+fe3.theLabel;
           }
           else {
               aString=aString+fe3.GetID();
           }
       } else {
           aString=aString+"-";
       }

       aString=aString+")";

	    aString=aString+" at (";

	    // Each later coordinate group adds a leading comma only if an earlier group may already
	    // have been written.
	    if((fe1==null)||(this.GetIsUserDrawn())) {
	        aString=aString+"x1="+cfe.ToCoordGridX(x1)+
				",y1="+cfe.ToCoordGridY(y1);
		}	
	    if((fe2==null)||(this.GetIsUserDrawn())) {
	    	if((fe1==null)||(this.GetIsUserDrawn()))
	    		aString=aString+",";
	    	aString=aString +
				"x2="+cfe.ToCoordGridX(x2)+
				",y2="+cfe.ToCoordGridY(y2);
		}	
	    if((fe3==null)||(this.GetIsUserDrawn())) {
	    	if((fe1==null)||(fe2==null)||(this.GetIsUserDrawn()))
	    		aString=aString+",";
	    	aString=aString +
				"x3="+cfe.ToCoordGridX(x3)+
				",y3="+cfe.ToCoordGridY(y3);
		}	
		// This comma separates sgn from the last coordinate group and is written whenever at least
		// one group was written.
		if((fe1==null)||(fe2==null)||(fe3==null)||(this.GetIsUserDrawn()))
			aString=aString+",";
	    aString=aString+"sgn="+sgn;
		
  		aString=aString+")";

       return aString;
   }

   /**
    * Produces the full recall line "label=Hyperbola(...) is (flags);" followed by a newline.
    */
   public String PrintForRecall(ContainerFE cfe)
	{
		String aString = "";
		if(theLabel != null)
		{
			aString+=theLabel+"=";
		}
		else 
		{
			aString+=GetID()+"=";
		}
		aString+=PrintFigureElementForRecall(cfe);

		// The "is (...)" list opens only when one of these five style flags is set, so
		// "noasymptotes" and "rectangle" are written only inside it.
		if((isHideGray)||(isHideWhite)||(isBold)||isSolution||isBroken) {
			aString=aString+" is (";
			if(isHideGray)
				aString=aString+"gray";

			if(isHideWhite) {
				if(isHideGray)
					aString=aString+",";

				aString=aString+"white";}

			if(isBold) {
				if((isHideGray)||(isHideWhite))
					aString=aString+",";
				aString=aString+"bold";}

			if(isSolution) {
				if((isHideGray)||(isHideWhite)||(isBold))
					aString=aString+",";
				aString=aString+"solution";}

			if(isBroken) {
				if((isHideGray)||(isHideWhite)||(isBold)||(isSolution))
					aString=aString+",";
				aString=aString+"dash";}

			// Each flag adds a comma first only if an earlier flag in this order has already
			// written a word.
			if(!showAsymptotes) {
				if((isHideGray)||(isHideWhite)||(isBold)||(isSolution)||(isBroken))
					aString=aString+",";
				aString=aString+"noasymptotes";}

			if(showRectangle) {
				if((isHideGray)||(isHideWhite)||(isBold)||(isSolution)||(isBroken)||(!showAsymptotes))
					aString=aString+",";
				aString=aString+"rectangle";}

			aString=aString+")";
		}

	   aString=aString+";"+"\n";
	   return aString;
   }

   public boolean isHyperbola() {
       return true;
   }

   public boolean isEllipse() {
       return false;
   }


   /**
    * Resets the dash counters, then handles the straight-line cases, then traces and extends both
    * branches, and last draws the asymptotes and rectangle; the label anchor is always placed at
    * point 3.
    */
   public void Draw(FigEd theApplet, Graphics g, int thickness) {
   		this.theApplet = theApplet;
		brokenSpaceDrew = 0;
		brokenLengthDrew = 0;
		drawThickness = thickness;
		int sizeX = theApplet.mySize().width;
		int sizeY = theApplet.mySize().height;
		// A full turn is split into 97 steps; initial_step keeps each branch range one step inside
		// its limiting angles.
		double angle_step = 2*Math.PI/97, initial_step = angle_step;
        double a,b;
        // The signs of a and b are kept; the curve equation uses only their squares.
        a=x3-x1;
        b=y2-y1;

		// degenerate case: a == 0
       if(a==0)
       {
           // a == 0: with sgn -1, two vertical rays run from the window edges to y1∓|y2-y1|;
           // otherwise one horizontal line is drawn through y1.
           if(sgn==-1) {
                    theApplet.drawLine(g, x1, 0, x1, y1 - Math.abs(y2 - y1));
                    theApplet.drawLine(g, x1, y1 + Math.abs(y2 - y1), x1, sizeY);
           }
           else
                    theApplet.drawLine(g, 0, y1, sizeX, y1);

           xlbl = theApplet.drawX(x3);
           ylbl = theApplet.drawY(y3);
           return;
        }

        // degenerate case: b == 0
        if(b==0)
        {
           // b == 0: with sgn 1, two horizontal rays run from the window edges to x1∓|x3-x1|;
           // otherwise one full horizontal line is drawn through y1.
           if(sgn==1) {
                    theApplet.drawLine(g, 0, y1, x1 - Math.abs(x3 - x1), y1);
                    theApplet.drawLine(g, x1 + Math.abs(x3 - x1), y1, sizeX, y1);
           }
           else
                    theApplet.drawLine(g, 0, y1, sizeX, y1);

           xlbl = theApplet.drawX(x3);
           ylbl = theApplet.drawY(y3);
           return;
        }

        // init points
        xp1 = -1000;
        // The sentinel makes the first point found on the branch only seed the previous point,
        // with nothing drawn.
        yp1 = -1000;
        xp2 = -1000;
        yp2 = -1000;

        // to determine asymptotes
        double first_angle_clint = 0, last_angle_clint = 0;

		// split drawing into two semi-hyperbolas
		double angle_start_clint, angle_end_clint, angle_start_unmonde, angle_end_unmonde;
        // sgn -1 splits into the lower-angle half (0..π) and upper-angle half (π..2π), one branch
        // each; otherwise it splits into the right half (-π/2..π/2) and the left half (π/2..3π/2).
        if(sgn==-1) {
           angle_start_clint = initial_step;
           angle_end_clint = Math.PI - initial_step;
           angle_start_unmonde = Math.PI + initial_step;
           angle_end_unmonde = 2 * Math.PI - initial_step;
        } else {
           angle_start_clint = -Math.PI/2 + initial_step;
           angle_end_clint = Math.PI/2 - initial_step;
           angle_start_unmonde = Math.PI/2 + initial_step;
           angle_end_unmonde = 3 * Math.PI/2 - initial_step;
        }

       for (double angle = angle_start_clint; angle < angle_end_clint; angle += angle_step) 
		{
			if(drawSegment(g, angle, a, b, true))
			{
				// to determine asymptotes
				if(first_angle_clint == 0) first_angle_clint = angle;
				// The first and last angles whose ray meets the curve bound the drawn part;
				// DrawAsymptotes extends the branch past both of them.
				last_angle_clint = angle;
			}
		}

		DrawAsymptotes(g, sizeX, sizeY, a, b, first_angle_clint, last_angle_clint, angle_step, initial_step);

        double first_angle_unmonde = 0, last_angle_unmonde = 0;
		// reset points
       xp1 = -1000;
       yp1 = -1000;
       xp2 = -1000;
       yp2 = -1000;
		// The previous point is reset to the sentinel so that no chord joins the end of the first
		// branch to the start of the second.
		angle_step = initial_step;
        for (double angle = angle_start_unmonde; angle < angle_end_unmonde; angle += angle_step) 
		{
			if(drawSegment(g, angle, a, b, true))
			{
				// to determine asymptotes
				if(first_angle_unmonde == 0) first_angle_unmonde = angle;
				last_angle_unmonde = angle;
			}
		}

		DrawAsymptotes(g, sizeX, sizeY, a, b, first_angle_unmonde, last_angle_unmonde, angle_step, initial_step);

        // draw asymptotes
        if(showAsymptotes) {
            // Asymptotes are the rectangle's diagonals, from the corner mirrored through the
            // centre to the opposite corner; for centre (100,100), x3=140, y2=130 they are
            // (60,70)-(140,130) and (60,130)-(140,70), which LongLine then stretches to the window
            // size.
            g.setColor(Color.gray);
            feLine ass1,ass2;
            if((x1==x2)&&(y1==y3)) {
                ass1 = new feLine(null, null, null, null,x1-x3+x1, y1-y2+y1, x3, y2, theApplet);
                ass2 = new feLine(null, null, null, null,x1-x3+x1,y2, x3, y1-y2+y1, theApplet);
            } else {
                ass1 = new feLine(null, null, null, null,x1-x2+x1, y1-y3+y1, x2, y3, theApplet);
                ass2 = new feLine(null, null, null, null,x1-x2+x1,y3, x2, y1-y3+y1, theApplet);
            }
            ass1.LongLine(sizeX, sizeY);
            ass2.LongLine(sizeX, sizeY);
            ass1.isBroken=true;
            ass2.isBroken=true;
            ass1.Draw(theApplet, g, 1);
            ass2.Draw(theApplet, g, 1);

        }

        // draw rectangle
        if(showRectangle) {
            // The rectangle spans from the corner mirrored through the centre to the corner given
            // by point 3 and point 2, using the same corner choice as the asymptotes.
            g.setColor(Color.gray);
            feLine rect1,rect2,rect3,rect4;
            if((x1==x2)&&(y1==y3)) {
                rect1 = new feLine(null, null, null, null,x1-x3+x1, y1-y2+y1, x3, y1-y2+y1, theApplet);
                rect2 = new feLine(null, null, null, null,x1-x3+x1, y2, x3, y2, theApplet);
                rect3 = new feLine(null, null, null, null,x1-x3+x1, y1-y2+y1, x1-x3+x1, y2, theApplet);
                rect4 = new feLine(null, null, null, null,x3, y1-y2+y1, x3, y2, theApplet);
            } else {
                rect1 = new feLine(null, null, null, null,x1-x2+x1, y1-y3+y1, x2, y1-y3+y1, theApplet);
                rect2 = new feLine(null, null, null, null,x1-x2+x1, y3, x2, y3, theApplet);
                rect3 = new feLine(null, null, null, null,x1-x2+x1, y1-y3+y1, x1-x2+x1, y3, theApplet);
                rect4 = new feLine(null, null, null, null,x2, y1-y3+y1, x2, y3, theApplet);
            }
            rect1.isBroken=true;
            rect2.isBroken=true;
            rect3.isBroken=true;
            rect4.isBroken=true;
            if(boldrect) {
                rect1.Draw(theApplet, g, 2);
                rect2.Draw(theApplet, g, 2);
                rect3.Draw(theApplet, g, 2);
                rect4.Draw(theApplet, g, 2);
            } else {
                rect1.Draw(theApplet, g, 1);
                rect2.Draw(theApplet, g, 1);
                rect3.Draw(theApplet, g, 1);
                rect4.Draw(theApplet, g, 1);
            }
        }

       

        // The label anchor is placed at point 3 in drawing coordinates.
        xlbl = theApplet.drawX(x3);
        ylbl = theApplet.drawY(y3);
   }

   /**
	* draw a small segment of the hyperbola
	* 
	*/
	private boolean drawSegment(Graphics g, double angle, double a, double b, boolean first_time)
	{
        // Solves r² · (sgn·cos²/a² − sgn·sin²/b²) = 1 for the ray at angle; when the bracket is
        // not positive the ray misses the curve, the method returns false and nothing changes.
        // With sgn 1, a=40, b=30 and angle 0, r = 40, so the point is (x1+40, y1).
        double tmp;

		tmp = 1-Math.sin(angle)*Math.sin(angle);
		tmp = sgn*tmp/a/a-sgn*Math.sin(angle)*Math.sin(angle)/b/b;
		if(tmp > 0)	{
			tmp = 1/Math.sqrt(tmp);
                // approximative check to avoid running out of scope
			if(tmp > 2000)
				tmp = 2000;	
			// r is capped at 2000 so that rays near an asymptote give finite points.
			xp2 = x1+tmp*Math.cos(angle);
			yp2 = y1+tmp*Math.sin(angle);

			// With first_time false the point only becomes the new previous point without being
			// drawn; DrawAsymptotes uses this to seed its walk.
			if(xp1!=-1000&&yp1!=-1000 && first_time) {
				if(isBroken)
					drawHyperbolaLine(g, xp1,yp1,xp2,yp2);
				else
					theApplet.drawLine(g, xp1,yp1,xp2,yp2);
					
				if(!Pack.removeFix("fix0536c"))   // fix 0536
				{
					if((drawThickness>1)&&(!isBroken)) {
						for(int i=1;i<drawThickness;i++) {
				    				theApplet.drawLine(g, xp1+i,yp1,xp2+i,yp2);
				    				theApplet.drawLine(g, xp1+1,yp1+i,xp2+1,yp2+i);
		            				}
					}
				}
				
			}
			// The current point becomes the start of the next chord.
			xp1=xp2;
			yp1=yp2;
			alt=!alt;
			return true;
		}
		return false;
	}

	/**
	 * Uses up the gap part of the dash pattern along the chord; if the chord ends inside the gap,
	 * only the used gap grows, otherwise the dash starts where the gap ends.
	 */
	private void drawBrokenSpace(Graphics g, double xa, double ya, double xb, double yb) {
		double distance;
		distance=Math.sqrt((xa-xb)*(xa-xb)+(ya-yb)*(ya-yb));
		if(distance<=BrokenSpace-brokenSpaceDrew) {
			// still too much space to draw a line
			brokenSpaceDrew=brokenSpaceDrew+distance;
		} else {
			// ok, start drawing a new line
			double new_xa, new_ya;
			// Linear interpolation: with 3 units of gap left on a chord of length 5, the dash
			// starts 3/5 of the way from (xa,ya).
			new_xa=((BrokenSpace-brokenSpaceDrew)/distance)*(xb-xa)+xa;
			new_ya=((BrokenSpace-brokenSpaceDrew)/distance)*(yb-ya)+ya;
			brokenSpaceDrew=0;
			drawBrokenLength(g, new_xa, new_ya, xb, yb);
		}
	}

	/**
	 * Draws dash ink along the chord; if the dash ends before the chord does, it cuts at the end
	 * of the dash and hands the rest to drawBrokenSpace. The two methods alternate until the chord
	 * is used up.
	 */
	private void drawBrokenLength(Graphics g, double xa, double ya, double xb, double yb) {
		double distance;
		distance=Math.sqrt((xa-xb)*(xa-xb)+(ya-yb)*(ya-yb));
		if(distance<=BrokenLength-brokenLengthDrew) {
			brokenLengthDrew=brokenLengthDrew+distance;
			theApplet.drawLine(g, xa, ya, xb, yb);
				
			if(!Pack.removeFix("fix0536c"))   // fix 0536
			{
				if(drawThickness > 1)
				{
						for(int i=1;i<drawThickness;i++) {
			    				theApplet.drawLine(g, xa+i,ya,xb+i,yb);
						}
				}
			}
		} else {
			// ok, come to the middle of the line
			double new_xb, new_yb;
			new_xb=((BrokenLength-brokenLengthDrew)/distance)*(xb-xa)+xa;
			new_yb=((BrokenLength-brokenLengthDrew)/distance)*(yb-ya)+ya;
			theApplet.drawLine(g, xa, ya, new_xb, new_yb);
									
			if(!Pack.removeFix("fix0536c"))   // fix 0536
			{
				if(drawThickness > 1)
				{
						for(int i=1;i<drawThickness;i++) {
			    				theApplet.drawLine(g, xa+i,ya,new_xb+i,new_yb);
						}
				}
			}
			// The dash counter resets before the gap starts, so the next dash has its full length.
			brokenLengthDrew=0;
			drawBrokenSpace(g, new_xb, new_yb, xb, yb);
		}
	}

    /**
     * Both branches start with the gap phase; the shared counters decide where in the pattern the
     * chord begins.
     */
    private void drawHyperbolaLine(Graphics g, double xa, double ya, double xb, double yb) {
		double distance;
		distance=Math.sqrt((xa-xb)*(xa-xb)+(ya-yb)*(ya-yb));
		if(brokenSpaceDrew!=0) {
			// space has not been drawn, so draw it
			drawBrokenSpace(g,  xa, ya, xb, yb);
		} else {
			drawBrokenSpace(g,  xa, ya, xb, yb);
		}
    }

   
   /**
    * Returns the squared distance to the nearest point that GetCloserPoint finds, not the plain
    * distance.
    */
   public double GetDistanceTo(double px, double py) {
	   double dist = 0;
	   fePoint closerPoint = GetCloserPoint(px, py);
	   if(closerPoint != null)
	   {
		   dist = (px-closerPoint.GetX())*(px-closerPoint.GetX())+(py-closerPoint.GetY())*(py-closerPoint.GetY());
	   }
	   else 
		   dist = 1000;
	   return dist;
   }

   public fePoint GetCloserPoint(double px, double py)
   {
	   fePoint closerPoint = new fePoint();
	   GetCloserPoint(closerPoint, px, py);
	   return closerPoint;
   }

   /**
    * Tries two candidates on the curve, one at the probe's y and one at the probe's x, each on the
    * probe's side of the centre, and returns the nearer one. With sgn 1, a=40, b=30, centre (0,0)
    * and probe (50,10): xa≈42.16 gives 61.4, yb=22.5 gives 156.25, so (42.16,10) wins.
    */
   public void GetCloserPoint(fePoint fpReturn, double px, double py)
   {
    double a = Math.abs(x3-x1);
    double b = Math.abs(y2-y1);
    // (xa, ya): curve point at the same y; (xb, yb): curve point at the same x
    double xa, xb, ya, yb;
    double distX,distY;
    distX = 0; distY = 0;
    xa = 0; xb = 0; ya = 0; yb = 0;
   
      
    // For sgn -1 the root for yb is always real; for other sgn the root for xa is always real, so
    // at least one candidate is always valid.
    if(sgn == -1)
      {
	 	ya = py;
     		if(a*a/b/b*(ya-y1)*(ya-y1)-a*a >= 0)
	  		xa = x1 + Math.sqrt(a*a/b/b*(ya-y1)*(ya-y1)-a*a)*(px<x1 ? -1 : 1);
     		else 
	  		distX = 1000;
		xb = px;
     		if(b*b/a/a*(xb-x1)*(xb-x1)+b*b >= 0)
	  		yb = y1 + Math.sqrt(b*b/a/a*(xb-x1)*(xb-x1)+b*b)*(py<y1 ? -1 : 1);
     		else 
	  		distY = 1000;
      }
	 else	
      {	
	 	ya = py;
     		if(a*a/b/b*(ya-y1)*(ya-y1)+a*a >= 0)
	  		xa = x1 + Math.sqrt(a*a/b/b*(ya-y1)*(ya-y1)+a*a)*(px<x1 ? -1 : 1);
     		else 
	  		distX = 1000;
		xb = px;
     		if(b*b/a/a*(xb-x1)*(xb-x1)-b*b >= 0)
	  		yb = y1 + Math.sqrt(b*b/a/a*(xb-x1)*(xb-x1)-b*b)*(py<y1 ? -1 : 1);
     		else 
	  		distY = 1000;
      }

    // 1000 marks a candidate with no real root; the other candidates are turned into squared
    // distances here.
    if(distX != 1000)
	   distX = (px-xa)*(px-xa)+(py-ya)*(py-ya);
    if(distY != 1000)
	   distY = (px-xb)*(px-xb)+(py-yb)*(py-yb);
       
    if(distX <= distY && distX != 1000)
		{
    		fpReturn.SetX(xa);
    		fpReturn.SetY(ya);
		}
	else
		{
    		fpReturn.SetX(xb);
    		fpReturn.SetY(yb);
		}
   }

	/**
	* Draw Asymptotes
	* 
	* @param g : graphics context
	* @param sizeX : x size area
	* @param sizeY : y size area
	* @param a : horizontal extent
	* @param b : vertical extent
   	*/
	private void DrawAsymptotes(Graphics g, int sizeX, int sizeY, double a, double b, double first_angle_b, double last_angle_b, double angle_step_b, double initial_step)
	{
		// extend the branch beyond last_angle_b
    		int step = 10;
			// Walks forward from the last angle that hit the curve, for at most 10 steps, while
			// the end point stays strictly inside the window.
			double angle_step = initial_step;
    		double angle = last_angle_b;
       	// Seeds the previous point at the known end without drawing it, so the next chord
       	// continues from there.
       	drawSegment(g, angle, a, b, false);
       	angle_step = angle_step/2;
       	while(xp2 > 0 && xp2 < sizeX && yp2 > 0 && yp2 < sizeY && step > 0)
       	{
            angle += angle_step;
       		step--;
    			if(!drawSegment(g, angle, a, b, true))
    			{
    				// A miss means the step went past the asymptote angle, so the walk steps back
    				// and halves the step; it closes in on that angle and the branch reaches out
    				// toward the edge.
    				angle -= angle_step;
    				angle_step = angle_step/2;
    			}
    	}			
		
    		// extend the branch before first_angle_b
			angle_step = initial_step;
    		// The backward walk from the first angle hit is allowed up to 40 steps, against 10 for
    		// the forward walk.
    		step = 40;
			angle = first_angle_b;
       	drawSegment(g, angle, a, b, false);
       	angle_step = angle_step/2;
       	while(xp2 > 0 && xp2 < sizeX && yp2 > 0 && yp2 < sizeY && step > 0)
       	{
       	    angle -= angle_step;
       		step--;
    			if(!drawSegment(g, angle, a, b, true))
    			{
    				angle += angle_step;
    				angle_step = angle_step/2;
    			}
    	}			
	}

      /**
       * Get the character of the closest zone to a given point.
       *
       * @param pdx x
       * @param pdy y
       *
       * @return zone code of the point, or ' ' if hidden
       */
					   
      public char GetZoneSignature(double pdx, double pdy)
      {
	 // Returns 'X' within 1e-6 of the curve equation, 'A' in the region that holds the centre, 'B'
	 // past the branch on the positive side of the centre, and 'C' past the other branch; hidden
	 // figures return a space.
	 if(isHideGray || isHideWhite) return(' ');

	 double a = x3-x1;
	 // This method and GetZoneXIntercept take b from y3-y2, not from y2-y1 as Draw does.
	 double b = y3-y2;
	 double delta;
	 
	 if(sgn==-1)
	 {
		 
		// For sgn -1 the positive side is pdy > y1, because the branches open along y.
		delta = (-1) * (pdx - x1) * (pdx - x1) / a / a + (pdy - y1) * (pdy - y1) / b / b - 1;
		if(Math.abs(delta) < 0.000001)
			return('X');
		else if(-(pdx - x1) * (pdx - x1) / a / a + (pdy - y1) * (pdy - y1) / b / b < 1)
			return('A');
		else if(pdy > y1)
			return('B');
		else
			return('C');
	 }
	 else
	 {
		// For other sgn the branches open along x, so pdx > x1 picks 'B'.
		delta = (pdx - x1) * (pdx - x1) / a / a - (pdy - y1) * (pdy - y1) / b / b - 1;
		if(Math.abs(delta) < 0.000001)
			return('X');
		else if((pdx - x1) * (pdx - x1) / a / a - (pdy - y1) * (pdy - y1) / b / b < 1)
			return('A');
		else if(pdx > x1)
			return('B');
		else
			return('C');
	 }	 
      }
      
      /**
       * Hidden figures add no label, which keeps the zone labels in step with GetZoneSignature's
       * space result.
       */
      public void addZoneLabel(java.util.Vector zones)
      {
	  if(isHideGray || isHideWhite) return;
	  zones.addElement(GetLabel());
      }
      
      /**
       * Get the x intercept for a given y
       * 
       * @param y y coord
       * 
       * @return Vector containing the x-coord of the intercepts, or null if there is none
       * */
	  public java.util.Vector GetZoneXIntercept(double y)
      {
	 double xa, xb, a, b;
	 a = x3-x1;
	 b = y3-y2;
	 java.util.Vector interceptx;
	 // When the Pack check returns false, b == 0 returns null before the divisions below.
	 if(!Pack.removeFix("fix0215"))
		if(b == 0)
			return(null);
			
	 interceptx = new java.util.Vector();
	 if(sgn == -1)
	 {
		// For sgn -1 a line with |y-y1| < |b| passes between the branches and has no intercept; at
		// equality it touches the vertex, which gives a single x.
		if((y-y1)*(y-y1)/b/b<1)
	    	return(null);
		else if((y-y1)*(y-y1)/b/b==1)
		{
	    	interceptx.addElement(String.valueOf(x1));
	    	return(interceptx);
		}
		else
		{
	    	xa = -Math.sqrt(a*a*((y-y1)*(y-y1)/b/b-1))+x1;
	    	xb = Math.sqrt(a*a*((y-y1)*(y-y1)/b/b-1))+x1;
		}
	 }
	 else
	 {
	 	// For other sgn every horizontal line crosses both branches; with a=40, b=30 and y-y1=30
	 	// the intercepts are x1±56.57.
	 	xa = -Math.sqrt(a*a*(1+(y-y1)*(y-y1)/b/b))+x1;
			xb = Math.sqrt(a*a*(1+(y-y1)*(y-y1)/b/b))+x1;
	 }
	 
	 // Intercepts are stored as strings, the smaller x first.
	 interceptx.addElement(String.valueOf(xa));
	 interceptx.addElement(String.valueOf(xb));
	 	
	 return(interceptx);
      }
}
