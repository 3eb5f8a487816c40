/*
 * Turns a figure-description text of ';'-terminated statements into drawable elements in a
 * ContainerFE, and into axis, range, grid and tool settings on that container and on the applet.
 * The constructor sets up the tokenizer and rebuilds the keyword tables; ParseRecall(w, h) then
 * drives the parse. It calls ParseFigel once per statement, resolves each element's id list, and
 * finally either reconstructs the elements directly or, after a CONSTRUCT command, re-runs a
 * ParseCheck over the rest of the text until it reports "Correct". Element statements may end with
 * AT(...) and IS(...) clauses. ParseAt hands this tokenizer to the element so it reads its own
 * values, and ParseIs reads attributes through ParseAttribute. Syntax errors are only logged with
 * a line number, and parsing carries on.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

/**
 * Extends StreamTokenizer so that the parser itself can be handed to an element's
 * ParseInstanciation in ParseAt, and the element then reads its AT values from the same token
 * position.
 */
public class ParseRecall extends StreamTokenizer
{
    /**
     * Switches set by flag commands and read after the statement loop in ParseRecall.
     * bStuConstructed also decides the user-drawn flag of each element as it is added.
     */
    private boolean
        bReadjust = false,
            bConstruct = false,
            bShowGrid = false,
            bLongLines = false,
            bStuConstructed = false,
            bNoSolution = false;
    /**
     * Only logs the message with the tokenizer's current line number and never throws. Every
     * caller therefore keeps going after an error, and one malformed statement can lead to further
     * messages as the following tokens are misread.
     */
    protected	void	ParseError(String ms)
    {
        FigBase.PrintlnNormal("SYNTAX ERROR at line " + lineno() + ": " + ms);
    }
    /**
     * Wraps nextToken so that no method here has to declare IOException. A read failure is logged,
     * and callers go on with whatever ttype, sval and nval the tokenizer holds afterwards.
     */
    public	void	NextToken()
    {
        try
        {
            nextToken();
        }
        catch (IOException e)
        {
            FigBase.PrintlnNormal("NextToken SYNTAX ERROR at line " + lineno());
        }
    }
    /**
     * Reads a number that may be written with an exponent. The tokenizer stops a number at the
     * letter e, so "2.5e3" arrives as the number 2.5 followed by the word "e3".
     */
    protected	void	NextNumber()
    {
        try
        {
            nextToken();
            if (ttype == TT_NUMBER)
            {
                double 
                    tmpNbr = nval; 
                // Looks one token ahead. Any token other than an e/E word is pushed back so that
                // the caller reads it next.
                nextToken();
                if (ttype == TT_WORD)
                {
                    if(sval.startsWith("e")||sval.startsWith("E"))
                    {
                        try
                        {
                            // Joins the printed number and the exponent word and parses them
                            // again: 2.5 and "e3" give "2.5e3", so nval becomes 2500.0 and the
                            // exponent word counts as consumed. If the joined text does not parse,
                            // the word is pushed back and nval keeps the plain number.
                            nval = Double.valueOf(Double.toString(tmpNbr)+sval).doubleValue();
                        }
                        catch	(Exception f){pushBack();}
                    }
                    else
                    {
                        pushBack();
                    }
                }
                else
                {
                    pushBack();
                }
            }
        }
        catch (IOException e)
        {
            FigBase.PrintlnDebug("NextToken SYNTAX ERROR at line " + lineno());
        }
    }
    // ------------------------        VARIABLES        ------------------------
    protected ksStringInputStream inStream;
    /**
     * The whole source text. At CONSTRUCT, ParseFigel cuts the unread remainder out of it at
     * inStream's current position, so this must be the same text the stream was built from.
     */
    protected String inString;
    /**
     * Set only by the CONSTRUCT command. It holds the text after that statement and is parsed
     * again by ParseCheck on every pass of the construct loop.
     */
    protected String strCheck;
    /**
     * Receives every parsed element and every range, grid and axis setting, and is the container
     * that ids, labels and reconstruction are resolved against.
     */
    protected ContainerFE FigureElements;
    /**
     * Passed to ParseCheck in both of its container positions. This class uses it nowhere else.
     */
    protected ContainerFE FigelsKnown;
    /**
     * Static and therefore shared by all instances, yet rebuilt by every constructor call, so the
     * tables always hold exactly the entries added below.
     */
    protected static Vector
        FigelName,
            FigelAttributes,
            FigelCommand;
    protected int H;
    /**
     * Supplies the shared label list FigelLabels, toolsProperties, the tool-recall setters, and
     * the graphics used to create OBJECT elements.
     */
    protected FigEd applet;

    // ------------------------        CONSTRUCTEUR        ------------------------
    public ParseRecall
        (
            FigEd a,
                String s,
                ksStringInputStream is,
                ContainerFE cfe,
                ContainerFE cfeK
        )
    {
        // The tokenizer reads from is, while inString is kept alongside for the CONSTRUCT
        // substring. Both must describe the same text.
        super( is );
        applet = a;
        inString = s;
        inStream = is;
        FigureElements = cfe;
        FigelsKnown = cfeK;
        // Element names recognised as the keyword after an optional "label =". A word that is not
        // in this list is taken as a label.
        FigelName = new Vector( 22 ,  5 );
        FigelName.addElement( "POINT");
        FigelName.addElement( "POINTDRAWN");
        FigelName.addElement( "LINE");
        FigelName.addElement( "FULLRECT");
        FigelName.addElement( "FULLPOLY");
        FigelName.addElement( "FULLCIRCLE");
        FigelName.addElement( "SQUARES");

        FigelName.addElement( "LINERULER");

        FigelName.addElement( "CIRCLE");
        FigelName.addElement( "ARC");
        FigelName.addElement( "INTERSECTION");
        FigelName.addElement( "COMMENT");
        FigelName.addElement( "SHOW");
        FigelName.addElement( "SHOWSEGMENT");
        FigelName.addElement( "LINEOPEN");
        FigelName.addElement( "LINEPOINT");
        FigelName.addElement( "LINECLOSE");
        FigelName.addElement( "LINEINTERVAL");
        FigelName.addElement( "LENGTH");
        FigelName.addElement( "ANGLE");
        FigelName.addElement( "ZONE");
        FigelName.addElement( "PARABOLA");
        FigelName.addElement( "ELLIPSE");
        FigelName.addElement( "HYPERBOLA");
        FigelName.addElement( "FUNCTION");
        FigelName.addElement( "PARABOLACONIC");
        FigelName.addElement( "OBJECT");
        FigelName.addElement( "TANGENT");
        FigelName.addElement( "ASYMPTOTE");
        FigelName.addElement( "CURVE");
        FigelName.addElement( "SIMPLEASYMPTOTE");


        FigelName.addElement( "POLYNOMIAL");
        FigelName.addElement( "SLANTEDASYMPTOTE");
        FigelName.addElement( "VSEGMENT");
        FigelName.addElement( "VECTOR");
        FigelName.addElement( "LINEOPENLEFT");
        FigelName.addElement( "LINECLOSELEFT");
        FigelName.addElement( "LINEOPENRIGHT");
        FigelName.addElement( "LINECLOSERIGHT");
        FigelName.addElement( "RANGE");
        FigelName.addElement( "FINDINTERSECTION");


        // These names are accepted by the keyword test, so they cannot serve as labels. ParseFigel
        // builds their elements only when its Pack checks for them pass; otherwise they end at
        // "unknown element".
        FigelName.addElement( "SIN");
        FigelName.addElement( "TAN");
        FigelName.addElement( "RATIONAL");
        FigelName.addElement( "RATIONAL2");
        FigelName.addElement( "EXP");
        FigelName.addElement( "LOG");

        // ParseAttribute checks a word against this table before dispatching on it, so a word
        // missing here is reported as "attribute expected" even if a branch for it exists.
        FigelAttributes = new Vector( 12 ,  5 );
        FigelAttributes.addElement( "BLUE");
        FigelAttributes.addElement( "GRAY");
        FigelAttributes.addElement( "WHITE");
        FigelAttributes.addElement( "NOTFORZONE");
        FigelAttributes.addElement( "LONGLINE");
        FigelAttributes.addElement( "BOLD");
        FigelAttributes.addElement( "DASH");
        FigelAttributes.addElement( "READONLY");
        FigelAttributes.addElement( "COLOR");
        FigelAttributes.addElement( "BGCOLOR");
        FigelAttributes.addElement( "SOLUTION");
        FigelAttributes.addElement( "NOASYMPTOTES");
        FigelAttributes.addElement( "NORECTANGLE");
        FigelAttributes.addElement( "FIXED");
        FigelAttributes.addElement( "NONMOVABLE");
        FigelAttributes.addElement( "ZONELIMIT");
        FigelAttributes.addElement( "NOZONEOUTSIDE");
        FigelAttributes.addElement( "NOZONEINSIDE");
        FigelAttributes.addElement( "NOCLOSERPOINT");
        FigelAttributes.addElement( "RIGHTASYMPTOTE");
        FigelAttributes.addElement( "LEFTASYMPTOTE");
        FigelAttributes.addElement( "NODRAW");
        FigelAttributes.addElement( "THICKNESS");

        // ParseFigel tests this table before the label test. Any word listed here, in any letter
        // case, is always parsed as a command and can never start a labelled element.
        FigelCommand = new Vector( 35, 5 );
        FigelCommand.addElement( "NOSOLUTION");		// default false

        FigelCommand.addElement( "READJUST");		// default false
        FigelCommand.addElement( "LONGLINES");		// default false
        FigelCommand.addElement( "CONSTRUCT");		// default false

        FigelCommand.addElement( "XRANGE");
        FigelCommand.addElement( "YRANGE");
        FigelCommand.addElement( "ZRANGE");			// Z seulement pour 3D


        FigelCommand.addElement( "EYE"); 			// dessin en Perspective

        FigelCommand.addElement( "GEO3DLIKE"); 					// GEO3Dlike

        FigelCommand.addElement( "XRANGETOOL");
        FigelCommand.addElement( "YRANGETOOL");
        FigelCommand.addElement( "GRAD");
        FigelCommand.addElement( "GRADSTEP");
        FigelCommand.addElement( "GRADGRID");
        FigelCommand.addElement( "SHOWGRID");
        FigelCommand.addElement( "SHOWAXES");
        FigelCommand.addElement( "SHOWLINE");
        FigelCommand.addElement( "START");
        FigelCommand.addElement( "NAMEX");
        FigelCommand.addElement( "NAMEY");
        FigelCommand.addElement( "ROTATION");

        FigelCommand.addElement( "INCH");
        FigelCommand.addElement( "NBINCH");
        FigelCommand.addElement( "CM");
        FigelCommand.addElement( "NBCM");

        FigelCommand.addElement( "CONSTRUCTED");	// default false

        FigelCommand.addElement( "XAXIS");
        FigelCommand.addElement( "YAXIS");

        FigelCommand.addElement( "SHOWTOOL");
        FigelCommand.addElement( "SHOWTOOL2");	
        FigelCommand.addElement( "NOHIDETOOL");

        FigelCommand.addElement( "XGRAD");
        FigelCommand.addElement( "YGRAD");
        FigelCommand.addElement( "XGRADUNIT");
        FigelCommand.addElement( "YGRADUNIT");
        FigelCommand.addElement( "XGRADSTEP");
        FigelCommand.addElement( "YGRADSTEP");
        FigelCommand.addElement( "XGRADGRID");
        FigelCommand.addElement( "YGRADGRID");
        FigelCommand.addElement( "MAJORGRADGRID");
        FigelCommand.addElement( "XMAJORGRADGRID");
        FigelCommand.addElement( "YMAJORGRADGRID");
        FigelCommand.addElement( "XGRIDDECI");
        FigelCommand.addElement( "YGRIDDECI");
        FigelCommand.addElement( "XOFFSET");
        FigelCommand.addElement( "YOFFSET");
        FigelCommand.addElement( "XGRADTRIG");

        FigelCommand.addElement( "OFFSETCUTX");
        FigelCommand.addElement( "OFFSETCUTY");
        FigelCommand.addElement( "NONEGNBX");
        FigelCommand.addElement( "NONEGNBY");
        FigelCommand.addElement( "NONEGAXESX");
        FigelCommand.addElement( "NONEGAXESY");

        FigelCommand.addElement( "ZONERANGE" );        
        FigelCommand.addElement( "GRIDINQUADRANTS");
        FigelCommand.addElement( "TOOLNOARROW");

        // Makes every byte a word character first. The calls below then carve out whitespace,
        // quotes and single-character symbols, so a label may contain digits and unlisted symbols,
        // as in "A1" or "P_2".
        wordChars(0	,255);
        eolIsSignificant(false);
        // ordinaryChar('#') further down resets '#' to an ordinary character, which undoes this
        // call. '#' therefore never starts a comment and instead reaches ParseAtValue as its own
        // token.
        commentChar( '#');
        // Text between backquotes comes back with ttype '`' and the content in sval, as
        // ParseString, ParseNumberString and COLOR expect.
        quoteChar( '`');
        // Space, tab, line feed and carriage return only separate tokens. Because line ends are
        // not significant, a statement may span several lines.
        whitespaceChars( 32	, 32	);
        whitespaceChars( 9	, 9	);
        whitespaceChars( 10 , 10	);
        whitespaceChars( 13	, 13	);
        ordinaryChar( ','	);
        ordinaryChar( '#'	);
        ordinaryChar( ';'	);
        ordinaryChar( '(' 	);
        ordinaryChar( ')'	);
        ordinaryChar( '='	);
        ordinaryChar( '>'	);
        ordinaryChar( '<'	);
        ordinaryChar( '+'	);
        // This call is undone by parseNumbers below, which marks '-' as numeric again.
        ordinaryChar( '-'	);
        ordinaryChar( '*'	);
        ordinaryChar( '/'	);
        ordinaryChar( '&'	);
        ordinaryChar( '|'	);

        // Must stay last, because it adds number parsing on top of the settings above. "-3" then
        // reads as the number -3, while a '-' not followed by a digit or '.' still arrives as the
        // '-' token that ParseId accepts.
        parseNumbers();
    }


    // ------------------------        ParseRecall        ------------------------
    public	void	 ParseRecall( int w, int h )
   {
    	// Parses the whole text, with w and h as the drawing size. Call it once after
    	// construction: it consumes the stream, and later calls would see EOF at once.
    	FigBase.PrintlnDebug(
				  "=== PARSE RECALL ===  w="+w+"   h="+h);
        // bStuConstructed is not reset here, so once CONSTRUCTED has been seen it stays set for
        // any later call on the same parser.
        bReadjust = bConstruct = bLongLines = bNoSolution= false;
        fe e;
        // MODIFICATIONS EITHER INTIALIZED AS THE APPLET´s SIZE OR GIVEN AS PARAMETERS
        FigureElements.SetAppletW( w );
        FigureElements.SetAppletH( h );
        // Data range and tool range both start at 0..w and 0..h, and graduation at 1.0. An XRANGE
        // or YRANGE statement overwrites them, so with w = 400 and no XRANGE, x spans 0 to 400.
        FigureElements.SetXRangeMin( 0.0 );
        FigureElements.SetXRangeMax( w );
        FigureElements.SetYRangeMin( 0.0 );
        FigureElements.SetYRangeMax( h );

        FigureElements.SetXRangeToolMin( 0.0 );
        FigureElements.SetXRangeToolMax( w );
        FigureElements.SetYRangeToolMin( 0.0 );
        FigureElements.SetYRangeToolMax( h );
        FigureElements.SetGraduation( 1.0 );
        H = h;
        // Loads the first token, because ParseFigel expects the statement's first token to be
        // current when it is called.
        NextToken();
        // Stops at end of input, or right after the CONSTRUCT statement, whose remaining text is
        // kept for ParseCheck rather than parsed here.
        while ( ttype != StreamTokenizer.TT_EOF && ! bConstruct )
        {
            e = ParseFigel();
            // After CONSTRUCT the ';' was already checked inside ParseFigel, and the loop must not
            // read further.
            if ( ! bConstruct )
            {
                // ParseFigel returns with the statement's last token current, which should be ';'.
                if ( ttype != ';' )
                    ParseError("';' expected");
                if (e != null)
                {
                    // Elements that follow a CONSTRUCTED command are marked user-drawn. Those
                    // before it get false, both here and from the reset loop that CONSTRUCTED
                    // runs.
                    e.SetIsUserDrawn( bStuConstructed );
                    FigureElements.addElement( e );
                    if (e.GetID() == 0)   // id has not be stored
                        e.SetID( FigureElements.GetNextID() );
                }
                // Moves past the ';' or, after an error, past the wrong token. The next statement
                // starts from whatever token follows.
                NextToken();
            }
        }
        FigBase.PD("DONE PASRING");

        // Runs only once every statement has been added, so each element resolves its id list
        // against the complete container.
        ContainerFEIterator itl = FigureElements.getIterator();
        while (!itl.isLast())
        {
            ParseAddListIds(itl.Current());
            itl.Next();
        }

        if ( bConstruct )
        {
            // A fresh character array and stream are built for every ParseCheck, because each
            // check consumes its stream.
            char [] cinit = new char [ strCheck.length()];
            strCheck.getChars(0, strCheck.length(), cinit, 0);
            ParseCheck checker = new ParseCheck( applet , strCheck ,
					  new ksStringInputStream(cinit) , FigureElements, FigelsKnown, FigelsKnown , false );
            // The trial counter is used only in the debug message.
            int iter = 1;
            String s = checker.ParseCheck( 0 , false );
            // No limit on passes: the loop repeats reconstruct, readjust and check until
            // ParseCheck returns exactly "Correct".
            while ( ! s.equals( "Correct" ) ){
            	FigBase.PrintlnDebug("  ********  trial number "+iter+" *******");
                iter ++;
                itl = FigureElements.getIterator();
                while (!itl.isLast())
                {
                    // Clears every reconstructed flag so that the loop below rebuilds the whole
                    // figure on each pass.
                    itl.Current().SetIsReconstructed( false );
                    itl.Next();
                }
                itl = FigureElements.getIterator();
                while (!itl.isLast())
                {
                    // The flag is tested as each element is reached, so an element already flagged
                    // by that time is skipped.
                    if ( ! itl.Current().GetIsReconstructed() )
                        itl.Current().Reconstruct( FigureElements , w , h ); 
                    itl.Next();
                }
                itl = FigureElements.getIterator();
                while (!itl.isLast())
                {
                    // Every element is readjusted against the container and its readjustment
                    // applied before the next check runs.
                    itl.Current().Readjust( FigureElements );
                    itl.Current().ApplyReadjust();
                    itl.Next();
                }
                // strCheck is unchanged, so each pass checks the same text against the updated
                // elements.
                cinit = new char [ strCheck.length()];
                strCheck.getChars(0, strCheck.length(), cinit, 0);
                checker =	new ParseCheck( applet , strCheck ,
						new ksStringInputStream(cinit) , FigureElements, FigelsKnown, FigelsKnown , false );
                s = checker.ParseCheck( 0, false );
            }

        }
        else
        {
        	// Plain path without CONSTRUCT: elements are rebuilt from their parsed data, and
        	// readjusted only if READJUST was given.
        	FigBase.PD("START reconstruct");
            itl = FigureElements.getIterator();
            while (!itl.isLast())
            {
            	// Elements that are not user-drawn are flagged for rebuilding. User-drawn elements
            	// are recalculated in place, except zones, which are handled in the next loop.
            	if(!itl.Current().GetIsUserDrawn()){
                    itl.Current().SetIsReconstructed(false);    
            	} else if (!itl.Current().isZone())
            	{
            		itl.Current().Recalc();
            	}
                itl.Next();
            }

            FigBase.PD("DONE reconstruct");

            
            itl = FigureElements.getIterator();
            while (!itl.isLast())
            {
                e = itl.Current();
                // && binds tighter than ||, so this selects every intersection, every zone, and
                // any element that is neither reconstructed nor user-drawn.
                if ( e.isIntersection()	|| e.isZone()
                        || !e.GetIsReconstructed() && !e.GetIsUserDrawn()
                    )
                {
                    e.ParseReconstruct( FigureElements , w , h );
                    e.Recalc();
                    // OBJECT elements also need the applet and its current graphics to create
                    // their content after recalculation.
                    if (e.isObject())
                        ((feObject) e).CreateObject( applet , applet.getGraphics() );
                }
                itl.Next();
            }
            // Same readjust-then-apply pair as the construct loop, run once and only when READJUST
            // was parsed.
            if ( bReadjust )
            {
                itl = FigureElements.getIterator();
                while (!itl.isLast())
                {
                    itl.Current().Readjust( FigureElements );
                    itl.Current().ApplyReadjust();
                    itl.Next();
                }
            }
        }
        // Lines are extended using the applet's current mySize, not the w and h passed in.
        if ( bLongLines )
        {
            itl = FigureElements.getIterator();
            while (!itl.isLast())
            {
                if ( itl.Current().isLine() )
                {
                    ( (feLine) itl.Current() ).LongLine(
            				applet.mySize().width ,
            				applet.mySize().height );
                }
                itl.Next();
            }

        }
        // NOSOLUTION only sets the container's field; it has no other effect here.
        if ( bNoSolution )                
            FigureElements.isNoSolution = true;
    }


    // ------------------------------------------------------------------------        PARSE VARIABLE        ------------------------------------------------------------------------
    private double ParseVariable()
    {
        // Parses "= number ;" as in "GRAD = 0.5;", which returns 0.5. When no number is found, an
        // error is logged and -1.0 is returned, so the setter receives -1.0. The ';' is left as
        // the current token.
        double var = -1.0;
        NextToken();
        if ( ttype != '=' ) ParseError("'=' expected");
        NextToken();
        if ( ttype == TT_NUMBER )
        {
            var = nval;
        }
        else ParseError("number expected");
        NextToken();
        if ( ttype != ';' )	ParseError("';' expected");
        return var;
    }
    // ------------------------------------------------------------------------        PARSE STRING        ------------------------------------------------------------------------
    private String ParseString()
    {
        // Parses "= `text` ;" as in "NAMEX = `time`;". Without a backquoted string it logs an
        // error and returns "".
        String str = "";
        NextToken();
        if ( ttype != '=' ) ParseError("'=' expected");
        NextToken();
        if ( (char)ttype == '`' )
        {
            str = sval;
        }
        else ParseError("string expected");
        NextToken();
        if ( ttype != ';' )	ParseError("';' expected");
        return str;
    }
    /**
     * Accepts either a number or a backquoted string after '='. A number is turned into text with
     * Double.toString, so 4 becomes "4.0".
     */
    private String ParseNumberString()
    {
        String str = "";
        NextToken();
        if ( ttype != '=' ) ParseError("'=' expected");
        NextToken();
        if ( ttype == TT_NUMBER )
        {
            str = Double.toString(nval);
        }
        else if ( (char)ttype == '`' )
        {
            str = sval;
        }
        else ParseError("string or number expected");
        NextToken();
        if ( ttype != ';' )	ParseError("';' expected");
        return str;
    }
    // ------------------------------------------------------------------------        PARSE FIGEL        ------------------------------------------------------------------------
    public fe ParseFigel()
    {
        // Parses one statement, starting at its first token. Commands update the container, applet
        // or flags and return null. Element statements build an element with its label, id list
        // and optional AT/IS clauses, and return it with the closing ';' as the current token.
        fe e = null;
        String sEl;
        int id = 0;
        Vector listIds;
        // Commands are matched in upper case against FigelCommand, so "xrange" and "XRange" are
        // both commands.
        boolean isCommand = ttype == StreamTokenizer.TT_WORD &&
        		FigelCommand.contains( sval.toUpperCase() );
        if ( isCommand )
        {
            // The four flag commands take no value and return at once after the ';'.
            if ( sval.equalsIgnoreCase( "READJUST") )
            {
                bReadjust = true;
                NextToken();
                if ( ttype != ';' )	ParseError("';' expected");
                return e;
            }

            if ( sval.equalsIgnoreCase( "CONSTRUCT" ) )
            {
                bConstruct = true;
                NextToken();
                if ( ttype != ';' )	ParseError("';' expected");
                // Keeps the text from the stream's position after the ';' to the end. ParseRecall
                // then stops reading, and ParseCheck later parses this text on each pass.
                strCheck = inString.substring( inStream.GetPos() );
                FigBase.PrintlnDebug ( "===> strCheck="+strCheck );
                return e;
            }
            if (  sval.equalsIgnoreCase( "LONGLINES" ) )
            {
                bLongLines = true;
                NextToken();
                if ( ttype != ';' )	ParseError("';' expected");
                return e;
            }
            if (  sval.equalsIgnoreCase( "NOSOLUTION" ) )
            {
                bNoSolution = true;
                NextToken();
                if ( ttype != ';' )	ParseError("';' expected");
                return e;
            }

            // SHOWGRID, SHOWAXES and SHOWLINE all set the same container setting, so the last one
            // parsed wins. SHOWLINE also switches the y range to auto.
            if (  sval.equalsIgnoreCase( "SHOWGRID" ) )
            {
                FigureElements.SetShowGrid( ContainerFE.GRID );
                NextToken();
                if ( ttype != ';' )	ParseError("';' expected");
            }
            else if (  sval.equalsIgnoreCase( "SHOWAXES" ) )
            {
                FigureElements.SetShowGrid( ContainerFE.AXES );
                NextToken();
                if ( ttype != ';' )	ParseError("';' expected");
            }
            else if (  sval.equalsIgnoreCase( "SHOWLINE" ) )
            {
                FigureElements.SetYAuto();
                FigureElements.SetShowGrid( ContainerFE.LINE );
                NextToken();
                if ( ttype != ';' )	ParseError("';' expected");
            }
            else if (  sval.equalsIgnoreCase( "OFFSETCUTX" ) )
            {
                FigureElements.SetOffsetCutX();
                NextToken();
                if ( ttype != ';' )	ParseError("';' expected");
            }
            else if (  sval.equalsIgnoreCase( "OFFSETCUTY" ) )
            {
                FigureElements.SetOffsetCutY();
                NextToken();
                if ( ttype != ';' )	ParseError("';' expected");
            }
            else if (  sval.equalsIgnoreCase( "NONEGNBX" ) )
            {
                FigureElements.SetNoNegNbX();
                NextToken();
                if ( ttype != ';' )	ParseError("';' expected");
            }
            else if (  sval.equalsIgnoreCase( "NONEGNBY" ) )
            {
                FigureElements.SetNoNegNbY();
                NextToken();
                if ( ttype != ';' )	ParseError("';' expected");
            }
            else if (  sval.equalsIgnoreCase( "NONEGAXESX" ) )
            {
                FigureElements.SetNoNegAxesX();
                NextToken();
                if ( ttype != ';' )	ParseError("';' expected");
            }
            else if (  sval.equalsIgnoreCase( "NONEGAXESY" ) )
            {
                FigureElements.SetNoNegAxesY();
                NextToken();
                if ( ttype != ';' )	ParseError("';' expected");
            }


            else if ( sval.equalsIgnoreCase( "CONSTRUCTED" ) )
            {
                // Clears the user-drawn flag on every element added so far, and makes elements
                // added after it user-drawn.
                bStuConstructed = true;
                ContainerFEIterator itl = FigureElements.getIterator();
                while (!itl.isLast())
                {
                    itl.Current().SetIsUserDrawn( false );
                    itl.Next();
                }
                NextToken();
                if ( ttype != ';' )	ParseError("';' expected");
                return e;

            }
            else if ( sval.equalsIgnoreCase( "START" ) )
            {
                FigureElements.SetStart();
                NextToken();
                if ( ttype != ';' )	ParseError("';' expected");
            }
            else if ( sval.equalsIgnoreCase( "GEO3DLIKE" ) )
            {
                // Takes parentheses without '=', as in "GEO3DLIKE(2);".
                NextToken();
                if ( ttype != '(' )	ParseError("'(' expected");
                NextToken();
                if ( ttype == TT_NUMBER )
                    FigureElements.SetGeo3DLike( nval );
                else ParseError("number expected");
                NextToken();
                if ( ttype != ')' )	ParseError("')' expected");
                NextToken();
                if ( ttype != ';' )	ParseError("';' expected");
            }
            else if (  sval.equalsIgnoreCase( "XRANGE" ) )
            {
                // Accepts "XRANGE = AUTO;" or "XRANGE = (min, max);". The pair sets both the data
                // range and the tool range, so an XRANGETOOL must come after it to keep a
                // different tool range.
                NextToken();
                if ( ttype != '=' )	ParseError("'=' expected");
                NextToken();
                if ( ttype == StreamTokenizer.TT_WORD &&
					 sval.equalsIgnoreCase( "AUTO" ) )
                    FigureElements.SetXAuto();
                else
                {
                    if ( ttype != '(' )	ParseError("'(' expected");
                    NextToken();
                    if ( ttype == TT_NUMBER )
                    {
                        FigureElements.SetXRangeMin( nval );
                        FigureElements.SetXRangeToolMin( nval );
                    }
                    else ParseError("number expected");
                    NextToken();
                    if ( ttype != ',' )	ParseError("',' expected");
                    NextToken();
                    if ( ttype == TT_NUMBER )
                    {
                        FigureElements.SetXRangeMax( nval );
                        FigureElements.SetXRangeToolMax( nval );
                    }
                    else ParseError("number expected");
                    NextToken();
                    if ( ttype != ')' )	ParseError("')' expected");
                }
                NextToken();
                if ( ttype != ';' )	ParseError("';' expected");
            }
            else if (  sval.equalsIgnoreCase( "XRANGETOOL" ) )
            {
                // Sets only the tool range, as in "XRANGETOOL = (0, 10);". An XRANGE parsed later
                // overwrites it.
                NextToken();
                if ( ttype != '=' )	ParseError("'=' expected");
                NextToken();
                if ( ttype != '(' )	ParseError("'(' expected");
                NextToken();
                if ( ttype == TT_NUMBER )
                {
                    FigureElements.SetXRangeToolMin( nval );
                }
                else ParseError("number expected");
                NextToken();
                if ( ttype != ',' )	ParseError("',' expected");
                NextToken();
                if ( ttype == TT_NUMBER )
                {
                    FigureElements.SetXRangeToolMax( nval );
                }
                else ParseError("number expected");
                NextToken();
                if ( ttype != ')' )	ParseError("')' expected");
                NextToken();
                if ( ttype != ';' )	ParseError("';' expected");
            }
            else if (  sval.equalsIgnoreCase( "YRANGE" ) )	// YRANGE = (yMin, yMax);
            {
                NextToken();
                if ( ttype != '=' )	ParseError("'=' expected");
                NextToken();
                if ( ttype == StreamTokenizer.TT_WORD &&
					 sval.equalsIgnoreCase( "AUTO" ) )
                    FigureElements.SetYAuto();
                else
                {
                    if ( ttype != '(' )	ParseError("'(' expected");
                    NextToken();
                    if ( ttype == TT_NUMBER )
                    {
                        FigureElements.SetYRangeMin( nval );
                        FigureElements.SetYRangeToolMin( nval );
                    }
                    else ParseError("number expected");
                    NextToken();
                    if ( ttype != ',' )	ParseError("',' expected");
                    NextToken();
                    if ( ttype == TT_NUMBER )
                    {
                        FigureElements.SetYRangeMax( nval );
                        FigureElements.SetYRangeToolMax( nval );
                    }
                    else ParseError("number expected");
                    NextToken();
                    if ( ttype != ')' )	ParseError("')' expected");
                    // Rounding happens only after both y bounds are set, and only when the
                    // applet's doRoundRange is on.
                    if (applet.doRoundRange)
                        FigureElements.RoundRange();
                }
                NextToken();
                if ( ttype != ';' )	ParseError("';' expected");
            }
            else if (  !Pack.removeFix("fix0519")  && sval.equalsIgnoreCase( "YRANGETOOL" ) )
                // YRANGETOOL = (yMin, yMax);
            {
                // Reached only when the Pack check for this key fails; otherwise YRANGETOOL falls
                // through to "command unknown". It sets only the y tool range.
                NextToken();
                if ( ttype != '=' )	ParseError("'=' expected");
                NextToken();
                if ( ttype != '(' )	ParseError("'(' expected");
                NextToken();
                if ( ttype == TT_NUMBER )
                {
                    FigureElements.SetYRangeToolMin( nval );
                }
                else ParseError("number expected");
                NextToken();
                if ( ttype != ',' )	ParseError("',' expected");
                NextToken();
                if ( ttype == TT_NUMBER )
                {
                    FigureElements.SetYRangeToolMax( nval );
                }
                else ParseError("number expected");
                NextToken();
                if ( ttype != ')' )	ParseError("')' expected");
                NextToken();
                if ( ttype != ';' )	ParseError("';' expected");
            }
            else if ( sval.equalsIgnoreCase( "ZRANGE" ) )
            {
                NextToken();
                if ( ttype != '=' )	ParseError("'=' expected");
                NextToken();
                if ( ttype != '(' )	ParseError("'(' expected");
                NextToken();
                if ( ttype == TT_NUMBER )
                {
                    FigureElements.SetZRangeMin( nval );
                }
                else ParseError("number expected");
                NextToken();
                if ( ttype != ',' )	ParseError("',' expected");
                NextToken();
                if ( ttype == TT_NUMBER )
                {
                    FigureElements.SetZRangeMax( nval );
                }
                else ParseError("number expected");
                NextToken();
                if ( ttype != ')' )	ParseError("')' expected");
                NextToken();
                if ( ttype != ';' )	ParseError("';' expected");
            }
            else if ( sval.equalsIgnoreCase( "EYE" ) )
            {
                // Three coordinates in x, y, z order, as in "EYE = (1, 2, 3);".
                NextToken();
                if ( ttype != '=' )	ParseError("'=' expected");
                NextToken();
                if ( ttype != '(' )	ParseError("'(' expected");
                NextToken();
                if ( ttype == TT_NUMBER )
                {
                    FigureElements.SetEyeX( nval );
                }
                else ParseError("number expected");
                NextToken();
                if ( ttype != ',' )	ParseError("',' expected");
                NextToken();
                if ( ttype == TT_NUMBER )
                {
                    FigureElements.SetEyeY( nval );
                }
                else ParseError("number expected");
                NextToken();
                if ( ttype != ',' )	ParseError("',' expected");
                NextToken();
                if ( ttype == TT_NUMBER )
                {
                    FigureElements.SetEyeZ( nval );
                }
                else ParseError("number expected");
                NextToken();
                if ( ttype != ')' )	ParseError("')' expected");
                NextToken();
                if ( ttype != ';' )	ParseError("';' expected");
            }
            else if (  sval.equalsIgnoreCase( "ZONERANGE" ) )
            {
                // Four numbers in the order x min, y min, x max, y max, as in "ZONERANGE = (0, 0,
                // 5, 5);".
                NextToken();
                if ( ttype != '=' )	ParseError("'=' expected");
                NextToken();
                if ( ttype != '(' )	ParseError("'(' expected");
                NextToken();
                if ( ttype == TT_NUMBER )
                {
                    FigureElements.SetXZoneRangeMin( nval );
                }
                else ParseError("number expected");
                NextToken();
                if ( ttype != ',' )	ParseError("',' expected");
                NextToken();
                if ( ttype == TT_NUMBER )
                {
                    FigureElements.SetYZoneRangeMin( nval );
                }
                else ParseError("number expected");
                NextToken();
                if ( ttype != ',' )	ParseError("',' expected");
                NextToken();
                if ( ttype == TT_NUMBER )
                {
                    FigureElements.SetXZoneRangeMax( nval );
                }
                else ParseError("number expected");
                NextToken();
                if ( ttype != ',' )	ParseError("',' expected");
                NextToken();
                if ( ttype == TT_NUMBER )
                {
                    FigureElements.SetYZoneRangeMax( nval );
                }
                else ParseError("number expected");
                NextToken();
                if ( ttype != ')' )	ParseError("')' expected");
                NextToken();
                if ( ttype != ';' )	ParseError("';' expected");
            }
            else if (  sval.equalsIgnoreCase( "GRIDINQUADRANTS" ) )
            {
                // Takes a backquoted string, which is passed on unchanged.
                FigureElements.SetGridInQuadrants( ParseString() );
            }
            else if (  sval.equalsIgnoreCase( "GRAD" ) )
            {
                // All the graduation, offset and axis settings below take a single number through
                // ParseVariable, so a missing number passes -1.0 to the setter.
                FigureElements.SetGraduation( ParseVariable() );
            }
            else if (  sval.equalsIgnoreCase( "GRADSTEP" ) )
            {
                FigureElements.SetGraduationStep( ParseVariable() );
            }
            else if (  sval.equalsIgnoreCase( "GRADGRID" ) )
            {
                FigureElements.SetGraduationGrid( ParseVariable() );
            }
            else if (  sval.equalsIgnoreCase( "XGRAD" ) )
            {
                FigureElements.SetXGraduation( ParseVariable() );
            }
            else if (  sval.equalsIgnoreCase( "YGRAD" ) )
            {
                FigureElements.SetYGraduation( ParseVariable() );
            }
            else if (  sval.equalsIgnoreCase( "XGRADUNIT" ) )
            {
                FigureElements.SetXGraduationUnit( ParseVariable() );
            }
            else if (  sval.equalsIgnoreCase( "YGRADUNIT" ) )
            {
                FigureElements.SetYGraduationUnit( ParseVariable() );
            }
            else if (  sval.equalsIgnoreCase( "XGRADSTEP" ) )
            {
                FigureElements.SetXGraduationStep( ParseVariable() );
            }
            else if (  sval.equalsIgnoreCase( "YGRADSTEP" ) )
            {
                FigureElements.SetYGraduationStep( ParseVariable() );
            }
            else if (  sval.equalsIgnoreCase( "XGRADGRID" ) )
            {
                FigureElements.SetXGraduationGrid( ParseVariable() );
            }
            else if (  sval.equalsIgnoreCase( "YGRADGRID" ) )
            {
                FigureElements.SetYGraduationGrid( ParseVariable() );
            }
            else if (  !Pack.removeFix("feature0108")  && sval.equalsIgnoreCase( "MAJORGRADGRID" ) )
            {
                // Like the other gated branches, these are taken only when their Pack check is
                // false. Otherwise the command word falls through to "command unknown".
                FigureElements.SetMajorGraduationGrid( ParseVariable() );
            }
            else if (  !Pack.removeFix("feature0108")  && sval.equalsIgnoreCase( "XMAJORGRADGRID" ) )
            {
                FigureElements.SetXMajorGraduationGrid( ParseVariable() );
            }
            else if (  !Pack.removeFix("feature0108")  && sval.equalsIgnoreCase( "YMAJORGRADGRID" ) )
            {
                FigureElements.SetYMajorGraduationGrid( ParseVariable() );
            }
            else if (  !Pack.removeFix("feature0168")  && sval.equalsIgnoreCase( "XGRIDDECI" ) )
            {
                FigureElements.SetXGridDeci( ParseVariable() );
            }
            else if (  !Pack.removeFix("feature0168")  && sval.equalsIgnoreCase( "YGRIDDECI" ) )
            {
                FigureElements.SetYGridDeci( ParseVariable() );
            }
            else if (  sval.equalsIgnoreCase( "XGRADTRIG" ) )
            {
                // Only the string form beginning "PI/" has an effect. A plain number is read and
                // then ignored.
                String str = ParseNumberString();
                // The prefix test is on the upper-cased text, so "pi/6" also works. The rest after
                // the first three characters is parsed as a Double, so "PI/6" passes 6.0. A rest
                // that is not a number throws NumberFormatException.
                if (str.toUpperCase().startsWith("PI/"))
                    FigureElements.SetXGradTrig( applet , new Double( str.substring(3)) );
            }
            else if (  sval.equalsIgnoreCase( "XOFFSET" ) )
            {
                FigureElements.SetXOffset( ParseVariable() );
            }
            else if (  sval.equalsIgnoreCase( "YOFFSET" ) )
            {
                FigureElements.SetYOffset( ParseVariable() );
            }
            else if (  sval.equalsIgnoreCase( "NAMEX" ) )
            {
                FigureElements.SetNameX( ParseString() );
            }
            else if (  sval.equalsIgnoreCase( "NAMEY" ) )
            {
                FigureElements.SetNameY( ParseString() );
            }
            else if (  sval.equalsIgnoreCase( "XAXIS" ) )
            {
                // "PI/4" sets a trigonometric axis value of 4.0, while any other text is parsed as
                // a plain number. A string that is neither throws NumberFormatException out of the
                // parse.
                String	str = ParseNumberString();
                if (str.toUpperCase().startsWith("PI/"))
                    FigureElements.SetXAxisTrigo( new Double( str.substring(3)) );
                else	
                    FigureElements.SetXAxis( new Double( str ) );
            }
            else if (  sval.equalsIgnoreCase( "YAXIS" ) )
            {
                FigureElements.SetYAxis( ParseVariable() );
            }
            else if (  sval.equalsIgnoreCase( "ROTATION" ) )
            {
                FigureElements.SetRotation( ParseVariable() );
            }
            else if (  sval.equalsIgnoreCase( "INCH" ) )
            {
                (applet.toolsProperties).put(
						  "RULER_INCH",
						  String.valueOf(FigureElements.ToCoordScreenR( ParseVariable() )) );
            }
            else if (  sval.equalsIgnoreCase( "NBINCH" ) )
            {
                (applet.toolsProperties).put(
						  "RULER_NBINCH",
						  String.valueOf(ParseVariable()) );
            }
            else if (  sval.equalsIgnoreCase( "CM" ) )
            {
                (applet.toolsProperties).put(
						  "RULERCM",
						  String.valueOf(FigureElements.ToCoordScreenR( ParseVariable() )) );
            }
            else if (  sval.equalsIgnoreCase( "NBCM" ) )
            {
                (applet.toolsProperties).put(
						  "RULER_NBCM",
						  String.valueOf(ParseVariable()) );
            }
            else if (  sval.equalsIgnoreCase( "SHOWTOOL" ) )
            {
                // The token after SHOWTOOL is taken as the tool name through sval. A number or
                // symbol in that place leaves sval null, and toUpperCase then throws
                // NullPointerException.
                NextToken();	// tool ok
                String toolname = sval.toUpperCase();
                NextToken();	// ( maybe
                // "SHOWTOOL name;" recalls the tool alone. "SHOWTOOL name(a, b);" also passes the
                // parsed id list, and each id must be a known label.
                if ( ttype == ';' )
                    applet.SetToolRecall( toolname );
                else
                {
                    if ( ttype != '(' ) ParseError("'(' expected");
                    Vector iv = ParseIds( -1 );
                    NextToken();
                    if ( ttype != ';' ) ParseError("';' expected");
                    applet.SetToolRecall( toolname , iv );
                }
            }
            else if (  !Pack.removeFix("feature0056")   && sval.equalsIgnoreCase( "SHOWTOOL2" ) )
            {
                // Same syntax as SHOWTOOL, but recalled through SetToolRecall2, and only when its
                // Pack check is false.
                NextToken();	// tool ok
                String toolname = sval.toUpperCase();
                NextToken();	// ( maybe
                if ( ttype == ';' )
                    applet.SetToolRecall2( toolname );
                else
                {
                    if ( ttype != '(' ) ParseError("'(' expected");
                    Vector iv = ParseIds( -1 );
                    NextToken();
                    if ( ttype != ';' ) ParseError("';' expected");
                    applet.SetToolRecall2( toolname , iv );
                }
            }
            else if (  !Pack.removeFix("feature0082")   && sval.equalsIgnoreCase( "TOOLNOARROW" ) )
            {
                // Takes only a parenthesised id list, as in "TOOLNOARROW(a, b);", with no tool
                // name.
                NextToken();
                if ( ttype != '(' ) ParseError("'(' expected");
                Vector iv = ParseIds( -1 );
                NextToken();
                if ( ttype != ';' ) ParseError("';' expected");
                applet.SetToolNoArrow( iv );
            }
            else if (  sval.equalsIgnoreCase( "NOHIDETOOL" ) )
            {
                // Takes no value; the ';' must follow at once.
                applet.SetNoHideTool();
                NextToken();
                if ( ttype != ';' )	ParseError("';' expected");
            }
            else ParseError("command unknown");
            // Every command returns null, so ParseRecall adds nothing. After "command unknown" the
            // command word is still the current token, so ParseRecall also reports a missing ';'.
            return e;
        }
        // A word that names neither a command nor an element is taken as a label for the element
        // that must follow "=", as in "A = POINT(...)". The label joins applet.FigelLabels before
        // the element is checked, so later statements accept it even if this one fails. Repeated
        // labels are added again.
        if ( ttype == StreamTokenizer.TT_WORD &&
				  ! FigelName.contains( sval.toUpperCase() ) )  // IS A LABEL
        {
            sEl = new String( sval );
            applet.FigelLabels.addElement( sEl );
            NextToken();  // =
            if ( ttype != '=' ) ParseError("'=' expected");
            NextToken();
            if ( ttype != StreamTokenizer.TT_WORD ||
					 ! FigelName.contains( sval.toUpperCase() ) )
                ParseError("figure element expected");
        }
        else if ( ttype == TT_NUMBER )  // LABEL # ?
        {
            // A numeric label also becomes the element's id: "7 = POINT(...)" gives label "7" and
            // id 7. The number is cast to int, so 7.9 gives 7.
            id = (int)nval;
            sEl = Integer.toString((int)nval);
            applet.FigelLabels.addElement( sEl );
            NextToken();  // =
            if ( ttype != '=' ) ParseError("'=' expected");
            NextToken();
            if ( ttype != StreamTokenizer.TT_WORD ||
					 ! FigelName.contains( sval.toUpperCase() ) )
                ParseError("figure element expected");
        }
        else  sEl = null;

        // Relies on sval from the last word token. A statement that starts with something else,
        // such as a stray symbol, leaves sval null and is reported without being parsed.
        if ( sval == null )
        {
            ParseError("figure element expected");
            return e;
        }
        // Both the labelled and the unlabelled paths reach this point with the element keyword in
        // sval.
        String figel = sval.toUpperCase();  // here is already figel
        NextToken();	// aka '('
        if ( ttype != '(' )
        	ParseError("'(' expected");

        // Stays null for COMMENT and for elements parsed with ParseIds(0).
        listIds = null;

        if ( figel.equals( "POINT" ) )
        {
            // POINT and POINTDRAWN build the same class. Only POINT passes the applet to its
            // constructor.
            e = new fePointDrawn( applet );
            listIds = ParseIds( 1 );
        }
        else if ( figel.equals( "POINTDRAWN" ) )
        {
            e = new fePointDrawn();
            listIds = ParseIds( 1 );
        }
        else if ( figel.equals( "LINE" ) )
        {
            e = new feLine( applet );
            // -1 means one or more comma-separated ids. A positive count means exactly that many,
            // and 0 means empty parentheses.
            listIds = ParseIds( -1 );
        }
        else if ( figel.equals( "FULLRECT" )  && !Pack.removeFix("feature0035") )
        {
            e = new feFullRect( applet );
            listIds = ParseIds( -1 );
        }
        else if ( figel.equals( "FULLPOLY" )  && !Pack.removeFix("feature0040") )
        {
            e = new feFullPoly( applet );
            listIds = ParseIds( -1 );
        }
        else if ( figel.equals( "FULLCIRCLE" )  && !Pack.removeFix("feature0044") )
        {
            // FULLCIRCLE and CIRCLE both take three ids. FULLCIRCLE passes true to the constructor
            // and is taken only when its Pack check is false.
            e = new feCircle( true );
            listIds = ParseIds( 3 );
        }
        else if ( figel.equals( "SQUARES" )  && !Pack.removeFix("feature0096") )
        {
            e = new feSquares( applet );
            listIds = ParseIds( -1 );
        }
        else if ( figel.equals( "PARABOLA" ) )
        {
            e = new feParabola( applet );
            listIds = ParseIds( 2 );
        }
        else if ( figel.equals( "ELLIPSE" ) )
        {
            e = new feEllipse();
            listIds = ParseIds( 3 );
        }
        else if ( figel.equals( "HYPERBOLA" ) )
        {
            e = new feHyperbola();
            listIds = ParseIds( 3 );
        }
        else if ( figel.equals( "PARABOLACONIC" ) )
        {
            e = new feParabolaConic();
            listIds = ParseIds( 3 );
        }
        else if ( figel.equals( "OBJECT" ) )
        {
            e = new feObject( );
            listIds = ParseIds( 1 );
        }
        else if ( figel.equals( "FUNCTION" ) )
        {
            e = new feFunction( applet );
            listIds = ParseIds( 1 );
        }
        else if ( figel.equals( "LINERULER" ) )
        {
            e = new feLineRuler( applet );
            listIds = ParseIds( -1 );
        }
        else if ( figel.equals( "CIRCLE" ) )
        {
            e = new feCircle();
            listIds = ParseIds( 3 );
        }
        else if ( figel.equals( "ARC" ) )
        {
            e = new feArc( applet );
            listIds = ParseIds( 3 );
        }
        else if ( figel.equals( "INTERSECTION" ) )
        {
            e = new feIntersection();
            listIds = ParseIds( -1 );
        }
        else if ( figel.equals( "LENGTH" ) )
        {
            e = new feLength();
            listIds = ParseIds( 1 );
        }
        else if ( figel.equals( "ANGLE" ) )
        {
            e = new feAngle();
            listIds = ParseIds( 2 );
        }
        else if ( figel.equals( "COMMENT" ) )
        {
            // COMMENT takes no ids: the ')' must follow the '(' at once.
            e = new feComment();
            NextToken();
            if ( ttype != ')' ) ParseError("')' expected");
        }
        else if ( figel.equals( "SHOW" ) )
        {
            e = new feShow();
            listIds = ParseIds( 1 );
        }
        else if ( figel.equals( "SHOWSEGMENT" ) )
        {
            e = new feShowSegment();
            listIds = ParseIds( 2 );
        }
        else if ( figel.equals( "ZONE" ) )
        {
            e = new feZone( applet );
            // Empty parentheses only, as in "ZONE()".
            listIds = ParseIds( 0 );
        }
        else if ( figel.equals( "LINEOPEN" ) )
        {
            // The line elements receive the y offset converted to screen coordinates at the moment
            // they are parsed. A YOFFSET or range setting that appears later in the text does not
            // change the value they were given.
            e = new feLineOpen( FigureElements.ToCoordScreenY(
						  FigureElements.YOffset));
            listIds = ParseIds( 0 );
        }
        else if ( figel.equals( "LINEPOINT" ) )
        {
            e = new feLinePoint( FigureElements.ToCoordScreenY(
						  FigureElements.YOffset));
            listIds = ParseIds( 0 );
        }
        else if ( figel.equals( "LINECLOSE" ) )
        {
            e = new feLineClose( FigureElements.ToCoordScreenY(
						  FigureElements.YOffset));
            listIds = ParseIds( 0 );
        }
        else if ( figel.equals( "LINEOPENLEFT" ) )
        {
            e = new feLineOpenLeft( FigureElements.ToCoordScreenY(
						  FigureElements.YOffset));
            listIds = ParseIds( 0 );
        }
        else if ( figel.equals( "LINECLOSELEFT" ) )
        {
            e = new feLineCloseLeft( FigureElements.ToCoordScreenY(
						  FigureElements.YOffset));
            listIds = ParseIds( 0 );
        }
        else if ( figel.equals( "LINEOPENRIGHT" ) )
        {
            e = new feLineOpenRight( FigureElements.ToCoordScreenY(
						  FigureElements.YOffset));
            listIds = ParseIds( 0 );
        }
        else if ( figel.equals( "LINECLOSERIGHT" ) )
        {
            e = new feLineCloseRight( FigureElements.ToCoordScreenY(
						  FigureElements.YOffset));
            listIds = ParseIds( 0 );
        }
        else if ( figel.equals( "LINEINTERVAL" ) )
        {
            e = new feLineInterval( FigureElements.ToCoordScreenY(
						  FigureElements.YOffset));
            listIds = ParseIds( 2 );
        }
        else if ( figel.equals( "TANGENT" ) )
        {
            e = new feTangent();
            listIds = ParseIds( 2 );
        }
        else if ( figel.equals( "ASYMPTOTE" ) )
        {
            e = new feAsymptote();
            listIds = ParseIds( 2 );
        }
        else if ( figel.equals( "SIMPLEASYMPTOTE" ) )
        {
            e = new feSimpleAsymptote();
            listIds = ParseIds( 0 );
        }
        else if ( figel.equals( "POLYNOMIAL" ) )
        {
            e = new fePolynomial( applet );
            listIds = ParseIds( -1 );
        }
        else if ( figel.equals( "SLANTEDASYMPTOTE" ) )
        {
            e = new feSlantedAsymptote();
            listIds = ParseIds( 2 );
        }
        else if ( figel.equals( "VSEGMENT" ) )  
        {
            e = new feVSegment();
            listIds = ParseIds( 1 );
        }
        else if ( figel.equals( "RANGE" ) )  
        {
            e = new feRange( applet );
            listIds = ParseIds( 3 );
        }
        else if ( figel.equals( "FINDINTERSECTION" ) )  
        {
            e = new feFindIntersection( applet );
            listIds = ParseIds( 4 );
        }
        else if ( figel.equals( "VECTOR" ) )  
        {
            e = new feVector();
            listIds = ParseIds( 2 );
        }
        else if ( figel.equals( "CURVE" ) )  
        {
            e = new feCurve();
            listIds = ParseIds( -1 );
        }
        else if ( ! Pack.removeFix("feature0177") && figel.equals( "SIN" ) )  
        {
            e = new feSin();
            listIds = ParseIds( 2 );
        }
        else if ( ! Pack.removeFix("feature0177") && figel.equals( "TAN" ) )  
        {
            e = new feTan();
            listIds = ParseIds( 2 );
        }
        else if ( ! Pack.removeFix("feature0181") && figel.equals( "RATIONAL" ) )  
        {
            e = new feRational();
            listIds = ParseIds( 0 );
        }
        else if ( ! Pack.removeFix("feature0181") && figel.equals( "RATIONAL2" ) )  
        {
            e = new feRational2();
            listIds = ParseIds( 0 );
        }
        else if ( ! Pack.removeFix("feature0181") && figel.equals( "EXP" ) )  
        {
            e = new feExp();
            listIds = ParseIds( 0 );
        }
        else if ( ! Pack.removeFix("feature0181") && figel.equals( "LOG" ) )  
        {
            e = new feLog();
            listIds = ParseIds( 0 );
        }
        else 
        {
            // An unknown element leaves e null; the error is logged and the statement is
            // abandoned.
            e = null;
            ParseError("unknown element: " + figel);
            return e;
        }
        // Only numeric labels set an id here. Other elements get theirs from GetNextID when
        // ParseRecall adds them.
        if (id != 0 )
        {
            e.SetID( id );
            if ( ((applet.getGraphCalculator()).equals( "")) )
                FigureElements.addID( id );
        }
        // The label and the label used by GetElementByLabelCheck are both set from sEl, which is
        // null for an unlabelled element.
        e.SetLabel( sEl );
        e.SetLabelCheck( sEl );
        e.SetListIds( listIds );
        // Reads the token after ')', which should be AT, IS or the closing ';'.
        NextToken();
        if ( ttype == StreamTokenizer.TT_WORD && sval.equalsIgnoreCase( "AT" ) )
        {
            ParseAt( e );
            NextToken();
        }
        // IS is recognised only here, after any AT clause, so "IS(...) AT(...)" leaves AT
        // unparsed.
        if ( ttype == StreamTokenizer.TT_WORD && sval.equalsIgnoreCase( "IS" ) )
        {
            ParseIs( e );
            NextToken();
        }

        // The terminator is left as the current token for ParseRecall to check.
        return e;
    }

    /**
     * Reads ids after the '(' and consumes the ')'. For example, ParseIds(2) on "a, b)" gives [a,
     * b], and ParseIds(0) on ")" gives null.
     */
    private Vector ParseIds( int n )
    {
        String s;
        if ( n > 0 )
        {
            Vector iv = new Vector( 5 , 5 );
            s = ParseId();
            iv.addElement( s );
            for (int i = 1 ; i < n ; i++ )
            {
                NextToken();
                if ( ttype != ',' )	ParseError("',' expected");
                s = ParseId();
                iv.addElement( s );
            }
            // After exactly n ids a ')' is required, so an extra id is reported here.
            NextToken();
            if ( ttype != ')' )	ParseError("')' expected");
            return iv;
        }
        // The loop ends on ')', or at EOF after the missing ')' is reported.
        if ( n == -1 )
        {
            Vector iv1 = new Vector( 5 , 5 );
            boolean b = false;
            do
            {
                s = ParseId();
                iv1.addElement( s );
                NextToken();
                if ( ttype == ')' ) b = true;
                else if ( ttype == TT_EOF ) { ParseError("')' expected"); b = true; }
                else if ( ttype != ',' )	ParseError("',' expected");
                else b = false;
            } while ( b == false );
            return iv1;
        }
        // Reached for n == 0 and also for any n below -1.
        NextToken();
        if ( ttype != ')' )	ParseError("')' expected");
        return null;
    }
    /**
     * Reads one id token and returns it as text, whether it is a word label, a numeric label or
     * "-". Any other token logs an error and returns null, which ParseIds still adds to its list.
     */
    protected String ParseId()
    {
        NextToken();
        // A lone '-' is passed through as the id "-".
        if ( ttype == '-' ) return new String("-");	// cas particulier ...
        if ( ttype == StreamTokenizer.TT_WORD )
        {
            // Labels are matched case-sensitively against applet.FigelLabels, which holds labels
            // from statements already parsed. An unknown label is logged but still returned.
            if ( applet.FigelLabels.contains( sval ) ) {}
            else ParseError("(1) unknown label: "+sval);
            return sval;
        }
        if ( ttype == TT_NUMBER )  // LABEL # ?
        {
            // Numbers are cut to int before lookup, so 3.0 becomes "3", matching how numeric
            // labels are stored in ParseFigel.
            if ( applet.FigelLabels.contains( Integer.toString((int)nval) ) ) {}
            else ParseError("(2) unknown label: "+nval);
            return Integer.toString((int)nval);
        }
        ParseError("ParseId error");
        return null;
    }
    protected void ParseAddListIds(fe f)
    {
        // Called by ParseRecall for each element once the whole list is parsed. The element
        // resolves its own ids against the container.
        f.ParseAddListIds(FigureElements);
    }

    protected void ParseAt( fe f )
    {
        // Parses "AT(v1, v2, ...)". The element reads each value itself through this tokenizer.
        NextToken();
        if ( ttype != '(' )	ParseError("'(' expected");
        // The loop below expects each call to leave the tokenizer just before the next ',' or ')'.
        f.ParseInstanciation( this , FigureElements );
        NextToken();
        // Also stops at end of input, so a missing ')' ends the clause instead of looping forever.
        while ( ttype != ')' && ttype != TT_EOF )
        {
            if ( ttype != ',' )	ParseError("',' expected in ParseAt");
            f.ParseInstanciation( this , FigureElements );
            NextToken();
        }
    }
    protected double ParseAtValue()
    {
        // Reads a number for an element's AT clause. "4#X" instead takes the X attribute of the
        // element labelled "4", while a plain "4" gives 4.0.
        NextToken();
        double d = nval;
        NextToken();
        // '#' is an ordinary character here, and nval still holds the number read before it, which
        // is used as the label.
        if ( ttype == '#' )
        {
            String ID = Integer.toString((int)nval);
            fe f = PickFigelAttr( ID );
            if ( f != null )
            {
                // The attribute name is upper-cased before getAttrValue is called, so "4#x" and
                // "4#X" are the same.
                NextToken();
                return f.getAttrValue( sval.toUpperCase() , FigureElements );
            }
            else
            {
                ParseError("The element '"+ID+"' does not exist!");
                // When no element has that label, the attribute name is still consumed and 0 is
                // returned.
                NextToken();
                return 0;
            }
        }
        else
        {
            // The token after the number is returned to the stream, so the caller reads it next.
            pushBack();
            return d;
        }
    }
    private fe PickFigelAttr(String ID)
    {
        // Looks the element up by the label-check value that ParseFigel set from the statement's
        // label.
        return FigureElements.GetElementByLabelCheck( ID );
    }

    private void ParseIs( fe f )
    {
        // Parses "IS(attr, attr, ...)", with one ParseAttribute call per item, stopping at ')' or
        // end of input.
        NextToken();
        if ( ttype != '(' )	ParseError("'(' expected");
        ParseAttribute( f );
        NextToken();
        while ( ttype != ')' && ttype != TT_EOF )
        {
            if ( ttype != ',' )	ParseError("',' expected");
            ParseAttribute( f );
            NextToken();
        }
    }

    private void ParseAttribute( fe f )
    {
        // The word must be in FigelAttributes, in any letter case. Otherwise the error is logged
        // and no further tokens are read.
        NextToken();
        if ( ttype != StreamTokenizer.TT_WORD || ! FigelAttributes.contains( sval.toUpperCase() ) )
            ParseError("attribute expected");
        else
        {
            FigBase.PD("_____________________________________ ParseAttribute:  sval="+sval);
            if (  sval.equalsIgnoreCase( "GRAY" ) )
            {
                f.HideGray();
                return;
            }
            if (  sval.equalsIgnoreCase( "WHITE" ) )
            {
                f.HideWhite();
                return;
            }
            if (  sval.equalsIgnoreCase( "NOTFORZONE" ) )
            {
                f.NotZone();
                return;
            }
            if (  sval.equalsIgnoreCase( "BOLD" ) )
            {
                f.Bold();
                return;
            }
            if (  sval.equalsIgnoreCase( "LONGLINE" ) )
            {
                f.LongLine();
                return;
            }
            // BLUE has no setter of its own and calls both ShowGray and ShowWhite on the element.
            if ( sval.equalsIgnoreCase( "BLUE" ) )
            {
                f.ShowGray();
                f.ShowWhite();
                return;
            }
            if ( sval.equalsIgnoreCase( "DASH" ) )
            {
                f.Broken();
                return;
            }
            if ( sval.equalsIgnoreCase( "READONLY" ) )
            {
                f.Readonly();
                return;
            }
            if ( sval.equalsIgnoreCase( "COLOR" ) )
            {
                // The value after '=' is read from sval, so both "COLOR = red" and "COLOR = `red`"
                // pass "red". A number passes null.
                NextToken();
                if ( ttype != '=' )
                    ParseError("'=' expected");
                NextToken();  // is string
                f.setColorElement( sval );
                return;
            }
            
            // Same syntax as COLOR, taken only when its Pack check is false.
            if ( sval.equalsIgnoreCase( "BGCOLOR" ) &&
            		!Pack.removeFix("feature0035") )
            {
                NextToken();
                if ( ttype != '=' )
                    ParseError("'=' expected");
                NextToken();  // is string
                f.setBgColorElement( sval );
                return;
            }
            if ( sval.equalsIgnoreCase( "SOLUTION" ) )
            {
                f.Solution();
                return;
            }
            // On an element that is not a hyperbola, the test fails, no later branch matches, and
            // the word is reported as "attribute unknown".
            if ( sval.equalsIgnoreCase( "NOASYMPTOTES" ) && f.isHyperbola() )
            {
                ( (feHyperbola) f ).NoAsymptotes();
                return;
            }
            if ( sval.equalsIgnoreCase( "NORECTANGLE" ) && f.isHyperbola() )
            {
                ( (feHyperbola) f ).NoRectangle();
                return;
            }
            if ( sval.equalsIgnoreCase( "FIXED" ) )
            {
                f.Fixed();
                return;
            }
            if ( sval.equalsIgnoreCase( "NONMOVABLE" ) )
            {
                f.NonMovable();
                return;
            }
            if ( sval.equalsIgnoreCase( "ZONELIMIT" )  && !Pack.removeFix("feature0032") )
            {
                f.ZoneLimit();
                return;
            }
            // Applies only to circles and ellipses, through their own classes. On other elements
            // it falls through to "attribute unknown".
            if ( sval.equalsIgnoreCase( "NOZONEOUTSIDE" )  &&
					 ( f.isCircle() || f.isEllipse() ) && !Pack.removeFix("feature0032") )
            {
                if ( f.isCircle()  )		{	( (feCircle) f ).NoZoneOutside();		}
                else if ( f.isEllipse() )	{	( (feEllipse) f ).NoZoneOutside();		}
                return;
            }
            if ( sval.equalsIgnoreCase( "NOZONEINSIDE" ) &&
					 ( f.isCircle() || f.isEllipse() ) && !Pack.removeFix("feature0032") )
            {
                if ( f.isCircle()  )		{	( (feCircle) f ).NoZoneInside();		}
                else if ( f.isEllipse() )	{	( (feEllipse) f ).NoZoneInside();		}
                return;
            }
            if ( sval.equalsIgnoreCase( "NOCLOSERPOINT" ) && !Pack.removeFix("feature0049") )
            {
                f.NoCloserPoint();
                return;
            }
            if ( sval.equalsIgnoreCase( "LEFTASYMPTOTE" ) && !Pack.removeFix("fix0333") )
            {
                f.LeftAsymptote();
                return;
            }
            if ( sval.equalsIgnoreCase( "RIGHTASYMPTOTE" ) && !Pack.removeFix("fix0333") )
            {
                f.RightAsymptote();
                return;
            }
            if ( sval.equalsIgnoreCase( "NODRAW" ) && !Pack.removeFix("feature0160") )
            {
                f.NoDraw();
                return;
            }
            // "THICKNESS = n" casts n to int, so 2.9 gives 2. The final else belongs to this if
            // only, but every earlier branch returns, so it is reached whenever no branch matched
            // the word.
            if ( !Pack.removeFix("fix0536") &&
            		sval.equalsIgnoreCase( "THICKNESS" ) )
            {
                NextToken();
                if ( ttype != '=' )
                    ParseError("'=' expected");
                NextToken();
                if ( ttype == TT_NUMBER )
                    f.setThickness( (int)nval );
                else
                    ParseError("number expected");
                return;
            }
            else ParseError("attribute unknown");
        }
    }
}
