/*
 * Absolute-value node: draws its operand between two vertical bars, evaluates with Math.abs and
 * writes LaTeX, HTML and tree text forms. In atom lists it counts itself as atom 2203.
 * Normalisation drops the bars once the operand becomes a positive number.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eq1Abs extends eq1Fndraw
{	public eq1Abs(AnsEd theApplet)
	{	super(theApplet);
	}
	public eq1Abs(AnsEd theApplet,eqBase E)
	{	super(theApplet,E);
	}
	protected boolean isAbs()
	{	return true;
	}

	public eqBase getClone()
	{	return(new eq1Abs(theApplet,Term.GetClone()));
	}
	protected String FndrawName()
	{	return("\\abs;");
	}
	public String EqToLatex()
	{	return("\\left| "+Term.EqToLatex()+"\\right| ");
	}
	public String EqToHtml3()
	{	return("|"+Term.EqToHtml3()+"|");
	}
	public String EqToTreeString()
	{	return("abs("+Term.EqToTreeString()+")");
	}
	public String EqToTree2String(int s)
	{	return(Spaces(s)+"abs(\n"+Term.EqToTree2String(s+4)
			+"\n"+Spaces(s)+")");
	}
	public double Eval(double x,double y,boolean C)
	{	double d=Term.Eval(x,y,C);
		return(Math.abs(d));
	}
	/**
	 * Example: Term.H=20 and Term.BL=15 give H=30 and BL=20. The width gains 2*SIZEOP, half on
	 * each side for a bar. FD is measured from "a" only on the first layout.
	 */
	protected void CalcDrawEq(AnsEd Gr,Graphics g,int Href,int T)
	{	Term.CalcDrawEquation(Gr,g,Href,T);
		W=Term.W+2*Gr.SIZEOP;
		H=3*Term.H/2;
		BL=Term.BL+Term.H/4;
		if(FD==null)
			FD=CalcDrawText(Gr,g,"a");
		Wop=W;
		Hop=H;
	}
	protected void DrawEq(AnsEd Gr,Graphics g,int Hr,int T,int x,int y)
	{	Xop=Hr;
		Yop=T;
		g.drawLine(X+Gr.SIZEOP/2,Y,
			X+Gr.SIZEOP/2,Y+H);
		g.drawLine(X+W-Gr.SIZEOP/2,Y,
			X+W-Gr.SIZEOP/2,Y+H);
		// The operand is shifted right by SIZEOP past the left bar and down by Term.H/4 to centre
		// it in the taller box.
		Term.DrawEquation(Gr,g,Hr+Gr.SIZEOP,T+Term.H/4,x,y);
	}

	protected void CalcDrawEqTree(AnsEd Gr,Graphics g)
	{	Term.CalcDrawEquationTree(Gr,g);
		WT=Term.WT;
		HT=2*Gr.SIZEOP+20+Term.HT;
		XR=Term.XR;
	}
	/**
	 * Draws two short bar marks beside the operand's XR, then a 20-pixel stem down to the
	 * operand's subtree.
	 */
	protected void DrawEqTree(AnsEd Gr,Graphics g,int Hr,int T)
	{	g.drawLine(Hr+XR-Gr.SIZEOP,T+Gr.SIZEOP,
			Hr+XR-Gr.SIZEOP,T+2*Gr.SIZEOP);
		g.drawLine(Hr+XR+Gr.SIZEOP,T+Gr.SIZEOP,
			Hr+XR+Gr.SIZEOP,T+2*Gr.SIZEOP);
		g.drawLine(Hr+XR,T+2*Gr.SIZEOP,
			Hr+XR,T+2*Gr.SIZEOP+20);
		Term.DrawEquationTree(Gr,g,Hr,T+2*Gr.SIZEOP+20);
	}
	public void CreateAtoms(Vector V)
	{	V.addElement(new Integer(2203));
		Term.CreateAtoms(V);
	}
	public int NbOccurencesAtom(int i)
	{	int n=0;
		if(i==2203)
			n++;
		n+=Term.NbOccurencesAtom(i);
		return(n);
	}
	/**
	 * N selects which occurrence of atom i to remove, and this node counts as the first 2203. N==1
	 * removes the bars and returns the operand; a larger N is decremented and passed down.
	 */
	public eqBase RemoveAtom(int i,int N)
	{	if(i==2203)
		{	if(N==1)
				return(Term);
			else
			{	Term=Term.RemoveAtom(i,N-1);
				return(this);
			}
		}
		else
		{	Term=Term.RemoveAtom(i,N);
			return(this);
		}
	}
	public boolean isSame(eqBase E)
	{	if(E.isAbs())
			return(Term.isSame(((eq1)E).Term));
		else return(false);
	}
	public int PriorityNumber()
	{	return(8);
	}
	/**
	 * At equal priority the other node is cast to eq1Abs, and the operands decide.
	 */
	public boolean hasPriorityOn(eqBase other)
	{	if(other.PriorityNumber()<PriorityNumber())
			return(false);
		else if(other.PriorityNumber()>PriorityNumber())
			return(true);
		else if(((eq1Abs)other).Term.hasPriorityOn(Term))
			return(false);
		else
			return(true);
	}
	/**
	 * The normalised operand replaces the node only if it is a number evaluating above 0 at (0,1).
	 * A null, a non-number or a number at or below 0 stays wrapped in a new eq1Abs.
	 */
	public eqBase NormeEq(boolean strict)
	{	if(Term!=null)
		{	eqBase E=Term.NormeEq(strict);
			if(E==null||!E.isNb()||!(E.Eval(0,1,true)>0))
				return new eq1Abs(theApplet,E);
			else
				return E;
		}
		else
			return GetClone();
	}

}
