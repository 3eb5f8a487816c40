/*
 * Represents a square root over one inner term. It draws a radical sign, evaluates in real or
 * complex numbers, writes LaTeX, HTML3 and tree text, and simplifies roots of even powers.
 * CalcDrawEq sets W, H and BL before DrawEq reads them. Both methods pick one of two glyph
 * geometries through the same Pack.removeFix check, so widths and drawn offsets stay in step.
 */
package fenveNex.ansed;

import fenveNex.Pack;

import java.awt.Graphics;
import java.util.Vector;

class eq1Sqrt extends eq1Fndraw
{
public eq1Sqrt(AnsEd Applet) { super(Applet); }
public eq1Sqrt(AnsEd Applet, eqBase Tr) { super(Applet,Tr); needsBrackets=true; }

protected boolean isSqrt() { return true; }

public eqBase getClone()
{ return(new eq1Sqrt(theApplet,Term.GetClone()));
}

public String EqToLatex()
{ return("\\sqrt{"+Term.EqToLatex()+"}");
}
public String EqToHtml3()
{ return("<sqrt>"+Term.EqToHtml3()+"</sqrt>");
}

public String EqToTreeString()
{ return("sqrt("+Term.EqToTreeString()+")"); }
public String EqToTree2String(int nbSpaces)
{ return(Spaces(nbSpaces)+"sqrt(\n"+Term.EqToTree2String(nbSpaces+4)+"\n"+Spaces(nbSpaces)+")");
}

protected String FndrawName()
{ return("\\sqrt;");
}

public double Eval(double dX,double dY,boolean OptSinDeg)
{ return(Math.sqrt(Term.Eval(dX,dY,OptSinDeg)));
}

public boolean isComplex()
{ return(Term.isComplex());
}
public eqError toComplex()
{ eqError temp=Term.toComplex(); if (temp.isError()) return(temp);
  eqComplex Tc=(eqComplex)temp;
  // For x+yi with y nonzero, a=sqrt((-x+|z|)/2) is positive, so dividing y by 2a is defined. For
  // example, -3+4i gives |z|=5 and a=2, so the real part is 1 and the root is 1+2i.
  if (Tc.I!=0) // x+yi=(b+ai)^2 -> x=b^2-a^2, y=2ab
  { double a=Math.sqrt((-Tc.Nb+Math.sqrt(Tc.Nb*Tc.Nb+Tc.I*Tc.I))/2);
    return(new eqComplex(theApplet,Tc.I/2/a,a));
  }
  // For real input, a non-negative value gives a real root and a negative one gives a purely
  // imaginary root, so -9 gives 3i.
  if (Tc.Nb>=0) return(new eqComplex(theApplet,Math.sqrt(Tc.Nb),0));
  return(new eqComplex(theApplet,0,Math.sqrt(-Tc.Nb)));
}
public eqBase EvalExpr(double dX,double dY)
{ if (Term.isComplex()) return(toComplex().toExpr().ChangeTree());
  else return(super.EvalExpr(dX,dY));
}

public eqBase FindCaretClick(int X,int Y)
{ PosCaret=-1; if (Term.isPointInRect(X,Y)) return(Term.FindCaretClick(X,Y));
  if (X<=Term.X) { PosCaret=-1; return(Term.GetLeftEndPar()); }
  if (X>=this.X+W-theApplet.SIZEOP/2-2) { PosCaret=-1; return(this.GetRightEndPar()); }
  if (X>=Term.X+Term.W) { PosCaret=-1; return(Term.GetRightEndPar()); }
  PosCaret=0; return(this);
}

protected void CalcDrawEq(AnsEd Applet,Graphics g,int X,int Y)
{ Term.CalcDrawEquation(Applet,g,X,Y);
  // With SIZEOP=12 and Term.W=40 the width is 72 under the first geometry and 86 under the second.
  if (Pack.removeFix("fix0083"))
    W=Term.W+2*Applet.SIZEOP+2+Applet.SIZEOP/2;
  else
    W=Term.W+3*Applet.SIZEOP+4+Applet.SIZEOP/2;
  // The extra SIZEOP of height and baseline leaves room for the bar drawn at Y+SIZEOP/2 above the
  // term.
  H=Term.H+Applet.SIZEOP; BL=Term.BL+Applet.SIZEOP;
  if (FD==null) FD=this.CalcDrawText(Applet,g,"a");
  Wop=W; Hop=H;
}

protected void DrawEq(AnsEd Applet,Graphics g,int X,int Y,int boldLeft,int boldRight)
{ Xop=X-1; Yop=Y;
  if (Pack.removeFix("fix0083"))
  { g.drawLine(this.X+2,this.Y+2*H/3,this.X+Applet.SIZEOP/2,this.Y+H);
    g.drawLine(this.X+Applet.SIZEOP/2,this.Y+H,this.X+Applet.SIZEOP,this.Y+Applet.SIZEOP/2);
    g.drawLine(this.X+Applet.SIZEOP,this.Y+Applet.SIZEOP/2,this.X+W-Applet.SIZEOP/2-2,this.Y+Applet.SIZEOP/2);
    Term.DrawEquation(Applet,g,X+3*Applet.SIZEOP/2,Y+Applet.SIZEOP,boldLeft,boldRight);
  }
  else
  { g.drawLine(this.X+2,this.Y+2*H/3,this.X+Applet.SIZEOP,this.Y+H);
    g.drawLine(this.X+Applet.SIZEOP,this.Y+H,this.X+Applet.SIZEOP*5/2,this.Y+Applet.SIZEOP/2);
    g.drawLine(this.X+Applet.SIZEOP*5/2,this.Y+Applet.SIZEOP/2,this.X+W-Applet.SIZEOP/2-2,this.Y+Applet.SIZEOP/2);
    Term.DrawEquation(Applet,g,X+3*Applet.SIZEOP-1,Y+Applet.SIZEOP,boldLeft,boldRight);
  }
}

protected void CalcDrawEqTree(AnsEd Applet,Graphics g)
{ Term.CalcDrawEquationTree(Applet,g);
  WT=Term.WT; HT=2*Applet.SIZEOP+20+Term.HT; XR=Term.XR;
}

protected void DrawEqTree(AnsEd Applet,Graphics g,int X,int Y)
{ g.drawLine(X+XR-Applet.SIZEOP/2,Y+Applet.SIZEOP/2+2*Applet.SIZEOP/3,X+XR-Applet.SIZEOP/4,Y+3*Applet.SIZEOP/2);
  g.drawLine(X+XR-Applet.SIZEOP/4,Y+3*Applet.SIZEOP/2,X+XR,Y+Applet.SIZEOP/2);
  g.drawLine(X+XR,Y+Applet.SIZEOP/2,X+XR+Applet.SIZEOP/2,Y+Applet.SIZEOP/2);
  g.drawLine(X+XR,Y+2*Applet.SIZEOP,X+XR,Y+2*Applet.SIZEOP+20);
  Term.DrawEquationTree(Applet,g,X,Y+2*Applet.SIZEOP+20);
}

public void CreateAtoms(Vector Vat)
{ Vat.addElement(new Integer(2202));
  Term.CreateAtoms(Vat);
}
public int NbOccurencesAtom(int Num)
{ int Temp=0; if (Num==2202) Temp=1; return(Temp+Term.NbOccurencesAtom(Num));
}
public eqBase RemoveAtom(int Num,int Ord)
{ if (Num==2202)
  { if (Ord==1) return(Term); else { Term=Term.RemoveAtom(Num,Ord-1); return(this); }
  }
  Term=Term.RemoveAtom(Num,Ord); return(this);
}

public boolean isSame(eqBase eq2)
{ if (eq2.isSqrt()) return(Term.isSame(((eq1)eq2).Term));
  return(false);
}

public int PriorityNumber() { return(10); }
public boolean hasPriorityOn(eqBase Tg)
{ if (Tg.PriorityNumber()<PriorityNumber()) return(false);
  if (Tg.PriorityNumber()>PriorityNumber()) return(true);
  if (((eq1Sqrt)Tg).Term.hasPriorityOn(Term)) return(false); else return(true);
}
public eqBase NormeEq(boolean OptGoal)
{ eqBase Res=Term.NormeEq(OptGoal);
  if (Res.isIndex5()) // sqrt of an even power: halve the exponent
  { eq5Index T5=(eq5Index)Res;
    // Only a power carrying just the right-upper index, with an even integer exponent, simplifies:
    // exponent 2 leaves the base and exponent 6 becomes 3.
    if (T5.LeftUp==null && T5.LeftDown==null && T5.RightDown==null &&
        T5.Term!=null && T5.RightUp!=null && T5.RightUp.isInteger() && T5.RightUp.Eval(0,1,true)%2==0)
    { if (T5.RightUp.Eval(0,1,true)==2) return(T5.Term);
      else return(new eq5Index(theApplet,T5.Term,null,null,new eq0Number(theApplet,T5.RightUp.Eval(0,1,true)/2),null));
    }
  }
  return(new eq1Sqrt(theApplet,Res));
}

public int getIgnoreFurtherDecimalMin()
{ if (Term!=null) return(Term.getIgnoreFurtherDecimal()/2); else return(0);
}
public int getIgnoreFurtherDecimalMax()
{ if (Term!=null) return(Term.getIgnoreFurtherDecimalMax()/2); else return(0);
}
public int getIgnoreFurtherDecimal() { return(getIgnoreFurtherDecimalMin()); }

public boolean rootIsSimplest()
{ if (!Pack.removeFix("fix00429"))
  { if (Term!=null && Term.canCancelRoot(2)) return(false);
  }
  else if (Term!=null && Term.isNb() && ((eq0Number)Term).isInteger())
  { int nb=Math.abs((int)Term.Eval(0,0,false));
    if (nb==1 || nb==0) return(false);
    for (int i=2;i<=Math.sqrt(nb);i++) if (nb%i==0 && nb%(i*i)==0) return(false);
    return(true);
  }
  return(true);
}
public boolean evenRootHasNeg(boolean OptSin)
{ if (Term!=null && Term.evenRootHasNeg(true)) return(true); else return(false);
}
public boolean hasRootFraction()
{ if (Term!=null && Term.getFractionNum()>0) return(true); else return(false);
}
public boolean negInEvenRoot()
{ if (super.negInEvenRoot()) return(true);
  // A variable-free term that evaluates below zero at (0,1) also counts.
  if (Term!=null && !Term.hasVar() && Term.canEval() && Term.Eval(0,1,true)<0) return(true);
  return(false);
}
public boolean hasRoot() { return(true); }
public boolean hasAddSub() { return(false); }
}
