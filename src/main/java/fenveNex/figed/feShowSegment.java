/*
 * Extends the single-reference show element with a second reference FE2, parsed from the second
 * id. It reports isShowSegment as true and overrides isShow to false, while inheriting the inert
 * drawing and query behaviour.
 */
package fenveNex.figed;

class feShowSegment extends feShow {
	protected fe FE2;

	public feShowSegment() {
		super();
		FE = FE2 = null;
	}

	public fe getClone(boolean goToTwinIfExists) {
		feShowSegment FE1 = this;
		if (this.twinBrother != null && goToTwinIfExists)
			FE1 = (feShowSegment) this.twinBrother;
		else
			FE1 = new feShowSegment();
		super.clone(FE1, goToTwinIfExists);
		FE1.FE = this.FE;
		FE1.FE2 = this.FE2;
		return FE1;
	}

	/**
	 * The parameter FE2 shadows the field, so the field is reached through this.FE2.
	 */
	public void ReplaceReferences(fe FE1, fe FE2) {
		if (FE == FE1)
			FE = FE2;
		if (this.FE2 == FE1)
			this.FE2 = FE2;
	}

	public int GetType() {
		return 9;
	}

	protected void ParseInstanciation(ParseRecall p, ContainerFE CFE) {

	}

	public void ParseAddListIds(ContainerFE CFE) {
		if (((String) ListIds.elementAt(0)).equals("-"))
			FE = null;
		else
			FE = CFE.GetElementByLabelCheck((String) ListIds.elementAt(0));
		if (((String) ListIds.elementAt(1)).equals("-"))
			FE2 = null;
		else
			FE2 = CFE.GetElementByLabelCheck((String) ListIds.elementAt(1));
		ListIds = null;
	}

	public boolean isShowSegment() {
		return true;
	}

	public boolean isShow() {
		return false;
	}

	public fe GetFE2() {
		return FE2;
	}
}
