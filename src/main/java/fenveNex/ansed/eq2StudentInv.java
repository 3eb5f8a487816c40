/*
 * Represents a Student t quantile as a two-child node, where Indx holds a probability and Term
 * holds the degrees of freedom. Eval computes the value through Probability.tQuantile, and the
 * other methods emit tree, LaTeX, HTML and tagged-string forms. Layout happens in two phases:
 * CalcDrawEq measures the glyphs and children and caches widths and a subscript offset in fields,
 * and DrawEq reuses those fields. CalcDrawEq must therefore run before DrawEq. The node is drawn
 * as t with the subscript "Indx; df=Term".
 */
package fenveNex.ansed;

import fenveNex.stat.Probability;

import java.awt.Graphics;
import java.util.Vector;

class eq2StudentInv extends eq2Nroot {
    /**
     * Glyph metrics cached by CalcDrawEq, where -1 means not yet measured; d_bl is how far below
     * the main baseline the subscript baseline sits.
     */
    int w_t = -1, a_t = -1, h_t = -1, w_df = -1, d_bl; //measurements

    public eqBase getClone() {
        return new eq2StudentInv(theApplet, this.Indx.GetClone(), this.Term.GetClone());

    }

    public eq2StudentInv(AnsEd theApplet, eqBase Indx, eqBase Term) {
        super(theApplet, Indx, Term);

    }

    protected String FndrawName() {
        return "\\student_inv;";
    }

    public String EqToLatex() {
        return "\\studentinv " + Term.EqToLatex();
    }

    public String EqToHtml3() {
        return "t<sub>" + Indx.EqToHtml3() + "; df=" + Term.EqToHtml3() + "</sub>";
    }

    public String EqToTreeString() {
        return "studentinv(" + Indx.EqToTreeString() + "," +
                Term.EqToTreeString() + ")";
    }

    public String EqToTree2String(int depth) {
        return Spaces(depth) + "studentinv(\n" + Indx.EqToTree2String(depth + 4) + "\n" +
                Term.EqToTree2String(depth + 4) + "\n" +
                Spaces(depth) + ")";
    }

    public String EqToString(boolean insertFunc) {
        // The same random value is written into both the opening and the closing marker, pairing
        // the two ends of this node's text.
        int a = AnsEd.rnd.nextInt();

        return "\\student_inv;[[#" + a + ";" + Indx.EquationToString(insertFunc) + "];[" + Term.EquationToString(insertFunc) + "#" + a + ";]]";
    }

    public String EqToStringInsert(String what, String with, boolean insertFunc) {
        int a = AnsEd.rnd.nextInt();
        return "\\student_inv;[[#" + a + ";" + Indx.EquationToStringInsert(what, with, insertFunc) + "];[" + Term.EquationToStringInsert(what, with, insertFunc) + "#" + a + ";]]";
    }

    /**
     * Older layout that measures t in italic and separates the children with SIZEOP; it fills W,
     * BL, H, Wop and Hop but none of the cached glyph fields.
     */
    protected void CalcDrawEqOld(AnsEd theApplet, Graphics g, int x, int y) {
        SubScript(g);
        Term.CalcDrawEquation(theApplet, g, x, y);
        Indx.CalcDrawEquation(theApplet, g, x, y);
        SupScript(g);
        SetMode(g, eqBase.ITALIC);

        ksFontDimension FD = CalcDrawText(theApplet, g, "t");
        W = FD.width + Term.W + Indx.W + theApplet.SIZEOP;
        BL = FD.ascent;
        H = BL + FD.height - FD.ascent + (Term.H / 2);

        // Si 1ere evaluation de w_a et h_a
        if (this.FD == null) {
            this.FD = CalcDrawText(theApplet, g, "a");
        }
        Wop = W;
        Hop = H;
    }

    int max3(int a, int b, int c) {
        return Math.max(Math.max(a, b), c);
    }

    protected void CalcDrawEq(AnsEd theApplet, Graphics g, int x, int y) {

        SetMode(g, eqBase.ROMAN);
        // Si 1ere evaluation de w_t et h_t
        if (w_t == -1) {
            ksFontDimension FD = CalcDrawText(theApplet, g, "t");
            w_t = FD.width;
            a_t = FD.ascent;
            h_t = FD.height;
        }

        // Children are measured between SubScript and SupScript, the same bracket DrawEq draws
        // them in, so their W, H and BL reflect the subscript size.
        SubScript(g);
        Indx.CalcDrawEquation(theApplet, g, x, y);
        Term.CalcDrawEquation(theApplet, g, x, y);

        // Si 1ere evaluation de w_df
        if (w_df == -1) {
            ksFontDimension FD = CalcDrawText(theApplet, g, "; df=");
            w_df = FD.width;
        }

        SupScript(g);

        // Width matches DrawEq's placement: 2 pixels before t, 1 after it, then Indx, the df label
        // and Term, giving 3 + w_t + Indx.W + w_df + Term.W.
        W = 3 + w_t + Term.W + Indx.W + w_df;

        d_bl = a_t - 2;

        // A child rising Indx.BL above its own baseline rises Indx.BL - d_bl above the main one;
        // with a_t = 10, d_bl = 8 and Indx.BL = 12 that is 4, so BL stays 10.
        BL = max3(a_t, Indx.BL - d_bl, Term.BL - d_bl);
        // Height adds the deepest part below the baseline, which is either t's descent or a
        // child's descent plus d_bl.
        H = BL + max3(h_t - a_t, Indx.H - Indx.BL + d_bl, Term.H - Term.BL + d_bl);

        // Si 1ere evaluation de w_a et h_a
        if (this.FD == null) {
            this.FD = CalcDrawText(theApplet, g, "a");
        }

        Wop = W;
        Hop = H;
    }

    protected void DrawEqOld(AnsEd theApplet, Graphics g, int x, int y, int carPos, int indSelEq) {
        Xop = x;
        Yop = y;

        SetMode(g, eqBase.ROMAN);

        ksFontDimension FD = CalcDrawText(theApplet, g, "t");
        int w_t = FD.width + 1;
        int xx = x;


        SetMode(g, eqBase.ITALIC);
        g.drawString("t", xx, y + BL);

        xx += 2;


        SubScript(g);
        Indx.DrawEquation(theApplet, g, xx + w_t, y + BL, carPos, indSelEq);
        g.drawString(",", xx + w_t + Indx.W + 2, y + BL + Indx.H);
        Term.DrawEquation(theApplet, g, xx + w_t + Indx.W + theApplet.SIZEOP, y + BL, carPos, indSelEq);
        SupScript(g);


    }

    /**
     * Uses w_t, w_df and d_bl from CalcDrawEq, and places each child so that its own baseline
     * lands on y + BL + d_bl.
     */
    protected void DrawEq(AnsEd theApplet, Graphics g, int x, int y, int carPos, int indSelEq) {
        Xop = x;
        Yop = y;

        int xx = x + 2;

        SetMode(g, eqBase.ROMAN);
        g.drawString("t", xx, y + BL);


        SubScript(g);
        g.drawString("; df=", xx + w_t + Indx.W + 1, y + BL + d_bl);
        Indx.DrawEquation(theApplet, g, xx + w_t + 1, y + BL + d_bl - Indx.BL, carPos, indSelEq);
        Term.DrawEquation(theApplet, g, xx + w_t + Indx.W + 1 + w_df, y + BL + d_bl - Term.BL, carPos, indSelEq);
        SupScript(g);
    }

    public void CreateAtoms(Vector m) {
        m.addElement(new Integer(2450));
        Term.CreateAtoms(m);
        Indx.CreateAtoms(m);
    }

    public int NbOccurencesAtom(int atom) {
        int nb;
        if (atom == 2450) {
            nb = 1;
        } else {
            nb = 0;
        }
        return nb + Term.NbOccurencesAtom(atom) + Indx.NbOccurencesAtom(atom);
    }


    public eqBase RemoveAtom(int atom, int no) {
        if (atom == 2450) {
            // Numbering counts this node as occurrence 1, so removing it replaces the node with
            // its Term subtree and drops Indx.
            if (no == 1) {
                return Term;
            } else {
                Term = Term.RemoveAtom(atom, no - 1);
                Indx = Indx.RemoveAtom(atom, no);
                return this;
            }
        } else {
            Term = Term.RemoveAtom(atom, no);
            Indx = Indx.RemoveAtom(atom, no);
            return this;
        }
    }

    public boolean isSame(eqBase other) {
        if (other instanceof eq2StudentInv)
            if (!(Term.isSame(((eq2StudentInv) other).Term)) ||
                    !(Indx.isSame(((eq2StudentInv) other).Indx)))
                return false;
            else
                return true;
        else return false;
    }

    public double Eval(double x, double y, boolean random) {
        double indx = Indx.Eval(x, y, random);
        double term = Term.Eval(x, y, random);

        // Returns NaN unless the degrees of freedom are a whole number of at least 1 and the
        // probability lies in [0, 1]; a term of 2.5 fails because (int) 2.5 is 2.
        if (((int) term != term) || (term < 1) || (indx < 0) || (indx > 1)) {
            return Double.NaN;
        }
        // Indx is taken as an upper-tail area, so Indx = 0.05 with Term = 10 asks for the 0.95
        // quantile of t with 10 degrees of freedom.
        return Probability.tQuantile(1 - indx, term);
    }
}
