/*
 * A definite integral node with four sub-equations: the bounds Left and Right, the integrand Term,
 * and dTerm. It is drawn as a narrow, tall integral sign whose layout comes from eq4. Cloning,
 * atom listing, counting and equality cover all four children.
 */
package fenveNex.ansed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

/* definite integral with lower and upper bounds */

public class eq4Integral extends eq4
{
public eq4Integral(AnsEd ed) { super(ed); }
public eq4Integral(AnsEd ed,eqBase left,eqBase right,eqBase expr,eqBase dexpr)
{
 super(ed,left,right,expr,dexpr);
}
 protected boolean isInt4(){ return true;}

public eqBase getClone()
  { return new eq4Integral(theApplet,Left.GetClone(),Right.GetClone(),Term.GetClone(),dTerm.GetClone()); }


protected String EqToStringOperator() { return "\\int;"; }





/**
 * The operator box is one SIZEOP wide and five tall, narrower and taller than the sum and product
 * signs.
 */
protected Dimension SizeOp(AnsEd ed)
{ return new Dimension(ed.SIZEOP,5*ed.SIZEOP); }


protected String EqToLatexOperator() { return "\\int"; }

protected String EqToHtml3Operator()
{ return "&int;"; }


public  void DrawOp(Graphics g,int x,int y,int w,int h)
{
 // Five segments trace the sign: a small hook at the top right, a long diagonal from near the top
 // to near the bottom, and a matching hook at the bottom left, with each hook's ends a tenth of
 // the height from the box edge.
 g.drawLine(x+w,y+h/10,x+w-w/6,y);
 g.drawLine(x+w-w/6,y,x+w-w/3,y+h/10);
 g.drawLine(x+w-w/3,y+h/10,x+w/3,y+h-h/10);
 g.drawLine(x+w/3,y+h-h/10,x+w/6,y+h);
 g.drawLine(x+w/6,y+h,x,y+h-h/10);

}


public void CreateAtoms(Vector at)
{
 at.addElement(new Integer(2053));
 Left.CreateAtoms(at);Right.CreateAtoms(at);Term.CreateAtoms(at);dTerm.CreateAtoms(at);
}

public int NbOccurencesAtom(int atom)
{
 int n=0;
 if(atom==2053)n=1;
 return n+Left.NbOccurencesAtom(atom)+Right.NbOccurencesAtom(atom)+Term.NbOccurencesAtom(atom)+dTerm.NbOccurencesAtom(atom);
}
public eqBase RemoveAtom(int atom,int nth)
{
 if(atom==2053)
  {
   if(nth==1)return Term;
   Term=Term.RemoveAtom(atom,nth-1);return this;
  }
  Term=Term.RemoveAtom(atom,nth);return this;
}


		public  boolean isSame(eqBase eq)
			{
				// Only a node answering isInt4 can match, and then Left, Right, Term and dTerm
				// must each match in turn.
				if(eq.isInt4())
					{
						if(Left.isSame(((eq3)eq).Left)
							&& Right.isSame(((eq3)eq).Right)
							&& Term.isSame(((eq3)eq).Term)
							&& dTerm.isSame(((eq4)eq).dTerm))
							return true;
						return false;
					}
				else
					return false;
			};





}
