/*
 * Models the chi-square upper-tail probability P(χ² > threshold with df = n), with the threshold
 * in Indx and the degrees of freedom in Term. CalcDrawEq measures the fixed text pieces once and
 * caches them in fields, then sums them with the children's sizes. DrawEq reads those cached
 * widths to place "P(", a hand-drawn X and "2", a drawn ">" sign, the threshold, the localized
 * "with df=" text, the degrees of freedom and ")". Eval returns one minus the chi-square CDF, or
 * NaN when the degrees of freedom are not a whole number of at least 1.
 */
package fenveNex.ansed;

import fenveNex.stat.Probability;
import fenveNex.tools.Text;

import java.awt.Graphics;
import java.util.Vector;

class eq2Chisq extends eq2Nroot
{

protected int W1;
/**
 * Built from the text looked up under "with", padded as " … df=".
 */
String withdf;

// text metrics, computed once on first layout
int w_P=-1,a_P=-1,h_P=-1,w_2=-1,a_2=-1,w_withdf=-1,w_=-1,w_X=-1;


public eq2Chisq(AnsEd be,eqBase i,eqBase p)
{
super(be,i,p);
withdf=" "+Text.getText().readHashtable("with")+" df=";
}

public eqBase getClone()
{
return(new eq2Chisq(theApplet,Indx.GetClone(),Term.GetClone()));
}

protected String FndrawName()
{
return("\\chisq;");
}

public String EqToLatex()
{
return("\\chisq "+Term.EqToLatex());
}

public String EqToHtml3()
{
// For threshold 3.84 and df 1 this yields "P(&chi<sup>2</sup>&gt;3.84 with df=1)" in English.
return("P(&chi<sup>2</sup>&gt;"+Indx.EqToHtml3()+withdf+Term.EqToHtml3()+")");
}

public String EqToTreeString()
{
return("chisq(" + Indx.EqToTreeString() +"," + Term.EqToTreeString() + ")");
}

public String EqToTree2String(int nbh)
{
return(Spaces(nbh) + "chisq(\n" + Indx.EqToTree2String(nbh+4) + "\n" + Term.EqToTree2String(nbh+4) + "\n" + Spaces(nbh) + ")");
}


public String EqToString(boolean b)
{
int w=AnsEd.rnd.nextInt();
// The threshold segment uses the same shared random marker scheme for its start and end.
return("\\chisq;[[#"+w+";"+Indx.EquationToString(b)+"#"+w+";];["+Term.EquationToString(b)+"]]");
}

public String EqToStringInsert(String t,String bs,boolean b)
{
int w=AnsEd.rnd.nextInt();
return("\\chisq;[[#"+w+";"+Indx.EquationToStringInsert(t,bs,b)+"#"+w+";];["+Term.EquationToStringInsert(t,bs,b)+"]]");
}

// max
int max3(int a,int b,int c)
{
return(Math.max(Math.max(a,b),c));
}

protected void CalcDrawEqOld(AnsEd bv,Graphics g,int gx, int gy)
{

Term.CalcDrawEquation(bv,g,gx,gy);
SubScript(g);
Indx.CalcDrawEquation(bv,g,gx,gy);
SupScript(g);

SetMode(g,1);

ksFontDimension ssz=CalcDrawText(bv,g,"P(X");
ksFontDimension ekz=CalcDrawText(bv,g,")");

W1=ssz.width+2+bv.SIZEOP+Indx.W;
W=Term.W+W1+ekz.width+4+bv.SIZEOP;

BL=Term.BL;
H=Indx.H+BL;

if(FD==null) FD=CalcDrawText(bv,g,"a");

Wop=W;Hop=H;
}

// layout of "P(X^2 > index with df=term)"
protected void CalcDrawEq(AnsEd bv,Graphics g,int gx, int gy)
{

Term.CalcDrawEquation(bv,g,gx,gy);
Indx.CalcDrawEquation(bv,g,gx,gy);
SetMode(g,0);


if(w_P==-1)
{
ksFontDimension ssz=CalcDrawText(bv,g,"P(");
// Each cached width includes 2 px of padding.
w_P=ssz.width+2;
a_P=ssz.ascent;
h_P=ssz.height;
}

if(w_withdf==-1) w_withdf=CalcDrawText(bv,g,withdf).width+2;
if(w_==-1) w_=CalcDrawText(bv,g,")").width+2;
if(w_X==-1) w_X=CalcDrawText(bv,g,"X").width+2;


SubScript(g);

// The "2" is measured between SubScript and SupScript, the same font state DrawEq uses to draw it.
if(a_2==-1)
{
ksFontDimension ekz=CalcDrawText(bv,g,"2");
a_2=ekz.ascent;
w_2=ekz.width+2;
}

SupScript(g);


// Widths are summed in the order DrawEq places the pieces.
W=4+w_P+w_X+w_2+bv.SIZEOP+Indx.W+w_withdf+Term.W+w_;

// The "2" is raised by half the height of "P(", so with h_P 12 and a_2 7 the baseline must be at
// least 13.
BL=max3(h_P/2+a_2,Term.BL,Indx.BL);
// The depth below the baseline is the deepest of "P(", the df and the threshold.
H=BL+max3(h_P-a_P,Term.H-Term.BL,Indx.H-Indx.BL);

if(FD==null) FD=CalcDrawText(bv,g,"a");

Wop=W;Hop=H;
}


protected void DrawEqOld(AnsEd bv,Graphics g,int x, int y,int ex,int ey)
{
Xop=x;Yop=y;

int dswh=bv.SIZEOP;


SetMode(g,0);


ksFontDimension sz=CalcDrawText(bv,g,"P(");
int dshwh=sz.width/2+1;
int sdshwh=sz.width+2;

SetMode(g,1);
g.drawString("P(",x,y+BL);

g.drawLine(x+sdshwh+1,y+BL-sz.ascent*3/4,x+sdshwh+dshwh-1,y+BL);
g.drawLine(x+sdshwh+dshwh,y+BL-sz.ascent*3/4,x+sdshwh,y+BL);
g.drawLine(x+sdshwh,y+BL-sz.ascent*3/4,x+sdshwh-1,y+BL-sz.ascent*3/4+1);
g.drawLine(x+sdshwh+dshwh+1,y+BL-1,x+sdshwh+dshwh,y+BL);

sdshwh+=2;


SubScript(g);
g.drawString("2",x+sdshwh+dshwh,y+BL-sz.height/2);
Indx.DrawEquation(bv,g,x+sdshwh+dshwh,y+BL,ex,ey);
SupScript(g);

g.drawLine(x+W1+bv.SIZEOP,y+BL-dswh-2+dswh/3,x+W1,y+BL-dswh-2);
g.drawLine(x+W1+bv.SIZEOP,y+BL-dswh-2+dswh/3,x+W1,y+BL-dswh-2+2*dswh/3);

Term.DrawEquation(bv,g,x+W1+bv.SIZEOP+2,y,ex,ey);

SetMode(g,1);
g.drawString(")",x+W1+bv.SIZEOP+Term.W+4,y+BL);

}


protected void DrawEq(AnsEd bv,Graphics g,int x, int y,int ex,int ey)
{
Xop=x;Yop=y;

int ww=bv.SIZEOP+3;
int dswh=bv.SIZEOP;

// The 2 px left margin.
x+=2;

SetMode(g,0);
g.drawString("P(",x,y+BL);
g.drawString(withdf,x+w_P+w_X+w_2+ww+Indx.W,y+BL);
g.drawString(")",x+w_P+w_X+w_2+ww+Indx.W+w_withdf+Term.W,y+BL);

// Two crossing strokes with small end hooks draw the X, sized to the ascent of "P(".
g.drawLine(x+w_P+1,y+BL-a_P*3/4,x+w_P+w_X-1,y+BL);
g.drawLine(x+w_P+w_X,y+BL-a_P*3/4,x+w_P,y+BL);
g.drawLine(x+w_P,y+BL-a_P*3/4,x+w_P-1,y+BL-a_P*3/4+1);
g.drawLine(x+w_P+w_X+1,y+BL-1,x+w_P+w_X,y+BL);

SubScript(g);
g.drawString("2",x+w_P+w_X+2,y+BL-h_P/2);
SupScript(g);


// Two strokes meet at a right-hand apex to form the ">" sign, spanning SIZEOP/3 above and below
// that point.
g.drawLine(x+w_P+w_X+w_2+ww-2,y+BL-dswh+dswh/3,x+w_P+w_X+w_2+1,y+BL-dswh);
g.drawLine(x+w_P+w_X+w_2+ww-2,y+BL-dswh+dswh/3,x+w_P+w_X+w_2+1,y+BL-dswh+2*dswh/3);

// The threshold and the df are both placed on the shared baseline BL.
Indx.DrawEquation(bv,g,x+w_P+w_X+w_2+ww,y+BL-Indx.BL,ex,ey);

Term.DrawEquation(bv,g,x+w_P+w_X+w_2+ww+Indx.W+w_withdf,y+BL-Term.BL,ex,ey);

}

public void CreateAtoms(Vector Out) 
{
// The node's own atom 2446 comes first, then those of the children.
Out.addElement(new Integer(2446));
Term.CreateAtoms(Out); // degrees of freedom
Indx.CreateAtoms(Out); // threshold value
}

public int NbOccurencesAtom(int At)
{
int N=0;

if(At==2446) N=1;
return(N+Term.NbOccurencesAtom(At)+Indx.NbOccurencesAtom(At));
}

public eqBase RemoveAtom(int At,int Num)
{
// Num 1 removes this node and keeps only the degrees of freedom, dropping the threshold.
if(At==2446)
 if(Num==1) return(Term);
 else
 {
 Term=Term.RemoveAtom(At,Num-1);
 Indx=Indx.RemoveAtom(At,Num);
 return(this);
 }

Term=Term.RemoveAtom(At,Num);
Indx=Indx.RemoveAtom(At,Num);
return(this);
}


public boolean isSame(eqBase X)
{
if(X instanceof eq2Chisq)
 if(Term.isSame(((eq2Chisq)X).Term)&&Indx.isSame(((eq2Chisq)X).Indx)) return(true);
 else return(false);
else
 return(false);
}



public double Eval(double x,double unitx,boolean Rad)
{
// index is the threshold value, term the degrees of freedom (a whole number >= 1)
double value=Indx.Eval(x,unitx,Rad);
double df=Term.Eval(x,unitx,Rad);
// Values such as 2.5 or 0 give NaN. For threshold 3.84 with df 1, the result is about 0.05.
if(((int)df!=df)||df<1.0)
 return(Double.NaN);
else
 return(1.0-Probability.chisqCDF(value,df));
}


}
