/*
 * Hosts an editor in which Lewis structures are built from atom symbols, bonds, dots, arrows and
 * charges, then saved, restored and graded. initData reads the parameters, and the first validate
 * or drawAt runs _init, which creates the off-screen images and scrollbars and parses the recall
 * markup. Mouse and key handlers do nothing until then. They move a tool element (leMoving),
 * collect the nearby elements into three index-aligned active lists, and merge the tool into them
 * on release. Each edit stores a toXML2 snapshot for undo. Submit requests are answered through
 * Pack messages or getStudentAnswer, using checkAnswer and getFeedback.
 */
package fenveNex.lewised;

import fenveNex.Messages;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.ploted.AALine;
import fenveNex.toolkit.NewScrollbar;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;
import fenveNex.Pack;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.awt.Component;
import java.awt.image.MemoryImageSource;
import java.lang.reflect.Array;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.messed.MessEdPage;
import fenveNex.panel.PanelPage2;
import fenveNex.jdk.AdjustmentEvent;
import java.awt.Point;
import fenveNex.messed.HtmlTag;
import fenveNex.messed.HtmlTokenizer;
import fenveNex.ansed.eq1Chem;
import java.util.Enumeration;
import java.net.URLEncoder;

public class MediaLewised extends PanelApplet implements MediaObjectInterface, Messages,AdjustmentListener {


	protected static int id_dummy = 0;
	public int my_id_dummy;

	/**
	 * Names for the seven slots of each data vector that buildGraph returns: graph weight, the
	 * left, top, right and bottom of the bounding box, and the x and y translation applied while a
	 * tool is inserted. The rest of the class indexes those vectors with the literal numbers 0 to
	 * 6, so changing a value here changes nothing else.
	 */
	protected static final int WEIGHT = 0;
	protected static final int XMIN = 1;
	protected static final int YMIN = 2;
	protected static final int XMAX = 3;
	protected static final int YMAX = 4;
	protected static final int TRANSLATE_X = 5;
	protected static final int TRANSLATE_Y = 6;


	/**
	 * Alignment codes that moveStructure understands. recallAlign feeds it after parseRecall when
	 * the markup had no positions or ignorePosition is set. 0 centres the drawing, 1 moves its
	 * bounding box to the top-left corner, and 2 puts it on the left edge, centred vertically. Any
	 * other value leaves the drawing where it is.
	 */
	protected static final int CENTERED = 0;
	protected static final int TOP_LEFT = 1;
	protected static final int CENTER_LEFT = 2;

	protected int recallAlign = CENTERED;

	/**
	 * Fallback size that initData uses when the parameter table has no height or width entry.
	 */
	protected int DEFAULT_HEIGHT = 200;
	protected int DEFAULT_WIDTH = 150;

	/**
	 * Visible size of the panel. _init creates the off-screen images at this size, and resize
	 * changes these values without recreating the images.
	 */
	protected int myWidth;
	protected int myHeight;
	/**
	 * Size of the whole scrollable drawing. It starts equal to the visible size. updateScrollbar
	 * sets it to the bounding box of the elements plus the borders when they no longer fit, and
	 * back to the visible size when they do. scrollImage is created at this size.
	 */
	public  int myFullWidth;
	public  int myFullHeight;


	/**
	 * Baseline split of the panel height. initData derives whichever half is missing, and resize
	 * resets both to half the height.
	 */
	protected int myAscent;
	protected int myDescent;

	/**
	 * Margins kept free around the drawing, indexed by the RIGHT, TOP, LEFT and BOTTOM constants
	 * below; the code itself uses the literals 0 to 3. checkPos, checkMovingPos and
	 * updateScrollbar keep elements inside these margins.
	 */
	protected int[] myBorder;

	protected static final int RIGHT=0;
	protected static final int TOP=1;
	protected static final int LEFT=2;
	protected static final int BOTTOM=3;


	//default parameter variable
	protected boolean init = false;
	/**
	 * When true, every mouse and key handler returns at once, and the frame and circles are drawn
	 * in the sleep colour. Set by sleep(), which handles the sleep and dispose messages.
	 */
	protected boolean sleep = false;
	/**
	 * Blocks all editing input in the same way as sleep. It also changes the defaults in initData
	 * to no border and no scrollbars.
	 */
	protected boolean readOnly = false;
	/**
	 * When true, updateScrollbar returns at once, so the bars stay as _init or parseRecall left
	 * them and the full size is never recomputed.
	 */
	protected boolean noScrollbar = false;
	/**
	 * Makes validate measure the font metrics only once.
	 */
	protected boolean validateDone = false;
	protected boolean drawFrame = true;

	/**
	 * Enables debugLew printing and the debug keys in keyPressed. Key code 115 sets it and VK_F5
	 * clears it at run time.
	 */
	protected boolean debugLewis = true;
	/**
	 * Set by repaintAsked and cleared at the end of drawAt. drawAt treats a false value as a
	 * request to redraw every element.
	 */
	public boolean modified = true;
	/**
	 * Makes moveXY return without moving anything. It also makes parseRecall re-align the drawing
	 * with recallAlign even when positions were stored.
	 */
	protected boolean ignorePosition = false;

	/**
	 * True only while parseRecall runs. During that time drawAt returns at once and
	 * updateScrollbar skips its work, so half-built structures are neither painted nor measured.
	 */
	protected boolean parseRecall = false;


	/**
	 * When true, drawLine and drawOval write into the aaline pixel matrix instead of the Graphics
	 * object, and drawAt draws that matrix over the buffer before showing it.
	 */
	protected boolean antiAliasing = true;
	/**
	 * Created on the first anti-aliased line or oval, at the panel size. drawAt clears it after
	 * each frame and emptyAAline drops it.
	 */
	protected AALine aaline;
	/**
	 * Set in initData when anti-aliasing is on and the antialiasingStyle parameter is java. _init
	 * then passes both off-screen graphics to antiAliasingGraphics.
	 */
	boolean isJavaAntiAliasing = false;

	/**
	 * Container handed to initData. showWarningPopup tests whether it is a PanelPage2 or a
	 * MessEdPage to decide between a tooltip and a cartoon message.
	 */
	protected PanelApplet myApplet;


	/**
	 * Suffix of the Pack topics this editor subscribes to and answers, such as submitURL plus form
	 * and resetZ plus form. formDK names the extra don't-know submit topic.
	 */
	protected String form;
	protected String formDK;

	/**
	 * Set after a message was shown to the user while answering a submit request. The next
	 * modifyUndoVector clears it, removes the tooltip and resets the cartoon. While it is set, an
	 * empty or immediate-feedback answer is not cancelled again.
	 */
	protected boolean needsClearMessage = false;

	/**
	 * Indices into the feedback array and into row 1 of the error table that checkAnswer returns.
	 * checkAnswer and getFeedback use the matching literal numbers, and each default feedback key
	 * in initData repeats the constant's name.
	 */
	protected static final int F_identicalStructure= 0;
	protected static final int F_forgetResonanceStructure= 1;
	protected static final int F_notSameMoleculeOrientation= 2;
	protected static final int F_notSameMolecule= 3;
	protected static final int F_notSameMoleculeElecNb= 4;
	protected static final int F_notSameMoleculeCharge= 5;
	protected static final int F_multiStructure= 6;
	protected static final int F_bondBadlyLinked= 7;
	protected static final int F_wrongAtom= 8;
	protected static final int F_wrongAtomCaseSensitive= 9;
	protected static final int F_tooManyAtoms= 10;
	protected static final int F_notEnoughAtoms= 11;
	protected static final int F_wrongElectronNb= 12;
	protected static final int F_badOctetRule= 13;
	protected static final int F_wrongCharge= 14;
	protected static final int F_forgotCharge= 15;
	protected static final int F_multipleLonePair= 16;
	protected static final int F_resonanceStructure= 17;
	protected static final int F_chargeGoodBut1= 18;
	protected static final int F_chargeGoodBut2= 19;
    protected static final int F_wrongHighlight= 20;
    protected static final int F_missingHighlight= 21;
    protected static final int F_partiallyWrongHighlight= 22;
	protected static final int F_badOctetRuleMoreBonding= 23;
	protected static final int F_emptyHighlight= 24;

	/**
	 * Length of the feedback array. It must cover every row-1 index that checkAnswer sets; the
	 * largest is 24, set for an empty highlight.
	 */
	int feedbackNb = 25;


	/**
	 * Number of neighbour slots resetLeWithCursor checks before it removes an empty element.
	 * initData raises it to 8 for fullOrientation and to 9 when moreBondingAngle is on.
	 */
	public int orientationNb =4;//2 or 4 or 8. Not supported 3, 6, 9




	/**
	 * Tool element that follows the pointer. onEvent creates it for the chosen tool and
	 * removeLeMoving clears it. When it is null no tool is armed, and mousePressed and
	 * mouseReleased pass events straight to the placed elements.
	 */
	protected le leMoving;
	/**
	 * Element that receives typed keys. initCursor and resetLeWithCursor change it only when the
	 * current holder agrees to give up the cursor.
	 */
	protected le leWithCursor;
	protected boolean mouseMoveDraw = true;




	/**
	 * Default colours and fonts. initData replaces each one with the parameter of the same name
	 * when that parameter is present.
	 */
	protected Color bgColor = Color.white;
	protected Color fgColor = Color.black;
	protected Color fgColorActive = new Color(0,170,102);
	protected Color fgColorMoving = Color.lightGray;
	protected Color fgColorMovingActive = Color.blue;
	protected Color fgColorSleep = Color.lightGray;
	protected Color highlightColor = Color.red;
	protected Color fgColorEmptyBond = new Color(100,100,100);
	protected Color fgColorEmptyArrow = new Color(100,100,100);
	protected String fontFace = "Serif";
	protected int fontStyle = Font.BOLD;
	protected int fontSize = 12;
	protected Font fnt;
	protected FontMetrics fntM;
	protected Color colorText = Color.red;

	protected String atomFontFace = "SansSerif";
	protected String atomLabelFontFace = "SansSerif";
	//used only if default
	//Object used as default are Atom_List,... Objects instance
	//Each Object have its lot of defaultXXX attributes. Each attribute always appear as array, even when unused
	//atomNum have the index.
	//So default indexs > Object.Nb are using fgColor, etc associated with the Object myself
	protected Color[] defaultAtomColor;
	protected int[] defaultAtomSize;

	/**
	 * Weights returned by getWeight for atoms, bonds, dots and arrows; every other type gets 0
	 * there. initData can override each of them.
	 */
	protected int defaultAtomWeight = 4;

	protected Color[] defaultBondColor;
	protected int[] defaultBondSize;
	protected int defaultBondWeight = 2;
	protected Color[] defaultDotColor;
	protected int[] defaultDotSize;
	protected int defaultDotWeight = 1;


	protected Color[] defaultErasorColor;
	protected int[] defaultErasorSize;

	protected Color[] defaultHighlighterColor;
	protected int[] defaultHighlighterSize;

        protected Color[] defaultChargeColor;
        protected int[] defaultChargeSize;

	protected Color[] defaultArrowColor;
	protected int[] defaultArrowSize;

	protected int defaultArrowWeight = 2;


	/**
	 * Last pointer position in drawing coordinates. Negative values mean the pointer is outside
	 * the panel or over a scrollbar, and drawAt then draws no floating tool. onEvent sets both to
	 * -1, so a new tool appears only after the next move.
	 */
	protected int xMouse = -20;
	protected int yMouse = -20;

	/**
	 * Requests a full repaint: drawAt clears the buffer and draws every element instead of only
	 * the changed ones.
	 */
	protected boolean redrawElements = true;

	/**
	 * Double buffers. offImage holds the scene. offImage2 receives a copy of it plus the floating
	 * tool, so the tool can move without repainting the scene.
	 */
	protected Image offImage;
	protected Graphics offGraphics;
    public Image offImage2;
    public Graphics offGraphics2;


	/**
	 * All placed elements in insertion order. Serialisation names elements by their index here,
	 * for example a3 for the atom at index 3, so reordering this vector renames everything in
	 * saved markup.
	 */
	protected Vector objectVector = new Vector();

	/**
	 * Three index-aligned lists for the elements the tool currently snaps to: the element itself,
	 * its connected graph from buildGraph, and its seven-slot data vector. Every add or remove
	 * must change all three at the same index.
	 */
	protected Vector listActive = new Vector();
	protected Vector listActiveGraph = new Vector();
	protected Vector listActiveData = new Vector();

	/**
	 * Markup snapshots for undo, oldest first. _init stores the initial recall, possibly null, as
	 * the first entry, and undo never removes that entry.
	 */
	protected Vector undoVector= new Vector();

	//used to give a different text at the beginning and at the end.
	protected Object undoEscText;

	/**
	 * Charge whose structure contains the first active element while a tool moves.
	 * checkActiveTools adds the tool to it and removes it again, so the charge box resizes with
	 * the preview.
	 */
	protected leCharge chargeActive;
	/**
	 * addCharge compares the size of this vector with the number of structures to decide whether
	 * any structure still lacks a charge.
	 */
	protected Vector chargeVect = new Vector();
	/**
	 * Active elements of the tool's own kind that have been merged into the tool while it hovers;
	 * drawAt skips them. insertFinalLe treats the first entry as the element that receives the
	 * placed tool.
	 */
	Vector invisibleLe = new Vector();

	/**
	 * Scrollbars that initScrollbars creates hidden. Throughout the class, their isVisible state
	 * decides whether scroll values and scrollbarThickness are taken into account.
	 */
	protected NewScrollbar vScroll;
	protected NewScrollbar hScroll;


	/**
	 * Image of the whole scrollable drawing, used while a scrollbar is pressed. Elements are drawn
	 * there unshifted, and drawAt copies the image shifted by the scroll values.
	 */
	protected Image scrollImage;
	protected Graphics scrollGraphics;

	/**
	 * Width of each scrollbar in pixels. It is subtracted from the usable area whenever the
	 * matching bar is shown.
	 */
	protected int scrollbarThickness = 13;
	//overlap with other part of the device, better to put 13 but with 30 it's more for draging
	protected boolean scrollPressed = false;



	/**
	 * initialRecall is parsed at start-up, and resetRecall restores the workspace on event 3002.
	 * resetRecall_parsed is resetRecall serialised back through getAnswer, for hasContentChanged.
	 * answerLewis is the answer markup that checkAnswer grades against.
	 */
	protected String initialRecall;
	protected String resetRecall;
	protected String resetRecall_parsed = "";
	protected String answerLewis;

	/**
	 * Localised texts read once in initData. warningText is shown when a tool has nothing to
	 * attach to, and warningTextNoHTML is its plain form, sent to the cartoon inside a MessEdPage.
	 * warningTextCharge is shown when every structure already has a charge.
	 */
	protected String warningText = "";
	protected String warningTextNoHTML = "";
	protected String warningTextCharge = "";

	/**
	 * Atoms that parseRecall found listed in a circle tag. drawAt draws an oval around each of
	 * them and its neighbours.
	 */
	protected Vector atomWithCircle;
	//used to draw centered atoms charge.
	protected int spaceArroundCircle = 4;

	//Some feedback ID depends of the problem
	protected String[] feedback;
	protected String[] immediateFeedback;//used for specific feedback
	protected String valueName;
	//we give an additional criteria to choose the right feedback
	protected String ansproName;

	//sometimes a feedback need additional information which can't be part generic
	//ex: Atom X has... , or Bond [C-H has ...]
	//so I add a feedback specific vector (like data vector) so I don't need to change feedback prefs.txt
	protected Vector feedbackArg;

	/**
	 * When true, getFeedback grades with checkSpecialAnswer instead of checkAnswer. It then treats
	 * the last two row-1 flags, rather than 18 and 19, as conventions.
	 */
	protected boolean isSpecialFeedback = false;
	//used by tutorial mode so you can do more than 1 error, the usual mode is one error max
	//after 1 error message, you got a close button. If drawing then "delete" then "redraw",
	//not reseting this variable, close button won't appear at the return to the checkAnswer
	//used for blind mode too

	//only this needs to be changed to have 2 checkboxes erase behave
	public boolean selectAllOnErase = false;
	//if true, flood all selection via erase
	//if false, call erasorAtomOrBond and erasorBondOnly for 1 and 2 erasor checkbox resp.

	protected boolean callTutorial = false;
	/**
	 * Set once the tutorial has been called for a new active set. checkActiveTools calls the
	 * tutorial once more when the pointer then leaves everything, and clears the flag.
	 */
	protected boolean callTutorialMore = false;
	/**
	 * Name of the tutorial object that messages are sent to. A non-empty value turns callTutorial
	 * on.
	 */
	protected String tutName = "";

	/**
	 * When set, a reset through event 3002 also sends event 3002 to the tutorial. It can only be
	 * true when a tutorial is configured.
	 */
	protected boolean tutorialStartOver = false;
	//in tutorial context, you can start over, but unanswerable problem will always display not-answerable
	//like blindMode
	//so even if it's possible, I won't use it in permanent parsing enabled.

	private int prevLenActive;
	/**
	 * Last tutorial trigger fired by checkActiveTools. 1 is an emptied active list while still
	 * colliding, 2 is leaving everything, and 3 is a new active set. Triggers 1 and 2 never fire
	 * twice in a row. Trigger 3 repeats only when the active count or the tool data has changed.
	 */
	private int prevCallTut = -1;
	/**
	 * Text form of the tool data at the last trigger-3 tutorial call. A change re-triggers the
	 * tutorial even when the active count is the same.
	 */
	private String leMovingData = "";

	protected boolean resizable = true;

	/**
	 * In highlighter mode, releases toggle highlights, grading compares highlighted names, and
	 * serialisation uses user-defined names.
	 */
	protected boolean highlighterMode = false;
	protected boolean useUserDefinedName = false;

	/**
	 * highlighterCurrentColor follows the colour of the first active element. When it differs from
	 * lasthighlighterCurrentColor, the highlighter tool's cached images are dropped so they are
	 * rebuilt.
	 */
	protected Color lasthighlighterCurrentColor;
	protected Color highlighterCurrentColor;
	protected Vector noHighlightList;

	/**
	 * Highlighter behaviour after a release: 2 deactivates the tool until the pointer moves again,
	 * and any other value re-runs mouseMoved at once.
	 */
	protected int highlighterStyle = 1;


	protected boolean frameCartoon = false;
	// have a big window capable to change position and size on the right of the screen

	protected boolean moreBondingAngle = false;


	//used with getMethod and setMethod. Used to get the coordinate resulting from a mouse event. ex Atom should be placed at end of Arrow, and this list attach this Arrow to this Atom
	//Only certain kind of le should be here : Arrow, MagicBond,
	protected le[] movingSnapArrow;


	//   Here,  more than 2 bonds links. I need to keep reference of all object in the vector to be able to "delete" overall
	//   to zoom,  but moreBondingGraph I keep 2 bonds. Graphically user don't see more than 2 bonds
	//   only moreBondingData is convenient to click on the top of the real bond
	protected Vector listMoreBonding = new Vector();
	/**
	 * For each entry of listMoreBonding, listMoreBondingGraph and listMoreBondingData hold the
	 * graph and translated data that drawAt shifts aside. listMoreBondingInvisible hides the
	 * original electrons, and listMoreBondingTempBond holds the temporary elements drawn in their
	 * place. mouseMoved renews all five on every move while a tool is armed.
	 */
	protected Vector listMoreBondingGraph = new Vector();
	protected Vector listMoreBondingData = new Vector();
	protected Vector listMoreBondingInvisible = new Vector();
	protected Vector listMoreBondingTempBond = new Vector();
	//larger means deeper indentation
	protected int moreBondingAngleBondShiftInX;
	/**
	 * Pixel adjustments for temporary bonds and dots at the extra angles, each readable as a
	 * parameter. findTranslateXY and addTmpBond apply them.
	 */
	protected int moreBondingAngleBondShiftInY = 13;
	protected int moreBondingAngleBondShiftInX2 = 1;

	protected int moreBondingAngleBondShiftInY2 = 5;
	protected int moreBondingAngleDotShiftInX = 4;
	protected int moreBondingAngleDotShiftInY = 5;
	//H-donor more Bonding, grow in normal dot direction
	protected int hDotShiftIn;//good when dotRadius = 6
	/**
	 * Non-zero dot shifts make drawAt collect the straight-zone neighbours of every redrawn atom.
	 */
	protected int vDotShiftIn;

	protected int flyAwayX = 20;
	protected int flyAwayY = 20;

	//note: when zooming in, Lewis Dot need plenty of space
	protected int atomMoveUpDown = 45;
	//snap to vertical/horizontal problem with draw bond

	protected int prevEvent = -1;

	/**
	 * Last mouse event seen by mouseMoved, already translated into drawing coordinates. Its
	 * position is also kept in preMouseEventX and preMouseEventY, so the tool position can be
	 * replayed after a placement or a key.
	 */
	protected MouseEvent preMouseEvent;

	protected String octetException = "";
	//value: O. N, ON, or anything else.  Used with checkOctetOnly

	protected boolean enterReturnAtomTool = true;

	/**
	 * When true, highlightLone also changes bonds (type 2) next to a toggled element.
	 */
	protected boolean highlightBondNeighbor = true;
	//when we click on a bond, highlight also the neighbor bonds rather than White

	protected int preMouseEventX;//used to know if we are in an atom in the popup menu
	protected int preMouseEventY;

	//explicitHCarbon check in tutorial
	protected boolean keepAtomSymbolAfterPlace = false;

	protected int extendSnapToCrossX;
	protected int extendSnapToCrossY;


	/**
	 * Set by mousePressed when a click outside the cursor element took the cursor away.
	 * mouseReleased then re-arms the atom tool if enableClickOutsideCallAtomTool allows it.
	 */
	protected boolean clickOutsideCallAtomTool = false;
	//default value in case eToolGiven=null
	protected boolean enableClickOutsideCallAtomTool = false;
	//if a specific tool type has been given, then clicks outside can call another insideTool type

	protected String answerHelp = "";
	//istead of ansHelp, we give the short answer so we know the hightlighter color.

	protected void debugLew(String str) {
		// Console trace for this editor, printed only while debugLewis is true.
		if (debugLewis) {
			System.out.println("ML : "+str);
		}
	}


	public void initData(Hashtable parm, PanelApplet a) {
		// Stored first, because showWarningPopup later tests its type.
		myApplet = a;

		myPage = getParameter("page");
		myMagic = getParameter("magic");
		myCache = getParameter("cache");
		myName = getParameter("name");

		form = getParameter("form");
		formDK = getParameter("formDK");
		// Registers this editor with Pack under its page, magic and name. The topics subscribed
		// next are the ones rcptMessage answers.
		Pack.setObject(myPage, myMagic, myName, myCache, this);
		// Topic names are built by appending the form name, e.g. form "f1" gives "submitURLf1". If
		// the "form" parameter is absent, the name gets the text "null".
		Pack.subscribe(myPage, myMagic, myName, "submitURL" + form);
		// The don't-know topic is subscribed only when neither feature0186 key is removed, the
		// same condition that getEditorName and getStudentAnswer test.
		if (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186j")) {
			if (formDK != null) {
				Pack.subscribe(myPage, myMagic, myName, "submitURL" + formDK);
			}
		}
		Pack.subscribe(myPage, myMagic, myName, "resetZ" + form);

		Pack.subscribe(myPage, myMagic, myName, "dispose");
		addRepaintListener(this);

		debugLewis = Parameters.getParameter(this, "debugLewis", debugLewis);

	// this part reads the supplied parm table, it goes through the parameters
	// of the applet, and assigns to the variable names as well as default
	// values to be used

		// sizes
		if (parm.get("height") != null) {
			// Integer.parseInt throws NumberFormatException when an entry is not a plain integer,
			// so the table must hold numeric strings.
			myHeight = Integer.parseInt((String) parm.get("height"));
		} else {
			myHeight = DEFAULT_HEIGHT;
		}
		if (parm.get("width") != null) {
			myWidth = Integer.parseInt((String) parm.get("width"));
		} else {
			myWidth = DEFAULT_WIDTH;
		}
		// The scrollable size starts equal to the visible size; updateScrollbar enlarges it later.
		myFullWidth = myWidth;
		myFullHeight = myHeight;

		if (parm.get("ascent") != null) {
			myAscent = Integer.parseInt((String) parm.get("ascent"));
		}
		// Descent is read only when a positive ascent was given. Otherwise it is derived: height
		// 200 with ascent 150 gives descent 50, and no ascent gives 100 and 100.
		if (myAscent > 0 && parm.get("descent") != null) {
			myDescent = Integer.parseInt((String) parm.get("descent"));
		} else {
			if (myAscent > 0) {
				myDescent = myHeight - myAscent;
			} else {
				myAscent = myHeight / 2;
				myDescent = myHeight / 2;
			}
		}

		bgColor = Parameters.getParameter(this, "bgColor", bgColor);
		fgColor = Parameters.getParameter(this, "fgColor", fgColor);
		fgColorSleep = Parameters.getParameter(this, "fgColorSleep", fgColorSleep);
		fgColorActive = Parameters.getParameter(this, "fgColorActive", fgColorActive);
		fgColorMoving = Parameters.getParameter(this, "fgColorMoving", fgColorMoving);
		fgColorMovingActive = Parameters.getParameter(this, "fgColorMovingActive", fgColorMovingActive);
		fgColorEmptyBond = Parameters.getParameter(this, "fgColorEmptyBond", fgColorEmptyBond);
		drawFrame = Parameters.getParameter(this, "drawFrame", drawFrame);
		antiAliasing = Parameters.getParameter(this, "antiAliasing", antiAliasing);

		if (!Pack.removeFix("feature0145")) {
			// Java anti-aliasing is chosen only when anti-aliasing is on and the antialiasingStyle
			// parameter equals java.
			if ((antiAliasing == true) && (getParameter("antialiasingStyle") != null)
					&& (getParameter("antialiasingStyle").equals("java"))) {
				isJavaAntiAliasing = true;
			}
		}

		highlightColor = Parameters.getParameter(this, "highlightColor", highlightColor);
		// Both highlighter colour trackers start at the highlight colour, so the first comparison
		// in checkActiveTools does not drop the tool images.
		highlighterCurrentColor = highlightColor;
		lasthighlighterCurrentColor = highlighterCurrentColor;

		// Colour slots per kind, read through getDefaultColor: 0 background, 1 normal, 2 active, 3
		// moving, 4 moving and active, 5 sleeping. Bonds and arrows add slot 6 for the empty
		// state. Each slot defaults to the matching panel colour.
		defaultAtomColor = new Color[6];
		defaultAtomColor[0] = Parameters.getParameter(this, "bgColorAtom", bgColor);
		defaultAtomColor[1] = Parameters.getParameter(this, "fgColorAtom", fgColor);
		defaultAtomColor[2] = Parameters.getParameter(this, "fgColorActiveAtom", fgColorActive);
		defaultAtomColor[3] = Parameters.getParameter(this, "fgColorMovingAtom", fgColorMoving);
		defaultAtomColor[4] = Parameters.getParameter(this, "fgColorMovingActiveAtom", fgColorMovingActive);
		defaultAtomColor[5] = Parameters.getParameter(this, "fgColorSleepAtom", fgColorSleep);

		defaultBondColor = new Color[7];
		defaultBondColor[0] = Parameters.getParameter(this, "bgColorBond", bgColor);
		defaultBondColor[1] = Parameters.getParameter(this, "fgColorBond", fgColor);
		defaultBondColor[2] = Parameters.getParameter(this, "fgColorActiveBond", fgColorActive);
		defaultBondColor[3] = Parameters.getParameter(this, "fgColorMovingBond", fgColorMoving);
		defaultBondColor[4] = Parameters.getParameter(this, "fgColorMovingActiveBond", fgColorMovingActive);
		defaultBondColor[5] = Parameters.getParameter(this, "fgColorSleepBond", fgColorSleep);
		defaultBondColor[6] = Parameters.getParameter(this, "fgColorEmptyBond", fgColorEmptyBond);

		defaultDotColor = new Color[6];
		defaultDotColor[0] = Parameters.getParameter(this, "bgColorDot", bgColor);
		defaultDotColor[1] = Parameters.getParameter(this, "fgColorDot", fgColor);
		defaultDotColor[2] = Parameters.getParameter(this, "fgColorActiveDot", fgColorActive);
		defaultDotColor[3] = Parameters.getParameter(this, "fgColorMovingDot", fgColorMoving);
		defaultDotColor[4] = Parameters.getParameter(this, "fgColorMovingActiveDot", fgColorMovingActive);
		defaultDotColor[5] = Parameters.getParameter(this, "fgColorSleepDot", fgColorSleep);

		// Erasor and highlighter have only a normal and an active colour, and both default to the
		// moving-active colour.
		defaultErasorColor = new Color[2];
		defaultErasorColor[0] = Parameters.getParameter(this, "erasorColor", fgColorMovingActive);
		defaultErasorColor[1] = Parameters.getParameter(this, "erasorColorActive", fgColorMovingActive);

		defaultHighlighterColor = new Color[2];
		defaultHighlighterColor[0] = Parameters.getParameter(this, "highlighterColor", fgColorMovingActive);
		defaultHighlighterColor[1] = Parameters.getParameter(this, "highlighterColorActive", fgColorMovingActive);

		// Charges have only four slots, with the sleep colour at index 3 instead of 5.
		defaultChargeColor = new Color[4];
		defaultChargeColor[0] = Parameters.getParameter(this, "bgColorCharge", bgColor);
		defaultChargeColor[1] = Parameters.getParameter(this, "fgColorCharge", fgColor);
		defaultChargeColor[2] = Parameters.getParameter(this, "fgColorActiveCharge", fgColorActive);
		defaultChargeColor[3] = Parameters.getParameter(this, "fgColorSleepCharge", fgColorSleep);

		defaultArrowColor = new Color[7];
		defaultArrowColor[0] = Parameters.getParameter(this, "bgColorArrow", bgColor);
		defaultArrowColor[1] = Parameters.getParameter(this, "fgColorArrow", fgColor);
		defaultArrowColor[2] = Parameters.getParameter(this, "fgColorActiveArrow", fgColorActive);
		defaultArrowColor[3] = Parameters.getParameter(this, "fgColorMovingArrow", fgColorMoving);
		defaultArrowColor[4] = Parameters.getParameter(this, "fgColorMovingActiveArrow", fgColorMovingActive);
		defaultArrowColor[5] = Parameters.getParameter(this, "fgColorSleepArrow", fgColorSleep);
		defaultArrowColor[6] = Parameters.getParameter(this, "fgColorEmptyArrow", fgColorEmptyArrow);

		// Size arrays read through getDefaultSize. The element classes interpret the index
		// positions, and the parameter named on each line can override that slot.
		defaultAtomSize = new int[11];
		defaultAtomSize[0] = Parameters.getParameter(this, "widthAtom", 22);
		defaultAtomSize[1] = Parameters.getParameter(this, "heightAtom", 32);
		defaultAtomSize[2] = Parameters.getParameter(this, "activeMoreLengthAtom", 14);
		defaultAtomSize[3] = Parameters.getParameter(this, "sizeEquaAnsed", 18);
		defaultAtomSize[4] = Parameters.getParameter(this, "deltaXTextAtom", 0);
		defaultAtomSize[5] = Parameters.getParameter(this, "deltaYTextAtom", 0);
		defaultAtomSize[6] = Parameters.getParameter(this, "atomWidthMoving", 12);
		defaultAtomSize[7] = Parameters.getParameter(this, "atomHeightMoving", 12);
		defaultAtomSize[8] = Parameters.getParameter(this, "atomLabelSize", 9);
		defaultAtomSize[9] = Parameters.getParameter(this, "deltaXatomLabel", 0);
		defaultAtomSize[10] = Parameters.getParameter(this, "deltaYatomLabel", 0);

		defaultBondSize = new int[12];
		defaultBondSize[0] = Parameters.getParameter(this, "bondThickness", 3);
		defaultBondSize[1] = Parameters.getParameter(this, "bondLength", 22);
		defaultBondSize[2] = Parameters.getParameter(this, "activeMoreLengthBond", 2);
		defaultBondSize[3] = Parameters.getParameter(this, "distBetweenBond", 2);
		defaultBondSize[4] = Parameters.getParameter(this, "maxNumberBond", 4);
		defaultBondSize[5] = Parameters.getParameter(this, "bondThicknessMoving", 3);
		defaultBondSize[6] = Parameters.getParameter(this, "bondLengthMoving", 22);
		defaultBondSize[7] = Parameters.getParameter(this, "deltaXTextBond", 0);
		defaultBondSize[8] = Parameters.getParameter(this, "deltaYTextBond", 0);
		defaultBondSize[9] = Parameters.getParameter(this, "bondWidthMoving", 12);
		defaultBondSize[10] = Parameters.getParameter(this, "bondHeightMoving", 12);
		defaultBondSize[11] = Parameters.getParameter(this, "bondThicknessHighlight", 3);

		defaultDotSize = new int[9];
		defaultDotSize[0] = Parameters.getParameter(this, "dotRadius", 4);
		defaultDotSize[1] = Parameters.getParameter(this, "activeMoreLengthDot", 2);
		defaultDotSize[2] = Parameters.getParameter(this, "distBetweenDot", 2);
		defaultDotSize[3] = Parameters.getParameter(this, "maxNumberDot", 8);
		defaultDotSize[4] = Parameters.getParameter(this, "dotRadiusMoving", 5);
		defaultDotSize[5] = Parameters.getParameter(this, "deltaXTextDot", 0);
		defaultDotSize[6] = Parameters.getParameter(this, "deltaYTextDot", 0);
		defaultDotSize[7] = Parameters.getParameter(this, "dotWidthMoving", 12);
		defaultDotSize[8] = Parameters.getParameter(this, "dotHeightMoving", 12);

		defaultErasorSize = new int[1];
		defaultErasorSize[0] = Parameters.getParameter(this, "erasorWidth", 30);

		defaultHighlighterSize = new int[1];
		defaultHighlighterSize[0] = Parameters.getParameter(this, "highlighterWidth", 80);

		defaultChargeSize = new int[5];
		defaultChargeSize[0] = Parameters.getParameter(this, "activeMoreLengthCharge", 4);
		defaultChargeSize[1] = Parameters.getParameter(this, "spaceCharge", 4);
		defaultChargeSize[2] = Parameters.getParameter(this, "deltaXCharge", 5);
		defaultChargeSize[3] = Parameters.getParameter(this, "deltaYCharge", -3);
		defaultChargeSize[4] = Parameters.getParameter(this, "sizeequaCharge", 12);

		defaultArrowSize = new int[8];
		defaultArrowSize[0] = Parameters.getParameter(this, "arrowThickness", 2);
		defaultArrowSize[1] = Parameters.getParameter(this, "arrowLength", 50);
		defaultArrowSize[2] = Parameters.getParameter(this, "arrowThicknessMoving", 2);
		defaultArrowSize[3] = Parameters.getParameter(this, "arrowLengthMoving", 30);
		defaultArrowSize[4] = Parameters.getParameter(this, "activeMoreLengthArrow", 10);
		defaultArrowSize[5] = Parameters.getParameter(this, "arrowSpacing", 6);
		defaultArrowSize[6] = Parameters.getParameter(this, "arrowAngle", 4);
		defaultArrowSize[7] = Parameters.getParameter(this, "arrowPointLength", 6);

		defaultAtomWeight = Parameters.getParameter(this, "defaultAtomWeight", defaultAtomWeight);
		defaultBondWeight = Parameters.getParameter(this, "defaultBondWeight", defaultBondWeight);
		defaultDotWeight = Parameters.getParameter(this, "defaultDotWeight", defaultDotWeight);
		defaultArrowWeight = Parameters.getParameter(this, "defaultArrowWeight", defaultArrowWeight);

		readOnly = Parameters.getParameter(this, "readOnly", readOnly);
		// A read-only editor defaults to no border and no scrollbars, while an editable one gets
		// 10-pixel borders. Explicit parameters override both defaults.
		int defaultBorder = Parameters.getParameter(this, "defaultBorder", readOnly ? 0 : 10);
		noScrollbar = Parameters.getParameter(this, "noScrollbar", readOnly);
		ignorePosition = Parameters.getParameter(this, "ignorePosition", ignorePosition);

		myBorder = new int[4];
		myBorder[0] = Parameters.getParameter(this, "borderRight", defaultBorder);
		myBorder[1] = Parameters.getParameter(this, "borderTop", defaultBorder);
		myBorder[2] = Parameters.getParameter(this, "borderLeft", defaultBorder);
		myBorder[3] = Parameters.getParameter(this, "borderBottom", defaultBorder);

		scrollbarThickness = Parameters.getParameter(this, "scrollbarThickness", scrollbarThickness);

		fontFace = Parameters.getParameter(this, "fontFace", fontFace);
		fontStyle = Parameters.getParameter(this, "fontStyle", fontStyle);
		fontSize = Parameters.getParameter(this, "fontSize", fontSize);
		// The font is built once here; validate measures it on its first call.
		fnt = new Font(fontFace, fontStyle, fontSize);

		atomFontFace = Parameters.getParameter(this, "atomFontFace", atomFontFace);
		atomLabelFontFace = Parameters.getParameter(this, "atomLabelFontFace", atomLabelFontFace);
		colorText = Parameters.getParameter(this, "colorText", colorText);

		// fullOrientation gives eight neighbour slots. A true moreBondingAngle later overrides
		// this with nine.
		if (Parameters.getParameter(this, "fullOrientation", false))
			orientationNb = 8;

		warningText = Text.getText().readHashtable("lewised_warning_text");
		warningTextNoHTML = Text.getText().readHashtable("lewised_warning_text_nohtml");
		warningTextCharge = Text.getText().readHashtable("lewised_warning_text_charge");

		spaceArroundCircle = Parameters.getParameter(this, "spaceArroundCircle", spaceArroundCircle);
		// Slot i holds the text key reported for flag i of row 1. getFeedback appends these keys
		// to the result and names the first Wrong one as the error type.
		feedback = new String[feedbackNb];
		feedback[0] = Parameters.getParameter(this, "feedback_0", "identicalStructure");
		feedback[1] = Parameters.getParameter(this, "feedback_1", "forgetResonanceStructure");
		feedback[2] = Parameters.getParameter(this, "feedback_2", "notSameMoleculeOrientation");
		feedback[3] = Parameters.getParameter(this, "feedback_3", "notSameMolecule");
		feedback[4] = Parameters.getParameter(this, "feedback_4", "notSameMoleculeElecNb");
		feedback[5] = Parameters.getParameter(this, "feedback_5", "notSameMoleculeCharge");
		feedback[6] = Parameters.getParameter(this, "feedback_6", "multiStructure");
		feedback[7] = Parameters.getParameter(this, "feedback_7", "bondBadlyLinked");
		feedback[8] = Parameters.getParameter(this, "feedback_8", "wrongAtom");
		feedback[9] = Parameters.getParameter(this, "feedback_9", "wrongAtomCaseSensitive");
		feedback[10] = Parameters.getParameter(this, "feedback_10", "tooManyAtoms");
		feedback[11] = Parameters.getParameter(this, "feedback_11", "notEnoughAtoms");
		feedback[12] = Parameters.getParameter(this, "feedback_12", "wrongElectronNb");
		feedback[13] = Parameters.getParameter(this, "feedback_13", "badOctetRule");
		feedback[14] = Parameters.getParameter(this, "feedback_14", "wrongCharge");
		feedback[15] = Parameters.getParameter(this, "feedback_15", "forgotCharge");
		feedback[16] = Parameters.getParameter(this, "feedback_16", "multipleLonePair");
		feedback[17] = Parameters.getParameter(this, "feedback_17", "resonanceStructure");
		feedback[18] = Parameters.getParameter(this, "feedback_18", "chargeGoodBut1");
		feedback[19] = Parameters.getParameter(this, "feedback_19", "chargeGoodBut2");
		feedback[20] = Parameters.getParameter(this, "feedback_20", "wrongHighlight");
		feedback[21] = Parameters.getParameter(this, "feedback_21", "missingHighlight");
		feedback[22] = Parameters.getParameter(this, "feedback_22", "partiallyWrongHighlight");
		feedback[23] = Parameters.getParameter(this, "feedback_23", "badOctetRuleMoreBonding");
		feedback[24] = Parameters.getParameter(this, "feedback_24", "emptyHighlight");

		// Slot i names the message for flag i of row 0. These are the immediate errors that make
		// getFeedback return at once, before any other flag is looked at.
		immediateFeedback = new String[5];
		immediateFeedback[0] = Parameters.getParameter(this, "immediate_feedback_0", "empty_atom");
		immediateFeedback[1] = Parameters.getParameter(this, "immediate_feedback_1", "empty_charge");
		immediateFeedback[2] = Parameters.getParameter(this, "immediate_feedback_2", "empty_arrow");
		immediateFeedback[3] = Parameters.getParameter(this, "immediate_feedback_3", "empty_bond");
		immediateFeedback[4] = Parameters.getParameter(this, "immediate_feedback_4", "missing_atom");
		isSpecialFeedback = Parameters.getParameter(this, "isSpecialFeedback", isSpecialFeedback);

		// Key under which the answer markup is sent; it defaults to the editor name.
		valueName = Parameters.getParameter(this, "value_name", myName);
		// name of anspro individual answer variable
		ansproName = Parameters.getParameter(this, "name_anspro", "student_");

		selectAllOnErase = Parameters.getParameter(this, "selectAllOnErase", selectAllOnErase);

		// The align is used to determine the orientation of the button pannel.
		recallAlign = Parameters.getParameter(this, "recallAlign", 0);

		tutName = Parameters.getParameter(this, "lewisCallTutorial", tutName);
		// The tutorial is active exactly when lewisCallTutorial names one.
		callTutorial = !tutName.equals("");

		// tutorialStartOver can only be true when a tutorial is configured.
		tutorialStartOver = ((callTutorial) && (Parameters.getParameter(this, "tutorialStartOver", tutorialStartOver)));
		resizable = Parameters.getParameter(this, "resizable", resizable);

		// highlighter mode
		highlighterMode = Parameters.getParameter(this, "highlighterMode", highlighterMode);
		// User-defined names are used exactly in highlighter mode, so serialised names then come
		// from the recall markup rather than from indexes.
		useUserDefinedName = highlighterMode;
		noHighlightList = new Vector();
		// The noHighlight parameter is split on commas, and duplicates are dropped. isNoHighlight
		// reads the list only in highlighter mode.
		if (highlighterMode) {
			// The student is not asked to highlight atoms
			// contained in this string.

			StringTokenizer keywords = new StringTokenizer(Parameters.getParameter(this, "noHighlight", ""), ",");

			String atomNameToken;
			while (keywords.hasMoreTokens()) {
				atomNameToken = keywords.nextToken();
				if (!noHighlightList.contains(atomNameToken)) {
					noHighlightList.addElement(atomNameToken);
				}

			} // end of while loop
			highlighterStyle = Parameters.getParameter(this, "highlighterStyle", highlighterStyle);
		}

		if (!(Parameters.getParameter(this, "frame_cartoon", "").equals(""))) {
			frameCartoon = true;
		}
		// more bonding angle option
		moreBondingAngle = ((!Pack.removeFix("feature0138"))
				&& (Parameters.getParameter(this, "moreBondingAngle", moreBondingAngle)));
		// moreBondingAngle needs both the parameter and a feature0138 key that is not removed. It
		// switches the editor to nine neighbour slots and to the 30, 150, 210 and 330 degree
		// zones.
		if (moreBondingAngle == true) {
			orientationNb = 9;
		}
		// to allow molecules to break octet rule or show more bonding angles
		octetException = Parameters.getParameter(this, "octetException", "");

		// to choose to click on atom to create bond (false)
		// or just click on bondAtomTool (true)
		enterReturnAtomTool = Parameters.getParameter(this, "enterReturnAtomTool", enterReturnAtomTool);

		// to adjust the position of moving bonds and dots when octet rule is
		// exceeded
		moreBondingAngleBondShiftInX = Parameters.getParameter(this, "moreBondingAngleBondShiftInX",
				moreBondingAngleBondShiftInX);
		moreBondingAngleBondShiftInY = Parameters.getParameter(this, "moreBondingAngleBondShiftInY",
				moreBondingAngleBondShiftInY);
		moreBondingAngleBondShiftInX2 = Parameters.getParameter(this, "moreBondingAngleBondShiftInX2",
				moreBondingAngleBondShiftInX2);
		moreBondingAngleBondShiftInY2 = Parameters.getParameter(this, "moreBondingAngleBondShiftInY2",
				moreBondingAngleBondShiftInY2);
		moreBondingAngleDotShiftInX = Parameters.getParameter(this, "moreBondingAngleDotShiftInX",
				moreBondingAngleDotShiftInX);
		moreBondingAngleDotShiftInY = Parameters.getParameter(this, "moreBondingAngleDotShiftInY",
				moreBondingAngleDotShiftInY);
		vDotShiftIn = Parameters.getParameter(this, "vDotShiftIn", vDotShiftIn);
		hDotShiftIn = Parameters.getParameter(this, "hDotShiftIn", hDotShiftIn);

		// These parameters are read only when Pack.removeFix returns false for their keys;
		// otherwise the field defaults stay.
		if (!Pack.removeFix("fix0427")) {
			highlightBondNeighbor = Parameters.getParameter(this, "highlightBondNeighbor", highlightBondNeighbor);
		}
		if (!Pack.removeFix("fix0438")) {
			keepAtomSymbolAfterPlace = Parameters.getParameter(this, "keepAtomSymbolAfterPlace",
					keepAtomSymbolAfterPlace);
			extendSnapToCrossX = Parameters.getParameter(this, "extendSnapToCrossX", 7);
			extendSnapToCrossY = Parameters.getParameter(this, "extendSnapToCrossY", 7);
			enableClickOutsideCallAtomTool = Parameters.getParameter(this, "enableClickOutsideCallAtomTool", true);
		}
		answerHelp = Parameters.getParameter(this, "answerHelp", answerHelp);
		// A non-empty answerHelp adds the help topic. rcptMessage and getStudentAnswer answer it
		// with the help text and the current answer.
		if (!"".equals(answerHelp)) {
			Pack.subscribe(myPage, myMagic, myName, "submitURLhelp");
		}
	}

	public int getHeight(){return myHeight;}
	public int getWidth(){return myWidth;}
	public int getAscent(){return myAscent;}
	public int getDescent(){return myDescent;}

	public Font getFont(){return fnt;}
	public String getAtomFontFace(){return atomFontFace;}
	/**
	 * Returns 0 until validate has measured the font.
	 */
	public int getFontAscent(){
		if(fntM!=null){ return fntM.getAscent();}
		return 0;
	}
  public Color getColorText(){return colorText;}

	public Color getHighlightColor(){ return highlightColor;}
	/**
	 * Type codes map to the per-kind arrays read in initData. Any unknown type gets the atom
	 * colours.
	 */
	public Color[] getDefaultColor(int type){
		if(type==3)  { return defaultAtomColor;}
		if(type==2)  { return defaultBondColor;}
		if(type==1)  { return defaultDotColor;}
		if(type==4)  { return defaultErasorColor;}
		if(type==7)  { return defaultHighlighterColor;}
		if(type==5)  { return defaultChargeColor;}
		if(type==6)  { return defaultArrowColor;}
		return defaultAtomColor;
	}
	/**
	 * Same mapping as getDefaultColor, with the atom sizes as the fallback.
	 */
	public int[] getDefaultSize(int type){
		if(type==3)  { return defaultAtomSize;}
		if(type==2)  { return defaultBondSize;}
		if(type==1)  { return defaultDotSize;}
		if(type==4)  { return defaultErasorSize;}
		if(type==7)  { return defaultHighlighterSize;}
		if(type==5)  { return defaultChargeSize;}
		if(type==6)  { return defaultArrowSize;}
		return defaultAtomSize;
	}
	/**
	 * Only atoms, bonds, dots and arrows carry weight. Every other type, including charges, erasor
	 * and highlighter, weighs 0.
	 */
	public int getWeight(int type){
		if(type==3)  { return defaultAtomWeight;}
		if(type==2)  { return defaultBondWeight;}
		if(type==1)  { return defaultDotWeight;}
		if(type==6)  { return defaultArrowWeight;}
		return 0;
	}

	private void _init(){
		// Set first, so validate and getGraphics never run this method a second time.
		init=true;
		// scrollbar (if exist) cannot be smaller than Dimension, so set a minimal size of 1
		if(myWidth<=0 ){myWidth=1; }
		if(myHeight<=0){myHeight=1;}
		if(myFullWidth<=0) {myFullWidth=1;}
		    if(myFullHeight<=0){myFullHeight=1;}
		// Both buffers have the visible size. drawAt paints the scene into the first buffer and
		// the scene plus the tool into the second.
		offImage    =createImage(myWidth,myHeight);
		offGraphics =offImage.getGraphics();

		offImage2=createImage(myWidth ,myHeight);
		offGraphics2=offImage2.getGraphics();

		if(isJavaAntiAliasing){
			antiAliasingGraphics(offGraphics);
			antiAliasingGraphics(offGraphics2);
		}

		// The scrollbars must exist before any parseRecall call, because parseRecall shows or
		// hides them.
		initScrollbars();

		// Created after initScrollbars but before any recall is parsed, so it still has the size
		// from the parameters.
		scrollImage    =createImage(myFullWidth,myFullHeight);
		scrollGraphics =scrollImage.getGraphics();

		initialRecall=getParameter("recall");
		resetRecall =getParameter("resetRecall");
		// The reset markup is parsed only to capture its serialised form in resetRecall_parsed for
		// hasContentChanged. A non-empty initial recall parsed next starts from fresh vectors and
		// replaces it.
		if(!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186j") && resetRecall!=null && resetRecall.length()>0 ){
			parseRecall(resetRecall);
			resetRecall_parsed=getAnswer();
		}
		answerLewis=getParameter("answer");

		// The first undo entry is the raw initial recall, possibly null; undo treats null or empty
		// as an empty workspace.
		undoVector.addElement(initialRecall);

		if(initialRecall!=null && !initialRecall.equals("")){
			parseRecall(initialRecall);
		} else {
			new leAtomSymbol(this,0,0);
		}
	}

	/**
	 * Initialises on the first call, measures the font once with the first Graphics it gets, then
	 * lets every element validate itself on each call.
	 */
	public void validate(Graphics g){
		if(!init){ _init(); }
		if(!validateDone){
			validateDone=true;
			g.setFont(fnt);
			fntM=g.getFontMetrics();
		}

		for(int w=0;w<objectVector.size();w++){
			((le)objectVector.elementAt(w)).validate(g);
		}
	}

	/**
	 * Both interface paint entry points ignore their extra flags and always force a full draw, at
	 * the given position or at the origin.
	 */
	public void drawAt(Graphics g,int x,int y,Component comp,boolean bidouille,boolean bidouilleToo){
		drawAt(g,x,y,true);
	}

	public void paint(Graphics g,boolean val,boolean val2){
		drawAt(g,0,0,true);
	}

	public void draw(Graphics g,boolean force){
		drawAt(g,0,0,force);
	}

	/**
	 * Clears whichever surface the next drawLe calls draw to: the full-size scroll image while a
	 * scrollbar is pressed, otherwise the visible buffer.
	 */
	public void drawDefaultScreen(){
		if(scrollPressed){
			scrollGraphics.setColor(bgColor);
			scrollGraphics.fillRect(0,0,myFullWidth,myFullHeight);
		} else {
			offGraphics.setColor(bgColor);
			offGraphics.fillRect(0,0,myWidth,myHeight);
		}
	}

	/**
	 * Draws an outline one pixel inside the panel, in the sleep colour while sleeping.
	 */
	public void drawFrame(Graphics g,int x,int y){
		if(sleep){
			g.setColor(fgColorSleep);
		} else {
			g.setColor(fgColor);
		}
		g.drawRect(x,y,myWidth-1,myHeight-1);
	}

	/**
	 * Marks a full repaint and notifies the repaint listeners; the drawing itself happens in
	 * drawAt.
	 */
	public void redrawAllElements(){
		redrawElements=true;
		notifyRepaintListener();
	}

	/**
	 * Draws one element at its position plus the extra offsets. While a scrollbar is pressed it
	 * draws unshifted into the full-size image. Otherwise the scroll values are subtracted, so
	 * with hScroll at 40, an element at x 100 with no extra offset lands at 60.
	 */
	protected void drawLe(le l,int extraX,int extraY){
		if(scrollPressed){
			l.drawAt(scrollGraphics,l.getX()+extraX,l.getY()+extraY,false);
		} else {
			int scroll_v=vScroll.isVisible()? -vScroll.getValue():0;
			int scroll_h=hScroll.isVisible()? -hScroll.getValue():0;
			l.drawAt(offGraphics,l.getX()+extraX+scroll_h,l.getY()+extraY+scroll_v,false);
		}
	}

	/**
	 * Paints the workspace into the buffers and copies the result to g at (x, y). Active graphs
	 * are drawn shifted by their preview translation. Other elements are drawn only on a full
	 * repaint or when they changed. The floating tool goes last, on the second buffer.
	 */
	public void drawAt(Graphics g,int x,int y,boolean force){

		// Nothing is drawn while a recall is being parsed.
		if(parseRecall){ return;}
		// A pass with no repaint request since the last draw redraws everything.
		if(!modified){   redrawElements=true;}

		// Kept because redrawElements is reset before the remaining elements are drawn.
		boolean redrawAll=redrawElements;

		if(redrawElements){
			redrawElements=false;
			drawDefaultScreen();
		}

		int listActiveSize=listActive.size();
		Vector listExtraneighbor=new Vector();
		// When elements are active, each active graph is drawn with the translation stored in
		// slots 5 and 6 of its data vector, so the user sees where the insertion would move it.
		if(listActiveSize>0){

			// remain starts with every element. Elements drawn as part of an active graph are
			// taken out so they are not drawn twice.
			Vector remain = (Vector)objectVector.clone();

			for(int w=0;w<listActiveSize;w++){
				int off_x = (Integer)((Vector)listActiveData.elementAt(w)).elementAt(5);
				int off_y = (Integer)((Vector)listActiveData.elementAt(w)).elementAt(6);

				Vector graph_w = (Vector)listActiveGraph.elementAt(w);
				for(int i=0;i<graph_w.size();i++){
					le l=(le)graph_w.elementAt(i);

					if(invisibleLe.indexOf(l)==-1){ // do not draw invisible element

						int extraX=0;
						int extraY=0;
						boolean isVisible=true;
						// An element in a graph that a temporary bond pushes aside also gets that
						// graph's offset. Electrons replaced by temporary bonds are hidden.
						if(moreBondingAngle){
							int listMBSize=listMoreBonding.size();
							for(int x2=0;x2<listMBSize;x2++){
								int offX = (Integer)((Vector)listMoreBondingData.elementAt(x2)).elementAt(5);
								int offY = (Integer)((Vector)listMoreBondingData.elementAt(x2)).elementAt(6);

								Vector graph2 = (Vector)listMoreBondingGraph.elementAt(x2);
								for(int y2=0;y2<graph2.size();y2++){
									if(l==(le)graph2.elementAt(y2)) {
										extraX=offX;
										extraY=offY;
									}
								}
							}
							if(listMoreBondingInvisible.contains(l)){ isVisible=false; }
						}

						if(isVisible){
							// Extra-zone neighbours of a more-bonding atom are gathered so they
							// can be redrawn after the active pass.
							if(moreBondingAngle && l.getType()==3 && ((leAtomSymbol)l).isMoreBondingAtom()){
								le[] neighbor=l.getNeighbor();
								for(int x2=0;x2<Array.getLength(neighbor);x2++) {
									if(neighbor[x2]!=null && isExtraZone(x2) && !listExtraneighbor.contains(neighbor[x2])){
										listExtraneighbor.addElement(neighbor[x2]);
									}
								}
							}

							drawLe(l,off_x+extraX,off_y+extraY);
						}

					}
					// Elements are taken out even when invisible, so merged elements are never
					// drawn in the remaining pass either.
					remain.removeElement(l);
				}

			}

			// Temporary bonds are drawn at their own coordinates. The gathered extra neighbours
			// then join remain so the remaining pass draws them.
			if(moreBondingAngle){
				for(int x2=0;x2<listMoreBondingTempBond.size();x2++){
					drawLe((leElectron)listMoreBondingTempBond.elementAt(x2),0,0);
				}

				for(int x2=0;x2<listExtraneighbor.size();x2++){
					le ln=((le)listExtraneighbor.elementAt(x2));
					if(!remain.contains(ln)) {remain.addElement(ln); }
				}
			}

			for(int x2=0;x2<remain.size();x2++){ // draw remaining element
				le l=((le)remain.elementAt(x2));
				// Remaining elements are drawn only on a full repaint or when they report a
				// change.
				if((redrawAll || l.isModified()) && invisibleLe.indexOf(l)==-1 ){
					drawLe(l,0,0);
				}
			}

			// The tool is drawn into the scene here because the active case below shows offImage
			// directly.
			if(invisibleLe.indexOf(leMoving)==-1 ){
				drawLe(leMoving,0,0); 
			}
		} else {
			// With no active elements, only changed elements are drawn unless a full repaint is
			// due. Neighbours in the extra zones of more-bonding atoms, and with dot shifts also
			// in the straight zones, are collected.
			for(int x2=0;x2<objectVector.size();x2++){
				le l=(le)objectVector.elementAt(x2);
				if(redrawAll || l.isModified() ){
					drawLe(l,0,0);

					if(moreBondingAngle && l.getType()==3 && ((leAtomSymbol)l).isMoreBondingAtom()){
						le[] neighbor=l.getNeighbor();
						for(int x3=0;x3<Array.getLength(neighbor);x3++) {
							if(neighbor[x3]!=null && isExtraZone(x3) && !listExtraneighbor.contains(neighbor[x3])){
								listExtraneighbor.addElement(neighbor[x3]);
							}
						}
					}

					if( (  hDotShiftIn !=0 || vDotShiftIn !=0) && l.getType()==3 ){
						le[] neighbor=l.getNeighbor();
						for(int x3=0;x3<Array.getLength(neighbor);x3++) {
							if(neighbor[x3]!=null && !isExtraZone(x3) && !listExtraneighbor.contains(neighbor[x3])){
								listExtraneighbor.addElement(neighbor[x3]);
							}
						}
					}
				}
			}

			// Collected neighbours are drawn afterwards only in more-bonding mode.
			if(moreBondingAngle && listExtraneighbor.size()>0){
				for(int x2=0;x2<listExtraneighbor.size();x2++){
					drawLe((le)listExtraneighbor.elementAt(x2),0,0);
				}
			}
		}

		if(atomWithCircle!=null){
			drawAtomWithCircle(offGraphics,x,y);
		}

		// Negated scroll values, used to place the full-size image and the floating tool.
		int scroll_v= vScroll.isVisible() ? -vScroll.getValue() :0;
		int scroll_h= hScroll.isVisible() ? -hScroll.getValue() :0;

		// When the tool need not be drawn on its own (scrollbar pressed, no tool, pointer outside,
		// or tool already drawn in the active pass), the scene buffer is finished and shown as it
		// is.
		if(scrollPressed ||  leMoving==null || xMouse<0 || yMouse<0  || listActiveSize>0){
			// The full-size image drawn during scrolling is copied in, shifted by the scroll
			// values.
			if(scrollPressed){ offGraphics.drawImage(scrollImage,scroll_h,scroll_v,this);}
			// The corner square is painted only when both bars meet there.
			if( vScroll.isVisible() && hScroll.isVisible() ) drawBehindScroll(offGraphics);
			if( vScroll.isVisible() ) vScroll.paint(offGraphics);
			if( hScroll.isVisible() ) hScroll.paint(offGraphics);
			if(antiAliasing && aaline!=null){
				Image imageAA;
				// The anti-aliased pixel matrix becomes an image of panel size and is cleared
				// after drawing, so each frame starts with an empty matrix.
				imageAA = createImage(new MemoryImageSource(myWidth,myHeight,aaline.getMatrix(),0,myWidth));
				offGraphics.drawImage(imageAA,-1,-1,null); // offset -1 because aaline draw from (1,1)
				aaline.clearMatrix();
			}
			g.drawImage(offImage,x,y,this);

		} else {
			// The scene is copied into the second buffer, so drawing the tool there leaves
			// offImage untouched for the next move.
			offGraphics2.drawImage(offImage,0,0,this);

			// An atom tool is kept inside the borders. checkPos on a 20 by 20 box at (xMouse+4,
			// yMouse-24) returns the shift. With a left border of 10 and xMouse 3 the box starts
			// at 7, so it moves 3 to the right.
			if(leMoving.getType()==3){
				int[] deplacement=checkPos(xMouse+4,yMouse-24,20,20);
				scroll_h+=deplacement[0];
				scroll_v+=deplacement[1];
			}

			leMoving.drawAt(offGraphics2,xMouse+scroll_h,yMouse+scroll_v,true);

			if( vScroll.isVisible() &&  hScroll.isVisible() ) drawBehindScroll(offGraphics2);
			if( vScroll.isVisible() ) vScroll.paint(offGraphics2);
			if( hScroll.isVisible() ) hScroll.paint(offGraphics2);
			if(antiAliasing && aaline!=null){
				Image imageAA;
				imageAA = createImage(new MemoryImageSource(myWidth,myHeight,aaline.getMatrix(),0,myWidth));
				offGraphics2.drawImage(imageAA,-1,-1,null); // offset -1 because aaline draw from (1,1)
				aaline.clearMatrix();
			}

			g.drawImage(offImage2,x,y,this);
		}

		if(drawFrame){drawFrame(g,x,y); }

		// Cleared so that the next drawAt without a repaint request redraws everything.
		modified=false;
	}

	/**
	 * Fills the square where the two scrollbars meet at the bottom-right corner.
	 */
	protected void drawBehindScroll(Graphics g){
		g.setColor(bgColor);
		g.fillRect(myWidth-scrollbarThickness,myHeight-scrollbarThickness,myWidth,myHeight);
	}

	/**
	 * Returns the pending anti-aliased pixels as an image and drops aaline, so the next
	 * anti-aliased line starts a new matrix. The scan width stays myWidth, so a narrower repaint
	 * width still reads rows at the full panel stride. Returns null when nothing was drawn
	 * anti-aliased.
	 */
	public Image emptyAAline(int repaintWidth,int repaintHeight){
		if(aaline!=null){
			Image imageAA;
			imageAA = createImage(new MemoryImageSource(repaintWidth,repaintHeight,aaline.getMatrix(),0,myWidth));
			aaline=null;
			return imageAA;
		}
		return null;
	}


	/////////////////////////////////////////////////////////////////
	//
	//  Anti-aliased imitation of Graphics.drawLine(x1,y1,x2,y2)
	//
	/////////////////////////////////////////////////////////////////
	public void drawLine(Graphics g,int x1,int y1,int x2,int y2){
		drawLine(g,x1,y1,x2,y2,0);
	}
	/**
	 * isDoubleBond is passed to AALine unchanged. Coordinates move by one pixel into matrix space,
	 * and drawAt moves them back when it draws the matrix.
	 */
	public void drawLine(Graphics g,int x1,int y1,int x2,int y2,int isDoubleBond){
		if(antiAliasing == false){
			g.drawLine(x1,y1,x2,y2);
		} else {
			if(aaline==null) aaline=new AALine(bgColor,myWidth,myHeight);
			aaline.drawLine(x1+1,y1+1,x2+1,y2+1,g.getColor(),isDoubleBond);
		}
	}

	/////////////////////////////////////////////////////////////////
	//
	//  Simple imitation of Graphics.drawOval(x,y,width,height) using ellipse
	//
	/////////////////////////////////////////////////////////////////
	public void drawOval(Graphics g,double x,double y,double width,double height){
		if(antiAliasing == false){
			g.drawOval((int)x,(int)y,(int)width,(int)height);
		} else {
			if(aaline==null) aaline = new AALine(bgColor,myWidth,myHeight);
			aaline.drawArc(x+1,y+1,width,height,0.0,360.0,g.getColor()); // aaline draws with an offset of 1
		}
	}


	/**
	 * Draws one oval per circled atom, around the bounding box of the atom and all its neighbours,
	 * padded by spaceArroundCircle. dec_y2 holds the right edge and dec_y3 the bottom edge.
	 * Example: an atom from x 10 to 32 with a neighbour reaching 54, and padding 4, gives an oval
	 * starting at x 6 with width 52.
	 */
	protected void drawAtomWithCircle(Graphics g,int x,int y){
		if(!init) return;

		for(int w=0;w<atomWithCircle.size();w++){
			le leAtom=(le)atomWithCircle.elementAt(w);
			int dec_x=leAtom.getX(); // left, right, top, bottom
			int dec_y2=leAtom.getX()+leAtom.getWidth();
			int dec_y=leAtom.getY();
			int dec_y3=leAtom.getY()+leAtom.getHeight();

			le[] neighbor=leAtom.getNeighbor();
			for(int i=0;i<Array.getLength(neighbor);i++) {
				if(neighbor[i]!=null){
					dec_x=Math.min(dec_x,neighbor[i].getX() );
					dec_y2=Math.max(dec_y2,neighbor[i].getX()+neighbor[i].getWidth() );
					dec_y=Math.min(dec_y,neighbor[i].getY() );
					dec_y3=Math.max(dec_y3,neighbor[i].getY()+neighbor[i].getHeight() );
				}
			}

			if(sleep){
				g.setColor(fgColorSleep);
			} else {
				g.setColor(highlightColor);
			}
			drawOval(g,dec_x-spaceArroundCircle,dec_y-spaceArroundCircle,(dec_y2-dec_x)+2*spaceArroundCircle,(dec_y3-dec_y)+2*spaceArroundCircle);
		}
	}

	//
	// return graphics in case it is needed outside
	//
	public Graphics getGraphics(){
		if(offGraphics==null) _init();
		return offGraphics;
	}

	/**
	 * Handles tool and command event numbers. 6300 and 6301 arm a leDot with 1 or 2, 6302 a
	 * leBond, 6306 a leArrow, 6303 a leAtomSymbol, 6304 a leErasor, and 6307 a leHighlighter while
	 * feature0118 is not removed. Any other number first drops the current tool; then 6305 adds
	 * charges, 3002 resets and 3003 undoes.
	 */
	public void onEvent(int eventNumber){

		// Stored so keyReleased and mouseReleased can tell whether the atom tool was the last one
		// chosen.
		prevEvent=eventNumber;

		// Negative pointer values stop drawAt from drawing the new tool until the mouse moves.
		xMouse=-1;
		yMouse=-1;

		if(eventNumber==6300){
			leMoving=new leDot(this,1);
		} else if (eventNumber==6301){
			leMoving=new leDot(this,2);
		} else if (eventNumber==6302){
			leMoving=new leBond(this);
		} else if (eventNumber==6306){
			leMoving=new leArrow(this);
		} else if (eventNumber==6303){
			leMoving=new leAtomSymbol(this);
			// A new atom tool is marked as a more-bonding atom only when no placed atom already
			// has more than four neighbours.
			if(moreBondingAngle && !hasMoreBondingAtom()){
				((leAtomSymbol)leMoving).setMoreBondingAtom();
			}

		} else if (eventNumber==6304) {
			leMoving=new leErasor(this);
			// Erasor and highlighter are validated against the scene buffer at once.
			leMoving.validate(offGraphics);
		} else if (eventNumber==6307 && !Pack.removeFix("feature0118")) {
			leMoving=new leHighlighter(this);  
			leMoving.validate(offGraphics);
		} else {
			// A new tool replaces leMoving directly; only this command branch cleans up the old
			// tool through removeLeMoving.
			if(leMoving!=null) {  removeLeMoving(); }

			if(eventNumber==6305) {
				addCharge();
				modifyUndoVector();
			} else if(eventNumber==3002) {
				// Reset restores resetRecall when there is one, otherwise empties the workspace
				// and its charges. The result becomes a new undo entry.
				if(resetRecall!=null && !resetRecall.equals("")){
					parseRecall(resetRecall);
				} else {
					objectVector.removeAllElements();
					removeCharge();
				}
				updateScrollbar();

				modifyUndoVector();
				redrawAllElements();

				if(tutorialStartOver){
					Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,tutName,"sendEventTut", new Integer(3002) );
				}

			} else if(eventNumber==3003) {
				undo();
			}
		}
	}

	// add a charge to each structure that has none
	protected void addCharge(){ addCharge(false);}
	/**
	 * Adds a charge to each structure without one. When the number of structures equals the number
	 * of charges, nothing happens. Otherwise structures containing the first inside element of an
	 * existing charge are dropped, and each remaining one gets a new leCharge; three structures
	 * with one charged give two new charges. isRecall skips the cursor, scrollbar update and
	 * warnings.
	 */
	protected void addCharge(boolean isRecall){
		if(!objectVector.isEmpty()){
			Vector structures=getStructures();
			if(structures.size()!=chargeVect.size()){

				for(int w=0;w<chargeVect.size();w++){
					Vector chargeVector=((leCharge)chargeVect.elementAt(w)).getInsideStructure();
					// remove already filled structure
					for(int i=0;i<structures.size();i++){

						if(((Vector)structures.elementAt(i)).indexOf(chargeVector.firstElement() )!=-1){
							structures.removeElementAt(i);
							i--;
						}
					}
				}

				// Every structure already carries a charge, so the user gets a warning instead.
				if(structures.isEmpty()){
					if(frameCartoon){
						setCartoon(warningTextCharge);
					} else {
						getPanelPage2Parent().putFrontTooltipCentered(warningTextCharge,myName,false);
					}
				} else {
					for(int w=0;w<structures.size();w++){
						Vector structure =(Vector)structures.elementAt(w) ; // is a vector of atom
						leCharge charge=new leCharge(this,structure);
						chargeVect.addElement(charge);
						addLe(charge);
						// Only the first new charge takes the cursor, so the user can type its
						// value.
						if(w==0 && !isRecall) {initCursor(charge); }
					}
				}

			} // else 2 charge cannot be at the same place
			if(!isRecall) { updateScrollbar();}

		} else if(!isRecall) {
			showWarningPopup(); // no molecule
		}
	}

	/**
	 * Removes each charge element from the workspace, then empties chargeVect.
	 */
	protected void removeCharge(){
		for(int w=0;w<chargeVect.size();w++){
			removeLe((le)chargeVect.elementAt(w));
		}
		chargeVect.removeAllElements();
	}

	/**
	 * Add/remove an object into a charge. Go through all the charges in chargeVect
	 * until one of them adds/removes it; an added active object makes that charge active.
	 */
	protected void updateCharges(le lew, boolean add, boolean active) {
		boolean fini = false;
		// The loop stops at the first charge that accepts or releases the element, so only that
		// charge is updated.
		for (int i = 0; i < chargeVect.size() && fini == false; i++) {
			leCharge cur = (leCharge)chargeVect.elementAt(i);
			if (add) {
				fini = cur.addInsideLe(lew, active);
				if (active && fini) {
					chargeActive = cur;
				}
			}
			else {
				fini = cur.removeInsideLe(lew);
			}
		}
	}

	protected void updateChargeSize() {
		updateChargeSize(false, false);
	}

	/**
	 * Recomputes charge boxes: all of them, or only the active charge. Outside preview, every
	 * other charge whose first inside element lies in an active graph is also resized against the
	 * active lists, so it follows the previewed translation.
	 */
	protected void updateChargeSize(boolean all, boolean preview) {
		if (all) {
			for (int i = 0; i < chargeVect.size(); i++) {
				leCharge cur = (leCharge)chargeVect.elementAt(i);
				updateChargeSize(all, preview, cur);
			}
		}
		else {
			updateChargeSize(all, preview, chargeActive);
		}
		if (preview == false && !listActive.isEmpty()) {
			for (int i = 0; i < chargeVect.size(); i++) {
				int find = -1;
				int k = 0;
				leCharge curTmp = (leCharge)chargeVect.elementAt(i);
		 		Object pivot = curTmp.getInsideStructure().firstElement();
				for (k = 0; k < listActiveGraph.size() && find == -1; k++)
					find = ((Vector)listActiveGraph.elementAt(k)).indexOf(pivot);
				if (find != -1 && curTmp.equals(chargeActive) == false) {
					curTmp.updateSize(listActive, listActiveData, listActiveGraph);
				}
			}
		}
	}

	/**
	 * Resizes one charge, against the active lists unless previewing, then keeps its box inside
	 * the borders. If checkPos asks for a shift, the charge moves by it. With all set, each
	 * element whose position minus the shift lies outside the borders has its whole graph moved;
	 * otherwise the active graphs' preview translations grow by the shift. The tool follows,
	 * except erasor and highlighter types.
	 */
	protected void updateChargeSize(boolean all, boolean preview, leCharge curTmp) {

		if (curTmp != null) {
			if (preview) {
				curTmp.updateSize(null, null, null);
			}
			else {
				curTmp.updateSize(listActive, listActiveData, listActiveGraph);
			}

			if (curTmp == null) return;
			// Example: a charge at x 5 with a left border of 10 gets translate[0] equal to 5.
			int translate[] = checkPos(curTmp.getX(), curTmp.getY(), curTmp.getWidth(),
				curTmp.getHeight());

			// update the x y position of inside element
			if (translate[0] != 0 || translate[1] != 0) {
				if (all) {
					Vector tmp = new Vector();
					tmp.addElement(curTmp);

					for (int i = 0; i < objectVector.size(); i++) {
						le curLe = (le)objectVector.elementAt(i);
						// tmp records the elements already handled, starting with the charge, so
						// each graph is moved once.
						if (tmp.indexOf(curLe) == -1) {
							int[] transTmp = checkPos(curLe.getX() - translate[0],
								curLe.getY() - translate[1],curLe.getWidth(),
								curLe.getHeight());
							if (transTmp[0] != 0 || transTmp[1] != 0) {
								Vector insideGraph = buildGraph(curLe);
								Vector innerVec = (Vector)insideGraph.firstElement();
								for (int k = 0; k < innerVec.size(); k++) {
									le curInside = (le)innerVec.elementAt(k);
									tmp.addElement(curInside);
									curInside.setX(curInside.getX() + translate[0]);
									curInside.setY(curInside.getY() + translate[1]);
								}
							}
							else {
								tmp.addElement(curLe);
							}
						}
					}
				}
				else {
					if (preview == false && !listActive.isEmpty()) {
						for (int j = 0; j < listActiveData.size(); j++) {
							int x = ((Integer)((Vector)listActiveData.elementAt(j)).
								elementAt(5)).intValue();
							int y = ((Integer)((Vector)listActiveData.elementAt(j)).
								elementAt(6)).intValue();
							((Vector)listActiveData.elementAt(j)).setElementAt(
								new Integer(x + translate[0]), 5);
							((Vector)listActiveData.elementAt(j)).setElementAt(
								new Integer(y + translate[1]), 6);
							((le)listActive.elementAt(j)).setTranslateX(x + translate[0]);
							((le)listActive.elementAt(j)).setTranslateY(y + translate[1]);
						}
					}
				}

				curTmp.setX(curTmp.getX() + translate[0]);
				curTmp.setY(curTmp.getY() + translate[1]);
				if (preview == false &&
					leMoving != null &&
					leMoving.getType() != 4 &&
					leMoving.getType() != 7) {
					leMoving.setX(leMoving.getX() + translate[0]);
					leMoving.setY(leMoving.getY() + translate[1]);
				}
			}
		}
	}


  /**
   * Undo the last modification of the workspace
   */
  protected void undo() {
    updateAfterCartoonFrame();

    int lastIdx = undoVector.size();
    // The first entry is never removed, so undo stops at the state loaded at start-up. With
    // entries [initial, s1, s2], s2 is dropped and s1 is parsed back.
    if (undoVector.size() > 1) {
      undoVector.removeElementAt(lastIdx - 1);
      String undo = (String) undoVector.lastElement();

      if (undo != null && ! undo.equals(""))
        parseRecall(undo);
      else {
      	objectVector.removeAllElements();
      	removeCharge();
      }

      updateScrollbar();
      redrawAllElements();
    }
  }

  /**
   * Invoked when the user does a modification of the workspace.
   * Saves the workspace as a String for undo.
   */
  protected void modifyUndoVector() {
    updateAfterCartoonFrame();
    // The snapshot includes scrollbar positions and element coordinates, so undo restores the view
    // as well as the content.
    String temps = toXML2(true, false);
    undoVector.addElement(temps);

    /* Clear the tooltip and reset the display of the cartoon */
		if (needsClearMessage) {
			needsClearMessage = false;
			getPanelPage2Parent().removeTooltip();
			Pack.sendMessage(myPage, myMagic, myName, myPage,
	    		getParameter("magic"),
	    		"cartoon",
	    		"resetDisplay",
	    		"");
		}
  }

	/**
	 * Release the edit cursor, redraw and restore the default mouse cursor.
	 */
	public boolean lostCursor() {
		if (leWithCursor != null) {
			resetLeWithCursor(false);
		}
		redrawAllElements();
		setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	/**
	 * Releases the cursor element if it agrees. With removeEmpty set, an element with empty text
	 * and nothing in its first orientationNb neighbour slots is deleted; this is how Escape on a
	 * freshly placed empty atom removes it.
	 */
	protected void resetLeWithCursor(boolean removeEmpty) {
		if (leWithCursor != null && leWithCursor.lostCursor()) {
			boolean remove = removeEmpty;
			if (removeEmpty && ((String)leWithCursor.getData()).equals("")) {
				le[] around = leWithCursor.getNeighbor();
				for (int i = 0; i < orientationNb; i++) {
					remove = remove && (around[i] == null);
				}
			}

			if (remove) {
				removeLe(leWithCursor);
			}
			leWithCursor = null;
		}
	}

  public boolean gainedCursor() {
    return true;
  }

  /**
   * Gives the cursor to initLe only when no element holds it, or the holder releases it, and
   * initLe accepts. initLe's current data is kept so Escape can restore it.
   */
  public void initCursor(le initLe) {
    if ((leWithCursor == null || leWithCursor.lostCursor())
    	&& initLe.gainedCursor()) {
      undoEscText = initLe.getData();
      leWithCursor = initLe;
    }
  }

	/**
	Return true if the LeWis workspace can be resized.
	*/
	public boolean isResizable() {
		// The resizable parameter applies unless Pack.removeFix returns true for this method's
		// key; in that case the workspace is always resizable.
		if (!Pack.removeFix("fix0320")) {
			return resizable;
		}
		return true;
	}

  /**
   * Changes only the visible size; images and scrollbars keep their old size. Ascent becomes half
   * the height and descent the rest, so 201 gives 100 and 101.
   */
  public void resize(int width, int height) {
    myWidth = width;
    myHeight = height;

    myAscent = myHeight/2;
    myDescent = myHeight-myAscent;

    notifyRepaintListener();
  }


  public void repaintAsked(RepaintEvent re) {
    modified = true;
  }

  public void repaintMe(MediaObjectInterface me) {
  }

  /**
   * Used to save the state of the object.
   */
  public String getText() {
    // Saves the editor as an object tag carrying the media family, its parameters and the current
    // size. The toXML2 markup goes inside unless the feature0093 key is removed.
    String tmp = new String();
    String text;
   	text = "<object name=" + getMediaFamily() + " " +
    	getParameterTableToMediaString() + " width=" + myWidth +
    	" height=" + myHeight + ">";
  	if (!Pack.removeFix("feature0093")) {
    	text = text + toXML2(true, false);
  	}
  	return text + "</object>";
  }

  public void setModified(boolean mod) {
    modified = mod;
  }

  public boolean isModified() {
    return modified;
  }



  /**
   * Used by the key listener of the Lewis domain for editing leWithCursor.
   */
  public void keyTyped(KeyEvent tecla)  {
    // Typed keys reach the cursor element only after _init, and never while sleeping or read-only.
    if (init && ! sleep && ! readOnly)
      if (leWithCursor != null)
        leWithCursor.keyTyped(tecla);
  }


	/**
	 * Drops the current tool. Every active element is deactivated, working on a copy because
	 * removeActive shrinks listActive. The tool leaves the active charge unless it is an erasor or
	 * highlighter type, and the pointer and display are reset. leMoving must not be null. The
	 * tutorial is notified last.
	 */
	protected void removeLeMoving() {
		removeActive((Vector)listActive.clone(), leMoving.getX(), leMoving.getY());
		if (chargeActive != null
				&& leMoving.getType() != 4
				&& leMoving.getType() != 7) {
			chargeActive.removeLe(0, 0, leMoving, false);
			chargeActive = null;
			updateChargeSize();
		}
		updateScrollbar();
		leMoving = null;
		setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		redrawAllElements();
		if (callTutorial) {
			callTutorial();
		}
	}


  /**
   * Used by the key listener of the Lewis domain for editing leWithCursor.
   */
  public void keyPressed(KeyEvent tecla) {
    if (init && ! sleep && ! readOnly) {
      // escape
      if (tecla.getKeyCode() == KeyEvent.VK_ESCAPE) {
        // Escape cancels the tool and restores the cursor element's text from the value saved by
        // initCursor. An element that is then empty and unconnected is removed.
        if (leMoving != null) {
					removeLeMoving();
        }
        if (leWithCursor != null && leWithCursor.lostCursor()) {
          leWithCursor.setData(undoEscText);
          resetLeWithCursor(true);
        }
        return;
      }

      // Backspace, or key code 12, on an element whose text is already empty deletes that element.
      if ((tecla.getKeyCode() == KeyEvent.VK_BACK_SPACE ||  tecla.getKeyCode() == 12)
      && leWithCursor != null && ((String)leWithCursor.getData()).equals("")) {
        removeLe(leWithCursor);
        leWithCursor = null;
      }

      // enter
      if (tecla.getKeyCode() == KeyEvent.VK_ENTER && leWithCursor != null &&
      	leWithCursor.lostCursor()) {
        // Enter only commits the text; empty elements are kept because removeEmpty is false here.
        resetLeWithCursor(false);
        return;
      }

			// Any other key goes to the cursor element, and an undo snapshot is taken only if its
			// data changed.
			if (leWithCursor != null) {
				Object undo = leWithCursor.getData();
				leWithCursor.keyPressed(tecla);
	      if (undo.equals(leWithCursor.getData()) == false) {
					modifyUndoVector();
	      }
			}

			// function keys F1 to F9 are debug commands
			if ((tecla.getKeyCode() == 112)
			&& debugLewis) {
				debugLewFull();
			}

      if ((tecla.getKeyCode() == 113)
      && debugLewis) {
        debugAdrien("");
        debugAdrien("********** toXML *************");
        debugAdrien(toXML(true));
        debugAdrien("****************************");
        debugAdrien("");
      }

      if ((tecla.getKeyCode() == 114)
      && debugLewis) {
        // Key code 114 parses the toXML output back in, replacing the workspace with its own
        // serialised form.
        parseRecall(toXML(true));
      }

			if ((tecla.getKeyCode() == 115)) {
				debugLewis = true;
			}
			if ((tecla.getKeyCode() == KeyEvent.VK_F5)) {
				debugLewis = false;
			}
      if ((tecla.getKeyCode() == 117)
      && debugLewis) {
        debugAdrien("");
        debugAdrien("********** toXML *************");
        debugAdrien(toXML2(true, false));
        debugAdrien("****************************");
        debugAdrien("");
      }

      if ((tecla.getKeyCode() == 118)
      && debugLewis) {
        // Key code 118 does the same round trip through toXML2, the format used for undo and
        // answers.
        parseRecall(toXML2(true, false));
      }

      if ((tecla.getKeyCode() == 119)
      && debugLewis) {
        // Key code 119 prints the grading result and, for an immediate error, shows its localised
        // message as a tooltip.
        String feedback[] = getFeedback();
        debugAdrien("");
        debugAdrien("********** getFeedback *************");
        debugAdrien(feedback[0]);
        debugAdrien(feedback[1]);
        debugAdrien(feedback[2]);
        debugAdrien("****************************");
        debugAdrien("");

				if (feedback[0].equals("Immediate")) {
          debugAdrien("ML : imeediate feedback: localFeedback[1]=" + feedback[1]);
					String data = Text.getText().readHashtable(feedback[1]);
          debugAdrien("ML : msg_empty=" + data + "|||");
					boolean show =  ((data != null)  && (data.trim().length() > 0));
          debugAdrien("ML : msg_empty.trim().length()=" + (data != null ? data.trim().length() : 0));
					if (show) {
						getPanelPage2Parent().putFrontTooltipCentered(data,myName);
          }
        }
      }

      if ((tecla.getKeyCode() == 120)
      && debugLewis) {
        debugAdrien(getText());
      }

    }
  }

  /**
   * Prints the workspace state: every element with its details, the active lists, the tool, the
   * snap arrow pair, the merged elements, sizes, scroll values and pointer. It turns debugLewis on
   * first so debugLew prints too.
   */
  protected void debugLewFull(){
     boolean debugTrue = true;
     debugLewis = debugTrue;

     debugAdrien("****************************");
     int tailleV = objectVector.size();
     debugAdrien("***  IN objectVector (" + tailleV + " element(s)):  ***");
     for (int i = 0; i < tailleV; i++) {
         le currLe = (le)objectVector.elementAt(i);
         debugAdrien("  " + i + "/" + tailleV + " : " + currLe);
         debugLew((le)objectVector.elementAt(i));
     }
     debugAdrien("****************************");
     debugAdrien("");

     debugAdrien("****************************");
     int tailleA = listActive.size();
     debugAdrien("***  IN listActive (" + tailleA + " element(s)):  ***");
     for (int i = 0; i < tailleA; i++) {
         le currLe = (le)listActive.elementAt(i);
         debugAdrien("  " + i + "/" + tailleA + " : " + currLe);
     }
     debugAdrien("");
     debugAdrien(" listActiveData=" + listActiveData);
     debugAdrien("");
     debugAdrien(" listActiveGraph=" + listActiveGraph);
     debugAdrien("****************************");
     debugAdrien("");

     debugAdrien("****************************");
     debugAdrien("***  leMoving  ***");
     debugAdrien("  --> : " + leMoving);
     if (leMoving != null)
     	debugLew(leMoving);

     debugAdrien("****************************");
     if (movingSnapArrow != null) {
         debugAdrien("");
         debugAdrien("****************************");
         debugAdrien("***  movingSnapArrow  ***");
         debugAdrien("  --> : " + movingSnapArrow[0]);
         debugAdrien("  --> : " + movingSnapArrow[1]);
         debugAdrien("****************************");
      }
      else {
         debugAdrien("");
         debugAdrien("****************************");
         debugAdrien("***  movingSnapArrow  ***");
         debugAdrien("  --> : " + movingSnapArrow);
         debugAdrien("****************************");
      }

     debugAdrien("");
     debugAdrien("****************************");
     debugAdrien("***  invisibleLe  ***");
     debugAdrien("  --> : " + invisibleLe);
     debugAdrien("****************************");

     debugAdrien("");
     debugAdrien("****************************");
     debugAdrien("***  Full size  ***");
     debugAdrien("  --> myFullWidth=" + myFullWidth + " and myFullHeight=" + myFullHeight);
     debugAdrien("  --> hScroll.getValue()=" + hScroll.getValue() + " and vScroll.getValue()=" + vScroll.getValue());
     debugAdrien("****************************");

     debugAdrien("");
     debugAdrien("****************************");
     debugAdrien("***  Mouse position  ***");
     debugAdrien("  (xMouse,yMouse)--> : (" + xMouse + "," + yMouse + ")");
     debugAdrien("****************************");
     debugAdrien("");

  }

  /**
   * Prints one element with its type, box, data and neighbours. Atoms show four slots labelled
   * east, west, north and south, other elements show two.
   */
  protected void debugLew(le lew){

		if (debugLewis) {
      debugAdrien("" + lew);
      if (lew != null) {
         int type = lew.getType();
         debugAdrien("     ---> type=" + type);
         debugAdrien("     ---> (x,y,w,h)=(" + lew.getX() + "," + lew.getY() + "," + lew.getWidth() + "," + lew.getHeight() + ")");
         debugAdrien("     ---> data=" + lew.getData());

         le[] nei = lew.getNeighbor();
         debugAdrien("     ---> neighbor = ");
         if (type == 3) {
            debugAdrien("          ---> " + "DIR_E" + " : " + nei[0]);
            debugAdrien("          ---> " + "DIR_W" + " : " + nei[1]);
            debugAdrien("          ---> " + "DIR_N" + " : " + nei[2]);
            debugAdrien("          ---> " + "DIR_S" + " : " + nei[3]);
         }
         else {
            debugAdrien("          ---> " + "DIR_E" + " : " + nei[0]);
            debugAdrien("          ---> " + "DIR_W" + " : " + nei[1]);
         }
      }
		}
  }


  /**
   * When Enter is released, the atom tool was the last tool chosen and no atom tool is armed now,
   * the atom tool is re-armed. The last pointer position is replayed so the tool appears under the
   * pointer at once.
   */
  public void keyReleased(KeyEvent tecla) {
    if (init && ! sleep && ! readOnly) {
	    if (leWithCursor != null)
  	    leWithCursor.keyReleased(tecla);
			// enter after the atom tool event brings the atom tool back
			if (enterReturnAtomTool && prevEvent ==  6303 &&
				tecla != null && tecla.getKeyCode() == KeyEvent.VK_ENTER
				&& (leMoving == null || leMoving.getType() != 3)) {
				onEvent(6303);
				if (Pack.removeFix("fix0428")) {
					if (preMouseEvent != null) {
						mouseMoved(preMouseEvent);
					}
				}
				else {
					mouseMoved(preMouseEventX, preMouseEventY);
				}
			}
    }
  }

  // MouseListener

  public void mouseEntered(MouseEvent me) {
    // Crosshair cursor only while a tool is armed and the pointer is inside the panel bounds.
    if (leMoving != null && me.getX() >= 0 && me.getX() <= myWidth
      && me.getY() >= 0 && me.getY() <= myHeight)
      setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    else
      setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Leaving the panel deactivates everything the tool was snapping to, and hides the tool by
   * setting the pointer to -1.
   */
  public void mouseExited(MouseEvent me) {
    if (leMoving != null) {
      xMouse = -1;yMouse=-1;
      removeActive((Vector)listActive.clone(), leMoving.getX(), leMoving.getY());
      redrawAllElements();
    }
    setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }


	/**
	 * Moves the event into drawing coordinates by adding the scroll values; x 50 with hScroll at
	 * 30 becomes 80. A pointer over a visible scrollbar strip goes to (-1, -1), and xMouse and
	 * yMouse become -1, so nothing snaps there.
	 */
	protected void translateMouse(MouseEvent me) {
		int x = me.getX();
		int y = me.getY();
		int correctScrollbarX = (vScroll.isVisible()) ? scrollbarThickness : 0;
		int correctScrollbarY = (hScroll.isVisible()) ? scrollbarThickness : 0;

		if (hScroll.isVisible()) {
			if (x < myWidth - correctScrollbarX) {
				x += hScroll.getValue();
			}
			else {
				xMouse = -1;
				yMouse = -1;
				me.translatePoint(xMouse - me.getX(), yMouse - me.getY());
				return;
			}
		}

		if (vScroll.isVisible()) {
			if (y < myHeight - correctScrollbarY) {
				y += vScroll.getValue();
			}
			else {
				xMouse = -1;
				yMouse = -1;
				me.translatePoint(xMouse - me.getX(), yMouse - me.getY());
				return;
			}
		}
		me.translatePoint(x - me.getX(), y - me.getY());
	}
  /**
   * A press on a scrollbar enters scrolling mode, in which drawAt uses the full-size image.
   * Otherwise the event is translated; in highlighter mode nothing more happens on a press.
   */
  public void mousePressed(MouseEvent me) {
	  if (init && ! sleep && ! readOnly) {
      if ((vScroll.isVisible() && vScroll.mousePressed(me.getX(),me.getY()))
      || (hScroll.isVisible() && hScroll.mousePressed(me.getX(),me.getY())))
        {xMouse = -1;yMouse = -1;scrollPressed = true;
        redrawAllElements();}
      else {
				translateMouse(me);
				if (highlighterMode && Pack.removeFix("feature0118") == false) return;
				clickOutsideCallAtomTool = false;
			 	// A click outside the cursor element releases it and records that, so
			 	// mouseReleased can re-arm the atom tool.
			 	if (leWithCursor != null &&
					!leWithCursor.inActiveZone(me.getX(), me.getY(), 1, 1, leWithCursor)
					&& leWithCursor.lostCursor()) {
          resetLeWithCursor(false);
					clickOutsideCallAtomTool = true;
        }

      	// Placed elements receive the press only when no tool is armed or the tool snaps to
      	// nothing.
      	if (leMoving == null || leMoving.isActive() == false) {
          for (int i = 0; i < objectVector.size(); i++)
            ((le)objectVector.elementAt(i)).mousePressed(me);
      	}

				// If an element still holds the cursor after the press, the armed tool is dropped.
				if (leWithCursor != null && leMoving != null) {
					removeLeMoving();
				}
      }
    }
  }

    /**
     * manage when mouseReleased.
     *
     * @param e the mouseevent
     */
    public void mouseReleased(MouseEvent e) {
        if (!init || sleep || readOnly) return;
        // Releasing a scrollbar leaves scrolling mode and repaints from the normal buffer.
        if ((vScroll.isVisible() && vScroll.mouseReleased()) || (hScroll.isVisible() && hScroll.mouseReleased())) {
            scrollPressed = false;
            redrawAllElements();
            return;
        }
        if (highlighterMode && !Pack.removeFix("feature0118")) {
            // highlighter
            if (leMoving != null && leMoving.getType() == 7 && leMoving.isActive()) {
                // Each active element toggles its highlight, its neighbours follow through
                // highlightLone, and the change is stored for undo.
                for (int i0 = 0; i0 < listActive.size(); i0++) {
                    le lex = (le) listActive.elementAt(i0);
                    lex.setHighlight(!lex.isHighlight(), !lex.isHighlight(), -1);
                    highlightLone(lex);
                    lex.setActive(false);
                }
                if (highlighterStyle == 2)
                    leMoving.setActive(false);
                else
                    mouseMoved(e);
                redrawAllElements();
                modifyUndoVector();
            }
        } else if (leMoving != null) {
            for (int i = 0; i < objectVector.size(); i++)
                ((le) objectVector.elementAt(i)).mouseReleased(e);
            // An active tool with active elements is inserted. With no merged elements, a clone of
            // the tool is placed. Otherwise the tool itself goes in and is re-initialised, and lex
            // stays null, which addable guards.
            if (leMoving.isActive()) {
                if (!listActive.isEmpty()) {
                    // ADD THE ELEMENT
                    boolean addable = true;
                    leMoving.getNeighbor();
                    le lex = null,
                            fake = null;
                    // The tool centre is used as the insertion point.
                    xMouse = leMoving.getX() + leMoving.getWidth() / 2;
                    yMouse = leMoving.getY() + leMoving.getHeight() / 2;
                    if (invisibleLe.isEmpty()) {
                        lex = cloneLe(leMoving, xMouse, yMouse);
                        fake = insertFinalLe(xMouse, yMouse, lex);
                    } else {
                        addable = false;
                        fake = insertFinalLe(xMouse, yMouse, leMoving);
                        leMoving.reInit();
                    }
                    if (addable) {
                        // A placed atom ends the atom tool and takes the cursor, ready for its
                        // symbol.
                        if (leMoving.getType() == 3) {
                            removeLeMoving();
                            initCursor(lex);
                        }
                        xMouse = lex.getX() + lex.getWidth() / 2;
                        yMouse = lex.getY() + lex.getHeight() / 2;
                    }
                    // The pointer position is replayed so the tool snaps again at once. The
                    // Pack.removeFix switches decide which stored position is used.
                    if (!Pack.removeFix("fix0428")) {
                        mouseMoved(preMouseEventX, preMouseEventY);
                    } else {
                        if (!Pack.removeFix("fix0405")) {
                            mouseMoved(preMouseEvent);
                        } else {
                            mouseMoved(xMouse, yMouse);
                        }
                    }
                    // Charges and scrollbars are updated, and the view scrolls so the placed
                    // element is visible.
                    updateChargeSize();
                    updateScrollbar();
                    showLe(fake);
                } else {
                    if (leMoving.getType() == 3) {
                        // place the atom symbol on its own
                        xMouse += 4 + leMoving.getWidth() / 2;
                        // An active atom tool with nothing near is placed on its own, offset from
                        // the pointer as drawAt shows it. Example: width 22 and height 32 at
                        // pointer (100, 100) give the centre (115, 80) and a clone at (104, 64),
                        // before the border shift.
                        yMouse -= 20;
                        int[] transXY = checkPos(xMouse - leMoving.getWidth() / 2, yMouse - leMoving.getHeight() / 2, leMoving.getWidth(), leMoving.getHeight());
                        int translateX = transXY[0];
                        int translateY = transXY[1];
                        leMoving.setActive(false);
                        chargeActive = null;

                        le lex = cloneLe(leMoving, xMouse + translateX - leMoving.getWidth() / 2, yMouse + translateY - leMoving.getHeight() / 2);
                        if (!keepAtomSymbolAfterPlace)
                            removeLeMoving();
                        addLe(lex);
                        initCursor(lex);
                        modifyUndoVector();
                    }
                }
            } else {
                // Releasing an inactive bond, dot or arrow tool gives a warning only when the
                // workspace is empty.
                if (leMoving.getType() == 2 || leMoving.getType() == 1
                        || leMoving.getType() == 6) {
                    if (!objectVector.isEmpty())
                        return;
                    showWarningPopup();
                }
            }
        } else {
            for (int i = 0; i < objectVector.size(); i++)
                ((le) objectVector.elementAt(i)).mouseReleased(e);
            // After a click outside the cursor element, the atom tool is re-armed when it was the
            // last tool and enableClickOutsideCallAtomTool allows it.
            if (enableClickOutsideCallAtomTool && prevEvent == 6303 && clickOutsideCallAtomTool) {
                if (leWithCursor == null) {
                    // if not click on media
                    onEvent(6303); // call atomSymbol tool
                    return;
                }
            }
        }
    }

    /**
     * Show warning tooltip when error.
     */
    protected void showWarningPopup() {
        // Warns that the tool needs something to attach to. Inside a PanelPage2 it drops the tool
        // and shows a cartoon or a centred tooltip. Inside a MessEdPage it sends the plain text to
        // the cartoon. Nothing happens before _init, while sleeping, or when read-only.
        if (init && !sleep && !readOnly && this.myApplet instanceof PanelPage2) {
            if (leMoving != null)
                removeLeMoving();
            if (frameCartoon) {
                setCartoon(warningText);
            } else
                getPanelPage2Parent().putFrontTooltipCentered(warningText, myName, false);
        } else if (!Pack.removeFix("fix0313") && init && !sleep && !readOnly && this.myApplet instanceof MessEdPage) {
            Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "cartoon", "resetDisplay", warningTextNoHTML);
        }
    }

    /**
     * empty method from interface MouseListener.
     */
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * manage with mouse dragged.
     * @param e the mouseevent.
     */
    public void mouseDragged(MouseEvent e) {
        // Scrollbar drags only repaint. Otherwise the cursor element receives the drag, or the
        // drag acts as a move for the tool.
        if (!init || sleep || readOnly) return;
        if ((vScroll.isVisible() && vScroll.mouseDragged(e.getX(), e.getY()))
                || (hScroll.isVisible() && hScroll.mouseDragged(e.getX(), e.getY()))) {
            notifyRepaintListener();
            return;
        }
        if (leWithCursor != null)
            leWithCursor.mouseDragged(e);
        else
            mouseMoved(e);
    }

    /**
     * manage when mouse move.
     *
     * @param e the mouseevent.
     */
    public void mouseMoved(MouseEvent e) {
        // The event is translated before it is stored, so preMouseEventX and preMouseEventY are
        // already drawing coordinates that mouseMoved(int, int) can take directly.
        if (!init || sleep || readOnly) return;
        translateMouse(e);
        mouseMoved(e.getX(), e.getY());
        preMouseEvent = e;
        preMouseEventX = e.getX();
        preMouseEventY = e.getY();
    }

    /**
     * manage when mouse move.
     *
     * @param x the mouse x position.
     * @param y the mouse y position.
     * @see #mouseMoved(MouseEvent)
     */
    protected void mouseMoved(int x, int y) {
        // Records the pointer and, with a tool armed, recomputes what it snaps to. The
        // more-bonding lists are rebuilt on every move because checkActiveTools only adds to them.
        // The active charge becomes the one holding the first active element.
        xMouse = x;
        yMouse = y;

        if (leMoving != null) {

            if (moreBondingAngle) {
                listMoreBonding = new Vector();
                listMoreBondingGraph = new Vector();
                listMoreBondingData = new Vector();
                listMoreBondingInvisible = new Vector();
                listMoreBondingTempBond = new Vector();
            }

            boolean actived = checkActiveTools(false);
            leMoving.setActive(actived);
            if (actived && !listActive.isEmpty()) {
                updateCharges((le) listActive.firstElement(), true, true);
            } else
                chargeActive = null;
            notifyRepaintListener();
        }
    }


    /**
     * manage, maintain the list of the active le.
     *
     * @param parentMoved if the method are called from moved leMoving.
     * @return true if there is any active element, or, when nothing is near, if the moving element is an atom symbol
     */
    protected boolean checkActiveTools(boolean parentMoved) {
        // Recomputes listActive for the tool. With parentMoved, the tool's centre and real size
        // are used; otherwise the pointer with the atom offset and the getFixWidth size. Elements
        // passing both the zone and snap tests are added with their graph and data, and other
        // active ones are dropped, except the snap arrow. The tool is then previewed, and charges
        // and tutorial are updated.
        if (leMoving == null)
            return false;
        boolean active = false;
        Vector removeLe = new Vector();
        int x;
        int y;
        int width;
        int height;
        boolean colliding = false;
        if (parentMoved) {
            x = leMoving.getX() + leMoving.getWidth() / 2;
            y = leMoving.getY() + leMoving.getHeight() / 2;
            width = leMoving.getWidth();
            height = leMoving.getHeight();
        } else {
            x = xMouse;
            y = yMouse;
            // The atom tool is tested 4 plus half its width to the right of the pointer and 12
            // pixels above it.
            if (leMoving.getType() == 3) {
                x += 4 + leMoving.getWidth() / 2;
                y -= 12;
            }
            width = leMoving.getFixWidth();
            height = leMoving.getFixHeight();
        }
        for (int i = 0; i < objectVector.size(); i++) {
            le lex = (le) objectVector.elementAt(i);
            int index = listActive.indexOf(lex);
            if (lex.inActiveZone(x, y, width, height, leMoving)) {
                colliding = true;

                if (lex.isSnappable(x, y, leMoving)) {
                    // An element is added only once, and only if it is not already part of another
                    // active graph. Erasor and highlighter types take a single element, and dot
                    // and bond tools must also pass the orientation test in canBeAdd.
                    if (listActive.indexOf(lex) == -1 && (leMoving.getType() != 4 && leMoving.getType() != 7 || listActive.isEmpty()) && canBeAdd(x, y, lex) && !alreadyInActiveGraph(lex)) {
                        lex.setActive(true);
                        // An erasor over an atom also activates its dangling electrons, through
                        // activeLone.
                        if (leMoving.getType() == 4 && lex.getType() == 3) {
                            activeLone(lex, true);
                        }
                        // A tool of a different kind may pick up an arrow attached to the element
                        // under the pointer.
                        if (leMoving.getType() != lex.getType() && leMoving.getType() != 4 && leMoving.getType() != 7) {
                            checkActiveArrow(lex, x, y);
                        }
                        listActive.addElement(lex);
                        Vector vectorVector = buildGraph(lex);
                        listActiveGraph.addElement(vectorVector.firstElement());
                        listActiveData.addElement(vectorVector.lastElement());
                    } else {
                        if (canBeAdd(x, y, lex) && leMoving.getType() != lex.getType() && leMoving.getType() != 4 && leMoving.getType() != 7) {
                            checkActiveArrow(lex, x, y);
                        }
                    }
                    active = true;
                } else {
                    if (index != -1 && (movingSnapArrow == null || !movingSnapArrow[1].equals(lex)))
                        removeLe.addElement(lex);
                }
            } else if (index != -1 && (movingSnapArrow == null || !movingSnapArrow[1].equals(lex)))
                removeLe.addElement(lex);
        }
        // Elements that left the zone are deactivated together after the scan.
        int len = removeLe.size();
        if (len >= 1) {
            removeActive(removeLe, x, y);
        }

        // In highlighter mode, the tool colour shows whether the first active element is already
        // highlighted. A colour change drops the tool's cached images so they are rebuilt in the
        // new colour.
        if (!Pack.removeFix("feature0118") && highlighterMode && leMoving.getType() == 7) {
            if (active) {
                if (!listActive.isEmpty() && ((le) listActive.elementAt(0)).isHighlight())
                    highlighterCurrentColor = getDefaultColor(((le) listActive.elementAt(0)).getType())[1];
                else
                    highlighterCurrentColor = highlightColor;
                if (highlighterStyle != 2 && !listActive.isEmpty())
                    ((le) listActive.elementAt(0)).setActive(true);
            } else {
                highlighterCurrentColor = highlightColor;
            }
            if (lasthighlighterCurrentColor != highlighterCurrentColor) {
                ((leHighlighter) leMoving).image = null;
                ((leHighlighter) leMoving).imageActive = null;
            }
            lasthighlighterCurrentColor = highlighterCurrentColor;
        }
        // make the temp bonding angle.
        if (moreBondingAngle && listActive.size() == 1 && ((le) listActive.elementAt(0)).getType() == 3
                && ((leAtomSymbol) listActive.elementAt(0)).getNeighborNum() > 3 && leMoving != null && leMoving instanceof leElectron) {
            // An electron tool over an extra zone of an atom that already has more than three
            // neighbours previews how the neighbouring graphs would move. For each atom reached
            // through a neighbour, the graph beyond that bond gets a translation from
            // findTranslateXY and is recorded for drawAt.
            leAtomSymbol atom = (leAtomSymbol) listActive.elementAt(0);

            if (atom.getType() == 3 && isExtraZone(atom.getLastSnapZone())) {
                le[] listAtoms = atom.getNeighbor();
                for (int i = 0; i < listAtoms.length; i++) {
                    if (listAtoms[i] != null) {
                        le[] listAtomNeigh = listAtoms[i].getNeighbor();
                        for (int j = 0; j < listAtomNeigh.length; j++) {
                            if (listAtomNeigh[j] != null && listAtomNeigh[j].getType() == 3 && listAtomNeigh[j] != atom) {
                                if (!listMoreBonding.contains(listAtomNeigh[j])) {
                                    listMoreBonding.addElement(listAtomNeigh[j]);

                                    Vector vectorVector = buildGraphExcept(listAtomNeigh[j], listAtoms[i]);
                                    Vector listActiveDatax = (Vector) vectorVector.lastElement();

                                    int[] translateXY = findTranslateXY(atom.getLastSnapZone(), i, atom, (leAtomSymbol) listAtomNeigh[j], listAtoms[i]);
                                    listActiveDatax.setElementAt(new Integer(translateXY[0]), 5);
                                    listActiveDatax.setElementAt(new Integer(translateXY[1]), 6);
                                    listMoreBondingGraph.addElement(vectorVector.firstElement());
                                    listMoreBondingData.addElement(listActiveDatax);
                                }
                            } else if (listAtomNeigh[j] == null) {
                                // A neighbour with a free end still gets its temporary element,
                                // though no translation is stored.
                                findTranslateXY(atom.getLastSnapZone(), i, atom, null, listAtoms[i]);
                            }
                        }
                    }
                }
            }
        }
        // The tool is previewed against the active elements. The test is then repeated from the
        // tool's snapped position, to pick up elements near where it ended up.
        if (active) {
            insertMovingLe(x, y, (Vector) listActive.clone());
            if ((!parentMoved) && (!listActive.isEmpty()) && leMoving.getType() != 4 && leMoving.getType() != 7) {
                checkActiveTools(true);
            }
        }
        if (active || len >= 1)
            redrawAllElements();

        int length = listActive.size();
        // Only the outer call updates the active charge, so the recursive call does not add the
        // tool twice.
        if (parentMoved == false) {
            if (chargeActive != null && length != 0 && leMoving.getType() != 4 && leMoving.getType() != 7) {
                chargeActive.addLe(0, 0, leMoving, false);
            } else if (chargeActive != null && length == 0 && leMoving.getType() != 4 && leMoving.getType() != 7) {
                chargeActive.removeLe(0, 0, leMoving, false);
            }
            updateChargeSize();
        }
        // tutorial string, begin
        if (callTutorial && prevLenActive > 0 && length == 0 && colliding && prevCallTut != 1) {
            callTutorial();
            prevCallTut = 1;
        }
        // Nothing is touched. The atom tool still counts as active so it can be placed freely; any
        // other tool is inactive.
        if (length == 0 && !colliding) {
            if (callTutorial && callTutorialMore && prevCallTut != 2) {
                callTutorialMore = false;
                callTutorial();
                prevCallTut = 2;
            }
            if (leMoving.getType() == 3)
                return true;
            return false;
        }
        if (length > 0 && callTutorial && (prevLenActive != length || (prevCallTut == 3 && leMoving != null && leMoving.getData() instanceof Vector && !leMovingData.equals(((Vector) leMoving.getData()).toString()))
                || (prevCallTut != 3))) {
            if (leMoving != null && leMoving.getData() instanceof Vector)
                leMovingData = leMoving.getData().toString();
            callTutorialMore = true;
            callTutorial();
            prevCallTut = 3;
        }
        // prevLenActive changes only when something was touched, because the early return above
        // skips this line.
        prevLenActive = length;
        // tutorial string, end
        if (length > 0)
            return true;
        return false;
    }


    /**
     * Check if a le contain one of child moving le snap arrow.
     *
     * @param tool the parent.
     * @param x    parent moving le, x position.
     * @param y    parent moving le, y position.
     */
    protected void checkActiveArrow(le tool, int x, int y) {

        // Links an arrow to the tool through the element under it. If that element's zone under
        // the pointer holds an arrow and no pair exists, the arrow joins the active lists and
        // movingSnapArrow records the pair. If the pair belongs to this element and the zone
        // changed, the arrow is released and another arrow there is tried. The element's graph is
        // rebuilt, since buildGraph skips the pair.
        int zoneUnder = tool.zoneUnder(x, y);
        le[] neighbor = tool.getNeighbor();
        boolean update = false;
        // active the arrow.
        if (movingSnapArrow == null && neighbor[zoneUnder] != null && neighbor[zoneUnder].getType() == 6) {
            movingSnapArrow = new le[2];
            movingSnapArrow[0] = tool;
            movingSnapArrow[1] = neighbor[zoneUnder];
            movingSnapArrow[1].setActive(true);
            listActive.addElement(movingSnapArrow[1]);
            Vector vectorVector = buildGraph(movingSnapArrow[1]);
            listActiveGraph.addElement(vectorVector.firstElement());
            listActiveData.addElement(vectorVector.lastElement());
            update = true;
        } else if (movingSnapArrow != null && tool.equals(movingSnapArrow[0]) && (neighbor[zoneUnder] == null ||
                !neighbor[zoneUnder].equals(movingSnapArrow[0]))) {
            // desactive the arrow.
            removeActive(movingSnapArrow[1], x, y);
            movingSnapArrow = null;
            update = true;
            // re-check when one arrow is dragged over another
            if (neighbor[zoneUnder] != null && neighbor[zoneUnder].getType() == 6)
                checkActiveArrow(tool, x, y);
        }
        if (update) {
            int indexActive = listActive.indexOf(tool);
            if (indexActive != -1) {
                Vector vectorVector = buildGraph(tool);
                listActiveGraph.setElementAt(vectorVector.firstElement(), indexActive);
                listActiveData.setElementAt(vectorVector.lastElement(), indexActive);
            }
        }
    }

    /**
     * cancel active of corresponding element.
     *
     * @param removeLe corresponding element vector.
     */
    protected void removeActive(Vector removeLe, int x, int y) {
        // After each element is deactivated, all charges are resized, because previews may have
        // moved them.
        for (int i = 0; i < removeLe.size(); i++)
            removeActive((le) removeLe.elementAt(i), x, y);
        updateChargeSize(true,false);
    }

    /**
     * cancel the active of le.
     *
     * @param leRemoved le removed from active.
     */
    protected void removeActive(le leRemoved, int x, int y) {
        // Undoes one element's activation. A previewed translation is reset, and an element merged
        // into the tool is taken out of it again. Without a translation, an element of the tool's
        // kind is removed from the tool, otherwise the tool is removed from the element. The
        // element then leaves the three lists and invisibleLe, and its snap arrow follows it.
        int index = listActive.indexOf(leRemoved);
        if (index != -1) {
            int translateX = ((Integer) ((Vector) listActiveData.elementAt(index)).elementAt(5)).intValue();
            int translateY = ((Integer) ((Vector) listActiveData.elementAt(index)).elementAt(6)).intValue();
            leRemoved.setTranslateX(0);
            leRemoved.setTranslateY(0);
            // reset translate value 
            if (translateX != 0 || translateY != 0) {
                ((Vector) listActiveData.elementAt(index)).setElementAt(new Integer(0), 5);
                ((Vector) listActiveData.elementAt(index)).setElementAt(new Integer(0), 6);
                if (invisibleLe.indexOf(leRemoved) != -1)
                    leMoving.removeLe(leRemoved.getX() + leRemoved.getWidth() / 2, leRemoved.getY() + leRemoved.getHeight() / 2, leRemoved, false);
            } else {
                if (leMoving.getType() == leRemoved.getType())
                    leMoving.removeLe(leRemoved.getX() + leRemoved.getWidth() / 2, leRemoved.getY() + leRemoved.getHeight() / 2, leRemoved, false);
                else
                    leRemoved.removeLe(x, y, leMoving, false);
            }
            invisibleLe.removeElement(leRemoved);
            listActive.removeElementAt(index);
            listActiveGraph.removeElementAt(index);
            listActiveData.removeElementAt(index);
            leRemoved.setActive(false);
            // The erasor had activated the atom's dangling electrons, so they are released with
            // it.
            if (leMoving.getType() == 4 && leRemoved.getType() == 3)
                activeLone(leRemoved, false);
            if (movingSnapArrow != null && movingSnapArrow[0].equals(leRemoved)) {
                removeActive(movingSnapArrow[1], x, y);
                movingSnapArrow = null;
            }
        }
    }

    /**
     * Sets the active state of each neighbour whose first two neighbour slots hold nothing besides
     * this element and arrows, so electrons attached only to this atom follow its erasor
     * activation. A bond linking two atoms keeps its state.
     */
    protected void activeLone(le leRemoved, boolean active) {
        le[] neighbor = leRemoved.getNeighbor();
        for (int i = 0; i < Array.getLength(neighbor); i++) {
            if (neighbor[i] != null) {
                le[] neighborNeighbor = neighbor[i].getNeighbor();
                boolean hasOtherActivableSnapZone = false;
                for (int j = 0; j < 2; j++) {
                    hasOtherActivableSnapZone = hasOtherActivableSnapZone || (neighborNeighbor[j] != null && !neighborNeighbor[j].equals(leRemoved) && neighborNeighbor[j].getType() != 6);
                }
                if (!hasOtherActivableSnapZone)
                    neighbor[i].setActive(active);
            }
        }

    }

    /**
     * build the graph of active element.
     *
     * @param tool element to begin build making the graph..
     * @return [list of element in graph, data: total weight 0, xleft 1, ytop 2, xright 3, ybottom 4, translate x 5, translate y 6]
     */
    public Vector buildGraph(le tool) {
        // Wraps the recursive buildGraph. The first item of the result is the list of connected
        // elements; the second is the seven-slot data vector, with translation slots 5 and 6 set
        // to 0.
        Vector listXYXY = new Vector();
        int[] xYXY = buildGraph(tool, listXYXY);
        Vector listActiveData = new Vector(7);
        listActiveData.addElement(new Integer(xYXY[0]));
        listActiveData.addElement(new Integer(xYXY[1]));
        listActiveData.addElement(new Integer(xYXY[2]));
        listActiveData.addElement(new Integer(xYXY[3]));
        listActiveData.addElement(new Integer(xYXY[4]));
        listActiveData.addElement(new Integer(0)); // translate x
        listActiveData.addElement(new Integer(0)); // translate y
        Vector vectorVector = new Vector(2);
        vectorVector.addElement(listXYXY);
        vectorVector.addElement(listActiveData);
        return vectorVector;
    }

    /**
     * Recursive method to build the graph of active element.
     * Don't follow the movingSnapArrow.
     *
     * @param tool element to begin building the graph.
     * @param v    list of element in graph.
     * @return [total weight 0, xleft 1, ytop 2, xright 3, ybottom 4]
     */
    public int[] buildGraph(le tool, Vector v) {

        // v is both the result and the visited set, so each element is visited once even in a
        // ring. Example: an atom at (10, 10) sized 22 by 32 and a bond at (32, 20) sized 22 by 3
        // give left 10, top 10, right 54, bottom 42 and the sum of both weights.
        v.addElement(tool);
        int[] buffer = new int[5];
        buffer[0] = tool.getWeight();
        buffer[1] = tool.getX();
        buffer[2] = tool.getY();
        buffer[3] = tool.getX() + tool.getWidth();
        buffer[4] = tool.getY() + tool.getHeight();
        int[] tmpBuffer;
        le[] neighbor = tool.getNeighbor();
        for (int i = 0; i < Array.getLength(neighbor); i++) {

            if (neighbor[i] != null) {
                if (movingSnapArrow != null) {
                    if (neighbor[i].equals(movingSnapArrow[0]) || neighbor[i].equals(movingSnapArrow[1]))
                        continue;
                }
                if (v.indexOf(neighbor[i]) == -1) {
                    tmpBuffer = buildGraph(neighbor[i], v);
                    buffer[0] = buffer[0] + tmpBuffer[0];
                    buffer[1] = Math.min(buffer[1], tmpBuffer[1]);
                    buffer[2] = Math.min(buffer[2], tmpBuffer[2]);
                    buffer[3] = Math.max(buffer[3], tmpBuffer[3]);
                    buffer[4] = Math.max(buffer[4], tmpBuffer[4]);
                }
            }
        }

        return buffer;
    }


    /**
     * search into the listActiveGraph, return true if the toolSearch is already in one of its graphs.
     *
     * @param toolSearch
     * @return true, is toolSearch is already in listActiveGraph.
     */
    protected boolean alreadyInActiveGraph(le toolSearch) {
        // Searches every active graph in turn.
        int len = listActiveGraph.size();
        for (int i = 0; i < len; i++) {
            Vector listLe = (Vector) listActiveGraph.elementAt(i);
            if (listLe.indexOf(toolSearch) != -1)
                return true;
        }
        return false;
    }

	protected boolean canBeAdd(int x, int y, le target) {
		if (listActive.isEmpty() || (leMoving.getType() != 1 && leMoving.getType() != 2))
			return true;
		int orientation = leMoving.getOrientation();
		if (target.getType() == 3) {
			int zone = target.zoneUnder(x, y);
			if (((orientation == 0 || orientation == 1) && (zone == 0 || zone == 1)) || ((orientation == 2 || orientation == 3) && (zone == 2 || zone == 3))) 
				return true;
			return false;
		}
		int targetOrientation = target.getOrientation();
		if (((orientation == 0 || orientation == 1) && (targetOrientation == 0 || targetOrientation == 1)) || ((orientation == 2 || orientation == 3) && (targetOrientation == 2 || targetOrientation == 3)))
			return true;
		return false;
	}
	protected boolean insertMovingLe(int x, int y, Vector listTemp) {
		int maxPriority = 0, indexHeavier = 0, temp = 0;
		le heavierLe;
		Vector dataTemp;
		int size = listTemp.size();
		if (size == 0)
			return false;
		for (int i = 0; i < size; i++) {
			temp = listActive.indexOf(listTemp.elementAt(i));
			dataTemp = (Vector) listActiveData.elementAt(temp);
			if ((temp = ((Integer) dataTemp.elementAt(0)).intValue()) > maxPriority) {
		 		indexHeavier = listActive.indexOf(listTemp.elementAt(i));
		 		maxPriority = temp;
			}
		}
		heavierLe = (le) listActive.elementAt(indexHeavier);
		boolean moveOnHeavier = insertMovingOnHeavierLe(x, y, indexHeavier);
		int[] temp2 = checkMovingPos();
		if (temp2[0] != 0 || temp2[1] != 0) {
			((Vector) listActiveData.elementAt(indexHeavier)).setElementAt(new Integer(temp2[0]), 5); 
			((Vector) listActiveData.elementAt(indexHeavier)).setElementAt(new Integer(temp2[1]), 6); 
			heavierLe.setTranslateX(temp2[0]);
			heavierLe.setTranslateY(temp2[1]);
		}
		boolean inserted = true;
		int sizeActive = listActive.size(), leFindX, leFindY, snapPos[];
		le leFind, leBackup;
		int xLimit, yLimit;
		if (leMoving.getType() != 4 && leMoving.getType() != 7) {
			for (int i = 0; i < sizeActive; i++) {
				if (i == indexHeavier)
					continue;
				leFind = (le) listActive.elementAt(i);
				if (leMoving.getType() == leFind.getType()) {
					leBackup = leFind;
					leFind = null;
					le[] temp3 = leBackup.getNeighbor();
					if(temp3[0] != null && temp3[0].getType() != leBackup.getType())
						leFind = temp3[0];
					else if(temp3[1] != null && temp3[1].getType() != leBackup.getType())
						leFind = temp3[1];
					if (invisibleLe.indexOf(leBackup) == -1) {
						leMoving.addLe(leBackup.getX()+leBackup.getWidth()/2, leBackup.getY()+leBackup.getHeight()/2, leBackup, false);
						invisibleLe.addElement(leBackup);
					}
				}
				if (leFind != null) {
					leFindX = leFind.getX() + leFind.getWidth()/2;
					leFindY = leFind.getY() + leFind.getHeight()/2;
					if (movingSnapArrow != null && leFind.equals(movingSnapArrow[0])) {
						leFindX = movingSnapArrow[1].getX()+ movingSnapArrow[1].getWidth()/2;
						leFindY = movingSnapArrow[1].getY()+ movingSnapArrow[1].getHeight()/2;
						temp = switchZone(leMoving.zoneUnder(leFindX, leFindY));
						snapPos = leMoving.getSnapPos(temp, leFind);
					} else
						snapPos = leMoving.getSnapPos(leFindX, leFindY, leFind);
					// on verifie qu'on a une position valide
					Vector temp3 = (Vector) listActiveData.elementAt(i);
					int xActive = ((Integer) temp3.elementAt(1)).intValue();
					int yActive = ((Integer) temp3.elementAt(2)).intValue();
					int width = ((Integer) temp3.elementAt(3)).intValue();
					int height = ((Integer) temp3.elementAt(4)).intValue();
					
					// On calcul a quel point on a bouge et on verifie si on est bien dans notre panel
					xLimit = snapPos[0]-leFind.getX();
					yLimit = snapPos[1]-leFind.getY();
					int xMax = (vScroll.isVisible() ? myBorder[0]+scrollbarThickness : myBorder[0]);
					int yMax = (hScroll.isVisible() ? myBorder[3]+scrollbarThickness : myBorder[3]);
					if (xActive+xLimit < myBorder[2] || yActive+yLimit < myBorder[1] || (width+xLimit) >= myWidth-xMax || (height+yLimit) >= myHeight-yMax) {
						inserted = false;
						i = size+2;
						if (size <= 1)
							inserted = false;
						else {
							listTemp.removeElement(heavierLe);
							inserted = this.insertMovingLe(x, y, listTemp);
						}
					}
					else {
						(temp3).setElementAt(new Integer(xLimit), 5); 
						(temp3).setElementAt(new Integer(yLimit), 6); 
						leFind.setTranslateX(xLimit);
						leFind.setTranslateY(yLimit);
					}
				}
			}
		}
		if (!inserted && sizeActive == size) {
			// compute a new position for moving le
			insertMovingOnHeavierLe(x, y, indexHeavier);
			for (int i = 0; i < sizeActive; i++) {
				if (i == indexHeavier)
					continue;
				leFind = (le) listActive.elementAt(i);
				if (leMoving.getType() == leFind.getType()) {
					leMoving.addLe(leFind.getX()+leFind.getWidth()/2, leFind.getY()+leFind.getHeight()/2, leFind, false);
					if (invisibleLe.indexOf(leFind) == -1)
						invisibleLe.addElement(leFind);
				} else {
					leFindX = leFind.getX() + leFind.getWidth()/2;
					leFindY = leFind.getY() + leFind.getHeight()/2;
					if (movingSnapArrow != null && leFind.equals(movingSnapArrow[0])) {
						leFindX = movingSnapArrow[1].getX()+ movingSnapArrow[1].getWidth()/2;
						leFindY = movingSnapArrow[1].getY()+ movingSnapArrow[1].getHeight()/2;
						temp = switchZone(leMoving.zoneUnder(leFindX, leFindY));
						snapPos = leMoving.getSnapPos(temp, leFind);
					} else
						snapPos = leMoving.getSnapPos(leFindX, leFindY, leFind);
					Vector temp3 = (Vector) listActiveData.elementAt(i);
					xLimit = snapPos[0]-leFind.getX();
					yLimit = snapPos[1]-leFind.getY();
					(temp3).setElementAt(new Integer(xLimit), 5); 
					(temp3).setElementAt(new Integer(yLimit), 6); 
					leFind.setTranslateX(xLimit);
					leFind.setTranslateY(yLimit);
				}
			}
			return inserted;
		}
		if (!inserted) {
			if (moveOnHeavier) {
				leMoving.reInit();
				invisibleLe.removeAllElements();
			} else {
				if (!invisibleLe.isEmpty()) {
					for (int i = 0; i < invisibleLe.size(); i++) {
						leFind = (le) invisibleLe.elementAt(i);
						leMoving.removeLe(leFind.getX()+leFind.getWidth()/2, leFind.getY()+leFind.getHeight()/2, leFind, false);
					}
					invisibleLe.removeAllElements();
				} else
					leMoving.removeLe(heavierLe.getX()+heavierLe.getWidth()/2, heavierLe.getY()+heavierLe.getHeight()/2, heavierLe, false);
			}
			((Vector) listActiveData.elementAt(indexHeavier)).setElementAt(new Integer(0), 5); 
			((Vector) listActiveData.elementAt(indexHeavier)).setElementAt(new Integer(0), 6); 
			heavierLe.setTranslateX(0);
			heavierLe.setTranslateY(0);
		}
		return inserted;
	}
	protected boolean insertMovingOnHeavierLe(int x, int y, int index) {
		le leModif = (le) listActive.elementAt(index);
		boolean inserted = false;
		if (leModif.getType() == leMoving.getType()) {
			int temp = invisibleLe.indexOf(leModif);
			if (temp == -1) {
				leMoving.setOrientation(leModif.getOrientation());
				leMoving.addLe(leModif.getX(), leModif.getY(), leModif, false);
				inserted = true;
				if (!invisibleLe.isEmpty()) {
					if (temp != -1)
						invisibleLe.removeElementAt(temp);
					invisibleLe.insertElementAt(leModif, 0);
					leMoving.setX(leModif.getX());
					leMoving.setY(leModif.getY());
				} else
					invisibleLe.addElement(leModif);
			}
		} else {
			Vector leData = (Vector) listActiveData.elementAt(index);
			leModif.addLe(x-((Integer) leData.elementAt(5)).intValue(), y-((Integer) leData.elementAt(6)).intValue(), leMoving, false);
			leData.setElementAt(new Integer(0), 5); 
			leData.setElementAt(new Integer(0), 6); 
			leModif.setTranslateX(0);
			leModif.setTranslateY(0);
		}
		return inserted;
	}		
	protected int switchZone(le target, int xTarget, int yTarget) {
		int zone = target.zoneUnder(xTarget, yTarget);
		if (target.getType() == 2 || target.getType() == 1) 
			zone = ((leElectron)target).realZoneUnder(xTarget, yTarget);
		return switchZone(zone);
	}
	protected int switchZone(int zone) {
		if (zone == 0)
			return 1;
		if (zone == 1)
			return 0;
		if (zone == 3)
			return 2;
		if (zone == 2)
			return 3;
		if (moreBondingAngle) {
			if (zone == 5)
				return 8;
			if (zone == 8)
				return 5;
			if (zone == 7)
				return 6;
			if (zone == 6)
				return 7;
		}
		return 0;
	}
	protected le insertFinalLe(int x, int y, le finalLe) {
		le result = finalLe, leA;
		if (!invisibleLe.isEmpty()) {
			leA = (le) invisibleLe.elementAt(0);
			leA.addLe(x, y, finalLe, true);
			result = leA;
		}
		// we remove actives elements
		finalLe.setActive(false);
		int xChange, yChange, indexOfLe;
		boolean addBack = false;
		for (int i = 0; i < listActive.size(); i++) {
			leA = (le) listActive.elementAt(i);
			leA.setActive(false);
			if (this.leMoving.getType() == 4 && leA.getType() == 3)
				activeLone(leA, false);
			Vector leData = (Vector) listActiveData.elementAt(i);
			xChange = ((Integer) leData.elementAt(5)).intValue();
			yChange = ((Integer) leData.elementAt(6)).intValue();
			leA.setTranslateX(0);
			leA.setTranslateY(0);
			indexOfLe = this.invisibleLe.indexOf(leA);
			if (indexOfLe == 0)
				continue;
			if ((finalLe.getType() == 4 || finalLe.getType() == 7) && !leA.isRemovable())
				addBack = true;
			if (!((finalLe.getType() == 4 || finalLe.getType() == 7) && leA.isRemovable())) {
				if (indexOfLe > 0) {
					result.addLe(leA.getX()+leA.getWidth()/2, leA.getY()+leA.getHeight()/2, leA, true);
					if (xChange != 0 || yChange != 0) {
						Vector listLeInGraph = (Vector) listActiveGraph.elementAt(i);
						le leTemp;
						for (int k = 0; k < listLeInGraph.size(); k++) {
							leTemp = (le) listLeInGraph.elementAt(k);
							if (!leTemp.equals(leA)) {
								leTemp.setX(leTemp.getX()+xChange);
								leTemp.setY(leTemp.getY()+yChange);
							}
						}
					}
					removeLe(leA);
				} else { // we make a 'fake' moving
					if (xChange != 0 || yChange != 0) {
						leA.setX(leA.getX()+xChange);
						leA.setY(leA.getY()+yChange);
						leA.addLe(xMouse, yMouse, result, true);
						Vector listLeInGraph = (Vector) listActiveGraph.elementAt(i);
						le leTemp;
						for (int k = 0; k < listLeInGraph.size(); k++) {
							leTemp = (le) listLeInGraph.elementAt(k);
							if (!leTemp.equals(leA)) {
								leTemp.setX(leTemp.getX()+xChange);
								leTemp.setY(leTemp.getY()+yChange);
							}
						}
					} else
						leA.addLe(xMouse, yMouse, result, true);
				}
			} else
				removeLe(leA);
		}
		if (finalLe.getType() != 4 && finalLe.getType() != 7) {
			if (this.invisibleLe.isEmpty()) {
				this.addLe(finalLe);
				if (finalLe.getType() == 3) {
					this.redrawAllElements();
				}
			} else
				this.redrawAllElements();
			notifyRepaintListener();
		}
		if (addBack) {
			finalLe.setActive(true);
			if (!listActive.isEmpty())
				((le) listActive.firstElement()).setActive(true);
		} else if (!addBack) {
			listActive.removeAllElements();
			listActiveGraph.removeAllElements();
			listActiveData.removeAllElements();
			invisibleLe.removeAllElements();
			movingSnapArrow = null;
		}
		modifyUndoVector();
		return result;
	}
	protected int[] checkMovingPos() {
		int width = leMoving.getWidth(), height = leMoving.getHeight();
		int xMax = (vScroll.isVisible() ? myBorder[0]+scrollbarThickness : myBorder[0]);
		int yMax = (hScroll.isVisible() ? myBorder[3]+scrollbarThickness : myBorder[3]);
		int xLimit = leMoving.getX()-hScroll.getValue(), yLimit = leMoving.getY()-vScroll.getValue();
		int[] xmove = new int[2];
		xmove[0] = 0;
		xmove[1] = 0;
		if (xLimit <= myBorder[2])
			xmove[0] = -xLimit+myBorder[2];
		else if ((xLimit+width) >= myWidth-xMax) {
			xmove[0] = myWidth-xMax-(xLimit+width);
			if (xLimit+xmove[0] <= myBorder[2])
				xmove[0] = -xLimit+myBorder[2];
		}
		if (yLimit <= myBorder[1])
			xmove[1] = -yLimit+myBorder[1];
		else if ((yLimit+height) >= myHeight-yMax) {
			xmove[1] = myHeight-yMax-(yLimit+height);
			if (yLimit+xmove[1] <= myBorder[1])
				xmove[1] = -yLimit+myBorder[1];
		}
		if (xmove[0] != 0)
			leMoving.setX(leMoving.getX()+xmove[0]);
		if (xmove[1] != 0)
			leMoving.setY(leMoving.getY()+xmove[1]);
		return xmove;
	}
	protected int[] checkPos(int xLimit, int yLimit, int width, int height) {
		int xMax = (vScroll.isVisible() ? myBorder[0]+scrollbarThickness : myBorder[0]);
		int yMax = (hScroll.isVisible() ? myBorder[1]+scrollbarThickness : myBorder[1]);
		int[] xmove = new int[2];
		xmove[0] = 0;
		xmove[1] = 0;
		if (xLimit <= myBorder[2])
			xmove[0] = -xLimit+myBorder[2];
		else if ((xLimit+width) >= myFullWidth-xMax) {
			xmove[0] = myFullWidth-xMax-(xLimit+width);
			if (xLimit+xmove[0] <= myBorder[2])
				xmove[0] = -xLimit+myBorder[2];
		}
		if (yLimit <= myBorder[1])
			xmove[1] = -yLimit+myBorder[1];
		else if ((yLimit+height) >= myFullHeight-yMax) {
			xmove[1] = myFullHeight-yMax-(yLimit+height);
			if (yLimit+xmove[1] <= myBorder[1])
				xmove[1] = -yLimit+myBorder[1];
		}
		return xmove;
	}
	protected void showLe(le leToShow) {
		int width = leToShow.getWidth(), height = leToShow.getHeight();
		// horizontal scrollbar
		if (hScroll.isVisible()) {
			int xMax = 1 + (vScroll.isVisible() ? this.scrollbarThickness : 0);
			int xLimit = leToShow.getX()-hScroll.getValue();
			if (xLimit <= 0) {
				int value = hScroll.getValue();
				int temp = Math.max(0, value+xLimit-myBorder[2]);
				hScroll.setValue(temp);
			} else if ((xLimit+width) >= myWidth-xMax && hScroll.isVisible()) {
				int value = hScroll.getValue();
				int temp = Math.min(myFullWidth, value+xLimit+width+myBorder[0])-(myWidth-xMax);
				hScroll.setValue(temp);
			}
		}
		// vertical scrollbar
		if (vScroll.isVisible()) {
			int yMax = 1 + (hScroll.isVisible() ? this.scrollbarThickness : 0);
			int yLimit = leToShow.getY()-vScroll.getValue();
			if (yLimit <= 0) {
				int value = vScroll.getValue();
				int temp = Math.max(0, value+yLimit-myBorder[1]);
				vScroll.setValue(temp);
			} else if ((yLimit+height) >= myHeight-yMax) {
				int value = vScroll.getValue();
				int temp = Math.min(myFullHeight, value+yLimit+height+myBorder[3])-(myHeight-yMax);
				vScroll.setValue(temp);
			}
		}
	}
	public int moveXY(le leMoving, int modifier, boolean allowInsertion) {
		return moveXY(leMoving, modifier, allowInsertion, false);
	}

    /**
     * Makes room for an element by either pushing the graph on its far side forward by delta
     * or pulling the graph on its near side (with the element itself) back by delta.
     * Returns 0 when the far side was pushed, 1 when the near side was pulled.
     */
    public int moveXY(le element, int delta, boolean horizontal, boolean inverted) {
        if (this.ignorePosition) {
            return 0;
        }
        int[] graph;
        // Near side: everything that would move back together with the element
        Vector beforeGroup = new Vector();
        beforeGroup.addElement(element);
        le[] neighbors = element.getNeighbor();
        le neighbor = horizontal == false && element.getType() == 3 ? neighbors[2] : (inverted ? neighbors[0] : neighbors[1]);
        int weight = element.getWeight();
        int beforeWeight = weight;
        int fits = 1;
        Vector beforeExtra1 = new Vector();
        Vector beforeExtra2 = new Vector();
        if (this.moreBondingAngle) {
            beforeExtra1.addElement(element);
            beforeExtra2.addElement(element);
            if (element.getType() == 3 && (((leAtomSymbol) element).isMoreBondingAtom()) && neighbors[6] != null) {
                graph = this.buildGraph(neighbors[6], beforeExtra1);
                beforeWeight += graph[0];
                fits = horizontal == true && !inverted ? (graph[1] - delta <= this.myBorder[2] ? 0 : 1) : (graph[2] - delta <= this.myBorder[1] ? 0 : 1);
            }
            if (element.getType() == 3 && (((leAtomSymbol) element).isMoreBondingAtom()) && neighbors[8] != null) {
                graph = this.buildGraph(neighbors[8], beforeExtra2);
                beforeWeight += graph[0];
                fits = fits != 0 ? (horizontal == true && !inverted ? (graph[1] - delta <= this.myBorder[2] ? 0 : 1) : (graph[2] - delta <= this.myBorder[1] ? 0 : 1)) : 0;
            }
            beforeExtra1.removeElement(element);
            beforeExtra2.removeElement(element);
        }
        if (neighbor != null) {
            graph = this.buildGraph(neighbor, beforeGroup);
            beforeWeight += graph[0];
            fits = fits != 0 ? (horizontal == true && !inverted ? (graph[1] - delta <= this.myBorder[2] ? 0 : 1) : (graph[2] - delta <= this.myBorder[1] ? 0 : 1)) : 0;
        }
        fits = fits != 0 ? (horizontal == true && !inverted ? (element.getX() - delta <= this.myBorder[2] ? 0 : 1) : (element.getY() - delta <= this.myBorder[1] ? 0 : 1)) : 0;
        int beforeFits = fits;
        // Far side: everything that would be pushed forward, without the element
        Vector afterGroup = new Vector();
        afterGroup.addElement(element);
        int rightMargin = this.vScroll.isVisible() ? this.myBorder[0] + this.scrollbarThickness : this.myBorder[0];
        int bottomMargin = this.hScroll.isVisible() ? this.myBorder[3] + this.scrollbarThickness : this.myBorder[3];
        neighbor = horizontal == false && element.getType() == 3 ? neighbors[3] : (inverted ? neighbors[1] : neighbors[0]);
        int afterWeight = weight;
        fits = 1;
        Vector afterExtra1 = new Vector();
        Vector afterExtra2 = new Vector();
        if (this.moreBondingAngle) {
            afterExtra1.addElement(element);
            afterExtra2.addElement(element);
            if (element.getType() == 3 && ((leAtomSymbol) element).isMoreBondingAtom() && neighbors[5] != null) {
                graph = this.buildGraph(neighbors[5], afterExtra1);
                afterWeight += graph[0];
                fits = fits != 0 ? (horizontal == true && !inverted ? (graph[3] + delta > this.myFullWidth - rightMargin ? 0 : 1) : (graph[4] + delta > this.myFullHeight - bottomMargin ? 0 : 1)) : 0;
            }
            if (element.getType() == 3 && ((leAtomSymbol) element).isMoreBondingAtom() && neighbors[7] != null) {
                graph = this.buildGraph(neighbors[7], afterExtra2);
                afterWeight += graph[0];
                fits = fits != 0 ? (horizontal == true && !inverted ? (graph[3] + delta > this.myFullWidth - rightMargin ? 0 : 1) : (graph[4] + delta > this.myFullHeight - bottomMargin ? 0 : 1)) : 0;
            }
            afterExtra1.removeElement(element);
            afterExtra2.removeElement(element);
        }
        if (neighbor != null) {
            graph = this.buildGraph(neighbor, afterGroup);
            afterWeight = graph[0];
            fits = fits != 0 ? (horizontal == true && !inverted ? (graph[3] + delta > this.myFullWidth - rightMargin ? 0 : 1) : (graph[4] + delta > this.myFullHeight - bottomMargin ? 0 : 1)) : 0;
        }
        fits = fits != 0 ? (horizontal == true && !inverted ? (element.getX() + element.getWidth() + delta > this.myFullWidth - rightMargin ? 0 : 1) : (element.getY() + element.getHeight() + delta > this.myFullHeight - bottomMargin ? 0 : 1)) : 0;
        int afterFits = fits;
        afterGroup.removeElement(element);
        int result;
        if (afterWeight <= beforeWeight && afterFits != 0 || beforeFits == 0) {
            int i;
            for (i = 0; i < afterGroup.size(); ++i) {
                le groupElement = (le) afterGroup.elementAt(i);
                if (horizontal && !inverted) {
                    groupElement.setX(groupElement.getX() + delta);
                    continue;
                }
                groupElement.setY(groupElement.getY() + delta);
            }
            for (i = 0; i < afterExtra1.size(); ++i) {
                le groupElement = (le) afterExtra1.elementAt(i);
                if (horizontal && !inverted) {
                    groupElement.setX(groupElement.getX() + delta);
                    continue;
                }
                groupElement.setY(groupElement.getY() + delta);
            }
            for (i = 0; i < afterExtra2.size(); ++i) {
                le groupElement = (le) afterExtra2.elementAt(i);
                if (horizontal && !inverted) {
                    groupElement.setX(groupElement.getX() + delta);
                    continue;
                }
                groupElement.setY(groupElement.getY() + delta);
            }
            result = 0;
        } else {
            int i;
            for (i = 0; i < beforeGroup.size(); ++i) {
                le groupElement = (le) beforeGroup.elementAt(i);
                if (horizontal && !inverted) {
                    groupElement.setX(groupElement.getX() - delta);
                    continue;
                }
                groupElement.setY(groupElement.getY() - delta);
            }
            for (i = 0; i < beforeExtra1.size(); ++i) {
                le groupElement = (le) beforeExtra1.elementAt(i);
                if (horizontal && !inverted) {
                    groupElement.setX(groupElement.getX() - delta);
                    continue;
                }
                groupElement.setY(groupElement.getY() - delta);
            }
            for (i = 0; i < beforeExtra2.size(); ++i) {
                le groupElement = (le) beforeExtra2.elementAt(i);
                if (horizontal && !inverted) {
                    groupElement.setX(groupElement.getX() - delta);
                    continue;
                }
                groupElement.setY(groupElement.getY() - delta);
            }
            result = 1;
        }
        if (element.getType() == 3) {
            if (horizontal) {
                le first;
                if ((first = neighbors[2]) != null) {
                    this.moveAboveLe((leAtomSymbol) element, first, 2, true);
                }
                if ((first = neighbors[3]) != null) {
                    this.moveAboveLe((leAtomSymbol) element, first, 3, true);
                }
            } else {
                le second;
                if ((second = neighbors[0]) != null) {
                    this.moveAboveLe((leAtomSymbol) element, second, 0, false);
                }
                if ((second = neighbors[1]) != null) {
                    this.moveAboveLe((leAtomSymbol) element, second, 1, false);
                }
            }
        }
        this.updateChargeSize();
        this.updateScrollbar();
        this.redrawAllElements();
        return result;
    }

    protected void moveAboveLe(leAtomSymbol symbol, le target, int zone, boolean horizontal) {
        int[] snapPos = symbol.getSnapPos(zone, target);
        int offset = horizontal ? target.getX() - snapPos[0] : target.getY() - snapPos[1];
        Vector vector = new Vector();
        vector.addElement(symbol);
        this.buildGraph(target, vector);
        vector.removeElement(symbol);
        for (int i = 0; i < vector.size(); ++i) {
            le vectorElement = (le) vector.elementAt(i);
            if (horizontal) {
                vectorElement.setX(vectorElement.getX() - offset);
                continue;
            }
            vectorElement.setY(vectorElement.getY() - offset);
        }
    }

    public void moveCharge(leCharge charge, int delta) {
        int rightMargin = this.vScroll.isVisible() ? this.myBorder[0] + this.scrollbarThickness : this.myBorder[0];
        if (charge.getX() + charge.getWidth() > this.myWidth - rightMargin && charge.getX() - delta > this.myBorder[0]) {
            for (int i = 0; i < this.objectVector.size(); ++i) {
                le vectorElement = (le) this.objectVector.elementAt(i);
                vectorElement.setX(vectorElement.getX() - delta);
            }
        }
        this.updateChargeSize(true, false, charge);
        this.updateScrollbar();
        this.redrawAllElements();
    }

    protected void initScrollbars() {
        this.vScroll = new NewScrollbar(this, NewScrollbar.RIGHT, this.myPage, this.myMagic, this.myName + "_v_", this.myCache);
        this.vScroll.show(false);
        this.vScroll.resize(this.scrollbarThickness, this.myHeight);
        this.vScroll.setMaximum(this.myHeight);
        this.vScroll.setY(1);
        this.vScroll.setX(this.myWidth - this.scrollbarThickness);
        this.vScroll.addAdjustmentListener(this);
        this.vScroll.setMinimum(0);
        this.vScroll.showAmount(this.myHeight);
        this.vScroll.setLineIncrement(this.myHeight / 10);
        this.vScroll.setPageIncrement(3 * this.myHeight / 4);
        this.vScroll.setValue(0);
        this.hScroll = new NewScrollbar(this, NewScrollbar.BOTTOM, this.myPage, this.myMagic, this.myName + "_h_", this.myCache);
        this.hScroll.show(false);
        this.hScroll.resize(this.myWidth, this.scrollbarThickness);
        this.hScroll.setMaximum(this.myWidth);
        this.hScroll.setY(this.myHeight - this.scrollbarThickness);
        this.hScroll.setX(1);
        this.hScroll.addAdjustmentListener(this);
        this.hScroll.setMinimum(0);
        this.hScroll.showAmount(this.myWidth);
        this.hScroll.setLineIncrement(this.myWidth / 10);
        this.hScroll.setPageIncrement(3 * this.myWidth / 4);
        this.hScroll.setValue(0);
    }

    protected void updateScrollbar() {
        if (this.noScrollbar || this.parseRecall) {
            return;
        }
        int minX = this.myFullWidth;
        int maxX = 0;
        int minY = this.myFullHeight;
        int maxY = 0;
        for (int i = 0; i < this.objectVector.size(); ++i) {
            le vectorElement = (le) this.objectVector.elementAt(i);
            if (i != 0) {
                minX = Math.min(minX, vectorElement.getX());
                maxX = Math.max(maxX, vectorElement.getX() + vectorElement.getWidth());
                minY = Math.min(minY, vectorElement.getY());
                maxY = Math.max(maxY, vectorElement.getY() + vectorElement.getHeight());
                continue;
            }
            minX = vectorElement.getX();
            maxX = vectorElement.getX() + vectorElement.getWidth();
            minY = vectorElement.getY();
            maxY = vectorElement.getY() + vectorElement.getHeight();
        }
        int resized = 0;
        int shifted = 0;
        if (maxX - minX > this.myWidth - this.scrollbarThickness - this.myBorder[0] - this.myBorder[2]) {
            this.hScroll.show(true);
            if (maxX - minX != this.myFullWidth) {
                resized = 1;
                this.myFullWidth = maxX + this.myBorder[0];
                if (minX < this.myBorder[2]) {
                    this.myFullWidth -= minX - this.myBorder[2];
                }
            }
            if (this.hScroll.getValue() >= this.myFullWidth - this.myWidth) {
                this.hScroll.setValue(this.myFullWidth - this.myWidth);
            }
            for (int i = 0; i < this.objectVector.size(); ++i) {
                le vectorElement = (le) this.objectVector.elementAt(i);
                vectorElement.setX(vectorElement.getX() - minX + this.myBorder[2]);
            }
            shifted = 1;
        } else {
            this.hScroll.show(false);
            this.myFullWidth = this.myWidth;
        }
        if (maxY - minY > this.myHeight - this.scrollbarThickness - this.myBorder[1] - this.myBorder[3]) {
            this.vScroll.show(true);
            if (this.hScroll.isVisible()) {
                this.hScroll.setWidth(this.myWidth - this.scrollbarThickness);
                this.vScroll.setHeight(this.myHeight - this.scrollbarThickness);
            } else {
                this.vScroll.setHeight(this.myHeight);
            }
            if (maxY - minY != this.myFullHeight) {
                resized = 1;
                this.myFullHeight = maxY + this.myBorder[3];
                if (minY < this.myBorder[1]) {
                    this.myFullHeight -= minY - this.myBorder[1];
                }
            }
            if (this.vScroll.getValue() >= this.myFullHeight - this.myHeight) {
                this.vScroll.setValue(this.myFullHeight - this.myHeight);
            }
            for (int i = 0; i < this.objectVector.size(); ++i) {
                le vectorElement = (le) this.objectVector.elementAt(i);
                vectorElement.setY(vectorElement.getY() - minY + this.myBorder[1]);
            }
            shifted = 1;
        } else {
            this.vScroll.show(false);
            if (this.hScroll.isVisible()) {
                this.hScroll.setWidth(this.myWidth);
            }
            this.myFullHeight = this.myHeight;
        }
        if (this.hScroll.isVisible() && this.vScroll.isVisible()) {
            this.myFullHeight += this.scrollbarThickness;
            this.myFullWidth += this.scrollbarThickness;
        }
        this.hScroll.setMaximum(this.myFullWidth);
        this.vScroll.setMaximum(this.myFullHeight);
        if (shifted != 0) {
            this.updateChargeSize(true, false);
        }
        if (resized != 0) {
            this.scrollImage = this.createImage(this.myFullWidth, this.myFullHeight);
            this.scrollGraphics = this.scrollImage.getGraphics();
            this.redrawAllElements();
        }
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) {
    }

    protected le cloneLe(le element, int x, int y) {
        if (element.getType() == 4 || element.getType() == 7) {
            return element;
        }
        le copy = null;
        if (element != null) {
            if (element.getType() == 1) {
                copy = new leDot(this, element.getX(), element.getY());
            } else if (element.getType() == 2) {
                copy = new leBond(this, element.getX(), element.getY());
            } else if (element.getType() == 6) {
                copy = new leArrow(this, element.getX(), element.getY());
            } else if (element.getType() == 3) {
                if (this.listActive.isEmpty()) {
                    copy = new leAtomSymbol(this, x, y);
                } else {
                    copy = new leAtomSymbol(this, element.getX(), element.getY());
                }
                if (this.moreBondingAngle && ((leAtomSymbol) element).isMoreBondingAtom()) {
                    ((leAtomSymbol) copy).setMoreBondingAtom();
                }
            }
            if (copy != null) {
                le[] neighbors = element.getNeighbor();
                int length = Array.getLength(neighbors);
                le[] neighborsCopy = new le[length];
                System.arraycopy(neighbors, 0, neighborsCopy, 0, length);
                copy.setNeighbor(neighborsCopy);
                copy.setData(element.getData());
            }
        }
        return copy;
    }

    public void addLe(le element) {
        this.objectVector.addElement(element);
        if (element.getType() != 5) {
            this.updateCharges(element, true, false);
            this.updateChargeSize(false, true);
        } else {
            this.updateChargeSize(true, true, (leCharge) element);
        }
        this.updateScrollbar();
    }

    public void removeLe(le element) {
        if (element.getType() != 5) {
            int arrowZone = -1;
            le arrow = null;
            le[] neighbors = element.getNeighbor();
            for (int zone = 0; zone < Array.getLength(neighbors); ++zone) {
                if (neighbors[zone] == null) continue;
                if (neighbors[zone].getType() == 6) {
                    arrow = neighbors[zone];
                    arrowZone = zone;
                }
                // A neighbor that is left with nothing but arrows is removed as well
                int stillLinked = neighbors[zone].getType() == 3 ? 1 : 0;
                le[] neighborNeighbors = neighbors[zone].getNeighbor();
                for (int j = 0; j < Array.getLength(neighborNeighbors); ++j) {
                    if (neighborNeighbors[j] != null && neighborNeighbors[j].equals(element)) {
                        boolean unlink = true;
                        if (this.moreBondingAngle && neighbors[zone].getType() == 3) {
                            unlink = ((leAtomSymbol) neighbors[zone]).removeNeighbor(j);
                        }
                        if (!unlink) continue;
                        neighborNeighbors[j] = null;
                        continue;
                    }
                    if (neighbors[zone].getType() == 3) continue;
                    stillLinked = (stillLinked != 0 || neighborNeighbors[j] != null && neighborNeighbors[j].getType() != 6) ? 1 : 0;
                    if (neighborNeighbors[j] == null || neighborNeighbors[j].getType() != 6) continue;
                    neighborNeighbors[j].changeNeighbor(element, neighbors[zone].getX(), neighbors[zone].getY());
                    arrow = neighborNeighbors[j];
                    arrowZone = j;
                }
                if (stillLinked == 0) {
                    this.objectVector.removeElement(neighbors[zone]);
                    this.updateCharges(neighbors[zone], false, false);
                    neighbors[zone] = null;
                }
                if (!(!this.moreBondingAngle || stillLinked == 0 || element.getType() != 3 || !((leAtomSymbol) element).isMoreBondingAtom() || !this.isExtraZone(zone)) && neighbors[zone] instanceof leElectron) {
                    ((leElectron) neighbors[zone]).fixingExtraBond();
                }
            }
            if (arrowZone != -1) {
                int switchZone = this.switchZone(arrowZone);
                if (neighbors[switchZone] != null) {
                    arrow.changeNeighbor(neighbors[switchZone], neighbors[switchZone].getX(), neighbors[switchZone].getY());
                    neighbors[switchZone].changeNeighbor(arrow, arrow.getX(), arrow.getY());
                    boolean horizontal = arrow.getOrientation() == 0 || arrow.getOrientation() == 1;
                    int shift = horizontal ? -element.getWidth() : element.getHeight();
                    int moved = this.moveXY(arrow, shift, horizontal);
                    if (moved == arrowZone && moved == 0 || moved != arrowZone && moved == 1) {
                        if (!horizontal) {
                            arrow.setY(arrow.getY() + shift);
                        } else {
                            arrow.setX(arrow.getX() + shift);
                        }
                    }
                }
            }
        }
        if (this.moreBondingAngle && element.getType() == 3 && ((leAtomSymbol) element).isMoreBondingAtom()) {
            this.changeOtherMoreBondingAtom(true, null);
        }
        this.objectVector.removeElement(element);
        this.updateCharges(element, false, false);
        if (element.getType() == 5) {
            int index = this.chargeVect.indexOf(element);
            this.chargeVect.removeElementAt(index);
            this.chargeActive = null;
        }
        this.updateChargeSize(false, true);
        this.updateScrollbar();
        this.redrawAllElements();
    }

    public boolean isEditable() {
        if (Pack.removeFix("feature0093")) {
            return false;
        }
        return true;
    }

    public String getAnswerFeedback() {
        return null;
    }

    public String getAnswer() {
        return this.toXML2(false, false);
    }

    public void setAnswer(String answer) {
    }

    public boolean isContentModified() {
        return false;
    }

    public void sleep() {
        this.sleep = true;
        for (int i = 0; i < this.objectVector.size(); ++i) {
            ((le) this.objectVector.elementAt(i)).sleep();
        }
        this.redrawAllElements();
    }

    public void wakeUp() {
        this.sleep = false;
        for (int i = 0; i < this.objectVector.size(); ++i) {
            ((le) this.objectVector.elementAt(i)).wakeUp();
        }
        this.redrawAllElements();
    }

    public void mouseMovedNoFocus(MouseEvent mouseEvent) {
    }

    public boolean requestTAB() {
        return false;
    }

    public void destroy() {
    }

    public Point getAnchor() {
        return new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
    
    public void rcptMessage(String source, String stype, String msgClassName, String msgText, Object msgObject, Vector msgVector) {
        if (msgText.equals("sendEvent")) {
            lostCursor();
            onEvent(((Integer)msgObject).intValue());
            notifyRepaintListener();
            return;
        } else if (msgText.equals("sleep")||msgText.equals("dispose")) {
            sleep();
            return;
        } else if (msgText.equals("wakeUp")) {
            wakeUp();
            return;
        } else if (msgText.equals("insertAnswer")) {
        //parse String
            String val = (String)((Vector)msgObject).elementAt(0);
            parseRecall(val);
            modifyUndoVector();
            redrawAllElements();
            return;
        } else if (msgText.equals("removeTool")) {
            if (leMoving != null)
                removeLeMoving();
            return;
        } else if (msgText.equals("resetZ"+form+"_rqst")) {
            onEvent(3002);
            Pack.sendMessage(myPage, myMagic, myName, source, stype, msgClassName, "resetZ"+form+"_ack", null);
            return;
        } else if (Pack.removeFix("feature0186")||Pack.removeFix("feature0186j")) {
            ;}
        else if (formDK!=null && msgText.equals("submitURL"+formDK+"_rqst")) {
            if (display_dontknow_IF(hasContentChanged(), !needsClearMessage, source, stype, msgClassName, formDK))
                needsClearMessage = true;
        }
        if (Pack.removeFix("fix0537a")) ;
        else if (msgText.equals("submitURLhelp_rqst") && answerHelp != "") {
            String[] submitargs = new String[2];
            submitargs[0] = answerHelp;           // help message
            submitargs[1] =  getAnswer();    // current answer
            Pack.sendMessage(myPage, myMagic, myName, source, stype, msgClassName, "submitURLhelp_ack", submitargs);
        }
        if (msgText.equals("submitURL"+form+"_rqst")) {
            // Wenn keine Antwort vorhanden --> Alert-Msg
        String alert_msg = getParameter("msg_empty");
            boolean hasAlertMsg = ((alert_msg != null)&&(alert_msg.trim().length() > 0))? true:false;  //true falls Alertmsg-String exisitert
            String currentAnswer = getAnswer();      
            boolean noAnswerGiven = ((currentAnswer == null) || (currentAnswer.trim().length() == 0))?true:false; //true falls getAnswer-keine antwort liefert
            boolean sendEmptyAnswer = ((needsClearMessage == false)&&(hasAlertMsg == true)&&(noAnswerGiven==true))?true:false;
            String[] feedback = new String[3];
            if (!sendEmptyAnswer) {
                feedback = getFeedback();
                if (feedback[0].equals("Immediate")){
                    alert_msg = getLangText(feedback[1]);
                    boolean hasMsg = ((alert_msg != null)&&(alert_msg.trim().length() > 0))? true:false;
                    if (needsClearMessage == false && hasMsg == true)
                        sendEmptyAnswer = true;
                    if (sendEmptyAnswer == false) feedback[0] = "Wrong";
                }
            }
            if (sendEmptyAnswer) {
                Pack.sendMessage(myPage, myMagic, myName, source, stype, msgClassName, "submitURL"+form+"_cancel", null);                
                if (frameCartoon) setCartoon(alert_msg);
                else getPanelPage2Parent().putFrontTooltipCentered(alert_msg,myName);
				needsClearMessage = true;   
                return;
            }
            
            String[] ack = new String[(feedbackArg != null ?
                            (12+2*feedbackArg.size()):12)];
            ack[0] = valueName;
            ack[1] = currentAnswer;
            
            // Berechnung der grafischen Ausdehnung aller Elemente
            int minX = myFullWidth, maxX = 0, minY = myFullHeight, maxY = 0;
            for (int i=0; i<objectVector.size(); i++) {
                le les = (le)objectVector.elementAt(i);
                minX = Math.min(minX, les.getX());
                maxX = Math.max(maxX, les.getX()+les.getWidth());
                minY = Math.min(minY, les.getY());
                maxY = Math.max(maxY, les.getY()+les.getHeight());
            }
            ack[2] = ansproName+"width_lewis";
            ack[3] = ""+(maxX-minX);
            ack[4] = ansproName+"height_lewis";
            ack[5] = ""+(maxY-minY);
            if (feedback[0].equals("Convention")) {
                ack[6] = ansproName+"type";
                ack[7] = feedback[2];
                ack[8] = ansproName+"value";
                ack[9] = "Correct";
                ack[10] = ansproName+"convention";
                ack[11] = feedback[1];
            } else {
                ack[6] = ansproName+"type";
                ack[7] = feedback[2];
                ack[8] = ansproName+"value";
                ack[9] = feedback[0];
                ack[10] = ansproName+"value_arg";
                ack[11] = feedback[1];
            }
            if (feedbackArg != null) {
                for (int i=0; i<feedbackArg.size(); i++) {
                    String[] kv = (String[])feedbackArg.elementAt(i);
                    ack[12+2*i] = ansproName+"arg_"+kv[0];
                    ack[12+2*i+1] = kv[1];
                }
            }
            
            Pack.sendMessage(myPage, myMagic, myName, source, stype, msgClassName, "submitURL"+form+"_ack", ack);
            
        }
    }
    
    public boolean isBusy() {
        return false;
    }
    
    public static boolean isRectangleIntersection(int[] r1, int[] r2) {
    // r==rectangles, TL = [0], BR=[2]
        if (   (r2[0]>=r1[0] && r2[0]<=r1[2] && r2[1]>=r1[1] && r2[1]<=r1[3]) // TL2
                || (r2[0]>=r1[0] && r2[0]<=r1[2] && r2[3]>=r1[1] && r2[3]<=r1[3]) // BL
                || (r2[2]>=r1[0] && r2[2]<=r1[2] && r2[1]>=r1[1] && r2[1]<=r1[3]) // TR
                || (r2[2]>=r1[0] && r2[2]<=r1[2] && r2[3]>=r1[1] && r2[3]<=r1[3]) // BR
                || (r1[0]>=r2[0] && r1[0]<=r2[2] && r1[1]>=r2[1] && r1[1]<=r2[3]) // TL!
                || (r1[0]>=r2[0] && r1[0]<=r2[2] && r1[3]>=r2[1] && r1[3]<=r2[3]) // BL!
                || (r1[2]>=r2[0] && r1[2]<=r2[2] && r1[1]>=r2[1] && r1[1]<=r2[3]) // TR!
                || (r1[2]>=r2[0] && r1[2]<=r2[2] && r1[3]>=r2[1] && r1[3]<=r2[3]) ) // BR!
            return true; else return false;
    }
    
// vector [0] -->  typ:    Convention | Immediate | Correct | Wrong
// vector [1]      Arg:     arg
// vector [2]      immediate feedback or first error feedback
     protected String[] getFeedback() {
        String[] result = new String[3];
        result[0] = "Correct";
        
        boolean[][] tmp;
		if (isSpecialFeedback) tmp = checkSpecialAnswer();
		else tmp = checkAnswer();	
        
		StringBuffer fb = new StringBuffer();
		String toolTipErrorId="";
		boolean[] fe = tmp[0];
        boolean[] ioErros = tmp[1];
        boolean containsIO = false;
        // Immediate
        for (int i=0; i<fe.length; i++) {
            if (fe[i]) {
                result[0] = "Immediate";
                result[1] = immediateFeedback[i];
                result[2] = immediateFeedback[i];
                return result;
            }
        }
        for (int i=0; i<ioErros.length; i++) {
			containsIO = false;
            if (isSpecialFeedback && (Pack.removeFix("fix0375")==false)) {
				// Sonderanpassung: die letzten beiden Fehler gelten als Konvention, solange kein Wrong-Fehler vorliegt
				if (ioErros[i]&&(i>=(ioErros.length-2))&&(result[0].equals("Wrong")==false)) containsIO=true;	
            } else {
                if (ioErros[i]&&(i==18||i==19)&&(result[0].equals("Wrong")==false)) containsIO=true;	
            }
            if (containsIO) {
                result[0] = "Convention";
                fb.append(feedback[i]);
            } else {
                if (ioErros[i]) {
                    result[0] = "Wrong";
                    fb.append(feedback[i]);
                    fb.append(" ");
                    if (toolTipErrorId.equals("")) toolTipErrorId = feedback[i];
                }
            }
        }
        result[1] = fb.toString();
        result[2] = toolTipErrorId;
        return result;
    }

    protected boolean[][] checkAnswer() {
        feedbackArg = new Vector();
        boolean[][] errors = new boolean[2][feedback.length];

        // Highlight mode: the names of the highlighted atoms are compared with the
        // groups listed in answerLewis ("|" separates alternatives, ";" groups, "," names)
        if (highlighterMode && useUserDefinedName && !Pack.removeFix("feature0118")) {
            Vector highlightedNames = new Vector();
            for (int index = 0; index < objectVector.size(); index++) {
                if (((le) objectVector.elementAt(index)).getType() == 3 && ((le) objectVector.elementAt(index)).isHighlight()) {
                    highlightedNames.addElement(((le) objectVector.elementAt(index)).getUserDefinedName());
                }
            }
            if (!Pack.removeFix("fix0426") && highlightedNames.size() == 0) {
                errors[1][24] = true;
                return errors;
            }

            StringTokenizer alternatives = new StringTokenizer(answerLewis, "|");
            if (!Pack.removeFix("feature0142") && alternatives.countTokens() > 1) {
                while (alternatives.hasMoreTokens()) {
                    String string = alternatives.nextToken().trim();
                    StringTokenizer groups = new StringTokenizer(string, ";");
                    boolean anyFull = false;
                    boolean anyPartial = false;
                    boolean anyAbsent = false;
                    Vector unmatchedNames = (Vector) highlightedNames.clone();
                    while (groups.hasMoreTokens()) {
                        boolean noneFound = true;
                        boolean someMissing = false;
                        string = groups.nextToken().trim();
                        StringTokenizer names = new StringTokenizer(string, ",");
                        while (names.hasMoreTokens()) {
                            if (!unmatchedNames.removeElement(names.nextToken().trim())) {
                                someMissing = true;
                            } else {
                                noneFound = false;
                            }
                        }
                        if (!noneFound && !someMissing) {
                            anyFull = true;
                        } else if (!noneFound && someMissing) {
                            anyPartial = true;
                        } else if (noneFound) {
                            anyAbsent = true;
                        }
                    }

                    if (unmatchedNames.size() == 0 && !anyPartial && !anyAbsent && anyFull) {
                        return errors;
                    }
                }
                errors[1][20] = true;
                return errors;
            }

            String string = answerLewis;
            StringTokenizer groups = new StringTokenizer(string, ";");
            boolean anyFull = false;
            boolean anyPartial = false;
            boolean anyAbsent = false;
            int groupCount = groups.countTokens();
            while (groups.hasMoreTokens()) {
                boolean noneFound = true;
                boolean someMissing = false;
                string = groups.nextToken().trim();
                StringTokenizer names = new StringTokenizer(string, ",");
                while (names.hasMoreTokens()) {
                    if (!highlightedNames.removeElement(names.nextToken().trim())) {
                        someMissing = true;
                    } else {
                        noneFound = false;
                    }
                }
                if (!noneFound && !someMissing) {
                    anyFull = true;
                } else if (!noneFound && someMissing) {
                    anyPartial = true;
                } else if (noneFound) {
                    anyAbsent = true;
                }
            }

            if (highlightedNames.size() != 0 || anyPartial || anyAbsent || !anyFull) {
                if (groupCount < 2) {
                    errors[1][20] = true;
                    return errors;
                }
                if (anyFull && !anyPartial && anyAbsent) {
                    if (highlightedNames.size() == 0) {
                        errors[1][21] = true;
                        return errors;
                    }
                    errors[1][22] = true;
                    return errors;
                }
                if (anyFull && anyPartial) {
                    errors[1][22] = true;
                    return errors;
                }
                if (anyFull && highlightedNames.size() > 0) {
                    errors[1][22] = true;
                    return errors;
                }
                errors[1][20] = true;
            }
            return errors;
        }

        if (objectVector.isEmpty()) {
            errors[1][11] = true;
            errors[1][12] = true;
            errors[1][17] = true;
            return errors;
        }
        Vector unvisited = (Vector) objectVector.clone();
        Vector arrows = new Vector();
        Vector pieces = new Vector();

        // buildStructure removes what it visits from unvisited, so each pass splits off one
        // connected piece; pieces with an empty slot 0 are not kept as structures.
        while (unvisited.size() != 0) {
            Vector[] piece = new Vector[8];
            for (int i = 0; i < 8; i++) {
                piece[i] = new Vector();
            }

            buildStructure((le) unvisited.firstElement(), unvisited, piece, arrows);
            if (!piece[0].isEmpty()) {
                pieces.addElement(piece);
            }
        }

        int arrowCount = arrows.size();
        int pieceCount = pieces.size();

        // Every entry gathered in arrows must have both neighbour ends set; an end left unset
        // aborts with row 0 flag 2.
        for (int i = 0; i < arrowCount; i++) {
            le[] lesinbond = ((le) arrows.elementAt(i)).getNeighbor();
                if (lesinbond[0]==null || lesinbond[1]==null) {
                 errors[0][2] = true;
                 return errors;
            }
        }

        boolean[] identicalQ = checkIdenticalStructureList(pieces, pieces, true);
        if (!identicalQ[1]) {
            errors[1][3] = true;
        } else if (!identicalQ[0]) {
            errors[1][0] = true;
        }

           if (!Pack.removeFix("feature0127") && getParameter("warning_empty_bond") != null) {
                if (getParameter("warning_empty_bond").equalsIgnoreCase("true")) {
                    Vector vectorADD = (Vector)objectVector.clone();
                    for (int i=0;i<vectorADD.size();i++) {
                        le le = (le) vectorADD.elementAt(i);
                        if (le.getType()==2) {
                            le[] lesINball = le.getNeighbor();
                            if(lesINball.length<2) {
                                   errors[0][3] = true;
		                   return errors;
                            } else {
                                for (int ii=0;ii<lesINball.length;ii++) {
                                   if(lesINball[ii]==null) {
                                   errors[0][3] = true;
		                   return errors;
                                   }
                                }
                            }
                        } 
                    }
                }
           }
           if (!Pack.removeFix("feature0128") && getParameter("warning_missing_atom") != null && !getParameter("warning_missing_atom").equals("")) {
                       String targetAtom = getParameter("warning_missing_atom");
                       Vector vectorADD = (Vector)objectVector.clone();
                       boolean flagA=false;
                       for (int i=0;i<vectorADD.size() && !flagA;i++) {
                            le le = (le) vectorADD.elementAt(i);
                            if (le.getType()==3) {
                                if (targetAtom.equals(((leAtomSymbol)le).getData(false))) {
                                    flagA=true;
                                }

                            }
                       }
                       if (!flagA) {
                            errors[0][4] = true;
		            return errors;
                       }
            }

        // Parses the answer markup. Per structure, slot 0 holds atom texts (lower-cased), 3 atom
        // names, 1/4/5/8 bond ne/to/from/angle, 2/6/9 lone ne/from/angle. Text inside a charge tag
        // becomes chargeText.
        HtmlTokenizer htmlTokenizer = new HtmlTokenizer(answerLewis);
        Vector structures = new Vector();
        Vector arrowNames = new Vector();
        Vector[] structure = new Vector[10];
        for(int i=0;i<10;i++)structure[i]=new Vector();
        String atomName = null;
        int inCharge = 0;
        int hasArrow = 0;
        int inFirstStructure = 1;
        String chargeText = null;
        int firstElectronTotal = 0;

        int token;
        while ((token = htmlTokenizer.nextToken()) != -1) {
            switch (token) {
                case 1:
                    String text = htmlTokenizer.getText();
                    if (atomName != null) {
                        structure[0].addElement(text.toLowerCase());
                        structure[3].addElement(atomName);
                        atomName = null;
                    } else if (inCharge != 0) {
                        chargeText = text;
                    }
                    break;
                case 2:
                    HtmlTag htmlTag = htmlTokenizer.getTag();
                    String tagName = htmlTag.getName().toLowerCase();
                    if (tagName.equals("structure") && htmlTag.isClosing()) {
                        // Only bonds and lones before the first closing structure tag add to firstElectronTotal,
                        // the electron total of the first structure; for example a bond with ne 2
                        // and two lones with ne 2 give 6.
                        inFirstStructure = 0;
                        if (hasArrow == 0) {
                            structures.addElement(structure);
                            structure = new Vector[10];
                           for(int i=0;i<10;i++)structure[i]=new Vector();
                        }

                        hasArrow = 0;
                    } else if (tagName.equals("atom") && !htmlTag.isClosing()) {
                        atomName = htmlTag.getArg("name");
                    } else if (tagName.equals("atom") && htmlTag.isClosing()) {
                        atomName = null;
                    } else if (tagName.equals("charge") && !htmlTag.isClosing()) {
                        inCharge = 1;
                    } else if (tagName.equals("charge") && htmlTag.isClosing()) {
                        inCharge = 0;
                    }
else if (tagName.equals("bond")) {
                            String ne = htmlTag.getArg("ne", 2);
                            structure[1].addElement(ne);
                            structure[4].addElement(htmlTag.getArg("to"));
                            structure[5].addElement(htmlTag.getArg("from"));
                            structure[8].addElement(new Integer(htmlTag.getArg("angle", 0)));
                            if (inFirstStructure != 0) {
                                firstElectronTotal += Integer.parseInt(ne);
                            }
                        } else if (tagName.equals("lone")) {
                            String ne = htmlTag.getArg("ne", 2);
                            structure[2].addElement(ne);
                            structure[6].addElement(htmlTag.getArg("from"));
                            structure[9].addElement(new Integer(htmlTag.getArg("angle", 0)));
                            if (inFirstStructure != 0) {
                                firstElectronTotal += Integer.parseInt(ne);
                            }
                        } 
                    else if (tagName.equals("arrow")) {
                        hasArrow = 1;
                        arrowNames.addElement(htmlTag.getArg("name", "arrow"));
                    }
            }
        }

        int answerCount = structures.size();
        boolean moreAnswers;
        if (!Pack.removeFix("fix0377")) {
            moreAnswers = answerCount > pieceCount;
        } else {
            moreAnswers = answerCount > 1 && pieceCount == 1;
        }

        if (moreAnswers) {
            errors[1][1] = true;
        }

        if (pieceCount > 1) {
            int firstElectrons = 0;
            int firstAtomCount = 0;
            Vector firstAtoms=new Vector();
            for (int i=0; i < pieceCount; i++) {
                if (i==0) {
                    Vector[] piece = (Vector[])pieces.elementAt(i);
                    firstAtomCount = piece[0].size(); //natoms
                    for(int j=0;j<firstAtomCount;j++) {
                        firstAtoms.addElement(((le)(piece[0].elementAt(j))).getData());
                    }
                    for (int j = 0; j < piece[1].size(); j++) { //nbond
                        int bondScale=1;
                        if(((le)piece[1].elementAt(j)).getType()==2) bondScale=2;
                        else 
                       bondScale=1;
                        firstElectrons += bondScale*((Integer)((Vector)((le)piece[1].elementAt(j)).getData()).elementAt(0)).intValue();
                    }
                    for (int j = 0; j < piece[2].size(); j++) { //nlone
                        int loneScale=1;
                        if(((le)piece[2].elementAt(j)).getType()==2) loneScale=2;
                        else 
                        loneScale=1;
                        firstElectrons += loneScale*((Integer)((Vector) ((le) piece[2].elementAt(j)).getData()).elementAt(0)).intValue();
                    }
                } else {
                    Vector[] piece = (Vector[])pieces.elementAt(i);
                    int atomCount = piece[0].size(); //natoms
                    Vector vectorTemp=new Vector();
                    vectorTemp= (Vector) firstAtoms.clone();
                    for(int j=0;j<atomCount;j++) {
                        vectorTemp.removeElement(((le)(piece[0].elementAt(j))).getData());
                    }
                    int electrons = 0;
                    for (int j = 0; j < piece[1].size(); j++) {
                        int bondScaleTemp=1;
                        if(((le)piece[1].elementAt(j)).getType()==2) bondScaleTemp=2;
                        else 
                        bondScaleTemp=1;
                        electrons += bondScaleTemp*((Integer)((Vector)((le)piece[1].elementAt(j)).getData()).elementAt(0)).intValue();
                    }
                    for (int j=0;j<piece[2].size();j++) {
                        int loneScaleTemp=1;
                        if(((le)piece[2].elementAt(j)).getType()==2) loneScaleTemp=2;
                        else 
                       loneScaleTemp=1;
                        electrons += loneScaleTemp*((Integer)((Vector) ((le) piece[2].elementAt(j)).getData()).elementAt(0)).intValue();
                    }

                  if (atomCount != firstAtomCount || !vectorTemp.isEmpty()) {
                        errors[1][3] = true;
                    }

                    if (electrons != firstElectrons) {
                        errors[1][4] = true;
                    }
                }
            }

        }

        String firstCharge = null;
        int chargeCount = chargeVect.size();

        for (int i = 0; i < chargeCount; i++) {
            boolean differs = false;
            String charge = (String) ((leCharge) chargeVect.elementAt(i)).getData();
            if (firstCharge != null) {
                if (!Pack.removeFix("fix0376")) {
                    differs = !isSameCharge(firstCharge, charge);
                } else {
                    differs = !firstCharge.equals(charge);
                }
            }

            if (firstCharge == null) {
                firstCharge = charge;
            } else if (differs) {
                errors[1][5] = true;
            }
        }

        if (chargeCount != 0 && pieceCount != chargeCount) {
            errors[1][5] = true;
        }

        // The number of pieces must be one more than the count in arrows.
        if (pieceCount != arrowCount + 1) {
            errors[1][6] = true;
        }

        Vector[] firstAnswer = (Vector[])structures.elementAt(0);
        for (int i = 0; i < pieceCount; i++) {
            checkStructure((Vector[])pieces.elementAt(i), firstAnswer[0], firstElectronTotal, errors);
        }
        if (chargeCount != 0) {
            if (chargeText != null) {
                for (int i = 0; i < chargeCount; i++) {
                    leCharge chargeLe = (leCharge) chargeVect.elementAt(i);
                    String charge = (String) chargeLe.getData();
                    if (charge.equals("")) {
                        errors[0][1] = true;
                    }

                    if (!charge.startsWith("%plus;") && !charge.endsWith("%plus;")) {
                        if (!charge.startsWith("%minus;") && !charge.endsWith("%minus;")) {
                            if (!chargeLe.getData().equals(chargeText)) {
                                errors[1][14] = true;
                            }
                        } else {
                            String magnitude;
                            if (charge.startsWith("%minus;")) {
                                magnitude = charge.substring(7);
                                errors[1][19] = true;
                            } else {
                                magnitude = charge.substring(0, charge.length() - 7);
                            }

                            if (magnitude.equals("1")) {
                                magnitude = "";
                                errors[1][19] = false;
                                errors[1][18] = true;
                            } else if (magnitude.equals("")) {
                                errors[1][19] = false;
                            }

                            if (!chargeText.equals("-" + magnitude) && !chargeText.equals(magnitude + "-")) {
                                errors[1][14] = true;
                            }
                        }
                    } else {
                        String magnitude;
                        if (charge.startsWith("%plus;")) {
                            magnitude = charge.substring(6);
                            errors[1][19] = true;
                        } else {
                            magnitude = charge.substring(0, charge.length() - 6);
                        }

                        if (magnitude.equals("1")) {
                            magnitude = "";
                            errors[1][19] = false;
                            errors[1][18] = true;
                        } else if (magnitude.equals("")) {
                            errors[1][19] = false;
                        }

                        if (!chargeText.equals("+" + magnitude) && !chargeText.equals(magnitude + "+")) {
                            errors[1][14] = true;
                        }
                    }
                }
            } else {
                errors[1][14] = true;
            }
        }

        if (chargeCount == 0 && chargeText != null) {
            errors[1][15] = true;
        }

        if (!errors[0][0] && !errors[0][1] && !errors[1][3] && !errors[1][4] && !errors[1][5] && !errors[1][12] && !errors[1][11] && !errors[1][10] && !errors[1][9] && !errors[1][7]) {
            boolean[] identicalAnswer = checkIdenticalStructureList(pieces, structures, false);
            errors[1][17] = !identicalAnswer[0];
        }

        if (!Pack.removeFix("feature0134")) {
                  if (errors[1][3] && !errors[1][4] && !errors[1][12] && !errors[1][10]) {
                      errors[1][2] = true;
                  }
            }

        return errors;
    }

    /**
     * Compares every structure in the first list with every structure in the second. result[0]
     * means, when strict is true, each one has exactly one identical partner, or otherwise
     * at least one. result[1], set in strict mode only, means each one's second-level match count
     * equals the list size.
     */
    protected boolean[] checkIdenticalStructureList(Vector firstList, Vector secondList, boolean strict) {
        boolean[] result = new boolean[2];
        result[0] = true;
        result[1] = true;
        int firstSize = firstList.size();
        int secondSize = secondList.size();
        int[] identicalCount = new int[firstSize];
        int[] secondCount = new int[firstSize];
        boolean[][] compared = new boolean[firstSize][secondSize];

        for (int i = 0; i < firstSize; ++i) {
            for (int j = 0; j < secondSize; ++j) {
                if (!compared[i][j]) {
                    boolean[] identical = checkIdenticalStructure((Vector[]) firstList.elementAt(i), (Vector[]) secondList.elementAt(j), strict);
                    if (identical[0]) {
                        ++identicalCount[i];
                    }

                   {
                        if (strict && identical[1]) {
                            ++secondCount[i];
                        }

                    }

                    compared[i][j] = true;
                }
            }
        }

        for (int i = 0; i < firstSize && result[0]; ++i) {
            if (strict) {
	
                result[0] = identicalCount[i] == 1;
            } else {
                result[0] = identicalCount[i] >= 1;
            }
        }

        if (strict) {
            for (int i = 0; i < firstSize && result[1]; ++i) {
                result[1] = secondCount[i] == firstSize;
            }

        }
        return result;
    }

    protected int findBondAngle(le element, int position) {
        int angle = 0;
        if (position == 2 || position == 3) {
            angle = 90;
        }

        if (moreBondingAngle) {
            if (position == 5) {
                angle = 30;
            } else if (position == 8) {
                angle = 210;
            } else if (position == 6) {
                angle = 150;
            } else if (position == 7) {
                angle = 330;
            }
        }

        return angle;
    }

    protected int findLoneAngle(le element, int position) {
        le[] lesinball = element.getNeighbor();
        int angle = 0;
        if (lesinball[0]== null || lesinball[0].getType() == 6) {
            if (position == 2 || position == 3) {
                angle = 90;
            }
        } else if (position == 0 || position == 1) {
            angle = 180;
        } else {
            angle = 270;
        }

        if (moreBondingAngle) {
            if (position == 5) {
                angle = 30;
            } else if (position == 8) {
                angle = 210;
            } else if (position == 6) {
                angle = 150;
            } else if (position == 7) {
                angle = 330;
            }
        }

        return angle;
    }

	/** Controlla se i parametri di una struttura sorgente e di una obiettivo sono gli stessi.
	 * @param checkAngles Controllare o no anche gli angoli di legame
	 */
	protected boolean[] checkIdenticalStructure (Vector sArg[], Vector tArg[], boolean checkAngles)
	{
		Vector tAtomSymbol, tBondCount, tLoneCount;
		Vector tBondAngle, tLoneAngle;
		// Pezzi della struttura sorgente
		Vector sAtomSymbol = sArg[0];
		Vector sBond = sArg[1];
		Vector sLone = sArg[2];

		// Pezzi della struttura obiettivo
		if (tArg[0].elementAt (0) instanceof le)
		{
			tAtomSymbol = new Vector();
			for (int iter = 0; iter < tArg[0].size(); iter++)
				tAtomSymbol.addElement (((leAtomSymbol)tArg[0].elementAt(iter)).getData (false).toLowerCase());

			tBondCount = new Vector();
			tBondAngle = new Vector();
			for (int iter = 0; iter < tArg[1].size(); iter++)
			{
				le b = (le) tArg[1].elementAt (iter);
				int multiply = 1;
				if (b.getType() == 2) multiply = 2;
				Vector bVector = (Vector) b.getData();
				tBondCount.addElement (String.valueOf (multiply * ((Integer) bVector.elementAt(0)).intValue()));
				// Ottieni l'angolo di legame di questa connessione
				int angle = findBondAngle (b, ((Integer)bVector.elementAt(2)).intValue());
				tBondAngle.addElement (new Integer (angle));
			}

			tLoneCount = new Vector();
			tLoneAngle = new Vector();
			for (int iter = 0; iter < tArg[2].size(); iter++)
			{
				le b = (le) tArg[2].elementAt (iter);
				Vector bVec = (Vector) b.getData ();
				int multiply = 1;
				if (b.getType() == 2) multiply = 2;
				tLoneCount.addElement (String.valueOf (multiply * ((Integer) bVec.elementAt(0)).intValue()));
				// Ottieni l'angolo di legame di questa lone
				int angle = findLoneAngle (b, ((Integer)bVec.elementAt(2)).intValue());
				tLoneAngle.addElement (new Integer (angle));
			}
		}
		else
		{
			tAtomSymbol = tArg[0];
			tBondCount = tArg[1];
			tLoneCount = tArg[2];
			tBondAngle = tArg[8];
			tLoneAngle = tArg[9];
		}
		Vector tAtomId = tArg[3];
		Vector tBond1at = tArg[4];
		Vector tBond2at = tArg[5];
		Vector tLoneAt = tArg[6];

		// ============================= INIZIO DEL CONFRONTO ==============================

		// Dimensioni
		int acs = sAtomSymbol.size();
		int bcs = sBond.size();
		int lcs = sLone.size();
		int act = tAtomSymbol.size();
		int bst = tBondCount.size();
		int lst = tLoneCount.size();

		Vector matchedSource = new Vector();
		Vector matchedSource2 = new Vector();
		boolean match[] = new boolean[2];
		match[0] = false;
		match[1] = false;

		// Prima controlla che ci sia lo stesso numero di atomi
		if (acs != act)
			return (match);

		// Scorri in ogni atomo del source
		for (int iterSource = 0; iterSource < acs; iterSource++)
			{
			// Ottieni atomo source (e i suoi neighbor)
			leAtomSymbol source = (leAtomSymbol) sAtomSymbol.elementAt (iterSource);
			String symbolS = source.getData (false).toLowerCase();
			// Cerca questo atomo nel target
			int iTarget = tAtomSymbol.indexOf (symbolS);
			boolean matchedDone = false;
			while (iTarget != -1 && !matchedDone)
				{
				// Il continue a questo punto lo mandara' a verificare il prossimo elemento
				Object targetElement = tAtomId.elementAt(iTarget);
				if (matchedSource.indexOf (targetElement) != -1)
					{
					iTarget = tAtomSymbol.indexOf (symbolS, iTarget + 1);
					continue;
					}
				boolean neighborOk = true;
				Vector matchedTarget = new Vector();
				Vector matchedSource1 = new Vector();
				int in2;
				for (in2 = tBond2at.indexOf (targetElement); in2 != -1;
						in2 = tBond2at.indexOf (targetElement, in2 + 1))
					{
					le hu = checkNeighbor (source, matchedTarget,
											Integer.parseInt ((String)tBondCount.elementAt (in2)),
											(String) tAtomSymbol.elementAt (tAtomId.indexOf (tBond1at.elementAt (in2))),
											(checkAngles ? ((Integer) tBondAngle.elementAt(in2)).intValue() : -1));
					if (hu != null) matchedTarget.addElement (hu);
					else
						{
						neighborOk = false;
						}
					}
				for (in2 = tBond1at.indexOf (targetElement); in2 != -1;
						in2 = tBond1at.indexOf (targetElement, in2 + 1))
					{
					le hu = checkNeighbor (source, matchedTarget,
											Integer.parseInt ((String)tBondCount.elementAt (in2)),
											(String) tAtomSymbol.elementAt (tAtomId.indexOf (tBond2at.elementAt (in2))),
											(checkAngles ? (((Integer) tBondAngle.elementAt(in2)).intValue() + 180) % 360 : -1));
					if (hu != null) matchedTarget.addElement (hu);
					else
						{
						neighborOk = false;
						}
					}
				for (in2 = tLoneAt.indexOf (targetElement); in2 != -1;
						in2 = tLoneAt.indexOf (targetElement, in2 + 1))
					{
					int loneSize = Integer.parseInt ((String)tLoneCount.elementAt (in2));
					int angle = ((Integer) tLoneAngle.elementAt(in2)).intValue();
					le hu = checkNeighbor (source, matchedTarget, loneSize, null, -1);
					if (hu != null) matchedTarget.addElement (hu);
					else
						{
						neighborOk = false;
						}
					}
				if (neighborOk == true)
					{
					matchedSource.addElement (targetElement);
					matchedDone = true;
					}
				else
					iTarget = tAtomSymbol.indexOf (symbolS, iTarget + 1);
				}

			// Stesso confronto, solo su angoli e simboli, senza ordine di legame ne' lone
			iTarget = tAtomSymbol.indexOf (symbolS);
			matchedDone = false;
			while (checkAngles &&
					iTarget != -1 && !matchedDone)
				{
				Object targetElement = tAtomId.elementAt(iTarget);
				// Se l'hai gia' matchato, vai avanti
				if (matchedSource2.indexOf (targetElement) != -1)
					{
					iTarget = tAtomSymbol.indexOf (symbolS, iTarget + 1);
					continue;
					}
				boolean neighborOk = true;
				Vector matchedTarget = new Vector();
				int in2;
				for (in2 = tBond2at.indexOf (targetElement); in2 != -1;
						in2 = tBond2at.indexOf (targetElement, in2 + 1))
					{
					le hu = checkNeighbor (source, matchedTarget, -1,
											(String) tAtomSymbol.elementAt (tAtomId.indexOf (tBond1at.elementAt (in2))),
											((Integer) tBondAngle.elementAt(in2)).intValue());
					if (hu != null) matchedTarget.addElement (hu);
					else
						{
						neighborOk = false;
						}
					}
				for (in2 = tBond1at.indexOf (targetElement); in2 != -1;
						in2 = tBond1at.indexOf (targetElement, in2 + 1))
					{
					le hu = checkNeighbor (source, matchedTarget, -1,
											(String) tAtomSymbol.elementAt (tAtomId.indexOf (tBond2at.elementAt (in2))),
											(((Integer) tBondAngle.elementAt(in2)).intValue() + 180) % 360);
					if (hu != null) matchedTarget.addElement (hu);
					else
						{
						neighborOk = false;
						}
					}
				if (neighborOk == true)
					{
					matchedSource2.addElement (source);
					matchedDone = true;
					}
				else
					iTarget = tAtomSymbol.indexOf (symbolS, iTarget + 1);
				}
			}

		match[0] = (matchedSource.size() == acs);
		match[1] = (matchedSource2.size() == acs);
		return (match);
	}

	/** Controlla la struttura disegnata: simboli, nomi attesi, elettroni, ottetto e lone */
	protected void checkStructure (Vector structure[], Vector namesOfAtoms,
								int neTotal, boolean errorFlags[][])
	{
		Vector atomSymbol = structure[0];
		Vector bond = structure[1];
		Vector lone = structure[2];

		int acs = atomSymbol.size();
		int bcs = bond.size();
		int lcs = lone.size();

		// Atomo scritto con maiuscole/minuscole sbagliate
		String inCaseSensAtom = null;

		for (int acsI = 0; acsI < acs; acsI++)
		{
			leAtomSymbol childNo = (leAtomSymbol) atomSymbol.elementAt (acsI);
			String atomNameAnsw = childNo.getData (false);
			if (((String)childNo.getData ()).equals (""))
				{
				errorFlags [0][0] = true;
				return;
				}
			else
				{
				// Cerca il simbolo nella tabella degli elementi, anche senza distinguere maiuscole
				String mlAnswCas = atomNameAnsw.toLowerCase();

				int noPr = 0, noPrBis = 0;
				String[] chemistryTable = eq1Chem.getChemistryTable ();
				for (int iter = 0;
					iter < chemistryTable.length && (noPr == 0 || noPrBis == 0); iter++)
					{
					if (atomNameAnsw.equals (chemistryTable[iter])) noPr = 1;
					if (noPr == 0 && mlAnswCas.equals (chemistryTable[iter].toLowerCase()))
						{
						noPrBis = 1;
						inCaseSensAtom = atomNameAnsw;
						}
					}
				if (noPr == 0 && noPrBis == 0)
					{
					String[] newVector = new String[2];
					newVector[0] = "wrongAtom";
					newVector[1] = atomNameAnsw;
					feedbackArg.addElement (newVector);
					errorFlags[1][8] = true;
					}
				}
		}
		if (inCaseSensAtom != null)
			{
			String[] newVector = new String[2];
			newVector[0] = "wrongAtomCaseSensitive";
			newVector[1] = inCaseSensAtom;
			feedbackArg.addElement (newVector);
			errorFlags[1][9] = true;
			}

		int neats = namesOfAtoms.size();
		// Meno nomi di quanti atomi ci sono
		if (neats < acs)
			errorFlags[1][10] = true;

		// Piu' nomi di quanti atomi ci sono
		if (neats > acs)
			errorFlags[1][11] = true;
		else if (!errorFlags[1][10])
			{
			// Ogni atomo deve corrispondere a un nome diverso
			Vector timeToDel = (Vector) namesOfAtoms.clone ();
			for (int iter = 0; iter < acs; iter++)
				{
				leAtomSymbol theAtom = (leAtomSymbol)atomSymbol.elementAt (iter);
				String array = theAtom.getData(false).toLowerCase ();
				int elemAt = timeToDel.indexOf (array);
				if (elemAt != -1)
					timeToDel.removeElementAt (elemAt);
				// Nome dell'atomo non trovato per cui setta l'errore.
				else
					errorFlags[1][10] = true;
				}
			// Nomi rimasti senza atomo corrispondente
			if (!timeToDel.isEmpty())
				errorFlags[1][10] = true;
			}

		// Totale degli elettroni
		int checkTotNE = 0;

		// Bond e lone
		for (int iter = 0; iter < bcs; iter++)
		{
			le bi = (le) bond.elementAt (iter);
			Vector o = (Vector) bi.getData ();
			int multiply = 1;
			if (bi.getType() == 2) multiply = 2;
			checkTotNE += multiply * ((Integer) o.elementAt(0)).intValue();
		}
		for (int lcsi = 0; lcsi < lcs; lcsi++)
		{
			le lcsLe = (le) lone.elementAt (lcsi);
			int multiply = 1;
			if (lcsLe.getType() == 2) multiply = 2;
			checkTotNE += multiply * ((Integer) ((Vector) lcsLe.getData()).elementAt(0)).intValue();
		}

		if (checkTotNE != neTotal)
			{
			errorFlags[1][12] = true;
			}

		// Regola dell'ottetto
		for (int iter = 0; iter < atomSymbol.size(); iter++)
			{
			leAtomSymbol as = (leAtomSymbol) atomSymbol.elementAt (iter);
			le neighborA[] = as.getNeighbor ();
			int countNeigh = 0;
			for (int niter = 0; niter < neighborA.length; niter++)
				{
				if (neighborA[niter] == null) continue;
				if (neighborA[niter].getType() == 2)
					countNeigh += 2 * ((Integer) ((Vector) neighborA[niter].getData ()).elementAt(0)).intValue();
				else
					{
					if (Pack.removeFix ("fix0521") ||
							neighborA[niter].getType() == 1)
						countNeigh += ((Integer) ((Vector) neighborA[niter].getData ()).elementAt(0)).intValue();
					}
				}
			boolean justException = false;
			String mid = as.getData (false);
			if (mid.equals ("H") && countNeigh != 2 ||
				!mid.equals ("H") && countNeigh != 8)
				{
				if (moreBondingAngle)
					{
					if (!octetException.equals (""))
						{
						StringTokenizer st = new StringTokenizer (octetException, ",");
						while (justException == false && st.hasMoreTokens())
							{
							String myToken = st.nextToken();
							if (mid.equals (myToken))
								justException = true;
							}
						}
					if (justException == false)
						{
						String[] newVector = new String[2];
						newVector[0] = "badOctetRuleMoreBonding";
						int ato = objectVector.indexOf (as);
						newVector[1] = mid;
						feedbackArg.addElement (newVector);
						errorFlags[1][23] = true;
						}
					}
				else
					{
					String[] newVector = new String[2];
					newVector[0] = "badOctetRule";
					int ato = objectVector.indexOf (as);
					newVector[1] = "a" + ato;
					feedbackArg.addElement (newVector);
					errorFlags[1][13] = true;
				}	}
			}

		for (int lcsi = 0; lcsi < lcs; lcsi++)
			{
			le lcsLe = (le) lone.elementAt (lcsi);

			le[] myNeigh = lcsLe.getNeighbor();

			int or = ((Integer) ((Vector) lcsLe.getData()).elementAt (0)).intValue();

			if (or != 2 &&
				(myNeigh[0] == null || myNeigh[1] == null))
				{
				// Il neighbor e' soltanto l' uno o l' altro.	.. vedo qual e'
				leAtomSymbol ato = myNeigh[0]!=null?((leAtomSymbol)myNeigh[0]):((leAtomSymbol)myNeigh[1]);

				String[] newVector = new String[2];
				newVector[0] = "multipleLonePair";
				if (!Pack.removeFix ("fix0378"))
					{
					int numOfAposition = objectVector.indexOf (ato);
					newVector[1] = "a" + numOfAposition;
					}
				else
					{
					int numOfAposition = atomSymbol.indexOf (ato);
					newVector[1] = "a" + numOfAposition;
					}
				feedbackArg.addElement (newVector);
				errorFlags[1][16] = true;
				}
			}
	}

	protected boolean[][] checkSpecialAnswer()
	{
		feedbackArg = new Vector ();
		boolean errorFlags[][] = new boolean[2][9];
		// La struttura non dovrebbe essere vuota, comunque lo controllo

		if (objectVector.isEmpty())
			{
			errorFlags[1][0] |= true;
			errorFlags[1][4] |= true;
			return errorFlags;
			}

		Vector structureAnalyze = buildGraph ((le) objectVector.firstElement());
		Vector atomsStudy = (Vector) structureAnalyze.firstElement();
		int os = objectVector.size();
		int as = atomsStudy.size();

		Vector dbVector = new Vector ();
		Vector trVector = new Vector ();
		Vector snVector = new Vector ();

		for (int iter = 0; iter < os; iter++)
			{
			le leElem = (le) objectVector.elementAt (iter);
			if (leElem.getType() == 3)
				trVector.addElement (leElem);
			else if (leElem.getType() == 2)
				dbVector.addElement (leElem);
			else if (leElem.getType() == 1)
				snVector.addElement (leElem);
			}
		int trSize = trVector.size();
		int dbSize = dbVector.size();
		int snSize = snVector.size();
		String inCaseSensPref = null;

		if (trSize != 1 || dbSize > 0)
			errorFlags[1][0] |= true;

		for (int iter = 0; iter < trSize; iter++)
			{
			String triple = ((leAtomSymbol) trVector.elementAt (iter)).getData (false);
			String mlAnswCas = triple.toLowerCase();

			int noPr = 0, noPrBis = 0;
			String[] chemistryTable = eq1Chem.getChemistryTable ();
			for (int iterCh = 0;
				iterCh < chemistryTable.length && (noPr == 0 || noPrBis == 0); iterCh++)
				{
				if (triple.equals (chemistryTable[iterCh])) noPr = 1;
				if (noPr == 0 && mlAnswCas.equals (chemistryTable[iterCh].toLowerCase()))
					{
					noPrBis = 1;
					inCaseSensPref = triple;
					}
				}
			if (noPr == 0 && noPrBis == 0)
				{
				String[] newVector = new String[2];
				newVector[0] = "wrongAtom";
				newVector[1] = triple;
				feedbackArg.addElement (newVector);
				errorFlags[1][1] = true;
				}
			}
		if (inCaseSensPref != null)
			{
			String[] newVector = new String[2];
			newVector[0] = "wrongAtomCaseSensitive";
			newVector[1] = inCaseSensPref;
			feedbackArg.addElement (newVector);
			errorFlags[1][2] = true;
			}

		// Analizza la soluzione per tirar fuori i dati
		HtmlTokenizer html = new HtmlTokenizer (answerLewis);
		String seAtom = new String();
		int token;
		Vector saTuple = new Vector();
		String oldArg = null;
		boolean chargeFlag = false;
		String chargeVa = null;

		// Numero di elettroni dei lone nella soluzione
		int singleDodo = 0;

		while ((token = html.nextToken()) != -1)
			{
			switch (token)
				{
				case 2:
					{
					// Tag
					HtmlTag h = html.getTag();
					String lc = h.getName().toLowerCase();

					if (lc.equals ("atom") && !h.isClosing())
						oldArg = h.getArg ("name");
					else if (lc.equals ("atom") && h.isClosing())
						oldArg = null;
					else if (lc.equals ("charge") && !h.isClosing())
						chargeFlag = true;
					else if (lc.equals ("charge") && h.isClosing())
						chargeFlag = false;
					else if (lc.equals ("lone"))
						{
						String ne = h.getArg ("ne", 2);
						saTuple.addElement (ne);
						singleDodo += Integer.parseInt (ne);
						}
					break;
					}
				case 1:
					{
					// Testo
					String toti = html.getText();
					if (oldArg != null)
						{
						seAtom = toti.toLowerCase();
						oldArg = null;
						}
					else if (chargeFlag)
						chargeVa = toti;
					break;
					}
				}
			}

		// Confronta l'atomo disegnato con quello della soluzione, senza distinguere maiuscole
		String atomIs = trSize > 0 ? ((leAtomSymbol) trVector.elementAt (0)).getData (false).toLowerCase() : "";
		if (!atomIs.equals (seAtom))
			{
			String[] newVector = new String[2];
			newVector[0] = "wrongAtomAnswer";
			newVector[1] = inCaseSensPref;
			feedbackArg.addElement (newVector);
			errorFlags[1][3] = true;
			}

		// Confronta gli elettroni dei lone con quelli della soluzione
		int doGoodDodo = 0;
		for (int iter = 0; iter < snSize; iter++)
			{
			le actualLe = (le) snVector.elementAt (iter);
			Vector movementCount = (Vector) actualLe.getData ();
			doGoodDodo += ((Integer) movementCount.elementAt (0)).intValue();
			}

		if (doGoodDodo != singleDodo)
			{
			errorFlags[1][4] |= true;
			}

		// Controlla la carica
		int handyCharge = chargeVect.size ();

		// Confronta le cariche disegnate con quella della soluzione
		if (handyCharge != 0)
			{
			if (chargeVa != null)
				{
				for (int iter = 0; iter < handyCharge; iter++)
					{
					leCharge thisLevCharge = ((leCharge) chargeVect.elementAt (iter));
					String quantity = (String) thisLevCharge.getData ();
					if (quantity.equals (""))
						errorFlags[0][1] |= true;

					if (quantity.startsWith ("%plus;") ||
						(quantity.endsWith ("%plus;")))
						{
						String accertaCarica3;
						if (quantity.startsWith ("%plus;"))
							{
							accertaCarica3 = quantity.substring (6);
							errorFlags[1][8] |= true;
							}
						else accertaCarica3 = quantity.substring (0, quantity.length() - 6);

						// Problema, se invece mette solo 1 deve prendere il messaggio ok
						if (accertaCarica3.equals ("1"))
							{
							accertaCarica3 = "";
							errorFlags[1][8] = false;
							errorFlags[1][7] |= true;
							}
						else if (accertaCarica3.equals (""))
							{
							errorFlags[1][8] = false;
							}

						if (!chargeVa.equals ("+" + accertaCarica3)
								&& !chargeVa.equals (accertaCarica3 + "+"))
							{
							errorFlags[1][5] |= true;
							}
						}
					else if (quantity.startsWith ("%minus;") ||
						(quantity.endsWith ("%minus;")))
						{
						String accertaCarica4;
						if (quantity.startsWith ("%minus;"))
							{
							errorFlags[1][8] |= true;
							accertaCarica4 = quantity.substring (7);
							}
						else accertaCarica4 = quantity.substring (0, quantity.length() - 7);

						if (accertaCarica4.equals ("1"))
							{
							accertaCarica4 = "";
							errorFlags[1][8] = false;
							errorFlags[1][7] |= true;
							}
						else if (accertaCarica4.equals (""))
							errorFlags[1][8] = false;

						if (!chargeVa.equals ("-" + accertaCarica4)
								&& !chargeVa.equals (accertaCarica4 + "-"))
							errorFlags[1][5] |= true;
						}
					else if (!quantity.equals (chargeVa))
						errorFlags[1][5] |= true;
					}
				}
			else errorFlags[1][5] |= true;
			}
		// Se non c'e' carica ma in answer mette qualcosa, sbagliato
		if (handyCharge == 0 && chargeVa != null)
			errorFlags[1][6] |= true;

		return errorFlags;
	}

	/** Controlla se c'e' un neighbor con certi caratteri; altrimenti ritorna null */
	protected le checkNeighbor (leAtomSymbol origin, Vector oldVector, int order,
								String otherAtomSymbol, int angleBonding)
	{
		if (moreBondingAngle) angleBonding = -1;
		int alphaA, alphaB;
		le[] neighborA = origin.getNeighbor ();
		alphaA = 0;
		alphaB = neighborA.length;

		if (angleBonding != -1)
			{
			alphaA = getDirectionFromAngle (angleBonding);
			alphaB = alphaA + 1;
			}

		for (int iter = alphaA; iter < alphaB; iter++)
			{
			if (neighborA[iter] != null && oldVector.indexOf (neighborA[iter]) == -1)
				{
				Vector theVector = (Vector) neighborA[iter].getData ();
				int neighOrder = ((Integer) theVector.elementAt(0)).intValue();
				if (neighborA[iter].getType() == 2)
					neighOrder *= 2;

				if (neighOrder == order || order == -1)
					{
					le neighA2[] = neighborA[iter].getNeighbor();
					// Senza simbolo: basta un'estremita' libera
					if (otherAtomSymbol == null &&
						(neighA2[0] == null || (neighA2[0] != null && neighA2[0].getType() == 6) ||
						 neighA2[1] == null || (neighA2[1] != null && neighA2[1].getType() == 6)))
						return (neighborA[iter]);
					// Con simbolo: l'altra estremita' deve essere un atomo con quel simbolo
					else if (otherAtomSymbol != null && neighA2[0] != null &&
							neighA2[0].getType() != 6 &&
						neighA2[1] != null && neighA2[1].getType() != 6)
						{
						if (neighA2[0].equals (origin) &&
							neighA2[1].getType() == 3)
							{
							leAtomSymbol otherAtom = (leAtomSymbol) neighA2[1];
							String otherArg = otherAtom.getData (false).toLowerCase();
							if (otherArg.equals (otherAtomSymbol))
								return (neighborA[iter]);
							}
						if (neighA2[1].equals (origin) &&
								neighA2[0].getType() == 3)
							{
							leAtomSymbol otherAtom = (leAtomSymbol) neighA2[0];
							String otherArg = otherAtom.getData (false).toLowerCase();
							if (otherArg.equals (otherAtomSymbol))
								return (neighborA[iter]);
							}
					}	}
				}
			}
		return (null);
	}

  protected void parseRecall(String recall) {
    parseRecall = true;
    objectVector = new Vector();
    chargeVect = new Vector();

    String tmp = null;
    Hashtable atomTable = new Hashtable();
    Hashtable arrowTable = new Hashtable();
    Hashtable attributeTable = new Hashtable();

    boolean bondlines = false;
    String context = null;
    boolean atoms = false;
    boolean bonds = false;
    boolean lonepairs = false;
    boolean arrows = false;
    boolean formalHighlight = false;
    boolean highlight = false;
    boolean circle = false;

    HtmlTokenizer tok = new HtmlTokenizer(recall);
    int type;
    vScroll.show(false);
    hScroll.show(false);
    boolean structureWritten = false;
    boolean inStructure = false;

    Hashtable chargeTable = new Hashtable();
    Vector chargeHighlightTable = new Vector();

    String currentCharge = null;
    String currentChargeName = null;
    String currentChargeArround = null;
    boolean chargeHighlight = false;

    boolean noOpenCharge = true;
    boolean chargeHighlightDone = true;
    String tmpRec = null;

    // -1 marks the end of the input
    while((type = tok.nextToken()) != -1) {
      switch (type) {
        case 1: // text token
          String text = tok.getText();
          if (tmp != null) {
            leAtomSymbol atomSymbol = (leAtomSymbol)atomTable.get(tmp);
            atomSymbol.setData(text);
            atomSymbol.validate(offGraphics2);
            tmp = null;
          }
          else if (context != null || (circle && !text.trim().equals(""))) {
            StringTokenizer stok = new StringTokenizer(text, ",");
            while(stok.hasMoreTokens()) {
              String s = stok.nextToken();
              Hashtable attribute = (Hashtable)attributeTable.get(s);
              if (attribute == null)
                attribute = new Hashtable();

              if (highlight) {
                attribute.put("highlight", "true");
                if (tmpRec != null)
                  attribute.put("nbHighlight", tmpRec);
              }
              else if (circle)
                attribute.put("circle", "true");
              else if (context.equals("bondlines"))
                attribute.put("bondlines", "true");
              else if (formalHighlight)
                attribute.put("formalHighlight", "true");

              attributeTable.put(s, attribute);
            }
          }
          else if (!noOpenCharge) {
            StringTokenizer str = new StringTokenizer(text, "+-", true);
            StringBuffer sb = new StringBuffer();
            while(str.hasMoreTokens()) {
              String s = str.nextToken();
              if (s.equals("+"))
                sb.append("%plus;");
              else if (s.equals("-"))
                sb.append("%minus;");
              else 
                sb.append(s);
            }
            if (currentChargeName!=null && currentChargeArround!=null) {
              String st[] = new String[2];
              st[0] = sb.toString();
              st[1] = currentChargeArround;
              chargeTable.put(currentChargeName, st);
            }
            else {
              currentCharge = sb.toString();
            }
            currentChargeName = null;
            currentChargeArround = null;
            noOpenCharge = true;
          }
          else if (!chargeHighlightDone) {
            StringTokenizer str = new StringTokenizer(text, ",", true);
            while(str.hasMoreTokens()) {
              String s = str.nextToken();
              chargeHighlightTable.addElement(s);
            }
            chargeHighlightDone = true;
          }
        break;

        case 2: // tag token
          HtmlTag tag = tok.getTag();
          String nodeName = tag.getName().toLowerCase();
          if (nodeName.equals("structure")) {
            inStructure = !tag.isClosing();
          }
          else if (!inStructure && (nodeName.equals("atom") || nodeName.equals("lone") || 
                                    nodeName.equals("bond") || nodeName.equals("arrow"))) {
            structureWritten = true;
            String name = tag.getArg("name");

            Hashtable attribute = (Hashtable)attributeTable.get(name);
            if (attribute == null)
              attribute = new Hashtable();

            attribute.put("x", tag.getArg("x"));
            attribute.put("y", tag.getArg("y"));
            attributeTable.put(name, attribute);
          }
          else if (nodeName.equals("highlight")) {
            String bracket = tag.getArg("formal");
            if (bracket != null)
              formalHighlight = true;
            else if (tag.isClosing())
              formalHighlight = highlight = false;
            else
              highlight = true;
          }
          else if (nodeName.equals("charge")) {
            if (!noOpenCharge && tag.isClosing()) {
              if (currentChargeName!=null && currentChargeArround!=null) {
                String st[] = new String[2];
                st[0] = "";
                st[1] = currentChargeArround;
                chargeTable.put(currentChargeName, st);
              }
              else {
                currentCharge = "";
              }
              currentChargeName = null;
              currentChargeArround = null;
              noOpenCharge = true;
            }
            else if (highlight && tag.isClosing()) {
              chargeHighlight = true;
            }
            else if (highlight) {
              chargeHighlightDone = false;
            }
            else if (!tag.isClosing()) {
              String name = tag.getArg("name");
              String arround = tag.getArg("arround");
              currentChargeName = null;
              currentChargeArround = null;
              if (name!=null && arround!=null) {
                currentChargeName = name;
                currentChargeArround = arround;
              }
              noOpenCharge = false;
            }
          }
          else if (nodeName.equals("circle")) {
            circle = !tag.isClosing();
          }
          else if (!inStructure && (nodeName.equals("bondlines") || nodeName.equals("atoms") || 
                    nodeName.equals("bonds") || nodeName.equals("lonepairs") ||
                    nodeName.equals("arrow") || nodeName.equals("arrows"))) {
            if (context == null && tag.isClosing()) {
              if (nodeName.equals("bondlines"))
                bondlines = true;
              else if (!formalHighlight && nodeName.equals("atoms"))
                atoms = true;
              else if (nodeName.equals("bonds"))
                bonds = true;
              else if (nodeName.equals("lonepairs"))
                lonepairs = true;
              else if (nodeName.equals("arrows"))
                arrows = true;
            }
            else {
              if (tag.isClosing()) {
                context = null;
                tmpRec = null;
              }
              else {
                context = nodeName;
                tmpRec = tag.getArg("nb");
              }
            }
          }
          else if (inStructure && nodeName.equals("atom") && !tag.isClosing()) {
            tmp = tag.getArg("name");
            if (tmp!=null) {
              Hashtable attribute = (Hashtable)attributeTable.get(tmp);
              int x = 0;
              if (attribute != null && attribute.get("x") != null)
                x = Integer.parseInt((String)attribute.get("x"));
              int y = 0;
              if (attribute != null && attribute.get("y") != null)
                y = Integer.parseInt((String)attribute.get("y"));

              leAtomSymbol atm = new leAtomSymbol(this, x, y);
              if (moreBondingAngle) {
                String moreBonds = tag.getArg("morebonds");
                if (moreBonds != null && moreBonds.equalsIgnoreCase("true")) {
                  atm.setMoreBondingAtom();
                }
              }
              String label = tag.getArg("label");
              String labelcolor = tag.getArg("labelcolor");
              if (label != null && !label.equals("")) {
                atm.setLabel(label, labelcolor);
              }
              String align = tag.getArg("align");
              if (align != null) {
                if (align.equals("first"))
                  atm.setAlign(1);
                else if (align.equals("last"))
                  atm.setAlign(2);
                else if (align.equals("center"))
                  atm.setAlign(0);
              }

              if (atoms || (attribute != null && attribute.get("highlight") != null))
                atm.setHighlight(true, true, -1);

              if (attribute != null && attribute.get("circle") != null) {
                if (atomWithCircle ==  null)
                  atomWithCircle = new Vector();

                atomWithCircle.addElement(atm);
              }

              atomTable.put(tmp, atm);
              if (useUserDefinedName && !Pack.removeFix("feature0118"))
                atm.setUserDefinedName(tmp);
              objectVector.addElement(atm);
            }
          }
          else if (inStructure && nodeName.equals("atom") && tag.isClosing() && tmp!=null) {
            leAtomSymbol atm = (leAtomSymbol)atomTable.get(tmp);
            atm.setData("");
            atm.validate(offGraphics2);
            tmp = null;
          }
          else if (nodeName.equals("bond") || nodeName.equals("lone") || nodeName.equals("arrow")) {
            String name = tag.getArg("name");
            int ne = Integer.parseInt(tag.getArg("ne", 2));
            int angle = Integer.parseInt(tag.getArg("angle", 0));
            Hashtable attribute = (Hashtable)attributeTable.get(name);
            int x = 0;
            if (attribute != null && attribute.get("x") != null)
              x = Integer.parseInt((String)attribute.get("x"));
            int y = 0;
            if (attribute != null && attribute.get("y") != null)
              y = Integer.parseInt((String)attribute.get("y"));

            le reaction = null;

            if (nodeName.equals("arrow")) {
              reaction = new leArrow(this, x, y);
            }
            else if ((bondlines && nodeName.equals("bond")) || 
                     (attribute != null && attribute.get("bondlines") != null)) {
              if (!Pack.removeFix("feature0118"))
                reaction = new leBond(this, x, y, ne/2, new Double(tag.getArg("len", 1)).doubleValue());
              else
                reaction = new leBond(this, x, y, ne/2);
            }
            else {
              reaction = new leDot(this, x, y, ne);
            }

            if ((bonds && nodeName.equals("bond")) ||
                (lonepairs && nodeName.equals("lone")) ||
                (arrows && nodeName.equals("arrow")) ||
                (attribute != null && attribute.get("highlight") != null))
              reaction.setHighlight(true, true, -1);

            if ((nodeName.equals("lone") || nodeName.equals("bond")) &&
                 attribute != null && attribute.get("nbHighlight") != null)
              reaction.setHighlight(true, true, Integer.parseInt((String)attribute.get("nbHighlight")));

            int direction = getDirectionFromAngle(angle);

            if (!structureWritten) {
              reaction.setX(0);
              reaction.setY(0);
            }

            String from = tag.getArg("from");
            le fromAtm = null;

            if (from != null) {
              if (nodeName.equals("arrow")) {
                fromAtm = (le)arrowTable.get(from);

                if (fromAtm == null)
                  fromAtm = (le)atomTable.get(from); 
              }
              else
                fromAtm = (le)atomTable.get(from);
            }

            if (fromAtm != null) {
              Hashtable fromAttribute = (Hashtable)attributeTable.get(from);
              if (fromAttribute != null && fromAttribute.get("formalHighlight") != null)
                reaction.setHighlight(true, nodeName.equals("lone"), -1);

              le[] neighbor = fromAtm.getNeighbor();
              reaction.setOrientation(direction);

              int nbDirection = 4;
              if (moreBondingAngle && 
                  (nodeName.equals("bond") || nodeName.equals("lone")))
                nbDirection = 9;

              int atmDirection = 2;
              if (fromAtm.getType() == 3)
                atmDirection = nbDirection;

              int newDirection = direction % atmDirection;

              if (!structureWritten) {
                int snapxy[] = fromAtm.getSnapPos(newDirection, reaction);
                reaction.setX(snapxy[0]);
                reaction.setY(snapxy[1]);
              }

              // 4 means the angle is not one of the straight directions
              if ((direction == 4 && nodeName.equals("bond")) ||
                  (moreBondingAngle && isExtraZone(direction) && nodeName.equals("bond"))) {
                ((leBond)reaction).setOrientation(angle, fromAtm.getX()+fromAtm.getWidth()/2, fromAtm.getY()+fromAtm.getHeight()/2);
              }

              int avDirection = getAlmostDirectionFromAngle(angle);
              int defaultDir = avDirection%atmDirection;
              int count = 1;
              while (neighbor[defaultDir] != null && count <= atmDirection) {
                count++;
                defaultDir = (defaultDir+1)%atmDirection;
              }
              neighbor[defaultDir] = reaction;

              reaction.changeNeighbor(fromAtm, fromAtm.getX(), fromAtm.getY());
            }

            String to = tag.getArg("to");
            le toAtm = null;
            if (to != null) {
              if (nodeName.equals("arrow")) {
                toAtm = (le)arrowTable.get(to);
                if (toAtm == null)
                  toAtm = (le)atomTable.get(to);
              }
              else {
                toAtm = (le)atomTable.get(to);
              }
            }

            if (toAtm != null) {
              Hashtable toAttribute = (Hashtable)attributeTable.get(to);
              if (toAttribute != null && toAttribute.get("formalHighlight") != null)
                reaction.setHighlight(true, nodeName.equals("lone"), -1);

              le[] neighbor = toAtm.getNeighbor();

              int avDirection = getAlmostDirectionFromAngle((angle+180)%360);
              if (direction == 2)
                direction = 0;
              else if (direction == 3)
                direction = 1;

              if (!structureWritten) {
                int[] snapxy = reaction.getSnapPos(direction, toAtm);
                if (nodeName.equals("arrow")) {
                  int deltax = snapxy[0] - toAtm.getX();
                  int deltay = snapxy[1] - toAtm.getY();

                  Vector block = buildGraph(toAtm) ;
                  Vector vect = (Vector)block.firstElement();

                  for (int i=0; i<vect.size(); i++) {
                    le e = (le)vect.elementAt(i);
                    e.setX(e.getX()+deltax) ;
                    e.setY(e.getY()+deltay) ;
                  }
                }
                else {
                  toAtm.setX(snapxy[0]);
                  toAtm.setY(snapxy[1]);
                }
              }
              neighbor[avDirection % neighbor.length] = reaction;
              int newx = toAtm.getX();
              int newy = toAtm.getY();

              reaction.changeNeighbor(toAtm, newx, newy);
            }

            arrowTable.put(name, reaction);
            if (useUserDefinedName && !Pack.removeFix("feature0118"))
              reaction.setUserDefinedName(name);
            objectVector.addElement(reaction);
          }
          else if (nodeName.equals("vscroll")) {
            vScroll.show(true);
            int max = Integer.parseInt(tag.getArg("maximum", myHeight));
            vScroll.setMaximum(max);
            int value = Integer.parseInt(tag.getArg("value", 0));
            vScroll.setValue(value);
          }
          else if (nodeName.equals("hscroll")) {
            hScroll.show(true);
            int max = Integer.parseInt(tag.getArg("maximum", myWidth));
            hScroll.setMaximum(max);
            int value = Integer.parseInt(tag.getArg("value", 0));
            hScroll.setValue(value);
          }
          break;
      }
    }

    if (chargeTable.size() != 0) {
      Vector structures = getStructures();
      for (int k=0; k<structures.size(); k++) {
        Vector block = (Vector)structures.elementAt(k);
        Enumeration enu = chargeTable.keys();
        boolean done = false;
        while (!done && enu.hasMoreElements()) {
          Object key = enu.nextElement();
          String st[] = (String[])chargeTable.get(key);
          le atm = (le)atomTable.get(st[1]);
          int index = block.indexOf(atm);
          if (index != -1) {
            done = true;
            leCharge leChar = new leCharge(this, block);
            leChar.setData(st[0]);
            chargeVect.addElement(leChar);
            addLe(leChar);
            if (chargeHighlightTable.indexOf(key) != -1)
              leChar.setHighlight(true, true, -1);
            chargeTable.remove(key);
          }
        }
      }
    }
    else if (currentCharge != null) {
      addCharge(true);
      for (int k=0; k<chargeVect.size(); k++) {
        leCharge lleChar = (leCharge)chargeVect.elementAt(k);
        lleChar.setData(currentCharge);
        if (chargeHighlight)
          lleChar.setHighlight(true, true, -1);
      }
    }
    
    if (!structureWritten || ignorePosition)
      moveStructure(recallAlign);
    parseRecall = false;

    if (init)
      updateScrollbar();
    redrawAllElements();
  }

  protected void moveStructure(int align) {
    int xmin = myWidth;
    int xmax = 0;
    int ymin = myHeight;
    int ymax = 0;

    for (int i=0; i<objectVector.size(); i++) {
      le element = (le)objectVector.elementAt(i);
      int x = element.getX();
      int y = element.getY();
      int w = element.getWidth();
      int h = element.getHeight();
      if (i == 0) {
        xmin = x;
        ymin = y;
        xmax = x+w;
        ymax = y+h;
      }
      else {
        xmin = Math.min(xmin, x);
        xmax = Math.max(xmax, x+w);
        ymin = Math.min(ymin, y);
        ymax = Math.max(ymax, y+h);
      }
    }

    int deltax = 0;
    int deltay = 0;

    if (align == 0) {// center
      deltax = myWidth/2 - (xmin+(xmax-xmin)/2);
      deltay = myHeight/2 - (ymin+(ymax-ymin)/2);
    }
    else if (align == 1) {// top-left
      deltax = -xmin;
      deltay = -ymin;
    }
    else if (align == 2) {// left-center
      deltax = -xmin;
      deltay = myHeight/2 - (ymin+(ymax-ymin)/2);
    }

    if (deltax != 0 || deltay != 0) {
      for (int i=0; i<objectVector.size(); i++) {
        le element = (le)objectVector.elementAt(i);
        int x = element.getX()+deltax;
        int y = element.getY()+deltay;
        element.setX(x);
        element.setY(y);
      }
    }
    updateScrollbar();
    redrawAllElements();
  }

  // 0 right, 1 left, 2 top, 3 bottom, 4 no straight direction, 5-8 extra bonding angles
  protected int getDirectionFromAngle(int angle) {
    if (moreBondingAngle) {
      if (angle == 30)
        return 5;
      else if (angle == 150)
        return 6;
      else if (angle == 210)
        return 8;
      else if (angle == 330)
        return 7;
    }
    if (angle == 0)
      return 0;
    if (angle < 90)
      return 4;
    if (angle == 90)
      return 2;
    if (angle < 180)
      return 4;
    if (angle == 180)
      return 1;
    if (angle < 270)
      return 4;
    if (angle == 270)
      return 3;
    return 4;
  }

  protected int getAngleFromDirection(int direction) {
    if (moreBondingAngle) {
      if (direction == 5)
        return 30;
      else if (direction == 6)
        return 150;
      else if (direction == 8)
        return 210;
      else if (direction == 7)
        return 330;
    }
    if (direction == 0)
      return 0;
    if (direction == 2)
      return 90;
    if (direction == 1)
      return 180;
    if (direction == 3)
      return 270;
    return 0;
  }

  protected int getAlmostDirectionFromAngle(int angle) {
    if (moreBondingAngle) {
      if (angle < 20)
        return 0;
      if (angle < 60)
        return 5;
      if (angle < 120)
        return 2;
      if (angle < 160)
        return 6;
      if (angle < 200)
        return 1;
      if (angle < 240)
        return 8;
      if (angle < 300)
        return 3;
      if (angle < 340)
        return 7;
      return 0;
    }
    else {
      if (angle < 45)
        return 0;
      if (angle < 135)
        return 2;
      if (angle < 225)
        return 1;
      if (angle < 315)
        return 3;
      return 0;
    }
  }
	/******************************************************************************
		METHOD: get structures:
		- splits the objects into connected structures and returns
		  the object lists of the non-empty ones.
	******************************************************************************/
	
	protected Vector getStructures() {
	
		Vector memObjectVector = (Vector)objectVector.clone();
		Vector arrowVector = new Vector();
		Vector structureVect = new Vector();
		StringBuffer strBuffer = new StringBuffer("<lewis>");
	
		// While there are object in vector
		while (memObjectVector.size() != 0) {
			Vector[] vect = new Vector[8];
			for (int i=0; i < 8;i++) vect[i] = new Vector();
			
			// Generate single structure
			buildStructure((le)memObjectVector.firstElement(),
							memObjectVector, vect, arrowVector);
							
			// Add to list of structure
			if (!vect[7].isEmpty()) structureVect.addElement(vect[7]);
		}
		
		return structureVect;
	}
	
	// Collects the structure connected to freeObject, removing the visited objects
	// from objectVector; arrows (type 6) are collected in arrowVector.
	protected void buildStructure(le freeObject, Vector objectVector,
								  Vector[] vect, Vector arrowVector) {
		
		objectVector.removeElement(freeObject);
		// Analyze arrow
		if (freeObject.getType() == 6) {
			arrowVector.addElement(freeObject);
			return;
		}
							
		if (freeObject.getType() == 3) {
			vect[0].addElement(freeObject);
			vect[3].addElement(freeObject);
			vect[7].addElement(freeObject);
		} else if ( (freeObject.getType() == 2)||
					(freeObject.getType() == 1)) {
					
			le[] objectNeighbor = freeObject.getNeighbor();
			if ( objectNeighbor[0] == null ||
				 objectNeighbor[1] == null ||
				 (objectNeighbor[0] != null &&
				  objectNeighbor[0].getType() == 6) ||
				 (objectNeighbor[1] != null &&
				  objectNeighbor[1].getType() == 6)) {
				 
				vect[2].addElement(freeObject);
				vect[7].addElement(freeObject);
				if (objectNeighbor[0] != null &&
					objectNeighbor[0].getType() != 6) {
					vect[6].addElement(objectNeighbor[0]);
				} else {
					vect[6].addElement(objectNeighbor[1]);
				}
			} else {
				vect[1].addElement(freeObject);
				vect[7].addElement(freeObject);
				vect[4].addElement(objectNeighbor[0]);
				vect[5].addElement(objectNeighbor[1]);
			}
		} 
		
		// Continue with neighbor.
		le[] objectNeighbor = freeObject.getNeighbor();
		for (int i=0; i < Array.getLength(objectNeighbor); i++) {
			if ( objectNeighbor[i] != null &&
				 objectNeighbor[i].getType() != 6 &&
				 objectVector.indexOf(objectNeighbor[i]) != -1) {
				buildStructure(objectNeighbor[i],objectVector, vect, arrowVector);
			}
		}
	}	
	/**
	 	METHOD: output to XML 2:
	 	one structure element for each connected structure.
	*/
	public String toXML2(boolean useScrollbar, boolean dofile) {
		StringBuffer strBuffer = new StringBuffer();
		if (objectVector.size() == 0) return strBuffer.toString();
		Vector tempObjectVector = (Vector)objectVector.clone();
		Vector arrowVector = new Vector();
		strBuffer.append("<lewis>");

		// While there are object in vector
		while (tempObjectVector.size() != 0) {
			Vector[] vect = new Vector[8];
			for (int i=0; i < 8;i++) vect[i] = new Vector();
			
			// Generate single structure
			le firstObject = (le)tempObjectVector.firstElement();
			buildStructure(firstObject,tempObjectVector, vect, arrowVector);
				
			// Add to list of structure
			if (firstObject.getType() != 6 &&
				firstObject.getType() != 5)
				strBuffer.append(toXMLStructure(useScrollbar, dofile, vect));
		}
		// Now convert arrowVector to XML
		if (arrowVector.size() > 0)
			strBuffer.append(toXMLArrow(dofile, arrowVector));
		strBuffer.append("</lewis>");
		return strBuffer.toString();
	}
	
	protected String toXML(boolean useScrollbar) { 
		return toXML(useScrollbar, false);
	}
	/**
	 * METHOD: convert all objects to XML.
	 */
	public String toXML(boolean useScrollbar, boolean dofile) {
		return toXML(useScrollbar, dofile, objectVector);
	}
	public String toXML(boolean useScrollbar, boolean dofile, Vector ObjectVector) {
		
		Vector atomVector = new Vector();
		Vector bondVector = new Vector();
		Vector arrowVector = new Vector();
		Vector belseVector = new Vector();
		Vector[] vect = new Vector[3];
		if (ObjectVector.size() == 0)return "";
		for (int i=0;i<ObjectVector.size();i++) {
			le tmpLe = (le) ObjectVector.elementAt(i);
			if (tmpLe.getType()==3)
				atomVector.addElement(tmpLe);
			else if ((tmpLe.getType()==2)||(tmpLe.getType()==1)) {
				le[] neighbors = tmpLe.getNeighbor();
				if ( neighbors[0] == null ||
					 neighbors[1] == null ||
					 (neighbors[0] != null && neighbors[0].getType()==6) ||
					 (neighbors[1] != null && neighbors[1].getType()==6))
					belseVector.addElement(tmpLe);
				else 
					bondVector.addElement(tmpLe);
			}
			else if (tmpLe.getType()==6)
				arrowVector.addElement(tmpLe);
		}
		vect[0] = atomVector;
		vect[1] = bondVector;
		vect[2] = belseVector;
		StringBuffer strBuffer = new StringBuffer("<lewis>");
		strBuffer.append(toXMLStructure(useScrollbar, dofile, vect));
		
		// now do arrowVector
		if (arrowVector.size() > 0)
			strBuffer.append(toXMLArrow(dofile, arrowVector));
			
		strBuffer.append("</lewis>");
		return strBuffer.toString();
	}
	public StringBuffer toXMLStructure(boolean useScrollbar, boolean dofile, Vector[] vect) {
		StringBuffer structBuffer = new StringBuffer("<structure>");
		
		StringBuffer XMLBuffer = new StringBuffer("<style><position>");
		StringBuffer bondLine = new StringBuffer();
		int fistBondLine = 1;
		String atomHighlightString = "";
		String bondHighlightString = "";
		String loneHighlightString = "";
		Vector atomVector = vect[0];
		Vector bondVector = vect[1];
		Vector elseVector = vect[2];
		int iMaxObjectVar=objectVector.size();
		int elementsMaxVector=objectVector.size();
		String[] ti = new String[4];
		ti[0] = "a";
		ti[1] = "b";
		ti[2] = "c";
		ti[3] = "d";
		String originName = "";
		String from = "";
		String to = "";
		for (int i = 0; i < atomVector.size(); i++) {
			le le = (le)atomVector.elementAt(i);
			
			if (useUserDefinedName && ! le.getUserDefinedName().equals("")) {
				originName = le.getUserDefinedName();
				structBuffer.append("<atom name='"+originName);
				} else {structBuffer.append("<atom name='"+ti[0]+objectVector.indexOf(le));}
			if (!Pack.removeFix("feature0118")) {	
				if(le.getType()==3) {
					String label = ((leAtomSymbol) le).getLabel();
					Color labelColor = ((leAtomSymbol) le).getLabelColor();
					if(label!=null && !label.equals("")) {
						structBuffer.append("' label='"+label); 
						if (labelColor != null)
							structBuffer.append("' labelcolor='#"+
									Parameters.intToHex(labelColor.getRed())+
									Parameters.intToHex(labelColor.getGreen())+
									Parameters.intToHex(labelColor.getBlue()));
					}
					int alt = ((leAtomSymbol) le).getAlign();
					if (alt == 2) 
						structBuffer.append("' align='last");
					else if (alt == 0)
						structBuffer.append("' align='center");					
				}
			}
				
			if (moreBondingAngle == true && le.getType() == 3 ) {
				if (((leAtomSymbol) le).isMoreBondingAtom())
					structBuffer.append("' morebonds='true");
			}
	
			structBuffer.append("'>");		
			structBuffer.append(le.getData());		
			structBuffer.append("</atom>");	
			if (useUserDefinedName && ! le.getUserDefinedName().equals("")) {
				originName = le.getUserDefinedName();
				XMLBuffer.append("<atom name='"+originName);
				} else {XMLBuffer.append("<atom name='"+ti[0]+objectVector.indexOf(le));}
			if (!dofile) {
				XMLBuffer.append("'");
				XMLBuffer.append(" x='"+le.getX()+"'");
				XMLBuffer.append(" y='"+le.getY());
			}
			XMLBuffer.append("' />");
			
			// Highlight atoms
			if (highlighterMode  && le.isHighlight()){
				atomHighlightString+="<atoms>";
				atomHighlightString += originName;
				atomHighlightString += "</atoms>";
			}		
		}
		//bond
		for (int i = 0; i < bondVector.size(); i++) {
			le le = (le)bondVector.elementAt(i);
			le[] objectNeighbor = le.getNeighbor();
			Vector leVector = (Vector)le.getData();
			int numElectron = ((Integer)leVector.elementAt(0)).intValue();
			int dir = ((Integer)leVector.elementAt(2)).intValue();
			double bond_length = 1.0;
			if (!Pack.removeFix("feature0118")) {
				if(le.getType()==2 && leVector.size()>3) {
					bond_length=((Double)leVector.elementAt(3)).doubleValue();
				}
			}
			int f = objectVector.indexOf(objectNeighbor[1]);
			int t = objectVector.indexOf(objectNeighbor[0]);
			String bondName = "b"+f+t;
			if (useUserDefinedName) { 
			originName = le.getUserDefinedName();
			from = objectNeighbor[1].getUserDefinedName();
			to = objectNeighbor[0].getUserDefinedName(); }
			if (le.getType()==2) {
				numElectron=(numElectron*2);
				if (fistBondLine==1) {fistBondLine=0;
					bondLine.append("<bondlines>");}
					else bondLine.append(",");
				if (useUserDefinedName && ! originName.equals("")) {
					bondLine.append(originName);
					} else {bondLine.append(bondName);}
			}
			if (dir == 2 || dir == 3) {
				dir = 90;
			// External implementation of Bondingangle 
			}else if (moreBondingAngle == true && dir == 5) {
				dir = 30;
			}else if (moreBondingAngle == true && dir == 6) {
				dir = 150;
			}else if (moreBondingAngle == true && dir == 8) {
				dir = 210;
			}else if (moreBondingAngle == true && dir == 7) {
				dir = 330;
			// end
			} else {dir = 0;}
			structBuffer.append("<bond name='");
			if (useUserDefinedName && ! originName.equals("")) {
				structBuffer.append(originName);
				} else {structBuffer.append(bondName);}
			structBuffer.append("'");
			structBuffer.append(" angle='"+dir+"'");
			if (numElectron!=2)
			{
				structBuffer.append(" ne='"+numElectron+"'");
			}
			if (useUserDefinedName && ! from.equals("")  && ! to.equals("") ) {
				structBuffer.append(" from='"+from+"'"); 
				structBuffer.append(" to='"+to);
				} else {structBuffer.append(" from='"+ti[0]+f+"'");
				structBuffer.append(" to='"+ti[0]+t);}
			if (!Pack.removeFix("feature0118")) {
				if (bond_length!=1.0)
					structBuffer.append("' len='"+bond_length); 
			}
			structBuffer.append("' />");
			
			
			XMLBuffer.append("<bond name='");
			if (useUserDefinedName && ! originName.equals("")) {
				XMLBuffer.append(originName);
				} else {XMLBuffer.append(bondName);}
			if (!dofile) {
				XMLBuffer.append("'");
				XMLBuffer.append(" x='"+le.getX()+"'");
				XMLBuffer.append(" y='"+le.getY());
			}
			
			XMLBuffer.append("' />");
			// Highlight bonds
			if (highlighterMode  && le.isHighlight()){
				bondHighlightString+="<bonds>";
				if (useUserDefinedName && ! originName.equals("")) {
					bondHighlightString+=originName;
					} else {bondHighlightString+=bondName;}
				bondHighlightString+="</bonds>";
			}

		}
		// lone pair
		Hashtable lpAtomNumberHashTable = new Hashtable();
		for (int i = 0; i < elseVector.size(); i++) {
			le le = (le)elseVector.elementAt(i);
			le[] objectNeighbor = le.getNeighbor();
			Vector leVector = (Vector)le.getData();
			int numElectron = ((Integer)leVector.elementAt(0)).intValue();
			int dir = ((Integer)leVector.elementAt(2)).intValue();
			int f = objectVector.indexOf(le);
			int t = 0;
			if (objectNeighbor[0] != null && objectNeighbor[0].getType() != 6) {
				t = objectVector.indexOf(objectNeighbor[0]);
				
				// tagging add-on
				if (useUserDefinedName) {
				from = objectNeighbor[0].getUserDefinedName();
				}
				
				if (dir == 0 || dir == 1) {
					dir = 180;
				// External implementation of Bondingangle 
				}else if (moreBondingAngle == true && dir == 5) {
					dir = 30;
				}else if (moreBondingAngle == true && dir == 6) {
					dir = 150;
				}else if (moreBondingAngle == true && dir == 8) {
					dir = 210;
				}else if (moreBondingAngle == true && dir == 7) {
					dir = 330;
				// end	
				} else {dir = 270;}
			} else {
				t = objectVector.indexOf(objectNeighbor[1]);
				
			// tagging add-on
				if (useUserDefinedName) {
				from = objectNeighbor[1].getUserDefinedName();
				}
			
				if (dir == 2 || dir == 3) {
					dir = 90;
				// External implementation of Bondingangle 
				}else if (moreBondingAngle == true && dir == 5) {
					dir = 30;
				}else if (moreBondingAngle == true && dir == 6) {
					dir = 150;
				}else if (moreBondingAngle == true && dir == 8) {
					dir = 210;
				}else if (moreBondingAngle == true && dir == 7) {
					dir = 330;
				// end				
				} else {dir = 0;}
			}
			
			String belseName = "lp"+f;
			
			if (useUserDefinedName) {
				originName = le.getUserDefinedName();
				} 
			if (le.getType() == 2) {
				numElectron = numElectron*2;
				if (fistBondLine==1) {fistBondLine=0;
					bondLine.append("<bondlines>");}
					else bondLine.append(",");
				if (useUserDefinedName && ! originName.equals("")) {
					bondLine.append(originName);
					} else {bondLine.append(belseName);}
			}
			
			structBuffer.append("<lone name='");
			if (useUserDefinedName &&  ! originName.equals("")) {
				structBuffer.append(originName);
				} else {structBuffer.append(belseName);}
			structBuffer.append("'");
			structBuffer.append(" angle='" + dir + "'");
			if (numElectron!=2)
			{
				structBuffer.append(" ne='"+numElectron+"'");
			}
			if (useUserDefinedName && ! from.equals("")) {
				structBuffer.append(" from='"+from);
				} else {structBuffer.append(" from='"+ti[0]+t);}
			structBuffer.append("' />");
			
			XMLBuffer.append("<lone name='");
			if (useUserDefinedName && ! originName.equals("")) {
				XMLBuffer.append(originName);
				} else {XMLBuffer.append(belseName);}
			if (!dofile) {
			XMLBuffer.append("'");
			XMLBuffer.append(" x='"+le.getX()+"'");
			XMLBuffer.append(" y='"+le.getY());
			}
			XMLBuffer.append("' />");
			
			// Highlight lone pairs
			if (highlighterMode  && le.isHighlight()){
				loneHighlightString+="<lonepairs>";
				if (useUserDefinedName && ! originName.equals("")) {
					loneHighlightString+=originName;
					} else {loneHighlightString+=belseName;}
				loneHighlightString+="</lonepairs>";
			}
			}

		XMLBuffer.append("</position>");
		if (useScrollbar){
		XMLBuffer.append("<scrollbar>");
		if (vScroll.isVisible()){
			XMLBuffer.append("<vscroll maximum=");
			XMLBuffer.append(vScroll.getMaximum());
			XMLBuffer.append(" value=");
			XMLBuffer.append(vScroll.getValue());
			XMLBuffer.append(" />");  
		}
		if (hScroll.isVisible()){
			XMLBuffer.append("<hscroll maximum=");
			XMLBuffer.append(hScroll.getMaximum());
			XMLBuffer.append(" value=");
			XMLBuffer.append(hScroll.getValue());
			XMLBuffer.append(" />");  
		}
		XMLBuffer.append("</scrollbar>");
		}
		// Highlighted atoms, bonds and lone pairs.
		if (highlighterMode && (!atomHighlightString.equals("")||
								!loneHighlightString.equals("")||
								!bondHighlightString.equals("")) ){ 
			XMLBuffer.append("<highlight>");
			if (!atomHighlightString.equals(""))
					XMLBuffer.append(atomHighlightString);
			if (!bondHighlightString.equals(""))
					XMLBuffer.append(bondHighlightString);
			if (!loneHighlightString.equals(""))
					XMLBuffer.append(loneHighlightString);
			XMLBuffer.append("</highlight>");
		}
		if (fistBondLine==0) {
			bondLine.append("</bondlines>");
			XMLBuffer.append(bondLine);
		}
		
		if (!chargeVect.isEmpty()) {
			int i =0; 
			leCharge tmpLeCharge = null;
			le atomsFirst = null;
			while (i < chargeVect.size()) {
				tmpLeCharge = (leCharge)chargeVect.elementAt(i);
				Vector tmpInsideVector = tmpLeCharge.getInsideStructure();
				// first atom of the charged structure
				atomsFirst = (le)tmpInsideVector.firstElement();
				int g = 1;
				while (atomsFirst.getType() != 3 &&
					g < tmpInsideVector.size()) {
					atomsFirst = (le)tmpInsideVector.elementAt(g);
				g++;}
				if (atomVector.indexOf(atomsFirst) != -1) {
					XMLBuffer.append("<charge name='c"+i);
					XMLBuffer.append("' arround='a"+objectVector.indexOf(atomsFirst));
					XMLBuffer.append("'>");
					XMLBuffer.append(tmpLeCharge.getData());
					XMLBuffer.append("</charge>");
				}
			i++;}
		}
		
		structBuffer.append("</structure>");
		
		XMLBuffer.append("</style>");
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append(XMLBuffer);
		strBuffer.append(structBuffer);
		return strBuffer;
	}
	/**
	 * METHOD: to XML Arrow
	 */	
	protected StringBuffer toXMLArrow(boolean dofile, Vector arrowVector) {
		StringBuffer structBuffer = new StringBuffer("<structure>");
		
		StringBuffer XMLBuffer = new StringBuffer("<style><position>");
		
		String arrowHighlightString = "";
		String Name = "";
		String[] from_to_name = new String[2];
		
		for (int i = 0; i < arrowVector.size(); i++) {
			le le = (le)arrowVector.elementAt(i);
			
			le[] objectNeighbor = le.getNeighbor();
			int dir = le.getOrientation();
			String[] from_to_atom = new String[2];
			int t = 0;
			for (int j = 0; j <= 1; j++) {
				if (objectNeighbor[j] != null) {
					t = (j+1)%2;
					if (useUserDefinedName) {
				from_to_name[t] = objectNeighbor[j].getUserDefinedName();
				}
					if (objectNeighbor[j].getType() == 3) {
						int tmpInt = objectVector.indexOf(objectNeighbor[j]);
						from_to_atom[t] = "a"+tmpInt;
					} else {
						int tmpInt = objectVector.indexOf(objectNeighbor[j]);
						from_to_atom[t] = "lp"+tmpInt;
					}
				}
			}
			
			if (dir == 2 || dir == 3) 
			{ dir = 90; } 
			else { dir = 0;}
			
			if (from_to_atom[0] == null) { 
				// if From is null switch 
				from_to_atom[0] = from_to_atom[1];
				from_to_atom[1] = null;
				 dir +=180;
			} 
			if (highlighterMode){
				if (from_to_name[0] == null) { 
					from_to_name[0] = from_to_name[1];
					from_to_name[1] = null;}			
				}
			
			String arrowName = "ar"+i;
			if (from_to_atom[0] != null)
				arrowName += from_to_atom[0];
			if (from_to_atom[1] != null)
				arrowName += from_to_atom[1];
			
			structBuffer.append("<arrow name='");

			if (useUserDefinedName) {
				Name = le.getUserDefinedName();
				structBuffer.append(Name);
				} else {structBuffer.append(arrowName);}
			structBuffer.append("'");
			structBuffer.append(" angle='"+dir+"'");
			if (from_to_atom[0] != null) {
				
				structBuffer.append(" from='");
				if (useUserDefinedName && ! from_to_name[0].equals("")) {
					structBuffer.append(from_to_name[0]);
					} else {structBuffer.append(from_to_atom[0]);}

				structBuffer.append("'");
			}
			if (from_to_atom[1] != null) {
				structBuffer.append(" to='");
				if (useUserDefinedName && ! from_to_name[1].equals("")) {
					structBuffer.append(from_to_name[1]);
					} else {structBuffer.append(from_to_atom[1]);}
				
				structBuffer.append("'");
			}
			structBuffer.append(" />");
			
			XMLBuffer.append("<arrow name='");

			if (useUserDefinedName && ! Name.equals("")) {
				XMLBuffer.append(Name);
				} else {XMLBuffer.append(arrowName);}
			if (!dofile) {
				XMLBuffer.append("'");
				XMLBuffer.append(" x='"+le.getX()+"'");
				XMLBuffer.append(" y='"+le.getY());
			}
			
			XMLBuffer.append("' />");
			if (highlighterMode  && le.isHighlight()){
				arrowHighlightString+="<arrows>";
				if (useUserDefinedName && ! Name.equals("")) {
					arrowHighlightString+=Name; 
									} else {arrowHighlightString+=arrowName;}
				arrowHighlightString+="</arrows>";
			}
		}

		if (highlighterMode && !arrowHighlightString.equals("")){
			XMLBuffer.append("<highlight>");
			XMLBuffer.append(arrowHighlightString);
			XMLBuffer.append("</highlight>");
		}
		structBuffer.append("</structure>");
		
		XMLBuffer.append("</style>");
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append(XMLBuffer);
		strBuffer.append(structBuffer);
		return strBuffer;
	}
  public boolean hasContentChanged() {
          if (Pack.removeFix("feature0188") ||Pack.removeFix("feature0188n") )return false;
          String answer = this.getAnswer();
          if (answer==null || answer.trim().equals(resetRecall_parsed)) return false;
          return true;
  }
  public le getCurrentTool() {return leMoving;}
  public String getAtomLabelFontFace() {return atomLabelFontFace;}
  public Vector getObjectVector() {return objectVector;}
  public void callTutorial() {Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,tutName,"runWaitTutorial",null); }

  public le getLeWithCursor() {
    return leWithCursor;
  }
  protected void highlightLone(le debut) {
    le[] neighbor = debut.getNeighbor();
    boolean mode = debut.isHighlight();
    for (int i=0; i<Array.getLength(neighbor); i++) {
      if (neighbor[i] != null && (highlightBondNeighbor || neighbor[i].getType() != 2)) {
        if (mode == false) {
          neighbor[i].setHighlight(false,true,-1);
          neighbor[i].setActive(false);
        }
        else {
          le[] neighbor2 = neighbor[i].getNeighbor();
          boolean go = true;
          for (int j=0; j<Array.getLength(neighbor2) && go == true; j++) {
            if (neighbor2[j]!=null && neighbor[i] != neighbor2[j] && neighbor2[j].isHighlight() != mode) go = false;
          }
          if (go == true) {
            neighbor[i].setHighlight(mode,true,-1);
            neighbor[i].setActive(false);
          }
        }
      }
    }
  }
  public boolean isNoHighlight(String symbol) {
    if (highlighterMode && noHighlightList != null && noHighlightList.contains(symbol)) return true;
    else return false;
  }
  protected boolean isSameCharge(String c1, String c2) {
    int x = this.getChargeValue(c1);
    int y = this.getChargeValue(c2);
    if ( x == y ) return true;
    else return false;
  }
  protected int getChargeValue(String c1) {
    int x = 0;
    try {
      if (c1.equals("%minus;")) x = -1;
      else if (c1.equals("%plus;")) x = 1;
      else if (c1.startsWith("%minus;")) x = -1 * Integer.valueOf(c1.substring(7)).intValue();
      else if (c1.startsWith("%plus;")) x = Integer.valueOf(c1.substring(6)).intValue();
      else if (c1.endsWith("%minus;")) x = -1 * Integer.valueOf(c1.substring(0,c1.length() - 7)).intValue();
      else if (c1.endsWith("%plus;")) x = Integer.valueOf(c1.substring(0,c1.length() - 6)).intValue();
      else x = Integer.valueOf(c1).intValue();
    } catch (Exception e) {  }; //invalid input - zero charge
    return x;
  }



  public Vector buildGraphExcept(le debut, le except) {
    Vector graph = new Vector();
    int[] measures = buildGraphExcept(debut, graph, except);
    Vector table = new Vector(7);
    table.addElement(new Integer(measures[0]));
    table.addElement(new Integer(measures[1]));
    table.addElement(new Integer(measures[2]));
    table.addElement(new Integer(measures[3]));
    table.addElement(new Integer(measures[4]));
    table.addElement(new Integer(0));
    table.addElement(new Integer(0));
    Vector ret = new Vector(2);
    ret.addElement(graph);
    ret.addElement(table);
    return ret;
  }

  /**
   * Recursive depth-first worker for <code>buildGraphExcept(le, le)</code>.
   *<p>Collects the objects connected to <code>debut</code>, skipping <code>except</code> and the moving snap arrow,
   * and returns their total weight and bounding box.
   */

  public int[] buildGraphExcept(le debut, Vector graph, le except) {
    graph.addElement(debut);
    int[] data = new int[5];
    data[0] = debut.getWeight();
    data[1] = debut.getX();
    data[2] = debut.getY();
    data[3] = debut.getX() + debut.getWidth();
    data[4] = debut.getY() + debut.getHeight();
    le[] neighbor = debut.getNeighbor();
    for (int i=0; i<Array.getLength(neighbor); i++) {
      if ( neighbor[i] != null && (movingSnapArrow==null||( !neighbor[i].equals(movingSnapArrow[0]) && !neighbor[i].equals(movingSnapArrow[1]) ) ) && graph.indexOf(neighbor[i]) == -1 && neighbor[i] != except) {
        int[] temp = buildGraphExcept(neighbor[i], graph, except);
        data[0] += temp[0];
        data[1] = Math.min(data[1], temp[1]);
        data[2] = Math.min(data[2], temp[2]);
        data[3] = Math.max(data[3], temp[3]);
        data[4] = Math.max(data[4], temp[4]);
      }
    }
    return data;
  }

  private void addTmpBond(int direction, leAtomSymbol edit, leAtomSymbol editPoint, le theElectron)
  {
    leElectron newElectron = new leBond(this, 0, 0, ((leElectron)theElectron).getNbElectron());
    
    int shiftX2 = moreBondingAngleBondShiftInX2;
    int shiftY2 = moreBondingAngleBondShiftInY2;
    
    if (theElectron.getType() == 1) {
      newElectron = new leDot (this, 0, 0, ((leElectron)theElectron).getNbElectron());
      shiftX2 = moreBondingAngleDotShiftInX;
      shiftY2 = moreBondingAngleDotShiftInY;
    }
    
    newElectron.setOrientation(direction);
    le[] theNeighbor = new le[2];
    theNeighbor[0] = edit; theNeighbor[1] = editPoint;
    if (editPoint == null && (direction == 2 || direction == 5 || direction == 0 || direction == 7)) {
      theNeighbor[0] = null;
      theNeighbor[1] = edit;
    }
    newElectron.setNeighbor(theNeighbor);
    
    int x = 0;
    int y = 0;
    
    if (direction == 8) {
      x = - newElectron.getWidth() + shiftX2;
      y = edit.getHeight() - shiftY2; 
    }
    else if (direction == 7) {
      x = edit.getWidth() - shiftX2;
      y = edit.getHeight() - shiftY2; 
    }
    else if (direction == 5) {
      x = edit.getWidth() - shiftX2;
      y = - newElectron.getHeight() + shiftY2;  
    }
    else if (direction == 6) {
      x = - newElectron.getWidth() + shiftX2;
      y = - newElectron.getHeight() + shiftY2;
    }
    
    
    
    newElectron.setX(edit.getX() + x);
    newElectron.setY(edit.getY() + y);
    
    this.listMoreBondingTempBond.addElement(newElectron);
    this.listMoreBondingInvisible.addElement(theElectron);
    
  }

  
  /**
   * For an atom with four neighbours, computes the translation for a bond placed at an extra angle
   * and adds the matching temporary bond.
   */
  public int[] findTranslateXY(int direction, int possibility, leAtomSymbol edit, leAtomSymbol editPoint, le theElectron)
  {
    int transX = 0;
    int transY = 0;
    
    int shiftX2 = moreBondingAngleBondShiftInX2;
    int shiftY2 = moreBondingAngleBondShiftInY2;

    if (edit.getNeighborNum() == 4) {
       if (direction == 5) {
         if ( possibility == 1 ) {
           if (editPoint != null) {
              transX = (int) ((defaultBondSize[1] * 0.134) + shiftX2 * 2);
              transY = (int) ((-defaultBondSize[1] * 0.5) - editPoint.getHeight() + shiftY2 * 2);
           }
           addTmpBond(6, edit, editPoint, theElectron);
         } 
         else if (possibility == 3) {
           if (editPoint != null) {
             transX = (int) (edit.getX() - editPoint.getX() - defaultBondSize[1] - editPoint.getWidth() 
                             - (defaultBondSize[1] * 0.134) + shiftX2 * 2);
             transY = (int) ((-edit.getHeight()) + (defaultBondSize[1] * -0.5) + editPoint.getHeight() - shiftY2 * 2);
           }
           addTmpBond(8, edit, editPoint, theElectron);
         }
         else if (possibility == 0) {
           if (editPoint != null) {
             transX = (int) ((-defaultBondSize[1] * 0.134) - shiftX2 * 2);
             transY = (int) (defaultBondSize[1] * 0.5 + editPoint.getHeight() - shiftY2 * 2);
           }
           addTmpBond(7, edit, editPoint, theElectron);
         }
       }
       else if (direction == 6) {
         if (possibility == 1) {
           if (editPoint != null) {
             transX = (int) ((defaultBondSize[1] * 0.134) + shiftX2 * 2);
             transY = (int) (defaultBondSize[1] * 0.5 + editPoint.getHeight() - shiftY2 * 2);
           }
           addTmpBond(8, edit, editPoint, theElectron);
         }
         else if (possibility == 3) {
           if (editPoint != null) {
             transX = (int) (-(edit.getX() - editPoint.getX() - defaultBondSize[1] - editPoint.getWidth() 
                               - (defaultBondSize[1] * 0.134)) - shiftX2 * 2);
             transY = (int) ((-edit.getHeight()) + (defaultBondSize[1] * -0.5) + editPoint.getHeight() 
                             - shiftY2 * 2);
           }
           addTmpBond(7, edit, editPoint, theElectron);
         }
         else if (possibility == 0) {
           if (editPoint != null) {
             transX = (int) ((-defaultBondSize[1] * 0.134) - shiftX2 * 2);
             transY = (int) ((-defaultBondSize[1] * 0.5) - editPoint.getHeight() + shiftY2 * 2);
           }
           addTmpBond(5, edit, editPoint, theElectron);
         }
       }
       else if (direction == 8) {
         if (possibility == 1) {
           if (editPoint != null) {
             transX = (int) ((defaultBondSize[1] * 0.134) + shiftX2 * 2);
             transY = (int) ((-defaultBondSize[1] * 0.5) - editPoint.getHeight() + shiftY2 * 2);
           }
           addTmpBond(6, edit, editPoint, theElectron);
         }
         else if (possibility == 2) {
           if (editPoint != null) {
             transX = (int) (-(edit.getX() - editPoint.getX() - defaultBondSize[1] - editPoint.getWidth() 
                            - (defaultBondSize[1] * 0.134)) - shiftX2 * 2);
             transY = (int) ((edit.getHeight()) - (defaultBondSize[1] * -0.5) - editPoint.getHeight() 
                             + shiftY2 * 2);
           }
           addTmpBond(5, edit, editPoint, theElectron);
         }
         else if (possibility == 0) {
           if (editPoint != null) {
             transX = (int) ((-defaultBondSize[1] * 0.134) - shiftX2 * 2);
             transY = (int) (defaultBondSize[1] * 0.5 + editPoint.getHeight() - shiftY2 * 2);
           }
           addTmpBond(7, edit, editPoint, theElectron);
         }
       }
       else if (direction == 7) {
         if (possibility == 1) {
           if (editPoint != null) {
             transX = (int) ((defaultBondSize[1] * 0.134) + shiftX2 * 2);
             transY = (int) (defaultBondSize[1] * 0.5 + editPoint.getHeight() - shiftY2 * 2);
           }
           addTmpBond(8, edit, editPoint, theElectron);
         }
         else if (possibility == 2) {
           if (editPoint != null) {
             transX = (int) ((edit.getX() - editPoint.getX() - defaultBondSize[1] - editPoint.getWidth() 
                            - (defaultBondSize[1] * 0.134)) + shiftX2 * 2);
             transY = (int) ((edit.getHeight()) - (defaultBondSize[1] * -0.5) - editPoint.getHeight() 
                             + shiftY2 * 2);
           }
           addTmpBond(6, edit, editPoint, theElectron);
         }
         else if (possibility == 0) {
           if (editPoint != null) {
             transX = (int) ((-defaultBondSize[1] * 0.134) - shiftX2 * 2);
             transY = (int) ((-defaultBondSize[1] * 0.5) - editPoint.getHeight() + shiftY2 * 2);
           }
           addTmpBond(5, edit, editPoint, theElectron);
         }
       }
    }
    int[] translate = new int[2];
    translate[0] = transX;
    translate[1] = transY;
    return translate;
  }
  
  
  
  public boolean hasMoreBondingAtom() {
    boolean result = false;
    for (int i=0; i<objectVector.size(); i++) {
      le r = (le)objectVector.elementAt(i);
      if (r.getType() == 3 && ((leAtomSymbol)r).getNeighborNum() > 4) result = true;
    }
    return result;
  }
  
  public void changeOtherMoreBondingAtom(boolean change, leAtomSymbol symbolAvoid) {
    for (int i=0; i<objectVector.size(); i++) {
      le r = (le)objectVector.elementAt(i);
      if (r.getType() == 3 && r != symbolAvoid) ((leAtomSymbol)r).setMoreBondingAtom(change);
    }
  }
  
  
  
  
  public void moveAtom(le r, int changeX, int changeY, le atomException) {
    Vector temp = new Vector();
    if (atomException == null) temp = buildGraph(r);
    else temp = buildGraphExcept(r, atomException);
    Vector measures = (Vector)temp.lastElement();
    Vector graph = (Vector) temp.firstElement();
    for (int i=0; i<graph.size(); i++) {
      le b = (le)graph.elementAt(i);
      int x = b.getX();
      int y = b.getY();
      b.setX(x + changeX);
      b.setY(y + changeY);
    }
  }

  protected boolean isExtraZone(int zone) {
    return ((zone == 5 || zone == 6 || zone == 7 || zone == 8));
  }

  protected int getOppAngle(int deg) {
    if (deg == 0) return 180;
    if (deg == 30) return 210;
    if (deg == 90) return 270;
    if (deg == 150) return 330;
    if (deg == 180) return 0;
    if (deg == 210) return 30;
    if (deg == 270) return 90;
    if (deg == 330) return 150;
    return -1;
  }
  protected int getOppDir(int direction) {
    if (direction == 0) return 1;
    if (direction == 5) return 8;
    if (direction == 2) return 3;
    if (direction == 6) return 7;
    if (direction == 1) return 0;
    if (direction == 8) return 5;
    if (direction == 3) return 2;
    if (direction == 7) return 6;
    return -1;
  }

  /**
  * Returns the name of this applet if it answers the given key, otherwise null.
  * @param key A string that determines what information the applet is asking of
  *            the page JavaScript.
  */
  public String getEditorName(String key) {
    if ( key.equals("submitURL"+form) || (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186j") && formDK != null && key.equals("submitURL"+formDK)) ||  (!Pack.removeFix("fix0537a") && key.equals ("submitURLhelp") && ( answerHelp != null &&  answerHelp!="" ) )  ) return myName;
    else return null;
  }

  /**
  * Builds the URL-encoded reply for the given key.
  * @param key A string that determines what information the applet is asking
  * of the page JavaScript.
  */
  public String getStudentAnswer(String key) {
  if ( key.equals("submitURL"+form)
      )
  {
      String s_empty = getParameter("msg_empty");
      boolean hasempty = s_empty != null && s_empty.trim().length() > 0;
      String answer = this.getAnswer();
      boolean isempty = answer == null || answer.trim().length() == 0;
      boolean cancel = (!needsClearMessage && hasempty && isempty);

      String[] result = new String[3];
      if(!cancel)
      {
        result = getFeedback();
        if (result[0].equals("Immediate"))
        {
            s_empty = getLangText(result[1]);
            hasempty = s_empty != null && s_empty.trim().length() > 0;
            cancel = !needsClearMessage && hasempty;
            if ( !cancel ) result[0] = "Wrong";
        }
      }
      if (cancel)
      {

        needsClearMessage = true;
        return "cancel feedback="+(s_empty == null ? "" : s_empty);
      }
      if(!cancel)
      {
        String st[] = new String[12 + (feedbackArg == null ? 0 : 2*feedbackArg.size())];



          st[0] = valueName;
          st[1] = answer;

          int minx = myFullWidth;
          int maxx = 0;
          int miny = myFullHeight;
          int maxy = 0;

          for (int i = 0; i < objectVector.size(); i++)
          {
            le r = (le) objectVector.elementAt(i);
            minx = Math.min(minx, r.getX());
            maxx = Math.max(maxx, r.getX() + r.getWidth());
            miny = Math.min(miny, r.getY());
            maxy = Math.max(maxy, r.getY() + r.getHeight());
          }

          st[2] = ansproName + "width_lewis";
          st[3] = maxx - minx + "";

          st[4] = ansproName + "height_lewis";
          st[5] = maxy - miny + "";
          if(result[0].equals("Convention"))
          {
            st[6] = ansproName + "type";
            st[7] = result[2];
            st[8] = ansproName + "value";
            st[9] = "Correct";
            st[10] = ansproName + "convention";
            st[11] = result[1];
          }
          else
          {
            st[6] = ansproName + "type";
            st[7] = result[2];
            st[8] = ansproName + "value";
            st[9] = result[0];
            st[10] = ansproName + "value_arg";
            st[11] = result[1];
          }
          for(int i = 0; this.feedbackArg != null && i < this.feedbackArg.size(); i++ )
          {
            String[] param = (String[])feedbackArg.elementAt(i);
            st[12+2*i] = ansproName + "arg_" + param[0];
            st[12+2*i+1] = param[1];
          }


          String reply = "";
          for (int i = 0; i<st.length - 1; i+=2)
          {

            if(st[i] != null && !st[i].equals(""))
              reply += URLEncoder.encode(st[i] == null ? "" : st[i])
              + "=" + URLEncoder.encode(
              st[i + 1] == null ? "" : st[i + 1]) + "&";
          }

          return reply;
      }
  }
  else
  if ( 
      (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186j") && formDK != null && key.equals("submitURL"+formDK))
      )
  {
    boolean anyChange = this.hasContentChanged();
    String reply = display_dontknow_IF_JavaJS(anyChange,!needsClearMessage);
    if(reply!="doneDK=true") needsClearMessage = true;
    return reply;
  }
  else
  if 
    ( 
      (!Pack.removeFix("fix0537a") && key.equals("submitURLhelp")
       && ( answerHelp != null &&  answerHelp!="" ))
    )
  {
        return URLEncoder.encode(answerHelp)
                      + "=" + URLEncoder.encode(getAnswer())  + "&";
  }
  return null;
  }
}
