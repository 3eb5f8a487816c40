/*
 * Models a pair of vertical markers at screen x positions x1 and x2. They can be tied to two point
 * elements (fe1, fe2) that supply or receive those x positions, and to a function element (fep)
 * whose values at x1 and x2 are cached as screen y coordinates. Parsing fills x1, x2 and type
 * first, then ParseAddListIds resolves the three referenced elements. ParseReconstruct,
 * Reconstruct, Move and Recalc later rebuild those dependencies before reading them and then
 * refresh the cached y values. The type string decides whether the bound points sit on the axis
 * ("normal") or on the curve ("onfunction"), and "full" switches drawing to gray lines.
 */
package fenveNex.figed;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

public class feRange extends fe {
	/**
	 * fe1 and fe2 are the elements bound to the left and right markers and fep is the function;
	 * any of them may be null, which is written as "-" in the saved form.
	 */
	protected fe fe1, fe2, fep;
	/**
	 * x1 and x2 are screen x positions; y10 and y20 hold the screen y of grid y=0, and y11 and y21
	 * hold the screen y of fep's value at x1 and x2.
	 */
	protected double x1, x2, y10, y11, sx1, sy10, sy11, y20, y21, sx2, sy20, sy21;
	/**
	 * Compared ignoring case against "normal", "onfunction" and "full"; any other value skips both
	 * the point placement and the drawing branches.
	 */
	protected String type;

	public feRange(FigEd theApplet) {
		super();
		fe1 = fe2 = fep = null;
		// Placeholder positions until parsing or reconstruction sets them.
		x1 = x2 = -1000;
		type = "normal";
		this.theApplet = theApplet;
	}

	public fe getClone(boolean goToTwinIfExists) {
		// Reuses the existing twin when asked and one exists, otherwise builds a fresh instance;
		// referenced elements are copied as references, so the clone shares fe1, fe2 and fep with
		// this range.
		feRange FE1 = this;
		if (this.twinBrother != null && goToTwinIfExists)
			FE1 = (feRange) this.twinBrother;
		else
			FE1 = new feRange(theApplet);
		super.clone(FE1, goToTwinIfExists);
		FE1.fep = this.fep;
		FE1.fe1 = this.fe1;
		FE1.fe2 = this.fe2;
		FE1.x1 = this.x1;
		FE1.x2 = this.x2;
		FE1.y10 = this.y10;
		FE1.y11 = this.y11;
		FE1.y20 = this.y20;
		FE1.y21 = this.y21;
		FE1.sx1 = this.sx1;
		FE1.sy10 = this.sy10;
		FE1.sy11 = this.sy11;
		FE1.sx2 = this.sx2;
		FE1.sy20 = this.sy20;
		FE1.sy21 = this.sy21;
		FE1.type = this.type;
		return FE1;
	}

	public int GetType() {
		return 39;
	}

	public void Recalc() {
		// Does nothing unless fep is a function and the applet grid exists; fe1 and fe2 are then
		// cast to fePoint when they are set.
		if ((fep != null) && (fep.isFunction()) && (theApplet != null) && (theApplet.FigureElements != null)) {
			fep.Recalc();
			// Function values are taken at the grid x of each marker and converted back to screen
			// y; for example, a function value of 2 at x1 gives y11 = ToCoordScreenY(2).
			y11 = ((feFunction) fep).GetValue(theApplet.FigureElements.ToCoordGridX(x1));
			y10 = theApplet.FigureElements.ToCoordScreenY(0);
			y11 = theApplet.FigureElements.ToCoordScreenY(y11);
			y21 = ((feFunction) fep).GetValue(theApplet.FigureElements.ToCoordGridX(x2));
			y20 = theApplet.FigureElements.ToCoordScreenY(0);
			y21 = theApplet.FigureElements.ToCoordScreenY(y21);
			// The bound points follow the markers horizontally; their vertical placement depends
			// on type, and any other type leaves their y unchanged.
			if (fe1 != null)
				((fePoint) fe1).SetX(x1);
			if (fe2 != null)
				((fePoint) fe2).SetX(x2);
			if ((fe1 != null) && type.equalsIgnoreCase("normal"))
				((fePoint) fe1).SetY(theApplet.FigureElements.ToCoordScreenY(0));
			else if ((fe1 != null) && type.equalsIgnoreCase("onfunction")) {
				double I = theApplet.FigureElements
						.ToCoordScreenY(((feFunction) fep).GetValue(theApplet.FigureElements.ToCoordGridX(x1)));
				// If the curve's screen y lies beyond mouseY(0) or mouseY(appH), the point is
				// pinned at 0 or appH instead of following the curve.
				if (I < theApplet.mouseY(0))
					((fePoint) fe1).SetY(0);
				else if (I > theApplet.mouseY(theApplet.appH))
					((fePoint) fe1).SetY(theApplet.appH);
				else
					((fePoint) fe1).SetY(I);
			}
			if ((fe2 != null) && type.equalsIgnoreCase("normal"))
				((fePoint) fe2).SetY(theApplet.FigureElements.ToCoordScreenY(0));
			else if ((fe2 != null) && type.equalsIgnoreCase("onfunction")) {
				double I = theApplet.FigureElements
						.ToCoordScreenY(((feFunction) fep).GetValue(theApplet.FigureElements.ToCoordGridX(x2)));
				if (I < theApplet.mouseY(0))
					((fePoint) fe2).SetY(0);
				else if (I > theApplet.mouseY(theApplet.appH))
					((fePoint) fe2).SetY(theApplet.appH);
				else
					((fePoint) fe2).SetY(I);
			}
		}
	}

	protected void ParseInstanciation(ParseRecall p, ContainerFE CFE) {
		// Reads one assignment of the form NAME = value; the name is upper-cased, so X1, x1 and
		// Type are all accepted.
		NextToken(p);
		String Varname = new String((p.sval).toUpperCase());
		NextToken(p);
		if (p.ttype != '=') {
			ParseError(p, "'=' expected");
		}
		NextNumber(p);
		double value = parseValue(p);
		if (Varname.equals("TYPE")) {
			// The type text is taken from the token's string value after the value is parsed and
			// is upper-cased; comparisons elsewhere ignore case.
			type = p.sval.toUpperCase();
		} else if (Varname.equals("X1")) {
			// Saved coordinates are in grid units and are stored in screen units;
			// PrintFigureElementForRecall converts them back with ToCoordGridX.
			x1 = CFE.ToCoordScreenX(value);
		} else if (Varname.equals("X2")) {
			x2 = CFE.ToCoordScreenX(value);
		} else {
			ParseError(p, "unexpected variable name");
		}
	}

	/**
	 * The three parsed ids map in order to fe1, fe2 and fep, with "-" meaning none; ListIds is
	 * cleared afterwards, so this can run only once per parse.
	 */
	public void ParseAddListIds(ContainerFE CFE) {
		if (((String) ListIds.elementAt(0)).equals("-"))
			fe1 = null;
		else
			fe1 = CFE.GetElementByLabelCheck((String) ListIds.elementAt(0));
		if (((String) ListIds.elementAt(1)).equals("-"))
			fe2 = null;
		else
			fe2 = CFE.GetElementByLabelCheck((String) ListIds.elementAt(1));
		if (((String) ListIds.elementAt(2)).equals("-"))
			fep = null;
		else
			fep = CFE.GetElementByLabelCheck((String) ListIds.elementAt(2));
		ListIds = null;
		// Caches the y values right away so the range can be drawn before any recalculation; fep
		// is recalculated first so its values are current.
		if ((fep != null) && (fep.isFunction())) {
			fep.Recalc();
			y11 = ((feFunction) fep).GetValue(CFE.ToCoordGridX(x1));
			y10 = CFE.ToCoordScreenY(0);
			y11 = CFE.ToCoordScreenY(y11);
			y21 = ((feFunction) fep).GetValue(CFE.ToCoordGridX(x2));
			y20 = CFE.ToCoordScreenY(0);
			y21 = CFE.ToCoordScreenY(y21);
		}

	}

	public void PrintFigureElement(ContainerFE CFE) {

	}

	public String PrintFigureElementForRecall(ContainerFE CFE) {
		String spec = "";
		spec += "Range (";
		// Each reference is written by label, falling back to its id, or as "-" when absent, which
		// is the form ParseAddListIds reads back; for example "Range (A,B,f) at
		// (x1=-2.0,x2=3.0,type=`FULL`)".
		if (this.fe1 != null)
			if (fe1.theLabel != null)
				spec += fe1.theLabel;
			else
				spec += fe1.GetID();
		else
			spec += "-";
		spec += ",";
		if (this.fe2 != null)
			if (fe2.theLabel != null)
				spec += fe2.theLabel;
			else
				spec += fe2.GetID();
		else
			spec += "-";
		spec += ",";
		if (this.fep != null)
			if (fep.theLabel != null)
				spec += fep.theLabel;
			else
				spec += fep.GetID();
		else
			spec += "-";
		spec += ") at (x1=" + CFE.ToCoordGridX(x1);
		spec += ",x2=" + CFE.ToCoordGridX(x2);
		// A normal type is omitted because a new range starts as normal.
		if (!type.equalsIgnoreCase("normal"))
			spec += ",type=`" + type + "`";
		spec += ")";
		return spec;
	}

	public double GetX1() {
		return x1;
	}

	public double GetX2() {
		return x2;
	}

	public boolean isRange() {
		return true;
	}

	public void SetX1(double x) {
		x1 = x;
	}

	public void SetX2(double x) {
		x2 = x;
	}

	public fe GetFE1() {
		return fe1;
	}

	public void SetFE1(fe e) {
		fe1 = e;
	}

	public fe GetFE2() {
		return fe2;
	}

	public void SetFE2(fe e) {
		fe2 = e;
	}

	public fe GetFEP() {
		return fep;
	}

	public void SetFEP(fe e) {
		fep = e;
	}

	public void SetType(String t) {
		type = t;
	}

	public void ParseReconstruct(ContainerFE CFE, int width, int height) {

		// Marked reconstructed up front; any dependency that fails clears the flag, so
		// GetIsReconstructed reports the incomplete range.
		IsReconstructed = true;

		if (fe1 != null) {
			// The dependency is reconstructed before its new point is read, so x1 follows fe1's
			// current x.
			if (!fe1.GetIsReconstructed())
				fe1.ParseReconstruct(CFE, width, height);
			if (fe1.GetIsReconstructed()) {
				fePoint newPoint1 = fe1.GetNewPoint(0);
				x1 = newPoint1.GetX();
			} else {
				FigBase.PrintlnDebug("feLine::ParseReconstruct: couldn't reconstruct (fe1)!!");
				// A random position is chosen only while x1 still equals -1; any other value is
				// kept.
				if (x1 == -1)
					x1 = GetRandomPos(width);
				IsReconstructed = false;
			}
		} else {
			if (x1 == -1)
				x1 = GetRandomPos(width);
		}

		if (fe2 != null) {
			if (!fe2.GetIsReconstructed())
				fe2.ParseReconstruct(CFE, width, height);
			if (fe2.GetIsReconstructed()) {
				fePoint newPoint1 = fe2.GetNewPoint(0);
				x2 = newPoint1.GetX();
			} else {
				FigBase.PrintlnDebug("feLine::ParseReconstruct: couldn't reconstruct (fe1)!!");
				if (x2 == -1)
					x2 = GetRandomPos(width);
				IsReconstructed = false;
			}
		} else {
			if (x2 == -1)
				x2 = GetRandomPos(width);
		}

		// The y cache is refreshed only when fep itself was rebuilt; a failed fep leaves the old
		// values and clears the flag.
		if (fep != null) {
			if (!fep.GetIsReconstructed())
				fep.ParseReconstruct(CFE, width, height);
			if (fep.GetIsReconstructed()) {
				if (fep.isFunction())
					y11 = ((feFunction) fep).GetValue(CFE.ToCoordGridX(x1));
				y10 = CFE.ToCoordScreenY(0);
				y11 = CFE.ToCoordScreenY(y11);
				if (fep.isFunction())
					y21 = ((feFunction) fep).GetValue(CFE.ToCoordGridX(x2));
				y20 = CFE.ToCoordScreenY(0);
				y21 = CFE.ToCoordScreenY(y21);
			} else {
				FigBase.PrintlnDebug("fePointDrawn::ParseReconstruct: couldn't reconstruct (fep)!!");
				IsReconstructed = false;
			}
		}

	}

	public double GetM(double x, double y) {
		return 0;
	}

	public void Readjust(ContainerFE CFE) {

	}

	public void ApplyReadjust() {

	}

	public fePoint GetNewPoint(double Y) {
		return null;
	}

	public void ReplaceElement(fe FE1, fe FE2) {
		if (fe1 == FE1)
			fe1 = FE2;
		if (fe2 == FE1)
			fe2 = FE2;
		if (fep == FE1)
			fep = FE2;
	}

	public boolean isBasedOn(fe FE) {
		// Identity comparison: only these exact element objects count as direct dependencies.
		if ((FE == fep) || (FE == fe1) || (FE == fe2))
			return true;
		else
			return false;
	}

	public boolean isBasedOnNothing() {
		if ((fep == null) && (fe1 == null) && (fe2 == null))
			return true;
		else
			return false;
	}

	/**
	 * Walks the dependency graph recursively, returning true when FE is a direct reference or when
	 * any reference depends on it at any depth.
	 */
	public boolean isBasedFarOn(fe FE) {
		if (isBasedOn(FE))
			return true;
		boolean b0, b1, b2;
		b0 = b1 = b2 = false;
		if (fe1 != null)
			b0 = fe1.isBasedFarOn(FE);
		if (fe2 != null)
			b1 = fe2.isBasedFarOn(FE);
		if (fep != null)
			b2 = fep.isBasedFarOn(FE);
		if (b0 || b1 || b2)
			return true;
		else
			return false;
	}

	public void Reconstruct(ContainerFE CFE, int width, int height) {

		IsReconstructed = true;

		// Unlike ParseReconstruct, all three dependencies are rebuilt before any of them is read,
		// and a marker without a bound element always gets a new random x.
		if ((fe1 != null) && (!fe1.GetIsReconstructed()))
			fe1.Reconstruct(CFE, width, height);
		if ((fe2 != null) && (!fe2.GetIsReconstructed()))
			fe2.Reconstruct(CFE, width, height);
		if ((fep != null) && (!fep.GetIsReconstructed()))
			fep.Reconstruct(CFE, width, height);

		if (fe1 != null) {
			if (fe1.GetIsReconstructed()) {
				fePoint newPoint1 = fe1.GetNewPoint(0);
				x1 = newPoint1.GetX();
			} else {
				FigBase.PrintlnDebug("feLine::Reconstruct: couldn't reconstruct (fe1)!!");
				x1 = GetRandomPos(width);
				IsReconstructed = false;
			}
		} else
			x1 = GetRandomPos(width);
		if (fe2 != null) {
			if (fe2.GetIsReconstructed()) {
				fePoint newPoint1 = fe2.GetNewPoint(0);
				x2 = newPoint1.GetX();
			} else {
				FigBase.PrintlnDebug("feLine::Reconstruct: couldn't reconstruct (fe1)!!");
				x2 = GetRandomPos(width);
				IsReconstructed = false;
			}
		} else
			x2 = GetRandomPos(width);
		if ((fep != null)) {
			if (fep.GetIsReconstructed()) {
				if (fep.isFunction())
					y11 = ((feFunction) fep).GetValue(CFE.ToCoordGridX(x1));
				y10 = CFE.ToCoordScreenY(0);
				y11 = CFE.ToCoordScreenY(y11);
				if (fep.isFunction())
					y21 = ((feFunction) fep).GetValue(CFE.ToCoordGridX(x2));
				y20 = CFE.ToCoordScreenY(0);
				y21 = CFE.ToCoordScreenY(y21);
			} else {
				FigBase.PrintlnDebug("fePointDrawn::Reconstruct: couldn't reconstruct (fep)!!");
				IsReconstructed = false;
			}
		}
	}

	public void Move(ContainerFE CFE, int width, int height) {

		IsReconstructed = true;

		// Moves the dependencies first, then takes each marker's x from its point and keeps x1 no
		// greater than x2 by pushing the dragged point back.
		if ((fe1 != null) && (!fe1.GetIsReconstructed()))
			fe1.Move(CFE, width, height);
		if ((fe2 != null) && (!fe2.GetIsReconstructed()))
			fe2.Move(CFE, width, height);
		if ((fep != null) && (!fep.GetIsReconstructed()))
			fep.Move(CFE, width, height);

		// 1st point

		if ((fe1 != null) && (fe1.isPoint())) {
			if (fe1.GetIsReconstructed()) {
				fePoint newPoint1 = fe1.GetNewPoint(0);
				x1 = newPoint1.GetX();
			} // else changed nothing

			// Keeps the markers ordered: with x1=250 and x2=200, x1 becomes 200 and fe1 is moved
			// back onto it.
			if (x1 > x2) {
				x1 = x2;
				((fePoint) fe1).SetX(x1);
			}

			if (type.equalsIgnoreCase("normal"))
				((fePoint) fe1).SetY(CFE.ToCoordScreenY(0));
			else if (type.equalsIgnoreCase("onfunction")) {
				// In onfunction mode fep is cast to feFunction, so this type needs a function as
				// fep.
				double I = CFE.ToCoordScreenY(((feFunction) fep).GetValue(CFE.ToCoordGridX(x1)));
				// Clamps the point to the range between mouseY(0) and mouseY(height) when the
				// curve leaves it.
				if (I < theApplet.mouseY(0))
					((fePoint) fe1).SetY(theApplet.mouseY(0));
				else if (I > theApplet.mouseY(height))
					((fePoint) fe1).SetY(theApplet.mouseY(height));
				else
					((fePoint) fe1).SetY(I);
			}
		}

		// 2nd point

		if ((fe2 != null) && (fe2.isPoint())) {
			if (fe2.GetIsReconstructed()) {
				fePoint newPoint2 = fe2.GetNewPoint(0);
				x2 = newPoint2.GetX();
			} // else changed nothing

			// The second marker gives way in the other direction: if fe2 is dragged left of x1, x2
			// is raised to x1.
			if (x1 > x2) {
				x2 = x1;
				((fePoint) fe2).SetX(x2);
			}

			if (type.equalsIgnoreCase("normal"))
				((fePoint) fe2).SetY(CFE.ToCoordScreenY(0));
			else if (type.equalsIgnoreCase("onfunction")) {
				double I = CFE.ToCoordScreenY(((feFunction) fep).GetValue(CFE.ToCoordGridX(x2)));
				if (I < theApplet.mouseY(0))
					((fePoint) fe2).SetY(theApplet.mouseY(0));
				else if (I > theApplet.mouseY(height))
					((fePoint) fe2).SetY(theApplet.mouseY(height));
				else
					((fePoint) fe2).SetY(I);
			}
		}

		if ((fep != null)) {
			if (!fep.GetIsReconstructed())
				fep.Move(CFE, width, height);
			if (fep.GetIsReconstructed()) {
				if (fep.isFunction())
					y11 = ((feFunction) fep).GetValue(CFE.ToCoordGridX(x1));
				y10 = CFE.ToCoordScreenY(0);
				y11 = CFE.ToCoordScreenY(y11);
				if (fep.isFunction())
					y21 = ((feFunction) fep).GetValue(CFE.ToCoordGridX(x2));
				y20 = CFE.ToCoordScreenY(0);
				y21 = CFE.ToCoordScreenY(y21);
			}
		}
	}

	public double GetDistanceTo(double xpos, double ypos) {
		return 1000;
	}

	public fePoint GetCloserPointOld(double xpos, double ypos) {
		return null;
	}

	public void GetCloserPoint(fePoint p, double xpos, double ypos) {

	}

	public double GetPosition(double x, double y) {
		return 0;
	}

	public boolean canExtend(fe FE) {
		return false;
	}

	public void Extend(fe FE) {
	}

	public void Draw(FigEd theApplet, Graphics g, int byapp) {

		// Converts the stored screen coordinates to drawing coordinates through the applet.
		int cx1 = theApplet.drawX(x1), cx2 = theApplet.drawX(x2);
		int cy10 = theApplet.drawY(y10), cy20 = theApplet.drawY(y20);
		int cy11 = theApplet.drawY(y11), cy21 = theApplet.drawY(y21);

		if ((type.equalsIgnoreCase("normal")) || (type.equalsIgnoreCase("onfunction")))
			for (int k = 0; k < theApplet.appH; k += 20) {
				theApplet.drawLine(g, cx1, k, cx1, k + 12);
				theApplet.drawLine(g, cx2, k, cx2, k + 12);
			}
		if (type.equalsIgnoreCase("full")) {
			// Saves the caller's color and restores it after drawing in gray.
			Color c0 = g.getColor();
			g.setColor(new Color(0xA0, 0xA0, 0xA0));
			// Screen y grows downward, so cy10 > cy11 means the curve is above the axis; lines
			// then run from the axis to the bottom and from the curve to the top, leaving the
			// stretch between axis and curve open.
			if (cy10 > cy11) {
				theApplet.drawLine(g, cx1, cy10, cx1, theApplet.appH);
				theApplet.drawLine(g, cx1, cy11, cx1, 0);
			} else {
				theApplet.drawLine(g, cx1, cy10, cx1, 0);
				theApplet.drawLine(g, cx1, cy11, cx1, theApplet.appH);
			}
			if (cy20 > cy21) {
				theApplet.drawLine(g, cx2, cy20, cx2, theApplet.appH);
				theApplet.drawLine(g, cx2, cy21, cx2, 0);
			} else {
				theApplet.drawLine(g, cx2, cy20, cx2, 0);
				theApplet.drawLine(g, cx2, cy21, cx2, theApplet.appH);
			}
			g.setColor(c0);
		}

		// DrawLabel for all type of elements
		xlbl = cx1;
		// The label anchor is the point where the first marker meets the axis.
		ylbl = cy10;
		return;
	}

	protected boolean PointIsReallyOn(double x, double y) {

		return true;
	}

	public feIntersection GetIntersections(fe FE, ContainerFE CFE, boolean v) {
		return null;
	}

	public char GetZoneSignature(double fx, double fy) {
		// Hidden ranges report a blank signature, using the same hidden test as addZoneLabel,
		// which adds no label for them.
		if ((isHideGray) || (isHideWhite))
			return ' ';
		else {
			// Classifies an x position against the range: X or Y when within 1e-6 of a marker, A
			// left of x1, B right of x2, C between; with x1=100 and x2=300, 50 gives A, 200 gives
			// C and 300.0000001 gives Y, and when x1 equals x2 the X test wins.
			if (Math.abs(fx - x1) < 0.000001)
				return 'X';
			if (Math.abs(fx - x2) < 0.000001)
				return 'Y';
			if (fx < x1)
				return 'A';
			else if (fx > x2)
				return 'B';
			else
				return 'C';
		}
	}

	public void addZoneLabel(Vector VectorOfLabels) {

		if ((!isHideGray) && (!isHideWhite))
			VectorOfLabels.addElement(GetLabel());

	}

}
