/*
 * The base list for patterns and rule sets, with chainable append methods, order-sensitive
 * element-wise equality and an in-place quicksort by string length.
 */
package fenveNex.proofed;

import java.util.Vector;

/**
	 * generic Vector for proofed
	 */
public class StVector extends Vector {

	public StVector addSt(Object s) {
		// Null and elements already present by equals are ignored.
		if ((s!=null)&&!contains(s)) addElement(s);
	  return this;
	}

	public StVector plus(Object s) {addElement(s);return this;}
	
	public St element(int i) {return (St)elementAt(i);}

  public St first() {return (St)firstElement();}

	public St last() {return (St)lastElement();}

	/**
	 * Removes from the front, so push and pop together behave as a queue.
	 */
	public St pop() {St pp = first();removeElementAt(0);return pp;}

	public StVector push(Object s) { addElement(s); return this;}

	public StVector concat(Vector s) {
		if (s == null) return this;
		int len = s.size();
		if (len == 0) return this;
		for(int i=0;i<len;i++) addElement(s.elementAt(i));
    return this;
	}

	public StVector concatNotEqual(Vector s) {
		// Only elements present before the call are compared, so duplicates within s itself are
		// all added.
		int lan = size();
		if (s == null) return this;
		int len = s.size();
		if (len == 0) return this;
		for(int i=0;i<len;i++) {
			Object o = s.elementAt(i);
			boolean b = false;
			for(int j=0;(j<lan)&&(!b);j++) 
					b = (o.equals(elementAt(j)));
			if (!b)
				addElement(o);
		}
    return this;
	}

	public StVector concatOnly(Vector s) {
		if (s == null) return this;
		int len = s.size();
		if (len == 0) return this;
		// Each element is checked against everything so far, including elements just added.
		for(int i=0;i<len;i++) addSt(s.elementAt(i));
    return this;
	}

  public boolean equals(Object s) {
		// Any StVector subclass with equal elements in the same order counts as equal.
		if ((s!=null) && (s instanceof StVector)) {
			Vector term2 = (StVector)s;
			if (size() != term2.size()) return false;
			int i = size();
			for(int j = 0;j<i;j++) {
				if (!elementAt(j).equals(term2.elementAt(j)))
						return false;
			}
			return true;
		}
		return false;
    }


	public void sortByLengthString() {
		if (size()<=1) return;
		q_sort_length_string(0,size()-1);
	}

	private int length_string(int i){
		// An element whose toString throws counts as length 0.
		try {return ((elementAt(i)).toString()).length();} catch(Exception exc) {return 0;}
	}

	private void q_sort_length_string(int g, int d) {
		// A quicksort around the middle element's length with a two-sided partition; elements of
		// equal length may be reordered.
		int m = length_string((g+d)/2); 
		int i = g, j = d; 
		Object x;; 
		do {
			while (length_string(i) < m) i++; 
			while (length_string(j) > m) j--; 
			if (i < j) { 
				x = elementAt(i); 
				setElementAt(elementAt(j),i); 
				setElementAt(x,j);
			}; 
			if (i <= j) {i++; j--;};  
		} while (i <= j); 
		if (g<j) q_sort_length_string(g,j); 
		if (i<d) q_sort_length_string(i,d); 
	}
}
