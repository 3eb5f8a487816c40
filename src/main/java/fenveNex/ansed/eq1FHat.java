/*
 * A hat accent over one term, built on the bar node's caret and layout logic. The node takes the
 * lind flavor when the applet's flavor is "lind" and the term is the variable p. In that flavor no
 * accent is drawn and the node has exactly its term's size. The type tests report hat rather than
 * bar, and atoms use code 2454, so counting, removal and comparison keep hats apart from bars.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eq1FHat extends eq1FBar {
    /**
     * Decided once, in the constructor that takes a term; the one-argument constructor leaves it
     * false.
     */
    boolean lind_flavor = false;
    
    public eq1FHat(AnsEd inApplet) {
        super(inApplet);
    }

    public eq1FHat(AnsEd inApplet,eqBase inTerm) {
        super(inApplet,inTerm);
       // A null applet, flavor or term leaves the flag false rather than being dereferenced.
       lind_flavor = (theApplet!=null && theApplet.flavor!=null && theApplet.flavor.equals("lind") && Term!=null 
                    && Term.isVar() && Term.toString().equals("p"));
       if (lind_flavor) ((eq0Variable)Term).lind_flavor = false;
    }

    public eqBase getClone() {
        return new eq1FHat(theApplet,Term.GetClone());
    }  
    
    public String EqToTreeString() {
        return "fhat(" + Term.EqToTreeString() + ")";
    }

    public String EqToTree2String(int i) {
        return Spaces(i) + "fhat(\n" +
          Term.EqToTree2String(i+4) + "\n" +
          Spaces(i) + ")";
    }

    public String EqToLatex() {
        return "\\fhat{" + Term.EqToLatex() + "}";
    }  
    
    public String EqToHtml3() {
        return "<above symbol=hat>" + Term.EqToHtml3() + "</above>";
    }  
    
    protected boolean isHat() {
      return true;
    }

    protected boolean isBar() {
      return false;
    }

    protected boolean isFBar() {
      return false;
    }

    protected boolean isFHat() {
      return true;
    }

    protected String FndrawName() {
        return "\\fhat;";
    }

    protected void CalcDrawEq(AnsEd anApplet,Graphics g,int eh,int eb) {
        Term.CalcDrawEquation(anApplet,g,eh,eb);
        // The lind flavor reserves no accent space; otherwise, as with the bar, one SIZEOP is
        // added above the term.
        if (lind_flavor) {
           W = Term.W;
           H = Term.H;
           BL = Term.BL;        
        } else {
           W = Term.W;
           H = Term.H+anApplet.SIZEOP;
           BL = Term.BL+anApplet.SIZEOP;
        }
        
        if (FD==null) FD=CalcDrawText(anApplet,g,"a");
        
        Wop = W; Hop = H;
    }
    
    protected void DrawEq(AnsEd anApplet,Graphics g,int x,int y,int PosCaret,int bigCaret) {
        Xop = x; Yop = y;
        if (lind_flavor) {
           // The term is drawn at the node's own position with no offset, matching the unshifted
           // size set in CalcDrawEq.
           Term.DrawEquation(anApplet,g,x,y,PosCaret,bigCaret);
           return;
        }
        // The hat is two strokes rising from SIZEOP+2 below Y at each side to a peak 4 pixels
        // below Y at mid-width. W 20 and SIZEOP 10 give a peak at X+10.
        g.drawLine(X,Y+anApplet.SIZEOP+2,X+W/2,Y+4);
        g.drawLine(X+W/2,Y+4,X+W,Y+anApplet.SIZEOP+2);
        Term.DrawEquation(anApplet,g,x,y+anApplet.SIZEOP,PosCaret,bigCaret);
    }

    public void CreateAtoms(Vector v) {
        v.addElement(new Integer(2454));
        Term.CreateAtoms(v);
    }

    public int NbOccurencesAtom(int a) {
	int i = 0;
	if (a== 2454) i = 1;
	return i+Term.NbOccurencesAtom(a);
    }

    public eqBase RemoveAtom(int a,int nb) {
	if (a== 2454) {
	    // As in the bar, the first matching occurrence gives Term in place of this node.
	    if (nb==1) return Term;
	    else Term = Term.RemoveAtom(a,nb-1); 
	} else {
	    Term = Term.RemoveAtom(a,nb);
	}
	return this;
    }

    /**
     * Only another fhat node, told apart by isFHat, can match.
     */
    public boolean isSame(eqBase e) {
      if (e.isFHat()) return Term.isSame(((eq1) e).Term);
      else return false;
    }
}
