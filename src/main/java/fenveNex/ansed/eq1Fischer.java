/*
 * A one-argument fischer1 entry whose ChangeTree turns it into a three-argument eq3Fischer,
 * normalised by its own ChangeTree. Products in the argument and in its right part are first
 * retyped as two-item lists, so they can fill separate slots. Any slot left over gets an empty
 * variable. A caret on this node moves to the left end of the new node.
 */
package fenveNex.ansed;

class eq1Fischer extends eq1Index {
    public eq1Fischer(AnsEd inApplet) {
        super(inApplet);
    }

    public eq1Fischer(AnsEd inApplet,eqBase inTerm) {
        super(inApplet,inTerm);
    }
    
    public eqBase getClone() {
        return new eq1Fischer(theApplet,Term.GetClone());
    }  

    public String EqToTreeString() {
        return "fischer1(" + Term.EqToTreeString() + ")";
    }

    public String EqToTree2String(int i) {
        return Spaces(i) + "fischer1(\n" +
          Term.EqToTree2String(i+4) + "\n" +
          Spaces(i) + ")";
    }

    protected String FnName() {
        return "\\fischer1;";
    }
    
    public eqBase ChangeTree() {
        if (Term.isMul()) {
            ((eq2) Term).EQTYPE = EQ2LISTITEM2;
            // After retyping, a caret at the start of the right factor moves to the end of the
            // left factor.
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
                
                
            // A list (a, list(b, c)) fills all three slots as a, b, c. A list (a, b) gives a, b
            // and an empty third slot.
            if (!e20.isLI2()) {
                e1 = new eq3Fischer(theApplet,e10,e20,new eq0Variable(theApplet)).ChangeTree();
                if (theApplet.theCaret == this) theApplet.theCaret = e1.GetLeftEndPar();
            } else {
                eqBase e11 = ((eq2) e20).Left;
                eqBase e12 = ((eq2) e20).Right;                    
                e1 = new eq3Fischer(theApplet,e10,e11,e12).ChangeTree();
                if (theApplet.theCaret == this) theApplet.theCaret = e1.GetLeftEndPar();
            }
            return e1;
        } else {
            // A non-list argument x gives eq3Fischer(x, empty, empty).
            eqBase e1 =  new eq3Fischer(theApplet,Term,new eq0Variable(theApplet),new eq0Variable(theApplet)).ChangeTree();
            if (theApplet.theCaret == this) theApplet.theCaret = e1.GetLeftEndPar();
            return e1;
        }
    }
}
