/*
 * A summation that keeps eq3Sum's value, atoms and operator drawing. It lays out the text "n="
 * followed by the lower bound Left under the operator, Right above it and Term to the right.
 * CalcDrawEq must run before DrawEq, because DrawEq reads the Wop, Hop and BL it stores along with
 * the sub-equations' own sizes.
 */
package fenveNex.ansed;

import java.awt.Font;
import java.awt.Graphics;

/* summation whose lower bound is drawn below the operator as "n=" followed by Left,
   with the upper bound Right above it */

public class eq3SumN extends eq3Sum
{

 public eq3SumN(AnsEd ed) { super(ed); }
 public eq3SumN(AnsEd ed,eqBase left,eqBase right,eqBase expr)
 {
  super(ed,left,right,expr);
 }
 protected boolean isSumN(){ return true;}

 public eqBase getClone()
  { return new eq3SumN(theApplet,Left.GetClone(),Right.GetClone(),Term.GetClone()); }


 protected String EqToStringOperator() { return "\\sumn;"; }


 protected void CalcDrawEq(AnsEd ed,Graphics g,int x,int y)
 {
   Wop=SizeOp(ed).width;Hop=SizeOp(ed).height;
   Left.CalcDrawEquation(ed,g,x,y);
   Right.CalcDrawEquation(ed,g,x,y);
   Term.CalcDrawEquation(ed,g,x,y);

   SetMode(g,Font.PLAIN);
   ksFontDimension dimN=CalcDrawText(ed,g,"n=");
   // The width is the widest of the "n=Left" row, Right and the operator, plus a 6-pixel gap and
   // Term.
   W=MAX(MAX(Left.W+dimN.width,Right.W),Wop)+Term.W+6;

   // If Term is taller than the stacked Left, operator and Right with two 6-pixel gaps, Term sets
   // the baseline. Otherwise the baseline sits two thirds down the operator, so Right.H=10 and
   // Hop=40 give BL=10+6+26=42.
   if(Term.H>Left.H+Hop+Right.H+12)
    {
     BL=Term.BL;
     H=Term.H;
    }
    else
    {
     BL=Right.H+6+2*Hop/3;
     H=Left.H+Hop+Right.H+12;
    }
 }

protected void DrawEq(AnsEd ed,Graphics g,int x,int y,int w,int h)
{
 SetMode(g,Font.PLAIN);
 ksFontDimension dimN=CalcDrawText(ed,g,"n=");

 Xop=x+((Left.W+dimN.width<=Wop&&Right.W<=Wop)?0:(MAX(Left.W+dimN.width,Right.W)-Wop)/2);
 Yop=y+BL-2*Hop/3;
 // "n=" and Left are centred under the operator as one unit. With Wop=30, Left.W=10 and an "n="
 // width of 14, the text starts at Xop+3 and Left at Xop+17, right after it.
 DrawText(g,"n=",Xop+(Wop-Left.W-dimN.width)/2,Yop+Hop+6+dimN.height);
 Left.DrawEquation(ed,g,
                   Xop+(Wop-Left.W+dimN.width)/2,
                   Yop+Hop+6,
                   w,h);
 DrawOperator(ed,g,Xop,Yop);
 Right.DrawEquation(ed,g,
                    Xop+(Wop-Right.W)/2,
                    Yop-6-Right.H,
                    w,h);
 Term.DrawEquation(ed,g,
                   X+MAX(MAX(Left.W+dimN.width,Right.W),Wop)+6,
                   y+BL-Term.BL,
                   w,h);
}

public  boolean isSame(eqBase eq)
        {
          if(eq.isSumN())
            {
              if(Left.isSame(((eq3)eq).Left)
                 && Right.isSame(((eq3)eq).Right)
                 && Term.isSame(((eq3)eq).Term))
                return true;
              else return false;
            }
            else return false;
        };




}
