/*
 * A bar drawn over one term. The caret treats the whole node as one unit with two positions, 0
 * before it and 1 after it, and the caret methods set PosCaret and return this node. Layout adds
 * one operator size above Term for the bar, so CalcDrawEq must run before DrawEq. The subclass
 * eq1FHat reuses this layout and caret logic, and overrides the atom code and the type tests.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eq1FBar extends eq1Fndraw {
    public eq1FBar(AnsEd inApplet) {
        super(inApplet);
    }

    public eq1FBar(AnsEd inApplet,eqBase inTerm) {
        super(inApplet,inTerm);
        // Only the constructor that is given a term sets needsBrackets.
        needsBrackets = true;
    }

    public eqBase getClone() {
        return new eq1FBar(theApplet,Term.GetClone());
    }  
    
    public String EqToTreeString() {
        return "fbar(" + Term.EqToTreeString() + ")";
    }

    public String EqToTree2String(int i) {
        return Spaces(i) + "fbar(\n" +
          Term.EqToTree2String(i+4) + "\n" +
          Spaces(i) + ")";
    }

    public String EqToLatex() {
        return "\\fbar{" + Term.EqToLatex() + "}";
    }  
    
    public String EqToHtml3() {
        return "<above>" + Term.EqToHtml3() + "</above>";
    }  
    
    protected boolean isFBar() {
        return true;
    }    

    protected String FndrawName() {
        return "\\fbar;";
    }

    public String EqToString(boolean style) {
        // One integer from AnsEd.rnd is used in both the opening and the closing marker around the
        // term's string.
        int type=AnsEd.rnd.nextInt();
        return "[" + FndrawName() +
          "[#" + type + ";" +
          Term.EquationToString(style) +
          "#" + type + ";]]";
    }
    
    public eqBase FindCaretClick(int x,int y) {
        // A click anywhere in the node puts the caret after it, whatever x and y are.
        PosCaret=1;
        return GetRightEndPar();
    }
    
    protected void CalcDrawEq(AnsEd anApplet,Graphics g,int eh,int eb) {
        Term.CalcDrawEquation(anApplet,g,eh,eb);
        W = Term.W;
        // With Term height 20 and SIZEOP 10, H becomes 30 and the baseline moves down by 10 to
        // make room for the bar.
        H = Term.H+anApplet.SIZEOP;
        BL = Term.BL+anApplet.SIZEOP;
        
        // FD is measured once from the letter a and kept for later layouts.
        if (FD==null) FD=CalcDrawText(anApplet,g,"a");
        
        Wop = W; Hop = H;
    }
    
    protected void DrawEq(AnsEd anApplet,Graphics g,int x,int y,int PosCaret,int bigCaret) {
        Xop = x; Yop = y;
        // The bar runs across the full width, SIZEOP/2+4 pixels below the top, and the term is
        // drawn SIZEOP lower.
        g.drawLine(X,Y+anApplet.SIZEOP/2+4,X+W,Y+anApplet.SIZEOP/2+4);
        Term.DrawEquation(anApplet,g,x,y+anApplet.SIZEOP,PosCaret,bigCaret);
    }

    protected void CalcDrawEqTree(AnsEd anApplet,Graphics g) {
        Term.CalcDrawEquationTree(anApplet,g);
        WT = Term.WT;
        HT = 2*anApplet.SIZEOP+20+Term.HT;
        XR = Term.XR;
    }

    protected void DrawEqTree(AnsEd anApplet,Graphics g,int x,int y) {
        // In the tree view, a short bar of one operator size marks the node at its root offset,
        // above the connector to Term.
        g.drawLine(x+XR,y,x+XR+anApplet.SIZEOP,y);
        g.drawLine(x+XR,y+2*anApplet.SIZEOP,x+XR,y+2*anApplet.SIZEOP+20);
        Term.DrawEquationTree(anApplet,g,x,y+2*anApplet.SIZEOP+20);
    }

    public void CreateAtoms(Vector v) {
        // eq1FHat, a subclass, has its own atom code 2454, so counts and removals tell bar and hat
        // apart.
        v.addElement(new Integer(2209));
        Term.CreateAtoms(v);
    }

    public int NbOccurencesAtom(int a) {
	int i = 0;
	if (a== 2209) i = 1;
	return i+Term.NbOccurencesAtom(a);
    }

    public eqBase RemoveAtom(int a,int nb) {
	// Follows the same pre-order as CreateAtoms: the first matching occurrence replaces this node
	// with Term, and a later one is passed to Term with nb reduced by one.
	if (a== 2209) {
	    if (nb==1) return Term;
	    else Term = Term.RemoveAtom(a,nb-1); 
	} else {
	    Term = Term.RemoveAtom(a,nb);
	}
	return this;
    }

    public boolean isSame(eqBase e) {
      // Any node that reports isFBar matches. eq1FHat reports false, so a hat never equals a bar
      // here.
      if (e.isFBar()) return Term.isSame(((eq1) e).Term);
      else return false;
    }

    protected boolean CanGoLeft(eqBase CaretEq) {
	// Moving left is possible only from the right position, and moving right only from the left
	// one.
	if (PosCaret==0) return false;
	return true;
    }

    protected eqBase GoLeft(eqBase CaretEq) {
	PosCaret=0;
	return this;
    }

    protected eqBase GetLeftEnd() {
	PosCaret=0;
	return this;
    }

    protected boolean CanGoRight(eqBase CaretEq) {
	if (PosCaret==1) return false;
	return true;
    }

    protected eqBase GoRight(eqBase CaretEq) {
	PosCaret=1;
	return this;
    }

    protected eqBase GetRightEnd() {
	PosCaret=1;
	return this;
    }
}
