package fenveNex.ansed;

import fenveNex.Pack;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Node with two operands, Left and Right, joined by the operator EQTYPE (one of the eqBase.EQ2*
 * codes). Most operators are infix and drawn on a shared baseline; the fraction codes are drawn
 * stacked, the list code EQ2LISTITEM1 one line under the other, and EQ2PREFIX puts the operator in
 * front of both operands. Subclasses change the operator through the hooks DrawOp,
 * EqToStringOperator, EqToTreeOperator, EqToLatexOperator, EqToHtml3Operator and PriorityNb.
 */
public class eq2 extends eqFunction
{
	public eqBase Left;
	public eqBase Right;
	public int EQTYPE = NONE;
	public eqBase newEq;
// Position and size of the operator
	protected int Xop, Yop, Wop, Hop;

	public eq2(AnsEd theApplet)
	{	super(theApplet);
	}
	/**
	 * A null operand is replaced by a fresh empty variable, so after this constructor Left and
	 * Right are never null.
	 */
	public eq2(AnsEd theApplet, int type, eqBase L, eqBase R)
	{	super(theApplet);
		EQTYPE = type;
		if (L != null) Left = L;
		else Left = new eq0Variable(theApplet);
		if (R != null) Right = R;
		else Right = new eq0Variable(theApplet);
	}

	public eqBase getClone()
	{	return new eq2(theApplet, EQTYPE, Left.GetClone(), Right.GetClone());
	}

	/************************************************
	 * Kind of recognition of the pointed element
	 ***********************************************/
	protected boolean is2() { return true; }
	protected boolean isAdd() { return EQTYPE == EQ2ADD; }
	protected boolean isSub() { return EQTYPE == EQ2SUB; }
	protected boolean isMul() { return EQTYPE == EQ2MUL; }
	protected boolean isTimes() { return EQTYPE == EQ2TIMES; }
	protected boolean isDot() { return EQTYPE == EQ2DOT; }
	protected boolean isRealSpace() { return EQTYPE == EQ2REALSPACE; }
	/**
	 * Any of the products: implicit, times, dot or a real space between a number and its unit.
	 */
	protected boolean isMul2()
	{	return EQTYPE == EQ2MUL || EQTYPE == EQ2TIMES || EQTYPE == EQ2DOT || EQTYPE == EQ2REALSPACE;
	}
	protected boolean isDivs() { return EQTYPE == EQ2DIVS; }
	protected boolean isSpace() { return EQTYPE == EQ2SPACE || EQTYPE == EQ2SPACE2; }
	protected boolean isLI1() { return EQTYPE == EQ2LISTITEM1; }
	protected boolean isLI2() { return EQTYPE == EQ2LISTITEM2; }
	protected boolean isLI3() { return EQTYPE == EQ2LISTITEM3; }
	protected boolean isOr() { return EQTYPE == EQ2OR; }
	protected boolean isSetUnion() { return EQTYPE == EQ2UNION; }
	protected boolean isParallel() { return EQTYPE == EQ2PARALLEL; }
	protected boolean isEquality() { return EQTYPE == EQ2EQUALS; }
	protected boolean isInEquality()
	{	return EQTYPE == EQ2LESSTHAN || EQTYPE == EQ2GREATERTHAN || EQTYPE == EQ2LESSEQUAL
			|| EQTYPE == EQ2GREATEREQUAL || EQTYPE == EQ2NOTEQUAL;
	}

	private boolean isList()
	{	return EQTYPE == EQ2LISTITEM1 || EQTYPE == EQ2LISTITEM2 || EQTYPE == EQ2LISTITEM3;
	}
	private boolean isFraction()
	{	return EQTYPE == EQ2DIV || EQTYPE == EQ2DIVMIXEDNB;
	}
	private boolean isSupScript()
	{	return EQTYPE == EQ2POW || EQTYPE == EQ2LEFTSUP;
	}
	private boolean isSubScriptType()
	{	return EQTYPE == EQ2SUBSCRIPT || EQTYPE == EQ2LEFTSUB;
	}
	/**
	 * Operators drawn as nothing more than a gap between the operands.
	 */
	private boolean isJuxtaposition()
	{	return EQTYPE == EQ2MUL || EQTYPE == EQ2BOX || EQTYPE == EQ2SPACE || EQTYPE == EQ2SPACE2
			|| EQTYPE == EQ2REALSPACE || EQTYPE == NONE;
	}

	/**
	 * Binding strength of the operator: the smaller the number, the tighter it binds. Indices
	 * (eq5Index) are 8, three-operand operators 12, negation 15 and functions 999. A space joins a
	 * read-only prompt to its answer, and the list items join such lines.
	 */
	protected int PriorityNb()
	{	switch (EQTYPE)
		{	case EQ2POW: case EQ2SUBSCRIPT: case EQ2LEFTSUP: case EQ2LEFTSUB:
				return 8;
			case EQ2DIV: case EQ2DIVMIXEDNB: case EQ2BOX: case EQ2P: case EQ2C:
				return 14;
			case EQ2MUL: case EQ2TIMES: case EQ2DOT: case EQ2DIVSLASH: case EQ2REALSPACE: case EQ2RATIO:
			case EQ2COMP:
				return 16;
			case EQ2ADD: case EQ2SUB: case EQ2PLUSMINUS:
				return 20;
			case EQ2INTERSECTION: case EQ2SETMINUS:
				return 22;
			case EQ2UNION:
				return 24;
			case EQ2LESSTHAN: case EQ2GREATERTHAN: case EQ2EQUALS: case EQ2NOTEQUAL: case EQ2LESSEQUAL:
			case EQ2GREATEREQUAL: case EQ2IN: case EQ2NOTIN: case EQ2SUBSETEQ: case EQ2NOTSUBSETEQ:
			case EQ2DIVS: case EQ2CONGRUENT: case EQ2PARALLEL: case EQ2PERPENDICULAR: case EQ2APPROX:
			case EQ2EQUIVALENT2: case EQ2SPRING: case EQ2CHEMARROW: case EQ2CHEMDBLARROW:
				return 30;
			case EQ2AND: case EQ2CONJUNCTION: case EQ2ALTCONJUNCTION:
				return 34;
			case EQ2OR: case EQ2DISJUNCTION:
				return 36;
			case EQ2IMPLIES: case EQ2EQUIVALENT:
				return 38;
			case EQ2SUCHTHAT: case EQ2SET:
				return 40;
			case EQ2PREFIX:
				return 15;
			case EQ2LISTITEM2:
				return 50;
			case EQ2LISTITEM3:
				return 52;
			case EQ2LISTITEM1:
				return 54;
			case EQ2SPACE: case EQ2SPACE2:
				return 45;
		}
		// An operator not listed here binds like a product.
		return 16;
	}

	/************************************************
	 * Operator hooks
	 ***********************************************/
	protected String EqToStringOperator()
	{	switch (EQTYPE)
		{	case EQ2POW: return "^";
			case EQ2SUBSCRIPT: return "_";
			case EQ2LEFTSUP: return "\\leftsup;";
			case EQ2LEFTSUB: return "\\leftsub;";
			case EQ2SPACE: return "\\sp;";
			case EQ2SPACE2: return "\\sp2;";
			case EQ2LISTITEM1: return "\\li1;";
			// The parser text uses ';' whatever separator is drawn.
			case EQ2LISTITEM2: return ";";
			case EQ2LISTITEM3: return "\\li3;";
			case EQ2LESSTHAN: return "<";
			case EQ2GREATERTHAN: return ">";
			case EQ2EQUALS: return "=";
			case EQ2NOTEQUAL: return "\\notequal;";
			case EQ2BOX: return "\\box;";
			case EQ2ADD: return "+";
			case EQ2SUB: return "-";
			case EQ2TIMES: return "\\times;";
			// An implicit product writes nothing, which is why two numbers are bracketed in
			// EqToString.
			case EQ2MUL: return "";
			case EQ2DIV: return "/";
			case EQ2DOT: return "\\dot;";
			case EQ2EQUIVALENT: return "\\equivalent;";
			case EQ2IMPLIES: return "\\implies;";
			case EQ2AND: return "\\and;";
			case EQ2OR: return "\\or;";
			case EQ2INTERSECTION: return "\\intersection;";
			case EQ2UNION: return "\\setunion;";
			case EQ2IN: return "\\in;";
			case EQ2NOTIN: return "\\notin;";
			case EQ2SUBSETEQ: return "\\subseteq;";
			case EQ2NOTSUBSETEQ: return "\\notsubseteq;";
			case EQ2SETMINUS: return "\\setminus;";
			case EQ2SET: return "\\set2;";
			case EQ2DIVMIXEDNB: return "/";
			case EQ2LESSEQUAL: return "\\lessequal;";
			case EQ2GREATEREQUAL: return "\\greaterequal;";
			case EQ2COMP: return "\\comp;";
			case EQ2SUCHTHAT: return "\\suchthat;";
			case EQ2SPRING: return "\\spring;";
			case EQ2DIVS: return "\\divs;";
			case EQ2PLUSMINUS: return "\\plusminus;";
			case EQ2DIVSLASH: return "\\div;";
			case EQ2CONGRUENT: return "\\congruent;";
			case EQ2PARALLEL: return "\\parallel;";
			case EQ2PERPENDICULAR: return "\\perpendicular;";
			case EQ2EQUIVALENT2: return "\\equivalent2;";
			case EQ2CONJUNCTION: return "\\conjunction;";
			case EQ2DISJUNCTION: return "\\disjunction;";
			case EQ2ALTCONJUNCTION: return "\\altconjunction;";
			case EQ2APPROX: return "\\approx;";
			case EQ2CHEMARROW: return "\\chemarrow;";
			case EQ2CHEMDBLARROW: return "\\chemdblarrow;";
			case EQ2REALSPACE: return "\\realspace;";
			case EQ2P: return "\\p;";
			case EQ2C: return "\\c;";
			case EQ2RATIO: return ":";
		}
		// EQ2PREFIX has no entry here, so a plain eq2 of that type writes no operator text.
		return "";
	}

	protected String EqToTreeOperator()
	{	switch (EQTYPE)
		{	case EQ2POW: return "pow";
			case EQ2SUBSCRIPT: return "subscript";
			case EQ2LEFTSUP: return "leftsup";
			case EQ2LEFTSUB: return "leftsub";
			case EQ2SPACE: return "space";
			case EQ2SPACE2: return "space2";
			case EQ2LISTITEM1: return "li1";
			case EQ2LISTITEM2: return "li2";
			case EQ2LISTITEM3: return "li3";
			case EQ2LESSTHAN: return "lessthan";
			case EQ2GREATERTHAN: return "greaterthan";
			case EQ2EQUALS: return "equals";
			case EQ2NOTEQUAL: return "notequal";
			case EQ2BOX: return "box";
			case EQ2ADD: return "add";
			case EQ2SUB: return "sub";
			case EQ2TIMES: return "times";
			case EQ2MUL: return "mul";
			case EQ2DIV: return "div";
			case EQ2DOT: return "dot";
			case EQ2EQUIVALENT: return "equivalent";
			case EQ2IMPLIES: return "implies";
			case EQ2AND: return "and";
			case EQ2OR: return "or";
			case EQ2INTERSECTION: return "intersection";
			case EQ2UNION: return "union";
			case EQ2IN: return "in";
			case EQ2NOTIN: return "notin";
			case EQ2SUBSETEQ: return "subseteq";
			case EQ2NOTSUBSETEQ: return "notsubseteq";
			case EQ2SETMINUS: return "setminus";
			case EQ2SET: return "set";
			case EQ2PREFIX: return "prefix";
			case EQ2DIVMIXEDNB: return "divmixednb";
			case EQ2LESSEQUAL: return "lessequal";
			case EQ2GREATEREQUAL: return "greaterequal";
			case EQ2COMP: return "comp";
			case EQ2SUCHTHAT: return "suchthat";
			case EQ2SPRING: return "spring";
			case EQ2DIVS: return "divs";
			case EQ2PLUSMINUS: return "plusminus";
			case EQ2DIVSLASH: return "divslash";
			case EQ2CONGRUENT: return "congruent";
			case EQ2PARALLEL: return "parallel";
			case EQ2PERPENDICULAR: return "perpendicular";
			case EQ2EQUIVALENT2: return "equivalent2";
			case EQ2CONJUNCTION: return "conjunction";
			case EQ2DISJUNCTION: return "disjunction";
			case EQ2ALTCONJUNCTION: return "altconjunction";
			case EQ2APPROX: return "approx";
			case EQ2CHEMARROW: return "chemarrow";
			case EQ2CHEMDBLARROW: return "chemdblarrow";
			case EQ2REALSPACE: return "realspace";
			case EQ2P: return "p";
			case EQ2C: return "c";
			case EQ2RATIO: return "ratio";
		}
		// An unlisted code is still named by its number in the tree strings.
		return "op" + EQTYPE;
	}

	protected String EqToLatexOperator()
	{	switch (EQTYPE)
		{	case EQ2POW: return "^";
			case EQ2SUBSCRIPT: return "_";
			case EQ2SPACE: return "\\ ";
			case EQ2SPACE2: return "\\quad ";
			case EQ2LISTITEM1: return "\\\\ ";
			case EQ2LISTITEM2: return "; ";
			case EQ2LISTITEM3: return "\\quad ";
			case EQ2LESSTHAN: return "<";
			case EQ2GREATERTHAN: return ">";
			case EQ2EQUALS: return "=";
			case EQ2NOTEQUAL: return "\\neq ";
			case EQ2ADD: return "+";
			case EQ2SUB: return "-";
			case EQ2TIMES: return "\\times ";
			case EQ2DOT: return "\\cdot ";
			case EQ2EQUIVALENT: return "\\Leftrightarrow ";
			case EQ2IMPLIES: return "\\Rightarrow ";
			case EQ2AND: return "\\wedge ";
			case EQ2OR: return "\\vee ";
			case EQ2INTERSECTION: return "\\cap ";
			case EQ2UNION: return "\\cup ";
			case EQ2IN: return "\\in ";
			case EQ2NOTIN: return "\\notin ";
			case EQ2SUBSETEQ: return "\\subseteq ";
			case EQ2NOTSUBSETEQ: return "\\not\\subseteq ";
			case EQ2SETMINUS: return "\\setminus ";
			case EQ2SET: return ", ";
			case EQ2LESSEQUAL: return "\\leq ";
			case EQ2GREATEREQUAL: return "\\geq ";
			case EQ2COMP: return "\\circ ";
			case EQ2SUCHTHAT: return "\\mid ";
			case EQ2SPRING: return "\\sim ";
			case EQ2DIVS: return "\\mid ";
			case EQ2PLUSMINUS: return "\\pm ";
			case EQ2DIVSLASH: return "\\div ";
			case EQ2CONGRUENT: return "\\cong ";
			case EQ2PARALLEL: return "\\parallel ";
			case EQ2PERPENDICULAR: return "\\perp ";
			case EQ2EQUIVALENT2: return "\\equiv ";
			case EQ2CONJUNCTION: return "\\wedge ";
			case EQ2DISJUNCTION: return "\\vee ";
			case EQ2ALTCONJUNCTION: return "\\& ";
			case EQ2APPROX: return "\\approx ";
			case EQ2CHEMARROW: return "\\rightarrow ";
			case EQ2CHEMDBLARROW: return "\\rightleftharpoons ";
			case EQ2REALSPACE: return "\\;";
			case EQ2P: return "P";
			case EQ2C: return "C";
			case EQ2RATIO: return ":";
		}
		return "";
	}

	protected String EqToHtml3Operator()
	{	switch (EQTYPE)
		{	case EQ2SPACE: case EQ2REALSPACE: return " ";
			case EQ2SPACE2: return "&nbsp;&nbsp;";
			case EQ2LISTITEM1: return "<br>";
			// With no applet the separator falls back to ", ".
			case EQ2LISTITEM2: return theApplet != null ? theApplet.separator + " " : ", ";
			case EQ2LISTITEM3: return "&nbsp;&nbsp;";
			case EQ2LESSTHAN: return "&lt;";
			case EQ2GREATERTHAN: return "&gt;";
			case EQ2MUL: case EQ2BOX: case EQ2POW: case EQ2SUBSCRIPT: case EQ2LEFTSUP: case EQ2LEFTSUB:
			case EQ2DIV: case EQ2DIVMIXEDNB:
				return "";
		}
		// The remaining operators use the drawn symbol as it is.
		return OpSymbol();
	}

	/**
	 * The character drawn for the operator in the equation.
	 */
	protected String OpSymbol()
	{	switch (EQTYPE)
		{	case EQ2LISTITEM2: return theApplet != null ? theApplet.separator : ",";
			case EQ2LESSTHAN: return "<";
			case EQ2GREATERTHAN: return ">";
			case EQ2EQUALS: return "=";
			case EQ2NOTEQUAL: return "\u2260";
			case EQ2ADD: return "+";
			case EQ2SUB: return "\u2212";
			case EQ2TIMES: return "\u00d7";
			case EQ2DOT: return "\u00b7";
			case EQ2EQUIVALENT: return "\u21d4";
			case EQ2IMPLIES: return "\u21d2";
			case EQ2AND: return "\u2227";
			case EQ2OR: return "\u2228";
			case EQ2INTERSECTION: return "\u2229";
			case EQ2UNION: return "\u222a";
			case EQ2IN: return "\u2208";
			case EQ2NOTIN: return "\u2209";
			case EQ2SUBSETEQ: return "\u2286";
			case EQ2NOTSUBSETEQ: return "\u2288";
			case EQ2SETMINUS: return "\\";
			case EQ2SET: return ",";
			case EQ2LESSEQUAL: return "\u2264";
			case EQ2GREATEREQUAL: return "\u2265";
			case EQ2COMP: return "\u2218";
			case EQ2SUCHTHAT: return "|";
			case EQ2SPRING: return "~";
			case EQ2DIVS: return "|";
			case EQ2PLUSMINUS: return "\u00b1";
			case EQ2DIVSLASH: return "\u00f7";
			case EQ2CONGRUENT: return "\u2245";
			case EQ2PARALLEL: return "\u2225";
			case EQ2PERPENDICULAR: return "\u22a5";
			case EQ2EQUIVALENT2: return "\u2261";
			case EQ2CONJUNCTION: return "\u2227";
			case EQ2DISJUNCTION: return "\u2228";
			case EQ2ALTCONJUNCTION: return "&";
			case EQ2APPROX: return "\u2248";
			case EQ2CHEMARROW: return "\u2192";
			case EQ2CHEMDBLARROW: return "\u21cc";
			case EQ2P: return "P";
			case EQ2C: return "C";
			case EQ2RATIO: return ":";
		}
		// An empty symbol makes DrawOp draw nothing and makes the tree show the operator name.
		return "";
	}

	/**
	 * Atom of the operator for the tutorial, the code AnsTut turns its key into; -1 for an
	 * operator typed with no key.
	 */
	protected int OpAtom()
	{	switch (EQTYPE)
		{	case EQ2POW: return 2204;
			case EQ2SUBSCRIPT: return 2205;
			case EQ2LEFTSUP: return 2206;
			case EQ2LEFTSUB: return 2207;
			case EQ2SPACE: return 32;
			case EQ2SPACE2: return 2019;
			case EQ2LISTITEM1: return 2012;
			case EQ2LISTITEM2: return 2013;
			case EQ2LISTITEM3: return 2014;
			case EQ2LESSTHAN: return 60;
			case EQ2GREATERTHAN: return 62;
			case EQ2EQUALS: return 61;
			case EQ2NOTEQUAL: return 2217;
			case EQ2BOX: return 2011;
			case EQ2ADD: return 43;
			case EQ2SUB: return 45;
			case EQ2TIMES: return 42;
			case EQ2DIV: return 2200;
			case EQ2DOT: return 2353;
			case EQ2EQUIVALENT: return 2334;
			case EQ2IMPLIES: return 2335;
			case EQ2AND: return 2337;
			case EQ2OR: return 2336;
			case EQ2INTERSECTION: return 2344;
			case EQ2UNION: return 2342;
			case EQ2IN: return 2338;
			case EQ2NOTIN: return 2339;
			case EQ2SUBSETEQ: return 2340;
			case EQ2NOTSUBSETEQ: return 2341;
			case EQ2SETMINUS: return 2343;
			case EQ2SET: return 2333;
			case EQ2DIVMIXEDNB: return 2021;
			case EQ2LESSEQUAL: return 2214;
			case EQ2GREATEREQUAL: return 2215;
			case EQ2COMP: return 2352;
			case EQ2SUCHTHAT: return 124;
			case EQ2DIVS: return 2399;
			case EQ2PLUSMINUS: return 2465;
			case EQ2DIVSLASH: return 2480;
			case EQ2CONGRUENT: return 2487;
			case EQ2PARALLEL: return 2491;
			case EQ2PERPENDICULAR: return 2489;
			case EQ2EQUIVALENT2: return 2490;
			case EQ2CONJUNCTION: return 2499;
			case EQ2DISJUNCTION: return 2501;
			case EQ2ALTCONJUNCTION: return 2502;
			case EQ2APPROX: return 2511;
			case EQ2CHEMARROW: return 2562;
			case EQ2CHEMDBLARROW: return 2563;
			case EQ2RATIO: return 58;
		}
		// -1 keeps the operator out of CreateAtoms, NbOccurencesAtom and RemoveAtom; an implicit
		// product has no entry, so it adds no atom.
		return -1;
	}

	/**
	 * Draws the operator in the box x,y,w,h: the symbol is centred across it, on its bottom edge.
	 */
	public void DrawOp(Graphics g, int x, int y, int w, int h)
	{	String s = OpSymbol();
		if (s.length() == 0)
			return;
		int sw = g.getFontMetrics().stringWidth(s);
		// The text is centred in the box and its baseline is the box's bottom. With w 20 and a
		// text width of 8 it starts at x+6.
		g.drawString(s, x + (w - sw) / 2, y + h);
	}

	/**
	 * Width of the operator, margins included.
	 */
	protected int OpWidth(AnsEd a, Graphics g)
	{	if (EQTYPE == EQ2MUL || EQTYPE == EQ2BOX || EQTYPE == NONE)
			return 1;
		if (EQTYPE == EQ2SPACE || EQTYPE == EQ2REALSPACE)
			return a.SIZEOP / 2;
		if (EQTYPE == EQ2SPACE2 || EQTYPE == EQ2LISTITEM3)
			return 2 * a.SIZEOP;
		if (EQTYPE == EQ2LISTITEM2)
			return CalcDrawText(a, g, OpSymbol()).width + a.SIZEOP / 2 + 2;
		return CalcDrawText(a, g, OpSymbol()).width + OPMARGIN;
	}

	/************************************************
	 * Drawing
	 ***********************************************/
	protected void CalcDrawEq(AnsEd a, Graphics g, int x, int y)
	{	Left.CalcDrawEquation(a, g, x, y);
		Right.CalcDrawEquation(a, g, x, y);
		if (isFraction())
		{	// Numerator on top, bar in the SIZEOP gap, denominator under it, as eq3MixedNumber does.
			// With Left.W 30 and Right.W 20, W is 34. The bar runs from x+1 to x+33 and the
			// numerator is centred at x+2.
			W = MAX(Left.W, Right.W) + 4;
			// The baseline is the top of the denominator. With SIZEOP 10 and Left.H 12, BL is 22:
			// the numerator is drawn from y, the bar at y+15 and the denominator from y+22.
			BL = Left.H + a.SIZEOP;
			H = Left.H + Right.H + a.SIZEOP;
			Wop = W;
			Hop = 1;
		}
		else if (EQTYPE == EQ2LISTITEM1)
		{	// One line under the other, the baseline is the first line's.
			W = MAX(Left.W, Right.W);
			BL = Left.BL;
			H = Left.H + Right.H + a.SIZEOP / 2;
			Wop = 0;
			Hop = a.SIZEOP / 2;
		}
		else if (isSupScript())
		{	// Right is raised so that its baseline sits half way up Left.
			Wop = 1;
			Hop = 0;
			W = Left.W + Wop + Right.W;
			// With Left.BL 20, Left.H 26 and Right.H 12, BL is max(20, 22) = 22 and H is 22 + 6 =
			// 28. Left is drawn 2 lower and Right's top sits at y.
			BL = MAX(Left.BL, Right.H + Left.BL / 2);
			H = BL + (Left.H - Left.BL);
		}
		else if (isSubScriptType())
		{	// Right is lowered so that its top sits half way down Left.
			Wop = 1;
			Hop = 0;
			W = Left.W + Wop + Right.W;
			BL = Left.BL;
			// With Left.BL 20, Right's top is at y+10, and H grows when Right reaches below Left.
			H = MAX(Left.H, Left.BL / 2 + Right.H);
		}
		else if (EQTYPE == EQ2PREFIX)
		{	Wop = 3 * a.SIZEOP / 2;
			Hop = 5 * a.SIZEOP / 2;
			W = Wop + Left.W + Wop + Right.W;
			BL = MAX(Hop, MAX(Left.BL, Right.BL));
			H = BL + MAX(Left.H - Left.BL, Right.H - Right.BL);
		}
		else
		{	Wop = OpWidth(a, g);
			// The operator box spans from the top of the tallest ascent down to the shared
			// baseline; DrawOp draws the symbol on its bottom edge.
			Hop = MAX(Left.BL, Right.BL);
			W = Left.W + Wop + Right.W;
			BL = MAX(Left.BL, Right.BL);
			H = BL + MAX(Left.H - Left.BL, Right.H - Right.BL);
		}
	}

	protected void DrawEq(AnsEd a, Graphics g, int x, int y, int xs, int ys)
	{	if (isFraction())
		{	Left.DrawEquation(a, g, x + (W - Left.W) / 2, y + BL - a.SIZEOP - Left.H, xs, ys);
			Right.DrawEquation(a, g, x + (W - Right.W) / 2, y + Left.H + a.SIZEOP, xs, ys);
			Xop = x;
			Yop = y + BL - a.SIZEOP / 2 - 2;
			g.drawLine(x + 1, Yop, x + W - 1, Yop);
		}
		else if (EQTYPE == EQ2LISTITEM1)
		{	Left.DrawEquation(a, g, x, y, xs, ys);
			// The second line starts below the first after a gap of Hop, which is SIZEOP/2.
			Right.DrawEquation(a, g, x, y + Left.H + Hop, xs, ys);
		}
		else if (isSupScript())
		{	Left.DrawEquation(a, g, x, y + BL - Left.BL, xs, ys);
			Right.DrawEquation(a, g, x + Left.W + Wop, y + BL - Left.BL / 2 - Right.H, xs, ys);
		}
		else if (isSubScriptType())
		{	Left.DrawEquation(a, g, x, y + BL - Left.BL, xs, ys);
			Right.DrawEquation(a, g, x + Left.W + Wop, y + Left.BL / 2, xs, ys);
		}
		else if (EQTYPE == EQ2PREFIX)
		{	Xop = x;
			Yop = y + BL - Hop;
			DrawOp(g, Xop, Yop, Wop, Hop);
			Left.DrawEquation(a, g, x + Wop, y + BL - Left.BL, xs, ys);
			Right.DrawEquation(a, g, x + Wop + Left.W + Wop, y + BL - Right.BL, xs, ys);
		}
		else
		{	Left.DrawEquation(a, g, x, y + BL - Left.BL, xs, ys);
			Xop = x + Left.W;
			Yop = y + BL - Hop;
			// The operator box spans the ascent of the operands and ends on the shared baseline.
			if (!isJuxtaposition())
			{	if (currentFont != null)
					g.setFont(currentFont);
				DrawOp(g, Xop, Yop, Wop, Hop);
			}
			Right.DrawEquation(a, g, x + Left.W + Wop, y + BL - Right.BL, xs, ys);
		}
	}

	protected void CalcDrawEqTree(AnsEd a, Graphics g)
	{	Left.CalcDrawEquationTree(a, g);
		Right.CalcDrawEquationTree(a, g);
		// The two children are laid side by side, SIZEOP apart, under the operator.
		WT = Left.WT + Right.WT + 2 * a.SIZEOP;
		HT = 20 + 2 * a.SIZEOP + MAX(Left.HT, Right.HT);
		XR = Left.WT + a.SIZEOP;
	}

	protected void DrawEqTree(AnsEd a, Graphics g, int x, int y)
	{	String s = OpSymbol();
		if (s.length() == 0)
			s = EqToTreeOperator();
		FontMetrics fm = g.getFontMetrics();
		// The label is centred on XR, and an operator that has no drawn symbol shows its tree
		// name.
		g.drawString(s, x + XR - fm.stringWidth(s) / 2, y + a.SIZEOP + fm.getAscent() / 2);
		// The edges run from the label down 20 pixels to each child's own XR.
		g.drawLine(x + XR, y + 2 * a.SIZEOP, x + Left.XR, y + 2 * a.SIZEOP + 20);
		g.drawLine(x + XR, y + 2 * a.SIZEOP, x + Left.WT + a.SIZEOP + Right.XR, y + 2 * a.SIZEOP + 20);
		Left.DrawEquationTree(a, g, x, y + 2 * a.SIZEOP + 20);
		Right.DrawEquationTree(a, g, x + Left.WT + a.SIZEOP, y + 2 * a.SIZEOP + 20);
	}

	public void DrawAllRects(Graphics g)
	{	g.drawRect(X, Y, W, H);
		Left.DrawAllRects(g);
		Right.DrawAllRects(g);
	}

	protected void DrawMissingTerms(Graphics g)
	{	Left.DrawMissingTerms(g);
		Right.DrawMissingTerms(g);
	}

	/**
	 * While dragging the whole node is selected. For a new selection the caret is drawn by the
	 * child that holds it.
	 */
	public void DrawCaret(AnsEd a, Graphics g)
	{	if (a.Drag || a.theCaret == this)
		{	super.DrawCaret(a, g);
			return;
		}
		if (a.isNewSelection)
		{	if (Left.HasSubEquation(a.theCaret))
				Left.DrawCaret(a, g);
			else if (Right.HasSubEquation(a.theCaret))
				Right.DrawCaret(a, g);
		}
	}

	/************************************************
	 * Strings
	 ***********************************************/
	public String toString()
	{	return EqToLatex();
	}

	/** The statement form read by the proof editor, e.g. ((x)equals(2)). */
	public String toProofString()
	{	return "(("+Left.toProofString()+")"+EqToTreeOperator()+"("+Right.toProofString()+"))";
	}

	public String EqToLatex()
	{	if (isFraction())
			return "\\frac{" + Left.EqToLatex() + "}{" + Right.EqToLatex() + "}";
		if (EQTYPE == EQ2POW || EQTYPE == EQ2SUBSCRIPT)
			return Left.EqToLatex() + EqToLatexOperator() + "{" + Right.EqToLatex() + "}";
		// A left superscript or subscript is written before its base.
		if (EQTYPE == EQ2LEFTSUP)
			return "{}^{" + Right.EqToLatex() + "}" + Left.EqToLatex();
		if (EQTYPE == EQ2LEFTSUB)
			return "{}_{" + Right.EqToLatex() + "}" + Left.EqToLatex();
		if (EQTYPE == EQ2PREFIX)
			return EqToLatexOperator() + Left.EqToLatex() + " " + Right.EqToLatex();
		String l = Left.EqToLatex(), r = Right.EqToLatex();
		// An implicit product of 2 and 3 would print "23", so "\cdot " is put between them:
		// "2\cdot 3".
		if (EQTYPE == EQ2MUL && mergesAsNumber(l, r))
			return l + "\\cdot " + r;
		return l + EqToLatexOperator() + r;
	}

	public String EqToHtml3()
	{	if (isFraction())
			return "{" + Left.EqToHtml3() + "<over>" + Right.EqToHtml3() + "}";
		if (EQTYPE == EQ2POW)
			return Left.EqToHtml3() + "<sup>" + Right.EqToHtml3() + "</sup>";
		if (EQTYPE == EQ2SUBSCRIPT)
			return Left.EqToHtml3() + "<sub>" + Right.EqToHtml3() + "</sub>";
		if (EQTYPE == EQ2LEFTSUP)
			return "<sup>" + Right.EqToHtml3() + "</sup>" + Left.EqToHtml3();
		if (EQTYPE == EQ2LEFTSUB)
			return "<sub>" + Right.EqToHtml3() + "</sub>" + Left.EqToHtml3();
		if (EQTYPE == EQ2PREFIX)
			return EqToHtml3Operator() + Left.EqToHtml3() + Right.EqToHtml3();
		return Left.EqToHtml3() + EqToHtml3Operator() + Right.EqToHtml3();
	}

	/**
	 * The parser string: Left, operator, Right; a prefix operator comes before both. Two numbers
	 * multiplied with no sign in between would read as one number, so with
	 * addNb2ProductPriotity the right one is bracketed.
	 */
	public String EqToString(boolean addNb2ProductPriotity)
	{	String l = Left.EquationToString(addNb2ProductPriotity);
		String r = Right.EquationToString(addNb2ProductPriotity);
		if (EQTYPE == EQ2PREFIX)
			return EqToStringOperator() + l + r;
		if (isFraction())
			return fraction(l, r);
		// Example: l "2" and r "3" give "2[3]", which cannot be read back as 23.
		if (EQTYPE == EQ2MUL && addNb2ProductPriotity && mergesAsNumber(l, r))
			r = "[" + r + "]";
		return l + EqToStringOperator() + r;
	}

	/**
	 * A fraction keeps its numerator and denominator grouped in brackets, each between a pair of
	 * the same random tag, as eq3MixedNumber writes its fraction part.
	 */
	private static String fraction(String l, String r)
	{	String nb1 = Integer.toString(AnsEd.rnd.nextInt());
		String nb2 = Integer.toString(AnsEd.rnd.nextInt());
		return "[#" + nb1 + ";[" + l + "]#" + nb1 + ";/#" + nb2 + ";[" + r + "]#" + nb2 + ";]";
	}

	private static boolean mergesAsNumber(String l, String r)
	{	if (l.length() == 0 || r.length() == 0)
			return false;
		char cl = l.charAt(l.length() - 1), cr = r.charAt(0);
		// '.' counts as a digit here, since "2." followed by "5" would also merge into one number.
		return (Character.isDigit(cl) || cl == '.') && (Character.isDigit(cr) || cr == '.');
	}

	/**
	 * When the caret is this node, the whole node is the selection: while dragging only the
	 * hidden text is written in its place, otherwise the hidden text follows the node.
	 */
	public String EqToStringInsert(String visible, String hidden, boolean saved)
	{	if (theApplet.theCaret == this)
		{	if (theApplet.isNewSelection && theApplet.newCarDrag || theApplet.Drag)
				return hidden;
			return EqToString(saved) + hidden;
		}
		String l = Left.EquationToStringInsert(visible, hidden, saved);
		String r = Right.EquationToStringInsert(visible, hidden, saved);
		if (EQTYPE == EQ2PREFIX)
			return EqToStringOperator() + l + r;
		if (isFraction())
			return fraction(l, r);
		return l + EqToStringOperator() + r;
	}

	public String getStringChemistry()
	{	if (EQTYPE == EQ2PREFIX)
			return EqToStringOperator() + Left.getStringChemistry() + Right.getStringChemistry();
		return Left.getStringChemistry() + EqToStringOperator() + Right.getStringChemistry();
	}

	public String EqToTreeString()
	{	return EqToTreeOperator() + "(" + Left.EqToTreeString() + "," + Right.EqToTreeString() + ")";
	}

	public String EqToTree2String(int nb)
	{	return Spaces(nb) + EqToTreeOperator() + "(\n" + Left.EqToTree2String(nb + 4) + "\n"
			+ Right.EqToTree2String(nb + 4) + "\n" + Spaces(nb) + ")";
	}

	/************************************************
	 * Tree
	 ***********************************************/
	/**
	 * A "don't know" operand replaces the whole node. Indices become an eq5Index. Otherwise the
	 * operands are normalised and the node is rotated so that the operator binding tighter sits
	 * lower in the tree: an operand of looser priority, not bracketed, takes this node's place.
	 * Equal priorities group to the left.
	 */
	public eqBase ChangeTree()
	{	if (Left.isDontKnow())
			return Left;
		if (Right.isDontKnow())
			return Right;
		switch (EQTYPE)
		{	case EQ2POW:
				return new eq5Index(theApplet, Left, null, null, Right, null).ChangeTree();
			case EQ2SUBSCRIPT:
				return new eq5Index(theApplet, Left, null, null, null, Right).ChangeTree();
			case EQ2LEFTSUP:
				return new eq5Index(theApplet, Left, Right, null, null, null).ChangeTree();
			case EQ2LEFTSUB:
				return new eq5Index(theApplet, Left, null, Right, null, null).ChangeTree();
		}
		// The chemistry index flag is passed down before the operands are normalised, so they see
		// it.
		if (isInChemistryIndex)
		{	Left.isInChemistryIndex = true;
			Right.isInChemistryIndex = true;
		}
		Left = Left.ChangeTree();
		Right = Right.ChangeTree();
		// A prefix operator keeps its operands as they are.
		if (EQTYPE == EQ2PREFIX)
			return this;
		// The rotation puts the tighter-binding operator lower in the tree. For MUL(2, ADD(3,4)),
		// MUL is 16 and ADD is 20, so the Right branch makes ADD(MUL(2,3), 4). On the left side
		// the test is strict and on the right side it is <=, so equal priorities group to the
		// left: SUB(a, ADD(b,c)) becomes ADD(SUB(a,b), c), which reads as a-b+c.
		if (Left.is2() && !Left.needsBrackets && ((eq2) Left).EQTYPE != EQ2PREFIX
				&& PriorityNb() < ((eq2) Left).PriorityNb())
		{	eq2 E = (eq2) Left;
			Left = E.Right;
			// This node is normalised again after taking over E's operand, because the new operand
			// can need a further rotation.
			E.Right = this.ChangeTree();
			return E;
		}
		// A prefix node or a bracketed operand is never rotated, so it keeps its grouping.
		if (Right.is2() && !Right.needsBrackets && ((eq2) Right).EQTYPE != EQ2PREFIX
				&& PriorityNb() <= ((eq2) Right).PriorityNb())
		{	eq2 E = (eq2) Right;
			Right = E.Left;
			E.Left = this.ChangeTree();
			return E;
		}
		return this;
	}

	/**
	 * When the caret is on this node, the node becomes the numerator of a new division, with a
	 * fresh empty variable as the denominator and the caret.
	 */
	public eqBase MkEqDiv()
	{	if (theApplet.theCaret == this)
		{	eq0Variable C = new eq0Variable(theApplet);
			theApplet.theCaret = C;
			theApplet.Drag = false;
			theApplet.newCarDrag = false;
			// Both branches make a division with this node as the numerator and C as the
			// denominator.
			if (!Pack.removeFix("fix0104"))
				return new eq2Div(theApplet, this, C);
			else
				return new eq2(theApplet, EQ2DIV, this, C);
		}
		Left = Left.MkEqDiv();
		Right = Right.MkEqDiv();
		return this;
	}

	protected boolean HasSubEquation(eqBase e)
	{	if (e == this)
			return true;
		return Left.HasSubEquation(e) || Right.HasSubEquation(e);
	}

	protected eqBase getCommonEq(eqBase e1, eqBase e2)
	{	if (Left.HasSubEquation(e1) && Left.HasSubEquation(e2))
			return Left.getCommonEq(e1, e2);
		if (Right.HasSubEquation(e1) && Right.HasSubEquation(e2))
			return Right.getCommonEq(e1, e2);
		// When neither operand holds both nodes, this node is the common one only if it holds
		// both; otherwise the result is null.
		if (HasSubEquation(e1) && HasSubEquation(e2))
			return this;
		return null;
	}

	public eqBase getCommonMatrix(eqBase e1, eqBase e2)
	{	if (Left.HasSubEquation(e1) && Left.HasSubEquation(e2))
			return Left.getCommonMatrix(e1, e2);
		if (Right.HasSubEquation(e1) && Right.HasSubEquation(e2))
			return Right.getCommonMatrix(e1, e2);
		// This level never returns itself, only a common matrix found inside one operand.
		return null;
	}

	protected boolean isSubScript(eqBase e)
	{	if (isSubScriptType() && Right.HasSubEquation(e))
			return true;
		return Left.isSubScript(e) || Right.isSubScript(e);
	}

	public boolean isInExponent(eqBase e)
	{	if (isSupScript() && Right.HasSubEquation(e))
			return true;
		return Left.isInExponent(e) || Right.isInExponent(e);
	}

	protected boolean hasRO()
	{	return Left.hasRO() || Right.hasRO();
	}

	/************************************************
	 * Caret
	 ***********************************************/
	public eqBase FindCaretClick(int x, int y)
	{	if (Left.isPointInRect(x, y))
			return Left.FindCaretClick(x, y);
		if (Right.isPointInRect(x, y))
			return Right.FindCaretClick(x, y);
		// Outside both operands: the nearer end of the operand on the side of the click.
		if (isFraction() || EQTYPE == EQ2LISTITEM1)
		{	if (y < Right.Y)
				return x < Left.X + Left.W / 2 ? Left.GetLeftEndPar() : Left.GetRightEndPar();
			return x < Right.X + Right.W / 2 ? Right.GetLeftEndPar() : Right.GetRightEndPar();
		}
		// A click within Left's width goes to Left's left end, a click in the operator gap goes to
		// Left's right end, and anything further right goes to Right's right end.
		if (x < Left.X + Left.W)
			return Left.GetLeftEndPar();
		if (x < Right.X)
			return Left.GetRightEndPar();
		return Right.GetRightEndPar();
	}

	/**
	 * The whole node is selected unless it holds a read-only part or an edit box; then the double
	 * click goes down to an operand.
	 */
	public eqBase FindCaretDoubleClick(int x, int y)
	{	if (hasRO() || HasEditBox() || !isPointInRect(x, y))
		{	if (Left.isPointInRect(x, y))
				return Left.FindCaretDoubleClick(x, y);
			return Right.FindCaretDoubleClick(x, y);
		}
		return this;
	}

	public eqBase FindCaretDrag(int x1, int y1, int x2, int y2)
	{	if (Left.isPointInRect(x1, y1) && Left.isPointInRect(x2, y2))
			return Left.FindCaretDrag(x1, y1, x2, y2);
		if (Right.isPointInRect(x1, y1) && Right.isPointInRect(x2, y2))
			return Right.FindCaretDrag(x1, y1, x2, y2);
		return this;
	}

	/**
	 * The operator takes no caret position of its own: from the left end of Right the caret goes
	 * to the right end of Left, and back.
	 */
	protected boolean CanGoLeft(eqBase e)
	{	if (Left.HasSubEquation(e))
			return Left.CanGoLeftPar(e);
		// The caret is in Right or on this node, so a left move is always possible.
		return true;
	}

	protected eqBase GoLeft(eqBase e)
	{	if (e == this)
			return GetLeftEnd();
		if (Left.HasSubEquation(e))
			return Left.GoLeftPar(e);
		if (Right.CanGoLeftPar(e))
			return Right.GoLeftPar(e);
		// From Right's left end the caret skips the operator to Left's right end.
		return Left.GetRightEndPar();
	}

	protected eqBase GetLeftEnd()
	{	return Left.GetLeftEndPar();
	}

	protected eqBase GetLeftEndPtr()
	{	return Left.GetLeftEndPtr();
	}

	protected boolean CanGoRight(eqBase e)
	{	if (Right.HasSubEquation(e))
			return Right.CanGoRightPar(e);
		return true;
	}

	protected eqBase GoRight(eqBase e)
	{	if (e == this)
			return GetRightEnd();
		if (Right.HasSubEquation(e))
			return Right.GoRightPar(e);
		if (Left.CanGoRightPar(e))
			return Left.GoRightPar(e);
		// From Left's right end the caret skips the operator to Right's left end.
		return Right.GetLeftEndPar();
	}

	protected eqBase GetRightEnd()
	{	return Right.GetRightEndPar();
	}

	protected eqBase GetRightEndPtr()
	{	return Right.GetRightEndPtr();
	}

	/**
	 * Up and down move between the lines of a fraction or of a list on separate lines; elsewhere
	 * they are passed to the operand that holds the caret.
	 */
	protected boolean CanGoUp(eqBase e)
	{	if ((isFraction() || EQTYPE == EQ2LISTITEM1) && Right.HasSubEquation(e) && !Right.CanGoUp(e))
			return true;
		if (Left.HasSubEquation(e))
			return Left.CanGoUp(e);
		if (Right.HasSubEquation(e))
			return Right.CanGoUp(e);
		return false;
	}

	protected boolean CanGoDown(eqBase e)
	{	if ((isFraction() || EQTYPE == EQ2LISTITEM1) && Left.HasSubEquation(e) && !Left.CanGoDown(e))
			return true;
		if (Left.HasSubEquation(e))
			return Left.CanGoDown(e);
		if (Right.HasSubEquation(e))
			return Right.CanGoDown(e);
		return false;
	}

	protected eqBase GoUp(eqBase e)
	{	if (Left.HasSubEquation(e) && Left.CanGoUp(e))
		{	if (Left.GoUp(e) != Left)
				return Left.GoUp(e);
			return this;
		}
		if (Right.HasSubEquation(e) && Right.CanGoUp(e))
		{	if (Right.GoUp(e) != Right)
				return Right.GoUp(e);
			return this;
		}
		if ((isFraction() || EQTYPE == EQ2LISTITEM1) && Right.HasSubEquation(e))
			return Left.GetRightEndPar();
		return this;
	}

	protected eqBase GoDown(eqBase e)
	{	if (Left.HasSubEquation(e) && Left.CanGoDown(e))
		{	if (Left.GoDown(e) != Left)
				return Left.GoDown(e);
			return this;
		}
		if (Right.HasSubEquation(e) && Right.CanGoDown(e))
		{	if (Right.GoDown(e) != Right)
				return Right.GoDown(e);
			return this;
		}
		if ((isFraction() || EQTYPE == EQ2LISTITEM1) && Left.HasSubEquation(e))
			return Right.GetRightEndPar();
		return this;
	}

	public boolean AllowCaretHere(eqBase e)
	{	if (Left.HasSubEquation(e))
			return Left.AllowCaretHere(e);
		if (Right.HasSubEquation(e))
			return Right.AllowCaretHere(e);
		return true;
	}

	/************************************************
	 * Evaluation
	 ***********************************************/
	public boolean canEval()
	{	switch (EQTYPE)
		{	case EQ2ADD: case EQ2SUB: case EQ2TIMES: case EQ2MUL: case EQ2DIV: case EQ2DOT:
			case EQ2DIVMIXEDNB: case EQ2DIVSLASH: case EQ2REALSPACE: case EQ2RATIO: case EQ2POW:
			case EQ2EQUALS: case EQ2BOX:
				return Left.canEval() && Right.canEval();
		}
		return false;
	}

	/**
	 * An equation evaluates to Left-Right, so two equations can be compared by value.
	 */
	public double Eval(double x, double y, boolean L)
	{	switch (EQTYPE)
		{	case EQ2ADD:
				return Left.Eval(x, y, L) + Right.Eval(x, y, L);
			case EQ2SUB: case EQ2EQUALS:
				// An equation is worth Left minus Right, so x=2 at x=5 gives 3, and 0 when it
				// holds.
				return Left.Eval(x, y, L) - Right.Eval(x, y, L);
			case EQ2TIMES: case EQ2MUL: case EQ2DOT: case EQ2REALSPACE:
				return Left.Eval(x, y, L) * Right.Eval(x, y, L);
			case EQ2DIV: case EQ2DIVMIXEDNB: case EQ2DIVSLASH: case EQ2RATIO:
				// A zero divisor gives infinity or NaN by double arithmetic, not an exception.
				return Left.Eval(x, y, L) / Right.Eval(x, y, L);
			case EQ2BOX:
				return Left.Eval(x, y, L) + Right.Eval(x, y, L);
			case EQ2POW:
				return Math.pow(Left.Eval(x, y, L), Right.Eval(x, y, L));
		}
		// Any other operator evaluates to 0.0, so canEval has to be checked first.
		return 0.0;
	}

	public boolean isComplex()
	{	if (EQTYPE == EQ2ADD || EQTYPE == EQ2SUB || isMul2())
			return Left.isComplex() && Right.isComplex();
		return false;
	}

	/**
	 * Sum, difference and products of two complex operands; null when the operator or an operand
	 * is not complex.
	 */
	public eqError toComplex()
	{	if (!isComplex())
			return null;
		eqError l = Left.toComplex();
		// A null or error from an operand is returned as it is.
		if (l == null || l.isError())
			return l;
		eqError r = Right.toComplex();
		if (r == null || r.isError())
			return r;
		eqComplex lc = (eqComplex) l, rc = (eqComplex) r;
		if (EQTYPE == EQ2ADD)
			return new eqComplex(theApplet, lc.Nb + rc.Nb, lc.I + rc.I);
		if (EQTYPE == EQ2SUB)
			return new eqComplex(theApplet, lc.Nb - rc.Nb, lc.I - rc.I);
		// Every kind of product multiplies as (a+bi)(c+di) = (ac-bd) + (ad+bc)i. Example:
		// (1+2i)(3+4i) = -5+10i.
		return new eqComplex(theApplet, lc.Nb * rc.Nb - lc.I * rc.I, lc.Nb * rc.I + lc.I * rc.Nb);
	}

	public eqBase replaceI()
	{	Left = Left.replaceI();
		Right = Right.replaceI();
		return this;
	}

	/**
	 * The normal form on which the identity proofs compare their steps: the operands normalised, a
	 * sum or quotient of two numbers folded and a neutral operand (+0, -0, *1) dropped.
	 * With the flag on, a sum or product (and a quotient by a number) is written in one way: like
	 * terms gathered, equal factors gathered into a power, and terms and factors in one order, so
	 * 6+3x and 3x+6 are the same. It changes no form into another: a product over a sum stays a
	 * product and a quotient of a sum stays a quotient. Without the flag the written order is kept,
	 * as the rules' patterns are written, and so is a product of two numbers (3*2 is A=3, C=2 for
	 * [AB]+[AC]); with the flag it is folded.
	 */
	public eqBase NormeEq(boolean L)
	{	eq2 E = (eq2) GetClone();
		// Only the copy's operands are replaced; this node's Left and Right are left as they are.
		E.Left = Left.NormeEq(L);
		E.Right = Right.NormeEq(L);
		boolean add = EQTYPE == EQ2ADD || EQTYPE == EQ2SUB;
		// With the flag, every quotient by a number goes through the term form. Without it, only a
		// quotient of two numbers does: 6/3 becomes 2.
		if (EQTYPE == EQ2DIV && E.Right.isNb() && (L || E.Left.isNb()))
			return Polynomial(Terms(E));
		// Operators other than sums, differences and the products come back with only their
		// operands normalised.
		if (!add && EQTYPE != EQ2MUL && EQTYPE != EQ2TIMES && EQTYPE != EQ2DOT)
			return E;
		// && binds before ||: the term form is used with the flag on, or without it for a sum or
		// difference of two numbers. A product of two numbers such as 3*2 is kept unfolded without
		// the flag.
		if (L || add && E.Left.isNb() && E.Right.isNb())
			return Polynomial(Terms(E));
		// NaN equals nothing, so an operand that is not a number is never dropped as neutral.
		double l = E.Left.isNb() ? E.Left.Eval(0, 0, true) : Double.NaN;
		double r = E.Right.isNb() ? E.Right.Eval(0, 0, true) : Double.NaN;
		// x+0, x-0 and x*1 become x.
		if (r == (add ? 0 : 1))
			return E.Left;
		// 0+x and 1*x become x, but 0-x is not x, so a difference is excluded here.
		if (l == (add ? 0 : 1) && EQTYPE != EQ2SUB)
			return E.Right;
		return E;
	}

	/**
	 * The terms of a normalised expression, each a Vector of its coefficient (a Double) and its
	 * factors. A sum that is a factor of a product stays one factor, and a term divided by a
	 * number has its coefficient divided.
	 */
	static Vector Terms(eqBase e)
	{	if (e.isNb())
			return Monomial(e.Eval(0, 0, true), null);
		if (e.isNeg())
			return Mul(Monomial(-1, null), Terms(((eq1Neg) e).Term));
		// A term divided by a number has its coefficient divided: (2x)/4 gives the coefficient 0.5
		// with factor x. A sum over a number has more than one term and falls through to stay one
		// factor.
		if (e.isDiv() && ((eq2) e).Right.isNb() && Terms(((eq2) e).Left).size() == 1)
			return Mul(Monomial(1 / ((eq2) e).Right.Eval(0, 0, true), null), Terms(((eq2) e).Left));
		// Anything that is not a sum, difference or product is one opaque factor with coefficient
		// 1.
		if (!e.isAdd() && !e.isSub() && !e.isMul() && !e.isTimes() && !e.isDot())
			return Monomial(1, e);
		Vector l = Terms(((eq2) e).Left);
		Vector r = Terms(((eq2) e).Right);
		// In a difference, each term of the right side has its sign flipped.
		if (e.isSub())
			r = Mul(Monomial(-1, null), r);
		if (!e.isAdd() && !e.isSub())
			return Mul(l.size() == 1 ? l : Monomial(1, ((eq2) e).Left), r.size() == 1 ? r : Monomial(1, ((eq2) e).Right));
		// Terms always returns a fresh Vector built here, so appending to l changes no other list.
		for (int i = 0; i < r.size(); i++)
			l.addElement(r.elementAt(i));
		return l;
	}

	static Vector Monomial(double c, eqBase factor)
	{	Vector m = new Vector();
		m.addElement(new Double(c));
		if (factor != null)
			m.addElement(factor);
		Vector v = new Vector();
		v.addElement(m);
		return v;
	}

	static Vector Mul(Vector a, Vector b)
	{	Vector v = new Vector();
		for (int i = 0; i < a.size(); i++)
			for (int j = 0; j < b.size(); j++)
			{	Vector m = (Vector) ((Vector) a.elementAt(i)).clone();
				Vector n = (Vector) b.elementAt(j);
				// Every pair of terms is multiplied, so the result has a.size() * b.size() terms.
				m.setElementAt(new Double(Fold(((Double) m.elementAt(0)).doubleValue() * ((Double) n.elementAt(0)).doubleValue())), 0);
				for (int k = 1; k < n.size(); k++)
					m.addElement(n.elementAt(k));
				v.addElement(m);
			}
		return v;
	}

	/**
	 * A number folded to 12 significant digits, so 0.1+0.2 meets its written value 0.3.
	 */
	static double Fold(double d)
	{	return Double.parseDouble(String.format(java.util.Locale.ROOT, "%.12g", d));
	}

	/**
	 * Factors are ordered by the text of a fresh copy (a power marks its base for brackets) without
	 * its random tags.
	 */
	static String Key(eqBase e)
	{	return e.GetClone().EqToString(false).replaceAll("#-?[0-9]+;", "");
	}

	/**
	 * The sum of the terms: in each term equal factors gathered into a power, the factors in order
	 * after the coefficient; like terms added, zero terms dropped and the terms in order.
	 */
	eqBase Polynomial(Vector terms)
	{	Vector keys = new Vector(), coefs = new Vector(), monomials = new Vector();
		for (int i = 0; i < terms.size(); i++)
		{	Vector t = (Vector) terms.elementAt(i);
			Vector bases = new Vector(), nbs = new Vector();
			for (int k = 1; k < t.size(); k++)
			{	eqBase base = (eqBase) t.elementAt(k);
				int n = 1;
				if (base.isIndex5())
				{	eq5Index p = (eq5Index) base;
					// Only a plain power with a whole-number exponent is split into its base and
					// count, so x^2 becomes base x and n 2. Any other index stays one factor.
					if (p.LeftUp == null && p.LeftDown == null && p.RightDown == null && p.RightUp != null
							&& p.RightUp.isNb() && p.RightUp.isInteger())
					{	n = (int) p.RightUp.Eval(0, 0, true);
						base = p.Term;
					}
				}
				String key = Key(base);
				int j = 0;
				// Factors are kept sorted by key by insertion. Equal keys add their counts, so x*x
				// becomes x^2.
				while (j < bases.size() && key.compareTo(Key((eqBase) bases.elementAt(j))) > 0)
					j++;
				if (j < bases.size() && key.equals(Key((eqBase) bases.elementAt(j))))
					nbs.setElementAt(new Integer(((Integer) nbs.elementAt(j)).intValue() + n), j);
				else
				{	bases.insertElementAt(base, j);
					nbs.insertElementAt(new Integer(n), j);
				}
			}
			eqBase m = null;
			String key = "";
			for (int j = 0; j < bases.size(); j++)
			{	eqBase f = ((eqBase) bases.elementAt(j)).GetClone();
				int n = ((Integer) nbs.elementAt(j)).intValue();
				if (n != 1)
					f = new eq5Index(theApplet, f, null, null, new eq0Number(theApplet, n), null);
				// The key of a term is its sorted factors with their counts, for example " x^2
				// y^1". A constant term has the key "".
				key += " " + Key(f) + "^" + n;
				m = m == null ? f : new eq2(theApplet, EQ2MUL, m, f);
			}
			double c = ((Double) t.elementAt(0)).doubleValue();
			int j = 0;
			// Terms are sorted by key, and "" sorts before any other key, so 3x+6 and 6+3x both
			// come out as 6+3x.
			while (j < keys.size() && key.compareTo((String) keys.elementAt(j)) > 0)
				j++;
			if (j < keys.size() && key.equals(keys.elementAt(j)))
				coefs.setElementAt(new Double(Fold(((Double) coefs.elementAt(j)).doubleValue() + c)), j);
			else
			{	keys.insertElementAt(key, j);
				coefs.insertElementAt(new Double(c), j);
				// A constant term keeps the number 1 as its monomial, so the coefficient alone is
				// written for it.
				monomials.insertElementAt(m == null ? (eqBase) new eq0Number(theApplet, 1) : m, j);
			}
		}
		eqBase sum = null;
		for (int j = 0; j < keys.size(); j++)
		{	double c = ((Double) coefs.elementAt(j)).doubleValue();
			// Terms whose coefficients cancel to zero are dropped; when every term is dropped the
			// result is 0.
			if (c == 0)
				continue;
			eqBase m = (eqBase) monomials.elementAt(j);
			// A constant is written as its value: c = -6 gives Neg(6). A coefficient of 1 or -1 on
			// a factor is not written.
			if (Math.abs(c) != 1 && m.isNb())
				m = new eq0Number(theApplet, Math.abs(c));
			else if (Math.abs(c) != 1)
				m = new eq2(theApplet, EQ2MUL, new eq0Number(theApplet, Math.abs(c)), m);
			if (c < 0)
				m = new eq1Neg(theApplet, m);
			// The sum is nested to the left: ((t1 + t2) + t3).
			sum = sum == null ? m : new eq2(theApplet, EQ2ADD, sum, m);
		}
		return sum == null ? new eq0Number(theApplet, 0) : sum;
	}

	/**
	 * Same as getNbDecPlaces of eq3, for two operands.
	 */
	public int getNbDecPlaces()
	{	int l = Left.getNbDecPlaces();
		int r = Right.getNbDecPlaces();
		boolean newRule = theApplet != null && theApplet.newFeedbackRoundingRule;
		if (newRule || !Pack.removeFix("fix0517"))
		{	if (!Pack.removeFix("fix0498"))
			{	if (l == r)
					return l;
				else if (newRule && (l == -99 || r == -99))
					return -99;
				else if (l == -999)
					return r;
				else if (r == -999)
					return l;
				else if (newRule && l != 0 && r != 0)
					return -99;
			}
		}
		return MAX(l, r);
	}

	/************************************************
	 * Comparison and tutorial atoms
	 ***********************************************/
	public boolean isSame(eqBase other)
	{	if (other == null || !other.is2())
			return false;
		eq2 o = (eq2) other;
		// Only is2 and the operator code are compared, not the class, so subclasses of eq2 can
		// compare equal.
		return o.EQTYPE == EQTYPE && Left.isSame(o.Left) && Right.isSame(o.Right);
	}

	public void CreateAtoms(Vector v)
	{	if (EQTYPE == EQ2PREFIX && OpAtom() != -1)
			v.addElement(new Integer(OpAtom()));
		Left.CreateAtoms(v);
		if (EQTYPE != EQ2PREFIX && OpAtom() != -1)
			v.addElement(new Integer(OpAtom()));
		Right.CreateAtoms(v);
	}

	public int NbOccurencesAtom(int atom)
	{	int nb = (OpAtom() != -1 && atom == OpAtom()) ? 1 : 0;
		return nb + Left.NbOccurencesAtom(atom) + Right.NbOccurencesAtom(atom);
	}

	/**
	 * Removes the nth occurrence of the atom, counted in typing order. Without its operator the
	 * two operands are left side by side, as a product; a factor of a product that the removal
	 * empties is dropped, so 2x without its x is 2, as typed.
	 */
	public eqBase RemoveAtom(int atom, int nth)
	{	int nl = Left.NbOccurencesAtom(atom);
		int nop = (OpAtom() != -1 && atom == OpAtom()) ? 1 : 0;
		// The atoms are numbered in order: Left's occurrences are 1..nl, the operator is nl+1, and
		// Right's follow. For a prefix node the operator is number 1, so counting into the
		// operands shifts by one.
		if (EQTYPE == EQ2PREFIX)
		{	if (nop == 1 && nth == 1)
				return new eq2(theApplet, EQ2MUL, Left, Right);
			nth -= nop;
			nop = 0;
		}
		if (nth <= nl)
		{	Left = Left.RemoveAtom(atom, nth);
			// A product factor that the removal empties is dropped, and the other factor takes
			// this node's place.
			return EQTYPE == EQ2MUL && Left.isEmpty() ? Right : this;
		}
		// Removing the operator leaves the operands as an implicit product: the ADD atom taken
		// from 2+x with nth 1 leaves 2 and x side by side.
		if (nop == 1 && nth == nl + 1)
			return new eq2(theApplet, EQ2MUL, Left, Right);
		Right = Right.RemoveAtom(atom, nth - nl - nop);
		return EQTYPE == EQ2MUL && Right.isEmpty() ? Left : this;
	}

	public boolean isMalformedAnstut()
	{	return Left.isMalformedAnstut() || Right.isMalformedAnstut();
	}

	public eqBase Substitute(eqBase e1, eqBase e2)
	{	eq2 E = (eq2) GetClone();
		E.Left = Left.Substitute(e1, e2);
		E.Right = Right.Substitute(e1, e2);
		return E;
	}

	/**
	 * Matches a node of the same operator (every kind of product alike), both operands matching.
	 */
	public eqPaterns SearchForSamePatern(eqBase ex)
	{	eqPaterns result = new eqPaterns();
		// Every kind of product matches every other kind of product.
		if (ex.is2() && (((eq2) ex).EQTYPE == EQTYPE || isMul2() && ((eq2) ex).isMul2()))
		{	eq2 exp = (eq2) ex;
			eqPaterns ppl = Left.SearchForPatern(exp.Left);
			eqPaterns ppr = Right.SearchForPatern(exp.Right);
			// Both operands must match with at least one binding each; otherwise the result is an
			// empty eqPaterns, never null.
			if (ppl != null && ppr != null && ppl.size() != 0 && ppr.size() != 0)
				result = ppl.mixeWith(ppr);
		}
		return result;
	}

	/**
	 * Every rewrite of an operand, each in its own copy of this node, then every match of the
	 * identity's left side against this node turned into a copy of its right side.
	 */
	public Vector ApplyIdentity(Identity id)
	{	eqBase expl = id.expLeft;
		eqBase expr = id.expRight;
		Vector result = new Vector();
		Vector idl = Left.ApplyIdentity(id);
		for (int i = 0; i < idl.size(); i++)
		{	eq2 E = (eq2) GetClone();
			E.Left = (eqBase) idl.elementAt(i);
			result.addElement(E);
		}
		Vector idr = Right.ApplyIdentity(id);
		for (int i = 0; i < idr.size(); i++)
		{	eq2 E = (eq2) GetClone();
			E.Right = (eqBase) idr.elementAt(i);
			result.addElement(E);
		}
		boolean lonely = false;
		eqPaterns p = SearchForPatern(expl);
		if (p == null)
			return result;
		for (int i = 0; i < p.size(); i++)
		{	Vector v = p.getRule(i);
			// A rule with more than one entry holds pairs of a pattern and its replacement,
			// applied one after the other to a copy of the right side.
			if (v.size() != 1)
			{	eqBase neweq = expr.GetClone();
				for (int k = 0; k < v.size(); k += 2)
					neweq = neweq.Substitute((eqBase) v.elementAt(k), (eqBase) v.elementAt(k + 1));
				result.addElement(neweq);
			}
			else
				lonely = true;
		}
		// A rule of one entry gives the right side unchanged, and it is added once however many
		// such rules there are.
		if (lonely)
			result.addElement(expr.GetClone());
		return result;
	}

	/************************************************
	 * Checks on the whole tree
	 ***********************************************/
	public boolean HasMissingTerms()
	{	return Left.HasMissingTerms() || Right.HasMissingTerms();
	}

	/**
	 * A whole number written against a numeric fraction (2 1/2) reads as a mixed number or as a
	 * product.
	 */
	public boolean HasMixedNbAmbiguous()
	{	if (EQTYPE == EQ2MUL && Left.isInteger() && Right.isDiv()
				&& ((eq2) Right).Left.isNb() && ((eq2) Right).Right.isNb())
			return true;
		return Left.HasMixedNbAmbiguous() || Right.HasMixedNbAmbiguous();
	}

	protected boolean HasPeriodForDot()
	{	return Left.HasPeriodForDot() || Right.HasPeriodForDot();
	}

	protected boolean HasDotForPeriod()
	{	return Left.HasDotForPeriod() || Right.HasDotForPeriod();
	}

	public String HasWrongUnit()
	{	String s = Left.HasWrongUnit();
		if (s != null)
			return s;
		return Right.HasWrongUnit();
	}

	public String HasWrongCaseUnit()
	{	String s = Left.HasWrongCaseUnit();
		if (s != null)
			return s;
		return Right.HasWrongCaseUnit();
	}

	public String HasMissingPar()
	{	String s = Left.HasMissingPar();
		if (s != null)
			return s;
		return Right.HasMissingPar();
	}

	public boolean HasPairNoComma()
	{	return Left.HasPairNoComma() || Right.HasPairNoComma();
	}

	public boolean HasInvalidComma()
	{	return Left.HasInvalidComma() || Right.HasInvalidComma();
	}

	/**
	 * Only the rightmost operand can end the expression with a period.
	 */
	public int endsWithPeriod()
	{	return Right.endsWithPeriod();
	}

	protected boolean HasEditBox()
	{	return Left.HasEditBox() || Right.HasEditBox();
	}

	protected boolean isNotNumberEditBox()
	{	return Left.isNotNumberEditBox() || Right.isNotNumberEditBox();
	}

	protected boolean HasJumpBox()
	{	return Left.HasJumpBox() || Right.HasJumpBox();
	}

	protected eqBase BoxToEditBox()
	{	Left = Left.BoxToEditBox();
		Right = Right.BoxToEditBox();
		return this;
	}

	protected eqBase RemoveEditBoxes()
	{	Left = Left.RemoveEditBoxes();
		Right = Right.RemoveEditBoxes();
		return this;
	}

	protected eqBase RemoveDisplayBoxes()
	{	Left = Left.RemoveDisplayBoxes();
		Right = Right.RemoveDisplayBoxes();
		return this;
	}

	protected boolean CaretInEditBox(eqBase c)
	{	return Left.CaretInEditBox(c) || Right.CaretInEditBox(c);
	}

	protected boolean CaretInEditBox(eqBase c, eqBase c2)
	{	return Left.CaretInEditBox(c, c2) || Right.CaretInEditBox(c, c2);
	}

	public void setIsBold(boolean b)
	{	IsBold = b;
		Left.setIsBold(b);
		Right.setIsBold(b);
	}

	public eqBase removeIndex5()
	{	Left.removeIndex5();
		Right.removeIndex5();
		return this;
	}

	public String matchEditBox(Vector v)
	{	String s = Left.matchEditBox(v);
		// An empty string means Left found no mismatch, so Right is checked.
		if (!s.equals(""))
			return s;
		return Right.matchEditBox(v);
	}

	public int getIgnoreFurtherDecimalMin()
	{	int l = Left.getIgnoreFurtherDecimal();
		int r = Right.getIgnoreFurtherDecimal();
		return MIN(l, r);
	}

	public int getIgnoreFurtherDecimalMax()
	{	int l = Left.getIgnoreFurtherDecimalMax();
		int r = Right.getIgnoreFurtherDecimalMax();
		return MAX(l, r);
	}

	public int getIgnoreFurtherDecimal()
	{	return getIgnoreFurtherDecimalMin();
	}

	public boolean roundedHasDecimal(double d)
	{	return Left.roundedHasDecimal(d) || Right.roundedHasDecimal(d);
	}

	public boolean hasInvalidDecimal()
	{	return Left.hasInvalidDecimal() || Right.hasInvalidDecimal();
	}

	public boolean hasSetNotation()
	{	return Left.hasSetNotation() || Right.hasSetNotation();
	}

	/**
	 * A node with read-only or void parts is matched operand by operand; otherwise the node must
	 * be the same as one entry of the list.
	 */
	public boolean matchList(Vector v)
	{	if (isRO() || hasRO() || hasSb0Void())
			return Left.matchList(v) && Right.matchList(v);
		for (int i = 0; i < v.size(); i++)
			if (((eqBase) v.elementAt(i)).isSame(this))
				return true;
		return false;
	}

	public boolean hasSb0Void()
	{	return Left.hasSb0Void() || Right.hasSb0Void();
	}

	public boolean hasNegExp()
	{	return Left.hasNegExp() || Right.hasNegExp();
	}

	public boolean hasRepeatListNum(Vector v)
	{	return Left.hasRepeatListNum(v) || Right.hasRepeatListNum(v);
	}

	public boolean mixedNumberIsSimplest()
	{	return Left.mixedNumberIsSimplest() && Right.mixedNumberIsSimplest();
	}

	public boolean hasPhysicalState()
	{	return Left.hasPhysicalState() || Right.hasPhysicalState();
	}

	public boolean hasWrongPhysicalState(String s)
	{	return Left.hasWrongPhysicalState(s) || Right.hasWrongPhysicalState(s);
	}

	public boolean hasDegree()
	{	if (Pack.removeFix("fix0480"))
			return super.hasDegree();
		return Left.hasDegree() || Right.hasDegree();
	}

	public boolean fractionIsSimplest()
	{	return Left.fractionIsSimplest() && Right.fractionIsSimplest();
	}

	public boolean canSimplifyMore()
	{	return Left.canSimplifyMore() || Right.canSimplifyMore();
	}

	public boolean hasPI()
	{	return Left.hasPI() || Right.hasPI();
	}

	public boolean hasComma()
	{	return Left.hasComma() || Right.hasComma();
	}

	public int getFirstEqW()
	{	return Left.getFirstEqW();
	}

	public int getLastEqW()
	{	return Right.getLastEqW();
	}

	public boolean hasChemSub()
	{	return Left.hasChemSub() || Right.hasChemSub();
	}

	public boolean hasOZero()
	{	return Left.hasOZero() || Right.hasOZero();
	}

	public boolean rootIsSimplest()
	{	return Left.rootIsSimplest() && Right.rootIsSimplest();
	}

	public boolean hasZeroExponent()
	{	return Left.hasZeroExponent() || Right.hasZeroExponent();
	}

	public boolean hasExponentOne()
	{	return Left.hasExponentOne() || Right.hasExponentOne();
	}

	public boolean fractionIsNegSimplest()
	{	return Left.fractionIsNegSimplest() && Right.fractionIsNegSimplest();
	}

	public boolean fractionIsInteger()
	{	return Left.fractionIsInteger() || Right.fractionIsInteger();
	}

	public boolean hasVar()
	{	return Left.hasVar() || Right.hasVar();
	}

	public Vector getAllVariables(Vector v)
	{	v = Left.getAllVariables(v);
		return Right.getAllVariables(v);
	}

	public boolean hasIsolatedVariable()
	{	return Left.hasIsolatedVariable() || Right.hasIsolatedVariable();
	}

	public int getFractionNum()
	{	return Left.getFractionNum() + Right.getFractionNum();
	}

	/**
	 * The value of a product of numbers; 1 for anything else.
	 */
	public int getProductVal()
	{	if (isMul2())
			return Left.getProductVal() * Right.getProductVal();
		return super.getProductVal();
	}

	public boolean canFractionReduce()
	{	return Left.canFractionReduce() || Right.canFractionReduce();
	}

	public boolean canCancelRoot(int order)
	{	return Left.canCancelRoot(order) || Right.canCancelRoot(order);
	}

	public boolean evenRootHasNeg(boolean b)
	{	return Left.evenRootHasNeg(b) || Right.evenRootHasNeg(b);
	}

	public boolean hasPowInteger()
	{	return Left.hasPowInteger() || Right.hasPowInteger();
	}

	public boolean hasDenominatorOne()
	{	return Left.hasDenominatorOne() || Right.hasDenominatorOne();
	}

	public boolean hasRootDenominator()
	{	return Left.hasRootDenominator() || Right.hasRootDenominator();
	}

	public boolean hasRootFraction()
	{	return Left.hasRootFraction() || Right.hasRootFraction();
	}

	public int getPhysicalStateNum()
	{	return Left.getPhysicalStateNum() + Right.getPhysicalStateNum();
	}

	/**
	 * The items of a list, in order; anything else is a list of one.
	 */
	public Vector getAllInList()
	{	if (!isList())
			return super.getAllInList();
		Vector v = Left.getAllInList();
		Vector r = Right.getAllInList();
		for (int i = 0; i < r.size(); i++)
			v.addElement(r.elementAt(i));
		return v;
	}

	public boolean hasEqual()
	{	return EQTYPE == EQ2EQUALS || Left.hasEqual() || Right.hasEqual();
	}

	public boolean hasVar(String s)
	{	return Left.hasVar(s) || Right.hasVar(s);
	}

	public boolean hasOtherVar(String s)
	{	return Left.hasOtherVar(s) || Right.hasOtherVar(s);
	}

	public boolean hasIntegerExponent()
	{	return Left.hasIntegerExponent() || Right.hasIntegerExponent();
	}

	/**
	 * The largest number of plus-minus signs in one item of a list.
	 */
	public int getMaxPlusMinusInList()
	{	int l = Left.getMaxPlusMinusInList();
		int r = Right.getMaxPlusMinusInList();
		// List items take the largest count, while the parts of one item add up their counts, with
		// +1 for each plus-minus operator. For a±b; c±d±e the result is max(1, 2) = 2.
		if (isList())
			return MAX(l, r);
		return l + r + (EQTYPE == EQ2PLUSMINUS ? 1 : 0);
	}

	public boolean hasMissingExponent()
	{	return Left.hasMissingExponent() || Right.hasMissingExponent();
	}

	public boolean hasExpressionNotSimplified()
	{	return Left.hasExpressionNotSimplified() || Right.hasExpressionNotSimplified();
	}

	/**
	 * Adds the factors of a product one by one; anything else is one factor.
	 */
	public Vector getAllFactors(Vector v)
	{	if (isMul2())
		{	Left.getAllFactors(v);
			return Right.getAllFactors(v);
		}
		return super.getAllFactors(v);
	}

	public boolean hasDecimalNotWholeNum()
	{	return Left.hasDecimalNotWholeNum() || Right.hasDecimalNotWholeNum();
	}

	public boolean hasCommaBwtPar()
	{	return Left.hasCommaBwtPar() || Right.hasCommaBwtPar();
	}

	public boolean hasExpression(String s)
	{	return Left.hasExpression(s) || Right.hasExpression(s);
	}

	public boolean negInEvenRoot()
	{	return Left.negInEvenRoot() || Right.negInEvenRoot();
	}

	public boolean trigNoDegree()
	{	return Left.trigNoDegree() || Right.trigNoDegree();
	}

	public boolean hasDecimal()
	{	return Left.hasDecimal() || Right.hasDecimal();
	}

	public Vector getAllEditBoxes(Vector v)
	{	v = Left.getAllEditBoxes(v);
		return Right.getAllEditBoxes(v);
	}

	public Vector getAllNumbers(Vector v)
	{	v = Left.getAllNumbers(v);
		return Right.getAllNumbers(v);
	}

	/**
	 * 1 when both operands are well formed, else the first operand's code.
	 */
	public int checkInvalidElementCase()
	{	int l = Left.checkInvalidElementCase();
		// 1 means well formed; the first other code found, from Left first, is returned.
		if (l != 1)
			return l;
		return Right.checkInvalidElementCase();
	}

	protected eqBase getMostRightChem()
	{	return Right.getMostRightChem();
	}

	protected eqBase getMostLeftChem()
	{	return Left.getMostLeftChem();
	}

	protected boolean hasParentheses()
	{	return Left.hasParentheses() || Right.hasParentheses();
	}

	public int getElectronNum(int n)
	{	return Right.getElectronNum(Left.getElectronNum(n));
	}

	public boolean hasRoot()
	{	return Left.hasRoot() || Right.hasRoot();
	}

	public boolean hasAddSub()
	{	return EQTYPE == EQ2ADD || EQTYPE == EQ2SUB || Left.hasAddSub() || Right.hasAddSub();
	}
}
