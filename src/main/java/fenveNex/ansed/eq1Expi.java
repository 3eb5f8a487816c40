/*
 * A one-argument expi entry whose ChangeTree replaces it with a two-argument eq2Expi, which is
 * then normalised by that node's own ChangeTree. If the caret was on this node, it is moved onto
 * the replacement.
 */
package fenveNex.ansed;

class eq1Expi extends eq1Index {
    public eq1Expi(AnsEd inApplet) {
        super(inApplet);
    }

    public eq1Expi(AnsEd inApplet,eqBase inTerm) {
        super(inApplet,inTerm);
    }
    
    public eqBase getClone() {
        return new eq1Expi(theApplet,Term.GetClone());
    }  

    public String EqToTreeString() {
        return "expi1(" + Term.EqToTreeString() + ")";
    }

    public String EqToTree2String(int i) {
        return Spaces(i) + "expi1(\n" +
          Term.EqToTree2String(i+4) + "\n" +
          Spaces(i) + ")";
    }

    protected String FnName() {
        return "\\expi;";
    }

    public eqBase ChangeTree() {
        eqBase e1;
        // A two-part list argument (isLI2) is turned into a two-argument expi node; any other
        // argument becomes its first argument, with an empty variable as the second.
        if (Term.isLI2()) {
            eqBase e10 = ((eq2) Term).Left;
            eqBase e20 = ((eq2) Term).Right;
            e1 = new eq2Expi(theApplet,e10,e20).ChangeTree();
            if (theApplet.theCaret == this) {
                theApplet.theCaret = e1;
                // PosCaret is set to 1 only when the rewrite still yields an eq2Expi, because that
                // node's ChangeTree may return another type.
                if (e1 instanceof eq2Expi) ((eq2Expi) e1).PosCaret = 1;
            }
            return e1;
        } else {
            e1 =  new eq2Expi(theApplet,Term,new eq0Variable(theApplet)).ChangeTree();
            // When the argument is not a list, the caret lands at the left end of the result.
            if (theApplet.theCaret == this) theApplet.theCaret = e1.GetLeftEndPar();
            return e1;
        }
    }
    
}
