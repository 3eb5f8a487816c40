package fenveNex.general;

import java.util.BitSet;
import java.util.Hashtable;

/**
 * BitState (bit vectors)
 * <p>
 * This class is the more dense implementation of the class State
 */

public class BitState implements Comparable
 {
    
    protected static int INT_SZ  = 32;

    public static int getBase (int i) { return i / INT_SZ; }
    public static int getOffset (int i) { return i % INT_SZ; }

    public int width () { return data.w; }

    public static int width (String domain) {
	Integer width = (Integer) widthTable.get (domain);
	if (width == null) {
	    System.err.println 
		("BitState: width: domain " + domain + " unknown");
	    return -1;
	}
	return width.intValue();
    }
    // Computes data.array_sz for a given domain
    public static int arraySize (String domain) {
	// Building a throwaway BitState is only done to fill dataTable for the domain as a side
	// effect.
	if ((BitStateData) dataTable.get (domain) == null && widthTable.get (domain) != null)
	    new BitState (domain);
	BitStateData data = (BitStateData) dataTable.get (domain);
	if (data == null) {
	    System.err.println 
		("BitState: array_sz: domain " + domain + " unknown");
	    return -1;
	}
	return data.array_sz;
    }
    
    // widthTable and versionTable provide the tables
    //   "domain -> width"
    //   "domain -> version number"
    // These tables should be filled at the creation of the domain.

    public static Hashtable widthTable = new Hashtable();
    public static Hashtable versionTable = new Hashtable();
    
    // This table provides the data for each domain.
    // This is an implementation trick.
    // Pb mem if many domains of varying values
    private static Hashtable dataTable = new Hashtable ();
    
    public static void cleanDataTable (String domain) { 
	dataTable.remove (domain);
    }

    // Remplit data par agregation pour la valeur courante de domain
    public void initData (String domain) {
	// Data is built once per domain and shared by every BitState of that domain; later changes to
	// widthTable or versionTable are not seen until cleanDataTable removes the entry.
	if (dataTable.get (domain) == null) {
	    Integer widthInt = (Integer) (widthTable.get (domain));
	    if (widthInt != null) {
		int w = widthInt.intValue();
		int array_sz, mask;
		int v;
		// The offset for word boudaries in the int array
		if (getOffset (w) == 0) {
		    array_sz = getBase (w);
		    v = INT_SZ;
		}
		else {
		    array_sz = getBase (w) + 1;
		    v = getOffset (w);
		}
		mask = 0;
		// Sets the low v bits; e.g. w = 70 gives array_sz 3 and v 6, so mask = 0x3F; w = 64 gives
		// array_sz 2 and v 32, so mask is all ones.
		for (int i = 0; i < v; i++) { mask |= 1 << i; }
		String version_string = (String) (versionTable.get (domain));
		dataTable.put 
		    (domain, new BitStateData 
		     (w, array_sz, mask, version_string == null ? 0 : Integer.parseInt (version_string)));
	    }
	    else
		System.err.println 
              ("BitState: domain " + domain + " unknown");
	}
	data = (BitStateData) dataTable.get (domain);
    }
    
    protected BitStateData data;
    // Array of bit words
    protected int[] int_array;
    
    // Creates a new (empty) BitState
    protected BitState (BitStateData data) {
	this.data = data;
	int_array = new int [data.array_sz];
    }

    public BitState (String domain) {
	initData (domain);
        int_array = new int [data.array_sz];
    }

    // Creates a new BitState (representation in string format standard)
    public BitState (String domain, String bitfield) throws BitStateException {
	this (domain, bitfield, 2);
    }

    // Creates a new BitState
    // is_standard_format = 2 => representation in string format standard
    //            otherwise=> in hexadecimal
    public BitState 
	(String domain, String bitfield, int is_standard_format) 
    throws BitStateException {
	initData (domain);
	// Possite coupure apres un numero de version
	if (bitfield.indexOf ("/") != -1) {
	    bitfield = bitfield.substring (0, bitfield.indexOf ("/"));
	}
	// Format standard
	if (is_standard_format == 2 ) {
	    // A shorter string is allowed; the missing trailing bits stay 0. Any character other than
	    // '0' counts as 1.
	    if (bitfield.length () > width ()) {
		String error = "Domain: bitfield " + bitfield + " does not match domain "
		    + domain + " width (" 
			+ bitfield.length() + "!=" + width() + ")";
		throw new BitStateException (error);
	    }
	    else {
		int_array = new int [data.array_sz];
		for (int i = 0; i < width () ; i++) {
		    if (i < bitfield.length()) {
			if (bitfield.charAt (i) != '0') {
			    set (i);
			}
		    }
		}
	    }
	}
	else {
	// Format base 16
	    int_array = new int [data.array_sz];
	    int q, n;
	    for (int c = 0; c < bitfield.length (); c++) {
		q = Character.digit (bitfield.charAt (c), 16); 
		n = 8;
		for (int j = 0; j < 4; j++) {
		    if (q >= n) {
			// Hex digits are read most significant bit first: digit c covers bits 4c to 4c+3, and
			// its 8 bit maps to bit 4c.
			set (c * 4 + j);
			q -= n;
		    }
		    n /= 2;
		}
	    }
	}
    }

    // Creates a new BitState from a BitState
    public BitState (String domain, BitState bs) {
	initData (domain);
        int_array = new int [data.array_sz];
        for (int i = 0; i < data.array_sz ; i++) {
	    int_array[i] = bs.int_array[i];
	}
    }

    // Creates a new BitState from a BitSet
    public BitState (String domain, BitSet bs) {
	initData (domain);
	int_array = new int [data.array_sz];
	for (int i = 0; i < width () ; i++) {
	    if (bs.get(i)) set (i);
	}
    }

    // Creates a new BitState from a aligned binary dump file ?
    public BitState (String domain, byte[] buffer, int offset) {
	initData (domain);
	int_array = new int [data.array_sz];
	for (int i = 0; i < data.array_sz ; i++) {
	    int_array[i] = MoreByte.integer (buffer, offset + i * 4);
	}
    }

    // Creates a new BitState from an int array, starting at offset
    public BitState (String domain, int[] buffer, int offset) {
	initData (domain);
	int_array = new int [data.array_sz];
	for (int i = 0; i < data.array_sz ; i++) {
	    int_array[i] = buffer[offset + i];
	}
    }

    // Copy
    // Creates a new BitState from an int matrix accessed by ligns;
    public BitState (String domain, int[][] table, int i) {
	initData (domain);
        // Row 0 of the matrix is a header whose column 2 gives how many states each row holds;
        // state i sits in row i / table[0][2] + 1 at word offset array_sz * (i % table[0][2]).
        // E.g. with 4 per row and array_sz 2, state 9 is in row 3 from index 2.
        int[] item = table[i / table[0][2] + 1];
        int offset = data.array_sz * (i % table[0][2]);
	int_array = new int [data.array_sz];
        for (int j = 0; j < data.array_sz ; j++) {
	    int_array[j] = item[offset + j];
	}
    }

    public BitState (String domain, int[] int_array) {
	initData (domain);
	if (int_array.length != data.array_sz) {
	    String error = "BitState: data.array_sz_" + data.array_sz + " != b_length_" 
		+ int_array.length + ": format error";
	    System.err.println (error);
	    // On a length mismatch the state is left with no array, so any later bit operation on it
	    // fails.
	    this.int_array = null;
	}
	else this.int_array = int_array;
    }
    
    public int getIntArray (int b) { return int_array [b]; }
    
    // Puts bit i to 1
    public void set (int i) {
	int base = getBase (i);
	int_array[base] = int_array[base] | 1 << getOffset (i);
    }
    // Puts bit i to 0
    public void clear (int i) {
	int base = getBase (i);
	int_array[base] = int_array[base] & (~ (1 << getOffset (i)));
    }
    //
    public void reset () { for (int i = 0; i < data.array_sz; i++) { int_array[i] = 0; } }
    public boolean test (int i) {
	int base = getBase (i);
	return (1 & (int_array[base] >> getOffset (i))) == 1;
    }
    // Tests the bit at the given word and bit offset
    public boolean test (int base, int offset) {
	return (1 & (int_array[base] >> offset)) == 1;
    }
    public BitState complement () {
	BitState result = new BitState (data);
	for (int i = 0; i < data.array_sz; i++) {
	    // Also sets the unused high bits of the last word; isEmpty, card, symDiffCard and hashCode
	    // mask them, but inter, union and array() do not.
	    result.int_array[i] = ~ int_array[i];
	}
	return result;
    }
    public BitState inter (BitState bs) {
	BitState result = new BitState (data);
        for (int i = 0; i < data.array_sz; i++) {
	    result.int_array[i] = int_array[i] & bs.int_array[i];
        }
	return result;
    }
    public BitState union (BitState bs) {
	BitState result = new BitState (data);
        for (int i = 0; i < data.array_sz; i++) {
	    result.int_array[i] = int_array[i] | bs.int_array[i];
        }
	return result;
    }
    /**
     * Bits of this that are not in bs.
     */
    public BitState minus (BitState bs) { return inter (bs.complement()); }
    // Symetrical difference
    public BitState symDiff (BitState bs) {
	BitState result = new BitState (data);
        for (int i = 0; i < data.array_sz; i++) {
	    result.int_array[i] = int_array[i] ^ bs.int_array[i];
        }
	return result;
    }
    // Cardinal of the symetrical difference
    public int symDiffCard (BitState bs) {
	int result = 0;
        // The last word is masked because bits above the width may be set, e.g. by complement; all
        // earlier words count in full.
        for (int i = 0; i < data.array_sz - 1; i++) {
	    result += MoreByte.intCard (int_array[i] ^ bs.int_array[i]);
        }
	// masquage de la derniere composante
	return result + MoreByte.intCard ((int_array[data.array_sz - 1] ^ bs.int_array[data.array_sz - 1]) & data.mask);
    }//symDiffCard
    // Cardinal of the symetrical difference
    public int symDiffCard (BitState bs, BitState mask) {
	int result = 0;
        for (int i = 0; i < data.array_sz - 1; i++) {
	    result += MoreByte.intCard ((int_array[i] ^ bs.int_array[i]) & mask.getIntArray (i));
        }
	// masquage de la derniere composante
	return result + MoreByte.intCard 
	    ((int_array[data.array_sz - 1] ^ bs.int_array[data.array_sz - 1]) 
	     & mask.getIntArray (data.array_sz - 1) & data.mask);
    }//symDiffCard
    public boolean isEmpty () {
        for (int i = 0; i < data.array_sz - 1; i++)
	    if (int_array[i] != 0)
		return false;
	if ((int_array[data.array_sz - 1] & data.mask) != 0)
	    return false;
	return true;
    }
    /**
     * True when every bit of this is also set in bs.
     */
    public boolean in (BitState bs) { return minus (bs).isEmpty (); }
    public boolean equal (BitState bs) { return symDiff (bs).isEmpty (); }
    public boolean equal (BitState bs, BitState obs) 
    { return symDiffCard (bs, obs) == 0; }
    // Cardinal of the subset of bits equal to 1
    public int card () {
	int result = 0;
        for (int i = 0; i < data.array_sz - 1; i++) {
	    result += MoreByte.intCard (int_array[i]);
        }
	// masquage de la derniere composante
	return result + MoreByte.intCard (int_array[data.array_sz - 1] & data.mask);
    }
    public String toString () {
	String result = new String ();
	StringBuffer sb = new StringBuffer (data.array_sz * INT_SZ);
	int mask = 1;
	for (int i = 0; i < data.array_sz; i++) {
	    int n = int_array[i];
	    for (int j = 0; j < INT_SZ; j++) {
		// mask is 1, so this tests bit j of the original word after the shifts; the string lists
		// bit 0 first.
		if ((n & mask) == 1) sb.append ('1');
		else sb.append ('0');
		n >>= 1;
	    }
	}
	// Cut to width so bits beyond it never appear.
	result = sb.toString ().substring (0, width());
	if (data.version != 0) result += "/" + data.version;
	return result;
    }
    public String toStringX () {
	String result = "x";
	int v = 0;
	int mask = 1;
	// width
	int w = 0;
	for (int i = 0; i < data.array_sz; i++) {
	    int n = int_array[i];
	    for (int j = 0; j < INT_SZ; j++) {
		// Each group of 4 bits becomes one hex digit, first bit as most significant, matching the
		// hex constructor.
		if ((n & mask) == 1) v = 2 * v + 1;
		else v *= 2;
		if ((w % 4) == 3) {
		    result += Character.forDigit (v, 16);
		    v = 0;
		}
		n >>= 1;
		w++;
		if (w >= width()) break;
	    }
	}
	// Fill the last string Digit with non significant bits.
	if (w % 4 != 0) {
	    result += Character.forDigit ((int) (v * Math.pow (2.0, 4 - w % 4)), 16);
	    result += Character.forDigit (w % 4, 16);
	} else result += '4';
	if (data.version != 0) result += "/" + data.version;
	return result;
    }
    public int[] index () { 
	int[] indices = new int [card ()];
	int ind = 0;
	for (int i = 0; i < width () ; i++) {
	    if (test (i)) indices [ind++] = i;
	}
	return indices;
    }
    public BitSet toBitSet () {
	BitSet bs = new BitSet (width ());
	for (int i = 0; i < width () ; i++) {
	    if (test (i)) bs.set (i);
	}
	return bs;
    }
    public int[] array () { return int_array; }
    public int arraySize () { return data.array_sz; }
    //
    // ================== Utility Methods
    //
    public BitState symDiff (int[][] table, int i) {
        int[] item = table[i / table[0][2] + 1];
        int offset = data.array_sz * (i % table[0][2]);
	BitState result = new BitState (data);
	for (int j = 0; j < data.array_sz; j++) {
	    result.int_array[j] = item[offset + j] ^ int_array[j];
        }
	return result;
    }//symDiff
    public int symDiffCard (int[][] table, int i) {
        int[] item = table[i / table[0][2] + 1];
        int offset = data.array_sz * (i % table[0][2]);
	int result = 0;
        for (int j = 0; j < data.array_sz - 1; j++) {
	    result += MoreByte.intCard (item[offset + j] ^ int_array[j]);
        }
	// masquage de la derniere composante
	return result + MoreByte.intCard ((item[offset + data.array_sz - 1] ^ int_array[data.array_sz - 1]) & data.mask);
    }//symDiffCard
    public int symDiffCard (int[][] table, int i, BitState mask) {
        int[] item = table[i / table[0][2] + 1];
        int offset = data.array_sz * (i % table[0][2]);
	int result = 0;
        for (int j = 0; j < data.array_sz - 1; j++) {
	    result += MoreByte.intCard ((item[offset + j] ^ int_array[j]) & mask.getIntArray (j));
        }
	// masquage de la derniere composante
	return result + MoreByte.intCard 
	    ((item[offset + data.array_sz - 1] ^ int_array[data.array_sz - 1]) &
	     mask.getIntArray (data.array_sz - 1) & data.mask);
    }//symDiffCard
    public boolean in (int[][] int_array, int i) {
	return minus (int_array, i).isEmpty ();
    }
    public boolean equal (int[][] int_array, int i, BitState mask) 
    { return symDiffCard (int_array, i, mask) == 0; }
    public BitState minus (int[][] int_array, int i) {
	// Despite the name this yields the row bits not in this, so in(table, i) is true when the row
	// is a subset of this.
	return complement ().inter (int_array, i);
    }
    public BitState inter (int[][] table, int i) {
        int[] item = table[i / table[0][2] + 1];
        int offset = data.array_sz * (i % table[0][2]);
	BitState result = new BitState (data);
	for (int j = 0; j < data.array_sz; j++) {
	    result.int_array[j] = int_array[j] & item[offset + j];
        }
	return result;
    }
    // True as soon as some bst[j] has bit bit[j] set in the row
    //  and no bit in common with it
public boolean interIsEmptyMatrix (int[][] table, int i, BitState[] bst, int[] bit) {
        int[] item = table[i / table[0][2] + 1];
        int offset = data.array_sz * (i % table[0][2]);
	int n = bst.length;
	boolean result = false;
	int j = 0;
	while (j < n && result == false) {
	    result = bst[j].interIsEmpty (item, offset, bit[j]);
	    j++;
	}
	return result;
}
    protected boolean interIsEmpty (int[] item, int offset, int bit) {
	// The row must have the given bit set, otherwise this entry never matches.
	if((1 & (item[offset + getBase (bit)] >> getOffset (bit))) == 0)
	    return false;
        for (int i = 0; i < data.array_sz - 1; i++) {
	    if ((item[offset + i] & int_array[i]) != 0)
		return false;
        }
	// masquage de la derniere composante
	if (((item[offset + data.array_sz - 1] 
		  & int_array[data.array_sz - 1]) 
		 & data.mask) != 0)
	    return false;
	return true;
    }
    public boolean test (int[][] int_array, int i, int bit) {
        int base = getBase (bit);
	return (1 & (int_array[i / int_array[0][2] + 1][data.array_sz * (i % int_array[0][2]) + base] >> getOffset (bit))) == 1;
    }
    public boolean test (int[][] int_array, int i, int base, int offset) {
	return (1 & (int_array[i / int_array[0][2] + 1][data.array_sz * (i % int_array[0][2]) + base] >> offset)) == 1;
    }
    // Is "this" lexicographically inferior to bs ?
    public boolean lexicoLess (BitState bs) {
        for (int i = 0; i < width(); i++) {
	    boolean tti = test (i);
	    if (tti != bs.test(i)) return tti;
        }
	return false;
    }
    // Is "this" lexicographically inferior or equal to bs ?
    public boolean lexicoLessOrEqual (BitState bs) {
        for (int i = 0; i < width(); i++) {
	    boolean tti = test (i);
	    if (tti != bs.test(i)) return tti;
        }
	return true;
    }
    // Are the trios (card_this,this) inferior or equal to (card_bs,bs) ?
    public boolean lessOrEqual (Comparable state) {
	int card_this = this.card ();
	int card_bs = ((BitState) state).card ();
	if (card_this <= card_bs) {
	    if (card_this < card_bs) return true;
	    else return lexicoLessOrEqual ((BitState) state);
	}
	else return false;
    }
    // Is the trio (card_this,this) inferior to (card_bs,bs) ?
    public boolean less (Comparable state) {
	int card_this = this.card ();
	int card_bs = ((BitState) state).card ();
	if (card_this <= card_bs) {
	    if (card_this < card_bs) return true;
	    else return lexicoLess ((BitState) state);
	}
	else return false;
    }
    /**
     * Compares bits only up to the width; the version is ignored.
     */
    public boolean equals (Object state) { 
	return symDiff ((BitState) state).isEmpty ();
    } 
    /**
     * XOR of the words with the last one masked, consistent with equals.
     */
    public int hashCode () {
	int sum = 0;
        for (int i = 0; i < data.array_sz - 1; i++) {
	    sum ^= int_array[i];
        }
	// on limite a width ()
	sum ^= int_array[data.array_sz - 1] & data.mask;
	return sum;
    }
}
