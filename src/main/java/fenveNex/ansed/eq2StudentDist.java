/*
 * Models a two-child expression node whose value is Probability.tPDF, called with Term's value
 * first and Indx's value second, and shown in HTML as t subscript Indx > Term. The serializers
 * walk both children. The atom methods report, count and remove code 2597 throughout the subtree.
 */
package fenveNex.ansed;

import fenveNex.stat.Probability;

import java.awt.Graphics;
import java.util.Vector;

class eq2StudentDist extends eq2Nroot
{

	public eq2StudentDist(AnsEd applet, eqBase Indx, eqBase Term)
	{
		super(applet, Indx, Term);
	}

	@Override
	public eqBase getClone()
	{ return new eq2StudentDist(theApplet, Indx.GetClone(), Term.GetClone()); }

	protected String FndrawName()
	{
	    return "\\student_dist;";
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
		return "t<sub>"+Indx.EqToHtml3()+"</sub>&gt;"+
			Term.EqToHtml3();
	}
	
	@Override
	public String EqToTreeString()
	{ 
		// Exact option
		return "student_dist("+Indx.EqToTreeString()+","+Term.EqToTreeString()+")";
	}
	
	@Override
	public String EqToTree2String(int nb)
	{ 
		// Exact option
		return Spaces(nb)+"student_dist(\n"+Indx.EqToTree2String(nb+4)+"\n"+
				Term.EqToTree2String(nb+4)+"\n" 
			    + Spaces(nb) + ")";
	}
	
    @Override
    public String EqToString(boolean simplified){
    	int nbKs = AnsEd.rnd.nextInt();		
    	// A single random number tags both the start and the end of the Indx section so that the
    	// two markers match; Term is written in its own bracket.
    	return "\\student_dist;[[#"+nbKs+";"+Indx.EquationToString(simplified)+"#"+nbKs+";];["+Term.EquationToString(simplified)+"]]";

    }

    //Replace an esxpression with its key word
    @Override
    public String EqToStringInsert(String from, String to, boolean simplified){
    	int nbKs = AnsEd.rnd.nextInt();
    	
    	return "\\student_dist;[[#"+nbKs+";"+Indx.EquationToStringInsert(from, to, simplified)+"#"+nbKs+";];["+Term.EquationToStringInsert(from, to, simplified)+"]]";
    }

	@Override
	protected void CalcDrawEq(AnsEd theApplet, Graphics g, int WidthCtx, int HeightCtx)
	{
	}

	@Override
	protected void DrawEq(AnsEd theApplet, Graphics g, int xx, int yy, int XM, int YM)
	{

	}



public void CreateAtoms(Vector Atom)
{
	Atom.addElement(new Integer(2597));
	Term.CreateAtoms(Atom);
	Indx.CreateAtoms(Atom);

}


/**
 * Adds one for this node when atom is 2597, then adds the counts from Term and Indx.
 */
public int NbOccurencesAtom(int atom)
{
	int nb=0;

	if (atom==2597) nb = 1;

	nb+= Term.NbOccurencesAtom(atom);
	nb+= Indx.NbOccurencesAtom(atom);

	return nb;
}


public eqBase RemoveAtom(int atom, int nb)
{

	// When nb is 1 the node is replaced by Term and Indx is dropped; otherwise nb-1 goes to Term
	// and nb to Indx.
	if (atom==2597) {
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
	if (Obj2 instanceof eq2StudentDist) {
		if ((Term.isSame(((eq2StudentDist) Obj2).Term)) &&
				(Indx.isSame(((eq2StudentDist) Obj2).Indx)) )
			return true;
	}
	return false;
}

public double Eval(double x, double y, boolean withApprox)
{
	// Term's value is the first argument and Indx's the second; both children are evaluated with
	// the same x, y and withApprox.
	return Probability.tPDF(Term.Eval(x, y, withApprox),
			Indx.Eval(x, y, withApprox));
}

}
