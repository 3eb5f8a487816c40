/*
 * Represents an n-th root node whose index is Indx and radicand is Term, and writes it out as the
 * editor string, LaTeX, HTML or a tree dump. It also lays it out, draws it, moves the caret
 * through it, counts and removes atoms, evaluates it and answers root-simplification questions.
 * CalcDrawEq must run before DrawEq, because drawing reads the W, H and BL computed there.
 * PosCaret is shared by the click and arrow methods: 0 means the caret is before the node, 1 after
 * it, and -1 means it is inside a child.
 */
package fenveNex.ansed;

import fenveNex.Pack;

import java.awt.Graphics;
import java.util.Vector;

class eq2Nroot extends eq2Logn
{
public eq2Nroot(AnsEd apl, eqBase indx, eqBase term)
	{
	super(apl,indx,term);
	}
public eqBase getClone()
	{
	return new eq2Nroot(theApplet,Indx.GetClone(),Term.GetClone());
	}
protected String FndrawName()
	{
	return "\\nroot;";
	}
public String EqToLatex()
	{
	return "\\sqrt["+Indx.EqToLatex()+"]{"+Term.EqToLatex()+"}";
	}
public String EqToHtml3()
	{
	return "<root>"+Indx.EqToHtml3()+"<of>"+Term.EqToHtml3()+"</root>";
	}
public String EqToTreeString() 
	{
	return "nroot("+Indx.EqToTreeString()+","+Term.EqToTreeString()+")";
	}
public String EqToTree2String(int level)
    {
    return Spaces(level)+"nroot(\n"+Indx.EqToTree2String(level+4)+"\n"+Term.EqToTree2String(level+4)+"\n"+Spaces(level)+")";  
    }    
public eqBase ChangeTree()
	{
	Indx=Indx.ChangeTree();
	Term=Term.ChangeTree();
	return this;
	}
public String EqToString(boolean Textin)
	{
	int rndnbr=AnsEd.rnd.nextInt();
	// The same random number opens and closes the index section, which keeps its end marker
	// distinct from any nested one; for rndnbr 17, index 3 and radicand 8 this gives
	// \nroot;[[#17;3#17;];[8]].
	return "\\nroot;[[#"+rndnbr+";"+Indx.EquationToString(Textin)+"#"+rndnbr+";];["+Term.EquationToString(Textin)+"]]";
	}
public String EqToStringInsert(String varname, String varcont,boolean Textin)
	{
	int rndnbr=AnsEd.rnd.nextInt();
	return "\\nroot;[[#"+rndnbr+";"+Indx.EquationToStringInsert(varname,varcont,Textin)+"#"+rndnbr+";];["+Term.EquationToStringInsert(varname,varcont,Textin)+"]]";
	}
/**
 * Hits inside a child go to that child. Otherwise the x position decides: past the node goes after
 * the node, and past the radicand goes to the radicand's end. Within the radicand's span it uses
 * the radicand's baseline. Left of the radicand it goes to the index if y is above the radicand,
 * else to the caret before the node.
 */
public eqBase FindCaretClick(int x, int y)
	{
	PosCaret=-1;
    if(Term.isPointInRect(x,y)) return Term.FindCaretClick(x,y);
    if(Indx.isPointInRect(x,y)) return Indx.FindCaretClick(x,y);
    if(x>Term.X)
        {
        if(x > X+W)
            {
            PosCaret=-1;
            return GetRightEndPar();
            }
        if(x> Term.X+Term.W)
            {
            PosCaret=-1;
            return Term.GetRightEndPar();
            }
        PosCaret=-1;
        return Term.FindCaretClick(x,Term.BL);
        }
    else
        {
        if(y < Term.Y)
        	{
        	PosCaret=-1;
        	return Indx.FindCaretClick(x,Indx.BL);
        	}
        PosCaret=0;
    	return this;
        }
	}
/**
 * Children are measured before W, BL and H are computed, and the index is measured in the smaller
 * script size. BL = Indx.H + Term.BL puts the index band above the radicand. With SIZEOP 6, Indx.W
 * 10 and Term.W 20, W is 2+12+10+20 = 44 in the first layout and 38 in the second.
 */
protected void CalcDrawEq(AnsEd Apl, Graphics g, int X, int Y)
	{
	Term.CalcDrawEquation(Apl, g,X,Y);
	SubScript(g);
	Indx.CalcDrawEquation(Apl, g,X,Y);
	SupScript(g);
	if(!Pack.removeFix("fix0083"))
		W= 2+2*Apl.SIZEOP+Indx.W +Term.W;
	else
		W= 2+  Apl.SIZEOP+Indx.W +Term.W;
	BL=Indx.H+Term.BL;
	H=Term.H+Indx.H;
	Hop=H;
	Wop=W;
	
	}
protected void DrawEq(AnsEd Apl, Graphics g, int X, int Y,int mX, int mY)
	{
	this.Xop=X;
	this.Yop=Y;

	// Pack.removeFix picks between two radical shapes. Each draws a tick, a rising stroke and a
	// top bar at Term.H + SIZEOP/2 above the bottom, then places the radicand just right of the
	// stroke's peak.
	if(!Pack.removeFix("fix0083"))
		{
		g.drawLine(this.X+1,this.Y+7*Indx.H/12+H/2, this.X+Math.max(Indx.W/2,Apl.SIZEOP),this.Y+H);
		g.drawLine(this.X+Math.max(Indx.W/2,Apl.SIZEOP),this.Y+H,this.X+Math.max(Indx.W,2*Apl.SIZEOP),this.Y+H-Term.H-Apl.SIZEOP/2);
		g.drawLine(this.X+Math.max(Indx.W,2*Apl.SIZEOP),this.Y+H-Term.H-Apl.SIZEOP/2,this.X+W-Apl.SIZEOP/2-2,this.Y+H-Term.H-Apl.SIZEOP/2);
			
		Term.DrawEquation(Apl, g,this.X+Math.max(Indx.W,2*Apl.SIZEOP)+Apl.SIZEOP/2,this.Y+BL-Term.BL,mX,mY);
		}
	else
		{
		g.drawLine(this.X+2,this.Y+Indx.H, this.X+Indx.W/2,this.Y+H);
		g.drawLine(this.X+Indx.W/2,this.Y+H,this.X+Indx.W,this.Y+H-Term.H-Apl.SIZEOP/2);
		g.drawLine(this.X+Indx.W,this.Y+H-Term.H-Apl.SIZEOP/2,this.X+W,this.Y+H-Term.H-Apl.SIZEOP/2);
			
		Term.DrawEquation(Apl, g,this.X+Indx.W+Apl.SIZEOP/2,this.Y+BL-Term.BL,mX,mY);
		}
	// The index is drawn last, in script size, at the node's top-left corner, above the radical's
	// tick.
	SubScript(g);
	Indx.DrawEquation(Apl, g,this.X,this.Y,mX,mY);
	SupScript(g);
	}
/**
 * Pushes this node's own code and then the codes of the radicand and the index, in that order;
 * NbOccurencesAtom counts in the same way.
 */
public void CreateAtoms(Vector Vatoms)
	{
	Vatoms.addElement(new Integer(2348));
	Term.CreateAtoms(Vatoms);
	Indx.CreateAtoms(Vatoms);
	}

public int NbOccurencesAtom(int atom)
	{
	int nb=0;
	if(atom == 2348) nb=1;
	return nb + Term.NbOccurencesAtom(atom)+ Indx.NbOccurencesAtom(atom); 
	}
/**
 * Removing the first occurrence of this node's code replaces the whole root by its radicand and
 * discards the index. Other codes are passed on to both children.
 */
public eqBase RemoveAtom(int atom,int occur)
	{
	if(atom == 2348)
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
	if(eqb instanceof eq2Nroot)
		{
		if(!Term.isSame(((eq2Nroot)eqb).Term)) return false;
		if(!Indx.isSame(((eq2Nroot)eqb).Indx)) return false;
		return true;
		}
	return false;
	}	
/**
 * Left movement runs in the order after node, radicand, index, before node. Leaving the radicand's
 * left end jumps to the index's right end, and leaving the index's left end puts the caret before
 * this node.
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
/**
 * Right movement mirrors GoLeft: from before the node into the index start, from the index end
 * into the radicand start, and from the radicand end to after the node (PosCaret 1).
 */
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
 * 1/Indx.Eval is double division, so a radicand of 8 with index 3 gives pow(8, 1/3) = 2.
 */
public double Eval(double x_value, double y_value, boolean isDeg)
    {
    return  Math.pow(Term.Eval(x_value,y_value,isDeg),1/Indx.Eval(x_value,y_value,isDeg));
    }    
public int PriorityNumber() { return 12; }

/**
 * A lower priority number never wins and a higher one always does. On a tie it compares the index,
 * and then the radicand when the indexes match.
 */
public boolean hasPriorityOn(eqBase that)
	{
	if (that.PriorityNumber() < this.PriorityNumber()) return false;
	if (that.PriorityNumber() > this.PriorityNumber()) return true;
	if(((eq2Nroot)that).Indx.isSame(this.Indx))
		{
		if(((eq2Nroot)that).Term.hasPriorityOn(this.Term)) return false;
		return true;
		}
	if(((eq2Nroot)that).Indx.hasPriorityOn(this.Indx)) return false;
	return true;
	}
public eqBase NormeEq(boolean firstEdit)
    {
    return new eq2Nroot(theApplet, Indx.NormeEq(firstEdit), Term.NormeEq(firstEdit));
    }
/**
 * Under the second path, an integer radicand (or the negation of one, for odd n) with an integer
 * index is simplest only if no i ≥ 2 has i^n dividing it. For n = 2 and a = 12, i = 2 gives 12 % 4
 * == 0, so the result is false; for a = 10 neither 2 nor 3 qualifies, so the result is true.
 */
public boolean rootIsSimplest()
    {
	int n=Math.abs((int)Indx.Eval(0,0,false));
	if(!Pack.removeFix("fix0429"))
		{
  	    if(Term!=null && Term.canCancelRoot(n)) return false;
		}
	else if(Term!=null
			&& (Term.isNb() && ((eq0Number)Term).isInteger()
				|| n%2!=0 && Term.isNeg() && ((eq1Neg)Term).Term!=null && ((eq1Neg)Term).Term.isNb() && ((eq1Neg)Term).Term.isInteger())
			&& Indx!=null && Indx.isNb() && ((eq0Number)Indx).isInteger())
		{
		// integer radicand and index: look for a perfect n-th power factor
		int a=Math.abs((int)Term.Eval(0,0,false));
		// A radicand of 0 or 1 is reported as not simplest.
		if(a==1 || a==0) return false;
		for(int i=2;i<=Math.round(Math.pow(a,1.0/n));i++)
		   {
		   if(a%i==0 && a%Math.pow(i,n)==0) return false;
		   }
		return true;
		}
    return true;
    }
/**
 * Passes down whether the index is even, so the radicand can report a negative quantity under an
 * even root.
 */
public boolean evenRootHasNeg(boolean otherPairRoot)
    {
	int n=Math.abs((int)Indx.Eval(0,0,false));
    if(Term==null) return false;
    if(Term.evenRootHasNeg(n % 2 == 0))  return true;
    return false;
    }
protected boolean isNroot() {return true;}

public boolean hasRootFraction()
    {
    if(Term!=null && Term.getFractionNum()>0) return true;
    return false;
    }
/**
 * Besides the inherited check, this reports true only for an even index with a variable-free,
 * evaluable radicand that evaluates below zero.
 */
public boolean negInEvenRoot()
    {
    if (super.negInEvenRoot()) return true;
    if(Math.abs((int)Indx.Eval(0,0,false)) % 2 != 0) return false;
    if(Term==null || Term.hasVar() || !Term.canEval() || !(Term.Eval(0,1, true)<0)) return false;
    return true;
    }
public boolean hasRoot() {return true;}
public boolean hasAddSub() {return false;}
}
