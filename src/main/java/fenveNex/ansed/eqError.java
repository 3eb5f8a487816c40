/*
 * Stands for an error in the equation tree, holding a key into the shared text table. Converting
 * it to an expression looks the key up, splits the text on spaces into words and joins them left
 * to right with space nodes. The result is wrapped read-only so it shows as a message. isError
 * answers true; the remaining overrides do nothing and answer null, false or zero.
 */
package fenveNex.ansed;

import fenveNex.tools.Text;

import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

//**************************************
//  ERROR
//**************************************
class eqError extends eqBase {
    /**
     * Key read from the text table by ChangeTree; when null, toExpr and toExprExp answer null
     * instead of building a message.
     */
    protected String code;

    public eqError(AnsEd theapp,String code) {
	super(theapp);
	this.code=code;
    }
    protected boolean isError() { return true; }
    public eqBase getCommonMatrix(eqBase alpha,eqBase beta) { return null; } 
    /**
     * Builds a left-nested chain: the text "one two three" yields eq2(eq2(one, two), three), each
     * join using EQ2SPACE. StringTokenizer skips runs of spaces, so doubled spaces add no empty
     * words.
     */
    public eqBase ChangeTree() {
	String s=Text.getText().readHashtable(code);
	eqBase root=null;
	StringTokenizer st=new StringTokenizer(s," ");
	while (st.hasMoreTokens()) {
	    String token=st.nextToken();
	    // The first word starts the chain; each later word becomes the right child of a new node
	    // whose left child is everything built so far.
	    if (root==null) root=new eq1Text(theApplet,token);
	    else root=new eq2(theApplet,EQ2SPACE,root,
			      new eq1Text(theApplet,token));
	}
	// Text with no words, such as a blank entry, falls back to the entry for "undefined", so the
	// wrapped root is never null.
	if (root==null) root=new eq1Text(theApplet,Text.getText().readHashtable("undefined"));
	return new eq1ReadOnly(theApplet,root);
    }
    public int endsWithPeriod() { return 0; }
    public eqBase toExpr() {
	// toExpr and toExprExp give the same message tree.
	if (code!=null) return ChangeTree();
	return null;
    }
    public eqBase toExprExp() {
	if (code!=null) return ChangeTree();
	return null;
    }
    
    /**
     * Caret lookups answer null, so no position inside an error node is reported for clicks or
     * drags.
     */
    public eqBase  FindCaretClick(int x,int y) { return null;}
    public eqBase FindCaretDoubleClick(int x,int y) { return null;}
    public eqBase  FindCaretDrag(int x1,int y1,int x2,int y2) { return null;}
    public boolean HasMissingTerms () { return false;}
    public boolean HasMixedNbAmbiguous() { return false;}
    protected boolean HasPeriodForDot(){ return false; }
    protected boolean HasDotForPeriod(){ return false; }    
    public String HasWrongUnit(){ return null;}
    public String HasWrongCaseUnit(){ return null;}
    public String HasMissingPar(){ return null;}
    public boolean HasPairNoComma(){ return false;}
    protected void DrawMissingTerms(Graphics g) {}

    protected void CalcDrawEq(AnsEd theApplet,Graphics g,int x,int y) {}
    protected void DrawEq(AnsEd theApplet,Graphics g,
			  int x,int y,int w,int h) {}    
    public String EqToHtml3() { return null; }
    public boolean HasInvalidComma(){ return false;}
    public eqBase MkEqDiv(){ return null; }
    public String EqToString(boolean simplified){ return null; }
    public String getStringChemistry() { return null; }
    public String EqToStringInsert(String content,
				   String newString,
				   boolean noAlgebraic){ return null; }
    protected boolean HasSubEquation(eqBase eq) { return false; }
    protected eqBase getCommonEq(eqBase a,eqBase b) { return null; }
    protected boolean HasEditBox() { return false; }
    protected boolean isNotNumberEditBox() { return false;}
    protected boolean HasJumpBox() { return false; }
    protected eqBase BoxToEditBox() { return null; }
    protected eqBase RemoveEditBoxes()   { return null; }
    protected boolean CaretInEditBox(eqBase refCaret) { return false; }
    protected boolean CaretInEditBox(eqBase old,eqBase newC) { return false; }
    public eqBase getClone() { return null; }
    protected boolean CanGoLeft(eqBase refCaret) { return false; }
    protected eqBase GoLeft(eqBase refCaret)   { return null; }
    protected eqBase GetLeftEnd()   { return null; }
    protected boolean CanGoRight(eqBase refCaret) { return false; }
    protected eqBase GoRight(eqBase refCaret)   { return null; }
    protected eqBase GetRightEnd()   { return null; }
    public boolean canEval() { return false;}
    protected boolean CanGoUp(eqBase refCaret) { return false; }
    protected boolean CanGoDown(eqBase refCaret) { return false; }
    protected eqBase GoUp(eqBase refCaret)  { return null; }
    protected eqBase GoDown(eqBase refCaret)  { return null; }
    public void CreateAtoms(Vector vatoms) { }
    public int NbOccurencesAtom(int x) { return 0; }
    public eqBase RemoveAtom(int idx,int nb)   {
	return null;
    }
    public boolean isSame(eqBase side) { return false; }
    public boolean isMalformedAnstut()   { return false; }
    public eqBase replaceI() { return null; }
    public int getNbDecPlaces() { return 0; }
}
