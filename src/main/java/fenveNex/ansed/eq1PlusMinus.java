/*
 * Prefix plus-or-minus node: it serializes as \plusminus1, +- or &pm;, draws a plus sign over a
 * bar before its argument, and counts as one plus-minus. ChangeTree folds a following sign or
 * product into a binary node with this node on the left, and atom code 2571 lets the atom tools
 * count and remove it. CalcDrawEq must run before DrawEq, which uses the BL it sets.
 */
package fenveNex.ansed;

import fenveNex.Pack;

import java.awt.Graphics;
import java.util.Vector;

class eq1PlusMinus extends eq1ClassicFn
{
	public eq1PlusMinus(AnsEd a)
	{
		super(a);
	}
	public eq1PlusMinus(AnsEd a,eqBase e)
	{
		super(a,e,"-");
	}
	protected boolean isPlusMinus1()
	{
		return true;
	}
	public eqBase getClone()
	{
		return new eq1PlusMinus(theApplet,Term.GetClone());
	}
	protected String TextName()
	{
		return "plusminus1";
	}
	protected int PriorityNb()
	{
		return 15;
	}
    public int endsWithPeriod() { return Term.endsWithPeriod(); }

       	public String EqToTreeString()
        {
               return "plusminus1(" + Term.EqToTreeString() + ")";
        }
        public String EqToTree2String(int n)
        {
                return Spaces(n) + "plusminus1(\n" +
                        Term.EqToTree2String(n+4) + "\n" +
                        Spaces(n) + ")";
        }

	public String EqToLatex()
	{
		return "+-" + Term.EqToLatex();
	}
	public String EqToHtml3()
	{
		return "&pm;" + Term.EqToHtml3();
	}
     public String EqToString(boolean translate)
     {
      return "\\plusminus1;[" + Term.EquationToString(translate) + "]";
     }
     public String getStringChemistry()
     {
     	return "\\plusminus1;[" + Term.getStringChemistry() + "]";	
     }
     public double Eval(double x,double y,boolean rad)
     {
        if (rad) return Term.Eval(x,y,rad);
        else return -Term.Eval(x,y,rad);
     }
     public String EqToStringInsert(String LeftSense,String insert,boolean translate)
     {
		StringBuffer r=new StringBuffer();
		// With the caret on this node, a drag or a new-selection drag emits only the insert,
		// replacing the node; with PosCaret 0 the insert comes before the node's own string; any
		// other caret position emits nothing.
		if (theApplet.theCaret==this)
			if  (theApplet.isNewSelection && theApplet.newCarDrag || theApplet.Drag) r.append(insert);
			else
			if (PosCaret==0)
			{
				r.append(insert);
				r.append(EquationToString(translate));
			}
			else ;
		else
		{
			// With the caret elsewhere the node is written as \plusminus1;[...] and the insertion
			// is passed down into the argument.
			r.append("\\plusminus1;");
			r.append("[");
			r.append(Term.EquationToStringInsert(LeftSense,insert,translate));
			r.append("]");
		}
		return r.toString();
    }
    public eqBase ChangeTree()
    {
    	// Rewrites from the parent class come first; only an unchanged node goes on to the sign
    	// and product cases.
    	eqBase n=super.ChangeTree();
    	if (n!=this) return n;
		// A plus argument turns the node into the sum of this node and the inner term; this node
		// keeps a fresh empty variable as argument, and the caret moves to that variable if it was
		// on the removed sign and CanGoLeftPar refuses it.
		if (Term.isPos())
		{
			eq2 Rep=new eq2(theApplet,EQ2ADD,this,((eq1Pos)Term).Term);
			eq0Variable nv=new eq0Variable(theApplet);
			if (theApplet.theCaret==Term)
			if (!(Term.CanGoLeftPar(theApplet.theCaret)))
				theApplet.theCaret=nv;
			Term=nv;
			return Rep;
		}
		else if (Term.isNeg())
		{
			// A negative argument is handled the same way but gives a difference.
			eq2 Rep=new eq2(theApplet,EQ2SUB,this,((eq1Neg)Term).Term);
			eq0Variable nv=new eq0Variable(theApplet);
			if (theApplet.theCaret==Term)
			if (!(Term.CanGoLeftPar(theApplet.theCaret)))
				theApplet.theCaret=nv;
			Term=nv;
			return Rep;
		}
		else if (Term.isMul())
		{
			// An isMul argument is rotated: its left operand moves under this node, which becomes
			// the product's left child and is rewritten again.
			eq2 Rep=(eq2)Term;
			Term=Rep.Left;
			Rep.Left=this;
			Rep.Left=Rep.Left.ChangeTree();
			return Rep;
		}
    	return this;
    }
protected void CalcDrawEq( AnsEd a,  Graphics g,  int pos_h, int pos_v)
{
	Term.CalcDrawEquation(a,g,pos_h,pos_v);
	// Width is the sign of SIZEOP pixels plus a 3 px gap; height and baseline are the argument's.
	W=Term.W+a.SIZEOP+3;
	H=Term.H;
	BL=Term.BL;
	if (FD==null)
		FD=CalcDrawText(a,g,"a");
	Wop=W;
	Hop=H;
}
protected void DrawEq( AnsEd a,  Graphics g,  int pos_h, int pos_v,  int ww, int hh)
{
	if (FD==null)
		FD=CalcDrawText(a,g,"a");
	Xop=pos_h;
	Yop=pos_v+BL-FD.ascent;
	// With alignDot on and a number argument, the number is placed so the digits before its
	// decimal point (or the whole number if it has none) end four 8-widths left of ww, lining
	// points up down a column; the sign is then moved left of that.
	if (a.alignDot && Term.isNb())
	{
		String n=((eq0Number)Term).theAtom.toString();
		ksFontDimension fd88=CalcDrawText(a,g,"8888");
		if (n.indexOf('.')==-1)
			X=ww-fd88.width-Term.W;
		else
		{
			ksFontDimension fd=CalcDrawText(a,g,n.substring(0,n.indexOf('.')));
			X=ww-fd.width-fd88.width;
		}
		X-=a.SIZEOP/2+3;
		pos_h=X;
		Xop=pos_h;
	}
	int sizeop=a.SIZEOP;
	// Unless Pack.removeFix returns true for this key, an odd size is bumped to even so sizeop/2
	// is exact; 7 becomes 8.
	if (!Pack.removeFix("fix0466"))
		if (sizeop%2==1) sizeop++;
	// Plus sign: a bar sizeop/2+2 px above the baseline and a stroke from sizeop+2 to 2 px above;
	// with sizeop 8 the bar is 6 px up and the stroke runs from 10 to 2 px up.
	g.drawLine(pos_h,pos_v+BL-sizeop/2-2,pos_h+sizeop,pos_v+BL-sizeop/2-2);
	g.drawLine(pos_h+sizeop/2,pos_v+BL-sizeop-2,pos_h+sizeop/2,pos_v+BL-2);

	// The minus bar lies on the baseline, under the plus.
	g.drawLine(pos_h,pos_v+BL,pos_h+sizeop,pos_v+BL);
	Term.DrawEquation(a,g,pos_h+a.SIZEOP+3,pos_v,ww,hh);
}
	public void CreateAtoms(Vector r)
	{
		r.addElement(new Integer(2571)); // plusminus1
		Term.CreateAtoms(r);
	}
	public int NbOccurencesAtom(int at)
	{
		int c=0;
		if (at==2571) ++c;
		return c+Term.NbOccurencesAtom(at);
	}
	public eqBase RemoveAtom(int at,int num)
	{
		// Same prefix-order count as CreateAtoms: num 1 replaces this node with its argument, a
		// higher num is passed down one less.
		if (at==2571)
			if (num==1) return Term;
			else
			{
				Term=Term.RemoveAtom(at,num-1);
				return this;
			}
		Term=Term.RemoveAtom(at,num);
		return this;
	}
	public boolean isSame(eqBase r)
	{
		// get the subtree of r only if it is a '+-'
		if (r.isPlusMinus1()) return Term.isSame(((eq1)r).Term);
		else return false;
	}

	public int PriorityNumber() {return 6;}
    public String toString()
     {
		return "(+-" +
			Term.toString() +
			")";
	 }

    public String toProofString()
    {
    	return "(plusminus1(" + Term.toProofString() + "))";
    }
    public int getMaxPlusMinusInList(){ return 1;}
}
