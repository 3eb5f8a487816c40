/*
 * Holds a list of states either in the BitMatrix rows or, when b is set, in a raw int table, and
 * every accessor checks b == null to pick the storage. In the table, row 0 is a header: b[0][0] is
 * the state count, b[0][1] the width and b[0][2] the number of states per table row. State i sits
 * in table row i / b[0][2] + 1 at word offset (i % b[0][2]) times the words per state. The shared
 * bs is the helper that reads the table, so setDomain rebuilds it.
 */
package fenveNex.general;

public class KnowledgeStructure extends BitMatrix {
    /**
     * 0 means unset, and length_real() then falls back to length().
     */
    protected int length_real;

    public int[][] b; // is a table of integers like in BitState but for the whole matrix.
    protected BitState bs; // uses current instance of BitState


    public KnowledgeStructure() {
    }

    public KnowledgeStructure(String domainName, int length) {
        super(domainName, length);
        bs = new BitState(domainName);
    }

    public KnowledgeStructure(String domainName, int[] bitStates) {
        super(domainName, bitStates);
        bs = new BitState(domainName);
    }

    /**
     * Leaves the BitMatrix rows unfilled, so every accessor takes the table branch for this
     * instance.
     */
    public KnowledgeStructure(String domainName, int[][] matrix) {
        super();
        myDomain = domainName;
        b = matrix;
        bs = new BitState(domainName);
    }

    public KnowledgeStructure(String d, BitState[] M) {
        super(d, M);
        bs = new BitState(d);
    }

    public boolean test(int bitstatesIndex, int index) {
        if (b == null)
            return row(bitstatesIndex).test(index);
        else
            return bs.test(b, bitstatesIndex, index);
    }

    /**
     * In row form the bit is integerIndex * 32 + bitIndex, so word 2, bit 5 is element 69.
     */
    public boolean test(int bitstatesIndex, int integerIndex, int bitIndex) {
        if (b == null)
            return row(bitstatesIndex).test(integerIndex * 32 + bitIndex);
        else
            return bs.test(b, bitstatesIndex, integerIndex, bitIndex);
    }

    public int length() {
        if (b == null)
            return super.length();
        else
            return b[0][0];
    }

    public int length_real() {
        if (length_real == 0)
            return length();
        else
            return length_real;
    }

    public void set_length_real(int lengthReal) {
        length_real = lengthReal;
    }

    public int width() {
        if (b == null)
            return super.width();
        else
            return b[0][1];
    }


    public String toString(int index) {
        if (b == null)
            return row(index).toString();
        else
            return new BitState(myDomain, b, index).toString();
    }

    public String toStringX(int index) {
        if (b == null)
            return row(index).toStringX();
        else
            return new BitState(myDomain, b, index).toStringX();
    }

    public BitState getState(int index) {
        if (b == null)
            return row(index);
        else
            return new BitState(myDomain, b, index);
    }

    /**
     * Checks b == null like the other accessors to pick the storage.
     */
    public BitState symDiff(int index, BitState state) {
        if (b == null)
            return state.symDiff(row(index));
        else
            return state.symDiff(b, index);
    }

    public int symDiffCard(int index, BitState state) {
        if (b == null)
            return state.symDiffCard(row(index));
        else
            return state.symDiffCard(b, index);
    }

    public int symDiffCard(int index, BitState state, BitState bMask) {
        if (b == null)
            return state.symDiffCard(row(index), bMask);
        else
            return state.symDiffCard(b, index, bMask);
    }

    public boolean in(int index, BitState state) {
        if (b == null)
            return state.in(row(index));
        else
            return state.in(b, index);
    }

    public boolean equal(int index, BitState state, BitState mask) {
        if (b == null)
            return state.equal(row(index), mask);
        else
            return state.equal(b, index, mask);
    }


    public String distance(int index) {
        if (b == null)
            return row(index).toString();
        else
            return new BitState(myDomain, b, index).toString();
    }

    /**
     * Needs the table form. It fills index so that index[j] is the first state position holding at
     * least j elements, found by bisection, which relies on states ordered by non-decreasing size.
     * Each probe also raises the lower bound of every size above the probe's count and lowers the
     * upper bound of every size up to it, so later searches start narrower.
     */
    public void makeIndex() {
        int indexLength = width() + 2;
        int k = length();
        int bn = b[1].length / b[0][2];
        index = new int[indexLength];
        int[] indexM = new int[indexLength];

        for (int j = 0; j < indexLength; j++)
            indexM[j] = k;

        // A lower bound that already equals the state count means no later state is left to place,
        // so the search stops.
        for (int j = 0; j < indexLength; j++) {
            int m = index[j];
            int M = indexM[j];
            if (m == k)
                break;

            while (true) {
                int _m = m;
                int _M = M;
                int i = m + (M - m) / 2;
                int p = i / b[0][2] + 1; // this is not general!!!!!!!!!!!!!!
                int q = i % b[0][2]; // this is not general!!!!!!!!!!!!!
                int a = 0;

                // Counts the probe's set bits: a negative word counts its sign bit and drops it by
                // adding MIN_VALUE, then bits 30 down to 0 are peeled off; for -1 this gives 1
                // plus 31, so 32.
                for (int j1 = 0; j1 < bn; j1++) {  // find a
                    int bj1 = b[p][q * bn + j1];
                    if (bj1 < 0) {
                        a++;
                        bj1 += Integer.MIN_VALUE;
                    }  // hack for sign
                    int m11 = 30; // this is not general at all !!!!!!
                    while (bj1 > 0) {
                        if (bj1 >= (1 << m11)) {
                            a++;
                            bj1 -= 1 << m11;
                        }
                        m11--;
                    }
                }

                if (a < j)
                    m = i;  // border[i] < index[j] => i not in index[j]
                else
                    M = i;

                for (int j1 = a + 1; j1 < indexLength && index[j1] < i + 1; j1++)
                    index[j1] = i + 1; // border[i] == i.e. | BEFORE index[j']

                for (int j1 = a; j1 >= 0 && indexM[j1] > i; j1--)
                    indexM[j1] = i; // border[i] == i.e. | BEFORE index[j']

                // Uses the bounds from before this probe, so the loop ends once the interval had
                // width 1 or less.
                if (_M - _m <= 1)
                    break;
            }
        }
    }

    public void setDomain(String domainName) {
        // sets new domain of the instance and creates a new BitState.
        super.setDomain(domainName);
        bs = new BitState(domainName);
    }
}
