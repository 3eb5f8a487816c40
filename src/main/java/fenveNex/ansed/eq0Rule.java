/*
 * Represents a reference to a named proof rule inside an equation. It serializes as \rule;[name],
 * shows a localized label in brackets, and evaluates to 0. CalcDrawEq builds the label and sets
 * the box size, and DrawSymbol paints that cached label, so measuring must come before drawing.
 * The caret has two stops, before and after the label, and the left/right moves jump between them.
 */
package fenveNex.ansed;

import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.Graphics;

public class eq0Rule extends eq0Sb {

	/**
	 * Caret stop used by this class: 0 is left of the label and 1 is right of it. No other value
	 * is assigned here.
	 */
	private int PosCaret;
	/**
	 * Bracketed label built in CalcDrawEq and reused by DrawSymbol.
	 */
	private String ruleText;

    public eq0Rule(AnsEd applet) {
		super(applet);
		// "no_rule" marks a rule not yet chosen. It is displayed as "Rule ?" and drawn in mode 1
		// instead of mode 0.
		theAtom = new StringBuffer("no_rule");
	}
	
    public eq0Rule(AnsEd applet, String s) {
		super(applet);
		theAtom = new StringBuffer(s);
	}
	
    public eqBase getClone() {
		return new eq0Rule(theApplet,theAtom.toString());
	}
	
    public String EqToString(boolean displayParen) {
		return "\\rule;[" + theAtom
				.toString() + "]";
	}
	
    public String EqToTreeString() {
		return "\\rule;[" + theAtom
				.toString() + "]";
	}

    public String EqToTree2String(int spaceNb) {
		return Spaces(spaceNb) + "<rule: " + theAtom
				.toString() + ">";
	}
	
    public String EqToStringInsert(String sbBeginInsert, String sbEndInsert,boolean inPow) {
		return "\\rule;[" + theAtom
				.toString() + "]";
	}
		
    public String EqToHtml3() {
		return ruleToText();
	}
	
	public double Eval(double X,double X2,boolean inPow) {
		return 0;
	}	

	/**
	 * Looks up "rule_" plus the atom in langKeys. It falls back to the raw atom when there is no
	 * table or no entry.
	 */
	public String ruleToText() {
		if (theAtom.toString().equals("no_rule")) return "Rule ?";
		if (theApplet.langKeys==null) return theAtom.toString();
		String rule=(String)theApplet.langKeys.get("rule_" + theAtom.toString());
		if (rule == null) return theAtom.toString();
		else return rule;
	}
	
	protected void CalcDrawEq(AnsEd ed,Graphics g,int zx,int zy) {
		ruleText="[ ".concat(ruleToText()).concat(" ]");
		if (!theAtom.toString().equals("no_rule")) SetMode(g,0);
		else SetMode(g,1);
		ChangeSize(g,0);
		ksFontDimension ksFD=CalcDrawText(ed,g,ruleText);
		W=ksFD.width;H=ksFD.height;BL=ksFD.ascent;
	}

	public void DrawSymbol(AnsEd ed,Graphics g,int sx,int sy,int ww,int hh) {
		Color c = g.getColor();
		// Compares with Color.gray by identity. A gray pen switches to a lighter color decoded
		// from a hex string, and any other pen switches to blue. The caller's color and mode 0 are
		// restored afterwards.
		if (c==Color.gray) g.setColor(PanelApplet.decodeColor("#8080FF"));
		else g.setColor(Color.blue);
		if (!theAtom.toString().equals("no_rule")) SetMode(g,0);
		else SetMode(g,1);
		ChangeSize(g,0);
		CalcDrawText(ed,g,ruleText);
		g.drawString(ruleText,sx,sy+BL);
		g.setColor(c);
		SetMode(g,0);
	}

    @Override
	public eqBase FindCaretClick(int x, int y) {
		// A click never puts the caret inside the rule. It hands back a new number atom built with
		// AnsEd.OUTSIDE_AREA_PROOF.
		return new eq0Number(theApplet,AnsEd.OUTSIDE_AREA_PROOF);
	}
    @Override
	public eqBase FindCaretDoubleClick(int x, int y) {
		return null;
	}
    @Override
	protected boolean hasRO() {
		return true;
	}
    @Override
	public eqBase FindCaretDrag(int x, int y, int ax, int ay) {
		return null;
	}
    @Override
	public void DrawCaret(AnsEd ed, Graphics g) {
		// While dragging, the base selection drawing is used. Otherwise the caret sits at the left
		// or right edge, with its top one font ascent above the baseline.
		if (ed.Drag) super.DrawCaret(ed,g);
		else if (PosCaret==1) DrawCaretAt(ed,g,X+W, Y+BL-FD.ascent);
		else if (PosCaret == 0) DrawCaretAt(ed,g,X,Y+BL-FD.ascent);			
	}
    @Override
	protected boolean IsCarFirst() {
		if (PosCaret != 0) return false;
		return true;
	}
    @Override
	protected boolean IsCarLast() {
		if (PosCaret != 1) return false;
		return true;
	}
    @Override
	protected boolean CanGoLeft(eqBase ancest) {
		if (PosCaret == 0) return false;
		return true;
	}
    @Override
	protected eqBase GoLeft(eqBase ancest) {
		PosCaret = 0;
		return this;
	}
    @Override
	protected eqBase GetLeftEnd() {
		PosCaret = 0;
		return this;
	}
    @Override
	protected boolean CanGoRight(eqBase ancest) {
		if (PosCaret != 0) return false;
		return true;
	}
    @Override
	protected eqBase GoRight(eqBase ancest) {
		PosCaret = 1;
		return this;
	}
    @Override
	protected eqBase GetRightEnd() {
		PosCaret = 1;
		return this;
	}
}
