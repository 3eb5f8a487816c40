/*
 * Models e raised to one sub-expression held in Term; export, evaluation and layout all handle
 * Term first and then wrap or place its result. CalcDrawEq must run before DrawEq, because drawing
 * reads the W, H and BL that layout sets. The atom methods count this node as code 2220, in
 * pre-order, ahead of Term's atoms. RemoveAtom can drop the node by returning Term in its place.
 * ChangeTree rebuilds the node as an eq5Index around a variable e, passing Term as one of its
 * slots.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

/**
 * Exponential. Class of equation representing
 * the exponential function.
 */
class eq1Exp extends eq1Fndraw {
    /**
     * Base letter drawn before the exponent; its measured size feeds W, BL and H in CalcDrawEq.
     */
    protected String theText = "e";

    public eq1Exp(AnsEd inApplet) {
        super(inApplet);
    }

    public eq1Exp(AnsEd inApplet,eqBase inTerm) {
        super(inApplet,inTerm);
        // Only the constructor that is given a term sets needsBrackets; the one-argument
        // constructor leaves it as the superclass sets it.
        needsBrackets = true;
    }
    
    /**
     * Reports false, since an exponential is not a square root.
     */
    protected boolean isSqrt() {
        return false;
    }  

    public eqBase getClone() {
        return new eq1Exp(theApplet,Term.GetClone());
    }  

    public String EqToLatex() {
        return "e^{" + Term.EqToLatex() + "}";
    }  
    
    public String EqToHtml3() {
        return "e<sup>" + Term.EqToHtml3() + "</sup>";
    }  
    
    public String EqToTreeString() {
        return "exp(" + Term.EqToTreeString() + ")";
    }

    public String EqToTree2String(int i) {
        return Spaces(i) + "exp(\n" +
          Term.EqToTree2String(i+4) + "\n" +
          Spaces(i) + ")";
    }

    protected String FndrawName() {
        return "\\exp;";
    }

    public double Eval(double x, double y, boolean compl) {
        // Evaluates Term at (x, y), then exponentiates: a term worth 0 gives 1.0, and a large term
        // overflows to infinity as Math.exp does.
        return Math.exp(Term.Eval(x,y,compl));
    }

    public eqBase ChangeTree() {
        return new eq5Index(theApplet,
            new eq0Variable(theApplet,'e'),null,null,Term,null);
    }

    protected void CalcDrawEq(AnsEd anApplet,Graphics g,int eh,int eb) {
        // Term is measured between the SubScript and SupScript calls, and mode 0 is set again
        // before the base letter is measured.
        SubScript(g);
        Term.CalcDrawEquation(anApplet,g,eh,eb);
        SupScript(g);
        SetMode(g,0);
        ksFontDimension d1 = CalcDrawText(anApplet,g,theText.toString());
        // Width adds a 2-pixel gap, and the baseline sits Term.H below the top: ascent 10 and
        // Term.H 8 give BL 18, and with letter height 14 H becomes 22.
        W = 2+d1.width+Term.W;
        BL = d1.ascent+Term.H;
        H = d1.height+Term.H;
        Wop = W; Hop = H;
    }

    protected void DrawEq(AnsEd anApplet,
			  Graphics g,int x,int y,
			  int CritA,int CritB) {
        Xop = x;
        Yop = y;
        
        SetMode(g,0);
        DrawText(g,theText.toString(),x,y+BL);
        // The letter is measured again because no dimension is kept from CalcDrawEq. Since BL is
        // ascent plus Term.H, the vertical offset reduces to Y, so the term sits flush at the top
        // and right-aligned.
        ksFontDimension d1 = CalcDrawText(anApplet,g,theText.toString());
        SubScript(g);
        Term.DrawEquation(anApplet,g,X+W-Term.W,Y+BL-d1.ascent-Term.H,
			  CritA,CritB);
        SupScript(g);
    }

    protected void CalcDrawEqTree(AnsEd anApplet,Graphics g) {
        Term.CalcDrawEquationTree(anApplet,g);
        WT = Term.WT;
        // The tree node reserves two operator sizes plus a 20-pixel connector above Term's
        // subtree, and keeps Term's width and root offset.
        HT = 2*anApplet.SIZEOP+20+Term.HT;
        XR = Term.XR;
    }

    protected void DrawEqTree(AnsEd anApplet,Graphics g,
			      int x,int y) {
        // Three strokes form a check mark with a horizontal bar at the root offset; the fourth is
        // the connector down to Term's subtree.
        g.drawLine(x+XR-anApplet.SIZEOP/2,y+anApplet.SIZEOP/2+2*anApplet.SIZEOP/3,
            x+XR-anApplet.SIZEOP/4,y+3*anApplet.SIZEOP/2);
        g.drawLine(x+XR-anApplet.SIZEOP/4,y+3*anApplet.SIZEOP/2,
	           x+XR,y+anApplet.SIZEOP/2);
        g.drawLine(x+XR,y+anApplet.SIZEOP/2,x+XR+anApplet.SIZEOP/2,y+anApplet.SIZEOP/2);
        g.drawLine(x+XR,y+2*anApplet.SIZEOP,x+XR,y+2*anApplet.SIZEOP+20);
        Term.DrawEquationTree(anApplet,g,x,y+2*anApplet.SIZEOP+20);
    }

    public void CreateAtoms(Vector v) {
        v.addElement(new Integer(2220));
        Term.CreateAtoms(v);
    }

    public int NbOccurencesAtom(int a) {
	int i = 0;
	if (a== 2220) i = 1;
	return i+Term.NbOccurencesAtom(a);
    }

    /**
     * Removes the nb-th occurrence of atom a in the same pre-order CreateAtoms uses. Removing the
     * second 2220 from exp(exp(x)) passes nb 1 to the inner node, which returns x, so the result
     * is exp(x).
     */
    public eqBase RemoveAtom(int a,int nb) {
	if (a== 2220) {
	    if (nb==1) return Term;
	    else Term = Term.RemoveAtom(a,nb-1); 
	} else {
	    Term = Term.RemoveAtom(a,nb);
	}
	return this;
    }

    public boolean isSame(eqBase e) {
      // A match needs another exponential node whose term is structurally the same.
      if (e instanceof eq1Exp) return Term.isSame(((eq1) e).Term);
      return false;
    }

    public int PriorityNumber() {
        return 17;
    }

    public boolean hasPriorityOn(eqBase e) {
        // Fixed priority numbers decide first. On a tie the other node is cast to an exponential,
        // and this node wins unless the other's term has priority over this one's.
        if (e.PriorityNumber()<PriorityNumber()) return false;
        if (e.PriorityNumber()>PriorityNumber()) return true;
        
        if (((eq1Exp) e).Term.hasPriorityOn(Term)) return false;
        else return true;
    }
    
    public eqBase NormeEq(boolean norme) {
        // Builds a new node around the normalised term instead of updating Term in place.
        return new eq1Exp(theApplet,Term.NormeEq(norme));
    }
}
