/*
 * A summation node with four sub-equations. Left=Right is drawn under the operator, Term above it
 * as the upper bound, and dTerm to the right as the summand. The value sums dTerm from Right up to
 * Term, so Left takes no part in Eval. CalcDrawEq stores the sizes and baseline that DrawEq and
 * DrawCaret read, so it must run first.
 */
package fenveNex.ansed;

import fenveNex.Pack;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

/* summation with the lower bound drawn below the operator as Left=Right,
   the upper bound Term above it and the summand dTerm */

public class eq4SumN extends eq4
{
public eq4SumN(AnsEd ed) { super(ed); }
public eq4SumN(AnsEd ed,eqBase left,eqBase right,eqBase expr,eqBase dexpr)
{
 super(ed,left,right,expr,dexpr);
}
/**
 * The isSumN flag is the same one eq3SumN sets, so isSame here tests the class instead.
 */
protected boolean isSumN(){ return true;}

public eqBase getClone()
  { return new eq4SumN(theApplet,Left.GetClone(),Right.GetClone(),Term.GetClone(),dTerm.GetClone()); }


protected String EqToStringOperator() { return "\\sum4;"; }


protected Dimension SizeOp(AnsEd ed)
{ return new Dimension(3*ed.SIZEOP,4*ed.SIZEOP); }


protected String EqToLatexOperator() { return "\\sum"; }

protected String EqToHtml3Operator()
{ return "&sum;"; }


public void DrawCaret(AnsEd ed,Graphics g)
{
 // While dragging, the base caret drawing is used. At position 0 the caret goes in front of the
 // node at dTerm's baseline; otherwise it is handed to whichever of Left, Right or Term holds it,
 // but only during a new selection.
 if(ed.Drag){super.DrawCaret(ed,g);return;}

 if(PosCaret==0){DrawCaretAt(ed,g,X,Y+BL-dTerm.BL);return;}

 /* only in automatic selection */
 if(ed.isNewSelection)
  {
   if(Left.HasSubEquation(ed.theCaret))
    {
     Left.DrawCaret(ed,g);return;
    }
   if(Right.HasSubEquation(ed.theCaret))
       {
        Right.DrawCaret(ed,g);return;
       }
   if(Term.HasSubEquation(ed.theCaret))
       {
        Term.DrawCaret(ed,g);return;
       }
  }


}

/**
 * The bounds are truncated to int and both ends are included. dTerm is evaluated with x set to
 * each index, so Right=1 and Term=2 give dTerm(1)+dTerm(2), while Right>Term gives 0.0.
 */
public double Eval(double x,double y,boolean k)
  {
    int imin=(int)Right.Eval(x,y,k);
    int imax=(int)Term.Eval(x,y,k);
    double sum=0.0;
    for(int i=imin;i<=imax;i++)
      {
        sum+=dTerm.Eval(i,y,k);
      }
    return sum;
  }

public  void DrawOp(Graphics g,int x,int y,int w,int h)
{	g.drawLine(x+w,y,x,y);
	g.drawLine(x,y,x+w/2,y+h/2);
	g.drawLine(x+w/2,y+h/2,x,y+h);
	g.drawLine(x,y+h,x+w,y+h);
}

 protected void CalcDrawEq(AnsEd ed,Graphics g,int x,int y)
 {
   Wop=SizeOp(ed).width;Hop=SizeOp(ed).height;
   Left.CalcDrawEquation(ed,g,x,y);
   Right.CalcDrawEquation(ed,g,x,y);
   Term.CalcDrawEquation(ed,g,x,y);

   SetMode(g,Font.PLAIN);
   ksFontDimension dimE=CalcDrawText(ed,g,"=");
   dTerm.CalcDrawEquation(ed,g,x,y);

   W=MAX(MAX(Left.W+Right.W+dimE.width,Term.W),Wop)+6+dTerm.W;

   if(dTerm.H>MAX(Left.H,Right.H)+Hop+Term.H+12)
    {
     BL=dTerm.BL;
     H=dTerm.H;
    }
    else
    {
     // For Term.H=10 and Hop=40 the baseline lies at 10+6+26=42; adding Left.H=12 and Right.H=14
     // makes the height 14+40+10+12=76.
     BL=Term.H+6+2*Hop/3;
     H=MAX(Left.H,Right.H)+Hop+Term.H+12;
    }
 }

protected void DrawEq(AnsEd ed,Graphics g,int x,int y,int w,int h)
{
 SetMode(g,Font.PLAIN);
 ksFontDimension dimE=CalcDrawText(ed,g,"=");

 // The operator is centred over the wider of its rows: a lower row 60 wide with Wop=30 gives
 // Xop=x+15.
 Xop=x+((Left.W+Right.W+dimE.width<=Wop&&Term.W<=Wop)?0:(MAX(Left.W+Right.W+dimE.width,Term.W)-Wop)/2);
 Yop=y+BL-2*Hop/3;
  DrawOperator(ed,g,Xop,Yop);
 Term.DrawEquation(ed,g,
                   Xop+(Wop-Term.W)/2,
                   Yop-6-Term.H,
                   w,h);
 dTerm.DrawEquation(ed,g,
                    X+MAX(MAX(Left.W+Right.W+dimE.width,Term.W),Wop)+6,
                    y+BL-dTerm.BL,
                    w,h);

 SetMode(g,Font.PLAIN);
 // "=" is centred under the operator, Left ends just before it and Right starts just after it, so
 // the three read as one row.
 DrawText(g,"=",Xop+(Wop-dimE.width)/2,Yop+Hop+6+dimE.height);
 Left.DrawEquation(ed,g,
                   Xop+(Wop-dimE.width)/2-Left.W,
                   Yop+Hop+6,
                   w,h);
 Right.DrawEquation(ed,g,
                    Xop+(Wop+dimE.width)/2,
                    Yop+Hop+6,
                    w,h);
}
public void CreateAtoms(Vector at)
{
 at.addElement(new Integer(2578));
 Left.CreateAtoms(at);Right.CreateAtoms(at);Term.CreateAtoms(at);dTerm.CreateAtoms(at);
}

public int NbOccurencesAtom(int atom)
{
 int n=0;
 if(atom==2578)n=1;
 return n+Left.NbOccurencesAtom(atom)+Right.NbOccurencesAtom(atom)+Term.NbOccurencesAtom(atom)+dTerm.NbOccurencesAtom(atom);
}
public eqBase RemoveAtom(int atom,int nth)
{
 if(atom==2578)
  {
   if(nth==1)return Term;
   Term=Term.RemoveAtom(atom,nth-1);return this;
  }
  Term=Term.RemoveAtom(atom,nth);return this;
}

public  boolean isSame(eqBase eq)
        {
          if(eq instanceof eq4SumN)
            {
              if(Left.isSame(((eq3)eq).Left)
                 && Right.isSame(((eq3)eq).Right)
                 && Term.isSame(((eq3)eq).Term)
                 && dTerm.isSame(((eq4SumN)eq).dTerm))
                return true;
              else return false;
            }
            else return false;
        };

public eqBase MkEqDiv()
{
 // When this node holds the caret, it becomes the numerator of a new division whose denominator is
 // a new eq0Variable that takes the caret, and the drag flags are cleared. Pack.removeFix chooses
 // between eq2Div and a generic eq2 built with EQ2DIV.
 if(theApplet.theCaret==this){theApplet.theCaret=new eq0Variable(theApplet);theApplet.Drag=false;theApplet.newCarDrag=false;
 if(!Pack.removeFix("fix0104"))
  return new eq2Div(theApplet,(eqBase)this,theApplet.theCaret);
 else
  return new eq2(theApplet,EQ2DIV,(eqBase)this,theApplet.theCaret);}
 // Otherwise the caret is sought in all four children, each replaced by what its own MkEqDiv
 // returns.
 Left=Left.MkEqDiv();Right=Right.MkEqDiv();Term=Term.MkEqDiv();dTerm=dTerm.MkEqDiv();
 return this;
}



}
