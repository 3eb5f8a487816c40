/*
 * Traces the path that point fe1 follows while point fe2 slides along element fe3, and draws that
 * path as a polyline. Recalc clones the whole figure container and finds the clones of the three
 * elements by ID. It then calls RecalcLocus many times: each call puts fe2 at a parameter on fe3,
 * moves the dependent clones, and stores fe1's new coordinates in xp/yp. Sampling starts at the
 * middle index nbPoints/2, fills upward with an adaptive step, then fills downward, and keeps the
 * index range cfirst..clast. RecalcPoints turns those world coordinates into screen pixels for
 * Draw.
 */
package fenveNex.figed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

class feLocus extends fe
{
	//nombre de points maximal dans le trace du locus
	protected static int nbPoints = 300;
	
	//distance maximale sous laquelle on suppose qu'il ne faut pas ajouter de points pour saisir plus de details
	public static double DMAX = 2.0;
	/**
	 * Bound for the SharpDistance checks; isTooClose compares squared distances with dmax/2, so
	 * with 2.0 two points closer than 1.0 count as too close.
	 */
	public static double dmax = 2.0;

	//for recalculating the locus
	protected fePoint fe1, fe2;
	/**
	 * fet1..fet3 are the elements taken from the source container; fe1..fe3 are their matching
	 * clones inside FigureElements, looked up again by ID on every Recalc.
	 */
	protected fePoint fet1, fet2;
	protected fe fe3, fet3;
	/**
	 * World coordinates of the samples; index nbPoints/2 holds the starting point, higher indices
	 * follow increasing parameter and lower ones decreasing parameter.
	 */
	protected double xp[] = new double[nbPoints];
	protected double yp[] = new double[nbPoints];
	/**
	 * Screen coordinates of xp/yp from cfirst to clast, filled by RecalcPoints; realNbPoints tells
	 * how many are in use.
	 */
	protected int xRealPoints[], yRealPoints[];
	protected int realNbPoints;

	//the container
	protected ContainerFE FigureElements, cfe;

	protected int cfirst, clast; //indices of the first and last computed points
	
	protected FigEd applet;
	
	protected Font ft9, ft14B;
	
	public feLocus()
	{
	}

	/**
	 * Stores the source elements and computes the trace at once, so the container and the three
	 * elements must be ready; fe2 is later cast to fePointDrawn and fe3 must answer GetNewPoint.
	 */
	public feLocus(FigEd applet, ContainerFE cfe, fePoint fe1, fePoint fe2, fe fe3)
	{
		this.cfe = cfe;
		this.fet1 = fe1;
		this.fet2 = fe2;
		this.fet3 = fe3;
		this.applet = applet;
		
		Recalc();
	}
			
				
	/**
	 * Reuses the twin brother when asked and one exists, otherwise creates a fresh locus; the copy
	 * shares both containers and all six element references, while the sample and screen arrays
	 * are not copied.
	 */
	public fe getClone(boolean useTwinBrother)
	{
		feLocus fe = null;
		
		if ((useTwinBrother)&&(twinBrother!=null))
		{
			fe = (feLocus)twinBrother;
		}
		else
		{
			fe = new feLocus();
		}
		
		super.clone(fe, useTwinBrother);

		fe.FigureElements = FigureElements;
		fe.cfe = cfe;

		fe.fe1 = fe1;
		fe.fe2 = fe2;
		fe.fe3 = fe3;
		
		fe.fet1 = fet1;
		fe.fet2 = fet2;
		fe.fet3 = fet3;

		fe.applet = this.applet;
		
		return fe;
	}


	public int GetType()
	{
		return 15;
	}

	/**
	 * Measures how far point c-2 lies from the line through c-3 and c-1, vertically when the line
	 * is flatter than 45 degrees, else horizontally; e.g. c-3=(0,0), c-1=(2,0), c-2=(1,3) gives
	 * a=0, b=0, d=3.
	 */
	private double SharpDistance1(int c)
	{
		double d=0.0, a, b;
		
		if (xp[c-3]==xp[c-1])
		{
			d = Math.abs(xp[c-2]-xp[c-1]);
		}
		else 
		{
			a = (yp[c-1]-yp[c-3])/(xp[c-1]-xp[c-3]);  //y=ax+b
			b = yp[c-3]-a*xp[c-3];
			
			if (Math.abs(a)<1.0)
			{
				d = Math.abs((yp[c-2]-a*xp[c-2]-b));
			}
			else
			{
				d = Math.abs(xp[c-2]-(yp[c-2]-b)/a);
			}
		}
		
		return d;
	}

	/**
	 * Mirror of SharpDistance1 for the downward sweep: distance of point c+2 from the line through
	 * c+1 and c+3.
	 */
	private double SharpDistance2(int c)
	{
		double d=0.0, a, b;
		
		if (xp[c+3]==xp[c+1])
		{
			d = Math.abs(xp[c+2]-xp[c+1]);
		}
		else 
		{
			a = (yp[c+1]-yp[c+3])/(xp[c+1]-xp[c+3]);  //y=ax+b
			b = yp[c+3]-a*xp[c+3];

			if (Math.abs(a)<1.0)
			{
				d = Math.abs((yp[c+2]-a*xp[c+2]-b));
			}
			else
			{
				d = Math.abs(xp[c+2]-(yp[c+2]-b)/a);
			}
		}

		return d;
	}

 
	/**
	 * True only when both neighbours of point c-2 are within squared distance dmax/2; with dmax
	 * 2.0, points 0.5 apart give 0.25 < 1.0, so the trace stops.
	 */
	private boolean isTooClose1(int c)
	{
		boolean foundTooClose = false;
		double d1=0.0, d2=0.0;
		
		d1 = (xp[c-1]-xp[c-2])*(xp[c-1]-xp[c-2])+(yp[c-1]-yp[c-2])*(yp[c-1]-yp[c-2]);
		if (d1<dmax/2)
		{
			d2 = (xp[c-3]-xp[c-2])*(xp[c-3]-xp[c-2])+(yp[c-3]-yp[c-2])*(yp[c-3]-yp[c-2]);
			if (d2<dmax/2)
			{
				foundTooClose = true;
				
				FigBase.PD("RECALC LOCUS:  \t\t\tdone because too close: d1="+d1+"  d2="+d2);
			}
		}
		
		return foundTooClose;
	}

	/**
	 * Mirror of isTooClose1 around point c+2, used by the downward sweep.
	 */
	private boolean isTooClose2(int c)
	{
		boolean foundTooClose = false;
		double d1=0.0, d2=0.0;

		d1 = (xp[c+1]-xp[c+2])*(xp[c+1]-xp[c+2])+(yp[c+1]-yp[c+2])*(yp[c+1]-yp[c+2]);
		if (d1<dmax/2)
		{
			d2 = (xp[c+3]-xp[c+2])*(xp[c+3]-xp[c+2])+(yp[c+3]-yp[c+2])*(yp[c+3]-yp[c+2]);
			if (d2<dmax/2)
			{
				foundTooClose = true;
				
				FigBase.PD("RECALC LOCUS:  \t\t\tdone because too close: d1="+d1+"  d2="+d2);
			}
		}

		return foundTooClose;
	}

	public void Recalc()
	{
		// Both iterators advance together, so matching the clone to the source by ID relies on the
		// clone keeping the same element order.
		FigureElements = cfe.getClone();
		ContainerFEIterator cfit = cfe.getIterator();
		ContainerFEIterator cfeit = FigureElements.getIterator();
		while(cfit.isLast()==false)
		{
			fe fee2 = cfit.Current();
			fe fee = cfeit.Current();

			if (fee2.GetID()==fet1.GetID())
			{
				fe1 = (fePoint)fee;
			}
			if (fee2.GetID()==fet2.GetID())
			{
				fe2 = (fePoint)fee;
			}
			if (fee2.GetID()==fet3.GetID())
			{
				fe3 = fee;
			}
			cfit.Next();
			cfeit.Next();
		}

		int c = nbPoints/2;
		
		FigBase.PD("RECALC LOCUS");

		//first, we look for the starting point

		double PosInc = 0.1;
		// The parameter fe2 currently has on fe3 is where the search starts.
		double pos = ((fePointDrawn)fe2).GetPos();
		double pos1, pos2, pos3;
		double d;
		boolean done = false;
		double posinc = 0.1, posinc2;
		// pos1min starts 10000 above pos as a marker that no forward step has been recorded. The
		// search window is pos±0.6 on a circle and pos±2.0 otherwise.
		double pos1min = pos+10000.0, pos1max, pos2min;
		
		if (fe3.isCircle()==true)
		{
			pos1max = pos+0.5+posinc;
			pos2min = pos-0.5-posinc;
		}
		else
		{
			pos1max = pos+2.0;
			pos2min = pos-2.0;
		}

		RecalcLocus(pos);
		pos1 = pos;
		xp[c] = fe1.GetX();
		yp[c] = fe1.GetY();

		RecalcLocus(pos);
		pos2 = pos;
		xp[c] = fe1.GetX();
		yp[c] = fe1.GetY();

		// A sample is invalid when fe1 reports (-1000,-1000), or, for non-circles, when it lies
		// outside Xmin..Xmax or Ymin..Ymax; this loop steps forward by 0.1 until a valid one
		// appears.
		while ((pos<=pos1max)&&(((xp[c]==-1000.0)&&(yp[c]==-1000.0)) || ((fe3.isCircle()==false)&&((xp[c]>fe.Xmax) || (yp[c]>fe.Ymax))) || ((fe3.isCircle()==false)&&((xp[c]<fe.Xmin) || (yp[c]<fe.Ymin)))))
		{
			FigBase.PD("RECALC LOCUS:  \t\t\tcan't find starting point: pos="+pos);
			pos += PosInc;
			RecalcLocus(pos);
			pos2 = pos;
			xp[c] = fe1.GetX();
			yp[c] = fe1.GetY();

			FigBase.PD("RECALC LOCUS:got Point: pos="+pos+"  c="+c+"  x="+xp[c]+"  y="+yp[c]);
		}
		//and going back.... (in case we started before the start point which means the locus is the right part of the implicit function)
		while ((pos>=pos2min)&&(((xp[c]==-1000.0)&&(yp[c]==-1000.0)) || ((fe3.isCircle()==false)&&((xp[c]>fe.Xmax) || (yp[c]>fe.Ymax))) || ((fe3.isCircle()==false)&&((xp[c]<fe.Xmin) || (yp[c]<fe.Ymin)))))
		{
			FigBase.PD("RECALC LOCUS:  \t\t\tcan't find starting point: pos="+pos);
			pos -= PosInc;
			RecalcLocus(pos);
			pos2 = pos;
			xp[c] = fe1.GetX();
			yp[c] = fe1.GetY();

			FigBase.PD("RECALC LOCUS:got Point: pos="+pos+"  c="+c+"  x="+xp[c]+"  y="+yp[c]);
		}
		
		//if didn't find a starting point before xmin, xmax, ymin or ymax...
		if (((xp[c]==-1000.0)&&(yp[c]==-1000.0)) || ((fe3.isCircle()==false)&&((xp[c]>fe.Xmax) || (yp[c]>fe.Ymax))) || ((fe3.isCircle()==false)&&((xp[c]<fe.Xmin) || (yp[c]<fe.Ymin))))
		{
			// No valid sample in the whole window: both sweeps are skipped and the trace keeps
			// only this point.
			done = true;
			FigBase.PD("RECALC LOCUS:  \t\t\tdone because can't find starting point");
		}
		else
		{
			FigBase.PD("RECALC LOCUS:  \t\t\tfound starting point: pos="+pos);
		}
		
		//keeping the starting point
		double pos0r = pos;
 
		
		FigBase.PD("RECALC LOCUS:got Point (first): c="+c+"  x="+xp[c]+"  y="+yp[c]);
		c++;

		//Now we continue for the points over the starting point, up to pos1max.
		while (!done)
		{
			//from there we jump by posInc
			//and if needed we adapt posInc to the needs of the precision of non-sharp-distance between two points
			pos += posinc;
			// Keeps the next parameter inside pos1max by halving the step; e.g. pos=1.9,
			// posinc=0.2, pos1max=2.0 gives 2.1, then pos=1.9, posinc=0.1, pos=2.0.
			while(pos>pos1max)
			{
				pos -= posinc;
				posinc /= 2;
				pos += posinc;
			}
			RecalcLocus(pos);
			pos2 = pos;
			xp[c] = fe1.GetX();
			yp[c] = fe1.GetY();
			//we give the new point
			FigBase.PD("RECALC LOCUS:got Point: pos="+pos+"  c="+c+"  x="+xp[c]+"  y="+yp[c]);
			c++;
			if (c>=nbPoints)
			{
				done = true;
				FigBase.PD("RECALC LOCUS:  \t\t\tdone because c>=nbPoints");
			}

			// c > nbPoints/2+2 guarantees that c-3 is at least the starting index, so
			// SharpDistance1 and isTooClose1 see three filled points.
			if ((done==false)&&(c>(nbPoints/2+2)))
			if(((xp[c-1]>fe.Xmax)||(yp[c-1]>fe.Ymax))&&!fe3.isCircle()&&(SharpDistance1(c)<dmax))
			{
				done = true;
				FigBase.PD("RECALC LOCUS:  \t\t\tdone because out of bounds: x="+xp[c-1]+"  y="+yp[c-1]);
			}
			if ((done==false)&&(c>(nbPoints/2+2)))
			if(((xp[c-1]<fe.Xmin)||(yp[c-1]<fe.Ymin)) && !((xp[c-1]==-1000.0)&&(yp[c-1]==-1000.0)) && !fe3.isCircle() && (SharpDistance1(c)<dmax))
			{
				done = true;
				FigBase.PD("RECALC LOCUS:  \t\t\tdone because out of bounds: x="+xp[c-1]+"  y="+yp[c-1]);
			}
			//checking if two consecutive points are too close
			if ((done==false)&&(c>(nbPoints/2+2)))
			{
				done = isTooClose1(c);
			}

			//need to take the middle
			while((done==false)&&(c>(nbPoints/2+3))&&(((xp[c-1]==-1000.0)&&(yp[c-1]==-1000.0)) || ((fe3.isCircle()==false)&&((xp[c-1]>fe.Xmax) || (yp[c-1]>fe.Ymax))) || ((fe3.isCircle()==false)&&((xp[c-1]<fe.Xmin) || (yp[c-1]<fe.Ymin)))))
			{
				// Bisects back toward the last valid point: the invalid parameter becomes the new
				// upper limit, and c-1 is sampled again half a step lower.
				pos1max = pos;
				posinc/=2;
				pos -= posinc;

				FigBase.PD("RECALC LOCUS:  \t\tneed to take middle (-1000): posinc="+posinc);
				RecalcLocus(pos);
				pos2 = pos;
				xp[c-1] = fe1.GetX();
				yp[c-1] = fe1.GetY();
				FigBase.PD("RECALC LOCUS:got Point: pos="+pos+"  c-1="+(c-1)+"  x="+xp[c-1]+"  y="+yp[c-1]);

				// Once the step is below 1e-9 the edge is considered reached, and c-- drops the
				// still-invalid point from the trace.
				if (posinc<0.000000001)
				{
					done=true;
					c--;
					FigBase.PD("RECALC LOCUS:  \t\t\tdone because posinc too small: posinc="+posinc);
				}
			}

			// Refines corners: when c-2 bends too far from its neighbours, the old c-2 moves into
			// slot c-1 and a new sample half a step lower goes into c-2. E.g. pos=2.0, posinc=0.4
			// samples 1.4 and resumes from pos=1.6 with posinc=0.2.
			if ((done==false)&&(c>(nbPoints/2+2)))
			do
			{
				//if the point c-2 is too far from the line through c-1 and c-3
				d = SharpDistance1(c);
				if (d>dmax)
				{
					xp[c-1] = xp[c-2];
					yp[c-1] = yp[c-2];
					FigBase.PD("RECALC LOCUS:move Point: c-1="+(c-1)+"  x="+xp[c-1]+"  y="+yp[c-1]);
					posinc2 = pos - posinc; //starting point for the added point
					posinc/=2; // we check down to that middle
					posinc2 -= posinc;
					FigBase.PD("RECALC LOCUS:  \t\tneed to take middle: d="+d);
					RecalcLocus(posinc2);
					pos2 = posinc2;
					xp[c-2] = fe1.GetX();
					yp[c-2] = fe1.GetY();

					FigBase.PD("RECALC LOCUS:got Point: pos="+posinc2+"  c-2="+(c-2)+"  x="+xp[c-2]+"  y="+yp[c-2]);

					pos = posinc2 + posinc;
					
					// On the first forward point the refinement changes the first step, so pos1min
					// is updated to the new sample's parameter.
					if (c==(nbPoints/2+3))
					{
						pos1min = pos2;
						FigBase.PD("RECALC LOCUS:\t\t\tpos1min="+pos1min);
					}
				}
				else
				{
					// A smooth bend lets the step grow by a quarter, e.g. 0.1 becomes 0.125.
					posinc+=posinc/4; // the sharp distance is too small
					                  // we can take a bigger leap
				}
			} while ((d>dmax)&&(!done));

			if (done==false)
			{
				FigBase.PD("RECALC LOCUS:got Point: c-1="+(c-1)+"  x="+xp[c-1]+"  y="+yp[c-1]);
			}
			// Records the parameter of the first forward point; its distance from the start
			// becomes the first step of the downward sweep.
			if (c==(nbPoints/2+2))
			{
				pos1min = pos2;
				FigBase.PD("RECALC LOCUS:\t\t\tpos1min="+pos1min);
			}
		}

		// Index of the last kept sample; c already points one past it.
		int cLast = c-1;

		posinc = pos1min-pos0r;
		FigBase.PD("RECALC LOCUS:  POSINC="+posinc);
		c = nbPoints/2-1;
		done = false;
		// A step above 10000 can only come from pos1min keeping its marker value, meaning no
		// forward point was taken, so the downward sweep is skipped.
		if (posinc>10000.0) done = true;

		while (!done)
		{
			//from there we jump by posInc
			//and if needed we adapt posInc to the needs of the precision of non-sharp-distance between two points
			pos0r -= posinc;
			// Same clamping as the forward sweep, but against the lower limit pos2min.
			while(pos0r<pos2min)
			{
				pos0r += posinc;
				posinc /= 2;
				pos0r -= posinc;
			}
			RecalcLocus(pos0r);
			pos3 = pos0r;
			xp[c] = fe1.GetX();
			yp[c] = fe1.GetY();
			//we give the new point

			c--;
			// Stops after filling index 1, so the lowest kept index is never below 1.
			if (c<=0)
			{
				done = true;
				FigBase.PD("RECALC LOCUS:  \t\t\tdone because c<=0");
			}

			if ((done==false)&&((xp[c+1]>fe.Xmax)||(yp[c+1]>fe.Ymax))&&!fe3.isCircle()&&(SharpDistance2(c)<dmax))
			{
				done = true;
				FigBase.PD("RECALC LOCUS:  \t\t\tdone because out of bounds: x="+xp[c+1]+"  y="+yp[c+1]);
			}
			if ((done==false)&&((xp[c+1]<fe.Xmin)||(yp[c+1]<fe.Ymin))&&!((xp[c+1]==-1000.0)&&(yp[c+1]==-1000.0)) && !fe3.isCircle() && (SharpDistance2(c)<dmax))
			{
				done = true;
				FigBase.PD("RECALC LOCUS:  \t\t\tdone because out of bounds: x="+xp[c+1]+"  y="+yp[c+1]);
			}
			//checking if two consecutive points are too close
			if (done==false)
			{
				done = isTooClose2(c);
			}
			
			//need to take the middle
			while((done==false)&&(((xp[c+1]==-1000.0)&&(yp[c+1]==-1000.0)) || ((fe3.isCircle()==false)&&((xp[c+1]>fe.Xmax) || (yp[c+1]>fe.Ymax))) || ((fe3.isCircle()==false)&&((xp[c+1]<fe.Xmin) || (yp[c+1]<fe.Ymin)))))
			{
				// Bisects upward toward the last valid point, making the invalid parameter the new
				// lower limit.
				pos2min = pos0r;
				posinc/=2;
				pos0r += posinc;
				FigBase.PD("RECALC LOCUS:  \t\tneed to take middle (-1000): posinc="+posinc);
				RecalcLocus(pos0r);
				pos3 = pos0r;
				xp[c+1] = fe1.GetX();
				yp[c+1] = fe1.GetY();

				if (posinc<0.000000001)
				{
					done=true;
					c++;
					FigBase.PD("RECALC LOCUS:  \t\t\tdone because posinc too small: posinc="+posinc);
				}
			}

			if (done==false)
			do
			{
				//if the point c+2 is too far from the line through c+1 and c+3
				d = SharpDistance2(c);
				if (d>dmax)
				{
					xp[c+1] = xp[c+2];
					yp[c+1] = yp[c+2];
					posinc2 = pos0r + posinc; // we check somewhere between
					posinc/=2;
					posinc2 += posinc;

					FigBase.PD("RECALC LOCUS:  \t\tneed to take middle: d="+d);
					RecalcLocus(posinc2);
					pos3 = posinc2;
					xp[c+2] = fe1.GetX();
					yp[c+2] = fe1.GetY();

					pos0r = posinc2 - posinc;
				}
				else
				{
					posinc+=posinc/4; // the sharp distance is too small
									  // we can take a bigger leap
				}
			} while ((d>dmax)&&(!done));

			if (done==false)
			{
				FigBase.PD("RECALC LOCUS:got Point: c+1="+(c+1)+"  x="+xp[c+1]+"  y="+yp[c+1]);

				// On a circle, once the parameters of the last forward sample (pos2) and the last
				// backward sample (pos3) are more than 1.0 apart, the trace stops.
				if ((fe3.isCircle()==true)&&((pos2-pos3)>1.0))
				{
					done = true;
					FigBase.PD("RECALC LOCUS:  \t\t\tdone because went around the circle");
				}
			}
		}

		// The downward loop leaves c one below the first kept sample, or on the dropped point
		// after c++.
		int cFirst=c+1;

		realNbPoints = cLast-cFirst+1;
		FigBase.PN("RECALC LOCUS:  \t\trealNbPoints="+realNbPoints);
		FigBase.PD("RECALC LOCUS:  \t\tcfirst="+cFirst);

		// Arrays get one spare slot beyond realNbPoints.
		xRealPoints = new int[cLast-cFirst+2];
		yRealPoints = new int[cLast-cFirst+2];

		cfirst = cFirst;
		clast = cLast;

		RecalcPoints();
	}

	/**
	 * Converts xp/yp from cfirst to clast into pixels through the applet, so it must run after
	 * Recalc has set cfirst, clast and the arrays.
	 */
	public void RecalcPoints()
	{
		int cFirst = cfirst;
		
		for(int cp=cFirst;cp<=clast;cp++)
		{
			xRealPoints[cp-cFirst] = applet.drawX(xp[cp]);
			yRealPoints[cp-cFirst] = applet.drawY(yp[cp]);
		}
	}


	/**
	 * Places fe2 on fe3 at parameter pos, then moves every other clone so that fe1 and the
	 * elements it depends on follow.
	 */
	public void RecalcLocus(double pos)
	{
		FigBase.PD("RECALC LOCUS:  pos="+pos);
		fePoint pt = fe3.GetNewPoint(pos);
		fe2.SetX(pt.GetX());
		fe2.SetY(pt.GetY());
		((fePointDrawn)fe2).SetPos(pos); 
		((fePointDrawn)fe2).Recalc(); 
		       
		// Here we state that all other fig elem need to be readjusted
		ContainerFEIterator cfeit = FigureElements.getIterator();
		// All clones are flagged for readjustment, then marked as not yet rebuilt.
		while(cfeit.isLast()==false) 
		{
			(cfeit.Current()).SetToReadjust(true);
			cfeit.Next();
		}

		// preparing for the loop
		cfeit = FigureElements.getIterator();
		while(cfeit.isLast()==false) 
		{
			(cfeit.Current()).SetIsReconstructed(false);
			cfeit.Next();
		}

		cfeit = FigureElements.getIterator();
		while(cfeit.isLast()==false) 
		{
			// Only ordinary elements are moved: loci, this locus and fe2 itself are skipped, so a
			// locus never triggers its own Recalc from inside the sampling.
			if ((cfeit.Current().GetToReadjust()==true) && (cfeit.Current().GetIsReconstructed()==false) && (cfeit.Current().isLocus()==false) && (cfeit.Current().GetID()!=this.GetID()) && (cfeit.Current()!=fe2))
			{
				cfeit.Current().Move(FigureElements, 1000, 1000);
			}
			(cfeit.Current()).SetToReadjust(false);
			(cfeit.Current()).SetIsReconstructed(true);
			cfeit.Next();
		}
	}


	public void ParseReconstruct(ContainerFE container, int x, int y)
	{
	}


	protected void ParseInstanciation(ParseRecall pF, ContainerFE cfe)
	{
	}


	/**
	 * ListIds holds the labels of fe1, fe2 and fe3 in that order, with "-" standing for none; the
	 * resolved elements also become fet1..fet3, and ListIds is cleared afterwards.
	 */
	public void ParseAddListIds(ContainerFE cfe)
	{
		if (((String)(ListIds.elementAt(0))).equals("-"))
		{
			fe1 = null;
		}
		else
		{
			fe1 = (fePoint)(cfe.GetElementByLabelCheck((String)ListIds.elementAt(0)));
		}
		
		
		if (((String)(ListIds.elementAt(1))).equals("-"))
		{
			fe2 = null;
		}
		else
		{
			fe2 = (fePoint)(cfe.GetElementByLabelCheck((String)ListIds.elementAt(1)));
		}
		
		
		if (((String)(ListIds.elementAt(2))).equals("-"))
		{
			fe3 = null;
		}
		else
		{
			fe3 = cfe.GetElementByLabelCheck((String)ListIds.elementAt(2));
		}
		
		fet1 = fe1;
		fet2 = fe2;
		fet3 = fe3;
		
		ListIds = null;
	}


	/**
	 * Prints "label[id]=Locus (a,b,c);" to standard output, using the label when there is one,
	 * otherwise the ID, and "-" for a missing element.
	 */
	public void PrintFigureElement(ContainerFE cfe)
	{
		if (theLabel!=null)
		{
			System.out.print(theLabel+"["+GetID()+"]=");
		}
		else
		{
			System.out.print(GetID()+"=");
		}
		
		System.out.print("Locus (");
  		if (fe1!=null)
		{
	  		if (fe1.theLabel!=null)
	  		{
	  			System.out.print(fe1.theLabel);
	  		}
	  		else
	  		{
	  			System.out.print(fe1.GetID());
	  		}
		}
  		else
		{
  			System.out.print("-");
		}

		System.out.print(",");
  		if (fe2!=null)
		{
	  		if (fe2.theLabel!=null)
	  		{
	  			System.out.print(fe2.theLabel);
	  		}
	  		else
	  		{
	  			System.out.print(fe2.GetID());
	  		}
		}
  		else
		{
  			System.out.print("-");
		}

		System.out.print(",");
  		if (fe3!=null)
		{
	  		if (fe3.theLabel!=null)
	  		{
	  			System.out.print(fe3.theLabel);
	  		}
	  		else
	  		{
	  			System.out.print(fe3.GetID());
	  		}
		}
  		else
		{
  			System.out.print("-");
		}
		
		System.out.println(");");
		return;
	  }
  	
  /**
   * Builds the same "Locus (a,b,c)" text without the element's own name, with "-" for missing
   * elements, the marker ParseAddListIds reads as null.
   */
  public String PrintFigureElementForRecall(ContainerFE fe)
  { String recall = "";
	  recall = recall+"Locus (";
	  if (fe1!=null)
	  { if (fe1.theLabel!=null)
	  	{ recall = recall + fe1.theLabel;
	  	}
	    else
	    { recall = recall + fe1.GetID();
	    	;
	    }
	  }
	  else
	  { recall = recall + "-";
	  }
	  
	  recall = recall + ",";
	  if (fe2!=null)
	  { if (fe2.theLabel!=null)
	  	{ recall = recall + fe2.theLabel;
	  	}
	    else
	    { recall = recall + fe2.GetID();
	    	;
	    }
	  }
	  else
	  { recall = recall + "-";
	  }

	  recall = recall + ",";
	  if (fe3!=null)
	  { if (fe3.theLabel!=null)
	  	{ recall = recall + fe3.theLabel;
	  	}
	    else
	    { recall = recall + fe3.GetID();
	    	;
	    }
	  }
	  else
	  { recall = recall + "-";
	  }

	  recall = recall + ")";
	  return recall;
  }

  public boolean isLocus() {return true;}

  /**
   * Swaps o for n in both the clone references and the source references; point slots cast n to
   * fePoint.
   */
  public void ReplaceElement(fe o, fe n)
  { if (fe1==o) fe1 = (fePoint)n;
    if (fe2==o) fe2 = (fePoint)n;
    if (fe3==o) fe3 = n;
    if (fet1==o) fet1 = (fePoint)n;
    if (fet2==o) fet2 = (fePoint)n;
    if (fet3==o) fet3 = n;
  }

  /**
   * Direct dependence is checked only against the source elements fet1..fet3.
   */
  public boolean isBasedOn(fe o)
  { if ((o !=fet1)&&(o!=fet2)&&(o!=fet3)) return false;
    else return true;
  }

  /**
   * True when o is a direct source, or when any non-null element among fe1, fe2, fe3 depends on o
   * at any depth.
   */
  public boolean isBasedFarOn(fe o)
  { if (isBasedOn(o)==true) return true;
    else if ((fe1==null)&&(fe2==null)&&(fe3==null)) return false;
    else if (fe1==null)
    { if (fe2==null)
      { return fe3.isBasedFarOn(o);
      }
      else if (fe3==null) return fe2.isBasedFarOn(o);
      else
      { if ((fe2.isBasedFarOn(o)==true)||(fe3.isBasedFarOn(o)==true)) return true;
        else return false;
      }
    }
    else if (fe2==null)
    { if (fe3==null) return fe1.isBasedFarOn(o);
      else
      { if ((fe1.isBasedFarOn(o)==true)||(fe3.isBasedFarOn(o)==true)) return true;
        else return false;
      }
    }
    else if (fe3==null)
    { if ((fe1.isBasedFarOn(o)==true)||(fe2.isBasedFarOn(o)==true)) return true;
      else return false;
    }
    else
    { if ((fe1.isBasedFarOn(o)==true)||(fe2.isBasedFarOn(o)==true)||(fe3.isBasedFarOn(o)==true)) return true;
      else return false;
    }
  }
  public boolean isBasedOnNothing()
  { if ((fe1==null)&&(fe2==null)&&(fe3==null)) return true;
    else return false;
  }
  /**
   * A locus has no readjust step of its own; its trace changes only through Recalc in Reconstruct
   * and Move.
   */
  public void Readjust(ContainerFE cfe)
  { return;
  }
  public void ApplyReadjust()
  { return;
  }
  public void Reconstruct(ContainerFE fe, int x, int y)
  { FigBase.PD("RECONSTRUCT LOCUS!!!!!!!!!!!!!");
	this.Recalc();
  }
  public void Move(ContainerFE fe, int x, int y)
  { FigBase.PD("MOVE LOCUS!!!!!!!!!!!!!");
	// The locus marks itself rebuilt before recomputing the whole trace.
	IsReconstructed = true;
	this.Recalc();
  }
  /**
   * A locus exposes no geometry for picking or construction: it cannot extend, its position
   * queries return 0, its distance is 1000, and it gives no points or intersections.
   */
  public boolean canExtend(fe other)
  { return false;
  }
  public void Extend(fe other)
  {
  }
  public double GetPosition(double x, double y)
  { return 0.0;
  }
  public double GetM(double x, double y)
  { return 0.0;
  }
  public double GetDistanceTo(double x, double y)
  { return 1000;
  }
  public fePoint GetNewPoint(double pos)
  { return null;
  }
  public fePoint GetCloserPointOld(double x, double y)
  { return null;
  }
  public void GetCloserPoint(fePoint pt, double x, double y)
  {
  }
  
  /**
   * Joins consecutive points; with nbp of 0 or 1 nothing is drawn.
   */
  private void DrawPolyline(Graphics g, int x[], int y[], int nbp)
  {
	  for(int c=0;c<=nbp-2;c++) applet.drawLine(g, x[c], y[c], x[c+1], y[c+1]);
  }

  public void Draw(FigEd app, Graphics g, int mode)
  {
	DrawPolyline(g, xRealPoints, yRealPoints, realNbPoints);

	// When showLoci is set, each sample gets a small cross; even indices get a black label and the
	// starting point a bold one.
	if (FigEd.showLoci)
	{
		g.setColor(Color.red);
		if ((ft9==null)||(ft14B==null))
		{
			ft9 = new Font("Times", Font.PLAIN, 9);
			ft14B = new Font("Times", Font.BOLD, 14);
		}
		g.setFont(ft9);
		for(int c=0;c<realNbPoints;c++)
		{
			// nbPoints/2-cfirst is the position of the starting sample within the screen arrays.
			if (c==(nbPoints/2-cfirst))
			{
				g.setFont(ft14B);
				g.setColor(Color.black);
				g.drawString(Integer.toString(c), xRealPoints[c]+6, yRealPoints[c]+3);
				g.setFont(ft9);
			}
			else if (c%2==0)
			{
				g.setColor(Color.black);
				g.drawString(Integer.toString(c), xRealPoints[c]+6, yRealPoints[c]+3);
			}
			else
			{
				g.setColor(Color.red);
			}
			app.drawLine(g, xRealPoints[c]-2, yRealPoints[c]-2, xRealPoints[c]+2, yRealPoints[c]+2);
			app.drawLine(g, xRealPoints[c]-2, yRealPoints[c]+2, xRealPoints[c]+2, yRealPoints[c]-2);
		}
	} 

  }
  public void DrawReadjust(FigEd app, Graphics g, double x, int z)
  {
  }
  protected boolean PointIsReallyOn(double x, double y)
  { return false;
  }
  public feIntersection GetIntersections(fe re, ContainerFE cfe, boolean andOther)
  { return null;
  }  
}
