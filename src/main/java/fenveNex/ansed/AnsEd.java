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
    private double den = (double)1.0;
    private String fontNameUnit = "TimesRoman";
    /**
     * Unit text is scaled relative to the main font; 0.8333... is 5/6, so a 24 point equation
     * gives unit text of about 20 points.
     */
    private double denUnit = 0.8333333333333333333333333333;
    private String fontNameItalic = Pack.defaultFont;
    private double denItalic = (double)1.0;
    /**
     * The symbol font depends on Pack.NoMouseCursor at construction time; changing that flag later
     * does not change this field.
     */
    private String fontNameSymbol = Pack.NoMouseCursor ? "SansSerif" : "Serif";
    private double denSymbol = (double)1.0;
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
}
