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
import fenveNex.jdk.AdjustmentEvent;
import fenveNex.jdk.FocusEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.TabEvent;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaObjectInterface;
import fenveNex.tools.Printer;
import fenveNex.jdk.KeyEvent;
import fenveNex.lewised.MediaLewised;
import java.awt.FontMetrics;
import fenveNex.media.MediaEmbeddable;
import fenveNex.media.MediaPrintable;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseWheelEvent;
import fenveNex.media.MediaObjectFactory;
import java.util.Stack;
import java.util.StringTokenizer;
import fenveNex.jdk.Cursor;
import java.awt.Component;
import java.net.URLEncoder;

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
        hscroll = new NewScrollbar(this, NewScrollbar.BOTTOM, myPage, myMagic, myName + "_H_" + nbx_scroll, myCache);
        vscroll = new NewScrollbar(this, NewScrollbar.RIGHT, myPage, myMagic, myName + "_V_" + nbx_scroll, myCache);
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
    private String getParameter(String param, String def) {
        return Parameters.getParameter(this, param, def);
    }

    private Color getParameter(String param, Color def) {
        return Parameters.getParameter(this, param, def);
    }

    private int getParameter(String param, int def) {
        return Parameters.getParameter(this, param, def);
    }

    private double getParameter(String param, double def) {
        return Parameters.getParameter(this, param, def);
    }

    private boolean getParameter(String param, boolean def) {
        return Parameters.getParameter(this, param, def);
    }

    /**
     * The string argument is the separator used to split the value into a Vector, as with ";" for
     * objectsNSM.
     */
    private Vector getParameter(String param, String delim, Vector def) {
        return Parameters.getParameter(this, param, delim, def);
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


	public void initDefaultFontAndColor() {
		d_fontFace = getParameter("fontFace", DEFAULT_fontFace);
		d_fontsize = getParameter("fontSize", DEFAULT_fontSize);
		String fontstyle = getParameter("fontStyle", DEFAULT_fontStyle);
		// The style parameter must be a key of fontStyles; any other value fails here when the
		// lookup result is unboxed. Decoration, by contrast, falls back to the default below.
		d_fontstyle = ((Integer) fontStyles.get(fontstyle)).intValue();
		String fontdecoration = getParameter("fontDecoration", DEFAULT_fontDecoration);
		Color fontcolor = getParameter("fontColor", DEFAULT_fontColor);
		Color fontbackgroundcolor = getParameter("fontBackgroundColor", DEFAULT_fontBackgroundColor);
		int tmpfont = 0;
		// Looks up the face name in _fonts by exact, case-sensitive match. An unknown name falls
		// back to DEFAULT_fontface.
		while (tmpfont < _fonts.length && !d_fontFace.equals(_fonts[tmpfont]))
			tmpfont++;
		if (tmpfont < _fonts.length && d_fontFace.equals(_fonts[tmpfont])) {
			d_fontface = tmpfont;
		} else {
			d_fontface = DEFAULT_fontface;
		}
		if (fontDecorations.get(fontdecoration) != null) {
			d_fontdecoration = ((Integer) fontDecorations.get(fontdecoration)).intValue();
		} else {
			d_fontdecoration = ((Integer) fontDecorations.get(DEFAULT_fontDecoration)).intValue();
		}
		allocateFont(d_fontface, d_fontstyle, d_fontsize);
		d_fontcolor = allocateColor(fontcolor);
		d_fontbackgroundcolor = allocateColor(fontbackgroundcolor);
		// The current font state starts out as a copy of the defaults.
		currentfontface = d_fontface;
		currentfontsize = d_fontsize;
		currentfontstyle = d_fontstyle;
		currentfontdecoration = d_fontdecoration;
		currentfontcolor = d_fontcolor;
		currentfontbackgroundcolor = d_fontbackgroundcolor;
	}

	public void initDebug() {
		String debug = getParameter("debugLevel", "none");
		debugPrint = getParameter("debugPrint", debugPrint);
		int dbgLevel = 0;
		if (debug.equals("none"))
			dbgLevel = 0;
		else if (debug.equals("exception") || debug.equals("console"))
			dbgLevel = 1;
		else if (debug.equals("alert"))
			dbgLevel = 2;
		else if (debug.equals("warm"))
			dbgLevel = 3;
		else if (debug.equals("info"))
			dbgLevel = 4;
		else if (debug.equals("debug"))
			dbgLevel = 5;
		_d = new MediaDebug("MessEdPage", dbgLevel);
	}

	/**
	 * Blocks for at most 50 ms, or until paint calls notifyEndOfRepaint. Every return path of
	 * paint notifies, so a waiter is never held longer than the timeout.
	 */
	public void waitForRepaint() {
		synchronized (repaintLock) {
			try {
				repaintLock.wait(50);
			} catch (Exception ex) {
			}
		}
	}

	public void notifyEndOfRepaint() {
		synchronized (repaintLock) {
			repaintLock.notify();
		}
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics grap) {
		try {
			Graphics g;
			// Cleared on entry so that any repaint requested while this paint runs is seen as new.
			needForceRepaint = false;
			if (doubleBuffering) {
				// The off-screen buffer is rebuilt only when there is none yet or the component
				// size has changed, so every other paint reuses the same image and graphics.
				if (offImage == null ||
						size().height != height || size().width != width) {
					// update offImage when resizing only
					width = size().width;
					height = size().height;
					offImage = createImage(width, height);
					offGraphics = offImage.getGraphics();
					if (menubar != null)
						menubar.resize(width, height);
				}
				g = offGraphics;
			} else {
				width = size().width;
				height = size().height;
				g = grap;
			}
			// The content is requested once, on the first paint. The flag is set before the call,
			// so a repaint triggered by that request does not ask again.
			if (!askForInitDone) {
				askForInitDone = true;
				askForInitContentMessEd();
				if (!Pack.removeFix("fix0470") &&
						getParameter("moveEndEnd") != null &&
						getParameter("moveEndEnd").equalsIgnoreCase("true"))
					askForMoveEndEnd();
			}
			// Until formatting is done, only a centred notice and the border are drawn. The
			// menubar is painted disabled and then re-enabled, so it looks inactive without
			// staying disabled.
			if (isFormatting) {
				g.setFont(_usedFonts[allocateFont(1, 0, 12)]);
				String text = pleaseWait;
				int textWidth = g.getFontMetrics().stringWidth(text);
				g.setColor(Color.white);
				g.fillRect((width - textWidth) / 2 - 30,
						height / 2 - 15, textWidth + 60, 30);
				g.setColor(Color.black);
				g.drawString(text, (width - textWidth) / 2, height / 2 + 3);
				drawBorder(g, width, height);
				if (menubar != null) {
					menubar.enable(false);
					menubar.paint(g);
					menubar.enable(true);
				}
				if (doubleBuffering)
					grap.drawImage(offImage, 0, 0, this); // paint the image
				notifyEndOfRepaint();
				return;
			}
			// During printing the captured image is shown under a status box. When printingIdxTime
			// is -1 the generic wait text is shown. When it is 0 or below, the second line reads
			// "Formatting..."; otherwise it shows the page count, for example "Page 2 / 5".
			if (printingMode && imageWhilePrinting != null) {
				g.drawImage(imageWhilePrinting, 0, 0, this);
				g.setFont(_usedFonts[allocateFont(1, 0, 12)]);
				String text = printingIdxTime == -1 ?
						pleaseWait : pleaseWaitWhilePrinting;
				int textWidth = g.getFontMetrics().stringWidth(text);
				g.setColor(Color.white);
				g.fillRect((width - textWidth) / 2 - 30,
						height / 2 - 20, textWidth + 60, 20);
				g.setColor(Color.lightGray);
				g.drawRect((width - textWidth) / 2 - 30,
						height / 2 - 20, textWidth + 60, 20);
				g.setColor(Color.black);
				g.drawString(text, (width - textWidth) / 2, height / 2 - 5);
				if (printingMaxTime != 0) {
					String t = printingIdxTime <= 0 ?
							formatting :
							textPage + " " + printingIdxTime + " / " + printingMaxTime;
					textWidth = g.getFontMetrics().stringWidth(t);
					g.drawString(t, (width - textWidth) / 2, height / 2 + 10);
				}
				if (doubleBuffering)
					grap.drawImage(offImage, 0, 0, this); // paint the image
				notifyEndOfRepaint();
				return;
			}
			// Nothing is drawn until the content is ready. The waiter is still notified so it does
			// not sit out the full timeout.
			if (waitForPaint) {
				notifyEndOfRepaint();
				return;
			}
			drawMessEd(g);
			if (getParameter("imgToPsFile") != null) {
				Printer.printToPostScript(this, getParameter("imgToPsFile"));
				cameraReadyNotify();
			}
			// Paint the image onto the screen.
			if (doubleBuffering)
				grap.drawImage(offImage, 0, 0, this); // paint the image
			notifyEndOfRepaint();
		} catch (Exception ex) {
			_d.exception("paint(g) : ", ex);
		}
	}

	public void drawMessEd(Graphics g) {
		g.setColor(bgColor);
		g.fillRect(0, 0, width, height);
		drawContent(g, width, height);
		drawBorder(g, width, height);
		if (menubar != null)
			menubar.paint(g);
		drawScrollbars(g);
		repaintFlyingApplet(this, g, 0, 0, width, height);
	}

	public void repaintAsked(RepaintEvent e) {
	}

	public void repaintMe(MediaObjectInterface f) {
		try {
			boolean found = false;
			// Walks the object list as a linked chain: _first is the head, and each slot's _NEXT
			// argument gives the following index. The walk stops on a negative or out-of-range
			// index, or once the object is found, so a bad link ends the search instead of
			// throwing.
			for (int i = _first; i >= 0 && i < _MAX && !found;
					i = _args[_NB_ARGS * i + _NEXT]) {
				Object o = _objects[i];
				if (o != null && o == f) {
					// Flags only the slot that holds this exact instance, compared by reference,
					// so only that object is redrawn on the next validate. The whole applet is
					// repainted either way.
					_args[_NB_ARGS * i + _MODIFIED] = 1;
					found = true;
				}
			}
			repaint();
		} catch (Exception ex) {
			// we ignore the exception...
		}
	}

	public void drawContent(Graphics g, int width, int height) {
		// Space taken by visible scrollbars is removed before layout, and the menubar height is
		// removed from the content height.
		if (vscroll.isVisible())
			width -= SCROLL_SIZE;
		if (hscroll.isVisible())
			height -= SCROLL_SIZE;
		validate(g, width, height - (menubar != null ? menubar.getHeight() : 0));
		paint(g, width, height - (menubar != null ? menubar.getHeight() : 0));
		if (_resize_mode && resizeMode != null && resizeMode.equals("box")) {
			int a = 0, b = 0;
			g.setColor(Color.green);
			// Area ids 0 to 7 pick the box corner. Horizontally, ids 2, 4 and 5 start at the
			// pointer and the rest start at the fixed edge. Vertically, ids 0, 4 and 6 start at
			// the pointer and the rest at the fixed edge.
			switch (_resize_area_id) {
				case 0:
				case 1:
				case 3:
				case 6:
				case 7:
					a = _resize_fixed_x;
					break;
				case 2:
				case 4:
				case 5:
					a = _resize_current_x;
					break;
			}
			switch (_resize_area_id) {
				case 0:
				case 4:
				case 6:
					b = _resize_current_y;
					break;
				case 1:
				case 2:
				case 3:
				case 5:
				case 7:
					b = _resize_fixed_y;
					break;
			}
			// Draws object_margin nested rectangles, each one pixel further in, to make a border
			// of that thickness.
			for (int i = 0; i < object_margin; i++)
				g.drawRect(a + i, b + i,
						_resize_w - 2 * i - 1, _resize_h - 2 * i - 1);
		}
		vscroll.show(mNeedVScrollbar);
		hscroll.show(mNeedHScrollbar);
	}

	public void drawBorder(Graphics g, int width, int height) {
		if (drawBorder) {
			g.setColor(borderColor);
			g.drawRect(0, menubar != null ? menubar.getHeight() - 1 : 0,
					width - 1, height - 1 - (menubar != null ? menubar.getHeight() - 1 : 0));
		}
	}

	public void drawScrollbars(Graphics g) {
		updateScrollbars();
		if (vscroll.isVisible())
			vscroll.paint(g);
		if (hscroll.isVisible())
			hscroll.paint(g);
	}

	public void updateScrollbars() {
		if (vscroll.isVisible()) {
			vscroll.setMinimum(0);
			vscroll.setMaximum(contentHeight);
			vscroll.showAmount(displayHeight);
			vscroll.setLineIncrement(18);
			vscroll.setPageIncrement(2 * height / 3);
			// The value is capped at contentHeight - displayHeight so the thumb never moves past
			// the end of the content.
			vscroll.setValue(Math.min(YOffset, contentHeight - displayHeight));
			if (menubar != null) {
				vscroll.setLocation(width - SCROLL_SIZE, menubar.getHeight());
				vscroll.resize(vscroll.size().width, size().height - menubar.getHeight());
			}
			// The vertical bar is shortened once when the horizontal bar appears and lengthened
			// once when it goes away. The cropped flag keeps repeated calls from resizing it
			// again.
			if (hscroll.isVisible() && !vscroll_cropped) {
				vscroll.resize(vscroll.size().width,
						vscroll.size().height - 1 - SCROLL_SIZE - (menubar != null ? menubar.getHeight() : 0));
				vscroll_cropped = true;
			} else if (!hscroll.isVisible() && vscroll_cropped) {
				vscroll.resize(vscroll.size().width,
						vscroll.size().height - 1 + SCROLL_SIZE - (menubar != null ? menubar.getHeight() : 0));
				vscroll_cropped = false;
			}
		}
		if (hscroll.isVisible()) {
			hscroll.setMinimum(0);
			hscroll.setMaximum(contentWidth);
			hscroll.showAmount(displayWidth);
			hscroll.setLineIncrement(20);
			hscroll.setPageIncrement(3 * width / 2);
			hscroll.setValue(Math.min(XOffset, contentWidth - displayWidth));
			if (vscroll.isVisible() && !hscroll_cropped) {
				hscroll.resize(hscroll.size().width - SCROLL_SIZE, hscroll.size().height);
				hscroll_cropped = true;
			} else if (!vscroll.isVisible() && hscroll_cropped) {
				hscroll.resize(hscroll.size().width + SCROLL_SIZE, hscroll.size().height);
				hscroll_cropped = false;
			}
		}
	}

	// FocusListener
	public void focusGained(FocusEvent e) {
		_d.debug("focusGained(" + e + ")");
		try {
			hasFocus = true;
			// Cancels a pending delayed focus loss, so a quick loss followed by a regain does not
			// disable editing.
			Pack.sendMessageNow(myPage, myMagic, myName,
					"module", myMagic, "timer",
					"stopTimer", "doFocusLost");
			enable(true);
		} catch (Exception ex) {
			_d.exception("focusGained(): ", ex);
		}
	}

	public void focusLost(FocusEvent e) {
		_d.debug("focusLost(" + e + ")");
		try {
			hasFocus = false;
			ignoreNextFocusLost = false;
			// The focus loss takes effect through a 250 ms timer that calls doFocusLost, rather
			// than at once.
			Vector vect = new Vector(2);
			vect.addElement("doFocusLost");
			vect.addElement("250");
			Pack.sendMessageNow(myPage, myMagic, myName,
					"module", myMagic, "timer",
					"setTimer", vect);
		} catch (Exception ex) {
			_d.exception("focusLost(): ", ex);
		}
	}

	public void doFocusLost() {
		_d.debug("doFocusLost() ignoreNextFocusLost = " + ignoreNextFocusLost);
		try {
			// Set when a focus loss should leave the editor enabled. focusLost resets it before
			// starting the timer.
			if (ignoreNextFocusLost)
				return;
			enable(false);
		} catch (Exception ex) {
			_d.exception("doFocusLost(): ", ex);
		}
	}

	public void cursorCurrentGainedCursor() {
		try {
			if (!_resize_mode &&
					_cursor_current >= 0 && _cursor_current < _MAX &&
					_cursor_pos == 0 && _objects[_cursor_current] != null &&
					_objects[_cursor_current] instanceof MediaObjectInterface) {
				// The per-object arguments sit in one flat array, _NB_ARGS ints per slot, so slot
				// i's field k is at _NB_ARGS * i + k. Marking the slot modified makes the object
				// redraw with its cursor state.
				_args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
				((MediaObjectInterface) _objects[_cursor_current]).gainedCursor();
			}
			one_o_selected = true;
		} catch (Exception ex) {
			_d.exception("cursorCurrentGainedCursor() : ", ex);
		}
	}

	public void cursorCurrentLostCursor() {
		cursorCurrentLostCursor(_cursor_current, _cursor_pos);
	}

	public void cursorCurrentLostCursor(int cur, int pos) {
		try {
			// Only an object at cursor position 0, inside 0.._MAX, is told it lost the cursor. The
			// selection, focus and undo flags are reset in every case.
			if (cur >= 0 && cur < _MAX &&
					pos == 0 && _objects[cur] != null &&
					_objects[cur] instanceof MediaObjectInterface) {
				_args[_NB_ARGS * cur + _MODIFIED] = 1;
				((MediaObjectInterface) _objects[cur]).lostCursor();
			}
			one_o_selected = false;
			one_o_was_selected = false;
			objectMainFocus = false;
			needInitUndo = true;
		} catch (Exception ex) {
			_d.exception("cursorCurrentLostCursor() : ", ex);
		}
	}

	public void enable(boolean b) {
		_d.debug("enable(" + b + ") hasCursor = " + hasCursor);
		// Acts only when the state actually changes, so repeated calls do not send the cursor
		// notifications to the current object again.
		if (b && !hasCursor) {
			hasCursor = true;
			if (editable)
				cursorCurrentGainedCursor();
			repaint();
		} else if (!b && hasCursor) {
			resetMyCursor();
			hasCursor = false;
			objectMainFocus = false;
			if (editable)
				cursorCurrentLostCursor();
			repaint();
		}
	}

	// AdjustmentListener
	public void adjustmentValueChanged(AdjustmentEvent e) {
		_d.debug("adjustmentValueChanged(" + e + ")");
		try {
			// The offset is moved only when the scrollbar value differs from it, which avoids a
			// repaint loop through setValue.
			if (e.getAdjustable() == vscroll && YOffset != vscroll.getValue()) {
				setYOffset(vscroll.getValue());
				repaint();
			}
			if (e.getAdjustable() == hscroll && XOffset != hscroll.getValue()) {
				setXOffset(hscroll.getValue());
				repaint();
			}
		} catch (Exception ex) {
			_d.exception("adjustmentValueChanged(" + e + ") : ", ex);
		}
	}

	public void tabChanged(TabEvent te) {
		_d.debug("tabChanged(" + te + ")");
		try {
			if (te.getSource() != titleObject)
				return;
			messedTab = te.getTab();
			current_tab = messedTab;
			// When the math tab is chosen while an answer-editor object is selected, the tab is
			// switched to "ansed" instead and the cursor stays put.
			if (messedTab.equals("math") &&
					one_o_selected && _objects[_cursor_current] instanceof MediaAnsed) {
				setTab("ansed");
				return;
			}
			if (!one_o_selected)
				return;
			// Otherwise the selection is dropped and the cursor moves to the right of the object.
			one_o_was_selected = one_o_selected = false;
			moveCursorRightTab();
			repaint();
		} catch (Exception ex) {
			_d.exception("tabChanged(" + te + ") : ", ex);
		}
	}

	public boolean isBusy() {
		return false;
	} //page Don't know State

/**
 * Message dispatcher. A null message is ignored, and any exception thrown by a handler is logged
 * through _d instead of being propagated to the sender.
 */
public void rcptMessage(String sourcePage,String sourceMagic,String name,String message,Object o,Vector extra){
try {
	_d.debug("rcptMessage("+sourcePage+", "+sourceMagic+", "+name+","+message+", "+o);
	_d.showStack("Stack:");
  if (message==null)return;
  if (message.equals("initContentMessEd")) {initContentMessEd();return;}
  else if (message.equals("moveEndEnd")) {moveEnd();moveEnd();repaint();return;}
  else if (message.equals("clearMessage")) {needsClearMessage=false;return;}
  else if (message.equals("sendEvent")) {
	  cleanPopupCartoon();
		if (o instanceof String) {
			String event=((String)o).toLowerCase();
			if (event.startsWith("fontface_")) {
				// Both prefixes are nine characters long, so substring(9) gives the name or number
				// that follows; "fontsize_12" yields "12".
				String face=event.substring(9);
				// Unknown face names are dropped silently, leaving the current face unchanged.
				if (fontFaces.containsKey(face)) {
					int fface=((Integer)fontFaces.get(face)).intValue();
					if (_selection_mode)
						changeSelectionParameter(_FONT_FACE,fface);
					else
						currentfontface=fface;
				}
			}
			if (event.startsWith("fontsize_")) {
				event=event.substring(9);
				try {
				  int fsize=Integer.parseInt(event);
					if (_selection_mode)
						changeSelectionParameter(_FONT_SIZE,fsize);
					else {
					  // Writes the size into the current object's record too, unless the fix flag
					  // is removed, so the object under the cursor picks up the new size.
					  if (!Pack.removeFix("fix0280"))
				      _args[_NB_ARGS*_cursor_current+_FONT_SIZE]=fsize;
						currentfontsize=fsize;
					}
				}catch (Exception e) {}
			
			}
			
		}
		//events don't work if sleep or if not write
		if (!sleep && editable && o instanceof Integer) {
			int event=((Integer)o).intValue();
			// Values 0..255 are treated as typed characters and sent through keyPressed; the
			// method then returns without reaching the event switch.
			if ((event>=0) && (event<256 )) {

					keyPressed(new KeyEvent(this,event));
         
				lastActionWasClear=false;
				lastActionWasClearAll=false;
				repaint();
				return;

			}

		// Integer events at or above 256, handled only under the guard above.
		switch(event) {
      case 6401:
      case 6402:
      case 6403:
	 		// Forwarded only when the object under the cursor asks for events and accepts
	 		// messages.
	 		if (!needForwardEvent() || !(_objects[_cursor_current] instanceof Messages)) break; 
	 		((Messages)_objects[_cursor_current]).rcptMessage(sourcePage,sourceMagic,name,message,o,extra);
	 		break;
	   case 11001: //FONT_BOLD
        // Style is a bit mask with 1 for bold and 2 for italic, so each on/off pair changes only
        // its own bit.
        if(_selection_mode) changeSelectionParameter(_FONT_STYLE,1,1) ;
        else currentfontstyle|=1;break;

       case 11002: //FONT_BOLD_OFF
       	 if(_selection_mode)changeSelectionParameter(_FONT_STYLE,1,0);
       	 else currentfontstyle&=~1;break;

       case 11003: //FONT_ITALIC
       	  if(_selection_mode) changeSelectionParameter(_FONT_STYLE,2,1) ;
       	  else currentfontstyle|=2;break;

       case 11004: //FONT_ITALIC_OFF
            if(_selection_mode)changeSelectionParameter(_FONT_STYLE,2,0) ;
            else currentfontstyle&=~2;break;

       case 11005://FONT_UNDERLINE
            if(_selection_mode)changeSelectionParameter(_FONT_DECORATION,F_DECO_UNDERLINE) ;
            else currentfontdecoration=F_DECO_UNDERLINE;break;

       case 11006: //FONT_UNDERLINE_OFF
            if(_selection_mode)changeSelectionParameter(_FONT_DECORATION,F_DECO_NONE) ;
            else currentfontdecoration=F_DECO_NONE;break;
      case -1:
      	return;
      // Repeated clear presses escalate. The first press clears inside the current object when
      // that object takes submit events. A second press clears the whole media, and further
      // presses do nothing more, since lastActionWasClearAll stays set.
      case 3002:  //clear
 		 		if (alwaysClearAll) {
 		 				clearMedia();
 		 				lastActionWasClear=true;
 		 				lastActionWasClearAll=true;
 		 		}
 		 		else if (lastActionWasClear) {
 		 				if (!lastActionWasClearAll) {
 		 				   clearMedia();
 		 				}
 		 				lastActionWasClearAll=true;
 		 		}
 		 			else {
				  		if (needForwardSubmitEvent() && (_objects[_cursor_current] instanceof Messages)) {
				  		  // Marks the object modified both in its record and on the object itself
				  		  // before it is asked to clear.
				  		  _args[_NB_ARGS*_cursor_current+_MODIFIED]=1;
								((MediaObjectInterface)_objects[_cursor_current]).setModified(true);
				  				((Messages)_objects[_cursor_current]).rcptMessage(sourcePage,sourceMagic,name,message,o,extra);
				  				lastActionWasClear=true;
				  		} else {
 		 		 				if (!lastActionWasClearAll) {
 		 		 				  clearMedia();
 		 		 				}
 		 		 				lastActionWasClearAll=true;
				  		}
			  	}
 		break;
      case 3003:  //undo
 		 		// When the last action cleared everything, undo restores the page instead of
 		 		// passing the undo to the object.
 		 		if (lastActionWasClearAll) {
 		 			undoLastAction();
 		 		}
 		 		else {
				  		if (needForwardSubmitEvent() && (_objects[_cursor_current] instanceof Messages)) {
				  		  _args[_NB_ARGS*_cursor_current+_MODIFIED]=1;
								((MediaObjectInterface)_objects[_cursor_current]).setModified(true);
				  			((Messages)_objects[_cursor_current]).rcptMessage(sourcePage,sourceMagic,name,message,o,extra);
				  		} else undoLastAction();
			  	}
 		break;
      case 3004: //cut
        cutClipboard();break;
       case 3005: //copy
         copyClipboard();break;
      case 3006://paste
         pasteClipboard();break; 
      // Both codes move the cursor to the next tab stop and drop any single-object selection.
      case 7777:
      case 8888:
      		one_o_selected=false ;
      		one_o_was_selected=false ;
      		moveCursorRightTab();
      		repaint();
      		break;
      		
      default:
      	
      	
      	// Other events are looked up as applet parameters "event_N", with optional _tabmenu,
      	// _RECALL, _W and _H suffixes. W and H default to -1.
      	String m="event_"+event;
      	String extra_string=getParameter(m);
      	String extra_string_tab=getParameter(m+"_tabmenu");
        String extra_string_objectRecall = getParameter(m+"_RECALL");
        int    extra_string_objectOutW = getParameter(m+"_W",-1);
        int    extra_string_objectOutH = getParameter(m+"_H",-1);
      	// A configured event inserts a new object, replacing any selection first.
      	if (extra_string!=null && !extra_string.equals("")) {
  				if (_selection_mode) delSelection();
  				addObject(extra_string,extra_string_objectRecall,extra_string_objectOutW,extra_string_objectOutH);
  				setTab(extra_string,extra_string_tab);	
  				needReinitTab=true;
      	} else {
      			// With no parameter configured, the event goes to the object under the cursor if
      			// it wants events. In no-tab mode it falls back to the "null_event_N" parameters
      			// instead.
      			if (needForwardEvent()) {
	  				if(!Pack.removeFix("feature0093"))if(_objects[_cursor_current] instanceof MediaLewised)((MediaLewised)_objects[_cursor_current]).lostCursor();
	  				_args[_NB_ARGS*_cursor_current+_MODIFIED]=1;
						((MediaObjectInterface)_objects[_cursor_current]).setModified(true);
	  				((MediaObjectInterface)_objects[_cursor_current]).onEvent(event);
      		} else if (modeNoTab) {
  
		      	m="null_event_"+event;
		      	extra_string=getParameter(m);
		      	extra_string_objectRecall = getParameter(m+"_RECALL");
		      	extra_string_objectOutW = getParameter(m+"_W",-1);
		      	extra_string_objectOutH = getParameter(m+"_H",-1);
		      	if (extra_string!=null && !extra_string.equals("")) {
		  				if (_selection_mode) delSelection();
		  				addObject(extra_string,extra_string_objectRecall,extra_string_objectOutW,extra_string_objectOutH);
		  				needReinitTab=true;
		  			}
  				}
      	  }
	   		}
		// Any event other than clear resets the clear escalation, so clear followed by undo
		// followed by clear starts over.
		if (event!=3002) {
	    lastActionWasClear=false;
	    lastActionWasClearAll=false;
		}
		}
		repaint();
		return;
  	}



  else if (!sleep && editable && message.equals("sendKey") && (o instanceof Integer)) {
			int event=((Integer)o).intValue();
			lastActionWasClear=false;
			lastActionWasClearAll=false;
			if ((event>=0) && (event<256 )) {

					keyPressed(new KeyEvent(this,event));

			}
			// Codes of 10000 and above carry a key code offset by 10000; 10037 is sent as key code
			// 37.
			if (event>=10000) {
					keyPressed(new KeyEvent(this,0,event-10000));
					return;
			}
		return;
  	}




  else if (!sleep && editable && message.equals("insertExpressionNoResetString")) {
  	  lastActionWasClear=false;
	  lastActionWasClearAll=false;
  		if (needForwardSubmitEvent() && (_objects[_cursor_current] instanceof Messages)) {
				  		((Messages)_objects[_cursor_current]).rcptMessage(sourcePage,sourceMagic,name,message,o,extra);
				  		repaint();
		}
		return;
  	}

	else if (message.equals("sleep")) {
		// Sleep and wakeUp affect only page-format editors. Each object on the list is toggled and
		// flagged modified so it gets redrawn.
		if (!pageFormat) return;
		sleep=true;
		if (menubar!=null) {
      		menubar.enable(false);
      	}
		int cursor=_first;
			while (cursor>=0 && cursor<_MAX) {
					if (_objects[cursor]!=null && (_objects[cursor] instanceof MediaObjectInterface)) ((MediaObjectInterface)_objects[cursor]).sleep();
					_args[cursor*_NB_ARGS+_MODIFIED]=1;
      			cursor=_args[_NEXT+cursor*_NB_ARGS];
      		}
		repaint();
		return;
	}
	else if (message.equals("wakeUp")) {
    if (!pageFormat) return;
		sleep=false;
		if (menubar!=null) {
      			menubar.enable(true);
      	}
		int cursor=_first;

			while (cursor>=0 && cursor<_MAX) {

					if (_objects[cursor]!=null && (_objects[cursor] instanceof MediaObjectInterface)) ((MediaObjectInterface)_objects[cursor]).wakeUp();
					_args[cursor*_NB_ARGS+_MODIFIED]=1;
      		cursor=_args[_NEXT+cursor*_NB_ARGS];
				}
		repaint();
		return;
	}


  	// Runs for every message that reaches this point, before the focus and submit handlers below.
  	checkSetTab(message,o);


	if (editable && message.equals("focusGained")) {
			cleanPopupCartoon();
			requestFocus();
			// A cursor position of 1 on entry means focus came from outside. The cursor lands on
			// the last return-list object when moving forward, and on the first otherwise.
			if (editable && pageFormat && _cursor_pos==1){
			  boolean forward = o==null?false:o.equals("true");
			  _cursor_pos=0;
        if (forward)_cursor_current=listObjectReturn[nbObjectReturn-1];
        else _cursor_current=listObjectReturn[0];
        cursorCurrentGainedCursor();
        repaint();
      }
			return;

	}
	else if (message.equals("doFocusLost")) {
			doFocusLost();
			return;
		}

	else if (message.equals("focusIn")) {
			// Stops the pending doFocusLost timer and makes the next focus-out and focus-lost
			// events behave as configured here.
			ignoreNextFocusLost=true;
			ignoreNextFocusOut=false;
			Pack.sendMessageNow(myPage,myMagic,myName,"module",myMagic,"timer","stopTimer","doFocusLost");
			enable(true);
			return;
	}
	else if (message.equals("focusOut")) {
	
			if (!hasFocus && !ignoreNextFocusOut) focusLost(null);
			ignoreNextFocusOut=false;
			return;
	}
	else if (pageFormat && message.equals("insertAnswer")) {
		setUndo();
		waitForPaint=true;
    insertAnswer((String)((Vector) o).elementAt(0));
    waitForPaint=false;
    repaint();
    return;
	} else if ((answerHelp!=null) && message.equals("submitURLhelp_rqst")) {
		Pack.sendMessage(myPage,myMagic,myName,sourcePage,sourceMagic,name,"submitURLhelp_ack",new String[] {
			answerHelp,getData()
		});
  	return;
  	}
	else if (pageFormat && (!Pack.removeFix("feature0186")) && (!Pack.removeFix("feature0186i")) && (myFormDK!=null) && message.equals("submitURL"+myFormDK+"_rqst")) {
    // The don't-know request does not return, so it can also fall through to the submitURL check
    // below when both form names match.
    if (display_dontknow_IF(hasContentChanged_(),!needsClearMessage,sourcePage,sourceMagic,name,myFormDK)) {
      needsClearMessageWho=myName;
      needsClearMessage=true;
    }
  }
  	if (pageFormat && message.equals("submitURL"+myForm+"_rqst")) {
			String answerFeedback=getAnswerFeedback();
  		// Answer feedback is shown once and the submit is cancelled. The next request, with
  		// needsClearMessage now set, is acknowledged.
  		if (!needsClearMessage && answerFeedback!=null && getParameter("noAnswerFeedback")==null) {
  			needsClearMessageWho=myName;
  			setPopupCartoon(answerFeedback);
  			Pack.sendMessage(myPage,myMagic,myName,sourcePage,sourceMagic,
  		     		name,"submitURL"+myForm+"_cancel",null);
  			needsClearMessage=true;
  			return;
  		}
  		Pack.sendMessage(myPage,myMagic,myName,sourcePage,sourceMagic,
  			     name,"submitURL"+myForm+"_ack",new String[] {
						 getParameter("value_name",myName),
						 getData(),
				 });
  		return;
  	} else if (!pageFormat && message.equals("submitURL"+myForm+"_rqst")) {
			String mimeType=getMimeType(); 
			String data;
			// Only the text/textfield mime type asks getText for the true variant.
			if (mimeType!=null && mimeType.equals("text/textfield")) {
			 		 data=getText(true);
			} else {
			  	data=getText(false);
			}
  	// An empty answer is refused only when a non-empty msg_empty parameter exists, and only once
  	// until clearMessage.
  	if (data.length()==0 && !needsClearMessage && getParameter("msg_empty")!=null && (!getParameter("msg_empty").equals(""))) {
  			Pack.sendMessage(myPage,myMagic,myName,sourcePage,sourceMagic,
  	     		name,"submitURL"+myForm+"_cancel",null);
  			Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic, "cartoon","resetDisplay",getParameter("msg_empty"));

  			needsClearMessage=true;	
  			needsClearMessageWho=myName;
  			
  	} else {
  		Pack.sendMessage(myPage,myMagic,myName,sourcePage,sourceMagic,
  			     name,"submitURL"+myForm+"_ack",new String[] {
						 getParameter("name_content",myName),
						 data,
						 "mime_type",
						 mimeType,
				 });
	  }
  	return;
  	} else if (message.equals("paste")) {
			lastActionWasClear=false;
      lastActionWasClearAll=false;

  		cleanPopupCartoon();
  		if (_selection_mode){
				delSelection();  _selection_mode=false;
			}
  	  // The "<cursor>" marker appended after the inserted text places the cursor at its end.
  	  setTextAt( ((String)((Vector) o).elementAt(0))+ "<cursor>",_cursor_current,_cursor_pos);
  	  resetSelection();
  		repaint();

  		return;
  }
  	else if (message.equals("newcontent")) {
			lastActionWasClear=false;
      lastActionWasClearAll=false;

			clearMedia();
  	  setTextAt( ((String)((Vector) o).elementAt(0))+ "<cursor>",_cursor_current,_cursor_pos);
  	  resetSelection();
  		repaint();
  		return;
  }
  else if (message.equals("resetDisplay")) {
    	needsClearMessageWho=name;
  	setPopupCartoon((String)o);
  	return;
  } else if (message.equals("pasteTextFromClipboard") && (o instanceof String) && (o!=null)) {
  			lastActionWasClear=false;
        lastActionWasClearAll=false;
        String text=HtmlTokenizer.toSpecialHtmlChars((String)o);
        String addText = "";
        int l=text.length();
   
        // newlines become <br>, carriage returns are dropped
        for (int i=0;i<l;i++) {
          char c= text.charAt(i);
          if (c=='\n') addText+="<br>";
          else if (c=='\r');
          else addText=addText+c;
        }
        pasteClipboard("messed",0.,addText,null);
  	return;
  	} 
  	else if (pageFormat && message.equals("objectGainedMainFocus")) {objectMainFocus=true; return;}
  	else if (pageFormat && message.equals("objectLostMainFocus")) {objectMainFocus=false; return;}
  	else if (message.equals("initRepaint")) {
  		initRepaint();
  		return;
  	}

}
catch (Exception e) {
 _d.exception("rcptMessage("+sourcePage+", "+sourceMagic+", "+name+","+message+", "+o+" : ",e);
}
  
}



public void validate(Graphics g, int aw, int ah) {

	// ------------
	int cur_face = -1;
	int cur_size = -1;
	int cur_style = -1;
	int cur_asc = 0;
	int cur_desc = 0;
	int oldASC = 0;
	int oldDESC = 0;

	int dw = 0;


	int current = _first;
	int first = current;
	int nb_lines = 0;

	int X = left_margin;
	int Y = top_margin;


	// get font metrics
	FontMetrics fm = g.getFontMetrics(_usedFonts[0]);
	int DESC = fm.getDescent();
	int ASC = fm.getAscent() + 1;

	// Items form a doubly linked list threaded through _args by _NEXT and _PREV, starting at
	// _first; the walk ends when _NEXT is -1. Each item owns _NB_ARGS consecutive ints, so field F
	// of item i sits at _args[_NB_ARGS * i + F].
	while (current >= 0 && current < _MAX) {

		int oldX = X;
		int oldY = Y;

		// Metrics are looked up again only when an item's face, size or style differs from the
		// previous item's. Runs of items in the same font reuse the same FontMetrics.
		if(cur_face != _args[_NB_ARGS * current + _FONT_FACE] ||
			cur_size != _args[_NB_ARGS * current + _FONT_SIZE] ||
			cur_style != _args[_NB_ARGS * current + _FONT_STYLE]) {

				fm = g.getFontMetrics(_usedFonts[_args[_NB_ARGS * current + _FONT]]);
				cur_face = _args[_NB_ARGS * current + _FONT_FACE];
				cur_size = _args[_NB_ARGS * current + _FONT_STYLE];
				cur_style = _args[_NB_ARGS * current + _FONT_SIZE];
		}

		//
		// compute X, Y (assuming word wrapping)
		//

		if(_objects[current] instanceof StringBuffer) {

			_args[_NB_ARGS * current + _W] = fm.stringWidth(_objects[current].toString());
			_args[_NB_ARGS * current + _X_SPACE] = fm.charWidth(' ') * _args[_NB_ARGS * current + _SPACE];
			_args[_NB_ARGS * current + _H] = fm.getHeight();
			_args[_NB_ARGS * current + _ASCENT] = fm.getAscent();
			_args[_NB_ARGS * current + _BREAKLINE] = nb_lines;

		// The line's metrics are saved before this item is merged in, so a later wrap can close
		// the line without this item.
		oldASC = ASC;
		oldDESC = DESC;

			cur_asc = _args[_NB_ARGS * current + _ASCENT];
			cur_desc = _args[_NB_ARGS * current + _H] - _args[_NB_ARGS * current + _ASCENT];

			ASC = Math.max(ASC, cur_asc);
			DESC = Math.max(DESC, cur_desc);

		} else if(_objects[current] instanceof MediaObjectInterface) {

			// A media object is validated again only when flagged, self-reported as modified, or
			// while printing. Its flag is cleared afterward.
			if(_args[_NB_ARGS * current + _MODIFIED] == 1 ||
			   ((MediaObjectInterface) _objects[current]).isModified() ||
			   printingMode)
				((MediaObjectInterface) _objects[current]).validate(g);

			// Media objects take object_margin on each side, so their width and height grow by
			// twice that margin and their ascent by one margin.
			_args[_NB_ARGS * current + _W] = ((MediaObjectInterface) _objects[current]).getWidth() + 2 * object_margin;

			_args[_NB_ARGS * current + _X_SPACE] = fm.charWidth(' ') * _args[_NB_ARGS * current + _SPACE];

			_args[_NB_ARGS * current + _H] = ((MediaObjectInterface) _objects[current]).getHeight() + 2 * object_margin;

			_args[_NB_ARGS * current + _ASCENT] = ((MediaObjectInterface) _objects[current]).getAscent() + object_margin;

			_args[_NB_ARGS * current + _BREAKLINE] = nb_lines;

			_args[_NB_ARGS * current + _MODIFIED] = 0;

		oldDESC = DESC;
		oldASC = ASC;

			cur_asc = _args[_NB_ARGS * current + _ASCENT];
			cur_desc = _args[_NB_ARGS * current + _H] - _args[_NB_ARGS * current + _ASCENT];

			ASC = Math.max(ASC, cur_asc);
			DESC = Math.max(DESC, cur_desc);

		} else if(_objects[current] == null) {

			// carriage return

			ASC = Math.max(ASC, fm.getAscent() + 1);
			DESC = Math.max(DESC, fm.getDescent());

			_args[_NB_ARGS * current + _X_SPACE] = fm.charWidth(' ') * _args[_NB_ARGS * current + _SPACE];
			_args[_NB_ARGS * current + _W] = 0;
			_args[_NB_ARGS * current + _H] = fm.getHeight();
			_args[_NB_ARGS * current + _ASCENT] = fm.getAscent();
			_args[_NB_ARGS * current + _BREAKLINE] = nb_lines;

			// A null object is a carriage return. It closes the current line at once, and the next
			// item starts at the left margin on a new line.
			Y += (ASC + DESC + interline);
			X = left_margin;

			//
			// breaklines
			//


			allocateLine(nb_lines);


			_breaklines[_BR_NB_ARGS * nb_lines + _BR_Y] = Y;
			_breaklines[_BR_NB_ARGS * nb_lines + _BR_ASCENT] = ASC;
			_breaklines[_BR_NB_ARGS * nb_lines + _BR_H] = ASC + DESC;
			_breaklines[_BR_NB_ARGS * nb_lines + _BR_FIRST] = first;
			_breaklines[_BR_NB_ARGS * nb_lines + _BR_LAST] = current;

		oldDESC = DESC;
		oldASC = ASC;

			nb_lines++;


			// The next line starts after the return, or at the return itself when it is the last
			// item.
			if(_args[_NB_ARGS * current + _NEXT] != -1)
				first = _args[_NB_ARGS * current + _NEXT];
			else
				first = current;

			// After a return, the next line's metrics start from zero when it has content of its
			// own. A trailing empty line keeps the default font height if editable, so the cursor
			// has room on it, and zero if not.
			if(!editable && _args[_NB_ARGS * current + _NEXT] == -1) {

				ASC = 0;
				DESC = 0;
			}
			else if(_args[_NB_ARGS * current + _NEXT] != -1 &&
				_objects[_args[_NB_ARGS * current + _NEXT]] != null) {

				ASC = 0;
				DESC = 0;

			}
			else {
				ASC = fm.getAscent() + 1;
				DESC = fm.getDescent();

			}
		}

		//
		// word wrapping
		//
		if(!wordWrapping && !printingMode) {
			// Without word wrapping, items are never moved to a new line. A return item keeps the
			// position from before its line break was applied.
			if(_objects[current] != null) {
				_args[_NB_ARGS * current + _X] = X;
				_args[_NB_ARGS * current + _Y] = Y;
			}
			else {
				_args[_NB_ARGS * current + _X] = oldX;
				_args[_NB_ARGS * current + _Y] = oldY;

			}
		}
		// not at the end
		else if(((X + _args[_NB_ARGS * current + _W]) + _args[_NB_ARGS * current + _X_SPACE]) < (aw - right_margin)) {
			if(_objects[current] != null) {
				_args[_NB_ARGS * current + _X] = X;
				_args[_NB_ARGS * current + _Y] = Y;
			}
			else {

				_args[_NB_ARGS * current + _X] = oldX;
				_args[_NB_ARGS * current + _Y] = oldY;
			}
		}
		// the item fits but not its trailing spaces: the overflowing spaces go to a new empty item on the next line
		else if(_args[_NB_ARGS * current + _W] != 0 &&
			(X + _args[_NB_ARGS * current + _W]) < (aw - right_margin)) {

			_args[_NB_ARGS * current + _X] = X;
			_args[_NB_ARGS * current + _Y] = Y;

			// This counts how many whole spaces still fit before the right margin. For example,
			// with 30 free pixels and a space 7 pixels wide, av_space is 4; if the item had 6
			// trailing spaces, ov_space is 2.
			int av_space = (aw - right_margin) - (X + _args[_NB_ARGS * current + _W]);
			av_space = av_space / fm.charWidth(' ');
			av_space = Math.max(0, av_space);
			int ov_space = _args[_NB_ARGS * current + _SPACE] - av_space;
			ov_space = Math.max(0, ov_space);

			// The item is split only when some spaces fit on this line and some overflow. If
			// neither case holds, the item keeps all its spaces on this line.
			if(av_space != 0 && ov_space != 0) {

				_args[_NB_ARGS * current + _SPACE] = av_space;
				_args[_NB_ARGS * current + _X_SPACE] = av_space * fm.charWidth(' ');

				//
				// insert a new empty item after current
				//
				allocateFirstEmptyItem();

				// The overflowing spaces move to a new zero-length text item spliced in right
				// after current. It takes the free slot and inherits current's font link.
				_objects[_first_empty] = new StringBuffer("");
				copyFontLink(_first_empty, current);
				_args[_NB_ARGS * _first_empty + _LENGTH] = 0;
				_args[_NB_ARGS * _first_empty + _SPACE] = ov_space;
				// The slot's old _NEXT is the next free slot. It is saved before the slot is
				// relinked into the used list, and becomes _first_empty afterwards.
				int unused_first_empty = _args[_NB_ARGS * _first_empty + _NEXT];
				_args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS * current + _NEXT];
				_args[_NB_ARGS * _args[_NB_ARGS * current + _NEXT] + _PREV] = _first_empty;
				_args[_NB_ARGS * current + _NEXT] = _first_empty;
				_args[_NB_ARGS * _first_empty + _PREV] = current;
				// A cursor sitting inside the spaces that moved follows them into the new item.
				// Its position is shifted left by the characters and spaces kept on the first
				// line.
				if(_cursor_current == current && _cursor_pos >= _args[_NB_ARGS * current + _LENGTH] + av_space) {
					_cursor_pos -= (_args[_NB_ARGS * current + _LENGTH] + av_space);
					_cursor_current = _first_empty;
				}

					// The loop carries on with the new item, which starts the next line at the
					// left margin.
					current = _first_empty;
					_first_empty = unused_first_empty;

					_args[_NB_ARGS * current + _W] = 0;
					_args[_NB_ARGS * current + _X_SPACE] = ov_space * fm.charWidth(' ');
					_args[_NB_ARGS * current + _H] = fm.getHeight();
					_args[_NB_ARGS * current + _ASCENT] = fm.getAscent();

					allocateLine(nb_lines);


					// The line being closed is stored with the previous maximum ascent and
					// descent. The current item's own metrics were already merged into ASC and
					// DESC, so they must not count toward the closed line.
					_breaklines[_BR_NB_ARGS * nb_lines + _BR_Y] = Y + oldASC + oldDESC + interline;
					_breaklines[_BR_NB_ARGS * nb_lines + _BR_ASCENT] = oldASC;
					_breaklines[_BR_NB_ARGS * nb_lines + _BR_H] = oldASC + oldDESC;
					_breaklines[_BR_NB_ARGS * nb_lines + _BR_FIRST] = first;
					// The closed line ends at the item before the new one, which is the item that
					// was split.
					_breaklines[_BR_NB_ARGS * nb_lines + _BR_LAST] = _args[_NB_ARGS * current + _PREV];

					nb_lines++;
					_args[_NB_ARGS * current + _BREAKLINE] = nb_lines;

					first = current;
					Y += (oldASC + oldDESC + interline);
					X = left_margin;

					_args[_NB_ARGS * current + _X] = X;
					_args[_NB_ARGS * current + _Y] = Y;

					oldDESC = DESC;
					oldASC = ASC;
					ASC = _args[_NB_ARGS * current + _ASCENT];
					DESC = _args[_NB_ARGS * current + _H] - _args[_NB_ARGS * current + _ASCENT];

			} // if av_space && ov_space
		}
		//
		// >>>> NEW LINE (doesn't fit on remaining width)
		//
		else if(_args[_NB_ARGS * current + _W] < (aw - left_margin - right_margin)) {

					allocateLine(nb_lines);


					_breaklines[_BR_NB_ARGS * nb_lines + _BR_Y] = Y + oldASC + oldDESC + interline;
					_breaklines[_BR_NB_ARGS * nb_lines + _BR_ASCENT] = oldASC;
					_breaklines[_BR_NB_ARGS * nb_lines + _BR_H] = oldASC + oldDESC;
					_breaklines[_BR_NB_ARGS * nb_lines + _BR_FIRST] = first;
					_breaklines[_BR_NB_ARGS * nb_lines + _BR_LAST] = _args[_NB_ARGS * current + _PREV];

					nb_lines++;
					first = current;
					Y += (oldASC + oldDESC + interline);
					X = left_margin;

					_args[_NB_ARGS * current + _X] = X;
					_args[_NB_ARGS * current + _Y] = Y;
					_args[_NB_ARGS * current + _BREAKLINE] = nb_lines;
					oldDESC = DESC;
					oldASC = ASC;
					ASC = _args[_NB_ARGS * current + _ASCENT];
					DESC = _args[_NB_ARGS * current + _H] - _args[_NB_ARGS * current + _ASCENT];
		}
		// text wider than a whole line: cut it
		else if(_objects[current] instanceof StringBuffer) {

				// average width of a character
				int charWidth = _args[_NB_ARGS * current + _W] / _args[_NB_ARGS * current + _LENGTH];

				int charnb = (aw - right_margin) / charWidth;

				// Text from index charnb - 1 onward becomes a new item, and the current buffer is
				// truncated to charnb - 1 characters.
				StringBuffer temp = new StringBuffer(((StringBuffer) _objects[current]).toString().substring(Math.min(charnb - 1, ((StringBuffer) _objects[current]).length())));

				((StringBuffer) _objects[current]).setLength(charnb - 1);

				_args[_NB_ARGS * current + _LENGTH] = _objects[current].toString().length();

				// The trailing spaces belong to the end of the text, so they are written to the
				// slot that will hold the remainder before the first part's count is cleared.
				_args[_NB_ARGS * _first_empty + _SPACE] = _args[_NB_ARGS * current + _SPACE];
				_args[_NB_ARGS * current + _SPACE] = 0;

				_args[_NB_ARGS * current +_X] = X;
				_args[_NB_ARGS * current + _Y] = Y;
				_args[_NB_ARGS * current + _W] = fm.stringWidth(_objects[current].toString());
				_args[_NB_ARGS * current + _X_SPACE] = fm.charWidth(' ') * _args[_NB_ARGS * current + _SPACE];

				cur_asc = _args[_NB_ARGS * current + _ASCENT];
				cur_desc = _args[_NB_ARGS * current + _H] - _args[_NB_ARGS * current + _ASCENT];

				ASC = Math.max(ASC, cur_asc);
				DESC = Math.max(DESC, cur_desc);

				//
				// insert the rest of the text after current
				//
				allocateFirstEmptyItem();

				_objects[_first_empty] = (Object) temp;
				copyFontLink(_first_empty, current);
				_args[_NB_ARGS * _first_empty + _LENGTH] = temp.length();
				int unused_first_empty = _args[_NB_ARGS * _first_empty + _NEXT];
				_args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS * current + _NEXT];
				_args[_NB_ARGS * _args[_NB_ARGS * current + _NEXT] + _PREV] = _first_empty;
				_args[_NB_ARGS * current + _NEXT] = _first_empty;
				_args[_NB_ARGS * _first_empty + _PREV] = current;
				// A cursor past the cut follows the remainder, with its position reduced by the
				// length of the part kept.
				if(_cursor_current == current && _cursor_pos >= _args[_NB_ARGS * current + _LENGTH] + charnb) {
					_cursor_pos -= _args[_NB_ARGS * current + _LENGTH];
					_cursor_current = _first_empty;
				}

			current = _first_empty;
			_first_empty = unused_first_empty;


				_args[_NB_ARGS * current + _W] = fm.stringWidth(_objects[current].toString());
				_args[_NB_ARGS * current + _X_SPACE] = fm.charWidth(' ') * _args[_NB_ARGS * current + _SPACE];
				_args[_NB_ARGS * current + _H] = fm.getHeight();
				_args[_NB_ARGS * current + _ASCENT] = fm.getAscent();

					allocateLine(nb_lines);


				_breaklines[_BR_NB_ARGS * nb_lines + _BR_Y] = Y + oldASC + oldDESC + interline;
				_breaklines[_BR_NB_ARGS * nb_lines + _BR_ASCENT] = oldASC;
				_breaklines[_BR_NB_ARGS * nb_lines + _BR_H] = oldASC + oldDESC;
				_breaklines[_BR_NB_ARGS * nb_lines + _BR_FIRST] = first;
				_breaklines[_BR_NB_ARGS * nb_lines + _BR_LAST] = _args[_NB_ARGS * current + _PREV];

				nb_lines++;
				_args[_NB_ARGS * current + _BREAKLINE] = nb_lines;
				first = current;
				Y += (oldASC + oldDESC + interline);
				X = left_margin;

				_args[_NB_ARGS * current + _X] = X;
				_args[_NB_ARGS * current + _Y] = Y;
				oldDESC = DESC;
				oldASC = ASC;
				ASC = _args[_NB_ARGS * current + _ASCENT];
				DESC = _args[_NB_ARGS * current + _H] - _args[_NB_ARGS * current + _ASCENT];

		} // else if(_objects[current] instanceof StringBuffer)
		// carriage return 
		else if(X != left_margin) {

					allocateLine(nb_lines);

				_breaklines[_BR_NB_ARGS * nb_lines + _BR_Y] = Y + oldASC + oldDESC + interline;
				_breaklines[_BR_NB_ARGS * nb_lines + _BR_ASCENT] = oldASC;
				_breaklines[_BR_NB_ARGS * nb_lines + _BR_H] = oldASC + oldDESC;
				_breaklines[_BR_NB_ARGS * nb_lines + _BR_FIRST] = first;
				_breaklines[_BR_NB_ARGS * nb_lines + _BR_LAST] = _args[_NB_ARGS * current + _PREV];

				nb_lines++;
				first = current;
				Y += (oldASC + oldDESC + interline);
				X = left_margin;

				_args[_NB_ARGS * current + _X] = X;
				_args[_NB_ARGS * current + _Y] = Y;
				_args[_NB_ARGS * current + _BREAKLINE] = nb_lines;

				oldDESC = DESC;
				oldASC = ASC;
				ASC = _args[_NB_ARGS * current + _ASCENT];
				DESC = _args[_NB_ARGS * current + _H] - _args[_NB_ARGS * current + _ASCENT];
		}
		else {

			// An over-wide object already at the left margin stays on the current line and
			// overflows it.
			_args[_NB_ARGS * current + _X] = left_margin;
			_args[_NB_ARGS * current + _Y] = Y;
		}
		// before next (common X, Y, ASC, DESC)
		dw = Math.max(dw, X + _args[_NB_ARGS * current +_W]);

		// X moves past the item and its trailing spaces. dw tracks the widest extent without the
		// spaces and is later compared with the panel width to decide on a horizontal scrollbar.
		X += (_args[_NB_ARGS * current + _W] + _args[_NB_ARGS * current + _X_SPACE]);
		current = _args[_NB_ARGS * current + _NEXT];

					// After the last item, the final line is recorded and _nb_lines is set to its
					// index. _nb_lines is therefore the index of the last line, not a count.
					if(current == -1) {

 							allocateLine(nb_lines);

						_breaklines[_BR_NB_ARGS * nb_lines + _BR_Y] = Y + ASC + DESC;
						_breaklines[_BR_NB_ARGS * nb_lines + _BR_ASCENT] = ASC;
						_breaklines[_BR_NB_ARGS * nb_lines + _BR_H] = ASC + DESC;
						_breaklines[_BR_NB_ARGS * nb_lines + _BR_FIRST] = first;
						_breaklines[_BR_NB_ARGS * nb_lines + _BR_LAST] = current;

						_nb_lines = nb_lines;

						nb_lines++;

				}
	} // while (current >= 0 && current < _MAX)

		//
		// mark the remaining breaklines as unused
		//
		for(;nb_lines < _BR_MAX; nb_lines ++) {
			_breaklines[_BR_NB_ARGS * nb_lines + _BR_FIRST] = -1;
		}

	// if page format displays has not to be updated
	if(!printingMode) {

		//
		// defines if we need or not scroll bars
		//
		if(dw > aw) {
			mNeedHScrollbar = true;
		} else {
			mNeedHScrollbar = false;
			XOffset = 0;
		}

		// The horizontal scrollbar, when shown, takes height away from the view, so it counts
		// toward needing a vertical one.
		if(Y + ASC + DESC + (mNeedHScrollbar ? SCROLL_SIZE : 0) > ah) {
			mNeedVScrollbar = true;

		} else {
			mNeedVScrollbar = false;
			YOffset = 0;
		}


		// if a line is selected in the menu bar
		if(!onScrollbar && one_o_selected && !one_o_was_selected) {

			if(!requestScroll())
				one_o_was_selected = true;
		}

		// keep the cursor visible
		if((!pageFormat || one_o_selected) && !one_o_was_selected && !onScrollbar) {

			// The cursor's bottom is its item's Y plus the full height of its line, read from the
			// breakline recorded for that item's _BREAKLINE index.
			int bottom_cursor = (_args[_NB_ARGS * _cursor_current + _Y] + _breaklines[_BR_NB_ARGS * _args[_NB_ARGS * _cursor_current + _BREAKLINE] + _BR_H]);

			if(!_resize_mode && editable && mNeedVScrollbar && (bottom_cursor - YOffset) > ah) {

				// Scroll down only when the cursor's top would still be on screen after the
				// cursor's bottom is moved to 5 pixels above the panel's bottom edge; otherwise
				// YOffset is left as it is.
				if((_args[_NB_ARGS * _cursor_current + _Y] + _breaklines[_BR_NB_ARGS * _args[_NB_ARGS * _cursor_current + _BREAKLINE] + _BR_ASCENT] -  _args[_NB_ARGS * _cursor_current + _ASCENT] - bottom_cursor +ah - 5) > 0) {
					YOffset =  bottom_cursor - ah + 5;
				}
				
			}
			else if(!_resize_mode && editable && mNeedVScrollbar && (_args[_NB_ARGS * _cursor_current + _Y] + _breaklines[_BR_NB_ARGS * _args[_NB_ARGS * _cursor_current + _BREAKLINE] + _BR_ASCENT] -  _args[_NB_ARGS * _cursor_current + _ASCENT] - YOffset) < 0) {
				// When the cursor's top is above the view, scroll so its top lands just below the
				// menubar, or at the very top when there is no menubar.
				YOffset = _args[_NB_ARGS * _cursor_current + _Y] + _breaklines[_BR_NB_ARGS * _args[_NB_ARGS * _cursor_current + _BREAKLINE] + _BR_ASCENT] -  _args[_NB_ARGS * _cursor_current + _ASCENT] - ((menubar != null) ? menubar.getHeight() : 0);
			}

			if(!_resize_mode && mNeedHScrollbar && (_args[_NB_ARGS * _cursor_current + _X] + _args[_NB_ARGS * _cursor_current + _W] - XOffset) > aw) {

				XOffset = (_args[_NB_ARGS * _cursor_current + _X] + _args[_NB_ARGS * _cursor_current + _W]) - aw;

			}
			else if(!_resize_mode && mNeedHScrollbar && (_args[_NB_ARGS * _cursor_current + _X] - XOffset) < 0) {
				XOffset = _args[_NB_ARGS * _cursor_current + _X];
			}
			
		} // end for pageFormat

		// if an item has been selected from the menu bar
		one_o_was_selected = one_o_selected;
		
		// The content height adds the last line's height, the bottom margin and 5 pixels of
		// padding.
		contentHeight = Y + ASC + DESC + bottom_margin + 5;
		displayHeight = ah;
		contentWidth = Math.max(aw, dw);
		displayWidth = aw;

	} // if(!printingMode)

	
	//
	// compute offsets
	//
	int currentLine = 0;
	current = _first;
	while(current >= 0 && current < _MAX) {

		// A breakline's Y is shifted once, when the walk reaches that line's first item. A lone
		// trailing item is skipped unless it follows a carriage return, so the final line's entry
		// is not shifted twice.
		if( current == _breaklines[_BR_NB_ARGS * currentLine + _BR_FIRST] && (_args[_NB_ARGS * current + _NEXT] != -1 || (_args[_NB_ARGS * current + _PREV] != -1 && _objects[_args[_NB_ARGS * current + _PREV]] == null)))  {

			_breaklines[_BR_NB_ARGS * currentLine + _BR_Y] += (-YOffset);

			currentLine ++;
		}

		_args[_NB_ARGS * current + _X] += (-XOffset);

		// Each item is lowered by the gap between its line's ascent and its own ascent, so items
		// of mixed heights share one baseline. For example, with a line ascent of 20 and an item
		// ascent of 12, the item moves down 8 pixels before YOffset is subtracted.
		_args[_NB_ARGS * current + _Y] += (_breaklines[_BR_NB_ARGS * _args[_NB_ARGS * current + _BREAKLINE] + _BR_ASCENT] - _args[_NB_ARGS * current + _ASCENT]) - YOffset;

		current = _args[_NB_ARGS * current + _NEXT];
	}


	//
	// update pages for printing
	//
	if(printingMode) {

		int pageHeight;
		int line;

		// Pages are split by adding line heights plus interline until the page height ah is
		// exceeded. The line that overflows becomes the first line of the next page, and
		// printingPageLineIdx[p] holds the first line of page p.
		nbPagesToPrint = 1;
		printingPageLineIdx = new int[_BR_MAX];

		pageHeight = top_margin + bottom_margin;
		line = 0;
		printingPageLineIdx[0] = line;
		pageHeight += _breaklines[_BR_NB_ARGS * line + _BR_H];

				_d.debug("validate() page" + nbPagesToPrint + " starts at line " + line);

		// The loop runs up to and including _nb_lines, so the last line is counted.
		while(line <= _nb_lines) {

			line++;

			pageHeight += (interline + _breaklines[_BR_NB_ARGS * line + _BR_H]);

			if(pageHeight > ah) {

				_d.debug("validate() page" + nbPagesToPrint + " ends at line " + (line - 1) + "(height = " + pageHeight + ")");

				printingPageLineIdx[nbPagesToPrint] = line;

				pageHeight = top_margin + bottom_margin;
				pageHeight += _breaklines[_BR_NB_ARGS * line + _BR_H];

				nbPagesToPrint++;

				_d.debug("validate() page" + nbPagesToPrint + " starts at line " + line);

			}

		}

		_d.debug("validate() page" + nbPagesToPrint + " ends at line " + (line - 1) + "(height = " + pageHeight + ")");

	} // printingMode...

	if(_selection_mode) {

		updateSelection();
	}

}



	private boolean requestScroll()
	{
		// Scrolling is refused only when one object is selected and its media family is listed in
		// objectsNoScrollMouse.
		if ((objectsNoScrollMouse == null) || !one_o_selected) return (true);
		Object object = _objects[_cursor_current];
		if (object == null) return (true);
		if (!(object instanceof PanelApplet)) return (true);

		String familly = ((PanelApplet) (object)).getMediaFamily();
		if (familly == null) return (true);
		for (int idx = 0; idx < objectsNoScrollMouse.size(); idx++)
		{
			Object familly_ = objectsNoScrollMouse.elementAt(idx);
			if (familly_.equals(familly))
			{
				return (false);
			}
		}
		return (true);
	}


	///////////
	/////////// PRINTING
	///////////

	public void initPrint()
	{
		// A second call while printing would overwrite the saved text and image.
		if (printingMode) return;


		//-- store the initial data
		dataBeforePrinting = getText();
		printingMaxTime = 0;
		printingIdxTime = 0;


		// The current view is drawn into an off-screen image before printingMode is set, so it can
		// stand in for the page while printing.
		imageWhilePrinting = createImage(width,height);
		graphicWhilePrinting = imageWhilePrinting.getGraphics();

		// sleep and the disabled menubar keep edits out until endPrint restores them.
		sleep = true;
		if (menubar!=null) menubar.enable(false);
		drawMessEd (graphicWhilePrinting);
		//--

		printingMode = true;
		cleanPopupCartoon();
		_selection_mode = false;
		resetSelection();
		//--

		repaint();
		waitForRepaint();
		//--


		initDefaultFontAndColor();
		//--

		setTextAt(extraPrintingData,_first,0);


		XOffset = 0;
		YOffset = 0;
	}

	//-------------------
	public int nbPageToPrint (Graphics graphics, int wgraphic, int hgraphic)
	{
		// The count is cached until endPrint resets it to 0, so later calls ignore the new
		// graphics size.
		if (nbPagesToPrint!=0) return (nbPagesToPrint);


		//--------
		if (debugPrint) _d.setLevel(5);
		//--------

		validate(graphics,wgraphic,hgraphic); // obtain the parameters


		printingMaxTime = nbPagesToPrint;



		//-- debug
		_d.debug("nbPageToPrint() : wxh = "+wgraphic+"x"+hgraphic+" -> "+nbPagesToPrint);
		if (debugPrint) displaySimpleDataStructureConsole();
		//--

		return (nbPagesToPrint);
	}
	//-------------------

	public void printPage (Graphics graphics, int wgraphic, int hgraphic, int pageindex)
	{
		// Pages are counted on first use, so printPage works even if nbPageToPrint was not called.
		if (nbPagesToPrint==0) nbPageToPrint(graphics,wgraphic,hgraphic);
		printingIdxTime = pageindex+1;


		repaint(); //--
		waitForRepaint();


		// The repaint above runs even for an index outside the page table; only the page shift and
		// paint are skipped.
		if ((pageindex<0) || (pageindex >= printingPageLineIdx.length)) return;

		//-- debug
		 _d.debug("printPage() : wxh = "+wgraphic+"x"+hgraphic+", pageNb = "+pageindex);
		//--

		//-- set the offsets for the working page
		YOffset = _breaklines[_BR_NB_ARGS*printingPageLineIdx[pageindex]+_BR_Y]-_breaklines[_BR_NB_ARGS*printingPageLineIdx[pageindex]+_BR_H]-top_margin;
		printingFirstLine = printingPageLineIdx[pageindex];
		if (pageindex < printingPageLineIdx.length-1)
		{
			// A page ends on the line just before the first line of the next page.
			printingLastLine = printingPageLineIdx[pageindex+1]-1;
		}
		else
		{
			// -1 marks the last page, which runs to the end of the text.
			printingLastLine = -1;

		}

		//-- shift elements and lines up to the working page
		int idx;
		// Shift every element up by YOffset so that the first line of this page lands at the top
		// margin; the loop walks the chain from _first until the next index falls outside
		// 0.._MAX-1.
		for (idx=_first;((idx>=0)&&(idx<_MAX));idx=_args[idx*_NB_ARGS+_NEXT])
		{
			_args[idx*_NB_ARGS+_Y] -= YOffset;
		}
		for (idx=0;idx<_nb_lines;idx++)
		{
			_breaklines[_BR_NB_ARGS*idx+_BR_Y] -= YOffset;
		}


		//-- debug
		_d.debug("printPage() : wxh = "+wgraphic+"x"+hgraphic+
				  ", from line "+printingFirstLine+
				   ", to line "+printingLastLine + " (Yoff = "+YOffset+")");
		//----

		paint (graphics,wgraphic,hgraphic);
		//-- <--


		//---- reset the updated coordinate
		for (idx=_first;((idx>=0)&&(idx<_MAX));idx=_args[idx*_NB_ARGS+_NEXT])
		{
			// Undo the shift with the same YOffset, so the stored coordinates match the edit
			// layout again; painting in between must not change YOffset or the chain.
			_args[idx*_NB_ARGS+_Y] += YOffset;
		}
		for (idx=0;idx<_nb_lines;idx++)
		{
			_breaklines[_BR_NB_ARGS*idx+_BR_Y] += YOffset;
		}

	}


	//-------------------
	public void endPrint ()
	{

		if (debugPrint) _d.setLevel(0);

		// -1 signals the end of printing to the repaint that follows.
		printingIdxTime = -1;
		repaint(); //--
		waitForRepaint();

		// Arrays are cleared before being rebuilt, then the text saved in initPrint is restored.
		resetAll(); // -- clear all before *initArrays* -- //
		initArrays();

		initDefaultFontAndColor();
		setTextAndValidate(dataBeforePrinting);
		updateCurrentFont();

		XOffset = 0;
		YOffset = 0;
		// Dropping the saved data here lets a later initPrint start from the current text.
		dataBeforePrinting = null;
		imageWhilePrinting = null;
		graphicWhilePrinting = null;
		printingMode = false;
		printingIdxTime = 0;
		nbPagesToPrint = 0;

		sleep = false;
		if (menubar!=null) menubar.enable(true);
		repaint();

	}

    /**
     * Paints the word chain starting at _first (or at the first printed line when printing),
     * following _NEXT links until an index leaves [0,_MAX), the line below the visible height is
     * reached, or the last printed line ends. The cursor is drawn only after the loop so it lies
     * on top of every word.
     */
    public void paint(Graphics g, int dim_w, int dim_h) {
		int selected_word_first = 0, selected_word_last = 0;   // index of first & last selected word args
		int selected_word_start = 0, selected_word_stop = 0;   // character offset of first & last selected word

		int cursor_x_offset = 0, cursor_y_offset = 0; // Debut du curseur
		int cursor_height = 0, cursor_ascent = 0;     // Ascent et hauteur de la police courante
		int cursor_descent = 0;                       // Y-offset du bas de police
		int need_to_draw_cursor = 0;                  // Indique si un curseur doit etre dessine
		int is_first = 1;

		int p = _first; // Premier mot
		int line_nb = 0;
		int first_args_index_of_line = -1;

		_d.debug("paint() Yoff="+YOffset+", WxH="+dim_w+"x"+dim_h+", t="+(System.currentTimeMillis()-startTime));

		if (printingMode && printingFirstLine >= 0 && printingFirstLine < _BR_MAX) {
			p = _breaklines[printingFirstLine * _BR_NB_ARGS + _BR_FIRST];
		}
		_d.debug("paint() index starts at "+p);

		int focus_object = 0;
		
		while (p >= 0 && p < _MAX) {

			if (g.getFont().equals(_usedFonts[_args[p * _NB_ARGS + _FONT]]) == false) {
				g.setFont(_usedFonts[_args[p * _NB_ARGS + _FONT]]);
			}
			
			// A new line starts when p is the first word recorded for breakline line_nb; the extra
			// test skips a lone trailing item whose previous item is a break (null object) and
			// which has no next item, so line_nb is not advanced for it.
			if (p==_breaklines[line_nb*_BR_NB_ARGS+_BR_FIRST] && (_args[p*_NB_ARGS+_NEXT]!=-1 || (_args[p*_NB_ARGS+_PREV]!=-1 && _objects[_args[p*_NB_ARGS+_PREV]]==null))) {
				//Drawing Quotes 
				if (_breaklines[line_nb*_BR_NB_ARGS+_BR_Y]-_breaklines[line_nb*_BR_NB_ARGS+_BR_H] > dim_h) {
					_d.debug("paint() : paint getting out here at line :"+line_nb);
					break;
				} else {
					boolean quote = false;
					int idx = _breaklines[line_nb*_BR_NB_ARGS+_BR_FIRST];
					// Scans every word of the line except the last one for a quote flag; the last
					// word is tested separately on the next statement because the loop stops when
					// idx reaches _BR_LAST.
					while (quote==false && idx != _breaklines[line_nb*_BR_NB_ARGS+_BR_LAST] && idx >= 0 && idx < _MAX) {
						quote = (_args[idx*_NB_ARGS+_QUOTE]==1);
						idx = _args[idx*_NB_ARGS+_NEXT];
					}   
					quote |= (_args[_breaklines[line_nb*_BR_NB_ARGS+_BR_LAST]*_NB_ARGS+_QUOTE]==1);
					if (quote && modeQuote) {
						// The quote bar spans the line plus half the interline on each side, e.g.
						// interline 3 gives (3+1)/2 = 2 pixels above and below.
						int y1 = _breaklines[line_nb*_BR_NB_ARGS+_BR_Y] - _breaklines[line_nb*_BR_NB_ARGS+_BR_H] - (interline+1)/2;
						int y2 = _breaklines[line_nb*_BR_NB_ARGS+_BR_Y] + (interline+1)/2;

						// Clamped to [0,dim_h] so a line partly scrolled out still draws only its
						// visible part, and nothing is drawn if the clamp leaves an empty range.
						int y1s = Math.max(y1,0);
						int y2s = Math.min(y2,dim_h);
						if (y2s > y1s) {
							g.setColor(quoteColor);
							if (printingMode && printInBW) g.setColor(fgColor);
							g.drawLine(left_margin/2,y1s,left_margin/2,y2s);
						}
					}
					line_nb++;
				}
			}

			// A word is drawn only if its bottom reaches top_margin; when printing, words above y
			// 0 are also skipped so the previous page does not bleed onto this one.
			if (_args[p * _NB_ARGS + _Y] + _args[p * _NB_ARGS + _H] >= top_margin &&
				(printingMode == false || _args[p * _NB_ARGS + _Y] >= 0)) {

				if (is_first == 1) {
					_d.debug("Paint() draw first index="+p+" ");
					is_first = 0;
				}

				drawDecoration(g, p);

				// Text words: the colour precedence is grey-out for a selected word-style object,
				// then hyperlink blue/green, then the word's own colour; sleep and black-and-white
				// printing override all of these afterwards.
				if (_objects[p] != null && _objects[p] instanceof StringBuffer) {
					if (one_o_selected && objectWordStyle) {
						g.setColor(Color.lightGray);
					} else if (_args[p * _NB_ARGS + _HYPERLINK]!=-1) {
						if ((current_object_over == p || _args[p * _NB_ARGS + _HYPERLINK]==current_link) && doHyperLink) {
							g.setColor(Color.green);
						} else {
							g.setColor(Color.blue);
						}
					} else {
						g.setColor(_usedColors[_args[p * _NB_ARGS + _FONT_COLOR]]);
					}
					
                    if (sleep) {
                        g.setColor(Color.gray);
                    }
					if (printingMode && printInBW) g.setColor(fgColor);
					g.drawString(((StringBuffer) _objects[p]).toString(), _args[p * _NB_ARGS + _X], _args[p * _NB_ARGS + _Y] + _args[p * _NB_ARGS + _ASCENT]);
					if (_args[p * _NB_ARGS + _SELECTED]==1) {
						drawStringSelection(g, p);
					}

					//Draw Cursor
					if (p == _cursor_current && editable && !pageFormat) {

						int x_offset = 0;
						// The cursor may sit past the word's end, inside its trailing spaces; each
						// extra position adds one space width. Otherwise the substring length is
						// clamped to [0,_LENGTH] so substring cannot throw.
						if (_cursor_pos > _args[p * _NB_ARGS + _LENGTH]) {
							x_offset = g.getFontMetrics().stringWidth(((StringBuffer) _objects[p]).toString());
							x_offset += (_cursor_pos - _args[p * _NB_ARGS + _LENGTH]) * g.getFontMetrics().charWidth(' ');
						} else {
							x_offset = g.getFontMetrics().stringWidth((((StringBuffer) _objects[p]).toString()).substring(0, Math.max(0,Math.min(_cursor_pos,_args[p * _NB_ARGS + _LENGTH]))));
						}

						need_to_draw_cursor = 1;
						cursor_x_offset = _args[p * _NB_ARGS + _X] + x_offset;
						cursor_y_offset = _args[p * _NB_ARGS + _Y];
						cursor_height = _args[p * _NB_ARGS + _H];
						cursor_ascent = _args[p * _NB_ARGS + _ASCENT];
						cursor_descent = _args[p * _NB_ARGS + _H] - _args[p * _NB_ARGS + _ASCENT];
						_cursor_current_x = _args[p * _NB_ARGS + _X] + x_offset;
					}
				}

				// A null object marks a line break; a selected break is shown as a 3-pixel-wide
				// tick centred on its x.
				if (_objects[p] == null) {
					if (p == _cursor_current && editable && !pageFormat) {

						need_to_draw_cursor = 1;
						cursor_x_offset = _args[p * _NB_ARGS + _X];
						cursor_y_offset = _args[p * _NB_ARGS + _Y];
						cursor_height = _args[p * _NB_ARGS + _H];
						cursor_ascent = _args[p * _NB_ARGS + _ASCENT];
						cursor_descent = _args[p * _NB_ARGS + _H] - _args[p * _NB_ARGS + _ASCENT];
						_cursor_current_x = _args[p * _NB_ARGS + _X];
					}
					if (_args[p * _NB_ARGS + _SELECTED] == 1) {
						// Marque une cesure par un coche
						g.setColor(selectionColor);
						g.fillRect(_args[p * _NB_ARGS + _X] - 1, _args[p * _NB_ARGS + _Y], 3, _args[p * _NB_ARGS + _H]);
					}
				}
				

				if (_objects[p] instanceof MediaObjectInterface) {


					int h = g.getFontMetrics().getHeight();
					int ascent = g.getFontMetrics().getAscent();
					int descent = h - ascent;
					// Vertical shift that aligns a text-height band with the object's baseline:
					// _ASCENT - 2*ascent + h equals _ASCENT - ascent + descent. It positions the
					// highlight of the trailing space, the cursor and the selection after the
					// object.
					int diffmetrics = (_args[p * _NB_ARGS + _ASCENT] - 2*ascent + h);

					if (_args[p * _NB_ARGS + _FONT_DECORATION] == F_DECO_HIGHLIGHTED) {
						g.setColor(_usedColors[_args[p * _NB_ARGS + _FONT_BG_COLOR]]);
						g.fillRect(_args[p * _NB_ARGS + _X], _args[p * _NB_ARGS + _Y], _args[p * _NB_ARGS + _W], _args[p * _NB_ARGS + _H]);
						g.fillRect(_args[p * _NB_ARGS + _X] + _args[p * _NB_ARGS + _W], _args[p * _NB_ARGS + _Y]+diffmetrics, _args[p * _NB_ARGS + _X_SPACE], h);
					}
					// Exceptions thrown while an embedded object draws itself are swallowed so one
					// faulty object cannot stop the rest of the page from painting.
					try {

						if (printingMode) {
						
							// The translate is undone with the exact negated offsets so later
							// words are drawn in page coordinates again.
							g.translate(_args[p * _NB_ARGS + _X] + object_margin, _args[p * _NB_ARGS + _Y] + object_margin);
							if (_objects[p] instanceof MediaPrintable) {
								((MediaPrintable) _objects[p]).printMedia(g);
							} else {
								((MediaObjectInterface) _objects[p]).draw(g,false);
							}
							g.translate(-(_args[p * _NB_ARGS + _X] + object_margin), -(_args[p * _NB_ARGS + _Y] + object_margin));
						
						} else {
					
							((MediaObjectInterface) _objects[p]).drawAt(g, _args[p * _NB_ARGS + _X] + object_margin, _args[p * _NB_ARGS + _Y] + object_margin,false);
						
						}
					} catch (Exception exc) {}

					// This cast assumes every MediaObjectInterface stored here is also a
					// PanelApplet. The object's own drawing may have changed the font, so it is
					// restored on the next line.
					manageTab(((PanelApplet) _objects[p]).getMediaFamily(), p == _cursor_current && _cursor_pos == 0 && editable && one_o_selected && _selection_mode == false, objectWordStyle && (one_o_selected == false || (p == _cursor_current && _cursor_pos == 0)));
					g.setFont(_usedFonts[_args[p * _NB_ARGS + _FONT]]);

					int notLastFocusElement = p;

					// Once any object has the focus, focus_object stays 1 for the rest of the
					// pass; this blocks reinitTab at the end of paint.
					focus_object = (focus_object == 1 || (p == _cursor_current && _cursor_pos == 0 && one_o_selected)) ? 1 : 0;
					boolean highlight_object = false;

					// Orders the selection bounds so that first/start always precede last/stop,
					// whichever way the selection was made.
					if (_args[p * _NB_ARGS + _SELECTED] == 1) {
						if (_selection_way == WAY_FORWARD) {
							selected_word_first = _selection_start_word;
							selected_word_last = _selection_stop_word;
							selected_word_start = _selection_start_pos;
							selected_word_stop = _selection_stop_pos;
						} else {
							selected_word_first = _selection_stop_word;
							selected_word_last = _selection_start_word;
							selected_word_start = _selection_stop_pos;
							selected_word_stop = _selection_start_pos;
						}
						// The object itself is highlighted unless the selection only starts after
						// it (offset not 0 in the first word) or ends before it (offset below 1 in
						// the last word).
						highlight_object = !(selected_word_first == p && selected_word_start != 0) && !(selected_word_last == p && selected_word_stop < 1);
					}
					
					if (editable && !pageFormat) {

						boolean needToDrawRect = false;
						boolean needToDraw3DRect = false;

						if (p==_cursor_current && _cursor_pos == 0 && one_o_selected && objectWordStyle==false) {
							g.setColor(Color.black);
							needToDrawRect = true;
							needToDraw3DRect = true;
						}
						
						if (p==_cursor_current && _cursor_pos == 0 && one_o_selected && objectWordStyle==true) {
							g.setColor(Color.red);
							needToDrawRect = true;
							needToDraw3DRect = true;
						}

						// A green frame for resizing is shown only when resizeMode is not "box"; a
						// null resizeMode also counts as not "box".
						if (_resize_mode && ((MediaObjectInterface) _objects[p]).isResizable() && p == _cursor_current && _cursor_pos == 0 && (resizeMode==null || !resizeMode.equals("box"))) {
							g.setColor(Color.green);
							needToDrawRect = true;
							needToDraw3DRect = true;
						}
						
						// dashed gray frame around embeddable objects
						if (_objects[p] instanceof MediaEmbeddable) {
							g.setColor(Color.lightGray);
							int gris_x1 = _args[p * _NB_ARGS + _X]+1;
							int gris_y1 = _args[p * _NB_ARGS + _Y]+1;
							int gris_x2 = _args[p * _NB_ARGS + _X]+_args[p * _NB_ARGS + _W]-2;
							int gris_y2 = _args[p * _NB_ARGS + _Y]+_args[p * _NB_ARGS + _H]-2;
							
							// The dashes are 2 pixels long every 6 pixels, clipped to the frame's
							// end so none overshoots a corner.
							for (int x=gris_x1;x<gris_x2;x+=6) {
								g.drawLine(x,gris_y1,Math.min(x+2,gris_x2),gris_y1);
							}
							for (int y=gris_y1;y<gris_y2;y+=6) {
								g.drawLine(gris_x1,y,gris_x1,Math.min(y+2,gris_y2));
							}
							for (int x=gris_x1;x<gris_x2;x+=6) {
								g.drawLine(x,gris_y2,Math.min(x+2,gris_x2),gris_y2);
							}
							for (int y=gris_y1;y<gris_y2;y+=6) {
								g.drawLine(gris_x2,y,gris_x2,Math.min(y+2,gris_y2));
							}
							
						}
						if (objectWordStyle==false && _objects[p] instanceof MediaEmbeddable && one_o_selected && p==_cursor_current && _cursor_pos == 0) {
							g.setColor(Color.lightGray);
							needToDrawRect = true;
							needToDraw3DRect = true;
						}
						
						if (highlight_object) {
							g.setColor(Color.blue);
							needToDrawRect = true;
							needToDraw3DRect = true;
						}

						if (needToDrawRect && !needToDraw3DRect) {
							g.drawRect(1+_args[p * _NB_ARGS + _X], 1+_args[p * _NB_ARGS + _Y], _args[p * _NB_ARGS + _W]-2-1, _args[p * _NB_ARGS + _H]-2-1);														
						}

						if (needToDrawRect && needToDraw3DRect) {
							// Nested rectangles, one per pixel of object_margin, give a thick
							// frame that stays inside the object's own box.
							for (int num_draw=0;num_draw<object_margin;num_draw++) {
								g.drawRect(num_draw+_args[p * _NB_ARGS + _X], num_draw+_args[p * _NB_ARGS + _Y], _args[p * _NB_ARGS + _W]-2*num_draw-1, _args[p * _NB_ARGS + _H]-2*num_draw-1);
							}
						}

						if (!_resize_mode && p==_cursor_current && _cursor_pos >= _args[p * _NB_ARGS + _LENGTH]) {
							int cursor_x;
							if (_cursor_pos==_args[p * _NB_ARGS + _LENGTH]) {
								cursor_x = _args[p * _NB_ARGS + _W];
							} else {
								// The cursor in the object's trailing spaces moves one space width
								// per position beyond _LENGTH.
								cursor_x = _args[p * _NB_ARGS + _W] + g.getFontMetrics().charWidth(' ') * (Math.max(0, _cursor_pos - _args[p * _NB_ARGS + _LENGTH]));
							}

							need_to_draw_cursor = 1;
							cursor_x_offset = _args[p * _NB_ARGS + _X] + cursor_x;
							cursor_y_offset = _args[p * _NB_ARGS + _Y] + (_args[p * _NB_ARGS + _ASCENT] - 2*ascent + h);
							cursor_height = h;
							cursor_ascent = ascent;
							cursor_descent = h - ascent;
							_cursor_current_x = _args[p * _NB_ARGS + _X] + cursor_x;

						}
						if (!_resize_mode && p==_cursor_current && _cursor_pos == 0 && !one_o_selected) {
							need_to_draw_cursor = 1;
							cursor_x_offset = _args[p * _NB_ARGS + _X];
							cursor_y_offset = _args[p * _NB_ARGS + _Y] + (_args[p * _NB_ARGS + _ASCENT] - 2*ascent + h);
							cursor_height = h;
							cursor_ascent = ascent;
							cursor_descent = h - ascent;
							_cursor_current_x = _args[p * _NB_ARGS + _X];
						}
						
					}

					if (_args[p * _NB_ARGS + _SELECTED] == 1) {
						// Selection in the trailing spaces of an object; positions past _LENGTH
						// are converted to pixels with the per-space width _X_SPACE/_SPACE
						// (integer division, e.g. 10/3 gives 3). The != 0 test avoids a division
						// by zero.
						if (_args[p * _NB_ARGS + _SPACE]!=0) {

							g.setColor(selectionColor);

							// Because p == selected_word_first makes p != selected_word_first
							// false, this condition holds only when p is the first word with start
							// beyond _LENGTH, or when p is the last word; every other selected
							// object gets its full trailing space filled.
							if ((p == selected_word_first && (p != selected_word_first || selected_word_start > _args[p * _NB_ARGS + _LENGTH])) || p == selected_word_last) {
								if (p == selected_word_first && p != selected_word_last) {

									int x_offset = (selected_word_start - _args[p * _NB_ARGS + _LENGTH]) * (_args[p * _NB_ARGS + _X_SPACE] / _args[p * _NB_ARGS + _SPACE]);
									g.fillRect(_args[p * _NB_ARGS + _X] + _args[p * _NB_ARGS + _W] + x_offset, _args[p * _NB_ARGS + _Y] + (_args[p * _NB_ARGS + _ASCENT] - 2*ascent + h), _args[p * _NB_ARGS + _X_SPACE] - x_offset, h);

								} else if (p == selected_word_first && p == selected_word_last) {

									int x_width = (selected_word_stop - selected_word_start) * (_args[p * _NB_ARGS + _X_SPACE] / _args[p * _NB_ARGS + _SPACE]);
									int x_offset = (selected_word_start - _args[p * _NB_ARGS + _LENGTH]) * (_args[p * _NB_ARGS + _X_SPACE] / _args[p * _NB_ARGS + _SPACE]);
									g.fillRect(_args[p * _NB_ARGS + _X] + _args[p * _NB_ARGS + _W] + x_offset, _args[p * _NB_ARGS + _Y] + (_args[p * _NB_ARGS + _ASCENT] - 2*ascent + h), x_width, h);
									

								} else if (p != selected_word_first && p == selected_word_last) {

									int x_offset = (selected_word_stop - _args[p * _NB_ARGS + _LENGTH]) * (_args[p * _NB_ARGS + _X_SPACE] / _args[p * _NB_ARGS + _SPACE]);
									g.fillRect(_args[p * _NB_ARGS + _X] + _args[p * _NB_ARGS + _W], _args[p * _NB_ARGS + _Y] + (_args[p * _NB_ARGS + _ASCENT] - 2*ascent + h), x_offset, h);											

								}

							} else {

								g.fillRect(_args[p * _NB_ARGS + _X] + _args[p * _NB_ARGS + _W], _args[p * _NB_ARGS + _Y] + (_args[p * _NB_ARGS + _ASCENT] - 2*ascent + h), _args[p * _NB_ARGS + _X_SPACE], h);

							}
						}
					}

					if (!_resize_mode && over_resizing_area && p == current_object_over && ((MediaObjectInterface) _objects[p]).isResizable()) {
						g.setColor(Color.green);
						for (int num_draw=0;num_draw<object_margin;num_draw++) {
							g.drawRect(num_draw+_args[p * _NB_ARGS + _X], num_draw+_args[p * _NB_ARGS + _Y], _args[p * _NB_ARGS + _W]-2*num_draw-1, _args[p * _NB_ARGS + _H]-2*num_draw-1);
						}
					}
					
				}

			}

			// The loop stops after the last word of the printed range, before following _NEXT.
			if (printingMode && printingLastLine >= 0 && printingLastLine < _BR_MAX && p==_breaklines[printingLastLine*_BR_NB_ARGS + _BR_LAST]) {
					
				_d.debug("paint() end of print (index = "+p+")");
				break;
			}

			p = _args[p * _NB_ARGS + _NEXT];

		}

		_d.debug("paint() end of while (index = "+p+")");

		if (need_to_draw_cursor == 1) {
			drawCursor(g, cursor_x_offset, cursor_y_offset, cursor_height, cursor_ascent, cursor_descent);
		}

		// The tab order is rebuilt only once no object took the focus in this pass and the user is
		// not on the scrollbar; in page format that also requests a fresh undo start.
		if (focus_object == 0 && needReinitTab && !onScrollbar) {
			needReinitTab = false;
			reinitTab(messedTab);
			if (editable && pageFormat) {
				needInitUndo = true;
			}
		}

		// The focused object is drawn again last so that it appears above any words painted after
		// it.
		if (editable && pageFormat && one_o_selected && objectMainFocus && !printingMode) {
			((MediaObjectInterface) _objects[_cursor_current]).drawAt(g, _args[_cursor_current * _NB_ARGS + _X]+object_margin, _args[_cursor_current * _NB_ARGS + _Y]+object_margin, false);
		}
    }


	////
	////   LAYOUT GRAPHIC METHODS
	////


	/***
		Draw the decoration of a word (highlight, underline or hyperlink, cross line, box)
		@param g the device
		@param index2 index of the word
	***/
	private void drawDecoration(Graphics g, int index2)
	{
		// Each word owns _NB_ARGS consecutive ints in _args, so field f of word i is
		// _args[_NB_ARGS*i+f]; every method below indexes the table this way.
		if (_args[_NB_ARGS*index2+_FONT_DECORATION]==F_DECO_HIGHLIGHTED && _objects[index2] instanceof StringBuffer)
		{
			g.setColor(_usedColors[_args[_NB_ARGS*index2+_FONT_BG_COLOR]]);
			g.fillRect(_args[_NB_ARGS*index2+_X],
						_args[_NB_ARGS*index2+_Y],
						(_args[_NB_ARGS*index2+_W]+_args[_NB_ARGS*index2+_X_SPACE]),
						_args[_NB_ARGS*index2+_H]);
		}
		// An underline is drawn for underlined words and for every hyperlink word, whatever its
		// decoration value.
		if (_objects[index2]!=null && (_args[_NB_ARGS*index2+_FONT_DECORATION]==F_DECO_UNDERLINE || _args[_NB_ARGS*index2+_HYPERLINK]!=-1))
		{

			if (_args[_NB_ARGS*index2+_HYPERLINK]!=-1)
			{
				if (one_o_selected && objectWordStyle)
					g.setColor(Color.lightGray);
				else if (_args[_NB_ARGS*index2+_HYPERLINK]==current_link && doHyperLink)
					g.setColor(Color.green);
				else g.setColor(Color.blue);
			}
			else
				g.setColor(_usedColors[_args[_NB_ARGS*index2+_FONT_COLOR]]);
			// The gray for sleep and the black for black-and-white printing are set last so they
			// override every colour chosen above.
			if (sleep) g.setColor(Color.gray);
			if (printingMode && printInBW) g.setColor(fgColor);
			g.drawLine(_args[_NB_ARGS*index2+_X],
					_args[_NB_ARGS*index2+_Y]+_args[_NB_ARGS*index2+_ASCENT]+deltaUnderline,
					_args[_NB_ARGS*index2+_X]+_args[_NB_ARGS*index2+_W]+_args[_NB_ARGS*index2+_X_SPACE]-1,
					_args[_NB_ARGS*index2+_Y]+_args[_NB_ARGS*index2+_ASCENT]+deltaUnderline);
		}
		if (_objects[index2]!=null && _args[_NB_ARGS*index2+_FONT_DECORATION]==F_DECO_CROSS)
		{
			if (one_o_selected && objectWordStyle)
				g.setColor(Color.lightGray);
			else
				g.setColor(_usedColors[_args[_NB_ARGS*index2+_FONT_COLOR]]);
			if (sleep) g.setColor(Color.gray);
			if (printingMode && printInBW) g.setColor(fgColor);
			g.drawLine(_args[_NB_ARGS*index2+_X],
					_args[_NB_ARGS*index2+_Y]+3*_args[_NB_ARGS*index2+_ASCENT]/4,
					_args[_NB_ARGS*index2+_X]+_args[_NB_ARGS*index2+_W]+_args[_NB_ARGS*index2+_X_SPACE]-1,
					_args[_NB_ARGS*index2+_Y]+3*_args[_NB_ARGS*index2+_ASCENT]/4);
		}
		if (_objects[index2]!=null && _args[_NB_ARGS*index2+_FONT_DECORATION]==F_DECO_BOX)
		{
			if (one_o_selected && objectWordStyle)
				g.setColor(Color.lightGray);
			else
				g.setColor(_usedColors[_args[_NB_ARGS*index2+_FONT_COLOR]]);
			if (sleep) g.setColor(Color.gray);
			if (printingMode && printInBW) g.setColor(fgColor);
			g.drawRect(_args[_NB_ARGS*index2+_X],
					_args[_NB_ARGS*index2+_Y],
					_args[_NB_ARGS*index2+_W]+_args[_NB_ARGS*index2+_X_SPACE],
					_args[_NB_ARGS*index2+_H]);
		}
	}

	/***
		Draw the selected part of a word
		@param g the device
		@param word index of the word
	***/
	private void drawStringSelection(Graphics g,int word)
	{
		int startWord,stopWord,startPos,stopPos;
		// In backward order the start and stop pairs are swapped, so the branches below can always
		// assume startWord/startPos come first.
		if (_selection_way ==WAY_FORWARD)
		{
			startWord=_selection_start_word;
			stopWord=_selection_stop_word;
			startPos=_selection_start_pos;
			stopPos=_selection_stop_pos;
		}
		else
		{
			stopWord=_selection_start_word;
			startWord=_selection_stop_word;
			stopPos=_selection_start_pos;
			startPos=_selection_stop_pos;
		}
		g.setColor(selectionColor);
		if (printingMode && printInBW) g.setColor(fgColor);
		// Branches are tested in order: the selection inside one word first, then the first word,
		// then the last word, and any other word is drawn fully selected; a position at or beyond
		// _LENGTH falls in the trailing spaces, not in the text.
		if (word==startWord && word==stopWord && stopPos<_args[_NB_ARGS*word+_LENGTH])
		{
			// substring expects 0 <= startPos <= stopPos <= length of the buffer; positions past
			// the text are handled by the later branches.
			String str1=((StringBuffer)_objects[word]).toString().substring(0,startPos);
			String str=((StringBuffer)_objects[word]).toString().substring(startPos,stopPos);
			g.fillRect(_args[_NB_ARGS*word+_X]+g.getFontMetrics().stringWidth(str1),
					_args[_NB_ARGS*word+_Y],
					g.getFontMetrics().stringWidth(str),
					_args[_NB_ARGS*word+_H]);
			// Selected text is redrawn in the background colour over the filled rectangle, so it
			// reads inverted.
			g.setColor(bgColor);
			g.drawString(str,_args[_NB_ARGS*word+_X]+g.getFontMetrics().stringWidth(str1),
				_args[_NB_ARGS*word+_Y]+_args[_NB_ARGS*word+_ASCENT]);
		}
		else if (word==startWord && word==stopWord && startPos<_args[_NB_ARGS*word+_LENGTH])
		{
			int ftotwidth=0;
			String str1=((StringBuffer)_objects[word]).toString().substring(0,startPos);
			String str=((StringBuffer)_objects[word]).toString().substring(startPos);
			// A zero _SPACE means no trailing spaces were measured; the guard keeps the per-space
			// width from dividing by zero and leaves the extra width at 0.
			if (_args[_NB_ARGS*word+_SPACE]!=0)
				ftotwidth=(stopPos-_args[_NB_ARGS*word+_LENGTH])*(_args[_NB_ARGS*word+_X_SPACE]/_args[_NB_ARGS*word+_SPACE]);
			g.fillRect(_args[_NB_ARGS*word+_X]+g.getFontMetrics().stringWidth(str1),
						_args[_NB_ARGS*word+_Y],
						g.getFontMetrics().stringWidth(str)+ftotwidth,
						_args[_NB_ARGS*word+_H]);
			g.setColor(bgColor);
			g.drawString(str,_args[_NB_ARGS*word+_X]+g.getFontMetrics().stringWidth(str1),
				_args[_NB_ARGS*word+_Y]+_args[_NB_ARGS*word+_ASCENT]);
		}
		else if (word==startWord && word==stopWord && startPos>=_args[_NB_ARGS*word+_LENGTH])
		{
			int ftotwidth=0;
			int ftotwidth2=0;
			if (_args[_NB_ARGS*word+_SPACE]!=0)
			{
				// The selection lies entirely in the spaces after the text: ftotwidth2 is the
				// offset from the end of the text to the start, ftotwidth the width selected; e.g.
				// _LENGTH=4, startPos=5, stopPos=7, 3 px per space gives offset 3 and width 6.
				ftotwidth=(stopPos-startPos)*(_args[_NB_ARGS*word+_X_SPACE]/_args[_NB_ARGS*word+_SPACE]);
				ftotwidth2=(startPos-_args[_NB_ARGS*word+_LENGTH])*(_args[_NB_ARGS*word+_X_SPACE]/_args[_NB_ARGS*word+_SPACE]);
			}
			g.fillRect(_args[_NB_ARGS*word+_X]+_args[_NB_ARGS*word+_W]+ftotwidth2,
						_args[_NB_ARGS*word+_Y],
						ftotwidth,
						_args[_NB_ARGS*word+_H]);
			g.setColor(bgColor);
		}
		else if (word==startWord && startPos<_args[_NB_ARGS*word+_LENGTH])
		{
			String str1=((StringBuffer)_objects[word]).toString().substring(0,startPos);
			String str=((StringBuffer)_objects[word]).toString().substring(startPos);
			g.fillRect(_args[_NB_ARGS*word+_X]+g.getFontMetrics().stringWidth(str1),
						_args[_NB_ARGS*word+_Y],
						g.getFontMetrics().stringWidth(str)+_args[_NB_ARGS*word+_X_SPACE],
						_args[_NB_ARGS*word+_H]);
			g.setColor(bgColor);
			g.drawString(str,_args[_NB_ARGS*word+_X]+g.getFontMetrics().stringWidth(str1),
				_args[_NB_ARGS*word+_Y]+_args[_NB_ARGS*word+_ASCENT]);
		}
		else if (word==startWord && startPos>=_args[_NB_ARGS*word+_LENGTH])
		{
			int ftotwidth=0;
			if (_args[_NB_ARGS*word+_SPACE]!=0)
				ftotwidth=(startPos-_args[_NB_ARGS*word+_LENGTH])*(_args[_NB_ARGS*word+_X_SPACE]/_args[_NB_ARGS*word+_SPACE]);
			// The fill starts after the selected trailing spaces and covers the rest of the gap,
			// so its width is _X_SPACE minus the skipped part.
			g.fillRect(_args[_NB_ARGS*word+_X]+_args[_NB_ARGS*word+_W]+ftotwidth,
						_args[_NB_ARGS*word+_Y],
						_args[_NB_ARGS*word+_X_SPACE]-ftotwidth,
						_args[_NB_ARGS*word+_H]);
		}
		// we are one or more word after
		else if (word==stopWord && stopPos<_args[_NB_ARGS*word+_LENGTH])
		{
			String str=((StringBuffer)_objects[word]).toString().substring(0,stopPos);
			g.fillRect(_args[_NB_ARGS*word+_X],
					_args[_NB_ARGS*word+_Y],
					g.getFontMetrics().stringWidth(str),
					_args[_NB_ARGS*word+_H]);
			g.setColor(bgColor);
			g.drawString(str,_args[_NB_ARGS*word+_X],_args[_NB_ARGS*word+_Y]+_args[_NB_ARGS*word+_ASCENT]);
		}
		else if (word==stopWord && stopPos>=_args[_NB_ARGS*word+_LENGTH])
		{
			int ftotwidth=0;
			if (_args[_NB_ARGS*word+_SPACE]!=0)
				ftotwidth=(stopPos-_args[_NB_ARGS*word+_LENGTH])*(_args[_NB_ARGS*word+_X_SPACE]/_args[_NB_ARGS*word+_SPACE]);
			g.fillRect(_args[_NB_ARGS*word+_X],
						_args[_NB_ARGS*word+_Y],
						_args[_NB_ARGS*word+_W]+ftotwidth,
						_args[_NB_ARGS*word+_H]);
			g.setColor(bgColor);
			g.drawString(((StringBuffer)_objects[word]).toString(),
				_args[_NB_ARGS*word+_X],
				_args[_NB_ARGS*word+_Y]+_args[_NB_ARGS*word+_ASCENT]);
		}
		else
		{
			g.fillRect(_args[_NB_ARGS*word+_X],
						_args[_NB_ARGS*word+_Y],
						_args[_NB_ARGS*word+_W]+_args[_NB_ARGS*word+_X_SPACE],
						_args[_NB_ARGS*word+_H]);
			g.setColor(bgColor);
			g.drawString(((StringBuffer)_objects[word]).toString(),
				_args[_NB_ARGS*word+_X],
				_args[_NB_ARGS*word+_Y]+_args[_NB_ARGS*word+_ASCENT]);
		}
	}

	/***
		draw the cursor
		@param x x of the left side
		@param y y of the top side
	***/
	private void drawCursor(Graphics g,int x, int y, int h, int thiswidthforitalic, int nextwidthforitalic)
	{
		int functionalX=x;
		int functionalY=y;
		int functionalNextX=x;

		if (!hasCursor)
			g.setColor(bgCursorColor);
		else if (!_selection_mode)
			g.setColor(cursorColor);
		else
			g.setColor(cursorSelectionColor);
		
		// italic ?
		if ((currentfontstyle&Font.ITALIC)!=0)
		{
			// For italic text the top of the cursor moves right and the bottom left by
			// width*italic_sin_angle, so it leans like the glyphs; e.g. width 10 shifts the top by
			// 3 pixels.
			functionalX+=(int)(thiswidthforitalic*italic_sin_angle);
			functionalNextX-=(int)(nextwidthforitalic*italic_sin_angle);
		}

		// The stem leaves one pixel at each end free for the small serifs drawn below at the top
		// row and the bottom row.
		g.drawLine(functionalX  ,functionalY+1, functionalNextX  ,functionalY+h-2);

		g.drawLine(functionalX-2,functionalY,   functionalX-1,functionalY);
		g.drawLine(functionalX+1,functionalY,   functionalX+2,functionalY);

		g.drawLine(functionalNextX-2,functionalY+h-1, functionalNextX-1,functionalY+h-1);
		g.drawLine(functionalNextX+1,functionalY+h-1, functionalNextX+2,functionalY+h-1);
	}

	/////////////////////////////////////////
	// TABS METHODS
	/////////////////////////////////////////
	public String currentTab()
	{
		return current_tab;
	}
	// produce a message to change the tab
	// case 1 : force a tab
	// case 2 : do what you want
	public void manageTab(String defaultForceTab,boolean forceTab, boolean notYetMet)
	{
		if (forceTab)
		{
			setTab(defaultForceTab);
			// Remembers that a tab was forced, so the normal tab can be restored later.
			needReinitTab=true;
		}
		else
		{
			if (notYetMet) setTab(messedTab);
		}
	}
	// activate again a tab
	public void reinitTab(String optional)
	{

		setTab(optional,null,true);
	}
	// set a tab
	public void setTab(String optional)
	{
		setTab(optional,null,false);
	}
	// can set a specific menu too
	public void setTab(String optional,String specificMenu)
	{
		setTab(optional,specificMenu,false);
	}
	///////////////////////////////////////////////////////////////////////////
	// setTab
	///////////////////////////////////////////////////////////////////////////
	/**
		Set the current Tab
		@param optional the tab to show
		@param specificMenu specific menu depending of a specific tab
		@param init initialisation
	**/
	public void setTab(String optional,String specificMenu,boolean init)
	{
		// A tab changes only when tabs are enabled, a current tab exists and the new name differs
		// and is not null; init forces the change even when the name is the same.
		if ( ( !modeNoTab && (current_tab!=null && !current_tab.equals(optional)) && optional!=null) || init)
		{
			current_tab=optional;
			_d.debug("setTab("+optional+(specificMenu ==null?"":", "+specificMenu)+(init?", init":"")+")"+(titleObject==null?" titleObject NULL":""));
			// The tab menu is found from the applet parameter "<tab>_tab"; if it is missing or
			// empty nothing more happens, though current_tab has already been updated.
			String _next=getParameter(current_tab+"_tab");
			if (_next!=null && !_next.equals(""))
			{
				// Set before messaging the menu, so the focus loss the menu may cause is not taken
				// as the user leaving the page.
				ignoreNextFocusOut=true;
				// tab + specificMenu => only the menu need to change
				if (specificMenu !=null && !init)
					Pack.sendMessageNow(myPage,myMagic,myName, myPage,myMagic,_next,"setMenu",specificMenu);
				else // reset the menu in all other cases
				Pack.sendMessageNow(myPage,myMagic,myName, myPage,myMagic,_next,"reinit",null);

				// In no-tab mode the menu is still sent its message, but the title and menubar
				// stay as they are.
				if (modeNoTab) return;
				// Wait a little bit ...
				try {Thread.currentThread().sleep(100);} catch(Exception e) {}

				if (titleObject!=null)
				{
					 titleObject.setTabVisible(getParameter(current_tab+"_tab_name"),this);
					 // title priority
					 String titlePriority=getParameter(current_tab+"_tab_visible");
					 if (titlePriority!=null)
					 	titleObject.setTabVisibleAnyWay(titlePriority);
					else
					{
						// With no "<tab>_tab_visible" parameter, "ansed" also shows the "math"
						// tab, "math" and "object" add nothing, and any other tab also shows
						// "object".
						if (optional.equals("ansed"))
							titleObject.setTabVisibleAnyWay("math");
						else if (optional.equals("math") || optional.equals("object"))
							{}
						else
							titleObject.setTabVisibleAnyWay("object");
					}
				}
				else
					Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,_next,"setTabVisible",
									getParameter(current_tab+"_tab_name"));
				// The menubar is only enabled while the page's own tab is shown.
				if (menubar!=null) menubar.enable(optional.equals(messedTab));
			}
		}
	}
	public boolean needForwardEvent()
	{
		return needForwardEvent(false);
	}
	public boolean needForwardSubmitEvent()
	{
		return needForwardEvent(true);
	}
	public boolean needForwardEvent(boolean all)
	{
		// Events go to the media object only when the cursor sits at position 0 of a valid word
		// that is an editable, allowed media object and no selection or resize is active; without
		// all, the object must also be selected.
		return (	_cursor_current>=0 && _cursor_current<_MAX && _cursor_pos==0
					&& _objects[_cursor_current] instanceof MediaObjectInterface
					&& ((MediaObjectInterface)(_objects[_cursor_current])).isEditable()
					&& allowEdit(_objects[_cursor_current])
					&& !_selection_mode && !_resize_mode
					&& (one_o_selected || all==true)  ) ;
	}

	// to know is an object is editable or not
	private boolean allowEdit(Object mediaObject)
	{
		// With no objectsNoEdit list every object may be edited; otherwise a PanelApplet whose
		// media family is in the list may not, and objects of other types or with no family always
		// may.
		if (objectsNoEdit==null)
			return true;

		if (mediaObject!=null && mediaObject instanceof PanelApplet)
		{
			String family=((PanelApplet)mediaObject).getMediaFamily();
			if (family!=null)
			{
				for(int i=0;i<objectsNoEdit.size();i++)
					if (objectsNoEdit.elementAt(i).equals(family))
						return false;
			}
		}
		return true;
	}

    /**
     *	key processing method.
     */
    public void keyPressed(KeyEvent e) {

        _d.debug("keyPressed(" + e + ")");

        hasCursor = true;
        lastActionWasClear = false;
        lastActionWasClearAll = false;
        // A pending clear request is sent only once, on the first key after it was set.
        if (needsClearMessageWho != null) {
            Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, needsClearMessageWho, "clearMessage", null);
            needsClearMessageWho = null;
        }

        try {
            Pack.setTimeOut(myPage, myMagic, myName, myCache);
            // debug keys
            if (e.isActionKey() && getParameter("useDebugKey", false)) {
                switch (e.getKeyCode()) {
                    case 112:
                        _d.setLevel(5);
                        return;
                    case 113:
                        _d.setLevel(0);
                        return;
                }
                switch (e.getKeyCode()) {
                    case 114:
                        displayDataStructureConsoleSimple();
                        return;
                    case 115:
                        displayDataStructureConsoleFull();
                        return;
                    case 116:
                        displayDataStructureConsoleAllFull();
                        return;
                    case 117:
                        displaySimpleDataStructureConsole();
                        return;
                }
            }

            _d.debug("keyPressed " + e);
            // Keys 122 and 123 copy the selection to the clipboard or request a paste, and nothing
            // else is done with them. A paste only asks for the clipboard here; the text arrives
            // later.
            if (!sleep && editable && !pageFormat && e.isActionKey() && getParameter("useCopyPaste", true)) {

                if (e.getKeyCode() == 122) {
                    String toClip = getSelection(true);
                    Pack.sendToWindowsClipboard(myMagic, toClip);
                    return;
                } else if (e.getKeyCode() == 123) {
                    Pack.askForWindowsClipboard(myPage, myMagic, myName);
                    return;
                }
            }

            // Keyboard actions reset onScrollbar. Only page up and page down set it back to true,
            // after scrolling.
            onScrollbar = false;

            // Every editing action key records an undo point first, so the change it makes can be
            // undone.
            if (!sleep && editable && e.isActionKey()) {
                setUndo();
            }

            // control shortcuts on the selection: bold, italic, underline
            if (!sleep && editable && !pageFormat && e.isControlDown() && _selection_mode) {
                if (e.getKeyCode() == 2) {
                    changeSelectionParameter(_FONT_STYLE, 1, 1);
                    repaint();
                    return;
                } else if (e.getKeyCode() == 9) {
                    changeSelectionParameter(_FONT_STYLE, 2, 1);
                    repaint();
                    return;
                } else if (e.getKeyCode() == 21) {
                    changeSelectionParameter(_FONT_DECORATION, F_DECO_UNDERLINE);
                    repaint();
                    return;
                }
            }

            if (!sleep && editable && !pageFormat && e.isActionKey()) {
                boolean was_selected = _selection_mode;
                int old_selection_start_word = 0;
                int old_selection_start_pos = 0;
                // Shift plus a non-tab action key starts a selection anchored at the cursor
                // position before the move. Codes 9 and 14 are excluded because they never extend
                // a selection.
                if (!was_selected && e.isShiftDown() && e.isActionKey() && e.getKeyCode() != KeyEvent.VK_TAB && e.getKeyCode() != 14) {
                    _selection_mode = true;
                    was_selected = true;
                    _selection_start_word = _cursor_current;
                    _selection_start_pos = _cursor_pos;
                }

                if (was_selected) {
                    old_selection_start_word = _selection_start_word;
                    old_selection_start_pos = _selection_start_pos;
                }

                switch (e.getKeyCode()) {
                    case 37:
                        // Arrow keys go to the object only when it is not embeddable. Embeddable
                        // objects leave arrows to the page's own cursor movement.
                        if (needForwardEvent() && !(_objects[_cursor_current] instanceof MediaEmbeddable)) {
                            // Any key forwarded to an object marks that object's slot as modified
                            // before the object sees the event. The same pattern appears for every
                            // forwarded key below.
                            _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                            ((MediaObjectInterface) _objects[_cursor_current]).keyPressed(e);
                        } else {
                            moveCursorLeft(e.isControlDown());
                        }
                        break;
                    case 39:
                        if (needForwardEvent() && !(_objects[_cursor_current] instanceof MediaEmbeddable)) {
                            _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                            ((MediaObjectInterface) _objects[_cursor_current]).keyPressed(e);
                        } else {
                            moveCursorRight(e.isControlDown());
                        }
                        break;
                    case KeyEvent.VK_UP:
                        if (needForwardEvent() && !(_objects[_cursor_current] instanceof MediaEmbeddable)) {
                            _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                            ((MediaObjectInterface) _objects[_cursor_current]).keyPressed(e);
                        } else {
                            moveCursorUp(e.isControlDown());
                        }
                        break;
                    case KeyEvent.VK_DOWN:
                        if (needForwardEvent() && !(_objects[_cursor_current] instanceof MediaEmbeddable)) {
                            _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                            ((MediaObjectInterface) _objects[_cursor_current]).keyPressed(e);
                        } else {
                            moveCursorDown(e.isControlDown());
                        }
                        break;
                    case KeyEvent.VK_HOME:
                        moveHome(e.isControlDown());
                        break;
                    case KeyEvent.VK_END:
                        moveEnd(e.isControlDown());
                        break;
                    case KeyEvent.VK_PAGE_UP:
                        // Page up and page down scroll by one displayHeight and do nothing while
                        // the scrollbar is hidden.
                        if (vscroll.isVisible()) {
                            onScrollbar = true;
                            setYOffset(YOffset - displayHeight);
                        }
                        break;
                    case KeyEvent.VK_PAGE_DOWN:
                        if (vscroll.isVisible()) {
                            onScrollbar = true;
                            setYOffset(YOffset + displayHeight);
                        }
                        break;
                    case KeyEvent.VK_TAB:
                    case 14:
                        if (needForwardEvent()) {
                            _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                            ((MediaObjectInterface) _objects[_cursor_current]).keyPressed(e);
                        } else {
                            // When nothing takes the event, a tab is inserted as tabLength spaces,
                            // which is 8 by default.
                            for (int i = 0; i < tabLength; i++) {
                                addLetter(' ');
                            }
                        }
                        break;
                    case KeyEvent.VK_ENTER:
                    case 13:
                        if (needForwardEvent()) {
                            _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                            ((MediaObjectInterface) _objects[_cursor_current]).keyPressed(e);
                        } else {
                            newLine();
                        }
                        break;
                    case KeyEvent.VK_BACK_SPACE:
                    case 65288:
                        if (needForwardEvent()) {
                            _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                            ((MediaObjectInterface) _objects[_cursor_current]).keyPressed(e);
                        } else {
                            backspace();
                        }
                        break;
                    case 127:
                        if (needForwardEvent()) {
                            _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                            ((MediaObjectInterface) _objects[_cursor_current]).keyPressed(e);
                        } else {
                            delete();
                        }
                        break;
                    default:
                        if (needForwardEvent()) {
                            _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                            ((MediaObjectInterface) _objects[_cursor_current]).keyPressed(e);
                        }
                        break;
                }

                // Unless this was a shift-extended move, the selection is cleared after the key.
                // _selection_mode is set true around resetSelection() so the reset applies, then
                // dropped to false.
                if (!(was_selected && e.isShiftDown() && e.isActionKey() && e.getKeyCode() != KeyEvent.VK_TAB && e.getKeyCode() != 14)) {
                    _selection_mode = true;
                    resetSelection();
                    _selection_mode = false;
                    was_selected = false;
                } else {
                    // Shift-extended move: the anchor saved before the switch is restored, and the
                    // stop point follows the cursor to where the key moved it.
                    _selection_start_word = old_selection_start_word;
                    _selection_start_pos = old_selection_start_pos;
                    _selection_stop_word = _cursor_current;
                    _selection_stop_pos = _cursor_pos;
                    _selection_mode = true;
                }
            } else if (!sleep && editable && pageFormat) {
                if (e.isActionKey()) {
                    switch (e.getKeyCode()) {
                        case KeyEvent.VK_PAGE_UP:
                            if (vscroll.isVisible()) {
                                onScrollbar = true;
                                setYOffset(YOffset - displayHeight);
                            }
                            cursorCurrentLostCursor();
                            // Page up, page down and escape drop the cursor from the current
                            // object. _cursor_pos 1 marks that no object holds it.
                            _cursor_pos = 1;
                            break;
                        case KeyEvent.VK_PAGE_DOWN:
                            if (vscroll.isVisible()) {
                                onScrollbar = true;
                                setYOffset(YOffset + displayHeight);
                            }
                            cursorCurrentLostCursor();
                            _cursor_pos = 1;
                            break;
                        case KeyEvent.VK_ESCAPE:
                            cursorCurrentLostCursor();
                            _cursor_pos = 1;
                            break;
                        case KeyEvent.VK_TAB:
                        case 14:
                            // move the cursor to the previous/next object that accepts it
                            int i = -1;
                            for (int j = 0; j < nbObjectReturn; j++) {
                                if (listObjectReturn[j] == _cursor_current) {
                                    i = j;
                                    break;
                                }
                            }

                            // The old object must be told it lost the cursor before
                            // _cursor_current changes, otherwise the notice would reach the new
                            // object.
                            cursorCurrentLostCursor();
                            _cursor_pos = 0;
                            if (i == -1) {
                                _cursor_current = listObjectReturn[0];
                            } else if (i == 0 && e.isShiftDown()) {
                                if (sendFocusBackTab()) {
                                    _cursor_pos = 1;
                                } else {
                                    _cursor_current = listObjectReturn[nbObjectReturn - 1];
                                }
                            } else if (e.isShiftDown()) {
                                _cursor_current = listObjectReturn[i - 1];
                            } else if (i == nbObjectReturn - 1) {
                                if (sendFocusNextTab()) {
                                    _cursor_pos = 1;
                                } else {
                                    _cursor_current = listObjectReturn[0];
                                }
                            } else {
                                // i is below nbObjectReturn - 1 here, so the modulo never actually
                                // wraps. For example, with 3 entries and i = 1 the result is entry
                                // 2.
                                _cursor_current = listObjectReturn[(i + 1) % nbObjectReturn];
                            }
                            cursorCurrentGainedCursor();
                            break;
                    }
                }
                if (needForwardEvent()) {
                    _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                    ((MediaObjectInterface) _objects[_cursor_current]).keyPressed(e);
                }
            } else if (needForwardEvent()) {
                _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                ((MediaObjectInterface) _objects[_cursor_current]).keyPressed(e);
            } else {
                // Any other key is inserted as a letter when no object takes the event.
                addLetter(e.getKeyChar());
            }

            repaint();
        } catch (Exception ex) {
            _d.exception("keyPressed(" + e + ") : ", ex);
        }
    }

    /** Forwards key releases to the current object when needed.
     */
    public void keyReleased(KeyEvent e) {
        _d.debug("keyReleased(" + e + ")");

        try {
            if (sleep || !editable) {
                return;	// if sleep
            }
            switch (e.getKeyCode()) {
                case 37:
                case 39:
                case KeyEvent.VK_UP:
                case KeyEvent.VK_DOWN:
                    // An arrow release is forwarded only to a non-embeddable object, matching
                    // keyPressed. Otherwise it falls through and is dropped as a navigation key.
                    if (e.isActionKey() && needForwardEvent() && !(_objects[_cursor_current] instanceof MediaEmbeddable)) {
                        _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                        ((MediaObjectInterface) _objects[_cursor_current]).keyReleased(e);
                        if (((MediaObjectInterface) _objects[_cursor_current]).isModified()) {
                            repaint();
                        }
                        return;
                    }
                    // falls through
                case KeyEvent.VK_PAGE_UP:
                case KeyEvent.VK_PAGE_DOWN:
                case KeyEvent.VK_HOME:
                case KeyEvent.VK_END:
                    // Navigation action keys are consumed by the page in keyPressed, so their
                    // release is not forwarded.
                    if (e.isActionKey()) {
                        return;
                    }
                    break;
            }
            if (!needForwardEvent()) {
                return;
            }
            _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
            ((MediaObjectInterface) _objects[_cursor_current]).keyReleased(e);
            // Repaint only if the object reports a change, to avoid redrawing on every release.
            if (!((MediaObjectInterface) _objects[_cursor_current]).isModified()) {
                return;
            }
            repaint();
        } catch (Exception ex) {
            _d.exception("keyReleased(" + e + ") : ", ex);
        }
    }

    /** Forwards typed keys to the current object when needed.
     */
    public void keyTyped(KeyEvent e) {

        _d.debug("keyTyped(" + e + ")");

        try {
            if (sleep || !editable) {
                return;	// if sleep
            }
            switch (e.getKeyCode()) {
                case 37:
                case 39:
                case KeyEvent.VK_UP:
                case KeyEvent.VK_DOWN:
                    // Same routing as keyReleased: arrows go to a non-embeddable object, and other
                    // navigation keys are ignored.
                    if (e.isActionKey() && needForwardEvent() && !(_objects[_cursor_current] instanceof MediaEmbeddable)) {
                        _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                        ((MediaObjectInterface) _objects[_cursor_current]).keyTyped(e);
                        if (((MediaObjectInterface) _objects[_cursor_current]).isModified()) {
                            repaint();
                        }
                        return;
                    }
                    // falls through
                case 33:
                case 34:
                case 36:
                case 35:
                    // Navigation action keys are handled in keyPressed, so typed events for them
                    // stop here.
                    if (e.isActionKey()) {
                        return;
                    }
                    break;
            }
            if (!needForwardEvent()) {
                return;
            }
            _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
            ((MediaObjectInterface) _objects[_cursor_current]).keyTyped(e);
            if (!((MediaObjectInterface) _objects[_cursor_current]).isModified()) {
                return;
            }
            repaint();
        } catch (Exception ex) {
            _d.exception("keyTyped(" + e + ") : ", ex);
        }
    }

    /**
     * Inserts one character at the cursor and moves the cursor past it. Any selection is deleted
     * first. Words are split or new items are created whenever the current font differs from the
     * item being typed into. Nothing is inserted while sleep is set, the page is not editable, or
     * pageFormat is set, but glueAll still runs in every case.
     */
    public void addLetter(char c) {
        _d.debug("addLetter '" + c + "'");
        if (!sleep && editable && !pageFormat) {

            // Marks that the next undo snapshot must be taken afresh after this edit.
            needInitUndo = true;

            //delete selection
            if (_selection_mode) {
                _d.debug("addLetter(): delete selection first");
                delSelection();
                //selection off
                _selection_mode = false;
                // Collapse the selection onto the cursor that delSelection left, so later code
                // sees an empty selection.
                _selection_start_word = _selection_stop_word = _cursor_current;
                _selection_start_pos = _selection_stop_pos = _cursor_pos;
            }

            // case of a space
            if (c == ' ') {
                // Cursor is in the trailing spaces of the current item, at or past its text
                // length.
                if (_objects[_cursor_current] != null
                        && _cursor_pos >= _args[_NB_ARGS * _cursor_current
                                + _LENGTH]) {
                    // Same font as the current item, so the space is absorbed by raising its space
                    // count.
                    if (_args[_NB_ARGS * _cursor_current + _FONT_FACE] == currentfontface
                            && _args[_NB_ARGS * _cursor_current + _FONT_SIZE] == currentfontsize
                            && _args[_NB_ARGS * _cursor_current + _FONT_STYLE] == currentfontstyle
                            && _args[_NB_ARGS * _cursor_current
                                    + _FONT_DECORATION] == currentfontdecoration
                            && _args[_NB_ARGS * _cursor_current + _FONT_COLOR] == currentfontcolor
                            && _args[_NB_ARGS * _cursor_current
                                    + _FONT_BG_COLOR] == currentfontbackgroundcolor) {
                        _d
                                .debug("addLetter(): insert space between spaces");
                        _args[_NB_ARGS * _cursor_current + _SPACE]++;
                        _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                        _cursor_pos++;
                    } else {
                        _d
                                .debug("addLetter(): insert space between spaces with font change");
                        // w0 is the item being split, w1 the first free item and w2 the free item
                        // after it. w1 receives the tail of the spaces, and the free item after w1
                        // receives the new styled space.
                        int w0 = _cursor_current;
                        int w1 = _first_empty;
                        int w2 = _args[_NB_ARGS * _first_empty + _NEXT];

                        // Split the trailing spaces at the cursor. For example, with _LENGTH 3,
                        // _SPACE 4 and _cursor_pos 5, w0 keeps 2 spaces and w1 gets 4 - 2 = 2.
                        int spaces = _args[_NB_ARGS * _cursor_current + _SPACE];
                        //we are at the end of a space
                        _args[_NB_ARGS * _cursor_current + _SPACE] = _cursor_pos
                                - _args[_NB_ARGS * _cursor_current + _LENGTH];

                        //alocate the next word in the list
                        allocateFirstEmptyItem();
                        _objects[_first_empty] = new StringBuffer();
                        _args[_NB_ARGS * _first_empty + _SPACE] = spaces
                                - _args[_NB_ARGS * _cursor_current + _SPACE];
                        _args[_NB_ARGS * _first_empty + _MODIFIED] = 1;

                        //copy font information form current
                        copyFontLink(_first_empty, _cursor_current);

                        // The second allocation below must take the next free item, so the free
                        // head moves on to w2. _cursor_current is set for the time being only.
                        _cursor_current = _first_empty;
                        _first_empty = w2;
                        _cursor_pos = 0;

                        //alocate the next word in the list
                        allocateFirstEmptyItem();
                        _objects[_first_empty] = new StringBuffer();

                        // This value is overwritten a few lines below; the cursor ends at position
                        // 0 of w1.
                        _cursor_pos = 1;
                        _args[_NB_ARGS * _first_empty + _SPACE] = 1;

                        _args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
                        setCurrentFont(_first_empty);

                        // Read the free successor now, before the _NEXT links below are rewritten.
                        int w3 = _args[_NB_ARGS * _first_empty + _NEXT];
                        //insert the new space
                        w2 = w0;
                        _args[_NB_ARGS * w1 + _NEXT] = _args[_NB_ARGS * w2
                                + _NEXT];
                        if (_args[_NB_ARGS * w2 + _NEXT] != -1)
                            _args[_NB_ARGS * _args[_NB_ARGS * w2 + _NEXT]
                                    + _PREV] = w1;
                        _args[_NB_ARGS * w2 + _NEXT] = _first_empty;
                        _args[_NB_ARGS * _first_empty + _PREV] = w2;
                        _args[_NB_ARGS * _first_empty + _NEXT] = w1;
                        _args[_NB_ARGS * w1 + _PREV] = _first_empty;

                        // The cursor lands at the start of w1, which holds the remaining spaces
                        // and the old successor link.
                        _cursor_current = w1;
                        _first_empty = w3;
                        _cursor_pos = 0;
                    }

                } else if (_cursor_pos == 0
                        && _args[_NB_ARGS * _cursor_current + _PREV] != -1) {
                    // insert space before a word
                    int w0 = _args[_NB_ARGS * _cursor_current + _PREV];
                    // Cursor at the start of an item that has a predecessor. If the fonts match,
                    // the space goes into the predecessor's trailing spaces.
                    if (_args[_NB_ARGS * w0 + _FONT_FACE] == currentfontface
                            && _args[_NB_ARGS * w0 + _FONT_SIZE] == currentfontsize
                            && _args[_NB_ARGS * w0 + _FONT_STYLE] == currentfontstyle
                            && _args[_NB_ARGS * w0 + _FONT_DECORATION] == currentfontdecoration
                            && _args[_NB_ARGS * w0 + _FONT_COLOR] == currentfontcolor
                            && _args[_NB_ARGS * w0 + _FONT_BG_COLOR] == currentfontbackgroundcolor) {

                        // A null object marks a line break, which cannot carry trailing spaces, so
                        // a new space-only item is created.
                        if (_objects[w0] != null) {

                            _d.debug("addLetter(): insert space before object");
                            //add space befor word
                            _args[_NB_ARGS * w0 + _SPACE]++;
                            _args[_NB_ARGS * w0 + _MODIFIED] = 1;
                        } else {//previous item is a line break

                            _d.debug("addLetter(): insert space before CR");
                            allocateFirstEmptyItem();
                            _objects[_first_empty] = new StringBuffer();
                            _args[_NB_ARGS * _first_empty + _SPACE] = 1;
                            _args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
                            setCurrentFont(_first_empty);

                            //insert the new space before the word
                            int w2 = _args[_NB_ARGS * _first_empty + _NEXT];
                            _args[_NB_ARGS * _first_empty + _PREV] = w0;
                            _args[_NB_ARGS * w0 + _NEXT] = _first_empty;
                            _args[_NB_ARGS * _first_empty + _NEXT] = _cursor_current;
                            _args[_NB_ARGS * _cursor_current + _PREV] = _first_empty;

                            //set other variables to new word
                            _first_empty = w2;
                        }
                    } else {

                        _d
                                .debug("addLetter(): insert space bofore object with font change");

                        //alocate the next word in the list
                        allocateFirstEmptyItem();
                        _objects[_first_empty] = new StringBuffer();
                        _args[_NB_ARGS * _first_empty + _SPACE] = 1;
                        _args[_NB_ARGS * _first_empty + _MODIFIED] = 1;

                        setCurrentFont(_first_empty);

                        //insert the new space before the word
                        int w2 = _args[_NB_ARGS * _first_empty + _NEXT];
                        // The splice does not test w0 against -1; this branch is reached only when
                        // the cursor item has a predecessor.
                        _args[_NB_ARGS * _first_empty + _PREV] = w0;
                        _args[_NB_ARGS * w0 + _NEXT] = _first_empty;
                        _args[_NB_ARGS * _first_empty + _NEXT] = _cursor_current;
                        _args[_NB_ARGS * _cursor_current + _PREV] = _first_empty;
                        _first_empty = w2;
                    }
                } else if (_objects[_cursor_current] instanceof StringBuffer
                        && _cursor_pos < _args[_NB_ARGS * _cursor_current
                                + _LENGTH]) {

                    // The cursor is inside a word's text. The word is cut at the cursor: the head
                    // keeps exactly one space, and the tail inherits the original trailing spaces.
                    _d.debug("addLetter(): insert space inside word");
                    //add space in word
                    int w2 = _args[_NB_ARGS * _first_empty + _NEXT];

                    //copy the end of word in a char arrays
                    StringBuffer sb = (StringBuffer) _objects[_cursor_current];
                    // For example, "hello" with the cursor at 2 gives "he" and a tail "llo" of
                    // length 3.
                    char[] chars = new char[sb.length() - _cursor_pos];
                    sb.getChars(_cursor_pos, sb.length(), chars, 0);
                    ((StringBuffer) _objects[_cursor_current])
                            .setLength(_cursor_pos);
                    _args[_NB_ARGS * _cursor_current + _LENGTH] = _cursor_pos;

                    //use next word
                    allocateFirstEmptyItem();
                    _objects[_first_empty] = new StringBuffer(
                            new String(chars));
                    _args[_NB_ARGS * _first_empty + _LENGTH] = chars.length;
                    _args[_NB_ARGS * _first_empty + _SPACE] = _args[_NB_ARGS
                            * _cursor_current + _SPACE];
                    _args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
                    // The typed space becomes the head's single trailing space, whatever count it
                    // had before.
                    _args[_NB_ARGS * _cursor_current + _SPACE] = 1;
                    _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;

                    //copy font information form current
                    copyFontLink(_first_empty, _cursor_current);

                    //insert the last word with the space
                    _args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS
                            * _cursor_current + _NEXT];
                    _args[_NB_ARGS * _cursor_current + _NEXT] = _first_empty;
                    _args[_NB_ARGS * _first_empty + _PREV] = _cursor_current;
                    // Update the back link of the old successor only when it exists; -1 means the
                    // tail was the last item.
                    if (_args[_NB_ARGS * _first_empty + _NEXT] != -1)
                        _args[_NB_ARGS * _args[_NB_ARGS * _first_empty + _NEXT]
                                + _PREV] = _first_empty;

                    //set values to their new values
                    _cursor_current = _first_empty;
                    _first_empty = w2;
                    // The cursor moves to the start of the tail word, just after the inserted
                    // space.
                    _cursor_pos = 0;

                } else if (_cursor_pos == 0) {
                    _d
                            .debug("addLetter(): create a new word at the beginning of the text");
                    allocateFirstEmptyItem();
                    _objects[_first_empty] = new StringBuffer();
                    ((StringBuffer) _objects[_first_empty]).append(c);
                    // Clear fields that may remain from an earlier use of the free item.
                    _args[_NB_ARGS * _first_empty + _SPACE] = 0;
                    _args[_NB_ARGS * _first_empty + _SELECTED] = 0;

                    setCurrentFont(_first_empty);

                    _args[_NB_ARGS * _first_empty + _LENGTH] = 1;
                    _args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
                    int w2 = _args[_NB_ARGS * _first_empty + _NEXT];

                    // _first is reassigned unconditionally, which fits because this branch implies
                    // there is no predecessor.
                    _first = _first_empty;
                    _args[_NB_ARGS * _first_empty + _PREV] = _args[_NB_ARGS
                            * _cursor_current + _PREV];
                    _args[_NB_ARGS * _first_empty + _NEXT] = _cursor_current;
                    _args[_NB_ARGS * _cursor_current + _PREV] = _first_empty;
                    _first_empty = w2;
                } else
                    _d.debug("addLetter(): ERROR _cursor_pos=" + _cursor_pos
                            + ", _objects[_cursor_current]="
                            + _objects[_cursor_current]
                            + ", _args[_NB_ARGS*_cursor_current+_LENGTH]="
                            + _args[_NB_ARGS * _cursor_current + _LENGTH]
                            + ", _args[_NB_ARGS*_cursor_current+_PREV]="
                            + _args[_NB_ARGS * _cursor_current + _PREV]);

                //case of other characters
            } else if (_cursor_pos == 0
                    && !(_objects[_cursor_current] instanceof StringBuffer)) {
                //cursor before a line break or a media object
                int w0 = _args[_NB_ARGS * _cursor_current + _PREV];
                // Before a line break or media object, c is appended to the previous word only if
                // it has no trailing spaces and the same font. Otherwise a separate word is
                // created.
                if (w0 != -1
                        && _objects[w0] instanceof StringBuffer
                        && _args[_NB_ARGS * w0 + _SPACE] == 0
                        && _args[_NB_ARGS * w0 + _FONT_FACE] == currentfontface
                        && _args[_NB_ARGS * w0 + _FONT_SIZE] == currentfontsize
                        && _args[_NB_ARGS * w0 + _FONT_STYLE] == currentfontstyle
                        && _args[_NB_ARGS * w0 + _FONT_DECORATION] == currentfontdecoration
                        && _args[_NB_ARGS * w0 + _FONT_COLOR] == currentfontcolor
                        && _args[_NB_ARGS * w0 + _FONT_BG_COLOR] == currentfontbackgroundcolor) {
                    _d
                            .debug("addLetter(): add text at the end just before new object");
                    ((StringBuffer) _objects[w0]).append(c);
                    _args[_NB_ARGS * w0 + _LENGTH]++;
                    _args[_NB_ARGS * w0 + _MODIFIED] = 1;
                } else {
                    _d
                            .debug("addLetter(): create a new word before new line or a MediaObject");
                    allocateFirstEmptyItem();
                    _objects[_first_empty] = new StringBuffer();
                    ((StringBuffer) _objects[_first_empty]).append(c);
                    setCurrentFont(_first_empty);
                    _args[_NB_ARGS * _first_empty + _LENGTH] = 1;
                    _args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
                    int w2 = _args[_NB_ARGS * _first_empty + _NEXT];

                    //insert the new word before the current item
                    if (_args[_NB_ARGS * _cursor_current + _PREV] != -1)
                        _args[_NB_ARGS * _args[_NB_ARGS * _cursor_current + _PREV]
                                + _NEXT] = _first_empty;
                    else
                        _first = _first_empty;
                    _args[_NB_ARGS * _first_empty + _PREV] = _args[_NB_ARGS
                            * _cursor_current + _PREV];
                    _args[_NB_ARGS * _first_empty + _NEXT] = _cursor_current;
                    _args[_NB_ARGS * _cursor_current + _PREV] = _first_empty;
                    _first_empty = w2;
                }
            } else if (_objects[_cursor_current] instanceof StringBuffer
                    && _cursor_pos <= _args[_NB_ARGS * _cursor_current
                            + _LENGTH]) { //add one abc chartacter in word

                // The cursor is within or at the end of a word's text.
                int prev;
                prev = _args[_NB_ARGS * _cursor_current + _PREV];
                // Same font: insert in place and step the cursor past the character.
                if (_args[_NB_ARGS * _cursor_current + _FONT_FACE] == currentfontface
                        && _args[_NB_ARGS * _cursor_current + _FONT_SIZE] == currentfontsize
                        && _args[_NB_ARGS * _cursor_current + _FONT_STYLE] == currentfontstyle
                        && _args[_NB_ARGS * _cursor_current
                                + _FONT_DECORATION] == currentfontdecoration
                        && _args[_NB_ARGS * _cursor_current + _FONT_COLOR] == currentfontcolor
                        && _args[_NB_ARGS * _cursor_current + _FONT_BG_COLOR] == currentfontbackgroundcolor) {

                    _d
                            .debug("addLetter(): insert a letter inside a word");
                    //add a letter in word
                    ((StringBuffer) _objects[_cursor_current]).insert(
                            _cursor_pos++, c);
                    _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                    _args[_NB_ARGS * _cursor_current + _LENGTH] += 1;
                } else if (_cursor_pos == 0
                        && prev != -1
                        && _objects[prev] instanceof StringBuffer
                        && _args[_NB_ARGS * prev + _SPACE] == 0
                        && _args[_NB_ARGS * prev + _FONT_FACE] == currentfontface
                        && _args[_NB_ARGS * prev + _FONT_SIZE] == currentfontsize
                        && _args[_NB_ARGS * prev + _FONT_STYLE] == currentfontstyle
                        && _args[_NB_ARGS * prev + _FONT_DECORATION] == currentfontdecoration
                        && _args[_NB_ARGS * prev + _FONT_COLOR] == currentfontcolor
                        && _args[_NB_ARGS * prev + _FONT_BG_COLOR] == currentfontbackgroundcolor) {
                    //add a letter at the end of the perevious word
                    _d
                            .debug("addLetter(): insert a letter at the end of the previous word");
                    ((StringBuffer) _objects[prev]).append(c);
                    _args[_NB_ARGS * prev + _MODIFIED] = 1;
                    _args[_NB_ARGS * prev + _LENGTH] += 1;

                } else { //different font + add char in the word

                    _d
                            .debug("addLetter(): insert a letter inside a word with font change");
                    // The word is split at the cursor into w0, a new single-letter item, and then
                    // w1, which holds the tail. w0 loses its trailing spaces, and w1 takes them
                    // over.
                    int w0 = _cursor_current;
                    int w1 = _first_empty;
                    int w2 = _args[_NB_ARGS * _first_empty + _NEXT];

                    //copy the end of word in a char arrays
                    StringBuffer sb = (StringBuffer) _objects[_cursor_current];
                    char[] chars = new char[sb.length() - _cursor_pos];
                    sb.getChars(_cursor_pos, sb.length(), chars, 0);
                    ((StringBuffer) _objects[_cursor_current])
                            .setLength(_cursor_pos);
                    _args[_NB_ARGS * _cursor_current + _LENGTH] = _cursor_pos;
                    _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                    //use next word
                    allocateFirstEmptyItem();
                    _objects[_first_empty] = new StringBuffer(
                            new String(chars));
                    _args[_NB_ARGS * _first_empty + _LENGTH] = chars.length;
                    _args[_NB_ARGS * _first_empty + _SPACE] = _args[_NB_ARGS
                            * _cursor_current + _SPACE];
                    // Zeroed after being copied into the tail, so the text stays contiguous across
                    // the split.
                    _args[_NB_ARGS * _cursor_current + _SPACE] = 0;
                    _args[_NB_ARGS * _first_empty + _MODIFIED] = 1;

                    //copy font information form current
                    copyFontLink(_first_empty, _cursor_current);

                    // Move on so that the second allocation takes the next free item.
                    _cursor_current = _first_empty;
                    _cursor_pos = 0;
                    _first_empty = w2;

                    //create the next word
                    allocateFirstEmptyItem();
                    _objects[_first_empty] = new StringBuffer();
                    ((StringBuffer) _objects[_first_empty]).append(c);
                    setCurrentFont(_first_empty);
                    _args[_NB_ARGS * _first_empty + _LENGTH] = 1;
                    // Read the free successor before the splice overwrites this item's _NEXT.
                    int w3 = _args[_NB_ARGS * _first_empty + _NEXT];

                    //insert the new word between the two parts of the word
                    w2 = w0;
                    _args[_NB_ARGS * w1 + _NEXT] = _args[_NB_ARGS * w2 + _NEXT];
                    if (_args[_NB_ARGS * w2 + _NEXT] != -1)
                        _args[_NB_ARGS * _args[_NB_ARGS * w2 + _NEXT] + _PREV] = w1;
                    _args[_NB_ARGS * w2 + _NEXT] = _first_empty;
                    _args[_NB_ARGS * _first_empty + _PREV] = w2;
                    _args[_NB_ARGS * _first_empty + _NEXT] = w1;
                    _args[_NB_ARGS * w1 + _PREV] = _first_empty;

                    _first_empty = w3;
                }
            } else if (_cursor_pos >= _args[_NB_ARGS * _cursor_current
                    + _LENGTH]) { //next cursor position is outside of the current word

                _d.debug("addLetter(): insert letter between spaces");
                int spaces;
                // Count of spaces after the cursor. For example, with _LENGTH 3, _SPACE 4 and
                // _cursor_pos 5, spaces = 3 + 4 - 5 = 2.
                spaces = _args[_NB_ARGS * _cursor_current + _LENGTH]
                        + _args[_NB_ARGS * _cursor_current + _SPACE]
                        - _cursor_pos;

                //we are at the end of a space
                _args[_NB_ARGS * _cursor_current + _SPACE] = _cursor_pos
                        - _args[_NB_ARGS * _cursor_current + _LENGTH];
                _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;

                //alocate the next word in the list
                allocateFirstEmptyItem();
                _objects[_first_empty] = new StringBuffer();
                ((StringBuffer) _objects[_first_empty]).append(c);
                _args[_NB_ARGS * _first_empty + _SPACE] = spaces;
                setCurrentFont(_first_empty);
                _args[_NB_ARGS * _first_empty + _LENGTH] = 1;
                _args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
                int w2 = _args[_NB_ARGS * _first_empty + _NEXT];
                //insert the last word with the space
                if (_args[_NB_ARGS * _cursor_current + _NEXT] != -1)
                    _args[_NB_ARGS * _args[_NB_ARGS * _cursor_current + _NEXT]
                            + _PREV] = _first_empty;
                _args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS
                        * _cursor_current + _NEXT];
                _args[_NB_ARGS * _cursor_current + _NEXT] = _first_empty;
                _args[_NB_ARGS * _first_empty + _PREV] = _cursor_current;

                _cursor_current = _first_empty;
                // The cursor sits just after the inserted letter.
                _cursor_pos = 1;
                _first_empty = w2;
            }

            // Refresh the line index from the item that now holds the cursor.
            _current_line = _args[_NB_ARGS * _cursor_current + _BREAKLINE];

            _d.debug("addLetter(): end cursor_pos:" + _cursor_pos
                    + " cursor_current:" + _cursor_current + " first_empty:"
                    + _first_empty);
        } // if editable

        // glue all together

        glueAll();

    } // end of addLetter()

    public void mouseClicked(MouseEvent evt) {
        _d.debug("mouseClicked(" + evt + ")");
    }

  //EVENT

  public void mousePressed(MouseEvent mouseEvent)
  {
    _d.debug("mousePressed("+mouseEvent+")");
    try
    {
      if (!sleep)
      {
        if (!hasFocus)
        {
          requestFocus();
          focusGained(null);
        }
      }

      if (menubar != null && (menubar.mousePressed(mouseEvent) == true))
        return;

      int mouseX = mouseEvent.getX();
      int mouseY = mouseEvent.getY();

      lastActionWasClear = false;
      lastActionWasClearAll = false;

      onScrollbar = false;
      if (vscroll.mousePressed(mouseX, mouseY))
      {
        onScrollbar = true;
        return;
      }
      if (hscroll.mousePressed(mouseX, mouseY))
      {
        onScrollbar = true;
        return;
      }

      if (!sleep && editable && mouseEvent.isShiftDown())
      {
        setUndo();

        if (!_selection_mode)
        {
          _selection_mode = true;
          _selection_start_word = _cursor_current;
          _selection_start_pos = _cursor_pos;
        }
        myMousePressed(mouseEvent);
        _selection_stop_word = _cursor_current;
        _selection_stop_pos = _cursor_pos;

        _former_cursor_current = _cursor_current;
        _former_cursor_pos = _cursor_pos;
      }
      else if (!sleep && editable && !pageFormat)
      {
        setUndo();

        myMousePressed(mouseEvent);
        // a second click at the same place within dblClickTime selects the word (or the line)
        if (!one_o_selected && _former_cursor_current == _cursor_current && _former_cursor_pos == _cursor_pos && System.currentTimeMillis()-timeLastClick < dblClickTime)
        {
          if (!_selection_mode)
          {
            _selection_start_word = _cursor_current;
            _selection_stop_word = _cursor_current;
          }
          else
          {
            // A repeated click while a selection already exists widens it to the whole line
            // holding the caret.
            _selection_start_word = _breaklines[_BR_NB_ARGS * _args[_NB_ARGS * _cursor_current + _BREAKLINE] + _BR_FIRST];
            _selection_stop_word = _breaklines[_BR_NB_ARGS * _args[_NB_ARGS * _cursor_current + _BREAKLINE] + _BR_LAST];
          }
          _selection_start_pos = 0;
          // Stop offset is past the last character plus its trailing spaces, so the selection
          // covers the whole word, e.g. length 5 and 1 space gives 6.
          _selection_stop_pos = _args[_NB_ARGS * _selection_stop_word + _LENGTH] + _args[_NB_ARGS * _selection_stop_word + _SPACE];
          _selection_way = WAY_FORWARD;
          _selection_mode = true;
        }
        else
        {
          resetSelection();

          _selection_mode = false;
          _selection_start_word = _cursor_current;
          _selection_start_pos = _cursor_pos;
        }

        if (_args[_NB_ARGS * _cursor_current + _HYPERLINK] != -1)
          doHyperLink = true;

        // A press at offset 0 inside an editable media object's box selects that object rather
        // than placing a text caret.
        if (!_resize_mode && _objects[_cursor_current] instanceof MediaObjectInterface)
        {
          if (_cursor_pos == 0
            && mouseX >= _args[_NB_ARGS * _cursor_current + _X]
            && mouseX <= _args[_NB_ARGS * _cursor_current + _X] + _args[_NB_ARGS * _cursor_current + _W]
            && mouseY >= _args[_NB_ARGS * _cursor_current + _Y]
            && mouseY <= _args[_NB_ARGS * _cursor_current + _Y] + _args[_NB_ARGS * _cursor_current + _H])
          {
            if (((MediaObjectInterface)_objects[_cursor_current]).isEditable())
            {
              if (allowEdit(_objects[_cursor_current]))
              {
                if (objectWordStyle)
                {
                  // In word style the object becomes selected only on the second press on it; the
                  // first press just leaves the caret before it.
                  if (_former_cursor_current == _cursor_current && _former_cursor_pos == 0)
                  {
                    resetSelection();
                    _selection_mode = false;
                    _selection_start_word = _cursor_current;
                    _selection_start_pos = _cursor_pos;
                    one_o_selected = true;
                  }
                  else
                  {
                    one_o_selected = false;
                    one_o_was_selected = false;
                  }
                }
                else
                  one_o_selected = true;
              }
              else
              {
                one_o_selected = false;
                one_o_was_selected = false;
              }
            }
            else
            {
              one_o_selected = false;
              one_o_was_selected = false;
            }
          }
          else
          {
            one_o_selected = false;
            one_o_was_selected = false;
          }
        }
        else
        {
          one_o_selected = false;
          one_o_was_selected = false;
        }

        // Saved only after the double-click test above, which needs the caret from the previous
        // press.
        _former_cursor_current = _cursor_current;
        _former_cursor_pos = _cursor_pos;

        // The press goes to the embedded object when it asks for events or when it is an editable
        // MediaEmbeddable under the caret with no selection.
        if (needForwardEvent()
          ||
          (
            _cursor_pos == 0
            && _objects[_cursor_current] instanceof MediaObjectInterface
            && ((MediaObjectInterface)_objects[_cursor_current]).isEditable()
            && allowEdit(_objects[_cursor_current])
            && _objects[_cursor_current] instanceof MediaEmbeddable
            && !objectWordStyle
            && !_selection_mode))
        {
          // Turns the event into the object's own coordinates: its top-left corner plus
          // object_margin becomes the origin.
          mouseEvent.translatePoint(-_args[_NB_ARGS * _cursor_current + _X] - object_margin, -_args[_NB_ARGS * _cursor_current + _Y] - object_margin);
          // Flags the row as modified before forwarding, because the object may change on this
          // event.
          _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
          ((MediaObjectInterface)_objects[_cursor_current]).mousePressed(mouseEvent);

          if (((MediaObjectInterface)_objects[_cursor_current]).isModified())
          {
            repaint();
          }
        }

        if (!one_o_selected && menubar != null)
          menubar.enable(true);
      }
      else if (!sleep && editable && pageFormat)
      {
        setUndo();
        // In page format, while an object holds the main focus, every press goes straight to it
        // and no caret moves.
        if (objectMainFocus)
        {
          mouseEvent.translatePoint(-_args[_NB_ARGS * _cursor_current + _X] - object_margin, -_args[_NB_ARGS * _cursor_current + _Y] - object_margin);

          _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
          ((MediaObjectInterface)_objects[_cursor_current]).mousePressed(mouseEvent);

          if (((MediaObjectInterface)_objects[_cursor_current]).isModified())
          {
            repaint();
          }
          return;
        }

        myMousePressed(mouseEvent);

        if (_args[_NB_ARGS * _cursor_current + _HYPERLINK] != -1)
          doHyperLink = true;

        if (!_resize_mode && _objects[_cursor_current] instanceof MediaObjectInterface)
        {
          if (_cursor_pos == 0
            && mouseX >= _args[_NB_ARGS * _cursor_current + _X]
            && mouseX <= _args[_NB_ARGS * _cursor_current + _X] + _args[_NB_ARGS * _cursor_current + _W]
            && mouseY >= _args[_NB_ARGS * _cursor_current + _Y]
            && mouseY <= _args[_NB_ARGS * _cursor_current + _Y] + _args[_NB_ARGS * _cursor_current + _H])
          {
            if (((MediaObjectInterface)_objects[_cursor_current]).isEditable())
            {
              if (allowEdit(_objects[_cursor_current]))
              {
                if (objectWordStyle)
                {
                  if (_former_cursor_current == _cursor_current && _former_cursor_pos == 0)
                  {
                    resetSelection();
                    _selection_mode = false;
                    _selection_start_word = _cursor_current;
                    _selection_start_pos = _cursor_pos;
                    one_o_selected = true;
                  }
                  else
                  {
                    one_o_selected = false;
                    one_o_was_selected = false;
                  }
                }
                else
                  one_o_selected = true;
              }
              else
              {
                one_o_selected = false;
                one_o_was_selected = false;
              }
            }
            else
            {
              one_o_selected = false;
              one_o_was_selected = false;
            }
          }
          else
          {
            one_o_selected = false;
            one_o_was_selected = false;
          }
        }
        else
        {
          one_o_selected = false;
          one_o_was_selected = false;
        }

        _former_cursor_current = _cursor_current;
        _former_cursor_pos = _cursor_pos;

        if (needForwardEvent()
          ||
          (
            _cursor_pos == 0
            && _objects[_cursor_current] instanceof MediaObjectInterface
            && ((MediaObjectInterface)_objects[_cursor_current]).isEditable()
            && allowEdit(_objects[_cursor_current])
            && _objects[_cursor_current] instanceof MediaEmbeddable
            && !objectWordStyle
            && !_selection_mode))
        {
          mouseEvent.translatePoint(-_args[_NB_ARGS * _cursor_current + _X] - object_margin, -_args[_NB_ARGS * _cursor_current + _Y] - object_margin);
          _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
          ((MediaObjectInterface)_objects[_cursor_current]).mousePressed(mouseEvent);

          if (((MediaObjectInterface)_objects[_cursor_current]).isModified())
          {
            repaint();
          }
        }

        if (!one_o_selected && menubar != null)
          menubar.enable(true);
      }
      else if (!sleep)
      {
        myMousePressed(mouseEvent);

        if (_args[_NB_ARGS * _cursor_current + _HYPERLINK] != -1)
          doHyperLink = true;
      }

      // The click time is recorded last, so the next press measures its interval from this one.
      repaint();

      timeLastClick = System.currentTimeMillis();
    }
    catch (Exception e)
    {
      _d.exception("mousePressed(" + mouseEvent + ") : ", e);
    }
  }

  /**
   * Places the caret from a mouse position and, over a resize handle, starts a resize. Callers
   * read _cursor_current and _cursor_pos afterwards.
   */
  public void myMousePressed(MouseEvent mouseEvent)
  {
    int mouseX = mouseEvent.getX();
    int mouseY = mouseEvent.getY();

    _resize_mode = false;

    int former_cursor_current = _cursor_current;
    int former_cursor_pos = _cursor_pos;

    _cursor_current = coordToItem(mouseX, mouseY, true);

    // Points left of the word's right edge minus deltaConfort fall in the text; points beyond it
    // fall in the trailing space.
    if (mouseX <= _args[_NB_ARGS * _cursor_current + _X] + _args[_NB_ARGS * _cursor_current + _W] - deltaConfort)
      if (_objects[_cursor_current] instanceof StringBuffer && _args[_NB_ARGS * _cursor_current + _W] != 0)
      {
        one_o_selected = false;
        one_o_was_selected = false;

        // first estimate, then refined with the real string widths
        _cursor_pos = ((mouseX - _args[_NB_ARGS * _cursor_current + _X] + deltaConfort)
          * _args[_NB_ARGS * _cursor_current + _LENGTH] / _args[_NB_ARGS * _cursor_current + _W]);

        int start_x = _args[_NB_ARGS * _cursor_current + _X];
        String string = ((StringBuffer) _objects[_cursor_current]).toString();
        int string_length = string.length();

        FontMetrics fontMetrics = getGraphics().getFontMetrics(_usedFonts[_args[_NB_ARGS * _cursor_current + _FONT]]);

        // Steps back while the prefix already reaches past the mouse, then forward while it falls
        // short. The forward loop stops one before the end of the string, so it never reaches the
        // last character.
        while (start_x + fontMetrics.stringWidth(string.substring(0, _cursor_pos)) + deltaConfort > mouseX && _cursor_pos > 0)
          _cursor_pos -= 1;

        while (start_x + fontMetrics.stringWidth(string.substring(0, _cursor_pos)) + deltaConfort < mouseX && _cursor_pos < string_length - 1)
          _cursor_pos += 1;
      }
      else
        _cursor_pos = 0;
    else
      if (_args[_NB_ARGS * _cursor_current + _X_SPACE] != 0)
      {
        one_o_selected = false;
        one_o_was_selected = false;

        // Inside the trailing space, the offset runs in proportion across _X_SPACE pixels holding
        // _SPACE spaces, and is capped at the last space so it never moves into the next word.
        _cursor_pos = _args[_NB_ARGS * _cursor_current + _LENGTH]
          + ((mouseX - _args[_NB_ARGS * _cursor_current + _X] - _args[_NB_ARGS * _cursor_current + _W] + deltaConfort)
          * _args[_NB_ARGS * _cursor_current + _SPACE] / _args[_NB_ARGS * _cursor_current + _X_SPACE]);

        if (_cursor_pos >= _args[_NB_ARGS * _cursor_current + _LENGTH] + _args[_NB_ARGS * _cursor_current + _SPACE])
          _cursor_pos = _args[_NB_ARGS * _cursor_current + _LENGTH] + _args[_NB_ARGS * _cursor_current + _SPACE] - 1;
      }
      else
        _cursor_pos = _args[_NB_ARGS * _cursor_current + _LENGTH];

    // A click left of the word's X gives a negative estimate, so it is clamped to 0.
    if (_cursor_pos < 0)
      _cursor_pos = 0;

    // A resize handle overrides the caret found above: the caret moves to the hovered object at
    // offset 0.
    if (over_resizing_area)
    {
      _resize_mode = true;
      _cursor_current = current_object_over;
      _cursor_pos = 0;

      needInitUndo = true;

      // In box mode the fixed anchor corner depends on which handle was grabbed; other modes
      // anchor at the top-left.
      if (resizeMode != null && resizeMode.equals("box"))
      {
        switch (_resize_area_id)
        {
          case    1:
          case    3:
          case    7:
            _resize_fixed_x = _args[_NB_ARGS * _cursor_current + _X];
            _resize_fixed_y = _args[_NB_ARGS * _cursor_current + _Y];
            break;

          case    0:
          case    6:
            _resize_fixed_x = _args[_NB_ARGS * _cursor_current + _X];
            _resize_fixed_y = _args[_NB_ARGS * _cursor_current + _Y] + _args[_NB_ARGS * _cursor_current + _H];
            break;

          case    2:
          case    5:
            _resize_fixed_x = _args[_NB_ARGS * _cursor_current + _X] + _args[_NB_ARGS * _cursor_current + _W];
            _resize_fixed_y = _args[_NB_ARGS * _cursor_current + _Y];
            break;

          case    4:
            _resize_fixed_x = _args[_NB_ARGS * _cursor_current + _X] + _args[_NB_ARGS * _cursor_current + _W];
            _resize_fixed_y = _args[_NB_ARGS * _cursor_current + _Y] + _args[_NB_ARGS * _cursor_current + _H];
            break;
        }
      }
      else
      {
        _resize_fixed_x = _args[_NB_ARGS * _cursor_current + _X];
        _resize_fixed_y = _args[_NB_ARGS * _cursor_current + _Y];
      }

      _resize_current_x = mouseX;
      _resize_current_y = mouseY;

      // Handles 0 and 1 keep the width, handles 2 and 3 keep the height; the others set each size
      // from the distance between the mouse and the fixed corner, with the sign chosen so dragging
      // away from the anchor grows the object.
      switch (_resize_area_id)
      {
        case    0:
        case    1:
          _resize_w = _args[_NB_ARGS * _cursor_current + _W];
          break;
        case    2:
        case    4:
        case    5:
          _resize_w = _resize_fixed_x - _resize_current_x;
          break;
        case    3:
        case    6:
        case    7:
          _resize_w = _resize_current_x - _resize_fixed_x;
          break;
      }

      switch (_resize_area_id)
      {
        case    0:
        case    4:
        case    6:
          _resize_h = _resize_fixed_y - _resize_current_y;
          break;
        case    1:
        case    5:
        case    7:
          _resize_h = _resize_current_y - _resize_fixed_y;
          break;
        case    2:
        case    3:
          _resize_h = _args[_NB_ARGS * _cursor_current + _H];
          break;
      }
    }

    // Without editing, a move to another word at the same offset fires no lost or gained
    // callbacks.
    if ((editable && former_cursor_current != _cursor_current) || former_cursor_pos != _cursor_pos)
    {
      cursorCurrentLostCursor(former_cursor_current, former_cursor_pos);
      cursorCurrentGainedCursor();
    }

    // The current line and font follow the new caret, so the toolbar shows the style at the click.
    _current_line = _args[_NB_ARGS * _cursor_current + _BREAKLINE];
    updateCurrentFont();
  }

  public void mouseReleased(MouseEvent mouseEvent)
  {
    _d.debug("mouseReleased("+mouseEvent+")");
    try
    {
      if (menubar != null && (menubar.mouseReleased(mouseEvent) == true))
        return;

      // The resize is applied only on release, and the object gets the dragged box minus its
      // margin on both sides.
      if (_resize_mode && resizeMode != null && resizeMode.equals("box"))
        if (_objects[_cursor_current] != null)
          if (_objects[_cursor_current] instanceof MediaObjectInterface)
          {
            _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
            ((MediaObjectInterface)_objects[_cursor_current]).resize(_resize_w - 2*object_margin, _resize_h - 2*object_margin);
          }

      if (_resize_mode)
        _resize_mode = false;

      onScrollbar = false;
      // The scrollbars are checked after the resize is ended, so a release over a scrollbar still
      // leaves resize mode.
      if (vscroll.mouseReleased())
      {
        onScrollbar = true;
        return;
      }
      if (hscroll.mouseReleased())
      {
        onScrollbar = true;
        return;
      }

      // Because && binds tighter than ||, the second group forwards the release even when sleep is
      // set or editing is off.
      if (!sleep && editable
        &&
        (needForwardEvent() || (_objects[_cursor_current] instanceof MediaObjectInterface && _resize_mode))
        ||
        (
          _cursor_pos == 0
          && _objects[_cursor_current] instanceof MediaObjectInterface
          && ((MediaObjectInterface)_objects[_cursor_current]).isEditable()
          && allowEdit(_objects[_cursor_current])
          && _objects[_cursor_current] instanceof MediaEmbeddable
          && !objectWordStyle
          && !_selection_mode
      ))
      {
        _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
        mouseEvent.translatePoint(-_args[_NB_ARGS * _cursor_current + _X] - object_margin, -_args[_NB_ARGS * _cursor_current + _Y] - object_margin);
        ((MediaObjectInterface)_objects[_cursor_current]).mouseReleased(mouseEvent);

        if (((MediaObjectInterface)_objects[_cursor_current]).isModified())
        {
          repaint();
        }
      }

      if (doHyperLink)
        handleHyperlink(_args[_NB_ARGS * _cursor_current + _HYPERLINK]);

      // Restores the pointer after hovering a link when this release followed no link press.
      if (!doHyperLink && wasHyperLink)
        resetMyCursor();

      doHyperLink = false;

      repaint();
    }
    catch (Exception e)
    {
      _d.exception("mouseReleased(" + mouseEvent + ") : ", e);
    }
  }

  public void mouseEntered(MouseEvent mouseEvent)
  {
    _d.debug("mouseEntered("+mouseEvent+")");
    // Unless that fix is removed, a non-empty js_cartoon parameter keeps the cartoon popup open on
    // mouse entry.
    if (!Pack.removeFix("feature0105")
      && getParameter("js_cartoon") != null
      && !getParameter("js_cartoon").equals(""))
      return;
    try
    {
      cleanPopupCartoon();
      needsClearMessage = false;
    }
    catch (Exception e)
    {
      _d.exception("mouseEntered(" + mouseEvent + ") : ", e);
    }
  }

  public void mouseExited(MouseEvent mouseEvent)
  {
    _d.debug("mouseExited("+mouseEvent+")");
    try
    {
      boolean needsRepaint = false;

      resetMyCursor();

      // Leaving the component ends hovering over a resize handle, so the handle highlight is
      // cleared.
      if (over_resizing_area)
      {
        handleNotOverResizingArea();
        needsRepaint = true;
      }

      if (menubar != null)
        menubar.mouseExited();

      if (!sleep && editable && needForwardEvent())
      {
        _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;

        mouseEvent.translatePoint(-_args[_NB_ARGS * _cursor_current + _X] - object_margin, -_args[_NB_ARGS * _cursor_current + _Y] - object_margin);
        ((MediaObjectInterface)_objects[_cursor_current]).mouseExited(mouseEvent);

        needsRepaint = true;
      }

      if (needsRepaint == false)
        return;

      repaint();
    }
    catch (Exception e)
    {
      _d.exception("mouseExited(" + mouseEvent + ") : ", e);
    }
  }

	public void mouseDragged(MouseEvent mouseevent)
    {
    	try {
		// Cleared first so that a drag that began on a link does not follow it on mouseReleased.
		doHyperLink = false; // do not execute action on mouseReleased
    	if ( menubar != null && menubar.mouseDragged( mouseevent ) )
    	    return;
    	int x = mouseevent.getX();
    	int y = mouseevent.getY();
    	onScrollbar = false;

    	if( vscroll.mouseDragged( x, y ) ) {
			onScrollbar = true;
			return;
		}
    	if( hscroll.mouseDragged( x, y ) ) {
    		onScrollbar = true;
    		return;
    	}
    	if( !sleep && editable && !pageFormat ) {
    		if( _resize_mode && _objects[ _cursor_current ] instanceof MediaObjectInterface && ( (MediaObjectInterface) _objects[ _cursor_current ] ).isResizable() ) {
				doResize( x, y );
    		} else if( needForwardEvent() ) {
       			// Marking the object modified before forwarding the drag lets later code see that
       			// the embedded object changed during this gesture.
       			_args[ _NB_ARGS * _cursor_current + _MODIFIED ] = 1;
      			MediaObjectInterface Orepere = (MediaObjectInterface) _objects[ _cursor_current ];
      			// Event coordinates are shifted into the object's own space: its layout origin
      			// plus object_margin, the gap to the dashed box. With the object at (40,20) and
      			// margin 3, a page point (50,30) becomes (7,7).
      			mouseevent.translatePoint( - _args[ _NB_ARGS * _cursor_current + _X ] - object_margin, - _args[ _NB_ARGS * _cursor_current + _Y ] -
       																										   object_margin );
       			// Outside the object's own width and height the drag is not forwarded; only one
       			// mouseExited is sent, guarded by mouse_in_o, so enter and exit stay paired.
       			if( mouseevent.getX() < 0 || mouseevent.getY() < 0 || mouseevent.getX() > Orepere.getWidth() || mouseevent.getY() > Orepere.getHeight() ) {
					if( mouse_in_o ) {
						Orepere.mouseExited( mouseevent );
						mouse_in_o = false;
					}
       			} else {
					if( !mouse_in_o ) {
						mouse_in_o = true;
       					handleNotOverResizingArea();
		  				Orepere.mouseEntered( mouseevent );
		  			}
          			Orepere.mouseDragged( mouseevent );
       			}
       			// Once the pointer has left the object while a resize is active, the drag keeps
       			// resizing the box instead.
       			if( !mouse_in_o && _resize_mode )
					doResize( x, y );
			} else if( _cursor_pos == 0 && _objects[ _cursor_current ] instanceof MediaObjectInterface && ( (MediaObjectInterface) _objects[ _cursor_current ] ).isEditable() && allowEdit( _objects[ _cursor_current ] ) &&
					 _objects[ _cursor_current ] instanceof MediaEmbeddable && !objectWordStyle && !_selection_mode ) {
				_args[ _NB_ARGS * _cursor_current + _MODIFIED ] = 1;
				mouseevent.translatePoint( - _args[ _NB_ARGS * _cursor_current + _X ] - object_margin, - _args[ _NB_ARGS * _cursor_current + _Y ] - object_margin );
				( (MediaObjectInterface) _objects[ _cursor_current ] ).mouseDragged( mouseevent );
    		} else {
				// extend the selection to the dragged position
				_selection_mode = true;
				// An ordinary drag moves the cursor to the pointer and makes that position the
				// selection end; the start is left as it was set earlier.
				myMousePressed( mouseevent );
				_selection_stop_word = _cursor_current;
				_selection_stop_pos = _cursor_pos;
				_d.debug( "mouseDragged() SELECTION :" + _selection_start_word + ":" + _selection_start_pos + " - " + _selection_stop_word + ":" + _selection_stop_pos );
			}
		} else if( !sleep && editable && pageFormat && needForwardEvent() ) {
			_args[ _NB_ARGS * _cursor_current + _MODIFIED ] = 1;
       		MediaObjectInterface Orepere = (MediaObjectInterface) _objects[ _cursor_current ];
       		mouseevent.translatePoint( - _args[ _NB_ARGS * _cursor_current + _X ] - object_margin, - _args[ _NB_ARGS * _cursor_current + _Y ] - object_margin );
       		// In page format with objectMainFocus set, every drag goes to the object even outside
       		// its bounds, so mouseExited is never sent there.
       		if( !objectMainFocus && ( mouseevent.getX() < 0 || mouseevent.getY() < 0 || mouseevent.getX() > Orepere.getWidth() || mouseevent.getY() > Orepere.getHeight() ) ) {
				if( mouse_in_o ) {
					Orepere.mouseExited( mouseevent );
					mouse_in_o = false;
				}
       		} else {
				if( !mouse_in_o ) {
					mouse_in_o = true;
       				handleNotOverResizingArea();
		  			Orepere.mouseEntered( mouseevent );
		  		}
          		Orepere.mouseDragged( mouseevent );
       		}
       		if( !mouse_in_o && _resize_mode )
				doResize( x, y );
		}
		int coo = coordToItem( x, y, false );
		// The hand cursor appears only while the pointer stays on the same hyperlink as the
		// cursor's object; the cursor changes only when that state flips, which wasHyperLink
		// tracks.
		doHyperLink = _args[ _NB_ARGS * _cursor_current + _HYPERLINK ] != -1 && coo != -1 && _args[ _NB_ARGS * _cursor_current + _HYPERLINK ] ==
						_args[ _NB_ARGS * coo + _HYPERLINK ];
		if( doHyperLink != wasHyperLink ) {
			if( doHyperLink )
				setMyHandCursor();
			 else
				resetMyCursor();
		}
		wasHyperLink = doHyperLink;
		repaint();
		} catch( Exception startupexception ) {
	    _d.exception( "mouseDragged(" + mouseevent + ") : ", startupexception );
		}
	}
			
	public void mouseWheelMoved(MouseWheelEvent mousewheelevent) {
	
		_d.debug("mouseWheelMoved(" + mousewheelevent + ")" );
		
   		if( !sleep ) {
			boolean scrolled = false;			
       		// Only rotations of exactly -1 or 1 scroll one step; larger rotations are ignored and
       		// need no repaint.
       		if( mousewheelevent.getWheelRotation() == -1 ) {
           		vscroll.doClickUp();
				scrolled = true;
       		} else if( mousewheelevent.getWheelRotation() == 1 ) {
           		vscroll.doClickDown();
				scrolled = true;
			}
			if( scrolled )
				repaint();	
       	}
    }
    
    /**
     * Clamps the dragged corner to the visible page, below the menubar and left of the scrollbars,
     * then derives the new box size from the fixed corner. Area ids: 0 top, 1 bottom, 2 left, 3
     * right, 4 top-left, 5 bottom-left, 6 top-right, 7 bottom-right.
     */
    private void doResize( int x, int y ) {
       	// The undo state is saved before the object's size can change.
       	setUndo();
		_resize_current_y = y;
		_resize_current_x = x;
		if( _resize_current_x < 0 )
			_resize_current_x = 0;
		if( _resize_current_y < ( menubar != null ? menubar.getHeight() : 0 ) ) // do not go over the toolbar
			_resize_current_y = menubar != null ? menubar.getHeight() : 0;
		int maxX = width - ( vscroll.isVisible() ? SCROLL_SIZE : 0 );
		int maxY = height - ( hscroll.isVisible() ? SCROLL_SIZE : 0 );
		if( _resize_current_x > maxX )
			_resize_current_x = maxX;
		if( _resize_current_y > maxY )
			_resize_current_y = maxY;
		if( resizeMode != null && resizeMode.equals( "box" ) ) {
       		// box
       		// when out the box switch to the other axis
       		switch( _resize_area_id ) {
     			case 0: // top
     			case 1: // bottom		
       				// In box mode, dragging an edge handle past the far side turns it into a
       				// corner handle. Dragging past the near side also moves the fixed point to the
       				// opposite edge, so the size stays positive.
       				if( _resize_current_x >= _resize_fixed_x + _resize_w ) {
						_resize_area_id = _resize_area_id == 0 ? 6 : 7;
       	   				setMyResizeCursor( _resize_area_id );
       				}
       				if( _resize_current_x <= _resize_fixed_x ) {
						_resize_area_id = _resize_area_id == 0 ? 4 : 5;
       			  		_resize_fixed_x += _resize_w;
       	   				setMyResizeCursor( _resize_area_id );
       				}
       				break;
     			case 2: // left
     			case 3: // right		
       				if( _resize_current_y >= _resize_fixed_y + _resize_h ) {
						_resize_area_id = _resize_area_id == 2 ? 5 : 7;
       	   				setMyResizeCursor( _resize_area_id );
       				}
       				if( _resize_current_y <= _resize_fixed_y ) {
						_resize_area_id = _resize_area_id == 2 ? 4 : 6;
       			  		_resize_fixed_y += _resize_h;
       	   				setMyResizeCursor( _resize_area_id );
       				}
       				break;
     		}
     	} else { // other modes: past the box, switch to the bottom-right corner
	    	// Outside box mode only the bottom and left handles are promoted to the bottom-right
	    	// corner.
	    	if( ( _resize_area_id == 1 && _resize_current_x >= _resize_fixed_x + _resize_w )
     			|| ( _resize_area_id == 2 && _resize_current_y >= _resize_fixed_y + _resize_h ) ) {
				_resize_area_id = 7;
       			setMyResizeCursor( _resize_area_id );
     		}
     	}
     	switch( _resize_area_id ) {
      		case 0: // top
      		case 4: // top-left
      		case 6: // top-right
       			_resize_h = _resize_fixed_y - _resize_current_y;
       			// The box height includes a margin on each side, so the object itself must stay at
       			// least object_min_size tall. With margin 3 and minimum 8, the box never gets
       			// shorter than 14, and the current point is pulled back to match.
       			if( _resize_h - 2 * object_margin < object_min_size ) {
					_resize_h = object_min_size + 2 * object_margin;
					_resize_current_y = _resize_fixed_y - _resize_h;
				}
       			break;
      		case 1: // bottom
      		case 5: // bottom-left
      		case 7: // bottom-right
       			_resize_h = _resize_current_y - _resize_fixed_y;
       			if( _resize_h - 2 * object_margin < object_min_size ) {
					_resize_h = object_min_size + 2 * object_margin;
					_resize_current_y = _resize_fixed_y + _resize_h;
				}
    	}
    	switch( _resize_area_id ) {
    		case 2: // left
    		case 4: // top-left
    		case 5: // bottom-left
       			_resize_w = _resize_fixed_x - _resize_current_x;
       			if( _resize_w - 2 * object_margin < object_min_size ) {
					_resize_w = object_min_size + 2 * object_margin;
					_resize_current_x = _resize_fixed_x - _resize_w;
				}
      			break;
    		case 3: // right
    		case 6: // top-right
    		case 7: // bottom-right
       			_resize_w = _resize_current_x - _resize_fixed_x;
       			if( _resize_w - 2 * object_margin < object_min_size ) {
					_resize_w = object_min_size + 2 * object_margin;
					_resize_current_x = _resize_fixed_x + _resize_w;
				}
			}
    		// Outside box mode the object is resized live while dragging, with the margins
    		// removed; in box mode only the dashed box changes here.
    		if( resizeMode == null || !resizeMode.equals( "box" ) ) {
    			_args[ _NB_ARGS * _cursor_current + _MODIFIED ] = 1;
				( (MediaObjectInterface) _objects[ _cursor_current ] ).resize( _resize_w - 2 * object_margin, _resize_h - 2 * object_margin );
    		}
	}

	public void mouseMoved(MouseEvent mouseevent) {

		try {
		
    	// Every mouse move resets the page timeout.
    	Pack.setTimeOut( myPage, myMagic, myName, myCache );
		
    	// Menubar (if any) handle mouseHover
    	if ( menubar != null && menubar.mouseMoved( mouseevent ) )
    	    return;
    	 
		if( !sleep && editable && needForwardEvent() ) { // if needForwardEvent() then _objects[ _cursor_current ] instanceof MediaObjectInterface
		
			// The untranslated copy keeps page coordinates for myMouseMoved after the original has
			// been shifted into object space.
			MouseEvent Ctmp = (MouseEvent) mouseevent.clone();

    		MediaObjectInterface Orepere = (MediaObjectInterface) _objects[ _cursor_current ];
       		mouseevent.translatePoint( - _args[ _NB_ARGS * _cursor_current + _X ] - object_margin, - _args[ _NB_ARGS * _cursor_current + _Y ] - object_margin );
       		if( !objectMainFocus && ( mouseevent.getX() < 0 || mouseevent.getY() < 0 || mouseevent.getX() > Orepere.getWidth() || mouseevent.getY() > Orepere.getHeight() ) ) {
				if( mouse_in_o ) {
					Orepere.mouseExited( mouseevent );
					mouse_in_o = false;
				}
       		} else {
				if( !mouse_in_o ) {
					mouse_in_o = true;
	       			handleNotOverResizingArea();
		  			Orepere.mouseEntered( mouseevent );
		  		}
          		Orepere.mouseMoved( mouseevent );
       		}
       		if( Orepere.isModified() )
				repaint();
			// Page-level hover handling runs only when the pointer is outside the focused object.
			if( !mouse_in_o )
				myMouseMoved( Ctmp.getX(), Ctmp.getY() );

		} else if( !sleep && editable )
			myMouseMoved( mouseevent.getX(), mouseevent.getY() );
		else
			myMouseMoved( mouseevent.getX(), mouseevent.getY() );
			
		} catch( Exception startupexception ) {
	    _d.exception( "mouseMoved(" + mouseevent + ") : ", startupexception );
		}
	}

	// Use *only* for *real* mouseMoved() in the page
	public void myMouseMoved( int x, int y) {

		int coo = coordToItem( x, y, false );
		previous_object_over = current_object_over;
		current_object_over = coo;

		if( current_object_over != previous_object_over)
			 _d.debug("mouseOver -> " + current_object_over);

		// Resize feedback is cleared whenever the hovered item changes, so no handle stays shown
		// for the previous object.
		if( current_object_over != previous_object_over)
			handleNotOverResizingArea();
			
		if( !sleep && coo >= 0 && _args[ _NB_ARGS * coo + _HYPERLINK ] != -1 ) {
			handleOverHyperlink( _args[ _NB_ARGS * coo + _HYPERLINK ] );
		} else if( !sleep && editable && !pageFormat && coo >= 0 ) {
			// Handles are offered only for resizable, editable objects, and only while no
			// selection is being made and no object is selected.
			if( _objects[ coo ] instanceof MediaObjectInterface && ( (MediaObjectInterface) _objects[ coo ] ).isResizable() && ( (MediaObjectInterface) _objects[ coo ] ).isEditable() && allowEdit( _objects[ coo ] ) && !_selection_mode && !one_o_selected ) {
	 			// Left grab zone: a band grabBorder wide on each side of the left edge. Its top
	 			// and bottom _resize_corner pixels become corner handles.
	 			if( resizeMode != null && resizeMode.equals( "box" ) && x > _args[ _NB_ARGS * coo + _X ] - grabBorder && x < _args[ _NB_ARGS * coo + _X ] +
			  			grabBorder && y > _args[ _NB_ARGS * coo + _Y ] - grabBorder && y < _args[ _NB_ARGS * coo + _Y ] + _args[ _NB_ARGS * coo + _H ] + grabBorder ) {
				// Left 
		  			if( y < _args[ _NB_ARGS * coo + _Y ] - grabBorder + _resize_corner )
					// Top Area
	       				handleOverResizingArea( 4 );
		   			else if( y > _args[ _NB_ARGS * coo + _Y ] + _args[ _NB_ARGS * coo + _H ] + grabBorder - _resize_corner )
		  			// Bottom Area
	       				handleOverResizingArea( 5 );
		   			else
		  			// Middle Area
	       				handleOverResizingArea( 2 );
	 			} else if( resizeMode != null && resizeMode.equals( "box" ) && y > _args[ _NB_ARGS * coo + _Y ] - grabBorder && y <
						 _args[ _NB_ARGS * coo + _Y ] + grabBorder ) {
				// Top
		  			if( x < _args[ _NB_ARGS * coo + _X ] - grabBorder + _resize_corner )
					// Left Area
	       				handleOverResizingArea( 4 );
		   			else if( x > _args[ _NB_ARGS * coo + _X ] + _args[ _NB_ARGS * coo + _W ] + grabBorder - _resize_corner )
		  			// Right Area
	       				handleOverResizingArea( 6 );
		   			else
					// Middle Area
	       				handleOverResizingArea( 0 );
	 			} else if( x > _args[ _NB_ARGS * coo + _X ] + _args[ _NB_ARGS * coo + _W ] - grabBorder && x <
			  			_args[ _NB_ARGS * coo + _X ] + _args[ _NB_ARGS * coo + _W ] + grabBorder && y > _args[ _NB_ARGS *
						coo + _Y ] - grabBorder && y < _args[ _NB_ARGS * coo + _Y ] + _args[ _NB_ARGS * coo + _H ] +
						grabBorder ) {
				// Right
		  			if( y > _args[ _NB_ARGS * coo + _Y ] + _args[ _NB_ARGS * coo + _H ] + grabBorder - _resize_corner )
					// Bottom Area 
	       				handleOverResizingArea( 7 );
		   			else
					// Middle Area
	       				handleOverResizingArea( 3 );
	 			} else if( y > _args[ _NB_ARGS * coo + _Y ] + _args[ _NB_ARGS * coo + _H ] - grabBorder && y <
			  			_args[ _NB_ARGS * coo + _Y ] + _args[ _NB_ARGS * coo + _H ] + grabBorder ) {
				// Bottom
		  			if( x > _args[ _NB_ARGS * coo + _X ] + _args[ _NB_ARGS * coo + _W ] + grabBorder - _resize_corner )
					// Right Area 
	       				handleOverResizingArea( 7 );
		   			else
					// Middle Area
	       				handleOverResizingArea( 1 );
	 			} else 
		  			handleNotOverResizingArea(); 
       		}
			handleNotOverHyperlink();
		} else {
			handleNotOverHyperlink();
		}
	}
	
	/**
	 * Maps a page point to an object index, or -1 when not pageLevel and the point lies past the
	 * end of the word and its trailing space. The line search stops at _nb_lines and within the
	 * _BR_MAX rows.
	 */
	protected int coordToItem( int x, int y, boolean pageLevel ) {
	
		int i = 0;
		int prev = 0;
		
		// Find the line (up to and including _nb_lines)
		while ( y > _breaklines[ _BR_NB_ARGS * i + _BR_Y ]&& i<_nb_lines && i<_BR_MAX-1)
	    	i++;
		if (pageLevel && y > _breaklines[ _BR_NB_ARGS * _nb_lines + _BR_Y ] )
	    	i=_nb_lines;

		// Find the index of the word
		int z = _breaklines[ _BR_NB_ARGS * i + _BR_FIRST ];

		// Walks the line's linked list until a word's right end, including trailing space and less
		// deltaConfort, reaches x. The walk also stops at the line's last word or at an object
		// with no break line.
		while (z!=-1 && _args[ _NB_ARGS * z + _BREAKLINE ]!=-1 && z!=_breaklines[ _BR_NB_ARGS * (_args[ _NB_ARGS * z + _BREAKLINE ] ) + _BR_LAST ] && ( _args[ _NB_ARGS * z + _X ] + _args[ _NB_ARGS * z + _W ] + _args[ _NB_ARGS * z + _X_SPACE ] - deltaConfort < x)) {
	    	prev = z;
	    	z = _args[ _NB_ARGS * z + _NEXT ];
		} 
		// Default values handling
		int word = z == -1 ? prev : z;
		
		if(!pageLevel && x > _args[ _NB_ARGS * word + _X ] + _args[ _NB_ARGS * word + _W ] + _args[ _NB_ARGS * word + _X_SPACE ]) {
			word = -1;
		}
		
		// Page Format only
		if( !pageLevel || sleep || !editable || !pageFormat )
			return word;
		for(int u=0; u < nbObjectReturn; u++) {
			if( listObjectReturn[u] == word )
				return word;
		}
		cursorCurrentLostCursor(); // retrieve cursor cleanly
		if( current_link == -1 )
			return _cursor_current;
		return word;
	}

	/** Set Y-axis offset */
	public void setYOffset( int newYOffset ) {
		int oldYOffset = YOffset;
	    // Clamped to the range 0 to contentHeight-displayHeight. The upper bound is applied last,
	    // so content shorter than the display gives a negative offset.
	    if (newYOffset < 0) newYOffset = 0;
	    if (newYOffset > contentHeight-displayHeight) 
			newYOffset = contentHeight-displayHeight;
	    YOffset = newYOffset;

	    if( !_selection_mode && !_resize_mode && cursorFollowScrollbars && editable && !one_o_selected ) {
			// When cursorFollowScrollbars is set, a cursor scrolled out of view moves one step
			// back into it. The cursor's object is projected to its new screen Y by the offset
			// change.
			if( _args[ _NB_ARGS * _cursor_current + _Y ] + _args[ _NB_ARGS * _cursor_current + _H ] - YOffset + oldYOffset > displayHeight ) {
				one_o_selected = false;
				one_o_was_selected = false;
				// cursor continue to move down, move the cursor up
				moveCursorUp();
				return;
			}
			if( _args[ _NB_ARGS * _cursor_current + _Y ] - YOffset + oldYOffset < top_margin ) {
				one_o_selected = false;
				one_o_was_selected = false;
				moveCursorDown();
			}
	    }
	}

	/** Set X-axis offset */
	public void setXOffset( int newXOffset ) {
		int oldXOffset = XOffset;
	    // Unlike the Y offset, this value is not clamped.
	    XOffset = newXOffset;
	    if( !_selection_mode && !_resize_mode && cursorFollowScrollbars && editable && !one_o_selected ) {
			resetSelection();
			if( _args[ _NB_ARGS * _cursor_current + _X ] + _args[ _NB_ARGS * _cursor_current + _W ] - XOffset + oldXOffset > displayWidth ) {
				one_o_selected = false;
				one_o_was_selected = false;
				moveCursorLeft();
				return;
			}
			if( _args[ _NB_ARGS * _cursor_current + _X ] - XOffset + oldXOffset < 0 ) {
				one_o_selected = false;
				one_o_was_selected = false;
				moveCursorRight();
			}
	    }
	}
		
	private void updateCurrentFont()
	{
		updateCurrentFont(false);
	}
	private void updateCurrentFont(boolean reset)
	{		
		int idx = _cursor_current;	

		// A cursor on an empty trailing slot takes its font from the previous object; with no
		// previous object, the current font is left unchanged.
		if(reset == false && _objects[_cursor_current] == null && _args[ _NB_ARGS * _cursor_current + _NEXT ] == -1) {
			idx =  _args[ _NB_ARGS * _cursor_current + _PREV ];
			if(idx == -1)
				return;
		}			
		
		currentfontface = _args[ _NB_ARGS * idx + _FONT_FACE ];		
		currentfontsize = _args[ _NB_ARGS * idx + _FONT_SIZE ];
		currentfontstyle = _args[ _NB_ARGS * idx + _FONT_STYLE ];
		currentfontcolor = _args[ _NB_ARGS * idx + _FONT_COLOR ];
		currentfontbackgroundcolor = _args[ _NB_ARGS * idx + _FONT_BG_COLOR ];
		currentfontdecoration = _args[ _NB_ARGS * idx + _FONT_DECORATION ];
		
		//feed the menubar
		if(menubar!=null){
			// A font size of 0 means no font is set, so the menubar is shown the defaults instead,
			// unless fix0280 is removed.
			if(!Pack.removeFix( "fix0280" ) && currentfontsize == 0) {
				currentfontface = d_fontface;
				currentfontsize = d_fontsize;
				currentfontstyle = d_fontstyle;
				currentfontcolor = d_fontcolor;
				currentfontbackgroundcolor = d_fontbackgroundcolor;
				currentfontdecoration = d_fontdecoration;
			}
			menubar.updateFont(currentfontface, currentfontsize, currentfontstyle, currentfontcolor, currentfontbackgroundcolor, currentfontdecoration, 0 );
		}
	}
	
    // =============================
	// Move operation on the cursor
	// =============================

	public boolean moveCursorRight() { return moveCursorRight( false ); }
	public boolean moveCursorRight( boolean withSelection ) { return moveCursorRight( withSelection, false ); }

	public boolean moveCursorRightTab() {
		return moveCursorRight(false, true);
	}

	public boolean moveCursorRight(boolean noObject, boolean fromTab) {
		resetSelection();
		_selection_mode = false;
		_resize_mode = false;
		if (editable == false || pageFormat == true)
			return false;
		// An editable embedded object at position 0 takes the cursor: the first press enters it
		// from the left, and later presses move inside it until it refuses; only then does the
		// page cursor move on.
		if (noObject == false
			&& fromTab == false
			&& _cursor_pos == 0
			&& _objects[_cursor_current] instanceof MediaObjectInterface 
			&& ((MediaObjectInterface)_objects[_cursor_current]).isEditable()
			&& allowEdit(_objects[_cursor_current])
			&& _objects[_cursor_current] instanceof MediaEmbeddable 
			&& objectWordStyle == false
			&& _selection_mode == false) {
			if (one_o_selected == false) {
				one_o_selected = true;
				// Flags the object as modified so it gets redrawn with its new cursor state.
				_args[_cursor_current * _NB_ARGS + _MODIFIED] = 1;
				((MediaEmbeddable)_objects[_cursor_current]).cursorEnterLeft();
				cursorCurrentGainedCursor();
				return true;
			} else {
				if (((MediaEmbeddable)_objects[_cursor_current]).moveCursorRight()) {
					_args[_cursor_current * _NB_ARGS + _MODIFIED] = 1;
					return true;
				} else {
					cursorCurrentLostCursor();
				}
				// cursor went out of the current object!
			}
		}
		// The last valid position is length + spaces - 1; beyond that the cursor goes to position
		// 0 of the next object instead.
		if (noObject == false
			&& _cursor_pos < (_args[_cursor_current * _NB_ARGS + _LENGTH] + 
						_args[_cursor_current * _NB_ARGS + _SPACE] - 1)) {
			_cursor_pos++;
			_current_line = _args[_cursor_current * _NB_ARGS + _BREAKLINE];
			updateCurrentFont();
			return true;
		} else if (_args[_cursor_current * _NB_ARGS + _NEXT] != -1) {
			_cursor_current = _args[_cursor_current * _NB_ARGS + _NEXT];
			_cursor_pos = 0;
			_current_line = _args[_cursor_current * _NB_ARGS + _BREAKLINE];
			updateCurrentFont();
			return true;
		}
		return false;
	}
	
	public boolean moveCursorLeft() {
		return moveCursorLeft(false);
	}
	
	public boolean moveCursorLeft(boolean toStart) {
		resetSelection();
		_selection_mode = false;
		_resize_mode = false;
		if (editable == false || pageFormat == true) return false;
		if (toStart == false
			&& _cursor_pos == 0
			&& _objects[_cursor_current] instanceof MediaObjectInterface 
			&& ((MediaObjectInterface)_objects[_cursor_current]).isEditable()
			&& allowEdit(_objects[_cursor_current])
			&& _objects[_cursor_current] instanceof MediaEmbeddable 
			&& objectWordStyle == false
			&& _selection_mode == false) {
			// Once the cursor is inside an embedded object, left moves are passed to it; when it
			// cannot move, the object loses the cursor, and that still counts as a handled move.
			if (one_o_selected == true) {
				if (((MediaEmbeddable)_objects[_cursor_current]).moveCursorLeft()) {
					_args[_cursor_current * _NB_ARGS + _MODIFIED] = 1;
					return true;
				} else {
					cursorCurrentLostCursor();
					return true;
				}
			}
		}
		if (toStart == true && _cursor_pos != 0) {
			_cursor_pos = 0;
			updateCurrentFont();
			return true;
		}
		if (toStart == false && _cursor_pos > 0) {
			_cursor_pos --;
			_current_line = _args[_cursor_current * _NB_ARGS + _BREAKLINE];
			// Reaching position 0 of an editable embedded object enters it from the right, the
			// mirror of moveCursorRight.
			if (_objects[_cursor_current] instanceof MediaObjectInterface 
				&& _cursor_pos == 0
				&& ((MediaObjectInterface)_objects[_cursor_current]).isEditable()
				&& allowEdit(_objects[_cursor_current])
				&& _objects[_cursor_current] instanceof MediaEmbeddable 
				&& objectWordStyle == false
				&& _selection_mode == false) {
				one_o_selected = true;
				_args[_cursor_current * _NB_ARGS + _MODIFIED] = 1;
				((MediaEmbeddable)_objects[_cursor_current]).cursorEnterRight();
				cursorCurrentGainedCursor();
			}
			updateCurrentFont();
			return true;
		} else if (_args[_cursor_current * _NB_ARGS + _PREV] != -1) {
			_cursor_current = _args[_cursor_current * _NB_ARGS + _PREV];
			// Lands on the last slot of the previous object; an empty object with no spaces would
			// give -1, so the value is clamped to 0.
			_cursor_pos = _args[_cursor_current * _NB_ARGS + _LENGTH] + 
							_args[_cursor_current * _NB_ARGS + _SPACE] - 1;
			if (_cursor_pos < 0) _cursor_pos = 0;
			if (_objects[_cursor_current] instanceof MediaObjectInterface 
				&& _cursor_pos == 0
				&& ((MediaObjectInterface)_objects[_cursor_current]).isEditable()
				&& allowEdit(_objects[_cursor_current])
				&& _objects[_cursor_current] instanceof MediaEmbeddable 
				&& objectWordStyle == false
				&& _selection_mode == false) {
				one_o_selected = true;
				_args[_cursor_current * _NB_ARGS + _MODIFIED] = 1;
				((MediaEmbeddable)_objects[_cursor_current]).cursorEnterRight();
				cursorCurrentGainedCursor();
			}
			_current_line = _args[_cursor_current * _NB_ARGS + _BREAKLINE];
			updateCurrentFont();
			return true;
		}
		return false;
	}

	private void findPositionOnLine() {
		// Starts at the first object of the target line and walks right while the object ends,
		// including its trailing spaces, left of _cursor_current_x; it stops at the line's last
		// object so the cursor never crosses to the next line.
		int curr = _breaklines[_current_line * _BR_NB_ARGS + _BR_FIRST];
		int saveCurr = _breaklines[_current_line * _BR_NB_ARGS + _BR_FIRST];
		while (curr != -1 
			&& curr !=
				_breaklines[
					_args[
						curr * _NB_ARGS + _BREAKLINE] * 
						_BR_NB_ARGS + _BR_LAST]
			&& _args[curr * _NB_ARGS + _X] + 
				_args[curr * _NB_ARGS + _W] + 
				_args[curr * _NB_ARGS + _X_SPACE] < _cursor_current_x) {
			saveCurr = curr;
			curr = _args[curr * _NB_ARGS + _NEXT];
		}
		// If the walk ran off the list, it falls back to the last object visited so
		// _cursor_current stays a valid index.
		if (curr == -1) curr = saveCurr;
		_cursor_current = curr;
		if (_cursor_current_x <= _args[_cursor_current * _NB_ARGS + _X] 
									+ _args[_cursor_current * _NB_ARGS + _W]) {
			if (_objects[_cursor_current] instanceof StringBuffer
				&& _args[_cursor_current * _NB_ARGS + _W] != 0) {
				// First guess assumes evenly wide characters, for example x offset 20 plus
				// deltaConfort 3, length 10, width 46 gives position 23 * 10 / 46 = 5; the loops
				// below then correct it with real string widths.
				_cursor_pos = (_cursor_current_x - 
					_args[_cursor_current * _NB_ARGS + _X] +
					deltaConfort) * _args[_cursor_current * _NB_ARGS + _LENGTH] /
					_args[_cursor_current * _NB_ARGS + _W];
				FontMetrics fontMetric = getGraphics().getFontMetrics(
					_usedFonts[_args[_cursor_current * _NB_ARGS + _FONT]]);
				String str = ((StringBuffer)_objects[_cursor_current]).toString();
				int strpos = _args[_cursor_current * _NB_ARGS + _X];
				int max = str.length();
				// Steps back while the prefix ends right of the click, stopping at 0 so substring
				// never gets a negative index.
				while ((strpos + fontMetric.stringWidth(str.substring(0, _cursor_pos)) > _cursor_current_x)
					&& _cursor_pos > 0) {
					_cursor_pos--;
				}
				// Steps forward until the prefix reaches the click; it stops at the string length
				// so substring stays in bounds.
				while (strpos + fontMetric.stringWidth(str.substring(0, _cursor_pos)) < _cursor_current_x) {
					if (_cursor_pos < max) {
						_cursor_pos++;
					} else {
						return;
					}
				} 
				return;
			} else {
				// A non-text object has one cursor slot before it; with trailing spaces, position
				// 1 places the cursor just after the object.
				if (_args[_cursor_current * _NB_ARGS + _SPACE] != 0) {
					_cursor_pos = 1;
					return;
				} else {
					_cursor_pos = 0;
					// With no trailing space, the cursor moves to the following object only when
					// that object starts right of the click.
					if (_args[_cursor_current * _NB_ARGS + _NEXT] == -1
						|| _args[_args[_cursor_current * _NB_ARGS + _NEXT] * _NB_ARGS + _X] <= _cursor_current_x) {
						return;
					} else {
						_cursor_current = _args[_cursor_current * _NB_ARGS + _NEXT];
						return;
					}
				}
			}
		} else {
			if (_args[_cursor_current * _NB_ARGS + _X_SPACE] != 0) {
				// A click inside the trailing spaces maps proportionally onto the space count, for
				// example length 4, 3 spaces over 30 pixels and 12 pixels past the object plus
				// deltaConfort gives 4 + 15 * 3 / 30 = 5.
				_cursor_pos = _args[_cursor_current * _NB_ARGS + _LENGTH] +
					(_cursor_current_x - 
						_args[_cursor_current * _NB_ARGS + _X] -
						_args[_cursor_current * _NB_ARGS + _W] +
						deltaConfort) *
					_args[_cursor_current * _NB_ARGS + _SPACE] /
					_args[_cursor_current * _NB_ARGS + _X_SPACE];
				return;
			} else {
				_cursor_pos = 0;
				return;
			}
		}
	}
	
	public boolean moveCursorUp() {
		return moveCursorUp(false);
	}
	
	public boolean moveCursorUp(boolean toHome) {
		resetSelection();
		_selection_mode = false;
		// The toHome branch runs before the editable check, so moveHome still applies its own
		// guard.
		if (toHome) {
			moveHome(true);
			return true;
		}
		if (editable == false || pageFormat == true) return false;
		if (toHome == false
			&& _cursor_pos == 0
			&& one_o_selected == true
			&& _objects[_cursor_current] instanceof MediaObjectInterface 
			&& ((MediaObjectInterface)_objects[_cursor_current]).isEditable()
			&& allowEdit(_objects[_cursor_current])
			&& _objects[_cursor_current] instanceof MediaEmbeddable
			&& objectWordStyle == false
			&& _selection_mode == false) {
			if (((MediaEmbeddable)_objects[_cursor_current]).moveCursorUp()) {
				_args[_cursor_current * _NB_ARGS + _MODIFIED] = 1;
				return true;
			}
		}
		_current_line = _args[_cursor_current * _NB_ARGS + _BREAKLINE];
		// Line 0 has no line above it; the x position is kept in _cursor_current_x so moving
		// vertically keeps the column.
		if (_current_line > 0) {
			_current_line--;
			_cursor_current = _breaklines[_current_line * _BR_NB_ARGS + _BR_FIRST];
			_cursor_pos = 0;
			findPositionOnLine();
			updateCurrentFont();
			return true;
		}
		return false;
	}
	
	public boolean moveCursorDown() {
		return moveCursorDown(false);
	}
	
	public boolean moveCursorDown(boolean toEnd) {
		resetSelection();
		_selection_mode = false;
		if (toEnd) {
			moveEnd(true);
			return true;
		}
		if (editable == false || pageFormat == true) return false;
		if (toEnd == false
			&& _cursor_pos == 0
			&& one_o_selected == true 
			&& _objects[_cursor_current] instanceof MediaObjectInterface 
			&& ((MediaObjectInterface)_objects[_cursor_current]).isEditable()
			&& allowEdit(_objects[_cursor_current])
			&& _objects[_cursor_current] instanceof MediaEmbeddable 
			&& objectWordStyle == false
			&& _selection_mode == false) {
			if (((MediaEmbeddable)_objects[_cursor_current]).moveCursorDown()) {
				_args[_cursor_current * _NB_ARGS + _MODIFIED] = 1;
				return true;
			}
		}
		_current_line = _args[_cursor_current * _NB_ARGS + _BREAKLINE];
		// Compares against _nb_lines as an inclusive index, so _breaklines must have room for line
		// _nb_lines + 1.
		if (_current_line < _nb_lines) {
			_current_line++;
			_cursor_current = _breaklines[_current_line * _BR_NB_ARGS + _BR_FIRST];
			_cursor_pos = 0;
			findPositionOnLine();
			updateCurrentFont();
			return true;
		}
		return false;
	}
	
	public void moveHome() {
		moveHome(false);	
	}

	public void moveHome(boolean wholeText) {
		if (editable == false || pageFormat == true) return;
		resetSelection();
		_selection_mode = false;
		// Repeated Home presses escalate: first to the line's first object, then to position 0,
		// then to the start of the text.
		if ((wholeText == false)
			&& 
			(_cursor_current != 
				_breaklines[
					_args[_cursor_current * _NB_ARGS + _BREAKLINE] *
					_BR_NB_ARGS + _BR_FIRST])) {
			_cursor_current = 
				_breaklines[
					_args[_cursor_current * _NB_ARGS + _BREAKLINE] *
					_BR_NB_ARGS + _BR_FIRST];
			_cursor_pos = 0;
		} else if ((wholeText == false)
					&& (_cursor_pos != 0)) {
			_cursor_pos = 0;
		} else {
			_cursor_current = _first;
			_cursor_pos = 0;
		}								
		_current_line = _args[_cursor_current * _NB_ARGS + _BREAKLINE];
		updateCurrentFont();
	}
	
	public void moveEnd() {
		moveEnd(false);
	}

	public void moveEnd(boolean wholeText) {
		if (editable == false || pageFormat == true) return;
		resetSelection();
		_selection_mode = false;
		int last = 
			_breaklines[_args[_cursor_current * _NB_ARGS + _BREAKLINE] *
			_BR_NB_ARGS + _BR_LAST];
		// End already at the line end jumps to the very last object; otherwise it goes to the end
		// of the current line.
		if ((wholeText == false) 
			&& (_cursor_current == last)
			&& (_cursor_pos == 
				_args[last * _NB_ARGS + _LENGTH] + 
				_args[last * _NB_ARGS + _SPACE])) {
			while (_args[_cursor_current * _NB_ARGS + _NEXT] != -1) {
				_cursor_current = _args[_cursor_current * _NB_ARGS + _NEXT];
			}
			_cursor_pos = 
				_args[_cursor_current * _NB_ARGS + _LENGTH] + 
				_args[_cursor_current * _NB_ARGS + _SPACE];
		} else if (_objects[_cursor_current] != null
					&& _args[_cursor_current * _NB_ARGS + _NEXT] != -1) {
			_cursor_current = last;
			// On the last line, the cursor steps past the line's last object to its successor.
			if (_args[_cursor_current * _NB_ARGS + _BREAKLINE] == _nb_lines
				&& _objects[_cursor_current] != null
				&& _args[_cursor_current * _NB_ARGS + _NEXT] != -1) {
				_cursor_current = _args[_cursor_current * _NB_ARGS + _NEXT];
			}
			_cursor_pos = 
				_args[_cursor_current * _NB_ARGS + _LENGTH] + 
				_args[_cursor_current * _NB_ARGS + _SPACE];
		}						
		_current_line = _args[_cursor_current * _NB_ARGS + _BREAKLINE];
		updateCurrentFont();
	}

	public void delete() {
		if (editable == false || pageFormat == true) return;
		_d.debug("delete() : _cursor_current = " + _cursor_current +
			", _cursor_pos = " + _cursor_pos);		
		// An embedded object that holds the cursor gets no selection delete.
		if (_selection_mode 
			&& one_o_selected == false) {
			_d.debug("delete() : del selection");		
			delSelection();
		} else if (_objects[_cursor_current] instanceof StringBuffer 
					&& _cursor_pos < _args[_cursor_current * _NB_ARGS + _LENGTH]) {
			one_o_selected = false; 
			one_o_was_selected = false;
			_d.debug("delete() : delete a char");
			int j = _cursor_pos;
			int l = _args[_cursor_current * _NB_ARGS + _LENGTH];
			// Shifts characters left by hand over the first _LENGTH characters, then truncates;
			// _LENGTH must match the buffer length.
			while (j < l - 1) {
				((StringBuffer)_objects[_cursor_current]).setCharAt(j,
					((StringBuffer)_objects[_cursor_current]).charAt(j + 1));
				j++;
			}
			((StringBuffer)_objects[_cursor_current]).setLength(l - 1);
			_args[_cursor_current * _NB_ARGS + _LENGTH] = l - 1;
			_args[_cursor_current * _NB_ARGS + _MODIFIED] = 1;
		} else if (_objects[_cursor_current] != null 
					&& _cursor_pos >= _args[_cursor_current * _NB_ARGS + _LENGTH]) {
			_d.debug("delete() : delete a space");
			if (_args[_cursor_current * _NB_ARGS + _SPACE] > 0) {
				_args[_cursor_current * _NB_ARGS + _SPACE]--;
				_args[_cursor_current * _NB_ARGS + _MODIFIED] = 1;
			}
		} else {
			 // just after us
			_d.debug("delete() : just after us");		
			if (_args[_cursor_current * _NB_ARGS + _NEXT] != -1) {
				// Replaces a non-text object with an empty buffer instead of unlinking it, so the
				// list indices stay valid.
				_objects[_cursor_current] = new StringBuffer();
				_args[_cursor_current * _NB_ARGS + _LENGTH] = 0; 
				_args[_cursor_current * _NB_ARGS + _MODIFIED] = 1;
			}
		}
		// When the cursor ends up past the object's last slot, it moves to the next object, or
		// back by one at the end of the list.
		if (_cursor_pos == _args[_cursor_current * _NB_ARGS + _LENGTH] + 
					_args[_cursor_current * _NB_ARGS + _SPACE]) {
			if (_args[_cursor_current * _NB_ARGS + _NEXT] != -1) {
				_cursor_pos = 0; 
				_cursor_current = _args[_cursor_current * _NB_ARGS + _NEXT];
			} else {
				_cursor_pos --;
				if (_cursor_pos < 0) _cursor_pos = 0;
			}
		}
		// Merges neighbouring objects after the edit; runs after the cursor update so the cursor
		// points at a live object.
		glueAll();
		updateCurrentFont();	
	}
	
	public void backspace() {
		if (editable == false || pageFormat == true) return;
		_d.debug("backspace() : _cursor_current = " + _cursor_current +
			", _cursor_pos = " + _cursor_pos);
		if (_selection_mode == true) {
			_d.debug("backspace() : del selection");		
			delSelection();
		} else if (_objects[_cursor_current] instanceof StringBuffer
					&& _cursor_pos <= _args[_cursor_current * _NB_ARGS + _LENGTH] 
					&& _cursor_pos > 0) {
			one_o_selected = false; one_o_was_selected = false;
			_d.debug("backspace() : delete a char");	
			int j = _cursor_pos - 1;
			int l = _args[_cursor_current * _NB_ARGS + _LENGTH];
			while (j < l - 1) {
				((StringBuffer)_objects[_cursor_current]).setCharAt(j,
					((StringBuffer)_objects[_cursor_current]).charAt(j + 1));
				j++;
			}
			((StringBuffer)_objects[_cursor_current]).setLength(l - 1);
			_args[_cursor_current * _NB_ARGS + _LENGTH] = l - 1;
			_args[_cursor_current * _NB_ARGS + _MODIFIED] = 1;
			_cursor_pos--;
		} else if (_cursor_pos > _args[_cursor_current * _NB_ARGS + _LENGTH]) {
			_d.debug("backspace() : delete a space");
			if (_args[_cursor_current * _NB_ARGS + _SPACE] > 0) {
				_args[_cursor_current * _NB_ARGS + _SPACE]--;
				_args[_cursor_current * _NB_ARGS + _MODIFIED] = 1;
			}
			_cursor_pos--;
		} else if (_cursor_pos == 0) { // prev char
			if (_args[_cursor_current * _NB_ARGS + _PREV] != -1
				&& _objects[_args[_cursor_current * _NB_ARGS + _PREV]] != null) {
				_d.debug("backspace() : delete before us");
				int save = _cursor_current;
				_cursor_current = _args[_cursor_current * _NB_ARGS + _PREV];
				_cursor_pos = _args[_cursor_current * _NB_ARGS + _LENGTH] + _args[_cursor_current * _NB_ARGS + _SPACE];
				backspace(); // delete an object, a char or a space
				_cursor_current = save;
				_cursor_pos = 0;
				glueAll();
			} else if (_args[_cursor_current * _NB_ARGS + _PREV] != -1) {
				// remove a line
				_d.debug("backspace() : go upline");
				// An empty previous slot is unlinked and pushed onto the free list headed by
				// _first_empty; if it was the head, _first moves to the current object.
				int save = _args[_cursor_current * _NB_ARGS + _PREV];
				// unlink the previous object and put it on the free list
				if (_args[save * _NB_ARGS + _PREV] != -1) {
					_args[_args[save * _NB_ARGS + _PREV] * _NB_ARGS + _NEXT] = _cursor_current;
				} else {
					_first = _cursor_current;
				}
				_args[_cursor_current * _NB_ARGS + _PREV] = _args[save * _NB_ARGS + _PREV];
				_args[save * _NB_ARGS + _NEXT] = _first_empty;
				_first_empty = save;
			}
		} else {
			if (!(_objects[_cursor_current] instanceof StringBuffer)) { // inline object
				_d.debug("backspace() : delete object");
				_objects[_cursor_current] = new StringBuffer();
				_args[_cursor_current * _NB_ARGS + _LENGTH] = 0; 
			}
		}												
		// Merging is skipped when the cursor sits at the object's end.
		if (_cursor_pos != _args[_cursor_current * _NB_ARGS + _LENGTH] + 
							_args[_cursor_current * _NB_ARGS + _SPACE]) {
			glueAll();
		}
		updateCurrentFont();
	}

	private void copyFontLink(int to, int from) {
		_args[to * _NB_ARGS + _FONT] = _args[from * _NB_ARGS + _FONT];
		_args[to * _NB_ARGS + _FONT_FACE] = _args[from * _NB_ARGS + _FONT_FACE];
		_args[to * _NB_ARGS + _FONT_SIZE] = _args[from * _NB_ARGS + _FONT_SIZE];
		_args[to * _NB_ARGS + _FONT_STYLE] = _args[from * _NB_ARGS + _FONT_STYLE];
		_args[to * _NB_ARGS + _FONT_COLOR] = _args[from * _NB_ARGS + _FONT_COLOR];
		_args[to * _NB_ARGS + _FONT_BG_COLOR] = _args[from * _NB_ARGS + _FONT_BG_COLOR];
		_args[to * _NB_ARGS + _FONT_DECORATION] = _args[from * _NB_ARGS + _FONT_DECORATION];
		_args[to * _NB_ARGS + _HYPERLINK] = _args[from * _NB_ARGS + _HYPERLINK];
		// Copies every style field, including the link, so split pieces look the same; the font
		// index is shared and is not allocated again.
		_args[to * _NB_ARGS + _MODIFIED] = 1;
	}

	private void setCurrentFont(int n) {
		_args[n * _NB_ARGS + _FONT_FACE] = currentfontface;
		_args[n * _NB_ARGS + _FONT_SIZE] = currentfontsize;
		_args[n * _NB_ARGS + _FONT_STYLE] = currentfontstyle;
		_args[n * _NB_ARGS + _FONT_DECORATION] = currentfontdecoration;
		_args[n * _NB_ARGS + _FONT_COLOR] = currentfontcolor;
		_args[n * _NB_ARGS + _FONT_BG_COLOR] = currentfontbackgroundcolor;
		_args[n * _NB_ARGS + _MODIFIED] = 1;
		// Resolves the font after the style fields are set, since allocation reads face, style and
		// size.
		allocateFont(n, currentfontface, currentfontstyle, currentfontsize); 
	}
	
	/**
	 * Tests whether any position of the given word is selected, using -1 as the "any position"
	 * wildcard.
	 */
	public boolean cursorInSelection(int word) {
		return cursorInSelection(word, -1);
	}
	
	/**
	 * Orders the selection ends so the walk always goes from the earlier word to the later one.
	 */
	public boolean cursorInSelection(int word, int pos) {
		if (this._selection_way == WAY_FORWARD) {
			return this.cursorInSelection(_selection_start_word, _selection_start_pos,
				_selection_stop_word, _selection_stop_pos, word, pos);
		} else {
			return this.cursorInSelection(_selection_stop_word, _selection_stop_pos,
				_selection_start_word, _selection_start_pos, word, pos);
		}
	}
	
	public boolean cursorInSelection(int start, int s, int stop, int e, int word, int pos) {
		/**
		 * Tells whether the cursor (word, pos) lies between (start, s) and (stop, e).
		 * A pos of -1 stands for any position in the word.
		 */
		if (start == stop) {
			if (word == start) {
				if ((pos >= s && pos <= e) || pos == -1) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else if (start == word) {
			if (pos >= s || pos == -1) {
				return true;
			} else {
				return false;
			}
		} else if (stop == word) {
			if (pos <= e || pos == -1) {
				return true;
			} else {
				return false;
			}
		} else {
			// Follows _NEXT links from start, stopping at -1, at _MAX or once the index is not
			// below stop, so a later word reached through a lower index is not seen.
			for (int i = start; i >= 0 && i < _MAX && i < stop;
				i = _args[_NB_ARGS * i + _NEXT]) {
				if (i == word) {
					return true;
				}
			}
			return false;
		}
	}
	
	public void changeSelectionParameter(int field_constant, int value) {
		changeSelectionParameter(field_constant, value, -1);
	}
	
	/**
	 * The same ordering as cursorInSelection: the earlier end is passed first whatever way the
	 * selection was made.
	 */
	public void changeSelectionParameter(int field_constant, int value, int mode) {
		if (_selection_way == WAY_FORWARD) {
			changeSelectionParameter(_selection_start_word, _selection_start_pos,
				_selection_stop_word, _selection_stop_pos, field_constant, value, mode);
		} else {
			changeSelectionParameter(_selection_stop_word, _selection_stop_pos,
				_selection_start_word, _selection_start_pos, field_constant, value, mode);
		}
	}
	
	/**
	 * Applies value to the field field_constant of every word between (ws, s) and (we, e),
	 * splitting the words cut by the selection's limits.
	 * mode 0 clears the bits of value, mode 1 sets them, any other mode assigns value.
	 */
	public void changeSelectionParameter(int ws, int s, int we, int e, int field_constant, int value, int mode) {
		// The walk ends at the word after we; with we out of range, last stays -1 and the loop
		// runs to the end of the list.
		int last = -1;
		if (we >= 0 && we < _MAX) {
			last = _args[_NB_ARGS * we + _NEXT];
		}
		_d.debug("changeSelectionParameter(" + ws + "," + s + " - " + we + "," + e + "; " + field_constant + " = " + value + " (" + mode + ")");
		for (int sel = ws;
			sel >= 0 && sel != last && sel < this._MAX;
			sel = _args[_NB_ARGS * sel + _NEXT]) {
			// Skips words that already hold the value: equal for assignment, no bits left to clear
			// for mode 0, some bit already set for mode 1.
			if (mode == -1 && _args[_NB_ARGS * sel + field_constant] == value
				|| mode == 0 && (_args[_NB_ARGS * sel + field_constant] & value) == 0
				|| mode == 1 && (_args[_NB_ARGS * sel + field_constant] & value) != 0) {
				_d.debug("changeSelectionParameter(" + sel + "): nothing done");
				
			} else if (sel != ws && sel != we
				|| sel == ws && s == 0 && sel != we
				|| _objects[sel] == null) {
				_d.debug("changeSelectionParameter(" + sel + "): completely selected");
				switch(mode) {
					case 0: {
						_args[_NB_ARGS * sel + field_constant] &= ~value;
						break;
					}
					case 1: {
						_args[_NB_ARGS * sel + field_constant] |= value;
						break;
					}
					default: {
						_args[_NB_ARGS * sel + field_constant] = value;
						break;
					}
				}
				// The font is rebuilt after every change, since field_constant may be one of the
				// font fields.
				this.allocateFont(sel,
					_args[_NB_ARGS * sel + _FONT_FACE],
					_args[_NB_ARGS * sel + _FONT_STYLE],
					_args[_NB_ARGS * sel + _FONT_SIZE]);
				// A split point is needed: the selection cuts this word inside its text or inside
				// its trailing spaces.
				_args[_NB_ARGS * sel + _MODIFIED] = 1;
			} else if (sel == ws && s != 0 || sel != we || e < _args[_NB_ARGS * sel + _LENGTH]) {
				// The cut falls in the trailing spaces, so the text keeps its format and only the
				// spaces past s move to a new empty word. Example: length 4, space 3, s 5, e 6
				// gives the old word 1 space, the new word ns = 2, te = 1, ne = 1.
				if (sel == ws && s >= _args[_NB_ARGS * sel + _LENGTH]) {
					_d.debug("changeSelectionParameter(" + sel + "): spaces selected");
					
					int savedSel = sel;
					int ns = _args[_NB_ARGS * sel + _LENGTH] + _args[_NB_ARGS * sel + _SPACE] - s;
					int te = e - s;
					int ne = _args[_NB_ARGS * sel + _LENGTH] + _args[_NB_ARGS * sel + _SPACE] - e;
					
					_args[_NB_ARGS * sel + _SPACE] = s - _args[_NB_ARGS * sel + _LENGTH];
					_args[_NB_ARGS * sel + _MODIFIED] = 1;
					
					// The free list is read through _first_empty; the slot's old _NEXT is kept in
					// ef and restored after the new word is linked in, so the free list stays
					// intact.
					this.allocateFirstEmptyItem();
					_objects[_first_empty] = new StringBuffer();
					_args[_NB_ARGS * _first_empty + _SPACE] = ns;
					_args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
					this.copyFontLink(_first_empty, sel);
					switch (mode) {
						case 0: {
							_args[_NB_ARGS * _first_empty + field_constant] = _args[_NB_ARGS * _first_empty + field_constant] & ~value;
							break;
						}
						case 1: {
							_args[_NB_ARGS * _first_empty + field_constant] = _args[_NB_ARGS * _first_empty + field_constant] | value;
							break;
						}
						default: {
							_args[_NB_ARGS * _first_empty + field_constant] = value;
							break;
						}
					}
					this.allocateFont(_first_empty,
						_args[_NB_ARGS * _first_empty + _FONT_FACE],
						_args[_NB_ARGS * _first_empty + _FONT_STYLE],
						_args[_NB_ARGS * _first_empty + _FONT_SIZE]);
					
					int ef = _args[_NB_ARGS * _first_empty + _NEXT];
					// The back-link of the old successor is set before sel's _NEXT is overwritten;
					// reversing the order would lose the successor.
					if (_args[_NB_ARGS * sel + _NEXT] != -1) {
						_args[_NB_ARGS * _args[_NB_ARGS * sel + _NEXT] + _PREV] = _first_empty;
					}
					_args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS * sel + _NEXT];
					_args[_NB_ARGS * sel + _NEXT] = _first_empty;
					_args[_NB_ARGS * _first_empty + _PREV] = sel;
					// Moving sel to the new word lets the loop continue from it, and the selection
					// end is moved there with position 0, so the stored selection still covers the
					// same text.
					sel = _first_empty;
					this._first_empty = ef;
					if (this._selection_way == WAY_FORWARD) {
						this._selection_start_word = sel;
						this._selection_start_pos = 0;
					} else {
						this._selection_stop_word = sel;
						this._selection_stop_pos = 0;
					}
					
					// When the first word is also the last, the selected spaces end before the
					// word's spaces do, so the rest (ne) goes to a further unchanged word.
					if (savedSel == we) {
						_d.debug("changeSelectionParameter(" + sel + "): spaces not completely selected");
						_args[_NB_ARGS * sel + _SPACE] = te;
						this.allocateFirstEmptyItem();
						_objects[_first_empty] = new StringBuffer();
						_args[_NB_ARGS * _first_empty + _SPACE] = ne;
						_args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
						this.copyFontLink(_first_empty, savedSel);
						int ef1 = _args[_NB_ARGS * _first_empty + _NEXT];
						if (_args[_NB_ARGS * sel + _NEXT] != -1) {
							_args[_NB_ARGS * _args[_NB_ARGS * sel + _NEXT] + _PREV] = _first_empty;
						}
						_args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS * sel + _NEXT];
						_args[_NB_ARGS * sel + _NEXT] = _first_empty;
						_args[_NB_ARGS * _first_empty + _PREV] = sel;
						sel = _first_empty;
						this._first_empty = ef1;
						if (this._selection_way == WAY_FORWARD) {
							this._selection_stop_word = sel;
							this._selection_stop_pos = 0;
						} else {
							this._selection_start_word = sel;
							this._selection_start_pos = 0;
						}
					}
					
				} else if (sel == ws && s != 0 || sel != we || e <= 0 || e > _args[_NB_ARGS * sel + _LENGTH]) {
					// The cut lies inside the text of the first word, and the selection runs to or
					// past the end of its text: the tail is split off and changed.
					if (sel == ws && s < _args[_NB_ARGS * sel + _LENGTH]
						&& (sel != we || e >= _args[_NB_ARGS * sel + _LENGTH])) {
						// Only StringBuffer words can be split by character; other objects fall
						// through unchanged.
						if (_objects[sel] instanceof StringBuffer) {
							_d.debug("changeSelectionParameter(" + sel + "): end object selected");
							
							int savedSel = sel;
							int ns = _args[_NB_ARGS * sel + _SPACE];
							// te and ne measure from the end of the text. Example: length 5, space
							// 2, e 6 gives te = 1 selected space and ne = 1 left over.
							int te = e - _args[_NB_ARGS * sel + _LENGTH];
							int ne = _args[_NB_ARGS * sel + _LENGTH] + _args[_NB_ARGS * sel + _SPACE] - e;
							// The head gives up its spaces, which go with the new tail word (ns),
							// so the spacing after the text stays the same.
							_args[_NB_ARGS * sel + _SPACE] = 0;
							_args[_NB_ARGS * sel + _MODIFIED] = 1;
							
							StringBuffer sb = (StringBuffer) _objects[sel];
							char[] c = new char[sb.length() - s];
							sb.getChars(s, sb.length(), c, 0);
							((StringBuffer) _objects[sel]).setLength(s);
							_args[_NB_ARGS * sel + _LENGTH] = s;
							
							this.allocateFirstEmptyItem();
							_objects[_first_empty] = new StringBuffer(new String(c));
							_args[_NB_ARGS * _first_empty + _LENGTH] = c.length;
							_args[_NB_ARGS * _first_empty + _SPACE] = ns;
							_args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
							this.copyFontLink(_first_empty, sel);
							switch (mode) {
								case 0: {
									_args[_NB_ARGS * _first_empty + field_constant] = _args[_NB_ARGS * _first_empty + field_constant] & ~value;
									break;
								}
								case 1: {
									_args[_NB_ARGS * _first_empty + field_constant] =
										_args[_NB_ARGS * _first_empty + field_constant] | value;
									break;
								}
								default: {
									_args[_NB_ARGS * _first_empty + field_constant] = value;
									break;
								}
							}
							this.allocateFont(_first_empty,
								_args[_NB_ARGS * _first_empty + _FONT_FACE],
								_args[_NB_ARGS * _first_empty + _FONT_STYLE],
								_args[_NB_ARGS * _first_empty + _FONT_SIZE]);
							
							int ef = _args[_NB_ARGS * _first_empty + _NEXT];
							if (_args[_NB_ARGS * sel + _NEXT] != -1) {
								_args[_NB_ARGS * _args[_NB_ARGS * sel + _NEXT] + _PREV] = _first_empty;
							}
							_args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS * sel + _NEXT];
							_args[_NB_ARGS * sel + _NEXT] = _first_empty;
							_args[_NB_ARGS * _first_empty + _PREV] = sel;
							sel = _first_empty;
							this._first_empty = ef;
							if (this._selection_way == WAY_FORWARD) {
								this._selection_start_word = sel;
								this._selection_start_pos = 0;
							} else {
								this._selection_stop_word = sel;
								this._selection_stop_pos = 0;
							}
							if (savedSel == we) {
								_d.debug("changeSelectionParameter(" + sel + "): end object selected not all the sapces");
								_args[_NB_ARGS * sel + _SPACE] = te;
								this.allocateFirstEmptyItem();
								_objects[_first_empty] = new StringBuffer();
								_args[_NB_ARGS * _first_empty + _SPACE] = ne;
								_args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
								this.copyFontLink(_first_empty, savedSel);
								int ef1 = _args[_NB_ARGS * _first_empty + _NEXT];
								if (_args[_NB_ARGS * sel + _NEXT] != -1) {
									_args[_NB_ARGS * _args[_NB_ARGS * sel + _NEXT] + _PREV] = _first_empty;
								}
								_args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS * sel + _NEXT];
								_args[_NB_ARGS * sel + _NEXT] = _first_empty;
								_args[_NB_ARGS * _first_empty + _PREV] = sel;
								sel = _first_empty;
								this._first_empty = ef1;
								if (this._selection_way == WAY_FORWARD) {
									this._selection_stop_word = sel;
									this._selection_stop_pos = 0;
								} else {
									this._selection_start_word = sel;
									this._selection_start_pos = 0;
								}
							}
						}
					
					} else if (sel == ws && s > 0 && s < _args[_NB_ARGS * sel + _LENGTH]
						&& sel == we && e < _args[_NB_ARGS * sel + _LENGTH]) {
						if (_objects[sel] instanceof StringBuffer) {
							_d.debug("changeSelectionParameter(" + sel + "): part object selected");
							int savedSel = sel;
							int ns = _args[_NB_ARGS * sel + _SPACE];
							_args[_NB_ARGS * sel + _SPACE] = 0;
							_args[_NB_ARGS * sel + _MODIFIED] = 1;
							
							StringBuffer sb = (StringBuffer) _objects[sel];
							char[] c_mid = new char[e - s];
							char[] c_end = new char[sb.length() - e];
							sb.getChars(s, e, c_mid, 0);
							sb.getChars(e, sb.length(), c_end, 0);
							((StringBuffer) _objects[sel]).setLength(s);
							_args[_NB_ARGS * sel + _LENGTH] = s;
							
							this.allocateFirstEmptyItem();
							_objects[_first_empty] = new StringBuffer(new String(c_mid));
							_args[_NB_ARGS * _first_empty + _LENGTH] = c_mid.length;
							_args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
							this.copyFontLink(_first_empty, sel);
							switch (mode) {
								case 0: {
									_args[_NB_ARGS * _first_empty + field_constant] =
										_args[_NB_ARGS * _first_empty + field_constant] & ~value;
									break;
								}
								case 1: {
									_args[_NB_ARGS * _first_empty + field_constant] =
										_args[_NB_ARGS * _first_empty + field_constant] | value;
									break;
								}
								default: {
									_args[_NB_ARGS * _first_empty + field_constant] = value;
									break;
								}
							}
							this.allocateFont(_first_empty,
								_args[_NB_ARGS * _first_empty + _FONT_FACE],
								_args[_NB_ARGS * _first_empty + _FONT_STYLE],
								_args[_NB_ARGS * _first_empty + _FONT_SIZE]);
							
							int ef = _args[_NB_ARGS * _first_empty + _NEXT];
							if (_args[_NB_ARGS * sel + _NEXT] != -1) {
								_args[_NB_ARGS * _args[_NB_ARGS * sel + _NEXT] + _PREV] = _first_empty;
							}
							_args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS * sel + _NEXT];
							_args[_NB_ARGS * sel + _NEXT] = _first_empty;
							_args[_NB_ARGS * _first_empty + _PREV] = sel;
							sel = _first_empty;
							this._first_empty = ef;
							if (this._selection_way == WAY_FORWARD) {
								this._selection_start_word = sel;
								this._selection_start_pos = 0;
							} else {
								this._selection_stop_word = sel;
								this._selection_stop_pos = 0;
							}
							
							// The end part is linked after the middle and takes the original
							// spaces; its font comes from savedSel, the unchanged head, not from
							// the changed middle.
							this.allocateFirstEmptyItem();
							_objects[_first_empty] = new StringBuffer(new String(c_end));
							_args[_NB_ARGS * _first_empty + _LENGTH] = c_end.length;
							_args[_NB_ARGS * _first_empty + _SPACE] = ns;
							_args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
							this.copyFontLink(_first_empty, savedSel);
							ef = _args[_NB_ARGS * _first_empty + _NEXT];
							if (_args[_NB_ARGS * sel + _NEXT] != -1) {
								_args[_NB_ARGS * _args[_NB_ARGS * sel + _NEXT] + _PREV] = _first_empty;
							}
							_args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS * sel + _NEXT];
							_args[_NB_ARGS * sel + _NEXT] = _first_empty;
							_args[_NB_ARGS * _first_empty + _PREV] = sel;
							sel = _first_empty;
							this._first_empty = ef;
							if (this._selection_way == WAY_FORWARD) {
								this._selection_stop_word = sel;
								this._selection_stop_pos = 0;
							} else {
								this._selection_start_word = sel;
								this._selection_start_pos = 0;
							}
						}

					} else {
						// Cases not handled here are only logged, and the word stays as it was.
						_d.debug(
							"changeSelectionParameter(" + sel + "): else"
								+ ", ws = " + ws + ", s = " + s + ", we = " + we + ", e = " + e
								+ ", length = " + _args[_NB_ARGS * sel + _LENGTH]
								+ ", space = " + _args[_NB_ARGS * sel + _SPACE]
								+ ", object = " + _objects[sel]
						);
					}
				} else if (_objects[sel] instanceof StringBuffer) {
					_d.debug("changeSelectionParameter(" + sel + "): beginning object selected");
					int ns = _args[_NB_ARGS * sel + _SPACE];
					_args[_NB_ARGS * sel + _SPACE] = 0;
					_args[_NB_ARGS * sel + _MODIFIED] = 1;
					
					StringBuffer sb = (StringBuffer) _objects[sel];
					char[] c = new char[sb.length() - e];
					sb.getChars(e, sb.length(), c, 0);
					((StringBuffer) _objects[sel]).setLength(e);
					_args[_NB_ARGS * sel + _LENGTH] = e;
					
					this.allocateFirstEmptyItem();
					_objects[_first_empty] = new StringBuffer(new String(c));
					_args[_NB_ARGS * _first_empty + _LENGTH] = c.length;
					_args[_NB_ARGS * _first_empty + _SPACE] = ns;
					_args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
					// The font is copied to the tail before the head is changed, so the tail keeps
					// the old format.
					this.copyFontLink(_first_empty, sel);
					switch (mode) {
						case 0: {
							_args[_NB_ARGS * sel + field_constant] &= ~value;
							break;
						}
						case 1: {
							_args[_NB_ARGS * sel + field_constant] |= value;
							break;
						}
						default: {
							_args[_NB_ARGS * sel + field_constant] = value;
							break;
						}
					}
					this.allocateFont(sel,
						_args[_NB_ARGS * sel + _FONT_FACE],
						_args[_NB_ARGS * sel + _FONT_STYLE],
						_args[_NB_ARGS * sel + _FONT_SIZE]);
					
					int ef = _args[_NB_ARGS * _first_empty + _NEXT];
					if (_args[_NB_ARGS * sel + _NEXT] != -1) {
						_args[_NB_ARGS * _args[_NB_ARGS * sel + _NEXT] + _PREV] = _first_empty;
					}
					_args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS * sel + _NEXT];
					_args[_NB_ARGS * sel + _NEXT] = _first_empty;
					_args[_NB_ARGS * _first_empty + _PREV] = sel;
					sel = _first_empty;
					this._first_empty = ef;
					if (this._selection_way == WAY_FORWARD) {
						this._selection_stop_word = sel;
						this._selection_stop_pos = 0;
					} else {
						this._selection_start_word = sel;
						this._selection_start_pos = 0;
					}
				}
			} else {
				// The last word is selected through its text and part of its spaces: spaces past e
				// move to a new unchanged empty word. Example: length 3, space 4, e 5 leaves 2
				// spaces here and ne = 2.
				_d.debug("changeSelectionParameter(" + sel + "): object selected");
				int ne = _args[_NB_ARGS * sel + _LENGTH] + _args[_NB_ARGS * sel + _SPACE] - e;
				_args[_NB_ARGS * sel + _SPACE] = e - _args[_NB_ARGS * sel + _LENGTH];
				_args[_NB_ARGS * sel + _MODIFIED] = 1;
				
				this.allocateFirstEmptyItem();
				_objects[_first_empty] = new StringBuffer();
				_args[_NB_ARGS * _first_empty + _SPACE] = ne;
				_args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
				this.copyFontLink(_first_empty, sel);
				switch (mode) {
					case 0: {
						_args[_NB_ARGS * sel + field_constant] &= ~value;
						break;
					}
					case 1: {
						_args[_NB_ARGS * sel + field_constant] |= value;
						break;
					}
					default: {
						_args[_NB_ARGS * sel + field_constant] = value;
						break;
					}
				}
				this.allocateFont(sel,
					_args[_NB_ARGS * sel + _FONT_FACE],
					_args[_NB_ARGS * sel + _FONT_STYLE],
					_args[_NB_ARGS * sel + _FONT_SIZE]);
				
				int ef = _args[_NB_ARGS * _first_empty + _NEXT];
				if (_args[_NB_ARGS * sel + _NEXT] != -1) {
					_args[_NB_ARGS * _args[_NB_ARGS * sel + _NEXT] + _PREV] = _first_empty;
				}
				_args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS * sel + _NEXT];
				_args[_NB_ARGS * sel + _NEXT] = _first_empty;
				_args[_NB_ARGS * _first_empty + _PREV] = sel;
				sel = _first_empty;
				this._first_empty = ef;
				if (this._selection_way == WAY_FORWARD) {
					this._selection_stop_word = sel;
					this._selection_stop_pos = 0;
				} else {
					this._selection_start_word = sel;
					this._selection_start_pos = 0;
				}
			}
		}
		// Run once after the walk, on the whole list, so the words split above can be joined back
		// where that is possible.
		glueAll();
	}

    // user enter

        public void newLine()
        {
            if(editable) if(!pageFormat)
            {
                if(_selection_mode) delSelection();
                newItem(null);
                // newItem leaves the cursor on the inserted break, so one step along _NEXT puts it
                // on the item that starts the new line.
                _cursor_current = _args[_NB_ARGS*_cursor_current+_NEXT];
                _current_line = _args[_NB_ARGS*_cursor_current+_BREAKLINE];
            }
        }

        public void addObject(String text)
            { addObject(text, null,-1,-1); }

        public void addObject(String className, String recall)
            { addObject(className, recall,-1,-1); }

        public void addObject(String className, String recall, int width, int height)
        {
            if(editable) if(!pageFormat)
            {
                _d.debug("addObject("+className+") RECALL="+recall);
                Hashtable<String,String> props = new Hashtable<String,String>(1);

                if(recall != null) props.put("RECALL",recall);
                if(width != -1) props.put("width",String.valueOf(width));
                if(height != -1) props.put("height",String.valueOf(height));

                MediaObjectInterface obj = MediaObjectFactory.getMediaObject(className,props,this);
                // A size of -1 means unspecified; resize is called when either side is given, even
                // if the other is still -1.
                if(width != -1 || height != -1) obj.resize(width, height);

                obj.setModified(true);
                newItem(obj);
                one_o_selected = true;
                // The line of the cursor item is read from its _BREAKLINE slot, which is only as
                // current as the last layout.
                _current_line = _args[_NB_ARGS*_cursor_current+_BREAKLINE];
            }
        }

    // insert an item at cursor's position

        // insertion

        private void newItem(Object obj) // obj is null (newline) or a media object
        {
            _d.debug("newItem() : inserting new item @ "+_first_empty);

            // The free list is threaded through _NEXT, so the successor of the free head must be
            // read before the head slot is linked into the chain and its _NEXT is overwritten.
            int next_empty = this._args[_NB_ARGS*_first_empty+_NEXT]; // will be changed while new item insertion
            allocateFirstEmptyItem();

            _objects[_first_empty] = obj;
            this._args[_NB_ARGS*_first_empty+_SPACE] = 0;
            this._args[_NB_ARGS*_first_empty+_LENGTH] = obj==null ? 0 : 1;
            this._args[_NB_ARGS*_first_empty+_MODIFIED] = 1;
            this._args[_NB_ARGS*_cursor_current+_MODIFIED] = 1;

            // 1 - insert new item before cursor and update
            
            if(_cursor_pos == 0)
            {
                _d.debug("newItem() : inserting new item before an object");

                copyFontLink(_first_empty,_cursor_current);

                // insert chain between prev and _first_empty

                this._args[_NB_ARGS*_first_empty+_NEXT] = _cursor_current;

                if(this._args[_NB_ARGS*_cursor_current+_PREV] != -1)
                {
                    this._args[_NB_ARGS*this._args[_NB_ARGS*_cursor_current+_PREV]+_NEXT] = _first_empty;
                }
                else
                {
                    // An item with no _PREV is the head of the chain, so inserting before it makes
                    // the new slot the new head.
                    _first = _first_empty;
                }

                this._args[_NB_ARGS*_first_empty+_PREV] = this._args[_NB_ARGS*_cursor_current+_PREV];

                // insert chain between _first_empty and _cursor_current

                this._args[_NB_ARGS*_cursor_current+_PREV] = _first_empty;
                // Repeats the _NEXT set above; the net result is prev -> new -> cursor item, with
                // the cursor moved onto the new item at position 0.
                this._args[_NB_ARGS*_first_empty+_NEXT] = _cursor_current;

                _cursor_current = _first_empty;
                _first_empty = next_empty;
                return;
            }

            // 2 - insert new item in a word (cursor):
            //    - cut word (cursor)
            //    - insert new item
            //    - glue first part of word (cursor)
            //    - glue second part of word (cursor)

            if((_objects[_cursor_current] instanceof StringBuffer) && _cursor_pos < _args[_NB_ARGS*_cursor_current+_LENGTH])
            {
                _d.debug("newItem() : inserting new item inside a word");

                StringBuffer s = (StringBuffer)_objects[_cursor_current];
                char[] b = new char[s.length()-_cursor_pos];

                s.getChars(_cursor_pos,s.length(),b,0);
                ((StringBuffer)_objects[_cursor_current]).setLength(_cursor_pos);
                // Only the text is shortened here; the word's spaces move to the tail item, so
                // they are saved in spaces_cp before being cleared.
                this._args[_NB_ARGS*_cursor_current+_LENGTH] = _cursor_pos;

                int spaces_cp = this._args[_NB_ARGS*_cursor_current+_SPACE];
                this._args[_NB_ARGS*_cursor_current+_SPACE] = 0;

                copyFontLink(_first_empty,_cursor_current);

                // insert chain between next and _first_empty

                this._args[_NB_ARGS*_first_empty+_NEXT] = this._args[_NB_ARGS*_cursor_current+_NEXT];

                if(this._args[_NB_ARGS*_cursor_current+_NEXT] != -1)
                {
                    this._args[_NB_ARGS*this._args[_NB_ARGS*_cursor_current+_NEXT]+_PREV] = _first_empty;
                }

                // insert chain between _first_empty and _cursor_current

                this._args[_NB_ARGS*_cursor_current+_NEXT] = _first_empty;
                this._args[_NB_ARGS*_first_empty+_PREV] = _cursor_current;

                _cursor_current = _first_empty;
                _first_empty = next_empty; // free empty item

                // now _cursor_current is the new item, after the first part of the word

                // glue second part : 

                int third_empty = this._args[_NB_ARGS*_first_empty+_NEXT];
                allocateFirstEmptyItem(); // third item

                // The tail copied out before the cut becomes the third item, so "abcdef" cut at 2
                // gives "ab", the new item, then "cdef" carrying the original trailing spaces.
                _objects[_first_empty] = new StringBuffer(new String(b));
                this._args[_NB_ARGS*_first_empty+_LENGTH] = b.length;
                this._args[_NB_ARGS*_first_empty+_SPACE] = spaces_cp;
                this._args[_NB_ARGS*_first_empty+_MODIFIED] = 1;

                // insert chain between next and _first_empty

                this._args[_NB_ARGS*_first_empty+_NEXT] = this._args[_NB_ARGS*_cursor_current+_NEXT];

                // insert chain between _first_empty and _cursor_current

                this._args[_NB_ARGS*_cursor_current+_NEXT] = _first_empty;
                this._args[_NB_ARGS*_first_empty+_PREV] = _cursor_current;

                copyFontLink(_first_empty,_cursor_current);

                if(this._args[_NB_ARGS*_first_empty+_NEXT] != -1)
                {
                    this._args[_NB_ARGS*this._args[_NB_ARGS*_first_empty+_NEXT]+_PREV] = _first_empty;
                }

                // now second part is linked after the new item

                _first_empty = third_empty;
                // The cursor stays on the inserted item, and position 0 puts it before the second
                // part of the word.
                _cursor_pos = 0;
                return;
            }

            // 3 - cursor is in the spaces after the word
            // insert new item

            // 3.a - obj is not null: word
            // 3.b - obj is null: create a new word

            if(obj != null)
            {
                _d.debug("newItem() : inserting new item (not a CR) between spaces");

                // give all spaces except one to the new word

                this._args[_NB_ARGS*_first_empty+_SPACE] = (_cursor_pos-this._args[_NB_ARGS*_cursor_current+_LENGTH])-1;
                this._args[_NB_ARGS*_cursor_current+_SPACE] = (this._args[_NB_ARGS*_cursor_current+_SPACE]-(_cursor_pos-this._args[_NB_ARGS*_cursor_current+_LENGTH]))+1;

                copyFontLink(_first_empty,_cursor_current);


                // insert chain between next and _first_empty
                this._args[_NB_ARGS*_first_empty+_NEXT] = this._args[_NB_ARGS*_cursor_current+_NEXT];
                if(this._args[_NB_ARGS*_cursor_current+_NEXT] != -1)
                {
                    this._args[_NB_ARGS*this._args[_NB_ARGS*_cursor_current+_NEXT]+_PREV] = _first_empty;
                }

                // insert chain between _first_empty and _cursor_current
                this._args[_NB_ARGS*_cursor_current+_NEXT] = _first_empty;
                this._args[_NB_ARGS*_first_empty+_PREV] = _cursor_current;

                _cursor_current = _first_empty;
                _cursor_pos = 0;

                _first_empty = next_empty;
                return;
            }

            // 3.b - obj is null: newline: create an empty word as the new item

            _d.debug("newItem() : inserting new CR between spaces");

            // give all spaces to the CR without moving them !

            int spaces = (_cursor_pos-this._args[_NB_ARGS*_cursor_current+_LENGTH])-1;

            // The word keeps its text plus one space up to the cursor; the spaces after the cursor
            // are not given to the CR but to the empty word created after it, so they stay where
            // they were on screen.
            this._args[_NB_ARGS*_cursor_current+_SPACE] = (this._args[_NB_ARGS*_cursor_current+_SPACE]-(_cursor_pos-this._args[_NB_ARGS*_cursor_current+_LENGTH]))+1;

            copyFontLink(_first_empty,_cursor_current);


                // insert chain between next and _first_empty

                this._args[_NB_ARGS*_first_empty+_NEXT] = this._args[_NB_ARGS*_cursor_current+_NEXT];
                if(this._args[_NB_ARGS*_cursor_current+_NEXT] != -1)
                {
                    this._args[_NB_ARGS*this._args[_NB_ARGS*_cursor_current+_NEXT]+_PREV] = _first_empty;
                }

                // insert chain between _first_empty and _cursor_current
                this._args[_NB_ARGS*_cursor_current+_NEXT] = _first_empty;
                this._args[_NB_ARGS*_first_empty+_PREV] = _cursor_current;

                _cursor_current = _first_empty;

                _first_empty = next_empty;

                // find a new empty item for the word after the CR

                next_empty = this._args[_NB_ARGS*_first_empty+_NEXT];
                allocateFirstEmptyItem();

                // insert an empty word

                _objects[_first_empty] = new StringBuffer();
                this._args[_NB_ARGS*_first_empty+_SPACE] = spaces;
                this._args[_NB_ARGS*_first_empty+_MODIFIED] = 1;

                // The empty word is linked after the CR, so a newline between spaces costs two
                // free slots, both taken from the free list in order.
                _args[_NB_ARGS*_first_empty+_NEXT] = this._args[_NB_ARGS*_cursor_current+_NEXT];
                this._args[_NB_ARGS*_cursor_current+_NEXT] = _first_empty;
                this._args[_NB_ARGS*_first_empty+_PREV] = _cursor_current;

                copyFontLink(_first_empty,_cursor_current);

                // link the next item back to the new word

                if(this._args[_NB_ARGS*_first_empty+_NEXT] != -1)
                {
                    this._args[_NB_ARGS*this._args[_NB_ARGS*_first_empty+_NEXT]+_PREV] = _first_empty;
                }

                _first_empty = next_empty;
                _cursor_pos = 0;
        }

    // remove all selected items

        public void resetSelection()
        {
            // Every slot is cleared, free ones included, so no stale flag is left when a slot is
            // used again.
            for(int i=0; i<_MAX; i++) this._args[_NB_ARGS*i+_SELECTED] = 0;
        }

        private void _updateSelection(int first_word, int last_word, int way)
        {
            int word = first_word;

            resetSelection();
            _selection_way = way;

            _d.debug("_updateSelection("+first_word+", "+last_word+", "+(way==WAY_FORWARD ? "forward)" : "backward)"));

            // The walk follows _NEXT or _PREV from the first word and stops at the last word, at
            // the end of the chain (-1) or at an index outside the table.
            while(word >= 0 && word != last_word && word < _MAX)
            {
                this._args[_NB_ARGS*word+_SELECTED] = 1;
                if(way == WAY_FORWARD) word = this._args[_NB_ARGS*word+_NEXT]; else word = this._args[_NB_ARGS*word+_PREV];
            }

            // The last word is always marked, even when the walk stops early on -1 or an index
            // outside [0, _MAX) and never reaches it.
            this._args[_NB_ARGS*last_word+_SELECTED] = 1;
        }

        public void updateSelection()
        {
            // The direction of a selection is found from layout: first by line, then by X on the
            // same line, then by character position inside the same word.
            if(this._args[_NB_ARGS*_selection_start_word+_BREAKLINE] < this._args[_NB_ARGS*_selection_stop_word+_BREAKLINE])  // line is forward
            {
                _d.debug("updateSelection forward");
                _updateSelection(_selection_start_word,_selection_stop_word,WAY_FORWARD);
            }
            else if(this._args[_NB_ARGS*_selection_start_word+_BREAKLINE] == this._args[_NB_ARGS*_selection_stop_word+_BREAKLINE]) // start and end are on the same line
            {
                    if(this._args[_NB_ARGS*_selection_start_word+_X] < this._args[_NB_ARGS*_selection_stop_word+_X]) // X is forward
                    {
                        _d.debug("updateSelection forward same line");
                        _updateSelection(_selection_start_word,_selection_stop_word,WAY_FORWARD);
                    }
                    else if(this._args[_NB_ARGS*_selection_start_word+_X] == this._args[_NB_ARGS*_selection_stop_word+_X]) // word is the same, find position in the same word
                    {
                        // Equal positions count as forward, so an empty selection is walked
                        // forward.
                        if(_selection_start_pos <= _selection_stop_pos)
                        {
                            _d.debug("updateSelection .backward same word");
                            _updateSelection(_selection_start_word,_selection_stop_word,WAY_FORWARD);
                        }
                        else
                        {
                            _d.debug("updateSelection backward same word");
                            _updateSelection(_selection_start_word,_selection_stop_word,WAY_BACKWARD);
                        }
                    }
                    else // X is backward
                    {
                        _d.debug("updateSelection backward same line");
                        _updateSelection(_selection_start_word,_selection_stop_word,WAY_BACKWARD);
                    }
            }
            else // backward in lines
            {
                _d.debug("updateSelection backward");
                _updateSelection(_selection_start_word,_selection_stop_word,WAY_BACKWARD);
            }
        }

        // --------------------------------------------------
        // - remove an item of the list
        // - update arguments
        // --------------------------------------------------

        private void _delItem(int item)
        {
            // The head item is never removed; with no _PREV the call changes nothing.
            if(this._args[_NB_ARGS*item+_PREV] != -1) // item is not the fisrt
            {
                // update chain
                this._args[_NB_ARGS*this._args[_NB_ARGS*item+_PREV]+_NEXT] = this._args[_NB_ARGS*item+_NEXT];
                if(this._args[_NB_ARGS*item+_NEXT] != -1) // item is not the last
                {
                    this._args[_NB_ARGS*this._args[_NB_ARGS*item+_NEXT]+_PREV] = this._args[_NB_ARGS*item+_PREV];
                }
                // update empty items

                this._args[_NB_ARGS*item+_NEXT] = _first_empty;
                // The removed slot is pushed on the free list before its _PREV is read below;
                // _PREV is still intact here, so the spaces and cursor can still be moved to the
                // previous item.
                _first_empty = item;

                // update spaces

                this._args[_NB_ARGS*this._args[_NB_ARGS*item+_PREV]+_SPACE] += this._args[_NB_ARGS*item+_SPACE];

                // move cursor to the end of the previous item

                _cursor_pos = this._args[_NB_ARGS*this._args[_NB_ARGS*item+_PREV]+_LENGTH] + this._args[_NB_ARGS*this._args[_NB_ARGS*item+_PREV]+_SPACE];

                // destroy item data

                this._args[_NB_ARGS*_first_empty+_PREV] = -1;
                _objects[_first_empty] = null;
            }
        }

        // --------------------------------------------------
        // - delSelection
        //   . remove selected caracters, erase only word an shift spaces
        //   . move selected items to the empty items pool if
        //     there are last in words
        //   . else update dimension of the last item or the
        //     only selected
        //   . move cursor to the start
        // --------------------------------------------------

        private void delSelection()
        {
            // 0 - update selected words and caracters indexes

            int ws = _selection_start_word;
            int we = _selection_stop_word;
            int s = _selection_start_pos;
            int e = _selection_stop_pos;

            // Start and stop are swapped for a backward selection, so from here ws/s always name
            // the earlier end and we/e the later one.
            if(_selection_way != WAY_FORWARD)
            {
                ws = _selection_stop_word;
                we = _selection_start_word;
                s = _selection_stop_pos;
                e = _selection_start_pos;
            }

            // The cursor ends on the later word, which always stays in the chain, even when the
            // earlier word is removed below.
            _cursor_current = we;

            _d.debug("delSelection() ws = "+ws+", we = "+we+", s = "+s+", e = "+e);

            // 1 - selection is not localized in one item, else ...

            if(ws != we)
            {
                    _cursor_pos = 0;
                    this._args[_NB_ARGS*ws+_MODIFIED] = 1;
                    this._args[_NB_ARGS*we+_MODIFIED] = 1;

                    // . more than 2 words
                    // > move the middle of chain to empty items

                    if(this._args[_NB_ARGS*ws+_NEXT] != we)
                    {
                        _d.debug("multiple objects to delete");

                        // The words strictly between ws and we go back to the free list as one
                        // segment: the last middle word's _NEXT now points at the old free head,
                        // and the first middle word becomes the new head.
                        this._args[_NB_ARGS*this._args[_NB_ARGS*we+_PREV]+_NEXT] = _first_empty;
                        _first_empty = this._args[_NB_ARGS*ws+_NEXT];

                        this._args[_NB_ARGS*ws+_NEXT] = we;
                        this._args[_NB_ARGS*we+_PREV] = ws;
                    }

                    // . chop the first item
                    //   . if s == 0 remove whole word and spaces on the following word

                    if(s == 0)
                    {
                        // With s == 0 the whole first word is selected, so its slot is freed and
                        // we takes its place, becoming the head if ws was the head.
                        _d.debug("deleting the fisrt item (remove spaces)");

                        if(this._args[_NB_ARGS*ws+_PREV] != -1)
                        {
                            this._args[_NB_ARGS*this._args[_NB_ARGS*ws+_PREV]+_NEXT] = we;
                        }

                        this._args[_NB_ARGS*we+_PREV] = this._args[_NB_ARGS*ws+_PREV];

                        this._args[_NB_ARGS*ws+_NEXT] = _first_empty;
                        _first_empty = ws;

                        if(_first == ws) _first = we;
                        ws = we;
                    }

                    //   . if s != o remove part from the string if it's a string
                    //     or remove blank caracter from the spaces

                    else if((_objects[ws] instanceof StringBuffer) && s <= this._args[_NB_ARGS*ws+_LENGTH])
                    {
                        _d.debug("chop the fisrt item (it's a string)");
                        ((StringBuffer)_objects[ws]).setLength(s);
                        this._args[_NB_ARGS*ws+_LENGTH] = s;
                        this._args[_NB_ARGS*ws+_SPACE] = 0;
                    }
                    else
                    {
                        _d.debug("chop the fisrt item (remove spaces)");
                        // s is past the text, so the word is kept whole and its spaces are cut
                        // down to the part before the selection start.
                        this._args[_NB_ARGS*ws+_SPACE] = s - this._args[_NB_ARGS*ws+_LENGTH];
                    }

                    // . chop the last item
                    //   . if e == 0 nothing of the last item is selected, keep it intact

                    if(e == 0)
                    {
                        _d.debug("e == 0 -> keep end intact");
                    }                
                    else if((_objects[we] instanceof StringBuffer) && e <= this._args[_NB_ARGS*we+_LENGTH])
                    {
                        _d.debug("chop last item (it's a string)");

                        int l = ((StringBuffer)_objects[we]).length();

                        // The first e characters are removed by shifting the rest left in place,
                        // so "abcdef" with e = 2 becomes "cdef".
                        for(int i=0; i<l-e; i++)
                        {
                            ((StringBuffer)_objects[we]).setCharAt(i,((StringBuffer)_objects[we]).charAt(i+e));
                        }

                        ((StringBuffer)_objects[we]).setLength(l-e);
                        this._args[_NB_ARGS*we+_LENGTH] = l-e;
                    }
                    else if(_objects[we] != null)
                    {
                        _d.debug("chop the last item (remove spaces)");
                        _objects[we] = new StringBuffer();
                        // The selection reaches into the spaces of the last item, so its content
                        // is replaced by an empty word and only the spaces after e are kept.
                        this._args[_NB_ARGS*we+_SPACE] -= (e - this._args[_NB_ARGS*we+_LENGTH]);
                        this._args[_NB_ARGS*we+_LENGTH] = 0;
                    }
            }
            else // ws == we: keep at least one word
            {
                _cursor_pos = s;
                this._args[_NB_ARGS*ws+_MODIFIED] = 1;

                if((_objects[ws] instanceof StringBuffer)) 
                {
                    _d.debug("delete selection in a string");

                    // When the selection lies entirely in the spaces after the text, only the
                    // space count shrinks, by e - s.
                    if(s >= this._args[_NB_ARGS*ws+_LENGTH])
                    {
                        this._args[_NB_ARGS*ws+_SPACE] -= (e - s);
                    }
                    else if(e >= this._args[_NB_ARGS*ws+_LENGTH])
                    {
                        this._args[_NB_ARGS*ws+_SPACE] -= (e - this._args[_NB_ARGS*ws+_LENGTH]);
                        ((StringBuffer)_objects[ws]).setLength(s);
                        this._args[_NB_ARGS*ws+_LENGTH] = s;
                    }
                    else
                    {
                        // Here the selection is inside the text, so the word is rebuilt from the
                        // part before s and the part from e on, and its spaces are left as they
                        // were.
                        String a = ((StringBuffer)_objects[ws]).toString().substring(0,s);
                        String b = ((StringBuffer)_objects[ws]).toString().substring(e);
                        String c = a+b;

                        _objects[ws] = new StringBuffer(c);
                        this._args[_NB_ARGS*ws+_LENGTH] = c.length();
                    }
                    

                }
                else if(_objects[ws] != null) // item
                {
                    _d.debug("delete selection in an object");

                    if(s >= this._args[_NB_ARGS*ws+_LENGTH])
                    {
                        this._args[_NB_ARGS*ws+_SPACE] -= (e - s);
                    }
                    else
                    {
                        _objects[ws] = new StringBuffer();
                        this._args[_NB_ARGS*ws+_SPACE] -= (e - this._args[_NB_ARGS*ws+_LENGTH]);
                        this._args[_NB_ARGS*ws+_LENGTH] = 0;
                    }
                }
                else // null between to objects or the last
                {
                    _cursor_pos = 0;

                    // A break item is removed unless it is the last one in the chain; the last
                    // item is kept so the chain is never empty.
                    if(this._args[_NB_ARGS*ws+_NEXT] != -1)
                    {
                        _d.debug("delete full object");

                        // the next item becomes current
                        _cursor_current = this._args[_NB_ARGS*ws+_NEXT];

                        // unlink the old item

                        if(this._args[_NB_ARGS*ws+_PREV] != -1) // if not first
                            this._args[_NB_ARGS*this._args[_NB_ARGS*ws+_PREV]+_NEXT] = this._args[_NB_ARGS*ws+_NEXT];
                        else
                            _first = this._args[_NB_ARGS*ws+_NEXT];

                        // The item after ws is known to exist here, so its _PREV can be set
                        // without a -1 check.
                        this._args[_NB_ARGS*this._args[_NB_ARGS*ws+_NEXT]+_PREV] = this._args[_NB_ARGS*ws+_PREV];

                        // set free item at first empty position

                        this._args[_NB_ARGS*ws+_NEXT] = _first_empty;
                        _first_empty = ws;
                    }
                    else
                    {
                        _d.debug("no delete last null");
                        _cursor_current = ws;
                        _objects[ws] = null;
                        this._args[_NB_ARGS*ws+_LENGTH] = 0;
                        this._args[_NB_ARGS*ws+_SPACE] = 0;
                    }
                }
            }

            // 2 - reset selection

            resetSelection();
            _selection_mode = false;
            // The selection is collapsed onto the cursor, so a later delete with nothing selected
            // removes nothing.
            _selection_start_word = _selection_stop_word = _cursor_current;
            _selection_start_pos = _selection_stop_pos = _cursor_pos;

            // 3 - glue items and update font

            glueAll();
            // Gluing merges neighbouring pieces left by the cut, and the font is then read again
            // from the item now under the cursor.
            updateCurrentFont();
        }

    // reset all arguments from an item
    
        public void resetItem(int i)
        {
            for(int n=0;n<_NB_ARGS; n++)
            {
                // _NEXT and _PREV are left alone, so resetting an item does not cut it out of the
                // chain or the free list.
                if(n != _NEXT && n != _PREV) this._args[_NB_ARGS*i+n]=0;
            }
            // -1 marks an item with no hyperlink; 0 would be a valid index.
            this._args[_NB_ARGS*i+_HYPERLINK] = -1;
            this._args[_NB_ARGS*i+_MODIFIED] = 1;
            this._args[_NB_ARGS*i+_FONT_FACE] = d_fontface;
            this._args[_NB_ARGS*i+_FONT_SIZE] = d_fontsize;
            this._args[_NB_ARGS*i+_FONT_STYLE] = d_fontstyle;
            this._args[_NB_ARGS*i+_FONT_DECORATION] = d_fontdecoration;
            this._args[_NB_ARGS*i+_FONT_COLOR] = d_fontcolor;
            this._args[_NB_ARGS*i+_FONT_BG_COLOR] = d_fontbackgroundcolor;
        }

    // reset all arguments from a member of items chain

        public void resetItems(int fromItem, int toItem)
        {
            int i = fromItem;
            // The loop stops at toItem without resetting it, at the end of the chain, or at any
            // index outside the table.
            while(i != toItem && i != -1 && i>=0 && i<_MAX)
            {
                resetItem(i);
                i = this._args[_NB_ARGS*i+_NEXT];
            }
        }

    // color array

        private int allocateColor(Color color)
        {
            int i=0;

            while(i < _usedColors.length && _usedColors[i] != null && ! _usedColors[i].equals(color))
            {
                i++;
            }

            // The search went through every slot without finding the color or a free one, so the
            // array is doubled and the color goes in the first new slot.
            if(i == _usedColors.length) // increase the array
            {
                Color[] tmp = new Color[_usedColors.length*2];
                System.arraycopy(_usedColors,0,tmp,0,_usedColors.length);
                _usedColors = tmp;
                // This relies on _first_empty_color equalling the old length when the array is
                // full, so the new color lands in the first added slot.
                _usedColors[_first_empty_color] = color;
                _first_empty_color++;
                return _first_empty_color-1;
            }
            else // position i is free or holds the color
            {
                if(_usedColors[i] == null)
                {
                    // Slots are filled in order with no gaps, so the first null slot found is the
                    // one at _first_empty_color.
                    _usedColors[_first_empty_color] = color;
                    _first_empty_color++;
                    return _first_empty_color-1;
                }

                // The same color already has a slot, so its index is shared instead of storing a
                // copy.
                return i; // return used color
            }
        }

    /**
     * Returns an index into _usedFonts, creating the Font only once per face:style:size key; the
     * key is looked up in _reversedUsedFonts. A size of zero or less falls back to d_fontsize
     * before the key is built, so it shares the default entry.
     */
    private int allocateFont(int fontface, int fontstyle, int fontsize) {
		if (fontsize<=0) fontsize = d_fontsize;
        Integer value = (Integer) _reversedUsedFonts.get(String.valueOf(fontface) + ":" + fontstyle + ":" + fontsize);
        if (value==null) {
			// The font table doubles when full, e.g. 8 slots become 16, and existing indices stay
			// valid because the entries are copied to the same positions.
			if (_first_empty_font>=_usedFonts.length) {
                Font[] tmpFonts = new Font[_usedFonts.length*2];
                System.arraycopy(_usedFonts, 0, tmpFonts, 0, _usedFonts.length);
                _usedFonts = tmpFonts;
            }
            
            Font font = new Font(_fonts[fontface], _fontstyles[fontstyle], fontsize);
			_usedFonts[_first_empty_font] = font;
            _reversedUsedFonts.put(String.valueOf(fontface) + ":" + fontstyle + ":" + fontsize, 
																new Integer(_first_empty_font));
            _first_empty_font++;
            
            // The counter was already advanced, so the slot just filled is one less.
            return _first_empty_font-1;
		}
		else return value.intValue();
    }
    
    /**
     * Positions outside 0.._MAX-1 are ignored silently and no font is stored.
     */
    private void allocateFont(int pos, int fontface, int fontstyle, int fontsize) {
		if ((pos>=0) && (pos<_MAX)) {
            _args[_NB_ARGS*pos+_FONT] = allocateFont(fontface, fontstyle, fontsize);
        }
    }
    
	/**
	 * Items are records of _NB_ARGS ints in _args, chained by _PREV/_NEXT. Free items form their
	 * own list starting at _first_empty. Growth starts when the free list is about to end or
	 * _first_empty nears the end of the arrays.
	 */
	public void allocateFirstEmptyItem() {
        if ((_args[_NB_ARGS*_first_empty+_NEXT]==-1) || 
				(_first_empty >= _MAX-10)) {
			// The division by zero throws ArithmeticException, which caps the item count at
			// _MAX_NB_ITEM; with 256 doubling this stops at 16384 > 10000.
			if (_MAX>=_MAX_NB_ITEM) {int x=1/0;};
			_MAX = 2*_MAX;
            Object[] newObjects = new Object[_MAX];
            int[] newArgs = new int[_NB_ARGS*_MAX];
            String[] newHyperlinks = new String[_MAX];
            String[] newHyperLinks_onClick = new String[_MAX];
            String[] newTargets = new String[_MAX];

            // Only the old half is copied; each new slot i in [_MAX/2, _MAX) is chained to i-1 and
            // i+1 as a fresh free run.
            System.arraycopy(_objects, 0, newObjects, 0, _MAX/2);
            System.arraycopy(_args, 0, newArgs, 0, _NB_ARGS*_MAX/2);
            System.arraycopy(_hyperlinks, 0, newHyperlinks, 0, _MAX/2);
            System.arraycopy(_hyperlinks_onclick, 0, newHyperLinks_onClick, 0, _MAX/2);
            System.arraycopy(_targets, 0, newTargets, 0, _MAX/2);
            for (int i=_MAX/2;i<_MAX;i++) {
                newArgs[_NB_ARGS*i+_NEXT] = i+1;
                newArgs[_NB_ARGS*i+_PREV] = i-1;
            }
            // The new free run is spliced right after _first_empty, e.g. with _MAX 512 item
            // _first_empty now links to 256.
            newArgs[_NB_ARGS*_first_empty+_NEXT] = _MAX/2;
            newArgs[_NB_ARGS*(_first_empty+1)+_PREV] = _first_empty;
            // The last new slot ends the free list.
            newArgs[_NB_ARGS*(_MAX-1)+_NEXT] = -1;
			_objects = newObjects;
            _args = newArgs;
            _hyperlinks = newHyperlinks;
            _hyperlinks_onclick = newHyperLinks_onClick;
            _targets = newTargets;
		}
        
        //reset the first empty item
        resetItem(_first_empty);
    }

    /**
     * Grows _breaklines by doubling once line comes within 10 of _BR_MAX, keeping the old records.
     */
    public void allocateLine(int line) {
        if (line >= _BR_MAX-10) {

                if (_BR_MAX>=_MAX_NB_LINE) 
                  {
                    
                    // ArithmeticException here stops growth past _MAX_NB_LINE lines.
                    int x=1/0; //throw error as too many lines
                    
                  };

            _BR_MAX = 2* _BR_MAX;
            int [] newBreaklines = new int[_BR_NB_ARGS*_BR_MAX];
            System.arraycopy(_breaklines, 0, newBreaklines, 0, _BR_NB_ARGS*_BR_MAX/2);
            _breaklines = newBreaklines;
        }
    }

    /**
     * Rebuilds every slot as one chain 0..._MAX-1; item 0 is then cut off as the single-item
     * content list (_first), and items 1.. form the free list starting at _first_empty.
     */
    public void resetAll() {
		for (int i=0; i<_MAX; i++) {
            resetItem(i);
			_objects[i] = null;
            
			_args[_NB_ARGS*i+_NEXT] = i+1;
            _args[_NB_ARGS*i+_PREV] = i-1;
            _args[_NB_ARGS*i+_HYPERLINK] = -1;
		}
        _args[_NB_ARGS*0+_NEXT] = -1;
        // The end of the free list is marked with -1.
        _args[_NB_ARGS*(_MAX-1)+_NEXT] = -1;
        _first = 0;
        _first_empty = 1;
    }

    public void clearMedia() {
        clearMedia(RESET);
	}
    
    public void clearMedia(String text) {
        setUndo();
        // In page format the text is inserted as an answer instead of replacing the content.
        if (!pageFormat) { 
			resetAll();
			initArrays();
            initDefaultFontAndColor();
			// isFormatting stays true only while the text is parsed and validated.
			isFormatting = true;
            setTextAndValidate(text);
            isFormatting = false;
            updateCurrentFont();
        }
        else {
            insertAnswer(text);
        }

        //remises à 0
        needInitUndo = true;
	}
    
    public void setTextAndValidate(String text) {
        resetAll();
        // Called after resetAll so that the free list has room before text is inserted.
        allocateFirstEmptyItem();
        _objects[_first] = null;
        _args[_NB_ARGS*_first+_PREV] = -1;
        _args[_NB_ARGS*_first+_NEXT] = -1;
        _args[_NB_ARGS*_first+_LENGTH] = 0;
        _args[_NB_ARGS*_first+_SPACE] = 0;
        _args[_NB_ARGS*_first+_FONT_FACE] = d_fontface;
        _args[_NB_ARGS*_first+_FONT_SIZE] = d_fontsize;
        _args[_NB_ARGS*_first+_FONT_STYLE] = d_fontstyle;
        _args[_NB_ARGS*_first+_FONT_DECORATION] = d_fontdecoration;
        _args[_NB_ARGS*_first+_FONT_COLOR] = d_fontcolor;
        _args[_NB_ARGS*_first+_FONT_BG_COLOR] = d_fontbackgroundcolor;
        allocateFont(_first, currentfontface, currentfontstyle, currentfontsize);
        _cursor_current = _first;
        _cursor_pos = 0;

        // When setTextAt returns false the cursor is put back at the start of the content.
        if (!setTextAt(text, _first, 0)) {
            _cursor_current = _first;
            _cursor_pos = 0;
        }

        glueAll();
        
        {
            //les media objects doivent avoir les tailles ajustée à celle de la page.
            Graphics graphics = null;

            // The off-screen image exists only to provide a Graphics for measuring; createImage
            // may return null, in which case media objects are not validated here.
            Image bufferImage = createImage(300, 300);
            if (bufferImage != null) graphics = bufferImage.getGraphics();
            if (graphics != null) {
                // The loop walks the content chain from _first until -1 ends it.
                for (int i=_first; i>=0 && i<_MAX; i=_args[_NB_ARGS*i+_NEXT]) {
                    if (_objects[i] instanceof MediaObjectInterface) {
                        ((MediaObjectInterface)_objects[i]).validate(graphics);
                        ((MediaObjectInterface)_objects[i]).drawAt(graphics, 0, 0, false);
                    }
                }
                // The Graphics from the buffer image is released once every media object has been
                // drawn.
                graphics.dispose();
            }
            bufferImage = null;
        }

    }


	public int insertNewLine(int position) {
        return insertNewObject(null, position);
	}


	/**
	 * Takes the head of the free list, fills it with obj and the current font, and links it after
	 * position; returns the new item index. A null obj stands for a line break.
	 */
	public int insertNewObject(Object obj, int position) {
        //si nécessaire, on crée un tableau deux fois plus grand.
        allocateFirstEmptyItem();

        _objects[_first_empty] = obj;
        setCurrentFont(_first_empty);

        _args[_NB_ARGS*position+_MODIFIED] = 1;
        
        // When position is the free head itself, only the free list head advances.
        if (position != _first_empty) {
			int p = _args[_NB_ARGS*_first_empty+_NEXT];
			_args[_NB_ARGS*_first_empty+_NEXT] = _args[_NB_ARGS*position+_NEXT];
			_args[_NB_ARGS*position+_NEXT] = _first_empty;
			_args[_NB_ARGS*_first_empty+_PREV] = position;
			position= _first_empty; 
			// The next free item is read before the links are overwritten, or the free list would
			// be lost.
			_first_empty = p; /*on conserve la valeur du prochain vide*/
		}
		else _first_empty = _args[_NB_ARGS*_first_empty+_NEXT];
		// The inserted item is always linked to the new free head here, even when it already had a
		// successor set above.
		_args[_NB_ARGS*position+_NEXT] = _first_empty;
        _args[_NB_ARGS*_first_empty+_PREV] = position;
        return position;
	}

    /**
     * Parses markup into new items chained from _first_empty, then splices that chain into the
     * list at item first, character offset second. Font state is restored through
     * updateCurrentFont on both exit paths. Returns true only if a <cursor> tag was seen.
     */
    public boolean setTextAt(String text, int first,  int second) {
        // parses the markup text into new objects and links them in
        // at object first, offset second;
        // returns true if a cursor tag was found

        //----------------------
        // HTML tokenizer
        //----------------------
        HtmlTag tag = new HtmlTag("", "");
        // While true, text and most tags go to objectBuffer instead of becoming items, until the
        // closing </object>.
        boolean inObject = false;
        StringBuffer objectBuffer = new StringBuffer();

        // Stack of 6-int font snapshots (face, size, style, decoration, color, background), one
        // per open font-like tag.
        Stack fonts = new Stack();

        int current;
        int insert_at;

        boolean inLink = false;
        boolean inThisTxt = false;
        boolean inQuote = false;

        boolean justNewLined = false;
        boolean inLewisedObject = false;
        boolean insertDone = false;

        // insert_at remembers the head of the newly built chain, because current moves forward
        // with every insertion.
        current = _first_empty;
        insert_at = current;

        HtmlTokenizer tokenizer = new HtmlTokenizer(text);
        int type = 0;
        // Token type 2 is a tag and 1 is text. -1 ends the loop.
        while ((type = tokenizer.nextToken()) != -1) {
            // Set as soon as any token exists, so an empty text skips the splice below.
            inThisTxt = true;

            switch (type) {
            //--------------
            // TAG
            //--------------
            case 2:
                HtmlTag currentTag = tokenizer.getTag();

                String tagName = currentTag.getName().toLowerCase();

                // Unless feature0093 is removed, tags nested inside a lewised object are
                // re-serialized into its buffer, so they reach the object through RECALL. The
                // object's own closing tag is left out.
                if (!Pack.removeFix("feature0093")) {
                	// inside a lewised object, nested tags are kept in the object buffer
                	if (inObject && inLewisedObject) {
                		if (!currentTag.isClosing() || !tagName.equals("object")) {
                			objectBuffer.append(currentTag.rebuild());
                		}
                	}                	
                }

                if (currentTag.isClosing()) {
                    // closing tag
                    if ((tagName.equals("font") || tagName.equals("b") || tagName.equals("i") || tagName.equals("u") || tagName.equals("s"))) {
                        _d.debug ("setTextAt: closing FONT tag");
                        // Every closing font, b, i, u or s tag pops one snapshot, whichever tag
                        // opened it. An unmatched closing tag makes pop throw EmptyStackException.
                        fonts.pop();

                        // With no open font tag left, the body defaults apply again. Otherwise the
                        // enclosing tag's snapshot becomes current.
                        if (fonts.empty()) {
                            currentfontface     = d_fontface;
                            currentfontsize     = d_fontsize;
                            currentfontstyle = d_fontstyle;
                            currentfontdecoration = d_fontdecoration;
                            currentfontcolor  = d_fontcolor;
                            currentfontbackgroundcolor = d_fontbackgroundcolor;

                        }
                        else {
                            int[] last = ((int[]) fonts.peek());

                            currentfontface     = last[0];
                            currentfontsize     = last[1];
                            currentfontstyle     = last[2];
                            currentfontdecoration = last[3];
                            currentfontcolor  = last[4];
                            currentfontbackgroundcolor = last[5];
                        }
                        _d.debug ("setTextAt: closing FONT"
                                       + ", switch back to face = " + currentfontface + " (" + _fonts[currentfontface] + ")"
                                       + ", size = " + currentfontsize
                                       + ", style = " + currentfontstyle + " (" + _fontStyles[currentfontstyle] + ")"
                                       + ", decoration = " + currentfontdecoration + " (" + _fontdecorations[currentfontdecoration] + ")"
                                       + ", color = " + currentfontcolor + " (" + _usedColors[currentfontcolor] + ", " + colorToString(_usedColors[currentfontcolor]) + ")"
                                       + ", background = " + currentfontbackgroundcolor + " (" + _usedColors[currentfontbackgroundcolor] + ", " + colorToString(_usedColors[currentfontbackgroundcolor]) + ")"
                                      );
                    }
                    else if (tagName.equals("object")) {
                        // Uses tag, the opening OBJECT tag saved when it was read, because a
                        // closing tag carries no attributes.
                        if (tag.getArg("name").equalsIgnoreCase("lewised")) {
                            inLewisedObject = false;
                            //-----------------
                            // Extracting hscroll/vscroll parameters
                            //-----------------
                            String html = objectBuffer.toString();
                            // Both markers are needed. Only the first occurrence is cut out of the
                            // buffer; the rest of the HTML is kept as the object's content.
                            if ((html.indexOf("<scrollbar>") >= 0) && (html.indexOf("</scrollbar>") >= 0)) {
                                // if no office-like <scrollbar>, don't bother parsing
                                int start = html.indexOf("<scrollbar>");
                                // 12 is the length of "</scrollbar>", so the cut includes the
                                // closing marker.
                                int end = html.indexOf("</scrollbar>") + 12;
                                String scrollbarHTML = html.substring(start, end);
                                String remain = html.substring(0, start) + html.substring(end);
                                HtmlTokenizer scrollTokenizer = new HtmlTokenizer(scrollbarHTML);

                                //-----------------
                                // Adding scrollbar width/height
                                //-----------------
                                int scWidth = Double.valueOf(tag.getArg("width")).intValue();
                                int scHeight = Double.valueOf(tag.getArg("height")).intValue();

                                // Reuses type. The outer loop reassigns it on its next test, so
                                // nothing carries over.
                                while ((type = scrollTokenizer.nextToken()) != -1) {
                                    switch (type) {
                                    //--------------
                                    // TAG
                                    //--------------
                                    case 2:
                                        if ((scrollTokenizer.getTag() != null) &&
                                            scrollTokenizer.getTag().getName().equalsIgnoreCase("hscroll")) {
                                            scWidth = 13 + Double.valueOf(scrollTokenizer.getTag().getArg("maximum")).intValue();
                                        }
                                        if ((scrollTokenizer.getTag() != null) &&
                                            scrollTokenizer.getTag().getName().equalsIgnoreCase("vscroll")) {
                                            scHeight = 13 + Double.valueOf(scrollTokenizer.getTag().getArg("maximum")).intValue();
                                        }
                                        break;
                                    }
                                }
                                // The buffer keeps the HTML without the scrollbar section, and the
                                // computed size is written back onto the object tag.
                                objectBuffer = new StringBuffer(remain);
                                tag.setArg("width", String.valueOf(scWidth));
                                tag.setArg("height", String.valueOf(scHeight));
                            }
                        }
                        //-----------------
                        // end of scrollbar hack
                        //-----------------

                        //-----------------
                        // insert object from closing tag
                        // send it args + html/dom in "RECALL" item
                        //-----------------
                        _d.debug ("setTextAt: closing OBJECT tag");
                        _d.debug ("setTextAt:   --> name   = " + tag.getArg("name"));
                        // The object receives its inner content, with special HTML chars decoded,
                        // under the RECALL argument along with its tag arguments.
                        tag.setArg("RECALL", HtmlTokenizer.fromSpecialHtmlChars(objectBuffer.toString()));
                        _d.debug ("setTextAt:   --> RECALL = " + tag.getArg("RECALL"));
                        _d.debug ("setTextAt:   --> ARGS = " + tag.rebuild());
                        objectBuffer.setLength(0);
                        inObject = false;

                        current = insertNewObject(MediaObjectFactory.getMediaObject(tag.getArg ("name"),
                                tag.getArgs (),
                                this), current);
                        // A media object counts as one position for cursor and length purposes.
                        _args[_NB_ARGS * current + _LENGTH] = 1;
                        _args[_NB_ARGS * current + _HYPERLINK] = (inLink
                                                                  ? _first_empty_hyperlink
                                                                  : -1);
                        _args[_NB_ARGS * current + _QUOTE] = (inQuote ? 1 : 0);

                        // Objects with a returnValue are recorded by item index under the
                        // lowercased name. The parallel arrays start at 16 entries and double when
                        // full.
                        if (tag.getArg("returnValue") != null) {
                            // Saving object returnValue
                            if (listObjectReturn == null) {
                                listObjectReturn = new int[16];
                                listObjectReturnName = new String[16];
                                nbObjectReturn = 0;
                            }

                            if (nbObjectReturn + 1 > listObjectReturn.length) {
                                int tmp[] = new int[listObjectReturn.length * 2];
                                System.arraycopy(listObjectReturn, 0, tmp, 0, listObjectReturn.length);
                                listObjectReturn = tmp;

                                String tmpStr[] = new String[listObjectReturnName.length * 2];
                                System.arraycopy(listObjectReturnName, 0, tmpStr, 0, listObjectReturnName.length);
                                listObjectReturnName = tmpStr;
                            }
                            listObjectReturn[nbObjectReturn] = current;
                            listObjectReturnName[nbObjectReturn++] = tag.getArg("returnValue").toLowerCase();
                        }
                    }
                    else if (tagName.equals("a")) {
                        _d.debug ("setTextAt: closing A tag");
                        inLink = false;
                        // Closing the link moves to the next hyperlink slot, so the items inside
                        // the link keep pointing at the slot just filled.
                        _first_empty_hyperlink++;
                    }
                    else if (inQuote && tagName.equals("quote")) {
                        _d.debug ("setTextAt: closing QUOTE tag");
                        inQuote = false;
                    }
                }
                    else {

                    // <body> sets the defaults that apply outside any font tag and makes them
                    // current. Unknown faces or styles, and sizes that fail to parse, leave the
                    // previous value.
                    if (tagName.equals("body")) {
                        _d.debug ("setTextAt: opening BODY tag");

                        //---------------------
                        // fontFace
                        //---------------------
                        if ((currentTag.getArg("face") != null) &&
                            (fontFaces.get(currentTag.getArg("face").toLowerCase()) != null)
                           ) {
                            try {
                                d_fontface = ((Integer) fontFaces.get(currentTag.getArg("face").toLowerCase())).intValue();
                            } catch (Exception e) {}
                        }

                        //---------------------
                        // fontSize
                        //---------------------
                        if (currentTag.getArg("size") != null) {
                            try {
                                d_fontsize = (new Integer(currentTag.getArg("size"))).intValue();
                            } catch (Exception e) {}
                        }

                        //---------------------
                        // styles
                        //---------------------
                        if ((currentTag.getArg("style") != null) &&
                            (fontStyles.get(currentTag.getArg("style").toLowerCase()) != null)
                           ) {

                            try {
                                d_fontstyle = ((Integer) fontStyles.get(currentTag.getArg("style").toLowerCase())).intValue();
                            } catch (Exception e) {}
                        }

                        //---------------------
                        // decorations
                        //---------------------
                        if ((currentTag.getArg("decoration") != null) &&
                            fontDecorations.get(currentTag.getArg("decoration")) != null) {
                            try {
                                d_fontdecoration = ((Integer) fontDecorations.get(currentTag.getArg("decoration"))).intValue();
                            } catch (Exception e) {}
                        }

                        //---------------------
                        // color
                        //---------------------
                        if (currentTag.getColorArg("color") != null) {
                            d_fontcolor = allocateColor(currentTag.getColorArg("color"));
                        }

                        //---------------------
                        // background color
                        //---------------------
                        if (currentTag.getColorArg("background") != null) {
                            d_fontbackgroundcolor = allocateColor(currentTag.getColorArg("background"));
                        }

                        currentfontface     = d_fontface;
                        currentfontsize     = d_fontsize;
                        currentfontstyle = d_fontstyle;
                        currentfontdecoration = d_fontdecoration;
                        currentfontcolor  = d_fontcolor;
                        currentfontbackgroundcolor = d_fontbackgroundcolor;
                        _d.debug ("setTextAt: opening BODY"
                                       + " face = " + currentfontface   + " (" + _fonts[currentfontface] + ")"
                                       + ", size = " + currentfontsize
                                       + ", style = " + currentfontstyle    + " (" + _fontStyles[currentfontstyle] + ")"
                                       + ", decoration = " + currentfontdecoration    + " (" + _fontdecorations[currentfontdecoration] + ")"
                                       + ", color = " + currentfontcolor + " (" + _usedColors[currentfontcolor] + ", " + colorToString(_usedColors[currentfontcolor]) + ")"
                                       + ", background = " + currentfontbackgroundcolor + " (" + _usedColors[currentfontbackgroundcolor] + ", " + colorToString(_usedColors[currentfontbackgroundcolor]) + ")"
                                      );

                    } //----------------------
                    else if (tagName.equals("object")) {
                        //----------------------
                        _d.debug ("setTextAt: opening OBJECT tag");
                        objectBuffer.setLength(0);
                        inObject = true;
                        // Keeps the opening tag, whose attributes are used when the matching
                        // </object> arrives.
                        tag = currentTag;
                        justNewLined = false;

                        // getArg("name") is dereferenced directly, so an <object> without a name
                        // fails here.
                        if (currentTag.getArg("name").equalsIgnoreCase("lewised")) {
                            inLewisedObject = true;
                        }
                    }
                    //----------------------
                    else if (tagName.equals("img") &&
                             (currentTag.getArg("src") != null)
                            ) {
                        //----------------------
                        _d.debug ("setTextAt: opening IMG tag"
                                       + " src=\"" + currentTag.getArg("src") + "\""
                                      );
                        current = insertNewObject(MediaObjectFactory.getMediaObject("image", currentTag.getArgs(), this), current);
                        _args[_NB_ARGS * current + _LENGTH] = 1;
                        _args[_NB_ARGS * current + _HYPERLINK] = (inLink
                                                                  ? _first_empty_hyperlink
                                                                  : -1);
                        _args[_NB_ARGS * current + _QUOTE] = (inQuote ? 1 : 0);
                        justNewLined = false;
                    }

                    else if ((tagName.equals("font") || tagName.equals("b") || tagName.equals("i") || tagName.equals("u") || tagName.equals("s"))) {
                        //----------------------
                        _d.debug ("setTextAt: opening FONT tag");

                        //---------------------
                        // fontFace
                        //---------------------
                        if ((currentTag.getArg("face") != null) &&
                            (fontFaces.get(currentTag.getArg("face").toLowerCase()) != null)
                           ) {
                            try {
                                currentfontface = ((Integer) fontFaces.get(currentTag.getArg("face").toLowerCase())).intValue();
                            } catch (Exception e) {}
                        }

                        //---------------------
                        // fontSize
                        //---------------------
                        if (currentTag.getArg("size") != null) {
                            try {
                                currentfontsize = (new Integer(currentTag.getArg("size"))).intValue();
                            } catch (Exception e) {}
                        }

                        //---------------------
                        // styles
                        //---------------------
                        if ((currentTag.getArg("style") != null) &&
                            (fontStyles.get(currentTag.getArg("style").toLowerCase()) != null)
                           ) {

                            try {
                                currentfontstyle = ((Integer) fontStyles.get(currentTag.getArg("style").toLowerCase())).intValue();
                            } catch (Exception e) {}
                        }

                        //---------------------
                        // decorations
                        //---------------------
                        if ((currentTag.getArg("decoration") != null) &&
                            fontDecorations.get(currentTag.getArg("decoration")) != null) {

                            try {
                                currentfontdecoration = ((Integer) fontDecorations.get(currentTag.getArg("decoration"))).intValue();
                            } catch (Exception e) {}
                        }

                        //---------------------
                        // color
                        //---------------------
                        if (currentTag.getColorArg("color") != null) {
                            currentfontcolor = allocateColor(currentTag.getColorArg("color"));
                        }

                        //---------------------
                        // background color
                        //---------------------
                        if (currentTag.getColorArg("background") != null) {
                            currentfontbackgroundcolor = allocateColor(currentTag.getColorArg("background"));
                        }

                        //---------------------
                        // <b>
                        //---------------------
                        if (tagName.equals("b")) {
                            // Style is a bit set: <b> adds bit 1 and <i> adds bit 2, keeping any
                            // style already in effect.
                            currentfontstyle = currentfontstyle | 1;
                        }

                        //----------------------
                        // <i>
                        //----------------------
                        if (tagName.equals("i")) {
                            currentfontstyle = currentfontstyle | 2;
                        }

                        //----------------------
                        // <u>
                        //----------------------
                        if (tagName.equals("u")) {
                            // Underline and strike replace each other, since decoration holds a
                            // single value.
                            currentfontdecoration = F_DECO_UNDERLINE;
                        }

                        //----------------------
                        // <s>
                        //----------------------
                        if (tagName.equals("s")) {
                            currentfontdecoration = F_DECO_CROSS;
                        }

                        //----------------------
                        // keep settings for push in stack
                        //----------------------
                        int[] tmp = new int[6];
                        tmp[0] = currentfontface;
                        tmp[1] = currentfontsize;
                        tmp[2] = currentfontstyle;
                        tmp[3] = currentfontdecoration;
                        tmp[4] = currentfontcolor;
                        tmp[5] = currentfontbackgroundcolor;
                        fonts.push(tmp);

                        _d.debug ("setTextAt: opening FONT"
                                       + " face = " + currentfontface + " (" + _fonts[currentfontface] + ")"
                                       + ", size = " + currentfontsize
                                       + ", style = " + currentfontstyle + " (" + _fontStyles[currentfontstyle] + ")"
                                       + ", decoration = " + currentfontdecoration + " (" + _fontdecorations[currentfontdecoration] + ")"
                                       + ", color = " + currentfontcolor + " (" + _usedColors[currentfontcolor] + ", " + colorToString(_usedColors[currentfontcolor]) + ")"
                                       + ", background = " + currentfontbackgroundcolor + " (" + _usedColors[currentfontbackgroundcolor] + ", " + colorToString(_usedColors[currentfontbackgroundcolor]) + ")"
                                      );
                    } //----------------------
                    // This chain is separate from the one above, so br, p, hr, a, cursor and quote
                    // are handled after it. None of them is a font tag.
                    if (tagName.equals("br")) {
                        //----------------------
                        _d.debug ("setTextAt: opening BR tag");
                        if (!inObject) {
                            current = insertNewLine(current);
                            _args[_NB_ARGS * current + _HYPERLINK] = (inLink
                                                                      ? _first_empty_hyperlink
                                                                      : -1);
                            _args[_NB_ARGS * current + _QUOTE] = (inQuote ? 1 : 0);
                            justNewLined = true;
                        }
                    }
                    //----------------------
                    else if (tagName.equals("p")) {
                        //----------------------
                        _d.debug ("setTextAt: opening P tag");
                        if (!inObject) {
                            // A paragraph is two consecutive line breaks. Each gets the current
                            // link and quote state.
                            int tmp_current = insertNewLine(current);
                            _args[_NB_ARGS * tmp_current + _HYPERLINK] = (inLink
                                                                          ? _first_empty_hyperlink
                                                                          : -1);
                            _args[_NB_ARGS * tmp_current + _QUOTE] = (inQuote ? 1 : 0);

                            current = insertNewLine(tmp_current);
                            _args[_NB_ARGS * current + _HYPERLINK] = (inLink
                                                                      ? _first_empty_hyperlink
                                                                      : -1);
                            _args[_NB_ARGS * current + _QUOTE] = (inQuote ? 1 : 0);
                            justNewLined = true;
                        }
                    }
                    //----------------------
                    else if (tagName.equals("hr")) {
                        _d.debug ("setTextAt: opening HR tag");
                        if (!inObject) {
                            // The negative marginX cancels the object margin, so the rule spans
                            // the full text width.
                            currentTag.setArg("marginX", String.valueOf(-object_margin));
                            if (currentTag.getArg("width") == null) {
                                currentTag.setArg("width", String.valueOf(width - left_margin - right_margin));
                            } else {
                                String wdStr = currentTag.getArg("width");
                                // Percent widths are relative to the width inside the margins. For
                                // example, width 400 with margins 5 and 5 at "50%" gives 390 * 50
                                // / 100 = 195. An unparsable number counts as 100%.
                                if (wdStr.endsWith("%")) {

                                    //-----------------
                                    // Create intermediate value for percentage
                                    //----------------
                                    int wd = 100;
                                    try {
                                        wd = Integer.parseInt(wdStr.substring(0, wdStr.length() - 1));
                                    } catch (Exception e) {
                                    };
                                    currentTag.setArg("width", String.valueOf(((width - left_margin - right_margin) * wd) / 100));
                                }
                            }

                            int tmp_current = insertNewObject(MediaObjectFactory.getMediaObject("hr",
                                                              currentTag.getArgs(),
                                                              this),
                                                              current);
                            _args[_NB_ARGS * tmp_current + _LENGTH] = 1;
                            _args[_NB_ARGS * tmp_current + _HYPERLINK] = (inLink
                                                                          ? _first_empty_hyperlink
                                                                          : -1);
                            _args[_NB_ARGS * tmp_current + _QUOTE] = (inQuote ? 1 : 0);

                            // A line break always follows the rule, so the next content starts on
                            // a new line.
                            current = insertNewLine(tmp_current);
                            _args[_NB_ARGS * current + _HYPERLINK] = (inLink
                                                                      ? _first_empty_hyperlink
                                                                      : -1);
                            _args[_NB_ARGS * current + _QUOTE] = (inQuote ? 1 : 0);
                            justNewLined = true;
                        }
                    }
                    //----------------------
                    else if (tagName.equals("a")) {
                        //----------------------
                        _d.debug ("setTextAt: opening A tag");
                        if (!inObject) {
                            inLink = true;
                            // Stores href, onclick and target in the current slot. They stay null
                            // when the attribute is absent.
                            _hyperlinks[_first_empty_hyperlink] = currentTag.getArg("href");
                            _hyperlinks_onclick[_first_empty_hyperlink] = currentTag.getArg("onclick");
                            _targets[_first_empty_hyperlink] = currentTag.getArg("target");
                            justNewLined = false;
                        }
                    }
                    //----------------------
                    else if (tagName.equals("cursor")) {
                        //----------------------
                        _d.debug ("setTextAt: puting cursor to " + _cursor_current);
                        // The cursor marks the next slot to be filled, that is, the item the
                        // following content will occupy. pos is an offset inside it and defaults
                        // to 0.
                        _cursor_current = _first_empty;
                        _cursor_pos = 0;
                        if (currentTag.getArg("pos") != null) {
                            try {
                                _cursor_pos = (new Integer(currentTag.getArg("pos"))).intValue();
                            } catch (Exception e) {}
                        }
                        insertDone = true;
                    }
                    //----------------------
                    else if (!inQuote && tagName.equals("quote")) {
                        //----------------------
                        _d.debug ("setTextAt: opening QUOTE tag");
                        if (!inObject) {
                            inQuote = true;
                        }
                    }
                }
                break;

                //----------------------
                // TEXT
                //----------------------
            case 1:

                _d.debug ("setTextAt: found text (inside=" + inObject + ")");
                if (!inObject) {
                    // Delimiters are returned as tokens, so runs of spaces or tabs are counted one
                    // by one.
                    StringTokenizer stk = new StringTokenizer(tokenizer.getText(), " \n\t", true);

                    _d.debug ("setTextAt: cut text in words");

                    // Text that yields no token still produces an empty word item, carrying the
                    // link and quote state.
                    if (!stk.hasMoreTokens()) {
                        _d.debug ("setTextAt: text empty");
                        current = insertNewObject(new StringBuffer(), current);
                        _args[_NB_ARGS * current + _HYPERLINK] = (inLink
                                                                  ? _first_empty_hyperlink
                                                                  : -1);
                        _args[_NB_ARGS * current + _QUOTE] = (inQuote ? 1 : 0);
                    }

                    while (stk.hasMoreTokens()) {
                        String word = stk.nextToken();

                        // Spaces and tabs are not items. They add to the _SPACE count of the
                        // previous item, except directly after a line break. An empty word is
                        // created only when there is no item yet to hold them.
                        if (word.equals(" ") || word.equals("\t")) {
                            if (!justNewLined) {
                                if (_objects[current] == null) {
                                    _d.debug ("setTextAt: cut text in words (word=" + word + ")");
                                    current = insertNewObject(new StringBuffer(), current);
                                    _args[_NB_ARGS * current + _HYPERLINK] = (inLink
                                                                              ? _first_empty_hyperlink
                                                                              : -1);
                                    _args[_NB_ARGS * current + _QUOTE] = (inQuote ? 1 : 0);
                                }
                                _args[_NB_ARGS * current + _SPACE]++;
                            }
                        } else if (!word.equals("\n")) {
                            _d.debug ("setTextAt: cut text in words (word=" + word + ")");
                            current = insertNewObject(new StringBuffer(word), current);
                            _args[_NB_ARGS * current + _LENGTH] = word.length();
                            _args[_NB_ARGS * current + _HYPERLINK] = (inLink
                                                                      ? _first_empty_hyperlink
                                                                      : -1);
                            _args[_NB_ARGS * current + _QUOTE] = (inQuote ? 1 : 0);
                            justNewLined = false;
                        }
                    }

                }
                else {
                    objectBuffer.append(tokenizer.getText());
                }
                // Any text token, even one made only of whitespace, ends the state in which
                // leading spaces are ignored.
                justNewLined = false;

                break;
            }
        }
        int last = current;

        // Nothing was parsed, so there is nothing to splice. Only the font state is refreshed.
        if (!inThisTxt) {
            _d.debug ("setTextAt: no need to attach -> return");
            updateCurrentFont();
            return insertDone;
        }

        _d.debug ("pasting from " + insert_at + " to " + last + ", f_e " + _first_empty);

        // Where the free chain continues after the new items. It becomes _first_empty once the new
        // chain is attached.
        int after = _args[_NB_ARGS * _first_empty + _NEXT];

        // Splits by position. Non-word targets, or offsets at or past the end of the word, insert
        // between items. Offsets strictly inside a word split that word.
        if (!(_objects[first] instanceof StringBuffer) || (second >= _args[_NB_ARGS * first + _LENGTH])) {
            // paste in spaces
            if (second > _args[_NB_ARGS * first + _LENGTH] && second < _args[_NB_ARGS * first + _LENGTH] + _args[_NB_ARGS * first + _SPACE]) {
                _d.debug("setTextAt: pasting within spaces");
                _args[_NB_ARGS * last + _SPACE] += second - _args[_NB_ARGS * first + _LENGTH] + 1;
                _args[_NB_ARGS * first + _SPACE] -= (second - _args[_NB_ARGS * first + _LENGTH]) + 1;
                _args[_NB_ARGS * last + _NEXT] = _args[_NB_ARGS * first + _NEXT];
                if (_args[_NB_ARGS * last + _NEXT] != -1) {
                    _args[_NB_ARGS * _args[_NB_ARGS * last + _NEXT] + _PREV] = last;
                }
                _args[_NB_ARGS * first + _NEXT] = insert_at;
                _args[_NB_ARGS * insert_at + _PREV] = first;
                _first_empty = after;
                // Rejoins neighbouring pieces around the inserted range.
                glue(first, _args[_NB_ARGS * last + _NEXT]);
            } else {
                _d.debug("setTextAt: pasting at the beginning`");
                // The new chain goes before first. If first was the list head, the new chain
                // becomes the head.
                _args[_NB_ARGS * last + _NEXT] = first;
                _args[_NB_ARGS * insert_at + _PREV] = _args[_NB_ARGS * first + _PREV];
                if (_args[_NB_ARGS * first + _PREV] != -1) {
                    _args[_NB_ARGS * _args[_NB_ARGS * first + _PREV] + _NEXT] = insert_at;
                } else {
                    _first = insert_at;
                }
                _args[_NB_ARGS * first + _PREV] = last;
                _first_empty = after;
                if (_args[_NB_ARGS * insert_at + _PREV] != -1) {
                    glue(_args[_NB_ARGS * insert_at + _PREV], _args[_NB_ARGS * first + _NEXT]);
                } else {
                    glue(insert_at, _args[_NB_ARGS * first + _NEXT]);
                }
            }
        } else {
            _d.debug("setTextAt: pasting in the middle of a word");
            // Splits the word at second. For example, "hello" with second 2 leaves "he" in first,
            // and "llo" becomes a new item after the inserted chain.
            StringBuffer buff = (StringBuffer) _objects[first];
            char[] chars = new char[buff.length() - second];
            buff.getChars(second, buff.length(), chars, 0);
            ((StringBuffer) _objects[first]).setLength(second);
            _args[_NB_ARGS * first + _LENGTH] = second;

            // for second part, we create a new object
            allocateFirstEmptyItem();
            _objects[_first_empty] = new StringBuffer(new String(chars));
            _args[_NB_ARGS * _first_empty + _SELECTED] = 0;
            _args[_NB_ARGS * _first_empty + _LENGTH] = chars.length;
            _args[_NB_ARGS * _first_empty + _SPACE] = _args[_NB_ARGS * first + _SPACE];
            _args[_NB_ARGS * first + _SPACE] = 0;
            _args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS * first + _NEXT];
            _args[_NB_ARGS * _first_empty + _PREV] = last;
            copyFontLink(_first_empty, first);
            // after is -1 when the free chain has run out, and then there is no node whose back
            // link needs updating.
            if (after != -1) {
                _args[_NB_ARGS * after + _PREV] = _first_empty;
            }

            _args[_NB_ARGS * first + _NEXT] = insert_at;
            _args[_NB_ARGS * insert_at + _PREV] = first;
            _args[_NB_ARGS * last + _NEXT] = _first_empty;
            _first_empty = after;
            glue(first, _args[_NB_ARGS * last + _NEXT]);
        }
        updateCurrentFont();
        return insertDone;
    }

	public void insertAnswer(String answers)
	{
		if ((answers == null) || answers.equals("")) {
			return;
		}
		if (listObjectReturn == null) {
			return;
		}
		try {
			if (returnByName) {
				StringTokenizer tokenizer;

				tokenizer = new StringTokenizer(answers, "[];=", true);

				// Name mode reads entries of the form [name]=[value] separated by ';'. Each fixed
				// nextToken call consumes one delimiter, so a malformed string throws and ends in
				// the catch below.
				while (tokenizer.hasMoreTokens()) {
					// [
					tokenizer.nextToken();
					String args = tokenizer.nextToken();

					// ]=[
					tokenizer.nextToken();
					tokenizer.nextToken();

					String answer;

					// on regarde si le prochain token est ]
					StringBuffer answerBuffer = new StringBuffer(100);
					String token = tokenizer.nextToken();

					if (!token.equals("]")) {
						int balanceOfSquareBrackets = 1;

						while (balanceOfSquareBrackets != 0) {
							String last_token;

							if (token != null) {
								last_token = token;
								token = null;
							} else {
								last_token = tokenizer.nextToken();
							}

							if (last_token.equals("[")) {
								balanceOfSquareBrackets++;
							}
							if (last_token.equals("]")) {
								balanceOfSquareBrackets--;
							}
							if (balanceOfSquareBrackets != 0) {
								answerBuffer.append(last_token);
							}
						}
					}
					answer = answerBuffer.toString();

					for (int k = 0; k < nbObjectReturn; k++) {
						// Names are compared against the lower-cased key, so every stored name
						// must already be lower case or it will never match.
						if ((listObjectReturnName[k] != null)
							&& listObjectReturnName[k].equals(args
								.toLowerCase())) {
							// The slot is flagged modified before the object receives its new
							// answer, so any later pass that checks _MODIFIED sees the change.
							_args[listObjectReturn[k] * _NB_ARGS + _MODIFIED] =
								1;
							((MediaObjectInterface)_objects[listObjectReturn[k]])
								.setAnswer(answer);
						}
					}

					if (tokenizer.hasMoreTokens()) {
						// ;
						tokenizer.nextToken();
					}
				}

				return;
			}

			StringTokenizer tokenizer = new StringTokenizer(answers, "[];", true);

			String token;
			String answer;
			StringBuffer answerBuffer;
			int balanceOfSquareBrackets;
			boolean finish;
			int pos;

			// on parse jusqu'`a la premiere accolade
			tokenizer.nextToken();
			tokenizer.nextToken();
			tokenizer.nextToken();
			token = tokenizer.nextToken();

			pos = 0;

			while (tokenizer.hasMoreTokens()) {
				answerBuffer = new StringBuffer(100);

				finish = false;

				while (!finish) {
					if (token.equals("[")) {
						balanceOfSquareBrackets = 1;

						while (balanceOfSquareBrackets > 0) {
							token = tokenizer.nextToken();

							if (token.equals("]")) {
								balanceOfSquareBrackets--;
								if (balanceOfSquareBrackets != 0) {
									answerBuffer.append(token);
								}
							} else {
								if (token.equals("[")) {
									balanceOfSquareBrackets++;
									answerBuffer.append(token);
								} else {
									answerBuffer.append(token);
								}
							}
						}
					} else {
						// A token beginning with a backslash or '%' is copied together with the
						// token after it, so a ';' that follows it does not end the value.
						if (token.startsWith("\\")
							|| token.startsWith("%")) {
							answerBuffer.append(token);
							answerBuffer.append(tokenizer.nextToken());
						} else {
							if (token.equals(";")) {
								finish = true;
							} else {
								answerBuffer.append(token);
							}
						}
					}

					if (tokenizer.hasMoreTokens()) {
						token = tokenizer.nextToken();
					} else {
						finish = true;
					}

					// The loop also stops when the token just read was the last one, so a trailing
					// token that is not ';' is never appended to the value.
					if (!tokenizer.hasMoreTokens()) {
						finish = true;
					}
				}

				answer = answerBuffer.toString();

				// Extra values beyond nbObjectReturn, or values aimed at an empty slot, are parsed
				// and then discarded.
				if ((pos < nbObjectReturn) && (listObjectReturn[pos] < _MAX)
					&& (_objects[listObjectReturn[pos]] != null))
				{
					_args[listObjectReturn[pos] * _NB_ARGS + _MODIFIED] = 1;
					((MediaObjectInterface)_objects[listObjectReturn[pos]])
						.setAnswer(answer);
				}
				pos++;
			}
		} catch (Exception exception) {
			_d.exception("insertAnswer(\"" + answers + "\") : ", exception);
		}
	}

	/**
	 * Serializes the returned answers in the same format insertAnswer reads. Name mode gives
	 * [n]=[a];[n]=[a]. Otherwise the result is "\set1;[[a];[a]]". When slot 0 is skipped, the next
	 * entry still starts with ';'.
	 */
	public String getData()
	{
		StringBuffer dataBuffer = new StringBuffer(100);

		if (returnByName) {
			for (int i = 0; i < nbObjectReturn; i++) {
				if ((listObjectReturn != null) && (i < nbObjectReturn)
					&& (listObjectReturn[i] < _MAX)
					&& (_objects[listObjectReturn[i]] != null))
				{
					String answer =
						((MediaObjectInterface)_objects[listObjectReturn[i]])
							.getAnswer();

					dataBuffer.append(((i == 0)?"[":";[")
						+ listObjectReturnName[i] + "]=[" + answer + "]");
				}
			}
		} else {
			dataBuffer.append("\\set1;[");
			for (int i = 0; i < nbObjectReturn; i++) {
				if ((listObjectReturn != null) && (i < nbObjectReturn)
					&& (listObjectReturn[i] < _MAX)
					&& (_objects[listObjectReturn[i]] != null))
				{
					String answer =
						((MediaObjectInterface)_objects[listObjectReturn[i]])
							.getAnswer();

					dataBuffer.append(((i == 0)?"[":";[") + answer + "]");
				}
			}
			dataBuffer.append("]");
		}

		return dataBuffer.toString();
	}

	/**
	 * Returns the first non-empty feedback and moves the cursor to the start of that object as a
	 * side effect. Returns null when no object has feedback.
	 */
	public String getAnswerFeedback()
	{
		for (int i = 0; i < nbObjectReturn; i++) {
			if ((listObjectReturn != null) && (i < nbObjectReturn)
				&& (listObjectReturn[i] < _MAX)
				&& (_objects[listObjectReturn[i]] != null))
			{
				String af =
					((MediaObjectInterface)_objects[listObjectReturn[i]])
						.getAnswerFeedback();

				if ((af != null) && !af.equals("")) {
					_cursor_current = listObjectReturn[i];
					_cursor_pos = 0;
					cursorCurrentGainedCursor();
					return af;
				}
			}
		}
		return null;
	}

	public String getTextCursor()
	{
		// A stop word of -2 never matches a slot, so the stop index stays -1 and the walk runs to
		// the end of the list from _first.
		return getSelection(_first, 0, -2, 0, true, false, true);
	}

	public String getMimeType()
	{
		int tmp;
		boolean pure_textfield = true;

		tmp = _first;

		// The walk stops at the first slot that breaks the plain-text rule, or at the list end
		// (-1). The "text/textfield" type is returned only when every slot is a plain word in the
		// default font with no link and no quote.
		for (; pure_textfield && (tmp != -1) && (tmp >= 0) && (tmp < _MAX); tmp = _args[tmp
			* _NB_ARGS
			+ _NEXT])
		{
			// Because && binds tighter than ||, a non-word object fails the test on its own, and
			// each font field is checked even for null slots.
			if ((_objects[tmp] != null)
				&& !(_objects[tmp] instanceof StringBuffer)
				|| (_args[tmp * _NB_ARGS + _FONT_FACE] != d_fontface)
				|| (_args[tmp * _NB_ARGS + _FONT_SIZE] != d_fontsize)
				|| (_args[tmp * _NB_ARGS + _FONT_STYLE] != d_fontstyle)
				|| (_args[tmp * _NB_ARGS + _FONT_DECORATION] != d_fontdecoration)
				|| (_args[tmp * _NB_ARGS + _FONT_COLOR] != d_fontcolor)
				|| (_args[tmp * _NB_ARGS + _FONT_BG_COLOR] != d_fontbackgroundcolor)
				|| (_args[tmp * _NB_ARGS + _HYPERLINK] != -1)
				|| (_args[tmp * _NB_ARGS + _QUOTE] != 0))
			{
				pure_textfield = false;
			}
		}

		if (pure_textfield) {
			return "text/textfield";
		}
		return "text/messed";
	}

	public String getText()
	{
		return getText(false);
	}

	public String getText(boolean textOnly)
	{
		return getSelection(_first, 0, -2, 0, true, textOnly, false);
	}

	public String getSelection()
	{
		return getSelection(false);
	}

	/**
	 * A backward selection runs from stop to start, so the two ends are swapped first, because
	 * getSelection always walks forward through _NEXT links.
	 */
	public String getSelection(boolean textOnly)
	{
		String selection = null;

		if (_selection_way == WAY_FORWARD) {
			selection =
				getSelection(_selection_start_word, _selection_start_pos,
					_selection_stop_word, _selection_stop_pos, false, textOnly,
					false);
		} else {
			selection =
				getSelection(_selection_stop_word, _selection_stop_pos,
					_selection_start_word, _selection_start_pos, false,
					textOnly, false);
		}
		return selection;
	}

	/**
	 * Walks the linked words from index_start_word through index_stop_word and emits markup for
	 * font, quote, link and cursor, unless textOnly is set. The text flag wraps the result in
	 * <body> and writes font attributes relative to the defaults. Positions may run past a word's
	 * _LENGTH into its trailing spaces.
	 */
	public String getSelection(
		int index_start_word,
		int start_pos,
		int index_stop_word,
		int stop_pos,
		boolean text,
		boolean textOnly,
		boolean onlyUntilCursor)
	{
		int stop;

		StringBuffer selection;
		int index;
		int selectionFontFace;
		int selectionFontSize;
		int selectionFontStyle;
		int selectionFontDecoration;
		int selectionFontColor;
		int selectionFontBGColor;
		boolean selectionFontMarkup;
		boolean selectionQuoteMarkup;
		int selectionHyperlink;
		boolean selectionHyperlinkMarkup;
		int i;
		String tmp;

		stop = -1;
		selection = new StringBuffer();
		index = index_start_word;
		selectionFontFace = -1;
		selectionFontSize = -1;
		selectionFontStyle = -1;
		selectionFontDecoration = -1;
		selectionFontColor = -1;
		selectionFontBGColor = -1;
		selectionFontMarkup = false;
		selectionQuoteMarkup = false;
		selectionHyperlink = -1;
		selectionHyperlinkMarkup = false;

		if (!textOnly && text) {
			_d.debug("getSelection with body");
			selection.append("<body ");
			selection.append(" face=");
			selection.append(_fonts[d_fontface]);
			selection.append(" size=");
			selection.append(d_fontsize);
			selection.append(" style=");
			selection.append(_fontStyles[d_fontstyle]);
			selection.append(" decoration=");
			selection.append(_fontdecorations[d_fontdecoration]);
			selection.append(" color=");
			selection.append(colorToString(_usedColors[d_fontcolor]));
			selection.append(" background=");
			selection
				.append(colorToString(_usedColors[d_fontbackgroundcolor]));
			selection.append(" message_width=");
			selection.append(contentWidth);
			selection.append(" message_height=");
			selection.append(contentHeight);
			selection.append(">");
		}

		// The stop marker is the slot after the stop word, so the stop word itself is included in
		// the output.
		if ((index_stop_word >= 0) && (index_stop_word < _MAX)) {
			stop = _args[index_stop_word * _NB_ARGS + _NEXT];
		}

		while ((index != -1) && (index != stop) && (index >= 0)
			&& (index < _MAX))
		{
			if (!textOnly) {
				if (!selectionQuoteMarkup
					&& (_args[index * _NB_ARGS + _QUOTE] == 1))
				{
					selectionQuoteMarkup = true;
					selection.append("<quote>");
				}
			}

			if (!textOnly) {
				// The selectionFont* values start at -1, so the first word always passes this
				// test, which sets up the font state for the rest of the walk.
				if ((selectionFontFace != _args[index * _NB_ARGS + _FONT_FACE])
					|| (selectionFontSize != _args[index * _NB_ARGS
						+ _FONT_SIZE])
					|| (selectionFontStyle != _args[index * _NB_ARGS
						+ _FONT_STYLE])
					|| (selectionFontDecoration != _args[index * _NB_ARGS
						+ _FONT_DECORATION])
					|| (selectionFontColor != _args[index * _NB_ARGS
						+ _FONT_COLOR])
					|| (selectionFontBGColor != _args[index * _NB_ARGS
						+ _FONT_BG_COLOR]))
				{
					if (selectionFontMarkup) {
						selectionFontMarkup = false;
						selection.append("</font>");
					}

					// In body mode, font attributes are written only when they differ from the
					// defaults, because <body> already carries those defaults.
					if (text) {
						selectionFontFace =
							_args[index * _NB_ARGS + _FONT_FACE];
						selectionFontSize =
							_args[index * _NB_ARGS + _FONT_SIZE];
						selectionFontStyle =
							_args[index * _NB_ARGS + _FONT_STYLE];
						selectionFontDecoration =
							_args[index * _NB_ARGS + _FONT_DECORATION];
						selectionFontColor =
							_args[index * _NB_ARGS + _FONT_COLOR];
						selectionFontBGColor =
							_args[index * _NB_ARGS + _FONT_BG_COLOR];

						if ((selectionFontFace != d_fontface)
							|| (selectionFontSize != d_fontsize)
							|| (selectionFontStyle != d_fontstyle)
							|| (selectionFontDecoration != d_fontdecoration)
							|| (selectionFontColor != d_fontcolor)
							|| (selectionFontBGColor != d_fontbackgroundcolor))
						{
							selectionFontMarkup = true;
							selection.append("<font ");
							if (selectionFontFace != d_fontface) {
								selection.append(" face=");
								selection.append(_fonts[selectionFontFace]);
							}
							if (selectionFontSize != d_fontsize) {
								selection.append(" size=");
								selection.append(selectionFontSize);
							}
							if (selectionFontStyle != d_fontstyle) {
								selection.append(" style=");
								selection
									.append(_fontStyles[selectionFontStyle]);
							}
							if (selectionFontDecoration != d_fontdecoration) {
								selection.append(" decoration=");
								selection
									.append(_fontdecorations[selectionFontDecoration]);
							}
							if (selectionFontColor != d_fontcolor) {
								selection.append(" color=");
								selection
									.append(colorToString(_usedColors[selectionFontColor]));
							}
							if (selectionFontBGColor != d_fontbackgroundcolor) {
								selection.append(" background=");
								selection
									.append(colorToString(_usedColors[selectionFontBGColor]));
							}
							selection.append(">");
						}
					} else {
						// Outside body mode, every attribute that changed from the previous run is
						// written, so the first <font> tag names every attribute.
						selectionFontMarkup = true;
						selection.append("<font ");
						if (selectionFontFace != _args[index * _NB_ARGS
							+ _FONT_FACE])
						{
							selection.append(" face=");
							selection
								.append(_fonts[_args[index * _NB_ARGS
									+ _FONT_FACE]]);
						}
						if (selectionFontSize != _args[index * _NB_ARGS
							+ _FONT_SIZE])
						{
							selection.append(" size=");
							selection.append(_args[index * _NB_ARGS
								+ _FONT_SIZE]);
						}
						if (selectionFontStyle != _args[index * _NB_ARGS
							+ _FONT_STYLE])
						{
							selection.append(" style=");
							selection
								.append(_fontStyles[_args[index * _NB_ARGS
									+ _FONT_STYLE]]);
						}
						if (selectionFontDecoration != _args[index * _NB_ARGS
							+ _FONT_DECORATION])
						{
							selection.append(" decoration=");
							selection
								.append(_fontdecorations[_args[index
									* _NB_ARGS + _FONT_DECORATION]]);
						}
						if (selectionFontColor != _args[index * _NB_ARGS
							+ _FONT_COLOR])
						{
							selection.append(" color=");
							selection
								.append(colorToString(_usedColors[_args[index
									* _NB_ARGS + _FONT_COLOR]]));
						}
						if (selectionFontBGColor != _args[index * _NB_ARGS
							+ _FONT_BG_COLOR])
						{
							selection.append(" background=");
							selection
								.append(colorToString(_usedColors[_args[index
									* _NB_ARGS + _FONT_BG_COLOR]]));
						}
						selection.append(">");

						selectionFontFace = _args[index * _NB_ARGS + _FONT_FACE];
						selectionFontSize = _args[index * _NB_ARGS + _FONT_SIZE];
						selectionFontStyle =
							_args[index * _NB_ARGS + _FONT_STYLE];
						selectionFontDecoration =
							_args[index * _NB_ARGS + _FONT_DECORATION];
						selectionFontColor =
							_args[index * _NB_ARGS + _FONT_COLOR];
						selectionFontBGColor =
							_args[index * _NB_ARGS + _FONT_BG_COLOR];
					}
				}
			}

			// The quote is closed after the font check, so a </quote> can land inside an open
			// <font> run.
			if (!textOnly) {
				if (selectionQuoteMarkup
					&& !(_args[index * _NB_ARGS + _QUOTE] == 1))
				{
					selectionQuoteMarkup = false;
					selection.append("</quote>");
				}
			}

			if (!textOnly) {
				// A link index of -1 means no link. When the index changes, the open <a> is closed
				// before the next one is opened.
				if (selectionHyperlink != _args[index * _NB_ARGS + _HYPERLINK]) {
					if (selectionHyperlinkMarkup) {
						selectionHyperlinkMarkup = false;
						selection.append("</a>");
					}

					selectionHyperlink = _args[index * _NB_ARGS + _HYPERLINK];

					if (selectionHyperlink != -1) {
						selectionHyperlinkMarkup = true;
						selection.append("<a");
						selection.append(" href=");
						selection.append(_hyperlinks[selectionHyperlink]);
						if (_hyperlinks_onclick[selectionHyperlink] != null
							&& _hyperlinks_onclick[selectionHyperlink]
								.length() != 0)
						{
							selection.append(" onclick=");
							selection
								.append(_hyperlinks_onclick[selectionHyperlink]);
						}
						selection.append(" target=");
						selection.append(_targets[selectionHyperlink]);
						selection.append(">");
					}
				}
			}

			if (!textOnly) {
				if (index == _cursor_current) {
					selection.append("<cursor pos=" + _cursor_pos + ">");
				}
			}

			if (_objects[index] instanceof StringBuffer) {
				if ((index == index_start_word)
					&& (index == index_stop_word))
				{
					// When start_pos is past the word's length, the whole range falls in the
					// trailing spaces. For example, with length 3 and positions 5 to 7, two spaces
					// are emitted.
					if (start_pos > _args[index * _NB_ARGS + _LENGTH]) {
						// all spaces
						for (i = start_pos; i < stop_pos; i++) {
							selection.append(" ");
						}
					} else {
						// When the range starts inside the word and ends in its spaces, the word's
						// tail is followed by stop_pos minus length spaces. For example, length 4,
						// start 1, stop 6 gives three letters and then two spaces.
						if (stop_pos > _args[index * _NB_ARGS + _LENGTH]) {
							// mix
							tmp =
								((StringBuffer)_objects[index]).toString()
									.substring(start_pos);
							if (!textOnly) {
								selection.append(HtmlTokenizer
									.toSpecialHtmlChars(tmp));
							} else {
								selection.append(tmp);
							}

							for (i = _args[index * _NB_ARGS + _LENGTH]; i < stop_pos; i++) {
								selection.append(" ");
							}
						} else {
							// in the word
							tmp =
								((StringBuffer)_objects[index]).toString()
									.substring(start_pos, stop_pos);
							if (!textOnly) {
								selection.append(HtmlTokenizer
									.toSpecialHtmlChars(tmp));
							} else {
								selection.append(tmp);
							}
						}
					}
				} else {
					if (index == index_start_word) {
						if (start_pos > _args[index * _NB_ARGS + _LENGTH]) {
							// all spaces
							for (i = start_pos; i < _args[index * _NB_ARGS
								+ _LENGTH]
								+ _args[index * _NB_ARGS + _SPACE]; i++)
							{
								selection.append(" ");
							}
						} else {
							// start word(BUF)
							tmp =
								((StringBuffer)_objects[index]).toString()
									.substring(start_pos);
							if (!textOnly) {
								selection.append(HtmlTokenizer
									.toSpecialHtmlChars(tmp));
							} else {
								selection.append(tmp);
							}

							for (i = 0; i < _args[index * _NB_ARGS + _SPACE]; i++) {
								selection.append(" ");
							}
						}
					} else {
						if (index == index_stop_word) {
							// A stop position at or past the word's end copies the whole word and
							// then the spaces up to stop_pos. The stop word's remaining _SPACE
							// count is not added.
							if (stop_pos >= _args[index * _NB_ARGS + _LENGTH]) {
								// whole word
								tmp =
									((StringBuffer)_objects[index])
										.toString();
								if (!textOnly) {
									selection.append(HtmlTokenizer
										.toSpecialHtmlChars(tmp));
								} else {
									selection.append(tmp);
								}

								for (i = _args[index * _NB_ARGS + _LENGTH]; i < stop_pos; i++) {
									selection.append(" ");
								}
							} else {
								// beginning of the word
								tmp =
									((StringBuffer)_objects[index])
										.toString().substring(0, stop_pos);
								if (!textOnly) {
									selection.append(HtmlTokenizer
										.toSpecialHtmlChars(tmp));
								} else {
									selection.append(tmp);
								}
							}
						} else {
							tmp = ((StringBuffer)_objects[index]).toString();
							if (!textOnly) {
								selection.append(HtmlTokenizer
									.toSpecialHtmlChars(tmp));
							} else {
								selection.append(tmp);
							}

							for (i = 0; i < _args[index * _NB_ARGS + _SPACE]; i++) {
								selection.append(" ");
							}
						}
					}
				}
			} else {
				if (!textOnly && _objects[index] instanceof
					MediaObjectInterface)
				{
					String answer =
						((MediaObjectInterface)_objects[index]).getText();
					selection.append(answer);

					for (i = 0; i < _args[index * _NB_ARGS + _SPACE]; i++) {
						selection.append(" ");
					}
				} else {
					// A null slot that is not the last in the list stands for a line break. A null
					// final slot produces nothing.
					if ((_objects[index] == null)
						&& (_args[index * _NB_ARGS + _NEXT] != -1))
					{
						if (!textOnly) {
							selection.append("<br>\n");
						} else {
							selection.append("\n");
						}
					}
				}
			}

			index = _args[index * _NB_ARGS + _NEXT];
		}

		// Tags are closed in reverse order of opening: the link first, then the font, then the
		// body.
		if (!textOnly && selectionHyperlinkMarkup) {
			selection.append("</a>");
		}

		if (!textOnly && selectionFontMarkup) {
			selection.append("</font>");
		}

		if (!textOnly && text) {
			selection.append("</body>");
		}
		return selection.toString();
	}

	/**
	 * Two slots are mergeable only when all six font fields and the hyperlink index match. The
	 * quote flag is not compared.
	 */
	protected boolean font_mergeable(int index1, int index2)
	{
		boolean merge = true;

		merge &=
			(_args[index1 * _NB_ARGS + _FONT_FACE] == _args[index2 * _NB_ARGS
				+ _FONT_FACE]);
		merge &=
			(_args[index1 * _NB_ARGS + _FONT_SIZE] == _args[index2 * _NB_ARGS
				+ _FONT_SIZE]);
		merge &=
			(_args[index1 * _NB_ARGS + _FONT_STYLE] == _args[index2 * _NB_ARGS
				+ _FONT_STYLE]);
		merge &=
			(_args[index1 * _NB_ARGS + _FONT_COLOR] == _args[index2 * _NB_ARGS
				+ _FONT_COLOR]);
		merge &=
			(_args[index1 * _NB_ARGS + _FONT_BG_COLOR] == _args[index2
				* _NB_ARGS + _FONT_BG_COLOR]);
		merge &=
			(_args[index1 * _NB_ARGS + _FONT_DECORATION] == _args[index2
				* _NB_ARGS + _FONT_DECORATION]);
		merge &= (_args[index1 * _NB_ARGS + _HYPERLINK] == _args[index2
			* _NB_ARGS + _HYPERLINK]);

		return merge;
	}

	protected void glueAll()
	{
		// Passing -1 as the end sends glue to the end of the list, starting from the first word.
		glue(_first, -1);
	}

    /** merges adjacent mergeable words from f up to e and removes empty ones */
    protected void glue(int f, int e)
    {
        int i = f;

        _d.debug("glue("+f+","+e+"): _cursor_current = "+_cursor_current+", _cursor_pos = "+_cursor_pos);

        // Walks the active list from f until it reaches e, runs off the end (-1) or leaves the
        // array range; every index touched must be an active entry.
        while( i >= 0 && i != e && i < _MAX )
        {
            int n = _args[_NB_ARGS*i+_NEXT];
            // An empty word with no trailing space holds no text and no gap, so it is unlinked and
            // pushed onto the free list; cursor and selection ends on it move to the next entry,
            // or the previous one when it was last.
            if( _objects[i] instanceof StringBuffer && _args[_NB_ARGS*i+_LENGTH] == 0 && _args[_NB_ARGS*i+_SPACE] == 0 )
            {
                // On a un String vide sans espace, empty non-active word in this case, remove it:
                _d.debug("glue("+f+","+e+"): remove empty StringBuffer "+i);
                int p = _args[_NB_ARGS*i+_PREV];
                if( _cursor_current == i )
                {
                    _cursor_current = ( n != -1 ) ? n : p;
                    _cursor_pos = 0;
                }
						  if( _selection_start_word == i )
                {
                    _selection_start_word = ( n != -1 ) ? n : p;
                    _selection_start_pos = 0;
                }
                if( _selection_stop_word == i )
                {
                    _selection_stop_word = ( n != -1 ) ? n : p;
                    _selection_stop_pos = 0;
                }
                // When the removed entry was the head of the list, the head moves to its
                // successor.
                if( p != -1 )
                    _args[_NB_ARGS*p+_NEXT] = _args[_NB_ARGS*i+_NEXT];
                else _first = n;
                if( _args[_NB_ARGS*i+_NEXT] != -1 )
                    _args[_NB_ARGS*n+_PREV] = p;
                // The successor is flagged modified so its layout is recomputed now that its
                // neighbour is gone.
                if( n != -1 )
                    _args[_NB_ARGS*n+_MODIFIED] = 1;
                _args[_NB_ARGS*i+_NEXT] = _first_empty;
                _first_empty = i;
                // i is not advanced past n here, so n is tested again against its new predecessor.
                i = n;
            }
            else if( n != -1 &&
                     _objects[i] instanceof StringBuffer && _objects[n] instanceof StringBuffer &&
                     _args[_NB_ARGS*i+_SPACE] == 0 &&
                     font_mergeable(i,n) )
            {
                // On a 2 Strings consécutifs, qui vont être concaténés en i:
                _d.debug("glue("+f+","+e+"): glue 2 String Buffer "+i+" & "+n);
                int k = _args[_NB_ARGS*n+_NEXT];
                if( _cursor_current == n )
                {
                    _cursor_current = i;
                    // Positions in n shift by the length of i, for example a cursor at 2 in "lo"
                    // after "hel" (length 3) becomes 5 in "hello".
                    _cursor_pos += _args[_NB_ARGS*i+_LENGTH];
                }
						  if( _selection_start_word == n )
                {
                    _selection_start_word = i;
                    _selection_start_pos += _args[_NB_ARGS*i+_LENGTH];
                }
                if( _selection_stop_word == n )
                {
                    _selection_stop_word = i;
                    _selection_stop_pos += _args[_NB_ARGS*i+_LENGTH];
                }
                // We append the String n to the String i:
                ((StringBuffer)_objects[i]).append(((StringBuffer)_objects[n]).toString());
                _args[_NB_ARGS*i+_LENGTH] += _args[_NB_ARGS*n+_LENGTH];
                // The merged word takes over the trailing space of n, since that space now follows
                // the joined text.
                _args[_NB_ARGS*i+_SPACE] = _args[_NB_ARGS*n+_SPACE];
                _args[_NB_ARGS*i+_MODIFIED] = 1;
                _args[_NB_ARGS*i+_NEXT] = k;
                if( k != -1 )
                    _args[_NB_ARGS*k+_PREV] = i;
                // n is recycled onto the free list; i stays put so the next neighbour can be
                // merged too.
                _args[_NB_ARGS*n+_NEXT] = _first_empty;
                _first_empty = n;
                // Stopping when e is swallowed keeps the walk from running past the requested end,
                // since e is no longer in the active list.
                if( n == e ) break;
            } else if( n != -1 && _objects[i] != null && _objects[n] instanceof StringBuffer && _args[_NB_ARGS*n+_LENGTH] == 0 &&
                       font_mergeable(i,n) )
            {
                // On a un String vide avec des espaces après l'objet, alors on les rajoute à i:
                _d.debug("glue("+f+","+e+"): glue something with some spaces "+i+" & "+n);
                int k = _args[_NB_ARGS*n+_NEXT];
                if( _cursor_current == n )
                {
                    _cursor_current = i;
                    // The cursor offset counts the text and the spaces of i, because the spaces of
                    // n are appended after both.
                    _cursor_pos += _args[_NB_ARGS*i+_LENGTH] + _args[_NB_ARGS*i+_SPACE];
                }
						  if( _selection_start_word == n )
                {
                    _selection_start_word = i;
                    _selection_start_pos += _args[_NB_ARGS*i+_LENGTH];
                }
                if( _selection_stop_word == n )
                {
                    _selection_stop_word = i;
                    _selection_stop_pos += _args[_NB_ARGS*i+_LENGTH];
                }
                _args[_NB_ARGS*i+_SPACE] += _args[_NB_ARGS*n+_SPACE];
                _args[_NB_ARGS*i+_MODIFIED] = 1;
                _args[_NB_ARGS*i+_NEXT] = k;
                if( k != -1 )
                    _args[_NB_ARGS*k+_PREV] = i;
                _args[_NB_ARGS*n+_NEXT] = _first_empty;
                _first_empty = n;
                if( n == e ) break;
            } else i = n;
        }

        // A cursor left at or past the end of its entry's text plus spaces moves to the start of
        // the next entry, so it never points beyond an entry that has a successor.
        if( _objects[_cursor_current] != null &&
            _cursor_pos >= (_args[_NB_ARGS*_cursor_current+_LENGTH]+_args[_NB_ARGS*_cursor_current+_SPACE]) &&
            _args[_NB_ARGS*_cursor_current+_NEXT] != -1 )
        {
            _d.debug("glue("+f+","+e+"): move _cursor_current...");
            _cursor_current = _args[_NB_ARGS*_cursor_current+_NEXT];
            _cursor_pos = 0;
        }
    }

    /**
     * This page has no numeric content, so the clipboard number is always 0.
     */
    public double getContentDouble(boolean isAll)
    {
        return 0.0D;
    }

    public String getWindowsClipboard() { return getContentText(false); }

    public String getContentText(boolean isAll)
    {
        // The true argument selects the plain text form of the whole page or the selection.
        if( isAll ) return getText(true);
        else return getSelection(true);
    }

    public Object getContentObject(boolean isAll)
    {
        if( isAll ) return getText();
        else return getSelection();
    }

    public String getContentType(boolean isAll)
    {
        return "messed";
    }

    public String getRecall(boolean isAll)
    {
        if( isAll ) return getText();
        else return getSelection();
    }

    public void copyClipboard()
    {
        // With a selection the page puts it on the clipboard itself; otherwise an object under the
        // cursor handles the copy.
        if( _selection_mode )
        {
            // recopie de la sélection dans le presse-papier
            setClipboard(getContentType(false), getContentDouble(false), getContentText(false), getContentObject(false));
        }
        else if( _objects[_cursor_current] instanceof MediaObjectInterface )
        {
            ((MediaObjectInterface)_objects[_cursor_current]).copyClipboard();
        }
    }

    public void cutClipboard()
    {
        if( _selection_mode )
        {
            // The selection is copied before it is deleted, so nothing is lost from the clipboard.
            copyClipboard();

            delSelection();
            repaint();
        }
        else if( _objects[_cursor_current] instanceof MediaObjectInterface )
        {
            // The entry is flagged modified before the object changes its own content, so the page
            // lays it out again.
            _args[_NB_ARGS*_cursor_current+_MODIFIED] = 1;
            ((MediaObjectInterface)_objects[_cursor_current]).cutClipboard();
            repaint();
        }
    }

    public boolean pasteWindowsClipboard(String content)
    {
        // Empty or null text is treated as a successful paste that changes nothing.
        if( content == null || content.equals("") ) return true;

        // convert to HTML string
        String newcontent = HtmlTokenizer.toSpecialHtmlChars(content);
        String working = "";

        int length = newcontent.length();

        // Newlines become line-break tags and carriage returns are dropped, so CR LF pairs give a
        // single break.
        for(int i=0;i<length;i++)
        {
            char c = newcontent.charAt(i);
            if( c == '\n' )
            {
                working += "<br>";
            } else if( c == '\r' )
            {
                // carriage returns are dropped
            } else working += c;
        }

        _d.debug("Paste Windows text=\""+working+"\".");

        // A selection is replaced by the pasted text, so it is deleted first.
        if( _selection_mode )
        {
            delSelection();
            _selection_mode = false;
        }

        // Add HTML string at the cursor position
        setTextAt(working + "<cursor>", _cursor_current, _cursor_pos);

        resetSelection();
        _selection_mode = false;

        repaint();

        return true;
    }

    public void pasteClipboard(String type, double number, String text, Object o)
    {
        // The paste goes to the embedded object when it alone is selected, or when the cursor sits
        // at its start and it is editable, embeddable and edits are allowed; in that case the page
        // text is left untouched.
        if( (one_o_selected && _objects[_cursor_current] instanceof MediaObjectInterface) ||
              (_cursor_pos == 0 && _objects[_cursor_current] instanceof MediaObjectInterface &&
               ((MediaObjectInterface)_objects[_cursor_current]).isEditable() &&
					allowEdit(_objects[_cursor_current]) &&
					_objects[_cursor_current] instanceof MediaEmbeddable
					&& !objectWordStyle
					) )
        {
            _d.debug("Paste clipboard to object "+_cursor_current);
            _args[_NB_ARGS*_cursor_current+_MODIFIED] = 1;
            ((MediaObjectInterface)_objects[_cursor_current]).pasteClipboard(type, number, text, o);
            repaint();
            return;
        }

        if( type != null && type.equals("messed") )
        {
            // Paste the message at the cursor's position:
				if (o != null && o instanceof String && !((String)o).equals("")) {
					String working = (String)o;

					_d.debug("Paste spec=\""+working+"\".");
					if( _selection_mode )
					{
						delSelection();
						_selection_mode = false;
					}

					// Add HTML string at the cursor position
					setTextAt(working + "<cursor>", _cursor_current, _cursor_pos);

					resetSelection();
					_selection_mode = false;

					repaint();
				}
        }

        // Plain text is inserted as markup, without the newline conversion done for the system
        // clipboard.
        if( type != null && (type.equals("string") || type.equals("text")) && text != null )
        {
            String working = text;

            _d.debug("Paste text=\""+working+"\".");

            if( _selection_mode )
            {
                delSelection();
                _selection_mode = false;
            }

            // Add HTML string at the cursor position
            setTextAt(working + "<cursor>", _cursor_current, _cursor_pos);

            resetSelection();
            _selection_mode = false;

            repaint();
        }
    }

    // follow hyperlink i: evaluate "msg:" links or submit the URL, then run its onclick action.
    public void handleHyperlink(int i)
    {
        // A negative index means no hyperlink and does nothing.
        if( i >= 0 )
        {
            _d.debug("clicked on "+i+", href="+_hyperlinks[i]+", onclick="+_hyperlinks_onclick[i]);

            Vector m = new Vector(2);

                if( _hyperlinks[i] == null || _hyperlinks[i].length() == 0 )
                    ; // rien
                else
                if( _hyperlinks[i].startsWith("msg:") )
                {
                    Parser.eval(myPage, myMagic, myName, _hyperlinks[i].substring(4));
                }
                else
                {
                    // URL = left of the '?', queryString = right
                    int findquery = _hyperlinks[i].indexOf("?");
                    // indexOf peut retourner -1 si pas trouvé dans la chaîne :)
                    String URL, queryString;
                    // A '?' at position 0 is not taken as a query start, so the whole link stays
                    // the URL.
                    if( findquery > 0 )
                    {
                        URL = _hyperlinks[i].substring(0, findquery);
                        queryString = _hyperlinks[i].substring(findquery+1);
                    }
                    else
                    {
                        URL = _hyperlinks[i];
                        queryString = "";
                    }

                    m.addElement(URL);
                    // Links with no target open in the main frame.
                    if( _targets[i] == null || _targets[i].equals("") )
                        m.addElement("main");
                    else
                        m.addElement(_targets[i]);
                    if( queryString.length() != 0 )
                    {
                        // Query pairs are split on both '=' and '&', so names and values are added
                        // to the message as alternating items; empty values are skipped by the
                        // tokenizer and shift that pairing.
                        StringTokenizer st = new StringTokenizer(queryString, "=&");
                        while (st.hasMoreTokens())
                        {
                            m.addElement(st.nextToken());
                        }
                    }
                    Pack.sendMessage(myPage, myMagic, myName, "module", myMagic,
                                     "net", "submitURL", m);
                }

            // The onclick action runs after the link itself, whichever kind of link it was.
            if( _hyperlinks_onclick[i] == null || _hyperlinks_onclick[i].length() == 0 )
                ; // rien
            else
            {
                Parser.eval(myPage, myMagic, myName, _hyperlinks_onclick[i]);
            }
        }
    }

    // the mouse entered hyperlink i
    public void handleOverHyperlink(int i)
    {
        // The cursor and repaint change only when the object under the mouse has changed.
        if( previous_object_over != current_object_over )
        {
            current_link = i;
            setMyHandCursor();
            repaint();
        }
    }

    // the mouse left a hyperlink
    public void handleNotOverHyperlink()
    {
        // effacer le lien sous souris si on quitte un lien
        if( previous_object_over >= 0 && previous_object_over != current_object_over &&
            _args[_NB_ARGS*previous_object_over+_HYPERLINK] != -1 )
        {
            current_link = -1;
            resetMyCursor();
            repaint();
        }
    }

    public void handleOverResizingArea(int id)
    {
        // The flag keeps repeated moves inside the area from resetting the cursor and repainting
        // each time.
        if( over_resizing_area == false )
        {
            over_resizing_area = true;
            _resize_area_id = id;
            setMyResizeCursor(id);
            repaint();
        }
    }

    public void handleNotOverResizingArea()
    {
        if( over_resizing_area == true )
        {
            over_resizing_area = false;
            resetMyCursor();
            repaint();
        }
    }

    /* both modes simple/full */
    public String displayDataArgs(int i, boolean withDetails)
    {
        // Prints the fields of entry i; font, colour, style and link indexes are also shown
        // resolved through their tables.
        return "Arguments:\n\tx = "+_args[_NB_ARGS*i+_X]+", y = "+_args[_NB_ARGS*i+_Y]+", w = "+_args[_NB_ARGS*i+_W]+", h = "+_args[_NB_ARGS*i+_H]+"\n"+
                     (!withDetails ? "" : "\tlength = "+_args[_NB_ARGS*i+_LENGTH]+", ascent = "+_args[_NB_ARGS*i+_ASCENT]+", xspace = "+_args[_NB_ARGS*i+_X_SPACE]+"\n"+
                     "\tface = "+_args[_NB_ARGS*i+_FONT_FACE]+" ("+_fonts[_args[_NB_ARGS*i+_FONT_FACE]]+"), size = "+_args[_NB_ARGS*i+_FONT_SIZE]+", style = "+_args[_NB_ARGS*i+_FONT_STYLE]+
                     " ("+_fontStyles[_args[_NB_ARGS*i+_FONT_STYLE]]+")\n"+
                     "\tcolor = "+_args[_NB_ARGS*i+_FONT_COLOR]+" ("+colorToString(_usedColors[_args[_NB_ARGS*i+_FONT_COLOR]])+"), BGcolor = "+_args[_NB_ARGS*i+_FONT_BG_COLOR]+" ("+colorToString(_usedColors[_args[_NB_ARGS*i+_FONT_COLOR]])+"), decoration = "+_args[_NB_ARGS*i+_FONT_DECORATION]+
                     " ("+_fontdecorations[_args[_NB_ARGS*i+_FONT_DECORATION]]+")\n"+
                     "\tfont = "+_args[_NB_ARGS*i+_FONT]+" ("+_usedFonts[_args[_NB_ARGS*i+_FONT]]+")\n"+
                     "\tmodified = "+_args[_NB_ARGS*i+_MODIFIED]+", selected = "+_args[_NB_ARGS*i+_SELECTED]+", quote = "+_args[_NB_ARGS*i+_QUOTE]+", breakline = "+_args[_NB_ARGS*i+_BREAKLINE]+
                     ((_args[_NB_ARGS*i+_HYPERLINK] == -1) ? "" :
                     (", hyperlink = "+_args[_NB_ARGS*i+_HYPERLINK]+" ("+_hyperlinks[_args[_NB_ARGS*i+_HYPERLINK]]+", "+_targets[_args[_NB_ARGS*i+_HYPERLINK]]+", "+_hyperlinks_onclick[_args[_NB_ARGS*i+_HYPERLINK]]+")"))+
                     "\n")+
                     "\tprev = "+_args[_NB_ARGS*i+_PREV]+", next = "+_args[_NB_ARGS*i+_NEXT];
    }

    public String colorToString(Color c)
    {
        // Packs the colour as RGB, for example red 255, green 0, blue 16 gives FF0010; the loop
        // below pads it to six digits.
        String tmpThree_encodedByteString = Long.toHexString((c.getRed() << 16) + (c.getGreen() << 8) + c.getBlue()).toUpperCase();
        StringBuffer encodedByteString = new StringBuffer("#");
        int len = 6-tmpThree_encodedByteString.length();

        for(int l=0;l<len;l++)
            encodedByteString.append("0");
        encodedByteString.append(tmpThree_encodedByteString);

        return encodedByteString.toString();
    }

    public String stringToHex(String s)
    {
        if( s == null || s.equals("") )
            return "''";

        // Bytes come from the platform default encoding, and negative bytes print as eight-digit
        // hex because of sign extension.
        byte[] isocomprr = s.getBytes();
        int length_isocomprr = isocomprr.length;

        String isocomprr_string = "'";
        for (int p=0 ; p<length_isocomprr ; p++)
        {
            isocomprr_string += Integer.toHexString(new Byte(isocomprr[p]).intValue()) + "'";
        }

        return isocomprr_string;
    }

    public void displayDataStructureConsoleSimple()
    {
        displayDataStructureConsole(true, false);
    }

    public void displayDataStructureConsoleFull()
    {
        displayDataStructureConsole(true, true);
    }

    public void displayDataStructureConsoleAllFull()
    {
        displayDataStructureConsole(false, true);
    }

  /**
  * displayDataStructureConsole
  */
  public void displayDataStructureConsole(boolean linked, boolean verbose){
	int i;
	int j;
	System.out.println("#########################################################");
	System.out.println("#                       Debug                           #");
	System.out.println("#########################################################");
	System.out.println("");
	System.out.println("width = "+width+", height = "+height);
	System.out.println("Nbr Line = "+(_nb_lines+1)+", current line = "+_current_line+", current index "+_cursor_current+", position = "+_cursor_pos);
	System.out.println("_first = "+_first+", _first_empty = "+_first_empty+", one_o_selected = "+one_o_selected);
	System.out.println("");
	System.out.println("Mime Type : "+getMimeType());
	System.out.println("");
	if (_selection_mode){
		System.out.println("Selection mode: ON");
		System.out.println("\tstart_word    = "+_selection_start_word);
		System.out.println("\tstart_pos     = "+_selection_start_pos);
		System.out.println("\tstop_word     = "+_selection_stop_word);
		System.out.println("\tstop_pos      = "+_selection_stop_pos);
		System.out.println("\tselection_way = "+(_selection_way==WAY_FORWARD?"forward":"backward"));
	} else {
		System.out.println("Selection mode: OFF");
	}
	System.out.println("");
	System.out.println("V Scrollbar: "+mNeedVScrollbar+", vscroll_cropped = "+vscroll_cropped+", YOffset = "+YOffset);
	System.out.println("H Scrollbar: "+mNeedHScrollbar+", hscroll_cropped = "+hscroll_cropped+", XOffset = "+XOffset);
	System.out.println("");
	if (verbose){
		System.out.println("Default Font:");
		System.out.println("\td_fontface            = "+d_fontface+" ("+_fonts[d_fontface]+")");
		System.out.println("\td_fontsize            = "+d_fontsize);
		System.out.println("\td_fontstyle           = "+d_fontstyle+" ("+_fontStyles[d_fontstyle]+")");
		System.out.println("\td_fontdecoration      = "+d_fontdecoration+" ("+_fontdecorations[d_fontdecoration]+")");
		System.out.println("\td_fontcolor           = "+d_fontcolor+" ("+colorToString(_usedColors[d_fontcolor])+")");
		System.out.println("\td_fontbackgroundcolor = "+d_fontbackgroundcolor+" ("+colorToString(_usedColors[d_fontbackgroundcolor])+")");
		System.out.println("");
		System.out.println("Current Font:");
		System.out.println("\tcurrentfontface            = "+currentfontface+" ("+_fonts[currentfontface]+")");
		System.out.println("\tcurrentfontsize            = "+currentfontsize);
		System.out.println("\tcurrentfontstyle           = "+currentfontstyle+" ("+_fontStyles[currentfontstyle]+")");
		System.out.println("\tcurrentfontdecoration      = "+currentfontdecoration+" ("+_fontdecorations[currentfontdecoration]+")");
		System.out.println("\tcurrentfontcolor           = "+currentfontcolor+" ("+colorToString(_usedColors[currentfontcolor])+")");
		System.out.println("\tcurrentfontbackgroundcolor = "+currentfontbackgroundcolor+" ("+colorToString(_usedColors[currentfontbackgroundcolor])+")");
		System.out.println("");
		// _nb_lines is the index of the last line, not the line count, so lines run 0.._nb_lines
		// inclusive. This is also why the header above prints _nb_lines+1.
		for (i=0;i<=_nb_lines;i++){
			System.out.println("Breakline "+i);
			System.out.println("\ty      = "+_breaklines[_BR_NB_ARGS*i+_BR_Y]);
			System.out.println("\tascent = "+_breaklines[_BR_NB_ARGS*i+_BR_ASCENT]);
			System.out.println("\theight = "+_breaklines[_BR_NB_ARGS*i+_BR_H]);
			System.out.println("\tfirst  = "+_breaklines[_BR_NB_ARGS*i+_BR_FIRST]);
			System.out.println("\tlast   = "+_breaklines[_BR_NB_ARGS*i+_BR_LAST]);
		}
		System.out.println("");
		for (i=0;i<_first_empty_font;i++)
			System.out.println("Font      "+i+" = "+_usedFonts[i]);
		System.out.println("");
		for (i=0;i<_first_empty_color;i++)
			System.out.println("Color     "+i+" = "+_usedColors[i]+" ("+colorToString(_usedColors[i])+")");
		System.out.println("");
		for (i=0;i<_first_empty_hyperlink;i++)
			System.out.println("Link      "+i+" URL = "+_hyperlinks[i]+", target = "+_targets[i]+", onclick = "+_hyperlinks_onclick[i]);
		System.out.println("");
	}
    // Walks every slot either in document order (linked: start at _first and follow each slot's
    // _NEXT argument) or in raw storage order (0.._MAX-1), so free slots also appear when not
    // linked. The loop stops as soon as the index leaves 0.._MAX-1, so a negative _NEXT ends the
    // list.
    for (i=(linked?_first:0),j=0;0<=i && i<_MAX;i=(linked?_args[_NB_ARGS*i+_NEXT]:(i+1)),j++){
		// cursor?
		if (_objects[i]==null){
			System.out.println("Object "+j+" ("+i+") NULL (space="+_args[_NB_ARGS*i+_SPACE]+").");
			if (i==_cursor_current && _cursor_pos>0)
				System.out.println("\tERROR -> _cursor_pos ("+_cursor_pos+") > 0");
		// StringBuffer?
		} else if (_objects[i] instanceof StringBuffer){
			System.out.println("Object "+j+" ("+i+") StringBuffer = \""+_objects[i]+"\" (hex="+stringToHex(_objects[i].toString())+", space="+_args[_NB_ARGS*i+_SPACE]+").");
			// Inside a text or media slot the cursor position must stay below length plus trailing
			// space. For example, "abc" with one space allows positions 0 to 3.
			if (i==_cursor_current && _cursor_pos>=_args[_NB_ARGS*i+_LENGTH]+_args[_NB_ARGS*i+_SPACE])
				System.out.println("\tERROR -> _cursor_pos ("+_cursor_pos+") >= lenght + space ("+_args[_NB_ARGS*i+_LENGTH]+"+"+_args[_NB_ARGS*i+_SPACE]+")");
			// A text slot with no characters and no space takes up no room, and this check reports
			// it.
			if (_args[_NB_ARGS*i+_LENGTH]==0 && _args[_NB_ARGS*i+_SPACE]==0)
				System.out.println("\tERROR -> length == 0 && space == 0");
			if (_args[_NB_ARGS*i+_LENGTH]!=((StringBuffer)_objects[i]).toString().length())
				System.out.println("\tERROR -> incorrect length");
		// otherwise it's a MediaObjectInterface
		} else {
			System.out.println("Object "+j+" ("+i+") MediaObjectInterface = \""+_objects[i]+"\" (space="+_args[_NB_ARGS*i+_SPACE]+").");
			if (i==_cursor_current && _cursor_pos>=_args[_NB_ARGS*i+_LENGTH]+_args[_NB_ARGS*i+_SPACE])
				System.out.println("\tERROR -> _cursor_pos ("+_cursor_pos+") >= lenght + space ("+_args[_NB_ARGS*i+_LENGTH]+"+"+_args[_NB_ARGS*i+_SPACE]+")");
			// A media object always counts as exactly one character in the length bookkeeping.
			if (_args[_NB_ARGS*i+_LENGTH]!=1)
				System.out.println("\tERROR -> incorrect length ("+_args[_NB_ARGS*i+_LENGTH]+") != 1");
			if (verbose)
				System.out.println("RECALL = \""+((MediaObjectInterface)_objects[i]).getText()+"\".");
		}
		if (_args[_NB_ARGS*i+_LENGTH]<0)
			System.out.println("\tERROR -> length < 0");
		if (_args[_NB_ARGS*i+_SPACE]<0)
			System.out.println("\tERROR -> space < 0");
		System.out.println(displayDataArgs(i,verbose));
    }
	System.out.println("");
	if (verbose){
		System.out.println("undoString = "+undoString);
		System.out.println("");
	}
	System.out.println("#########################################################");
  }
  /**
  * displaySimpleDataStructureConsole
  */
  public void displaySimpleDataStructureConsole(){
	int i;
	System.out.println("#########################################################");
	System.out.println("#                       Debug                           #");
	System.out.println("#########################################################");
	System.out.println("");
	System.out.println("width = "+width+", height = "+height);
	System.out.println("_first = "+_first+", _nb_lines = "+_nb_lines);
	System.out.println("_cursor_current = "+_cursor_current+", _cursor_pos = "+_cursor_pos);
	System.out.println("");
	for (i=0;i<=_nb_lines;i++){
		System.out.print("BR "+i);
		System.out.print(" Y="+_breaklines[_BR_NB_ARGS*i+_BR_Y]);
		System.out.print(", A="+_breaklines[_BR_NB_ARGS*i+_BR_ASCENT]);
		System.out.print(", H="+_breaklines[_BR_NB_ARGS*i+_BR_H]);
		System.out.print(", ["+_breaklines[_BR_NB_ARGS*i+_BR_FIRST]);
		System.out.println("->"+_breaklines[_BR_NB_ARGS*i+_BR_LAST]+"]");
	}
	System.out.println("");
	int j=0;
    for (i=_first,j=0;0<=i && i<_MAX;i=_args[_NB_ARGS*i+_NEXT],j++){
		if (_objects[i]==null)
			System.out.print(j+" ["+i+"] CR");
		else if (_objects[i] instanceof StringBuffer)
			System.out.print(j+" ["+i+"] String \""+_objects[i]+"\"");
		else
			System.out.print(j+" ["+i+"] Media \""+_objects[i]+"\"");
		
		System.out.println(", XxY="+_args[_NB_ARGS*i+_X]+"x"+_args[_NB_ARGS*i+_Y]+", WxH="+_args[_NB_ARGS*i+_W]+"x"+_args[_NB_ARGS*i+_H]+", BR="+_args[_NB_ARGS*i+_BREAKLINE]);
    }
	System.out.println("");
	System.out.println("#########################################################");
  }
  /***************************************************************
	*
	****************************************************************/
  private void undoLastAction(){
	// Undo swaps states only in page format. The current data is saved before the old one is
	// restored, so a second undo goes back again. Otherwise the saved text simply replaces the
	// content.
	if (undoString!=null){
        _d.debug("undo(): do undo");
		_selection_mode=false;
		if (!pageFormat)
			clearMedia(undoString);
		else {
			String myString=getData();
			insertAnswer(undoString);
			undoString=myString;
		}
    } 
  }
  /***************************************************************
	*
	****************************************************************/
  private void setUndo(){
	// Only the first change after needInitUndo is set records a snapshot. Later edits keep that
	// earlier state until needInitUndo is set to true again.
	if (needInitUndo) {
		needInitUndo=false;
		if (!pageFormat)
			undoString=getTextCursor();
		else
			undoString=getData();
	}
  }
  
  public void setMyHandCursor(){
	setMyCursor(12);
  }
  public void setMyWaitCursor(){
	setMyCursor(3);
  }
  // maps a resize handle index to a cursor type
  public void setMyResizeCursor(int i){
	  switch(i){
		case -1: i = 13;break;
		case  0: i = 8;break;
		case  1: i = 9;break;
		case  2: i = 10;break;
		case  3: i = 11;break;
		case  4: i = 6;break;
		case  5: i = 4;break;
		case  6: i = 7;break;
		case  7: i = 5;break;
		default: return;
	  }
	setMyCursor(i);
  }
  public void setMyCursor(int c){
	// The cursor is replaced only when its type differs, which avoids resetting it on every mouse
	// move.
	if (getMyJdkCursor().getType()!=c)
		setMyJdkCursor(Cursor.getPredefinedCursor(c));
  }
  public void resetMyCursor(){
	if (getMyJdkCursor().getType()!=0)
		setMyJdkCursor(Cursor.getPredefinedCursor(0));
  }
  public int getX(String name){
	for (int i=_first;0<=i && i<_MAX;i=_args[_NB_ARGS*i+_NEXT])
		if (_objects[i]!=null && (_objects[i] instanceof MediaObjectInterface)){
			// Named objects are found by walking the linked order. The first match gives its
			// stored coordinate, and 0 is returned when no object has that name.
			String nameObj=((PanelApplet)_objects[i]).getName();
			if (nameObj!=null && nameObj.equals(name))
				return _args[_NB_ARGS*i+_X];
		}
	return 0;
  }
  public int getY(String name){
	for(int i=_first;0<=i && i<_MAX;i=_args[_NB_ARGS*i+_NEXT])
		if (_objects[i]!=null && (_objects[i] instanceof MediaObjectInterface)){
			String nameObj=((PanelApplet)_objects[i]).getName();
			if (nameObj!=null && nameObj.equals(name))
				return _args[_NB_ARGS*i+_Y];
		}
	return 0;
  }
  
  /**
   * The object must not be used after destroy() or finalization, because the slot arrays are set
   * to null.
   */
  public void finalize(){    
	destroy();
  }
 
  public void destroy(){
	// Every slot is cleared. Slots that are null or hold text cannot be cast, and those exceptions
	// are swallowed, so only media objects get destroy().
	for (int i=0;i<_MAX;i++){
		try {
			((MediaObjectInterface)_objects[i]).destroy();
		} catch (Exception e){}
		_objects[i]=null;
	}
	_args=null;
	_objects=null;
	_hyperlinks=null;
    _hyperlinks_onclick=null;
    _targets=null;
	_breaklines=null; 
	_usedFonts=null; 
	_usedColors=null;
    offImage=null;
    offGraphics=null;
  }
  /****************************************************************
	* Popup menu
	****************************************************************/
  public String getMenu(MouseEvent evt){
	if (!sleep && editable && usePopupMenu)
		if (one_o_selected && _cursor_current==current_object_over && (_objects[_cursor_current] instanceof MediaPopupContainer))
			return ((MediaPopupContainer)_objects[_cursor_current]).getMenu(evt);
		else if (one_o_selected && _cursor_current!=current_object_over && (_objects[current_object_over] instanceof MediaPopupContainer)){
			mousePressed((MouseEvent)evt.clone());
			if (_objects[_cursor_current] instanceof PanelApplet){
				((PanelApplet)_objects[_cursor_current]).selectAll();
				_args[_NB_ARGS*_cursor_current+_MODIFIED]=1;
				repaint();
			}
			return ((MediaPopupContainer)_objects[_cursor_current]).getMenu(evt);
		} else if (!one_o_selected && !pageFormat)
			return (_selection_mode)?
					"copy,Copy,cut,Cut,paste,Paste":
					"nop,Copy,nop,Cut,paste,Paste";
		 else
			return "";
	else
		return "";
  }
  public void doMenuAction(String actionCommand){
	if (actionCommand!=null && !sleep && editable && usePopupMenu)
		if (one_o_selected && (_objects[_cursor_current] instanceof MediaPopupContainer)){
			((MediaPopupContainer)_objects[_cursor_current]).doMenuAction(actionCommand);
			// The object's slot is flagged as modified so that the next repaint draws it again
			// after the action.
			_args[_NB_ARGS*_cursor_current+_MODIFIED]=1;
			repaint();
		}
		else if (!one_o_selected && !pageFormat){
			if (actionCommand.equals("copy"))copyClipboard();
			 else if (actionCommand.equals("cut"))cutClipboard();
			 else if (actionCommand.equals("paste"))pasteClipboard();
		}
  }
  /***************************************************************
	* NotImplemented
	****************************************************************/
  public boolean isDrop(fenveNex.jdk.MouseEvent e) {return false;}
  public void setDrop(String text,String html,boolean ImOver){   
	
  }
  public void drawDragSelection(Graphics g,int YMouse,int YOffset,boolean contentIsBuggedByMac,java.awt.Component o) {}
  public boolean isDragTarget(){return false;}
  public void setDrag(String typeR,String content,boolean animate){}
  public void mouseDragMove(MouseEvent e){ 
	
  }
   public void mouseDragDrop(MouseEvent e){  
	
  }
    /***************************************************************
	* hasContentChanged_
	****************************************************************/
  public boolean hasContentChanged_(){
    for (int i=0;i<nbObjectReturn;i++){
		// The check against _MAX keeps an index outside the slot table from being used. Slots that
		// are now null are skipped rather than reported as changed.
		if (listObjectReturn!=null && i<nbObjectReturn && listObjectReturn[i]<_MAX && _objects[listObjectReturn[i]]!=null && ((MediaObjectInterface)_objects[listObjectReturn[i]]).hasContentChanged())
			return true;
    }
    return false;
  }
  public String getEditorName(String asker){
	// An editor answers to "submitURL" followed by its form name. In page format, unless those
	// features are turned off, it also answers to the DK form name, and it answers to
	// "submitURLhelp" when answerHelp is set. Any other asker gets null.
	if (asker.equals("submitURL" + myForm) || 
		(pageFormat && !Pack.removeFix("feature0186") && !Pack.removeFix("feature0186i") && myFormDK!=null && asker.equals("submitURL" + myFormDK)) 
		|| (answerHelp!=null&&asker.equals("submitURLhelp")))
        return myName;
    else
        return null;
  }

    
	/**
	 * Returns a URL-encoded "name=value&" fragment for the given submit key, "cancel feedback=..."
	 * to stop the submit, or null when this page does not handle the key.
	 */
	public String getStudentAnswer( String theURL) {
		
		// The help request is checked first, so it is answered even when a form key would also
		// match.
		if (answerHelp!=null && theURL.equals("submitURLhelp")) {
			return (URLEncoder.encode("answerHelp"))+"="+(URLEncoder.encode(getData()))+"&";
		}
		
		
		// don't know answer
		if (pageFormat && !Pack.removeFix("feature0186")&& !Pack.removeFix("feature0186i") && myFormDK!=null && theURL.equals(("submitURL")+myFormDK)) {
			//only display one dontknow
			String ret= display_dontknow_IF_JavaJS(hasContentChanged_(),!needsClearMessage);
			// Any result other than "doneDK=true" records that a message was shown, so later calls
			// pass false and only one don't-know prompt appears.
			if (ret!="doneDK=true") {
				needsClearMessageWho=myName;
				needsClearMessage=true;
			}
			return ret;
		}
		// save response
		if (!pageFormat && theURL.equals(("submitURL")+myForm)) {	
			String ret;
			
			String mimeType=getMimeType();
			
			String contentString; 
			if (mimeType!=null && mimeType.equals("text/textfield")) {
				
				String txt = getText(true);
				contentString= txt; 
			}
			else {
				contentString=getText(false);
			}
			
			String[] parms={ getParameter("name_content",myName), contentString,"mime_type",mimeType};
			
			
			// empty answer with a msg_empty message: cancel the submit and show the message once
			if(contentString.length()==0 && !needsClearMessage&& getParameter("msg_empty")!=null && !getParameter("msg_empty").equals("")) {
				needsClearMessage=true;
				needsClearMessageWho=myName;
				return "cancel feedback="+ (getParameter("msg_empty")==null?"":getParameter("msg_empty"));		
			}
			
			// A null name_content becomes an empty name; the trailing "&" lets fragments from
			// several pages be joined.
			ret=(
					(URLEncoder.encode(getParameter("name_content",myName)==null?"":getParameter("name_content",myName)))+"="+(URLEncoder.encode(contentString))+"&"
					+(URLEncoder.encode("mime_type"))+"="+(URLEncoder.encode(mimeType))+"&");

			return ret;
		}
		if (pageFormat && theURL.equals(("submitURL")+myForm)) {
			String err = getAnswerFeedback();
			// Answer feedback cancels the submit only the first time, and never when a
			// noAnswerFeedback parameter is present.
			if (!needsClearMessage && err!=null && getParameter("noAnswerFeedback")==null) {
							needsClearMessageWho=myName;

				needsClearMessage=true;

				return "cancel feedback="+err;
			}

			String[] parms={ getParameter("value_name",myName), getData()};
			return (URLEncoder.encode(getParameter("value_name",myName)==null?"":getParameter("value_name",myName))+"="+(URLEncoder.encode(getData()))+"&");
		}
		return null;
	}
}
