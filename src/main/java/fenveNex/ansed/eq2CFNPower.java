/*
 * Models a named function raised to a power and applied to an argument, such as sin²x, with the
 * name in theText, the power in Indx and the argument in Term. The node writes itself out as
 * LaTeX, HTML, tree text, proof text and the editor's own bracketed string format. CalcDrawEq
 * measures the name, index and argument and sets W, BL and H, which DrawEq then uses to place the
 * parts. ChangeTree reshapes the parse tree so the function covers only the nearest operand. Eval,
 * atom counting and ordering all dispatch on the function name.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eq2CFNPower extends eq2Logn
{
/**
 * The function name. Eval, NbOccurencesAtom, RemoveAtom and hasPriorityOn all compare it against
 * fixed names.
 */
protected String theText="";
/**
 * Sets how high the index sits, as a fraction of the name's ascent: the bottom of the index is
 * drawn this far above the baseline.
 */
protected double IdxPos=0.5;

public eq2CFNPower(AnsEd be,String fn,eqBase i,eqBase p)
{
// The index, the argument and the node itself are all flagged needsBrackets.
super(be,i,p);
theText=fn;
Indx.needsBrackets=true;
Term.needsBrackets=true;
needsBrackets=true;
}

protected boolean isClassics()
{
return(true);
}


public eqBase getClone()
{
return(new eq2CFNPower(theApplet,theText,Indx.GetClone(),Term.GetClone()));
}

protected String FndrawName()
{
return("\\classicn_"+theText+";");
}

public String EqToLatex()
{
// For name "sin", index 2 and argument x this gives "\sin^{2} x".
return("\\"+theText+"^{"+Indx.EqToLatex()+"} "+Term.EqToLatex());
}

public String EqToHtml3()
{
return("&"+theText+"<sup>"+Indx.EqToHtml3()+"</sup>"+Term.EqToHtml3());
}

public String EqToTreeString()
{
return("classicn_"+theText+"("+Indx.EqToTreeString()+","+Term.EqToTreeString()+")");
}

public String EqToTree2String(int nbh)
{
return(Spaces(nbh) + "classicn_" + theText + "(\n" + Indx.EqToTree2String(nbh+4) + "\n" + Term.EqToTree2String(nbh+4) + "\n" + Spaces(nbh) + ")");
}

/**
 * Binds the function to the left operand only: if the argument is a binary node other than a
 * division or product, or is a product whose right side is a classic function or parenthesis, the
 * tree is rotated so that sin^2 (a+b) parsed flat becomes (sin^2 a)+b, with the binary node as the
 * new root.
 */
public eqBase ChangeTree()
{
Indx=Indx.ChangeTree();
Term=Term.ChangeTree();
if( (Term.is2()&&!Term.isDiv()&&!Term.isMul())||(Term.isMul()&&(((eq2)Term).Right.isClassic()||((eq2)Term).Right.isPar())) )
 {
  eq2 t2=(eq2)Term;
  // The old binary node's bracket flag moves to its left operand, which is now this node's
  // argument, and the binary node, now the root, loses its own flag.
  boolean brt2=t2.needsBrackets;
  Term=t2.Left;
  Term.needsBrackets=brt2;
  t2.Left=this;
  t2.needsBrackets=false;
  return(t2);
 }
return(this);
}

public String EqToString(boolean b)
{
// The index segment is opened and closed by the same random marker "#w;", so its end can be
// matched against its start even when nested nodes add markers of their own.
int w=AnsEd.rnd.nextInt();
return("\\classicn_"+theText+";[[#"+w+";"+Indx.EquationToString(b)+"#"+w+";];["+Term.EquationToString(b)+"]]");
}

public String EqToStringInsert(String t,String bs,boolean b)
{
 // While the caret is on this node and a drag or new drag-selection is in progress, the whole node
 // is replaced by bs.
 if( (theApplet.theCaret==this)&&( (theApplet.isNewSelection&&theApplet.newCarDrag)||theApplet.Drag ) )
  return(bs);

int w=AnsEd.rnd.nextInt();
return("\\classicn_"+theText+";[[#"+w+";"+Indx.EquationToStringInsert(t,bs,b)+"#"+w+";];["+Term.EquationToStringInsert(t,bs,b)+"]]");
}


protected void CalcDrawEq(AnsEd bv,Graphics g,int gx, int gy)
{

Term.CalcDrawEquation(bv,g,gx,gy);
SubScript(g);
Indx.CalcDrawEquation(bv,g,gx,gy);
SupScript(g);
SetMode(g,0);

ksFontDimension ssz=CalcDrawText(bv,g,theText.toString());

// Width is the name, a 4 px gap, the index and the argument side by side.
W=ssz.width+4+Indx.W+Term.W;
// With a name ascent of 10 and an index 6 high, the index reaches 10*0.5+6 = 11 above the
// baseline, so BL is 11 unless the argument's baseline is deeper.
BL=eqBase.MAX3(ssz.ascent,(int)(ssz.ascent*(1.0-IdxPos)+Indx.H),Term.BL);
H=eqBase.MAX3(ssz.height,(int)(ssz.descent+ssz.ascent*IdxPos+Indx.H),Term.H);

Wop=W;Hop=H;
}

protected void DrawEq(AnsEd bv,Graphics g,int x,int y,int ex,int ey)
{
Xop=x;Yop=y;

SetMode(g,0);

DrawText(g,theText.toString(),x,y+BL);
ksFontDimension ssz=CalcDrawText(bv,g,theText.toString());
// The argument is right-aligned, ending 3 px before the right edge.
Term.DrawEquation(bv,g,x+W-Term.W-3,Y+BL-Term.BL,ex,ey);
SubScript(g);
// The index starts 1 px after the name, and its bottom sits IdxPos of the name's ascent above the
// baseline.
Indx.DrawEquation(bv,g,x+ssz.width+1,(int)(Y+BL-ssz.ascent*IdxPos-Indx.H),ex,ey);
SupScript(g);

}

public void CreateAtoms(Vector Out)
{
Term.CreateAtoms(Out);
Indx.CreateAtoms(Out);
}

public int NbOccurencesAtom(int At)
{
int N=0;

// Codes 2391 to 2396 match sin, cos, tan, csc, sec and cot; a match counts this node once, on top
// of any occurrences in the children.
if(At==2391&&theText.equals("sin")) N=1;
if(At==2392&&theText.equals("cos")) N=1;
if(At==2393&&theText.equals("tan")) N=1;
if(At==2394&&theText.equals("csc")) N=1;
if(At==2395&&theText.equals("sec")) N=1;
if(At==2396&&theText.equals("cot")) N=1;

return(N+Term.NbOccurencesAtom(At)+Indx.NbOccurencesAtom(At));
}

public eqBase RemoveAtom(int At,int Num)
{
// For a matching function, Num 1 means this node itself: it is replaced by its argument, and the
// name and index are dropped. Otherwise the argument is searched with Num reduced by one.
if(At==2391&&theText.equals("sin"))
 if(Num==1) return(Term);
 else
 {
 Term=Term.RemoveAtom(At,Num-1);
 Indx=Indx.RemoveAtom(At,Num);
 return(this);
 }
if(At==2392&&theText.equals("cos"))
 if(Num==1) return(Term);
 else
 {
 Term=Term.RemoveAtom(At,Num-1);
 Indx=Indx.RemoveAtom(At,Num);
 return(this);
 }
if(At==2393&&theText.equals("tan"))
 if(Num==1) return(Term);
 else
 {
 Term=Term.RemoveAtom(At,Num-1);
 Indx=Indx.RemoveAtom(At,Num);
 return(this);
 }
if(At==2394&&theText.equals("csc"))
 if(Num==1) return(Term);
 else
 {
 Term=Term.RemoveAtom(At,Num-1);
 Indx=Indx.RemoveAtom(At,Num);
 return(this);
 }
if(At==2395&&theText.equals("sec"))
 if(Num==1) return(Term);
 else
 {
 Term=Term.RemoveAtom(At,Num-1);
 Indx=Indx.RemoveAtom(At,Num);
 return(this);
 }
if(At==2396&&theText.equals("cot"))
 if(Num==1) return(Term);
 else
 {
 Term=Term.RemoveAtom(At,Num-1);
 Indx=Indx.RemoveAtom(At,Num);
 return(this);
 }


// A code that does not match the function is passed unchanged to both children.
Term=Term.RemoveAtom(At,Num);
Indx=Indx.RemoveAtom(At,Num);

return(this);
}



public boolean isSame(eqBase X)
{
if(X instanceof eq2CFNPower) 
 {
 if(theText.toString().equals(((eq2CFNPower)X).theText.toString())&&Term.isSame(((eq2CFNPower)X).Term)&&Indx.isSame(((eq2CFNPower)X).Indx)) return(true);
 else return(false);
 }
else
 return(false);
}

public double Eval(double x,double unitx,boolean Rad)
{
// The trig functions take the argument times unitx, and the inverse functions divide their angle
// by unitx. Any name not listed gives 0.0. For "ln" with argument e and index 2 the result is 1^2
// = 1.
if(theText.equals("ln")) return(Math.pow(Math.log( Term.Eval(x,unitx,Rad) ), Indx.Eval(x,unitx,Rad) ));
if(theText.equals("log")) return(Math.pow(Math.log(Term.Eval(x,unitx,Rad))/Math.log(10.0),Indx.Eval(x,unitx,Rad)));
if(theText.equals("sin")) return(Math.pow(Math.sin(unitx*Term.Eval(x,unitx,Rad)),Indx.Eval(x,unitx,Rad)));
if(theText.equals("cos")) return(Math.pow(Math.cos(unitx*Term.Eval(x,unitx,Rad)),Indx.Eval(x,unitx,Rad)));
if(theText.equals("tan")) return(Math.pow(Math.tan(unitx*Term.Eval(x,unitx,Rad)),Indx.Eval(x,unitx,Rad)));
if(theText.equals("csc")) return(Math.pow(1.0/Math.sin(unitx*Term.Eval(x,unitx,Rad)),Indx.Eval(x,unitx,Rad)));
if(theText.equals("sec")) return(Math.pow(1.0/Math.cos(unitx*Term.Eval(x,unitx,Rad)),Indx.Eval(x,unitx,Rad)));
if(theText.equals("cot")) return(Math.pow(1.0/Math.tan(unitx*Term.Eval(x,unitx,Rad)),Indx.Eval(x,unitx,Rad)));
if(theText.equals("arctan")) return(Math.pow(Math.atan(Term.Eval(x,unitx,Rad))/unitx,Indx.Eval(x,unitx,Rad)));
if(theText.equals("arccos")) return(Math.pow(Math.acos(Term.Eval(x,unitx,Rad))/unitx,Indx.Eval(x,unitx,Rad)));
if(theText.equals("arcsin")) return(Math.pow(Math.asin(Term.Eval(x,unitx,Rad))/unitx,Indx.Eval(x,unitx,Rad)));
if(theText.equals("arccot")) return(Math.pow(Math.atan(1.0/Term.Eval(x,unitx,Rad))/unitx,Indx.Eval(x,unitx,Rad)));
return(0.0);
}

public int PriorityNumber()
{
return(16);
}

public boolean hasPriorityOn(eqBase x)
{
  // A lower priority number on x means this node does not come first, and a higher one means it
  // does.
  if(x.PriorityNumber()<PriorityNumber())
  return(false);
  else
   if(x.PriorityNumber()>PriorityNumber())
   return(true);
   else
   {
    // Equal priority is assumed to mean x is also an eq2CFNPower, or the cast fails. Ties are
    // broken by index, then by name in string order, then by argument. For this=sin and x=cos,
    // "cos" sorts first, so the result is false.
    if(((eq2CFNPower)x).Indx.isSame(Indx))
    {
    if(((eq2CFNPower)x).theText.toString().equals(theText.toString()))
    {
     if(((eq2CFNPower)x).Term.hasPriorityOn(Term))
      return(false);
     else
      return(true);
    }
    else
     {
     String mys=theText.toString();
     if(((eq2CFNPower)x).theText.toString().compareTo(mys)<0)
      return(false);
     else
      return(true);
     }
    } 
    else
    {
     if(((eq2CFNPower)x).Indx.hasPriorityOn(Indx))
      return(false);
     else
      return(true);
    }
   }
}



public eqBase NormeEq(boolean bo)
{
// normalized as the plain function raised to the index
return( new eq5Index(theApplet, new eq1ClassicFnName(theApplet, theText, Term.GetClone()), null, null, Indx.GetClone(), null).NormeEq(bo) );
}

public String toProofString()
{
// For sin, argument x and index 2 this gives "((sin(x))^(2))".
return("(("+theText+"("+Term.toProofString()+"))^("+Indx.toProofString()+"))");
}

}
