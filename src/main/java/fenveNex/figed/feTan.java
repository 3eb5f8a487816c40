/*
 * Draws a tangent curve fixed by two screen points, each optionally tied to another figure
 * element, and supports hit-testing, zone labels and saving and loading. calcConstant runs at the
 * start of each non-flat Draw and turns the two points into the grid constants A, B, C, D, the
 * asymptote abscissas x3 and x4 and the on-screen period. The distance, zone and intercept methods
 * reuse whatever those fields last held, so their results follow the most recent draw. Draw
 * samples the curve once per screen column, clamps it to the visible range and then overlays
 * dashed asymptotes whose style depends on firstAsmyptote. ParseAddListIds resolves the references
 * fe1 and fe2, and PrintFigureElementForRecall writes them back out.
 */
package fenveNex.figed;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

// Graphical tangent figure element

class feTan extends fe
{
	protected double x1,y1; // center point of the curve
	protected double x2,y2; // second point, sets amplitude and period
	
	/**
	 * Set in the constructor and again by calcConstant to the first point's grid abscissa minus
	 * and plus twice the horizontal offset to the second point, so they sit one full period apart.
	 */
	protected double x3,x4; // abscissas (grid coords) of the asymptotes around the main period
	
	/**
	 * A null reference means the point lives only in its own coordinates, and those coordinates
	 * are then written out by PrintFigureElementForRecall.
	 */
	protected fe fe1, fe2;  // associated free point (optional)
	
	protected boolean noZoneOutside = false; // set to true if zone labels should be suppressed
	protected boolean noZoneInside  = false;
	
	/**
	 * calcConstant fills these: A is the grid rise from the first to the second point, C and D are
	 * the first point, and B makes the period four times the horizontal offset between the points.
	 */
	protected double A,B,C,D; // constants for tan function: y = A*tan(B*(x-C))+D
	
	/**
	 * The value -1 selects the gray creation style in Draw and -2 the movement style; any other
	 * value draws the asymptotes around currentAsmyptote instead. periodScreen stays 0 until
	 * calcConstant first runs.
	 */
	protected double firstAsmyptote=-1,periodScreen; // first asymptote to draw (left most), distance between each asymptotes in screen coord

	/**
	 * Draw checks this first, so false hides both the curve and its asymptotes.
	 */
	protected boolean drawMe = true; // set to false to skip drawing
	
	// for user drawing
	protected double currentAsmyptote = -1;
	
	/**
	 * The value -1000 marks a coordinate that has not been read yet; ParseInstanciation tests for
	 * it to decide when a coordinate pair is complete.
	 */
	public feTan() {super(); x1 = -1000; y1 = -1000; x2 = -1000; y2 = -1000; fe1=null;fe2=null;} // Constructor
	
	public feTan(FigEd Applet1,fe ffe1,fe ffe2,double xx1,double yy1,double xx2,double yy2) 
	{
		theApplet = Applet1; x1 = xx1; y1 = yy1; x2 = xx2; y2 = yy2; fe1 = ffe1; fe2 = ffe2;

		// set limits for drawing
		double gxx1 = theApplet.FigureElements.ToCoordGridX(xx1);
		// Only the asymptote abscissas are set here, in grid units, so they exist before the first
		// draw; A to D and periodScreen wait for calcConstant.
		double gxx2 = theApplet.FigureElements.ToCoordGridX(xx2);
		x4 = gxx1+(gxx2-gxx1)*2;
		x3 = gxx1-(gxx2-gxx1)*2;
		
		Recalc();
	}
	
	public fe getClone(boolean withTwins)
	{
		// With twins requested, an existing twin is overwritten in place instead of a new tan
		// being allocated.
		feTan newTan = (withTwins && (twinBrother != null)) ? (feTan)twinBrother : new feTan();
		
		super.clone(newTan,withTwins);

		// set all parameters of the new line to those of this line
		newTan.x1 = x1; newTan.y1 = y1; newTan.x2 = x2; newTan.y2 = y2;
		newTan.fe1 = fe1; newTan.fe2 = fe2;
		newTan.x3 = x3; newTan.x4 = x4; newTan.periodScreen = periodScreen; newTan.firstAsmyptote = firstAsmyptote; newTan.currentAsmyptote = currentAsmyptote;
		newTan.A = A; newTan.B = B; newTan.C = C; newTan.D = D;
		newTan.theApplet = theApplet;
		
		return newTan;
	}
	
    /**
     * Swaps either reference when it points at oldFE; both are checked, so a tan that uses the
     * same element twice gets both replaced.
     */
    public void ReplaceReferences(fe oldFE,fe newFE)
	{
		if (fe1 == oldFE) { fe1 = newFE; }
		if (fe2 == oldFE) { fe2 = newFE; }
	}
	
	public final double GetX1() {return x1;}
	public final double GetY1() {return y1;}
	public final double GetX2() {return x2;}
	public final double GetY2() {return y2;}
	
	public void SetX1(double xx) {x1=xx;}
	public void SetY1(double yy) {y1=yy;}
	public void SetX2(double xx) {x2=xx;}
	public void SetY2(double yy) {y2=yy;}
	
	public void SetFirstAsmyptote(double x) {firstAsmyptote=x;}
	public void SetCurrentAsmyptote(double x) {currentAsmyptote=x;}

	public final double GetM(double x,double y) {return 0;} // calculation of slope

	public int GetType() {return 46;}
	
	public fe GetFE1() {return fe1;}	// returns first point
	public fe GetFE2() {return fe2;}	// returns second point
	
	public void SetDraw(boolean draw) {drawMe = draw;}
	
	// the following functions do nothing here

	public void Recalc() {}
	
	public void LongLine(int px,int py) {}	
	public void Readjust(ContainerFE Figure) {}
	public void ApplyReadjust() {}

	/**
	 * Each ListIds entry is a label, or "-" for no reference. A referenced point copies its
	 * current coordinates into x1,y1 or x2,y2. ListIds is cleared at the end, so this runs once
	 * per parse.
	 */
	public void ParseAddListIds(ContainerFE FigureElements)
	{ 	
		// first parseid
		if (((String)ListIds.elementAt(0)).equals("-"))  fe1=null;
		else {fe1 = FigureElements.GetElementByLabelCheck((String)ListIds.elementAt(0)); if (fe1.isPoint()) {x1=((fePoint)fe1).GetX();y1 = ((fePoint)fe1).GetY();}}

			// second parse id

		if (((String)ListIds.elementAt(1)).equals("-")) fe2=null;
		else
		{
			fe2 = FigureElements.GetElementByLabelCheck((String)ListIds.elementAt(1));
			if (fe2.isPoint()) {x2=((fePoint)fe2).GetX();y2 = ((fePoint)fe2).GetY();}
		}

		ListIds = null;

	}

	public void PrintFigureElement(ContainerFE Figure)
	{ 
		if (theLabel != null) System.out.print(theLabel+"["+GetID()+"]=");
		else System.out.print(GetID()+"=");
		System.out.print("Tan (");
		if (fe1 != null)
		{
			if (fe1.theLabel != null)
				System.out.print(fe1.theLabel);
			else System.out.print(fe1.GetID());
		}
		else System.out.print("-");
		System.out.print(",");
		if (fe2 != null)
		{
			if (fe2.theLabel != null)
				System.out.print(fe2.theLabel);
			else System.out.print(fe2.GetID());
		}
		else System.out.print("-");
		System.out.print(")");
		// The stored screen coordinates are printed converted to grid units.
		System.out.println(" at (x1="+Figure.ToCoordGridX(x1)+",y1="+Figure.ToCoordGridY(y1)+",x2="+Figure.ToCoordGridX(x2)+",y2="+Figure.ToCoordGridY(y2)+");");
	}

	/**
	 * Builds "Tan (a,b)" from labels, or IDs when unlabeled, with "-" for a missing reference. For
	 * example, fe1 labeled P and fe2 null gives "Tan (P,-) at (x2=..,y2=..)".
	 */
	public String PrintFigureElementForRecall(ContainerFE Figure)
	{ 
		// names of related points
		String value = ""+"Tan (";
		if (fe1 != null)
		{
			if (fe1.theLabel != null) value+=(fe1.theLabel);
			else value+=(fe1.GetID());
		}
		else value+=("-");
		value+=(",");
		if (fe2 != null)
		{
			if (fe2.theLabel != null) value+=(fe2.theLabel);
			else value+=(fe2.GetID());
		}
		else value+=("-");
		value+=(")");
		
		// Explicit coordinates are written only for points that have no reference, or for both
		// points when the tan was drawn by the user; a comma joins the pairs only when both are
		// written.
		if ((fe1==null) || (fe2==null) || GetIsUserDrawn()) // write obsolete values only in case of bad parameters
		{
			value+=(" at (");
			if ((fe1 == null) || GetIsUserDrawn()) value+=("x1="+Figure.ToCoordGridX(x1)+",y1="+Figure.ToCoordGridY(y1));
			if ((fe2 == null) || GetIsUserDrawn())
			{
				if ((fe1 == null) || GetIsUserDrawn()) value+=(",");
				value+=("x2="+Figure.ToCoordGridX(x2)+",y2="+Figure.ToCoordGridY(y2));
			}
			value+=(")");
		}
	
		return value;
	}
	
	////
	//// = internal manipulation functions
	/////
	
	public boolean isTan() {return true;}
	
	public void ReplaceElement(fe oldFe,fe newFe)
	{
		if (fe1==oldFe) fe1 = newFe;
		if (fe2==oldFe) fe2 = newFe;
	}
		
	/**
	 * True only when elem is one of the two defining references.
	 */
	public boolean isBasedOn(fe elem) 
	{
		if ((elem != fe1) && (elem != fe2)) return false;
		return true;
	}
	
	/**
	 * Walks up through fe1 and fe2 to the elements they depend on, and stops where an element has
	 * no parents.
	 */
	public boolean isBasedFarOn(fe elem) 
	{
		if (isBasedOn(elem)) return true; // depends directly

		// question recursively transmitted to parents. will stop only when elements have no parents
		boolean result1=false,result2=false;
		if (fe1 != null) result1 = fe1.isBasedFarOn(elem);
		if (fe2 != null) result2 = fe2.isBasedFarOn(elem);
		
		if (result1 || result2) return true; else return false;
	}
	
	public boolean isBasedOnNothing() // only true if the tan is defined by nothing
	{
		if ((fe1 == null) && (fe2 == null)) return true;
		return false;
	}

	/**
	 * Reconstruction and moving only flag the element; the curve's shape changes only through its
	 * points and calcConstant.
	 */
	public void ParseReconstruct(ContainerFE fe,int posx,int posy)
	{
		IsReconstructed = true;
	}
	
	public void Reconstruct(ContainerFE fe,int posx,int posy)
	{
		IsReconstructed = true;
	}
	
	public void Move(ContainerFE fe,int incx,int incy)
	{
		IsReconstructed = true;
	}
	
	/////
	/////
	
	public fePoint GetNewPoint(double x) {return null;}
	public double GetPosition(double x,double y) {return 0;}
	
	/**
	 * Returns the squared distance, in screen units, to the nearest sampled point of the curve.
	 */
	public double GetDistanceTo(double px,double py) 
	{
		fePoint thePoint = GetCloserPoint(px,py);
		if (thePoint != null) return (px-thePoint.GetX())*(px-thePoint.GetX())+(py-thePoint.GetY())*(py-thePoint.GetY());
		else return 1000;
	}
	
	public fePoint GetCloserPoint(double px,double py) 
	{
		fePoint thePoint = new fePoint();
		GetCloserPoint(thePoint,px,py); return thePoint;
	}
	
	public fePoint GetCloserPointOld(double px,double py) {return GetCloserPoint(px,py);}

	/**
	 * Scans every screen column, evaluates the curve there using the constants from the last
	 * calcConstant, and keeps the column closest to (px,py). The result is a screen point with an
	 * integer abscissa.
	 */
	public void GetCloserPoint(fePoint thePoint,double px,double py) 
	{
		double x=0;
		double y=0;
		double shortdist = 9999999;
		fePoint ptemp = new fePoint(px,py);

		// return closest point of drawing
		double valueX,valueY;

		for (valueX = 0; valueX < theApplet.mySize().width; valueX ++) 
		{
			valueY = calcScreenY(valueX);
			double dist = ptemp.GetDistanceTo(valueX,valueY);
			if (dist < shortdist)
			{
				shortdist = dist;
				x=valueX;
				y=valueY;
			}
		}
		thePoint.SetX(x);
		thePoint.SetY(y);
	}
	
	/**
	 * Clamps a grid ordinate to the range between the grid values of the screen's bottom row
	 * (height) and top row (0). Without this, values near an asymptote grow without bound before
	 * conversion to the screen.
	 */
	protected double makeYInRange(double y)
	{
		double minY = theApplet.FigureElements.ToCoordGridY(theApplet.mySize().height);
		if (y < minY) y = minY;
		double maxY = theApplet.FigureElements.ToCoordGridY(0);
		if (y > maxY) y = maxY;
		return y;
	}

	/**
	 * Draws the flat case as a line. Otherwise it draws the curve, dashed or solid, skipping open
	 * points and asymptote jumps, and then draws the asymptotes.
	 */
	public void Draw(FigEd Applet,Graphics g,int penWidth) 
	{
		if (!drawMe) return;
		
		int SCREEN_XMAX = Applet.mySize().width;
		int SCREEN_YMAX = Applet.mySize().height;

		// top horizontal line
		if ((x1 == x2) || (y1 == y2))
		{
			// Equal abscissas or equal ordinates give no usable tangent, so a horizontal segment
			// at y2 is drawn and the asymptotes are skipped.
			Applet.drawLine(g,x1,y2,x2,y2);
			return;
		}
		else
		{
			// draw the curve
			
			// compute constants
			calcConstant(Applet);
			
			// get list of open points
			Vector openPoints = new Vector();
			// Open points are gathered once per draw so that each segment can leave a gap around
			// them.
			ContainerFEIterator it = Applet.FigureElements.getIterator();
			while (!it.isLast())
			{
				if (it.Current().isPoint() && ((fePoint)it.Current()).type.equalsIgnoreCase("open"))
					openPoints.addElement(((fePoint)it.Current()));
				it.Next();
			}
			
			// dashed curve
			if (isBroken)
			{
				// Starts at screen column 0 in grid units; each step draws the segment from the
				// previous column to the next one.
				double gvalueX=Applet.FigureElements.ToCoordGridX(0);
				double gvalueY=calcY(gvalueX);
				
				boolean Stroke = true; int darden=0;
				for (int valueX = 1; valueX <= SCREEN_XMAX; valueX ++) 
				{
					// grid points
					double gvalueX2 = Applet.FigureElements.ToCoordGridX(valueX);
					double gvalueY2 = calcY(gvalueX2);

					// screen points
					double valueX1 = gvalueX;
					double valueX2 = gvalueX2;
					double valueY1 = gvalueY;
					double valueY2 = gvalueY2;

					// buggy values can be only tested and avoided on screen
					valueY1=makeYInRange(valueY1); valueY2=makeYInRange(valueY2);

					// convert to screen
					valueX1 = Applet.FigureElements.ToCoordScreenX(valueX1);
					valueX2 = Applet.FigureElements.ToCoordScreenX(valueX2);
					valueY1 = Applet.FigureElements.ToCoordScreenY(valueY1);
					valueY2 = Applet.FigureElements.ToCoordScreenY(valueY2);

					// darden holds the screen length drawn since the last toggle. When it reaches
					// BrokenLength the pen lifts, and when it reaches BrokenSpace the pen drops
					// again, with the counter reset at each switch.
					if (Stroke)
					{
						if (darden < BrokenLength) Stroke=true;
						else
						{
							Stroke = false;darden = 0;
						}
					}
					else
					{
						if (darden < BrokenSpace) Stroke=false;
						else
						{
							Stroke = true;darden = 0;
						}
					}

					// draw only if point is not on open point
					if (Stroke)
					{
						// A segment is dropped when its start lies inside an open point, measured
						// against the square of that point's radius.
						boolean pointisdrawn = false;
						for (int j=0;(j<openPoints.size()) && (!pointisdrawn);j++)
						{
							fePoint fee2 = (fePoint)openPoints.elementAt(j);
							if (fee2.GetDistanceTo(valueX1,valueY1) <  Math.pow(fee2.GetRadius(),2)) pointisdrawn = true;
						}
						// Across an asymptote the clamped ends jump from one screen edge to the
						// other; a vertical jump of half the screen height or more is treated as
						// that jump and left undrawn.
						if (!pointisdrawn && Math.abs(valueY1-valueY2)<SCREEN_YMAX/2) 
						{
							Applet.drawLine(g,valueX1,valueY1,valueX2,valueY2);
							
							// Extra pen width is faked with copies shifted k pixels right at the
							// start and k-1 pixels at the end.
							for (int k=2;k<=penWidth;k++) 
							Applet.drawLine(g,valueX1+k,valueY1,valueX2+k-1,valueY2);
						}
					}
					
					// update variables
					darden +=Math.sqrt((valueX2-valueX1)*(valueX2-valueX1)+(valueY2-valueY1)*(valueY2-valueY1));
					// The carried ordinate is clamped the same way as the fresh one, so the next
					// segment starts from a visible value.
					gvalueX = gvalueX2; gvalueY = makeYInRange(gvalueY2);
				}
			}
			else // solid curve
			{
				// Uses the same sampling, clamping, open-point and jump rules as the dashed
				// branch, but without dash counting.
				int startcoord = 0;
				int endcoord = SCREEN_XMAX;
				double gvalueX=Applet.FigureElements.ToCoordGridX(startcoord);
				double gvalueY=calcY(gvalueX);
				
				for (int valueX = startcoord+1; valueX <= endcoord; valueX ++) 
				{
					// grid points
					double gvalueX2 = Applet.FigureElements.ToCoordGridX(valueX);
					double gvalueY2 = calcY(gvalueX2);

					// screen points
					double valueX1 = gvalueX;
					double valueX2 = gvalueX2;
					double valueY1 = gvalueY;
					double valueY2 = gvalueY2;

					// buggy values can be only tested and avoided on screen
					valueY1=makeYInRange(valueY1); valueY2=makeYInRange(valueY2);

					// convert to screen
					valueX1 = Applet.FigureElements.ToCoordScreenX(valueX1);
					valueX2 = Applet.FigureElements.ToCoordScreenX(valueX2);
					valueY1 = Applet.FigureElements.ToCoordScreenY(valueY1);
					valueY2 = Applet.FigureElements.ToCoordScreenY(valueY2);

					// draw only if point is not on open point
					boolean pointisdrawn = false;
					for (int j=0;(j<openPoints.size()) && (!pointisdrawn);j++)
					{
						fePoint fee2 = (fePoint)openPoints.elementAt(j);
						if (fee2.GetDistanceTo(valueX1,valueY1) <  Math.pow(fee2.GetRadius(),2)) pointisdrawn = true;
					}

					if (!pointisdrawn && Math.abs(valueY1-valueY2)<SCREEN_YMAX/2) 
					{
						Applet.drawLine(g,valueX1,valueY1,valueX2,valueY2);
						
						for (int k=2;k<=penWidth;k++) 
						Applet.drawLine(g,valueX1+k,valueY1,valueX2+k-1,valueY2);
					}
					
					// update variables
					gvalueX = gvalueX2; gvalueY = makeYInRange(gvalueY2);
				}
			}
		}


		//// draw user added asymptotes
		if (firstAsmyptote==-1) // during creation in tool
		{
			// Creation style: gray triple-width dashed lines, one at x3 and its copies every
			// periodScreen to the left down to column 0, then the copies to the right of x3 up to
			// the screen width.
			g.setColor(Color.gray);
			for (double valueX = Applet.FigureElements.ToCoordScreenX(x3) ; valueX >= 0; valueX -= periodScreen) 
			{
				feLine line = new feLine(null,null,null,null,Math.round(valueX),0,Math.round(valueX),SCREEN_YMAX,Applet);
				line.isBroken=true;
				line.Draw(Applet,g,1);

				feLine line3 = new feLine(null,null,null,null,Math.round(valueX+1),0,Math.round(valueX+1),SCREEN_YMAX,Applet);
				line3.isBroken=true;
				line3.Draw(Applet,g,1);
				feLine line2 = new feLine(null,null,null,null,Math.round(valueX-1),0,Math.round(valueX-1),SCREEN_YMAX,Applet);
				line2.isBroken=true;
				line2.Draw(Applet,g,1);
			}
			
			for (double valueX = Applet.FigureElements.ToCoordScreenX(x3)+periodScreen ; valueX <= SCREEN_XMAX; valueX += periodScreen) 
			{
				feLine line = new feLine(null,null,null,null,Math.round(valueX),0,Math.round(valueX),SCREEN_YMAX,Applet);
				line.isBroken=true;
				line.Draw(Applet,g,1);

				feLine line3 = new feLine(null,null,null,null,Math.round(valueX+1),0,Math.round(valueX+1),SCREEN_YMAX,Applet);
				line3.isBroken=true;
				line3.Draw(Applet,g,1);
				feLine line2 = new feLine(null,null,null,null,Math.round(valueX-1),0,Math.round(valueX-1),SCREEN_YMAX,Applet);
				line2.isBroken=true;
				line2.Draw(Applet,g,1);
			}
		}
		else if (firstAsmyptote==-2) // during user movement
		{
			// Movement style: x3 is drawn triple-width in the current color. The other asymptotes
			// use the pen color and are triple-width only when TanToolNoBold is false.
			feLine line1b = new feLine(null,null,null,null,Applet.FigureElements.ToCoordScreenX(x3)+1,0,Applet.FigureElements.ToCoordScreenX(x3)+1,SCREEN_YMAX,Applet);
			line1b.isBroken=true;
			line1b.Draw(Applet,g,1);
			
			feLine line2b = new feLine(null,null,null,null,Applet.FigureElements.ToCoordScreenX(x3)-1,0,Applet.FigureElements.ToCoordScreenX(x3)-1,SCREEN_YMAX,Applet);
			line2b.isBroken=true;
			line2b.Draw(Applet,g,1);
			
			feLine line3b = new feLine(null,null,null,null,Applet.FigureElements.ToCoordScreenX(x3),0,Applet.FigureElements.ToCoordScreenX(x3),SCREEN_YMAX,Applet);
			line3b.isBroken=true;
			line3b.Draw(Applet,g,1);

			g.setColor(Applet.colorPen);
			for (double valueX = Applet.FigureElements.ToCoordScreenX(x3) - periodScreen ; valueX >= 0; valueX -= periodScreen) 
			{
				feLine line = new feLine(null,null,null,null,Math.round(valueX),0,Math.round(valueX),SCREEN_YMAX,Applet);
				line.isBroken=true;
				line.Draw(Applet,g,1);

				if (!Applet.TanToolNoBold)
				{
					feLine line3 = new feLine(null,null,null,null,Math.round(valueX+1),0,Math.round(valueX+1),SCREEN_YMAX,Applet);
					line3.isBroken=true;
					line3.Draw(Applet,g,1);
					feLine line2 = new feLine(null,null,null,null,Math.round(valueX-1),0,Math.round(valueX-1),SCREEN_YMAX,Applet);
					line2.isBroken=true;
					line2.Draw(Applet,g,1);
				}
			}
			
			for (double valueX = Applet.FigureElements.ToCoordScreenX(x3)+periodScreen ; valueX <= SCREEN_XMAX; valueX += periodScreen) 
			{
				feLine line = new feLine(null,null,null,null,Math.round(valueX),0,Math.round(valueX),SCREEN_YMAX,Applet);
				line.isBroken=true;
				line.Draw(Applet,g,1);

				if (!Applet.TanToolNoBold)
				{
					feLine line3 = new feLine(null,null,null,null,Math.round(valueX+1),0,Math.round(valueX+1),SCREEN_YMAX,Applet);
					line3.isBroken=true;
					line3.Draw(Applet,g,1);
					feLine line2 = new feLine(null,null,null,null,Math.round(valueX-1),0,Math.round(valueX-1),SCREEN_YMAX,Applet);
					line2.isBroken=true;
					line2.Draw(Applet,g,1);
				}
			}
		}
		else // during user creation, an asymptote was chosen
		{
			// three lines for show
			feLine line1b = new feLine(null,null,null,null,currentAsmyptote+1,0,currentAsmyptote+1,SCREEN_YMAX,Applet);
			line1b.isBroken=true;
			line1b.Draw(Applet,g,1);
			
			feLine line2b = new feLine(null,null,null,null,currentAsmyptote-1,0,currentAsmyptote-1,SCREEN_YMAX,Applet);
			line2b.isBroken=true;
			line2b.Draw(Applet,g,1);
			
			feLine line3b = new feLine(null,null,null,null,currentAsmyptote,0,currentAsmyptote,SCREEN_YMAX,Applet);
			line3b.isBroken=true;
			line3b.Draw(Applet,g,1);
			
			g.setColor(Applet.colorPen);
			// Here currentAsmyptote is already a screen abscissa, so the copies step left and
			// right from it by periodScreen without any conversion.
			for (double valueX = currentAsmyptote - periodScreen ; valueX >= 0; valueX -= periodScreen) 
			{
				feLine line = new feLine(null,null,null,null,Math.round(valueX),0,Math.round(valueX),SCREEN_YMAX,Applet);
				line.isBroken=true;
				line.Draw(Applet,g,1);

				if (!Applet.TanToolNoBold)
				{
					feLine line3 = new feLine(null,null,null,null,Math.round(valueX+1),0,Math.round(valueX+1),SCREEN_YMAX,Applet);
					line3.isBroken=true;
					line3.Draw(Applet,g,1);
					feLine line2 = new feLine(null,null,null,null,Math.round(valueX-1),0,Math.round(valueX-1),SCREEN_YMAX,Applet);
					line2.isBroken=true;
					line2.Draw(Applet,g,1);
				}
			}
			
			for (double valueX = currentAsmyptote + periodScreen ; valueX <= SCREEN_XMAX; valueX += periodScreen) 
			{
				feLine line = new feLine(null,null,null,null,Math.round(valueX),0,Math.round(valueX),SCREEN_YMAX,Applet);
				line.isBroken=true;
				line.Draw(Applet,g,1);

				if (!Applet.TanToolNoBold)
				{
					feLine line3 = new feLine(null,null,null,null,Math.round(valueX+1),0,Math.round(valueX+1),SCREEN_YMAX,Applet);
					line3.isBroken=true;
					line3.Draw(Applet,g,1);
					feLine line2 = new feLine(null,null,null,null,Math.round(valueX-1),0,Math.round(valueX-1),SCREEN_YMAX,Applet);
					line2.isBroken=true;
					line2.Draw(Applet,g,1);
				}
			}
		}
		
	}
	
	// problem of intersection should be brought back to the line...
	public feIntersection GetIntersections(fe cline,ContainerFE Figure,boolean isElem) {return null;}
	
	/**
	 * Another tan can extend this one only if both of its defining points match exactly.
	 */
	public boolean canExtend(fe fe1)
	{
		if (!fe1.isTan()) return false;
		feTan ftan = (feTan)fe1;
		
		// a tan can't extend the other tan, except if both lines of the tan are identical
		if ((x1 == ftan.x1 && y1 == ftan.y1) && (x2 == ftan.x2 && y2 == ftan.y2)) return true;		
	
		return false;
	}
	
	public void Extend(fe edge) {}	
	 
	/**
	 * Reads one "NAME=number" entry. For X1 or Y1, whichever arrives second finds its partner no
	 * longer -1000 and converts the pair together through the rotating screen conversion; the
	 * first one is stored raw until then. X2 and Y2 work the same way.
	 */
	protected void ParseInstanciation(ParseRecall rec,ContainerFE fe)
	{
		//// LAB=<property type>

		NextToken(rec);

		String propName = new String(rec.sval.toUpperCase());

		NextToken(rec);
		if (rec.ttype!='=') ParseError(rec,"'=' expected");

		NextNumber(rec);
		double value1 = parseValue(rec);

		if (propName.equals("X1"))
		{
			if (y1 != -1000)
			{
				x1 = fe.ToCoordScreenXRotate(value1,y1);
				y1 = fe.ToCoordScreenYRotate(value1,y1);
			}
			else x1 = value1;
		}

		else if (propName.equals("Y1"))
		{
			if (x1 != -1000)
			{
				y1 = fe.ToCoordScreenYRotate(x1,value1);
				x1 = fe.ToCoordScreenXRotate(x1,value1);
			}
			else y1 = value1;
		}

		else if (propName.equals("X2"))
		{
			if (y2 != -1000)
			{
				x2 = fe.ToCoordScreenXRotate(value1,y2);
				y2 = fe.ToCoordScreenYRotate(value1,y2);
			}
			else x2 = value1;
		}

		else if (propName.equals("Y2"))
		{
			if (x2 != -1000)
			{
				y2 = fe.ToCoordScreenYRotate(x2,value1);
				x2 = fe.ToCoordScreenXRotate(x2,value1);
			}
			else y2 = value1;
		}

		else if (propName.equals("DASHLENGTH"))
		{
			// DASHLENGTH and DASHSPACE set the stroke and gap lengths that Draw counts in darden.
			BrokenLength = value1;
		}

		else if (propName.equals("DASHSPACE"))
		{
			BrokenSpace = value1;
		}

		else ParseError(rec,"unexpected variable name");
	}
	
	protected boolean PointIsReallyOn(double px, double py)
	{
		return true;
	}
	
	public char GetZoneSignature(double px, double py)
	{
		// Hidden tans return a blank, which contributes no zone letter.
		if (isHideGray || isHideWhite) return ' ';
		
		// find position of current period
		double startLine;
		// Steps left from x3's screen position by whole periods until it reaches column 0 or
		// beyond, giving the left edge of the first period strip.
		for (startLine = theApplet.FigureElements.ToCoordScreenX(x3); startLine > 0; startLine-=periodScreen) {}
		
		// continue as long as the dot is beyond the current line
		int index=65;
		// Each period crossed to the right moves the letter up by two. index starts at 65, which
		// is 'A' in Java char arithmetic.
		while ((px<startLine) || (px>startLine+periodScreen))
		{ index+=2; startLine+=periodScreen; }
		
		// add another letter for up or down
		double gpx = theApplet.FigureElements.ToCoordGridX(px); double gpy = theApplet.FigureElements.ToCoordGridY(py);
		// Grid ordinates below the curve get the odd letter. For example, a point below the curve
		// in the first strip yields 'B'.
		if (gpy < calcY(gpx)) index++;
		
		return (char)index;
	}

	public void addZoneLabel(Vector zones)
	{
		if (isHideGray || isHideWhite) return;
		
		zones.addElement(GetLabel());
	}
	
	public void NoZoneOutside()
	{
		noZoneOutside = true;
	}
	
	public void NoZoneInside()
	{
		noZoneInside = true;
	}
	
	// returns the screen abscissas where the curve crosses the given screen ordinate, one per period
	public Vector GetZoneXIntercept(double py)
	{
		// a tan crosses every height once per period; a flat one is drawn as a line (see Draw) and
		// has no intercepts
		if ((x1 == x2) || (y1 == y2)) return null;
		
		// find intercept abscissa in coord
		double gpy = theApplet.FigureElements.ToCoordGridY(py);
		// atan yields the intercept within the principal period, centered on C, which lies between
		// x3 and x4. The loops below then replicate it by periodScreen across the screen.
		double ginty = calcX(gpy);
		
		// convert it to screen
		double startLine;
		// Shifts the intercept to the left until it reaches column 0 or beyond; the list then
		// starts one period after that position, so it holds only intercepts inside (0, width].
		for (startLine = theApplet.FigureElements.ToCoordScreenX(ginty); startLine > 0; startLine-=periodScreen) {}
		
		Vector interceps = new Vector();
		int SCREEN_XMAX = theApplet.mySize().width;
		for (double valueX = startLine + periodScreen ; valueX <= SCREEN_XMAX; valueX += periodScreen) 
		{
			// Abscissas are stored as strings.
			interceps.addElement(String.valueOf(valueX));
		}
		
		return interceps;
	}

	protected double calcX(double gvalueY)
	{
		// This inverts calcY within one period: atan returns values in (-pi/2, pi/2), so the
		// result lies within half a period of C.
		return Math.atan((gvalueY-D)/A)/B+ C;
	}
	protected double calcY(double gvalueX)
	{
		return A*Math.tan(B*(gvalueX-C))+D;
	}
	/**
	 * Combines grid conversion, calcY and screen conversion for one screen column, which
	 * GetCloserPoint uses.
	 */
	protected double calcScreenY(double valueX)
	{
		double gvalueX = theApplet.FigureElements.ToCoordGridX(valueX);
		double gvalueY = A*Math.tan(B*(gvalueX-C))+D;
		double valueY = theApplet.FigureElements.ToCoordScreenY(gvalueY);
		return valueY;
	}
	
	protected void calcConstant(FigEd Applet)
	{
		double gx1 = Applet.FigureElements.ToCoordGridX(x1);
		double gx2 = Applet.FigureElements.ToCoordGridX(x2);
		double gy1 = Applet.FigureElements.ToCoordGridY(y1);
		double gy2 = Applet.FigureElements.ToCoordGridY(y2);
		// Worked example: grid points (0,0) and (1,1) give x3=-2, x4=2, A=1, C=0, D=0 and B=pi/4.
		// The period is then 4, the tangent reaches ±pi/2 at x=±2, and at x=1 the curve gives
		// tan(pi/4)=1, passing through the second point.
		x4 = gx1+(gx2-gx1)*2;
		x3 = gx1-(gx2-gx1)*2;
		A = gy2-gy1;
		D = gy1;
		C = gx1;
		B = Math.PI/Math.abs(x3-x4);
		// The screen width of one period, taken as the screen distance between x3 and x3 plus the
		// grid period.
		periodScreen = Math.abs(Applet.FigureElements.ToCoordScreenX(x3+(Math.PI/B))-Applet.FigureElements.ToCoordScreenX(x3));
		// The applet is stored here as well, so later hit tests and zone queries use the same
		// coordinate system.
		theApplet = Applet;
	}
	/**
	 * Returns the period in grid units, four times the horizontal offset between the two points.
	 */
	public double getPeriod() {		return Math.PI/B;	}
	public double getAmp() {return A;}
}
