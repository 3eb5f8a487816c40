package fenveNex.media;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentEvent;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseWheelEvent;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.messed.HtmlTokenizer;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPage2;
import fenveNex.panel.PanelPage2AsDialog;
import fenveNex.parser.Parser;
import fenveNex.tabed.TabEd;
import fenveNex.toolkit.NewScrollbar;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringBufferInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class MediaChoice extends PanelApplet implements  MediaObjectInterface, 
                                                         AdjustmentListener,
							 Messages,
							 MediaGroupMember,
							 MediaDnD,
							 MouseWheelListener,
							 MediaEmbeddable { 
    
    // delays (ms) of the first and of the following mouse repeats
    public static final String FIRST_REPEAT_MOUSE = "400";
    public static final String NEXT_REPEAT_MOUSE = "50";
    public static final String Page_Timer = "module";
    public static final String Name_Timer = "timer";
    String time = FIRST_REPEAT_MOUSE;
    MouseEvent currentEvent;

    protected PanelApplet myApplet;
    protected boolean modified = false;

    // init parameter
    public String form;

    public String defaultSelected;
    public int defaultSelectedInt = -1;
    public String action = "";
    public String actionValue = "";
    protected int myWidth;
    protected int myCellWidth; // width set by a resize
    protected int myBigWidth;
    protected int myHeight;
    protected int myAscent = 50;
    protected int myDescent = 20;

    // initialisation
    protected boolean initDone = false;
    protected boolean firstPaint = true;
    protected boolean warningDisplayed = false;
    protected boolean scrollBar = false;


    // some booleans to know the current state
    protected boolean firstPull = true;
    protected boolean isFocus = false;
    protected boolean disabled = false;
    protected boolean shownAsText = false;
    // hidetext
    protected boolean centerText = false;
    protected boolean dont_init_selected = false;

    protected boolean getFullText = false;

    // font info
    protected String fontFace = "Dialog";
    /**
     * Values above are parsed with Integer.parseInt and throw NumberFormatException on non-numeric
     * text; fontSize is only read, the font itself is built once further down.
     */
    protected int fontSize = 12;
    protected boolean reinit = false;
    protected Vector reinitArg;
    protected Vector insertNewArg;
    protected Font fnt;
    // need to share this FontMetrics bewteen 2 calls
    protected FontMetrics fntM;

    // state of the button
    protected boolean pulldown = false;
    protected boolean down = false;
    protected boolean downUp = false;
    protected boolean mouseGoUp = false;
    protected boolean mouseGoDown = false;

    // all you can choose and what you can choose
    protected Vector option;
    protected Vector value;
    protected int itemCount = 1;
    protected int itemTot = 1;
    protected Vector save_option; // for narrow //
    protected Vector save_value;
    public boolean narrowChoiceEnabled = false;
    
    // index of the current selected value
    protected int selected;
    // index of the current scroll bar value
    protected int focused;

    // image in memory to store a copy of the button
    protected Image imgSmall;
    // image in memory to store a copy of the button when drop down
    protected Image imgBig;
    // graphic contexts of the 2 images
    protected Graphics gs;
    protected Graphics gb;

    // main colours used
    protected Color white;
    protected Color lightGray;
    protected Color gray;
    protected Color darkGray;
    protected Color black;
    protected Color blue;

    // more shape dependende data
    // value changeable
    protected int arrowW;
    protected int setArrowW = -1;
    // principal height usefull
    protected int basicH;
    protected int basicH2;
    protected int deltaHNop;
    protected int ySmall;
    protected int yBigReverse;
    
    protected int maxCount = 8;
    // if choice need exactly what's needed
    protected boolean autoSize = false;
    protected boolean increaseSize = false;
    protected boolean oneLiner = false;

    // autoResizable
    protected boolean fixedHeight = false;
    // set taking the main focus or not
    protected boolean treatMainFocus = false;

    protected boolean reverse = false;
    protected boolean hasMove = false;
    // direction param
    protected String direction = "";
    
    //used to have a copy of a page for the PP2 & dialog
    boolean noNegativeDrawing = false;
    
    MediaGroup group;
    protected String myInfo;
    boolean blackout = true;
    boolean sleepBlackout = true;
    boolean resetBlackout = true;
    // scroll bar info
    String question;
    NewScrollbar vScroll;
    static int scrollNb;
    int scrollValue;

    // hide choice
    protected boolean hideNoFocus = false;
    protected boolean hideBold = false;
    protected boolean hideOverlined = false;
    protected boolean hideNoChoice = false;
    protected Color overlineColor = new Color(255,250,205);

    //autoStrike like a link.
    protected boolean autoStrike = false;
    protected int oldStrike = -1;
    protected String oldStrikeValue = "";

    // Drag & Drop
    protected boolean useDragNDrop = false;
    protected String DnDType = "choice";
    protected String notDnDEntry;

    protected int dndSelected = -1;
    protected boolean showDnD = false;
    protected boolean lostCursorInDnD = false;

    // scroll change
    protected boolean useExtraScroll = false;
    protected boolean popupInPP2 = false;
    protected boolean isRevercePulldow = false;

    // dialog info if needed
    public PanelPage2AsDialog frame;
    public boolean setBoldOnInsert;

    // info in case of usePopupInfo==true
    public PanelPage2 PP2Parent;
    public boolean usePopupInfo = false;
    public boolean msgSend = false;
    public String timer_popup = "1000";
    public int info_x;
    public int info_y;
    public int info_w;
    public int info_h;
    public int d_info_w = 350;
    public int d_info_h = 75;
    public int delta_x_popup = 35;
    public int delta_y_popup;
    public MediaPopup mediaInfo;
    public boolean popupOnTheLeft = false;

    protected String unstrikeEntryTxt;
    protected String strikeEntryTxt;

    public boolean validateOnTab = false;
    protected boolean multiUndo = false;
    protected int multiUndoMaxStep = 40;
    protected Vector undoValV = new Vector();  // Store all undo val
    protected String multiUndoName = "undoObjectManager";
    protected String multiUndoPage = "net";
    protected boolean noSaveMultiUndoNow = false;

    protected String lastSetAnswerValue = "";
    boolean ANTIALIASING = true;
    boolean isJavaAntiAliasing = false;
    int saveX;
    int saveY;
    int undoVal;
    boolean valueModified = false;
    protected boolean needsClearMessage = false;


    // parameter specified at the launch of applet
    public void initData(Hashtable paramInit, PanelApplet obj) {
	myApplet = obj;
        if(myApplet instanceof TabEd) {
            noNegativeDrawing = true;
        }
	myCache = getParameter("cache");
	addRepaintListener( this);
	myMagic= getParameter("magic");
	myPage = getParameter("page");
	form = getParameter("form");
	Pack.setObject( myPage, myMagic, myName, myCache, this);
	Pack.subscribe( myPage, myMagic, myName, "submitURL"+form);
	Pack.subscribe( myPage, myMagic, myName, "resetZ"+form);
	Pack.subscribe( myPage, myMagic, myName, "dispose");

	String sHeight = (String) paramInit.get( "height");
        if (sHeight != null)
            myHeight = Integer.parseInt(sHeight);
        else
            myHeight = 20;

	String sWidth = (String) paramInit.get( "width");
        if (sWidth !=null)
            myWidth = Integer.parseInt( sWidth);
	else
	    autoSize = true;

	String sAscent = (String) paramInit.get( "ascent");
	if (sAscent != null) {
	    myAscent = Integer.parseInt( sAscent);
	}

        if (myAscent > 0 && paramInit.get( "descent") != null) {
	    String sDescent = (String) paramInit.get( "descent");
	    myDescent = Integer.parseInt( sDescent);
	} else if (myAscent > 0) {
	    // With an ascent but no descent the two must add up to the height, e.g. height 20 and
	    // ascent 15 give a descent of 5.
	    myDescent = myHeight - myAscent;
	} else {
	    // An ascent of zero or less splits the height in two halves; an odd height loses one
	    // pixel, e.g. 21 gives 10 and 10.
	    myAscent = myHeight/2;
	    myDescent = myHeight/2;
	}
	
	createVectParam();

	autoSize = Parameters.getParameter( this, "autoSize", autoSize);
	action = Parameters.getParameter( this, "action", action);
	actionValue = Parameters.getParameter( this, "actionValue", actionValue);
	fontFace = Parameters.getParameter( this, "fontFace", fontFace);
	fontSize = Parameters.getParameter( this, "fontSize", fontSize);
	getFullText = Parameters.getParameter( this, "getFullText", getFullText);

	direction = Parameters.getParameter(this, "direction",
					    direction);

	// recall is either a plain selected value or {option}{value}{selected}{direction}
	String recall = getParameter("recall");
	if( recall != null && !( recall.equals(""))) {
		// The recall text is cut by position: each later brace pair is searched from the end of
		// the previous one, so the parts must come in the order option, value, selected,
		// direction.
		int debut = recall.indexOf('{');
		int fin = recall.indexOf('}');
		if( debut == -1) {
			// Old implementation ({} do not exist)
			setParameter( "selected", recall);
		} else {
			// OPTION
			setParameter( "option",
				      recall.substring(debut+1, fin));

			// VALUE
			debut = recall.indexOf('{', fin);
			// If fewer than three brace pairs are present, indexOf returns -1 and substring
			// throws, so the value and selected parts are required once any brace is present.
			fin = recall.indexOf('}', debut);

			setParameter( "value",
				      recall.substring(debut+1, fin));

			// SELECTED
			debut = recall.indexOf('{', fin);
			fin = recall.indexOf('}', debut);

			setParameter( "selected",
				      recall.substring(debut+1, fin));

			// DIRECTION
			debut = recall.indexOf('{', fin);
			fin = recall.indexOf('}', debut);

			// Only the direction part may be absent; then the direction parameter keeps its value.
			if( debut != -1 && fin != -1) {
				direction = recall.substring(debut+1,fin);
			}

		}
	}
		    
	// is it still disabled after recall ?
	disabled = Parameters.getParameter( this, "state", "").equals("disabled");
	increaseSize = Parameters.getParameter( this, "expandNeeds", increaseSize);

	String groupName = Parameters.getParameter( this, "group", "");
	sleepBlackout =  Parameters.getParameter( this, "sleepHide",true);
	resetBlackout = Parameters.getParameter( this, "resetHide",true);
	if (!groupName.equals("")) {
	    group = MediaGroupFactory.getMediaGroup( groupName, myPage, myMagic, myCache, 
						     myApplet.myName);
	    group.addElement( this);
	    myInfo = Parameters.getParameter( this, "info", "");
	    if( myInfo.equals("hide")) {
		blackout = true;
		if (sleepBlackout)
		    sleep();
	    } else {
		blackout =false;
	    }
	} else {
	    blackout = false;
	}

	//hide choice
	centerText = Parameters.getParameter( this, "centerText", false);
	hideNoFocus = Parameters.getParameter( this, "hidenofocus", false);
	hideBold = Parameters.getParameter( this, "hidebold", false);
	hideOverlined = Parameters.getParameter( this, "hideoverlined", false);
	hideNoChoice = Parameters.getParameter( this, "hidenochoice", false);
	overlineColor = Parameters.getParameter( this, "overlinecolor", overlineColor);

	fixedHeight =  Parameters.getParameter( this, "fixedHeight",false);
	treatMainFocus =  Parameters.getParameter( this, "treatMainFocus",false);

	// drag & drop
	useDragNDrop = Parameters.getParameter( this, "useDragNDrop", useDragNDrop);
	notDnDEntry = Parameters.getParameter( this, "notDnDEntry", notDnDEntry);

	String useD = Parameters.getParameter( this, "dnd", "");
	if (useD.length() > 0) {
	    if (useD.toLowerCase().equals("false")) {
		useDragNDrop = false;
	    } else if (useD.toLowerCase().equals("true")) {
		useDragNDrop = true;
	    } else {
		useDragNDrop = true;
		DnDType = useD;
	    }
	}
	DnDType = Parameters.getParameter( this, "DnDType", DnDType);

	// The default maximum of visible rows here is 6, overriding the field default of 8; a value of
	// 0 means no limit in the layout code.
	maxCount = Parameters.getParameter( this, "maxcount", 6);
	autoStrike = Parameters.getParameter( this, "autoStrike", false);
	useExtraScroll =  Parameters.getParameter( this, "useExtraScroll", useExtraScroll);
	popupInPP2 =  Parameters.getParameter( this, "popupInPP2", popupInPP2);
        setBoldOnInsert = Parameters.getParameter( this, "setBoldOnInsert", false);
        setArrowW = Parameters.getParameter( this, "setArrowW", setArrowW);
	usePopupInfo =  Parameters.getParameter( this, "usePopupInfo", usePopupInfo);
	timer_popup = Parameters.getParameter( this, "timer_popup", timer_popup);
	d_info_w = Parameters.getParameter( this, "info_w", d_info_w);
	d_info_h = Parameters.getParameter( this, "info_h", d_info_h);
	delta_x_popup = Parameters.getParameter( this, "popupDX", delta_x_popup);
	delta_y_popup = Parameters.getParameter( this, "popupDY", delta_y_popup);

	validateOnTab =  Parameters.getParameter( this, "validateOnTab", validateOnTab);
	popupOnTheLeft =  Parameters.getParameter( this, "popupOnTheLeft", popupOnTheLeft);

	if ( getParameter("multiUndo") != null)
	    multiUndo = ((getParameter("multiUndo").equals("true")) && !Pack.removeFix("feature0057")) ;
	if ( getParameter("multiUndoMaxStep") != null)
        	multiUndoMaxStep = (Double.valueOf(getParameter("multiUndoMaxStep"))).intValue() ;
	if ( getParameter("multiUndoName") != null)
            multiUndoName = getParameter("multiUndoName") ;
	if ( getParameter("multiUndoPage") != null)
            multiUndoPage = getParameter("multiUndoPage") ;

	ANTIALIASING = Parameters.getParameter( this, "antialiasing", ANTIALIASING) || getParameter("antialiasing") != null && getParameter("antialiasing").equals("true");
	if (!Pack.removeFix("feature0145") && ANTIALIASING)
	    isJavaAntiAliasing =  Parameters.getParameter( this, "antialiasingStyle", "").equals("java") || getParameter("antialiasingStyle") != null && getParameter("antialiasingStyle").equals("java");
	
	// creation for all font used is the same
	fontFace = "SansSerif";
	fnt = new Font( fontFace, Font.PLAIN, fontSize);

	unstrikeEntryTxt = Parameters.getParameter( this, "unstrikeEntry", "");
	strikeEntryTxt = Parameters.getParameter( this, "strikeEntry", "");

	// most frequent use color
	white = Color.white;

	// specification for the moment: when disabled show like it is writen
	if (disabled) {
	    lightGray = Color.white;
	    gray = new Color( 216,216,216);
	    darkGray = new Color( 184,184,184);
	    black = Color.lightGray;
	} else {
	    white = Color.white;
	    lightGray = new Color( 216,216,216);
	    gray = new Color( 184,184,184);
	    darkGray = Color.gray;
	    black = Color.black;
	}
	blue = Color.blue;

	// The parameter table built by createVectParam is emptied before _init, which reads the
	// selected, value and option entries through Parameters.getParameter.
	emptyVectParam();
	_init();
	// Calling lostCursor at the end resets focus, pulldown and the hidden-text state so the first
	// paint starts closed.
	lostCursor();
	
    }


    /**
     * Public method from MediaObjectInterface
     */
    public int getHeight() {
	// With a fixed height the reported size is always the closed button, whatever the open list
	// needs.
	if (fixedHeight) {
	    return basicH + 1;
	} else {
	    return myHeight;
	}
    }

    /**
     * Public method from MediaObjectInterface
     */
    public int getWidth() {
	// While the list is open the width is the widest option (myBigWidth); when closed a width set
	// by resize wins over the computed one.
	if (pulldown && !oneLiner) {
	    if (myBigWidth == 0) {
		return myWidth;
	    } else {
		return myBigWidth;
	    }
	} else {
	    if (myCellWidth > 0)
		return myCellWidth;
	    else
		return myWidth;
	}
    }


    /**
     * Public method from MediaObjectInterface
     */
    public int getAscent() {
	if (fixedHeight) {
	    return fntM.getAscent() + 3;
	} else {
	    return myAscent;
	}
    }

    /**
     * Public method from MediaObjectInterface
     */
    public int getDescent() {
	if (fixedHeight) {
	    // The descent is whatever remains of the button height under the ascent, matching
	    // getHeight and getAscent for fixed height.
	    return basicH + 1 - (fntM.getAscent() + 3);
	} else {
	    return myDescent;
	}
    }

    // the size used in the initial lauchn of the applet ==> JDK stuff
    public Dimension size() {
	return new Dimension( myWidth, myHeight);
    }



    // builds the option and value lists and the selected entry
    private synchronized void _init() {
	// in case of re-init we don't recalcul all components unless asked for
	if( reinit == false || reinitArg != null || insertNewArg != null) {

	    // just some utilities
	    value = new Vector();
	    option = new Vector();
	    StreamTokenizer valueReader;
	    StreamTokenizer optionReader;
	    if( reinit == false) {
		defaultSelected = Parameters.getParameter( this, "selected", "");
		valueReader = new StreamTokenizer( new StringBufferInputStream( 
						       Parameters.getParameter( this, "value", "")));
		optionReader = new StreamTokenizer( new StringBufferInputStream(
							Parameters.getParameter( this, "option", "")));
	    } else {
		// reinitArg holds three strings: the selected value (or "use_old_value"), the value list
		// and the option list.
		String s = (String) reinitArg.elementAt(0);
		if (s.equals("use_old_value")) {
		    // "use_old_value" keeps the current choice: the question text when nothing is chosen,
		    // otherwise the type part of the chosen value.
		    defaultSelected = selected == -1 ? question: getType();
		} else {
		    // if we are going to ask for the resetValue the new one must be
		    defaultSelected = s;
		}
		valueReader = new StreamTokenizer( new StringBufferInputStream(
							(String) reinitArg.elementAt(1)));
		optionReader = new StreamTokenizer( new StringBufferInputStream(
							(String) reinitArg.elementAt(2)));
	    }

	    // parse of the value available
	    try  {
		// Values and options are paired by position: each value token pulls the next option token,
		// and a missing option gets an empty string so both lists keep the same size.
		while(valueReader.nextToken() != StreamTokenizer.TT_EOF ){
		    if( valueReader.ttype == StreamTokenizer.TT_WORD || valueReader.ttype == StreamTokenizer.TT_NUMBER || valueReader.ttype == '\''|| valueReader.ttype == '"') {
                        // Numbers come back from StreamTokenizer as doubles, so a value 3 becomes
                        // "3.0" and must be matched that way.
                        if( valueReader.ttype == StreamTokenizer.TT_NUMBER)
                            value.addElement( Double.toString( valueReader.nval));
                        else
                            value.addElement( valueReader.sval); // consenquence of having the pertential bracket inside the string -> there is aslo the possibility of sublink inside
                        
                        while(optionReader.nextToken() != StreamTokenizer.TT_EOF) {
                            if( optionReader.ttype == StreamTokenizer.TT_WORD || optionReader.ttype == StreamTokenizer.TT_NUMBER || optionReader.ttype == '\''|| optionReader.ttype == '"')
                            break;
                        }
			if( optionReader.ttype == StreamTokenizer.TT_EOF)
			    option.addElement("");
			else {
                            if( optionReader.ttype == StreamTokenizer.TT_NUMBER)
                                option.addElement( Double.toString( optionReader.nval));
                            else {
                                String tmpOption = replaceSymbol(optionReader.sval);
				option.addElement( tmpOption);
                            } 
 			}
		    }
		}
	    } catch (IOException e) {
		exception( "inputSelect: cannot read input stream", e);
	    }

	    // case where we want to add a word
	    if( insertNewArg != null) {
		// insertNewArg holds the new value then its option text; the new entry is appended last
		// and becomes the selection.
		String newVal = (String) insertNewArg.elementAt(0);
		String newOpt = (String) insertNewArg.elementAt(1);

		// for the moment only value -- having a recall would be nice ?
		value.addElement( newVal);

		// option shortning if needed
		int defaultResize = Parameters.getParameter( this, "maxLength", 30);
		int maxResize = Parameters.getParameter( this, "maxMaxLength", 50);
		
		if( newOpt.length() <= defaultResize) {
		    option.addElement( newOpt);
		} else {
		    // Long option texts are cut at the first comma after maxLength but never beyond
		    // maxMaxLength. Example with 30 and 50: a comma at index 42 cuts at 42 and adds "...";
		    // no comma keeps the whole text up to 50 characters.
		    String tempOption = newOpt.substring( defaultResize);
		    int index = tempOption.indexOf(',');
		    int endIndex;
		    if( index == -1) {
			// OK we will take all the option
			endIndex = newOpt.length();
		    } else {
			endIndex = index + defaultResize;
		    }

		    // max resize
		    if( endIndex > maxResize)
			endIndex = maxResize;

		    // OK so we should have temporary what we want;
		    option.addElement( new String( newOpt.substring( 0, endIndex)
						   + (endIndex == newOpt.length() ? "":"...")));
		}
		selected = value.size() - 1;
		// dont_init_selected keeps the inserted entry selected instead of recomputing it from
		// defaultSelected below.
		dont_init_selected = true;
		insertNewArg = null;
	    }
	}

	
	// value of the current selected object
	if( dont_init_selected == false) {
	    // This assignment leaves the flag unchanged; once set by an insert or setAnswer it stays
	    // set, and later reinits keep the current selection.
	    dont_init_selected = false;
	    // An empty default means no choice: selected is -1 and the prompt text is shown as the
	    // question.
	    if( defaultSelected.equals("")) {
		selected = -1;
		defaultSelected = Text.getText().tButton( "chooseOne");
	    } else  {
		selected = value.indexOf( defaultSelected);
		// Values ending in "_" mark a separator after the entry, so a default without the
		// underscore still finds it.
		if( selected == -1)
		    selected = value.indexOf( defaultSelected+"_");
	    }
	    defaultSelectedInt = selected;
	    if( selected == -1)
		question = defaultSelected;
	}

	// The undo value, the keyboard focus and the row counts all restart from the new selection and
	// list size.
	undoVal =  selected;
	// start value of the text
	focused = selected;
	itemTot = option.size();
	itemCount = itemTot;   
	// The clones keep the full lists for narrowing, so later changes to option and value do not
	// touch them.
	save_option = (Vector) option.clone(); // I need to clone because I need to create a new vector 
	save_value = (Vector) value.clone();
	if( hideNoFocus)
	    shownAsText =  true;
	}

    public void initFonts(Graphics  g) {
	if (g == null) {
	    // SINON LE myWidth VA ETRE FAUX !
	    return;
	}
	
        // some information used all the time (ou presque)
	g.setFont( fnt);
	fntM = g.getFontMetrics();
	// One row is the font height plus 4 pixels; the arrow box is square with the same size unless
	// setArrowW overrides it.
	basicH = fntM.getHeight() + 4;
	arrowW = basicH;
        if (setArrowW != -1) {
            arrowW = setArrowW;
        }
	basicH2 = basicH / 2;

	// size decsion
	if( autoSize)
	    myWidth = 0;

	// The width must fit the widest option plus a 4 pixel margin, the arrow and 1 pixel of border;
	// with autoSize it starts from 0, otherwise it only grows from the given width.
	for( int i=0; i<itemTot; i++) {

	    // width
	    myWidth = Math.max( myWidth, 
				4 +
				MediaTools.formatedStringWidth( (String)option.elementAt(i), g) +
				arrowW + 1 );

            myBigWidth = myWidth;
            // Any value ending in "_" turns on 2 extra pixels per row for the separator line; once
            // set it is never reset here.
            if( i < value.size() && ((String) value.elementAt(i)).endsWith("_"))
		deltaHNop = 2;
	    else
		deltaHNop = deltaHNop;
	}
    }

    // resizable method washer
    public void validate(Graphics g) {
	if( initDone == false || reinit) {
	    initFonts(g);
	    initDone = true;
	    reinit = false;
	}
	// Closed, the height is one row plus a border pixel; open, each visible row adds basicH plus
	// the separator gap, plus 2 for the frame.
	myHeight =basicH + 1;
	// add the needed extra is we are pull down
	if( pulldown  && !oneLiner)
	    myHeight += (basicH + deltaHNop) * itemCount + 2;

	// copy field when not in reverse mode
	if( reverse == false) {
	    myAscent = fntM.getAscent() + 3;
	    myDescent = myHeight - myAscent;
	}  else {
	    myDescent = basicH + 1 - (fntM.getAscent() + 3);
	    myAscent = myHeight - myDescent;
	}

	if( scrollBar && vScroll == null)
	    initScrollbar();
    }

    // paint on demande
    public void paint( Graphics  g, boolean focus, boolean borderFocus) {
        // With applet => ca ne marche pas bien s'il n'y a pas de focus 
        //                sur la fenetre! (but if it's clear better go with this)
	if( reverse) 
	    drawAt( g, 0, myHeight - basicH - 1, myApplet, focus, borderFocus);
	else
	    drawAt( g, 0, 0, myApplet, focus, borderFocus);
    }

    // a specific draw at specific place => this imply that we have to calculate when we go reverse
    // warning obj will always be the one who call that method
    public void drawAt( Graphics g, int x, int y, Component obj,
	boolean focus, boolean borderFocus) {
	drawAt( g, x, y, true);
    }


    // default value paint
    public void draw( Graphics g, boolean visible) {
	drawAt( g, 0, 0, visible);
    }

    // internal draw
    public void drawAt( Graphics g, int x, int y, boolean visible) {
	// perform a last first paint because if auto sized
	// myapplet.myname and size will give no information
	if( initDone == false || reinit) {
	    _init();
	    initFonts(g);
	    initDone = true;
	    reinit = false;
	}

	initGraphic(g);
	// When the list opens upward the widget's y is moved up by the list height so the button stays
	// in place on screen.
	if (reverse && pulldown) {
		isRevercePulldow = true;
		myApplet.setY(myName, yBigReverse);
		// In a TabEd the draw position is shifted up locally instead, because the editor does not
		// draw at negative coordinates.
		if ( noNegativeDrawing ) {
			// TABED 
			y -= ((basicH + deltaHNop) * itemCount) + 2;
		} else {
			y = yBigReverse;
		}
		
	} else if (reverse && !pulldown && isRevercePulldow) {
		isRevercePulldow = false;
		myApplet.setY(myName, ySmall);
		
		if ( ! noNegativeDrawing )
			y = ySmall;
	}

	myPaint();
	// if not visible we do all the work for nothing
	if( blackout == false || sleepBlackout) {
	    // copy a part of the small image or the small one
            // but it we are on oneLine juste show one line
            if( pulldown && !oneLiner) {
		g.drawImage( imgBig, x, y, null);
	    }
	    else {
		g.drawImage( imgSmall, x, y,null);
	    }	    
        }
	// we do not need to repaint unless modified
	modified = false;
    }

    // initilaisation for the graphic
    public void initGraphic(Graphics g) {

        if (isJavaAntiAliasing)
            antiAliasingGraphics(g);

	// find out if means the graphic are made for this magic => we want to avoid draw
	// a fake button that say : hello I'm not ready yet
	int posY = myApplet.getY( myName);
	// Inside a popup in a PanelPage2 the space is measured against that page, not the local
	// applet.
	if (popupInPP2)
	    posY = getLocationInPP2().y;

	// Layout decisions run only once after firstPaint is set; later calls only refresh the saved
	// positions for upward or fixed-height lists.
	if( firstPaint == false) {
	    // we are in reverse so the ySmall and other are very sad and need to be update 
	    if (fixedHeight || (reverse && !pulldown && !isRevercePulldow)) {
		ySmall = posY;
		yBigReverse =  posY - ((basicH + deltaHNop) * itemCount) - 2;
	    }
	    return;
	}


        if (narrowChoiceEnabled)
            if (pulldown && reverse)
                posY = posY + (myHeight - basicH - 1);
	
	// Direction, scrolling and one-line mode are decided afresh each time the layout is rebuilt.
	oneLiner = false;
	scrollBar = false;
	reverse = false;

	// we have to make sure that there is a place to show down the window unless the scroll bar need to display something
	int hApplet = myApplet.size().height;
	if (popupInPP2)
	    hApplet = getSizePP2().height;
	int oldCount =  itemTot;

	// we assume the direction put down
	itemTot  = (maxCount != 0) ? (Math.min( itemTot, maxCount)) : itemTot;

	// a picture will help...
	if( (posY + basicH + 1 + ((basicH + deltaHNop) * itemTot) + 2) > hApplet) {
	    if( (posY - ((basicH + deltaHNop) * itemTot) - 2) < 0) {
		// oups problem what should we do
		// option 1 choose with the most available place and the continuous scroll bar
		if( hApplet - posY - (basicH + 1)  >= posY) {
		    // go down choose
		    if( ( hApplet - posY) <= 3*(basicH + deltaHNop)) {
			oneLiner = true;
		    } else {
			scrollBar = true;
			itemCount =  (hApplet -3 - posY - (basicH + deltaHNop))/(basicH + deltaHNop);
		    }
		} else {
		    // find some place up
		    if( posY <= 3*(basicH + deltaHNop)) {
			oneLiner = true;
		    } else {
			reverse = true;
			scrollBar = true;
			itemCount = (posY - 2) / (basicH + deltaHNop);
		    }
		}
	    } else {
		// nice we can go up without dramas no choice is need to select the maximum available
		reverse  = true;
	    }
	}
	itemTot = oldCount;

	 // Reduce item count with max count									           
	if (itemTot >  maxCount && maxCount != 0 && itemCount > maxCount  ) {
 		itemCount = maxCount;
	}

	if (itemCount < itemTot)
	    scrollBar = true;
	    
	// if direction recall is specified we modify the init behaviour
	if( direction !=null) {
	    if( direction.equals("oneline")) {
		oneLiner = true;
		reverse = false;
	    } else if( direction.equals("up")) {
		oneLiner = false;
		reverse = true;
	    } else if( direction.equals("down")) {
		oneLiner = false;
		reverse = false;
	    } 
	}

	// normaly everything will be set -- Of course we create the image and the graphics context(s)
	ySmall = myApplet.getY( myName);
	yBigReverse =  myApplet.getY( myName) - ((basicH + deltaHNop) * itemCount) - 2;
	imgSmall =  myApplet.createImage( myWidth, basicH + 1);
	imgBig =  myApplet.createImage( myWidth, basicH + 1 + ((basicH + deltaHNop) * itemCount) + 2);

	// createImage returns null while the applet is not displayed; firstPaint stays true so the
	// layout is retried on the next paint.
	if( imgSmall == null || imgBig == null) 
	    return;

	// init graphic context ---> surtout l'applet juste change de focus
	gs = imgSmall.getGraphics();

	if (isJavaAntiAliasing)
            antiAliasingGraphics(gs);
	gs.setFont( fnt);
	gb = imgBig.getGraphics();
	if (isJavaAntiAliasing)
            antiAliasingGraphics(gb);
	gb.setFont( fnt);

	// is needed because it make some init - like the delta navigation
	if( scrollBar && vScroll == null) {
	    initScrollbar();
	}
	// now we are sure that the widget can be painted every were in peace
	firstPaint = false;
    }

    // 'private' big paint => we might go crazy here
    public void myPaint() {
	if (initDone ==false) {
	     return;
	}

	// resizable choice setting
	int cWidth = myWidth;
	// With expandNeeds, a narrower cell set by resize is used for the closed button while the open
	// list keeps the full width.
	if( increaseSize && myCellWidth < myWidth) {
	    cWidth = myCellWidth;
	}
	String nameDestination = myApplet.myName;
	String fromName = myName;

	Object param = "on";
	Graphics ImgG;

	// first pull down: the widget is put in front; back to small: it is released
	if( !pulldown || oneLiner) {
	    // check if user have sent a message before removing the MediaChoice
	    if (firstPull == false) {
	    	// In a popup inside a TabEd the message goes to the outer applet, with the TabEd as
	    	// sender.
	    	if (popupInPP2 && myApplet instanceof MediaTabed) {
	    		nameDestination =  ((MediaTabed) myApplet).myApplet.myName;
	    		fromName = myApplet.myName;
	    	}

	    	Pack.sendMessageNow( myPage, myMagic, fromName, myPage, myMagic, nameDestination, "putFront", "off");
	    	firstPull = true;
	    }
	    ImgG = gs;
	} else {
		if (firstPull == true) {
			if (popupInPP2 && myApplet instanceof MediaTabed) {
                // The outer page gets name, size and position so it can draw this choice as a
                // popup over itself.
                Point p = getLocationInPP2();
				nameDestination =  ((MediaTabed) myApplet).myApplet.myName;
				fromName = myApplet.myName;
				Hashtable ht = new Hashtable();
				ht.put("name", myName);
				ht.put("mediaPopup", this);
				ht.put("w", new Integer(getWidth()));
				ht.put("h", new Integer(getHeight()));
				ht.put("xx", new Integer(p.x));
				ht.put("yy", new Integer(p.y));
				
				param = ht;
		    }

			Pack.sendMessage( myPage, myMagic, fromName, myPage, myMagic, nameDestination, "putFront", param);
			firstPull = false;
		}
	    ImgG = gb;
	}

	// one liner auto scroll ==> set the value of the displayed value
	if( scrollBar) {
	    // While closed the scrollbar follows the selection so the one-line view shows it.
	    if( pulldown == false)
		vScroll.setValue( selected);
	    scrollValue = vScroll.getValue();
	} else  scrollValue = 0;

	// using a third_ image module offset for drawn
	int mod3 =0, smod2 =0;

	// in small we only show the current value at same time in pull down we want to show the option as well
	// in one line
	if( pulldown && !oneLiner && reverse) {
	   mod3 = myHeight -basicH - 1;
	} else {
	    mod3 = 0;
	    smod2 = basicH + 1;
	}

	// drawing of graphic
	// background
	ImgG.setColor( white);
	ImgG.fillRect( 0, 0, myWidth, myHeight);
	ImgG.setFont( fnt);

	// During a drag the closed button shows the dropped entry between stars; -3 marks a text that
	// matches no entry and is drawn in red.
	if( showDnD && dndSelected != -1) {
	    String toBeShow;
	    if( dndSelected == -3) {
		toBeShow = "*"+notDnDEntry+"*";
	    } else {
		toBeShow = "*"+(String) option.elementAt( dndSelected)+"*";
	    }

	    draw3DRect( ImgG, 0, 0, cWidth, myHeight, true);
	    // current selected in small
	    drawArrow( ImgG, cWidth, 0);

	    ImgG.setColor( black);
	    if( dndSelected == -3) {
		ImgG.setColor( Color.red);
	    }
	    MediaTools.drawFormatedString( toBeShow, ImgG,
					   4, fntM.getAscent() + 3, cWidth - arrowW - 3-6);

	    return;
	}

	// As text, only the chosen option is drawn; with no choice, the normal button is drawn over it
	// unless hidenochoice is set.
	if( shownAsText) {
	    String toBeShow;

	    if( hideOverlined && hideNoFocus) {
		ImgG.setColor( overlineColor);
		ImgG.fillRect( 0, 0, cWidth, basicH + 1);
		ImgG.setColor( black);
	    } else {
		ImgG.setColor( white);
		ImgG.fillRect( 0, 0, cWidth, basicH + 1);
		ImgG.setColor( black);
	    }

	    if( selected == -1) {
		toBeShow = question;
	    } else {
		toBeShow = (String)option.elementAt( selected);
	    }

	    if( hideBold)
		toBeShow = "*"+toBeShow+"*";

	    // centering
	    int sx = 4;

	    if( centerText) {
		sx = (cWidth - MediaTools.formatedStringWidth( toBeShow, ImgG, cWidth - 8))/2;
	    }
	    ImgG.setColor( black);
	    MediaTools.drawFormatedString( toBeShow, ImgG,
					   sx, fntM.getAscent() + 3, cWidth - 8);

	    if( selected != -1 || hideNoChoice) {
		return;
	    }
	}


	int sSelectX;
	if( selected == -1) {
	    if( cWidth != myWidth)
		sSelectX = MediaTools.formatedStringWidth( question, ImgG, cWidth - arrowW - 3-6) + 2;
	    else
		sSelectX = MediaTools.formatedStringWidth( question, ImgG)+ 2;
	} else {
	    if( cWidth != myWidth)
		sSelectX = MediaTools.formatedStringWidth( (String)option.elementAt( selected),
							ImgG, cWidth - arrowW - 3-6) + 2;
	    else
		sSelectX = MediaTools.formatedStringWidth( (String)option.elementAt( selected),
							ImgG) + 2;

	}

	if( pulldown && !oneLiner) {
	    // With the extra scroll arrows one row is given up and rows move down half a row to leave
	    // room for the top arrow.
	    for( int i=0; i<itemCount-(scrollBar && useExtraScroll?1:0); i++) {
		ImgG.setColor( black);

		// selection
		if( i + scrollValue == focused) {
		    ImgG.setColor( blue);
		    ImgG.fillRect( 1, smod2+1 + (basicH+deltaHNop)*i + (scrollBar && useExtraScroll?basicH2:0), myWidth-2, basicH + 1);
		    ImgG.setColor( Color.white);
		}
		// word
		MediaTools.drawFormatedString( (String) option.elementAt( i + scrollValue
						), ImgG, 4, smod2+1+fntM.getAscent()+3 + (basicH+deltaHNop)*i + (scrollBar && useExtraScroll?basicH2:0));

		// The separator line is not drawn under the last visible row.
		if( i != itemCount-1 && ((String)value.elementAt(i+scrollValue)).endsWith("_")) {
		    ImgG.setColor( gray);
		    ImgG.drawLine( 1, smod2 + (basicH+deltaHNop)*(i+1) + (scrollBar && useExtraScroll ?basicH2:0),
				   myWidth-3, smod2+(basicH+deltaHNop)*(i+1) + (scrollBar && useExtraScroll?basicH2:0));
		}
	    }

	    // external border of the pull down menu
	    if (scrollBar)
		drawScrollbar(ImgG);
	    ImgG.setColor( black);
	    ImgG.drawRect( 0, smod2, myWidth-1, myHeight - basicH - 2);

	    if (scrollBar && useExtraScroll && vScroll.canGoUp())
		drawArrow( ImgG, 1, smod2+1, myWidth-arrowW, basicH2, black, white, true, mouseGoUp);
	    if (scrollBar && useExtraScroll && vScroll.canGoDown())
		drawArrow( ImgG, 1, (smod2+myHeight-basicH-1)-basicH2-1, myWidth-arrowW, basicH2, black, white, false, mouseGoDown);
	}

	// current selected in small
	ImgG.setColor( white);
	ImgG.fillRect( 0, mod3, cWidth, basicH + 1);

	// current selection
	ImgG.setColor( black);

	// current selectitem
	if( (pulldown || isFocus)) {
	    ImgG.setColor( blue);
	    ImgG.fillRect( 3, mod3+3, sSelectX, basicH - 4);
	   
	    ImgG.setColor( white);
	}
	if( selected == -1) {
	    if( cWidth != myWidth)
		MediaTools.drawFormatedString( question,
						ImgG, 4, mod3+fntM.getAscent() + 3, cWidth - arrowW - 3-6);
	    else
		MediaTools.drawFormatedString( question, ImgG, 4,
						mod3+fntM.getAscent() + 3);
	} else {
	    if( cWidth != myWidth)
		MediaTools.drawFormatedString( (String)option.elementAt( selected),
						ImgG, 4, mod3+fntM.getAscent() + 3, cWidth - arrowW - 3-6);
	    else
		MediaTools.drawFormatedString( (String)option.elementAt( selected),
						ImgG, 4, mod3+fntM.getAscent() + 3);

	}

	// surround
	draw3DRect( ImgG, 0, mod3, cWidth, basicH + 1, true);
	// current selected in small
	drawArrow( ImgG, cWidth, mod3);
    }

    // draw the beautiful 3D widget
    public void draw3DRect( Graphics g, int x, int y, int w, int h, boolean focus) {
	if( focus) {
	    // need to reprepare it
	    // need to do the inverse
	    g.setColor( gray);
	    g.drawLine( x+1,y+h-1, x+w-1,y+h-1);
	    g.drawLine( x+w-1,y+1, x+w-1, y+h-1);
	    g.setColor( white);
	    g.drawLine( x+1,y+h-2, x+w-2,y+h-2);
	    g.drawLine( x+w-2,y+1, x+w-2, y+h-2);
	    g.setColor( darkGray);
	    g.drawLine( x,y, x+w-1,y);
	    g.drawLine( x,y, x,y+h-1);
	    g.setColor( black);
	    g.drawLine( x+1,y+1, x+w-2,y+1);
	    g.drawLine( x+1,y+1, x+1, y+h-1);
	} else {
	    g.setColor( gray);
	    g.drawLine( x,y, x+w-1,y);
	    g.drawLine( x,y, x,y+h-1);
	    g.setColor( white);
	    g.drawLine( x+1,y+1, x+w-2,y+1);
	    g.drawLine( x+1,y+1, x+1, y+h-1);
	    g.setColor( darkGray);
	    g.drawLine( x+1,y+h-1, x+w-1,y+h-1);
	    g.drawLine( x+w-1,y+1, x+w-1, y+h-1);
	    g.setColor( black);
	    g.drawLine( x+1,y+h-2, x+w-2,y+h-2);
	    g.drawLine( x+w-2,y+1, x+w-2, y+h-2);
	}
    }

    // small arrow used as widget
    public void drawArrow( Graphics g, int ow, int oh) {
	// the value used for implemntation => pretty awful
	// to be customizable => add offset for offset area of the drawing

	// when separed in two che coleur could be different
	if( oneLiner) {
	    // In one-line mode the up arrow dims on the first entry and the down arrow on the last.
	    Color c = (selected == 0 ? darkGray:black);
	    drawArrow( g, ow-arrowW+1, oh+2, arrowW-2,
		       (basicH-1)/2, c, gray, true ,downUp);
	    c = (selected == (itemTot - 1) ? darkGray:black);
	    drawArrow( g, ow-arrowW+1, oh+1+(basicH-1)/2, arrowW-2,
		       (basicH-1)/2, c, gray, false, down);
	    return;
	}

	drawArrow( g, ow-arrowW+1, oh+2, arrowW-2, basicH-2, black, gray, false, down);
    }

    // paint the small arrow on
    public void drawArrow( Graphics g, int x, int y, int w, int h, Color c, Color bgC, boolean up, boolean border) {
	g.setColor( bgC);
	g.fillRect( x, y, w, h);
	draw3DRect( g, x, y, w, h, border);
	if( border) {
	    x +=1;
	    y +=1;
	}
	g.setColor( c);
	// the top of ma little triangle arrow
	int delta = 1;

	if( up)
	    delta = -1;

	// the triangle delta is 1 pixel long each 2 vertical pixel
	for( int i=0; i<4; i++) {
	    // depending on taste may want to skip every second horizontal line use a stupid algo that divide by two
	    // the number of matrix you need
	    g.drawLine( x + w/2 - i,  y + h/2-1+(2-i)*delta,
			    x + w/2 + i,  y + h/2-1+(2-i)*delta);
	}
    }

    public void initScrollbar() {
	// The scrollbar name gets a counter shared by all choices so each has a distinct name.
	if( vScroll == null)
	    vScroll = new  NewScrollbar(this, 1, myPage, 
				    myMagic, myName+"_v_"+(scrollNb++), myCache);

	vScroll.show(true);

	// a position change never make the size change
	vScroll.resize( arrowW - 2, (basicH+deltaHNop)*itemCount);

	if( reverse) {
	    vScroll.setY( 1);
	    vScroll.setX( myWidth - arrowW + 1);
	} else {
	    vScroll.setY( basicH + 1);
	    vScroll.setX( myWidth - arrowW + 1);
	}	
	vScroll.addAdjustmentListener(this);
	updateScrollbar();
    }

    // small logic to avoid displaying 4 scroll bars
    protected void drawScrollbar ( Graphics g) {
	if( vScroll == null)
	    initScrollbar();

	// The scrollbar height follows the full list area, which can differ from the size set at
	// creation.
	vScroll.resize( arrowW - 2,  myHeight - basicH - 1);

	// paint
	if ( vScroll.isVisible())
	    vScroll.paint(g);
    }

    protected void updateScrollbar () {
	vScroll.setMinimum( 0);
	// The range is the full list and the page is the visible rows, one less when the extra arrows
	// take a row.
	vScroll.setMaximum( itemTot);
	vScroll.showAmount (itemCount - (useExtraScroll?1:0));
	vScroll.setValue(0);
	vScroll.setLineIncrement(1);
	vScroll.setPageIncrement( itemCount - (useExtraScroll?1:0));
    }
    
    // just a repaint brush please all the horse will be happy
    // in practice in all case the the only one sending the event is the scrolbar
    public void adjustmentValueChanged( AdjustmentEvent e) {
	repaint();
	notifyRepaintListener();
	if( myApplet instanceof RepaintListener) {
	    ((RepaintListener) myApplet).repaintMe(this);
	}
    }

    //mediaObjectInterface
    public void mouseClicked(  MouseEvent e) {
    }

    public void mousePressed(  MouseEvent e) {
	showDnD = false;
	dndSelected = -1;

	cancelInfo();

	if( blackout) {
	    return;
	}
	
	// A press while the extra arrows auto-scroll is ignored; moving or dragging the mouse stops
	// them.
	if( mouseGoUp || mouseGoDown) {
	    return;
	}

	// In hide mode the first click only turns the text back into a choice and opens it if
	// something is chosen.
	if( hideNoFocus && shownAsText) {
	    shownAsText = false;
	    if( (hideNoChoice == false) &&
		(selected != -1)) {
		pulldown = true;
		requestMainFocus();
	    }
	}

	if( disabled)
	    return;

	int eX = e.getX();
	int eY = e.getY();
	if( fixedHeight && reverse) {
	    // With a fixed height and an upward list, the event y is relative to the button, so it is
	    // shifted into list coordinates.
	    eY = myHeight - basicH + e.getY();
	}

	boolean insideFirstLine = false;
	// clik on top part (only)?
	if( reverse) {
	    insideFirstLine =  ( eY <= myHeight) && ( eY >= (myHeight-basicH));
	} else {
	    insideFirstLine = (eY <= basicH) && (eY >= 0);
	}

	// on + arrow
	if( eX >= myWidth - arrowW && eX <= myWidth && insideFirstLine ) {

	    if(  oneLiner) {
		// to large => decimal
		if( eY <= basicH/2) {
		    if( selected > 0) {
			selectOption( selected -1);
			downUp = true;
		    }
		} else if( selected < itemTot-1) {
		    selectOption( selected +1);
		    down = true;
		}
		// Holding the arrow repeats: the first step waits 400 ms, each "moveScroll" message then
		// uses 50 ms until release.
		setTimer("moveScroll", time);
		currentEvent = e;
	    } else {
		down = true;
		pulldown = pulldown ? false: true;
		if( pulldown) {
		    hasMove = false;
		    focused = selected;
		    // Setting firstPaint and clearing vScroll forces initGraphic to redo the layout for
		    // the current position.
		    firstPaint = true;
		    vScroll = null;
		    initGraphic(null);

		    if( selected != -1 && scrollBar && vScroll != null) {
			scrollValue = selected;
			// The scroll start is clamped so the last page stays full, e.g. 20 items, 8 visible,
			// selection 17 scrolls to 12.
			if( scrollValue + itemCount > itemTot)
			    scrollValue = itemTot - itemCount;
			vScroll.setValue( scrollValue);
		    }
		}

		if( pulldown) {
		    requestMainFocus();
		} else {
		    releaseMainFocus();
		}

	    }
	    notifyRepaintListener();
	    return;
	}

	if( pulldown) {
	    // scrollbar
	    if( scrollBar) {
		// Presses inside the scrollbar are handled there and stop here.
		if( vScroll.mousePressed( eX, eY)) {
		    return;
		}
	    }

	    if( insideFirstLine) {
		pulldown = false;
		releaseMainFocus();
		notifyRepaintListener();
		return;
	    }
	} else {
	    // DROP DOWN

	    if( (pulldown == false) &&
		(!oneLiner) &&
		insideFirstLine) {

		pulldown = true;
		// needed when pull down
		focused = selected;
		firstPaint = true;
		vScroll = null;
		initGraphic(null);

		if( selected != -1 && scrollBar && vScroll != null) {
		    // set the old selection if recall
		    scrollValue = selected;
		    if( scrollValue + itemCount > itemTot)
			scrollValue = itemTot - itemCount;
		    vScroll.setValue( scrollValue);
		}
		requestMainFocus();
		notifyRepaintListener();
	    }
	}
    }

    public void mouseReleased(  MouseEvent e) {
	if( blackout) {
	    return;
	}

	if( mouseGoUp || mouseGoDown) {
	    return;
	}

	if( disabled) return;

        int eX = e.getX();
        int eY =  e.getY();
	if( fixedHeight && reverse) {
	    int deltaH = 0;
	    if( reverse)
		deltaH = e.getY() +  myHeight - basicH;
	    eY =  deltaH;
	}

	boolean insideFirstLine;
        // clik on top part (only)?
	if( reverse) {
	    insideFirstLine =  ( eY <= myHeight) && ( eY >= (myHeight-basicH));
	} else {
	    insideFirstLine =  ( eY <= basicH) && ( eY >= 0);
	}

	// reset date on +
	if( down) {
	    down = false;
	    notifyRepaintListener();
	}
	if( downUp) {
	    downUp = false;
	    notifyRepaintListener();
	}

	// scrollbar
	if( pulldown && scrollBar) {
	    if( vScroll.mouseReleased()) {
		return;
	    }
	}

        if( pulldown) {
	    boolean insideAll;
	    if( reverse)
		insideAll = (eY >= 0) && ( eY <= (myHeight-basicH));
	    else
		insideAll = (eY >= basicH) && ( eY <= myHeight);

	    // Releasing over the list commits the focused row; releasing over the button leaves it
	    // open.
	    if( eX >= 0 && eX <= myWidth &&
		insideAll) {
		pulldown = false;
		selectOption( focused);
		releaseMainFocus();
	    }
	    // With a fixed height, releasing outside the widget closes the list without choosing.
	    if( fixedHeight) {
		if( (eX < 0) || ( eX >myWidth) ||
		    (eY <0) || ( eY > myHeight)) {
		    pulldown = false;
		    releaseMainFocus();
		}
	    }
	    notifyRepaintListener();
	}

	// if moveScroll repeat must be stpped
	if( oneLiner) {
	    stopTimer( "moveScroll");
	    time = FIRST_REPEAT_MOUSE;
	}

    }

    public void mouseEntered(  MouseEvent e) {
    }

    public void mouseExited(  MouseEvent e) {
    }

    public void mouseDragged(  MouseEvent e) {
	if( blackout) {
	    return;
	}

	if( mouseGoUp || mouseGoDown) {
	    mouseGoUp = false;
	    mouseGoDown =false;
	    notifyRepaintListener();
	}

	if( disabled) return;

        int eX = e.getX();
        int eY =  e.getY();
	if( fixedHeight && reverse) {
	    int deltaH = 0;
	    if( reverse)
		deltaH = e.getY() +  myHeight - basicH;
	    eY =  deltaH;
	}

	int myScrol = 0;
	if( scrollBar)
	    myScrol = arrowW;

	int oldF = focused;

	if( pulldown && scrollBar) {
	    if( vScroll.mouseDragged( eX, eY)) {
		notifyRepaintListener();
		return;
	    }
	}

	// up of scroll bars
	if( scrollBar &&
	    (eX >= 0) && (eX <= (myWidth - myScrol)) &&
	    ( (eY - (reverse ? 0:basicH)) <= basicH2) ) {
	    mouseGoUp = true;
	    notifyRepaintListener();
	    repaint();
	    setTimer("goUp", useExtraScroll ? FIRST_REPEAT_MOUSE:NEXT_REPEAT_MOUSE);
	    return;
	}
	// down of scroll bars
	if( scrollBar &&
	    (eX >= 0) && (eX <= (myWidth - myScrol)) &&
	    ( (eY - (reverse ? 0:basicH)) >= (myHeight - basicH - 1 - basicH2))) {
	    mouseGoDown = true;
	    notifyRepaintListener();
	    repaint();
	    setTimer("goDown", useExtraScroll ? FIRST_REPEAT_MOUSE:NEXT_REPEAT_MOUSE);
	    return;
	}

	boolean insideAll;
	// clik on top part (only)?
	if( reverse) {
	    insideAll =  ( eY >= 0) && ( eY <= (myHeight - basicH));
	} else {
	    insideAll =  ( eY <= myHeight) && ( eY >= basicH);
	}

        if( eX >= 0 && eX <=(myWidth - myScrol)
	    && insideAll) {
	    // change color

	    if( reverse) {
		// inversion x2 (yebahhhhh)
		focused = ((eY - (scrollBar && useExtraScroll?basicH2:0))/(basicH + deltaHNop)) + scrollValue;
	    } else {
		focused = (((eY - (scrollBar && useExtraScroll?basicH2:0)) - (basicH + deltaHNop))/(basicH + deltaHNop)) + scrollValue;
	    }

	    if( focused >= itemTot) {
		focused = itemTot-1;
	    }
	    if( focused != oldF)  {
		notifyRepaintListener();
	    }
	}
    }

    public void mouseMoved(  MouseEvent e) {

	if( blackout) {
	    return;
	}

	// ca demare tout le temps ce truc
	hasMove = true;
	if( mouseGoUp || mouseGoDown) {
	    mouseGoUp = false;
	    mouseGoDown =false;
	    notifyRepaintListener();
	}

	if( disabled) return;

	int myScrol = 0;
	if( scrollBar)
	    myScrol = arrowW;

        int eX = e.getX();
        int eY =  e.getY();
	if( fixedHeight && reverse) {
	    int deltaH = 0;
	    if( reverse)
		deltaH = e.getY() +  myHeight - basicH;
	    eY =  deltaH;
	}

	saveX = eX;
	saveY = eY;

	int oldF = focused;

	    // inside info window
	if( mediaInfo != null &&
	    eX >= info_x && eX <= (info_x+info_w+10) &&
	    eY >= info_y && eY <= (info_y+info_h+10)) {
	    return;
	}

	boolean insideAll;
	// clik on top part (only)?
	if( reverse) {
	    insideAll =  ( eY >= 0) && ( eY <= (myHeight - basicH));
	} else {
	    insideAll =  ( eY <= myHeight) && ( eY >= basicH);
	}

	// up of scroll bars
	if( scrollBar && useExtraScroll &&
	    (eX >= 0) && (eX <= (myWidth - myScrol)) &&
	    insideAll &&
	    ( (eY - (reverse ? 0:basicH)) <= basicH2) ) {
	    mouseGoUp = true;
	    notifyRepaintListener();
	    repaint();
	    setTimer("goUp", FIRST_REPEAT_MOUSE);
	    cancelInfo();
	    return;
	}

	// down of scroll bars
	if( scrollBar && useExtraScroll &&
	    (eX >= 0) && (eX <= (myWidth - myScrol)) &&
	    insideAll &&
	    ( (eY - (reverse ? 0:basicH)) >= (myHeight - basicH - 1 - basicH2))) {
	    mouseGoDown = true;
	    notifyRepaintListener();
	    repaint();
	    setTimer("goDown", FIRST_REPEAT_MOUSE);
	    cancelInfo();
	    return;
	}
	
        if( eX >= 0 && eX <=(myWidth - myScrol)
	    && insideAll) {
	    // change color

	    if( reverse) {
		focused = ((eY - (scrollBar && useExtraScroll?basicH2:0))/(basicH + deltaHNop)) + scrollValue;
	    } else {
		focused = (((eY - (scrollBar && useExtraScroll?basicH2:0)) - (basicH + deltaHNop))/(basicH + deltaHNop)) + scrollValue;
	    }

	    if( focused >= itemTot) {
		focused = itemTot-1;
	    }
	    if( focused != oldF)  {
		notifyRepaintListener();
		askForInfo();
	    }
	} else {
	    cancelInfo();
	}
    }

    public void mouseWheelMoved( MouseWheelEvent e) {
	    if( blackout) {
		return;
	    }
	    cancelInfo();
		if( pulldown) {
		    // Only single wheel steps upward are treated as up; any other rotation moves down.
		    if( e.getWheelRotation() == -1) {
			if( focused > 0) {
			    focused--;
			}
			if(  scrollBar && ((focused - scrollValue) < 0)) {
			    vScroll.setValue( focused);
			}
		    } else {
			if( focused < itemTot-1) {
			    focused++;
			}
			// The list scrolls only when the focus leaves the visible rows, so it follows one row
			// at a time.
			if( scrollBar &&  ((focused - scrollValue) > (itemCount - (useExtraScroll?2:1)))) {
			    vScroll.setValue( focused - itemCount + (useExtraScroll?2:1));
			}
		    }
		    e.consume();
	    }
    }

    public void keyTyped(  KeyEvent e) {
    }

    public void keyPressed(  KeyEvent e) {

	if( blackout) {
	    return;
	}

	cancelInfo();

	if( disabled) return;
        // if pulldown key pressed => should do a scroll
	if( pulldown) {
	    int oldFocus = focused;

	    switch( e.getKeyCode()) {
                // escape: back on to windows
	    case KeyEvent.VK_ESCAPE:
		pulldown = false;
		releaseMainFocus();
		break;
		// enter
	    case KeyEvent.VK_ENTER:
		pulldown = false;
		selectOption( focused);
		releaseMainFocus();
		break;
		// home
	    case KeyEvent.VK_HOME:
		focused = 0;
		if( scrollBar)
		    vScroll.setValue( 0);
		break;
		// end
	    case KeyEvent.VK_END:
		focused = itemTot -1;
		if( scrollBar)
		    vScroll.setValue( itemTot -1);
		break;
		// pgUp
	    case KeyEvent.VK_PAGE_UP:
		// Page up first jumps to the top visible row, then moves a whole page.
		if( (focused - scrollValue) > 1)
		    focused = scrollValue;
		else
		    focused = Math.max( 0, focused - itemCount + (useExtraScroll?2:1));
		if( scrollBar && ((focused - scrollValue) < 0)) {
		    vScroll.setValue( focused);
		}
		break;
		// pgDown
	    case KeyEvent.VK_PAGE_DOWN:
		if( (focused - scrollValue) < itemCount - 2 )
		    focused = itemCount + scrollValue - (useExtraScroll?2:1);
		else
		    focused = Math.min( itemTot-1, focused + itemCount - (useExtraScroll?2:1));
		if( scrollBar &&  ((focused - scrollValue) > (itemCount - (useExtraScroll?2:1)))) {
		    vScroll.setValue( focused - itemCount + (useExtraScroll?2:1));
		}
		break;
		// down arrow
	    case KeyEvent.VK_DOWN:
		if( focused < itemTot-1) {
		    focused++;
		}
		if( scrollBar &&  ((focused - scrollValue) > (itemCount - (useExtraScroll?2:1)))) {
		    vScroll.setValue( focused - itemCount + (useExtraScroll?2:1));
		}
		break;
                // up arrow
	    case KeyEvent.VK_UP:
		if( focused > 0) {
		    focused--;
		}
		if( scrollBar &&  ((focused - scrollValue) < 0)) {
		    vScroll.setValue( focused);
		}
		break;
	    default:
		char temp = e.getKeyChar();
		if( temp >= 'A' && temp <= 'Z')
		    temp = (char)(temp + ('a' - 'A'));

		// Typing a letter searches for the next option starting with it, wrapping after the last
		// and starting after the current focus.
		for( int i=0; i<itemTot; i++) {
		    int newFocuse = (focused >= 0 ? focused : 0);
		    newFocuse = (i + 1 + newFocuse) % (itemTot);
		    // An empty option would throw here, as charAt(0) has no character.
		    if( ((String)option.elementAt( newFocuse)
			 ).toLowerCase().charAt(0) == temp) {
			focused = newFocuse; // << Probleme : /= option
			i = itemTot;
		    }
		}

		if( scrollBar) {
		    if( (focused - scrollValue) < 0) {
			vScroll.setValue( focused);
		    }
		    if(  (focused - scrollValue) > (itemCount - 1) ) {
			vScroll.setValue( focused - itemCount + 1);
		    }
		}
	    }

	    if( oldFocus != focused ||
		e.getKeyCode() == KeyEvent.VK_ENTER ||
		e.getKeyCode() == KeyEvent.VK_ESCAPE)
		notifyRepaintListener();

	} else {
	    int oldS = selected;
	    // similar as previous only in little showMessage
	    switch( e.getKeyCode()) {
		// pgUp
		case 33:
		    if ( selected>0 ){
		    	selectOption( Math.max(0, selected - 3));
		    	if (!Pack.removeFix("fix0132"))
		        	focused = selected;
			}
		    break;
		// pgDown
		case 34:
		    if ( selected<itemTot-1 ){
		    	selectOption( Math.min( itemTot -1, selected + 3));
			if (!Pack.removeFix("fix0132"))
				focused = selected;
			}
		    break;
		// home
		case 36:
		    if ( selected != 0 ){
		    	selectOption( 0);
			if (!Pack.removeFix("fix0132"))
			        focused = 0;
			}
		    break;
		// end
		case 35:
		    if ( selected != itemTot-1 ){
		    	selectOption( itemTot - 1);
			if (!Pack.removeFix("fix0132"))
				focused = itemTot - 1;
			}
		    break;
		// down arrow
		case 40:
		    // Arrow keys open the list with the focus one row from the selection.
		    pulldown = true;
		    requestMainFocus();

		    focused = selected;
		    if( focused != itemTot - 1) {
			focused++;
		    }

		    firstPaint = true;
		    vScroll = null;
		    initGraphic(null);
		    if( selected != -1 && scrollBar && vScroll != null) {
			// set the old selection if recall
			scrollValue = focused;
			if( scrollValue + itemCount > itemTot)
			    scrollValue = itemTot - itemCount;
			vScroll.setValue( scrollValue);
		    }

		    notifyRepaintListener();
		    break;
		// up arrow
		case 38:
		    pulldown = true;
		    requestMainFocus();
		    focused = selected;
		    if( focused  > 0) {
			focused--;
		    }

		    firstPaint = true;
		    vScroll = null;
		    initGraphic(null);
		    if( selected != -1 && scrollBar && vScroll != null) {
			// set the old selection if recall
			scrollValue = focused;
			if( scrollValue + itemCount > itemTot)
			    scrollValue = itemTot - itemCount;
			vScroll.setValue( scrollValue);
		    }

		    notifyRepaintListener();
		    break;
		default:
		    char temp = e.getKeyChar();
		    if( temp >= 'A' && temp <= 'Z')
			temp = (char)(temp + ('a' - 'A'));

		    for( int i=0; i<itemTot; i++) {
			// Closed, the search starts at the current entry itself, unlike the open list which
			// starts after it.
			int newFocuse = (i + (focused >= 0 ? focused : 0)) % (itemTot);
			// voila je cherche et je replace
			// blink , faire un reverse !!!
			if( ((String)option.elementAt( newFocuse)
			     ).toLowerCase().charAt(0) == temp) {
			    selectOption( newFocuse);
			    if (!Pack.removeFix("fix0132"))
		        	focused = newFocuse; // << Probleme : /= option
			    i = itemTot;
			}
		    }
	    }

	    if( oldS != selected)
		notifyRepaintListener();
	}

	// one line value setting
	if( oneLiner) 
	    selectOption(focused);
    }

    public void keyReleased(  KeyEvent e) {
    }

    public void copyClipboard() {
    }

    public void cutClipboard() {
    }

    public void pasteClipboard( String primaryClip, double secondaryClip,
				String tertiaryClip, Object quarternaryClip) {
    }

    // events: 3002 resets the value, 3003 undoes the last change
    public void onEvent(int eventType) {

        if( blackout) {
            return;
        }

	// 3002 restores the default choice; 3003 steps back once, or through the saved history when
	// multi-undo is on.
	if( eventType == 3002) {
	    resetValue();
	    return;
	} else if (eventType == 3003) {
		if (multiUndo)
    		MultiUndo();
	    else
    	    selectOption( undoVal);
		}

	    return;
    }


    // Internal event
    public boolean  lostCursor() {

	cancelInfo();

	isFocus = false;
	// need to reprompt the signature
	firstPull = true;
	if( hideNoFocus)
	    shownAsText =  true;
	pulldown = false;
	releaseMainFocus();

	lostCursorInDnD  = false;

	notifyRepaintListener();
	return true;
    }

    public boolean gainedCursor() {
        if( blackout) {
            return false;
        }

	if( disabled == false) {
	    isFocus = true;
	    notifyRepaintListener();
	}
	if( disabled)
	    return false;
	return true;
    }

    // method former component compatible compatible
    public boolean isResizable() {
	if( autoSize)
	    return false;
	return true;
    }

    // update myWidth conside my width mean when I resize...
    public void resize(int w, int h) {
	// With expandNeeds the computed width only grows; the cell width always records the requested
	// size.
	if( increaseSize == false || myWidth < w)
	    myWidth = w;
	myCellWidth = w;
	if( myBigWidth < w)
	    myBigWidth = w;

	// A resize after layout redoes the images at the new width.
	if( firstPaint == false) {
	    firstPaint = true;
	    initGraphic(null);
	}

	notifyRepaintListener();
	return;
    }

    // repaint asked (nothing more to do here)
    public void repaintAsked(RepaintEvent e) {
	modified = true;
    }

    public void repaintMe(MediaObjectInterface mO) {
    }

    // this method produce some non xhtml (when a choice in a choice) => cluster the type (not yet ?)
    // getText => parameter know to the
    public String getText() {

	// The full text lists every option and value and the chosen value, so the choice can be
	// rebuilt from it; no choice writes the question text.
	if( getFullText) {
	    StringBuffer sb = new StringBuffer();
	    // all option => yes this have to be smaller :-(
	    sb.append("{'");
	    for( int i=0; i< option.size(); i++)
		sb.append( (i == 0? "" : "','") + option.elementAt(i).toString());
	    sb.append("'},{'");
	    for( int i=0; i< value.size(); i++)
		sb.append( (i == 0? "" : "','") + value.elementAt(i).toString());
	    sb.append("'},{");
	    String temp = getValue();
	    if( temp != null && temp.equals("nochoice"))
		temp = question;

	    sb.append( temp);
	    sb.append("}");

	    return "<object  name="+getMediaFamily()+" "+
		getParameterTableToMediaString() + " >"+
		HtmlTokenizer.toSpecialHtmlChars( sb.toString()) + "</object>";
	} else {
	    return "<object  name="+getMediaFamily()+" "+
		getParameterTableToMediaString() + " width="+
		myWidth + " height="+myHeight+">"+ getValue() + "</object>";
	}
    }

    public String toString() {
	return "fenveNex.media.MediaChoice["+ myWidth+"x"
	    + myHeight + ", selected=" + selected+"]";
    }

    // by defaut that function return initialization
    public void setModified(  boolean value) {
	modified = value;
    }

    // update?
    public boolean isModified() {
	return modified;
    }

    //mediaMpFeedback
    public boolean isEditable() {
	return true;
    }

    public String getAnswerFeedback() {
	if( blackout)
	    return null;

	String val = getAnswer();
	if( val.equals( "nochoice")) {
	    String msgNoChoice = getParameter( "msg_choose_one");
	    if( msgNoChoice != null) {
		return msgNoChoice.trim();
	    }
	}

	return null;
    }

    public String getAnswer() {
	return getValue();
    }

    public void setAnswer( String value) {
	// try to find the luck
	int index = this.value.indexOf(value);
	if( index == -1) {
	    index = this.value.indexOf(value+"_");
	}
	if( index == -1) {
	    Enumeration elements = this.value.elements();
	    while( elements.hasMoreElements()) {
		String temp = (String) elements.nextElement();
		
		if( temp.startsWith( value+"|")) {
		    index = this.value.indexOf( temp);
		} else if(temp.startsWith(value+"=")) {
		    index = this.value.indexOf( temp);
		} 
	    }
	}

        if( index == -1) {
	    for( int i=0; i< this.value.size(); i++) {
		String temp = ((String)this.value.elementAt(i)).toLowerCase();
		if( temp.equals( value) || 
                    temp.equals(value+"_") ||
		    temp.startsWith(value+"|") || 
		    temp.startsWith(value+"=")) {
		    index = i;
		} 
	    }
	}

	// The answer is kept across later reinits that would otherwise reset the selection.
	dont_init_selected = true;
	String doAction = Parameters.getParameter( this, "do_action", "");

	if( doAction.equals( "on_set_answer")) {
	    selectOption( index);
	} else {
	    selectOptionNoAction( index);
	}

	if (index != -1) {
		lastSetAnswerValue =(String) this.value.elementAt( index);
	}

	notifyRepaintListener();
    }

    public boolean isContentModified() {
	if( valueModified) {
	    valueModified  = false;
	    return true;
	}
	return false;
    }

    // value and type -- and options obviously
    public String getValue() {
	return getValue( true);
    }

    protected String getValue( boolean nochoiceAllows) {
	try {
	    if( selected >= 0) {
		// Value entries take the forms type, type_, type=recall or type|name; the answer is the
		// part before "=" or "|" without the trailing "_".
		String select = (String) value.elementAt(selected);
		int id = select.indexOf('=');
		if( id != -1) {
		    return select.substring(0,id);
		}
		id = select.indexOf('|');
		if( id != -1) {
		    return select.substring(0, id);
		}
		if( select.endsWith("_")) {
		    select = select.substring(0, select.length()-1);
		}
		return select;
	    }
	} catch (Exception e) {
	    // no catching needed
	}

	if (nochoiceAllows)
	    return "nochoice";
	else
	    return "";
    }

    public String getFocusedAnswer() {
	try {
	    if( focused >= 0) {
		String select = (String) value.elementAt(focused);
		int id = select.indexOf('=');
		if( id != -1) {
		    return select.substring(0,id);
		}
		id = select.indexOf('|');
		if( id != -1) {
		    return select.substring(0, id);
		}
		if( select.endsWith("_")) {
		    select = select.substring(0, select.length()-1);
		}
		return select;
	    }
	} catch (Exception e) {
	    // no catching needed
	}

	return "";
    }   

    protected String getType() {
	return getType( selected);
    }

    protected String getType( int id) {
	try {
	    // The type is the part after "|" when present, otherwise the part before "=".
	    if( id >= 0) {
		String select = (String) value.elementAt(id);
		if( select.endsWith("_")) {
		    select = select.substring(0, select.length()-1);
		}
		int index = select.indexOf( '|');
		if( index != -1)
		    return select.substring( index+1);
		
		int index2 = select.indexOf('=');
		if( index2 != -1)
		    return select.substring( 0,index2);
		return select;
	    }
	} catch (Exception e) {
	    // no catching needed
	}
	return "nochoice";
    }

    /**
     * The recall part is after "=", added as a last argument to the action scripts.
     */
    protected String getCurRecall() {
	try {
	    if( selected >= 0) {
		String select = (String) value.elementAt(selected);
		if( select.endsWith("_")) {
		    select = select.substring(0, select.length()-1);
		}
		int index = select.indexOf( '|');
		if( index != -1)
		    select = select.substring( 0, index);
		
		index = select.indexOf( '=');

		if( index != -1) {
		    return select.substring( index+1);
		}
		return "";
	    }
	} catch (Exception e) {
	    // no catching needed
	}
	return "";
    }

    public String getOption() {
	try {
	    if( selected >= 0)
		return (String) option.elementAt(selected);
	}catch( Exception e) { }
	return "";
    }


    protected void resetValue() {
	String cur = getValue( false);
	// Nothing happens when nothing is chosen or the default is already chosen.
	if( cur == null || cur.equals("") || 
	    defaultSelected.equals(cur))
	    return;

	// we do not need to call _init we just need to select the right last entry
	int id = value.indexOf(defaultSelected);
	if( id == -1)
	    id = value.indexOf(defaultSelected+"_");
	selectOption( id);
    }

    protected void selectOptionNoAction( int id) {
	selectOption( id, false);
    }

    protected void selectOption( int id) {
	selectOption( id, true);
    }

    protected void selectOption( int id, boolean action) {
	selectOption( id, action, true);
    }

    protected void selectOption( int id, boolean action, boolean storeUndo) {

        // With narrowing, choosing "no choice" again still runs the actions so the list is
        // refreshed.
        if (narrowChoiceEnabled && id == selected && id==-1 && !(Pack.removeFix("fix0123"))) { // Force update of the question mark choice --- 
            undoVal = selected;
            valueModified = true;
            if( action)
                itemStateChanged();
            oldStrike = -1;
            oldStrikeValue = "";   
	}
	
	// Choosing the current entry again does nothing, so actions run only on a real change.
	if( id == selected)  {
	    return;
	}

	// The history stores the old selection, and undo replays without saving so it does not refill
	// it.
	if (storeUndo)
		SaveMultiUndo();

	undoVal = selected;
	selected = id;
	valueModified = true;
	if( action == false )
	    return;

	itemStateChanged();
    }

    // be carefull this code DO NOT CHANGE the selected element ....
    public void itemStateChanged ()	{
	// Warning: the recall will be the last part
	if( autoStrike) {
	    unstrikeOldStrickNewOne();
	}

	String action = getParameter( "action_"+getType());
	if( action != null && action.length() != 0) {
	    String recall = getCurRecall();
	    if( recall != null && recall.length() != 0) {
		// A recall is added as a last quoted argument by replacing the closing parenthesis of the
		// action, so the action must end with ")".
		action = action.substring( 0, action.length()-1) + 
		    ",'"+recall+"')";
	    }

	    Parser.eval( myPage, myMagic, myName, action);
	}

	// On a change the undo action of the previous type runs too.
	if( selected != undoVal) {
	    // if the selected change
	    action = getParameter( "undoaction_"+getType(undoVal));

	    if( action != null && action.length() != 0) {
                int newSelected = selected;
                selected = undoVal;
                String recall = getCurRecall();
                selected = newSelected;
                if( recall != null && recall.length() != 0) {
		    action = action.substring( 0, action.length()-1) + 
			",'"+recall+"')";
                }
		
		Parser.eval( myPage, myMagic, myName, action);
	    }
	}

	String finalType = getValue();

	// warning display => special cmd has to be send
	if( warningDisplayed) {
	    if( getParameter( "warning_"+finalType) == null && 
		getParameter( "clear_warning") != null) {
		Parser.eval( myPage, myMagic, myName, 
			     getParameter( "clear_warning"));
		warningDisplayed = false;
	    }
				
	}

	// finally we add the last element => help function for moment
	if( getParameter( "warning_"+finalType) != null &&
	    !finalType.equals(defaultSelected)) {
	    Parser.eval( myPage, myMagic, myName, 
			 getParameter( "warning_"+finalType));
	    warningDisplayed = true;
	}
	
	// the real special case
	if( actionValue != null && actionValue.length() != 0) {
	    Parser.eval( myPage, myMagic, myName, 
			 actionValue +"('" + finalType+"')");
	}
	
	// user special function triggered by action attribute
	if( this.action != null 
	    && this.action.length() != 0
	    && !finalType.equals(defaultSelected)
	    && !getValue().equals("")) {
	    Parser.eval( myPage, myMagic, myName, this.action);
	}
	// action_now_+type
	if( finalType.startsWith("action_now")) {
	    if( getParameter( finalType) != null &&
		getParameter( finalType).length() != 0) {
		Parser.eval( myPage, myMagic, myName, 
			     getParameter( finalType));
		
	    }
	}

	if( getParameter( "actionAddValue")  != null) {
	    Parser.eval( myPage, myMagic, myName, 
			 getParameter( "actionAddValue") + 
			 ",'" + finalType+"')");
	}

	if( getParameter( "action_popup")  != null) {
	    actionPopup( getValue());
	    myApplet.repaint();
	}

	// something on the screen need to be cleared => so we ask to do it when it become clear that 
        // we want to continue
	if( needsClearMessage) {
	    // we already receive the event
	    needsClearMessage = false;
	    Pack.sendMessage( myPage, myMagic, myName, myPage, getParameter("magic"), "cartoon", 
			      "resetDisplay", "");
	}

        // With narrowing, a cleared choice restores the default; otherwise the edit field gets the
        // full option text.
        if (narrowChoiceEnabled) {
            focused = selected;
            if (selected == -1) {
                resetValue();
                return;
            }
            setEditText((String) save_option.elementAt( selected));
        }
    }

    /**
     * Function overloaded in mediaEdt to write in tf
     * as well when we don't know if there is mediaEdt in the group.
    */
    public void setEditText(String option) {
    }

    public void actionPopup( String value) {
	Vector names = new Vector();
	// pushing the names
	
	try {
	    // A value like "a-b" opens one popup with a panel for each part that has a parameter of
	    // that name.
	    StringTokenizer Tok = new StringTokenizer( value, "-");
	    while( Tok.hasMoreTokens()) {
		names.addElement( Tok.nextToken());
	    }
	} catch( Exception e) {
	}

	StringBuffer syntax = new StringBuffer();
	StringBuffer root = new StringBuffer();
	String relName;
	for( int i=0; i< names.size(); i++) {
	    relName = (String) names.elementAt(i);
	    if( getParameter( relName) == null ||
		getParameter( relName).equals("")) {
		continue;
	    }
	    syntax.append( getParameter( relName));
	    if( root.length() != 0)
		root.append(",");
	    if( getParameter( relName+":rootName")
		!= null &&  ! getParameter(relName+":rootName").equals("")) {
		root.append( getParameter(relName+":rootName"));
	    } else {
		root.append(relName+"_final");
	    }
	}

	// in case we do not have anything to show up from the name
	if( root.length() == 0)
	    return;

	syntax.append("ok=media.buttons.MediaTextButton(h=23,w=68,keyEvent);"+
		      "cancel=media.buttons.MediaTextButton(h=23,w=68,KeyEvent);");
	syntax.append("row_end=row(panels={ok,space(w=2),cancel});"+
		      "root=stack(panels={"+root+",row_end},halign=center);");

	// is there already a dialog showing
	if( frame != null && frame.isShowing())
	    return;


	int dX = myApplet.getX( myName);
	int dY = myApplet.getY( myName);
	Point location;
	try {
	    location = myApplet.getLocationOnScreen();
	} catch (Exception e) {
	    location = new Point(0,0);
	}

	Component c = myApplet;
	// The dialog needs the enclosing Frame; if none exists the cast gets null.
	while( c != null && ( c instanceof Frame == false ))
	    c = c.getParent();
	Frame f = (Frame) c;
	frame = new PanelPage2AsDialog( f, 
					Parameters.getParameter( this, "title_popup_"+value,
								 "Popup"));
	Hashtable paramTab = new Hashtable();
	paramTab.put("ok:action", myPage+"."+myName+".resultSend('"+value+"')");
	paramTab.put("cancel:action", myPage+"."+myName+".resultCancel()");
	paramTab.put("windowClosingAction",myPage+"."+myName+".resultCancel()");
	// no funny module mode
	paramTab.put("module_mode", "false");
	frame.init( syntax.toString(),
		    Parameters.getParameter( this, "name_popup", myName+"_popup")+"_"+count_popup,
		    dX + location.x + 10, 
		    dY + location.y + myHeight + 10,
		    myApplet,
		    myCache,
		    paramTab);
	// The counter makes each popup's name unique.
	count_popup++;

	frame.show();
	frame.requestFocus();

	// create a timer waiting if the frame have move or not
	Vector parameters = new Vector(2);
	parameters.addElement( "checkDisplay");
	parameters.addElement( "500"); // 500 ms is a reasonnable value
	// Every 500 ms the timer checks whether the popup is still shown; closeFrame stops it.
	Pack.sendMessage( myPage, myMagic, myName, "module", myMagic, Name_Timer, 
			  "setRepeatedTimer", parameters);
    }
    
    int count_popup;
    // message handling
    public void rcptMessage( String from, String magic, String source,
			     String command, Object data, Vector parameters) {
	
	if( blackout && !("submitURL"+form+"_rqst").equals(command)) {
	    return;
	}	


	if( command == null)
	    return;

	if (( command.equals("dispose") || ( myApplet != null && myApplet instanceof PanelPage2 && ((PanelPage2)myApplet).myIsShowing() == false)  ) && frame != null) {
	    closeFrame();
	}

	// reset hiding state
	if( command.equals( "endPutFront") && data.equals("off")) {
	    pulldown = false;
	    releaseMainFocus();
	    firstPull = true;
	    notifyRepaintListener();
	    return;
	}

	if( command.equals("shownAsText") ||
	    command.equals("displayAsReadOnly")) {
	    shownAsText = true;
	    notifyRepaintListener();
	    return;
	}

	if( command.equals("shownAsChoice") ||
	    command.equals("displayAsReadWrite")) {
	    shownAsText = false;
	    notifyRepaintListener();
	    return;
	}

	// Each repeat replays the saved press with the shorter delay.
	if( command.equals("moveScroll")) {
	    time = NEXT_REPEAT_MOUSE;
	    mousePressed( currentEvent);
	    if( myApplet instanceof RepaintListener) {
		((RepaintListener) myApplet).repaintMe(this);
	    }
	    return;
	}

	// goUp repeat command
	if( command.equals("goUp") && mouseGoUp) {
	    if( vScroll.canGoUp()) {
		vScroll.doClickUp();
		int oldFocus = focused;
		scrollValue = vScroll.getValue();
		// Scrolling up puts the focus on the top visible row, never below 0.
		focused = scrollValue - (useExtraScroll?2:1);
		if( focused <= 0)
		    focused = 0;
		
		if( oldFocus != focused)
		    notifyRepaintListener();
		setTimer("goUp", NEXT_REPEAT_MOUSE);
	    }
	    return;
	}

	// goDown repeat command
	if( command.equals("goDown") && mouseGoDown) {
	    if( vScroll.canGoDown()) {
		vScroll.doClickDown();
		scrollValue = vScroll.getValue();
		int oldFocus = focused;
		// Scrolling down puts the focus on the last visible row, never past the end.
		focused = scrollValue + itemCount  - (useExtraScroll?2:1) + 1;
		if( focused >= itemTot)
		    focused = itemTot - 1;
		if( oldFocus != focused)
		    notifyRepaintListener();
		setTimer("goDown", NEXT_REPEAT_MOUSE);
	    }
	    return;
	}

	if( command.equals("updateValues")) {
	    updateValue( (Vector)data);
	    return;
	}

	if( command.equals("updateValuesNow")) {
	    updateValue( (Vector)data);
	    return;
	}

	if( command.equals("resetZ"+form+"_rqst")) {
	    resetValue();
	    repaint();
	    Pack.sendMessage( myPage, myMagic, myName, from, magic, source,
			      "resetZ"+form+"_ack", null);
	    return;
	}

	if( command.equals( "submitURL"+form+"_rqst")) {
	    boolean needToReset = false;
	    String msg = getParameter("msg_empty");
	    if( msg != null && msg.trim().length() > 0) {
		needToReset = true;
	    }

	    // nothing chosen gives an empty value; a hidden choice never blocks its form
	    if( blackout || getValue( false).trim().length() != 0) {
		needToReset = false;
	    }

	    // nothing chosen and a message is set: cancel the submit and show the message
	    if( needsClearMessage == false && needToReset) {
		Pack.sendMessage( myPage, myMagic, myName, from, magic, source,
				  "submitURL"+form+"_cancel", null);
		Pack.sendMessage( myPage, myMagic, myName, myPage, myMagic, "cartoon", 
				  "resetDisplay", msg);
		needsClearMessage = true;
		return;
	    }

	    // ask
	    Object data2 = null;

            String s[] = new String[2];
	    // With return_value the reply also carries the option text under "<name>_value".
	    if( getParameter( "return_value") !=null && getParameter( "return_value").equals("true")) {
		s = new String[4];
		s[2] = (getParameter( "value_name") == null ?myName: getParameter( "value_name"))+"_value";
		s[3] = getOption();
	    }
	    s[0] = getParameter( "value_name") == null ?myName: getParameter( "value_name");
	    s[1] = getValue( false);
	    Pack.sendMessage( myPage, myMagic, myName, from, magic, source,
			      "submitURL"+form+"_ack", s);
	    return;
	}

	if( command.equals("sleep")) {
	    sleep();
	    repaint();
	    notifyRepaintListener();
	    return;
	}

	if( command.equals("wakeUp")) {
	    wakeUp();
	    notifyRepaintListener();
	    repaint();
	    return;
	}

	if( command.equals("disabled")) {
	    disabled = true;
	    repaint();
	    notifyRepaintListener();
	    return;
	}

	if( command.equals("enabled")) {
	    disabled = false;
	    notifyRepaintListener();
	    repaint();
	    return;
	}

	if( command.equals("setValue") || command.equals("setValueNoAction")) {
	    String value = "";
	    if( data instanceof Vector) {
		Vector myData = (Vector) data;
		value = (String) myData.elementAt(0);
	    } 

	    if( data instanceof String) {
		value = (String) data;
	    } 

	    // no check
	    if( value.equals(getValue())) {
		return;
	    }

	    // check if a pair exist
	    for( int i=0; i < this.value.size(); i++) {
		if( value.equals( (String) this.value.elementAt(i))) {
		    if( command.equals("setValue"))
			selectOption( i);
		    else
			selectOptionNoAction( i);
		    notifyRepaintListener();
		    if( myApplet instanceof RepaintListener) {
			((RepaintListener) myApplet).repaintMe(this);
		    }
		    return;
		}
	    }

	    // special case of nochoice
	    if( value.equals("-1")) {
		setAnswer("nochoice");
		notifyRepaintListener();
		if( myApplet instanceof RepaintListener) {
		    ((RepaintListener) myApplet).repaintMe(this);
		}
	    }
	    return;

	}

	if( command.equals("resultCancel") ) {
	    if(  frame!= null)
		closeFrame();
	    // Cancelling the popup restores the choice before it was opened.
	    selected = undoVal;
	    valueModified = true;
	    notifyRepaintListener();
	    repaint();
	    return;
	}

	if( command.equals("resultSend") ) {
	    String popupName = (String) ((Vector)data).firstElement();
	    Vector names = new Vector();
	    // pushing the names
	    
	    try {
		StringTokenizer Tok = new StringTokenizer( popupName, "-");
		while( Tok.hasMoreTokens()) {
		    names.addElement( Tok.nextToken());
		}
	    } catch( Exception e) {
	    }
	
	    // get any recall information
	    Vector result = new Vector();
	    StringBuffer newValString = new StringBuffer();

	    // The option text of the chosen entry is the template; each parenthesized part is replaced
	    // by the next answer, in order.
	    int indOpt = value.indexOf( popupName);
	    String popOption = "";
	    if( indOpt >= 0 && indOpt < option.size())
		popOption = (String) option.elementAt(indOpt);
	    
	    for( int i=0; i< names.size(); i++) {
		String relName = (String) names.elementAt(i);

		if( getParameter( relName+":getAnswerMedia")  != null &&
		    getParameter( relName+":getAnswerMedia").equals("") == false) {
		    // find all media
		    String medias = getParameter( relName+":getAnswerMedia");
		    
		    try {
			StringTokenizer mediasT = new StringTokenizer(medias,",");
			while(mediasT.hasMoreTokens()) {
			    String mediaName = mediasT.nextToken();
			    String answer = frame.getAnswer(mediaName);
			    result.addElement( answer);
			    newValString.append(relName+"_"+answer+
						(mediasT.hasMoreTokens() ? "_":""));
			}
		    } catch (Exception e) {
		    }
		} else {
		    String answer = frame.getAnswer(relName);
		    result.addElement( answer);
		    newValString.append(relName+"_"+answer);
		}
	    }

	    // replacing
	    // we try to read the expression
	    StringBuffer part1 = new StringBuffer();
	    try {
		StreamTokenizer STok = new StreamTokenizer( new StringBufferInputStream(popOption)); 
		STok.resetSyntax();
		STok.wordChars ( '!', '\u00ff');
		STok.ordinaryChar( '(');
		STok.ordinaryChar( ')');
		int i=0;
		while( STok.nextToken() != StreamTokenizer.TT_EOF) {
		    if(STok.ttype == '(') {
			STok.nextToken();
			continue;
		    }
		    if( STok.ttype == ')') {
			// we found something let replace it
			String temp = (String) result.elementAt(i);
			// Answers starting with "#" are looked up as translation parameters.
			if( temp!= null && temp.startsWith("#")) {
			    String tempo = getParameter("translation_"+temp);
			    if( tempo != null)
				temp = tempo;
			}
		        if (setBoldOnInsert) {
			    temp = "*" + temp + "*";
			}

			part1.append( temp);
			i++;
		    } else {
			if (STok.sval == null) {
			    part1.append(" ");
			} else  {
			    part1.append( STok.sval);
			}
		    }
		}
	    } catch( Exception e) {
	    }
		
	    // ok we have everything
	    option.insertElementAt( part1.toString(), 0);
	    value.insertElementAt( newValString.toString(), 0);

	    // good enought to reinit the sensey music choice
	    reinit = true;
	    firstPaint = true;
	    reinitArg = null;
	    pulldown = false;
	    defaultSelected = newValString.toString();
	    _init();

	    if( frame!= null)
		closeFrame();

	    notifyRepaintListener();

	    return;
	}

	if( msgSend && command.equals( "showPopupInfo")) {
	    showPopupInfo();
	    return;
	}

	if( command.equals( "sendEvent") && data  instanceof Integer) {
	    onEvent(((Integer) data).intValue());
	    return;
	}

	if( command.equals( "insertNewValue")) {
	    String val[] = (String[]) data;
	    // insertNewValue takes an array of the value and its option text; the layout is redone to
	    // fit.
	    insertNewArg = new Vector();
	    for( int i=0; i<val.length; i++) {
		insertNewArg.addElement(val[i]);
	    }
	    myCellWidth = 0;
	    initDone = false;
	    firstPaint = true;
	    _init();
	    notifyRepaintListener();
	    return;
	}

	if( command.equals( "insertNewValueVector")) {
	    insertNewArg = (Vector) data;
	    myCellWidth = 0;
	    initDone = false;
	    firstPaint = true;
	    _init();
	    notifyRepaintListener();
	    return;
	}
    }

    public void updateValue( Vector data) {
	reinit = true;
	firstPaint = true;
	reinitArg = data;
	_init();
	notifyRepaintListener();
    }

    // internal function to close the frame
    public void closeFrame() {
	if( frame != null) {
	    frame.windowClosing(null);
	    frame = null;
	    Pack.sendMessage( myPage, myMagic, myName, "module", myMagic, Name_Timer, 
			      "stopTimer", "checkDisplay");
	}
    }

    public boolean isBusy() {
	return false;
    }

    public void sleep() {
	disabled = true;
	// specification for the moment: when disabled show like it is writen
        // cf init
	lightGray = Color.white;
	gray = new Color( 216,216,216);
	darkGray = new Color( 184,184,184);
	black = Color.lightGray;
	blue = Color.gray;

	notifyRepaintListener();
    }

    public void wakeUp() {
	// A hidden member of a group stays asleep unless fix0555 is removed or it is shown or not set
	// to hide.
	if (Pack.removeFix("fix0555") ||  !blackout || !sleepBlackout || !myInfo.equals("hide")) {
		disabled = false;
		// specification for the moment: when disabled show like it is writen
		// cf init
		white = Color.white;
		lightGray = new Color( 216,216,216);
		gray = new Color( 184,184,184);
		darkGray = Color.gray;
		black = Color.black;
		blue = Color.blue;

		notifyRepaintListener();
	}
    }

    // hide
    public void mouseMovedNoFocus( MouseEvent e) {
    }		

    public boolean requestTAB() {
	// by defaut "tab" pass the rest of widget
	return false;
    }		
    
   // when a user add/remove show or hide and get in sum
    public void memberChanged( MediaGroupMember sender, Object value) {
	// Only members with info "hide" react; messages from other hidden members are ignored.
	if( myInfo.equals("hide") && value  instanceof Vector) {
	    if(  ((String) ((Vector)value).elementAt(0)).endsWith("hide"))
		return;
	    // The first entry is the other member's state and the second a visible flag: "false" or
	    // "no" hides this one, "true" or "yes" shows it.
	    if(  ((String) ((Vector)value).elementAt(1)).equals("false") || ((String) ((Vector)value).elementAt(0)).equals("no")) {
		if( blackout == false) {
		    blackout = true;
		    if (sleepBlackout)
			sleep();
		    if (resetBlackout)
			resetValue();
		    modified = true;
		    if( myApplet instanceof RepaintListener) {
			((RepaintListener) myApplet).repaintMe(this);
		    }
		}
	    } else if( ((String) ((Vector)value).elementAt(1)).equals("true") || ((String) ((Vector)value).elementAt(0)).equals("yes")) {
		if( blackout == true) {
		    blackout = false;
		    if (sleepBlackout)
			wakeUp();
		    modified = true;
		    if( myApplet instanceof RepaintListener) {
			((RepaintListener) myApplet).repaintMe(this);
		    }
		}

	    }
	}
    }

    protected void requestMainFocus() {
	if( treatMainFocus) {
	    Pack.sendMessageNow( myPage, myMagic, myName, myPage, myMagic, myApplet.myName, "objectGainedMainFocus", this);
	}
    }

    private void releaseMainFocus() {
	if( treatMainFocus) {
	    Pack.sendMessageNow( myPage, myMagic, myName, myPage, myMagic, myApplet.myName, "objectLostMainFocus", this);
	}
    }

    public void destroy() {
	if (autoStrike && oldStrike >= 0) {
	    unstrikeEntry( oldStrike);
	}

	if( group != null) 
	    group.removeElement(this);
    }

    //////////////
    // MediaDND //
    //////////////
    //---------------------------------------------------------------------
    // Returns the anchor point on the object for drag and drop
    // Basically, for every object that user clicks on
    public Point getAnchor() {
	// The anchor x is left at Integer.MAX_VALUE, so only the ascent matters to the caller.
	return new Point(Integer.MAX_VALUE, getAscent());
    }
    //---------------------------------------------------------------------
    //This method is just to check with media objects that are drawn with applets
    public boolean isDrop(MouseEvent e) {
	return false;
    }
    //---------------------------------------------------------------------
    // Sets the drop type. The type of the clipboard will be set to this and
    // validated by isDragtAcceptable(). The tag to be added
    // should leave 'null' and size of box 'false' for all ordinary objects.
    public void setDrop(String type, String tag, boolean resize) {
    }
    //---------------------------------------------------------------------
    // This method will be sent when an object is being dragged over this
    // Connect the drawing service provided here
    public void drawDragSelection(Graphics g, int w, int h, boolean resize, Component obj) {
    }
    //---------------------------------------------------------------------
    // Tells whether the clipboard content being dragged matches an entry
    // of this choice (or the notDnDEntry).
    public boolean isDragTarget() {

	if (showDnD)
	    return true;

	String type = Pack.getDnDClipboardType();

	if (useDragNDrop && type != null && type.equals( DnDType)) {
	    // let's if we know what it is
	    String dndEntry = Pack.getDnDClipboardText().trim().toLowerCase();
	    dndSelected = -1;

	    for( int i=0; i< value.size(); i++) {
		String current = ((String) value.elementAt(i)).toLowerCase();
		// A dragged text matches a value the same way as setAnswer, ignoring case.
		if( current.equals(dndEntry) ||
		    current.equals(dndEntry+"_") ||
		    current.startsWith(dndEntry+"|") ||
		    current.startsWith(dndEntry+"=") ) {
		    dndSelected = i;
		    
		    return true;
		}
	    }


	    if( dndSelected == -1 && notDnDEntry != null) {
		dndSelected = -3;
		return true;
	    }
	    return false;
	}
	return false;
    }
    //---------------------------------------------------------------------
    // This method verifies whether clipboard can be dropped into this object:
    // only entries matching one of the values are accepted.
    public boolean isDragTargetAcceptable() {

	String type = Pack.getDnDClipboardType();

	if (useDragNDrop && type != null && type.equals( DnDType)) {
	    // let's if we know what it is
	    String dndEntry = Pack.getDnDClipboardText().trim().toLowerCase();
	    dndSelected = -1;

	    for( int i=0; i< value.size(); i++) {
		String current = ((String) value.elementAt(i)).toLowerCase();
		if( current.equals(dndEntry) ||
		    current.equals(dndEntry+"_") ||
		    current.startsWith(dndEntry+"|") ||
		    current.startsWith(dndEntry+"=") ) {
		    dndSelected = i;
		    
		    return true;
		}
	    }
	    
	    // An unknown text shows the red entry while dragging but cannot be dropped.
	    if( dndSelected == -1 && notDnDEntry != null) {
		dndSelected = -3;
		return false;
	    }
	    
	    return false;
	}
	return false;
    }
    //---------------------------------------------------------------------
    // This is the method that sets the drag within the component
    // It is similar to setSelection in MediaEdt
    public void setDrag(String type, String tag, boolean set) {


	if (set && !showDnD) {
	    lostCursorInDnD = true;
	    lostCursor();
	    showDnD = true;
	    notifyRepaintListener();
	}

	if( !set && showDnD) {
		showDnD = false;
		lostCursorInDnD = true;
		notifyRepaintListener();
	}
	
    }
    //---------------------------------------------------------------------
    // This is used to implement special moves using the mouse during dnd
    // This component is too small to do anything different
    public void mouseDragMove(MouseEvent e) {
    }
    //---------------------------------------------------------------------
    // This is used to implement special functionality on the objects
    // that is activated when the user has dropped the dragged object
    // on this object
    public void mouseDragDrop(MouseEvent e) {

	lostCursorInDnD = false;
	showDnD = false;

    	if( dndSelected >= 0) {
	    // we need to set the new value
	    setAnswer((String) value.elementAt(dndSelected));
	    dndSelected = -1;
    	}
    	notifyRepaintListener();
    }
    // ////////////////////
    // Utility          //
    //////////////////////

    /**
     * To fire event or to be notify by the standard timer module
     * @param event
     * @param time delay in ms
     */
    private void setTimer( String event, String time) {
	Vector vect = new Vector(2);
	vect.addElement( event); vect.addElement( time);
        Pack.sendMessage( myPage, myMagic, myName, "module", myMagic, Name_Timer, 
			  "setTimer", vect);
    }

    public void stopTimer( String event) {
	Pack.sendMessage( myPage, myMagic, myName, "module", myMagic, Name_Timer, 
			  "stopTimer", event);
    }

    /**
     * Strike mode marks the chosen entry and unmarks the previous one; with narrowing the value
     * text is compared, as indexes change.
     */
    private void unstrikeOldStrickNewOne() {
	if( narrowChoiceEnabled && !(Pack.removeFix("fix0123"))) {
	    // ok it's easy this is not a very costly operation we could do
	    // the one before with a risk to do 2 (shufffull...)

	    if( (oldStrike >= 0) &&
		(selected < 0 || oldStrikeValue.equals( (String)value.elementAt(selected))==false)) {
		unstrikeEntry( oldStrike);
	    }

	    if( (selected >=0) &&
		oldStrikeValue.equals( (String)value.elementAt(selected))==false) {
		oldStrike = selected;
		oldStrikeValue = (String) value.elementAt( oldStrike);
		
		strikeEntry( selected);
	    }
	} else {

	    if( (oldStrike >= 0)
		&& (oldStrike != selected)) {
		unstrikeEntry( oldStrike);
	    }
	    
	    if( (selected >=0) &&
		(oldStrike != selected)) {
		oldStrike = selected;
		
		strikeEntry( selected);
	    }
	}
    }

    public void unstrikeEntry( int cur) {
	
	String curV;
	if( narrowChoiceEnabled && !(Pack.removeFix("fix0123")))
	    curV = oldStrikeValue;
	else
	    curV = (String)value.elementAt(cur);

	int index;
	if( curV.endsWith("_")) {
	    curV =  curV.substring(0, curV.length()-1);
	}
		
	index = curV.indexOf('|');
	if( index != -1) {
	    curV = curV.substring( 0, index);
	}

	index = curV.indexOf('=');
	if( index != -1) {
	    curV = curV.substring( 0, index);
	}

	// The strike scripts get the value without "_", "|" or "=" parts.
	Parser.eval( myPage, myMagic, myName,
		     unstrikeEntryTxt+"('"+curV+"')");
    }    

    public void strikeEntry( int selected) {

	String curType = (String)value.elementAt(selected);
	int index;
	String curV = curType;
	if( curV.endsWith("_")) {
	    curV =  curV.substring(0, curV.length()-1);
	}
		
	index = curV.indexOf('|');
	if( index != -1) {
	    curV = curV.substring( 0, index);
	}
	
	index = curV.indexOf('=');
	if( index != -1) {
	    curV = curV.substring( 0, index);
	}

	Parser.eval( myPage, myMagic, myName,
		     strikeEntryTxt+"('"+curV+"')");
    }    


    public synchronized void askForInfo() {
	cancelInfo();

	if( usePopupInfo && (msgSend == false)) {
	    setTimer( "showPopupInfo", timer_popup);
	    msgSend = true;
	}
    }

    public synchronized void cancelInfo() {
	if( usePopupInfo) {
	    msgSend = false;
	    Pack.sendMessage( myPage, myMagic, myName, "module", myMagic, "timer", "stopTimer", "showPopupInfo");
	    
	    removePopupInfo();
	}
    }

    public synchronized void showPopupInfo() {
	// first we remove anything which is left
	removePopupInfo();

	// we try to find anything which match 
	initPP2Parent();
	// Info text comes from the "info_<type>" parameter for the focused row, with its own optional
	// size.
	String tmp = getParameter( "info_"+getType(focused));

	info_w = Parameters.getParameter( this, "info_"+getType(focused)+"_w", d_info_w);
	info_h = Parameters.getParameter( this, "info_"+getType(focused)+"_h", d_info_h);


	if( tmp != null)
	    tmp = tmp.trim();

	if( PP2Parent != null &&
	    tmp != null &&
	    tmp.length() > 0) {

	    String popupSize = ",margin=10,w="+info_w+",h="+info_h;

	    this.mediaInfo = PP2Parent.createPopupHTML( escape(tmp), popupSize, false);
	    // should create a new object by knowing first if there someone there
	    // depending on that we'll place bottom down or top up
	    int bdY = delta_y_popup + ((reverse ? 0: basicH+1)+1 +
				       ((basicH + deltaHNop) * (focused-scrollValue)) + 
				       (scrollBar && useExtraScroll ? basicH2:0)+basicH-2);
	    
	    int baseX = 
		(myApplet instanceof TabEd) ?
		myApplet.getX( myName)+ PP2Parent.getX( myApplet.myName) : 
		PP2Parent.getX( myName);


	    int baseY = 
		 (myApplet instanceof TabEd) ?
		 myApplet.getY( myName)+ PP2Parent.getY( myApplet.myName) : PP2Parent.getY(myName);


	    int dX = popupOnTheLeft ? baseX - delta_x_popup  - info_w: baseX + delta_x_popup;

	    int dY = baseY + bdY;

	    // fix dependencies X
	    if( dX+info_w+10 > PP2Parent.size().width) {
		dX = PP2Parent.size().width - info_w - 10;
	    }

	    // fix dependencies Y (40 is a bit large
	    if( dY+info_h+40 > PP2Parent.size().height) {
		dY = dY-(info_h + basicH + 2*delta_y_popup);
	    }

	    // If it still does not fit, it is put at the bottom of the page, and never above 5 pixels
	    // from the top.
	    if( dY < 5) {
		dY = PP2Parent.size().height - info_h - 40;
	    }

	    if( dY < 5) {
		dY = 5;
	    }


	    // determine the new x and y build with regards to the parent media position
	    this.info_x = dX - baseX;
	    this.info_y = dY - baseY;

	    PP2Parent.showPopup( mediaInfo, dX, dY, true, true, true);

	    PP2Parent.setThiefEvent(myApplet.myName);
	}
    }

    // escapes the single quotes of the text
    public String escape(String str) {
	// Single quotes are escaped because the text is passed in a quoted script; leading, trailing
	// or doubled quotes are dropped, and a text of only quotes throws.
	StringTokenizer st = new StringTokenizer(str, "\'");
	String escaped = st.nextToken();
	while (st.hasMoreTokens()) {
	    String part = st.nextToken();
	    escaped += "\\\'"+part;
	}
	return escaped;
    }

    public synchronized void removePopupInfo() {
	initPP2Parent();
	if( PP2Parent != null) {
	    if( mediaInfo != null) { 
		Pack.sendMessageNow( myPage, myMagic, mediaInfo.myName, myPage, myMagic,
				     PP2Parent.myName, "putFront", "off_"+mediaInfo.myName);
		mediaInfo = null;
		PP2Parent.setThiefEvent(null);
	    }
	}
    }

    public void initPP2Parent() {
	if( PP2Parent == null) {
	    String tmp = getParameter( "panelPage2:name");

	    if( tmp != null) {
		Object obj = Pack.getObject( myPage, myMagic, tmp);
		
		if( obj != null && obj instanceof fenveNex.panel.PanelPage2) {
		    PP2Parent =  (fenveNex.panel.PanelPage2) obj;
		}
	    }
	}
    }

	// Abstract method -- no used here
    public void cursorEnterRight() {}
    public void cursorEnterLeft() {}
    public boolean moveCursorRight() {return false;}
    public boolean moveCursorLeft() {return false;}
    public boolean moveCursorDown() {return false;}
    public boolean moveCursorUp() {return false;}

    public boolean moveNextTab() {
	if (validateOnTab) {
	    pulldown = false;
	    selectOption( focused);
	    releaseMainFocus();
	    notifyRepaintListener();
	}
	return false;
    }

    public boolean moveBackTab() {
	if (validateOnTab) {
	    pulldown = false;
	    selectOption( focused);
	    releaseMainFocus();
	    notifyRepaintListener();
	}
	return false;
    }
				
    public boolean isPullDown()
{
	return pulldown;
}

public String getDndSelectedAnswer() {
	try {
	    if( showDnD && dndSelected >= 0) {
		String select = (String) value.elementAt(dndSelected);
		int id = select.indexOf('=');
		if( id != -1) {
		    return select.substring(0,id);
		}
		id = select.indexOf('|');
		if( id != -1) {
		    return select.substring(0, id);
		}
		if( select.endsWith("_")) {
		    select = select.substring(0, select.length()-1);
		}
		return select;
	    }
	} catch (Exception e) {
	    // no catching needed
	}

	return "";
    }   



	// Multi-UNDO
	public void SaveMultiUndo() {
		if (multiUndo) {
			if (noSaveMultiUndoNow)
				return;

			// The same selection is not saved twice in a row; the oldest entry is dropped past
			// multiUndoMaxStep.
			if ( undoValV.size() > 0) {
				if (selected == (Double.valueOf((String) undoValV.elementAt(undoValV.size()-1))).intValue()) 
					return;
			}
			if (undoValV.size() >= multiUndoMaxStep) {
				// remove the first value
				undoValV.removeElementAt(0);
			} 
			
			undoValV.addElement(String.valueOf(selected));
			Pack.sendMessageNow( myPage, myMagic, myName, 
			     multiUndoPage, myMagic, multiUndoName, 
				 "multiUndo", this);
		}
	}

	public void MultiUndo() {
		if ( undoValV.size() > 0) {
			// Undo restores the last saved selection without saving it again.
			selectOption((Double.valueOf((String) undoValV.elementAt(undoValV.size()-1))).intValue(), true, false);
			undoValV.removeElementAt(undoValV.size()-1);
		}
    }

	public String getMyName() {
		return myName;
	}
	/**
	 * This method is used to support multiple undo using an external component
	 * @param eventType
	 * @param doSaveUndo
	 * @param noFocus
	 */
	public void onUndoEvent(int eventType, boolean doSaveUndo, boolean noFocus) {
		// The flag is on only during this event so an undo from outside does not refill the
		// history.
		noSaveMultiUndoNow = !doSaveUndo;
		onEvent(eventType);
		noSaveMultiUndoNow = false;

		// To enable the same behaviour on the MediaEdt, editor keeps the focus,
		// so we need to request focus for the Media which is not the one moved
		// to the top (usually a UndoObjectManager, see mediaEDT for more).
		if ( eventType == 3003) {
			if( !noFocus)
				mediaRequestFocus2();
		}

		mediaRepaintMe();

	}

	/**
	 * Request focus to this object
	 */
	public void mediaRequestFocus2() {
		if ( myApplet  instanceof MediaTabed) {
				((MediaTabed )myApplet).requestFocus();
				((MediaTabed ) myApplet).setMediaFocus(myName);
		}
		// otherwise netExec, it makes pop-up to have the focus on the opposite side of the editor 
		gainedCursor();
	}

	/**
	 * Request repaint for this object
	 */
	 public void mediaRepaintMe() {
		if (myApplet instanceof RepaintListener) 
			((fenveNex.jdk.RepaintListener) myApplet).repaintMe(this);
	}

	/**
	 * This method should notify if the content of mediaObject is unchanged,
	 * e.g. in case of undo action.
	 * By default the selection is compared with the initial one; with
	 * feature0188 or feature0188a removed, it is compared with the last
	 * value set by setAnswer.
	 * @return boolean - true if the content of the object has changed
	 */
	public boolean hasContentChanged() {

		// By default a change means differing from the first selection; with the switches removed
		// it means differing from the last setAnswer, and no choice never counts.
		if ( Pack.removeFix("feature0188af"))
			return false;

		if ( !Pack.removeFix("feature0188") && !Pack.removeFix("feature0188a")) 
			return selected != defaultSelectedInt;

		if ( getAnswer().equals("nochoice") || ( lastSetAnswerValue.equals(getAnswer())))
			return false;
	
		return true;
	}


	public String replaceSymbol(String curVectParam) {
   		// The marker "--PI;--" in option texts is shown as the pi sign unless feature0175 is
   		// removed.
   		if (!Pack.removeFix("feature0175"))
    	    curVectParam = MediaTools.replaceWith(curVectParam, "--PI;--", String.valueOf('\u03c0'));
    	return curVectParam;
    	}

}
