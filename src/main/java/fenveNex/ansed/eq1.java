/*
 * Abstract base for expression nodes with exactly one operand, held in Term. Most queries pass
 * straight to Term. Many of them first check for a null Term and fall back to a fixed answer.
 * Mutators such as RemoveEditBoxes and replaceI store the child's result back into Term and return
 * this node, so the node stays in the tree while its child may be replaced. eq1ChangeTree rotates
 * the tree so that the function applies only to the left operand of a binary child. Xop, Yop, Wop
 * and Hop are left for subclasses to fill during layout and drawing.
 */
package fenveNex.ansed;

import fenveNex.Pack;

import java.awt.Graphics;
import java.util.Vector;

public abstract class eq1 extends eqFunction
{
// Equation:
	public eqBase Term;
// Position of operator:
	protected int Xop;
	protected int Yop;
// Size operator:
	protected int Wop;
	protected int Hop;

	/**
	 * Marks single-operand nodes; callers such as eq1Abs.isSame rely on this before casting to
	 * eq1.
	 */
	protected boolean is1()
	{	return true;
	}
	/**
	 * eq1ChangeTree rotates only when an eq2 child's PriorityNb is at least this value, so binary
	 * children below 999 stay inside the function.
	 */
	protected int PriorityNb()
	{
// The priority of functions is so high that
// we can never take precedence over it.
// This prevents using the following notations:
// a 1/b c  > a (1/b  c)
// a 1/b    > a (1/b)
		return 999;
	}

	protected boolean hasRO()
	{
		return(Term.hasRO());
	}

	public eq1(AnsEd theApplet)
	{	super(theApplet);
	}
	/**
	 * A null operand is replaced by a fresh eq0Variable, so Term is never null after this
	 * constructor.
	 */
	public eq1(AnsEd theApplet, eqBase E)
	{	super(theApplet);
		if(E!=null)
			Term=E;
		else Term=new eq0Variable(theApplet);
	}
	protected boolean HasEditBox()
	{	return Term.HasEditBox();
	}
	protected boolean isNotNumberEditBox()
	{	return Term.isNotNumberEditBox();
	}

	protected boolean HasJumpBox()
	{	return Term.HasJumpBox();
	}
	protected boolean HasPeriodForDot()
	{	return Term.HasPeriodForDot();
	}
	protected boolean HasDotForPeriod()
	{	return Term.HasDotForPeriod();
	}
	public boolean HasInvalidComma()
	{	return Term.HasInvalidComma();
	}

	public String HasWrongUnit()
	{	return Term.HasWrongUnit();
	}
	public String HasWrongCaseUnit()
	{	return Term.HasWrongCaseUnit();
	}
	protected boolean isSubScript(eqBase E)
	{	return Term.isSubScript(E);
	}

	public eqBase getCommonMatrix(eqBase E1,eqBase E2)
	{	return Term.getCommonMatrix(E1,E2);
	}

	/**
	 * The child may hand back a different node, so its result must be stored in Term rather than
	 * discarded.
	 */
	protected eqBase RemoveEditBoxes()
	{	Term=Term.RemoveEditBoxes();
		return this;
	}
	protected eqBase BoxToEditBox()
	{	Term=Term.BoxToEditBox();
		return this;
	}

	protected boolean CaretInEditBox(eqBase E)
	{	return Term.CaretInEditBox(E);
	}

	protected boolean CaretInEditBox(eqBase E1,eqBase E2)
	{	return Term.CaretInEditBox(E1,E2);
	}

	public boolean canEval()
	{	return Term.canEval();
	}
	public double Eval(double x,double y,boolean C)
	{	return Term.Eval(x,y,C);
	}
	/**
	 * When the caret sits on this node, the whole node becomes the numerator of a new division. A
	 * fresh eq0Variable becomes the denominator, and the caret moves to it with both drag flags
	 * cleared. Pack.removeFix("fix0104") selects which division node is built. Otherwise the
	 * request goes down into Term and this node stays in place.
	 */
	public eqBase MkEqDiv()
	{	if(theApplet.theCaret==this)
		{	eq0Variable C=new eq0Variable(theApplet);
			theApplet.theCaret=C;
			theApplet.Drag=false;
			theApplet.newCarDrag=false;
			if(!Pack.removeFix("fix0104"))
				return new eq2Div(theApplet,this,C);
			else
				return new eq2(theApplet,EQ2DIV,this,C);
		}
		else
			Term=Term.MkEqDiv();
		return this;
	}
// This is defined for eq1 only !
// The method of eqBase should not be used here.
	public eqBase ChangeTree()
	{	return(eq1ChangeTree());
	}
	/**
	 * Example: a node f whose Term is the eq2 (a op b) with Left a. If 999 <= op's PriorityNb,
	 * then E becomes the eq2, Term becomes a and the eq2's Left becomes f. The result is (f a) op
	 * b, which is restructured again from its new root.
	 */
	public eqBase eq1ChangeTree()
	{	if(!Pack.removeFix("fix0524"))
		{		if(isInChemistryIndex)
			{	if(Term!=null)
					Term.isInChemistryIndex=true;
			}
		}
		// When the operand is an isDontKnow node, the function node drops out of the tree and the
		// operand takes its place.
		if(Term.isDontKnow())
			return Term;
		else
		{	Term=Term.ChangeTree();
			// Rotate the tree so that the function binds tighter than a following binary operator
			eqBase E=this;
			if(Term.is2())
			{	if(PriorityNb()<=((eq2)Term).PriorityNb())
				{	boolean C=Term.needsBrackets;
					E=Term;
					Term=((eq2)Term).Left;
					((eq2)E).Left=this;
					Term.needsBrackets=C;
				}
			}
			// Without a rotation this node is returned as is. After one, ChangeTree runs again on
			// the new root so a further rotation can happen.
			if(E==this)
				return E;
			else
			{	return E.ChangeTree();
			}
		}
		
	}

	/**
	 * Outlines this node's own box first, then the boxes inside the operand.
	 */
	public void DrawAllRects(Graphics g)
	{	g.drawRect(X,Y,W,H);
		Term.DrawAllRects(g);
	}

	protected void DrawMissingTerms(Graphics g)
	{	Term.DrawMissingTerms(g);
	}
	public boolean HasMissingTerms()
	{	return(Term.HasMissingTerms());
	}
	public boolean HasMixedNbAmbiguous()
	{	return(Term.HasMixedNbAmbiguous());
	}
	public String HasMissingPar()
	{	return(Term.HasMissingPar());
	}
	public boolean HasPairNoComma()
	{	return(Term.HasPairNoComma());
	}
	/**
	 * Always 0 here, whatever the operand holds.
	 */
	public int endsWithPeriod()
	{	return(0);
	}

	protected boolean HasSubEquation(eqBase E)
	{	if(E==this)
			return(true);
		else return(Term.HasSubEquation(E));
	}
	/**
	 * Returns the deepest node holding both E1 and E2. If both lie inside Term the search goes on
	 * there. Otherwise this node answers when it covers both, for example when one of them is this
	 * node itself. If it covers neither pair, the result is null.
	 */
	protected eqBase getCommonEq(eqBase E1,eqBase E2)
	{	if(Term.HasSubEquation(E1)&&Term.HasSubEquation(E2))
			return(Term.getCommonEq(E1,E2));
		else
		{	if(HasSubEquation(E1)&&HasSubEquation(E2))
				return(this);
			else return(null);
		}
	}
	/**
	 * Only the operand is asked, and only when it contains E; otherwise moving up is refused.
	 */
	protected boolean CanGoUp(eqBase E)
	{	if(Term.HasSubEquation(E)) // Needed because of maybe a numerator
			return(Term.CanGoUp(E));
		else return(false);
	}
	protected boolean CanGoDown(eqBase E)
	{	if(Term.HasSubEquation(E)) // Needed because of maybe a numerator
			return(Term.CanGoDown(E));
		else return(false);
	}
	/**
	 * If the operand's answer is the operand itself, this node is returned instead.
	 */
	protected eqBase GoUp(eqBase E)
	{	if(Term.GoUp(E)!=Term)
			return(Term.GoUp(E));
		else return(this);
	}
	protected eqBase GoDown(eqBase E)
	{	if(Term.GoDown(E)!=Term)
			return(Term.GoDown(E));
		else return(this);
	}
	/**
	 * Builds the result on the node returned by GetClone and stores the child's substitution in
	 * its Term field, not in this node's own Term.
	 */
	public eqBase Substitute(eqBase E1,eqBase E2)
	{	eq1 E=(eq1)GetClone();
		E.Term=Term.Substitute(E1,E2);
		return E;
	}
	/**
	 * Results come from two sources. First, the identity is applied inside Term, and each result
	 * is wrapped in a clone of this node. Then the identity's left side is matched against this
	 * whole node.
	 */
	public Vector ApplyIdentity(Identity I)
	{	eqBase e1=I.expLeft;
		eqBase e2=I.expRight;
		Vector ans=new Vector();

		Vector V=Term.ApplyIdentity(I);
		for(int i=0;i<V.size();i++)
		{	eq1 Ans=(eq1)GetClone();
			Ans.Term=(eqBase)V.elementAt(i);
			ans.addElement(Ans);
		}
		eqPaterns P=SearchForPatern(e1);
		if(P==null)
			return ans;
		else
		{	boolean isempty=false;
			for(int i=0;i<P.size();i++)
			{	Vector R=P.getRule(i);
				// A rule with more than one element is read as pairs. For example [A,B,C,D]
				// applies Substitute(A,B) and then Substitute(C,D) to a clone of the right side.
				// Rules of size one add a single plain clone of the right side after the loop,
				// however many there are.
				if(R.size()!=1)
				{	eqBase E=e2.GetClone();
					for(int j=0;j<R.size();j+=2)
					{	eqBase E1=(eqBase)R.elementAt(j);
						eqBase E2=(eqBase)R.elementAt(j+1);
						E=E.Substitute(E1,E2);
					}
					ans.addElement(E);
				}
				else
					isempty=true;
			}
			if(isempty)
			{	ans.addElement(e2.GetClone());
			}
			return ans;
		}
	}
	public eqBase replaceI()
	{	Term=Term.replaceI();
		return this;
	}

	public void setIsBold(boolean C)
	{	IsBold=C;
		Term.setIsBold(C);
	}
	public boolean isMalformedAnstut()
	{	return Term.isMalformedAnstut();
	}

	public boolean AllowCaretHere(eqBase E)
	{	return Term.AllowCaretHere(E);
	}

	public int getNbDecPlaces()
	{	return Term.getNbDecPlaces();
	}
	public String matchEditBox(Vector listNum)
	{	return Term.matchEditBox(listNum);
	}
	public int getIgnoreFurtherDecimalMin()
	{	if(Term!=null)
			return Term.getIgnoreFurtherDecimal();
		else return 0;
	}
	public int getIgnoreFurtherDecimalMax()
	{	if(Term!=null)
			return Term.getIgnoreFurtherDecimalMax();
		else return 0;
	}

	public int getIgnoreFurtherDecimal()
	{	return getIgnoreFurtherDecimalMin();
	}

	public boolean roundedHasDecimal(double d)
	{	return Term.roundedHasDecimal(d);
	}

	public boolean hasInvalidDecimal()
	{	if(Term!=null)
			return Term.hasInvalidDecimal();
		else return false;
	}

	public boolean hasSetNotation()
	{	if(Term!=null)
		{	if(Term.hasSetNotation())
				return true;
		}
		return false;
	}

	/**
	 * A read-only node always matches. If the node has read-only parts or a void sb0, only
	 * Term.matchList decides, and a null Term gives true. Otherwise some element of V must be
	 * isSame to this node, so an empty V gives false.
	 */
	public boolean matchList(Vector V)
	{	if(isRO())
			return true;
		else if(isRO()||hasRO()||hasSb0Void())
		{	if(Term!=null)
			{	if(!Term.matchList(V))
					return false;
			}
			return true;
		}
		else
		{	for(int i=0;i<V.size();i++)
			{	eqBase V0=(eqBase)V.elementAt(i);
				if(V0.isSame(this))
					return true;
			}
			return false;
		}
	}

	public boolean hasNegExp()
	{	if(Term!=null)
		{	if(Term.hasNegExp())
				return true;
		}
		return false;
	}

	public boolean hasSb0Void()
	{	if(Term!=null)
		{	if(Term.hasSb0Void())
				return true;
		}
		return false;
	}
	public boolean hasRepeatListNum(Vector listnum)
	{	if(Term!=null)
		{	if(Term.hasRepeatListNum(listnum))
				return true;
		}
		return false;
	}

	/**
	 * A read-only node reports no physical state without asking its operand; hasWrongPhysicalState
	 * does the same.
	 */
	public boolean hasPhysicalState()
	{	if(!isRO()&&Term!=null)
		{	if(Term.hasPhysicalState())
				return true;
		}
		return false;
	}
	public boolean hasWrongPhysicalState(String state)
	{	if(!isRO()&&Term!=null)
		{	if(Term.hasWrongPhysicalState(state))
				return true;
		}
		return false;
	}

	/**
	 * With no operand the check passes (true), unlike the has... checks, which default to false.
	 */
	public boolean mixedNumberIsSimplest()
	{	if(Term==null||Term.mixedNumberIsSimplest())
			return true;
		else return false;
	}

	public boolean fractionIsSimplest()
	{	if(Term==null||Term.fractionIsSimplest())
			return true;
		else return false;
	}
	public boolean canSimplifyMore()
	{	if(Term!=null)
		{	if(Term.canSimplifyMore())
				return true;
		}
		return false;
	}

	public boolean hasPI()
	{	if(Term!=null)
		{	if(Term.hasPI())
				return true;
		}
		return false;
	}
	public Vector getAllInList()
	{	Vector v=new Vector();
		if(Term!=null)
			v=Term.getAllInList();
		return v;
	}

	public boolean hasComma()
	{	if(Term!=null)
		{	if(Term.hasComma())
				return true;
		}
		return false;
	}
	public boolean isInExponent(eqBase E)
	{	if(Term!=null)
		{	if(Term.isInExponent(E))
				return true;
		}
		return false;
	}
	public boolean hasOZero()
	{	if(Term!=null)
		{	if(Term.hasOZero())
				return true;
		}
		return false;
	}
	public boolean rootIsSimplest()
	{	if(Term==null||Term.rootIsSimplest())
			return true;
		else return false;
	}

	public boolean hasZeroExponent()
	{	if(Term!=null)
		{	if(Term.hasZeroExponent())
				return true;
		}
		return false;
	}

	public boolean hasExponentOne()
	{	if(Term!=null)
		{	if(Term.hasExponentOne())
				return true;
		}
		return false;
	}

	public boolean fractionIsNegSimplest()
	{	if(Term==null||Term.fractionIsNegSimplest())
			return true;
		else return false;
	}
	public boolean fractionIsInteger()
	{	if(Term!=null)
		{	if(Term.fractionIsInteger())
				return true;
		}
		return false;
	}

	public Vector getAllVariables(Vector V)
	{	if(Term!=null)
			V=Term.getAllVariables(V);
		return V;
	}
	public boolean hasIsolatedVariable()
	{	if(Term!=null)
		{	if(Term.hasIsolatedVariable())
				return true;
		}
		return false;
	}

	public int getFractionNum()
	{	if(Term!=null)
			return Term.getFractionNum();
		else return 0;
	}
	public boolean canFractionReduce()
	{	if(Term!=null)
		{	if(Term.canFractionReduce())
				return true;
		}
		return false;
	}
	public boolean canCancelRoot(int num)
	{	if(Term!=null)
		{	if(Term.canCancelRoot(num))
				return true;
		}
		return false;
	}
	public boolean evenRootHasNeg(boolean canDontKnowIndex)
	{	if(Term!=null)
		{	if(Term.evenRootHasNeg(canDontKnowIndex))
				return true;
		}
		return false;
	}

	public boolean hasPowInteger()
	{	if(Term!=null)
		{	if(Term.hasPowInteger())
				return true;
		}
		return false;
	}

	public boolean hasDenominatorOne()
	{	if(Term!=null)
		{	if(Term.hasDenominatorOne())
				return true;
		}
		return false;
	}
	public boolean hasRootDenominator()
	{	if(Term!=null)
		{	if(Term.hasRootDenominator())
				return true;
		}
		return false;
	}
	public boolean hasRootFraction()
	{	if(Term!=null)
		{	if(Term.hasRootFraction())
				return true;
		}
		return false;
	}
	public int getPhysicalStateNum()
	{	if(Term!=null)
			return Term.getPhysicalStateNum();
		else return 0;
	}
	public boolean hasVar()
	{	if(Term!=null)
		{	if(Term.hasVar())
				return true;
		}
		return false;
	}

	public eqBase removeIndex5()
	{	if(Term!=null)
			Term.removeIndex5();
		return this;
	}

	public boolean hasEqual()
	{	if(Term!=null)
			return Term.hasEqual();
		else
			return false;
	}

	
	public boolean hasVar(String Var)
	{	if(Term!=null)
			return Term.hasVar(Var);
		else
			return false;
	}

	public boolean hasOtherVar(String Var)
	{	if(Term!=null)
			return Term.hasOtherVar(Var);
		else
			return false;
	}

	public boolean hasIntegerExponent()
	{	if(Term!=null)
		{	if(Term.hasIntegerExponent())
				return true;
		}
		return false;
	}

	public int getMaxPlusMinusInList()
	{	if(Term!=null)
			return Term.getMaxPlusMinusInList();
		else return 0;
	}

	public boolean hasMissingExponent()
	{	if(Term!=null)
			return Term.hasMissingExponent();
		return false;
	}
	public boolean hasExpressionNotSimplified()
	{	if(Term!=null)
			return Term.hasExpressionNotSimplified();
		return false;
	}
	public boolean hasDecimalNotWholeNum()
	{	if(Term!=null)
			return Term.hasDecimalNotWholeNum();
		return false;
	}
	public boolean hasCommaBwtPar()
	{	if(Term!=null)
			return Term.hasCommaBwtPar();
		return false;
	}

	/**
	 * Pack.removeFix("fix0480") chooses between asking the operand and the inherited answer.
	 */
	public boolean hasDegree()
	{	if(!Pack.removeFix("fix0480"))
		{	if(Term!=null)
				return Term.hasDegree();
			return false;
		}
		else
			return super.hasDegree();
	}
	public boolean hasExpression(String exp)
	{	if(Term!=null)
			return Term.hasExpression(exp);
		return false;
	}
	public boolean negInEvenRoot()
	{	if(Term!=null)
			return Term.negInEvenRoot();
		return false;
	}

	public boolean trigNoDegree()
	{	if(Term!=null)
			return Term.trigNoDegree();
		return false;
	}

	public boolean hasDecimal()
	{	if(Term!=null)
			return Term.hasDecimal();
		else 
			return false;
	}

	public Vector getAllEditBoxes(Vector V)
	{	if(Term!=null)
			V=Term.getAllEditBoxes(V);
		return V;
	}

	public Vector getAllNumbers(Vector V)
	{	if(Term!=null)
			V=Term.getAllNumbers(V);
		return V;
	}

	/**
	 * Without an operand this returns 1.
	 */
	public int checkInvalidElementCase()
	{	if(Term!=null)
			return Term.checkInvalidElementCase();
		else return 1;
	}

	public boolean hasParentheses()
	{	if(Term!=null)
			return Term.hasParentheses();
		else 
			return false;
	}

	/**
	 * Without an operand the electron count n passes through unchanged.
	 */
	public int getElectronNum(int n)
	{	if(Term!=null)
			return Term.getElectronNum(n);
		else 
			return n;
	}

	public boolean hasRoot()
	{	if(Term!=null)
		{	if(Term.hasRoot())
				return true;
		}
		return false;
	}

	public boolean hasAddSub()
	{	if(Term!=null)
		{	if(Term.hasAddSub())
				return true;
		}
		return false;
	}

}
