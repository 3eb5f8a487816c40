package fenveNex.ansed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaPopupContainer;
import fenveNex.menubar.scicalculator.MemoryInterface;
import fenveNex.undo.UndoObjectInterface;
import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;
import fenveNex.panel.PanelApplet;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.awt.event.KeyEvent;
import java.awt.BorderLayout;
import fenveNex.tools.Parameters;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import fenveNex.tools.Text;
import fenveNex.media.MediaGroup;
import fenveNex.media.MediaGroupFactory;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaTools;
import java.io.RandomAccessFile;
import fenveNex.jdk.FocusEvent;
import fenveNex.jdk.MouseEvent;
import java.awt.Component;

/**
 * Editor component state holder: fields here are configuration flags, counters and fonts read by
 * the rest of the editor; the static fields are shared by every instance, so setting one
 * (language, console level, blanks, read-only visibility) affects all editors at once.
 */
public class AnsEd extends EqAns implements Runnable,
	Messages,
	MediaPopupContainer,
	MediaDnD,
	MemoryInterface,
	UndoObjectInterface
{
	Thread bar_thread;

    public boolean receiveEvents = true;
    public boolean isSleeping = false;
    protected boolean simuOn = false;
    protected int onEventID;
    public boolean isCaretOn;
    public boolean specialLogMode = false;
    public boolean orMode = false;
    public boolean checkMode = false;
    public int modeLogKeys;
    public int nbKeysCalc;
    public int nbMemCalc;
    public int nbFctCalc;
    public int nbOpCalc;
    public int nbInsertCalc;
    public int nbResetCalc;
    public boolean Drag = false;
    public eqBase theCaret;
    public boolean newCarDrag = false;
    public String newCaretSelection;
    public String car1;
    public String car2;
    public static final int CONSOLE_NONE = 0;
    public static final int CONSOLE_NORMAL = 1;
    public static final int CONSOLE_DEBUG = 2;
    protected boolean needsClearMessage = false;
    protected boolean needsClearMessage2 = false;
    protected boolean needsClearMessageAfterMouse = false;
    private boolean menuAuto = false;
    public static boolean seeReadOnly; // if true read only are still visible...
    private File chkFile;
    private Vector chkKeyCode;
    private Vector chkRecall;
    private Vector chkAnsedCode;
    private Vector chkTreeCode;
    private boolean drag = false;
    /**
     * A single random source shared by all editors, so sequences are interleaved across instances.
     */
    public static ansRandom rnd = new ansRandom();
    public int sizeButtons=14;
    /**
     * Static, so it changes operator spacing for every editor in the same run.
     */
    public static boolean isBlanks=true; // put space on each side of + - * / operator
    public Color penEmpty=Color.gray;
    public Color penEmptyColor=Color.blue;
    private Font theFont = new Font("Times", Font.BOLD, 24);
    public Color penColor=Color.black;
    /**
     * Default form target; attrReset and attrRecall below start as a single "|" delimiter.
     */
    protected String attrAction = "http://www.forms.example/cgi/misc/post-query";
    protected String attrResult = "EQUATION";
    protected String attrReset = "|";
    protected String attrRecall = "|";
    protected String attrOrig_reset;
    protected String attrOrig_recall;
    protected String attrCheck = "";
    private String attrMainHtml = "_self";
    private String attrPtrMenubar;
    private String attrMenu = "nomenu";  // menu="no" -> no  menubar
                                        // menu=""   -> all menubar
                                        //        "min,help,prog,2D"

    public static int theLanguage; // 0=english  1=french

    /**
     * Starts with room for 5 keys and grows by 5 at a time.
     */
    private Vector menuKeys = new Vector(5,5);  // special keys for menu popup
    private boolean logKeyNotAllowed = false;

    private String lettersKeys = "";
    protected Hashtable langKeys;
    protected Hashtable html3LangKeys;
    public int sizeEqua=24;
    /**
     * Expected to hold one of CONSOLE_NONE, CONSOLE_NORMAL or CONSOLE_DEBUG; being static, it sets
     * the console level for every editor.
     */
    public static int Console = 0;
    private boolean isBugFlush = true;
    private String checkKeys;
    private long chkDelay;

    public boolean canScrollX = false; // seulement connecte a appeler par EqEd, JavaScript
    public boolean scrollBarX = false;
    public boolean canScrollY = false;
    public boolean scrollBarY = false;

    public boolean followCaret = true;  // caret ne sort pas de la boite du canvas
    public boolean noFollowCaret = false;
    public boolean followDragging = true;
    public boolean ignoreCase = false;
  

    public boolean noHtmlBox = false;
    public boolean wrapList = false;
    public boolean makeEquation = false;
    public boolean insertExpVector = false;
    protected boolean inAnsedPaint = false;
    protected Vector saveInsertExpressionVector;

    public String feedbackUnit = "NONE";

    public String feedbackNotNumber = "NONE";
    public String feedbackMixedNbAmbiguous = "NONE";
    public String feedbackPercent = "NONE";
    public String feedbackInches = "NONE";
     // time
     public String feedbackSeconds = "NONE";
     public String feedbackMinutes = "NONE";
     public String feedbackHours = "NONE";

    public boolean feedbackDegree = false;
    
    public boolean isEditBox = false;
    public boolean isTextEdit = false;
    public boolean isIntervalMode = false;
    public boolean isBold = false;
    public boolean isChemistry = false;
    public boolean isChemistryCharge = false;
    public boolean isChemChargeSup = false;
    public boolean isChemistryIndex = false; // if true changes start of number as index
    public boolean isExpSubCombine = false;
    public boolean isChemistryPar = false; 
    public boolean isUnits = false; 
    public boolean isUnitFontForText = false; 
    public boolean isShortNeg = false; 
    public boolean realSpace = false;
    
    public String editBoxType = "none";
    public Color editBoxColor = new Color(255,250,205);
    public Color editBoxFontColor = Color.black;
    public Color displayBoxColor = new Color(255,250,205);
    public Color displayBoxFontColor = Color.black;
    public boolean alignDot = false;
    public boolean isSimpleFormat = false; // opposite of real format

    public boolean isNewSelection = false;
    public boolean selectAllWhenEval = true;

    public int calcPrecision;
    public String paramUseMyDrawArc;
    public String noDecimal;
    public String feedbackRounding;
    public boolean doneFeedbackRounding=false;
    public boolean setCommaIfThousand = false;
    public boolean setDecimalNotation = false;
    public boolean commaIfThousand = false;
    public boolean decimalNotation = false;  // power of thousand separator in scientific notation
    /**
     * Two clicks closer together than this many milliseconds count as a double click.
     */
    public long doubleClickTiming = 333; // en milleseconde
    public int WA;
    public int HA;
    // to measure time
    public long timeInit;
    public long timeStart;
    public long timeStop;

    private int nbBack;
    private int nbReset;
    private int nbLeftArrow;
    private int nbRightArrow;
    private int nbTab;
    private int nbShiftTab;
    private int nbEnter;
    private int nbUndo;
    private int nbDel;
    private int nbRedo;
    public Vector memCalc = new Vector();
    private String expBeforeRecall;
    private String expBeforeInsert;
    public boolean borderBlack = false;
    public boolean borderVisible = true;
    public Color borderColor;
    public boolean backGroundFill = false;
    public Color backGroundColor;
    public java.awt.Color selectionColor = Color.white;
    public java.awt.Color selectionBgColor = Color.blue;
    public java.awt.Color selectionBoxColor = Color.blue;
    public java.awt.Color selectionBoxBgColor = Color.yellow;
  
    public boolean noRestart = false;
    public String[] seg_name;
    public String[] ang_name;
    public String[] tri_name;

    public boolean geometryMode = false;
    public boolean anstutProofMode = false;
    public int anstutGoodChoice;

    public boolean requestFocusMousePressed = false;
    public boolean caretVisible = true;
    public boolean shouldHaveFocus = false;
    public boolean forwardFocusGained = false;

    public eqCanvas equaCanvas;
    private int H;

    protected int FontNb;
    protected int Style;
    private String fontName = Pack.defaultFont;
    private double den = 1.0;
    private String fontNameUnit = "TimesRoman";
    /**
     * Unit text is scaled relative to the main font; 0.8333... is 5/6, so a 24 point equation
     * gives unit text of about 20 points.
     */
    private double denUnit = 0.8333333333333333333333333333;
    private String fontNameItalic = Pack.defaultFont;
    private double denItalic = 1.0;
    /**
     * The symbol font depends on Pack.NoMouseCursor at construction time; changing that flag later
     * does not change this field.
     */
    private String fontNameSymbol = Pack.NoMouseCursor ? "SansSerif" : "Serif";
    private double denSymbol = 1.0;
    protected boolean noItalic = false;

    /**
     * Changing this count resizes the second dimension of eqFont; any code indexing a fixed font
     * slot must stay below it.
     */
    private static final int NBFONTS = 3;

    /**
     * Two dimensions: the first holds 2 * 3 = 6 entries, the second holds NBFONTS = 3, so a font
     * lookup must keep its first index in 0..5 and its second in 0..2 or it throws
     * ArrayIndexOutOfBoundsException.
     */
    private Font eqFont[][] = new Font[2 * 3][NBFONTS];

    protected int SIZEOP = 10; // column size
    public double radian=1.0;
    public String separator=",";
    public boolean decimalIsComma = false;
    public String commaAs = ",";
    public String decimalAs = ".";
    public String geomNotation;
    public boolean ignoreNextFocusOut = false;
    public boolean ignoreNextFocusLost = false;
    protected boolean allowCopyPaste = true;
    protected boolean allowCPOnlyDrag = false;
    protected String oldInsertExpressionVector;
    public boolean usePopupMenu = false;
    public boolean useCutPaste = true;
    public boolean useSendToCalc = false;
    public String page_calc = "main";
    public String name_calc = "calculator";
    public String msg_calc = "sendExpressionToCalculator";
    public boolean useDragNDrop = false;
    public boolean dropReplaceNumber = false;
    public boolean dropReplaceContent = true;
    public boolean dropReplaceMyContent = false;
    public boolean dropReplaceVar = false;
    public String saveEqDnD;
    public String saveUndoEqDnD;
    public String newEqDnd;
    public eqBase saveEqbaseDnD;
    public eqBase oldCarClick;
    public String textToDrag;
    public boolean hasInitModeDrop = false;
    public boolean isReadyToDrag = false;
    public boolean useBlueSelection = false;
    public boolean useBlackBox = false;
    protected boolean justEval = false;
    protected boolean useEvalExpr = false;
    public boolean selectOnly = false; // can select or navigate with caret (left, right) but does not modify the expression
    public boolean isMediaAnsed = false;
    public Vector completionFuctions;
    public eq1Completion currentCompletedEq;

    public boolean drawSpecialArc = false;

    public String flavor;
    protected String myForm;
    protected String myFormDK;

    protected String answerHelp = "";

    public int firstEditBoxBRX;
    public int firstEditBoxBRY;
    public boolean firstEditBoxBR = false;
    public boolean plusBox = false;
    public String ansedRedrawCallTut = "";
    /**
     * A value of -1 means no decimal position is ignored.
     */
    public int ignoreDecimal = -1;

    public boolean multiUndo = false;
    /**
     * Upper bound on the number of undo steps kept when multiUndo is on.
     */
    public int multiUndoMaxStep = 40;
    public boolean noSaveMultiUndoNow = false;
    public String multiUndoName = "undoObjectManager";
    public String multiUndoPage = "net";
    /**
     * A value of -1 means no length limit is set.
     */
    public int maxListElementInsert = -1; // used to define a limite of list length element that can be inserted il question string

    protected String listMatchSt = "";
    protected String listMatchDeli = "|";

    /**
     * Both rounding fields use -1 for no rounding.
     */
    public int eq0Rounding = -1;
    public int rounding = -1;
    
    public boolean toScientificNotation = false;
    public Vector memCalcSN = new Vector();

    public boolean specialLeaveExpBox = false;
    protected String calcClearResetSciMode = "";
    protected Vector keyDisableWhenNotExponent;
    public boolean isDisplayOnly = false;
    /**
     * Public, static and mutable: an element changed through this array is seen by every editor.
     */
    public static String[]physicalStateList = {"s","l","g","aq","(aq)"};

    public static String[]physicalStateList2 = {"a"};

    private String fontNamePhysicalState = "";
    protected boolean sendCalcWithoutReadonly = false;
    protected boolean noIFAfterFirstTime = false;
    protected boolean hasIFShown = false;
    public boolean eraseROButtonText = true;
    boolean ANTIALIASING = true;
    boolean isJavaAntiAliasing = false;
    boolean italicEquilibriumConstant = false;
    public boolean isChemOrbitalLabel = false; // This is done in this kind of equation : 0s^2 2s^2 2p^6 3s^2 3p^4
    protected boolean asterikKeyAllow = false;
    protected boolean asterikAlwaysSuper = false;
    protected boolean MOremoveBox = false;
    protected boolean initDone = false;
    protected int chemSubReduceMargin;
    protected String keysForceNotAllowed = "";
    protected int li1Space; // pre-defined left margin
    public String moreRepeatSt;
    public boolean newFeedbackRoundingRule = false;
    public boolean showDotAsTimes = false;
    public boolean evalMixedNumber = false;
    public String decimalNumIF = "";
    public boolean feedbackRoundingSciNotFix = true;
    public boolean noEditBoxBgDraw = false;
    public boolean spaceAroundTextNumber = false;
    public boolean parMakeChemFont = false;
    /**
     * A value of -1 for either empty box dimension means no fixed size is set.
     */
    public int emptyBoxWidth = -1;
    public int emptyBoxHeight = -1;
    private static Hashtable myStaticFont;
    protected boolean myStartDone = false;
    public boolean pasteClipboardAsBold = false;
    boolean firstPaint = true;
    /**
     * Stays true until the one permitted snapshot has been taken.
     */
    boolean snapNotTaken = true; // only allow one snapShoot
    protected static String OUTSIDE_AREA_PROOF = "outside proof area";

    protected boolean ModeProofChecker = false;
    protected Vector list_of_rule;
      
    protected boolean autoCopyNewLine = false;
    protected IdentityProcessor myIdProcessor;
    private static String[] orbitalSubshell = {"s","p","d","f"};

    /**
     * Only ASCII letters count; accented or other Unicode letters return false, unlike
     * Character.isLetter.
     */
    protected static boolean charIsLetter(int ch)
    {
        if((ch>='a'&&ch<='z')||(ch>='A'&&ch<='Z'))
            return true;
        else
            return false;
    }
    /**
     * The '.' is accepted as part of a number, so a lone dot or several dots each pass this test;
     * use charIsNumberOnly when only digits are wanted.
     */
    protected static boolean charIsNumber(int ch)
    {
        if((ch>='0'&&ch<='9')||(ch=='.'))
            return true;
        else
            return false;
    }
    /**
     * Digits 0-9 only; no sign, decimal point or non-ASCII digits.
     */
    protected static boolean charIsNumberOnly(int ch)
    {
        if((ch>='0'&&ch<='9'))
            return true;
        else
            return false;
    }

    /**
     * When a equals b, b is returned, which gives the same value.
     */
    protected static int MAX(int a,int b)
    {
        if(a>b)
            return a;
        else
            return b;
    }


	/**
	 * Reads every parameter in a fixed order and builds the equation model; later reads depend on
	 * values set by earlier ones, so moving a block can change the result. initDone is set only as
	 * the very last step.
	 */
	public void init()
    {
		myPage = getParameter("page");
		myMagic = getParameter("magic");
    	    setName(getParameter("name"));
    	    // A media editor skips the forced repaint; any other instance requests it.
    	    needForceRepaint = !isMediaAnsed;
    	    myCache = getParameter("cache");
    	    myForm = getParameter("form");
    	    myFormDK = getParameter("formDK");
		// Each Pack.removeFix guard turns a parameter read off when its name is registered as
		// removed; the field then keeps its previous value.
		if(!Pack.removeFix("feature0179"))
			li1Space = fenveNex.tools.Parameters.getParameter(this, "LI1SPACE",li1Space);
		String doLogKeys = getParameter("doLogKeys");
		// Only "TRUE" in any case switches logging on, and the flag is static on PanelApplet, so
		// one instance turns it on for every panel applet in the same VM. An absent or different
		// value never turns it off again.
		if(doLogKeys != null && doLogKeys.equalsIgnoreCase("TRUE"))
			PanelApplet.doLogKeys = true;
		ParamCONSOLE(fenveNex.tools.Parameters.getParameterNull(this, "CONSOLE"));
		
		attrMenu=fenveNex.tools.Parameters.getParameter(this, "MENU","default");
		String menuadd = fenveNex.tools.Parameters.getParameterNull(this,"MENUADD");
		// MENUADD is appended after a comma, so the menu list becomes e.g. "default,extra" when
		// MENU is absent.
		if (menuadd!=null) attrMenu+=","+menuadd;

		isCaret=fenveNex.tools.Parameters.getParameter(this, "ISCARET",isCaret);
		// isBlanks is static and shared by every AnsEd instance, so the last instance to
		// initialise wins.
		isBlanks=fenveNex.tools.Parameters.getParameter(this, "ISBLANKS",isBlanks);
		isAll=fenveNex.tools.Parameters.getParameter(this, "ISALL",isAll);
		isDebug=fenveNex.tools.Parameters.getParameter(this, "ISDEBUG",isDebug);
		ParamLANGUAGE(getParameter("LANGUAGE"));
		attrAction = fenveNex.tools.Parameters.getParameter(this, "ACTION",attrAction);	
		attrResult = fenveNex.tools.Parameters.getParameter(this, "RESULT",attrResult);
		attrReset = fenveNex.tools.Parameters.getParameter(this, "RESET",attrReset);
		// RESET, RECALL and CHECK are passed through PurgeBlanks right after reading, before
		// anything else uses them; the reset and recall strings are handed to ksMakeEquationAnsEd
		// further down.
		attrReset=PurgeBlanks(attrReset);
		attrRecall = fenveNex.tools.Parameters.getParameter(this, "RECALL",attrRecall);
		attrRecall=PurgeBlanks(attrRecall);
		attrCheck = fenveNex.tools.Parameters.getParameter(this, "CHECK",attrCheck);
		attrCheck=PurgeBlanks(attrCheck);
		sizeEqua = fenveNex.tools.Parameters.getParameter(this, "SIZEEQUA",sizeEqua);
			
		fontName = fenveNex.tools.Parameters.getParameter(this, "FONTNAME",fontName);
		fontNameUnit = fenveNex.tools.Parameters.getParameter(this, "FONTNAMEUNIT",fontNameUnit);
		fontNameItalic = fenveNex.tools.Parameters.getParameter(this,"FONTNAMEITALIC",fontNameItalic);
		fontNameSymbol = fenveNex.tools.Parameters.getParameter(this,"FONTNAMESYMBOL",fontNameSymbol);
		den = fenveNex.tools.Parameters.getParameter(this, "DEN",den);
		denUnit = fenveNex.tools.Parameters.getParameter(this, "DENUNIT",denUnit);
		denItalic = fenveNex.tools.Parameters.getParameter(this, "DENITALIC",denItalic);
		denSymbol = fenveNex.tools.Parameters.getParameter(this, "DENSYMBOL",denSymbol);
		attrMainHtml = fenveNex.tools.Parameters.getParameter(this, "MAINHTML",attrMainHtml);
		
		// seeReadOnly is static as well, so this value applies to all instances.
		seeReadOnly = fenveNex.tools.Parameters.getParameter(this, "SEEREADONLY",seeReadOnly);
		
		CaretBlink = fenveNex.tools.Parameters.getParameter(this, "CARETBLINK",CaretBlink);
		
		isBugFlush = fenveNex.tools.Parameters.getParameter(this, "BUGFLUSH",isBugFlush);
		checkKeys = fenveNex.tools.Parameters.getParameter(this, "CHECKKEYS",checkKeys);
		chkDelay = fenveNex.tools.Parameters.getParameter(this, "CHECKDELAY",chkDelay);
		
		borderVisible=fenveNex.tools.Parameters.getParameter(this, "BORDERVISIBLE",borderVisible);
		borderBlack=fenveNex.tools.Parameters.getParameter(this, "BORDERBLACK",borderBlack);
		backGroundFill=fenveNex.tools.Parameters.getParameter(this, "FILLBACK",backGroundFill);
		backGroundColor=fenveNex.tools.Parameters.getParameter(this, "BACKCOLOR",backGroundColor);
		selectionColor=fenveNex.tools.Parameters.getParameter(this, "SELECTIONCOLOR",selectionColor);
		selectionBgColor=fenveNex.tools.Parameters.getParameter(this, "SELECTIONBGCOLOR",selectionBgColor);
		selectionBoxColor=fenveNex.tools.Parameters.getParameter(this, "SELECTIONBOXCOLOR",selectionBoxColor);
		selectionBoxBgColor=fenveNex.tools.Parameters.getParameter(this, "SELECTIONBOXBGCOLOR",selectionBoxBgColor);
	
		noRestart=fenveNex.tools.Parameters.getParameter(this, "NORESTART",noRestart);
		
		penColor=fenveNex.tools.Parameters.getParameter(this, "COLOR",penColor);
		
		canScrollX=fenveNex.tools.Parameters.getParameter(this, "CANSCROLLX",canScrollX);
		canScrollY=fenveNex.tools.Parameters.getParameter(this, "CANSCROLLY",canScrollY);
		scrollBarX=fenveNex.tools.Parameters.getParameter(this, "SCROLLBARX",scrollBarX);
		// A scroll bar implies scrolling, so SCROLLBARX forces canScrollX on even when CANSCROLLX
		// was false. The same holds for Y below.
		if(scrollBarX) 
			canScrollX=true;
		scrollBarY=fenveNex.tools.Parameters.getParameter(this, "SCROLLBARY",scrollBarY);
		if(scrollBarY) 
			canScrollY=true;
		followCaret=fenveNex.tools.Parameters.getParameter(this, "FOLLOWCARET",followCaret);
		followDragging=fenveNex.tools.Parameters.getParameter(this, "FOLLOWDRAGGING",followDragging);
		ignoreCase=fenveNex.tools.Parameters.getParameter(this, "IGNORECASE",ignoreCase);
		noHtmlBox=fenveNex.tools.Parameters.getParameter(this, "NOHTMLBOX",noHtmlBox);
		wrapList=fenveNex.tools.Parameters.getParameter(this, "WRAPLIST",wrapList);

		anstutProofMode=fenveNex.tools.Parameters.getParameter(this, "ANSTUTPROOFMODE",anstutProofMode);
		requestFocusMousePressed=fenveNex.tools.Parameters.getParameter(this, "REQUESTFOCUSMOUSEPRESSED",requestFocusMousePressed);
	
		allowCopyPaste = fenveNex.tools.Parameters.getParameter(this, "ALLOWCOPYPASTE",allowCopyPaste);
		allowCPOnlyDrag = fenveNex.tools.Parameters.getParameter(this, "ALLOWCPONLYDRAG",allowCPOnlyDrag);
		// The key "AUTOCOPYNEWlINE" has a lower-case l, and the page parameter must match that
		// spelling.
		autoCopyNewLine = fenveNex.tools.Parameters.getParameter(this, "AUTOCOPYNEWlINE",autoCopyNewLine);
		caretVisible=fenveNex.tools.Parameters.getParameter(this, "CARETVISIBLE",caretVisible);

		feedbackUnit = fenveNex.tools.Parameters.getParameter(this, "FEEDBACKUNIT",feedbackUnit);
		feedbackNotNumber = fenveNex.tools.Parameters.getParameter(this, "FEEDBACKNOTNUMBER",feedbackNotNumber);
		feedbackMixedNbAmbiguous = fenveNex.tools.Parameters.getParameter(this, "FEEDBACKMIXEDNBAMBIGUOUS",feedbackMixedNbAmbiguous);
		feedbackPercent = fenveNex.tools.Parameters.getParameter(this, "FEEDBACKPERCENT",feedbackPercent);
		feedbackDegree = fenveNex.tools.Parameters.getParameter(this, "FEEDBACKDEGREE",feedbackDegree);
		feedbackInches = fenveNex.tools.Parameters.getParameter(this, "FEEDBACKINCHES",feedbackInches);
		feedbackSeconds = fenveNex.tools.Parameters.getParameter(this, "FEEDBACKSECONDS",feedbackSeconds);
		feedbackMinutes = fenveNex.tools.Parameters.getParameter(this, "FEEDBACKMINUTES",feedbackMinutes);
		feedbackHours = fenveNex.tools.Parameters.getParameter(this, "FEEDBACKHOURS",feedbackHours);
		
		isEditBox=fenveNex.tools.Parameters.getParameter(this, "ISEDITBOX",isEditBox);
		isIntervalMode=fenveNex.tools.Parameters.getParameter(this, "ISINTERVALMODE",isIntervalMode);
		
		isDisplayOnly=fenveNex.tools.Parameters.getParameter(this,"ISDISPLAYONLY",isDisplayOnly);		
		if (isDisplayOnly) debug("--> display only <--");
		
		ParamSEG_NAME(fenveNex.tools.Parameters.getParameterNull(this, "SEG_NAME"));
		ParamANG_NAME(fenveNex.tools.Parameters.getParameterNull(this, "ANG_NAME"));
		ParamTRI_NAME(fenveNex.tools.Parameters.getParameterNull(this, "TRI_NAME"));
		
		isBold=fenveNex.tools.Parameters.getParameter(this, "ISBOLD",isBold);		
		
        // The chemistry flags cascade: charge-superscript implies charge, and charge implies
        // chemistry. Each implied value becomes the default for the next read, so an explicit
        // ISCHEMISTRYCHARGE or ISCHEMISTRY parameter can still override the implication. Keep this
        // order.
        isChemChargeSup = !Pack.removeFix("feature0136") &&
                          fenveNex.tools.Parameters.getParameter(this, "ISCHEMCHARGESUP",isChemChargeSup); 
		if(isChemChargeSup)
		    isChemistryCharge = true;
		isChemistryCharge = fenveNex.tools.Parameters.getParameter(this, "ISCHEMISTRYCHARGE",isChemistryCharge); 
		if(isChemistryCharge)
		    isChemistry = true;
		isChemistry = fenveNex.tools.Parameters.getParameter(this, "ISCHEMISTRY",isChemistry); 
		isChemistryIndex = !Pack.removeFix("feature0110") &&
                           fenveNex.tools.Parameters.getParameter(this, "ISCHEMISTRYINDEX",isChemistryIndex);
		// getParameter is called twice here; the second call repeats the null check's lookup, and
		// only "true" in any case sets the flag.
		if (!Pack.removeFix("fix0387") && getParameter("isExpSubCombine") != null)
			isExpSubCombine = getParameter("isExpSubCombine").equalsIgnoreCase("true");
        if (!Pack.removeFix("feature0208") && getParameter("isChemistryPar") != null)
			isChemistryPar = getParameter("isChemistryPar").equalsIgnoreCase("true");    
		isUnits=fenveNex.tools.Parameters.getParameter(this, "ISUNITS",isUnits);		
		isUnitFontForText = fenveNex.tools.Parameters.getParameter(this, "ISUNITFONTFORTEXT",isUnitFontForText);		
		isShortNeg=fenveNex.tools.Parameters.getParameter(this, "ISSHORTNEG", isShortNeg);		
		realSpace=fenveNex.tools.Parameters.getParameter(this, "REALSPACE",realSpace);		

		// The lower-casing means later comparisons can assume editBoxType is lower case, e.g.
		// "Frame" becomes "frame".
		editBoxType = fenveNex.tools.Parameters.getParameter(this, "EDITBOXTYPE",editBoxType).toLowerCase();
		editBoxColor = fenveNex.tools.Parameters.getParameter(this, "EDITBOXCOLOR",editBoxColor);
		editBoxFontColor = fenveNex.tools.Parameters.getParameter(this, "EDITBOXFONTCOLOR",editBoxFontColor);
		alignDot=fenveNex.tools.Parameters.getParameter(this, "ALIGNDOT",alignDot);
		doubleClickTiming = fenveNex.tools.Parameters.getParameter(this, "DOUBLECLICKTIMING",doubleClickTiming);
		setCommaIfThousand = fenveNex.tools.Parameters.getParameter(this, "SETCOMMAIFTHOUSAND",setCommaIfThousand);
		setDecimalNotation = fenveNex.tools.Parameters.getParameter(this, "SETDECIMALNOTATION",setDecimalNotation);
		
		separator = fenveNex.tools.Parameters.getParameter(this, "SEPARATOR",separator);
		// DECIMAL is compared with "comma" in any case, and any other value, including absence,
		// gives false.
		decimalIsComma = fenveNex.tools.Parameters.getParameter(this, "DECIMAL","").equalsIgnoreCase("comma");
		// Lower-case "separator" and "decimal" are read after the upper-case forms, so when both
		// are present the lower-case form wins.
		if (!Pack.removeFix("feature0198a") && getParameter("separator") != null)
			separator = getParameter("separator");
		if (!Pack.removeFix("feature0198a") && getParameter("decimal") != null)
			decimalIsComma = getParameter("decimal").equalsIgnoreCase("comma");
		if (!Pack.removeFix("feature0198") && !Pack.removeFix("feature0198b") && getParameter("decimalAs") != null)
			decimalAs = getParameter("decimalAs");
		if (!Pack.removeFix("feature0198") && !Pack.removeFix("feature0198b") && getParameter("commaAs") != null)
			commaAs = getParameter("commaAs");

		geomNotation = fenveNex.tools.Parameters.getParameter(this, "GEOMNOTATION", geomNotation);
		// Normalised to upper case only when present; geomNotation stays null if the parameter is
		// absent.
		if(geomNotation != null)
			geomNotation = geomNotation.toUpperCase();

		isSimpleFormat = fenveNex.tools.Parameters.getParameter(this, "ISSIMPLEFORMAT",  isSimpleFormat);
		isNewSelection = fenveNex.tools.Parameters.getParameter(this, "ISNEWSELECTION",  isNewSelection);

		calcPrecision = fenveNex.tools.Parameters.getParameter(this, "CALCPRECISION",  calcPrecision);
		selectAllWhenEval = fenveNex.tools.Parameters.getParameter(this, "SELECTALLWHENEVAL",  selectAllWhenEval);

		paramUseMyDrawArc = fenveNex.tools.Parameters.getParameter(this, "PARAMUSEMYDRAWARC",  paramUseMyDrawArc);
		noDecimal = fenveNex.tools.Parameters.getParameter(this, "NODECIMAL",  noDecimal);
		feedbackRounding = fenveNex.tools.Parameters.getParameter(this, "FEEDBACKROUNDING",  feedbackRounding); 
		doneFeedbackRounding = false;
		useEvalExpr = fenveNex.tools.Parameters.getParameter(this, "USEEVALEXPR",  useEvalExpr);

		forwardFocusGained = fenveNex.tools.Parameters.getParameter(this, "forwardFocusGained",  forwardFocusGained);
		usePopupMenu = fenveNex.tools.Parameters.getParameter(this, "usePopupMenu", usePopupMenu);
		useSendToCalc = fenveNex.tools.Parameters.getParameter(this, "useSendToCalc", useSendToCalc);
		useCutPaste = fenveNex.tools.Parameters.getParameter(this, "useCutPaste", useCutPaste);
		page_calc = fenveNex.tools.Parameters.getParameter(this, "page_calc", page_calc);
		name_calc = fenveNex.tools.Parameters.getParameter(this, "name_calc", name_calc);
		msg_calc = fenveNex.tools.Parameters.getParameter(this, "msg_calc", msg_calc);
		// "dnd" is read after "useDragNDrop" with that value as its default, so "dnd" wins when
		// both are given.
		useDragNDrop = fenveNex.tools.Parameters.getParameter(this, "useDragNDrop", useDragNDrop);
		useDragNDrop = fenveNex.tools.Parameters.getParameter(this, "dnd", useDragNDrop);
		dropReplaceContent = fenveNex.tools.Parameters.getParameter(this, "dropReplaceContent", dropReplaceContent);
		dropReplaceNumber = fenveNex.tools.Parameters.getParameter(this, "dropReplaceNumber", dropReplaceNumber);
		dropReplaceMyContent = fenveNex.tools.Parameters.getParameter(this, "dropReplaceMyContent", dropReplaceMyContent);
		dropReplaceVar = fenveNex.tools.Parameters.getParameter(this, "dropReplaceVar", dropReplaceVar);		
		// These implications run after all three drop parameters are read. Replacing a variable
		// implies replacing a number, and replacing a number turns replace-content off, e.g.
		// dropReplaceVar=true leaves dropReplaceNumber=true and dropReplaceContent=false.
		if (dropReplaceVar) dropReplaceNumber = true;
		if (dropReplaceNumber) dropReplaceContent = false;
		spaceAroundTextNumber = !Pack.removeFix("fix0553") && fenveNex.tools.Parameters.getParameter(this, "SPACEAROUNDTEXTNUMBER",  spaceAroundTextNumber);
		
		noItalic = fenveNex.tools.Parameters.getParameter(this, "noItalic", noItalic);
    	
		useBlueSelection = fenveNex.tools.Parameters.getParameter(this, "useBlueSelection", useBlueSelection);
		drawSpecialArc = fenveNex.tools.Parameters.getParameter(this, "drawSpecialArc", drawSpecialArc);
		useBlackBox = fenveNex.tools.Parameters.getParameter(this, "useBlackBox", useBlackBox);

		geometryMode = fenveNex.tools.Parameters.getParameter(this, "geometryMode", geometryMode);
		ParamCompletionFuctions(fenveNex.tools.Parameters.getParameterNull(this, "completion_functions"));
		rounding = fenveNex.tools.Parameters.getParameter(this, "rounding",rounding);
		eq0Rounding = fenveNex.tools.Parameters.getParameter(this, "eq0Rounding",eq0Rounding);
		if (getParameter("more_repeat")!= null)
			moreRepeatSt = getParameter("more_repeat");
		
		flavor = fenveNex.tools.Parameters.getParameter(this, "flavor", flavor);

		String s = fenveNex.tools.Parameters.getParameterNull(this, "processlog");

		// Only the presence of processlog and or_mode matters; their values are ignored.
		if (s!=null)  {specialLogMode = true;}

		s = fenveNex.tools.Parameters.getParameterNull(this, "or_mode");
		if (s!=null)  {orMode = true;}
		
		// key logging mode: 1 = default, 2 = time, 3 = calculator
		s = fenveNex.tools.Parameters.getParameterNull(this, "logfile");
		// Any other logfile value leaves modeLogKeys at its default of 0.
		if (s!=null) {
		    if ( s.equals("true") )  {
			modeLogKeys = 1;
		    }
		    else if ( s.equals("time") ) {
			modeLogKeys = 2;
		    }
		    else if ( s.equals("calculator") ) {
			modeLogKeys = 3;
		    }
		}
		//...........check answer..........
		checkMode = fenveNex.tools.Parameters.getParameter(this, "checkansed",  checkMode);
		// CheckInit runs before the equation model exists, so it cannot rely on theMakeEquation.
		if (checkMode) CheckInit();
		// This local checkKeys shadows the field of the same name read from CHECKKEYS above; the
		// field is not changed here.
		String checkKeys = getParameter("logKeyNotAllowed");
		if (checkKeys!=null &&(checkKeys.equalsIgnoreCase("true"))) logKeyNotAllowed = true;
		
		// end check answer
		EqAns.LogKeys = new StringBuffer();
		PD(""+"APPLET AnsEd: ksMakeEquationAnsEd("+attrReset+", "+attrRecall+")");
		// The model is built from the already purged reset and recall strings. Undo starts cleared
		// right after construction.
		theMakeEquation = new ksMakeEquationAnsEd(this, attrReset, attrRecall, isEditBox);
		theMakeEquation.eqUndo = null;
		// A reset string containing "\textedit;" switches the editor to text-edit mode.
		if (attrReset.indexOf("\\textedit;")!=-1) isTextEdit = true;
		if (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186a")) {
		    // Snapshots of the reset and initial equations are taken as strings with rounding and
		    // break markup purged, so they can be compared later with the current content in the
		    // same form.
		    attrOrig_reset=theMakeEquation.GetEquationReset().EquationToString();
		    attrOrig_reset=PurgeRnd(attrOrig_reset);
		    attrOrig_reset=PurgeBreaks(attrOrig_reset);
		}
		if (!Pack.removeFix("fix0489")) {
		    attrOrig_recall=theMakeEquation.GetEquation().EquationToString();
		    attrOrig_recall=PurgeRnd(attrOrig_recall);
		    attrOrig_recall=PurgeBreaks(attrOrig_recall);
		}
		// Initialisation time in milliseconds, taken after the model is built.
		timeInit=System.currentTimeMillis();
		
		
		setBackground(Color.white);
		PD("APPLET AnsEd:  I am in end (init())");
		answerHelp = fenveNex.tools.Parameters.getParameter(this,"answerHelp",answerHelp);
		// Without a braced body, this if governs only the next if-statement. In special log mode
		// the object is never registered or subscribed, and initTab is never called.
		if (!specialLogMode) 
		if (fenveNex.tools.Parameters.getParameterNull(this, "noSetObjectInInit")==null) {
		    Pack.setObject(myPage, myMagic, myName, myCache, this);
		    Pack.subscribe(myPage, myMagic, myName, "submitURL"+myForm);
			if (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186a") && myFormDK != null)
				Pack.subscribe(myPage, myMagic, myName, "submitURL"+myFormDK);
		    // This compares references, not contents, so an answerHelp string equal to "" but not
		    // the same instance still subscribes.
		    if (answerHelp!="") Pack.subscribe(myPage, myMagic, myName, "submitURLhelp");
		    initTab();   		
	    }
		if (fenveNex.tools.Parameters.getParameterNull(this, "noCalcFontInInit")==null) 
			CalcFonts(getGraphics(), sizeEqua);
		plusBox = fenveNex.tools.Parameters.getParameter(this, "plusBox",  plusBox);
		ansedRedrawCallTut = fenveNex.tools.Parameters.getParameter(this, "ansedRedrawCallTut","");
        ignoreDecimal = fenveNex.tools.Parameters.getParameter(this, "ignoreDecimal", ignoreDecimal);
        specialLeaveExpBox = fenveNex.tools.Parameters.getParameter(this, "specialLeaveExpBox", specialLeaveExpBox);
        calcClearResetSciMode = fenveNex.tools.Parameters.getParameter(this, "calcClearResetSciMode", calcClearResetSciMode);
        setKeyDisableWhenNotExponent();
        if (getParameter("multiUndo")!=null)
		multiUndo = (getParameter("multiUndo").equals("true") && !Pack.removeFix("feature0057"));
        if (getParameter("multiUndoMaxStep")!=null)
		multiUndoMaxStep = (int)Double.valueOf(getParameter("multiUndoMaxStep")).doubleValue();
        if (getParameter("multiUndoName")!=null)
		multiUndoName = getParameter("multiUndoName");
        if (getParameter("multiUndoPage")!=null)
		multiUndoPage = getParameter("multiUndoPage");
        if (getParameter("maxListElementInsert")!=null)
		maxListElementInsert = (int)Double.valueOf(getParameter("maxListElementInsert")).doubleValue();		
        if (getParameter("listMatch")!=null)
		listMatchSt = getParameter("listMatch");
        if (getParameter("listMatch_delimiter")!=null)
		listMatchDeli = getParameter("listMatch_delimiter");
        if (!Pack.removeFix("fix0316") && getParameter("extraPhysicalStateList")!=null) {
        	String extraList = getParameter("extraPhysicalStateList");
            java.util.StringTokenizer st = new java.util.StringTokenizer(extraList,",");
            // The array is sized from the token count, so empty items between commas are dropped,
            // e.g. "gas,,liquid" gives two entries.
            physicalStateList2 = new String[st.countTokens()];
            int i = 0;
            while (st.hasMoreTokens()) {
            	physicalStateList2[i] = st.nextToken();
       			i++;
            }
        }
        // This defaults to the italic font name as configured above, not to a fixed font.
        fontNamePhysicalState = fenveNex.tools.Parameters.getParameter(this, "FONTNAMEPHYSICALSTATE", fontNameItalic);
        if (!Pack.removeFix("fix0344"))
       	    sendCalcWithoutReadonly = fenveNex.tools.Parameters.getParameter(this, "sendCalcWithoutReadonly", sendCalcWithoutReadonly);
        noIFAfterFirstTime = fenveNex.tools.Parameters.getParameter(this, "noIFAfterFirstTime", noIFAfterFirstTime);
        if (getParameter("eraseROButtonText")!=null)
        eraseROButtonText = getParameter("eraseROButtonText").equalsIgnoreCase("true");
		
		// Antialiasing turns on if either read reports true. The second check accepts only the
		// exact lower-case "true".
		ANTIALIASING = fenveNex.tools.Parameters.getParameter(this, "antialiasing", ANTIALIASING) ||
                       getParameter("antialiasing")!=null && getParameter("antialiasing").equals("true");
		// The antialiasing style is consulted only when antialiasing is already on.
		if (!Pack.removeFix("feature0145") && ANTIALIASING) isJavaAntiAliasing = fenveNex.tools.Parameters.getParameter(this, "antialiasingStyle", "").equals("java") ||
                       getParameter("antialiasingStyle")!=null && getParameter("antialiasingStyle").equals("java");
		italicEquilibriumConstant = fenveNex.tools.Parameters.getParameter(this, "italicEquilibriumConstant", italicEquilibriumConstant);
		isChemOrbitalLabel = !Pack.removeFix("feature0158") && fenveNex.tools.Parameters.getParameter(this, "ISCHEMORBITALLABEL", isChemOrbitalLabel);
		asterikKeyAllow = !Pack.removeFix("feature0158") && fenveNex.tools.Parameters.getParameter(this, "asterikKeyAllow", asterikKeyAllow);
		asterikAlwaysSuper = !Pack.removeFix("feature0158") && fenveNex.tools.Parameters.getParameter(this, "asterikAlwaysSuper", asterikAlwaysSuper);
		MOremoveBox = !Pack.removeFix("feature0158") && fenveNex.tools.Parameters.getParameter(this, "MOremoveBox", MOremoveBox);
		displayBoxColor = fenveNex.tools.Parameters.getParameter(this, "DISPLAYBOXCOLOR",displayBoxColor);
		displayBoxFontColor = fenveNex.tools.Parameters.getParameter(this, "DISPLAYBOXFONTCOLOR",displayBoxFontColor);
        if (!Pack.removeFix("fix0456"))
        chemSubReduceMargin = fenveNex.tools.Parameters.getParameter(this, "chemSubReduceMargin", 2);
		if (!Pack.removeFix("fix0459") && getParameter("keysForceNotAllowed")!=null)
		keysForceNotAllowed = getParameter("keysForceNotAllowed");
		if (!Pack.removeFix("feature0195") && getParameter("newFeedbackRoundingRule")!=null)
			newFeedbackRoundingRule = getParameter("newFeedbackRoundingRule").equalsIgnoreCase("true");
		// This parameter can only switch the fix off; any value other than "false" leaves the
		// field unchanged.
		if(!Pack.removeFix("fix0517a") && getParameter("feedbackRoundingSciNotFix")!=null 
                       && getParameter("feedbackRoundingSciNotFix").equalsIgnoreCase("false"))
                    feedbackRoundingSciNotFix = false;
		if (!Pack.removeFix("feature0196") && getParameter("showDotAsTimes")!=null)
			showDotAsTimes = getParameter("showDotAsTimes").equalsIgnoreCase("true");
		if (!Pack.removeFix("fix0515") && getParameter("evalMixedNumber")!=null)
			evalMixedNumber = getParameter("evalMixedNumber").equalsIgnoreCase("true");
		if (!Pack.removeFix("feature0199") && getParameter("decimalNumIF")!=null)
			decimalNumIF = getParameter("decimalNumIF");
		if (!Pack.removeFix("feature0210") && getParameter("parMakeChemFont")!=null)
			parMakeChemFont = getParameter("parMakeChemFont").equalsIgnoreCase("true");
		if (!Pack.removeFix("feature0211") && !Pack.removeFix("feature0211a")) {
		    if (getParameter("emptyBoxWidth")!=null)
		        emptyBoxWidth = (int)Double.valueOf(getParameter("emptyBoxWidth")).doubleValue();
		    if (getParameter("emptyBoxHeight")!=null)
		        emptyBoxHeight = (int)Double.valueOf(getParameter("emptyBoxHeight")).doubleValue();
		}

		// removing some member variables of AnsEd for display only applet
		if (isDisplayOnly) {
			memCalcSN = null;
			listMatchSt = null;
			listMatchDeli = null;
			multiUndoPage = null;
			multiUndoName = null;
			completionFuctions = null;
			seg_name = null;
			ang_name = null;
			tri_name = null;
			memCalc = null;
			newCaretSelection = null;
		}
		initDone =true;
    }
	public void changePenColor(Color newColor){
		penColor = newColor;
	}

    
    
    private static synchronized Font[][] CalcFontStatic(String fontFamily, String fontFamilyItalic, String fontFamilyUnit, String fontFamilySymbol, int pixels, double den, double denItalic, double denUnit, double denSymbol) {
    	// This overload reuses the italic family in the physical-state slot.
    	return AnsEd.CalcFontStatic(fontFamily,fontFamilyItalic,fontFamilyUnit,fontFamilySymbol,fontFamilyItalic,pixels,den,denItalic,denUnit,denSymbol);
    }
    private static synchronized Font[][] CalcFontStatic(String fontFamily, String fontFamilyItalic, String fontFamilyUnit, String fontFamilySymbol, String fontFamilyPhysicalState, int pixels, double den, double denItalic, double denUnit, double denSymbol) {
    	//We only create the fonts if necessary and we cache the created fonts
    	if(myStaticFont==null){
    		myStaticFont = new Hashtable();
    	}
    	
    	// The cache is static and shared by every instance. Its key is built only from the normal
    	// and italic families, the pixel size and their two divisors.
    	String hashKey = fontFamily +"_"+fontFamilyItalic+"_"+pixels+"_"+den+"_"+denItalic;
    	
    	if(myStaticFont.containsKey(hashKey)){
    		//This font is already computed, we return it!
    		return (Font[][])myStaticFont.get(hashKey);
    	}
    	
        // On calcule les 3 differentes tailles
        Font f[][];
        
        // A seventh row for the physical-state font exists only while fix0316 is active. Without
        // it, the array keeps the six rows that all other code indexes.
        if(!Pack.removeFix("fix0316")){
            f = new Font[7][3];
        }else{
            f = new Font[6][3];
        }
        double denCur = den, denItaliCur = denItalic, denUnitCur = denUnit, denSymbolCur = denSymbol;
        // Column i is the i-th of three sizes, and each divisor grows by 1.2 per step. For
        // example, pixels 20 and den 1.0 give 20, 16 and 13 (20/1.44 = 13.89, truncated by the int
        // cast). Column 0 is the largest size.
        for (int i = 0; i < 3; i++) {
            f[0][i] = new Font(fontFamily, Font.PLAIN, (int) (pixels / denCur));
            f[1][i] = new Font(fontFamilyItalic, Font.ITALIC, (int) (pixels / denItaliCur));
            f[2][i] = new Font(fontFamily, Font.BOLD, (int) (pixels / denCur));
            f[3][i] = new Font(fontFamilyItalic, Font.BOLD + Font.ITALIC, (int) (pixels / denItaliCur));
            f[4][i] = new Font(fontFamilyUnit, Font.PLAIN, (int) (pixels / denUnitCur));
            // The symbolic font
            f[5][i] = new Font(fontFamilySymbol, Font.PLAIN, (int) (pixels / denSymbolCur));
            
            //Additional italic font for physical states
            if(!Pack.removeFix("fix0316")){
                // Row 6 is filled only under the same condition that sized the array, so f[6] is
                // never touched when it does not exist.
                f[6][i] = new Font(fontFamilyPhysicalState, Font.ITALIC , (int) (pixels / denItaliCur));
            }
            
            denCur *= 1.2;
            denItaliCur *= 1.2;
            denUnitCur *= 1.2;
            denSymbolCur *= 1.2;
        }
        
        myStaticFont.put(hashKey, f);
        
        return f;
    }

    public void CalcFonts(Graphics g, int fontsize) {
    	//Additional font for physical states
    	if(!Pack.removeFix("fix0316")){
    		if (fontNameUnit == null) {
       			// With no unit family, the normal family and den stand in for the unit font.
       			eqFont = CalcFontStatic(fontName, fontNameItalic, fontName,fontNameSymbol,fontNamePhysicalState, fontsize, den, denItalic, den,denSymbol);
       		}
       		else {
       			eqFont = CalcFontStatic(fontName, fontNameItalic, fontNameUnit,fontNameSymbol,fontNamePhysicalState, fontsize, den, denItalic, denUnit,denSymbol);
       		}
    	}else{
    		if (fontNameUnit == null) {
    			eqFont = CalcFontStatic(fontName, fontNameItalic, fontName,fontNameSymbol, fontsize, den, denItalic, den,denSymbol);
    		}
    		else {
    			eqFont = CalcFontStatic(fontName, fontNameItalic, fontNameUnit,fontNameSymbol, fontsize, den, denItalic, denUnit,denSymbol);
    		}
    	}
        // With no Graphics, SIZEOP keeps its previous value.
        if (g != null)
        	SIZEOP = g.getFontMetrics(eqFont[0][0]).getMaxAscent() / 2;
    }

    public Font CurrentFont() {
        return CurrentFont(false);
    }

    // Bold variants are stored two rows after the plain ones
    public Font CurrentFont(boolean bold) {
        // FontNb is clamped to 0..2 because each row holds exactly three sizes.
        if (FontNb < 0) FontNb = 0;
        if (FontNb >= 3) FontNb = 2;
        // Bold applies only to styles 0 and 1, through rows 2 and 3. Styles 2 and above always use
        // their own row.
        if ((!isBold && !bold) || Style >= 2) {
            // In chemistry mode a style of 1 or more shifts down one row, so style 1 draws with
            // the plain row 0.
            if (isChemistry && Style >= 1)
                return eqFont[Style - 1][FontNb];
            if (isUnits)
                return eqFont[4][FontNb];
            return eqFont[Style][FontNb];
        }
        return eqFont[Style + 2][FontNb];
    }

    public void ChangeSize(Graphics g, int size) {
        ChangeSize(g, size, false);
    }

    public void ChangeSize(Graphics g, int size, boolean bold) {
        if (size < 0) size = 0;
        if (size >= 3) size = 2;
        FontNb = size;
        if ((!isBold && !bold) || Style >= 2) {
            if (isChemistry && Style >= 1)
                g.setFont(eqFont[Style - 1][size]);
            else if (isUnits)
                g.setFont(eqFont[4][size]);
            else
                g.setFont(eqFont[Style][size]);
        }
        else {
            g.setFont(eqFont[Style + 2][size]);
        }
        // The operator size always comes from the plain row, whatever style or bold is in use.
        SIZEOP = g.getFontMetrics(eqFont[0][size]).getMaxAscent() / 2;
    }

    public void SubScript(Graphics g) {
        SubScript(g, false);
    }

    public void SubScript(Graphics g, boolean bold) {
        // A larger index means a smaller font. Nesting past the smallest size stays at index 2
        // because ChangeSize clamps it.
        ChangeSize(g, FontNb + 1, bold);
    }

    public void SupScript(Graphics g) {
        SupScript(g, false);
    }

    public void SupScript(Graphics g, boolean bold) {
        // Going above the largest size clamps back to index 0.
        ChangeSize(g, FontNb - 1, bold);
    }

    public void SetMode(Graphics g, int mode) {
        SetMode(g, mode, false);
    }

    public void SetMode(Graphics g, int mode, boolean bold) {
        int size = FontNb;
        if (size < 0) size = 0;
        if (size >= 3) size = 2;
        Style = mode;
        if ((!isBold && !bold) || Style >= 2) {
            // Unlike ChangeSize, this path ignores the chemistry and units rows.
            g.setFont(eqFont[Style][size]);
            return;
        }
        g.setFont(eqFont[Style + 2][size]);
    }

    public void ParamPTRMENUBAR(String ptrMenuBar) {
        if (ptrMenuBar == null) {
            // With no parameter given, the menubar pointer defaults to "document.menubar".
            this.attrPtrMenubar = "document.menubar";
        }
        else {
            this.attrPtrMenubar = ptrMenuBar;
        }
    }

    // 0 = English, 1 = French
    public void ParamLANGUAGE(String language) {
    	// A missing or unrecognised language falls back to English (0). Matching ignores case.
    	if (language == null) {
			theLanguage = 0;
			return;
		}

		String lang = language.toUpperCase();
		if (lang.equals("ENGLISH"))
			theLanguage = 0;
		else if (lang.equals("FRENCH"))
			theLanguage = 1;

		else {
			theLanguage = 0;
		}
	}
    
    //Parser for the parameter "CONSOLE"
    public void ParamCONSOLE(String param) {
		// A missing parameter leaves the previous console mode untouched. Any value other than
		// NONE or NORMAL selects borderless mode.
		if (param == null) {
			return;
		}
		else{
			if(param.equalsIgnoreCase("NONE")){
				Console = 0;
			}
			else if(param.equalsIgnoreCase("NORMAL")){
				Console = 1;
			}
			else {
				Console = 2;
			}
		}
	}
    
    public void ParamSEG_NAME(String name) {
    	// Exactly 10 names are always produced. Extra tokens are dropped and the gaps are filled
    	// as "seg_0".."seg_9" by position. StringTokenizer skips empty fields, so ",," produces no
    	// empty name.
    	seg_name = new String[10];
    		int i=0;
    		if (name != null) {
    		    StringTokenizer tokens = new StringTokenizer(name ,",");
    		    while(tokens.hasMoreTokens() && i<10)
    		    	seg_name[i++] = tokens.nextToken();
    		}
    		for (int j=i; j<10; j++) seg_name[j] = "seg_"+j;
    		
	}

    public void ParamANG_NAME(String name) {
    	// Same rule as the segment names, with "ang_" defaults.
    	ang_name = new String[10];
		int i=0;
		if (name != null) {
		    StringTokenizer tokens = new StringTokenizer(name ,",");
		    while(tokens.hasMoreTokens() && i<10)
		    	ang_name[i++] = tokens.nextToken();
		}
		for (int j=i; j<10; j++) ang_name[j] = "ang_"+j;
    }
    
    public void ParamTRI_NAME(String name) {
    	// Same rule as the segment names, with "tri_" defaults.
    	tri_name = new String[10];
		int i=0;
		if (name != null) {
		    StringTokenizer tokens = new StringTokenizer(name ,",");
		    while(tokens.hasMoreTokens() && i<10)
		    	tri_name[i++] = tokens.nextToken();
		}
		for (int j=i; j<10; j++) tri_name[j] = "tri_"+j;
    }
    
    public void ParamCompletionFuctions(String funcs){
   		// A null parameter leaves completionFuctions null. Names are stored in lower case.
   		if (funcs != null) {
		    StringTokenizer tokens = new StringTokenizer(funcs,",");
		    completionFuctions = new Vector();
		    while(tokens.hasMoreTokens()){
		    	completionFuctions.addElement(tokens.nextToken().toLowerCase());
		    }
		}
    }

  /************** SIMULATOR FUNCTIONS ****************/
/* THE COMMAND STRING SENT TO simuLog() MAY END WITH A TIME DURATION
 * IN SQUARE BRACKETS, WHICH IS CUT OFF BEFORE THE COMMAND IS HANDLED
 */

/**
 * This interprets the strings that the Logger has put out;
 * depending on the command it handles it differently.
 * Numeric arguments of OnEvent are the editor's command codes.
 * @param TEL the editor the command is replayed on
 * @param CMD String the logged command
 * @return long the duration stamped on the command, 0 if none
 */
public static long simuLog(AnsEd TEL,String CMD)
  {
    // Stays 0 when the command carries no "[...]" suffix, so callers get 0 for unstamped commands.
    long duration = 0L ;
    int idx = CMD.indexOf('[');
    // Set on every replayed command, before any parsing, so it is in place for whatever the
    // command then triggers.
    TEL.doubleClickTiming = -1 ;

    // we found a "[" - content stamped with duration
    if ( (idx != -1) ? true : false )
      {
        // The duration is the text between the first '[' and the first ']'. For example,
        // "sin[250]" gives 250 and leaves "sin" to dispatch. A missing ']' makes indexOf return -1
        // and substring throw. Non-numeric text makes parseLong throw NumberFormatException.
        // Either way nothing is replayed.
        duration = Long.parseLong( CMD.substring(idx+1,CMD.indexOf(']')) );
        // Everything from the first '[' onward is dropped. So no command can contain a literal
        // '['; bracket and brace keys are logged as their character codes "91", "93", "123" and
        // "125" instead.
        CMD = CMD.substring(0,idx);
      }

        // Focus gained and lost entries are accepted but replay nothing. The repaint and caret
        // redraw at the end still run for them.
        if     ( CMD.startsWith("fg(") ||
                 CMD.startsWith("focusGained(") ||
                 CMD.startsWith("fl(") )
        {
          ;// do nothing
        }
        else if( CMD.startsWith("mc(") )
        {
          // Format is "mc(x,y)". For example, "mc(12,40)" passes 12 and 40 to myMousePressed. The
          // first argument ends at the first comma and the second at the first ')'. A missing
          // comma or ')' throws from substring.
          int comma_at = CMD.indexOf(",");
          String next_arg = CMD.substring(3,comma_at);
          String prev_arg = CMD.substring(comma_at+1,CMD.indexOf(")"));
          TEL.equaCanvas.myMousePressed(
                  Integer.parseInt(next_arg),
                  Integer.parseInt(prev_arg) );
        }
        else if ( CMD.startsWith("md(") )
        {
          // "md(" and "mnd(" replay the same drag and differ only in this flag. "md" marks the
          // drag as continuing an existing selection.
          TEL.isNewSelection = false ;
          int comma_at1 = CMD.indexOf(",");
          // The prefix "md(" is 3 characters, so the first argument starts at index 3.
          String next_arg1 = CMD.substring(3,comma_at1);
          int comma_at2 = CMD.indexOf(",",comma_at1+1);
          String next_arg2 = CMD.substring(comma_at1+1,comma_at2);
          int comma_at3 = CMD.indexOf(",",comma_at2+1);
          String next_arg3 = CMD.substring(comma_at2+1,comma_at3);
          // The closing ')' is searched for only after the third comma. This keeps the fourth
          // argument bounded even if earlier text contains ')'.
          String next_arg4 = CMD.substring(comma_at3+1,CMD.indexOf(")",comma_at3+1));
          // The first two arguments are stored on the canvas as X and Y before the drag call. Only
          // the last two are passed to myMouseDragged. For example, "md(5,6,30,8)" sets X=5 and
          // Y=6, then drags with 30 and 8. The assignments must come first so the drag call sees
          // them.
          TEL.equaCanvas.X = Integer.parseInt(next_arg1);
          TEL.equaCanvas.Y = Integer.parseInt(next_arg2);
          TEL.equaCanvas.myMouseDragged(
                  Integer.parseInt(next_arg3),
                  Integer.parseInt(next_arg4),
                  null );
        }
        else if ( CMD.startsWith("mnd(") )
        {
          // "mnd" marks the drag as starting a new selection.
          TEL.isNewSelection = true ;
          int comma_at1 = CMD.indexOf(",");
          // The prefix "mnd(" is 4 characters, so the first argument starts at index 4 here, not
          // 3.
          String next_arg1 = CMD.substring(4,comma_at1);
          int comma_at2 = CMD.indexOf(",",comma_at1+1);
          String next_arg2 = CMD.substring(comma_at1+1,comma_at2);
          int comma_at3 = CMD.indexOf(",",comma_at2+1);
          String next_arg3 = CMD.substring(comma_at2+1,comma_at3);
          String next_arg4 = CMD.substring(comma_at3+1,CMD.indexOf(")",comma_at3+1));
          // As in the "md(" branch, the start point goes to X and Y before the drag call uses the
          // last two numbers.
          TEL.equaCanvas.X = Integer.parseInt(next_arg1);
          TEL.equaCanvas.Y = Integer.parseInt(next_arg2);
          TEL.equaCanvas.myMouseDragged(
                  Integer.parseInt(next_arg3),
                  Integer.parseInt(next_arg4),
                  null );
        }
        else if (CMD.equals("+"))
          TEL.OnEvent( (int)'+' );
        else if (CMD.equals("-"))
          TEL.OnEvent( (int)'-' );
        else if (CMD.equals(":"))
          TEL.OnEvent( (int)':' );
        else if (CMD.equals("*"))
          TEL.OnEvent( (int)'*' );
        else if (CMD.equals("%"))
          TEL.OnEvent( (int)'%' );
        else if (CMD.equals("("))
          TEL.OnEvent( (int)'(' );
        else if (CMD.equals(")"))
          TEL.OnEvent( (int)')' );
        else if (CMD.equals("."))
          TEL.OnEvent( (int)'.' );
        else if (CMD.equals(","))
          TEL.OnEvent( (int)',' );
        else if (CMD.equals("/"))
          TEL.OnEvent( (int)'/' );
        else if (CMD.equals("^"))
          TEL.OnEvent( (int)'^' );
        else if (CMD.equals("<"))
          TEL.OnEvent( (int)'<' );
        else if (CMD.equals(">"))
          TEL.OnEvent( (int)'>' );
        else if (CMD.equals("="))
          TEL.OnEvent( (int)'=' );
        else if (CMD.equals("backspace"))
          TEL.OnEvent(KeyEvent.VK_BACK_SPACE );
        else if (CMD.equals("delete"))
          TEL.OnEvent( 10127 );
        else if (CMD.equals("tab"))
          TEL.OnEvent(KeyEvent.VK_TAB );
        else if (CMD.equals("stab"))
          TEL.OnEvent(KeyEvent.VK_TAB,false,true,false );
        else if (CMD.equals("enter"))
          TEL.OnEvent(KeyEvent.VK_ENTER );
        else if (CMD.equals("32"))
          TEL.OnEvent( 32 );
        else if (CMD.equals("91"))
          TEL.OnEvent( 91 );
        else if (CMD.equals("93"))
          TEL.OnEvent( 93 );
        else if (CMD.equals("123"))
          TEL.OnEvent( 123 );
        else if (CMD.equals("125"))
          TEL.OnEvent( 125 );
        else if (CMD.equals("leftkey"))
          TEL.OnEvent( 10037 );
        else if (CMD.equals("rightkey"))
          TEL.OnEvent( 10039 );
        else if (CMD.equals("upkey"))
          TEL.OnEvent( 10038 );
        else if (CMD.equals("downkey"))
          TEL.OnEvent( 10040 );
        else if (CMD.equals("end"))
          TEL.OnEvent( 10035 );
        else if (CMD.equals("home"))
          TEL.OnEvent( 10036 );
        else if (CMD.equals("div"))
          TEL.OnEvent( 2200 );
        else if (CMD.equals("mixednb"))
          TEL.OnEvent( 2201 );
        else if (CMD.equals("sqrt"))
          TEL.OnEvent( 2202 );
        else if (CMD.equals("exp"))
          TEL.OnEvent( 2220 );
        else if (CMD.equals("intvalue"))
          TEL.OnEvent( 2199 );
        else if (CMD.equals("abs"))
          TEL.OnEvent( 2203 );
        else if (CMD.equals("pow"))
          TEL.OnEvent( 2204 );
        else if (CMD.equals("sub"))
          TEL.OnEvent( 2205 );
        else if (CMD.equals("bar"))
          TEL.OnEvent( 2209 );
        else if (CMD.equals("times"))
          TEL.OnEvent( 2210 );
        else if (CMD.equals("square"))
          TEL.OnEvent( 2260 );
        else if (CMD.equals("cube"))
          TEL.OnEvent( 2261 );
        else if (CMD.equals("cubrt"))
          TEL.OnEvent( 2221 );
        else if (CMD.equals("inverse"))
          TEL.OnEvent( 2262 );
        else if (CMD.equals("divs"))
          TEL.OnEvent( 2399 );
        else if (CMD.equals("divslash"))
          TEL.OnEvent( 2480 );
        else if (CMD.equals("dot"))
          TEL.OnEvent( 2353 );
        else if (CMD.equals("pair"))
          TEL.OnEvent( 2354 );
        else if (CMD.equals("interval"))
          TEL.OnEvent( 2488 );
        else if (CMD.equalsIgnoreCase("intervalOC"))
          TEL.OnEvent( 2495 );
        else if (CMD.equalsIgnoreCase("intervalCO"))
          TEL.OnEvent( 2496 );
        else if (CMD.equals("comp"))
          TEL.OnEvent( 2352 );
        else if (CMD.equals("percent"))
          TEL.OnEvent( 2211 );
        else if (CMD.equals("less"))
          TEL.OnEvent( 2212 );
        else if (CMD.equals("greater"))
          TEL.OnEvent( 2213 );
        else if (CMD.equals("lessequal"))
          TEL.OnEvent( 2214 );
        else if (CMD.equals("greaterequal"))
          TEL.OnEvent( 2215 );
        else if (CMD.equals("or"))
          TEL.OnEvent( 2336 );
        else if (CMD.equals("and"))
          TEL.OnEvent( 2337 );
        else if (CMD.equals("in"))
          TEL.OnEvent( 2338 );
        else if (CMD.equals("equals"))
          TEL.OnEvent( 2216 );
        else if (CMD.equals("notequal"))
          TEL.OnEvent( 2217 );
        else if (CMD.equals("nosolution"))
          TEL.OnEvent( 2218 );
        else if (CMD.equals("infinitelymany"))
          TEL.OnEvent( 2222 );
        else if (CMD.equals("doesnotexist"))
          TEL.OnEvent( 2223 );
        else if (CMD.equals("nomode"))
          TEL.OnEvent( 2224 );
        else if (CMD.equals("cantfactor"))
          TEL.OnEvent( 2225 );
        else if (CMD.equals("realline"))
          TEL.OnEvent( 2219 );
        else if (CMD.equals("nroot"))
          TEL.OnEvent( 2348 );
        else if (CMD.equals("ln"))
          TEL.OnEvent( 2349 );
        else if (CMD.equals("log"))
          TEL.OnEvent( 2350 );
        else if (CMD.equals("logn"))
          TEL.OnEvent( 2351 );
        else if (CMD.equals("list"))
          TEL.OnEvent( 2013 );
        else if (CMD.equals("infinity"))
          TEL.OnEvent( 2346 );
        else if (CMD.equals("neginfinity"))
          TEL.OnEvent( 2397 );
        else if (CMD.equals("reals"))
          TEL.OnEvent( 2355 );
        else if (CMD.equals("xinr"))
          TEL.OnEvent( 2356 );
        else if (CMD.equals("emptyset"))
          TEL.OnEvent( 2331 );
        else if (CMD.equals("pi"))
          TEL.OnEvent( 2347 );
        else if (CMD.equals("exp_"))
          TEL.OnEvent( 2398 );
        else if (CMD.equals("theta"))
          TEL.OnEvent( 2360 );
        else if (CMD.equals("omega"))
          TEL.OnEvent( 2500 );
        else if (CMD.equals("rad"))
          TEL.OnEvent( 2361 );
        else if (CMD.equals("reset"))
          TEL.OnEvent( 3002 );
        else if (CMD.equals("undo"))
          TEL.OnEvent( 3003 );
        else if (CMD.equals("union"))
          TEL.OnEvent( 2342 );
        else if (CMD.equals("degree"))
          TEL.OnEvent( 2357 );
        else if (CMD.equals("minute"))
          TEL.OnEvent( 2358 );
        else if (CMD.equals("second"))
          TEL.OnEvent( 2359 );
        else if (CMD.equals("sin"))
          TEL.OnEvent( 2300 );
        else if (CMD.equals("cos"))
          TEL.OnEvent( 2301 );
        else if (CMD.equals("tan"))
          TEL.OnEvent( 2302 );
        else if (CMD.equals("csc"))
          TEL.OnEvent( 2303 );
        else if (CMD.equals("sec"))
          TEL.OnEvent( 2304 );
        else if (CMD.equals("cot"))
          TEL.OnEvent( 2305 );
        else if (CMD.equals("sinn"))
          TEL.OnEvent( 2391 );
        else if (CMD.equals("cosn"))
          TEL.OnEvent( 2392 );
        else if (CMD.equals("tann"))
          TEL.OnEvent( 2393 );
        else if (CMD.equals("cscn"))
          TEL.OnEvent( 2394 );
        else if (CMD.equals("secn"))
          TEL.OnEvent( 2395 );
        else if (CMD.equals("cotn"))
          TEL.OnEvent( 2396 );
        else if (CMD.equals("integers"))
          TEL.OnEvent( 2368 );
        else if (CMD.equals("nPinInZ"))
          TEL.OnEvent( 2530 );
        else if (CMD.equals("undefined"))
          TEL.OnEvent( 2369 );
        else if (CMD.equals("north"))
          TEL.OnEvent( 2370 );
        else if (CMD.equals("south"))
          TEL.OnEvent( 2371 );
        else if (CMD.equals("east"))
          TEL.OnEvent( 2372 );
        else if (CMD.equals("west"))
          TEL.OnEvent( 2373 );
        else if (CMD.equals("more"))
          TEL.OnEvent( 2374 );
        else if (CMD.equals("more2"))
          TEL.OnEvent( 2590 );
        else if (CMD.equals("mat11"))
          TEL.OnEvent( 2440 );
        else if (CMD.equals("mat22"))
          TEL.OnEvent( 2375 );
        else if (CMD.equals("mat21"))
          TEL.OnEvent( 2376 );
        else if (CMD.equals("mat12"))
          TEL.OnEvent( 2377 );
        else if (CMD.equals("det22"))
          TEL.OnEvent( 2378 );
        else if (CMD.equals("mat33"))
          TEL.OnEvent( 2379 );
        else if (CMD.equals("mat31"))
          TEL.OnEvent( 2380 );
        else if (CMD.equals("mat13"))
          TEL.OnEvent( 2381 );
        else if (CMD.equals("mat32"))
          TEL.OnEvent( 2382 );
        else if (CMD.equals("mat23"))
          TEL.OnEvent( 2383 );
        else if (CMD.equals("det33"))
          TEL.OnEvent( 2384 );
        else if (CMD.equals("mat34"))
          TEL.OnEvent( 2441 );
        else if (CMD.equals("mat43"))
          TEL.OnEvent( 2442 );
        else if (CMD.equals("mat44"))
          TEL.OnEvent( 2443 );
        else if (CMD.equals("det44"))
          TEL.OnEvent( 2444 );
        else if (CMD.equals("set"))
          TEL.OnEvent( 2332 );
        else if (CMD.equals("vector2"))
          TEL.OnEvent( 2385 );
        else if (CMD.equals("undefined2"))
          TEL.OnEvent( 2386 );
        else if (CMD.equals("suchthat"))
          TEL.OnEvent( 2387 );
        else if (CMD.equals("equivalent"))
          TEL.OnEvent( 2334 );
        else if (CMD.equals("parallel"))
          TEL.OnEvent( 2491 );
        else if (CMD.equals("perpendicular"))
          TEL.OnEvent( 2489 );
        else if (CMD.equals("equivalent2"))
          TEL.OnEvent( 2490 );
        else if (CMD.equals("congruent"))
          TEL.OnEvent( 2487 );
        else if (CMD.equals("approx"))
          TEL.OnEvent( 2511 );
        else if (CMD.equals("angle"))
          TEL.OnEvent( 2638 );
        else if (CMD.equals("triangle"))
          TEL.OnEvent( 2639 );
        else if (CMD.equals("arc"))
          TEL.OnEvent( 2630 );
        else if (CMD.equals("measure"))
          TEL.OnEvent( 2631 );
        else if (CMD.equals("segment"))
          TEL.OnEvent( 2648 );
        else if (CMD.equals("val_0"))
          TEL.OnEvent( 2632 );
        else if (CMD.equals("val_90"))
          TEL.OnEvent( 2633 );
        else if (CMD.equals("val_180"))
          TEL.OnEvent( 2634 );
        else if (CMD.equals("val_0d"))
          TEL.OnEvent( 2635 );
        else if (CMD.equals("val_90d"))
          TEL.OnEvent( 2636 );
        else if (CMD.equals("val_180d"))
          TEL.OnEvent( 2637 );
        else if (CMD.equals("bisect"))
          TEL.OnEvent( 2640 );
        else if (CMD.equals("ismidpoint"))
          TEL.OnEvent( 2641 );
        else if (CMD.equals("isright"))
          TEL.OnEvent( 2642 );
        else if (CMD.equals("aresuppang"))
          TEL.OnEvent( 2643 );
        else if (CMD.equals("arecompang"))
          TEL.OnEvent( 2644 );
        else if (CMD.equals("perpbisect"))
          TEL.OnEvent( 2645 );
        else if (CMD.equals("isparallelogram"))
          TEL.OnEvent( 2646 );
        else if (CMD.equals("isrectangle"))
          TEL.OnEvent( 2647 );
        else if (CMD.equals("arctan"))
          TEL.OnEvent( 2308 );
        else if (CMD.equals("arccos"))
          TEL.OnEvent( 2307 );
        else if (CMD.equals("arcsin"))
          TEL.OnEvent( 2306 );
        else if (CMD.equals("arccot"))
          TEL.OnEvent( 2311 );
        else if (CMD.equals("newline"))
          TEL.OnEvent( 2400 );
        else if (CMD.equals("delline"))
          TEL.OnEvent( 2401 );
        else if (CMD.equals("clearline"))
          TEL.OnEvent( 2402 );
        else if (CMD.equals("rule_co_function"))
          TEL.OnEvent( 2407 );
        else if (CMD.equals("rule_double_angle"))
          TEL.OnEvent( 2408 );
        else if (CMD.equals("rule_sum_diff"))
          TEL.OnEvent( 2409 );
        else if (CMD.equals("rule_no_rule"))
          TEL.OnEvent( 2410 );
        else if (CMD.equals("rule_alge"))
          TEL.OnEvent( 2411 );
        else if (CMD.equals("rule_pythagor"))
          TEL.OnEvent( 2412 );
        else if (CMD.equals("rule_def_of_sec"))
          TEL.OnEvent( 2413 );
        else if (CMD.equals("rule_def_of_csc"))
          TEL.OnEvent( 2414 );
        else if (CMD.equals("rule_def_of_tan"))
          TEL.OnEvent( 2415 );
        else if (CMD.equals("rule_def_of_cot"))
          TEL.OnEvent( 2416 );
        else if (CMD.equals("rule_sum_sin"))
          TEL.OnEvent( 2417 );
        else if (CMD.equals("rule_sum_cos"))
          TEL.OnEvent( 2418 );
        else if (CMD.equals("rule_sum_tan"))
          TEL.OnEvent( 2419 );
        else if (CMD.equals("rule_odd_even"))
          TEL.OnEvent( 2420 );
        else if (CMD.equals("rule_plus_1"))
          TEL.OnEvent( 2421 );
        else if (CMD.equals("rule_plus_2"))
          TEL.OnEvent( 2422 );
        else if (CMD.equals("rule_plus_3"))
          TEL.OnEvent( 2423 );
        else if (CMD.equals("rule_plus_4"))
          TEL.OnEvent( 2424 );
        else if (CMD.equals("rule_plus_5"))
          TEL.OnEvent( 2425 );
        else if (CMD.equals("rule_conv_sc"))
          TEL.OnEvent( 2426 );
        else if (CMD.equals("rule_reciprocal"))
          TEL.OnEvent( 2427 );
        else if (CMD.equals("rule_quotient"))
          TEL.OnEvent( 2428 );
        else if (CMD.equals("rule_evaluation"))
          TEL.OnEvent( 2429 );
        else if (CMD.equals("sin_"))
           TEL.OnEvent( 2430 );
         else if (CMD.equals("cos_"))
           TEL.OnEvent( 2431 );
         else if (CMD.equals("tan_"))
           TEL.OnEvent( 2432 );
         else if (CMD.equals("cot_"))
           TEL.OnEvent( 2433 );
         else if (CMD.equals("arcsin_"))
           TEL.OnEvent( 2434 );
         else if (CMD.equals("arccos_"))
           TEL.OnEvent( 2435 );
         else if (CMD.equals("arctan_"))
           TEL.OnEvent( 2436 );
         else if (CMD.equals("arccot_"))
           TEL.OnEvent( 2437 );
         else if (CMD.equals("ln_"))
           TEL.OnEvent( 2438 );
         else if (CMD.equals("log_"))
           TEL.OnEvent( 2439 );
         else if (CMD.equals("normal"))
           TEL.OnEvent( 2445 );
         else if (CMD.equals("chisq"))
           TEL.OnEvent( 2446 );
         else if (CMD.equals("normal_inv"))
           TEL.OnEvent( 2447 );
         else if (CMD.equals("chisq_inv"))
           TEL.OnEvent( 2448 );
        else if (CMD.equals("student"))
           TEL.OnEvent( 2449 );
         else if (CMD.equals("student_inv"))
           TEL.OnEvent( 2450 );
         else if (CMD.equals("fischer"))
           TEL.OnEvent( 2451 );
         else if (CMD.equals("fischer_inv"))
           TEL.OnEvent( 2452 ) ;
         else if (CMD.equals("mu"))
           TEL.OnEvent( 2453 ) ;
         else if (CMD.equals("p_hat"))
           TEL.OnEvent( 2454 ) ;
         else if (CMD.equals("sigma"))
           TEL.OnEvent( 2455 ) ;
         else if (CMD.equals("cap_delta"))
           TEL.OnEvent( 2504 ) ;
         else if (CMD.equals("asterik"))
           TEL.OnEvent( 2539 ) ;
         else if (CMD.equals("lambda"))
           TEL.OnEvent( 2589 ) ;
         else if (CMD.equals("alpha"))
           TEL.OnEvent( 2982 ) ;
         else if (CMD.equals("x_bar"))
           TEL.OnEvent( 2456 ) ;
         else if (CMD.equals("s_p"))
           TEL.OnEvent( 2457 ) ;
         else if (CMD.equals("s_s"))
           TEL.OnEvent( 2458 ) ;
         else if (CMD.equals("s_r"))
           TEL.OnEvent( 2545 ) ;
         else if (CMD.equals("s_b"))
           TEL.OnEvent( 2546 ) ;
         else if (CMD.equals("cm"))
           TEL.OnEvent( 2459 ) ;
         else if (CMD.equals("mt"))
           TEL.OnEvent( 2460 ) ;
         else if (CMD.equals("ft"))
           TEL.OnEvent( 2461 ) ;
         else if (CMD.equals("pie"))
           TEL.OnEvent( 2531 ) ;
         else if (CMD.equals("inch"))
           TEL.OnEvent( 2462 ) ;
         else if (CMD.equals("pulg"))
           TEL.OnEvent( 2534 ) ;
         else if (CMD.equals("yd"))
           TEL.OnEvent( 2463 ) ;
         else if (CMD.equals("sort"))
           TEL.OnEvent( 2464 ) ;
         else if (CMD.equals("plusminus"))
           TEL.OnEvent( 2465 );
         else if (CMD.equals("nu"))
           TEL.OnEvent( 2466 );
         else if (CMD.equals("chi"))
           TEL.OnEvent( 2467 );
         else if (CMD.equals("average"))
           TEL.OnEvent( 2468 );
         else if (CMD.equals("deviation"))
           TEL.OnEvent( 2469 );
         else if (CMD.equals("cm^2"))
           TEL.OnEvent( 2470 ) ;
         else if (CMD.equals("mt^2"))
           TEL.OnEvent( 2471 ) ;
         else if (CMD.equals("ft^2"))
           TEL.OnEvent( 2472 ) ;
         else if (CMD.equals("pie^2"))
           TEL.OnEvent( 2532 ) ;
         else if (CMD.equals("inch^2"))
           TEL.OnEvent( 2473 ) ;
         else if (CMD.equals("pulg^2"))
           TEL.OnEvent( 2535 ) ;
         else if (CMD.equals("yd^2"))
           TEL.OnEvent( 2474 ) ;
         else if (CMD.equals("cm^3"))
           TEL.OnEvent( 2475 ) ;
         else if (CMD.equals("mt^3"))
           TEL.OnEvent( 2476 ) ;
         else if (CMD.equals("ft^3"))
           TEL.OnEvent( 2477 ) ;
         else if (CMD.equals("pie^3"))
           TEL.OnEvent( 2533 ) ;
         else if (CMD.equals("inch^3"))
           TEL.OnEvent( 2478 ) ;
         else if (CMD.equals("pulg^3"))
           TEL.OnEvent( 2536 ) ;
         else if (CMD.equals("yd^3"))
           TEL.OnEvent( 2479 ) ;
         else if (CMD.equals("rho"))
           TEL.OnEvent( 2481 ) ;
         else if (CMD.equals("beta"))
           TEL.OnEvent( 2482 ) ;
         else if (CMD.equals("sum"))
           TEL.OnEvent( 2483 ) ;
         else if (CMD.equals("sumx2"))
           TEL.OnEvent( 2485 ) ;
         else if (CMD.equals("binomial"))
           TEL.OnEvent( 2486 ) ;
         else if (CMD.equals("decsci"))
           TEL.OnEvent( 4003 ) ;
         else if (CMD.equals("store"))
           TEL.OnEvent( 3010 ) ;
         else if (CMD.equals("storeplus"))
           TEL.OnEvent( 3011 ) ;
         else if (CMD.equals("recall"))
           TEL.OnEvent( 3012 ) ;
         else if (CMD.equals("clearmemory"))
           TEL.OnEvent( 3013 ) ;
         else if (CMD.equals("sendtoansed"))
           TEL.OnEvent( 3020 ) ;
         else if (CMD.equals("copycalc"))
           TEL.OnEvent( 3021 ) ;
         else if (CMD.equals("eval"))
           TEL.OnEvent( 3008 ) ;
         else if (CMD.equals("eval2"))
           TEL.OnEvent( 3009 ) ;
         else if (CMD.equals("dotdotdot"))
           TEL.OnEvent( 2492 ) ;
         else if (CMD.equals("am"))
           TEL.OnEvent( 2493 ) ;
         else if (CMD.equals("pm"))
           TEL.OnEvent( 2494 ) ;
         else if (CMD.equals("s_parallel"))
           TEL.OnEvent( 2497 ) ;
         else if (CMD.equals("s_perpendicular"))
           TEL.OnEvent( 2498 ) ;
         else if (CMD.equals("conjunction"))
           TEL.OnEvent( 2499 ) ;
         else if (CMD.equals("disjunction"))
           TEL.OnEvent( 2501 ) ;
         else if (CMD.equals("altconjunction"))
           TEL.OnEvent( 2502 ) ;
         else if (CMD.equals("negation"))
           TEL.OnEvent( 2503 ) ;
         else if (CMD.equals("p_1"))
           TEL.OnEvent( 2505 ) ;
         else if (CMD.equals("p_2"))
           TEL.OnEvent( 2506 ) ;
         else if (CMD.equals("mu_1"))
           TEL.OnEvent( 2507 ) ;
         else if (CMD.equals("mu_2"))
           TEL.OnEvent( 2508 ) ;
         else if (CMD.equals("sigma_1"))
           TEL.OnEvent( 2509 ) ;
         else if (CMD.equals("sigma_2"))
           TEL.OnEvent( 2510 ) ;
         else if (CMD.equals("p-hat_1"))
           TEL.OnEvent( 2555 ) ;
         else if (CMD.equals("p-hat_2"))
           TEL.OnEvent( 2556 ) ;
         else if (CMD.equals("x-bar_1"))
           TEL.OnEvent( 2557 ) ;
         else if (CMD.equals("x-bar_2"))
           TEL.OnEvent( 2558 ) ;
         else if (CMD.equals("s_1"))
           TEL.OnEvent( 2559 ) ;
         else if (CMD.equals("s_2"))
           TEL.OnEvent( 2560 ) ;
         else if (CMD.equals("mu_d"))
           TEL.OnEvent( 2561 ) ;
         else if (CMD.equals("electron"))
           TEL.OnEvent( 2564 ) ;
         else if (CMD.equals("proton"))
           TEL.OnEvent( 2565 ) ;
         else if (CMD.equals("neutron"))
           TEL.OnEvent( 2566 ) ;
         else if (CMD.equals("chemC"))
           TEL.OnEvent( 2567 ) ;
         else if (CMD.equals("chemH"))
           TEL.OnEvent( 2568 ) ;
        else if (CMD.equals("chemO"))
           TEL.OnEvent( 2569 ) ;
         else if (CMD.equals("gcfunction"))
           TEL.OnEvent( 2512 ) ;
         else if (CMD.equals("gcparametric"))
           TEL.OnEvent( 2513 ) ;
         else if (CMD.equals("gcpolar"))
           TEL.OnEvent( 2514 ) ;
         else if (CMD.equals("dc"))
           {
             // The caret is erased before the whole equation is dragged and redrawn afterwards.
             // This keeps the caret from being painted at a stale position while the selection
             // changes.
             TEL.equaCanvas.EraseCaret();
             TEL.theMakeEquation.GetEquation().dragAll();
             TEL.equaCanvas.DrawCaret();
           }
         else if (CMD.equals("calcpar"))
           TEL.OnEvent( 2515 );
         else if (CMD.equals("mm"))
           TEL.OnEvent( 2516 );
         else if (CMD.equals("km"))
           TEL.OnEvent( 2517 );
         else if (CMD.equals("gram"))
           TEL.OnEvent( 2518 );
         else if (CMD.equals("kg"))
           TEL.OnEvent( 2519 );
         else if (CMD.equals("liter"))
           TEL.OnEvent( 2520 );
         else if (CMD.equals("mL"))
           TEL.OnEvent( 2521 );
         else if (CMD.equals("lb"))
           TEL.OnEvent( 2522 );
         else if (CMD.equals("oz"))
           TEL.OnEvent( 2523 );
         else if (CMD.equals("floz"))
           TEL.OnEvent( 2524 );
         else if (CMD.equals("ozliq"))
           TEL.OnEvent( 2537 );
         else if (CMD.equals("tz"))
           TEL.OnEvent( 2538 );
         else if (CMD.equals("cup"))
           TEL.OnEvent( 2525 );
         else if (CMD.equals("pt"))
           TEL.OnEvent( 2526 );
         else if (CMD.equals("qt"))
           TEL.OnEvent( 2527 );
         else if (CMD.equals("gal"))
           TEL.OnEvent( 2528 );
         else if (CMD.equals("mg"))
           TEL.OnEvent( 2529 );
         else if (CMD.equals("kL"))
           TEL.OnEvent( 2594 );
         else if (CMD.equals("mm^2"))
           TEL.OnEvent( 2541 );
         else if (CMD.equals("km^2"))
           TEL.OnEvent( 2542 );
         else if (CMD.equals("mm^3"))
           TEL.OnEvent( 2543 );
         else if (CMD.equals("km^3"))
           TEL.OnEvent( 2544 );
         else if (CMD.equals("dm"))
           TEL.OnEvent( 2547 );
         else if (CMD.equals("dm^2"))
           TEL.OnEvent( 2548 );
         else if (CMD.equals("dm^3"))
           TEL.OnEvent( 2549 );
         else if (CMD.equals("dam"))
           TEL.OnEvent( 2550 );
         else if (CMD.equals("dam^2"))
           TEL.OnEvent( 2551 );
         else if (CMD.equals("dam^3"))
           TEL.OnEvent( 2552 );
         else if (CMD.equals("implies"))
           TEL.OnEvent( 2335 );
         else if (CMD.equals("chemarrow"))
           TEL.OnEvent( 2562 );
         else if (CMD.equals("chemdblarrow"))
           TEL.OnEvent( 2563 );
         else if (CMD.equals("PV1"))
           TEL.OnEvent( 3022 );
         else if (CMD.equals("PVOA"))
           TEL.OnEvent( 3023 );
         else if (CMD.equals("scinot"))
           TEL.OnEvent( 2570 );
         else if (CMD.equals("plusminus1"))
           TEL.OnEvent( 2571 );
         else if (CMD.equals("tenpower"))
           TEL.OnEvent( 2572 );
         else if (CMD.equals("permutation"))
           TEL.OnEvent( 2573 );
         else if (CMD.equals("combination"))
           TEL.OnEvent( 2574 );
         else if (CMD.equals("complex"))
           TEL.OnEvent( 2575 );
         else if (CMD.equals("complex_minus"))
           TEL.OnEvent( 9575 );
         else if (CMD.equals("complex_polar"))
           TEL.OnEvent( 2576 );
         else if (CMD.equals("factorial"))
           TEL.OnEvent( 2577 );
         else if (CMD.equals("sumn"))
           TEL.OnEvent( 2578 );
         else if (CMD.equals("toexp"))
           TEL.OnEvent( 2579 );
         else if (CMD.equals("torect"))
           TEL.OnEvent( 2580 );
         else if (CMD.equals("tofrac"))
           TEL.OnEvent( 2581 );
         else if (CMD.equals("tosci"))
           TEL.OnEvent( 2582 );
         else if (CMD.startsWith("WARNING")||CMD.startsWith("ERROR"))
           {
            // This branch is taken only for commands that start with "WARNING" or "ERROR". Any
            // such command that matches none of the names below replays nothing.
            if      (CMD.equals("ratio"))
            TEL.OnEvent( 2583 );
           else if (CMD.equals("line"))
            TEL.OnEvent( 2585 );
           else if (CMD.equals("ray"))
            TEL.OnEvent( 2584 );
           else if (CMD.equals("pound"))
            TEL.OnEvent( 2587 );
           else if (CMD.equals("lim"))
            TEL.OnEvent( 2403 );
           else if (CMD.equals("gamma"))
            TEL.OnEvent( 2591 );
           else if (CMD.equals("oneoverxansed"))
            TEL.OnEvent( 2592 );
           }
         else
          TEL.OnEvent( (int) CMD.charAt(0) );

    // Every command, including the ignored focus entries, ends with a repaint and a caret redraw.
    // This keeps the display in step after each replayed step.
    TEL.repaint();
    TEL.equaCanvas.RedrawCaret();
    // The returned value is the stamped duration only. It is not the time the replay took.
    return duration ;
  }


  public String GetHtml3()
  {
    String res;
    if (isSimpleFormat) res = theMakeEquation.GetEquation().EqToHtml3Simple();
    else if (isUnits) res = "<math><font face=unit>"
                                  + theMakeEquation.GetEquation().EqToHtml3()
                                  + "</font></math>";
    else if (isChemistry) res = "<math><font face=chemsymb>"
                                    +theMakeEquation.GetEquation().EqToHtml3()
                                    +"</font></math>";
    else res = "<math>"
                 +theMakeEquation.GetEquation().EqToHtml3()
                                                +"</math>";
    int index = res.indexOf("&nbsp;</MATH>");
    while( index!=-1 ) {
      // Each pass moves one trailing "&nbsp;" (13 chars with the closing tag) outside "</MATH>",
      // so "x&nbsp;&nbsp;</MATH>" becomes "x</MATH>&nbsp;&nbsp;" after two passes. The search is
      // case-sensitive, so it only matches an upper-case closing tag.
      res = res.substring(0,index)+"</MATH>&nbsp;"+res.substring(index+13);
      index = res.indexOf("&nbsp;</MATH>");
    }
    return res;
  }

  public static void main(String args[])
  {
    String stra = args[0];
    if(stra!=null)
      {
        ksMakeEquation theMakeEquation = new ksMakeEquationAnsEd(null,
                                                                 "|",
                                                                 stra,
                                                                 false);
         System.out.println(theMakeEquation.GetEquation().EqToHtml3());
       }
  }


   public void myStart()
  {
    startAgain();
    myStartDone = true;
  }

   public void startAgain()
  {
    PrintlnDebug("");
    PrintlnDebug("");
    PrintlnDebug(" ++++++++++++++++++++++++++++++++++++");
    PrintlnDebug(" +    Aug 26, 1999 - 18:28          +");
    PrintlnDebug(" ++++++++++++++++++++++++++++++++++++");
    PrintlnDebug("");
    PrintlnDebug("");
    PrintlnDebug("APPLET AnsEd:  I am in begin (startAgain())");
    if (attrMenu.toUpperCase().indexOf("NOMENU") == -1 ) {
      //Only if "nomenu" is not explicitly given do create menu
      ParseAttrMenu(attrMenu);
    }
    nbBack = 0; nbDel=0; nbReset = 0; nbLeftArrow = 0; nbRightArrow = 0; nbTab=0;nbEnter=0;nbUndo=0;
    nbRedo=0;
    LogKeys = new StringBuffer();
    if(!Pack.removeFix("feature0025")) dtime2 = System.currentTimeMillis();
    WA = mySize().width;
    HA = mySize().height;
    PrintlnDebug("APPLET SIZE: WA="+WA+"   HA="+ HA +"   this="+this);


    setBackground(Color.white);
    setLayout(new BorderLayout(2,2));

    //Do not destroy the canvas to keep multiple ansed boxes separated
    if (!noRestart || (equaCanvas == null)) {
      equaCanvas = new eqCanvas(this,theMakeEquation);
    }

    String stra = getParameter("marginX");
    if(stra!=null) equaCanvas.MARGINX=Integer.parseInt(stra);
    stra = getParameter("marginY");
    if(stra!=null) equaCanvas.MARGINY=Integer.parseInt(stra);

    InitProofChecker();

    add("Center",equaCanvas);
    equaCanvas.resize(mySize().width,mySize().height);


    // Stop any previous caret-blinking thread.
    if(bar_thread!=null) bar_thread.stop();
    bar_thread = null;

    if(CaretBlink!=0)
    {
      isCaretOn = false;
      PrintlnDebug("STARTING THREAD");
      bar_thread = new Thread(this);
      bar_thread.start();
    }

    timeStart = System.currentTimeMillis();
    PrintlnDebug("TIME TAKEN AT STARTAGAIN:  " + (timeStart-timeInit));
    PrintlnDebug("APPLET AnsEd:  I am in end (startAgain())");

  }

  public void ParseAttrMenu(String st)
  {
    int commaPos, openPos, closePos;
    String stra = st;
    boolean done = false;
    while( !done )
    {
      commaPos = stra.indexOf(',');
      openPos = stra.indexOf('(');
      closePos = stra.indexOf(')');
      // The last item carries an argument list when its ')' is the final character and no comma
      // comes before it, e.g. "a,b(x)" ends with CreateAttrMenu("b","x").
      if( (closePos<commaPos || commaPos==-1) && closePos==stra.length()-1)
      {
        // If no '(' exists here, openPos is -1 and substring throws, so a final ')' must be paired with
        // '('.
        CreateAttrMenu(stra.substring(0,openPos),stra.substring(openPos+1,closePos));
        done = true;
      }
      else if (commaPos == -1)
      {
        CreateAttrMenu(stra,null);
        done = true;
      }
      else if(openPos!=-1 && closePos!=-1 && closePos<commaPos)
      {
        CreateAttrMenu(stra.substring(0,openPos),stra.substring(openPos+1,closePos));
        // Skips the ')' and the comma that must follow it, so "a(x),b" continues with "b"; a space
        // after ')' would be lost into the next key.
        stra = stra.substring(closePos+2);
      }
      else {
        CreateAttrMenu(stra.substring(0,commaPos),null);
        stra = stra.substring(commaPos+1);
      }
    }
  }


  public void CreateAttrMenu(String key, String langValue)
  {
    // Every key is recorded, whatever its kind; KeyAllowed(String) looks keys up here.
    menuKeys.addElement(key);
    if
    (
      key.equals("nosol")
      ||
      key.equals("undefined")
      ||
      key.equals("undefined2")
      ||
      (
      !Pack.removeFix("feature0117")
        &&
      key.equals("infimany")
      )
      ||
      (
      !Pack.removeFix("feature0123")
        &&
      key.equals("doesnotexist")
      )
      ||
      (
      !Pack.removeFix("feature0157")
        &&
       (
        key.equals("nomode")
        ||
        key.equals("cantfactor")
        )
      )
      ||
      key.equals("and")
      ||
      key.equals("or")
      ||
      key.startsWith("rule_")
    )
    {
      if(langKeys==null) langKeys = new Hashtable();
      // A value like "text;html" keeps "text" as the plain label and stores "html" separately for
      // HTML3 output; tokens after the second are dropped.
      if (!Pack.removeFix("fix0349") && langValue != null && langValue.indexOf(";") != -1) { // Split HTML3 in ";"
        if(html3LangKeys==null) html3LangKeys = new Hashtable();
        StringTokenizer st = new StringTokenizer(langValue, ";");
        if (st.hasMoreTokens()) {
          langValue = st.nextToken();
          if (st.hasMoreTokens()) {
            String html3Text = st.nextToken();
            html3LangKeys.put(key, html3Text);
          }
        }
      }

      if (langValue != null) langKeys.put(key,langValue);

      // put all rules in the list of rules
      if (key.startsWith("rule_")) {
        if (list_of_rule == null) list_of_rule = new Vector();
        // Strips the 5-character "rule_" prefix, so "rule_abc" adds "abc".
        list_of_rule.addElement(key.substring(5));
      }
    }

    if(key.startsWith("letters_"))
    {
      // Strips "letters_" (8 characters); the rest is appended to the set of single letters
      // allowed without the "letters" key, e.g. "letters_xy" allows x and y.
      lettersKeys += key.substring(8);
    }
  }

  /**
   * This Fct replace the completion by the classic function.
   **/
  public void completionToClassicFn()
  {
    completionToClassicFn(true);
  }

  public void completionToClassicFnNoRedraw()
  {
    completionToClassicFn(false);
  }

  public void completionToClassicFn(boolean redraw)
  {
    // The redraw flag is not consulted; a redraw always follows when there is a completion.
    if (currentCompletedEq!=null)
    {
      currentCompletedEq.completionToClassicFn(); //the completion fn in the equationnal field
      redraw_eq();  //redraw
    }
  }

  /***
   *  return true if the char is allowed to continue the completion
   ***/
  protected boolean completionKeyAllowed(int c)
  {
    if (currentCompletedEq==null)
      return completionKeyAllowed(c, "");
    else
      return completionKeyAllowed(c,currentCompletedEq.theText);
  }


  protected boolean completionKeyAllowed(int c, String completionText)
  {
    if ((!menuKeys.contains("completion"))||
        (completionFuctions == null)||
        (completionFuctions.size()==0)
       )
     return false;

    for(int i=0;i<completionFuctions.size();i++)
    {
      // The candidate is the text typed so far plus the new char, lower-cased, and a key is
      // allowed while some function name still starts with it.
      String s=new String(completionText+(char)c).toLowerCase();  //in the inputed text
      if(((String)completionFuctions.elementAt(i)).startsWith(s))
      return true;
    }
    return false;
  }

  /***
   *  param passed is the begining of the fn
   *  return the next fn in the completionFuctions that starts like
   ***/
  protected String nextCompletionFuction(String startedFn)
  {
    return nextCompletionFuction(startedFn, 0);
  }

  /***
   *  param passed is the begining of the fn
   *  return the next fn in the completionFuctions that starts like
   ***/
  protected String nextCompletionFuction(String startedFn, int count)
  {
    if (
        (!menuKeys.contains("completion"))||
        (completionFuctions == null)||
        (completionFuctions.size()==0)
       )
     return "";
    Vector completionList = new Vector();

    for(int i=0;i<completionFuctions.size();i++)
    {
      String fnCompletion = (String)completionFuctions.elementAt(i);
      if(fnCompletion.startsWith(startedFn))
      {
        // Returns the count-th match directly when reached; otherwise wraps around with a modulo,
        // so count larger than the number of matches cycles, e.g. 3 matches and count 4 gives the
        // second.
        if (count==completionList.size()) return fnCompletion;
        completionList.addElement(fnCompletion);
      }
    }
    if (completionList.size()!=0)
      return (String)completionList.elementAt(count%completionList.size());
    else
      return "";

  }


  protected boolean KeyAllowed(String s) {
    // In special log mode every key string is accepted, including keys never put in the menu.
    if (specialLogMode) return true;
    return menuKeys.contains(s);
  }

  protected boolean KeyAllowed(int i)
  {
    // Keys listed as disabled outside exponents are refused only when a caret exists and it is not
    // inside an exponent.
    if (!Pack.removeFix("feature0116") && keyDisableWhenNotExponent != null && keyDisableWhenNotExponent.contains(String.valueOf(i))
        && theCaret!=null && !theMakeEquation.GetEquation().isInExponent(theCaret)) {
      return false;
    }

    if (!Pack.removeFix("fix0459") && keysForceNotAllowed!=null && keysForceNotAllowed.indexOf(i) != -1) return false;

    // A digit-like char counts as a number unless it is a non-pure-digit character while the comma
    // is shown as a space and the decimal as a comma; then it falls through to the switch below.
    if (charIsNumber(i)&&(charIsNumberOnly(i) || (!commaAs.equals(" ")||!decimalAs.equals(","))))
    {
      return KeyAllowed("numbers");
    }
    else if(charIsLetter(i))
    {
      if (KeyAllowed("letters")) return true;
      else
      {
        if(i=='m' && KeyAllowed("measure")) return true;
        else
          if
          (lettersKeys.indexOf(i) == -1) return false;
          else return true;
      }
    }
      // Any character not listed below is accepted by default.
      switch(i)
      {
      default:  return true;

      case '+':
      case '-':  return KeyAllowed("plusminus");

      case '*':
      {
        if (asterikKeyAllow) return true; // always allow the * key even if no times key allowed
        if (showDotAsTimes) return KeyAllowed("dot");  //force return
        else
        {
          // With real spaces in unit mode the * key maps to the "dot" key, not "times".
          if (realSpace && isUnits) return KeyAllowed("dot");
          return KeyAllowed("times");
        }
      }

      case '/':  return KeyAllowed("div");
      case ':':
        {
          if (Pack.removeFix("feature0033")) return false;
          return KeyAllowed("ratio");
        }
      case '>':  return KeyAllowed("greater");
      case '<':
        if (KeyAllowed("less") || KeyAllowed("angle")) return true;
        return false;

      case '=':  return KeyAllowed("equals");
      case '$':  return KeyAllowed("dollar");
      case '\'': return KeyAllowed("quote");
      case '{':
      case '}':
        if (KeyAllowed("par")||
            (!Pack.removeFix("fix0341") && KeyAllowed("par3"))) return true;
        else return false;

      case '[':
      case ']':
        if (KeyAllowed("par")||
            (!Pack.removeFix("fix0341") && KeyAllowed("par2"))) return true;
        else return false;

      case '(':
      case ')':
        if (KeyAllowed("par")||
            (!Pack.removeFix("fix0341") && KeyAllowed("par1"))) return true;
        else return false;

      case '|': return KeyAllowed("suchthat");
      case '^': return KeyAllowed("pow");
      case '_': return KeyAllowed("sub");
      case '!': return KeyAllowed("excl");
      case '%': return KeyAllowed("percent");

      // These numeric codes are internal symbol codes, not ASCII; each is gated by its own menu
      // key.
      case 2013: return KeyAllowed("list");
      case 2385: return KeyAllowed("vector2");
      case 2209: return KeyAllowed("bar");

      // These characters are always refused, regardless of the menu.
      case 35 : // pound key:  need to filter out
      case 63 : // 63,64: question mark & at key:  need to filter out
      case 64 :
      case 92 : // back slash:  need to filter out
      case 38 : // ampersand:  need to filter out
      case 126 : //'~'
      case 96 : //'`' grave accent:  need to filter out
      case 10033:
      case 10034:
      case 10112:
      case 10113:
      case 10114:
      case 10115:
      case 10116:
      case 10117:
      case 10118:
      case 10119:
      case 10120:
      case 10121:
        return false;
      }
  }

  public void run()
  {
    PD("RUN!!0");
    //If not in the "Right" thread do nothing
    if( Thread.currentThread() != bar_thread ) return;

    CalcFonts(getGraphics(),sizeEqua);

    //while we should continue
    while( bar_thread != null && isCaret )
    {
      // The blink period is split into 20 ticks; pending events are handled every tick, the caret
      // toggles on the 20th.
      try{ Thread.sleep( CaretBlink/20 );  }
      catch( InterruptedException e ) {}

      CaretBlinkC++;

      if ( CaretBlinkC == 20 ) {
        CaretBlinkC = 0;

        //The test for requestFocus is here,
        //because we don't want to go into an infinity changing focus loop
        if( shouldHaveFocus && equaCanvas != null ) {
          // Focus is requested once per blink period until it arrives, then the request is
          // cleared.
          if( !focusHere ) {
            equaCanvas.requestFocus();
            mediaRequestFocus();
          } else shouldHaveFocus = false;
        }

        //no blinking while a new selection is being dragged
        if( !(isNewSelection && newCarDrag) ) {
          if (!Drag && receiveEvents) {
            isCaretOn=!isCaretOn;
            equaCanvas.RedrawCaret();
          }
        }
      } //if

      // The event id is read and cleared before handling so an id posted during OnEvent is kept
      // for the next tick.
      int e = onEventID;
      if( e != 0 ) {
        onEventID = 0;
        OnEvent(e);
      }
    } //while
  }

  public String GetLogFile()
  {
    StringBuffer sb = new StringBuffer();
    // Pads the elapsed milliseconds to seven digits, e.g. 42 ms gives "0000042"; values of a
    // million or more are printed as they are.
    if      (timeStop-timeStart < 10) sb.append("ANSED_        time: 000000"+(timeStop-timeStart)+"\n");
    else if (timeStop-timeStart < 100) sb.append("ANSED_        time: 00000"+(timeStop-timeStart)+"\n");
    else if (timeStop-timeStart < 1000) sb.append("ANSED_        time: 0000"+(timeStop-timeStart)+"\n");
    else if (timeStop-timeStart < 10000) sb.append("ANSED_        time: 000"+(timeStop-timeStart)+"\n");
    else if (timeStop-timeStart < 100000) sb.append("ANSED_        time: 00"+(timeStop-timeStart)+"\n");
    else if (timeStop-timeStart < 1000000) sb.append("ANSED_        time: 0"+(timeStop-timeStart)+"\n");
    else sb.append("ANSED_        time: "+(timeStop-timeStart)+"\n");
    sb.append("ANSED_        keys: "+LogKeys.toString()+"\n");
    return sb.toString();
  }
    
  public void SwitchDebugMode()
  {
    isDebug = !isDebug;
  }

  public void SwitchAnsedMode()
  {
    isBlanks = true;
  }

  public void SetRadian(double radian) {
    this.radian = radian;
  }

  public String GetEquationEvalAverage()
  {
    try {
      eqBase thetheEq = theMakeEquation.GetEquation();
      eqBase thetheEqLI2 = theMakeEquation.ChangeBackTreeLI2(thetheEq);
      double sumTmp = 0;
      int elemCount = 0;
      // The list is walked from the right: each LI2 node contributes its Right value, then the
      // leftmost element is added after the loop, so elemCount is always at least 1.
      while(thetheEqLI2.isLI2()) {
        elemCount++;
        eq2 thetheEq2 = (eq2) thetheEqLI2;
        sumTmp += thetheEq2.Right.Eval(0,radian,true);
        thetheEqLI2 = thetheEq2.Left;
      }
      elemCount++;

      sumTmp += thetheEqLI2.Eval(0,radian,true);
      if (elemCount != 0) {
        double ANDtheResultData = sumTmp/elemCount;
        // Example: elements 2, 4, 9 give 15/3 = 5.
        return evalToStringNoRnd(ANDtheResultData);
      } else return "0.0";
    }
    catch (Exception e) {
      return evalToString(Double.NaN);
    }
  }

  public String GetEquationEvalStdDeviation()
  {
    try {
      String theAverage = GetEquationEvalAverage();
      // The mean is reparsed from its string form, so any rounding in that string carries into the
      // deviation.
      double average = Double.valueOf(theAverage).doubleValue();

      eqBase theEq = theMakeEquation.GetEquation();
      eqBase theEqLI2 = theMakeEquation.ChangeBackTreeLI2(theEq);
      double sumTmp = 0;
      int elemCount = 0;
      while(theEqLI2.isLI2()) {
        elemCount++;
        eq2 theEq2 = (eq2) theEqLI2;
        double value = theEq2.Right.Eval(0,radian,true);
        sumTmp += ((value-average)*(value-average));
        theEqLI2 = theEq2.Left;
      }
      elemCount++;
      double value = theEqLI2.Eval(0,radian,true);
      sumTmp += ((value-average)*(value-average));

      if (elemCount >= 2) {
        // Sample deviation with n-1; for 2, 4, 9 with mean 5: (9+1+16)/2 = 13, sqrt gives about
        // 3.606. A single element gives "0.0".
        double result = Math.sqrt(sumTmp/(elemCount-1));
        return evalToStringNoRnd(result);
      } else return "0.0";
    }
    catch (Exception e) {
      return evalToString(Double.NaN);
    }
  }

  public String GetEquationEvalSum()
  {
    try {
      eqBase thetheEq = theMakeEquation.GetEquation();
      eqBase thetheEqLI2 = theMakeEquation.ChangeBackTreeLI2(thetheEq);
      double sumTmp = 0;
      while(thetheEqLI2.isLI2()) {
        eq2 thetheEq2 = (eq2) thetheEqLI2;
        sumTmp += thetheEq2.Right.Eval(0,radian,true);
        thetheEqLI2 = thetheEq2.Left;
      }
      sumTmp += thetheEqLI2.Eval(0,radian,true);
      return evalToStringNoRnd(sumTmp);
    }
    catch (Exception e) {
      return evalToString(Double.NaN);
    }
  }

  public String GetEquationEvalSum2()
  {
    try {
      eqBase thetheEq = theMakeEquation.GetEquation();
      eqBase thetheEqLI2 = theMakeEquation.ChangeBackTreeLI2(thetheEq);
      double sumTmp = 0;
      while(thetheEqLI2.isLI2()) {
        eq2 thetheEq2 = (eq2) thetheEqLI2;
        // Sums the squares of the elements, e.g. 2, 4, 9 gives 101.
        sumTmp += Math.pow(thetheEq2.Right.Eval(0,radian,true),2);
        thetheEqLI2 = thetheEq2.Left;
      }
      sumTmp += Math.pow(thetheEqLI2.Eval(0,radian,true),2);
      return evalToStringNoRnd(sumTmp);
    }
    catch (Exception e) {
      return evalToString(Double.NaN);
    }
  }

  public boolean canEval() {
    eqBase equation = theMakeEquation.GetEquation();
    return equation.canEval();
  }

  public double GetEquationEval(boolean eval)
  {
    return theMakeEquation.GetEquation().Eval(0,radian,eval);
  }

  public String GetEquationEvalString(boolean eval)
  {
    eqBase equation = theMakeEquation.GetEquation();
    double result = equation.Eval(0,radian,eval);
    return evalToString(result);
  }

  public String GetEquationEvalStringNoRnd(boolean eval)
  {
    eqBase equation = theMakeEquation.GetEquation();
    double result = equation.Eval(0,radian,eval);
    return evalToStringNoRnd(result);
  }


  public eqBase GetEquationEvalExpr()
  {
    // When "i" is a menu key the equation is rewritten to treat i before evaluation.
    if(menuKeys.contains("i")) theMakeEquation.replaceI();
    return theMakeEquation.GetEquation().EvalExpr(0,radian);
  }

  public double getContentDouble(boolean isWhole) {
    double drawValue;

    // While a new selection is being dragged, the selected text is parsed and evaluated instead of
    // the caret or whole equation.
    if (isNewSelection && newCarDrag) {
      String selection = niceExpr(newCaretSelection);
      eqBase theNewCaret = ksMakeEquation.stringToEq(this, selection);
      drawValue = theNewCaret.Eval(0, radian, true);
      newCarDrag = true;
    }
    else if (!isWhole) drawValue = theCaret.Eval(0,radian,true);
    else drawValue = GetEquationEval(true);
    return drawValue;
  }

  public String getContentText(boolean isWhole) {
    return getRecall(isWhole);
  }

  public Object getContentObject(boolean isWhole) {
    if (isNewSelection && newCarDrag) {
      String stringToParseByCaret = niceExpr(newCaretSelection);
      eqBase theNewCaret = ksMakeEquation.stringToEq(this, stringToParseByCaret);
      newCarDrag = true;
      return theNewCaret;
    }
    else if (!isWhole) return theCaret.getClone();
    else return theMakeEquation.GetEquation();
  }

  public String getContentType(boolean isWhole) {
    return "ansed";
  }

    public String getRecall(boolean recall) {
        if (isNewSelection && newCarDrag) {
            String s = niceExpr(newCaretSelection);
            newCarDrag = true;
            return s;
        }
        if (!recall) {
            return PurgeBreaks(PurgeRnd(theCaret.EquationToString()));
        }
        return getAnsedAnswer();
    }

    public void copyClipboard() {
        if (!allowCopyPaste)
            return;
        // recall is true when a drag is active or a new caret selection is being dragged; the
        // getContent* calls receive its negation, so they are told whether to take the whole
        // equation rather than the selection.
        boolean recall = !(!Drag && (!isNewSelection || !newCarDrag));
        setClipboard(getContentType(!recall), getContentDouble(!recall), getContentText(!recall), getContentObject(!recall));
    }

    public void setDnDClipboard() {
        String s = getParameter("dndType");
        // Same recall rule as copyClipboard, so a drag-and-drop carries exactly what a copy would.
        boolean recall = !(!Drag && (!isNewSelection || !newCarDrag));
        // An empty or absent "dndType" parameter falls back to the type derived from the content
        // itself.
        if (s == null || s.length() == 0) {
            s = getContentType(!recall);
        }
        setDnDClipboard(s, getContentDouble(!recall), getContentText(!recall), getContentObject(!recall));
    }

    public void cutClipboard() {
        if (!allowCopyPaste || !useCutPaste)
            return;
        // Cut copies first and then rebuilds the equation only when a selection exists; with no
        // drag or new selection the cut leaves the equation unchanged.
        boolean recall = !(!Drag && (!isNewSelection || !newCarDrag));
        copyClipboard();
        if (Drag || (isNewSelection && newCarDrag)) {
            theMakeEquation.ReMkEq();
            redraw_eq();
        }

    }

    /**
     * @param contentType String   content type
     * @param d double   content value
     * @param contentText String   content text
     * @param obj
     */
    public void pasteClipboard(String contentType, double d, String contentText, Object obj) {
        if (!allowCopyPaste || !useCutPaste)
            return;

        // Foreign content types are mapped through the pasteAllowed and pasteTxtAllowed lists
        // before the branch below picks equation or text handling; an unlisted type matches
        // neither branch and the paste does nothing.
        String pasteType = typeToPasteType(contentType);
        if (pasteType != null && pasteType.equals("ansed") && contentText != null) {
            // When allowCPOnlyDrag is set, a paste is accepted only while a drag is active.
            if ((Drag || !allowCPOnlyDrag)) {
                // With "noroundingpaste" true, a pasted "\rnd;[a;b]" keeps only the text between
                // the first ';' after the marker and the next ']', so "\rnd;[2;3.14159]" pastes as
                // "3.14159". Anything around the rounding marker is dropped.
                if (!Pack.removeFix("fix0361") &&
                        getParameter("noroundingpaste")!=null && getParameter("noroundingpaste").equalsIgnoreCase("true")
                        &&  contentText.indexOf("\\rnd;[") > -1) {
                    String afterMarker = contentText.substring(contentText.indexOf("\\rnd;[") + "\\rnd;[".length());
                    contentText = afterMarker.substring(afterMarker.indexOf(";") + 1, afterMarker.indexOf("]"));
                }
                PD("++++++++++++++  paste:  text=" + contentText);
                if (pasteClipboardAsBold) {
                    contentText = "[\\bold;[" + contentText + "]]";
                }
                theMakeEquation.MkEq(contentText);
                redraw_eq();
            }
        } else if (pasteType != null && (pasteType.equals("text") || pasteType.equals("string"))) {
            if ((Drag || !allowCPOnlyDrag)) {
                // isNumeric stays true only if the text is nothing but digits, '.' and ','; a null text
                // counts as numeric here, and an empty string after trimming also passes.
                boolean isNumeric = true;
                if (contentText != null) {
                    // A single leading dollar sign is stripped so a pasted currency amount such as
                    // "$1,250.5" is still taken literally.
                    if (contentText.startsWith("$")) {
                        contentText = contentText.substring(1);
                    }
                    contentText = contentText.trim();
                    for (int i1 = 0; isNumeric && i1 < contentText.length(); i1++) {
                        if (contentText.charAt(i1) >= '0' && contentText.charAt(i1) <= '9' || contentText.charAt(i1) == '.' || contentText.charAt(i1) == ',') {
                            isNumeric = true;
                        } else {
                            isNumeric = false;
                        }
                    }
                }
                // Non-numeric text is discarded and the numeric value d is pasted instead,
                // formatted without rounding.
                if (!isNumeric) {
                    contentText = evalToStringNoRnd(d);
                }
                if (pasteClipboardAsBold) {
                    contentText = "[\\bold;[" + contentText + "]]";
                }
                theMakeEquation.MkEq(contentText);
                redraw_eq();
            }
        }
    }

    public String typeToPasteType(String type) {
        // Native types and null are returned unchanged; the pasteAllowed list is checked before
        // pasteTxtAllowed, so a type named in both pastes as an equation.
        if (type == null || type.equals("ansed") || type.equals("text") || type.equals("string")) {
            return type;
        }
        String allowedTypes = getParameter("pasteAllowed");
        if (allowedTypes != null) {
            // Both lists are split on semicolons and spaces, e.g. "graph; table" yields "graph"
            // and "table".
            for (StringTokenizer st = new StringTokenizer(allowedTypes, "; "); st.hasMoreTokens();) {
                String allowedType = st.nextToken();
                if (type.equals(allowedType)) {
                    return "ansed";
                }
            }
        }
        allowedTypes = getParameter("pasteTxtAllowed");
        if (allowedTypes != null) {
            for (StringTokenizer st = new StringTokenizer(allowedTypes, "; "); st.hasMoreTokens();) {
                String allowedType = st.nextToken();
                if (type.equals(allowedType)) {
                    return "text";
                }
            }
        }
        return type;
    }

    public void AbortApply() {
        validate();
        hasFocus = true;
        if (theMakeEquation.GetEquation().isDontKnow()) {
            theMakeEquation.RemoveDontKnow();
        }
        redraw_eq();
    }

    public boolean Apply() {
        // Returns true without submitting, so the caller treats the answer as still pending while
        // a term is missing.
        if (theMakeEquation.GetEquation().HasMissingTerms()) {
            // do not allow answer when
            // a variable is empty or when
            // there is not input

            validate();
            redraw_eq();
            return true; // wait
        } else {
            return ApplyAnyway();
        }
    }

    public boolean ApplyAnyway() {
        // Shows a progress message, starts the bar thread, then builds the submit URL and opens it
        // in the attrMainHtml frame; the growing dots mark how far the steps got.
        hasFocus = true;
        removeAll();
        timeStop = System.currentTimeMillis();
        Graphics g = getGraphics();
        g.setColor(Color.black);
        ChangeSize(g, 0);
        int ws = g.getFontMetrics().stringWidth("Please wait...");
        PrintlnDebug("ws=" + ws + "   mySize().width/2=" + mySize().width / 2);
        g.drawString("Please wait.", mySize().width / 2 - ws / 2, mySize().height / 2);
        bar_thread = new Thread(this);
        bar_thread.start();
        repaint();

        URL url = null;
        try {
            // The equation, HTML form and key log are URL-encoded with the platform default
            // charset because this single-argument form of encode is used.
            url = new URL(getDocumentBase(), attrAction + "?" + attrResult + "=" + URLEncoder.encode(theMakeEquation.GetEquation().EquationToString())
                    + "&html3=" + URLEncoder.encode(GetHtml3()) + "&logfile=" + URLEncoder.encode(GetLogFile()));
            PrintlnDebug(GetLogFile());
            g.drawString("Please wait..", mySize().width / 2 - ws / 2, mySize().height / 2);
            PrintlnDebug("TIME TAKEN AT APPLY:  " + (timeStop - timeInit) + "   " + (timeStop - timeStart));
            CleanUp();
            getAppletContext().showDocument(url, attrMainHtml);
            g.drawString("Please wait...", mySize().width / 2 - ws / 2, mySize().height / 2);
            return true;
        } catch (MalformedURLException s) {
            PrintlnDebug("Problem in Apply: java.net.MalformedURLException");
            return false;
        }
    }

    public boolean NextQuestion() {
        hasFocus = true;
        removeAll();
        Graphics g = getGraphics();

        g.setColor(Color.black);
        ChangeSize(g, 0);
        int ws = g.getFontMetrics().stringWidth("Please wait...");
        PrintlnDebug("ws=" + ws + "   mySize().width/2=" + mySize().width / 2);
        g.drawString("Please wait.", mySize().width / 2 - ws / 2, mySize().height / 2);
        URL url = null;
        try {
            // Skipping a question submits only "fail=true" to the same action, with no equation
            // attached.
            url = new URL(getDocumentBase(), attrAction + "?fail=true");
        } catch (MalformedURLException s) {
            PrintlnDebug("Problem in NextQuestion: java.net.MalformedURLException");
            return false;
        }
        g.drawString("Please wait..", mySize().width / 2 - ws / 2, mySize().height / 2);
        timeStop = System.currentTimeMillis();
        PrintlnDebug("TIME TAKEN AT APPLY:  " + (timeStop - timeInit) + "   " + (timeStop - timeStart));
        CleanUp();
        getAppletContext().showDocument(url, attrMainHtml);
        g.drawString("Please wait...", mySize().width / 2 - ws / 2, mySize().height / 2);
        return true;
    }

    public void redraw_eq() {
        if (equaCanvas != null) {
            equaCanvas.redraw_eq();
            RedrawMenu();
            // In chemistry-symbol mode the tree is rebuilt as symbols after each redraw, and
            // eq1Chem trees may be replaced by ChangeTree unless fix0308 is removed.
            if (Parameters.getParameter(this, "isChemSymbol", "false").toLowerCase().equals("true")) {
                if (theMakeEquation.theEquation instanceof eq1Chem || theMakeEquation.theEquation instanceof eq2) {
                    theMakeEquation.theEquation.MakeSymbol();
                    if (!Pack.removeFix("fix0308") && theMakeEquation.theEquation instanceof eq1Chem) {
                        theMakeEquation.theEquation = theMakeEquation.theEquation.ChangeTree();
                    }
                }
            }
            if (!ansedRedrawCallTut.equals("")) {
                Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, ansedRedrawCallTut, "callTutorial", "");
            }
        }
    }

    protected void eval()
    {
        try {
            // The equation, caret and drag flags are saved before evaluation so an undo restores
            // the state before the result replaced it.
            theMakeEquation.eqUndo = theMakeEquation.theEquation;
            theMakeEquation.eqUndoString = null;
            theMakeEquation.caretUndo = theCaret;
            theMakeEquation.dragUndo = Drag;
            theMakeEquation.newDragUndo = newCarDrag;
            if (isNewSelection) {
                newCarDrag = false;
            }
            justEval = true;

            PD("isMixedNbAmbiguous=" + isMixedNbAmbiguous());
            PD("isAnswerComplete=" + isAnswerComplete());
            PD("getAnswerFeedback=" + getAnswerFeedback());
            PD("HTML=" + GetHtml3());

            eqBase eB = theMakeEquation.GetEquation();
            String s;
            // The thousands-comma and decimal-notation flags are turned on only for the length of
            // this evaluation and reset at the end; on an exception they are left set.
            if (setCommaIfThousand) {
                commaIfThousand = true;
            }
            if (setDecimalNotation) {
                decimalNotation = true;
            }
            // An interval is rebuilt from its evaluated endpoints with its own bracket type kept,
            // e.g. a type-'(' interval over [1/2, 3/4] becomes "((0.5;0.75()|" with unrounded
            // values.
            if (eB.isPar() && ((eq1) eB).Term.isLI2()) { // simplify interval notation
                char pType = ((eq1Par) eB).Type();
                double dL = ((eq2) ((eq1) eB).Term).Left.Eval(0, radian, true);
                double dR = ((eq2) ((eq1) eB).Term).Right.Eval(0, radian, true);
                String sL = evalToStringNoRnd(dL);
                String sR = evalToStringNoRnd(dR);
                theMakeEquation.MkEqEval("(" + pType + sL + ";" + sR + pType + ")|", selectAllWhenEval);
                redraw_eq();
                RedrawCaret();
            } else if (canEval()) {
                double dL = this.GetEquationEval(true);
                double dR = this.GetEquationEval(false);
                String sL = evalToString(dL);
                String sR = evalToString(dR);
                removeMediaCaret();
                // Equal formatted results collapse to one value; otherwise the smaller value
                // always comes first, so the pair reads as an ascending range.
                if (sL.equals(sR)) {
                    theMakeEquation.MkEqEval(sL + "|", selectAllWhenEval);
                } else if (dL < dR) {
                    if (eB.isPar() && ((eq1Par) eB).Type() == '2') {
                        theMakeEquation.MkEqEval("(2" + sL + ";" + sR + "|2)", selectAllWhenEval);
                    } else {
                        theMakeEquation.MkEqEval(sL + ";" + sR + "|", selectAllWhenEval);
                    }
                } else {
                    if (eB.isPar() && ((eq1Par) eB).Type() == '2') {
                        theMakeEquation.MkEqEval("(2" + sR + ";" + sL + "|2)", selectAllWhenEval);
                    } else {
                        theMakeEquation.MkEqEval(sR + ";" + sL + "|", selectAllWhenEval);
                    }
                }
                redraw_eq();
                RedrawCaret();
            } else {
                // An expression that cannot be evaluated shows the NaN text rather than failing.
                s = evalToString(Double.NaN);
                theMakeEquation.MkEqEval(s + "|", selectAllWhenEval);
                redraw_eq();
                RedrawCaret();
            }

            if (setCommaIfThousand) {
                commaIfThousand = false;
            }
            if (setDecimalNotation) {
                decimalNotation = false;
            }

        } catch (RuntimeException exc) {
            PD("=================================== ERRORf ======================================");
            LogKeys.append("ERRORf;");
            String s = evalToString(Double.NaN);

            theMakeEquation.MkEqEval(s + "|", selectAllWhenEval);
            redraw_eq();
            RedrawCaret();

            throw exc;
        }
    }

    protected void evalExpr()
    {
        try {
            theMakeEquation.eqUndo = theMakeEquation.theEquation;
            theMakeEquation.eqUndoString = null;
            theMakeEquation.caretUndo = theCaret;
            theMakeEquation.dragUndo = Drag;
            theMakeEquation.newDragUndo = newCarDrag;
            if (isNewSelection) {
                newCarDrag = false;
            }
            justEval = true;

            theMakeEquation.GetEquation();
            if (setCommaIfThousand) {
                commaIfThousand = true;
            }
            if (setDecimalNotation) {
                decimalNotation = true;
            }

            removeMediaCaret();
            // Unlike eval, the whole tree is replaced by its evaluated form and then fully
            // selected with dragAll.
            theMakeEquation.theEquation = GetEquationEvalExpr();
            theMakeEquation.theEquation.dragAll();
            redraw_eq();
            RedrawCaret();
            if (setCommaIfThousand) {
                commaIfThousand = false;
            }
            if (setDecimalNotation) {
                decimalNotation = false;
            }

        } catch (RuntimeException exc) {
            PD("=================================== ERRORi ======================================");
            LogKeys.append("ERRORi;");
            // On failure the field shows "undefined" as text before the exception is rethrown.
            theMakeEquation.MkEqEval("\\text;[undefined]", selectAllWhenEval);
            redraw_eq();
            RedrawCaret();
            throw exc;
        }
    }

    /**
     * Sends event number EV. If the animator is running, then
     * the event is sent to our thread, which will pass it to OnEvent
     * as soon as it can. If the animator is not running, the event is
     * passed immediately to OnEvent.
     */
    public void SendEvent(int EV) {
        // Without caret blinking or a running bar thread the event is handled at once; otherwise
        // only the latest event ID is kept, and an earlier one not yet picked up is overwritten.
        if (CaretBlink == 0 || bar_thread == null) {
            OnEvent(EV);
        } else {
            onEventID = EV;
        }
    }

    /**
     * Called when internal events occur, perhaps
     * generated by our separate thread.
     */
    public void OnEvent(int id) {
        OnEvent(id, false, false, false);
    }

    /**
     * Deal with a key event from the user
     * @param  keyCode  is the code of the key
     * @param  metaDown  Is (s)he using command?
     * @param  ctrlDown  Is (s)he using control?
     * @param  shiftDown  Is (s)he using shift?
     */
    public void OnEvent(int keyCode,boolean metaDown, boolean ctrlDown, boolean shiftDown) {
	// Any RuntimeException marks the key log with "ERRORe;" and is rethrown, so callers still see
	// the failure.
	try {
	    // Escape may act as a clear
	    if(keyCode==10027 && getParameter("escIsClear")!=null)
		keyCode=3002;

	    // Equal may act as a chemical arrow
	    if (!Pack.removeFix("feature0203") && keyCode==61 && getParameter("equalIsArrow")!=null)
		keyCode=2562;

	    // In this mode "*" first builds a superscript; on an empty equation the result is "( )^(
	    // )", and moving right puts the caret in the exponent. A second right move is sent at the
	    // end of this method.
	    if (asterikAlwaysSuper && (keyCode==42 || keyCode==2539)) {

		boolean isEmpty = false;
		if (theMakeEquation.GetEquation().toString().equals(" ")) isEmpty = true;

		// This recursive call sends the superscript key 2204 as one more full key event, so it is
		// logged and counted too.
		OnEvent(2204); // and as superscript
		if (isEmpty && theMakeEquation.GetEquation().toString().equals("( )^( )")) // then select setscript
		    OnEvent(10039);
	    }

	    // shift-tab
	    if(keyCode==14) {
		keyCode=9;
		shiftDown=true;
	    }


	    // Only the send-to-editor key keeps justEval, so sending twice in a row does not evaluate
	    // twice.
	    if(keyCode != 3020)
		justEval = false;

	    // Log the keyCode for the appletViewer
	    if(modeLogKeys==3) {
		// Log keys Pressed
		if ( keyCode < 128 )
		    nbKeysCalc++;
		// Log MemCalc Pressed
		if( keyCode==3010 ||
		    keyCode==3011 ||
		    keyCode==3012 ||
		    keyCode==3013
		    )
		    nbMemCalc++;
		// Log FctCalc Pressed
		if( keyCode==2445 || keyCode==2446 || keyCode==2447 || keyCode==2448 ||
		    keyCode==2449 || keyCode==2450 || keyCode==2451 || keyCode==2452 ||
		    keyCode==2486)
		    nbFctCalc++;
		// Log OpCalc Pressed
		if( keyCode==43   ||
		    keyCode==45   ||
		    keyCode==2210 ||
		    keyCode==2200 ||
		    keyCode==2204 ||
		    keyCode==2202 ||
		    keyCode==2438 ||
		    keyCode==2439 ||
		    keyCode==2398 ||
		    keyCode==2347 ||
		    keyCode==2260 ||
		    keyCode==2261 ||
		    keyCode==2221 ||
		    keyCode==2262 ||
		    keyCode==2464 ||
		    keyCode==2465 ||
		    keyCode==2468 ||
		    keyCode==2469 ||
		    keyCode==2483 ||
		    keyCode==2485 ||
		    keyCode==2592
		    )
		    nbOpCalc++;
		// Log Reset Pressed
		if( keyCode==3002 )
		    nbResetCalc++;

	    }


	    noFollowCaret = false;

	    // on reinit exp before recall, sauf si recall
	    if(keyCode != 3012 && keyCode != -1){
		expBeforeRecall = null;
		expBeforeInsert = null;
	    }

	    // The caret thread is only started when blinking is on, and restarted when it has died.
	    if (CaretBlink!=0 && (bar_thread==null || !bar_thread.isAlive())) {
		// On lance le caret que si nécessaire (blink != 0)
		bar_thread = new Thread(this);
		bar_thread.start();
	    }

	    PD("");
	    PD("##############################################");
	    PD("#########   OnEvent:  ID="+keyCode+"   ["+(char)keyCode+"]");
	    if (metaDown) PD("#########   OnEvent:  META Down");
	    if (ctrlDown) PD("#########   OnEvent:  CONTROL Down");
	    if (shiftDown) PD("#########   OnEvent:  SHIFT Down");
	    PD("##############################################");

	    // With feature0025 removed, the previous time goes to dtime2, so the key log can record
	    // the delay between keys.
	    if (!Pack.removeFix("feature0025")) dtime =System.currentTimeMillis();
	    else {
		dtime2 = dtime;
		dtime = System.currentTimeMillis();
	    }

	    hasFocus2 = true; // Dispatch keyboard event

	    if (!specialLogMode) Pack.setTimeOut(myPage,myMagic,myName,myCache);
	    // A pending message is cleared on the first key after it was shown, unless special log
	    // mode is on.
	    if(needsClearMessage && (!specialLogMode)){
		updateAfterCartoonFrame();
		cleanCartoon(); // clear the cartoon if needed
		cleanPopupCartoon(); // clear the cartoon if needed
		
		// then say no longer needed to clear it
		needsClearMessageAfterMouse = false;
		needsClearMessage = false;
	    }
	    else if(!Pack.removeFix("feature0141") && getPanelPage2Parent()!=null)
		if(Parameters.getParameter(this,getPanelPage2Parent().myName+":usePP2Tut",false))
		    getPanelPage2Parent().updateAfterCartoonFrame();


	    // Code 0 is neither logged nor followed by ";", so it leaves no trace in LogKeys.
	    if (keyCode!=0) { // log the key pressed
		if (charIsLetter(keyCode) || charIsNumber(keyCode))
		    LogKeys.append((char)keyCode);
		else
		    switch (keyCode) {
			case 8 : case 10008: case 75288: LogKeys.append("backspace"); break;
			case 9: case 10009: if (shiftDown) LogKeys.append("stab"); else LogKeys.append("tab"); break;
			case 10: case 10010: LogKeys.append("enter"); break;
			case 37 : LogKeys.append("%"); break;
			case 40 : LogKeys.append('('); break;
			case 41 : LogKeys.append(')'); break;
			case 42 : LogKeys.append('*'); break;
			case 43 : LogKeys.append('+'); break;
			case 44 : LogKeys.append(','); break;
			case 45 : LogKeys.append('-'); break;
			case 46 : LogKeys.append('.'); break;
			case 47 : LogKeys.append('/'); break;
			case 58 : LogKeys.append(':'); break;
			case 60 : LogKeys.append('<'); break;
			case 61 : LogKeys.append('='); break;
			case 62 : LogKeys.append('>'); break;
			case 94 : LogKeys.append('^'); break;
			case 95 : LogKeys.append('_'); break;
			case 2013 : LogKeys.append("list"); break;
			case 2199 : LogKeys.append("intvalue"); break;
			case 2200 : LogKeys.append("div"); break;
			case 2201 : LogKeys.append("mixednb"); break;
			case 2202 : LogKeys.append("sqrt"); break;
			case 2203 : LogKeys.append("abs"); break;
			case 2204 : LogKeys.append("pow"); break;
			case 2205 : LogKeys.append("sub"); break;
			case 2209 : LogKeys.append("bar"); break;
			case 2210 : LogKeys.append("times"); break;
			case 2211 : LogKeys.append("percent"); break;
			case 2212 : LogKeys.append("less"); break;
			case 2213 : LogKeys.append("greater"); break;
			case 2214 : LogKeys.append("lessequal"); break;
			case 2215 : LogKeys.append("greaterequal"); break;
			case 2216 : LogKeys.append("equals"); break;
			case 2217 : LogKeys.append("notequal"); break;
			case 2218 : LogKeys.append("nosolution"); break;
			case 2219 : LogKeys.append("realline"); break;
			case 2220 : LogKeys.append("exp"); break;
			case 2221 : LogKeys.append("cubrt"); break;
			case 2222 : LogKeys.append("infinitelymany"); break;
			case 2223 : LogKeys.append("doesnotexist"); break;
			case 2224 : LogKeys.append("nomode"); break;
			case 2225 : LogKeys.append("cantfactor"); break;
			case 2260 : LogKeys.append("square"); break;
			case 2261 : LogKeys.append("cube"); break;
			case 2262 : LogKeys.append("inverse"); break;
			case 2300 : LogKeys.append("sin"); break;
			case 2301 : LogKeys.append("cos"); break;
			case 2302 : LogKeys.append("tan"); break;
			case 2303 : LogKeys.append("csc"); break;
			case 2304 : LogKeys.append("sec"); break;
			case 2305 : LogKeys.append("cot"); break;
			case 2306 : LogKeys.append("arcsin"); break;
			case 2307 : LogKeys.append("arccos"); break;
			case 2308 : LogKeys.append("arctan"); break;
			case 2311 : LogKeys.append("arccot"); break;
			case 2331 : LogKeys.append("emptyset"); break;
			case 2332 : LogKeys.append("set"); break;
			case 2334 : LogKeys.append("equivalent"); break;
			case 2335 : LogKeys.append("implies"); break;
			case 2336 : LogKeys.append("or"); break;
			case 2337 : LogKeys.append("and"); break;
			case 2338 : LogKeys.append("in"); break;
			case 2342 : LogKeys.append("union"); break;
			case 2346 : LogKeys.append("infinity"); break;
			case 2347 : LogKeys.append("pi"); break;
			case 2348 : LogKeys.append("nroot"); break;
			case 2349 : LogKeys.append("ln"); break;
			case 2350 : LogKeys.append("log"); break;
			case 2351 : LogKeys.append("logn"); break;
			case 2352 : LogKeys.append("comp"); break;
			case 2353 : LogKeys.append("dot"); break;
			case 2354 : LogKeys.append("pair"); break;
			case 2355 : LogKeys.append("reals"); break;
			case 2356 : LogKeys.append("xinr"); break;
			case 2357 : LogKeys.append("degree"); break;
			case 2358 : LogKeys.append("minute"); break;
			case 2359 : LogKeys.append("second"); break;
			case 2360 : LogKeys.append("theta"); break;
			case 2361 : LogKeys.append("rad"); break;
			case 2368 : LogKeys.append("integers"); break;
			case 2369 : LogKeys.append("undefined"); break;
			case 2370 : LogKeys.append("north"); break;
			case 2371 : LogKeys.append("south"); break;
			case 2372 : LogKeys.append("east"); break;
			case 2373 : LogKeys.append("west"); break;
			case 2374 : LogKeys.append("more"); break;
			case 2375 : LogKeys.append("mat22"); break;
			case 2376 : LogKeys.append("mat21"); break;
			case 2377 : LogKeys.append("mat12"); break;
			case 2378 : LogKeys.append("det22"); break;
			case 2379 : LogKeys.append("mat33"); break;
			case 2380 : LogKeys.append("mat31"); break;
			case 2381 : LogKeys.append("mat13"); break;
			case 2382 : LogKeys.append("mat32"); break;
			case 2383 : LogKeys.append("mat23"); break;
			case 2384 : LogKeys.append("det33"); break;
			case 2385 : LogKeys.append("vector2"); break;
			case 2386 : LogKeys.append("undefined2"); break;
			case 2387 : LogKeys.append("suchthat"); break;
			case 2391 : LogKeys.append("sinn"); break;
			case 2392 : LogKeys.append("cosn"); break;
			case 2393 : LogKeys.append("tann"); break;
			case 2394 : LogKeys.append("cscn"); break;
			case 2395 : LogKeys.append("secn"); break;
			case 2396 : LogKeys.append("cotn"); break;
			case 2397 : LogKeys.append("neginfinity"); break;
			case 2398 : LogKeys.append("exp_"); break;
			case 2399 : LogKeys.append("divs"); break;
			case 2400 : LogKeys.append("newline"); break;
			case 2401 : LogKeys.append("delline"); break;
			case 2402 : LogKeys.append("clearline"); break;
			case 2403 : LogKeys.append("lim"); break;

			case 2407 : LogKeys.append("rule_co_function"); break;
			case 2408 : LogKeys.append("rule_double_angle"); break;
			case 2409 : LogKeys.append("rule_sum_diff"); break;
			case 2410 : LogKeys.append("rule_no_rule"); break;
			case 2411 : LogKeys.append("rule_alge"); break;
			case 2412 : LogKeys.append("rule_pythagor"); break;
			case 2413 : LogKeys.append("rule_def_of_sec"); break;
			case 2414 : LogKeys.append("rule_def_of_csc"); break;
			case 2415 : LogKeys.append("rule_def_of_tan"); break;
			case 2416 : LogKeys.append("rule_def_of_cot"); break;
			case 2417 : LogKeys.append("rule_sum_sin"); break;
			case 2418 : LogKeys.append("rule_sum_cos"); break;
			case 2419 : LogKeys.append("rule_sum_tan"); break;
			case 2420 : LogKeys.append("rule_odd_even"); break;
			case 2421 : LogKeys.append("rule_plus_1"); break;
			case 2422 : LogKeys.append("rule_plus_2"); break;
			case 2423 : LogKeys.append("rule_plus_3"); break;
			case 2424 : LogKeys.append("rule_plus_4"); break;
			case 2425 : LogKeys.append("rule_plus_5"); break;
			case 2426 : LogKeys.append("rule_conv_sc"); break;
			case 2427 : LogKeys.append("rule_reciprocal"); break;
			case 2428 : LogKeys.append("rule_quotient"); break;
			case 2429 : LogKeys.append("rule_evaluation"); break;
			case 2430 : LogKeys.append("sin_"); break;
			case 2431 : LogKeys.append("cos_"); break;
			case 2432 : LogKeys.append("tan_"); break;
			case 2433 : LogKeys.append("cot_"); break;
			case 2434 : LogKeys.append("arcsin_"); break;
			case 2435 : LogKeys.append("arccos_"); break;
			case 2436 : LogKeys.append("arctan_"); break;
			case 2437 : LogKeys.append("arccot_"); break;
			case 2438 : LogKeys.append("ln_"); break;
			case 2439 : LogKeys.append("log_"); break;

			case 2440 : LogKeys.append("mat11"); break;
			case 2441 : LogKeys.append("mat34"); break;
			case 2442 : LogKeys.append("mat43"); break;
			case 2443 : LogKeys.append("mat44"); break;
			case 2444 : LogKeys.append("det44"); break;

			case 2445 : LogKeys.append("normal"); break;
			case 2446 : LogKeys.append("chisq"); break;
			case 2447 : LogKeys.append("normal_inv"); break;
			case 2448 : LogKeys.append("chisq_inv"); break;
			case 2449 : LogKeys.append("student"); break;
			case 2450 : LogKeys.append("student_inv"); break;
			case 2451 : LogKeys.append("fischer"); break;
			case 2452 : LogKeys.append("fischer_inv"); break;
			case 2453 : LogKeys.append("mu"); break;
			case 2454 : LogKeys.append("p_hat"); break;
			case 2455 : LogKeys.append("sigma"); break;
			case 2456 : LogKeys.append("x_bar"); break;
			case 2457 : LogKeys.append("s_p"); break;
			case 2458 : LogKeys.append("s_s"); break;
			case 2459 : LogKeys.append("cm"); break;
			case 2460 : LogKeys.append("mt"); break;
			case 2461 : LogKeys.append("ft"); break;
			case 2462 : LogKeys.append("inch"); break;
			case 2463 : LogKeys.append("yd"); break;
			case 2464 : LogKeys.append("sort"); break;
			case 2465 : LogKeys.append("plusminus"); break;
			case 2466 : LogKeys.append("nu"); break;
			case 2467 : LogKeys.append("chi"); break;
			case 2468 : LogKeys.append("average"); break;
			case 2469 : LogKeys.append("deviation"); break;
			case 2470 : LogKeys.append("cm^2"); break;
			case 2471 : LogKeys.append("mt^2"); break;
			case 2472 : LogKeys.append("ft^2"); break;
			case 2473 : LogKeys.append("inch^2"); break;
			case 2474 : LogKeys.append("yd^2"); break;
			case 2475 : LogKeys.append("cm^3"); break;
			case 2476 : LogKeys.append("mt^3"); break;
			case 2477 : LogKeys.append("ft^3"); break;
			case 2478 : LogKeys.append("inch^3"); break;
			case 2479 : LogKeys.append("yd^3"); break;
			case 2480 : LogKeys.append("divslash"); break;
			case 2481 : LogKeys.append("rho"); break;
			case 2482 : LogKeys.append("beta"); break;
			case 2483 : LogKeys.append("sum"); break;
			case 2485 : LogKeys.append("sumx2"); break;
			case 2486 : LogKeys.append("binomial"); break;
			case 2487 : LogKeys.append("congruent"); break;
			case 2488 : LogKeys.append("interval"); break;
			case 2489 : LogKeys.append("perpendicular"); break;
			case 2490 : LogKeys.append("equivalent2"); break;
			case 2491 : LogKeys.append("parallel"); break;
			case 2492 : LogKeys.append("dotdotdot"); break;
			case 2493 : LogKeys.append("am"); break;
			case 2494 : LogKeys.append("pm"); break;
			case 2495 : LogKeys.append("intervalOC"); break;
			case 2496 : LogKeys.append("intervalCO"); break;
			case 2497 : LogKeys.append("s_parallel"); break;
			case 2498 : LogKeys.append("s_perpendicular"); break;
			case 2499 : LogKeys.append("conjunction"); break;
			case 2500 : LogKeys.append("omega"); break;
			case 2501 : LogKeys.append("disjunction"); break;
			case 2502 : LogKeys.append("altconjunction"); break;
			case 2503 : LogKeys.append("negation"); break;
			case 2504 : LogKeys.append("cap_delta"); break;
			case 2505 : LogKeys.append("p_1"); break;
			case 2506 : LogKeys.append("p_2"); break;
			case 2507 : LogKeys.append("mu_1"); break;
			case 2508 : LogKeys.append("mu_2"); break;
			case 2509 : LogKeys.append("sigma_1"); break;
			case 2510 : LogKeys.append("sigma_2"); break;
			case 2511 : LogKeys.append("approx"); break;
			case 2512 : LogKeys.append("gcfunction"); break;
			case 2513 : LogKeys.append("gcparametric"); break;
			case 2514 : LogKeys.append("gcpolar"); break;
			case 2515 : LogKeys.append("calcpar"); break;
			case 2516 : LogKeys.append("mm"); break;
			case 2517 : LogKeys.append("km"); break;
			case 2518 : LogKeys.append("gram"); break;
			case 2519 : LogKeys.append("kg"); break;
			case 2520 : LogKeys.append("liter"); break;
			case 2521 : LogKeys.append("mL"); break;
			case 2522 : LogKeys.append("lb"); break;
			case 2523 : LogKeys.append("oz"); break;
			case 2524 : LogKeys.append("floz"); break;
			case 2525 : LogKeys.append("cup"); break;
			case 2526 : LogKeys.append("pt"); break;
			case 2527 : LogKeys.append("qt"); break;
			case 2528 : LogKeys.append("gal"); break;
			case 2529 : LogKeys.append("mg"); break;
			case 2530 : LogKeys.append("nPinInZ"); break;
			case 2531 : LogKeys.append("pie"); break;
			case 2532 : LogKeys.append("pie^2"); break;
			case 2533 : LogKeys.append("pie^3"); break;
			case 2534 : LogKeys.append("pulg"); break;
			case 2535 : LogKeys.append("pulg^2"); break;
			case 2536 : LogKeys.append("pulg^3"); break;
			case 2537 : LogKeys.append("ozliq"); break;
			case 2538 : LogKeys.append("tz"); break;
			case 2539 : LogKeys.append("asterik"); break;
			case 2541 : LogKeys.append("mm^2"); break;
			case 2542 : LogKeys.append("km^2"); break;
			case 2543 : LogKeys.append("mm^3"); break;
			case 2544 : LogKeys.append("km^3"); break;
			case 2545 : LogKeys.append("s_r"); break;
			case 2546 : LogKeys.append("s_b"); break;
			case 2547 : LogKeys.append("dm"); break;
			case 2548 : LogKeys.append("dm^2"); break;
			case 2549 : LogKeys.append("dm^3"); break;
			case 2550 : LogKeys.append("dam"); break;
			case 2551 : LogKeys.append("dam^2"); break;
			case 2552 : LogKeys.append("dam^3"); break;

			// Hypothesis testing
			case 2555 : LogKeys.append("p-hat_1"); break;
			case 2556 : LogKeys.append("p-hat_2"); break;
			case 2557 : LogKeys.append("x-bar_1"); break;
			case 2558 : LogKeys.append("x-bar_2"); break;
			case 2559 : LogKeys.append("s_1"); break;
			case 2560 : LogKeys.append("s_2"); break;
			case 2561 : LogKeys.append("mu_d"); break;

			case 2562 : LogKeys.append("chemarrow"); break;
			case 2563 : LogKeys.append("chemdblarrow"); break;
			case 2564 : LogKeys.append("electron"); break;
			case 2565 : LogKeys.append("proton"); break;
			case 2566 : LogKeys.append("neutron"); break;
			case 2567 : LogKeys.append("chemC"); break;
			case 2568 : LogKeys.append("chemH"); break;
			case 2569 : LogKeys.append("chemO"); break;
			case 2570 : LogKeys.append("scinot"); break;
			case 2571 : LogKeys.append("plusminus1"); break;
			case 2572 : LogKeys.append("tenpower"); break;
			case 2573 : LogKeys.append("permutation"); break;
			case 2574 : LogKeys.append("combination"); break;
			case 2575 : LogKeys.append("complex"); break;
			case 2576 : LogKeys.append("complex_polar"); break;
			case 2577 : LogKeys.append("factorial"); break;
			case 2578 : LogKeys.append("sumn"); break;
			case 2579 : LogKeys.append("toexp"); break;
			case 2580 : LogKeys.append("torect"); break;
			case 2581 : LogKeys.append("tofrac"); break;
			case 2582 : LogKeys.append("tosci"); break;
			case 2583 : LogKeys.append("ratio"); break;
			case 2584 : LogKeys.append("ray"); break;
			case 2585 : LogKeys.append("line"); break;
			case 2586 : LogKeys.append("segment"); break;
			case 2587 : LogKeys.append("pound"); break;
			case 2589 : LogKeys.append("lambda"); break;
			case 2590 : LogKeys.append("more2"); break;
			case 2591 : LogKeys.append("gamma"); break;
			case 2592 : LogKeys.append("oneoverxansed"); break;
			case 2594 : LogKeys.append("kL"); break;

			case 2600 : LogKeys.append("seg_0"); break;
			case 2601 : LogKeys.append("seg_1"); break;
			case 2602 : LogKeys.append("seg_2"); break;
			case 2603 : LogKeys.append("seg_3"); break;
			case 2604 : LogKeys.append("seg_4"); break;
			case 2605 : LogKeys.append("seg_5"); break;
			case 2606 : LogKeys.append("seg_6"); break;
			case 2607 : LogKeys.append("seg_7"); break;
			case 2608 : LogKeys.append("seg_8"); break;
			case 2609 : LogKeys.append("seg_9"); break;

			case 2610 : LogKeys.append("ang_0"); break;
			case 2611 : LogKeys.append("ang_1"); break;
			case 2612 : LogKeys.append("ang_2"); break;
			case 2613 : LogKeys.append("ang_3"); break;
			case 2614 : LogKeys.append("ang_4"); break;
			case 2615 : LogKeys.append("ang_5"); break;
			case 2616 : LogKeys.append("ang_6"); break;
			case 2617 : LogKeys.append("ang_7"); break;
			case 2618 : LogKeys.append("ang_8"); break;
			case 2619 : LogKeys.append("ang_9"); break;

			case 2620 : LogKeys.append("tri_0"); break;
			case 2621 : LogKeys.append("tri_1"); break;
			case 2622 : LogKeys.append("tri_2"); break;
			case 2623 : LogKeys.append("tri_3"); break;
			case 2624 : LogKeys.append("tri_4"); break;
			case 2625 : LogKeys.append("tri_5"); break;
			case 2626 : LogKeys.append("tri_6"); break;
			case 2627 : LogKeys.append("tri_7"); break;
			case 2628 : LogKeys.append("tri_8"); break;
			case 2629 : LogKeys.append("tri_9"); break;

			case 2630 : LogKeys.append("arc"); break;
			case 2631 : LogKeys.append("measure"); break;
			case 2632 : LogKeys.append("val_0"); break;
			case 2633 : LogKeys.append("val_90"); break;
			case 2634 : LogKeys.append("val_180"); break;
			case 2635 : LogKeys.append("val_0d"); break;
			case 2636 : LogKeys.append("val_90d"); break;
			case 2637 : LogKeys.append("val_180d"); break;
			case 2638 : LogKeys.append("angle"); break;
			case 2639 : LogKeys.append("triangle"); break;

			case 2640 : LogKeys.append("bisect"); break;
			case 2641 : LogKeys.append("ismidpoint"); break;
			case 2642 : LogKeys.append("isright"); break;
			case 2643 : LogKeys.append("aresuppang"); break;
			case 2644 : LogKeys.append("arecompang"); break;
			case 2645 : LogKeys.append("perpbisect"); break;
			case 2646 : LogKeys.append("isparallelogram"); break;
			case 2647 : LogKeys.append("isrectangle"); break;
			case 2648 : LogKeys.append("segment"); break;
			case 2982 : LogKeys.append("alpha"); break;

			// Reset
			case 3002: LogKeys.append("reset"); if (LogKeys.toString().indexOf("ERROR")==-1 && LogKeys.toString().indexOf("fg(")==-1) LogKeys = new StringBuffer(); break;
			case 3003 : LogKeys.append("undo"); break;
			case 3005 : LogKeys.append("inv"); break;
			case 3008 : LogKeys.append("eval"); break;
			case 3009 : LogKeys.append("eval2"); break;
			case 3010 : LogKeys.append("store"); break;
			case 3011 : LogKeys.append("storeplus"); break;
			case 3012 : LogKeys.append("recall"); break;
			case 3013 : LogKeys.append("clearmemory"); break;
			case 3020 : LogKeys.append("sendtoansed"); break;
			case 3021 : LogKeys.append("copycalc"); break;
			case 3022 : LogKeys.append("PV1"); break;
			case 3023 : LogKeys.append("PVOA"); break;
			case 4001 : LogKeys.append("degrad"); break;
			case 4003 : LogKeys.append("decsci"); break;
			case 9575 : LogKeys.append("complex_minus"); break;

			case 10035:LogKeys.append("end"); break;
			case 10036:LogKeys.append("home"); break;
			case 10037:LogKeys.append("leftkey"); break;
			case 10038:LogKeys.append("upkey"); break;
			case 10039:LogKeys.append("rightkey"); break;
			case 10040:LogKeys.append("downkey"); break;
			case 10127:LogKeys.append("delete"); break;

			default:
			    // Unlisted codes are logged by their number only when logKeyNotAllowed is set.
			    if (logKeyNotAllowed) LogKeys.append(keyCode);
			    break;
		    }
	    }

	    if (keyCode!=0) {
		// Log mode 2 adds the delay since the previous key in brackets, e.g. "3[250];".
		if (dtime2!=0 && modeLogKeys==2) {
		    LogKeys.append('[');
		    LogKeys.append(dtime-dtime2);
		    LogKeys.append(']');
		}
		LogKeys.append(';');
	    }

	    PD("KEYCODE:   "+LogKeys.toString());

	    boolean completionKeyAllowed = completionKeyAllowed(keyCode);

	    // A refused key returns here unless the other case may be tried or it can continue a
	    // completion.
	    if ((!KeyAllowed(keyCode) && !ignoreCase && !completionKeyAllowed)) {
		if(logKeyNotAllowed) LogKeys.append("ERRORk;");
		return; // Key forbidden (we allow letters tho)
	    }
	    // Swapping case adds or subtracts 32 ('a'-'A'), so 'A' (65) becomes 'a' (97); anything but
	    // a letter is refused.
	    if (!KeyAllowed(keyCode)) {
		// try the other case of the letter
		if (keyCode >='A' && keyCode <='Z') {
		    keyCode +=('a'-'A');
		} else if (keyCode >='a' && keyCode <='z') {
		    keyCode -=('a'-'A');
		} else {
		    if(logKeyNotAllowed) LogKeys.append("ERRORk;");
		    return; // Key forbidden
		}

		if (!KeyAllowed(keyCode) && !completionKeyAllowed) {
		    if(logKeyNotAllowed) LogKeys.append("ERRORk;");
		    return; // Key forbidden
		}
	    }

	    // completionFn not always lowercase
	    if (!KeyAllowed(keyCode) && completionKeyAllowed) {

		LogKeys.append((char)keyCode);

		// The first such letter starts a new completion; later letters extend the current one.
		if (currentCompletedEq==null) {
		    currentCompletedEq = null;
		    theMakeEquation.MkEqCompletionFn(String.valueOf((char)keyCode));
		}
		else {
		    currentCompletedEq.addLetter(keyCode);
		}
		redraw_eq();
		return;
	    } // if Completion


	    // completion
	    // consommer toutes les lettres qui ont permis au completed de s'allumer

	    if (currentCompletedEq != null) {
		switch(keyCode) {
		case 10008:
		case 75288:
		    LogKeys.append("backspace");
		    currentCompletedEq.removeLetter();
		    if (currentCompletedEq.theText.length()!=0) {
			redraw_eq();
			return;
		    }
		    break;
		case 10009:
		    // on complete un fn
		    if (currentCompletedEq.completionFinished()) {
			completionToClassicFn();
			return;
		    }
		    LogKeys.append("tab");
		    currentCompletedEq.finishCompletion();
		    redraw_eq();
		    return;
		default:
		    break;
		}
		completionToClassicFn();
	    }


	    // The fixed seed makes random values the same for each key, so evaluations can be
	    // repeated.
	    rnd.setSeed(123);

	    // A custom comma or decimal character is stored as the standard "," or "." term, so the
	    // equation keeps one internal form.
	    if(!Pack.removeFix("feature0198") && !Pack.removeFix("feature0198b") &&
		    !commaAs.equals(",") && commaAs.equals(String.valueOf((char)keyCode))) {
		theMakeEquation.Term(',');
		redraw_eq();
	    } else if(!Pack.removeFix("feature0198") && !Pack.removeFix("feature0198b") &&
		    !decimalAs.equals(".") && decimalAs.equals(String.valueOf((char)keyCode))) {
		theMakeEquation.Term('.');
		redraw_eq();
	    } else if (keyCode == ',' && !separator.equals(",")) {
		if (decimalIsComma) theMakeEquation.Term('.');
		else  theMakeEquation.Term(',');
		redraw_eq();
	    } else if (separator.length() == 1 && keyCode == separator.charAt(0)) {
		if(separator.equals(",") && !KeyAllowed(2013)
			&& !KeyAllowed(2385)){
		    theMakeEquation.Term(',');
		} else {
		    theMakeEquation.MkEqOperator(";"); // if ; allowed
		}
		redraw_eq();
	    } else if (charIsNumber(keyCode) && (charIsNumberOnly(keyCode) || !commaAs.equals(" ") || !decimalAs.equals(","))) {

		// add a superscript for a charge if needed
		if (isChemChargeSup && theCaret != null && !theMakeEquation.GetEquation().isSubScript(theCaret) && !theCaret.EquationToString().equals("")) {
		    theMakeEquation.MkEqOperatorExp();
		}

		if(decimalIsComma && keyCode=='.')
		    theMakeEquation.Term('.');
		else
		    theMakeEquation.Term((char)keyCode);
		redraw_eq();
	    } else if (charIsLetter(keyCode)) {
		// A lone "m" becomes the measure function when that is allowed.
		if(keyCode=='m' && KeyAllowed("measure"))
		    theMakeEquation.MkEqFn("measure");
		else if( isTextEdit ) {
		    theMakeEquation.MkEq("\\textedit;[" + (char)keyCode + "]");
		}
		else {
		    theMakeEquation.Term((char)keyCode);
		}
		redraw_eq();
	    }

	    else {

		// expression before the evaluation, for the scientific notation
		String expBeforeEval = "";

		switch (keyCode) {

		case 8:
		case 10008:
		case 75288: {
		    // The equation is saved with the caret marker, so a backspace that leaves the caret in
		    // a forbidden place can be undone.
		    String textBefore = theMakeEquation.GetEquation().EquationToStringInsert("|");
		    if ( theMakeEquation.Backspace() ){
			if(theCaret.AllowCaretHere(theCaret) && theMakeEquation.theEquation.AllowCaretHere(theCaret)){
			    nbBack++;
			    redraw_eq();
			} else {
			    PD("Backspace failed");
			    theMakeEquation.MkEqAlleq(textBefore);
			    redraw_eq();
			}
		    }
		    break;
		}

		case 10:
		case 10010: {
		    boolean checkSuppression = isNewSelection && newCarDrag;
		    nbEnter++;
		    EraseCaret();
		    String textBefore = theMakeEquation.GetEquation().EquationToStringInsert("|");
		    eqBase newCaret = theMakeEquation.GoRight();
		    if(newCaret!=null)
			theCaret = newCaret;

		    // Moves on until the caret lands in an allowed place; the 1000-step limit stops a loop
		    // on equations with no such place.
		    for (int nbLoop=0; theCaret!=null && (!theCaret.AllowCaretHere(theCaret)||!theMakeEquation.theEquation.AllowCaretHere(theCaret)) && nbLoop<1000; nbLoop++) {
			PD("GoRight Again...");
			theCaret = theMakeEquation.GoRight();
		    }

		    // A null caret means no allowed place was found, so the saved text (with its caret) is
		    // restored.
		    if (theCaret==null) {
			PD("GoRight failed");
			theMakeEquation.MkEqAlleq(textBefore);
			redraw_eq();
		    }
		    if (checkSuppression) RedrawMenu();
		    RedrawCaret();
		    if (equaCanvas!=null && followCaret) equaCanvas.updateScrollBarAndGraphics(); // follow the caret with the scrollbar
		    break;
		}

		// Space inserts text or a real space in those modes; otherwise it falls through and moves
		// like tab.
		case 32:
		    if (isTextEdit) {
			theMakeEquation.MkEq("\\textedit;[_]");
			redraw_eq();
			break;
		    }
		    if (realSpace) {
			theMakeEquation.MkEqOperator("\\realspace;");
			redraw_eq();
			break;
		    }
		    // otherwise a space moves like a tab
		case 9:
		case 10009: {
		    boolean checkSuppression = isNewSelection && newCarDrag;

		    if(shiftDown) {
			nbShiftTab++;
			EraseCaret();
			String textBefore = theMakeEquation.GetEquation().EquationToStringInsert("|");
			eqBase newCaret = theMakeEquation.GoLeft();
			// With no place to the left, focus goes to the previous field; readyHasFocus2 is set
			// only if that worked.
			if ( newCaret !=null  ) {
			    theCaret = newCaret;
			    for (int nbLoop=0; theCaret!=null && (!theCaret.AllowCaretHere(theCaret)||!theMakeEquation.theEquation.AllowCaretHere(theCaret)) && nbLoop<1000; nbLoop++) {
				PD("GoLeft Again...");
				theCaret = theMakeEquation.GoLeft();
			    }
			    if (theCaret==null) {
				PD("GoLeft failed");
				theMakeEquation.MkEqAlleq(textBefore);
				redraw_eq();
			    }
			}
			else { // jump to previous
			    if (sendFocusBackTab() ) readyHasFocus2 = true;
			}
		    }
		    else {
			nbTab++;
			EraseCaret();
			String textBefore = theMakeEquation.GetEquation().EquationToStringInsert("|");
			eqBase newCaret = theMakeEquation.GoRight();
			if(newCaret!=null){
			    theCaret = newCaret;
			    for (int nbLoop=0; theCaret!=null && (!theCaret.AllowCaretHere(theCaret)||!theMakeEquation.theEquation.AllowCaretHere(theCaret)) && nbLoop<1000; nbLoop++) {
				PD("GoRight Again...");
				theCaret = theMakeEquation.GoRight();
			    }
			    if (theCaret==null) {
				PD("GoRight failed");
				theMakeEquation.MkEqAlleq(textBefore);
				redraw_eq();
			    }
			} // end if RIGHT
			else { // jump to next
			    if( sendFocusNextTab()) readyHasFocus2 = true;
			}
		    } // end else right

		    if (checkSuppression) RedrawMenu();
		    RedrawCaret();
		    if (equaCanvas!=null && followCaret) equaCanvas.updateScrollBarAndGraphics(); // follow the caret with the scrollbar
		    break;
		}

		case 33: theMakeEquation.MkEqSymbol("!"); redraw_eq(); break;
		case 36: theMakeEquation.MkEqSymbol("$"); redraw_eq(); break;
		case 37: theMakeEquation.MkEqSymbol("%"); redraw_eq(); break;
		case 39: theMakeEquation.MkEqSymbol("'"); redraw_eq(); break;
		case 40: theMakeEquation.OpenPar("1"); redraw_eq(); break;
		case 41: theMakeEquation.ClosePar("1"); redraw_eq(); break;
		case 42:
		    if (asterikKeyAllow) theMakeEquation.MkEqSymbol("asterik");
		    else if (showDotAsTimes) theMakeEquation.MkEqOperator("\\dot;");
		    else if (realSpace && isUnits) theMakeEquation.MkEqOperator("\\dot;");
		    else theMakeEquation.MkEqOperator("\\times;");
		    redraw_eq();
		    break;
		case 43:
		    if (isChemistry) {
			if (isChemChargeSup && theCaret != null && !theMakeEquation.GetEquation().isSubScript(theCaret) && !theCaret.EquationToString().equals("")) {
			    theMakeEquation.MkEqOperatorExp();
			}
			if (!theMakeEquation.GetEquation().isSubScript(theCaret) && !isChemistryCharge)
			    theMakeEquation.MkEqOperator("+");
			else
			    theMakeEquation.MkEqSymbol("plus");
		    } else {
			theMakeEquation.MkEqOperator("+");
		    }
		    redraw_eq();
		    break;
		case 45:
		    if (isChemistry) {
			if (isChemChargeSup && theCaret != null && !theMakeEquation.GetEquation().isSubScript(theCaret) && !theCaret.EquationToString().equals("")) {
			    theMakeEquation.MkEqOperatorExp();
			}
			if (!theMakeEquation.GetEquation().isSubScript(theCaret) && !isChemistryCharge)
			    theMakeEquation.MkEqOperator("-");
			else
			    theMakeEquation.MkEqSymbol("minus");
		    } else {
			theMakeEquation.MkEqOperator("-");
		    }
		    redraw_eq();
		    break;
		case 47: theMakeEquation.MkEqOperatorDiv(); redraw_eq(); break;
		case 60:
		    if (KeyAllowed("angle")) theMakeEquation.Mk1("angle");
		    else theMakeEquation.MkEqOperator("<");
		    redraw_eq();
		    break;
		case 61:
		    // In proof mode "=" sends the new-line key through OnEvent again.
		    if (ModeProofChecker) OnEvent(2400);
		    else theMakeEquation.MkEqOperator("=");
		    redraw_eq();
		    break;
		case 62: theMakeEquation.MkEqOperator(">"); redraw_eq(); break;
		case 91: theMakeEquation.OpenPar("2"); redraw_eq(); break;
		case 93: theMakeEquation.ClosePar("2"); redraw_eq(); break;
		case 94: theMakeEquation.MkEqOperatorExp(); redraw_eq(); break;
		case 95: theMakeEquation.MkEqOperatorSub(); redraw_eq(); break;
		case 123: theMakeEquation.OpenPar("3"); redraw_eq(); break;
		case 124: theMakeEquation.MkEqOperator("\\suchthat;"); redraw_eq(); break;
		case 125: theMakeEquation.ClosePar("3"); redraw_eq(); break;

		// When feature0033 is removed, ":" inserts a symbol and then also runs the delete key.
		case 58:
		    if (!Pack.removeFix("feature0033")) {
			theMakeEquation.MkEqOperator(":");
			redraw_eq();
			break;
		    }
		    // old behaviour: symbol, then continues as the delete key
		    theMakeEquation.MkEqSymbol(":");
		case 127:
		case 10127: {
		    String textBefore = theMakeEquation.GetEquation().EquationToStringInsert("|");
		    if (theMakeEquation.DeleteKey()){
			if(theCaret.AllowCaretHere(theCaret) && theMakeEquation.theEquation.AllowCaretHere(theCaret)){
			    nbDel++;
			    redraw_eq();
			} else {
			    PD("Delete failed");
			    theMakeEquation.MkEqAlleq(textBefore);
			    redraw_eq();
			}
		    }
		    break;
		}

		case 2011: theMakeEquation.MkEqOperator("\\box;"); redraw_eq(); break;
		case 2012: theMakeEquation.MkEqOperator("\\li1;"); redraw_eq(); break;
		case 2013: theMakeEquation.MkEqOperator(";"); redraw_eq(); break;
		case 2014: theMakeEquation.MkEqOperator("\\li3;"); redraw_eq(); break;
		case 2015: theMakeEquation.ReadOnly(); redraw_eq(); break;
		case 2016: theMakeEquation.Mk1("text"); redraw_eq(); break;
		case 2017: Interpret(); redraw_eq(); break;
		case 2018: theMakeEquation.Mk1("fnname"); redraw_eq(); break;
		case 2019: theMakeEquation.MkEqOperator("\\sp2;"); redraw_eq(); break;
		case 2051: theMakeEquation.Mk3("sum"); redraw_eq(); break;
		case 2052: theMakeEquation.Mk3("prod"); redraw_eq(); break;
		case 2053: theMakeEquation.Mk4("int"); redraw_eq(); break;
		case 2150: SwitchAnsedMode(); break;
		case 2153: SwitchDebugMode(); break;
		case 2180: theMakeEquation.MkEqSymbol("M"); redraw_eq(); break;
		case 2181: theMakeEquation.MkEqSymbol("Q"); redraw_eq(); break;
		case 2182: theMakeEquation.MkEqSymbol("K"); redraw_eq(); break;
		case 2183: theMakeEquation.MkEqSymbol("I"); redraw_eq(); break;
		case 2184: theMakeEquation.MkEqSymbol("O"); redraw_eq(); break;
		case 2185: theMakeEquation.MkEqSymbol("D"); redraw_eq(); break;
		case 2186: theMakeEquation.MkEqSymbol("R"); redraw_eq(); break;
		case 2199: theMakeEquation.Mk1("intvalue"); redraw_eq(); break;
		case 2200: theMakeEquation.MkEqOperatorDiv(); redraw_eq(); break;
		case 2201: theMakeEquation.MixedNumber(); redraw_eq(); break;
		case 2202: theMakeEquation.Mk1("sqrt"); redraw_eq(); break;
		case 2203: theMakeEquation.Mk1("abs"); redraw_eq(); break;
		case 2204: theMakeEquation.MkEqOperatorExp(); redraw_eq(); break;
		case 2205: theMakeEquation.MkEqOperatorSub(); redraw_eq(); break;
		case 2206: theMakeEquation.MkEqOperatorLeftSup(); redraw_eq(); break;
		case 2207: theMakeEquation.MkEqOperatorLeftSub(); redraw_eq(); break;
		case 2208: OnEvent(46); break;
		case 2209: theMakeEquation.Mk1("bar"); redraw_eq(); break;
		case 2210: theMakeEquation.MkEqOperator("\\times;"); redraw_eq(); break;
		case 2211: theMakeEquation.MkEqSymbol("%"); redraw_eq(); break;
		case 2212: theMakeEquation.MkEqOperator("<"); redraw_eq(); break;
		case 2213: theMakeEquation.MkEqOperator(">"); redraw_eq(); break;
		case 2214: theMakeEquation.MkEqOperator("\\lessequal;"); redraw_eq(); break;
		case 2215: theMakeEquation.MkEqOperator("\\greaterequal;"); redraw_eq(); break;
		case 2216: theMakeEquation.MkEqOperator("="); redraw_eq(); break;
		case 2217: theMakeEquation.MkEqOperator("\\notequal;"); redraw_eq(); break;
		case 2218: theMakeEquation.MkNoSolution(); redraw_eq(); break;
		case 2219: theMakeEquation.MkRealLine(); redraw_eq(); break;
		case 2220: theMakeEquation.Mk1("exp"); redraw_eq(); break;
		case 2221: theMakeEquation.MkEqOperatorCubeRoot(); redraw_eq(); break;
		case 2222: theMakeEquation.MkInfinitelyManySolution(); redraw_eq(); break;
		case 2223: theMakeEquation.MkDoesNotExist(); redraw_eq(); break;
		case 2224: theMakeEquation.MkNoMode(); redraw_eq(); break;
		case 2225: theMakeEquation.MkCantFactor(); redraw_eq(); break;
		// When feature0204a is removed, 1/x falls through to the square key.
		case 2592:
		    if (!Pack.removeFix("feature0204a")) {
			theMakeEquation.MkEqOperatorOneOverX();
			redraw_eq();
			break;
		    }
		    // old behaviour: same as square
		case 2260: theMakeEquation.MkEqOperatorSquare(); redraw_eq(); break;
		case 2261: theMakeEquation.MkEqOperatorCube(); redraw_eq(); break;
		case 2262: theMakeEquation.MkEqOperatorInverse(); redraw_eq(); break;
		case 2300: theMakeEquation.MkEqFn("sin"); redraw_eq(); break;
		case 2301: theMakeEquation.MkEqFn("cos"); redraw_eq(); break;
		case 2302: theMakeEquation.MkEqFn("tan"); redraw_eq(); break;
		case 2303: theMakeEquation.MkEqFn("csc"); redraw_eq(); break;
		case 2304: theMakeEquation.MkEqFn("sec"); redraw_eq(); break;
		case 2305: theMakeEquation.MkEqFn("cot"); redraw_eq(); break;
		case 2306: theMakeEquation.MkEqFn("arcsin"); redraw_eq(); break;
		case 2307: theMakeEquation.MkEqFn("arccos"); redraw_eq(); break;
		case 2308: theMakeEquation.MkEqFn("arctan"); redraw_eq(); break;
		case 2309: theMakeEquation.MkEqFn("arccsc"); redraw_eq(); break;
		case 2310: theMakeEquation.MkEqFn("arcsec"); redraw_eq(); break;
		case 2311: theMakeEquation.MkEqFn("arccot"); redraw_eq(); break;
		case 2312: theMakeEquation.MkEqFn("sinh"); redraw_eq(); break;
		case 2313: theMakeEquation.MkEqFn("cosh"); redraw_eq(); break;
		case 2314: theMakeEquation.MkEqFn("tanh"); redraw_eq(); break;
		case 2315: theMakeEquation.MkEqFn("csch"); redraw_eq(); break;
		case 2316: theMakeEquation.MkEqFn("sech"); redraw_eq(); break;
		case 2317: theMakeEquation.MkEqFn("coth"); redraw_eq(); break;
		case 2318: theMakeEquation.MkEqFn("arcsinh"); redraw_eq(); break;
		case 2319: theMakeEquation.MkEqFn("arccosh"); redraw_eq(); break;
		case 2320: theMakeEquation.MkEqFn("arctanh"); redraw_eq(); break;
		case 2321: theMakeEquation.MkEqFn("arccsch"); redraw_eq(); break;
		case 2322: theMakeEquation.MkEqFn("arcsech"); redraw_eq(); break;
		case 2323: theMakeEquation.MkEqFn("arccoth"); redraw_eq(); break;
		case 2329: theMakeEquation.MkEqOperator("\\forall;"); redraw_eq(); break;
		case 2330: theMakeEquation.MkEqOperator("\\exists;"); redraw_eq(); break;
		case 2331: theMakeEquation.MkEqSymbol("emptyset"); redraw_eq(); break;
		case 2332: theMakeEquation.MkEqSet(); redraw_eq(); break;
		case 2333: theMakeEquation.MkEqOperator("\\set2;"); redraw_eq(); break;
		case 2334: theMakeEquation.MkEqOperator("\\equivalent;"); redraw_eq(); break;
		case 2335: theMakeEquation.MkEqOperator("\\implies;"); redraw_eq(); break;
		case 2336: theMakeEquation.MkEqOperator("\\or;"); redraw_eq(); break;
		case 2337: theMakeEquation.MkEqOperator("\\and;"); redraw_eq(); break;
		case 2338: theMakeEquation.MkEqOperator("\\in;"); redraw_eq(); break;
		case 2339: theMakeEquation.MkEqOperator("\\notin;"); redraw_eq(); break;
		case 2340: theMakeEquation.MkEqOperator("\\subseteq;"); redraw_eq(); break;
		case 2341: theMakeEquation.MkEqOperator("\\notsubseteq;"); redraw_eq(); break;
		case 2342: theMakeEquation.MkEqOperator("\\setunion;"); redraw_eq(); break;
		case 2343: theMakeEquation.MkEqOperator("\\setminus;"); redraw_eq(); break;
		case 2344: theMakeEquation.MkEqOperator("\\intersection;"); redraw_eq(); break;
		case 2346: theMakeEquation.MkEqSymbol("infinity"); redraw_eq(); break;
		case 2347: theMakeEquation.MkEqSymbol("pi"); redraw_eq(); break;
		case 2348: theMakeEquation.Mk2("nroot"); redraw_eq(); break;
		case 2349: theMakeEquation.MkEqFn("ln"); redraw_eq(); break;
		case 2350: theMakeEquation.MkEqFn("log"); redraw_eq(); break;
		case 2351: theMakeEquation.Mk2("logn"); redraw_eq(); break;
		case 2352: theMakeEquation.MkEqOperator("\\comp;"); redraw_eq(); break;
		case 2353: theMakeEquation.MkEqOperator("\\dot;"); redraw_eq(); break;
		case 2354: theMakeEquation.MkEqPair(); redraw_eq(); break;
		case 2355: theMakeEquation.MkEqSymbol("R"); redraw_eq(); break;
		case 2356: theMakeEquation.MkXinR(); redraw_eq(); break;
		case 2357: theMakeEquation.MkEqSymbol("degree"); redraw_eq(); break;
		case 2358: theMakeEquation.MkEqSymbol("minute"); redraw_eq(); break;
		case 2359: theMakeEquation.MkEqSymbol("second"); redraw_eq(); break;
		case 2360: theMakeEquation.MkEqSymbol("theta"); redraw_eq(); break;
		case 2361: theMakeEquation.MkEqSymbol("rad"); redraw_eq(); break;
		case 2368: theMakeEquation.MkEqSymbol("Z"); redraw_eq(); break;
		case 2369: theMakeEquation.MkUndefined(); redraw_eq(); break;
		case 2370: theMakeEquation.MkEqSymbol("north"); redraw_eq(); break;
		case 2371: theMakeEquation.MkEqSymbol("south"); redraw_eq(); break;
		case 2372: theMakeEquation.MkEqSymbol("east"); redraw_eq(); break;
		case 2373: theMakeEquation.MkEqSymbol("west"); redraw_eq(); break;
		case 2374:
		    if (orMode) theMakeEquation.MkMore();
		    else theMakeEquation.MkEqOperator("\\or;");
		    redraw_eq();
		    break;
		case 2375: theMakeEquation.MkEqMatrix(2,2); redraw_eq(); break;
		case 2376: theMakeEquation.MkEqMatrix(2,1); redraw_eq(); break;
		case 2377: theMakeEquation.MkEqMatrix(1,2); redraw_eq(); break;
		case 2378: theMakeEquation.MkEqDeterminant(2,2); redraw_eq(); break;
		case 2379: theMakeEquation.MkEqMatrix(3,3); redraw_eq(); break;
		case 2380: theMakeEquation.MkEqMatrix(3,1); redraw_eq(); break;
		case 2381: theMakeEquation.MkEqMatrix(1,3); redraw_eq(); break;
		case 2382: theMakeEquation.MkEqMatrix(3,2); redraw_eq(); break;
		case 2383: theMakeEquation.MkEqMatrix(2,3); redraw_eq(); break;
		case 2384: theMakeEquation.MkEqDeterminant(3,3); redraw_eq(); break;
		case 2385: theMakeEquation.MkEqVector2(); redraw_eq(); break;
		case 2386: theMakeEquation.MkEqSymbol("undefined2"); redraw_eq(); break;
		case 2387: theMakeEquation.MkEqOperator("\\suchthat;"); redraw_eq(); break;
		case 2391: theMakeEquation.MkEqFnPow("sin"); redraw_eq(); break;
		case 2392: theMakeEquation.MkEqFnPow("cos"); redraw_eq(); break;
		case 2393: theMakeEquation.MkEqFnPow("tan"); redraw_eq(); break;
		case 2394: theMakeEquation.MkEqFnPow("csc"); redraw_eq(); break;
		case 2395: theMakeEquation.MkEqFnPow("sec"); redraw_eq(); break;
		case 2396: theMakeEquation.MkEqFnPow("cot"); redraw_eq(); break;
		case 2397: theMakeEquation.MkEqNegSymbol("infinity"); redraw_eq(); break;
		case 2398: theMakeEquation.MkEqSymbol("exp_"); redraw_eq(); break;
		case 2399: theMakeEquation.MkEqOperator("\\divs;"); redraw_eq(); break;
		case 2400: CheckProof(true); break;
		case 2401: theMakeEquation.MkEqProof("__del_line"); redraw_eq(); break;
		case 2402: theMakeEquation.MkEqProof("__clear_line"); redraw_eq(); break;
		case 2407: theMakeEquation.MkEqProof("co_function"); redraw_eq(); break;
		case 2408: theMakeEquation.MkEqProof("double_angle"); redraw_eq(); break;
		case 2409: theMakeEquation.MkEqProof("sum_diff"); redraw_eq(); break;
		case 2410: theMakeEquation.MkEqProof("no_rule"); redraw_eq(); break;
		case 2411: theMakeEquation.MkEqProof("alge"); redraw_eq(); break;
		case 2412: theMakeEquation.MkEqProof("pythagor"); redraw_eq(); break;
		case 2413: theMakeEquation.MkEqProof("def_of_sec"); redraw_eq(); break;
		case 2414: theMakeEquation.MkEqProof("def_of_csc"); redraw_eq(); break;
		case 2415: theMakeEquation.MkEqProof("def_of_tan"); redraw_eq(); break;
		case 2416: theMakeEquation.MkEqProof("def_of_cot"); redraw_eq(); break;
		case 2417: theMakeEquation.MkEqProof("sum_of_sin"); redraw_eq(); break;
		case 2418: theMakeEquation.MkEqProof("sum_of_cos"); redraw_eq(); break;
		case 2419: theMakeEquation.MkEqProof("sum_of_tan"); redraw_eq(); break;
		case 2420: theMakeEquation.MkEqProof("odd_even"); redraw_eq(); break;
		case 2421: theMakeEquation.MkEqProof("plus_1"); redraw_eq(); break;
		case 2422: theMakeEquation.MkEqProof("plus_2"); redraw_eq(); break;
		case 2423: theMakeEquation.MkEqProof("plus_3"); redraw_eq(); break;
		case 2424: theMakeEquation.MkEqProof("plus_4"); redraw_eq(); break;
		case 2425: theMakeEquation.MkEqProof("plus_5"); redraw_eq(); break;
		case 2426: theMakeEquation.MkEqProof("conv_sc"); redraw_eq(); break;
		case 2427: theMakeEquation.MkEqProof("reciprocal"); redraw_eq(); break;
		case 2428: theMakeEquation.MkEqProof("quotient"); redraw_eq(); break;
		case 2429: theMakeEquation.MkEqProof("evaluation"); redraw_eq(); break;
		case 2440: theMakeEquation.MkEqMatrix(1,1); redraw_eq(); break;
		case 2441: theMakeEquation.MkEqMatrix(3,4); redraw_eq(); break;
		case 2442: theMakeEquation.MkEqMatrix(4,3); redraw_eq(); break;
		case 2443: theMakeEquation.MkEqMatrix(4,4); redraw_eq(); break;
		case 2444: theMakeEquation.MkEqDeterminant(4,4); redraw_eq(); break;
		case 2480: theMakeEquation.MkEqOperator("\\div;"); redraw_eq(); break;
		case 2487: theMakeEquation.MkEqOperator("\\congruent;"); redraw_eq(); break;
		case 2488: theMakeEquation.MkEqInterval(); redraw_eq(); break;
		case 2489: theMakeEquation.MkEqOperator("\\perpendicular;"); redraw_eq(); break;
		case 2490: theMakeEquation.MkEqOperator("\\equivalent2;"); redraw_eq(); break;
		case 2491: theMakeEquation.MkEqOperator("\\parallel;"); redraw_eq(); break;
		case 2495: theMakeEquation.MkEqIntervalOC(); redraw_eq(); break;
		case 2496: theMakeEquation.MkEqIntervalCO(); redraw_eq(); break;
		case 2499: theMakeEquation.MkEqOperator("\\conjunction;"); redraw_eq(); break;
		case 2500: theMakeEquation.MkEqSymbol("omega"); redraw_eq(); break;
		case 2501: theMakeEquation.MkEqOperator("\\disjunction;"); redraw_eq(); break;
		case 2502: theMakeEquation.MkEqOperator("\\altconjunction;"); redraw_eq(); break;
		case 2503: theMakeEquation.Mk1("negation"); redraw_eq(); break;
		case 2511: theMakeEquation.MkEqOperator("\\approx;"); redraw_eq(); break;
		case 2530: theMakeEquation.MkEq("k%pi;;k\\in;%Z;"); redraw_eq(); break;
		case 2553: theMakeEquation.MkEqOperatorExpSub(); redraw_eq(); break;
		case 2554: theMakeEquation.MkEqOperatorLeftExpSub(); redraw_eq(); break;
		case 2562: theMakeEquation.MkEqOperator("\\chemarrow;"); redraw_eq(); break;
		case 2563: theMakeEquation.MkEqOperator("\\chemdblarrow;"); redraw_eq(); break;
		case 2571: theMakeEquation.MkEqOperator("\\plusminus1;"); redraw_eq(); break;
		case 2578: theMakeEquation.Mk3("sumn"); redraw_eq(); break;
		case 2583: theMakeEquation.MkEqOperator(":"); redraw_eq(); break;
		case 2587: theMakeEquation.MkEqSymbol("pound"); redraw_eq(); break;
		case 2590: theMakeEquation.MkMore2(); redraw_eq(); break;

		case 10035: {
		    boolean newDrag = false;
		    if (isNewSelection && newCarDrag) newDrag = true;

		    EraseCaret();

		    eqBase newCaret5 = theMakeEquation.GoEnd();

		    if(newCaret5 != null && newCaret5.AllowCaretHere(newCaret5) && theMakeEquation.theEquation.AllowCaretHere(newCaret5)) {
			theCaret = newCaret5;
		    }

		    if (newDrag) RedrawMenu();
		    RedrawCaret();
		    if (equaCanvas!=null && followCaret) equaCanvas.updateScrollBarAndGraphics(); // follow the caret with the scrollbar
		    break;
		}

		case 10036: {
		    boolean newDrag2 = false;
		    if (isNewSelection && newCarDrag) newDrag2 = true;

		    EraseCaret();

		    eqBase newCaret6 = theMakeEquation.GoHome();

		    if(newCaret6 != null && newCaret6.AllowCaretHere(newCaret6) && theMakeEquation.theEquation.AllowCaretHere(newCaret6)) {
			theCaret = newCaret6;
		    }

		    if (newDrag2) RedrawMenu();
		    RedrawCaret();
		    if (equaCanvas!=null && followCaret) equaCanvas.updateScrollBarAndGraphics(); // follow the caret with the scrollbar
		    break;
		}

		case 10037: {
		    boolean checkSuppression = isNewSelection && newCarDrag;

		    nbLeftArrow++;
		    EraseCaret();
		    String textBefore = theMakeEquation.GetEquation().EquationToStringInsert("|");
		    eqBase newCaret = theMakeEquation.GoLeft();
		    if ( newCaret !=null  )
			theCaret = newCaret;

		    for (int nbLoop=0; theCaret!=null && (!theCaret.AllowCaretHere(theCaret)||!theMakeEquation.theEquation.AllowCaretHere(theCaret)) && nbLoop<1000; nbLoop++) {
			PD("GoLeft Again...");
			theCaret = theMakeEquation.GoLeft();
		    }

		    if (theCaret==null) {
			PD("GoLeft failed");
			theMakeEquation.MkEqAlleq(textBefore);
			redraw_eq();
		    }

		    if (checkSuppression) RedrawMenu();

		    RedrawCaret();
		    if (equaCanvas!=null && followCaret) equaCanvas.updateScrollBarAndGraphics(); // follow the caret with the scrollbar

		    break;
		}

		case 10038: {
		    eqBase newCaret2 = theMakeEquation.GoUp();
		    if (newCaret2 != null) theCaret = newCaret2;
		    redraw_eq();
		    break;
		}

		case 10039: {
		    boolean checkSuppression = isNewSelection && newCarDrag;

		    nbRightArrow++;
		    EraseCaret();
		    String textBefore = theMakeEquation.GetEquation().EquationToStringInsert("|");
		    eqBase newCaret = theMakeEquation.GoRight();
		    if(newCaret!=null)
			theCaret = newCaret;

		    for (int nbLoop=0; theCaret!=null && (!theCaret.AllowCaretHere(theCaret)||!theMakeEquation.theEquation.AllowCaretHere(theCaret)) && nbLoop<1000; nbLoop++) {
			PD("GoRight Again...");
			theCaret = theMakeEquation.GoRight();
		    }

		    if (theCaret==null) {
			PD("GoRight failed");
			theMakeEquation.MkEqAlleq(textBefore);
			redraw_eq();
		    }
		    if (checkSuppression) RedrawMenu();
		    RedrawCaret();
		    if (equaCanvas!=null && followCaret) equaCanvas.updateScrollBarAndGraphics(); // follow the caret with the scrollbar

		    break;
		}

		case 10040: {
		    eqBase newCaret3 = theMakeEquation.GoDown();
		    if (newCaret3 != null) theCaret = newCaret3;
		    redraw_eq();
		    break;
		}

		case -1: debug("PANELKEYCODE:   ["+PanelApplet.panelLogKeys.toString()+"]"); break;
		case 2403: theMakeEquation.Mk2bis("lim"); redraw_eq(); break;
		case 2430: theMakeEquation.MkEqFnPar("sin"); redraw_eq(); break;
		case 2431: theMakeEquation.MkEqFnPar("cos"); redraw_eq(); break;
		case 2432: theMakeEquation.MkEqFnPar("tan"); redraw_eq(); break;
		case 2433: theMakeEquation.MkEqFnPar("cot"); redraw_eq(); break;
		case 2434: theMakeEquation.MkEqFnPar("arcsin"); redraw_eq(); break;
		case 2435: theMakeEquation.MkEqFnPar("arccos"); redraw_eq(); break;
		case 2436: theMakeEquation.MkEqFnPar("arctan"); redraw_eq(); break;
		case 2437: theMakeEquation.MkEqFnPar("arccot"); redraw_eq(); break;
		case 2438: theMakeEquation.MkEqFnPar("ln"); redraw_eq(); break;
		case 2439: theMakeEquation.MkEqFnPar("log"); redraw_eq(); break;
		case 2445: theMakeEquation.Mk1("normal"); redraw_eq(); break;
		case 2446: theMakeEquation.Mk2bis("chisq"); redraw_eq(); break;
		case 2447: theMakeEquation.Mk1("normal_inv"); redraw_eq(); break;
		case 2448: theMakeEquation.Mk2bis("chisq_inv"); redraw_eq(); break;
		case 2449: theMakeEquation.Mk2bis("student"); redraw_eq(); break;
		case 2450: theMakeEquation.Mk2bis("student_inv"); redraw_eq(); break;
		case 2451: theMakeEquation.Mk3bis("fischer"); redraw_eq(); break;
		case 2452: theMakeEquation.Mk3bis("fischer_inv"); redraw_eq(); break;
		case 2453: theMakeEquation.MkEqSymbol("mu"); redraw_eq(); break;
		case 2454: theMakeEquation.MkEq("\\fhat;[p]"); redraw_eq(); break;
		case 2455: theMakeEquation.MkEqSymbol("sigma"); redraw_eq(); break;
		case 2456: theMakeEquation.MkEq("\\fbar;[x]"); redraw_eq(); break;
		case 2457: theMakeEquation.Term('p'); redraw_eq(); break;
		case 2458: theMakeEquation.Term('s'); redraw_eq(); break;
		case 2459: theMakeEquation.MkText("cm"); redraw_eq(); break;
		case 2460: theMakeEquation.MkText("m"); redraw_eq(); break;
		case 2461: theMakeEquation.MkText("ft"); redraw_eq(); break;
		case 2462: theMakeEquation.MkText("in"); redraw_eq(); break;
		case 2463: theMakeEquation.MkText("yd"); redraw_eq(); break;

		case 2464: {
		    theMakeEquation.Sort();
		    EraseCaret();
		    eqBase newCaret4 = theMakeEquation.GoEnd();
		    if(newCaret4 != null && newCaret4.AllowCaretHere(newCaret4) && theMakeEquation.theEquation.AllowCaretHere(newCaret4)) {
			theCaret = newCaret4;
		    }
		    RedrawCaret();
		    if (equaCanvas!=null && followCaret) equaCanvas.updateScrollBarAndGraphics();
		    redraw_eq();
		    break;
		}

		case 2465: theMakeEquation.MkEqOperator("\\plusminus;"); redraw_eq(); break;
		case 2466: theMakeEquation.MkEqSymbol("nu"); redraw_eq(); break;
		case 2467: theMakeEquation.MkEqSymbol("chi"); redraw_eq(); break;
		// The thousands and decimal flags are turned on only for this one evaluation and reset
		// right after.
		case 2468:
		    if (setCommaIfThousand) commaIfThousand = true;
		    if (setDecimalNotation) decimalNotation = true;
		    theMakeEquation.MkEqEval(String.valueOf(GetEquationEvalAverage())+"|", selectAllWhenEval);
		    removeMediaCaret();
		    redraw_eq();
		    if (setCommaIfThousand) commaIfThousand = false;
		    if (setDecimalNotation) decimalNotation = false;
		    break;
		case 2469:
		    if (setCommaIfThousand) commaIfThousand = true;
		    if (setDecimalNotation) decimalNotation = true;
		    theMakeEquation.MkEqEval(String.valueOf(GetEquationEvalStdDeviation())+"|", selectAllWhenEval);
		    removeMediaCaret();
		    redraw_eq();
		    if (setCommaIfThousand) commaIfThousand = false;
		    if (setDecimalNotation) decimalNotation = false;
		    break;
		case 2470: theMakeEquation.MkTextPower("cm",2); redraw_eq(); break;
		case 2471: theMakeEquation.MkTextPower("m",2); redraw_eq(); break;
		case 2472: theMakeEquation.MkTextPower("ft",2); redraw_eq(); break;
		case 2473: theMakeEquation.MkTextPower("in",2); redraw_eq(); break;
		case 2474: theMakeEquation.MkTextPower("yd",2); redraw_eq(); break;
		case 2475: theMakeEquation.MkTextPower("cm",3); redraw_eq(); break;
		case 2476: theMakeEquation.MkTextPower("m",3); redraw_eq(); break;
		case 2477: theMakeEquation.MkTextPower("ft",3); redraw_eq(); break;
		case 2478: theMakeEquation.MkTextPower("in",3); redraw_eq(); break;
		case 2479: theMakeEquation.MkTextPower("yd",3); redraw_eq(); break;
		case 2481: theMakeEquation.MkEqSymbol("rho"); redraw_eq(); break;
		case 2482: theMakeEquation.MkEqSymbol("beta"); redraw_eq(); break;
		case 2483:
		    if (setCommaIfThousand) commaIfThousand = true;
		    if (setDecimalNotation) decimalNotation = true;
		    theMakeEquation.MkEqEval(String.valueOf(GetEquationEvalSum())+"|", selectAllWhenEval);
		    removeMediaCaret();
		    redraw_eq();
		    if (setCommaIfThousand) commaIfThousand = false;
		    if (setDecimalNotation) decimalNotation = false;
		    break;
		case 2484: theMakeEquation.MkEqNP(); redraw_eq(); break;
		case 2485:
		    if (setCommaIfThousand) commaIfThousand = true;
		    if (setDecimalNotation) decimalNotation = true;
		    theMakeEquation.MkEqEval(String.valueOf(GetEquationEvalSum2())+"|", selectAllWhenEval);
		    removeMediaCaret();
		    redraw_eq();
		    if (setCommaIfThousand) commaIfThousand = false;
		    if (setDecimalNotation) decimalNotation = false;
		    break;
		case 2486: theMakeEquation.Mk3("binomial"); redraw_eq(); break;
		case 2492: theMakeEquation.MkEq("..."); redraw_eq(); break;
		case 2493: theMakeEquation.MkEq("\\text;[AM]"); redraw_eq(); break;
		case 2494: theMakeEquation.MkEq("\\text;[PM]"); redraw_eq(); break;
		case 2497: theMakeEquation.MkEqSymbol("parallel"); redraw_eq(); break;
		case 2498: theMakeEquation.MkEqSymbol("perp"); redraw_eq(); break;
		case 2504: theMakeEquation.MkEqSymbol("cap_delta"); redraw_eq(); break;
		case 2505: theMakeEquation.MkEq("[p_1]"); redraw_eq(); break;
		case 2506: theMakeEquation.MkEq("[p_2]"); redraw_eq(); break;
		case 2507: theMakeEquation.MkEq("[%mu;_1]"); redraw_eq(); break;
		case 2508: theMakeEquation.MkEq("[%mu;_2]"); redraw_eq(); break;
		case 2509: theMakeEquation.MkEq("[%sigma;_1]"); redraw_eq(); break;
		case 2510: theMakeEquation.MkEq("[%sigma;_2]"); redraw_eq(); break;
		case 2512:
		    Pack.sendMessage(myPage,myMagic,myName,getParameter("editor_page"),myMagic,getParameter("editor_name"),"gcFunction",null);
		    theMakeEquation.Reset("[\\readonly;[f(1x1)=%void;]]\\sp;|");
		    redraw_eq();
		    break;
		case 2513:
		    Pack.sendMessage(myPage,myMagic,myName,getParameter("editor_page"),myMagic,getParameter("editor_name"),"gcParametric",null);
		    theMakeEquation.Reset("[\\readonly;[x(1t1)=%void;]]\\sp;|\\li1;[\\readonly;[y(1t1)=%void;]]\\sp;\\li1;[\\readonly;[t_\\text;[min]=%void;]]\\sp;\\li1;[\\readonly;[t_\\text;[max]=%void;]]\\sp;");
		    redraw_eq();
		    break;
		case 2514:
		    Pack.sendMessage(myPage,myMagic,myName,getParameter("editor_page"),myMagic,getParameter("editor_name"),"gcPolar",null);
		    theMakeEquation.Reset("[\\readonly;[r=%void;]]\\sp;|\\li1;[\\readonly;[%theta;_\\text;[min]=%void;]]\\sp;\\li1;[\\readonly;[%theta;_\\text;[max]=%void;]]\\sp;");
		    redraw_eq();
		    break;
		case 2515: theMakeEquation.MkEqPar(); redraw_eq(); break;
		case 2516: theMakeEquation.MkText("mm"); redraw_eq(); break;
		case 2517: theMakeEquation.MkText("km"); redraw_eq(); break;
		case 2518: theMakeEquation.MkText("g"); redraw_eq(); break;
		case 2519: theMakeEquation.MkText("kg"); redraw_eq(); break;
		case 2520: theMakeEquation.MkText("L"); redraw_eq(); break;
		case 2521: theMakeEquation.MkText("mL"); redraw_eq(); break;
		case 2522: theMakeEquation.MkText("lb"); redraw_eq(); break;
		case 2523: theMakeEquation.MkText("oz"); redraw_eq(); break;
		case 2524: theMakeEquation.MkText("fl_oz"); redraw_eq(); break;
		case 2525: theMakeEquation.MkText("c"); redraw_eq(); break;
		case 2526: theMakeEquation.MkText("pt"); redraw_eq(); break;
		case 2527: theMakeEquation.MkText("qt"); redraw_eq(); break;
		case 2528: theMakeEquation.MkText("gal"); redraw_eq(); break;
		case 2529: theMakeEquation.MkText("mg"); redraw_eq(); break;
		case 2531: theMakeEquation.MkText("pie"); redraw_eq(); break;
		case 2532: theMakeEquation.MkTextPower("pie",2); redraw_eq(); break;
		case 2533: theMakeEquation.MkTextPower("pie",3); redraw_eq(); break;
		case 2534: theMakeEquation.MkText("pulg"); redraw_eq(); break;
		case 2535: theMakeEquation.MkTextPower("pulg",2); redraw_eq(); break;
		case 2536: theMakeEquation.MkTextPower("pulg",3); redraw_eq(); break;
		case 2537: theMakeEquation.MkText("oz_l\u00edq"); redraw_eq(); break;
		case 2538: theMakeEquation.MkText("tz"); redraw_eq(); break;
		case 2539: theMakeEquation.MkEqSymbol("asterik"); redraw_eq(); break;
		case 2541: theMakeEquation.MkTextPower("mm",2); redraw_eq(); break;
		case 2542: theMakeEquation.MkTextPower("km",2); redraw_eq(); break;
		case 2543: theMakeEquation.MkTextPower("mm",3); redraw_eq(); break;
		case 2544: theMakeEquation.MkTextPower("km",3); redraw_eq(); break;
		case 2545: theMakeEquation.Term('r'); redraw_eq(); break;
		case 2546: theMakeEquation.Term('b'); redraw_eq(); break;
		case 2547: theMakeEquation.MkText("dm"); redraw_eq(); break;
		case 2548: theMakeEquation.MkTextPower("dm",2); redraw_eq(); break;
		case 2549: theMakeEquation.MkTextPower("dm",3); redraw_eq(); break;
		case 2550: theMakeEquation.MkText("dam"); redraw_eq(); break;
		case 2551: theMakeEquation.MkTextPower("dam",2); redraw_eq(); break;
		case 2552: theMakeEquation.MkTextPower("dam",3); redraw_eq(); break;
		case 2555: theMakeEquation.MkEq("[[\\hat;[p]]_1]"); redraw_eq(); break;
		case 2556: theMakeEquation.MkEq("[[\\hat;[p]]_2]"); redraw_eq(); break;
		case 2557: theMakeEquation.MkEq("[[\\bar;[x]]_1]"); redraw_eq(); break;
		case 2558: theMakeEquation.MkEq("[[\\bar;[x]]_2]"); redraw_eq(); break;
		case 2559: theMakeEquation.MkEq("[s_1]"); redraw_eq(); break;
		case 2560: theMakeEquation.MkEq("[s_2]"); redraw_eq(); break;
		case 2561: theMakeEquation.MkEq("[%mu;_d]"); redraw_eq(); break;
		case 2564: theMakeEquation.MkEq("[[e]^%minus;]"); redraw_eq(); break;
		case 2565: theMakeEquation.MkEq("[[p]^%plus;]"); redraw_eq(); break;
		case 2566: theMakeEquation.MkEq("[[n]^0]"); redraw_eq(); break;
		case 2567: theMakeEquation.MkEq("[\\chem;[C]]"); redraw_eq(); break;
		case 2568: theMakeEquation.MkEq("[\\chem;[H]]"); redraw_eq(); break;
		case 2569: theMakeEquation.MkEq("[\\chem;[O]]"); redraw_eq(); break;
		case 2570: theMakeEquation.MkEqSciNot(); redraw_eq(); break;
		case 2572: theMakeEquation.MkEqTenPower(); redraw_eq(); break;
		case 2573: theMakeEquation.Mk2bis("permutation"); redraw_eq(); break;
		case 2574: theMakeEquation.Mk2bis("combination"); redraw_eq(); break;
		case 2575: theMakeEquation.MkEqComplex(false); redraw_eq(); break;
		case 2576: theMakeEquation.Mk2("expi"); redraw_eq(); break;
		case 2577: theMakeEquation.MkEqFact(); redraw_eq(); break;
		case 2579: theMakeEquation.MkConv("Polar"); redraw_eq(); break;
		case 2580: theMakeEquation.MkConv("Rectangular"); redraw_eq(); break;
		case 2581: theMakeEquation.MkConv("Fraction"); redraw_eq(); break;
		case 2582: theMakeEquation.MkConv("Scientific_Notation"); redraw_eq(); break;
		case 2584: theMakeEquation.MkAll("ray"); redraw_eq(); break;
		case 2585: theMakeEquation.MkAll("line"); redraw_eq(); break;
		case 2586: theMakeEquation.MkAll("segment"); redraw_eq(); break;
		case 2589: theMakeEquation.MkEqSymbol("lambda"); redraw_eq(); break;
		case 2591: theMakeEquation.MkEqSymbol("gamma"); redraw_eq(); break;
		case 2594: theMakeEquation.MkText("kL"); redraw_eq(); break;

		case 2600: case 2601: case 2602: case 2603: case 2604:
		case 2605: case 2606: case 2607: case 2608: case 2609:
		    // Segment keys 2600-2609 read seg_name[0..9]; ang_name and tri_name work the same, and
		    // a shorter or missing array throws at run time.
		    theMakeEquation.MkEq("\\text;[" + seg_name[keyCode-2600] + "]");
		    redraw_eq();
		    break;
		case 2610: case 2611: case 2612: case 2613: case 2614:
		case 2615: case 2616: case 2617: case 2618: case 2619:
		    theMakeEquation.MkEq("\\angle;[" + ang_name[keyCode-2610] + "]");
		    redraw_eq();
		    break;
		case 2620: case 2621: case 2622: case 2623: case 2624:
		case 2625: case 2626: case 2627: case 2628: case 2629:
		    theMakeEquation.MkEq("\\triangle;[" + tri_name[keyCode-2620] + "]");
		    redraw_eq();
		    break;

		case 2630: theMakeEquation.Mk1("arc"); redraw_eq(); break;
		case 2631: theMakeEquation.MkEqFn("measure"); redraw_eq(); break;
		case 2632: theMakeEquation.MkEq("0"); redraw_eq(); break;
		case 2633: theMakeEquation.MkEq("90"); redraw_eq(); break;
		case 2634: theMakeEquation.MkEq("180"); redraw_eq(); break;
		case 2635: theMakeEquation.MkEq("[0%degree;]"); redraw_eq(); break;
		case 2636: theMakeEquation.MkEq("[90%degree;]"); redraw_eq(); break;
		case 2637: theMakeEquation.MkEq("[180%degree;]"); redraw_eq(); break;
		case 2638: theMakeEquation.Mk1("angle"); redraw_eq(); break;
		case 2639: theMakeEquation.Mk1("triangle"); redraw_eq(); break;
		case 2640: theMakeEquation.MkEq(getParameter("insert_bisect")); redraw_eq(); break;
		case 2641: theMakeEquation.MkEq(getParameter("insert_ismidpoint")); redraw_eq(); break;
		case 2642: theMakeEquation.MkEq(getParameter("insert_isright")); redraw_eq(); break;
		case 2643: theMakeEquation.MkEq(getParameter("insert_aresuppang")); redraw_eq(); break;
		case 2644: theMakeEquation.MkEq(getParameter("insert_arecompang")); redraw_eq(); break;
		case 2645: theMakeEquation.MkEq(getParameter("insert_perpbisect")); redraw_eq(); break;
		case 2646: theMakeEquation.MkEq(getParameter("insert_isparallelogram")); redraw_eq(); break;
		case 2647: theMakeEquation.MkEq(getParameter("insert_isrectangle")); redraw_eq(); break;
		case 2648: theMakeEquation.Mk1("segment"); redraw_eq(); break;
		case 2982: theMakeEquation.MkEqSymbol("alpha"); redraw_eq(); break;

		case 3000: if (!Apply()) PrintlnDebug("Problem in Apply!!!"); break;
		case 3001: theMakeEquation.DontKnow(); redraw_eq(); break;
		case 3002:
		    // In proof mode clear only empties the current line, unless the processor is in
		    // choice-only mode.
		    if (ModeProofChecker && myIdProcessor!=null && !myIdProcessor.choiceOnly) {
			myIdProcessor.printLog("clear\n");
			theMakeEquation.MkEqProof("__clear_line");
		    }
		    else {
			nbReset++;
			theMakeEquation.Reset();
		    }
		    redraw_eq();
		    // forward the lostSelection to another page
		    if (getParameter("forward_lostSelection")!=null) {
			Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,getParameter("forward_lostSelection"),"lostSelection","");
		    }
		    // forward the clear to another page
		    if (getParameter("forward_clear")!=null) {
			Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,getParameter("forward_clear"),"sendEvent",new Integer(keyCode));
		    }
		    // Clear reloads the rounding, undoing any exponent added for scientific notation.
		    rounding = Parameters.getParameter(this, "rounding", rounding);
		    break;

		case 3003 : nbUndo++;theMakeEquation.Undo();
			    redraw_eq();
			    break;

		case 3004 : if(theMakeEquation.Cut())
			       redraw_eq();
			       break;

		case 3005 : if(theMakeEquation.Copy())
				redraw_eq();
				break;

		case 3006 : if(theMakeEquation.Paste())
				 redraw_eq();
				 break;

		case 3009: {
		    if(toScientificNotation){
			if(theMakeEquation.theEquation.toString().equals("0") || theMakeEquation.theEquation.toString().equals(" "))
			    break;
			expBeforeEval = theMakeEquation.theEquation.toString();
		    }

		    evalExpr();
		    if(toScientificNotation){

			// copy current state manually (doesn't work well with undo)
			eqBase safeCaretUndo = theMakeEquation.eqUndo;
			String safeCaretUndoString = theMakeEquation.eqUndoString;
			eqBase safeCaretUndo2 = theMakeEquation.caretUndo;
			boolean safeCaretUndoBool = theMakeEquation.dragUndo, safeCaretUndoBool2 = theMakeEquation.newDragUndo;

			// Parses the evaluated expression as a double; a non-numeric result throws
			// NumberFormatException, which is caught and logged by the outer handler and then
			// rethrown.
			double result1 = Double.valueOf(GetEquationEvalExpr().EquationToString());

			int p1 = 0;
			if(result1 != 0)
			    p1 = (int)Math.floor(Math.log(Math.abs(result1))/Math.log(10));
			// With fix0314 enabled the configured rounding is used as is; otherwise the exponent
			// is added, so rounding 3 with p1 = 4 becomes 7.
			if(!Pack.removeFix("fix0314"))
			    rounding = Parameters.getParameter(this, "rounding", rounding);
			else
			    rounding = Parameters.getParameter(this, "rounding", rounding) + p1;

			String savedEquation;
			if(p1==0 && expBeforeEval.endsWith(".0"))
			    savedEquation = expBeforeEval;
			else
			    savedEquation = roundDoubleToString(result1 / Math.pow(10, p1),rounding);

			if(expBeforeEval.indexOf(".0\\times") >= 0)
			    savedEquation += ".0";

			// Same "E"-notation override as in the eval key: the evaluated text up to the "E"
			// becomes the mantissa.
			if(!Pack.removeFix("fix0268"))
			    if(theMakeEquation.theEquation.toString().indexOf("E")>=0 && theMakeEquation.theEquation.toString().indexOf("~")<0) savedEquation = theMakeEquation.theEquation.toString().substring(0,theMakeEquation.theEquation.toString().indexOf("E"));
			theMakeEquation.Reset("[["+ savedEquation + "]\\times;[10^[" + p1 + "]]]");

			redraw_eq();

			// restore current state manually (doesn't work well with undo)
			theMakeEquation.eqUndo = safeCaretUndo;
			theMakeEquation.eqUndoString = safeCaretUndoString;
			theMakeEquation.caretUndo = safeCaretUndo2;
			theMakeEquation.dragUndo = safeCaretUndoBool;
			theMakeEquation.newDragUndo = safeCaretUndoBool2;
		    }
		    break; // Evaluation
		}

		// Store: pushes the current value onto memCalc and a parallel entry onto memCalcSN; the
		// two vectors are kept the same length so recall can read the last element of each.
		case 3010: {
		    String expBeforeStore = theMakeEquation.theEquation.toString();
		    if(useEvalExpr){
			eqBase evalExpr = GetEquationEvalExpr();
			// Read-only results such as "undefined" are not stored in memCalc, yet memCalcSN still
			// receives an entry below.
			if(!evalExpr.isRO()) memCalc.addElement(evalExpr.EquationToString());
			nbReset++;
			evalExpr();
			if(toScientificNotation && !theMakeEquation.theEquation.toString().equals("0") && !theMakeEquation.theEquation.toString().equals(" ")){

			    double result1 = Double.valueOf(evalExpr.EquationToString());

			    int p1 = 0;
			    if(result1 != 0)
				p1 = (int)Math.floor(Math.log(Math.abs(result1))/Math.log(10));

			    if(!Pack.removeFix("fix0314"))
				rounding = Parameters.getParameter(this, "rounding", rounding);
			    else
				rounding = Parameters.getParameter(this, "rounding", rounding) + p1;

			    String savedEquation;
			    if(p1==0 && expBeforeStore.endsWith(".0"))
				savedEquation = expBeforeStore;
			    else
				savedEquation = roundDoubleToString(result1 / Math.pow(10, p1),rounding);

			    if(expBeforeStore.indexOf(".0\\times") >= 0)
				savedEquation += ".0";

			    if(!Pack.removeFix("fix0268"))
				if(theMakeEquation.theEquation.toString().indexOf("E")>=0 && theMakeEquation.theEquation.toString().indexOf("~")<0) savedEquation = theMakeEquation.theEquation.toString().substring(0,theMakeEquation.theEquation.toString().indexOf("E"));
			    savedEquation = "[["+ savedEquation + "]\\times;[10^[" + p1 + "]]]";
			    theMakeEquation.Reset(savedEquation);
			    memCalcSN.addElement(savedEquation);
			    break;
			}
			memCalcSN.addElement(evalExpr.EquationToString());
			break;
		    }
		    if(canEval()){
			String savedEquation = GetEquationEvalStringNoRnd(true);
			// The read-only test runs on the string before eval() or Reset can change the
			// equation.
			if(savedEquation.indexOf("readonly")<0) // must check before, since later equation is changed
			    memCalc.addElement(savedEquation);
			nbReset++;
			if(toScientificNotation && !theMakeEquation.theEquation.toString().equals("0") && !theMakeEquation.theEquation.toString().equals(" ")){

			    double result1 = Double.valueOf(savedEquation);

			    int p1 = 0;
			    if(result1 != 0)
				p1 = (int)Math.floor(Math.log(Math.abs(result1))/Math.log(10));
			    if(!Pack.removeFix("fix0314"))
				rounding = Parameters.getParameter(this, "rounding", rounding);
			    else
				rounding = Parameters.getParameter(this, "rounding", rounding) + p1;

			    String mantissa;
			    if(p1==0 && expBeforeStore.endsWith(".0"))
				mantissa = expBeforeStore;
			    else
				mantissa = roundDoubleToString(result1 / Math.pow(10, p1),rounding);

			    if(expBeforeStore.indexOf(".0\\times") >= 0)
				mantissa += ".0";

			    // Here eval() is called first so the equation text holds the evaluated form before
			    // its "E" mantissa is read.
			    if(!Pack.removeFix("fix0268")){
				eval();
				if(theMakeEquation.theEquation.toString().indexOf("E")>=0 && theMakeEquation.theEquation.toString().indexOf("~")<0) mantissa = theMakeEquation.theEquation.toString().substring(0,theMakeEquation.theEquation.toString().indexOf("E"));
			    }
			    savedEquation = "[["+ mantissa + "]\\times;[10^[" + p1 + "]]]";
			}
			memCalcSN.addElement(savedEquation);
			theMakeEquation.Reset(savedEquation);
			redraw_eq();
		    }
		    break;
		}

		// Recall replaces any earlier recall rather than appending to it: expBeforeRecall holds
		// the equation as it was before the first recall in a chain of recalls and is cleared by
		// any other key.
		case 3012:

		    if(!memCalc.isEmpty()){
			if(expBeforeRecall!=null)
			    theMakeEquation.Reset(expBeforeRecall);
			// Saved with the caret marker "|" so Reset can restore the caret position too.
			expBeforeRecall = theMakeEquation.GetEquation().EquationToStringInsert("|");
			String savedEquation = (String)memCalc.lastElement();
			if(toScientificNotation && !savedEquation.equals("0") && !savedEquation.equals(" ")){
			    String savedEquationSN = (String)memCalcSN.lastElement();
			    // An entry already in "\times" form is shown unchanged; a plain number is
			    // converted to mantissa times ten power here.
			    if(savedEquationSN.indexOf("times")<0){
				double result1 = Double.valueOf(savedEquationSN);
				int p1 = 0;
				if(result1 != 0)
				    p1 = (int)Math.floor(Math.log(Math.abs(result1))/Math.log(10));
				if(!Pack.removeFix("fix0314"))
				    rounding = Parameters.getParameter(this, "rounding", rounding);
				else
				    rounding = Parameters.getParameter(this, "rounding", rounding) + p1;
				savedEquationSN = roundDoubleToString(result1 / Math.pow(10, p1),rounding);
				if(!Pack.removeFix("fix0268"))
				    if(theMakeEquation.theEquation.toString().indexOf("E")>=0 && theMakeEquation.theEquation.toString().indexOf("~")<0) savedEquationSN = theMakeEquation.theEquation.toString().substring(0,theMakeEquation.theEquation.toString().indexOf("E"));
				savedEquationSN = "[["+ savedEquationSN + "]\\times;[10^[" + p1 + "]]]";
			    }
			    theMakeEquation.MkEq(savedEquationSN);
			}
			else
			    theMakeEquation.MkEq((String)memCalc.lastElement());
			redraw_eq();
		    }
		    break;
		// Clear memory replaces both vectors, keeping them the same length (both empty).
		case 3013: memCalc=new Vector(); memCalcSN=new Vector(); break;
		// Store plus adds the current value to the last memory entry in place; both memCalc and
		// memCalcSN are overwritten with the same plain number.
		case 3011:
		    if(!memCalc.isEmpty()){
			if(useEvalExpr){
			    eqBase evalExpr = GetEquationEvalExpr();
			    if(!evalExpr.isRO()){
				String savedEquation = evalToStringNoRnd(Double.valueOf((String)memCalc.lastElement()) + Double.valueOf(evalExpr.EquationToString()));
				memCalc.setElementAt(savedEquation,
						     memCalc.size()-1);
				memCalcSN.setElementAt(savedEquation, memCalcSN.size()-1);
			    }
			    nbReset++;
			    evalExpr();
			} else if(canEval()){
			    if(GetEquationEvalStringNoRnd(true).indexOf("readonly")<0) {
				String savedEquation = evalToStringNoRnd(Double.valueOf((String)memCalc.lastElement()) + GetEquationEval(true));
				memCalc.setElementAt(savedEquation,
						     memCalc.size()-1);
				memCalcSN.setElementAt(savedEquation, memCalcSN.size()-1);
			    }
			    nbReset++;
			    theMakeEquation.Reset(GetEquationEvalStringNoRnd(true));
			    redraw_eq();
			}
		    } else {
			// memCalc is empty, same as store
			if(useEvalExpr){
			    eqBase evalExpr = GetEquationEvalExpr();
			    if(!evalExpr.isRO()){
				memCalc.addElement(evalExpr.EquationToString());
				memCalcSN.addElement(evalExpr.EquationToString());
			    }
			    nbReset++;
			    evalExpr();
			} else if(canEval()){
			    String savedEquation = GetEquationEvalStringNoRnd(true);
			    if(savedEquation.indexOf("readonly")<0){
				memCalc.addElement(savedEquation);
				memCalcSN.addElement(savedEquation);
			    }
			    nbReset++;
			    theMakeEquation.Reset(savedEquation);
			    redraw_eq();
			}
		    }
		    break;
		// Store minus subtracts the current value from the last memory entry; with no entry the
		// memory counts as zero, so the negated value is stored.
		case 3014:
		    if(!memCalc.isEmpty()){
			if(useEvalExpr){
			    eqBase evalExpr = GetEquationEvalExpr();
			    if(!evalExpr.isRO()){
				String savedEquation = evalToStringNoRnd(Double.valueOf((String)memCalc.lastElement()) - Double.valueOf(evalExpr.EquationToString()));
				memCalc.setElementAt(savedEquation,
						     memCalc.size()-1);
				memCalcSN.setElementAt(savedEquation, memCalcSN.size()-1);
			    }
			    nbReset++;
			    evalExpr();
			} else if(canEval()){
			    if(GetEquationEvalStringNoRnd(true).indexOf("readonly")<0) {
				String savedEquation = evalToStringNoRnd(Double.valueOf((String)memCalc.lastElement()) - GetEquationEval(true));
				memCalc.setElementAt(savedEquation,
						     memCalc.size()-1);
				memCalcSN.setElementAt(savedEquation, memCalcSN.size()-1);
			    }
			    nbReset++;
			    theMakeEquation.Reset(GetEquationEvalStringNoRnd(true));
			    redraw_eq();
			}
		    } else {
			// memCalc is empty: the memory is assumed to be zero
			if(useEvalExpr){
			    eqBase evalExpr = GetEquationEvalExpr();
			    if(!evalExpr.isRO()){
				String savedEquation = evalToStringNoRnd(-Double.valueOf(evalExpr.EquationToString()));
				memCalc.addElement(savedEquation);
				memCalcSN.addElement(savedEquation);
			    }
			    nbReset++;
			    evalExpr();
			} else if(canEval()){
			    String savedEquation = GetEquationEvalStringNoRnd(true);
			    if(savedEquation.indexOf("readonly")<0){
				String negated = evalToStringNoRnd(-GetEquationEval(true));
				memCalc.addElement(negated);
				memCalcSN.addElement(negated);
			    }
			    nbReset++;
			    theMakeEquation.Reset(savedEquation);
			    redraw_eq();
			}
		    }

		    break;

		// justEval is true only if the previous key was 3020 as well, so a repeated send does not
		// evaluate twice.
		case 3020:
		    if(!justEval){
			if(useEvalExpr)
			    evalExpr();
			else
			    eval();
		    }
		    Pack.sendMessage(myPage,myMagic,myName,getParameter("editor_page"),myMagic,getParameter("editor_name"), "insertExpressionNoResetString", getAnsedAnswer());
		    break;

		case 3021:
		    Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,"calculator","askResult",null);
		    break;

		case 3022: theMakeEquation.Mk2bis("presentValueOf1"); redraw_eq(); break;
		case 3023: theMakeEquation.Mk2bis("presentValueOfA"); redraw_eq(); break;

		case 3024:
		    Pack.sendMessage(myPage,myMagic,myName,getParameter("editor_page"),myMagic,getParameter("editor_name"),"insertExpressionNoResetString", getAnsedAnswer());
		    break;

		// Degree/radian toggle only works in console mode 2; radian is either 1 or pi/180 (about
		// 0.01745).
		case 4001:
		    if(Console==2){
			if (radian != 1)
			    radian = 1;
			else
			    radian = Math.PI/180;
			repaint();
		    }
		    break;

		case 5541: CheckAdd(); break;
		case 5542: CheckSave(); break;
		case 5543: CheckCheckAll(); break;
		case 5544: LogKeys = new StringBuffer(); break;
		case 5545:
		    // Log Key Code Pressed
		    System.out.println("KEYCODE:   "+LogKeys.toString());
		    // Log Panel Key Code Pressed
		    System.out.println("PANELKEYCODE:   ["+PanelApplet.panelLogKeys.toString()+"]");
		    // Log Equation in AnsEd
		    System.out.println("ANSEDCODE: "+PurgeBreaks(theMakeEquation.GetEquation().EquationToStringInsert("|")));
		    // Log Equation Tree in AnsEd
		    System.out.println("TREECODE:  \n"+theMakeEquation.GetEquation().EqToTree2String(6));
		    // Log Next String
		    System.out.println("NEXT: "+getAnsedAnswer());
		    // Log Equation in HTML3
		    System.out.println("HTML3:   "+GetHtml3());
		    // Log the position of the caret
		    System.out.println("CARET:   "+theCaret.toString());

		    // display selection
		    if (isNewSelection && newCarDrag) {
			System.out.println("SELECTION:   "+newCaretSelection);
			System.out.println("SELECTION NICE:   "+niceExpr(newCaretSelection));
		    }

		    // Log chemistry
		    if (isChemistry) System.out.println("CHEMISTRY:   "+theMakeEquation.GetEquation().getStringChemistry());

		    // Log feedback
		    System.out.println("getAnswerFeedback="+getAnswerFeedback());
		    break;

		case 5546: CheckList(); break;
		case 5547: CheckRemove(); break;
		case 5548: CheckReplace(); break;
		case 5549: CheckFromParam(); break;

		case 5550:
		    System.out.println("NORME HTML3:   "+theMakeEquation.GetEquation().ChangeTree().NormeEq(true).EqToHtml3());
		    System.out.println("NORME ANSEDCODE: "+PurgeBreaks(theMakeEquation.GetEquation().ChangeTree().NormeEq(true).EquationToStringInsert("|")));
		    System.out.println("NORME TREECODE:  \n"+theMakeEquation.GetEquation().ChangeTree().NormeEq(true).EqToTree2String(6));
		    break;

		case 9575: theMakeEquation.MkEqComplex(true); redraw_eq(); break;

		// Decimal/scientific toggle: reloads the rounding and then falls through into the eval
		// case, except on an empty or zero equation.
		case 4003:
		    rounding = Parameters.getParameter(this, "rounding", rounding);
		    if(theMakeEquation.theEquation.toString().equals("0") || theMakeEquation.theEquation.toString().equals(" "))
			break;
		    // then evaluates like the eval key
		case 3008: {
		    if(toScientificNotation){
			if(theMakeEquation.theEquation.toString().equals("0") || theMakeEquation.theEquation.toString().equals(" "))
			    break;
			expBeforeEval = theMakeEquation.theEquation.toString();
		    }

		    if(useEvalExpr)
			evalExpr();
		    else
			eval();

		    // here we check if we have an undefined result
		    boolean isUndefined = theMakeEquation.theEquation.isRO() && (((eq1)theMakeEquation.theEquation).Term.isUndefined()
			    || ((eq1)theMakeEquation.theEquation).Term.isUndefined2()
			    || ((eq1)theMakeEquation.theEquation).Term.isText() && ((eq1)theMakeEquation.theEquation).Term.toString().equals(Text.getText().readHashtable("undefined")));
		    if(toScientificNotation && !isUndefined && !theMakeEquation.theEquation.toString().equals("0")){

			// copy current state manually (doesn't work well with undo)
			eqBase safeCaretUndo = theMakeEquation.eqUndo;
			String safeCaretUndoString = theMakeEquation.eqUndoString;
			eqBase safeCaretUndo2 = theMakeEquation.caretUndo;
			boolean safeCaretUndoBool = theMakeEquation.dragUndo, safeCaretUndoBool2 = theMakeEquation.newDragUndo;

			// Stays "0" when neither evaluation path applies, so Double.valueOf below always gets
			// a number.
			String savedEquation = "0"; // eg doesn't exists
			if(useEvalExpr)
			    savedEquation = GetEquationEvalExpr().EquationToString();
			else if(canEval())
			    savedEquation = GetEquationEvalStringNoRnd(true);

			double result1 = Double.valueOf(savedEquation);
			// The exponent is the floor of log10 of the magnitude, so 0.00456 gives p1 = -3 and
			// 45600 gives p1 = 4; zero keeps p1 = 0 because log of 0 is negative infinity.
			int p1 = result1==0? 0 : (int)Math.floor(Math.log(Math.abs(result1))/Math.log(10));

			if(!Pack.removeFix("fix0314"))
			    rounding = Parameters.getParameter(this, "rounding", rounding);
			else
			    rounding = Parameters.getParameter(this, "rounding", rounding) + p1;

			// A value already between 1 and 10 that was typed with ".0" keeps its typed form, so
			// the trailing zero is not lost by rounding.
			if(p1==0 && expBeforeEval.endsWith(".0"))
			    savedEquation = expBeforeEval;
			else
			    savedEquation = roundDoubleToString(result1 / Math.pow(10, p1),rounding);

			if(expBeforeEval.indexOf(".0\\times") >= 0)
			    savedEquation += ".0";

			// When the evaluated text itself is in "E" notation and not approximate (no "~"), its
			// mantissa is taken as it stands instead of the recomputed one.
			if(!Pack.removeFix("fix0268"))
			    if(theMakeEquation.theEquation.toString().indexOf("E")>=0 && theMakeEquation.theEquation.toString().indexOf("~")<0) savedEquation = theMakeEquation.theEquation.toString().substring(0,theMakeEquation.theEquation.toString().indexOf("E"));

			// Reset records its own undo state, which is why the undo fields saved above are put
			// back right after it.
			theMakeEquation.Reset("[["+ savedEquation + "]\\times;[10^[" + p1 + "]]]");
			redraw_eq();

			// restore current state manually (doesn't work well with undo)
			theMakeEquation.eqUndo = safeCaretUndo;
			theMakeEquation.eqUndoString = safeCaretUndoString;
			theMakeEquation.caretUndo = safeCaretUndo2;
			theMakeEquation.dragUndo = safeCaretUndoBool;
			theMakeEquation.newDragUndo = safeCaretUndoBool2;
		    }
		    break;
		}
		default:
		    break;
		}
	    }

	    // refresh answer feedback
	    if (anstutProofMode) CheckAnstutEndProof();

	    // Redraws when the last paint was without focus, so the focus change is shown.
	    if (!hasFocus2LastPaint) redraw_eq();

	    if (!asterikAlwaysSuper) return;
	    // Second half of the asterisk rule above: moves the caret right after the superscript is
	    // built.
	    if (keyCode == 42 || keyCode==2539) OnEvent(10039);
	}

	catch(RuntimeException e) { PD("=================================== ERRORe ======================================");
	LogKeys.append("ERRORe;");throw e; }
    }

    protected void RedrawMenu()
    {
        if( selectOnly )
            return;

        // drag holds the last state pushed to the menu or media group, so nothing is sent unless
        // the wanted state changed; with isNewSelection the wanted state comes from newCarDrag
        // instead of Drag.
        if (Drag!=drag || (isNewSelection && newCarDrag!=drag)) {
            if( isNewSelection )
                drag=newCarDrag;
            else
                drag=Drag;
            if( !specialLogMode ) {
                try {
                    // A media group is updated only when both group_name and group_page are set;
                    // otherwise the state goes to the menubar pages.
                    if (getParameter("group_name") != null && getParameter("group_page") != null) {
                        MediaGroup mediaGroup = MediaGroupFactory.getMediaGroup(getParameter("group_name"),
                            getParameter("group_page"),myMagic,myCache,  getPanelPage2Parent().myName);
                        if( drag )
                            mediaGroup.changeAll("selected");
                        else
                            mediaGroup.changeAll("not_selected");
                  }
                  else {
                      Pack.sendMessage(myPage, myMagic, myName, getParameter("menubar_page"), myMagic, getParameter("menubar_name"),
                        "drag", new Boolean(drag));
                      // The second menubar is optional, and returning here skips only the message
                      // meant for it.
                      if (getParameter("menubar_name2") == null)
                        return;
                      Pack.sendMessage(myPage, myMagic, myName, getParameter("menubar_page"), myMagic, getParameter("menubar_name2"),
                        "drag", new Boolean(drag));
                  }
                } catch (Exception e) {}
            }
        }
    }

    protected void RedrawMenu(boolean forceRepaint)
    {
        if( selectOnly )
            return;

        // Same as RedrawMenu(), but forceRepaint sends even when the drag state is unchanged, and
        // the menubar gets "repaintCanvas" rather than the new drag flag.
        if (Drag!=drag || forceRepaint || (isNewSelection && newCarDrag!=drag)) {
            if( isNewSelection )
                drag=newCarDrag;
            else
                drag=Drag;
            if( !specialLogMode ) {
                try {
                    if (getParameter("group_name") != null && getParameter("group_page") != null) {
                        MediaGroup mediaGroup = MediaGroupFactory.getMediaGroup(getParameter("group_name"),
                            getParameter("group_page"),myMagic,myCache,  getPanelPage2Parent().myName);
                        if( drag )
                            mediaGroup.changeAll("selected");
                        else
                            mediaGroup.changeAll("not_selected");
                  }
                  else {
                      Pack.sendMessage (myPage,myMagic,myName,getParameter("menubar_page"),myMagic,getParameter("menubar_name"),"repaintCanvas",null);
                      if (getParameter("menubar_name2")==null)
                        return;
                      Pack.sendMessage (myPage,myMagic,myName,getParameter("menubar_page"),myMagic,getParameter("menubar_name2"),"repaintCanvas",null);
                  }
                }
                catch (Exception e) { }
            }
        }
    }

    public void removeMediaCaret(){}

    protected synchronized void EraseCaret()
    {
        // In new selection mode the canvas caret is erased first and then redrawn below.
        if( isNewSelection && newCarDrag )
           equaCanvas.EraseCaret();

        if ((isNewSelection && newCarDrag) || Drag)
            equaCanvas.RedrawCaret();
        else {
            if (isCaretOn)
                equaCanvas.RedrawCaret();
        }
    }

    public synchronized void stopCaret()
    {
        EraseCaret();
        if (bar_thread!=null)
            bar_thread.stop();
    }

    public synchronized void startCaret()
    {
        // A CaretBlink of zero means no blink, so no thread is started; otherwise a fresh thread
        // is started with the caret flagged off.
        if (CaretBlink != 0)
            {bar_thread=null; isCaretOn=false; bar_thread=new Thread(this); bar_thread.start();}
    }

    private synchronized void RedrawCaret()
    {
        PD("======== RedrawCaret   isNewSelection="+isNewSelection+"   newCarDrag="+newCarDrag);
        if ((isNewSelection && newCarDrag) || Drag)
            equaCanvas.DrawCaret();
        else
        if (isCaretOn)
            equaCanvas.RedrawCaret();
        else {
            // Calling RedrawCaret twice when the caret is off leaves the canvas caret state as it
            // was before, apart from the repaint.
            equaCanvas.RedrawCaret();
            equaCanvas.RedrawCaret();
        }
    }

    public void CleanUp()
    {
    }

    public void stop()
    {
        bar_thread=null;
    }

    public void update(Graphics g)
    {
        paint(g);
    }

    public void paint(Graphics g)
    {
        // Unless the fix is removed, nothing is painted before init has finished.
        if( !Pack.removeFix("fix0455") )
            if( !initDone )
               return;
        PrintlnDebug("trying to paint AnsEd:equaCanvas");
        if( equaCanvas!=null )
            equaCanvas.repaint();
        PrintlnDebug("frame for ansed: w="+(mySize().width-1)+"  h="+(mySize().height-1));

        // set on the first paint so the camera is not notified then
        boolean paintAEOnly = false;

        // The first paint runs myStart if it has not run yet and only asks for a repaint, so the
        // camera and print notifications wait for the next paint, once the canvas is drawn.
        if( firstPaint ) {
            if( !myStartDone )
               myStart();
            firstPaint=false;
            paintAEOnly=true;
        }

        // The camera and print notifications run once only, guarded by snapNotTaken; errors from
        // printReadyNotify are ignored.
        if( !paintAEOnly && snapNotTaken ) {
            snapNotTaken=false;
            sleepForCamera=false;
            cameraReadyNotify();
            try {
                printReadyNotify(equaCanvas.im);
            } catch (Throwable t) {}
        }

        if( paintAEOnly )
            super.repaint();
    }

    public void endForceRepaint() {
        needForceRepaint=false;
    }

    public void MoveX(int dx) { equaCanvas.Move(dx,equaCanvas.DY); }
    public void MoveY(int dy) { equaCanvas.Move(equaCanvas.DX,dy); }

    public static void PrintlnDebug(String s)
    {
        if( Console==2 )
            System.out.println("ANSED: "+s);
    }

    public static void PD(String s)
    {
        if( Console==2 )
            System.out.println("ANSED: "+s);
    }

    public static void PD(String msg1,String msg2)
    {
        if( Console==2 )
            System.out.println("ANSED["+msg1+"]: "+msg2);
    }

    public static void PrintlnNormal(String s)
    {
        if( Console==2 )
            System.out.println("ANSED: "+s);
    }

    protected String PurgeBlanks(String temp)
    {
        // Removes spaces, tabs, CR and LF and keeps every other character in order; an empty
        // string gives an empty string.
        StringBuffer temp2=new StringBuffer(temp.length());
        for( int i=0; i<temp.length(); i++ ){
            if( temp.charAt(i)!=' ' &&
                temp.charAt(i)!='\n' &&
                temp.charAt(i)!='\t' &&
                temp.charAt(i)!='\n' &&
                temp.charAt(i)!='\r'
            )
                temp2.append(temp.charAt(i));
           }
           return temp2.toString();
    }

    public boolean isAnswerComplete()
    {
        // In proof checker mode the identity processor decides completeness; otherwise the answer
        // is complete unless the equation has missing terms.
        if( ModeProofChecker )
            // proofchecker completed
            return myIdProcessor.isAnswerComplete();
        else
        if( theMakeEquation.GetEquation().HasMissingTerms() )
            return false;
        return true;
    }
    public boolean isAnswerValid()
    {
        return true;
    }

    protected boolean isMixedNbAmbiguous()
    {
        return theMakeEquation.GetEquation().HasMixedNbAmbiguous();
    }

    protected String hasMissingPar()
    {
        return theMakeEquation.GetEquation().HasMissingPar();
    }


    public boolean isPairNoComma()
    {
        return theMakeEquation.GetEquation().HasPairNoComma();
    }


    public int endsWithPeriod()
    {
        return theMakeEquation.GetEquation().endsWithPeriod();
    }


   /**
    * Returns false when eq counts as a numeric value, such as a number, zero, a mixed number, or a
    * sign, root or fraction made of numbers; anything not matched returns true. Each branch named
    * after a fix only applies while that fix is in place.
    */
   public static boolean isNotNumber(eqBase eq) {

      if (!Pack.removeFix( "feature0065" ) && eq.HasEditBox())
         return eq.isNotNumberEditBox(); // EDITBOX         
      // An LI1 or LI2 node counts as not a number if either side is not a number.
      if( eq.isLI1() || eq.isLI2() )
          if( isNotNumber( ((eq2)eq).Left) || isNotNumber( ((eq2)eq).Right))
              return true;
          else
              return false;
      if (eq.isEditBox()){
          return  isNotNumber( ((eq1)eq).Term )  ;
      }
      // A space whose one side is RO is judged by its other side only.
      if (eq.isSpace() && ((eq2)eq).Left.isRO())
          return isNotNumber( ((eq2)eq).Right);
      if (eq.isSpace() && ((eq2)eq).Right.isRO())
          return isNotNumber( ((eq2)eq).Left);
      // An RO node holding an undefined term counts as a number.
      if (eq.isRO() && ((eq1)eq).Term.isUndefined())
          return false;
      if (eq.isRO() && ((eq1)eq).Term.isUndefined2())
          return false;
      if (!Pack.removeFix( "feature0029" ) && eq.isMul() && !isNotNumber( ((eq2)eq).Left) && ((eq2)eq).Right.isSb() )
          return false;
      if (!Pack.removeFix( "fix0548a" ) && eq.isMul() && !isNotNumber( ((eq2)eq).Right) && ((eq2)eq).Left.isSb() )
          return false;
      if (eq.isMixednb())
          return false;
      if( !Pack.removeFix( "fix0440" ) && eq.is2() && ((eq2)eq).Left!=null && ((eq2)eq).Right!=null
          && !isNotNumber(((eq2)eq).Left) && ((eq2)eq).Right.isDiv() )
          return false;
      if( eq.isSb()           ||
          eq.is0()            ||
          !Pack.removeFix( "fix0217" ) && eq.isSqrt()&& !isNotNumber( ((eq1)eq).Term) ||
          eq.isPos()&&  !isNotNumber( ((eq1)eq).Term) ||
          eq.isNeg()&&  !isNotNumber( ((eq1)eq).Term) ||
          eq.isDiv()&&  !isNotNumber( ((eq2)eq).Left) && !isNotNumber( ((eq2)eq).Right )
      ) {
          return false;
      }
      return true;

    }

    /**
     * With units on, this returns false when the expression is a unit, a number with a unit, or a
     * signed unit; with units off, it returns false only for a product whose right side is text or
     * text raised to a plain numeric power.
     */
    public boolean hasNoUnit(eqBase fullEq)
    {
        if (isUnits) {
            eqBase eq = fullEq;
            // A leading RO on the left of a binary node is skipped so the check looks at the value
            // after it.
            if (!Pack.removeFix("fix0417") && fullEq.is2() && ((eq2)eq).Left.isRO() )
                eq=((eq2)eq).Right;
            if (!eq.isRealSpace() && !eq.isUnit()) {
                if (!Pack.removeFix("fix0414") && eq.isNeg() &&  ((eq1)eq).Term.isRealSpace())
                    return false;
                if (!Pack.removeFix("fix0440") && eq.isPos() &&  ((eq1)eq).Term.isRealSpace())
                    return false;
                if (!Pack.removeFix("fix0523a") && eq.is2() && ((eq2)eq).Left!=null && ((eq2)eq).Right!=null && !isNotNumber(((eq2)eq).Left) &&  !hasNoUnit(((eq2)eq).Right) )
                    return false;
                return true;
            }
            else return false; // <=== if the entire equation is a unit, then return false
        }
        else { // !isUnits
            if (!Pack.removeFix("fix0440") &&  (fullEq.isPos() || fullEq.isNeg()) && ((eq1)fullEq).Term!=null )
                return hasNoUnit(((eq1)fullEq).Term);

            // For an LI1 node, one side without a unit is enough to return true.
            if( fullEq.isLI1() )
                if( hasNoUnit( ((eq2)fullEq).Left) || hasNoUnit( ((eq2)fullEq).Right))
                    return true;
                else
                    return false;

            // check for (2)( ) (3)/ /25 13 or.12( )
            if( fullEq.isSpace() && ((eq2)fullEq).Left.isRO() )
                fullEq=((eq2)fullEq).Right;

            if ( !fullEq.isMul() )
                return true;
            eq2 mul=(eq2)fullEq;
            if ( mul.Right.isText() )
                return false;
            if ( !mul.Right.isIndex5() )
                return true;
            eq5Index txt=(eq5Index)mul.Right;

            // Only a bare upper-right numeric index on text counts, so something like "m" with
            // exponent 2 is a unit; any other index slot being set makes it a non-unit.
            if ( txt.LeftUp==null && txt.LeftDown==null && txt.RightDown==null && txt.RightUp.isNb() && txt.Term.isText() )
                return false;
            return true;
            }
    }


    // check that the expression contains a numerical value followed by a unit
    public boolean numberUnit(eqBase fullEq)
    {
        if (isUnits) {
            eqBase eq = fullEq;
            if (!Pack.removeFix("fix0417") && fullEq.is2() && ((eq2)eq).Left.isRO() )
                eq=((eq2)eq).Right;
            if (!eq.isRealSpace() && !eq.isUnit()) {
                if (!Pack.removeFix("fix0414") && eq.isNeg() && (((eq1)eq).Term.isRealSpace() || ((eq1)eq).Term.isUnit()))
                    return true;
                if (!Pack.removeFix("fix0440") && eq.isPos() && (((eq1)eq).Term.isRealSpace() || ((eq1)eq).Term.isUnit()))
                    return true;
                if (!Pack.removeFix("fix0523a") && eq.is2() && ((eq2)eq).Left!=null && ((eq2)eq).Right!=null && !isNotNumber(((eq2)eq).Left) &&  numberUnit(((eq2)eq).Right) )
                    return true;
                return false;
            }
            else return true;
        }
        else { // !isUnits
            if (!Pack.removeFix("fix0440") && (fullEq.isPos() || fullEq.isNeg()) && ((eq1)fullEq).Term!=null )
                return numberUnit(((eq1)fullEq).Term);

            // Unlike hasNoUnit, both sides of an LI1 node must pass.
            if( fullEq.isLI1() )
                if( numberUnit( ((eq2)fullEq).Left) && numberUnit( ((eq2)fullEq).Right))
                    return true;
                else
                    return false;

            // check for (2)( ) (3)/ /25 13 or.12( )
            if( fullEq.isSpace() && ((eq2)fullEq).Left.isRO() )
                fullEq=((eq2)fullEq).Right;

            if ( !fullEq.isMul() )
                return false;
            eq2 mul=(eq2)fullEq;
            if (isNotNumber(mul.Left) )
              return false;

            if ( mul.Right.isText() )
                return true;
            if ( !mul.Right.isIndex5() )
                return false;
            eq5Index txt=(eq5Index)mul.Right;

            if ( txt.LeftUp==null && txt.LeftDown==null && txt.RightDown==null && txt.RightUp.isNb() && txt.Term.isText() )
                return true;
            return false;
            }
    }



    /**
     * Only a top-level product of a number and a degree symbol counts as having a degree;
     * hasNoDegree2 asks the equation to search itself instead.
     */
    public boolean hasNoDegree()
    {
        eqBase eq =theMakeEquation.GetEquation();
        if ( !eq.isMul() )
            return true;
        eq2 mul=(eq2)eq;
        if ( mul.Left.isNb() && mul.Right.isSbDegree() )
            return false;
        return true;
    }



    public boolean hasNoDegree2()
    {
        if (theMakeEquation.GetEquation().hasDegree())
            return false;
        return true;
    }

    public boolean hasDecimalPoint()
    {
        // return true if the equation contains a decimal point
        if( !Pack.removeFix( "fix0486" ) )
            return theMakeEquation.GetEquation().hasDecimal();
        else {
            // With the fix removed, any '.' in the string form counts as a decimal point.
            if( theMakeEquation.GetEquation().EquationToString().indexOf('.')==-1 )
                return false;
            return true;
        }
    }


    /**
     * Returns true only when the text after the first '.' still has more than maxLen digits once
     * trailing zeros are stripped; text with no period always gives false.
     */
    public boolean isRoundedMore(eqBase eq, int maxLen)
    {
      int indexPeriod=eq.EquationToString().indexOf('.');
      if( indexPeriod==-1 )
        return false;

      String decimalPart=eq.EquationToString().substring(indexPeriod+1);
      // Trailing zeros are dropped before the digits after the point are counted, so "2.500" with
      // maxLen 1 keeps "5" and returns false, while "2.56" with maxLen 1 keeps "56" and returns
      // true.
      while (decimalPart.length()>0 && decimalPart.charAt(decimalPart.length()-1)=='0')
        decimalPart=decimalPart.substring(0,decimalPart.length()-1);
      if (decimalPart.length()<=maxLen )
        return false;

      return true;
    }

    public String getAnswerFeedback()
    {
        return getAnswerFeedback(false);
    }

  /**
   * Returns the first message whose check matches, so the order of the checks below is the
   * priority order. Moving a check changes which message wins when several apply. Returns null
   * when nothing matches or when the whole check is gated off.
   */
  public String getAnswerFeedback(boolean multi) {
    // When noIFAfterFirstTime and hasIFShown are both true, every check is skipped and null is
    // returned, unless removeFix("feature0124") is true.
    if (Pack.removeFix("feature0124") || !noIFAfterFirstTime ||
        !hasIFShown) {

      // With msg_no_pi configured, an answer that has no pi gets that message straight away (see
      // the final else) and no other check runs.
      if (Pack.removeFix("feature0094") || getIFParameterText("msg_no_pi") == null ||
          theMakeEquation.GetEquation().hasPI()) {
        // Suffix that picks the "_multi" variant of each language key, for example
        // "ansed_NoUnit_multi".
        String multiN =
            multi ? "_multi" : "";

        if (noDecimal != null && !noDecimal.equals("") && this.hasDecimalPoint()) {
          boolean processNoDec = true;
          // processNoDec ends up false only when noDecimal_checkInteger is "true" and the answer
          // evaluates to a nonzero integer. Then "4.0" passes through, while "4.5" or "0.0" still
          // get the no-decimal message.
          if (Pack.removeFix("fix0353") ||
              getParameter("noDecimal_checkInteger") == null ||
              !getParameter("noDecimal_checkInteger").equalsIgnoreCase("true") ||
              ((int)theMakeEquation.GetEquation().Eval(0, 0, false) !=
               theMakeEquation.GetEquation().Eval(0, 0, false)) ||
              (theMakeEquation.GetEquation().Eval(0, 0, false) == 0)) {
            processNoDec = true;
          }
          else {
            processNoDec = false;
          }
          if (processNoDec) {
            return getLangText("ansed_NoDecimal_" + noDecimal + multiN);
          }
        }

        // check if answer is complete
        if (!isAnswerComplete()) {
          // A blank or missing msg_incomplete does not stop the checks. Evaluation continues to
          // the next check.
          String temp = getIFParameterText("msg_incomplete");
          if ( (temp != null) && (temp.trim().length() > 0)) {
            return temp;
          }
        }

        // check is answer is valid
        if (!isAnswerValid()) {
          String temp = getIFParameterText("msg_invalid");
          if ( (temp != null) && (temp.trim().length() > 0)) {
            return temp;
          }
        }

        // An endsWithPeriod() result of 3 gets its own "_Bar" message only when key 2209 is
        // allowed. Other nonzero results fall to the generic message, and only when fix0206 is
        // removed.
        if (endsWithPeriod() == 3 && KeyAllowed(2209)) {
          return getLangText("ansed_EndsWithPeriod_Bar" + multiN);
        }
        else if (Pack.removeFix("fix0206") &&
                 (endsWithPeriod() != 0 && (Pack.removeFix("fix0099") || endsWithPeriod() != 3))) {
          return getLangText("ansed_EndsWithPeriod" + multiN);
        }
        else if (!feedbackMixedNbAmbiguous.equals("NONE") && isMixedNbAmbiguous()) {
          return getLangText("ansed_MixedNbAmbiguous" +
                             (attrMenu.indexOf("mixednb") == -1 ? "_noicon" : "") + multiN);
        }
        else {
          // hasMissingPar returns a key fragment, or null when the parentheses are balanced. A
          // non-null result becomes "ansed_" + fragment.
          String parStatus = hasMissingPar();
          if (parStatus != null) {
            return getLangText("ansed_" + parStatus + multiN);
          }
          else {
            if (!Pack.removeFix("feature0075") && getIFParameterText("msg_chem_invalid_comma") != null &&
                theMakeEquation.GetEquation().HasInvalidComma()) {
              return getIFParameterText("msg_chem_invalid_comma");
            }
            else if ((!Pack.removeFix("feature0133") && getParameter("noInvalidCommaIF") != null &&
                 getParameter("noInvalidCommaIF").equalsIgnoreCase("true")) ||
                !theMakeEquation.GetEquation().HasInvalidComma()) {
              if (isPairNoComma()) {
                if (!Pack.removeFix("feature0100") && getIFParameterText("msg_use_union") != null) {
                  return getIFParameterText("msg_use_union");
                }
                else {
                  return getLangText("ansed_PairNoComma" + multiN);
                }
              }
              else {
                if (!feedbackUnit.equals("NONE")) {

                  // check if not a number
                  boolean isPIRootAdd = false;
                  // Answers flagged by isPIRootAddSubException are excused from both the
                  // not-a-number and the no-unit messages.
                  if (!Pack.removeFix("fix0548") &&
                      isPIRootAddSubException(theMakeEquation.GetEquation())) {
                    isPIRootAdd = true;
                  }
                  if (!Pack.removeFix("feature0029") &&
                      !numberUnit(theMakeEquation.GetEquation()) &&
                      isNotNumber(theMakeEquation.GetEquation()) && !isPIRootAdd) {
                    return getLangText("ansed_NotNumberUnit" + multiN);
                  }

                  // check if no unit
                  if (hasNoUnit(theMakeEquation.GetEquation()) && !isPIRootAdd) {
                    return getLangText("ansed_NoUnit" + multiN);
                  }
                }

                if (!feedbackNotNumber.equals("NONE") &&
                    isNotNumber(theMakeEquation.GetEquation())) {
                  return getLangText("ansed_NotNumber" + multiN);
                }

                //check for inches
                if (!feedbackInches.equals("NONE")) {
                  // Expected tree: space(space(space-term, number), RO). The number is the inch
                  // part, so a value of 12 or more triggers the warning. For example, 5 ft 14 in
                  // fires because 14 >= 12.
                  eqBase leftTerm = theMakeEquation.GetEquation();
                  if (leftTerm.isSpace() && ( (eq2) leftTerm).Right.isRO()) {
                    eqBase middleTerm = ( (eq2) leftTerm).Left;
                    if (middleTerm.isSpace() && ( (eq2) middleTerm).Left.isSpace()) {
                      eqBase rightTerm = ( (eq2) middleTerm).Right;
                      if (rightTerm.isNb() && rightTerm.Eval(0, radian, true) >= 12) {
                        return getLangText("ansed_WarnInches" + multiN);
                      }
                    }
                  }
                }
                if (!Pack.removeFix("feature0170") &&
                    (!feedbackSeconds.equals("NONE") ||
                     !feedbackMinutes.equals("NONE") ||
                     !feedbackHours.equals("NONE"))) {
                  eqBase leftTerm = theMakeEquation.GetEquation();
                  if (leftTerm.isSpace() && ( (eq2) leftTerm).Right.isRO()) {
                    eqBase middleTerm = ( (eq2) leftTerm).Left;
                    if (middleTerm.isSpace() && ( (eq2) middleTerm).Left.isSpace()) {
                      eqBase rightTerm = ( (eq2) middleTerm).Right;
                      // Only one of seconds, minutes or hours is checked, in that priority. The
                      // limit is 60 for seconds and for minutes and 24 for hours, so an inner
                      // number of 75 fires under seconds and 30 fires under hours.
                      double currentSeconds = 0;
                      String ifMsg = "";
                      if (!feedbackSeconds.equals("NONE")) {
                        currentSeconds = 60;
                        ifMsg = feedbackSeconds;
                      }
                      else if (!feedbackMinutes.equals("NONE")) {
                        currentSeconds = 60;
                        ifMsg = feedbackMinutes;
                      }
                      else if (!feedbackHours.equals("NONE")) {
                        currentSeconds = 24;
                        ifMsg = feedbackHours;
                      }
                      if (rightTerm.isNb() && rightTerm.Eval(0, radian, true) >= currentSeconds) {
                        // Returns the configured field text itself, not a language key.
                        return ifMsg;
                      }
                    }
                  }
                }

                // Which degree test runs depends on fix0258: hasNoDegree when it is removed,
                // hasNoDegree2 otherwise.
                if (Pack.removeFix("fix0258")) {
                  if (feedbackDegree && hasNoDegree()) {
                    return getLangText("ansed_NoDegree" + multiN);
                  }
                }
                else if (feedbackDegree && hasNoDegree2()) {
                  return getLangText("ansed_NoDegree" + multiN);
                }

                if (!feedbackPercent.equals("NONE")) {
                  if (Pack.removeFix("feature0061")) {
                    String tempEq = theMakeEquation.GetEquation().toString();
                    // The string form of a correct percent answer ends with "%%;)". The length
                    // guard keeps substring from going out of range on strings shorter than 4
                    // characters.
                    if ( (tempEq.length() < 4) ||
                        !tempEq.substring(tempEq.length() - 4, tempEq.length()).equals("%%;)")) {
                      return getLangText("ansed_nopercent");
                    }
                    else if (tempEq.substring(0, tempEq.length() - 4).indexOf("%%;)") !=
                             -1) {
                      return getLangText("ansed_nopercent");
                    }
                  }
                  else {
                    String tempEq = theMakeEquation.GetEquation().toString();
                    if ( (tempEq.length() < 4) ||
                        !tempEq.substring(tempEq.length() - 4, tempEq.length()).equals("%%;)")) {
                      // Guarded to length 5 so the five-character suffix can be taken safely. A
                      // trailing "%%;))" means something follows the percent.
                      if (tempEq.length() >= 5 &&
                          tempEq.substring(tempEq.length() - 5, tempEq.length()).equals(
                              "%%;))")) {
                        return getLangText("ansed_numfollowpercent");
                      }
                      else if (tempEq.substring(0, tempEq.length()).indexOf("%%;") !=
                               -1 || tempEq.substring(0, tempEq.length()).indexOf(")") != -1) {
                        return getLangText("ansed_numfollowpercent");
                      }
                      else {
                        return getLangText("ansed_nopercent");
                      }
                    }
                    else {
                      // The answer ends correctly with a percent. A single percent still fires
                      // unless the top node is a multiplication, and a second percent earlier
                      // always fires.
                      if (tempEq.substring(0, tempEq.length() - 4).indexOf("%%;") == -1) {
                        if (!theMakeEquation.GetEquation() .isMul()) {
                          return getLangText("ansed_numfollowpercent");
                        }
                      }
                      else {
                        return getLangText("ansed_numfollowpercent");
                      }
                    }
                  }
                }

                boolean checkIFUnit = true;
                // noUnitIF set to "true" suppresses all of the unit messages below.
                if (!Pack.removeFix("fix0483") &&
                    getParameter("noUnitIF") != null &&
                    getParameter("noUnitIF").equalsIgnoreCase("true")) {
                  checkIFUnit = false;
                }

                if (isUnits && checkIFUnit) {
                  if (theMakeEquation.GetEquation().HasPeriodForDot()) {
                    return getLangText("ansed_PeriodForDot" + multiN);
                  }
                  else if (Pack.removeFix("fix0236") && theMakeEquation.GetEquation().HasDotForPeriod()) {
                    return getLangText("ansed_DotForPeriod" + multiN);
                  }
                  else {
                    String Unit = theMakeEquation.GetEquation().HasWrongUnit();
                    if (Unit != null) {
                      java.util.Vector v = new java.util.Vector();
                      v.addElement(Unit);
                      return getLangText("ansed_UnitWrong" + multiN, v);
                    }
                    else {
                      Unit = theMakeEquation.GetEquation().HasWrongCaseUnit();
                      if (Unit != null) {
                        java.util.Vector v = new java.util.Vector();
                        v.addElement(Unit);
                        return getLangText("ansed_UnitWrongCase" + multiN, v);
                      }
                    }
                  }
                }
                // Shown at most once: doneFeedbackRounding is set just before returning, and this
                // method never clears it.
                if (!doneFeedbackRounding && feedbackRounding != null && !feedbackRounding.equals("")) {
                  int nbDecPlace = theMakeEquation.GetEquation().getNbDecPlaces();
                  boolean isIntegerAnswerNum = false;
                  // -999 from getNbDecPlaces is read here as an integer answer, and such answers
                  // never get the rounding message.
                  if (!Pack.removeFix("fix0498") &&
                      ((newFeedbackRoundingRule || !Pack.removeFix("fix0517")) &&
                       nbDecPlace == -999)) {
                    isIntegerAnswerNum = true;
                  }

                  // For modes tied to N places (generic2, hundredth, 2dec, pi2dec and similar),
                  // too many places always fire. While feature0078 is active, any count other than
                  // N fires too, so hundredth with 1 place fires. The whole-unit modes (integer,
                  // dollar, meter and others) fire on any decimal place.
                  if (!isIntegerAnswerNum &&
                      (feedbackRounding.equalsIgnoreCase("generic0") && nbDecPlace > 0 ||
                       (feedbackRounding.equalsIgnoreCase("generic1") &&
                        (nbDecPlace > 1 || (!Pack.removeFix("feature0078") && nbDecPlace != 1))) ||
                       (feedbackRounding.equalsIgnoreCase("generic2") &&
                        (nbDecPlace > 2 || (!Pack.removeFix("feature0078") && nbDecPlace != 2))) ||
                       (feedbackRounding.equalsIgnoreCase("generic3") &&
                        (nbDecPlace > 3 || (!Pack.removeFix("feature0078") && nbDecPlace != 3))) ||
                       (feedbackRounding.equalsIgnoreCase("tenth") &&
                        (nbDecPlace > 1 || (!Pack.removeFix("feature0078") && nbDecPlace != 1))) ||
                       (feedbackRounding.equalsIgnoreCase("hundredth") &&
                        (nbDecPlace > 2 || (!Pack.removeFix("feature0078") && nbDecPlace != 2))) ||
                       (feedbackRounding.equalsIgnoreCase("thousandth") &&
                        (nbDecPlace > 3 || (!Pack.removeFix("feature0078") && nbDecPlace != 3))) ||
                       (feedbackRounding.equalsIgnoreCase("1dec") &&
                        (nbDecPlace > 1 || (!Pack.removeFix("feature0078") && nbDecPlace != 1))) ||
                       (feedbackRounding.equalsIgnoreCase("2dec") &&
                        (nbDecPlace > 2 || (!Pack.removeFix("feature0078") && nbDecPlace != 2))) ||
                       (feedbackRounding.equalsIgnoreCase("3dec") &&
                        (nbDecPlace > 3 || (!Pack.removeFix("feature0078") && nbDecPlace != 3))) ||
                       (feedbackRounding.equalsIgnoreCase("foot") && nbDecPlace > 0) ||
                       (feedbackRounding.equalsIgnoreCase("dollar") && nbDecPlace > 0) ||
                       (feedbackRounding.equalsIgnoreCase("cent") && nbDecPlace > 0) ||
                       (feedbackRounding.equalsIgnoreCase("penny") && nbDecPlace > 0) ||
                       (feedbackRounding.equalsIgnoreCase("percent") && nbDecPlace > 0) ||
                       (feedbackRounding.equalsIgnoreCase("integer") && nbDecPlace > 0) ||
                       (feedbackRounding.equalsIgnoreCase("whole_number") && nbDecPlace > 0) ||
                       (feedbackRounding.equalsIgnoreCase("pi1dec") &&
                        (nbDecPlace > 1 || (!Pack.removeFix("feature0078") && nbDecPlace != 1))) ||
                       (feedbackRounding.equalsIgnoreCase("pi2dec") &&
                        (nbDecPlace > 2 || (!Pack.removeFix("feature0078") && nbDecPlace != 2))) ||
                       (feedbackRounding.equalsIgnoreCase("pitenth") &&
                        (nbDecPlace > 1 || (!Pack.removeFix("feature0078") && nbDecPlace != 1))) ||
                       (feedbackRounding.equalsIgnoreCase("pihundredth") &&
                        (nbDecPlace > 2 || (!Pack.removeFix("feature0078") && nbDecPlace != 2))) ||
                       (feedbackRounding.equalsIgnoreCase("pi1norounding") &&
                        (nbDecPlace > 1 || (!Pack.removeFix("feature0078") && nbDecPlace != 1))) ||
                       (feedbackRounding.equalsIgnoreCase("pi2norounding") &&
                        (nbDecPlace > 2 || (!Pack.removeFix("feature0078") && nbDecPlace != 2))) ||
                       (feedbackRounding.equalsIgnoreCase("pi3norounding") &&
                        (nbDecPlace > 3 || (!Pack.removeFix("feature0078") && nbDecPlace != 3))) ||
                       (feedbackRounding.equalsIgnoreCase("pi4norounding") &&
                        (nbDecPlace > 4 || (!Pack.removeFix("feature0078") && nbDecPlace != 4))) ||
                       (feedbackRounding.equalsIgnoreCase("pi0generic") && nbDecPlace > 0) ||
                       (feedbackRounding.equalsIgnoreCase("meter") && nbDecPlace > 0))) {
                    doneFeedbackRounding = true;
                    // A non-empty feedbackRoundingIFText overrides the per-mode language text.
                    if (!Pack.removeFix("fix0391") &&
                        !Parameters.getParameter(this, "feedbackRoundingIFText", "").equals("")) {
                      return Parameters.getParameter(this, "feedbackRoundingIFText", "");
                    }
                    else {
                      return getLangText("ansed_feedbackRounding_" + feedbackRounding + multiN);
                    }
                  }
                }
                // tag:answerException
                if (!Pack.removeFix("feature0043")) {
                  // When answerException is present, this returns unconditionally, even a null
                  // lookup, so none of the later checks run.
                  if (getParameter("answerException") != null) {
                    // could be editbox or the complex form editbox
                    java.util.Vector possibleEditBoxes = new java.util.Vector();
                    // The comma-separated names are handed to matchEditBox, and its result is
                    // appended to the message key, for example msg_answerException_<name>.
                    StringTokenizer st = new
                        StringTokenizer(getParameter("answerException"), ",");
                    while (st.hasMoreTokens()) {
                      possibleEditBoxes.addElement(st.nextToken());
                    }

                    String matchedEditBox = theMakeEquation.GetEquation().
                        matchEditBox(possibleEditBoxes);

                    return getIFParameterText("msg_answerException_" + matchedEditBox);
                  }
                }
                if (!Pack.removeFix("feature0076") &&
                    getIFParameterText("msg_chem_nb_for_compound") != null &&
                    theMakeEquation.GetEquation().isNb()) {
                  return getIFParameterText("msg_chem_nb_for_compound");
                }
                if (!Pack.removeFix("feature0058") &&
                    getIFParameterText("msg_invalid_decimal") != null &&
                    theMakeEquation.GetEquation().hasInvalidDecimal()) {
                  return getIFParameterText("msg_invalid_decimal");
                }
                if (!Pack.removeFix("feature0059") &&
                    getIFParameterText("msg_forget_brackets") != null &&
                    !getIFParameterText("msg_forget_brackets").equalsIgnoreCase("none") &&
                    !theMakeEquation.GetEquation().hasSetNotation()) {
                  return getIFParameterText("msg_forget_brackets");
                }
                if (!Pack.removeFix("feature0060") &&
                    getIFParameterText("msg_list_not_match") != null) {
                  java.util.Vector listNums = new java.util.Vector();
                  // Each token is built into an equation with the same editor settings (isEditBox)
                  // so it can be compared structurally with the answer.
                  if (listMatchDeli.equals("") || listMatchSt.equals("")) {
                    // do nothing
                  }
                  else {
                    java.util.StringTokenizer st = new java.util.StringTokenizer(listMatchSt,
                        listMatchDeli);
                    while (st.hasMoreTokens()) {
                      String listNumber = st.nextToken();
                      ksMakeEquation mq = new ksMakeEquationAnsEd(this, listNumber, listNumber,
                                                                  isEditBox);
                      listNums.addElement(mq.GetEquation());
                    }
                    theMakeEquation.MkEq("");
                    redraw_eq();
                  }
                  // With no tokens, listNums is empty and the outcome depends only on matchList
                  // with an empty vector.
                  if (!theMakeEquation.GetEquation().matchList(listNums)) {
                    return getIFParameterText("msg_list_not_match");
                  }
                }
                if (!Pack.removeFix("feature0062") &&
                    getIFParameterText("msg_neg_exponent") != null &&
                    theMakeEquation.GetEquation().hasNegExp()) {
                  return getIFParameterText("msg_neg_exponent");
                }
                if (!Pack.removeFix("feature0063") &&
                    getIFParameterText("msg_repeat_list_num") != null &&
                    theMakeEquation.GetEquation().hasRepeatListNum(null)) {
                  return getIFParameterText("msg_repeat_list_num");
                }
                if (!Pack.removeFix("fix0435") &&
                    (getParameter("physical_state_num") != null)) {
                  if (!Pack.removeFix("feature0071") &&
                      getIFParameterText("msg_forget_physical_state") != null) {
                    int num = Integer.parseInt(getParameter("physical_state_num"));
                    int actualState = theMakeEquation.GetEquation().getPhysicalStateNum();
                    int actualNum = theMakeEquation.GetEquation().getTermNum();
                    // With physical_state_term_num set, the message fires when fewer states than
                    // physical_state_num are present and the term count is one less than that
                    // parameter. Without it, the term count is compared with physical_state_num -
                    // 1.
                    if (getParameter("physical_state_term_num") != null) {
                      int matchNum = Integer.parseInt(getParameter(
                          "physical_state_term_num"));
                      if (actualState < num && actualNum == matchNum - 1) {
                        return getIFParameterText("msg_forget_physical_state");
                      }
                    }
                    else if (actualState < num && actualNum == num - 1) {
                      return getIFParameterText("msg_forget_physical_state");
                    }
                  }
                }
                else if (!Pack.removeFix("feature0071") &&
                         getIFParameterText("msg_forget_physical_state") != null &&
                         !theMakeEquation.GetEquation().hasPhysicalState()) {
                  return getIFParameterText("msg_forget_physical_state");
                }
                // valid_physical_state is passed as is to hasWrongPhysicalState.
                if (!Pack.removeFix("feature0071") &&
                    getIFParameterText("msg_wrong_physical_state") !=
                    null &&
                    getParameter("valid_physical_state") != null &&
                    theMakeEquation.GetEquation().hasWrongPhysicalState(
                        getParameter("valid_physical_state"))) {
                  return getIFParameterText("msg_wrong_physical_state");
                }
                // The combined simplification logic runs only when all three messages are
                // configured. Otherwise the separate checks in the else branch run.
                if (!Pack.removeFix("feature0090") &&
                    getIFParameterText("msg_mix_num_not_reduce") != null &&
                    getIFParameterText("msg_frac_not_reduce") != null &&
                    getIFParameterText("msg_ans_not_simplify") != null) {
                  // labeled as 1, 2, and 3 in this section
                  boolean condition3 = theMakeEquation.GetEquation().canSimplifyMore();
                  boolean condition2 = !theMakeEquation.GetEquation().fractionIsSimplest() &&
                      (theMakeEquation.GetEquation().Eval(0, 0, false) !=
                       (int)theMakeEquation.GetEquation().Eval(0, 0, false));
                  // With fix0276 active, condition2 is recomputed: a non-simplest fraction counts
                  // when its value is non-integer. A zero value counts only when the top node is a
                  // multiplication whose right side is text or a unit.
                  if (!Pack.removeFix("fix0276")) {
                    condition2 = false;
                    if (!theMakeEquation.GetEquation().fractionIsSimplest()) {
                      if (theMakeEquation.GetEquation().Eval(0, 0, false) !=
                          (int)theMakeEquation.GetEquation().Eval(0, 0, false)) {
                        condition2 = true;
                      }
                      else {
                        if (theMakeEquation.GetEquation().Eval(0, 0, false) == 0) {
                          if (theMakeEquation.GetEquation().is2()) {
                            eq2 tempEquation = (eq2)theMakeEquation.GetEquation();
                            if (tempEquation.isMul() && tempEquation.Right != null &&
                                (tempEquation.Right.isText() ||
                                 tempEquation.Right.isUnit())) {
                              condition2 = true;
                            }
                          } // end if is2
                        }
                      }
                    }
                  }
                  boolean condition1 = !(theMakeEquation.GetEquation().mixedNumberIsSimplest());
                  // When nothing is simplifiable, or only one of conditions 1 and 2 holds without
                  // condition 3, only the negative-fraction message can fire.
                  if (!condition3 && (!condition2 || !condition1)) {
                    boolean fractionNegIsSimplest = theMakeEquation.GetEquation().
                        fractionIsNegSimplest();
                    if (!Pack.removeFix("feature0156") &&
                        !fractionNegIsSimplest &&
                        getIFParameterText("msg_frac_neg_not_reduce") != null) {
                      return getIFParameterText("msg_frac_neg_not_reduce");
                    }
                  }
                  else {
                    // Combinations are tested from most to least specific. The later
                    // single-condition tests pick up the cases where condition3 is false but
                    // conditions 1 and 2 are both true.
                    if (!condition1 && condition3 && condition2) {
                      return getIFParameterText("msg_frac_not_reduce");
                    }
                    if (condition1 && condition3 && condition2) {
                      return getIFParameterText("msg_mix_num_not_reduce");
                    }
                    if (condition1 && condition3 && !condition2) {
                      return getIFParameterText("msg_ans_not_simplify");
                    }
                    if (condition1) {
                      return getIFParameterText("msg_mix_num_not_reduce");
                    }
                    if (condition2) {
                      return getIFParameterText("msg_frac_not_reduce");
                    }
                    if (condition3) {
                      return getIFParameterText("msg_ans_not_simplify");
                    }
                  }
                }
                else {
                  if (!Pack.removeFix("feature0066") &&
                      getIFParameterText("msg_mix_num_not_reduce") !=
                      null &&
                      !(theMakeEquation.GetEquation().mixedNumberIsSimplest())) {
                    return getIFParameterText("msg_mix_num_not_reduce");
                  }
                  if (!Pack.removeFix("feature0077") &&
                      getIFParameterText("msg_frac_not_reduce") !=
                      null &&
                      !(theMakeEquation.GetEquation().fractionIsSimplest())) {
                    // A non-simplest fraction with an integer value, such as 4/2, is not reported
                    // here. Under fix0276 the exception is a zero value times text or a unit.
                    if (theMakeEquation.GetEquation().Eval(0, 0, false) !=
                        (int)theMakeEquation.GetEquation().Eval(0, 0, false)) {
                      return getIFParameterText("msg_frac_not_reduce");
                    }
                    else {
                      if (!Pack.removeFix("fix0276")) {
                        if (theMakeEquation.GetEquation().Eval(0, 0, false) == 0) {
                          if (theMakeEquation.GetEquation().is2()) {
                            eq2 tempEquation = (eq2)theMakeEquation.GetEquation();
                            if (tempEquation.isMul() && tempEquation.Right != null &&
                                (tempEquation.Right.isText() ||
                                 tempEquation.Right.isUnit())) {
                              return getIFParameterText("msg_frac_not_reduce");
                            }
                          }
                        }
                      }
                    }
                  }
                  if (!Pack.removeFix("feature0077") &&
                      getIFParameterText("msg_ans_not_simplify") !=
                      null &&
                      theMakeEquation.GetEquation().canSimplifyMore()) {
                    return getIFParameterText("msg_ans_not_simplify");
                  }
                  boolean fractionNegIsSimplest = theMakeEquation.GetEquation().
                      fractionIsNegSimplest();
                  if (!Pack.removeFix("feature0156") &&
                      !fractionNegIsSimplest &&
                      getIFParameterText("msg_frac_neg_not_reduce") != null) {
                    return getIFParameterText("msg_frac_neg_not_reduce");
                  }
                }
                if (!Pack.removeFix("feature0159") && getIFParameterText("msg_frac_interger") != null && theMakeEquation.GetEquation().fractionIsInteger()) {
                  return getIFParameterText("msg_frac_interger");
                }
                if (!Pack.removeFix("feature0079") &&
                    getIFParameterText("msg_exact_answer") != null &&
                    getParameter("checkIFExactAnswer") != null) {
                  java.util.StringTokenizer st = new
                      java.util.StringTokenizer(getParameter("checkIFExactAnswer"), "|");
                  boolean found = false;
                  while (st.hasMoreTokens()) {
                    // Compares the exact string form of the equation with each "|"-separated
                    // entry. A match returns the exact-answer message.
                    if (st.nextToken().equals(theMakeEquation.GetEquation().toString())) {
                      found = true;
                      break;
                    }
                  }
                  if (found) {
                    return getIFParameterText("msg_exact_answer");
                  }
                }
                if (!Pack.removeFix("feature0080") &&
                    getIFParameterText("msg_answer_multi") != null &&
                    getParameter("checkAnswerMulti") != null) {
                  // Fires when the answer is not a whole multiple of checkAnswerMulti. For
                  // example, 7.5 / 2.5 = 3 stays silent, while 7 / 2.5 = 2.8 fires. The parameter
                  // must parse as a double or valueOf throws.
                  double currentAns = theMakeEquation.GetEquation().Eval(0, 0, false) /
                      Double.valueOf(getParameter("checkAnswerMulti")).
                      doubleValue();
                  if (currentAns != (int)currentAns) {
                    return getIFParameterText("msg_answer_multi");
                  }
                }
                if (!Pack.removeFix("feature0098") &&
                    getIFParameterText("msg_list_not_equal") != null &&
                    getParameter("ansCompareList") != null) {
                  // Get number in listCompare_m
                  String listString = getParameter("listCompare_" +
                      getParameter("ansCompareList"));
                  // Save ALL numbers in TempInList
                  java.util.Vector tempInList = theMakeEquation.GetEquation().
                      getAllInList();

                  // if List A (listString) = List B (tempInListString) then Operation
                  boolean sameCount = (tempInList.size()) ==
                      new StringTokenizer(listString, ",").countTokens();
                  StringTokenizer st = new StringTokenizer(listString, ",");
                  while (st.hasMoreTokens() && sameCount) {
                    ksMakeEquation em = new ksMakeEquationAnsEd(this, "",
                        st.nextToken(), isEditBox);
                    boolean thisEqFound = false;
                    // if every item in List A is in List B, thisEqFound=true
                    for (int i = 0; !thisEqFound && i < tempInList.size(); i++) {
                      thisEqFound = em.GetEquation().isSame(( (eqBase)tempInList.
                          elementAt(i)));
                      if (thisEqFound) {
                        // Safe to remove at i because thisEqFound ends the inner loop at once.
                        tempInList.removeElementAt(i);
                      }
                    }
                    sameCount = thisEqFound;
                  }
                  // if List A is NOT equal to List B then return IF
                  if (!sameCount) {
                    return getIFParameterText("msg_list_not_equal");
                  }
                }
                if (!Pack.removeFix("fix0478")) {
                  if ((getIFParameterText("msg_use_union") != null) &&
                           (theMakeEquation.GetEquation().hasCommaBwtPar())) {
                    return getIFParameterText("msg_use_union");
                  }
                }
                else {
	                if (!Pack.removeFix("feature0100") && (getIFParameterText("msg_use_union") != null) &&
	                    (theMakeEquation.GetEquation().hasComma())) {
	                  return getIFParameterText("msg_use_union");
	                }
                }

                // feature0121

                if(!Pack.removeFix("feature0121") && getParameter("answerMatchIF") != null) {
                  java.util.StringTokenizer st = new java.util.StringTokenizer(getParameter("answerMatchIF"), ",");
                  // msgNumber advances for every token, so msg_answerMatchIF_k belongs to the k-th
                  // entry of answerMatchIF. A missing message skips that entry.
                  int msgNumber = 0;
                  while (st.hasMoreTokens()) {
                    String matchAnswer = st.nextToken();
                    // we have a msg_answerMatchIF_x for each match
                    String ans = getIFParameterText("msg_answerMatchIF_" + msgNumber);
                    // Compared as the raw answer text after PurgeBreaks, not as equations.
                    if(matchAnswer.equals(PurgeBreaks(getAnsedAnswer())) && ans != null) {
                      return ans;
                    }
                    msgNumber++;
                  }
                }

                // evaluate the significant digits
                if (!Pack.removeFix("feature0124") &&
                    (getIFParameterText("msg_wrong_sig_digit") != null) &&
                    (getParameter("checkIFSigDigit") != null)) {
                  try {
                    String singleParaList =
                        getParameter("checkIFSigDigit");

                    // several sets of parameters may be separated by &
                    StringTokenizer stAnd = new
                        StringTokenizer(singleParaList, "&");
                    // count how many sets of parameters.
                    int checkTimes = stAnd.countTokens();
                    // With a single set, the whole parameter is used directly and stAnd is never
                    // advanced.
                    if ( (Pack.removeFix("fix0482"))) {
                      checkTimes = 1;
                    }
                    // stays true while every set checked so far calls for the IF
                    boolean sigFeedback = true;
                    // The message fires only when every "&"-separated set calls for it. One set
                    // that needs no message ends the loop.
                    for (int setIndex = 0; sigFeedback && setIndex < checkTimes; setIndex++) {
                      boolean needToReturnIF = false;
                      // Each set is a comma-separated list of "reference|tolerance|digits"
                      // entries. needToReturnIF becomes true if any entry in the set needs the
                      // message.
                      if (checkTimes != 1) {
                        singleParaList = stAnd.nextToken();
                      }
                      // each entry: reference|tolerance|significant digits
                      java.util.StringTokenizer st = new
                          java.util.StringTokenizer(singleParaList, ",");
                      while (st.hasMoreTokens()) {
                        // -9999 marks a missing field. An entry with fewer than three fields is
                        // skipped without effect.
                        double refer = -9999, sigTolerance = -9999,
                            acceptDigNum = -9999;
                        int stdDigNum = 0;
                        String refAns = "", ansEvalUserTol = "";
                        boolean isNegAns = false;
                        boolean isNegRefAns = false;
                        java.util.StringTokenizer setOfNumbers = new
                            java.util.StringTokenizer(st.nextToken(), "|");
                        if (setOfNumbers.hasMoreTokens()) {
                          refAns = fixNumber(setOfNumbers.nextToken());
                          refer = Double.valueOf(refAns);
                          // There may a negative in the IF, replace it by positive
                          if (refer < 0 && !Pack.removeFix("fix0366")) {
                            refer = Math.abs(refer);
                            refAns = refAns.substring(1, refAns.length());
                          }
                        }
                        if (setOfNumbers.hasMoreTokens()) {
                          ansEvalUserTol = fixNumber(setOfNumbers.nextToken());
                          sigTolerance = Double.valueOf(ansEvalUserTol);
                          // There may a negative in the IF, replace it by positive
                          if (sigTolerance < 0 && !Pack.removeFix("fix0366")) {
                            // The sign of the second field, not the reference, records that the
                            // expected answer is negative.
                            isNegRefAns = true;
                            sigTolerance = Math.abs(sigTolerance);
                            ansEvalUserTol = ansEvalUserTol.substring(1, ansEvalUserTol.length());
                          }
                        }
                        if (setOfNumbers.hasMoreTokens()) {
                          stdDigNum = Double.valueOf(fixNumber(setOfNumbers.
                              nextToken())).intValue();
                          // acceptDigNum is 10 raised to the exponent findBaseDeci derives from
                          // the reference and the digit count. isAccurate uses it as the accuracy
                          // step.
                          acceptDigNum = (Math.pow(10, findBaseDeci(refAns, stdDigNum)));
                        }
                        if (refer != -9999 && acceptDigNum != -9999 && sigTolerance != -9999) {
                          eqBase mqEquation = theMakeEquation.GetEquation();
                          // Peels away a leading negation, then takes getMostSigDigLeft, then
                          // drops a trailing RO or unit, leaving the bare number whose digits are
                          // counted.
                          if (!Pack.removeFix("fix0416") && mqEquation != null) {
                            isNegAns = mqEquation.isNeg();
                            if (isNegAns && !Pack.removeFix("fix0366")) {
                              mqEquation = ((eq1Neg)mqEquation).Term;
                            }
                            mqEquation = mqEquation.getMostSigDigLeft();
                            if (mqEquation.is2() && (((eq2)mqEquation).Left != null) &&
                                mqEquation.is2() && (((eq2)mqEquation).Right != null) &&
                                ( (((eq2)mqEquation).Right.isRO()) ||
                                 (((eq2)mqEquation).Right.isUnit()))) {
                              mqEquation = ((eq2)mqEquation).Left;
                            }
                          }
                          else {
                            if (theMakeEquation.GetEquation().is2() &&
                                (((eq2)theMakeEquation.GetEquation()).Left != null) &&
                                theMakeEquation.GetEquation().is2() &&
                                (((eq2)theMakeEquation.GetEquation()).Right != null) &&
                                ( (((eq2)theMakeEquation.GetEquation()).Right.isRO()) ||
                                 (((eq2)theMakeEquation.GetEquation()).Right.isUnit()))) {
                              mqEquation = ((eq2)theMakeEquation.GetEquation()).Left;
                            }
                          }
                          if (!Pack.removeFix("fix0392")) {
                            // Under fix0392, a leading RO on the left is dropped in favour of the
                            // right side.
                            if (mqEquation.is2() && ((eq2)mqEquation).Left != null &&
                                ((eq2)mqEquation).Right != null && isEqRO(((eq2)mqEquation).Left) ) {
                              mqEquation = ((eq2)mqEquation).Right;
                            }
                          }
                          // Only rechecks the sign when no negation was already peeled above, so
                          // the sign is not lost.
                          if (Pack.removeFix("fix0416") || !isNegAns) {
                            isNegAns = mqEquation.isNeg();
                            if (isNegAns && !Pack.removeFix("fix0366")) {
                              mqEquation = ((eq1Neg)mqEquation).Term;
                            }
                          }
                          // Strips a trailing degree-sign-plus-unit pair, leaving the number.
                          if (!Pack.removeFix("fix0366") && mqEquation.is2() && (((eq2)mqEquation).Left != null) &&
                              (((eq2)mqEquation).Right != null) &&
                              (((eq2)mqEquation).Right.is2()) &&
                              (((eq2) ((eq2)mqEquation).Right).Left != null) &&
                              (((eq2) ( ( (eq2)mqEquation).Right)).Left.isSbDegree()) &&
                              (((eq2) ( ( (eq2)mqEquation).Right)).Right != null) &&
                              (((eq2) ( ( (eq2)mqEquation).Right)).Right.isUnit())) {
                            mqEquation = ((eq2)mqEquation).Left;
                          }
                          String testFinalAns = "";
                          String sigDigitAns = "";
                          // A "times" form is first rounded to about 8 significant digits for the
                          // accuracy test, while its left part supplies the digits the student
                          // typed.
                          if (mqEquation.isTimes()) {
                            double correctToCompare =
                                mqEquation.Eval(0, radian, true);
                            // Rounded log10 of the value: 123.456 gives 8 - 2 = 6 places, and 0.05
                            // gives 8 - (-1) = 9 places.
                            int digNumAfterDefaultPoint = 8 -
                                (int) ( (Math.log(Math.abs(correctToCompare)) / Math.log(10)) +
                                       (Math.log(Math.abs(correctToCompare)) > 0 ? 0.5 : -0.5));
                            // The scaled value stays near 10^8, inside int range. The +0.5 then
                            // truncation rounds positive values half up, so 123.456 becomes
                            // 123.456.
                            testFinalAns = String.valueOf( (double) (int) (0.5 +
                                correctToCompare * Math.pow(10.0, digNumAfterDefaultPoint)) /
                                Math.pow(10.0, digNumAfterDefaultPoint));
                            // separate the ~= sign and the actual answer
                            if (mqEquation.is2() && ((eq2)mqEquation).Left != null) {
                              sigDigitAns = ((eq2)mqEquation).Left.toString();
                            }
                          }
                          else {
                            testFinalAns = fixNumber(mqEquation.toString());
                            sigDigitAns = testFinalAns;
                          }

                          int ansNum = findSigDig(sigDigitAns);

                          //600.0 should be interpreted as 600
                          if (!Pack.removeFix("fix0366") && (testFinalAns.length() > 1) && (testFinalAns.substring((testFinalAns.length() - 2), testFinalAns.length()).equals(".0")) &&
                              ((findSigDig(testFinalAns) - ansNum) == 1)) {
                            testFinalAns = testFinalAns.substring(0,(testFinalAns.length() - 2));
                          }

                          double finalAnsVal = (Double.valueOf(testFinalAns)).doubleValue();

                          boolean isExactSig = checkPrecision(stdDigNum, ansNum, sigDigitAns);

                          // With fix0364 active, only an exact match of the digit count counts as
                          // correct precision; checkPrecision's result is replaced.
                          if (!Pack.removeFix("fix0364")) {
                            isExactSig = stdDigNum == ansNum;
                          }

                          boolean isAccurateAns = false;
                          // Accuracy is checked only when the answer's sign matches the expected
                          // sign. Otherwise the entry never asks for the message.
                          if ((isNegAns && (isNegRefAns)) || (!isNegAns && (!isNegRefAns))) {
                            isAccurateAns = isAccurate(refAns, acceptDigNum, testFinalAns);
                          }
                          if (isAccurateAns && !isExactSig) {
                            if (!Pack.removeFix("fix0364") || !testFinalAns.equals(ansEvalUserTol)) {
                              needToReturnIF = true;
                              // With one set, the first offending entry returns at once instead of
                              // waiting for the loop to finish.
                              if (checkTimes == 1) {
                                return getIFParameterText("msg_wrong_sig_digit");
                              }
                            }
                          }
                          // Case where the digit number is sufficent but
                          // still deserve return a IF to say invalid sig digit
                          if (!Pack.removeFix("fix0534")) {
                            if (!needToReturnIF && isAccurateAns && isExactSig) {
                              // Right digit count, but a whole number with trailing zeros such as
                              // "600" is still ambiguous, so it is flagged.
                              if (sigDigitAns.indexOf(".") == -1 && sigDigitAns.endsWith("0")) {
                                needToReturnIF = true;
                              }
                            }
                          }
                        }
                      }
                      sigFeedback = needToReturnIF;
                    }

                    if (sigFeedback) {
                      return getIFParameterText("msg_wrong_sig_digit");
                    }
                  }
                  // sometimes, sig digit is not defined
                  catch (NumberFormatException e) {
                    System.out.println("AnsEd IF: catch exception " + e);
                  }
                }

               if (!Pack.removeFix("feature0137") && getParameter(
                   "exactListObjectNum") !=
                   null &&
                   getIFParameterText("msg_exact_list_object_num") != null) {
                 java.util.StringTokenizer temp = new
                     java.util.StringTokenizer(theMakeEquation.GetEquation().
                     toString(), ";");
                 // Fires when the count of ";"-separated pieces in the string form equals
                 // exactExactListObjectNum's text exactly.
                 if (getParameter("exactListObjectNum").equals(temp.
                     countTokens() + "")) {
                   return getIFParameterText("msg_exact_list_object_num");
                 }
               }

               if (!Pack.removeFix("feature0139") &&
                   getIFParameterText("msg_checkZeroO") !=
                   null &&
                   theMakeEquation.GetEquation().hasOZero()) {
                 return getIFParameterText("msg_checkZeroO");
               }

               if (!Pack.removeFix("feature0148") && getIFParameterText("msg_root_not_reduce") !=
                   null &&
                   !theMakeEquation.GetEquation().rootIsSimplest()) {
                 return getIFParameterText("msg_root_not_reduce");
               }
               if (!Pack.removeFix("fix0481")) {
                 if (getIFParameterText("msg_even_neg_root_not_reduce") != null &&
                     theMakeEquation.GetEquation().negInEvenRoot()) {
                   return getIFParameterText("msg_even_neg_root_not_reduce");
                 }
               }
               else {
                   if (!Pack.removeFix("feature0148") && !Pack.removeFix("fix00429") &&
                       getIFParameterText("msg_even_neg_root_not_reduce") != null &&
                       theMakeEquation.GetEquation().evenRootHasNeg(false)) {
                     return getIFParameterText("msg_even_neg_root_not_reduce");
                   }
               }
               if (!Pack.removeFix("feature0149") &&
                   getIFParameterText("msg_zero_exponent") != null &&
                   theMakeEquation.GetEquation().hasZeroExponent()) {
                 return getIFParameterText("msg_zero_exponent");
               }
               if (!Pack.removeFix("feature0150") &&
                   getIFParameterText("msg_pair_parentheses") != null) {
                 if (theMakeEquation.GetEquation().isLI2() &&
                     ( (eq2)theMakeEquation.GetEquation()).Left != null &&
                     !( (eq2)theMakeEquation.GetEquation()).Left.isLI2() &&
                     !( (eq2)theMakeEquation.GetEquation()).Left.isPar() &&
                     ( (eq2)theMakeEquation.GetEquation()).Right != null &&
                     !( (eq2)theMakeEquation.GetEquation()).Right.isLI2() &&
                     !( (eq2)theMakeEquation.GetEquation()).Right.isPar()) {
                   return getIFParameterText("msg_pair_parentheses");
                 }
                 else if (theMakeEquation.GetEquation().isPar() &&
                          (( (eq1Par)theMakeEquation.GetEquation()).Type() == '2' ||
                          ( (eq1Par)theMakeEquation.GetEquation()).Type() == '3') &&
                          ( (eq1Par)theMakeEquation.GetEquation()).Term.isLI2() &&
                          ( (eq2) ( (eq1Par)theMakeEquation.GetEquation()).Term).Left != null &&
                          !( (eq2) ( (eq1Par)theMakeEquation.GetEquation()).Term).Left.
                          isLI2() &&
                          ( (eq2) ( (eq1Par)theMakeEquation.GetEquation()).Term).Right != null &&
                          !( (eq2) ( (eq1Par)theMakeEquation.GetEquation()).Term).Right.isLI2()) {
                   return getIFParameterText("msg_pair_parentheses");
                 }
               }
               if (!Pack.removeFix("feature0153") && getIFParameterText("msg_exponent_one") != null && theMakeEquation.GetEquation().hasExponentOne()) {
                  return getIFParameterText("msg_exponent_one");
               }
               // feature0154 begin
               if (!Pack.removeFix("feature0154") && getIFParameterText("msg_negative_ans") != null && (theMakeEquation.GetEquation().isNeg() || (theMakeEquation.GetEquation().is2() && ((eq2)theMakeEquation.GetEquation()).Left != null && ((eq2)theMakeEquation.GetEquation()).Left.isNeg()))) {
                  return getIFParameterText("msg_negative_ans");
               }
               // feature0154 end
               if (!Pack.removeFix("feature0161") && getIFParameterText("msg_var_repeat") != null) {
                 java.util.Vector allVars = theMakeEquation.GetEquation().getAllVariables(new Vector());
                 if (allVars != null) {
                   java.util.Vector allVarsInvidiaulX = new java.util.Vector();
                   java.util.Vector currentX = new java.util.Vector();
                   // "TermBreak" entries split the variables into groups. A repeat is looked for
                   // only inside a group, so x in two terms is allowed but x,y,x in one term
                   // fires.
                   for (int i=0; i < allVars.size();i++) {
                     String var=(String)allVars.elementAt(i);
                     if (var.equals("TermBreak")) {
                       allVarsInvidiaulX.addElement(currentX);
                       currentX=new java.util.Vector();
                     }
                     else {
                       currentX.addElement(var);
                     }
                   }
                   if (currentX.size()>0)
                     allVarsInvidiaulX.addElement(currentX);
                   for (int i=0;i<allVarsInvidiaulX.size();i++) {
                     java.util.Vector a1var=(java.util.Vector)allVarsInvidiaulX.elementAt(i);
                     int size=a1var.size();
                     for (int j=0;j<size;j++) {
                       // The loop count is fixed to the original size while elements are removed,
                       // so this guard stops it once the group is empty.
                       if (a1var.size()<=0){
                         break;
                       }
                       String key=(String)a1var.elementAt(0);
                       a1var.removeElementAt(0);
                       if (a1var.contains(key)) {
                         return getIFParameterText("msg_var_repeat");
                       }
                     }
                   }
                 }
               }
               if(!Pack.removeFix("feature0162") && getIFParameterText("msg_isolated_variable")!=null && theMakeEquation.GetEquation().hasIsolatedVariable()){
               	return getIFParameterText("msg_isolated_variable");
               }
               if(!Pack.removeFix("feature0163") && getIFParameterText("msg_single_fraction")!=null) {
               	// More than one fraction always fires. With exactly one, the answer (after an
               	// optional leading RO and negation) must itself be the division.
               	int fracNum = theMakeEquation.GetEquation().getFractionNum();
               	if(fracNum > 1) {
               		return getIFParameterText("msg_single_fraction");
               	}else if(fracNum==1) {
               		eqBase isDiv = theMakeEquation.GetEquation();

               		if(isDiv.isSpace() || isDiv.isRealSpace()){
               			if(((eq2)isDiv).Left != null && ((eq2)isDiv).Left.isRO() && ((eq2)isDiv).Right != null){
               				isDiv = ((eq2)isDiv).Right;
               			}else {
               				return getIFParameterText("msg_single_fraction");
               			}
               		}
               		if(isDiv.isNeg() && ((eq1Neg)isDiv).Term!=null) {
               			isDiv=((eq1Neg)isDiv).Term;
               		}
               		if(!isDiv.isDiv()){
	               		return getIFParameterText("msg_single_fraction");
               		}
               	}
               }
               if(!Pack.removeFix("feature0164") && getIFParameterText("msg_frac_not_reduce2")!=null && theMakeEquation.GetEquation().getFractionNum()>0) {
               	eqBase test = theMakeEquation.GetEquation();
               	// Strips RO, unit, equality and negation wrappers so canFractionReduce sees the
               	// bare fraction. Each step may return null, hence the null test.
               	test = removeROAround(test);
                test = removeUnitAround(test);
               	test = removeEquality(test);
               	test = removeNeg(test);
					if(test != null && test.canFractionReduce()){
               		return getIFParameterText("msg_frac_not_reduce2");
               	}
               }
               if (!Pack.removeFix("fix0430") && getIFParameterText("msg_frac_not_reduce_div_one") != null && theMakeEquation.GetEquation().hasDenominatorOne()){
                  return getIFParameterText("msg_frac_not_reduce_div_one");
               }
               // feature00165 begin
               if(!Pack.removeFix("feature00165") && getIFParameterText("msg_pow_integer") != null && theMakeEquation.GetEquation().hasPowInteger()){
                  return getIFParameterText("msg_pow_integer");
               }
               // feature00165 end
               // feature0166 begin
               if(!Pack.removeFix("feature0166")) {
                  if(getIFParameterText("msg_root_denominator") != null && theMakeEquation.GetEquation().hasRootDenominator()){
                     return getIFParameterText("msg_root_denominator");
                  }
                  if(getIFParameterText("msg_root_fraction") != null && theMakeEquation.GetEquation().hasRootFraction()){
                     return getIFParameterText("msg_root_fraction");
                  }
               }
               // feature0166 end
               // feature0167 begin
               if(!Pack.removeFix("feature0167") && getIFParameterText("msg_extra_interval") != null) {
                  java.util.Vector intervals = theMakeEquation.GetEquation().getUnionInterval();
                  if (intervals != null && intervals.size() > 1){
                     for (int i = 0; i < intervals.size(); i++){
                        // "union_deli" markers split the list into groups. Each interval is
                        // compared only with later ones up to the next marker, and setting j to
                        // size ends that scan.
                        if(intervals.elementAt(i) instanceof String && ((String)intervals.elementAt(i)).equals("union_deli")) {
                        }
                        else {
                           for (int j = (i + 1); j < intervals.size(); j++){
                              if(intervals.elementAt(j) instanceof String){
                                 if(((String)intervals.elementAt(j)).equals("union_deli")){
                                    j = intervals.size();
                                 } else if(((String)intervals.elementAt(j)).equals("empty_set")) {
                                    return getIFParameterText("msg_extra_interval");
                                 }
                              }
                              else{
                                 eq1Par currParen1 = (eq1Par)intervals.elementAt(i);
                                 eq1Par currParen2 = (eq1Par)intervals.elementAt(j);

                                 if(currParen1.isIntersect(currParen2)){
                                    return getIFParameterText("msg_extra_interval");
                                 }else if (currParen1.isContinue(currParen2)){
                                    return getIFParameterText("msg_extra_interval");
                                 }
                              }
                          } // end for each other interval
                        } // end if current is not deli
                     } // end for each interval
                  } // end if multiple intervals
               }
               // feature0167 end
               // feature0172 begin
               if (!Pack.removeFix("feature0172") && getIFParameterText("msg_var_not_exist") != null &&
                   getParameter("checkVariablesNotExist") != null) {
                 boolean foundVars = true;
                 boolean checkRepeatVariables = false;
                 // Normally the check needs an equation with "=".
                 // checkVariablesNotExistNoEqualCheck set to "true" lifts that requirement.
                 if (!Pack.removeFix("fix0518") && getParameter("checkVariablesNotExistNoEqualCheck") != null &&
                     getParameter("checkVariablesNotExistNoEqualCheck").equalsIgnoreCase("true")) {
                   checkRepeatVariables = true;
                 }
                 if (theMakeEquation.GetEquation().hasEqual() || checkRepeatVariables) {
                   String testVars = getParameter("checkVariablesNotExist");
                   int index = 0;
                   // Each single character of checkVariablesNotExist is one variable name. The
                   // message fires only if one is missing and hasOtherVar also finds another
                   // variable.
                   while(foundVars && index < testVars.length()) {
                     if(!theMakeEquation.GetEquation().hasVar(testVars.substring(index,(index+1)))){
                       foundVars = false;
                     }
                     index = index + 1;
                   }
                   if(!foundVars){
                     if(theMakeEquation.GetEquation().hasOtherVar(testVars)){
                       return getIFParameterText("msg_var_not_exist");
                     }
                   }
                 }
               }
               // feature0172 end
               // feature0173 begin
               if ( !Pack.removeFix("feature0173") && getIFParameterText("msg_missing_exponent") != null) {
                  if (!Pack.removeFix("fix0472")) {
                    if(theMakeEquation.GetEquation().hasMissingExponent()){
                       return getIFParameterText("msg_missing_exponent");
                    }
                  }
                  else {
                    if (theMakeEquation.GetEquation().is2()) {
                      eqBase current = ((eq2)theMakeEquation.GetEquation()).Left;
                      eqBase currentEx = ((eq2)theMakeEquation.GetEquation()).Right;
                      // An RO at the top is skipped so that pattern "variable followed by number"
                      // is tested one level down.
                      if (current.isRO() && currentEx.is2()) {
                        current = ((eq2)currentEx).Left;
                        currentEx = ((eq2)currentEx).Right;
                      }
                      if (current != null && currentEx != null
                          && current.isVar() && currentEx.isNb()) {
                        return getIFParameterText("msg_missing_exponent");
                      }
                    }
                  }
               }
               // feature0173 end
               // feature0174 begin
               if (!Pack.removeFix("feature0174") && getIFParameterText("msg_integer_exponent") != null &&
                   theMakeEquation.GetEquation().hasIntegerExponent()) {
                 return getIFParameterText("msg_integer_exponent");
               }
               // feature0174 end
               // feature0180 begin
               if (!Pack.removeFix("feature0180") && getIFParameterText("msg_list_missing_comma") != null &&
                   getParameter("missing_list_comma_check") != null) {
                 boolean needsIF = false;
                 String checkItems = getParameter("missing_list_comma_check");
                 // items are deliminated by ;
                 java.util.StringTokenizer st = new java.util.StringTokenizer(checkItems, ";");
                 while(st.hasMoreTokens() && !needsIF){
                   // chars are deliminated by :
                   java.util.StringTokenizer this_check = new java.util.StringTokenizer(st.nextToken(), ":");
                   String chkChar = "";
                   int chkNum  = -1;
                   if(this_check.hasMoreTokens()){
                     chkChar = this_check.nextToken();
                   }
                   if(this_check.hasMoreTokens()){
                     try {
                       chkNum = (Double.valueOf(this_check.nextToken())).intValue();
                     } catch(Exception e) {
                       // do nothing, use default
                     }
                   }
                   if(chkNum != -1){
                     if (chkChar.equals("plusminus")){
                       int temp = theMakeEquation.GetEquation().getMaxPlusMinusInList();
                       // Fires when more plus-minus signs appear in one list item than the limit
                       // allows.
                       if (temp > chkNum){
                         needsIF = true;
                       }
                     }
                   }
                 }
                 if(needsIF){
                   return getIFParameterText("msg_list_missing_comma");
                 }
               }
               // feature0180 end
               // feature0182 begin
               if ( !Pack.removeFix("feature0182") && getIFParameterText("msg_expression_not_simplified") != null){
                  if (theMakeEquation.GetEquation().hasExpressionNotSimplified()){
                     return getIFParameterText("msg_expression_not_simplified");
                  }
               }
               // feature0182 end
               // feature0184 begin
               if ( !Pack.removeFix("feature0184") && getIFParameterText("msg_not_wholenum") != null){
                  if (theMakeEquation.GetEquation().hasDecimalNotWholeNum()){
                     return getIFParameterText("msg_not_wholenum");
                  }
               }
               // feature0184 end
               // feature0191 begin
               if (!Pack.removeFix("feature0191")){
                  if (getParameter("hasInAnswerIF") != null){
                     java.util.StringTokenizer st = new java.util.StringTokenizer(getParameter("hasInAnswerIF"), ",");
                     int ifNum = 0;
                     while (st.hasMoreTokens()){
                        String ansToTest = st.nextToken();
                        // Blank tokens do not advance ifNum, so msg_hasInAnswerIF_k belongs to the
                        // k-th non-blank entry, unlike answerMatchIF, which counts every token.
                        if(!ansToTest.trim().equals("")){
                           String ans = getIFParameterText("msg_hasInAnswerIF_"+ ifNum);
                           if(theMakeEquation.GetEquation().hasExpression(ansToTest) && ans != null){
                              return ans;
                           }
                           ifNum++;
                        }
                     }
                  }
               }
               // feature0191 end
               // feature0192 begin
               if (!Pack.removeFix("feature0192")){
                  if (getParameter("hasNotInAnswerIF") != null){
                     java.util.StringTokenizer st = new java.util.StringTokenizer(getParameter("hasNotInAnswerIF"), ",");
                     int nifNum = 0;
                     while (st.hasMoreTokens()){
                        String ansToTest = st.nextToken();
                        if(!ansToTest.trim().equals("")){
                           String ans = getIFParameterText("msg_hasNotInAnswerIF_"+ nifNum);
                           if(!theMakeEquation.GetEquation().hasExpression(ansToTest) && ans != null){
                              return ans;
                           }
                           nifNum++;
                        }
                     }
                  }
               }
               // feature0192 end
               // feature0193 begin
               if(!Pack.removeFix("feature0193") && getIFParameterText("msg_no_degree_in_trig") !=null && theMakeEquation.GetEquation().trigNoDegree()){
               	return getIFParameterText("msg_no_degree_in_trig");
               }
               // feature0193 end
               // feature0199 begin

               if (!Pack.removeFix("feature0199") && !decimalNumIF.equals("")) {
                 eqBase baseEq = theMakeEquation.GetEquation();
                 java.util.StringTokenizer st = new java.util.StringTokenizer(decimalNumIF, ",");
                 java.util.Vector nums = baseEq.getAllEditBoxes(new java.util.Vector());
                 if (nums.size() > 0) {
                   // Edit boxes are checked first and paired by position with the comma-separated
                   // entries. Checking stops at whichever list ends first. Only when there are no
                   // edit boxes are the plain numbers checked instead.
                   for(int i = 0; i < nums.size() && st.hasMoreTokens(); i++){
                     int decNums = ((eqBase)nums.elementAt(i)).getNbDecPlaces();
	                   boolean isValid = false;
                     String temp = st.nextToken();
                     int tempInt = -1;
                     // An entry is either one count or "|"-separated alternatives, so "2|3"
                     // accepts 2 or 3 places. For alternatives tempInt stays -1, so the keys
                     // become decimalNumIF_-1 and ansed_decimalnum_-1.
                     if (temp.indexOf("|") == -1) {
                       // Entries must be integer text; parseInt throws on anything else and this
                       // method does not catch it.
                       tempInt = Integer.parseInt(temp);
                       isValid = (tempInt == decNums);
                     } else {
                       java.util.StringTokenizer stt = new java.util.StringTokenizer(temp, "|");
	                     while (stt.hasMoreTokens() && !isValid) {
                         int checkDecNums = Integer.parseInt(stt.nextToken());
                         if (checkDecNums == decNums) {
		                       isValid = true;
		                     }
                       }
                     }
                     if(!isValid) {
                       // The configured text wins, with the language text as fallback. When
                       // neither exists, the next number is checked.
                       String ans = getIFParameterText("decimalNumIF_"+tempInt);
                       if( ans == null || ans.equals("")) {
                         ans = getLangText("ansed_decimalnum_" + tempInt);
                       }
                       if(ans != null && !ans.equals("")) {
                         return ans;
                       }
                     }
                   }
                 } else {
                   nums = baseEq.getAllNumbers(new java.util.Vector());
                   for(int i = 0; i < nums.size() && st.hasMoreTokens(); i++) {
                     int decNums = ((eqBase)nums.elementAt(i)).getNbDecPlaces();
                     boolean isValid = false;
                     String temp = st.nextToken();
                     int tempInt = -1;
                     if (temp.indexOf("|") == -1) {
                       tempInt = Integer.parseInt(temp);
                       isValid = (tempInt == decNums);
                     } else {
                       java.util.StringTokenizer stt = new java.util.StringTokenizer(temp, "|");
                       while (stt.hasMoreTokens() && !isValid) {
                         int checkDecNums = Integer.parseInt(stt.nextToken());
                         if (checkDecNums == decNums) {
                           isValid = true;
                         }
                       }
                     }
                     if(!isValid) {
                       String ans = getIFParameterText("decimalNumIF_"+tempInt);
                       if( ans == null || ans.equals("")) {
                         ans = getLangText("ansed_decimalnum_" + tempInt);
                       }
                       if(ans != null && !ans.equals("")) {
                         return ans;
                       }
                     }
                   }
                 }

               }
               // feature0199 end

               // feature0202 begin
               if(!Pack.removeFix("feature0202") && getIFParameterText("msg_checkSimilarSymbols") != null){
                  String correctAnswer = getParameter("correctAnswer");
                  // A correctAnswer without "|" is taken as a suffix that names the
                  // correctAnswer_<suffix> parameter holding the list.
                  if(correctAnswer != null && correctAnswer.indexOf("|")==-1){
                     correctAnswer=getParameter("correctAnswer_"+correctAnswer);
                  }
                  if(correctAnswer != null){
                     String studentAns = PurgeBreaks(getAnsedAnswer());
                     correctAnswer=PurgeBreaks(correctAnswer);
                     // checking the answer
                     studentAns = MediaTools.replaceWith(studentAns, "\\chemwrong;", "");
                     studentAns = MediaTools.replaceWith(studentAns,"\\chem;","");
                     studentAns = MediaTools.removeAll('[',studentAns);
                     studentAns=MediaTools.removeAll(']',studentAns);
                     studentAns = MediaTools.removeAll(';',studentAns);
                     java.util.StringTokenizer st = new java.util.StringTokenizer(correctAnswer,"|");
                     while (st.hasMoreTokens()){
                        String ansToCompare = st.nextToken();
                        java.util.Hashtable tempHash = new java.util.Hashtable();
                        tempHash.put("isEditBox","false");
                        tempHash.put("isChemistry","true");
                        tempHash.put("isExpSubCombine","true");
                        // Each expected answer is loaded into a chemistry editor so its text is
                        // produced in the same form as the student's.
                        MediaAnsed tempAnsed = (MediaAnsed)MediaObjectFactory.getMediaObject("MediaAnsed", tempHash, this);
                        tempAnsed.setAnswer(ansToCompare);
                        ansToCompare=PurgeBreaks(tempAnsed.getAnsedAnswer());
                        ansToCompare = MediaTools.replaceWith(ansToCompare, "\\chemwrong;", "");
                        ansToCompare = MediaTools.replaceWith(ansToCompare,"\\chem;","");
                        ansToCompare = MediaTools.removeAll('[',ansToCompare);
                        ansToCompare=MediaTools.removeAll(']',ansToCompare);
                        ansToCompare=MediaTools.removeAll(';',ansToCompare);
                         // An exact match is not a look-alike error, so the next expected answer
                         // is tried.
                         if (studentAns.equals(ansToCompare)) {
                           continue;
                         }
                         else {
                           String tempStudent = MediaTools.replaceWith(studentAns, "0", "O");
                           String tempAnswer = MediaTools.replaceWith(ansToCompare, "0", "O");
                          if (tempStudent.equals(tempAnswer)) {
                             return getIFParameterText("msg_checkSimilarSymbols");
                          }
                          tempStudent = MediaTools.replaceWith(studentAns, "l", "I");
                          tempStudent = MediaTools.replaceWith(tempStudent, "1", "I");
                          tempAnswer = MediaTools.replaceWith(ansToCompare, "l", "I");
                          tempAnswer = MediaTools.replaceWith(tempAnswer, "1", "I");
                          if (tempStudent.equals(tempAnswer)) {
                        	   return getIFParameterText("msg_checkSimilarSymbols");
                           }
                           tempStudent = MediaTools.replaceWith(studentAns, "I", "l");
                           tempStudent = MediaTools.replaceWith(tempStudent, "1", "l");
                           tempAnswer = MediaTools.replaceWith(ansToCompare, "I", "l");
                           tempAnswer = MediaTools.replaceWith(tempAnswer, "1", "l");
                           if(tempStudent.equals(tempAnswer)) {
                              return getIFParameterText("msg_checkSimilarSymbols");
                        }
                     }
                  }
                }
               }
               // feature0202 end

               // feature0200 begin
               if(!Pack.removeFix("feature0200") && getIFParameterText("msg_checkElementCase") != null && theMakeEquation.GetEquation().
                  checkInvalidElementCase() == 0) {
                  return getIFParameterText("msg_checkElementCase");
               }
               // feature0200 end

               // BEGIN feature0201
               // check if they have put any parentheses in the answer
                if(!Pack.removeFix("feature0201") && getIFParameterText("msg_parentheses_found") != null && theMakeEquation.GetEquation().hasParentheses()){
                    return getIFParameterText("msg_parentheses_found");
                }
                // END feature0201

                // Begin feature0206
                if (!Pack.removeFix("feature0206") && getIFParameterText("msg_matrix_product") != null) {
                	eqBase mul2Test = theMakeEquation.GetEquation();
                    mul2Test = removeUnitAround(mul2Test);
                    mul2Test = removeROAround(mul2Test);

                    // Fires for a product where exactly one side is a matrix. Two matrices, or
                    // none, do not fire.
                    if (mul2Test != null && mul2Test.isMul2() && ( ((eq2)mul2Test).Right != null && ((eq2)mul2Test).Right.isNMatrix() || ((eq2)mul2Test).Left != null && ((eq2)mul2Test).Left.isNMatrix())
                         && !(((eq2)mul2Test).Right != null && ((eq2)mul2Test).Right.isNMatrix() && ((eq2)mul2Test).Left != null && ((eq2)mul2Test).Left.isNMatrix())) {
                       return getIFParameterText("msg_matrix_product");
                    }
                }
                // End feature0206
                if (!Pack.removeFix("feature0207") &&
                	getIFParameterText("msg_wrongElectronNum") != null &&
                	getParameter("checkElectronNum") != null &&
                	isWrongElectronNum(
                	Integer.parseInt(getParameter("checkElectronNum")))) {
                	return getIFParameterText("msg_wrongElectronNum");
                }
                // Any exception from the script call is caught and printed, and the method then
                // returns null.
                try {
                  if (!Pack.removeFix("feature0155") &&
                      getParameter("enableJavaScriptIF") != null &&
                      getParameter("enableJavaScriptIF").equalsIgnoreCase(
                          "true")) {
                    String ansString = getAnsedAnswer();
                    String showIFjavascript = "";
                    if(!Pack.removeFix("fix0451")){
                      String tabedNum = "";
                      if(getParameter("tabedIFNum") == null) {
                        tabedNum = "";
                      }
                      else {
                        tabedNum = getParameter("tabedIFNum");
                      }
                      // Adds a quoted tabedIFNum, or an empty string, as a second argument to
                      // getJavaScriptIF.
                      String varString = "," + "\"" + tabedNum + "\"";
                      showIFjavascript = (String)javascriptOne(
                          "getJavaScriptIF(\"ansed\",\"" + jsAddSlashes(ansString) + "\""
                                             + varString + ");");
                      } else {
                        showIFjavascript = (String)javascriptOne(
                            "getJavaScriptIF(\"ansed\",\"" + jsAddSlashes(ansString) + "\");");
                      }
                    // A null or empty result from the script means no message.
                    if (showIFjavascript != null &&
                        !showIFjavascript.equals("")) {
                      return showIFjavascript;
                    }
                  }
                }

                catch (Exception e) {
                  System.out.println(
                      "An Error has occured in JavaScript IF!");
                }
              }
            }
            else {
              // Reached when the answer has an invalid comma and noInvalidCommaIF does not
              // suppress it.
              return getLangText("ansed_InvalidComma" + multiN);
            }
          }
        }
      }
      else {
        // Reached only when msg_no_pi is configured and the answer contains no pi.
        return getIFParameterText("msg_no_pi");
      }

    }

    return null;

  }

    protected String getIFParameterText(String p) {
	if (Pack.removeFix("fix0449")) { return (getParameter(p)); }
	if (getParameter(p) == null) return (null);
        if (getParameter(p).startsWith("iftext_") && getParameter(getParameter(p)) != null) {
            return (getParameter(getParameter(p)));
        }
        return (getParameter(p));
   }

    protected boolean checkPrecision (int level, int base, String attrOrig_reset) {
        if (level == base)                        { return(true); }
        // Trailing zeros in an integer without a decimal point are treated as ambiguous. The given
        // level is accepted if it falls within the run of trailing zeros below the base. For
        // example, "1200" with base 4 accepts level 3 or 2.
        if (!(level < base) || attrOrig_reset.indexOf(".") != -1)  { return(false); }
        int CurrentPos = 1;
        while (attrOrig_reset.length() >= CurrentPos && attrOrig_reset.charAt(
                attrOrig_reset.length()-CurrentPos) == '0') {
            if (level == --base) { return(true); }
            CurrentPos++;
        }
        return(false);
    }

    protected int findSigDig (String c) {
	// string length, excluding decimal point if any
        if (!Pack.removeFix("fix0366")) { c=MediaTools.removeAll('-',c); }
    	int sig = c.length();
	if (c.indexOf(".") != -1) sig--;
    	// look for leading zeros (non-sig) digits
    	int place = 0;
    	// Leading zeros and the point are skipped. Only the zeros reduce the count, since the
    	// point was removed above. For example, "0.0045" gives 6 - 1 - 3 = 2.
    	while (place < c.length() && (c.charAt(place)=='0' || c.charAt(place)=='.')) {
        	// decrement if it's a zero
        	if (c.charAt(place) == '0') sig--;
        	place++;
    	}
    	return sig;
    }

    protected int findBaseDeci (String c, int digits) {
        if (!(c.indexOf("e") == -1) || !(c.indexOf("E") == -1)) {
            int CurrentPos;
            if (!(c.indexOf("e") == -1))    {
                CurrentPos=c.indexOf("e");
            }
            else                            {
                CurrentPos=c.indexOf("E");
            }
            // Scientific notation takes its exponent from the part after e or E. For example,
            // "1.5e3" with 2 digits gives 3 - 2 + 1 = 2.
            return (Double.valueOf(c.substring(CurrentPos+1, c.length())).intValue() -  digits + 1);
        }
        if (c.indexOf(".") == -1) {
            return (c.length() - digits);
        }
        else  {
            if (c.substring(0,c.indexOf(".")).equals("0") ||
                c.substring(0,c.indexOf(".")).equals("")) {
                int CurrentPos=0;
                // Counts the zeros right after the point when the integer part is "0" or empty.
                // For example, ".005" with 1 digit gives -2 - 1 = -3.
                while  (c.indexOf(".") +2 +CurrentPos <= c.length() &&
                        c.substring(c.indexOf(".") +1 +CurrentPos,c.indexOf(".")+2+CurrentPos).equals("0")) {
                    CurrentPos++;
                }
                return (-CurrentPos-digits);
            }
            else  {
                return (c.substring(0,c.indexOf(".")).length() - digits);
            }
        }
    }

    protected String fixNumber (String a) {
        return(MediaTools.removeAllCommas(a));
    }

    protected boolean isAccurate (String a, double digits, String c) {
        double orig = Double.valueOf(a).doubleValue();
        double student = Double.valueOf(c).doubleValue();
        // A zero answer is only accepted when the expected value is zero as well.
        if (student == 0 && orig != 0 ) return (false);
        // some special cases for + and - default precision
        if (!Pack.removeFix("fix0366"))
        {
            // If the signs differ, the answer is rejected outright. After that, both values are
            // compared by magnitude, so the error window is symmetric for negative numbers.
            if ((student < 0 && orig > 0) || (student > 0 && orig < 0)) return(false);
            student=Math.abs(student);
            orig=Math.abs(orig);
        }
        // error limits are orig +- digits/2
        double outerA=orig-digits/2;
        double outerB=orig+digits/2;

        int precDigit=findPrecisionPos(c);
        // The limits are rounded to the precision the student typed, then widened by 1e-13 so that
        // floating point noise at the boundary still counts as inside.
        outerA=roundPrecision(outerA,precDigit)-1.0e-13;
        outerB=roundPrecision(outerB,precDigit)+1.0e-13;

        if (student < outerA || student > outerB) {
            return (false);
        }
        else { return (true); }
    }

    protected double roundPrecision (double orig, int digits) {
        // Past eight orders of magnitude above the rounding position, the exponent is moved closer
        // so that the int cast in the rounding does not overflow; the rounding step is at most
        // eight decimal places below the leading digit.
        if ((int)((Math.log(Math.abs(orig))/Math.log(10)))-digits > 8) { digits=(int)((Math.log(Math.abs(orig))/Math.log(10)))-8; }
        double precision = Math.pow(10,digits);
        // Rounds half up by adding 0.5 before truncating toward zero. For example, orig 3.14159
        // with digits -2 gives 314.659, truncated to 314, then 3.14.
        double roundOrig = orig / precision + 0.5;
        roundOrig=((int)roundOrig)*precision;
        return(roundOrig);
    }

    protected int findPrecisionPos (String c) {
        if (!(c.indexOf("e") == -1) || !(c.indexOf("E") == -1))  {
            int CurrentPos=-1;
            if (!(c.indexOf("e") == -1))    {
                CurrentPos=c.indexOf("e");
            }
            else                            {
                CurrentPos=c.indexOf("E");
            }
            int plus=2;
            // A trailing zero before the exponent moves the precision one place further.
            if (c.substring(CurrentPos-1,CurrentPos).equals("0")) plus=3;
            // For scientific notation, the last typed digit sits at the exponent minus the number
            // of mantissa digits after the first one. For example, "1.23e5" has 'e' at index 4, so
            // 5 - 4 + 2 = 3, the hundreds place.
            return (Double.valueOf(c.substring(CurrentPos+1,c.length())).intValue() - CurrentPos + plus);
            }
        else {
            // parsed only to reject malformed numbers
            double input=Double.valueOf(c).doubleValue();
            if (c.indexOf(".") == -1) {
                int CurrentPos=0;
                // Without a decimal point, trailing zeros push the precision up one place each.
                // For example, "1200" gives 2 and "1234" gives 0.
                while (c.length()-CurrentPos > 0 && c.charAt(c.length()-CurrentPos-1) == '0') {
                    CurrentPos++;
                }
                return (CurrentPos);
            }
            else  {
                // With a decimal point, the result is minus the count of digits after it. For
                // example, "3.140" gives -3.
                return (c.indexOf(".")-c.length()+1);
            }
        }
    }

    protected boolean isEqRO (eqBase eqB) {
        eqBase eqB2=eqB;
        // Walks down through chains of unary nodes and stops at the first read-only one. A
        // non-unary node ends the search with false.
        while ((eqB2 != null) && (eqB2.is1())) {
            if (eqB2.isRO()) return (true);
            eqB2=((eq1)eqB2).Term;
        }
        return(false);
    }

    protected eqBase removeROAround (eqBase eqB) {
        eqBase eqB2=eqB;
        // Strips a read-only operand on the right first, then on the left of what remains. So both
        // can go, leaving only the middle term.
        if (eqB2 != null && eqB2.is2()) {
            if ((((eq2)eqB2).Right) != null && (((eq2)eqB2).Right).isRO())
                eqB2=(((eq2)eqB2).Left);
            if (eqB2 != null && eqB2.is2() && (((eq2)eqB2).Left) != null && (((eq2)eqB2).Left).isRO())
                eqB2=(((eq2)eqB2).Right);
        }
        return(eqB2);
    }

    protected eqBase removeUnitAround (eqBase eqB) {
        eqBase eqB2=eqB;
        if (eqB2 != null && eqB2.is2()) {
            if ((((eq2)eqB2).Right) != null && ((((eq2)eqB2).Right).isUnit() || (((eq2)eqB2).Right).isText()) )
                eqB2=(((eq2)eqB2).Left);
            if (eqB2 != null && eqB2.is2() && (((eq2)eqB2).Left) != null && ((((eq2)eqB2).Left).isUnit() || (((eq2)eqB2).Left).isText()) )
                eqB2=(((eq2)eqB2).Right);
        }
        return(eqB2);
    }

    protected eqBase removeEquality (eqBase eqB) {
        eqBase eqB2=eqB;
        // equality and inequality relation types
        if (eqB2 != null && eqB2.is2() && (((eq2)eqB2).Right != null) &&
            (((eq2)eqB2).EQTYPE == eqBase.EQ2LESSTHAN || ((eq2)eqB2).EQTYPE == eqBase.EQ2GREATERTHAN ||
                ((eq2)eqB2).EQTYPE == eqBase.EQ2EQUALS || ((eq2)eqB2).EQTYPE == eqBase.EQ2NOTEQUAL ||
                    ((eq2)eqB2).EQTYPE == eqBase.EQ2LESSEQUAL || ((eq2)eqB2).EQTYPE == eqBase.EQ2GREATEREQUAL))
            eqB2=(((eq2)eqB2).Right);
        return(eqB2);
    }

    protected eqBase removeNeg (eqBase eqB) {
        eqBase eqB2=eqB;
        if (eqB2 != null && eqB2.isNeg() && (((eq1)eqB2).Term) != null)
            eqB2=(((eq1)eqB2).Term);
        return(eqB2);
    }

    protected String getAnswerFeedbackSymbol() {
        // The checks run in priority order, and only the first failing one is reported. A null
        // return means none of them applied.
        if (!isAnswerComplete()) return ("Incomplete");
        if (!isAnswerValid()) return("Invalid");
        if (isMixedNbAmbiguous()) return("MixedNbAmbiguous");
	if (isPairNoComma()) return("PairNoComma");

        return null;
    }

  /** Provides user's answer as a string.
        */

    public String getAnsedAnswer() {
        String correct="";
        // When "i" is among the menu keys, replaceI is applied to the equation before it is turned
        // into text.
        if (menuKeys.contains("i")) {
            theMakeEquation.replaceI();
        }
        if (isSimpleFormat) {
            correct = theMakeEquation.GetEquation().EquationToStringSimple();
        }
        else {
            correct = theMakeEquation.GetEquation().EquationToString();
        }
        correct=PurgeRnd(correct);
        if (Pack.removeFix("fix0092") ||
                (getParameter("returnPurgedAnswer")!=null && getParameter("returnPurgedAnswer").equals("true")) ) {
            correct=PurgeBreaks(correct);
        }
        return (correct);
    }

  /** Provides user's answer with cursor position.  Cursor is denoted
	by | in the string.
        */

    public String getAnsedAnswerCaret() {
        String correct="";
        if (menuKeys.contains("i")) {
            theMakeEquation.replaceI();
        }
	// While a drag is active, no caret marker is inserted.
	if ((isNewSelection && newCarDrag)  ||  Drag )
        {
          correct = theMakeEquation.GetEquation().EquationToString();
        }
        else
        {
          correct = (theMakeEquation.GetEquation()).EquationToStringInsert("|");
        }
      correct=PurgeRnd(correct);
      if (Pack.removeFix("fix0092") ||
                (getParameter("returnPurgedAnswer")!=null && getParameter("returnPurgedAnswer").equals("true")) ) {
            correct=PurgeBreaks(correct);
      }
      return (correct);
    }


    /** Provides user's Html3 answer
        */
    public String getHtml3Answer() {
	return (GetHtml3());
    }



  /** Checks whether content changed since recall.
  */
   public boolean hasContentChangedRecall() {
	return(hasContentChanged_(attrOrig_recall));
   }

   /** Checks whether content changed since reset.
   */
   public boolean hasContentChangedReset() {
	return(hasContentChanged_(attrOrig_reset));
   }

  /** Checks whether the current content differs from the given original.
  */
   public boolean hasContentChanged_(String orig) {
     // A missing equation or a missing original counts as unchanged.
     if (theMakeEquation == null || theMakeEquation.GetEquation() == null || orig == null) return (false);
     String curr = theMakeEquation.GetEquation().EquationToString();
     curr = PurgeBreaks(PurgeRnd(curr));

     StringTokenizer valStrT = new StringTokenizer (orig, "[]");
     StringTokenizer valCurrT = new StringTokenizer (curr, "[]");
     // A different number of bracket-delimited tokens counts as a change straight away. This also
     // keeps the token-by-token loop below from running past the end of the current tokens.
     if (valStrT.countTokens() != valCurrT.countTokens()) return(true);
     while (valStrT.hasMoreTokens())
       {
            String valI = valStrT.nextToken();
            String currI = valCurrT.nextToken();
     	    if (!valI.equals(currI)) return (true);
       }
      return (false);
   }

    public void rcptMessage(String sourcePage, String sourceMagic, String sourceName, 
			    String name, Object values, Vector vector){
	// A message shown with needsClearMessage2 is cleared by the next message of any kind, before
	// the name is checked.
	if(needsClearMessage2) setCartoon("");
	needsClearMessage2=false;
	
	if(name==null) return;
	boolean feedbackShown;
	if(name.equals("sendEvent")){
	    if(PanelApplet.doLogKeys){
		PanelApplet.panelLogKeys.append(((Integer)values).intValue());
		PanelApplet.panelLogKeys.append(';');
	    }
	    // Event 3003 is handed to the shared undo manager instead of being handled here when
	    // multi-undo is on.
	    if(multiUndo && ((Integer)values).intValue()==3003){
		Pack.sendMessage(myPage,myMagic,myName,multiUndoPage,
				 myMagic,multiUndoName,"sendEvent",values);
		return;
	    }
	    SendEvent((Integer)values);
	    this.notifyRepaintListener();
	}
	if(name.equals("sendEventNow"))
	    OnEvent(((Integer)values).intValue());
	if(name.equals("submitURLhelp_rqst")){
	    if(answerHelp!=""){
		String[] res=new String[2];
		res[0]=answerHelp;
		res[1]=getAnsedAnswer();
		Pack.sendMessage(myPage,myMagic,myName,sourcePage,
				 sourceMagic,sourceName,"submitURLhelp_ack",res);
	    }
	}
	if(!Pack.removeFix("feature0186") &&
	   !Pack.removeFix("feature0186a") &&
	   myFormDK!=null && name.equals("submitURL" + myFormDK + "_rqst")){
	    if(display_dontknow_IF(hasContentChangedReset(),
				   !specialLogMode && !needsClearMessage,
				   sourcePage,sourceMagic,sourceName,myFormDK)){
		needsClearMessage=true;
		shouldHaveFocus=true;
		if(equaCanvas!=null) equaCanvas.requestFocus();
		mediaRequestFocus();
	    }
	}

	// The request name is built from the form name, e.g. form "ans" expects "submitURLans_rqst"
	// and replies with "submitURLans_ack" or "submitURLans_cancel".
	if(name.equals("submitURL" + myForm + "_rqst")){
	    String correctionMsg=getAnswerFeedback(); 
	    feedbackShown=false;
	    // Feedback is shown only once: needsClearMessage stays set after the first display, so a
	    // second submit of the same answer goes through instead of being cancelled again.
	    if(correctionMsg!=null && !specialLogMode && !needsClearMessage){ 
		Pack.sendMessage(myPage,myMagic,myName,sourcePage,
				 sourceMagic,sourceName,"submitURL" + myForm + "_cancel",null);
		setCartoon(correctionMsg);
		needsClearMessage=true;
		feedbackShown=true;
		hasIFShown=true;
		shouldHaveFocus=true;
		if(equaCanvas!=null) equaCanvas.requestFocus();
		mediaRequestFocus();
	    }
	    if(!feedbackShown){ 
		if(!ModeProofChecker){ 
		    // The reply is flat name/value pairs: the equation pair is always present and each
		    // optional block adds two slots. The size must be counted before filling, or the array
		    // overflows or ends with null slots.
		    int n=2;
		    int i=0;
		    String html3param=this.getParameter("name_html3");
		    String[] res;
		    if(isSimpleFormat) n+=2;
		    if(PanelApplet.doLogKeys) n+=2;
		    if(html3param!=null) n+=2;
		    if(modeLogKeys>=1) n+=2;
		    res=new String[n];
		    res[i++]=this.getParameter("name_eq");
		    res[i++]=getAnsedAnswer();
		    if(isSimpleFormat){
			res[i++]="shortAnswer";
			res[i++]="true";
		    }
		    if(html3param!=null){
			res[i++]=html3param;
			res[i++]=getHtml3Answer();
		    }
		    if(modeLogKeys>=1){
			res[i++]=this.getParameter("name_logkeys");
			res[i]=LogKeys.toString();
			String m2=hasMissingPar();
			// The key log is sent only when it holds "ERROR" or "WARNING" or a missing parenthesis
			// is reported; otherwise an empty value is sent under the same name.
			if(res[i].indexOf("ERROR")!=-1 || m2!=null || res[i].indexOf("WARNING")!=-1){
			} else{
			    res[i]="";
			}
			// In mode 3 the counters replace the key log even when it held an error, in the order
			// keys;mem;fct;op;insert;reset, e.g. "12;0;3;5;1;0".
			if(modeLogKeys==3){
			    res[i]=String.valueOf(nbKeysCalc) + ";" + nbMemCalc + ";" + nbFctCalc + ";" + nbOpCalc + ";" + nbInsertCalc + ";" + nbResetCalc;
			}
			// i moves past the value only here, so the mode-3 override above writes into the same
			// slot.
			i++;
		    }
		    if(PanelApplet.doLogKeys){
			res[i++]="debug_logfile";
			res[i]=PanelApplet.panelLogKeys.toString();
			if(res[i].indexOf("ERROR")!=-1){
			} else{
			    res[i]="";
			}
			// The buffer is reset after every submission, so each acknowledgement carries only the
			// key events logged since the previous one.
			PanelApplet.panelLogKeys=new StringBuffer();
			PanelApplet.timeLogKeys=System.currentTimeMillis();
		    }
		    if(!specialLogMode)
			Pack.sendMessage(myPage,myMagic,myName,sourcePage,sourceMagic,
				     sourceName,"submitURL" + myForm + "_ack",res);
		} else{ 
		    // The proof-checker reply has a fixed layout of four slots, or six with key logging,
		    // and always includes name_html3 even when that parameter is null.
		    String res[];
		    if(modeLogKeys>=1) res=new String[6];
		    else res=new String[4];
		    res[0]=this.getParameter("name_eq");
		    res[1]=getAnsedAnswer();
		    res[2]=this.getParameter("name_html3");
		    res[3]="<math>[student]</math>";
		    if(modeLogKeys>=1){
			res[4]=this.getParameter("name_logkeys");
			res[5]=LogKeys.toString();
			String m2=hasMissingPar();
			int i=res[5].indexOf("ERROR");
			if(i!=-1 || (getParameter("always_logkeys")!=null && getParameter("always_logkeys").equals("true"))){
			    // Keeps the log up to and including the first "ERROR" plus its next two
			    // characters, then "...". When the error is absent and only always_logkeys is set,
			    // i is -1, so i+7 is 6 and the first six characters are kept.
			    res[5]=res[5].substring(0,i+7) + "...";
			} else{
			    if(m2!=null){
			    } else{
				res[5]="";
			    }
			}
		    }
		    if(!specialLogMode)
			Pack.sendMessage(myPage,myMagic,myName,sourcePage,sourceMagic,
					 sourceName,"submitURL" + myForm + "_ack",res);
		}
	    }
	}
	if(name.equals("askXAxis") || name.equals("askYAxis") || name.equals("askPoint")){
	    String stmp=getParameter("msg_incompleteXY");
	    eqBase eq;
	    String fname;
	    if(stmp!=null && stmp.trim().length()>0  && !isAnswerComplete()){
		setCartoon(stmp);
		needsClearMessage=true;
	    } else{
		double[] res;
		eq=theMakeEquation.GetEquation();
		if(name.equals("askPoint")){ 
		    // A bracketed pair such as (2,3) is unwrapped before the two coordinates are
		    // evaluated; both sides are evaluated at 0.0 with the current radian factor.
		    if(eq.isPar() && ((eq1)eq).Term.isLI2()){ 
			res=new double[2];
			res[0]=((eq2)((eq1)eq).Term).Left.Eval(0.0,radian,true);
			res[1]=((eq2)((eq1)eq).Term).Right.Eval(0.0,radian,true);
			Pack.sendMessage(myPage,myMagic,myName,sourcePage,
					 sourceMagic,sourceName,"setPoint",res);
		    } else if(eq.isLI2()){
			res=new double[2];
			res[0]=((eq2)eq).Left.Eval(0.0,radian,true);
			res[1]=((eq2)eq).Right.Eval(0.0,radian,true);
			Pack.sendMessage(myPage,myMagic,myName,sourcePage,
					 sourceMagic,sourceName,"setPoint",res);
		    } else{
			setCartoon(Text.getText().readHashtable("use_help_point"));
			needsClearMessage2=true;
		    }
		} else{
		    fname="setXAxis";
		    if(name.equals("askYAxis")) fname="setYAxis";
		    Pack.sendMessage(myPage,myMagic,myName,sourcePage,
				     sourceMagic,sourceName,fname,
				     new Double(GetEquationEval(true)));
		}
		// Runs after either axis or point reply, but not when the incomplete-answer message was
		// shown.
		OnEvent(3002);
	    }
	}
	// Sleep and wake-up return at once, so none of the later handlers see these messages.
	if(name.equals("sleep")){
	    enable(false);
	    isSleeping=true;
	    return;
	}
	if(name.equals("wakeUp") || name.equals("wakeUpFocus")){
	    isSleeping=false;
	    if(enableEventWakeUp) enable(true);
	    if(name.equals("wakeUpFocus") && equaCanvas!=null && !focusHere){
		shouldHaveFocus=true;
		equaCanvas.requestFocus();
		mediaRequestFocus();
	    }
	    return;
	}

	checkSetTab(name,values);

	if(name.equals("focusGained") && equaCanvas!=null){
	    shouldHaveFocus=true;
	    equaCanvas.requestFocus();
	    mediaRequestFocus();
	}

	if(name.equals("focusIn")){ 
	    ignoreNextFocusLost=true;
	    enable(true);
	    
	    if(forwardFocusGained){
		Pack.sendMessage(myPage,myMagic,myName,getParameter("editor_page"),
				 myMagic,getParameter("editor_name"),
				 "focusIn",null);
	    }
	}
	if(name.equals("focusOut")){
	    if(!ignoreNextFocusOut) enable(false);
	    ignoreNextFocusLost=false;
	}
	if(name.equals("focusGone")) focusLost(null);
	if(name.equals("focusActivated")){  
	    enable(true);
	    if(equaCanvas!=null){
		shouldHaveFocus=true;
		equaCanvas.requestFocus();
		mediaRequestFocus();
	    }
	}

	/* DISABLE EVENTS */
	if(name.equals("disableEvents")){
	    if(getParameter("disableDisableEvents")!=null &&
	       getParameter("disableDisableEvents").equals("true") ){
		enableEventWakeUp=true;
	    } else{
		enableEvents=false;
		equaCanvas.enableEvents=false;
		enableEventWakeUp=false;
	    }
	    return;
	}
	/* ENABLE EVENTS */
	if(name.equals("enableEvents")){
	    if(getParameter("disableDisableEvents")!=null &&
	       getParameter("disableDisableEvents").equals("true") ){
		enableEventWakeUp=false;
	    } else{
		enableEvents();
	    }
	    return;
	}
	if(name.equals("insertExpression") || name.equals("insertExpressionFocus")){
	    nbInsertCalc++;
	    Vector vTmp2=(Vector)values;
	    theMakeEquation.Reset((String)vTmp2.elementAt(0));
	    InitProofChecker();
	    redraw_eq();
	}
	if(name.equals("insertExpressionVector")){
	    // During painting the vector is only stored, to avoid changing the equation mid-paint.
	    if(inAnsedPaint){
		saveInsertExpressionVector=(Vector)values;
		return;
	    } else{
		saveInsertExpressionVector=null;
		insertExpressionVector((Vector)values);
		return;
	    }
	}
	if(name.equals("insertExpressionString")){
	    theMakeEquation.Reset((String)values);
	    InitProofChecker();
	    redraw_eq();
	    enable(true);
	}
	if(name.equals("insertAnswer")){
	    Vector vTmp2=(Vector)values;
	    theMakeEquation.Reset((String)vTmp2.elementAt(0));
	    InitProofChecker();
	    redraw_eq();
	    if(!focusHere){
		shouldHaveFocus=true;
		if(equaCanvas!=null) equaCanvas.requestFocus();
		mediaRequestFocus();
	    }
	}
	if(name.equals("insertExpressionNoResetString")){
	    LogKeys.append("insertExpressionNoResetString[" + (String)values + "];");
	    theMakeEquation.MkEq(PurgeBlanks((String)values));
	    redraw_eq();
	}
	if(name.equals("sendExpressionToCalculator")){
	    String toSend=(String)values;
	    LogKeys.append("sendExpressionToCalculator[" + toSend + "];");
	    // A leading "$" is dropped and the rest is wrapped in brackets before being built into the
	    // equation.
	    if(toSend!=null && toSend.startsWith("$")) toSend=toSend.substring(1).trim();
	    if(!Pack.removeFix("fix0396")) theMakeEquation.MkEq("[" + toSend + "]");
	    else theMakeEquation.MkEq("[" + toSend + "]|");
	    if(Pack.removeFix("fix0315")) theMakeEquation.MkEq("");
	    redraw_eq();
	}
	if(name.equals("askResult")){
	    Pack.sendMessage(myPage,myMagic,myName,sourcePage,
			     sourceMagic,sourceName,
			     "insertExpressionNoResetString",getAnsedAnswer());
	}

	if(name.equals("insertExpressionRecall")){
	    LogKeys.append("insertExpressionRecall[" + (String)values + "];");
	    // Repeated recalls replace the previous recall instead of stacking: the equation is first
	    // restored to its state before the last recall.
	    if(expBeforeRecall!=null) theMakeEquation.Reset(expBeforeRecall);
	    expBeforeRecall=theMakeEquation.GetEquation().EquationToStringInsert("|");
	    String sTmp=(String)values;
	    // With scientific notation a value like "1.5E3" is built as 1.5 times 10 to the power 3.
	    if(toScientificNotation && sTmp.indexOf('E')>=0){
		String rdigit=sTmp.substring(0,sTmp.indexOf('E'));
		String rpow=sTmp.substring(sTmp.indexOf('E')+1);
		theMakeEquation.MkEq("[[" + rdigit + "]\\times;[10^[" + rpow + "]]]");
	    } else theMakeEquation.MkEq((String)values);
	    redraw_eq();
	}
	if(name.equals("displayAsReadOnly")) displayAsReadOnly();
	if(name.equals("displayAsReadWrite")){ 
	    useCutPaste=true; 
	    selectOnly=false; 
	}
	if(name.equals("initRepaint")) initRepaint();
    }

    /**
     * Inserting the same vector twice in a row does nothing; the previous insertion is undone
     * before a new one, so only one inserted list is in place at a time.
     */
    protected void insertExpressionVector(Vector values){
	insertExpVector=!Pack.removeFix("fix0225");
	enable(true);
	debug("insertExpressionVector");
	if(oldInsertExpressionVector!=null && oldInsertExpressionVector.equals(String.valueOf(values))){
	    insertExpVector=false;
	    return;
	}
	if(Pack.removeFix("fix0219")){
	    StringTokenizer stTmp=new StringTokenizer(theMakeEquation.GetEquation().toString(),";");
	    int token=0;
	    if(expBeforeInsert!=null) token=new StringTokenizer(expBeforeInsert,";").countTokens();
	    if(maxListElementInsert>0){
		// With a limit of 3, an equation already holding more than 4 items rejects the insert;
		// otherwise the vector is cut so the total stays at the limit, e.g. 2 existing items leave
		// room for 2 new ones.
		if(stTmp.countTokens()>maxListElementInsert+1){
		    insertExpVector=false;
		    return;
		}
		int future=stTmp.countTokens();
		if(token!=0) future=token+values.size()-1;
		if(future>maxListElementInsert)
		    values.setSize(maxListElementInsert+1-token);
	    }
	}
	oldInsertExpressionVector=String.valueOf(values);
	// Restoring the state before the previous insertion makes each insertion replace the last one
	// instead of appending to it.
	if(expBeforeInsert!=null) theMakeEquation.Reset(expBeforeInsert);
	expBeforeInsert=theMakeEquation.GetEquation().EquationToStringInsert("|");
	theMakeEquation.MkEqAlleqInsert(values);
	insertExpVector=false;
	InitProofChecker();
	redraw_eq();
    }

    public void displayAsReadOnly(){
	useCutPaste=false;
	selectOnly=true;
    }

    public boolean isBusy(){
	return(false);
    }


    public void enableEvents(){
	enableEvents=true;
	equaCanvas.enableEvents=true;
	enableEventWakeUp=true;
    }


    /**
     * Ignored while sleeping, so a focus change cannot re-enable a sleeping editor.
     */
    public void enable(boolean state){
	if(isSleeping) return;
	completionToClassicFn();
	receiveEvents=state;
	if(equaCanvas!=null) equaCanvas.enable(state,false);
	repaint();
    }

    /**
     * Requires equaCanvas to be non-null, unlike enable().
     */
    public void die(){
	receiveEvents=false;
	equaCanvas.enable(false);
	remove(equaCanvas);
	validate(); 
    }

    /* PRIVATE METHODS */
    private void CheckInit(){
	chkFile=new File("chkansed.txt");

	chkKeyCode=new Vector(50,50);
	chkRecall=new Vector(50,50);
	chkAnsedCode=new Vector(50,50);
	chkTreeCode=new Vector(50,50);
	try{
	    RandomAccessFile rafTmp=new RandomAccessFile(chkFile,"r");
	    int nb=rafTmp.readInt();
	    PD("here3   nb=" + nb);
	    String sTmp;
	    // each record holds four prefixed entries, each followed by a skipped line
	    for(int i=0; i<nb; i++){
		sTmp=(rafTmp.readUTF()).substring(11);
		chkKeyCode.addElement(sTmp);
		rafTmp.readUTF();
		sTmp=(rafTmp.readUTF()).substring(11);
		chkRecall.addElement(sTmp);
		rafTmp.readUTF();
		sTmp=(rafTmp.readUTF()).substring(11);
		chkAnsedCode.addElement(sTmp);
		rafTmp.readUTF();
		sTmp=(rafTmp.readUTF()).substring(11);
		chkTreeCode.addElement(sTmp);
		rafTmp.readUTF();
	    }
	    rafTmp.close();
	} catch(Exception e){
	    System.out.println("An Error has occured in CheckInit!");
	}
    }

    private void CheckAdd(){
	chkKeyCode.addElement(LogKeys.toString());
	chkRecall.addElement(attrRecall);
	chkAnsedCode.addElement(theMakeEquation.GetEquation().EquationToString());
	chkTreeCode.addElement(theMakeEquation.GetEquation().EqToTreeString());
	System.out.println("Added " + chkAnsedCode.size() + ".");
    }

    private void CheckRemove(){
	// The evaluated equation is used as a 1-based entry number, e.g. 3 selects index 2; an
	// out-of-range value throws.
	int i=((int)GetEquationEval(true))-1;
	chkKeyCode.removeElementAt(i);
	chkRecall.removeElementAt(i);
	chkAnsedCode.removeElementAt(i);
	chkTreeCode.removeElementAt(i);
    }

    // replays the recorded keys of one entry and compares the result with the stored codes
    private void CheckReplace(){
	int i=((int)GetEquationEval(true))-1;
	theMakeEquation.Reset((String)chkRecall.elementAt(i));
	redraw_eq();
	String keys=(String)chkKeyCode.elementAt(i);
	String ans=(String)chkAnsedCode.elementAt(i);
	String tree=(String)chkTreeCode.elementAt(i);
	String sTmp;
	System.out.print("  testing [" + (i+1) + "/" + chkKeyCode.size() + "]... ");
	int pos=keys.indexOf(";");
	simuOn=true;
	// Keys are separated by ';'; text after the last ';' is not replayed, and a failing key is
	// reported but does not stop the replay.
	while(pos!=-1){
	    sTmp=keys.substring(0,pos);
	    try{
		simuLog(this,sTmp);
	    } catch(Exception e){
		System.out.println("Exception for i=" + i);
	    }
	    keys=keys.substring(pos+1);
	    pos=keys.indexOf(";");
	}
	simuOn=false;
	String resultAnsEd=theMakeEquation.GetEquation().EquationToString();
	String resultTree=theMakeEquation.GetEquation().EqToTreeString();
	if(!resultAnsEd.equals(ans)){
	    System.out.println("");
	    System.out.println("\t\t\tresultAnsEd[" + i + "]=" + resultAnsEd);
	    System.out.println("\t\t\tchkAnsedCode[" + i + "]=" + ans);
	    System.out.println("\t\t\tchkKeyCode[" + i + "]=" + (String)chkKeyCode.elementAt(i));
	    System.out.print("       AnsEd Codes don't match!!!");
	}
	if(!resultTree.equals(tree)){
	    System.out.println("");
	    System.out.println("\t\t\tresultTree[" + i + "]=" + resultTree);
	    System.out.println("\t\t\tchkTreeCode[" + i + "]=" + tree);
	    System.out.print("       Tree Codes don't match!!!");
	}
	chkAnsedCode.setElementAt(resultAnsEd,i);
	chkTreeCode.setElementAt(resultTree,i);
	System.out.println("Replaced " + (i+1) + ".");
    }

    /**
     * shouldHaveFocus, set by a click, is cleared once focus actually arrives.
     */
    public void focusGained(FocusEvent e) {
        shouldHaveFocus = false;
        // A pending message is cleared only on the first focus after it was flagged.
        if(needsClearMessage2)
            setCartoon("");
        needsClearMessage2=false;
        PD(myName + " ---------->  focusGained");
        ignoreNextFocusOut = true;
        this.enable(true);
        focusHere = true;

    }

    public void focusLost(FocusEvent e) {
        PD(myName + " ---------->  focusLost");
        // ignoreNextFocusLost keeps the editor enabled across a focus loss it should not react to.
        if(!ignoreNextFocusLost) {
            this.enable(false);
        }
        ignoreNextFocusOut = false;
        focusHere = false;
	}




    public void myMousePressed(int mouseX, int mouseY) {
		// A click without focus requests it both from the canvas and through the media hook.
		if (focusHere == false) {
			shouldHaveFocus = true;
			if(this.equaCanvas != null) {
				this.equaCanvas.requestFocus();
			}
			mediaRequestFocus();
		}

       // A click ends any recall or insert in progress, so their saved expressions no longer
       // apply.
       expBeforeRecall = null;
       expBeforeInsert = null;

       String menuPage = getParameter("menubar_page");
       String menuName = getParameter("menubar_name");
       // Each configured menubar is told to close its popup. Both page and name must be set.
       if(menuPage!=null&&menuName!=null) {
           Pack.sendMessage(myPage, myMagic, myName, menuPage, myMagic, menuName, "cleanPopup",null);
       }
       String menuName2 = getParameter("menubar_name2");
       if(menuPage!=null&&menuName2!=null) {
           Pack.sendMessage(myPage, myMagic, myName, menuPage, myMagic, menuName2, "cleanPopup",null);
       }

    }


    public void DisplayText(String s, boolean includeAutomatic) {
    }

    public void GoodSolution(boolean orbar) {
    }




    /**
     * Rounds num to afterDecimal places and drops trailing zeros and a bare point. For example,
     * 2.5000 with 3 places gives "2.5". Any Throwable yields "0".
     */
    public static String roundDoubleToString(double num, int afterDecimal) {
    	try {
	         double p10 = Math.pow(10,afterDecimal);
	         String str = Double.toString(num);
             if (Pack.removeFix("fix0068")){
            	 str = Double.toString((Math.rint(num*p10))/p10);
             }
             else{
            	 // With an exponent, only the first afterDecimal characters before the 'E' are
            	 // kept. The cut counts sign and point as characters, so "1.23456E10" with 3 gives
            	 // "1.2E10".
            	 int ePos = str.indexOf('E');
            	 if(str.indexOf('E') == -1)
            		 str = Double.toString((Math.rint(num*p10))/p10);
            	 else{
		            if(ePos > afterDecimal){
		                str = str.substring(0,afterDecimal) + str.substring(ePos);
		            }
            	 }

             }
             if(str.endsWith(".0")) {
                 str = str.substring(0, str.length()-2);
             }
	         // Zeros are stripped only from plain decimals. In exponent form they belong to the
	         // exponent, as in "1E10".
	         while(str.endsWith("0") && str.indexOf('.')!=-1 && str.indexOf('E') == -1 && str.indexOf('e') == -1 )
	         {
	             str = str.substring(0,str.length()-1);
	         }
	         if(str.endsWith(".")) {
	             str = str.substring(0, str.length()-1);
	         }
	         return str;
	     }
	     catch(Throwable tt) {return "0";}
	}

    public String evalToString(double val) {
        return evalToString(val, true);
    }


    public String evalToStringNoRnd(double val) {
    	return evalToString(val, false);
    }




    /**
     * Converts a value to its editor string; with round set, both rounded forms may be kept.
     */
    public String evalToString(double val, boolean round) {
        // When rounding is -1, a value within 1e-8 of seven decimals is snapped to them. For
        // example, 0.30000000000000004 becomes 0.3, which hides binary noise from sums.
        if(this.rounding==-1&&Math.abs(val)>0.00000001&&Math.abs(Math.rint(val*10000000)/10000000 - val)< 0.00000001)
            val = Math.rint(val*10000000)/10000000;
    	// Keeps the value before ignoreDecimal rounding, so the longer "\rnd" form below reflects
    	// the unrounded value.
    	double oVal = val;
        if(!Pack.removeFix("fix0198")&&ignoreDecimal!=-1) {
            int dec = ignoreDecimal;
            // A negative getIgnoreFurtherDecimal adds digits: -2 with ignoreDecimal 3 rounds to 5
            // places.
            if(this.theMakeEquation.GetEquation().getIgnoreFurtherDecimal()<0) {
                dec-=theMakeEquation.GetEquation().getIgnoreFurtherDecimal();

            }
            if(!Pack.removeFix("fix0506")) {
                // Capped at 50 so that Math.pow(10,dec) stays finite in the multiply below.
                dec = Math.min(dec,50);
            }
            // Rounds half up: 1.2345 at 3 places gives floor(1234.5+0.5)/1000 = 1.235.
            val = Math.floor(val*Math.pow(10,dec)+0.5)/Math.pow(10,dec);
        }
        String res = Double.toString(val);
        if(res.equals("Infinity")||res.equals("-Infinity")) {
            res = "\\readonly;["+"\\text;["+Text.getText().readHashtable("infinity")+"]]";
        }
        else if(res.equals("NaN")) {
            // Each word of the message becomes its own text node, with "\sp;" between words, all
            // inside one read-only node.
            StringTokenizer stk = new StringTokenizer(Text.getText().readHashtable("not_a_number")," ");
            StringBuffer sb = new StringBuffer("\\readonly;[");

            while(stk.hasMoreTokens()) {
                sb.append("\\text;[");
                sb.append(stk.nextToken());
                sb.append("]");
                if(stk.hasMoreTokens())
                    sb.append("\\sp;");
            }
            sb.append("]");
            res = sb.toString();
        }
        else if (rounding>=0) {
            // Both precisions are emitted as "\rnd;[fine;coarse]" only when the finer string is
            // longer and the coarse one is not "0". Otherwise the coarse string alone is kept.
            if (eq0Rounding>rounding && round){
                String r1 = roundDoubleToString(oVal, eq0Rounding);
                String r2 = roundDoubleToString(val, rounding);
                if (r1.length()>r2.length()&&!r2.equals("0")) {
                    res =  "\\rnd;["+r1+";"+r2 + "]";
                }
                else {
                	res =  r2;
                }
            }else{

            	res =  roundDoubleToString(val, rounding);

            }
        }
        if(res.endsWith(".0")) {
            res = res.substring(0, res.length()-2);
        }
        while(res.endsWith("0") && res.indexOf('.')!=-1 && res.indexOf('E') == -1 && res.indexOf('e') == -1)
        {
            res = res.substring(0,res.length()-1);
        }
        if(res.endsWith(".")) {
            res = res.substring(0, res.length()-1);
        }
        return res;
    }

    protected eqBase outOfBounds() {
        return new eqError(this, "out_of_bounds").toExpr().ChangeTree();
    }

    /**
     * Same snapping and rounding as evalToString, but returns a tree node. Either infinity becomes
     * an out_of_bounds error, and NaN skips rounding.
     */
    public eqBase evalToStringExpr(double val) {
        if(this.rounding==-1&&Math.abs(val)>0.00000001&&Math.abs(Math.rint(val*10000000)/10000000 - val)< 0.00000001) {
            val = Math.rint(val*10000000)/10000000;
        }
        String res = Double.toString(val);
        if(res.equals("Infinity")) {
            return outOfBounds();
        }
        else if(res.equals("-Infinity")) {
            return outOfBounds();
        }
        else if(!res.equals("NaN") && rounding >= 0) {
            // When a finer precision is set, both roundings are kept in one node instead of a
            // string.
            if(eq0Rounding > rounding) {
                return new eq0RoundedNumber(this,roundDoubleToString(val, rounding), roundDoubleToString(val, eq0Rounding));
            }
            else {
                res = roundDoubleToString(val, rounding);
            }
        }
        if(res.endsWith(".0")) {
            res = res.substring(0, res.length()-2);
        }
        while(res.endsWith("0") && res.indexOf('.')!=-1 && res.indexOf('E') == -1 && res.indexOf('e') == -1)
        {
            res = res.substring(0,res.length()-1);
        }
        if(res.endsWith(".")) {
            res = res.substring(0, res.length()-1);
        }

        return new eq0Number(this,res);
    }

    public void drawLast(Graphics gg) {
    }
    @Override
    public Vector getMem() {
        if(this.toScientificNotation) {
            return toScientificNotation(memCalc);
        }
        return memCalc;
    }
    public Vector toScientificNotation(Vector eq) {
        if(eq==null) {
            return eq;
        }
        Vector ret = new Vector();
        for(int i = 0; i<eq.size(); i++) {
            ret.addElement(toScientificNotationSt((String)eq.elementAt(i)));
        }
        return ret;
    }
    /**
     * Writes a number as a rounded mantissa followed by "E" and its exponent.
     */
    public String toScientificNotationSt(String st) {
        // A string already in exponent form is returned unchanged, and zero gives "0" because
        // log10 of 0 is undefined.
        if(st.indexOf('E')>=0)
            return st;
        double val=Double.valueOf(st).doubleValue();
        if(val==0)
            return "0";
        // e is floor(log10|val|), so 12345 gives e=4 and mantissa 1.2345, which is then rounded to
        // "rounding" places.
        int e=(int)Math.floor(Math.log(Math.abs(val))/Math.log(10));
        String mantisse=roundDoubleToString(val/Math.pow(10,e),this.rounding);
        return mantisse+"E"+e;
    }
    public void mediaRequestFocus() {
    }
    /**
     * Returns comma-separated "code,Label" pairs. The code "nop" matches no branch in
     * doMenuAction, so those entries do nothing. An empty string means no popup.
     */
    public String getMenu(MouseEvent evt){
        if(usePopupMenu){
            String ret = "";
            if(!useCutPaste){
                ret += "copy,Copy";
            }
            else{
                if((isNewSelection && newCarDrag) || Drag){
                    ret += "copy,Copy,cut,Cut";
                }
                else{
                    ret += "nop,Copy,nop,Cut";
                }
                ret +=",paste,Paste";
            }
            if(useSendToCalc){
                ret +=",separator,_,to_calc,Send To Calculator";
            }
            return ret;
        }
        return "";
    }
    public void doMenuAction(String code){
        if(code==null)
            return;
        if(code.equals("copy")){
            // When cut/paste is off and nothing is selected, the whole equation is selected only
            // for the copy. Afterwards the caret clone and Drag are restored, so the user's
            // position is unchanged.
            if((isNewSelection && newCarDrag) || Drag || useCutPaste)
                copyClipboard();
            else{
                Drag = true;
                eqBase caret = theCaret.getClone();
                theCaret = theMakeEquation.GetEquation();
                theCaret.dragAll();
                copyClipboard();
                theCaret = caret;
                Drag = false;
            }
            return;
        }
        if(code.equals("cut")){
            cutClipboard();
            return;
        }
        if(code.equals("paste")){
            pasteClipboard();
            return;
        }
        if(code.equals("to_calc")){
            System.out.println("SendMessage to "+page_calc+":"+myMagic+":"+name_calc+" msg_calc="+msg_calc);
            // The text sent covers the whole equation unless a selection is being dragged.
            Pack.sendMessage(myPage, myMagic, myName, page_calc, myMagic, name_calc, msg_calc,removeReadOnlyPart(this.getContentText(!this.Drag)));
            return;
        }
    }
    public String removeReadOnlyPart(String in){
        if(Pack.removeFix("fix0344")||!sendCalcWithoutReadonly)
            return in;
        in = removePart(in,"\\sp;[\\readonly;[",2,"\\sp;");
        in = removePart(in,"\\sp;\\readonly;[",1,"\\sp;");
        in = removePart(in,"[\\readonly;[",2,"\\sp;");
        in = removePart(in,"\\readonly;[",1,"\\sp;");
        return in;
    }
    /**
     * Deletes every occurrence of part together with the rest of the node it opens. nodeSize_ must
     * equal the number of '[' still unclosed at the end of part, and the scan stops once they are
     * balanced. For example, part "\readonly;[" with nodeSize_ 1 turns
     * "a\readonly;[\text;[x]]\sp;b" into "ab", because the "\sp;" right after the node is removed
     * too.
     */
    public String removePart(String str, String part, int nodeSize_,String replaceBy){
        String res2 = str;
        while(res2.indexOf(part)!=-1){
            int nodeSize=nodeSize_;
            String after = res2.substring(part.length()+res2.indexOf(part),res2.length());
            int i=0;
            String before = res2.substring(0,res2.indexOf(part));
            while(nodeSize!=0){
                if(after.charAt(i)=='[')
                    nodeSize++;
                if(after.charAt(i)==']')
                    nodeSize--;
                i++;
            }
            if(replaceBy!=null&&!replaceBy.equals("")&&i+replaceBy.length()<=after.length()&&after.substring(i,i+replaceBy.length()).equals(replaceBy))
                i+=replaceBy.length();
            res2 = before+after.substring(i,after.length());
        }
        return res2;
    }
    /**
     * Does nothing when the equation has a read-only part or is empty.
     */
    public void selectAll() {
        if(!theMakeEquation.GetEquation().hasRO() && !theMakeEquation.GetEquation().isEmpty()) {
            equaCanvas.EraseCaret();
            theCaret = theMakeEquation.GetEquation();
            theCaret.dragAll();
            Drag = true;
            RedrawMenu();
            equaCanvas.DrawCaret();
        }
    }
    /**
     * The layout is the record count as an int, then per record four labelled writeUTF strings,
     * each separated by newline entries. Each string carries its own length prefix. All four
     * vectors must be at least as long as chkKeyCode.
     */
    private void CheckSave() {
        System.out.println("Trying to save chkansed.txt...");
        try {
            RandomAccessFile f=new RandomAccessFile(chkFile,"rw");
            f.writeInt(chkKeyCode.size());
            for (int i = 0; i < chkKeyCode.size(); i++) {
                f.writeUTF("KEYCODE:   " + (String) chkKeyCode.elementAt(i));
                f.writeUTF("\n");
                f.writeUTF("RECALL:    " + (String) chkRecall.elementAt(i));
                f.writeUTF("\n");
                f.writeUTF("ANSEDCODE: " + (String) chkAnsedCode.elementAt(i));
                f.writeUTF("\n");
                f.writeUTF("TREECODE:  " + (String) chkTreeCode.elementAt(i));
                f.writeUTF("\n\n");
            }
            f.close();
        }
        catch (Exception e) {
            System.out.println("An Error has occured in CheckSave!");
        }
        System.out.println("Saved!");
    }
    private void CheckCheckAll() {
        String res;
        String res2;
        String log1;
        boolean res1;
        boolean res0;
        int i;
        int prob1 = 0;
        int prob0 = 0;
        System.out.println("\n++++++         checking          ++++++");
        // Each case resets to its recall expression, replays the keystrokes, and compares both the
        // string and tree forms with the expected ones.
        for (int ui = 0; ui < chkKeyCode.size(); ui++) {
            res1 = true;
            res0 = true;
            theMakeEquation.Reset((String) chkRecall.elementAt(ui));
            redraw_eq();
            log1 = (String) chkKeyCode.elementAt(ui);
            String chkCode1=(String) chkAnsedCode.elementAt(ui);
            String chkCode01 = (String) chkTreeCode.elementAt(ui);
            // Keystrokes are separated by ';'. Empty segments are skipped, and text after the last
            // ';' is never replayed. A failing keystroke is logged and the replay continues.
            i = log1.indexOf(";");
            // simuOn marks that keystrokes come from replay, not from the user.
            simuOn=true;
            while (i != -1) {

                if (i != 0) {
                    String log2 = log1.substring(0, i);
                    try {
                        simuLog(this, log2);
                    }
                    catch (Exception e) {
                        System.out.println("Exception for i=" + ui + "   log1=$$" + log1 + "$$    e=" + e);
                    }

                }
                log1 = log1.substring(i + 1);
                i = log1.indexOf(";");
            }
            simuOn=false;
            res = theMakeEquation.GetEquation().EquationToString();
            res2 = theMakeEquation.GetEquation().EqToTreeString();
            if (!res.equals(chkCode1)) {
                res1 = false;
                System.out.println("");
                System.out.println("[" + (ui + 1) + "]");
                System.out.println("                resultAnsEd[" + (ui + 1) + "]=" + res);
                System.out.println("     expecting chkAnsedCode[" + (ui + 1) + "]=" + chkCode1);
                System.out.println("     chkKeyCode[" + (ui + 1) + "]=" + ((String) chkKeyCode.elementAt(ui)));
                System.out.println("                    AnsEd Codes don't match!!!");
                prob1++;
            }
            if (!res2.equals(chkCode01)) {
                res0 = false;
                System.out.println("");
                System.out.println("                resultTree[" + (ui + 1) + "]=" + res2);
                System.out.println("     expecting chkTreeCode[" + (ui + 1) + "]=" + chkCode01);
                System.out.println("              ***** Tree Codes don't match!!! *****");
                prob0++;

            }
            if (res1 && res0) {
                System.out.print("" + (ui + 1) + ".. ");
            }
        }
        System.out.println("\n\tAnsEd codes don't match: " + prob1);
        System.out.println("\t Tree codes don't match: " + prob0);
        System.out.println("+++++++   done checking         +++++++");
    }
    private void CheckFromParam() {
        String res;
        String log1;
        int i;
        long delay=0;
        System.out.println("\n++++++         checking          ++++++");
        theMakeEquation.Reset(attrReset);
        redraw_eq();
        log1 = checkKeys;
        if(log1==null) {
            System.out.println("No keys in param checkKeys");
            return;
        }
        System.out.print("  testing... ");
        i = log1.indexOf(";");
        simuOn=true;
        while (i != -1) {

           String log2 = log1.substring(0, i);
           try {
                delay=simuLog(this, log2);
           }

           catch (Exception e) {
                System.out.println("problem in CheckFromParam: keystroke=#"+log2+"#");
           }

           // A delay returned by the keystroke takes precedence over chkDelay.
           if(delay!=0) {
               try {Thread.sleep(delay);}catch (Exception e) {}
           }
           else if(chkDelay!=0) {
               try {Thread.sleep(chkDelay);}catch (Exception e) {}
           }
                   log1 = log1.substring(i + 1);
                   i = log1.indexOf(";");
        }
        simuOn=false;
        res = theMakeEquation.GetEquation().EquationToString();

        System.out.println("\t\t\tresultAnsEd="+res);

    }
    private void CheckList() {
        String res;
        System.out.println("\n++++++         check list          ++++++");
        for (int ui = 0; ui < chkKeyCode.size(); ui++) {
            res = (String) chkAnsedCode.elementAt(ui);
            System.out.println(res);
        }
    }
    /**
     * Unwraps "\rnd;[r1;r2]" or "[\rnd;[r1;r2]]" and keeps only r2, e.g. "\rnd;[1.2346;1.23]"
     * gives "1.23". 6 and 7 are the lengths of the two openings. Input in any other form, or with
     * more than one ';' inside, is returned unchanged.
     */
    public static String PurgeRnd(String s){
        String ret = null;
        if(s!=null&&s.startsWith("\\rnd;[")&&s.endsWith("]"))
            ret = s.substring(6,s.length()-1);
        if(s!=null&&s.startsWith("[\\rnd;[")&&s.endsWith("]]"))
            ret = s.substring(7,s.length()-2);
        if(ret!=null&&ret.indexOf(';')==ret.lastIndexOf(';'))
            s = ret.substring(ret.indexOf(';')+1);
        return s;
    }

    /**
     * Removes each '#' together with everything up to and including the next ';', so "a#x;b"
     * becomes "ab".
     */
    public static String PurgeBreaks(String s){
        for(int i = s.indexOf('#');i!=-1;i = s.indexOf('#')){
            int j = s.indexOf(';',i);
            // a break without its closing ';' is left in place
            if(j==-1)
                break;
            s = s.substring(0,i)+s.substring(j+1);
        }
        return s;
    }
    private void InitProofChecker(){
        // Without a built equation the proof mode is left as it was.
        if(!Pack.removeFix("fix0441")){
            if(theMakeEquation==null || theMakeEquation.GetEquation()==null)
                return;
        }
        // The proof checker is built only for identity equations. The other proof methods return
        // early, or false, when it is off, so myIdProcessor is used only once built.
        ModeProofChecker = theMakeEquation.GetEquation().isIdentity();
        if(!ModeProofChecker)
            return;
        myIdProcessor = new IdentityProcessor(this);
        myIdProcessor.init();
    }
    private void ReInitProofChecker(){
        if(!ModeProofChecker)
            return;
        myIdProcessor.ReInitProofChecker();
    }
    private boolean CheckProof(boolean left){
        if(!ModeProofChecker)
            return false;
        return myIdProcessor.CheckProof(left);
    }
    private void CheckAnstutEndProof(){
        if(!ModeProofChecker)
            return;
        myIdProcessor.CheckAnstutEndProof();
    }

    /**
     * Starts a drag from this editor once per gesture; hasInitModeDrop stays set until
     * setDrop(..., false) clears it. When the whole equation is to be dragged, the caret and
     * selection flag are swapped out temporarily, so the clipboard and drag image show the full
     * equation. They are then restored so the editor state is unchanged.
     */
    public boolean isDrop (MouseEvent event) {
        if (useDragNDrop && (isReadyToDrag || (useCutPaste == false && selectOnly == false))) {
                if (hasInitModeDrop == false) {
                        hasInitModeDrop = true;
                        if (Drag == false && (isNewSelection == false || newCarDrag == false) && (useCutPaste == false || selectOnly == true)) {
                                Drag = true;
                
                    // save previous states
                		boolean saveIsNewSelection = isNewSelection;
                     	isNewSelection = false;
                		eqBase saveCaret = theCaret.GetClone();
                		theCaret = theMakeEquation.GetEquation();
                		// select all
                		theCaret.dragAll();
                		equaCanvas.caretDrag = theCaret.GetClone();
                		if (isNewSelection && newCarDrag)
                			equaCanvas.caretDrag = ksMakeEquation.stringToEq(this, niceExpr(newCaretSelection));
                		// The drag offset is the mouse position minus the origin of the dragged
                		// item. A null event counts as position 0, so the offset is just the
                		// negated origin.
                		equaCanvas.deltaXDrag = (event == null ? 0 : event.getX()) - (isNewSelection && newCarDrag ? equaCanvas.xc1 : theCaret.getX());
                		equaCanvas.deltaYDrag = (event == null ? 0 : event.getY()) - (isNewSelection && newCarDrag ? equaCanvas.yc11 : theCaret.getY());
                		                		                		
                		setDnDClipboard();

                		// restore previous state
                		theCaret = saveCaret;
                		Drag = false;
                		isNewSelection = saveIsNewSelection;

                    } else 
                        setDnDClipboard();
                Drag = false;
                    
                RedrawMenu();
            }
            return true;
        }
        return false;
    }
     
    public void setDrop (String dropValue, String dropName, boolean on) {
     	if (on == false)                    
     		hasInitModeDrop = false;
     }
     
    public void drawDragSelection(Graphics gc, int i, int j, boolean moving, Component comp) {
     	equaCanvas.drawDragSelection(gc, i, j, moving, comp);
    }

    // allow drop
    public boolean isDragTarget() {
    	// A drop is refused if drag and drop or cut and paste is off, or the clipboard type is not
    	// ansed, text or string. It is also refused when the drag started here in a replace mode,
    	// unless dropping onto its own content is allowed.
    	String dropType = typeToPasteType(Pack.getDnDClipboardType());
        if (!useDragNDrop || !useCutPaste ||
        		(dropType == null ||
    			(!dropType.equals("ansed") && !dropType.equals("text") && !dropType.equals("string")))
    			||
    			(hasInitModeDrop && (dropReplaceContent || dropReplaceNumber) && !dropReplaceMyContent)) 
     		return false; 
        else
     		return true;
     }
    
    // mode of drag
    public void setDrag (String dropValue, String dropName, boolean on) {
        if (dropReplaceContent) {
        	if (on) {
    			saveEqDnD = theMakeEquation.GetEquation().EquationToString();
                saveUndoEqDnD = theMakeEquation.eqUndoString;
                 
                if (!Pack.removeFix("fix0544")) {
                 	// The prefix_dropvalue and postfix_dropvalue parameters wrap the dropped text;
                 	// a missing parameter adds nothing.
                 	theMakeEquation.MkEqAlleq((getParameter("prefix_dropvalue")==null ? "" : getParameter("prefix_dropvalue"))+Pack.getDnDClipboardText().trim()+
                 			(getParameter("postfix_dropvalue")==null ? "" : getParameter("postfix_dropvalue")));	 
               } else {
                 	theMakeEquation.MkEqAlleq((getParameter("prefix_dropvalue")==null ? "" : getParameter("prefix_dropvalue"))+Pack.getDnDClipboardText().trim());	 
                 }
                
            	isBold = true;  
            	notifyRepaintListener();
        	}
         	if (!on && saveEqDnD != null) {
                theMakeEquation.MkEqAlleq(saveEqDnD);
                theMakeEquation.eqUndoString = saveUndoEqDnD;
                saveEqDnD = null;
                saveUndoEqDnD = null;
            	isBold = false;
                notifyRepaintListener();
            }
         }
         if (dropReplaceNumber) {
         	if (on) {
    			saveEqbaseDnD = theMakeEquation.GetEquation().GetClone();
    			oldCarClick = null;
    			saveEqDnD = theMakeEquation.GetEquation().EquationToString();
                saveUndoEqDnD = theMakeEquation.eqUndoString;
        	}
         	if (!on && saveEqDnD != null) {
                theMakeEquation.MkEqAlleq(saveEqDnD);
                theMakeEquation.eqUndoString = saveUndoEqDnD;
                saveEqDnD = null;
                saveEqbaseDnD = null;
                oldCarClick = null;
                saveUndoEqDnD = null;
                newCarDrag = false;
                Drag = false;
                notifyRepaintListener();
            }
    	 }
   }
    
    // can be dragged over
    public void mouseDragMove (MouseEvent E) {
         if (!dropReplaceContent)
        	equaCanvas.mouseDragMove(E);
     }
     
    // end of drag
    public void mouseDragDrop (MouseEvent E) {
        if (dropReplaceContent) {
            saveEqDnD = null;
            saveUndoEqDnD = null;
        	isBold = false;  
            notifyRepaintListener();
        } else if (dropReplaceNumber) {
        	    String s = theMakeEquation.GetEquation().EquationToString();
                int pos;
                
                // Strips every 6-character "\bold;" marker used to highlight the drop target
                // before the equation is rebuilt.
                while ((pos=s.indexOf("\\bold;")) != -1)
                        s = s.substring(0, pos)+s.substring(pos+6);

                theMakeEquation.MkEqAlleq(s);
                // The undo string is set to the equation saved before the drag, so one undo
                // returns to the pre-drop state.
                theMakeEquation.eqUndoString = saveEqDnD;
                saveEqDnD = null;
                saveEqbaseDnD = null;
                oldCarClick = null;
                saveUndoEqDnD = null;
                newCarDrag = false;
                Drag = false;
                notifyRepaintListener();
        } else {
            pasteDnDClipboard();
            notifyRepaintListener();
        }
    }
        
     
    // parent parser when newCaretSelection
    public static String niceExpr(String expr) {
		String skeleton = "";
		// First pass keeps only bracket characters, each paired with its neighbour inside the
		// bracket. Round and curly brackets are both recorded as curly ones.
		for (int i = 0; i < expr.length(); i++) {
			if (expr.charAt(i) == '(' || expr.charAt(i) == '{')
				skeleton += "{"+expr.substring(i+1, i+2);
			if (expr.charAt(i) == ')' || expr.charAt(i) == '}')
				skeleton += expr.substring(i-1, i)+"}";
			if (expr.charAt(i) == '[')
				skeleton += "[";
			if (expr.charAt(i) == ']')
				skeleton += "]";
		}
		int pos;
		boolean change = true;
		// Removes adjacent matched pairs whose inner neighbour is 1, 2 or 3, and empty square
		// pairs. It repeats until nothing changes, so nested matched pairs also disappear.
		while (change) {
			change = false;
			if ((pos = skeleton.indexOf("{11}"))!= -1){
				skeleton = skeleton.substring(0, pos)+skeleton.substring(pos+4);
				change = true;
			}
			if ((pos = skeleton.indexOf("{33}"))!= -1){
				skeleton = skeleton.substring(0, pos)+skeleton.substring(pos+4);
				change = true;
			}
			if ((pos = skeleton.indexOf("{22}"))!= -1){
				skeleton = skeleton.substring(0, pos)+skeleton.substring(pos+4);
				change = true;
			}
			if ((pos = skeleton.indexOf("[]"))!= -1){
				skeleton = skeleton.substring(0, pos)+skeleton.substring(pos+2);
				change = true;
			}
		}
		String prefix = "";
		String suffix = "";
		// Walks the leftover skeleton backwards. Each remaining closer adds an opener to the
		// prefix, and each remaining opener adds a closer to the suffix, so the outermost
		// brackets end up on the outside.
		for (int i = skeleton.length()-1; i >= 0; i--) {
			if (skeleton.charAt(i) == ']')
				prefix += "[";
			if (skeleton.charAt(i) == '}')
				prefix += "{"+skeleton.charAt(i-1);
			if (skeleton.charAt(i) == ')')
				prefix += "("+skeleton.charAt(i-1);
			if (skeleton.charAt(i) == '[')
				suffix += "]";
			if (skeleton.charAt(i) == '{')
				suffix += skeleton.charAt(i+1)+"}";
			if (skeleton.charAt(i) == '(')
				suffix += skeleton.charAt(i+1)+")";
		}
		skeleton = prefix+expr+suffix;

        PD("----------------------     sc2="+prefix+"   sc3="+suffix+"   ret="+prefix+expr+suffix);
        
     	return skeleton;
     }    
    
    public boolean getDrag() {
        if (Drag == false && newCarDrag == false)
            return false;
        return true;
    }

    public String getEqUndoToString() {
        if (theMakeEquation.eqUndo != null)
                return theMakeEquation.eqUndo.toString();
        return "";
    }
    
    public void mediaRepaintMe() {
    }
    
    public void mediaRequestFocus2() {
    }
    
     public String getMyName() {
        return myName;
    }
    
    /**
     * The no-save flag applies only while OnEvent runs and is always cleared afterwards. Event
     * 3003 without a mouse release also requests media focus.
     */
    public void onUndoEvent(int id, boolean multiUndoSave, boolean mouseReleased) {
          noSaveMultiUndoNow = !multiUndoSave;
          OnEvent(id);
          noSaveMultiUndoNow = false;
      	  if (equaCanvas != null)	
     		 equaCanvas.requestFocus();
      	  if (id == 3003 && !mouseReleased)
  		  		mediaRequestFocus2();
          mediaRepaintMe();
    }
    
    /**
     * Reads a comma-separated key list. A one-character token is stored as its decimal character
     * code, and longer tokens are stored as given. Without the parameter, the vector stays as it
     * was, possibly null.
     */
    private void setKeyDisableWhenNotExponent() {
    
		if (Pack.removeFix("feature0116"))       	       	       	
       		return;
		
		String exceptionList = getParameter("disableWhenNotExponent");
		
		if (exceptionList != null) {
	        	StringTokenizer st = new StringTokenizer(exceptionList, ",");
	    	    if (keyDisableWhenNotExponent == null)
	       			keyDisableWhenNotExponent = new Vector();
	       			
	        	while (st.hasMoreTokens()) {
	           		String s = st.nextToken();
	                if (s.length() == 1)
	                        keyDisableWhenNotExponent.addElement(String.valueOf((int)s.charAt(0)));
	                else keyDisableWhenNotExponent.addElement(s);
	     		}
 		}
	}
 
       public boolean isPhysicalStateList(String name) {
             for (int i=0; i<physicalStateList.length; i++)
                if (name.equals(physicalStateList[i]))
                   return true;
             return false;
       }
       
       public boolean isDisplayAsPhysicalStateList(String name) {
    	   	if (isPhysicalStateList(name))
    	   		return true;
            for (int i=0; i<physicalStateList2.length; i++)
               if (name.equals(physicalStateList2[i]))
                  return true;
            return false;
       }      
       
       /**
        * True only when the equation is a two-part node with an integer on the left and exactly
        * one of s, p, d or f on the right.
        */
       public boolean isElecLabel() {
       	if (theMakeEquation == null || theMakeEquation.GetEquation() == null ||
       	    !theMakeEquation.GetEquation().is2() || ((eq2)theMakeEquation.GetEquation()).Left == null ||
       	    !((eq2)theMakeEquation.GetEquation()).Left.isInteger() || ((eq2)theMakeEquation.GetEquation()).Right == null) 
       		return false;

      	for (int i=0; i<orbitalSubshell.length; i++)
            if (((eq2)theMakeEquation.GetEquation()).Right.toString().equals(orbitalSubshell[i]))
               return true;
      	return false;
       }

       public boolean isWrongElectronNum(int elecNum) {
       		if (elecNum != theMakeEquation.GetEquation().getElectronNum(0))
       			return true;
       		return false;
       }
      
       public String[] getOrbitalSubshell() { return orbitalSubshell; }

		public boolean isPIRootAddSubException(eqBase theSelection) {
			if ((theSelection.hasPI() || theSelection.hasRoot()) && theSelection.hasAddSub())
                 return true;
			return false;
		}


    /**
     * Returns this editor's name for its own submit form, for its don't-know form when those
     * features are enabled, and for help submission when answerHelp is set. Any other URL gives
     * null.
     */
    public String getEditorName(String url) {
        if (url.equals("submitURL"+myForm) ||
        	(     !Pack.removeFix("feature0186") &&
        		  !Pack.removeFix("feature0186a") &&
          	      myFormDK != null && url.equals("submitURL"+myFormDK)) ||
     		(url.equals("submitURLhelp") && answerHelp != null && answerHelp != "")) {
            return  myName;
		}
        return null;
    }

    /**
     * Builds the submit payload for the given URL. Feedback or a don't-know message is returned
     * first, which blocks the submission and refocuses the editor. The next request after that
     * sends the answer.
     */
    public String getStudentAnswer(String url) {
       if (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186a") &&
       		myFormDK != null && url.equals("submitURL"+myFormDK)) {
         	String message = display_dontknow_IF_JavaJS(hasContentChangedReset(), !specialLogMode && !needsClearMessage);
			if (message != "doneDK=true") {
					needsClearMessage = true;
					shouldHaveFocus = true;
              	    if (equaCanvas != null)	
			     		 equaCanvas.requestFocus();
         		    mediaRequestFocus();
			}
			return message;
		} else
       if (url.equals("submitURLhelp") && answerHelp != null && answerHelp != "") {
            String msgdata = URLEncoder.encode("answerHelp") + "=";
     		msgdata += URLEncoder.encode(getAnsedAnswer()) + "&";
            return msgdata;
       } else if (url.equals("submitURL"+myForm)) {
            String message = getAnswerFeedback();
            if (message != null &&
                    !specialLogMode && !needsClearMessage) {
                needsClearMessage = true;
            
                    hasIFShown = true;

                shouldHaveFocus = true;
              	    if (equaCanvas != null)	
			     		 equaCanvas.requestFocus();
         		    mediaRequestFocus();

                // The "cancel feedback=" prefix carries the feedback message in place of answer
                // data.
                return  "cancel feedback=" + (message == null ? "" : message);
            } else if (message == null || specialLogMode || needsClearMessage) {
            	if (!ModeProofChecker) {
            		String mainAnswerName = getParameter("name_html3");
					// Array size is two slots per key/value pair. It counts the fixed pair plus
					// one pair for each optional block that is filled below, so every index
					// written stays in range.
					int nb = 2;
					if (isSimpleFormat)
						nb += 2;
        			if (PanelApplet.doLogKeys)
        				nb += 2;
					if (mainAnswerName != null)
						nb += 2;
					if (modeLogKeys >= 1)
						nb += 2;
            		String data[] = new String[nb];

            
                    data[0] = getParameter("name_eq");
                    data[1] = getAnsedAnswer();
	            	int i = 2;
	            	if (isSimpleFormat) {
                		data[i++] = "shortAnswer";
                		data[i++] = "true";
                	}
					if (mainAnswerName != null) {
						data[i++] = mainAnswerName;
						data[i++] = getHtml3Answer();
					}
                    if (modeLogKeys >= 1) {
                		data[i++] = getParameter("name_logkeys");
                        // Key logs are sent only when they contain ERROR or WARNING or a
                        // parenthesis problem is reported; otherwise the value is blanked. Mode 3
                        // replaces it with the six counters separated by semicolons.
                        data[i] = LogKeys.toString();
                        
                        String missingPar = hasMissingPar();
                        if (data[i].indexOf("ERROR") == -1 &&
                        	missingPar == null &&
                        	data[i].indexOf("WARNING") == -1)
                    		data[i] = "";
                        if (modeLogKeys == 3) {
                     		data[i] = nbKeysCalc+";"+nbMemCalc+";"+nbFctCalc+";"+nbOpCalc+";"+nbInsertCalc+";"+nbResetCalc;
                        }
                	i++;
                	}
            		if (PanelApplet.doLogKeys) {
            			data[i++] = "debug_logfile";
                        // The panel log is sent only if it contains ERROR. It is reset after every
                        // read, so each submission carries only new entries.
                        data[i] = PanelApplet.panelLogKeys.toString();
                        if (data[i].indexOf("ERROR") == -1)
                    		data[i] = "";
                   		PanelApplet.panelLogKeys = new StringBuffer();
            			PanelApplet.timeLogKeys = System.currentTimeMillis();
            		}
            
                    if (!specialLogMode) {
                    String msgdata = "";
                    // Pairs with a null or empty key are left out, and null values are encoded as
                    // empty strings. Every kept pair ends with "&".
                    for (i = 0; i < data.length-1; i+=2) {
                        if (data[i] != null && !data[i].equals("")) {
                    			msgdata += URLEncoder.encode(data[i] == null ? "" : data[i]) + "=" +
                            	URLEncoder.encode(data[i+1] == null ? "" : data[i+1]) + "&";
                        }
                    }

                    return msgdata;
                    }
            	} else {
                    // The proof-checker layout always sends the answer pair and the html3 pair
                    // with a fixed placeholder, plus the key log pair when logging is on.
                    String data[] = null;
                    if (modeLogKeys >= 1)
						data = new String[6];
					else data = new String[4];
                    
                    data[0] = getParameter("name_eq");
                    data[1] = getAnsedAnswer();
					data[2] = getParameter("name_html3");
   					data[3] = "<math>[student]</math>";
					if (modeLogKeys >= 1) {
                		data[4] = getParameter("name_logkeys");
                        data[5] = LogKeys.toString();
                        
                        String missingPar = hasMissingPar();
                        int pos = data[5].indexOf("ERROR");
                        
                        if (pos != -1 ||
                        	(getParameter("always_logkeys") != null &&
                        	 getParameter("always_logkeys").equals("true")))
                    		data[5] = data[5].substring(0, pos+7)+"...";
                        else if (missingPar == null)
                    		data[5] = "";
                	}

                        
                    String msgdata = "";
                    for (int i = 0; i < data.length-1; i+=2) {
                        if (data[i] != null && !data[i].equals(""))
                            msgdata += URLEncoder.encode(data[i] == null ? "" : data[i]) + "=" +
                            URLEncoder.encode(data[i+1] == null ? "" : data[i+1]) + "&";
                    }

                  	if (!specialLogMode) {
                        return msgdata;
                    }
				}
            }
            
        } else {
      		return null;
        }
    return null;
	}
}
