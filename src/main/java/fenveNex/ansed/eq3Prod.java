/*
 * A product node over three sub-equations, Left and Right as bounds and Term as the factor, drawn
 * as a bar with two legs. Cloning, equality and atom listing, counting and removal all act on
 * those three children; layout and the shared fields come from eq3.
 */
package fenveNex.ansed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

public class eq3Prod extends eq3
{
public eq3Prod(AnsEd ed) { super(ed); }
public eq3Prod(AnsEd ed,eqBase left,eqBase right,eqBase expr)
{
 super(ed,left,right,expr);
}
 protected boolean isProd3(){ return true;}

public eqBase getClone()
  { return new eq3Prod(theApplet,Left.GetClone(),Right.GetClone(),Term.GetClone()); }


protected String EqToStringOperator() { return "\\prod;"; }


protected Dimension SizeOp(AnsEd ed)
{ return new Dimension(3*ed.SIZEOP,4*ed.SIZEOP); }


protected String EqToLatexOperator() { return "\\prod"; }

protected String EqToHtml3Operator()
{ return ""; }

public int endsWithPeriod(){ return Term.endsWithPeriod(); }

/**
 * Draws a top bar across the full width and two legs inset by a tenth of it, so for w=30 the legs
 * stand at x+3 and x+27.
 */
public  void DrawOp(Graphics g,int x,int y,int w,int h)
{
 g.drawLine(x+w,y,x,y);
 g.drawLine(x+w/10,y,x+w/10,y+h);
 g.drawLine(x+w-w/10,y,x+w-w/10,y+h);
}


public void CreateAtoms(Vector at)
{
 at.addElement(new Integer(2052));
 Left.CreateAtoms(at);Right.CreateAtoms(at);Term.CreateAtoms(at);
}

public int NbOccurencesAtom(int atom)
{
 int n=0;
 if(atom==2052)n=1;
 return n+Left.NbOccurencesAtom(atom)+Right.NbOccurencesAtom(atom)+Term.NbOccurencesAtom(atom);
}
/**
 * nth counts matching atoms starting with this node: nth==1 removes this node and leaves Term in
 * its place, otherwise the search moves into Term with one occurrence used up.
 */
public eqBase RemoveAtom(int atom,int nth)
{
 if(atom==2052)
  {
   if(nth==1)return Term;
   Term=Term.RemoveAtom(atom,nth-1);return this;
  }
  Term=Term.RemoveAtom(atom,nth);return this;
}

		public  boolean isSame(eqBase eq)
			{
				if(eq.isProd3())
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
