/*
 * Leaf node holding a function name as plain text, drawn in font mode 3, written as the bare text
 * in LaTeX and as fnname(...) in tree strings.
 */
package fenveNex.ansed;

class eq1FunctionName extends eq1TextNoedit {
    public eq1FunctionName(final AnsEd an) {
        super(an);
    }

    public eq1FunctionName(final AnsEd an, final String f) {
        super(an, f);
        // Only the constructor that takes the name sets needsBrackets.
        needsBrackets = true;
    }

    public eqBase getClone() {
        return new eq1FunctionName(theApplet, theText);
    }

    protected boolean isFnname() {
        return true;
    }

    public String EqToTreeString() {
        final StringBuffer eqStr = new StringBuffer();
        eqStr.append("fnname(");
        eqStr.append(theText);
        eqStr.append(")");
        return eqStr.toString();
    }

    public String EqToTree2String(final int nbEsp) {
        // Unlike the other tree dumps, this one ignores the indent nbEsp.
        final StringBuffer eqStr = new StringBuffer();
        eqStr.append("fnname(");
        eqStr.append(theText);
        eqStr.append(")");
        return eqStr.toString();
    }

    public String EqToLatex() {
        final StringBuffer eqStr = new StringBuffer();
        eqStr.append(theText.toString());
        return eqStr.toString();
    }

    protected String TextName() {
        return "fnname";
    }

    protected int FontMode() {
        return 3;
    }

    /**
     * Any node reporting isFnname counts as the same kind; two names match when their texts are
     * equal as strings.
     */
    public boolean isSame(final eqBase arg) {
        if (arg.isFnname()) {
            final eq1Text TempArg = (eq1Text) arg;
            return theText.toString().equals(TempArg.theText.toString());
        } else {
            return false;
        }
    }

}
