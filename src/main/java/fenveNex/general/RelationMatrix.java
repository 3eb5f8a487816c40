/*
 * Holds a binary relation on the domain as rows in matrix and columns in transposed_matrix, so
 * both forms must agree. Tests for reflexivity, transitivity and antisymmetry read one or both
 * forms. The set operations fill only rows of a fresh relation and then call restoreColumns. pair
 * and numberOfPairs count pairs in row order.
 */
package fenveNex.general;

import fenveNex.tools.Domain;

import java.util.StringTokenizer;

public class RelationMatrix extends SquareBitMatrix {

    public RelationMatrix(String domainName, String[] adj, int offset) {
        super(domainName, adj, offset);
    }

    public RelationMatrix(Domain d) {
        super(d);
    }

    public RelationMatrix(RelationMatrix s) {
        super(s);
    }

    public RelationMatrix(Domain d, String s) {
        super(d, s);
    }

    public RelationMatrix(Domain d, StringTokenizer st) {
        super(d, st);
    }

    public RelationMatrix(Domain d, StringTokenizer st, boolean closed) {
        super(d, st, closed);
    }

    public RelationMatrix(Domain domainName, String[] configuration) {
        super(domainName, configuration);
    }


    public boolean test(int i, int x) {
        return matrix[i].test(x);
    }

    public BitState rightSide(int x) {
        return matrix[x];
    }

    public BitState leftSide(int x) {
        return transposed_matrix[x];
    }

    /**
     * Compares only pairs y < z, so the diagonal never fails it.
     */
    public boolean isAntiSymmetric() {
        for (int y = 0; y < size; y++)
            for (int z = y + 1; z < size; z++)
                if (matrix[y].test(z) && matrix[z].test(y))
                    return false;
        return true;
    }

    public boolean isReflexive() {
        for(int x=0; x<size; x++)
            if(!leftSide(x).test(x)) return false;
        return true;
    }

    /**
     * For each y in x's left side, y's own left side must lie inside x's.
     */
    public boolean isTransitive() {
        BitState ls;

        for(int x=0; x<size; x++){
            ls=leftSide(x);
            for(int y=0; y< size; y++)
                if(ls.test(y) && !leftSide(y).in(ls))
                    return false;
        }
        return true;
    }

    /**
     * True only when all three checks pass.
     */
    public boolean isQuasiOrder() {
        if(isReflexive() && isTransitive() && isAntiSymmetric()) return true; else return false;
    }

    /**
     * These operations run over this relation's size, so S needs at least as many rows.
     */
    public RelationMatrix complement() {
        RelationMatrix R=new RelationMatrix(myDomain);
        for(int i=0; i<size; i++){
            R.matrix[i]=this.matrix[i].complement();
        }
        R.restoreColumns();
        return R;
    }


    public RelationMatrix union(RelationMatrix S) {
        RelationMatrix R=new RelationMatrix(myDomain);
        for(int i=0; i<size; i++){
            R.matrix[i]=this.matrix[i].union(S.matrix[i]);
        }
        R.restoreColumns();
        return R;
    }

    public RelationMatrix inter(RelationMatrix S) {
        RelationMatrix R=new RelationMatrix(myDomain);
        for(int i=0; i<size; i++){
            R.matrix[i]=this.matrix[i].inter(S.matrix[i]);
        }
        R.restoreColumns();
        return R;
    }

    public RelationMatrix minus(RelationMatrix S) {
        RelationMatrix R=new RelationMatrix(myDomain);
        for(int i=0; i<size; i++){
            R.matrix[i]=this.matrix[i].minus(S.matrix[i]);
        }
        R.restoreColumns();
        return R;
    }

    /**
     * Every element outside bs loses its whole row and column in both forms.
     */
    public RelationMatrix subRelation(BitState bs){
        RelationMatrix rm=new RelationMatrix(this);
        for(int i=0;i<size;i++) if(!bs.test(i)){
            rm.matrix[i]=myDomain.newBitState();
            rm.transposed_matrix[i]=myDomain.newBitState();
            for(int j=0;j<size;j++) {
                rm.matrix[j].clear(i);
                rm.transposed_matrix[j].clear(i);
            }
        }
        return rm;
    }
    
    /**
     * Maps a running pair index, in row-major order, to (row, column); with row 0 = {1,3} and row
     * 1 = {2}, pair(2) finds m = 3 at j = 2, so row 1, then takes offset 3 - 1 = 2 from 2, giving
     * column 2. Needs 0 ≤ i < numberOfPairs().
     */
    public int[] pair(int i) {
        int[] p = new int[2];
        int j = 0;
        int m = 0; // computing j such that i in j
        for (j = 0; m < i + 1; j++)
            m += matrix[j].card();
        p[0] = j - 1;
        int n = m - matrix[p[0]].card(); // computing k such that i is k's nest member
        p[1] = matrix[p[0]].index()[i - n];
        return p;
    }

    public int numberOfPairs() {
        int k = 0;
        for (int i = 0; i < size; i++)
            k += matrix[i].card();
        return k;
    }

    /**
     * Writes dotted pairs such as "((0 . 1)(0 . 3))"; an empty relation gives "()".
     */
    public String toSchemeList() {
        StringBuffer sb = new StringBuffer();

        sb.append("(");
        for (int i = 0; i < size; i++)
            for (int j = 0; j < size; j++)
                if (test(i, j))
                    sb.append("(" + i + " . " + j + ")");
        sb.append(")");

        return new String(sb);
    }
}
