/*
 * Models a two-child expression node whose value is one over (1 + Indx) raised to the power Term,
 * and renders it as the text PV1(i=…, n=…). Each text form is built by recursing into both
 * children. CalcDrawEq measures the node and caches its label widths, and DrawEq places the labels
 * and children from those numbers, so CalcDrawEq has to run first. The atom methods report, count
 * and strip code 3022 across the subtree.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eq2PresentValueOf1 extends eq2Nroot
{

	protected int W1;

	/**
	 * Pixel metrics of the fixed labels, with -1 meaning not measured yet; CalcDrawEq fills each
	 * one once and then reuses it.
	 */
	int w_P = -1, a_P = -1, h_P = -1, w_n = -1, w_ = -1;

	public eq2PresentValueOf1(AnsEd applet, eqBase Indx, eqBase Term)
	{
		super(applet, Indx, Term);
	}

	@Override
	public eqBase getClone()
	{ return new eq2PresentValueOf1(theApplet, Indx.GetClone(), Term.GetClone()); }

	protected String FndrawName()
	{
	    return "\\presentValueOf1;";
	}

	@Override
	public String EqToLatex()
	{ 
		// Display option
		return "\\presentValueOf1 "+ Term.EqToLatex();
	}
	
	@Override
	public String EqToHtml3()
	{ 
		// Display option
		return "PV1(i=" + Indx.EqToHtml3()+", n="+ Term.EqToHtml3()+")";
	}
	
	@Override
	public String EqToTreeString()
	{ 
		// Exact option
		return "presentValueOf1("+Indx.EqToTreeString()+","+Term.EqToTreeString()+")";
	}
	
	@Override
	public String EqToTree2String(int nb)
	{ 
		// Exact option
		return Spaces(nb)+"presentValueOf1(\n"+Indx.EqToTree2String(nb+4)+"\n"+
				Term.EqToTree2String(nb+4)+"\n" 
			    + Spaces(nb) + ")";
	}
	
    @Override
    public String EqToString(boolean simplified){
    	// The same random number opens and closes the marker around the Indx part, so the two
    	// markers match each other; Term follows in its own bracket.
    	int nbKs = AnsEd.rnd.nextInt();		
    	return "\\presentValueOf1;[[#"+nbKs+";"+Indx.EquationToString(simplified)+"#"+nbKs+";];["+Term.EquationToString(simplified)+"]]";

    }

    //Replace an esxpression with its key word
    @Override
    public String EqToStringInsert(String from, String to, boolean simplified){
    	int nbKs = AnsEd.rnd.nextInt();
    	
    	return "\\presentValueOf1;[[#"+nbKs+";"+Indx.EquationToStringInsert(from, to, simplified)+"#"+nbKs+";];["+Term.EquationToStringInsert(from, to, simplified)+"]]";
    }
	
    //Return the max of three values
    int max3(int a, int b, int c)
    { return Math.max(Math.max(a, b), c); }

    //calculate the dimension of the equation in pixels
	@Override
	protected void CalcDrawEq(AnsEd theApplet, Graphics g, int WidthCtx, int HeightCtx)
	{
		// Measuring in mode 0 matches the mode DrawEq writes in. Width is labels plus both
		// children plus 4, e.g. w_P 40, Indx.W 10, w_n 20, Term.W 12 and w_ 6 give 92. BL is the
		// tallest ascent, and H adds the deepest part below it.
		SetMode(g,0);

		if (w_P == -1) {
			ksFontDimension d_P = CalcDrawText(theApplet, g, "PV1(i=");
			w_P = d_P.width + 2;
			a_P = d_P.ascent;
			h_P = d_P.height;
		}

		if (w_n == -1)
			w_n = CalcDrawText(theApplet, g, ", n=").width + 2;
		
		if (w_ == -1)
			w_ = CalcDrawText(theApplet, g, ")").width + 2;

		Term.CalcDrawEquation(theApplet, g, WidthCtx, HeightCtx);
		Indx.CalcDrawEquation(theApplet, g, WidthCtx, HeightCtx);

		W = 4 + w_P + Indx.W + w_n + Term.W + w_;
		BL = max3(a_P, Term.BL, Indx.BL);
		H = BL + max3(h_P-a_P, Term.H-Term.BL, Indx.H-Indx.BL);

		if(FD == null) {
			FD = CalcDrawText(theApplet, g, "a");
		}

		Wop = W;
		Hop = H;
	}

    //draw the equation
	@Override
	protected void DrawEq(AnsEd theApplet, Graphics g, int xx, int yy, int XM, int YM)
	{
		// Labels share the node baseline, and each child is lifted by its own BL so that its
		// baseline lands on the node's; x offsets step through the widths stored by CalcDrawEq.
		Xop = xx; Yop = yy;

		SetMode(g,0);
		g.drawString("PV1(i=",  xx + 2, yy + BL);
		g.drawString(", n=",  xx + 2 + (w_P) + Indx.W, yy + BL);
		g.drawString(")",  xx + 2 + (w_P) + Indx.W + (w_n + Term.W),
				yy + BL);
		Indx.DrawEquation(theApplet, g, xx + 2 + (w_P), yy + BL - Indx.BL, XM, YM);
		Term.DrawEquation(theApplet, g, xx + 2 + (w_P + Indx.W + w_n), yy + BL - Term.BL, XM, YM);
	}


public void CreateAtoms(Vector Atom)
{
	Atom.addElement(new Integer(3022));
	Term.CreateAtoms(Atom);
	Indx.CreateAtoms(Atom);

}


public int NbOccurencesAtom(int atom)
{
	int nb=0;

	if (atom==3022) nb = 1;

	nb+= Term.NbOccurencesAtom(atom);
	nb+= Indx.NbOccurencesAtom(atom);

	return nb;
}


public eqBase RemoveAtom(int atom, int nb)
{

	// A match with nb 1 replaces this node by Term alone and drops Indx. Otherwise Term receives
	// nb-1 and Indx keeps nb, so nb 3 passes 2 and 3.
	if (atom==3022) {
		//We remove this operator
		if (nb==1) {return Term;}
		else
		{
			eqBase page;

			page=Term.RemoveAtom(atom, nb-1);
			Term=page;
			page=Indx.RemoveAtom(atom, nb);
			Indx=page;
			return this;
		}


	}

	Term = Term.RemoveAtom(atom, nb);
	Indx = Indx.RemoveAtom(atom, nb);
	return this;
}

@Override
public boolean isSame(eqBase Obj2)
{
	if (Obj2 instanceof eq2PresentValueOf1) {
		if ((Term.isSame(((eq2PresentValueOf1) Obj2).Term)) &&
				(Indx.isSame(((eq2PresentValueOf1) Obj2).Indx)) )
			return true;
	}
	return false;
}

public double Eval(double x, double y, boolean withApprox)
{
	// Indx 0.05 and Term 2 give 1/1.05^2, about 0.907.
	double Tmp1 = Indx.Eval(x, y, withApprox);
	return 1/Math.pow(Tmp1+1,Term.Eval(x, y, withApprox));

}

}
