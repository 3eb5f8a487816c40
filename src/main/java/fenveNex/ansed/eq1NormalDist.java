/*
 * Node for the standard normal density, whose value is Probability.normalPDF of its operand. The
 * text, LaTeX and tree forms wrap Term's output under the normal_dist name. It matches only other
 * eq1NormalDist nodes and shares priority 10 with eq1Normal.
 */
package fenveNex.ansed;

import fenveNex.stat.Probability;

import java.awt.Graphics;
import java.util.Vector;

class eq1NormalDist extends eq1Fndraw {

	public eq1NormalDist(AnsEd the_Applet)
		{
		super(the_Applet);
		}
		
	public eq1NormalDist(AnsEd the_Applet,eqBase new_Term)
		{
		super(the_Applet,new_Term);
		needsBrackets=true;
		}
		
	public eqBase getClone()
		{
		return new eq1NormalDist(theApplet,Term.GetClone());
		}
	public String EqToLatex() 
		{ return "\\normaldist{"+Term.EqToLatex()+"}"; } 
	public String EqToHtml3() 
		{ return "P(Z&le;"+Term.EqToHtml3()+")"; } 

	public String EqToTreeString()
		{ return "normal_dist("+Term.EqToTreeString()+")"; }

	public String EqToTree2String(int indent)
		{ return Spaces(indent)+"normal_dist(\n"+Term.EqToTree2String(indent+4)+"\n"+Spaces(indent)+")"; }	
		
	protected String FndrawName()
		{
		return "\\normal_dist;";
		} 
	public double Eval(double x, double xc,boolean degree)
		{ 
		// The operand is evaluated first with the same x, xc and degree arguments, and the density
		// is taken of that value.
		return (Probability.normalPDF(Term.Eval(x,xc,degree))); 
		}
	 
	protected void CalcDrawEq(AnsEd the_Applet, Graphics g, int xBase, int yBase)
		{
		}
		
  	protected void DrawEq(AnsEd the_Applet, Graphics g, int X0, int Y0,int Xmax, int Ymax)
		{
  	  	}
  	/*************************** Atoms *************************/

public void CreateAtoms(Vector Latoms)
	{
	// Its own atom code, apart from eq1Normal's 2445, so atom counts and removals tell the two
	// nodes apart.
	Latoms.addElement(new Integer(2595));
	Term.CreateAtoms(Latoms);
	}
	
public int NbOccurencesAtom(int x)
	{
	int res=0;
	if (x==2595) res=1;
	return res+Term.NbOccurencesAtom(x);
	}
	
public eqBase RemoveAtom(int x, int k)
	{
	// At k==1 this node is removed and its operand returned. Otherwise the occurrence count is
	// passed down into Term.
	if (x==2595)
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
	// Matching is by exact class, so an eq1Normal node with the same operand is not equal to this
	// one.
	if (p instanceof eq1NormalDist) return Term.isSame(((eq1)p).Term);
	else return false;
	}

public int PriorityNumber()
    { return 10; }

}
