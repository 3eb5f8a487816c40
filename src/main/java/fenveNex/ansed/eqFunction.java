/*
 * Abstract base for function nodes; each subclass supplies its priority number.
 */
package fenveNex.ansed;

//**************************************
//  FUNCTION
//**************************************
abstract class eqFunction extends eqBase {
    protected abstract int PriorityNb();
    public eqFunction(AnsEd theapp) {
	super(theapp);
    }
}
