/*
 * Closes a base of states under union. closeUnderUnion starts from the empty state and, for each
 * base row in order, joins it to each state gathered so far, keeping only joins that pass a
 * duplicate test. Progress is printed to standard error after each base row, and the gathered
 * states become the rows of a new matrix.
 */
package fenveNex.general;

import java.util.Vector;

public class KnowledgeSpace extends KnowledgeStructure {
    private BitState[] base;

    public BitState[] base() {
        return base;
    }

    public static BitMatrix closeUnderUnion(BitMatrix baseMat) {
        System.err.println("Building closure under union ...");
        System.err.println("[base nb,\tnew states,\ttotal]");

        int baseLength = baseMat.length();
        Vector closedQ = new Vector();
        closedQ.addElement(new BitState(baseMat.getDomain()));
        BitState Qi;

        for (int i = 0; i < baseLength; i++) {
            BitState Bi = baseMat.row(i);
            Vector newQs = new Vector();
            // Fixing the count before the round means states found in this round are not joined
            // with Bi again; they are buffered in newQs.
            int OldQsLength = closedQ.size();

            for (int j = 0; j < OldQsLength; j++) {
                Qi = ((BitState) closedQ.elementAt(j));
                BitState newQ = Qi.union(Bi);

                // Bi already inside Qi would only give Qi back.
                boolean newOne = Bi.in(Qi) ? false : true;

                // Example with B0={0}, B1={0,1}: ∅∪B1 is rejected because B0 lies in {0,1} but not
                // in ∅, while {0}∪B1 is kept, so {0,1} is added once.
                for (int k = 0; newOne && k < i; k++) {
                    BitState Bk = baseMat.row(k);
                    if (Bk.in(newQ) && !Bk.in(Qi))
                        newOne = false;
                }

                if (newOne)
                    newQs.addElement(newQ);
            }

            int newQsLength = newQs.size();

            for (int j = 0; j < newQsLength; j++)
                closedQ.addElement(newQs.elementAt(j));

            System.err.println("[" + i + ",\t" + newQsLength + ",\t" + closedQ.size() + "]");
        }

        int numStates = closedQ.size();
        BitMatrix result = new BitMatrix(baseMat.getDomain(), closedQ.size());

        for (int i = 0; i < numStates; i++)
            result.setRow(i, (BitState) closedQ.elementAt(i));

        return result;
    }

}
