/*
 * A match result as a list of alternatives, where each alternative is itself an StPatern of St2
 * EQUAL bindings pairing a variable with its value. An empty pattern means a match with no
 * bindings, and null means no match. addPatern joins alternatives, and mixPatern combines two
 * results by pairing alternatives and dropping pairs that bind one variable two ways.
 */
package fenveNex.proofed;

import java.util.Vector;

/**
	 * this class represent patern. A patern is 
	 * Vector of StVector. Each elt represent disjonction 
	 * and, each StVector of the Vector represent the pathes 
	 * between two node of the tree.
 */
public class StPatern extends StVector{

	public static StPatern foundPatern() {
		return new StPatern();
	}

	public static StPatern foundVar(St n1,St n2) {
		// Holds exactly one alternative with one binding, n1 = n2, built in n2's context.
		StPatern patern = new StPatern();
		Vector stv = new StPatern();
		St2 st2 = new St2(n2.daddy, St.St2_EQUAL, n1, n2);
		stv.addElement(st2);
		patern.addElement(stv);
		return patern;
	}

	public static StPatern addPatern(StPatern p1, StPatern p2) {
		if (p1 == null) return p2;
		if (p2 == null) return p1;
		int s1 = p1.size();
		int s2 = p2.size();
		// When only one side is empty, an empty alternative is added to the non-empty side so the
		// unconditional match stays an option; that argument itself is changed. Otherwise p1
		// receives p2's alternatives without duplicates.
		if ((s1 == 0)&&(s2 != 0)) return (StPatern)p2.addSt(new StPatern());
		if ((s2 == 0)&&(s1 != 0)) return (StPatern)p1.addSt(new StPatern());
	  return (StPatern)p1.concatOnly(p2);
	}
		

	public static StPatern mixPatern(StPatern p1, StPatern p2) {
		// Either side failing makes the combination fail.
		if ((p1 == null)||(p2 == null)) return null;
		int s1 = p1.size();
		int s2 = p2.size();
		// An empty pattern acts as the identity.
		if (s1 == 0) return p2;
		if (s2 == 0) return p1;
	  StPatern dest = new StPatern();
	  // Each alternative of p1 is paired with each of p2, so 2 and 3 alternatives give up to 6;
	  // conflicting pairs (null) and duplicates are skipped by addSt.
	  for(int i =0;i<s1;i++) {
	    StPatern pp1 = (StPatern)p1.elementAt(i);
	    for(int j =0;j<s2;j++) {
	      StPatern pp2 = (StPatern)p2.elementAt(j);
				dest.addSt(mixModif(pp1, pp2));
	    }
	  }
		// No compatible pair means no match.
		if (dest.size() == 0) return null;
	  return dest;
	}


	private static StPatern mixModif(StPatern p1, StPatern p2) {
		if ((p1==null)||(p2==null)) return null;
		int s1 = p1.size();
		int s2 = p2.size();
		if (s1 == 0) return p2;
		if (s2 == 0) return p1;
		for (int i=0;i<s1;i++) {
		  St m1 = (St2)p1.elementAt(i);
		  St a1 = ((St2)m1).left;
		  St b1 = ((St2)m1).right;
		  for (int j=0;j<s2;j++) {
		    St m2 = (St2)p2.elementAt(j);
		    St a2 = ((St2)m2).left;
		    St b2 = ((St2)m2).right;
		    // The same left side bound to different right sides is a conflict.
		    if ((a1.equals(a2))&&(!b1.equals(b2))) return null;
		  }
		}
		// p1 is copied before merging so that the alternative, which is reused in other pairings,
		// stays unchanged.
		return (StPatern)((StPatern)p1.clone()).concatOnly(p2);
	}
}
