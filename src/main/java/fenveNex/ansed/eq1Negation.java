/*
 * Logical negation node, shown as ¬ in LaTeX and HTML and as \negation; in the editor's text form.
 * It keeps its operand in Term and otherwise follows eq1Neg. Output and drawing wrap Term's
 * output, and the atom methods use code 2503 to count and remove this node. The drawn sign is a
 * horizontal bar with a short vertical stroke at its right end, placed before the operand.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eq1Negation extends eq1ClassicFn
{

    public eq1Negation(AnsEd the_Applet)
    {
        super(the_Applet);
    }

    public eq1Negation(AnsEd the_Applet, eqBase new_Term)
    {
        super(the_Applet, new_Term, "-");
    }

    protected boolean isNegation()
    {
        return true;
    }

    public eqBase getClone()
    {
        return new eq1Negation(theApplet, Term.GetClone());
    }

    protected String TextName()
    {
        return "negation";
    }

    protected int PriorityNb()
    {
        return 15;
    }

    public String EqToTreeString()
    {
        return "negation(" + Term.EqToTreeString() + ")";
    }

    public String EqToTree2String(int indent)
    {
        return Spaces(indent) + "negation(\n" + Term.EqToTree2String(indent + 4) + "\n" + Spaces(indent) + ")";
    }

    public String EqToLatex()
    {
        return "\\neg " + Term.EqToLatex();
    }
    public String EqToHtml3()
    {
        return "&not;" + Term.EqToHtml3();
    }	
	
    public String getStringChemistry()
    {
		return "\\negation;[" + Term.getStringChemistry() + "]";
    }

    public String EqToString(boolean latex)
    {
        return "\\negation;[" + Term.EquationToString(latex) + "]";
    }

    public String EqToStringInsert(String com1, String com2, boolean Latex)
    {
        StringBuffer res = new StringBuffer();
        // The caret handling matches eq1Neg: com2 alone while dragging, com2 plus this node's text
        // at position 0, and nothing at other positions.
        if (theApplet.theCaret == this)
        {
            if ((theApplet.isNewSelection && theApplet.newCarDrag)
                    || theApplet.Drag)
            {
                res.append(com2);
            } else if (PosCaret == 0)
            {
                res.append(com2);
                res.append(EquationToString(Latex));
            }
        } else
        {
            res.append("\\negation;");
            res.append("[");
            res.append(Term.EquationToStringInsert(com1, com2, Latex));
            res.append("]");
        }
        return res.toString();
    }

    protected void CalcDrawEq(AnsEd the_Applet, Graphics g, int xBase, int yBase)
    {
        Term.CalcDrawEquation(the_Applet, g, xBase, yBase);
        // Reserves SIZEOP for the sign plus 6 pixels of gap; DrawEq starts the operand at the same
        // offset.
        W = Term.W + (the_Applet.SIZEOP) + 3 + 3;
        H = Term.H;
        BL = Term.BL;
        if (FD == null)
        {
            FD = CalcDrawText(the_Applet, g, "a");
        }
        Wop = W;
        Hop = H;
    }

    protected void DrawEq(AnsEd the_Applet, Graphics g, int X0, int Y0, int Xmax, int Ymax)
    {
        if (FD == null)
        {
            FD = CalcDrawText(the_Applet, g, "a");
        }
        Xop = X0;
        Yop = Y0 + BL - FD.ascent;
        g.drawLine(X0, Y0 + BL - (the_Applet.SIZEOP / 2) - 2, X0 + (the_Applet.SIZEOP), Y0 + BL - (the_Applet.SIZEOP / 2) - 2);
        // The vertical stroke drops from the bar's right end to the baseline, which turns the
        // minus shape into ¬.
        g.drawLine(X0 + the_Applet.SIZEOP, Y0 + BL - (the_Applet.SIZEOP / 2) - 2, X0 + the_Applet.SIZEOP, Y0 + BL);
        Term.DrawEquation(the_Applet, g, X0 + (the_Applet.SIZEOP) + 3 + 3, Y0, Xmax, Ymax);
    }

  	/*************************** Atoms *************************/

public void CreateAtoms(Vector Latoms)
	{
	Latoms.addElement(new Integer(2503));
	Term.CreateAtoms(Latoms);
	}
	
public int NbOccurencesAtom(int x)
	{
	int res=0;
	if (x==2503) res=1;
	return res+Term.NbOccurencesAtom(x);
	}
	
public eqBase RemoveAtom(int x, int k)
	{
	// k counts 2503 atoms top-down; at k==1 this node is removed and its operand takes its place.
	if (x==2503)
		{
		if (k==1)
			{
			return Term;
			}
		else
			{
			Term=Term.RemoveAtom(x,k-1);
			return this;
			}
		}
	else
		{
		Term=Term.RemoveAtom(x,k);	
		return this;
		}
	} 

  	/************** Comparaison and Factory ********************************/
public boolean isSame(eqBase p)
	{
	// Only another logical negation can match; the operands are then compared.
	if (p.isNegation()==true) return Term.isSame(((eq1)p).Term);
	else return false;
	}
	
public int PriorityNumber()
    { return 6; }

public boolean hasPriorityOn(eqBase p)
    {
    if (p.PriorityNumber()<PriorityNumber()) return false;
    else if (p.PriorityNumber()>PriorityNumber()) return true;
    else if (((eq1)p).Term.hasPriorityOn(Term)) return false; 
    else return true;
    }


}
