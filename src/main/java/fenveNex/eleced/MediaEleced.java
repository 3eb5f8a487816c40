/*
 * Implements an editor for orbital energy diagrams. It shows rows of orbital boxes stacked upward
 * from the bottom; each row carries an editable label and holds up and down electrons. An MO mode
 * adds atom orbital columns, bottom and axis labels, and a popup for entering row labels. initData
 * reads the parameters and builds the label editors, and the first validate call runs _init, which
 * creates the off-screen buffers, fits the rows to the height and loads the recall string through
 * parseRecall. Tool events from onEvent and rcptMessage put a floating tool in elMoving;
 * mouseMoved snaps it and adds preview elements, and mouseReleased commits the change and pushes
 * the getAnswer string onto undoVector. That string is a sequence of label|orbitals pairs that
 * parseRecall reads back, and checkAnswer and getFeedback compare it with the answer parameter
 * before rcptMessage or getStudentAnswer submits it.
 */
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
import fenveNex.media.MediaObjectFactory;
import fenveNex.tools.Parameters;
import java.awt.Component;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.RepaintEvent;
import java.awt.image.MemoryImageSource;
import fenveNex.tools.Text;
import fenveNex.ansed.AnsEd;
import fenveNex.jdk.AdjustmentEvent;
import java.awt.Point;
import java.util.StringTokenizer;
import java.net.URLEncoder;

public class MediaEleced extends PanelApplet
	implements MediaObjectInterface, Messages, AdjustmentListener, RepaintListener{

	/**
	 * Feedback keys indexed by the F_ constants, or by the F_MO_ constants in MO mode. initData
	 * sizes the array as feedbackNb or MOfeedbackNb, and getFeedback joins the entries whose flags
	 * checkAnswer set.
	 */
	protected String[] feedback;
	protected int feedbackNb = 12;
	/**
	 * Indices into feedback and into the second array checkAnswer returns outside MO mode. Index
	 * 11 makes the verdict Convention in getFeedback only when no other flag is set.
	 */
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
	/**
	 * Immediate-feedback keys. A set flag in the first array checkAnswer returns makes getFeedback
	 * answer Immediate with that key instead of a verdict.
	 */
	protected String[] immediateFeedback;
	protected int IFNb = 1;
	protected static final int IF_emptyLabel = 0;
	/**
	 * Values for activeAndHighlightMode. 0 skips setHighlight on snapped elements, and 2 passes
	 * true as setHighlight's second argument; 1 passes false.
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
	/**
	 * Border widths indexed by RIGHT, TOP, LEFT and BOTTOM. updateScrollbar subtracts the right
	 * and left ones from the visible width before deciding whether the horizontal scrollbar is
	 * needed.
	 */
	protected int[] myBorder;
	protected static final int RIGHT=0;
	protected static final int TOP=1;
	protected static final int LEFT=2;
	protected static final int BOTTOM=3;
	/**
	 * Set once by _init. Most input handlers test it and do nothing until the buffers exist.
	 */
	protected boolean init=false;
	protected boolean sleep=false;
	protected boolean readOnly=false;
	protected boolean noScrollbar=false;
	/**
	 * Set by the first validate call once font metrics have been taken from a real Graphics; later
	 * calls skip that step.
	 */
	protected boolean validateDone=false;
	protected boolean drawFrame=true;
	protected boolean debugElec=true;
	/**
	 * Cleared at the end of each drawAt and set again by repaintAsked. When drawAt finds it false,
	 * it forces a full background redraw.
	 */
	public boolean modified=true;
	/**
	 * True while parseRecall rebuilds the rows. drawAt and updateScrollbar return at once, so a
	 * half-loaded diagram is never drawn or measured.
	 */
	protected boolean parseRecall = false;
	protected boolean antiAliasing = true;
	/**
	 * Created lazily by drawLine and drawOval while antiAliasing is on. drawAt composites and
	 * clears its pixel matrix, and resize drops it because it is sized to the old buffer
	 * dimensions.
	 */
	protected AALine aaline;
	protected PanelApplet myApplet;
	protected String form;
	protected String formDK;
	/**
	 * Set once a message has been shown instead of submitting: an empty-answer message, an
	 * immediate feedback or the don't-know warning. The next submit then goes through, and
	 * modifyUndoVector clears it and the tooltip on the next edit.
	 */
	protected boolean needsClearMessage = false;
	/**
	 * Non-MO layout margins in pixels. The axis sits spaceLeft from the edge and orbitals start
	 * spaceOLeft to its right. spaceOIn separates orbitals inside a row, and spaceOOut separates
	 * the block of one row from the next.
	 */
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
	/**
	 * Number of orbital rows. yLabels, oLabels and orbitalV are sized from the value left after
	 * the numRow parameter is read, which comes after the MO defaults.
	 */
	protected int numRow = 5;
	protected MediaAnsed[] yLabels;
	protected MediaAnsed[] oLabels;
	protected MediaAnsed oLabelCursor;
	/**
	 * One Vector of elOrbital per row, with row 0 lowest on screen. A row may briefly hold a
	 * preview orbital from activeSnappedElements, which setAllActive(false) removes.
	 */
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
	/**
	 * Row under the pointer as set by findRowPos, or -1. isOnOLabel may also move it to the row of
	 * a label it hits.
	 */
	protected int currentRow;
	protected int prevRow = -1;
	protected int dotLineSpace = 5;//space of dot line
	protected int dotLineLen = 5;//len of dot line
	/**
	 * Orbital the electron or eraser tool snapped to in the last mouseMoved. prevOrbital keeps the
	 * previous one so that tutorial calls fire only on a change.
	 */
	protected elOrbital currentOrbital;
	protected elOrbital prevOrbital;	
	/**
	 * True while the floating tool is snapped to a row or orbital. drawHDotLine draws its guide
	 * only then.
	 */
	protected boolean mouseSnapped = false;
	protected int oLabelCursorX = -1;
	protected int oLabelCursorY = -1;
	protected int oLabelCursorRow = -1;
	/**
	 * Option tables handed to MediaObjectFactory: ansedH for the orbital labels, yAnsedH for the
	 * axis title and yAnsedH2 for the per-row scale labels. removeOrbital reuses ansedH to create
	 * a fresh empty label.
	 */
	protected Hashtable ansedH = new Hashtable();
	protected Hashtable yAnsedH = new Hashtable();
	protected Hashtable yAnsedH2 = new Hashtable();
	protected int activeAndHighlightMode = 1;
	protected boolean redrawElements = true;
	/**
	 * Where the floating tool is drawn, in content coordinates. drawAt draws the tool only when
	 * both values are at least 0, so -1 hides it.
	 */
	protected int xMouse = -20;
	protected int yMouse = -20;	
	/**
	 * History of answer strings. The first entry is the recall parameter, and undo never removes
	 * it, so at least one entry always remains.
	 */
	protected Vector undoVector = new Vector();	
	protected String initialRecall;
	protected String resetRecall;
	/**
	 * Answer parameter padded by fixRecallSize. Every check parses it as the model answer in the
	 * same label|orbitals format that getAnswer produces.
	 */
	protected String answerElec;
	/**
	 * The floating tool, or null. getType() 1 is handled as the orbital tool, 2 as an electron and
	 * 3 as the eraser throughout the mouse handlers.
	 */
	protected el elMoving;
	protected String valueName;
	protected String ansproName;
	/**
	 * Recreated empty by each checkAnswer. Each element is a two-string array of argument name and
	 * value, appended after the fixed submit pairs.
	 */
	protected Vector feedbackArg;
	protected boolean resizable = true;
	protected boolean frameCartoon = false;
	/**
	 * Row whose label hint drawOrbitalsAndLabels draws while oLabelCursor is set, or -1.
	 */
	protected int showLabelToolTip = -1;	
	protected NewScrollbar vScroll;
	protected NewScrollbar hScroll;
	protected Image scrollImage;
	protected Graphics scrollGraphics;
	protected int scrollbarThickness = 13;
	protected boolean scrollPressed = false;
	protected boolean showHorizontalLine = true;
	protected boolean saveSpace = false;
	/**
	 * Last mouseMoved event. keyReleased replays it after Enter so the tool re-snaps without the
	 * mouse moving; mouseExited forgets it.
	 */
	protected MouseEvent lastMouseMoveEvent;
	protected int oLabelSnapX;
	protected int oLabelSnapY;
	/**
	 * Label the pointer or eraser currently highlights through setOLabelSnapped.
	 * resetOLabelSnapped restores it and sets it back to null.
	 */
	protected MediaAnsed mouseOnOLabel;
	protected int showClickLabelToolTip = -1;
	protected boolean callTutorial = false;
	protected String tutName = "";
	protected boolean tutorialStartOver = false;
	protected boolean closeSnap = true;
	protected boolean prevToolSnap = false;
	/**
	 * Snap distance limit. Outside MO mode it is compared with pixel distances from
	 * findCurrentOrbital and closeSnapLeft. getCurrentMOOrbital compares it with squared
	 * distances, so the MO default of 400 means 20 pixels.
	 */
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
	/**
	 * offImage holds the diagram without the floating tool, and offImage2 the same picture with
	 * the tool drawn on top. scrollImage holds the full-size content drawn while a scrollbar is
	 * being dragged.
	 */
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
	/**
	 * Arrays handed to the elements through getDefaultColor and getDefaultSize. initData fixes the
	 * order of their slots.
	 */
	protected Color[] defaultElectronColor;
	protected int[] defaultElectronSize;
	protected int defaultOrbitalHeight = 30;
	protected int defaultOrbitalWidth = 30;
	protected int[] defaultOrbitalSize;
	protected Color[] defaultOrbitalColor;
	protected Color[] defaultErasorColor;
	protected int[] defaultErasorSize;
	
	/**
	 * Set when the antialiasingStyle parameter is "java". Every buffer is then passed to
	 * antiAliasingGraphics as it is created.
	 */
	boolean isJavaAntiAliasing=false;
	
	protected boolean isMOMode = false;
	protected boolean isMOAdvanced = false;
	/**
	 * Simple mode hides the atom columns and uses one bottom label; initData also makes it force
	 * isMOAdvanced on.
	 */
	protected boolean isMOSimpleMode = true;
	/**
	 * When true, the orbital tool snaps only to row 0 until getAnswer holds an orbital on some
	 * row.
	 */
	protected boolean isMOEmptyFirstSnap = true;
	/**
	 * Horizontal MO layout from the left edge: the axis column MOlabelW, MOspaceLeft, the left
	 * atom area MOatomLeftW, the drawing area MOdrawSpace, the right atom area MOatomRightW and
	 * MOspaceRight.
	 */
	protected int MOlabelW = 30;
	protected int MOspaceLeft = 5;
	protected int MOspaceRight = 5;
	protected int MOatomLeftW = 120;
	protected int MOatomRightW = 120;
	/**
	 * Height of each atom column above the bottom name strip. initMOAtomsH computes these and
	 * parameters may override them.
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
	/**
	 * Width left for MO rows, computed in initData from myWidth minus the other horizontal MO
	 * widths.
	 */
	protected int MOdrawSpace; 
	
	/**
	 * Row whose label the MO popup is editing, set by focusToOrbitalLabel and read when the
	 * enterLabel message arrives; -1 until a popup has been opened.
	 */
	protected int enteringLabel = -1;
	
	/**
	 * Number of atom columns in use: 4 by default, 6 in the advanced layout and 0 in simple mode.
	 * It bounds every loop over atomOV and MOatomLabels.
	 */
	protected int MOatomNum = 4;
	/**
	 * Pixels above a MO row's top edge at which the snapped tool is drawn.
	 */
	protected int MOOrbilelElectronToolTipUp = 10;
	
	protected int MObottomSp = 15;
	protected int MOtopSp = 15;
	
	/**
	 * Six slots, enough for the advanced layout. parseRecall fills the first MOatomNum with fresh
	 * label editors.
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
	
	/**
	 * Orbitals of each atom column. Columns 0 to MOatomNum/2-1 sit on the left, and the rest are
	 * laid out right-aligned.
	 */
	protected Vector[] atomOV = new Vector[6];
	
	protected MediaPopup defaultPopup;
	
	protected Color axisColorSleep = Color.lightGray;
	
	protected boolean activeOrbitalWhenNoOperation = true;
	
	protected boolean drawMOConnectLines = true;
	
	protected int MOdotSpace = 5;
	protected int MOdotLen = 8;
	protected Color MOdotLineColor = new Color(193,193,193);
	
	/**
	 * Size of feedback in MO mode; index i holds the parameter feedback_(i+1).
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
	protected int MOIFNb = 4;
	protected static final int IF_MO_emptyLabel = 0;
	protected static final int IF_MO_emptyAtomOrbital = 1;
	protected static final int IF_MO_electronNumNotEqual = 2;
	protected static final int IF_MO_labelSubscript = 3;
	
	/**
	 * Most orbitals the orbital tool may snap to in one MO row; mouseMoved refuses a snap once a
	 * row holds this many.
	 */
	protected int maxMOOrbitalNum = 3; 
	
	/**
	 * Cap on electrons per orbital checked by canAddMoreElectron. A negative value means no cap,
	 * and MO mode defaults it to 3.
	 */
	protected int maxElectronNum = -1;
	
	/**
	 * Extra offsets added to the MO label popup position.
	 */
	protected int MOPopupShiftX;
	protected int MOPopupShiftY;

	/**
	 * Number of MO bottom labels created and put to sleep: 3, or 1 in simple mode.
	 */
	protected int MOBottomLabelNum = 3;

	/**
	 * Key sent with the answer on a help request. A non-empty value subscribes to submitURLhelp
	 * and makes getEditorName and getStudentAnswer handle that form.
	 */
	protected String answerHelp = "";
	
	

	/**
	 * Prints a line prefixed "ME : " to standard output, only while debugElec is true.
	 */
	protected void debugElec(String st)
	{	
		if (debugElec)
			System.out.println("ME : "+st);
	}

	
	/**
	 * Reads all configuration in a fixed order. It registers with Pack, reads the frame size and
	 * applies the MO defaults and MO parameters, then reads the layout, fonts, label editors,
	 * colours, feedback keys and element sizes. The arrays indexed by row are created only after
	 * numRow has its final value, and the MO defaults are assigned before their parameters are
	 * read so that parameters always win.
	 */
	public void initData(Hashtable frame, PanelApplet applet){
		//check for applet
		myApplet=applet;
		
		//get first parameters
		myPage=getParameter("page"); myMagic=getParameter("magic");
		myCache=getParameter("cache"); myName=getParameter("name");
		form=getParameter("form"); formDK=getParameter("formDK");
		
		// Registers this object under its page, magic, name and cache. The subscriptions cover the
		// submit, reset and dispose messages, whose request forms rcptMessage handles.
		Pack.setObject(myPage, myMagic, myName, myCache, this); 
		//subscribe to submit, reset and dispose
		Pack.subscribe(myPage, myMagic, myName, "submitURL"+form);
		// The don't-know form is subscribed only when formDK is given and Pack.removeFix returns
		// false for both feature keys; rcptMessage and getEditorName test the same condition.
		if ((!Pack.removeFix("feature0186")) && (!Pack.removeFix("feature0186h")) && formDK!=null){
			Pack.subscribe(myPage, myMagic, myName, "submitURL"+formDK);
		}
		Pack.subscribe(myPage, myMagic, myName, "resetZ"+form);
		Pack.subscribe(myPage, myMagic, myName, "dispose");
		//add the repaint listener
		this.addRepaintListener(this);
		
		//get all other parameters:
		debugElec=Parameters.getParameter(this, "debugElec", debugElec);
		// Frame sizes arrive as strings. A missing height or width falls back to 200 or 150, and
		// Integer.parseInt throws on a value that is not a number.
		if (frame.get("height")!=null){ myHeight=Integer.parseInt((String)frame.get("height"));
		}else{ myHeight=DEFAULT_HEIGHT; }
		if (frame.get("width")!=null){ myWidth=Integer.parseInt((String)frame.get("width"));
		}else{ myWidth=DEFAULT_WIDTH; }
		myFullWidth=myWidth; myFullHeight=myHeight;
		if (frame.get("ascent")!=null){ myAscent=Integer.parseInt((String)frame.get("ascent")); }
		// Without an ascent the height is split evenly, so 200 gives 100 and 100. An ascent
		// without a descent takes the rest, so ascent 150 of 200 leaves 50.
		if (myAscent>0 && frame.get("descent")!=null){
			myDescent=Integer.parseInt((String)frame.get("descent"));
		}else if (myAscent>0){ myDescent=myHeight-myAscent;
		}else{ myAscent=myHeight/2; myDescent=myHeight/2; }
		
		isMOMode=!Pack.removeFix("feature0158") && 
				Parameters.getParameter(this, "isMOMode", isMOMode);
		
		if (isMOMode){
			isMOAdvanced=Parameters.getParameter(this, "isMOAdvanced", isMOAdvanced);
			isMOSimpleMode=Parameters.getParameter(this, "isMOSimpleMode", isMOSimpleMode);
			isMOEmptyFirstSnap=Parameters.getParameter(this,"isMOEmptyFirstSnap",isMOEmptyFirstSnap);
			
			// Simple mode turns isMOAdvanced on, so the advanced branch below also runs and sets 8
			// rows and 6 atom columns. The simple-mode lines after it then shrink the spacing, and
			// MOatomNum is set to 0 further down.
			if (isMOSimpleMode){
				// simple structure: change some default values
				isMOAdvanced=true; 
				MOnameH=32;
				MOBottomLabelNum=1;MOatomLeftW=86;MOatomRightW=101;
			}
			// default row number
			numRow=6; 
			// advanced version
			if (isMOAdvanced){
				numRow=8;MOatomNum=6;
				MOspaceRow=4; MObottomSp=6;MOtopSp=6;
				// reduce the orbital label size
				MOoLabelsFontSize=10; 
			}
			// Runs after the advanced block, so simple mode ends with MOspaceRow 6 and MObottomSp
			// 2 instead of the advanced 4 and 6.
			if (isMOSimpleMode){
				MOspaceRow=6; MObottomSp=2;
			}
			// bigger orbital label and larger snap range
			oLabelFontSize=14; closeSnapRange=400; 
			// MO mode caps orbitals at 3 electrons unless maxElectronNum is given.
			maxElectronNum=3; 
			
			MOlabelW=Parameters.getParameter(this,"MOlabelW", MOlabelW);
			MOspaceLeft=Parameters.getParameter(this,"MOspaceLeft",MOspaceLeft); 
			MOspaceRight=Parameters.getParameter(this,"MOspaceRight",MOspaceRight); 
			MOatomLeftW=Parameters.getParameter(this,"MOatomLeftW",MOatomLeftW);
			MOatomRightW=Parameters.getParameter(this,"MOatomRightW",MOatomRightW);
			MOnameH=Parameters.getParameter(this,"MOnameH", MOnameH);
			MOspaceOName=Parameters.getParameter(this,"MOspaceOName", MOspaceOName);
			MOdrawSpaceLeft=Parameters.getParameter(this,"MOdrawSpaceLeft", MOdrawSpaceLeft);
			MOspaceRow=Parameters.getParameter(this,"MOspaceRow", MOspaceRow);
			MOspaceOIn=Parameters.getParameter(this,"MOspaceOIn", MOspaceOIn);
			MOdotSpace=Parameters.getParameter(this,"MOdotSpace", MOdotSpace);
			MOdotLen=Parameters.getParameter(this,"MOdotLen", MOdotLen);
			
			// default atom heights
			initMOAtomsH();
			
			MOatom1H=Parameters.getParameter(this,"MOatom1H", MOatom1H); 
			MOatom2H=Parameters.getParameter(this,"MOatom2H", MOatom2H); 
			MOatom3H=Parameters.getParameter(this,"MOatom3H", MOatom3H); 
			MOatom4H=Parameters.getParameter(this,"MOatom4H", MOatom4H); 
			MOatom5H=Parameters.getParameter(this,"MOatom5H", MOatom5H); 
			MOatom6H=Parameters.getParameter(this,"MOatom6H", MOatom6H); 
			
			// atom labels fontface, color, fontsize
			MOatomLabelsFontFace=Parameters.getParameter(this, "MOatomLabelsFontFace", MOatomLabelsFontFace);
			MObottomLabelsFontFace=Parameters.getParameter(this, "MObottomLabelsFontFace", MObottomLabelsFontFace);
			MOyLabelFontFace=Parameters.getParameter(this, "MOyLabelFontFace", MOyLabelFontFace);
			MOoLabelsFontFace=Parameters.getParameter(this, "MOoLabelsFontFace", MOoLabelsFontFace);
			
			MOatomLabelsFontColor=Parameters.getParameter(this, "MOatomLabelsFontColor", MOatomLabelsFontColor);
			MObottomLabelsFontColor=Parameters.getParameter(this, "MObottomLabelsFontColor", MObottomLabelsFontColor);
			MOyLabelFontColor=Parameters.getParameter(this, "MOyLabelFontColor", MOyLabelFontColor);
			MOoLabelsFontColor=Parameters.getParameter(this, "MOoLabelsFontColor", MOoLabelsFontColor);
			
			MOatomLabelsFontSize=Parameters.getParameter(this, "MOatomLabelsFontSize", MOatomLabelsFontSize);
			MObottomLabelsFontSize=Parameters.getParameter(this, "MObottomLabelsFontSize", MObottomLabelsFontSize);
			MOyLabelFontSize=Parameters.getParameter(this, "MOyLabelFontSize", MOyLabelFontSize);
			MOoLabelsFontSize=Parameters.getParameter(this, "MOoLabelsFontSize", MOoLabelsFontSize);
			// width left for drawing
			MOdrawSpace=myWidth-MOlabelW-MOspaceLeft-MOatomLeftW-MOatomRightW-MOspaceRight; 
			
			maxMOOrbitalNum=Parameters.getParameter(this,"maxMOOrbitalNum", maxMOOrbitalNum);
			//maxElectronNum, default 3 
			maxElectronNum=Parameters.getParameter(this,"maxElectronNum", maxElectronNum);
			MOPopupShiftX=Parameters.getParameter(this,"MOPopupShiftX", MOPopupShiftX);
			MOPopupShiftY=Parameters.getParameter(this,"MOPopupShiftY", MOPopupShiftY);
			
			activeOrbitalWhenNoOperation=Parameters.getParameter(this,"activeOrbitalWhenNoOperation",activeOrbitalWhenNoOperation);
			// MO connecting line, dotted line color
			drawMOConnectLines=Parameters.getParameter(this,"drawMOConnectLines",drawMOConnectLines);
			MOdotLineColor=Parameters.getParameter(this,"MOdotLineColor",MOdotLineColor);
			
			// Simple mode drops the atom columns after their parameters are read. With MOatomNum
			// 0, getAnswer and parseRecall skip the atom pairs, and drawDefaultScreen draws no
			// connectors.
			if (isMOSimpleMode){
				MOatomNum=0;
				drawMOConnectLines=false;
			}
			
			// atom labels: hardwired for MO
			atomLabelsAnsedH.put("requestFocus", "false");
			atomLabelsAnsedH.put("monitor_page", "module");
			atomLabelsAnsedH.put("lastPage", "index"); 
			atomLabelsAnsedH.put("form", "next");
			atomLabelsAnsedH.put("console", "none");
			// customerized
			atomLabelsAnsedH.put("fontName", MOatomLabelsFontFace); 
			atomLabelsAnsedH.put("cantoon_page", "main");
			atomLabelsAnsedH.put("isEditBox", "");
			atomLabelsAnsedH.put("sizeequa", String.valueOf(MOatomLabelsFontSize));
			// customerized
			atomLabelsAnsedH.put("pencolor", MOatomLabelsFontColor);
			atomLabelsAnsedH.put("reset", "");
			atomLabelsAnsedH.put("mainHTML", "main");
			atomLabelsAnsedH.put("bordervisible", "false");
			atomLabelsAnsedH.put("menu", ",letters,numbers");
			atomLabelsAnsedH.put("isChemistry", "true");
			atomLabelsAnsedH.put("extraW", "false");
			atomLabelsAnsedH.put("useOffsetX", "false");
			atomLabelsAnsedH.put("setBold", "false");
			atomLabelsAnsedH.put("useBlueSelection", "true");
			atomLabelsAnsedH.put("isNewSelection", "true");
			atomLabelsAnsedH.put("marginX", "1");
			atomLabelsAnsedH.put("marginY", "0");
			
			// bottom labels: hardwired for MO
			bottomLabelsAnsedH.put("requestFocus", "false");
			bottomLabelsAnsedH.put("monitor_page", "module");
			bottomLabelsAnsedH.put("lastPage", "index"); 
			bottomLabelsAnsedH.put("form", "next");
			bottomLabelsAnsedH.put("console", "none");
			// customerized
			bottomLabelsAnsedH.put("fontName", MObottomLabelsFontFace); 
			bottomLabelsAnsedH.put("cantoon_page", "main");
			bottomLabelsAnsedH.put("isEditBox", "");
			bottomLabelsAnsedH.put("sizeequa", String.valueOf(MObottomLabelsFontSize));
			// customerized
			bottomLabelsAnsedH.put("pencolor", MObottomLabelsFontColor);
			bottomLabelsAnsedH.put("reset", "");
			bottomLabelsAnsedH.put("mainHTML", "main");
			bottomLabelsAnsedH.put("bordervisible", "false");
			bottomLabelsAnsedH.put("menu", ",letters,numbers");
			bottomLabelsAnsedH.put("isChemistry", "true");
			bottomLabelsAnsedH.put("extraW", "false");
			bottomLabelsAnsedH.put("useOffsetX", "false");
			// MO to make bottoms bold
			bottomLabelsAnsedH.put("setBold", "true");
			bottomLabelsAnsedH.put("useBlueSelection", "true");
			bottomLabelsAnsedH.put("isNewSelection", "true");
			bottomLabelsAnsedH.put("marginX", "1");
			bottomLabelsAnsedH.put("marginY", "0");
			
			// Three slots exist, but initBottomLabels fills only MOBottomLabelNum of them, which
			// is one in simple mode; drawMOBottom reads slots 1 and 2 only outside simple mode.
			MObottomLabels=new MediaAnsed[3];
			initBottomLabels(Parameters.getParameter(this,"bottomLabels",""));
			
			yLabelAnsedH.put("requestFocus", "false");
			yLabelAnsedH.put("monitor_page", "module");
			yLabelAnsedH.put("lastPage", "index"); 
			yLabelAnsedH.put("form", "next");
			yLabelAnsedH.put("console", "none");
			// customerized
			yLabelAnsedH.put("fontName", MOyLabelFontFace); 
			yLabelAnsedH.put("cantoon_page", "main");
			yLabelAnsedH.put("isEditBox", "");
			yLabelAnsedH.put("sizeequa", String.valueOf(MOyLabelFontSize));
			// customerized
			yLabelAnsedH.put("pencolor", MOyLabelFontColor);
			yLabelAnsedH.put("reset", "");
			yLabelAnsedH.put("mainHTML", "main");
			yLabelAnsedH.put("bordervisible", "false");
			yLabelAnsedH.put("menu", ",letters,numbers");
			yLabelAnsedH.put("isChemistry", "true");
			yLabelAnsedH.put("extraW", "false");
			yLabelAnsedH.put("useOffsetX", "false");
			yLabelAnsedH.put("setBold", "false");
			yLabelAnsedH.put("useBlueSelection", "true");
			yLabelAnsedH.put("isNewSelection", "true");
			yLabelAnsedH.put("marginX", "1");
			yLabelAnsedH.put("marginY", "0");
			
			// Y label
			MOyLabel=(MediaAnsed)MediaObjectFactory.getMediaObject(
				 "MediaAnsed", yLabelAnsedH, this);
			MOyLabel.setAnswer(Parameters.getParameter(this,"yLabel",""));
			MOyLabel.addRepaintListener(this);
			
			oLabelsAnsedH.put("requestFocus", "false");
			oLabelsAnsedH.put("monitor_page", "module");
			oLabelsAnsedH.put("lastPage", "index"); 
			oLabelsAnsedH.put("form", "next");
			oLabelsAnsedH.put("console", "none");
			// customerized
			oLabelsAnsedH.put("fontName", MOoLabelsFontFace); 
			oLabelsAnsedH.put("cantoon_page", "main");
			oLabelsAnsedH.put("isEditBox", "");
			oLabelsAnsedH.put("sizeequa", String.valueOf(MOoLabelsFontSize));
			// customerized
			oLabelsAnsedH.put("pencolor", MOoLabelsFontColor);
			oLabelsAnsedH.put("reset", "");
			oLabelsAnsedH.put("mainHTML", "main");
			oLabelsAnsedH.put("bordervisible", "false");
			oLabelsAnsedH.put("menu", ",letters,numbers");
			oLabelsAnsedH.put("isChemistry", "true");
			oLabelsAnsedH.put("extraW", "false");
			oLabelsAnsedH.put("useOffsetX", "false");
			oLabelsAnsedH.put("setBold", "false");
			oLabelsAnsedH.put("useBlueSelection", "true");
			oLabelsAnsedH.put("isNewSelection", "true");
			oLabelsAnsedH.put("marginX", "1");
			oLabelsAnsedH.put("marginY", "0");
			
			// Creates empty Vectors for the MOatomNum atom columns in use. parseRecall and
			// removeAllOrbital assume these exist.
			initAtomOV();
		}
		//MO part ended
		
		// scroll bar:
		readOnly=Parameters.getParameter(this, "readOnly", readOnly);
		// A read-only editor defaults to no borders and no scrollbar; both can still be set by
		// parameter.
		int parameter=Parameters.getParameter(this, "defaultBorder",readOnly?0:10); 
		noScrollbar=Parameters.getParameter(this, "noScrollbar", readOnly);
		
		// border order: right, top, left, bottom
		myBorder=new int[4];
		myBorder[0]=Parameters.getParameter(this, "borderRight", parameter);
		myBorder[1]=Parameters.getParameter(this, "borderTop", parameter);
		myBorder[2]=Parameters.getParameter(this, "borderLeft", parameter);
		myBorder[3]=Parameters.getParameter(this, "borderBottom", parameter);
		
		scrollbarThickness=Parameters.getParameter(this, "scrollbarThickness", scrollbarThickness);
		
		// display structure paramters
		spaceLeft=Parameters.getParameter(this, "spaceLeft", spaceLeft); 
		spaceRight=Parameters.getParameter(this, "spaceRight", spaceRight);
		spaceTop=Parameters.getParameter(this, "spaceTop", spaceTop); 
		spaceBottom=Parameters.getParameter(this, "spaceBottom", spaceBottom);
		
		spaceOLeft=Parameters.getParameter(this, "spaceOLeft", spaceOLeft); 
		spaceOTop=Parameters.getParameter(this, "spaceOTop", spaceOTop);
		
		spaceRow=Parameters.getParameter(this, "spaceRow", spaceRow);
		
		spaceOLabel=Parameters.getParameter(this, "spaceOLabel", spaceOLabel);
		spaceOOut=Parameters.getParameter(this, "spaceOOut", spaceOOut);
		spaceOIn=Parameters.getParameter(this, "spaceOIn", spaceOIn);
		// orbital row
		numRow=Parameters.getParameter(this, "numRow", numRow);
		// horizontal line
		showHorizontalLine=Parameters.getParameter(this, "showHorizontalLine", showHorizontalLine);
		saveSpace=Parameters.getParameter(this, "saveSpace", saveSpace);
		tutName=Parameters.getParameter(this, "elecedCallTutorial",tutName);
		// A non-empty elecedCallTutorial names the tutorial object that callTutorial messages;
		// tutorialStartOver is honoured only when such a name exists.
		callTutorial=!(tutName.equals(""));
		tutorialStartOver=callTutorial && 
			Parameters.getParameter(this, "tutorialStartOver", tutorialStartOver);
		
		closeSnap=Parameters.getParameter(this, "closeSnap", closeSnap); 
		closeSnapRange=Parameters.getParameter(this, "closeSnapRange", closeSnapRange); 
		// layout and paint parameters
		fontFace=Parameters.getParameter(this, "fontFace", fontFace); 
		fontStyle=Parameters.getParameter(this, "fontStyle", fontStyle);
		fontSize=Parameters.getParameter(this, "fontSize", fontSize);
		// Font for the label hints; validate reads its metrics once for getFontAscent.
		fnt= new Font(fontFace, fontStyle, fontSize);
		
		// Y-label
		yLabelFontColor=Parameters.getParameter(this, "yLabelFontColor", yLabelFontColor);
		yLabelFontFace=Parameters.getParameter(this, "yLabelFontFace", yLabelFontFace);
		yLabelFontSize=Parameters.getParameter(this, "yLabelFontSize", yLabelFontSize);
		
		yAnsedH.put("requestFocus", "false");
		yAnsedH.put("monitor_page", "module");
		yAnsedH.put("lastPage", "index"); 
		yAnsedH.put("form", "next");
		yAnsedH.put("console", "none");
		yAnsedH.put("fontName", yLabelFontFace); 
		yAnsedH.put("cantoon_page", "main");
		yAnsedH.put("isEditBox", "");
		yAnsedH.put("sizeequa", String.valueOf(yLabelFontSize));
		yAnsedH.put("pencolor", yLabelFontColor);
		yAnsedH.put("reset", "");
		yAnsedH.put("mainHTML", "main");
		yAnsedH.put("bordervisible", "false");
		yAnsedH.put("menu", ",letters,numbers");
		yAnsedH.put("isChemistry", "true");
		yAnsedH.put("extraW", "false");
		yAnsedH.put("useOffsetX", "false");
		yAnsedH.put("setBold", "false");
		yAnsedH.put("useBlueSelection", "true");
		yAnsedH.put("isNewSelection", "true");
		yAnsedH.put("marginX", "1");
		yAnsedH.put("marginY", "0");
		
		// y labels
		yLabelsFontColor=Parameters.getParameter(this, "yLabelsFontColor", yLabelsFontColor);
		yLabelsFontFace=Parameters.getParameter(this, "yLabelsFontFace", yLabelsFontFace);
		yLabelsFontSize=Parameters.getParameter(this,"yLabelsFontSize", yLabelsFontSize);
		
		yAnsedH2.put("requestFocus", "false");
		yAnsedH2.put("monitor_page", "module");
		yAnsedH2.put("lastPage", "index"); 
		yAnsedH2.put("form", "next");
		yAnsedH2.put("console", "none");
		yAnsedH2.put("fontName", yLabelsFontFace); 
		yAnsedH2.put("cantoon_page", "main");
		yAnsedH2.put("isEditBox", "");
		yAnsedH2.put("sizeequa", String.valueOf(yLabelsFontSize));
		yAnsedH2.put("pencolor", yLabelsFontColor);
		yAnsedH2.put("reset", "");
		yAnsedH2.put("mainHTML", "main");
		yAnsedH2.put("bordervisible", "false");
		yAnsedH2.put("menu", ",letters,numbers");
		yAnsedH2.put("isChemistry", "true");
		yAnsedH2.put("extraW", "false");
		yAnsedH2.put("useOffsetX", "false");
		yAnsedH2.put("setBold", "false");
		yAnsedH2.put("useBlueSelection", "true");
		yAnsedH2.put("isNewSelection", "true");
		yAnsedH2.put("marginX", "1");
		yAnsedH2.put("marginY", "0");
		
		// Axis title editor. Registering this object as its repaint listener lets label repaints
		// reach repaintMe.
		MediaAnsed mediaObject=
			 (MediaAnsed)MediaObjectFactory.getMediaObject(
					 "MediaAnsed", yAnsedH, this);
		mediaObject.setAnswer(Parameters.getParameter(this,"yLabel",""));
		mediaObject.addRepaintListener(this);
		yLabel=mediaObject;
		
		// y labels
		yLabels=new MediaAnsed[numRow]; 
		initYLabels(Parameters.getParameter(this, "yLabels", "")); 		
		
		// color-parameters
		axisColor=Parameters.getParameter(this, "axisColor", axisColor);
		bgColor=Parameters.getParameter(this, "bgColor", bgColor);
		fgColor=Parameters.getParameter(this, "fgColor", fgColor);
		fgColorSleep=Parameters.getParameter(this, "fgColorSleep", fgColorSleep);
		fgColorActive=Parameters.getParameter(this, "fgColorActive", fgColorActive);
		fgColorMoving=Parameters.getParameter(this, "fgColorMoving", fgColorMoving);
		fgColorMovingActive=Parameters.getParameter(this, "fgColorMovingActive", fgColorMovingActive);
		
		// frame
		drawFrame=Parameters.getParameter(this, "drawFrame", drawFrame);
		// anti aliasing
		antiAliasing=Parameters.getParameter(this, "antiAliasing", antiAliasing);
		// java style anti-aliasing
		if ((!Pack.removeFix("feature0145")) && 
			getParameter("antialiasingStyle")!=null && 
			getParameter("antialiasingStyle").equals("java")){
			isJavaAntiAliasing=true;
		}
		// dot line color
		dotLineColor=Parameters.getParameter(this, "dotLineColor", dotLineColor);
		dotLineSpace=Parameters.getParameter(this, "dotLineSpace", dotLineSpace);
		dotLineLen=Parameters.getParameter(this, "dotLineLen", dotLineLen);
		
		// active and highlight mode
		activeAndHighlightMode=Parameters.getParameter(this, "activeAndHighlightMode", activeAndHighlightMode);
		// colorText--text color, default red
		colorText=Parameters.getParameter(this, "colorText", colorText);
		// value name
		valueName=Parameters.getParameter(this, "value_name", myName);
		ansproName=Parameters.getParameter(this, "name_anspro", "student_");
		// allow resizable
		resizable=Parameters.getParameter(this, "resizable", resizable);
		
		// feedback parameters
		if (isMOMode){
			// MO feedback keys are shifted by one: slot i reads feedback_(i+1), so slot 0
			// corresponds to F_MO_wrongElectronNum and reads feedback_1.
			feedback=new String[MOfeedbackNb];
			feedback[0]=Parameters.getParameter(this, "feedback_1","wrong_electron_num");
			feedback[1]=Parameters.getParameter(this, "feedback_2","exceed_orbital_limit"); 
			feedback[2]=Parameters.getParameter(this, "feedback_3","more_e_same_spin"); 
			feedback[3]=Parameters.getParameter(this, "feedback_4","highest_energy_e_order"); 
			feedback[4]=Parameters.getParameter(this, "feedback_5","wrong_orbital_ignore_empty"); 
			feedback[5]=Parameters.getParameter(this, "feedback_6","wrong_orbital_label_ignore_empty"); 
			feedback[6]=Parameters.getParameter(this, "feedback_7","wrong_orbital");
			feedback[7]=Parameters.getParameter(this, "feedback_8","wrong_orbital_label");
			feedback[8]=Parameters.getParameter(this, "feedback_9","orbital_label_subscript");
			feedback[9]=Parameters.getParameter(this, "feedback_10","missing_core_e");
			feedback[10]=Parameters.getParameter(this, "feedback_11","wrongUDElectron2");
			
			immediateFeedback=new String[MOIFNb];
			// set string
			immediateFeedback[0]=Parameters.getParameter(this, "immediate_feedback_0","empty_label");
			immediateFeedback[1]=Parameters.getParameter(this, "immediate_feedback_1","empty_atom_orbital");
			immediateFeedback[2]=Parameters.getParameter(this, "immediate_feedback_2","electron_num_not_equal");
			immediateFeedback[3]=Parameters.getParameter(this, "immediate_feedback_3","orbital_label_subscript");
			
			// smaller orbitals and electrons for MO
			defaultOrbitalWidth=26; defaultOrbitalHeight=26;
			defaultElectronHeight=14; defaultElectronWidth=4;
		}else{
			feedback=new String[feedbackNb];
			// set string
			feedback[0]=Parameters.getParameter(this, "feedback_0","emptyStructure");
			feedback[1]=Parameters.getParameter(this, "feedback_1","emptyLabel");
			feedback[2]=Parameters.getParameter(this, "feedback_2","wrongElectronNum");
			feedback[3]=Parameters.getParameter(this, "feedback_3","tooManyElectrons");
			feedback[4]=Parameters.getParameter(this, "feedback_4","checkHundsRule");
			feedback[5]=Parameters.getParameter(this, "feedback_5","wrongUDElectron");
			feedback[6]=Parameters.getParameter(this, "feedback_6","wrongUDElectron2");
			feedback[7]=Parameters.getParameter(this, "feedback_7","electronFillOrder");
			feedback[8]=Parameters.getParameter(this, "feedback_8","wrongLabelSyntax");
			feedback[9]=Parameters.getParameter(this, "feedback_9","wrongOrbitalStructure");
			feedback[10]=Parameters.getParameter(this, "feedback_10","wrongOrbitalLabel");
			feedback[11]=Parameters.getParameter(this, "feedback_11","goodOrbitalStructureGap");
			
			// Outside MO mode only the empty-label immediate feedback exists, and feedback slot i
			// reads feedback_i.
			immediateFeedback=new String[IFNb];
			// set string
			immediateFeedback[0]=Parameters.getParameter(this, "immediate_feedback_0","empty_label");
		}
		// frame cartoon parameters
		// tell frame cartoon there is frame
		if (!Parameters.getParameter(this, "frame_cartoon","").equals("")) 
			frameCartoon=true;
		
		// defaultElectronColor
		defaultElectronColor=new Color[1];
		// A single colour for electrons, defaulting to the moving foreground colour.
		defaultElectronColor[0]=
			Parameters.getParameter(this, "electronColor",fgColorMoving); 
		defaultElectronWidth=
			Parameters.getParameter(this, "defaultElectronWidth", defaultElectronWidth);
		defaultElectronHeight=
			Parameters.getParameter(this, "defaultElectronHeight",defaultElectronHeight);
		// Size of the electron tool while it floats: width then height.
		defaultElectronSize=new int[2]; 
		defaultElectronSize[0]=
			Parameters.getParameter(this, "defaultElectronWidthMoving",6);
		defaultElectronSize[1]=
			Parameters.getParameter(this, "defaultElectronHeightMoving",24);
		// defaultOrbitalSize
		defaultOrbitalWidth=
			Parameters.getParameter(this, "defaultOrbitalWidth",defaultOrbitalWidth);
		defaultOrbitalHeight=
			Parameters.getParameter(this, "defaultOrbitalHeight",defaultOrbitalHeight);
		// Slot layout read by the elements and by _init: orbital width and height, electron width
		// and height, space above and below the electrons, space between electrons, then the
		// floating orbital's width and height. _init rewrites slots 0 to 3 when it shrinks the
		// rows.
		defaultOrbitalSize=new int[9];
		defaultOrbitalSize[0]=defaultOrbitalWidth; 
		defaultOrbitalSize[1]=defaultOrbitalHeight;
		defaultOrbitalSize[2]=defaultElectronWidth; 
		defaultOrbitalSize[3]=defaultElectronHeight;
		defaultOrbitalSize[4]=
			Parameters.getParameter(this, "orbitalSpaceTop",7); 
		defaultOrbitalSize[5]=
			Parameters.getParameter(this, "orbitalSpaceBottom",7); 
		defaultOrbitalSize[6]=
			Parameters.getParameter(this, "orbitalSpaceBtw",5); 
		defaultOrbitalSize[7]=
			Parameters.getParameter(this,"orbitalWidthMoving",40);			
		defaultOrbitalSize[8]=
			Parameters.getParameter(this,"orbitalHeightMoving",40);
		// defaultOrbitalColor
		defaultOrbitalColor=new Color[5];
		// Orbital border colours in slot order: normal, moving, sleep, active and moving-active.
		defaultOrbitalColor[0]=Parameters.getParameter(this, 
			"borderColorOrbital", Color.black);
		defaultOrbitalColor[1]=Parameters.getParameter(this, 
			"borderColorOrbitalMoving", fgColorMoving);
		defaultOrbitalColor[2]=Parameters.getParameter(this, 
			"borderColorOrbitalSleep", fgColorSleep);
		defaultOrbitalColor[3]=Parameters.getParameter(this, 
			"borderColorOrbitalActive", fgColorActive);
		defaultOrbitalColor[4]=Parameters.getParameter(this, 
			"borderColorOrbitalMovingActive", fgColorMovingActive);
		// Created here, after numRow is final, so every row has its own Vector.
		orbitalV=new Vector[numRow];
		initOrbitalV(); 
		
		// orbital labels
		oLabelFontFace=Parameters.getParameter(this, "oLabelFontFace", oLabelFontFace);
		oLabelFontSize=Parameters.getParameter(this, "oLabelFontSize", oLabelFontSize);
		oLabelFontColor=Parameters.getParameter(this, "oLabelFontColor", oLabelFontColor);
		// smaller label height for many rows
		if (numRow>5 && saveSpace==false){
			oLabelHeight=11; 
		}else{
			oLabelHeight=16; 
		}
		ansedH.put("requestFocus", "false");
		ansedH.put("monitor_page", "module");
		ansedH.put("lastPage", "index"); 
		ansedH.put("form", "next");
		ansedH.put("console", "none");
		ansedH.put("fontName", oLabelFontFace); 
		ansedH.put("cantoon_page", "main");
		ansedH.put("isEditBox", "");
		ansedH.put("sizeequa", String.valueOf(oLabelFontSize));
		ansedH.put("pencolor", oLabelFontColor);
		ansedH.put("reset", "");
		ansedH.put("mainHTML", "main");
		ansedH.put("bordervisible", "false");
		ansedH.put("menu", ",letters,numbers");
		ansedH.put("isChemistry", "true");
		ansedH.put("extraW", "false");
		ansedH.put("useOffsetX", "false");
		ansedH.put("setBold", "false");
		ansedH.put("useBlueSelection", "true");
		ansedH.put("isNewSelection", "true");
		ansedH.put("marginX", "1");
		ansedH.put("marginY", "0");
		// The label height is passed to every orbital label editor, including those removeOrbital
		// recreates.
		ansedH.put("height",String.valueOf(oLabelHeight));
		
		// MO special
		if (isMOMode){
			// These two options are added only in MO mode, so non-MO labels keep the plain label
			// options.
			ansedH.put("isChemOrbitalLabel", "true");
			ansedH.put("MOremoveBox", "true");
		}
		oLabels=new MediaAnsed[numRow]; 
		initOLabels();
		
		// defaultErasorColor
		defaultErasorColor=new Color[2];
		// Both eraser colour slots default to the moving-active foreground colour.
		defaultErasorColor[0]=Parameters.getParameter(this, "erasorColor", 
			fgColorMovingActive);
		defaultErasorColor[1]=Parameters.getParameter(this, "erasorColorActive", 
			fgColorMovingActive);
		// defaultErasorSize
		defaultErasorSize=new int[1];
		defaultErasorSize[0]=Parameters.getParameter(this, "erasorWidth", 
			30);
		answerHelp=Parameters.getParameter(this, "answerHelp", answerHelp);
		// Subscribes to the help submit only when a help key is configured.
		if (!"".equals(answerHelp)){
			Pack.subscribe(myPage, myMagic, myName, "submitURLhelp");
		}
	}

    /**
     * 返回控件的高度
     * @return myHeight int
     */
    public int getHeight(){
      return myHeight;
    }

    /**
     * 返回控件的宽度
     * @return myWidth int
     */
    public int getWidth(){
      return myWidth;
    }
    public int getAscent(){
      return myAscent;
    }
    public int getDescent(){
      return myDescent;
    }

    /**
     * 返回前景色
     * @return colorText Color
     */
    public Color getColorText(){
      return colorText;
    }

    // 1: 轨道, 2: 电子, 3: 橡皮擦
    public Color[] getDefaultColor(int type){
      // Any type other than 1, 2 or 3 falls back to the orbital colours.
      if (type == el.TYPE_ORBITAL)
        return defaultOrbitalColor;
      if (type == el.TYPE_ERASOR)
        return defaultErasorColor;
      if (type == el.TYPE_ELECTRON)
        return defaultElectronColor;
      return defaultOrbitalColor;
    }

    /**
     * Same type meaning as getDefaultColor; any other value falls back to the orbital sizes.
     */
    public int[] getDefaultSize(int type){
      if (type == el.TYPE_ORBITAL)
        return defaultOrbitalSize;
      if (type == el.TYPE_ERASOR)
        return defaultErasorSize;
      if (type == el.TYPE_ELECTRON)
        return defaultElectronSize;
      return defaultOrbitalSize;
    }

    /**
     * Runs once, from validate or getGraphics, because it needs a peer able to create images. It
     * builds the buffers and scrollbars, seeds the undo history with the recall parameter, pads
     * the answer parameter, and outside MO mode fits the orbital size or row spacing to the height
     * before loading the recall.
     */
    private void _init(){
      init=true;
      // Sizes are clamped to at least 1 before any image is created from them.
      if (myWidth <=0)
        myWidth=1;
      if (myHeight<=0)
        myHeight=1;
      if (myFullWidth<=0)
        myFullWidth=1;
      if (myFullHeight<=0)
        myFullHeight=1;
      //初始化offScreen
      offImage = createImage(myWidth,myHeight);
      offGraphics = offImage.getGraphics();
      offImage2 = createImage(myWidth, myHeight);
      offGraphics2 = offImage2.getGraphics();
      initScrollbars();     //初始化滚动条
      scrollImage = createImage(myFullWidth,myFullHeight);
      scrollGraphics=scrollImage.getGraphics();
      if (isJavaAntiAliasing){
        antiAliasingGraphics(offGraphics);
        antiAliasingGraphics(offGraphics2);
        antiAliasingGraphics(scrollGraphics);
      }
      // The recall string also becomes the first undo entry, even when it is null; undo treats
      // null or empty as "remove everything".
      initialRecall = getParameter("recall");
      resetRecall = getParameter("resetRecall");
      undoVector.addElement(initialRecall);          //撤销列表
      answerElec = getParameter("answer");
      // The answer is padded to numRow pairs, so the checks can tokenise it pairwise without
      // running out of tokens.
      answerElec = fixRecallSize(answerElec);
      //初始化标签大小
      yLabelWidth = yLabel.getWidth();
      yLabelHeight = yLabel.getHeight();
      double tempNum1 = 0.0;
      double tempNum2 = 0.0;
      // Layout fitting only applies outside MO mode. If orbitals do not fit they are shrunk to
      // square boxes; otherwise spaceRow grows to fill the row pitch.
      if (!isMOMode){
      if (saveSpace){                //紧凑显示模式
        // In saveSpace mode labels share the rows. With height 200 and the defaults, the pitch is
        // 145/5 - 17/5 = 26 < 35, so the orbitals become (145-17)/5-5 = 20 pixels. The electrons
        // become 20-7-7 = 6 tall and 2 wide.
        if ( (double)(defaultOrbitalHeight+spaceRow) > (myHeight-spaceTop-spaceOTop-spaceBottom)/numRow-(spaceOLabel+oLabelHeight)/numRow){
          //尺寸修改
          defaultOrbitalHeight = (myHeight-spaceTop-spaceOTop-spaceBottom-(spaceOLabel+oLabelHeight))/numRow - spaceRow;
          defaultOrbitalWidth = defaultOrbitalHeight;
          defaultOrbitalSize[0]=defaultOrbitalWidth;
          defaultOrbitalSize[1]=defaultOrbitalHeight;
          defaultElectronHeight = defaultOrbitalHeight - defaultOrbitalSize[4] - defaultOrbitalSize[5];
          defaultOrbitalSize[3] = defaultElectronHeight;
          if (defaultOrbitalSize[2] > defaultOrbitalSize[3]/3 ){
            defaultOrbitalSize[2] = defaultOrbitalSize[3]/3;
            defaultElectronWidth = defaultOrbitalSize[2];
          }
        }
        else  //重新计算行距
          spaceRow = (myHeight-spaceTop-spaceOTop-spaceBottom)/numRow - defaultOrbitalHeight;
      }else           //非紧凑显示模式
        if ( (double)(defaultOrbitalHeight+spaceOLabel+oLabelHeight+spaceRow) > (myHeight-spaceTop-spaceOTop-spaceBottom)/numRow){           //已经超过界面尺寸了,同时重新初始化
          defaultOrbitalHeight = (myHeight-spaceTop-spaceOTop-spaceBottom)/numRow - spaceOLabel - oLabelHeight - spaceRow;
          defaultOrbitalWidth = defaultOrbitalHeight;
          defaultOrbitalSize[0] = defaultOrbitalWidth;
          defaultOrbitalSize[1] = defaultOrbitalHeight;
          defaultElectronHeight = defaultOrbitalHeight - defaultOrbitalSize[4] - defaultOrbitalSize[5];
          defaultOrbitalSize[3] = defaultElectronHeight;
          if (defaultOrbitalSize[2]>defaultOrbitalSize[3]/3){
            defaultOrbitalSize[2] = defaultOrbitalSize[3]/3;
            defaultElectronWidth = defaultOrbitalSize[2];
          }
        }
        else                             //否则重新计算行距
          spaceRow = (myHeight-spaceTop-spaceOTop-spaceBottom)/numRow-defaultOrbitalHeight-spaceOLabel-oLabelHeight;
      }
      // The recall is parsed last, so the orbitals are laid out with the fitted sizes.
      if (initialRecall!=null && !initialRecall.equals(""))
        parseRecall(initialRecall);
    }

    /**
     * 获取字体等信息, 使画面效果等同于显示器画面, 同时初始化offScreen, 画图缓冲区
     * @param g Graphics
     */
    public void validate(Graphics g){
      // The first call triggers _init. Font metrics are taken once, and an open label editor is
      // validated on every call so its size stays current.
      if (!init)
        _init();
      if (!validateDone){
        g.setFont(fnt);
        fntM = g.getFontMetrics();
        validateDone=true;
      }
      if (oLabelCursor!=null)
        oLabelCursor.validate(g);
    }

    /**
     * 通用接口, 无需理会
     * @param g Graphics
     * @param setVariable boolean
     * @param freeValidate boolean
     */
    public void paint(Graphics g, boolean setVariable, boolean freeValidate){
      // Ignores its flags and paints at the origin.
      drawAt(g,0,0,true);
    }

    /**
     * Ignores the component and flags and paints at the given point.
     */
    public void drawAt(Graphics g, int x, int y, Component comp, boolean init, boolean free){
      drawAt(g,x,y,true);
    }

    public void draw(Graphics g, boolean undoButton){
      drawAt(g,0,0,undoButton);
    }

    /**
     * 用背景色清空画面并绘制默认界面
     */
    public void drawDefaultScreen(){
      // Repaints the base picture. While a scrollbar is dragged it draws unshifted into the
      // full-size scrollImage; otherwise it draws into offImage shifted by the negative scroll
      // values. Both modes finish with drawOrbitalsAndLabels, so the orbitals and labels are
      // always drawn last.
      Graphics g2;
      if (scrollPressed){
        scrollGraphics.setColor(bgColor);
        scrollGraphics.fillRect(0,0,myFullWidth, myFullHeight);
        g2=scrollGraphics;
      }else{
        offGraphics.setColor(bgColor);
        offGraphics.fillRect(0,0,myWidth,myHeight);
        g2=offGraphics;
      }
      // A horizontal scroll value of 40 shifts everything 40 pixels left. The shift is not applied
      // while scrolling, because drawAt then shifts scrollImage as a whole.
      int sumX = (hScroll.isVisible() && !scrollPressed)?-hScroll.getValue():0;
      int sumY = (vScroll.isVisible() && !scrollPressed)?-vScroll.getValue():0;
      if (isMOMode)                //分子轨道图
      {
          drawMOAxis(g2, sumX, sumY);
          drawMOBottom(g2, sumX, sumY);
          if (!isMOSimpleMode)
          {
              drawMOAtomLabels(g2, sumX, sumY);
              drawMOAtomO(g2, sumX, sumY);
          }
          if (drawMOConnectLines)
              drawConnectLines(g2, sumX, sumY);
          drawOrbitalsAndLabels(g2, sumX, sumY);
      }
      else
      {
          drawAxis(g2, sumX, sumY);
          drawHDotLine(g2, sumX, sumY);
          drawOrbitalsAndLabels(g2,sumX,sumY);
      }
    }


    /**
     * 用虚线把分子轨道和两侧的原子轨道连接起来
     */
    public void drawConnectLines(Graphics g, int sumX, int sumY)
    {

        // Draws dashed MO connectors from each occupied row to the atom columns. A row's first
        // orbital joins the right edge of a left column's last orbital, and its last orbital joins
        // the left edge of a right column's first orbital; even rows join at bottom edges, odd
        // rows at top edges. In the advanced layout rows 0-1 use columns 2 and 5, rows 2-3 use 1
        // and 4, and rows 4-7 use 0 and 3; otherwise rows 0-1 use 1 and 3 and rows 3-4 use 0 and
        // 2.
        Color oColor = g.getColor();
        g.setColor(MOdotLineColor);
        if (isMOAdvanced)              //包含同源本征轨道的情况
        {
            // Each column read here must hold an orbital whenever the row does, because the first
            // or last element is taken without a size check.
            if ( orbitalV[0].size() > 0 )
            {
                elOrbital preO = (elOrbital )atomOV[2].elementAt(atomOV[2].size()-1);
                elOrbital firstO = (elOrbital)orbitalV[0].elementAt(0);
                drawBrokenLine(g, sumX+firstO.getX(), sumY+firstO.getY()+firstO.getHeight(), sumX+preO.getX()+preO.getWidth(), sumY+
                      preO.getY()+preO.getHeight(), MOdotLen, MOdotSpace);
                elOrbital nextO = (elOrbital)atomOV[5].elementAt(0);
                elOrbital lastO = (elOrbital)orbitalV[0].elementAt(orbitalV[0].size()-1);
                drawBrokenLine(g, sumX+lastO.getX()+lastO.getWidth(), sumY+lastO.getY()+lastO.getHeight(), sumX+nextO.getX(), sumY+
                      nextO.getY()+nextO.getHeight(), MOdotLen, MOdotSpace);
            }
            if ( orbitalV[1].size() > 0 )
            {
                elOrbital preO = (elOrbital)atomOV[2].elementAt(atomOV[2].size()-1);
                elOrbital firstO = (elOrbital)orbitalV[1].elementAt(0);
                drawBrokenLine(g, sumX+firstO.getX(), sumY+firstO.getY(), sumX+preO.getX()+preO.getWidth(), sumY+
                      preO.getY(), MOdotLen, MOdotSpace);
                elOrbital nextO = (elOrbital)atomOV[5].elementAt(0);
                elOrbital lastO = (elOrbital)orbitalV[1].elementAt(orbitalV[1].size()-1);
                drawBrokenLine(g, sumX+lastO.getX()+lastO.getWidth(), sumY+lastO.getY(), sumX+nextO.getX(), sumY+
                      nextO.getY(), MOdotLen, MOdotSpace);
            }
            if ( orbitalV[2].size() > 0 )
            {
                elOrbital preO = (elOrbital)atomOV[1].elementAt(atomOV[1].size()-1);
                elOrbital firstO = (elOrbital)orbitalV[2].elementAt(0);
                drawBrokenLine(g, sumX+firstO.getX(), sumY+firstO.getY()+firstO.getHeight(), sumX+preO.getX()+preO.getWidth(), sumY+
                                  preO.getY()+preO.getHeight(), MOdotLen, MOdotSpace);
                elOrbital nextO = (elOrbital)atomOV[4].elementAt(0);
                elOrbital lastO = (elOrbital)orbitalV[2].elementAt(orbitalV[2].size()-1);
                drawBrokenLine(g, sumX+lastO.getX()+lastO.getWidth(), sumY+lastO.getY()+lastO.getHeight(), sumX+nextO.getX(), sumY+
                              nextO.getY()+nextO.getHeight(), MOdotLen, MOdotSpace);
            }
            if ( orbitalV[3].size() > 0 )
            {
                elOrbital preO = (elOrbital)atomOV[1].elementAt(atomOV[1].size()-1);
                elOrbital firstO = (elOrbital)orbitalV[3].elementAt(0);
                drawBrokenLine(g, sumX+firstO.getX(), sumY+firstO.getY(), sumX+preO.getX()+preO.getWidth(), sumY+
                              preO.getY(), MOdotLen, MOdotSpace);
                elOrbital nextO = (elOrbital)atomOV[4].elementAt(0);
                elOrbital lastO = (elOrbital)orbitalV[3].elementAt(orbitalV[3].size()-1);
                drawBrokenLine(g, sumX+lastO.getX()+lastO.getWidth(), sumY+lastO.getY(), sumX+nextO.getX(), sumY+
                              nextO.getY(), MOdotLen, MOdotSpace);
            }
            // Rows 4 and 5 share one connector pair taken from whichever of them holds orbitals,
            // with row 4 preferred; rows 6 and 7 below prefer row 7.
            if ( orbitalV[4].size() > 0 || orbitalV[5].size() > 0 )
            {
                elOrbital preO = (elOrbital)atomOV[0].elementAt(atomOV[0].size()-1);
                elOrbital firstO;
                if ( orbitalV[4].size() > 0 )
                    firstO = (elOrbital)orbitalV[4].elementAt(0);
                else
                    firstO = (elOrbital)orbitalV[5].elementAt(0);
                drawBrokenLine(g, sumX+firstO.getX(), sumY+firstO.getY()+firstO.getHeight(), sumX+preO.getX()+preO.getWidth(), sumY+
                              preO.getY()+preO.getHeight(), MOdotLen, MOdotSpace);
                elOrbital nextO = (elOrbital)atomOV[3].elementAt(0);
                elOrbital lastO;
                if ( orbitalV[4].size() > 0 )
                    lastO = (elOrbital)orbitalV[4].elementAt(orbitalV[4].size()-1);
                else
                    lastO = (elOrbital)orbitalV[5].elementAt(orbitalV[5].size()-1);
                drawBrokenLine(g, sumX+lastO.getX()+lastO.getWidth(), sumY+lastO.getY()+lastO.getHeight(), sumX+nextO.getX(), sumY+
                              nextO.getY()+nextO.getHeight(), MOdotLen, MOdotSpace);
            }
            if ( orbitalV[6].size() > 0 || orbitalV[7].size() > 0 )
            {
                elOrbital preO = (elOrbital)atomOV[0].elementAt(atomOV[0].size()-1);
                elOrbital firstO;
                if ( orbitalV[7].size() > 0 )
                    firstO = (elOrbital)orbitalV[7].elementAt(0);
                else
                    firstO = (elOrbital)orbitalV[6].elementAt(0);
                drawBrokenLine(g, sumX+firstO.getX(), sumY+
                              firstO.getY(), sumX+preO.getX()+preO.getWidth(), sumY+
                              preO.getY(), MOdotLen, MOdotSpace);
                elOrbital nextO = (elOrbital)atomOV[3].elementAt(0);
                elOrbital lastO;
                if ( orbitalV[7].size() > 0 )
                    lastO = (elOrbital)orbitalV[7].elementAt(orbitalV[7].size()-1);
                else
                    lastO = (elOrbital)orbitalV[6].elementAt(orbitalV[6].size()-1);
                drawBrokenLine(g, sumX+lastO.getX()+lastO.getWidth(), sumY+lastO.getY(), sumX+nextO.getX(), sumY+
                              nextO.getY(), MOdotLen, MOdotSpace);
            }
        }
        else
        {
            if ( orbitalV[0].size() > 0 )
            {
                elOrbital preO = (elOrbital)atomOV[1].elementAt(atomOV[1].size()-1);
                elOrbital firstO = (elOrbital)orbitalV[0].elementAt(0);
                drawBrokenLine(g, sumX+firstO.getX(), sumY+firstO.getY()+firstO.getHeight(), sumX+preO.getX()+preO.getWidth(), sumY+
                      preO.getY()+preO.getHeight(), MOdotLen, MOdotSpace);
                elOrbital nextO = (elOrbital)atomOV[3].elementAt(0);
                elOrbital lastO = (elOrbital)orbitalV[0].elementAt(orbitalV[0].size()-1);
                drawBrokenLine(g, sumX+lastO.getX()+lastO.getWidth(), sumY+lastO.getY()+lastO.getHeight(), sumX+nextO.getX(), sumY+
                      nextO.getY()+nextO.getHeight(), MOdotLen, MOdotSpace);
            }
            if ( orbitalV[1].size() > 0 )
            {
                elOrbital preO = (elOrbital)atomOV[1].elementAt(atomOV[1].size()-1);
                elOrbital firstO = (elOrbital)orbitalV[1].elementAt(0);
                drawBrokenLine(g, sumX+firstO.getX(), sumY+firstO.getY(), sumX+preO.getX()+preO.getWidth(), sumY+
                      preO.getY(), MOdotLen, MOdotSpace);
                elOrbital nextO = (elOrbital)atomOV[3].elementAt(0);
                elOrbital lastO = (elOrbital)orbitalV[1].elementAt(orbitalV[1].size()-1);
                drawBrokenLine(g, sumX+lastO.getX()+lastO.getWidth(), sumY+lastO.getY(), sumX+nextO.getX(), sumY+
                      nextO.getY(), MOdotLen, MOdotSpace);
            }
            if ( orbitalV[3].size() > 0 )
            {
                elOrbital preO = (elOrbital)atomOV[0].elementAt(atomOV[0].size()-1);
                elOrbital firstO = (elOrbital)orbitalV[3].elementAt(0);
                drawBrokenLine(g, sumX+firstO.getX(), sumY+firstO.getY()+firstO.getHeight(), sumX+preO.getX()+preO.getWidth(), sumY+
                                  preO.getY()+preO.getHeight(), MOdotLen, MOdotSpace);
                elOrbital nextO = (elOrbital)atomOV[2].elementAt(0);
                elOrbital lastO = (elOrbital)orbitalV[3].elementAt(orbitalV[3].size()-1);
                drawBrokenLine(g, sumX+lastO.getX()+lastO.getWidth(), sumY+lastO.getY()+lastO.getHeight(), sumX+nextO.getX(), sumY+
                              nextO.getY()+nextO.getHeight(), MOdotLen, MOdotSpace);
            }
            if ( orbitalV[4].size() > 0 )
            {
                elOrbital preO = (elOrbital)atomOV[0].elementAt(atomOV[0].size()-1);
                elOrbital firstO = (elOrbital)orbitalV[4].elementAt(0);
                drawBrokenLine(g, sumX+firstO.getX(), sumY+
                              firstO.getY(), sumX+preO.getX()+preO.getWidth(), sumY+
                              preO.getY(), MOdotLen, MOdotSpace);
                elOrbital nextO = (elOrbital)atomOV[2].elementAt(0);
                elOrbital lastO = (elOrbital)orbitalV[4].elementAt(orbitalV[4].size()-1);
                drawBrokenLine(g, sumX+lastO.getX()+lastO.getWidth(), sumY+lastO.getY(), sumX+nextO.getX(), sumY+
                              nextO.getY(), MOdotLen, MOdotSpace);
            }
        }
        // The caller's colour is restored, so later drawing is unaffected.
        g.setColor(oColor);
    }

    /**
     * Draws the orbitals of the MOatomNum atom columns at their stored positions, shifted by the
     * scroll offsets.
     */
    public void drawMOAtomO(Graphics g, int sumX, int sumY)
    {
        elOrbital orbital;
        for (int j=0; j<MOatomNum; j++)
            for ( int i=0; i<atomOV[j].size(); i++ )
            {
                orbital = (elOrbital)atomOV[j].elementAt(i);
                orbital.drawAt(g, sumX+orbital.getX(), sumY+orbital.getY(), false);
            }
    }
         
  /**
   * Draws the atom column labels. Left labels start right of the axis column and right labels end
   * MOspaceRight from the right edge. Each is centred vertically on its column height above the
   * name strip. drawDefaultScreen calls this only outside simple mode.
   */
  public void drawMOAtomLabels(Graphics g, int x, int y) {
    int x1, x2, x3, x4, x5, x6;
    int y1, y2, y3, y4, y5, y6;
    MOatomLabels[0].validate(g);
    MOatomLabels[1].validate(g);
    MOatomLabels[2].validate(g);
    MOatomLabels[3].validate(g);
                
    if (isMOAdvanced) {
      MOatomLabels[4].validate(g);
      MOatomLabels[5].validate(g);

      x1 = x + MOlabelW + MOspaceLeft;
      y1 = y + myHeight - MOnameH - MOatom1H - MOatomLabels[0].getHeight()/2;
      x2 = x + MOlabelW + MOspaceLeft;
      y2 = y + myHeight - MOnameH - MOatom2H - MOatomLabels[1].getHeight()/2;
      x3 = x + MOlabelW + MOspaceLeft;
      y3 = y + myHeight - MOnameH - MOatom3H - MOatomLabels[2].getHeight()/2;
      x4 = x + myWidth - MOspaceRight - MOatomLabels[3].getWidth();
      y4 = y + myHeight - MOnameH - MOatom4H - MOatomLabels[3].getHeight()/2;
      x5 = x + myWidth - MOspaceRight - MOatomLabels[4].getWidth();
      y5 = y + myHeight - MOnameH - MOatom5H - MOatomLabels[4].getHeight()/2;
      x6 = x + myWidth - MOspaceRight - MOatomLabels[5].getWidth();
      y6 = y + myHeight - MOnameH - MOatom6H - MOatomLabels[5].getHeight()/2;

      MOatomLabels[4].drawAt(g, x5, y5, false);
      MOatomLabels[5].drawAt(g, x6, y6, false);
                
    } else {
      x1 = x + MOlabelW + MOspaceLeft;
      y1 = y + myHeight - MOnameH - MOatom1H - MOatomLabels[0].getHeight()/2;
      x2 = x + MOlabelW + MOspaceLeft;
      y2 = y + myHeight - MOnameH - MOatom2H - MOatomLabels[1].getHeight()/2;
      x3 = x + myWidth - MOspaceRight - MOatomLabels[2].getWidth();
      y3 = y + myHeight - MOnameH - MOatom3H - MOatomLabels[2].getHeight()/2;
      x4 = x + myWidth - MOspaceRight - MOatomLabels[3].getWidth();
      y4 = y + myHeight - MOnameH - MOatom4H - MOatomLabels[3].getHeight()/2;
    }
    MOatomLabels[0].drawAt(g, x1, y1, false);
    MOatomLabels[1].drawAt(g, x2, y2, false);
    MOatomLabels[2].drawAt(g, x3, y3, false);
    MOatomLabels[3].drawAt(g, x4, y4, false);
  }
  
  /**
   * Draws the bottom labels on the line myHeight - MOnameH and skips empty ones. Simple mode
   * centres one label on the row centre, 3 pixels to the right. Otherwise the three labels are
   * centred under the left atom area (10 pixels left), the row centre and the right atom area (10
   * pixels right).
   */
  public void drawMOBottom(Graphics g, int x, int y) {
    int x1, x2, x3, y1;
    int offset=10;
    if (isMOSimpleMode) {
      MObottomLabels[0].validate(g);
      y1 = y + myHeight - MOnameH;
      x1 = x + MOlabelW + MOspaceLeft + MOatomLeftW + MOdrawSpaceLeft - MObottomLabels[0].getWidth()/2+3;
      if (!MObottomLabels[0].getAnswer().equals(""))
        MObottomLabels[0].drawAt(g, x1, y1, false);
    } else {
      MObottomLabels[0].validate(g);
      MObottomLabels[1].validate(g);
      MObottomLabels[2].validate(g);
      y1 = y + myHeight - MOnameH;
      x1 = x + MOlabelW + MOspaceLeft + MOatomLeftW/2 - MObottomLabels[0].getWidth()/2-offset;
      x2 = x + MOlabelW + MOspaceLeft + MOatomLeftW + MOdrawSpaceLeft - MObottomLabels[1].getWidth()/2;
      x3 = x + MOlabelW + MOspaceLeft + MOatomLeftW + MOdrawSpace + MOatomRightW/2 - MObottomLabels[2].getWidth()/2+offset;
      if (!MObottomLabels[0].getAnswer().equals(""))
        MObottomLabels[0].drawAt(g, x1, y1, false);
      if (!MObottomLabels[1].getAnswer().equals(""))
        MObottomLabels[1].drawAt(g, x2, y1, false);
      if (!MObottomLabels[2].getAnswer().equals(""))
        MObottomLabels[2].drawAt(g, x3, y1, false);
    }
  }
      
  /**
   * Draws the MO energy axis: a vertical line with an arrow head in the axis column, from
   * MOnameH/2 above the bottom up to just under the title, and the title centred at the top. The
   * sleep state uses axisColorSleep.
   */
  public void drawMOAxis(Graphics g, int x, int y) {

    MOyLabel.validate(g);
    int yLabelPos = myHeight/2 - MOyLabel.getHeight()/2;
    int xOffset=5;
    // y cancels out below: yLabelPos - yOffset + y = MOnameH/2. The arrow tip therefore sits at
    // MOnameH/2 plus the label height, e.g. 18 + 14 = 32.
    int yOffset=yLabelPos + y-MOnameH/2;
    if (sleep)
      g.setColor(axisColorSleep);
    else
      g.setColor(axisColor);
    //draw vertical line with its arrow head
    g.drawLine(MOlabelW/2+x+5+xOffset, yLabelPos-yOffset+10+y+MOyLabel.getHeight(), MOlabelW/2+x+xOffset , yLabelPos-yOffset+y+MOyLabel.getHeight());
    g.drawLine(MOlabelW/2+x-5+xOffset,  yLabelPos-yOffset+10+y+MOyLabel.getHeight(), MOlabelW/2+x+xOffset , yLabelPos-yOffset+y+MOyLabel.getHeight());
    g.drawLine(MOlabelW/2+x+xOffset, myHeight-MOnameH/2, MOlabelW/2+x+xOffset, yLabelPos-yOffset+y+MOyLabel.getHeight());
    
    MOyLabel.drawAt(g, x + Math.max(0 , (MOlabelW - MOyLabel.getWidth())/2)+5, y+MOnameH/2, false);     

        
  }
    
  /**
   * Draw the axis for energy diagram
   */
  public void drawAxis(Graphics g, int originX, int originY) {
    // Draws the non-MO axis with an arrow at spaceTop and an optional baseline 5 pixels under the
    // bottom margin. Each row gets a tick and a right-aligned scale label at its orbital centre;
    // with height 400 and spaceRow 22, row 0's tick sits at 322+15 = 337. The title is centred on
    // the axis above the arrow.
    int y;
    //draw vertical line
    g.setColor(axisColor);
    g.drawLine(spaceLeft + originX, spaceTop +originY, spaceLeft +originX, myHeight-spaceBottom +originY +5 );
    g.drawLine(spaceLeft + originX, spaceTop +originY, spaceLeft - 5+originX, spaceTop +5+originY);
    g.drawLine(spaceLeft + originX, spaceTop +originY, spaceLeft+5+originX, spaceTop +5+originY);
      
    //draw horizontal line
    if (showHorizontalLine)
      g.drawLine(spaceLeft+originX, myFullHeight-spaceBottom +originY+5, myFullWidth-spaceRight + originX, myFullHeight-spaceBottom +originY+5);

    //draw scale
    for (int i=0; i<numRow; i++) {
      y = getOrbitalYPos(i)+defaultOrbitalHeight/2;
      g.drawLine(spaceLeft - 2 + originX, y+originY, spaceLeft + 2+originX, y+originY);
      yLabels[i].validate(g);
      yLabels[i].drawAt(g, spaceLeft - 2 - yLabels[i].getWidth()+originX, y - yLabels[i].getHeight()/2+originY, false);
    }
    yLabel.validate(g);
    yLabel.drawAt(g, spaceLeft - yLabelWidth/2 + originX+2, spaceTop - yLabelHeight +originY, false);
            
  }
  
  /**
  *  draw a rectangle (as border)
  */      
  public void drawFrame(Graphics g, int x, int y) {
      
    // One-pixel border around the visible area, grey while asleep.
    if (sleep)
        g.setColor(fgColorSleep);
    else
        g.setColor(fgColor);
    g.drawRect(x, y, myWidth-1, myHeight-1);
  }
  
  /**
  *  For screen change (forcing redraw of all elements)
  */  
  public void redrawAllElements() {
    // Marks the background stale and asks the listeners to repaint. Almost every state change ends
    // with this call.
    redrawElements = true;
    notifyRepaintListener();
  }
  
  /**
  *  Draws this object at (x,y) in page coordinates.
  */
  public void drawAt(Graphics g, int x, int y, boolean clearBg) {
    // Paints onto g at (x,y). Nothing is drawn while parseRecall is running. The background is
    // rebuilt when redrawElements is set or when modified was false; with a floating tool,
    // offImage is copied into offImage2 and the tool drawn there, so the base never holds the
    // tool. Scrollbars, the anti-aliased overlay and the frame follow, and modified is cleared.
    if (parseRecall) {
      return;
    }
    int offsetV = 0, offsetH = 0;
    if (!modified)
      redrawElements = true;
    if (redrawElements) {
      redrawElements = false;
      drawDefaultScreen(); 
    }
    if (vScroll.isVisible()) offsetV = -vScroll.getValue();
    if (hScroll.isVisible()) offsetH = -hScroll.getValue();
    // The tool is drawn only while no scrollbar is being dragged and the pointer position is
    // known, meaning both coordinates are at least 0.
    if (!scrollPressed && elMoving != null && xMouse >=0 && yMouse>=0) {
      offGraphics2.drawImage(offImage, 0, 0, this);
      elMoving.drawAt(offGraphics2, xMouse+offsetH, yMouse+offsetV, true);
      if (vScroll.isVisible() && hScroll.isVisible())
        drawBehindScroll(offGraphics2);
      if (vScroll.isVisible())
        vScroll.paint(offGraphics2);
      if (hScroll.isVisible())
        hScroll.paint(offGraphics2);
      if (antiAliasing && aaline != null) {
        // The overlay is drawn at (-1,-1) because drawLine and drawOval record into it shifted by
        // +1; the two offsets cancel.
        Image i2 = createImage(new MemoryImageSource(myWidth, myHeight, aaline.getMatrix(), 0, myWidth));
        offGraphics2.drawImage(i2, -1, -1, null);
        aaline.clearMatrix();
      }
      g.drawImage(offImage2, x, y, this);
    } else {
      // While a scrollbar is dragged, the full-size content image is blitted at the negative
      // scroll offsets instead of being redrawn.
      if (scrollPressed)
        offGraphics.drawImage(scrollImage, offsetH, offsetV, this);
      if (vScroll.isVisible() && hScroll.isVisible())
        drawBehindScroll(offGraphics);
      if (vScroll.isVisible())
        vScroll.paint(offGraphics);
      if (hScroll.isVisible())
        hScroll.paint(offGraphics);
      if (antiAliasing && aaline != null) {
        Image i2 = createImage(new MemoryImageSource(myWidth, myHeight, aaline.getMatrix(), 0, myWidth));
        offGraphics.drawImage(i2, -1, -1, null);
        aaline.clearMatrix();
      }
      g.drawImage(offImage, x, y, this);
    }
    if (drawFrame) {
      drawFrame(g, x, y);
    }
    
    modified = false;
  }
  
  /**
   * Fills the corner square where both scrollbars meet with the background colour.
   */
  protected void drawBehindScroll(Graphics g) {
    g.setColor(bgColor);
    g.fillRect(myWidth - scrollbarThickness, myHeight-scrollbarThickness, myWidth, myHeight);
  }
  
  /**
   * Turns the pending anti-alias matrix into an image and drops the matrix, or returns null when
   * nothing was recorded.
   */
  public Image emptyAAline(int width, int height) {
    if (aaline != null) {
      Image i2 = createImage(new MemoryImageSource(width, height, aaline.getMatrix(), 0, myWidth));
      aaline = null;
      return i2;
    } else
      return null;
  }

  /**
   * Draws a line of width 0.
   */
  public void drawLine(Graphics g, int a, int b, int c, int d) {
    drawLine(g, a, b, c, d, 0);
  }

  /**
   * With anti-aliasing off this is a plain Graphics line. Otherwise the line goes into the shared
   * AALine matrix in the current colour, shifted by +1, and appears only when drawAt composites
   * the matrix.
   */
  public void drawLine(Graphics g, int a, int b, int c, int d, int width) {
    if (!antiAliasing) {
      g.drawLine(a, b, c, d);
      return;
    }

    if (aaline == null)
      aaline = new AALine(bgColor, myWidth, myHeight);
    aaline.drawLine(a+1, b+1, c+1, d+1, g.getColor(), width);
  }

  /**
   * Same scheme as drawLine: a plain oval, or a full 360-degree arc recorded in the anti-alias
   * matrix.
   */
  public void drawOval(Graphics g, double x, double y, double a, double b) {
    if (!antiAliasing) {
      g.drawOval((int)x, (int)y, (int)a, (int)b);
      return;
    }

    if (aaline == null)
      aaline = new AALine(bgColor, myWidth, myHeight);
    aaline.drawArc(x+1, y+1, a, b, 0, 360, g.getColor());
  }

  /**
   * Makes sure the buffers exist before handing out the off-screen Graphics.
   */
  public Graphics getGraphics() {
    if (offGraphics == null)
      _init();	//init was not yet called
    return offGraphics;
  }
  
  /**
  *  Handles the editor's tool and button events
  */  
  public void onEvent(int eventKey) {
    // Handles tool and button codes. Every call first forgets the row, hides the floating tool and
    // ends label editing. 6315 to 6318 create the floating tools, 3002 resets to resetRecall or to
    // an empty diagram, 3003 undoes, and 6319 drops the current tool. Any other code, such as the
    // -1 from keyReleased, only performs that common reset.
    currentRow = -1;
    xMouse = -1;
    yMouse = -1;
    lostCursor();
    if (eventKey == 6316) {//orbital
      elMoving = new elOrbital(this);
    } else if (eventKey == 6317) {//eraser
      elMoving = new elErasor(this);
      // Tools other than the orbital are validated against the off-screen Graphics, so their sizes
      // are known before the first draw.
      elMoving.validate(offGraphics);
    } else if (eventKey == 6315) {//electron up
      elMoving = new elElectron(this, true);
      elMoving.validate(offGraphics);
    } else if (eventKey == 6318) {//electron down
      elMoving = new elElectron(this, false);
      elMoving.validate(offGraphics);
    } else if (eventKey == 3002) {//reset (init)
      // A reset becomes its own undo step; the tutorial is told about it when tutorialStartOver is
      // set.
      if (resetRecall != null && !resetRecall.equals(""))
        parseRecall(resetRecall);
      else
        removeAllOrbital();
      updateScrollbar();
      modifyUndoVector();
      redrawAllElements();
      if (tutorialStartOver)
        Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, tutName, "sendEventTut", new Integer(3002));
    } else if (eventKey == 3003) {//undo
      undo();
    } else if (eventKey == 6319 && elMoving != null) {//mouse click
      removeelMoving();
      if (callTutorial)
        callTutorial();
    }
    
  }
         
  /**
   * Drops the newest history entry and restores the one before it. With [recall, A, B], B is
   * removed and A is parsed. A history of one entry is left unchanged, and a null or empty entry
   * empties the diagram.
   */
  protected void undo() {
    updateAfterCartoonFrame();
    int length = undoVector.size();
    if (undoVector.size() > 1) {
      undoVector.removeElementAt(length-1);
      String answer = (String)undoVector.lastElement();
      if (answer != null && !answer.equals("")) {
        parseRecall(answer);
      } else
        removeAllOrbital();
      updateScrollbar();
      redrawAllElements();
    }
  }
  
  /**
   * Appends the current answer to the history after each committed edit. If a message was shown
   * earlier, the tooltip is removed and the cartoon display reset once, so the next submit is
   * checked again.
   */
  protected void modifyUndoVector() {
            
    updateAfterCartoonFrame();
                
    String answer = getAnswer();
                
    undoVector.addElement(answer);
                
    if (needsClearMessage) {
      needsClearMessage = false;
      getPanelPage2Parent().removeTooltip();
      Pack.sendMessage(myPage, myMagic, myName, myPage, getParameter("magic"), "cartoon", "resetDisplay", "");  
    }
  }
         
  /**
   * Ends label editing, if any, by notifying the label editor and forgetting it. It then redraws
   * and restores the default cursor, and always returns true.
   */
  public boolean lostCursor() {
    if (oLabelCursor != null) {
      oLabelCursor.lostCursor();
      oLabelCursor = null;
    }

    redrawAllElements();
    setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    return true;
  }
         
  public boolean gainedCursor() {
    return true;
  }
         
  /**
   * Reports the resizable parameter, which defaults to true.
   */
  public boolean isResizable() {
    return resizable;
  }
  
  /**
   * Adopts a new size with the ascent at half the height. After init the two drawing buffers are
   * recreated and the anti-alias matrix is dropped, because it was sized to the old dimensions.
   */
  public void resize(int width, int height) {
    myWidth  = width;
    myHeight = height;
    myAscent = myHeight/2;
    myDescent = myHeight-myAscent;
    if (init) {
      offImage = createImage(myWidth,myHeight);
      offGraphics = offImage.getGraphics();
      offImage2 = createImage(myWidth, myHeight);
      offGraphics2 = offImage2.getGraphics();
      if (isJavaAntiAliasing){
        antiAliasingGraphics(offGraphics);
        antiAliasingGraphics(offGraphics2);
      }
      aaline = null;
      redrawElements = true;
    }
    notifyRepaintListener();
  }
         
  /**
   * Any repaint request from a child or listener marks the editor modified.
   */
  public void repaintAsked(RepaintEvent event) {
    modified = true;
  }
  
  /**
   * Rebuilds the background only while a label is being edited, so typing in the label shows at
   * once.
   */
  public void repaintMe(MediaObjectInterface object) {
    if (oLabelCursor != null) {
      drawDefaultScreen();
      notifyRepaintListener();
    }
  }
  
  /**
   * Wraps the current answer in an object tag carrying the media family, parameters and size; the
   * answer is left out when Pack.removeFix reports feature0093.
   */
  public String getText() {
    String answer = new String();
    answer = "<object name="+getMediaFamily()+" "+getParameterTableToMediaString()+" width="+myWidth+" height="+myHeight+">";
    if (!Pack.removeFix("feature0093"))
      answer += getAnswer();
    answer += "</object>";
    return answer;
  }
  
  public void setModified(boolean b) {
    modified = b;
  }
         
  public boolean isModified() {
    return modified;
  }
  
  /**
   * Forwards typed keys to the label being edited. An undo step is recorded only when the label
   * text actually changed.
   */
  public void keyTyped(KeyEvent ke) {
    if (init && !sleep && !readOnly && oLabelCursor != null) {
      String answer = oLabelCursor.getAnswer();
      oLabelCursor.keyTyped(ke);
      redrawAllElements();
      if (!answer.equals(oLabelCursor.getAnswer())) {
        updateScrollbar();
        modifyUndoVector();
      }
    }
  }
  
  /**
   * Drops the floating tool: the previews are removed by setAllActive(false), the rows are re-laid
   * out, and the cursor and picture are restored. The horizontal extent is checked first.
   */
  protected void removeelMoving() {
    updateScrollbar();
    setAllActive(false);
    rearrangeOrbitalPos();
    elMoving = null;
    setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    redrawAllElements();
  }

    /**
     * Handles the key pressed event.
     * ESC (27): cancels floating tool,
     * F2 (113): the current answer is in the console, F8 (119): current feedback,
     * F4 (115): turns on the debug mode, F5 (116): debug mode is off, F9 (120): prints the current text.
     *
     * @param e The KeyEvent object.
     * @see Messages
     * @see media.MediaObjectInterface#keyPressed(KeyEvent)
     */
    public void keyPressed(KeyEvent e) {
        // While awake and editable, Escape cancels the tool and label editing and returns. Any
        // other key goes first to the label being edited, and a changed label becomes an undo
        // step; the debug function keys are handled afterwards. The single & operators evaluate
        // all three flag tests.
        if (init == true & sleep == false & readOnly == false) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                // floating tool quit
                if (elMoving != null) {
                    removeelMoving();
                }
                lostCursor();
                return;
            }
            if (oLabelCursor != null) {
                String tmp_ans = oLabelCursor.getAnswer();
                oLabelCursor.keyPressed(e);
                redrawAllElements();
                if (!tmp_ans.equals(oLabelCursor.getAnswer())) {
                     updateScrollbar();
                    modifyUndoVector();
                }
            }
            if (e.getKeyCode() == 113 && debugElec == true) {
                // debug mode
                debugStanley("");
                debugStanley("********** getAnswer *************");
                debugStanley(getAnswer());
                debugStanley("****************************");
                debugStanley("");
            }
            if (e.getKeyCode() == 115) {
                debugElec = true;
            }
            if (e.getKeyCode() == KeyEvent.VK_F5) {
                debugElec = false;
            }
            if (debugElec && e.getKeyCode() == 119) {

                String[] s = getFeedback();
                debugStanley("");
                debugStanley("********** getFeedback *************");
                debugStanley(s[0]);
                debugStanley(s[1]);
                debugStanley(s[2]);
                debugStanley("****************************");
                debugStanley("");

                // When the feedback is Immediate, s[1] is a text key. Its localized text, if not
                // blank, is shown centred as a tooltip, as a submit would show it.
                if (s[0].equals("Immediate")) {
                    debugStanley("ML : imeediate feedback: localFeedback[1]="
                            + s[1]);
                    String msg_empty_ML = null;

                    msg_empty_ML = Text.getText().readHashtable(s[1]);
                    debugStanley("ML : msg_empty=" + msg_empty_ML + "|||");

                    boolean msg_empty = (msg_empty_ML == null) ? true
                            : (msg_empty_ML.trim().length() <= 0);

                    debugStanley("ML : msg_empty.trim().length()="
                            + (msg_empty_ML == null ? 0 : msg_empty_ML.trim().length()));
                    if (!msg_empty) // label empty feedback
                    {
                        getPanelPage2Parent().putFrontTooltipCentered(
                                msg_empty_ML, myName);
                    }
                }
            }
            if (debugElec && e.getKeyCode() == 120) {
                debugStanley(getText());
            }
        }
    }

    /**
     * Handles the keyReleased event. 
     * Currently the ENTER key.
     * */
    public void keyReleased(KeyEvent e) {
        // Enter closes the label being edited through onEvent(-1) and replays the last mouse move
        // so the tool re-snaps. Other released keys go to the label editor.
        if (init == true & sleep == false & readOnly == false) {
            if (oLabelCursor != null) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    onEvent(-1);
                    if (lastMouseMoveEvent != null) {
                        mouseMoved(lastMouseMoveEvent);
                    }
                } else {
                    oLabelCursor.keyReleased(e);
                }
            }
        }
    }

    /**
     * Handles the mouseEntered event. Sets the cursor to cursor 1 if mouse entered and an el is pushed up, otherwise to the default cursor.
     *
     * @param e The MouseEvent object.
     * @see Messages
     * @see media.MediaObjectInterface#mouseEntered(MouseEvent)
     */
    public void mouseEntered(MouseEvent e) {
        // Shows the crosshair only when a tool floats and the pointer is inside the area left free
        // by the visible scrollbars.
        int xDif = 0;
        int yDif = 0;
        if (hScroll.isVisible()) {
            yDif = scrollbarThickness;
        }
        if (vScroll.isVisible()) {
            xDif = scrollbarThickness;
        }

        if (elMoving != null
                && (e.getX() >= 0 && e.getX() <= myWidth - xDif)
                && (e.getY() >= 0 && e.getY() <= myHeight - yDif)) {
            setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        } else {
            setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Handles the mouseExited event.
     * Resets the mouse position and the cursor state.
     *
     * @param e The MouseEvent object.
     * @see Messages
     * @see media.MediaObjectInterface#mouseExited(MouseEvent)
     */
    public void mouseExited(MouseEvent e) {
        // the mouse is off eleced, so the last mouse move event is reset as well
        lastMouseMoveEvent = null;
        // Leaving the editor removes all previews. A floating tool is hidden by setting the
        // pointer to (-1,-1) and the rows are re-laid out.
        currentRow = -1;
        setAllActive(false);

        if (elMoving != null) {
            xMouse = -1;
            yMouse = -1;
            rearrangeOrbitalPos();
            redrawAllElements();
        }

        setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Translates the mouse coordinates into window coordinates. 
     *
     * @param e The MouseEvent object.
     */
    protected void translateMouse(MouseEvent e) {
        // Converts a view position into content coordinates by adding the scroll values; with a
        // horizontal scroll of 40, x=100 becomes 140. A position on a visible scrollbar strip is
        // moved to (-1,-1) instead, which every later hit test misses.
        int xDif = 0;
        int yDif = 0;
        int x = e.getX();
        int y = e.getY();
        if (vScroll.isVisible()) {
            xDif = scrollbarThickness;
        }
        if (hScroll.isVisible()) {
            yDif = scrollbarThickness;
        }
        if (hScroll.isVisible()) {
            if (x < myWidth - xDif) {
                x += hScroll.getValue();
            } else {
                xMouse = -1;
                yMouse = -1;
                e.translatePoint(xMouse - e.getX(), yMouse - e.getY());
                return;
            }
        }
        if (vScroll.isVisible()) {
            if (y < myHeight - yDif) {
                y += vScroll.getValue();

            } else {
                xMouse = -1;
                yMouse = -1;
                e.translatePoint(xMouse - e.getX(), yMouse - e.getY());
                return;
            }
        }

        e.translatePoint(x - e.getX(), y - e.getY());
    }

    /**
     * Handles the mousePressed event. Manages the scroll bars, the el modification and the MouseEvent calling for the subobject instances.
     *
     * @param e The MouseEvent object.
     * @see media.MediaObjectInterface#mousePressed(MouseEvent)
     * @see MediaEleced#focusToOrbitalLabel(MouseEvent,int)
     */
    public void mousePressed(MouseEvent e) {
        // Any tool other than the eraser clears the label highlight first. A press on a scrollbar
        // starts scrolling. Otherwise, with no tool, it tests whether the press hits the label of
        // the row under the pointer. Outside MO mode the press is forwarded to that label in its
        // own coordinates; in MO mode the press only selects it, and the release opens the popup.
        if (elMoving == null || (elMoving != null && elMoving.getType() != 3)) {
            resetOLabelSnapped();
        }

        // reset label tooltip when pressing
        showLabelToolTip = -1;
        if (init == true & sleep == false & readOnly == false) {
            if ((vScroll.isVisible() && vScroll.mousePressed(e.getX(), e
                    .getY()))
                    || (hScroll.isVisible() && hScroll.mousePressed(e.getX(), e
                            .getY()))) {
                scrollPressed = true;
                xMouse = -1;
                yMouse = -1;
                redrawAllElements();
                return;
            }
            translateMouse(e);
            if (elMoving == null) {
                findRowPos(e.getX(), e.getY());
                // tries oLabel of ANSWER ====================================
                int OLabelX = getOLabelX(currentRow);
                int OLabelY = getOLabelY(currentRow);
                if (oLabelCursor != null)
                    lostCursor();
                boolean el = false;
                if (OLabelX >= 0) {
                    // The hit box reaches 5 pixels beyond the label on each side and 3 pixels
                    // above and below it.
                    if (e.getX() > OLabelX - 5
                            && e.getX() < OLabelX + 5
                                    + oLabels[currentRow].getWidth()
                            && e.getY() > OLabelY - 3
                            && e.getY() < OLabelY + 3
                                    + oLabels[currentRow].getHeight()) {
                        oLabelCursor = oLabels[currentRow];
                        oLabelCursorX = OLabelX;
                        oLabelCursorY = OLabelY;
                        oLabelCursorRow = currentRow;
                    }

                    if (oLabelCursor != null) {
                        if (isMOMode) {
                            el = true;
                            showLabelToolTip = -1; 
                        } else {
                            e.translatePoint(-OLabelX, -OLabelY);
                            oLabelCursor.mousePressed(e);
                            el = true;
                            e.translatePoint(OLabelX, OLabelY);
                            showLabelToolTip = oLabelCursorRow;
                            redrawAllElements();
                        }
                    }
                }

                // With saveSpace a label can lie in the band of the row below it, so the next row
                // up is tried too. getOLabelX returns -1 for a row at or beyond numRow, which
                // keeps the index in range.
                if (saveSpace && !el) { // search another row

                    OLabelX = getOLabelX(currentRow + 1);
                    OLabelY = getOLabelY(currentRow + 1);
                    // tries oLabel of ANSWER ====================================
                    if (oLabelCursor != null)
                        lostCursor();
                    if (OLabelX >= 0) {
                        if (e.getX() > OLabelX - 5
                                && e.getX() < OLabelX + 5
                                        + oLabels[currentRow + 1].getWidth()
                                && e.getY() > OLabelY - 3
                                && e.getY() < OLabelY + 3
                                        + oLabels[currentRow + 1].getHeight()) {
                            oLabelCursor = oLabels[currentRow + 1];
                            oLabelCursorX = OLabelX;
                            oLabelCursorY = OLabelY;
                            oLabelCursorRow = currentRow + 1;
                        }

                        if (oLabelCursor != null) {
                            if (isMOMode) {
                                showLabelToolTip = -1;
                            } else {
                                e.translatePoint(-OLabelX, -OLabelY);
                                oLabelCursor.mousePressed(e);
                                e.translatePoint(OLabelX, OLabelY);
                                showLabelToolTip = oLabelCursorRow;
                                redrawAllElements();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the mouseReleased event.
     * This method manages el adding or removing, and it places the label focus on the current orbital in the MO mode.
     *
     * @param e The MouseEvent object.
     * @see media.MediaObjectInterface#mouseReleased(MouseEvent)
     */
    public void mouseReleased(MouseEvent e) {
        // Ends scrolling when a scrollbar took the release. Otherwise it commits the active tool's
        // action, or, with no tool, repeats the label hit test from mousePressed. Every committed
        // tool action records an undo step and rechecks the horizontal extent.
        if (init == true & sleep == false & readOnly == false) {
            if ((vScroll.isVisible() && vScroll.mouseReleased())
                    || (hScroll.isVisible() && hScroll.mouseReleased())) {
                scrollPressed = false;
                redrawAllElements();
                return;
            }
            if (elMoving != null) {
                // Only a tool that mouseMoved made active acts; releasing an unsnapped tool
                // changes nothing.
                if (elMoving.isActive()) {

                    if (elMoving != null
                            && elMoving.getType() == 1) {
                        // The orbital goes onto the snapped row. If that row's label is still
                        // empty, the tool is dropped and the label entry opens so the new row gets
                        // a label. Otherwise the tool stays and re-snaps at the pointer.
                        addOrbital(currentRow);
                        if (currentRow != -1
                                && oLabels[currentRow].getAnswer().equals("")) {
                            setAllActive(false);

                            removeelMoving();
                            rearrangeOrbitalPos();
                            // opens the label entry of the new orbital
                            focusToOrbitalLabel(e, currentRow);
                            currentRow = -1;

                        } else {
                            currentRow = -1;
                            mouseMoved(e.getX(), e.getY());
                        }
                        modifyUndoVector();
                        updateScrollbar();
                        return;
                    } else if (elMoving != null
                            && elMoving.getType() == 3) {
                        // The eraser over a label clears the label text and reopens it for entry.
                        // Over an orbital, eraseOrbital removes one electron, or the orbital
                        // itself once it is empty.
                        if (mouseOnOLabel != null) {
                            mouseOnOLabel.setAnswer("");
                            removeelMoving();

                            focusToOrbitalLabel(e, currentRow);
                            resetOLabelSnapped();
                            redrawAllElements();
                        } else {
                            eraseOrbital(currentRow, currentOrbital);
                            mouseMoved(e.getX(), e.getY());
                        }
                        modifyUndoVector();
                        updateScrollbar();
                        return;
                    } else if (elMoving != null
                            && elMoving.getType() == 2
                            && currentOrbital.getType() == 1) {
                        // The electron's spin comes from the tool, and mouseMoved then rebuilds
                        // the preview for the next electron.
                        currentOrbital.addElectron((((elElectron) elMoving)
                                .isUp()));
                        // renews the cursor and the position
                        mouseMoved(e); 
                        modifyUndoVector();
                        updateScrollbar();
                        return;
                    }
                }
            } else {
                // With no tool, a release on a label gives it focus. In MO mode this opens the
                // popup, and otherwise the release is forwarded in the label's coordinates.
                findRowPos(e.getX(), e.getY());
                int OLabelX = getOLabelX(currentRow);
                int OLabelY = getOLabelY(currentRow);

                boolean el = false;
                if (OLabelX >= 0) {
                    if (e.getX() > OLabelX - 5
                            && e.getX() < OLabelX + 5
                                    + oLabels[currentRow].getWidth()
                            && e.getY() > OLabelY - 3
                            && e.getY() < OLabelY + 3
                                    + oLabels[currentRow].getHeight()) {
                        oLabelCursor = oLabels[currentRow];
                        oLabelCursorX = OLabelX;
                        oLabelCursorY = OLabelY;
                        oLabelCursorRow = currentRow;
                    }
                    if (oLabelCursor != null) {
                        if (isMOMode) {
                            focusToOrbitalLabel(e, currentRow);
                            el = true;
                            showLabelToolTip = -1;
                        } else {
                            e.translatePoint(-OLabelX, -OLabelY);
                            oLabelCursor.mouseReleased(e);
                            el = true;
                            e.translatePoint(OLabelX, OLabelY);
                            showLabelToolTip = oLabelCursorRow;
                            redrawAllElements();
                        }
                    }
                }

                if (saveSpace && !el) {
                    OLabelX = getOLabelX(currentRow);
                    OLabelY = getOLabelY(currentRow);
                    // tries oLabel of ANSWER ====================================
                    if (OLabelX >= 0) {
                        // Unlike mousePressed, the row bound is checked here explicitly before the
                        // next row's label is indexed.
                        if (currentRow + 1 < numRow
                                && e.getX() > OLabelX - 5
                                && e.getX() < OLabelX + 5
                                        + oLabels[currentRow + 1].getWidth()
                                && e.getY() > OLabelY - 3
                                && e.getY() < OLabelY + 3
                                        + oLabels[currentRow + 1].getHeight()) {
                            oLabelCursor = oLabels[currentRow + 1];
                            oLabelCursorX = OLabelX;
                            oLabelCursorY = OLabelY;
                            oLabelCursorRow = currentRow + 1;
                        }
                        if (oLabelCursor != null) {
                            if (isMOMode) {
                                focusToOrbitalLabel(e, currentRow);
                                el = true;
                                showLabelToolTip = -1;
                            } else {
                                e.translatePoint(-OLabelX, -OLabelY);
                                oLabelCursor.mouseReleased(e);
                                el = true;
                                e.translatePoint(OLabelX, OLabelY);
                                showLabelToolTip = oLabelCursorRow;
                                redrawAllElements();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks whether a media is shown on the front of the parent page.
     *
     * @return true if the parent page has a media on front.
     */
    public boolean hasPopup() {
        // Asks the parent page, if there is one, whether a media object is shown in front; false
        // without a parent.
        if (getPanelPage2Parent() != null) {
            return getPanelPage2Parent().isMediaOnFront();
        }
        return false;
    }

    /**
     * Gives the focus to the label of the given row. In the MO mode the label is entered through a popup.
     *
     * @param e The MouseEvent object.
     * @param enteringLabel The row of the label.
     */
    protected void focusToOrbitalLabel(MouseEvent e, int enteringLabel) {
        // In MO mode it creates the shared popup once, fills its input with the row's current
        // label and shows it right of the label. The enterLabel message later copies the input
        // back into row enteringLabel. Outside MO mode the label itself receives a synthetic press
        // and release.
        if (isMOMode) {
            if (defaultPopup == null) {
                Hashtable hashtable = new Hashtable(3);
                hashtable.put("nameinstance", myName + "_default_popup");
                hashtable.put("text", getParameter("layout_popup_enter_label"));
                hashtable.put("doGainedCursorOnValidate", "true");
                defaultPopup = (MediaPopup) MediaObjectFactory.getMediaObject("media.MediaPopup", hashtable,
                        getPanelPage2Parent());
                defaultPopup.validate(offGraphics);
                defaultPopup.setTitle(getParameter("title_popup_enter_label"));
            }
            if (getPanelPage2Parent() != null) {
                getPanelPage2Parent().defaultPopup = defaultPopup;
                this.enteringLabel = enteringLabel;
                String inputName = Parameters.getParameter(this, "enterLabelPopup", "input_enterlabel");
                ((MediaAnsed) Pack.getObject(myPage, myMagic, inputName)).setAnswer(oLabels[enteringLabel].getAnswer());
                // the popup is placed right of the orbital label
                getPanelPage2Parent().showPopup(defaultPopup,
                        getMOOrbitalXPos(enteringLabel) + getMOOrbitelWidth(enteringLabel) + MOspaceOName
                                + oLabels[enteringLabel].getWidth() + 5 + MOPopupShiftX + getX(myName),
                        getMOOrbitalYPos(enteringLabel) + defaultOrbitalHeight / 2
                                - oLabels[enteringLabel].getHeight() / 2 + MOPopupShiftY + getY(myName),
                        true, false, false);
            }
        } else {
            oLabelCursor = oLabels[enteringLabel];
            // Moves the event to (0,0) in the label's own coordinates before the synthetic press
            // and release.
            e.translatePoint(-e.getX(), -e.getY());
            oLabelCursor.mousePressed(e);
            oLabelCursor.mouseReleased(e);
            showLabelToolTip = enteringLabel;
        }
    }

    /** Default empty implementation. */
    public void mouseClicked(MouseEvent e) {
    }

    /**
    * Handles the mouseDragged event. The drag is forwarded to the scroll bars or to the selected label.
    *
    * @param e The MouseEvent object.
    * @see media.MediaObjectInterface#mouseDragged(MouseEvent)
    */
    public void mouseDragged(MouseEvent e) {
        // A drag goes to a scrollbar first; otherwise, while a label is being edited, it is
        // forwarded to that label in its own coordinates.
        if (init == true & sleep == false & readOnly == false) {
            if ((vScroll.isVisible() && vScroll.mouseDragged(e.getX(), e.getY()))
                    || (hScroll.isVisible() && hScroll.mouseDragged(e.getX(), e
                            .getY()))) {
                notifyRepaintListener();
                return;
            }
            if (oLabelCursor != null) {
                translateMouse(e);
                e.translatePoint(-oLabelCursorX, -oLabelCursorY);
                oLabelCursor.mouseDragged(e);
                e.translatePoint(oLabelCursorX, oLabelCursorY);
                redrawAllElements();
            }
        }
    }

    /**
    * Handles the mouseMoved event. Checks the cursor position and uses this point for the el positioning.
    *
    * @param e The MouseEvent object.
    * @see media.MediaObjectInterface#mouseMoved(MouseEvent)
    */
    public void mouseMoved(MouseEvent e) {
        // Stores the event for replay after Enter and converts it to content coordinates. A
        // pointer over a visible scrollbar strip counts as leaving the editor, and all other
        // positions go to the snapping logic.
        if (init == true & sleep == false & readOnly == false) {
            lastMouseMoveEvent = e;
            translateMouse(e);
            if (elMoving != null) {
                setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            }

            if ((hScroll.isVisible() && e.getY() > myHeight
                    - scrollbarThickness)
                    || (vScroll.isVisible() && e.getX() > myWidth
                            - scrollbarThickness)) {
                setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                mouseExited(e);
                return;
            }
            mouseMoved(e.getX(), e.getY());
        }
    }


     /**
      * Compares by identity against every orbital in the atom columns in use.
      */
     protected boolean isAtomOrbital(elOrbital oo) {
         for (int i = 0; i < MOatomNum; i++) {
            for (int j = 0; j < atomOV[i].size(); j++) {
                if (oo == atomOV[i].elementAt(j)) {
                    return true;
                }
            }

         }
        return false;

    }


    /**
     * Finds the row holding this exact orbital object, or -1.
     */
    protected int getOrbitalRowNum(elOrbital oo) {
        for (int i = 0; i < numRow; i++) {
            for (int j = 0; j < orbitalV[i].size(); j++) {
                if (oo == orbitalV[i].elementAt(j)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Searches every atom column and every row.
     */
    protected elOrbital getCurrentMOOrbital(int xxmov, int yymov) {
        return getCurrentMOOrbital(xxmov, yymov, -1); // -1 means any row
    }

    /**
     * Returns the orbital nearest to the point, searching all atom columns and then either the
     * given row or all rows when the row is -1. Distances come from the squared-distance distBtw,
     * and a tie keeps the first orbital found. It returns null when closeSnap is on and the best
     * distance exceeds closeSnapRange, or when there are no orbitals.
     */
    protected elOrbital getCurrentMOOrbital(int xxmov, int yymov, int orbitalrow_trapzone) {
        int i, j;
        elOrbital o = null;
        elOrbital oo;
        int dst, dstTMP = 9999999;

        for (i = 0; i < MOatomNum; i++) {
            for (j = 0; j < atomOV[i].size(); j++) {
                oo = (elOrbital) atomOV[i].elementAt(j);
                dst = distBtw(xxmov, yymov, oo);
                if (dst < dstTMP) {
                    dstTMP = dst;
                    o = oo;
                }
            }

        }
        if (orbitalrow_trapzone != -1) {
            for (j = 0; j < orbitalV[orbitalrow_trapzone].size(); j++) {
                oo = (elOrbital) orbitalV[orbitalrow_trapzone].elementAt(j);
                dst = distBtw(xxmov, yymov, oo);
                if (dst < dstTMP) {
                    dstTMP = dst;
                    o = oo;
                }
            }
        } else {
            for (i = 0; i < numRow; i++) {
                for (j = 0; j < orbitalV[i].size(); j++) {
                    oo = (elOrbital) orbitalV[i].elementAt(j);
                    dst = distBtw(xxmov, yymov, oo);
                    if (dst < dstTMP) {
                        dstTMP = dst;
                        o = oo;
                    }
                }
            }
        }
        return ((closeSnap && dstTMP > closeSnapRange) ? null : o);

    }

    
    /**
     * Search the position of the Tool for centering the bottom side.
     *
     * @return x The x position value.
     */
    protected int getAtomToolPosX() {
        // For the electron tool over an atom orbital, returns the x that centres the tool's text
        // over that column. A column spanning x 100 to 162 with a 20-pixel text gives 131-10 =
        // 121. It returns 0 for any other tool or when no column holds the current orbital.
        int x_start_gap = 0;
        int x_end_gap = 0;
        boolean found = false;
        for (int i = 0; i < MOatomNum; i++) {
            x_start_gap=0;
            x_end_gap=0;   // start and end 
            for (int j = 0; j < atomOV[i].size(); j++) {
                if (j == 0) {
                    x_start_gap= ((elOrbital) atomOV[i].elementAt(j)).getX();
                }
                if (j == atomOV[i].size() -1) {
                    x_end_gap = ((elOrbital) atomOV[i].elementAt(j)).getX() + ((elOrbital) atomOV[i].elementAt(j)).getWidth();
                }
                if (currentOrbital == atomOV[i].elementAt(j)) {
                    found = true;
                }
            }
            if (found && elMoving.getType() == 2) {
                return (x_start_gap+x_end_gap)/2-((elElectron) elMoving).getTextMovingWidth()/2;
            }
        }
    return 0;
    
    }    
    
   /**
    * Checks if an additional electron is allowed on the given orbital.
    *
    * @param oo The current orbital.
    */ 
   protected boolean canAddMoreElectron(elOrbital oo) {
        // Allows another electron unless maxElectronNum is non-negative and the orbital already
        // holds that many. With the MO default of 3, an orbital holding 3 refuses a fourth.
        if (maxElectronNum < 0) {
            return true;
        } else {
            if (oo.getElectronNum() < maxElectronNum) {
                return true;
            }
        }
        return false;
    } // per row in the MO orbital area
	
	/**
	 * Core of the snapping logic for a pointer at content (x,y). It clears the old previews,
	 * decides whether the floating tool snaps, and then sets xMouse and yMouse, currentRow,
	 * currentOrbital and the previews. It redraws and may notify the tutorial when the snap target
	 * changes. prevOrbital, prevRow and prevToolSnap record this call's result for the next
	 * comparison.
	 */
	protected void mouseMoved( int x, int y){
		mouseSnapped = false;
		int oldRow = currentRow;
		resetOLabelSnapped();
		boolean snapped = false;
		
		// MO mode
		if( isMOMode){
			// MO mode starts unsnapped at the raw pointer, with every element inactive; a branch
			// below moves the tool only when it snaps.
			xMouse = x; yMouse = y;
			setAllActive( false);
			if( elMoving != null) elMoving. setActive( false);
			if( elMoving != null){
				// The pointer lies over the left or right atom area, so only atom orbitals and MO
				// orbitals near the pointer count.
				if( (xMouse > MOlabelW + MOspaceLeft && xMouse < MOlabelW + MOspaceLeft + MOatomLeftW)
				|| (xMouse > MOlabelW + MOspaceLeft + MOatomLeftW + MOdrawSpace && xMouse < MOlabelW + MOspaceLeft + MOatomLeftW + MOdrawSpace +MOatomRightW)){
					if( elMoving. getType() == 2){ // electron
						// atom's orbital area
						currentOrbital = getCurrentMOOrbital( x, y);
						if( currentOrbital != null && canAddMoreElectron( currentOrbital)){
							elMoving. setActive( true);
							mouseSnapped = true;
							snapped = true;
							// A tool snapped to an atom orbital is centred over its column; one
							// snapped to a MO orbital sits right of that row,
							// MOOrbilelElectronToolTipUp above it.
							if( isAtomOrbital( currentOrbital)){
								xMouse = getAtomToolPosX();
								yMouse = currentOrbital. getY();
							} else {
								int currentRow = this. currentRow;
								// currentRow is still -1 in the atom area, so the row is recovered
								// from the orbital itself; the local copy leaves the field
								// unchanged.
								if( this. currentRow == -1) currentRow = getOrbitalRowNum( currentOrbital);	// for MO
								xMouse = getMOOrbitalXPos( currentRow) + getMOOrbitelWidth( currentRow) +MOspaceOName;
								yMouse =  getMOOrbitalYPos( currentRow) - MOOrbilelElectronToolTipUp;
							}
							activeSnappedElements();
						}
					} else if( elMoving.getType() == 3){
						// atom's orbital area
						currentOrbital = getCurrentMOOrbital( x, y);
						// The eraser snaps only to an orbital it could change: one that is
						// removable or holds electrons.
						if( currentOrbital != null && (currentOrbital. isRemovable() || currentOrbital. getElectronNum() > 0)){
							elMoving. setActive( true);
							mouseSnapped = true;
							snapped = true;
							xMouse = currentOrbital. getX() + currentOrbital. getWidth();
							yMouse = currentOrbital. getY();
							activeSnappedElements();
						}
					}
				} else if( x > MOlabelW + MOspaceLeft + MOatomLeftW && x < MOlabelW + MOspaceLeft + MOatomLeftW + MOdrawSpace){
					if( elMoving. getType() == 2){ // electron
						// MO orbital area
						// electron cursor
						findRowPos( x, y);
						currentOrbital = getCurrentMOOrbital( x, y, currentRow);
						if( currentOrbital != null && currentRow != -1 && canAddMoreElectron( currentOrbital)){
							elMoving. setActive( true);
							mouseSnapped = true;
							snapped = true;
							if( isAtomOrbital( currentOrbital)){
								xMouse = getAtomToolPosX();
								yMouse = currentOrbital. getY();
							} else {
								xMouse = getMOOrbitalXPos( currentRow) + getMOOrbitelWidth( currentRow) +MOspaceOName;
								yMouse =  getMOOrbitalYPos( currentRow) - MOOrbilelElectronToolTipUp;
							}
							activeSnappedElements();
						}
					} else if( elMoving. getType() == 1){ // orbital
						// MO orbital area
						// orbital cursor
						findRowPos( x, y);
						boolean allowFlag = true;
						// With isMOEmptyFirstSnap, only row 0 accepts the first orbital while the
						// answer holds none.
						if( isMOEmptyFirstSnap && currentRow != 0 && isAnswerEmpty( getAnswer())) allowFlag = false;
						// A row accepts another orbital only below maxMOOrbitalNum. With the
						// default 3, a row of three refuses a snap.
						if( currentRow != -1 && orbitalV[ currentRow] .size() < maxMOOrbitalNum && allowFlag){
							elMoving. setActive( true);
							mouseSnapped = true;
							snapped = true;
							activeSnappedElements();
							xMouse = getMOOrbitalXPos( currentRow) + getMOOrbitelWidth( currentRow) +MOspaceOName;
							yMouse =  getMOOrbitalYPos( currentRow) - MOOrbilelElectronToolTipUp;
						}
					} else if( elMoving. getType() == 3){
						// MO orbital area
						mouseOnOLabel = isOnOLabel( x, y);
						if( mouseOnOLabel != null){
							snapped = true;
							this. setOLabelSnapped( mouseOnOLabel);
							setAllActive( false);
							if( elMoving != null) elMoving. setActive( true);
							// orbital label cursor
							xMouse = oLabelSnapX;
							yMouse = oLabelSnapY;
							currentOrbital = null;
						} else {
							findRowPos( x, y);
							currentOrbital = getCurrentMOOrbital( x, y, currentRow);
							if( currentOrbital != null && currentRow != -1 && ( currentOrbital. isRemovable() 
							|| currentOrbital. getElectronNum() > 0)){
								elMoving. setActive( true);
								mouseSnapped = true;
								snapped = true;
								xMouse = currentOrbital. getX() + currentOrbital. getWidth();
								yMouse = currentOrbital. getY();
								activeSnappedElements();
							}
						}
					}
				}
			} else {
				// With no tool in MO mode, hovering over a label highlights it and shows the click
				// hint.
				findRowPos( x, y);
				if( currentRow != -1){
					// orbital label cursor position
					mouseOnOLabel = isOnOLabel( x, y);
					if( mouseOnOLabel != null){
						this. setOLabelSnapped( mouseOnOLabel);
						setAllActive( false);
						showClickLabelToolTip = currentRow;
						redrawAllElements();
					}
				}
			}
			// Positions are recomputed whenever the tool is snapped now or was snapped before, so
			// a preview orbital appears or disappears with the right layout.
			if( snapped || prevToolSnap) {
				redrawAllElements();
				rearrangeAtomOrbitalPos();
				rearrangeOrbitalPos();
			}
			// The tutorial is told only when the target orbital, the row or the snap state
			// changed, and only around a snap.
			if( callTutorial && (prevOrbital != currentOrbital || currentRow != prevRow 
			|| (closeSnap && prevToolSnap != snapped)) && (snapped || prevToolSnap)){
				callTutorial();
			}
			notifyRepaintListener();
			prevOrbital = currentOrbital;
			prevRow = currentRow;
			prevToolSnap = snapped;
			return;
		}
		
		if( elMoving != null){
			findRowPos( x, y);
			if( elMoving. getType() == 1){ // orbital
				// The orbital tool snaps to any row. With closeSnap the pointer must also be
				// within closeSnapRange of where the row's next orbital would go. For example,
				// with the next slot at x=120 and width 30, x must lie strictly between 100 and
				// 170.
				snapped = currentRow != -1;
				if( closeSnap){
					if(currentRow != -1 && x > closeSnapLeft( currentRow, false) - closeSnapRange
					&& x < closeSnapLeft( currentRow, false) + defaultOrbitalWidth + closeSnapRange){
						snapped = true;
					} else snapped = false;
				}
				if( snapped){
					mouseSnapped = true;
					// Without closeSnap the preview is rebuilt only on a row change; with
					// closeSnap it is rebuilt on every move.
					if( oldRow != currentRow || closeSnap){
						activeSnappedElements(); elMoving. setActive( true);
						xMouse = getMaxXPos( currentRow, false);
						yMouse = getOrbitalYPos( currentRow);
						notifyRepaintListener();
					}
				} else if( (!closeSnap && oldRow != currentRow) || (closeSnap && !prevToolSnap)) {
					setAllActive( false);
					rearrangeOrbitalPos();
				}
			} else if( elMoving. getType() == 2){ // el electron
				if( currentRow != -1){
					// The electron snaps to the orbital nearest in x within the row and is drawn
					// at the row's right end.
					currentOrbital = findCurrentOrbital( x, currentRow);
					// The first branch leaves the tool floating at the pointer; the else branch,
					// taken whenever an orbital was found, snaps.
					if( currentOrbital == null && canAddMoreElectron( currentOrbital)){
						setAllActive( false);
						if( elMoving != null) elMoving. setActive( false);
						xMouse = x; yMouse= y;
					} else {
						snapped = true;
						mouseSnapped = true;
						activeSnappedElements();
						if( elMoving != null) elMoving. setActive( true);
						xMouse = getMaxXPos( currentRow, false);
						yMouse = getOrbitalYPos( currentRow);
					}
					notifyRepaintListener();
				} else if( (!closeSnap && oldRow != currentRow) || (closeSnap && !prevToolSnap)) {
					setAllActive( false);
					rearrangeOrbitalPos();
				}
			} else {
				// The eraser prefers a label over orbitals in the same row.
				if( currentRow != -1){
					// orbital label cursor position, which is some kind of snap position
					mouseOnOLabel = isOnOLabel( x, y);
					if( mouseOnOLabel != null){
						snapped = true;
						this. setOLabelSnapped( mouseOnOLabel);
						setAllActive( false);
						if( elMoving != null) elMoving. setActive( true);
						xMouse = oLabelSnapX;
						yMouse = oLabelSnapY;
					} else {
						currentOrbital = findCurrentOrbital( x, currentRow);
						if( currentOrbital == null){
							setAllActive( false);
							if( elMoving != null) elMoving. setActive( false);
							xMouse = x; yMouse= y;
						} else {
							snapped = true;
							mouseSnapped = true;
							xMouse = currentOrbital. getX() + currentOrbital. getWidth();
							yMouse = currentOrbital. getY();
							activeSnappedElements();
							if( elMoving != null) elMoving. setActive( true);
						}
					}
					redrawAllElements();
					notifyRepaintListener();
				}
			}
		} else {
			// With no tool and no label being edited, hovering over a label highlights it, shows
			// the click hint and moves the position to the label's right edge.
			if( oLabelCursor == null){
				findRowPos( x, y);
				if( currentRow != -1){
					mouseOnOLabel = isOnOLabel( x, y);
					if( mouseOnOLabel != null){
						this. setOLabelSnapped( mouseOnOLabel);
						setAllActive( false);
						showClickLabelToolTip = currentRow;
						xMouse = oLabelSnapX;
						yMouse = oLabelSnapY;
						redrawAllElements();
						notifyRepaintListener();
					}
				}
			}
		}
		// No row, or no snap while closeSnap is on: the tool follows the pointer unhighlighted,
		// and the previews are cleared when the row changed.
		if( currentRow == -1 || (!snapped && closeSnap)){
			if( elMoving != null) elMoving. setActive( false);
			xMouse = x; yMouse = y;
			if( oldRow != currentRow || (snapped && closeSnap)){
				setAllActive( false);
				redrawAllElements();
			}
			notifyRepaintListener();
		}
		if( callTutorial && (prevOrbital != currentOrbital || currentRow != prevRow 
		|| (closeSnap && prevToolSnap != snapped))){
			callTutorial();
		}
		prevOrbital = currentOrbital;
		prevRow = currentRow;
		prevToolSnap = snapped;
	}
	
	/**
	 * Restores the highlighted label to no border, normal weight and the configured pen colour,
	 * and hides the click hint. oLabelFontColor is parsed as #RRGGBB, so "#000000" gives the hex
	 * pairs 00, 00 and 00; a value that cannot be parsed leaves black.
	 */
	protected void resetOLabelSnapped(){
		if( mouseOnOLabel != null){
			mouseOnOLabel. setBorderVisible( false);
			mouseOnOLabel. setBold( false);
			Color penC = Color.black;
			try{
			penC = new Color( PanelApplet. hexToInt( oLabelFontColor.substring(1, 3)), PanelApplet. hexToInt( oLabelFontColor.substring(3,5)), PanelApplet. hexToInt( oLabelFontColor.substring(5,7)));
			} catch( Exception e){ }
			mouseOnOLabel. setBorderColor( null);
			mouseOnOLabel. setPenColor( penC);
			mouseOnOLabel = null;
			showClickLabelToolTip = -1;
			redrawAllElements();
		}
	}
	
	/**
	 * Highlights a label with a visible border, bold text and the active foreground colour;
	 * resetOLabelSnapped undoes all four settings.
	 */
	protected void setOLabelSnapped( MediaAnsed oLab){
		oLab. setBorderVisible( true);
		oLab. setBorderColor( fgColorActive);
		oLab. setBold( true);
		oLab. setPenColor( fgColorActive);
	}
	
	/**
	 * Creates both scrollbars hidden, sized to the view and spanning exactly one view. They scroll
	 * a tenth of the size per line and three quarters per page, so a 200-pixel height gives 20 and
	 * 150. This object listens to both.
	 */
	protected void initScrollbars(){
		vScroll = new NewScrollbar( this, NewScrollbar.RIGHT, myPage, myMagic, myName +"_v_", myCache);
		vScroll. show( false);
		vScroll. resize( scrollbarThickness, myHeight);
		vScroll. setMaximum( myHeight);
		vScroll. setY(1);
		vScroll. setX( myWidth-scrollbarThickness);
		vScroll. addAdjustmentListener( this);
		vScroll. setMinimum(0);
		vScroll. showAmount( myHeight);
		vScroll. setLineIncrement( myHeight / 10);
		vScroll. setPageIncrement(3*myHeight / 4);
		vScroll. setValue(0);
		hScroll = new NewScrollbar( this, NewScrollbar.BOTTOM, myPage, myMagic, myName +"_h_", myCache);
		hScroll. show( false);
		hScroll. resize( myWidth, scrollbarThickness);
		hScroll. setMaximum( myWidth);
		hScroll. setY( myHeight-scrollbarThickness);
		hScroll. setX(1);
		hScroll. addAdjustmentListener( this);
		hScroll. setMinimum(0);
		hScroll. showAmount( myWidth);
		hScroll. setLineIncrement( myWidth / 10);
		hScroll. setPageIncrement(3*myWidth / 4);
		hScroll. setValue(0);
	}
	
	/**
	 * Recomputes only the horizontal extent from getMaxX; myFullHeight keeps its value. If the
	 * content is wider than the view minus the scrollbar and the left and right borders, the
	 * horizontal bar is shown and the full width becomes the content's right edge plus the right
	 * border. For example, a 300-pixel view with borders of 10 has a limit of 267, and content
	 * reaching 400 gives 410. A changed width recreates the scroll image.
	 */
	protected void updateScrollbar(){
		if( noScrollbar || parseRecall) return;
		int startX = 0;
		int lastY = 0;
		int lastX = getMaxX(); boolean reset = false;
		
		//Horizontal
		if( lastX - startX > myWidth - scrollbarThickness - myBorder[0]- myBorder[2])
		{	hScroll. show( true);
			if( lastX - startX != myFullWidth){ reset = true;
				myFullWidth = lastX +myBorder[0];
				if( startX < myBorder[2]) myFullWidth -= startX -myBorder[2];
			}
			// Clamps the scroll value so the view never passes the new right edge.
			if( hScroll. getValue() >= myFullWidth - myWidth) hScroll. setValue(myFullWidth - myWidth);
		} else { hScroll. show( false);
			myFullWidth = myWidth;
		}
		// The visible scrollbar's thickness is added, so the last column is not hidden under the
		// vertical bar's corner. In the example above, 410 becomes 423.
		if( hScroll. isVisible()) myFullWidth += scrollbarThickness;
		hScroll. setMaximum( myFullWidth);
		
		if( reset){
			scrollImage = createImage( myFullWidth, myFullHeight);
			scrollGraphics = scrollImage. getGraphics();
			if( isJavaAntiAliasing) antiAliasingGraphics( scrollGraphics);
			redrawAllElements();
		}
	}
	
	public void adjustmentValueChanged( AdjustmentEvent e){
	}

	// MediaObjectInterface
	/**
	 * @inheritDoc
	 */
	public boolean isEditable(){
		// The editor reports itself editable unless Pack.removeFix reports feature0093.
		if( !Pack.removeFix( "feature0093")){
			return true;
		}
		return false;
	}

	/** @inheritDoc */
	public String getAnswerFeedback(){
		return null;
	}

	public String getAnswer(){
		return getAnswer( false);
	}

	/**
	 * Serialises the diagram as pairs separated by "|". In MO mode the atom columns come first,
	 * then one pair per row: the label, or "null" when empty, and the orbitals, or "null" when
	 * none. Each orbital is written as "count," or, when the stored pattern length equals the
	 * count, as "-pattern-,". For example, "1s|-10-,|null|null|". With moving true, preview
	 * electrons count and pattern forms are always written.
	 */
	public String getAnswer( boolean moving ){
		String answer = "";

		if( isMOMode ){
			for( int i = 0; i < MOatomNum; i++ ){
				if( MOatomLabels[i].getAnswer().equals( "" ) ){
					answer += "null|";
				} else {
					answer += AnsEd.PurgeBreaks( MOatomLabels[i].getAnswer() ) + "|";
				}

				String t = "";
				for( int j = 0; j < atomOV[i].size(); j++ ){
					elOrbital e = (elOrbital) atomOV[i].elementAt( j );
					int electronNum = getElectronNum( e, moving );
					// An empty active orbital while the orbital tool floats is the preview from
					// activeSnappedElements, so it is left out of the answer.
					if( (electronNum == 0) && e. isActive() && (elMoving. getType() == 1)){
						continue;
					} else {
						String pattern = e.getElectronPattern();
						if( electronNum >= 0) {
							String eStr = "";
							// Preview markers used only when moving is true: "1" or "0" for the
							// floating electron's spin on the active orbital, and "*" on the
							// orbital under the eraser.
							if( moving && elMoving != null && elMoving.getType() == 2 && e.isActive() ) {
								if( ((elElectron) elMoving).isUp() )
									eStr = "1"; //up
								else
									eStr = "0"; //down
							}
							String sStr = "";
							if( moving && e. isActive() && (elMoving != null) && (elMoving. getType() == 3)) {
								sStr = "*"; //selected
							}
							if( pattern.length() == electronNum || moving )
								t += "-" + pattern + eStr + "-" + sStr + ",";
							else
								t += electronNum + ",";
						}
					}
				}

				t = (t.equals( "" ) ) ? "null" : t;
				answer += t + "|";
			}
		}

		for( int i=0; i < numRow;i++){
			if( oLabels[i].getAnswer().equals( "") ) {
				answer += "null|";
			} else {
				// MO labels go through AnsEd.PurgeBreaks; ordinary labels are written unchanged.
				if( isMOMode )
					answer += AnsEd.PurgeBreaks( oLabels[i].getAnswer() ) + "|";
				else
					answer += oLabels[i].getAnswer() + "|";
			}

			String t = "";
			if( orbitalV[i].size() != 0){
				for(int j=0; j < orbitalV[i].size(); j++){
					elOrbital e = (elOrbital) orbitalV[i].elementAt(j);
					int electronNum = getElectronNum( e, moving);
					if( (electronNum == 0) && e. isActive() && (elMoving. getType() == 1)){
						continue;
					} else {
						String pattern = e.getElectronPattern();
						if( electronNum >= 0) {
							String eStr = "";
							if( moving && elMoving != null && elMoving.getType() == 2 && currentRow == i && e.isActive() ) {
								if( ((elElectron) elMoving).isUp() )
									eStr = "1"; //up
								else
									eStr = "0"; //down
							}
							String sStr = "";
							if( moving && e. isActive() && (elMoving != null) && (elMoving. getType() == 3)) {
								sStr = "*"; //selected
							}
							if( pattern.length() == electronNum || moving )
								t += "-" + pattern + eStr + "-" + sStr + ",";
							else
								t += electronNum + ",";
						}
					}
				}
			}
			// "--" marks the row an orbital is being dragged onto
			if( moving && currentRow == i && elMoving != null && (elMoving. getType() == 1)){
				t += "--";
			}
			t = (t.equals( "") ) ? "null" : t;
			answer += t + "|";
		}

		return answer;
	}

	/**
	 * Replaces the diagram with the given string and records it for undo.
	 */
	public void setAnswer(String answer) {
		parseRecall(answer);
		modifyUndoVector();
		redrawAllElements();
	}

	/**
	 * Always reports unmodified content.
	 */
	public boolean isContentModified() {	return false;	}

	/**
	 * Puts the whole editor to sleep: every row label and orbital, and in MO mode the atom
	 * orbitals, atom labels, bottom labels and axis title. wakeUp reverses the same set.
	 */
	public void sleep() {
		sleep=true;
		for(int i=0; i<numRow; i++) {
			if(oLabels[i]!=null) oLabels[i].sleep();
			if(orbitalV[i].size()==0) continue;
			for(int j=0; j<orbitalV[i].size(); j++)
				((elOrbital) orbitalV[i].elementAt(j)).sleep();
		}

		if(isMOMode) {
			for(int i=0; i<MOatomNum; i++) {
				if(atomOV[i].size()!=0)
					for(int j=0; j<atomOV[i].size(); j++)
						((elOrbital) atomOV[i].elementAt(j)).sleep();
				if(MOatomLabels[i]!=null) MOatomLabels[i].sleep();
			}
			for(int i=0; i<MOBottomLabelNum; i++) {
				if(MObottomLabels[i]!=null) MObottomLabels[i].sleep();
			}
			if(MOyLabel!=null) MOyLabel.sleep();
		}
		redrawAllElements();
	}

	public void wakeUp() {
		sleep=false;
		for(int i=0; i<numRow; i++) {
			if(oLabels[i]!=null) oLabels[i].wakeUp();
			if(orbitalV[i].size()==0) continue;
			for(int j=0; j<orbitalV[i].size(); j++)
				((elOrbital) orbitalV[i].elementAt(j)).wakeUp();
		}
		if(isMOMode) {
			for(int i=0; i<MOatomNum; i++) {
				if(atomOV[i].size()!=0)
					for(int j=0; j<atomOV[i].size(); j++)
						((elOrbital) atomOV[i].elementAt(j)).wakeUp();
				if(MOatomLabels[i]!=null) MOatomLabels[i].wakeUp();
			}
			for(int i=0; i<MOBottomLabelNum; i++) {
				if(MObottomLabels[i]!=null) MObottomLabels[i].wakeUp();
			}
			if(MOyLabel!=null) MOyLabel.wakeUp();
		}
		redrawAllElements();
	}

	public void mouseMovedNoFocus(MouseEvent e) {}
	
	public boolean requestTAB() { return false; }

	public void destroy() {}

	/**
	 * Returns a point at Integer.MAX_VALUE on both axes.
	 */
	public Point getAnchor() {
		return new Point(Integer.MAX_VALUE,Integer.MAX_VALUE);
	}

	/** Returns whether or not this object is busy.
	 */
	public boolean isBusy() {
		return false;
	}

	/**
	 * Receive the named message.
	 */
	public void rcptMessage(String msgPageName,String msgMagicName,String msgName,String msg,Object om,Vector arg) {
		// Dispatches Pack messages. It handles tool events, sleep and dispose, wakeUp, inserted
		// answers, tool removal, reset requests, the label popup's enter and reset, the don't-know
		// warning, help requests and submit requests. Only the submit path builds an answer
		// message and a reply.
		if(msg.equals("sendEvent")) {
			lostCursor();
			// The event code arrives as an Integer in om.
			onEvent(((Integer) om).intValue());
			notifyRepaintListener();
			return;
		}

		if(msg.equals("sleep") || msg.equals("dispose")) {
			sleep();
			return;
		}

		if(msg.equals("wakeUp")) {
			wakeUp();
			return;
		}

		if(msg.equals("insertAnswer")) {
			// The answer to insert is the first element of the Vector in om; it is loaded and
			// recorded as an undo step.
			Vector v = (Vector)om;
			String answer = (String) v.elementAt(0);
			parseRecall(answer);
			modifyUndoVector();
			redrawAllElements();
			return;
		}
		if(msg.equals("removeTool")) {
			if(elMoving != null) {
				removeelMoving();	
				if(callTutorial) 
					callTutorial();
			}
			return;
		}
		if( msg.equals("resetZ" +form+ "_rqst") ) {
			// A reset request is performed and then acknowledged to the sender.
			onEvent(3002);
			Pack.sendMessage(myPage, myMagic, myName,
					msgPageName, msgMagicName, msgName,
					"resetZ" + form + "_ack", null);
			return;
		}
		
		if(msg.equals("enterLabel")) {
			String parameter = Parameters.getParameter(this, "enterLabelPopup", "input_enterlabel");
			MediaAnsed object = (MediaAnsed) Pack.getObject(myPage, myMagic, parameter);
			if(enteringLabel!=-1 && object!=null) {
				// Copies the popup input into the row opened by focusToOrbitalLabel, closes the
				// popup through the parent page and records an undo step.
				oLabels[enteringLabel].setAnswer(object.getAnswer());
				Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic,
						getPanelPage2Parent().myName, "putFront", "off");
				modifyUndoVector();
				redrawAllElements();
			}
		}
		if(msg.equals("resetLabel")) {
			String parameter = Parameters.getParameter(this, "enterLabelPopup", "input_enterlabel");
			MediaAnsed object = (MediaAnsed) Pack.getObject(myPage, myMagic, parameter);
			// Clears the popup input while a row is open for entry.
			if(enteringLabel!=-1 && object!=null) object.setAnswer("");
		}
		
		// warning for an "I don't know" submission
		if(!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186h") && formDK != null) {
			// A don't-know submit shows the warning once. needsClearMessage is set only when
			// display_dontknow_IF reports that it showed the warning.
			if(msg.equals("submitURL"+formDK+"_rqst")) 
				if(display_dontknow_IF(hasContentChanged(),!needsClearMessage,msgPageName,msgMagicName,msgName,formDK))
					needsClearMessage = true;
		}
		
		// help request: send the help answer together with the current answer
		if(!Pack.removeFix("fix0537b")){
			if(msg.equals("submitURLhelp_rqst")) {
				// The help reply carries the help key and the current answer.
				if(answerHelp != ""){
					String [] args = new String[2];
					args[0] = answerHelp;
					args[1] = getAnswer();
					Pack.sendMessage(myPage, myMagic, myName,	msgPageName, msgMagicName, msgName,
						"submitURLhelp_ack", args);
				}
			}
		}	
		// A submit is cancelled once with a message when the answer is empty and msg_empty is set,
		// or when the feedback is Immediate and its localized text is not blank. Because the
		// message sets needsClearMessage, the following submit goes through. An Immediate feedback
		// without text is submitted as Wrong.
		if(msg.equals("submitURL" +form+ "_rqst") ) {
			String parameter = getParameter("msg_empty");
			boolean needsEmptyCheck = false;
			if(parameter != null && parameter.trim().length() > 0)
				needsEmptyCheck = true;
			String answer = getAnswer();
			boolean isEmpty = isAnswerEmpty(answer);
			// an empty answer is refused with the empty message unless a message was already shown
			boolean cancel = !needsClearMessage && needsEmptyCheck && isEmpty;

			String[] feedback = new String[3];
			if(!cancel) {
				feedback = getFeedback();
				// an immediate feedback with a text is shown once; otherwise it counts as wrong
				if(feedback[0].equals("Immediate")) {
					parameter = getLangText(feedback[1]);
					boolean hasText = parameter != null && parameter.trim().length() > 0;
					cancel = !needsClearMessage && hasText;
					if(!cancel)
						feedback[0] = "Wrong";
				}
			}

			if(cancel)
			{
				Pack.sendMessage(this.myPage,this.myMagic,this.myName, msgPageName,msgMagicName,msgName, "submitURL" +form+ "_cancel", null);
				if( frameCartoon ){
					setCartoon(parameter);
				}
				else{
					getPanelPage2Parent().putFrontTooltipCentered(parameter, myName);
				}
				needsClearMessage=true;
				return;
			}

			// The reported size starts as the full content area and grows to include any orbital
			// lying outside it.
			int minx=0, miny=0, maxx, maxy;
			maxx=myFullWidth;
			maxy=myFullHeight;
			for(int i=0; i<numRow; i++) 
			{
				if(orbitalV[i].size()==0) 
					continue;
				for(int j=0; j<orbitalV[i].size(); j++)
				{
					elOrbital el = (elOrbital) orbitalV[i].elementAt(j);
					minx = Math.min(minx, el.getX());
					maxx = Math.max(maxx, el.getX()+el.getWidth());
					miny = Math.min(miny, el.getY());
					maxy = Math.max(maxy, el.getY()+el.getHeight());
				}
			}

			int myWidth = maxx-minx;
			int myHeight = maxy-miny;

			// put answer in URL
			String[] args;
			int numArgs = 6;
			// Six fixed entries, then six feedback entries and two per feedback argument; two
			// arguments give 6+6+4 = 16 slots.
			if(feedbackArg!=null) numArgs += 6 + 2*feedbackArg.size();
			args = new String[numArgs]; 
			args[0] = valueName;
			args[1] = answer;
			args[2] = ansproName + "width_elec";
			args[3] = String.valueOf(myWidth);
			args[4] = ansproName + "height_elec";
			args[5] = String.valueOf(myHeight);
			// A Convention verdict is reported as Correct, with the joined messages under a
			// convention key; other verdicts send the verdict itself and the joined messages as
			// value_arg.
			if(feedback[0].equals("Convention"))
			{
				args[6] = ansproName + "type";
				args[7] = feedback[2];//feedback[2] is the first feedback
				args[8] = ansproName + "value";
				args[9] = "Correct";
				args[10] = ansproName + "convention";
				args[11] = feedback[1];//feedback[1] is the collection of all feedbacks
			}
			else
			{
				args[6] = ansproName + "type";
				args[7] = feedback[2];
				args[8] = ansproName + "value";
				args[9] = feedback[0];
				args[10] = ansproName + "value_arg";
				args[11] = feedback[1];
			}
			for(int i=0; i<feedbackArg.size(); i++) {
				String[] header = (String[]) feedbackArg.elementAt(i);
				args[12+2*i] = ansproName + "arg_" + header[0];	// argument identifier
				args[12+2*i+1] = header[1];		// argument value
			}

			Pack.sendMessage(myPage,myMagic,myName,
					msgPageName,msgMagicName,msgName,
					"submitURL"+form+"_ack",args);
			return;
		}
		return;
		

	}
	//--------------------

	protected String[] getFeedback() {
		// Turns the checkAnswer flags into [verdict, all messages joined with spaces, first
		// message]. The first immediate flag returns Immediate with its key in both text slots.
		// Outside MO mode any flag except 11 gives Wrong and clears flag 11, so Convention needs
		// flag 11 alone. In MO mode flag 10's message is appended last, and it gives Convention
		// when it is the only one. No flags give Correct with empty texts.
		String[] returnFeedback = new String[3];
		returnFeedback[0] = "Correct";
		boolean[][] result = checkAnswer();
		StringBuffer sb = new StringBuffer();
		String lastSg = "";
		boolean[] immediateResult = result[0];
		boolean[] result2 = result[1];
		for(int i=0; i<immediateResult.length; i++) {
			if(immediateResult[i]) {
				returnFeedback[ 0] = "Immediate";
				returnFeedback[ 1] = immediateFeedback[ i];
				returnFeedback[ 2] = immediateFeedback[ i];
				return returnFeedback;
			}
		}
		
		boolean wrong = false;
		StringBuffer sb2 = new StringBuffer();
		String lastSg2 = "";
		for(int i=0; i<result2.length; i++) {
			if(result2[ i]) {
				if(!isMOMode&&i==11) returnFeedback[0] = "Convention";
				else {
					if(!isMOMode) result2[11]=false;
					returnFeedback[0] = "Wrong";
				}
				if(isMOMode && i==10) {
					wrong = true;
					sb2.append(feedback[ i]);
					sb2.append(" ");
					if(lastSg2.equals("")) lastSg2 = feedback[ i];
				} else {
					sb.append(feedback[ i]);
					sb.append(" ");
					if(lastSg.equals("")) lastSg = feedback[i];
				}
			}
		}
		returnFeedback[1] = sb.toString();
		returnFeedback[2] = lastSg;
		if(isMOMode && wrong) {
			returnFeedback[1] += sb2.toString();
			if(returnFeedback[2].equals("")) {
				returnFeedback[2] = lastSg2;
				returnFeedback[0] = "Convention";
			}
		}
			
		return returnFeedback;
	}

	/**
	 * Reads the model answer as label|orbitals pairs and reports whether a row label at or after
	 * the atom pairs equals the given label once square brackets are ignored.
	 */
	protected boolean isInAnswerLabel(String label) {
		StringTokenizer st = new StringTokenizer(answerElec, "|");
		for (int i=0; st.hasMoreTokens() && i<numRow+MOatomNum; i++) {
			String str = st.nextToken();
			Vector v = null;
			if(st.hasMoreTokens()) {
				String str2 = st.nextToken();
			}
			
			if(i>=MOatomNum && isSameLabel(str, label)) return true;
		}
		return false;
	}
	
	/**
	 * Labels compare equal after every "[" and "]" is removed, so "[2p]" matches "2p".
	 */
	protected boolean isSameLabel(String s1, String s2) {
		s1 = replaceWith(s1, "[", "");
		s1 = replaceWith(s1, "]", "");
		s2 = replaceWith(s2, "[", "");
		s2 = replaceWith(s2, "]", "");
		return s1.equals(s2);
	}	

	/**
	 * Replaces every occurrence by scanning repeatedly from the start: replacing "[" with "" in
	 * "[a]b[c]" gives "a]bc]". newStr must not contain oldStr, or the loop never ends.
	 */
	public String replaceWith(String str, String oldStr, String newStr) {
		while(str.indexOf(oldStr) != -1)
			str = str.substring(0, str.indexOf(oldStr)) + newStr +
					str.substring(str.indexOf(oldStr) + oldStr.length(),
							str.length());
		return str;
	}	

	/**
	 * Compares the occupied MO rows with the model answer, row token by row token. The student
	 * side is built from rows that hold orbitals, skipping active previews, with labels purged and
	 * brackets removed; the model side keeps only rows whose orbital token parses as integers. The
	 * result flags are: 0 electrons differ on an occupied row, 1 zero-electron orbitals differ on
	 * a row the key leaves empty, 2 and 3 label mismatches on those two kinds of row, 4 a label
	 * differing only in index form, 5 a match once the first two model rows are skipped, 6 an
	 * index-form label in that second comparison.
	 */
	protected boolean[] checkMOOrbitalStructure() {
		String answerStr="";
		String arrayStr="";
		for (int i=0; i<numRow; i++) {
			if(orbitalV[i].size()==0) continue;
			String tmpStr = "";
			for (int j=0; j < orbitalV[i].size(); j++) {
				if(((elOrbital) orbitalV[i].elementAt(j)).isActive()) continue;
				int num = getElectronNum((elOrbital)orbitalV[i].elementAt(j));
				tmpStr += (String.valueOf(num)+",");
			}
			String str = oLabels[i].getAnswer();
			str = AnsEd.PurgeBreaks(str);
			answerStr +=tmpStr; 
			answerStr+="|";
			arrayStr += str;
			arrayStr+="|";
		}
		
		String answerStr2 = "";
		String answerStr3 = "";
		
		StringTokenizer st = new StringTokenizer(answerElec, "|");
		for (int i=0; st.hasMoreTokens() && i<numRow; i++) {
			String str = st.nextToken();
			str = replaceWith(str, "[", "");
			str = replaceWith(str, "]", "");
			String str2 = "";
			String str3= "";
			if(st.hasMoreTokens()) {
				String str4 = st.nextToken();

				// A model row whose orbital token is not all integers is left out of both model
				// strings.
				try {
					StringTokenizer st2 = new StringTokenizer(str4, ",");
					while (st2.hasMoreTokens())
					{
						int num = Integer.parseInt(st2.nextToken());
						str2+=(String.valueOf(num)+",");
					}
					answerStr2+=str2;
					answerStr2+="|";
					answerStr3+=str;
					answerStr3+="|";
				} catch (Exception e) {}
			}
		}

		arrayStr = replaceWith(arrayStr, "[", "");
		arrayStr = replaceWith(arrayStr, "]", "");
		answerStr3 = replaceWith(answerStr3, "[", "");
		answerStr3 = replaceWith(answerStr3, "]", "");
		//to check whether different
		
		boolean[] result = new boolean[7];//true means different
		boolean isEleDifferent = false;//0
		boolean isOrbitDifferent = false;//1
		boolean isNameDiffer = false;//2
		boolean isNameDiffer1 = false;//3
		boolean isNameDiffer2 = false;//4
		boolean hadListOmitcore = false;//5
		boolean hadIndexCore = false;//6

		StringTokenizer stA = new StringTokenizer(answerStr, "|");
		StringTokenizer stB = new StringTokenizer(answerStr2, "|");
			
		StringTokenizer st3 = new StringTokenizer(arrayStr, "|");
		StringTokenizer st4 = new StringTokenizer(answerStr3, "|");
		
		while(stB.hasMoreTokens()) {
			String str = "";
			String str5 = "";
			String str6 = "";
			String str7 = "";
			String str2 = stB.nextToken();
			
			if(stA.hasMoreTokens()) str = stA.nextToken();
			if(st3.hasMoreTokens()) str5 = st3.nextToken();
			if(st4.hasMoreTokens()) str6 = st4.nextToken();
			// A model row with no electrons only counts when the student row has an empty orbital,
			// written as "0," at its start or ",0," inside.
			if(isEmptyMOs(str2)) {
				if(str.startsWith("0,")||str.indexOf(",0,")!=-1) {
					if(!str.equals(str2)) isOrbitDifferent = true;
					int tempInt = checkLabel(str5, str6);
					if(tempInt == 2) isNameDiffer2 = true;
					if(tempInt == 0) isNameDiffer1 = true;
				}
				continue;
			}
			if(!str.equals(str2)) isEleDifferent = true;
			int tempInt = checkLabel(str5, str6);
			if(tempInt == 2) isNameDiffer2 = true;
			if(tempInt == 0) isNameDiffer = true;

		}
		
		// When the model has omitted core electrons, the comparison is repeated with the first two
		// model rows skipped, so a student who leaves out the core can still match.
		if(getMOOmitCoreElectronNum(answerElec)>0) {
			stA = new StringTokenizer(answerStr, "|");
			stB = new StringTokenizer(answerStr2, "|");
			
			st3 = new StringTokenizer(arrayStr, "|");
			st4 = new StringTokenizer(answerStr3, "|");
			stB.nextToken();
			stB.nextToken();
			st4.nextToken();
			st4.nextToken();
			
			boolean mismatch = false;
			while(!mismatch && stB.hasMoreTokens()) {
				String str = "";
				String str5 = "";
				String str6 = "";
				String str7 = "";
				String str2 = stB.nextToken();
				
				if(stA.hasMoreTokens()) str = stA.nextToken();
				if(st3.hasMoreTokens()) str5 = st3.nextToken();
				if(st4.hasMoreTokens()) str6 = st4.nextToken();
				if(isEmptyMOs(str2)) {
					if(str.startsWith("0,")||str.indexOf(",0,")!=-1) {
						if(!str.equals(str2)) mismatch = true;
						int tempInt = checkLabel(str5, str6);
						if(tempInt == 2) hadIndexCore = true;
						if(tempInt == 0) mismatch = true;
					} 
					continue;
				}
				if(!str.equals(str2)) mismatch = true;
				int tempInt = checkLabel(str5, str6);
				if(tempInt == 2) hadIndexCore = true;
				if(tempInt == 0) mismatch = true;
			}
			
			if(!mismatch) hadListOmitcore = true;
		}
		
		result[0] = isEleDifferent;
		result[1] = isOrbitDifferent;
		result[2] = isNameDiffer;
		result[3] = isNameDiffer1;
		result[4] = isNameDiffer2;
		result[5] = hadListOmitcore;
		result[6] = hadIndexCore;
		
		return result;
	}

	/**
	 * Returns 1 for the same label, 2 for a label that differs only in its index form, 0 otherwise.
	 */
	protected int checkLabel(String tB, String tA) {
		// Second case example: tB "2s" and tA "2_s" give 2. Third case: tB "a;b^c" splits into a,
		// b and c, and tA "\index;;;a;;b;;c" or "\index;;;a;;c;;b" gives 2.
		if(tB.equals(tA)) return 1;
		if(tB.equals(replaceWith(tA, "_", ""))) {
			return 2;
		} else {
			String tC = replaceWith(tB, "\\chemwrong;", "");
			String tD = replaceWith(tA, "\\chemwrong;", "");
			StringTokenizer st = new StringTokenizer(tC, ";^");
			if(st.countTokens()==3) {
				String one = st.nextToken();
				String two = st.nextToken();
				String three = st.nextToken();
				
				if(tD.equals("\\index;;;" + one + ";;" + two + ";;" + three)) return 2;
				else if(tD.equals("\\index;;;" + one + ";;" + three + ";;" + two)) return 2;
				else return 0;
			} else return 0;
		}
	}

	/**
	 * True when no comma-separated token parses to a positive integer. Tokens that are not numbers
	 * are skipped, so "0,0" and "-10-" are empty while "0,2" is not.
	 */
	protected boolean isEmptyMOs(String str) {
	    StringTokenizer st2 = new StringTokenizer(str, ",");
		int num = 0;
    	boolean isEmpty = true;
		while (st2.hasMoreTokens() && isEmpty) {
			try {
				num = Integer.parseInt(st2.nextToken());
				if (num > 0) isEmpty = false;
			} catch (Exception e) {}
		}
		return isEmpty;
	}

	/**
	 * For an empty string, counts the orbitals now placed in the rows. Otherwise it counts the
	 * orbital tokens of the row pairs after the atom pairs, skipping rows whose token is "null".
	 */
	protected int getMOOrbitalNum(String answerElec)
	{
		int n=0;
		if(answerElec.equals(""))
		{
			for(int i=0;i<numRow;i++)
			{
				n+=orbitalV[i].size();
			}
			return n;
		}
		StringTokenizer st1=new StringTokenizer(answerElec,"|");
		for(int i=0;st1.hasMoreTokens() && i<numRow+MOatomNum;i++)
		{
			String s=st1.nextToken();
			String ao=null;
			if(st1.hasMoreTokens())
			{
				ao=st1.nextToken();
			}
			if(i>=MOatomNum && !ao.equals("null"))
			{
				n+=getOrbitalNum(ao);
			}
		}
		return n;
	}

	/**
	 * Counts the comma-separated tokens; "2,2,1," gives 3.
	 */
	protected int getOrbitalNum(String s)
	{
		int n=0;
		StringTokenizer st1=new StringTokenizer(s,",");
		while(st1.hasMoreTokens())
		{
			String s1=st1.nextToken();
			if(!s1.equals(""))
			{
				n++;
			}
		}
		return n;
	}

	/**
	 * For an empty string, counts the labelled rows that hold orbitals. Otherwise it counts the
	 * row labels after the atom pairs that are neither empty nor "null".
	 */
	protected int getMOLabelNum(String answerElec)
	{
		int n=0;
		if(answerElec.equals(""))
		{
			for(int i=0;i<numRow;i++)
			{
				if(orbitalV[i].size()>0 && !oLabels[i].getAnswer().equals(""))
				{
					n++;
				}
			}
			return n;
		}
		StringTokenizer st1=new StringTokenizer(answerElec,"|");
		for(int i=0;st1.hasMoreTokens() && i<numRow+MOatomNum;i++)
		{
			String s=st1.nextToken();
			String ao=null;
			if(st1.hasMoreTokens())
			{
				ao=st1.nextToken();
			}
			if(i>=MOatomNum && !s.equals("") && !s.equals("null"))
			{
				n++;
			}
		}
		return n;
	}

	/**
	 * Joins the non-empty purged row labels and the model's non-null row labels with "|" and
	 * compares them with brackets removed. Empty rows are ignored on both sides, so only the order
	 * of the labels matters.
	 */
	protected boolean isMOOrbitalLabelCorrect()
	{
		String tempans="";
		for(int i=0;i<numRow;i++)
		{
			String rowans=AnsEd.PurgeBreaks(oLabels[i].getAnswer());
			if(!rowans.equals(""))
			{
				tempans+=rowans+"|";
			}
		}
		String orilabel="";
		StringTokenizer st1=new StringTokenizer(answerElec,"|");
		for(int i=0;st1.hasMoreTokens() && i<numRow+MOatomNum;i++)
		{
			String s=st1.nextToken();
			String ao=null;
			if(st1.hasMoreTokens())
			{
				ao=st1.nextToken();
			}
			if(i>=MOatomNum && !s.equals("") && !s.equals("null"))
			{
				orilabel+=s+"|";
			}
		}

		tempans=replaceWith(tempans,"[","");
		tempans=replaceWith(tempans,"]","");
		orilabel=replaceWith(orilabel,"[","");
		orilabel=replaceWith(orilabel,"]","");
		return(tempans.equals(orilabel));
	}

	/**
	 * In the left half of the atom columns, electron counts must not increase from one orbital to
	 * the next; in the right half they must not decrease. A left column with [2,2,1] passes and
	 * [1,2] fails.
	 */
	protected boolean isMOAtomStructureValid()
	{
		for(int i1=0;i1<MOatomNum;i1++)
		{
			int c0=0;
			for(int i2=0;i2<atomOV[i1].size();i2++)
			{
				int c1=getElectronNum((elOrbital)atomOV[i1].elementAt(i2));
				if(i2>0)
				{
					if((i1<MOatomNum/2 && c1>c0)||(i1>=MOatomNum/2 && c1<c0))
					{
						return false;
					}
				}
				c0=c1;
			}
		}
		return true;
	}

	/**
	 * Reading the rows in order as one sequence, no orbital may hold more electrons than the one
	 * before it, across row boundaries as well. Rows [2,2] then [1,0] pass; a row 1 of [1,2]
	 * fails.
	 */
	protected boolean isMOStructureValid()
	{
		int c0=0;
		for(int i=0;i<numRow;i++)
		{
			for(int i2=0;i2<orbitalV[i].size();i2++)
			{
				int c1=getElectronNum((elOrbital)orbitalV[i].elementAt(i2));
				if((i>0 || i2>0) && c1>c0)
				{
					return false;
				}
				c0=c1;
			}
		}
		return true;
	}

	/**
	 * A plain integer counts as itself. A "-pattern-" token counts its 1s and 0s, so "-110-" gives
	 * 3. Anything else counts 0.
	 */
	protected int getEachOElectronNum(String s)
	{
		int n=0;
		try
		{
			n=Integer.parseInt(s);
		}catch(Exception e)
		{
			// a token in the form -...- counts each 1 and each 0 between the dashes
			if(s.substring(0,1).equals("-") && s.substring(s.length()-1,s.length()).equals("-"))
			{
				n=countNum(s.substring(1,s.length()-1),"1")+countNum(s.substring(1,s.length()-1),"0");
			}
		}
		return n;
	}

	/**
	 * Sums the electrons of the first MOatomNum pairs of the string, which are the atom columns;
	 * integer and pattern tokens are both counted.
	 */
	protected int getMOAtomElectronNum(String s)
	{
		StringTokenizer st1=new StringTokenizer(s,"|");
		int n0=0;
		int i1=0;
		while(st1.hasMoreTokens() && i1<MOatomNum)
		{
			int n1=0;
			String ao=st1.nextToken();
			String ao1=null;
			if(st1.hasMoreTokens())
			{
				ao1=st1.nextToken();
			}
			if(ao1!=null && !ao1.equalsIgnoreCase("null"))
			{
				StringTokenizer st2=new StringTokenizer(ao1,",");
				while(st2.hasMoreTokens())
				{
					n1+=getEachOElectronNum(st2.nextToken());
				}
			}
			n0+=n1;
			i1++;
		}
		return n0;
	}

	/**
	 * Compares per-column electron totals of the first MOatomNum pairs in both strings and returns
	 * false at the first column that differs. Six slots cover the largest column count.
	 */
	protected boolean isSameAtomElectronNum(String ans,String ori)
	{
		int[] all0=new int[6];
		int[] all1=new int[6];
		StringTokenizer st1=new StringTokenizer(ans,"|");
		int i1=0;
		while(st1.hasMoreTokens() && i1<MOatomNum)
		{
			int n1=0;
			String ao=st1.nextToken();
			String ao1=null;
			if(st1.hasMoreTokens())
			{
				ao1=st1.nextToken();
			}
			if(ao1!=null && !ao1.equalsIgnoreCase("null"))
			{
				StringTokenizer st2=new StringTokenizer(ao1,",");
				while(st2.hasMoreTokens())
				{
					n1+=getEachOElectronNum(st2.nextToken());
				}
			}
			all0[i1]=n1;
			i1++;
		}
		
		StringTokenizer st2=new StringTokenizer(ori,"|");
		int i2=0;
		while(st2.hasMoreTokens() && i2<MOatomNum)
		{
			int n2=0;
			String ao2=st2.nextToken();
			String ao3=null;
			if(st2.hasMoreTokens())
			{
				ao3=st2.nextToken();
			}
			if(ao3!=null && !ao3.equalsIgnoreCase("null"))
			{
				StringTokenizer st3=new StringTokenizer(ao3,",");
				while(st3.hasMoreTokens())
				{
					n2+=getEachOElectronNum(st3.nextToken());
				}
			}
			all1[i2]=n2;
			if(all0[i2]!=all1[i2])
			{
				return false;
			}
			i2++;
		}
		return true;
	}

	/**
	 * Produces two flag arrays of feedback.length: [0] immediate flags and [1] feedback flags,
	 * indexed by the F_ or F_MO_ constants. It also resets feedbackArg. The MO branch combines the
	 * electron totals, the spin, the highest-row and the row-structure checks. The other branch
	 * checks each row, then the totals, the orbital structure and the labels.
	 */
	protected boolean[][] checkAnswer()
	{
		feedbackArg=new Vector();
		if(isMOMode)
		{
			boolean[][] fb=new boolean[2][feedback.length];
			getAnswer();

			boolean isOmit=false;
			boolean isNumSame=false;
			// isOmit records that the shortfall equals exactly the core electrons of the first two
			// model rows. For example, a model with 10 electrons, 4 of them in those rows, against
			// a student with 6.
			if(getElectronNum()!=getElectronNum(answerElec))
			{
				if(getMOOmitCoreElectronNum(answerElec)>0 && (getElectronNum()==getElectronNum(answerElec)-getMOOmitCoreElectronNum(answerElec)))
				{
					isOmit=true;
				}
				fb[1][0]=true;
			}
			if(isMOExceedOrbitalLimit())
			{
				fb[1][1]=true;
			}
			if(isMOWrongHighestOrder())
			{
				fb[1][3]=true;
			}
			boolean[] p1=checkMOOrbitalStructure();
			if(p1[0])
			{
				fb[1][4]=true;
			}
			if(p1[1])
			{
				fb[1][6]=true;
			}
			if(p1[2])
			{
				fb[1][5]=true;
			}
			if(p1[3])
			{
				fb[1][7]=true;
			}
			if(p1[5])
			{
				isNumSame=true;
			}

			for(int i=0;i<numRow;i++)
			{
				// A row holding both an up-only orbital and a down-only orbital sets flag 10.
				if(fb[1][10]==false && hasOnlyUp(orbitalV[i]) && hasOnlyDown(orbitalV[i]))
				{
					fb[1][10]=true;
				}
				for(int i1=0;i1<orbitalV[i].size();i1++)
				{
					if(((elOrbital)orbitalV[i].elementAt(i1)).getUpElectronNum()>1 || ((elOrbital)orbitalV[i].elementAt(i1)).getDownElectronNum()>1)
					{
						fb[1][2]=true;
					}
				}
				// A row with orbitals but an empty purged label is an immediate error.
				if(AnsEd.PurgeBreaks(oLabels[i].getAnswer()).equals("") && orbitalV[i].size()>0)
				{
					fb[0][0]=true;
				}
			}

			// A student who left out the core and otherwise matches gets only the missing-core
			// message; index-form labels found in that comparison still count.
			if(isOmit && isNumSame)
			{
				fb[1][0]=false;
				fb[1][4]=false;
				fb[1][6]=false;
				fb[1][5]=false;
				fb[1][7]=false;
				fb[1][9]=true;

				if(p1[6])
				{
					p1[4]=true;
				}
			}

			// An index-form label always sets flag 8, and it becomes an immediate message when no
			// other flag except 9 or 10 is set.
			if(p1[4])
			{
				boolean onlyAdd=true;
				for(int i=0;i<feedback.length && (onlyAdd==true);i++)
				{
					if(i!=10 && i!=9 && fb[1][i]==true)
					{
						onlyAdd=false;
					}
				}
				if(onlyAdd)
				{
					fb[0][3]=true;
				}
				fb[1][8]=true;
			}
			return fb;
		}
		boolean[][] fb=new boolean[2][feedback.length];
		String answer=getAnswer();
		if(isAnswerEmpty(answer))
		{
			fb[1][0]=true;
		}

		for(int i=0;i<numRow;i++)
		{
			// An empty label on an occupied row stops the check at once with the immediate flag
			// and emptyLabel set.
			if(oLabels[i].getAnswer().equals("") && orbitalV[i].size()>0)
			{
				fb[0][0]=true;
				fb[1][1]=true;
				return fb;
			}

			// Per row: upperN and minN track the largest and smallest electron counts, and
			// currRowN the total. minN starts at 99, so an empty row gives -99 and never trips the
			// spread test.
			int upperN=0;
			int minN=99;
			int currRowN=0;
			for(int i1=0;i1<orbitalV[i].size();i1++)
			{
				int n1=getElectronNum((elOrbital)orbitalV[i].elementAt(i1));
				currRowN=currRowN+n1;
				if(n1>upperN)
				{
					upperN=n1;
				}
				if(n1<minN)
				{
					minN=n1;
				}
				if(n1>2)
				{
					fb[1][3]=true;
				}
				// Up and down counts in one orbital differing by more than one sets
				// wrongUDElectron.
				if(Math.abs(((elOrbital)orbitalV[i].elementAt(i1)).getUpElectronNum()-((elOrbital)orbitalV[i].elementAt(i1)).getDownElectronNum())>1)
				{
					fb[1][5]=true;
				}
			}
			if(fb[1][6]==false && hasOnlyUp(orbitalV[i]) && hasOnlyDown(orbitalV[i]))
			{
				fb[1][6]=true;
			}
			if(fb[1][4]==false && (upperN-minN)>1)
			{
				fb[1][4]=true;
			}
			// Electrons in a row whose lower row is not full set electronFillOrder.
			// isRowFilled(-1) is true, so row 0 never trips it.
			if(fb[1][7]==false && currRowN!=0 && !isRowFilled(i-1))
			{
				fb[1][7]=true;
			}
			if(fb[1][8]==false && oLabels[i]!=null && (!oLabels[i].getAnswer().equals("")) && (!oLabels[i].isElecLabel()))
			{
				fb[1][8]=true;
			}
		}
		// Compares the total of the live orbitals with the model total.
		if(getElectronNum()!=getElectronNum(answerElec))
		{
			fb[1][2]=true;
		}
		boolean[] fbOStructure=checkOrbitalStructure();
		if(fb[1][9]==false && fbOStructure[0]==false)
		{
			fb[1][9]=true;
		}
		boolean[] fbOLabel=checkOrbitalLabel();
		if(fb[1][10]==false && fbOLabel[0]==false)
		{
			fb[1][10]=true;
		}
		// When neither structure nor labels match exactly but both match once empty rows are moved
		// to the end, only the gap message remains.
		if(!fbOStructure[0] && !fbOLabel[0])
		{
			if(fbOStructure[1] && fbOLabel[1])
			{
				fb[1][9]=false;
				fb[1][10]=false;
				fb[1][11]=true;
			}
		}
		
		// A gap-tolerant match of either kind clears its own error by itself.
		if(fbOStructure[1])
		{
			fb[1][9]=false;
		}
		if(fbOLabel[1])
		{
			fb[1][10]=false;
		}
		return fb;
	}

	/**
	 * Returns [exact, gapTolerant]. exact compares the row labels joined with "|", with "null" for
	 * empty labels, against the model labels. gapTolerant does the same after moving the empty
	 * labels to the end, so ["1s", "", "2s"] becomes "1s|2s|null|".
	 */
	protected boolean[] checkOrbitalLabel()
	{
		String orlabel="";
		for(int i=0;i<numRow;i++)
		{
			String temp=oLabels[i].getAnswer();
			if(temp.equals(""))
			{
				temp="null";
			}
			orlabel+=temp+"|";
		}
		String orlabel1="";
		int zeroNum=0;
		for(int i=0;i<numRow;i++)
		{
			String temp=oLabels[i].getAnswer();
			if(temp.equals(""))
			{
				zeroNum++;
			}
			else
			{
				orlabel1+=temp+"|";
			}
		}
		for(int i=0;i<zeroNum;i++)
		{
			orlabel1+="null"+"|";
		}

		String newanswer="";
		StringTokenizer st1=new StringTokenizer(answerElec,"|");
		for(int i=0;st1.hasMoreTokens() && i<numRow;i++)
		{
			String s=st1.nextToken();
			String ao=null;
			if(st1.hasMoreTokens())
			{
				ao=st1.nextToken();
			}
			String temp=s;
			newanswer+=temp+"|";
		}

		boolean[] fb=new boolean[2];
		fb[0]=newanswer.equals(orlabel);
		fb[1]=newanswer.equals(orlabel1);

		return fb;
	}

	/**
	 * Returns [exact, gapTolerant] for orbital counts per row against the model's token counts.
	 * Sizes [1,0,3] give "1|0|3|" exactly and "1|3|0|" with gaps moved. The model
	 * "1s|2|null|null|2p|2,2,2" gives "1|0|3|", an exact match; "1s|2|2p|2,2,2|null|null" matches
	 * only the gap-tolerant form.
	 */
	protected boolean[] checkOrbitalStructure()
	{
		String orlabel="";
		for(int i=0;i<numRow;i++)
		{
			String temp="";
			temp+=orbitalV[i].size();
			orlabel+=temp+"|";
		}

		String orlabel1="";
		int zeroNum=0;
		for(int i=0;i<numRow;i++)
		{
			String temp="";
			if(orbitalV[i].size()==0)
			{
				zeroNum++;
			}
			else
			{
				temp+=orbitalV[i].size();
				orlabel1+=temp+"|";
			}
		}
		for(int i=0;i<zeroNum;i++)
		{
			orlabel1+="0"+"|";
		}

		String newanswer="";
		StringTokenizer st1=new StringTokenizer(answerElec,"|");
		for(int i=0;st1.hasMoreTokens() && i<numRow;i++)
		{
			String temp="";
			String s=st1.nextToken();
			String ao=null;
			if(st1.hasMoreTokens())
			{
				ao=st1.nextToken();
			}
			if(ao!=null && !ao.equalsIgnoreCase("null"))
			{
				StringTokenizer st2=new StringTokenizer(ao,",");
				temp+=st2.countTokens();
			}
			if(temp.equals(""))
			{
				temp="0";
			}
			newanswer+=temp+"|";
		}

		boolean[] fb=new boolean[2];
		fb[0]=newanswer.equals(orlabel);
		fb[1]=newanswer.equals(orlabel1);

		return fb;
	}

	/**
	 * When the string's total is above 4, returns the integer electrons of its first two
	 * label/orbital pairs, else 0. For example, with MOatomNum 0, "A|2|B|2|C|2,2,2|" totals 10 and
	 * returns 4.
	 */
	protected int getMOOmitCoreElectronNum(String answerElec)
	{
		int n=0;
		StringTokenizer st1=new StringTokenizer(answerElec,"|");
		int i1=0;
		int max=0;
		if(getElectronNum(answerElec)>4)
		{
			max=2;
		}
		while(st1.hasMoreTokens() && i1<numRow && i1<max)
		{
			String s=st1.nextToken();
			String ao=null;
			if(st1.hasMoreTokens())
			{
				ao=st1.nextToken();
			}
			if(ao!=null && !ao.equalsIgnoreCase("null"))
			{
				StringTokenizer st2=new StringTokenizer(ao,",");
				try
				{
					while(st2.hasMoreTokens())
					{
						n+=Integer.parseInt(st2.nextToken());
					}
				}catch(Exception e)
				{
					
				}
			}
			i1++;
		}
		return n;
	}

	/**
	 * Sums the integer electron tokens of the row pairs; in MO mode the first MOatomNum atom pairs
	 * are skipped. "1s|2|2s|1" gives 3.
	 */
	protected int getElectronNum(String answer)
	{
		int n=0;
		StringTokenizer st1=new StringTokenizer(answer,"|");
		int i1=0;
		while(st1.hasMoreTokens() && (i1<numRow || (isMOMode && i1<numRow+MOatomNum)))
		{
			String s=st1.nextToken();
			String ao=null;
			if(st1.hasMoreTokens())
			{
				ao=st1.nextToken();
			}
			if((!isMOMode || i1>=MOatomNum) && ao!=null && !ao.equalsIgnoreCase("null"))
			{
				StringTokenizer st2=new StringTokenizer(ao,",");
				try
				{
					while(st2.hasMoreTokens())
					{
						n+=Integer.parseInt(st2.nextToken());
					}
				}catch(Exception e)
				{
					
				}
			}
			i1++;
		}
		return n;
	}

	/**
	 * Counts positions where the one-character substring equals s2, so s2 must be one character
	 * long to match anything.
	 */
	public int countNum(String s1,String s2)
	{
		int n=0;
		for(int i1=0;i1<s1.length();i1++)
		{
			if(s1.substring(i1,i1+1).equals(s2))
			{
				n++;
			}
		}
		return n;
	}

	/**
	 * Counts up or down electrons in the row pairs. A count n splits into (int)(n/2+0.501) up and
	 * (int)(n/2) down, so 3 gives 2 up and 1 down, and 1 gives 1 up. A "-pattern-" token counts
	 * its 1s as up and its 0s as down.
	 */
	protected int getElectronNum(String answer,boolean up)
	{
		int n=0;
		StringTokenizer st1=new StringTokenizer(answer,"|");
		int i1=0;
		while(st1.hasMoreTokens() && i1<numRow)
		{
			String s=st1.nextToken();
			String ao=null;
			if(st1.hasMoreTokens())
			{
				ao=st1.nextToken();
			}
			if(ao!=null && !ao.equalsIgnoreCase("null"))
			{
				StringTokenizer st2=new StringTokenizer(ao,",");
				while(st2.hasMoreTokens())
				{
					String ao1=st2.nextToken();
					try
					{
						int n1=Integer.parseInt(ao1);
						int temp=0;
						if(up)
						{
							temp=(int)(n1/2.0+0.501);
						}
						else
						{
							temp=(int)(n1/2.0);
						}
						n+=temp;
					}catch(Exception e)
					{
						if(ao1.substring(0,1).equals("-") && ao1.substring(ao1.length()-1,ao1.length()).equals("-"))
						{
							if(up)
							{
								n+=countNum(ao1.substring(1,ao1.length()-1),"1");
							}
							else
							{
								n+=countNum(ao1.substring(1,ao1.length()-1),"0");
							}
						}
					}
				}
			}
			i1++;
		}
		return n;
	}


	/**
	 * Looks only at the highest row that holds electrons. It is wrong when that row's orbital
	 * counts differ by more than one: [2,0] is wrong, [1,1,0] is not.
	 */
	protected boolean isMOWrongHighestOrder()
	{
		for(int i=(numRow-1);i>=0;i--)
		{
			int currRowN=0;
			int upperN=0;
			int minN=99;
			for(int i1=0;i1<orbitalV[i].size();i1++)
			{
				int n1=getElectronNum((elOrbital)orbitalV[i].elementAt(i1));
				currRowN=currRowN+n1;
				if(n1>upperN)
				{
					upperN=n1;
				}
				if(n1<minN)
				{
					minN=n1;
				}
			}
			if(currRowN>0)
			{
				if(upperN-minN>1)
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * True as soon as any row orbital holds more than two electrons in total.
	 */
	protected boolean isMOExceedOrbitalLimit()
	{
		for(int i=0;i<numRow;i++)
		{
			for(int i1=0;i1<orbitalV[i].size();i1++)
			{
				int upN=0;
				int downN=0;
				upN=((elOrbital)orbitalV[i].elementAt(i1)).getUpElectronNum();
				downN=((elOrbital)orbitalV[i].elementAt(i1)).getDownElectronNum();
				if(upN+downN>2)
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True when some orbital in the row has an up electron and no down electron.
	 */
	protected boolean hasOnlyUp(Vector v)
	{
		for(int i=0;i<v.size();i++)
		{
			elOrbital o=(elOrbital)v.elementAt(i);
			if(o.getUpElectronNum()>=1 && o.getDownElectronNum()==0)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * True when some orbital in the row has a down electron and no up electron.
	 */
	protected boolean hasOnlyDown(Vector v)
	{
		for(int i=0;i<v.size();i++)
		{
			elOrbital o=(elOrbital)v.elementAt(i);
			if(o.getUpElectronNum()==0 && o.getDownElectronNum()>=1)
			{
				return true;
			}
		}
		return false;
	}

    /**
     * Total electrons over all rows, excluding the floating electron's preview.
     */
    protected int getElectronNum() {
        int total = 0;

        for (int i = 0; i < numRow; i++) {
            for (int j = 0; j < orbitalV[i].size(); j++) {
                total += getElectronNum((elOrbital) orbitalV[i].elementAt(j));
            }
        }

        return total;
    }
    
    protected int getUpElectronNum() {
    	int total = 0;
    	
    	for (int i = 0; i < numRow; i++) {
            for (int j = 0; j < orbitalV[i].size(); j++) {
                total += ((elOrbital)orbitalV[i].elementAt(j)).getUpElectronNum();
            }
        }
    	
    	return total;
    }
    
    protected int getDownElectronNum() {
    	int total = 0;
    	
    	for (int i = 0; i < numRow; i++) {
            for (int j = 0; j < orbitalV[i].size(); j++) {
                total += ((elOrbital)orbitalV[i].elementAt(j)).getDownElectronNum();
            }
        }
    	
    	return total;
    }
    
    protected int getElectronNum(elOrbital agOrbital) {
    	return getElectronNum(agOrbital, false);
    }

    /**
     * While the electron tool floats, its preview sits in the active orbital; the count drops it
     * unless agIgnoreMoving is true. getAnswer(true) passes true so the preview is counted.
     */
    protected int getElectronNum(elOrbital agOrbital, boolean agIgnoreMoving) {
        if ((!agIgnoreMoving) && (elMoving != null) && (agOrbital.isActive()) && (elMoving.getType() == 2)) {
            return agOrbital.getElectronNum() - 1;
        } else {
            return agOrbital.getElectronNum();
        }
    }
    
    /**
     * A row is full when each of its orbitals holds exactly two electrons. Rows below 0 and empty
     * rows count as full.
     */
    protected boolean isRowFilled(int agRow) {
		if (agRow < 0)
			return true;
			
		for (int i = 0; i < orbitalV[agRow].size(); i++) {
			if (getElectronNum((elOrbital)orbitalV[agRow].elementAt(i)) != 2)
				return false;
		}
		
		return true;
	}
	
	/**
	 * Counts along the row must never rise and must fall by less than 2 per step: [2,1,1] passes,
	 * while [2,0] and [1,2] fail. An empty row passes.
	 */
	protected boolean isValidRowOrder(int agRow) {
		if (agRow > numRow)
			return false;

		int previous = Integer.MIN_VALUE;
		
		if (orbitalV[agRow].size() > 0)
			previous = getElectronNum((elOrbital)orbitalV[agRow].elementAt(0));
	
		for (int i = 1; i < orbitalV[agRow].size(); i++) {
			if ((getElectronNum((elOrbital)orbitalV[agRow].elementAt(i)) > previous) || (previous - getElectronNum((elOrbital)orbitalV[agRow].elementAt(i)) >= 2))
				return false;
				
			previous = getElectronNum((elOrbital)orbitalV[agRow].elementAt(i));
		}
		
		return true;	
	}
	
	/**
	 * Pads the string with "null" tokens until it holds numRow*2 "|"-separated tokens, adding a
	 * separator where needed. With 5 rows, "1s|2|" gains eight nulls. StringTokenizer skips empty
	 * tokens, so "a||b" counts as two. Null is returned unchanged.
	 */
	protected String fixRecallSize(String agRecallData) {
		if (agRecallData != null) {
			StringTokenizer st = new StringTokenizer(agRecallData, "|");
			int missingTokenNum = (numRow * 2) - st.countTokens();
			
			for (int i = 0; i < missingTokenNum; i++) {
				if (!agRecallData.endsWith("|"))	// make sure have the last delimiter
					agRecallData += "|";
				
				agRecallData += "null";		// must be lower-case
			}
			
			return agRecallData;
		} else {
			return agRecallData;
		}
	}

    /**
     * Rebuilds the diagram from an answer string with drawing suspended by the parseRecall flag.
     * In MO mode the first MOatomNum pairs create fresh atom labels and non-removable atom
     * orbitals; every later pair sets a row label and adds orbitals. An integer token sets a
     * count, and "-10-" sets pattern "10" with 2 electrons. Positions are then recomputed, and the
     * horizontal extent is checked after init.
     */
    protected void parseRecall(String agRecallData) {    	
        parseRecall = true;
        
        removeAllOrbital();
        
        if (isMOMode) {
        	String recallData = fixRecallSize(agRecallData);
        	StringTokenizer st = new StringTokenizer(recallData, "|");
        	
        	int count3 = 0;
        	int count4 = 0;
            // Loop steps are MOatomNum*2 single-token steps for the atom pairs, then one step per
            // row, each consuming a label and an orbital token.
            for (int i = 0; ((st.hasMoreTokens()) && (i < numRow + MOatomNum * 2)); i++) {
            	if (i < MOatomNum * 2) {							// atom 
            		if (i % 2 == 0) {								// name label
            			MediaAnsed ansedTmp = (MediaAnsed)MediaObjectFactory.getMediaObject("MediaAnsed", atomLabelsAnsedH, this);
	            		ansedTmp.addRepaintListener(this);
	            		if (st.hasMoreTokens()) {
							ansedTmp.setAnswer(st.nextToken());
						}
						ansedTmp.validate(offGraphics);
	            		MOatomLabels[count3] = ansedTmp;
            		} else {										// orbital
            			String orbTmp = st.nextToken();
            			if ((orbTmp != null) && (!orbTmp.equalsIgnoreCase("null"))) {
            				StringTokenizer st2 = new StringTokenizer(orbTmp, ",");
							
				            while (st2.hasMoreTokens()) {
				                elOrbital orb = new elOrbital(this, 0, 0);
				                orb.setRemovable(false);
				                
				                atomOV[count3].addElement(orb);
				                String pattern = st2.nextToken();
				
				                try {
				                    orb.setElectronNum(Integer.parseInt(pattern), true);
				                } catch (Exception e) {
				                    if (pattern.substring(0, 1).equals("-") && pattern.substring(pattern.length() - 1, pattern.length()).equals("-")) {
				                        orb.setElectronPattern(pattern.substring(1, pattern.length() - 1));
				                        orb.setElectronNum(pattern.length() - 2);
				                    }
				                }
				            }
            			}
            			
            			count3++;
            		}
            		
            	} else {									// label
            		String labelTmp = st.nextToken();
            		String orbTmp = null;
            		if (st.hasMoreTokens()) {
            			orbTmp = st.nextToken();
            		}
            		
            		// A "null" label means an empty label.
            		if (labelTmp.equals("null")) {
            			labelTmp = "";		// set to blank label when there is error in data string
            		} 
            		
            		oLabels[count4].setAnswer(labelTmp);

            		if ((orbTmp != null) && (!orbTmp.equalsIgnoreCase("null"))) {
						StringTokenizer st2 = new StringTokenizer(orbTmp, ",");
						
			            while (st2.hasMoreTokens()) {
			                elOrbital orb = new elOrbital(this, 0, 0);
			                // Outside simple mode, row orbitals are created highlight-only, as
			                // addOrbital does.
			                if (!isMOSimpleMode) {
			                	orb.setOrbitalHighlightOnly(true);
			                }
			                orbitalV[count4].addElement(orb);
			                String pattern = st2.nextToken();
			
			                try {
			                    orb.setElectronNum(Integer.parseInt(pattern), true);
			                } catch (Exception e) {
			                    if (pattern.substring(0, 1).equals("-") && pattern.substring(pattern.length() - 1, pattern.length()).equals("-")) {
			                        orb.setElectronPattern(pattern.substring(1, pattern.length() - 1));
			                        orb.setElectronNum(pattern.length() - 2);
			                    }
			                }
			            }
					}
            		
            		count4++;
            	}
            }
            
            rearrangeOrbitalPos();
            rearrangeAtomOrbitalPos();
            
            parseRecall = false;
            
        } else {
        	String recallData = fixRecallSize(agRecallData);
            StringTokenizer st = new StringTokenizer(recallData, "|");
    
            for (int i = 0; ((st.hasMoreTokens()) && (i < numRow)); i++) {
	
	        	String labelTmp = st.nextToken();
        		String orbTmp = null;
            	if (st.hasMoreTokens()) {
            		orbTmp = st.nextToken();
            	} 
	            		
        		if (labelTmp.equals("null")) {
        			labelTmp = "";		// set to blank label when there is error in data string
        		}
        		
        		oLabels[i].setAnswer(labelTmp);
        		
        		if ((orbTmp != null) && (!orbTmp.equalsIgnoreCase("null"))) {
	            	int orbitalX = getOrbitalXPos(i);
	            	getOrbitalYPos(i);
	            	
	                StringTokenizer st2 = new StringTokenizer(orbTmp, ",");
	
	                while (st2.hasMoreTokens()) {
	                    elOrbital orb = new elOrbital(this, 0, 0);
	
	                    orbitalV[i].addElement(orb);
	
	                    String sspdf = st2.nextToken();
	
	                    try {
	                        orb.setElectronNum(Integer.parseInt(sspdf), true);
	                    } catch (Exception e) {
	                        if (sspdf.substring(0, 1).equals("-") && sspdf.substring(sspdf.length() - 1, sspdf.length()).equals("-")) {
	                            orb.setElectronPattern(sspdf.substring(1, sspdf.length() - 1));
	                            orb.setElectronNum(sspdf.length() - 2);
	                        }
	                    }
	
	                    // The running x is not stored; rearrangeOrbitalPos below sets every
	                    // position.
	                    orbitalX += orb.getWidth() + spaceOIn;
	                }
        		}
            }
	
	        rearrangeOrbitalPos();
	        parseRecall = false;
	        
	        if (init) {
				updateScrollbar();
	       	}
        }

        redrawAllElements();
    }
    
   	/**
   	 * Sums the orbital widths with one MOspaceOIn per orbital, including a trailing gap: two
   	 * orbitals of 26 with gap 5 give 62.
   	 */
   	protected int getAtomOrbitalWidth(int agAtom) {
    	int total = 0;
    	
    	for (int i = 0; i < atomOV[agAtom].size(); i++) {
    		total += ((elOrbital)atomOV[agAtom].elementAt(i)).getWidth() + MOspaceOIn;
    	}
    	
    	return total;
    }
    
    /**
     * Places each atom column's orbitals in a line at its column position. Right-hand columns
     * (index above 2 when advanced, above 1 otherwise) are shifted left by their width less one
     * gap so they end at the label. With the 62 above, the start moves 57 left and the last
     * orbital ends at the anchor.
     */
    protected void rearrangeAtomOrbitalPos() {
    	for (int i = 0; i < MOatomNum; i++) {
    		int tmpX = getAtomOrbitalXPos(i);
    		int tmpY = getAtomOrbitalYPos(i);
    		
    		if ((isMOAdvanced && i > 2) || (!isMOAdvanced && i > 1)) {		// reverse direction: add to left
    			tmpX -= getAtomOrbitalWidth(i) - MOspaceOIn;
    		}
    		
    		for (int j = 0; j < atomOV[i].size(); j++) {
    			elOrbital oTmp = (elOrbital)atomOV[i].elementAt(j);
    			
    			oTmp.setX(tmpX);
    			oTmp.setY(tmpY);
    			
    			tmpX += oTmp.getWidth() + MOspaceOIn;
    		}
    	}
    }
    
    /**
     * Content counts as changed when any row holds an orbital. It is always false when
     * Pack.removeFix reports feature0188 or feature0188m.
     */
    public boolean hasContentChanged() {
    	if (Pack.removeFix("feature0188") || Pack.removeFix("feature0188m")) {
    		return false;
    	}
    	
    	if (!isAnswerEmpty(getAnswer())) {
			return true;
		} else {
			return false;
		}
    }
    
    /**
     * Spaces the atom heights by oH, the usable height divided by the rows. The non-advanced
     * layout with height 300 gives (300-36-30)/6 = 39, so column 2 sits at 54 and column 1 at 171,
     * and the right columns mirror them. The advanced layout puts its columns at oH, 3oH and 6oH
     * above MObottomSp.
     */
    protected void initMOAtomsH() {
    	int oH = (myHeight - MOnameH - MObottomSp - MOtopSp) / numRow;
    	
    	if (isMOAdvanced) {
    		MOatom3H = MObottomSp + oH;
    		MOatom2H = MOatom3H + 2 * oH;
    		MOatom1H = MOatom2H + 3 * oH;
    		
    		MOatom4H = MOatom1H;
    		MOatom5H = MOatom2H;
    		MOatom6H = MOatom3H;
    	} else {
    		MOatom2H = MObottomSp + oH;
    		MOatom1H = MOatom2H + 3 * oH;
    		
    		MOatom3H = MOatom1H;		// left and right should be symmetrical
    		MOatom4H = MOatom2H;
    	}
    }
    
    /**
     * Creates MOBottomLabelNum bottom labels from "|"-separated text; missing tokens leave empty
     * labels.
     */
    protected void initBottomLabels(String agData) {
    	StringTokenizer st = new StringTokenizer(agData, "|");
    	
    	for (int i = 0; i < MOBottomLabelNum; i++) {
    		MediaAnsed ansedTmp = (MediaAnsed)MediaObjectFactory.getMediaObject("MediaAnsed", bottomLabelsAnsedH, this);
	     	ansedTmp.addRepaintListener(this);
	        if (st.hasMoreTokens()) {
	 	    	ansedTmp.setAnswer(st.nextToken());
	 	    }
	    	MObottomLabels[i] = ansedTmp;
    	}
    }
    
	/**
	 * Creates one scale label per row from comma-separated text, row 0 first.
	 */
	protected void initYLabels(String agData) {
		StringTokenizer st = new StringTokenizer(agData, ",");
    	for (int i = 0; i < numRow; i++) {
    		MediaAnsed ansedTmp = (MediaAnsed)MediaObjectFactory.getMediaObject("MediaAnsed", yAnsedH2, this);
	     	ansedTmp.addRepaintListener(this);
	        if (st.hasMoreTokens()) {
	 	    	ansedTmp.setAnswer(st.nextToken());
	 	    }
	    	yLabels[i] = ansedTmp;
    	}
	}

	/**
	 * Creates an empty label editor for every row, each repainting through this object.
	 */
	protected void initOLabels() {
		for (int i = 0; i < numRow; i++) {
			MediaAnsed ansedTmp2 = (MediaAnsed)MediaObjectFactory.getMediaObject("MediaAnsed", ansedH, this);
			ansedTmp2.addRepaintListener(this);
			oLabels[i] = ansedTmp2;
		}
	}

    protected void initAtomOV() {
        for (int i = 0; i < MOatomNum; i++) {
            atomOV[i] = new Vector();
        }
    }
    
    protected void initOrbitalV() {
		for (int i = 0; i < numRow; i++) {
            orbitalV[i] = new Vector();
        }
	}

    /**
     * Returns the orbital in the row nearest to x by horizontal distance, keeping the first one on
     * a tie. It returns null for an empty row, or when closeSnap is on and the best distance
     * exceeds closeSnapRange.
     */
    protected elOrbital findCurrentOrbital(int agX, int agRow) {
		if (orbitalV[agRow].size() == 0)
			return null;
			
        elOrbital oTmp = (elOrbital)orbitalV[agRow].elementAt(0);
        int currentDistance = distBtw(agX, oTmp);

        for (int i = 1; i < orbitalV[agRow].size(); i++) {
			elOrbital o2 = (elOrbital)orbitalV[agRow].elementAt(i);
			int newDistance = distBtw(agX, o2);
			
			if (newDistance < currentDistance) {
				currentDistance = newDistance;
				oTmp = o2;
			}
		}
		
		if (closeSnap && currentDistance > closeSnapRange) {
			return null;
		}
		
		return oTmp;	
	}
	
    /**
     * Zero when x lies strictly inside the orbital's span, else the distance to the nearer edge.
     * An orbital at 80 with width 30 gives 0 for x=100 and 10 for x=120.
     */
    protected int distBtw(int agX, elOrbital oTmp) {
    	if (agX > oTmp.getX() && agX < oTmp.getX() + oTmp.getWidth())
    		return 0;
    	else 
    		return Math.min(Math.abs(agX - oTmp.getX()), Math.abs(agX - oTmp.getX() - oTmp.getWidth()));
    }
    
    /**
     * Zero inside the box. Outside it, the smallest squared distance to the centre or to any of
     * the four corners, so a point 3 and 4 pixels from a corner gives at most 25. Callers compare
     * the result with closeSnapRange.
     */
    protected int distBtw(int agX, int agY, elOrbital oTmp) {
    	if (agX > oTmp.getX() && agX < oTmp.getX() + oTmp.getWidth() && agY > oTmp.getY() && agY < oTmp.getY() + oTmp.getHeight()) {
    		return 0;
    	} else {		
    		return Math.min(
    			(agX - oTmp.getX() - oTmp.getWidth() / 2) * (agX - oTmp.getX() - oTmp.getWidth() / 2) + (agY - oTmp.getY() - oTmp.getHeight() / 2) * (agY - oTmp.getY() - oTmp.getHeight() / 2),
    			Math.min(
    				Math.min(
    					(agX - oTmp.getX()) * (agX - oTmp.getX()) + (agY - oTmp.getY()) * (agY - oTmp.getY()), 
    					(agX - oTmp.getX()) * (agX - oTmp.getX()) + (agY - oTmp.getY() - oTmp.getHeight()) * (agY - oTmp.getY() - oTmp.getHeight())
    				),
    				Math.min(
    					(agX - oTmp.getX() - oTmp.getWidth()) * (agX - oTmp.getX() - oTmp.getWidth()) + (agY - oTmp.getY()) * (agY - oTmp.getY()),
    					(agX - oTmp.getX() - oTmp.getWidth()) * (agX - oTmp.getX() - oTmp.getWidth()) + (agY - oTmp.getY() - oTmp.getHeight()) * (agY - oTmp.getY() - oTmp.getHeight())
    				)
    			)
    		);

    	}
    }

	/**
	 * Returns the top y of a row's orbitals, with rows counted upward from the bottom by the
	 * pitch. With height 400, spaceRow 22 and 30-pixel orbitals, the pitch is 345/5 = 69; row 0
	 * sits at 400-20-22-16-1-15-15+11 = 322 and row 1 at 253.
	 */
	protected int getOrbitalYPos(int agRow) {
		int oVH = 0;
		if (saveSpace) {
			oVH = defaultOrbitalHeight + spaceRow;
		} else {
			oVH = (myHeight - spaceTop - spaceOTop - spaceBottom) / numRow;
		}
		
		return myHeight - spaceBottom - spaceRow - oLabelHeight - spaceOLabel - defaultOrbitalHeight / 2 - oVH * agRow - (defaultOrbitalHeight / 2) + (spaceRow / 2);
	}
	
	/**
	 * X where a new orbital would go in a row. A filled row gives its last orbital's right edge
	 * plus spaceOIn. Empty row 0 gives spaceLeft+spaceOLeft, and any other empty row gives the
	 * previous rows' right edge plus spaceOOut.
	 */
	protected int getOrbitalXPos(int agRow) {
		if (agRow < 0)
			return spaceLeft + spaceOLeft - spaceOOut;
	    if ((orbitalV[agRow].size() == 0)) {
			if (agRow == 0)
				return getMaxXPos(agRow - 1, false);
			else 
				return getMaxXPos(agRow - 1, false) + spaceOOut;
		}
		
		return ((elOrbital)orbitalV[agRow].elementAt(orbitalV[agRow].size() - 1)).getX() + ((elOrbital)orbitalV[agRow].elementAt(orbitalV[agRow].size() - 1)).getWidth() + spaceOIn;
	}
	
	/**
	 * Left columns start right of their label plus MOspaceOName; right columns give the x at which
	 * they must end, left of their label. rearrangeAtomOrbitalPos shifts the right columns by
	 * their width. Unknown indices give 0.
	 */
	protected int getAtomOrbitalXPos(int agAtom) {
		if (isMOAdvanced) {
			if (agAtom == 0)
				return MOlabelW + MOspaceLeft + MOatomLabels[0].getWidth() + MOspaceOName;
			else if (agAtom == 1)
				return MOlabelW + MOspaceLeft + MOatomLabels[1].getWidth() + MOspaceOName;
			else if (agAtom == 2)
				return MOlabelW + MOspaceLeft + MOatomLabels[2].getWidth() + MOspaceOName;
			else if (agAtom == 3)
				return myWidth - MOspaceRight - MOatomLabels[3].getWidth() - MOspaceOName;
			else if (agAtom == 4)
				return myWidth - MOspaceRight - MOatomLabels[4].getWidth() - MOspaceOName;
			else if (agAtom == 5)
				return myWidth - MOspaceRight - MOatomLabels[5].getWidth() - MOspaceOName;
		} else {
			if (agAtom == 0)
				return MOlabelW + MOspaceLeft + MOatomLabels[0].getWidth() + MOspaceOName;
			else if (agAtom == 1)
				return MOlabelW + MOspaceLeft + MOatomLabels[1].getWidth() + MOspaceOName;
			else if (agAtom == 2)
				return myWidth - MOspaceRight - MOatomLabels[2].getWidth() - MOspaceOName;
			else if (agAtom == 3)
				return myWidth - MOspaceRight - MOatomLabels[3].getWidth() - MOspaceOName;
		}
		
		return 0;
	}
	
	/**
	 * Each column's orbitals are centred vertically on its MOatomNH height above the name strip;
	 * unknown indices give 0.
	 */
	protected int getAtomOrbitalYPos(int agAtom) {
		if (isMOAdvanced) {
			if (agAtom == 0) 
				return myHeight - MOnameH - MOatom1H - defaultOrbitalHeight / 2;
			else if (agAtom == 1) 
				return myHeight - MOnameH - MOatom2H - defaultOrbitalHeight / 2;
			else if (agAtom == 2) 
				return myHeight - MOnameH - MOatom3H - defaultOrbitalHeight / 2;
			else if (agAtom == 3) 
				return myHeight - MOnameH - MOatom4H - defaultOrbitalHeight / 2;
			else if (agAtom == 4) 
				return myHeight - MOnameH - MOatom5H - defaultOrbitalHeight / 2;
			else if (agAtom == 5) 
				return myHeight - MOnameH - MOatom6H - defaultOrbitalHeight / 2;
		} else {
			if (agAtom == 0) 
				return myHeight - MOnameH - MOatom1H - defaultOrbitalHeight / 2;
			else if (agAtom == 1) 
				return myHeight - MOnameH - MOatom2H - defaultOrbitalHeight / 2;
			else if (agAtom == 2) 
				return myHeight - MOnameH - MOatom3H - defaultOrbitalHeight / 2;
			else if (agAtom == 3) 
				return myHeight - MOnameH - MOatom4H - defaultOrbitalHeight / 2;
		}
		
		return 0;
	}
	
	/**
	 * Right edge, or left edge when agIgnoreWidth is set, of the last orbital in the row. An empty
	 * row falls back to earlier rows, and row -1 gives spaceLeft+spaceOLeft.
	 */
	protected int getMaxXPos(int agRow, boolean agIgnoreWidth) {
		if (agRow < 0)
			return spaceLeft + spaceOLeft;
	
		int size = orbitalV[agRow].size();
	
		if (size == 0) 
			return getMaxXPos(agRow - 1, agIgnoreWidth);
		
		if (agIgnoreWidth) 
			return ((elOrbital)orbitalV[agRow].elementAt(size - 1)).getX();
		else 
			return ((elOrbital)orbitalV[agRow].elementAt(size - 1)).getX() + ((elOrbital)orbitalV[agRow].elementAt(size - 1)).getWidth();
	}
	
	/**
	 * Draws every row orbital at its stored position plus the offsets, and a label only for rows
	 * that hold orbitals. The label hint is drawn next to the edited label and the click hint next
	 * to the hovered label.
	 */
	protected void drawOrbitalsAndLabels(Graphics g, int xDiff,int yDiff)
	    {
	    for(int i=0;i<numRow;i++){
			for(int j=0;j<orbitalV[i].size();j++){
				elOrbital tmpO = ((elOrbital)orbitalV[i].elementAt(j));
				tmpO.drawAt(g,tmpO.getX()+xDiff,tmpO.getY()+yDiff,false);
				}
			if(orbitalV[i].size() > 0 )
				{
				oLabels[i].validate(g);	
				oLabels[i].drawAt(g,getOLabelX(i)+xDiff,getOLabelY(i)+yDiff,false);
				}
			}
		if(showLabelToolTip >= 0 && oLabelCursor != null)
			{
			g.setFont(fnt);
			g.setColor(getColorText());
			g.drawString(Text.getText().readHashtable("orbital_label_tooltip"),
									getOLabelX(showLabelToolTip)+xDiff + oLabelCursor.getWidth() + 5, 
									getOLabelY(showLabelToolTip) + yDiff + oLabelCursor.getHeight());
			}
		if(showClickLabelToolTip >= 0 && mouseOnOLabel != null)
			{
			g.setFont(fnt);
			g.setColor(getColorText());
			g.drawString(Text.getText().readHashtable("orbital_label_click_tooltip"),
			                                        getOLabelX(showClickLabelToolTip)+xDiff + mouseOnOLabel.getWidth() + 5, 
			                                        getOLabelY(showClickLabelToolTip) + yDiff + mouseOnOLabel.getHeight());
			}
        }
	
	/**
	 * Draws the guide only while the tool is snapped to a row.
	 */
	protected void drawHDotLine(Graphics g,int xDiff, int yDiff)
	    {
        if(currentRow != -1 && elMoving != null && mouseSnapped)
		    drawHDotLine(g,currentRow,xDiff,yDiff);		    
        }
	
	/**
	 * Draws a dotted guide at the row's orbital centre from just right of the axis to the snap
	 * point. Dashes are dotLineLen long with dotLineSpace gaps, and the last dash is cut 1 pixel
	 * short of the end. From 63 to 80 with 5 and 5, the dashes run 63-68 and 73-78.
	 */
	protected void drawHDotLine(Graphics g,int row,int xDiff, int yDiff)
	    {
		g.setColor(dotLineColor);
		int drawY = getOrbitalYPos(row) + defaultOrbitalHeight/2;
		int drawMaxX = 0;
		if(elMoving.getType() == 1)
		    drawMaxX = getMaxXPos(row,true);
		else if(currentOrbital != null)
			drawMaxX = currentOrbital.getX();
		for(int i= spaceLeft+3;i<drawMaxX;i+=dotLineLen+dotLineSpace){
			drawLine(g,i+xDiff,drawY+yDiff,i+xDiff+(i+dotLineLen > drawMaxX ? drawMaxX - i - 1 : dotLineLen),drawY+yDiff);
			}
        }
	
	/**
	 * Appends an orbital to the row and re-lays out the rows; row -1 is ignored. In MO mode the
	 * row is left alone once it holds more than maxMOOrbitalNum orbitals.
	 */
	protected void addOrbital(int i)
	    {
	    if(i < 0)
	        return;
	    if(isMOMode && orbitalV[i].size() > maxMOOrbitalNum)
	        return;
		setAllActive(false);
		elOrbital aO = new elOrbital(this,0,0);
		if(isMOMode && !isMOSimpleMode)
			aO.setOrbitalHighlightOnly(true);
		orbitalV[i].addElement(aO);
		rearrangeOrbitalPos();
        }
	
	/**
	 * Empties all row Vectors, and in MO mode the atom columns in use; labels are kept.
	 */
	protected void removeAllOrbital()
	    {
		if(isMOMode){
			for(int j=0;j<MOatomNum;j++)
				atomOV[j].removeAllElements();
			}	
		for(int i=0;i<numRow;i++)
			orbitalV[i].removeAllElements();
        }	
	
	/**
	 * Right extent used by updateScrollbar: the highest row with orbitals gives the larger of its
	 * last orbital's right edge and its label's right edge, plus spaceRight. An empty diagram
	 * gives spaceLeft+spaceOLeft+spaceRight.
	 */
	protected int getMaxX()
	    {
		int tmpO,tmpL;
		for(int i = numRow-1;i>=0;i--)
			{
			if(orbitalV[i].size() > 0)
				{
				tmpO = ((elOrbital)orbitalV[i].elementAt(orbitalV[i].size() - 1)).getX();
				tmpO += ((elOrbital)orbitalV[i].elementAt(orbitalV[i].size() - 1)).getWidth();
				tmpL = -1;
				if(oLabels[i] != null){
					tmpL = getOLabelX(i);
					tmpL += oLabels[i].getWidth();
					}
				return Math.max(tmpO,tmpL) + spaceRight;
				}
			}
		return spaceLeft + spaceOLeft + spaceRight;
        }
	
	/**
	 * Returns -1 for a row outside the range or without orbitals. In MO mode the label sits right
	 * of the centred row; otherwise it is centred under the row, so orbitals spanning 80 to 150
	 * with a 20-pixel label give 115-10 = 105.
	 */
	protected int getOLabelX(int row) {
		if(row >= 0 && row < numRow && orbitalV[row].size() != 0){
			if(isMOMode){
				if(row >= 0 && row < numRow)
					return getMOOrbitalXPos(row) + getMOOrbitelWidth(row) + MOspaceOName;
				else
					return -1;
			}
			else
				return (((elOrbital)orbitalV[row].elementAt(orbitalV[row].size()-1)).getX() + 
					((elOrbital)orbitalV[row].elementAt(orbitalV[row].size()-1)).getWidth() +
					((elOrbital)orbitalV[row].elementAt(0)).getX()
					) 
					/ 2 - (oLabels[row].getWidth()/2);					
			}
		else{
			return -1;
				}
    }
	/**
	 * MO labels are centred on the row's height, 2 pixels up. Other labels sit below the row at
	 * its top plus half the orbital size plus spaceOLabel and oLabelHeight, so row 0 at 322 gives
	 * 354.
	 */
	protected int getOLabelY(int row) {
		if(isMOMode){
			if(row >= 0 && row < numRow)
				return getMOOrbitalYPos(row) + defaultOrbitalHeight/2 - oLabels[row].getHeight()/2 - 2;
			else
				return -1;				
			}
	    else
	        return getOrbitalYPos(row) + defaultOrbitalWidth/2 + spaceOLabel + oLabelHeight; 
        }
	
	/**
	 * Adds the preview for the snapped tool. The orbital tool appends a new orbital marked as an
	 * active orbital to the current row; the electron tool marks the orbital and adds an active
	 * electron with the tool's spin; the eraser only marks the orbital. It does nothing unless
	 * mouseSnapped is set.
	 */
	protected void activeSnappedElements()
	    {
	    if(!mouseSnapped)
	        return;
		setAllActive(false);
		if(elMoving.getType() == 1){
			elOrbital aO = new elOrbital(this);
			aO.setActiveOrbital();
			if(activeAndHighlightMode != 0)
			    aO.setHighlight(true,activeAndHighlightMode == 2);
			orbitalV[currentRow].addElement(aO);
			rearrangeOrbitalPos();
			}
		else if(elMoving.getType() == 2){
			currentOrbital.setActive(true);
			if(activeAndHighlightMode != 0)
			    currentOrbital.setHighlight(true,activeAndHighlightMode == 2);
			currentOrbital.addActiveElectron(((elElectron)elMoving).isUp());
			rearrangeOrbitalPos();
			}
		else if(elMoving.getType() == 3){
			currentOrbital.setActive(true);
			if(activeAndHighlightMode != 0)
			    currentOrbital.setHighlight(true,activeAndHighlightMode == 2);
			}
        }
	
	/**
	 * With true, activates and highlights every orbital. With false, deactivates the real orbitals
	 * and removes the preview orbitals from their Vectors; in MO mode the atom columns are treated
	 * the same way.
	 */
	protected void setAllActive(boolean active)
	    {
		if(isMOMode){
			for(int i=0;i<MOatomNum;i++)
				for(int j=0;j<atomOV[i].size();j++)
					if(active || !((elOrbital)atomOV[i].elementAt(j)).isActiveOrbital()){
						((elOrbital)atomOV[i].elementAt(j)).setActive(active);
						((elOrbital)atomOV[i].elementAt(j)).setHighlight(active,activeAndHighlightMode==2);
						}
					else
						atomOV[i].removeElementAt(j);
				
			}	
		for(int i=0;i<numRow;i++)
			for(int j=0;j<orbitalV[i].size();j++)
				if(active || !((elOrbital)orbitalV[i].elementAt(j)).isActiveOrbital()){
					((elOrbital)orbitalV[i].elementAt(j)).setActive(active);
					((elOrbital)orbitalV[i].elementAt(j)).setHighlight(active,activeAndHighlightMode == 2);
					}
				else
					orbitalV[i].removeElementAt(j);
        }
	
	/**
	 * Erases one step from an orbital: an empty orbital is removed, otherwise one electron goes.
	 * In MO mode the atom columns are searched first, and a row of -1 ends the call there.
	 */
	protected void eraseOrbital(int row, elOrbital o)
	    {
		if(isMOMode){
			for(int j=0;j<MOatomNum;j++){
				if(atomOV[j].contains(o)){
					if(getElectronNum(o) == 0)
						removeOrbital(row, o);
					else
						o.setElectronNum(getElectronNum(o) - 1);
					rearrangeOrbitalPos();
					return;
					}
				}
			if(row == -1)
				return;
			}
		if(orbitalV[row].contains(o)){
			if(getElectronNum(o) == 0)
				removeOrbital(row, o);
			else
				o.setElectronNum(getElectronNum(o) - 1);
			rearrangeOrbitalPos();
			}
        }
	
	/**
	 * Removing a row's last orbital also replaces its label with a fresh empty editor, so an
	 * emptied row loses its label.
	 */
	protected void removeOrbital(int row,elOrbital o)
	    {
		if(orbitalV[row].contains(o)){
			orbitalV[row].removeElement(o);
			if(orbitalV[row].size() == 0) {
				MediaAnsed tmpL = (MediaAnsed)MediaObjectFactory.getMediaObject("MediaAnsed",ansedH,this);
				tmpL.addRepaintListener(this);
				oLabels[row] = tmpL;	
				}
			rearrangeOrbitalPos();
			}
        }
	
	/**
	 * Top y of a MO row. Rows come in pairs around the average height of matching left and right
	 * atom columns: the even row of a pair sits MOspaceRow/2 below that line and the odd row the
	 * same distance above. The outer pair of the top group lies a further row pitch away.
	 */
	protected int getMOOrbitalYPos(int row)
	    {
	    int tmpO = 0, tmpR = defaultOrbitalHeight + MOspaceRow;
	    if(isMOAdvanced) {
	        int tmpH1 = myHeight - MOnameH - (MOatom1H + MOatom4H)/2;
	        int tmpH2 = myHeight - MOnameH - (MOatom2H + MOatom5H)/2;
	        int tmpH3 = myHeight - MOnameH - (MOatom3H + MOatom6H)/2;   
	        if(row == 0)
	            tmpO = tmpH3 + MOspaceRow/2;
	        else if(row == 1)
	            tmpO = tmpH3 - MOspaceRow/2 - defaultOrbitalHeight;
	        else if(row == 2)
	            tmpO = tmpH2 + MOspaceRow/2;
	        else if(row == 3)
	            tmpO = tmpH2 - MOspaceRow/2 - defaultOrbitalHeight;
	        else if(row == 4)
	            tmpO = tmpH1 + MOspaceRow/2 + tmpR;
	        else if(row == 5)
	            tmpO = tmpH1 + MOspaceRow/2;
	        else if(row == 6)
	            tmpO = tmpH1 - MOspaceRow/2 - defaultOrbitalHeight;
	        else if(row == 7)
	            tmpO = tmpH1 - MOspaceRow/2 - defaultOrbitalHeight - tmpR;
	        
	        }
	    else {
	        // Non-advanced example: with columns at 54 and 171, height 300 and MOnameH 36, the
	        // lower line is 300-36-54 = 210. Row 0 then sits at 215 and row 1 at 210-5-26 = 179.
	        int tmpH1 = myHeight - MOnameH - (MOatom1H + MOatom3H)/2;
	        int tmpH2 = myHeight - MOnameH - (MOatom4H + MOatom2H)/2;
	        
	        if(row == 0)
	            tmpO = tmpH2 + MOspaceRow/2;
	        else if(row == 1)
	            tmpO = tmpH2 - MOspaceRow/2 - defaultOrbitalHeight;
	        else if(row == 2)
	            tmpO = tmpH1 + MOspaceRow/2 + tmpR;
	        else if(row == 3)
	            tmpO = tmpH1 + MOspaceRow/2;
	        else if(row == 4)
	            tmpO = tmpH1 - MOspaceRow/2 - defaultOrbitalHeight;	        
	        else if(row == 5)
	            tmpO = tmpH1 - MOspaceRow/2 - defaultOrbitalHeight - tmpR;	            
	        }
	    return tmpO;
	    }
	
	/**
	 * Centres the row's block on MOlabelW+MOspaceLeft+MOatomLeftW+MOdrawSpaceLeft, which is 232
	 * with the defaults. Two 26-pixel orbitals with gap 5 give a width of 57 and a start of 204;
	 * an empty row centres one default orbital.
	 */
	protected int getMOOrbitalXPos(int row)
	    {
	    if(orbitalV[row].size() == 0)
	        return 	MOlabelW + MOspaceLeft + MOatomLeftW + MOdrawSpaceLeft - defaultOrbitalWidth/2;
	    else
	        return 	MOlabelW + MOspaceLeft + MOatomLeftW + MOdrawSpaceLeft - getMOOrbitelWidth(row)/2;
	    }
	
	/**
	 * Sums the widths of the row's orbitals plus one MOspaceOIn between neighbours: two 26-pixel
	 * orbitals give 57.
	 */
	protected int getMOOrbitelWidth(int row)
	    {
	    int tmpW = 0;
	    for(int i=0;i<orbitalV[row].size();i++) {
			tmpW += ((elOrbital)orbitalV[row].elementAt(i)).getWidth();
			if(i != orbitalV[row].size() - 1)
			    tmpW += MOspaceOIn;
			}
		return tmpW;	        
	    }
	
	/**
	 * Assigns every row orbital its position. MO rows start at their centred x. Other rows
	 * continue one running x from spaceLeft+spaceOLeft, so each row's block starts spaceOOut right
	 * of the previous one: two 30-pixel orbitals at 80 and 120 put the next row at 165.
	 */
	protected void rearrangeOrbitalPos()
	    {
	    int x = 0;
	    if(isMOMode){
	        for(int i=0;i<numRow;i++){
	            x = getMOOrbitalXPos(i);
	            int y = getMOOrbitalYPos(i);
				for(int j=0;j<orbitalV[i].size();j++) {
					((elOrbital)orbitalV[i].elementAt(j)).setX(x);
					((elOrbital)orbitalV[i].elementAt(j)).setY(y);				
					x += ((elOrbital)orbitalV[i].elementAt(j)).getWidth() + MOspaceOIn;
					}			    
	            }
	        }
	    else{
			x = spaceLeft + spaceOLeft;
			for(int i=0;i<numRow;i++){
				for(int j=0;j<orbitalV[i].size();j++){
					((elOrbital)orbitalV[i].elementAt(j)).setX(x);
					((elOrbital)orbitalV[i].elementAt(j)).setY(getOrbitalYPos(i));				
					x += ((elOrbital)orbitalV[i].elementAt(j)).getWidth() + spaceOIn;
					}
				if(orbitalV[i].size() > 0)
					x += spaceOOut - spaceOIn;
				}	        
	        }
	    redrawAllElements();
        }
	
	/**
	 * True when no row pair has an orbital token other than "null"; labels are ignored, and MO
	 * atom pairs are skipped. "1s|null|2s|null" is empty.
	 */
	protected boolean isAnswerEmpty(String answer)
	    {
		StringTokenizer st = new StringTokenizer(answer,"|");
		int counter = 0;
		String tmpAnswer = null;
		while(st.hasMoreTokens() && (counter < numRow || (isMOMode && counter < numRow + MOatomNum)) ){
			st.nextToken();
			tmpAnswer = null;
			if(st.hasMoreTokens())
				tmpAnswer = st.nextToken();
			if((!isMOMode || counter >= MOatomNum) && tmpAnswer != null && 
				!tmpAnswer.equalsIgnoreCase("null"))
				return false;
			counter++;
			}				
		return true;        
        }
	
	/**
	 * Returns the first row label within 5 pixels horizontally whose top lies above the point. The
	 * bottom limit is dropped for the current row. Empty labels are skipped except in MO mode with
	 * no tool. On a hit it stores the label's right edge as the snap point and moves currentRow to
	 * that row.
	 */
	protected MediaAnsed isOnOLabel(int x, int y)
	    {
		int tmpW,tmpH,tmpXL,tmpYL;
		for(int i=0;i<numRow;i++) {
			if(oLabels[i].getAnswer().equals("") && (!isMOMode || elMoving != null))
				continue;
			tmpXL = getOLabelX(i);
			tmpYL = getOLabelY(i);
			tmpW = oLabels[i].getWidth();
			tmpH = oLabels[i].getHeight();
			if(x >= tmpXL-5 && x <= tmpXL+tmpW+5 && y >= tmpYL && (y <= tmpYL+tmpH 
			            || i == currentRow)) {
				oLabelSnapX = tmpXL + tmpW;
				oLabelSnapY = tmpYL;
				currentRow = i;
				return oLabels[i];
				}
			}
		return null;
        }
	
	/**
	 * Sets currentRow from a content position, or -1. MO mode accepts only the drawing area above
	 * the name strip and splits it into bands around the atom heights. The non-advanced bands
	 * yield rows 0, 1, 3 and 4 only. Other layouts scan bands of one pitch upward from the bottom
	 * margin.
	 */
	protected void findRowPos(int x ,int y)    
	    {
		currentRow = -1;
		if(isMOMode){
			if(x >= MOlabelW + MOspaceLeft + MOatomLeftW && x <= MOlabelW + MOspaceLeft + MOatomLeftW + MOdrawSpace
							&& y <= myHeight - MOnameH){
				int tmpY = 0;
				int tmpR = defaultOrbitalHeight + MOspaceRow;
				if(isMOAdvanced){
					if(y > myHeight - MOnameH - (MOatom3H + MOatom6H)/2){
						currentRow = 0;
						return;
						}
					if(y > myHeight - MOnameH - (MOatom2H + MOatom5H)/2){
						if(y > myHeight - MOnameH - (MOatom3H + MOatom6H)/2 - tmpR){
							currentRow = 1;
							return;
							}
						currentRow = 2;
						return;
						}
					if(y > myHeight - MOnameH - (MOatom1H + MOatom4H)/2){
						if(y > myHeight - MOnameH - (MOatom2H + MOatom5H)/2 - tmpR){
							currentRow = 3;
							return;
							}
						if(y > myHeight - MOnameH - (MOatom1H + MOatom4H)/2 + tmpR){
							currentRow = 4;
							return;
							}
						currentRow = 5;
						return;
						}	
					if(y < myHeight - MOnameH - (MOatom1H + MOatom4H)/2 - tmpR){
						currentRow = 7;
						return;
						}
					currentRow = 6;
					}
				else{
					if(y > myHeight - MOnameH - (MOatom2H + MOatom4H)/2){
						currentRow = 0;
						return;
						}
					if(y > myHeight - MOnameH - (MOatom1H + MOatom3H)/2){
						if(y > myHeight - MOnameH - (MOatom2H + MOatom4H)/2 - tmpR){
							currentRow = 1;
							return;
							}
						if(y > myHeight - MOnameH - (MOatom1H + MOatom3H)/2 + tmpR){
							currentRow = -1;
							return;
							}
						currentRow = 3;
						return;
						}
					if(y < myHeight - MOnameH - (MOatom1H + MOatom3H)/2 - tmpR){
						currentRow = -1;
						return;
						}
					currentRow = 4;
					return;					
				    }
				}
			return;
			}
		if(x < spaceLeft){
			return;
			}
		int tmpY = 0;
		int tmpYDiff = 0;
		if(saveSpace)
		    tmpYDiff = defaultOrbitalHeight + spaceRow;
		else
		    tmpYDiff = (myHeight - spaceTop - spaceOTop - spaceBottom) / numRow;
		// rows are stacked upwards from the bottom edge
		for(int i=0;i<=numRow;i++){
			if(i == 0){
			    if(saveSpace)
			        tmpY = myHeight - spaceBottom - tmpYDiff - spaceOLabel - oLabelHeight;
			    else
			        tmpY = myHeight - spaceBottom - tmpYDiff;
				if(y > tmpY && y < myHeight - spaceBottom)
				    currentRow = i;	
				}
			else
				if(y <= tmpY){
					if(i == numRow) 
						currentRow = -1;
					else currentRow = i;	
					tmpY -= tmpYDiff;
					}
			}
        }
	public boolean isMouseSnapped() 
		{
		return this.mouseSnapped;
		}
   
	/**
	 * Column index of the snapped orbital within its row, or -1 when there is no row or orbital.
	 */
	public int getCurrentOrbitalPos() 
		{
		if(currentRow >= 0 && currentOrbital != null) 
			{
			for(int i=0;i<numRow;i++)
				for(int j=0;j<orbitalV[i].size();j++)
					if(currentOrbital == (elOrbital)orbitalV[i].elementAt(j))
						return j;
			return -1;
			}		
		else
			return -1;
		}
	
	/**
	 * X of the orbital at (row, col), or -1 for a negative row or a column outside the row.
	 */
	public int getOrbitalPosX(int row, int col)
        {
	    if(row < 0 || numRow < row)
	        return -1;
	    if(col < 0 || orbitalV[row].size() <= col)
	        return -1;
	    return  ((elOrbital)orbitalV[row].elementAt(col)).getX();
        }
    
    /**
     * Y counterpart of getOrbitalPosX, with the same bounds checks.
     */
    public int getOrbitalPosY(int index, int currLength){
        if( index<0 || numRow<index)
            return -1;
        if( currLength < 0 || orbitalV[index].size()<=currLength)
            return -1;
        return ( ((elOrbital)(orbitalV[index].elementAt(currLength))).getY());   	
    }

    /**
     * Row of the label being edited, or -1 when none.
     */
    public int getCurrentOLabelPos(){
        if(oLabelCursor == null)
            return -1;
        for(int i=0;i<numRow;i++) 
            if(oLabelCursor == oLabels[i])
            return i;
    	return -1;
    }
    
    /**
     * Returns -1 for a negative index; otherwise the getOLabelX result.
     */
    public int getOLabelPosX(int index){
        if( index < 0 || numRow < index)
            return -1;
        return getOLabelX(index);
    	
    }

    public int getOLabelPosY(int index){
        if( index < 0 || numRow < index)
            return -1;
        return getOLabelY(index);    	
    }
    
    public el getCurrentTool(){
    	return elMoving;
    }

    public boolean isMovingToolActive(){
    	if(elMoving!=null) return elMoving.isActive();
    	return false;
    }
    
    public int getCurrentRow(){
    	return currentRow;
    }

    public int getFontAscent(){
    	if(fntM != null) return fntM.getAscent();
    	return 0;
    }
   
    /**
     * Same result as getCurrentOLabelPos: the row of the edited label, or -1.
     */
    public int getOLabelFocusRow(){
        if(oLabelCursor != null) 
            for(int i=0;i<numRow;i++) {
                if(oLabelCursor == oLabels[i]) return i;
            }
    	else return -1;
        return -1;
    }

    /**
     * Sends runWaitTutorial at once to the tutorial named by elecedCallTutorial.
     */
    public void callTutorial(){  // ask the tutorial to run
	Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, tutName, "runWaitTutorial", null);
    }
    

    // x position where the next orbital of the row snaps to
    protected int closeSnapLeft(int currLength, boolean insideResize){
        // X where the next orbital of a row would snap, ignoring a trailing preview. A row with an
        // orbital at 80 and width 30 gives 120. An empty row asks the row before it with the wider
        // spaceOOut gap, so an empty row 1 gives 125, and row -1 gives spaceLeft+spaceOLeft.
        if(currLength<0) return spaceLeft+spaceOLeft;
        int i = orbitalV[currLength].size();
        if (i>0 && ((elOrbital)orbitalV[currLength].elementAt(i-1)).isActive()) i--;
        int dis = spaceOIn;
        if(insideResize) dis = spaceOOut;

        if(i == 0) 
            return closeSnapLeft(currLength-1,true);
        else 
            return ( ((elOrbital)orbitalV[currLength].elementAt(i-1)).getX() ) 
            + ( ((elOrbital)orbitalV[currLength].elementAt(i-1)).getWidth() ) + dis;
    }
    

    /**
     * Label editor of the row, or null outside the row range.
     */
    public MediaAnsed getOLabel(int i){
        if(i>-1 && i<numRow) return oLabels[i]; 
        else return null;
    }

    // dashed line: dashes of length len separated by gaps of length gap
    public void drawBrokenLine(Graphics g,int x1,int y1,int x2,int y2, int len,int gap){
       // Draws a dashed line of len-long dashes separated by gaps. Vertical and horizontal lines
       // step in whole pixels; other lines step along the unit direction. From (0,0) to (30,40)
       // the length is 50, so len 8 steps by (4.8,6.4) and gap 5 by (3,4). A dash that would pass
       // the end point is cut to end there.
       if(x1 == x2){
            int x = x1;
            int min = Math.min(y1,y2);
            int max = Math.max(y1,y2);
            
            // The last dash is cut at max. For example, len=4 and gap=2 from 0 to 9 draw 0-4 and
            // 6-9.
            for(int y = min;y < max;y += (len+gap)){
                g.drawLine(x,y,x,y+(((y+len)>max)?(max-y):len));                    
            }          
        }else if(y1 == y2){
            int y = y1;
            int min = Math.min(x1,x2);
            int max = Math.max(x1,x2);
            
            for(int x = min;x < max;x += (len+gap)){
                g.drawLine(x,y,x+(((x+len)>max)?(max-x):len),y);                    
            }          
        }else{
            double l = Math.sqrt((double)((x2-x1)*(x2-x1) + (y2-y1)*(y2-y1)));
            double y1dx = (double)(x2-x1) / l * (double)len; 
            double y1dy = (double)(y2-y1) / l * (double)len;
            double y2dx = (double)(x2-x1) / l * (double)gap; 
            double y2dy = (double)(y2-y1) / l * (double)gap;
	
            double x = x1;
            double y = y1;

            boolean lessThan = true;
            if(x2 < x1) lessThan = false;
            
            while((lessThan && (x <= x2)) || (!lessThan && (x >= x2))){
                int x0 = (int)x;
                int y0 = (int)y;
                
                x += y1dx;
                y += y1dy;
                
                int x3;
                int y3;
                
                if((lessThan && ((int)x > x2)) || (!lessThan && ((int)x < x2))){
                    x3 = x2;
                    y3 = y2;
                }else{
                    x3 = (int)x;
                    y3 = (int)y;
                }
	
                g.drawLine(x0,y0,x3,y3);
	
                x += y2dx;
                y += y2dy;
            }    	  
        }
    }


    /**
     * Returns this object's name for the form events it answers (the normal submit, help when
     * configured, don't-know when enabled), and null for any other event.
     */
    public String getEditorName(String eName){
        if(eName.equals("submitURL" + form))  return myName;
        if(!Pack.removeFix("fix0537b")){
            if(eName.equals("submitURL" + "help") && answerHelp!=null && answerHelp != "")  return myName; 
        }
        if(!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186h")){
            if(formDK!=null && eName.equals("submitURL" + formDK))  return myName;
        }
        return null;
    }

    /**
     * Builds the submitted query string for an event. Help sends "helpKey=answer&". Don't-know
     * returns the warning result and marks it shown unless it is "doneDK=true". A normal submit
     * applies the same cancel rules as rcptMessage, returning "cancel feedback=" plus the message,
     * or encodes the answer, size and feedback pairs as "name=value&". URLEncoder.encode with one
     * argument uses the platform default encoding.
     */
    public String getStudentAnswer(String eName){
        if(!Pack.removeFix("fix0537b")){
            if(eName.equals("submitURL" + "help") && answerHelp!=null && answerHelp != ""){
                return URLEncoder.encode(answerHelp) + "=" + URLEncoder.encode(getAnswer()) + "&";
            }
        }
        if(!Pack.removeFix("feature0186")  && !Pack.removeFix("feature0186h") && 
        		formDK!=null && eName.equals("submitURL" + formDK)) {
            String temp = display_dontknow_IF_JavaJS(hasContentChanged(),!needsClearMessage);
            if (temp != "doneDK=true") needsClearMessage = true;
    		return temp;
        }
        
        if(eName.equals("submitURL" + form)){
            String clMesg = this.getParameter("msg_empty");
            boolean doClMesg = 	(clMesg != null  &&  clMesg.trim().length()>0);
            String tmpAnswer = getAnswer();
            boolean ansIsEmpty = isAnswerEmpty(tmpAnswer);
            doClMesg = doClMesg && !needsClearMessage && ansIsEmpty;

            String[] feedback = new String[3];
            if (!doClMesg) {
                feedback = getFeedback();
            
                if(feedback[0].equals("Immediate")){
                    clMesg = getLangText(feedback[1]);
                    doClMesg = (clMesg != null  && clMesg.trim().length()>0) && !needsClearMessage;
                    if (!doClMesg) feedback[0] = "Wrong";
                }
            }
            if (doClMesg) {
            	needsClearMessage = true;
                return "cancel feedback=" + (clMesg==null?"":clMesg);
            }
            
            int len = 6;
            if(feedbackArg != null) len += (2 * feedbackArg.size() + 6);
            String[] pairs = new String[len];
            pairs[0] = valueName;
            pairs[1] = tmpAnswer;
    	    		
            // The size starts as the full content area and grows to include any orbital outside
            // it, as in rcptMessage.
            int minX = 0, maxX = myFullWidth, minY = 0, maxY = myFullHeight;

            for(int i=0; i< numRow; i++){
                if(orbitalV[i].size()==0) continue;
                for(int j=0; j< orbitalV[i].size(); j++){
                    elOrbital orb = (elOrbital)orbitalV[i].elementAt(j);
                    minX = Math.min(minX,orb.getX());
                    maxX = Math.max(maxX,orb.getX() + orb.getWidth());
                    minY = Math.min(minY,orb.getY());
                    maxY = Math.max(maxY,orb.getY() + orb.getHeight());
                }
            }
   	
            pairs[2] = ansproName + "width_elec";
            pairs[3] = String.valueOf(maxX - minX);
            pairs[4] = ansproName + "height_elec";
            pairs[5] = String.valueOf(maxY - minY);
    		
            if(feedback[0].equals("Convention")){
                pairs[6] = ansproName + "type";
                pairs[7] = feedback[2];
                pairs[8] = ansproName + "value";
                pairs[9] = "Correct";
                pairs[10] = ansproName + "convention";
                pairs[11] = feedback[1];
            }else{
                pairs[6] = ansproName + "type";
                pairs[7] = feedback[2];
                pairs[8] = ansproName + "value";
                pairs[9] = feedback[0];
                pairs[10] = ansproName + "value_arg";
                pairs[11] = feedback[1];
            }

            if(feedbackArg != null){
                for(int i=0; i < feedbackArg.size(); i++){
                    String[] arg = (String[])feedbackArg.elementAt(i);
                    pairs[12 + 2*i] = "" + ansproName + "arg_" + arg[0];
                    pairs[12 + 2*i + 1] = arg[1];
                }
            }

            String rt="";
            // Pairs whose name is null or empty are skipped, so the unused slots of the array add
            // nothing.
            for(int i = 0; i < pairs.length - 1; i += 2){
                if(pairs[i] == null || pairs[i].equals("")){
                } else {
                    rt = rt + URLEncoder.encode((pairs[i]==null?"":pairs[i])) + "=" + URLEncoder.encode((pairs[i+1]==null?"":pairs[i+1])) + "&";
                }
            }
            return rt;
        }
    	return null;
    }
}
