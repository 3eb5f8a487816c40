/*
 * Named rule sets, cached in a static table keyed first by the context's magic value and then by
 * page name + "_" + set name. init must run for a context before getSet or addRule, because both
 * read its inner table without a null check. getSet loads rules from the parameters "reason:n",
 * then "reason:n:0", "reason:n:1" and so on, parsing, normalizing and adding each one. It then
 * sorts the rules. Permutation helpers enumerate orderings and index tuples.
 */
package fenveNex.proofed;

/**
	 * this class represent a set of statement. It use for
	 * store a theorem. 
 */
public class StSet extends StVector {

	/**
	 * Shared by every instance and thread; destroy removes a context's entry.
	 */
	private static java.util.Hashtable theorem = new java.util.Hashtable();
	public String name;
	private StVector statements;

	public static StSet getSet(MediaProofedInterface m, String n) {
		java.util.Hashtable m1 = (java.util.Hashtable)theorem.get(m.getMagic());	
		String n1 = m.getPageNameCache()+"_"+n;
		if (m1.containsKey(n1)) return (StSet)m1.get(n1);
		else {
			StSet st = new StSet();
			st.name = n;
			try {
				String s = m.getParameter("reason:"+n);
				if (s!= null) {
					St t = St.parseStatement(m, s).norme();
					t.addRule(st);
				}
				// Indexes are read consecutively from 0, and the first missing one ends the loop.
				for(int i=0;;i++) {
					s = m.getParameter("reason:"+n+":"+i);
					if (s==null) break;
					St t = St.parseStatement(m, s).norme();
					t.addRule(st);
				}
			} catch (Exception exc){}
			// Shorter rules, measured by toString length, come first.
			st.sortByLengthString();
			m1.put(n1,st);
			return st;
		}
	}
	
	public static void init(MediaProofedInterface m) {
		java.util.Hashtable m1 = new java.util.Hashtable();
		theorem.put(m.getMagic(), m1);
	}

	public static void addRule(MediaProofedInterface m, 
			String n, String ru) {
		java.util.Hashtable m1 = (java.util.Hashtable)theorem.get(m.getMagic());	
		String n1 = m.getPageNameCache()+"_"+n;
		StSet st;
		// A set created here gets no parameters and no sorting, and a later getSet returns it as
		// it is.
		if (m1.containsKey(n1)) st = (StSet)m1.get(n1);
		else {
			st = new StSet();
			st.name = n;
			m1.put(n1, st);
		}
		St t = St.parseStatement(m, ru).norme();
		t.addRule(st);
	}

	public static void destroy(MediaProofedInterface m) {
		if(theorem.containsKey(m.getMagic())) {
			((java.util.Hashtable)theorem.get(m.getMagic())).clear();
			theorem.remove(m.getMagic());
		}
	}

	private static void swap(int n0, int n1, int[] pi) {
		int in = pi[n0];
		pi[n0] = pi[n1];
		pi[n1] = in;
	}

	/**
	 * next permutation of pi[1..k], null after the last one
	 */
	public static int[] nextPermutation(int[] pi,int k){
		int j,i,k2;
		if (pi == null) {
			pi = new int[k+1];
			for(i=0;i<=k;i++) pi[i]=i;
			return pi;
		}
		// Finds the rightmost j with pi[j] < pi[j+1]; reaching the sentinel means the last
		// permutation is done.
		for (j=k-1;(j>0)&&(pi[j]>pi[j+1]);j--);
		if (j==0) return null;
		for (i=k;pi[i]<pi[j];i--);
		swap(i, j, pi); 
		i=j+1;
		k2 = k;
		// Reverses the tail after j to make it ascending.
		while (i<k2) {swap(i,k2,pi);i++;k2--;}
		return pi;
	}

	/**
	 * for permutation to k^t
	 */
	public static int[] nextPerm(int[] ppi, int t, int k){
		int i=0;
		if (ppi==null) {
			ppi = new int[t];
			for(i=0;i<t;i++) ppi[i]=0;
			return ppi;
		}
		ppi[0]++;
		i=0;
		while (ppi[i] >= k) {
			if (i == t -1) return null;
			ppi[i] = 0;
			i++;
			ppi[i]++;
		}
		return ppi;
	}

	/**
	 * Formats as "[1, 2, 3]".
	 */
	public static String permToString(int[] pu){
		if (pu==null) return "null";
		String s="[";
		for(int i=0;i<pu.length;i++) {
				s = s+((i==0)?"":", ")+pu[i];
		}
		return s+"]";	
	}
}
