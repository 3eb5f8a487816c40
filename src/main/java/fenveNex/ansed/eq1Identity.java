/*
 * One-operand identity node whose Term holds its parts as a right-nested chain of eq2 nodes.
 * ChangeTree unpacks that chain into the six-part eq5Identity. Atom handling and sameness pass
 * straight through to Term.
 */
package fenveNex.ansed;

import java.util.Vector;

class eq1Identity extends eq1Temp {
    public eq1Identity(final AnsEd an) {
        super(an);
    }

    public eq1Identity(final AnsEd an, final eqBase t) {
        super(an, t);
    }

    public eqBase getClone() {
        return new eq1Identity(theApplet, Term.GetClone());
    }

    public String EqToTreeString() {
        final StringBuffer eqStr = new StringBuffer();
        eqStr.append("identity1(");
        eqStr.append(Term.EqToTreeString());
        eqStr.append(")");
        return eqStr.toString();
    }

    public String EqToTree2String(final int nbEsp) {
        StringBuffer eqStr = new StringBuffer();
        eqStr.append(Spaces(nbEsp));
        eqStr.append("identity1(" + '\n');
        eqStr.append(Term.EqToTree2String(nbEsp + 4));
        eqStr.append('\n');
        eqStr.append(Spaces(nbEsp));
        eqStr.append(")");
        return eqStr.toString();
    }

    protected String FnName() {
        return "\\identity;";
    }

    protected boolean isIdentity() {
        return true;
    }

    public eqBase ChangeTree() {
        eqBase M00, M01, M10, M11, V0, V1, TempTree = null;
        M00 = M01 = M10 = M11 = V0 = V1 = null;
        // Walks Term = (M00, (M01, (M10, (M11, rest)))), where rest is V0 alone or a pair (V0,
        // V1); any part not reached stays null. (a,(b,(c,(d,e)))) gives a, b, c, d, V0 = e, V1
        // null, and (a,b) gives M00 = a, V0 = b.
        if (Term != null && Term.is2())
            M00 = ((eq2) Term).Left;
        if (Term != null && Term.is2())
            TempTree = ((eq2) Term).Right;
        if (TempTree != null && TempTree.is2()) M01 = ((eq2) TempTree).Left;
        if (TempTree != null && TempTree.is2()) TempTree = ((eq2) TempTree).Right;
        if (TempTree != null && TempTree.is2()) M10 = ((eq2) TempTree).Left;
        if (TempTree != null && TempTree.is2()) TempTree = ((eq2) TempTree).Right;
        if (TempTree != null && TempTree.is2()) M11 = ((eq2) TempTree).Left;
        if (TempTree != null && TempTree.is2()) TempTree = ((eq2) TempTree).Right;
        if (TempTree != null && !TempTree.is2()) V0 = TempTree;
        if (TempTree != null && TempTree.is2()) V0 = ((eq2) TempTree).Left;
        if (TempTree != null && TempTree.is2()) V1 = ((eq2) TempTree).Right;
        // The parts are tidied as a command's operands are; an empty left side or next step thus
        // loses its brackets and the new step drops it.
        if (M00 != null) M00 = M00.ChangeTree();
        if (M01 != null) M01 = M01.ChangeTree();
        if (M10 != null) M10 = M10.ChangeTree();
        if (M11 != null) M11 = M11.ChangeTree();
        if (V0 != null) V0 = V0.ChangeTree();
        if (V1 != null) V1 = V1.ChangeTree();
        return new eq5Identity(theApplet, M00, M01, M10, M11, V0, V1).ChangeTree();
    }

    /**
     * The right end is this node itself, never a position inside Term.
     */
    protected eqBase GetRightEnd() {
        return this;
    }

    /**
     * Unlike eq1Hat, this node adds no atom of its own; every atom comes from Term.
     */
    public void CreateAtoms(final Vector v) {
        Term.CreateAtoms(v);
    }

    public int NbOccurencesAtom(final int i) {
        return Term.NbOccurencesAtom(i);
    }

    public eqBase RemoveAtom(final int i, final int j) {
        Term = Term.RemoveAtom(i, j);
        return this;
    }

    public boolean isSame(final eqBase arg) {
        if (arg.isIdentity()) {
            // Same Class
            return (Term.isSame(((eq1) arg).Term));
        } else {
            return false;
        }
    }
}
