/*
 * Orders items by linearity for fenveNex.general.Comparable, ignoring index; both methods cast
 * their argument, which must therefore be a Compar_item_lin.
 */
package fenveNex.assess;

class Compar_item_lin implements fenveNex.general.Comparable {
	int linearity;

	int index;

	public Compar_item_lin(int index, int linearity) {
		super();
		this.index = index;
		this.linearity = linearity;
	}

	public boolean lessOrEqual(fenveNex.general.Comparable o_eq) {
		if (linearity > ((Compar_item_lin) o_eq).linearity)
			return false;
		return true;

	}

	public boolean less(fenveNex.general.Comparable o_eq) {
		if (linearity >= ((Compar_item_lin) o_eq).linearity)
			return false;
		return true;
	}
}
