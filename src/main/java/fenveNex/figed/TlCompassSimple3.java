package fenveNex.figed;

import java.awt.Graphics;

class TlCompassSimple3 extends TlCompassSimple
{
	/**
	 * Cleared after a release that finished no arc, so the next press may start another sweep with
	 * the same radius; set again when a sweep starts or the tool resets.
	 */
	private boolean pt3Free;

	public TlCompassSimple3(FigEd ed)
	{
		super(ed);
		pt3Free = true;
	}

	public boolean isToolCompass()
	{
		return false;
	}

	public boolean isToolCompassSimple3()
	{
		return true;
	}

	public boolean isToolCompassSimple2()
	{
		return false;
	}


	// Take
	public void Take()
	{
		super.Take();
		pt3Free = true;
	}

	// Down
	public void Down(double x, double y)
	{
		if (showOnly)
			return;
		if (!pt1Free && (pt2Free || !pt3Free))
		{
			// From here on, later moves only turn the compass around the centre at distance r.
			isSizeFixed = true; // radius is fixed from now on
			if (canDraw)
			{
				fullCircle = false;
				arcAngle = 0;

				pt2Free = false;
				pt3Free = true;
				// Starting a sweep clears the previous arc, so Drag measures from this angle.
				startAngle = Tl.calcAngle(xc, yc, x, y);
			}
		}
	}

	// move compass head
	public void Move(double x, double y)
	{
		if (showOnly)
			return;
		if (pt1Free) // move head only
		{
			ksCloserFigure clo = theApplet.GetCloseFigure(zcloser, x, y);
			if (clo == null)
			{
				closerFigure = null;
				xc = x;
				yc = y;
			} else
			{
				closerFigure = clo;
				xc = clo.GetX();
				yc = clo.GetY();
			}

			xo = x;
			yo = y;
		} else if (pt2Free || !pt3Free)
		{
			if (isSizeFixed) // keep the radius, only follow the direction
			{
				closerFigure = null;
				canDraw = true;
				// Keeps the end at distance r along the pointer direction; for example, centre
				// (0,0), r 60 and pointer (0,30) give the end (0,60).
				double kof = r / Math.sqrt((x - xc) * (x - xc) + (y - yc)
						* (y - yc));
				x2 = xc + kof * (x - xc);
				y2 = yc + kof * (y - yc);
				angleCompass = Tl.calcAngle(xc, yc, x, y);
				return;
			} else
			{
				ksCloserFigure clo = theApplet.GetCloseFigure(zcloser, x, y);
				if (clo == null)
				{
					angleCompass = Tl.calcAngle(xc, yc, x, y);
					closerFigure = null;
					canDraw = true;
					x2 = x;
					y2 = y;
					fer2 = null;
				} else
				{
					closerFigure = clo;
					canDraw = true;
					x2 = clo.GetX();
					y2 = clo.GetY();
					angleCompass = Tl.calcAngle(xc, yc, x2, y2);
					if (clo != null && clo.GetFE() != null)
						fer2 = clo.GetFE();
					else
						fer2 = null;

				}
				r = Math.sqrt((x2 - xc) * (x2 - xc) + (y2 - yc) * (y2 - yc));
			}
			x4 = xc;
			y4 = yc;
			x5 = x2;
			y5 = y2;
			xo = x;
			yo = y;
		}
	}

	public void Drag(double x, double y)
	{
		if (showOnly)
			return;
		if (pt1Free) // move compass
			Move(x, y);
		// With no sweep started and no pending arc, there is nothing to rotate.
		if (pt2Free && pt3Free)
			return;

		angleCompass = Tl.calcAngle(xc, yc, x, y);

		if (!fullCircle)
		{
			x3 = x;
			y3 = y;
			if (rotationKnown)
			{
				if (angleCompass != endAngle)
				{
					boolean newrotation = GetRotation(endAngle, angleCompass);
					double darc = GetArcAngle(endAngle, angleCompass, newrotation);
					// In the same direction the sweep grows; once the accumulated angle plus this
					// step reaches ±360, for example 350 + 15, the arc becomes a full circle and
					// Drag stops tracking it.
					if (newrotation == rotationPos)
					{
						if ((rotationPos && arcAngle + darc >= 360) || (!rotationPos && arcAngle + darc <= -360))
							fullCircle = true;
						endAngle = angleCompass;
						arcAngle = GetArcAngle(startAngle, endAngle, rotationPos);
					} else // new rotation
					{
						// Turning back inside the swept arc changes nothing; only a reverse step
						// larger than the whole arc restarts it from the old end in the new
						// direction.
						if (Math.abs(darc) > Math.abs(arcAngle)) // outside current arc
						{
							rotationPos = newrotation;
							arcAngle = darc;
							startAngle = endAngle;
							endAngle = angleCompass;
						}
					}	
				}
			}

			// The first angle that differs from the start fixes the direction of the sweep.
			if (!rotationKnown && angleCompass != startAngle) // begin
			{
				endAngle = angleCompass;
				rotationKnown = true;
				rotationPos = GetRotation(startAngle, endAngle);
				arcAngle = GetArcAngle(startAngle, endAngle, rotationPos);
			}
		}
	}

	// Up
	public void Up(double x, double y)
	{
		if (pt1Free) // move head only
		{
			pt1Free = false;
			// centre
			ksCloserFigure clo = theApplet.GetCloseFigure(zcloser, x, y);
			if (clo == null)
			{
				closerFigure = null;
				xc = x;
				yc = y;
			} else
			{
				closerFigure = clo;
				xc = clo.GetX();
				yc = clo.GetY();
			}

			// Point
			newcntr = false;
			if (closerFigure != null)
			{
				if (!closerFigure.GetFE().isPoint() &&
						!closerFigure.GetFE().isIntersection())
				// new point on the figure
				{
					fec = new fePointDrawn(
							closerFigure.GetFE(), xc, yc);
					newcntr = true;
				} else
					fec = closerFigure.GetFE(); // old point
			} else // no figure nearby
			{
				fec = new fePointDrawn(null, xc, yc);
				newcntr = true;
			}

			// radius not fixed: the centre is also the first end of the radius
			if (!isSizeFixed)
			{
				fer1 = fec;
			}
		} else if (pt2Free || !canDraw)
		{
			if (pt2Free)
			{
				canDraw = true;
				return;
			}
			ksCloserFigure clo = theApplet.GetCloseFigure(zcloser, x, y);
			if (clo != null && clo.GetFE() != null)
				fer2 = clo.GetFE();
			return;
		} else if (!pt2Free && canDraw)
		{
			feCircle fci = null;
			if (fullCircle)
				fci = new feCircle(fer1, fer2, fec, xc, yc, r,
						x4, y4, x5, y5);
			else if (arcAngle != 0)
			{
				fci = new feArc(fer1, fer2, fec, xc, yc, r,
						x4, y4, x5, y5, startAngle, arcAngle, theApplet);
			}
			// An empty sweep ends the arc phase: the first such release keeps the centre and
			// radius for another press, and the second resets the tool to a new centre at the
			// pointer.
			if (fci == null)
			{
				if (pt3Free) // 1. dalszy klik
				{
					pt3Free = false;
				} else // 2. klik
				{
					newcntr = false;
					pt3Free = true;

					pt1Free = true;
					pt2Free = true;
					rotationKnown = false;
					rotationPos = false;
					fullCircle = false;
					angleCompass = 0;
					xc = x;
					yc = y;
				}
				return;
			}

			if (newcntr)
				theApplet.AddFigureElement(fec);
			if (fer2 == null || (!fer2.isIntersection() && !fer2.isPoint() && !fer2.isArc() && !fer2.isCircle()))
			{
				fer21 = fec;
				fer22 = fci;
				fci.SetFER2(fci);
				fer2 = fci;
			}
			theApplet.AddFigureElement(fci, !newcntr);
			newcntr = false;
			pt1Free = true;
			pt2Free = true;

			rotationKnown = false;
			rotationPos = false;
			fullCircle = false;
			angleCompass = 0;
			xc = x;
			yc = y;
		}
	}

	public void DrawToolOnly(Graphics g)
	{
		if (pt1Free) // r == 0, Move
		{
			// Here pt1Free is set, so the last argument is always false.
			DrawCompass(g, theApplet.drawX(xc), theApplet.drawY(yc), r * theApplet.getZoom(), angleCompass, !pt1Free && isSizeFixed);
			return;
		}

		if (pt2Free || !pt3Free) // no arc being drawn
		{
			DrawCompass(g, theApplet.drawX(xc), theApplet.drawY(yc), r * theApplet.getZoom(), angleCompass, !pt1Free && isSizeFixed);
			return;
		}

		if (fullCircle) // r != 0, full circle
		{
			DrawCompass(g, theApplet.drawX(xc), theApplet.drawY(yc), r * theApplet.getZoom(), angleCompass, !pt1Free && isSizeFixed);
			// drawArc takes the bounding square's top-left corner, converted from (xc-r, yc-r),
			// and a side of 2r scaled by zoom, so the circle is centred on the compass centre.
			g.drawArc(theApplet.drawX(xc - r), theApplet.drawY(yc - r),
					(int) (2 * r * theApplet.getZoom()), (int) (2 * r * theApplet.getZoom()), 0, 360);
			return;
		}
		if (rotationKnown)
		{
			DrawCompass(g, theApplet.drawX(xc), theApplet.drawY(yc), r * theApplet.getZoom(), angleCompass, !pt1Free && isSizeFixed);

			// Arcs of one degree or less are not drawn; the start and sweep angles are truncated
			// to whole degrees for drawArc.
			if (Math.abs(arcAngle) > 1)
				g.drawArc(theApplet.drawX(xc - r), theApplet.drawY(yc - r),
						(int) (2 * r * theApplet.getZoom()), (int) (2 * r * theApplet.getZoom()), (int) startAngle, (int) arcAngle);
		} else
		{
			FigBase.PrintlnDebug("DRAW: rotation unknown!!");
		}
	}

	public void removeToolDisplay()
	{
		// Parks the head at (-500,-500), as the other simple compasses do.
		xc = -500;
		yc = -500;
	}
}
