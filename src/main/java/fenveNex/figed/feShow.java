/*
 * Holds a reference to one other element (FE), resolved from the first parsed id, and otherwise
 * does nothing. It draws nothing, writes an empty recall string, and its geometric queries return
 * fixed values such as null, 0 or true. ReplaceReferences swaps FE, while ReplaceElement leaves it
 * alone.
 */
package fenveNex.figed;

import java.awt.Graphics;

class feShow extends fe {
	protected fe FE;

	public feShow() {
		super();
		FE = null;
	}

	public fe getClone(boolean goToTwinIfExists) {
		feShow FE1 = this;
		if (this.twinBrother != null && goToTwinIfExists)
			FE1 = (feShow) this.twinBrother;
		else
			FE1 = new feShow();
		super.clone(FE1, goToTwinIfExists);
		FE1.FE = this.FE;
		return FE1;
	}

	public int GetType() {
		return 8;
	}

	public void ReplaceReferences(fe FE1, fe FE2) {
		if (FE == FE1)
			FE = FE2;
	}

	protected void ParseInstanciation(ParseRecall p, ContainerFE CFE) {

	}

	/**
	 * The first id becomes FE, with "-" meaning none; ListIds is cleared afterwards.
	 */
	public void ParseAddListIds(ContainerFE CFE) {
		if (((String) ListIds.elementAt(0)).equals("-"))
			FE = null;
		else
			FE = CFE.GetElementByLabelCheck((String) ListIds.elementAt(0));
		ListIds = null;
	}

	public boolean isShow() {
		return true;
	}

	public fe GetFE() {
		return FE;
	}

	public void Draw(FigEd theApplet, Graphics g, int byapp) {

	}

	public feIntersection GetIntersections(fe FE, ContainerFE CFE, boolean v) {
		return null;
	}

	protected boolean PointIsReallyOn(double x, double y) {

		return true;
	}

	public double GetDistanceTo(double x, double y) {
		return 0.0;
	}

	public fePoint GetCloserPointOld(double x, double y) {
		return null;
	}

	public void GetCloserPoint(fePoint p, double x, double y) {

	}

	public void PrintFigureElement(ContainerFE CFE) {

	}

	public String PrintFigureElementForRecall(ContainerFE CFE) {
		return "";
	}

	public void ReplaceElement(fe FE1, fe FE2) {

	}

	/**
	 * Returns true for any argument, as do isBasedFarOn and isBasedOnNothing.
	 */
	public boolean isBasedOn(fe FE) {
		return true;
	}

	public boolean isBasedFarOn(fe FE) {
		return true;
	}

	public boolean isBasedOnNothing() {
		return true;
	}

	public void Readjust(ContainerFE CFE) {

	}

	public void ApplyReadjust() {

	}

	public void Reconstruct(ContainerFE CFE, int width, int height) {

	}

	public void Move(ContainerFE CFE, int width, int height) {

	}

	public fePoint GetNewPoint(double x) {
		return null;
	}

	public double GetPosition(double x, double y) {
		return 0;
	}

	public double GetM(double x, double y) {
		return 0;
	}

	public boolean canExtend(fe FE) {
		return true;
	}

	public void Extend(fe FE) {
	}

	public void Recalc() {

	}

	public void ParseReconstruct(ContainerFE CFE, int width, int height) {

	}

}
