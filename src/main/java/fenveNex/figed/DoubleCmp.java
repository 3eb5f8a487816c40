/*
 * Wraps a double so it can be ordered through the fenveNex.general Comparable interface, by strict
 * or non-strict comparison of the stored value.
 */
package fenveNex.figed;

import fenveNex.general.Comparable;

//---------------------------------------------------------------------------

class DoubleCmp implements Comparable
{
    protected double value;

    DoubleCmp (double d)
    {
		value = d;
    }

    public boolean less(Comparable ob)
    {
		// The argument must also be a DoubleCmp, since any other Comparable makes this cast throw
		// ClassCastException.
		if (value < ((DoubleCmp)ob).value)
    		return true;
    	else
    		return false;
    }

    public boolean lessOrEqual(Comparable ob)
    {
    	if (value <= ((DoubleCmp)ob).value)
    		return true;
    	else
    		return false;
    }

	public double getVal()
	{
		return value;
	}

};//class DoubleCmp

//---------------------------------------------------------------------------
