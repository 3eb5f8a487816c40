package fenveNex.messed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.jdk.TabListener;
import fenveNex.media.MediaDebug;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaMessed;
import fenveNex.media.MediaPopupContainer;
import fenveNex.panel.CardTitle;
import fenveNex.panel.PanelApplet;
import fenveNex.parser.Parser;
import fenveNex.toolbar.Menubar;
import fenveNex.toolkit.NewScrollbar;
import fenveNex.tools.Parameters;
import fenveNex.tools.Timer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

public class MessEdPage extends PanelApplet implements Messages, KeyListener, MouseListener, MouseMotionListener, FocusListener, AdjustmentListener, RepaintListener, TabListener, MediaPopupContainer, MediaDnD, MouseWheelListener {

// ###############################################################################################
// #################################### GENERIC VARIABLES ########################################
// ###############################################################################################

    public static boolean debug = false;
    public static boolean debugPrint = false;
    /** the MediaDebug to turn on or off the debugging dummy actions **/
    public MediaDebug _d;
    
// ###############################################################################################
// ####################################### FONT STUFFS ###########################################
// ###############################################################################################

    /*
     * static stuff
     */

    private static String[] _fonts = new String[] {            
            "courier",
            (fenveNex.Pack.removeFix("fix0367"))? fenveNex.Pack.defaultFont : fenveNex.Pack.defaultFont.toLowerCase(),
            "times",
            "serif"
    };
    
    /**
     * This table is indexed by the same 0 to 3 style codes as _fontStyles.
     */
    private static int[] _fontstyles = {
        java.awt.Font.PLAIN,
        java.awt.Font.BOLD,
        java.awt.Font.ITALIC,
        java.awt.Font.BOLD | java.awt.Font.ITALIC
    };
    
    /** 0 is plain, 1 is bold, 2 is italic, 3 is bolditalic **/
    private static String[] _fontStyles = {
            "plain",
            "bold",
            "italic",
            "bolditalic"
    };

    /** decorations that are managed **/
    private static String[] _fontdecorations = {
        "none",
        "underline",
        "cross",
        "box",
        "highlighted"    
    };   
    /**
     * These are indices into _fontdecorations and must follow its order.
     */
    public static int F_DECO_NONE = 0;
    public static int F_DECO_UNDERLINE = 1;
    public static int F_DECO_CROSS = 2;
    public static int F_DECO_BOX = 3;
    public static int F_DECO_HIGHLIGHTED = 4;
    

    public static int INIT_ARRAY_SIZE = 16;
    
    public static int SCROLL_SIZE = 15;
    
    /*
     * "variable" default stuff
     */

    private static String DEFAULT_MBC =
        "breakline,clear(Clear),undo(Undo),breakline,copy(Copy),cut(Cut),paste(Paste),breakline,"+
        "menuselection(Font)("+
        "fontface;Courier;"+fenveNex.Pack.defaultFont+";Times;Serif),"+
        "menuselection(Size)("+    
        "fontsize;10;11;12;13;14;16;18;20),breakline,"+
        "bold(Bold),italic(Italic),underline(Underline),breakline";
    
    
    public static String DEFAULT_fontFace = fenveNex.Pack.defaultFont;
    /**
     * This is index 1 of _fonts, which is the platform default font entry.
     */
    public static int DEFAULT_fontface = 1; // cf. _fonts
    public static int DEFAULT_fontSize = 12;
    public static String DEFAULT_fontStyle = "plain"; // cf. _fontStyles
    public static String DEFAULT_fontDecoration = "none"; // cf. _fontdecorations
    public static Color DEFAULT_fontColor = Color.black;
    public static Color DEFAULT_fontBackgroundColor = Color.white;


// ###############################################################################################
// ################################### IMEMORY SPACE LIMITS ######################################
// ###############################################################################################
    
    /** limit to the number of words **/
    private int _MAX = 256;
    
    /** maximum number of items, can be set by the "_MAX_NB_ITEM" parameter **/
    private int _MAX_NB_ITEM = 10000;
    
        
// ###############################################################################################
// ###################### BLOCKS: FIELDS AND INITIALIZATION ######################################
// ###############################################################################################

    /*
     * CONTENT
     */
    
    /** number of fields for each word **/
    private static int _NB_ARGS = 22;
    
    /**
     * These are field offsets inside each word's block of _NB_ARGS ints. The largest one, _NEXT at
     * 21, must stay below _NB_ARGS.
     */
    private static int _X = 0;
    private static int _Y = 1;
    private static int _W = 2;
    private static int _H = 3;
    private static int _LENGTH = 4;
    private static int _ASCENT = 5;
    private static int _SPACE = 6;
    private static int _X_SPACE = 7;
    private static int _FONT_FACE = 8;
    private static int _FONT_SIZE = 9;
    private static int _FONT_STYLE = 10;
    
    /**
     * These hold indices into the _usedFonts and _usedColors tables, not Font or Color values.
     */
    private static int _FONT = 11;
    private static int _FONT_COLOR = 12;
    private static int _FONT_BG_COLOR = 13;
    private static int _FONT_DECORATION = 14;
    
    /*
     * various status flags
     */
    private static int _MODIFIED = 15;
    private static int _SELECTED = 16;
    private static int _QUOTE = 17;
    private static int _BREAKLINE = 18;
    private static int _HYPERLINK = 19;
    
    /*
     * links to previous and next words
     */
    private static int _PREV = 20;
    private static int _NEXT = 21;

    /** dynamic content, as a chained list
        @see _PREV, @see _NEXT
     **/
    private int[] _args;
    
    /**
     * Each entry is indexed by word slot, in parallel with the word blocks in _args.
     */
    private Object[] _objects;
    
    /** hyperlinks and associated targets **/
    private String[] _hyperlinks;
    private String[] _hyperlinks_onclick;
    private String[] _targets;
    private int _first_empty_hyperlink;
    
    private int[] _breaklines;
    
    private int _first ;

    private Font[] _usedFonts;
    private Hashtable _reversedUsedFonts;
    private int _first_empty_font;
    private Color[] _usedColors;
    private int _first_empty_color;
  
    /** cursor walks from one word to another **/
    private int _cursor_current; // cursor is inside this word (or at the end of it)
    /**
     * The position counts characters within the word _cursor_current.
     */
    private int _cursor_pos; // cursor is inside this character (pos) of this word (this character will be this position)
    private int _former_cursor_current;
    private int _former_cursor_pos;
    
    /**
     *  x for moves after cursor_current
     **/
    private int _cursor_current_x;

    /*
     * font lookup tables and current / default font settings
     */
    private Hashtable fontFaces;
    private Hashtable fontStyles;
    private Hashtable fontDecorations;
    protected int currentfontface;
    protected int currentfontsize;
    protected int currentfontstyle;
    protected int currentfontdecoration;
    protected int currentfontcolor;
    protected int currentfontbackgroundcolor;
    protected int d_fontface;
    protected String d_fontFace;
    protected int d_fontsize;
    protected int d_fontstyle;
    protected int d_fontdecoration;
    protected int d_fontcolor;
    protected int d_fontbackgroundcolor;

    /** first free place in the word list **/
    private int _first_empty;
    
    /* number of lines */
    private int _nb_lines;
    private int _current_line;
    private int _BR_MAX = 100;
    private int _MAX_NB_LINE = 1000;
    /** fields of each line in _breaklines **/
    private static int _BR_NB_ARGS = 5;
    /**
     * These are field offsets inside each line's block of _BR_NB_ARGS ints in _breaklines.
     */
    private static int _BR_Y = 0;
    private static int _BR_ASCENT = 1;
    private static int _BR_H = 2;
    private static int _BR_FIRST = 3;
    private static int _BR_LAST = 4;
        
    private String RECALL;
    private String RORECALL;
    private String RESET;
    
    /*
     * SELECTION
     */
       
    private boolean _selection_mode = false;
    /**
     * This records whether the selection grows after or before its start point.
     */
    private static int WAY_FORWARD = 0;
    private static int WAY_BACKWARD = 1;
    private int _selection_way = WAY_FORWARD;
    private int _selection_start_word;
    private int _selection_start_pos;
    private int _selection_stop_word;
    private int _selection_stop_pos;
    
// boundary stuff
/**  TOP, BOTTOM, LEFT, RIGHT, ANGLE (4) is _TOP_L (topleft)
     MOVE (-1) is when you move the box
**/
    public static final int _MOVE = -1;
    public static final int _TOP = 0;
    public static final int _BOTTOM = 1;
    public static final int _LEFT = 2;
    public static final int _RIGHT = 3;
    public static final int _ANGLE = 4;
    /**
     * The corner ids start at _ANGLE, so _TOP_L shares its value 4 and the corners run from 4 to
     * 7.
     */
    public static final int _TOP_L = 4;
    public static final int _BOTTOM_L = 5;
    public static final int _TOP_R = 6;
    public static final int _BOTTOM_R = 7;
    
    private String resizeMode = "box";

    /*
     * RESIZE
     */
    
    private boolean _resize_mode = false;
    private boolean over_resizing_area = false;
    private int _resize_corner = 15;
    private int _resize_area_id;
    private int _resize_fixed_x;
    private int _resize_fixed_y;
    private int _resize_current_x;
    private int _resize_current_y;
    private int _resize_h;
    private int _resize_w;

    
// ###############################################################################################
// ################# VARIOUS FEATURES, PREFERENCES AND CONFIGURATION #############################
// ###############################################################################################

    /** if doubleBuffering is true, using offImage and offGraphics! **/
    private boolean doubleBuffering = true;

    private boolean drawBorder = true;

    private boolean editable = true;

    private boolean sleep = false;

    private boolean objectWordStyle = false;

    private boolean wordWrapping = true;

    private boolean cursorFollowScrollbars = true;
    
    private boolean modeQuote = false;
    
    private boolean modeNoTab = false;
    
    /**
     * objects not managed in scroll by mouse
     */
    private Vector objectsNoScrollMouse;

    /** objects which won't be edited **/
    private Vector objectsNoEdit;

    /*
     * GEOMETRY CONF
     */
    
    private int top_margin = 5;
    private int bottom_margin = 5;
    private int left_margin = 5;
    private int right_margin = 5;
    private int interline = 3;
    private int grabBorder = 9; 
    private int deltaConfort = 3;
    private int deltaUnderline = 2;
    private int tabLength = 8;
    private int object_margin = 3;
    private int object_min_size = 8;
    
    /*
     * COLOR CONF
     */    

    private Color bgColor = Color.white;

    private Color fgColor = Color.black;

    private Color cursorColor = Color.blue;
    private Color cursorSelectionColor = Color.lightGray;
    private Color selectionColor = Color.blue;
    private Color bgCursorColor = Color.gray;

    private Color borderColor = Color.black;
    
    private Color quoteColor = Color.red;
        
    public int contentHeight;

    public int displayHeight;

    public int contentWidth;

    public int displayWidth;    

    private double italic_sin_angle = 0.3;
    
    /*
     * OFFSCREEN TOOLS (cf. doubleBuffering)
     */
    private Image offImage;
    private Graphics offGraphics;


    /**
     * The value -1 means no size has been recorded yet.
     */
    private int height = -1;

    private int width = -1;

    private static int nbx_scroll = 0;
    
    private NewScrollbar hscroll;
    
    private NewScrollbar vscroll;
    
    private boolean mNeedVScrollbar = false;
    private boolean mNeedHScrollbar = false;
    private boolean vscroll_cropped = false;
    private boolean hscroll_cropped = false;

    private int YOffset;
    
    private int XOffset;
    
    private String messedTab = "messed";

    private String current_tab;
    
    private CardTitle titleObject;

    private boolean hasCursor = false;

    private boolean hasFocus = false;

    private boolean waitForPaint = true;
    
    private boolean onScrollbar = false;

    private boolean one_o_selected = false;

    private boolean one_o_was_selected = false;

    private boolean mouse_in_o = false;
    
    private int current_link = -1;
    
    private boolean doHyperLink = false;
    
    private boolean wasHyperLink = false;

    private int current_object_over;

    private int previous_object_over;

    private int dblClickTime = 500; // milliseconds

    private long startTime;

    private long timeLastClick;

    private boolean needReinitTab = false;

    private Menubar menubar;

    private String menubarPosition = "top";

    private String menubarContent = DEFAULT_MBC;

    private boolean useMenubar = false;

    private boolean needInitUndo = true;

    private String undoString;

    private boolean needsClearMessage = false;

    private String needsClearMessageWho;

    private boolean ignoreNextFocusLost = false;

    private boolean ignoreNextFocusOut = false;

    private int[] listObjectReturn;

    private String[] listObjectReturnName;

    private int nbObjectReturn;

    private boolean pageFormat = false;

    private boolean returnByName = false;

    private String answerHelp;

    private boolean objectMainFocus = false;

    private boolean lastActionWasClear = false;
    private boolean lastActionWasClearAll = false;
    private boolean alwaysClearAll = false;

    public boolean askForInitDone = false;

    private boolean isFormatting = true;

    private boolean printingMode = false;

    private boolean printInBW = true;

    private String dataBeforePrinting;

    private Image imageWhilePrinting;

    private Graphics graphicWhilePrinting;

    private String pleaseWait = "Please Wait...";

    private String pleaseWaitWhilePrinting = "Please wait while printing";

    private String formatting = "Formatting...";

    private String textPage = "Page";
    
    private String extraPrintingData;

    private int printingIdxTime;

    private int printingMaxTime;

    private int nbPagesToPrint;

    private int[] printingPageLineIdx;

    private int printingFirstLine;

    private int printingLastLine;

    /**
     * This object is used as a lock for repaint handling.
     */
    private Object repaintLock = new Object();
    
    private boolean	usePopupMenu = false;
    private boolean	useDragNDrop = false;

    protected String myForm;
    protected String myFormDK;

// ###############################################################################################
// ###################################### INITIALIZATION #########################################
// ###############################################################################################

    public void init() {
        initDebug();
        startTime = System.currentTimeMillis();
        _d.debug("init()");
        myPage = getParameter("page");
        myMagic = getParameter("magic");
        myName = getParameter("name");
        myForm = getParameter("form");
        myFormDK = getParameter("formDK");
        myCache = getParameter("cache");
        // For every subclass except MediaMessed, repaints are forced.
        if (!(this instanceof MediaMessed)) {
            needForceRepaint = true;
        }
        Timer.WakeUp("module", myMagic, "timer");
        bgColor = getParameter("background", bgColor);
        fgColor = getParameter("foreground", fgColor);
        setBackground(bgColor);
        setForeground(fgColor);
        // These default to empty strings rather than null, so the trim calls here and the length
        // checks later never see null from a missing parameter.
        RECALL = getParameter("recall", "").trim();
        RORECALL = getParameter("rorecall", "").trim();
        RESET = getParameter("reset", "").trim();
        doubleBuffering = getParameter("doubleBuffering", doubleBuffering);
        top_margin = getParameter("topMargin", top_margin);
        bottom_margin = getParameter("bottomMargin", bottom_margin);
        left_margin = getParameter("leftMargin", left_margin);
        right_margin = getParameter("rightMargin", right_margin);
        interline = getParameter("interline", interline);
        grabBorder = getParameter("grabBorder", grabBorder);
        deltaUnderline = getParameter("deltaUnderline", deltaUnderline);
        deltaConfort = getParameter("deltaConfort", deltaConfort);
        object_margin = getParameter("objectMargin", object_margin);
        object_min_size = getParameter("objectMinSize", object_min_size);
        tabLength = getParameter("tabLength", tabLength);
        objectWordStyle = getParameter("objectWordStyle", objectWordStyle);
        editable = getParameter("editable", editable);
        cursorColor = getParameter("cursorColor", cursorColor);
        cursorSelectionColor = getParameter("cursorSelectionColor", cursorSelectionColor);
        selectionColor = getParameter("selectionColor", selectionColor);
        bgCursorColor = getParameter("bgCursorColor", bgCursorColor);
        wordWrapping = getParameter("wordWrapping", wordWrapping);
        cursorFollowScrollbars = getParameter("cursorFollowScrollbars", cursorFollowScrollbars);
        modeQuote = getParameter("modeQuote", modeQuote);
        modeNoTab = getParameter("modeNoTab", modeNoTab);
        drawBorder = getParameter("drawBorder", drawBorder);
        borderColor = getParameter("borderColor", borderColor);
        quoteColor = getParameter("quoteColor", quoteColor);
        useMenubar = getParameter("useMenubar", useMenubar);
        menubarPosition = getParameter("menubarPosition", menubarPosition);
        menubarContent = getParameter("menubarContent", menubarContent);
        dblClickTime = getParameter("dblClickTime", dblClickTime);
        resizeMode = getParameter("resizeMode", resizeMode);
        _MAX_NB_ITEM = getParameter("_MAX_NB_ITEM", _MAX_NB_ITEM);
        _MAX_NB_LINE = getParameter("_MAX_NB_LINE", _MAX_NB_LINE);
        messedTab = getParameter("messedTab", messedTab);
        italic_sin_angle = getParameter("ItalicSinAngle", italic_sin_angle);
        pageFormat = getParameter("pageFormat", pageFormat);
        returnByName = getParameter("returnByName", returnByName);
        alwaysClearAll = getParameter("alwaysClearAll", alwaysClearAll);
        answerHelp = getParameter("answerHelp");
        pleaseWait = getParameter("pleaseWait", pleaseWait);
        pleaseWaitWhilePrinting = getParameter("pleaseWWPrinting", pleaseWaitWhilePrinting);
        formatting = getParameter("formatting", formatting);
        textPage = getParameter("textPage", textPage);
        extraPrintingData = getParameter("extraPrintingData", extraPrintingData);
        objectsNoScrollMouse = getParameter("objectsNSM", ";", objectsNoScrollMouse);
        objectsNoEdit = getParameter("objectsNoEdit", ";", objectsNoEdit);
        printInBW = getParameter("printInBW", printInBW);
        usePopupMenu = getParameter("usePopupMenu", usePopupMenu);
        useDragNDrop = getParameter("useDragNDrop", useDragNDrop);
        // The arrays must be built before the font and color defaults are set up, because
        // initDefaultFontAndColor works on the tables created here.
        initArrays();
        // This has to run after initArrays, which rebuilds the font lookup tables and resets the
        // font and color tables.
        initDefaultFontAndColor();
        addMouseListener(this);
        addMouseMotionListener(this);
        addMouseWheelListener(this);
        addKeyListener(this);
        addFocusListener(this);
        // orientation 2 is horizontal, 1 is vertical
        hscroll = new NewScrollbar(this, 2, myPage, myMagic, myName + "_H_" + nbx_scroll, myCache);
        vscroll = new NewScrollbar(this, 1, myPage, myMagic, myName + "_V_" + nbx_scroll, myCache);
        hscroll.show(false);
        vscroll.show(false);
        hscroll.addAdjustmentListener(this);
        vscroll.addAdjustmentListener(this);
        // The static counter keeps scrollbar names unique for every page built in the same
        // runtime, since the name is myName plus "_H_" or "_V_" plus this number. It is bumped
        // only after both scrollbars are named.
        nbx_scroll++;
        if (editable && useMenubar) {
            if (menubarPosition.toLowerCase().equals("bottom")) {
                menubar = new Menubar(this, 1, menubarContent, myPage, myMagic, myName, myCache);
            } else {
                menubar = new Menubar(this, 0, menubarContent, myPage, myMagic, myName, myCache);
            }
            // The menubar is drawn inside the page, so the text area is pushed down by its height.
            // The menubar must be built before this line because its height is read here.
            top_margin += menubar.getHeight();
            // The current font is taken over by the menubar just created, so this call comes after
            // the menubar exists.
            updateCurrentFont(true);
        }
        Pack.setObject(myPage, myMagic, myName, myCache, this);
        if (getParameter("isCartoon", false)) {
            Pack.setObject(myPage, myMagic, "cartoon", myCache, this);
        }
        Pack.subscribe(myPage, myMagic, myName, "submitURL" + myForm);
        // A second submit channel is subscribed only when a formDK parameter is given and neither
        // fix flag is removed.
        if (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186i") && myFormDK != null) {
            Pack.subscribe(myPage, myMagic, myName, "submitURL" + myFormDK);
        }
        Pack.subscribe(myPage, myMagic, myName, "resetZ" + myForm);
        if (answerHelp != null) {
            Pack.subscribe(myPage, myMagic, myName, "submitURLhelp");
        }
        if (getParameter("evalInInit") != null) {
            Parser.eval(myPage, myMagic, myName, getParameter("evalInInit"));
        }
        initTab();
        // Painting is allowed only once setup is complete.
        waitForPaint = false;
        requestFocus();
        repaint();
    }

    public void start() {
        _d.debug("Messed.start()");
        current_tab = messedTab;
        // The title object is looked up again on every start. When it is absent or of another
        // type, the reference is dropped so that no stale listener is kept.
        Object object = Pack.getObject(myPage, myMagic, "title");
        if (object != null && object instanceof CardTitle) {
            titleObject = (CardTitle) object;
            titleObject.addTabListener(this);
        } else {
            titleObject = null;
        }
        // The tab state is set before the superclass start runs.
        super.start();
    }

    /**
     * This asks the shared timer module to send "moveEndEnd" back to this page after "250". The
     * two elements must stay in this order: action name first, then the delay.
     */
    public void askForMoveEndEnd() {
        Vector vector = new Vector(2);
        vector.addElement("moveEndEnd");
        vector.addElement("250");
        Pack.sendMessageNow(myPage, myMagic, myName, "module", myMagic, "timer", "setTimer", vector);
    }

    /**
     * The content is initialized through the message queue, addressed to this page itself, so it
     * runs later rather than inside the current call.
     */
    public void askForInitContentMessEd() {
        Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, myName, "initContentMessEd", null);
    }

    public void initContentMessEd() {
        if (!pageFormat) {
            // show the "formatting" feedback only for longer contents
            if (RECALL != null && RECALL.length() > 16) {
                isFormatting = true;
                repaint();
                waitForRepaint();
            }
            setTextAndValidate(RECALL);
            updateCurrentFont();
            isFormatting = false;
            repaint();
            return;
        }
        isFormatting = true;
        repaint();
        waitForRepaint();
        setTextAndValidate(RORECALL);
        // In page format the read-only text is laid out first and the answer is inserted into it
        // afterwards, so the order of these two calls matters.
        insertAnswer(RECALL);
        isFormatting = false;
        _cursor_pos = 0;
        // This assumes insertAnswer filled listObjectReturn with at least one entry. The cursor is
        // put at the start of the first answer object.
        _cursor_current = listObjectReturn[0];
        requestFocus();
        repaint();
    }

    /**
     * The getParameter overloads that follow read a parameter through Parameters and return the
     * given default when it is absent; the type of the default picks the overload.
     */
    private String getParameter(String s, String s1) {
        return Parameters.getParameter(this, s, s1);
    }

    private Color getParameter(String s, Color color) {
        return Parameters.getParameter(this, s, color);
    }

    private int getParameter(String s, int i) {
        return Parameters.getParameter(this, s, i);
    }

    private double getParameter(String s, double d) {
        return Parameters.getParameter(this, s, d);
    }

    private boolean getParameter(String s, boolean z) {
        return Parameters.getParameter(this, s, z);
    }

    /**
     * The string argument is the separator used to split the value into a Vector, as with ";" for
     * objectsNSM.
     */
    private Vector getParameter(String s, String s1, Vector vector) {
        return Parameters.getParameter(this, s, s1, vector);
    }

    public void initArrays() {
        _first = 0;
        _first_empty = 0;
        _first_empty_hyperlink = 0;
        _nb_lines = 0;
        _current_line = 0;
        _cursor_current = 0;
        _cursor_pos = 0;
        // Capacity is fixed here at _MAX words and _BR_MAX lines. _MAX_NB_ITEM and _MAX_NB_LINE,
        // read in init, are separate limits and do not size these arrays.
        _args = new int[_NB_ARGS * _MAX];
        _objects = new Object[_MAX];
        _hyperlinks = new String[_MAX];
        _hyperlinks_onclick = new String[_MAX];
        _targets = new String[_MAX];
        _breaklines = new int[_BR_NB_ARGS * _BR_MAX];
        // chain all word slots together
        for (int i = 0; i < _MAX; i++) {
            // Each word owns _NB_ARGS consecutive ints, so field f of word i sits at _NB_ARGS * i
            // + f. With 22 fields, the NEXT link of word 3 is at 3*22+21 = 87.
            _args[_NB_ARGS * i + _NEXT] = i + 1;
            _args[_NB_ARGS * i + _PREV] = i - 1;
            // -1 marks a word with no entry in _hyperlinks; every slot starts without a link.
            _args[_NB_ARGS * i + _HYPERLINK] = -1;
        }
        // Slot 0 is the first word and, until more words are linked, also the last, so its NEXT is
        // cut to -1. Slot 1 still holds NEXT 2 and PREV 0, so the free slots after it stay chained
        // in order. Slot 0 keeps PREV -1 from the loop, which marks the head of the list.
        _args[_NB_ARGS * 0 + _NEXT] = -1;
        // The last slot must not point past the array: with _MAX 256, slot 255 would otherwise
        // hold NEXT 256 and index outside _args.
        _args[_NB_ARGS * (_MAX - 1) + _NEXT] = -1;
        fontFaces = new Hashtable(_fonts.length);
        for (int i = 0; i < _fonts.length; i++) {
            fontFaces.put(_fonts[i], new Integer(i));
        }
        fontDecorations = new Hashtable(_fontdecorations.length);
        for (int i = 0; i < _fontdecorations.length; i++) {
            fontDecorations.put(_fontdecorations[i], new Integer(i));
        }
        fontStyles = new Hashtable(_fontstyles.length);
        fontStyles.put("plain", new Integer(0));
        fontStyles.put("bold", new Integer(1));
        fontStyles.put("italic", new Integer(2));
        fontStyles.put("bolditalic", new Integer(3));
        // Both orders of the combined name map to index 3, so "italicbold" and "bolditalic" pick
        // the same entry of _fontstyles.
        fontStyles.put("italicbold", new Integer(3));
        _usedFonts = new Font[INIT_ARRAY_SIZE];
        _reversedUsedFonts = new Hashtable(INIT_ARRAY_SIZE);
        _usedColors = new Color[INIT_ARRAY_SIZE];
        _first_empty_color = 0;
        _first_empty_font = 0;
    }

}
