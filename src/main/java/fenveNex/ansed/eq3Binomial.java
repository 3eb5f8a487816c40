/*
 * Represents a binomial cumulative probability as a three-child node: Left is the trial count,
 * Right the success probability and Term the upper bound. It is drawn as P(B with Left,Right in
 * subscript, followed by a ≤ sign, Term and a closing bracket. Eval sums the binomial terms up to
 * the bound. CalcDrawEq fills W, BL, H and W1, which DrawEq uses to place the sign, Term and
 * bracket, so measuring must come before drawing. PosCaret is 0 before the node, 1 after it and -1
 * inside a child, and caret movement visits Left, Right and Term in that order.
 */
package fenveNex.ansed;

import fenveNex.Pack;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

class eq3Binomial extends eq3 {
    /**
     * Width from x up to the ≤ sign; CalcDrawEq sets it and DrawEq uses it to position the sign,
     * Term and the bracket.
     */
    protected int W1;

    public eqBase getClone() {
        return new eq3Binomial(theApplet, this.Left.GetClone(), this.Right.GetClone(), this.Term.GetClone());

    }

    public eq3Binomial(AnsEd theApplet) {
        super(theApplet);
    }

    public eq3Binomial(AnsEd theApplet, eqBase Left, eqBase Right, eqBase Term) {
        super(theApplet, Left, Right, Term);
    }

    /**
     * The operator adds no size of its own, because CalcDrawEq sizes the whole node.
     */
    protected Dimension SizeOp(AnsEd theApplet) {
        return new Dimension(0, 0);
    }

    protected String EqToLatexOperator() {
        return "\\binomial";
    }

    protected String EqToHtml3Operator() {
        return "";
    }

    protected boolean IsCarFirst() {
        // PosCaret 0 means the caret sits before this node.
        if (PosCaret != 0)
            return false;
        return true;
    }

    protected boolean IsCarLast() {
        // PosCaret 1 means the caret sits after this node.
        if (PosCaret != 1)
            return false;
        return true;
    }

    public eqBase ChangeTree() {
        Term = Term.ChangeTree();
        Left = Left.ChangeTree();
        Right = Right.ChangeTree();
        return this;

    }

    public String EqToTreeString() {
        return "binomial(" + Left.EqToTreeString() + "," +
                Right.EqToTreeString() + "," + Term.EqToTreeString() + ")";
    }


    public String EqToTree2String(int depth) {
        return Spaces(depth) + "binomial(\n" + Left.EqToTree2String(depth + 4) + "\n" +
                Right.EqToTree2String(depth + 4) + "\n" +
                Term.EqToTree2String(depth + 4) + "\n" +
                Spaces(depth) + ")";
    }

    public double Eval(double x, double y, boolean random) {
        double a = Left.Eval(x, y, random);
        double n = Term.Eval(x, y, random);
        double p = Right.Eval(x, y, random);

        // k is the trial count and n1 is the bound truncated to an integer, so a bound of 1.7
        // counts as 1.
        int k = (int) a, n1 = (int) n;

        // The trial count must be a positive whole number and p must lie strictly between 0 and 1;
        // the bound is not checked for being whole.
        if (a != k || (a <= 0.) || (p <= 0.) || (p >= 1.)) {
            return Double.NaN;
        }

        // A negative bound gives probability 0, and a bound equal to k gives 1 without summing.
        if (n1 < 0) {
            return 0.;
        }
        if (n1 == k) {
            return 1.;
        }

        // Sums C(k,i)·p^i·(1−p)^(k−i) for i = 0..n1, carrying c from C(k,i) to C(k,i+1) by
        // (k−i)/(i+1). For k = 2, p = 0.5 and n1 = 1 this gives 0.25 + 2·0.25 = 0.75. If n1 > k, c
        // drops to 0 after i = k, so later terms add nothing and the sum ends at 1.
        double sum = 0.;
        double c = 1.;
        for (int i = 0; i <= n1; i++) {
            sum += c * Math.pow(p, i) * Math.pow(1 - p, k - i);
            c *= ((double) (k - i)) / (i + 1);
        }
        return sum;
    }

    /**
     * Children are hit-tested in Left, Right, Term order; a click outside all of them puts the
     * caret after this node.
     */
    public eqBase FindCaretClick(int x, int y) {
        if (Left.isPointInRect(x, y))
            return Left.FindCaretClick(x, y);
        if (Right.isPointInRect(x, y))
            return Right.FindCaretClick(x, y);
        if (Term.isPointInRect(x, y))
            return Term.FindCaretClick(x, y);
        PosCaret = 1;
        return this;
    }

    public void DrawCaret(AnsEd theApplet, Graphics g) {
        // While dragging, the base class draws the caret. Otherwise an end position is drawn at
        // the node's left or right edge, and an inside position is drawn by the child holding
        // theApplet.theCaret, but only when isNewSelection is set.
        if (theApplet.Drag) {
            super.DrawCaret(theApplet, g);
            return;
        }
        if (PosCaret == 0) {
            DrawCaretAt(theApplet, g, X, Y);
            return;
        }
        if (PosCaret == 1) {
            DrawCaretAt(theApplet, g, X + W, Y);
            return;
        }

        if (theApplet.isNewSelection) {
            if (Left.HasSubEquation(theApplet.theCaret)) {
                Left.DrawCaret(theApplet, g);
            } else if (Right.HasSubEquation(theApplet.theCaret)) {
                Right.DrawCaret(theApplet, g);
            } else if (Term.HasSubEquation(theApplet.theCaret)) {
                Term.DrawCaret(theApplet, g);
            }
        }
    }

    protected void CalcDrawEq(AnsEd theApplet, Graphics g, int x, int y) {

        // Term is measured at normal size, and Left and Right are measured between SubScript and
        // SupScript, as DrawEq draws them.
        Term.CalcDrawEquation(theApplet, g, x, y);
        SubScript(g);
        Left.CalcDrawEquation(theApplet, g, x, y);
        Right.CalcDrawEquation(theApplet, g, x, y);
        SupScript(g);

        SetMode(g, eqBase.ITALIC);
        ksFontDimension FD1 = CalcDrawText(theApplet, g, "P(F");
        ksFontDimension FD2 = CalcDrawText(theApplet, g, ")");

        // W1 covers the prefix, 2 pixels, Left, Right and two SIZEOP gaps; W then adds the sign
        // (SIZEOP), Term, the bracket and 4 more pixels.
        W1 = FD1.width + 2 + theApplet.SIZEOP + Left.W + theApplet.SIZEOP + Right.W;

        W = Term.W + W1 + FD2.width + 4 + theApplet.SIZEOP;
        BL = Term.BL;
        // BL follows Term's baseline, and H adds the taller subscript below it.
        H = eqBase.MAX(Left.H, Right.H) + BL;

        // Si 1ere evaluation de w_a et h_a
        if ((this.FD == null)) {
            this.FD = CalcDrawText(theApplet, g, "a");
        }

        Wop = W;
        Hop = H;

    }

    protected void DrawEq(AnsEd theApplet, Graphics g, int x, int y, int carPos, int indSelEq) {
        Xop = x;
        Yop = y;


        int gap = theApplet.SIZEOP;
        int sz = theApplet.SIZEOP;

        SetMode(g, eqBase.ROMAN);

        int xx = x;

        ksFontDimension FD = CalcDrawText(theApplet, g, "P(B");
        // The prefix width plus 2 offsets the subscripts; xx is also shifted by 2, so Left starts
        // w1 + 2 pixels past x.
        int w1 = FD.width + 2;
        // When Pack.removeFix returns true for this key the prefix is drawn in italic, otherwise
        // in roman; italic is in effect afterwards either way.
        if (Pack.removeFix("fix0450"))
            SetMode(g, eqBase.ITALIC);
        g.drawString("P(B", xx, y + BL);
        if (!Pack.removeFix("fix0450"))
            SetMode(g, eqBase.ITALIC);

        xx += 2;


        SubScript(g);
        Left.DrawEquation(theApplet, g, xx + w1, y + BL, carPos, indSelEq);
        // The comma sits 2 pixels after Left and is lowered by Left's height.
        g.drawString(",", xx + w1 + Left.W + 2, y + BL + Left.H);
        Right.DrawEquation(theApplet, g, xx + w1 + Left.W + theApplet.SIZEOP, y + BL, carPos, indSelEq);
        SupScript(g);

        // the bracket strokes and the term are placed from the unshifted x
        g.drawLine(x + W1 + gap,     y + BL - sz - 2, x + W1, y + BL - sz - 2 + sz / 3);
        // This stroke meets the upper arm at the apex (x + W1, top + sz/3), where top is y + BL −
        // sz − 2, making a < that the next stroke underlines into ≤. With sz = 12 the apex is 4
        // pixels below top and the bar lies at y + BL − 2.
        g.drawLine(x + W1 + gap,     y + BL - sz - 2 + 2 * sz / 3, x + W1, y + BL - sz - 2 + sz / 3);
        g.drawLine(x + W1 + gap,     y + BL - sz - 2 + sz, x + W1, y + BL - sz - 2 + sz);

        // Term is drawn from y, the node's top, because BL equals Term.BL.
        Term.DrawEquation(theApplet, g, x + W1 + gap + 2, y, carPos, indSelEq);

        // The closing bracket is italic when Pack.removeFix returns true for this key and roman
        // otherwise.
        if (Pack.removeFix("fix0549"))
            SetMode(g, eqBase.ITALIC);
        else
            SetMode(g, eqBase.ROMAN);
        g.drawString(")", x + W1 + gap + Term.W + 4, y + BL);

        return;
    }

    public String EqToString(boolean isPourAlgosh) {
        // One random value tags both ends of the serialized node, which lists Left, Right and Term
        // in that order.
        int a = AnsEd.rnd.nextInt();
        return "\\binomial;[#" + a + ";[" + Left.EquationToString(isPourAlgosh) +
                "];[" + Right.EquationToString(isPourAlgosh) + "];[" + Term.EquationToString(isPourAlgosh) +
                "]#" + a + ";]";
    }

    public String EqToStringInsert(String what, String with, boolean isPourAlgosh) {
        int a = AnsEd.rnd.nextInt();
        return "\\binomial;[#" + a + ";[" + Left.EquationToStringInsert(what, with, isPourAlgosh) +
                "];[" + Right.EquationToStringInsert(what, with, isPourAlgosh) + "];[" + Term.EquationToStringInsert(what, with, isPourAlgosh) +
                "]#" + a + ";]";
    }

    protected boolean CanGoLeft(eqBase theCaret) {
        if (PosCaret == 0)
            return false;
        return true;
    }

    /**
     * Moving left runs from after the node into Term's right end, setting -1 for inside. At a
     * child's left edge the caret jumps to the previous child's right end, and from Left it goes
     * to position 0.
     */
    protected eqBase GoLeft(eqBase theCaret) {
        if (PosCaret == 1) {
            PosCaret = -1;
            return Term.GetRightEndPar();
        }

        if (Left.HasSubEquation(theCaret)) {
            if (Left.CanGoLeftPar(theCaret))
                return Left.GoLeftPar(theCaret);
            PosCaret = 0;
            return this;
        } else if (Right.HasSubEquation(theCaret)) {
            if (Right.CanGoLeftPar(theCaret))
                return Right.GoLeftPar(theCaret);
            else
                return Left.GetRightEndPar();
        } else {
            if (Term.CanGoLeftPar(theCaret))
                return Term.GoLeftPar(theCaret);
            else
                return Right.GetRightEndPar();
        }
    }

    protected eqBase GetLeftEnd() {
        PosCaret = 0;
        return this;
    }

    protected boolean CanGoRight(eqBase theCaret) {
        if (PosCaret == 1)
            return false;
        return true;
    }

    /**
     * Mirrors GoLeft: from position 0 the caret enters Left, each child's right edge leads to the
     * next child's left end, and leaving Term puts the caret after the node.
     */
    protected eqBase GoRight(eqBase theCaret) {
        if (PosCaret == 0) {
            PosCaret = -1;
            return Left.GetLeftEndPar();
        }

        if (Left.HasSubEquation(theCaret)) {
            if (Left.CanGoRightPar(theCaret))
                return Left.GoRightPar(theCaret);
            else
                return Right.GetLeftEndPar();
        } else if (Right.HasSubEquation(theCaret)) {
            if (Right.CanGoRightPar(theCaret))
                return Right.GoRightPar(theCaret);
            else
                return Term.GetLeftEndPar();

        } else {
            if (Term.CanGoRightPar(theCaret))
                return Term.GoRightPar(theCaret);
            PosCaret = 1;
            return this;
        }
    }

    protected eqBase GetRightEnd() {
        PosCaret = 1;
        return this;
    }

    public void CreateAtoms(Vector m) {
        // 2486 is this node's atom code, listed before the Left, Right and Term atoms.
        m.addElement(new Integer(2486));
        Left.CreateAtoms(m);
        Right.CreateAtoms(m);
        Term.CreateAtoms(m);
    }

    public int NbOccurencesAtom(int atom) {
        int nb;
        if (atom == 2486) {
            nb = 1;
        } else nb = 0;
        return nb + Left.NbOccurencesAtom(atom) + Right.NbOccurencesAtom(atom) + Term.NbOccurencesAtom(atom);
    }

    public eqBase RemoveAtom(int atom, int no) {
        if (atom == 2486) {
            // Occurrence 1 is this node, and removing it keeps only Term; otherwise every child
            // searches for occurrence no − 1.
            if (no == 1) return Term;
            else {
                Left = Left.RemoveAtom(atom, no - 1);
                Right = Right.RemoveAtom(atom, no - 1);
                Term = Term.RemoveAtom(atom, no - 1);
                return this;
            }
        } else {
            Left = Left.RemoveAtom(atom, no);
            Right = Right.RemoveAtom(atom, no);
            Term = Term.RemoveAtom(atom, no);
            return this;
        }
    }

    public boolean isSame(eqBase other) {
        // The type is checked against eq3Binomial, then the three subtrees are compared through
        // eq3's fields.
        if (other instanceof eq3Binomial)
            if (!(Left.isSame(((eq3) other).Left)) ||
                    !(Right.isSame(((eq3) other).Right))
                    || !(Term.isSame(((eq3) other).Term)))
                return false;
            else
                return true;
        else return false;
    }
}
