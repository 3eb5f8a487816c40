/*
 * Base for nodes that wrap one operand, Term, under the name returned by FndrawName, and that let
 * the caret sit on the node itself as well as inside Term. PosCaret is the shared state. The
 * click, drag and arrow methods set it as they move the caret between this node and Term, and
 * DrawCaret and EqToStringInsert read it. The string methods wrap Term's output with the name and
 * a pair of delimiters.
 */
package fenveNex.ansed;

import java.awt.Graphics;

abstract class eq1Fndraw extends eq1 {
    // -1 : caret on Term
    // 0 : caret on FN
    // 1 : caret(r) on Closing parenthesis
    protected int PosCaret = -1;

    protected abstract String FndrawName();

    /**
     * True only when PosCaret is 0; IsCarLast is likewise true only at 1, so both are false while
     * the caret is inside Term.
     */
    protected boolean IsCarFirst() {
        if (PosCaret != 0) {
            return false;
        } else {
            return true;
        }
    }

    protected boolean IsCarLast() {
        if (PosCaret != 1) {
            return false;
        } else {
            return true;
        }
    }

    public eq1Fndraw(final AnsEd an) {
        super(an);
    }

    public eq1Fndraw(final AnsEd an, final eqBase arg) {
        super(an, arg);
    }

    public eqBase ChangeTree() {
        Term = Term.ChangeTree();
        return this;
    }

    public eqBase FindCaretClick(final int x, final int y) {
        // Cleared first so that a position left from an earlier click does not stick once the
        // caret lands in Term or at one of its ends.
        PosCaret = -1;
        if (Term.isPointInRect(x, y)) {
            return Term.FindCaretClick(x, y);
        }
        if (x <= Term.X) {
            PosCaret = -1;
            return Term.GetLeftEndPar();
        }
        if (x >= Term.X + Term.W) {
            PosCaret = -1;
            return GetRightEndPar();
        }
        // Reached only when x lies within Term's horizontal span but the point misses Term, for
        // example above it; a click left of Term, even over the name, goes to Term's left end.
        PosCaret = 0;
        return this;
    }

    public eqBase FindCaretDoubleClick(final int x, final int y) {
        // The node itself is selected only when the point is inside it and it has no read-only
        // part or edit box; otherwise Term handles the double click.
        if (hasRO() || HasEditBox() || !isPointInRect(x, y)) {
            return Term.FindCaretDoubleClick(x, y);
        }
        return this;
    }

    public eqBase FindCaretDrag(final int x1, final int y1, final int x2, final int y2) {
        if (Term.isPointInRect(x1, y1) && Term.isPointInRect(x2, y2)) {
            return Term.FindCaretDrag(x1, y1, x2, y2);
        }
        return this;
    }

    public void DrawCaret(final AnsEd an, final Graphics g) {
        if (an.Drag) {
            super.DrawCaret(an, g);
            return;
        }
        // If layout has not filled FD yet, the metrics of "a" are used and a warning key is
        // logged.
        if (FD == null) {
            EqAns.LogKeys.append("WARNING2;");
            FD = CalcDrawText(an, g, "a");
        }
        // Position 1 puts the caret at the right edge (Xop + Wop) and 0 at the left edge, with the
        // top at baseline minus ascent; at -1, Term draws it only on a new selection holding the
        // caret.
        if (PosCaret == 1) {
            DrawCaretAt(an, g, Xop + Wop, Yop + BL - FD.ascent);
        } else if (PosCaret == 0) {
            DrawCaretAt(an, g, Xop, Yop + BL - FD.ascent);
        } else if (an.isNewSelection && Term.HasSubEquation(an.theCaret)) {
            Term.DrawCaret(an, g);
        }
    }

    public String getStringChemistry() {
        final StringBuffer eqStr = new StringBuffer();
        eqStr.append(FndrawName());
        eqStr.append("[");
        eqStr.append(Term.getStringChemistry());
        eqStr.append("]");
        return eqStr.toString();
    }

    public String EqToString(final boolean destroy) {
        final StringBuffer eqStr = new StringBuffer();
        // One random number marks both ends of the operand: name \hat; with rnd 42 gives
        // \hat;[#42;...#42;].
        final int rnd = AnsEd.rnd.nextInt();
        eqStr.append(FndrawName());
        eqStr.append("[#" + rnd + ";");
        eqStr.append(Term.EquationToString(destroy));
        eqStr.append("#" + rnd + ";]");
        return eqStr.toString();
    }

    public String EqToStringInsert(final String toXML, final String newTerm, final boolean destroy) {
        final StringBuffer eqStr = new StringBuffer();
        // With the caret here, newTerm replaces the node during a drag selection, goes before it
        // at 0 and after it at 1; at -1 the result is empty. Otherwise the insertion passes into
        // Term.
        if (theApplet.theCaret == this) {
            if ((theApplet.isNewSelection && theApplet.newCarDrag) || theApplet.Drag) {
                eqStr.append(newTerm);
            } else if (PosCaret == 0) {
                eqStr.append(newTerm);
                eqStr.append(EquationToString(destroy));
            } else if (PosCaret == 1) {
                eqStr.append(EquationToString(destroy));
                eqStr.append(newTerm);
            }
        } else {
            eqStr.append(FndrawName());
            final int rnd = AnsEd.rnd.nextInt();
            eqStr.append("[#" + rnd + ";");
            eqStr.append(Term.EquationToStringInsert(toXML, newTerm, destroy));
            eqStr.append("#" + rnd + ";]");
        }
        return eqStr.toString();
    }

    protected boolean CanGoLeft(final eqBase start) {
        if (PosCaret == 0) {
            return false;
        }
        if (Term.HasEditBox()) {
            return Term.CanGoLeft(start);
        }
        return true;
    }

    protected eqBase GoLeft(final eqBase start) {
        // From position 1 the caret enters Term's right end; once Term cannot move further left it
        // lands on position 0.
        if (PosCaret == 1) {
            PosCaret = -1;
            return Term.GetRightEndPar();
        }
        if (!Term.CanGoLeftPar(start)) {
            PosCaret = 0;
            return this;
        }
        return Term.GoLeftPar(start);
    }

    /**
     * With an edit box in Term the far left lies inside Term; otherwise it is this node at
     * position 0. GetRightEnd mirrors this with position 1.
     */
    protected eqBase GetLeftEnd() {
        if (Term.HasEditBox()) {
            return Term.GetLeftEndPar();
        }
        PosCaret = 0;
        return this;
    }

    protected boolean CanGoRight(final eqBase start) {
        if (PosCaret == 1) {
            return false;
        } else if (Term.HasEditBox()) {
            return Term.CanGoRightPar(start);
        } else {
            return true;
        }
    }

    protected eqBase GoRight(final eqBase start) {
        // Mirror of GoLeft: from 0 the caret enters Term's left end, and it stops at 1 once Term
        // cannot go further right.
        if (PosCaret == 0) {
            PosCaret = -1;
            return Term.GetLeftEndPar();
        } else if (!Term.CanGoRightPar(start)) {
            PosCaret = 1;
            return this;
        } else {
            return Term.GoRightPar(start);
        }
    }

    protected eqBase GetRightEnd() {
        if (Term.HasEditBox()) {
            return Term.GetRightEnd();
        } else {
            PosCaret = 1;
            return this;
        }
    }

    public String toString() {
        final StringBuffer eqStr = new StringBuffer();
        eqStr.append(FndrawName());
        eqStr.append("(");
        eqStr.append(Term.toString());
        eqStr.append(")");
        return eqStr.toString();
    }

    public String toProofString() {
        final StringBuffer eqStr = new StringBuffer();
        String name = FndrawName();
        // The first and last characters are dropped, so \hat; becomes hat and the result is
        // (hat(term)); a name under three characters gives ((term)).
        if (name.length() < 3) {
            name = "";
        } else {
            name = name.substring(1, name.length() - 1);
        }
        eqStr.append("(");
        eqStr.append(name);
        eqStr.append("(");
        eqStr.append(Term.toProofString());
        eqStr.append("))");
        return eqStr.toString();
    }

    public eqPaterns SearchForSamePatern(final eqBase fr) {
        eqPaterns patern = new eqPaterns();
        // An empty pattern set means no match; the operands are compared only for an eq1Fndraw
        // with an equal name.
        if (!(fr instanceof eq1Fndraw)) {
            return patern;
        }
        final eq1Fndraw arg = (eq1Fndraw) fr;
        if (arg.FndrawName().compareTo(FndrawName()) == 0) {
            patern = Term.SearchForPatern(arg.Term);
        }
        return patern;
    }
}
