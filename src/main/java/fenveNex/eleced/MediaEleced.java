package fenveNex.eleced;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopup;
import fenveNex.panel.PanelApplet;
import fenveNex.ploted.AALine;
import fenveNex.toolkit.NewScrollbar;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds sizes, fonts, colours, flags and feedback indexes for the row layout and for the MO
 * layout, which isMOMode selects and which starts off.
 */
public class MediaEleced extends PanelApplet
	implements MediaObjectInterface, Messages, AdjustmentListener, RepaintListener{

	protected String[] feedback;
	/**
	 * The F_ indexes below run from 0 to 11, one for each of the 12 slots counted here. Adding an
	 * index means raising this count to match.
	 */
	protected int feedbackNb = 12;
	protected static final int F_emptyStructure = 0;
	protected static final int F_emptyLabel = 1;
	protected static final int F_wrongElectronNum = 2;
	protected static final int F_tooManyElectrons = 3;
	protected static final int F_checkHundsRule = 4;
	protected static final int F_wrongUDElectron = 5;
	protected static final int F_wrongUDElectron2 = 6;
	protected static final int F_electronFillOrder = 7;
	protected static final int F_wrongLabelSyntax = 8;
	protected static final int F_wrongOrbitalStructure = 9;
	protected static final int F_wrongOrbitalLabel = 10;
	protected static final int F_goodOrbitalStructureGap = 11;
	protected String[] immediateFeedback;
	/**
	 * Counts the IF_ indexes. IF_emptyLabel is the only one, at 0.
	 */
	protected int IFNb = 1;
	protected static final int IF_emptyLabel = 0;
	/**
	 * The Highlight_ values are 0, 1 and 2. The default for activeAndHighlightMode below is 1, the
	 * same value as Highlight_first.
	 */
	protected static final int Highlight_no = 0;
	protected static final int Highlight_first = 1;
	protected static final int Highlight_all = 2;
	protected int DEFAULT_HEIGHT = 200;
	protected int DEFAULT_WIDTH = 150;
	protected int myWidth;
	protected int myHeight;
	public int myFullWidth;
	public int myFullHeight;
	protected int myAscent;
	protected int myDescent;
	protected int[] myBorder;
	/**
	 * Side indexes from 0 to 3, in the order right, top, left, bottom rather than clockwise from
	 * the top.
	 */
	protected static final int RIGHT=0;
	protected static final int TOP=1;
	protected static final int LEFT=2;
	protected static final int BOTTOM=3;
	protected boolean init=false;
	protected boolean sleep=false;
	protected boolean readOnly=false;
	protected boolean noScrollbar=false;
	protected boolean validateDone=false;
	protected boolean drawFrame=true;
	/**
	 * Starts true, so debugElec(String) prints every message until this flag is turned off.
	 */
	protected boolean debugElec=true;
	/**
	 * Starts true, so the state counts as modified before any edit is made.
	 */
	public boolean modified=true;
	protected boolean parseRecall = false;
	protected boolean antiAliasing = true;
	protected AALine aaline;
	protected PanelApplet myApplet;
	protected String form;
	protected String formDK;
	protected boolean needsClearMessage = false;
	protected int spaceLeft = 60;
	protected int spaceRight = 15;
	protected int spaceTop = 30;
	protected int spaceBottom = 20;
	protected int spaceOLeft = 20;
	protected int spaceOTop = 5;
	protected int spaceRow = 5;
	protected int spaceOLabel = 1;
	protected int spaceOOut = 15;	
	protected int spaceOIn = 10;
	protected int numRow = 5;
	protected MediaAnsed[] yLabels;
	protected MediaAnsed[] oLabels;
	protected MediaAnsed oLabelCursor;
	protected Vector[] orbitalV;
	protected MediaAnsed yLabel;
	protected String yLabelsFontFace = Pack.defaultFont;
	protected String yLabelFontFace = Pack.defaultFont;
	protected String oLabelFontFace = Pack.defaultFont;
	protected String yLabelsFontColor = "#000000";
	protected String yLabelFontColor = "#000000";
	protected String oLabelFontColor = "#000000";
	protected int yLabelsFontSize = 11;
	protected int yLabelFontSize = 12;
	protected int oLabelFontSize = 11;
	protected int oLabelHeight;
	protected int yLabelWidth;
	protected int yLabelHeight;
	protected int currentRow;
	/**
	 * Starts at -1, a value no row index takes, until a row is recorded.
	 */
	protected int prevRow = -1;
	protected int dotLineSpace = 5;//space of dot line
	protected int dotLineLen = 5;//len of dot line
	protected elOrbital currentOrbital;
	protected elOrbital prevOrbital;	
	protected boolean mouseSnapped = false;
	/**
	 * All three cursor values start at -1, outside any row or non-negative coordinate.
	 */
	protected int oLabelCursorX = -1;
	protected int oLabelCursorY = -1;
	protected int oLabelCursorRow = -1;
	protected Hashtable ansedH = new Hashtable();
	protected Hashtable yAnsedH = new Hashtable();
	protected Hashtable yAnsedH2 = new Hashtable();
	protected int activeAndHighlightMode = 1;
	protected boolean redrawElements = true;
	/**
	 * Starts at -20 on both axes, left of and above the origin.
	 */
	protected int xMouse = -20;
	protected int yMouse = -20;	
	protected Vector undoVector = new Vector();	
	protected String initialRecall;
	protected String resetRecall;
	protected String answerElec;
	protected el elMoving;
	protected String valueName;
	protected String ansproName;
	protected Vector feedbackArg;
	protected boolean resizable = true;
	protected boolean frameCartoon = false;
	protected int showLabelToolTip = -1;	
	protected NewScrollbar vScroll;
	protected NewScrollbar hScroll;
	protected Image scrollImage;
	protected Graphics scrollGraphics;
	protected int scrollbarThickness = 13;
	protected boolean scrollPressed = false;
	protected boolean showHorizontalLine = true;
	protected boolean saveSpace = false;
	protected MouseEvent lastMouseMoveEvent;
	protected int oLabelSnapX;
	protected int oLabelSnapY;
	protected MediaAnsed mouseOnOLabel;
	protected int showClickLabelToolTip = -1;
	protected boolean callTutorial = false;
	protected String tutName = "";
	protected boolean tutorialStartOver = false;
	protected boolean closeSnap = true;
	protected boolean prevToolSnap = false;
	protected int closeSnapRange = 20;
	protected Color axisColor = Color.black;		
	protected Color bgColorMoving=Color.white;
	protected Color bgColor=Color.white;	
	protected Color dotLineColor=Color.lightGray;
	protected Color fgColor=Color.black;
	protected Color fgColorActive=new Color(0,170,102);
	protected Color fgColorMoving = Color.gray;
	protected Color fgColorMovingActive = Color.blue;
	protected Color fgColorSleep = Color.lightGray;
	protected Color colorText = Color.red;
	protected Image offImage;
	protected Graphics offGraphics;
	public Image offImage2;
	public Graphics offGraphics2;	
	public Font fnt;
	protected FontMetrics fntM;
	protected String fontFace="Serif";
	protected int fontStyle=Font.BOLD;
	protected int fontSize=12;
	protected int defaultElectronHeight = 17;
	protected int defaultElectronWidth = 5;
	protected Color[] defaultElectronColor;
	protected int[] defaultElectronSize;
	protected int defaultOrbitalHeight = 30;
	protected int defaultOrbitalWidth = 30;
	protected int[] defaultOrbitalSize;
	protected Color[] defaultOrbitalColor;
	protected Color[] defaultErasorColor;
	protected int[] defaultErasorSize;
	
	boolean isJavaAntiAliasing=false;
	
	protected boolean isMOMode = false;
	protected boolean isMOAdvanced = false;
	protected boolean isMOSimpleMode = true;
	protected boolean isMOEmptyFirstSnap = true;
	/**
	 * The MO values below are separate from the row-layout values above and do not share them.
	 */
	protected int MOlabelW = 30;
	protected int MOspaceLeft = 5;
	protected int MOspaceRight = 5;
	protected int MOatomLeftW = 120;
	protected int MOatomRightW = 120;
	/**
	 * Six atom heights, one for each slot of MOatomLabels and atomOV, which both have length 6.
	 */
	protected int MOatom1H;
	protected int MOatom2H;
	protected int MOatom3H;
	protected int MOatom4H;
	protected int MOatom5H;
	protected int MOatom6H;
	protected int MOnameH = 36;
	protected int MOspaceOName = 3;
	protected int MOdrawSpaceLeft = 77;
	protected int MOspaceRow = 10;
	protected int MOspaceOIn = 5;
	protected int MOdrawSpace; 
	
	protected int enteringLabel = -1;
	
	/**
	 * Defaults to 4 of the 6 atom slots that the arrays above allocate.
	 */
	protected int MOatomNum = 4;
	protected int MOOrbilelElectronToolTipUp = 10;
	
	protected int MObottomSp = 15;
	protected int MOtopSp = 15;
	
	/**
	 * Length 6, the same as atomOV, so one index serves both arrays.
	 */
	protected MediaAnsed[] MOatomLabels = new MediaAnsed[6];
	protected MediaAnsed[] MObottomLabels;
	protected MediaAnsed MOyLabel;
	protected MediaAnsed[] MOoLabels;
	
	protected String MOatomLabelsFontFace = Pack.defaultFont;
	protected String MObottomLabelsFontFace = Pack.defaultFont;
	protected String MOyLabelFontFace = Pack.defaultFont;
	protected String MOoLabelsFontFace = Pack.defaultFont;
	protected String MOatomLabelsFontColor = "#000000";
	protected String MObottomLabelsFontColor = "#000000";
	protected String MOyLabelFontColor = "#000000";
	protected String MOoLabelsFontColor = "#000000";
	protected int MOatomLabelsFontSize = 11;
	protected int MObottomLabelsFontSize = 14;
	protected int MOyLabelFontSize = 14;
	protected int MOoLabelsFontSize = 11;
	
	protected Hashtable atomLabelsAnsedH = new Hashtable();
	protected Hashtable bottomLabelsAnsedH = new Hashtable();
	protected Hashtable yLabelAnsedH = new Hashtable();
	protected Hashtable oLabelsAnsedH = new Hashtable();
	
	protected Vector[] atomOV = new Vector[6];
	
	protected MediaPopup defaultPopup;
	
	protected Color axisColorSleep = Color.lightGray;
	
	protected boolean activeOrbitalWhenNoOperation = true;
	
	protected boolean drawMOConnectLines = true;
	
	protected int MOdotSpace = 5;
	protected int MOdotLen = 8;
	protected Color MOdotLineColor = new Color(193,193,193);
	
	/**
	 * The F_MO_ indexes run from 0 to 10, one for each of the 11 slots counted here. This count is
	 * kept apart from feedbackNb because the two index sets overlap.
	 */
	protected int MOfeedbackNb = 11;
	protected static final int F_MO_wrongElectronNum = 0;
	protected static final int F_MO_exceedOrbitalLimit = 1;
	protected static final int F_MO_moreElectronSameSpin = 2;
	protected static final int F_MO_highestEOrder = 3;
	protected static final int F_MO_wrongOrbitalNoEmpty = 4;
	protected static final int F_MO_wrongOLabelNoEmpty = 5;
	protected static final int F_MO_wrongOrbital = 6;
	protected static final int F_MO_wrongOLabel = 7;
	protected static final int F_MO_labelSubscript = 8;
	protected static final int F_MO_missingCoreElectrons = 9;
	protected static final int F_MO_wrongUDElectron2 = 10;
	/**
	 * Counts the IF_MO_ indexes, which run from 0 to 3.
	 */
	protected int MOIFNb = 4;
	protected static final int IF_MO_emptyLabel = 0;
	protected static final int IF_MO_emptyAtomOrbital = 1;
	protected static final int IF_MO_electronNumNotEqual = 2;
	protected static final int IF_MO_labelSubscript = 3;
	
	protected int maxMOOrbitalNum = 3; 
	
	/**
	 * Starts at -1, below any real electron count, until a limit is set.
	 */
	protected int maxElectronNum = -1;
	
	protected int MOPopupShiftX;
	protected int MOPopupShiftY;

	protected int MOBottomLabelNum = 3;

	protected String answerHelp = "";
	
	

	/**
	 * Writes st to standard output with the prefix "ME : ", but only while debugElec is true.
	 */
	protected void debugElec(String st)
	{	
		if (debugElec)
			System.out.println("ME : "+st);
	}



}
