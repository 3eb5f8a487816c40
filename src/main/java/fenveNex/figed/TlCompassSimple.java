package fenveNex.figed;

class TlCompassSimple extends TlCompass
{
	public TlCompassSimple(FigEd ed)
	{
		super(ed);
	}

	public boolean isToolCompass()
	{
		return false;
	}

	public boolean isToolCompassSimple()
	{
		return true;
	}


	// Take
	public void Take()
	{
		super.Take();
		isSizeFixed = false;
		angleCompass = 0;
		r = 60;
	}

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
			// A nearby point or intersection is reused as the centre; any other figure gets a new
			// point on it, flagged by newcntr so that it is added together with the circle.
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
			// A release while pt2Free is still set only enables drawing.
			if (pt2Free)
			{
				canDraw = true;
				return;
			}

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
			// Nothing was swept, so the tool resets to a new centre at the pointer and adds
			// nothing.
			if (fci == null)
			{
				pt2Free = true;
				pt1Free = true;
				xc = x;
				yc = y;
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

	public void removeToolDisplay()
	{
		// Parks the head at a fixed far-negative position.
		xc = -500;
		yc = -500;
	}
}
