/*
 * Base for symbol atoms whose text has one delimiter character at each end, such as "%pi;", plus
 * fixed LaTeX and HTML renderings and an integer code. Layout and drawing use the inner text ("pi"
 * for "%pi;"), while the tree view shows the full atom. Subclasses override CalcDrawEq and
 * DrawSymbol to paint a glyph or message instead. The code drives atom bookkeeping: CreateAtoms
 * records it, NbOccurencesAtom counts it, RemoveAtom swaps in a new eq0Variable, and it breaks
 * ties in priority ordering.
 */
package fenveNex.ansed;

import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

public class eq0Sb extends eq0 {

	protected String LatexString,Html3String;
	protected int code;
	protected Font quoteFont;

    public eq0Sb(AnsEd applet) {
		super(applet);
	}
	
    public eq0Sb(AnsEd applet, String ss, String sLatex, String sHtml3, int codee) {
		super(applet);
		theAtom=new StringBuffer(ss);
		// The caret starts after the whole atom.
		PosCaret=theAtom.length();
		LatexString=sLatex;
		Html3String=sHtml3;
		needsBrackets=false;
		code=codee;
	}
	
    public eqBase getClone() {
		return new eq0Sb(theApplet,theAtom.toString(),LatexString,Html3String,code);
	}

    @Override
    protected boolean isSb() {
        return true;
    }

    @Override
    public int endsWithPeriod() {
        return 0;
    }

    @Override
    public boolean canEval() {
        // Code 33 is reported as not evaluable, and EvalExpr returns notApplicable() for it.
        if (code == 33) return false;
        return super.canEval();
    } 

    @Override
    public eqBase EvalExpr(double X,double X2) {
        if (code == 33) return notApplicable();
        return super.EvalExpr(X,X2);
    }

	@Override
	public eqBase FindCaretClick(int x, int y) {
		PosCaret=theAtom.length();
		return this;
	}
    @Override
	public eqBase FindCaretDrag(int x, int y, int ax, int ay) {
		// A drag always selects the whole atom, from 0 to its length.
		PosCaret = 0;
		PosCaret2=theAtom.length();
		return this;
	}
    @Override
	public void DrawCaret(AnsEd ed, Graphics g) {
		int sw;
		// In drag mode the full box is highlighted, by an XOR blue fill or by an outlined
		// rectangle. XC/YC are left at the box's bottom-right corner.
		if (ed.Drag) {
			sw = 0;
			int ssw=W;
			if (ed.useBlueSelection) {
		        g.setXORMode(bg);
			    g.setColor(bgblue);
				g.fillRect(X+sw, Y,ssw-sw+1,H+1);
				g.setPaintMode();
			}
			else {
				g.setColor(penSelection);
				g.drawRect(X+sw, Y,ssw-sw,H);
			}
			g.setColor(blackPen);
			XC = X+ssw;
			YC = Y+H;
		}
		else {
			sw=0;
			// Outside a drag, the caret is drawn at the left edge when PosCaret is 0 and at the
			// right edge for any other value.
			if (PosCaret != 0) {
				sw=W;
			}
			DrawCaretAt(ed,g,X+sw, Y);			
		}
	}

	public int getXPosCaret() {
		return X+W;
	}
    @Override
	protected void CalcDrawEq(AnsEd ed,Graphics g,int sx,int sy) {
		SetMode(g,0);
		if (code == 39) {// on utilise une police sans empattement. 
			// The font is built once, from the style and size in effect after SetMode(g,1). Later
			// calls reuse it even if the size changes.
			if (quoteFont == null) {
				SetMode(g,1);
				quoteFont = new Font("SansSerif",g.getFont().getStyle(),g.getFont().getSize());
			}
			g.setFont(quoteFont);
		}
		// Strips the first and last characters, so the atom needs at least two. A one-character
		// atom makes substring throw.
		ksFontDimension ksFD = CalcDrawText(ed,g,theAtom.toString().substring(1,theAtom.length()-1));
		W=ksFD.width;
		H=ksFD.height;
		BL=ksFD.ascent;
	}
    @Override
	protected void DrawEq(AnsEd ed,Graphics g,int x,int y,int Widd,int Hitt) {
		DrawSymbol(ed,g,x,y,W,H);
	}
	
	public void DrawSymbol(AnsEd ed,Graphics g,int sx,int sy,int ww,int hh) {
		SetMode(g,0);
		if (code == 39) {
			if (quoteFont == null) {
				SetMode(g,1);
				quoteFont = new Font("SansSerif",g.getFont().getStyle(),g.getFont().getSize());
			}
			g.setFont(quoteFont);
		}
		int xsb=sx;int ysb=sy;
		DrawText(g,theAtom.toString().substring(1,theAtom.length()-1), xsb, ysb+BL);
	}
    @Override
	protected void CalcDrawEqTree(AnsEd ed,Graphics g) {
		ksFontDimension ksFD = CalcDrawText(ed,g,theAtom.toString());
		WT=ksFD.width;HT=ksFD.height;
		XR=WT/2;
	}
    @Override
	protected void DrawEqTree(AnsEd ed,Graphics g,int x,int y) {
		DrawText(g,theAtom.toString(), x, y+BL);
	}

    @Override
	public String EqToLatex() {
		return LatexString;
	}
	
    @Override
	public String EqToHtml3() {
		return Html3String;
	}

    @Override
	protected eqBase GoLeft(eqBase ancest) {
		return GetLeftEnd();
	}
    @Override
	protected eqBase GoRight(eqBase ancest) {
		return GetRightEnd();
	}

    @Override
	public void CreateAtoms(Vector v) {
		v.addElement(new Integer(code));
	}
    @Override
	public int NbOccurencesAtom(int code2) {
		if (code2 == code) return 1;
		return 0;
	}
    @Override
	public eqBase RemoveAtom(int code1, int code2){
		if (code1 == code) return new eq0Variable(theApplet);
		return this;
	}
    @Override
	public int PriorityNumber(){
		return 3; // ne pas changer!
	}
    @Override
	public boolean hasPriorityOn(eqBase p) {
		// A lower priority number wins outright. At equal priority, p is cast to eq0Sb, and this
		// atom wins only if its code is not larger than p's; for example, code 7 against 5 gives
		// false.
		if (p.PriorityNumber() < PriorityNumber()) return false; 
		else if (p.PriorityNumber() > PriorityNumber()) return true;
		else if (((eq0Sb)p).code < code) return false;
		return true;	
	}
    @Override
	public String toProofString() {
		// Wraps the inner text in parentheses, e.g. "(pi)" for "%pi;".
		return "(" + theAtom.toString().substring(1,theAtom.length()-1) + ")";
	}
	
    @Override
	public boolean hasPI() {
		return theAtom.toString().equals("%pi;");
	}

    @Override
	public Vector getAllVariables(Vector v) {
		v.addElement(theAtom.toString());
		return v;
	}
}
