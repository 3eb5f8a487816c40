/*
 * Represents a permutation-count node: Indx is the total n and Term is the number chosen p, and it
 * is drawn as a subscript n, a letter P and a subscript p. It provides the same serialization,
 * layout, drawing, caret, atom and comparison methods as other two-child nodes. ChangeTree also
 * rotates the tree so that a plain binary operation next to the operator is split up and does not
 * end up inside it. CalcDrawEq sets W, H and BL, and DrawEq uses them, so it must run first.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eq2Permutation extends eq2Logn
{
public eq2Permutation(AnsEd apl, eqBase indx, eqBase term)
	{
	super(apl,indx,term);
	}
public eqBase getClone()
	{
	return new eq2Permutation(theApplet,Indx.GetClone(),Term.GetClone());
	}
protected String FndrawName()
	{
	return "\\permutation;";
	}
public String EqToLatex()
	{
	return "\\permutation{"+Indx.EqToLatex()+"}{"+Term.EqToLatex()+"}";
	}
public String EqToHtml3()
	{
	return "<sub>"+Indx.EqToHtml3()+"</sub>P<sub>"+Term.EqToHtml3()+"</sub>";
	}
public String EqToTreeString() 
	{
	return "permutation("+Indx.EqToTreeString()+","+Term.EqToTreeString()+")";
	}
public String EqToTree2String(int level)
    {
    return Spaces(level)+"permutation(\n"+Indx.EqToTree2String(level+4)+"\n"+Term.EqToTree2String(level+4)+"\n"+Spaces(level)+")";  
    }    
/**
 * Children are restructured first. If the index is a binary node that isDiv and isMul both reject,
 * its right operand becomes the new index and this node becomes that binary's right child. The
 * same is done with the radicand's left operand. The binary's needsBrackets flag moves to the
 * operand taking its place, and the rotation repeats through n2.ChangeTree.
 */
public eqBase ChangeTree()
	{
	Indx=Indx.ChangeTree();
	Term=Term.ChangeTree();
    if(!Indx.is2() || Indx.isDiv() || Indx.isMul())
	  {
      if(Term.is2() && !Term.isDiv() && !Term.isMul())
		{
        eq2 n2 = (eq2) Term;
		boolean parent = n2.needsBrackets;
	    Term = n2.Left;
		Term.needsBrackets=parent;
	    n2.Left = this;
		n2.needsBrackets=false;
	    return n2.ChangeTree();
        }
      return this;
      }
	eq2 n2 = (eq2) Indx;
	boolean parent = n2.needsBrackets;
	Indx = n2.Right;
	Indx.needsBrackets=parent;
	n2.Right = this;
	n2.needsBrackets=false;
	return n2.ChangeTree();
	}
public String EqToString(boolean Textin)
	{
	int rndnbr=AnsEd.rnd.nextInt();
	return "\\permutation;[[#"+rndnbr+";"+Indx.EquationToString(Textin)+"#"+rndnbr+";];["+Term.EquationToString(Textin)+"]]";
	}
public String EqToStringInsert(String varname, String varcont,boolean Textin)
	{
	int rndnbr=AnsEd.rnd.nextInt();
	return "\\permutation;[[#"+rndnbr+";"+Indx.EquationToStringInsert(varname,varcont,Textin)+"#"+rndnbr+";];["+Term.EquationToStringInsert(varname,varcont,Textin)+"]]";
	}
/**
 * Hits inside a child are passed to it; otherwise a click right of the index's left edge goes to
 * the right child at its baseline, and any other click goes to the index.
 */
public eqBase FindCaretClick(int x, int y)
	{
	PosCaret=-1;
    if(Term.isPointInRect(x,y)) return Term.FindCaretClick(x,y);
    if(Indx.isPointInRect(x,y)) return Indx.FindCaretClick(x,y);
    if(x>Indx.X) return Term.FindCaretClick(x,Term.BL);
    return Indx.FindCaretClick(x,Indx.BL);
	}
/**
 * The descent of P (height minus ascent) lowers both children so their baselines sit on P's
 * descent line. BL is the tallest of P's ascent and each child's baseline raised by that descent,
 * and H adds the descent and the deeper child's depth below its baseline.
 */
protected void CalcDrawEq(AnsEd Apl, Graphics g, int X, int Y)
	{
	SubScript(g);
	Term.CalcDrawEquation(Apl, g,X,Y);
	Indx.CalcDrawEquation(Apl, g,X,Y);
	SupScript(g);
	SetMode(g,0);
	ksFontDimension fd=CalcDrawText(Apl,g,"P");
	W=fd.width+4+Indx.W +Term.W;
	BL=MAX3(fd.ascent,Indx.BL-(fd.height-fd.ascent),Term.BL-(fd.height-fd.ascent));
	H=BL+(fd.height-fd.ascent)+MAX(Indx.H-Indx.BL, Term.H-Term.BL);
	Hop=H;
	Wop=W;
	}
protected void DrawEq(AnsEd Apl, Graphics g, int X, int Y,int mX, int mY)
	{
	this.Xop=X;
	this.Yop=Y;
	SetMode(g,0);
	ksFontDimension fd=CalcDrawText(Apl,g,"P");
	// P sits 2 pixels right of the index, and the right child is right-aligned to W, which leaves
	// 2 pixels beside it.
	DrawText(g,"P",X+2+Indx.W,Y+BL);
	SubScript(g);
	Indx.DrawEquation(Apl, g,X,Y+BL+(fd.height-fd.ascent)-Indx.BL,mX,mY);
	Term.DrawEquation(Apl, g,X+W-Term.W,Y+BL+(fd.height-fd.ascent)-Term.BL,mX,mY);
	SupScript(g);
	}
public void CreateAtoms(Vector Vatoms)
	{
	Vatoms.addElement(new Integer(2573));
	Term.CreateAtoms(Vatoms);
	Indx.CreateAtoms(Vatoms);
	}

public int NbOccurencesAtom(int atom)
	{
	int nb=0;
	if(atom == 2573) nb=1;
	return nb + Term.NbOccurencesAtom(atom)+ Indx.NbOccurencesAtom(atom); 
	}
/**
 * Removing the first occurrence of this node's code returns the right child alone and drops the
 * index.
 */
public eqBase RemoveAtom(int atom,int occur)
	{
	if(atom == 2573)
		{
		if(occur==1) return Term;
		else 
			{
			Term=Term.RemoveAtom(atom,occur-1);
			Indx=Indx.RemoveAtom(atom,occur);
			return this;
			}
		}
	Term=Term.RemoveAtom(atom,occur);
	Indx=Indx.RemoveAtom(atom,occur);
	return this;
	}
public  boolean isSame(eqBase eqb)
	{
	if(eqb instanceof eq2Permutation)
		{
		if(!Term.isSame(((eq2Permutation)eqb).Term)) return false;
		if(!Indx.isSame(((eq2Permutation)eqb).Indx)) return false;
		return true;
		}
	return false;
	}	
/**
 * The caret moves left through after node, right child, index and before node, in that order;
 * GoRight reverses the same order.
 */
protected eqBase GoLeft(eqBase eqb)
	{
	if(PosCaret == 1)
		{
		PosCaret=-1;
		return Term.GetRightEndPar();
		}
	if(Indx.HasSubEquation(eqb))
		{
		if(!Indx.CanGoLeftPar(eqb)) 
			{
			PosCaret=0;
			return this;
			}
		return Indx.GoLeftPar(eqb);
		}
	if(!Term.CanGoLeftPar(eqb)) 
		{
		return Indx.GetRightEndPar();
		}
	return Term.GoLeftPar(eqb);
	}
protected boolean CanGoRight(eqBase eqb)	
	{
	if(PosCaret==1) return false;
	return true;
	}
protected eqBase GoRight(eqBase eqb)
	{
	if(PosCaret==0)
		{
		PosCaret=-1;
		return Indx.GetLeftEndPar();
		}	
	if(Indx.HasSubEquation(eqb))
		{
		if(!Indx.CanGoRightPar(eqb)) return Term.GetLeftEndPar();
		return Indx.GoRightPar(eqb);
		}
	if(!Term.CanGoRightPar(eqb)) 
		{
		PosCaret=1;
		return this;
		}
	return Term.GoRightPar(eqb);
	}
protected eqBase GetRightEnd()
	{
	PosCaret=1;
	return this;
	}
/**
 * Both operands are truncated to int; a negative value or p > n gives 0 and p = 0 gives 1.
 * Otherwise the result is the product (n-p+1)·…·n, so n = 5 and p = 2 multiply 4·5 = 20, and
 * rounding strips any floating error.
 */
public double Eval(double x_value, double y_value, boolean isDeg)
    {
    int n=(int)Indx.Eval(x_value,y_value,isDeg);
    int p=(int)Term.Eval(x_value,y_value,isDeg);
    if(p > n || n < 0 || p < 0) return 0;
    if(p==0) return 1;
    double res=1.0;
    for(long i=(n-p+1);i<=n;i++)
        res=res*i;
    return Math.floor(res+0.5);
    }    
public int PriorityNumber() { return 12; }

/**
 * Ties on the priority number are settled by comparing the index first, then the right child when
 * the indexes match.
 */
public boolean hasPriorityOn(eqBase that)
    {
    if (that.PriorityNumber() < this.PriorityNumber()) return false;
    if (that.PriorityNumber() > this.PriorityNumber()) return true;
    if(((eq2Permutation)that).Indx.isSame(this.Indx))
        {
        if(((eq2Permutation)that).Term.hasPriorityOn(this.Term)) return false;
        return true;
        }
    if(((eq2Permutation)that).Indx.hasPriorityOn(this.Indx)) return false;
    return true;
    }
public eqBase NormeEq(boolean firstEdit)
	{
    return new eq2Permutation(theApplet, Indx.NormeEq(firstEdit), Term.NormeEq(firstEdit));
	}
}
