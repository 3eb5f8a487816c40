/*
 * Base for sum nodes whose Term holds the operands until ChangeTree rebuilds them. The caret
 * cannot move inside such a node: left and right moves report false and return the node, and a
 * click goes to the left end. Layout sizes are taken from Term. LaTeX and HTML output show only
 * Term. The plain and insert strings put the subclass's FnName prefix before Term, so parsing that
 * text can recognise the node again.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

abstract class eq1Temp extends eq1
{
    public eq1Temp(AnsEd editor)
    {
        super(editor);
    }

    public eq1Temp(AnsEd editor, eqBase term)
    {
        super(editor, term);
        // Both this node and its Term are marked as needing brackets. Only the constructor that
        // receives a term does this.
        needsBrackets = true;
        Term.needsBrackets = true;
    }

    protected abstract String FnName();

    public eqBase FindCaretClick(int x, int y)
    {
        // Any click inside the node puts the caret before it instead of inside the operands.
        return GetLeftEndPar();
    }

    public eqBase FindCaretDrag(int x1, int y1, int x2, int y2)
    {
        return this;
    }

    public eqBase FindCaretDoubleClick(int x, int y)
    {
        // Returning null means a double click selects nothing in this node.
        return null;
    }

    public String EqToLatex()
    {
        // The function name is left out here. Only the plain-text forms carry the FnName prefix.
        return Term.EqToLatex();
    }

    public String EqToHtml3()
    {
        return Term.EqToHtml3();
    }

    public String EqToString(boolean dot)
    {
        return FnName() + Term.EquationToString(dot);
    }

    public String getStringChemistry()
    {
        return FnName() + Term.getStringChemistry();
    }

    public String EqToStringInsert(String startMark, String endMark, boolean dot)
    {
        StringBuffer s = new StringBuffer();

        // When the caret sits on this node, it is written as one unit, with endMark after the
        // whole text.
        if(theApplet.theCaret == this)
        {
            // During a selection or drag the start mark goes before the text too, so the whole node
            // becomes one unit.
            if(((theApplet.isNewSelection && theApplet.newCarDrag) || theApplet.Drag) && startMark != null)
                s.append(startMark);
            s.append(EqToString(dot));
            s.append(endMark);
        }
        else
        {
            s.append(FnName());
            s.append(Term.EquationToStringInsert(startMark, endMark, dot));
        }
        return s.toString();
    }

    protected void CalcDrawEq(AnsEd editor, Graphics g, int x, int y)
    {
        Term.CalcDrawEquation(editor, g, x, y);
        // The node adds no size of its own. Width, height and baseline are Term's, and the
        // operator area equals the whole box.
        W = Term.W;
        H = Term.H;
        BL = Term.BL;
        Wop = W;
        Hop = H;
    }

    protected void DrawEq(AnsEd editor, Graphics g, int x, int y, int option1, int option2)
    {
        Xop = x;
        Yop = y;
        Term.DrawEquation(editor, g, x, y, option1, option2);
    }

    protected void CalcDrawEqTree(AnsEd editor, Graphics g)
    {
        Term.CalcDrawEquationTree(editor, g);
        WT = Term.WT;
        // The "temp" label takes 2*SIZEOP of height and the connector takes 20 pixels. With SIZEOP
        // 10 and Term.HT 50, HT is 90.
        HT = 2 * editor.SIZEOP + 20 + Term.HT;
        XR = Term.XR;
    }

    protected void DrawEqTree(AnsEd editor, Graphics g, int x, int y)
    {
        g.drawString("temp", x + XR - editor.SIZEOP, y + editor.SIZEOP);
        g.drawLine(x + XR, y + 2 * editor.SIZEOP, x + XR, y + 2 * editor.SIZEOP + 20);
        Term.DrawEquationTree(editor, g, x, y + 2 * editor.SIZEOP + 20);
    }

    protected boolean CanGoLeft(eqBase from)
    {
        return false;
    }

    protected eqBase GoLeft(eqBase from)
    {
        return this;
    }

    protected eqBase GetLeftEnd()
    {
        return this;
    }

    protected boolean CanGoRight(eqBase from)
    {
        return false;
    }

    protected eqBase GoRight(eqBase from)
    {
        return this;
    }

    protected eqBase GetRightEnd()
    {
        return this;
    }

    public void CreateAtoms(Vector atoms)
    {
        Term.CreateAtoms(atoms);
    }

    public int NbOccurencesAtom(int atom)
    {
        return Term.NbOccurencesAtom(atom);
    }

    public eqBase RemoveAtom(int atom, int occurrence)
    {
        // The node does not count itself as an atom. Subclasses that do replace these three
        // methods.
        Term = Term.RemoveAtom(atom, occurrence);
        return this;
    }
}
