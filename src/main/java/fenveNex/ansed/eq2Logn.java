/*
 * Represents a logarithm with an explicit base as a node of the equation tree. Indx holds the base
 * and the inherited Term holds the argument, and most methods recurse into both children and
 * combine their answers, usually argument first. CalcDrawEq must run before DrawEq, because it
 * fills WT, rdw, rdh, W, H and BL that drawing reads. Caret movement uses PosCaret: 0 puts the
 * caret just before "log", 1 just after the whole node, and -1 leaves it to a child.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eq2Logn extends eq1Fndraw {
    /**
     * Base of the logarithm, laid out and drawn in subscript size after "log".
     */
    protected eqBase Indx;
    /**
     * WT is the pixel width of "log" from CalcDrawEq, though CalcDrawEqTree overwrites it with the
     * argument's tree width; rdw is the base width plus 3, rdh and rdbl the base height and
     * baseline.
     */
    protected int WT, rdw, rdh, rdbl;
    
    /**
     * L becomes the base and R the argument; both this node and the base are flagged as needing
     * brackets.
     */
    public eq2Logn(AnsEd applet, eqBase L, eqBase R) {
        super(applet, R);
        Indx=L; 
        L.needsBrackets=true; 
        needsBrackets=true;
    }
    protected boolean hasRO() {
        if (Term.hasRO() || Indx.hasRO()) return true;
        else return(false);
    }
    /**
     * The clone gets its own copies of the Indx and Term subtrees.
     */
    public eqBase getClone() {  
       // Arguments are passed base first, then argument, matching the constructor order.
       return(new eq2Logn(theApplet, Indx.GetClone(),Term.GetClone()));
    }
    protected String FndrawName() {
        return("\\logn;"); 
    }
    public String EqToLatex() { 
        // The base is written out as a subscript, followed by the argument.
        return("\\logn_{"+Indx.EqToLatex()+"} "+Term.EqToLatex());
    }
   public String EqToHtml3() { 
        // A parenthesized argument follows the subscript directly; any other argument is separated
        // from it by a space.
        if (Term.isPar())
            return("&log;<sub>"+Indx.EqToHtml3()+"</sub>"+Term.EqToHtml3());
        else return("&log;<sub>"+Indx.EqToHtml3()+"</sub> "+Term.EqToHtml3());
   }
    public String EqToTreeString() {
		return("logn(" + Indx.EqToTreeString() + "," + Term.EqToTreeString() + ")"); // RETURN
	}
    
	/**
	 * Children are indented 4 spaces deeper than "logn(", e.g. indentShift 2 puts base and
	 * argument at 6 and the closing bracket back at 2.
	 */
	public String EqToTree2String(int indentShift) {
        return (Spaces(indentShift)+  "logn(\n" + Indx.EqToTree2String(indentShift + 4) + "\n" + 
        		Term.EqToTree2String(indentShift + 4) + "\n" + Spaces(indentShift) + ")");
	}
    
    /**
     * Returns the first non-null report, checking the argument before the base; null means neither
     * child reported one.
     */
    public String HasMissingPar() {
        String a;
        a=Term.HasMissingPar(); 
        if (a!=null) return(a);
        return(Indx.HasMissingPar());
    }
    public boolean HasEditBox() {
        if (Term.HasEditBox() || Indx.HasEditBox()) return (true);
        else return(false);
    }
    public boolean isNotNumberEditBox() {
        if (Term.isNotNumberEditBox() || Indx.isNotNumberEditBox()) return (true);
        else return(false);
    }
    public boolean HasJumpBox() {
        if (Term.HasJumpBox() || Indx.HasJumpBox()) return (true);
        else return(false);
    }
    protected boolean isSubScript(eqBase a) {
        if (Term.isSubScript(a) || Indx.isSubScript(a)) return(true);
        else return(false);
    }
    
    
    protected eqBase RemoveEditBoxes() {
        Term=Term.RemoveEditBoxes(); 
        Indx=Indx.RemoveEditBoxes(); 
        return(this);
    }
    protected eqBase BoxToEditBox() {
        Term=Term.BoxToEditBox(); 
        Indx=Indx.BoxToEditBox(); 
        return(this);
    }
    public boolean CaretInEditBox(eqBase Car) {
        if (Term.CaretInEditBox(Car) || Indx.CaretInEditBox(Car)) return (true);
        else return(false);
    }
     public boolean CaretInEditBox(eqBase Car, eqBase Car2) {
        if (Term.CaretInEditBox(Car,Car2) || Indx.CaretInEditBox(Car,Car2)) return (true);
        else return(false);    
    }
    public boolean HasMissingTerms() {
        if (Term.HasMissingTerms() || Indx.HasMissingTerms()) return (true);
        else return(false);
    }
    public boolean HasMixedNbAmbiguous() {
        if (Term.HasMixedNbAmbiguous() || Indx.HasMixedNbAmbiguous()) return (true);
        else return(false);
    }
    /**
     * While dragging, the parent class draws the caret; otherwise FD supplies the ascent for the
     * caret height and is computed from sample text, with a logged warning, if still unset.
     */
    public void DrawCaret(AnsEd theApplet, Graphics g) {
        if (theApplet.Drag) {
            super.DrawCaret(theApplet,g);
            return;
        }
        if (FD==null) {
           EqAns.LogKeys.append("WARNING2;");
           FD=CalcDrawText(theApplet, g, "a"); 
        }
        // PosCaret 1 draws after the whole node and 0 before "log"; for any other value, the child
        // holding theCaret draws it, only when isNewSelection is set.
        if (PosCaret==1) {
            DrawCaretAt(theApplet,g,Xop+Wop,Yop+BL-FD.ascent);
        }
        else if (PosCaret==0) { DrawCaretAt(theApplet,g,Xop,Yop+BL-FD.ascent); }
        else if (theApplet.isNewSelection) {
            if (Indx.HasSubEquation(theApplet.theCaret))
                Indx.DrawCaret(theApplet,g);
            if (Term.HasSubEquation(theApplet.theCaret))
                Term.DrawCaret(theApplet,g);
        }
    }
    public String toString() { 
        return(""+FndrawName()+"("+Indx.toString()+","+Term.toString()+")"); }
    public String  EqToString(boolean CompleteIds) {
        // One random number marks both ends of the base, e.g. rd 42 gives
        // \logn;[[#42;base#42;];[argument]].
        int rd=AnsEd.rnd.nextInt();
        return("\\logn;[["
            +"#"+rd+";"+Indx.EquationToString(CompleteIds)+"#"+rd+";];"
            +"["+Term.EquationToString(CompleteIds)+"]]");
    }
    public String  EqToStringInsert(String WordToFind, String InsertStr, boolean CompleteIds) {
        int rd=AnsEd.rnd.nextInt();
        return("\\logn;[["
            +"#"+rd+";"+Indx.EquationToStringInsert(WordToFind, InsertStr, CompleteIds)+"#"+rd+";];"
            +"["+Term.EquationToStringInsert(WordToFind, InsertStr, CompleteIds)+"]]");
    }
    /**
     * If the caret sits on this node, the whole logarithm becomes the numerator of a new division
     * whose denominator is a fresh variable that also becomes the caret; removeFix decides which
     * division class is built. Otherwise both children get the request.
     */
    public eqBase MkEqDiv() {
        if (theApplet.theCaret==this) {
            theApplet.theCaret = new eq0Variable(theApplet); 
            theApplet.Drag=false; theApplet.newCarDrag=false;
            if (!fenveNex.Pack.removeFix("fix0104")) return (new eq2Div(theApplet,this,theApplet.theCaret));
            else return (new eq2(theApplet,EQ2DIV,this,theApplet.theCaret));
        }
        else {
            Indx=Indx.MkEqDiv();
            Term=Term.MkEqDiv();
            return(this);
        }
    }
    public eqBase FindCaretDoubleClick(int x, int y) {
        // The node itself is chosen only when it has no read-only part, no edit box and contains
        // the point; otherwise the base takes the click if it holds the point, else the argument.
        if (hasRO() || HasEditBox() || !isPointInRect(x,y)) {
             if (Indx.isPointInRect(x,y)) 
                return (Indx.FindCaretDoubleClick(x,y));
             else 
                return (Term.FindCaretDoubleClick(x,y));
         }
        return(this);
    }
    /**
     * When the argument is a sum, difference, times node, or a product whose right operand is
     * classic or parenthesized, the tree is rotated so the log binds only the left operand:
     * log_b(u+v) becomes (log_b u)+v, and the operator node is returned as the new root.
     */
    public eqBase ChangeTree() {
        boolean parBidon;
        eq2 t;
         if (Term.isAdd() || Term.isSub() || 
            (Term.isMul() && (((eq2) Term).Right.isClassic() || ((eq2) Term).Right.isPar())) || Term.isTimes()) {
            t=(eq2) Term;
            // The operator's bracket flag moves onto its left operand, which becomes the new
            // argument, and the operator itself loses its brackets.
            parBidon=t.needsBrackets; Term=t.Left; Term.needsBrackets=parBidon;
            t.Left=this;
            t.needsBrackets=false;
            return (t);
        }
        else {
            Indx=Indx.ChangeTree();
            Term=Term.ChangeTree(); 
            return(this);
        }
    }
    
    /**
     * The argument is measured at normal size, "log" in mode 0, then the base between SubScript
     * and SupScript. Width is "log" plus a 6-pixel gap plus rdw plus the argument width. The
     * baseline follows the argument, and height grows when the base hangs below it, e.g. BL 10,
     * rdh 8, Term.H 14 gives H 18.
     */
    protected void CalcDrawEq(AnsEd theApplet, Graphics g, int Jojo, int top) {
        //-------------------------------------------------------------------
        // Calcul des dimensions H et W du rectangle entourant l'equation
        // Mise a jour de BL
        //-------------------------------------------------------------------
        ksFontDimension fm;
        Term.CalcDrawEquation(theApplet,g,Jojo,top);
        SetMode(g, 0);
        fm=CalcDrawText(theApplet,g,"log");
        SubScript(g);
        Indx.CalcDrawEquation(theApplet,g,Jojo,top);
        rdw=Indx.W+3; rdh=Indx.H; rdbl=Indx.BL; 
        SupScript(g);
        WT=fm.width;
        W=fm.width+6+rdw+Term.W;
        BL=Term.BL;
        if (BL + rdh > Term.H)  H = BL + rdh; else H=Term.H;
       // set op dims
       Wop=W; Hop=H;
    }
    protected void DrawEq(AnsEd theApplet, Graphics g, int Jojo, int top, int Xt,int Yt) {
        // Xop and Yop keep the drawing origin, which DrawCaret uses to place the caret before or
        // after the node.
        Xop=Jojo; Yop=top;
        SetMode(g, 0);
        DrawText(g,"log",X, Y+BL);
        // The argument starts after "log", the 6-pixel gap and the base, shifted so its baseline
        // lines up with this node's baseline.
        Term.DrawEquation(theApplet,g,X+WT+6+Indx.W,Y+BL-Term.BL, Xt, Yt);
        SubScript(g);
        // The base starts 3 pixels after "log" and is given this node's baseline as its vertical
        // position.
        Indx.DrawEquation(theApplet,g,X+WT+3,Y+BL, Xt, Yt);
        SupScript(g);
    }
    /**
     * Tree layout measures only the argument; the base has no place in the tree drawing.
     */
    protected void CalcDrawEqTree(AnsEd theApplet, Graphics g) {
        Term.CalcDrawEquationTree(theApplet,g);
        WT=Term.WT;
        HT=Term.HT;
        XR=Term.XR;
    }
    protected void DrawEqTree(AnsEd theApplet, Graphics g, int Jojo, int top) {
        // Draws the "logn" label, then a 20-pixel vertical line down to where the argument's
        // subtree is drawn.
        DrawText( g, "logn", Jojo, top + H);
        g.drawLine(Jojo + XR, top + 2 * theApplet.SIZEOP, Jojo + XR, top + 2*theApplet.SIZEOP + 20);             
        Term.DrawEquationTree(theApplet,g,Jojo,top+2*theApplet.SIZEOP + 20);
    }
    protected void DrawMissingTerms(Graphics g) {
        Indx.DrawMissingTerms(g);
        Term.DrawMissingTerms(g);
        return;
    }
    public void DrawAllRects(Graphics g) 
    {
        g.drawRect(X,Y,W,H);
        Indx.DrawAllRects(g);
        Term.DrawAllRects(g);
        return;
    }
    
    //------------------------------------------------------------------
    // Atoms management
    //------------------------------------------------------------------
    public void CreateAtoms(Vector Atoms) {
        // Records this node's atom code, then the argument's atoms, then the base's.
        Atoms.addElement(new Integer(2351));;
        Term.CreateAtoms(Atoms);
        Indx.CreateAtoms(Atoms);
    }
    public int NbOccurencesAtom(int atom) 
    {
        int i=0;
        // This node counts once when the atom matches, plus any matches inside both children.
        if (atom==2351) i++;
        return(i+
          Term.NbOccurencesAtom(atom)+
          Indx.NbOccurencesAtom(atom));
    }
    public eqBase RemoveAtom(int atom, int theSelect) 
    {
        // theSelect picks an occurrence counting this node first: with theSelect 1 the node is
        // replaced by its argument and the base is dropped. Otherwise the argument is searched
        // with theSelect-1 to account for this node, while the base gets theSelect unchanged.
        if (atom==2351)
        {
            if (theSelect==1) {
                return (Term); 
            }
            Term=Term.RemoveAtom(atom,theSelect-1);
            Indx=Indx.RemoveAtom(atom,theSelect);
            return(this);
        }
        else{
            Term=Term.RemoveAtom(atom,theSelect);
            Indx=Indx.RemoveAtom(atom,theSelect);
            return(this);
        }
    }    
    public boolean isSame(eqBase a)
    {
        // Equal only to another eq2Logn whose argument and base are both equal.
        if (!(a instanceof eq2Logn)) return(false);
        else
        {
            if (Term.isSame(((eq2Logn) a).Term) &&
                    Indx.isSame(((eq2Logn) a).Indx))  return(true);
            else return(false);
        }
    }   
    protected boolean HasSubEquation(eqBase e) {
        if (e==this) return(true);
        if (Term.HasSubEquation(e)) return(true);
        return (Indx.HasSubEquation(e));
    }
    /**
     * Finds the deepest node containing both equations by trying the argument, then the base, then
     * this node; null when this node lacks either one.
     */
    protected eqBase getCommonEq(eqBase e1, eqBase e2) {
         if (Term.HasSubEquation(e1) && Term.HasSubEquation(e2))
            return (Term.getCommonEq(e1,e2));
        if (Indx.HasSubEquation(e1) && Indx.HasSubEquation(e2))
            return (Indx.getCommonEq(e1,e2));
        if (HasSubEquation(e1) && HasSubEquation(e2))
            return (this);
        return(null);
    }
    /**********************************************************************
    * Returns the equation where the caret goes for a click at (x, y).
    **********************************************************************/
     
    public eqBase FindCaretClick(int x, int y) {
        // A click inside a child goes to that child; a click right of the argument moves to the
        // right end, and any other click places the caret before "log".
        PosCaret=-1;
        if (Term.isPointInRect(x,y)) return (Term.FindCaretClick(x,y));
        else 
        if (Indx.isPointInRect(x,y)) return (Indx.FindCaretClick(x,y));
        else {
            if (x > Term.X + Term.W) {
                PosCaret=-1; return(GetRightEndPar());
            }
            PosCaret=0; return(this);
        }
    }
    protected boolean CanGoLeft(eqBase a) {
        // At PosCaret 0 the caret is already at this node's left edge.
        if (PosCaret==0) return(false);
        if (Indx.HasSubEquation(a)) {
            if (Indx.CanGoLeftPar(a)) return(true);
            if (Indx.HasEditBox()) return(false);
            return(true);
        }
        else {
            if (Term.HasEditBox()) {
                if (Term.CanGoLeftPar(a)) return(true);
                return(Indx.HasEditBox());
            }
            return(true);
        }
    }
    /**
     * Leaving the base to the left lands before "log"; leaving the argument lands at the right end
     * of the base.
     */
    protected eqBase GoLeft(eqBase a) {
        if (Indx.HasSubEquation(a)) {
            if (!Indx.CanGoLeftPar(a)) {
                PosCaret=0; return(this);
            }
            else return(Indx.GoLeftPar(a));
        }
        else {
            if (!Term.CanGoLeftPar(a)) return(Indx.GetRightEndPar()); 
            else return(Term.GoLeftPar(a));
        }
    }
    /**
     * Edit boxes are preferred as targets, base before argument; with none, the caret goes before
     * "log".
     */
    protected eqBase GetLeftEnd() {
        if (Indx.HasEditBox()) return (Indx.GetLeftEnd());
        else 
        if (Term.HasEditBox()) return (Term.GetLeftEnd());
        else { PosCaret=0; return(this); }
    }
    protected boolean CanGoRight(eqBase a) {
        if (PosCaret==0) return(true);
        if (Term.HasSubEquation(a))
            return(Term.CanGoRightPar(a));
        else {
            if (Indx.HasEditBox()) {
                if (Indx.CanGoRightPar(a)) return(true);
                else return(Term.HasEditBox());
            }
            return(true);
        }
    }
    /**
     * From before "log" the caret enters the base, unless only the argument has an edit box.
     * Leaving the base to the right enters the argument.
     */
    protected eqBase GoRight(eqBase a) { 
        if (PosCaret==0) { 
            PosCaret=-1; 
            if (HasEditBox()) {
                if (Indx.HasEditBox()) return(Indx.GetLeftEndPar());
                else return(Term.GetLeftEndPar());
            }
            else return(Indx.GetLeftEndPar());
        }
        else
        if (Indx.HasSubEquation(a)) {
            if (!Indx.CanGoRightPar(a)) return(Term.GetLeftEndPar());
            else return(Indx.GoRightPar(a));
        }
        else { 
            return(Term.GoRightPar(a));
        }        
    }
    /**
     * Prefers the argument's edit box, then the base's; with no edit box the argument's right end
     * is used.
     */
    protected eqBase GetRightEnd() {
        if (HasEditBox()) {
            if (Term.HasEditBox()) return (Term.GetRightEnd());
            else return(Indx.GetRightEnd());
        }
        else { return (Term.GetRightEnd());  }
    }
    protected eqBase GetRightEndPtr() {
        return(Term.GetRightEndPtr());
    }
    public boolean canEval() {
        if (Indx.canEval()) 
            if (Term.canEval()) return(true);
        return(false);
    }
    /**
     * Uses the change of base rule ln x / ln b, e.g. argument 8 and base 2 give ln 8 / ln 2 = 3; a
     * base of 1 divides by zero and non-positive values give NaN under double arithmetic.
     */
    public double Eval(double Xr, double Yr, boolean Rad) {
        return(Math.log(Term.Eval(Xr,Yr,Rad))/Math.log(Indx.Eval(Xr,Yr,Rad)));
    }
    public int PriorityNumber() { return(11); }
    /**
     * Lower priority number loses and higher wins; at equal priority the arguments decide when the
     * bases match, otherwise the bases decide, and this node wins unless a's child has priority on
     * its own.
     */
    public boolean hasPriorityOn(eqBase a ) { 
        if (a.PriorityNumber()<PriorityNumber()) return(false);
        else if (a.PriorityNumber()>PriorityNumber()) return(true);
        else
            if (((eq2Logn) a).Indx.isSame(Indx)) {
                if (((eq2Logn) a).Term.hasPriorityOn(Term)) return (false);
                else return(true);
            }
            else {
                if (((eq2Logn) a).Indx.hasPriorityOn(Indx)) return (false);
                else return(true);
            }
        }
    public  eqBase NormeEq(boolean keepAllInformation)
    {
        // Builds a new node from normalized copies of base and argument.
        return(new eq2Logn(theApplet,Indx.NormeEq(keepAllInformation),Term.NormeEq(keepAllInformation)));
    }
    /**
     * Matches only another logn node with the same drawn name; both children must yield non-empty
     * pattern sets, which are combined, otherwise the empty set is returned.
     */
    public eqPaterns SearchForSamePatern(eqBase a) {
        eqPaterns PatX, PatY;
        eqPaterns P0=new eqPaterns();
        if (!(a instanceof eq2Logn)) return (P0);
        if ((((eq2Logn) a).FndrawName().compareTo(this.FndrawName()))!=0) return (P0);
        eq2Logn r=(eq2Logn) a;
        PatY=(Term.SearchForPatern(r.Term));
        PatX=(Indx.SearchForPatern(r.Indx));
        if (PatY.size()==0 || PatX.size()==0) return (P0);
        else return (PatY.mixeWith(PatX)); 
    }
    public boolean AllowCaretHere(eqBase Car) {
        // The caret is allowed only when both children allow it.
        if (Term.AllowCaretHere(Car) &&
            Indx.AllowCaretHere(Car)
            ) return (true);
        else return(false);
    }
    /**
     * Returns the first non-empty match, argument before base; an empty string means neither child
     * matched.
     */
    public String matchEditBox(Vector v) {
        if (!(Term.matchEditBox(v).equals(""))) return (Term.matchEditBox(v));
        if (!(Indx.matchEditBox(v).equals(""))) return (Indx.matchEditBox(v));
        return("");
    }
}
