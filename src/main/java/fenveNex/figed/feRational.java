package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * defines a rational function
 */
class feRational extends fe {
	protected boolean noZoneOutside= false;
	protected boolean noZoneInside= false;
	
	protected double A;
	protected double B= 1;
	/**
	 * NaN marks that no second curve is set.
	 */
	protected double B2= Double.NaN;
	protected double C= 1;
	protected double D;
	/**
	 * -1 selects the all-gray asymptote mode in Draw; -2 and -3 pick which asymptote is drawn
	 * first in the current colour.
	 */
	protected double firstAsmyptote= -1;
	
	protected boolean drawMe= true;
	protected int stage;
	/**
	 * 0 both sides, 1 left of x=-D, 2 right of it.
	 */
	protected int drawGraph;
	protected int drawGraph2;
 	
	/**
	 * Nullary constructor
	 */
	public feRational() {}
	
	/**
	 * Nominal constructor
	 */
	public feRational(FigEd theApplet, double A, double B, double C, double D) {
		super();
		this.theApplet= theApplet;
		this.A= A;
		this.B= B;
		this.C= C;
		this.D= D;
	}
	
	/**
	 * Clone constructor.
	 */
	public fe getClone(boolean withTwinBrother) {
		feRational re;
		
		// When asked, the twin brother object is overwritten and reused instead of a new one being
		// made.
		if (withTwinBrother && twinBrother!=null) re= (feRational)twinBrother;
		else re= new feRational();
		
		super.clone(re, withTwinBrother);
		
		re.A= A;
		re.B= B;
		re.C= C;
		re.D= D;
		re.B2= B2;
		re.drawGraph= drawGraph;
		re.drawGraph2= drawGraph2;
		
		re.theApplet= theApplet;
		
		return re;
	}
	
	/*
	 * ReplaceReferences(fe oldFE, fe newFE)
	 * Replaces all references to element oldFE with references to element newFE.
	 * Not applicable to this object, as it has no references.
	 */
	public void ReplaceReferences(fe oldFE, fe newFE) {}
	
	
	/**
	 * Sets new value of A for the function curve
	 * @param value New value.
	 */
	public void SetA(double value) {
		A= value;
	}
	
	/**
	 * Sets new value of B for the function curve
	 * @param value New value.
	 */
	public void SetB(double value) {
		B= value;
	}
	
	/**
	 * Sets new value of B2 for the function curve
	 * @param value New value.
	 */
	public void SetB2(double value) {
		B2= value;
	}
	
	/**
	 * Sets new value of C for the function curve
	 * @param value New value.
	 */
	public void SetC(double value) {
		C= value;
	}
	
	/**
	 * Sets new value of D for the function curve
	 * @param value New value.
	 */
	public void SetD(double value) {
		D= value;
	}
	
	/**
	 * Sets new stage for the function curve
	 * @param stage New stage.
	 */
	public void SetStage(int stage) {
		this.stage= stage;
	}
	
	/**
	 * Returns A value for the function curve
	 * @return A.
	 */
	public double GetA() {
		return A;
	}
	
	/**
	 * Returns B value for the function curve
	 * @return B.
	 */
	public double GetB() {
		return B;
	}
	
	/**
	 * Returns C value for the function curve
	 * @return C.
	 */
	public double GetC() {
		return C;
	}
	
	/**
	 * Returns D value for the function curve
	 * @return D.
	 */
	public double GetD() {
		return D;
	}
	
	/**
	 * Returns B2 value for the function curve
	 * @return B2.
	 */
	public double GetB2() {
		// NaN in B2 means the second curve is unset; callers then get B.
		if (Double.isNaN(B2)) return B;
		else return B2;
	}
	
	/**
	 * Returns drawGraph /left/right/both
	 * @return drawGraph
	 */
	public int GetDrawGraph() {
		return drawGraph;
	}
	
	/**
	 * Returns drawGraph2 /left/right/both
	 * @return drawGraph2
	 */
	public int GetDrawGraph2() {
		return drawGraph2;
	}
	
	/**
	 * Returns stage
	 * @return stage
	 */
	public int GetStage() {
		return stage;
	}
	
	/**
	 * Sets rational to be drawn on the left
	 */
	public void drawLeft() {
		drawGraph= 1;
	}
	
	/**
	 * Sets rational to be drawn on the right
	 */
	public void drawRight() {
		drawGraph= 2;
	}
	
	/**
	 * Sets rational to be drawn on the both
	 */
	public void drawBoth() {
		drawGraph= 0;
	}
	
	/**
	 * Sets rational2 to be drawn on the left
	 */
	public void drawLeft2() {
		drawGraph2= 1;
	}
	
	/**
	 * Sets rational2 to be drawn on the right
	 */
	public void drawRight2() {
		drawGraph2= 2;
	}
	
	/**
	 * Sets rational2 to be drawn on the both
	 */
	public void drawBoth2() {
		drawGraph2= 0;
	}
	
	public void SetFirstAsmyptote(double asy) {
		firstAsmyptote= asy;
	}
	
	/**
	 * Rationals have no slope; always returns 0.
	 * Needed only to match fe constraints.
	 */
	public final double GetM(double x, double y) {
		// The result does not depend on x or y.
		return 0;
	}
	
	/**
	 * Returns type expression.
	 */
	public int GetType() {
		// 47 is the type code for this element.
		return 47;
	}
	
	public void SetDraw(boolean draw) {
		drawMe= draw;
	}
	
	/**
	 * Recalc()
	 * Normalizes the coefficients so that C is 1.0.
	 */
	public void Recalc() {
		// Divides every coefficient by a nonzero C so that C is 1. Draw and the zone tests compare
		// against -D and A as asymptotes, and that only holds once C is 1. Example: A=4, B=2, C=2, D=-2
		// becomes A=2, B=1, C=1, D=-1. B2 is scaled only in RationalToolStyle 2, and only when it
		// is set.
		if (C!=1 && C!=0) {
			A/= C;
			if (theApplet.RationalToolStyle==2) { // must divide everything
				if (!Double.isNaN(B2)) B2/= C;
			}
			B/= C;
			D/= C;
			C= 1;
		}
	}
	
	/**
	 * LongLine
	 */
	public void LongLine(int homotX, int homotY) {}
	
	/**
	 * Readjust
	 * Readjust an element, for example, its position.
	 */
	public void Readjust(ContainerFE fig) {}
		
	/**
	 * ApplyReadjust
	 * Readjust an element, for example, its position.
	 */
	public void ApplyReadjust() {}

	/**
	 * ParseAddListIds
	 * Set here to null.
	 */
	public void ParseAddListIds(ContainerFE fig) {ListIds= null;}
	
	/**
	 * PrintFigureElement(ContainerFE fig)
	 * Text dump of an object for debugging purposes.
	 */
	public void PrintFigureElement(ContainerFE fig) {
		if (theLabel!=null) System.out.print(theLabel + "[" + GetID() + "]=");
		else System.out.print(GetID() + "=");
		System.out.println("Rational () at " + "(A=" + A + ",B=" + B + ",C=" + C + ",D=" + D + ",B2=" + (Double.isNaN(B2) ? B:B2)
		+ ",drawGraph=" + drawGraph + ",drawGraph2=" + drawGraph2 + ");");	
	}
	
	/**
	 * PrintFigureElementForRecall(ContainerFE fig)
	 * Text dump of an object for recall purposes.
	 */
	public String PrintFigureElementForRecall(ContainerFE fig) {
		String rval= "";
		
		rval+= "Rational () at (";
		rval+= "A=" + A + ",B=" + B + ",C=" + C + ",D=" + D + (Double.isNaN(B2) ? "" : ",B2=" + B2)
			+ ",drawGraph=" + drawGraph + ",drawGraph2=" + drawGraph2 + ")";
		
		return rval;
	}
	
	/**
	 * Return rational type.
	 */
	public boolean isRational() {return true;}
	
	/*
	 * ReplaceElement(fe oldFE, fe newFE)
	 * Replaces element oldFE with newFE.
	 * Not applicable to this object, as it has no references.
	 */
	public void ReplaceElement(fe oldFE, fe newFE) {}
	
	/*
	 * isBasedOn(fe oldFE)
	 * This object is not linked to other objects.
	 */
	public boolean isBasedOn(fe oldFE) {return false;}
	public boolean isBasedFarOn(fe oldFE) {return false;}

	public boolean isBasedOnNothing() {return true;}	
	
	/*
	 * ParseReconstruct(ContainerFE fig, int homotX, int homotY)
	 * Stands for the linkage phase.
	 */
	public void ParseReconstruct(ContainerFE fig, int homotX, int homotY) {IsReconstructed= true;}
	
	/*
	 * Reconstruct(ContainerFE fig, int homotX, int homotY)
	 * Stands for the linkage phase.
	 */
	public void Reconstruct(ContainerFE fig, int homotX, int homotY) {IsReconstructed= true;}
	
	/*
	 * Move(ContainerFE fig, int homotX, int homotY)
	 * Executed when an object is moving.
	 */
	public void Move(ContainerFE fig, int homotX, int homotY) {IsReconstructed= true;}

	
	/**
	 * No new point is created for a rational: always returns null.
	 */
	public fePoint GetNewPoint(double x) {
		return null;
	}
	
	/**
	 * GetPosition(double x, double y)
	 */
	public double GetPosition(double x, double y) {return 0;}
	
	/**
	 * GetDistanceTo(double x, double y)
	 * Returns the squared distance from closest point of fe object to a cursor position.
	 */
	public double GetDistanceTo(double x, double y) {
		// GetCloserPoint(x, y) as written here always returns a point, so the 1000 branch is not
		// reached through it.
		fePoint point= GetCloserPoint(x, y);
		if (point!=null)
			return (x-point.GetX())*(x-point.GetX())+(y-point.GetY())*(y-point.GetY());
		else return 1000;
	}
	
	/**
	 * GetCloserPoint(x, y)
	 * Returns closest point of fe object to a cursor position
	 */
	public fePoint GetCloserPoint(double x, double y) {
		fePoint point= new fePoint();
		
		GetCloserPoint(point, x, y);
		return point;
	}
	
	/**
	 * GetCloserPointOld(x, y)
	 */
	public fePoint GetCloserPointOld(double x, double y) {
		return GetCloserPoint(x, y);
	}

	/**
	 * Scans every screen column and keeps the curve pixel nearest to (x, y). The point stays at
	 * (0,0) if no column comes within the start distance 9.999999E06.
	 */
	public void GetCloserPoint(fePoint point, double x, double y) {
		int x2;
		double y2;
		double distance;
		double distance2= 9.999999E06;
		fePoint point2;
		
		point.SetX(0);
		point.SetY(0);
		
		point2= new fePoint(x, y);
		// In RationalToolStyle 2 the scan honours the drawGraph and drawGraph2 ranges, and scans
		// the second curve only when B2 is set.
		if (theApplet.RationalToolStyle==2) {
			for (int i= 0; i<2; i++) {
				int start, end;
				boolean doPole;
				
				start= end= 0;
				doPole= false;
		
				if (i==0) {
					end= theApplet.mySize().width;
					if (drawGraph==2) start= (int)theApplet.FigureElements.ToCoordScreenX(-D);
					else if (drawGraph==1) end= (int)theApplet.FigureElements.ToCoordScreenX(-D);
				} else if (i==1 && !Double.isNaN(B2)) {
					end= theApplet.mySize().width;
					doPole= true;
					if (drawGraph2==2) start= (int)theApplet.FigureElements.ToCoordScreenX(-D);
					else if (drawGraph2==1) end= (int)theApplet.FigureElements.ToCoordScreenX(-D);
				}
				
				if (i!=1 || doPole) {
		
					for (x2= start; x2<end; x2++) {
						y2= calcScreenY(x2);
						if (doPole) y2= calcScreenY2(x2);
						
						distance= point2.GetDistanceTo((double)x2, y2);
						
						if ((distance<distance2)) {
							distance2= distance;
							point.SetX(x2);
							point.SetY(y2);
						}						
					}
				}
			}
		} else {
			for (x2= 0; x2<theApplet.mySize().width; x2++) {
				y2= calcScreenY(x2);
				distance= point2.GetDistanceTo((double)x2, y2);
				if ((distance<distance2)) {
					distance2= distance;
					point.SetX(x2);
					point.SetY(y2);
				}	
			}
		}
	}
	
	/**
	 * Clamps a grid y value to just outside the visible area.
	 */
	protected double makeYInRange(double y){
		// Screen y grows downward. The grid y of pixel height+1 is therefore the lower bound and
		// that of pixel -1 the upper bound.
		double max = theApplet.FigureElements.ToCoordGridY(theApplet.mySize().height + 1);
		if ( y < max ){
			y = max;
		}
		double min = theApplet.FigureElements.ToCoordGridY(-1);
		if ( y > min){
			y = min;
		}
		return y;
	}
	
	/**
	 * Draw(FigEd theApplet, Graphics g, int step)
	 */
	@SuppressWarnings("unchecked")
	public void Draw(FigEd theApplet, Graphics g, int step) {
		int x;
		double x2, y2, x3, y3;
		feLine asymptoteLine;
		Vector<fePoint> openPoints;
		fePoint openPoint;
		boolean instructionSkipCurrent;
		Color imgColor;
		
		if (!drawMe) return;
		
		int width= theApplet.mySize().width;
		int height= theApplet.mySize().height;
		
		Recalc();
		 
		// Skips the curve for degenerate coefficients. When C and D are both 0 the denominator is
		// always zero. When A and B are both 0 the curve is y=0. When A and C, or B and D, are
		// both 0 the function is constant. The asymptotes below are still drawn.
		if ((C!=0 || D!=0) && (A!=0 || B!=0) && (A!=0 || C!=0) && (B!=0 || D!=0)) {
		
			this.theApplet= theApplet;
			
				// In RationalToolStyle 2, stages 1 and 2 show only the asymptotes and no curve.
				if (this.theApplet.RationalToolStyle!=2 || (stage!=1 && stage!=2)) {
					
					// Collects the "open" points; no curve segment is drawn from inside any of
					// them.
					openPoints= new Vector<fePoint>();
					for (ContainerFEIterator theIterator= theApplet.FigureElements.getIterator(); !theIterator.isLast(); theIterator.Next()) {
						if (theIterator.Current().isPoint()) {
							if (((fePoint)theIterator.Current()).type.equalsIgnoreCase("open")) {
								openPoints.addElement((fePoint)theIterator.Current());
							}
						}
					}
					
					// The incoming colour is kept so that the second curve (i==1) goes back to it
					// after the first curve switched to the pen colour.
					imgColor= g.getColor();
					
				    if (isBroken) {
				    	
				    	for (int i= 0; i<2; i++) {
				    		int accumulatedLength= 0;
				    		int startLine, endLine;
				    		boolean doIt, lineBreak, instructionDrawLine, doPole;
				    		double savedX, savedY, savedXAfter, savedYAfter;
				    		
				    		startLine= 0;
				    		endLine= width;
				    		doIt= false;
				    		doPole= false;
				    		
				    		if (i==0) {
					    		// The pen colour is used except at stage 3. At stage 0 it depends
					    		// on the Pack flag.
					    		if (stage!=3 && (Pack.removeFix("feature0181a") || stage!=0)) g.setColor(theApplet.colorPen);
				                doIt= true;
				    			if (this.theApplet.RationalToolStyle==2) {
				    				// drawGraph 1 limits the curve to columns left of the vertical
				    				// asymptote x=-D, 2 to columns right of it, and 0 draws the
				    				// whole width.
				    				if (drawGraph==1) endLine= (int)this.theApplet.FigureElements.ToCoordScreenX(-D);
				    				else if (drawGraph==2) startLine= (int)this.theApplet.FigureElements.ToCoordScreenX(-D);
				    			}
				    		} else if (i==1) {
				    			// The second curve is drawn only in RationalToolStyle 2 and only
				    			// when B2 has been set; NaN means no second curve.
				    			if (this.theApplet.RationalToolStyle==2 && !Double.isNaN(B2)) {
				    				g.setColor(imgColor);
				    				doIt= true;
				    				doPole= true;
				    				if (drawGraph2==1) endLine= (int)this.theApplet.FigureElements.ToCoordScreenX(-D);
				    				else if (drawGraph2==2) startLine= (int)this.theApplet.FigureElements.ToCoordScreenX(-D);
				    			}
				    		}
				    		
				    		if (doIt) {
					    		lineBreak= false;
					    		
					            x2= theApplet.FigureElements.ToCoordGridX(startLine); 
					            y2= calcY(x2);
					            if (doPole) {
									y2= calcY2(x2);
								}
	
					            for (x= startLine+1; x<=endLine; x++) {					            	
					                x3= theApplet.FigureElements.ToCoordGridX(x);
					                y3= calcY(x3);
									if (doPole) {
										y3= calcY2(x3);
									}
									
				                	// Clamps both ends to one pixel outside the view. This keeps
				                	// values near the pole finite for the screen conversion.
				                	y2= makeYInRange(y2);
				                	y3= makeYInRange(y3);
				                	
				                	savedX= theApplet.FigureElements.ToCoordScreenX(x2);
				                	savedXAfter= theApplet.FigureElements.ToCoordScreenX(x3);
				                	savedY= theApplet.FigureElements.ToCoordScreenY(y2);
				                	savedYAfter= theApplet.FigureElements.ToCoordScreenY(y3);
					                
					                instructionDrawLine= false;
					                
					                // alternate dashes and gaps by the screen length walked so far
					                if (lineBreak==false) {
					                	// Dash state: draw while the walked length is below
					                	// BrokenLength, then stay blank until it passes
					                	// BrokenSpace, and reset the counter at each switch.
					                	if (accumulatedLength<BrokenLength) {
					                		instructionDrawLine= true;
					                	} else {
					                		lineBreak= true;
					                		accumulatedLength= 0;
					                	}
					                } else {
					                	if (accumulatedLength<BrokenSpace) {
					                		instructionDrawLine= false;
					                	} else {
					                		instructionDrawLine= true;
					                		lineBreak= false;
					                		accumulatedLength= 0;
					                	}
					                }
					                	
					                /* DRAW PROCEDURE HERE */
					                if (instructionDrawLine==true) {
					                	
					                	instructionSkipCurrent= false;
					                	for (int j= 0; j<openPoints.size() && !instructionSkipCurrent; j++) {
					                		openPoint= openPoints.elementAt(j);
					                		// The distance from the open point is compared against
					                		// its radius squared, so segments starting inside its
					                		// circle are left out.
					                		if (openPoint.GetDistanceTo(savedX, savedY)<Math.pow(openPoint.GetRadius(), 2.0)) {
					                			instructionSkipCurrent= true;
					                		}
					                	}
					                	
					                	if (!instructionSkipCurrent) {
					                		
					                		/* DRAW PROCEDURE HERE */
					                		if (Math.abs(savedY-savedYAfter)<(height/2)) {
						                        // Segments whose vertical span reaches half the view
						                        // height are dropped. This keeps the jump across
						                        // x=-D, where the clamped ends sit at opposite
						                        // edges, from being drawn as a vertical stroke.
						                        theApplet.drawLine(g, savedX, savedY, savedXAfter, savedYAfter);
						                        // Thickness: for step=3, extra copies are drawn
						                        // shifted 1 and 2 pixels right, each at y and y+1.
						                        for (int lineWidth= 2; lineWidth<=step; lineWidth++) {
						                        	theApplet.drawLine(g, savedX+(double)lineWidth-1.0, savedY, savedXAfter+(double)lineWidth-1.0, savedYAfter);
									                theApplet.drawLine(g, savedX+(double)lineWidth-1.0, savedY+1, savedXAfter+(double)lineWidth-1.0, savedYAfter);
						                        }
					                		}
					                		/* DRAW PROCEDURE HERE */
					                	}	
					                }
					                /* DRAW PROCEDURE HERE */                
					                
					                accumulatedLength+= Math.sqrt((savedXAfter-savedX)*(savedXAfter-savedX)+(savedYAfter-savedY)*(savedYAfter-savedY));
					
					                // The right end of this segment becomes the left end of the
					                // next, so each column is evaluated once.
					                x2= x3;
					                y2= y3;
					            }
				    		}
				    	}
				    } else {
				    	
				    	for (int i= 0; i<2; i++) {
				    		int startLine, endLine;
				    		boolean doIt, doPole;
				    		double savedX, savedY, savedXAfter, savedYAfter;
				    		
				    		startLine= 0;
				    		endLine= width;
				    		doIt= false;
				    		doPole= false;
				    		
				    		if (i==0) {
					    		// Same setup as the dashed branch, but every segment is a
					    		// candidate.
					    		if (stage!=3 && (Pack.removeFix("feature0181a") || stage!=0)) g.setColor(theApplet.colorPen);
				                doIt= true;
				    			if (this.theApplet.RationalToolStyle==2) {
				    				if (drawGraph==1) endLine= (int)this.theApplet.FigureElements.ToCoordScreenX(-D);
				    				else if (drawGraph==2) startLine= (int)this.theApplet.FigureElements.ToCoordScreenX(-D);
				    			}
				    		} else if (i==1) {
				    			if (this.theApplet.RationalToolStyle==2 && !Double.isNaN(B2)) {
				    				g.setColor(imgColor);
				    				doIt= true;
				    				doPole= true;
				    				if (drawGraph2==1) endLine= (int)this.theApplet.FigureElements.ToCoordScreenX(-D);
				    				else if (drawGraph2==2) startLine= (int)this.theApplet.FigureElements.ToCoordScreenX(-D);
				    			}
				    		}
				    		
				    		if (doIt) {
							    x2= theApplet.FigureElements.ToCoordGridX(startLine); 
							    y2= calcY(x2);
							    if (doPole) {
									y2= calcY2(x2);
								}
	
							    for (x= startLine+1; x<=endLine; x++) {
								    /* INITIALIZATIONS*/
								    x3= theApplet.FigureElements.ToCoordGridX(x);
								    y3= calcY(x3);
									if (doPole) {
										y3= calcY2(x3);
									}
									
									/* DRAW PROCEDURE HERE */
									y2= makeYInRange(y2);
								    y3= makeYInRange(y3);
								  	
									savedY= theApplet.FigureElements.ToCoordScreenY(y2);
									savedYAfter= theApplet.FigureElements.ToCoordScreenY(y3);
									savedX= theApplet.FigureElements.ToCoordScreenX(x2);
									savedXAfter= theApplet.FigureElements.ToCoordScreenX(x3);
									
									instructionSkipCurrent= false;
									for (int j= 0; j<openPoints.size() && !instructionSkipCurrent; j++) {
										openPoint= openPoints.elementAt(j);
										if (openPoint.GetDistanceTo(savedX, savedY)<Math.pow(openPoint.GetRadius(), 2.0)) {
											instructionSkipCurrent= true;
										}
									}
									
									if (!instructionSkipCurrent) {
										
										/* DRAW PROCEDURE HERE */
										if (Math.abs(savedY-savedYAfter)<(height/2)) {
									        theApplet.drawLine(g, savedX, savedY, savedXAfter, savedYAfter);
									        for (int lineWidth= 2; lineWidth<=step; lineWidth++) {
									        	theApplet.drawLine(g, savedX+(double)lineWidth-1.0, savedY, savedXAfter+(double)lineWidth-1.0, savedYAfter);
								                theApplet.drawLine(g, savedX+(double)lineWidth-1.0, savedY+1, savedXAfter+(double)lineWidth-1.0, savedYAfter);
									        }
										}
										
										/* DRAW PROCEDURE HERE */
									}
									
									/* ANALYSE PROCESS.*/
								    x2= x3;
								    y2= y3;
							    }
				    		}
				    	}
				    }
				}
		}
				
		// firstAsmyptote -1 draws both asymptotes in gray. -2 draws the vertical one in the
		// current colour, then the horizontal one in gray, except in RationalToolStyle 2 at stage
		// 1. -3 draws the horizontal one in the current colour, then the vertical one in gray.
		// Other values draw no asymptotes.
		if (firstAsmyptote==-1) {	

		    g.setColor(Color.gray);
			
		    /* dashed asymptotes */
		    asymptoteLine= new feLine(null, null, null, null, theApplet.FigureElements.ToCoordScreenX(-D)+1, 0, theApplet.FigureElements.ToCoordScreenX(-D)+1, height, theApplet);
		    asymptoteLine.isBroken= true;
		    asymptoteLine.Draw(theApplet, g, 1);
		    asymptoteLine= new feLine(null, null, null, null, theApplet.FigureElements.ToCoordScreenX(-D)-1, 0, theApplet.FigureElements.ToCoordScreenX(-D)-1, height, theApplet);
		    asymptoteLine.isBroken= true;
		    asymptoteLine.Draw(theApplet, g, 1);
		    asymptoteLine= new feLine(null, null, null, null, theApplet.FigureElements.ToCoordScreenX(-D), 0, theApplet.FigureElements.ToCoordScreenX(-D), height, theApplet);
		    asymptoteLine.isBroken= true;
		    asymptoteLine.Draw(theApplet, g, 1);
		    asymptoteLine= new feLine(null, null, null, null, 0, theApplet.FigureElements.ToCoordScreenY(A)+1, width, theApplet.FigureElements.ToCoordScreenY(A)+1, theApplet);
		    asymptoteLine.isBroken= true;
		    asymptoteLine.Draw(theApplet, g, 1);
		    asymptoteLine= new feLine(null, null, null, null, 0, theApplet.FigureElements.ToCoordScreenY(A)-1, width, theApplet.FigureElements.ToCoordScreenY(A)-1, theApplet);
		    asymptoteLine.isBroken= true;
		    asymptoteLine.Draw(theApplet, g, 1);
		    asymptoteLine= new feLine(null, null, null, null, 0, theApplet.FigureElements.ToCoordScreenY(A), width, theApplet.FigureElements.ToCoordScreenY(A), theApplet);
		    asymptoteLine.isBroken= true;
		    asymptoteLine.Draw(theApplet, g, 1);
		} else {

		    /* dashed asymptotes */
		    if (firstAsmyptote==-2) {					        
			    asymptoteLine= new feLine(null, null, null, null, theApplet.FigureElements.ToCoordScreenX(-D)+1, 0, theApplet.FigureElements.ToCoordScreenX(-D)+1, height, theApplet);
			    asymptoteLine.isBroken= true;
			    asymptoteLine.Draw(theApplet, g, 1);
			    asymptoteLine= new feLine(null, null, null, null, theApplet.FigureElements.ToCoordScreenX(-D)-1, 0, theApplet.FigureElements.ToCoordScreenX(-D)-1, height, theApplet);
			    asymptoteLine.isBroken= true;
			    asymptoteLine.Draw(theApplet, g, 1);
			    asymptoteLine= new feLine(null, null, null, null, theApplet.FigureElements.ToCoordScreenX(-D), 0, theApplet.FigureElements.ToCoordScreenX(-D), height, theApplet);
			    asymptoteLine.isBroken= true;
			    asymptoteLine.Draw(theApplet, g, 1);
			    if (this.theApplet.RationalToolStyle!=2 || stage!=1) {
				    g.setColor(Color.gray);
				    asymptoteLine= new feLine(null, null, null, null, 0, theApplet.FigureElements.ToCoordScreenY(A)+1, width, theApplet.FigureElements.ToCoordScreenY(A)+1, theApplet);
				    asymptoteLine.isBroken= true;
				    asymptoteLine.Draw(theApplet, g, 1);
				    asymptoteLine= new feLine(null, null, null, null, 0, theApplet.FigureElements.ToCoordScreenY(A)-1, width, theApplet.FigureElements.ToCoordScreenY(A)-1, theApplet);
				    asymptoteLine.isBroken= true;
				    asymptoteLine.Draw(theApplet, g, 1);
				    asymptoteLine= new feLine(null, null, null, null, 0, theApplet.FigureElements.ToCoordScreenY(A), width, theApplet.FigureElements.ToCoordScreenY(A), theApplet);
				    asymptoteLine.isBroken= true;
				    asymptoteLine.Draw(theApplet, g, 1);
			    }
		    } else if (firstAsmyptote==-3) {
			    asymptoteLine= new feLine(null, null, null, null, 0, theApplet.FigureElements.ToCoordScreenY(A)+1, width, theApplet.FigureElements.ToCoordScreenY(A)+1, theApplet);
			    asymptoteLine.isBroken= true;
			    asymptoteLine.Draw(theApplet, g, 1);
			    asymptoteLine= new feLine(null, null, null, null, 0, theApplet.FigureElements.ToCoordScreenY(A)-1, width, theApplet.FigureElements.ToCoordScreenY(A)-1, theApplet);
			    asymptoteLine.isBroken= true;
			    asymptoteLine.Draw(theApplet, g, 1);
			    asymptoteLine= new feLine(null, null, null, null, 0, theApplet.FigureElements.ToCoordScreenY(A), width, theApplet.FigureElements.ToCoordScreenY(A), theApplet);
			    asymptoteLine.isBroken= true;
			    asymptoteLine.Draw(theApplet, g, 1);
				g.setColor(Color.gray);
			    asymptoteLine= new feLine(null, null, null, null, theApplet.FigureElements.ToCoordScreenX(-D)+1, 0, theApplet.FigureElements.ToCoordScreenX(-D)+1, height, theApplet);
			    asymptoteLine.isBroken= true;
			    asymptoteLine.Draw(theApplet, g, 1);
			    asymptoteLine= new feLine(null, null, null, null, theApplet.FigureElements.ToCoordScreenX(-D)-1, 0, theApplet.FigureElements.ToCoordScreenX(-D)-1, height, theApplet);
			    asymptoteLine.isBroken= true;
			    asymptoteLine.Draw(theApplet, g, 1);
			    asymptoteLine= new feLine(null, null, null, null, theApplet.FigureElements.ToCoordScreenX(-D), 0, theApplet.FigureElements.ToCoordScreenX(-D), height, theApplet);
			    asymptoteLine.isBroken= true;
			    asymptoteLine.Draw(theApplet, g, 1);
		    }
		}
	}

	
	/**
	 * GetIntersections(fe fe2, ContainerFE fig, boolean includeDegenerated)
	 */
	public feIntersection GetIntersections(fe fe2, ContainerFE fig, boolean includeDegenerated) {
		return null;
	}
	
	/**
	 * Gives chance to any given elements to extend theirselves.
	 **/
	public boolean canExtend(fe fe2) {
		
		if (!fe2.isRational()) return false;
	
		feRational rational2= (feRational)fe2;
		
		// Extension is allowed only for a rational with exactly equal coefficients and equal draw
		// sides.
		if (A==rational2.A && B==rational2.B && C==rational2.C && D==rational2.D && B2==rational2.B2 && drawGraph==rational2.drawGraph && drawGraph2==rational2.drawGraph2) return true;
		
		return false;
	}
	
	/**
	 * Extend(fe fe2)
	 **/
	public void Extend(fe fe2) {}
	
	/**
	 * ParseInstanciation(ParseRecall transcript, ContainerFE fig)
	 * Use this method to parse and set any enumerable parameters of the current object.
	 */	
	protected void ParseInstanciation(ParseRecall transcript, ContainerFE fig) {
		String name;
		double value;
		
		NextToken(transcript);
		// Names are matched case-insensitively. DRAWGRAPH values are truncated to int.
		name= new String(transcript.sval.toUpperCase());
		
		NextToken(transcript);
		if (transcript.ttype!='=') ParseError(transcript, "'=' expected");
		
		NextNumber(transcript);
		value= parseValue(transcript);
		
		if (name.equals("A")) A= value;
		else if (name.equals("B")) B= value;
		else if (name.equals("C")) C= value;
		else if (name.equals("D")) D= value;
		else if (name.equals("B2")) B2= value;
		else if (name.equals("DRAWGRAPH")) drawGraph= (int)value;
		else if (name.equals("DRAWGRAPH2")) drawGraph2= (int)value;
		else if (name.equals("DASHLENGTH")) BrokenLength= value;
	   else if (name.equals("DASHSPACE")) BrokenSpace= value;

		else ParseError(transcript, "unexpected variable name");
	}
	
	/**
	 * PointIsReallyOn(double fePointX, double fePointY)
	 */
	protected boolean PointIsReallyOn(double fePointX, double fePointY)  {
		return true;
	}
	
	/**
	 * GetZoneSignature(double pixelX, double pixelY)
	 * Returns ' ' if the zones are hidden,
	 * otherwise the zone character ('A', 'B' or 'C') of the clicked position.
	 */
	public char GetZoneSignature(double pixelX, double pixelY) {
		// Zones are reported only while neither gray nor white hiding is on.
		if (!isHideGray && !isHideWhite) {
			double gridX = theApplet.FigureElements.ToCoordGridX(pixelX);
			double gridY = theApplet.FigureElements.ToCoordGridY(pixelY);
			double value = this.calcY(gridX);
			// Zone rule when both curves are drawn, each on one side. With both on the same side,
			// the other side of x=-D is 'C'. Between the two curves or on the asymptote side is
			// 'C'. Past the main curve is 'A' and past the second curve is 'B'. The ordering of
			// the tests follows whether each curve value is above or below A.
			if (theApplet.RationalToolStyle==2 && drawGraph!=0 && drawGraph2!=0) {
				double value2 = this.calcY2(gridX);
				if (drawGraph==drawGraph2) {
					if (drawGraph==1 && pixelX>theApplet.FigureElements.ToCoordScreenX(-D)
							|| drawGraph==2 && pixelX<theApplet.FigureElements.ToCoordScreenX(-D)) return 'C';
					if (value<A && value2>A) {
						if (gridY<value) return 'A';
						if (gridY>value2) return 'B';
						return 'C';
					}
					if (value>A && value2<A) {
						if (gridY>value) return 'A';
						if (gridY<value2) return 'B';
						return 'C';
					}
					if (value>A && value2>A) {
						if (gridY>value && gridY>value2) return 'A';
						if (gridY<value && gridY>value2 || gridY>value && gridY<value2) return 'B';
						return 'C';
					}
					if (value<A && value2<A) {
						if (gridY<value && gridY<value2) return 'A';
						if (gridY<value && gridY>value2 || gridY>value && gridY<value2) return 'B';
						return 'C';
					}
				} else if (gridX<-D) {
					if (drawGraph==1) {
						if (value>A && gridY>value || value<A && gridY<value) return 'A';
						return 'C';
					}
					if (drawGraph2==1) {
						if (value2>A && gridY>value2 || value2<A && gridY<value2) return 'A';
						return 'C';
					}
				} else {
					if (drawGraph==2) {
						if (value>A && gridY>value || value<A && gridY<value) return 'B';
						return 'C';
					}
					if (drawGraph2==2) {
						if (value2>A && gridY>value2 || value2<A && gridY<value2) return 'B';
						return 'C';
					}
				}
				return 'C';
			}
			// Single-curve rule: right of x=-D, the side of the curve away from the asymptote is
			// 'A', and left of it that side is 'B'. B<0 flips which side of the value counts.
			if (this.B < 0) {
				if (gridX > -D) {
					if (gridY < value) return 'A';
				}
				else if (gridY > value) return 'B';
			}
			else if (gridX > -D) {
				if (gridY > value) return 'A';
			}
			else if (gridY < value) return 'B';
			return 'C';
		} else return ' ';
	}
	
	/*
	 * Method addZoneLabel(Vector curZoneLabels)
	 * Stands for the label of the zone, if applicable.
	 */
	public void addZoneLabel(Vector curZoneLabels) {
		if (!isHideGray && !isHideWhite) {
			curZoneLabels.addElement(GetLabel());
		}
	}
	
	/*
	 * Method NoZoneOutside()
	 * Disables the outside zone.
	 */
	public void NoZoneOutside() {
		noZoneOutside= true;
	}
	
	/*
	 * Method NoZoneInside()
	 * Disables the inside zone.
	 */
	public void NoZoneInside() {
		noZoneInside= true;
	}
	
	/**
	 * Returns one element: the screen x, as a string, where the main curve reaches the given
	 * screen y.
	 */
	public Vector GetZoneXIntercept(double pixelY) {
		 double intercept = 0.0 ;
		 double tmpY = theApplet.FigureElements.ToCoordGridY(pixelY) ;
		 intercept = calcX(tmpY) ;
		 intercept = theApplet.FigureElements.ToCoordScreenX(intercept) ;
		 Vector<String> intercepts = new Vector<String>() ;
		 intercepts.addElement(String.valueOf(intercept)) ;
		 return intercepts ;
	}
	
	/**
	 * Inverse of calcY, from y*(C*x+D) = A*x+B. With A=2, B=1, C=1, D=-1 and y=3.5 it gives
	 * (1+3.5)/(3.5-2) = 3, which recovers the x above.
	 */
	protected double calcX(double y) {
		return (B-y*D)/(y*C-A);	
	}
	
	/**
	 * Main curve y = (A*x+B)/(C*x+D). With A=2, B=1, C=1, D=-1 and x=3 it gives (6+1)/(3-1) = 3.5.
	 * After Recalc sets C to 1, the vertical asymptote is x = -D and the horizontal one is y = A.
	 */
	protected double calcY(double x) {
		return (A*x+B)/(C*x+D);	
	}
	
	protected double calcX2(double y) {
		return (B2-y*D)/(y*C-A);	
	}
	
	/**
	 * Second curve: same denominator and same A as calcY, with B2 in place of B. It therefore
	 * shares both asymptotes with the main curve.
	 */
	protected double calcY2(double x) {
		return (A*x+B2)/(C*x+D);	
	}

	
	/**
	 * Takes a screen x, evaluates the main curve at the matching grid x, and returns a screen y.
	 * The local named y holds the grid x, not a y value.
	 */
	protected double calcScreenY(double x) {
		double screenPos;
		double y = theApplet.FigureElements.ToCoordGridX(x);
		screenPos = calcY(y);
		return theApplet.FigureElements.ToCoordScreenY(screenPos);
	}
	
	protected double calcScreenY2(double x) {
		double screenPos;
		
		double y = theApplet.FigureElements.ToCoordGridX(x);
		screenPos = calcY2(y);
		return theApplet.FigureElements.ToCoordScreenY(screenPos);
	}
}
