/*
 * Unary plus node: it serializes as \pos, + or pos(...), evaluates and normalizes as its argument
 * alone, and passes complex-number queries through to it. ChangeTree folds a following sign or
 * product into a binary node and, in interval mode, moves inside a closed bracket. CalcDrawEq must
 * run before DrawEq, which places the sign from BL and FD. SearchForSamePatern matches patterns
 * only against another plus node.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eq1Pos extends eq1ClassicFn
{
	public eq1Pos(AnsEd a)
	{
		super(a);
	}
	public eq1Pos(AnsEd a,eqBase e)
	{
		super(a,e,"+");
	}
	protected boolean isPos()
	{
		return true;
	}
	public eqBase getClone()
	{
		return new eq1Pos(theApplet,Term.GetClone());
	}
	protected String TextName()
	{
		return "pos";
	}
	protected int PriorityNb()
	{
		return 15;
	}
    public int endsWithPeriod() { return Term.endsWithPeriod(); }

	public String EqToTreeString()
	{
		return "pos(" + Term.EqToTreeString() + ")";
	}
	public String EqToTree2String(int n)
	{
		return Spaces(n) + "pos(\n" +
			Term.EqToTree2String(n+4) + "\n" +
			Spaces(n) + ")";
	}

	public String EqToLatex()
	{
		return "+" + Term.EqToLatex();
	}
     public String EqToString(boolean translate)
     {
          return "\\pos;[" + Term.EquationToString(translate) + "]";
     }
     public String getStringChemistry()
     {
     	return "\\pos;[" + Term.getStringChemistry() + "]";	
     }
        public double Eval(double x,double y,boolean rad)
        {
                return Term.Eval(x,y,rad);
        }
    public boolean isComplex() { return Term.isComplex(); }
	public boolean isComplexPolar() { return Term.isComplexPolar(); }
	public eqError toComplex()
	{
		if (Term.isComplex())
		{
			eqError err=Term.toComplex();
			if (err.isError())
				return err;
			eqComplex c=(eqComplex)err;
			return new eqComplex(theApplet,c.Nb,c.I);
		}
		return null;
	}
	public eqError toComplexPolar()
	{
		return Term.toComplexPolar();
	}
	public eqBase EvalExpr(double x,double y)
	{
		// A complex argument is evaluated through its complex form turned back into an expression;
		// anything else gives the argument's own evaluation.
		if (Term.isComplex())
		return toComplex().toExpr().ChangeTree();
		else
		{
			eqBase r=Term.EvalExpr(x,y);
			if (r.isRO()) return r;
			else return r;
		}
	}
 
     public String EqToStringInsert(String LeftSense,String insert,boolean translate)
     {
	StringBuffer r=new StringBuffer();
      // Same caret handling as eq1PlusMinus: a drag emits only the insert, PosCaret 0 puts the
      // insert before the node, any other caret position emits nothing.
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
		r.append("\\pos;");
		r.append("[");
		r.append(Term.EquationToStringInsert(LeftSense,insert,translate));
		r.append("]");
      }
      return r.toString();
    }
    public eqBase ChangeTree()
    {
    	// Parent-class rewrites come first; only an unchanged node goes on.
    	eqBase n=super.ChangeTree();
    	if (n!=this) return n;
		// In interval mode a closed bracket swaps places with this node: the bracket's content
		// goes under the plus, the plus goes inside the bracket, and the bracket is rewritten.
		if (theApplet.isIntervalMode&&(Term.isPar()))
		if (!((eq1Par)Term).isOpen())
		{
			eq1 Rep=(eq1)Term;
			Term=Rep.Term;
			Rep.Term=this;
			return Rep.ChangeTree();
		}
		// A plus or minus argument gives the sum or difference of this node and the inner term;
		// this node keeps a fresh empty variable, and the caret moves to it if it sat on the
		// removed sign and CanGoLeftPar refuses it.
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
				// An isMul argument is rotated so this node applies only to the left operand and
				// becomes the product's left child.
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
		// Width is the sign, a 3 px gap and 1 more px, matching the SIZEOP+4 offset DrawEq uses
		// for the argument.
		W=Term.W+a.SIZEOP+3+1;
		H=Term.H;
		BL=Term.BL;
		if (FD==null)
			FD=CalcDrawText(a,g,"a");
		Wop=W;
		Hop=H;
	}
	protected void DrawEq( AnsEd a,  Graphics g,  int pos_h, int pos_v,  int ww, int hh)
	{
		Xop=pos_h;
		// Yop is the top of an 'a'-sized line on the baseline, using the FD from CalcDrawEq.
		Yop=pos_v+BL-FD.ascent;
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
			// The sign is moved SIZEOP+3 px left of where the aligned number begins.
			X-=a.SIZEOP+3;
			pos_h=X;
			Xop=pos_h;
		}
		// Plus sign: a bar sizeop/2+2 px above the baseline and a stroke from sizeop+2 to 2 px
		// above, crossing at its middle.
		g.drawLine(pos_h,pos_v+BL-a.SIZEOP/2-2,pos_h+a.SIZEOP,pos_v+BL-a.SIZEOP/2-2);
		g.drawLine(pos_h+a.SIZEOP/2,pos_v+BL-a.SIZEOP-2,pos_h+a.SIZEOP/2,pos_v+BL-2);
		Term.DrawEquation(a,g,pos_h+a.SIZEOP+3+1,pos_v,ww,hh);
	}
	public void CreateAtoms(Vector r)
	{
		r.addElement(new Integer(43)); // plus
		Term.CreateAtoms(r);
	}
	public int NbOccurencesAtom(int at)
	{
		int c=0;
		if (at==43) ++c;
		return c+Term.NbOccurencesAtom(at);
	}
	public eqBase RemoveAtom(int at,int num)
	{
		// Code 43 is counted in the same prefix order CreateAtoms uses; num 1 replaces this node
		// with its argument.
		if (at==43)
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
	    if ( r.isPos() ) 
            return Term.isSame( ( (eq1) r).Term);    
	    else 
    	    return false;
     }
	public int PriorityNumber() {return 5;}
    public boolean hasPriorityOn(eqBase comp)
	{
		// A lower priority number never takes priority and a higher one always does; on a tie this
		// node wins unless the other node's argument has priority over this one's.
		if (comp.PriorityNumber()<PriorityNumber()) return false;
		if (comp.PriorityNumber()>PriorityNumber()) return true;
		if (((eq1Pos)comp).Term.hasPriorityOn(Term)) return false;
		return true;
	}
	/**
	 * Normalizing drops the plus and keeps only the normalized argument.
	 */
	public eqBase NormeEq(boolean doSimple)	{ return Term.NormeEq(doSimple); }
    public String toString()
    {
		return "(+" +
			Term.toString() +
			")";
	}
	public eqPaterns SearchForSamePatern(eqBase r)
	{
		eqPaterns r2=new eqPaterns();
		// Any other kind of node gives an empty eqPaterns; another plus node has its argument
		// searched against this argument.
		if (r.isPos())
		{
		eq1 r3=(eq1Pos)r;
		r2=Term.SearchForPatern(r3.Term);
		}
		return r2;
	}	
}
