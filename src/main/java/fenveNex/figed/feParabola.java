/*
 * Models a parabola figure element whose vertex is the point (x1,y1) and which passes through
 * (x2,y2); each point may be tied to a parent element fe1/fe2 at parameter pos1/pos2. Recalc turns
 * the two points into the coefficients pA, pB, pC, which drawing, nearest-point search and zone
 * classification read, so it runs after every change of the points (constructor, Reconstruct,
 * Move). PrintFigureElementForRecall writes the element as a command, and ParseAddListIds later
 * resolves the parent labels back into references. When x1==x2 the coefficients are not updated
 * and the element is drawn and hit-tested as a vertical segment.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Graphics;
import java.util.Vector;

class feParabola extends feLine
{
	/**
	 * Coefficients of y = pA*x^2 + pB*x + pC; they stay 0 until Recalc runs with x1 != x2.
	 */
	protected double pA, pB, pC;

	/**
	 * Leaves both points at -1000 with no parents and no Recalc, so the coefficients remain 0;
	 * getClone overwrites every field afterwards.
	 */
	public feParabola(FigEd inApplet)
	{
		super(inApplet);

		x1=-1000;
		y1=-1000;
		x2=-1000;
		y2=-1000;
		fe1=null;
		fe2=null;
	}

	public feParabola(fe inFe1, fe inFe2, double inx1, double iny1, double inx2, double iny2, FigEd inApplet)
	{
		super(inApplet);

		x1=inx1;
		y1=iny1;
		x2=inx2;
		y2=iny2;
		fe1=inFe1;
		fe2=inFe2;
		Recalc();
	}
											  
	/**
	 * With useRealTwin and an existing twin, that twin is overwritten in place instead of
	 * allocating a new element. fe1 and fe2 are copied as references, so the copy depends on the
	 * same parent elements as the original.
	 */
	public fe getClone(boolean useRealTwin)
	{
		fe newFe;

		if (useRealTwin && twinBrother != null) {
			newFe = (feParabola)twinBrother;
		}
		else {
			newFe = (fe)new feParabola(theApplet);
		}
		super.clone(newFe, useRealTwin);
	
		((feParabola)newFe).x1=x1;
		((feParabola)newFe).y1=y1;
		((feParabola)newFe).x2=x2;
		((feParabola)newFe).y2=y2;
		((feParabola)newFe).pA=pA;
		((feParabola)newFe).pB=pB;
		((feParabola)newFe).pC=pC;

		((feParabola)newFe).fe1=fe1;
		((feParabola)newFe).fe2=fe2;
		((feParabola)newFe).pos1=pos1;
		((feParabola)newFe).pos2=pos2;

		return newFe;
	}

	public void ReplaceReferences(fe inFeFrom, fe inFeTo)
	{
		if (fe1==inFeFrom)
		  fe1=inFeTo;
		if (fe2==inFeFrom)
		  fe2=inFeTo;
	}

	public int GetType()
	{
		return 23;
	}

	/**
	 * Example: vertex (0,0) and point (2,4) give pA=4/2/2=1, pB=0, pC=0, that is y=x^2. With
	 * x1==x2 no parabola has that vertex and point, so the old coefficients are kept.
	 */
	public void Recalc()
	{
		if (x1!=x2)
		{
			// y = pA*x^2 + pB*x + pC, with the vertex at (x1,y1) passing through (x2,y2)
			pA=((y2-y1)/(x2-x1))/(x2-x1);
			pB=(-2.0)*pA*x1;
			pC=y1-pA*x1*x1-pB*x1;
		}
	}
	

	public void LongLine(int dir, int range)
	{
	}

	public void Readjust(ContainerFE myFe)
	{
	}
	public void ApplyReadjust()
	{
	}
 
	/**
	 * ListIds must hold at least two labels, where "-" means no parent; it is set to null
	 * afterwards, so the list is consumed once.
	 */
	public void ParseAddListIds(ContainerFE myFe)
	{
		if (((String)ListIds.elementAt(0)).equals ("-"))
		  fe1=null;
		else
		  fe1=myFe.GetElementByLabelCheck((String)ListIds.elementAt(0));
		if (((String)ListIds.elementAt(1)).equals ("-"))
		  fe2=null;
		else
		  fe2=myFe.GetElementByLabelCheck((String)ListIds.elementAt(1));
		ListIds=null;
	}

	public void PrintFigureElement(ContainerFE myFe)
	{
		if (theLabel!=null)
			System.out.print(theLabel+"["+GetID()+"]="); 
		else
			System.out.print(GetID()+"="); 

		System.out.print("Parabola (");
		if (fe1!=null) {
			if (fe1.theLabel!=null)
				System.out.print(fe1.theLabel);
			else
				System.out.print(fe1.GetID());
		}
		else
			System.out.print("-");
		System.out.print(",");
		if (fe2!=null) {
			if (fe2.theLabel!=null)
				System.out.print(fe2.theLabel);
			else
				System.out.print(fe2.GetID());
		}
		else
			System.out.print("-");
		System.out.print(")");
		System.out.println(" at (x1="+myFe.ToCoordGridX(x1)+",y1="+myFe.ToCoordGridY(y1)+",x2="+myFe.ToCoordGridX(x2)+",y2="+myFe.ToCoordGridY(y2)+");");
	}

	/**
	 * Coordinates are written only for points with no parent, or for both points when user drawn.
	 * Example: fe1 labelled P, fe2 null, not user drawn gives "Parabola (P,-) at (x2=..,y2=..)",
	 * and the comma between coordinate pairs appears only when both pairs are written.
	 */
	public String PrintFigureElementForRecall(ContainerFE myFe)
	{
		String newCommand="";

		newCommand=newCommand+"Parabola (";
		if (fe1!=null) {
			if (fe1.theLabel!=null)
				newCommand=newCommand+fe1.theLabel;
			else
				newCommand=newCommand+fe1.GetID();
		}
		else
			newCommand=newCommand+"-";
		newCommand=newCommand+",";
		if (fe2!=null) {
			if (fe2.theLabel!=null)
				newCommand=newCommand+fe2.theLabel;
			else
				newCommand=newCommand+fe2.GetID();
		}
		else
			newCommand=newCommand+"-";
		newCommand=newCommand+")";

		if (fe1==null || fe2==null || GetIsUserDrawn()==true) {
			newCommand=newCommand+" at (";
			if (fe1==null || GetIsUserDrawn()==true)
				newCommand=newCommand+"x1="+myFe.ToCoordGridX(x1)+",y1="+myFe.ToCoordGridY(y1);
			if (fe2==null || GetIsUserDrawn()==true) {
				if (fe1==null || GetIsUserDrawn()==true)
					newCommand=newCommand+",";
				newCommand=newCommand+"x2="+myFe.ToCoordGridX(x2)+",y2="+myFe.ToCoordGridY(y2);
			}
			newCommand=newCommand+")";
		}

		return(newCommand);
	}

	public boolean isLine()
	{
		return(false);
	}

	public boolean isParabola()
	{
		return(true);
	}

	public void ReplaceElement(fe oldFe, fe newFe)
	{
		if (fe1 == oldFe) fe1=newFe;
		if (fe2 == oldFe) fe2=newFe;
	}

	public boolean isBasedOn(fe myFe)
	{
		if (myFe==fe1 || myFe==fe2) return(true);
		else return(false);
	}

	/**
	 * Recurses through each parent's own isBasedFarOn, so any ancestor of fe1 or fe2 counts.
	 */
	public boolean isBasedFarOn(fe myFe)
	{
		if (this.isBasedOn(myFe)) return(true);

		boolean bFe1=false;
		boolean bFe2=false;
		if (fe1!=null) bFe1=fe1.isBasedFarOn(myFe);
		if (fe2!=null) bFe2=fe2.isBasedFarOn(myFe);
		if (bFe1 || bFe2) return(true);

		return(false);
	}

	public boolean isBasedOnNothing()
	{
		if (fe1==null && fe2==null) return(true);
		else return(false);
	}

	public void Reconstruct(ContainerFE myFe, int xMax, int yMax)
	{
		// The flag is set before recursing, so a parent chain leading back here finds this element
		// already reconstructed and does not reconstruct it again.
		IsReconstructed=true;
		if (fe1!=null) if (!fe1.GetIsReconstructed()) fe1.Reconstruct(myFe, xMax, yMax);
		if (fe2!=null) if (!fe2.GetIsReconstructed()) fe2.Reconstruct(myFe, xMax, yMax);

		if (fe1!=null) {
			if (fe1.GetIsReconstructed()) {
				fePoint myPoint=fe1.GetNewPoint(pos1);
				x1 = myPoint.GetX();
				y1 = myPoint.GetY();
			}
			else {
				// A parent that could not be reconstructed leaves this point at a random position
				// and clears the flag, so callers can see the failure.
				FigBase.PrintlnDebug("feParabola::Reconstruct: couldn't reconstruct (fe1)!!");
				x1=fe.GetRandomPos(xMax);
				y1=fe.GetRandomPos(yMax);
				IsReconstructed=false;
			}
		}
		else {
			x1=fe.GetRandomPos(xMax);
			y1=fe.GetRandomPos(yMax);
		}
		if (fe2!=null) {
			if (fe2.GetIsReconstructed()) {
				fePoint myPoint=fe2.GetNewPoint(pos2);
				x2 = myPoint.GetX();
				y2 = myPoint.GetY();
			}
			else {
				FigBase.PrintlnDebug("feParabola::Reconstruct: couldn't reconstruct (fe2)!!");
				x2=fe.GetRandomPos(xMax);
				y2=fe.GetRandomPos(yMax);
				IsReconstructed=false;
			}
		}
		else {
			x2=fe.GetRandomPos(xMax);
			y2=fe.GetRandomPos(yMax);
		}
		Recalc();
	}

	/**
	 * Unlike Reconstruct, a point with no parent, or a parent still not reconstructed, keeps its
	 * current coordinates instead of getting a random one.
	 */
	public void Move(ContainerFE myFe, int x, int y)
	{
			IsReconstructed=true;
			if (fe1!=null) if (!fe1.GetIsReconstructed()) fe1.Move(myFe, x, y);
	  		if (fe2!=null) if (!fe2.GetIsReconstructed()) fe2.Move(myFe, x, y);
			if (fe1!=null) {
				if (fe1.GetIsReconstructed()) {
					fePoint myPoint=fe1.GetNewPoint(pos1);
					x1 = myPoint.GetX();
					y1 = myPoint.GetY();
				}
			}
			if (fe2!=null) {
				if (fe2.GetIsReconstructed()) {
					fePoint myPoint=fe2.GetNewPoint(pos2);
					x2 = myPoint.GetX();
					y2 = myPoint.GetY();
				}
			}
			Recalc();
	}

	public fePoint GetNewPoint(double param)
	{
		return(null);
	}

	//************************************************************************************************************************
	public double GetPosition(double inx, double iny)
	{
		 return(0);
	}

	/**
	 * Returns the squared distance to the point from GetCloserPointOld, or 1000 when that point is
	 * null.
	 */
	public double GetDistanceTo(double inx, double iny)
	{
		 fePoint cpPoint=GetCloserPointOld(inx, iny);
		 if (cpPoint!=null)
			return((inx-cpPoint.GetX())*(inx-cpPoint.GetX())+(iny-cpPoint.GetY())*(iny-cpPoint.GetY()));
		 else
			return(1000);
	}	

	public void GetCloserPoint(fePoint closePoint, double inx, double iny)
	{
		 fePoint cpPoint=GetCloserPointOld(inx, iny);
		 closePoint.SetX(cpPoint.GetX());
		 closePoint.SetY(cpPoint.GetY());
	}
	//************************************************************************************************************************

	public fePoint GetCloserPointOld(double inx, double iny)
	{
		double xx0, yy0, xx1, yy1;

		// A vertical element is the segment between both points, so iny is clamped to that
		// segment's y range.
		if (x1==x2) {
			if (y1<y2) {
				if (y1<iny && iny<y2) return(new fePoint(x1, iny));
				else if (iny<=y1) return(new fePoint(x1, y1));
				else if (iny>=y2) return(new fePoint(x1, y2));
			}
			else {
				if (y2<iny && iny<y1) return(new fePoint(x1, iny));
				else if (iny<=y2) return(new fePoint(x1, y2));
				else if (iny>=y1) return(new fePoint(x1, y1));
			}
		}

		// The vertex x is -pB/(2*pA); a flat curve (y1==y2) is the horizontal line y=pC, so the
		// point straight above or below inx is returned.
		if (pA==0.0) return(new fePoint(inx, pC));
		xx0=(-pB)/2.0/pA;
		yy0=pA*xx0*xx0+pB*xx0+pC;

		// The query lies on the opening side of the curve, so the curve reaches height iny; the
		// negative-discriminant check guards only against rounding.
		if ((pA>0 && iny>yy0) || (pA<0 && iny<yy0)) {
			// y=a*x^2+b*x+c
			// iny=a*x^2+b*x+c;
			// 0=a*x^2+b*x+c-iny
			if ((pB*pB-4.0*pA*(pC-iny))<0) {
				FigBase.PD("     ___________________________DAMS_2_______________");
				return new fePoint(xx0, yy0);
			}
			xx0=(-pB-Math.sqrt(pB*pB-4.0*pA*(pC-iny)))/2.0/pA;
			xx1=(-pB+Math.sqrt(pB*pB-4.0*pA*(pC-iny)))/2.0/pA;
			// Keeps whichever root is closer to inx.
			if (Math.abs(inx-xx0)<Math.abs(inx-xx1)) {
				xx0=xx0;
			}
			else {
				xx0=xx1;
			}
			yy0=iny;
		}

		xx1=inx;
		yy1=pA*xx1*xx1+pB*xx1+pC;

		// The chosen root equals inx, so no chord exists and the curve point at inx is returned.
		if (xx0==xx1) {
			FigBase.PD("     ___________________________DAMS_3_______________");
			return new fePoint(xx1, yy1);
		}
		double a=(yy1-yy0)/(xx1-xx0);
		double b=yy0-xx0*a;

		// Foot of the perpendicular from (inx,iny) onto y=a*x+b; the result lies on the chord, not
		// exactly on the curve.
		double xxx=(inx+a*(iny-b))/(1.0+a*a);			// y=a*x+b
		return(new fePoint(xxx, a*xxx+b));
	}


	/**
	 * Traces the curve from the vertex in +x steps and then in -x steps, each pass stopping after
	 * the first step whose end leaves the drawing area. Solid curves use fixed x-steps of 3.0;
	 * broken curves alternate dashes and gaps.
	 */
	public void Draw(FigEd theApplet, Graphics g, int precision)
	{
		int sizeX = theApplet.mySize().width;
		int sizeY = theApplet.mySize().height;

		if (x1!=x2) {
			double newx1=x1;
			double newy1=y1;
			double newx2;
			double newy2;
			boolean ContinueDrawing=true;
			double broken_length;
	  		if (isBroken==false) {
	  			broken_length=3.0;
			} else {
	  			double dX=BrokenLength;
				double dY=pA*(newx1+dX)*(newx1+dX)+pB*(newx1+dX)+pC;
				double dZ=Math.sqrt((newx1+dX-newx1)*(newx1+dX-newx1)+(dY-newy1)*(dY-newy1));
				// Scales the x-step so that the first dash's chord is about BrokenLength long: dZ
				// is the chord length over an x-step of BrokenLength.
				broken_length=(dX*BrokenLength)/dZ;
			}
			double saveBrokenLength=broken_length;

			while (ContinueDrawing) {
				newx2=newx1+broken_length;
				newy2=pA*newx2*newx2+pB*newx2+pC;

				// The segment that crosses the edge is still drawn before the loop ends, so the
				// curve reaches the border.
				if (theApplet.drawX(newx2)<0 || theApplet.drawX(newx2)>sizeX || theApplet.drawY(newy2)<0 || theApplet.drawY(newy2)>sizeY) { ContinueDrawing=false; }
				theApplet.drawLine(g, theApplet.ddrawX(newx1), theApplet.ddrawY(newy1), theApplet.ddrawX(newx2), theApplet.ddrawY(newy2));
				// When Pack.removeFix reports false for its key, precision>1 thickens the stroke
				// with copies offset by 1 to precision-1 in x and in y, in model coordinates.
				if (Pack.removeFix("fix0536d")==false) {
					if (precision>1) {
						for (int myIndex=1; myIndex<precision; myIndex++) {
							theApplet.drawLine(g, theApplet.ddrawX(newx1+myIndex), theApplet.ddrawY(newy1), theApplet.ddrawX(newx2+myIndex), theApplet.ddrawY(newy2));
							theApplet.drawLine(g, theApplet.ddrawX(newx1), theApplet.ddrawY(newy1+myIndex), theApplet.ddrawX(newx2), theApplet.ddrawY(newy2+myIndex));
						}
					}
				}

				if (isBroken==false) {
					newy1=newy2;
					newx1=newx2;
					broken_length=saveBrokenLength;
				}
				else {
					// we need new newx1
					double myX=2.0*pA*newx2+pB;
					// Dividing by sqrt(1+slope^2) turns an arc length along the tangent into an
					// x-distance. Example: at slope 0 the gap advances x by BrokenSpace, and at
					// slope 1 by BrokenSpace/sqrt(2).
					double dX=BrokenSpace/Math.sqrt(1.0+myX*myX);
					newx1=newx2+dX;
					newy1=pA*newx1*newx1+pB*newx1+pC;

					// new steplength needed
					myX=2.0*pA*newx1+pB;
					broken_length=BrokenLength/Math.sqrt(1.0+myX*myX);
				}
			} // while

			// The second pass restarts at the vertex with the first step length, mirroring the
			// first pass toward -x.
			newx1=x1;	// for negative direction
			newy1=y1;
			ContinueDrawing=true;
			broken_length=saveBrokenLength;
			while (ContinueDrawing) {
				newx2=newx1-broken_length;
				newy2=pA*newx2*newx2+pB*newx2+pC;

				if (theApplet.drawX(newx2)<0 || theApplet.drawX(newx2)>sizeX || theApplet.drawY(newy2)<0 || theApplet.drawY(newy2)>sizeY) { ContinueDrawing=false; }
				theApplet.drawLine(g, theApplet.ddrawX(newx1), theApplet.ddrawY(newy1), theApplet.ddrawX(newx2), theApplet.ddrawY(newy2));
				if (Pack.removeFix("fix0536d")==false) {
					if (precision>1) {
						for (int myIndex=1; myIndex<precision; myIndex++) {
							theApplet.drawLine(g, theApplet.ddrawX(newx1+myIndex), theApplet.ddrawY(newy1), theApplet.ddrawX(newx2+myIndex), theApplet.ddrawY(newy2));
							theApplet.drawLine(g, theApplet.ddrawX(newx1), theApplet.ddrawY(newy1+myIndex), theApplet.ddrawX(newx2), theApplet.ddrawY(newy2+myIndex));
						}
					}
				}

				if (isBroken==false) {
					newy1=newy2;
					newx1=newx2;
					broken_length=saveBrokenLength;
				}
				else {
					// we need new newx1
					double myX=2.0*pA*newx2+pB;
					double dX=BrokenSpace/Math.sqrt(1.0+myX*myX);
					newx1=newx2-dX;
					newy1=pA*newx1*newx1+pB*newx1+pC;

					// new steplength needed
					myX=2.0*pA*newx1+pB;
					broken_length=BrokenLength/Math.sqrt(1.0+myX*myX);
				}
			} // while
		} // if (x1!=x2) {
		else {
			// With x1==x2 the coefficients are not valid, so the element is shown as a straight
			// segment.
			theApplet.drawLine(g, theApplet.ddrawX(x1), theApplet.ddrawY(y1), theApplet.ddrawX(x2), theApplet.ddrawY(y2));
		}

		// The label is anchored at the vertex in screen coordinates.
		xlbl=theApplet.drawX(x1);
		ylbl=theApplet.drawY(y1);
	}

   public feIntersection GetIntersections(fe myFe, ContainerFE parent, boolean isGloballyEnabled)
  	{
		return(null);
  	}

	/**
	 * Returns ' ' for hidden elements, 'X' within 1e-7 of the curve, 'B' where the curve lies
	 * above iny, and 'A' otherwise.
	 */
	public char GetZoneSignature(double inx, double iny)
	{
		if (isHideGray==true || isHideWhite==true) return(' ');
		if (Math.abs(pA*inx*inx+pB*inx+pC-iny)<1e-7) return('X');
		else if (pA*inx*inx+pB*inx+pC>iny) return('B');
		else return('A');
	}
	public void addZoneLabel(Vector myVector)
	{
		if (isHideGray==true || isHideWhite==true) return;
		myVector.addElement(GetLabel());
	}

  /**
   * Solves pA*x^2+pB*x+pC = zoneSignatureY and returns the roots as strings. Example: y=x^2 at
   * level 4 gives discriminant 16 and roots "-2.0" and "2.0".
   */
  public Vector GetZoneXIntercept(double zoneSignatureY)
  {
     // These locals shadow the endpoint fields, so x1 and x2 of the element are not changed.
     double x1, x2;

     // y=pA*x*x+pB*x+pC
     if ((pB*pB-4*pA*(pC-zoneSignatureY))<0) return(null);

     if (Pack.removeFix("fix0215")==false) {
     if (pA==0.0) return(null);
		 }

     Vector myList=new Vector();
     // A zero discriminant yields the single tangent root -pB/(2*pA).
     if ((pB*pB-4*pA*(pC-zoneSignatureY))==0) {
        myList.addElement(String.valueOf((-pB)/(2*pA)));
        return(myList);
     }

     x1=((-pB-Math.sqrt(pB*pB-4*pA*(pC-zoneSignatureY)))/(2*pA));
     x2=((-pB+Math.sqrt(pB*pB-4*pA*(pC-zoneSignatureY)))/(2*pA));
     myList.addElement(String.valueOf(x1));
     myList.addElement(String.valueOf(x2));

     return(myList);
  }

}
