/*
 * Abstract base for an equation-tree node with three children: Left and Right come from eq2, and
 * Term is added here. Subclasses supply only the operator's size and its LaTeX and HTML text.
 * Layout runs in two passes. CalcDrawEq measures the children and sets W, H and BL, and DrawEq
 * then uses those values to put Left under the operator, Right above it and Term to its right. The
 * tree view pairs CalcDrawEqTree with DrawEqTree in the same way. Caret moves use PosCaret on this
 * node, and most queries recurse into Left, Right and Term in that order, stopping at the first
 * decisive answer.
 */
package fenveNex.ansed;

import fenveNex.Pack;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

abstract class eq3
        extends eq2 {
    /**
     * Third child, drawn to the right of the operator and its two stacked children. The
     * four-argument constructor never leaves it null; the one-argument constructor does not set
     * it.
     */
    protected eqBase Term;//troisieme membre

    /**
     * Wop and Hop are set by CalcDrawEq from SizeOp, and Xop and Yop by DrawEq. DrawEq reads Wop
     * and Hop, so it must run after a CalcDrawEq pass.
     */
    protected int Xop, Yop, // coord de l'operateur
            Wop, Hop; // taille de l'operateur
    /**
     * Only 0 and -1 are ever assigned. GoLeft and GetLeftEnd set 0, and GoRight resets it to -1.
     */
    protected int PosCaret = -1; // position du caret
    // valeurs possibles : -1 droite, 0 gauche

    protected boolean is2() {
        return false;
    }

    protected boolean IsCarFirst() {
        if (PosCaret != 0) return false;
        return true;
    }

    /**
     * Draws the operator at full SizeOp size with its top-left corner at (x, y).
     */
    protected void DrawOperator(AnsEd a, Graphics g, int x, int y) {
        DrawOp(g, x, y, SizeOp(a).width, SizeOp(a).height);
    }

    protected abstract Dimension SizeOp(AnsEd a);

    /**
     * The fixed value 12 is compared in ChangeTree against a binary Term's priority to decide
     * whether to rotate.
     */
    protected int PriorityNb() { //recuperer la priorite de l'operator
        return 12;
    }

    protected abstract String EqToLatexOperator();

    protected abstract String EqToHtml3Operator();

    /**
     * Output looks like (left,right,term), built from each child's toString. A null child makes it
     * throw.
     */
    public String toString() {
        return ("(" + Left.toString() + "," + Right.toString() + "," + Term.toString() + ")");
    }

    public int endsWithPeriod() {
        return 0;
    }

    protected boolean hasRO() {
        if (Left.hasRO()) return true;
        if (Right.hasRO()) return true;
        if (Term.hasRO()) return true;
        return false;
    }

    /**
     * Term stays null with this constructor. The queries from getIgnoreFurtherDecimalMin onward
     * check each child for null before using it.
     */
    public eq3(AnsEd a) {
        super(a);
    }

    /**
     * A null t is replaced by a new eq0Variable, so Term is always usable afterwards. This node
     * and all three children are then marked as needing brackets.
     */
    public eq3(AnsEd a, eqBase l, eqBase r, eqBase t) {
        super(a, 99, l, r);
        if (t != null) Term = t;
        else Term = new eq0Variable(theApplet);
        needsBrackets = true;
        Left.needsBrackets = true;
        Right.needsBrackets = true;
        Term.needsBrackets = true;
    }

    public boolean canEval() {
        if (!Left.canEval()) return false;
        if (!Right.canEval()) return false;
        if (!Term.canEval()) return false;
        return true;
    }

    /**
     * Checks Term first, then Left, then Right, and returns true on the first match.
     */
    protected boolean isSubScript(eqBase e) {
        if (Term.isSubScript(e) || Left.isSubScript(e) || Right.isSubScript(e)) return true;
        return false;
    }

    /**
     * Returns the first non-null result, taken in Left, Right, Term order. It returns null only if
     * all three children report null.
     */
    public String HasMissingPar() {
        String s = Left.HasMissingPar();
        if (s != null) return s;
        s = Right.HasMissingPar();
        if (s != null) return s;
        return Term.HasMissingPar();
    }

    /**
     * A child for which isDontKnow is true is returned as-is, and no rewriting is done. The
     * returned node replaces this one in the parent.
     */
    public eqBase ChangeTree() {
        if (Left.isDontKnow()) return Left;
        if (Right.isDontKnow()) return Right;
        if (Term.isDontKnow()) return Term;
        // Rewrites the children first, so the rotation test below sees Term in its final form.
        Term = Term.ChangeTree();
        Left = Left.ChangeTree();
        Right = Right.ChangeTree();
        // This rotation lifts a binary Term whose priority number exceeds 12. Example: for Term =
        // a op b with priority 15, Term becomes a, this node becomes op's new Left, and op is
        // returned. The result is (this node with Term a) op b.
        if (Term.is2() && PriorityNb() < ((eq2) Term).PriorityNb()) {
            eq2 i2 = (eq2) Term;
            Term = i2.Left;
            i2.Left = this;
            return i2;
        }
        return this;
    }

    /**
     * Output has the form op_{Left}^{Right}Term, so Left is the lower attachment and Right the
     * upper one, matching DrawEq.
     */
    public String EqToLatex() {
        return (EqToLatexOperator()
                + "_{" + Left.EqToLatex() + "}"
                + "^{" + Right.EqToLatex() + "}"
                + Term.EqToLatex());
    }

    /**
     * Uses the same layout as the LaTeX form, but the attachments are delimited by paired _ and ^
     * markers instead of braces.
     */
    public String EqToHtml3() {
        return (EqToHtml3Operator()
                + "_" + Left.EqToHtml3() + "_"
                + "^" + Right.EqToHtml3() + "^"
                + Term.EqToHtml3());
    }

    /**
     * Output has the form op[Left;Right;Term]. The flag is passed unchanged to each child.
     */
    public String EqToString(boolean fl) {
        return (EqToStringOperator()
                + "[" + Left.EquationToString(fl) + ";"
                + Right.EquationToString(fl) + ";"
                + Term.EquationToString(fl) + "]");
    }

    /**
     * When this node holds the caret, only the hidden marker is written during a drag or a new
     * drag selection. When the caret sits before the node (PosCaret 0), the hidden marker is
     * written followed by the bracketed serialization. In every other case the result is empty.
     * When the caret is elsewhere, the call recurses so the marker lands inside the right child.
     */
    public String EqToStringInsert(String visible, String hidden, boolean saved) {
        if (theApplet.theCaret == this) {
            StringBuffer s = new StringBuffer();
            if (theApplet.isNewSelection && theApplet.newCarDrag || theApplet.Drag)
                s.append(hidden);
            else {
                if (PosCaret == 0) {
                    s.append(hidden);
                    s.append("[");
                    s.append(EqToString(saved));
                    s.append("]");
                }
            }
            return s.toString();
        } else {
            return (EqToStringOperator()
                    + "[" + Left.EquationToStringInsert(visible, hidden, saved) + ";"
                    + Right.EquationToStringInsert(visible, hidden, saved) + ";"
                    + Term.EquationToStringInsert(visible, hidden, saved) + "]");
        }
    }

    /**
     * Clicks in a child are resolved by that child. A click on the operator itself, or on the
     * empty space around it, puts the caret at the right end of Term.
     */
    public eqBase FindCaretClick(int x, int y) {
        if (Left.isPointInRect(x, y)) return Left.FindCaretClick(x, y);
        if (Right.isPointInRect(x, y)) return Right.FindCaretClick(x, y);
        if (Term.isPointInRect(x, y)) return Term.FindCaretClick(x, y);

        return Term.GetRightEndPar();
    }

    /**
     * The whole node is selected only when the point is inside it and it has no read-only part and
     * no edit box. Otherwise the call descends into the child under the point, falling back to
     * Term.
     */
    public eqBase FindCaretDoubleClick(int x, int y) {
        if (hasRO() || HasEditBox() || !isPointInRect(x, y)) {
            if (Left.isPointInRect(x, y)) return Left.FindCaretDoubleClick(x, y);
            if (Right.isPointInRect(x, y)) return Right.FindCaretDoubleClick(x, y);
            return Term.FindCaretDoubleClick(x, y);
        } else return this;
    }

    /**
     * Returns the deepest child that contains both drag points. If the points fall in different
     * children or on the operator, it returns this node.
     */
    public eqBase FindCaretDrag(int x1, int y1, int x2, int y2) {
        if (Left.isPointInRect(x1, y1) && Left.isPointInRect(x2, y2))
            return Left.FindCaretDrag(x1, y1, x2, y2);
        if (Right.isPointInRect(x1, y1) && Right.isPointInRect(x2, y2))
            return Right.FindCaretDrag(x1, y1, x2, y2);
        if (Term.isPointInRect(x1, y1) && Term.isPointInRect(x2, y2))
            return Term.FindCaretDrag(x1, y1, x2, y2);
        return this;
    }

    /**
     * Example: Left.W 10, Right.W 8, Wop 20 and Term.W 30 give W = 20 + 30 + 6 = 56. With Left.H
     * 12, Hop 24 and Right.H 12, the stack is 12 + 24 + 12 + 12 = 60 high. A Term of height 20 is
     * not taller, so H = 60 and BL = 12 + 6 + 16 = 34.
     */
    protected void CalcDrawEq(AnsEd a, Graphics g, int X, int Y) {
        Wop = SizeOp(a).width;
        Hop = SizeOp(a).height;

        // The children are all measured at the same X and Y. DrawEq later moves each one to its
        // real position.
        Left.CalcDrawEquation(a, g, X, Y);
        Right.CalcDrawEquation(a, g, X, Y);
        Term.CalcDrawEquation(a, g, X, Y);
        W = MAX(MAX(Left.W, Right.W), Wop) + Term.W + 6;
        // A Term taller than the whole stack sets the height and baseline. Otherwise the baseline
        // sits two thirds of the way down the operator, below Right and its 6-pixel gap.
        if (Term.H > Left.H + Hop + Right.H + 12) {
            BL = Term.BL;
            H = Term.H;
        } else {
            BL = Right.H + 6 + 2 * Hop / 3;
            H = Left.H + Hop + Right.H + 12;
        }
        return;
    }


    protected void DrawEq(AnsEd a, Graphics g, int x, int y, int xs, int ys) {
        // Centres the operator in the column set by the widest of Left, Right and the operator.
        // Example: Left.W 30, Right.W 10, Wop 20 gives an offset of (30 - 20) / 2 = 5.
        Xop = x + ((Left.W <= Wop && Right.W <= Wop) ? 0 : (MAX(Left.W, Right.W) - Wop) / 2);
        // Places the operator so that two thirds of its height lies above the baseline, which is
        // the same split CalcDrawEq assumed.
        Yop = y + BL - 2 * Hop / 3;
        // Left is centred under the operator with a 6-pixel gap. When Left is wider than Wop, the
        // x offset is negative and cancels the shift made for Xop.
        Left.DrawEquation(a, g, Xop + (Wop - Left.W) / 2, Yop + Hop + 6, xs, ys);
        DrawOperator(a, g, Xop, Yop);
        // Right is centred above the operator with a 6-pixel gap, so its bottom edge is 6 pixels
        // above Yop.
        Right.DrawEquation(a, g, Xop + (Wop - Right.W) / 2, Yop - 6 - Right.H, xs, ys);
        // Term starts 6 pixels after the widest column, and its top is offset so that its baseline
        // lines up with this node's baseline.
        Term.DrawEquation(a, g, X + MAX(MAX(Left.W, Right.W), Wop) + 6, y + BL - Term.BL, xs, ys);
    }

    /**
     * Children must be measured first, because WT, HT and XR are built from their values. The
     * children are spaced with SIZEOP gaps, and XR is the x of the operator's connecting point,
     * just past Left plus one gap.
     */
    protected void CalcDrawEqTree(AnsEd a, Graphics g) {
        Left.CalcDrawEquationTree(a, g);
        Right.CalcDrawEquationTree(a, g);
        Term.CalcDrawEquationTree(a, g);

        WT = Left.WT + Right.WT + Term.WT + 3 * a.SIZEOP;
        HT = 20 + 2 * a.SIZEOP + MAX(MAX(Left.HT, Right.HT), Term.HT);
        XR = Left.WT + a.SIZEOP;
    }

    protected void DrawEqTree(AnsEd a, Graphics g, int X, int Y) {
        // The operator is centred on XR. Each line runs from below it, at 2 * SIZEOP, down 20
        // pixels to that child's own XR, shifted by where the child begins.
        DrawOperator(a, g, X + XR - a.SIZEOP / 2, Y + a.SIZEOP / 2);
        g.drawLine(X + XR, Y + 2 * a.SIZEOP, X + Left.XR, Y + 2 * a.SIZEOP + 20);
        g.drawLine(X + XR, Y + 2 * a.SIZEOP, X + Left.WT + a.SIZEOP + Right.XR, Y + 2 * a.SIZEOP + 20);
        g.drawLine(X + XR, Y + 2 * a.SIZEOP, X + Left.WT + Right.WT + 2 * a.SIZEOP + Term.XR, Y + 2 * a.SIZEOP + 20);
        Left.DrawEquationTree(a, g, X, Y + 2 * a.SIZEOP + 20);
        Right.DrawEquationTree(a, g, X + Left.WT + a.SIZEOP, Y + 2 * a.SIZEOP + 20);
        Term.DrawEquationTree(a, g, X + Left.WT + Right.WT + 2 * a.SIZEOP, Y + 2 * a.SIZEOP + 20);
    }

    /**
     * Adds Term's rectangles to those drawn by eq2's version.
     */
    public void DrawAllRects(Graphics g) {
        super.DrawAllRects(g);
        Term.DrawAllRects(g);
    }

    protected void DrawMissingTerms(Graphics g) {
        super.DrawMissingTerms(g);
        Term.DrawMissingTerms(g);
    }


    /**
     * Like the other super-or-Term checks that follow, this combines eq2's answer with Term's.
     */
    public boolean HasEditBox() {
        if (super.HasEditBox() || Term.HasEditBox()) return true;
        return false;
    }

    public boolean isNotNumberEditBox() {
        if (super.isNotNumberEditBox() || Term.isNotNumberEditBox()) return true;
        return false;
    }

    public boolean HasJumpBox() {
        if (super.HasJumpBox() || Term.HasJumpBox()) return true;
        return false;
    }

    public boolean HasPeriodForDot() {
        if (super.HasPeriodForDot() || Term.HasPeriodForDot()) return true;
        return false;
    }

    public boolean HasDotForPeriod() {
        if (super.HasDotForPeriod() || Term.HasDotForPeriod()) return true;
        return false;
    }

    public boolean HasInvalidComma() {
        if (super.HasInvalidComma() || Term.HasInvalidComma()) return true;
        return false;
    }

    /**
     * Returns eq2's unit if it found one; otherwise it asks Term.
     */
    public String HasWrongUnit() {
        String unit = super.HasWrongUnit();
        if (unit != null) return unit;
        return Term.HasWrongUnit();
    }

    public String HasWrongCaseUnit() {
        String unit = super.HasWrongCaseUnit();
        if (unit != null) return unit;
        return Term.HasWrongCaseUnit();
    }

    /**
     * A child may come back as a different node, so each reference is reassigned. This node itself
     * is kept.
     */
    protected eqBase RemoveEditBoxes() {
        Left = Left.RemoveEditBoxes();
        Right = Right.RemoveEditBoxes();
        Term = Term.RemoveEditBoxes();
        return this;
    }

    protected eqBase BoxToEditBox() {
        Left = Left.BoxToEditBox();
        Right = Right.BoxToEditBox();
        Term = Term.BoxToEditBox();
        return this;
    }

    public boolean CaretInEditBox(eqBase c) {
        if (super.CaretInEditBox(c) || Term.CaretInEditBox(c)) return true;
        return false;
    }

    public boolean CaretInEditBox(eqBase c, eqBase c2) {
        if (super.CaretInEditBox(c, c2) || Term.CaretInEditBox(c, c2)) return true;
        return false;
    }


    public boolean HasMissingTerms() {
        if (super.HasMissingTerms() || Term.HasMissingTerms()) return true;
        return false;
    }


    /**
     * During a drag the eq2 behaviour is used. A caret before the node is drawn at its left edge,
     * at Term's top. With a new selection the call delegates to whichever child holds the caret.
     * In other cases nothing is drawn.
     */
    public void DrawCaret(AnsEd a, Graphics g) {
        if (a.Drag) super.DrawCaret(a, g);
        else {
            if (PosCaret == 0) {
                DrawCaretAt(a, g, X, Y + BL - Term.BL);
            } else if (a.isNewSelection) {
                if (Left.HasSubEquation(a.theCaret)) {
                    Left.DrawCaret(a, g);
                } else if (Right.HasSubEquation(a.theCaret))
                    Right.DrawCaret(a, g);
                else if (Term.HasSubEquation(a.theCaret))
                    Term.DrawCaret(a, g);
            }
        }
    }

    /**
     * When this node holds the caret, it is wrapped as the numerator of a division. The new
     * eq0Variable denominator becomes the caret, and the drag flags are cleared. Pack.removeFix
     * chooses between eq2Div and a plain eq2 with EQ2DIV. The caller must store the returned node.
     */
    public eqBase MkEqDiv() {
        if (theApplet.theCaret == this) {
            theApplet.theCaret = new eq0Variable(theApplet);
            theApplet.Drag = false;
            theApplet.newCarDrag = false;
            if (!Pack.removeFix("fix0104"))
                return new eq2Div(theApplet, this, theApplet.theCaret);
            else return new eq2(theApplet, EQ2DIV, this, theApplet.theCaret);
        }
        Left = Left.MkEqDiv();
        Right = Right.MkEqDiv();
        Term = Term.MkEqDiv();
        return this;
    }

    /**
     * Covers this node itself, then eq2's search, then Term.
     */
    protected boolean HasSubEquation(eqBase e) {
        if (e == this) return true;
        if (super.HasSubEquation(e)) return true;
        return Term.HasSubEquation(e);
    }

    /**
     * Descends into whichever child holds both nodes, returning the lowest common node. It returns
     * this node if they are split across children, and null if this subtree lacks either one.
     */
    protected eqBase getCommonEq(eqBase e1, eqBase e2) {
        if (Left.HasSubEquation(e1) && Left.HasSubEquation(e2))
            return Left.getCommonEq(e1, e2);
        if (Right.HasSubEquation(e1) && Right.HasSubEquation(e2))
            return Right.getCommonEq(e1, e2);
        if (Term.HasSubEquation(e1) && Term.HasSubEquation(e2))
            return Term.getCommonEq(e1, e2);
        if (HasSubEquation(e1) && HasSubEquation(e2)) return this;
        return null;
    }

    /**
     * The only block on moving left is a caret that is already before the whole node.
     */
    protected boolean CanGoLeft(eqBase e) {
        if (PosCaret == 0) return false;
        else return true;
    }

    /**
     * Moving left goes from Term to Right to Left, and then to the position before this node.
     * Leaving Left therefore sets PosCaret to 0 rather than passing to the parent, and this node
     * is returned as the caret.
     */
    protected eqBase GoLeft(eqBase e) {
        if (Left.HasSubEquation(e)) {
            if (!Left.CanGoLeftPar(e)) {
                PosCaret = 0;
                return this;
            }
            return Left.GoLeftPar(e);
        } else if (Right.HasSubEquation(e)) {
            if (Right.CanGoLeftPar(e)) return Right.GoLeftPar(e);
            return Left.GetRightEndPar();
        } else {
            if (Term.CanGoLeftPar(e)) return Term.GoLeftPar(e);
            return Right.GetRightEndPar();
        }
    }

    /**
     * Entering from the left end puts the caret before the whole node, not inside Left.
     */
    protected eqBase GetLeftEnd() {
        PosCaret = 0;
        return this;
    }

    /**
     * Only the right end of Term stops a rightward move. Any other position inside the node can
     * advance.
     */
    protected boolean CanGoRight(eqBase e) {
        if (Term.HasSubEquation(e)) return Term.CanGoRightPar(e);
        else return true;
    }

    /**
     * From the position before the node, moving right enters Left at its left end. Every other
     * case clears PosCaret first and moves from Left to Right to Term.
     */
    protected eqBase GoRight(eqBase e) {
        if (PosCaret == 0 && e == this) {
            PosCaret = -1;
            return Left.GetLeftEndPar();
        }
        PosCaret = -1;
        if (Term.HasSubEquation(e)) return Term.GoRightPar(e);
        else if (Right.HasSubEquation(e)) {
            if (Right.CanGoRightPar(e))
                return Right.GoRightPar(e);
            return Term.GetLeftEndPar();
        } else {
            if (Left.CanGoRightPar(e))
                return Left.GoRightPar(e);
            return Right.GetLeftEndPar();
        }
    }

    /**
     * There is no caret position after the node stored here, so the right end is Term's right end.
     */
    protected eqBase GetRightEnd() {
        return Term.GetRightEndPar();
    }

    protected eqBase GetRightEndPtr() {
        return Term.GetRightEndPtr();
    }

    /**
     * Asks only the child holding e, and returns false when e is not inside any child.
     */
    protected boolean CanGoUp(eqBase e) {
        if (Left.HasSubEquation(e)) return Left.CanGoUp(e);
        if (Right.HasSubEquation(e)) return Right.CanGoUp(e);
        if (Term.HasSubEquation(e)) return Term.CanGoUp(e);
        return false;
    }

    protected boolean CanGoDown(eqBase e) {
        if (Left.HasSubEquation(e)) return Left.CanGoDown(e);
        if (Right.HasSubEquation(e)) return Right.CanGoDown(e);
        if (Term.HasSubEquation(e)) return Term.CanGoDown(e);
        return false;
    }

    /**
     * Returns this node when a child's GoUp returns that child unchanged. The final step asks Term
     * without first checking that it holds e.
     */
    protected eqBase GoUp(eqBase e) {
        if (Left.HasSubEquation(e) && Left.CanGoUp(e)) {
            if (Left.GoUp(e) != Left) return Left.GoUp(e);
            return this;
        }
        if (Right.HasSubEquation(e) && Right.CanGoUp(e)) {
            if (Right.GoUp(e) != Right) return Right.GoUp(e);
            return this;
        }
        if (Term.GoUp(e) != Term) return Term.GoUp(e);
        return this;
    }

    protected eqBase GoDown(eqBase e) {
        if (Left.HasSubEquation(e) && Left.CanGoDown(e)) {
            if (Left.GoDown(e) != Left) return Left.GoDown(e);
            return this;
        }
        if (Right.HasSubEquation(e) && Right.CanGoDown(e)) {
            if (Right.GoDown(e) != Right) return Right.GoDown(e);
            return this;
        }
        if (Term.GoDown(e) != Term) return Term.GoDown(e);
        return this;
    }

    /**
     * Builds the result on a clone whose three children are replaced by substituted versions. The
     * fields of this node are not reassigned.
     */
    public eqBase Substitute(eqBase x, eqBase y) {
        eq3 e = (eq3) GetClone();
        eqBase a = Term.Substitute(x, y);
        eqBase b = Left.Substitute(x, y);
        eqBase c = Right.Substitute(x, y);
        e.Term = a;
        e.Left = b;
        e.Right = c;
        return e;
    }

    /**
     * Works in place: each child is replaced by its own replaceI result.
     */
    public eqBase replaceI() {
        Left = Left.replaceI();
        Right = Right.replaceI();
        Term = Term.replaceI();
        return this;
    }

    /**
     * Sets IsBold on this node and passes it to all three children.
     */
    public void setIsBold(boolean b) {
        IsBold = b;
        Left.setIsBold(b);
        Right.setIsBold(b);
        Term.setIsBold(b);
    }

    /**
     * By default this returns the largest of the three children's counts. Example: l 1, r 3, t 2
     * returns 3.
     */
    public int getNbDecPlaces() {
        int l = Left.getNbDecPlaces();
        int r = Right.getNbDecPlaces();
        int t = Term.getNbDecPlaces();
        int m = l;
        if (r > l) m = r;
        // This block is entered when newFeedbackRoundingRule is set or Pack.removeFix returns
        // false. Equal counts are returned directly. Under the rule, any -99 child gives -99.
        if ((theApplet != null && theApplet.newFeedbackRoundingRule) || !Pack.removeFix("fix0517")) {
            if (!Pack.removeFix("fix0498")) {
                if (l == r && l == t && r == t) return l;//all equal
                else if (theApplet != null && theApplet.newFeedbackRoundingRule && (l == -99 || r == -99 || t == -99)) return -99;
                else if (l == -999) {
                    if (r == t) return r;
                    else if (r == -999) return t;
                    else if (t == -999) return r;
                    else if (theApplet != null && theApplet.newFeedbackRoundingRule) return -99;
                } else if (r == -999) {
                    if (l == t) return l;
                    else if (l == -999) return t;
                    else if (t == -999) return l;
                    else if (theApplet != null && theApplet.newFeedbackRoundingRule) return -99;
                } else if (t == -999) {
                    if (l == r) return l;
                    else if (r == -999) return l;
                    else if (l == -999) return r;
                    else if (theApplet != null && theApplet.newFeedbackRoundingRule) return -99;
                } else if (theApplet != null && theApplet.newFeedbackRoundingRule && (l != r || l != t || r != t)) return -99;
            }
            // These checks also apply when the inner block is skipped. Under the rule, two nonzero
            // counts that differ give -99, while a zero count never triggers it.
            if (theApplet != null && theApplet.newFeedbackRoundingRule && (l != r && l != 0 && r != 0)) return -99;
            if (theApplet != null && theApplet.newFeedbackRoundingRule && (m != t && m != 0 && t != 0)) return -99;
        }
        if (t > m) return t;
        return m;
    }

    /**
     * Returns the first non-empty result, from eq2's search and then Term. Each winning search is
     * run twice.
     */
    public String matchEditBox(Vector v) {
        if (!super.matchEditBox(v).equals("")) return super.matchEditBox(v);
        if (!Term.matchEditBox(v).equals("")) return Term.matchEditBox(v);
        return "";
    }

    /**
     * A null child counts as 0, so a missing child pulls the minimum to 0 or below. Example: l 3,
     * r 1, t 2 returns 1, and ties resolve to the earliest child.
     */
    public int getIgnoreFurtherDecimalMin() {
        int l = 0;
        if (Left != null) l = Left.getIgnoreFurtherDecimal();
        int r = 0;
        if (Right != null) r = Right.getIgnoreFurtherDecimal();
        int t = 0;
        if (Term != null) t = Term.getIgnoreFurtherDecimal();
        if (l <= r && l <= t) return l;
        if (r <= l && r <= t) return r;
        return t;
    }

    /**
     * Mirrors the minimum version. It asks each child for its own maximum, with a null child
     * counted as 0.
     */
    public int getIgnoreFurtherDecimalMax() {
        int l = 0;
        if (Left != null) l = Left.getIgnoreFurtherDecimalMax();
        int r = 0;
        if (Right != null) r = Right.getIgnoreFurtherDecimalMax();
        int t = 0;
        if (Term != null) t = Term.getIgnoreFurtherDecimalMax();
        if (l >= r && l >= t) return l;
        if (r >= l && r >= t) return r;
        return t;
    }

    /**
     * A single figure for this node uses the smallest of the children's values.
     */
    public int getIgnoreFurtherDecimal() {
        return getIgnoreFurtherDecimalMin();
    }

    public boolean hasInvalidDecimal() {
        if (Left != null && Left.hasInvalidDecimal()) return true;
        if (Right != null && Right.hasInvalidDecimal()) return true;
        if (Term != null && Term.hasInvalidDecimal()) return true;
        return false;
    }

    public boolean hasSetNotation() {
        if (Left != null && Left.hasSetNotation()) return true;
        if (Right != null && Right.hasSetNotation()) return true;
        if (Term != null && Term.hasSetNotation()) return true;
        return false;
    }

    /**
     * When the node or a descendant is read-only or hasSb0Void is true, every non-null child must
     * match. Otherwise the whole node must equal some list entry under isSame, so an empty list
     * gives false.
     */
    public boolean matchList(Vector v) {
        if (isRO() || hasRO() || hasSb0Void()) {
            if (Left != null && !Left.matchList(v)) return false;
            if (Right != null && !Right.matchList(v)) return false;
            if (Term != null && !Term.matchList(v)) return false;
            return true;
        } else {
            for (int i = 0; i < v.size(); i++) {
                if (((eqBase) v.elementAt(i)).isSame(this)) return true;
            }
        }
        return false;
    }

    public boolean hasNegExp() {
        if (Left != null && Left.hasNegExp()) return true;
        if (Right != null && Right.hasNegExp()) return true;
        if (Term != null && Term.hasNegExp()) return true;
        return false;
    }

    public boolean hasSb0Void() {
        if (Left != null && Left.hasSb0Void()) return true;
        if (Right != null && Right.hasSb0Void()) return true;
        if (Term != null && Term.hasSb0Void()) return true;
        return false;
    }

    public boolean hasRepeatListNum(Vector v) {
        if (Left != null && Left.hasRepeatListNum(v)) return true;
        if (Right != null && Right.hasRepeatListNum(v)) return true;
        if (Term != null && Term.hasRepeatListNum(v)) return true;
        return false;
    }

    /**
     * Always false for this node type, whatever its children contain.
     */
    public boolean mixedNumberIsSimplest() {
        return false;
    }

    public boolean fractionIsSimplest() {
        return false;
    }

    public boolean canSimplifyMore() {
        if (Left != null && Left.canSimplifyMore()) return true;
        if (Right != null && Right.canSimplifyMore()) return true;
        if (Term != null && Term.canSimplifyMore()) return true;
        return false;
    }

    /**
     * All-of test: every non-null child must pass. With all three children null the result is
     * true.
     */
    public boolean fractionIsNegSimplest() {
        if (Left != null && !Left.fractionIsNegSimplest()) return false;
        if (Right != null && !Right.fractionIsNegSimplest()) return false;
        if (Term != null && !Term.fractionIsNegSimplest()) return false;
        return true;
    }

    public boolean hasPI() {
        if (Left != null && Left.hasPI()) return true;
        if (Right != null && Right.hasPI()) return true;
        if (Term != null && Term.hasPI()) return true;
        return false;
    }

    public boolean isInExponent(eqBase e) {
        if (Left != null && Left.isInExponent(e)) return true;
        if (Right != null && Right.isInExponent(e)) return true;
        if (Term != null && Term.isInExponent(e)) return true;
        return false;
    }

    /**
     * Only Term is consulted; Left and Right are not.
     */
    public boolean hasOZero() {
        if (Term != null && Term.hasOZero()) return true;
        return false;
    }

    /**
     * Every non-null child must pass, so a single failing child makes the result false.
     */
    public boolean rootIsSimplest() {
        if (Left != null && !Left.rootIsSimplest()) return false;
        if (Right != null && !Right.rootIsSimplest()) return false;
        if (Term != null && !Term.rootIsSimplest()) return false;
        return true;
    }

    public boolean hasZeroExponent() {
        if (Left != null && Left.hasZeroExponent()) return true;
        if (Right != null && Right.hasZeroExponent()) return true;
        if (Term != null && Term.hasZeroExponent()) return true;
        return false;
    }

    public boolean hasExponentOne() {
        if (Left != null && Left.hasExponentOne()) return true;
        if (Right != null && Right.hasExponentOne()) return true;
        if (Term != null && Term.hasExponentOne()) return true;
        return false;
    }

    public boolean fractionIsInteger() {
        if (Left != null && Left.fractionIsInteger()) return true;
        if (Right != null && Right.fractionIsInteger()) return true;
        if (Term != null && Term.fractionIsInteger()) return true;
        return false;
    }

    /**
     * The same vector is passed through Left, Right and Term in turn, and each child's return
     * value replaces it.
     */
    public Vector getAllVariables(Vector v) {
        if (Left != null) v = Left.getAllVariables(v);
        if (Right != null) v = Right.getAllVariables(v);
        if (Term != null) v = Term.getAllVariables(v);
        return v;
    }

    public boolean hasIsolatedVariable() {
        if (Left != null && Left.hasIsolatedVariable()) return true;
        if (Right != null && Right.hasIsolatedVariable()) return true;
        if (Term != null && Term.hasIsolatedVariable()) return true;
        return false;
    }

    /**
     * Adds up the children's counts. Null children add nothing, so an empty node gives 0.
     */
    public int getFractionNum() {
        int n = 0;
        if (Left != null) n += Left.getFractionNum();
        if (Right != null) n += Right.getFractionNum();
        if (Term != null) n += Term.getFractionNum();
        return n;
    }

    public boolean canFractionReduce() {
        if (Left != null && Left.canFractionReduce()) return true;
        if (Right != null && Right.canFractionReduce()) return true;
        if (Term != null && Term.canFractionReduce()) return true;
        return false;
    }

    public boolean canCancelRoot(int n) {
        if (Left != null && Left.canCancelRoot(n)) return true;
        if (Right != null && Right.canCancelRoot(n)) return true;
        if (Term != null && Term.canCancelRoot(n)) return true;
        return false;
    }

    public boolean evenRootHasNeg(boolean b) {
        if (Left != null && Left.evenRootHasNeg(b)) return true;
        if (Right != null && Right.evenRootHasNeg(b)) return true;
        if (Term != null && Term.evenRootHasNeg(b)) return true;
        return false;
    }

    public boolean hasPowInteger() {
        if (Left != null && Left.hasPowInteger()) return true;
        if (Right != null && Right.hasPowInteger()) return true;
        if (Term != null && Term.hasPowInteger()) return true;
        return false;
    }

    public boolean hasDenominatorOne() {
        if (Left != null && Left.hasDenominatorOne()) return true;
        if (Right != null && Right.hasDenominatorOne()) return true;
        if (Term != null && Term.hasDenominatorOne()) return true;
        return false;
    }

    public boolean hasRootDenominator() {
        if (Left != null && Left.hasRootDenominator()) return true;
        if (Right != null && Right.hasRootDenominator()) return true;
        if (Term != null && Term.hasRootDenominator()) return true;
        return false;
    }

    public boolean hasRootFraction() {
        if (Left != null && Left.hasRootFraction()) return true;
        if (Right != null && Right.hasRootFraction()) return true;
        if (Term != null && Term.hasRootFraction()) return true;
        return false;
    }

    /**
     * Adds up the children's counts in the same way as getFractionNum.
     */
    public int getPhysicalStateNum() {
        int n = 0;
        if (Left != null) n += Left.getPhysicalStateNum();
        if (Right != null) n += Right.getPhysicalStateNum();
        if (Term != null) n += Term.getPhysicalStateNum();
        return n;
    }

    public boolean hasVar() {
        if (Left != null && Left.hasVar()) return true;
        if (Right != null && Right.hasVar()) return true;
        if (Term != null && Term.hasVar()) return true;
        return false;
    }

    public boolean hasEqual() {
        if (Left != null && Left.hasEqual()) return true;
        if (Right != null && Right.hasEqual()) return true;
        if (Term != null && Term.hasEqual()) return true;
        return false;
    }

    public boolean hasVar(String s) {
        if (Left != null && Left.hasVar(s)) return true;
        if (Right != null && Right.hasVar(s)) return true;
        if (Term != null && Term.hasVar(s)) return true;
        return false;
    }

    public boolean hasOtherVar(String s) {
        if (Left != null && Left.hasOtherVar(s)) return true;
        if (Right != null && Right.hasOtherVar(s)) return true;
        if (Term != null && Term.hasOtherVar(s)) return true;
        return false;
    }

    public boolean hasIntegerExponent() {
        if (Left != null && Left.hasIntegerExponent()) return true;
        if (Right != null && Right.hasIntegerExponent()) return true;
        if (Term != null && Term.hasIntegerExponent()) return true;
        return false;
    }

    public boolean hasMissingExponent() {
        if (Left != null && Left.hasMissingExponent()) return true;
        if (Right != null && Right.hasMissingExponent()) return true;
        if (Term != null && Term.hasMissingExponent()) return true;
        return false;
    }

    public boolean hasExpressionNotSimplified() {
        if (Left != null && Left.hasExpressionNotSimplified()) return true;
        if (Right != null && Right.hasExpressionNotSimplified()) return true;
        if (Term != null && Term.hasExpressionNotSimplified()) return true;
        return false;
    }

    public boolean hasDecimalNotWholeNum() {
        if (Left != null && Left.hasDecimalNotWholeNum()) return true;
        if (Right != null && Right.hasDecimalNotWholeNum()) return true;
        if (Term != null && Term.hasDecimalNotWholeNum()) return true;
        return false;
    }

    public boolean hasCommaBwtPar() {
        if (Left != null && Left.hasCommaBwtPar()) return true;
        if (Right != null && Right.hasCommaBwtPar()) return true;
        if (Term != null && Term.hasCommaBwtPar()) return true;
        return false;
    }

    /**
     * When Pack.removeFix returns true, eq2's version answers alone. Otherwise all three children
     * are searched.
     */
    public boolean hasDegree() {
        if (Pack.removeFix("fix0480")) return super.hasDegree();
        else {
            if (Left != null && Left.hasDegree()) return true;
            if (Right != null && Right.hasDegree()) return true;
            if (Term != null && Term.hasDegree()) return true;
            return false;
        }
    }

    public boolean hasExpression(String exp) {
        if (Left != null && Left.hasExpression(exp)) return true;
        if (Right != null && Right.hasExpression(exp)) return true;
        if (Term != null && Term.hasExpression(exp)) return true;
        return false;
    }

    public boolean negInEvenRoot() {
        if (Left != null && Left.negInEvenRoot()) return true;
        if (Right != null && Right.negInEvenRoot()) return true;
        if (Term != null && Term.negInEvenRoot()) return true;
        return false;
    }

    public boolean trigNoDegree() {
        if (Left != null && Left.trigNoDegree()) return true;
        if (Right != null && Right.trigNoDegree()) return true;
        if (Term != null && Term.trigNoDegree()) return true;
        return false;
    }

    public boolean hasDecimal() {
        if (Left != null && Left.hasDecimal()) return true;
        if (Right != null && Right.hasDecimal()) return true;
        if (Term != null && Term.hasDecimal()) return true;
        return false;
    }

    /**
     * Children are visited in Term, Left, Right order, unlike the other walks, so Term's edit
     * boxes come first in the vector.
     */
    public Vector getAllEditBoxes(Vector v) {
        if (Term != null) v = Term.getAllEditBoxes(v);
        if (Left != null) v = Left.getAllEditBoxes(v);
        if (Right != null) v = Right.getAllEditBoxes(v);
        return v;
    }

    /**
     * Uses the same Term-first order as getAllEditBoxes.
     */
    public Vector getAllNumbers(Vector v) {
        if (Term != null) v = Term.getAllNumbers(v);
        if (Left != null) v = Left.getAllNumbers(v);
        if (Right != null) v = Right.getAllNumbers(v);
        return v;
    }

    /**
     * Answers from Term alone, and returns 1 when Term is null.
     */
    public int checkInvalidElementCase() {
        if (Term != null) return Term.checkInvalidElementCase();
        else return 1;
    }

    /**
     * Returns Term's getMostRightChem result, or null when Term is null.
     */
    public eqBase getMostLeftChem() {
        if (Term != null) return Term.getMostRightChem();
        else return null;
    }

    public boolean hasParentheses() {
        if (Left != null && Left.hasParentheses()) return true;
        if (Right != null && Right.hasParentheses()) return true;
        if (Term != null && Term.hasParentheses()) return true;
        return false;
    }

    public boolean hasRoot() {
        if (Left != null && Left.hasRoot()) return true;
        if (Right != null && Right.hasRoot()) return true;
        if (Term != null && Term.hasRoot()) return true;
        return false;
    }

    /**
     * Any-of test over the non-null children, in Left, Right, Term order.
     */
    public boolean hasAddSub() {

        if (Left != null && Left.hasAddSub()) return true;
        if (Right != null && Right.hasAddSub()) return true;
        if (Term != null && Term.hasAddSub()) return true;
        return false;
    }

}
