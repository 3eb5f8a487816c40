/*
 * Represents a unary node that wraps a single operand, Term. It writes that operand as \triangle
 * in LaTeX, as "triangle(...)" in tree strings and inside square brackets in plain strings, and it
 * evaluates as the square root of the operand. Drawing first sizes the operand, then adds room for
 * a small hand-drawn triangle on its left. ChangeTree normalises the operand first and can then
 * lift a binary operator above the triangle.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eq1Triangle extends eq1Fndraw
{
    public eq1Triangle(AnsEd anApplet)
    {
        super(anApplet);
    }

    /**
     * A triangle built around an operand is marked as needing brackets.
     */
    public eq1Triangle(AnsEd anApplet, eqBase a)
    {
        super(anApplet, a);
        needsBrackets = true;
    }

    public eqBase getClone()
    {
        return new eq1Triangle(theApplet,Term.GetClone());
    }

    public String EqToLatex()
    {
        return "\\triangle{"+Term.EqToLatex()+"}";
    }

    public String EqToHtml3()
    {
        return "&sect;"+Term.EqToHtml3();
    }

    public String EqToTreeString()
    {
        return "triangle("+Term.EqToTreeString()+")";
    }

    public String EqToTree2String(int i)
    {
        return Spaces(i)+"triangle(\n"+Term.EqToTree2String(i+4)+"\n"+Spaces(i)+")";
    }

    protected String FndrawName()
    {
        return "\\triangle;";
    }

    public double Eval(double x, double y, boolean normalize)
    {
        return Math.sqrt(Term.Eval(x,y,normalize));
    }

    public String EqToString(boolean trig)
    {
        return "["+super.EqToString(trig)+"]";
    }

    public String EqToStringInsert(String before,String after, boolean trig)
    {
        return "["+super.EqToStringInsert(before,after, trig)+"]";
    }

    /**
     * Example: triangle(a+b) becomes triangle(a)+b, and the returned binary node is the new
     * subtree root. The bracket flag moves from the binary node to its former left child, so the
     * brackets stay around what was wrapped. Products and quotients stay inside the triangle.
     */
    public eqBase ChangeTree()
    {
        Term=Term.ChangeTree();
        if (!Term.is2())
            return this;
        if (Term.isDiv() || Term.isMul())
            return this;
        // Remonte l'opérateur binaire au-dessus du triangle
        eq2 t=(eq2)Term;
        boolean b=t.needsBrackets;
        Term=t.Left;
        Term.needsBrackets=b;
        t.Left=this;
        t.needsBrackets=false;
        return t;
    }

    /**
     * The width is the operand's width plus 2*SIZEOP for the glyph. Height and baseline come from
     * the operand, so the triangle never makes the line taller. FD is measured once, from the text
     * "a".
     */
    protected void CalcDrawEq(AnsEd A,java.awt.Graphics g,int mode,int upDown)
    {
        Term.CalcDrawEquation(A,g,mode,upDown);
        W=Term.W+2*A.SIZEOP;
        H=Term.H;
        BL=Term.BL;
        if (FD==null)
            FD=CalcDrawText(A,g,"a");
        Wop=W;Hop=H;
    }

    /**
     * Three lines draw the triangle: a base SIZEOP/3 above the baseline, and two sides meeting
     * SIZEOP to the right at 3*SIZEOP/2 above it. The operand is then drawn 2*SIZEOP to the right,
     * matching the extra width from CalcDrawEq.
     */
    protected void DrawEq(AnsEd A, java.awt.Graphics g, int x, int y, int mode,int upDown)
    {
        Xop=x-2;Yop=y;
        g.drawLine(X+2,Y+BL+1-A.SIZEOP/3,X+2*A.SIZEOP-2,Y+BL+1-A.SIZEOP/3);
        g.drawLine(X+2,Y+BL+1-A.SIZEOP/3,X+A.SIZEOP,Y+BL+1-3*A.SIZEOP/2);
        g.drawLine(X+A.SIZEOP+A.SIZEOP-2,Y+BL+1-A.SIZEOP/3,X+A.SIZEOP,Y+BL+1-3*A.SIZEOP/2);
        Term.DrawEquation(A,g,x+2*A.SIZEOP,y,mode,upDown);
    }

    /**
     * The atom code 2620 stands for this node and is added before the operand's atoms. Atoms are
     * therefore listed in prefix order, which is the order RemoveAtom counts in.
     */
    public void CreateAtoms(Vector v)
    {
        v.addElement(new Integer(2620));
        Term.CreateAtoms(v);
    }

    public int NbOccurencesAtom(int car)
    {
        int count=0;
        if (car==2620)
            count=1;
        return count+Term.NbOccurencesAtom(car);
    }

    /**
     * pos is a 1-based occurrence index in prefix order. If this node is the first 2620 occurrence
     * (pos 1), removing it returns the bare operand. Otherwise this node uses up one occurrence,
     * so pos-1 is passed down: with pos 2, the nested triangle is the one removed.
     */
    public eqBase RemoveAtom(int car,int pos)
    {
        if (car==2620)
        {
            if (pos==1)
                return Term;
            else
            {
                Term=Term.RemoveAtom(car,pos-1);
                return this;
            }
        }
        else
        {
            Term=Term.RemoveAtom(car,pos);
            return this;
        }
    }

    public boolean isSame(eqBase eq)
    {
        // Compares against another triangle node by operand.
        if (eq instanceof eq1Triangle)
            return Term.isSame(((eq1Triangle)eq).Term);
        return false;
    }

    public int PriorityNumber()
    {
        return 10;
    }

    /**
     * Lower or higher PriorityNumber decides at once. A tie requires eq to be an eq1Triangle,
     * because it is cast; this node then loses only when the other triangle's operand has priority
     * over this operand.
     */
    public boolean hasPriorityOn(eqBase eq)
    {
        if (eq.PriorityNumber()<this.PriorityNumber())
        return false;
        if (eq.PriorityNumber() > this.PriorityNumber())
            return true;
        if (((eq1Triangle)eq).Term.hasPriorityOn(this.Term))
            return false;
        return true;
    }

    /**
     * Builds a new triangle around the normalised operand and leaves this node unchanged.
     */
    public eqBase NormeEq(boolean trig)
    {
        eqBase t=Term.NormeEq(trig);
        return new eq1Triangle(theApplet,t);
    }
}
