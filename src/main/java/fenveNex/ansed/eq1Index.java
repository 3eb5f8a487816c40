/*
 * One-operand index node whose Term packs five parts into nested eq2 nodes. ChangeTree unpacks
 * them into eq5Index, and atom handling and sameness pass through to Term.
 */
package fenveNex.ansed;

import fenveNex.Pack;

import java.util.Vector;

class eq1Index extends eq1Temp {
    public eq1Index(final AnsEd an) {
        super(an);
    }

    public eq1Index(final AnsEd an, final eqBase t) {
        super(an, t);
    }

    public eqBase getClone() {
        return new eq1Index(theApplet, Term.GetClone());
    }

    public String EqToTreeString() {
        final StringBuffer eqStr = new StringBuffer();
        eqStr.append("index1(");
        eqStr.append(Term.EqToTreeString());
        eqStr.append(")");
        return eqStr.toString();
    }

    public String EqToTree2String(final int nbEsp) {
        StringBuffer eqStr = new StringBuffer();
        eqStr.append(Spaces(nbEsp));
        eqStr.append("index1(" + '\n');
        eqStr.append(Term.EqToTree2String(nbEsp + 4));
        eqStr.append('\n');
        eqStr.append(Spaces(nbEsp));
        eqStr.append(")");
        return eqStr.toString();
    }

    protected String FnName() {
        return "\\index;";
    }

    protected boolean isIndex1() {
        return true;
    }

    public eqBase ChangeTree() {
        eqBase NewTerm, M10, M00, M11, M01, V000;
        M10 = M00 = M11 = M01 = V000 = null;
        Term = Term.ChangeTree();
        // If 'Term' is an explicit equation...
        if (theApplet.isExpSubCombine && Term.isPar() && ((eq1Par) Term).isClosed() && !((eq1Par) Term).isOpen()) {
            Term = ((eq1Par) Term).Term;
            V000 = ((eq2) Term).Right;
            NewTerm = new eq1Par(theApplet, V000, '{', ')', '1');
        } else
            NewTerm = ((eq2) Term).Right;
        // The Pack switch picks one of two readings of the left side. This one also accepts
        // brackets around inner pairs and pairs grouped as LI2 nodes.
        if (!Pack.removeFix("fix0445"))
        {
            M01 = ((eq2) Term).Left;
            if (M01.isPar()) M01 = ((eq1Par) M01).Term;
            M10 = ((eq2) M01).Right;
            if (M10.isLI2()) {
                M11 = ((eq2) M10).Left;
                M10 = ((eq2) M10).Right;
                M00 = ((eq2) M01).Left;
            } else {
                M00 = ((eq2) M01).Left;
                if (M00.isPar()) M00 = ((eq1Par) M00).Term;
                M11 = ((eq2) M00).Right;
                M00 = ((eq2) M00).Left;
            }
            if (M00.isPar()) M00 = ((eq1Par) M00).Term;
            if (M11.isLI2()) {
                V000 = ((eq2) M11).Left;
                M11 = ((eq2) M11).Right;
                M01 = M00;
            } else {
                V000 = ((eq2) M00).Right;
                M01 = ((eq2) M00).Left;
            }
        } else {
            // Plain left nesting: Term = ((((M01, V000), M11), M10), new term), read from the
            // outside in; V000 first serves as a temporary.
            M01 = ((eq2) Term).Left;
            M10 = ((eq2) M01).Right;
            M00 = ((eq2) M01).Left;
            M11 = ((eq2) M00).Right;
            V000 = ((eq2) M00).Left;
            M01 = ((eq2) V000).Left;
            V000 = ((eq2) V000).Right;
        }
        // The parts go to eq5Index in the order M11, M01, V000, M10, then the new term.
        return new eq5Index(theApplet, M11, M01, V000, M10, NewTerm).ChangeTree();
    }

    protected eqBase GetRightEnd() {
        return this;
    }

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
        if (arg.isIndex1()) {
            // Same Class
            return (Term.isSame(((eq1) arg).Term));
        } else {
            return false;
        }
    }
}
