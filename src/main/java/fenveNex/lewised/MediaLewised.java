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

/**
 * Lewis-structure editor panel; most fields are drawing, feedback and editing state read and
 * written by its subclasses and helper objects.
 */
public class MediaLewised extends PanelApplet implements MediaObjectInterface, Messages,AdjustmentListener {


	/**
	 * Class-wide counter shared by every instance, unlike my_id_dummy below.
	 */
	protected static int id_dummy = 0;
	public int my_id_dummy;

	/**
	 * Index constants for slots of a per-element int array; the values 0 to 6 must stay distinct.
	 */
	protected static final int WEIGHT = 0;
	protected static final int XMIN = 1;
	protected static final int YMIN = 2;
	protected static final int XMAX = 3;
	protected static final int YMAX = 4;
	protected static final int TRANSLATE_X = 5;
	protected static final int TRANSLATE_Y = 6;


	/**
	 * Alignment modes for recallAlign; recallAlign starts at CENTERED.
	 */
	protected static final int CENTERED = 0;
	protected static final int TOP_LEFT = 1;
	protected static final int CENTER_LEFT = 2;

	protected int recallAlign = CENTERED;

	protected int DEFAULT_HEIGHT = 200;
	protected int DEFAULT_WIDTH = 150;

	protected int myWidth;
	protected int myHeight;
	public  int myFullWidth;
	public  int myFullHeight;


	protected int myAscent;
	protected int myDescent;

	protected int[] myBorder;

	/**
	 * Side indexes into myBorder, so myBorder needs at least four entries when these are used.
	 */
	protected static final int RIGHT=0;
	protected static final int TOP=1;
	protected static final int LEFT=2;
	protected static final int BOTTOM=3;


	//default parameter variable
	protected boolean init = false;
	protected boolean sleep = false;
	protected boolean readOnly = false;
	protected boolean noScrollbar = false;
	protected boolean validateDone = false;
	protected boolean drawFrame = true;

	protected boolean debugLewis = true;
	public boolean modified = true;
	protected boolean ignorePosition = false;

	protected boolean parseRecall = false;


	protected boolean antiAliasing = true;
	protected AALine aaline;
	boolean isJavaAntiAliasing = false;

	protected PanelApplet myApplet;


	protected String form;
	protected String formDK;

	protected boolean needsClearMessage = false;

	/**
	 * Feedback identifiers numbered 0 to 24 without gaps; feedbackNb is one past the last, so a
	 * new code must take the next number and feedbackNb must grow with it.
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
	 * Count of F_ codes above; with ids 0..24 this is 25.
	 */
	int feedbackNb = 25;


	/**
	 * Only 2, 4 or 8 directions are handled; 3, 6 and 9 are not supported.
	 */
	public int orientationNb =4;//2 or 4 or 8. Not supported 3, 6, 9




	/**
	 * Element currently dragged and element under the cursor; either may be null when nothing is
	 * involved.
	 */
	protected le leMoving;
	protected le leWithCursor;
	protected boolean mouseMoveDraw = true;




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
	/**
	 * Each default array is indexed by atom number, as the comment above explains; an index past
	 * the array falls back to the object's own colour and size.
	 */
	protected int[] defaultAtomSize;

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
	 * Starts off-screen at -20 so no hover effect is drawn before the first mouse event.
	 */
	protected int xMouse = -20;
	protected int yMouse = -20;

	protected boolean redrawElements = true;

	/**
	 * Off-screen buffers for double-buffered painting; they stay null until allocated.
	 */
	protected Image offImage;
	protected Graphics offGraphics;
    public Image offImage2;
    public Graphics offGraphics2;


	protected Vector objectVector = new Vector();

	/**
	 * Active elements are kept in three parallel vectors (all, graphical, data), so adding or
	 * removing one means updating all three together.
	 */
	protected Vector listActive = new Vector();
	protected Vector listActiveGraph = new Vector();
	protected Vector listActiveData = new Vector();

	protected Vector undoVector= new Vector();

	//used to give a different text at the beginning and at the end.
	protected Object undoEscText;

	protected leCharge chargeActive;
	protected Vector chargeVect = new Vector();
	Vector invisibleLe = new Vector();

	protected NewScrollbar vScroll;
	protected NewScrollbar hScroll;


	protected Image scrollImage;
	protected Graphics scrollGraphics;

	/**
	 * Thickness in pixels; the note below trades overlap with other parts of the device against
	 * easier dragging.
	 */
	protected int scrollbarThickness = 13;
	//overlap with other part of the device, better to put 13 but with 30 it's more for draging
	protected boolean scrollPressed = false;



	protected String initialRecall;
	protected String resetRecall;
	/**
	 * Starts empty rather than null so it can be compared or concatenated before any reset text is
	 * parsed.
	 */
	protected String resetRecall_parsed = "";
	protected String answerLewis;

	/**
	 * Warning texts start empty, never null, so they can be appended to or shown directly.
	 */
	protected String warningText = "";
	protected String warningTextNoHTML = "";
	protected String warningTextCharge = "";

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
	 * Stays set across delete and redraw unless reset, so the close button only returns to
	 * checkAnswer when this is cleared, as the notes below explain.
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
	protected boolean callTutorialMore = false;
	protected String tutName = "";

	protected boolean tutorialStartOver = false;
	//in tutorial context, you can start over, but unanswerable problem will always display not-answerable
	//like blindMode
	//so even if it's possible, I won't use it in permanent parsing enabled.

	private int prevLenActive;
	/**
	 * -1 means no tutorial call has been recorded yet.
	 */
	private int prevCallTut = -1;
	private String leMovingData = "";

	protected boolean resizable = true;

	protected boolean highlighterMode = false;
	protected boolean useUserDefinedName = false;

	protected Color lasthighlighterCurrentColor;
	protected Color highlighterCurrentColor;
	protected Vector noHighlightList;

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
	 * Graph holds only the two bonds the user sees, Data holds the clickable copies on top of the
	 * real bond, and Invisible and TempBond hold the rest that must still be removed on delete or
	 * zoom.
	 */
	protected Vector listMoreBondingGraph = new Vector();
	protected Vector listMoreBondingData = new Vector();
	protected Vector listMoreBondingInvisible = new Vector();
	protected Vector listMoreBondingTempBond = new Vector();
	//larger means deeper indentation
	protected int moreBondingAngleBondShiftInX;
	/**
	 * Indentation offsets in pixels; larger values give deeper indentation.
	 */
	protected int moreBondingAngleBondShiftInY = 13;
	protected int moreBondingAngleBondShiftInX2 = 1;

	protected int moreBondingAngleBondShiftInY2 = 5;
	protected int moreBondingAngleDotShiftInX = 4;
	protected int moreBondingAngleDotShiftInY = 5;
	//H-donor more Bonding, grow in normal dot direction
	protected int hDotShiftIn;//good when dotRadius = 6
	/**
	 * Shift for hydrogen-donor extra bonding, growing in the normal dot direction.
	 */
	protected int vDotShiftIn;

	/**
	 * Pixel offset used to move an element away from its spot.
	 */
	protected int flyAwayX = 20;
	protected int flyAwayY = 20;

	//note: when zooming in, Lewis Dot need plenty of space
	protected int atomMoveUpDown = 45;
	//snap to vertical/horizontal problem with draw bond

	protected int prevEvent = -1;

	/**
	 * Previous mouse event with its x and y kept below; preMouseEventX and Y tell whether the
	 * popup menu was opened over an atom.
	 */
	protected MouseEvent preMouseEvent;

	/**
	 * Empty string means no octet exception is given; the values listed below are used with
	 * checkOctetOnly.
	 */
	protected String octetException = "";
	//value: O. N, ON, or anything else.  Used with checkOctetOnly

	protected boolean enterReturnAtomTool = true;

	protected boolean highlightBondNeighbor = true;
	//when we click on a bond, highlight also the neighbor bonds rather than White

	protected int preMouseEventX;//used to know if we are in an atom in the popup menu
	protected int preMouseEventY;

	//explicitHCarbon check in tutorial
	protected boolean keepAtomSymbolAfterPlace = false;

	/**
	 * Extra reach used when snapping to a horizontal or vertical cross.
	 */
	protected int extendSnapToCrossX;
	protected int extendSnapToCrossY;


	/**
	 * Effective value; enableClickOutsideCallAtomTool below is its default when no tool type is
	 * given.
	 */
	protected boolean clickOutsideCallAtomTool = false;
	//default value in case eToolGiven=null
	protected boolean enableClickOutsideCallAtomTool = false;
	//if a specific tool type has been given, then clicks outside can call another insideTool type

	protected String answerHelp = "";
	//istead of ansHelp, we give the short answer so we know the hightlighter color.

	protected void debugLew(String str) {
		// debugLewis starts true, so every call prints to standard output unless a subclass or
		// caller turns it off.
		if (debugLewis) {
			System.out.println("ML : "+str);
		}
	}

}
