/*
 * Keeps a filled, axis-aligned rectangle element whose corners are either free coordinates or
 * taken from two other elements. Loading runs in order: ParseInstanciation reads keyword
 * assignments one at a time, ParseAddListIds turns the listed labels into fe1 and fe2, and
 * ParseReconstruct then places each corner. A tied corner comes from GetNewPoint(pos1 or pos2) on
 * its element after that element is rebuilt; an unset free corner gets a random position. The
 * corner fields x1..y2 are shared by every method, and -1000 marks a coordinate not yet given.
 * Draw fills and outlines the box, and GetCloserPoint, GetDistanceTo and GetZoneSignature sort
 * points as on the border, inside or outside.
 */
package fenveNex.figed;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Filled rectangle with its sides along the axes, between the opposite corners (x1,y1) and
 * (x2,y2). A corner comes from fe1 or fe2 when that element is non-null, otherwise from its own
 * coordinates. The fill is bgColorElement.
 */
class feFullRect extends fe
{
	/**
	 * Source elements for corner 1 and corner 2; null means the corner is free and uses its own
	 * x/y fields.
	 */
	protected fe fe1, fe2;
	protected double x1, y1, x2, y2;
	/**
	 * Positions handed to GetNewPoint of fe1 and fe2 when the corners are rebuilt; getClone copies
	 * them.
	 */
	protected double pos1, pos2;
	/**
	 * -1 means Draw keeps the caller's line width; any other value is also written to the recall
	 * text.
	 */
	protected int borderThickness = -1;
	/**
	 * When true, Draw skips the fill and only strokes the outline; it is saved as nofill=true.
	 */
	protected boolean noFill = false;

	public feFullRect(FigEd tmpApplet)
	{
		super();
		theApplet = tmpApplet;
		// -1000 marks a coordinate that was never given
		x1 = y1 = x2 = y2 = -1000;
	}

	/**
	 * With twinCall set and a twin present, the twin object is overwritten instead of a new one
	 * being made. super.clone copies the base fields first, then the corner fields follow. fe1 and
	 * fe2 are copied as references, so the copy shares its source elements.
	 */
	public fe getClone(boolean twinCall)
	{
		feFullRect r;

		if (twinCall && twinBrother != null)
			r = (feFullRect)twinBrother;
		else
			r = new feFullRect(theApplet);
		super.clone(r, twinCall);
		r.fe1 = fe1; r.fe2 = fe2;
		r.x1 = x1; r.y1 = y1; r.x2 = x2; r.y2 = y2;
		r.pos1 = pos1; r.pos2 = pos2;
		r.borderThickness = borderThickness;
		r.noFill = noFill;
		return r;
	}

	public void ReplaceReferences(fe ancien, fe remplacant)
	{
		// Only fe1 and fe2 can refer to other elements, so ReplaceElement covers every reference.
		ReplaceElement(ancien, remplacant);
	}

	public int GetType() { return TYPE_FULLRECT; }

	public boolean isFullRect() { return true; }

	public final double GetX1() { return x1; }
	public final double GetY1() { return y1; }
	public final double GetX2() { return x2; }
	public final double GetY2() { return y2; }

	public fe GetFE1() { return fe1; }
	public fe GetFE2() { return fe2; }

	public final int GetBorderThickness() { return borderThickness; }

	/**
	 * No line equation or other value is cached from the corners, so there is nothing to
	 * recompute.
	 */
	public void Recalc() { }

	public double GetM(double fx, double fy) { return 0; }

	// Corners of the drawn rectangle
	private double Left() { return Math.min(x1, x2); }
	private double Right() { return Math.max(x1, x2); }
	private double Top() { return Math.min(y1, y2); }
	private double Bottom() { return Math.max(y1, y2); }

	/******************************************************************
	 * Parsing and printing
	 ******************************************************************/
	protected void ParseInstanciation(ParseRecall rcall, ContainerFE fels)
	{
		// The name is upper-cased, so keywords are matched without regard to case; the form is
		// NAME = number.
		NextToken(rcall); String vari = new String(rcall.sval.toUpperCase()); NextToken(rcall);
		if (rcall.ttype != '=') ParseError(rcall, "\'=\' expected");
		NextNumber(rcall); double cnt = parseValue(rcall);

		// Once both coordinates of a corner are known they are converted together
		if (vari.equals("X1")) {
			// Example "x1=2,y1=3": X1 sees y1 still -1000 and stores the raw 2; Y1 then sees x1=2
			// and rotates (2,3) into screen units as one pair. If Y1 comes first, the conversion
			// happens here instead.
			if (y1 != -1000) { x1 = fels.ToCoordScreenXRotate(cnt, y1); y1 = fels.ToCoordScreenYRotate(cnt, y1); }
			else x1 = cnt;
		} else if (vari.equals("Y1")) {
			// y1 is computed before x1 is overwritten, because both rotations need the raw grid
			// x1.
			if (x1 != -1000) { y1 = fels.ToCoordScreenYRotate(x1, cnt); x1 = fels.ToCoordScreenXRotate(x1, cnt); }
			else y1 = cnt;
		} else if (vari.equals("X2")) {
			if (y2 != -1000) { x2 = fels.ToCoordScreenXRotate(cnt, y2); y2 = fels.ToCoordScreenYRotate(cnt, y2); }
			else x2 = cnt;
		} else if (vari.equals("Y2")) {
			if (x2 != -1000) { y2 = fels.ToCoordScreenYRotate(x2, cnt); x2 = fels.ToCoordScreenXRotate(x2, cnt); }
			else y2 = cnt;
		}
		else if (vari.equals("DASHLENGTH")) BrokenLength = cnt;
		else if (vari.equals("DASHSPACE")) BrokenSpace = cnt;
		else if (vari.equals("BORDERTHICKNESS")) borderThickness = (int)cnt;
		else if (vari.equals("NOFILL")) noFill = rcall.sval.equalsIgnoreCase("true");
		else ParseError(rcall, "unexpected variable name");
	}

	/**
	 * The two listed labels are the corners; "-" means a free corner.
	 */
	public void ParseAddListIds(ContainerFE fels)
	{
		// A missing list means no corner is tied. Clearing ListIds afterwards makes a second call
		// do nothing.
		if (ListIds == null)
			return;
		fe1 = GetListElement(fels, 0);
		fe2 = GetListElement(fels, 1);
		ListIds = null;
	}

	private fe GetListElement(ContainerFE fels, int i)
	{
		// An index past the end of the list, or the entry "-", leaves that corner free.
		if (ListIds.size() <= i || ListIds.elementAt(i).equals("-"))
			return null;
		return fels.GetElementByLabelCheck((String)ListIds.elementAt(i));
	}

	/**
	 * Gives the same token that GetListElement reads back: "-" for none, the label when there is
	 * one, or else the numeric ID.
	 */
	private String RefName(fe f)
	{
		if (f == null) return "-";
		if (f.theLabel != null) return f.theLabel;
		return Integer.toString(f.GetID());
	}

	public void PrintFigureElement(ContainerFE fels)
	{
		if (theLabel != null)
			System.out.print(theLabel + "[" + GetID() + "]=");
		else
			System.out.print(GetID() + "=");
		System.out.print("FullRect (" + RefName(fe1) + "," + RefName(fe2) + ")");
		System.out.println(" at (x1=" + fels.ToCoordGridX(x1) + ",y1=" + fels.ToCoordGridY(y1)
		                   + ",x2=" + fels.ToCoordGridX(x2) + ",y2=" + fels.ToCoordGridY(y2) + ");");
	}

	/**
	 * Example: fe1 set, fe2 null, not user-drawn, borderThickness 2 gives "FullRect (A,-) at
	 * (x2=..,y2=..,borderthickness=2)". A separating comma is added only when the at-text is not
	 * empty.
	 */
	public String PrintFigureElementForRecall(ContainerFE fels)
	{
		String out = "FullRect (" + RefName(fe1) + "," + RefName(fe2) + ")";
		// Coordinates are written only for free corners, or for both when the user drew it
		String at = "";
		if (fe1 == null || GetIsUserDrawn())
			at += "x1=" + fels.ToCoordGridX(x1) + ",y1=" + fels.ToCoordGridY(y1);
		if (fe2 == null || GetIsUserDrawn())
			at += (at.length() > 0 ? "," : "") + "x2=" + fels.ToCoordGridX(x2) + ",y2=" + fels.ToCoordGridY(y2);
		if (borderThickness != -1)
			at += (at.length() > 0 ? "," : "") + "borderthickness=" + borderThickness;
		if (noFill)
			at += (at.length() > 0 ? "," : "") + "nofill=true";
		// With both corners tied, default border and fill on, the "at" clause is left out.
		if (at.length() > 0)
			out += " at (" + at + ")";
		return out;
	}

	/******************************************************************
	 * References
	 ******************************************************************/
	public void ReplaceElement(fe ancien, fe nouv)
	{
		// Both slots are checked separately, so an element used for both corners is replaced in
		// both.
		if (fe1 == ancien) fe1 = nouv;
		if (fe2 == ancien) fe2 = nouv;
	}

	public boolean isBasedOn(fe fTmp)
	{
		// A null argument never matches, even though a free corner holds null.
		return fTmp != null && (fTmp == fe1 || fTmp == fe2);
	}

	/**
	 * Recurses through fe1 and fe2, so it also finds indirect dependencies.
	 */
	public boolean isBasedFarOn(fe fTmp)
	{
		if (isBasedOn(fTmp)) return true;
		if (fe1 != null && fe1.isBasedFarOn(fTmp)) return true;
		if (fe2 != null && fe2.isBasedFarOn(fTmp)) return true;
		return false;
	}

	public boolean isBasedOnNothing()
	{
		return fe1 == null && fe2 == null;
	}

	public void Readjust(ContainerFE fels)
	{ // Not Operational
	}

	public void ApplyReadjust()
	{ // Not Operational
	}

	/******************************************************************
	 * Reconstruction
	 ******************************************************************/
	public void ParseReconstruct(ContainerFE fels, int xSize, int ySize)
	{
		// Starts true and is set to false only when a referenced element cannot be rebuilt.
		// Dependencies are rebuilt first through recursion.
		IsReconstructed = true;
		if (fe1 != null) {
			if (!fe1.GetIsReconstructed()) fe1.ParseReconstruct(fels, xSize, ySize);
			// Checked again after the recursive call, because the element may still fail to
			// rebuild.
			if (fe1.GetIsReconstructed()) { fePoint fp = fe1.GetNewPoint(pos1); x1 = fp.GetX(); y1 = fp.GetY(); }
			else {
				// Coordinates already parsed are kept; only those still at -1000 get a random
				// position.
				if (x1 == -1000) x1 = fe.GetRandomPos(xSize);
				if (y1 == -1000) y1 = fe.GetRandomPos(ySize);
				IsReconstructed = false;
			}
		} else {
			if (x1 == -1000) x1 = fe.GetRandomPos(xSize);
			if (y1 == -1000) y1 = fe.GetRandomPos(ySize);
		}
		if (fe2 != null) {
			if (!fe2.GetIsReconstructed()) fe2.ParseReconstruct(fels, xSize, ySize);
			if (fe2.GetIsReconstructed()) { fePoint fp = fe2.GetNewPoint(pos2); x2 = fp.GetX(); y2 = fp.GetY(); }
			else {
				if (x2 == -1000) x2 = fe.GetRandomPos(xSize);
				if (y2 == -1000) y2 = fe.GetRandomPos(ySize);
				IsReconstructed = false;
			}
		} else {
			if (x2 == -1000) x2 = fe.GetRandomPos(xSize);
			if (y2 == -1000) y2 = fe.GetRandomPos(ySize);
		}
	}

	public void Reconstruct(ContainerFE fels, int xIm, int yIm)
	{
		// Dependencies are rebuilt before either corner is read. Free corners keep their current
		// values here.
		IsReconstructed = true;
		if (fe1 != null && !fe1.GetIsReconstructed()) fe1.Reconstruct(fels, xIm, yIm);
		if (fe2 != null && !fe2.GetIsReconstructed()) fe2.Reconstruct(fels, xIm, yIm);
		if (fe1 != null) {
			if (fe1.GetIsReconstructed()) { fePoint fp = fe1.GetNewPoint(pos1); x1 = fp.GetX(); y1 = fp.GetY(); }
			else IsReconstructed = false;
		}
		if (fe2 != null) {
			if (fe2.GetIsReconstructed()) { fePoint fp = fe2.GetNewPoint(pos2); x2 = fp.GetX(); y2 = fp.GetY(); }
			else IsReconstructed = false;
		}
	}

	public void Move(ContainerFE fels, int xIm, int yIm)
	{
		// Unlike Reconstruct, a dependency that stays unbuilt does not clear IsReconstructed; its
		// corner simply keeps its old position.
		IsReconstructed = true;
		if (fe1 != null && !fe1.GetIsReconstructed()) fe1.Move(fels, xIm, yIm);
		if (fe2 != null && !fe2.GetIsReconstructed()) fe2.Move(fels, xIm, yIm);
		if (fe1 != null && fe1.GetIsReconstructed()) { fePoint fp = fe1.GetNewPoint(pos1); x1 = fp.GetX(); y1 = fp.GetY(); }
		if (fe2 != null && fe2.GetIsReconstructed()) { fePoint fp = fe2.GetNewPoint(pos2); x2 = fp.GetX(); y2 = fp.GetY(); }
	}

	public fePoint GetNewPoint(double posn)
	{ // Not Operational
		return new fePoint(0, 0);
	}

	public double GetPosition(double fx, double fy) { return 0; }

	public boolean canExtend(fe fTmp) { return false; }

	public void Extend(fe fTmp)
	{ // Not Operational
	}

	/******************************************************************
	 * Distances
	 ******************************************************************/
	public fePoint GetCloserPointOld(double fx, double fy)
	{
		fePoint p = new fePoint();
		GetCloserPoint(p, fx, fy);
		return p;
	}

	/**
	 * The nearest point of the border.
	 */
	public void GetCloserPoint(fePoint fpRet, double fx, double fy)
	{
		// Clamping into the box gives the nearest border point for any point outside or on the
		// border. Example: box 0..10 by 0..4 and point (12,2) gives (10,2).
		double l = Left(), r = Right(), t = Top(), b = Bottom();
		double cx = Math.max(l, Math.min(r, fx)), cy = Math.max(t, Math.min(b, fy));
		// A point strictly inside is moved to the nearest side. Example: (3,1) gives dl=3, dr=7,
		// dt=1, db=3, so cy=0 and the result is (3,0). Ties go to left, then right, then top, then
		// bottom.
		if (cx > l && cx < r && cy > t && cy < b) {
			// inside: go to the nearest side
			double dl = cx - l, dr = r - cx, dt = cy - t, db = b - cy;
			double d = Math.min(Math.min(dl, dr), Math.min(dt, db));
			if (d == dl) cx = l;
			else if (d == dr) cx = r;
			else if (d == dt) cy = t;
			else cy = b;
		}
		fpRet.SetX(cx);
		fpRet.SetY(cy);
	}

	public double GetDistanceTo(double fx, double fy)
	{
		fePoint p = GetCloserPointOld(fx, fy);
		// Returns the squared distance, not the distance.
		return (fx - p.GetX()) * (fx - p.GetX()) + (fy - p.GetY()) * (fy - p.GetY());
	}

	protected boolean PointIsReallyOn(double fx, double fy)
	{
		// The limit applies to the squared distance, so a point counts as on the border only
		// within 0.001.
		return GetDistanceTo(fx, fy) < 0.000001;
	}

	public feIntersection GetIntersections(fe f1, ContainerFE parentCnt, boolean isNearEnough)
	{ return null; }

	/******************************************************************
	 * Drawing
	 ******************************************************************/
	// Draws a dashed segment from (ax,ay) to (bx,by), in screen units
	private void drawBrokenLine(FigEd fels, Graphics g, double ax, double ay, double bx, double by)
	{
		// Dashes start every BrokenLength+BrokenSpace along the segment, and the last one is
		// clipped to the length. Example: length 10, dash 3, space 2 gives 0-3 and 5-8. The guard
		// stops a zero step from looping forever.
		double len = Math.sqrt((bx - ax) * (bx - ax) + (by - ay) * (by - ay));
		if (len == 0 || BrokenLength + BrokenSpace <= 0) return;
		double ux = (bx - ax) / len, uy = (by - ay) / len;
		for (double s = 0; s < len; s += BrokenLength + BrokenSpace) {
			double e = Math.min(s + BrokenLength, len);
			fels.drawLine(g, ax + s * ux, ay + s * uy, ax + e * ux, ay + e * uy);
		}
	}

	public void Draw(FigEd fels, Graphics g, int taille)
	{
		// A border thickness of zero or more overrides the caller's line width
		if (borderThickness >= 0) taille = borderThickness;
		// Corners go to screen units first. The swaps that follow keep l<=r and t<=b whatever
		// direction the mapping gives each axis.
		double l = fels.ddrawX(Left()), r = fels.ddrawX(Right());
		double t = fels.ddrawY(Top()), b = fels.ddrawY(Bottom());
		if (r < l) { double d = l; l = r; r = d; }
		if (b < t) { double d = t; t = b; b = d; }

		if (bgColorElement != null && !noFill) {
			Color c = g.getColor();
			// the fill already covers a solid outline of its own colour
			if (c == bgColorElement && !isBroken) taille = 0;
			g.setColor(bgColorElement);
			g.fillRect((int)Math.round(l), (int)Math.round(t), (int)Math.round(r - l), (int)Math.round(b - t));
			// Restores the caller's colour so the outline and later drawing are not painted in the
			// fill colour.
			g.setColor(c);
		}
		// A solid outline in the fill colour would not show, so the method returns early; in that
		// case xlbl and ylbl are not updated.
		if (g.getColor() == bgColorElement && !isBroken) return;

		// Draws taille nested outlines, each inset by k pixels; taille 3 gives insets 0, 1 and 2,
		// and taille 0 draws none.
		for (int k = 0; k < taille; k++) {
			// each extra pass moves the outline inward by one pixel
			double lk = l + k, rk = r - k, tk = t + k, bk = b - k;
			if (isBroken) {
				drawBrokenLine(fels, g, lk, tk, rk, tk);
				drawBrokenLine(fels, g, rk, tk, rk, bk);
				drawBrokenLine(fels, g, rk, bk, lk, bk);
				drawBrokenLine(fels, g, lk, bk, lk, tk);
			} else {
				fels.drawLine(g, lk, tk, rk, tk);
				fels.drawLine(g, rk, tk, rk, bk);
				fels.drawLine(g, rk, bk, lk, bk);
				fels.drawLine(g, lk, bk, lk, tk);
			}
		}
		// The label is anchored at the top-right corner in screen units.
		xlbl = (int)Math.round(r);
		ylbl = (int)Math.round(t);
	}

	/******************************************************************
	 * Zones
	 ******************************************************************/
	public char GetZoneSignature(double x, double y)
	{
		// 'X' on the border, 'B' inside and 'A' outside
		if (isHideGray || isHideWhite || isNotZone) return ' ';
		// The border test runs first. The inside test uses strict inequalities, so border points
		// cannot yield 'B'.
		if (PointIsReallyOn(x, y)) return 'X';
		if (x > Left() && x < Right() && y > Top() && y < Bottom()) return 'B';
		return 'A';
	}

	public void addZoneLabel(Vector theLabels)
	{
		if (isHideGray || isHideWhite) return;
		// Unlike GetZoneSignature, isNotZone is not checked here, so such an element still adds
		// its label.
		theLabels.addElement(GetLabel());
	}
}
