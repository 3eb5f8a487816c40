/*
 * Wraps a term in an edit box. Queries, caret moves, clicks and atom operations go to the inner
 * Term, while the box adds the \editbox;[...] serialization, its own background and font styling,
 * and tests for whether the caret lies inside it. Drawing depends on substrings of
 * theApplet.editBoxType and on what Pack.removeFix returns for fixed keys, so the same tree can
 * render differently under different applet settings. CalcDrawEq must run before DrawEq to set W,
 * H and FD.
 */
package fenveNex.ansed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

class eq1EditBox extends eq1 {
  public eq1EditBox(AnsEd TheApplet) {super(TheApplet); }
  public eq1EditBox(AnsEd TheApplet,eqBase FnParameter) {super(TheApplet,FnParameter);}

  //============================================================================
  // Quelques premieres fonctions utiles aux boites d'edition
  //============================================================================
  protected boolean isEditBox() {return true;}
  protected boolean HasEditBox() {return true;}
  /**
   * Delegates to the applet's static test, applied to the inner term.
   */
  protected boolean isNotNumberEditBox() { return AnsEd.isNotNumber(Term); }
  protected eqBase RemoveEditBoxes(){ return Term; }

  //============================================================================
  // Quelques premieres fonctions utiles aux boites d'edition
  //============================================================================
  public boolean isComplex() { return Term.isComplex();}
  public eqError toComplex() { return Term.toComplex(); }
  public eqBase EvalExpr(double x,double y){ return Term.EvalExpr(x,y); };
  protected boolean CaretInEditBox(eqBase C){ return Term.HasSubEquation(C); };
  protected boolean CaretInEditBox(eqBase C,eqBase CP){ 
    // True only when both the caret and the second node passed in lie inside Term.
    if ((Term.HasSubEquation(C))&&(Term.HasSubEquation(CP))) return true;
    else return false;
  }
  protected eqBase BoxToEditBox(){
    // Boxes inside Term are converted only when Pack.removeFix returns true for this key; either
    // way this node is returned.
    if (Pack.removeFix("fix0088"))
      Term=Term.BoxToEditBox();
    return this;
  };

  public String getStringChemistry() { return Term.getStringChemistry();}

  //============================================================================
  // Technical
  //============================================================================
  public eqBase getClone() {return new eq1EditBox(theApplet,Term.GetClone());}

  public void DrawCaret(AnsEd theApplet,Graphics g)
    {Term.DrawCaret(theApplet,g);}

  public eqBase ChangeTree() {
    Term=Term.ChangeTree();
    // A directly nested edit box replaces this one, unless Pack.removeFix returns true for its
    // key, in which case both layers stay.
    if (!Pack.removeFix("fix0078") && Term.isEditBox()) return Term;
    else return this;
  }

  //============================================================================
  // Equation to string
  //============================================================================
  public String EqToTreeString() {
    return "editbox("+Term.EqToTreeString()+")";
  }
  public String EqToTree2String(int sp) {
    return Spaces(sp)+"editbox(\n"+Term.EqToTree2String(sp+4)+"\n"+Spaces(sp)+")";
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

  public String EquationToStringSimple(){return Term.EqToString(true);}
  public String EqToHtml3Simple(){return Term.EqToHtml3();}

  //============================================================================
  // String Functions
  //============================================================================
  // \editbox;[]
  public String EqToString(boolean MarkDeleted)
   { return "\\editbox;["+Term.EquationToString(MarkDeleted)+"]"; }
  public String EqToStringInsert(String l,String r,boolean MarkDeleted) {
    StringBuffer tbuf= new StringBuffer();
    if (theApplet.theCaret==this) {
      // With the caret on the box itself, insertion output comes straight from the inner term and
      // the wrapper is not written.
      return Term.EqToStringInsert(l,r,MarkDeleted);
    } else {
      tbuf.append("\\editbox;[");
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
      // Bold is set on Term before measuring, so the layout uses the same font that DrawEq draws
      // with.
      if (theApplet.editBoxType.indexOf("bold")!=-1) Term.setIsBold();
      Term.CalcDrawEquation(theApplet,g,x,y);
      W=Term.W+2;H=Term.H;BL=Term.BL;
      // Measures a sample letter only on the first layout; later calls reuse FD.
      if (FD==null) FD=CalcDrawText(theApplet,g,"a"); // Initialization
      Wop=W; Hop=H;
   }

  protected void DrawEq(AnsEd theApplet,Graphics g,int X,int Y,int DeltaX,int DeltaY)
    {
      Color save=g.getColor();
      if (theApplet.editBoxType.indexOf("bold")!=-1) Term.setIsBold();
      Xop=X; Yop=Y; // We save global positions
      // Background painting runs when Pack.removeFix returns true for its key, or when the applet
      // has not turned it off through noEditBoxBgDraw.
      if ((Pack.removeFix("fix0539")) || (!theApplet.noEditBoxBgDraw)) {
	if (theApplet.editBoxType.indexOf("background")!=-1) {
	  // Empty boxes are filled only if editBoxType also contains fillempty, and then one pixel
	  // beyond each edge. Boxes with content are filled one pixel inside each edge.
	  if ((Term.isEmpty()) || (Term.isSbVoid())) {
	    if (theApplet.editBoxType.indexOf("fillempty")!=-1) {
	      g.setColor(theApplet.editBoxColor);
	      g.fillRect(X-1,Y,W+2,H);
	      g.setColor(save);
	    }
	  } else {
	    g.setColor(theApplet.editBoxColor);
	    g.fillRect(X+1,Y,W-2,H);
	    g.setColor(save);
	  }
	}
      }
      // The font colour stays set while Term draws and is reset to the saved colour afterwards.
      if (theApplet.editBoxType.indexOf("fontcolor")!=-1) g.setColor(theApplet.editBoxFontColor);  
      Term.DrawEquation(theApplet,g,X+1,Y,DeltaX,DeltaY);
      g.setColor(save);
    }

  //============================================================================
  // Methodes equiv string statistiques
  //============================================================================
  public boolean isSame(eqBase T)
    {
      // Two nodes match only when both are edit boxes whose inner terms match.
      if (T.isEditBox())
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

  public String matchEditBox(Vector instructions) {
    // Returns Term's string when any entry of instructions equals it, otherwise the empty string;
    // equality is tested with each element's equals.
    for (int i=0;i<instructions.size();i++) {
      if (instructions.elementAt(i).equals(Term.EquationToString()))
	return Term.EquationToString();
    }
    return "";
  }

  public Vector getUnionInterval() {
    // Yields null when the box holds no term.
    if (Term!=null) return Term.getUnionInterval();
    return null;
  }

  public Vector getAllEditBoxes(Vector v) {
    // Adds the inner term rather than the box itself; a box without a Term adds nothing and
    // returns v as given.
    if (Term!=null) v.addElement(Term);
    return v;
  }

}
