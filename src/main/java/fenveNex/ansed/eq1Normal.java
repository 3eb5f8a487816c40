/*
 * Standard normal cumulative probability node, whose value is Probability.normalCDF of its
 * operand. It is drawn and written as P(Z≤x). CalcDrawEq must run before DrawEq, because DrawEq
 * places the ≤ sign and the closing bracket from the W1 and W that CalcDrawEq stores. Atom code
 * 2445 identifies it when atoms are counted or removed.
 */
package fenveNex.ansed;

import fenveNex.stat.Probability;

import java.awt.Graphics;
import java.util.Vector;

class eq1Normal extends eq1Fndraw {

	/**
	 * Offset of the drawn ≤ sign from the node's left edge, set by CalcDrawEq.
	 */
	protected int W1;


	public eq1Normal(AnsEd the_Applet)
		{
		super(the_Applet);
		}
		
	public eq1Normal(AnsEd the_Applet,eqBase new_Term)
		{
		super(the_Applet,new_Term);
		needsBrackets=true;
		}
	protected boolean isNormal()
		{ return true; }	
	public eqBase getClone()
		{
		return new eq1Normal(theApplet,Term.GetClone());
		}
	public String EqToLatex() 
		{ return "\\normal{"+Term.EqToLatex()+"}"; } 
	public String EqToHtml3() 
		{ return "P(Z&le;"+Term.EqToHtml3()+")"; } 

	public String EqToTreeString()
		{ return "normal("+Term.EqToTreeString()+")"; }

	public String EqToTree2String(int indent)
		{ return Spaces(indent)+"normal(\n"+Term.EqToTree2String(indent+4)+"\n"+Spaces(indent)+")"; }	
		
	protected String FndrawName()
		{
		return "\\normal;";
		} 
	public double Eval(double x, double xc,boolean degree)
		{ 
		return (Probability.normalCDF(Term.Eval(x,xc,degree))); 
		}
	protected void CalcDrawEq(AnsEd the_Applet, Graphics g, int xBase, int yBase)
		{
		Term.CalcDrawEquation(the_Applet,g,xBase,yBase);
		SetMode(g,0);
		ksFontDimension FD1=CalcDrawText(the_Applet,g,"P(Z");
		ksFontDimension FDP=CalcDrawText(the_Applet,g,")");
		// Example with SIZEOP=8, width("P(Z")=20, width(")")=4 and Term.W=30. W1=26, and
		// W=30+26+4+3+3+8=74. DrawEq then puts the term at X0+38 and ")" at X0+70, which ends
		// exactly at 74.
		W1=FD1.width+the_Applet.SIZEOP-2;
		W=Term.W+W1+FDP.width+3+3+the_Applet.SIZEOP;
		H=eqBase.MAX(FD1.height,Term.H);
		BL=Term.BL;
		if (FD==null) FD=CalcDrawText(the_Applet,g,"a");
		Wop=W;Hop=H;
		}
		
  	protected void DrawEq(AnsEd the_Applet, Graphics g, int X0, int Y0,int Xmax, int Ymax)
		{
		Xop=X0;Yop=Y0;
		SetMode(g,0);
		g.drawString("P(Z",X0,Y0+BL);	
		int size=the_Applet.SIZEOP;
		int r=the_Applet.SIZEOP;
		// The first two lines form the < shape, opening to the left from X0+W1. The third is a
		// horizontal bar 2 pixels above the baseline, giving ≤.
		g.drawLine(X0+W1,Y0+BL-r-2+r/3,
				X0+W1+size,Y0+BL-r-2);
		g.drawLine(X0+W1,Y0+BL-r-2+r/3,
				X0+W1+size,Y0+BL-r-2+2*r/3);
		g.drawLine(X0+W1,  Y0+BL-r-2+r,
				X0+W1+size,Y0+BL-r-2+r);
		Term.DrawEquation(the_Applet,g,X0+W1+size+3+1,Y0,Xmax,Ymax);
		SetMode(g,0);
		g.drawString(")",X0+W1+size+Term.W+3+3,Y0+BL);		
  	  	}

  	protected void CalcDrawEqTree(AnsEd the_Applet, Graphics g)
		{
		Term.CalcDrawEquationTree(the_Applet,g);
		WT=Term.WT;
		// The tree view adds a 20-pixel vertical connector below 2*SIZEOP of space, and the term's
		// subtree hangs under it.
		HT=20+2*the_Applet.SIZEOP+Term.HT;
		XR=Term.XR;
		}

  protected void DrawEqTree(AnsEd the_Applet, Graphics g, int X0, int Y0)
		{
		g.drawLine(X0+XR,  Y0+2*the_Applet.SIZEOP,X0+XR,Y0+2*the_Applet.SIZEOP+20);
		Term.DrawEquationTree(the_Applet,g,X0,Y0+2*the_Applet.SIZEOP+20);
  	  	}

  	/*************************** Atoms *************************/

public void CreateAtoms(Vector Latoms)
	{
	Latoms.addElement(new Integer(2445));
	Term.CreateAtoms(Latoms);
	}
	
public int NbOccurencesAtom(int x)
	{
	int res=0;
	if (x==2445) res=1;
	return res+Term.NbOccurencesAtom(x);
	}
	
public eqBase RemoveAtom(int x, int k)
	{
	// k counts 2445 atoms top-down; at k==1 the node is removed and its operand returned.
	if (x==2445)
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
	if (p.isNormal()==true) return Term.isSame(((eq1)p).Term);
	else return false;
	}

public int PriorityNumber()
    { return 10; }

}
