/*
 * Represents a single-argument combination node that prints as \combination1; and is turned by
 * ChangeTree into a two-argument eq2Combination. The argument's two operands, or the argument plus
 * an empty variable, become the two arguments, and a caret held by this node moves into the new
 * node.
 */
package fenveNex.ansed;

class eq1Combination extends eq1Index
{
    public eq1Combination(final AnsEd ansEd) {
        super(ansEd);
    }
    
    public eq1Combination(final AnsEd ansEd, final eqBase term) {
        super(ansEd, term);
    }
    
    public eqBase getClone() {
        return new eq1Combination(this.theApplet, this.Term.GetClone());
    }
    
    @Override
    public String EqToTreeString() {
        return "combination1(" + this.Term.EqToTreeString() + ")";
    }
    
    @Override
    public String EqToTree2String(final int indent) {
        return this.Spaces(indent) + "combination1(\n" + this.Term.EqToTree2String(indent + 4) + "\n" + this.Spaces(indent) + ")";
    }
    
    @Override
    protected String FnName() {
        return "\\combination1;";
    }
    
    @Override
    public eqBase ChangeTree() {
        // An isLI2 argument splits into its left and right operands; a caret on this node moves to
        // the result and, for an eq2Combination, to its PosCaret 1 gap.
        if (this.Term.isLI2()) {
            final eqBase left = ((eq2)this.Term).Left;
            final eqBase right = ((eq2)this.Term).Right;
            final eqBase result = new eq2Combination(this.theApplet, left, right).ChangeTree();
            if (this.theApplet.theCaret == this) {
                this.theApplet.theCaret = result;
                if (result instanceof eq2Combination) {
                    ((eq2Combination)result).PosCaret = 1;
                }
            }
            return result;
        }
        // Any other argument becomes the first one, with an empty variable as the second.
        final eqBase result = new eq2Combination(this.theApplet, this.Term, new eq0Variable(this.theApplet)).ChangeTree();
        // The caret goes to the left end of the new node, before the moved argument.
        if (this.theApplet.theCaret == this) {
            this.theApplet.theCaret = result.GetLeftEndPar();
        }
        return result;
    }
}
