package fenveNex.moved;

/**
 * Checked against a direct parent; the answer may depend on its type and parameters.
 */
public interface CompatibilityCheck {

	// method to be tested on a direct parent, boolean may depende on Type
	// and/or parameters data specific to the subject to be tested 
	public boolean isCompatible(Object o);
}
