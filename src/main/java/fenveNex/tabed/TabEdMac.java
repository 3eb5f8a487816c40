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
public CellMac[][] cells;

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

}
