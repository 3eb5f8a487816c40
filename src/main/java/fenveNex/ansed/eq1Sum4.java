/*
 * Holds the operands of a four-part sum as a single Term and, in ChangeTree, unpacks them into an
 * eq4SumN before restructuring further. Drawing, caret handling and text output come from eq1Temp.
 * This class adds the tree-dump label, the \sum4; prefix, and the atom counting in which the node
 * itself counts as one occurrence of atom 2051.
 */
package fenveNex.ansed;

import java.util.Vector;

class eq1Sum4 extends eq1Temp
{
    public eq1Sum4(AnsEd editor)
    {
        super(editor);
    }

    public eq1Sum4(AnsEd editor, eqBase term)
    {
        super(editor, term);
    }

    public eqBase getClone()
    {
        return new eq1Sum4(theApplet, Term.GetClone());
    }

    public String EqToTreeString()
    {
        return "sum41(" + Term.EqToTreeString() + ")";
    }

    public String EqToTree2String(int indent)
    {
        return Spaces(indent) + "sum41(\n" + Term.EqToTree2String(indent + 4) + "\n" + Spaces(indent) + ")";
    }

    protected String FnName()
    {
        return "\\sum4;";
    }

    protected boolean isSum41()
    {
        return true;
    }

    public eqBase ChangeTree()
    {
        // Term is a chain of nested eq2 nodes holding the four operands of the sum
        eqBase omega = ((eq2) Term).Left;
        // Walks the right spine Term = eq2(omega, eq2(i, eq2(from, expr))). Any link that is not
        // an eq2 makes its cast throw ClassCastException.
        eqBase expr = ((eq2) Term).Right;
        eqBase i = ((eq2) expr).Left;
        expr = ((eq2) expr).Right;
        eqBase _from = ((eq2) expr).Left;
        expr = ((eq2) expr).Right;
        return new eq4SumN(theApplet, omega, i, _from, expr).ChangeTree();
    }

    public void CreateAtoms(Vector atoms)
    {
        atoms.addElement(new Integer(2051));
        Term.CreateAtoms(atoms);
    }

    public int NbOccurencesAtom(int atom)
    {
        int nb = 0;

        if(atom == 2051)
            nb = 1;
        return nb + Term.NbOccurencesAtom(atom);
    }

    public eqBase RemoveAtom(int atom, int occurrence)
    {
        if(atom == 2051)
        {
            // Occurrence 1 is this node itself and is removed by returning Term in its place.
            // Otherwise this node is skipped, so occurrence 3 becomes occurrence 2 inside Term.
            if(occurrence == 1)
                return Term;
            Term = Term.RemoveAtom(atom, occurrence - 1);

            return this;
        }

        Term = Term.RemoveAtom(atom, occurrence);
        return this;
    }

    public boolean isSame(eqBase other)
    {
        // Only nodes whose isSum41 is true can match, and the cast assumes they are eq1.
        if(other.isSum41())
            return Term.isSame(((eq1) other).Term);
        return false;
    }
}
