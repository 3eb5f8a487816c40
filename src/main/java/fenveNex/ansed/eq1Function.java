/*
 * Node for a named function applied to Term: the name is laid out in font mode 3, with Term after
 * it on the same line or beneath it in the tree view. CalcDrawEq and CalcDrawEqTree fill the sizes
 * that DrawEq and DrawEqTree then read.
 */
package fenveNex.ansed;

import java.awt.Graphics;

class eq1Function extends eq1ClassicFn {
    public eq1Function(final AnsEd an) {
        super(an);
    }

    public eq1Function(final AnsEd an, final eqBase t, final String funcName) {
        super(an, t, funcName);
        // Only this constructor sets needsBrackets; the single-argument one keeps the inherited
        // value.
        needsBrackets = true;
    }

    public eqBase getClone() {
        return new eq1Function(theApplet, Term.GetClone(), FnName);
    }

    public String EqToTreeString() {
        final StringBuffer eqStr = new StringBuffer();
        eqStr.append("fn_" + FnName);
        eqStr.append("(");
        eqStr.append(Term.EqToTreeString());
        eqStr.append(")");
        return eqStr.toString();
    }

    public String EqToTree2String(final int nbEsp) {
        StringBuffer eqStr = new StringBuffer();
        eqStr.append(Spaces(nbEsp));
        eqStr.append("fn_" + FnName);
        eqStr.append("(" + '\n');
        eqStr.append(Term.EqToTree2String(nbEsp + 4));
        eqStr.append('\n');
        eqStr.append(Spaces(nbEsp));
        eqStr.append(")");
        return eqStr.toString();
    }

    public String EqToLatex() {
        StringBuffer eqStr = new StringBuffer();
        // The name is written directly before Term's LaTeX, with no separator or braces.
        eqStr.append(FnName);
        eqStr.append(Term.EqToLatex());
        return eqStr.toString();
    }

    protected String TextName() {
        return "fnname";
    }

    protected void CalcDrawEq(final AnsEd an, final Graphics g, final int x, final int y) {
        int x2, y2;
        SetMode(g, 3);
        final ksFontDimension R = CalcDrawText(an, g, FnName);
        x2 = R.width;
        y2 = R.height;
        // Wop and Hop keep the name's box: DrawEq shifts Term right by Wop, and DrawEqTree reuses
        // both.
        Wop = x2;
        Hop = y2;
        Term.CalcDrawEquation(an, g, x, y);
        W = Wop + Term.W;
        H = eqBase.MAX(Hop, Term.H);
        BL = Term.BL;
    }

    protected void DrawEq(final AnsEd an, final Graphics g, final int x, final int y, final int x2, final int y2) {
        Xop = x;
        Yop = y;
        SetMode(g, 3);
        DrawText(g, FnName, x, y + BL);
        Term.DrawEquation(an, g, x + Wop, y, x2, y2);
    }

    protected void CalcDrawEqTree(final AnsEd an, final Graphics g) {
        SetMode(g, 3);
        final ksFontDimension R = CalcDrawText(an, g, FnName);
        final int wd = R.width;
        final int hd = R.height;
        Term.CalcDrawEquationTree(an, g);
        WT = eqBase.MAX(wd, Term.WT);
        // The name sits 20 pixels above Term, and XR is the centre line. A name 30 wide over a
        // Term 20 wide gives WT 30 and XR 15; a narrower name keeps Term's XR.
        HT = hd + 20 + Term.HT;
        XR = wd > Term.WT ? wd / 2 : Term.XR;
    }

    protected void DrawEqTree(final AnsEd an, final Graphics g, final int x0, final int y0) {
        SetMode(g, 3);
        DrawText(g, FnName, x0 + XR - Wop / 2, y0 + BL);
        g.drawLine(x0 + XR, y0 + Hop, x0 + XR, y0 + Hop + 20);
        // When the name is narrower than Term, Term starts at x0; otherwise Term is centred under
        // XR.
        if (Wop < Term.WT) {
            Term.DrawEquationTree(an, g, x0, y0 + Hop + 20);
        } else {
            Term.DrawEquationTree(an, g, x0 + XR - Term.WT / 2, y0 + Hop + 20);
        }
    }
}
