/*
 * Compass tool whose centre and radius end snap to grid points, unless an intersection is near, in
 * which case they take its exact position. Move has two phases: first the centre follows the
 * pointer, then the radius end does, either snapped or held at radius r when isSizeFixed is set.
 * Up fixes the centre on the first release, records a second radius end while drawing is blocked,
 * and otherwise turns the state into a full circle or arc added to the applet.
 */
package fenveNex.figed;

class TlCompassGrid extends TlCompass
{
	public TlCompassGrid(FigEd ed)
	{
		super(ed);
	}

	// move compass head on the grid points
	public void Move(double x, double y)
	{
		if (pt1Free) // move head only
		{
			ksCloserFigure clo = theApplet.GetCloseFigure(zcloser, x, y);
			// Only intersections attract the head while moving; any other nearby figure is ignored
			// and the position is rounded to the grid.
			if (clo == null || (clo != null && !clo.GetFE().isIntersection()))
			{
				closerFigure = null;
				xc = theApplet.FigureElements.RoundCoordGridX(x, y);
				yc = theApplet.FigureElements.RoundCoordGridY(x, y);
			} else
			{
				closerFigure = clo;
				xc = clo.GetX();
				yc = clo.GetY();
			}

			xo = x;
			yo = y;
		} else if (pt2Free)
		{
			if (isSizeFixed) // keep the radius, only follow the direction
			{
				closerFigure = null;
				canDraw = true;
				// Scales the pointer vector to length r: with centre (0,0), r 60 and pointer
				// (30,40), the distance is 50 and kof is 1.2, so the end lands at (36,48).
				double kof = r / Math.sqrt((x - xc) * (x - xc) + (y - yc)
						* (y - yc));
				x2 = xc + kof * (x - xc);
				y2 = yc + kof * (y - yc);
				return;
			} else
			{
				ksCloserFigure clo = theApplet.GetCloseFigure(zcloser, x, y);
				if (clo == null || (clo != null && !clo.GetFE().isIntersection()))
				{
					closerFigure = null;
					canDraw = true;
					x2 = theApplet.FigureElements.RoundCoordGridX(x, y);
					y2 = theApplet.FigureElements.RoundCoordGridY(x, y);
					fer2 = null;
				} else
				{
					closerFigure = clo;
					// Snapping onto an intersection blocks drawing, so the next Up only records it
					// as fer2.
					canDraw = false;
					x2 = clo.GetX();
					y2 = clo.GetY();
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

	// Up
	public void Up(double x, double y)
	{
		if (pt1Free) // move head only
		{
			pt1Free = false;
			// centre
			ksCloserFigure clo = theApplet.GetCloseFigure(zcloser, x, y);
			// Unlike Move, Up accepts any nearby figure as the centre, not only intersections.
			if (clo == null)
			{
				closerFigure = null;
				xc = theApplet.FigureElements.RoundCoordGridX(x, y);
				yc = theApplet.FigureElements.RoundCoordGridY(x, y);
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
			} else if (fec == null) // no figure nearby
			{
				fec = new fePointDrawn(null, xc, yc);
				newcntr = true;
			}

			// radius not fixed: the centre is also the first end of the radius
			if (!isSizeFixed)
			{
				fer1 = fec;
			}
		} else if (!pt2Free && !canDraw)
		{
			ksCloserFigure clo = theApplet.GetCloseFigure(zcloser, x, y);
			if (clo != null && clo.GetFE() != null)
				fer2 = clo.GetFE();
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
			if (fci != null)
			{
				if (newcntr)
					theApplet.AddFigureElement(fec);
				// When the second end is not an existing point-like element, the circle serves as
				// its own second radius reference, and fer21/fer22 remember the centre and the
				// circle.
				if (fer2 == null || (!fer2.isIntersection() && !fer2.isPoint() && !fer2.isArc() && !fer2.isCircle()))
				{
					fer21 = fec;
					fer22 = fci;
					fci.SetFER2(fci);
					fer2 = fci;
				}
				theApplet.AddFigureElement(fci, !newcntr);
				newcntr = false;
			}
			// pt1Free stays cleared, so the centre is kept and the next drag draws another circle
			// around it.
			pt2Free = true;
			rotationKnown = false;
			rotationPos = false;
			fullCircle = false;
		}
	}
}
