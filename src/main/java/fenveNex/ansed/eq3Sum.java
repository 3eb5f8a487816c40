/*
 * A summation node whose value adds Term over an integer range taken from Left and Right, drawn as
 * a sigma of four lines. Apart from the operator strings, the atom code and the numeric Eval, it
 * works like eq3Prod.
 */
package fenveNex.ansed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

/* this is a sum from i=i0 to i=i1  [ f(i) ] */

public class eq3Sum extends eq3
{
public eq3Sum(AnsEd ed) { super(ed); }
public eq3Sum(AnsEd ed,eqBase left,eqBase right,eqBase expr)
{
 super(ed,left,right,expr);
}
 protected boolean isSum3(){ return true;}

public eqBase getClone()
  { return new eq3Sum(theApplet,Left.GetClone(),Right.GetClone(),Term.GetClone()); }


protected String EqToStringOperator() { return "\\sum;"; }


protected Dimension SizeOp(AnsEd ed)
{ return new Dimension(3*ed.SIZEOP,4*ed.SIZEOP); }


protected String EqToLatexOperator() { return "\\sum"; }

protected String EqToHtml3Operator()
{ return "&sum;"; }

/**
 * The int casts truncate the bounds toward zero and both ends are included. Term is evaluated with
 * x set to each index and y passed through, so Left=1 and Right=3.7 give Term(1)+Term(2)+Term(3).
 */
public double Eval(double x,double y,boolean k)
  {
    int imin=(int)Left.Eval(x,y,k);
    int imax=(int)Right.Eval(x,y,k);
    double sum=0.0;
    // When imin exceeds imax the loop never runs and the result is 0.0.
    for(int i=imin;i<=imax;i++)
      {
        sum+=Term.Eval(i,y,k);
      }
    return sum;
  }


public  void DrawOp(Graphics g,int x,int y,int w,int h)
{
 g.drawLine(x+w,y,x,y);
 // The two diagonals meet at the middle of the box, at (x+w/2, y+h/2), to form the point of the
 // sigma.
 g.drawLine(x,y,x+w/2,y+h/2);
 g.drawLine(x+w/2,y+h/2,x,y+h);
 g.drawLine(x,y+h,x+w,y+h);
}


public void CreateAtoms(Vector at)
{
 at.addElement(new Integer(2051));
 Left.CreateAtoms(at);Right.CreateAtoms(at);Term.CreateAtoms(at);
}

public int NbOccurencesAtom(int atom)
{
 int n=0;
 if(atom==2051)n=1;
 return n+Left.NbOccurencesAtom(atom)+Right.NbOccurencesAtom(atom)+Term.NbOccurencesAtom(atom);
}
public eqBase RemoveAtom(int atom,int nth)
{
 if(atom==2051)
  {
   if(nth==1)return Term;
   Term=Term.RemoveAtom(atom,nth-1);return this;
  }
  Term=Term.RemoveAtom(atom,nth);return this;
}


		public  boolean isSame(eqBase eq)
			{
				if(eq.isSum3())
					{
						if(Left.isSame(((eq3)eq).Left)
							&& Right.isSame(((eq3)eq).Right)
							&& Term.isSame(((eq3)eq).Term))
							return true;
						return false;
					}
				else
					return false;
			};








}
