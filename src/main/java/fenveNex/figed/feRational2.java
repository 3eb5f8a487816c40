/*
 * Models and draws a rational curve y = (A·x² + B·x + C) / (D·x + E) together with its vertical
 * asymptote x = k1 and its slanted asymptote, and can add a second branch that uses C2 in place of
 * C. Setters fill the coefficients, anchor points and mode fields, and Recalc rescales everything
 * so that D is 1 and derives k1. Draw calls Recalc before it plots, so the fields that
 * GetZoneSignature, GetCloserPoint and the asymptote tests read are normally the normalised ones.
 * Drawing, hit-testing and zone tests all sample the curve once per screen column and convert
 * between screen and grid coordinates through theApplet.FigureElements.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

class feRational2 extends fe
{
	protected boolean noZoneOutside = false;
	protected boolean noZoneInside = false;

	/**
	 * Coefficients of numerator and denominator; the defaults (A=1, B=0, C=1, D=1, E=0) give y =
	 * (x² + 1) / x.
	 */
	protected double A = 1;
	protected double B;
	protected double C = 1;
	/**
	 * NaN means there is no second branch; GetC2 then falls back to C, and the recall text leaves
	 * C2 out.
	 */
	protected double C2 = Double.NaN;
	protected double D = 1;
	protected double E;
	/**
	 * Anchor points (a0,b0), (a1,b1) and (a2,b2), each NaN until set. Draw reads a0/b0 as a
	 * vertex, as the start of the slanted asymptote, or as the x of a vertical line when D is 0;
	 * a2/b2 are tested for lying on the asymptotes.
	 */
	protected double a0 = Double.NaN;
	protected double b0 = Double.NaN;
	protected double a1 = Double.NaN;
	protected double b1 = Double.NaN;
	protected double a2 = Double.NaN;
	protected double b2 = Double.NaN;
	/**
	 * x of the vertical asymptote, where D·x + E is 0; Recalc sets it and the per-branch side
	 * limits are measured from it.
	 */
	protected double k1 = Double.NaN;
	/**
	 * Chooses which asymptotes Draw adds after the curve: -1 both, -2 vertical and usually
	 * slanted, -3 slanted then vertical, -4 the same plus a marker at (a0,b0).
	 */
	protected double firstAsmyptote = -1;

	protected boolean drawMe = true;

	/**
	 * Drawing stage: in tool style 2, stages 1 to 3 draw only asymptotes, and stage 4 (and stage 0
	 * unless the Pack check passes) keeps the current pen color.
	 */
	protected int stage;
	/**
	 * Side of k1 on which the first branch is plotted and searched: 0 both sides, 1 left only, 2
	 * right only; drawGraph2 does the same for the C2 branch.
	 */
	protected int drawGraph;
	protected int drawGraph2;

	public feRational2()
	{
		super();
	}

	public feRational2(FigEd pfigEd, double A, double B, double C,
		double D, double E)
	{
		super();

		theApplet = pfigEd;

		this.A = A;
		this.B = B;
		this.C = C;
		this.D = D;
		this.E = E;
	}

	/**
	 * When reallyClone is set and a twin exists, the twin is refilled in place instead of
	 * allocating a new element. Only the coefficients, C2, the branch selectors and the applet are
	 * copied here; anchor points, k1, stage and asymptote mode stay as they already are on the
	 * target.
	 */
	public fe getClone(boolean reallyClone)
	{
		feRational2 cloneRational = (reallyClone) && (twinBrother != null) ?
				(feRational2) twinBrother : new feRational2();

		clone(cloneRational, reallyClone);

		cloneRational.A = this.A;
		cloneRational.B = this.B;
		cloneRational.C = this.C;
		cloneRational.C2 = this.C2;
		cloneRational.D = this.D;
		cloneRational.E = this.E;

		cloneRational.drawGraph = this.drawGraph;
		cloneRational.drawGraph2 = this.drawGraph2;
		cloneRational.theApplet = this.theApplet;

		return cloneRational;
	}

	public void ReplaceReferences(fe elementToRemove, fe elementToInsert)
	{
	}

	public void SetA(double A)
	{
		this.A = A;
	}

	public void SetB(double B)
	{
		this.B = B;
	}

	public void SetC(double C)
	{
		this.C = C;
	}

	public void SetC2(double C2)
	{
		this.C2 = C2;
	}

	public void SetD(double D)
	{
		this.D = D;
	}

	public void SetE(double E)
	{
		this.E = E;
	}

	public void SetStage(int stage)
	{
		this.stage = stage;
	}

	public void SetA0(double a0)
	{
		this.a0 = a0;
	}

	public void SetB0(double b0)
	{
		this.b0 = b0;
	}

	public void SetA1(double a1)
	{
		this.a1 = a1;
	}

	public void SetB1(double b1)
	{
		this.b1 = b1;
	}

	public void SetA2(double a2)
	{
		this.a2 = a2;
	}

	public void SetB2(double b2)
	{
		this.b2 = b2;
	}

	public void SetK1(double k1)
	{
		this.k1 = k1;
	}

	public double GetA()
	{
		return this.A;
	}

	public double GetB()
	{
		return this.B;
	}

	public double GetC()
	{
		return this.C;
	}

	public double GetD()
	{
		return this.D;
	}

	public double GetE()
	{
		return this.E;
	}

	/**
	 * Returns C when no second branch is set, so callers always get a usable constant term.
	 */
	public double GetC2()
	{
		if (Double.isNaN(C2))
			return this.C;
		return this.C2;
	}

	public int GetDrawGraph()
	{
		return this.drawGraph;
	}

	public int GetDrawGraph2()
	{
		return this.drawGraph2;
	}

	public int GetStage()
	{
		return this.stage;
	}

	/**
	 * These six setters pick the branch side through the same 0/1/2 codes that Draw,
	 * GetCloserPoint and GetZoneSignature test.
	 */
	public void drawLeft()
	{
		drawGraph = 1;
	}

	public void drawRight()
	{
		drawGraph = 2;
	}

	public void drawBoth()
	{
		drawGraph = 0;
	}

	public void drawLeft2()
	{
		drawGraph2 = 1;
	}

	public void drawRight2()
	{
		drawGraph2 = 2;
	}

	public void drawBoth2()
	{
		drawGraph2 = 0;
	}

	public void SetFirstAsmyptote(double val)
	{
		this.firstAsmyptote = val;
	}

	public final double GetM(double webx, double weby)
	{
		return 0;
	}

	public int GetType()
	{
		return 48;
	}

	public void SetDraw(boolean draw)
	{
		this.drawMe = draw;
	}

	/**
	 * Dividing every coefficient by D leaves the same curve with D equal to 1. For example, A=2,
	 * B=4, C=6, D=2, E=-2 becomes A=1, B=2, C=3, D=1, E=-1, and then k1 = 1.
	 */
	public void Recalc()
	{
		if (D != 1)
		{
			A /= D;
			B /= D;

			if ((theApplet.Rational2ToolStyle == 2)
				&& (!Double.isNaN(C2)))
			{
				// C2 is rescaled only in tool style 2 and only when a second branch exists; a NaN
				// C2 is left untouched.
				C2 /= D;
			}

			C /= D;

			E /= D;
			D = 1;
		}

		// k1 is recomputed on every call, so it follows any later change to E.
		if (D != 0)
			k1 = (-E) / D;
	}

	public void LongLine(int X, int Y)
	{
	}

	public void Readjust(ContainerFE Readjusted)
	{
	}

	public void ApplyReadjust()
	{
	}

	public void ParseAddListIds(ContainerFE Readjusted)
	{
		ListIds = null;
	}

	public void PrintFigureElement(ContainerFE ParentCollection)
	{
		if (theLabel != null)
			System.out.print(theLabel + "[" + GetID() + "]=");
		else
			System.out.print(GetID() + "=");

		System.out.println("Rational2 (" + ") at (" + "A=" + A
				+ ",B=" + B + ",C=" + C + ",D=" + D + ",E=" + E
				+ ",C2=" + (Double.isNaN(C2) ? C : C2)
				+ ",drawGraph=" + drawGraph + ",drawGraph2="
				+ drawGraph2 + ");");
	}

	/**
	 * Writes NAME=value pairs that ParseInstanciation reads back. C2 is emitted only when set, so
	 * a missing second branch stays NaN after recall.
	 */
	public String PrintFigureElementForRecall(ContainerFE ParentCollection)
	{
		String theString = "";

		theString += "Rational2 (" + "" + ")" + " at (" + "A=" + A
				+ ",B=" + B + ",C=" + C + ",D=" + D + ",E=" + E
				+ (Double.isNaN(C2) ? "" : ",C2=" + C2)
				+ ",drawGraph=" + drawGraph + ",drawGraph2="
				+ drawGraph2 + ")";
		return theString;
	}

	public boolean isRational2()
	{
		return true;
	}

	public void ReplaceElement(fe feOld, fe feNew)
	{
	}

	public boolean isBasedOn(fe fe)
	{
		return false;
	}

	public boolean isBasedFarOn(fe fe)
	{
		return false;
	}

	public boolean isBasedOnNothing()
	{
		return true;
	}

	public void ParseReconstruct(ContainerFE thefigure, int Width,
		int Height)
	{
		IsReconstructed = true;
	}

	public void Reconstruct(ContainerFE thefigure, int Width, int Height)
	{
		IsReconstructed = true;
	}

	public void Move(ContainerFE ListRefElements, int Width, int Height)
	{
		IsReconstructed = true;
	}

	public fePoint GetNewPoint(double position)
	{
		return null;
	}

	public double GetPosition(double webx, double weby)
	{
		return 0;
	}

	/**
	 * Returns the squared distance to the nearest sampled curve point, not the plain distance.
	 */
	public double GetDistanceTo(double x, double y)
	{
		fePoint RefPoint = GetCloserPoint(x, y);

		if (RefPoint != null)
		{
			return (x - RefPoint.GetX()) * (x - RefPoint.GetX())
				+ (y - RefPoint.GetY()) * (y - RefPoint.GetY());
		}

		return 1000;
	}

	public fePoint GetCloserPoint(double x, double y)
	{
		fePoint RefPoint = new fePoint();
		GetCloserPoint(RefPoint, x, y);
		return (RefPoint);
	}

	public fePoint GetCloserPointOld(double X, double Y)
	{
		return GetCloserPoint(X, Y);
	}

	/**
	 * Brute-force search: it samples the curve at every screen column, converts each sample to a
	 * screen y, and keeps the sample nearest (X,Y). fp starts at (0,0), which remains the result
	 * if no column beats the initial bound.
	 */
	public void GetCloserPoint(fePoint fp, double X, double Y)
	{
		fp.SetX(0);
		fp.SetY(0);

		double bestDistance = 9999999;
		fePoint mouseP = new fePoint(X, Y);

		// Tool style 2 can have two branches, each limited to one side of k1; other styles search
		// only the C branch across the full width.
		if (theApplet.Rational2ToolStyle == 2)
		{

			for (int clink = 0; clink < 2; clink++)
			{
				int xStart = 0;
				int xEnd = 0;
				int drawMe = 0;
				int isGraph2 = 0;

				if (clink == 0)
				{
					xEnd = theApplet.mySize().width;
					drawMe = 1;

					// drawGraph 2 starts the scan at k1's screen column, and drawGraph 1 stops it
					// there. With k1 = 1 mapping to column 300, drawGraph 1 scans columns 0 to
					// 299.
					if (drawGraph == 2)xStart = (int) theApplet.FigureElements
						.ToCoordScreenX(k1);
					else if (drawGraph == 1)xEnd = (int) theApplet.FigureElements
						.ToCoordScreenX(k1);
				}
				else if (clink == 1)
				{
					// The second pass runs only when a C2 branch exists; otherwise drawMe stays 0
					// and the pass is skipped.
					if (Double.isNaN(C2) == false)
					{
						xEnd = theApplet.mySize().width;
						drawMe = 1;
						isGraph2 = 1;

						if (drawGraph2 == 2)xStart = (int) theApplet.FigureElements
							.ToCoordScreenX(k1);
						else if (drawGraph2 == 1)xEnd = (int) theApplet.FigureElements
							.ToCoordScreenX(k1);
					}
				}

				if (drawMe == 0)
					continue;

				// Each screen column is one sample, so the result is exact in x to one pixel at
				// most.
				for (double newX = xStart; newX < xEnd; newX += 1)
				{
					double newY = calcScreenY(newX);

					if (isGraph2 == 1)
					{
						newY = calcScreenY2(newX);
					}

					double distance = mouseP.GetDistanceTo(newX, newY);

					if (distance < bestDistance)
					{
						bestDistance = distance;
						fp.SetX(newX);
						fp.SetY(newY);
					}
				}
			}
		}
		else
		{
			// The single-branch case scans every column with no asymptote split.
			for (double newX = 0; newX < theApplet.mySize().width; newX++)
			{
				double newY = calcScreenY(newX);

				double distance = mouseP.GetDistanceTo(newX, newY);

				if (distance < bestDistance)
				{
					bestDistance = distance;
					fp.SetX(newX);
					fp.SetY(newY);
				}
			}
		}
	}

	/**
	 * Clamps a grid y to the values of the screen rows just below the bottom (height + 1) and just
	 * above the top (-1). Near an asymptote, huge or infinite values then map to points slightly
	 * off screen instead of overflowing the screen conversion.
	 */
	protected double makeYInRange(double newY)
	{
		double y;

		// A row further down the screen has a smaller grid y, so this bound is the lower limit and
		// the one at row -1 is the upper limit.
		y = theApplet.FigureElements.ToCoordGridY(theApplet.mySize().height + 1);

		if (newY < y)
			newY = y;

		y = theApplet.FigureElements.ToCoordGridY(-1);

		if (newY > y)
			newY = y;

		return newY;
	}

	/**
	 * Draws only when drawMe is set. A zero D draws vertical lines and returns. Otherwise it
	 * normalises, plots the curve (dashed or solid, one or two branches), then draws the
	 * asymptotes chosen by firstAsmyptote.
	 */
	public void Draw(FigEd pfigEd, Graphics g, int HugeFactor)
	{
		if (drawMe == false)
			return;

		int webwidth = pfigEd.mySize().width;
		int webheight = pfigEd.mySize().height;

		// With D zero the expression is not a rational curve in this form, so only
		// three-pixel-wide dashed vertical lines at a0 and at k1 are drawn, plus the optional
		// (a0,b0) marker.
		if (D == 0)
		{
			feLine lineAsymptote = new feLine(null, null, null, null, pfigEd.FigureElements
				.ToCoordScreenX(a0) + 1,
				0,
				pfigEd.FigureElements
				.ToCoordScreenX(a0) + 1,
				webheight,
				pfigEd);
			lineAsymptote.isBroken = true;
			lineAsymptote.Draw(pfigEd, g, 1);

			feLine lineAsymptote1 = new feLine(null, null, null, null, pfigEd.FigureElements
				.ToCoordScreenX(a0) - 1,
				0,
				pfigEd.FigureElements
				.ToCoordScreenX(a0) - 1,
				webheight,
				pfigEd);
			lineAsymptote1.isBroken = true;
			lineAsymptote1.Draw(pfigEd, g, 1);

			feLine lineAsymptote2 = new feLine(null, null, null, null, pfigEd.FigureElements
				.ToCoordScreenX(a0),
				0,
				pfigEd.FigureElements
				.ToCoordScreenX(a0),
				webheight,
				pfigEd);
			lineAsymptote2.isBroken = true;
			lineAsymptote2.Draw(pfigEd, g, 1);

			if ((firstAsmyptote == -4) && (!Double.isNaN(a0))
				&& (!Double.isNaN(b0)))
			{
				fePoint p = new fePoint(
					theApplet.FigureElements
					.ToCoordScreenX(a0),
					theApplet.FigureElements
					.ToCoordScreenY(b0));
				p.Draw(pfigEd, g, 2);
			}

			// Only the lines at k1 are gray; the lines at a0 keep the color already set on g.
			g.setColor(Color.gray);

			feLine lineAsymptote3 = new feLine(null, null, null, null, pfigEd.FigureElements
				.ToCoordScreenX(k1) + 1,
				0,
				pfigEd.FigureElements
				.ToCoordScreenX(k1) + 1,
				webheight,
				pfigEd);
			lineAsymptote3.isBroken = true;
			lineAsymptote3.Draw(pfigEd, g, 1);

			feLine lineAsymptote4 = new feLine(null, null, null, null, pfigEd.FigureElements
				.ToCoordScreenX(k1) - 1,
				0,
				pfigEd.FigureElements
				.ToCoordScreenX(k1) - 1,
				webheight,
				pfigEd);
			lineAsymptote4.isBroken = true;
			lineAsymptote4.Draw(pfigEd, g, 1);

			feLine lineAsymptote5 = new feLine(null, null, null, null, pfigEd.FigureElements
				.ToCoordScreenX(k1),
				0,
				pfigEd.FigureElements
				.ToCoordScreenX(k1),
				webheight,
				pfigEd);
			lineAsymptote5.isBroken = true;
			lineAsymptote5.Draw(pfigEd, g, 1);

			return;
		}

		this.theApplet = pfigEd;

		// Draw returned above when D was 0, so Recalc always finds a non-zero D here and leaves D
		// equal to 1. The asymptote formulas below rely on that.
		Recalc();

		// In tool style 2, stages 1 to 3 skip the curve entirely and only the asymptote section at
		// the end runs.
		if (!((theApplet.Rational2ToolStyle == 2)
			&& ((stage == 1) || (stage == 2)
			|| (stage == 3))))
		{
			// The curve is skipped when (a2,b2) is set and either lies on the vertical asymptote
			// or lies exactly on the line through (a1,b1) and (a0,b0). Both tests use exact
			// floating-point equality.
			boolean isA2OnCurve = false;

			// determine A2's intercept...
			if ((Double.isNaN(a2) == false) && (Double.isNaN(b2) == false))
			{
				if ((Double.isNaN(k1) == false) && (a2 == k1))
				{
					// vert. asymptote
					isA2OnCurve = true;
				}
				else if (Double.isNaN(a0) == false
					&& Double.isNaN(b0) == false
					&& Double.isNaN(a1) == false
					&& Double.isNaN(b1) == false)
				{
					// collinear?
					double rightSlope = (a2 - a1) / (a0 - a1)
						* (b0 - b1) + b1;
					// rightSlope is the y of that line at x = a2, obtained by linear interpolation
					// between the two anchors.
					isA2OnCurve = (b2 == rightSlope);
				}
			}

			if (isA2OnCurve == false)
			{
				// now we draw carefully the rational function
				Vector openPoints = new Vector();
				// Open points are collected once per Draw, so a segment that starts inside one can
				// be left out and the point stays visibly hollow.
				ContainerFEIterator figIterator = theApplet.FigureElements.getIterator();

				while (figIterator.isLast() == false)
				{
					if ((figIterator.Current().isPoint())
						&& (((fePoint) figIterator.Current()).type
						.equalsIgnoreCase("open")))
					{
						openPoints.addElement((fePoint) figIterator.Current());
					}
					figIterator.Next();
				}

				// Remembers the color in effect before the first branch changes it; the second
				// branch is drawn in that saved color.
				Color crtColor = g.getColor();

				// dashed curve
				if (isBroken)
				{
					// Dashed mode: the same two-branch loop as the solid mode, but it alternates
					// drawn and skipped runs by accumulated screen length.
					for (int clink = 0; clink < 2; clink++)
					{
						int xStart = 1;
						int xEnd = webwidth;
						int drawMe = 0;
						int isGraph2 = 0;

						if (clink == 1)
						{
							if ((theApplet.Rational2ToolStyle == 2)
								&& (Double.isNaN(C2) == false))
							{
								g.setColor(crtColor);

								// Side limits for the C2 branch use drawGraph2 with the same 1 =
								// left of k1, 2 = right of k1 meaning.
								if (drawGraph2 == 1)xEnd = (int) theApplet.FigureElements
									.ToCoordScreenX(k1);
								else if (drawGraph2 == 2)xStart = (int) theApplet.FigureElements
									.ToCoordScreenX(k1);

								drawMe = 1;
								isGraph2 = 1;
							}
						}
						else
						{
							// The first branch switches to the pen color except in stage 4, and
							// except in stage 0 when the Pack check returns false.
							if ((stage != 4)
								&&((Pack.removeFix("feature0181a"))
								||(stage != 0))
								)
							{
								g.setColor(theApplet.colorPen);
							}

							drawMe = 1;
							if (theApplet.Rational2ToolStyle == 2)
							{
								if (drawGraph == 1)xEnd = (int) theApplet.FigureElements.ToCoordScreenX(
									k1);
								else if (drawGraph == 2)xStart = (int) theApplet.FigureElements.ToCoordScreenX(
									k1);
							}
						}

						if (drawMe == 1)
						{
							// lastX/lastY hold the previous sample in grid units; each loop step
							// draws from it to the new sample.
							double lastX = theApplet.FigureElements.ToCoordGridX(xStart);
							double lastY = calcY(lastX);

							if (isGraph2 == 1)
							{
								lastY = calcY2(lastX);
							}

							// Dash state starts in a drawn run with zero length, so each branch
							// begins with a visible dash.
							boolean isWhiteSegment = true;
							int partialSum = 0;

							for (int crtX = xStart; crtX <= xEnd; crtX++)
							{
								double newX = theApplet.FigureElements.ToCoordGridX(
									crtX);
								double newY = calcY(newX);

								if (isGraph2 == 1)
								{
									newY = calcY2(newX);
								}

								// Both ends are clamped on every step because lastY may come from
								// an unclamped calcY on the first iteration.
								newY = makeYInRange(newY);
								lastY = makeYInRange(lastY);

								double sX1 = theApplet.FigureElements.ToCoordScreenX(lastX);
								double sX2 = theApplet.FigureElements.ToCoordScreenX(newX);
								double sY1 = theApplet.FigureElements.ToCoordScreenY(lastY);
								double sY2 = theApplet.FigureElements.ToCoordScreenY(newY);
								boolean drawSegment;

								// A drawn run lasts until partialSum reaches BrokenLength, and a
								// gap lasts until it reaches BrokenSpace. The switching step
								// resets the counter and is itself hidden when a run ends and
								// drawn when a gap ends.
								if (isWhiteSegment == true)
								{
									if (partialSum < BrokenLength)
									{
										drawSegment = true;
									}
									else
									{
										partialSum = 0;
										drawSegment = false;
										isWhiteSegment = false;
									}
								}
								else
								{
									if (partialSum < BrokenSpace)
									{
										drawSegment = false;
									}
									else
									{
										partialSum = 0;
										drawSegment = true;
										isWhiteSegment = true;
									}
								}

								if (drawSegment == true)
								{
									// Checks only the segment start against each open point's
									// radius, using squared distance against squared radius.
									boolean isOnOpenPoint = false;

									for (int i = 0;
										(i < openPoints.size()) && (isOnOpenPoint == false); i++)
									{
										fePoint fp = (fePoint) openPoints.elementAt(i);
										double distance = fp.GetDistanceTo(sX1, sY1);

										if (distance < Math.pow(fp.GetRadius(), 2))
										{
											isOnOpenPoint = true;
										}
									}

									// A jump of half the screen height or more between
									// neighbouring columns means the sample crossed the vertical
									// asymptote, so no connecting stroke is drawn.
									if ((isOnOpenPoint == false)
										&& (Math.abs(sY1 - sY2) < webheight / 2))
									{
										theApplet.drawLine(g, sX1, sY1, sX2, sY2);

										// HugeFactor thickens the stroke with copies shifted one
										// pixel further right each time, plus a variant whose
										// start is one pixel lower.
										for (int linkHuge = 2; linkHuge <= HugeFactor; linkHuge++)
										{
											theApplet.drawLine(g, sX1 + (linkHuge - 1), sY1, sX2
												+ (linkHuge - 1), sY2);
											theApplet.drawLine(g, sX1 + (linkHuge - 1), sY1 + 1, sX2
												+ (linkHuge - 1), sY2);
										}
									}
								}

								// partialSum is an int, so the compound assignment truncates the
								// total. A flat one-pixel step adds 1 and a steep step adds its
								// rounded-down length; with BrokenLength 5, about five flat pixels
								// are drawn before a gap.
								partialSum += Math.sqrt(
									(sX2 - sX1) * (sX2 - sX1)
									+ (sY2 - sY1) * (sY2 - sY1));

								lastX = newX;
								lastY = newY;
							}
						}
					}
				}
				else
				{
					// Here we have control on curve having some saws...
					// we skip the segments starting on open points
					for (int clink = 0; clink < 2; clink++)
					{
						// Solid mode: the same branch and side selection as above, but every
						// segment is drawn unless it starts on an open point or spans an
						// asymptote.
						int xStart = 0;
						int xEnd = webwidth;
						int drawMe = 0;
						int isGraph2 = 0;

						if (clink == 1)
						{
							if ((theApplet.Rational2ToolStyle == 2)
								&& (Double.isNaN(C2) == false))
							{
								g.setColor(crtColor);

								if (drawGraph2 == 1)xEnd = (int) theApplet.FigureElements
									.ToCoordScreenX(k1);
								else if (drawGraph2 == 2)xStart = (int) theApplet.FigureElements
									.ToCoordScreenX(k1);

								drawMe = 1;
								isGraph2 = 1;
							}
						}
						else
						{
							if ((stage != 4)
								&& ((Pack.removeFix("feature0181a"))
								|| (stage != 0))
								)
							{
								g.setColor(theApplet.colorPen);
							}

							drawMe = 1;
							if (theApplet.Rational2ToolStyle == 2)
							{
								if (drawGraph == 1)xEnd = (int) theApplet.FigureElements.ToCoordScreenX(
									k1);
								else if (drawGraph == 2)xStart = (int) theApplet.FigureElements.ToCoordScreenX(
									k1);
							}
						}

						if (drawMe == 1)
						{
							double lastX = theApplet.FigureElements.ToCoordGridX(xStart);
							double lastY = calcY(lastX);

							if (isGraph2 == 1)
							{
								lastY = calcY2(lastX);
							}

							// The loop starts one column past xStart because lastX already holds
							// column xStart.
							for (int crtX = xStart + 1; crtX <= xEnd; crtX++)
							{
								double newX = theApplet.FigureElements.ToCoordGridX(crtX);
								double newY = calcY(newX);

								if (isGraph2 == 1)
								{
									newY = calcY2(newX);
								}

								newY = makeYInRange(newY);
								lastY = makeYInRange(lastY);

								double sY1 = theApplet.FigureElements.ToCoordScreenY(lastY);
								double sY2 = theApplet.FigureElements.ToCoordScreenY(newY);
								double sX1 = theApplet.FigureElements.ToCoordScreenX(lastX);
								double sX2 = theApplet.FigureElements.ToCoordScreenX(newX);
								boolean isOnOpenPoint = false;

								for (int j = 0; (j < openPoints.size()) && (isOnOpenPoint == false);
									j++)
								{
									fePoint fp = (fePoint) openPoints.elementAt(j);
									double distance = fp.GetDistanceTo(sX1, sY1);

									if (distance < Math.pow(fp.GetRadius(), 2))
									{
										isOnOpenPoint = true;
									}
								}

								// The solid mode allows jumps up to the full screen height, a
								// looser limit than the dashed mode's half height.
								if ((isOnOpenPoint == false) && (Math.abs(sY1 - sY2) < webheight))
								{
									theApplet.drawLine(g, sX1, sY1, sX2, sY2);

									for (int linkHuge = 2; linkHuge <= HugeFactor; linkHuge++)
									{
										theApplet.drawLine(g, sX1 + (linkHuge - 1), sY1, sX2
											+ (linkHuge - 1), sY2);
										theApplet.drawLine(g, sX1 + (linkHuge - 1), sY1 + 1, sX2
											+ (linkHuge - 1), sY2);
									}
								}

								lastX = newX;
								lastY = newY;
							}
						}
					}
				}

			}
		}

		// The slanted asymptote starts at (a0,b0) when both are set. Otherwise it starts at x = 0,
		// where the line y = (A/D)·x + B/D − A·E/D equals B/D − A·E/D.
		double leftYAs = b0;
		double leftXAs = a0;

		if ((Double.isNaN(leftYAs) == true) || (Double.isNaN(leftXAs) == true))
		{
			leftXAs = 0;
			leftYAs = B / D - A * E / D;
		}

		// The left and right ends start at the same point and are walked apart in 10-unit grid
		// steps along slope A/D.
		double rightXAs = leftXAs;
		double rightYAs = leftYAs;
		double minGridX = theApplet.FigureElements.ToCoordGridX(0);
		double maxGridX = theApplet.FigureElements.ToCoordGridX(webwidth);
		double minGridY = theApplet.FigureElements.ToCoordGridY(webheight);
		double maxGridY = theApplet.FigureElements.ToCoordGridY(0);

		// do-while moves each end at least once, then stops at the first step outside the visible
		// x range or y range. For A=1, B=0, E=2 from (0,−2): (−10,−12), (−20,−22), … until
		// outside.
		do
		{
			leftXAs = leftXAs - 10;
			leftYAs = leftYAs - 10 * (A / D);
		}
		while ((leftXAs >= minGridX) && (leftYAs >= minGridY)
			&& (leftYAs <= maxGridY));

		do
		{
			rightXAs = rightXAs + 10;
			rightYAs = rightYAs + 10 * (A / D);
		}
		while ((rightXAs <= maxGridX) && (rightYAs >= minGridY)
			&& (rightYAs <= maxGridY));

		// asymptotes
		if (firstAsmyptote == -1)
		{
			// Mode -1 draws the gray vertical asymptote at x = −E, which equals k1 because D is 1
			// here, and then the slanted one; each is three lines one pixel apart for thickness.
			g.setColor(Color.gray);
						
			feLine lineAsymptote = new feLine(null, null, null, null, theApplet.FigureElements
				.ToCoordScreenX(-E) + 1,
				0,
				theApplet.FigureElements
				.ToCoordScreenX(-E) + 1,
				webheight,
				theApplet);
			lineAsymptote.isBroken = true;
			lineAsymptote.Draw(theApplet, g, 1);

			feLine lineAsymptote1 = new feLine(null, null, null, null, theApplet.FigureElements
				.ToCoordScreenX(-E) - 1,
				0,
				theApplet.FigureElements
				.ToCoordScreenX(-E) - 1,
				webheight,
				theApplet);
			lineAsymptote1.isBroken = true;
			lineAsymptote1.Draw(theApplet, g, 1);

			feLine lineAsymptote2 = new feLine(null, null, null, null, theApplet.FigureElements
				.ToCoordScreenX(-E),
				0,
				theApplet.FigureElements
				.ToCoordScreenX(-E),
				webheight,
				theApplet);
			lineAsymptote2.isBroken = true;
			lineAsymptote2.Draw(theApplet, g, 1);
			
			feLine lineAsymptote3 = new feLine(null, null, null, null, theApplet.FigureElements
				.ToCoordScreenX(leftXAs),
				theApplet.FigureElements
				.ToCoordScreenY(leftYAs) + 1,
				theApplet.FigureElements
				.ToCoordScreenX(rightXAs),
				theApplet.FigureElements
				.ToCoordScreenY(rightYAs) + 1,
				theApplet);
			lineAsymptote3.isBroken = true;
			lineAsymptote3.Draw(theApplet, g, 1);

			feLine lineAsymptote4 = new feLine(null, null, null, null, theApplet.FigureElements
				.ToCoordScreenX(leftXAs),
				theApplet.FigureElements
				.ToCoordScreenY(leftYAs) - 1,
				theApplet.FigureElements
				.ToCoordScreenX(rightXAs),
				theApplet.FigureElements
				.ToCoordScreenY(rightYAs) - 1,
				theApplet);
			lineAsymptote4.isBroken = true;
			lineAsymptote4.Draw(theApplet, g, 1);

			feLine lineAsymptote5 = new feLine(null, null, null, null, theApplet.FigureElements
				.ToCoordScreenX(leftXAs),
				theApplet.FigureElements
				.ToCoordScreenY(leftYAs),
				theApplet.FigureElements
				.ToCoordScreenX(rightXAs),
				theApplet.FigureElements
				.ToCoordScreenY(rightYAs),
				theApplet);
			lineAsymptote5.isBroken = true;
			lineAsymptote5.Draw(theApplet, g, 1);
		}
		else if (firstAsmyptote == -2)
		{
				
			// Mode -2 draws the vertical asymptote in the current color, and draws the gray
			// slanted one except in tool style 2 stage 1.
			feLine lineAsymptote = new feLine(null, null, null, null, theApplet.FigureElements
				.ToCoordScreenX(-E) + 1,
				0,
				theApplet.FigureElements
				.ToCoordScreenX(-E) + 1,
				webheight,
				theApplet);
			lineAsymptote.isBroken = true;
			lineAsymptote.Draw(theApplet, g, 1);

			feLine lineAsymptote1 = new feLine(null, null, null, null, theApplet.FigureElements
				.ToCoordScreenX(-E) - 1,
				0,
				theApplet.FigureElements
				.ToCoordScreenX(-E) - 1,
				webheight,
				theApplet);
			lineAsymptote1.isBroken = true;
			lineAsymptote1.Draw(theApplet, g, 1);

			feLine lineAsymptote2 = new feLine(null, null, null, null, theApplet.FigureElements
				.ToCoordScreenX(-E),
				0,
				theApplet.FigureElements
				.ToCoordScreenX(-E),
				webheight,
				theApplet);
			lineAsymptote2.isBroken = true;
			lineAsymptote2.Draw(theApplet, g, 1);

			if ((theApplet.Rational2ToolStyle == 2)
				&& (stage == 1))
			{
			}
			else
			{
				g.setColor(Color.gray);
								
				feLine lineAsymptote3 = new feLine(null, null, null, null,  theApplet.FigureElements
					.ToCoordScreenX(leftXAs),
					theApplet.FigureElements
					.ToCoordScreenY(leftYAs) + 1,
					theApplet.FigureElements
					.ToCoordScreenX(rightXAs),
					theApplet.FigureElements
					.ToCoordScreenY(rightYAs) + 1,
					theApplet);
				lineAsymptote3.isBroken = true;
				lineAsymptote3.Draw(theApplet, g, 1);

				feLine lineAsymptote4 = new feLine(null, null, null, null, theApplet.FigureElements
					.ToCoordScreenX(leftXAs),
					theApplet.FigureElements
					.ToCoordScreenY(leftYAs) - 1,
					theApplet.FigureElements
					.ToCoordScreenX(rightXAs),
					theApplet.FigureElements
					.ToCoordScreenY(rightYAs) - 1,
					theApplet);
				lineAsymptote4.isBroken = true;
				lineAsymptote4.Draw(theApplet, g, 1);

				feLine lineAsymptote5 = new feLine(null, null, null, null, theApplet.FigureElements
					.ToCoordScreenX(leftXAs),
					theApplet.FigureElements
					.ToCoordScreenY(leftYAs),
					theApplet.FigureElements
					.ToCoordScreenX(rightXAs),
					theApplet.FigureElements
					.ToCoordScreenY(rightYAs),
					theApplet);
				lineAsymptote5.isBroken = true;
				lineAsymptote5.Draw(theApplet, g, 1);
			}
		}
		else if ((firstAsmyptote == -3) || (firstAsmyptote == -4))
		{
			// We write the slanted asymptote
			feLine lineAsymptote = new feLine(null, null, null, null, theApplet.FigureElements
				.ToCoordScreenX(leftXAs),
				theApplet.FigureElements
				.ToCoordScreenY(leftYAs) + 1,
				theApplet.FigureElements
				.ToCoordScreenX(rightXAs),
				theApplet.FigureElements
				.ToCoordScreenY(rightYAs) + 1,
				theApplet);
			// Modes -3 and -4 draw the slanted asymptote first in the current color, then switch
			// to gray for the vertical one.
			lineAsymptote.isBroken = true;
			lineAsymptote.Draw(theApplet, g, 1);

			feLine lineAsymptote1 = new feLine(null, null, null, null, theApplet.FigureElements
				.ToCoordScreenX(leftXAs),
				theApplet.FigureElements
				.ToCoordScreenY(leftYAs) - 1,
				theApplet.FigureElements
				.ToCoordScreenX(rightXAs),
				theApplet.FigureElements
				.ToCoordScreenY(rightYAs) - 1,
				theApplet);
			lineAsymptote1.isBroken = true;
			lineAsymptote1.Draw(theApplet, g, 1);

			feLine lineAsymptote2 = new feLine(null, null, null, null, theApplet.FigureElements
				.ToCoordScreenX(leftXAs),
				theApplet.FigureElements
				.ToCoordScreenY(leftYAs),
				theApplet.FigureElements
				.ToCoordScreenX(rightXAs),
				theApplet.FigureElements
				.ToCoordScreenY(rightYAs),
				theApplet);
			lineAsymptote2.isBroken = true;
			lineAsymptote2.Draw(theApplet, g, 1);

			// Mode -4 also marks (a0,b0) when both coordinates are known.
			if ((firstAsmyptote == -4)
				&& (Double.isNaN(a0) == false)
				&& (Double.isNaN(b0) == false))
			{
				// we know the vertex
				fePoint crtPoint = new fePoint(
					theApplet.FigureElements
					.ToCoordScreenX(a0),
					theApplet.FigureElements
					.ToCoordScreenY(b0));
				crtPoint.Draw(theApplet, g, 2);
			}

			// then, the vertical asymptote
			g.setColor(Color.gray);

			feLine lineAsymptote3 = new feLine(null, null, null, null, theApplet.FigureElements
				.ToCoordScreenX(-E) + 1,
				0,
				theApplet.FigureElements
				.ToCoordScreenX(-E) + 1,
				webheight,
				theApplet);
			lineAsymptote3.isBroken = true;
			lineAsymptote3.Draw(theApplet, g, 1);

			feLine lineAsymptote4 = new feLine(null, null, null, null, theApplet.FigureElements
				.ToCoordScreenX(-E) - 1,
				0,
				theApplet.FigureElements
				.ToCoordScreenX(-E) - 1,
				webheight,
				theApplet);
			lineAsymptote4.isBroken = true;
			lineAsymptote4.Draw(theApplet, g, 1);

			feLine lineAsymptote5 = new feLine(null, null, null, null, theApplet.FigureElements
				.ToCoordScreenX(-E),
				0,
				theApplet.FigureElements
				.ToCoordScreenX(-E),
				webheight,
				theApplet);
			lineAsymptote5.isBroken = true;
			lineAsymptote5.Draw(theApplet, g, 1);
		}
	}

	public feIntersection GetIntersections(fe Candidate, ContainerFE ParentCollection, boolean moreThanOne)
	{
		return null;
	}

	/**
	 * Two elements match only when the other element is also a rational and their A, B, C, D, C2
	 * and both side selectors are exactly equal.
	 */
	public boolean canExtend(fe E)
	{
		if (E.isRational2() == false)
			return false;
		feRational2 fll = (feRational2) E;

		if (this.A == fll.A &&
			this.B == fll.B &&
			this.C == fll.C &&
			this.D == fll.D &&
			this.C2 == fll.C2 &&
			this.drawGraph == fll.drawGraph &&
			this.drawGraph2 == fll.drawGraph2
			)
			return true;

		return false;
	}

	public void Extend(fe Candidate)
	{
	}

	/**
	 * Reads one NAME = number assignment; names are upper-cased first, so they are
	 * case-insensitive. drawGraph values are truncated to int, and DASHLENGTH/DASHSPACE set the
	 * dash lengths used by Draw.
	 */
	protected void ParseInstanciation(ParseRecall pr, ContainerFE IdList)
		{
		NextToken(pr);

		String opVar = new String(pr.sval.toUpperCase());

		NextToken(pr);

		if (pr.ttype != '=')
		{
			ParseError(pr, "'=' expected");
		}

		NextNumber(pr);

		double valueDouble = parseValue(pr);

		if (opVar.equals("A"))
			this.A = valueDouble;
		else if (opVar.equals("B"))
			this.B = valueDouble;
		else if (opVar.equals("C"))
			this.C = valueDouble;
		else if (opVar.equals("C2"))
		{
			this.C2 = valueDouble;
		}
		else if (opVar.equals("D"))
			this.D = valueDouble;
		else if (opVar.equals("E"))
			this.E = valueDouble;
		else if (opVar.equals("DRAWGRAPH"))
			this.drawGraph = (int) valueDouble;
		else if (opVar.equals("DRAWGRAPH2"))
			this.drawGraph2 = (int) valueDouble;
		else if (opVar.equals("DASHLENGTH"))
			this.BrokenLength = valueDouble;
		else if (opVar.equals("DASHSPACE"))
			this.BrokenSpace = valueDouble;
		else
			ParseError(pr, "unexpected variable name");
	}

	protected boolean PointIsReallyOn(double x, double y)
	{
		return true;
	}

	/**
	 * Classifies a screen point as 'A', 'B' or 'C' relative to the curve, or ' ' when the element
	 * is hidden. x and y are screen coordinates and are converted to grid units for comparison
	 * with the branch values at that x.
	 */
	public char GetZoneSignature(double x, double y)
	{
		if (isHideGray || isHideWhite)
			return ' ';

		double gridX = theApplet.FigureElements.ToCoordGridX(
			x);
		double gridY = theApplet.FigureElements.ToCoordGridY(
			y);

		// The two-branch rules apply only in tool style 2 with both branches limited to one side;
		// every other case uses the single-curve rule below.
		if ((theApplet.Rational2ToolStyle == 2)
			&& (drawGraph != 0)
			&& (drawGraph2 != 0))
		{
			double branch1_y = calcY(gridX);
			double branch2_y = calcY2(gridX);

			// With both branches on the same side, a point on the other side of k1 is 'C'.
			// Otherwise the answer depends on which side of the slanted asymptote each branch
			// lies.
			if (drawGraph == drawGraph2)
			{
				// && binds tighter than ||, so this reads (drawGraph 1 and x right of k1) or
				// (drawGraph 2 and x left of k1), comparing screen x values.
				if (((drawGraph == 1)
					&& (x > theApplet.FigureElements.
					ToCoordScreenX(k1)))
					|| (drawGraph == 2)
					&& (x < theApplet.FigureElements.
					ToCoordScreenX(
					k1)))
				{
					return 'C';
				}
				else if ((isAboveSlantedAsmyptote(gridX, branch1_y) == false)
					&& (isAboveSlantedAsmyptote(gridX, branch2_y)
					== true))
				{
					// Here branch 1 lies below the asymptote and branch 2 above it: below branch 1
					// is 'A', above branch 2 is 'B', and between them is 'C'.
					if (gridY < branch1_y)
						return 'A';
					else if (gridY > branch2_y)
						return 'B';
					else
						return 'C';
				}
				else if ((isAboveSlantedAsmyptote(gridX, branch1_y)
					== true)
					&& (isAboveSlantedAsmyptote(gridX, branch2_y)
					== false))
				{
					if (gridY > branch1_y)
						return 'A';
					else if (gridY < branch2_y)
						return 'B';
					else
						return 'C';
				}
				else if ((isAboveSlantedAsmyptote(gridX, branch1_y)
					== true)
					&& (isAboveSlantedAsmyptote(gridX, branch2_y)
					== true))
				{
					// With both branches above the asymptote, a point above both is 'A', a point
					// between them is 'B', and anything else is 'C'; the next case mirrors this
					// below the asymptote.
					if ((gridY > branch1_y) && (gridY > branch2_y))
						return 'A';
					else if (((gridY < branch1_y) && (gridY > branch2_y))
						|| (((gridY > branch1_y)
						&& (gridY < branch2_y))))
					{
						return 'B';
					}
					else
						return 'C';
				}
				else if ((isAboveSlantedAsmyptote(gridX, branch1_y)
					== false)
					&& (isAboveSlantedAsmyptote(gridX, branch2_y)
					== false))
				{
					if ((gridY < branch1_y) && (gridY < branch2_y))
						return 'A';
					else if (((gridY < branch1_y)
						&& (gridY > branch2_y))
						|| (((gridY > branch1_y)
						&& (gridY < branch2_y))))
					{
						return 'B';
					}
					else
						return 'C';
				}
			}
			else if (gridX < (-E) / D)
			{
				// Branches on opposite sides: left of the vertical asymptote only the left-limited
				// branch counts, and a point beyond it, away from the slanted asymptote, is 'A'.
				if (drawGraph == 1)
				{
					if ((isAboveSlantedAsmyptote(gridX, branch1_y)
						== true)
						&& (gridY > branch1_y)
						|| (isAboveSlantedAsmyptote(gridX,
						branch1_y) == false)
						&& (gridY < branch1_y))
					{
						return 'A';
					}
					else
						return 'C';
				}
				else if (drawGraph2 == 1)
				{
					if ((isAboveSlantedAsmyptote(gridX, branch2_y)
						== true)
						&& (gridY > branch2_y)
						|| (isAboveSlantedAsmyptote(gridX,
						branch2_y) == false)
						&& (gridY < branch2_y))
					{
						return 'A';
					}
					else
						return 'C';
				}
			}
			else
			{
				// Right of the vertical asymptote the right-limited branch counts, and a point
				// beyond it is 'B'.
				if (drawGraph == 2)
				{
					if ((isAboveSlantedAsmyptote(gridX, branch1_y)
						== true)
						&& (gridY > branch1_y)
						|| (isAboveSlantedAsmyptote(gridX,
						branch1_y) == false)
						&& (gridY < branch1_y))
					{
						return 'B';
					}
					else
						return 'C';
				}
				else if (drawGraph2 == 2)
				{
					if ((isAboveSlantedAsmyptote(gridX, branch2_y)
						== true)
						&& (gridY > branch2_y)
						|| (isAboveSlantedAsmyptote(gridX,
						branch2_y) == false)
						&& (gridY < branch2_y))
					{
						return 'B';
					}
					else
						return 'C';
				}
			}
		}
		else
		{
			double funcY = calcY(gridX);

			// Single curve: right of x = −E/D a point above the curve is 'A', and left of it a
			// point below the curve is 'B'; a negative C swaps above and below. For y = 1/x, at x
			// = 2 the curve is at 0.5, so grid y = 1 gives 'A'.
			if (C < 0)
			{
				if (gridX > (-E) / D)
				{
					if (gridY < funcY)
						return ('A');
				}
				else
				{
					if (gridY > funcY)
						return ('B');
				}
			}
			else
			{
				if (gridX > (-E) / D)
				{
					if (gridY > funcY)
						return ('A');
				}
				else
				{
					if (gridY < funcY)
						return ('B');
				}
			}
		}

		return ('C');
	}

	public void addZoneLabel(Vector hover)
	{
		if (isHideGray || isHideWhite)
			return;

		hover.addElement(GetLabel());
	}

	public void NoZoneOutside()
	{
		this.noZoneOutside = true;
	}

	public void NoZoneInside()
	{
		this.noZoneInside = true;
	}

	/**
	 * Solves y = (A·x² + B·x + C)/(D·x + E) for x at a screen row and returns the screen x values
	 * as strings: one when A is 0, two roots otherwise. Negative discriminants give NaN entries.
	 */
	public Vector GetZoneXIntercept(double y)
	{
		double gridY = theApplet.FigureElements.ToCoordGridY(y);
		Vector retVector = new Vector();

		// With A = 0 the equation (B − y·D)·x + (C − y·E) = 0 is linear.
		if (A == 0)
		{
			retVector.addElement(String.valueOf(
				theApplet.FigureElements.
				ToCoordScreenX(calcX(gridY))));
		}
		else
		{
			double x1 = theApplet.FigureElements.
				ToCoordScreenX(calcX1(gridY));
			double x2 = theApplet.FigureElements.
				ToCoordScreenX(calcX2(gridY));

			retVector.addElement(String.valueOf(x1));
			retVector.addElement(String.valueOf(x2));
		}

		return retVector;
	}

	protected double calcX(double y)
	{
		return ((C - y * E) / (D * y - B));
	}

	/**
	 * calcX1 and calcX2 apply the quadratic formula to A·x² + (B − y·D)·x + (C − y·E) = 0, with
	 * the + and − roots respectively.
	 */
	protected double calcX1(double y)
	{
		return ((-B + y * D +
				Math.sqrt(Math.pow(B - y * D, 2.0) -
				4.0 * A *
				(C - y * E))) / 2.0 / A);
	}

	protected double calcX2(double y)
	{
		return ((-B + y * D -
				Math.sqrt(Math.pow(B - y * D, 2.0) -
				4.0 * A *
				(C - y * E))) / 2.0 / A);
	}

	/**
	 * Evaluated directly, so x = −E/D gives an infinite or NaN value; makeYInRange and the jump
	 * checks in Draw absorb this.
	 */
	protected double calcY(double x)
	{
		return ((A * x * x + B * x + C) / (D * x + E));
	}

	protected double calcY2(double x)
	{
		return ((A * x * x + B * x + C2) / (D * x + E));
	}

	/**
	 * Maps a screen column to grid x, evaluates the curve, and returns the screen y; calcScreenY2
	 * does the same for the C2 branch.
	 */
	protected double calcScreenY(double x)
	{
		double newX = theApplet.FigureElements.
			ToCoordGridX(x);

		return theApplet.FigureElements.ToCoordScreenY(calcY(newX));
	}

	protected double calcScreenY2(double x)
	{
		double newX = theApplet.FigureElements.
			ToCoordGridX(x);

		return theApplet.FigureElements.ToCoordScreenY(calcY2(newX));
	}

	protected boolean isAboveSlantedAsmyptote(double x, double y)
	{
		// The slanted asymptote is the quotient of the polynomial division, which is A/D·x + B/D −
		// A·E/D² in general. This formula matches it once Recalc has made D equal to 1.
		double slantedAsmY = A / D * x + B / D -
			A * E / D;

		if (y > slantedAsmY)
			return true;
		else
			return false;
	}
}
