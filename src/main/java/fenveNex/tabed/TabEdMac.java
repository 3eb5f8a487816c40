package fenveNex.tabed;

import fenveNex.Messages;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaPrintable;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;
import fenveNex.Pack;
import fenveNex.media.MediaEditButtons;
import fenveNex.tools.Parameters;
import fenveNex.tools.Timer;
import fenveNex.media.MediaActionable;
import fenveNex.media.MediaListNumber;
import fenveNex.media.MediaTabedMac;
import fenveNex.tools.Text;
import java.util.StringTokenizer;
import fenveNex.media.MediaAnsed;
import fenveNex.panel.PanelPage2;
import fenveNex.jdk.MouseEvent;
import fenveNex.media.MediaChoice;
import java.awt.Component;
import fenveNex.jdk.Cursor;
import java.awt.Event;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseWheelEvent;
import fenveNex.media.MediaAnsTut;
import fenveNex.media.MediaEmbeddable;
import fenveNex.media.MediaEditText;
import fenveNex.jdk.AdjustmentEvent;
import fenveNex.messed.HtmlTokenizer;
import fenveNex.parser.Parser;
import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.FocusEvent;

public class TabEdMac extends PanelApplet
  implements Messages, MouseMotionListener, MouseListener,
	     KeyListener, AdjustmentListener, FocusListener, RepaintListener,
	     MediaPopupContainer, MediaDnD, MediaPrintable, MouseWheelListener
{
  public Image paintBuf;
  public Graphics paintBufG;
  public int width, height;
  public int[] colWidth; 	// colWidth[j]
  public int[][] tmpColWidth;	// colWidth[j] temp
  public int[] rowHeight; 	// for each row i: rowHeight[i]
  public int[][] tmpRowHeight;	// for each row i: rowHeight[i] temp
  public int borderWidth = 20;
  public int borderHeight = 20;
  public int[] colState;
  public int[] rowState;
  public int vScrollWidth, hScrollHeight;

  public String [][] recallA;
  public String [][] family;
  public int [][] cellWidth;
  public int [][]  cellHeight;
  public int[][][] cellSpan;
  public int [][]  cellAlign;
  public int[][][] cellOffsets;//for each cell, offset for each piece inside
  public boolean [][]  cellSelected;
  public boolean [][]  cellSelectable;
  public boolean [][]  cellVisible;
  public String [][]  cellBgColor;
  public String [][]  cellFgColor;
  public String [][]  cellFontSize;
  public String [][]  cellFontFace;
  public boolean [][]  cellReadOnly;
  public String [][]  cellReturnValue;
  public boolean [][] cellAlwaysActive;
  public String [][] cellGroup;
  public String [][] cellInfo;
  public String [][] cellWarn;
  public String [][] cellBorderTop;
  public String [][] cellBorderBottom;
  public String [][] cellBorderRight;
  public String [][] cellBorderLeft;
  public int [][]  cellMarginTop;
  public int [][]  cellMarginBottom;
  public int [][]  cellMarginRight;
  public int [][]  cellMarginLeft;
  public Hashtable [][] cellParams;
  public int [][] cellBBMR;
  public int [][] cellBBML;
  public int [][] cellBTMR;
  public int [][] cellBTML;
  public int [][] cellBLMT;
  public int [][] cellBLMB;
  public int [][] cellBRMT;
  public int [][] cellBRMB;
  public boolean [][] cellAutoW;
  public boolean [][] cellAutoH;
  int[] cellMoveAnsed;
  String[][] cellAutoDollarGroup;
  boolean useAutoDollarGroup = false;
  MediaObjectInterface[] cellMoveMedia;
  boolean[] cellDragInsert;

  public String recall;
  public String roRecall;
  public String prefill;
  public boolean noResetString = false;
  String myType = "tabed";
  /**
   * The current cell starts at column 1 and row 1 rather than 0, and the previous cell starts at
   * -1, which lies outside every index.
   */
  public int colCurrent = 1, rowCurrent = 1;
  public int colPrev = -1, rowPrev = -1;

  int draggedX = -1, draggedY=-1, prevX=-1, prevY=-1;

  int mode;
public boolean firstPaint = true;
  public int mutexWaitforPaint = 0;

public boolean waitForPaint = false;
public boolean flushBuf = false;
public boolean repaintAll = false;
  boolean resizeBorder = false, resizeBorderUp = false, noMove=false;
  boolean inRecurs = false;
public boolean editable;
public boolean selectable;
public boolean drawBorder;
public Color borderColor;
public Color contourBorderColor;
public boolean drawFullBorder;
public boolean drawCellBorder;
public boolean showCellOverAll; // show controls over colored cells.

public int deltaBorderCell;
  Vector selectListener = new Vector();

public int COL, ROW;
  int colInserted, rowInserted;

  int MARGIN =2;
  static final int CUR = 12001;
  static final int PREV = 12002;

  static final boolean CROP = true; // inserted obj part shown inside cell

  static final int FLAT_BORDER= 12004;
  static final int UP_BORDER= 12005;
  static final int DOWN_BORDER= 12006;
  static final int FLAT_CORNER= 12007;
  static final int DOWN_CORNER= 12008;

  static final int CALCULATOR = 0, DISPLAY = 1, EDIT = 2, SWITCH=3;
  static final int FORMED = 4, ACCOUNTING_1=5, ACCOUNTING_2 = 6;
  static final int STATEMENT = 7;

  boolean tabToNextCell;
  boolean modeTabEmbedable;
  boolean mouseOverSelect;
  boolean oneClickEdit;
  boolean scrollUpIfNeeded;
  boolean selectOnMouseReleased; // if false, changes to selected on mouse pressed
  boolean dragEditSelect;
  boolean autoDollar;
  boolean autoAnsed;
  String autoAnsedClassName;
  int autoAnsedColumn;
  String autoChoiceClassName;
  int autoChoiceColumn;
  boolean autoAddLastRow;
  int nbRowVisible;
  
  static final int ALIGN_LEFT = 1;
  static final int ALIGN_RIGHT = 2;
  static final int ALIGN_CENTER = 3;
  /**
   * Vertical codes reuse 0 to 2 and so collide with the horizontal codes above (ALIGN_BOTTOM and
   * ALIGN_LEFT are both 1); a value only has meaning next to the field it came from.
   */
  static final int ALIGN_TOP = 0;
  static final int ALIGN_BOTTOM = 1;
  static final int ALIGN_MIDDLE = 2;
  /**
   * Combined codes follow 3*h + v, with h being 1 left, 2 right or 3 center and v being 0 top, 1
   * bottom or 2 middle; for example right-bottom is 3*2+1 = 7 and center-middle is 3*3+2 = 11.
   */
  static final int ALIGN_LEFT_TOP = 3;
  static final int ALIGN_LEFT_CENTER = 5;
  static final int ALIGN_LEFT_BOTTOM = 4;
  static final int ALIGN_RIGHT_TOP = 6;
  static final int ALIGN_RIGHT_CENTER = 8;
  static final int ALIGN_RIGHT_BOTTOM = 7;
  static final int ALIGN_CENTER_TOP = 9;
  static final int ALIGN_CENTER_CENTER = 11;
  static final int ALIGN_CENTER_BOTTOM = 10;

  static final int SPAN_VERT = 12018;
  static final int SPAN_HOR = 12019;
  /**
   * SPAN_NO is 0 while the span directions are 12018 and 12019, so a cellSpan entry that was never
   * set reads as no span.
   */
  static final int SPAN_NO = 0;
  static final int SORT_VERT = 12020;
  static final int SORT_HOR = 12021;
  static final int OUT=-10;

  static final int SELECT_LIST = 0;
  static final int SELECT_TABLE = 1;
  int selectMode = SELECT_TABLE;
  boolean horizontalList = true;
  boolean verticalList = false;
static final String TRUE_RV = "true";
static final String FALSE_RV = "false";
/**
 * A marker distinct from TRUE_RV and FALSE_RV, so a cell left at the default return value can be
 * told apart from one set to true or false.
 */
static final String DEFAULT_RV = "__defaultrv__";
  Font borderFont;
  FontMetrics borderFontM;
  Font borderFontBold;
  FontMetrics borderFontBoldM;
  Font borderFontB12;

Font listFont;


  String default_name = "text";
  int default_colWidth;
  int default_rowHeight;
  public int default_insertedrowHeight;
  int default_cellWidth = 20;
  int default_cellHeight = 20;
  String default_recall = "";
  boolean default_selected = false;
  boolean default_visible = true;
  boolean default_readOnly = false;
  String default_returnvalue = DEFAULT_RV;
  boolean default_alwaysActive = false;
  String default_fontSize;
  String default_fontFace;
  int default_align;
  int default_valign;
  int default_marginLeft = 2;
  int default_marginRight = 2;
  int default_marginTop = 2;
  int default_marginBottom = 2;
  String default_bordertop = "simple";
  String default_borderbottom = "simple";
  String default_borderright = "simple";
  String default_borderleft = "simple";
  int default_bbmr, default_bbml, default_btmr, default_btml;
  int default_brmt, default_brmb, default_blmt, default_blmb;
Color bgColor = Color.white;
boolean highlightText = false;

String listNumbers = "";
boolean autoResize, minimize, maximize;
boolean shiftWasDown = false;
boolean snapNotTaken = true; // Snap is taken when shift is pressed
boolean noSelectBox = false;
String selectBoxType = "blue";
boolean inGroupRepaint = false;
String bar = "blank";
/**
 * Both parts are negative, so this starting value cannot equal any real column and row pair.
 */
public Dimension lastContentModified = new Dimension(-11, -11); // on init


public ScrollbarTabEd vScroll;
public ScrollbarTabEd hScroll;
public boolean viewHScroll = false, viewVScroll = false;

public boolean nextClearAll = false;
public Cell[][] cells;

public String undoRow;
public int undoRowNb;
public Vector answerCells = new Vector();

  boolean sleep = false;
  boolean frozen = false;
/**
 * This is the four-letter string "null", not a null reference; comparisons must treat it as text.
 */
public String frozenBut = "null";
  public boolean isTutorialDrag = false;
  public int leftTutorialDrag = 90, topTutorialDrag = 23;
public boolean isTutorial = false;
public boolean usePopupMenu = false;
public boolean tutorialActionDone = false;
public Vector tutorialSheetOneTestValues = new Vector();
public Vector UNDOtutorialSheetOneTestValues;
public String tutorialLastOneTest, UNDOtutorialLastOneTest;
public int indexTestToPerform, UNDOindexTestToPerform;
public boolean isTutorialSheet = false, isTutorialSheet2 = false;
public boolean waitTutPress = false;
public boolean isTutorialSheetDone = false;
public boolean isLinkedWithPP2 = false;
public String tutorialSheetMessage;
  boolean release_test_done = false, ignore_next_tutorial = false;
 public Color highlighted_Color = Color.red;
public boolean cellPress = false, cellRelease = false;

public boolean doubleBuffering = true, newDraw = false, noEmptyFeedback = false;

public String manager;
boolean dragInsertLine;
int tableBorder;
int oldX, oldY, oldW, oldH;
  boolean ignoreNextFocusOut = false;
  boolean checkOverwrite = false;
  boolean noLightTop = false;
public Point winCell;
  boolean autoSortAccountting = false;
  boolean isJournalEntry = false;
int buttonsColumn = 5, choiceColumn;
String popupTime = "500", popupUnTime = "3000"; // (3 s default)
  boolean  doPopupCell = false, isCellPopuped = false, removePopupCellMessageSend = true;
public int minRow;
public int minCol;
  static final int SCROLL_MODE_1 = 1;
  static final int SCROLL_MODE_2 = 2;
  static final int SCROLL_MODE_3 = 3;
  static final int SCROLL_MODE_4 = 4;
public int scrollMode = SCROLL_MODE_2;
public boolean returnListOfList = false;
public String buttonGroup = "";
int activeRow = -1;
boolean roDate = false;
boolean doRequestFocus = false;
public boolean autoScrollTabed = true;
boolean sameDayJournal = false;
int maxLineSwitch = 3;
String tooManyLineSwitchMsg;
int scrollThreshold = 10;
int scrollTo = 1;
boolean editTextInCell = true;

public int test;
public boolean paramSize;
public boolean doRepaintMe = true;
public boolean initDone = false;
public boolean fullInitDone = false;
public boolean repaintInInit = false;
public String goToRight, popupOpen;
public boolean frameClosed = false;
protected boolean noReset3 = false;
public boolean focusLostOn_ENTER_ESC = true;
public boolean key_ENTER_ActAsTab = false;
public boolean cellChangeSize = false;
public boolean resetCellSizeOnInit = false;
public boolean resetCellSizeOnLostFocus = false;
String ansedTable  = "<table cols=1 rows=1><tr><td align=right selectable=true rw mr=10><object name=ansed></object></td></tr></table>";
String emptyTable = "<table cols=1 rows=1><tr><td ro selectable=false rv></td></tr></table>";
boolean good = false;
protected int onEventTut;
boolean error = false;
boolean inPaint = false;
public boolean noPaint = false;
int cnt;
private Object lockPaint = new Object();
public Image tempImg;
boolean doNotChangeCurrent = true;
  public int colDragged=-1, rowDragged=-1;
public boolean hasInitDnDMode = false;
public boolean isDropTrue = false, newIsDrop = false;
public String source_n, source_p; // for D&D internal
public boolean isDragging = false;
public static final String FIRST_REPEAT_MOUSE = "400";
public static final String NEXT_REPEAT_MOUSE = "50";
public static final String Page_Timer = "module";
public static final String Name_Timer = "timer";

protected boolean scrollDown = false;
protected boolean scrollUp = false;
protected boolean scrollRight = false;
protected boolean scrollLeft = false;
int snapZone = 5;
public int activeBorder = -1;
public int oldInsertY = -111;
public int oldInsertYRow = -11;
public int rowInsertTut = -11;
boolean resetNoSelectboxOnClick = false;
int oldMouseMovedNoFocusCol = -1;
int oldMouseMovedNoFocusRow = -1;
int groupVar = 42;
boolean calcExists = false;
boolean forwardToCalc = false;
public boolean inSolve = false;
/**
 * Static, so this count is shared by every instance loaded by the same class loader rather than
 * kept per table.
 */
static int nbReload;
boolean waitForReset = false;
boolean bigReset = false;
public String undoData;
boolean alwaysClearAll = false;
boolean nextUndoClears = false;
boolean inUndo = false;
int debitCol = 3;
int creditCol = 4;
int dateCol = -1;
int dateCol2 = -1;
int descCol = 2;
int firstRowMovable = 1;
boolean checkingOrder = false;
boolean[] dateRow;
boolean[] debitRow;
boolean[] creditRow;
boolean[] descRow;
boolean noRealmove = false;
int moveLine;
public boolean popupCartoonIsVisible = false;
public boolean blockingPopup = false;
boolean noDestroy = false;
boolean nosetActive = false;
Hashtable pasteRecalls;
boolean alwaysResetOnPaste = false;
boolean noBold = false;
private boolean messageDoLostFocusSend = false;
private Object lockFocus = new Object();
protected boolean menuOpen = false;
protected String currentAction = "";

/**
 * Left empty, so the applet init step does nothing in this class.
 */
public void init() {
}

public void destroy() {
 myDestroy();
}

  /**
   * Releases every cell, then drops all per-cell tables and listener lists so this panel holds no
   * references after teardown; destroy() routes here. Because cells is nulled at the end, a second
   * call skips the cell loop but still reaches super.destroy().
   */
  public void myDestroy() {
      // doRepaintMe is false only while the cells are destroyed, and is set back to true before
      // the tables are dropped.
      doRepaintMe = false;

	  if (cells != null) {
    // The grid is indexed cells[column][row] and must be at least COL by ROW; a smaller grid
    // throws for each missing cell, and each is reported the same way.
    for (int i = 0; i < COL; i++) {
      for (int j = 0; j < ROW; j++) {
	// Each cell is destroyed in its own try, so one failing or null cell is reported through
	// exception() and the remaining cells are still destroyed.
	try {
	  cells[i][j].destroy();
	}catch(Exception e) { exception("destroy cell["+i+"]["+j+"]", e); }
      }
    }
	  }
	doRepaintMe = true;
  cells = null;
  colWidth = null;
  tmpColWidth = null;
  rowHeight = null;
  cellMoveAnsed = null;
  cellAutoDollarGroup = null;
  cellMoveMedia = null;
  tmpRowHeight = null;
  colState = null;
  rowState = null;
  recallA = null;
  family = null;
  cellWidth = null;
  cellHeight = null;
  cellSpan = null;
  cellAlign = null;
  cellSelected = null;
  cellSelectable = null;
  cellVisible = null;
  cellBgColor = null;
  cellFgColor = null;
  cellFontSize = null;
  cellFontFace = null;
  cellReadOnly = null;
  cellReturnValue = null;
  cellAlwaysActive = null;
  cellGroup = null;
  cellInfo = null;
  cellWarn = null;
  cellBorderTop = null;
  cellBorderBottom = null;
  cellBorderRight = null;
  cellBorderLeft = null;
  cellMarginTop = null;
  cellMarginBottom = null;
  cellMarginRight = null;
  cellMarginLeft = null;
  cellParams = null;
  cellBBMR = null;
  cellBBML = null;
  cellBTMR = null;
  cellBTML = null;
  cellBLMT = null;
  cellBLMB = null;
  cellBRMT = null;
  cellBRMB = null;
  cellAutoW = null;
  cellAutoH = null;
  // The inherited listener lists are cleared before super.destroy() runs, so it sees them already
  // null.
  mouseListeners = null;
  mouseMotionListeners = null;
  keyListeners = null;
  tabListeners = null;
  super.destroy();
}

  public void myInit() {
    width=size().width;
    height=size().height;
    // Unless repaintInInit is set, painting is held off while rebuilding. The mutex is taken only
    // if free, and it is released at the end of this method, which also clears flushBuf.
    if (!repaintInInit) {
      if (mutexWaitforPaint==0) {
	mutexWaitforPaint=1;
	waitForPaint=true;
      }
    }
    doRepaintMe=false;
    try {
      if (cells!=null) {
	// Each cell from a previous init is destroyed in its own try, so one failing cell doesn't stop
	// the rest. The outer try covers a grid that no longer matches COL and ROW.
	for (int i=0;i<COL;i++)
	  for (int j=0;j<ROW;j++)
	    try {
	      cells[i][j].destroy();
	    }
	  catch(Exception e) {
	  }
      }
    }
    catch(Exception e) {
    }
    // The parameter block runs only until a call completes. Later calls rebuild contents and
    // geometry from recall but keep these settings.
    if (!initDone) {
      myPage=getParameter("page");
      myMagic=getParameter("magic");
      myName=getParameter("name");
      myCache=getParameter("cache");
      myFamily=getParameter("family");
      Timer.WakeUp(myMagic);
      if (Parameters.getParameter(this,"isStrikable",false))
	Pack.setObject(myPage,myMagic,"strikeTabed",myCache,this);
      String form=getParameter("form");
      Pack.setObject(myPage,myMagic,myName,myCache,this);
      Pack.subscribe(myPage,myMagic,myName,"submitURL"+form);
      // Without a form parameter the topics become "submitURLnull" and "resetZnull", since Java
      // concatenation turns null into "null". The help topic is added only for a form other than
      // formvoid.
      if (form!=null&&!form.equals(getParameter("formvoid")))
	Pack.subscribe(myPage,myMagic,myName,"submitURLhelp");
      Pack.subscribe(myPage,myMagic,myName,"resetZ"+form);
      Pack.subscribe(myPage,myMagic,myName,"dispose");
      initTab();
      // add more needed listeners:
      addMouseMotionListener(this);
      addMouseListener(this);
      addMouseWheelListener(this);
      addKeyListener(this);
      addFocusListener(this);
      editable=Parameters.getParameter(this,"editable",false);
      mode=0;
      default_name=Parameters.getParameter(this,"default_name","text");
      default_colWidth=Parameters.getParameter(this,"default_colWidth",
					       default_colWidth);
      default_rowHeight=Parameters.getParameter(this,"default_rowHeight",
						default_rowHeight);
      default_insertedrowHeight=Parameters.getParameter(this,
				"default_insertedrowHeight",default_rowHeight);
      default_cellWidth=Parameters.getParameter(this,"default_cellWidth",
						default_cellWidth);
      default_cellHeight=Parameters.getParameter(this,"default_cellHeight",
						 default_cellHeight);
      borderWidth=Parameters.getParameter(this,"borderWidth",20);
      borderHeight=Parameters.getParameter(this,"borderHeight",20);
      MARGIN=Parameters.getParameter(this,"margin",2);
      default_recall=Parameters.getParameter(this,"default_recall","");

      drawBorder=Parameters.getParameter(this,"drawBorder",true);
      borderColor=Parameters.getParameter(this,"borderColor",
			                  Color.black);
      contourBorderColor=Parameters.getParameter(this,"contourBorderColor",
			                  Color.black);
      drawFullBorder=Parameters.getParameter(this,"drawFullBorder",false);
      deltaBorderCell=Parameters.getParameter(this,"deltaBorderCell",0);
      showCellOverAll=Parameters.getParameter(this,"showCellOverAll",false);

      goToRight=getParameter("goToRight");
      if(Parameters.getParameter(this,"redBorder",false)) {
	contourBorderColor=new Color(143,63,63);
	drawFullBorder=true;
	tableBorder=2;
      }
      drawCellBorder=Parameters.getParameter(this,"drawCellBorder",true);
      selectable=Parameters.getParameter(this,"selectable",false);
      default_selected=Parameters.getParameter(this,"default_selected",
			                       false);
      default_readOnly=Parameters.getParameter(this,"default_readOnly",
			                       false);
      default_returnvalue=Parameters.getParameter(this,"default_returnvalue",
	                                          "__defaultrv__");
      default_alwaysActive=Parameters.getParameter(this,"default_alwaysActive",
			                           false);
      default_fontSize=Parameters.getParameter(this,"default_fontSize","14");
      default_fontFace=Parameters.getParameter(this,"default_fontFace",
		                               "SansSerif");
      default_marginLeft=Parameters.getParameter(this,"default_marginLeft",1);
      default_marginRight=Parameters.getParameter(this,"default_marginRight",1);
      default_marginTop=Parameters.getParameter(this,"default_marginTop",1);
      default_marginBottom=Parameters.getParameter(this,"default_marginBottom",
			                            1);

      noSelectBox=Parameters.getParameter(this,"noSelectBox",false);
      selectBoxType=Parameters.getParameter(this,"selectBoxType","blue");
      autoResize=Parameters.getParameter(this,"autoResize",false);

      // minimize defaults to autoResize and maximize to the opposite of minimize, so these lines
      // must stay in this order. With neither parameter given, maximize is on.
      minimize=Parameters.getParameter(this,"minimize",autoResize);
      maximize=Parameters.getParameter(this,"maximize",!minimize);
      isTutorialDrag=(getParameter("isTutorialDrag")!=null &&
		      getParameter("isTutorialDrag").equals("true"));

      isTutorial=(getParameter("isTutorial")!=null &&
		      getParameter("isTutorial").equals("true"));

      isTutorialSheet=(getParameter("isTutorialSheet")!=null &&
		      getParameter("isTutorialSheet").equals("true"));
      isTutorialSheet2=(getParameter("isTutorialSheet2")!=null &&
		      getParameter("isTutorialSheet2").equals("true"));

      isLinkedWithPP2=Parameters.getParameter(this,"isLinkedWithPP2",false);
      usePopupMenu=Parameters.getParameter(this,"usePopupMenu",usePopupMenu);
      highlighted_Color=Parameters.getParameter(this,"highlightedColor",
						Color.red);
      String modeStr=Parameters.getParameter(this,"mode","edit");
      scrollUpIfNeeded=Parameters.getParameter(this,"scrollUpIfNeeded",true);
      autoSortAccountting=Parameters.getParameter(this,
                                "autoSortAccountting",false);
      isJournalEntry=Parameters.getParameter(this,"isJournalEntry",false);
      // Both columns are given 1-based and stored 0-based. The default 6 yields the field's
      // initial 5.
      buttonsColumn=Parameters.getParameter(this,"buttonsColumn",6)-1;
      choiceColumn=Parameters.getParameter(this,"choiceColumn",1)-1;
      popupTime=Parameters.getParameter(this,"popupTime",popupTime);
      popupUnTime=Parameters.getParameter(this,"popupUnTime",popupUnTime);
      doPopupCell=Parameters.getParameter(this,"doPopupCell",doPopupCell);
      viewHScroll=Parameters.getParameter(this,"viewHScroll",viewHScroll);
      viewVScroll=Parameters.getParameter(this,"viewVScroll",viewVScroll);
      bgColor=Parameters.getParameter(this,"bgColor",bgColor);
      bigReset=Parameters.getParameter(this,"bigreset",false);

      useAutoDollarGroup=Parameters.getParameter(this,"useAutoDollarGroup",false);
      
      // Mode numbers: edit 2, checkbox 4, account 5, statement 7. Any other string leaves the 0
      // set above.
      if (modeStr.equals("edit"))
	mode=2;
      else if (modeStr.equals("checkbox"))
	mode=4;
      else if (modeStr.equals("account"))
	mode=5;
      else if (modeStr.equals("statement"))
	mode=7;
      // selectMode is 1 for "table", the default, and 0 for anything else.
      selectMode=
        (Parameters.getParameter(this,"selectMode","table").
	 equals("table")?1:0);
      verticalList=Parameters.getParameter(this,"verticalList",false);
      horizontalList=!verticalList;

      highlightText=Parameters.getParameter(this,"highlightText",false);
      String align_str=Parameters.getParameter(this,"default_align","center");
      String valign_str=Parameters.getParameter(this,"default_valign","middle");
      default_borderbottom=Parameters.getParameter(this,"default_borderbottom",
                                                   "simple");
      default_bordertop=Parameters.getParameter(this,"default_bordertop",
                                                "simple");
      default_borderleft=Parameters.getParameter(this,"default_borderleft",
                                                 "simple");
      default_borderright=Parameters.getParameter(this,"default_borderright",
                                                 "simple");

      default_bbmr=Parameters.getParameter(this,"default_bbmr",default_bbmr);
      default_bbml=Parameters.getParameter(this,"default_bbml",default_bbml);
      default_btmr=Parameters.getParameter(this,"default_btmr",default_btmr);
      default_btml=Parameters.getParameter(this,"default_btml",default_btml);
      default_brmt=Parameters.getParameter(this,"default_brmt",default_brmt);
      default_brmb=Parameters.getParameter(this,"default_brmb",default_brmb);
      default_blmt=Parameters.getParameter(this,"default_blmt",default_blmt);
      default_blmb=Parameters.getParameter(this,"default_blmb",default_blmb);

      String default_border=Parameters.getParameter(this,"default_borderall",
						    "");
      // A non-empty default_borderall overrides the four per-side defaults read above.
      if (!default_border.equals("")) {
	default_borderbottom=default_border;
	default_bordertop=default_border;
	default_borderleft=default_border;
	default_borderright=default_border;
      }

      emptyTable=Parameters.getParameter(this,"emptyTable",emptyTable);
      ansedTable=Parameters.getParameter(this,"ansedTable",ansedTable);
      autoDollar=Parameters.getParameter(this,"autoDollar",false);
      autoAnsed=Parameters.getParameter(this,"autoAnsed",false);
      autoAnsedClassName=Parameters.getParameter(this,"autoAnsedClassName",
						 "MediaAnsed");
      autoAnsedColumn=Parameters.getParameter(this,"autoAnsedColumn",2);
      autoChoiceClassName=Parameters.getParameter(this,"autoChoiceClassName",
						 "MediaChoice");

      autoChoiceColumn=Parameters.getParameter(this,"autoChoiceColumn",0);

      autoAddLastRow=Parameters.getParameter(this,"autoAddLastRow",false);
      nbRowVisible=Parameters.getParameter(this,"nbRowVisible",0);
      firstRowMovable=Parameters.getParameter(this,"firstRowMovable",1);
      alwaysResetOnPaste=Parameters.getParameter(this,"alwaysResetOnPaste",
                                                 false);

      noLightTop=Parameters.getParameter(this,"noLightTop",false);

      alwaysClearAll=Parameters.getParameter(this,"alwaysClearAll",false);
      roDate=Parameters.getParameter(this,"roDate",false);
      manager=Parameters.getParameter(this,"manager","");
      // Any manager name turns off the applet's own painting.
      if(!(manager.equals("")))
	{
	  noPaint=true;
	}

      paramSize=Parameters.getParameter(this,"paramSize",false);
      if(paramSize)
	{
	  width=Parameters.getParameter(this,"tabedWidth",1);
	  height=Parameters.getParameter(this,"tabedHeight",1);
	}
      dragInsertLine=Parameters.getParameter(this,"dragInsertLine",false);
      newDraw=Parameters.getParameter(this,"newDraw",false);
      autoScrollTabed=Parameters.getParameter(this,"autoScrollTabed",
                                                 false);
      doRequestFocus=Parameters.getParameter(this,"doRequestFocus",false);
      sameDayJournal=Parameters.getParameter(this,"sameDayJournal",false);
      maxLineSwitch=Parameters.getParameter(this,"maxLineSwitch",3);
      scrollThreshold=Parameters.getParameter(this,"scrollThreshold",10);
      tooManyLineSwitchMsg=Parameters.getParameter(this,
				   "tooManyLineSwitchMsg",
		      "Note: To enter several transactions on the same day, you need to enter the day again for each new entry.");
      scrollTo=Parameters.getParameter(this,"scrollTo",1);
      editTextInCell=Parameters.getParameter(this,"edittextcell", true);
      focusLostOn_ENTER_ESC=Parameters.getParameter(this,"fosusLostEE", true);
      key_ENTER_ActAsTab=Parameters.getParameter(this,"tabWhenEnter", false);
      modeTabEmbedable=Parameters.getParameter(this,"modeTabEmbedable", true);
      cellChangeSize=Parameters.getParameter(this,"cellChangeSize",false);
      resetCellSizeOnLostFocus=Parameters.getParameter(this,"resetCellSizeOnLostFocus",false);
      resetCellSizeOnInit=Parameters.getParameter(this,"resetCellSizeOnInit",false);
      doubleBuffering=Parameters.getParameter(this,"doublebuffering",true);
      
      if (Parameters.getParameter(this,"scrollMode3",false)) {
	scrollMode=3;
      }

      if (getParameter("calculator_name")!=null)
	calcExists=true;
      // decodes align and valign from String format to numeric one:
      if (align_str.equals("right"))
	default_align=2;
      else if (align_str.equals("left"))
	default_align=1;
      else default_align=3;
      if (valign_str.equals("top"))
	default_valign=0;
      else if (valign_str.equals("bottom"))
	default_valign=1;
      else default_valign=2;
      frozenBut=Parameters.getParameter(this,"frozenBut","null");

      // freeze if needed before init:

      frozen=Parameters.getParameter(this,"frozen",false);
      if (frozen)
	for (int j=0;j<COL;j++)
	  for (int d=0;d<ROW;d++) {
	    cells[j][d].sleep(true);
	    drawCell(j+1,d+1,true);
	  }

      mouseOverSelect=false;oneClickEdit=true;tabToNextCell=true;
      selectOnMouseReleased=false;
      dragEditSelect=false;
      switch (mode) {
      case 4:
	tabToNextCell=true;mouseOverSelect=true;oneClickEdit=true;
	break;
      case 5:
	tabToNextCell=true;oneClickEdit=true;
	break;
      case 7:
	tabToNextCell=true;dragEditSelect=false;
	break;
      default:
	break;
      }
      // end (first time) initDone
    }
    recall=getParameter("recall");
    // A missing or empty recall only raises an alert; parsing still proceeds.
    if (recall==null||recall.equals(""))
      alert("recall parameter is empty !!!");
    roRecall=Parameters.getParameter(this,"roRecall","null");
    prefill=Parameters.getParameter(this,"prefill","");
    // A single space counts as no roRecall. If there is none, or a reset is pending, a non-empty
    // prefill stands in unless noResetString is set. forResetAuth records this for cursor
    // placement in journal mode.
    if (roRecall.equals(" "))
      roRecall="null";
    boolean forResetAuth=false;
    if ((roRecall.equals("null")||waitForReset)&&!prefill.equals("")&&
	!noResetString) {
      roRecall=prefill;forResetAuth=true;
    }
    // fetch recall and roRecall to get contents:
    listNumbers=Parameters.getParameter(this,"listNumbers","null");
    if (roRecall.equals("null"))
      parseRecall(recall);
    else
      parseRecall(recall,roRecall);
    for (int z=0;z<COL;z++)
      for (int d=0;d<ROW;d++) {
	if (cellHeight[z][d]==0)
	  cellHeight[z][d]=default_rowHeight-
            (cellMarginLeft[z][d]+cellMarginRight[z][d])-1;
	if (cellWidth[z][d]==0)
	  cellWidth[z][d]=default_colWidth-
            (cellMarginTop[z][d]+cellMarginBottom[z][d])-1;
	if (cellGroup[z][d]==null)
	  cellGroup[z][d]="";
	if (cellInfo[z][d]==null)
	  cellInfo[z][d]="";
	if (cellWarn[z][d]==null)
	  cellWarn[z][d]="";
	if (cellAutoDollarGroup[z][d]==null)
	  cellAutoDollarGroup[z][d]="";
	if (recallA[z][d]==null)
	  recallA[z][d]=default_recall;
	// Alignment is packed as 3*horizontal+vertical, with horizontal 1..3 and vertical 0..2, so a
	// packed value is never 0 and 0 can mean unset. Example: center (3) and middle (2) give 11,
	// the value holes receive.
	if (cellAlign[z][d]==0)
	  cellAlign[z][d]=3*
	    default_align+default_valign;

	// check if cells merging on width:

	if (cellSpan[z][d][1]==12019&&cellSpan[z][d][2]!=0) {
	  int b;
	  // A horizontal span of n (cellSpan[..][2]) keeps the father at column z and shifts the rest
	  // of row d right by n-1 columns, so the last n-1 entries of the row fall off. Walking b down
	  // from the right end reads each source before it is overwritten. Example: COL=6, z=1, n=3:
	  // column 5 takes column 3, column 4 takes column 2, and columns 2 and 3 become holes.
	  for (b=COL-1;b>z+cellSpan[z][d][2]-1;b--) {
	    // move up cells values one hole:
	    cellHeight[b][d]=cellHeight[b-cellSpan[z][d][2]+1][d];
	    cellWidth[b][d]=cellWidth[b-cellSpan[z][d][2]+1][d];
	    family[b][d]=family[b-cellSpan[z][d][2]+1][d];
	    recallA[b][d]=recallA[b-cellSpan[z][d][2]+1][d];
	    cellAlign[b][d]=cellAlign[b-cellSpan[z][d][2]+1][d];
	    cellSelected[b][d]=cellSelected[b-cellSpan[z][d][2]+1][d];
	    cellSelectable[b][d]=cellSelectable[b-cellSpan[z][d][2]+1][d];
	    cellVisible[b][d]=cellVisible[b-cellSpan[z][d][2]+1][d];
	    cellBgColor[b][d]=cellBgColor[b-cellSpan[z][d][2]+1][d];
	    cellFgColor[b][d]=cellFgColor[b-cellSpan[z][d][2]+1][d];
	    cellFontSize[b][d]=cellFontSize[b-cellSpan[z][d][2]+1][d];
	    cellFontFace[b][d]=cellFontFace[b-cellSpan[z][d][2]+1][d];
	    cellReadOnly[b][d]=cellReadOnly[b-cellSpan[z][d][2]+1][d];
	    cellReturnValue[b][d]=cellReturnValue[b-cellSpan[z][d][2]+1][d];
	    cellAlwaysActive[b][d]=cellAlwaysActive[b-cellSpan[z][d][2]+1][d];
	    cellGroup[b][d]=cellGroup[b-cellSpan[z][d][2]+1][d];
	    cellInfo[b][d]=cellInfo[b-cellSpan[z][d][2]+1][d];
	    cellWarn[b][d]=cellWarn[b-cellSpan[z][d][2]+1][d];
	    cellAutoDollarGroup[b][d]=cellAutoDollarGroup[b-cellSpan[z][d][2]+1][d];
	    tmpColWidth[b][d]=tmpColWidth[b-cellSpan[z][d][2]+1][d];
	    tmpRowHeight[b][d]=tmpRowHeight[b-cellSpan[z][d][2]+1][d];
	    cellBorderTop[b][d]=cellBorderTop[b-cellSpan[z][d][2]+1][d];
	    cellBorderBottom[b][d]=cellBorderBottom[b-cellSpan[z][d][2]+1][d];
	    cellBorderRight[b][d]=cellBorderRight[b-cellSpan[z][d][2]+1][d];
	    cellBorderLeft[b][d]=cellBorderLeft[b-cellSpan[z][d][2]+1][d];
	    cellMarginTop[b][d]=cellMarginTop[b-cellSpan[z][d][2]+1][d];
	    cellMarginBottom[b][d]=cellMarginBottom[b-cellSpan[z][d][2]+1][d];
	    cellMarginRight[b][d]=cellMarginRight[b-cellSpan[z][d][2]+1][d];
	    cellMarginLeft[b][d]=cellMarginLeft[b-cellSpan[z][d][2]+1][d];
	    cellParams[b][d]=cellParams[b-cellSpan[z][d][2]+1][d];
	    cellSpan[b][d][0]=cellSpan[b-cellSpan[z][d][2]+1][d][0];
	    cellSpan[b][d][1]=cellSpan[b-cellSpan[z][d][2]+1][d][1];
	    cellSpan[b][d][2]=cellSpan[b-cellSpan[z][d][2]+1][d][2];
	    cellBBMR[b][d]=cellBBMR[b-cellSpan[z][d][2]+1][d];
	    cellBBML[b][d]=cellBBML[b-cellSpan[z][d][2]+1][d];
	    cellBTMR[b][d]=cellBTMR[b-cellSpan[z][d][2]+1][d];
	    cellBTML[b][d]=cellBTML[b-cellSpan[z][d][2]+1][d];
	    cellBLMT[b][d]=cellBLMT[b-cellSpan[z][d][2]+1][d];
	    cellBLMB[b][d]=cellBLMB[b-cellSpan[z][d][2]+1][d];
	    cellBRMT[b][d]=cellBRMT[b-cellSpan[z][d][2]+1][d];
	    cellBRMB[b][d]=cellBRMB[b-cellSpan[z][d][2]+1][d];
	    cellAutoW[b][d]=cellAutoW[b-cellSpan[z][d][2]+1][d];
	    cellAutoH[b][d]=cellAutoH[b-cellSpan[z][d][2]+1][d];
	  }
	  // now init holes:
	  for (b=z+1;b<z+cellSpan[z][d][2];b++) {
	    // Holes are hidden, read-only, borderless and have no margins. cellSpan[0] points back to
	    // the father as a 1-based column, and cellSpan[2]=0 keeps a hole from later matching the
	    // father test. Selection and always-active flags are copied from the father.
	    cellSpan[b][d][0]=z+1;
	    cellSpan[b][d][1]=12019;
	    cellSpan[b][d][2]=0;
	    cellHeight[b][d]=2;
	    cellWidth[b][d]=2;
	    family[b][d]="text";
	    recallA[b][d]="";
	    cellAlign[b][d]=11;
	    cellSelected[b][d]=cellSelected[z][d];
	    cellSelectable[b][d]=cellSelectable[z][d];
	    cellVisible[b][d]=false;
	    cellReadOnly[b][d]=true;
	    cellReturnValue[b][d]="__defaultrv__";
	    cellAlwaysActive[b][d]=cellAlwaysActive[z][d];
	    cellGroup[b][d]="";
	    cellInfo[b][d]="";
	    cellWarn[b][d]="";
	    cellAutoDollarGroup[b][d]="";
	    tmpColWidth[b][d] = default_colWidth;
	    tmpRowHeight[b][d] = default_rowHeight;
	    cellBorderTop[b][d]="none";
	    cellBorderBottom[b][d]="none";
	    cellBorderRight[b][d]="none";
	    cellBorderLeft[b][d]="none";
	    cellMarginTop[b][d]=0;
	    cellMarginBottom[b][d]=0;
	    cellMarginRight[b][d]=0;
	    cellMarginLeft[b][d]=0;

	    cellParams[b][d]=null;
	    cellBBMR[b][d]=0;
	    cellBBML[b][d]=0;
	    cellBTMR[b][d]=0;
	    cellBTML[b][d]=0;
	    cellBLMT[b][d]=0;
	    cellBLMB[b][d]=0;
	    cellBRMT[b][d]=0;
	    cellBRMB[b][d]=0;
	    cellAutoW[b][d]=false;
	    cellAutoH[b][d]=false;
	  }
	  // now add link between holes and "father"
	  cellSpan[z][d][0]=z+1;
	}
	else if (cellSpan[z][d][1]==12018&&cellSpan[z][d][0]==0) {
	  // check if cells merging on height:
	  int b,e;
	  // A vertical span of n at (z,d) needs a hole in column z for each of the n-1 rows below. For
	  // each such row, everything right of z shifts one column right, and the row's last column
	  // falls off. The copy runs right to left so no source is overwritten before it is read.
	  for (b=d+1;b<d+cellSpan[z][d][2];b++) {
	    // move down cells values one hole:
	    for (e=COL-1;e>z;e--) {
	      cellHeight[e][b]=cellHeight[e-1][b];
	      cellWidth[e][b]=cellWidth[e-1][b];
	      family[e][b]=family[e-1][b];
	      recallA[e][b]=recallA[e-1][b];
	      cellAlign[e][b]=cellAlign[e-1][b];
	      cellSelected[e][b]=cellSelected[e-1][b];
	      cellSelectable[e][b]=cellSelectable[e-1][b];
	      cellVisible[e][b]=cellVisible[e-1][b];
	      cellBgColor[e][b]=cellBgColor[e-1][b];
	      cellFgColor[e][b]=cellFgColor[e-1][b];
	      cellFontSize[e][b]=cellFontSize[e-1][b];
	      cellFontFace[e][b]=cellFontFace[e-1][b];
	      cellAlwaysActive[e][b]=cellAlwaysActive[e-1][b];
	      cellGroup[e][b]=cellGroup[e-1][b];
	      cellInfo[e][b]=cellInfo[e-1][b];
	      cellWarn[e][b]=cellWarn[e-1][b];
	      cellAutoDollarGroup[e][b]=cellAutoDollarGroup[e-1][b];
	      cellReadOnly[e][b]=cellReadOnly[e-1][b];
	      cellReturnValue[e][b]=cellReturnValue[e-1][b];
	      tmpColWidth[e][b] = tmpColWidth[e-1][b];
	      tmpRowHeight[e][b]= tmpRowHeight[e-1][b];
	      cellBorderTop[e][b]=cellBorderTop[e-1][b];
	      cellBorderBottom[e][b]=cellBorderBottom[e-1][b];
	      cellBorderRight[e][b]=cellBorderRight[e-1][b];
	      cellBorderLeft[e][b]=cellBorderLeft[e-1][b];
	      cellMarginTop[e][b]=cellMarginTop[e-1][b];
	      cellMarginBottom[e][b]=cellMarginBottom[e-1][b];
	      cellMarginRight[e][b]=cellMarginRight[e-1][b];
	      cellMarginLeft[e][b]=cellMarginLeft[e-1][b];
	      cellParams[e][b]=cellParams[e-1][b];
	      cellSpan[e][b][0]=cellSpan[e-1][b][0];
	      cellSpan[e][b][1]=cellSpan[e-1][b][1];
	      cellSpan[e][b][2]=cellSpan[e-1][b][2];

	      cellBBMR[e][b]=cellBBMR[e-1][b];
	      cellBBML[e][b]=cellBBML[e-1][b];
	      cellBTMR[e][b]=cellBTMR[e-1][b];
	      cellBTML[e][b]=cellBTML[e-1][b];
	      cellBLMT[e][b]=cellBLMT[e-1][b];
	      cellBLMB[e][b]=cellBLMB[e-1][b];
	      cellBRMT[e][b]=cellBRMT[e-1][b];
	      cellBRMB[e][b]=cellBRMB[e-1][b];
	      cellAutoW[e][b]=cellAutoW[e-1][b];
	      cellAutoH[e][b]=cellAutoH[e-1][b];
	    }
	  }
	  // now init holes:

	  for (b=d+1;b<d+cellSpan[z][d][2];b++) {
	    // cellSpan[0] holds the father's 1-based row and [2]=0 marks the hole, so the [0]==0 test
	    // never treats it as a father.
	    cellSpan[z][b][0]=d+1;
	    cellSpan[z][b][1]=12018;
	    cellSpan[z][b][2]=0;
	    cellVisible[z][b]=false;
	    cellHeight[z][b]=2;
	    cellWidth[z][b]=2;
	    family[z][b]="text";
	    recallA[z][b]="";
	    cellAlign[z][b]=11;
	    cellSelected[z][b]=cellSelected[z][d];
	    cellSelectable[z][b]=cellSelectable[z][d];
	    cellVisible[z][b]=false;
	    cellReadOnly[z][b]=true;
	    cellReturnValue[z][b]="__defaultrv__";
	    cellAlwaysActive[z][b]=cellAlwaysActive[z][d];
	    cellGroup[z][b]="";
	    cellInfo[z][b]="";
	    cellWarn[z][b]="";
	    cellAutoDollarGroup[z][b]="";
	    tmpColWidth[z][b] = default_colWidth;
	    tmpRowHeight[z][b] = default_rowHeight;
	    cellBorderTop[z][b]="none";
	    cellBorderBottom[z][b]="none";
	    cellBorderRight[z][b]="none";
	    cellBorderLeft[z][b]="none";
	    cellMarginTop[z][b]=0;
	    cellMarginBottom[z][b]=0;
	    cellMarginRight[z][b]=0;
	    cellMarginLeft[z][b]=0;
	    cellParams[z][b]=null;
	    cellBBMR[z][b]=0;
	    cellBBML[z][b]=0;
	    cellBTMR[z][b]=0;
	    cellBTML[z][b]=0;
	    cellBLMT[z][b]=0;
	    cellBLMB[z][b]=0;
	    cellBRMT[z][b]=0;
	    cellBRMB[z][b]=0;
	    cellAutoW[z][b]=false;
	    cellAutoH[z][b]=false;
	  }
	  // now add link between holes and "father"
	  cellSpan[z][d][0]=d+1;

	}
      }
    // compute col and rows sizes:
    for (int z=0;z<COL;z++)
      for (int d=0;d<ROW;d++) {
	// Slot 0 of colWidth and rowHeight is the border, so cell column z maps to colWidth[z+1].
	// Sizes only grow here, to the largest tmp size in each column or row.
	if (colWidth[z+1]<tmpColWidth[z][d])
	  colWidth[z+1]=tmpColWidth[z][d];
	if (rowHeight[d+1]<tmpRowHeight[z][d])
	  rowHeight[d+1]=tmpRowHeight[z][d];
      }
    // adjust cells sizes according to merging:
    for (int d=0;d<ROW;d++)
      for (int z=0;z<COL;z++) {
	// check if cells merging on width:
	if (cellSpan[z][d][1]==12019&&cellSpan[z][d][2]!=0) {
	  // A horizontally merged father spans the sum of its columns, less its own margins and 1 px.
	  // Example: span 2 over widths 40 and 30 with margins 1 and 1 gives 70-2-1=67.
	  cellWidth[z][d]=0;
	  for (int i=z;i<z+cellSpan[z][d][2];i++)
	    cellWidth[z][d]+=colWidth[i+1];
	  cellWidth[z][d]-=cellMarginRight[z][d]+cellMarginLeft[z][d]+1;
	  cellHeight[z][d]=rowHeight[d+1]-
	    cellMarginTop[z][d]-cellMarginTop[z][d]-1;
	}
	else if (cellSpan[z][d][1]==12018&&cellSpan[z][d][2]!=0) {
	  // Rows d+1..d+n in 1-based terms are summed: the father's own row and the n-1 rows below it.
	  cellHeight[z][d]=0;
	  for (int i=d+1;i<d+cellSpan[z][d][2]+1;i++)
	    cellHeight[z][d]+=rowHeight[i];
	  cellHeight[z][d]-=cellMarginTop[z][d]+cellMarginBottom[z][d]+1;
	  cellWidth[z][d]=colWidth[z+1]-
	    cellMarginRight[z][d]-cellMarginLeft[z][d]-1;
	}
	else {
	  cellWidth[z][d]=colWidth[z+1]-
            cellMarginRight[z][d]-cellMarginLeft[z][d]-1;
	  cellHeight[z][d]=rowHeight[d+1]-
            cellMarginTop[z][d]-cellMarginTop[z][d]-1;
	}
      }
    // now init main table structures (rows and cols):
    for (int z=0;z<COL+1;z++) {
      // Both loops run to COL and ROW inclusive because index 0 is the border. z==0 does the
      // per-row setup once, and d==0 is the header row, which owns no cell. Defaults replace sizes
      // only where no cell raised them above 0.
      colState[z]=12004;
      if (colWidth[z]==0)
	colWidth[z]=default_colWidth;
      for (int d=0;d<ROW+1;d++) {
	if (z==0) {
	  rowState[d]=12004;
	  if (rowHeight[d]==0)
	    rowHeight[d]=default_rowHeight;
	}
	else if (d!=0) {
	  cells[z-1][d-1]=newCell(cellWidth[z-1][d-1],cellHeight[z-1][d-1],
				   family[z-1][d-1],recallA[z-1][d-1],
				   PanelApplet.decodeColor(cellBgColor[z-1][d-1],
					    Color.white),
				   PanelApplet.decodeColor(cellFgColor[z-1][d-1],
					    Color.black),
				   cellGroup[z-1][d-1],cellInfo[z-1][d-1],
				   cellFontSize[z-1][d-1],
		                   cellFontFace[z-1][d-1],
                                   cellParams[z-1][d-1],
				   editTextInCell);
	  cells[z-1][d-1].setAlign(cellAlign[z-1][d-1]);
	  cells[z-1][d-1].setSelectable(cellSelectable[z-1][d-1]);
	  cells[z-1][d-1].setReadOnly(cellReadOnly[z-1][d-1]);
	}
      }
    }
    initScrollbars();
    if (minimize) {
      // we have to adjust cell sizes to text sizes:
      // 1) get minimum heights for rows:
      int tmpWidth=0,tmpHeight=0;
      int startHeight,startWidth;
      // decides rows sizes:
      for (int j=0;j<ROW;j++) {
	startHeight=0;
	// check all columns:
	for (int i=0;i<COL;i++) {
	  // Vertically merged cells (fathers and holes) are left out of row heights, and horizontally
	  // merged ones out of column widths. Spans are fitted only after plain sizes are known.
	  if (cellVisible[i][j]&&cellSpan[i][j][1]!=12018)
	    startHeight=
	      Math.max(startHeight,cells[i][j].getHeight()+
		       cellMarginTop[i][j]+cellMarginBottom[i][j]+1);
	}
	rowHeight[j+1]=startHeight;
      }
      // decides columns sizes:
      for (int i=0;i<COL;i++) {
	startWidth=0;
	// check all rows:
	for (int j=0;j<ROW;j++) {
	  if (cellVisible[i][j]&&cellSpan[i][j][1]!=12019)
	    startWidth=
	      Math.max(startWidth,cells[i][j].getWidth()+
		       cellMarginRight[i][j]+cellMarginLeft[i][j]+1);
	}
	colWidth[i+1]=startWidth;
      }
      // re-adjust columns for merged cells (more than 1 column and only
      // the first one is set visible):
      for (int i=0;i<COL;i++)
	for (int j=0;j<ROW;j++)
	  if (cellVisible[i][j]&&
	      cellSpan[i][j][1]==12019&&cellSpan[i][j][2]!=0) {
	    startWidth=0;
	    for (int k=i;k<i+cellSpan[i][j][2];k++)
	      startWidth+=colWidth[k+1];
	    // When a horizontal span's columns together are narrower than its content, the whole
	    // shortfall goes to the last spanned column, colWidth[i+n] in 1-based terms. Example: i=0,
	    // n=2, columns 30 and 30, content 75: colWidth[2] grows by 15.
	    if (startWidth<cells[i][j].getWidth()+
		cellMarginRight[i][j]+cellMarginLeft[i][j]+1)
	      colWidth[i+cellSpan[i][j][2]]+=cells[i][j].getWidth()+
		cellMarginRight[i][j]+cellMarginLeft[i][j]+1-startWidth;
	  }
      // 2) adjust (ALL) cell sizes to row/columns sizes:
      for (int i=0;i<COL;i++)
	for (int j=0;j<ROW;j++) {
	  startWidth=startHeight=0;
	  if (cellVisible[i][j]&&
	      cellSpan[i][j][1]==12019&&cellSpan[i][j][2]!=0) {
	    for (int k=i;k<i+cellSpan[i][j][2];k++)
	      startWidth+=colWidth[k+1];
	    startHeight=rowHeight[j];
	  }
	  else if (cellVisible[i][j]&&
		   cellSpan[i][j][1]==12018&&cellSpan[i][j][2]!=0) {
	    for (int k=j;k<j+cellSpan[i][j][2];k++)
	      startHeight+=rowHeight[k+1];
	    startWidth=colWidth[i];
	  }
	  else {
	    startHeight=rowHeight[j];
	    startWidth=colWidth[i];
	  }
	  // Every cell, hidden holes included, is resized to its fitted area less margins and 1 px.
	  cells[i][j].resize(startWidth-cellMarginRight[i][j]-
			     cellMarginLeft[i][j]-1,
			     startHeight-cellMarginTop[i][j]-
			     cellMarginBottom[i][j]-1);
	}
    }
    if (autoResize) {
      // The applet size becomes the sum of cell columns and rows, without the border slot 0.
      width=0;
      for (int d=1;d<COL+1;d++)
	width+=colWidth[d];
      height=0;
      for (int d=1;d<ROW+1;d++)
	height+=rowHeight[d];
    }
    if (maximize&&!isJournalEntry) {
      // These locals shadow the width and height fields. They hold the component size less
      // tableBorder on each side, and 2 more pixels vertically. Every column and row is scaled by
      // available/total and truncated, so the sum can fall a few pixels short. Example: 400
      // available over 500 total gives 0.8, and a 100 px column becomes 80. A zero total gives an
      // infinite factor, and 0 times infinity casts to 0. Journal entries skip this step and are
      // scaled after their rows are appended.
      int width=size().width-tableBorder*2,height=size().height-tableBorder*2-2;
      int totalWidth=0,totalHeight=0;
      for (int d=1;d<COL+1;d++)
	totalWidth+=colWidth[d];
      for (int d=1;d<ROW+1;d++)
	totalHeight+=rowHeight[d];
      double reduceFactorHeight=(double)height/totalHeight,
	reduceFactorWidth=(double)width/totalWidth;
      for (int d=1;d<COL+1;d++)
	colWidth[d]=(int)(colWidth[d]*reduceFactorWidth);
      for (int d=1;d<ROW+1;d++)
	rowHeight[d]=(int)(rowHeight[d]*reduceFactorHeight);
    }
    if (resetCellSizeOnInit)
      for (int i=0;i<COL;i++)
	for (int j=0;j<ROW;j++)
	    try {
		this.cells[i][j].getImage();
		this.resetCellSize(i,j);
	    } catch (Throwable e) {

	    }

    // Without a drawn border the border slot shrinks to tableBorder, which stays 0 unless
    // redBorder set it to 2. Tutorial dragging then overrides both sizes.
    if (!drawBorder)
      {
	borderWidth=tableBorder;borderHeight=tableBorder;
      }
      colWidth[0]=borderWidth;
    rowHeight[0]=borderHeight;
    if (isTutorialDrag) {
      colWidth[0]=leftTutorialDrag;
      rowHeight[0]=topTutorialDrag;
    }
    colState[0]=12007;
    rowState[0]=12007;

    if (autoAnsed)
      checkAnsed(-1);

    if (repaintInInit)
      repaint();

    
  

    // put roRecall contents as well (if any):
    if (!roRecall.equals("null")) {
      // noEmptyFeedback is raised before the read-only data goes in and is not cleared here.
      noEmptyFeedback=true;
      setROData(roRecall,true);
    }

    if (autoDollar)
      checkDollar();

    if (isJournalEntry) {
      // Rows are appended until nbRowVisible is reached. Empty insertLine_add_0 data ends the
      // loop, which otherwise would never end. Each new row takes the button group of the first
      // row's button cell, and buttonGroup is cleared after each insert. If that lookup fails, the
      // insert uses whatever buttonGroup held.
      while (nbRowVisible>ROW) {
	String data=
	  Parameters.getParameter(this,"insertLine_add_0","");
	if (data.equals(""))
	  break;
	try {
	  // first fetch existing group:
	  buttonGroup=((MediaEditButtons)cells[buttonsColumn][0].getMedia()).getGroupName();
	}
	catch(Exception e) {
	}
	insertRowAtEnd(data);
	buttonGroup="";
      }
      if (maximize) {
	int width=size().width-tableBorder*2,height=size().height-tableBorder*2-2;
	int totalWidth=0,totalHeight=0;
	for (int d=1;d<COL+1;d++)
	  totalWidth+=colWidth[d];
	for (int d=1;d<ROW+1;d++)
	  totalHeight+=rowHeight[d];
	double reduceFactorHeight=(double)height/totalHeight,
	  reduceFactorWidth=(double)width/totalWidth;
	for (int d=1;d<COL+1;d++)
	  colWidth[d]=(int)(colWidth[d]*reduceFactorWidth);
	for (int d=1;d<ROW+1;d++)
	  rowHeight[d]=(int)(rowHeight[d]*reduceFactorHeight);
      }
    }

  
    // finally select cell if any selected:
    boolean noneSelected=true;
    for (int i=1;i<COL+1;i++)
      for (int j=1;j<ROW+1;j++) {
        // Every selected, writable cell is marked selected and active unless frozen. The last one
        // found in column-major order becomes the current cell, and every other cell is
        // deselected.
        if (cellSelected[i-1][j-1]&&!cellReadOnly[i-1][j-1]&&!frozen) {
          cells[i-1][j-1].setSelect(cellSelected[i-1][j-1]);
	  colCurrent=i;rowCurrent=j;
	  requestFocus();
	  cells[i-1][j-1].setActive(true);
	  noneSelected=false;
        }
        else
          cells[i-1][j-1].setSelect(false);
      }
    if (isJournalEntry) {
      // A prefilled reset with nothing selected starts at the first cell. A tutorial sheet sets
      // -1,-1, which lies outside the 1-based grid.
      if (forResetAuth&&noneSelected) {
	colCurrent=1;
	rowCurrent=1;
      }
      if (isTutorialSheet) {
	colCurrent=-1;
	rowCurrent=-1;
      }
      checkButtonsVisible(false);
    }
    if (editable&&!frozen&&doRequestFocus)
      requestFocus();
    // update neighbours of scrollbars if needed:
      updateScrollbarsMax();
    if (!repaintInInit) {
      if (mutexWaitforPaint==1) {
	mutexWaitforPaint=0;
	waitForPaint=false;
	flushBuf=false;
      }
    }
    // Both default to the sizes after any journal rows were appended, and they are read again on
    // every call.
    minRow=Parameters.getParameter(this,"minRow",ROW);
    minCol=Parameters.getParameter(this,"minCol",COL);
    // initDone is set last, so a call that throws midway runs the parameter block again next time.
    initDone=true;
    doRepaintMe=true;
  }

    public void checkDollar() {

	// With no dollar groups and exactly 5 columns, only 0-based columns 1 and 2 are handled. In
	// each of those columns, the first actionable media that accepts addDollar keeps the dollar,
	// and every later one gets delDollar.
	if ((autoDollar)&&(!useAutoDollarGroup)) {
	    if (COL==5) {
		boolean doneLeft=false;
		boolean doneRight=false;
		for (int r=0; r<ROW; r++) {
		    if (cells[1][r].getMedia() instanceof MediaActionable) {
			if (!doneLeft) {
			    // When the action is refused, continue skips the redraw. It also skips the check
			    // of column 2 in the same row.
			    if (!((MediaActionable)cells[1][r].getMedia()).doAction("addDollar", null)) continue;
			    doneLeft=true;
			} else {
			    if (!((MediaActionable)cells[1][r].getMedia()).doAction("delDollar", null)) continue;
			}

			//validate() to update width
			cells[1][r].validate();

			// Update column X position
			if (cellOffsets!=null) {
			    // Cells are 0-based, but updateOffsets and drawCell take 1-based column and row,
			    // so 0-based column 1 is passed as 2.
			    updateOffsetsX(2, r+1);
			    updateOffsetsY(2, r+1);
			}
			drawCell(2, r+1, true);
			flushBuf=true;
		    }
		    if (cells[2][r].getMedia() instanceof MediaActionable) {
			if (!doneRight) {
			    if (!((MediaActionable)cells[2][r].getMedia()).doAction("addDollar", null)) continue;
			    doneRight=true;
			} else {
			    if (!((MediaActionable)cells[2][r].getMedia()).doAction("delDollar", null)) continue;
			}

			//validate() to update width
			cells[2][r].validate();

			// Update column X position
			if (cellOffsets!=null) {
			    updateOffsetsX(3, r+1);
			    updateOffsetsY(3, r+1);
			}
			drawCell(3, r+1, true);
			flushBuf=true;
		    }
		}
	    }
	    repaint();
	} else if (autoDollar) {
	    Hashtable doneGroup=new Hashtable();
	    for (int c=0; c<COL; c++) {
		for (int r=0; r<ROW; r++) {
		    if (cells[c][r].getMedia() instanceof MediaActionable) {
			// Within each non-empty group, only the first media accepting addDollar keeps the
			// dollar. Cells with an empty group get no action but are still redrawn.
			if (!cellAutoDollarGroup[c][r].equals("")) {
			    if (!doneGroup.containsKey(cellAutoDollarGroup[c][r])) {
				if (!((MediaActionable)cells[c][r].getMedia()).doAction("addDollar", null)) continue;
				doneGroup.put(cellAutoDollarGroup[c][r], new Object());
			    } else {
				if (!((MediaActionable)cells[c][r].getMedia()).doAction("delDollar", null)) continue;
			    }
			}
			
			//validate() to update
			if (cellOffsets!=null) {
			    updateOffsetsX(c+1, r+1);
			    updateOffsetsY(c+1, r+1);
			} else {
			    cells[c][r].validate();
			}
			
			drawCell(c+1, r+1, true);
			flushBuf=true;
		    }
		}
	    }
	}
    }
    
    /**
     * Check method.
     * Check if cell with number-input, at the right, have to be moved to ansed
     hidden cell or viceversa
     * @param   row
     */
    public void checkAnsed(int row) {
	
	if (autoAnsed) {
		//ReMoveAnsed
	    if (row==-1) {
		for (int r=0;r<ROW;r++) {
		    if (cells[autoChoiceColumn][r].getMedia()!=null&& cells[autoChoiceColumn][r].getMedia().getClass().getName().endsWith(autoChoiceClassName)) {
			// Skips to the last row of a run of consecutive rows whose choice media matches. Only
			// that last row can have its ansed media remembered for a later move.
			while ((cells[autoChoiceColumn][r].getMedia()!=null)&&(cells[autoChoiceColumn][r].getMedia().getClass().getName().endsWith(autoChoiceClassName))) {
			    r++;
			}
			r--;
			// Rows marked 2 in cellMoveAnsed are never remembered as pending moves.
			if ((cells[autoAnsedColumn][r].getMedia()!=null)&&(cells[autoAnsedColumn][r].getMedia().getClass().getName().endsWith("."+autoAnsedClassName))&&(cellMoveAnsed[r]!=2)){
			    cellMoveMedia[r]	= cells[autoAnsedColumn][r].getMedia();
			}		    
		    }
		}
		return;
	    }
	    
	    //AutoMoveAnsed
	    if (	(cells[autoChoiceColumn][row].getMedia()!=null)&&
		    (cells[autoAnsedColumn][row].getMedia()!=null))
	    {
		if (cells[autoChoiceColumn][row].getMedia().getClass().getName().endsWith("."+autoChoiceClassName)&&
			!cells[autoAnsedColumn][row].getMedia().getClass().getName().endsWith("."+autoAnsedClassName)){
		    // cellMoveAnsed[row-1] chooses how the pending media comes down. With 0, only the
		    // media object moves into this row's ansed cell and its pending slot moves with it.
		    // With 1, moveAnsed moves the whole cell. row must be at least 1.
		    if (cellMoveAnsed[row-1]==0){
			if (cellMoveMedia[row-1]!=null){
			    cells[autoAnsedColumn][row].setMedia(cellMoveMedia[row-1]);
			    cellMoveMedia[row]=cellMoveMedia[row-1];
			    cellMoveMedia[row-1]=null;
			}
		    }
		    else if (cellMoveAnsed[row-1]==1){
			moveAnsed(autoAnsedColumn,row);
		    }
		}
	    }
	    else if ((cells[autoAnsedColumn][row].getMedia()==null)&&(cellMoveMedia[row]!=null)) {
		cells[autoAnsedColumn][row].setMedia(cellMoveMedia[row]);

		if (cellOffsets!=null) {
		    updateOffsetsX(autoAnsedColumn+1, row+1);
		    updateOffsetsY(autoAnsedColumn+1, row+1);
		}
		drawCell(autoAnsedColumn+1, row+1, true);
		flushBuf=true;
	    }
	}// end if autoAnsed
    }

    /**
     * insertAnsed method.
     * insert the hidden ansed cell in the given cell
     * @param   col
     * @param   row
     */
    public void insertAnsed(int col,int row) {
	
	int tRow=rowCurrent;
	int tCol=colCurrent;
	// insertTable inserts at the current cell, so the 1-based target is set as current and the
	// previous current cell is restored afterwards.
	colCurrent =col+1;
	rowCurrent =row+1;
	insertTable(ansedTable);
	colCurrent=tCol;
	rowCurrent=tRow;

	if (cellOffsets!=null) {
	    updateOffsetsX(col+1, row+1);
	    updateOffsetsY(col+1, row+1);
	}
	drawCell(col+1, row+1, true);
	flushBuf=true;
    }

    /**
     * moveAnsed method.
     * move the hidden ansed cell from row-1 down to row, provided that a media is waiting to be moved in row-1
     * @param   col
     * @param   row
     */
    public void moveAnsed(int col, int row) {
	
	// Copies every per-cell attribute of row-1 into row. The cellSpan entries are copied element
	// by element, so row keeps its own array. The cell object, String, and Hashtable entries
	// become shared references.
	if ((row>0)&&(cellMoveMedia[row-1]!=null)) {
	    cells[col][row]=cells[col][row-1];//Object
	    
	    recallA[col][row]=recallA[col][row-1];
	    family[col][row]=family[col][row-1];
	    cellWidth[col][row]=cellWidth[col][row-1];
	    cellHeight[col][row]=cellHeight[col][row-1];
	    tmpColWidth[col][row]=tmpColWidth[col][row-1];
	    tmpRowHeight[col][row]=tmpRowHeight[col][row-1];
	    cellSpan[col][row][0]=cellSpan[col][row-1][0];//int array
	    cellSpan[col][row][1]=cellSpan[col][row-1][1];
	    cellSpan[col][row][2]=cellSpan[col][row-1][2];
	    cellAlign[col][row]=cellAlign[col][row-1];
	    cellSelected[col][row]=cellSelected[col][row-1];//boolean
	    cellSelectable[col][row]=cellSelectable[col][row-1];
	    cellVisible[col][row]=cellVisible[col][row-1];
	    cellBgColor[col][row]=cellBgColor[col][row-1];//String
	    cellFgColor[col][row]=cellFgColor[col][row-1];
	    cellFontSize[col][row]=cellFontSize[col][row-1];
	    cellFontFace[col][row]=cellFontFace[col][row-1];
	    cellReadOnly[col][row]=cellReadOnly[col][row-1];
	    cellReturnValue[col][row]=cellReturnValue[col][row-1];
	    cellAlwaysActive[col][row]=cellAlwaysActive[col][row-1];
	    cellGroup[col][row]=cellGroup[col][row-1];
	    cellInfo[col][row]=cellInfo[col][row-1];
	    cellWarn[col][row]=cellWarn[col][row-1];
	    
	    cellAutoDollarGroup[col][row]=cellAutoDollarGroup[col][row-1];
	    
	    cellBorderTop[col][row]=cellBorderTop[col][row-1];
	    cellBorderBottom[col][row]=cellBorderBottom[col][row-1];
	    cellBorderRight[col][row]=cellBorderRight[col][row-1];
	    cellBorderLeft[col][row]=cellBorderLeft[col][row-1];

	    cellMarginTop[col][row]=cellMarginTop[col][row-1];
	    cellMarginBottom[col][row]=cellMarginBottom[col][row-1];
	    cellMarginRight[col][row]=cellMarginRight[col][row-1];
	    cellMarginLeft[col][row]=cellMarginLeft[col][row-1];

	    cellBBMR[col][row]=cellBBMR[col][row-1];
	    cellBBML[col][row]=cellBBML[col][row-1];
	    cellBTMR[col][row]=cellBTMR[col][row-1];
	    cellBTML[col][row]=cellBTML[col][row-1];
	    cellBLMT[col][row]=cellBLMT[col][row-1];
	    cellBLMB[col][row]=cellBLMB[col][row-1];
	    cellBRMT[col][row]=cellBRMT[col][row-1];
	    cellBRMB[col][row]=cellBRMB[col][row-1];
	    cellAutoW[col][row]=cellAutoW[col][row-1];
	    cellAutoH[col][row]=cellAutoH[col][row-1];

	    cellParams[col][row]=cellParams[col][row-1];//Hashtable

	    cellMoveMedia[row]=cellMoveMedia[row-1];
	    cellMoveMedia[row-1]=null;
	    cells[col][row-1]=null;

	    //insert noAnswerChunk ( in row-1 position)
	    int tRow=rowCurrent;
	    int tCol=colCurrent;
	    colCurrent =col+1;
	    rowCurrent =row;
	    // rowCurrent is 1-based here, so it names the vacated 0-based row-1. The empty table is
	    // inserted there after the cell object was moved down.
	    insertTable(emptyTable);
	    colCurrent=tCol;
	    rowCurrent=tRow;
	    
	    if (cellOffsets!=null) {
		updateOffsetsX(col+1, row+1);
		updateOffsetsY(col+1, row+1);
		updateOffsetsX(col+1, row);
		updateOffsetsY(col+1, row);
	    }
	    drawCell(col+1, row+1, true);
	    drawCell(col+1, row, true);
	    flushBuf=true;
	}
    }

    /**
     * moveAnsedUp method.
     * move the media waiting in row up to row-1, provided that the choice media and the ansed cell of row are both set
     * @param   col
     * @param   row
     */
    public void moveAnsedUp(int col, int row) {
	// Only the pending media slot moves up one row, not the cell attributes. The ansed cell of row
	// is cleared to null.
	if (	(cellMoveMedia[row]!=null)&&
		(cells[autoChoiceColumn][row].getMedia()!=null)&&
		(cells[autoAnsedColumn][row].getMedia()!=null)&&
		(cells[autoChoiceColumn][row].getMedia().getClass().getName().endsWith("."+autoChoiceClassName))	)
	    {
	    cellMoveMedia[row-1]=cellMoveMedia[row];
	    cellMoveMedia[row]=null;
	    // With mode 1 the media is also placed into the ansed cell of the row above.
	    if (cellMoveAnsed[row-1]==1){
		cells[autoAnsedColumn][row-1].setMedia(cellMoveMedia[row-1]);
	    }
	    cells[autoAnsedColumn][row]=null;
	}
    }

    /**
     * stop method.
     * does nothing
     */
    public void stop() { ;}

    /**
     * update method.
     * paints directly, without clearing the background
     * @param     g the image graphics
     */
    public void update(Graphics g) {
	 paint(g);
    }
    
        /**
     * repaint method.
     * does nothing
     */
    public void repaint(int W, int h) {
	// by now not used by the table
    }

    public void repaint() {
	// When embedded as a media object, paint gets no Graphics and repaint listeners are notified
	// afterwards. Otherwise it paints on the component's own Graphics.
	if (this instanceof MediaObjectInterface) {
	    try {
		paint(null);
	    }		
	    catch (Exception e) {
		exception("repaint",e);
		// inPaint is reset under the paint lock so a failed paint does not leave the flag set.
		synchronized (lockPaint) {
		    inPaint=false;
		}
	    }
	    notifyRepaintListener();
	} else {
	    try {
		paint(getGraphics());
	    }		
	    catch (Exception e) {
		exception("repaint",e);
		synchronized (lockPaint) {
		    inPaint=false;
		}
	    }
	}
    }

    //Tutorial for move function
    protected void tutorialDrag(){

	int xStart=0,yStart=0,widthTotal=colWidth[0];
	int xFinal=0,yFinal=0;

	Font f=paintBufG.getFont();

	// With several rows, the end cross goes below the last row and right of all columns. colWidth
	// and rowHeight hold a leading entry at index 0 and data at 1..COL and 1..ROW.
	if (ROW>1){
	    xStart=colWidth[1];
	    for(int i=1;i<=ROW;i++){
		yFinal+=rowHeight[i];
	    }
	    
	    for (int i=1;i<=COL;i++)widthTotal+=colWidth[i];
	    xFinal=2;yFinal+=1;
	}
	else{
	    yStart=-4;
	    MediaListNumber table=null;
	    // A failed cast or missing media leaves table null, and then the end cross keeps its
	    // default position.
	    try{table=(MediaListNumber) cells[0][0].getMedia();}catch(Exception e){}
	    if (table!=null){
		paintBufG.setFont(table.lastFontUsed);
		yFinal=paintBufG.getFontMetrics().getHeight()+4;
	    }
	  
	    if (table!=null){
		// Width uses the text between the first '>' and the next '<', plus eight spaces. For
		// example, "<b>12</b>" measures "12        ".
		String text=table.getText();String dummy=text.substring(text.indexOf(">")+1);dummy=dummy.substring(0,dummy.indexOf("<"));
		widthTotal+=paintBufG.getFontMetrics().stringWidth(dummy+"        ");
	    }
	}

	paintBufG.setColor(Color.black);
	paintBufG.setFont(borderFontB12);
	int h=paintBufG.getFontMetrics().getHeight();

	paintBufG.drawString(Text.getText().readHashtable("start_dragging"),xStart,yStart+h);
	paintBufG.drawString(Text.getText().readHashtable("stop_dragging"),widthTotal+xFinal-20,yFinal+topTutorialDrag+h);

	paintBufG.setColor(PanelApplet.decodeColor(getParameter("tutorialDragCrossColor"),Color.red));
	int arm=4;
	// Each cross is drawn three times, shifted by -1, 0 and 1 pixels, to make it thicker. An arm
	// of 4 gives a 9 by 9 pixel X.
	for (int i=-1;i<2;i++){
	    // drag and drop tutorial
	    paintBufG.drawLine(xStart+leftTutorialDrag-arm+i,yStart+topTutorialDrag-arm,xStart+leftTutorialDrag+arm+i,yStart+topTutorialDrag+arm);
	    paintBufG.drawLine(xStart+leftTutorialDrag-arm+i,yStart+topTutorialDrag+arm,xStart+leftTutorialDrag+arm+i,yStart+topTutorialDrag-arm);

	    paintBufG.drawLine(xFinal+widthTotal-arm+i-2,yFinal+topTutorialDrag-arm-2,xFinal+widthTotal+arm+i-2,yFinal+topTutorialDrag+arm-2);
	    paintBufG.drawLine(xFinal+widthTotal-arm+i-2,yFinal+topTutorialDrag+arm-2,xFinal+widthTotal+arm+i-2,yFinal+topTutorialDrag-arm-2);

	}
	// Restores the font saved at the start, because the shared buffer Graphics is used by other
	// painting.
	paintBufG.setFont(f);
    }

    /**
     * Shows a tutorial message as a popup referring to the given media,
     * or as a cartoon if the popup is not shown.
     * A leading "_" is removed from the message.
     */
    public void setMessageForTutorialSheet(String message,int cartoonWidth,int arrowHeight,int arrowWidth,int border,int boxX,int boxY,String boxColor,boolean blank,TabEdMac sourceTable){
	
	// The same message as the one already shown is ignored, so the popup or cartoon is not redone.
	if ((tutorialSheetMessage!=null)&&(tutorialSheetMessage.equals(message))) return;
	if (message.startsWith("_")) message=message.substring(1);
	tutorialSheetMessage=message;
	// A shown popup suppresses the buffer flush before the repaint. In this class popup always
	// returns false, so the cartoon is used.
	if (popup(message,cartoonWidth,arrowHeight,arrowWidth,border,boxX,boxY,boxColor,blank,sourceTable)){
	    flushBuf=false;
	    repaint();
	    return;
	}
	super.setCartoon(message);
    }



    /**
     * Shows a tutorial message as a popup without a reference media,
     * or as a cartoon if the popup is not shown.
     */
    public void setMessageForTutorialSheet(String message,int cartoonWidth,int arrowHeight,int arrowWidth,int border,int boxX,int boxY,String boxColor,boolean blank){
	if ((tutorialSheetMessage!=null)&&(tutorialSheetMessage.equals(message))) return;
	tutorialSheetMessage=message;
	
	if (popup(message,cartoonWidth,arrowHeight,arrowWidth,border,boxX,boxY,boxColor,blank)){
	    flushBuf=false;
	    repaint();
	    return;
	}
	super.setCartoon(message);
    }
    
    /**
     * Both popup overloads return false here. They only show a popup where a subclass overrides
     * them.
     */
    public boolean popup(String msg,int cartoonWidth,int arrowHeight,int arrowWidth,int border,int boxX,int boxY,String boxColor,boolean blank,MediaTabedMac sourceTable){return false;}
    /** Passes the source table on to the popup overload of this table's own kind (MediaTabed in TabEd) */
    public boolean popup(String msg,int cartoonWidth,int arrowHeight,int arrowWidth,int border,int boxX,int boxY,String boxColor,boolean blank,TabEdMac sourceTable){return popup(msg,cartoonWidth,arrowHeight,arrowWidth,border,boxX,boxY,boxColor,blank,(MediaTabedMac)sourceTable);}
    /** The applet holding this table as a media object (TabEd reads it from MediaTabed) */
    protected PanelApplet mediaApplet(){return ((MediaTabedMac)this).myApplet;}
    /** Removes the popup of a media table; done in MediaTabedMac and MediaTabed */
    public void popup2Remove(){}
    public boolean popup(String msg,int cartoonWidth,int arrowHeight,int arrowWidth,int border,int boxX,int boxY,String boxColor,boolean blank){return false;}



    public void resetTutorialSheet(){
	ignore_next_tutorial=false;
	tutorialActionDone=false;
	tutorialSheetMessage=null;

	// -11 is the same value the field starts with.
	rowInsertTut=-11;

	onEventTut=0;

	// clear the tutorial notes, also in the father table

	if (tutorialSheetOneTestValues!=null) {
	    // Notes are cleared only when clearNoteTutorial is exactly "true". The table named by
	    // fatherTut is also cleared and its tutorial sheet is rerun.
	    if ((getParameter("clearNoteTutorial")!=null)&&(getParameter("clearNoteTutorial").equals("true"))){
		tutorialSheetOneTestValues.removeAllElements();
		if ((getParameter("fatherTut")!=null)&&(!getParameter("fatherTut").equals(""))){
		    String fatherN=getParameter("fatherTut");

		    TabEdMac t=(TabEdMac)Pack.getObject(myPage,myMagic,fatherN);

		    if (t!=null){
			t.tutorialSheetOneTestValues.removeAllElements();
			t.tutorialSheet();
		    }
		}
	    }
	}
    }
    public void undoTutorialSheet(){
    }

    public void tutorialSheet() {
    	// One call is swallowed after ignore_next_tutorial is set, and the flag is cleared.
    	if(ignore_next_tutorial) {
    		ignore_next_tutorial=false;
    		return;
    	}
    	release_test_done=false;
    	
    	// When a second test is configured and the index is not 1, the second test runs first. If
    	// it cannot be performed, the index falls back to 0 before the regular run.
    	if ((indexTestToPerform!=1)&&getParameter("testToPerform2")!=null){
    		indexTestToPerform=2;
    		if (!tutorialSheetReal(true,false)) indexTestToPerform=0; // the second test could not be performed
    		tutorialSheetReal(false,false);
		}
		else tutorialSheetReal(false,false);
	}
    
    /**
     * Returns the good flag.
     */
    public boolean getGood() {
    	return good;
    }

    public void setNoReset3 (boolean b){
        noReset3= b;
    }

    public void setActionDone (boolean b) {
        tutorialActionDone = b;
    }

    /**
     * Setting good while noReset3 is on also clears noReset3 here and in every object listed in
     * linkTabedTestTut.
     */
    public void setGood(boolean what){
        good = what;
        if(good && noReset3){
            if (noReset3){
                noReset3 = false;
            }
            if (getParameter("linkTabedTestTut")!= null && !getParameter("linkTabedTestTut").equals("")){
                String what1 = getParameter("linkTabedTestTut");
                if (what1.indexOf("|")!= -1){
                    StringTokenizer st = new StringTokenizer(what1,"|");
                    while (st.hasMoreTokens()){
                        TabEdMac media =(TabEdMac) Pack.getObject(myPage,myMagic,st.nextToken());
                        if (media!= null)media.setNoReset3(false);
                    } // end while
                } // end if
                else {
                    TabEdMac media =(TabEdMac) Pack.getObject(myPage,myMagic,what1);
                    if (media!= null)media.setNoReset3(false);
                } // end else
            } // end if
        } // end if
    }


        /**
     * runs the tests of the testToPerform parameter, here or in a linked object
     * @return false if a test fails, true otherwise
     * @param test if true the final message is not shown
     * @param forceGood passed on to test_tut
     */
    protected boolean tutorialSheetReal(boolean test,boolean forceGood) {

        // No check runs before the first paint, and the caller sees that as a failure.
        if (firstPaint) return false;

        // When fatherTut is set, the whole check is handed to that object. The result is always
        // true here, even if the object is not found.
        if (getParameter("fatherTut")!= null && !getParameter("fatherTut").equals("")){
            String linkTo = getParameter("fatherTut");
            TabEdMac father = null;
            Object obj = Pack.getObject(myPage,myMagic,linkTo);
            if (obj!= null && obj instanceof TabEdMac){
                father =((TabEdMac)obj);
                father.tutorialSheet();
            }
           return true;
        }

        boolean ok =false;
        // This is cleared up front, so it is true only after a full pass that also showed the
        // final message.
        this.isTutorialSheetDone = false;
        int m_minX = -1;
        int m_maxX = -1;
        String linkTo = null;
        boolean sync = false;
        // Each run starts with good false. Only test_tut, here or in a linked object, can set it.
        good = false;



        boolean forced = false;
        if (forceGood) forced = true;
        // process parameter
        String testToPerform = getParameter("testToPerform" + (indexTestToPerform == 0 ? "" : String.valueOf(indexTestToPerform)));
        String bearingOne="";
        String bearingTwo="";
        // Each test takes seven ';' tokens: X range, Y range, bearingOne, bearingTwo (optionally
        // "link|bearing"), answer, extra1, extra2.
        StringTokenizer st_all = new StringTokenizer(testToPerform,";");

        // A parse error or a missing token throws into the catch below. The loop then resumes at
        // whatever token comes next. Tests run in order and stop at the first failure.
        for ( ;st_all.hasMoreTokens(); ) {
            try {
                String st1 = st_all.nextToken();
                int minX,maxX;
                int minY,maxY;
                int maxXOne = -1;
                int maxYOne = -1;
                // The X token is "min", "min|max" or "min|max|one". "2|5|3" gives minX 2, maxX 5,
                // maxXOne 3; "4" gives 4, 4 and maxXOne -1.
                if (st1.indexOf("|") != -1){
                    String operation1 = st1.substring(0, st1.indexOf("|"));
                    String operation2 = st1.substring(st1.indexOf("|") + 1);
                    minX = Integer.parseInt(operation1);
                    if (operation2.indexOf("|") != -1){
                        String operation3 = operation2.substring(operation2.indexOf("|") + 1);
                        maxX = Integer.parseInt(operation2.substring(0, operation2.indexOf("|")));
                        maxXOne = Integer.parseInt(operation3);
                    } // end if
                    else maxX = Integer.parseInt(operation2);

                } // end if
                else {minX = Integer.parseInt(st1);maxX = minX;}
                st1 = st_all.nextToken();

                // The Y token follows the same format as the X token.
                if (st1.indexOf("|") != -1){
                    String operation1 = st1.substring(0, st1.indexOf("|"));
                    String operation2 = st1.substring(st1.indexOf("|") + 1);
                    minY = Integer.parseInt(operation1);
                    if (operation2.indexOf("|") != -1){
                        String operation3 = operation2.substring(operation2.indexOf("|") + 1);
                        maxY = Integer.parseInt(operation2.substring(0, operation2.indexOf("|")));
                        maxYOne = Integer.parseInt(operation3);
                    } // end if
                    else maxY = Integer.parseInt(operation2);

                } // end if
                else {minY = Integer.parseInt(st1);maxY = minY;}

                // bearing
                bearingOne = st_all.nextToken();

                st1 = st_all.nextToken();
                sync = false;
                // "link|bearing" sends this test to the object named link. sync reflects only the
                // most recent test.
                if (st1.indexOf("|") != -1){
                    sync = true;
                    linkTo = st1.substring(0, st1.indexOf("|"));
                    bearingTwo = st1.substring(st1.indexOf("|") + 1);
                } // end if
                else {bearingTwo = st1;}
                // The raw token is passed on, including any link prefix.
                String linkToken = st1;


                st1 = st_all.nextToken(); //answer

                // The answer token is looked up as a tutorial_answer_ parameter.
                String answer = Parameters.getParameter(this,"tutorial_answer_"+st1,st1);

                String extra1 = st_all.nextToken();
                String extra2 = st_all.nextToken();

                // test if ok
                if (sync){
                    // If the linked object is not found, ok stays false and the run fails.
                    ok=false;
                    TabEdMac media = (TabEdMac) Pack.getObject(myPage, myMagic, linkTo);
                    if (media!= null){
                        // The linked object gets this object's state first. Its good value is then
                        // read back so the checks below see its result.
                        media.setGood(good);
                        media.setActionDone (tutorialActionDone);
                        ok = media.test_tut(minX,minY, maxX,maxY,maxXOne,maxYOne,m_minX,m_maxX, bearingOne, bearingTwo, answer, extra1, extra2, linkToken, forced, test, forceGood);
                        good = media.getGood();
                    }
                } // end if
                else {
                    ok = test_tut(minX,minY, maxX,maxY,maxXOne,maxYOne,m_minX,m_maxX, bearingOne, bearingTwo, answer, extra1, extra2, linkToken, forced, test, forceGood);
                }


                // Once good is reached while noReset3 is set, the flag is cleared here and in
                // every object listed in linkTabedTestTut.
                if (good && noReset3){
                    try{
                        if (noReset3){
                            noReset3 = false;
                        }
                        if (getParameter("linkTabedTestTut")!= null && !getParameter("linkTabedTestTut").equals("")){
                            String what = getParameter("linkTabedTestTut");
                            if (what.indexOf("|")!= -1){
                                StringTokenizer st = new StringTokenizer(what,"|");
                                while (st.hasMoreTokens()){
                                    TabEdMac media =(TabEdMac) Pack.getObject(myPage,myMagic,st.nextToken());
                                    if (media!= null)media.setNoReset3(false);
                                } // end while
                            } // end if
                            else {
                                TabEdMac media =(TabEdMac) Pack.getObject(myPage,myMagic,what);
                                if (media!= null)media.setNoReset3(false);
                            } // end else
                        } // end if
                    }catch(Exception e){e.printStackTrace(System.out);}
                }


                // A test passes only when test_tut returns true and good is set. Either failure
                // hides the cartoon and ends the run with false.
                if (ok){
                    if (good){
                    }
                    else{
                        // not right value
                        popupCartoonIsVisible = false;
                        return ok;
                    }
                }
                else{
                    // test no perform not right
                    popupCartoonIsVisible = false;
                    return ok;
                }
            } // end try
            catch(Exception e){
            }
        } // end for

        String msg;
        // The final message depends on lastPage: "true", "index", "question" or anything else.
        if (getParameter("lastPage") != null && getParameter("lastPage").equals("true")) msg = Text.getText().readHashtable(
				"correctfigedassess");
        else if (getParameter("lastPage") != null && getParameter("lastPage").equals("index")) msg = Text.getText().readHashtable(
				"correctfigedindex");
        else if (getParameter("lastPage") != null && getParameter("lastPage").equals("question")) msg = Text.getText().readHashtable(
				"correctfigedquestion");
	else msg = Text.getText().readHashtable(
				"correctfiged");

        // When test is true this only reports success. The message is not shown and no flags
        // change.
        if (!test){

            // If the last test was synced, the linked object also shows the message.
            if(sync){
                TabEdMac media = (TabEdMac) Pack.getObject(myPage, myMagic, linkTo);
                if (media!= null)media.setMessageForTutorialSheet(msg, -1,-1,-1,-1,-1,-1,"",false,this);
            }

            setMessageForTutorialSheet(msg, -1,-1,-1,-1,-1,-1,"",false);
            this.isTutorialSheetDone = true;
            // Cleared so a new action is needed before the next tutorial step.
            tutorialActionDone = false;
        }

        return true;
        } // end tutorial popup




    /**
     * it set the event to the object
     * @param event the event id
     */
    public void setEventTutorial(int event){
        // Events 3002 and 3003 leave the stored event unchanged.
        if (event !=3002 && event != 3003 )this.onEventTut = event;
    }

/*========================================================================*/

public boolean test_tut(int col, int row, int csp, int rsp,
                         int tw_cl, int th_cl, int tw, int th,
            String s_tut_props, String action, String one_test,
            String s_tut_onetest, String s_tut,
            String s_orario_tut, boolean return_what,
            boolean skip_just_place_messages, boolean allow_return)
{
  try {

    boolean ta = false;

    // An out-of-range cell always fails and shows the main s_tut message, with ta false.
    if ((col < 0) || (col >= COL) ||
        (row < 0) || (row >= ROW)) {
      good = false;
      String stmpsizz;
      // a "|WxH" suffix on the message key gives the sheet size
      if (s_tut.indexOf("|") != -1) {
        stmpsizz = s_tut.substring(s_tut.indexOf("|")+1);
        s_tut    = s_tut.substring(0, s_tut.indexOf("|"));
        try {
          tw = Integer.parseInt
            (stmpsizz.substring(0, stmpsizz.indexOf("x")));
          th = Integer.parseInt
            (stmpsizz.substring(stmpsizz.indexOf("x")+1));
        } catch (Exception e2) {}
      }
      if (!skip_just_place_messages)
      {
        setMessageForTutorialSheet
          (s_tut.equals("void") ? "hidePanel" : getParameter(s_tut),
           csp, rsp, tw_cl, th_cl, tw, th, s_tut_props,false);
        tutorialActionDone = false;
      }
      return false;
    }
    
    Cell cm_to_test = cells[col][row];

    // For a null cell every test is skipped and the method returns true.
    if (cm_to_test != null) {

      good = true;

//++++++++++++++++++++++++++++++++++++
        
        if ((getParameter("fatherTut") != null) &&
            !getParameter("fatherTut").equals(""))
        {
           String    sfatherTutKey = getParameter("fatherTut");
           TabEdMac fatherTut = (TabEdMac)
              Pack.getObject(myPage, myMagic, sfatherTutKey);
           if (fatherTut != null) {
              tutorialSheetOneTestValues = fatherTut.tutorialSheetOneTestValues;
           }
        }
        
        if (action.equals("onetest") && (skip_just_place_messages==false))
        {
          good = false;
          if ((tutorialSheetOneTestValues != null) &&
              tutorialSheetOneTestValues.contains(one_test))
            {
              good = true;
          }
          // A failed onetest remembers its key. The same key passes on the next call, but only if
          // tutorialActionDone was set in between; after that it stays remembered.
          if (!good && tutorialActionDone &&
              (tutorialLastOneTest != null) &&
              tutorialLastOneTest.equals(one_test))
          {
            tutorialSheetOneTestValues.addElement(one_test);
            good = true;
            tutorialLastOneTest = null;
          }
          if (!good) {
            tutorialLastOneTest = one_test;
            ta = true;
          }
        }

        // Fails the first time a key is seen and records it, so every later call with the same key
        // passes.
        if (action.equals("onetime"))
        {
          good = false;
          if (tutorialSheetOneTestValues == null)
            tutorialSheetOneTestValues = new Vector();

          for (int sj=0;
               sj<tutorialSheetOneTestValues.size();
               sj++)
          {
            if (tutorialSheetOneTestValues.elementAt(sj).equals(one_test)) {
              good = true;
              break;
            }
          }
          if (!good &&
              !tutorialSheetOneTestValues.contains(one_test))
          {
            tutorialSheetOneTestValues.addElement(one_test);
          }
        }
        
        if (action.equals("family")) {
          if (!one_test.equals(cm_to_test.getFamily())) {
            good = false;
          }
        }

        // Prefix match, so "select_test_unique" also runs this block before its own. The blocks
        // below are not exclusive; a later block can overturn the verdict of an earlier one, so
        // their order matters.
        if (action.startsWith("select_test"))
        {
          // colCurrent and rowCurrent are 1-based while csp and rsp are 0-based. Away from the
          // target cell, the test passes only if the key was already remembered.
          if ((csp != colCurrent - 1) ||
              (rsp != rowCurrent - 1)) {
            good = false;
            if ((tutorialSheetOneTestValues != null) &&
              tutorialSheetOneTestValues.contains(one_test))
            {
               good = true;
            }
          }
        }
        if (action.equals("select_test_unique")) {
          if ((csp == colCurrent - 1) &&
              (rsp == rowCurrent - 1)) {

            if (tutorialSheetOneTestValues == null)
              tutorialSheetOneTestValues = new Vector();
            if (!tutorialSheetOneTestValues.contains(one_test))
            {
              tutorialSheetOneTestValues.addElement(one_test);
            }
          }
        }
        if (action.equals("extra_line"))
        {
          if (one_test.equals(cm_to_test.getFamily())) {
            good = false;
          }
        }

        if (action.equals("press_test") ||
            action.equals("release_test"))
        {
          if ((csp != colCurrent - 1) ||
              (rsp != rowCurrent - 1) ||
              !cellPress)
          {
            waitTutPress = true;
            good = false;
            if ((tutorialSheetOneTestValues != null) &&
                tutorialSheetOneTestValues.contains(one_test))
            {
              good = true;
              waitTutPress = false;
            }
          }
        }

        if (action.equals("press_test")) {
          if ((csp == colCurrent - 1) &&
              (rsp == rowCurrent - 1) &&
              cellPress)
          {
            if (tutorialSheetOneTestValues == null)
              tutorialSheetOneTestValues = new Vector();
            if (!tutorialSheetOneTestValues.contains(one_test))
            {
              tutorialSheetOneTestValues.addElement(one_test);
            }
          }
        }
        if (action.equals("release_test"))
        {
          if ((csp == colCurrent - 1) &&
              (rsp == rowCurrent - 1) &&
              cellRelease)
          {
            if (tutorialSheetOneTestValues == null)
              tutorialSheetOneTestValues = new Vector();
            if (!tutorialSheetOneTestValues.contains(one_test))
            {
               // release_test_done lets only one release_test per instance record its key. A
               // second, different key fails.
               if (!release_test_done) {
                  tutorialSheetOneTestValues.addElement(one_test);
                  release_test_done = true;
               } else good = false;
            }
          }
          else {
            if (!tutorialSheetOneTestValues.contains(one_test))
               good = false;
          }

        }

        if (action.equals("do_menu_action"))
        {
          if ((csp == colCurrent - 1) &&
              (rsp == rowCurrent - 1) &&
              !currentAction.equals("") &&
              one_test.startsWith(currentAction))
          {
            // The matched menu action is consumed and the menu is marked closed, so the same
            // action cannot pass twice.
            currentAction = ""; menuOpen = false;
          }
          else {
            good = false;
            if ((tutorialSheetOneTestValues != null) &&
                tutorialSheetOneTestValues.contains(one_test))
            {
                good = true;
            }
          }
        }

        if (action.equals("right_click_test"))
        {
          if (currentAction.equals("") ||
              !one_test.startsWith(currentAction) ||
              (csp != colCurrent - 1) ||
              (rsp != rowCurrent - 1) ||
              !menuOpen)
          {
            if ((csp != colCurrent - 1) ||
                (rsp != rowCurrent - 1) ||
                !menuOpen) {
              good = false;
            }
            if (tutorialSheetOneTestValues == null)
              tutorialSheetOneTestValues = new Vector();
            if ((csp == colCurrent - 1) &&
                (rsp == rowCurrent - 1) &&
                !currentAction.equals("") &&
                one_test.startsWith(currentAction))
            {
              if (!tutorialSheetOneTestValues.contains(one_test)) {
                tutorialSheetOneTestValues.addElement(one_test);
              }
            }
            for (int sj=0;
                 sj<tutorialSheetOneTestValues.size();
                 sj++) {
              if (tutorialSheetOneTestValues.elementAt(sj).equals(one_test)) {
                good = true;
                break;
              }
            }
            if (!good) {
               menuOpen = false;
            }
          }
        }
        
        if (action.startsWith("verify_value")) {
          if (!one_test.equals(cm_to_test.getAnswer())) {
            good = false;
            if (action.equals("verify_value_ok")) {
               ta = true;
            }
            // one_test may list alternatives as "first|second|third". The press_2 and press_3
            // variants also accept the second (and third) token. For "5|6|7" with
            // verify_value_press_3 and answer "7": "5" fails, "6" fails, "7" passes. Each
            // nextToken call consumes a token, and the else branch below drops whatever tokens are
            // still left from the remembered values.
            if (one_test.indexOf("|") != -1) {
              StringTokenizer stk =
                new StringTokenizer(one_test, "|");
              if (!stk.nextToken().equals(cm_to_test.getAnswer())) {
                if ((action.equals("verify_value_press_2") ||
                     action.equals("verify_value_press_3")) &&
                     stk.nextToken().equals(cm_to_test.getAnswer()))
                {
                  good = true;
                }
                else if ((action.equals("verify_value_press_3")) &&
                         stk.nextToken().equals(cm_to_test.getAnswer()))
                {
                  good = true;
                }
                else {
                  if (tutorialSheetOneTestValues == null)
                    tutorialSheetOneTestValues = new Vector();
                  if (action.equals("verify_value_press_with_line")) {
                     // -11 is the "no insert row" value. It is set here so the press-with-line
                     // case points at the row below the tested one until the test resets it.
                     rowInsertTut = rsp + 1;
                  } else rowInsertTut = -11;
                  // Press variants reset only while the "verify_value_press" marker is remembered.
                  // They then redraw through tutorialSheet() and return at once, skipping the
                  // father write-back, the PP2 notice and message placement.
                  if (!action.startsWith("verify_value_press") ||
                    tutorialSheetOneTestValues.contains("verify_value_press")) {
                     while (stk.hasMoreTokens()) {
                        tutorialSheetOneTestValues.removeElement(stk.nextToken());
                     }
                     if (action.startsWith("verify_value_press") &&
                        tutorialSheetOneTestValues.contains("verify_value_press")) {
                       tutorialSheetOneTestValues.removeElement("verify_value_press");
                     }
                     if (action.equals("verify_value_press_with_line")) {
                        rowInsertTut = -11;
                     }
                     if (action.equals("verify_value_ok") || action.equals("verify_value")) {
                        cm_to_test.setActive(false);
                     } else {
                        tutorialSheet();
                        return false;
                     }
                  }
                }
              }
              else good = true;
            }
          }
        }

        if (action.equals("verify_value_press_with_line") && (good == true)) {
          rowInsertTut = -11;
        }

        // one_test is "eventNumber|key"; without a "|" this test always fails. For plain
        // verify_event the first pass records the key and zeroes onEventTut. After that, the
        // remembered key alone is enough.
        if (action.startsWith("verify_event")) {
          good = false;
          if (one_test.indexOf("|") != -1) {
            StringTokenizer stk =
                new StringTokenizer(one_test, "|");
            String n_tut = stk.nextToken();
            String i_t = stk.nextToken();
            if ((action.equals("verify_event_not_null") && onEventTut == 0) ||
                n_tut.equals(String.valueOf(onEventTut))) {
                good = true;
                if (action.equals("verify_event")) {
                   if (tutorialSheetOneTestValues == null)
                      tutorialSheetOneTestValues = new Vector();
                   if (!tutorialSheetOneTestValues.contains(i_t)) {
                      onEventTut = 0;
                      tutorialSheetOneTestValues.addElement(i_t);
                   }
                }
            } else {
               if ((tutorialSheetOneTestValues != null) &&
                    tutorialSheetOneTestValues.contains(i_t)) {
                good = true;
              }
            }
          }
        }

        if (action.equals("text_value"))
        {
          if (!one_test.equals(cm_to_test.getText())) {
            good = false;
            if (one_test.indexOf("|") != -1) {
              StringTokenizer stk =
                new StringTokenizer(one_test, "|");
              while (stk.hasMoreTokens() &&!good) {
                if (stk.nextToken().equals(cm_to_test.getText()))
                  good = true;
              }
            }
          }
        }
        if (action.equals("no_text_value"))
        {
          if (one_test.equals(cm_to_test.getText())) {
            good = false;
            if (one_test.indexOf("|") != -1) {
              StringTokenizer stk =
                new StringTokenizer(one_test, "|");
              while (stk.hasMoreTokens() && !good) {
                if (stk.nextToken().equals(cm_to_test.getText()))
                  good = true;
              }
            }
          }
        }
        if (action.equals("no_empty_value"))
        {
          // Fails only for a non-empty answer that differs from the expected one, and only while
          // the cell has no cursor.
          if (!cm_to_test.getAnswer().equals("") &&
              !one_test.equals(cm_to_test.getAnswer()) &&
              cm_to_test.hasCursor==false)
          {
            good = false;
            if (one_test.indexOf("|") != -1) {
              StringTokenizer stk =
                new StringTokenizer(one_test, "|");
              while (stk.hasMoreTokens() && !good) {
                if (stk.nextToken().equals(cm_to_test.getAnswer()))
                  good = true;
              }
            }
          }
        }
        if (action.startsWith("value")) {
          if (!one_test.equals(cm_to_test.getAnswer())) {
            good = false;
            // An expected value of "false" turns a failing test's returned value to false, even
            // when the caller asked for true.
            if (allow_return && return_what && one_test.equals("false")) {
               return_what = false;
            }
            if (one_test.indexOf("|") != -1) {
              StringTokenizer stk =
                new StringTokenizer(one_test, "|");
              while (stk.hasMoreTokens() && !good) {
                if (stk.nextToken().equals(cm_to_test.getAnswer()))
                  good = true;
              }
              // value_onetest expects "answer|key|dropKey". With "7|k|d" and answer "7", the loop
              // stops after "7" and "k" is remembered. On a mismatch the test still passes if "k"
              // is remembered; otherwise "d" is forgotten and the next tutorial is flagged to be
              // ignored.
              if (action.equals("value_onetest") && good) {
                if (tutorialSheetOneTestValues == null)
                  tutorialSheetOneTestValues = new Vector();
                String stmptst = stk.nextToken();
                if (!tutorialSheetOneTestValues.contains(stmptst)) {
                  tutorialSheetOneTestValues.addElement(stmptst);
                }
              }
              if (action.equals("value_onetest") && !good) {
                stk = new StringTokenizer(one_test, "|");
                stk.nextToken();
                String stmptst = stk.nextToken();
                if (tutorialSheetOneTestValues.contains(stmptst)) {
                   good = true;
                } else if (stk.hasMoreTokens()){
                   stmptst = stk.nextToken();
                   tutorialSheetOneTestValues.removeElement(stmptst);
                   ignore_next_tutorial = true;
                }
              }
            }
          }
        }
        if (action.equals("empty_cell"))
        {
          if ((cm_to_test.getAnswer().length() != 0))
            good = false;
        }

        if (action.equals("popup_open"))
        {
          if (tutorialSheetOneTestValues == null) {
            tutorialSheetOneTestValues = new Vector();
          }
          String opa = one_test;
          String rlr = null;
          String opb = null;
          // one_test is "popupName|keyToForget|keyToPass". The third key, once remembered, passes
          // regardless of which popup is open.
          if (one_test.indexOf("|") != -1) {
            StringTokenizer stk = new StringTokenizer(one_test, "|");
            opa = stk.nextToken();
            rlr = stk.nextToken();
            if (stk.hasMoreTokens()) {
               opb = stk.nextToken();
            }
          }
          if (opb != null && tutorialSheetOneTestValues.contains(opb)) {
             good = true;
          } else if (popupOpen==null || !popupOpen.equals(opa))
          {
            good = false;
            if (rlr != null && tutorialSheetOneTestValues != null)
            {
              tutorialSheetOneTestValues.removeElement(rlr);
            }
          }
        }
        if (action.equals("popup_close"))
        {
          if (popupOpen != null) {
            good = false;
          }
        }
        if (action.equals("frame_close")) {
          if (frameClosed==false)
            good = false;
        }
        // Passes once no popup is open, remembering the key so later calls pass even with a popup
        // open.
        if (action.equals("popup_close_onetest")) {
          good = false;
          if (tutorialSheetOneTestValues == null)
            tutorialSheetOneTestValues = new Vector();
          for (int sj=0;
               sj<tutorialSheetOneTestValues.size();
               sj++) {
            if (tutorialSheetOneTestValues.elementAt(sj).equals(one_test)) {
              good = true;
              break;
            }
          }
          if (popupOpen==null) {
            good = true;
            if (!tutorialSheetOneTestValues.contains(one_test)) {
              tutorialSheetOneTestValues.addElement(one_test);
            }
          }
        }
        // Records one_test unconditionally and leaves the verdict unchanged.
        if (action.equals("set_memory")) {
              if (tutorialSheetOneTestValues == null)
                tutorialSheetOneTestValues = new Vector();
              if (!tutorialSheetOneTestValues.contains(one_test)) {
                tutorialSheetOneTestValues.addElement(one_test);
              }
        }

        if (action.equals("no_value"))
        {
          if (one_test.equals(cm_to_test.getAnswer())) {
            good = false;
            if (allow_return && return_what && one_test.equals("false")) {
               return_what = false;
            }
            if (one_test.indexOf("|") != -1) {
              StringTokenizer stk =
                new StringTokenizer(one_test, "|");
              while (stk.hasMoreTokens() && !good) {
                if (stk.nextToken().equals(cm_to_test.getAnswer()))
                  good = true;
              }
            }
          }
        }
        if (action.equals("select_all"))
        {
           // Only MediaAnsed cells are checked. They pass when dragging is on and the text matches
           // the answer, or when the key is remembered.
           if (cm_to_test.getMedia() instanceof MediaAnsed == true &&
              (!((MediaAnsed)cm_to_test.getMedia()).getDrag() ||
              !cm_to_test.getContentText(false).equals(cm_to_test.getAnswer()))) {
            good = false;
            if ((tutorialSheetOneTestValues != null) &&
                tutorialSheetOneTestValues.contains(one_test)) {
               good = true;
            }
           }
        }

        if (action.equals("check_strike")) {
          Vector toStrike = new Vector();
          // The cell's media gets a "checkStrike" message with an empty vector. The test fails if
          // the vector is still empty afterwards.
          Pack.sendMessageNow(myPage, myMagic, myName,
              myPage, myMagic, cm_to_test.getMediaName(),
              "checkStrike", toStrike);
          if (toStrike.isEmpty()) {
            good = false;
          }
        }

        // A linked PanelPage2 is told the outcome only on failure, or always for frame_close.
        if (isLinkedWithPP2 &&
           (good==false  || action.equals("frame_close"))) {  // pp2
           if (this instanceof MediaObjectInterface) {
              if (mediaApplet() instanceof PanelPage2) {
                 ((PanelPage2)mediaApplet()).tutorialFinish(good);
              }
           }
        }
        
        // Writes the possibly new vector back to the father, so both sheets keep one memory.
        if ((getParameter("fatherTut") != null) &&
            !getParameter("fatherTut").equals(""))
        {
           String    sfatherTutKey = getParameter("fatherTut");
           TabEdMac fatherTut = (TabEdMac)
              Pack.getObject(myPage, myMagic, sfatherTutKey);
           if (fatherTut != null) {
              fatherTut.tutorialSheetOneTestValues = tutorialSheetOneTestValues;
           }
        }

//  --- go to message for tutorialSheet ---

      if (good == false) {

        if (!skip_just_place_messages)
        {
          String stmpsizz;
          // away from the current cell, the "onetest" message is shown instead
          if (!s_tut_onetest.equals("_") &&
              ((csp != colCurrent - 1) || (rsp != rowCurrent - 1))) {
            // A "|WxH" suffix sets the sheet size, e.g. "msg3|200x80" gives key "msg3", tw 200 and
            // th 80. A malformed size keeps the incoming tw and th.
            if (s_tut_onetest.indexOf("|") != -1) {
              stmpsizz = s_tut_onetest.substring(s_tut_onetest.indexOf("|")+1);
              s_tut_onetest = s_tut_onetest.substring(0, s_tut_onetest.indexOf("|"));
              try {
                tw = Integer.parseInt
                (stmpsizz.substring(0, stmpsizz.indexOf("x")));
                th = Integer.parseInt
                (stmpsizz.substring(stmpsizz.indexOf("x")+1));
              } catch (Exception e2) {}
            }
            if (getParameter("fatherTut") != null && !getParameter("fatherTut").equals("")) {
              String    sfatherTutKey = getParameter("fatherTut");
              TabEdMac fatherTut = (TabEdMac)
                Pack.getObject(myPage, myMagic, sfatherTutKey);
              if (fatherTut != null) {
                // With a father sheet, the message key is looked up in the father's parameters and
                // placed on the father, naming this sheet as the source.
                fatherTut.setMessageForTutorialSheet
                  (s_tut_onetest.equals("void") ? "hidePanel"
                   : fatherTut.getParameter(s_tut_onetest),
                   csp, rsp, tw_cl, th_cl, tw, th,
                   s_tut_props,ta, this);
              }
            } else {
              setMessageForTutorialSheet
                (s_tut_onetest.equals("void") ? "hidePanel"
                 : getParameter(s_tut_onetest),
                 csp, rsp, tw_cl, th_cl, tw, th,
                 s_tut_props,ta);
            }
          } else {
            if (s_tut.indexOf("|") != -1) {
              stmpsizz = s_tut.substring(s_tut.indexOf("|")+1);
              s_tut    = s_tut.substring(0, s_tut.indexOf("|"));
              try {
                tw = Integer.parseInt
                (stmpsizz.substring(0, stmpsizz.indexOf("x")));
                th = Integer.parseInt
                (stmpsizz.substring(stmpsizz.indexOf("x")+1));
              } catch (Exception e2) {}
            }
            if (getParameter("fatherTut") != null && !getParameter("fatherTut").equals("")) {
              String    sfatherTutKey = getParameter("fatherTut");
              TabEdMac fatherTut = (TabEdMac)
                Pack.getObject(myPage, myMagic, sfatherTutKey);
              if (fatherTut != null) {
                fatherTut.setMessageForTutorialSheet
                  (s_tut.equals("void") ? "hidePanel"
                   : fatherTut.getParameter(s_tut),
                   csp, rsp, tw_cl, th_cl, tw, th,
                   s_tut_props,ta, this);
              }
            } else {
              setMessageForTutorialSheet
                (s_tut.equals("void") ? "hidePanel"
                 : getParameter(s_tut),
                 csp, rsp, tw_cl, th_cl, tw, th,
                 s_tut_props,ta);
            }
          }

          // Cleared after a message is placed, so onetest waits for a new action before accepting
          // a repeat.
          tutorialActionDone = false;
        }

        // With allow_return the caller chooses what a failure returns; otherwise a failure always
        // returns false.
        if (allow_return) {
           return return_what;
        }
        return false;
      }
    }

//+++++++++++++++++++++++++++++++++++++

  } catch (Exception e) {}
  return true;
}


   /**
    * clear picks the fixed "clear_was_good" or "clear_was_false" message with all sizes -1.
    * Otherwise the sheet is redrawn. The good parameter shadows the field.
    */
   protected void tutorialSheetClear (boolean clear, boolean good) {
      if (clear) {
         if (good) {
            setMessageForTutorialSheet
             (getParameter("clear_was_good"), -1, -1, -1, -1, -1, -1, "", false);
         } else {
            setMessageForTutorialSheet
             (getParameter("clear_was_false"), -1, -1, -1, -1, -1, -1, "", false);
         }

      } else {
         tutorialSheet();
      }
   }
	
	/**
	 * Single painter at a time: a paint arriving while another runs returns at once, and every
	 * exit path below clears inPaint under the same lock, or painting would stop for good.
	 */
	public void paint(Graphics g) {
    level=106;
    
    synchronized (lockPaint) {
      if (inPaint) {
        debug("already in PAINT");
        return;
      }
      inPaint=true;
    }
    try {
      if (level==-1) setLevel(getParameter("debugLevel"));
      
          	
      
      //painting is suspended
      if (waitForPaint) {
        synchronized(lockPaint) {
          inPaint=false; 
        }
        return;
      }

      boolean rep;

      //======================================
      //initialize
      rep=false;
      // rep marks a paint that also ran the initialization; such a paint asks for one more repaint
      // and does not take the snapshot.
      if (!initDone) {
        rep=true;
        myInit();
        if (!manager.equals(""))
          Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,
            manager,"initDone","");
      }
      //=== END INIT ===================
      
      
      //======================================
      //first paint
      if (firstPaint){ 
          	
        debugGwen("color depth="+colorDepth);
        firstPaint(g);
        if (isTutorialSheet) tutorialSheet();
      }
      //=== END FIRST PAINT =========================================
      
      
      if (paintBuf==null) {
        synchronized(lockPaint) {
          inPaint=false; 
        }
        return;
      }
      
						
      //======================================
      //repaint flushed buffer
      if (flushBuf && !repaintAll){
    	
				if (isTutorialDrag) tutorialDrag();
        repaintFlyingApplet(this, paintBuf,
	        0,0,size().width, size().height);
				if (g!=null){
					if (oldInsertYRow!=rowInsertTut) drawInsertLineTut(rowInsertTut);
          g.drawImage(paintBuf,0,0,null);
        }															

				
					
        synchronized(lockPaint) {
          inPaint=false; 
        }
        return;
      }
			
      //=== END ============================
      
						
      //======================================
      //========================REPAINT ALL=================================
      if (paintBuf==null) {
        synchronized(lockPaint) {
          inPaint=false; 
        }
        return;
      }
      
      paintBufG=paintBuf.getGraphics();
      
      setScrollbars();
			
			// A pending scroll row is applied once, before the table is drawn, then cleared so
			// later paints keep the user's position.
			if (scrollTo != -1){
			vScroll_setValue(scrollTo) ;
			scrollTo = -1 ;
			}
      paintTable(paintBufG);
      repaintAll=false;
	  	// A fresh Graphics, because paintTable may have narrowed the clip of the old one when
	  	// drawing the full border; without it the scrollbars would be clipped away.
	  	paintBufG=paintBuf.getGraphics();
			
			drawScrollbars(paintBufG);
			
      if (isTutorialDrag) tutorialDrag();
      
      repaintFlyingApplet(this, paintBuf,
        0,0,size().width, size().height);
				if (g!=null){
					if (oldInsertYRow!=rowInsertTut) drawInsertLineTut(rowInsertTut);
          g.drawImage(paintBuf,0,0,null);
        }
			
			// Runs once, on the first full paint that did not also initialize.
			if (snapNotTaken && rep==false){
				if (Parameters.getParameter(this,"autoNext",false)) {
          Vector parameters=new Vector(2);
          parameters.addElement("askNext");				
          parameters.addElement(getParameter("timeNext"));
          Pack.sendMessage(myPage,myMagic,myName,"module",myMagic,"timer","setTimer",parameters);
				}
								
        snapNotTaken=false;
        cameraReadyNotify();
        
        // Errors from the print notification are dropped so they cannot abort the rest of the
        // paint.
        try {
          printReadyNotify(paintBuf);
        } catch ( Throwable th) {}
			}
      
      if (rep) {
        super.repaint();
      }
      fullInitDone=true;
    } catch (Exception ex) {
      exception("paint",ex);
    }
		
    // Reached after the catch as well, so an exception inside paint does not leave inPaint set.
    synchronized(lockPaint) {
      inPaint=false; 
    }
  }


  /**
   * Draws straight onto the given Graphics: with doubleBuffering off, paintTable hands g to
   * drawCell and sets no clip; the flag is restored afterwards.
   */
  public void printMedia(Graphics g) {
    doubleBuffering=false;
    
    setScrollbars();
    paintTable(g);
    drawScrollbars(g);
    doubleBuffering=true;
  }


  public void firstPaint(Graphics g) {
    // With no Graphics nothing is set up and firstPaint stays true, so the next paint tries again.
    if (g==null) return;
    
    flushBuf=false;
    
    //here we setup the buffer and the fonts for the painting of the borders
    if (paintBuf==null){
      // A size given by parameter is kept; otherwise the buffer matches the component's current
      // size.
      if (paramSize==false) {
        width=size().width;
        height=size().height; 
      }
      paintBuf=createImage(width,height);       
    }
    
    paintBufG=paintBuf.getGraphics();
    
    borderFont=new Font("Serif",Font.PLAIN,10);
    g.setFont(borderFont);
    borderFontM=g.getFontMetrics();
		
    borderFontBold=new Font("Serif",Font.BOLD,10);
    g.setFont(borderFontBold);
    borderFontBoldM=g.getFontMetrics();
		
		
		borderFontB12=new Font("Serif",Font.BOLD,12);
		// Leaves g on the plain border font after measuring both.
		g.setFont(borderFont);

    
    firstPaint=false; 
  }
  
	
	/**
	 * Return the stored fields, not the component size; they stay 0 until the first paint unless
	 * set by parameter.
	 */
	public int getWidth() { return width; }
  public int getHeight() { return height; }


	/**
	 * With changeFont false no label cell is drawn; the two loops then only measure how far the
	 * visible columns and rows reach, which the contour below needs.
	 */
	public void paintBorder(Graphics g,boolean changeFont) {
    if (!drawBorder) changeFont=false;
		
    
    //we draw the labels background
    int prevX=0;
    int prevY=0;
    
    g.setColor(Color.white);
    g.fillRect(0,0,width-((vScroll.isVisible()||viewVScroll)?vScrollWidth:0),rowHeight[0]); //header background
    g.fillRect(0,0,colWidth[0],height-((hScroll.isVisible()||viewHScroll)?hScrollHeight:0)); //label background
		  
    g.setColor(Color.black);
		int currentCol=hScroll_getValue();
		int currentRow=vScroll_getValue();
		
		//paint the corner
		if (changeFont) drawBorderCell(g,0,0,colWidth[0],rowHeight[0],"",colState[0],true);
		
		prevX+=colWidth[0];
    prevY+=rowHeight[0];
		while (prevX < width-((vScroll.isVisible()||viewVScroll)?vScrollWidth:0) && currentCol <= COL) {
      char letter=(char)(currentCol+64); //col 1 -> 'A'
      
      if (changeFont) drawBorderCell(g,prevX, 0, colWidth[currentCol],
        rowHeight[0], String.valueOf(letter),colState[currentCol],false);
			prevX+=colWidth[currentCol]; 
      currentCol++;
    }
		
		while (prevY < height - hScrollHeight && currentRow <= ROW){
			if (changeFont) drawBorderCell(g,0,prevY, colWidth[0], rowHeight[currentRow],
              String.valueOf(currentRow),rowState[currentRow],true);

      prevY+=rowHeight[currentRow];
			currentRow++;
		}
		
    
    if (!drawBorder) {
      //paints the contour
      if (sleep) {
        g.setColor(Color.gray); 
      } else {
        g.setColor(contourBorderColor);
      }
                 		              
      // The contour is clamped so it does not run under a visible scrollbar.
      prevX=Math.min(prevX,width-colWidth[0]-((vScroll.isVisible()||viewVScroll)?vScrollWidth:0));
      prevY=Math.min(prevY,height-rowHeight[0]-((hScroll.isVisible()||viewHScroll)?hScrollHeight:0));
      
      // Draws tableBorder nested rectangles, each one pixel further in; with tableBorder=3 they
      // start at 0, 1 and 2.
      for (int loop=0;loop < tableBorder ; loop++)
        g.drawRect(loop,loop,prevX+tableBorder-2*loop,prevY+tableBorder-2*loop);
      
    }
	} //endPaintBorder 
	
  	
	/**
	 * Only states 12004, 12005 and 12006 draw the label (12004 in the plain font, the others in
	 * bold); 12007 and 12008 draw the frame alone, and any other state draws nothing. verticalText
	 * picks which edge gets the borderColor line.
	 */
	public void drawBorderCell(Graphics g,int x,int y, int w,int h,String label,int state,boolean verticalText) {
  	
    switch (state) {
      case 12004:
        g.setColor(Color.lightGray);
        g.fillRect(x,y,w-1,h-1);
        g.setColor(Color.white);
        if (verticalText) g.drawLine(x,y,x+w-2,y); else g.drawLine(x,y,x,y+h-2);
        g.setColor(Color.gray);
        g.drawLine(x,y+h-1,x+w-1,y+h-1);
        g.drawLine(x+w-1,y+h-1,x+w-1,y);
        
        g.setColor(borderColor);
        if (verticalText) g.drawLine(x,y,x,y+h-1); else g.drawLine(x,y,x+w-1,y);
        g.setFont(borderFont);
        // Centres the label: with w=40 and a label 6 pixels wide it starts at x+17; the baseline
        // sits half an ascent below the middle.
        g.drawString(label,x+w/2-borderFontM.stringWidth(label)/2,y+h/2+borderFontM.getAscent()/2);

        break;
        
      
      case 12005:
        g.setColor(Color.lightGray);
        g.fillRect(x,y,w-1,h-1);
        
        g.setColor(Color.white);
        
        if (verticalText) g.drawLine(x,y,x+w-3,y); else g.drawLine(x,y,x,y+h-3);
        if (verticalText) g.drawLine(x+1,y,x+1,y+h-2); else g.drawLine(x,y+1,x+w-2,y+1);
        
        g.setColor(Color.gray);
        if (verticalText) g.drawLine(x+2,y+h-2,x+w-2,y+h-2); else g.drawLine(x+1,y+h-2,x+w-2,y+h-2);
        if (verticalText) g.drawLine(x+w-2,y+h-2,x+w-2,y+1); else g.drawLine(x+w-2,y+h-2,x+w-2,y+2);
        g.setColor(borderColor);
        g.drawLine(x,y+h-1,x+w-1,y+h-1);
        g.drawLine(x+w-1,y+h-1,x+w-1,y);
        if (verticalText) g.drawLine(x,y,x,y+h-1); else g.drawLine(x,y,x+w-1,y);
        
        g.setFont(borderFontBold);
        g.drawString(label,x+w/2-borderFontBoldM.stringWidth(label)/2,y+h/2+borderFontBoldM.getAscent()/2);
        
        break;
        
      case 12006:
        g.setColor(Color.darkGray);
        g.fillRect(x,y,w-1,h-1);
        
        g.setColor(borderColor);
        if (verticalText) g.drawLine(x,y,x,y+h-2); else g.drawLine(x,y,x,y+h-3);
        if (verticalText) g.drawLine(x,y,x+w-3,y); else g.drawLine(x,y,x+w-2,y);
        
        g.setColor(Color.gray);
        if (verticalText) g.drawLine(x+1,y+h-2,x+w-2,y+h-2); else g.drawLine(x+1,y+h-2,x+w-2,y+h-2);
        if (verticalText) g.drawLine(x+w-2,y+h-2,x+w-2,y+1); else g.drawLine(x+w-2,y+h-2,x+w-2,y+1);
        
        g.setColor(Color.white);
        g.drawLine(x,y+h-1,x+w-1,y+h-1);
        if (verticalText) g.drawLine(x,y,x,y+h-1); else g.drawLine(x,y,x+w-1,y);
        
        g.drawLine(x+w-1,y+h-1,x+w-1,y);
        g.setFont(borderFontBold);
        g.drawString(label,x+w/2-borderFontBoldM.stringWidth(label)/2,y+h/2+borderFontBoldM.getAscent()/2);
	
        break;


      case 12007:
        g.setColor(Color.lightGray);
        g.fillRect(x,y,w-1,h-1);
        g.setColor(Color.white);
        g.drawLine(x,y,x+w-2,y);
        g.drawLine(x,y,x,y+h-2);
        g.setColor(Color.gray);
        g.drawLine(x,y+h-1,x+w-1,y+h-1);
        g.drawLine(x+w-1,y+h-1,x+w-1,y);
        g.setColor(borderColor);
        g.drawLine(x,y,x+w-1,y);
        g.drawLine(x,y,x,y+h-1);
        
        break;
        
				
      case 12008:
        g.setColor(Color.darkGray);
        g.fillRect(x,y,w-1,h-1);
        g.setColor(borderColor);
        g.drawLine(x,y,x,y+h-2);
        g.drawLine(x,y,x+w-2,y);
        g.drawLine(x,y,x+w-1,y);
        g.drawLine(x,y,x,y+h-1);
        g.setColor(Color.gray);
        g.drawLine(x,y+h-1,x+w-1,y+h-1);
        g.drawLine(x+w-1,y+h-1,x+w-1,y);
        
        break;
    }
  }
	
 	
	//Table

 protected void paintTable(Graphics g) {
   // Column and row numbers are 1-based; index 0 of colWidth and rowHeight is the header, while
   // cellVisible and cells are 0-based.
   int LoopCol,LoopRow;
      
   //paint background pixels
   if (g==null || bgColor==null) {
     showStackGwen("g=" + g + " bgColor=" + bgColor);
     return;
   }
   g.setColor(bgColor);
   g.fillRect(colWidth[0],rowHeight[0],width-colWidth[0]-((vScroll.isVisible()||viewVScroll)?vScrollWidth:0),
      height-rowHeight[0]-((hScroll.isVisible()||viewHScroll)?hScrollHeight:0));
    
    // Only the header backgrounds and the contour are drawn here; labels are not.
    paintBorder(g,false);
		
    //paint the visible cells, starting at the scroll position
    LoopCol=hScroll_getValue();
    int prevX=colWidth[0];

    inGroupRepaint=true;
		while (prevX<width-((vScroll.isVisible()||viewVScroll)?vScrollWidth:0) && LoopCol <= COL) {
      
      LoopRow=vScroll_getValue();
      int prevY=rowHeight[0];
			while (prevY<height-((hScroll.isVisible()||viewHScroll)?hScrollHeight:0) && LoopRow <= ROW) {
        if (cellVisible[LoopCol-1][LoopRow-1]) {

          if (doubleBuffering)
            drawCell(LoopCol,LoopRow,true);
          else
            drawCell(g,LoopCol,LoopRow,true);
        }
				prevY+=rowHeight[LoopRow];
				LoopRow++;
			}

			prevX+=colWidth[LoopCol];
      LoopCol++;
    }
		
    
    if (drawFullBorder){

      g.setColor(contourBorderColor);
      
      // The clip is left on g afterwards, which is why paint takes a new Graphics before drawing
      // the scrollbars.
      if (doubleBuffering) {
        if (vScroll.isVisible()||viewVScroll)
          g.clipRect(0,0,width-vScrollWidth,height);
        if (hScroll.isVisible()||viewHScroll)
          g.clipRect(0,0,width,height-hScrollHeight);
      }
      
      g.drawRect(0,0,width-1,height-1);

    }
    
    inGroupRepaint=false;
  }
  
 	
	//alignment codes: 3-5 left, 6-8 right, 9-11 centered;
	//3,6,9 top, 4,7,10 bottom, 5,8,11 middle
	protected void initOffsets() {
		// A fresh array, so cells skipped below, or with an alignment code outside 3-11, keep the
		// offset 0,0.
		cellOffsets=new int[COL][ROW][2];
		// Loop indices are 0-based here, while cell2rect takes 1-based column and row numbers.
		for (int loopRow=0;loopRow < ROW ; loopRow++) 
			for (int loopCol=0;loopCol < COL ; loopCol++) {
				int cellW=cells[loopCol][loopRow].getWidth();
				int cellH=cells[loopCol][loopRow].getHeight();

				int [] cellRect=cell2rect(loopCol+1,loopRow+1);


				Point p=cells[loopCol][loopRow].getAnchor();
				int anchorX=p.x;
				int anchorY=p.y;

				// An anchor coordinate of Integer.MAX_VALUE counts as no anchor.
				if (anchorX==Integer.MAX_VALUE) anchorX=0;
				if (anchorY==Integer.MAX_VALUE) anchorY=0;
				
				int col_original_width=cellRect[2];
				int row_original_height=cellRect[3];

				int marginLeft=cellMarginLeft[loopCol][loopRow];
				int marginRight=cellMarginRight[loopCol][loopRow];
				int marginBottom=cellMarginBottom[loopCol][loopRow];
				int marginTop=cellMarginTop[loopCol][loopRow];

        //cell outside the visible area: its offsets are left unchanged
				if (row_original_height==-1 || col_original_width==-1) 
          continue;
				

				switch(cellAlign[loopCol][loopRow])	{													
					case 3:
					case 4:
					case 5:
						cellOffsets[loopCol][loopRow][0]=marginLeft+anchorX;
						break;
					case 6:
					case 7:
					case 8:
						cellOffsets[loopCol][loopRow][0]=
							col_original_width-marginRight-cellW+anchorX;
						break;
					case 9:
					case 10:
					case 11:
						// Integer division rounds down: width 60, margins 2 and 4, cell 20 gives
						// 2+(60-2-4-20)/2 = 19.
						cellOffsets[loopCol][loopRow][0]=marginLeft+(col_original_width-marginLeft-marginRight-cellW)/2+anchorX;
						break;
				}

				switch (cellAlign[loopCol][loopRow]) 	{		
					case 3:
					case 6:
					case 9:
						cellOffsets[loopCol][loopRow][1]=marginTop+anchorY;
						break;
					
					case 4:
					case 7:
					case 10:
						cellOffsets[loopCol][loopRow][1]=row_original_height-marginBottom-cellH+anchorY;
						break;
					
					case 5:
					case 8:
					case 11:
						// Middle alignment adds one pixel: height 20, margins 1 and 1, cell 12
						// gives 1+3+1 = 5.
						cellOffsets[loopCol][loopRow][1]=marginTop+(row_original_height-marginTop-marginBottom-cellH)/2+anchorY+1;
						break;
				}
			}
		}
	

  /**
   * Takes 1-based column and row numbers; recomputes only the vertical offset and must stay in
   * step with the formulas in initOffsets. cellOffsets must already exist.
   */
  protected void updateOffsetsY(int loopCol,int loopRow) {
    int cellH=cells[loopCol-1][loopRow-1].getHeight();

    int [] cellRect=cell2rect(loopCol,loopRow);

    int anchorY=cells[loopCol-1][loopRow-1].getAnchor().y;
    if (anchorY==Integer.MAX_VALUE) anchorY=0;
    int row_original_height=cellRect[3];
    
		// A cell outside the visible area keeps its previous offset.
		if (row_original_height==-1) 
      return;
    
    int marginBottom=cellMarginBottom[loopCol-1][loopRow-1];
    int marginTop=cellMarginTop[loopCol-1][loopRow-1];
    
    
    switch (cellAlign[loopCol-1][loopRow-1]) 	{		
      case 3:
      case 6:
      case 9:
        cellOffsets[loopCol-1][loopRow-1][1]=marginTop+anchorY;
        break;
        
      case 4:
      case 7:
      case 10:
        cellOffsets[loopCol-1][loopRow-1][1]=
          row_original_height-marginBottom-cellH+anchorY;
        break;
        
      case 5:
      case 8:
      case 11:
        cellOffsets[loopCol-1][loopRow-1][1]=
          marginTop+(row_original_height-marginTop-marginBottom-cellH)/2+anchorY+1;
        break;
    }
  }
	
    
  /**
   * Horizontal counterpart of updateOffsetsY, same 1-based arguments and the same formulas as
   * initOffsets.
   */
  protected void updateOffsetsX(int loopCol,int loopRow) {
    int cellW=cells[loopCol-1][loopRow-1].getWidth();
    int[] cellRect=cell2rect(loopCol,loopRow);

    int anchorX=cells[loopCol-1][loopRow-1].getAnchor().x;
    if (anchorX==Integer.MAX_VALUE) anchorX=0;
    int col_original_width=cellRect[2];

    if (col_original_width==-1) 
      return;

    int marginLeft=cellMarginLeft[loopCol-1][loopRow-1];
    int marginRight=cellMarginRight[loopCol-1][loopRow-1];

    switch(cellAlign[loopCol-1][loopRow-1]){													
      case 3:
      case 4:
      case 5:
        cellOffsets[loopCol-1][loopRow-1][0]=marginLeft+anchorX;
        break;
      case 6:
      case 7:
      case 8:
        cellOffsets[loopCol-1][loopRow-1][0]=
          col_original_width-marginRight-cellW+anchorX;
        break;
      case 9:
      case 10:
      case 11:
        cellOffsets[loopCol-1][loopRow-1][0]=
          marginLeft+(col_original_width-marginLeft-marginRight-cellW)/2+anchorX;
        break;
    }
  }
	
	protected int[] getOffsets(int c_beg, int r_beg) {
		// get the origin
		if(cellOffsets == null) initOffsets();
		
		
		Point anchorPoint = cells[c_beg-1][r_beg-1].getAnchor();
		int anchor_x = anchorPoint.x;
		int anchor_y = anchorPoint.y;
		// Integer.MAX_VALUE on either anchor axis is a sentinel: the offsets on that axis are
		// rebuilt from this cell and the anchor counts as 0, so the result is the cell's offset
		// itself.
		if(anchor_x == Integer.MAX_VALUE) {
			updateOffsetsX(c_beg, r_beg);
			anchor_x = 0;
		}
		if(anchor_y == Integer.MAX_VALUE) {
			updateOffsetsY(c_beg, r_beg);
			anchor_y = 0;
		}
		
		int[] re = new int[2];
		// The result is the cell offset relative to the anchor. Example: offset x 120 with anchor
		// x 40 gives 80.
		re[0] = cellOffsets[c_beg-1][r_beg-1][0] - anchor_x;
		re[1] = cellOffsets[c_beg-1][r_beg-1][1] - anchor_y;
		return re;
	}
	protected void 	drawCell(Graphics g0, 
			         int px, int py, 
			         int pw, int ph, 
			         int col, int row, boolean active) {
		drawCell(g0, px, py, pw, ph, col, row, active, false);
	}
	// mx, my, mw, mh: where the cell's image is drawn;
	// px, py, pw, ph below: the rectangle of the cell itself
	protected void 	drawCell(Graphics g0, 
			         int mx, int my, 
			         int mw, int mh, 
			         int col, int row, boolean active,
			         boolean noQueuing) {
		//if paint has not been done, return
		if(firstPaint == true) return;
		
		//if the cell is out of view, return
		if(mx > width || my > height || cellVisible[col-1][row-1] == false)
			return;
				
		int cellCorrectY = 0;
		//drawing on the double buffer if it is set so
		Graphics g;
		if(doubleBuffering)	g = paintBuf.getGraphics();
		else        		g = g0;

		if(checkOverwrite == true)
			cellCorrectY = 1;
			
		// Clips out the table border and any scrollbar that is visible or forced on. Example:
		// width 200, vScrollWidth 16, tableBorder 2 gives 200-16-4+1 = 181.
		if(doubleBuffering)
			g.clipRect(tableBorder, tableBorder, 
				width-(vScroll.isVisible() || viewVScroll ? 
				              vScrollWidth : 0)-2*tableBorder+1,  
				height-(hScroll.isVisible() || viewHScroll ?
				               hScrollHeight : 0)-2*tableBorder+1);
		
		///////////////////////////////////////////////////
		//setting dimensions for the cell to be painted///
		///////////////////////////////////////////////////
		int[] rect = cell2rect(col, row);
		int px = rect[0], py = rect[1];
		int pw = rect[2], ph = rect[3];

		// cell2rect reports -1 for a cell it cannot place, and nothing is drawn then.
		if(px == -1 || py == -1) return;
			
		g.setColor(cells[col-1][row-1].txtfBackColor);
		// The fill is inset by one pixel, so the outer line where borders are drawn is not painted
		// over.
		g.fillRect(px+1, py+1, pw-1, ph-1);	
		
		if(this.sleep) g.setColor(Color.gray);
		else		   g.setColor(borderColor);
		/////////////////////////////////////////////////////////////
		/////////////Draw borders///////////////
		int leftW = 0, topW = 0, rightW = 0, bottomW = 0;
		if(drawCellBorder)
		{ 
		  if(this.showCellOverAll) {
		  ////////////////////////////////////////////////
		  //drawing a dash line showing the cell overall
		  g.setColor(Color.lightGray);
		  if( cellBorderTop[col-1][row-1].equals("none") )
		  { for(int x = px; x < px+pw; x += 6) 
			g.drawLine(x, py, Math.min(px+pw, x+2), py);
		  }
		  if( cellBorderBottom[col-1][row-1].equals("none") )
		  { for(int x = px; x < px+pw; x += 6) 
			g.drawLine(x, py+ph, Math.min(px+pw, x+2), py+ph);
		  }
			
		  if( cellBorderLeft[col-1][row-1].equals("none") )
		  { for(int y = py; y < py+ph; y += 6) 
			g.drawLine(px, y, px, Math.min(py+ph, y+2));
		  }
		  if( cellBorderRight[col-1][row-1].equals("none") )
		  { for(int y = py; y < py+ph; y += 6) 
			g.drawLine(px+pw, y, px+pw, Math.min(py+ph, y+2));
		  }
		  
		  g.setColor(borderColor);
		  ////////end of dash line for the cell overall/////////
		  }
		  
		  int px1 = px+deltaBorderCell, py1 = py+deltaBorderCell, 
			pw1=pw-2*deltaBorderCell, ph1=ph-2*deltaBorderCell;
		  
		  int fictX1, fictY1, fictX2, fictY2;
		  //////////////////////////////////////////////////////
		  //////////////Redraw Normal Border//////////
		  
		  ////////////////////Top Border////////
		  if(cellBorderTop[col-1][row-1].indexOf('_') != -1)
		  {
			mySetColor(g, cellBorderTop[col-1][row-1].substring(
			 cellBorderTop[col-1][row-1].indexOf('_')+1));
		  }
		  if( cellBorderTop[col-1][row-1].startsWith("simple") )
		  {  
			fictX1 = px1+cellBTML[col-1][row-1];
			fictX2 = px1+pw1-cellBTMR[col-1][row-1];
			fictY1 = py1;
		  	g.drawLine(fictX1, fictY1, fictX2, fictY1);
		  }
		  else if( cellBorderTop[col-1][row-1].startsWith("thick") )
		  {  
			fictX1 = px1+cellBTML[col-1][row-1];
			fictX2 = px1+pw1-cellBTMR[col-1][row-1];
			fictY1 = py1;
		  	g.drawLine(fictX1, fictY1, fictX2, fictY1);
			fictY1 = py1+1;
		  	g.drawLine(fictX1, fictY1, fictX2, fictY1);
			topW = 1;
		  } else if( cellBorderTop[col-1][row-1].startsWith("double") )
		  { //draw the lower border
			fictX1 = px1+cellBTML[col-1][row-1];
			fictX2 = px1+pw1-cellBTMR[col-1][row-1];
			fictY1 = py1+1;
			g.drawLine(fictX1, fictY1, fictX2, fictY1);
			topW = 1;
		  } else if( cellBorderTop[col-1][row-1].startsWith("ddouble"))
		  {  //draw the first line (upper)
			fictX1 = px1+cellBTML[col-1][row-1];
			fictX2 = px1+pw1-cellBTMR[col-1][row-1];
			fictY1 = py1;
		  	g.drawLine(fictX1, fictY1, fictX2, fictY1);
			//draw the second line (lower)
			fictY1 = py1+2;
			g.drawLine(fictX1, fictY1, fictX2, fictY1);
			topW = 2;
		  } else if( cellBorderTop[col-1][row-1].startsWith("light")
		  && !noLightTop) {
			fictX1 = px1+cellBTML[col-1][row-1]+1;
			fictX2 = px1+pw1-cellBTMR[col-1][row-1]-1;
			fictY1 = py1;
			g.setColor(Color.lightGray);
		  	g.drawLine(fictX1, fictY1, fictX2, fictY1);
		  }
		  g.setColor(borderColor);
		  
		  ////////////////////Left Border////////
		  //fictX1, fictX2 are here, re-defined!
		  if(cellBorderLeft[col-1][row-1].indexOf('_') != -1)
		  {
			mySetColor(g, cellBorderLeft[col-1][row-1].substring(
			 cellBorderLeft[col-1][row-1].indexOf('_')+1));
		  }
		  
		  if( cellBorderLeft[col-1][row-1].startsWith("simple") )
		  {  
			fictX1 = px1;
			fictY1 = py1+cellBLMT[col-1][row-1];
			fictY2 = py1+ph1-cellBLMB[col-1][row-1];
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
		  } else if( cellBorderLeft[col-1][row-1].startsWith("thick") )
		  {  
			fictX1 = px1;
			fictY1 = py1+cellBLMT[col-1][row-1];
			fictY2 = py1+ph1-cellBLMB[col-1][row-1];
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
			fictX1 = px1+1;
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
			leftW = 1;
		  } else if( cellBorderLeft[col-1][row-1].startsWith("double"))
		  {  
			fictX1 = px1+1;
			fictY1 = py1+cellBLMT[col-1][row-1];
			fictY2 = py1+ph1-cellBLMB[col-1][row-1];
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
			leftW = 1;
		  }  else if( cellBorderLeft[col-1][row-1].startsWith("ddouble"))
		  {  
			fictX1 = px1;
			fictY1 = py1+cellBLMT[col-1][row-1];
			fictY2 = py1+ph1-cellBLMB[col-1][row-1];
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
			fictX1 = px1+2;
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
			leftW = 2;
		  } 
		  else  if( cellBorderLeft[col-1][row-1].startsWith("light")) {  
			fictX1 = px1;
			fictY1 = py1+cellBLMT[col-1][row-1]+1;
			fictY2 = py1+ph1-cellBLMB[col-1][row-1]-1;
			g.setColor(Color.lightGray);
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
		  } 
		  g.setColor(borderColor);
		  ////////////////Bottom Border//////			 
		  if(cellBorderBottom[col-1][row-1].indexOf('_') != -1)
		  {
			mySetColor(g, cellBorderBottom[col-1][row-1].substring(
			 cellBorderBottom[col-1][row-1].indexOf('_')+1));
		  }
		  if( cellBorderBottom[col-1][row-1].startsWith("simple") )
		  {  
			fictX1 = px1+cellBBML[col-1][row-1];
			fictX2 = px1+pw1-cellBBMR[col-1][row-1];
			fictY1 = py1+ph1;
		  	g.drawLine(fictX1, fictY1, fictX2, fictY1);
		  } 
		  else if( cellBorderBottom[col-1][row-1].startsWith("thick") )
		  {  
			fictX1 = px1+cellBBML[col-1][row-1];
			fictX2 = px1+pw1-cellBBMR[col-1][row-1];
			fictY1 = py1+ph1;
		  	g.drawLine(fictX1, fictY1, fictX2, fictY1);
			fictY1 = py1+ph1-1;
		  	g.drawLine(fictX1, fictY1, fictX2, fictY1);
			bottomW = 1;
		  }
		  else if( cellBorderBottom[col-1][row-1].startsWith("double") )
		  {  
			fictX1 = px1+cellBBML[col-1][row-1];
			fictX2 = px1+pw1-cellBBMR[col-1][row-1];
			fictY1 = py1+ph1-1;
		  	g.drawLine(fictX1, fictY1, fictX2, fictY1);
			bottomW = 1;
		  } 
		  else if( cellBorderBottom[col-1][row-1].startsWith("ddouble"))
		  {  //draw the last line (lower)
			fictX1 = px1+cellBBML[col-1][row-1];
			fictX2 = px1+pw1-cellBBMR[col-1][row-1];
			fictY1 = py1+ph1;
		  	g.drawLine(fictX1, fictY1, fictX2, fictY1);
			//draw the first line (upper)
			fictY1 = py1+ph1-2;
			g.drawLine(fictX1, fictY1, fictX2, fictY1);
			bottomW = 2;
		  }
		  else if( cellBorderBottom[col-1][row-1].startsWith("light")) {
			fictX1 = px1+cellBBML[col-1][row-1]+1;
			fictX2 = px1+pw1-cellBBMR[col-1][row-1]-1;
			fictY1 = py1+ph1;
			g.setColor(Color.lightGray);
		  	g.drawLine(fictX1, fictY1, fictX2, fictY1);
		  } 

		  g.setColor(borderColor);
		  ////////////////Right Border////////
		  if(cellBorderRight[col-1][row-1].indexOf('_') != -1)
		  {
			mySetColor(g, cellBorderRight[col-1][row-1].substring(
			 cellBorderRight[col-1][row-1].indexOf('_')+1));
		  }
		  
		  if( cellBorderRight[col-1][row-1].startsWith("simple") )
		  {  
			fictX1 = px1+pw1;
			// This side's line runs from py1+ph1-cellBRMT up to py1+cellBRMB.
			fictY1 = py1+ph1-cellBRMT[col-1][row-1];
			fictY2 = py1+cellBRMB[col-1][row-1];
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
		  } else if( cellBorderRight[col-1][row-1].startsWith("thick") )
		  {  
			fictX1 = px1+pw1;
			fictY1 = py1+ph1-cellBRMT[col-1][row-1];
			fictY2 = py1+cellBRMB[col-1][row-1];
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
			fictX1 = px1+pw1-1;
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
			rightW = 1; 
		  } else if( cellBorderRight[col-1][row-1].startsWith("double"))
		  {  
			fictX1 = px1+pw1-1;
			fictY1 = py1+ph1-cellBRMT[col-1][row-1];
			fictY2 = py1+cellBRMB[col-1][row-1];
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
			rightW = 1;
		  }  else if( cellBorderRight[col-1][row-1].startsWith("ddouble"))
		  {  
			fictX1 = px1+pw1;
			fictY1 = py1+ph1-cellBRMT[col-1][row-1];
			fictY2 = py1+cellBRMB[col-1][row-1];
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
			fictX1 = px1+pw1-2;
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
			rightW = 2;
		  } 
		  else if( cellBorderRight[col-1][row-1].startsWith("light")) {  
			fictX1 = px1+pw1;
			fictY1 = py1+ph1-cellBRMT[col-1][row-1]+1;
			fictY2 = py1+cellBRMB[col-1][row-1]-1;
			g.setColor(Color.lightGray);
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
		  } 
		  g.setColor(borderColor);
		  
		  //drawing a border around each cell that is selected
		  //so that the user knows the selection is based on the entire cell
		  if(cells[col-1][row-1].getSelect() && !noSelectBox) {
			if (selectBoxType != null && selectBoxType.equals("blue")) {
		  	    g.setColor(Color.blue);
		  	    //the following sign: + offsets the right border
		  	    g.drawRect(px1+1, py1+1, pw1-2, ph1-2);
			}
			if (selectBoxType != null && selectBoxType.equals("highlighted")) {
			    g.setColor(highlighted_Color);
			    g.drawRect(px1+2+leftW, py1+2+topW, 
				       pw1-4-leftW-rightW, ph1-4-topW-bottomW);
			    g.drawRect(px1+3+leftW, py1+3+topW, 
				       pw1-6-leftW-rightW, ph1-6-topW-bottomW);
			} 
		  }
		  /////////end of table cell border drawing///////////////////////////		 
		  px = px1-deltaBorderCell; 
		  py = py1-deltaBorderCell;
		  pw = pw1+2*deltaBorderCell; 
		  ph = ph1+2*deltaBorderCell; //original dims		 
		}
		// An active cell is clipped to its content area: each side uses the larger of the margin
		// and the border thickness plus one. Example: left margin 3 and leftW 2 gives an inset of
		// 3.
		if(active == true && doubleBuffering)
		g.clipRect(px + Math.max(cellMarginLeft[col-1][row-1], leftW+1), 
			   py + Math.max(cellMarginTop[col-1][row-1], topW+1), 
			   pw - Math.max( cellMarginLeft[col-1][row-1] + 
			   cellMarginRight[col-1][row-1], leftW + rightW),
		     	   ph - Math.max( cellMarginTop[col-1][row-1] + 
		     	 cellMarginBottom[col-1][row-1], topW + bottomW) );
		else if (active == false && col == colCurrent && row == rowCurrent){	
			// The previous image rectangle is left alone if it lies inside this cell's content
			// area or inside the new image rectangle. Otherwise the whole table is repainted to
			// wipe what it left behind.
			if( (oldX >= px+Math.max(cellMarginLeft[col-1][row-1],leftW+1)&&
             		     oldX+oldW <= px+pw-Math.max(cellMarginRight[col-1][row-1], rightW+1) &&
             		     oldY >= py+Math.max(cellMarginTop[col-1][row-1],rightW+1)&&
	                     oldY+oldH <= py+ph-Math.max(cellMarginBottom[col-1][row-1],bottomW+1)) ||
                		      (oldX >= mx && oldY >= my &&
                		     oldX+oldW <= mx+mw &&
                		     oldY+oldH <= my+mh) ) { // do nothing
            		} 
            		else {
				paintTable(paintBufG);
            		}
		// Only the inactive current cell records its image rectangle. The next call compares
		// against it.
		oldX = mx; oldY = my; oldW = mw; oldH = mh;
		}

		
		//erasing old image
		g.setColor(cells[col-1][row-1].txtfBackColor);
		g.fillRect(mx+1, my+1, mw-2, mh-2);
			
		if(doubleBuffering) {
			// A false return means the image is not fully available yet. Its later updates go to
			// imageUpdate below.
			boolean tempbool = g.drawImage(cells[col-1][row-1].getImage(), mx, my, this);
			if(!tempbool) debugGwen("tempbool="+tempbool);
		} else {
			// Without a buffer, the cell paints at its own origin, and the translation is undone
			// right after.
			g.translate(mx, my);
		 	cells[col-1][row-1].drawImage(g);
		 	g.translate(-mx, -my);
		}
			
		/////////select//////////////////////////
		////drawing a blue rect around the cell that's selected
		if( cells[col-1][row-1].getSelect() &&
		    cellReadOnly[col-1][row-1] && !noSelectBox) {
		   	// A fresh Graphics from the buffer drops the content clip set above, so the box can
		   	// reach past the margins.
		   	if(doubleBuffering) g = paintBuf.getGraphics();
        		if (selectBoxType != null && selectBoxType.equals("blue")) {
		    		g.setColor(Color.blue);
		    		g.drawRect(px+1, py+1, pw-2, ph-2);
        		}
			if (selectBoxType != null && selectBoxType.equals("highlighted")) {
			    g.setColor(highlighted_Color);
			    g.drawRect(px+2+leftW, py+2+topW, 
				       pw-4-leftW-rightW, ph-4-topW-bottomW);
			    g.drawRect(px+3+leftW, py+3+topW, 
				       pw-6-leftW-rightW, ph-6-topW-bottomW);
			}
		}
			
		if(!drawCellBorder) {
		if(doubleBuffering) {
			g = paintBuf.getGraphics();
			g.clipRect(tableBorder, tableBorder,
			width-(vScroll.isVisible() || viewVScroll ?
                                              vScrollWidth : 0)-2*tableBorder+2,
			height-(hScroll.isVisible() || viewHScroll ?
			               hScrollHeight : 0)-2*tableBorder+2);
		}
		// The font is created on first use and reused afterwards.
		if(listFont == null) { listFont = new Font("", Font.PLAIN, 12); }
		g.setFont(listFont);
		// The col < COL test guards cellVisible[col], one column to the right. "." is drawn when
		// that cell is hidden or this is the cell at (COL, ROW). Otherwise "," is drawn.
		g.drawString( (col < COL && cellVisible[col][row-1] == false ||
	    		       col == COL && row == ROW) ? "." : ",", 
			px+pw-cellMarginLeft[col-1][row-1] - 1, 
			py+ph-cellMarginTop[col-1][row-1] - 5 + 1);
		}
		// checkOverwrite is cleared before the current cell is redrawn. Otherwise that nested
		// drawCell would see it set again and recurse without end.
		if(cellCorrectY != 0) {
			checkOverwrite = false;
			if(colCurrent > 0 && rowCurrent > 0) {
				drawCell(12001, 
					 !cells[colCurrent-1][rowCurrent-1].getActive());
		   	}
		}
		
	}

	public boolean imageUpdate(Image img,
                       int infoflags,
                       int x,
                       int y,
                       int width,
                       int height)
   {debugGwen("imageUpdate");
   	// Returning true asks to keep receiving updates. Nothing is repainted here.
   	return true;
   }
	
	/**
	 * 12001 selects the current cell and 12002 the previous one. colPrev and rowPrev start at -1,
	 * so the previous cell is skipped until they are set.
	 */
	protected void drawCell(int whichCell, boolean active) {
		if(whichCell == 12001 && colCurrent >= 0 
		   && rowCurrent >= 0) {
				drawCell(colCurrent, rowCurrent, active);
		}
		if(whichCell == 12002    && colPrev >= 0 
		   && rowPrev >= 0) {
				drawCell(colPrev, rowPrev, active);
		}
	}
	
	protected void drawCell(int col, int row, boolean active) {
		if(firstPaint == true) return;
		// media2rect gives the rectangle where the cell's image goes. The cell rectangle itself is
		// worked out later from cell2rect.
		int[] ms = media2rect(col, row, active);
		drawCell(paintBufG, ms[0], ms[1], ms[2], ms[3], col, row, active);
	}
	
	protected void drawCell(Graphics g, int col, int row, boolean active) {
		if(firstPaint == true) return;
		int[] ms = media2rect(col, row, active);
		drawCell(g, ms[0], ms[1], ms[2], ms[3], col, row, active);
	}
	
	
	protected void drawCell(int col, int row, boolean active, 
				boolean noQueuing) {
		if(firstPaint == true) return;
		int[] ms = media2rect(col, row, !active);
		drawCell(paintBufG, ms[0], ms[1], ms[2], ms[3], col, row, 
			active, noQueuing);
	}

	public void updateCellSize(Cell cell)
	{
		// The cell is found by identity; if it is not in the grid, nothing changes.
		if (!cellChangeSize) return;

		int fromCol = 0, fromRow = 0;
		for (int k = 0 ; k < COL ; k++)
		for (int l = 0 ; l < ROW ; l++)
		try {
			if (cell == cells[k][l])
			{
				fromCol = k;
				fromRow = l;
				
				updateCellSize(fromCol, fromRow);
				
				return;
			}
		} 
		catch (Exception e) {}
	}
	public void updateCellSize(int col, int row)
	{
		// Only cells that auto-size their height but not their width are handled.
		if (!cellAutoH[col][row] || cellAutoW[col][row]) return;
	
		int cellH = cellHeight[col][row] - cellMarginTop[col][row] - cellMarginBottom[col][row];
		int cellW = cellWidth[col][row]  - cellMarginLeft[col][row] - cellMarginRight[col][row];
		int h = cells[col][row].getHeight();
		int w = cells[col][row].getWidth();

		if (cellAutoH[col][row] && h != cellH)
		{
			cellHeight[col][row] = h;
			// Here the row can only grow. Shrinking is left to resetCellSize, which rebuilds the
			// height from every cell in the row.
			rowHeight[row+1] = Math.max(h + cellMarginTop[col][row] + cellMarginBottom[col][row], rowHeight[row+1]);

			for (int k = 0 ; k < COL ; k++) updateOffsetsY(k + 1, row + 1);

			updateScrollbarsMax();
			setScrollbars();
			adjScrollbars();

			repaintAll = true;
		}

		if (!cellAutoW[col][row]) return;

		if (w != cellW)
		{
			cellWidth [col][row] = w;
			colWidth  [col+1]    = Math.max(w + cellMarginLeft[col][row] + cellMarginRight[col][row], colWidth[col+1]);

			for (int k = 0 ; k < ROW ; k++) updateOffsetsX(col + 1, k + 1);

			updateScrollbarsMax();
			setScrollbars();
			adjScrollbars();

			repaintAll = true;
		}
	}

	public void resetCellSize(Cell cell)
	{
		if (!resetCellSizeOnLostFocus) return;

		int fromCol = 0, fromRow = 0;
		for (int k = 0 ; k < COL ; k++)
		for (int l = 0 ; l < ROW ; l++)
		try {
			if (cell == cells[k][l])
			{
				fromCol = k;
				fromRow = l;
				
				resetCellSize(fromCol, fromRow);
				
				return;
			}
		} 
		catch (Exception e) {}
	}

	/** Makes a cell of this table: a CellMac here, a Cell in TabEd */
	protected Cell newCell(int w, int h, String family, String recall) {
		return new CellMac(w, h, this, family, recall);
	}

	protected Cell newCell(int w, int h, String family, String recall, Color bg, Color fg, String group,
			String info, String fontSize, String fontFace, Hashtable params, boolean edit) {
		return new CellMac(w, h, this, family, recall, bg, fg, group, info, fontSize, fontFace, params, edit);
	}
	
	public void resetCellSize(int col, int row)
	{
		if (!cellAutoH[col][row] || cellAutoW[col][row]) return;
	
		int oldCellH = cellHeight[col][row];
		int oldCellW = cellWidth[col][row];
		int oldRowH  = rowHeight[row+1];
		int oldColW  = colWidth[col+1];

		int h  = cells[col][row].getHeight();
		int w  = cells[col][row].getWidth();

		int rH = h + cellMarginTop[col][row] + cellMarginBottom[col][row];
		int cW = w + cellMarginLeft[col][row] + cellMarginRight[col][row];
		
		// The new row height is the largest need of any cell in the row, so the row can shrink as
		// well as grow. With margins 2 and 2, a cell height of 10 needs 14; a neighbour needing 18
		// makes it 18.
		for (int k = 0 ; k < COL ; k++)
		if (k != col) rH = Math.max(rH, cellHeight[k][row] + cellMarginTop[k][row] + cellMarginBottom[k][row]);
		
		for (int k = 0 ; k < ROW ; k++)
		if (k != row) cW = Math.max(cW, cellWidth[col][k] + cellMarginLeft[col][k] + cellMarginRight[col][k]);

		if (cellAutoH[col][row])
		if (h != oldCellH || rH != oldRowH)
		{
			cellHeight[col][row] = h;
			rowHeight[row+1] = rH;

			for (int k = 0 ; k < COL ; k++) updateOffsetsY(k + 1, row + 1);

			updateScrollbarsMax();
			setScrollbars();
			adjScrollbars();

			repaintAll = true;
		}

		if (cellAutoW[col][row])
		if (w != oldCellW || cW != oldColW)
		{
			cellWidth [col][row] = w;
			colWidth  [col+1]    = cW;

			for (int k = 0 ; k < ROW ; k++) updateOffsetsX(col + 1, k + 1);

			updateScrollbarsMax();
			setScrollbars();
			adjScrollbars();

			repaintAll = true;
		}
	}

	public void mySetColor(Graphics g, String color)
	{
		g.setColor(getMyColor(color));
	}
	
	public Color getMyColor(String color)
	{
		Color noColor = Color.black;
		// null and unknown names both give black.
		if (color == null) return noColor;
		
		if (color.equals("black"))     return Color.black;
		if (color.equals("red"))       return Color.red;
		if (color.equals("cyan"))      return Color.cyan;
		if (color.equals("darkGray"))  return Color.darkGray;
		if (color.equals("gray"))      return Color.gray;
		if (color.equals("green"))     return Color.green;
		if (color.equals("lightGray")) return Color.lightGray;
		if (color.equals("magenta"))   return Color.magenta;
		if (color.equals("orange"))    return Color.orange;
		if (color.equals("pink"))      return Color.pink;
		if (color.equals("blue"))      return Color.blue;
		if (color.equals("white"))     return Color.white;
		if (color.equals("yellow"))    return Color.yellow;
		
		// Anything other than a named color is read as "#rrggbb": the first character is not
		// checked, and the rest is taken as three two-digit hex pairs, so "#ff8000" gives 255,
		// 128, 0. If parsing throws, black is returned.
		if (color.length() != 7) return noColor;

		try {
			int r  = PanelApplet.hexToInt(color.substring(1, 3));
			int g  = PanelApplet.hexToInt(color.substring(3, 5));
			int b  = PanelApplet.hexToInt(color.substring(5, 7));
			return new Color(r,g,b);
		}
		catch (Exception e) {return noColor;}
	}
	
	public int vScroll_getValue()
	{
		int value = vScroll.getValue();
		
		if (scrollMode != 3) return value;

		int               y = 0;
		// In pixel mode the bar holds a pixel offset; this turns it into the 1-based row whose
		// bottom edge lies past it. With row heights 20, 30, 40, an offset of 25 gives row 2, and
		// an offset at or past the total gives ROW.
		for (int k = 1  ; k < ROW + 1 ; k++)
		{
			y += rowHeight[k];
			if (y > value) return k;
		}
		
		return ROW;
	}
	public void vScroll_setValue(int value)
	{
		// Goes the other way, from row index to the pixel top of that row, summing rows 1 to
		// value-1. With heights 20, 30, 40, value 3 gives 50, and value 1 or less gives 0.
		if (scrollMode == 3) {int y = 0,k=1 ; for (; k < ROW + 1 && k < value ; k++) y += rowHeight[k]; value = y;}

		vScroll.setValue(value);
	}

	public int hScroll_getValue()
	{
		int value = hScroll.getValue();
		if (scrollMode != 3) return value;

		int               x = 0;
		for (int k = 1  ; k < COL + 1 ; k++)
		{
			x += colWidth[k];
			if (x > value) return k;
		}
		
		return COL;
	}
	
	public void hScroll_setValue(int value)
	{
		if (scrollMode == 3) {int x = 0,k=1 ; for (; k < COL + 1 && k < value ; k++) x += colWidth[k]; value = x;}

		hScroll.setValue(value);
	}

	public void initScrollbars()
	{
		// orientation: 2 = horizontal, 1 = vertical
		if (hScroll == null) hScroll = new ScrollbarTabEd(this, 2, myPage, myMagic, myName+"_h", myCache);
		if (vScroll == null) vScroll = new ScrollbarTabEd(this, 1, myPage, myMagic, myName+"_v", myCache);

		hScroll.show(true);
		vScroll.show(true);
		
		hScrollHeight = 15;
		vScrollWidth  = 15;

		vScroll.setWidth(vScrollWidth);
		hScroll.setHeight(hScrollHeight);
		
		hScroll.resize(width,  hScrollHeight);
		vScroll.resize(vScrollWidth, height);

		hScroll.addAdjustmentListener(this);
		vScroll.addAdjustmentListener(this);
		
		if (scrollMode == 3)
		{
			vScroll.setMinimum(0);
			vScroll.showAmount(height);
			vScroll.setLineIncrement(height/10);
			vScroll.setPageIncrement(3*height/4);
			vScroll.setValue(0);
			
			hScroll.setMinimum(0);
			hScroll.showAmount(width);
			hScroll.setLineIncrement(width/10);
			hScroll.setPageIncrement(3*width/4);
			hScroll.setValue(0);
		}
		else
		{
			vScroll.setMinimum(1);
			vScroll.showAmount(9);
			vScroll.setLineIncrement(1);
			vScroll.setPageIncrement(4);
			vScroll.setValue(1);
			
			hScroll.setMinimum(1);
			hScroll.showAmount(7);
			hScroll.setValue(1);
			hScroll.setLineIncrement(1);
			hScroll.setPageIncrement(3); 
		}
		updateScrollbarsMax();

		// The bars start hidden; drawScrollbars still draws a disabled bar when viewVScroll or
		// viewHScroll is set.
		hScroll.show(false);
		vScroll.show(false);
	}
	
	protected void drawScrollbars(Graphics g)
	{
		if (vScroll == null || hScroll == null) initScrollbars();
		if (vScroll.isVisible()) vScroll.paint(g);
		else if (viewVScroll) vScroll.paintDesable(g);
		if (hScroll.isVisible()) hScroll.paint(g);
		else if (viewHScroll) hScroll.paintDesable(g);
	}

	protected void updateScrollbarsMax()
	{
		int h = 0, w = 0, hh = 0, ww = 0;

		if (scrollMode == 3)
		{
System.out.print("updateScrollbarsMax :");
			for (int row = 1 ; row < ROW + 1 ; row++) 
			{
				h += rowHeight[row];
System.out.print(" "+rowHeight[row]+" ("+h+")");
			}
System.out.println(".");
			// hh collects the trailing rows that fit wholly in the view, and height - hh is the
			// blank space left under them, which is added to the total. With height 60 and rows
			// 20, 30, 40, only 40 fits, so the gap is 20 and the maximum becomes 110.
			for (int row = ROW ; row >= 1 && hh + rowHeight[row] < height ; row--) 
			{
				hh += rowHeight[row];
			}
System.out.println("updateScrollbarsMax h=" + h + ", hh="+hh+", height="+height);

			hh = height - hh;
			for (int col = 1 ; col < COL + 1 ; col++) w += colWidth[col];
			for (int col = COL ; col >= 1 && ww + colWidth[col] < width ; col--) ww += colWidth[col];
			ww = width - ww;

			h = Math.max(h + hh, height);
System.out.println("updateScrollbarsMax ->  hh=" + hh + ", h=" + h);

			w = Math.max(w + ww, width);
		
			vScroll.setMaximum(h);
			hScroll.setMaximum(w);
		}
		else
		{
			// Cell mode counts rows and columns from 1, matching setMinimum(1) in initScrollbars.
			vScroll.setMaximum(ROW + 1);
			hScroll.setMaximum(COL + 1);
		}
	}

	protected void deselectAll()
	{
		deselectAll(true);
	}
	
	protected void deselectAllNoDraw()
	{
		deselectAll(false);
	}

	// selection states: 12004 none, 12005 partly, 12006 all selected
	protected void deselectAll(boolean draw)
	{
		doRepaintMe = false;
		for (int col = 0 ; col < COL ; col++)
		{
			// colState, rowState, colWidth and rowHeight are 1-based and their index 0 is not a
			// cell, while cells is 0-based, hence the +1 throughout.
			colState[col+1] = 12004;
			for (int row = 0 ; row < ROW ; row++)
			{
				// Row states are reset once, during the first column's pass.
				if (col == 0) rowState[row+1] = 12004;
				cells[col][row].setActive(false);				
				cells[col][row].setSelect(false);

				if (draw) drawCell(col + 1, row + 1, true);
			}
		}
		doRepaintMe = true;

		// this entry points to the top-left corner
		colState[0] = 12004;

		notifySelectListener();
	}
	
	public void selectAll()
	{
		for (int col = 0 ; col < COL ; col++)
		{
			colState[col+1] = 12006;
			for (int row = 0 ; row < ROW ; row++)
			{
				if (!cells[col][row].isSelectable()) continue;
				if (col == 0) rowState[row+1] = 12006;
				cells[col][row].setSelect(true);				
				drawCell(col + 1, row + 1, true);
			}
		}
		// this entry points to the top-left corner
		colState[0] = 12006;
		notifySelectListener();
	}
	
	// 12019 marks a column span, 12018 a row span
	protected void selectCol(int col)
	{
		if (col <= 0) return;
		int row;
		for (row = 0 ; row < ROW ; row++)
		{
			if (!cells[col-1][row].isSelectable()) continue;

			cells[col-1][row].setSelect(true);				

			// A cell inside a column span selects every column of the span. cellSpan holds the
			// span's first column (1-based) at [0], and that first column's entry holds the span
			// length at [2]. inRecurs stops the nested calls from expanding the span again, which
			// would otherwise recurse without end.
			if (cellSpan[col-1][row][1] == 12019 && !inRecurs)
			{
				int col0 = cellSpan[col-1][row][0];

				inRecurs = true;
				for (int k = col0 ; k < col0 + cellSpan[col0-1][row][2] ; k++)
					selectCol(k);
				inRecurs = false;
			}

			boolean colUnselected = false;
			for (int k = 0 ; k < COL ; k++) 
			if (!cells[k][row].getSelect()) colUnselected = true;
			// A row counts as partly selected if any cell in it, in any column, is still
			// unselected.
			if (colUnselected) rowState[row + 1] = 12005;
			else rowState[row + 1] = 12006;
			drawCell(col, row + 1, true);
		}

		colState[col] = 12006;
		notifySelectListener();
	}
	
	protected void deselectCol(int col)
	{
		if (col <= 0) return;
		for (int row = 0 ; row < ROW ; row++)
		{
			cells[col-1][row].setSelect(false);

			// Same span expansion as in selectCol; inRecurs keeps the nested deselectCol calls
			// from re-expanding.
			if (cellSpan[col-1][row][1] == 12019 && !inRecurs)
			{
				int col0 = cellSpan[col-1][row][0];

				inRecurs = true;
				for (int k = col0 ; k < col0 + cellSpan[col0-1][row][2] ; k++)
					deselectCol(k);
				inRecurs = false;
			}

			boolean colSelected = false;
			for (int k = 0 ; k < COL ; k++) 
			if (cells[k][row].getSelect()) colSelected = true;
			if (colSelected) rowState[row + 1] = 12005;
			else rowState[row + 1] = 12004;
			drawCell(col, row + 1, true);
		}

		colState[col] = 12004;
		notifySelectListener();
	}
	
	protected void selectRow(int row)
	{
		if (row <= 0) return;
		for (int col = 0 ; col < COL ; col++)
		{
			if (!cells[col][row-1].isSelectable()) continue;

			cells[col][row-1].setSelect(true);
				
			// Row spans (12018) expand the same way: the span's first row is at [0] and its length
			// is read from that row's entry.
			if (cellSpan[col][row-1][1] == 12018 && !inRecurs)
			{
				int row0 = cellSpan[col][row-1][0];

				inRecurs = true;
				for (int k = row0 ; k < row0 + cellSpan[col][row0-1][2] ; k++)
					selectRow(k);
				inRecurs = false;
			}
				
			boolean rowUnselected = false;
			for (int k = 0 ; k < ROW ; k++) 
			if (!cells[col][k].getSelect()) rowUnselected = true;
			if (rowUnselected) colState[col + 1] = 12005;
			else colState[col + 1] = 12006;
			drawCell(col + 1, row, true);
		}
		rowState[row] = 12006;
		notifySelectListener();
	}
	
	protected void deselectRow(int row)
	{
		if (row <= 0) return;
		for (int col = 0 ; col < COL ; col++)
		{
			cells[col][row - 1].setSelect(false);

			if (cellSpan[col][row-1][1] == 12018 && !inRecurs)
			{
				int row0 = cellSpan[col][row-1][0];

				inRecurs = true;
				for (int k = row0 ; k < row0 + cellSpan[col][row0-1][2] ; k++)
					deselectRow(k);
				inRecurs = false;
			}

			colState[col + 1] = 12004;
			drawCell(col + 1, row, true);
			boolean rowSelected = false;
			for (int k = 0 ; k < ROW ; k++) 
			if (cells[col][k].getSelect()) rowSelected = true;
			if (rowSelected) colState[col + 1] = 12005;
			else colState[col + 1] = 12004;
		}

		rowState[row] = 12004;
		notifySelectListener();
	}
	
	// sorts the selected rectangular area
	protected void sort(int decrem) 
	{
		int sCol = -1, eCol = -1, sRow = -1, eRow = -1;

		// The scan runs column by column, so the first hit is the top cell of the leftmost
		// selected column. The break only leaves the row loop; later hits are ignored because sRow
		// is already set.
		for (int col = 0 ; col < COL ; col++)
		for (int row = 0 ; row < ROW ; row++)
		{
			if (!cells[col][row].getSelect()) continue;
			if ( sRow == -1)
			{
				sRow = row;
				sCol = col;
				break;
			}
		}
		// nothing selected
		if (sRow == -1) return;

		// The area grows right along the first selected row and down along the first selected
		// column. The check below then skips the sort unless the selection is exactly that
		// rectangle.
		for (int col = sCol ; col < COL ; col++)
		if (!cells[col][sRow].getSelect())
		{
			eCol = col - 1;
			break;
		}
		if (eCol == -1) eCol = COL - 1;

		for (int row = sRow ; row < ROW ; row++)
		if (!cells[sCol][row].getSelect())
		{
			eRow = row - 1;
			break;
		}
		if (eRow == -1) eRow = ROW - 1;

		// this prevents sorting of non rectangular areas
		for (int col = 0 ; col < COL ; col++)
		for (int row = 0 ; row < ROW ; row++)
		{
			if ( col < sCol || col > eCol || row < sRow || row > eRow)
			{
				if (cells[col][row].getSelect()) return;
				continue;
			}
			if (!cells[col][row].getSelect()) return;
		}

		// Bounds are passed 1-based and inclusive.
		sort(sCol + 1, sRow + 1, eCol + 1, eRow + 1, decrem);
	}

	// sorts the given area, vertically when decrem is 12020, horizontally otherwise
	public void sort(int sCol, int sRow, int eCol, int eRow, int decrem) 
	{
		int k, l;
		boolean done;
		Cell temp;

		if (decrem == 12020)
		{
			done = false;
			while (!done)
			{
				done = true;
				// Bubble sort, ascending by the key column sCol. Whole row segments from sCol to
				// eCol move together, so cells outside the area stay put. The strict < keeps equal
				// keys in their order and lets the loop end.
				for (l = sRow + 1 ; l < eRow + 1 ; l++) 
				if (cells[sCol-1][l-1].getContentDouble() < cells[sCol-1][l-2].getContentDouble())
				{
					for (k = sCol ; k <= eCol ; k++)
					{
						temp                  = cells[k-1][l-2];
						cells[k-1][l-2]		  = cells[k-1][l-1];
						cells[k-1][l-1] 	  = temp;
					}
					done = false;
				}
			}
		}
		else
		{
			done = false;
			while (!done)
			{
				done = true;
				// Same sort, ascending by the key row sRow, swapping whole column segments.
				for (l = sCol + 1 ; l < eCol + 1 ; l++) 
				if (cells[l-1][sRow-1].getContentDouble() < cells[l-2][sRow-1].getContentDouble())
				{
					for (k = sRow ; k <= eRow ; k++)
					{
						temp                  = cells[l-2][k-1];
						cells[l-2][k-1]       = cells[l-1][k-1];
						cells[l-1][k-1]       = temp;
					}
					done = false;
				}
			}
		}
		flushBuf = false;
		repaint();
	}

	protected void sortCol(int k) 
	{
		int l;
		boolean done = false;
		Cell temp;
		
		while (done == false)
		{
			done = true;
			// Compares text, not numbers, so "10" sorts before "9". Only this column's cells move;
			// the other columns keep their order.
			for (l = 2 ; l < ROW + 1 ; l++) 
			if (cells[k-1][l-1].getContentText().compareTo(cells[k-1][l-2].getContentText()) < 0)
			{
				temp              	   = cells[k-1][l-2];
				cells[k-1][l-2]		   = cells[k-1][l-1];
				cells[k-1][l-1] 	   = temp;
				done = false;
			}
		}
		// The sorted column is left selected.
		selectCol(k);
		flushBuf = true;
		repaint();
	}

	protected void sortRow(int k) 
	{
		int l;
		boolean done = false;
		Cell temp;
		
		while (done == false)
		{
			done = true;
			// Numeric ascending sort over the whole row; only this row's cells move.
			for (l = 2 ; l < COL + 1 ; l++) 
			if (cells[l-1][k-1].getContentDouble() < cells[l-2][k-1].getContentDouble())
			{
				temp              = cells[l-2][k-1];
				cells[l-2][k-1]   = cells[l-1][k-1];
				cells[l-1][k-1]   = temp;

				done = false;
			}
		}
		selectRow(k);
		flushBuf = true;
		repaint();
	}
    
    protected void setSizeCells(int col, int row) {
        int k;
        // col or row at 0 skips that pass; each cell is sized to its column and row minus its
        // margins and one more pixel.
        if (col > 0) {
            for (k=1; k<=ROW; k++) {
                cells[col-1][k-1].resize( colWidth[col] - (cellMarginLeft[col-1][k-1]+cellMarginRight[col-1][k-1])-1,
                rowHeight[k] - (cellMarginTop[col-1][k-1]+cellMarginBottom[col-1][k-1])-1);
            }
        }
        if (row > 0) {
            for (k=1; k<=COL; k++) {
                cells[k-1][row-1].resize( colWidth[k] - (cellMarginLeft[k-1][row-1]+cellMarginRight[k-1][row-1])-1,
                rowHeight[row] - (cellMarginTop[k-1][row-1]+cellMarginBottom[k-1][row-1])-1);
            }
            return;
        }
        return;
    } 

    protected Vector selectedVector() {
        Vector	v = new Vector();
        for (int c=0; c<COL; c++) {
            for (int r=0; r<ROW; r++) {
                // Collects, column by column, the numeric values of selected cells not covered by
                // a span; NaN contents are skipped.
                if (cells[c][r].getSelect() && !new Double(cells[c][r].getContentDouble()).isNaN() &&
                    cellSpan[c][r][1] == 0) {
                    v.addElement(new Double(cells[c][r].getContentDouble()));
                }
            }
        }
        return v;
    } 

    protected void selectCell(int col, int row, boolean ctrl) {
        // The current position is put back afterwards, but colPrev and rowPrev keep the cell
        // passed in.
        int colstore = this.colCurrent, rowstore = this.rowCurrent;
        this.colCurrent = col; this.rowCurrent = row;
        selectCell(ctrl);
        this.colCurrent = colstore; this.rowCurrent = rowstore;
    }

    protected void selectCell(boolean ctrl) {
        int rowstore = this.rowCurrent, colstore = this.colCurrent;
        // checkOrder runs only when the active row changes, and the current position is put back
        // afterwards, whatever it changed.
        if (activeRow != this.rowCurrent) checkOrder();
        this.rowCurrent = rowstore; this.colCurrent = colstore; 
        activeRow = this.rowCurrent; 
        nextClearAll = false;
        if ( (rowCurrent<0 || colCurrent<0) && !isTutorialDrag) return;
        if ((colCurrent == 0 || rowCurrent == 0) && drawBorder) {
            if (!ctrl) {
                if (colState[colCurrent]  == 12006) deselectAll();
                else deselectAll();
            }
            if (colCurrent == 0 && rowCurrent == 0) {
                if (colState[0] == 12008)	deselectAll();
                else selectAll();
            } else {
                if (colCurrent == 0) {
                    if (rowState[rowCurrent]  == 12006) deselectRow(rowCurrent);
                    else selectRow(rowCurrent);
                } else {
                    if (rowCurrent == 0) {
                        if (colState[colCurrent]  == 12006) deselectCol(colCurrent);
                        else selectCol(colCurrent);
                    }
                }
            } 
            paintTable(paintBufG);
        } else {
            if (colCurrent<1 || rowCurrent<1) {
                deselectAll();
                colCurrent = 1; rowCurrent = 1; paintTable(paintBufG);
            } else {
                // a cell covered by a span is redirected to the span's first cell
                if (cellSpan[colCurrent-1][rowCurrent-1][1] != 0) {
                    if (cellSpan[colCurrent-1][rowCurrent-1][1] == 12019)
                          colCurrent = cellSpan[colCurrent-1][rowCurrent-1][0];
                    else rowCurrent = cellSpan[colCurrent-1][rowCurrent-1][0];
                }
                // Moving to another cell without ctrl deactivates the previous cell and clears the
                // selection; this happens even when frozen, which then returns before selecting.
                if (!ctrl && (colPrev != colCurrent || rowPrev != rowCurrent)) {
                    if (colPrev > 0 && rowPrev > 0) cells[colPrev-1][rowPrev-1].setActive(false);
                    deselectAll();
                    paintTable(paintBufG);
                }
                if (frozen) return;
                if (cells[colCurrent-1][rowCurrent-1].isSelectable()) {
                    // Ctrl on a selected cell toggles it off; otherwise the cell is selected.
                    if (cells[colCurrent-1][rowCurrent-1].getSelect() && ctrl ) {
                        cells[colCurrent-1][rowCurrent-1].setSelect(false);
                    }
                    else cells[colCurrent-1][rowCurrent-1].setSelect(true);
                    notifySelectListener();
                }
                // A row or column is marked 12006 only when every one of its cells is selected,
                // the state the header branch above tests to toggle it off.
                boolean some = false;
                for (int c=0; c<COL; c++) {
                    if (!cells[c][rowCurrent-1].getSelect()) some = true;
                }
                if (some) rowState[rowCurrent] = 12005;
                else rowState[rowCurrent] = 12006;
                int r;
                some = false;
                for (r=0; r<ROW; r++) {
                    if (!cells[colCurrent-1][r].getSelect()) some = true;
                }
                if (some)	colState[colCurrent] = 12005;
                else colState[colCurrent] = 12006;
                adjScrollbars();
                drawCell(12001, true);
            }
        }
        flushBuf = true; repaint(); colPrev = colCurrent; rowPrev = rowCurrent;
        return;
    } 
    
    public void setScrollbars() {
        int x=0, y=0, h = hScroll_getValue(), v = vScroll_getValue();
        boolean yes = false, isH = false, isV = false, isAdjH=false, isAdjV=false;
        x += colWidth[0] ;
        yes = false;
        // Adds widths from the first visible column until the right edge is reached; h ends one
        // past the last column added, and h>COL stops the walk before it reads past the last
        // column.
        while (!yes) { 
          x += colWidth[h]; h++; 
          if (x > width - vScrollWidth && x < width) isAdjH = true;
          if (x >= width) {isH = true; yes = true; isAdjH = false;
        }
        if (h > COL && !isH) { yes = true; isH = false; }
        }
        yes = false;
        y += rowHeight[0] ;
        yes = false;
        while (!yes) { 
          y += rowHeight[v]; v++; 
          if (y > height - hScrollHeight && y < height) { isAdjV = true; }
          if (y >= height) { isV = true; yes = true; isAdjV = false; }
          if (v > ROW && !isV) { isV = false; yes = true; }
        }
        // In modes 2 and 3, when scrolled down and the remaining rows plus the row above the first
        // visible one all fit, scroll up one row and recompute; this repeats until the rows no
        // longer fit or the value reaches 1. The current cell is deactivated and set to -1,-1
        // first, so no cell stays active.
        if ( (scrollMode == 2 || scrollMode == 3) && 
            !isV && vScroll_getValue()>1 && v>ROW && y < height && (y + rowHeight[vScroll_getValue()-1] < height)) {
        if (colCurrent > 0 && rowCurrent > 0) {
          cells[colCurrent-1][rowCurrent-1].setActive(false); 
          colCurrent = -1; rowCurrent = -1;
        }
          vScroll_setValue(vScroll_getValue()-1); setScrollbars();
        }
        // A column ending inside the strip the vertical bar would cover fits only while that bar
        // is hidden, so a shown vertical bar forces the horizontal one; the next line applies the
        // same rule the other way.
        if (isAdjH && isV) isH = true;
        if (isAdjV && isH) isV = true;
            if (hScroll_getValue() == 1) {
            if (isH) {
                if (!hScroll.isVisible()) {
                hScroll.show(true);
                hScroll.resize(width-(isV?vScrollWidth:0), hScrollHeight);
                if (scrollMode != 3) {
                // With the value at 1, h is one past the last column counted, and that column is
                // clipped, so h-2 columns are fully visible. Example: five columns counted gives
                // h=6 and an amount of 4.
                hScroll.showAmount(h-2);
                hScroll.setPageIncrement (h-2);
                }
            }
          } else if (hScroll.isVisible() && hScroll_getValue() == 1) hScroll.show(false);
        } else if (scrollMode != 3) {
            if (isH) {
              // The visible amount is kept at least 1 even when only a clipped column is on
              // screen.
              if (h-hScroll_getValue()-1 != 0) {
                hScroll.showAmount(h-hScroll_getValue()-1);
            hScroll.setPageIncrement (h-hScroll_getValue()-1);
            } else {
              hScroll.showAmount(1);
              hScroll.setPageIncrement (1);
            }
          } else {
            hScroll.showAmount(h-hScroll_getValue());
            hScroll.setPageIncrement (h-hScroll_getValue());
          }
        }
        if (vScroll_getValue() == 1) {
            if (isV) {
                if (!vScroll.isVisible()) {
            vScroll.show(true);
            vScroll.resize(vScrollWidth, height-(isH?hScrollHeight:0));
                if (scrollMode != 3) {
                vScroll.showAmount(v-2);
                vScroll.setPageIncrement (v-2);
                }
            }
          } else {
                if (vScroll.isVisible() && vScroll_getValue() == 1) vScroll.show(false);
            }
        } else if (scrollMode != 3) {
            if (isV) {
              if (v-vScroll_getValue()-1 != 0) {
              vScroll.showAmount(v-vScroll_getValue()-1);
            vScroll.setPageIncrement (v-vScroll_getValue()-1);
            } else {
              vScroll.showAmount(1);
              vScroll.setPageIncrement (1);
            }
          } else {  
            vScroll.showAmount(v-vScroll_getValue());
            vScroll.setPageIncrement (v-vScroll_getValue());
          }
        }
      return;
      
    } 
    
    protected void adjScrollbars() {
        int i, x, y;
      if (hScroll.isVisible() && colCurrent > 0) {
            if (scrollMode == 3) {
              x = 0; y = 0;
                for (i=1; i<colCurrent; i++) { 
                    x += colWidth[i];
              }
                // In mode 3 the scrollbar value is subtracted from a pixel offset, not used as a
                // column index.
                x = x-hScroll.getValue();
              y = x + colWidth[colCurrent];
                if (x < 0) {
                    hScroll_setValue(colCurrent+1); paintTable(paintBufG);
                    paintBufG = paintBuf.getGraphics();
                    drawScrollbars(paintBufG);
              } else if (y > width - (!vScroll.isVisible()&&!viewVScroll ? 0 : vScrollWidth)) {
                  i = colCurrent;
                  x = 0;
                    // Walks back from the current column summing widths until they fill the
                    // viewport; i+1 is then the first column that can be shown with the current
                    // one fully visible.
                    while (! (i<1 || x+colWidth[i]>=
                          width - (!vScroll.isVisible()&&!viewVScroll ? 0 : vScrollWidth))
                    ) {
                      x += colWidth[i]; i--;
                }
                    hScroll_setValue(i+1); paintTable(paintBufG);
                    paintBufG = paintBuf.getGraphics();
                    drawScrollbars(paintBufG);
              }
            } else {
                // Steps right one column at a time, recomputing the visible amount through
                // setScrollbars since column widths differ, until the current column is visible or
                // only one column fits. Scrolling left only ever steps one column.
                if (colCurrent >= hScroll_getValue() + hScroll.getVisibleAmount() &&
                    colCurrent != hScroll_getValue()) {
                    hScroll_setValue(hScroll_getValue()+1); setScrollbars();
                    while (colCurrent >= hScroll_getValue() + hScroll.getVisibleAmount() &&
                           hScroll.getVisibleAmount()>1) {
                        hScroll_setValue(hScroll_getValue()+1); setScrollbars();
                    }
                    paintTable(paintBufG); drawScrollbars(paintBufG);
                } else {
                    if (colCurrent < hScroll_getValue()) {
                        hScroll_setValue(hScroll_getValue()-1); paintTable(paintBufG);
                        drawScrollbars(paintBufG);
                    }
                }
            }
        }
        if (vScroll.isVisible() && rowCurrent > 0) {
        	if (scrollMode == 3) {
        		x = 0; y = 0;
        		for (i=1; i<rowCurrent; i++) { 
        			y += rowHeight[i];
        		}
        		System.out.println("adjScrollbars(rowCurrent="+rowCurrent+") y="+y);
        		x = y-vScroll.getValue();
        		y = x+rowHeight[rowCurrent];
        		System.out.println("adjScrollbars(rowCurrent="+rowCurrent+") y="+x+", yy="+y+", height="+(height - (!hScroll.isVisible()&&!viewHScroll ? 0 :  hScrollHeight)));
        		if (x < 0) { 
        			vScroll_setValue(rowCurrent+1); paintTable(paintBufG);
        			paintBufG = paintBuf.getGraphics();
        			drawScrollbars(paintBufG);
        		} else if(y > height - 
        			    (!hScroll.isVisible()&&!viewHScroll ? 0 :  hScrollHeight)) { 
        			i = rowCurrent;
        			x = 0;
        			while (! (i<1 || x+rowHeight[i]>=height - 
        			    (!hScroll.isVisible()&&!viewHScroll ? 0 :  hScrollHeight)) 
        			) { 
        				x += rowHeight[i]; i--; 
        			}
        			vScroll_setValue(i+1); paintTable(paintBufG);
        			paintBufG = paintBuf.getGraphics();
        			drawScrollbars(paintBufG);
        		}
              
          	} else {
            if (rowCurrent >= vScroll_getValue() + vScroll.getVisibleAmount() &&
                rowCurrent != vScroll_getValue()) {
                vScroll_setValue(vScroll_getValue()+1); setScrollbars();
                while (rowCurrent >= vScroll_getValue() + vScroll.getVisibleAmount() &&
                       vScroll.getVisibleAmount()>1) {
                    vScroll_setValue(vScroll_getValue()+1); setScrollbars();
                }
                paintTable(paintBufG); drawScrollbars(paintBufG);
            } else if (rowCurrent < vScroll_getValue()) {
                vScroll_setValue(vScroll_getValue()-1); paintTable(paintBufG);
                drawScrollbars(paintBufG);
            }
          }
        }
        return; 
    } 

    protected Dimension coord2media(int x, int y) {
        for (int c=0; c<COL; c++) {
           for (int r=0; r<ROW; r++) {
              // Only the first active cell is tested: a point outside its media returns the plain
              // cell lookup at once.
              if (cells[c][r].getActive()) {
                int[]  rect  = media2rect(c+1, r+1, false);
                if (x > rect[0] && x < rect[0] + rect[2] &&
                    y > rect[1] && y < rect[1] + rect[3] )
                  return new Dimension(c+1, r+1);
       			  return coord2cell(x,y);
              }
            }
          } 
    	    return coord2cell(x,y);  
    } 
    protected Dimension coord2cell(int x, int y) {
        int i, xx=0, yy=0, leftctrl = 1, upctrl = 1;
        i = hScroll_getValue();
        xx += colWidth[0];
        // i ends one past the column holding x. Example: first visible column 3, header 20, widths
        // 50, x=100: xx goes 20, 70, 120, i ends at 5 and is decremented to column 4.
        while (xx < x && i<=COL) {
            xx += colWidth[i]; i++; leftctrl = 0;
        }
        // Points past the last column or row return i as -11, with j as the walk left it.
        if (x > xx) i = -11;
        int j = vScroll_getValue();
        yy += rowHeight[0];
        while (yy < y && j<=ROW) {
            yy += rowHeight[j]; j++; upctrl = 0;
        }
        if (y > yy) i = -11;
        if (i == -11) return new Dimension(i, j);
        // A point inside the header leaves the walk unrun; i and j are forced to 1 so the
        // decrement below gives 0, the header index.
        if (leftctrl != 0) i = 1;
        if (upctrl != 0) j = 1;
        i--; j--;
        if (j != 0 && i != 0) {
            if (cellSpan[i-1][j-1][1] != 0) {
                if (cellSpan[i-1][j-1][1] == 12019)
                     i = cellSpan[i-1][j-1][0];
                else j = cellSpan[i-1][j-1][0];
            }
            return new Dimension(i, j);
        } else {
            return new Dimension(i, j);
        }
    } 

    protected Dimension cell2coord(int col, int row) {
        int x = colWidth[0], y = rowHeight[0];
        // Data cells left of or above the first visible one return -1,-1; cells in the header row
        // or column are still placed.
        if ( (col < hScroll_getValue() || row < vScroll_getValue()) && row != 0 && col != 0)
            return new Dimension(-1, -1);
        // Example: first visible column 3, header 20, widths 50, col 5: x is 20+50+50 = 120.
        for (int i=hScroll_getValue(); i<col; i++) {
            x+=colWidth[i];
        }
        for (int j=vScroll_getValue(); j<row; j++) {
            y+=rowHeight[j];
        }
        return new Dimension(x, y);
    } 

    protected int[] media2rect(int col, int row, boolean fit) {
        int[]  rect = new int[4], crect = cell2rect(col, row),
               moffs = getOffsets(col, row);
        int    cwidth = cells[col-1][row-1].getWidth(),
               cheight = cells[col-1][row-1].getHeight();
        if (!fit) {
          rect[0] = crect[0]+moffs[0]; rect[1] = crect[1]+moffs[1]; 
          rect[2] = cwidth; rect[3] = cheight;
        } else {
          rect[0] = crect[0]+moffs[0]; rect[1] = crect[1]+moffs[1]; 
          // With fit set, content crossing the right or bottom margin is cut to the cell size less
          // both margins.
          if (moffs[0]+cwidth > crect[2] - cellMarginRight[col-1][row-1])
              rect[2] = crect[2] - cellMarginRight[col-1][row-1] - cellMarginLeft[col-1][row-1];
          else rect[2] = cwidth;
          if (moffs[1]+cheight > crect[3] - cellMarginBottom[col-1][row-1])
            rect[3] = crect[3] - cellMarginBottom[col-1][row-1] - cellMarginTop[col-1][row-1];
          else rect[3] = cheight;
        }
        return rect;
    }

    //**************************

    /** Finds background rectangle of a cell */
    protected int[] cell2rect(int col, int row) {
	// Coordinates are 1-based, and cells[col-1][row-1] holds cell (col,row). A non-positive index
	// yields an all -1 rectangle.
	if ((col <= 0) || (row <= 0))
	    return (new int[] {-1, -1, -1, -1});
	int[] rect = new int[4];
	int x=colWidth[0], y=rowHeight[0];
	int i = 0, j = 0;
	/* span kind 12019 widens the cell over columns, 12018 heightens it over rows */
	if (((col < hScroll_getValue()) || (row < vScroll_getValue())) && (row != 1) && (col != 1)) {
	    rect[0] = -1;
	    rect[1] = -1;
	    int w = colWidth[col], h = rowHeight[row];
	    if (cellSpan[col-1][row-1][1] != 0)
		if (cellSpan[col-1][row-1][1] == 12019)
		    if (cellSpan[col-1][row-1][0] == col)
			w = cell2coord(col + cellSpan[col-1][row-1][2], row).width
			    - cell2coord(col, row).width;
		    else
			w = -1;
		else if(cellSpan[col-1][row-1][1] == 12018)
		    if (cellSpan[col-1][row-1][0] == row)
			h = cell2coord(col, row + cellSpan[col-1][row-1][2]).height
			    - cell2coord(col, row).height;
		    else
			h = -1;
	    rect[2] = w;
	    rect[3] = h;
	    return (rect);
	}
	// x starts at the header width colWidth[0] and adds the visible columns before col. Example:
	// header 20, scroll value 1, col 3 gives 20 + colWidth[1] + colWidth[2].
	for (i = hScroll_getValue(); i < col; i++)
	    x += colWidth[i];
	rect[0] = x;
	for (j = vScroll_getValue(); j < row; j++)
	    y += rowHeight[j];
	rect[1] = y;
	int w = colWidth[col], h = rowHeight[row];
	if (cellSpan[col-1][row-1][1] != 0) {
	    if (cellSpan[col-1][row-1][1] == 12019) {
		// Only the span's origin cell is drawn. Its width runs from its own x to the x of the cell
		// the span reaches. Covered cells return all -1.
		if (cellSpan[col-1][row-1][0] == col)
		    w = cell2coord(col + cellSpan[col-1][row-1][2], row).width - cell2coord(col, row).width;
		else {
		    rect[0] = -1;
		    rect[1] = -1;
		    rect[2] = -1;
		    rect[3] = -1;
		    return (rect);
		}
	    } else if(cellSpan[col-1][row-1][1] == 12018)
		if (cellSpan[col-1][row-1][0] == row)
		    h = cell2coord(col, row + cellSpan[col-1][row-1][2]).height - cell2coord(col, row).height;
		else {
		    rect[0] = -1;
		    rect[1] = -1;
		    rect[2] = -1;
		    rect[3] = -1;
		    return (rect);
		}
	}
	rect[0] = x;
	rect[1] = y;
	rect[2] = w;
	rect[3] = h;
	return (rect);
    }

    //**************************

    public void insertDNDAccount(int row, String answer) {
	int rowC, colC;
	// The edit-button cell of this row takes the answer "-1", and the account answer goes into the
	// first column of the next row.
	if (cells[buttonsColumn - 1][row - 1].getMedia() instanceof MediaEditButtons) {
	    rowC = rowCurrent;
	    colC = colCurrent;
	    // Cleared only around these two setAnswer calls. Afterwards the active mark is moved if
	    // the current cell changed.
	    doNotChangeCurrent = false;
	    cells[buttonsColumn - 1][row - 1].setAnswer("-1");
	    cells[0][row].setAnswer(answer);
	    doNotChangeCurrent = true;
	    if ((rowCurrent != rowC) || (colCurrent != colC)) {
		if ((colC > 0) && (rowC > 0))
		    cells[colC-1][rowC-1].setActive(false);
		if ((colCurrent > 0) && (rowCurrent > 0))
		    cells[colCurrent-1][rowCurrent-1].setActive(true);
	    }
	    checkDollar();
	    // Cell offsets are cleared after the rows change.
	    cellOffsets = null;
	} else if (cells[buttonsColumn - 1][row].getMedia() instanceof MediaEditButtons) {
	    rowC = rowCurrent;
	    colC = colCurrent;
	    cells[buttonsColumn - 1][row].setAnswer("-1");
	    cells[0][row+1].setAnswer(answer);
	    switchRow(row, row+1);
	    rowCurrent--;
	    if ((rowCurrent != rowC) || (colCurrent != colC)) {
		if ((colC > 0) && (rowC > 0))
		    cells[colC-1][rowC-1].setActive(false);
		if ((colCurrent > 0) && (rowCurrent > 0))
		    cells[colCurrent-1][rowCurrent-1].setActive(true);
	    }
	    checkDollar();
	    cellOffsets = null;
	}
	flushBuf = false;
	repaint();
    }

    //**************************

    /**
     * Asks the current (or dragged) cell whether a drag can start from it
     */
    public boolean isDrop(MouseEvent me) {
		
		if ((me != null) && (hScroll.isOnScrollbar(me.getX(), me.getY())))
			return false;
		if ((me != null) && (vScroll.isOnScrollbar(me.getX(), me.getY())))
			return false;
		if (sleep || (frozen))
			return false;
		// The first call fixes the current cell as the drag source. Later calls keep asking that
		// same cell even if the current cell moves, until setDrop clears hasInitDnDMode.
		if (!hasInitDnDMode && (colCurrent > 0) && (rowCurrent > 0)) {
			MouseEvent ev = null;
			if (me != null) {
				int[] rect = media2rect(colCurrent, rowCurrent, false);
				// The event is cloned before being shifted into the cell's media coordinates, so
				// the caller's event keeps table coordinates.
				ev = (MouseEvent)me.clone();
				ev.translatePoint(-rect[0], -rect[1]);
			}
			isDropTrue = cells[colCurrent-1][rowCurrent-1].isDrop(ev);
			hasInitDnDMode = true;
			colDragged = colCurrent;
			rowDragged = rowCurrent;
			newIsDrop = true;
			return isDropTrue;
		} else if (hasInitDnDMode && !isDropTrue)
			return isDropTrue;
		else if (hasInitDnDMode) {
			MouseEvent ev = null;
		    if (me != null) {
				int[] rect = media2rect(colDragged, rowDragged, false);
				ev = (MouseEvent)me.clone();
				ev.translatePoint(-rect[0], -rect[1]);
			}
		    isDropTrue = cells[colDragged-1][rowDragged-1].isDrop(ev);
			return isDropTrue;
		} else
			return false;
    }

    public void setDrop(String str_n, String str_p, boolean isDrop) {
		 // Ending the drop clears the latch, so the next isDrop picks the current cell again. The
		 // source cell is released only if it is no longer current.
		 hasInitDnDMode = isDrop;
	     cells[colDragged-1][rowDragged-1].setDrop(str_n, str_p, isDrop);
		 if (!isDrop && (colDragged > 0) && (rowDragged > 0) && ((colDragged != colCurrent) || (rowDragged != rowCurrent))) {
	         cells[colDragged-1][rowDragged-1].setActive(false);
		     if (cells[colDragged-1][rowDragged-1].isModified()) {
		         drawCell(colDragged, rowDragged, true);
	             flushBuf = true; repaint();
		     }
		 }
    }
    
	public void drawDragSelection(Graphics bufG, int x, int y, boolean isOver, Component c) {
		if (hasInitDnDMode) {
			cells[colDragged-1][rowDragged-1].drawDragSelection(bufG, x, y, false, c);
		}
    }
      
    //**************************

    /**
     * Determines whether the table accepts drops
     */
    public boolean isDragTarget() { // this is Drag target
		// Drops are refused while the table is asleep or frozen.
		if (sleep || (frozen))
			return false;
		return true;
    }

    /**
     * Stores the drag source; when the drag leaves, the current cell
     * is released and redrawn if it changed
     */
    public void setDrag(String str_n, String str_p, boolean isDrag) {
		this.source_n = str_n;
		this.source_p = str_p;
		// When a drag leaves, the current cell is released, unless the drag was just started from
		// this table (newIsDrop).
		if (!isDrag && (!this.newIsDrop) && (colCurrent > 0) && (rowCurrent > 0)) {
			cells[colCurrent-1][rowCurrent-1].setDrag(null, null, false);
			cells[colCurrent-1][rowCurrent-1].setActive(false);
			if (cells[colCurrent-1][rowCurrent-1].isModified()) {
				drawCell(colCurrent, rowCurrent, true);
				flushBuf = true; repaint();
			}
		}
		this.newIsDrop = isDrag;
    }

    public void scrollUpTabed() {
		if (vScroll != null)
			vScroll.doClickUp();
    }
    public void scrollDownTabed() {
		if (vScroll != null)
			vScroll.doClickDown();
    }
	public void scrollRightTabed() {
		if (vScroll != null)
			vScroll.doClickRight();
    }
    public void scrollLeftTabed() {
		if (vScroll != null)
			vScroll.doClickLeft();
    }
    //*****************************************************************
    
    private void setTimer(String method, String ms) {
	Vector v = new Vector(2);
	v.addElement(method);
	v.addElement(ms);
	Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, 
			 "timer", "setTimer", v);
    }

    public void stopTimer(String method) {
	Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, 
			 "timer", "stopTimer", method);
    }

    //**************************
	
  	/**visual DnD support */
    public void mouseDragMove(MouseEvent me) {			
		boolean paint = false, isTarget = false, snapTop = false, snapBottom = false;
		isDragging = true;
		
		Dimension dim = coord2media(me.getX(), me.getY());

		Pack.getDnDClipboardType();
		
		if (autoScrollTabed) {
			int x = me.getX(), y = me.getY();
            int w = width, h = height, s = scrollThreshold;
            // A timer is started only on entering an edge zone, not on every move inside it.
            // Example: height 300 and threshold 10 start downward scrolling once y exceeds 290.
            if (y > h - s) {
				if (!scrollDown)
			 		setTimer("scroll", "400");
		   		scrollDown = true;
			} else
				scrollDown = false;
		
            if (y < s) {
				if (!scrollUp)
					setTimer("scroll", "400");
				scrollUp = true;
			} else
				scrollUp = false;

	   		if (x < s) {
				if (!scrollLeft)
					setTimer("scroll", "400");
				scrollLeft = true;
			} else
				scrollLeft = false;

	   		if (x > w - s) {
				if (!scrollRight)
					setTimer("scroll", "400");
		   		scrollRight = true;
	   		} else
				scrollRight = false;

	   		// The timer stops only when the pointer is outside all four edge zones.
	   		if (!scrollRight && !scrollLeft && !scrollUp && !scrollDown) // stop
				stopTimer("scroll");
		}
		// ask cur cell if it wants to paint line
		if (dragInsertLine && (dim.width > 0) && (dim.height > 0)) {
			Dimension dimension = cell2coord(dim.width, dim.height);
			int x = me.getX(), y = me.getY();
			// A row can snap an insert line at its top if it or the row above holds edit buttons,
			// and only if the choice cell accepts drag targets. Note that choiceColumn indexes the
			// array directly, while buttonsColumn is 1-based.
			if (dim.height > 1) {
				snapTop = (cells[buttonsColumn-1][dim.height-1].getMedia() instanceof MediaEditButtons) ||
					(cells[buttonsColumn-1][dim.height-2].getMedia() instanceof MediaEditButtons);
			    if (cells[choiceColumn][dim.height-1].getMedia() instanceof MediaChoice)
					isTarget = ((MediaChoice)cells[choiceColumn][dim.height-1].getMedia()).isDragTargetAcceptable();
				if (cells[choiceColumn][dim.height-2].getMedia() instanceof MediaChoice)
					isTarget = ((MediaChoice)cells[choiceColumn][dim.height-2].getMedia()).isDragTargetAcceptable();
			} else { //dim.height == 1
				snapTop = cells[buttonsColumn-1][dim.height-1].getMedia() instanceof MediaEditButtons;
				if (cells[choiceColumn][dim.height-1].getMedia() instanceof MediaChoice)
					isTarget = ((MediaChoice)cells[choiceColumn][dim.height-1].getMedia()).isDragTargetAcceptable();
			}
			snapTop = snapTop && isTarget;
			if (dim.height < ROW) {
				snapBottom = (cells[buttonsColumn-1][dim.height-1].getMedia() instanceof MediaEditButtons) ||
					(cells[buttonsColumn-1][dim.height].getMedia() instanceof MediaEditButtons);
		     	if (cells[choiceColumn][dim.height-1].getMedia() instanceof MediaChoice)
					isTarget = ((MediaChoice)cells[choiceColumn][dim.height-1].getMedia()).isDragTargetAcceptable();
			    else if (cells[choiceColumn][dim.height].getMedia() instanceof MediaChoice)
					isTarget = ((MediaChoice)cells[choiceColumn][dim.height].getMedia()).isDragTargetAcceptable();
			} else { // dim.height == ROW
				snapBottom = cells[buttonsColumn-1][dim.height-1].getMedia() instanceof MediaEditButtons;
				if (cells[choiceColumn][dim.height-1].getMedia() instanceof MediaChoice)
					isTarget = ((MediaChoice)cells[choiceColumn][dim.height-1].getMedia()).isDragTargetAcceptable();
			}
			snapBottom = snapBottom && isTarget;
			// No insert line is offered while the pointer is horizontally outside the table.
			if ((x < 0) || (x > width))
				snapTop = snapBottom = false;
			// Within snapZone pixels of the row top, the line sits on the row's top border, and
			// activeBorder is the 0-based border index. Near the bottom it sits one row height
			// lower.
			if ((y < dimension.height + snapZone) && snapTop) { /* line 1 */
				activeBorder = dim.height-1;
				// Redraws only when the line position changes. Redrawing the same y would XOR the
				// visible line away.
				if (oldInsertY != dimension.height) {
					// Before the first line appears, the cell currently targeted by the drag is
					// released, since a line drop replaces a cell drop.
					if ((!this.newIsDrop) && (colCurrent > 0) && (rowCurrent > 0)) {
						cells[colCurrent-1][rowCurrent-1].setDrag(null, null, false);
						cells[colCurrent-1][rowCurrent-1].setActive(false);
						if (cells[colCurrent-1][rowCurrent-1].isModified())
							drawCell(colCurrent, rowCurrent, true);
					}
					this.newIsDrop = false;
					// A negative oldInsertY (sentinel -111) means no line is on screen, so there
					// is nothing to erase.
					if (oldInsertY >= 0)
						drawInsertLine(oldInsertY);
					drawInsertLine(dimension.height);
					oldInsertY = dimension.height;
					oldInsertYRow = dim.height;
					undoRow = null;
					undoData = null;
					flushBuf = true;
					repaint();
				}
				return;
			} else if ((y > dimension.height + cellHeight[dim.width -1][dim.height-1] - snapZone) && snapBottom) { /* line 2 */
				activeBorder = dim.height;
				if (oldInsertY != dimension.height + rowHeight[dim.height]) {
          			if ((!this.newIsDrop) && (colCurrent > 0) && (rowCurrent > 0)) {
          				cells[colCurrent-1][rowCurrent-1].setDrag(null, null, false);
              			cells[colCurrent-1][rowCurrent-1].setActive(false);
          				if (cells[colCurrent-1][rowCurrent-1].isModified())
              				drawCell(colCurrent, rowCurrent, true);
          			}
					this.newIsDrop = false;
					if (oldInsertY >= 0)
          				drawInsertLine(oldInsertY);
					drawInsertLine(dimension.height + rowHeight[dim.height]);
					oldInsertY = dimension.height + rowHeight[dim.height];
					oldInsertYRow = dim.height + 1;
					undoRow = null;
					undoData = null;
					flushBuf = true;
					repaint();
				}
				return;
			} else if (oldInsertY >= 0) {
				drawInsertLine(oldInsertY);
				colCurrent = dim.width;
				rowCurrent = dim.height;
				if ((colCurrent > 0) && (rowCurrent > 0) && (!cells[colCurrent-1][rowCurrent-1].isReadOnly()) &&
							cells[colCurrent-1][rowCurrent-1].isDragTarget()) {
					cells[colCurrent-1][rowCurrent-1].setActive(true);
					cells[colCurrent-1][rowCurrent-1].setDrag(source_n, source_p, true);
					if (cells[colCurrent-1][rowCurrent-1].isModified())
						drawCell(colCurrent, rowCurrent, true);
				} else
					colCurrent = rowCurrent = -1;
				undoRow = null;
				undoData = null;
				flushBuf = true;
				repaint();
				activeBorder = -111;
				oldInsertY = -111;
				oldInsertYRow = -11;
				return;
			} // end ask current cell for insert line
		} // end check for line case
	
		// The target is re-evaluated on the first move after a drag starts here or whenever the
		// pointer changes cell. Read-only cells and cells that are not drag targets leave no
		// current cell (-1).
		if (this.newIsDrop || (colCurrent != dim.width) || (rowCurrent != dim.height)) { // dest col & row changed
			if ((!this.newIsDrop) && (colCurrent > 0) && (rowCurrent > 0) &&
					((colCurrent != dim.width) || (rowCurrent != dim.height))) {
		    	cells[colCurrent-1][rowCurrent-1].setDrag(null, null, false);
				cells[colCurrent-1][rowCurrent-1].setActive(false);
		    	if (cells[colCurrent-1][rowCurrent-1].isModified()) {
					drawCell(colCurrent, rowCurrent, true);
					paint = true;
						}
			}
			this.newIsDrop = false;
			colCurrent = dim.width;
			rowCurrent = dim.height;
			if ((colCurrent > 0) && (rowCurrent > 0) && (!cells[colCurrent-1][rowCurrent-1].isReadOnly()) && 
				cells[colCurrent-1][rowCurrent-1].isDragTarget()) {
				cells[colCurrent-1][rowCurrent-1].setActive(true);
				cells[colCurrent-1][rowCurrent-1].setDrag(source_n, source_p, true);
				if (cells[colCurrent-1][rowCurrent-1].isModified()) {
					drawCell(colCurrent, rowCurrent, true);
					paint = true;
				}
			} else
		    	colCurrent = rowCurrent = -1;
		}
		if ((colCurrent > 0) && (rowCurrent > 0) && cells[colCurrent-1][rowCurrent-1].getActive()) {
			int[] rect = media2rect(colCurrent, rowCurrent, false);
			// The same event object is forwarded, so it is shifted into the cell's coordinates and
			// shifted back afterwards.
			me.translatePoint(-rect[0], -rect[1]);
			cells[colCurrent-1][rowCurrent-1].mouseDragMove(me);
			me.translatePoint(rect[0], rect[1]);
			if (cells[colCurrent-1][rowCurrent-1].isModified()) {
		    	drawCell(colCurrent, rowCurrent, true);
		    	paint = true;
			}
		}
		// Any redraw discards the pending undo row and data.
		if (paint) {
			undoRow = null;
			undoData = null;
			flushBuf = true;
			repaint();
		}
    }

    public void drawInsertLineTut(int row) {
		if (row < 0)
			return;
		Dimension dim = cell2coord(1, row);
		int i = dim.height;
		// Line length excludes both table borders and, when shown, the vertical scrollbar.
		// Example: width 400, scrollbar 16, border 2 gives 379.
		int w = width - (vScroll.isVisible() || viewVScroll ? vScrollWidth : 0) - 2*tableBorder - 1;
		paintBufG.setColor(Color.lightGray);
		// This is drawn in plain paint mode, so unlike drawInsertLine it cannot be erased by
		// drawing it again.
		paintBufG.drawLine(tableBorder + 3, i - 1, w - 2, i - 1);
		paintBufG.drawLine(tableBorder + 3, i, w - 2, i);
		paintBufG.drawLine(tableBorder + 3, i + 1, w - 2, i + 1);
		paintBufG.drawLine(tableBorder + 1, i - 3, tableBorder + 1, i + 3);
		paintBufG.drawLine(tableBorder + 2, i - 2, tableBorder + 2, i + 2);
		paintBufG.drawLine(w, i - 3, w, i + 3);
		paintBufG.drawLine(w - 1, i - 2, w - 1, i + 2);
    }

    public void drawInsertLine(int oldInsertY) {
		drawInsertLine(oldInsertY, Color.black, Color.lightGray);
    }

    /**
	 * Draws insert line at oldInsertY in paint buf
	 */
    public void drawInsertLine(int oldInsertY, Color fg, Color bg) {
		int w = width - 
		    (vScroll.isVisible() || viewVScroll ? vScrollWidth : 0) - 2*tableBorder - 1;
		paintBufG.setColor(fg);
		// XOR mode makes the insert line self-erasing: drawing it again at the same y restores the
		// pixels underneath. Every caller therefore redraws the old y before drawing a new one.
		paintBufG.setXORMode(bg);
		// Three one-pixel lines make the bar 3 px thick. The short vertical strokes, 7 and 5 px
		// tall, cap both ends.
		paintBufG.drawLine(tableBorder + 3, oldInsertY - 1, w - 2, oldInsertY - 1);
		paintBufG.drawLine(tableBorder + 3, oldInsertY, w - 2, oldInsertY);
		paintBufG.drawLine(tableBorder + 3, oldInsertY + 1, w - 2, oldInsertY + 1);
		paintBufG.drawLine(tableBorder + 1, oldInsertY - 3, tableBorder + 1, oldInsertY + 3);
		paintBufG.drawLine(tableBorder + 2, oldInsertY - 2, tableBorder + 2, oldInsertY + 2);
		paintBufG.drawLine(w, oldInsertY - 3, w, oldInsertY + 3);
        paintBufG.drawLine(w - 1, oldInsertY - 2, w - 1, oldInsertY + 2);
		// Restores normal painting so later drawing into the shared buffer is not XORed.
		paintBufG.setPaintMode();
		// Records the last drawn y. Redrawing that y afterwards erases the line rather than
		// marking it as shown.
		this.oldInsertY = oldInsertY;
    }

  public void mouseDragDrop(MouseEvent e) {
    if (dragInsertLine && activeBorder >= 0) {
      if (oldInsertY >= 0) {
        drawInsertLine(oldInsertY);
        oldInsertY = -111;
        oldInsertYRow = -11;
      }
      String messText = Pack.getDnDClipboardText().trim().toLowerCase();
      insertDNDAccount(activeBorder, messText);
      activeBorder = -11;
    }
    else if (colCurrent > 0 && rowCurrent > 0 &&
             cells[colCurrent - 1][rowCurrent - 1].getActive()) {
      int oldRow = rowCurrent;
      int oldCol = colCurrent;
      int[] offS = media2rect(colCurrent, rowCurrent, false);
      // Shifts the event into the cell's own coordinates, and back after the call, because the
      // same event object is used afterwards.
      e.translatePoint( -offS[0], -offS[1]);
      // doNotChangeCurrent is cleared only while the cell handles the drop, so the current cell
      // may move during that call; the comparison below detects such a move.
      doNotChangeCurrent = false;
      cells[colCurrent - 1][rowCurrent - 1].mouseDragDrop(e);
      e.translatePoint(offS[0], offS[1]);
      doNotChangeCurrent = true;

      // If the drop left the same cell current, that cell stops being active.
      if (rowCurrent == oldRow && colCurrent == oldCol) {
        if (colCurrent > 0 && rowCurrent > 0) {
          cells[colCurrent - 1][rowCurrent - 1].setActive(false);
          drawCell(colCurrent, rowCurrent, false);
          flushBuf = true;
          repaint();
        }
      }
      else {
        if (oldCol > 0 && oldRow > 0) {
          cells[oldCol - 1][oldRow - 1].setActive(false);
          drawCell(oldCol, oldRow, true);
        }
        if (colCurrent > 0 && rowCurrent > 0) {
          cells[colCurrent - 1][rowCurrent - 1].setActive(true);
          drawCell(oldCol, oldRow, false);
        }
        flushBuf = true;
        repaint();
      }

      if (cells[colCurrent - 1][rowCurrent - 1].isModified()) {
        undoRow = null;
        undoData = null;
        flushBuf = false;
        repaint();
      }

      // On a content change, tells the manager (when one is named), drops the undo state and
      // records the cell in 0-based indexes, while colCurrent and rowCurrent are 1-based.
      if (cells[colCurrent - 1][rowCurrent - 1].isContentModified()) {
        nextClearAll = false;
        noEmptyFeedback = true;
        if (!manager.equals("")) {
          Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, manager,
                        "contentModified", "");
        }
        noReset3 = false;
        undoRow = null;
        undoData = null;
        lastContentModified.width = colCurrent - 1;
        lastContentModified.height = rowCurrent - 1;
      }
    }
  }

  public void myMouseDragged(int x, int y) {
    // Builds an event with no modifiers, so Control is never down and a synthetic drag after the
    // first one clears the previous selection.
    mouseDragged(new MouseEvent(new Event(this,
                                          0L, Event.MOUSE_DRAG, x,
                                          y, 0, 0)));
  }

  public synchronized void mouseDragged(MouseEvent e) {

    isDragging = false;
    // The scrollbars get the drag first. A drag they take never reaches the cells or the
    // selection, even while the table sleeps or is frozen.
    if (this.hScroll.mouseDragged(e.getX(), e.getY())) {
      if (paintBufG != null) {
        drawScrollbars(paintBufG);
        flushBuf = true;
        this.repaint();
      }
      return;
    }
    if (this.vScroll.mouseDragged(e.getX(), e.getY())) {
      if (paintBufG != null) {
        drawScrollbars(paintBufG);
        flushBuf = true;
        this.repaint();
      }
      return;
    }

    if (sleep || frozen) {
      return;
    }

    if (resizeBorder) {
      if (draggedX == -1) {
        draggedX = colCurrent;
        draggedY = rowCurrent;
      }

      // draggedY of 0 means a column border is being resized, so a vertical guide line follows x;
      // otherwise a horizontal one follows y.
      if (draggedY == 0) {
        int x;

        x = e.getX();

        // XOR drawing: the previous guide line is erased by drawing it again
        paintBufG.setColor(borderColor);
        paintBufG.setXORMode(Color.white);
        if (prevX != -1) {
          paintBufG.fillRect(prevX - 1, 0, 3,
                             height - (!hScroll.isVisible() && !viewHScroll ? 0 :
                                       hScrollHeight));
        }
        // The guide line is 3 pixels wide and centred on the pointer. It stops above the
        // horizontal scrollbar when that scrollbar shows.
        paintBufG.fillRect(x - 1, 0, 3,
                           height - (!hScroll.isVisible() && !viewHScroll ? 0 :
                                     hScrollHeight));

        prevX = x;
      }
      else {
        int y;
        y = e.getY();

        paintBufG.setColor(borderColor);
        paintBufG.setXORMode(Color.white);
        if (prevY != -1) {
          paintBufG.fillRect(0, prevY - 1,
                             width - (!vScroll.isVisible() && !viewVScroll ? 0 :
                                      vScrollWidth), 3);
        }
        paintBufG.fillRect(0, y - 1,
                           width - (!vScroll.isVisible() && !viewVScroll ? 0 :
                                    vScrollWidth), 3);
        prevY = y;
      }
      paintBufG.setPaintMode();
      flushBuf = true;
      this.repaint();

      return;
    }

    Dimension p;
    int colStep, rowStep;

    boolean sendEvent = false;
    if (colCurrent > 0 && rowCurrent > 0 &&
        cells[colCurrent - 1][rowCurrent - 1].getActive()) {
      if (!dragEditSelect) {
        int[] offS = media2rect(colCurrent, rowCurrent, false);
        e.translatePoint( -offS[0], -offS[1]);
        cells[colCurrent - 1][rowCurrent - 1].mouseDragged(e);

        if (cells[colCurrent - 1][rowCurrent - 1].isContentModified()) {
          noEmptyFeedback = true;
          if (!manager.equals("")) {
            Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, manager,
                          "contentModified", "");
          }
          noReset3 = false;
          undoRow = null;
          undoData = null;
          lastContentModified.width = colCurrent - 1;
          lastContentModified.height = rowCurrent - 1;
        }

        drawCell(12001, false);
        flushBuf = true;
        this.repaint();
        return;
      }
      else {
        int[] offS = media2rect(colCurrent, rowCurrent, false);
        int[] off2 = cell2rect(colCurrent, rowCurrent);
        int xx = e.getX();
        int yy = e.getY();

        // In drag-select editing, a drag inside the cell's media rectangle or the cell itself goes
        // to the cell and suppresses the selection box. Outside both, it falls through to table
        // selection without changing colCurrent and rowCurrent.
        if ( (xx > offS[0] && xx < (offS[0] + offS[2]) && yy > offS[1] &&
              yy < (offS[1] + offS[3])) ||
            (xx > off2[0] && xx < (off2[0] + off2[2]) && yy > off2[1] &&
             yy < (off2[1] + off2[3]))) {
          noSelectBox = true;
          resetNoSelectboxOnClick = true;

          e.translatePoint( -offS[0], -offS[1]);
          cells[colCurrent - 1][rowCurrent - 1].mouseDragged(e);

          if (cells[colCurrent - 1][rowCurrent - 1].isContentModified()) {
            nextClearAll = false;
            noEmptyFeedback = true;
            if (!manager.equals("")) {
              Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic,
                            manager, "contentModified", "");
            }
            noReset3 = false;
            undoRow = null;
            undoData = null;
            lastContentModified.width = colCurrent - 1;
            lastContentModified.height = rowCurrent - 1;
          }

          drawCell(12001, false);
          flushBuf = true;
          this.repaint();
          return;
        }
        else {
          noSelectBox = false;
          sendEvent = true;
        }
      }
    }

    p = coord2media(e.getX(), e.getY());
    if (!sendEvent) {
      colCurrent = p.width;
      rowCurrent = p.height;
    }

    // The first drag event only records the anchor cell. Later events rebuild the selection from
    // the anchor to the current cell, clearing the earlier selection unless Control is held, so
    // the box shrinks when the pointer moves back.
    if (draggedX == -1 && colCurrent >= 0 && rowCurrent >= 0) {
      draggedX = colCurrent;
      draggedY = rowCurrent;
    }
    else {
      if (! (e.isControlDown())) {
        this.deselectAllNoDraw();
      }

      if (draggedX > colCurrent) {
        colStep = -1;
      }
      else {
        colStep = 1;
      }

      if (draggedY > rowCurrent) {
        rowStep = -1;
      }
      else {
        rowStep = 1;
      }

      if (colCurrent > 0 && rowCurrent > 0 && draggedX != 0 && draggedY != 0) {
        if (selectMode == 1) {
          // Selects the inclusive rectangle from the anchor to the current cell. colStep and rowStep make
          // each loop run toward the current cell in either drag direction, so anchor column 5 and
          // current column 2 visit 5, 4, 3, 2 and stop when i reaches 1.
          for (int i = draggedX; i != (colCurrent + colStep); i += colStep) {
            for (int j = draggedY; j != (rowCurrent + rowStep); j += rowStep) {
              if (i == draggedX && rowState[j] == 12004) {
                rowState[j] = 12005;
              }
              if (cells[i - 1][j - 1].isSelectable()) {
                cells[i - 1][j - 1].setSelect(true);
              }
            }
            if (colState[i] == 12004) {
              colState[i] = 12005;
            }
          }
        }
        else if (selectMode == 0) {
          if (horizontalList) {
            int i = draggedX, j = draggedY;
            int step1 = 1;
            // List selection walks the cells in reading order between the anchor and the current
            // cell. The row direction decides the step, and only when both lie in one row does the
            // column direction decide it, so a right-to-left drag within a row steps backwards.
            if (rowStep == 1 && colStep == 1) {
              step1 = 1;
            }
            if (rowStep == 1 && colStep == -1) {
              step1 = -1;
            }
            if (draggedY != rowCurrent && rowStep == 1) {
              step1 = 1;
            }
            if (rowStep == -1 && colStep == 1) {
              step1 = -1;
            }
            if (rowStep == -1 && colStep == -1) {
              step1 = -1;
            }

            if (cells[i - 1][j - 1].isSelectable()) {
              cells[i - 1][j - 1].setSelect(true);
            }
            // Wraps at column COL to the next row. With COL 4, anchor (3,1) and current (2,2), it
            // selects (3,1), (4,1), (1,2), (2,2). The loop ends only on reaching the current cell.
            while (i != colCurrent || j != rowCurrent) {
              if (step1 == 1) {
                if (i == COL) {
                  i = 1;
                  j++;
                }
                else {
                  i++;
                }
              }
              if (step1 == -1) {
                if (i == 1) {
                  i = COL;
                  j--;
                }
                else {
                  i--;
                }
              }

              if (cells[i - 1][j - 1].isSelectable()) {
                cells[i - 1][j - 1].setSelect(true);
              }
            }
          }
          else if (verticalList) {

            int i = draggedX, j = draggedY;
            int step1 = 1;
            if (colStep == 1 && rowStep == 1) {
              step1 = 1;
            }
            if (colStep == 1 && rowStep == -1) {
              step1 = -1;
            }
            if (draggedX != colCurrent && colStep == 1) {
              step1 = 1;
            }
            if (colStep == -1 && rowStep == 1) {
              step1 = -1;
            }
            if (colStep == -1 && rowStep == -1) {
              step1 = -1;
            }

            if (cells[i - 1][j - 1].isSelectable()) {
              cells[i - 1][j - 1].setSelect(true);
            }
            // Same walk, but column by column, wrapping at row ROW.
            while (i != colCurrent || j != rowCurrent) {
              if (step1 == 1) {
                if (j == ROW) {
                  j = 1;
                  i++;
                }
                else {
                  j++;
                }
              }
              if (step1 == -1) {
                if (j == 1) {
                  j = ROW;
                  i--;
                }
                else {
                  j--;
                }
              }

              if (cells[i - 1][j - 1].isSelectable()) {
                cells[i - 1][j - 1].setSelect(true);
              }
            }
          }
        }
        notifySelectListener();
      }
      else {
        // An anchor in header row 0 selects whole columns, and an anchor in header column 0
        // selects whole rows.
        if (draggedY == 0) { // selected column
          for (int i = draggedX; i != colCurrent + colStep; i += colStep) {
            selectCol(i);
          }
        }
        if (draggedX == 0) {
          for (int i = draggedY; i != rowCurrent + rowStep; i += rowStep) {
            selectRow(i);
          }
        }
      }

      setScrollbars();
      paintBorder(paintBufG, true);
      paintTable(paintBufG);
    }
    flushBuf = true;
    this.repaint();
  }

  public void myMouseMoved(int x, int y) {
    mouseMoved(new MouseEvent(new Event(this,
                                        0L, Event.MOUSE_MOVE, x,
                                        y, 0, 0)));
  }

  public synchronized void mouseMoved(MouseEvent e) {

    isDragging = false;
    if (sleep || frozen) {
      return;
    }

    if (!editable) {
      return;
    }
    if (noMove) {
      return;
    }

    int x, y;
    x = e.getX();
    y = e.getY();

    boolean flush = false;
    Dimension p = coord2media(e.getX(), e.getY());

    // Any popup is removed on every move. It is recreated only when the hovered inactive cell's
    // media is wider or taller than the cell and the pointer is outside the active cell.
    removePopupCell();
    if (doPopupCell) {
      if (p.width > 0 && p.height > 0 &&
          !cells[p.width - 1][p.height - 1].getActive()) {
        int[] off = cell2rect(colCurrent, rowCurrent);
        if (x > off[0] + off[2] || x < off[0] || y > off[1] + off[3] ||
            y < off[1] || !cells[colCurrent - 1][rowCurrent - 1].getActive()) {
          off = cell2rect(p.width, p.height);
          MediaObjectInterface mo = cells[p.width - 1][p.height - 1].getMedia();
          if (mo != null) {
            int mw = mo.getWidth(), mh = mo.getHeight();
            // the content does not fit in its cell
            if ( (mw > off[2]) || (mh > off[3])) {
              setCelltoPopup(p.width, p.height);
            }
          }
        }
      }
    }

    // When the pointer leaves the cell that last got mouseMovedNoFocus, that cell gets
    // mouseExited. The bounds check keeps the stored -1 and any out-of-range index away from the
    // array.
    if ( (oldMouseMovedNoFocusCol != p.width ||
          oldMouseMovedNoFocusRow != p.height) &&
        oldMouseMovedNoFocusCol > 0 && oldMouseMovedNoFocusRow > 0 &&
        oldMouseMovedNoFocusCol <= COL && oldMouseMovedNoFocusRow <= ROW) {
      int[] offS = media2rect(oldMouseMovedNoFocusCol,
                              oldMouseMovedNoFocusRow, true);
      e.translatePoint( -offS[0], -offS[1]);
      cells[oldMouseMovedNoFocusCol - 1][oldMouseMovedNoFocusRow - 1].
          mouseExited(e);
      e.translatePoint(offS[0], offS[1]);
      if (cells[oldMouseMovedNoFocusCol - 1][oldMouseMovedNoFocusRow - 1].
          isContentModified()) {
        nextClearAll = false;
        noEmptyFeedback = true;
        if (!manager.equals("")) {
          Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, manager,
                        "contentModified", "");
        }
        noReset3 = false;
        undoData = null;
        undoRow = null;
        lastContentModified.width = oldMouseMovedNoFocusCol - 1;
        lastContentModified.height = oldMouseMovedNoFocusRow - 1;
      }
      if (cells[oldMouseMovedNoFocusCol - 1][oldMouseMovedNoFocusRow - 1].
          isModified()) {
        // checkOverwrite is set only for this redraw.
        checkOverwrite = true;
        drawCell(oldMouseMovedNoFocusCol, oldMouseMovedNoFocusRow, false);
        checkOverwrite = false;
        flushBuf = true;
        repaint();
      }
    }
    // Only inactive, writable cells get hover events. Otherwise the hover record is cleared, so no
    // exit is sent for it later.
    if (p.width > 0 && p.height > 0 &&
        !cells[p.width - 1][p.height - 1].getActive() &&
        !cells[p.width - 1][p.height - 1].isReadOnly()) {
      int newCol = p.width;
      int newRow = p.height;

      int[] offS = media2rect(newCol, newRow, true);
      e.translatePoint( -offS[0], -offS[1]);
      cells[newCol - 1][newRow - 1].mouseMovedNoFocus(e);
      e.translatePoint(offS[0], offS[1]);
      oldMouseMovedNoFocusCol = newCol;
      oldMouseMovedNoFocusRow = newRow;
      if (cells[newCol - 1][newRow - 1].isModified()) {
        checkOverwrite = true;
        drawCell(newCol, newRow, true);
        checkOverwrite = false;
        flushBuf = true;
        repaint();
      }
    }
    else {
      oldMouseMovedNoFocusCol = -1;
      oldMouseMovedNoFocusRow = -1;
    }

    // In the header row, a pointer within 5 pixels of a column's left or right edge arms border
    // resizing and picks the matching cursor; anywhere else in that row disarms it.
    if (y >= 0 && y <= borderHeight && drawBorder) { // and coord in X
      p = coord2media(x, y);
      Dimension rect = cell2coord(p.width, p.height);
      if (p.width > -10 && Math.abs(rect.width - x) <= 5 && rect.width != x) {
        setMyJdkCursor(new Cursor(11));
        resizeBorder = true;
        resizeBorderUp = true;
      }
      else if (p.width > -10 && (x - rect.width) >= (colWidth[p.width] - 5)) {
        setMyJdkCursor(new Cursor(10));
        resizeBorder = true;
        resizeBorderUp = false;
      }
      else {
        setMyJdkCursor(new Cursor(0));
        resizeBorder = false;
        resizeBorderUp = false;
      }
    }
    else if (x >= 0 && x <= borderWidth && drawBorder) {
      p = coord2media(x, y);
      Dimension rect = cell2coord(p.width, p.height);
      if (p.width > -10 && Math.abs(rect.height - y) <= 5) {
        setMyJdkCursor(new Cursor(9));
        resizeBorder = true;
        resizeBorderUp = true;
      }
      else if (p.width > -10 && (y - rect.height) >= (rowHeight[p.height] - 5)) {
        setMyJdkCursor(new Cursor(8));
        resizeBorder = true;
        resizeBorderUp = false;
      }
      else {
        setMyJdkCursor(new Cursor(0));
        resizeBorder = false;
        resizeBorderUp = false;
      }
    }
    else if (resizeBorder && drawBorder) {
      setMyJdkCursor(new Cursor(0));
      resizeBorder = false;
    }

    // The active cell receives every move in its own coordinates, after the hover handling above.
    if (this.colCurrent > 0 && this.rowCurrent > 0 &&
        cells[colCurrent - 1][rowCurrent - 1].getActive()) {
      int[] offS = media2rect(colCurrent, rowCurrent, false);
      e.translatePoint( -offS[0], -offS[1]);
      cells[this.colCurrent - 1][this.rowCurrent - 1].mouseMoved(e);
      e.translatePoint(offS[0], offS[1]);
      if (cells[colCurrent - 1][rowCurrent - 1].isContentModified()) {
        nextClearAll = false;
        noEmptyFeedback = true;
        if (!manager.equals("")) {
          Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, manager,
                        "contentModified", "");
        }
        noReset3 = false;
        undoData = null;
        undoRow = null;
        lastContentModified.width = colCurrent - 1;
        lastContentModified.height = rowCurrent - 1;
      }
      if (cells[colCurrent - 1][rowCurrent - 1].isModified()) {
        flush = false;
        drawCell(12001, false);
        flushBuf = true;
        repaint();
      }
    }

    if (flush) {
      flushBuf = true;
      this.repaint();
    }

  }

  public void myMouseClicked(int x, int y) {
    mouseClicked(new MouseEvent(new Event(this,
                                          0L, Event.MOUSE_DOWN, x,
                                          y, 0, 0)));
  }





	/**
	 * Forwards a mouse click to the active current cell.
	 * @param e The mouse event captured.
	 */
    public synchronized void mouseClicked(MouseEvent e) {
		// A frozen or sleeping sheet ignores clicks entirely.
		if (sleep || frozen) return;

		if (colCurrent > 0 && rowCurrent > 0 && colCurrent <= COL &&
				rowCurrent <= ROW &&
			cells[colCurrent - 1][rowCurrent - 1].getActive()) {
			int[] mediaRect = media2rect(colCurrent, rowCurrent, false);
			// Cells expect coordinates relative to their media area, so the event is shifted
			// before it is forwarded.
			e.translatePoint( -mediaRect[0], -mediaRect[1]);
			cells[colCurrent - 1][rowCurrent - 1].mouseClicked(e);

			if (cells[colCurrent - 1][rowCurrent - 1].isContentModified()) {
				nextClearAll = false;
				noEmptyFeedback = true;

				// Notify the manager of the content change.
				if (!manager.equals(""))
					Pack.sendMessage(
							myPage, myMagic, myName,
							myPage, myMagic, manager,
							"contentModified", "");
				// Any content change drops the stored undo data, so an undo cannot restore a state
				// older than this edit.
				noReset3 = false;
					undoData = null;
					undoRow = null;
					lastContentModified.width = colCurrent - 1;
					lastContentModified.height = rowCurrent - 1;
			}
			if (cells[colCurrent - 1][rowCurrent - 1].isModified()) {
				drawCell(12001, false);
				flushBuf = true;
				repaint();
			}
		}
	}


    
    public void myMousePressed(int x, int y) {
	// Synthesized event with no modifiers, so shift and control never count as held here.
	MouseEvent e = new MouseEvent(new Event(this, 0, Event.MOUSE_DOWN, x, y, 0, 0));
        mousePressed(e);
    }

    public Dimension size() {
        if (paramSize) return new Dimension(width, height);
        return super.size();
    }

    /**
      * Called when the mouse is pressed. The cell under the mouse becomes
      * the current cell and receives the event.
      *
      */
    public synchronized void mousePressed(MouseEvent e) {

        tutorialActionDone = true;
        hasInitDnDMode = false;
        
        // draggedX is set only while a drag is in progress. A new press after a drag clears the
        // old selection first.
        if (draggedX != -1) deselectAll();
        if (resetNoSelectboxOnClick) noSelectBox = true;
        cleanCartoon();

        // The scroll bars get the press before the sleep/frozen check, so they still scroll a
        // frozen sheet.
        if (hScroll.mousePressed(e.getX(), e.getY())) return;
        if (vScroll.mousePressed(e.getX(), e.getY())) return;

        if (sleep || frozen) return;

        noMove = true;
        //the cell column and row under the mouse
        Dimension pos = coord2media(e.getX(), e.getY());
        // This first pass uses the previous current cell, before colCurrent and rowCurrent are
        // moved to the cell under the mouse.
        if (colCurrent > 0 && rowCurrent > 0) {

            //the pressed cell
            if (cells[colCurrent - 1][rowCurrent - 1].getActive()) {

                //select the cell if it is not selected yet and is selectable
                if (!cells[colCurrent - 1][rowCurrent - 1].getSelect() &&
                        cellSelectable[colCurrent - 1][rowCurrent - 1]) {
                        cells[colCurrent - 1][rowCurrent - 1].setSelect(true);
                }

                int[] mediaRect = media2rect(colCurrent, rowCurrent, false);
                //Rectangle of the cell itself
                int[] queryRect = cell2rect(colCurrent, rowCurrent);

                // Union of the media rectangle and the cell rectangle, as {x, y, width, height}.
                // For example, media {10, 20, 50, 30} and cell {5, 15, 60, 30} give {5, 15, 60,
                // 35}.
                int[] combinedRect = new int[4];
                combinedRect[0] = Math.min(mediaRect[0], queryRect[0]);
                combinedRect[1] = Math.min(mediaRect[1], queryRect[1]);
                combinedRect[2] = Math.max(mediaRect[2] + mediaRect[0],
                                           queryRect[2] + queryRect[0]) - combinedRect[0];
                combinedRect[3] = Math.max(mediaRect[3] + mediaRect[1],
                                           queryRect[3] + queryRect[1]) - combinedRect[1];

                // Strict comparisons, so a press exactly on the union's edge counts as outside.
                if (e.getX() < combinedRect[0] + combinedRect[2] &&
                        e.getY() < combinedRect[1] + combinedRect[3] &&
                        e.getX() > combinedRect[0] &&
                        e.getY() > combinedRect[1]) {
                     e.translatePoint( -mediaRect[0], -mediaRect[1]);
                     cells[colCurrent - 1][rowCurrent - 1].mousePressed(e);
                     if (cells[colCurrent - 1][rowCurrent - 1].isContentModified()) {
                         nextClearAll = false;
                         noEmptyFeedback = true;
                         // Notify the manager of the content change.
                         if (!manager.equals(""))
                           Pack.sendMessage(
                                           myPage, myMagic, myName,
                                            myPage, myMagic, manager,
                                           "contentModified", "");
                         noReset3 = false;
                         undoData = null;
                         undoRow = null;
                         lastContentModified.width = colCurrent - 1;
                         lastContentModified.height = rowCurrent - 1;
                     }
                     if (cells[colCurrent - 1][rowCurrent - 1].isModified()) {
                        drawCell(12001, false);
                        flushBuf = true;
                        repaint();
                     }


					 if (isTutorialSheet && waitTutPress) {
						// cellPress is true only for the duration of this call, so tutorialSheet
						// can tell a press from the other triggers.
						cellPress = true;
						tutorialSheet();
						cellPress = false;
					 }

                    // The press stayed inside the current cell, so selection and the current cell
                    // are left unchanged.
                    return;
                }
                else {//press outside the cell's area
                    // A press on the current cell's grid slot but outside its area is also
                    // absorbed, with no reselection.
                    if (pos.width == colCurrent && pos.height == rowCurrent) {
						 if (isTutorialSheet && waitTutPress) {
							cellPress = true;
							tutorialSheet();
							cellPress = false;
						 }
						return;
					}
                }
            }
        }//current cell exists

        colCurrent = pos.width;
        rowCurrent = pos.height;



		if (isTutorialSheet && waitTutPress) {
			cellPress = true;
			tutorialSheet();
			cellPress = false;
		 }





        // start of a border resize: draw the XOR guide line
        if (resizeBorder && drawBorder) {
            paintBufG.setColor(borderColor);
            paintBufG.setXORMode(Color.white);
            // Column 0 is the row-header strip, so dragging there moves a horizontal row border.
            // Anywhere else it moves a vertical column border.
            if (colCurrent == 0) {
                Dimension dim2;
                // resizeBorderUp means the grabbed border belongs to the preceding column or row.
                if (resizeBorderUp) dim2 = cell2coord(colCurrent - 1, rowCurrent - 1);
                else dim2 = cell2coord(colCurrent, rowCurrent);
                paintBufG.fillRect(0, dim2.height, width, 1);
            } else {
                Dimension dim2;
                if (resizeBorderUp) dim2 = cell2coord(colCurrent - 1, rowCurrent - 1);
                else dim2 = cell2coord(colCurrent, rowCurrent);
                paintBufG.fillRect(dim2.width, 0, 1, height);
            }
            mouseDragged(e);
            return;
        }

        // In this mode selection is left to the release instead of the press.
        if (selectOnMouseReleased) return;



        //selection
        if (e.isShiftDown()) {
            // The anchor is set only on the first shifted press. Later shifted presses extend from
            // the same anchor until a press without shift.
            if (!shiftWasDown) {
                colPrev = colCurrent;
                rowPrev = rowCurrent;
                shiftWasDown = true;
            }
        } else shiftWasDown = false;

        selectCell(e.isControlDown());
        // selectCell can freeze the sheet, so the state is checked again before the cell gets the
        // event.
        if (frozen) return;

        //push the mouse e to the pressed cell,
        // activates the clicked cell
        if (colCurrent > 0 && rowCurrent > 0)  {

            int[] mediaRect = media2rect(colCurrent, rowCurrent, false);
             e.translatePoint( -mediaRect[0], -mediaRect[1]);

            // A read-only cell does not receive the press but can still become active and show its
            // tab below.
            if (!cells[colCurrent - 1][rowCurrent - 1].isReadOnly()) {
                 cells[colCurrent - 1][rowCurrent - 1].mousePressed(e);

                if (cells[colCurrent - 1][rowCurrent - 1].isContentModified()) {
                    nextClearAll = false;
                    noEmptyFeedback = true;
                    // Notify the manager of the content change.
                    if (!manager.equals(""))
                        Pack.sendMessage(
                                myPage, myMagic, myName,
                                myPage, myMagic, manager,
                                "contentModified", "");
                    noReset3 = false;
                    undoData = null;
                    undoRow = null;
                    lastContentModified.width = colCurrent - 1;
                    lastContentModified.height = rowCurrent - 1;
                }
                if (cells[colCurrent - 1][rowCurrent - 1].isModified()) {
                    drawCell( 12001, false);
                    flushBuf = true;
	                repaint();
                }
            }

            if (cells[colCurrent - 1][rowCurrent - 1].getActive()) {
                if (isJournalEntry && colCurrent != buttonsColumn) {//lines addition or deletion
                    checkButtonsVisible(true);
                }
                // The cell's family names two applet parameters: <family>_tab for the tab target
                // and <family>_tab_name for the tab to show. Any failure here is swallowed so the
                // press still completes.
                try {//show the tab tied to the cell's family
                     if (getParameter(cells[colCurrent - 1][rowCurrent -
                                      1].getFamily() +
                                      "_tab") != null) {
                         Pack.sendMessage(
                             myPage, myMagic, myName,
                             myPage, myMagic,
                             getParameter(cells[colCurrent - 1][rowCurrent -
                                          1].getFamily() +
                                          "_tab"),
                             "setTabVisible",
                             getParameter(cells[colCurrent - 1][rowCurrent -
                                          1].getFamily() +
                                          "_tab_name"));
                     }
                } catch (Exception ex) {}
            }

        if (e.isShiftDown())
            return;
        }
    }







    public void myMouseReleased(int x, int y) {
	MouseEvent e = new MouseEvent(new Event(this, 0, Event.MOUSE_UP, x, y, 0, 0));
        mouseReleased(e);
    }

    /**
     * Synchronized entry point. The work is done in mouseReleased2.
     */
    public synchronized void mouseReleased(MouseEvent e) {
	mouseReleased2(e);
    }



    /**
      * Called when the mouse is release.
      *
      */
    public void mouseReleased2(MouseEvent e) {
        // Drag state is reset before the scroll-bar checks, so it is cleared even when a scroll
        // bar consumes the release.
        hasInitDnDMode = false;
        colDragged = -1;
        rowDragged = -1;
        if (hScroll.mouseReleased()) return;
        if (vScroll.mouseReleased()) return;
        if (sleep || frozen) return;
        noMove = false;
        if (resizeBorder) {
            // draggedY == 0 means the drag began on the column-header row, so a column width is
            // resized. draggedX == 0 resizes a row height instead.
            if (draggedY == 0)  {

                if (resizeBorderUp) {
                    Dimension coords = cell2coord(colCurrent - 1, 0);

                    colWidth[colCurrent - 1] = e.getX() - coords.width;
                    // Widths and heights never go below 10 pixels. With the border's start at x =
                    // 120 and a release at x = 125, the width would be 5 and becomes 10.
                    if (colWidth[colCurrent - 1] < 10) colWidth[colCurrent - 1] = 10;
                    setSizeCells(colCurrent - 1, -1);
                }
                else {
                    Dimension coords = cell2coord(colCurrent, 0);

                    colWidth[colCurrent] = e.getX() - coords.width;
                    if (colWidth[colCurrent] < 10) colWidth[colCurrent] = 10;
                    setSizeCells(colCurrent, -1);
                }
            }
            else if (draggedX == 0) {
                if (resizeBorderUp) {
                    Dimension coords = cell2coord(0, rowCurrent - 1);

                    rowHeight[rowCurrent - 1] = e.getY() - coords.height;
                    if (rowHeight[rowCurrent - 1] < 10) rowHeight[rowCurrent - 1] = 10;
                    setSizeCells( -1, rowCurrent - 1);
                }
                else {
                    Dimension coords = cell2coord(0, rowCurrent);

                    rowHeight[rowCurrent] = e.getY() - coords.height;
                    if (rowHeight[rowCurrent] < 10) rowHeight[rowCurrent] = 10;
                    setSizeCells( -1, rowCurrent);
                }
            }

            flushBuf = false;
            repaint();
        }

        if (isTutorialSheet) {
            if (tutorialSheetOneTestValues != null) {
                // The contains check keeps repeated releases from adding the entry more than once.
                if (!tutorialSheetOneTestValues.contains("verify_value_press")) //in case it was not yet added
                  tutorialSheetOneTestValues.addElement("verify_value_press");
            }
        }
        if (isTutorialSheet) {
            cellRelease = true;
            tutorialSheet();
            cellRelease = false;

        }

        // Set when an inactive cell's warning is shown, so the same release does not pop it a
        // second time further down.
        boolean warn = false;
        if (colCurrent > 0 && rowCurrent > 0) {
            if (cells[colCurrent - 1][rowCurrent - 1].getActive()) {
                int[] mediaRect = media2rect(colCurrent, rowCurrent, false);
                //mouse inside the media area

                if (e.getX() < mediaRect[0] + mediaRect[2] &&
                    e.getY() < mediaRect[1] + mediaRect[3] &&
                    e.getX() > mediaRect[0] && e.getY() > mediaRect[1]) {

                     e.translatePoint( -mediaRect[0], -mediaRect[1]);
                     cells[colCurrent - 1][rowCurrent - 1].mouseReleased(e);

					// The forwarded release can leave rowCurrent or colCurrent outside the grid.
					// The current cell is then cleared before the cells access below.
					if (rowCurrent > ROW || rowCurrent < 0 || colCurrent < 0) {
						rowCurrent = -1;
						colCurrent = -1;
						flushBuf = false;
						repaint();
						return;
					}

					requestFocus();

					if (cells[colCurrent - 1][rowCurrent - 1]
								.isContentModified()) {
							nextClearAll = false;

							if (isTutorialSheet2) {
								cellRelease = true;
								tutorialSheet();
								cellRelease = false;
							}

							noEmptyFeedback = true;

							// Notify the manager of the content change.
							if (!manager.equals(""))
								Pack.sendMessage(
										myPage, myMagic, myName,
										 myPage, myMagic, manager,
										 "contentModified", "");
								noReset3 = false;
								undoData = null;
								undoRow = null;
								lastContentModified.width = colCurrent - 1;
								lastContentModified.height = rowCurrent - 1;
					}

					if(cells[colCurrent-1][rowCurrent-1].isModified()){
							drawCell( 12001, false);
							flushBuf = true;
							repaint();
					}
					return;
				}
            }
            else if (!cellWarn[colCurrent - 1][rowCurrent - 1].equals("")) {
                warn = true;
                //show the cell's warning
                popupWarning(cellWarn[colCurrent - 1][rowCurrent - 1]);
            }
        }
        // Reached only when the release fell outside the current cell's media area or the cell was
        // inactive.
        draggedX = -1;
        draggedY = -1;
        prevX = -1;
        prevY = -1;
        // mouseMoved receives the untranslated event. It is translated only afterwards, for the
        // cell.
        mouseMoved(e);

        if (colCurrent > 0 && rowCurrent > 0) {
            if (cells[colCurrent - 1][rowCurrent - 1].getActive()) {
                int[] mediaRect = media2rect(colCurrent, rowCurrent, false);

                e.translatePoint( -mediaRect[0], -mediaRect[1]);
                cells[colCurrent - 1][rowCurrent - 1].mouseReleased(e);

				// Same guard as above for a release that changed the rows.
				if (rowCurrent > ROW) {
					rowCurrent = -1;
					colCurrent = -1;
					return;
				}

                if (cells[colCurrent - 1][rowCurrent - 1].isContentModified()) {
                    nextClearAll = false;
                    if (isTutorialSheet2) {
                        cellRelease = true;
                        tutorialSheet();
                        cellRelease = false;
                    }
                    noEmptyFeedback = true;
                    // Notify the manager of the content change.
                    if (!manager.equals(""))
                        Pack.sendMessage(
                               myPage, myMagic, myName,
                               myPage, myMagic, manager,
                               "contentModified", "");
                    noReset3 = false;
                    undoData = null;
                    undoRow = null;
                    lastContentModified.width = colCurrent - 1;
                    lastContentModified.height = rowCurrent - 1;
                }
                if (cells[colCurrent - 1][rowCurrent - 1].isModified()) {
					drawCell(12001, false);
					flushBuf = true;
					repaint();
				}

            } else //popup warning outside the cell
              if (!warn && !cellWarn[colCurrent - 1][rowCurrent - 1].equals("")) {
                  popupWarning(cellWarn[colCurrent - 1][rowCurrent - 1]);
              }
          }
    }




    /**
      * Brings the popup of the given warning to the front, at the mouse position.
      */
    public void popupWarning( String warn) {

        // pos is fixed at 1, so the popup is always placed "onMouse".
        int pos = 1;
        String page = getParameter("panelpage2_name");
        // The warning string itself names the popup: the warning "tooBig" targets "popup_tooBig".
        String container = "popup_" + warn;
        Pack.sendMessage(myPage, myMagic, container, myPage, myMagic, page,
            "putFront", (pos != 0 ? "onMouse" : "on"));
    }

    /**
      * Called when the mouse enters the sheet.
      * Shows the goToRight cartoon if there is one.
      */
    public void myMouseEntered(int x, int y) {
	MouseEvent e = new MouseEvent(new Event(this, 0, Event.MOUSE_ENTER, x, y, 0, 0));
	mouseEntered(e);
    }

    public synchronized void mouseEntered(MouseEvent e) {
        if (goToRight != null) setPopupCartoon(goToRight);
    }


    /**
	  * Called when the mouse exits the sheet.
	  *
	  */
    public void myMouseExited(int x, int y) {
	MouseEvent e = new MouseEvent(new Event(this, 0, Event.MOUSE_EXIT, x, y, 0, 0));
	mouseExited(e);
    }

    public synchronized void mouseExited(MouseEvent e) {
        if (goToRight != null) cleanPopupCartoon();
        boolean modified = false;
        // Cleans the hover state of the cell last passed over without focus. It uses the
        // media2rect variant with true.
        if (oldMouseMovedNoFocusCol > 0 && oldMouseMovedNoFocusRow > 0) {
            int[] mediaRect = media2rect(oldMouseMovedNoFocusCol, oldMouseMovedNoFocusRow, true);
            e.translatePoint( -mediaRect[0], -mediaRect[1]);
            cells[oldMouseMovedNoFocusCol - 1][oldMouseMovedNoFocusRow - 1].mouseExited(e);
            if (cells[oldMouseMovedNoFocusCol - 1][oldMouseMovedNoFocusRow - 1].isModified()) {
                drawCell( oldMouseMovedNoFocusCol, oldMouseMovedNoFocusRow, true);
                flushBuf = true;
                repaint();
            }
            // The shift is undone because the same event is reused for the current cell below.
            e.translatePoint( mediaRect[0], mediaRect[1]);
            oldMouseMovedNoFocusCol = -1;
            oldMouseMovedNoFocusRow = -1;
            modified = true;
        }

        if (colCurrent > 0 && rowCurrent > 0 &&
            cells[colCurrent - 1][rowCurrent - 1].getActive()) {
            cells[colCurrent - 1][rowCurrent - 1].mouseExited(e);
            if (cells[colCurrent - 1][rowCurrent - 1].isContentModified()) {
                nextClearAll = false;
                noEmptyFeedback = true;
                // Notify the manager of the content change.
                if (!manager.equals(""))
                    Pack.sendMessage(myPage, myMagic, myName,
                            myPage, myMagic, manager,
                           "contentModified", "");
                noReset3 = false;
                undoData = null;
                undoRow = null;
                lastContentModified.width = colCurrent - 1;
                lastContentModified.height = rowCurrent - 1;
            }
            // modified forces a redraw even when the current cell itself did not change.
            if (cells[colCurrent - 1][rowCurrent - 1].isModified() || modified) {
                drawCell(12001, false);
                flushBuf = true;
                repaint();
            }
        }
	}


  /**
    * Called when the mouse wheel moves.
    *
    */
  public void mouseWheelMoved(MouseWheelEvent e) {

      // The active current cell sees the wheel first. If it consumes the event, the sheet does not
      // scroll.
      if (colCurrent > 0 && rowCurrent > 0 &&
          cells[colCurrent - 1][rowCurrent - 1].getActive()) {
          cells[colCurrent - 1][rowCurrent - 1].mouseWheelMoved(e);

          if (cells[colCurrent - 1][rowCurrent - 1].isContentModified()) {
              nextClearAll = false;
              noEmptyFeedback = true;
              // Notify the manager of the content change.
              if (!manager.equals(""))
                Pack.sendMessage(myPage, myMagic, myName,
                                myPage, myMagic, manager,
                               "contentModified", "");
              noReset3 = false;
              undoData = null;
              undoRow = null;
              lastContentModified.width = colCurrent - 1;
              lastContentModified.height = rowCurrent - 1;
          }
          if (cells[colCurrent - 1][rowCurrent - 1].isModified()) {
              drawCell( 12001, false);
              flushBuf = true;
              repaint();
          }
      }

      if (!e.isConsumed()) {
          // Only a rotation of exactly -1 scrolls up. Every other value, including -2 and 0,
          // scrolls down.
          if (e.getWheelRotation() == -1) {
              scrollUpTabed();
          } else {
              scrollDownTabed();
          }
      }
  }




    /**
      * Called when a key is released; forwards the event to the
      * active current cell.
      *
      */

    public synchronized void keyReleased(KeyEvent e) {
       if (sleep || frozen) return;

      if (isTutorialSheet) {
        // Tutorial steps advance only on action keys with one of these codes. Other keys are
        // passed to the cell without a tutorial step.
        if (e.isActionKey()) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER
                 || e.getKeyCode() == KeyEvent.VK_ESCAPE
                 || e.getKeyCode() == KeyEvent.VK_TAB
                 || e.getKeyCode() == 14)
            tutorialSheet();
        }
      }

        if (colCurrent > 0 && rowCurrent > 0) {
            if (cells[colCurrent - 1][rowCurrent - 1].getActive()) {
                cells[colCurrent - 1][rowCurrent - 1].keyReleased(e);

                if (cells[colCurrent - 1][rowCurrent - 1].isContentModified()) {
                    nextClearAll = false;
                    noEmptyFeedback = true;
                    // Notify the manager of the content change.
                    if (!manager.equals(""))
                          Pack.sendMessage(myPage, myMagic,myName,
                                           myPage, myMagic, manager,
                                          "contentModified", "");
                    noReset3 = false;
                    undoData = null;
                    undoRow = null;
                    lastContentModified.width = colCurrent - 1;
                    lastContentModified.height = rowCurrent - 1;
                }
                if (cells[colCurrent - 1][rowCurrent - 1].isModified()) {
                     drawCell( 12001, false);
                     flushBuf = true;
                     repaint();
                }
            }
        }
    }

	/**
	* Replaces the current cell with a new cell holding the given media type.
	*/
	protected synchronized void newMedia(String mediaType)
        {
                // Requires colCurrent and rowCurrent to be at least 1. The old cell and its
                // content are replaced outright.
                cells[colCurrent - 1][rowCurrent - 1] = newCell(cellWidth[colCurrent - 1][rowCurrent - 1],
                cellHeight[colCurrent - 1][rowCurrent - 1],  mediaType, "");
                // Shared change handling, repeated after every cell edit: notify the manager if
                // one is named, drop undo state, and record the changed cell.
                if (cells[colCurrent - 1][rowCurrent - 1].isContentModified())
                {
                        nextClearAll = false;
                        noEmptyFeedback = true;
	        	if( !manager.equals("")){
				Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, manager, "contentModified", "");
			}
                        noReset3 = false;
                        undoData = null;
                        undoRow = null;
                        lastContentModified.width = colCurrent - 1;
                        lastContentModified.height = rowCurrent - 1;
                }
                drawCell(12001, true);
                flushBuf = true;
                repaint();
        } 
	/**
	* Processes keyPressed events
	*/
	public synchronized void keyPressed(KeyEvent evt)
        {
                tutorialActionDone = true;

                // 112 = F1
                if (level >= 4 && evt.getKeyCode() == 112)
                {
                        info( getData());
                        return;
                }
                
                if( sleep || frozen )
                        return;

                cleanCartoon();

                // debug shortcuts on the function keys F1..F12 (codes 112..123)
                if(this.level >= 4){
                        
                        if (evt.getKeyCode() == 112)
                        {
                                info(getData());
                                return;
                        }
                        
                        if (evt.getKeyCode() == 113)
                        {
                                undo();
                                return;
                        }
                        if(evt.getKeyCode()== 114){
                                reset();
                                return;
                        }
                        if(evt.getKeyCode()== 115){
                                info(getValue());
                        }
                        if(evt.getKeyCode()== KeyEvent.VK_F5){
                                // Unlike its neighbours, this branch falls through to the rest of
                                // the handler after putting every cell to sleep.
                                sleep = true;
                                for (int i = 0; i < COL; i++)
                                {
                                        for (int j = 0; j < ROW; j++)
                                        {
                                                cells[i][j].sleep(sleep);
                                                drawCell(i + 1, j + 1, true);
                                        }
                                }
                                paintTable(paintBufG);
                                flushBuf = true;
                                // 3 = wait cursor
                                setMyJdkCursor( Cursor.getPredefinedCursor(3));
                                repaint();
                        }
                        if( evt.getKeyCode() == 117){
                                sleep = false;
                                for( int i= 0; i< COL; i++){
                                        for( int j = 0; j< ROW; j++){
                                                info( "cell[" + i + "][" + j + "].content=" +
                                                cells[i][j].getContentText());
                                        }
                                }
                                // 0 = default cursor
                                setMyJdkCursor( Cursor.getPredefinedCursor(0));
                        }
                        if( evt.getKeyCode() == 118){
                                myDestroy();
                                return;
                        }
			if( evt.getKeyCode() == 119){
				String answerFeedback = getAnswerFeedback();
				if( !popupCartoonIsVisible && answerFeedback != null)
					setCartoon(answerFeedback);
				return;
			} 
			if( evt.getKeyCode() == 120){
				// cellMoveAnsed is read with one entry per row.
				for( int i=0; i< ROW; i++){
					debug( "cellMoveAnsed[" + i + "]=" + cellMoveAnsed[i]);
				}
				return;
			}
            if( evt.getKeyCode() == 122){
                checkButtonsVisible( true);
                return;
            }            
            if( evt.getKeyCode() == 123){
                inSolve = true;
                rowCurrent = 1; colCurrent = 1;
                doRepaintMe = false;
                // Takes the paint lock with marker 15 only when it is free, and releases it below
                // only if the marker is still 15, so a lock held by other code is left alone.
                if( mutexWaitforPaint == 0){
                    mutexWaitforPaint = 15;
                    waitForPaint = true;
                }
                // Keeps resetAll from clearing string state while the test solution is loaded.
                noResetString = true;
                        resetAll();
                noResetString = false;
                        debug("test_solve="+ getParameter("test_solve"));
                        setROData( getParameter("test_solve"), true);
                inSolve = true;                                             
                doRepaintMe = true;
                if( mutexWaitforPaint == 15){
                    mutexWaitforPaint = 0;
                    waitForPaint = false;
                }
                 repaint();
            }
      }

                        if( rowCurrent < 0 || colCurrent < 0)
                             return;
			// Arrow keys move the selection only when the cursor is on the 0 border or the current
			// cell is not being edited. Otherwise they go to the cell's own editor.
			boolean trySend = rowCurrent == 0 || colCurrent == 0 || !(cells[colCurrent - 1][rowCurrent - 1].getActive());

			// arrow keys: 38 up, 40 down, 37 left, 39 right
			if( trySend && evt.isActionKey()){
				if( evt.getKeyCode() == KeyEvent.VK_UP){
					if( rowCurrent > 0){
						rowCurrent--;
					}

					selectCell(evt.isControlDown());
					return;
				}
				if( evt.getKeyCode() == KeyEvent.VK_DOWN){
					// Movement is clamped to 0..ROW and 0..COL, so 0 stays reachable.
					if( rowCurrent < ROW){
						rowCurrent++;
					}
					selectCell(evt.isControlDown());
					return;
				}

				if( evt.getKeyCode() == 37){
					if( colCurrent > 0){
						colCurrent--;
					}
					selectCell(evt.isControlDown());
					return;
				}
				if( evt.getKeyCode() == 39){
					if( colCurrent < COL){
						colCurrent++;
					}
					selectCell(evt.isControlDown());
					return;
				}
                        }
		// The key character goes to the calculator as well, and processing continues here.
		if( calcExists && forwardToCalc){
			Pack.sendMessage(myPage, myMagic, myName, getParameter(
								"calculator_page"), myMagic, 
				getParameter("calculator_name"), "sendEvent",
				 new Integer(evt.getKeyChar()));
		}
		

                // Position 0 has no cell; returning here keeps cells[-1] from being indexed.
                if( rowCurrent == 0 || colCurrent == 0 )
                        return;
                if (cells[colCurrent - 1][rowCurrent - 1].isReadOnly())
                        return;

                if(evt.isActionKey()){
			if( focusLostOn_ENTER_ESC){
				// 10 = enter, 27 = escape
				if( evt.getKeyCode() == KeyEvent.VK_ENTER
					 || evt.getKeyCode() == KeyEvent.VK_ESCAPE){

                        // The cell sees Enter or Escape before it is deactivated, so it can commit
                        // or discard its edit first.
                        cells[colCurrent - 1][rowCurrent - 1].keyPressed(evt);

                                if( cells[colCurrent - 1][rowCurrent - 1].isContentModified()){
					nextClearAll = false;
					noEmptyFeedback = true;
					if( !manager.equals("")){				
					Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, manager, 
								"contentModified", "");
					}
					noReset3 = false;
					undoData = null; undoRow  = null;
					lastContentModified.width = colCurrent - 1;
					lastContentModified.height = rowCurrent - 1;
                                }
				 
                                cells[colCurrent - 1][rowCurrent - 1].setActive( false);
				if( autoSortAccountting)
				if( colCurrent == creditCol+1 || colCurrent == debitCol+1 ||
						colCurrent == dateCol+1|| colCurrent == dateCol2+1)
					checkOrder();

                                flushBuf = false;
                                repaint();
                                return;

                        }
                      }
                      // 9 = tab, 10 = enter
                      if (tabToNextCell && (evt.getKeyCode() == KeyEvent.VK_TAB
					|| (evt.getKeyCode() == 14)
					|| key_ENTER_ActAsTab && evt.getKeyCode() == KeyEvent.VK_ENTER)
					)
                      {
                        int prevRow = rowCurrent;
                        int prevCol = colCurrent;
                        // see if the user wants to tab to subelement
                        if( modeTabEmbedable  && cells[colCurrent-1][rowCurrent-1].getMedia() != null &&
                                        cells[colCurrent-1][rowCurrent-1].getMedia() instanceof 
                                        MediaEmbeddable){


					// An embeddable media may move focus between its own parts. If it does, the
					// cursor stays in this cell.
					MediaEmbeddable me = (MediaEmbeddable)
                                                cells[colCurrent-1][rowCurrent-1].getMedia();
                                if( ( evt.isShiftDown() && me.moveBackTab()) || (
					!evt.isShiftDown() && me.moveNextTab()) ){
                                                if( cells[colCurrent-1][rowCurrent-1].isContentModified()){
							nextClearAll = false;
							noEmptyFeedback = true;
							if( !manager.equals("")){
								Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, manager, 
										"contentModified", "");
							}
							noReset3 = false;
							undoData = null; undoRow  = null;
							lastContentModified.width = colCurrent - 1;
							lastContentModified.height = rowCurrent - 1;
     
                                                }
                                        drawCell(12001, false);
                                        flushBuf = true;
                                        repaint();
                    
                                        return;
                                }
                        }

                        boolean ShftIsDown = false;
			// Suppresses repaints while the cursor walks over cells. Every exit below must set
			// this back to true.
			doRepaintMe = false;
                        cells[colCurrent - 1][rowCurrent - 1].setActive(false);
			// move to the next (or previous) editable cell, stopping at the table's corners
			while( true){
	                        ShftIsDown = evt.isShiftDown();
        	                if (evt.isShiftDown())
				{
	                        	if( colCurrent > 1)
						colCurrent--;
        	                	else
						if( rowCurrent > 1){
		                        		rowCurrent--;
                	                		colCurrent = COL;
						}
				}else{
		                        if( colCurrent < COL)
                        		        colCurrent++;
		                        else
						if( rowCurrent < ROW){
		                                	rowCurrent++;
        		                        	colCurrent = 1;
						}
				}
				

				if( cellReadOnly[colCurrent-1][rowCurrent-1] || !cellVisible[colCurrent-1][rowCurrent-1]
					|| !cells[colCurrent-1][rowCurrent-1].gainedCursor()){
					if( rowCurrent !=1 || colCurrent !=1){
						if( rowCurrent !=ROW || colCurrent !=COL)
							continue;
					}
                                            
				}
				break;
			}
			// The walk stopped on an unusable corner or did not move at all, so focus leaves the
			// table for the next or previous component.
			if( cellReadOnly[colCurrent-1][rowCurrent-1] || !cellVisible[colCurrent-1][rowCurrent-1]
				|| !cells[colCurrent-1][rowCurrent-1].gainedCursor()
				|| (prevRow ==rowCurrent && prevCol ==colCurrent)){
				if( ShftIsDown)
					sendFocusBackTab();
				else
					sendFocusNextTab();
		                doRepaintMe = true;
				return;
			}
                        doRepaintMe = true;
			cells[prevCol-1][prevRow-1].setActive( false);
			drawCell(prevCol, prevRow, true);
                        selectCell(false);
			cells[colCurrent - 1][rowCurrent - 1].setActive(true);
				checkButtonsVisible( true);
				return;
                      }
                }
           // Remaining keys are handled by the current cell, even when it is inactive.
           cells[colCurrent - 1][rowCurrent - 1].keyPressed(evt);
                                          
                        if (cells[colCurrent - 1][rowCurrent - 1].isContentModified())
                        {
                                nextClearAll = false;
                                noEmptyFeedback = true;
				if( !manager.equals("")){
                                	Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, manager,
							"contentModified", "");
				}
                                noReset3 = false;
                                undoData = null;
                                undoRow = null;
                                lastContentModified.width = colCurrent - 1;
                                lastContentModified.height = rowCurrent - 1;
                        }
                        if (isTutorial)
                        {
                                boolean allGood = true;
                                new StringTokenizer( getParameter("EqToEnter"), ";");
                                // lastI and lastJ end on the last MediaAnsTut cell in column-major
                                // order. That cell shows the tutorial feedback.
                                int lastI=0;
                                int lastJ =0;
                                for (int i = 0; i < COL; i++)
                                {

                                        for (int j = 0; j < ROW; j++)
                                        {
                                                if (cells[i][j].getMedia() instanceof MediaAnsTut)
                                                {
                                                        allGood &= ((MediaAnsTut) cells[i][j].getMedia()).isApplyGood();

                                                        lastI = i;
                                                        lastJ = j;
                                                }

                                        }

                                }
                                if (allGood)
                                {
                                        // lastPage selects the completion message key. Any other
                                        // value or no value uses the plain one.
                                        if( getParameter("lastPage") != null && getParameter("lastPage").equals("true")){
                                        	((MediaAnsTut) cells[lastI][lastJ].getMedia()).DisplayText("MsgGoodDoneAssess", true, false);                
                                	}else
					if( getParameter("lastPage") != null && getParameter("lastPage").equals("index")){
                                                ((MediaAnsTut) cells[lastI][lastJ].getMedia()).DisplayText("MsgGoodDoneIndex", true, false);
                                	}else
					if( getParameter("lastPage") != null && getParameter("lastPage").equals("question")){
                                        	((MediaAnsTut) cells[lastI][lastJ].getMedia()).DisplayText("MsgGoodDoneQuestion", true, false);
                                	}else
	                                	((MediaAnsTut) cells[lastI][lastJ].getMedia()).DisplayText("MsgGoodDone", true, false);                
					}else{
					// When not all answers are good, the cell's own pending text is shown, if it
					// has any.
					if( ((MediaAnsTut) cells[lastI][lastJ].getMedia()).textToSend!=null)
						((MediaAnsTut) cells[lastI][lastJ].getMedia()).DisplayText(
							((MediaAnsTut) cells[lastI][lastJ].getMedia()).textToSend, true, false);
                                  }
                        }//tutorial

                        drawCell(12001, false);
                        flushBuf = true;
                        repaint();
                }

	/** 
	* Forwards typed keys to the active cell
	*/
	public synchronized void keyTyped(KeyEvent pKeyEvent)
        {
	if( sleep || frozen)
		return;

                // Typed characters go only to a cell that is active, that is, being edited.
                if (colCurrent > 0 && rowCurrent > 0 && cells[colCurrent - 1][rowCurrent - 1].getActive())
                {
                        cells[colCurrent - 1][rowCurrent - 1].keyTyped(pKeyEvent);
                        if (cells[colCurrent - 1][rowCurrent - 1].isContentModified())
                        {
                                nextClearAll = false;
                                noEmptyFeedback = true;
				if( !manager.equals("")){
                                Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, manager, "contentModified",
                                "");
				}
                                noReset3 = false;
                                undoData = null;
                                undoRow = null;
                                // With bigReset, the data after this keystroke becomes the undo
                                // snapshot in place of none.
                                if( bigReset){
                                			undoData = getData();
                                }
                                lastContentModified.width = colCurrent - 1;
                                lastContentModified.height = rowCurrent - 1;
                        }
                        // Redraws only when the cell reports a visible change.
                        if (cells[colCurrent - 1][rowCurrent - 1].isModified())
                        {
                                drawCell(12001, false);
                                flushBuf = true;
                                repaint();
                        }
                }
        }
	/**
	* resizes the component and forces a full repaint
	*/
 	public void myResize(int width, int height)
        {
                // The current value is saved before the buffer is dropped, and firstPaint makes
                // the next paint start over from scratch.
                recall = getValue();
                paintBuf = null;
                reshape(0, 0, width, height);
                firstPaint = true;
        }

  public String getValue(int c1, int r1, int c2, int r2) {
	StringBuffer sb = new StringBuffer(200);
	sb.append("<table border="+tableBorder+" rows="+(r2-r1+1)+" cols="+(c2-c1+1)+" editable="+editable+">\n");
	sb.append("\t<caption>The Title</caption>\n");
	for (int r=r1-1;r<r2;r++) {
		// Parameters are 1-based. Sizes use index+1, while the cell arrays are zero-based
		// [column][row].
		sb.append("\t<tr height="+rowHeight[r+1]+">\n");
		for (int c=c1-1;c<c2;c++) {
			int[] span = cellSpan[c][r];
			// Cells covered by another cell's span have a nonzero kind and a zero count, and they
			// are not written.
			if (span[1]==0 || span[2]!=0) {
				sb.append("\t\t<td width="+colWidth[c+1]);
				if (span[1]!=0) {
					// Kind 12019 writes a colspan and 12018 writes a rowspan. Any other nonzero
					// kind writes neither.
					if (span[1]==12019) sb.append(" colspan="+span[2]);
					else if (span[1]==12018) sb.append(" rowspan="+span[2]);
				}
				// cellAlign packs horizontal*3+vertical, so 7 means right (7/3=2) and bottom
				// (7%3=1).
				if (cellAlign[c][r]/3!=default_align) {
					sb.append(" align=");
					if (cellAlign[c][r]/3==1) sb.append("left");
					if (cellAlign[c][r]/3==2) sb.append("right");
					if (cellAlign[c][r]/3==3) sb.append("center");
				}
				if (cellAlign[c][r]%3!=default_valign) {
					sb.append(" valign=");
					if (cellAlign[c][r]%3==0) sb.append("top");
					if (cellAlign[c][r]%3==1) sb.append("bottom");
					if (cellAlign[c][r]%3==2) sb.append("middle");
				}
				if (!(cellSelected[c][r]==default_selected)) sb.append(" selected="+cellSelected[c][r]);
				// This is compared to the table-wide selectable, not to a default_ field.
				if (!(cellSelectable[c][r]==selectable)) sb.append(" selectable="+cellSelectable[c][r]);
				if (!(cellVisible[c][r]==default_visible)) sb.append(" visible="+cellVisible[c][r]);
				if (cellBgColor[c][r]!=null) sb.append(" bgcolor="+cellBgColor[c][r]);
				if (cellFgColor[c][r]!=null) sb.append(" fgcolor="+cellFgColor[c][r]);
				// Font and border strings are dereferenced directly, so they must be non-null for
				// every written cell.
				if (!cellFontSize[c][r].equals(default_fontSize)) sb.append(" fontsize="+cellFontSize[c][r]);
				if (!cellFontFace[c][r].equals(default_fontFace)) sb.append(" fontface="+cellFontFace[c][r]);
				if (cellReadOnly[c][r]!=default_readOnly) sb.append(" readonly="+cellReadOnly[c][r]);
				if (cellReturnValue[c][r]!=null && !cellReturnValue[c][r].equals("__defaultrv__")) {
					// Any stored value other than "true" is written as returnvalue=false.
					sb.append(" returnvalue="+(cellReturnValue[c][r].equals("true")));
				}
				if (cellAlwaysActive[c][r]!=default_alwaysActive) sb.append(" alwaysActive="+cellAlwaysActive[c][r]);
				if (!cellBorderTop[c][r].equals(default_bordertop)) sb.append(" bordertop="+cellBorderTop[c][r]);
				if (!cellBorderBottom[c][r].equals(default_borderbottom)) sb.append(" borderbottom="+cellBorderBottom[c][r]);
				if (!cellBorderRight[c][r].equals(default_borderright)) sb.append(" borderright="+cellBorderRight[c][r]);
				if (!cellBorderLeft[c][r].equals(default_borderleft)) sb.append(" borderleft="+cellBorderLeft[c][r]);
				if (cellMarginTop[c][r]!=default_marginTop) sb.append(" margintop="+cellMarginTop[c][r]);
				if (cellMarginBottom[c][r]!=default_marginBottom) sb.append(" marginbottom="+cellMarginBottom[c][r]);
				if (cellMarginRight[c][r]!=default_marginRight) sb.append(" marginright="+cellMarginRight[c][r]);
				if (cellMarginLeft[c][r]!=default_marginLeft) sb.append(" marginleft="+cellMarginLeft[c][r]);
				if (cellBBMR[c][r]!=default_bbmr) sb.append(" bbmr="+cellBBMR[c][r]);
				if (cellBBML[c][r]!=default_bbml) sb.append(" bbml="+cellBBML[c][r]);
				if (cellBTMR[c][r]!=default_btmr) sb.append(" btmr="+cellBTMR[c][r]);
				if (cellBTML[c][r]!=default_btml) sb.append(" btml="+cellBTML[c][r]);
				if (cellBLMT[c][r]!=default_blmt) sb.append(" blmt="+cellBLMT[c][r]);
				if (cellBLMB[c][r]!=default_blmb) sb.append(" blmb="+cellBLMB[c][r]);
				if (cellBRMT[c][r]!=default_brmt) sb.append(" brmt="+cellBRMT[c][r]);
				if (cellBRMB[c][r]!=default_brmb) sb.append(" brmb="+cellBRMB[c][r]);
				if (cellAutoW[c][r]) sb.append(" aw");
				if (cellAutoH[c][r]) sb.append(" ah");
				sb.append(">");
				sb.append(cells[c][r].getRecall());
				sb.append("</td>\n");				
			}
		}
		sb.append("\t</tr>\n");
	}
	sb.append("</table>\n");
	
	return sb.toString();
  }

  public String getValue() {
	return getValue(1,1,COL,ROW);
  }

  public String getData() {
	StringBuffer data=new StringBuffer(100);
	if (returnListOfList) data.append("\\set1;[\\set1;[[");
	else data.append("\\set1;[[");
	boolean dataOK=false;
	for (int r=0;r<ROW;r++) {
		for (int c=0;c<COL;c++) { // First visible editable cells and cells forced to return their answer
			// Returned in row-major order are visible editable cells left at "__defaultrv__" and
			// any cell forced to "true". A cell with any other custom return value contributes
			// that string verbatim.
			if((cellVisible[c][r] && !cellReadOnly[c][r] && cellReturnValue[c][r]!=null && cellReturnValue[c][r].equals("__defaultrv__")) || (cellReturnValue[c][r]!=null && cellReturnValue[c][r].equals("true"))) {
				// Dollars are removed from the media before its answer is read.
				if (autoDollar && cells[c][r].getMedia() instanceof MediaAnsed) { // Delete possible dollars in MediaAnsed answers
					((MediaAnsed) cells[c][r].getMedia()).delDollar();
				}
				String answer=cells[c][r].getAnswer();
				data.append(answer+"];[");
				dataOK=true;
			} else { // And cells with return value exactly as we want it
				if (cellReturnValue[c][r]!=null && (!cellReturnValue[c][r].equals("false") && !cellReturnValue[c][r].equals("__defaultrv__") && !cellReturnValue[c][r].equals("true"))) {
					data.append(cellReturnValue[c][r]+"];[");
					dataOK=true;
				}
			}
		}
		if (returnListOfList) {
			// This ends the row by turning its trailing ";[" into "]\". The next row then opens
			// with "\set1;[[".
			data.setCharAt(data.length()-2, ']');
			data.setCharAt(data.length()-1, '\\');
			data.append("set1;[[");			
		}
	}
	if (dataOK) {
		if (returnListOfList) {
			// With list-of-lists output the buffer ends in "]]\set1;[[". Turning its "\" into "]"
			// and cutting the last seven characters closes the outer list. One row holding "x"
			// gives "\set1;[\set1;[[x]]]".
			data.setCharAt(data.length()-8, ']'); // Rem one "["
			data.setLength(data.length()-7);			
		} else {
			// Each answer leaves "];[" behind. Turning the final ";" into "]" and dropping the "["
			// closes the list, so "\set1;[[x];[" becomes "\set1;[[x]]".
			data.setCharAt(data.length()-2, ']'); // Rem one "["
			data.setLength(data.length()-1);
		}
	} else data.setLength(0); // Ok, if no data, or empty recall register better than a ']'
	return data.toString();
  }

  // Set the recall register or the cell answers from a \set1; list
  protected void setROData(String s) {
    setROData(s,false);
  }

  protected void setROData(String s, boolean fillCells) {
    setROData(s,fillCells,false);
  }

  // Row (0-based) of the cell that setROData is filling, read by subclasses while it runs
  public int localRowForSetROData;

  protected void setROData(String s, boolean fromCells, boolean append) {
    // The flag is claimed only when free and released only when this call set it to 2. A caller
    // already holding it keeps it through the nested fill.
    if (mutexWaitforPaint==0) {
      mutexWaitforPaint=2;
      waitForPaint=true;
    }

    boolean sortFlag=false;
    if (autoSortAccountting) {sortFlag=true;}

    StringTokenizer st=new StringTokenizer(s,"[];",true);
    int r=0,c=-1;                  // Filling begins in upper left corner
    // The column is set one before the current cell because the stepping loop increments c before
    // use. Zero-based, the first fill lands on (colCurrent-1, rowCurrent-1).
    if (append) {r=rowCurrent-1;c=colCurrent-2;}
    // With delimiters returned as tokens, the prefix "\set1;[" splits into "\set1", ";" and "[".
    st.nextToken();st.nextToken();st.nextToken();    // Order important \set1; is the 3 next tokens
    String value=st.nextToken();             // The first value
    while (st.hasMoreTokens()) {
      // Get the answer
      StringBuffer sb=new StringBuffer(100);
      boolean contFlag=true;
      while (contFlag) {
        // Inner brackets are copied into the answer, so "[a[b]c]" yields "a[b]c".
        if (value.equals("[")) {    // Bracketed value, nested brackets are kept
          int bNb=1;
          while (bNb>0) {
            value=st.nextToken();
            if (value.equals("]")) {
              bNb--;
              if (bNb!=0) sb.append(value);
            } else if (value.equals("[")) {
              bNb++;
              sb.append(value);
            } else sb.append(value);
          }
        } else {
          // A token starting with "\" or "%" takes the following token with it, so its ";" or
          // bracket does not end the answer.
          if (value.startsWith("\\") || value.startsWith("%")) {
            sb.append(value);
            sb.append(st.nextToken());
          } else {
            if (!value.equals(";")) sb.append(value);
            else contFlag=false;              // End of answer
          }
        }
        if (st.hasMoreTokens()) value=st.nextToken();
        else contFlag=false;
        if (!st.hasMoreTokens()) contFlag=false;
      }
	  String answer=parseRecallMedia(sb.toString());
      // Cells whose return value is "false" are skipped, and so are invisible cells and read-only
      // cells left at "__defaultrv__". cellReturnValue must be non-null for every cell reached
      // here.
      do {          // Step to the next answer cell, control limits
        c++;
        if (c>=COL) {
          c=0;r++;
          if (r>=ROW) {
            // When the table is full, the paint flag is released if this call owns it, and the
            // remaining answers are dropped.
            if (!allowAddLine()) {
              if (mutexWaitforPaint==2) {mutexWaitforPaint=0;waitForPaint=false;}
              return;
            }
            r=localRowAfterAllowAddLine(r);
          }
        }
      } while((cellReadOnly[c][r] && cellReturnValue[c][r].equals("false")) || (cellReadOnly[c][r] && cellReturnValue[c][r].equals("__defaultrv__")) || cellReturnValue[c][r].equals("false") || !cellVisible[c][r]);
      localRowForSetROData=r;
      boolean auto = cellReturnValue[c][r].equals("true");
	  if (fromCells) {
        auto = cellReturnValue[c][r].equals("true");
        // An empty answer for the autoAnsed column is discarded and its cell left unfilled, unless
        // the next row starts with a MediaChoice.
        if (autoAnsed && c==autoAnsedColumn && COL==5 && cells[c][r]!=null) {
          if ((cells[c][r].getMedia()!=null && cells[c][r].getMedia().getClass().getName().endsWith(autoAnsedClassName))
           && r<ROW && cells[0][r+1]!=null && !(cells[0][r+1].getMedia() instanceof MediaChoice) && (answer==null || answer.equals(""))) continue;
        }
        // The flag is cleared only for the duration of setAnswer, so anything checking it during
        // that call sees false.
        if (autoSortAccountting) {
          autoSortAccountting=false;
          cells[c][r].setAnswer(answer);
          autoSortAccountting=true;
        } else {
          if (noBold && cells[c][r].getMedia() instanceof MediaEditText) ((MediaEditText) cells[c][r].getMedia()).setAnswerBold=false;
          cells[c][r].setAnswer(answer);
        }
        lastContentModified.width=-11;lastContentModified.height=-11;
        // On the fly cell drawing
        drawCell(c+1,r+1,true);
      } else recallA[c][r]=answer;
    }
    if (mutexWaitforPaint==2) {mutexWaitforPaint=0;waitForPaint=false;}
    if (fromCells) {
      setScrollbars();
      if (paintBufG!=null) {
        flushBuf = false;
      } else {
		flushBuf = false;
      }
      repaint();
    }
    // This restores the sorting flag even when the method returns early from the table-full branch
    // before reaching here.
    if (sortFlag) autoSortAccountting=true;
  }

  // Row to continue filling at once a line was allowed to be added
  public int localRowAfterAllowAddLine(int r) {
    return r;
  }

  // Whether a line may be added when no fillable cell is left
  public boolean allowAddLine() {
    warn("Error: No more none read only cell to fill");
    return false;
  }

  // Returns the lowercased token following an "=" (blanks skipped), or null if the next token is not "="
  protected String macro(StringTokenizer st) {
    String token=st.nextToken();
    while(token.equals(" ")) token=st.nextToken();
    if (token.equals("=")) {
      token=st.nextToken();
      while(token.equals(" ")) token=st.nextToken();
      return token.toLowerCase();
    } else return null;
  }

  protected void parseRecall(String recall, boolean sda) {
    parseRecall(recall,sda,null);
  }

  protected void parseRecall(String recall, String ms) {
    parseRecall(recall,false,ms);
  }

  protected void parseRecall(String recall) {
    parseRecall(recall,false,null);
  }

    /* -------------------------------------------------------------------------
     * Parsing
     * -------------------------------------------------------------------------*/
    /**
     * Parses the recall (table, caption, tr, td and object tags) into the
     * cell arrays. When inserting, the cells are placed from the current
     * column and row on.
     */
    protected void parseRecall(String recall,boolean isInserting,String tableMacroName){
	// A two-state scanner: state 0 is text outside angle brackets and state 1 is a token inside a
	// tag. The in* flags record nesting: table, caption, tr, td and object. inObjectCell stays set
	// from <object> until </td>.
	int state = 0,
	    inTable=0,inCaption=0,inRow=0,inCell=0,
	    inObject=0,inObjectCell=0,tableOpened=0;
        // These locals shadow the 1-based insertion origin fields with 0-based array indexes. When
        // inserting with colCurrent=2 and rowCurrent=3, the first cell lands in [1][2].
        int rowCurrent=this.rowCurrent, colCurrent=this.colCurrent;
	String tokenValue="", name="";
	// The per-cell defaults are locals copied from the fields. Every td resets them from the
	// fields, so attributes of one cell never carry over to the next.
	int default_cellWidth=this.default_cellWidth,default_cellHeight=this.default_cellHeight,
	    default_valign=this.default_valign,
	    default_align=this.default_align;
	boolean default_selected = this.default_selected,
	    default_selectable = this.selectable,
	    default_visible = this.default_visible,
	    default_readOnly = this.default_readOnly;
	String default_returnvalue = this.default_returnvalue;
	boolean default_alwaysActive = this.default_alwaysActive;
	int default_colWidth=this.default_colWidth,
	    default_rowHeight=this.default_rowHeight;
	String default_group="", default_info="", default_warn="", 
	    default_bgColor=null, default_fgColor=null,
	    default_fontSize=this.default_fontSize, default_fontFace=this.default_fontFace;
	String default_borderBottom=this.default_borderbottom, 
	    default_borderTop=this.default_bordertop, 
	    default_borderRight=this.default_borderright, 
	    default_borderLeft=this.default_borderleft;
	int default_marginBottom=this.default_marginBottom, 
	    default_marginTop=this.default_marginTop, 
	    default_marginRight=this.default_marginRight, 
	    default_marginLeft=this.default_marginLeft;
	int default_bbmr=this.default_bbmr, default_bbml=this.default_bbml, 
	    default_btmr=this.default_btmr, default_btml=this.default_btml, 
	    default_brmt=this.default_brmt, default_brmb=this.default_brmb, 
	    default_blmt=this.default_blmt, default_blmb=this.default_blmb;
	boolean autoWidth=false, autoHeight=false;
	Hashtable params=null;
	int[] span = new int[3];
	String autoDollarGroup = "";

	boolean isReturnValue=false, isInsert=false;
	// The delimiters are returned as tokens, so every space, '<', '>' and '=' arrives as its own
	// token. That is why the branches below skip " " tokens, and why no raw value can contain any
	// of these characters.
	StringTokenizer st = new StringTokenizer(recall,"<>= ",true);
	int ansedMode = 1;
	boolean rowsInserted = false, colsInserted = false;
	// Any value of the parameter counts, including "false"; only its absence disables it.
	boolean varCompatible=getParameter("varCompatible")==null? false : true;

	while (st.hasMoreTokens()){
	    String ingr = st.nextToken();

	    /*  ******************************************************************  */
	    /*  State 0: taking elements not between < and >  */
	    /*  ***************************************************************  */
	    if (state==0) {

		if (ingr.equals("<") && inObject==0) {state=1;continue;}
		/* object tag management */
		else if(inObject!=0 && ingr.equals("<")){
		    String token = st.nextToken();
		    if (!token.equals("/object")) {
			tokenValue+="<"+token;continue;
		    } else {
			state=1;inObject=0;continue;
		    }
		}
		else if(inObject!=0 || (inCell!=0 && inObjectCell==0)){
		    tokenValue+=ingr;continue;  
		}
		/* end of object tag management */
		else {
		    // Text outside cells and objects is discarded.
		    continue;
		}
	    }
	
	    /*  ******************************************************************  */
	    /*   State 1: taking token between < and >  (temporary)   */
	    /* ******************************************************************  */
	    if (ingr.equals(">")){
		state=0; 
		/* initArrays management */
		if (inTable!=0 && inCaption==0 && inRow==0 && tableOpened==0 && !isInserting){
		    if (ROW==0 && COL==0) alert("******** rows or cols not defined in table tag");
		    initArrays(); tableOpened=1;
		}
		/* end of initArrays management */
		continue;
	    }

	    /*  *******************************  */
	    /*   taking table           */
	    /*  *******************************  */
	    if (inTable==0){
		if (ingr.equals("table")) {inTable=1;
		// When inserting, rows begin at the 0-based index of the current row; otherwise they begin
		// at 0.
		if (isInserting) rowCurrent=this.rowCurrent-1;
		else rowCurrent=0;}
		continue;
	    }

	    /*  *******************************  */
	    /*  taking table attributes  */
	    /*  *******************************  */
	    if (inCaption==0 && inRow==0) {
		if (ingr.equals("border")){
		    String theBorder = macro(st);
		    if (theBorder==null) {warn("error after border");continue;}
		    // Only the first nonzero border is kept. Double parsing truncates decimals, and a
		    // non-numeric value throws NumberFormatException.
		    if (tableBorder==0)tableBorder=new Double(theBorder).intValue();
		    continue;
		} else if (ingr.equals("rows")){
		    String theRows = macro(st);
		    if (theRows==null) {warn("error after rows");continue;}
		    int newRows = new Double(theRows).intValue();
		    if (isInserting){
			rowInserted=newRows;
			rowsInserted=true;
			if (colsInserted){
			    // The block is reset only once both rows and cols have been read, in either order,
			    // so whichever comes second runs it. It covers colInserted x rowInserted cells
			    // starting at the 0-based origin and uses the fields, so colOffset and rowOffset
			    // take effect only if they come first.
			    for (int c=this.colCurrent-1; c<this.colCurrent+colInserted-1; c++){
				for (int r=this.rowCurrent-1; r<this.rowCurrent+rowInserted-1; r++){
				    cellSpan[c][r][0]=0; cellSpan[c][r][1]=0; cellSpan[c][r][2]=0;
				    cellVisible[c][r]=true;
				    cellSelected[c][r]=this.default_selected;
                                    cellSelectable[c][r]=this.selectable;
                                    cellVisible[c][r]=this.default_visible;
				    cellReadOnly[c][r]=this.default_readOnly;
				    cellReturnValue[c][r]=this.default_returnvalue;
				    cellAlwaysActive[c][r]=this.default_alwaysActive;
				    cellBorderTop[c][r]=this.default_bordertop;
				    cellBorderBottom[c][r]=this.default_borderbottom;
				    cellBorderRight[c][r]=this.default_borderright;
				    cellBorderLeft[c][r]=this.default_borderleft;
				    cellMarginTop[c][r]=this.default_marginTop;
				    cellMarginBottom[c][r]=this.default_marginBottom;
				    cellMarginRight[c][r]=this.default_marginRight;
				    cellMarginLeft[c][r]=this.default_marginLeft;
				    cellBBMR[c][r]=this.default_bbmr; 
				    cellBBML[c][r]=this.default_bbml; 
				    cellBTMR[c][r]=this.default_btmr; 
				    cellBTML[c][r]=this.default_btml; 
				    cellBLMT[c][r]=this.default_blmt; 
				    cellBLMB[c][r]=this.default_blmb; 
				    cellBRMT[c][r]=this.default_brmt; 
				    cellBRMB[c][r]=this.default_brmb; 
				    cellAutoW[c][r]=false;
				    cellAutoH[c][r]=false;
				    cellParams[c][r]=null;
				}
			    }
			    rowsInserted=false;
			}}
		    else ROW=newRows; 
		    continue;
		} else if (ingr.equals("cols")){
		    String theCols = macro(st);
		    if (theCols==null) {warn("error after cols");continue;}
		    int newCols = new Double(theCols).intValue();
		    if (isInserting){
			colInserted=newCols;
			colsInserted=true;
			if (rowsInserted){
			    for (int c=this.colCurrent-1; c<this.colCurrent+colInserted-1; c++){
				for (int r=this.rowCurrent-1; r<this.rowCurrent+rowInserted-1; r++){
				    cellSpan[c][r][0]=0; cellSpan[c][r][1]=0; cellSpan[c][r][2]=0;
				    cellVisible[c][r]=true;
				    cellSelected[c][r]=this.default_selected;
                                    cellSelectable[c][r]=this.selectable;
                                    cellVisible[c][r]=this.default_visible;
				    cellReadOnly[c][r]=this.default_readOnly;
				    cellReturnValue[c][r]=this.default_returnvalue;
				    cellAlwaysActive[c][r]=this.default_alwaysActive;
				    cellBorderTop[c][r]=this.default_bordertop;
				    cellBorderBottom[c][r]=this.default_borderbottom;
				    cellBorderRight[c][r]=this.default_borderright;
				    cellBorderLeft[c][r]=this.default_borderleft;
				    cellMarginTop[c][r]=this.default_marginTop;
				    cellMarginBottom[c][r]=this.default_marginBottom;
				    cellMarginRight[c][r]=this.default_marginRight;
				    cellMarginLeft[c][r]=this.default_marginLeft;
				    cellBBMR[c][r]=this.default_bbmr; 
				    cellBBML[c][r]=this.default_bbml; 
				    cellBTMR[c][r]=this.default_btmr; 
				    cellBTML[c][r]=this.default_btml; 
				    cellBLMT[c][r]=this.default_blmt; 
				    cellBLMB[c][r]=this.default_blmb; 
				    cellBRMT[c][r]=this.default_brmt; 
				    cellBRMB[c][r]=this.default_brmb; 
				    cellAutoW[c][r]=false;
				    cellAutoH[c][r]=false;
				    cellParams[c][r]=null;
				}
			    }
			    colsInserted=false;
			}}
		    else COL=newCols; 
		    continue;
		} else if (ingr.equals("editable")){
		    String stringEditable = macro(st);
		    if (stringEditable==null) {warn("error after editable");continue;}
		    // When inserting, the table's editable flag is left unchanged.
		    if (!isInserting) editable=new Boolean(stringEditable).booleanValue();
		    continue;
		} else if (ingr.equals("caption")){
		    inCaption=1;
		    continue;
		} else if (ingr.equals("colOffset")){
		    String theColOffset = macro(st);
		    if (theColOffset==null) {warn("error after colOffset");continue;}
		    if (isInserting){
			// The offset also moves the field itself, so it persists after parsing.
			// Integer.parseInt rejects values such as "1.0".
			this.colCurrent+=Integer.parseInt(theColOffset);colCurrent=this.colCurrent;}
		    continue;
		} else if (ingr.equals("rowOffset")){
		    String theRowOffset = macro(st);
		    if (theRowOffset==null) {warn("error after rowOffset");continue;}
		    if (isInserting){
			this.rowCurrent+=Integer.parseInt(theRowOffset);rowCurrent=this.rowCurrent;}
		    continue;
		} else if (ingr.equals("tr")){
		    // Each row restarts one column before the 1-based origin, at 0-based index
		    // colCurrent-1.
		    colCurrent=this.colCurrent-1; inRow=1;
		}
		continue;
	    }

	    /****************************************/
	    /*  taking caption {...}                 */
	    /****************************************/
	    // see also the 'if (ingr.equals("caption"))' just above for internal caption tags
	    if (inCaption!=0){
		// Any token other than a space inside a caption tag only produces a warning.
		if (ingr.equals("/caption")){
		    inCaption=0;
		} else if (!ingr.equals(" ")) {
		    warn("bad tag in <caption>: "+ingr);
		}
		continue;
	    }

	    /*********************************/
	    /*  inRow taking tr{...}         */
	    /*********************************/
	    if (inRow!=0){
		if (inCell==0){
		    if (ingr.equals("height")){
			String theHeight = macro(st);
			if (theHeight==null) {warn("error after height");continue;}
			// The height applies to cells of this row only and is restored from the field at /tr.
			// When inserting, it is ignored.
			if (!isInserting) default_rowHeight=new Double(theHeight).intValue();
			continue;
		    } else if (ingr.equals("noautoansed")){
			ansedMode=2;

		    } else if (ingr.equals("rv")) isReturnValue=true;
		    else if (ingr.equals("insert")) isInsert=true;
		    else if (ingr.equals("td")){
			inCell=1;tokenValue="";name=default_name;default_cellWidth=this.default_cellWidth;
			default_cellHeight=this.default_cellHeight; default_selected=this.default_selected;
                        default_selectable=this.selectable;
                        default_visible=this.default_visible;

			default_bgColor=null;
			default_fgColor=null;
			default_fontSize=this.default_fontSize; default_fontFace=this.default_fontFace;
			default_readOnly=this.default_readOnly; 
			if (isReturnValue) default_returnvalue="true";
			else default_returnvalue=this.default_returnvalue; 
			default_alwaysActive=this.default_alwaysActive; 
			span[1]=0; span[2]=0;
			default_colWidth=this.default_colWidth;
			default_align=this.default_align; default_valign=this.default_valign;
			default_group="";
			autoDollarGroup="";
			default_info=""; default_warn="";
			default_borderBottom=this.default_borderbottom; 
			default_borderTop=this.default_bordertop; 
			default_borderRight=this.default_borderright; 
			default_borderLeft=this.default_borderleft;
			default_marginBottom=this.default_marginBottom; 
			default_marginTop=this.default_marginTop; 
			default_marginRight=this.default_marginRight; 
			default_marginLeft=this.default_marginLeft;
			default_bbmr = this.default_bbmr; default_bbml=this.default_bbml; default_btmr=this.default_btmr; default_btml=this.default_btml; default_brmt=this.default_brmt; default_brmb=this.default_brmb; default_blmt=this.default_blmt; default_blmb=this.default_blmb;
			autoWidth = false; autoHeight=false;
			params = new Hashtable();
			continue;
		    } else if (ingr.equals("/tr")){
			inRow=0; 
			isReturnValue=false;
			isInsert=false;
			ansedMode=1;
			// This restores the row-level settings so the next tr starts clean.
			default_rowHeight=this.default_rowHeight;
			rowCurrent++; 
		    }
		    else if (!ingr.equals(" ")) 
			warn("Bad tag in <td>: "+ingr);
		    continue;
		}
		/*****************************/
		/*  taking td{...}           */
		/*****************************/
		if (inObject==0){
		    if (ingr.equals("width")){
			String theWidth = macro(st);
			if (theWidth==null) {warn("error after width");continue;}
			// The width is stored per cell in tmpColWidth. When inserting, it is ignored.
			if (!isInserting) default_colWidth=new Double(theWidth).intValue();
			continue;
		    } else if (ingr.equals("colspan")){
			String theColspan = macro(st);
			if (theColspan==null) {warn("error after colspan");continue;}
			// Only one span is kept per cell, and a later colspan or rowspan replaces an earlier
			// one. Values pass through Double, so "2.9" becomes 2.
			span[1]=12019; span[2]=new Double(theColspan).intValue();
			continue;
		    } else if (ingr.equals("rowspan")){
			String theRowspan = macro(st);
			if (theRowspan==null) {warn("error after rowspan");continue;}
			span[1]=12018; span[2]=new Double(theRowspan).intValue();
			continue;
		    } else if (ingr.equals("align")){
			String theAlign = macro(st);
			if (theAlign==null) {warn("error after align");continue;}
			// Codes: left 1, right 2, center or middle 3. An unknown value warns and keeps the
			// previous code.
			if (theAlign.equals("right")) default_align=2;
			else if (theAlign.equals("center")) default_align=3;
			else if (theAlign.equals("middle")) default_align=3;
			else if (theAlign.equals("left")) default_align=1;
			else { 
			    warn("error after align");
			} continue;
		    } else if (ingr.equals("valign")){
			String theValign = macro(st);
			if (theValign==null) {warn("error after valign");continue;}
			// Codes: top 0, bottom 1, middle or center 2. An unknown value warns and keeps the
			// previous code.
			if (theValign.equals("top")) default_valign=0;
			else if (theValign.equals("middle")) default_valign=2;
			else if (theValign.equals("center")) default_valign=2;
			else if (theValign.equals("bottom")) default_valign=1;
			else {
			    warn("error after valign");
			} continue;
		    
		    } else if (ingr.equals("readonly")){ 
			String theReadOnly = macro(st);
			if (theReadOnly==null) {warn("error after readOnly");continue;}
			default_readOnly=theReadOnly.equals("true");
			continue;
		    }
		    else if (ingr.equals("ro")) {default_readOnly=true;continue;}
		    else if (ingr.equals("rw")) {default_readOnly=false;continue;}
		    else if (ingr.equals("returnvalue")){
			// the value is read as is, without macro expansion
			String theToken = st.nextToken();
			while (theToken.equals(" ")) theToken = st.nextToken();
			String theReturnvalue = null;
			if (theToken.equals("=")) {
			    theReturnvalue = st.nextToken();
			    while (theReturnvalue.equals(" ")) theReturnvalue = st.nextToken();
			}
			if (theReturnvalue==null){warn("error after returnvalue");continue;}
			default_returnvalue=theReturnvalue;
			if (theReturnvalue.equals("true")) default_returnvalue="true";
			else if (theReturnvalue.equals("false")) default_returnvalue="false";
			continue;
		    } else if (ingr.equals("feedback")){
			// the value is read as is, without macro expansion
			String theToken = st.nextToken();
			while (theToken.equals(" ")) theToken = st.nextToken();
			String theFeedback = null;
			if (theToken.equals("=")) {
			    theFeedback = st.nextToken();
			    while (theFeedback.equals(" ")) theFeedback = st.nextToken();
			}
			if (theFeedback==null) {warn("error after feedback");continue;}
			// returnvalue, feedback and rv all write the same field, so whichever comes last in
			// the td wins.
			default_returnvalue=theFeedback;
			continue;
		    } 
		    else if (ingr.equals("rv")) default_returnvalue="true";
		    else if (ingr.equals("alwaysActive")){ 
			String theAlwaysActive = macro(st);
			if (theAlwaysActive==null) {warn("error after alwaysActive");continue;}
			default_alwaysActive=theAlwaysActive.equals("true");
			continue;
		    } 
		    else if (ingr.equals("selected")){
			String theSelected = macro(st);
			if (theSelected==null) {warn("error after selected");continue;}
			default_selected=theSelected.equals("true");
			continue;
		    } else if (ingr.equals("selectable")){
			String theSelectable = macro(st);
			if (theSelectable==null) {warn("error after selectable");continue;}
			default_selectable=theSelectable.equals("true");
			continue;
                    } else if (ingr.equals("visible")){
			String theVisible = macro(st);
			if (theVisible==null) {warn("error after visible");continue;}
			default_visible=theVisible.equals("true");
			continue;
		    } else if (ingr.equals("bgcolor")){
			String theBgColor = macro(st);
			if (theBgColor==null) {warn("error after bgColor");continue;}
			default_bgColor=theBgColor;
			continue;
		    } else if (ingr.equals("fgcolor")){
			String theFgColor = macro(st);
			if (theFgColor==null) {warn("error after fgColor");continue;}
			default_fgColor=theFgColor;
			continue;

		    } else if (ingr.equals("fontsize")){
			String theFontSize = macro(st);
			if (theFontSize==null) {warn("error after fontsize");continue;}
			default_fontSize=theFontSize;
			continue;
		    } else if (ingr.equals("fontface")){
			String theFontFace = macro(st);
			if (theFontFace==null) {warn("error after fontface");continue;}
			default_fontFace=theFontFace;
			continue;
		    } else if (ingr.equals("dollar_group")){
			String theAutoDollarGroup = macro(st);
			if (theAutoDollarGroup==null) {warn("error after dollar_group");continue;}
			autoDollarGroup=theAutoDollarGroup;
			// Once any cell has a non-empty dollar_group, this flag stays true for the applet.
			if (!autoDollarGroup.equals("")) useAutoDollarGroup = true;
			continue;
		    } else if (ingr.equals("warn")){
			String theWarn = macro(st);
			if (theWarn==null) {warn("error after info");continue;}
			default_warn=theWarn;
			continue;
		    } else if (ingr.equals("bordertop") || ingr.equals("bt")){
			String theBords = macro(st);
			if (theBords==null) {warn("error after bordertop");continue;}
			default_borderTop=theBords;
			continue;
		    } else if (ingr.equals("borderbottom") || ingr.equals("bb")){
			String theBorders = macro(st);
			if (theBorders==null) {warn("error after borderbottom");continue;}
			default_borderBottom=theBorders;
			continue;
		    } else if (ingr.equals("borderright") || ingr.equals("br")){
			String theBordersr = macro(st);
			if (theBordersr==null) {warn("error after borderright");continue;}
			default_borderRight=theBordersr;
			continue;
		    } else if (ingr.equals("borderleft") || ingr.equals("bl")){
			String theLB = macro(st);
			if (theLB==null) {warn("error after borderleft");continue;}
			default_borderLeft=theLB;
			continue;
		    } else if (ingr.equals("borderall") || ingr.equals("ba")){
			String theBA = macro(st);
			if (theBA==null) {warn("error after borderall");continue;}
			default_borderLeft=theBA;
			default_borderRight=theBA;
			default_borderBottom=theBA;
			default_borderTop=theBA;
			continue;
		    } else if (ingr.equals("btmr")){
			String theBTMR = macro(st);
			if (theBTMR==null) {warn("error after margintop");continue;}
			// These border-margin values use Integer.parseInt, so a non-integer throws
			// NumberFormatException.
			default_btmr = Integer.parseInt(theBTMR);
			continue;
		    } else if (ingr.equals("btml")){
			String theBTML = macro(st);
			if (theBTML==null) {warn("error after margintop");continue;}
			default_btml=Integer.parseInt(theBTML);
			continue;
		    } else if (ingr.equals("bbmr")){
			String theBBMR = macro(st);
			if (theBBMR==null) {warn("error after margintop");continue;}
			default_bbmr=Integer.parseInt(theBBMR);
			continue;
		    } else if (ingr.equals("bbml")){
			String theBBML = macro(st);
			if (theBBML==null) {warn("error after margintop");continue;}
			default_bbml=Integer.parseInt(theBBML);
			continue;
		    } else if (ingr.equals("blmt")){
			String theBLMT = macro(st);
			if (theBLMT==null) {warn("error after margintop");continue;}
			default_blmt=Integer.parseInt(theBLMT);
			continue;
		    } else if (ingr.equals("blmb")){
			String theBLMB = macro(st);
			if (theBLMB==null) {warn("error after margintop");continue;}
			default_blmb=Integer.parseInt(theBLMB);
			continue;
		    } else if (ingr.equals("brmt")){
			String theBRMT = macro(st);
			if (theBRMT==null) {warn("error after margintop");continue;}
			default_brmt=Integer.parseInt(theBRMT);
			continue;
		    } else if (ingr.equals("brmb")){
			String theBRMB = macro(st);
			if (theBRMB==null) {warn("error after margintop");continue;}
			default_brmb=Integer.parseInt(theBRMB);
			continue;

		    } else if (ingr.equals("aw")){
			autoWidth=true; continue;
		    } else if (ingr.equals("ah")){
			autoHeight=true; continue;
		    } else if (ingr.equals("margintop") || ingr.equals("mt")){
			String theMarginTop = macro(st);
			if (theMarginTop==null) {warn("error after margintop");continue;}
			default_marginTop=Integer.parseInt(theMarginTop);
			continue;
		    } else if (ingr.equals("marginbottom") || ingr.equals("mb")){
			String theMarginBottom = macro(st);
			if (theMarginBottom==null) {warn("error after marginbottom");continue;}
			default_marginBottom=Integer.parseInt(theMarginBottom);
			continue;
		    } else if (ingr.equals("marginright") || ingr.equals("mr")){
			String theMarginR = macro(st);
			if (theMarginR==null) {warn("error after marginright");continue;}
			default_marginRight=Integer.parseInt(theMarginR);
			continue;
		    } else if (ingr.equals("marginleft") || ingr.equals("ml")){
			String theML = macro(st);
			if (theML==null) {warn("error after marginleft");continue;}
			default_marginLeft=Integer.parseInt(theML);
			continue;
		    } else if (ingr.equals("marginall") || ingr.equals("ma")){
			String theMA = macro(st);
			if (theMA==null) {warn("error after marginall");continue;}
			default_marginLeft=Integer.parseInt(theMA);
			default_marginRight=Integer.parseInt(theMA);
			default_marginBottom=Integer.parseInt(theMA);
			default_marginTop=Integer.parseInt(theMA);
			continue;
		    } 
		    else if (ingr.equals("object")) {tokenValue="";inObject=1;inObjectCell=1;continue;}

		    else if (ingr.equals("/td")) {
			inCell=0; inObjectCell=0;
			family[colCurrent][rowCurrent] = name;  
			// @-variables are expanded only when the varCompatible parameter is present.
			if (varCompatible && tokenValue.indexOf('@')!=-1)
			    tokenValue = parseVar(tokenValue, colCurrent, rowCurrent);
			// An empty cell body takes default_recall instead of going through parseRecallMedia.
			recallA[colCurrent][rowCurrent]=tokenValue.equals("")?
			    default_recall : parseRecallMedia(tokenValue);
			cellWidth[colCurrent][rowCurrent] = default_cellWidth;
			cellHeight[colCurrent][rowCurrent] = default_cellHeight;
			// The packed value is 3*align+valign with valign in 0..2. For example, center (3) and
			// bottom (1) give 10, which unpacks as 10/3=3 and 10%3=1.
			cellAlign[colCurrent][rowCurrent] = 3*default_align+default_valign;
			cellSelected[colCurrent][rowCurrent] = default_selected;
                        // This must run before cellSelectable, cellReadOnly and the "ro" param are
                        // stored. While frozenBut holds a name other than "null", every cell with
                        // another name (except "link") becomes unselectable and read-only.
                        if (!frozenBut.equals("null") && !frozenBut.equals(name) && !name.equals("link")) {default_selectable=false; default_readOnly=true;} // for frozenBut
                        cellSelectable[colCurrent][rowCurrent] = default_selectable;
                        cellVisible[colCurrent][rowCurrent] = default_visible;
			cellBgColor[colCurrent][rowCurrent] = default_bgColor;
			cellFgColor[colCurrent][rowCurrent] = default_fgColor;
			cellFontSize[colCurrent][rowCurrent] = default_fontSize;
			cellFontFace[colCurrent][rowCurrent] = default_fontFace;
			cellReadOnly[colCurrent][rowCurrent]=default_readOnly;
			cellReturnValue[colCurrent][rowCurrent]=default_returnvalue;
			cellAlwaysActive[colCurrent][rowCurrent]=default_alwaysActive;

			cellSpan[colCurrent][rowCurrent][1] = span[1]; cellSpan[colCurrent][rowCurrent][2] = span[2];
			tmpColWidth[colCurrent][rowCurrent]=default_colWidth;
			tmpRowHeight[colCurrent][rowCurrent]=default_rowHeight;
			// An editbuttons cell without its own group falls back to buttonGroup, but only when
			// that is non-empty.
			if (!buttonGroup.equals("") && default_group.equals("") &&
			    name.equals("editbuttons")) default_group = buttonGroup;
			cellGroup[colCurrent][rowCurrent]=default_group;
			cellAutoDollarGroup[colCurrent][rowCurrent]=autoDollarGroup;
			cellInfo[colCurrent][rowCurrent]=default_info;
			cellWarn[colCurrent][rowCurrent]=default_warn;
			// The last cell carrying a given info sets the column index. "month" sets dateCol, the
			// same as "date".
			if (default_info.equals("debit")) debitCol = colCurrent; 
			else if (default_info.equals("credit")) creditCol = colCurrent;
			else if (default_info.equals("date")) dateCol = colCurrent;
			else if (default_info.equals("day")) dateCol2 = colCurrent;
			else if (default_info.equals("month")) dateCol = colCurrent;
			else if (default_info.equals("desc")) descCol = colCurrent;

			// Each cell of the row writes the row's mode, so all cells store the same value. When
			// inserting, this is left unchanged.
			if (!isInserting) cellMoveAnsed[rowCurrent]=ansedMode;

			cellBorderTop[colCurrent][rowCurrent]=default_borderTop;
			cellBorderBottom[colCurrent][rowCurrent]=default_borderBottom;
			cellBorderRight[colCurrent][rowCurrent]=default_borderRight;
			cellBorderLeft[colCurrent][rowCurrent]=default_borderLeft;
			cellMarginTop[colCurrent][rowCurrent]=default_marginTop;
			cellMarginBottom[colCurrent][rowCurrent]=default_marginBottom;
			cellMarginRight[colCurrent][rowCurrent]=default_marginRight;
			cellMarginLeft[colCurrent][rowCurrent]=default_marginLeft;
			cellBBMR[colCurrent][rowCurrent]=default_bbmr; 
			cellBBML[colCurrent][rowCurrent]=default_bbml; 
			cellBTMR[colCurrent][rowCurrent]=default_btmr; 
			cellBTML[colCurrent][rowCurrent]=default_btml; 
			cellBLMT[colCurrent][rowCurrent]=default_blmt; 
			cellBLMB[colCurrent][rowCurrent]=default_blmb; 
			cellBRMT[colCurrent][rowCurrent]=default_brmt; 
			cellBRMB[colCurrent][rowCurrent]=default_brmb;
			cellAutoW[colCurrent][rowCurrent]=autoWidth; 
			cellAutoH[colCurrent][rowCurrent]=autoHeight;

			// Explicit object params win, because their keys are lowercased at the put below. A
			// code outside the known ones yields an empty string.
			if (!params.containsKey("valign")) params.put("valign", 
				    (default_valign==0?"top":"")
				    + (default_valign==2?"middle":"")
				    + (default_valign==1?"bottom":""));
			if (!params.containsKey("align")) params.put("align",
				    (default_align==1?"left":"")
				    + (default_align==3?"center":"")
				    + (default_align==2?"right":"")); 
			if (!params.containsKey("ro")) params.put("ro", 
				      default_readOnly? "true" : "false" );
			cellParams[colCurrent][rowCurrent] = params;
			// The column advances by exactly one per td; colspan and rowspan do not skip the
			// columns they cover.
			colCurrent++;continue;
		    } else if (!ingr.equals(" ")) 
			warn("Bad tag in <tr>: "+ingr);
		    continue;
		}
		/*********************************/
		/*  inObject loading            */
		/*********************************/
		else {
		    if (ingr.equals("name")){ 
			String theName = macro(st);
			if (theName==null) {warn("error after name");continue;}
			name=theName;
			boolean isEditButton = name.equals("editbuttons");
			continue;
		    } else if (ingr.equals("group")){
			String theGroup = macro(st);
			if (theGroup==null) {warn("error after group");continue;}
			// Group values always go through parseVar, whether or not varCompatible is set.
			default_group=parseVar(theGroup, colCurrent, rowCurrent);
			continue;
		    } else if (ingr.equals("info")){
			String theInfo = macro(st);
			if (theInfo==null) {warn("error after info");continue;}
			default_info=theInfo;
			continue;
		    } else if (ingr.equals("fontsize")){
			String theFontSize = macro(st);
			if (theFontSize==null) {warn("error after fontsize");continue;}
			default_fontSize=theFontSize;
			continue;
		    } else if (ingr.equals("fontface")){
			String theFontFace = macro(st);
			if (theFontFace==null) {warn("error after fontface");continue;}
			default_fontFace=theFontFace;
			continue;
		    } else if (ingr.equals("/object")) {inObject=0; continue;}
		    // additional object parameters for the object to interpret
		    if (!ingr.equals(" ")){
			String thePar = macro(st);
			// Any other object attribute becomes a param keyed by its lowercased name. If macro
			// returns null, the attribute is dropped without a warning.
			if (thePar!=null) params.put(ingr.toLowerCase(),thePar);
		    }
		    continue;
		}
	    }
	    if (ingr.equals("/table")) inTable = 0;
	    
	}
    }

	/**
	 * COL, ROW and selectable must be set before this runs, since every array is sized from them
	 * and cellSelectable copies selectable.
	 */
	protected void initArrays()
	{
		cells = new Cell[COL][ROW];

		// Column and row width and state arrays get one extra slot. Per-cell arrays are indexed
		// [col][row] with 0-based indices.
		colWidth = new int[COL + 1];
		rowHeight = new int[ROW + 1];
		cellAutoDollarGroup = new String[COL][ROW];
		cellMoveAnsed = new int[ROW];
		cellDragInsert = new boolean[ROW];
		cellMoveMedia = new MediaObjectInterface[ROW];
		colState = new int[COL + 1];
		rowState = new int[ROW + 1];
		recallA = new String[COL][ROW];
		family = new String[COL][ROW];
		cellWidth = new int[COL][ROW];
		cellHeight = new int[COL][ROW];
		cellSpan = new int[COL][ROW][3];
		cellAlign = new int[COL][ROW];
		cellSelected = new boolean[COL][ROW];
		cellSelectable = new boolean[COL][ROW];
		cellVisible = new boolean[COL][ROW];
		cellBgColor = new String[COL][ROW];
		cellFgColor = new String[COL][ROW];
		cellFontSize = new String[COL][ROW];
		cellFontFace = new String[COL][ROW];
		cellReadOnly = new boolean[COL][ROW];
		cellReturnValue = new String[COL][ROW];
		cellAlwaysActive = new boolean[COL][ROW];

		tmpColWidth = new int[COL][ROW];
		tmpRowHeight = new int[COL][ROW];

		cellGroup = new String[COL][ROW];
		cellInfo = new String[COL][ROW];
		cellWarn = new String[COL][ROW];
		cellBorderTop = new String[COL][ROW];
		cellBorderBottom = new String[COL][ROW];
		cellBorderRight = new String[COL][ROW];
		cellBorderLeft = new String[COL][ROW];
		cellMarginTop = new int[COL][ROW];
		cellMarginBottom = new int[COL][ROW];
		cellMarginRight = new int[COL][ROW];
		cellMarginLeft = new int[COL][ROW];
		cellBBMR = new int[COL][ROW];
		cellBBML = new int[COL][ROW];
		cellBTMR = new int[COL][ROW];
		cellBTML = new int[COL][ROW];
		cellBLMT = new int[COL][ROW];
		cellBLMB = new int[COL][ROW];
		cellBRMT = new int[COL][ROW];
		cellBRMB = new int[COL][ROW];
		cellAutoW = new boolean[COL][ROW];
		cellAutoH = new boolean[COL][ROW];
		cellParams = new Hashtable[COL][ROW];

		for (int col = 0; col < COL; col++)
			for (int row = 0; row < ROW; row++)
			{
				cellSelected[col][row] = default_selected;
				cellSelectable[col][row] = selectable;
				cellVisible[col][row] = default_visible;
				cellReadOnly[col][row] = default_readOnly;
				cellReturnValue[col][row] = default_returnvalue;
				cellAlwaysActive[col][row] = default_alwaysActive;
				cellBorderTop[col][row] = default_bordertop;
				cellBorderBottom[col][row] = default_borderbottom;
				cellBorderRight[col][row] = default_borderright;
				cellBorderLeft[col][row] = default_borderleft;
				cellMarginTop[col][row] = default_marginTop;
				cellMarginBottom[col][row] = default_marginBottom;
				cellMarginRight[col][row] = default_marginRight;
				cellMarginLeft[col][row] = default_marginLeft;
				cellBBMR[col][row] = default_bbmr;
				cellBBML[col][row] = default_bbml;
				cellBTMR[col][row] = default_btmr;
				cellBTML[col][row] = default_btml;
				cellBLMT[col][row] = default_blmt;
				cellBLMB[col][row] = default_blmb;
				cellBRMT[col][row] = default_brmt;
				cellBRMB[col][row] = default_brmb;
				cellAutoW[col][row] = false;
				cellAutoH[col][row] = false;
				cellParams[col][row] = null;
			}
	}

	protected String parseRecallMedia(String recallstring)
	{
		return HtmlTokenizer.fromSpecialHtmlChars(recallstring);
	}


	// replaces "@name;" placeholders by values derived from the table size or the group counter
	protected String parseVar(String in, int width, int height)
	{
		// Delimiters come back as tokens, so "@", the name and ";" arrive as three tokens.
		// Anything that is not a complete "@name;" is copied through unchanged.
		StringTokenizer st = new StringTokenizer(in, "@;", true);
		String result = "";
		String token, varName, closing;
		while (st.hasMoreTokens())
		{
			token = st.nextToken();
			if (token.equals("@") && st.hasMoreTokens())
			{
				varName = st.nextToken();
				if (st.hasMoreTokens())
				{
					closing = st.nextToken();
					if (closing.equals(";"))
					{
						// Unknown names fall to the final else and are copied back verbatim. For
						// example "@foo;" stays "@foo;".
						if (varName.equals("nb_row"))
							result += "" + height;
						else if (varName.equals("nb_row+1"))
							result += "" + (height + 1);
						else if (varName.equals("nb_row-1"))
							result += "" + (height - 1);
						else if (varName.equals("nb_row-2"))
							result += "" + (height - 2);
						else if (varName.equals("nb_row/2"))
							result += "" + (height / 2);
						else if (varName.equals("nb_row/2+1"))
							result += "" + (1 + (height / 2));
						else if (varName.equals("nb_col"))
							result += "" + width;
						else if (varName.equals("nb_col+1"))
							result += "" + (width + 1);
						else if (varName.equals("nb_col-1"))
							result += "" + (width - 1);
						else if (varName.equals("nb_col-2"))
							result += "" + (width - 2);
						else if (varName.equals("x"))
							result += "" + groupVar;
						else if (varName.equals("x++"))
						{
							// Increments before appending, so with groupVar at its initial 42 the
							// first "@x++;" yields 43, and a later "@x;" also yields 43.
							groupVar++;
							result += "" + groupVar;
						}
						else if (varName.equals("up_to_nb_row"))
						{
							// The t == 0 test always emits at least one entry, even when height is
							// 0 or negative. Height 3 gives "'0','1','2'" and height 0 gives
							// "'0'".
							for (int t = 0; t == 0 || t < height; t++)
							{
								result += (t != 0 ? "," : "") + "'" + t + "'";
							}
						}
						else if (varName.equals("1_to_nb_row"))
						{
							// Starts at 1 and always emits "'1'". Height 3 gives "'1','2'" and
							// height 1 also gives "'1'".
							for (int t = 1; t == 1 || t < height; t++)
							{
								result += (t != 1 ? "," : "") + "'" + t + "'";
							}
						}
						else if (varName.equals("1_to_nb_row-1"))
						{
							for (int t = 1; t == 1 || t < height - 1; t++)
							{
								result += (t != 1 ? "," : "") + "'" + t + "'";
							}
						}
						else if (varName.equals("1_to_nb_row/2"))
						{
							for (int t = 1; t == 1 || t < height / 2; t++)
							{
								result += (t != 1 ? "," : "") + "'" + t + "'";
							}
						}
						else
							result += token + varName + closing;
					}
					else
						result += token + varName + closing;
				}
				else
					result += token + varName;
			}
			else
				result += token;
		}

		return result;
	}


	public void adjustmentValueChanged(AdjustmentEvent ev)
	{
		// colCurrent and rowCurrent are 1-based, hence the -1 when indexing cells. Setting them to
		// -1 marks that no cell is active.
		if (colCurrent > 0 && rowCurrent > 0)
		{
			cells[colCurrent - 1][rowCurrent - 1].setActive(false);
			colCurrent = -1;
			rowCurrent = -1;
		}
		flushBuf = false;
		repaint();
	}

	public void lostSelection()
	{
		if (!initDone)
			return;

		// When the first cell holds a list-number media, that media handles the lost selection,
		// and the deselection below is skipped.
		if (cells != null && cells[0][0].getMedia() instanceof MediaListNumber)
		{
			((MediaListNumber) cells[0][0].getMedia()).lostSelection();
			flushBuf = false;
			repaint();
			return;
		}


		try
		{
			// Returns quietly when the layout arrays have not been allocated yet.
			if (colState == null)
				return;
			deselectAll();
			flushBuf = false;
			repaint();
		}
		catch (Exception ex)
		{
			exception("in lostSelection ", ex);
			// On failure, the error is reported and doRepaintMe is set instead of rethrowing.
			doRepaintMe = true;
		}

	}


	public void notifySelectListener()
	{
		if (!initDone)
			return;

		String st;

		Vector<Object> vector = new Vector<Object>();

		// Cells are scanned row by row. A list-number cell replaces the whole vector, dropping
		// strings gathered earlier. Null or empty text is skipped.
		for (int row = 0; row < ROW; row++)
			for (int col = 0; col < COL; col++)
				if ((cells[col][row].getSelect() && cellVisible[col][row]) ||
						(isTutorialDrag && cells[col][row].getMedia() instanceof MediaListNumber))
					if (cells[col][row].getContentText() != null)
						if (cells[col][row].getMedia() instanceof MediaListNumber)
							vector = ((MediaListNumber) cells[col][row].getMedia()).getVectorList();
						else
						{
							st = cells[col][row].getContentText();
							if (!st.equals(""))
								vector.addElement(st);
						}
		// The calculator is only notified when something was collected. forwardToCalc records that
		// it was.
		if (vector.size() > 0)
		{
			selectionGained();
			if (calcExists)
			{
				Pack.sendMessage(myPage, myMagic, myName, getParameter("calculator_page"), myMagic,
						getParameter("calculator_name"), "insertExpressionVector", vector);
				forwardToCalc = true;
			}
		}
	}

	public String getAnswerFeedback()
	{
		// Priority order is: feedback disabled, then the unfinished tutorial message, then the
		// first cell feedback, then the nothing-done message.
		if (this.getParameter("noAnswerFeedback") != null)
			return null;
		if ((isTutorialSheet || isTutorialSheet2) && !isTutorialSheetDone)
		{
			String s = getParameter("msg_incomplete");
			if (s != null)
				return s;
		}
		for (int row = 0; row < ROW; row++)
			for (int col = 0; col < COL; col++)
				if (
						(cellVisible[col][row] && !cellReadOnly[col][row] && cellReturnValue[col][row] != null &&
								!cellReturnValue[col][row].equals("false")) || (cellReturnValue[col][row] != null &&
								cellReturnValue[col][row].equals("true")))
				{
					String s = cells[col][row].getAnswerFeedback();
					if (s != null && !s.equals(""))
					{
						// The first non-empty message in row-major order wins.
						return s;
					}
				}
		if (!noEmptyFeedback)
		{
			String s = Parameters.getParameter(this, "msg_nothingDone", "");
			if (!s.equals(""))
				return s;
		}
		return null;
	}

	public void setNoEmptyFeedback(boolean b)
	{
		noEmptyFeedback = b;
	}

	public String[] getSubmitAnswerValue()
	{
		Object returnID = null;
		String[] ret = new String[2];
		// The value_name parameter, when present, overrides myName as the submitted field name.
		ret[0] = getParameter("value_name") == null ? myName : getParameter("value_name");
		ret[1] = getData();
		return ret;
	}

    // Dispatches the named messages sent to this table.
    public synchronized void rcptMessage(String pageName, String magic, String senderName, String message, Object data, Vector list) {
        if (message != null && !message.equals("focusLost")) {
        }
        // Every message except addLine and sendEvent 5017 counts as a tutorial action.
        if (!message.equals("addLine") && !(message.equals("sendEvent") && data.equals(new Integer(5017)))) {
            tutorialActionDone = true;
        }

        // askNext does not return, so the message still goes through checkSetTab and the dispatch
        // below.
        if (message.equals("askNext")) {
            nbReload++;
            {
                debugGwen("urlNext=" + getParameter("urlNext") + " nb=" + nbReload);
            }
            Parser.eval(myPage, myMagic, myName, getParameter("urlNext"));
        }


        checkSetTab(message, data);

        if (message.equals("addSelectListener")) {
        } else if (message.equals("dispose")) {
            myDestroy();
        } else if (message.equals("doFocusLost")) {
            // The pending flag is cleared and focus loss is handled under the same lock.
            synchronized (lockFocus) {
                messageDoLostFocusSend = false;
                doFocusLost();
            }
        } else if (message.equals("sendEvent")) {
            cleanCartoon();
            int howMuch = (Integer) data;

            if (howMuch == 3002) {
                //reset
                if (waitForReset) {
                    debug("reset notFinished");
                } else {
                    // The paint-wait mutex is claimed only when free (0) and tagged with this
                    // branch's value (3). It is released only if it still holds that tag, so an
                    // owner that claimed it earlier keeps it through this reset.
                    if (mutexWaitforPaint == 0) {
                        mutexWaitforPaint = 3;
                        waitForPaint = true;
                    }

                    try {
                        reset();
                    } catch (Exception e) {
                        exception("bug in reset", e);
                    }
                    if (mutexWaitforPaint == 3) {
                        mutexWaitforPaint = 0;
                        waitForPaint = false;
                    }
                    repaint();
                }
            } else if (howMuch == 3003) {
                undo();
                if (isTutorialSheet) {
                    tutorialSheet();
                }
            } else if (howMuch == 2006) {
            } else if (howMuch == 2002) {
                sort(12020);
            } else if (howMuch == 2003) {
                sort(12021);
            } else if (howMuch == 2001) {
            } else if (howMuch == 11010) {
                resetAll();
            } else if (howMuch == 11011) {
                String msg = getParameter("addRowEvent");
                if (msg != null) {
                    insertRowAtEnd(msg);
                    resizeInMessed(width, height + default_rowHeight);
                }
            } else if (howMuch == 11012) {
                // Rows are never removed below minRow. The height shrinks by one default row
                // height.
                if (ROW > minRow) {
                    ROW--;
                    flushBuf = false;
                    resizeInMessed(width, height - default_rowHeight);
                    repaint();
                }
            } else if (howMuch == 11013) {

            } else if (howMuch == 11014) {
                // Columns are never removed below minCol. The width shrinks by one default column
                // width.
                if (COL > minCol) {
                    COL--;
                    flushBuf = false;
                    resizeInMessed(width - default_colWidth, height);
                    repaint();
                }
            } else if (howMuch == 11015) {
                // Toggles the bottom border between "simple" and "none". Any other value,
                // including null or "ddouble", becomes "simple".
                if (colCurrent > 0 && rowCurrent > 0) {
                    String old = cellBorderBottom[colCurrent - 1][rowCurrent - 1];
                    if (old != null && old.equals("simple")) {
                        cellBorderBottom[colCurrent - 1][rowCurrent - 1] = "none";
                    } else {
                        cellBorderBottom[colCurrent - 1][rowCurrent - 1] = "simple";
                    }
                    drawCell(12001, true);
                    flushBuf = true;
                    repaint();
                }

            } else if (howMuch == 11016) {
                // Toggles the bottom border between "ddouble" and "none". Any other value becomes
                // "ddouble".
                if (colCurrent > 0 && rowCurrent > 0) {
                    String old = cellBorderBottom[colCurrent - 1][rowCurrent - 1];
                    if (old != null && old.equals("ddouble")) {
                        cellBorderBottom[colCurrent - 1][rowCurrent - 1] = "none";
                    } else {
                        cellBorderBottom[colCurrent - 1][rowCurrent - 1] = "ddouble";
                    }
                    drawCell(12001, true);
                    flushBuf = true;
                    repaint();
                }

            } else {
                String nom = getParameter("event_" + howMuch);
                if (nom == null || nom.equals("")) {
                    //key
                    int colo = -1;
                    int roo = -1;
                    for (int i = 0; i < COL; i++)
                        for (int j = 0; j < ROW; j++)
                            if (!cellReadOnly[i][j]) {
                                if (colo == -1 && roo == -1) {
                                    colo = i + 1;
                                    roo = j + 1;
                                } else {
                                    colo = -2;
                                    roo = -2;
                                }
                            }
                    if (colo > 0 && roo > 0) {
                        colCurrent = colo;
                        rowCurrent = roo;
                        if (cells[colCurrent - 1][rowCurrent - 1] != null && !cells[colCurrent - 1][rowCurrent - 1].isActive()) {
                            requestFocus();
                            cells[colCurrent - 1][rowCurrent - 1].setActive(true);
                        }
                    }
                    // Codes below 300 are used as both key code and character. Codes above 10000
                    // lose the offset and become a character with key code 0, e.g. 10065 gives
                    // char 65 ('A'). Everything in between goes to onEvent.
                    if (howMuch < 300) {
                        keyPressed(new KeyEvent(this, howMuch, (char) howMuch));
                    } else if (howMuch > 10000) {
                        keyPressed(new KeyEvent(this, 0, (char) (howMuch - 10000)));
                    } else {
                        onEvent(howMuch);
                    }
                    drawCell(12001, false);
                    flushBuf = true;
                    repaint();
                } else {
                    //do the replacement
                    int[] lastSpan = cellSpan[colCurrent - 1][rowCurrent - 1];
                    // The inner size is the column width minus left and right margins minus 1 for
                    // the border, e.g. width 80 with margins 3 and 3 gives 73. Height is derived
                    // the same way from the row.
                    cells[colCurrent - 1][rowCurrent - 1] = newCell(colWidth[colCurrent]
                            - (cellMarginLeft[colCurrent - 1][rowCurrent - 1] + cellMarginRight[colCurrent - 1][rowCurrent - 1]) - 1//1 for border
                            , rowHeight[rowCurrent]
                            - (cellMarginTop[colCurrent - 1][rowCurrent - 1] + cellMarginBottom[colCurrent - 1][rowCurrent - 1]) - 1//1 for border
                            ,  nom, "");
                    cellSpan[colCurrent - 1][rowCurrent - 1][0] = lastSpan[0];
                    cellSpan[colCurrent - 1][rowCurrent - 1][1] = lastSpan[1];
                    cellSpan[colCurrent - 1][rowCurrent - 1][2] = lastSpan[2];

                    // A content change drops both undo snapshots and records the 0-based position
                    // of the changed cell. The manager is notified only when its name is not
                    // empty.
                    if (cells[colCurrent - 1][rowCurrent - 1].isContentModified()) {
                        //contentModified
                        nextClearAll = false;
                        noEmptyFeedback = true;
                        if (!manager.equals(""))
                            Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, manager, "contentModified", "");
                        noReset3 = false;
                        undoData = null;
                        undoRow = null;
                        lastContentModified.width = colCurrent - 1;
                        lastContentModified.height = rowCurrent - 1;
                    }

                    drawCell(12001, true);
                    flushBuf = true;
                    repaint();

                    // Tells the component named by the nom_tab parameter to show the tab named by
                    // nom_tab_name.
                    Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, getParameter(nom + "_tab"), "setTabVisible", getParameter(nom + "_tab_name"));

                }
            }

            if (isTutorialSheet) {
                tutorialSheet();
            }
        } else if (message.equals("displayAnswer")) {
            String content = (String) data;
            //pos init
            colCurrent = 1;
            rowCurrent = 1;
            insertTable(content);
            rowHeight[1] = cells[0][0].getHeight() + (cellMarginLeft[0][0] + cellMarginRight[0][0]) + 1;//1 for border
            colWidth[1] = cells[0][0].getWidth() + (cellMarginTop[0][0] + cellMarginBottom[0][0]) + 1;//1 for border
            noEmptyFeedback = true;
            flushBuf = false;
            repaint();

        } else if (message.equals("submitURL" + getParameter("form") + "_rqst")) {
            //close the tutorial frame if one is set
            if (getParameter("framePP2InTut") != null && !getParameter("framePP2InTut").equals(""))
                Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, getParameter("framePP2InTut"), "closeFrame", null);

            //show the feedback cartoon and cancel the submit when there is feedback
            String feedAnswer = getAnswerFeedback();
            // The first submit with feedback shows the cartoon and cancels. A submit made while
            // the cartoon is already visible, or with no feedback, is acknowledged with the
            // answer.
            if (!popupCartoonIsVisible && feedAnswer != null) {
                setCartoon(feedAnswer);
            } else {
                // Cells are deselected before the answer values are collected.
                deselectAll();
                String[] answer = getSubmitAnswerValue();
                Pack.sendMessage(myPage, myMagic, myName, pageName, magic, senderName, "submitURL" + getParameter("form") + "_ack", answer);
                return;
            }
            Pack.sendMessage(myPage, myMagic, myName, pageName, magic, senderName, "submitURL" + getParameter("form") + "_cancel", null);
            return;

        } else if (message.equals("submitURLhelp_rqst")) {
            //close the tutorial frame if one is set
            if (getParameter("framePP2InTut") != null && !getParameter("framePP2InTut").equals(""))
                Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, getParameter("framePP2InTut"), "closeFrame", null);

            // The help answer is the answerHelp parameter followed by the table data.
            String[] answer = new String[2];
            answer[0] = getParameter("answerHelp");
            answer[1] = getData();
            Pack.sendMessage(myPage, myMagic, myName, pageName, magic, senderName, "submitURLhelp_ack", answer);

        } else if (message.equals("insertAnswer")) {
            // inSolve and nosetActive cover the whole refill. noResetString covers only resetAll.
            // The table is cleared before setROData writes the answer into it.
            inSolve = true;
            rowCurrent = 1;
            colCurrent = 1;

            nosetActive = true;

            // Repainting is held off during the refill and switched back on before the single
            // final repaint.
            doRepaintMe = false;
            if (mutexWaitforPaint == 0) {
                mutexWaitforPaint = 4;
                waitForPaint = true;
            }

            noEmptyFeedback = true;
            noResetString = true;

            //fill table
            resetAll();

            noResetString = false;

            setROData((String) ((Vector) data).elementAt(0), true);

            inSolve = false;

            noReset3 = false;
            nosetActive = false;

            if (isTutorialSheet) {
                tutorialSheet();
            }
            doRepaintMe = true;
            if (mutexWaitforPaint == 4) {
                mutexWaitforPaint = 0;
                waitForPaint = false;
            }
            repaint();

        } else if (message.equals("sleep")) {
            // Every cell is put to sleep and redrawn, then the whole table is painted into the
            // buffer and flushBuf is set so the buffer is shown.
            sleep = true;
            deselectAll();
            for (int i = 0; i < COL; i++)
                for (int j = 0; j < ROW; j++) {
                    cells[i][j].sleep(sleep);
                    drawCell(i + 1, j + 1, true);
                }
            paintTable(paintBufG);
            flushBuf = true;
            setMyJdkCursor(Cursor.getPredefinedCursor(3));
            repaint();

        } else if (message.equals("wakeUp")) {
            // Waking up redraws every cell but does not repaint the table into the buffer first.
            sleep = false;
            for (int i = 0; i < COL; i++)
                for (int j = 0; j < ROW; j++) {
                    cells[i][j].sleep(false);
                    drawCell(i + 1, j + 1, true);
                }
            setMyJdkCursor(Cursor.getPredefinedCursor(0));
            repaint();

        } else if (message.equals("insertExpressionNoResetString")) {
            try {
                // Only an editable cell whose media accepts messages receives the expression.
                if (!cells[colCurrent - 1][rowCurrent - 1].isReadOnly() &&
                        cells[colCurrent - 1][rowCurrent - 1].getMedia() instanceof Messages) {
                    ((Messages) cells[colCurrent - 1][rowCurrent - 1].getMedia()).rcptMessage(pageName, magic, senderName, message, data, list);
                    drawCell(12001, false);
                    flushBuf = false;
                    noEmptyFeedback = true;
                    repaint();
                }
            } catch (Exception ex) {
                exception("insertExpressionNoResetString", ex);
            }
            if (isJournalEntry) checkOrder();
            if (isTutorialSheet) tutorialSheet();

        } else if (message.equals("focusIn")) {
            if (colCurrent > 0 && rowCurrent > 0) {
                selectCell(false);
                if (!cellReadOnly[colCurrent - 1][rowCurrent - 1])
                    cells[colCurrent - 1][rowCurrent - 1].setActive(true);
            }
        } else if (message.equals("focusOut")) {
        } else if (message.equals("focusGained")) {
            // Focus is ignored until full initialization has finished. data "true" walks backward
            // from the last cell. Otherwise the walk starts at column 0 of row 1, so its first
            // step lands on cell (1,1).
            if (!fullInitDone) return;
            boolean order = false;
            if (data != null && data.equals("true")) order = true;
            requestFocus();

            int oldRow = rowCurrent;
            int oldCol = colCurrent;

            if (order) {
                rowCurrent = ROW;
                colCurrent = COL;
            } else {
                rowCurrent = 1;
                colCurrent = 0;
            }
            // Each step moves within a row first, then to the next (or previous) row. Read-only
            // cells, hidden cells and cells whose gainedCursor returns false are skipped. The
            // forward walk stops at the last cell even if that cell refuses.
            do {
                if (order) {
                    if (colCurrent > 1) {
                        colCurrent--;
                    } else {
                        if (rowCurrent > 1) {
                            rowCurrent--;
                            colCurrent = COL;
                        }
                    }
                } else {
                    if (colCurrent < COL) colCurrent++;
                    else {
                        if (rowCurrent < ROW) {
                            rowCurrent++;
                            colCurrent = 1;
                        }
                    }
                }
            } while (((cellReadOnly[colCurrent - 1][rowCurrent - 1] || !cellVisible[colCurrent - 1][rowCurrent - 1] || !cells[colCurrent - 1][rowCurrent - 1].gainedCursor())
                    && !(rowCurrent == ROW && colCurrent == COL)));

            // Checked again because the walk can end on a cell that does not accept the cursor.
            // Only when a cell accepts is the old cell deactivated and redrawn.
            if (!cellReadOnly[colCurrent - 1][rowCurrent - 1]
                    && cellVisible[colCurrent - 1][rowCurrent - 1]
                    && cells[colCurrent - 1][rowCurrent - 1].gainedCursor()) {

                cells[oldCol - 1][oldRow - 1].setActive(false);
                drawCell(oldCol, oldRow, true);
                selectCell(false);
                cells[colCurrent - 1][rowCurrent - 1].setActive(true);
                checkButtonsVisible(true);
            }

        } else if (message.equals("displayPopupCell")) {
            Vector data2 = (Vector) data;
            displayPopupCell((Integer) data2.elementAt(0), (Integer) data2.elementAt(1));

        } else if (message.equals("removePopupCell")) {
            removePopupCell();

        } else if (message.equals("delLine")) {
            if (isJournalEntry && roDate) resetRow(senderName);
            else delRow(senderName);
            if (isTutorialSheet) {
                tutorialSheet();
            }
            checkOrder();

        } else if (message.equals("addLine")) {
            // The group name is taken only when the sender is an edit-buttons media. Any failure
            // leaves buttonGroup empty. It is cleared right after insertion, so it applies to this
            // one row only.
            try {
                buttonGroup = ((MediaEditButtons) getMediaByName(senderName)).getGroupName();
            } catch (Exception ex) {
            }

            // locateMedia gives the sender's position with the row in height. The new row is
            // inserted at that row plus one.
            insertRow(locateMedia(senderName).height + 1, (String) ((Vector) data).elementAt(0));
            buttonGroup = "";
            // With a second element, the cell above the new last row becomes read-only and
            // receives that answer. The cursor then moves to the last cell and the view scrolls to
            // the end.
            if (((Vector) data).size() > 1) {
                cells[COL - 1][ROW - 3].setReadOnly(true);
                cells[COL - 1][ROW - 2].setAnswer((String) ((Vector) data).elementAt(1));

                rowCurrent = ROW;
                colCurrent = COL;
                vScroll.doEnd();

                cells[COL - 1][ROW - 1].gainedCursor();
                repaint();
            }
            if (!firstPaint && isTutorialSheet)
                tutorialSheet();

        } else if (message.equals("insertLine")) {
            try {
                buttonGroup = ((MediaEditButtons) getMediaByName(senderName)).getGroupName();
            } catch (Exception ex) {
            }
            insertRowBefore(locateMedia(senderName).height + 1, (String) ((Vector) data).elementAt(0));
            buttonGroup = "";
            if (isTutorialSheet) {
                tutorialSheet();
            }

        } else if (message.equals("pasteLine")) {
            if (((Vector) data).size() == 2)
                setLine(senderName, (String) ((Vector) data).elementAt(0), (String) ((Vector) data).elementAt(1));
            else
                setLine(senderName, (String) ((Vector) data).elementAt(0));
            if (isTutorialSheet) {
                tutorialSheet();
            }

        } else if (message.equals("RemovePopup")) {
            frozen = false;
            repaint();
        } else if (message.equals("strikeEntry")) {
            // Matching ignores case and surrounding blanks. Only the first match, scanning column
            // by column, is handled, then the method returns.
            String tmp = ((String) ((Vector) data).elementAt(0)).trim().toLowerCase();

            for (int i = 0; i < COL; i++)
                for (int j = 0; j < ROW; j++) {
                    String cell = cells[i][j].getContentText(true);
                    if (cell != null) cell = cell.trim().toLowerCase();
                    if (cell != null && cell.equals(tmp)) {
                        cells[i - 1][j].setAnswer("true");
                        return;
                    }
                }

        } else if (message.equals("unstrikeEntry")) {
            String tmp = ((String) ((Vector) data).elementAt(0)).trim().toLowerCase();

            for (int i = 0; i < COL; i++)
                for (int j = 0; j < ROW; j++) {
                    String cell = cells[i][j].getContentText(true);
                    if (cell != null) cell = cell.trim().toLowerCase();
                    if (cell != null && cell.equals(tmp)) {
                        cells[i - 1][j].setAnswer("false");
                        return;
                    }
                }

        } else if (message.equals("nextStepTutorial")) {
            tutorialActionDone = true;
            if (getParameter("waitAction") != null && getParameter("waitAction").equals("true") &&
                    this instanceof MediaObjectInterface) {
                Cell currentCell = cells[colCurrent - 1][rowCurrent - 1];
                currentCell.setActive(true);
                currentCell.setActive(false);
                popup2Remove();
            }
            if (isTutorialSheet) {
                tutorialSheet();
            }

        } else if (message.equals("bigReset")) {
            // Same guarded reset as sendEvent 3002, but clearing the whole table under mutex tag
            // 23.
            if (waitForReset) {
                debug("reset notFinished");
            } else {
                if (mutexWaitforPaint == 0) {
                    mutexWaitforPaint = 23;
                    waitForPaint = true;
                }

                try {
                    resetAll();
                } catch (Exception e) {
                    exception("bug in reset", e);
                }

                if (mutexWaitforPaint == 23) {
                    mutexWaitforPaint = 0;
                    waitForPaint = false;
                }
                repaint();
            }
        } else if (message.equals("scroll")) {
            // While a direction flag is set, each tick scrolls one step and re-arms a 50 timer.
            // The timer stops once that scrollbar can move no further or is absent.
            if (scrollUp) {
                if (vScroll != null && vScroll.canGoUp()) {
                    scrollUpTabed();
                    setTimer("scroll", "50");
                } else stopTimer("scroll");
            }
            if (scrollDown) {
                if (vScroll != null && vScroll.canGoDown()) {
                    scrollDownTabed();
                    setTimer("scroll", "50");
                } else stopTimer("scroll");
            }
            if (scrollLeft) {
                if (hScroll != null && hScroll.canGoLeft()) {
                    scrollLeftTabed();
                    setTimer("scroll", "50");
                } else stopTimer("scroll");
            }
            if (scrollRight) {
                if (hScroll != null && hScroll.canGoRight()) {
                    scrollRightTabed();
                    setTimer("scroll", "50");
                } else stopTimer("scroll");
            }
        } else if (message.equals("doPaint")) {
            noPaint = false;
            repaint();

        } else if (message.equals("popup_open")) {
            tutorialActionDone = true;
            popupOpen = (String) data;
            tutorialSheet();
        } else if (message.equals("popup_close")) {
            popupOpen = null;
            tutorialSheet();
        } else if (message.equals("frame_open")) {
            frameClosed = false;
            tutorialSheet();
        } else if (message.equals("frame_close")) {
            frameClosed = true;
            tutorialSheet();
        }
    }

  /**
  * Standard function for reacting whenever some event was received. <p>
  * This applet is nothing but an array of <code>Cell</code>s. Most of
  * the work is done at the cell level, however some tasks are managed here.
  *
  * @param check The event code, passed on to the current cell.
  *
  */
  public void onEvent(int check) {

    // colCurrent and rowCurrent are 1-based, and cells is indexed [col-1][row-1]; a value of 0 or
    // less means there is no current cell.
    if(colCurrent<=0 || rowCurrent<=0) return;
    if(cells[colCurrent-1][rowCurrent-1].isReadOnly()) return;
    else cells[colCurrent-1][rowCurrent-1].onEvent(check);

    if(isTutorialSheet) tutorialSheet();

    // if the cell is NOT in "ReadOnly" and has an event, set "ContentModified"
    if(cells[colCurrent-1][rowCurrent-1].isContentModified()) {
      // After an edit, the next reset clears only the active cell again rather than the whole
      // table.
      nextClearAll=false;
      noEmptyFeedback=true;

      if(manager.equals("") == false) {
      Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, manager, "contentModified", "");
      }

    // from now on allows undo (at least of a kind...)
      noReset3=false;
      // Dropping the saved snapshot makes the next undo() revert only the last modified cell.
      undoData=null;
      undoRow=null;


      // lastContentModified holds 0-based column and row; its starting value of -11 means no cell
      // has been modified yet.
      lastContentModified.width=colCurrent-1;
      lastContentModified.height=rowCurrent-1;

    }

  } // onEvent

  /**
  * Resets the applet. <p>
  *
  * If the current cell is active, only that cell is reset; otherwise
  * all cells are reset.
  *
  */
  public void reset() {

    // resetAll() sets noReset3, so repeated resets do nothing until an edit in onEvent() or an
    // undo() clears it.
    if(noReset3) return;

    waitForReset=true;

    if(colCurrent>0 && rowCurrent>0 &&

      nextClearAll==false &&
      alwaysClearAll==false) {
      if(cells[colCurrent-1][rowCurrent-1].getActive()) {

        // A first reset clears only the active cell; setting nextClearAll makes the following
        // reset clear the whole table.
        nextClearAll=true;
        cells[colCurrent-1][rowCurrent-1].reset();
        lastContentModified.width=colCurrent-1;
        lastContentModified.height=rowCurrent-1;
        drawCell(12001, false);

        undoData=null;
        flushBuf=true;

        if(isTutorialSheet) resetTutorialSheet();

        repaint();
      }
      else {
        resetAll();
        if(isTutorialSheet) resetTutorialSheet();
      }
    }
    else {
      resetAll();
      if(isTutorialSheet) resetTutorialSheet();
    }

    if(isTutorialSheet) tutorialSheet();

    waitForReset=false;

  } // reset

  /**
  * Resets ALL editable cells, not just the last one addressed.
  *
  */
  public void resetAll() {

    // Blocks further resets until the next edit or undo.
    noReset3=true;

    // reset tutorialSheet2
    nextUndoClears=false;
    boolean isTutSheetClearAll=false;
    if(isTutorialSheet2 && getParameter("fatherTut")==null)
    isTutSheetClearAll=tutorialSheetReal(true, true);

    if(!bigReset) {
      if(lastContentModified.width>-1 && alwaysClearAll==false) 
      cells[lastContentModified.width][lastContentModified.height].undo();
      // The snapshot taken here is what undo() restores.
      undoData=getData();
      for(int i=0; i<COL; i++)
      for(int ii=0; ii<ROW; ii++) if(cellReadOnly[i][ii]==false) {
        cells[i][ii].reset();
        drawCell(i+1, ii+1, false);
      }
      flushBuf=true;
      repaint();
    }
    else {
      // Only the caller that took the paint lock clears it: 5 here, 6 in undo(). When undo() calls
      // this method with the lock held at 6, this block and the release below are skipped.
      if(mutexWaitforPaint==0) {
        mutexWaitforPaint=5;
        waitForPaint=true;
      }
      if(lastContentModified.width>-1 && alwaysClearAll==false) 
      cells[lastContentModified.width][lastContentModified.height].undo();
      undoData=getData();
      // A big reset rebuilds the table through myInit(), so the paint buffer, offsets and cursor
      // are dropped first.
      firstPaint=true;
      paintBuf=null;
      flushBuf=false;
      colCurrent=1;
      rowCurrent=1;
      colPrev=1;
      rowPrev=1;
      cellOffsets=null;
      setParameter("rorecall", "");
      myInit();
      if(mutexWaitforPaint==5) {
        mutexWaitforPaint=0;
        waitForPaint=false;
      }
      // During undo() the repaint is left to undo(), which paints once after restoring the data.
      if(!inUndo) repaint();
    }


    // resets linked tables
    if(isTutorialSheet && getParameter("linkTabedTestTut")!=null
      && getParameter("linkTabedTestTut").equals("")==false) {
      String link=getParameter("linkTabedTestTut");
      // The link parameter may name several tables separated by "|". Each is looked up on the same
      // page and magic, and names that are not found are skipped.
      if(link.indexOf("|")!=-1) {
        StringTokenizer stk=new StringTokenizer(link, "|");
        while(stk.hasMoreTokens()) {
          TabEdMac linkObj=(TabEdMac)Pack.getObject(myPage, myMagic, stk.nextToken());
          if(linkObj!=null) {
            linkObj.resetAll();
            linkObj.resetTutorialSheet();
          }
        }
      }
      else {
        TabEdMac linkObj=(TabEdMac)Pack.getObject(myPage, myMagic, link);
        if(linkObj!=null) {
          linkObj.resetAll();
          linkObj.resetTutorialSheet();
        }
      }
    }

    // The marker is added only once, however many resets occur.
    if(isTutorialSheet && tutorialSheetOneTestValues != null &&
      !tutorialSheetOneTestValues.contains("verify_value_press")) tutorialSheetOneTestValues.addElement("verify_value_press");

    if(isTutorialSheet2 && getParameter("fatherTut")==null) tutorialSheetClear(true, isTutSheetClearAll);

    nextClearAll=false;

  } // resetAll


  /**
  * Undoes the contents of this applet. <p>
  *
  * Without saved data, only the last modified cell is undone;
  * otherwise the saved data is restored.
  *
  */
  public void undo() {

    inUndo=true;

    nextClearAll=false;
    // Without a snapshot, undo falls back to the last modified cell. If no cell has been modified
    // yet, only the flags are cleared.
    if(undoData==null) {
      nextUndoClears=false;
      if(lastContentModified.width>-1 && lastContentModified.height>-1) {
        cells[lastContentModified.width][lastContentModified.height].undo();
        drawCell(lastContentModified.width+1, lastContentModified.height+1, true);
        flushBuf=true;
        repaint();
      }
      inUndo=false;
      noReset3=false;

      if(isTutorialSheet2) tutorialSheet();
      return;
    }

    if(bigReset) {
      if(mutexWaitforPaint==0) {
        mutexWaitforPaint=6;
        waitForPaint=true;
      }
      // resetAll() overwrites undoData with its own snapshot, so the pending one is kept in temp2
      // and restored before setROData. Storing the pre-undo data in undoData makes a second undo
      // swap back.
      String temp=getData();
      String temp2=undoData;
      resetAll();
      undoData=temp2;
      setROData(undoData, true);
      undoData=temp;
      // Journal entries move the active cell back to the top-left and activate it only if it is
      // editable.
      if(isJournalEntry) {
        cells[colCurrent-1][rowCurrent-1].setActive(false);
        rowCurrent=1;
        colCurrent=1;
        if(!cells[colCurrent-1][rowCurrent-1].isReadOnly())
        cells[colCurrent-1][rowCurrent-1].setActive(true);
      }
      if(isTutorialSheet) undoTutorialSheet();

      if(isTutorialSheet2) tutorialSheet();

      checkButtonsVisible(false);

      flushBuf=false;
      if(mutexWaitforPaint==6) {
        mutexWaitforPaint=0;
        waitForPaint=false;
      }
      repaint();
      inUndo=false;
      noReset3=false;
      return;
    }

    boolean isTutSheetClearAll=false;
    if(isTutorialSheet2)
    isTutSheetClearAll=tutorialSheetReal(true, true);

    // This swaps the current data with the snapshot, so undo() called twice returns to the
    // starting content.
    String temp=getData();
    setROData(undoData, true);
    if(isTutorialSheet) undoTutorialSheet();
    if(isTutorialSheet2) {
      tutorialSheetClear(nextUndoClears, isTutSheetClearAll);
      // Tutorial clearing alternates on successive undos.
      nextUndoClears=!nextUndoClears;
    }
    undoData=temp;
    inUndo=false;
    noReset3=false;

  } // undo


  public boolean isBusy() { return false;}

  public String getContentType(boolean multipleBack) {
    if(multipleBack) return myType;

    int cntr=0;
    Dimension selectedRC=new Dimension();
    for(int cols=0; cols<COL; cols++)
    for(int rows=0; rows<ROW; rows++) {
      if(cells[cols][rows].getSelect()) {
      cntr++;
      selectedRC.width=cols;
      selectedRC.height=rows;
      }
    }

    return myType;

  } // getContentType

  public Object getContentObject(boolean multipleBack) {
    // With multipleBack the whole table is returned. Otherwise only the selection is returned, and
    // only if it forms one rectangle.
    if(multipleBack) return getValue();

    int cntr=0;
    Dimension selectedRC=new Dimension();
    for(int cols=0; cols<COL; cols++)
    for(int rows=0; rows<ROW; rows++) {
      if(cells[cols][rows].getSelect()) {
        cntr++;
        selectedRC.width=cols;
        selectedRC.height=rows;
      }
    }


    // bounds of the selected rectangle, starting at the first selected cell
    int cropX1=-1;
    int cropX2=-1;
    int cropY1=-1;
    int cropY2=-1;
    for(int cols=0; cols<COL; cols++)
    for(int rows=0; rows<ROW; rows++) {
      // The scan is column by column, so the corner is the first selected cell in the leftmost
      // column that has one. Setting cols and rows past their bounds ends both loops.
      if(cells[cols][rows].getSelect() && cropY1==-1) {
        cropX1=cols;
        cropY1=rows;
        cols=COL;
        rows=ROW;
      }
    }
    if(cropX1==-1 && cropY1==-1) return getValue();


    // The width is taken along the corner's row and the height down the corner's column. A run
    // that reaches the edge ends at COL-1 or ROW-1.
    for(int cols=cropX1; cols<COL; cols++) {
      if(cells[cols][cropY1].getSelect()==false) {
        cropX2=cols-1;
        cols=COL;
      }
    }
    if(cropX2==-1) cropX2=COL-1;
    for(int rows=cropY1; rows<ROW; rows++) {
      if(cells[cropX1][rows].getSelect()==false) {
        cropY2=rows-1;
        rows=ROW;
      }
    }
    if(cropY2==-1) cropY2=ROW-1;

    // no selectable outside borders
    for(int cols=0; cols<COL; cols++)
    for(int rows=0; rows<ROW; rows++) {
      // A selected cell outside the rectangle means the selection is not one block, and "" is
      // returned.
      if(cells[cols][rows].getSelect() &&
        (cols<cropX1 || cols>cropX2 ||
        rows<cropY1 || rows>cropY2) ) {
        return "";
      }
    }

    // getValue takes 1-based bounds.
    return getValue(cropX1+1, cropY1+1, cropX2+1, cropY2+1);

  } // getContentObject

  public double getContentDouble(boolean multipleBack) {
    if(multipleBack) return Double.NaN;

    int cntr=0;
    Dimension selectedRC=new Dimension();
    for(int cols=0; cols<COL; cols++)
    for(int rows=0; rows<ROW; rows++) {
      if(cells[cols][rows].getSelect()) {
        cntr++;
        selectedRC.width=cols;
        selectedRC.height=rows;
      }
    }
    return Double.NaN;

  } // getContentDouble

  public String getContentText(boolean multipleBack) {
    if(multipleBack) return "TabEdMac "+COL+"x"+ROW;

    int cntr=0;
    Dimension selectedRC=new Dimension();
    for(int cols=0; cols<COL; cols++)
    for(int rows=0; rows<ROW; rows++) {
      if(cells[cols][rows].getSelect()) {
        cntr++;
        selectedRC.width=cols;
        selectedRC.height=rows;
      }
    }
    return "TabEdMac "+COL+"x"+ROW;

  } // getContentText

  /**
  * Copies the active cell's content, or else the selected range.
  *
  */
  public void copyClipboard() {

    // one selected cell
    if(colCurrent<=0 || rowCurrent<=0) return;

    if(cells[colCurrent-1][rowCurrent-1].getActive()) {
      cells[colCurrent-1][rowCurrent-1].copyClipboard();
      return;
    }

    // The copy is skipped when getContentObject returns its "" literal for a selection that is not
    // a rectangle.
    if(getContentObject(false)=="") return;

    // multiple ranges selection
    setClipboard(getContentType(false),
    getContentDouble(false), getContentText(false),
    getContentObject(false));

  } // copyClipboard

  /**
  * Cuts the active cell's content, or else copies the selected range.
  *
  */
  public void cutClipboard() {

    // one selected cell
    if(colCurrent<=0 || rowCurrent<=0) return;

    if(cells[colCurrent-1][rowCurrent-1].getActive()) {
      cells[colCurrent-1][rowCurrent-1].cutClipboard();
      return;
    }

    if(getContentObject(false)=="") return;

    // multiple ranges selection
    setClipboard(getContentType(false),
    getContentDouble(false), getContentText(false),
    getContentObject(false));

  } // cutClipboard

  /**
  * Pastes into the active cell, or inserts a pasted table.
  *
  */
  public void pasteClipboard(String dndType, double dndVal, String dndText, Object dndData) {

    if(colCurrent<=0 || rowCurrent<=0) return;

    if(cells[colCurrent-1][rowCurrent-1].getActive()) {
      cells[colCurrent-1][rowCurrent-1].pasteClipboard(dndType, dndVal, dndText, dndData);
      return;
    }

    // When no cell is active, a "tabed" payload is inserted as a table; any other type still goes
    // to the current cell.
    if(dndType.equals("tabed")) {
      insertTable(dndData);
      return;
    }

    cells[colCurrent-1][rowCurrent-1].pasteClipboard(dndType, dndVal, dndText, dndData);

  } // pasteClipboard

  /**
  * Inserts a pasted table.
  *
  */
  public void insertTable(Object dndData) {
    insertTable(dndData, "");
  }

  /**
   * Parses the recall into the per-cell arrays, then rebuilds the inserted block starting at the
   * current cell. Ranges are 1-based, so a 3x2 insert at current (2,4) covers array columns 1..3
   * and rows 3..4.
   */
  public void insertTable(Object recall, String classname) {
     if (classname.equals(""))
        parseRecall((String)recall, true);
     else
        parseRecall((String)recall, true, classname);

     int colStart = colCurrent;
     int rowStart = rowCurrent;
     int colMax = colCurrent + colInserted - 1;
     int rowMax = rowCurrent + rowInserted - 1;

     // Fill all with table's defaults - quick and dirty!
     int col, row;
     int max;

     // Walks from the bottom-right corner back. Each span shift only writes to positions after the
     // span, so cells still to be visited are read after any shift aimed at them.
     for (col = colMax-1; col >= colStart-1; col--) {
        for (row = rowMax-1; row >= rowStart-1; row--) {

           if (cellHeight[col][row] == 0)
              cellHeight[col][row] = default_cellHeight;
           if (cellWidth[col][row] == 0)
              cellWidth[col][row] = default_cellWidth;
           
           if (family[col][row] == null)
              family[col][row] = default_name;
              
           if (cellGroup[col][row] == null)
              cellGroup[col][row] = "";
           if (cellInfo[col][row] == null)
              cellInfo[col][row] = "";
           if (cellWarn[col][row] == null)
              cellWarn[col][row] = "";
           if (cellAutoDollarGroup[col][row] == null)
             cellAutoDollarGroup[col][row] = "";             
                         
           if (recallA[col][row] == null)
              recallA[col][row] = default_recall;
              
           // Zero means unset, so a real alignment must be nonzero after this encoding.
           if (cellAlign[col][row] == 0)
              cellAlign[col][row] = 3*default_align + default_valign;                  

           // SPANS -- DESTROY! Merged cells ARE physically created.
           // Delete them all (except main) in range Span[2] (count)
           // SPAN[0] holds the col/row of this span
           // SPAN[1] holds the span direction (12019 horizontal, 12018 vertical)
           // SPAN[2] holds the span size (count of cells)

           if (cellSpan[col][row][1] == 12019) {

              // Starting from right, move all cells preponing to the span end
              for (max = colMax-1; max > col + cellSpan[col][row][2] - 1; max--) {

                 cellHeight[max][row] = cellHeight[max-cellSpan[col][row][2]+1][row];
                 cellWidth[max][row] = cellWidth[max-cellSpan[col][row][2]+1][row];
                 family[max][row] = family[max-cellSpan[col][row][2]+1][row];
                 cellGroup[max][row] = cellGroup[max-cellSpan[col][row][2]+1][row];
                 cellInfo[max][row] = cellInfo[max-cellSpan[col][row][2]+1][row];
                 cellWarn[max][row] = cellWarn[max-cellSpan[col][row][2]+1][row];
                 cellAutoDollarGroup[max][row] = cellAutoDollarGroup[max-cellSpan[col][row][2]+1][row];
                 recallA[max][row] = recallA[max-cellSpan[col][row][2]+1][row];
                 cellAlign[max][row] = cellAlign[max-cellSpan[col][row][2]+1][row];

                 cellBorderTop[max][row] = cellBorderTop[max-cellSpan[col][row][2]+1][row];
                 cellBorderBottom[max][row] = cellBorderBottom[max-cellSpan[col][row][2]+1][row];
                 cellBorderRight[max][row] = cellBorderRight[max-cellSpan[col][row][2]+1][row];
                 cellBorderLeft[max][row] = cellBorderLeft[max-cellSpan[col][row][2]+1][row];
                 cellMarginTop[max][row] = cellMarginTop[max-cellSpan[col][row][2]+1][row];
                 cellMarginBottom[max][row] = cellMarginBottom[max-cellSpan[col][row][2]+1][row];
                 cellMarginRight[max][row] = cellMarginRight[max-cellSpan[col][row][2]+1][row];
                 cellMarginLeft[max][row] = cellMarginLeft[max-cellSpan[col][row][2]+1][row];
              }

              // Reset the spans
              for (max = col+1; max < col + cellSpan[col][row][2]; max++) {
                 // Fillers point back to the main cell's 1-based column and keep a count of 0.
                 cellSpan[max][row][0] = col + 1;
                 cellSpan[max][row][1] = 12019;
                 cellSpan[max][row][2] = 0;
              }

              // And turn span-fillers OFF
              for (max = col+1; max < col + cellSpan[col][row][2]; max++) {
                 // Reset
                 cellSpan[max][row][0] = col + 1;
                 cellSpan[max][row][1] = 12019;
                 cellSpan[max][row][2] = 0;

                 // Fillers stay as tiny, hidden, read-only placeholders, so the main cell can be
                 // resized over them.
                 cellHeight[max][row] = 2;
                 cellWidth[max][row] = 2;
                 family[max][row] = "text";
                 recallA[max][row] = "";
                 cellAlign[max][row] = 11;
                 cellSelected[max][row] = cellSelected[col][row];
                 cellSelectable[max][row] = cellSelectable[col][row];
                 cellVisible[max][row] = false;

                 cellReadOnly[max][row] = true;

                 cellReturnValue[max][row] = "__defaultrv__";
                 cellAlwaysActive[max][row] = cellAlwaysActive[col][row];

                 cellGroup[max][row] = "";
                 cellInfo[max][row] = "";
                 cellWarn[max][row] = "";
                 cellAutoDollarGroup[max][row] = "";                 

                 tmpColWidth[max][row] = default_colWidth;
                 tmpRowHeight[max][row] = default_rowHeight;

                 cellBorderTop[max][row] = "none";
                 cellBorderBottom[max][row] = "none";
                 cellBorderRight[max][row] = "none";
                 cellBorderLeft[max][row] = "none";
                 cellMarginTop[max][row] = 0;
                 cellMarginBottom[max][row] = 0;
                 cellMarginRight[max][row] = 0;
                 cellMarginLeft[max][row] = 0;

                 cellParams[max][row] = null;

                 cellBBMR[max][row] = 0;
                 cellBBML[max][row] = 0;
                 cellBTMR[max][row] = 0;
                 cellBTML[max][row] = 0;
                 cellBLMT[max][row] = 0;
                 cellBLMB[max][row] = 0;
                 cellBRMT[max][row] = 0;
                 cellBRMB[max][row] = 0;

                 cellAutoW[max][row] = false;
                 cellAutoH[max][row] = false;

              }
              // The main cell points at itself. The resize pass uses this to tell it apart from
              // its fillers.
              cellSpan[col][row][0] = col + 1;
           } else if (cellSpan[col][row][1] == 12018) {

              // Starting from the bottom, move all cells down to the span end

              for (max = rowMax-1; max > row + cellSpan[col][row][2] - 1; max--) {

                 cellHeight[col][max] = cellHeight[col][max-cellSpan[col][row][2]+1];
                 cellWidth[col][max] = cellWidth[col][max-cellSpan[col][row][2]+1];

                 family[col][max] = family[col][max-cellSpan[col][row][2]+1];
                 cellGroup[col][max] = cellGroup[col][max-cellSpan[col][row][2]+1];
                 cellInfo[col][max] = cellInfo[col][max-cellSpan[col][row][2]+1];
                 cellWarn[col][max] = cellWarn[col][max-cellSpan[col][row][2]+1];
                 cellAutoDollarGroup[col][max] = cellAutoDollarGroup[col][max-cellSpan[col][row][2]+1];
                 recallA[col][max] = recallA[col][max-cellSpan[col][row][2]+1];
                 cellAlign[col][max] = cellAlign[col][max-cellSpan[col][row][2]+1];
              }

              // Reset the spans
              for (max = row+1; max < row + cellSpan[col][row][2]; max++) {
                 cellSpan[col][max][0] = row + 1;
                 cellSpan[col][max][1] = 12018;
                 cellSpan[col][max][2] = 0;
              }

              // And turn span-fillers OFF
              for (max = row+1; max < row + cellSpan[col][row][2]; max++) {
                 // Reset
                 cellSpan[col][max][0] = row + 1;
                 cellSpan[col][max][1] = 12018;
                 cellSpan[col][max][2] = 0;

                 cellHeight[col][max] = 2;
                 cellWidth[col][max] = 2;


                 family[col][max] = "text";
                 recallA[col][max] = "";
                 cellAlign[col][max] = 11;
                 cellSelected[col][max] = cellSelected[col][row];
                 cellSelectable[col][max] = cellSelectable[col][row];
                 cellVisible[col][max] = false;

                 cellReadOnly[col][max] = true;

                 cellReturnValue[col][max] = "__defaultrv__";

                 cellAlwaysActive[col][max] = cellAlwaysActive[col][row];
                 cellGroup[col][max] = "";
                 cellInfo[col][max] = "";
                 cellWarn[col][max] = "";
                 cellAutoDollarGroup[col][max] = "";

                 tmpColWidth[col][max] = default_colWidth;
                 tmpRowHeight[col][max] = default_rowHeight;

                 cellBorderTop[col][max] = "none";
                 cellBorderBottom[col][max] = "none";
                 cellBorderRight[col][max] = "none";
                 cellBorderLeft[col][max] = "none";
                 cellMarginTop[col][max] = 0;
                 cellMarginBottom[col][max] = 0;
                 cellMarginRight[col][max] = 0;
                 cellMarginLeft[col][max] = 0;

                 cellParams[col][max] = null;

                 cellBBMR[col][max] = 0;
                 cellBBML[col][max] = 0;
                 cellBTMR[col][max] = 0;
                 cellBTML[col][max] = 0;
                 cellBLMT[col][max] = 0;
                 cellBLMB[col][max] = 0;
                 cellBRMT[col][max] = 0;
                 cellBRMB[col][max] = 0;

                 cellAutoW[col][max] = false;
                 cellAutoH[col][max] = false;
                 
              }
              // As above, the main cell of a vertical span records its own 1-based row.
              cellSpan[col][row][0] = row + 1;
           }

        }
     }

     // Create cells at location

     for (col = colStart-1; col < colMax; col++) {
        for (row = rowStart-1; row < rowMax; row++) {

           boolean dontTouchMedia = false;

           if (autoAnsed) {
               // Keeps the existing media of an auto-answer cell in a five-column table when the
               // next row's first cell is not a choice.
               if ((col == autoAnsedColumn) && (COL == 5) && (cells[col][row] != null) && cells[col][row].getMedia() != null && cells[col][row].getMedia().getClass().getName().endsWith(autoAnsedClassName) && (row < ROW) && 
                    (cells[0][row+1] != null) && !(cells[0][row+1].getMedia() instanceof MediaChoice)) {
                  dontTouchMedia = true;
               }
           }

           // The cell is rebuilt unless its media is kept and cellMoveAnsed marks the row with 1.
           // A kept cell that is still rebuilt is replaced without destroy().
           if (!dontTouchMedia || (cellMoveAnsed[row] != 1))  {

           if (cells[col][row] != null && !noDestroy && !dontTouchMedia)
              cells[col][row].destroy();

           cells[col][row] = newCell(cellWidth[col][row],
                             cellHeight[col][row],
                             family[col][row],
                             recallA[col][row],
                             decodeColor(cellBgColor[col][row], Color.white),
                             decodeColor(cellFgColor[col][row], Color.black),
                             cellGroup[col][row],
                             cellInfo[col][row],
                             cellFontSize[col][row],
                             cellFontFace[col][row],
                             cellParams[col][row],
                             editTextInCell);

           // The size is the column/row extent minus both margins minus 1, so a width of 100 with
           // margins 3 and 2 gives 94.
           cells[col][row].resize(colWidth[col+1] - (cellMarginLeft[col][row]+cellMarginRight[col][row]) -1,
               rowHeight[row+1] - (cellMarginTop[col][row]+cellMarginBottom[col][row])-1);

           cells[col][row].setAlign(cellAlign[col][row]);
           cells[col][row].setSelectable(cellSelectable[col][row]);
           cells[col][row].setSelect(cellSelected[col][row]);
           cells[col][row].setReadOnly(cellReadOnly[col][row]);
           }
           
           // When several cells are selected, the last one in scan order becomes current.
           if (cellSelected[col][row]) {
              colCurrent = col+1;
              rowCurrent = row+1;
           }

           // Generate offsets
           if (cellOffsets != null) {
              // Offsets are only tracked once cellOffsets exists.
              updateOffsetsX(col+1, row+1);
              updateOffsetsY(col+1, row+1);
           }

           // Minimal draw
           drawCell(col+1, row+1, true);
        }
     }

     // After all cells are drawn, resize the spanning cells
     for (col = colStart-1; col < colMax; col++) {
        for (row = rowStart-1; row < rowMax; row++) {       
          // Fillers hold a back-reference that differs from their own position, so only main cells
          // pass the checks below.
          int span[] = cellSpan[col][row];
                  if(span[1] != 0) {
                    if((span[1] == 12019)&&(span[0] == col + 1)) {
                      int width = 0;
                      int height = 0;
                      // Adds the widths of the spanned columns, so widths 40, 50 and 60 with zero
                      // margins give 149.
                      for(int k = col; k < col + span[2]; k++) {
                        width += colWidth[k+1];
                      }
                      width = width - (cellMarginLeft[col][row] + cellMarginRight[col][row]) -1;
                      height = rowHeight[row+1] - (cellMarginTop[col][row]+cellMarginBottom[col][row])-1;
                      cells[col][row].resize(width,height);
                      drawCell(col+1, row+1, true);
                    } else if ((span[1] == 12018)&&(span[0] == row + 1)) {
                      int width = 0;
                      int height = 0;
                      for(int k = row; k < row + span[2]; k++) {
                        height += rowHeight[k+1];
                      }
                      
                      height = height - (cellMarginTop[col][row] + cellMarginBottom[col][row]) -1;
                      width = colWidth[col+1] - (cellMarginLeft[col][row]+cellMarginRight[col][row])-1;
                      cells[col][row].resize(width,height);
                      drawCell(col+1, row+1, true);
                    }
                  }  
        }
     }
     // Flush set to true so the redrawn cells are copied to screen on repaint.
     flushBuf = true;
     repaint();

  }

  /**
   * Starts two timers: one shows the cell after popupTime, and one removes it after popupUnTime.
   */
  protected void setCelltoPopup(int col, int row) {

    // This makes the next removePopupCell stop the still-pending display timer.
    removePopupCellMessageSend = false;

    Vector<Object> tmpV = new Vector<Object>(3);
    tmpV.addElement("displayPopupCell");

    tmpV.addElement(popupTime);
    
    Vector<Integer> popupCellLoc = new Vector<Integer>(2);
    popupCellLoc.addElement(new Integer(col));
    popupCellLoc.addElement(new Integer(row));

    tmpV.addElement(popupCellLoc);
    Pack.sendMessage( myPage, myMagic, myName, "module", myMagic, "timer", "setTimer", tmpV);

    Vector<String> tmpV1 = new Vector<String>(2);
    tmpV1.addElement("removePopupCell");
    
    tmpV1.addElement(popupUnTime);
    Pack.sendMessage( myPage, myMagic, myName, "module", myMagic, "timer", "setTimer", tmpV1);
  }

  protected void removePopupCell() {
    // The display timer is stopped at most once per popup request.
    if (!removePopupCellMessageSend) {
        removePopupCellMessageSend = true;
        Pack.sendMessage( myPage, myMagic, myName, "module", myMagic, "timer", "stopTimer", "displayPopupCell");
    }

    if (isCellPopuped) {
      isCellPopuped = false;
      // Flush is cleared so the repaint drops the popup overlay.
      flushBuf = false;
      repaint();
    }
  }

  protected void displayPopupCell(int col, int row) {
    // The current cell is never shown as a popup; col and row are 1-based here.
    if (col == colCurrent && row == rowCurrent) {
        return;
    }
    isCellPopuped = true;
    drawCell(col, row, false, true);
    flushBuf = true;
    repaint();
  }

  /**
   * Only columns 0..buttonsColumn-1 count. A row is empty when every answer is "", "nochoice" or
   * "false".
   */
  public boolean isRowEmpty(int row) {
    boolean rowEmpty = true;
    for (int i = 0; i < buttonsColumn; i++) {
        rowEmpty = rowEmpty && (((cells[i][row].getAnswer()).equals("")) || ((cells[i][row].getAnswer()).equals("nochoice"))
                    || ((cells[i][row].getAnswer()).equals("false")));
    }
    return rowEmpty;
  }

  /**
   * This only applies to journal entries. It scans rows bottom-up: rows below the last filled row
   * get "00", and that row and all rows above it get "11".
   */
  public void checkButtonsVisible(boolean repaint) {
    boolean firstFilledFound = false;
    if (!isJournalEntry) {
        return;
    }
    String showWhenEmptyMessage = "00";
    String showWhenNotEmptyMessage = "11";
    for (int i = ROW-1; i >= 0; i--) {
        if (!isRowEmpty(i)) {
            if (firstFilledFound) {
                if (cells[buttonsColumn][i].getMedia() instanceof MediaActionable) {
                    ((MediaActionable)(cells[buttonsColumn][i].getMedia())).doAction(showWhenNotEmptyMessage, null);
                }
            } else {
                if (cells[buttonsColumn][i].getMedia() instanceof MediaActionable) {
                    ((MediaActionable)(cells[buttonsColumn][i].getMedia())).doAction(showWhenNotEmptyMessage, null);
                }
                firstFilledFound = true;
            }
        } else {
            if (firstFilledFound) {
                if (cells[buttonsColumn][i].getMedia() instanceof MediaActionable) {
                    ((MediaActionable)(cells[buttonsColumn][i].getMedia())).doAction(showWhenNotEmptyMessage, null);
                }
            } else {
                if (cells[buttonsColumn][i].getMedia() instanceof MediaActionable) {
                    ((MediaActionable)(cells[buttonsColumn][i].getMedia())).doAction(showWhenEmptyMessage, null);
                }
            }
        }
        // The current row always gets "11", unless roDate is set and the current column is 1 or 2.
        if ((rowCurrent == i+1) && !(roDate && ((colCurrent == 1)||(colCurrent == 2))) && (cells[buttonsColumn][i].getMedia() instanceof MediaActionable)) {
           ((MediaActionable)(cells[buttonsColumn][i].getMedia())).doAction(showWhenNotEmptyMessage, null);
        }
        if (repaint) {
                // 1-based column 6 is the same as array column 5, which is the default
                // buttonsColumn.
                drawCell(6,i+1,true);
        }
    }
    if (repaint) {
                flushBuf = true;
                repaint();
    }
    
  }

/**
 * Does nothing unless auto-sorting is on; it finds the media's cell and then checks the order.
 */
public void checkOrder(MediaObjectInterface mOI) {    
      if (!autoSortAccountting) {
          return;
      }
      Dimension dim = locateMedia(mOI);
      checkOrder(dim.width,dim.height);
}

public void checkOrder() {    
   checkOrder(0,0);
}
  
/**
 * It sorts only when autoSortAccountting is set. The button visibility is refreshed after the flag
 * is cleared, so it reflects the sorted rows.
 */
public void checkOrder(int col, int row) {    
      if (!autoSortAccountting) {
          return;
      }
      // Guard against re-entry while the rows are being sorted
      if (checkingOrder) {
          return;
      }
      checkingOrder = true;
      checkOrder3();
      checkingOrder = false;
      checkButtonsVisible(true);
}

/**
 * Rebuilds the per-row flags from the current answers. Rows before firstRowMovable stay false.
 * dateCol, descCol, creditCol and debitCol must be valid column indices here.
 */
public void updateCheck()
{
	dateRow=new boolean[ROW];
	debitRow=new boolean[ROW];
	creditRow=new boolean[ROW];
	descRow=new boolean[ROW];
	
	debugGwen("updateCheck");
	
	for(int i=firstRowMovable;i<ROW;i++)
	{
		// A row counts as dated when the date cell is non-empty, or when the second date cell is
		// non-empty (checked only if dateCol2 is not -1).
		if (cells[dateCol][i].getAnswer().equals("") && (dateCol2==-1 || cells[dateCol2][i].getAnswer().equals(""))) {
			dateRow[i]=false;		
		}else {
			debugGwen(i+"=dateRow");
			dateRow[i]=true;
		}
		
		// A description counts as filled unless its answer is exactly "nochoice".
		if (! cells[descCol][i].getAnswer().equals("nochoice")) 
			descRow[i]=true;
		else descRow[i]=false;
		
		if (! cells[creditCol][i].getAnswer().equals("")) 
			creditRow[i]=true;
		else
			creditRow[i]=false;
			
		if (! cells[debitCol][i].getAnswer().equals("")) debitRow[i]=true;
		else debitRow[i]=false;
	}
}

/**
 * Walks from the bottom up. Example with nbRowVisible=4, rows 1..5, only row 2 filled: rows 5 and
 * 4 are deleted, row 3 is kept, row 1 is deleted.
 */
public void delEmptyRows()
{
	int removedOnce=0;
	boolean firstTry=false;
	//empty rows below a non-empty one, or beyond the visible rows, are deleted
	for(int i=ROW-1;i>=firstRowMovable;i--)
	{
		if( (!creditRow[i]) && (!debitRow[i])  && (!descRow[i])  && (!dateRow[i])) {
			// Until a filled row has been met, trailing empty rows inside the first nbRowVisible
			// rows are kept.
			if ((!firstTry)&& i<nbRowVisible) continue;
			delRow(i);
			removedOnce=1;
		}else {//line not empty
			firstTry=true;
		}
		
	}
	// The flags are rebuilt only if at least one row was deleted.
	if(removedOnce==1) updateCheck();
}

/**
 * Deactivates the previously selected cell (1-based colPrev/rowPrev, -1 when none) at most once
 * per pass. The returned true makes later calls with it do nothing.
 */
private boolean unsetActiveCurrent(boolean ev) {
	if(ev==false && colPrev>0 && rowPrev>0) {//unsetActive previous
		cells[colPrev-1][rowPrev-1].setActive(false);
		return true;
	}
	return false;
}
/**
 * move all the data for the registers and display good debits/credits/descriptions	
 */
public void checkOrder3()
{
	// switchRow changes rowCurrent while rows move, so the selection is saved here and restored at
	// the end.
	int rowCurrentT=rowCurrent;
	int colCurrentT=colCurrent;
	
	updateCheck();debugGwen("after first updateCheck");
	int movLin=firstRowMovable, movCred=firstRowMovable, movDeb=firstRowMovable, movDesc=firstRowMovable;
	// Forces the first movable row to start a group even when it has no date.
	dateRow[firstRowMovable]=true;
	boolean ev=false;
	debugGwen("firstRowMovable="+firstRowMovable);
	
	// First pass: each dated row starts a group. Debits are packed right after it, then credits,
	// then rows holding only a description.
	for(int i=firstRowMovable;i<ROW;i++) {
		if(dateRow[i]==true) {
			movLin=i;
			movDeb=i; movCred=i; movDesc=i;
			//move field position to match date position
		}
		if(debitRow[i]==true) {
			if(i!=movDeb) {
				indexTestToPerform=1;
				debug("move debit from "+i+" to "+movDeb);
				ev=unsetActiveCurrent(ev);
				moveLine(i,movDeb);
			}
			// A debit also pushes the credit and description targets down, so credits always land
			// below the debits of their group.
			movDeb++; movCred++; movDesc++;
		}if(creditRow[i]==true) {
			debug("move credit from "+i+" to "+movCred);
			ev=unsetActiveCurrent(ev);
			moveLine(i,movCred);
			movCred++; movDesc++;
		}if( (descRow[i]==true) && (debitRow[i]==false) && (creditRow[i]==false) ) {
			debug("move desc from "+i+" to "+movDesc);
			ev=unsetActiveCurrent(ev);
			moveLine(i,movDesc);
			movDesc++;
		}
	}
	updateCheck();
	delEmptyRows();
	updateCheck();
	
	movLin=firstRowMovable; movCred=firstRowMovable; movDeb=firstRowMovable; movDesc=firstRowMovable;
	dateRow[firstRowMovable]=true;
	// Second pass, on the compacted rows: marks the (-) button on the last row of each group and
	// moves a trailing credit row up.
	for(int i=firstRowMovable;i<ROW;i++) {
		if(dateRow[i]==true) {movLin=i;
			if(debitRow[i]==true) {
				while( (i+1<ROW) && (debitRow[i+1]==true) && (dateRow[i+1]==false)  )i++;
				if( (i+1<ROW) && dateRow[i+1]==true || i==ROW-1) {//next is a date or last line
					cells[buttonsColumn][i].setAnswer("-1");
					nosetActive=false;
					updateCheck();i++;
				}
			}else if(creditRow[i]==true) {
				while( (i+1<ROW) && (creditRow[i+1]==true) && (dateRow[i+1]==false)  )i++;
				noRealmove=true;
				if( (i+1<ROW) && dateRow[i+1]==true || i==ROW-1 ) {//next is a date or last line
					nosetActive=true;
					int origin=movLin;
					cells[buttonsColumn][origin].setAnswer("-1");//to show the (-) in case it was not
					nosetActive=false;
					ev=unsetActiveCurrent(ev);
					moveLine(origin+1,origin);
					updateCheck();
					i++;
				}else {
					ev=unsetActiveCurrent(ev);
					moveLine(i+1,movLin);
					updateCheck();
					i++;
				}
				noRealmove=false;
			}else if(descRow[i]==true) {
				if( (i+1<ROW) && dateRow[i+1]==true || i==ROW-1) {//next is a date or last line
					cells[buttonsColumn][i].setAnswer("-1");//to show the (-) in case it was not
					nosetActive=false;
					updateCheck();i++;
				}
			}else {
				if( (i+1<ROW) && dateRow[i+1]==true || i==ROW-1) {//next is a date or last line
					cells[buttonsColumn][i].setAnswer("-1");
					nosetActive=false;
					updateCheck();i++;
				}
			}
		}
	}
	

	cellOffsets=null;
	rowCurrent=rowCurrentT; colCurrent=colCurrentT;
}
/**
 * Only moves upward. Example: moveLine(5,2) swaps 5/4, 4/3, then 3/2. Old row 5 ends at 2 and old
 * rows 2..4 shift to 3..5. When origin<dest nothing is swapped, but the counter still changes.
 */
public void moveLine(int origin,int dest)
{
	if(origin==dest) return;
	// Counts consecutive real moves. Moves made while noRealmove is set count down instead.
	if(noRealmove==false) moveLine++; else moveLine--;
	int i;
	if(origin>dest)
		for(i=origin;i>dest;i--)
		{
			switchRow(i,i-1);
		}
	
	flushBuf=true;
	repaint();
	// After maxLineSwitch counted moves in a same-day journal, the popup is brought to the front
	// and the count restarts.
	if (moveLine==maxLineSwitch && sameDayJournal) {
		if(this instanceof MediaObjectInterface) {
			Pack.sendMessage(myPage,myMagic, "switch_popup", 
		            myPage,myMagic,mediaApplet().myName,
		          		"putFront", "on");
		}
		moveLine=0;
	}
}

/**
 * Swaps two rows column by column. Columns whose info in dstRow is nomove, date, month or day keep
 * their cells in place. drawCell takes 1-based coordinates.
 */
public void switchRow(int srcRow, int dstRow)
{
	for(int i=0;i<COL;i++){
		if (cellInfo[i][dstRow].equals("nomove")) continue;
		if (cellInfo[i][dstRow].equals("date")) continue;
		if (cellInfo[i][dstRow].equals("month")) continue;
		if (cellInfo[i][dstRow].equals("day")) continue;
		Cell tmp=cells[i][srcRow];
		cells[i][srcRow]=cells[i][dstRow];
		cells[i][dstRow]=tmp;
		drawCell(i+1,srcRow+1,false);
		drawCell(i+1,dstRow+1,true);
	}
	if(rowCurrent==srcRow) rowCurrent=dstRow;
	if(rowCurrent==dstRow) rowCurrent=srcRow;
}


public void repaintAsked(RepaintEvent e) {
}

/**
 * Validates and redraws the cell holding the given media.
 * @param media components to validate
 */
public void repaintMe(MediaObjectInterface media) {
	if (!initDone || !doRepaintMe) return;
	if (cells==null) return;
	for (int i=0;i<COL;i++)
		for (int j=0;j<ROW;j++) {
		if (cells[i][j]==null) continue;
			if (cells[i][j].getMedia()==media) {
				if(i==colCurrent-1 && j==rowCurrent-1) {
					cells[i][j].validate();
					drawCell(i+1,j+1,false);
					flushBuf=true;
					repaint();
					return;
				}else {
					cells[i][j].validate();
					drawCell(i+1,j+1,false);
					flushBuf=true;
					repaint();
					return;
				}
			}
		}
}


/**
 * Makes the cell holding the given media the current one and keeps the data for undo.
 * @param media components to validate
 */
public void contentCellModified(MediaObjectInterface media) {
	if (!initDone || !doRepaintMe) return;
	if (cells==null) return;
	for (int i=0;i<COL;i++)
		for (int j=0;j<ROW;j++) {
		if (cells[i][j]==null) continue;
			if (cells[i][j].getMedia()==media) {
				noReset3=false;
				cells[i][j].isActive();
				lastContentModified.width=i;
				lastContentModified.height=j;
				colCurrent=i+1; rowCurrent=j+1;
				undoData=getData();
				// Pushing both indices to their bounds ends both loops, so only the first matching
				// cell is recorded. lastContentModified is 0-based, while colCurrent and
				// rowCurrent are 1-based.
				i=COL;j=ROW;
			}
		}
}

public Dimension locateMedia(MediaObjectInterface media) {
	for (int i=0;i<COL;i++)
		for (int j=0;j<ROW;j++) {
				if ((cells[i][j].getMedia()==media))
					return new Dimension(i,j);
		}
		return null;
}

/**
 * Gets a media with its name.
 * @return <code>MediaObjectInterface</code> reference to get the media, <code>null</code> if can't find it
 */
public MediaObjectInterface getMediaByName(String name) {
	for (int i=0;i<COL;i++)
		for (int j=0;j<ROW;j++) {
			if (cells[i][j]==null || cells[i][j].getMediaName()==null) continue;
				if ((cells[i][j].getMediaName().equals(name)))
					return cells[i][j].getMedia();
		}
		return null;
}

public void setCartoon(String cartoon) {
	setPopupCartoon(cartoon);
}

/**
 * Shows a cartoon, as a popup when the parameter <code>feedbackAs</code> is <code>popup</code>.
 * @param cartoon cartoon to show
 */
public void setPopupCartoon(String cartoon) {
	popupCartoonIsVisible=true;
	if (Parameters.getParameter(this,"feedbackAs","cartoon").equalsIgnoreCase("popup"))
		super.setPopupCartoon(cartoon);
	else
		super.setCartoon(cartoon);
	// blockingPopup is one-shot. It schedules a "RemovePopup" timer with "2000", freezes the
	// sheet, then clears itself.
	if(blockingPopup) {
		Vector param = new Vector(2);
		param.addElement("RemovePopup");
		param.addElement("2000");
		Pack.sendMessage(myPage,myMagic,myName,"module",
		myMagic,"timer",
		"setTimer",param);
		frozen=true;
		blockingPopup=false;
	}
	
	
}
public void cleanCartoon() {
	cleanPopupCartoon();
}
public void cleanPopupCartoon() {
	// Reads the same feedbackAs parameter as setPopupCartoon, so the matching super method clears
	// what was shown.
	if(popupCartoonIsVisible) {//we do nothing if cartoon unvisible
		flushBuf=false;
		if (Parameters.getParameter(this,"feedbackAs","cartoon").equalsIgnoreCase("popup"))
			super.cleanPopupCartoon();
		else
			super.cleanCartoon();
		popupCartoonIsVisible=false;
		if(isTutorialSheet) tutorialSheet();
	}
	
}
public void freezeAll() {
}

public void unfreezeMe(MediaObjectInterface media) {
}

public void insertRowBefore(int index, int lang) {
	insertRowBefore(index,String.valueOf(lang));
}
public void insertRowBefore(int index, String lang) {
	String line=Parameters.getParameter(this,"insertLineBefore_"+lang,"");
	if(!line.equals("")) {
		insertRow(index-1,line,true);
		if(isTutorialSheet) tutorialSheet();
	}
	
	// Swaps the cells and infos of the first two columns between rows index-1 and index. Requires
	// 0<index<ROW. This runs even when no line was inserted.
	if(roDate && index>0 && index<ROW) {
		Cell tmp=cells[0][index-1];
		cells[0][index-1]=cells[0][index]; 
		cells[0][index]=tmp;
		String tabTmp=cellInfo[0][index-1];
		cellInfo[0][index-1]=cellInfo[0][index];
		cellInfo[0][index]=tabTmp;
		if(cellOffsets!=null) {
			updateOffsetsX(1,index);
			updateOffsetsY(1,index);
		}
		drawCell(1,index,false); drawCell(1,index+1,true);
		//cell1
		tmp=cells[1][index-1];
		cells[1][index-1]=cells[1][index];
		cells[1][index]=tmp;
		tabTmp=cellInfo[1][index-1];
		cellInfo[1][index-1]=cellInfo[1][index];
		cellInfo[1][index]=tabTmp;
		if(cellOffsets!=null) {
			updateOffsetsX(2,index);
			updateOffsetsY(2,index);
		}
		drawCell(2,index,false); drawCell(2,index+1,true);
	}
	// Resets the hover state of every button cell, entering only on the current row. Any exception
	// here is ignored.
	try//reenable buttons (+)
	{
		for(int i=0;i<ROW;i++) {
			if(i!=rowCurrent-1)
				cells[buttonsColumn][i].mouseExited(null);
			else
				cells[buttonsColumn][i].mouseEntered(null);
		}
	}catch(Exception e) { }
	
	if(autoDollar) checkDollar();
}

public void insertRow(int index, int lang) {
	insertRow(index,String.valueOf(lang));
}
public void insertRow(int index, String lang) {
	String line=Parameters.getParameter(this,"insertLine_"+lang,"");
	if(!line.equals("")) {
		// An index equal to ROW appends the line instead of inserting it.
		if( index==ROW) insertRowAtEnd(line);
		else  insertRow(index,line,true);
		
		if(isTutorialSheet) tutorialSheet();
	}
	checkAnsed(index);
	if(autoDollar) checkDollar();
}
	
	/******************************************************************************
	* Inserection
	******************************************************************************/

	// Grows every per-cell array by one row, then shifts the rows below 'row' down by one
	public void insertRow(int row, String fromTable, boolean doReturn) {
	
		// Dropped rather than resized, since it is the only per-cell array not rebuilt below and
		// would keep the old row count.
		cellOffsets = null;
	
		// Records the inverse operation so an undo deletes the row just inserted.
		undoRow = "delRow";
		undoRowNb = row;
		
		// Incremented before allocating so the new arrays already have the extra row. From here
		// the old count is ROW-1, which bounds the copy loops.
		ROW++;
		
		Cell[][] tCells = new Cell[COL][ROW];
		String[][] tRecallA = new String[COL][ROW];
		String[][] tFamily = new String[COL][ROW];
		int[][] tCellWidth = new int[COL][ROW];
		int[][] tCellHeight = new int[COL][ROW];
		int[][] ttmpColWidth = new int[COL][ROW];
		int[][] ttmpRowHeight = new int[COL][ROW];
		int[][][] tCellSpan = new int[COL][ROW][3];
		int[][] tCellAlign = new int[COL][ROW];
		boolean[][] tCellSelected = new boolean[COL][ROW];
		boolean[][] tCellSelectable = new boolean[COL][ROW];
		boolean[][] tCellVisible = new boolean[COL][ROW];
		String[][] tCellBgColor = new String[COL][ROW];
		String[][] tCellFgColor = new String[COL][ROW];
		String[][] tCellFontSize = new String[COL][ROW];
		String[][] tCellFontFace = new String[COL][ROW];
		boolean[][] tCellReadOnly = new boolean[COL][ROW];
		String[][] tCellReturnValue = new String[COL][ROW];
		boolean[][] tCellAlwaysActive = new boolean[COL][ROW];
		String[][] tCellGroup = new String[COL][ROW];
		String[][] tCellInfo = new String[COL][ROW];
		String[][] tCellWarn = new String[COL][ROW];
		String[][] tCellAutoDollarGroup = new String[COL][ROW];
		String[][] tCellBorderTop = new String[COL][ROW];
		String[][] tCellBorderBottom = new String[COL][ROW];
		String[][] tCellBorderRight = new String[COL][ROW];
		String[][] tCellBorderLeft = new String[COL][ROW];
		int[][] tCellMarginTop = new int[COL][ROW];
		int[][] tCellMarginBottom = new int[COL][ROW];
		int[][] tCellMarginRight = new int[COL][ROW];
		int[][] tCellMarginLeft = new int[COL][ROW];
		Hashtable[][] tCellParams = new Hashtable[COL][ROW];
		int[][] tCellBBMR = new int[COL][ROW];
		int[][] tCellBBML = new int[COL][ROW];
		int[][] tCellBTMR = new int[COL][ROW];
		int[][] tCellBTML = new int[COL][ROW];
		int[][] tCellBLMT = new int[COL][ROW];
		int[][] tCellBLMB = new int[COL][ROW];
		int[][] tCellBRMT = new int[COL][ROW];
		int[][] tCellBRMB = new int[COL][ROW];
		boolean[][] tCellAutoW = new boolean[COL][ROW];
		boolean[][] tCellAutoH = new boolean[COL][ROW];
		// rowHeight and rowState keep one slot more than rows, so copying ROW entries below copies
		// the old ROW+1.
		int[] tRowHeight = new int[ROW+1];
		int[] tRowState = new int[ROW+1];
		int[] tCellMoveAnsed = new int[ROW];
		MediaObjectInterface[] tCellMoveMedia = new MediaObjectInterface[ROW];
		
		for(int i=0; i<COL; i++)	{
			for(int j=0; j<ROW-1; j++)	{
				tCells[i][j] = cells[i][j];
				tRecallA[i][j] = recallA[i][j];
				tFamily[i][j] = family[i][j];
				tCellWidth[i][j] = cellWidth[i][j];
				tCellHeight[i][j] = cellHeight[i][j];
				ttmpColWidth[i][j] = tmpColWidth[i][j];
				ttmpRowHeight[i][j] = tmpRowHeight[i][j];
				tCellSpan[i][j][0] = cellSpan[i][j][0];
				tCellSpan[i][j][1] = cellSpan[i][j][1];
				tCellSpan[i][j][2] = cellSpan[i][j][2];
				tCellAlign[i][j] = cellAlign[i][j];
				tCellSelected[i][j] = cellSelected[i][j];
				tCellSelectable[i][j] = cellSelectable[i][j];
				tCellVisible[i][j] = cellVisible[i][j];
				tCellBgColor[i][j] = cellBgColor[i][j];
				tCellFgColor[i][j] = cellFgColor[i][j];
				tCellFontSize[i][j] = cellFontSize[i][j];
				tCellFontFace[i][j] = cellFontFace[i][j];
				tCellReadOnly[i][j] = cellReadOnly[i][j];
				tCellReturnValue[i][j] = cellReturnValue[i][j];
				tCellAlwaysActive[i][j] = cellAlwaysActive[i][j];
				tCellGroup[i][j] = cellGroup[i][j];
				tCellInfo[i][j] = cellInfo[i][j];
				tCellWarn[i][j] = cellWarn[i][j];
				tCellAutoDollarGroup[i][j] = cellAutoDollarGroup[i][j];
				tCellBorderTop[i][j] = cellBorderTop[i][j];
				tCellBorderBottom[i][j] = cellBorderBottom[i][j];
				tCellBorderRight[i][j] = cellBorderRight[i][j];
				tCellBorderLeft[i][j] = cellBorderLeft[i][j];
				tCellMarginTop[i][j] = cellMarginTop[i][j];
				tCellMarginBottom[i][j] = cellMarginBottom[i][j];
				tCellMarginRight[i][j] = cellMarginRight[i][j];
				tCellMarginLeft[i][j] = cellMarginLeft[i][j];
				tCellBBMR[i][j] = cellBBMR[i][j];	
				tCellBBML[i][j] = cellBBML[i][j];
				tCellBTMR[i][j] = cellBTMR[i][j];
				tCellBTML[i][j] = cellBTML[i][j];
				tCellBLMT[i][j] = cellBLMT[i][j];
				tCellBLMB[i][j] = cellBLMB[i][j];
				tCellBRMT[i][j] = cellBRMT[i][j];
				tCellBRMB[i][j] = cellBRMB[i][j];
				tCellAutoW[i][j] = cellAutoW[i][j];
				tCellAutoH[i][j] = cellAutoH[i][j];
				tCellParams[i][j] = cellParams[i][j];
			}
		}
		System.arraycopy(rowHeight, 0, tRowHeight, 0, ROW);
		System.arraycopy(rowState, 0, tRowState, 0, ROW);
		System.arraycopy(cellMoveAnsed, 0, tCellMoveAnsed, 0, ROW-1);
		System.arraycopy(cellMoveMedia, 0, tCellMoveMedia, 0, ROW-1);
		
		rowHeight = tRowHeight;
		cellMoveAnsed = tCellMoveAnsed;
		cellMoveMedia = tCellMoveMedia;
		rowState = tRowState;
		cells = tCells;
		recallA = tRecallA;
		family = tFamily;
		cellWidth = tCellWidth;
		cellHeight = tCellHeight;
		tmpColWidth = ttmpColWidth;
		tmpRowHeight = ttmpRowHeight;
		cellSpan = tCellSpan;
		cellAlign = tCellAlign;
		cellSelected = tCellSelected;
		cellSelectable = tCellSelectable;
		cellVisible = tCellVisible;
		cellBgColor = tCellBgColor;
		cellFgColor = tCellFgColor;
		cellFontSize = tCellFontSize;
		cellFontFace = tCellFontFace;
		cellReadOnly = tCellReadOnly;
		cellReturnValue = tCellReturnValue;
		cellAlwaysActive = tCellAlwaysActive;
		cellGroup = tCellGroup;
		cellInfo = tCellInfo;
		cellWarn = tCellWarn;
		cellAutoDollarGroup = tCellAutoDollarGroup;
		cellBorderTop = tCellBorderTop;
		cellBorderBottom = tCellBorderBottom;
		cellBorderRight = tCellBorderRight;
		cellBorderLeft = tCellBorderLeft;
		cellMarginTop = tCellMarginTop;
		cellMarginBottom = tCellMarginBottom;
		cellMarginRight = tCellMarginRight;
		cellMarginLeft = tCellMarginLeft;
		cellBBMR = tCellBBMR;
		cellBBML = tCellBBML;
		cellBTMR = tCellBTMR;
		cellBTML = tCellBTML;
		cellBLMT = tCellBLMT;
		cellBLMB = tCellBLMB;
		cellBRMT = tCellBRMT;
		cellBRMB = tCellBRMB;
		cellAutoW = tCellAutoW;
		cellAutoH = tCellAutoH;
		cellParams = tCellParams;
		
		// Walks downward so each source row is read before it is overwritten. With ROW=5 and
		// row=1, indices 3→4, 2→3 and 1→2 move, freeing index 1.
		for(int j=ROW-1; j>row; j--)	{
			// rowHeight is indexed one ahead of cell rows here, so the height of cell row j sits
			// at j+1.
			rowHeight[j+1] = rowHeight[j];
			for(int i=0; i<COL; i++)	{
				cells[i][j] = cells[i][j-1];
				recallA[i][j] = recallA[i][j-1];
				family[i][j] = family[i][j-1];
				cellWidth[i][j] = cellWidth[i][j-1];
				cellHeight[i][j] = cellHeight[i][j-1];
				tmpColWidth[i][j] = tmpColWidth[i][j-1];
				tmpRowHeight[i][j] = tmpRowHeight[i][j-1];
				cellSpan[i][j][0] = cellSpan[i][j-1][0];
				cellSpan[i][j][1] = cellSpan[i][j-1][1];
				cellSpan[i][j][2] = cellSpan[i][j-1][2];
				cellAlign[i][j] = cellAlign[i][j-1];
				cellSelected[i][j] = cellSelected[i][j-1];
				cellSelectable[i][j] = cellSelectable[i][j-1];
				cellVisible[i][j] = cellVisible[i][j-1];
				cellBgColor[i][j] = cellBgColor[i][j-1];
				cellFgColor[i][j] = cellFgColor[i][j-1];
				cellFontSize[i][j] = cellFontSize[i][j-1];
				cellFontFace[i][j] = cellFontFace[i][j-1];
				cellReadOnly[i][j] = cellReadOnly[i][j-1];
				cellReturnValue[i][j] = cellReturnValue[i][j-1];
				cellAlwaysActive[i][j] = cellAlwaysActive[i][j-1];
				cellGroup[i][j] = cellGroup[i][j-1];
				cellInfo[i][j] = cellInfo[i][j-1];
				cellWarn[i][j] = cellWarn[i][j-1];
				cellAutoDollarGroup[i][j] = cellAutoDollarGroup[i][j-1];
				cellBorderTop[i][j] = cellBorderTop[i][j-1];
				cellBorderBottom[i][j] = cellBorderBottom[i][j-1];
				cellBorderRight[i][j] = cellBorderRight[i][j-1];
				cellBorderLeft[i][j] = cellBorderLeft[i][j-1];
				cellMarginTop[i][j] = cellMarginTop[i][j-1];
				cellMarginBottom[i][j] = cellMarginBottom[i][j-1];
				cellMarginRight[i][j] = cellMarginRight[i][j-1];
				cellMarginLeft[i][j] = cellMarginLeft[i][j-1];
				cellBBMR[i][j] = cellBBMR[i][j-1];	
				cellBBML[i][j] = cellBBML[i][j-1];
				cellBTMR[i][j] = cellBTMR[i][j-1];
				cellBTML[i][j] = cellBTML[i][j-1];
				cellBLMT[i][j] = cellBLMT[i][j-1];
				cellBLMB[i][j] = cellBLMB[i][j-1];
				cellBRMT[i][j] = cellBRMT[i][j-1];
				cellBRMB[i][j] = cellBRMB[i][j-1];
				cellAutoW[i][j] = cellAutoW[i][j-1];
				cellAutoH[i][j] = cellAutoH[i][j-1];
				cellParams[i][j] = cellParams[i][j-1];
			}
			cellMoveAnsed[j]=cellMoveAnsed[j-1];
			cellMoveMedia[j]=cellMoveMedia[j-1];
			// Clears the source slot so a media object never sits in two rows; index row ends up
			// null.
			cellMoveMedia[j-1] = null;
		}
		
		// The inserted row at index row gets the default height in slot row+1.
		rowHeight[row+1] = default_insertedrowHeight;
		
		// An empty table name inserts a blank row. Otherwise the table is filled in at the new
		// row, column 1, and the caller's position is restored afterwards.
		if(!fromTable.equals("")){
			int tmpR = rowCurrent;
			int tmpC = colCurrent;
			rowCurrent = row+1;
			colCurrent = 1;
			noDestroy = true;
			insertTable(fromTable);
			noDestroy = false;
			rowCurrent = tmpR;
			colCurrent = tmpC;
		}
		
		// Removes the last row if it is empty.
		if(autoAddLastRow && isRowEmpty(ROW-1))
			delRow(ROW-1);

		if(isJournalEntry)	{
			deselectAll();
			if(!nosetActive)	{
				// Activates column 2 when the date is read-only, else column 0, of the inserted
				// row.
				if(roDate)	cells[2][row].setActive(true);
				else		cells[0][row].setActive(true);
			}
			checkButtonsVisible(true);
			rowCurrent = row+1;
			colCurrent = 1;
		}
		updateScrollbarsMax();
		flushBuf = false;
		repaint();
	}

	public void insertCol(int col)	{
		
	}	
	
	public void setLine(String r1, String r2)	{
		setLine(r1, r2, "");
	}	
	public void setLine(String r1, String r2, String value)	{
		if(pasteRecalls==null)
			pasteRecalls = new Hashtable();
		// Skips a paste that repeats the same r1→r2 pairing with no value, unless
		// alwaysResetOnPaste forces it.
		if(pasteRecalls.get(r1)!=null && ((String)pasteRecalls.get(r1)).equals(r2) 
			&& value.equals("") && !alwaysResetOnPaste) return;
		// The table text comes from the parameter "accnt_"+r2. With no such parameter nothing is
		// inserted and nothing is recorded.
		String table = Parameters.getParameter(this, "accnt_"+r2, "");
		if(table.equals(""))
			return;
		int sRowCurrent = rowCurrent;
		int sColCurrent = colCurrent;
		pasteRecalls.put(r1, r2);
		Dimension refpos = locateMedia(r1);
		if(refpos==null)	return;
			
		// Converts the 0-based media position to 1-based and moves one column right. Media at
		// column 0, row 4 gives rowCurrent 5, colCurrent 2.
		rowCurrent = refpos.height+1;
		colCurrent = refpos.width+2;
		
		// Mode 2 is sticky: once set for a row it is never recomputed. Mode "0" or "1" maps
		// directly, "nochoice" gives 1, and anything else gives 2.
		if(cellMoveAnsed[rowCurrent-1]!=2){
			String autoAnsedMode = Parameters.getParameter(this, r2+"_mode", "");
			if(autoAnsedMode.equals("0")) cellMoveAnsed[rowCurrent-1] = 0;
			else if(autoAnsedMode.equals("1")) cellMoveAnsed[rowCurrent-1] = 1;
			else if(r2.equals("nochoice")) cellMoveAnsed[rowCurrent-1] = 1;
			else	{
				cellMoveAnsed[rowCurrent-1] = 2;
				debug("autoAnsedMode="+autoAnsedMode+" param_name="+r2);
			}
		}
		// With a value, bold is suppressed while the table is inserted and the read-only data is
		// set.
		if(!value.equals(""))	{
			noBold = true;
			insertTable(table);
			setROData(value, true, true);
			noBold = false;
		}
		else
			insertTable(table);
		checkAnsed(rowCurrent-1);
		if(autoDollar)
			checkDollar();

		// The caller's position is kept unless the target cell ended up selected and
		// doNotChangeCurrent is false.
		if(!cellSelected[colCurrent-1][rowCurrent-1] || doNotChangeCurrent)	{
			rowCurrent = sRowCurrent;
			colCurrent = sColCurrent;
		}
	}
	 
	public void addRow(MediaObjectInterface mac)	{
		insertRow(rowCurrent, 0);
	} 

	public void resetRow(String row)	{
		// Takes the row index from the named media's position.
		resetRow(locateMedia(row).height);
	}
	public void resetRow(MediaObjectInterface mac){
		resetRow(locateMedia(mac).height);
	}
	// Resets every cell of the row except the date columns
	public void resetRow(int row){
		// Saves the whole table's data first so a large reset can be undone.
		if(bigReset)	undoData = getData();
		for(int i=0; i<COL; i++)
			if(i!=dateCol && !(dateCol2!=-1 && i==dateCol2))	cells[i][row].reset();
		rowCurrent = row+1;
		// Leaves the cursor on this row at 1-based column 3.
		colCurrent = 3;
	}	

	public void delRow(String row)	{
		// Deletes the row holding the named media.
		delRow(locateMedia(row).height);
	}
	public void delRow(MediaObjectInterface mac){
		delRow(locateMedia(mac).height);
	}

  /**
   * undoRowNb is the 0-based row to remove and must be in 0..ROW-1. Every per-cell array and every
   * per-row array has to be shifted here, or rows drift out of line with their attributes.
   */
  public void delRow(int undoRowNb) {
    // Saved and restored at the end, so the current cell is the same after the calls below as
    // before the delete.
    int colCurrent = this.colCurrent;
    int rowCurrent = this.rowCurrent;
    if (bigReset) {
      undoData = getData();
    }
    // Captured before the row's cells are destroyed and shifted. getValue takes 1-based bounds, so
    // this reads columns 1..COL of row undoRowNb + 1.
    undoRow = getValue(1, undoRowNb + 1, COL, undoRowNb + 1);
    this.undoRowNb = undoRowNb;
    if (autoAnsed) {
      // Runs while the deleted row is still in place, before any array is shifted.
      moveAnsedUp(2, undoRowNb);
    }
    // Destroy first, since the shift below overwrites these references.
    for (int i = 0; i < COL; i++) {
      if (cells[i][undoRowNb] != null) {
        cells[i][undoRowNb].destroy();
      }
    }
    for (int i = 0; i < COL; i++) {
      for (int j = undoRowNb; j < ROW - 1; j++) {
        doRepaintMe = false;
        doRepaintMe = true;
        cells[i][j] = cells[i][j + 1];
        recallA[i][j] = recallA[i][j + 1];
        family[i][j] = family[i][j + 1];
        cellWidth[i][j] = cellWidth[i][j + 1];
        cellHeight[i][j] = cellHeight[i][j + 1];
        tmpColWidth[i][j] = tmpColWidth[i][j + 1];
        tmpRowHeight[i][j] = tmpRowHeight[i][j + 1];
        cellSpan[i][j][0] = cellSpan[i][j + 1][0];
        cellSpan[i][j][1] = cellSpan[i][j + 1][1];
        cellSpan[i][j][2] = cellSpan[i][j + 1][2];
        cellAlign[i][j] = cellAlign[i][j + 1];
        cellSelected[i][j] = cellSelected[i][j + 1];
        cellSelectable[i][j] = cellSelectable[i][j + 1];
        cellVisible[i][j] = cellVisible[i][j + 1];
        cellBgColor[i][j] = cellBgColor[i][j + 1];
        cellFgColor[i][j] = cellFgColor[i][j + 1];
        cellFontSize[i][j] = cellFontSize[i][j + 1];
        cellFontFace[i][j] = cellFontFace[i][j + 1];
        cellReadOnly[i][j] = cellReadOnly[i][j + 1];
        cellReturnValue[i][j] = cellReturnValue[i][j + 1];
        cellAlwaysActive[i][j] = cellAlwaysActive[i][j + 1];
        cellGroup[i][j] = cellGroup[i][j + 1];
        cellInfo[i][j] = cellInfo[i][j + 1];
        cellWarn[i][j] = cellWarn[i][j + 1];
        cellAutoDollarGroup[i][j] = cellAutoDollarGroup[i][j + 1];
        cellBorderTop[i][j] = cellBorderTop[i][j + 1];
        cellBorderBottom[i][j] = cellBorderBottom[i][j + 1];
        cellBorderRight[i][j] = cellBorderRight[i][j + 1];
        cellBorderLeft[i][j] = cellBorderLeft[i][j + 1];
        cellMarginTop[i][j] = cellMarginTop[i][j + 1];
        cellMarginBottom[i][j] = cellMarginBottom[i][j + 1];
        cellMarginRight[i][j] = cellMarginRight[i][j + 1];
        cellMarginLeft[i][j] = cellMarginLeft[i][j + 1];
        cellBBMR[i][j] = cellBBMR[i][j + 1];
        cellBBML[i][j] = cellBBML[i][j + 1];
        cellBTMR[i][j] = cellBTMR[i][j + 1];
        cellBTML[i][j] = cellBTML[i][j + 1];
        cellBLMT[i][j] = cellBLMT[i][j + 1];
        cellBLMB[i][j] = cellBLMB[i][j + 1];
        cellBRMT[i][j] = cellBRMT[i][j + 1];
        cellBRMB[i][j] = cellBRMB[i][j + 1];
        cellAutoW[i][j] = cellAutoW[i][j + 1];
        cellAutoH[i][j] = cellAutoH[i][j + 1];
        cellParams[i][j] = cellParams[i][j + 1];
      }
    }
    // rowHeight and rowState are 1-based (slot r+1 holds 0-based row r), so they shift from
    // undoRowNb + 2 while the 0-based per-row arrays below shift from undoRowNb + 1. None of the
    // arrays shrink; the last slot keeps a stale copy that falls outside the range once ROW is
    // decremented.
    System.arraycopy(rowHeight, undoRowNb + 2, rowHeight, undoRowNb + 1, ROW - undoRowNb - 1);
    System.arraycopy(rowState, undoRowNb + 2, rowState, undoRowNb + 1, ROW - undoRowNb - 1);
    System.arraycopy(cellMoveMedia, undoRowNb + 1, cellMoveMedia, undoRowNb, ROW - undoRowNb - 1);
    System.arraycopy(cellMoveAnsed, undoRowNb + 1, cellMoveAnsed, undoRowNb, ROW - undoRowNb - 1);
    ROW--;
    // Cached offsets no longer match the row count; insertRowAtEnd drops them as well.
    cellOffsets = null;
    if (autoAddLastRow) {
      // Once fewer rows remain than are visible, the cell in column buttonsColumn of the new last
      // row gets answer "-1". This needs ROW >= 1 and COL > buttonsColumn.
      if (ROW < nbRowVisible) {
        // check if add last row (check if last one is empty
        cells[buttonsColumn][ROW - 1].setAnswer("-1");
      }
    } // if rows change --> the end buttons also change position
    checkButtonsVisible(true);
    if (autoDollar) {
      checkDollar();
    }
    updateScrollbarsMax();
    flushBuf = false;
    this.repaint();
    this.colCurrent = colCurrent;
    this.rowCurrent = rowCurrent;
  }

  public synchronized void focusGained(FocusEvent e) {
    // With bugFocusLostPP2 > 0, focus loss is deferred through a timer. If focus comes back while
    // that timer is pending, the timer is stopped and this gain is not handled, so the pair has no
    // effect.
    if (Pack.bugFocusLostPP2 > 0) {
      synchronized (lockFocus) {
        if (messageDoLostFocusSend) {
          Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "timer", "stopTimer", "doFocusLost");
          messageDoLostFocusSend = false;
        } else {
          doFocusGained();
        }
      }
    } else {
      doFocusGained();
    }
  }

  // to be overloaded
  public void doFocusGained() {
  }

  public synchronized void focusLost(FocusEvent e) {
    if (Pack.bugFocusLostPP2 > 0) {
      synchronized (lockFocus) {
        Vector params = new Vector(2);
        params.addElement("doFocusLost");
        params.addElement(String.valueOf(Pack.bugFocusLostPP2));
        // The timer delay is bugFocusLostPP2, passed as text. messageDoLostFocusSend records that
        // a timer is pending, for focusGained.
        Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "timer", "setTimer", params);
        messageDoLostFocusSend = true;
      }
    } else {
      doFocusLost();
    }
  }

  public void doFocusLost() {
    // The calculator is told before the ignoreNextFocusOut check, so it is notified even when the
    // rest is skipped.
    if (calcExists && forwardToCalc) {
      Pack.sendMessage(myPage, myMagic, myName, this.getParameter("calculator_page"), myMagic, this.getParameter("calculator_name"), "focusLost", null);
    }

    // One-shot: only the first focus loss after the flag is set is skipped.
    if (ignoreNextFocusOut) {
      ignoreNextFocusOut = false;
      return;
    }

    if (colCurrent > 0 && rowCurrent > 0) {
      if (cells == null) {
        return;
      }
      // Selection is kept when a calculator exists.
      if (!calcExists) {
        deselectAll();
      }
      // The table is drawn into the buffer here and flushBuf is set, unlike the other paths, which
      // clear flushBuf before repainting.
      paintTable(paintBufG);
      flushBuf = true;

      repaint();
      //See Component.update()......
      // If this component is not a lightweight component,
      // the AWT first calls the update method to clear
      // the component's rectangle. Lightweight
      //components do not clear their background before painting.
    }

  }

  public void insertRowAtEnd(String rowData) {
    cellOffsets = null;
    // ROW is raised first, so every new array is sized for the new count and the copy loops stop
    // at ROW - 1, the old count.
    ROW++;
    Cell[][] tmp = new Cell[COL][ROW];
    String[][] tmp3 = new String[COL][ROW]; //for recallA anwsers

    String[][] tmp4 = new String[COL][ROW]; //for family
    int[][] tmp5 = new int[COL][ROW]; // for cellWidth
    int[][] tmp6 = new int[COL][ROW]; // for cellHeight
    int[][] tmp7 = new int[COL][ROW]; // for tmpColWidth
    int[][] tmp8 = new int[COL][ROW]; // for tmpRowHeight
    int[][][] tmp9 = new int[COL][ROW][3]; // for cellSpan

    int[][] tmp10 = new int[COL][ROW]; // for cellAlign
    boolean[][] tmp11 = new boolean[COL][ROW]; // for cellSelected
    boolean[][] tmp12 = new boolean[COL][ROW]; // for cellSelectable
    boolean[][] tmp13 = new boolean[COL][ROW]; // for cellVisible

    String[][] tmp14 = new String[COL][ROW]; // for cellBgColor
    String[][] tmp15 = new String[COL][ROW]; // for cellFgColor
    String[][] tmp16 = new String[COL][ROW]; // for cellFontSize
    String[][] tmp17 = new String[COL][ROW]; // for cellFontFace

    boolean[][] tmp18 = new boolean[COL][ROW]; // for cellReadOnly
    String[][] tmp19 = new String[COL][ROW]; // for cellReturnValue
    boolean[][] tmp20 = new boolean[COL][ROW]; // for cellAlwaysActive
    String[][] tmp21 = new String[COL][ROW]; // for cellGroup
    String[][] tmp22 = new String[COL][ROW]; // for cellInfo
    String[][] tmp23 = new String[COL][ROW]; // for cellWarn

    String[][] tmp24 = new String[COL][ROW]; // for cellAutoDollarGroup

    String[][] tmp25 = new String[COL][ROW]; //for border top bottom left and right
    String[][] tmp26 = new String[COL][ROW]; //for border top bottom left and right
    String[][] tmp27 = new String[COL][ROW]; //for border top bottom left and right
    String[][] tmp28 = new String[COL][ROW]; //for border top bottom left and right
    int[][] tmp29 = new int[COL][ROW]; // for marginTop bottom left and right
    int[][] tmp30 = new int[COL][ROW]; // for marginTop bottom left and right
    int[][] tmp31 = new int[COL][ROW]; // for marginTop bottom left and right
    int[][] tmp32 = new int[COL][ROW]; // for marginTop bottom left and right
    Hashtable[][] tmp33 = new Hashtable[COL][ROW]; // for params of cells
    int[][] tmp34 = new int[COL][ROW]; // for blockborder of cells
    int[][] tmp35 = new int[COL][ROW]; // for blockborder of cells
    int[][] tmp36 = new int[COL][ROW]; // for blockborder of cells
    int[][] tmp37 = new int[COL][ROW]; // for blockborder of cells
    int[][] tmp38 = new int[COL][ROW]; // for blockborder of cells
    int[][] tmp39 = new int[COL][ROW]; // for blockborder of cells
    int[][] tmp40 = new int[COL][ROW]; // for blockborder of cells
    int[][] tmp41 = new int[COL][ROW]; // for blockborder of cells

    boolean[][] tmp42 = new boolean[COL][ROW]; // for cellAutoW
    boolean[][] tmp43 = new boolean[COL][ROW]; // for cellAutoH

    int[] tmp44 = new int[ROW + 1]; // for rowHeight
    int[] tmp45 = new int[ROW + 1]; // for rowState (indicates the state of rows)

    int[] tmp46 = new int[ROW]; // for cellMoveAnsed
    MediaObjectInterface[] tmp47 = new MediaObjectInterface[ROW];
    // for cellMoveMedia

    for (int i = 0; i < COL; i++) {
      for (int j = 0; j < ROW - 1; j++) {
        tmp[i][j] = cells[i][j];
        tmp3[i][j] = recallA[i][j];
        tmp4[i][j] = family[i][j];
        tmp5[i][j] = cellWidth[i][j];
        tmp6[i][j] = cellHeight[i][j];
        tmp7[i][j] = tmpColWidth[i][j];
        tmp8[i][j] = tmpRowHeight[i][j];
        tmp9[i][j][0] = cellSpan[i][j][0];
        tmp9[i][j][1] = cellSpan[i][j][1];
        tmp9[i][j][2] = cellSpan[i][j][2];

        tmp10[i][j] = cellAlign[i][j];
        tmp11[i][j] = cellSelected[i][j];
        tmp12[i][j] = cellSelectable[i][j];
        tmp13[i][j] = cellVisible[i][j];
        tmp14[i][j] = cellBgColor[i][j];
        tmp15[i][j] = cellFgColor[i][j];
        tmp16[i][j] = cellFontSize[i][j];
        tmp17[i][j] = cellFontFace[i][j];

        tmp18[i][j] = cellReadOnly[i][j];
        tmp19[i][j] = cellReturnValue[i][j];
        tmp20[i][j] = cellAlwaysActive[i][j];
        tmp21[i][j] = cellGroup[i][j];
        tmp22[i][j] = cellInfo[i][j];
        tmp23[i][j] = cellWarn[i][j];

        tmp24[i][j] = cellAutoDollarGroup[i][j];

        tmp25[i][j] = cellBorderTop[i][j];
        tmp26[i][j] = cellBorderBottom[i][j];
        tmp27[i][j] = cellBorderRight[i][j];
        tmp28[i][j] = cellBorderLeft[i][j];

        tmp29[i][j] = cellMarginTop[i][j];
        tmp30[i][j] = cellMarginBottom[i][j];
        tmp31[i][j] = cellMarginRight[i][j];
        tmp32[i][j] = cellMarginLeft[i][j];

        tmp33[i][j] = cellParams[i][j];

        tmp34[i][j] = cellBBMR[i][j];
        tmp35[i][j] = cellBBML[i][j];
        tmp36[i][j] = cellBTMR[i][j];
        tmp37[i][j] = cellBTML[i][j];
        tmp38[i][j] = cellBLMT[i][j];
        tmp39[i][j] = cellBLMB[i][j];
        tmp40[i][j] = cellBRMT[i][j];
        tmp41[i][j] = cellBRMB[i][j];

        tmp42[i][j] = cellAutoW[i][j];
        tmp43[i][j] = cellAutoH[i][j];
      }
      // Only the new row gets fresh Cell objects. Its other attributes keep array defaults
      // (null, 0, false) unless insertTable sets them.
      tmp[i][ROW - 1] = newCell(1, 1, "text", "");
    }
    // Copies ROW entries from the old 1-based arrays of length old ROW + 1, leaving slot ROW for
    // the new row.
    System.arraycopy(rowHeight, 0, tmp44, 0, ROW);
    System.arraycopy(rowState, 0, tmp45, 0, ROW);
    System.arraycopy(cellMoveAnsed, 0, tmp46, 0, ROW - 1);
    System.arraycopy(cellMoveMedia, 0, tmp47, 0, ROW - 1);
    rowHeight = tmp44;
    cellMoveAnsed = tmp46;
    cellMoveMedia = tmp47;

    rowState = tmp45;
    cells = tmp;
    recallA = tmp3;
    family = tmp4;
    cellWidth = tmp5;
    cellHeight = tmp6;
    tmpColWidth = tmp7;
    tmpRowHeight = tmp8;
    cellSpan = tmp9;

    cellAlign = tmp10;
    cellSelected = tmp11;
    cellSelectable = tmp12;
    cellVisible = tmp13;
    cellBgColor = tmp14;
    cellFgColor = tmp15;
    cellFontSize = tmp16;
    cellFontFace = tmp17;

    cellReadOnly = tmp18;
    cellReturnValue = tmp19;
    cellAlwaysActive = tmp20;
    cellGroup = tmp21;
    cellInfo = tmp22;
    cellWarn = tmp23;

    cellAutoDollarGroup = tmp24;

    cellBorderTop = tmp25;
    cellBorderBottom = tmp26;
    cellBorderRight = tmp27;
    cellBorderLeft = tmp28;

    cellMarginTop = tmp29;
    cellMarginBottom = tmp30;
    cellMarginRight = tmp31;
    cellMarginLeft = tmp32;

    cellParams = tmp33;

    cellBBMR = tmp34;
    cellBBML = tmp35;
    cellBTMR = tmp36;
    cellBTML = tmp37;
    cellBLMT = tmp38;
    cellBLMB = tmp39;
    cellBRMT = tmp40;
    cellBRMB = tmp41;

    cellAutoW = tmp42;
    cellAutoH = tmp43;

    // The current cell is moved to column 1 of the new last row before insertTable runs.
    colCurrent = 1;
    rowCurrent = ROW;

    //set height of row to default height of that row
    rowHeight[ROW] = default_insertedrowHeight;
    String[] lesMots = null;
    //Sheet to insert
    insertTable(rowData);

    // Uses rowCurrent as left after insertTable.
    cellMoveAnsed[rowCurrent - 1] = 1;
    cellMoveMedia[rowCurrent - 1] = null;

    // The scrollbar maximum must include the new row before doEnd scrolls to the end.
    updateScrollbarsMax();
    //FT s'ouvre au bon endroit
    vScroll.doEnd();

    flushBuf = false;
    this.repaint();
  }

  //------------------------------------------------------------------------//
  //                       Methods to replace Media                         //
  //------------------------------------------------------------------------//
  public Point getLocationInTabEd(MediaObjectInterface media, boolean isSimpleMedia) {
    //renvoie la location du media sur l'ecran

    Dimension coords = locateMedia(media);
    Point decalageGlogalApplet = this.getLocationOnScreen();
    getLocationInPanelPage();
    // convert coords in internal coord
    int[] rect = media2rect(coords.width + 1, coords.height + 1, isSimpleMedia);
    // Screen coordinates: the applet's screen origin plus the cell rectangle. locateMedia gives
    // 0-based (column, row) and media2rect takes them 1-based.
    return new Point(decalageGlogalApplet.x + rect[0], decalageGlogalApplet.y + rect[1]);
  }

  public Dimension locateMedia(String mediaName) {
    // Dimension is used as a (column, row) pair, 0-based. Search is column by column and returns
    // the first match, or null.
    for (int i = 0; i < COL; i++) {
      for (int j = 0; j < ROW; j++) {
        if (cells[i][j] != null) {
          if (cells[i][j].getMediaName() != null) {
            if (cells[i][j].getMediaName().equals(mediaName)) {
              return new Dimension(i, j);
            }
          }
        }
      }
    }
    return null;
  }



  /**
   * For screen media:
   * @param mediaName
   * @return point of the top left corner of media
   */
  public Point getLocationInTabEdByName(String mediaName, boolean isSimpleMedia) {
    Dimension coords = null;
    // No early exit, so with duplicate names the last match in column-major order wins, unlike
    // locateMedia.
    for (int i = 0; i < COL; i++) {
      for (int j = 0; j < ROW; j++) {
        if (cells[i][j] != null) {
          if (cells[i][j].getMediaName() != null) {
            if (cells[i][j].getMediaName().equals(mediaName)) {
              coords = new Dimension(i, j);
            }
          }
        }
      }
    }
    if (coords == null) {
      return null;
    }
    int[] rect = media2rect(coords.width + 1, coords.height + 1, isSimpleMedia);
    // Table coordinates, not screen coordinates.
    return new Point(rect[0], rect[1]);
  }

  /** returns y on TabEd, 0 if the media is not found
   *  */

  public int getY(String mediatext) {
    // A media at y = 0 and a missing media give the same result.
    Point loc = getLocationInTabEdByName(mediatext, false);
    if (loc == null) {
      return 0;
    } else {
      return loc.y;
    }
  }

  /** returns x on TabEd, 0 if the media is not found
   *  */
  public int getX(String mediatext) {
    // A media at x = 0 and a missing media give the same result.
    Point loc = getLocationInTabEdByName(mediatext, false);
    if (loc == null) {
      return 0;
    } else {
      return loc.x;
    }
  }

  /**
   * gives the menu associated to the cell where the mouse is
   * Selects all the text of a newly chosen cell
   * @param menuEvent mouse
   * @return the menu associated to the cell where the mouse is
   */
  public String getMenu(MouseEvent menuEvent) {
    // No menu while asleep or frozen.
    if (sleep || frozen) {
      return "";
    }
    try {
      // coord2media gives 1-based (column, row), the same base as colCurrent and rowCurrent.
      Dimension currentCellCoords = coord2media(menuEvent.getX(), menuEvent.getY());
      // the current cell changes unless the mouse is on it and it is active
      if (currentCellCoords.width != colCurrent
          || currentCellCoords.height != rowCurrent
          || (colCurrent > 0 && rowCurrent > 0 && cells[colCurrent - 1][rowCurrent - 1].
          getActive() == false)) {
        // The current cell is updated even when the point lies outside the table. In that case no
        // menu is given and "" is returned.
        colCurrent = currentCellCoords.width;
        rowCurrent = currentCellCoords.height;
        if (colCurrent > 0 && rowCurrent > 0 && colCurrent <= COL && rowCurrent <= ROW) {
          // mousePressed gets a copy, and the original event is passed to the cell's getMenu.
          mousePressed((MouseEvent) menuEvent.clone());
          cells[colCurrent - 1][rowCurrent - 1].selectAll();
          flushBuf = false;
          this.repaint();
          if (isTutorialSheet) {
            // For tutorial sheets the menu is marked open with no action before tutorialSheet
            // runs; doMenuAction later stores the action and marks it closed.
            currentAction = "";
            menuOpen = true;
            tutorialSheet();
          }
          return cells[colCurrent - 1][rowCurrent - 1].getMenu(menuEvent);
        }
      } else {
        if (colCurrent > 0 && rowCurrent > 0 && colCurrent <= COL && rowCurrent <= ROW) {
          if (isTutorialSheet) {
            currentAction = "";
            menuOpen = true;
            tutorialSheet();
          }
          return cells[colCurrent - 1][rowCurrent - 1].getMenu(menuEvent);
        }
      }
    } catch (Exception ne) {}
    return "";
  }

  /**
   * Runs a menu action on the current cell
   * @param actionName
   */
  public void doMenuAction(String actionName) {
    if (isTutorialSheet) {
      currentAction = actionName;
      menuOpen = false;
    }
    // An out-of-range current cell skips the action, but the table is still repainted.
    if (colCurrent > 0 && rowCurrent > 0 && colCurrent <= COL && rowCurrent <= ROW) {
      cells[colCurrent - 1][rowCurrent - 1].doMenuAction(actionName);
    }
    // After "to_calc", tutorialSheet is not run.
    if (isTutorialSheet && !actionName.equals("to_calc")) {
      tutorialSheet();
    }

    flushBuf = false;
    this.repaint();
  }

  /**
   * Does nothing here.
   */
  public void resizeInMessed(int widthChange, int heightChange) {}
}
