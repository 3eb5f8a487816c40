/*
 * Wraps one inner term in curly braces within an equation tree, adding brace glyphs, a "set" tree
 * label and brace markup around what the term itself produces. CalcDrawEq and CalcDrawEqTree must
 * run first, because they set W, H, BL, HT and XR. DrawEq and DrawEqTree then read those values to
 * place the braces, the label and the child.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eq1Set extends eq1Fndraw
{
public eq1Set(AnsEd Applet) { super(Applet); }
public eq1Set(AnsEd Applet, eqBase Tr) { super(Applet, Tr); }

protected boolean isSet1() { return true; }

public eqBase getClone()
{ return(new eq1Set(theApplet,Term.GetClone()));
}

protected String FndrawName()
{ return("\\set1;");
}

protected void CalcDrawEq(AnsEd Applet,Graphics g,int X,int Y)
{ Term.CalcDrawEquation(Applet,g,X,Y);
  // Each brace takes SIZEOP+4 pixels, so SIZEOP=12 and Term.W=40 give W=40+24+8=72.
  W=Term.W+2*Applet.SIZEOP+8; H=Term.H;
  BL=Term.BL; Wop=W; Hop=H;
}

protected void DrawEq(AnsEd Applet,Graphics g,int X,int Y,int boldLeft,int boldRight)
{ Xop=X; Yop=Y;
  // The left brace is six segments whose middle point reaches in to SIZEOP/4+2 at H/2. The right
  // brace mirrors it back from this.X+W-2, and the term sits SIZEOP+4 in from the left.
  g.drawLine(this.X+3*Applet.SIZEOP/4+2,this.Y,this.X+Applet.SIZEOP/2+2,this.Y+Applet.SIZEOP/4);
  g.drawLine(this.X+Applet.SIZEOP/2+2,this.Y+Applet.SIZEOP/4,this.X+Applet.SIZEOP/2+2,this.Y+H/2-Applet.SIZEOP/4);
  g.drawLine(this.X+Applet.SIZEOP/2+2,this.Y+H/2-Applet.SIZEOP/4,this.X+Applet.SIZEOP/4+2,this.Y+H/2);
  g.drawLine(this.X+Applet.SIZEOP/4+2,this.Y+H/2,this.X+Applet.SIZEOP/2+2,this.Y+H/2+Applet.SIZEOP/4);
  g.drawLine(this.X+Applet.SIZEOP/2+2,this.Y+H/2+Applet.SIZEOP/4,this.X+Applet.SIZEOP/2+2,this.Y+H-Applet.SIZEOP/4);
  g.drawLine(this.X+Applet.SIZEOP/2+2,this.Y+H-Applet.SIZEOP/4,this.X+3*Applet.SIZEOP/4+2,this.Y+H);
  Term.DrawEquation(Applet,g,X+Applet.SIZEOP+4,Y,boldLeft,boldRight);
  g.drawLine(this.X+W-2-3*Applet.SIZEOP/4,this.Y,this.X+W-2-Applet.SIZEOP/2,this.Y+Applet.SIZEOP/4);
  g.drawLine(this.X+W-2-Applet.SIZEOP/2,this.Y+Applet.SIZEOP/4,this.X+W-2-Applet.SIZEOP/2,this.Y+H/2-Applet.SIZEOP/4);
  g.drawLine(this.X+W-2-Applet.SIZEOP/2,this.Y+H/2-Applet.SIZEOP/4,this.X+W-2-Applet.SIZEOP/4,this.Y+H/2);
  g.drawLine(this.X+W-2-Applet.SIZEOP/4,this.Y+H/2,this.X+W-2-Applet.SIZEOP/2,this.Y+H/2+Applet.SIZEOP/4);
  g.drawLine(this.X+W-2-Applet.SIZEOP/2,this.Y+H/2+Applet.SIZEOP/4,this.X+W-2-Applet.SIZEOP/2,this.Y+H-Applet.SIZEOP/4);
  g.drawLine(this.X+W-2-Applet.SIZEOP/2,this.Y+H-Applet.SIZEOP/4,this.X+W-2-3*Applet.SIZEOP/4,this.Y+H);
}

protected void CalcDrawEqTree(AnsEd Applet,Graphics g)
{ Term.CalcDrawEquationTree(Applet,g);
  // Adds a 2*SIZEOP label row and a 20-pixel connector above the child's tree height.
  WT=Term.WT; HT=2*Applet.SIZEOP+20+Term.HT; XR=Term.XR;
}

protected void DrawEqTree(AnsEd Applet,Graphics g,int X,int Y)
{ g.drawString("set",X+this.XR-Applet.SIZEOP,Y+Applet.SIZEOP);
  g.drawLine(X+XR,Y+2*Applet.SIZEOP,X+XR,Y+2*Applet.SIZEOP+20);
  Term.DrawEquationTree(Applet,g,X,Y+2*Applet.SIZEOP+20);
}

public String EqToTreeString()
{ return("set1("+Term.EqToTreeString()+")"); }
public String EqToTree2String(int nbSpaces)
{ return(Spaces(nbSpaces)+"set1(\n"+Term.EqToTree2String(nbSpaces+4)+"\n"+Spaces(nbSpaces)+")");
}

public String EqToLatex()
{ if (Term.is0()) return("\\{ "+Term.EqToLatex()+"\\} ");
  else return("\\left\\{ "+Term.EqToLatex()+"\\right\\} ");
}
public String EqToHtml3()
{ if (Term.is0()) return("\\{"+Term.EqToHtml3()+"\\}");
  else if(theApplet.noHtmlBox) return("\\{"+Term.EqToHtml3()+"\\}");
  else return("<box>\\{<left>"+Term.EqToHtml3()+"<right>\\}</box>");
}

public void CreateAtoms(Vector Vat)
{ Vat.addElement(new Integer(123)); Vat.addElement(new Integer(125)); // '{' and '}'
  Term.CreateAtoms(Vat);
}
public int NbOccurencesAtom(int Num)
{ int Temp=0; if (Num==2332) Temp=2; return(Temp+Term.NbOccurencesAtom(Num));
}
public eqBase RemoveAtom(int Num,int Ord)
{ if (Num==2332)
  { if (Ord<=2) return(Term); else { Term=Term.RemoveAtom(Num,Ord-2); return(this); }
  }
  Term=Term.RemoveAtom(Num,Ord); return(this);
}

public boolean isSame(eqBase eq2)
{ if (eq2.isSet1()) return(Term.isSame(((eq1)eq2).Term));
  return(false);
}

public int PriorityNumber() { return(9); }
public boolean hasPriorityOn(eqBase Tg)
{ if (Tg.PriorityNumber()<PriorityNumber()) return(false);
  if (Tg.PriorityNumber()>PriorityNumber()) return(true);
  if (((eq1Set)Tg).Term.hasPriorityOn(Term)) return(false); else return(true);
}
public eqBase NormeEq(boolean OptGoal)
{ return(new eq1Set(theApplet,Term.NormeEq(OptGoal)));
}
public boolean hasSetNotation()
{ return(true);
}
}
