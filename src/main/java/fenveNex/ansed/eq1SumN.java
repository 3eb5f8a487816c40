/*
 * Holds the operands of a three-part sum as a single Term and, in ChangeTree, unpacks them into an
 * eq3SumN before restructuring further. eq1Temp supplies drawing, caret and text output. Here the
 * node adds its \sumn; prefix and counts itself once for atom 2051 before the atoms in Term.
 */
package fenveNex.ansed;

import java.util.Vector;

class eq1SumN extends eq1Temp
{
    public eq1SumN(AnsEd editor)
    {
        super(editor);
    }

    public eq1SumN(AnsEd editor, eqBase term)
    {
        super(editor, term);
    }

    public eqBase getClone()
    {
        return new eq1SumN(theApplet, Term.GetClone());
    }

    public String EqToTreeString()
    {
        return "sumN1(" + Term.EqToTreeString() + ")";
    }

    public String EqToTree2String(int indent)
    {
        return Spaces(indent) + "sumN1(\n" + Term.EqToTree2String(indent + 4) + "\n" + Spaces(indent) + ")";
    }

    protected String FnName()
    {
        return "\\sumn;";
    }

    protected boolean isSum1()
    {
        return true;
    }

    public eqBase ChangeTree()
    {
        // Term is a chain of nested eq2 nodes holding the three operands of the sum
        eqBase omega = ((eq2) Term).Left;
        // The spine is Term = eq2(omega, eq2(from, expr)). A non-eq2 link throws
        // ClassCastException.
        eqBase expr = ((eq2) Term).Right;
        eqBase _from = ((eq2) expr).Left;
        expr = ((eq2) expr).Right;
        return new eq3SumN(theApplet, omega, _from, expr).ChangeTree();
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
            // This node is occurrence 1 and is dropped in favour of Term. Otherwise occurrence 2
            // here becomes occurrence 1 inside Term.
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
        // Matches only nodes reporting isSum1, so an eq1Sum4 never equals an eq1SumN.
        if(other.isSum1())
            return Term.isSame(((eq1) other).Term);
        return false;
    }
}
