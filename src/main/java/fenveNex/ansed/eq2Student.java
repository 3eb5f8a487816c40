/*
 * Models a two-child node displayed as P(t > Indx with df=Term), where the "with" word comes from
 * the localized text table. Its value is one minus Probability.tCDF, and it is NaN unless Term is
 * a whole number of at least 1. The text forms recurse into both children. The current layout pass
 * caches label widths and draws a small ">" arrow made of two line segments between "P(t" and
 * Indx. The older layout methods use sub- and superscript modes together with the field W1. The
 * atom methods use code 2449.
 */
package fenveNex.ansed;

import fenveNex.stat.Probability;
import fenveNex.tools.Text;

import java.awt.Graphics;
import java.util.Vector;

class eq2Student extends eq2Nroot
{

	protected int W1;

	/**
	 * Localized " with df=" label, built once in the constructor and reused by the HTML form, the
	 * layout pass and drawing.
	 */
	String withdf;

	/**
	 * Cached widths and metrics for the prefix, the df label and the closing parenthesis; -1 means
	 * not measured yet.
	 */
	int w_P = -1, a_P = -1, h_P = -1, w_withdf = -1, w_ = -1;

	public eq2Student(AnsEd applet, eqBase Indx, eqBase Term)
	{
		super(applet, Indx, Term);
		withdf = " " + Text.getText().readHashtable("with") + " df=";
	}

	@Override
	public eqBase getClone()
	{ return new eq2Student(theApplet, Indx.GetClone(), Term.GetClone()); }

	protected String FndrawName()
	{
	    return "\\student;";
	}

	@Override
	public String EqToLatex()
	{ 
		// Display option
		return "\\student "+ Term.EqToLatex();
	}
	
	@Override
	public String EqToHtml3()
	{ 
		// Display option
		return "P(t&gt;" + Indx.EqToHtml3()+withdf+
			Term.EqToHtml3()+")";
	}
	
	@Override
	public String EqToTreeString()
	{ 
		// Exact option
		return "student("+Indx.EqToTreeString()+","+Term.EqToTreeString()+")";
	}
	
	@Override
	public String EqToTree2String(int nb)
	{ 
		// Exact option
		return Spaces(nb)+"student(\n"+Indx.EqToTree2String(nb+4)+"\n"+
				Term.EqToTree2String(nb+4)+"\n" 
			    + Spaces(nb) + ")";
	}
	
    @Override
    public String EqToString(boolean simplified){
    	int nbKs = AnsEd.rnd.nextInt();		
    	return "\\student;[[#"+nbKs+";"+Indx.EquationToString(simplified)+"#"+nbKs+";];["+Term.EquationToString(simplified)+"]]";

    }

    //Replace an esxpression with its key word
    @Override
    public String EqToStringInsert(String from, String to, boolean simplified){
    	int nbKs = AnsEd.rnd.nextInt();
    	
    	return "\\student;[[#"+nbKs+";"+Indx.EquationToStringInsert(from, to, simplified)+"#"+nbKs+";];["+Term.EquationToStringInsert(from, to, simplified)+"]]";
    }


	/**
	 * Older layout: Term is measured first, then Indx in subscript mode before switching back. W1
	 * records the x where DrawEqOld starts its arrow, and H stacks Indx's height below Term's
	 * baseline.
	 */
	protected void CalcDrawEqOld(AnsEd theApplet, Graphics g, int WidthCtx, int HeightCtx)
	{
		// We calculte first the dimension of the term.

		Term.CalcDrawEquation(theApplet, g, WidthCtx, HeightCtx);
    	   
		SubScript(g);
    	   
		Indx.CalcDrawEquation(theApplet, g, WidthCtx, HeightCtx);

		SupScript(g);
 
		SetMode(g,1);

		ksFontDimension d = CalcDrawText(theApplet, g, "P(t");
		ksFontDimension d2 = CalcDrawText(theApplet, g, ")");
		W1 = 2 + d.width + theApplet.SIZEOP + Indx.W;
		W = W1 + Term.W + d2.width + theApplet.SIZEOP + 4;
		BL = Term.BL;
		H = BL + Indx.H;

		if(FD == null) FD = CalcDrawText(theApplet, g, "a");

		Wop = W;
		Hop = H;
	}

    //Return the max of three values
    int max3(int a, int b, int c)
    { return Math.max(Math.max(a, b), c); }

    //calculate the dimension of the equation in pixels
	@Override
	protected void CalcDrawEq(AnsEd theApplet, Graphics g, int WidthCtx, int HeightCtx)
	{
		// Mode 0 keeps the widths consistent with DrawEq. W reserves theApplet.SIZEOP for the
		// arrow between the prefix and Indx, in addition to 4 padding, the labels and both
		// children; BL and H take the largest ascent and the largest descent of the prefix and the
		// children.
		SetMode(g,0);

		if (w_P == -1) {
			ksFontDimension d_P = CalcDrawText(theApplet, g, "P(t");
			w_P = d_P.width + 4;
			a_P = d_P.ascent;
			h_P = d_P.height;
		}

		if (w_withdf == -1)
			w_withdf = CalcDrawText(theApplet, g, withdf).width + 2;
		
		if (w_ == -1)
			w_ = CalcDrawText(theApplet, g, ")").width + 2;

		Term.CalcDrawEquation(theApplet, g, WidthCtx, HeightCtx);
		Indx.CalcDrawEquation(theApplet, g, WidthCtx, HeightCtx);

		W = 4 + w_P + theApplet.SIZEOP + Indx.W + w_withdf + Term.W + w_;
		BL = max3(a_P, Term.BL, Indx.BL);
		H = BL + max3(h_P-a_P, Term.H-Term.BL, Indx.H-Indx.BL);

		if(FD == null) {
			FD = CalcDrawText(theApplet, g, "a");
		}

		Wop = W;
		Hop = H;
	}

    //draw the equation
	protected void DrawEqOld(AnsEd theApplet, Graphics g, int xx, int yy, int XM, int YM)
	{

    	  Xop = xx; Yop = yy;

       // Arrow size comes from theApplet.SIZEOP, and both lines start from one tip at x + W1 + DX.
       int DY = theApplet.SIZEOP;
       int DX = theApplet.SIZEOP;

       ksFontDimension d;

       SetMode(g,0);
       d = CalcDrawText(theApplet, g, "P(t");

       int p = d.width + 2;

	   SetMode(g,1);
	   g.drawString("P(t", xx  , yy + BL);
       p+=2;

       SubScript(g);
       Indx.DrawEquation(theApplet, g, xx + p, yy + BL, XM, YM);
       SupScript(g);

       g.drawLine(xx + W1 + DX, yy + BL - DY - 2 + DY / 3,xx + W1, yy + BL - DY - 2);
       g.drawLine(xx + W1 + DX, yy + BL - DY - 2 + DY/3,xx + W1, yy + BL - DY - 2 + 2 * DY / 3);


       Term.DrawEquation(theApplet, g, xx + W1 + DX + 2, yy, XM, YM);

       SetMode(g,1);
       g.drawString(")", xx + W1 + DX + Term.W + 4, yy+BL);
	}

	@Override
	protected void DrawEq(AnsEd theApplet, Graphics g, int xx, int yy, int XM, int YM)
	{
		// DX is SIZEOP plus 3, which leaves a gap after the arrow, and xx is moved 2 pixels right
		// for every later position.
		Xop = xx; Yop = yy;

		int DY = theApplet.SIZEOP;
		int DX = theApplet.SIZEOP + 3;

		xx+=2;

		SetMode(g,0);
		g.drawString("P(t",  xx, yy + BL);
		
		g.drawString(withdf, xx + (w_P) + DX + Indx.W, yy + BL);
		
		g.drawString(")",  xx + (w_P) + DX + Indx.W + w_withdf + Term.W,
				yy + BL);
				
		// Both segments run left from a shared tip at BL - DY + DY/3 to BL - DY and BL - DY +
		// 2DY/3, which forms a ">"; with DY 9 the tip is at BL-6 and the ends are at BL-9 and
		// BL-3.
		g.drawLine(xx + (w_P) + DX - 2, yy + BL - DY + DY/3, xx + (w_P) + 1, yy + BL - DY);
        g.drawLine(xx + (w_P) + DX - 2, yy + BL - DY + DY/3, xx + (w_P) + 1, yy + BL - DY + 2 * DY/3);
				
		Indx.DrawEquation(theApplet, g, xx + (w_P) + DX, yy + BL - Indx.BL, XM, YM);
		Term.DrawEquation(theApplet, g, xx + (w_P) + DX + Indx.W + w_withdf, yy + BL - Term.BL, XM, YM);
	}



public void CreateAtoms(Vector Atom)
{
	Atom.addElement(new Integer(2449));
	Term.CreateAtoms(Atom);
	Indx.CreateAtoms(Atom);

}


public int NbOccurencesAtom(int atom)
{
	int nb=0;

	if (atom==2449) nb = 1;

	nb+= Term.NbOccurencesAtom(atom);
	nb+= Indx.NbOccurencesAtom(atom);

	return nb;
}


public eqBase RemoveAtom(int atom, int nb)
{

	// When nb is 1 the node is replaced by Term alone; otherwise Term receives nb-1 and Indx nb.
	if (atom==2449) {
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
	if (Obj2 instanceof eq2Student) {
		if ((Term.isSame(((eq2Student) Obj2).Term)) &&
				(Indx.isSame(((eq2Student) Obj2).Indx)) )
			return true;
	}
	return false;
}

public double Eval(double x, double y, boolean withApprox)
{
	double df = Indx.Eval(x, y, withApprox);
	double term = Term.Eval(x, y, withApprox);
	// Term must be a whole number of at least 1, so 3.0 passes while 2.5 or 0 return NaN; df is
	// passed as the first argument of tCDF.
	if (term>=1 && (int)term==term)
			return 1.0-Probability.tCDF(df, term);
	else
		return Double.NaN;

}

}
