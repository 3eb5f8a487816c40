/*
 * Models a two-child expression node valued as the annuity factor (1 - (1+i)^-n)/i, with i taken
 * from Indx and n from Term, and shown as PVOA(i=…, n=…). Serializers recurse into both children.
 * Layout follows a two-step protocol: CalcDrawEq sets widths, baseline and height, and DrawEq then
 * draws from them. The atom methods work with code 3022 for this node and pass the same request
 * down into Term and Indx.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eq2PresentValueOfA extends eq2Nroot
{

	protected int W1;


	/**
	 * Cached label metrics, with -1 as not yet measured; each is set on the first layout pass and
	 * kept afterwards.
	 */
	int w_P = -1, a_P = -1, h_P = -1, w_n = -1, w_ = -1;

	public eq2PresentValueOfA(AnsEd applet, eqBase Indx, eqBase Term)
	{
		super(applet, Indx, Term);
	}

	@Override
	public eqBase getClone()
	{ return new eq2PresentValueOfA(theApplet, Indx.GetClone(), Term.GetClone()); }

	protected String FndrawName()
	{
	    return "\\presentValueOfA;";
	}

	@Override
	public String EqToLatex()
	{ 
		// Display option
		return "\\presentValueOfA "+ Term.EqToLatex();
	}
	
	@Override
	public String EqToHtml3()
	{ 
		// Display option
		return "PVOA(i=" + Indx.EqToHtml3()+", n="+ Term.EqToHtml3()+")";
	}
	
	@Override
	public String EqToTreeString()
	{ 
		// Exact option
		return "presentValueOfA("+Indx.EqToTreeString()+","+Term.EqToTreeString()+")";
	}
	
	@Override
	public String EqToTree2String(int nb)
	{ 
		// Exact option
		return Spaces(nb)+"presentValueOfA(\n"+Indx.EqToTree2String(nb+4)+"\n"+
				Term.EqToTree2String(nb+4)+"\n" 
			    + Spaces(nb) + ")";
	}
	
    @Override
    public String EqToString(boolean simplified){
    	// One random value tags both ends of the Indx section so that the pair matches; Term goes
    	// in a separate bracket after it.
    	int nbKs = AnsEd.rnd.nextInt();		
    	return "\\presentValueOfA;[[#"+nbKs+";"+Indx.EquationToString(simplified)+"#"+nbKs+";];["+Term.EquationToString(simplified)+"]]";

    }

    //Replace an esxpression with its key word
    @Override
    public String EqToStringInsert(String from, String to, boolean simplified){
    	int nbKs = AnsEd.rnd.nextInt();
    	
    	return "\\presentValueOfA;[[#"+nbKs+";"+Indx.EquationToStringInsert(from, to, simplified)+"#"+nbKs+";];["+Term.EquationToStringInsert(from, to, simplified)+"]]";
    }
	
    //Return the max of three values
    int max3(int a, int b, int c)
    { return Math.max(Math.max(a, b), c); }

    //calculate the dimension of the equation in pixels
	@Override
	protected void CalcDrawEq(AnsEd theApplet, Graphics g, int WidthCtx, int HeightCtx)
	{
		// Mode 0 is set before measuring so that the widths match the drawn labels. W adds 4 to
		// the three labels and both children; BL is the largest ascent among the prefix and the
		// children, and H extends it by the largest descent, e.g. ascents 12, 10 and 9 with
		// descents 3, 4 and 2 give BL 12 and H 16.
		SetMode(g,0);

		if (w_P == -1) {
			ksFontDimension d_P = CalcDrawText(theApplet, g, "PVOA(i=");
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
		// Each child is drawn at yy + BL minus its own BL, which aligns all baselines; the label x
		// positions reuse the padded widths cached in CalcDrawEq.
		Xop = xx; Yop = yy;

		SetMode(g,0);
		g.drawString("PVOA(i=",  xx + 2, yy + BL);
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


/**
 * Counts this node once when atom is 3022, then adds the counts from Term and Indx.
 */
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

	// When nb is 1 the node collapses to Term and Indx is discarded; with a larger nb, Term gets
	// nb-1 and Indx gets nb unchanged.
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
	if (Obj2 instanceof eq2PresentValueOfA) {
		if ((Term.isSame(((eq2PresentValueOfA) Obj2).Term)) &&
				(Indx.isSame(((eq2PresentValueOfA) Obj2).Indx)) )
			return true;
	}
	return false;
}

public double Eval(double x, double y, boolean withApprox)
{
	// With i 0.1 and n 2 this is (1 - 1/1.21)/0.1, about 1.7355; i 0 gives 0.0/0.0, which is NaN
	// in double arithmetic.
	double interest = Indx.Eval(x, y, withApprox);
	return (1.0-1.0/Math.pow(interest+1, Term.Eval(x, y, withApprox)))/interest;

}

}
