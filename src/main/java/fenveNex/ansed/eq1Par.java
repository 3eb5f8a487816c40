/*
 * Represents a bracketed group in an equation tree: one child Term wrapped by an opening and a
 * closing marker. cOpen '(' and cClose ')' mean a bracket is present, '{' and '}' that it is
 * missing, and cType picks the shape. From the drawing code, '1' is round, '2' square, '3' brace,
 * '4' angle, '6' round open with square close, '7' square open with round close, and '5' and '8'
 * draw no bracket. ChangeTree moves, merges or drops half brackets so a missing side joins its
 * partner elsewhere in the tree. CalcDrawEq sizes the node before DrawEq paints it, and caret
 * methods use PosCaret 0 for before the group, 1 for after it and -1 for inside Term.
 */
package fenveNex.ansed;

import fenveNex.Pack;
import fenveNex.media.MediaElementChem;
import fenveNex.media.MediaTools;

import java.awt.Graphics;
import java.awt.Polygon;
import java.util.StringTokenizer;
import java.util.Vector;

public class eq1Par extends eq1Fndraw {

//------------------------------------------

    public boolean isPar()
	{
	return true;
	}

//------------------------------------------

    private char cOpen, cClose; // Parentheses Character used
    /**
     * cType chooses the bracket shape and is also written into the EqToString and EqToTreeString
     * output, next to each marker.
     */
    private char cType; // par Type
    /**
     * Decided once in the constructor; when true, round brackets in DrawEq use drawArc below
     * instead of drawPar or Graphics.drawArc.
     */
    private boolean useMyDrawArc=false; // draw arcs with own spline code instead of Graphics.drawArc

//------------------------------------------

//	Function Expression Name
    protected String FndrawName()
    {
    return "";
    }

//------------------------------------------

    public char Type()
    {
    return cType;
    }

//------------------------------------------

    public boolean isOpen()
    {
    // Only '(' counts as present, so an unset cOpen reads as a missing opening bracket.
    if(cOpen!='(') return false;
    return true;
    }

//------------------------------------------

    public boolean isClosed()
    {
    if(cClose!=')') return false;
    return true;
    }

//------------------------------------------

    public boolean isComplex()
    {
    return Term.isComplex();
    }

//------------------------------------------

    public eqError toComplex()
    {
    return Term.toComplex();
    }

//------------------------------------------

    public eqBase EvalExpr(double arg1,double arg2)
    {
    return Term.EvalExpr(arg1,arg2);
    }

//------------------------------------------

    public void Open(boolean a)
    {
    // false stores the missing marker '{', which keeps cType but stops the opening bracket from
    // being drawn.
    if(a) cOpen='(';
    else cOpen='{';
    }

//------------------------------------------

    public void Close(boolean a)
    {
    if(a) cClose=')';
    else cClose='}';
    }

//------------------------------------------

    public eq1Par(AnsEd aA) {super(aA);}

//------------------------------------------

    public eq1Par(AnsEd aA,eqBase aChild1,char cOpenAdd,char cCloseAdd,char cSet)
	{
	super(aA,aChild1);
	cOpen=cOpenAdd;
	cClose=cCloseAdd;
	cType=cSet;
	needsBrackets=false;
	Term.needsBrackets=false;	
	
	// An empty or absent paramUseMyDrawArc falls back to the runtime check below; any other value
	// enables the own arc code only if it equals TRUE in any letter case, so "yes" disables it.
	if((aA.paramUseMyDrawArc==null)||(aA.paramUseMyDrawArc.equals("")))
		{
		// System.getProperty can throw, for example a SecurityException under a restricted
		// runtime; the catch swallows it and useMyDrawArc keeps its default false.
		try	{
			String beginString=System.getProperty("java.version","");
			String OSName=System.getProperty("os.name","");
			useMyDrawArc=((beginString.startsWith("1.4.1")||beginString.startsWith("1.4.2"))&&OSName.startsWith("Windows"));		// own arc drawing on Java 1.4.1/1.4.2 under Windows
			}
		catch (Throwable th) {}
		} else useMyDrawArc=(aA.paramUseMyDrawArc.equalsIgnoreCase("TRUE"));

	// A square group in chemistry mode flags its child as sitting inside such brackets; ChangeTree
	// sets the flag again on whatever Term is current at that point.
	if((theApplet!=null)&&((theApplet.isChemistryPar)||(theApplet.parMakeChemFont))&&(cType=='2')&&(Term!=null)) Term.isInChemistryPar=true;
    }

//------------------------------------------

    public eqBase getClone()
    {
    // The copy goes through the full constructor, so the chemistry flag and useMyDrawArc are
    // recomputed rather than carried over.
    return new eq1Par(theApplet,Term.GetClone(),cOpen,cClose,cType);
    }

//------------------------------------------

    public boolean canEval()
    {
    // Evaluation is allowed only when both round markers are present, whatever cType is, so a
    // group whose cClose is '}' reports false.
    if(!Term.canEval()) return false;
    if((cOpen=='(')&&(cClose==')')) return true;
    return false;
    }

//------------------------------------------

    public String HasMissingPar()
    {
    // The innermost problem is reported first: a missing bracket deep inside Term comes before
    // this group's own, and the open side is checked before the close side.
    String possMes=Term.HasMissingPar();
    if(possMes!=null) return possMes;
    if(cOpen!='(') return "MissingOpenPar";
    if(cClose!=')') return "MissingClosePar";
    return null;
    }

//------------------------------------------
    
    public eqBase FindCaretClick(int XClick,int YClick)
    {
    // Example with X=0, W=40, Term.X=10, Term.W=20: a click at x=4 lands before the group, in the
    // left half of the 10-pixel gap; x=7 goes to Term's left end; x=33 goes to Term's right end,
    // up to the gap midpoint 35; x=37 goes after the whole group. A click within Term's horizontal
    // span but outside its rectangle reaches the last branch and puts the caret before the group.
    PosCaret=-1;
    if(Term.isPointInRect(XClick,YClick)) return Term.FindCaretClick(XClick,YClick);
    if(XClick<=Term.X)
	{
	if(XClick<=X+(Term.X-X)/2)
	    {
	    PosCaret=0;
	    return this;
	    }
	PosCaret=-1;
	return Term.GetLeftEndPar();
	}
	else 
	{
	if((XClick>=Term.X+Term.W)&&(XClick<=Term.X+Term.W+(X+W-Term.W-Term.X)/2))
	    {
	    PosCaret=-1;
	    return Term.GetRightEndPar();
	    }
	if(XClick>=Term.X+Term.W+(X+W-Term.W-Term.X)/2)
	    {
	    PosCaret=-1;
	    return GetRightEndPar();
	    }
	PosCaret=0;
	return this;
	}
    }

//------------------------------------------

    public String EquationToStringSimple()
    {
    // When the child is an edit box its own text is returned without markers; otherwise markers
    // are always written, because Simplify is true.
    if(Term.isEditBox()) return Term.EquationToStringSimple();
    return EqToString(true);
    }

//------------------------------------------

    public String EqToHtml3Simple()
    {
    if(Term.isEditBox()) return Term.EqToHtml3Simple();
    return EqToHtml3();
    }

//------------------------------------------

    public double Eval(double x,double y,boolean Approx)
    {
    // When Term is an LI1 node whose sides are plain numbers n (Left) and k (Right), the result is
    // n!/(k!(n-k)!). The first loop multiplies n down to k+1 and the second divides by n-k down to
    // 2. Example n=5, k=2: 5*4*3=60, then 60/3/2=10. n<k gives 0, and both values are truncated to
    // int first.
    if(Term.isLI1()&&((eq2)Term).Left.isNb()&&((eq2)Term).Right.isNb())
		{
		double lowVal=((eq2)Term).Left.Eval(x,y,Approx), highVal=((eq2)Term).Right.Eval(x,y,Approx);
		if(lowVal<highVal) return 0;
		double toReturn=1;
		for(int index=(int)lowVal;index>(int)highVal;index--) toReturn=toReturn*index;
		for(int index=((int)lowVal)-((int)highVal);index>1;index--) toReturn=toReturn/index;
		return toReturn;
		}
    return Term.Eval(x,y,Approx);
    }

//------------------------------------------
//------------------------------------------

    public eqBase ChangeTree()
    {
	// Restructures bottom-up: the child is rewritten first, then the rules below are tried in
	// order. The first rule that matches returns the node replacing this one: Term when the group
	// dissolves, this, or a new root, so callers must keep the returned node. Interval-mode rules
	// come before the generic same-type rules, so a half-open interval is merged into its mixed
	// type before plain bracket moves are tried.
	if((theApplet!=null)&&((theApplet.isChemistryPar)||(theApplet.parMakeChemFont))&&(cType=='2')) Term.isInChemistryPar=true;
    Term=Term.ChangeTree();
    needsBrackets=false;
    eq1Par parsTerm=null;
    // A type '8' wrapper lasts only while its child is empty; once anything is inside, the wrapper
    // is dropped.
    if((cType=='8')&&(!Term.isEmpty())) return Term;
	// parsTerm is the bracketed group directly inside, either Term itself or the left operand of a
	// binary Term; it is set only in interval mode and feeds the merge rules further down.
	if((theApplet.isIntervalMode)&&(Term.isPar())) parsTerm=(eq1Par)Term;
	else if((theApplet.isIntervalMode)&&(Term.is2())&&(((eq2)Term).Left.isPar())) parsTerm=(eq1Par)((eq2)Term).Left;

// If in interval mode, parentheses changes as 1/2 parentheses
	if(theApplet.isIntervalMode)
		{
		// A square group with only its open bracket, whose right operand is a complete '6'
		// wrapping a '1' that has only its close, loses the '6' wrapper. The inner '1' gains its
		// open bracket and this group gains its close, leaving both complete.
		if((cType=='2')&&(cOpen=='(')&&(cClose=='}')&&(Term.is2())&&(((eq2)Term).Right.isPar()))
			{
			eq1Par rightPart=(eq1Par)((eq2)Term).Right;
			if((rightPart.cType=='6')&&(rightPart.cOpen=='(')&&(rightPart.cClose==')')&&(rightPart.Term.isPar()))
				{
				eq1Par rightInsidePart=(eq1Par)rightPart.Term;
				if((rightInsidePart.cType=='1')&&(rightInsidePart.cOpen=='{')&&(rightInsidePart.cClose==')'))
					{
					((eq2)Term).Right=rightInsidePart;
					rightInsidePart.cOpen='(';
					cClose=')';
					return this;
					}
				}
			}
		// A round group with only its close, whose binary child ends in a square group with only
		// its open, hands its round close to that child. The child becomes '7' (square open, round
		// close) and this wrapper dissolves.
		if((cType=='1')&&(cOpen=='{')&&(cClose==')')&&(Term.is2())&&(((eq2)Term).Left.isPar())&&(((eq2)Term).Right.isPar()))
			{
			eq1Par leftPart=(eq1Par)((eq2)Term).Left;
			eq1Par rightPart=(eq1Par)((eq2)Term).Right;
			if((rightPart.cType=='2')&&(rightPart.cOpen=='(')&&(rightPart.cClose=='}'))
				{
				rightPart.cType='7';
				rightPart.cClose=')';
				return Term;
				}
			}
		// A complete '6' around a binary child whose left part has only a square close and whose
		// right part has only a round open turns both parts into complete '6'. The outer wrapper
		// is then dropped.
		if((cType=='6')&&(cOpen=='(')&&(cClose==')')&&(Term.is2())&&(((eq2)Term).Left.isPar())&&(((eq2)Term).Right.isPar()))
			{
			eq1Par leftPart=(eq1Par)((eq2)Term).Left;
			eq1Par rightPart=(eq1Par)((eq2)Term).Right;
			if((leftPart.cType=='2')&&(leftPart.cOpen=='{')&&(leftPart.cClose==')')&&(rightPart.cType=='1')&&(rightPart.cOpen=='(')&&(rightPart.cClose=='}'))
				{
				rightPart.cType='6';
				rightPart.cClose=')';
				leftPart.cType='6';
				leftPart.cOpen='(';
				return Term;
				}
			}
		// In a square group with only its close, a square-open-only right part simply gains the
		// close, while a round-open-only right part becomes '6'. Because this node is then
		// discarded, a caret before or after it moves to the matching edge of the left or right
		// part, so theCaret never points at a detached node.
		if((cType=='2')&&(cOpen=='{')&&(cClose==')')&&(Term.is2())&&(((eq2)Term).Left.isPar())&&(((eq2)Term).Right.isPar()))
			{
			eq1Par leftPart=(eq1Par)((eq2)Term).Left;
			eq1Par rightPart=(eq1Par)((eq2)Term).Right;
			if((leftPart.cType=='6')&&(leftPart.cOpen=='(')&&(leftPart.cClose==')')&&(rightPart.cType=='2')&&(rightPart.cOpen=='(')&&(rightPart.cClose=='}'))
				{
				rightPart.cType='2';
				rightPart.cClose=')';
				return Term;
				}
			else if((rightPart.cType=='1')&&(rightPart.cOpen=='(')&&(rightPart.cClose=='}'))
				{
				rightPart.cType='6';
				rightPart.cClose=')';
				if(theApplet.theCaret==this && PosCaret==0)
					{
					theApplet.theCaret=leftPart; leftPart.PosCaret=0;
					}
				if(theApplet.theCaret==this && PosCaret==1)
					{
					theApplet.theCaret=rightPart; rightPart.PosCaret=1;
					}
				return Term;
				}
			}
		// Applies when this group has its open bracket and its child has the shape ((C op2 (P op3
		// E)) op1 B), where P is a group missing its open bracket. The tree is rotated to (P' op3
		// this): P' is P now wrapping (C op2 P's old child), and this now wraps (E op1 B). The
		// opening bracket moves from this group to P, right before C. P's type turns mixed ('6' or
		// '7') when the moved open shape differs from P's close shape.
		if((cOpen=='(')&&(Term.is2())&&(((eq2)Term).Left.is2())&&(((eq2)((eq2)Term).Left).Right.is2())&&(((eq2)((eq2)((eq2)Term).Left).Right).Left.isPar())&&(((eq1Par)((eq2)((eq2)((eq2)Term).Left).Right).Left).cOpen=='{'))
			{
			eq2 addTerm=(eq2)(((eq2)((eq2)Term).Left).Right);
			((eq2)((eq2)Term).Left).Right=((eq1Par)(((eq2)((eq2)((eq2)Term).Left).Right).Left)).Term;
			((eq1Par)addTerm.Left).Term=((eq2)Term).Left;
			((eq2)Term).Left=addTerm.Right;
			addTerm.Right=this;
			((eq1Par)addTerm.Left).cOpen='(';
			((eq1Par)addTerm.Right).cOpen='{';
			if(((cType=='1')||(cType=='6'))&&((((eq1Par)addTerm.Left).cType=='2')||(((eq1Par)addTerm.Left).cType=='6'))) ((eq1Par)addTerm.Left).cType='6';
			if(((cType=='2')||(cType=='7'))&&((((eq1Par)addTerm.Left).cType=='1')||(((eq1Par)addTerm.Left).cType=='7'))) ((eq1Par)addTerm.Left).cType='7';
			return addTerm;
			}
		}
	// When this group and parsTerm each carry one bracket of a compatible pair, they merge into
	// parsTerm and this wrapper is dropped by returning Term. parsTerm's type is set to match both
	// shapes, for example a square open here and a round close on parsTerm give '7'.
	if(theApplet.isIntervalMode&&parsTerm!=null)
		{
		if((parsTerm.cType=='1')&&(cType=='2'))
			{
			if((cOpen=='(')&&(cClose=='}')&&(parsTerm.cOpen=='{')&&(parsTerm.cClose==')'))
				{
				parsTerm.cType='7';
				parsTerm.cOpen='(';
				return Term;
				}
			if((cOpen=='{')&&(cClose==')')&&(parsTerm.cOpen=='(')&&(parsTerm.cClose=='}'))
				{
				parsTerm.cType='6';
				parsTerm.cClose=')';
				return Term;
				}
			}
		if((parsTerm.cType=='2')&&(cType=='1'))
			{
			if((cOpen=='(')&&(cClose=='}')&&(parsTerm.cOpen=='{')&&(parsTerm.cClose==')'))
				{
				parsTerm.cType='6';
				parsTerm.cOpen='(';
				return Term;
				}
			if((cOpen=='{')&&(cClose==')')&&(parsTerm.cOpen=='(')&&(parsTerm.cClose=='}'))
				{
				parsTerm.cType='7';
				parsTerm.cClose=')';
				return Term;
				}
			}
		// The same merge for a mixed group that kept one bracket: a '7' holding only its round
		// close completes a round-open-only '1', and a '6' holding only its round open turns a
		// square-close-only '2' into '6'.
		if((parsTerm.cType=='1')&&(cType=='7')&&(cOpen=='{')&&(cClose==')')&&(parsTerm.cOpen=='(')&&(parsTerm.cClose=='}'))
			{
			parsTerm.cType='1';
			parsTerm.cClose=')';
			return Term;
			}
		if((parsTerm.cType=='2')&&(cType=='6')&&(cOpen=='(')&&(cClose=='}')&&(parsTerm.cOpen=='{')&&(parsTerm.cClose==')'))
			{
			parsTerm.cType='6';
			parsTerm.cOpen='(';
			return Term;
			}
		}
	// A mixed group with one side missing and no group directly inside falls back to the plain
	// type of the bracket that remains. A '6' without its open keeps a square close and becomes
	// '2'; without its close it keeps a round open and becomes '1'. A '7' maps the other way
	// round.
	if((theApplet.isIntervalMode)&&(!Term.isPar())&&((cOpen=='{')||(cClose=='}'))&&((cType=='6')||(cType=='7')))
		{
		if(cType=='6')
			{
			if(cOpen=='{')
				{
				cType='2';
				return this;
				}
			else if(cClose=='}')
				{
				cType='1';
				return this;
				}
			}
		if(cType=='7')
			{
			if(cOpen=='{')
				{
				cType='1';
				return this;
				}
			else if(cClose=='}')
				{
				cType='2';
				return this;
				}
			}
		}

	// With same-type nesting, a close-only outer and an open-only inner collapse into one complete
	// inner group, and the mirror case works the same way. A complete outer takes the inner's
	// missing state and the inner becomes complete, so a complete outer around an open-only inner
	// ends as an open-only outer around a complete inner.
	if(Term.isPar())
		{
		eq1Par rightSubPar=(eq1Par)Term;
		if(rightSubPar.Type()==Type())
			{
			if(isClosed()&&!isOpen()&&!rightSubPar.isClosed()&&rightSubPar.isOpen())
				{
				rightSubPar.Close(true);
				return rightSubPar;
				}
			if(!isClosed()&&isOpen()&&rightSubPar.isClosed()&&!rightSubPar.isOpen())
				{
				rightSubPar.Open(true);
				return rightSubPar;
				}
			if(isClosed()&&isOpen())		// Permut right
				{
				Close(rightSubPar.isClosed());
				Open(rightSubPar.isOpen());
				rightSubPar.Close(true);
				rightSubPar.Open(true);
				return this;
				}
			}
		else if((rightSubPar.Term.isPar())&&(((eq1Par)rightSubPar.Term).Type()==Type()))
			{
			// Two levels down, a same-type open-only group under a different open-only group is
			// closed by the close-only innermost group, which is spliced out. A caret after that
			// innermost group is moved to after this group.
			eq1Par subSubPar=(eq1Par)rightSubPar.Term;
			if(!isClosed()&&isOpen()&&!rightSubPar.isClosed()&&rightSubPar.isOpen()&&subSubPar.isClosed()&&!subSubPar.isOpen())
				{
				Close(true);
				rightSubPar.Term=subSubPar.Term;
				if(theApplet.theCaret==subSubPar && subSubPar.PosCaret==1)
					{
					theApplet.theCaret=this; PosCaret=1;
					}
				return this;
				}
			}
		// In a complete '7' around a round-open-only '1', the round close moves inside to complete
		// the '1'. This group keeps only its square open and becomes '2'.
		if((rightSubPar.Type()=='1')&&(Type()=='7')&&isClosed()&&isOpen()&&!rightSubPar.isClosed()&&rightSubPar.isOpen())
			{
			rightSubPar.Close(true);
			Close(false);
			cType='2';
			return this;
			}
		}
	if(Term.is2())
		{
		eq2 rightBinOpTerm=(eq2)Term;
		// In geometry mode a parallel relation is lifted above the brackets: this group keeps only
		// the left operand and becomes the relation's left side, and the relation is returned as
		// the new node.
		if(theApplet.geometryMode&&rightBinOpTerm.isParallel())
			{
			Term=rightBinOpTerm.Left;
			rightBinOpTerm.Left=this;
			return rightBinOpTerm;
			}
		// Brackets are handed to operand groups of the same type: a close goes to a right operand
		// missing its close, an open to a left operand missing its open, and ChangeTree reruns on
		// this node. Each rerun starts with one bracket fewer here, so the recursion ends.
		if(rightBinOpTerm.Left.isPar()&&rightBinOpTerm.Right.isPar())
			{
			eq1Par leftPart=(eq1Par)rightBinOpTerm.Left, rightPart=(eq1Par)rightBinOpTerm.Right;
			if(!rightPart.isClosed()&&isClosed()&&(rightPart.Type()==Type()))
				{
				rightPart.Close(true);
				Close(false);
				return ChangeTree();
				}
			if(!leftPart.isOpen()&&isOpen()&&(leftPart.Type()==Type()))
				{
				leftPart.Open(true);
				Open(false);
				return ChangeTree();
				}
			}
		// A complete group whose right operand is a same-type group missing its close gives that
		// close to the operand and reruns ChangeTree, except when the operator is EQ2DIV.
		if(isClosed()&&isOpen()&&rightBinOpTerm.Right.isPar()&&(((eq1Par)rightBinOpTerm.Right).Type()==Type()))
			{
			if((((eq1Par)rightBinOpTerm.Right).isClosed()==false)&&(rightBinOpTerm.EQTYPE!=EQ2DIV))		// Permut right
				{
				Close(false);
				((eq1Par)rightBinOpTerm.Right).Close(true);
				return ChangeTree();
				}
			}
		 }
	if((theApplet.isChemistry)&&(Term.isChemWrong())) ((eq1ChemWrong)Term).setFontMode();
		 
	// A group with neither bracket left has no visible effect and is replaced by its child.
	if((!isOpen())&&(!isClosed())) return Term;
    return this;
    }
	
//------------------------------------------

    public String EqToTreeString(){
	// Writes the type on both sides, so a complete round group gives par((1…1)) with the child's
	// tree string in the middle.
	StringBuffer answer=new StringBuffer();
	answer.append("par(");answer.append(cOpen);answer.append(cType);
	answer.append(Term.EqToTreeString());
	answer.append(cType);answer.append(cClose);answer.append(")");
	return answer.toString();
	}
	
//------------------------------------------

    public String EqToTree2String(int ind)
    {
    StringBuffer answer=new StringBuffer();
    answer.append(Spaces(ind) + "par( ");
    answer.append(cOpen);answer.append(cType);answer.append(cClose);answer.append("\n");
    answer.append(Term.EqToTree2String(ind+4));
    answer.append("\n" + Spaces(ind) + ")");
    return answer.toString();
    }
	
//------------------------------------------

    public String EqToString(boolean Simplify)
    {
    // With Simplify the markers are written even for missing brackets. A square group with only
    // its open bracket around a child printing x gives (2x2} in that mode and (2x otherwise.
    StringBuffer answer=new StringBuffer();
    if(cOpen=='('||Simplify){answer.append(cOpen);answer.append(cType);}
    answer.append(Term.EquationToString(Simplify));
    if(cClose==')'||Simplify){answer.append(cType);answer.append(cClose);}
    return answer.toString();
    }

//------------------------------------------

    public String EqToStringInsert(String String1,String String2,boolean Simplify)
	{
	StringBuffer answer = new StringBuffer();
	// String2 is the text placed at the caret and String1 an optional prefix. With the caret
	// before the group, String2 comes before the group's text; after it, String1, the group's text
	// and String2 follow in turn. While a new selection is dragged or Drag is set, the group is
	// replaced by String2 alone, and any other PosCaret writes nothing.
	if(theApplet.theCaret==this)
		{
		if((!theApplet.isNewSelection || !theApplet.newCarDrag) && !theApplet.Drag)
			{
			if(PosCaret==0)
				{
				answer.append(String2);
				answer.append(EquationToString(Simplify));
				}
			else if(PosCaret==1)
				{
				if(String1!=null) answer.append(String1);
				answer.append(EquationToString(Simplify));
				answer.append(String2);
				}
			} else answer.append(String2);
		} else
		{
		if(cOpen=='('||Simplify){answer.append(cOpen);answer.append(cType);}
		answer.append(Term.EquationToStringInsert(String1,String2,Simplify));
		if(cClose==')'||Simplify){answer.append(cType);answer.append(cClose);}
		}
	return answer.toString();
	}
	
//------------------------------------------
//------------------------------------------
//	Methodes d'Affichage

    protected void CalcDrawEq(AnsEd A,Graphics g,int XP,int YP)
    {
    // Physical-state groups in chemistry are drawn one script level down. This SubScript is paired
    // with the SupScript at the end of the method, so both must reach the same decision. Depending
    // on a Pack switch, that decision uses A.isDisplayAsPhysicalStateList or the literal names
    // (aq), l, g and s.
    if(A.isChemistry)
	    {
		String chemString=Term.toString();
	    if (!Pack.removeFix("fix0316")) {
		    if (A.isDisplayAsPhysicalStateList(chemString)) SubScript(g);
			  } else
			{
		    if (chemString.equals("(aq)") || chemString.equals("l") || chemString.equals("g") || chemString.equals("s")) SubScript(g);
			}
		}
    if(cType=='2') Term.CalcDrawEquation(A,g,XP-26,YP);          
    else Term.CalcDrawEquation(A,g,XP,YP);          
    // Width is Term.W for the invisible types '5' and '8', otherwise Term.W plus 2, plus sizPar+4
    // for a present open and sizPar+1 for a present close. Example H=40, Term.W=50, complete '1':
    // sizPar=10, so W=52+14+11=77.
    if((cType=='5')||(cType=='8')) W=Term.W;
    else W=Term.W+2;
    H=Term.H;                                                             
    if(Term.isLI1()) BL=Term.H/2+A.SIZEOP;
    else BL=Term.BL;                                                     
    // sizPar scales with height (H/4, at least 4), except 8 for square and SIZEOP for braces.
    // DrawEq recomputes it by the same rules; the two must stay identical or brackets fall outside
    // the reserved width.
    int sizPar=H/4;
    if(sizPar<4) sizPar=4;
    if(cType=='2') sizPar=8;
    if(cType=='3') sizPar=A.SIZEOP;
    if((cOpen=='(')&&(cType!='5')&&(cType!='8')) W=W+sizPar+4;
    if((cClose==')')&&(cType!='5')&&(cType!='8')) W=W+sizPar+1;

    Wop=W;
    Hop=H;
	if(A.isChemistry)
	  {
		String chemString=Term.toString();
		if (!Pack.removeFix("fix0316")) {
			if (A.isDisplayAsPhysicalStateList(chemString)) SupScript(g);
		} else {
		if (chemString.equals("(aq)") || chemString.equals("l") || chemString.equals("g") || chemString.equals("s")) SupScript(g);
		}
	  }
	}

//------------------------------------------

    protected void DrawEq(AnsEd A,Graphics g,int XP,int YP,int XCar,int YCar)
    {
    if(A.isChemistry)
	    {
		String chemString=Term.toString();
	    if (!Pack.removeFix("fix0316")) {
		    if (A.isDisplayAsPhysicalStateList(chemString)) SubScript(g);
			  } else
			{
		    if (chemString.equals("(aq)") || chemString.equals("l") || chemString.equals("g") || chemString.equals("s")) SubScript(g);
			}
	}
	Xop=XP; Yop=YP;                                                                 
    // Uses H as stored by CalcDrawEq, so CalcDrawEq must run before this method.
    int sizPar=H/4;
    if(sizPar<4) sizPar=4;
    if(cType=='2') sizPar=8;
    if(cType=='3') sizPar=A.SIZEOP;
    // With alignDot on and a number inside, X is moved so the number's decimal point, or the end
    // of a whole number, sits a "8888" width left of XCar, which lines numbers up in a column. The
    // open bracket's width, sizPar+6, is then taken off on the left.
    if((A.alignDot)&&(Term.isNb()))
	{
	String aVal=((eq0Number)Term).theAtom.toString();
	ksFontDimension tw=CalcDrawText(A,g,"8888");
	if(aVal.indexOf('.')==-1) X=XCar-tw.width-Term.W;
	else X=XCar-CalcDrawText(A,g,aVal.substring(0,aVal.indexOf('.'))).width-tw.width;
	if((cOpen=='(')&&(cType!='5')&&(cType!='8')) X=X-sizPar-6;
	Xop=X;
	}
    // '1' and '6' draw the left half of an ellipse from 90 to 270 degrees with one of three
    // routines. '2' and '7' draw two stubs and a vertical, '3' a six-segment brace pointing left
    // at mid-height, and '4' two lines meeting at mid-height.
    if(cOpen=='(')
	{
	if((cType=='1')||(cType=='6'))
		{
		if (useMyDrawArc) drawArc(g,X+4,Y,2*sizPar-4,H,90,180); else
		if(!Pack.removeFix("fix0103")) drawPar(g,X+4,Y,2*sizPar-4,H,true);
		else g.drawArc(X+4,Y,2*sizPar-4,H,90,180);
		}
	else if((cType=='2')||(cType=='7'))
		{
		g.drawLine(X+2+3*sizPar/4,Y,X+2+sizPar/4,Y);
		g.drawLine(X+2+sizPar/4,Y,X+2+sizPar/4,Y+H);
		g.drawLine(X+2+sizPar/4,Y+H,X+2+3*sizPar/4,Y+H);
		}
	else if(cType=='3')
		{
		g.drawLine(X+2+3*sizPar/4,Y,X+2+sizPar/2,Y+sizPar/4);
		g.drawLine(X+2+sizPar/2,Y+sizPar/4,X+2+sizPar/2,Y+H/2-sizPar/4);
		g.drawLine(X+2+sizPar/2,Y+H/2-sizPar/4,X+2+sizPar/4,Y+H/2);
		g.drawLine(X+2+sizPar/4,Y+H/2,X+2+sizPar/2,Y+H/2+sizPar/4);
		g.drawLine(X+2+sizPar/2,Y+H/2+sizPar/4,X+2+sizPar/2,Y+H-sizPar/4);
		g.drawLine(X+2+sizPar/2,Y+H-sizPar/4,X+2+3*sizPar/4,Y+H);
		}
	else if(cType=='4')
		{
		g.drawLine(X+4*sizPar/5,Y,X+sizPar/5,Y+H/2);
		g.drawLine(X+sizPar/5,Y+H/2,X+4*sizPar/5,Y+H);
		}
	}
    // The child is shifted right past the open bracket only when one is drawn, matching the width
    // added in CalcDrawEq.
    if((cOpen=='(')&&(cType!='5')&&(cType!='8')) Term.DrawEquation(A,g,XP+sizPar+4,YP,XCar,YCar);
    else Term.DrawEquation(A,g,XP,YP,XCar,YCar);
	// Closing shapes mirror the opening ones from the right edge X+W; '1' and '7' take the arc,
	// '2' and '6' the square bracket.
	if(cClose==')')
		{
		if((cType=='1')||(cType=='7'))
			{
			if (useMyDrawArc) drawArc(g,X+W-2*sizPar+1,Y,2*sizPar-4,H,-90,180); else
			if(!Pack.removeFix("fix0103")) drawPar(g,X+W-2*sizPar+1,Y,2*sizPar-4,H,false);
			else g.drawArc(X+W-2*sizPar+1,Y,2*sizPar-4,H,-90,180);
	   		}
		else if((cType=='2')||(cType=='6'))
			{
			g.drawLine(X+W-2-3*sizPar/4,Y,X+W-2-sizPar/4,Y);
			g.drawLine(X+W-2-sizPar/4,Y,X+W-2-sizPar/4,Y+H);
			g.drawLine(X+W-2-sizPar/4,Y+H,X+W-2-3*sizPar/4,Y+H);
			}
		else if(cType=='3')
			{
			g.drawLine(X+W-2-3*sizPar/4,Y,X+W-2-sizPar/2,Y+sizPar/4);
			g.drawLine(X+W-2-sizPar/2,Y+sizPar/4,X+W-2-sizPar/2,Y+H/2-sizPar/4);
		  	g.drawLine(X+W-2-sizPar/2,Y+H/2-sizPar/4,X+W-2-sizPar/4,Y+H/2);
			g.drawLine(X+W-2-sizPar/4,Y+H/2,X+W-2-sizPar/2,Y+H/2+sizPar/4);
			g.drawLine(X+W-2-sizPar/2,Y+H/2+sizPar/4,X+W-2-sizPar/2,Y+H-sizPar/4);
			g.drawLine(X+W-2-sizPar/2,Y+H-sizPar/4,X+W-2-3*sizPar/4,Y+H);
			}
		else if(cType=='4')
			{
			g.drawLine(X+W-4*sizPar/5,Y,X+W-sizPar/5,Y+H/2);
			g.drawLine(X+W-sizPar/5,Y+H/2,X+W-4*sizPar/5,Y+H);
			}
	   	}
	if(A.isChemistry)
	{
		String chemString=Term.toString();
		if (!Pack.removeFix("fix0316")) {
			if (A.isDisplayAsPhysicalStateList(chemString)) SupScript(g);
		} else {
		if (chemString.equals("(aq)") || chemString.equals("l") || chemString.equals("g") || chemString.equals("s")) SupScript(g);
		}
	}
	}

//------------------------------------------

    protected void CalcDrawEqTree(AnsEd A,Graphics g)
    {                                                                                           
    // Tree height adds two SIZEOP rows above the child for the bracket label drawn by DrawEqTree;
    // width and XR come from the child.
    Term.CalcDrawEquationTree(A,g);
    WT=Term.WT;
    HT=2*A.SIZEOP+Term.HT;
    XR=Term.XR;
    }

//------------------------------------------

    protected void DrawEqTree(AnsEd A,Graphics g,int XP,int YP)
    {
    // Labels exist only for types '1' to '3' with the bracket present; other types and missing
    // brackets leave the label empty.
    StringBuffer aS=new StringBuffer();
    if(cOpen=='(')
	{
	if(cType=='1') aS.append('(');
	else if(cType=='2') aS.append('[');
	else if(cType=='3') aS.append('{');
	}
    if(cClose==')')
	{
	if(cType=='1') aS.append(')');
	else if(cType=='2') aS.append(']');
	else if(cType=='3') aS.append('}');
	}
    g.drawString(aS.toString(),XP+XR,YP+A.SIZEOP);
    Term.DrawEquationTree(A,g,XP,YP+2*A.SIZEOP);
    }

//------------------------------------------

    public String EqToLatex()
    {
    StringBuffer toReturn=new StringBuffer();
    // For types '1' to '3', \left and \right are added only when the child is not is0, so the
    // delimiters grow with the content; braces are escaped as \{ and \}.
    if(cOpen=='(')
	{
    if(!Term.is0())
    	{
		toReturn.append("\\left");
    	}
	if(cType=='1') toReturn.append('(');
	else if(cType=='2') toReturn.append('[');
	else if(cType=='3') toReturn.append("\\{");
    if(!Term.is0())
    	{
		toReturn.append(' ');
    	}
	}
	toReturn.append(Term.EqToLatex());
	if(cClose==')')
	{
    if(!Term.is0())
    	{
		toReturn.append("\\right");
    	}
	if(cType=='1') toReturn.append(')');
	else if(cType=='2') toReturn.append(']');
	else if(cType=='3') toReturn.append("\\}");
    if(!Term.is0())
    	{
		toReturn.append(' ');
    	}
	}
    return toReturn.toString();
   	}

//------------------------------------------

    public String EqToHtml3()
    {
	// In chemistry, a round group around an unrecognized chemical child leaves the math markup and
	// is written as plain text in brackets. Two Pack switches choose between an italic variant and
	// a script-size variant, or turn both off.
	if (!Pack.removeFix("fix0316"))
	{
	if((theApplet.isChemistry)&&(cType=='1')&&(Term.isChemWrong())) return "</font></math><i>(" + Term.EqToHtml3() + ")</i><math><font face=chemsymb>";
	} else
		{
	if((!Pack.removeFix("fix0093"))&&(theApplet.isChemistry)&&(cType=='1')&&(Term.isChemWrong())) return "</font><font size=script>(" + Term.EqToHtml3() + ")</font><font face=chemsymb>";
		}
    // Types '5' and '8' add no markup of their own.
    if((cType=='5')||(cType=='8')) return Term.EqToHtml3();
    StringBuffer toReturn=new StringBuffer();
    // The group is wrapped in a { } pair, except braces, which use <box> unless noHtmlBox is set.
    // Mixed types give each side its own shape, so '7' writes &lsqbracket; and then ')'.
    if(cType!='3') toReturn.append("{");
    else if(!theApplet.noHtmlBox) toReturn.append("<box>");
    if(cOpen=='(')
    	{
		if((cType=='1')||(cType=='6')) toReturn.append('(');
		else if((cType=='2')||(cType=='7')) toReturn.append("&lsqbracket;");
		else if(cType=='3') toReturn.append("\\{");
		else if(cType=='4') toReturn.append("&langle;");
    	}
	// <left> and <right> are written only for a child that is not is0, and always as a pair.
	if(!Term.is0()) toReturn.append("<left>");
	if((theApplet!=null)&&(((theApplet.isChemistryPar)||(theApplet.parMakeChemFont))&&(cType=='2')))
		{
		toReturn.append("<font face=chemsymb>");
		toReturn.append(Term.EqToHtml3());
		toReturn.append("</font>");
		}
	else toReturn.append(Term.EqToHtml3());
	if(!Term.is0()) toReturn.append("<right>");
	if(cClose==')')
		{
		if((cType=='1')||(cType=='7')) toReturn.append(')');
		else if((cType=='2')||(cType=='6')) toReturn.append("&rsqbracket;");
		else if(cType=='3') toReturn.append("\\}");
		else if(cType=='4') toReturn.append("&rangle;");
		}
    if(cType!='3')  toReturn.append("}");
    else if(!theApplet.noHtmlBox) toReturn.append("</box>");
    return toReturn.toString();
	}
    
//============================================
//
//	Caret move function inside PAR

    protected boolean CanGoLeft(eqBase Caller)
    {
    // Types '5' and '8' are transparent and defer to the child. From PosCaret 1 the caret can
    // always move left into the group. With an open bracket present the caret stops at PosCaret 0
    // before the group, unless the child holds an edit box, in which case the child decides.
    if((cType=='5')||(cType=='8')) return Term.CanGoLeftPar(Caller);
    if(PosCaret==1) return true;
    if(cOpen=='(')
	{
	if(Term.HasEditBox()) return Term.CanGoLeftPar(Caller);
	if(PosCaret==0) return false;
	return true;
	}
    return Term.CanGoLeftPar(Caller);
    }

//------------------------------------------

    protected eqBase GoLeft(eqBase Caller)
	{
	// Leaving PosCaret 1 enters the child at its right end and clears PosCaret. When the child
	// cannot go further left and an open bracket is present, the caret stops before the group
	// instead of passing through it.
	if((cType=='5')||(cType=='8')) return Term.GoLeftPar(Caller);
    if(PosCaret==1)
		{
	    PosCaret=-1;
	    return Term.GetRightEndPar();
		}
	if((!Term.CanGoLeftPar(Caller))&&(cOpen=='(')){PosCaret=0;return this;}
	return Term.GoLeftPar(Caller);
	}
	
//------------------------------------------

    protected eqBase GetLeftEnd()
    {
    // Sets PosCaret 0 on this node when it is the left end; GetLeftEndPtr below picks the same
    // kind of node without touching PosCaret.
    if((cType=='5')||(cType=='8')) return Term.GetLeftEndPar();
    if(cOpen=='(')
	{
	if(Term.HasEditBox()) return Term.GetLeftEndPar();
	PosCaret=0;
	return this;
	}
    PosCaret=-1;
    return Term.GetLeftEndPar();
    }

//------------------------------------------

    protected eqBase GetLeftEndPtr()
    {
    if((cType=='5')||(cType=='8')) return Term.GetLeftEndPtr();
    if(cOpen=='(') return this;
    return Term.GetLeftEndPtr();
    }

//------------------------------------------

    protected boolean CanGoRight(eqBase Caller)
    {
    // Mirror of CanGoLeft: from PosCaret 0 the caret can always move right into the group, and
    // PosCaret 1 is the stop after a present close bracket.
    if((cType=='5')||(cType=='8')) return Term.CanGoRightPar(Caller);
    if(PosCaret==0) return true;
    if(cClose==')')
	{
	if(Term.HasEditBox()) return Term.CanGoRightPar(Caller);
	if(PosCaret==1) return false;
	return true;
	}
    return Term.CanGoRightPar(Caller);
    }

//------------------------------------------

    protected eqBase GoRight(eqBase Caller)
	{
	if((cType=='5')||(cType=='8')) return Term.GoRightPar(Caller);
    // Leaving PosCaret 0 enters the child at its left end and clears PosCaret.
    if(PosCaret==0)
		{
	    PosCaret=-1;
	    return Term.GetLeftEndPar();
		}
    if((!Term.CanGoRightPar(Caller))&&(cClose==')')){PosCaret=1;return this;}
    return Term.GoRightPar(Caller);
	}

//------------------------------------------

    protected eqBase GetRightEnd()
    {
    if((cType=='5')||(cType=='8')) return Term.GetRightEndPar();
    // A present close bracket makes the end position PosCaret 1 on this node, unless the child
    // holds an edit box.
    if(cClose==')')
    	{
		if(Term.HasEditBox()) return Term.GetRightEndPar();
		PosCaret=1;
		return this;
    	}
    return Term.GetRightEndPar();
    }

//------------------------------------------

    protected eqBase GetRightEndPtr()
    {                                             
    if((cType=='5')||(cType=='8')) return Term.GetRightEndPtr();
    if(cClose==')') return this;
    return Term.GetRightEndPtr();
    }

//============================================
//
// Usefull subfunction for display of parentheses

    public void CreateAtoms(Vector V) 
	{	
    // Atoms are listed bracket first, then the child's. NbOccurencesAtom and RemoveAtom count in
    // the same order, so the three must change together. An angle group adds its atom whether or
    // not its brackets are present.
    if(cType=='4') V.addElement(new Integer(2385));	// atom id of langle
	if(cOpen=='(') 
		{
		if(cType=='1') V.addElement(new Integer('('));
		if(cType=='2') V.addElement(new Integer('['));
		if(cType=='3') V.addElement(new Integer('{'));
		}
	if(cClose==')') 
		{
		if(cType=='1') V.addElement(new Integer(')'));
		if(cType=='2') V.addElement(new Integer(']'));
		if(cType=='3') V.addElement(new Integer('}'));
		}
	Term.CreateAtoms(V);
	}

//============================================
//
// Usefull functions for Constraint Propagation

	public int NbOccurencesAtom(int AtomId) 
	{
	// Counts the group's own bracket atoms for types '1' to '3' only when that bracket is present,
	// then adds the child's count.
	int toReturn=0;
	if((cType=='4')&&(AtomId==2385)) toReturn++;			// atom id of langle
	if(cOpen=='(')
		{
		if((cType=='1')&&(AtomId==(int)'(')) toReturn++;
		if((cType=='2')&&(AtomId==(int)'[')) toReturn++;
		if((cType=='3')&&(AtomId==(int)'{')) toReturn++;
		}
	if(cClose==')')
		{
		if((cType=='1')&&(AtomId==(int)')')) toReturn++;
		if((cType=='2')&&(AtomId==(int)']')) toReturn++;
		if((cType=='3')&&(AtomId==(int)'}')) toReturn++;
		}
	toReturn=toReturn+Term.NbOccurencesAtom(AtomId);
	return toReturn;
	}

//------------------------------------------

	public eqBase RemoveAtom(int AtomId,int NumOccur) 
	{
	// NumOccur is a 1-based index over this subtree in CreateAtoms order: a present open bracket
	// is occurrence 1, the child's atoms follow, and a present close bracket is the last one,
	// returnVal+1. Example: in a complete '1' whose child holds two ')' atoms, removing ')'
	// occurrence 3 hides this close, while occurrences 1 and 2 go to the child unchanged.
	int atomDisplayNumber=0;
	int returnVal=Term.NbOccurencesAtom(AtomId);
	// For angle groups, occurrence 1 of the angle atom removes the whole wrapper and returns the
	// child; later occurrences are passed to the child reduced by one.
	if(cType=='4')													// atom id of langle
		{
		if(AtomId==2385)
			{
			if(NumOccur==1) return Term;
			else
				{
				Term=Term.RemoveAtom(AtomId,NumOccur-1);
				return this;
				}
			}
		Term=Term.RemoveAtom(AtomId,NumOccur);
		return this;
		}
	if(cOpen=='(')														// On Remove l'atome si ajoute au niveau du Par
		{
		// Removing a bracket only sets its marker to missing; the node stays, and ChangeTree may
		// later dissolve it.
		if((cType=='1')&&(AtomId==(int)'(')&&(NumOccur==1)) {cOpen='{';atomDisplayNumber=1;}
		if((cType=='2')&&(AtomId==(int)'[')&&(NumOccur==1)) {cOpen='{';atomDisplayNumber=1;}
		if((cType=='3')&&(AtomId==(int)'{')&&(NumOccur==1)) {cOpen='{';atomDisplayNumber=1;}
		}
	if(cClose==')')
		{
		if((cType=='1')&&(AtomId==(int)')')&&(NumOccur==(returnVal+1))) {cClose='}';atomDisplayNumber=1;}
		if((cType=='2')&&(AtomId==(int)']')&&(NumOccur==(returnVal+1))) {cClose='}';atomDisplayNumber=1;}
		if((cType=='3')&&(AtomId==(int)'}')&&(NumOccur==(returnVal+1))) {cClose='}';atomDisplayNumber=1;}
		}
	if(atomDisplayNumber!=0) return this;								// Si atome Remove au niveau du Par on quitte
	// An open bracket of the searched kind that was not removed still counts as occurrence 1, so
	// the index is reduced by one before the child is searched.
	if(cOpen=='(')														// Sinon on cherche plus loin
		{
		if((cType=='1')&&(AtomId==(int)'(')) {Term=Term.RemoveAtom(AtomId,NumOccur-1);return this;}
		if((cType=='2')&&(AtomId==(int)'[')) {Term=Term.RemoveAtom(AtomId,NumOccur-1);return this;}
		if((cType=='3')&&(AtomId==(int)'{')) {Term=Term.RemoveAtom(AtomId,NumOccur-1);return this;}
		}
	Term=Term.RemoveAtom(AtomId,NumOccur);
	return this;
	}

//------------------------------------------
	
	public boolean isSame(eqBase aEq)
	{
	// Only the inner terms are compared, so groups with different types or missing sides are equal
	// when their children are.
	if(aEq.isPar()) return Term.isSame(((eq1)aEq).Term);
	return false;
	}

//============================================
//
// Usefull functions for priorities	

	public int PriorityNumber() {return 7;}

//------------------------------------------

	public boolean hasPriorityOn(eqBase A)
		{
		// A lower or higher PriorityNumber decides at once. With equal numbers, A is treated as
		// another group and the children decide: this wins unless A's child has priority over this
		// child.
		if(A.PriorityNumber()<PriorityNumber()) return false;
		if(A.PriorityNumber()>PriorityNumber()) return true;
		if(((eq1Par)A).Term.hasPriorityOn(Term)) return false;
		return true;
		}
	
//============================================

    public String toString()
	{
	StringBuffer answer=new StringBuffer();
	// Always braces, whatever the type or missing sides; GetPos compares its search string against
	// this text.
	answer.append("{");
	answer.append(Term.toString());
	answer.append("}");
	return answer.toString();
	}
	
//============================================

    public eqBase NormeEq(boolean ExpandImplicit) {return Term.NormeEq(ExpandImplicit);}

//============================================

    public String toProofString()
    {
    // A complete square group is written as a segment in proof text; every other form uses the
    // inherited text.
    if((cOpen=='(')&&(cClose==')')&&(cType=='2'))
    	return "(segment(" + Term.toProofString() + "))";
    return super.toProofString(); 	
    }

//============================================
//
// Function to draw subfunctions of ellipses by spliting

	public void drawArc(Graphics g,int X0,int Y0,int Wa,int Ha,int startAngle,int angleArc)
		{
		// Splits the elliptic arc into three equal angular thirds, with points on the ellipse at
		// 0, 1/3, 2/3 and the full sweep. Each third is a spline between its ends, using
		// neighbouring points as tangent guides and repeating the end points where no neighbour
		// exists. Example startAngle 90, angleArc 180: points at 90, 150, 210 and 270 degrees, the
		// left half of the ellipse.
		double cX=X0+Wa/2.0, cY=Y0+Ha/2.0;
		double rayonCircleX=Wa/2.0, rayonCircleY=Ha/2.0;
		double beginSegment=startAngle*Math.PI/180;
		double endSegment=(startAngle+angleArc/3.0)*Math.PI/180;
		double beginSegment2=(startAngle+2*angleArc/3.0)*Math.PI/180;
		double endSegment2=(startAngle+angleArc)*Math.PI/180;
		double beginEndX=cX+rayonCircleX*Math.cos(beginSegment);
		double beginEndY=cY+rayonCircleY*Math.sin(beginSegment);
		double endBeginX=cX+rayonCircleX*Math.cos(endSegment);
		double endBeginY=cY+rayonCircleY*Math.sin(endSegment);
		double beginEndX2=cX+rayonCircleX*Math.cos(beginSegment2);
		double beginEndY2=cY+rayonCircleY*Math.sin(beginSegment2);
		double endBeginX2=cX+rayonCircleX*Math.cos(endSegment2);
		double endBeginY2=cY+rayonCircleY*Math.sin(endSegment2);
		drawThirdArc(g,beginEndX,beginEndY,beginEndX,beginEndY,endBeginX,endBeginY,beginEndX2,beginEndY2);
		drawThirdArc(g,beginEndX,beginEndY,endBeginX,endBeginY,beginEndX2,beginEndY2,endBeginX2,endBeginY2);
		drawThirdArc(g,endBeginX,endBeginY,beginEndX2,beginEndY2,endBeginX2,endBeginY2,endBeginX2,endBeginY2);
		}
    
//------------------------------------------

	public void drawThirdArc(Graphics g,double currentX,double currentY,double endX
			,double endY,double distX,double distY,double alphaX,double alphaY)
		{
		// Draws a Catmull-Rom cubic from (endX,endY) to (distX,distY), with (currentX,currentY)
		// before and (alphaX,alphaY) after shaping the tangents. At t=0 the polynomial gives the
		// second point and at t=1 the third. t steps by softVal 0.1, giving 11 points joined by a
		// polyline.
		Polygon toDraw=new Polygon();
		double softVal=0.1, alphaInside, alphaInside2;
		double alphaX3=(-1*.5*currentX+1.5*endX)-1.5*distX+.5*alphaX;
		double alphaX2=currentX-2.5*endX+2*distX-.5*alphaX;
		double alphaX1=(-1*.5*currentX)+.5*distX;
		double alphaX0=endX;
		double alphaY3=(-1*.5*currentY+1.5*endY)-1.5*distY+.5*alphaY;
		double alphaY2=currentY-2.5*endY+2*distY-.5*alphaY;
		double alphaY1=-1*.5*currentY+.5*distY;
		double alphaY0=endY;
		for(int indexSeg=0;indexSeg*softVal<=1.0;indexSeg++)
			{
			alphaInside=indexSeg*softVal;
	        alphaInside2=(Math.pow(alphaInside,2));
			toDraw.addPoint((int)Math.round(alphaX3*(Math.pow(alphaInside,3))+alphaX2*alphaInside2+alphaX1*alphaInside+alphaX0)
					,(int)Math.round(alphaY3*(Math.pow(alphaInside,3))+alphaY2*alphaInside2+alphaY1*alphaInside+alphaY0));             
			}
		g.drawPolyline(toDraw.xpoints,toDraw.ypoints,toDraw.npoints);
		}

//------------------------------------------
	
	public int[] GetPos(String toSearch,int rankSearch,String noterStr)
	{
	// Finds the rankSearch-th node, 1-based, this group before its child, whose toString equals
	// toSearch. It returns {x, y, 1} when found, else {0, 0, remaining rank} so counting can go on
	// in the next subtree. A child match whose x or y is 0 is reported as not found.
	if(toString().equals(toSearch))
		{
		if(rankSearch<=1)
			{
			int[] toReturn=calcPosXY(X,Y,noterStr);
			return new int[]{toReturn[0],toReturn[1],1};
			}
		rankSearch--;
		}
	int[] getPosTmp=Term.GetPos(toSearch,rankSearch,noterStr);
	if(getPosTmp[2]<=1)
		{
		int toReturnX=getPosTmp[0];
		int toReturnY=getPosTmp[1];
		if((toReturnX!=0)&&(toReturnY!=0)) return new int[]{toReturnX,toReturnY,1};
		}
	return new int[]{0,0,getPosTmp[2]};
	}

//------------------------------------------

	public void drawPar(Graphics g1,int xVal,int yVal,int widthVal,int heightVal,boolean isAlignTop)
	{
	// Depth grows with the base-2.2 logarithm of the average size, after integer division. Example
	// width 16, height 40: 56/2=28, ln 28 / ln 2.2 ≈ 4.23, so depth 4 and 16 chords.
	int depthPrecis=(int)Math.round(Math.log((widthVal+heightVal)/2)/Math.log(2.2));
	if(isAlignTop) drawArcBySplitting(g1,xVal,yVal,widthVal,heightVal,90,180,depthPrecis);
	else drawArcBySplitting(g1,xVal,yVal,widthVal,heightVal,-90,180,depthPrecis);
	}

//------------------------------------------

	public void drawArcBySplitting(Graphics g2,int xVal,int yVal,int widthVal,int heightVal,double startAngle,double angleArc,int depthVal)
	{
	// Halves the sweep depthVal times and draws each piece as one straight chord between its end
	// points on the ellipse, giving 2^depthVal lines; depthVal 0 draws the whole sweep as a single
	// line.
	if(depthVal==0)
		{
		int rayonCircleX=widthVal/2, rayonCircleY=heightVal/2;
		int centerX=xVal+rayonCircleX, centerY=yVal+rayonCircleY;
		double purendX=Math.cos((startAngle)*Math.PI/180)*rayonCircleX+centerX;
		double purendY=Math.sin((startAngle)*Math.PI/180)*rayonCircleY+centerY;
		double purendX2=Math.cos((startAngle+angleArc)*Math.PI/180)*rayonCircleX+centerX;
		double purendY2=Math.sin((startAngle+angleArc)*Math.PI/180)*rayonCircleY+centerY;
		g2.drawLine((int)Math.round(purendX),(int)Math.round(purendY),(int)Math.round(purendX2),(int)Math.round(purendY2));
		return;
		}
	depthVal--;
	drawArcBySplitting(g2,xVal,yVal,widthVal,heightVal,startAngle,angleArc/2,depthVal);
	drawArcBySplitting(g2,xVal,yVal,widthVal,heightVal,startAngle+angleArc/2,angleArc/2,depthVal);
	}

//------------------------------------------

	public boolean hasSetNotation(){return true;}		

//------------------------------------------

	public boolean hasPhysicalState()
		{
		if((Term!=null)&&(Term.isChem()))
			{
				return true;
			}
		return false;
		}

//------------------------------------------

	public boolean hasWrongPhysicalState(String possState)
		{
		if((Term!=null)&&(Term.isChem()))
			{
				boolean isGood=false;
				// possState is a comma-separated list of allowed names, compared case-sensitively
				// with the child's text. For example "s,l" with a child printing l gives false,
				// meaning not wrong; a child that is not chemical is never reported.
				StringTokenizer st=new StringTokenizer(possState,",");
				while((st.hasMoreTokens())&&(isGood==false))
					{
					if(st.nextToken().equals(Term.toString())) isGood=true;
					}
				if(isGood) return false;
				return true;
			}
		return false;
		}

//------------------------------------------

	public boolean hasComma() {return false;}

//------------------------------------------

	public int getPhysicalStateNum()
		{
		if((Term!=null)&&(Term.isChem())) return 1;
		else return 0;
		}

//------------------------------------------

	public Vector getUnionInterval()
		{
		Vector toReturn=new Vector();
		toReturn.addElement(this);
		return toReturn;
		}

//------------------------------------------

	public boolean isIntersect(eq1Par otherVal)
		{
		// Both groups need a binary child with evaluable ends, each evaluated at x=0, y=1 in
		// approximate mode. Reversed ends or disjoint ranges give false. At a single shared point,
		// a round bracket at that end on either side makes it false. Example [1,3] and [3,5], both
		// '2': true; [1,3) as '7' with [3,5]: false.
		if((Term==null)||(Term.is2()==false)||(((eq2)Term).Left==null)||(((eq2)Term).Left.canEval()==false)||(((eq2)Term).Right==null)
			||(((eq2)Term).Right.canEval()==false)||(otherVal==null)||(otherVal.Term==null)||(otherVal.Term.is2()==false)
			||(((eq2)otherVal.Term).Left==null)||(((eq2)otherVal.Term).Left.canEval()==false)||(((eq2)otherVal.Term).Right==null)
			||(((eq2)otherVal.Term).Right.canEval()==false)) return false;
		double leftPartFirst=((eq2)Term).Left.Eval(0,1,true);
		double rightPartFirst=((eq2)Term).Right.Eval(0,1,true);
		double leftPartSecond=((eq2)otherVal.Term).Left.Eval(0,1,true);
		double rightPartSecond=((eq2)otherVal.Term).Right.Eval(0,1,true);
		if((leftPartFirst>rightPartFirst)||(leftPartSecond>rightPartSecond)) return false;
		if(leftPartSecond<leftPartFirst) if(rightPartSecond<leftPartFirst) return false;			// Partie second est plus petite
		if(leftPartSecond>rightPartFirst) if(rightPartSecond>rightPartFirst) return false;			// Partie second est plus grande
		if((rightPartSecond==leftPartFirst)&&((otherVal.cType=='1')||(otherVal.cType=='7')
			||(cType=='1')||(cType=='6'))) return false;											// shared endpoint excluded on one side
		if((rightPartFirst==leftPartSecond)&&((cType=='1')||(cType=='7')
			||(otherVal.cType=='1')||(otherVal.cType=='6'))) return false;							// shared endpoint excluded on one side
		return true;
		}

//------------------------------------------

	public boolean isContinue(eq1Par otherVal)
		{
		if((Term==null)||(Term.is2()==false)||(((eq2)Term).Left==null)||(((eq2)Term).Left.canEval()==false)||(((eq2)Term).Right==null)
			||(((eq2)Term).Right.canEval()==false)||(otherVal==null)||(otherVal.Term==null)||(otherVal.Term.is2()==false)
			||(((eq2)otherVal.Term).Left==null)||(((eq2)otherVal.Term).Left.canEval()==false)||(((eq2)otherVal.Term).Right==null)
			||(((eq2)otherVal.Term).Right.canEval()==false)) return false;
		// Tests whether the two intervals meet end to start with the shared point included on
		// exactly one side, covering a range with no gap or overlap. Example [1,3) as '7' followed
		// by [3,5] as '2': true; both square or both round at the junction: false.
		double leftPartFirst=((eq2)Term).Left.Eval(0,1,true);
		double rightPartFirst=((eq2)Term).Right.Eval(0,1,true);
		double leftPartSecond=((eq2)otherVal.Term).Left.Eval(0,1,true);
		double rightPartSecond=((eq2)otherVal.Term).Right.Eval(0,1,true);
		if(leftPartSecond==rightPartFirst)
			{
			if(((cType=='1')||(cType=='7'))&&((otherVal.cType=='2')||(otherVal.cType=='7'))) return true;
			if(((cType=='2')||(cType=='6'))&&((otherVal.cType=='1')||(otherVal.cType=='6'))) return true;
			}
		else if(leftPartFirst==rightPartSecond)
			{
			if(((cType=='1')||(cType=='6'))&&((otherVal.cType=='2')||(otherVal.cType=='6'))) return true;
			if(((cType=='2')||(cType=='7'))&&((otherVal.cType=='1')||(otherVal.cType=='7'))) return true;
			}
		return false;
		}

//------------------------------------------

	public eqBase getParInside() 
		{
		if(Term!=null) return Term;
		return this;
		}

//------------------------------------------
	
	public int checkInvalidElementCase()
		{
		if(Term!=null)
			{
			// In chemistry square groups, the child's text with parentheses removed is matched
			// against MediaElementChem.list_element_symbol, and a match returns 1. Otherwise the
			// text is rechecked as a new eq1ChemWrong node; this path also depends on a Pack
			// switch.
			if((!Pack.removeFix("feature0208a"))&&(theApplet!=null)&&(((theApplet.isChemistryPar)||(theApplet.parMakeChemFont))&&(cType=='2')))
				{
				String[] ST=MediaElementChem.list_element_symbol;
				String finalVal=MediaTools.replaceWith(Term.toString(),"(","");
				finalVal=MediaTools.replaceWith(finalVal,")","");
				for(int index=0;index<ST.length;index++) if(finalVal.equals(ST[index])) return 1;
				return (new eq1ChemWrong(theApplet,finalVal)).checkInvalidElementCase();
				}			
			if(Term.isChemWrong())
				{
				String val=((eq1ChemWrong)Term).Name();
				// The names s, l, aq and g are accepted as physical states and return 1 without
				// further checks.
				if((val.equals("s"))||(val.equals("l"))||(val.equals("aq"))||(val.equals("g"))) return 1;
				}
			return Term.checkInvalidElementCase();
			}
		return 1;
		}

//------------------------------------------
	
	public boolean hasParentheses()
		{
		// Only type '1' counts, even with its brackets missing; the mixed types '6' and '7' do
		// not.
		if(cType=='1') return true;
		return false;
		}

//------------------------------------------

  	public int getElectronNum(int toReturn)
  		{
  		// For a square group whose stripped text matches an entry of list_element_symbol, the
  		// result is that entry's 1-based position, so the third entry gives 3. Otherwise the child
  		// is asked, and toReturn comes back unchanged when there is no child.
  		if((cType=='2')&&(Term!=null))
  			{
			String[] ST=MediaElementChem.list_element_symbol;
			String finalVal=MediaTools.replaceWith(Term.toString(),"(","");
			finalVal=MediaTools.replaceWith(finalVal,")","");
  			for(int index=0;index<ST.length;index++) if(finalVal.equals(ST[index])) return index+1;
  			}
  		if(Term!=null) return Term.getElectronNum(toReturn);
  		return toReturn;
  		}
	
//------------------------------------------

}

//********************************************
