/*
 * One-argument determinant node that serializes as determinant(...) or \determinant;. Its
 * ChangeTree rebuilds it as an eqNDeterminant over the entries collected from its argument, and
 * moves the caret along if the caret was on it.
 */
package fenveNex.ansed;

import java.util.Vector;

class eq1Determinant extends eq1Temp {
  public eq1Determinant(AnsEd TheApplet) {super(TheApplet); }
  public eq1Determinant(AnsEd TheApplet,eqBase FnParameter) {super(TheApplet,FnParameter);}
  
  public eqBase getClone() {return new eq1Determinant(theApplet,Term.GetClone());}
  
  //============================================================================
  // Equation to string
  //============================================================================
  public String EqToTreeString() {
    return "determinant("+Term.EqToTreeString()+")";
  }
  public String EqToTree2String(int sp) {
    return Spaces(sp)+"determinant(\n"+Term.EqToTree2String(sp+4)+"\n"+Spaces(sp)+")";
  }
  protected String FnName(){ return "\\determinant;";};

  //============================================================================
  // Methodes equiv string statistiques
  //============================================================================
  protected boolean is1Determinant() {return true;}

  // Modify tree functions
  // =====================
  public eqBase ChangeTree() {
    Vector VE=new Vector(2,2);
    eqBase T=Term;
    // Flattens a right-nested chain: for A LI2 (B LI2 C) the vector becomes A, B, C, the last
    // entry being the final right side that is not LI2.
    while (T.isLI2()) {
      VE.addElement(((eq2) T).Left);
      T=((eq2) T).Right;
    } 
    VE.addElement(T);
    eqBase tmp=new eqNDeterminant(theApplet,VE);
    tmp=tmp.ChangeTree();
    // The caret moves to the replacement at position 0 so it never points at this node once it has
    // left the tree.
    if (theApplet.theCaret==this) {
      theApplet.theCaret=tmp;
      ((eqNDeterminant) tmp).PosCaret=0;
    }
    return tmp;
  }

  public boolean isSame(eqBase T) {
    if (T.is1Determinant()) return Term.isSame(((eq1) T).Term); else return false;
  }

}
