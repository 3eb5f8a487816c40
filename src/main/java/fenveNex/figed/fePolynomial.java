/*
 * Fits a polynomial curve through a list of plotted points and draws, evaluates and differentiates
 * it. Recalc first drops points whose x repeats. For three or more points it then solves a
 * Vandermonde system with SolveGaussJordan into c, where c[k] multiplies x^(c.length-1-k). If the
 * fitted slope at the leftmost or rightmost point has the opposite sign to the chord to its
 * neighbour, Recalc refits with one or two extra degrees and a slope condition at that end.
 * getValueAt, getSlopeAt and Draw read c and the xmin/xmax range that Recalc leaves, while exactly
 * two points are treated as a straight line. The constructor taking a vector, addPoint, Move and
 * getClone call Recalc after changing the list.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Graphics;
import java.util.Vector;

class fePolynomial extends fe
{
	/**
	 * Defining elements in order; a non-point entry stops Recalc before any fit is made.
	 */
	private Vector v = new Vector();
	/**
	 * Coefficients from the last fit, highest power first, so {1,0,1} is x²+1; null until three or
	 * more points have been fitted.
	 */
	private double[] c;
	/**
	 * x range of the fitted points, which Draw samples and may widen to the figure edges.
	 */
	private double xmin, xmax;
	private boolean drawExtendEnds = false;
	private boolean alwaysExtendCurve = false;	
	/**
	 * Figure width from the editor, used as the right edge when a curve is extended.
	 */
	private int  figEdW;
	
	public fePolynomial(FigEd fe)
	{
		theApplet = fe;
		drawExtendEnds = fe.noGraphExtendCurve;
		alwaysExtendCurve = fe.alwaysExtendCurve;
		figEdW = fe.appW;
	}
	
	/**
	 * Adopts vv itself rather than a copy, so Recalc's removal of repeated x values also changes
	 * the caller's vector.
	 */
	public fePolynomial(FigEd fe, Vector vv)
	{
		theApplet = fe;
		v = vv;
		Recalc();
		drawExtendEnds = fe.noGraphExtendCurve;
		alwaysExtendCurve = fe.alwaysExtendCurve;
		figEdW = fe.appW;
	}
	
	public fe getClone(boolean deep)
	{	
		// A deep clone reuses the existing twin when there is one; the defining elements are
		// cloned one by one and the copy is refitted.
		fePolynomial f = (((deep) && (twinBrother != null)) ? ((fePolynomial) twinBrother) : new fePolynomial(theApplet));
		clone(f, deep);
		f.v = new Vector(v.size());
		for (int i = 0; i < v.size(); i++)
			f.v.addElement (((fe) v.elementAt(i)).getClone(deep));
		f.Recalc();
		return f;
	}
	
	/**
	 * Refits c from the points in v; returns early with c untouched when a non-point is met or
	 * fewer than three points remain.
	 */
	public void Recalc()
	{
		// v may contain expressions or other non-points...
		int i = 1, j;
		boolean a;
		// Each point is compared with every earlier one; a point whose x matches an earlier one is
		// removed, and i stays put so the shifted element is checked next. For example, x values
		// 3,5,3 leave 3,5.
		while (i < v.size())
		{
			if (((fe) v.elementAt(i)).isPoint() )
			{
					fePoint pt = (fePoint) v.elementAt(i);
					a = false;
					for (j = 0; (j < i && !a ); j++)
					{
						if ( ! ((fe) v.elementAt(j)).isPoint() )
							{
								// A non-point ends Recalc at once, so nothing is fitted.
								return;
							}
						if ( ((fePoint) v.elementAt(j)).GetX() == pt.GetX())
						{
							v.removeElementAt(i);
							a = true;
						}
					}
					if (!a)
						i++;
			}
			else
				return;
		}	// got rid of identical x-points
		int n = v.size();
		// Two points are drawn and differentiated as the line through them; c keeps its previous
		// value.
		if (n <= 2) return; // don't even mess with it
		
		// find max and min to check for reflection if broken
		fePoint maxPt = null;
		fePoint max2Pt = null;
		fePoint minPt = null;
		fePoint min2Pt = null;
		double max = -200000.0;
		double min = 200000.0;
		// Keeps the two outermost points on each side: max2Pt ends as the largest x and maxPt as
		// the next largest, min2Pt and minPt likewise for the smallest. For x 1,4,2,9 this gives
		// max2Pt x=9, maxPt x=4, min2Pt x=1, minPt x=2.
		for (i = 0; i < n; i++)
		{
			fePoint pt = (fePoint) v.elementAt(i);
			if (pt.GetX() > max)
			{
				if (max2Pt == null) // both will always be filled-in
				{
					if (maxPt == null) // where we'll start filling in
					{
						maxPt = pt;
					}
					else // place in maxPt and 2
					{
						if (pt.GetX() > maxPt.GetX())
						{
							max2Pt = pt;
							max = maxPt.GetX();
						}
						else
						{	max2Pt = maxPt; maxPt = pt; max = maxPt.GetX();	}
					}
				}
				else
				{
					if (pt.GetX() > max2Pt.GetX())
					{	maxPt = max2Pt; max2Pt = pt; }
					else
					{	maxPt = pt; }
					max = maxPt.GetX();
				}
			}
			if (pt.GetX() < min)
			{
				if (min2Pt == null) // both will always be filled-in
				{
					if (minPt == null) // where we'll start filling in
					{	minPt = pt;	}
					else // place in minPt and 2
					{
						if (pt.GetX() < minPt.GetX())
						{ 	min2Pt = pt; min = minPt.GetX(); }
						else
						{	min2Pt = minPt; minPt = pt; min = minPt.GetX();	}
					}
				}
				else
				{
					if (pt.GetX() < min2Pt.GetX())
					{	minPt = min2Pt; min2Pt = pt; }
					else
					{	minPt = pt; }
					min = minPt.GetX();
				}
			}
		}

		// Builds the Vandermonde system in the solver's layout, a1[k][j] being x_j to the power
		// n-1-k: row n-1 is ones, row n-2 the x values, and each higher row multiplies the one
		// below by x. For (0,1),(1,2),(2,5) the rows are ones, [0,1,2], [0,1,4] and c = {1,0,1},
		// i.e. x²+1.
		double[][] a1 = new double[n][n];
		c = new double[n];
		int j1, k, i1;
		for (i = 0; i < n; i++) // making an nxn matrix
		{ a1[n-1][i] = 1.0; }
		j1 = 0;
		// Start values lie beyond expected coordinates so the first point replaces both.
		xmin = 20000.0; xmax = -20000.0;
		for (i = 0; i < n; i++)
		{
			fePoint pt = (fePoint) v.elementAt(i);
			a1[n-2][j1] = pt.GetX();
			if (a1[n-2][j1] < xmin) xmin = a1[n-2][j1];
			if (a1[n-2][j1] > xmax) xmax = a1[n-2][j1];
			c[j1] = pt.GetY();		
			j1++;
		}
		for (k = n-3; k >= 0; k--)
		for (i1 = 0; i1 < n; i1++)
		{
			a1[k][i1] = a1[n-2][i1]*a1[k+1][i1];
		}

		c = SolveGaussJordan(a1, c);
		
		// now see if we're broken by doing a matrix with an extra row
		// if the lowest point is above the 2nd lowest or
		// the highest point is below the 2nd highest
		// however this assumes the 2 points aren't identical!
		if ( ((minPt.GetY() < min2Pt.GetY()) && (getSlopeAt(min2Pt.GetX()) > 0.0))
			|| ((minPt.GetY() > min2Pt.GetY()) && (getSlopeAt(min2Pt.GetX()) < 0)) )
		{
			// put in symmetry of lowest point making its neighbor its derivative
			double m = (minPt.GetY()-min2Pt.GetY())/(minPt.GetX()-min2Pt.GetX());
			// Reached when the fitted slope at the leftmost point min2Pt has the opposite sign to
			// the chord m to its neighbour minPt; in the x²+1 example the slope at x=0 is 0, so
			// this is skipped. One unknown is added, raising the degree to n.
			double a2 [][] = new double[n+1][n+1];
			c = new double[n+1];
			for (i = 0; i < n; i++) // making an n+1xn+1 matrix
				a2[n][i] = 1.0;
			// The constant term has zero derivative and x has derivative 1; these start the slope
			// equation that the loop fills upward.
			a2[n][n] = 0.0;
			a2[n-1][n] = 1.0;
			j1 = 0;
			int minIndex = 0;
			xmin = 20000.0; xmax = -20000.0;
			for (i = 0; i < n; i++)
			{
				fePoint pt = (fePoint) v.elementAt(i);
				if (pt == min2Pt)
				 minIndex = i;
				a2[n-1][j1] = pt.GetX();
				if (a2[n-1][j1] < xmin) xmin = a2[n-1][j1];
				if (a2[n-1][j1] > xmax) xmax = a2[n-1][j1];
				c[j1] = pt.GetY();		
				j1++;
			}
			for (k = n-2; k >= 0; k--)
			{
				for (i1 = 0; i1 < n; i1++)
					a2[k][i1] = a2[n-1][i1]*a2[k+1][i1];
				// Column n holds the derivative of x^(n-k) at the leftmost point, (n-k)·x^(n-k-1),
				// so with right side m the new curve leaves that point along the chord.
				a2[k][n] = ((n-k)*a2[k+1][minIndex]);
			}
			c[n] = m;
			c = SolveGaussJordan(a2, c);
		}
		else if ( ((maxPt.GetY() < max2Pt.GetY()) && (getSlopeAt(max2Pt.GetX()) < 0.0))
			|| ((maxPt.GetY() > max2Pt.GetY()) && (getSlopeAt(max2Pt.GetX()) > 0.0)) )
		{
			// put in symmetry of highest point making its neighbor its derivative
			double m = (maxPt.GetY()-max2Pt.GetY())/(maxPt.GetX()-max2Pt.GetX());
			// Mirror of the left-end refit for the rightmost point max2Pt and its neighbour maxPt,
			// tried only when the left end needed none.
			double a2 [][] = new double[n+1][n+1];
			c = new double[n+1];
			for (i = 0; i < n; i++) // making an n+1xn+1 matrix
				a2[n][i] = 1.0;
			a2[n][n] = 0.0;
			a2[n-1][n] = 1.0;
			j1 = 0;
			int maxIndex = 0;
			xmin = 20000.0; xmax = -20000.0;
			for (i = 0; i < n; i++)
			{
				fePoint pt = (fePoint) v.elementAt(i);
				if (pt == max2Pt)
				 maxIndex = i;
				a2[n-1][j1] = pt.GetX();
				if (a2[n-1][j1] < xmin) xmin = a2[n-1][j1];
				if (a2[n-1][j1] > xmax) xmax = a2[n-1][j1];
				c[j1] = pt.GetY();		
				j1++;
			}
			for (k = n-2; k >= 0; k--)
			{
				for (i1 = 0; i1 < n; i1++)
					a2[k][i1] = a2[n-1][i1]*a2[k+1][i1];
				a2[k][n] = ((n-k)*a2[k+1][maxIndex]);
			}
			c[n] = m;
			c = SolveGaussJordan(a2, c);
		}

		// Retests both ends against the current c, which may already be a one-sided refit; if
		// either end still turns against its chord, the fit is redone at degree n+1 with slope
		// conditions at both outermost points.
		if ( ((minPt.GetY() < min2Pt.GetY()) && (getSlopeAt(min2Pt.GetX()) > 0.0))
			|| ((minPt.GetY() > min2Pt.GetY()) && (getSlopeAt(min2Pt.GetX()) < 0)) 
			|| ((maxPt.GetY() < max2Pt.GetY()) && (getSlopeAt(max2Pt.GetX()) < 0.0))
			|| ((maxPt.GetY() > max2Pt.GetY()) && (getSlopeAt(max2Pt.GetX()) > 0.0)) )
		{
			// put in symmetry of lowest and highest points making their neighbors their derivatives
			double m2 = (minPt.GetY()-min2Pt.GetY())/(minPt.GetX()-min2Pt.GetX());
			double m1 = (maxPt.GetY()-max2Pt.GetY())/(maxPt.GetX()-max2Pt.GetX());
			double a2 [][] = new double[n+2][n+2];
			c = new double[n+2];
			for (i = 0; i < n; i++) // making an n+2xn+2 matrix
				a2[n+1][i] = 1.0;
			a2[n+1][n] = 0.0;
			a2[n+1][n+1] = 0.0;
			a2[n][n] = 1.0;
			a2[n][n+1] = 1.0;
			j1 = 0;
			int maxIndex = 0;
			int minIndex = 0;
			xmin = 20000.0; xmax = -20000.0;
			for (i = 0; i < n; i++)
			{
				fePoint pt = (fePoint) v.elementAt(i);
				if (pt == min2Pt)
				 minIndex = i;
				if (pt == max2Pt)
				 maxIndex = i;
				a2[n][j1] = pt.GetX();
				if (a2[n][j1] < xmin) xmin = a2[n][j1];
				if (a2[n][j1] > xmax) xmax = a2[n][j1];
				c[j1] = pt.GetY();		
				j1++;
			}
			for (k = n-1; k >= 0; k--)
			{
				for (i1 = 0; i1 < n; i1++)
					a2[k][i1] = a2[n][i1]*a2[k+1][i1];
				// Columns n and n+1 hold the derivative of x^(n+1-k) at the leftmost and rightmost
				// points, with right sides m2 and m1.
				a2[k][n] = ((n+1-k)*a2[k+1][minIndex]);
				a2[k][n+1] = ((n+1-k)*a2[k+1][maxIndex]);
			}
			c[n] = m2;
			c[n+1] = m1;
			c = SolveGaussJordan(a2, c);
		}
	}

	public int GetType()
	{
		return 29;
	}

	/**
	 * Writes label[id]= or id= and then the defining elements by label, falling back to ID, to
	 * standard output.
	 */
	public void PrintFigureElement(ContainerFE fe)
	{
		if (theLabel != null)
			System.out.print(theLabel+"["+GetID()+"]=");
		else
			System.out.print(GetID()+"=");

		System.out.print("Polynomial (");
		for (int i = 0; i < v.size(); i++)
		{
			fe f = (fe) v.elementAt(i);
			if (f.theLabel != null)
				System.out.print(f.theLabel);
			else
				System.out.print(f.GetID());
			if (i != v.size()-1)
				System.out.print(",");
		}
		System.out.print(");");
	}

	/**
	 * Same list as PrintFigureElement but returned, without this element's own label or the
	 * trailing semicolon.
	 */
	public String PrintFigureElementForRecall(ContainerFE fe)
	{
		String s = "";
		s += "Polynomial (";
		for (int i = 0; i < v.size(); i++)
		{
			fe f = (fe) v.elementAt(i);
			if (f.theLabel != null)
				s += f.theLabel;
			else
				s += f.GetID();
			if (i != v.size()-1)
				s += ",";
		}
		s += ")";
		return s;
	}
	
	public boolean isPolynomial()
	{
		return true;
	}
	
	public void Draw(FigEd fe, Graphics g, int width)
{
// Depending on a Pack switch, the element's own asymptote flags replace the editor's.
boolean tempLeftAsymptote = fe.leftAsymptote;
boolean tempRightAsymptote = fe.rightAsymptote;
if (!Pack.removeFix("fix0333"))
{
 tempLeftAsymptote = isLeftAsymptote;
 tempRightAsymptote = isRightAsymptote;
}
		// Two points draw a segment. The extended ends step functionExtendPixel along the unit
		// direction: for (0,0),(3,4) d=5, so with 10 the ends become (-6,-8) and (9,12).
		if (v.size() == 2) 
		{ 
			fePoint pt1 = (fePoint) v.elementAt(0);
			fePoint pt2 = (fePoint) v.elementAt(1);
			if (drawExtendEnds)
			{
				double d = Math.sqrt(((pt1.GetX()-pt2.GetX())*(pt1.GetX()-pt2.GetX())) + 
					((pt1.GetY()-pt2.GetY())*(pt1.GetY()-pt2.GetY())));
				double xBack = pt1.GetX() - ((pt2.GetX()-pt1.GetX())*fe.functionExtendPixel/d);
				double yBack = pt1.GetY() - ((pt2.GetY()-pt1.GetY())*fe.functionExtendPixel/d);
				double xForward = pt2.GetX() - ((pt1.GetX()-pt2.GetX())*fe.functionExtendPixel/d);
				double yForward = pt2.GetY() - ((pt1.GetY()-pt2.GetY())*fe.functionExtendPixel/d);
				// 4 possibilities: don't extend left; don't extend right;
				// extend left and right; extend neither (ah, calculus!)
				if (tempLeftAsymptote)
				{
					// A left asymptote pins whichever end has the smaller x; a right asymptote
					// pins the end with the larger x.
					if (pt1.GetX() < pt2.GetX())
					{ xBack = pt1.GetX(); yBack = pt1.GetY(); }
					else
					{ xForward = pt2.GetX(); yForward = pt2.GetY(); }
				}
				if (tempRightAsymptote)
				{
					if (pt1.GetX() > pt2.GetX())
					{ xBack = pt1.GetX(); yBack = pt1.GetY(); }
					else
					{ xForward = pt2.GetX(); yForward = pt2.GetY(); }
				}
				fe.drawLine(g, xBack, yBack, xForward, yForward);				
			}
			else if (alwaysExtendCurve)
			{
				// extend the line to the left and right edges of the figure
				// unless there is an asymptote on that side
				double xBack = pt2.GetX();
				double yBack = pt2.GetY();
				double xForward = pt1.GetX();
				double yForward = pt1.GetY();
				// Orders the ends so Back is the left point before either side is moved to x=0 or
				// x=figEdW along the same line.
				if (pt1.GetX() < pt2.GetX())
				{
					xBack = pt1.GetX();
					yBack = pt1.GetY();
					xForward = pt2.GetX();
					yForward = pt2.GetY();
				}
				if (!tempLeftAsymptote)
				{
					xBack = 0.0;
					yBack = getValueAt(0.0,
					pt1.GetX(), pt1.GetY(), pt2.GetX(), pt2.GetY());
				}
				if (!tempRightAsymptote)
				{
					xForward = figEdW;
					yForward = getValueAt(figEdW,
					pt1.GetX(), pt1.GetY(), pt2.GetX(), pt2.GetY());
				}
				fe.drawLine(g, xBack, yBack, xForward, yForward);		
			}
			else  // don't extend lines
				fe.drawLine(g, pt1.GetX(), pt1.GetY(), pt2.GetX(), pt2.GetY());			
			return; 
		}
		// Without coefficients there is nothing to sample.
		if (c == null) return;

		int i;
		boolean dashed = false;
		double delta;
		// Takes about 101 samples across the range, e.g. xmin 0 and xmax 200 give a step of 2; a
		// broken curve uses a fixed step of 4 and draws alternate segments only.
		if (!isBroken)
			delta = (xmax-xmin)/100.0;
		else
			delta = 4.0;
		double x, y = 0.0;
		int n = c.length;
		int lastX = -1000;
		int lastY = -1000;
		int descendX = -1000;
		int descendY = -1000;
		int ascendX = -1000;
		int ascendY = -1000;
		int descendExtend = 0;
		int ascendExtend = 0;
		// Screen position of the curve's end at the fitted xmax, taken before xmax may be widened;
		// the right extension measures from it.
		int ascendFromX = fe.drawX(xmax);
		double dt1 = c[n-1];
		for (int q = n-2; q >= 0; q--)
		   dt1 = dt1 + (c[q]*Math.pow(xmax,n-1-q));
		int ascendFromY = fe.drawY(dt1);
		// if alwaysExtend, extendPolynomialCurve chooses the sides to extend
		if ( alwaysExtendCurve && !Pack.removeFix("fix0285") && !fe.inGraphFunction )
		{
			// extendPolynomialCurve 1 widens to the left edge only, 2 to the right edge only, and
			// any other value to both; the widened values stay in xmin/xmax until the next Recalc.
			if ( theApplet.extendPolynomialCurve != 2 && !tempLeftAsymptote )
				xmin = 0.0;
			if ( theApplet.extendPolynomialCurve != 1 && !tempRightAsymptote )
				xmax = figEdW;
		}
		// The 0.001 slack lets the last step reach xmax despite rounding in the repeated
		// additions.
		for (x = xmin; x <= xmax+0.001; x = x + delta)
		{
			dt1 = c[n-1];
			for (i = n-2; i >= 0; i--)
				dt1 = dt1 + (c[i]*Math.pow(x,n-1-i));
			y = dt1;
			int drawX = fe.drawX(x);
			int drawY = fe.drawY(y);
			// The first sample only sets lastX/lastY; -1000 means no previous sample.
			if ( (lastX != -1000) && (!isBroken || !dashed) )
			{
				fe.drawLine(g, drawX, drawY, lastX, lastY);
				if (drawExtendEnds)
				{
					// The left extension anchors at the first drawn sample and waits until the
					// curve is over 15 pixels away, so the direction comes from a usable chord; it
					// is then drawn once, about functionExtendPixel back from the anchor.
					if (!tempLeftAsymptote && descendX == -1000)
					{
						descendX = lastX;
						descendY = lastY;
					}
					// 4 possibilities: don't extend left; don't extend right;
					// extend left and right; extend neither (ah, calculus!)
					int d = (int) Math.round(Math.sqrt( ((drawX-descendX)*(drawX-descendX)) + 
								((drawY-descendY)*(drawY-descendY)) ));
					int d2 = (int) Math.round(Math.sqrt( ((drawX-ascendX)*(drawX-ascendX)) + 
								((drawY-ascendY)*(drawY-ascendY)) ));
					if (!tempLeftAsymptote && descendExtend == 0 && d > 15)
					{
						descendExtend = 1;
						fe.drawLine(g, descendX, descendY, descendX + ((descendX-drawX)*fe.functionExtendPixel/d),
							descendY + ((descendY-drawY)*fe.functionExtendPixel/d));
					}
					// ascendX/ascendY keep the last sample still over 15 pixels from the curve's
					// end; the right extension uses that direction on the final iteration.
					if (!tempRightAsymptote)
					{
						if ( Math.sqrt( ((drawX-ascendFromX)*(drawX-ascendFromX)) + 
							((drawY-ascendFromY)*(drawY-ascendFromY)) ) > 15)
						{
							ascendX = lastX;
							ascendY = lastY;
						}
					}
					if (!tempRightAsymptote && ascendExtend == 0 && x+delta > xmax+0.001)
					{
						ascendExtend = 1;
						fe.drawLine(g, drawX, drawY, drawX + ((drawX-ascendX)*fe.functionExtendPixel/d2),
							drawY + ((drawY-ascendY)*fe.functionExtendPixel/d2));
					}
				}
			}	
			lastX = drawX;
			lastY = drawY;
			dashed = !dashed;
		}

	}

	public void Move(ContainerFE fe, int width, int sign)
	{
		// Marks this element, moves the base elements not yet marked, then refits to their new
		// positions.
		IsReconstructed = true;
		int i;
		for (i = 0; i < v.size(); i++)
		{
			fe f = (fe) v.elementAt(i);
			if (f != null && !f.GetIsReconstructed())
				f.Move(fe, width, sign);
		}
		Recalc();
	}

	public void ParseAddListIds(ContainerFE fe)
	{
		// Resolves each stored label to an element, skipping "-" entries and labels that do not
		// resolve; ListIds is cleared afterwards.
		for (int i = 0; i < ListIds.size(); i++)
		{
			if (!((String) ListIds.elementAt(i)).equals("-"))
			{
				fe f = fe.GetElementByLabelCheck((String)ListIds.elementAt(i));
				if (f != null)
					v.addElement (f);
			}
		}
		ListIds = null;
	}
	
	protected void ParseInstanciation(ParseRecall pr, ContainerFE fe)
	{

	}

	// dummy methods unfortunately necessary
	public feIntersection GetIntersections(fe f, ContainerFE fe, boolean broken)
	{
		return null;
	}

	protected boolean PointIsReallyOn(double x, double y)
	{ return true; }

	public double GetDistanceTo(double x, double y )
	{
		// Returns the squared vertical gap to the curve point with the same x.
		fePoint extend = GetCloserPointOld(x, y);
		if (extend != null)
		{
			return ( (x-extend.GetX())*(x-extend.GetX()) +
					(y-extend.GetY())*(y-extend.GetY()));
		}
		return 1000.0; // just a big number
	}
	public fePoint GetCloserPointOld(double x, double y)
	{
		fePoint extend = new fePoint();
		GetCloserPoint(extend, x, y);
		return extend;
	}
	public void ReplaceElement(fe oldone, fe newone)
	{
	}
	public boolean isBasedOn(fe f)
	{
		return false;
	}
	public boolean isBasedFarOn(fe f)
	{
		return false;
	}
	public boolean isBasedOnNothing()
	{
		return true;
	}
	public void Readjust(ContainerFE fe)
	{
	}
	public void ApplyReadjust()
	{
	}
	public void Reconstruct(ContainerFE fe, int width, int sign)
	{
	}
	public fePoint GetNewPoint(double d)
	{ return null; }
	public double GetPosition(double x, double y)
	{ return 0.0; }
	public double GetM(double x, double y)
	{ return 0.0; }
	public boolean canExtend(fe f) // extend == extension, not drawExtend*
	{
		return false;
	}
	public void Extend(fe f)
	{
	}

	public void ParseReconstruct(ContainerFE fe, int width, int sign)
	{
	}

	/**
	 * The closest point is taken as the curve point directly above or below (x, y).
	 */
	public void GetCloserPoint(fePoint extend, double x, double y)
	{
		extend.SetX(x);
		extend.SetY( getValueAt(x) );
	}
	
	// Gauss-Jordan solver; a[k][j] is the coefficient of unknown k in equation j.
	// Returns null if no pivot can be found.
	private double[] SolveGaussJordan(double a[][], double b[])
	{
		// Works on a and b in place; b ends up holding the solution and is returned.
		int n = a.length;
		int i, j, k;
		double pivot, factor, temp;
		for (i = 0; i < n; i++)
		{
			// In the x²+1 system a[0][0] is 0, since x=0 squared is 0, so equation 1, whose
			// coefficient is 1, is swapped in.
			pivot = a[i][i];
			if (pivot == 0.0)
			{
				if (i == n-1)
					return null;
				// look for a later equation with a nonzero coefficient and swap it in
				for (j = i+1; j <= n-1 && a[i][j] == 0.0; j++)
					;
				// No later equation contains unknown i, so there is no solution to give.
				if (j == n)
					return null;
				for (k = 0; k < n; k++)
				{
					temp = a[k][i];
					a[k][i] = a[k][j];
					a[k][j] = temp;
				}
				temp = b[i];
				b[i] = b[j];
				b[j] = temp;
				pivot = a[i][i];
			}
			// Scales equation i so unknown i has coefficient 1, then removes that unknown from
			// every other equation, leaving a diagonal system whose right side is the solution.
			for (j = 0; j < n; j++)
				a[j][i] = a[j][i] / pivot;
			b[i] /= pivot;
			// eliminate unknown i from all other equations
			for (j = 0; j < n; j++)
			{
				if (j != i)
				{
					factor = a[i][j];
					for (k = 0; k < n; k++)
						a[k][j] -= factor * a[k][i];
					b[j] -= factor * b[i];
				}
			}
		}
		return (b);
	}
	 
 public feTangent getTangentAt(FigEd fe, fePoint mouseDown)
{
FigBase.PD("=======getTangentAt: pt="+mouseDown);
FigBase.PD("=======getTangentAt: pt.GetX()="+mouseDown.GetX());
	// The helper point lies one unit to the right and slope units up, so the line through it and
	// the click has the curve's slope at that x.
	fePointDrawn pt2 = new fePointDrawn(null, mouseDown.GetX()+1.0, mouseDown.GetY() + getSlopeAt(mouseDown.GetX()));
	pt2.HideWhite();
	feTangent f = new feTangent( mouseDown, pt2,
	mouseDown.GetX(),mouseDown.GetY(), pt2.GetX(), pt2.GetY());
	return f;
}
	
	public double getSlopeAt(double x)
	{
		double m = 0.0;
		if (v.size() == 2)  // linear, so easy m to calculate
		{
			fePoint pt1 = (fePoint) v.elementAt(0);
			fePoint pt2 = (fePoint) v.elementAt(1);
			m = ( (pt2.GetY()-pt1.GetY()) / (pt2.GetX()-pt1.GetX()) );
			return m;
		}
		int n = c.length;
		
		// Differentiates term by term: c[q]·x^(n-1-q) gives c[q]·(n-1-q)·x^(n-2-q), and the
		// constant c[n-1] drops out. For c = {1,0,1} at x=2 the result is 4.
		for (int q = n-2; q >= 0; q--)
		m = m + ( c[q] * (n-1-q) * (Math.pow(x,(n-2-q))) );
		return m;
	}

	public double getValueAt(double x)
	{ 
		try
		{	
			// Unless a Pack switch routes two points to c, they use the line through them; for
			// (0,0),(2,4) at x=1 the result is 2.
			if (!Pack.removeFix("fix0356") && v.size() == 2) // then linear
			{
				fePoint pt1 = (fePoint) v.elementAt(0);
				fePoint pt2 = (fePoint) v.elementAt(1);
				//y=mx+b
				return ( (x-pt2.GetX()) * (pt1.GetY()-pt2.GetY()) /
		    			(pt1.GetX()-pt2.GetX()) + pt2.GetY());
			}
			else
			{
				int n = c.length;
				double sum = c[n-1];
				int i;
				for (i = n-2; i >= 0; i--)
				  sum = sum + (c[i]*Math.pow(x,n-1-i));
				return(sum);
			}
		}
		catch (Exception e)
		{
			// Any exception, such as c not yet computed, yields NaN.
			return Double.NaN;
		}
	}

	private double round(double d)
	{
		return ((double) (Math.round(d*100.0)) / 100.0);
	}

	public char GetZoneSignature(double vx, double vy)
	{
		// Hidden elements give a blank. Otherwise the result is 'X' within 1e-7 of the curve, 'A'
		// when the curve is above vy, and 'C' when it is below.
		if ( isHideGray || isHideWhite)
			return ' ';
		// curve/line is > than point if y is greater
		if (Math.abs(getValueAt(vx)-vy) < 0.0000001)
			return ('X');
		if ( getValueAt(vx) > vy)
			return ( 'A');
		return ('C');
	}

	// used for checking which zones are empty
	// = one of the possible 3 signs for the object is not
	// included in any of the Region* expressions
	public void addZoneLabel(Vector vZones)
	{
		if (isHideGray || isHideWhite)
			return;
		vZones.addElement(GetLabel());
	}
	
	public double getValueAt(double x, double xx, double yy, double x3, double y3)
	{
		// y=mx+b on the line through (xx,yy) and (x3,y3)
		double m = (y3-yy)/(x3-xx);
		double b = ((yy) - (m*xx));
		return m*x + b;
	}	

	public void setLeftAsymptote(boolean isLeft)
	{	isLeftAsymptote = isLeft;	}
	public void setRightAsymptote(boolean isRight)
	{	isRightAsymptote = isRight;	}

	public void addPoint(fe f)
	{
		v.addElement(f);
		// Refits at once so c includes the new point; a point that repeats an existing x is
		// dropped by Recalc.
		Recalc();
	}

} // end Polynomial
