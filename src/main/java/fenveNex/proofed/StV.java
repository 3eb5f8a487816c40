/*
 * A Vector of St with typed accessors; addV skips elements already present by equals, while concat
 * appends everything, duplicates included.
 */
package fenveNex.proofed;

import java.util.Vector;

/**
 * this class represent vector of st;
 */
public class StV extends Vector {

	public void addV(Object s) {if (!contains(s)) addElement(s);}
	
	/**
	 * The cast throws ClassCastException for an element that is not an St.
	 */
	public St element(int i) {return (St)elementAt(i);}

  public St first() {return (St)firstElement();}

	public St last() {return (St)lastElement();}

	public void concat(Vector s) {
		if (s == null) return;
		int len = s.size();
		if (len == 0) return;
		for(int i=0;i<len;i++) addElement(s.elementAt(i));
	}
}
