package fenveNex.assess;

import java.util.Hashtable;

public class AssessAlgo {

	/**
	 * Not read by the code shown here.
	 */
	static boolean doIt = true;


	/**
	 * When set, each select result has five leading values instead of three, which changes the
	 * layouts in AssessSync and Assess.
	 */
	public boolean minMaxStates = false;      // use or not min/max states for assessment

	public boolean isSimu = false;

	public Hashtable assessParamTable;

	protected void errPrintln (String s) {} // errPrintln

	protected void errPrint (String s) {} // errPrint


	// constructor -----------------------------------------------------------

	public AssessAlgo () {

		errPrintln ("assessAlgo: create new assessment algorithm");
	} // AssessAlgo


	// select item to propose to student -------------------------------------

	public synchronized String[] select (int i, String struct, String moduleName, String structAssess,
			String bridgeAssess, String mask, String[] rules, int[] bids) {

		// Always returns null here; AssessSync uses AssessAlgoContinuous.
		return null;
	} // select


	public void setRandomSeed (long randomSeed) {}

} // AssessAlgo
