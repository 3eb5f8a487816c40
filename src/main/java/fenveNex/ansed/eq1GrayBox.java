/*
 * One-operand node built on eq1Index and written under the name \graybox;. On a tree change it is
 * rebuilt as the two-operand eq2GrayBox.
 */
package fenveNex.ansed;

// Classe jumelle : eq2GrayBox
class eq1GrayBox extends eq1Index {
    public eq1GrayBox(final AnsEd an) {
        super(an);
    }

    public eq1GrayBox(final AnsEd an, final eqBase t) {
        super(an, t);
    }

    public eqBase getClone() {
        return new eq1GrayBox(theApplet, Term.GetClone());
    }

    public String EqToTreeString() {
        final StringBuffer eqStr = new StringBuffer();
        eqStr.append("graybox1(");
        eqStr.append(Term.EqToTreeString());
        eqStr.append(")");
        return eqStr.toString();
    }

    public String EqToTree2String(final int nbEsp) {
        StringBuffer eqStr = new StringBuffer();
        eqStr.append(Spaces(nbEsp));
        eqStr.append("graybox1(" + '\n');
        eqStr.append(Term.EqToTree2String(nbEsp + 4));
        eqStr.append('\n');
        eqStr.append(Spaces(nbEsp));
        eqStr.append(")");
        return eqStr.toString();
    }

    protected String FnName() {
        return "\\graybox;";
    }

    public eqBase ChangeTree() {
        final eqBase left, right;
        // A Term that is not an LI2 pair becomes the left operand, with a new eq0Variable on the
        // right; an LI2 pair is split into its two sides. The eq2GrayBox's own ChangeTree result
        // is returned, so this node leaves the tree.
        if (!Term.isLI2()) {
            left = Term;
            right = new eq0Variable(theApplet);
        } else {
            left = ((eq2) Term).Left;
            right = ((eq2) Term).Right;
        }
        return (new eq2GrayBox(theApplet, left, right)).ChangeTree();
    }
}
