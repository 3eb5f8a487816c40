/*
 * Rule A to A; apply ignores p and inv and returns createVector(input).
 */
package fenveNex.ansed;

import java.util.Vector;

class EqualIdentity extends Identity
{
	public EqualIdentity(String n)
	{
		super(n,"A","A",false,false);
	}

	public Vector apply(eqBase input,eqBase p,boolean inv)
	{
		return(createVector(input));
	}
}
