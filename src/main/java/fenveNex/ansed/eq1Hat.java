/*
 * Node that draws a hat over Term. Layout adds a band of SIZEOP above Term for the symbol, and the
 * node counts as one atom of code 2454 next to Term's atoms. It writes itself as hat(...),
 * \hat{...} or an HTML above element, and as measure(angle(...)) in proof strings.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eq1Hat extends eq1Bar {
    public eq1Hat(final AnsEd an) {
        super(an);
    }

    public eq1Hat(final AnsEd an, final eqBase t) {
        super(an, t);
    }

    public eqBase getClone() {
        return new eq1Hat(theApplet, Term.GetClone());
    }

    public String EqToTreeString() {
        final StringBuffer eqStr = new StringBuffer();
        eqStr.append("hat(");
        eqStr.append(Term.EqToTreeString());
        eqStr.append(")");
        return eqStr.toString();
    }

    public String EqToTree2String(final int nbEsp) {
        StringBuffer eqStr = new StringBuffer();
        eqStr.append(Spaces(nbEsp));
        eqStr.append("hat(" + '\n');
        eqStr.append(Term.EqToTree2String(nbEsp + 4));
        eqStr.append('\n');
        eqStr.append(Spaces(nbEsp));
        eqStr.append(")");
        return eqStr.toString();
    }

    public String EqToLatex() {
        StringBuffer eqStr = new StringBuffer();
        eqStr.append("\\hat{");
        eqStr.append(Term.EqToLatex());
        eqStr.append("}");
        return eqStr.toString();
    }

    public String EqToHtml3() {
        final StringBuffer eqStr = new StringBuffer();
        eqStr.append("<above symbol=hat>");
        eqStr.append(Term.EqToHtml3());
        eqStr.append("</above>");
        return eqStr.toString();
    }

    protected boolean isHat() {
        return true;
    }

    protected boolean isBar() {
        return false;
    }

    protected String FndrawName() {
        return "\\hat;";
    }

    protected void CalcDrawEq(final AnsEd an, final Graphics g, final int x, final int y) {
        int x2, y2;
        Term.CalcDrawEquation(an, g, x, y);
        x2 = Term.W;
        y2 = Term.H;
        W = x2;
        // Height and baseline both grow by SIZEOP, the band the hat is drawn in; the width stays
        // Term's.
        H = y2 + an.SIZEOP;
        BL = Term.BL + an.SIZEOP;
        // FD is filled only once, with the metrics of "a".
        if (FD == null) {
            FD = CalcDrawText(an, g, "a");
        }
        Wop = W;
        Hop = H;
    }

    protected void DrawEq(final AnsEd an, final Graphics g, final int x, final int y, final int x2, final int y2) {
        Xop = x;
        Yop = y;
        // Two strokes form the hat: from the left edge at SIZEOP+2 below the top up to the
        // midpoint at 4 below, then down to the right edge. With SIZEOP 10 and W 20 the apex is
        // (X+10, Y+4) and the ends lie at Y+12.
        g.drawLine(X, Y + an.SIZEOP + 2, X + W / 2, Y + 4);
        g.drawLine(X + W / 2, Y + 4, X + W, Y + an.SIZEOP + 2);
        Term.DrawEquation(an, g, x, y + an.SIZEOP, x2, y2);
    }

    public void CreateAtoms(final Vector ag) {
        ag.addElement(new Integer(2454));
        Term.CreateAtoms(ag);
    }

    public int NbOccurencesAtom(final int atomNb) {
        int result = 0;
        if (atomNb == 2454) {
            result = 1;
        }
        return result + Term.NbOccurencesAtom(atomNb);
    }

    /**
     * nb counts hats in order, this one first. nb 1 removes this hat and returns Term in its
     * place; a larger nb goes down as nb - 1, and other codes go straight to Term.
     */
    public eqBase RemoveAtom(final int at, final int nb) {
        if (at == 2454) {
            if (nb == 1) {
                return Term;
            } else {
                Term = Term.RemoveAtom(at, nb - 1);
                return this;
            }
        } else {
            Term = Term.RemoveAtom(at, nb);
            return this;
        }
    }

    public boolean isSame(final eqBase arg) {
        if (arg.isHat()) {
            // Same Class
            return (Term.isSame(((eq1) arg).Term));
        } else {
            return false;
        }
    }

    public String toProofString() {
        StringBuffer eqStr = new StringBuffer();
        eqStr.append("(measure(angle(");
        eqStr.append(Term.toProofString());
        eqStr.append(")");
        eqStr.append("))");
        return eqStr.toString();
    }
}
