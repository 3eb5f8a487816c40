/*
 * Wraps a sub-expression as one unit that the caret never enters. The caret stops only at the left
 * or right edge of the node, clicks land on an end, and drags and double-clicks find no caret
 * here. Sizing, drawing and most exports pass through to Term, but the atom table sees only code
 * 2015. Feedback checks either defer to inherited code when a Pack switch is on or return fixed
 * answers.
 */
package fenveNex.ansed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Equation class: \readonly[a] function
 */

public class eq1ReadOnly extends eq1 {
	/**
	 * 0 puts the caret at the left edge and 1 at the right edge. It starts at 0 by Java's field
	 * default and changes only in the GoLeft, GetLeftEnd, GoRight and GetRightEnd methods.
	 */
	private int PosCaret;

	protected boolean IsCarFirst() {
		return (PosCaret==0);
	}
	
	protected boolean IsCarLast() {
		return (PosCaret==1);
	}

	protected String FnName() { return "readonly";}

	/**
	 * Stretch queries, drag deltas and resizing pass through to Term and are guarded against a
	 * null Term. toString and endsWithPeriod below have no such guard.
	 */
	public boolean isVStretch() {return (Term!=null && Term.isVStretch());}

	public boolean isHStretch() {return (Term!=null && Term.isHStretch());}

	public void calcDeltaPos(int dragDX,int dragDY) {
		if (Term!=null) Term.calcDeltaPos(dragDX,dragDY);
	}

	public void resize(int newW, int newH, int smalW) { // rescale to fill box
		super.resize(newW, newH, smalW);
		if (Term!=null) Term.resize(newW, newH, smalW);
	}

	public String toString()	{return FnName()+ "(" + Term.toString() + ")";}

	public int endsWithPeriod() { return Term.endsWithPeriod();}
	
	public eq1ReadOnly(AnsEd ae) {
		super(ae);
	}

	public eq1ReadOnly(AnsEd ae, eqBase param) {
		super(ae, param);
		needsBrackets=true;
		Term.needsBrackets=true;
	}
	
	/**
	 * Evaluation is refused, and EvalExpr returns this node unchanged whatever values are passed.
	 */
	public boolean canEval() {return false;}

	public eqBase EvalExpr(double varVal, double val) {return this;}

	protected boolean isRO() {return  true;}

	protected boolean hasRO() {return  true;}

	public eqBase getClone()	{return new eq1ReadOnly(theApplet, Term.GetClone());}

	public eqBase FindCaretClick(int X, int Y) {
		return GetRightEndPar();
	}

	public eqBase FindCaretDrag(int X, int Y, int X2, int Y2) {return null;}

	public eqBase FindCaretDoubleClick(int X, int Y) {return null;}

	/**
	 * While dragging, the inherited code draws the caret. Otherwise PosCaret chooses the left edge
	 * Xop or the right edge Xop+Wop, at the top of the text line, which is the baseline minus the
	 * ascent.
	 */
	public void DrawCaret(AnsEd ae, Graphics g) {
		if (ae.Drag) {
			super.DrawCaret(ae,g);
		} else if (PosCaret==1) {
			DrawCaretAt(ae, g, Xop+Wop, Yop+BL-FD.ascent);
		} else if (PosCaret==0) {
			DrawCaretAt(ae, g, Xop, Yop+BL-FD.ascent);
		} else if (ae.isNewSelection) {
			if (Term.HasSubEquation(ae.theCaret)) // draw caret in subEquation
				Term.DrawCaret(ae,g);
		}
	}

	protected void DrawMissingTerms(Graphics g) {}

	public boolean HasMissingTerms() { return false;}

	/**
	 * LaTeX, HTML and proof output give Term's text with no read-only marker, while EqToString
	 * wraps it as \readonly;[...].
	 */
	public String EqToLatex() {return Term.EqToLatex();}

	public String EqToHtml3() {return Term.EqToHtml3();}

	public String EqToTreeString()	{return FnName()+"(" + Term.EqToTreeString() + ")";}

	public String EqToTree2String(int Ind)
	{return Spaces(Ind)+FnName()+"(\n"+Term.EqToTree2String(Ind+4)+"\n"+Spaces(Ind)+")";}

	public String EqToString(boolean complete)	{return "\\" + FnName() + ";[" + Term.EquationToString(complete) + "]"; }

	public String getStringChemistry()	{return "\\" + FnName() + ";[" + Term.getStringChemistry() + "]"; }

	/**
	 * The simple string and HTML forms leave this node out entirely.
	 */
	public String EquationToStringSimple() {return "";}
	public String EqToHtml3Simple() {return "";}

	/**
	 * When the caret is on this node, a left caret puts the end marker before the serialized node
	 * and a right caret puts it after. For example, term x with a right caret gives \readonly;[x]
	 * and then end. During a drag or a new drag selection only the marker is written.
	 */
	public String EqToStringInsert(String beg,String end, boolean complete) {
		StringBuffer sb = new StringBuffer();
		if (theApplet!=null && theApplet.theCaret == this) {
			if ((theApplet.isNewSelection && theApplet.newCarDrag) || theApplet.Drag) {
				sb.append(end);
			} else if (PosCaret==0) {	// left caret
				sb.append(end);
				sb.append(EqToString(complete));
			} else if (PosCaret==1) {	// right caret
				sb.append(EqToString(complete));
				sb.append(end);
			}
		} else {
			sb.append("\\").append(FnName()).append(";[");
			sb.append(Term.EquationToStringInsert(beg,end,complete));
			sb.append("]");
		}
		return sb.toString();
	}

	/**
	 * Sideways moves only toggle PosCaret. Once the caret is at 0, CanGoLeft refuses, and once it
	 * is at 1, CanGoRight refuses.
	 */
	protected boolean CanGoLeft(eqBase PrevEq)
	{
		if (PosCaret==0) return false;
		else return true;
	}

	protected eqBase GoLeft(eqBase PrevEq)
	{
		PosCaret=0;
		return this;
	}

	protected eqBase GetLeftEnd() {
		PosCaret=0;
		return this;
	}

	protected boolean CanGoRight(eqBase PrevEq)
	{
		if (PosCaret!=0) return false;
		else return true;
	}

	protected eqBase GoRight(eqBase PrevEq)
	{
		PosCaret=1;
		return this;
	}

	protected eqBase GetRightEnd()
	{
		PosCaret=1;
		return this;
	}

	protected void CalcDrawEq(AnsEd ae, Graphics g, int W1, int H1)
	{
		Term.CalcDrawEquation(ae,g,W1,H1);
		W = Term.W;
		H = Term.H;
		BL = Term.BL;
		Wop = W;
		Hop = H;
	}

	protected void DrawEq(AnsEd ae, Graphics g, int X1, int Y1, int X2, int Y2)
	{
		Xop=X1; // top-left
		Yop=Y1;
		// seeReadOnly is a static AnsEd flag, so the gray raised box appears behind every
		// read-only node at once. The colour is reset to black before Term is drawn.
		if (AnsEd.seeReadOnly) {
			g.setColor(Color.lightGray);
			g.fill3DRect(X,Y,W,H,true);
			g.setColor(Color.black);
		}
		Term.DrawEquation(ae,g,X1,Y1,X2,Y2);
	}

	protected void CalcDrawEqTree(AnsEd ae, Graphics g)
	{
		Term.CalcDrawEquationTree(ae,g);
		WT = Term.WT;
		HT = ae.SIZEOP*2+20+Term.HT;
		XR = Term.XR;
	}

	protected void DrawEqTree(AnsEd ae, Graphics g, int X, int Y)
	{

		g.drawString("RO",X+XR-ae.SIZEOP,Y+ae.SIZEOP);

		g.drawLine(X+XR,Y+ae.SIZEOP*2, X+XR,Y+ae.SIZEOP*2+20);

		// terms
		Term.DrawEquationTree(ae,g,X,Y+ae.SIZEOP*2+20);
	}

	// atomic term table

   	public void CreateAtoms(Vector List)
   	{
   		// Only code 2015 is listed, and Term's atoms are never added. Counting and removal
   		// therefore never reach inside, and NbOccurencesAtom returns at most 1.
   		List.addElement(new Integer(2015));
   	}

   	public int NbOccurencesAtom(int TypeAtNb)
  	{
   		int nb=0;
   		if (TypeAtNb == 2015) nb = 1;
   		return nb;
   	}

   	public eqBase RemoveAtom(int TypeAtNb, int NbAtNb)
	{
   		// Removing occurrence 1 replaces the whole node with an empty variable box. Any other
   		// number or code leaves the node unchanged.
   		if (TypeAtNb==2015) {
   			if (NbAtNb ==1) return new eq0Variable(theApplet);
   			else return this;
   		} else return this;
   	}

	public boolean isSame(eqBase eq2)
	{
		if (eq2.isRO()) return Term.isSame(((eq1)eq2).Term);
		else return false;
	}

	public String toProofString() { return Term.toProofString();}
	
	// used in feedback

	public int getNbDecPlaces() {
		// Returns -999 only when the first Pack switch is off and either theApplet's
		// newFeedbackRoundingRule is set or the second switch is off. In every other case it
		// returns 0.
		if (!Pack.removeFix("fix0498") && ((theApplet!=null && theApplet.newFeedbackRoundingRule) || !Pack.removeFix("fix0517"))) return -999; // default computation of nb dec places
		else return 0;
	}

	public String HasWrongUnit() {
		// With this Pack switch on, the unit checks use the inherited version. Otherwise they
		// return null.
		if (Pack.removeFix("fix0415")) return super.HasWrongUnit();
		else return null;
	}

	public String HasWrongCaseUnit() {
		if (Pack.removeFix("fix0415")) return super.HasWrongCaseUnit();
		else return null;
	}
	
	public boolean hasInvalidDecimal() {
		// The checks from here through fractionIsNegSimplest follow one pattern. With the Pack
		// switch on they defer to the inherited check. Otherwise they return a value that reports
		// nothing: false, true for the is-simplest tests, and the passed list unchanged.
		if (Pack.removeFix("fix0425")) return super.hasInvalidDecimal();
		else return false;
	}
	  
	public boolean hasZeroExponent() {
		if (Pack.removeFix("fix0425")) return super.hasZeroExponent();
		else return false;
	}

	public boolean hasExponentOne() {
		if (Pack.removeFix("fix0425")) return super.hasExponentOne();
		else return false;
	}

	public Vector getAllVariables(Vector list) {
		if (Pack.removeFix("fix0425")) return super.getAllVariables(list);
		else return list;
	}
	
	public boolean hasNegExp() {
		if (Pack.removeFix("fix0425")) return super.hasNegExp();
		else return false;
	}

	public boolean hasPhysicalState() {
		if (Pack.removeFix("fix0425")) return super.hasPhysicalState();
		else return false;
	}

	public boolean hasWrongPhysicalState(String correctNum) {
		if (Pack.removeFix("fix0425")) return super.hasWrongPhysicalState(correctNum);
		else return false;
	}

	public boolean hasPI() {
		if (Pack.removeFix("fix0425")) return super.hasPI();
		else return false;
	}

	public boolean hasComma() {
		if (Pack.removeFix("fix0425")) return super.hasComma();
		else return false;
	}

	public boolean hasOZero() {
		if (Pack.removeFix("fix0425")) return super.hasOZero();
		else return false;
	}

	public boolean hasSetNotation() {
		if (Pack.removeFix("fix0425")) return super.hasSetNotation();
		else return false;
	}

	public boolean hasSb0Void() {
		if (Pack.removeFix("fix0425")) return super.hasSb0Void();
		else return false;
	}
	
	public boolean hasRepeatListNum(Vector checkList) {
		if (Pack.removeFix("fix0425")) return super.hasRepeatListNum(checkList);
		else return false;
	}

	public boolean mixedNumberIsSimplest() {
		if (Pack.removeFix("fix0425")) return super.mixedNumberIsSimplest();
		else return true;
	}
	
	public boolean fractionIsSimplest() {
		if (Pack.removeFix("fix0425")) return super.fractionIsSimplest();
		else return true;
	}

	public boolean canSimplifyMore() {
		if (Pack.removeFix("fix0425")) return super.canSimplifyMore();
		else return false;
	}
	
	public boolean rootIsSimplest() {
		if (Pack.removeFix("fix0425")) return super.rootIsSimplest();
		else return true;
	}
	
	public boolean fractionIsNegSimplest() {
		if (Pack.removeFix("fix0425")) return super.fractionIsNegSimplest();
		else return true;
	}

	/**
	 * From here to the end, most checks return fixed values without looking at Term: false, 0, the
	 * passed list unchanged, 1 from checkInvalidElementCase, and num itself from getElectronNum.
	 * hasDegree is the exception and defers to the inherited check when its switch is on.
	 */
	public int getFractionNum() {return 0;}

	public boolean canCancelRoot(int rootIndex) {return false;}

	public boolean evenRootHasNeg(boolean z) {return false;}

	public boolean hasPowInteger() {return false;}

	public boolean hasDenominatorOne() {return false;}

	public boolean hasRootDenominator() {return false;}

	public boolean hasRootFraction() {return false;}

	public int getPhysicalStateNum() {return 0;}

	public boolean hasEqual() {return false;}

	public boolean hasVar(String var) {return false;}

	public boolean hasOtherVar(String var) {return false;}

	public boolean hasMissingExponent() {return false;}

	public boolean hasExpressionNotSimplified() {return false;}

	public boolean hasDecimalNotWholeNum() {return false;}

	public boolean hasCommaBwtPar() {return false;}

	public boolean hasDegree() {
		if (!Pack.removeFix("fix0480")) return false;
		else return super.hasDegree();
	}

	public boolean hasExpression(String expr) {return false;}

	public boolean negInEvenRoot() {return false;}

	public boolean trigNoDegree() {return false;}

	public boolean hasDecimal() {return false;}

	public Vector getAllEditBoxes(Vector list) {return list;}

	public Vector getAllNumbers(Vector list) {return list;}

	public int checkInvalidElementCase() {return 1;}

	public boolean hasParentheses() {return false;}

	public int getElectronNum(int num) {return num;}

	public boolean hasRoot() {return false;}

	public boolean hasAddSub() {return false;}
}
