/*
 * Builds a covering relation from a closed relation and works with states of the domain against
 * it. The ClosureMatrix constructor copies the closure and strips each column entry that another
 * entry of the same column already reaches. It then drops the diagonal, calls restoreRows and
 * records bottom and top. The other constructors only pass their input to RelationMatrix and leave
 * bottom and top null. The fringe methods pick elements at the edge of a state, closeNeighborhood
 * turns them into states one element away, and neighbor pools those for many states.
 */
package fenveNex.general;

import fenveNex.tools.Domain;

import java.util.StringTokenizer;

public class HasseMatrix extends RelationMatrix {
    /**
     * Set only by the ClosureMatrix constructor: elements whose column is empty after reduction;
     * top holds those whose row is empty.
     */
    public BitState bottom;
    public BitState top;

    public HasseMatrix(Domain domain) {
        super(domain);
    }

    /**
     * Example, with closure columns 0={0}, 1={0,1}, 2={0,1,2}: for column 2, i=0 removes {0} and
     * sets 0 back, then i=1 removes {0,1} and sets 1 back, giving {1,2}; clearing the diagonal
     * leaves {1}.
     */
    public HasseMatrix(ClosureMatrix ci) {
        super(ci);
        // removes the redundant links from a ClosureMatrix (transitive cv but not head states)
        for (int j = 0; j < size; j++)
            for (int i = 0; i < size; i++)
                if (i != j && transposed_matrix[j].test(i)) {
                    // minus replaces the column object, so later tests of i in this column see
                    // entries already removed.
                    transposed_matrix[j] = transposed_matrix[j].minus(ci.transposed_matrix[i]);
                    transposed_matrix[j].set(i);  // restores head state
                }
        for (int i = 0; i < size; i++)
            transposed_matrix[i].clear(i);  // removes loops

        // Called only after the edits to transposed_matrix and before top(), which reads matrix
        // rather than transposed_matrix.
        restoreRows();
        bottom = bottom();
        top = top();
    }

    public HasseMatrix(Domain domain, String s) {
        super(domain, s);
    }

    public HasseMatrix(Domain domain, StringTokenizer st) {
        super(domain, st);
    }

    public HasseMatrix(Domain domain, String[] configuration) {
        super(domain, configuration);
    }

    private BitState bottom() {
        BitState b = myDomain.newBitState();
        for (int i = 0; i < size; i++)
            if (transposed_matrix[i].isEmpty())
                b.set(i);
        return b;
    }

    private BitState top() {
        BitState b = myDomain.newBitState();
        for (int i = 0; i < size; i++)
            if (matrix[i].isEmpty())
                b.set(i);
        return b;
    }


    /**
     * Prints a note to standard output on every call; an element of s qualifies when no element of
     * row(i) lies in s.
     */
    public BitState innerFringe(BitState s) {
        System.out.println("HasseMatrix: use innerFringe in ClosureMatrix.");
        BitState fringe = myDomain.newBitState();
        for (int i = 0; i < size; i++) {
            if (s.test(i) && row(i).in(s.complement()))
                fringe.set(i);
        }
        return fringe;
    }

    /**
     * Prints a note on every call; an element outside s qualifies when all of column(i) lies
     * inside s.
     */
    public BitState outerFringe(BitState s) {
        System.out.println("HasseMatrix: use outerFringe in ClosureMatrix.");
        BitState fringe = myDomain.newBitState();
        for (int i = 0; i < size; i++) {
            if (!s.test(i) && column(i).in(s))
                fringe.set(i);
        }
        return fringe;
    }

    /**
     * Restricted to elements of F: the domain closure of row(i), less i itself and cut to F, must
     * miss s entirely; rowi_noi is just the singleton {i}.
     */
    private BitState _innerFringe(BitState s, BitState F) {
        System.out.println("HasseMatrix: use innerFringe in ClosureMatrix.");
        BitState fringe = myDomain.newBitState();
        for (int i = 0; i < size; i++) {
            BitState rowi_noi = myDomain.newBitState();
            rowi_noi.set(i);
            // closeRow(i)
            if (F.test(i) && s.test(i)
                    && myDomain.getBitStateClose(row(i)).minus(rowi_noi).inter(F).in(s.complement()))
                fringe.set(i);
        }
        return fringe.inter(F);
    }

    /**
     * Mirror of _innerFringe on columns: i must be in F and outside s, with its closed column
     * (without i, cut to F) inside s.
     */
    private BitState _outerFringe(BitState s, BitState F) {
        System.out.println("HasseMatrix: use outerFringe in ClosureMatrix.");
        BitState fringe = myDomain.newBitState();
        for (int i = 0; i < size; i++) {
            BitState columni_noi = myDomain.newBitState();
            columni_noi.set(i);
            // closeColumn(i)
            if (F.test(i) && !s.test(i)
                    && myDomain.getBitStateClose(column(i)).minus(columni_noi).inter(F).in(s))
                fringe.set(i);
        }
        return fringe.inter(F);
    }

    /**
     * Both public variants differ only in the restricting set taken from the domain.
     */
    public BitState outerFringeLearn(BitState s) {
        return _outerFringe(s, myDomain.getSkipLearnCplt());
    }

    public BitState outerFringeAssess(BitState s) {
        return _outerFringe(s, myDomain.getSkipAssessCplt());
    }


    /**
     * Rows are q less each inner-fringe element, then q itself, then q plus each outer-fringe
     * element; with inner {2,5} and outer {7} there are 4 rows: q−2, q−5, q, q+7.
     */
    public BitMatrix closeNeighborhood(BitState q) {
        int[] innerColumn;
        int[] outerColumn;

        innerColumn = innerFringe(q).index();
        outerColumn = outerFringe(q).index();

        BitMatrix closeNeighborhood = new BitMatrix(myDomain.getName(), innerColumn.length + outerColumn.length + 1);
        BitState ii;

        for (int i = 0; i < innerColumn.length; i++) {
            // Each row takes its own state from getBitState before it is modified.
            ii = myDomain.getBitState(q);
            ii.clear(innerColumn[i]);
            closeNeighborhood.setRow(i, ii);
        }

        closeNeighborhood.setRow(innerColumn.length, myDomain.getBitState(q));

        for (int i = 0; i < outerColumn.length; i++) {
            ii = myDomain.getBitState(q);
            ii.set(outerColumn[i]);
            closeNeighborhood.setRow(innerColumn.length + 1 + i, ii);
        }

        return closeNeighborhood;
    }

    /**
     * The neighborhoods of all rows of r are concatenated in order into one matrix; what comes
     * back is whatever jumbo.reduce() yields after makeOrdering.
     */
    public BitMatrix neighbor(BitMatrix r) {
        BitMatrix[] hasseNeighborhoodTable = new BitMatrix[r.length()];

        for (int i = 0; i < r.length(); i++)
            hasseNeighborhoodTable[i] = (closeNeighborhood(r.row(i)));

        int jumbLength = 0;

        for (int i = 0; i < r.length(); i++)
            jumbLength += hasseNeighborhoodTable[i].length();

        int counter = 0;
        BitMatrix jumbo = new BitMatrix(myDomain.getName(), jumbLength);

        for (int i = 0; i < r.length(); i++) {
            for (int j = 0; j < hasseNeighborhoodTable[i].length(); j++)
                jumbo.setRow(counter++, hasseNeighborhoodTable[i].row(j));
        }

        jumbo.makeOrdering();
        return jumbo.reduce();
    }


    /**
     * Layout is "#size", then bottom, then top, then one transposed row per line; toStringX uses
     * the same order with commas after each line.
     */
    public String toString() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("#" + size + "\n");
        sbuf.append(bottom + "\n");
        sbuf.append(top + "\n");
        for (int i = 0; i < size; i++)
            sbuf.append(transposed_matrix[i] + "\n");

        return new String(sbuf);
    }

    public String toStringX() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("#" + size + ",\n");
        sbuf.append(bottom.toStringX() + ",\n");
        sbuf.append(top.toStringX() + ",\n");
        for (int i = 0; i < size; i++)
            sbuf.append(transposed_matrix[i].toStringX() + ",\n");
        return new String(sbuf);
    }

}
