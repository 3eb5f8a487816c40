/*
 * Evaluates a checking script against the figure elements a user has drawn and returns a verdict
 * string: Correct, a mismatch such as X[Point,P,2]_Less_Number[Null,null,3], or results like
 * Undefined, ValueError, NoConstruct, NotAllowed, FoundReject or Ghost. Statements are read one at
 * a time by recursion. CONSTRUCT, ALLOW and REJECT bind a script label to each matching drawn
 * element in turn, then run the rest of the script in a fresh ParseCheck that shares the element
 * containers, which gives backtracking. CHECK and CHECKREGION parse comparisons whose value
 * readers leave their kind, element code and label in shared fields for the message builders.
 * Results carry a statement-count prefix so the failure that reached furthest can be kept.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.util.Vector;

/**
 * Besides its own fields, the parser uses state it does not declare: the token fields ttype, sval
 * and nval, the containers FigureElements and FigelsKnown, the applet, and the script text
 * inString with its stream inStream. FigelsKnown holds the drawn elements bound so far, while
 * FigelsKnown2 holds the elements that label lookups should find.
 */
class ParseCheck extends ParseRecall 
{
/*
      **********************************************
      ---------------- CHECK TYPES ----------------
      **********************************************
*/
private static final int TYPE_NUMBER = 1; 
/**
 * The value readers store a TYPE_ value in typevalue to say what the last value measured.
 * typeString turns it into the word used in a mismatch message, and TYPE_UNDEFINED makes a
 * comparison report Undefined instead of a mismatch.
 */
private static final int TYPE_STRING = 2; 
private static final int TYPE_TRUE = 3; 
private static final int TYPE_FALSE = 4; 
private static final int TYPE_ANGLE = 5; 
private static final int TYPE_DISTANCE = 6; 

// special counting type
private static final int TYPE_COUNT = 7; 

// attributes
private static final int TYPE_DASH = 8; 
private static final int TYPE_BOLD = 9; 
private static final int TYPE_GRAY = 10; 
private static final int TYPE_WHITE = 11; 
private static final int TYPE_SOLUTION = 12; 
private static final int TYPE_X = 13; 
private static final int TYPE_Y = 14; 
private static final int TYPE_X1 = 15; 
private static final int TYPE_Y1 = 16; 
private static final int TYPE_X2 = 17; 
private static final int TYPE_Y2 = 18; 
private static final int TYPE_XC = 19; 
private static final int TYPE_YC = 20; 
private static final int TYPE_R = 21; 
private static final int TYPE_STARTANGLE = 22; 
private static final int TYPE_ARCANGLE = 23; 
private static final int TYPE_INF = 24; 
private static final int TYPE_SUP = 25; 
private static final int TYPE_SIG = 26; 
private static final int TYPE_LABEL = 27; 
private static final int TYPE_ZERO = 28; 
private static final int TYPE_SLOPE = 29; 

// special type for EXACTCOUNT
private static final int TYPE_EXACTCOUNT = 30; 

private static final int TYPE_ENDF = 31; 
private static final int TYPE_ENDL = 32; 
private static final int TYPE_VERTEX = 33; 
private static final int TYPE_PARPOINT = 34; 
private static final int TYPE_PT1 = 35; 
private static final int TYPE_PT2 = 36; 
private static final int TYPE_DISTANCEDRAWN = 37; 
private static final int TYPE_UNDEFINED = 38; 
private static final int TYPE_CENTER = 39; 
private static final int TYPE_SGN = 40; 
private static final int TYPE_X3 = 41; 
private static final int TYPE_Y3 = 42; 
private static final int TYPE_ANGLE2 = 43; 
private static final int TYPE_VERTEXX = 44; 
private static final int TYPE_VERTEXY = 45; 
private static final int TYPE_CENTERX = 46; 
private static final int TYPE_CENTERY = 47; 
private static final int TYPE_PT1X = 48; 
private static final int TYPE_PT1Y = 49; 
private static final int TYPE_PT2X = 50; 
private static final int TYPE_PT2Y = 51; 
private static final int TYPE_PARPOINTX = 52; 
private static final int TYPE_PARPOINTY = 53; 
// special type for Checkregion
private static final int TYPE_SIDES = 54; 
private static final int TYPE_VERTICES = 55;

// Vector
private static final int TYPE_MAG = 56; 
private static final int TYPE_FACTOR  = 57;

// PointDrawn
private static final int TYPE_TYPE = 58;

// Rectangle
private static final int TYPE_SQUARES = 59;

// Cumulative
private static final int TYPE_JOINORDER = 60;

// Sin & Tan
private static final int TYPE_PERIOD = 61;
private static final int TYPE_AMP = 62;

// Rational
private static final int TYPE_A = 63;
private static final int TYPE_B = 64;
private static final int TYPE_C = 65;
private static final int TYPE_D = 66;
private static final int TYPE_E= 67;
private static final int TYPE_B2 = 68;
private static final int TYPE_HORIZONTAL = 69;
private static final int TYPE_POS = 70;
// Rational2
private static final int TYPE_C2 = 71;

/*
      **********************************************
      ---------------- CHECK CODENAME -------------
      **********************************************
*/
private static final int CODE_POINT = 1; 
/**
 * A CODE_ value is stored in codevalue to name the kind of element a value came from. codeString
 * turns it into a message word, and ParseConstruct uses codevalue - 1 as the index into NbGhosts.
 * These numbers differ from the element type ids that getType returns for comparison with
 * GetType().
 */
private static final int CODE_ZONE = 2; 
private static final int CODE_LINE = 3; 
private static final int CODE_CIRCLE = 4; 
private static final int CODE_ARC = 5; 
private static final int CODE_INTERSECTION = 6; 
private static final int CODE_LINEOPEN = 7; 
private static final int CODE_LINECLOSE = 8; 
private static final int CODE_LINEINTERVAL = 9; 
/**
 * CODE_NULL is the starting code and the one that ParseOneValue and ParseVector reset to, so plain
 * numbers and strings are reported as Null.
 */
private static final int CODE_NULL = 10; 
private static final int CODE_DASH = 11; 
private static final int CODE_BOLD = 12; 
private static final int CODE_GRAY = 13; 
private static final int CODE_WHITE = 14; 
/**
 * Once a set expression names SOLUTION, ParseOneSet keeps codevalue at CODE_SOLUTION for the rest
 * of that expression; only the SQUARES branch overrides it.
 */
private static final int CODE_SOLUTION = 15; 
private static final int CODE_LABELED = 16; 

// Special code for HALFLINE
private static final int CODE_HALFLINE = 17; 
// Special code for SEGMENT
private static final int CODE_SEGMENT = 18; 
// Special code for LINEPOINT
private static final int CODE_LINEPOINT = 19; 

// Special code for XAXIS & YAXIS
private static final int CODE_XAXIS = 20; 
private static final int CODE_YAXIS = 21; 
private static final int CODE_PARABOLA = 22; 
private static final int CODE_ELLIPSE = 23; 
private static final int CODE_HYPERBOLA = 24; 
private static final int CODE_PARABOLACONIC = 25; 
private static final int CODE_VSEGMENT = 26; 

// Vector
private static final int CODE_VECTOR = 27;

private static final int CODE_FUNCTION = 28; 

private static final int CODE_LINEOPENLEFT = 29; 
private static final int CODE_LINECLOSELEFT  = 30;
private static final int CODE_LINEOPENRIGHT = 31;
private static final int CODE_LINECLOSERIGHT = 32;
private static final int CODE_STRAYCLOSEDPOINT = 33; 
private static final int CODE_NOTSTRAYOPENPOINT = 34;
private static final int CODE_STRAYPOINT  = 35;

// Rectangle
private static final int CODE_SQUARES = 36;

// Sin & Tan
private static final int CODE_SIN = 37;
private static final int CODE_TAN = 38;

// Rational
private static final int CODE_RATIONAL = 39;

// Rational2
private static final int CODE_RATIONAL2 = 40;

private static final int CODE_EXP = 41; 
private static final int CODE_LOG = 42;  

// PointOpen & PointClosed
private static final int CODE_OPENPOINT = 43;  
private static final int CODE_CLOSEDPOINT = 44;  

// Simpleasymptote
private static final int CODE_SIMPLEASYMPTOTE = 45; 


/*
      **********************************************
      ---------------- LOCAL VARIABLES ------------
      **********************************************
*/

// Number of ghosts to try, indexed by NbGhosts[codevalue - 1]
private static final int[] NbGhosts;

/**
 * Only four codes get ghost attempts. CODE_POINT (1) maps to index 0 with six point variants, and
 * CODE_LINEOPEN, CODE_LINECLOSE and CODE_LINEPOINT (7, 8, 19) map to indices 6, 7 and 18 with two
 * each. Every other entry stays 0, so CONSTRUCT for those kinds tries drawn elements only.
 */
static
{
	// With 51 entries and a highest code of 45, NbGhosts[codevalue - 1] stays in range for every
	// code that getType sets.
	int[] ghosts = new int[51];
	ghosts[0] = 6;
	ghosts[6] = 2;
	ghosts[7] = 2;
	ghosts[18] = 2;
	NbGhosts = ghosts;
}

/**
 * typevalue, codevalue and checklabel describe the value read most recently. The comparison
 * methods copy them right after each ParseValue or ParseVector call, because the next read
 * overwrites them.
 */
private int typevalue;
private int codevalue = CODE_NULL;
private String checklabel = "";

/**
 * Counts the statements this parser has started. ParseCheck seeds it and ParseCheckRecurse raises
 * it, and it becomes the numeric prefix of the result so callers can tell how far a script got.
 */
private int lnb;
/**
 * Passed in by the caller. When true, a STOPGRAPH statement ends the parse with Correct, so
 * nothing after it can fail the check.
 */
private boolean stopGraph = false;
/**
 * Set when the script text contains STOPGRAPH anywhere. Together with a false stopGraph, it makes
 * the constructor skip everything up to and including that command.
 */
private boolean skipGraph = false;

/**
 * Upper-case names of the statements that ParseCheckCommand accepts; any other word is reported as
 * 'command expected'.
 */
private Vector CheckCommand;
/**
 * Upper-case names of the attributes that CheckAttribute accepts after '#'; any other word is
 * reported as 'attribute expected (2)'.
 */
private Vector CheckAttr;

// this Vector contains the elements that have to be checked
private ContainerFE FigelsToConstruct;

// this Vector contains the elements that have already
// been defined
private ContainerFE FigelsDefined;	

// this Vector contains the elements that have been
// marked when Construct or Allow was called
private ContainerFE FigelsKnown2;

/**
 * Builds a parser for one stretch of script text. Sub-parsers get the text left after a CONSTRUCT,
 * ALLOW or REJECT statement and the same element containers, so bindings made by the parser that
 * created them are visible to them.
 */
public ParseCheck(FigEd appl, String str, ksStringInputStream inStr, ContainerFE mainList, ContainerFE KnownElements, ContainerFE KnownElements2, boolean b)
    {	
	super(appl, str, inStr, mainList, KnownElements);
	FigelsKnown2 = KnownElements2;
	stopGraph = b;
	// A plain substring search on the upper-cased text, so STOPGRAPH is found wherever it occurs,
	// including in the tail of a script that a sub-parser received.
	if(str.toUpperCase().indexOf("STOPGRAPH")!=-1)
		skipGraph = true;
    CheckCommand = new Vector(8, 5);
    CheckCommand.addElement("CONSTRUCT");
    CheckCommand.addElement("ALLOW");
    CheckCommand.addElement("REJECT"); // matches ENDREJECT
    CheckCommand.addElement("ENDREJECT"); 
    CheckCommand.addElement("DEFINE");
    CheckCommand.addElement("CHECK");
    CheckCommand.addElement("CHECKREGION"); 
    CheckCommand.addElement("BLOCK"); // matches ENDBLOCK
    CheckCommand.addElement("ENDBLOCK"); 
    CheckCommand.addElement("STOPGRAPH");

    CheckAttr = new Vector(22, 5);
    CheckAttr.addElement("DASH");
    CheckAttr.addElement("BOLD");
    CheckAttr.addElement("GRAY");
    CheckAttr.addElement("WHITE");
    CheckAttr.addElement("SOLUTION");
    CheckAttr.addElement("SIG");
    CheckAttr.addElement("X");
    CheckAttr.addElement("Y");
    CheckAttr.addElement("X1");
    CheckAttr.addElement("Y1");
    CheckAttr.addElement("X2");
    CheckAttr.addElement("Y2");
    CheckAttr.addElement("X3");
    CheckAttr.addElement("Y3");
    CheckAttr.addElement("SLOPE");
    CheckAttr.addElement("XC");
    CheckAttr.addElement("YC");
    CheckAttr.addElement("R");
    CheckAttr.addElement("STARTANGLE");
    CheckAttr.addElement("ARCANGLE");
    CheckAttr.addElement("INF");
    CheckAttr.addElement("SUP");
    CheckAttr.addElement("LABEL");
    CheckAttr.addElement("ENDF");
    CheckAttr.addElement("ENDL");
    CheckAttr.addElement("VERTEX");
    CheckAttr.addElement("PARPOINT");
    CheckAttr.addElement("PT1");
    CheckAttr.addElement("PT2"); 
    CheckAttr.addElement("CENTER");
    CheckAttr.addElement("SGN");
    CheckAttr.addElement("ANGLE");
    CheckAttr.addElement("VERTEXX");
    CheckAttr.addElement("VERTEXY");
    CheckAttr.addElement("CENTERX");
    CheckAttr.addElement("CENTERY");
    CheckAttr.addElement("PT1X");
    CheckAttr.addElement("PT1Y");
    CheckAttr.addElement("PT2X");
    CheckAttr.addElement("PT2Y");
    CheckAttr.addElement("PARPOINTX");
    CheckAttr.addElement("PARPOINTY");

    // special attributes for CHECKREGION()
    CheckAttr.addElement("SIDES");
    CheckAttr.addElement("VERTICES");
	
	// Vector
    CheckAttr.addElement("MAG");
    CheckAttr.addElement("FACTOR");

	// PointDrawn
    CheckAttr.addElement("TYPE");
    CheckAttr.addElement("SQUARES");

	// Cumulative
    CheckAttr.addElement("JOINORDER");

	// Sin & Tan
    CheckAttr.addElement("PERIOD");
    CheckAttr.addElement("AMP");

	// Rational
    CheckAttr.addElement("A");
	CheckAttr.addElement("B");
	CheckAttr.addElement("B2");
	CheckAttr.addElement("C");
	CheckAttr.addElement("D");
	CheckAttr.addElement("E");
	CheckAttr.addElement("HORIZONTAL");
	CheckAttr.addElement("POS");

	// Rational2
	CheckAttr.addElement("C2");
	
// When the caller did not ask to stop at STOPGRAPH, the statements before it are skipped and
// checking starts after it. When stopGraph is true, the script runs from the start and
// ParseCheckCommand ends the parse at STOPGRAPH.
if (skipGraph && !stopGraph)
	{
	// skip everything up to and including the STOPGRAPH command
	do 
		{	
		NextToken();
		} 
	while (!(ttype == TT_WORD && sval.toUpperCase().equals("STOPGRAPH")));
	// Consumes the token after STOPGRAPH, normally its ';', so the first read in ParseCheckRecurse
	// lands on the next statement.
	NextToken();
	}
	
    }	
	
/**
 * Entry point for a script or a sub-script. It seeds the counter with num, runs the statements and
 * returns the count, an underscore and the message, e.g. 3_Correct. Callers split at the first
 * underscore only, since messages and labels may contain more.
 */
public String ParseCheck(int num, boolean actStatus)
    {
	lnb = num; 
	String msg = ParseCheckRecurse(actStatus);
	// lnb is read after the run. It includes the statements counted here and any count that
	// ParseConstruct copied in from its best failed attempt.
	msg = lnb + "_" + msg;
	return(msg);
    }


/**
 * Reads the next statement. Reaching the end of the text counts as success, so a script or
 * sub-script whose remaining statements all pass yields Correct.
 */
public String ParseCheckRecurse(boolean actStatus)
    {
	String msg = new String("Correct");
	// The count goes up before the token is read, so hitting end of input also adds one.
	lnb++;
	NextToken();
	if(ttype == TT_EOF)
	    {
		return(msg);
	    }
	else
	    {
		msg = ParseCheckCommand(actStatus);
		return(msg);
	    }
    }

// parse a check command
private String ParseCheckCommand(boolean actStatus)
    {
	// Commands match case-insensitively. Each branch either returns a final result or calls
	// ParseCheckRecurse for the next statement, so the script is walked by recursion rather than
	// by a loop.
	if (ttype == TT_WORD && CheckCommand.contains(sval.toUpperCase()))
	    {
		// CONSTRUCT returns its result directly, because the sub-parsers it creates run the rest
		// of the script, not this parser.
		if (sval.equalsIgnoreCase("CONSTRUCT"))
		    {
			String msg = new String(ParseConstruct(actStatus));
			return msg;

		    }
		else if (sval.equalsIgnoreCase("ALLOW"))
		    {
			// ALLOW likewise runs the rest of the script inside its own sub-parsers and returns
			// their verdict.
			String msg = new String(ParseAllow(actStatus));
			return msg;
			
		    }
		else if (sval.equalsIgnoreCase("STOPGRAPH"))
		    {
			// Consumes the ';' that follows STOPGRAPH.
			NextToken();
			if (stopGraph) return("Correct");
			return ParseCheckRecurse(actStatus);
		    }
		else if (sval.equalsIgnoreCase("REJECT"))
		    {
			return ParseReject(actStatus);
		    }
		else if (sval.equalsIgnoreCase("ENDREJECT"))
		    {
			// ENDREJECT stops this parser with EndReject. ParseReject watches for that word to
			// learn that a candidate got through the whole reject section.
			return ParseEndReject();
			
		    }
		else if (sval.equalsIgnoreCase("BLOCK"))
		    {
			// BLOCK and ENDBLOCK add no checks of their own. They only change the actStatus passed
			// to the statements after them: true after BLOCK, false after ENDBLOCK.
			String msg = new String(ParseBlock());
			return msg;
			
		    }
		else if (sval.equalsIgnoreCase("ENDBLOCK"))
		    {
			String msg = new String(ParseEndBlock());
			return msg;

		    }
		else if (sval.equalsIgnoreCase("DEFINE"))
		    {
			 // DEFINE adds an element without producing a result, then carries on with the next
			 // statement.
			 ParseDefine();
			String msg = ParseCheckRecurse(actStatus);
			return(msg);
		    }
		else if (sval.equalsIgnoreCase("CHECK"))
		    {
			// The ';' after a CHECK is consumed here, not by ParseCheckSomething.
			String msg = ParseCheckSomething(actStatus);
			NextToken();
			if(ttype != ';')
			    ParseError("';' expected; was "+(char)ttype);
			// A passing check continues with the next statement. A plain mismatch, a ValueError or
			// a SyntaxError ends the parse with that message.
			if(msg.equals("Correct"))
			    {
				msg = ParseCheckRecurse(actStatus);
				return(msg);
			    }
			else if(msg.indexOf("Count") != -1 && (msg.indexOf("_More_") != -1 || msg.indexOf("_Inf_") != -1))
			    {
				// A Count mismatch reported as '_More_' (from '=') or '_Inf_' (from '<') is held
				// back while the remaining statements run. If they all pass, the Count message is
				// returned; otherwise the later failure wins. So
				// Count[Line,null,3]_More_Number[Null,null,2] is only reported if nothing after it
				// fails. EXACTCOUNT results read Exact[...] and are not held back.
				String msg2 = ParseCheckRecurse(actStatus);
				if (msg2.equals("Correct"))
				    return(msg);
				return(msg2);
			    }
			else if(msg.indexOf("Undefined") != -1)
			    {
				// An Undefined result is held back in the same way, so a missing element does not
				// hide a real failure in a later statement.
				String msg2 = ParseCheckRecurse(actStatus);
				if (msg2.equals("Correct"))
				    return (msg);
				return(msg2);
			    }
			else
			    return(msg);
		    }
		else if (sval.equalsIgnoreCase("CHECKREGION"))
		    { 
			// CHECKREGION reads its own ';', then follows the same continue and hold-back rules as
			// CHECK.
			String msg2 = ParseCheckRegionSomething(actStatus);
			if (msg2.equals("Correct"))
			    {
				msg2 = ParseCheckRecurse(actStatus);
				return(msg2);
			    }
			else if (msg2.indexOf("Count")!=-1 && (msg2.indexOf("_More_") != -1 || msg2.indexOf("_Inf_") != -1))
			    {
				String msg3 = ParseCheckRecurse(actStatus);
				if (msg3.equals("Correct"))
				    return(msg2);
				return(msg3);
			    }
			else if (msg2.indexOf("Undefined") != -1)
			    {
				String msg3 = ParseCheckRecurse(actStatus);
				if (msg3.equals("Correct"))
				    return(msg2);
				return(msg3);
			    }
			else 
			    return(msg2);
		    }
		else
		    {
			ParseError("command unknown");
			if(ttype != ';')
			    ParseError("';' expected");
			return("Wrong");
		    }
	    }
	else
	    {
		// Anything that is not a listed command word, including numbers and punctuation, ends the
		// parse with SyntaxError.
		ParseError("command expected; you said: [" + sval + "]");
		return("SyntaxError");
	    }
    }

// Classify a word: returns the element type id (as given by GetType()) and sets codevalue
private int getType(String s)
{
    // ret is the element type id that CONSTRUCT, ALLOW and REJECT compare with GetType(), and
    // codevalue gets the CODE_ value used for messages and ghost counts. The two numberings
    // differ: LINEOPEN gives type 16 but CODE_LINEOPEN 7. An unknown word leaves ret at 0 and
    // codevalue unchanged, and since matching is case-sensitive the callers upper-case the word
    // first.
    int ret = 0;
    if(s.equals("POINT"))
	{
	    ret = 1;
	    codevalue = CODE_POINT;
	}	
    else if(s.equals("ZONE"))
	{
	    ret = 11;
	    codevalue = CODE_ZONE;
	}	
	else if(s.equals("FUNCTION"))
	{
	    ret = 27;
	    codevalue = CODE_FUNCTION;
	}	

    else if(s.equals("LINE"))
	{
	    ret = 3;
	    codevalue = CODE_LINE;
	}	
    else if(s.equals("PARABOLA"))
	{
	    ret = 23;
	    codevalue = CODE_PARABOLA;
	}	
    else if(s.equals("ELLIPSE"))
	{
	    ret = 25;
	    codevalue = CODE_ELLIPSE;
	}	
    else if(s.equals("HYPERBOLA"))
	{
	    ret = 26;
	    codevalue = CODE_HYPERBOLA;
	}
    else if(s.equals("PARABOLACONIC"))
	{
	    ret = 28;
	    codevalue = CODE_PARABOLACONIC;
	}
    else if(s.equals("VSEGMENT"))
	{
	    ret = 33;
	    codevalue = CODE_VSEGMENT;
	}
    else if(s.equals("VECTOR"))
	{
	    ret = 34;
	    codevalue = CODE_VECTOR;
	}
    else if(s.equals("CIRCLE"))
	{
	    ret = 5;
	    codevalue = CODE_CIRCLE;
	}	
    else if(s.equals("ARC"))
	{
	    ret = 4;
	    codevalue = CODE_ARC;
	}	
    else if(s.equals("INTERSECTION"))
	{
	    ret = 2;
	    codevalue = CODE_INTERSECTION;
	}	
    else if(s.equals("LINEOPEN"))
	{
	    ret = 16;
	    codevalue = CODE_LINEOPEN;
	}
	else if(s.equals("LINEPOINT"))
	{
	    ret = 22;
	    codevalue = CODE_LINEPOINT;
	}
    else if(s.equals("LINECLOSE"))
	{
	    ret = 17;
	    codevalue = CODE_LINECLOSE;
	}
    else if(s.equals("LINEOPENLEFT"))
	{
	    ret = 35;
	    codevalue = CODE_LINEOPENLEFT;
	}
    else if(s.equals("LINECLOSELEFT"))
	{
	    ret = 36;
	    codevalue = CODE_LINECLOSELEFT;
	}
    else if(s.equals("LINEOPENRIGHT"))
	{
	    ret = 37;
	    codevalue = CODE_LINEOPENRIGHT;
	}
    else if(s.equals("LINECLOSERIGHT"))
	{
	    ret = 38;
	    codevalue = CODE_LINECLOSERIGHT;
	}
    else if(s.equals("LINEINTERVAL"))
	{
	    ret = 12;
	    codevalue = CODE_LINEINTERVAL;
	}

	// Rectangle
    else if(s.equals("SQUARES"))
	{
	    ret = 44;
	    codevalue = CODE_SQUARES;
	}

	// Sin & Tan
	else if (s.equals("SIN"))
	{
		ret = 45;
		codevalue = CODE_SIN;
	}
	else if (s.equals("TAN"))
	{
		ret = 46;
		codevalue = CODE_TAN;
	}

	// Rational & Exp & Log
	else if (s.equals("RATIONAL"))
	{
		ret = 47;
		codevalue = CODE_RATIONAL;
	}

	// Rational2
	else if (s.equals("RATIONAL2"))
	{
		ret = 48;
		codevalue = CODE_RATIONAL2;
	}
	else if (s.equals("EXP"))
	{
		ret = 49;
		codevalue = CODE_EXP;
	}
	else if (s.equals("LOG"))
	{
		ret = 50;
		codevalue = CODE_LOG;
	}
	// SimpleAsymptote
	else if (s.equals("SIMPLEASYMPTOTE"))
	{
		ret = 30;
		codevalue = CODE_SIMPLEASYMPTOTE;
	}
    return(ret);
}



// CONSTRUCT[TAG, COMMAND] SEMICOLON
private String ParseConstruct(boolean actStatus)
    {	
		// Tries each unbound drawn element of the requested kind as the one the label names,
		// running the rest of the script once per candidate; the first candidate that makes the
		// rest Correct wins. If none does, ghost variants are tried for the kinds that have
		// NbGhosts entries. Failing that, the message from the attempt that reached the most
		// statements is returned.
		String msg = "";
		NextToken();
		// FigelName, the list of element kind names, is checked against the upper-cased word.
		if(ttype != TT_WORD || !FigelName.contains(sval.toUpperCase()))
			ParseError("figure element expected");
		// Look for the type of the element
		int ty = getType(sval.toUpperCase());
	
		// The token after the kind is the script label the element will answer to; it is also
		// recorded in applet.FigelLabels.
		NextToken();
		msg = sval;
		applet.FigelLabels.addElement(sval);
		
		NextToken();
		if(ttype != ';')
			ParseError("';' expected");

		// Check if it's a Netscape Version 1.1.x browser
	
		boolean netscape = false;
		// The rest of the script is cut from inString at the stream position, and this decides
		// whether to start one character earlier. applet.parseCheckIsNetscape decides when it is
		// set; otherwise the java.version and java.vendor system properties do, and a failure
		// reading them counts as false.
		if ((applet.parseCheckIsNetscape == null) || (applet.parseCheckIsNetscape.equals(""))){
			try {if (!((System.getProperty("java.version").startsWith("1.1")) && (System.getProperty("java.vendor").equals("Netscape Communications Corporation"))))
				netscape = false;
				else netscape = true;}
			catch (Exception ee) {netscape = false;}}
			else netscape = applet.parseCheckIsNetscape.equalsIgnoreCase("TRUE");
		
		String str;
		// str is the script text after this statement's ';', and each sub-parser runs it from its
		// start.
		if (netscape) str=inString.substring(inStream.GetPos()-1);
		else str=inString.substring(inStream.GetPos());
		
		// Returned when no candidate is tried at all. For CONSTRUCT POINT A with no drawn points,
		// the result is NoConstruct[Point,A,null] and the count is left unchanged.
		String res = "NoConstruct[" + codeString(codevalue) + "," + msg + ",null]";
	
		// highest line number reached by a failed attempt
		int KnownFigs =0;
	
		// First of all, we look through the user-defined elements
		for(ContainerFEIterator it = this.FigureElements.getIterator(); !it.isLast(); it.Next())
		    {
			// Candidates must be user-drawn, not hidden gray or white, and not already bound by an
			// enclosing CONSTRUCT, ALLOW or REJECT, so one drawn element cannot answer to two
			// labels at once.
			if(it.Current().GetIsUserDrawn() && !it.Current().isHideGray() && !it.Current().isHideWhite() && !FigelsKnown.Contains(it.Current()))
			    {
				// open/close lines also match their left/right variants
				if(it.Current().GetType() == ty 
				   || (ty == 16
				       && (it.Current().GetType() == 35 || it.Current().GetType() == 37))
				   || (ty == 17
				       && (it.Current().GetType() == 36 || it.Current().GetType() == 38)))
				    {
					// Binding: the element takes the label as its check label and joins both known
					// lists, where the sub-parser's label lookups will find it.
					it.Current().SetLabelCheck(msg);
					FigelsKnown.addElement(it.Current());
					FigelsKnown2.addElement(it.Current());	
					if(it.Current().isPoint() || it.Current().isIntersection())
					    {
					    }
					
					// Recursive call of the method 
					char[] chars = new char[str.length()];
					// A fresh character array of the remaining text gives each attempt its own
					// input stream, starting at the statement after this one.
					str.getChars(0, str.length(), chars, 0);
					ParseCheck subParser = 
					    new ParseCheck(applet, str, new ksStringInputStream(chars), 
							   FigureElements, FigelsKnown, FigelsKnown2, stopGraph);
					String index = null;
					// The sub-parser starts counting from this parser's lnb, so the count it
					// returns is a position in the whole script.
					index = subParser.ParseCheck(lnb, actStatus);
					int p = index.indexOf("_");
					// oldlnb is the count the attempt reached. If one attempt returns
					// 5_X[Point,A,2]_Less_Number[Null,null,3] and a later one 7_Undefined, the
					// counts are 5 and 7, so the later attempt's message is kept.
					int oldlnb = Integer.parseInt(index.substring(0, p));
					index = index.substring(p+1);
					
					if(index.equals("Correct"))
					    {
						// On success the element is left in both known lists with its check label.
						return(index);
					    }
					else if(oldlnb > KnownFigs)
					    {
						// The test is strictly greater, so on a tie the earlier candidate's
						// message is kept.
						KnownFigs = oldlnb;
						res = index;
					    }
					// Unbinding before the next candidate keeps each attempt independent of the
					// ones before it.
					FigelsKnown.RemoveElementCheck(it.Current());
					FigelsKnown2.RemoveElementCheck(it.Current());
				    }
			    }
		    }
	
		// Now, we look through the ghost elements
		for(int i = 1; i <= NbGhosts[codevalue-1]; i++)
		    {
			// Ghosts are tried only after every drawn candidate has failed. The outer loop runs
			// over the variant number i and the inner loop over the drawn elements, so variant 1
			// of every element is tried before variant 2.
			for(ContainerFEIterator it = this.FigureElements.getIterator(); !it.isLast(); it.Next())
			    {
				// Unlike the first loop, the original may be of any kind here; what must match the
				// requested type is the ghost. For example, CONSTRUCT LINEOPEN can accept variant
				// 2 of a drawn LineClose, which is a LineOpen at the same place.
				if((it.Current().GetIsUserDrawn() && !it.Current().isHideGray() && !it.Current().isHideWhite()) 
				   && !FigelsKnown.Contains(it.Current()))
				    {
					// Create a ghost figure element modeled on the current element
					fe original = it.Current();
					// CreateGhost returns null for kinds and variant numbers it has no rule for,
					// and the test below rejects those.
					fe ghost = CreateGhost(original, i);
					// Check if this ghost element is an acceptable one
					// It has to be !null AND != original AND have the good type
					if(ghost != null && ghost != original && ghost.GetType() == ty)
					    {
						ghost.SetLabelCheck(msg);
						// The drawn original is marked as used in FigelsKnown while the ghost goes
						// into FigelsKnown2, so label lookups through PickFigel2 read the ghost's
						// geometry.
						FigelsKnown.addElement(original);
						FigelsKnown2.addElement(ghost);	
					
						// Recursive call of the method 
						char[] chars = new char[str.length()];
						str.getChars(0, str.length(), chars, 0);
						
						ParseCheck subParser = 
						    new ParseCheck(applet, str, new ksStringInputStream(chars), 
								   FigureElements, FigelsKnown, FigelsKnown2, stopGraph);
					
						String index = subParser.ParseCheck(lnb, actStatus);
						int p = index.indexOf("_");
						index = index.substring(p+1);
					
						// A nested Ghost result also counts as a pass, and the returned message
						// names only this level's kind, label and variant. For example,
						// Ghost[Point,A,3] means point A matched after its x coordinate was
						// mirrored.
						if(index.equals("Correct") || index.startsWith("Ghost"))
						    {
							res = "Ghost[" + codeString(codevalue) + "," + msg + 
								"," + Integer.toString(i) + "]";
							return(res);
						    }
						// Failed ghost attempts are unbound and do not update KnownFigs, so the
						// message returned after them still comes from the drawn candidates.
						FigelsKnown.RemoveElementCheck(original);
						FigelsKnown2.RemoveElementCheck(ghost);
					    }
				    }
			    }
		    }
	
		// Copying the best count into lnb makes ParseCheck prefix the result with the position
		// that the best failed attempt reached, instead of this statement's own count.
		if(KnownFigs != 0)
		    {
			lnb = KnownFigs;
		    }
	
		return(res);


    }






// ALLOW[TAG, COMMAND] SEMICOLON
private String ParseAllow(boolean actStatus)
    {
	// Every unbound drawn element of exactly the requested type must pass the rest of the script
	// while holding the label. The first one that fails makes the result
	// NotAllowed[kind,label,null]. Left and right line variants and ghosts are not considered
	// here.
	String msg = "";
	NextToken();
	if(ttype != TT_WORD || !FigelName.contains(sval.toUpperCase()))
	    ParseError("figure element expected");
	int ty = getType(sval.toUpperCase());
	
	NextToken();
	msg = sval;
	applet.FigelLabels.addElement(sval);
	NextToken();
	if(ttype != ';')
	    ParseError("';' expected");

	// Check if it's a Netscape Version 1.1.x browser
	
	boolean netscape = false;
	if ((applet.parseCheckIsNetscape == null) || (applet.parseCheckIsNetscape.equals(""))){
	    try {if (!((System.getProperty("java.version").startsWith("1.1")) && (System.getProperty("java.vendor").equals("Netscape Communications Corporation"))))
		netscape = false;
	    else netscape = true;}
	    catch (Exception ee) {netscape = false;}}
	else netscape = applet.parseCheckIsNetscape.equalsIgnoreCase("TRUE");
		
	String str;
	if (netscape) str=inString.substring(inStream.GetPos()-1);
	else str=inString.substring(inStream.GetPos());
		

	// The verdict is Correct unless some candidate fails.
	String res = "Correct";
	
	// First of all, we look through the user-defined elements
	for(ContainerFEIterator it = this.FigureElements.getIterator(); !it.isLast(); it.Next())
	    {
		// Same candidate filter as CONSTRUCT, but the type must match exactly.
		if(it.Current().GetIsUserDrawn() && !it.Current().isHideGray() && !it.Current().isHideWhite() && it.Current().GetType() == ty && !FigelsKnown.Contains(it.Current()))
		    {
			it.Current().SetLabelCheck(msg);
			FigelsKnown.addElement(it.Current());
			FigelsKnown2.addElement(it.Current());	
					
			// Recursive call of the method 
			char[] chars = new char[str.length()];
					str.getChars(0, str.length(), chars, 0);
					ParseCheck subParser = 
					    new ParseCheck(applet, str, new ksStringInputStream(chars), 
							   FigureElements, FigelsKnown, FigelsKnown2, stopGraph);
					
			String index = subParser.ParseCheck(lnb, actStatus);
			int p = index.indexOf("_");
			Integer.parseInt(index.substring(0, p));
					index = index.substring(p+1);
					
			// The element is taken out of both known lists before a NotAllowed return.
			if(!index.equals("Correct"))
			    {
				FigelsKnown.RemoveElementCheck(it.Current());
				FigelsKnown2.RemoveElementCheck(it.Current());
				// Only the first failing candidate is reported; candidates after it are not tried.
				return("NotAllowed[" + codeString(codevalue) + "," + msg + ",null]");
			    }
			// A passing candidate is unbound too, so ALLOW leaves no bindings behind.
			FigelsKnown.RemoveElementCheck(it.Current());
			FigelsKnown2.RemoveElementCheck(it.Current());
		    }
	    }
	return res;

    }




// REJECT[TAG, COMMAND] SEMICOLON
private String ParseReject(boolean actStatus)
    {
	// Looks for an unbound drawn element of the requested type for which every statement between
	// REJECT and ENDREJECT passes. Finding one yields FoundReject[kind,label,null]; when none
	// does, checking resumes after ENDREJECT.
	String msg = "";
	NextToken();
	if(ttype != TT_WORD || !FigelName.contains(sval.toUpperCase()))
		ParseError("figure element expected");
	int ty = getType(sval.toUpperCase());
	
	NextToken();
	msg = sval;
	applet.FigelLabels.addElement(sval);
	NextToken();
	if(ttype != ';')
	    ParseError("';' expected");

	// Check if it's a Netscape Version 1.1.x browser
	
	boolean netscape = false;
	if ((applet.parseCheckIsNetscape == null) || (applet.parseCheckIsNetscape.equals(""))){
	    try {if (!((System.getProperty("java.version").startsWith("1.1")) && (System.getProperty("java.vendor").equals("Netscape Communications Corporation"))))
		netscape = false;
	    else netscape = true;}
	    catch (Exception ee) {netscape = false;}}
	else netscape = applet.parseCheckIsNetscape.equalsIgnoreCase("TRUE");
		
	String str;
	if (netscape) str=inString.substring(inStream.GetPos()-1);
	else str=inString.substring(inStream.GetPos());
	

	// the script that follows the ENDREJECT command
	String remainingString;
	// remainingString is the text after the first ENDREJECT in this parser's input and the ';'
	// after it. The search is on the upper-cased text, so any letter case matches. For 'REJECT
	// POINT A; CHECK A#X=1; ENDREJECT; CHECK B#Y=2;' it is ' CHECK B#Y=2;'.
	remainingString=inString.substring(inString.toUpperCase().indexOf("ENDREJECT"));
	remainingString=remainingString.substring(remainingString.indexOf(";")+1);
	

	// Starting count for the parser of remainingString, used when no candidate is tried.
	int KnownFigs = this.lnb;
	
	// Look through the user-defined elements
	for(ContainerFEIterator it = this.FigureElements.getIterator(); !it.isLast(); it.Next())
	    {
		if(it.Current().GetIsUserDrawn() && !it.Current().isHideGray() && !it.Current().isHideWhite() && it.Current().GetType() == ty && !FigelsKnown.Contains(it.Current()))
		    {
			it.Current().SetLabelCheck(msg);
			FigelsKnown.addElement(it.Current());
			// Binding works as in CONSTRUCT.
			FigelsKnown2.addElement(it.Current());	
					
			// Recursive call of the method 
			char[] chars = new char[str.length()];
			str.getChars(0, str.length(), chars, 0);
					ParseCheck subParser = 
					    new ParseCheck(applet, str, new ksStringInputStream(chars), 
							   FigureElements, FigelsKnown, FigelsKnown2, stopGraph);
					
			// The candidate parser runs the text after REJECT. It meets the statements of the
			// section and stops at ENDREJECT unless one of them ends the parse first.
			String index = subParser.ParseCheck(lnb, actStatus);
			int p = index.indexOf("_");
			// Each attempt overwrites KnownFigs, so the count used to resume is the one from the
			// last candidate tried.
			KnownFigs = Integer.parseInt(index.substring(0, p));
			index = index.substring(p+1);
					
			// EndReject means the candidate reached ENDREJECT, so the construction the section
			// describes is present.
			if (index.equals("EndReject")) 
				{
				FigelsKnown.RemoveElementCheck(it.Current());
				FigelsKnown2.RemoveElementCheck(it.Current());
				return "FoundReject["+codeString(codevalue)+","+msg+",null]";
				}
			// A candidate that failed inside the section is unbound and the next one is tried.
			FigelsKnown.RemoveElementCheck(it.Current());
			FigelsKnown2.RemoveElementCheck(it.Current());
					
		    }
	    }
	

			// No candidate matched the section. A new parser runs the text after ENDREJECT, and
			// its message, with the count prefix removed, becomes the result.
			char[] chars2 = new char[remainingString.length()];
			remainingString.getChars(0, remainingString.length(), chars2, 0);
					ParseCheck fe2 = 
					    new ParseCheck(applet, remainingString, new ksStringInputStream(chars2), 
							   FigureElements, FigelsKnown, FigelsKnown2, stopGraph);
					
			// Seeding with KnownFigs carries the count past the section.
			String index2 = fe2.ParseCheck(KnownFigs, actStatus);
			int p2 = index2.indexOf("_");
			index2 = index2.substring(p2+1);
		
	return (index2);

    }



// ENDREJECT SEMICOLON
private String ParseEndReject()
    {
	// Consumes the ';' and stops this parser, so nothing after ENDREJECT is run by the parser that
	// met it.
	NextToken();
	if(ttype != ';')
		ParseError("';' expected");

	return("EndReject");
    }






/* BLOCK
   	 {statement}
     ENDBLOCK
*/

private String ParseBlock()
{
	// BLOCK consumes its ';' and passes true as actStatus to the statements that follow.
	NextToken();
	if(ttype != ';')
		ParseError("';' expected");
	String msg = ParseCheckRecurse(true);
	return(msg);
}


private String ParseEndBlock()
   {
	NextToken();
	if(ttype != ';')
		ParseError("';' expected");
	// After ENDBLOCK, the statements that follow get false as actStatus.
	String msg = ParseCheckRecurse(false);
	return(msg);
   }



/**
 * Calls the element's own ParseAddListIds with FigelsKnown, the list of elements bound so far by
 * CONSTRUCT, ALLOW, REJECT or DEFINE.
 */
protected void ParseAddListIds(fe fe1)
    {
	fe1.ParseAddListIds(FigelsKnown);
    }





// DEFINE StuffToDefine  SEMICOLON

private void ParseDefine()
{	
	// DEFINE builds a new element from the script through ParseFigel, reconstructs and
	// recalculates it, and stores it in both known lists so later checks can refer to it by its
	// check label.
	NextToken();
	fe defined = ParseFigel();

	ParseAddListIds(defined);

	defined.ParseReconstruct(FigureElements, 2000, 2000);
	defined.Recalc();
	
	
	// With console level 2, the new element is printed for tracing.
	if(FigBase.Console==2)
		defined.PrintFigureElement(FigureElements);
	
	// replace any known element carrying the same check label
	fe fe0;
	// An element already known under the same check label is removed first, so DEFINE replaces an
	// earlier binding of that label instead of duplicating it. This is done for each known list
	// separately.
	fe0 = FigelsKnown.GetElementByLabelCheck(defined.GetLabelCheck());
	if(fe0!=null) {FigBase.PD("ParseDefine: REMOVING ELEMENT (1)"); FigelsKnown.RemoveElement(fe0);}

	FigelsKnown.addElement(defined);

	fe0 = FigelsKnown2.GetElementByLabelCheck(defined.GetLabelCheck());
	if(fe0!=null) {FigBase.PD("ParseDefine: REMOVING ELEMENT (2)"); FigelsKnown2.RemoveElement(fe0);}

	FigelsKnown2.addElement(defined);
}


/*
      **********************************************
      ---------------- CHECK SOMETHING ------------
      **********************************************
*/


private String ParseCheckSomething(boolean actStatus)
    {
	// Reads one condition: either a parenthesised condition or a single comparison, each
	// optionally followed by '|' and another condition. The result is the first comparison's
	// message unless some alternative returns Correct. For 'A#X=1 | A#X=2', an x of 2 gives
	// Correct, while an x of 3 gives the message about 1.
	NextToken();
	String res;
	if (ttype == '(')
	    {
		res = ParseCheckSomething(actStatus);
		NextToken();
		if (ttype != ')') ParseError("')' expected in ParseCheckSomething: was "+(char)ttype);
	    }
	else 
	    {        
		// The token was not '(', so it goes back to the stream and the comparison parser reads it
		// again.
		pushBack();
		res = ParseCheckOneSomething(actStatus);
		NextToken();
		if (ttype == '|')
			{
			// Alternatives are always parsed, even after a pass, because their tokens must be
			// consumed; a failing alternative's message is dropped.
			if (ParseCheckSomething(actStatus).equals("Correct")) res = "Correct";
			}
		else pushBack();
		}
	// This second '|' test covers a parenthesised condition followed by an alternative, e.g.
	// '(A#X=1) | A#Y=2'.
	NextToken();
	if (ttype == '|')
			{
			if (ParseCheckSomething(actStatus).equals("Correct")) res = "Correct";
			}
		else pushBack();
	return(res);
    }






/**
 * Reads value, relation, value and builds the verdict. The type, code and label copied after each
 * side describe the last operand read on that side. So in 'A#X + 1 = 3' the left side is reported
 * as Number[Null,null,...] with the sum.
 */
private String ParseCheckOneSomething(boolean actStatus)
    {
	double value1 = ParseValue();
	int type1 = typevalue;
	int code1 = codevalue;
 	String label1 = checklabel;
	// Both sentinels come from the readers. CheckAttribute returns 9.87654321e8 after reporting an
	// attribute that does not fit the element, and the angle and distance readers return
	// 1.23456789e8 for elements of the wrong kind. Either one ends the check as ValueError.
	if(value1==1.23456789e8 || value1==9.87654321e8) return("ValueError");
	NextToken();
	int type2 = ttype;
    String msg;
    
	if(type2 != '<' && type2 != '>' && type2 != '=')
	    {
		ParseError("'<' or '>' or '=' expected (it was '"+type2+"  "+(char)type2+"')");
		return("SyntaxError");
	    }
	double value3 = ParseValue();
	int type3 = typevalue;
	int code3 = codevalue;
	String label3 = checklabel;
	if(value3==1.23456789e8 || value3==9.87654321e8) return("ValueError");
	
	// Undefined is tested after the sentinel checks; a missing element reads as 0.0 with
	// TYPE_UNDEFINED, so it never becomes a ValueError.
	if((type1 == TYPE_UNDEFINED) || (type3 == TYPE_UNDEFINED))
	    {
		return("Undefined");
	    }
	
	if(type2 == '=')
	    {
		// Equality allows an absolute error below 0.000001, so 2.0000004 = 2 passes. A failure
		// names which side is smaller: A#X = 3 with A at x 2 gives
		// X[Point,A,2]_Less_Number[Null,null,3].
		if(Math.abs(value1-value3)<0.000001)
		    msg = "Correct";
		else if(value1<value3)
		    msg = (typeString(type1, value1) + "[" + codeString(code1) + "," 
			   + label1 + "," + checkround(value1) + "]_Less_"
			   + typeString(type3, value3) + "[" + codeString(code3) + "," 
			   + label3 + "," + checkround(value3) + "]");
		else
		    msg = (typeString(type1, value1) + "[" + codeString(code1) + "," 
			   + label1 + "," + checkround(value1) + "]_More_"
			   + typeString(type3, value3) + "[" + codeString(code3) + "," 
			   + label3 + "," + checkround(value3) + "]");
	    }
	else if(type2 == '>')
	    {
		// '>' and '<' are strict and have no tolerance. A failed '>' is reported with _Sup_ and a
		// failed '<' with _Inf_.
		if(value1>value3)
		    msg = "Correct";
		else
		    msg = (typeString(type1, value1) + "[" + codeString(code1) + "," 
			   + label1 + "," + checkround(value1) + "]_Sup_"
			   + typeString(type3, value3) + "[" + codeString(code3) + "," 
			   + label3 + "," + checkround(value3) + "]");
		
	    }
	else if(type2 == '<')
	    {
		if(value1<value3)
		    {
			
			msg = "Correct";
		    }
		else
		    msg = (typeString(type1, value1) + "[" + codeString(code1) + "," 
			   + label1 + "," + checkround(value1) + "]_Inf_"
			   + typeString(type3, value3) + "[" + codeString(code3) + "," 
			   + label3 + "," + checkround(value3) + "]");
		
	    }
	else msg = "SyntaxError";
	
	
	return(msg);
    }	










/**
 * Compares two lists of labels. Each side is either a back-quoted comma list or a zone's SIDES or
 * VERTICES, as in CHECKREGION Z#VERTICES = `A,B,C`;. The check passes when both lists hold
 * matching labels in any order.
 */
private String ParseCheckRegionSomething(boolean actStatus)
    {
	
	Vector value1 = ParseVector();
	int type1 = typevalue;
	int code1 = codevalue;
 	String label1 = checklabel;
	FigBase.PD("\t\tVALUE1="+value1);


	String msg;
	NextToken();
	int type2 = ttype;
    
	if(type2 != '=')
	    {
			ParseError("'=' expected (it was '"+type2+"  "+(char)type2+"')");
			return("SyntaxError");
	    }

	Vector value3 = ParseVector();
	int type3 = typevalue;
	int code3 = codevalue;
	String label3 = checklabel;
	FigBase.PD("\t\tVALUE2="+value3);
	NextToken();
	// Unlike CHECK, the ';' is consumed here before the verdict, so every return below leaves the
	// stream at the next statement.
	if(ttype != ';')
		ParseError("';' expected");


	// ParseVector returns null in the error cases. The UNDEFINED test only catches missing
	// elements, so any other null value is reported as a value error.
	if((type1 == TYPE_UNDEFINED) || (type3 == TYPE_UNDEFINED))
		{ return("Undefined"); }
	if((value1 == null) || (value3 == null))
		{ return("ValueError"); }
		
	if(type2 == '=')
	    {
			// sameVectors removes matched entries from both lists as it works, so neither list is
			// usable afterwards. A mismatch reads e.g.
			// RegionVertices[Region,Z,0]_Not_String[Null,null,0], with 0 printed where other
			// messages show a value.
			if(sameVectors(value1,value3))
			    msg = "Correct";
			else msg = ( typeStringRegion(type1) + "[" + codeString(code1) + "," + label1 + "," + 0 + "]_Not_"
			   	+ typeStringRegion(type3) + "[" + codeString(code3) + "," + label3 + "," + 0 + "]");
	    }
	else msg = "SyntaxError";
	
	
	return(msg);
    }	











/**
 * Sums terms from left to right, so 8 - 2 - 1 gives 5. Since ParseTerm handles '*' first, 2 + 3 *
 * 4 gives 14. The token that ends the expression is pushed back for the caller.
 */
private double ParseValue()
    {
	double value = ParseTerm();
	NextToken();
	while (ttype == '+' || ttype == '-')
	    {
		if (ttype == '+') value += ParseTerm();
		else value -= ParseTerm();
		NextToken();
	    }
	pushBack();
	return(value);
    }

// A product or quotient of operands, grouped from the left, so '*' and '/' go before '+' and '-'.
private double ParseTerm()
    {
	// Division follows double arithmetic, so dividing by 0 gives an infinity or NaN, not an
	// exception.
	double value = ParseOperand();
	NextToken();
	while (ttype == '*' || ttype == '/')
	    {
		if (ttype == '*') value *= ParseOperand();
		else value /= ParseOperand();
		NextToken();
	    }
	pushBack();
	return(value);
    }

// One value, or an expression in parentheses.
private double ParseOperand()
    {
	// A '(' starts a nested full expression; anything else is pushed back and read as a single
	// value.
	double value = 0.0;
	NextToken();
	if (ttype == '(')
	    {
		value = ParseValue();
		NextToken();
		if (ttype != ')') ParseError("')' expected");
	    }
	else
	    { 
		pushBack();
		value = ParseOneValue();
	    }
	return(value);
    }





/**
 * Reads one side of a CHECKREGION. A back-quoted string is split at commas into a Vector of
 * labels; an element label followed by '#SIDES' or '#VERTICES' asks FigureElements for that zone's
 * list. It sets typevalue, codevalue and checklabel as ParseOneValue does, and returns null in the
 * error cases.
 */
private Vector ParseVector()
{
	NextToken();
	Vector res;
	
	// Reset so that a string side is reported as Null and null.
	codevalue = CODE_NULL;
    checklabel = "null";
	
	// A back-quoted string arrives with ttype '`' and its text in sval.
	if (ttype == '`')
	    {
		typevalue = TYPE_STRING;
		String s = sval;
		
		FigBase.PD("++++++++++++++++    vector:  sval="+sval);
		res = new Vector();
		
		// Split the comma-separated list
		int i = s.indexOf(',');
		// Every comma splits, with no trimming: `A, B` gives 'A' and ' B', and an empty string
		// gives one empty entry.
		while (i != -1)
		{
			res.addElement(s.substring(0, i));
			s = s.substring(i+1);
			i = s.indexOf(',');
		}
		res.addElement(s);

	    }
	else
	    {
    	checklabel = sval;
		// The lookup goes through PickFigel2, so a label that CONSTRUCT bound to a ghost finds the
		// ghost.
		fe elem = PickFigel2(checklabel);
		if(elem == null)
		{
			ParseError("The element '" + sval + "' does not exist!");
			typevalue = TYPE_UNDEFINED;
			// For a missing element, a following '#' and attribute name are skipped to keep the
			// parse in step. null is returned with TYPE_UNDEFINED, which the caller reports as
			// Undefined.
			NextToken();
			if(ttype != '#')
			    {
					pushBack();
					return(null);
			    }
			NextToken();
			return null;
		}	
		// Init the code value
		codevalue = getCode(elem);
		
		NextToken();
		if(ttype != '#')
		    {
				pushBack();
				return null;
		    }
		// attribute follows
		NextToken();
		if(sval.equalsIgnoreCase("SIDES"))
		{
				typevalue = TYPE_SIDES;
				// Zone lists are fetched by the zone's X and Y coordinates.
				if (elem.isZone())
					return(FigureElements.GetZoneSides(((feZone)elem).GetX(), ((feZone)elem).GetY()));
				else
				{
					ParseError("attribute SIDES only applies to zones");
					return null;
				}
			}
		else if(sval.equalsIgnoreCase("VERTICES"))
		{
				typevalue = TYPE_VERTICES;
				if (elem.isZone())
					return(FigureElements.GetZoneVertices(((feZone)elem).GetX(), ((feZone)elem).GetY()));
				else
				{
					ParseError("attribute VERTICES only applies to zones");
					return null;
				}
			}
		else 	
		    {
				ParseError("attribute expected (3); you said: [" + sval + "]");
				return null;
		    }
	    }
			
	return(res);
    }	






/**
 * Reads one operand and returns it as a number, setting typevalue and, through CheckAttribute,
 * codevalue and checklabel. Non-numeric things become numbers: strings and labels as hash codes,
 * booleans as 1 and 0, counts as set sizes. So `ABC` = P#LABEL works by comparing hashes of
 * upper-cased text.
 */
private double ParseOneValue()
    {
	codevalue = CODE_NULL;
    checklabel = "null";
	NextToken();
	// If it's a number
	if(ttype == TT_NUMBER)
	    {
		// A number followed by '#' is a numeric element label. The cast truncates, so 12#X looks
		// up the element labelled 12.
		String s = Integer.toString((int)nval);
		NextToken();
		if (ttype == '#')
		    {
			pushBack();
			return(CheckAttribute(s));
		    }
		else
		    {
			pushBack();
			// Zero gets its own type so that messages show Zero instead of Number.
			if (nval == 0.0)
				typevalue = TYPE_ZERO;
			else typevalue = TYPE_NUMBER;
			return(nval);
		    }
	    }
	else
	// If it's a string
	    {
		if(ttype == '`')
		    {
				typevalue = TYPE_STRING;
				// Upper-casing makes the comparison case-insensitive against attributes that also
				// upper-case, such as LABEL and TYPE, so `a` and `A` give the same hash. POS
				// hashes upper-case SAME or OPP, so `same` matches too.
				double r = (double)(sval.toUpperCase().hashCode());
				return(r);
		    }
		else
		// If it's a 'true' or 'false' boolean attribute
		    {
			if(sval.equalsIgnoreCase("TRUE"))
			    {
				typevalue = TYPE_TRUE;
				return 1.0;
			    }
			else if(sval.equalsIgnoreCase("FALSE"))
			    {
				typevalue = TYPE_FALSE;
				return 0.0;
			    }
			else if(sval.equalsIgnoreCase("ANGLE"))
			    {	
				// ANGLE(l1,l2) gives the angle between two lines, and ANGLE(p1,p2,p3) the angle at
				// p2 formed with p1 and p3. Numeric arguments become labels: the first two as
				// integers ('3'), the third as a double ('3.0'), which PickFigel trims back to
				// '3'.
				typevalue = TYPE_ANGLE;

				NextToken();
				if(ttype != '(')
				    ParseError("'(' expected");
				NextToken();
				String p1;
				if(ttype == TT_NUMBER)
				    p1 = new String(Integer.toString((int)nval));
				else 
				    p1 = new String(sval);
				NextToken();
				if(ttype != ',')
				    ParseError("',' expected");
				NextToken();
				String p2;
				if(ttype == TT_NUMBER)
				    p2 = new String(Integer.toString((int)nval));
				else 
				    p2 = new String(sval);
				NextToken();
				// A ',' instead of ')' after the second argument selects the three-point form.
				if(ttype != ')')
				    {
					// Angle defined by three points
					if(ttype != ',')
					    ParseError("')' or ',' expected");
					NextToken();
					String p3;
					if(ttype == TT_NUMBER)
					    p3 = new String(Double.toString(nval));
					else 
					    p3 = new String(sval);
					NextToken();
					if(ttype != ')')
					    ParseError("')' expected");
					return ValuesAnglePoints(p1, p2, p3);
				    }
				else
				    {
					// Angle between two lines
					FigBase.PD("TRACE1219 here11   ValuesAngleLine("+p1+","+p2+")="+ValuesAngleLine(p1,p2));
					return ValuesAngleLine(p1, p2);
				    }
			    }
			else if(sval.equalsIgnoreCase("DISTANCE")||sval.equalsIgnoreCase("D"))
			    {
				// DISTANCE, or its short form D, takes two arguments, one of which must be a point
				// or intersection. Because D is matched here first, an element labelled D cannot
				// be used as a plain operand. Numeric arguments are written as doubles such as
				// '4.0' and trimmed by PickFigel.
				typevalue = TYPE_DISTANCE;
				NextToken();
				if(ttype != '(')
				    ParseError("'(' expected");	
				NextToken();
				String p1;
				if(ttype == TT_NUMBER)
				    p1 = new String(Double.toString(nval));
				else p1 = new String(sval);
				NextToken();
				if(ttype != ',')
				    ParseError("',' expected");
				NextToken();
				String p2;
				if(ttype == TT_NUMBER)
				    p2 = new String(Double.toString(nval));
				else 
				    p2 = new String(sval);
				NextToken();
				if(ttype != ')')
				    ParseError("')' expected");
				return ValuesDistance(p1, p2);
			    }
			else if(sval.equalsIgnoreCase("DISTANCEDRAWN")||sval.equalsIgnoreCase("DD"))
			    {
				// DISTANCEDRAWN, or DD, measures from the point to the nearest point of the other
				// element instead of using that element's distance function.
				typevalue = TYPE_DISTANCEDRAWN;
				NextToken();
				if(ttype != '(')
				    ParseError("'(' expected");	
				NextToken();
				String p1;
				if(ttype == TT_NUMBER)
				    p1 = new String(Double.toString(nval));
				else p1 = new String(sval);
				NextToken();
				if(ttype != ',')
				    ParseError("',' expected");
				NextToken();
				String p2;
				if(ttype == TT_NUMBER)
				    p2 = new String(Double.toString(nval));
				else 
				    p2 = new String(sval);
				NextToken();
				if(ttype != ')')
				    ParseError("')' expected");
				return ValuesDistanceDrawn(p1, p2);
			    }
			else if(sval.equalsIgnoreCase("COUNT"))
			    {
				// COUNT(set) is the number of elements in the set expression, and ParseSet also
				// sets codevalue to the kind named. A mismatch reads e.g.
				// Count[Line,null,3]_More_Number[Null,null,2], or ZeroCount when the set is empty.
				typevalue = TYPE_COUNT;
				NextToken();
				if(ttype != '(')
				    ParseError("'(' expected for count");
				// This Vector contains the elements for this checking
				Vector v = ParseSet();
				NextToken();
				if(ttype != ')')
				    ParseError("')' expected for count");
	
				return (v.size());
			    }
			else if(sval.equalsIgnoreCase("EXACTCOUNT"))
			    {
				// EXACTCOUNT gives the same number but is reported as Exact, which
				// ParseCheckCommand does not hold back the way it holds back Count mismatches.
				typevalue = TYPE_EXACTCOUNT;
				NextToken();
				if(ttype != '(')
				    ParseError("'(' expected for exactcount");
				// This Vector contains the elements for this checking
				Vector v = ParseSet();
				NextToken();
				if(ttype != ')')
				    ParseError("')' expected for exactcount");
	
				return (v.size());
			    }
			else if(sval.equalsIgnoreCase("NULL"))
			    {
					// NULL gives the hash of 'null', the same value that point-reference
					// attributes return when no point is attached, so L#ENDF = NULL tests for a
					// missing end.
					return("null".hashCode());
			    }
			else
			// Try to pick a FigEl
			    {
					// Any other word is an element label, with or without a '#attribute'.
					return(CheckAttribute(sval));
			    }
		    }
	    }

    }
   
   
   
   
   
   
   
   
   
   


/**
 * Resolves a label through PickFigel2 and, when '#' follows, the named attribute. Coordinates and
 * lengths come back in grid units through ToCoordGridX, ToCoordGridY and ToCoordGridR, flags as 1
 * or 0, and names or point references as hash codes. An attribute that does not fit the element is
 * reported and returns 9.87654321e8, which the comparison turns into ValueError.
 */
private double CheckAttribute(String str)
    {
	// Pick the FigEl
	// Here we are looking for the 'ghost' elements
	// and not for the original elements
	checklabel = str;
	fe fe1 = PickFigel2(checklabel);
	if(fe1 == null)
	{
	    // A missing element is reported and marked TYPE_UNDEFINED. Its '#attribute', if present,
	    // is skipped so that the caller's next token is the relation.
	    ParseError("The element '" + str + "' does not exist!");
	    typevalue = TYPE_UNDEFINED;
	    NextToken();
	    if(ttype != '#')
		{
		    pushBack();
		    return(0.0);
		}
	    // skip the attribute name
	    NextToken();
	    return(0.0);
	}	
	// Init the code value
	codevalue = getCode(fe1);
	NextToken();
	if(ttype != '#')
	    {
		pushBack();
		// A bare label compares by the hash of its text as written, so 'L#PT1 = A' holds when the
		// line's first point has check label A.
		return(checklabel.hashCode());
	    }
	

	// attribute follows
	NextToken();
	// The name must be in CheckAttr. Each branch below sets typevalue first, so a mismatch message
	// names the attribute.
	if (ttype == TT_WORD && CheckAttr.contains(sval.toUpperCase()))
	    {
			if(sval.equalsIgnoreCase("DASH"))
			{
			typevalue = TYPE_DASH;
				if(fe1.isDash())
			{return 1.0;}
				else
			{return 0.0;}
		    }
			else if(sval.equalsIgnoreCase("BOLD"))
			{
			   typevalue = TYPE_BOLD;
			   if(fe1.isBold())
			   {return 1.0;}
			   else
			   {return 0.0;}
		    }
			else if(sval.equalsIgnoreCase("GRAY"))
			{
			    typevalue = TYPE_GRAY;
				if(fe1.isHideGray())
			   {return 1.0;}
			   else
			   {return 0.0;}
	    	}
			else if(sval.equalsIgnoreCase("WHITE"))
			{
			    typevalue = TYPE_WHITE;
			    if(fe1.isHideWhite())
			   {return 1.0;}
			   else
			   {return 0.0;}
		    }
			else if(sval.equalsIgnoreCase("SOLUTION"))
			{
			    typevalue = TYPE_SOLUTION;
				if(fe1.isSolution())
			   {return 1.0;}
			   else
			   {return 0.0;}
	    	}
			else if(sval.equalsIgnoreCase("X"))
			{
			    typevalue = TYPE_X;	
			    // For points, intersections and the open, closed and line-point kinds, X is read
			    // through fePoint. A horizontal simple asymptote converts its stored position with
			    // ToCoordGridY, a vertical one with ToCoordGridX.
			    if (fe1.isPoint() || fe1.isIntersection() || fe1.isLineOpen() || fe1.isLineClose() || fe1.isLinePoint())
				{
					// returns the grid coordinate values (not the screen values)
			    	return(FigureElements.ToCoordGridX(((fePoint)fe1).GetX()));
			    }
			    else if(fe1.isVSegment())
				{
				return(FigureElements.ToCoordGridX((((feVSegment)fe1).GetX()))); 
		   		}
				else if (fe1.isSin())
				{
					return FigureElements.ToCoordGridX(((feSin)fe1).GetX1());
				}
				else if (fe1.isTan())
				{
					return FigureElements.ToCoordGridX(((feTan)fe1).GetX1());
				}
				else if (fe1.isSimpleAsymptote())
				{
					if (((feSimpleAsymptote)fe1).isHorizontal())
						return FigureElements.ToCoordGridY(((feSimpleAsymptote)fe1).GetX());
					else return FigureElements.ToCoordGridX(((feSimpleAsymptote)fe1).GetX());
				}
			    else
				{
				ParseError("attribute X only applies to simpleasymptote, sin, tan, points and intersections");
			    	return(9.87654321e8);
				}
	    	}
			else if(sval.equalsIgnoreCase("Y"))
			{
			    typevalue = TYPE_Y;		    
			    if (fe1.isPoint() || fe1.isIntersection())
			    {
			    return(FigureElements.ToCoordGridY(((fePoint)fe1).GetY()));
			    }
				else if (fe1.isSin())
				{
					return FigureElements.ToCoordGridY(((feSin)fe1).GetY1());
				}
				else if (fe1.isTan())
				{
					return FigureElements.ToCoordGridY(((feTan)fe1).GetY1());
				}
			    else
				{
				ParseError("attribute Y only applies to sin, tan, points and intersections");
			    	return(9.87654321e8);
				}
	    	}
			else if(sval.equalsIgnoreCase("X1"))
			{
			    typevalue = TYPE_X1;		    
			    // X1, Y1, X2 and Y2 read a line's two defining points, GetX1 to GetY2 of an
			    // ellipse or hyperbola, or a vector's two ends.
			    if(fe1.isLine())
				{
			    	return(FigureElements.ToCoordGridX(((feLine)fe1).GetX1()));
		    	}
				else if (fe1.isEllipse() || fe1.isHyperbola())
				{
				return(FigureElements.ToCoordGridX(((feEllipse)fe1).GetX1())); 
				}
				else if (fe1.isVector())
				{
				return(FigureElements.ToCoordGridX(((feVector)fe1).GetX1())); 
				}
			    else
				{
				ParseError("attribute X1 only applies to lines, vectors, ellipses and hyperbolas");
			   	return(9.87654321e8);
				}
		    }
			else if(sval.equalsIgnoreCase("Y1"))
			{
			    typevalue = TYPE_Y1;		    
			    if(fe1.isLine())
			    {
				return(FigureElements.ToCoordGridY(((feLine)fe1).GetY1()));
	    		}
				else if(fe1.isEllipse() || fe1.isHyperbola())
				{
				return(FigureElements.ToCoordGridY(((feEllipse)fe1).GetY1())); 
				}
				else if(fe1.isVector())
				{
			    return(FigureElements.ToCoordGridY(((feVector)fe1).GetY1())); 
				}
				else
				{
				ParseError("attribute Y1 only applies to lines, ellipses and hyperbolas");
			    return(9.87654321e8);
				}
	    	}
			else if(sval.equalsIgnoreCase("X2"))
			{
			    typevalue = TYPE_X2;		    
			    if(fe1.isLine())
				{
			    return(FigureElements.ToCoordGridX(((feLine)fe1).GetX2()));
				}
			    else if (fe1.isEllipse() || fe1.isHyperbola())
				{
				return(FigureElements.ToCoordGridX(((feEllipse)fe1).GetX2())); 
				}
	
				else if (fe1.isVector())
				{
				return(FigureElements.ToCoordGridX(((feVector)fe1).GetX2())); 
				}
			    else
				{
				ParseError("attribute X2 only applies to lines, ellipses and hyperbolas");
			    return(9.87654321e8);
				}
	    	}
			else if(sval.equalsIgnoreCase("Y2"))
			{
			    typevalue = TYPE_Y2;		    
			    if(fe1.isLine())
				{
			    return(FigureElements.ToCoordGridY(((feLine)fe1).GetY2()));
				}
			    else if (fe1.isEllipse() || fe1.isHyperbola())
				{
				return(FigureElements.ToCoordGridY(((feEllipse)fe1).GetY2())); 
				}
			    else if (fe1.isVector())
				{
				return(FigureElements.ToCoordGridY(((feVector)fe1).GetY2())); 
				}
			    else
				{
				ParseError("attribute Y2 only applies to lines, ellipses and hyperbolas");
			    return(9.87654321e8);
				}
	    	}
			else if(sval.equalsIgnoreCase("X3"))
			{
			    typevalue = TYPE_X3;		    
			    if(fe1.isEllipse() || fe1.isHyperbola())
				{
				// X3 and Y3 exist only for ellipses and hyperbolas.
				return(FigureElements.ToCoordGridX(((feEllipse)fe1).GetX3())); 
				}
			    else
				{
				ParseError("attribute X3 only applies to ellipses and hyperbolas");
			    return(9.87654321e8);
				}
	    	}
			else if(sval.equalsIgnoreCase("Y3"))
			{
			    typevalue = TYPE_Y3;		    
			    if(fe1.isEllipse() || fe1.isHyperbola())
				{
				return(FigureElements.ToCoordGridY(((feEllipse)fe1).GetY3())); 
				}
			    else
				{
				ParseError("attribute Y3 only applies to ellipses and hyperbolas");
			    return(9.87654321e8);
				}
	    	}

		    // Vector magnitude
			else if(sval.equalsIgnoreCase("MAG"))
			{
			    typevalue = TYPE_MAG;		    
			    if(fe1.isVector())
				{
				// MAG is a length, so it is converted with ToCoordGridR like a radius; FACTOR is
				// returned unconverted.
				return(FigureElements.ToCoordGridR(((feVector)fe1).GetMag())); 
				}
			    else
				{
				ParseError("attribute MAG only applies to vectors");
			    return(9.87654321e8);
				}
	    	}	
			
			else if(sval.equalsIgnoreCase("FACTOR"))
			{
			    typevalue = TYPE_FACTOR;		    
			    if(fe1.isVector())
				{
				return(((feVector)fe1).GetFactor()); 
				}
			    else
				{
				ParseError("attribute FACTOR only applies to vectors");
			    return(9.87654321e8);
				}
	    	}	

			else if(sval.equalsIgnoreCase("SLOPE"))
			{
			    typevalue = TYPE_SLOPE;		    
			    if(fe1.isLine())
				{
				// SLOPE, STARTANGLE, ARCANGLE, PERIOD, AMP and the coefficient attributes are
				// returned as stored, with no grid conversion.
				return(((feLine)fe1).GetSlope()); 
				}
			    else
				{
				ParseError("attribute SLOPE only applies to lines");
			    return(9.87654321e8);
				}
	    	    }
			else if(sval.equalsIgnoreCase("XC"))
			{
			    typevalue = TYPE_XC;		    
			    if (fe1.isCircle() || fe1.isArc())
				{
			    // Circles and arcs share feCircle's centre and radius accessors.
			    return(FigureElements.ToCoordGridX(((feCircle)fe1).GetXC()));
				}
			    else
				{
				ParseError("attribute XC only applies to circles and arcs");
			    return(9.87654321e8);
				}
    		    }
			else if(sval.equalsIgnoreCase("YC"))
			{
			    typevalue = TYPE_YC;		   
			    if (fe1.isCircle() || fe1.isArc())
				{
			    return(FigureElements.ToCoordGridY(((feCircle)fe1).GetYC()));
				}
			    else
				{
				ParseError("attribute YC only applies to circles and arcs");
			    return(9.87654321e8);
				}
	    	    }
			else if(sval.equalsIgnoreCase("R"))
			{
			    typevalue = TYPE_R;		    
			    if (fe1.isCircle() || fe1.isArc())
				{
				return(FigureElements.ToCoordGridR(((feCircle)fe1).GetR()));
				}
			    else
				{
				ParseError("attribute R only applies to circles and arcs");
			    return(9.87654321e8);
				}
	    	    }
			else if(sval.equalsIgnoreCase("STARTANGLE"))
			{
			    typevalue = TYPE_STARTANGLE;		    
			    if(fe1.isArc())
				{
				return(((feArc)fe1).GetStartAngle());
			    }
			    else
				{
				ParseError("attribute STARTANGLE only applies to arcs");
			    return(9.87654321e8);
				}
	    	    }
			else if(sval.equalsIgnoreCase("ARCANGLE"))
			{
			    typevalue = TYPE_ARCANGLE;		    
				if(fe1.isArc())
				{
				return(((feArc)fe1).GetArcAngle());
			    }
			    else
				{
				ParseError("attribute ARCANGLE only applies to arcs");
			    return(9.87654321e8);
				}
	    	    }
			else if(sval.equalsIgnoreCase("INF"))
			{
    			typevalue = TYPE_INF;		    
	    		if (fe1.isLineInterval())
				{
		    	// INF and SUP are the bounds of a line interval, converted as x coordinates.
		    	return(FigureElements.ToCoordGridX(((feLineInterval)fe1).GetInf()));
				}
			    else
				{
				ParseError("attribute INF only applies to line intervals");
			    return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("SUP"))
			{
	    		typevalue = TYPE_SUP;		    
				FigBase.PD("Coucou");
				if (fe1.isLineInterval())
				{
				return(FigureElements.ToCoordGridX(((feLineInterval)fe1).GetSup()));
				}
			    else
				{
				ParseError("attribute SUP only applies to line intervals");
			    return(9.87654321e8);
				}
     	    	}
			else if(sval.equalsIgnoreCase("SIG"))
			{
    			typevalue = TYPE_SIG;		    
	    		if((fe1.isPoint()) || (fe1.isIntersection()) || (fe1.isZone()))
				{
		    	// SIG hashes the zone signature at the element's coordinates. Two points compare
		    	// equal when GetZoneSignature gives equal strings for their positions.
		    	return(FigureElements.GetZoneSignature(((fePoint)fe1).GetX(), ((fePoint)fe1).GetY()).hashCode());
				}
			    else
				{
				ParseError("attribute SIG only applies to points, intersections and zones");
			    return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("SGN"))
			{
    			typevalue = TYPE_SGN;		    
	    		if(fe1.isHyperbola()||fe1.isParabolaConic())
				{
		    	// SGN is read through feEllipse for both hyperbolas and parabolaconics.
		    	return(((feEllipse)fe1).GetSgn());
				}
			    else
				{
				ParseError("attribute SGN only applies to hyperbolas and parabolaconics");
			    return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("CENTER"))
			{
    			typevalue = TYPE_CENTER;		    
	    		if(fe1.isEllipse() || fe1.isHyperbola())
				{
		    	// Every point-reference attribute (CENTER, PT1, PT2, ENDF, ENDL, VERTEX, PARPOINT)
		    	// follows one rule. No point gives the hash of 'null'. A point whose check label
		    	// is missing or starts with a digit gives GetID(). Otherwise the result is the
		    	// hash of the check label, so it can be compared with a label or NULL.
		    	fe1 = ((feEllipse)fe1).GetFE1();   // CENTER is stored in PT1
				if (fe1==null) return("null".hashCode());
				String centerLab=fe1.GetLabelCheck(); //returns null if no label
				if (centerLab==null || Character.isDigit(centerLab.charAt(0))) return(fe1.GetID());
				return (centerLab.hashCode()); // returns the label
				}
			    else
				{
				ParseError("attribute CENTER only applies to ellipses and hyperbolas");
			    return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("CENTERX"))
			{
    			typevalue = TYPE_CENTERX;		    
	    		if(fe1.isEllipse() || fe1.isHyperbola())
				{
				// CENTERX and CENTERY read the same X1 and Y1 as the X1 and Y1 attributes of an
				// ellipse.
				return(FigureElements.ToCoordGridX(((feEllipse)fe1).GetX1()));
				}
			    else
				{
				ParseError("attribute CENTERX only applies to ellipses and hyperbolas");
			    return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("CENTERY"))
			{
    			typevalue = TYPE_CENTERY;		    
	    		if(fe1.isEllipse() || fe1.isHyperbola())
				{
				return(FigureElements.ToCoordGridY(((feEllipse)fe1).GetY1()));
				}
			    else
				{
				ParseError("attribute CENTERY only applies to ellipses and hyperbolas");
			    return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("PT1"))
			{
    			typevalue = TYPE_PT1;		    
				if(fe1.isLine() || fe1.isEllipse() || fe1.isHyperbola())
				{
					if(fe1.isLine())
					{
						// For a line, PT1 is its first element. For an ellipse or hyperbola it is
						// FE2, since FE1 holds the centre.
						fe1 = ((feLine)fe1).GetFE1();
					}
					else
					{
						fe1 = ((feEllipse)fe1).GetFE2();
					}
		    		if (fe1==null) return  ("null".hashCode());
					String ptLab=fe1.GetLabelCheck(); //returns null if no label
					if (ptLab==null || Character.isDigit(ptLab.charAt(0))) return(fe1.GetID());
					return(ptLab.hashCode());
				}
			    else
				{
				ParseError("attribute PT1 only applies to lines, ellipses and hyperbolas");
			    return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("PT1X"))
			{
    			typevalue = TYPE_PT1X;		    
	    		if(fe1.isLine() || fe1.isEllipse() || fe1.isHyperbola())
				{
					// The coordinate forms split the same way: X1 and Y1 for a line, X2 and Y2 for
					// an ellipse or hyperbola.
					if (fe1.isLine()) return(FigureElements.ToCoordGridX(((feLine)fe1).GetX1()));
					return(FigureElements.ToCoordGridX(((feEllipse)fe1).GetX2()));
				}
			    else
				{
				ParseError("attribute PT1X only applies to lines, ellipses and hyperbolas");
			    return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("PT1Y"))
			{
    			typevalue = TYPE_PT1Y;		    
				if(fe1.isLine() || fe1.isEllipse() || fe1.isHyperbola())
				{
					if (fe1.isLine()) return(FigureElements.ToCoordGridY(((feLine)fe1).GetY1()));
					return(FigureElements.ToCoordGridY(((feEllipse)fe1).GetY2()));
				}
			    else
				{
				ParseError("attribute PT1Y only applies to lines, ellipses and hyperbolas");
			    return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("PT2"))
			{
    			typevalue = TYPE_PT2;		    
				if(fe1.isLine() || fe1.isEllipse() || fe1.isHyperbola())
				{
					if(fe1.isLine())
					{
						fe1 = ((feLine)fe1).GetFE2();
					}
					else
					{
						fe1 = ((feEllipse)fe1).GetFE3();   // PT1 is in FE2, PT2 is in FE3
					}
		    		if (fe1==null) return  ("null".hashCode());
					String ptLab=fe1.GetLabelCheck(); //returns null if no label
					if (ptLab==null || Character.isDigit(ptLab.charAt(0))) return(fe1.GetID());
					return(ptLab.hashCode());
				}
			    else
				{
				ParseError("attribute PT2 only applies to lines, ellipses and hyperbolas");
			    	return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("PT2X"))
			{
    			typevalue = TYPE_PT2X;		    
	    		if(fe1.isLine() || fe1.isEllipse() || fe1.isHyperbola())
				{
				// PT2X and PT2Y read X2 and Y2 of a line but X3 and Y3 of an ellipse or hyperbola.
				if(fe1.isLine()) return(FigureElements.ToCoordGridX(((feLine)fe1).GetX2()));
				return(FigureElements.ToCoordGridX(((feEllipse)fe1).GetX3()));
		    	}
			    else
				{
				ParseError("attribute PT2X only applies to lines, ellipses and hyperbolas");
			    return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("PT2Y"))
			{
    			typevalue = TYPE_PT2Y;		    
		  		if(fe1.isLine() || fe1.isEllipse() || fe1.isHyperbola())
				{
				if(fe1.isLine()) return(FigureElements.ToCoordGridY(((feLine)fe1).GetY2()));
				return(FigureElements.ToCoordGridY(((feEllipse)fe1).GetY3()));
		    	}
			    else
				{
				ParseError("attribute PT2Y only applies to lines, ellipses and hyperbolas");
			    return(9.87654321e8);
				}
    	    	}
			// PointDrawn
			else if(sval.equalsIgnoreCase("TYPE"))
			{
    			typevalue = TYPE_TYPE;		    
		  		if(fe1.isPoint())
				{
				// TYPE hashes the point's upper-cased type name, so it matches a back-quoted
				// string in any case.
				String s = ((fePoint)fe1).GetPointType().toUpperCase(); 
				if (s!=null) return(s.hashCode());
				return(-1212121212);
		   		}
			    else
				{
				ParseError("attribute TYPE only applies to lines");
		    	return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("ENDF"))
			{
    			typevalue = TYPE_ENDF;		    
		  		if(fe1.isLine())
				{
				// ENDF and ENDL apply the point-reference rule to the line's first and last end.
				fe1 = ((feLine)fe1).GetEndF();
		    		if (fe1==null) return  ("null".hashCode());
					String ptLab=fe1.GetLabelCheck(); //returns null if no label
					if (ptLab==null || Character.isDigit(ptLab.charAt(0))) return(fe1.GetID());
					return(ptLab.hashCode());
		    	}
			    else
				{
				ParseError("attribute ENDF only applies to lines");
		 		return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("ENDL"))
			{
    			typevalue = TYPE_ENDL;		    
		  		if(fe1.isLine())
				{
				fe1 = ((feLine)fe1).GetEndL();
		    		if (fe1==null) return  ("null".hashCode());
					String ptLab=fe1.GetLabelCheck(); //returns null if no label
					if (ptLab==null || Character.isDigit(ptLab.charAt(0))) return(fe1.GetID());
					return(ptLab.hashCode());
		    	}
			    else
				{
				ParseError("attribute ENDL only applies to lines");
			    return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("VERTEX"))
			{
    			typevalue = TYPE_VERTEX;		    
		  		// VERTEX works for both parabola kinds; PARPOINT and its coordinates work only for
		  		// the plain parabola.
		  		if(fe1.isParabola())
				{
				fe1 = ((feParabola)fe1).GetFE1();
		    		if (fe1==null) return  ("null".hashCode());
					String ptLab=fe1.GetLabelCheck(); //returns null if no label
					if (ptLab==null || Character.isDigit(ptLab.charAt(0))) return(fe1.GetID());
					return(ptLab.hashCode());
		    	}
		  		else if(fe1.isParabolaConic())
				{	fe1 = ((feParabolaConic)fe1).GetFE1();
		    		if (fe1==null) return  ("null".hashCode());
					String ptLab=fe1.GetLabelCheck(); //returns null if no label
					if (ptLab==null || Character.isDigit(ptLab.charAt(0))) return(fe1.GetID());
					return(ptLab.hashCode());
		    	}
			    else
				{
				ParseError("attribute VERTEX only applies to parabolas");
			    return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("VERTEXX"))
			{
    			typevalue = TYPE_VERTEXX;		    
		  		if(fe1.isParabola())
				{
				return(FigureElements.ToCoordGridX(((feParabola)fe1).GetX1()));
		    	}
		  		else if(fe1.isParabolaConic())
				{
				return(FigureElements.ToCoordGridX(((feParabolaConic)fe1).GetX1()));
		    	}
			    else
				{
				ParseError("attribute VERTEXX only applies to parabolas");
			    return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("VERTEXY"))
			{
    			typevalue = TYPE_VERTEXY;		    
		  		if(fe1.isParabola())
				{
				return(FigureElements.ToCoordGridY(((feParabola)fe1).GetY1()));
		    	}
		  		else if(fe1.isParabolaConic())
				{
				return(FigureElements.ToCoordGridY(((feParabolaConic)fe1).GetY1()));
		    	}
			    else
				{
				ParseError("attribute VERTEXY only applies to parabolas");
			    return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("PARPOINT"))
			{
    			typevalue = TYPE_PARPOINT;		    
		  		if(fe1.isParabola())
				{
				fe1 = ((feParabola)fe1).GetFE2();
		    		if (fe1==null) return  ("null".hashCode());
					String ptLab=fe1.GetLabelCheck(); //returns null if no label
					if (ptLab==null || Character.isDigit(ptLab.charAt(0))) return(fe1.GetID());
					return(ptLab.hashCode());
		    	}
			    else
				{
				ParseError("attribute PARPOINT only applies to parabolas");
			    return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("PARPOINTX"))
			{
    			typevalue = TYPE_PARPOINTX;		    
		  		if(fe1.isParabola())
				{
				return(FigureElements.ToCoordGridX(((feParabola)fe1).GetX2()));
		    	}
			    else
				{
				ParseError("attribute PARPOINTX only applies to parabolas");
			    	return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("PARPOINTY"))
			{
    			typevalue = TYPE_PARPOINTY;		    
		  		if(fe1.isParabola())
				{
				return(FigureElements.ToCoordGridY(((feParabola)fe1).GetY2()));
		    	}
			    else
				{
				ParseError("attribute PARPOINTY only applies to parabolas");
			    return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("LABEL"))
			{
    			typevalue = TYPE_LABEL;	
				// LABEL uses the display label, not the check label, upper-cased so that `a`
				// matches a point labelled A. A label that is missing or starts with a digit gives
				// -1212121212.
				String label = fe1.GetLabel();
				
				// Match the intersection with its subject point (if any)
				if (fe1.isIntersection() && (label == null || Character.isDigit(label.charAt(0)))) {
					fe fe2 = FigureElements.ptBasedOnIntersection((feIntersection)fe1);
					if (fe2!= null) label = fe2.GetLabel();
				}
				
				if (label != null) label = label.toUpperCase();
				if (label == null || Character.isDigit(label.charAt(0))) return (-1212121212);
				return(label.hashCode());
		    	    	}

			else if(sval.equalsIgnoreCase("ANGLE"))
			{
    			// After '#', ANGLE reads an angle element and is typed ANGLE2; this is separate
    			// from the ANGLE(...) form handled in ParseOneValue.
    			typevalue = TYPE_ANGLE2;		    
		  		if(fe1.isAngle())
				{
		    	return(((feAngle)fe1).GetAngle());
				}
		    
			    else
				{
				ParseError("attribute ARCANGLE only applies to arcs");
			    return(9.87654321e8);
				}
    	    	}
			// Rectangle
			else if(sval.equalsIgnoreCase("SQUARES"))
			{
    			// SQUARES hashes the squares string the element reports, for comparison with a
    			// back-quoted string.
    			typevalue = TYPE_SQUARES;		    
		  		if(fe1.isSquares())
				{
				String s = ((feSquares)fe1).GetSquares();
				if (s!=null) return(s.hashCode());
				return(-1212121212);
				}
			    else
				{
				ParseError("attribute SQUARES only applies to squares");
			    return(9.87654321e8);
				}
    	    	}
			// Cumulative
			else if(sval.equalsIgnoreCase("JOINORDER"))
			{
 				typevalue = TYPE_JOINORDER;		    
		  		if(fe1.isPointDrawn())
				{
				// JOINORDER returns the drawn point's join order as a number.
				return(((fePointDrawn)fe1).getJoinLineOrder());
				}
			    else
				{
				ParseError("attribute JOINRDER only applies to pointdrawn");
			    return(9.87654321e8);
				}
    	    	}
			// Sin & Tan
			else if(sval.equalsIgnoreCase("PERIOD"))
			{
 				typevalue = TYPE_PERIOD;		    
		  		if(fe1.isSin())
				{
					return(((feSin)fe1).getPeriod());
				}
		  		else if (fe1.isTan())
				{
					return(((feTan)fe1).getPeriod());
				}
			    else
				{
				ParseError("attribute PERIOD only applies to Sin and Tan");
			    return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("AMP"))
			{
 				typevalue = TYPE_AMP;		    
		  		if(fe1.isSin())
				{
				return(((feSin)fe1).getAmp());
				}
		  		else if (fe1.isTan())
				{
				return(((feTan)fe1).getAmp());
				}
			    else
				{
				ParseError("attribute AMP only applies to Sin and Tan");
			    return(9.87654321e8);
				}
    	    	}
			// Rational & Exp & Log
			else if(sval.equalsIgnoreCase("A"))
			{
 				// The coefficients A, B, C and D read stored parameters of the function elements;
 				// each branch lists which of Rational, Rational2, Exp and Log carry that
 				// coefficient.
 				typevalue = TYPE_A;		    
		  		if(fe1.isRational())
				{
				return(((feRational)fe1).GetA());
				}
		  		else if(fe1.isRational2())
				{
					return(((feRational2)fe1).GetA());
				}
		  		else if(fe1.isExp())
				{
					return(((feExp)fe1).GetA());
				}
		  		else if(fe1.isLog())
				{
					return(((feLog)fe1).GetA());
				}
			    else
				{
				ParseError("attribute A only applies to Rational, Rational2, Exp and Log");
			    return(9.87654321e8);
				}
    	    	    }
			else if(sval.equalsIgnoreCase("B"))
			{
 				typevalue = TYPE_B;		    
		  		if(fe1.isRational())
				{
					return(((feRational)fe1).GetB());
				}
		  		else if(fe1.isRational2())
				{
					return(((feRational2)fe1).GetB());
				}
		  		else if(fe1.isExp())
				{
					return(((feExp)fe1).GetB());
				}
		  		else if(fe1.isLog())
				{
					return(((feLog)fe1).GetB());
				}
			    else
				{
				ParseError("attribute B only applies to Rational, Rational2, Exp and Log");
			    return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("B2"))
			{
 				typevalue = TYPE_B2;		    
		  		if(fe1.isRational())
				{
					return(((feRational)fe1).GetB2());
				}
				else
				{
				ParseError("attribute B2 only applies to Rational");
			    return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("C"))
			{
 				typevalue = TYPE_C;		    
		  		if(fe1.isRational())
				{
					return(((feRational)fe1).GetC());
				}
		  		else if(fe1.isRational2())
				{
					return(((feRational2)fe1).GetC());
				}
		  		else if(fe1.isExp())
				{
					return(((feExp)fe1).GetC());
				}
		  		else if(fe1.isLog())
				{
					return(((feLog)fe1).GetC());
				}
			    else
				{
				ParseError("attribute C only applies to Rational, Rational2, Exp and Log");
			    return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("C2"))
			{
 				typevalue = TYPE_C2;		    
		  		if(fe1.isRational2())
				{
					return(((feRational2)fe1).GetC2());
				}
			    else
				{
				ParseError("attribute C2 only applies to Rational2");
			    return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("D"))
			{
 				typevalue = TYPE_D;		    
		  		if(fe1.isRational())
				{
					return(((feRational)fe1).GetD());
				}
		  		else if(fe1.isRational2())
				{
					return(((feRational2)fe1).GetD());
				}
		  		else if(fe1.isLog())
				{
					return(((feLog)fe1).GetD());
				}
			    else
				{
				ParseError("attribute D only applies to Rational, Rational2 and Log");
			    return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("E"))
			{
 				typevalue = TYPE_E;		    
		  		if(fe1.isRational2())
				{
					return(((feRational2)fe1).GetE());
				}
			    else
				{
				ParseError("attribute E only applies to Rational2");
			    return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("HORIZONTAL"))
			{
 				typevalue = TYPE_HORIZONTAL;		    
		  		if(fe1.isSimpleAsymptote())
				{
					// HORIZONTAL is 1 for a horizontal simple asymptote and 0 otherwise.
					if (((feSimpleAsymptote)fe1).isHorizontal()) return(1);
					else return 0;
				}
			    else
				{
				ParseError("attribute HORIZONTAL only applies to SimpleAsymptote");
			    return(9.87654321e8);
				}
    	    	}
			else if(sval.equalsIgnoreCase("POS"))
			{
 				typevalue = TYPE_POS;		    
		  		if(fe1.isRational())
				{   String s="";
					// POS is SAME when both draw-graph settings are equal and non-zero, and OPP
					// otherwise; settings 1 and 1 give SAME, while 0 and 0 give OPP. It is
					// returned as a hash for comparison with `SAME` or `OPP`.
					if (((feRational)fe1).GetDrawGraph()==((feRational)fe1).GetDrawGraph2() && ((feRational)fe1).GetDrawGraph()!=0) s="SAME";
				    else s="OPP";
				    if (s!=null) return(s.hashCode());
				    return (-1212121212);   
				}
		  		else if(fe1.isRational2())
				{   String s="";
					if (((feRational2)fe1).GetDrawGraph()==((feRational2)fe1).GetDrawGraph2() && ((feRational2)fe1).GetDrawGraph()!=0) s="SAME";
				    else s="OPP";
				    if (s!=null) return(s.hashCode());
				    return (-1212121212); 
				}
			    else
				{
				ParseError("attribute POS only applies to Rational and Rational2");
			    return(9.87654321e8);
				}
    	    	}
			else // if this is not a valid attribute
	    	{
				// SIDES and VERTICES are in CheckAttr but belong to CHECKREGION, so after '#' in a
				// CHECK they end up in this branch.
				ParseError("attribute expected (1); " +
					"you said: [" + sval + "]");
				return(9.87654321e8);
	    	}

	    }
	else
	    {
		// Reached for a name outside CheckAttr, or for a token after '#' that is not a word.
		ParseError("attribute expected (2); " +
			   "you said: [" + sval + "]");
		return(9.87654321e8);
	    }		
}








/**
 * Reads a set expression of element kinds joined by '&' (intersection) and '|' (union). An
 * operator takes everything to its right as its second operand. So 'LINE | POINT & BOLD' is the
 * union of the lines with the intersection of the points and the bold elements.
 */
private Vector ParseSet()
    {
	Vector fe= null;
	NextToken();
	if (ttype == '(') 
	    {
		fe = ParseSet();
		NextToken();
		if(ttype != ')')
		    ParseError("')' expected");
	    }
	else
	    { 
		pushBack();
		fe = ParseOneSet();
		NextToken();
		if (ttype == '&')
	    {
			fe = SetIntersection(fe, ParseSet());
	    	}
		else if (ttype == '|') 
	    {
			fe = SetUnion(fe, ParseSet());
		    }
		else pushBack();
	    }

	return(fe);
    }

/**
 * Keeps v1's order, including any repeats in v1, taking the entries for which v2.contains, an
 * equals-based test, is true.
 */
private Vector SetIntersection(Vector v1, Vector v2)
    {
	Vector v = new Vector(10, 10);
	for(int i = 0; i < v1.size(); i++)
	    {
		if(v2.contains(v1.elementAt(i)))
		    v.addElement(v1.elementAt(i));
	    }
	return(v);
    }
/**
 * Copies the v1 entries as they are, then adds the v2 entries not already present; [a,b] and [b,c]
 * give [a,b,c].
 */
private Vector SetUnion(Vector v1, Vector v2)
    {
	Vector v = new Vector(10, 10);
	for(int i = 0; i < v1.size(); i++)
	    {
		v.addElement(v1.elementAt(i));
	    }
	for(int i = 0; i < v2.size(); i++)
	    {
		if(!v.contains(v2.elementAt(i)))
		    v.addElement(v2.elementAt(i));
	    }
	return(v);
    }

    /**
     * Two lines count as near each other when any of the four pairings of their defining points is
     * closer than distance. ptDistance returns the squared distance, so the default of 50 means
     * about 7.07 units: (0,0) and (4,5) give 41 and are close, while (0,0) and (5,5) give 50 and
     * are not.
     */
    private boolean isLinesTooClose(feLine fe, feLine fei) {
	
	double x1 = fe.GetX1();
	double x2 = fe.GetX2();
	double y1 = fe.GetY1();
	double y2 = fe.GetY2();

	double x1i = fei.GetX1();
	double x2i = fei.GetX2();
	double y1i = fei.GetY1();
	double y2i = fei.GetY2();

	int distance = 50;	
	
	// The threshold comes from applet.sameLineCloseDistance when there is an applet and the Pack
	// switch checked here is off; otherwise 50 is used.
	if(applet != null && !Pack.removeFix("fix0475")){
	    distance = applet.sameLineCloseDistance;
	}
	
	if ((ptDistance(x1,y1,x1i,y1i) < distance) ||
	    (ptDistance(x1,y1,x2i,y2i) < distance) ||
	    (ptDistance(x2,y2,x1i,y1i) < distance) ||
	    (ptDistance(x2,y2,x2i,y2i) < distance))
	    return(true);
	else
	    return(false);
    }
    
    // squared distance between two points
    private double ptDistance(double x1, double y1, double x2, double y2) {
	return Math.pow(x2-x1,2) + Math.pow(y2-y1,2);
    }
    
/**
 * Turns one kind word into a Vector of the user-drawn elements of that kind, in container order,
 * and records the kind in codevalue for messages. An unknown word is reported and yields an empty
 * Vector.
 */
private Vector ParseOneSet()
    {
	Vector fe = new Vector(10, 10);

	
	NextToken();
	if (sval.equalsIgnoreCase("LINE"))
	    {	
		// Once SOLUTION has appeared in the expression, later kinds leave codevalue at
		// CODE_SOLUTION, so SOLUTION & LINE is reported as Solution. The same guard repeats in the
		// branches below.
		if(codevalue != CODE_SOLUTION)
		codevalue = CODE_LINE;
		ContainerFEIterator it = this.FigureElements.getIterator();
	
		while(!it.isLast()) 
		    {
			if(it.Current().GetIsUserDrawn() && it.Current().isLine())
			    {
			    boolean add = true;
			    // Unless the Pack switch checked here is on, a line is skipped when a line already
			    // collected has the same slope and Q within 0.00001, also the same X1 when the
			    // line is vertical (|slope| above 999999), and end points that isLinesTooClose
			    // finds near. So the same line drawn twice is counted once.
			    if (!Pack.removeFix("fix0389")) {
				// skip a line that duplicates one already collected
				for (int i = 0; i < fe.size() && add; i++)
				    if (fe.elementAt(i) instanceof feLine
					&& Math.abs(((feLine)it.Current()).GetSlope() 
						     - ((feLine)fe.elementAt(i)).GetSlope()) < 0.00001
					&& Math.abs(((feLine)it.Current()).GetQ() 
							 - ((feLine)fe.elementAt(i)).GetQ()) < 0.00001
					// vertical lines must also share the same abscissa
					&& (!(Math.abs(((feLine)it.Current()).GetSlope()) > 999999.0)
					    || !(Math.abs(((feLine)it.Current()).GetX1() 
								 - ((feLine)fe.elementAt(i)).GetX1()) > 0.00001))
					&& isLinesTooClose(((feLine)fe.elementAt(i)),((feLine)it.Current())))
					add = false;
				}
			    if (add)
				fe.addElement(it.Current());
			    }
			it.Next();	
		    }
		return(fe);
	    }
	else if (sval.equalsIgnoreCase("PARABOLA"))
	    {	
		if(codevalue != CODE_SOLUTION)
		codevalue = CODE_PARABOLA;
		ContainerFEIterator it = this.FigureElements.getIterator();
	
		while(!it.isLast()) 
		    {
			if(it.Current().GetIsUserDrawn() && it.Current().isParabola())
			    {
				fe.addElement(it.Current());
			    }
			it.Next();	
		    }
		return(fe);
	    }
	else if (sval.equalsIgnoreCase("ELLIPSE"))
	    {	
		if(codevalue != CODE_SOLUTION)
		codevalue = CODE_ELLIPSE;
		ContainerFEIterator it = this.FigureElements.getIterator();
	
		while(!it.isLast()) 
		    {
			if(it.Current().GetIsUserDrawn() && it.Current().isEllipse())
			    {
				fe.addElement(it.Current());
			    }
			it.Next();	
		    }
		return(fe);
	    }
	else if (sval.equalsIgnoreCase("HYPERBOLA"))
	    {	
		if(codevalue != CODE_SOLUTION)
		codevalue = CODE_HYPERBOLA;
		ContainerFEIterator it = this.FigureElements.getIterator();
	
		while(!it.isLast()) 
		    {
			if(it.Current().GetIsUserDrawn() && it.Current().isHyperbola())
			    {
				fe.addElement(it.Current());
			    }
			it.Next();	
		    }
		return(fe);
	    }
	else if (sval.equalsIgnoreCase("PARABOLACONIC"))
	    {	
		if(codevalue != CODE_SOLUTION)
		codevalue = CODE_PARABOLACONIC;
		ContainerFEIterator it = this.FigureElements.getIterator();
	
		while(!it.isLast()) 
		    {
			if(it.Current().GetIsUserDrawn() && it.Current().isParabolaConic())
			    {
				fe.addElement(it.Current());
			    }
			it.Next();	
		    }
		return(fe);
	    }
	else if (sval.equalsIgnoreCase("VSEGMENT"))
	    {	
		if(codevalue != CODE_SOLUTION)
		codevalue = CODE_VSEGMENT;
		ContainerFEIterator it = this.FigureElements.getIterator();
	
		while(!it.isLast()) 
		    {
			if(it.Current().GetIsUserDrawn() && it.Current().isVSegment())
			    {
				fe.addElement(it.Current());
			    }
			it.Next();	
		    }
		return(fe);
	    }
		else if (sval.equalsIgnoreCase("VECTOR"))
			{	
			if(codevalue != CODE_SOLUTION)
			codevalue = CODE_VECTOR;
			ContainerFEIterator it = this.FigureElements.getIterator();
	
			while(!it.isLast()) 
				{
				if(it.Current().GetIsUserDrawn() && it.Current().isVector())
				{
				fe.addElement(it.Current());
				}
				it.Next();	
			    }
			return(fe);
			}
    else if (sval.equalsIgnoreCase("POINT"))
	    {	
		if(codevalue != CODE_SOLUTION)
		codevalue = CODE_POINT;
		ContainerFEIterator it = this.FigureElements.getIterator();
	
		while(!it.isLast()) 
	    {
		if(it.Current().GetIsUserDrawn() && it.Current().isPoint())
		    {
			fe.addElement(it.Current());
		    }
		it.Next();	
	    }
		return(fe);
	    }
    else if (sval.equalsIgnoreCase("STRAYCLOSEDPOINT"))
	    {
		if(codevalue != CODE_SOLUTION)
		codevalue = CODE_STRAYCLOSEDPOINT;
		ContainerFEIterator it = this.FigureElements.getIterator();

		while(!it.isLast()) 
			{
			if(it.Current().GetIsUserDrawn() && it.Current().isStrayClosedPoint())
			    {
				fe.addElement(it.Current());
			    }
			it.Next();
			}
		return(fe);
	    }
	else if (sval.equalsIgnoreCase("NOTSTRAYOPENPOINT"))
	    {
		if(codevalue != CODE_SOLUTION)
		codevalue = CODE_NOTSTRAYOPENPOINT;
		ContainerFEIterator it = this.FigureElements.getIterator();

		while(!it.isLast())
			{
			if(it.Current().GetIsUserDrawn() && it.Current().isNotStrayOpenPoint())
				{
				fe.addElement(it.Current());
			    }
			it.Next();
			}
		return(fe);
	    }
    else if (sval.equalsIgnoreCase("STRAYPOINT"))
	    {
		if(codevalue != CODE_SOLUTION)
		codevalue = CODE_STRAYPOINT;
		ContainerFEIterator it = this.FigureElements.getIterator();

		while(!it.isLast())
			{
			if(it.Current().GetIsUserDrawn() && it.Current().isStrayPoint())
				{
				fe.addElement(it.Current());
			    }
			it.Next();
			}
		return(fe);
	    }
    else if (sval.equalsIgnoreCase("ARC"))
	    {	
		if(codevalue != CODE_SOLUTION)
		codevalue = CODE_ARC;
		ContainerFEIterator it = this.FigureElements.getIterator();
	
		while(!it.isLast()) 
	    {
		if(it.Current().GetIsUserDrawn() && it.Current().isArc())
		    {
			fe.addElement(it.Current());
		    }
		it.Next();	
	    }
		return(fe);
	    }
    else if (sval.equalsIgnoreCase("CIRCLE"))
	    {	
		if(codevalue != CODE_SOLUTION)
		codevalue = CODE_CIRCLE;
		ContainerFEIterator it = this.FigureElements.getIterator();
	
		while(!it.isLast()) 
	    {
		if(it.Current().GetIsUserDrawn() && it.Current().isCircle())
		    {
			fe.addElement(it.Current());
		    }
		it.Next();	
	    }
		return(fe);
	    }
    else if (sval.equalsIgnoreCase("INTERSECTION"))
	    {
		if(codevalue != CODE_SOLUTION)
		codevalue = CODE_INTERSECTION;
		ContainerFEIterator it = this.FigureElements.getIterator();

		while(!it.isLast())
	    {
			if(it.Current().GetIsUserDrawn() && it.Current().isIntersection())
		    	{
					fe.addElement(it.Current());
			    }
			it.Next();
	    }
		return(fe);
	    }
	else if (sval.equalsIgnoreCase("LINEPOINT"))
	    {	
		if(codevalue != CODE_SOLUTION)
		codevalue = CODE_LINEPOINT;
		ContainerFEIterator it = this.FigureElements.getIterator();
	
		while(!it.isLast())
	    {
			if(it.Current().GetIsUserDrawn() && it.Current().isLinePoint())
		    {
				fe.addElement(it.Current());
			    }
			it.Next();
	    }
		return(fe);
	    }
   	 else if (sval.equalsIgnoreCase("LINEOPEN"))
	    {
		if(codevalue != CODE_SOLUTION)
		codevalue = CODE_LINEOPEN;
		ContainerFEIterator it = this.FigureElements.getIterator();

		while(!it.isLast())
	    {
			if(it.Current().GetIsUserDrawn() && it.Current().isLineOpen())
		    	{
				fe.addElement(it.Current());
			    }
			it.Next();
	    }
		return(fe);
	    }
    else if (sval.equalsIgnoreCase("LINECLOSE"))
	    {
		if(codevalue != CODE_SOLUTION)
		codevalue = CODE_LINECLOSE;
		ContainerFEIterator it = this.FigureElements.getIterator();

		while(!it.isLast())
	    {
			if(it.Current().GetIsUserDrawn() && it.Current().isLineClose())
		    	{
				fe.addElement(it.Current());
			    }
			it.Next();
	    }
		return(fe);
	    }
		else if (sval.equalsIgnoreCase("LINEOPENLEFT"))
		    {	
				if(codevalue != CODE_SOLUTION)
				codevalue = CODE_LINEOPENLEFT; 
			ContainerFEIterator it = this.FigureElements.getIterator();
	
			while(!it.isLast()) 
				{
				if(it.Current().GetIsUserDrawn() && it.Current().isLineOpenLeft())
				{
				fe.addElement(it.Current());
				}
				it.Next();
			    }
			return(fe);
			}
		

	    else if (sval.equalsIgnoreCase("LINECLOSELEFT"))
	    {
			if(codevalue != CODE_SOLUTION)
			codevalue = CODE_LINECLOSELEFT;
			ContainerFEIterator it = this.FigureElements.getIterator();

			while(!it.isLast())
		    {
				if(it.Current().GetIsUserDrawn() && it.Current().isLineCloseLeft())
			    	{
					fe.addElement(it.Current());
				    }
				it.Next();
	    	}
			return(fe);
	    }
    else if (sval.equalsIgnoreCase("LINEOPENRIGHT"))
	{
		if(codevalue != CODE_SOLUTION)
		codevalue = CODE_LINEOPENRIGHT;
		ContainerFEIterator it = this.FigureElements.getIterator();
		while(!it.isLast())
		{
			if(it.Current().GetIsUserDrawn() && it.Current().isLineOpenRight())
			{
				fe.addElement(it.Current());
			}
			it.Next();
		}
		return(fe);
	}

    else if (sval.equalsIgnoreCase("LINECLOSERIGHT"))
	{
		if(codevalue != CODE_SOLUTION)
		codevalue = CODE_LINECLOSERIGHT;
		ContainerFEIterator it = this.FigureElements.getIterator();

		while(!it.isLast())
	    {
			if(it.Current().GetIsUserDrawn() && it.Current().isLineCloseRight())
		    	{
				fe.addElement(it.Current());
			    }
			it.Next();
	    }
		return(fe);
	}

    else if (sval.equalsIgnoreCase("LINEINTERVAL"))
	    {
		if(codevalue != CODE_SOLUTION)
		codevalue = CODE_LINEINTERVAL;
		ContainerFEIterator it = this.FigureElements.getIterator();

		while(!it.isLast())
	    {
			if(it.Current().GetIsUserDrawn() && it.Current().isLineInterval())
		    {
				fe.addElement(it.Current());
			    }
			it.Next();
	    }
		return(fe);
	    }
    else if (sval.equalsIgnoreCase("ZONE"))
	    {
		if(codevalue != CODE_SOLUTION)
		codevalue = CODE_ZONE;
		ContainerFEIterator it = this.FigureElements.getIterator();

		while(!it.isLast())
	    {
			if(it.Current().GetIsUserDrawn() && it.Current().isZone())
		    {
				fe.addElement(it.Current());
			    }
			it.Next();	
	    }
		return(fe);
	    }
	
	else if (sval.equalsIgnoreCase("FUNCTION"))
	    {	
		if(codevalue != CODE_SOLUTION)
		codevalue = CODE_FUNCTION;
		ContainerFEIterator it = this.FigureElements.getIterator();
	
		while(!it.isLast()) 
		    {
				if(it.Current().GetIsUserDrawn() && it.Current().isFunction())
				    {
					fe.addElement(it.Current());
				    }
				it.Next();	
		    }
		return(fe);
	    }
	else if (sval.equalsIgnoreCase("XAXIS"))
	{
	    if(codevalue != CODE_SOLUTION)
	    	codevalue = CODE_XAXIS;
	    // The axes come from FigureElements as a ready-made Vector, which replaces the empty one.
	    fe = FigureElements.GetXAxis();
	}
	else if (sval.equalsIgnoreCase("YAXIS"))
	{
	    if(codevalue != CODE_SOLUTION)
	    	codevalue = CODE_YAXIS;
	    fe = FigureElements.GetYAxis();
	}
	else if (sval.equalsIgnoreCase("DASH"))
	{
	    if(codevalue != CODE_SOLUTION)
	    	codevalue = CODE_DASH;
	    ContainerFEIterator it = this.FigureElements.getIterator();

	    while(!it.isLast())
	    {
		if(it.Current().GetIsUserDrawn() && it.Current().isDash())
		{
		    fe.addElement(it.Current());
		}
		it.Next();	
	    }
	}
	else if (sval.equalsIgnoreCase("BOLD"))
	{
	    if(codevalue != CODE_SOLUTION)
	    	codevalue = CODE_BOLD;
	    ContainerFEIterator it = this.FigureElements.getIterator();

	    while(!it.isLast())
	    {
		if(it.Current().GetIsUserDrawn() && it.Current().isBold())
		{ 
		    fe.addElement(it.Current());
		}
		it.Next();	
	    }
	}
	else if (sval.equalsIgnoreCase("GRAY"))
	{
	    if(codevalue != CODE_SOLUTION) 
	    	codevalue = CODE_GRAY;
	    ContainerFEIterator it = this.FigureElements.getIterator();

	    while(!it.isLast())
	    {
		if(it.Current().GetIsUserDrawn() && it.Current().isHideGray())
		{
		    fe.addElement(it.Current());
		}
		it.Next();	
	    }
	}
	else if (sval.equalsIgnoreCase("WHITE"))
	{
	    if(codevalue != CODE_SOLUTION)
	    	codevalue = CODE_WHITE;
	    ContainerFEIterator it = this.FigureElements.getIterator();

	    while(!it.isLast())
	    {
		if(it.Current().GetIsUserDrawn() && it.Current().isHideWhite())
		{
		    fe.addElement(it.Current());
		}
		it.Next();	
	    }
	}
	else if (sval.equalsIgnoreCase("SOLUTION"))
	{
	    // SOLUTION always sets the code, and the guard in the other branches then keeps it.
	    codevalue = CODE_SOLUTION;
	    ContainerFEIterator it = this.FigureElements.getIterator();

	    while(!it.isLast())
	    {
		if(it.Current().GetIsUserDrawn() && it.Current().isSolution())
		{
		    fe.addElement(it.Current());
		}
		it.Next();	
	    }
	}
	else if (sval.equalsIgnoreCase("HALFLINE"))
	{
	    if(codevalue != CODE_SOLUTION)
	    	codevalue = CODE_HALFLINE;
	    ContainerFEIterator it = this.FigureElements.getIterator();

	    while(!it.isLast())
	    {
			// Checks if this line interval is a half-line
			if(it.Current().GetIsUserDrawn() && it.Current().isLineInterval())
		    {
				feLineInterval fle = (feLineInterval)(it.Current());
				// A line interval with exactly one bound counts as a half-line, and a line with a
				// first stop point counts as one too. Lines that also have a second stop point are
				// segments and are not collected here.
				if((fle.GetBoundInf()==null && fle.GetBoundSup()!=null) || 
					(fle.GetBoundInf()!=null && fle.GetBoundSup()==null))
			    	{
					fe.addElement(it.Current());
				    }
			}
			// Checks if this line is a half-line
			if(it.Current().GetIsUserDrawn() && it.Current().isLine())
		    {
				feLine fle = (feLine)(it.Current());
				if(fle.GetFES1()!=null && fle.GetFES2()==null)
			    	{
					fe.addElement(it.Current());
				    }
			}	    
			it.Next();	
	    }
	}
	else if (sval.equalsIgnoreCase("SEGMENT"))
	{
	    if(codevalue != CODE_SOLUTION)
	    	codevalue = CODE_SEGMENT;
		ContainerFEIterator it = this.FigureElements.getIterator();

		while(!it.isLast())
			{
			// Checks if this line interval is a segment
				if(it.Current().GetIsUserDrawn() && it.Current().isLineInterval())
					{
					feLineInterval fle = (feLineInterval)(it.Current());
					// Segments are line intervals with both bounds set and lines with both FES1
					// and FES2 set.
					if((fle.GetBoundSup()!=null) && (fle.GetBoundInf()!=null))
						{
						fe.addElement(it.Current());
						}
					}
				// Checks if this line is a segment
				if(it.Current().GetIsUserDrawn() && it.Current().isLine())
					{
					feLine fle = (feLine)(it.Current());
					if((fle.GetFES1()!=null)&&(fle.GetFES2()!=null))
						{
						fe.addElement(it.Current());
						}
					}
				it.Next();
			}
	}
	else if (sval.equalsIgnoreCase("LABELED"))
	{
	    if(codevalue != CODE_SOLUTION)
	    	codevalue = CODE_LABELED;
	    ContainerFEIterator it = this.FigureElements.getIterator();

	    while(!it.isLast())
	    {
		// LABELED takes the elements whose display label exists and does not start with a digit,
		// the same test that LABEL uses for a real label.
		if(it.Current().GetIsUserDrawn() && it.Current().GetLabel()!=null && !Character.isDigit(it.Current().GetLabel().charAt(0)))
		{
		    fe.addElement(it.Current());
		}
		it.Next();	
	    }
	}
	else if (sval.equalsIgnoreCase("SQUARES"))
	{
	    // Unlike the other branches, this one sets CODE_SQUARES even after SOLUTION.
	    if(codevalue != CODE_SQUARES) 
	    	codevalue = CODE_SQUARES;
	    ContainerFEIterator it = this.FigureElements.getIterator();

	    while(!it.isLast())
	    {
		if(it.Current().GetIsUserDrawn() && it.Current().isSquares())
		{
		    fe.addElement(it.Current());
		}
		it.Next();	
	    }
	}
	else if (sval.equalsIgnoreCase("SIN"))
	{	
	    if(codevalue != CODE_SOLUTION)
		codevalue = CODE_SIN;
	    ContainerFEIterator it = this.FigureElements.getIterator();

	    while(!it.isLast())
	    {
		if(it.Current().GetIsUserDrawn() && it.Current().isSin())
		{
		    fe.addElement(it.Current());
		}
		it.Next();	
	    }
	}
	else if (sval.equalsIgnoreCase("TAN"))
	{
	    if(codevalue != CODE_SOLUTION) 
	    	codevalue = CODE_TAN;
	    ContainerFEIterator it = this.FigureElements.getIterator();

	    while(!it.isLast())
	    {
		if(it.Current().GetIsUserDrawn() && it.Current().isTan())
		{
		    fe.addElement(it.Current());
		}
		it.Next();	
	    }
	}
	else if (sval.equalsIgnoreCase("RATIONAL"))
	{
	    if(codevalue != CODE_SOLUTION) 
	    	codevalue = CODE_RATIONAL;
	    ContainerFEIterator it = this.FigureElements.getIterator();

	    while(!it.isLast())
	    {
		if(it.Current().GetIsUserDrawn() && it.Current().isRational())
		{
		    fe.addElement(it.Current());
		}
		it.Next();	
	    }
	}
	else if (sval.equalsIgnoreCase("RATIONAL2"))
	{
	    if(codevalue != CODE_SOLUTION) 
	    	codevalue = CODE_RATIONAL2;
	    ContainerFEIterator it = this.FigureElements.getIterator();

	    while(!it.isLast())
	    {
		if(it.Current().GetIsUserDrawn() && it.Current().isRational2())
		{
		    fe.addElement(it.Current());
		}
		it.Next();	
	    }
	}
	else if (sval.equalsIgnoreCase("EXP"))
	{
	    if(codevalue != CODE_SOLUTION) 
	    	codevalue = CODE_EXP;
	    ContainerFEIterator it = this.FigureElements.getIterator();

	    while(!it.isLast())
	    {
		if(it.Current().GetIsUserDrawn() && it.Current().isExp())
		{
		    fe.addElement(it.Current());
		}
		it.Next();	
	    }
	}
	else if (sval.equalsIgnoreCase("LOG"))
	{
	    if(codevalue != CODE_SOLUTION) 
	    	codevalue = CODE_LOG;
	    ContainerFEIterator it = this.FigureElements.getIterator();

	    while(!it.isLast())
	    {
		if(it.Current().GetIsUserDrawn() && it.Current().isLog())
		{
		    fe.addElement(it.Current());
		}
		it.Next();	
	    }
	}
	else if (sval.equalsIgnoreCase("OPENPOINT"))
	{
	    if(codevalue != CODE_SOLUTION) 
	    	codevalue = CODE_OPENPOINT;
	    ContainerFEIterator it = this.FigureElements.getIterator();

	    while(!it.isLast())
	    {
		if(it.Current().GetIsUserDrawn() && it.Current().isOpenPoint())
		{
		    fe.addElement(it.Current());
		}
		it.Next();	
	    }
	}
	else if (sval.equalsIgnoreCase("CLOSEDPOINT"))
	{
	    if(codevalue != CODE_SOLUTION) 
	    	codevalue = CODE_CLOSEDPOINT;
	    ContainerFEIterator it = this.FigureElements.getIterator();

	    while(!it.isLast())
	    {
		if(it.Current().GetIsUserDrawn() && it.Current().isClosedPoint())
		{
		    fe.addElement(it.Current());
		}
		it.Next();	
	    }
	}
	else if (sval.equalsIgnoreCase("SIMPLEASYMPTOTE"))
	{
	    if(codevalue != CODE_SOLUTION) 
	    	codevalue = CODE_SIMPLEASYMPTOTE;
	    ContainerFEIterator it = this.FigureElements.getIterator();

	    while(!it.isLast())
	    {
			if(it.Current().GetIsUserDrawn() && it.Current().isSimpleAsymptote())
			{
				fe.addElement(it.Current());
			}
			it.Next();	
			}
	}
	else
	    {
		ParseError("unknown set: " + sval);
	    }
	// Branches without their own return fall through to here.
	return(fe);

}


/**
 * Label lookup for the angle and distance readers: it searches FigelsKnown first, then all of
 * FigureElements, by check label. Labels built with Double.toString end in '.0', which is trimmed
 * so that '3.0' finds element 3.
 */
private fe PickFigel(String str)
{
	// numeric labels come back as doubles: drop the trailing ".0"
	if (str.endsWith(".0")) str=str.substring(0,str.length()-2);

	fe fe1=null;

	fe1=FigelsKnown.GetElementByLabelCheck(str);
	if (fe1==null) fe1=FigureElements.GetElementByLabelCheck(str);

    	return(fe1);
}



private fe PickFigel2(String str)
{
	fe fe1=null;

	  // Looks in FigelsKnown2 first, where a ghost takes the place of its original, so attribute
	  // reads see the ghost's geometry.
	  fe1=FigelsKnown2.GetElementByLabelCheck(str);
	  if (fe1==null) {
		  fe1=FigureElements.GetElementByLabelCheck(str);
		  }
  
	  return(fe1);
}






/*
      **********************************************
      ----------------- VALUES --------------------
      **********************************************
*/

private double ValuesAngleLine(String el1, String el2)
    {
	// Angle between two distinct lines through AngleWith, rounded to two decimals unless the Pack
	// switch checked here is on, so 45.678 becomes 45.68. A missing element sets TYPE_UNDEFINED
	// and returns 0. Elements that are not two different lines give 1.23456789e8, which the
	// comparison reads as ValueError.
	double check = 0.0;
	fe fe1 = PickFigel(el1);
	fe fe2 = PickFigel(el2);
	if((fe1 != null) && (fe2 != null))
	    {
		if((fe1 != fe2) && fe1.isLine() && fe2.isLine())
		    {
			check = ((feLine)fe1).AngleWith((feLine)fe2);
			// round to two decimals
			if (!Pack.removeFix("fix0556a"))
				check = java.lang.Math.round(check*100)/100.0;

		    }
		else
		    {
		    check = 1.23456789e8;
		    }
	    }
	else
	    {
		typevalue = TYPE_UNDEFINED;
	    }
	return(check);
    }


private double ValuesAnglePoints(String el1, String el2, String el3)
    {
	// Angle at the middle point el2 formed with el1 and el3, computed by el2's AngleWith. The
	// three must be different points, and the value is not rounded.
	double check = 0.0;
	fe fe1 = PickFigel(el1);
	fe fe2 = PickFigel(el2);
	fe fe3 = PickFigel(el3);
	if((fe1 != null) && (fe2 != null) && (fe3 != null))
	    {
		if((fe1 != fe2) && (fe1 != fe3) && (fe2 != fe3) && fe1.isPoint() && fe2.isPoint() && fe3.isPoint())
		    {
			check = ((fePoint)fe2).AngleWith((fePoint)fe1, (fePoint)fe3);
		    }
		else
		    {
		     check = 1.23456789e8 ;
		    }
	    }
	else
	    {
		typevalue = TYPE_UNDEFINED;
	    }
	return(check);
    }


private double ValuesDistance(String el1, String el2)
    {
	// Distance from a point or intersection to the other element: the square root of the other
	// element's GetDistanceTo, converted to grid units. codevalue is set to the other element's
	// kind, so a mismatch message names it, e.g. Distance[Line,null,2.5].
	double check = 0.0;
	fe fe1 = PickFigel(el1);
	fe fe2 = PickFigel(el2);
	if((fe1 != null) && (fe2 != null))
	    {
		// When both are points, this first branch is taken and el2's GetDistanceTo is used.
		if((fe1 != fe2) && (fe1.isPoint() || fe1.isIntersection()))
		    {
			codevalue = getCode(fe2);
			fePoint fep = (fePoint)fe1;
			check = FigureElements.ToCoordGridR(Math.sqrt(fe2.GetDistanceTo(fep.GetX(), fep.GetY())));
		    }
		else if ((fe1!=fe2) && (fe2.isPoint() || fe2.isIntersection()))
		    {
			codevalue = getCode(fe1);
			fePoint fep = (fePoint)fe2;
			check = FigureElements.ToCoordGridR(Math.sqrt(fe1.GetDistanceTo(fep.GetX(), fep.GetY())));
		    }
		else
		    {
		    check = 1.23456789e8 ;
		    }
	    }
	else
	    {
		typevalue = TYPE_UNDEFINED;
	    }
	return(check);
    }

private double ValuesDistanceDrawn(String el1, String el2)
    {
	// Like ValuesDistance, except that GetCloserPoint first finds the other element's closest
	// point to the point, and the distance is then measured from the point element to that closest
	// point.
	double check = 0.0;
	fe fe1 = PickFigel(el1);
	fe fe2 = PickFigel(el2);

	if((fe1 != null) && (fe2 != null))
	    {
		if((fe1 != fe2) && (fe1.isPoint() || fe1.isIntersection()))
		    {
			codevalue = getCode(fe2);
			fePoint fep = (fePoint)fe1;
			fePoint closerPoint = new fePoint();
			fe2.GetCloserPoint(closerPoint, fep.GetX(), fep.GetY());
			check = FigureElements.ToCoordGridR(Math.sqrt(fe1.GetDistanceTo(closerPoint.GetX(), closerPoint.GetY()))); 
		    }
		else if ((fe1!=fe2) && (fe2.isPoint() || fe2.isIntersection()))
		    {
			codevalue = getCode(fe1);
			fePoint fep = (fePoint)fe2;
			fePoint closerPoint = new fePoint();
			fe1.GetCloserPoint(closerPoint, fep.GetX(), fep.GetY());
				check = FigureElements.ToCoordGridR(Math.sqrt(fe2.GetDistanceTo(closerPoint.GetX(), closerPoint.GetY())));
		    }
		else
		    {
		    check = 1.23456789e8 ;
		    }
	    }
	else
	    {
	       typevalue = TYPE_UNDEFINED;
	    }
	return(check);
    }	


/**
 * Gives the message word for each TYPE_ value. A count of zero (within 0.000001) reads ZeroCount,
 * which still contains Count and is held back like any other Count mismatch.
 */
private String typeString(int ty, double val)
{
	switch(ty)
	    {
	    case TYPE_NUMBER:
		return("Number");
	    case TYPE_STRING:
		return("String");
	    case TYPE_TRUE:
		return("True");
	    case TYPE_FALSE:
		return("False");
	    case TYPE_ANGLE:
		return("Angle");
	    case TYPE_DISTANCE:
		return("Distance");
	    case TYPE_COUNT:
		if(Math.abs(val)<0.000001)
			return("ZeroCount");
		else return("Count");
	    case TYPE_DASH:
		return("Dash");
	    case TYPE_BOLD:
		return("Bold");
	    case TYPE_GRAY:
		return("Gray");
	    case TYPE_WHITE:
		return("White");
	    case TYPE_SOLUTION:
		return("Solution");
	    case TYPE_X:
		return("X");
	    case TYPE_Y:
		return("Y");
	    case TYPE_X1:
		return("X1");
	    case TYPE_Y1:
		return("Y1");
	    case TYPE_X2:
		return("X2");
	    case TYPE_Y2:
		return("Y2");
	    case TYPE_XC:
		return("Xc");
	    case TYPE_YC:
		return("Yc");
	    case TYPE_R:
		return("R");
	    case TYPE_STARTANGLE:
		return("StartAngle");
	    case TYPE_ARCANGLE:
		return("ArcAngle");
	    case TYPE_INF:
		return("Inf");
	    case TYPE_SUP:
		return("Sup");
	    case TYPE_SIG:
		return("Sig");
	    case TYPE_LABEL:
		return("Label");
	    case TYPE_SLOPE:
		return("Slope");
	    case TYPE_EXACTCOUNT:
		return("Exact");
	    case TYPE_ENDF:
		return("EndFirst");
	    case TYPE_ENDL:
		return("EndLast");
	    case TYPE_VERTEX:
		return("Vertex");
	    case TYPE_PARPOINT:
		return("ParabolaPoint");
	    case TYPE_PT1:
		return("Point1");
	    case TYPE_PT2:
		return("Point2");
	    case TYPE_DISTANCEDRAWN:
		return("DistanceDrawn");
	    case TYPE_UNDEFINED:
		return("Undefined");
	    case TYPE_CENTER:
		return("Center");
	    case TYPE_SGN:
		return("Sign");
	    case TYPE_X3:
		return("X3");
	    case TYPE_Y3:
		return("Y3");
	    case TYPE_ANGLE2:
		return("Angle2");
	    case TYPE_VERTEXX:
		return("VertexX");
	    case TYPE_VERTEXY:
		return("VertexY");
	    case TYPE_CENTERX:
		return("CenterX");
	    case TYPE_CENTERY:
		return("CenterY");
	    case TYPE_PT1X:
		return("Point1X");
	    case TYPE_PT1Y:
		return("Point1Y");
	    case TYPE_PT2X:
		return("Point2X");
	    case TYPE_PT2Y:
		return("Point2Y");
	    case TYPE_PARPOINTX:
		return("ParabolaPointX");
	    case TYPE_PARPOINTY:
		return("ParabolaPointY");
	    case TYPE_SIDES:
		return("RegionSides");
	    case TYPE_VERTICES:
		return("RegionVertices");
	    case TYPE_ZERO:
		return("Zero");
		
	    // Vector
	    case TYPE_MAG:
		return("Mag");
	    case TYPE_FACTOR:
		return("Factor");

	    // PointDrawn
	    case TYPE_TYPE:
		return("PointType");

	    // Rectangle
	    case TYPE_SQUARES:
		return("Squares");

	    // Cumulative
	    case TYPE_JOINORDER:
		return("JoinOrder");

	    // Sin & Tan
	    case TYPE_PERIOD:
		return("Period");
	    case TYPE_AMP:
		return("Amp");

	    // Rational
    	    case TYPE_A:
			return("A");
	    case TYPE_B:
			return("B");
	    case TYPE_C:
			return("C");
	    case TYPE_D:
			return("D");
	    case TYPE_E:
			return("E");
	    case TYPE_B2:
			return("B2");
	    case TYPE_HORIZONTAL:
			return("HORIZONTAL");
	    case TYPE_POS:
			return("POS");
		   	
	    // Rational2
	    case TYPE_C2:
			return("C2");
	    default:
		return("UnknownType");
	    }
}




/**
 * Region messages only need the string type and the two zone-list types.
 */
private String typeStringRegion(int ty)
    {
	switch(ty)
	    {
	    case TYPE_STRING:
		return("String");
	    case TYPE_SIDES:
		return("RegionSides");
	    case TYPE_VERTICES:
		return("RegionVertices");
	    default:
		return("UnknownTypeRegion");
	    }
    }

/**
 * Left and right open or closed lines share the names LineOpen and LineClose, and CODE_ZONE reads
 * Region.
 */
private String codeString(int ty)
{
	switch(ty)
	    {
	    case CODE_POINT:
		return("Point");
	    case CODE_ZONE:
		return("Region");
	    case CODE_LINE:
		return("Line");
	    case CODE_CIRCLE:
		return("Circle");
	    case CODE_ARC:
		return("Arc");
	    case CODE_INTERSECTION:
		return("Intersection");
	    case CODE_LINEOPEN:
		return("LineOpen");
	    case CODE_LINECLOSE:
		return("LineClose");
	    case CODE_LINEINTERVAL:
		return("LineInterval");
	    case CODE_NULL:
		return("Null");
	    case CODE_DASH:
		return("Dash");
	    case CODE_BOLD:
		return("Bold");
	    case CODE_GRAY:
		return("Gray");
	    case CODE_WHITE:
		return("White");
	    case CODE_SOLUTION:
		return("Solution");
	    case CODE_LABELED:
		return("Labeled");
	    case CODE_HALFLINE:
		return("Halfline");
	    case CODE_SEGMENT:
		return("Segment");
	    case CODE_LINEPOINT:
		return("LinePoint");
	    case CODE_XAXIS:
		return("XAxis");
	    case CODE_YAXIS:
		return("YAxis");
	    case CODE_PARABOLA:
		return("Parabola");
	    case CODE_ELLIPSE:
		return("Ellipse");
	    case CODE_HYPERBOLA:
		return("Hyperbola");
	    case CODE_PARABOLACONIC:
		return("ParabolaConic");
	    case CODE_VSEGMENT:
		return("VSegment");
	    case CODE_VECTOR:
		return("Vector");
	    case CODE_FUNCTION:
		return("Function");
	    case CODE_LINEOPENLEFT:
		return("LineOpen");
	    case CODE_LINECLOSELEFT:
		return("LineClose");
	    case CODE_LINEOPENRIGHT:
		return("LineOpen");
	    case CODE_LINECLOSERIGHT:
		return("LineClose");
	    case CODE_STRAYCLOSEDPOINT:
		return ("StrayClosedPoint");
	    case CODE_NOTSTRAYOPENPOINT:
		return ("NotStrayOpenPoint");
	    case CODE_STRAYPOINT:
		return ("StrayPoint");
	    case CODE_SQUARES:
		return("Squares");
	    case CODE_SIN:
		return("Sin");
	    case CODE_TAN:
		return("Tan");
	    case CODE_RATIONAL:
		return("Rational");
	    case CODE_RATIONAL2:
		return("Rational2");
	    case CODE_EXP:
		return("Exp");
	    case CODE_LOG:
		return("Log");
	    case CODE_OPENPOINT:
		return("OpenPoint");
	    case CODE_CLOSEDPOINT:
		return("ClosedPoint");
	    case CODE_SIMPLEASYMPTOTE:
		return("SimpleAsymptote");
	    default:
		return("UnknownCode");
	    }
}


/**
 * Maps an element to its CODE_ value by asking its kind predicates in a fixed order, and the first
 * one that answers true decides. Hyperbola and parabolaconic are therefore tested before ellipse,
 * and an element that matches none gets CODE_NULL.
 */
private int getCode(fe fe1)
    {
	if(fe1.isPoint())
	    {
		return CODE_POINT;
	    }
	else if(fe1.isZone())
	    {
		return CODE_ZONE;
	    }
	else if(fe1.isLine())
	    {
		return CODE_LINE;
	    }
	else if(fe1.isParabola())
	    {
		return CODE_PARABOLA;
	    }
	else if(fe1.isHyperbola())
	    {
		return CODE_HYPERBOLA;
	    }
	else if(fe1.isParabolaConic())
	    {
		return CODE_PARABOLACONIC;
	    }
	else if(fe1.isEllipse())
	    {
		return CODE_ELLIPSE;
	    }
	else if(fe1.isCircle())
	    {
		return CODE_CIRCLE;
	    }
	else if(fe1.isArc())
	    {
		return CODE_ARC;
	    }
	else if(fe1.isIntersection())
	    {
		return CODE_INTERSECTION;
	    }
	else if(fe1.isLinePoint())
	    {
		return CODE_LINEPOINT;
	    }
	else if(fe1.isLineOpen())
	    {
		return CODE_LINEOPEN;
	    }
	else if(fe1.isLineClose())
	    {
		return CODE_LINECLOSE;
	    }
	else if(fe1.isLineInterval())
	    {
		return CODE_LINEINTERVAL;
	    }
	else if(fe1.isVSegment())
	    {
		return CODE_VSEGMENT;
	    }
	else if(fe1.isVector())
	    {
		return CODE_VECTOR;
	    }
	else if(fe1.isFunction())
	    {
		return CODE_FUNCTION;
	    }
	else if(fe1.isLineOpenLeft())
	    {
		return CODE_LINEOPENLEFT;
	    }
	else if(fe1.isLineCloseLeft())
	    {
		return CODE_LINECLOSELEFT;
	    }
	else if(fe1.isLineOpenRight())
	    {
		return CODE_LINEOPENRIGHT;
	    }
	else if(fe1.isLineCloseRight())
	    {
		return CODE_LINECLOSERIGHT;
	    }

	else if(fe1.isSquares())
	    {
		return CODE_SQUARES;
	    }
	else if(fe1.isSin())
	    {
		return CODE_SIN;
	    }
	else if(fe1.isTan())
	    {
		return CODE_TAN;
	    }
	else if(fe1.isRational())
	    {
		return CODE_RATIONAL;
	    }
	else if(fe1.isRational2())
	    {
		return CODE_RATIONAL2;
	    }
	else if(fe1.isExp())
	    {
		return CODE_EXP;
	    }
	else if(fe1.isLog())
	    {
		return CODE_LOG;
	    }

	else if(fe1.isOpenPoint())
	    {
		return CODE_OPENPOINT;
	    }
	else if(fe1.isClosedPoint())
	    {
		return CODE_CLOSEDPOINT;
	    }
	else if(fe1.isSimpleAsymptote())
	    {
		return CODE_SIMPLEASYMPTOTE;
	    }
	else
	    {
		return CODE_NULL;
	    }
    }

/**
 * Formats a value for messages: it is rounded to six decimals and printed without a decimal part
 * when within 0.00000001 of a whole number. So 1.23456789 gives 1.234568, 2.0000000001 gives 2 and
 * 2.5 gives 2.5.
 */
private String checkround(double val)
    {

	// we round to at most six decimals
	val = java.lang.Math.round(val * 1000000.0) / 1000000.0;
	// drop the decimal part of whole numbers
	if(Math.abs(Math.round(val) - val) < 0.00000001)
	    {
		return(Long.toString(Math.round(val)));
	    }
	else 
	    {
		return(Double.toString(val));
	    }
    }




/**
 * Builds variant i of a drawn element for CONSTRUCT to try when no drawn element fits. Coordinates
 * are converted to grid units, changed and converted back to the screen, so mirroring is about the
 * grid origin. Line points give an open line in place or a closed one at -x. Open and closed lines
 * give a copy at -x or the other kind in place. Points have six variants, and anything else gives
 * null.
 */
private fe CreateGhost(fe original, int i)
    {
	fe fe2 = null;
	// Special case 1: the original element is a feLinePoint
	if(original.isLinePoint())
	    {
		feLinePoint fep = (feLinePoint)original;
	        double x = FigureElements.ToCoordGridX(fep.GetX());
		double y = FigureElements.ToCoordGridY(fep.GetY());
		switch(i)
		    {
		    case 1:
			{
			// Return a bounding LineOpen
			feLineOpen open = new feLineOpen(FigureElements.ToCoordScreenX(x), FigureElements.ToCoordScreenY(y));
			fep.clone(open, false);
			return(open);
			}
		    case 2:
			{
			// Return a mirrored bounding LineClose
			feLineClose close = new feLineClose(FigureElements.ToCoordScreenX(-x), FigureElements.ToCoordScreenY(y));
			fep.clone(close, false);
			return(close);
			}
		    default:
			return(null);
		    }
	    }
	// Special case 2: the original element is a feLineOpen
	if(original.isLineOpen())
	    {
		feLineOpen fep = (feLineOpen)original;
	        double x = FigureElements.ToCoordGridX(fep.GetX());
		double y = FigureElements.ToCoordGridY(fep.GetY());
		switch(i)
		    {
		    case 1:
			// Return a negative clone
			fe2 = fep.getClone(false);
		   	((feLineOpen)fe2).SetX(FigureElements.ToCoordScreenX(-x));
			return(fe2);
		    case 2:
			{
			// Return a LineClose at the same place
			feLineClose close = new feLineClose(FigureElements.ToCoordScreenX(x), FigureElements.ToCoordScreenY(y));
			fep.clone(close, false);
			return(close);
			}
		    default:
			return(null);
		    }
	    }
	// Special case 3: the original element is a feLineClose
	if(original.isLineClose())
	    {
		feLineClose fep = (feLineClose)original;
	        double x = FigureElements.ToCoordGridX(fep.GetX());
		double y = FigureElements.ToCoordGridY(fep.GetY());
		switch(i)
		    {
		    case 1:
			// Return a negative clone
			fe2 = fep.getClone(false);
		   	((feLineClose)fe2).SetX(FigureElements.ToCoordScreenX(-x));
			return(fe2);
		    case 2:
			{
			// Return a LineOpen at the same place
			feLineOpen open = new feLineOpen(FigureElements.ToCoordScreenX(x), FigureElements.ToCoordScreenY(y));
			fep.clone(open, false);
			return(open);
			}
		    default:
			return(null);
		    }
	    }
	// Special case 4: the original element is a point
	else if(original.isPoint())
	    {
		// Points are cast to fePointDrawn and cloned, so only the copy's coordinates change.
		fePointDrawn fep = (fePointDrawn)original;
		fep.GetFEP();
	        double x = FigureElements.ToCoordGridX(fep.GetX());
		double y = FigureElements.ToCoordGridY(fep.GetY());
            	fePoint fep2 = (fePointDrawn)fep.getClone(false); 
		
		// swapped, mirrored, doubled or halved coordinates
		switch(i)
		    {
		    // For a point at grid (2,3): variant 1 swaps to (3,2), 2 gives (2,-3), 3 gives (-2,3),
		    // 4 gives (-2,-3), 5 doubles to (4,6) and 6 halves to (1,1.5).
		    case 1:
			fep2.SetX(FigureElements.ToCoordScreenX(y));
			fep2.SetY(FigureElements.ToCoordScreenY(x));
			fe2 = fep2;
			break;
		    case 2:
			fep2.SetX(FigureElements.ToCoordScreenX(x));
			fep2.SetY(FigureElements.ToCoordScreenY(-y));
			fe2 = fep2;
			break;
		    case 3:
			fep2.SetX(FigureElements.ToCoordScreenX(-x));
			fep2.SetY(FigureElements.ToCoordScreenY(y));
			fe2 = fep2;
			break;
		    case 4:
			fep2.SetX(FigureElements.ToCoordScreenX(-x));
			fep2.SetY(FigureElements.ToCoordScreenY(-y));
			fe2 = fep2;
			break;
		    case 5:
			fep2.SetX(FigureElements.ToCoordScreenX(2*x));
			fep2.SetY(FigureElements.ToCoordScreenY(2*y));
			fe2 = fep2;
			break;
		    case 6:
			fep2.SetX(FigureElements.ToCoordScreenX(x/2));
			fep2.SetY(FigureElements.ToCoordScreenY(y/2));
			fe2 = fep2;
			break;
		    default:
			return(null);
		    }
	    }
	return(fe2);
    }

// Returns true if the two vectors contain the same values (matched entries are removed)
private boolean sameVectors (Vector v1, Vector v2)

{
	// For each element of vector1, look for a similar one in vector2
	boolean b1;
	// Each v1 entry is matched against the v2 entries with sameLabel. A match removes both and
	// steps a back, so the entry that moves into that index is tried next. ['A','B'] against
	// ['B','A'] empties both and returns true, while ['A'] against ['A','A'] leaves one v2 entry
	// and returns false.
	for (int a=0; a < v1.size(); a++){
		b1=false;
		for (int b=0; b<v2.size() && b1==false; b++){
			b1 = sameLabel((String)v1.elementAt(a), (String)v2.elementAt(b));
			if (b1) {v1.removeElementAt(a); v2.removeElementAt(b); a--;}
			}
		// An unmatched v1 entry ends the comparison at once.
		if (!b1) return false;
		}
		
		
	// Check if there is remaining element in vector2
	if (v2.size()==0) return true;
	else return false;

}


/**
 * Decides whether two labels from a region comparison name the same thing. They do when the text
 * is equal, or when an element's display label is one and its check label the other, in either
 * order. They also do when an element with display label lab1 is a point or intersection at
 * exactly the same coordinates as an element in FigelsKnown2 known as lab2.
 */
private boolean sameLabel(String lab1, String lab2)

{
	// No need to convert into uppercase ("UserX" is distinct from "FigX")
	if (lab1.equals(lab2)) return true;

	for(ContainerFEIterator it = this.FigureElements.getIterator(); !it.isLast(); it.Next())
		{
			fe elem=it.Current();
			if (lab1.equals(elem.GetLabel()) && lab2.equals(elem.GetLabelCheck())) return true;
			if (lab2.equals(elem.GetLabel()) && lab1.equals(elem.GetLabelCheck())) return true;
			// Coordinates are compared with ==, so the points must coincide exactly; only lab1 is
			// looked up by display label in this branch.
			if (lab1.equals(elem.GetLabel()) && !lab2.equals(elem.GetLabelCheck())) 
				{
				// points at the same position count as the same element
				for(ContainerFEIterator it2 = this.FigelsKnown2.getIterator(); !it2.isLast(); it2.Next())
					{
						fe elem2=it2.Current();
						if (((lab2.equals(elem2.GetLabel())) || (lab2.equals(elem2.GetLabelCheck()))) && ((elem.isPoint()) || (elem.isIntersection())) && ((elem2.isPoint()) || (elem2.isIntersection())) && (((fePoint)elem).GetX() == ((fePoint)elem2).GetX()) && (((fePoint)elem).GetY() == ((fePoint)elem2).GetY())) return true;
					}
				}
		}
	
		return false;

}




}
