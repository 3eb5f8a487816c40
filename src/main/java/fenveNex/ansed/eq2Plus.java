/*
 * Binary addition node, built either empty with EQTYPE EQ2ADD or from two operands passing 114.
 */
package fenveNex.ansed;

class eq2Plus extends eq2 
    {
    public eq2Plus(AnsEd apl)
        {
        super(apl);
        EQTYPE=EQ2ADD;
        }
    public eq2Plus(AnsEd apl,eqBase left, eqBase right)
	    {
	    super(apl, 114, left, right);
	    }
    }
