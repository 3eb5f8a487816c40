/*
 * Wraps a term in a transparent display box. Evaluation, caret movement, clicks, atoms, HTML and
 * chemistry strings all pass straight to the inner Term, so the box adds only its
 * \displaybox;[...] serialization and a one-pixel margin. CalcDrawEq must run before DrawEq, since
 * it sets the width W used for layout and measures FD once. ChangeTree normalizes Term first, then
 * lets a directly nested display box replace this one, so two stacked boxes reduce to one.
 */
package fenveNex.ansed;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

class eq1DisplayBox extends eq1 {
  public eq1DisplayBox(AnsEd TheApplet) {super(TheApplet); }
  public eq1DisplayBox(AnsEd TheApplet,eqBase FnParameter) {super(TheApplet,FnParameter);}

  //============================================================================
  // Quelques premieres fonctions utiles aux boites d'edition
  //============================================================================
  protected boolean isDisplayBox() {return true;}
  protected boolean HasDisplayBox() {return true;}
  /**
   * Returns the inner term, dropping the wrapper.
   */
  protected eqBase RemoveDisplayBoxes(){ 
    if (Term!=null) return Term;
    else return Term;
  }
  
  //============================================================================
  // Quelques premieres fonctions utiles aux boites d'edition
  //============================================================================
  public boolean isComplex() { return Term.isComplex();}
  public eqError toComplex() { return Term.toComplex(); }
  public eqBase EvalExpr(double x,double y){ return Term.EvalExpr(x,y); };

  public String getStringChemistry() { return Term.getStringChemistry();}

  //============================================================================
  // Technical
  //============================================================================
  public eqBase getClone() {return new eq1DisplayBox(theApplet,Term.GetClone());}  

  /**
   * The box draws no caret of its own; the inner term does.
   */
  public void DrawCaret(AnsEd theApplet,Graphics g)
    {Term.DrawCaret(theApplet,g);}

  public eqBase ChangeTree() {
    Term=Term.ChangeTree();
    // Returning the inner box lets the caller replace this node, removing one layer of nesting.
    if (Term.isDisplayBox()) return Term;
    else return this;
  }

  //============================================================================
  // Equation to string
  //============================================================================
  public String EqToTreeString() {
    return "diaplaybox("+Term.EqToTreeString()+")";
  }
  public String EqToTree2String(int sp) {
    return Spaces(sp)+"displaybox(\n"+Term.EqToTree2String(sp+4)+"\n"+Spaces(sp)+")";
  }

  //============================================================================
  // Quel point est dans l'equation en transparence
  //============================================================================
  public eqBase FindCaretClick (int cX,int cY) {
    return Term.FindCaretClick(cX,cY);
  }
  public eqBase FindCaretDrag (int sX,int sY,int cX,int cY) {
    return Term.FindCaretDrag(sX,sY,cX,cY);
  }
  protected boolean hasRO() {return true;}
  public eqBase FindCaretDoubleClick(int X,int Y){
    // Returns null, so a double-click on the box finds no target.
    return null;
  }

  /**
   * Simple forms omit the \displaybox;[...] wrapper and its brackets.
   */
  public String EquationToStringSimple(){return Term.EqToString(true);}
  public String EqToHtml3Simple(){return Term.EqToHtml3();}

  //============================================================================
  // String Functions
  //============================================================================
  public String EqToString(boolean MarkDeleted)
   { return "\\displaybox;["+Term.EquationToString(MarkDeleted)+"]"; }
  public String toString() {return EqToString(true);}
  public String EqToStringInsert(String l,String r,boolean MarkDeleted) {
    StringBuffer tbuf= new StringBuffer();
    if (theApplet.theCaret==this) {
      // With the caret on the box itself, insertion output comes straight from the inner term and
      // the wrapper is not written.
      return Term.EqToStringInsert(l,r,MarkDeleted);
    } else {
      tbuf.append("\\displaybox;[");
      tbuf.append(Term.EquationToStringInsert(l,r,MarkDeleted));
      tbuf.append("]");
      return tbuf.toString();
    }
  }
  //============================================================================
  // Html
  //============================================================================
  public String EqToHtml3() {
    return Term.EqToHtml3();
  }
  //============================================================================
  // Main draw functions
  //============================================================================
  protected void CalcDrawEq(AnsEd theApplet,Graphics g,int x,int y)
    {
      Term.CalcDrawEquation(theApplet,g,x,y);
      // Two extra pixels of width give a one-pixel margin on each side; height and baseline follow
      // Term.
      W=Term.W+2;H=Term.H;BL=Term.BL;
      // Measures a sample letter only on the first layout; later calls reuse FD.
      if (FD==null) FD=CalcDrawText(theApplet,g,"a"); // Initialization
      Wop=W; Hop=H;
    }

  protected void DrawEq(AnsEd theApplet,Graphics g,int X,int Y,int DeltaX,int DeltaY)
    {
      Color save=g.getColor();
      Xop=X; Yop=Y; // We save global positions
      // Shifted one pixel to sit inside the two-pixel margin; the saved colour is put back
      // afterwards in case Term's drawing changed it.
      Term.DrawEquation(theApplet,g,X+1,Y,DeltaX,DeltaY);
      g.setColor(save);
    }

  //============================================================================
  // Methodes equiv string statistiques
  //============================================================================
  public boolean isSame(eqBase T)
    {
      // Two nodes match only when both are display boxes whose inner terms match.
      if (T.isDisplayBox())
	return Term.isSame(((eq1) T).Term);
      else return false;
    }

  //============================================================================
  // Caret movement and position
  //============================================================================
  protected boolean CanGoLeft(eqBase T) {return Term.CanGoLeft(T);}
  protected eqBase GoLeft(eqBase T) {return Term.GoLeft(T);}
  protected eqBase GetLeftEnd() {return Term.GetLeftEnd();}
  protected boolean CanGoRight(eqBase T) {return Term.CanGoRight(T);}
  protected eqBase GoRight(eqBase T) {return Term.GoRight(T);}
  protected eqBase GetRightEnd() {return Term.GetRightEnd();}

  //============================================================================
  // Atoms are delegated to the inner term
  //============================================================================
  public void CreateAtoms(Vector V) {Term.CreateAtoms(V);}
  public int NbOccurencesAtom(int a) {return Term.NbOccurencesAtom(a);}
  public eqBase RemoveAtom(int a,int occ) {
    // The wrapper is kept and only its inner term is replaced by the result of the removal.
    Term=Term.RemoveAtom(a,occ); return this;
  }

}
