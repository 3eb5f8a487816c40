package fenveNex.figed;

import fenveNex.Pack;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.media.MediaPrintable;
import fenveNex.undo.UndoObjectInterface;
import java.util.Vector;

public class FigEd extends FigBase implements MouseListener, MouseMotionListener, KeyListener, MediaPrintable, UndoObjectInterface 
{

	private String checkGraph;
	protected int appW, appH;
	private String chk1 = "";
	protected boolean graphDrawn = false;
	/**
	 * When true, the shown target is limited to the outermost graph points.
	 */
	public boolean noGraphExtendCurve = false;
	/**
	 * Reset at the start of GraphFunction and copied to every polynomial at its end.
	 */
	public boolean leftAsymptote = false;
	public boolean rightAsymptote = false;
	public boolean isGraphDrawn = false;
	public boolean inGraphFunction = false;
	/**
	 * When true, the fit for one vertical plus one horizontal asymptote is skipped.
	 */
	public boolean noFix0505d = false;
	protected String notEnoughPointsInRange = "NotEnoughPoints";

	/**
	 * Checks the user's points and asymptotes against the target feFunction. If all match and the
	 * construction check passes, a copy of the target is shown over a computed domain; otherwise a
	 * curve is fitted. checkGraph ends as "Correct" only on the matching path, and graphDrawn is
	 * cleared in every other case.
	 */
	public void GraphFunction()
	{
		this.inGraphFunction = true;
		this.leftAsymptote = false;
		this.rightAsymptote = false;
		this.isGraphDrawn = true;
		this.graphDrawn = true;
		this.checkGraph = "Wrong";
		fePolynomial leftPolynomial = null,
		rightPolynomial = null;
		feFunction ftmp = null;
		int rightBlocked = 0;
		this.removeVirtualGraphPoint();
		int polynomialAdded = 0;
		boolean wasRemoved = Pack.removeFix("fix0505c");
		if(!wasRemoved)
			this.removeGraphFunction();
		// ftmp ends as the last function element in container order. When it is null, only the
		// fitting path runs.
		ContainerFEIterator cit = FigureElements.getIterator();
		while(!cit.isLast()) 
		{
			fe fee = cit.Current();
			if(fee.isFunction()) 
			{
				ftmp = (feFunction)cit.Current();
			}
			cit.Next();
		}   
		boolean fematch = true;
		int feFunctionIsOK = 0,
		cp = 0,
		cah = 0,
		cav = 0,
		cas = 0;
		if(ftmp != null) 
		{
			boolean ok = false;
			// getMaxDist() == -1 turns this check off. Otherwise some graph point must have at
			// least getNbPoints() graph points, itself included, in [x, x + getMaxDist()) in grid
			// units. Example: with maxDist 2 and nbPoints 3, points at 1, 2 and 2.5 pass, because
			// the window starting at 1 holds all three.
			if(ftmp.getMaxDist() != -1) 
			{
				ok = false;
				cit = FigureElements.getIterator();
				while(!cit.isLast() && !ok) 
				{
					int   tpntc = 0;
					fe ix1 = cit.Current();
					if(this.isPointGraph(ix1)) 
					{
						fePoint   p = (fePoint)ix1;
						double xmin = FigureElements.ToCoordGridX(p.GetX()),
						xmax = xmin + ftmp.getMaxDist();
						ContainerFEIterator cit1 = FigureElements.getIterator();
						while(!cit1.isLast()) 
						{
							if(this.isPointGraph(cit1.Current())) 
							{
								double p1cx = FigureElements.ToCoordGridX(((fePoint)cit1.Current()).GetX());
								if(p1cx >= xmin && p1cx < xmax) 
									tpntc++;                            
							}
							cit1.Next();
						}
						if(tpntc >= ftmp.getNbPoints())
							ok = true;
					}
					cit.Next();
				}
				if(!ok) 
				{
					this.checkGraph = notEnoughPointsInRange;
					fematch = false;
				}
			}
			// Each mismatch overwrites checkGraph, so the last failing element names the error.
			// The same pass counts the points and the horizontal, vertical and slanted asymptotes.
			cit = FigureElements.getIterator();
			while(!cit.isLast()) 
			{
				fe ix = cit.Current();
				if(this.isPointGraph(ix)) 
				{
					if(!ftmp.pointMatches(this, (fePoint)ix)) 
					{
						this.checkGraph = "WrongPoint";
						fematch = false;
					}
				}
				if(ix.isSimpleAsymptote()) 
				{
					if(!ftmp.asymptoteMatches(this, (feSimpleAsymptote)ix)) 
					{
						this.checkGraph = "WrongAsymptote";
						fematch = false;
					}
				}
				if(ix.isSlantedAsymptote()) 
				{
					if(!ftmp.asymptoteMatches(this, (feSlantedAsymptote)ix)) 
					{
						this.checkGraph = "WrongSlantedAsymptote";
						fematch = false;
					}
				}
				if(this.isPointGraph(ix))
					cp++;
				if(ix.isSimpleAsymptote()) 
				{
					if(((feSimpleAsymptote)ix).isHorizontal())
						cah++;
					else 
						cav++;
				}
				if(ix.isSlantedAsymptote())
					cas++;
				cit.Next();
			}
			FigBase.PD("=============  fematch="
				+fematch+"   checkGraph="+this.checkGraph+"   cp="+cp+"   cah="+cah+"   cav="+cav+"  cas="+cas);                
			// enough points and asymptotes ?
			if(cp < ftmp.getNbPoints())
				this.checkGraph = "NotEnoughPoints";
			if(cah + cav + cas < ftmp.getNbAsymptotes())
				this.checkGraph = "NotEnoughAsymptotes";

			if(!fematch || cp < ftmp.getNbPoints() || cah + cav + cas < ftmp.getNbAsymptotes()) 
			{
				// no display of curve
				if(!ftmp.isHideWhite()) 
				{
					ftmp.HideWhite();
					this.repaintFigure();
				}
			} 
			else 
			{
				FigBase.PD("=============  checking for CHECK");
				String ok2 = this.isConstructionOK(false, true);
				this.translateCheck(ok2, false);
				// chk1 is read after translateCheck, and both "Correct" and "NoCheck" count as
				// success.
				if(!this.chk1.equals("Correct") && !this.chk1.equals("NoCheck")) 
				{
					FigBase.PD("=============  checking for CHECK: wrong!!");
					ftmp.HideWhite();
					this.repaintFigure();
				} 
				else 
				{
					FigBase.PD("=============  checking for CHECK: correct!");
					feFunctionIsOK = 1;
					this.checkGraph = "Correct";
					FigBase.PD("*** GraphFunction ***  now checkGraph="+this.checkGraph);

					// is a visible function already shown ?
					ok = false;
					cit = FigureElements.getIterator();
					while(!cit.isLast() && !ok) 
					{
						fe ix = cit.Current();
						if(ix.isFunction() && !ix.isHideWhite()) 
							ok = true;
						cit.Next();
					}
					if(!ok) 
					{
						ftmp = (feFunction)ftmp.getClone(false);
						ftmp.SetID(0);
						ftmp.theLabel = null;
						ftmp.ShowWhite();
						ftmp.SetIsUserDrawn(true);
						// Pack.removeFix("fix0282") chooses between the form with a false paint
						// flag and the one-argument form. Every hidden helper below makes the same
						// choice.
						if(!Pack.removeFix("fix0282"))
							this.AddFigureElement(ftmp, false);
						else 
							this.AddFigureElement(ftmp);

						// The copy spans from the leftmost to the rightmost graph point. A side's
						// flag is set when an asymptote lies within 5 screen units of the curve at
						// grid x = ±999, or when a vertical asymptote lies beyond the outermost
						// point on that side.
						if(noGraphExtendCurve) 
						{
							Vector theAsym = new Vector();
							cit = FigureElements.getIterator();
							while(!cit.isLast()) 
							{
								fe fix = cit.Current();
								if(fix.isSimpleAsymptote() || fix.isSlantedAsymptote())
									theAsym.addElement(fix);
								cit.Next();
							}
							fePoint lmin = null,
							lmax = null;
							cit = FigureElements.getIterator();
							while(!cit.isLast()) 
							{
								if(this.isPointGraph(cit.Current())) 
								{
									// The first point seeds both ends. A later point can then move
									// only one end, which suffices once both ends are set.
									if(lmin != null && lmax != null) 
									{
										if(lmin.GetX() > ((fePoint)cit.Current()).GetX()) 
										{
											lmin = (fePoint)cit.Current();
										} 
										else 
										{
											if(lmax.GetX() < ((fePoint)cit.Current()).GetX())
												lmax = (fePoint)cit.Current();
										}
									} 
									else 
									{
										lmin = (fePoint)cit.Current();
										lmax = (fePoint)cit.Current();
									}
								}
								cit.Next();                            
							}
							ftmp.setPt1(lmin);
							ftmp.setPt2(lmax);

							if(theAsym.size() > 0) 
							{
								for(int i = 0; i < theAsym.size(); i++) 
								{
									if(!this.leftAsymptote) 
									{
										if(((fe)theAsym.elementAt(i)).GetDistanceTo(FigureElements.ToCoordScreenX(-999.0), FigureElements.ToCoordScreenY(ftmp.GetValueY(-999.0))) < 5)
											this.leftAsymptote = true;
									}
									if(!this.rightAsymptote) 
									{
										if(((fe)theAsym.elementAt(i)).GetDistanceTo(FigureElements.ToCoordScreenX(999.0), FigureElements.ToCoordScreenY(ftmp.GetValueY(999.0))) < 5)
											this.rightAsymptote = true;
									}
									if(((fe)theAsym.elementAt(i)).isSimpleAsymptote()) 
									{
										if(!((feSimpleAsymptote)theAsym.elementAt(i)).isHorizontal()) 
										{
											if(!this.leftAsymptote)
												if(((feSimpleAsymptote)theAsym.elementAt(i)).GetX() < lmin.GetX()) 
													this.leftAsymptote = true;
											if(!this.rightAsymptote)
												if(((feSimpleAsymptote)theAsym.elementAt(i)).GetX() > lmax.GetX()) 
													this.rightAsymptote = true;
										}
									}
								}
							}
						}
					}
					// what are the bounds ?
					double xmin = 20000,
					xmax = -20000;
					cit = FigureElements.getIterator();
					while(!cit.isLast()) 
					{
						if(this.isPointGraph(cit.Current())) 
						{
							fePoint p = (fePoint)cit.Current();
							if(p.GetX() < xmin)
								xmin = p.GetX()-40;
							if(p.GetX() > xmax)
								xmax = p.GetX()+40;
						}
						if(cit.Current().isSimpleAsymptote()) 
						{
							if(!((feSimpleAsymptote)cit.Current()).isHorizontal()) 
							{
								feSimpleAsymptote p = (feSimpleAsymptote)cit.Current();
								if(p.GetX() < xmin)
									xmin = p.GetX();
								if(p.GetX() > xmax)
									xmax = p.GetX();
							}
						}
						if(cit.Current().isSimpleAsymptote()) 
						{
							if(((feSimpleAsymptote)cit.Current()).isHorizontal()) 
							{
								feSimpleAsymptote p = (feSimpleAsymptote)cit.Current();
								if(ftmp.HasymptoteMatchesLeft(this, p))
									xmin = -20000;
								if(ftmp.HasymptoteMatchesRight(this, p))
									xmax = 20000;
							}
						}
						if(cit.Current().isSlantedAsymptote()) 
						{
							feSlantedAsymptote p = (feSlantedAsymptote)cit.Current();
							if(ftmp.SasymptoteMatchesLeft(this, p))
								xmin = -20000;
							if(ftmp.SasymptoteMatchesRight(this, p))
								xmax = 20000;

						}
						cit.Next();
					}
					// modifies domain
					ftmp.setXminRange(FigureElements.ToCoordGridX(xmin));
					ftmp.setXmaxRange(FigureElements.ToCoordGridX(xmax));
					this.repaintFigure();
				}
			}
		}
		FigBase.PD("=============  checkGraph="+this.checkGraph);
		if(!this.checkGraph.equals("Correct"))
			this.graphDrawn = false;

		// REMOVES all POLYNOMIALS, TANGENTS and CURVES !!        
		boolean wasFound = false;
		// Each removal restarts the scan with a fresh iterator instead of stepping on across the
		// changed container. The loop ends after a pass that removes nothing.
		do 
		{
			wasFound=false;
			cit = FigureElements.getIterator();
			while(!cit.isLast() && !wasFound) 
			{
				fe fe9x = cit.Current();
				if(fe9x.isPolynomial() || fe9x.isTangent() || fe9x.isCurve()) 
				{
					FigureElements.RemoveElement(fe9x);
					wasFound = true;
				}
				cit.Next();
			}
		} while(wasFound);

		if(feFunctionIsOK == 0) 
		{
			// graph has vertical asymptotes
			if(cav >= 1) 
			{
				// Vertical asymptotes split the plane into cav + 1 bands. Pass h collects the
				// graph points strictly between xrmCurrPoly and the nearest asymptote to its right
				// (r2). Example: asymptotes at x = 100 and 300 give the bands x < 100, 100 < x <
				// 300 and x > 300. A point exactly on an asymptote joins no band.
				Vector tmpVector[] = new Vector[cav+1];
				double xrmCurrPoly = -200000;
				feSimpleAsymptote r1 = null,
				r2 = null;
				for(int h = 0; h <= cav; h++) 
				{
					tmpVector[h] = new Vector(5, 5);
					double x2min = 200000;
					cit = FigureElements.getIterator();
					while(!cit.isLast()) 
					{
						fe fe2x = cit.Current();
						if(fe2x.isSimpleAsymptote()) 
							if(!((feSimpleAsymptote)fe2x).isHorizontal()) 
							{
								double asymptoteX = ((feSimpleAsymptote)fe2x).GetX();
								if(asymptoteX > xrmCurrPoly)
									if(asymptoteX < x2min) 
									{
										x2min = asymptoteX;
										// r1 takes whatever r2 held before each closer asymptote
										// is found, so it depends on scan order. With asymptotes
										// listed 100 then 300, the second pass ends with r1 at 100
										// and r2 at 300. In the last pass nothing lies further
										// right, so x2min stays 200000 and r2 keeps the previous
										// asymptote, which is then the band's left border.
										r1 = r2;
										r2 = (feSimpleAsymptote)fe2x;
									}
							}
						cit.Next();
					}
					double x2 = -200000,
					x1 = 200000;
					// The 4 points end as the leftmost and rightmost points of the band, and the 3
					// points as the next ones inward. x1 and x2 hold the x of the next-inward
					// point, so a later point enters a chain only when it beats that point.
					fePoint fePoint4min = null,
					fePoint4max = null;
					fePoint fePoint3min = null,
					fePoint3max = null;
					cit = FigureElements.getIterator();
					while(!cit.isLast()) 
					{
						fe fe3x = cit.Current();
						if(this.isPointGraph(fe3x)) 
						{
							if(((fePoint)fe3x).GetX() > xrmCurrPoly)
								if(((fePoint)fe3x).GetX() < x2min) 
								{
									tmpVector[h].addElement(fe3x);
									if(((fePoint)fe3x).GetX() > x2) 
									{
										if(fePoint4max == null) 
										{
											if(fePoint3max == null) 
											{
												fePoint3max = (fePoint)fe3x;
											} 
											else 
											{
												if(((fePoint)fe3x).GetX() > fePoint3max.GetX()) 
												{
													fePoint4max = (fePoint)fe3x;
													x2 = fePoint3max.GetX();
												} 
												else 
												{
													fePoint4max = fePoint3max;
													fePoint3max = (fePoint)fe3x;
													x2 = fePoint3max.GetX();
												}
											}
										} 
										else 
										{
											if(((fePoint)fe3x).GetX() > fePoint4max.GetX()) 
											{
												fePoint3max = fePoint4max;
												fePoint4max = (fePoint)fe3x;
											} 
											else 
												fePoint3max = (fePoint)fe3x;
											x2 = fePoint3max.GetX();
										}
									}
									if(((fePoint)fe3x).GetX() < x1) 
									{
										if(fePoint4min == null) 
										{
											if(fePoint3min == null) 
											{
												fePoint3min = (fePoint)fe3x;
											} 
											else 
											{
												if(((fePoint)fe3x).GetX() < fePoint3min.GetX()) 
												{
													fePoint4min = (fePoint)fe3x;
													x1 = fePoint3min.GetX();
												} 
												else 
												{
													fePoint4min = fePoint3min;
													fePoint3min = (fePoint)fe3x;
													x1 = fePoint3min.GetX();
												}
											}
										} 
										else 
										{
											if(((fePoint)fe3x).GetX() < fePoint4min.GetX()) 
											{
												fePoint3min = fePoint4min;
												fePoint4min = (fePoint)fe3x;
											} 
											else 
												fePoint3min = (fePoint)fe3x;
											x1 = fePoint3min.GetX();
										}
									}
								}
						}
						cit.Next();
					}
					// Each anchor is a hidden point at an asymptote's x. It is placed at y = appH
					// + appH/4 or y = -appH/4, whichever continues the y trend of the two points
					// nearest that asymptote; with appH = 400 that is 500 or -100. Anchors are
					// appended after the drawn points, and the polynomial fit below receives the
					// bands with their anchors still in them. With cav == 1, r1 stays null, so
					// each non-empty band ends with exactly one anchor.
					if(tmpVector[h].size() >= 2) 
					{
						if(r2.GetX() < fePoint4min.GetX()) 
						{
							if(fePoint3min.GetY() < fePoint4min.GetY()) 
							{
								fePointDrawn fix101 = new fePointDrawn(null, r2.GetX(), appH+appH/4);
								fix101.HideWhite();
								if(!Pack.removeFix("fix0282")) 
								{
									this.AddFigureElement(fix101, false);
								}  
								else 
								{
									this.AddFigureElement(fix101);
								}
								tmpVector[h].addElement(fix101);
							} 
							else 
							{
								fePointDrawn fix100 = new fePointDrawn(null, r2.GetX(), -appH/4);
								fix100.HideWhite();
								if(!Pack.removeFix("fix0282")) 
								{
									this.AddFigureElement(fix100, false);
								}  
								else 
								{
									this.AddFigureElement(fix100);
								}
								tmpVector[h].addElement(fix100);
							}
						}
						if(r2.GetX() > fePoint4max.GetX()) 
						{
							if(fePoint3max.GetY() < fePoint4max.GetY()) 
							{
								fePointDrawn fix101 = new fePointDrawn(null, r2.GetX(), appH+appH/4);
								fix101.HideWhite();
								if(!Pack.removeFix("fix0282")) 
								{
									this.AddFigureElement(fix101, false);
								}  
								else 
								{
									this.AddFigureElement(fix101);
								}
								tmpVector[h].addElement(fix101);
							} 
							else 
							{
								fePointDrawn fix100 = new fePointDrawn(null, r2.GetX(), -appH/4);
								fix100.HideWhite();
								if(!Pack.removeFix("fix0282")) 
								{
									this.AddFigureElement(fix100, false);
								}  
								else 
								{
									this.AddFigureElement(fix100);
								}
								tmpVector[h].addElement(fix100);
							}
						}
						if(r1 != null) 
						{
							if(fePoint3min.GetY() < fePoint4min.GetY()) 
							{
								fePointDrawn fix101 = new fePointDrawn(null, r1.GetX(), appH+appH/4);
								fix101.HideWhite();
								if(!Pack.removeFix("fix0282")) 
								{
									this.AddFigureElement(fix101, false);
								}  
								else 
								{
									this.AddFigureElement(fix101);
								}
								tmpVector[h].addElement(fix101);
							} 
							else 
							{
								fePointDrawn fix100 = new fePointDrawn(null, r1.GetX(), -appH/4);
								fix100.HideWhite();
								if(!Pack.removeFix("fix0282")) 
								{
									this.AddFigureElement(fix100, false);
								}  
								else 
								{
									this.AddFigureElement(fix100);
								}
								tmpVector[h].addElement(fix100);
							}
						}
					} 
					else 
					{                       
						if(tmpVector[h].size() == 1) 
						{
							fePointDrawn fix101;
							// A single point gives no trend. A point with y < appH/2 gets its
							// anchor at -appH/4, any other point at appH + appH/4.
							if(((fePoint)tmpVector[h].elementAt(0)).GetY() < appH/2)
								fix101 = new fePointDrawn(null, r2.GetX(), -appH/4);
							else 
								fix101 = new fePointDrawn(null, r2.GetX(), appH+appH/4);
							fix101.HideWhite();
							if(!Pack.removeFix("fix0282")) 
							{
								this.AddFigureElement(fix101, false);
							} 
							else 
							{
								this.AddFigureElement(fix101);
							}
							tmpVector[h].addElement(fix101);
							if(r1 != null) 
							{
								if(((fePoint)tmpVector[h].elementAt(0)).GetY() < appH/2)
									fix101 = new fePointDrawn(null, r1.GetX(), -appH/4);
								else 
									fix101 = new fePointDrawn(null, r1.GetX(), appH+appH/4);
								fix101.HideWhite();
								if(!Pack.removeFix("fix0282")) 
								{
									this.AddFigureElement(fix101, false);
								} 
								else 
								{
									this.AddFigureElement(fix101);
								}
								tmpVector[h].addElement(fix101);
							}
						}
					}
					if(r2 != null)
						xrmCurrPoly = r2.GetX();
				}

				boolean usePolynomial = true;
				// Tried only with exactly one vertical asymptote and no other asymptote. Any
				// exception is swallowed and leaves usePolynomial true, so the polynomial fallback
				// still runs.
				if(!Pack.removeFix("fix0505") && !Pack.removeFix("fix0505b") && cav == 1 && cah == 0 && cas == 0) 
				{
					// logarithmic curve beside one vertical asymptote
					try 
					{
						Vector logPoints = null;
						boolean logCandidate = false;
						// logCandidate ends true only when one band holds at least three elements
						// (two drawn points plus its anchor) and the other band is empty. Points
						// on both sides of the asymptote rule the log fit out.
						for(int h = 0; h <= cav; h++) 
						{
							if(tmpVector[h] != null && tmpVector[h].size() >= 3) 
							{
								if(logCandidate)
									logCandidate = false;
								else if(logPoints == null) 
								{
									logCandidate = true;
									logPoints = (Vector)tmpVector[h].clone();
								}
							} 
							else if(tmpVector[h] != null && tmpVector[h].size() < 3 && tmpVector[h].size() > 0) 
							{
								logCandidate = false;
								logPoints = (Vector)tmpVector[h].clone();
							}
						}
						if(logCandidate) 
						{
							// Drops the trailing anchor so that only drawn points take part in the
							// fit.
							logPoints.removeElementAt(logPoints.size()-1);
							double pvx = FigureElements.ToCoordGridX(((fePoint)logPoints.elementAt(0)).GetX());
							double pvy = FigureElements.ToCoordGridY(((fePoint)logPoints.elementAt(0)).GetY());
							double px = FigureElements.ToCoordGridX(((fePoint)logPoints.elementAt(1)).GetX());
							double py = FigureElements.ToCoordGridY(((fePoint)logPoints.elementAt(1)).GetY());
							double ksv = -999.0;
							cit = FigureElements.getIterator();
							while(!cit.isLast()) 
							{
								if(cit.Current().isSimpleAsymptote() && !((feSimpleAsymptote)cit.Current()).isHorizontal())
									ksv = FigureElements.ToCoordGridX(((feSimpleAsymptote)cit.Current()).GetX());
								cit.Next();
							}
							if(pvx != px && pvy != py && (pvx < ksv && px < ksv || pvx > ksv && px > ksv)) 
							{
								// Solves y = ln|x - ksv| / ln(base) + shift through the first two
								// points, with L = ln|x - ksv|: shift = (y2*L1 - y1*L2) / (L1 -
								// L2), then base = exp(L1 / (y1 - shift)). Example: ksv = 0 with
								// points (2, 1) and (4, 2) gives shift = 0 and base = 2. If the
								// first point yields NaN (0/0 when |x1 - ksv| = 1 and y1 = shift),
								// the second point is used instead.
								double shift = (py*Math.log(Math.abs(pvx-ksv)) - pvy*Math.log(Math.abs(px-ksv)))
									/ (Math.log(Math.abs(pvx-ksv)) - Math.log(Math.abs(px-ksv)));
								double base = Math.exp(Math.log(Math.abs(pvx-ksv))/(pvy-shift));
								if(Double.isNaN(base))
									base = Math.exp(Math.log(Math.abs(px-ksv))/(py-shift));
								// The argument is x - ksv right of the asymptote and ksv - x left
								// of it, so it stays positive on the side where the points lie.
								String arg = "[(1x" + (-ksv < 0.0 ? "-"+Math.abs(-ksv) : "+"+Math.abs(-ksv)) + "1)]";
								if(pvx < ksv && px < ksv)
									arg = "[(1" + (ksv < 0.0 ? "-"+Math.abs(ksv) : String.valueOf(Math.abs(ksv))) + "-x1)]";
								boolean fits = true;
								// Points after the first two must lie within 0.001 grid units of
								// the curve; in the example above, (8, 3) fits.
								for(int k = 2; k < logPoints.size() && fits; k++) 
								{
									double pssx = FigureElements.ToCoordGridX(((fePoint)logPoints.elementAt(k)).GetX());
									double pssy = FigureElements.ToCoordGridY(((fePoint)logPoints.elementAt(k)).GetY());
									if(pvx < ksv && px < ksv) 
									{
										if(Math.abs(pssy - (Math.log(ksv-pssx)/Math.log(base) + shift)) > 0.001)
											fits = false;
									} 
									else if(Math.abs(pssy - (Math.log(pssx-ksv)/Math.log(base) + shift)) > 0.001)
										fits = false;
								}
								String logExpr = "\\logn;[" + base + ";" + arg + "]" + (shift < 0.0 ? "-"+Math.abs(shift) : "+"+Math.abs(shift));
								if(fits) 
								{
									feFunction pfct = new feFunction(this);
									pfct.setExpr(logExpr);
									pfct.setGraphFunction();
									if(!Pack.removeFix("fix0492"))
										pfct.SetIsUserDrawn(true);
									this.AddFigureElement(pfct, true);
									usePolynomial = false;
								}
							}
						}
					} 
					catch(Exception e) 
					{
					}
				} 
				else if(!Pack.removeFix("fix0505") && !Pack.removeFix("fix0505d") && !noFix0505d && cav == 1 && cah == 1 && cas == 0) 
				{
					// one vertical and one horizontal asymptote: hyperbola, or logarithm and exponential per branch
					Vector leftPoints = null,
					rightPoints = null;
					boolean fitsAll = true;
					double gap = 0.05;
					// -9999 marks a value that was never read. A quadrant is emitted only when all
					// of its values and both asymptotes are set.
					double ulx1 = -9999, uly1 = -9999, ulx2 = -9999, uly2 = -9999;
					double llx1 = -9999, lly1 = -9999, llx2 = -9999, lly2 = -9999;
					double urx1 = -9999, ury1 = -9999, urx2 = -9999, ury2 = -9999;
					double lrx1 = -9999, lry1 = -9999, lrx2 = -9999, lry2 = -9999;
					double ha = -9999,
					ksv = -9999;
					String ulLog = "", ulExp = "", ulBlend = "", ulHyperbola = "";
					String llLog = "", llExp = "", llBlend = "", llHyperbola = "";
					String urLog = "", urExp = "", urBlend = "", urHyperbola = "";
					String lrLog = "", lrExp = "", lrBlend = "", lrHyperbola = "";
					try 
					{
						if(tmpVector[0] != null && tmpVector[0].size() > 0) 
						{
							leftPoints = (Vector)tmpVector[0].clone();
							// Drops the trailing anchor. With cav == 1, tmpVector[0] lies left of
							// the asymptote and tmpVector[1] right of it.
							leftPoints.removeElementAt(leftPoints.size()-1);
						}
						if(tmpVector[1] != null && tmpVector[1].size() > 0) 
						{
							rightPoints = (Vector)tmpVector[1].clone();
							rightPoints.removeElementAt(rightPoints.size()-1);
						}
						Vector upperLeft = new Vector(),
						upperRight = new Vector(),
						lowerLeft = new Vector(),
						lowerRight = new Vector();
						cit = FigureElements.getIterator();
						while(!cit.isLast()) 
						{
							if(cit.Current().isSimpleAsymptote()) 
							{
								// A horizontal asymptote's level is read from GetX() and converted
								// as a y value. The exponential and end-behaviour code below reads
								// it the same way.
								if(((feSimpleAsymptote)cit.Current()).isHorizontal())
									ha = FigureElements.ToCoordGridY(((feSimpleAsymptote)cit.Current()).GetX());
								else
									ksv = FigureElements.ToCoordGridX(((feSimpleAsymptote)cit.Current()).GetX());
							}
							cit.Next();
						}
						if(fitsAll && leftPoints != null) 
						{
							for(int k = 0; k < leftPoints.size(); k++) 
							{
								fePoint p = (fePoint)leftPoints.elementAt(k);
								if(FigureElements.ToCoordGridY(p.GetY()) > ha)
									upperLeft.addElement(p);
								else
									lowerLeft.addElement(p);
							}
							// A quadrant needs either no points or at least two. A single point
							// sets fitsAll to false, and then no quadrant is emitted.
							if(upperLeft.size() > 1) 
							{
								ulx1 = FigureElements.ToCoordGridX(((fePoint)upperLeft.elementAt(0)).GetX());
								uly1 = FigureElements.ToCoordGridY(((fePoint)upperLeft.elementAt(0)).GetY());
								ulx2 = FigureElements.ToCoordGridX(((fePoint)upperLeft.elementAt(1)).GetX());
								uly2 = FigureElements.ToCoordGridY(((fePoint)upperLeft.elementAt(1)).GetY());
								boolean hyperbola = true;
								if(ulx1 == ulx2 || uly1 == uly2) 
								{
									fitsAll = false;
									hyperbola = false;
								}
								// Hyperbola test: scale = (x1 - ksv)(y1 - ha) comes from the first
								// point, and every point must satisfy y = scale / (x - ksv) + ha
								// within 0.01. Example: ksv = 1, ha = 2 and a first point (3, 4)
								// give scale 4, and (5, 3) matches because 4/4 + 2 = 3.
								double scale = (ulx1 - ksv) * (uly1 - ha);
								for(int k = 1; hyperbola && k < upperLeft.size(); k++) 
								{
									if(Math.abs(scale / (FigureElements.ToCoordGridX(((fePoint)upperLeft.elementAt(k)).GetX()) - ksv) + ha
										- FigureElements.ToCoordGridY(((fePoint)upperLeft.elementAt(k)).GetY())) > 0.01)
										hyperbola = false;
								}
								if(hyperbola) 
								{
									ulHyperbola = "[[" + scale + "]/[(1x" + (-ksv < 0.0 ? "-" : "+") + Math.abs(ksv) + "1)]]"
										+ (ha < 0.0 ? "-" : "+") + Math.abs(ha);
								} 
								else if(upperLeft.size() == 2) 
								{
									// With exactly two points that are not on a hyperbola, the
									// points are ordered by x and must move the way the quadrant
									// requires. Upper-left rises toward the asymptote, lower-left
									// falls toward it, upper-right falls away from it and
									// lower-right rises away from it. Any other case sets fitsAll
									// to false.
									if(ulx1 > ulx2) 
									{
										double tx = ulx1;
										double ty = uly1;
										ulx1 = ulx2;
										uly1 = uly2;
										ulx2 = tx;
										uly2 = ty;
									}
									if(uly2 > uly1) 
									{
										// The curve a*ln|x - ksv| + b passes through both points.
										// So does c*e^(rate*x) + ha, because both points lie on
										// the same side of ha. Example: ha = 0 with points (0, 1)
										// and (1, 2) gives c = 1 and rate = ln 2. The blend
										// interpolates linearly between the two curves over [x1,
										// x2] and gives the logarithm full weight at the end
										// nearest the asymptote, so all three pieces meet at x1
										// and x2.
										double a = (uly2 - uly1) / Math.log(Math.abs((ulx2 - ksv) / (ulx1 - ksv)));
										double b = uly1 - a * Math.log(Math.abs(ulx1 - ksv));
										ulLog = a + "*\\logn;[" + Math.exp(1.0) + ";[\\abs;[(1x" + (-ksv < 0.0 ? "-" : "+") + Math.abs(ksv) + "1)]]]"
											+ (b < 0.0 ? "-" : "+") + Math.abs(b);
										double rate = Math.log(Math.abs((uly2 - ha) / (uly1 - ha))) / (ulx2 - ulx1);
										double c = (uly1 - ha) * Math.exp(-rate * ulx1);
										ulExp = c + "*[[" + Math.exp(1.0) + "]^[(1" + rate + "*x1)]]" + (ha < 0.0 ? "-" : "+") + Math.abs(ha);
										ulBlend = "[[[(1" + ulx2 + "-x1)]/[" + (ulx2 - ulx1) + "]]*[[" + ulExp + "]]]+[[[(1" + (-ulx1)
											+ "+x1)]/[" + (ulx2 - ulx1) + "]]*[[" + ulLog + "]]]";
									} 
									else 
										fitsAll = false;
								} 
								else 
									fitsAll = false;
							} 
							else if(upperLeft.size() != 0)
								fitsAll = false;
							if(lowerLeft.size() > 1) 
							{
								llx1 = FigureElements.ToCoordGridX(((fePoint)lowerLeft.elementAt(0)).GetX());
								lly1 = FigureElements.ToCoordGridY(((fePoint)lowerLeft.elementAt(0)).GetY());
								llx2 = FigureElements.ToCoordGridX(((fePoint)lowerLeft.elementAt(1)).GetX());
								lly2 = FigureElements.ToCoordGridY(((fePoint)lowerLeft.elementAt(1)).GetY());
								boolean hyperbola = true;
								if(llx1 == llx2 || lly1 == lly2) 
								{
									fitsAll = false;
									hyperbola = false;
								}
								double scale = (llx1 - ksv) * (lly1 - ha);
								for(int k = 1; hyperbola && k < lowerLeft.size(); k++) 
								{
									if(Math.abs(scale / (FigureElements.ToCoordGridX(((fePoint)lowerLeft.elementAt(k)).GetX()) - ksv) + ha
										- FigureElements.ToCoordGridY(((fePoint)lowerLeft.elementAt(k)).GetY())) > 0.01)
										hyperbola = false;
								}
								if(hyperbola) 
								{
									llHyperbola = "[[" + scale + "]/[(1x" + (-ksv < 0.0 ? "-" : "+") + Math.abs(ksv) + "1)]]"
										+ (ha < 0.0 ? "-" : "+") + Math.abs(ha);
								} 
								else if(lowerLeft.size() == 2) 
								{
									if(llx1 > llx2) 
									{
										double tx = llx1;
										double ty = lly1;
										llx1 = llx2;
										lly1 = lly2;
										llx2 = tx;
										lly2 = ty;
									}
									if(lly2 < lly1) 
									{
										double a = (lly2 - lly1) / Math.log(Math.abs((llx2 - ksv) / (llx1 - ksv)));
										double b = lly1 - a * Math.log(Math.abs(llx1 - ksv));
										llLog = a + "*\\logn;[" + Math.exp(1.0) + ";[\\abs;[(1x" + (-ksv < 0.0 ? "-" : "+") + Math.abs(ksv) + "1)]]]"
											+ (b < 0.0 ? "-" : "+") + Math.abs(b);
										double rate = Math.log(Math.abs((lly2 - ha) / (lly1 - ha))) / (llx2 - llx1);
										double c = (lly1 - ha) * Math.exp(-rate * llx1);
										llExp = c + "*[[" + Math.exp(1.0) + "]^[(1" + rate + "*x1)]]" + (ha < 0.0 ? "-" : "+") + Math.abs(ha);
										llBlend = "[[[(1" + llx2 + "-x1)]/[" + (llx2 - llx1) + "]]*[[" + llExp + "]]]+[[[(1" + (-llx1)
											+ "+x1)]/[" + (llx2 - llx1) + "]]*[[" + llLog + "]]]";
									} 
									else 
										fitsAll = false;
								} 
								else 
									fitsAll = false;
							} 
							else if(lowerLeft.size() != 0)
								fitsAll = false;
						}
						if(fitsAll && rightPoints != null) 
						{
							for(int k = 0; k < rightPoints.size(); k++) 
							{
								fePoint p = (fePoint)rightPoints.elementAt(k);
								if(FigureElements.ToCoordGridY(p.GetY()) > ha)
									upperRight.addElement(p);
								else
									lowerRight.addElement(p);
							}
							if(upperRight.size() > 1) 
							{
								urx1 = FigureElements.ToCoordGridX(((fePoint)upperRight.elementAt(0)).GetX());
								ury1 = FigureElements.ToCoordGridY(((fePoint)upperRight.elementAt(0)).GetY());
								urx2 = FigureElements.ToCoordGridX(((fePoint)upperRight.elementAt(1)).GetX());
								ury2 = FigureElements.ToCoordGridY(((fePoint)upperRight.elementAt(1)).GetY());
								boolean hyperbola = true;
								if(urx1 == urx2 || ury1 == ury2) 
								{
									fitsAll = false;
									hyperbola = false;
								}
								double scale = (urx1 - ksv) * (ury1 - ha);
								for(int k = 1; hyperbola && k < upperRight.size(); k++) 
								{
									if(Math.abs(scale / (FigureElements.ToCoordGridX(((fePoint)upperRight.elementAt(k)).GetX()) - ksv) + ha
										- FigureElements.ToCoordGridY(((fePoint)upperRight.elementAt(k)).GetY())) > 0.01)
										hyperbola = false;
								}
								if(hyperbola) 
								{
									urHyperbola = "[[" + scale + "]/[(1x" + (-ksv < 0.0 ? "-" : "+") + Math.abs(ksv) + "1)]]"
										+ (ha < 0.0 ? "-" : "+") + Math.abs(ha);
								} 
								else if(upperRight.size() == 2) 
								{
									if(urx1 > urx2) 
									{
										double tx = urx1;
										double ty = ury1;
										urx1 = urx2;
										ury1 = ury2;
										urx2 = tx;
										ury2 = ty;
									}
									if(ury2 < ury1) 
									{
										double a = (ury2 - ury1) / Math.log(Math.abs((urx2 - ksv) / (urx1 - ksv)));
										double b = ury1 - a * Math.log(Math.abs(urx1 - ksv));
										urLog = a + "*\\logn;[" + Math.exp(1.0) + ";[\\abs;[(1x" + (-ksv < 0.0 ? "-" : "+") + Math.abs(ksv) + "1)]]]"
											+ (b < 0.0 ? "-" : "+") + Math.abs(b);
										double rate = Math.log(Math.abs((ury2 - ha) / (ury1 - ha))) / (urx2 - urx1);
										double c = (ury1 - ha) * Math.exp(-rate * urx1);
										urExp = c + "*[[" + Math.exp(1.0) + "]^[(1" + rate + "*x1)]]" + (ha < 0.0 ? "-" : "+") + Math.abs(ha);
										// The weights are swapped here because on the right side
										// x1 is the end nearest the asymptote.
										urBlend = "[[[(1" + urx2 + "-x1)]/[" + (urx2 - urx1) + "]]*[[" + urLog + "]]]+[[[(1" + (-urx1)
											+ "+x1)]/[" + (urx2 - urx1) + "]]*[[" + urExp + "]]]";
									} 
									else 
										fitsAll = false;
								} 
								else 
									fitsAll = false;
							} 
							else if(upperRight.size() != 0)
								fitsAll = false;
							if(lowerRight.size() > 1) 
							{
								lrx1 = FigureElements.ToCoordGridX(((fePoint)lowerRight.elementAt(0)).GetX());
								lry1 = FigureElements.ToCoordGridY(((fePoint)lowerRight.elementAt(0)).GetY());
								lrx2 = FigureElements.ToCoordGridX(((fePoint)lowerRight.elementAt(1)).GetX());
								lry2 = FigureElements.ToCoordGridY(((fePoint)lowerRight.elementAt(1)).GetY());
								boolean hyperbola = true;
								if(lrx1 == lrx2 || lry1 == lry2) 
								{
									fitsAll = false;
									hyperbola = false;
								}
								double scale = (lrx1 - ksv) * (lry1 - ha);
								for(int k = 1; hyperbola && k < lowerRight.size(); k++) 
								{
									if(Math.abs(scale / (FigureElements.ToCoordGridX(((fePoint)lowerRight.elementAt(k)).GetX()) - ksv) + ha
										- FigureElements.ToCoordGridY(((fePoint)lowerRight.elementAt(k)).GetY())) > 0.01)
										hyperbola = false;
								}
								if(hyperbola) 
								{
									lrHyperbola = "[[" + scale + "]/[(1x" + (-ksv < 0.0 ? "-" : "+") + Math.abs(ksv) + "1)]]"
										+ (ha < 0.0 ? "-" : "+") + Math.abs(ha);
								} 
								else if(lowerRight.size() == 2) 
								{
									if(lrx1 > lrx2) 
									{
										double tx = lrx1;
										double ty = lry1;
										lrx1 = lrx2;
										lry1 = lry2;
										lrx2 = tx;
										lry2 = ty;
									}
									if(lry2 > lry1) 
									{
										double a = (lry2 - lry1) / Math.log(Math.abs((lrx2 - ksv) / (lrx1 - ksv)));
										double b = lry1 - a * Math.log(Math.abs(lrx1 - ksv));
										lrLog = a + "*\\logn;[" + Math.exp(1.0) + ";[\\abs;[(1x" + (-ksv < 0.0 ? "-" : "+") + Math.abs(ksv) + "1)]]]"
											+ (b < 0.0 ? "-" : "+") + Math.abs(b);
										double rate = Math.log(Math.abs((lry2 - ha) / (lry1 - ha))) / (lrx2 - lrx1);
										double c = (lry1 - ha) * Math.exp(-rate * lrx1);
										lrExp = c + "*[[" + Math.exp(1.0) + "]^[(1" + rate + "*x1)]]" + (ha < 0.0 ? "-" : "+") + Math.abs(ha);
										lrBlend = "[[[(1" + lrx2 + "-x1)]/[" + (lrx2 - lrx1) + "]]*[[" + lrLog + "]]]+[[[(1" + (-lrx1)
											+ "+x1)]/[" + (lrx2 - lrx1) + "]]*[[" + lrExp + "]]]";
									} 
									else 
										fitsAll = false;
								} 
								else 
									fitsAll = false;
							} 
							else if(lowerRight.size() != 0)
								fitsAll = false;
						}
						if(fitsAll) 
						{
							// A quadrant is emitted when it has a hyperbola, or all three of log,
							// exp and blend. A hyperbola runs up to ksv - gap. Otherwise the log
							// covers [x2, ksv - gap], the blend covers [x1, x2] and the
							// exponential covers everything left of x1. gap keeps each piece 0.05
							// grid units off the vertical asymptote.
							if((!ulHyperbola.equals("") || !ulLog.equals("") && !ulExp.equals("") && !ulBlend.equals(""))
								&& ulx1 != -9999 && uly1 != -9999 && ulx2 != -9999 && uly2 != -9999 && ha != -9999 && ksv != -9999) 
							{
								if(!ulHyperbola.equals("")) 
								{
									feFunction pfct = new feFunction(this);
									pfct.setExpr(ulHyperbola);
									pfct.setGraphFunction();
									pfct.setXmax(ksv-gap);
									if(!Pack.removeFix("fix0492"))
										pfct.SetIsUserDrawn(true);
									AddFigureElement(pfct, false);
								} 
								else 
								{
									feFunction pfct = new feFunction(this);
									pfct.setExpr(ulLog);
									pfct.setGraphFunction();
									pfct.setXmax(ksv-gap);
									pfct.setXmin(ulx2);
									if(!Pack.removeFix("fix0492"))
										pfct.SetIsUserDrawn(true);
									AddFigureElement(pfct, false);
									feFunction pfct1 = new feFunction(this);
									pfct1.setExpr(ulBlend);
									pfct1.setGraphFunction();
									pfct1.setXmax(ulx2);
									pfct1.setXmin(ulx1);
									if(!Pack.removeFix("fix0492"))
										pfct1.SetIsUserDrawn(true);
									AddFigureElement(pfct1, false);
									feFunction pfct2 = new feFunction(this);
									pfct2.setExpr(ulExp);
									pfct2.setGraphFunction();
									pfct2.setXmax(ulx1);
									if(!Pack.removeFix("fix0492"))
										pfct2.SetIsUserDrawn(true);
									AddFigureElement(pfct2, false);
								}
								usePolynomial = false;
							}
							if((!llHyperbola.equals("") || !llLog.equals("") && !llExp.equals("") && !llBlend.equals(""))
								&& llx1 != -9999 && lly1 != -9999 && llx2 != -9999 && lly2 != -9999 && ha != -9999 && ksv != -9999) 
							{
								if(!llHyperbola.equals("")) 
								{
									feFunction pfct = new feFunction(this);
									pfct.setExpr(llHyperbola);
									pfct.setGraphFunction();
									pfct.setXmax(ksv-gap);
									if(!Pack.removeFix("fix0492"))
										pfct.SetIsUserDrawn(true);
									AddFigureElement(pfct, false);
								} 
								else 
								{
									feFunction pfct = new feFunction(this);
									pfct.setExpr(llLog);
									pfct.setGraphFunction();
									pfct.setXmax(ksv-gap);
									pfct.setXmin(llx2);
									if(!Pack.removeFix("fix0492"))
										pfct.SetIsUserDrawn(true);
									AddFigureElement(pfct, false);
									feFunction pfct1 = new feFunction(this);
									pfct1.setExpr(llBlend);
									pfct1.setGraphFunction();
									pfct1.setXmax(llx2);
									pfct1.setXmin(llx1);
									if(!Pack.removeFix("fix0492"))
										pfct1.SetIsUserDrawn(true);
									AddFigureElement(pfct1, false);
									feFunction pfct2 = new feFunction(this);
									pfct2.setExpr(llExp);
									pfct2.setGraphFunction();
									pfct2.setXmax(llx1);
									if(!Pack.removeFix("fix0492"))
										pfct2.SetIsUserDrawn(true);
									AddFigureElement(pfct2, false);
								}
								usePolynomial = false;
							}
							// Right of the asymptote the pieces mirror the left side: the log on
							// [ksv + gap, x1], the blend on [x1, x2] and the exponential from x2
							// on.
							if((!urHyperbola.equals("") || !urLog.equals("") && !urExp.equals("") && !urBlend.equals(""))
								&& urx1 != -9999 && ury1 != -9999 && urx2 != -9999 && ury2 != -9999 && ha != -9999 && ksv != -9999) 
							{
								if(!urHyperbola.equals("")) 
								{
									feFunction pfct = new feFunction(this);
									pfct.setExpr(urHyperbola);
									pfct.setGraphFunction();
									pfct.setXmin(ksv+gap);
									if(!Pack.removeFix("fix0492"))
										pfct.SetIsUserDrawn(true);
									AddFigureElement(pfct, false);
								} 
								else 
								{
									feFunction pfct = new feFunction(this);
									pfct.setExpr(urLog);
									pfct.setGraphFunction();
									pfct.setXmin(ksv+gap);
									pfct.setXmax(urx1);
									if(!Pack.removeFix("fix0492"))
										pfct.SetIsUserDrawn(true);
									AddFigureElement(pfct, false);
									feFunction pfct1 = new feFunction(this);
									pfct1.setExpr(urBlend);
									pfct1.setGraphFunction();
									pfct1.setXmin(urx1);
									pfct1.setXmax(urx2);
									if(!Pack.removeFix("fix0492"))
										pfct1.SetIsUserDrawn(true);
									AddFigureElement(pfct1, false);
									feFunction pfct2 = new feFunction(this);
									pfct2.setExpr(urExp);
									pfct2.setGraphFunction();
									pfct2.setXmin(urx2);
									if(!Pack.removeFix("fix0492"))
										pfct2.SetIsUserDrawn(true);
									AddFigureElement(pfct2, false);
								}
								usePolynomial = false;
							}
							if((!lrHyperbola.equals("") || !lrLog.equals("") && !lrExp.equals("") && !lrBlend.equals(""))
								&& lrx1 != -9999 && lry1 != -9999 && lrx2 != -9999 && lry2 != -9999 && ha != -9999 && ksv != -9999) 
							{
								if(!lrHyperbola.equals("")) 
								{
									feFunction pfct = new feFunction(this);
									pfct.setExpr(lrHyperbola);
									pfct.setGraphFunction();
									pfct.setXmin(ksv+gap);
									if(!Pack.removeFix("fix0492"))
										pfct.SetIsUserDrawn(true);
									AddFigureElement(pfct, false);
								} 
								else 
								{
									feFunction pfct = new feFunction(this);
									pfct.setExpr(lrLog);
									pfct.setGraphFunction();
									pfct.setXmin(ksv+gap);
									pfct.setXmax(lrx1);
									if(!Pack.removeFix("fix0492"))
										pfct.SetIsUserDrawn(true);
									AddFigureElement(pfct, false);
									feFunction pfct1 = new feFunction(this);
									pfct1.setExpr(lrBlend);
									pfct1.setGraphFunction();
									pfct1.setXmin(lrx1);
									pfct1.setXmax(lrx2);
									if(!Pack.removeFix("fix0492"))
										pfct1.SetIsUserDrawn(true);
									AddFigureElement(pfct1, false);
									feFunction pfct2 = new feFunction(this);
									pfct2.setExpr(lrExp);
									pfct2.setGraphFunction();
									pfct2.setXmin(lrx2);
									if(!Pack.removeFix("fix0492"))
										pfct2.SetIsUserDrawn(true);
									AddFigureElement(pfct2, false);
								}
								usePolynomial = false;
							}
						}
					} 
					catch(Exception e) 
					{
					}
				}
				if(usePolynomial) 
				{
					// One polynomial per band. The first band's polynomial is kept as
					// leftPolynomial and the last band's as rightPolynomial for the end-behaviour
					// code. A band with fewer than two elements yields null. When
					// Pack.removeFix("fix0384") is false, only the first call passes a true paint
					// flag.
					for(int i = 0; i <= cav; i++) 
					{
						if(!Pack.removeFix("fix0384")) 
						{
							if(i == 0)
								leftPolynomial = partPolynomial(tmpVector[i], polynomialAdded == 0);
							else if(i == cav)
								rightPolynomial = partPolynomial(tmpVector[i], polynomialAdded == 0);
							else
								partPolynomial(tmpVector[i], polynomialAdded == 0);
							polynomialAdded = 1;
						} 
						else if(i == 0)
							leftPolynomial = partPolynomial(tmpVector[i]);
						else if(i == cav)
							rightPolynomial = partPolynomial(tmpVector[i]);
						else 
							partPolynomial(tmpVector[i]);
					}
				}
				this.repaintFigure();
			} 
			else 
			{
				// Reached when there is no vertical asymptote or no target function. One curve is
				// fitted through all graph points: a sine first, then an exponential, then a
				// polynomial.
				Vector graphPoints = new Vector();
				cit = FigureElements.getIterator();
				while(!cit.isLast()) 
				{
					if(this.isPointGraph(cit.Current())) 
					{
						graphPoints.addElement(cit.Current());
					}
					cit.Next();
				}
				boolean usePolynomial = true;
				if(!Pack.removeFix("fix0490") && graphPoints != null && graphPoints.size() >= 5) 
				{
					// sine curve ?
					Vector remaining = (Vector)graphPoints.clone();
					double amplitude = -1,
					omega = -1,
					phase = -1,
					offset = -1;
					// points sorted by x
					Vector sorted = new Vector();
					fePoint leftmost = (fePoint)remaining.elementAt(0);
					double xLeftmost = leftmost.GetX();
					// Selection sort by screen x. Each time k reaches the end, the leftmost
					// remaining point moves to sorted and the scan restarts (k = 0, and k++ makes
					// it 1). On equal x the earlier point wins. The last point is appended once
					// one remains.
					for(int k = 1; k < remaining.size(); k++) 
					{
						if(((fe)remaining.elementAt(k)).isPoint() && ((fePoint)remaining.elementAt(k)).GetX() < xLeftmost) 
						{
							leftmost = (fePoint)remaining.elementAt(k);
							xLeftmost = leftmost.GetX();
						}
						if(k == remaining.size()-1) 
						{
							sorted.addElement(leftmost);
							remaining.removeElement(leftmost);
							leftmost = (fePoint)remaining.elementAt(0);
							xLeftmost = leftmost.GetX();
							k = 0;
							if(remaining.size() == 1) 
							{
								sorted.addElement((fePoint)remaining.elementAt(0));
							}
						}
					}
					Vector firstFive = new Vector();
					for(int k = 0; k < 5; k++) 
						firstFive.addElement(sorted.elementAt(k));
					double gx[] = new double[5];
					double gy[] = new double[5];
					Vector levelXs = new Vector();
					Vector others = new Vector();
					double levelY = Double.NaN;
					// Among the first five sorted points, this looks for three with exactly equal
					// y, the crossing level, and keeps their x ascending in levelXs. The remaining
					// points go to others. A point leaves others when a later point matches its y.
					for(int i = 0; i < firstFive.size(); i++) 
					{
						if(((fe)firstFive.elementAt(i)).isPoint()) 
						{
							boolean onLevel = false;
							gx[i] = ((fePoint)firstFive.elementAt(i)).GetX();
							gy[i] = ((fePoint)firstFive.elementAt(i)).GetY();
							if(Double.isNaN(levelY)) 
							{
								for(int j = i-1; j >= 0; j--) 
								{
									if(gy[i] == gy[j]) 
									{
										levelY = gy[i];
										if(gx[i] < gx[j]) 
										{
											levelXs.addElement(new Double(gx[i]));
											levelXs.addElement(new Double(gx[j]));
											onLevel = true;
										} 
										else 
										{
											levelXs.addElement(new Double(gx[j]));
											levelXs.addElement(new Double(gx[i]));
											onLevel = true;
										}
										others.removeElement(firstFive.elementAt(j));
									}
								}
							} 
							else if(levelY == gy[i]) 
							{
								boolean inserted = false;
								for(int n = 0; n < levelXs.size() && !inserted; n++) 
								{
									if(gx[i] <= ((Double)levelXs.elementAt(n)).doubleValue()) 
									{
										levelXs.insertElementAt(new Double(gx[i]), n);
										inserted = true;
									}
								}
								if(!inserted)
									levelXs.addElement(new Double(gx[i]));
								onLevel = true;
							}
							if(!onLevel) 
							{
								if(others.size() > 0) 
								{
									if(((fePoint)others.elementAt(0)).GetX() > ((fePoint)firstFive.elementAt(i)).GetX())
										others.insertElementAt(firstFive.elementAt(i), 0);
									else 
										others.addElement(firstFive.elementAt(i));
								} 
								else 
									others.addElement(firstFive.elementAt(i));
							}
						}
					}
					// Pattern 1 needs three crossings spaced evenly (rounded to whole screen
					// units), the other two points halfway between consecutive crossings, and
					// their deviations from the level equal and opposite. Example in grid units:
					// crossings at 0, 2 and 4 with a peak at (1, 3) give amplitude 3 and omega =
					// pi/2, and (3, -3) lies on the same curve.
					if(levelXs.size() == 3 && others.size() == 2) 
					{
						double halfPeriod = ((Double)levelXs.elementAt(1)).doubleValue() - ((Double)levelXs.elementAt(0)).doubleValue();
						if((int)(halfPeriod + 0.5) == (int)(((Double)levelXs.elementAt(2)).doubleValue() - ((Double)levelXs.elementAt(1)).doubleValue() + 0.5)
							&& (int)(((Double)levelXs.elementAt(0)).doubleValue() + halfPeriod/2.0 + 0.5) == (int)(((fePoint)others.elementAt(0)).GetX() + 0.5)
							&& (int)(((Double)levelXs.elementAt(1)).doubleValue() + halfPeriod/2.0 + 0.5) == (int)(((fePoint)others.elementAt(1)).GetX() + 0.5)
							&& Math.round(levelY - ((fePoint)others.elementAt(0)).GetY()) == -Math.round(levelY - ((fePoint)others.elementAt(1)).GetY())) 
						{
							double x0 = FigureElements.ToCoordGridX(((Double)levelXs.elementAt(0)).doubleValue());
							double y0 = FigureElements.ToCoordGridY(levelY);
							double xPeak = FigureElements.ToCoordGridX(((fePoint)others.elementAt(0)).GetX());
							amplitude = FigureElements.ToCoordGridY(((fePoint)others.elementAt(0)).GetY()) - y0;
							omega = (Math.PI/2.0)/(xPeak - x0);
							phase = x0;
							offset = y0;
							usePolynomial = false;
						}
					} 
					else 
					{
						// Pattern 2 needs five points evenly spaced within 0.5 screen units, with
						// y1 ≈ y5, y2 ≈ y4 and y2 midway between y1 and y3. This is the shape of
						// samples taken at quarter periods starting from an extreme. Point 2 is
						// taken as the crossing and point 3 as the peak.
						boolean evenSpacing = true;
						double step = ((fePoint)firstFive.elementAt(1)).GetX() - ((fePoint)firstFive.elementAt(0)).GetX();
						for(int i = 2; i < firstFive.size() && evenSpacing; i++) 
						{
							double dx = ((fePoint)firstFive.elementAt(i)).GetX() - ((fePoint)firstFive.elementAt(i-1)).GetX();
							if(dx < step - 0.5 || dx > step + 0.5) 
								evenSpacing = false;
						}
						if(evenSpacing) 
						{
							double gPi1 = ((fePoint)firstFive.elementAt(0)).GetY();
							double gPi2 = ((fePoint)firstFive.elementAt(1)).GetY();
							double gPi3 = ((fePoint)firstFive.elementAt(2)).GetY();
							double gPi4 = ((fePoint)firstFive.elementAt(3)).GetY();
							if(Math.abs(gPi1 - ((fePoint)firstFive.elementAt(4)).GetY()) < 0.5 && Math.abs(gPi2 - gPi4) < 0.5
								&& Math.abs(gPi1 - 2.0*gPi2 + gPi3) < 0.5) 
							{
								double x0 = FigureElements.ToCoordGridX(((fePoint)firstFive.elementAt(1)).GetX());
								double y0 = FigureElements.ToCoordGridY(gPi2);
								double xPeak = FigureElements.ToCoordGridX(((fePoint)firstFive.elementAt(2)).GetX());
								amplitude = FigureElements.ToCoordGridY(gPi3) - y0;
								omega = (Math.PI/2.0)/(xPeak - x0);
								phase = x0;
								offset = y0;
								usePolynomial = false;
							}
						}
					}
					if(!usePolynomial) 
					{
						boolean fits = true;
						// Points beyond the first five must lie within 0.05 grid units of the
						// sine; otherwise the polynomial path takes over.
						if(sorted.size() > 5) 
						{
							for(int i = 5; i < sorted.size() && fits; i++) 
							{
								double w1dgx = FigureElements.ToCoordGridX(((fePoint)sorted.elementAt(i)).GetX());
								double w1dgy = FigureElements.ToCoordGridY(((fePoint)sorted.elementAt(i)).GetY());
								if(Math.abs(amplitude*Math.sin(omega*(w1dgx-phase)) + offset - w1dgy) > 0.05)
									fits = false;
							}
						}
						if(fits) 
						{
							String sinExpr = amplitude + "\\sin;[(1" + omega + "x" + (omega*phase < 0.0 ? "+" : "-") + "["
								+ Math.abs(omega*phase) + "]1)]" + (offset < 0.0 ? "" : "+") + offset;
							feFunction pfct = new feFunction(this);
							pfct.setExpr(sinExpr);
							if(!Pack.removeFix("fix0505c"))
								pfct.setGraphFunction();
							if(!Pack.removeFix("fix0492"))
								pfct.SetIsUserDrawn(true);
							this.AddFigureElement(pfct, true);
						} 
						else 
							usePolynomial = true;
					}
				}
				// Fits y = aa^(x - bb) + gjy. Tried only with one horizontal asymptote, no other
				// asymptote, and when no sine was accepted. It uses the first two graph points in
				// container order, not sorted by x, and both must lie on the same side of the
				// asymptote.
				if(!Pack.removeFix("fix0505") && !Pack.removeFix("fix0505a") && usePolynomial && graphPoints != null
					&& graphPoints.size() >= 2 && cav == 0 && cah == 1 && cas == 0) 
				{
					// exponential function with a horizontal asymptote
					try 
					{
						Vector tmpHilfsVektor = (Vector)graphPoints.clone();
						double pvx = FigureElements.ToCoordGridX(((fePoint)tmpHilfsVektor.elementAt(0)).GetX()),
						pvy = FigureElements.ToCoordGridY(((fePoint)tmpHilfsVektor.elementAt(0)).GetY()),
						px = FigureElements.ToCoordGridX(((fePoint)tmpHilfsVektor.elementAt(1)).GetX()),
						py = FigureElements.ToCoordGridY(((fePoint)tmpHilfsVektor.elementAt(1)).GetY()),
						gjy = -999;
						ContainerFEIterator cit1 = FigureElements.getIterator();
						while(!cit1.isLast()) 
						{
							if(cit1.Current().isSimpleAsymptote()) 
								if(((feSimpleAsymptote)cit1.Current()).isHorizontal())
									gjy = FigureElements.ToCoordGridY(((feSimpleAsymptote)cit1.Current()).GetX());
							cit1.Next();
						}
						if(pvx != px && pvy != py)
							if((pvy < gjy && py < gjy) || (pvy > gjy && py > gjy)) 
							{
								// With L = ln|y - gjy|: bb = (x2*L1 - x1*L2) / (L1 - L2) and aa =
								// exp(L1 / (x1 - bb)). Example: gjy = 0 with points (1, 2) and (2,
								// 4) gives bb = 0 and aa = 2. Below the asymptote aa is negated.
								double bb = (px*Math.log(Math.abs(pvy-gjy))-pvx*Math.log(Math.abs(py-gjy)))/
								(Math.log(Math.abs(pvy-gjy))-Math.log(Math.abs(py-gjy)));
								double aa = Math.exp(Math.log(Math.abs(pvy-gjy))/(pvx-bb));
								if(Double.isNaN(aa))
									aa = Math.exp(Math.log(Math.abs(py-gjy))/(px-bb));
								if(pvy < gjy && py < gjy)
									aa*=-1;
								boolean ok = true;
								for(int ijkj = 2; ok && ijkj < tmpHilfsVektor.size(); ijkj++) 
								{
									double pssx = FigureElements.ToCoordGridX(((fePoint)tmpHilfsVektor.elementAt(ijkj)).GetX());
									double r2a = Math.abs(FigureElements.ToCoordGridY(((fePoint)tmpHilfsVektor.elementAt(ijkj)).GetY())-(Math.pow(aa, pssx-bb)+gjy));
									// A NaN residual counts as a miss only when
									// Pack.removeFix("fix0552") is false.
									if (r2a > 0.001 || (!Pack.removeFix("fix0552") && Double.isNaN(r2a)))
										ok = false;
								}
								String s01x = "[" + aa + "]^[x"+(-bb < 0.0 ? "-"+Math.abs(-bb) : "+"+Math.abs(-bb))+"]"+(gjy < 0.0 ? "-"+Math.abs(gjy) : "+"+Math.abs(gjy));
								if(ok) 
								{
									feFunction pfct = new feFunction(this);
									pfct.setExpr(s01x);
									pfct.setGraphFunction();
									if(!Pack.removeFix("fix0492"))
										pfct.SetIsUserDrawn(true);
									this.AddFigureElement(pfct, true);
									usePolynomial = false;
								}
							}
					}
					catch (Exception e) 
					{ 
					}
				}
				if(usePolynomial) 
				{
					leftPolynomial = partPolynomial(graphPoints);
					rightPolynomial = leftPolynomial;
				}
			}
			// For each horizontal or slanted asymptote, the two outermost graph points at each end
			// decide whether the curve approaches it there. If it does, three hidden elements are
			// added: a tangent off-screen on the asymptote, the polynomial's tangent at the
			// outermost point, and a curve joining the two. The flag for that side is also set.
			if(cah >= 1 || cas >= 1) 
			{
				double fdkgjx = 9999;
				cit = FigureElements.getIterator();
				while(!cit.isLast()) 
				{
					if(cit.Current().isSimpleAsymptote() && ((feSimpleAsymptote)cit.Current()).isHorizontal()
						|| cit.Current().isSlantedAsymptote()) 
					{
						feSlantedAsymptote ashy2 = null;
						double ashx;
						if(cit.Current().isSlantedAsymptote()) 
						{
							// This value marks the slanted case; the branches below compare ashx
							// with it to choose the test.
							ashx = -34655.324543;
							ashy2 = (feSlantedAsymptote)cit.Current();
						}
						else 
						{
							ashx = ((feSimpleAsymptote)cit.Current()).GetX();
							FigBase.PD(".........ashy="+ashx);
						}
						fePoint secondMax = null,
						maxPoint = null;
						fePoint secondMin = null,
						minPoint = null;
						// These are the same two-point chains as in the band code. minPoint and
						// maxPoint end as the outermost points and secondMin and secondMax as the
						// next ones inward; ks and x2max hold the x of the next-inward point.
						double x2max = -200000,
						ks = 200000;
						ContainerFEIterator cit2 = FigureElements.getIterator();
						while(!cit2.isLast()) 
						{
							fe fe2x = cit2.Current();
							if(this.isPointGraph(fe2x))
							{
								if(((fePoint)fe2x).GetX() > x2max)
								{
									if(maxPoint == null) 
									{
										if(secondMax == null) 
										{
											secondMax = (fePoint)fe2x;
										} 
										else 
										{
											if(((fePoint)fe2x).GetX() > secondMax.GetX()) 
											{
												maxPoint = (fePoint)fe2x;
												x2max = secondMax.GetX();
											} 
											else 
											{
												maxPoint = secondMax;
												secondMax = (fePoint)fe2x;
												x2max = secondMax.GetX();
											}
										}
									} 
									else 
									{
										if(((fePoint)fe2x).GetX() > maxPoint.GetX()) 
										{
											secondMax = maxPoint;
											maxPoint = (fePoint)fe2x;
										} 
										else 
											secondMax = (fePoint)fe2x;
										x2max = secondMax.GetX();
									}
								}
								if(((fePoint)fe2x).GetX() < ks) 
								{
									if(minPoint == null) 
									{
										if(secondMin == null) 
										{
											secondMin = (fePoint)fe2x;
										} 
										else 
										{
											if(((fePoint)fe2x).GetX() < secondMin.GetX()) 
											{
												minPoint = (fePoint)fe2x;
												ks = secondMin.GetX();
											} 
											else 
											{
												minPoint = secondMin;
												secondMin = (fePoint)fe2x;
												ks = secondMin.GetX();
											}
										}
									} 
									else 
									{
										if(((fePoint)fe2x).GetX() < minPoint.GetX()) 
										{
											secondMin = minPoint;
											minPoint = (fePoint)fe2x;
										} 
										else 
											secondMin = (fePoint)fe2x;
										ks = secondMin.GetX();
									}
								}
							}
							cit2.Next();
						}
						if(secondMin != null && minPoint != null) 
						{
							if(ashx != -34655.324543) 
							{
								// Going out from secondMin to minPoint, y moves toward ashx
								// without crossing it. Both values are screen coordinates.
								if((secondMin.GetY() > minPoint.GetY() && minPoint.GetY() > ashx 
									|| secondMin.GetY() < minPoint.GetY() && minPoint.GetY() < ashx) && leftPolynomial != null) 
								{
									leftAsymptote = true;
									fe ten43 = new feTangent(-appW/4, ashx, 10.0, 0.0);
									ten43.HideWhite();
									if(!Pack.removeFix("fix0282"))
										this.AddFigureElement(ten43, false);
									else
										this.AddFigureElement(ten43);
									fe theTan = leftPolynomial.getTangentAt(this, minPoint);
									// A flat tangent at the outermost point clears the flag again
									// unless Pack.removeFix("fix0285") is true. The hidden
									// elements are added either way.
									if(!Pack.removeFix("fix0285") && (theTan instanceof feTangent) && ((feTangent)theTan).GetSlope() == 0)
										leftAsymptote = false;
									theTan.HideWhite();
									if(!Pack.removeFix("fix0282"))
										this.AddFigureElement(theTan, false);
									else
										this.AddFigureElement(theTan);
									feCurve tmpCurv = new feCurve(ten43, theTan, 0, 0, 0);
									if(!Pack.removeFix("fix0282"))
										this.AddFigureElement(tmpCurv, false);
									else
										this.AddFigureElement(tmpCurv);
								}
							} 
							else 
							{
								double x1 = secondMin.GetX(),
								y1 = secondMin.GetY();
								double x2 = minPoint.GetX(),
								y2 = minPoint.GetY();
								// Both points must lie on the same side of the line, and the
								// secant's slope is compared with the line's slope. The comparison
								// is reversed between the two sides and between the left and right
								// ends.
								if((ashy2.isUnder(x1, y1) && ashy2.isUnder(x2, y2) && (y2-y1)/(x2-x1) < ashy2.getSlope()
									|| !ashy2.isUnder(x1, y1) && !ashy2.isUnder(x2, y2) && (y2-y1)/(x2-x1) > ashy2.getSlope())
									&& leftPolynomial != null) 
								{
									leftAsymptote = true;
									fe ten43 = new feTangent(-appW/4, ashy2.getYAt(-appW/4), 1.0, ashy2.getSlope());
									ten43.HideWhite();
									if(!Pack.removeFix("fix0282"))
										this.AddFigureElement(ten43, false);
									else
										this.AddFigureElement(ten43);
									fe theTan = leftPolynomial.getTangentAt(this, minPoint);
									if(!Pack.removeFix("fix0285") && (theTan instanceof feTangent) && ((feTangent)theTan).GetSlope() == 0)
										leftAsymptote = false;
									theTan.HideWhite();
									if(!Pack.removeFix("fix0282"))
										this.AddFigureElement(theTan, false);
									else
										this.AddFigureElement(theTan);
									feCurve tmpCurv = new feCurve(ten43, theTan, 0, 0, 0);
									if(!Pack.removeFix("fix0282"))
										this.AddFigureElement(tmpCurv, false);
									else
										this.AddFigureElement(tmpCurv);
								}
							}
						}
						if(secondMax != null && maxPoint != null) 
						{
							if(ashx != -34655.324543) 
							{
								// When the right end does not approach this level, fdkgjx keeps
								// whichever level is nearest in y to the rightmost point, for the
								// virtual point below.
								if(secondMax.GetY() < maxPoint.GetY() && maxPoint.GetY() < ashx
									|| secondMax.GetY() > maxPoint.GetY() && maxPoint.GetY() > ashx) 
								{
									if(rightBlocked == 0 && rightPolynomial != null) 
									{
										rightAsymptote = true;
										fe fix16 = new feTangent(appW*5/4, ashx, -10.0, 0.0);
										fix16.HideWhite();
										if(!Pack.removeFix("fix0282"))
											this.AddFigureElement(fix16, false);
										else
											this.AddFigureElement(fix16);
										fe theTan = rightPolynomial.getTangentAt(this, maxPoint);
										if(!Pack.removeFix("fix0285") && (theTan instanceof feTangent) && ((feTangent)theTan).GetSlope() == 0)
											rightAsymptote = false;
										theTan.HideWhite();
										if(!Pack.removeFix("fix0282"))
											this.AddFigureElement(theTan, false);
										else
											this.AddFigureElement(theTan);
										feCurve tmpCurv = new feCurve(fix16, theTan, 0, 0, 0);
										if(!Pack.removeFix("fix0282"))
											this.AddFigureElement(tmpCurv, false);
										else
											this.AddFigureElement(tmpCurv);
									}
								} 
								else if(Math.abs(fdkgjx-maxPoint.GetY()) > Math.abs(ashx-maxPoint.GetY()))
									fdkgjx = ashx;
							} 
							else 
							{
								double x1 = secondMax.GetX(),
								y1 = secondMax.GetY();
								double x2 = maxPoint.GetX(),
								y2 = maxPoint.GetY();
								if((ashy2.isUnder(x1, y1) && ashy2.isUnder(x2, y2) && (y2-y1)/(x2-x1) > ashy2.getSlope()
									|| !ashy2.isUnder(x1, y1) && !ashy2.isUnder(x2, y2) && (y2-y1)/(x2-x1) < ashy2.getSlope())
									&& rightBlocked == 0 && rightPolynomial != null) 
								{
									rightAsymptote = true;
									fe fix16 = new feTangent(appW*5/4, ashy2.getYAt(appW*5/4), 1.0, ashy2.getSlope());
									fix16.HideWhite();
									if(!Pack.removeFix("fix0282"))
										this.AddFigureElement(fix16, false);
									else
										this.AddFigureElement(fix16);
									fe theTan = rightPolynomial.getTangentAt(this, maxPoint);
									if(!Pack.removeFix("fix0285") && (theTan instanceof feTangent) && ((feTangent)theTan).GetSlope() == 0)
										rightAsymptote = false;
									theTan.HideWhite();
									if(!Pack.removeFix("fix0282"))
										this.AddFigureElement(theTan, false);
									else
										this.AddFigureElement(theTan);
									feCurve tmpCurv = new feCurve(fix16, theTan, 0, 0, 0);
									if(!Pack.removeFix("fix0282"))
										this.AddFigureElement(tmpCurv, false);
									else
										this.AddFigureElement(tmpCurv);
								}
							}
						}
					}
					rightBlocked = 0;
					cit.Next();
				}
				// When no asymptotic end was found, a virtual point just past the right edge (appW
				// + 5) at that level joins rightPolynomial; 9999 means no level was recorded.
				// removeVirtualGraphPoint removes it on the next run.
				if(!Pack.removeFix("fix0340") && rightPolynomial != null && !leftAsymptote && !rightAsymptote 
					&& fdkgjx != 9999)
				{
					fePointDrawn p = new fePointDrawn(null, appW + 5, fdkgjx);
					p.virtualGraphPoint();                  
					rightPolynomial.addPoint(p);
					this.AddFigureElement(p, false);
				}
			}
			this.repaintFigure();
		}
		this.PrintForRecall();
		PD("END graph function");
		this.inGraphFunction = false;
		// wasFound is false here because the removal loop ends only then, so this visits every
		// element and copies the final flags to each polynomial.
		if(!Pack.removeFix("fix0333")) 
		{
			cit = FigureElements.getIterator();
			while(!cit.isLast() && !wasFound) 
			{
				fe fe9x = cit.Current();
				if(fe9x.isPolynomial()) 
				{
					((fePolynomial)fe9x).setLeftAsymptote(this.leftAsymptote);
					((fePolynomial)fe9x).setRightAsymptote(this.rightAsymptote);
				}
				cit.Next();
			}
		}
	}   // GraphFunction

	/**
	 * Does nothing when Pack.removeFix("fix0340") is true, which is the same condition under which
	 * no virtual point is added.
	 */
	public void removeVirtualGraphPoint() 
	{
		if(Pack.removeFix("fix0340"))
			return;
		ContainerFEIterator cit = FigureElements.getIterator();
		while(!cit.isLast()) 
		{
			if(cit.Current().isPointDrawn() && ((fePointDrawn)cit.Current()).isVirtualGraphPoint()) 
			{
				FigureElements.RemoveElement(cit.Current());
			}
			cit.Next();
		}
	}

	/**
	 * Removes every polynomial, tangent and curve, hidden helpers included. isGraphDrawn is
	 * cleared only when something was removed.
	 */
	public void EraseFunction()
	{
		this.removeVirtualGraphPoint();
		boolean found = false;
		do {
			found = false;
			ContainerFEIterator cit = FigureElements.getIterator();
			while(!cit.isLast() && !found) 
			{
				fe fe9x = cit.Current();
				if(fe9x.isPolynomial() || fe9x.isTangent() || fe9x.isCurve()) 
				{
					FigureElements.RemoveElement(fe9x);
					found = true;
					this.isGraphDrawn = false;
				}
				cit.Next();
			}
		} while (found);
		this.repaintFigure();
	}

	private fePolynomial partPolynomial(Vector points) 
	{
		return(this.partPolynomial(points, true));
	}

	/**
	 * Returns null for a null vector or for fewer than two elements; callers check for null before
	 * taking tangents.
	 */
	private fePolynomial partPolynomial(Vector points, boolean paintFigure) 
	{
		fePolynomial fePoly = null;
		if(points != null) 
		{
			if(points.size() >= 2) 
			{
				fePoly = new fePolynomial(this, points);
				this.AddFigureElement(fePoly, paintFigure);
			}
		}
		return(fePoly);
	}

}
