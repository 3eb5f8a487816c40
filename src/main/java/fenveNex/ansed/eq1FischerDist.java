/*
 * A one-argument fischer_dist1 entry whose ChangeTree replaces it with a three-argument
 * eq3FischerDist, normalised by that node's ChangeTree. The argument, and then its right part, are
 * retyped from product to two-item list where they are products. Their parts then fill the three
 * slots from left to right, and empty variables fill any left over. The caret follows the retyping
 * and, if it was on this node, moves to the new node's left end.
 */
package fenveNex.ansed;

class eq1FischerDist extends eq1Index {
    public eq1FischerDist(AnsEd inApplet) {
        super(inApplet);
    }

    public eq1FischerDist(AnsEd inApplet,eqBase inTerm) {
        super(inApplet,inTerm);
    }

    public eqBase getClone() {
        return new eq1FischerDist(theApplet,Term.GetClone());
    }  
    
    public String EqToTreeString() {
        return "fischer_dist1(" + Term.EqToTreeString() + ")";
    }

    public String EqToTree2String(int i) {
        return Spaces(i) + "fischer_dist1(\n" +
          Term.EqToTree2String(i+4) + "\n" +
          Spaces(i) + ")";
    }

    protected String FnName() {
        return "\\fischer_dist1;";
    }
    
    public eqBase ChangeTree() {
        if (Term.isMul()) {
            ((eq2) Term).EQTYPE = EQ2LISTITEM2;
            // After retyping, a caret at the start of the right factor moves to the end of the
            // left factor, next to the new list boundary.
            if (theApplet.theCaret==((eq2) Term).Right.GetLeftEndPar())
                theApplet.theCaret=((eq2) Term).Left.GetRightEndPar();
        }
        if (Term.isLI2()) {
            eqBase e10 = ((eq2) Term).Left;
            eqBase e20 = ((eq2) Term).Right;
            eqBase e1;
            
            if (e20.isMul()) {
                ((eq2) e20).EQTYPE = EQ2LISTITEM2;
                if (theApplet.theCaret==((eq2) e20).Right.GetLeftEndPar())
                    theApplet.theCaret=((eq2) e20).Left.GetRightEndPar();
            }
                
            // A list (a, b) gives slots a, b and an empty third slot. A list (a, list(b, c)) gives
            // a, b, c.
            if (!e20.isLI2()) {
                e1 = new eq3FischerDist(theApplet,e10,e20,
                  new eq0Variable(theApplet)).ChangeTree();
                if (theApplet.theCaret == this) theApplet.theCaret = e1.GetLeftEndPar();
            } else {
                eqBase e11 = ((eq2) e20).Left;
                eqBase e12 = ((eq2) e20).Right;                    
                e1 = new eq3FischerDist(theApplet,e10,e11,e12).ChangeTree();
                if (theApplet.theCaret == this) theApplet.theCaret = e1.GetLeftEndPar();
            }
            return e1;
        } else {
            // Any other argument x becomes eq3FischerDist(x, empty, empty).
            eqBase e1 =  new eq3FischerDist(theApplet,Term,new eq0Variable(theApplet),new eq0Variable(theApplet)).ChangeTree();
            if (theApplet.theCaret == this) theApplet.theCaret = e1.GetLeftEndPar();
            return e1;
        }   
    }
}
