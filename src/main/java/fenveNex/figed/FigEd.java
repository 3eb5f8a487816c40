/*
 * Runs an applet-style panel where a student builds a figure with ruler, compass, pencil and
 * graphing tools, then has it checked and submitted. init reads page parameters into fields and
 * the shared toolsProperties table, registers the panel with Pack and subscribes it to its submit
 * channels; myStart, which the first paint calls, sizes the drawing area and loads the RECALL,
 * CHECK and WARNING texts. Mouse and key listeners pass positions and codes to the active Tool,
 * OnEvent turns numeric commands into tools or actions, and rcptMessage answers messages from
 * other panels. isAnswerValid, translateCheck and getAnsproResult turn the figure and the CHECK
 * text into result codes, and GraphFunction fits curves through plotted points and asymptotes.
 * FigureElements, Tool, chk1/chk2 and checkGraph are the shared state these paths read and write,
 * so a call that runs a check can change what a later submit reports.
 */
package fenveNex.figed;

import fenveNex.Pack;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.media.MediaPrintable;
import fenveNex.panel.PanelApplet;
import fenveNex.ploted.AALine;
import fenveNex.tools.Parameters;
import fenveNex.undo.UndoObjectInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.ansed.AnsEd;
import fenveNex.tools.Text;
import java.util.StringTokenizer;
import java.awt.FontMetrics;
import java.awt.image.MemoryImageSource;
import fenveNex.media.MediaObjectInterface;
import java.lang.reflect.Method;
import java.net.URLEncoder;

/**
 *	Editeur de figures
 */
public class FigEd extends FigBase implements MouseListener, MouseMotionListener, KeyListener, MediaPrintable,
        UndoObjectInterface {
    /* Graph Calculator modes */
    public static final int GC_FUNCTION = 1;
    /**
     * Intended values for gcMode. rcptMessage sets gcMode with the literals 1, 2 and 3 for the
     * gcFunction, gcParametric and gcPolar messages rather than through these names, so any change
     * here has to be mirrored there.
     */
    public static final int GC_PARAMETRIC = 2;
    public static final int GC_POLAR = 3;

    /**
     * Tolerances returned by the two getters below. Nothing in this class assigns them after
     * construction, so code that reads them through GetReadjustLine or GetReadjustArc always sees
     * 10 unless another class writes the public fields.
     */
    public double ReadjustLine = 10;
    public double ReadjustArc = 10;

    public double GetReadjustLine() {
        return ReadjustLine;
    }

    public double GetReadjustArc() {
        return ReadjustArc;
    }

    /**
     * Off-screen buffer and its Graphics. paint draws the whole frame into offscreen and then
     * copies im to the screen with one drawImage. When creating either one fails, offscreen is set
     * to null and paint draws straight onto the Graphics it was given.
     */
    protected Image im;
    protected Graphics offscreen;


    /* Show the Intersection Points */
    public static boolean showIntersections = false;
    /**
     * These display flags are static, so toggling one through SwitchIntersections, SwitchLoci,
     * SwitchNoRecalc or SwitchRightAngles changes every FigEd in the same JVM, not only this
     * panel.
     */
    public static boolean showLoci = false;    //Show the Loci
    public static boolean noRecalc = false;  // No Recalculation of Intersection points

    public static boolean showRightAngles = false;    //Show right angles if it is the case

    /* ParseCheck and ParseWarning */
    protected ParseCheck stCheck;
    /**
     * stCheck keeps the ParseCheck built by the latest isConstructionOK call; it is rebuilt from
     * paramCheck on every call, so it never carries state from one check to the next.
     */
    protected ParseCheck stWarning;
    /**
     * Verdict of the last graph check. It is null when the figure holds no usable function;
     * otherwise CheckGraph and GraphFunction store codes such as "Wrong", "WrongPoint",
     * "WrongAsymptote", "NotEnoughPoints", "NoGraph" or "Correct". isAnswerValid, translateCheck,
     * OnEvent and sendDynamicFeedBackGraph all read it, and the code is used to build msg_invalid_
     * parameter names.
     */
    private String checkGraph;

    /* mode */
    protected static final int modeFIGED = 1;
    /**
     * paramMode values. With modeFIGED ParseRecall fills FigureElements; with modeFIGLEARN it
     * fills FigureElementsLearn and then makes that container the active FigureElements.
     */
    protected static final int modeFIGLEARN = 2;

    /* get parameter for application */
    protected String paramReset;
    /**
     * Raw texts of the RESET, RECALL, CHECK and WARNING parameters. paramCheck is what
     * isConstructionOK parses on every check; a null paramCheck makes that method return
     * "NoCheck".
     */
    protected String paramRecall;
    protected String paramCheck;
    protected String paramWarning;
    /**
     * Chosen by ParamMODE: modeFIGLEARN only for the value FIGLEARN, modeFIGED otherwise.
     * StartFiglearnMode also sets it to 2 at run time.
     */
    protected int paramMode;

    /**
     * Created in init only when ParamCONSOLE leaves Console at 1 or 2; otherwise it stays null.
     */
    public ksParametersFrame frameParams;
    /**
     * Set once a feedback message has been shown in the cartoon panel. While it is set, a submit
     * request skips the cancel-with-feedback branch, and reinitCartoon clears the cartoon on the
     * next mouse action and resets the flag. The resetNeedsClearMessage message also clears it.
     */
    protected boolean needsClearMessage = false;

    /**
     * Read from the page. Together with showGraphMessage it decides, in OnEvent and
     * sendDynamicFeedBackGraph, whether pressing the graph command again shows the invalid-graph
     * message or redraws the graph.
     */
    protected boolean forceGraphSecondTime = true;

    /* Drag Screen */
    protected boolean showDrag = false;

    /* Tools */
    protected boolean showTools = true;
    /**
     * showTools follows the mouse: mouseEntered sets it and mouseExited clears it, and
     * setShowTools lets other code force it.
     */
    protected boolean showToolsMenu = true;

    /* Magnifer */
    protected static final Color magColor = new Color(0xF8F8F0);
    /**
     * Side in pixels of the square magnifier that showMagnifier draws in a corner. It is static,
     * so every panel shares one size.
     */
    protected static int sizeMag = 150;
    /**
     * Mouse position the magnifier centres on; myMouseMoved updates it only when no tool is
     * active, while myMouseDragged always updates it.
     */
    protected double xc1;
    protected double yc1;
    protected boolean showMagnifier = false;
    /* Magnifer */

    /* easySnap and rulerSnapGrid */
    public boolean easySnap = false;
    /**
     * easySnap is switched on in init when the easySnap parameter gives a non-zero snap distance;
     * rulerSnapGrid is read as a plain flag.
     */
    public boolean rulerSnapGrid = false;

    /* Dim */
    protected int appW;
    /**
     * Panel size captured in myStart. Borders, tools, helper points placed outside the panel and
     * the magnifier use these values, so they describe the size at start, not after a later
     * resize.
     */
    protected int appH;

    /* Labels */
    protected Vector FigelLabels = new Vector(20, 20);

    /* windowCheck */
    private String chk1 = "";
    /**
     * Output of translateCheck: chk1 holds a result code such as "Correct", "NoCheck" or
     * "WrongSlope", and chk2 the attribute text that goes with it, or null. Submit handling and
     * tutor feedback read whatever the last translateCheck call left here, so that call must run
     * first.
     */
    private String chk2 = "";

    /**
     * Step-feedback state for tutor mode: "" at the start or after a reset, then "Correct",
     * "Wrong", "WasGood" or "TooManyMistakes". Two wrong steps in a row move it to
     * TooManyMistakes, which then repeats the same message until a reset.
     */
    private String previousDynamicState = "";
    /* stepcounter */
    private int stepcounter;
    /**
     * Flipped on every undo command in OnEvent; sendDynamicFeedBackAfterUndo uses it to tell an
     * undo from a redo when adjusting stepcounter.
     */
    private boolean redo = false;

	/* sleep */
    protected boolean sleep = false;

    /* FigEd as answer */
    protected String isAnswerParam;

    /* GoToRight */
    protected String goToRight;

    /*
     * Tutor mode
     */

    protected boolean tutorMode;
    /**
     * Set only by the exact text "true" in debugTutorial; it turns on console traces of the tutor
     * message lookup and step counter.
     */
    protected boolean tutorDebug = false;

    /* Special ruler */
    protected boolean isNewRuler = false;

    /**
     * False only when hasBorder is "FALSE" in any case; drawBorder and printMedia then draw no
     * frame.
     */
    protected boolean paramBorder = true;

    /* graphDrawn */
    protected boolean graphDrawn = false;

    /* For Zoom */
    protected fe theObjectS;
    protected fe theObjectE;
    protected fe theObjectFE;

    /* Tools */
    protected TlRuler tlRuler;
    /**
     * Tool references kept for tool-specific code; the active tool itself lives in Tool and
     * currentTool.
     */
    protected TlPencil tlPencil;
    protected TlCompass tlCompass;

    protected double moveD;

    /* Graph Calculator parameters */
    protected int gcMode = 1;
    /**
     * Hex colour text given to functions added through insertExpressionNoResetString. OnEvent sets
     * it to one of four fixed colours; it is null until one of those events arrives.
     */
    protected String gcColor;
    /**
     * When true, printMedia swaps the palette to black on white before printing and restores it
     * afterwards.
     */
    protected boolean printInBW = true;

    /* StartEnd */
    public boolean startEnd = false;

    /* Graph Calculator */
    protected String graphCalculator = "";
    /* Functions Steps */
    protected double functionStep = 80;

    /**
     * Read from the page in init; like doRoundRange it is stored for drawing and range code to
     * consult.
     */
    protected boolean gridNotAffectByZoom = false;

    protected String parseCheckIsNetscape;

    /* UseRulerCompass */
    public boolean isUseRulerCompass = false;

    protected boolean doRoundRange = true;

    /**
     * Set through SetRadian; stored for angle conversions elsewhere.
     */
    public double radian = 1;

    /**
     * Names of the submit channels: init subscribes to "submitURL" plus myForm, and to "submitURL"
     * plus myFormDK when formDK is given and its switches allow it; rcptMessage and
     * getStudentAnswer answer the matching requests.
     */
    protected String myForm;
    protected String myFormDK;

	/*-------------------------*/
	/*    Animation Section    */ 
	/*-------------------------*/
    protected long animation_start_time;
    /**
     * Compass animation state copied from a TlCompassSimple4 when calNewC arrives: the start time,
     * the delay text handed to the timer, and the total duration in milliseconds that ends the
     * animation.
     */
    protected String animation_dalay = "";
    protected int animation_time;
    /**
     * Address parts of the timer panel and its animation message; setTimer and rcptMessage use the
     * same values as literals.
     */
    public static final String Page_Timer = "module";
    public static final String Name_Timer = "timer";
    public static final String Msg_Timer_Anim = "animBeep";
	/*-------------------------*/
	/*  End Animation Section  */
	/*-------------------------*/

    /* tool parameter */
    public Hashtable toolsProperties = new Hashtable();

    /**
     * When true, drawLine, drawOval and drawArc rasterise into aaline instead of the Graphics, and
     * paint overlays aaline's pixel matrix on each frame. The antialiasing parameter "false" turns
     * it off.
     */
    boolean ANTIALIASING = true; // if the graph has to be antialiased

    // True if using a Java based antialiasing system:
    public boolean isJavaAntiAliasing = false;

    // Antialiased Line Class
    AALine aaline;

    // AntiAliased Parameters
    public java.awt.Color colorLine = new Color(0, 0, 0);

    /**
     * Image made from the aaline pixel matrix on every paint; it is replaced each frame.
     */
    public Image img;

    /**
     * When true, presses and releases with the meta (right) button are ignored, so a right click
     * cannot drop the active tool.
     */
    public boolean noRightClick = false;

    /**
     * Record that a ruler-measure or protractor tool was chosen. isAnswerValid and the submit
     * report use them when the page requires such use; a solve insert or an unchanged companion
     * answer editor sets them too.
     */
    public boolean didRulerMeasureCall = false;
    public boolean didProtractorCall = false;

    /* Sleep Color */
    public Color colorFullZoneSleep = new Color(230, 230, 230);

    /* No Graph Function Start and End */
    public boolean noGraphExtendCurve = false;  // No Graph Function Start and End
    /**
     * Set by GraphFunction when an end of the drawn curve runs into an asymptote, then copied onto
     * every polynomial at the end of GraphFunction.
     */
    public boolean leftAsymptote = false;
    public boolean rightAsymptote = false;

    /* Function Extend Pixel */
    public int functionExtendPixel = 15;

    /* Double-click */
    public boolean doubleClickOn = false;
    /**
     * When true, a second press close in time and place to the first is swallowed, and the drag
     * and release that belong to it are ignored as well; doubleClickOn marks that state between
     * press and release.
     */
    public boolean noDoubleClick = true;

    /**
     * Time and position of the last press that was not swallowed; a swallowed press refreshes only
     * the time.
     */
    public long lastMousePressedTime;
    public int lastPressedX;
    public int lastPressedY;

    /**
     * Thresholds for a swallowed second press: closer than 5 pixels and sooner than 500
     * milliseconds by default.
     */
    public int doubleClickDistance = 5;
    public int doubleClickSpeedMS = 500;

    /* Graph Drawn */
    public boolean isGraphDrawn = false;

    /**
     * True only while GraphFunction runs, so other code can tell that elements are being added by
     * the graph fitter.
     */
    public boolean inGraphFunction = false;    //In a graphing special case like function calculation.

    /* Grid Line Numbers Size and Color */
    public int gridLINENumSize = 12;
    public Color gridLINENumColor = new Color(0x55, 0x55, 0x55);

    /**
     * Closest drawn point found by the active tool. Every mouse move clears it before the tool's
     * Move runs, and drawJoinLine draws segments that touch it thicker in colorCloser.
     */
    public fePointDrawn currentCloserPoint;    // Current closest point to pressed mouse Point

    /* Draw Grid Last */
    public boolean drawGridLast = false;    // Draw the Grid at the end

    /**
     * When true, robotMouseMove animates the pointer through timer ticks instead of jumping.
     */
    protected boolean enableMouseAnimation = false;

    /* TanTool No Bold */
    public boolean TanToolNoBold = false;

    /* TanTool Initial */
    public int TanToolDefaultX = -1;

    /**
     * Distance between two points to be considered to be on a single line.
     */
    public int sameLineCloseDistance = 50;

    /**
     * Must be true for isAnswerValid to pass when msg_invalid_NoMoveGraph is set. The reset
     * command clears it and an insertAnswer from the solve panel sets it.
     */
    public boolean graphMoved = false;

    /* SinToolStyle */
    public int SinToolStyle = 1;

    /* Graphic Tools Style */
    public int RationalToolStyle = 2;
    public int Rational2ToolStyle = 2;
    public int LogToolStyle = 2;
    public int ExpToolStyle = 2;
    /**
     * Base used by the exponential tool, e by default.
     */
    public double ExpToolBase = Math.exp(1);

    /* Extend Polynomial Curves */
    public int extendPolynomialCurve = 0;

    /* Circle Tool Default R */
    public int CircleToolDefaultR = 2;

    /* Ellipse Tool Default R */
    public int EllipseToolDefaultXR = 4;
    public int EllipseToolDefaultYR = 2;

    /**
     * When true, GraphFunction skips the fit for one vertical and one horizontal asymptote.
     */
    public boolean noFix0505d = false;

    /* Not Enough Points */
    protected String notEnoughPointsInRange = "NotEnoughPoints";

    /* Pencil Draw Big Dot */
    public boolean pencilDrawBigDot = false;

    /**
     * Settings for the big-dot pencil, read only while their Pack.removeFix switch is off.
     */
    public int pencilDrawBigDotRadius = 5;

    public String pencilDrawBigDotColor = "#5C5CFF";

    /* Comma As */
    public String commaAs = ",";
    /* Decimal As */
    public String decimalAs = ".";

    /* Draw Point Reset Tool */
    public boolean drawPointResetTool = true;

    boolean firstPaint = true;
    /**
     * firstPaint and snapNotTaken make the second paint, and only that one, call cameraReadyNotify
     * and printReadyNotify.
     */
    boolean snapNotTaken = true;

    /* Animated Robot Mouse Move */
    protected long robotMouseMoveAnimationStartTime;
    protected int robotMouseMoveTime = 300;
    protected int robotMouseMoveStep = 6;
    /**
     * Tick interval for the animated pointer move: with the defaults 300 ms and 6 steps the timer
     * fires every 300 / 6 = 50 ms.
     */
    protected int robotMouseMoveAnimationDelay = robotMouseMoveTime / robotMouseMoveStep;
    protected boolean robotMouseMoveAnimationStart = false;
    /**
     * Target of the animated move and the last known pointer position; myMouseMoved refreshes the
     * current position on each move event.
     */
    protected int robotMouseMoveToX;
    protected int robotMouseMoveToY;
    protected int robotMouseMoveCurrentX;
    protected int robotMouseMoveCurrentY;

    /**
     * While true, paint returns at once during a robot pointer animation, so the figure is not
     * redrawn on every pointer step.
     */
    protected boolean noPaintWhenAnimation = true;


    /**
     * Reads every page parameter once. Flags follow the "TRUE" or "true" tests shown, numbers go
     * through Parameters.getParameter with the field's current value as the default, and ruler and
     * tool settings go into toolsProperties. It also registers the panel with Pack and subscribes
     * it to its submit channels, then adds itself as mouse, motion and key listener. Several
     * numeric parameters are parsed without a guard, so bad text there throws out of init.
     */
    public void init() {

	/* DoLogKeys */
        String doLogKeys = getParameter("doLogKeys");
        // PanelApplet.doLogKeys is static, so this one page parameter turns key logging on for
        // every panel; rcptMessage then appends each event code to the shared log.
        if (doLogKeys != null && doLogKeys.equalsIgnoreCase("TRUE")) {
            PanelApplet.doLogKeys = true;
        }


        // initColors sets the normal palette; enable(true) and printMedia call it again later to
        // undo the grey or black-and-white palettes.
        initColors();

        setBackground(Color.white);

        myPage = getParameter("page");
        myMagic = getParameter("magic");
        setName(getParameter("name"));

        /* Force Repaint at EndCalc */
        needForceRepaint = true;

        myForm = getParameter("form");
        myFormDK = getParameter("formDK");
        myCache = getParameter("cache");


        // isAnswer "true" gives the panel the double answer border in drawBorder.
        isAnswerParam = getParameter("isAnswer");

        // When set, mouseEntered shows this text as a popup cartoon and mouseExited removes it.
        goToRight = getParameter("goToRight");

        /* FigEd has border */
        String hasBorderField = getParameter("hasBorder");
        if (hasBorderField != null && hasBorderField.equalsIgnoreCase("FALSE")) {
            paramBorder = false;
        } else {
            paramBorder = true;
        }

        /* FigEd as Tutor Mode */
        String isTutorParam = getParameter("isTutorial");
        // Only the exact lowercase "true" turns on tutor mode and tutor debugging, while most
        // other flags here accept any case.
        tutorMode = (isTutorParam != null && isTutorParam.equals("true")) ? (true) : (false);
        String debugTutorParam = getParameter("debugTutorial");
        tutorDebug = (debugTutorParam != null && debugTutorParam.equals("true")) ? (true) : (false);

        /* Ruler */
        String isNewRulerField = getParameter("isNewRuler");
        // isNewRuler makes the two ruler-points commands in OnEvent create TlRulerPointsOnly
        // instead of the older ruler classes.
        isNewRuler = isNewRulerField != null && isNewRulerField.equalsIgnoreCase("TRUE");

        /* SnapAngle */
        String snapAngleField = getParameter("snapAngle");
        snapAngle = snapAngleField != null && snapAngleField.equalsIgnoreCase("TRUE");

        /** Read parameter */
        ParamTHICKNESS(getParameter("THICKNESS"));
        // From THICKNESS down, each Param method stores its parameter only when it is present, so
        // absent ones keep their defaults; THICKNESS alone writes a default of "2" when missing.
        ParamRULERWIDTH(getParameter("RULERWIDTH"));
        ParamRULERINCH(getParameter("RULERINCH"));
        ParamRULERUNIT(getParameter("RULERUNIT"));
        ParamRULERNBGRID(getParameter("RULER_NBGRID"));
        ParamRULERNBUNIT(getParameter("RULER_NBUNIT"));
        ParamRULERUNITLEN(getParameter("RULER_UNIT_LEN"));
        ParamRULERSHIFTX(getParameter("RULER_SHIFT_X"));
        ParamRULERSHIFTY(getParameter("RULER_SHIFT_Y"));
        ParamRULERVSHIFTX(getParameter("RULERV_SHIFT_X"));
        ParamRULERVSHIFTY(getParameter("RULERV_SHIFT_Y"));
        ParamRULERWHITEBEHINDNUM(getParameter("RULER_WHITE_BEHIND_NUM"));
        // RULER_UNIT_STYLE is read only while its Pack.removeFix switch is off.
        if (!Pack.removeFix("feature0140")) {
            ParamRULERUNITSTYLE(getParameter("RULER_UNIT_STYLE"));
        }
        ParamRULERCM(getParameter("RULERCM"));
        // COMPASS and COMPASSWIDTH go through Integer.parseInt, so a non-integer value throws out
        // of init.
        ParamCOMPASS(getParameter("COMPASS"));
        ParamCOMPASSWIDTH(getParameter("COMPASSWIDTH"));
        ParamPENCIL(getParameter("PENCIL"));
        ParamPROTRACTOR(getParameter("PROTRACTOR"));
        ParamDETAILTOOLS(getParameter("DETAILTOOLS"));
        ParamTOOLSCALING(getParameter("TOOLSCALING"));
        ParamMODE(getParameter("MODE"));
        ParamSimpleFormat(getParameter("ISSIMPLEFORMAT"));
        ParamShowPointCoord(getParameter("SHOWPOINTCOORD"));
        ParamISUSERULERCOMPASS(getParameter("ISUSERULERCOMPASS"));
        ParamDRAWBOLD(getParameter("DRAWBOLD"));
        ParamShowCoordLine(getParameter("SHOWCOORDLINE"));

        /* noPtOutside */
        String noPtOutsideField = getParameter("noPtOutside");
        // noPtOutside, isAutoEndPoint, showMagnifier and rulerSnapGrid are fields of this panel or
        // its base and accept "TRUE" in any case.
        noPtOutside = noPtOutsideField != null && noPtOutsideField.equalsIgnoreCase("TRUE");

        /* isAutoEndPoint */
        String isAutoEndPointField = getParameter("isAutoEndPoint");
        isAutoEndPoint = isAutoEndPointField != null && isAutoEndPointField.equalsIgnoreCase("TRUE");

        // Magnifier
        String showMagnifierField = getParameter("showMagnifier");
        showMagnifier = showMagnifierField != null && showMagnifierField.equalsIgnoreCase("TRUE");

        // SnapGrid
        String rulerSnapGridField = getParameter("rulerSnapGrid");
        rulerSnapGrid = rulerSnapGridField != null && rulerSnapGridField.equalsIgnoreCase("TRUE");

        // ParseCheckIsNetscape
        parseCheckIsNetscape = getParameter("parseCheckIsNetscape");

        // easySnap
        String easySnapField = getParameter("easySnap");

        // A non-empty easySnap value is parsed as an integer into FigureElements.dSnap; any
        // non-zero value turns easySnap on, while "0" leaves it off. Non-numeric text throws
        // NumberFormatException.
        if (easySnapField != null && !easySnapField.equals("")) {

            FigureElements.dSnap = Integer.parseInt(easySnapField);
            if (FigureElements.dSnap != 0) {
                easySnap = true;
            }
        }

        // FUNCTIONSTEP is parsed with Double.valueOf, so "40" and "40.0" both work.
        ParamFUNCTIONSTEP(getParameter("FUNCTIONSTEP"));

        // Console
        ParamCONSOLE(getParameter("CONSOLE"));
        // Console is set by ParamCONSOLE in the base; only values 1 and 2 create the parameters
        // frame.
        if (Console == 2 || Console == 1) {
            frameParams = new ksParametersFrame(this);
        }

        /* Border Parameters */
        colorBorder = Parameters.getColorParameter(this, "colorBorder", new Color(0x90, 0x40, 0x40));

        PD("page=" + myPage + "  name=" + myName);
        /** Register */
        Pack.setObject(myPage, myMagic, myName, myCache, this);
        // rcptMessage answers "submitURL" plus myForm plus "_rqst" on this channel, and
        // getEditorName reports this panel for it.
        Pack.subscribe(myPage, myMagic, myName, "submitURL" + myForm);
        // The don't-know channel needs both Pack.removeFix switches off and a formDK parameter.
        if (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186b") && (myFormDK != null)) {
            Pack.subscribe(myPage, myMagic, myName, "submitURL" + myFormDK);
        }
        /* Answer Help */
        if (getParameter("answerHelp") != null && !getParameter("answerHelp").equals("")) {
            // A non-empty answerHelp parameter adds the help channel, answered by the
            // submitURLhelp_rqst branch of rcptMessage.
            Pack.subscribe(myPage, myMagic, myName, "submitURLhelp");
        }
        // initTab runs after registration and before the listeners are attached.
        initTab();
        String sRC0 = getParameter("radiusClose");
        // A non-integer radiusClose is ignored and tradiusClose keeps its default.
        if (sRC0 != null) {
            try {
                tradiusClose = Integer.parseInt(sRC0);
            } catch (Throwable t) {
            }
        }
        printInBW = Parameters.getParameter(this, "printInBW", printInBW);
        graphCalculator = Parameters.getParameter(this, "graphCalculator", graphCalculator);
        gridNotAffectByZoom = Parameters.getParameter(this, "gridNotAffectByZoom", gridNotAffectByZoom);
        doRoundRange = Parameters.getParameter(this, "doRoundRange", doRoundRange);
        // Register listeners
        addMouseListener(this);
        addMouseMotionListener(this);
        addKeyListener(this);

        /* Antialiased Graphics */
        if (getParameter("antialiasing") != null && getParameter("antialiasing").equals("false") == true) {
            ANTIALIASING = false;
        } else if (!Pack.removeFix("feature0145") && getParameter("antialiasingStyle") != null && getParameter("antialiasingStyle").equals("java")) {
            isJavaAntiAliasing = true;
        } else {
            ANTIALIASING = true;
        }

        noRightClick = Parameters.getParameter(this, "noRightClick", noRightClick);
        noGraphExtendCurve = Parameters.getParameter(this, "noGraphExtendCurve", noGraphExtendCurve);
        // Each option read from the page is ANDed with its Pack.removeFix switch, so a removed
        // switch forces the option off whatever the page says; the same pattern follows for the
        // next flags.
        noGraphExtendCurve = noGraphExtendCurve && ! Pack.removeFix("feature0051");

        functionExtendPixel = Parameters.getParameter(this, "polynomialExtendPixel", functionExtendPixel);
        noDoubleClick = Parameters.getParameter(this, "noDoubleClick", noDoubleClick);
        noDoubleClick = noDoubleClick && ! Pack.removeFix("feature0052");
        doubleClickSpeedMS = Parameters.getParameter(this, "doubleClickSpeedMS", doubleClickSpeedMS);
        // multiUndo sends undo events to a shared undo panel named by multiUndoName on
        // multiUndoPage.
        if (getParameter("multiUndo") != null) {
            multiUndo = getParameter("multiUndo").equals("true");
            multiUndo = multiUndo && ! Pack.removeFix("feature0057");
        }
        if (getParameter("multiUndoMaxStep") != null) {
            // Parsed through Double, so "5.0" gives 5; non-numeric text throws.
            multiUndoMaxStep = Double.valueOf(getParameter("multiUndoMaxStep")).intValue();
        }
        if (getParameter("multiUndoName") != null) {
            multiUndoName = getParameter("multiUndoName");
        }
        if (getParameter("multiUndoPage") != null) {
            multiUndoPage = getParameter("multiUndoPage");
        }
        alwaysExtendCurve = Parameters.getParameter(this, "alwaysExtendCurve", alwaysExtendCurve); //option to force curve to always extend
        alwaysExtendCurve = alwaysExtendCurve && ! Pack.removeFix("feature0070");
        // Axis label shifts are applied only when non-zero; each check reads the parameter a
        // second time to pass it on.
        if (Parameters.getParameter(this, "XShiftX", 0) != 0) {
            FigureElements.SetXShiftX(Parameters.getParameter(this, "XShiftX", 0));
        }
        if (Parameters.getParameter(this, "XShiftY", 0) != 0) {
            FigureElements.SetXShiftY(Parameters.getParameter(this, "XShiftY", 0));
        }
        if (Parameters.getParameter(this, "YShiftX", 0) != 0) {
            FigureElements.SetYShiftX(Parameters.getParameter(this, "YShiftX", 0));
        }
        if (Parameters.getParameter(this, "YShiftY", 0) != 0) {
            FigureElements.SetYShiftY(Parameters.getParameter(this, "YShiftY", 0));
        }

        /* Grid Line Size and Color */
        if (!Pack.removeFix("fix0373")) {
            // Grid number size and colour are read only while their Pack.removeFix switch is off.
            gridLINENumSize = Parameters.getParameter(this, "gridLINENumSize", gridLINENumSize);

            // gridLINENumColor must be "#RRGGBB": characters 1-2, 3-4 and 5 onward are parsed as
            // hex red, green and blue, so "#336699" gives (51, 102, 153). A shorter string makes
            // substring throw.
            String gridLINENumColorStr = Parameters.getParameter(this, "gridLINENumColor", "");
            if (!gridLINENumColorStr.equals("")) {
                gridLINENumColor = new Color(
                        Integer.parseInt(gridLINENumColorStr.substring(1, 3), 16),
                        Integer.parseInt(gridLINENumColorStr.substring(3, 5), 16),
                        Integer.parseInt(gridLINENumColorStr.substring(5), 16)
                    );
            }
        }
        // drawGridLast moves the grid from the first to the last drawing layer in DrawFigure.
        drawGridLast = Parameters.getParameter(this, "drawGridLast", drawGridLast);
        drawGridLast = drawGridLast && ! Pack.removeFix("feature0169");
        enableMouseAnimation = Parameters.getParameter(this, "enableMouseAnimation", enableMouseAnimation);
        TanToolNoBold = Parameters.getParameter(this, "TanToolNoBold", TanToolNoBold);
        TanToolDefaultX = Parameters.getParameter(this, "TanToolDefaultX", TanToolDefaultX);
        sameLineCloseDistance = Parameters.getParameter(this, "sameLineCloseDistance", sameLineCloseDistance);
        if (!Pack.removeFix("fix0477")) {
            // openPointHoleDisplay belongs to the base and is read only while its Pack.removeFix
            // switch is off.
            openPointHoleDisplay = Parameters.getParameter(this, "openPointHoleDisplay", openPointHoleDisplay);
        }
        SinToolStyle = Parameters.getParameter(this, "SinToolStyle", SinToolStyle);
        CircleToolDefaultR = Parameters.getParameter(this, "CircleToolDefaultR", CircleToolDefaultR);
        EllipseToolDefaultXR = Parameters.getParameter(this, "EllipseToolDefaultXR", EllipseToolDefaultXR);
        EllipseToolDefaultYR = Parameters.getParameter(this, "EllipseToolDefaultYR", EllipseToolDefaultYR);
        RationalToolStyle = Parameters.getParameter(this, "RationalToolStyle", RationalToolStyle);
        Rational2ToolStyle = Parameters.getParameter(this, "Rational2ToolStyle", Rational2ToolStyle);
        LogToolStyle = Parameters.getParameter(this, "LogToolStyle", LogToolStyle);
        ExpToolStyle = Parameters.getParameter(this, "ExpToolStyle", ExpToolStyle);
        ExpToolBase = Parameters.getParameter(this, "ExpToolBase", ExpToolBase);
        noFix0505d = Parameters.getParameter(this, "noFix0505d", noFix0505d);
        if (!Pack.removeFix("feature0189")) {
            extendPolynomialCurve = Parameters.getParameter(this, "extendPolynomialCurve", extendPolynomialCurve);
        }

        if (!Pack.removeFix("fix0513")) {
            // Changes the code GraphFunction and CheckGraph report for a failed density window,
            // and so the msg_invalid_ parameter looked up for it.
            notEnoughPointsInRange = "NotEnoughPointsInRange";
        }
        if (!Pack.removeFix("feature0205")) {
            pencilDrawBigDot = Parameters.getParameter(this, "pencilDrawBigDot", pencilDrawBigDot);
            pencilDrawBigDotRadius = Parameters.getParameter(this, "pencilDrawBigDotRadius", pencilDrawBigDotRadius);
            pencilDrawBigDotColor = Parameters.getParameter(this, "pencilDrawBigDotColor", pencilDrawBigDotColor);
        }

        // decimalAs and commaAs are used by decimalCommaConvert, which doubleToString calls while
        // the same switches are off.
        if (!Pack.removeFix("feature0198") && !Pack.removeFix("feature0198e") && (getParameter("decimalAs") != null)) {
            decimalAs = getParameter("decimalAs");
        }
        if (!Pack.removeFix("feature0198") && !Pack.removeFix("feature0198e") && (getParameter("commaAs") != null)) {
            commaAs = getParameter("commaAs");
        }

        forceGraphSecondTime = Parameters.getParameter(this, "forceGraphSecondTime", forceGraphSecondTime);
        if (!Pack.removeFix("fix0554")) {
            // When true, the draw-point command in OnEvent drops the tool after its popup action
            // and stores it for reaquireTool.
            drawPointResetTool = Parameters.getParameter(this, "drawPointResetTool", drawPointResetTool);
        }

    } //init


    /**
     * Any value other than FIGLEARN, in any case, including null, selects modeFIGED.
     */
    public void ParamMODE(String paramModeTMP) {
        if (paramModeTMP == null) {
            paramMode = modeFIGED;
            return;
        }
        if (paramModeTMP.equalsIgnoreCase("FIGLEARN")) {
            paramMode = modeFIGLEARN;
            return;
        }
        paramMode = modeFIGED;
    }

    /**
     * Unlike the other Param methods, a missing value writes the default "2", so TL_THICKNESS is
     * always present in toolsProperties.
     */
    public void ParamTHICKNESS(String paramTHICKNESS) {
        if (paramTHICKNESS != null) {
            toolsProperties.put("TL_THICKNESS", paramTHICKNESS);
        } else {
            toolsProperties.put("TL_THICKNESS", "2");
        }
    }

    /**
     * The ruler settings below store the raw string under a fixed key; nothing here parses them,
     * so the tool that reads the key decides how bad text is handled.
     */
    public void ParamRULERWIDTH(String paramRULERWIDTH) {
        if (paramRULERWIDTH != null) {
            toolsProperties.put("RULER_WIDTH", paramRULERWIDTH);
        }
    }


    public void ParamRULERINCH(String paramRULERINCH) {
        if (paramRULERINCH != null) {
            toolsProperties.put("RULER_INCH", paramRULERINCH);
        }
    }

    public void ParamRULERUNIT(String paramRULERUNIT) {
        if (paramRULERUNIT != null) {
            toolsProperties.put("RULER_UNIT", paramRULERUNIT);
        }
    }

    public void ParamRULERNBUNIT(String paramRULERNBUNIT) {
        if (paramRULERNBUNIT != null) {
            toolsProperties.put("RULER_NBUNIT", paramRULERNBUNIT);
        }
    }

    public void ParamRULERNBGRID(String paramRULERNBGRID) {
        if (paramRULERNBGRID != null) {
            toolsProperties.put("RULER_NBGRID", paramRULERNBGRID);
        }
    }

    public void ParamRULERUNITLEN(String paramRULERUNITLEN) {
        if (paramRULERUNITLEN != null) {
            toolsProperties.put("RULER_UNIT_LEN", paramRULERUNITLEN);
        }
    }

    public void ParamRULERSHIFTX(String paramRULERSHIFTX) {
        if (paramRULERSHIFTX != null) {
            toolsProperties.put("RULER_SHIFT_X", paramRULERSHIFTX);
        }
    }

    public void ParamRULERSHIFTY(String paramRULERSHIFTY) {
        if (paramRULERSHIFTY != null) {
            toolsProperties.put("RULER_SHIFT_Y", paramRULERSHIFTY);
        }
    }

    public void ParamRULERVSHIFTX(String paramRULERVSHIFTX) {
        if (paramRULERVSHIFTX != null) {
            toolsProperties.put("RULERV_SHIFT_X", paramRULERVSHIFTX);
        }
    }

    public void ParamRULERVSHIFTY(String paramRULERVSHIFTY) {
        if (paramRULERVSHIFTY != null) {
            toolsProperties.put("RULERV_SHIFT_Y", paramRULERVSHIFTY);
        }
    }

    public void ParamRULERWHITEBEHINDNUM(String paramRULERWHITEBEHINDNUM) {
        if (paramRULERWHITEBEHINDNUM != null) {
            toolsProperties.put("RULER_WHITE_BEHIND_NUM", paramRULERWHITEBEHINDNUM);
        }
    }

    public void ParamRULERUNITSTYLE(String paramRULERUNITSTYLE) {
        if (paramRULERUNITSTYLE != null) {
            toolsProperties.put("RULER_UNIT_STYLE", paramRULERUNITSTYLE);
        }
    }

    /**
     * Double.valueOf throws NumberFormatException on text that is not a number; null leaves
     * functionStep at 80.
     */
    public void ParamFUNCTIONSTEP(String paramFUNCTIONSTEP) {
        if (paramFUNCTIONSTEP != null) {
            functionStep = Double.valueOf(paramFUNCTIONSTEP).doubleValue();
        }
    }

    public void ParamRULERCM(String paramRULERCM) {
        if (paramRULERCM != null) {
            toolsProperties.put("RULERCM", paramRULERCM);
        }
    }

    /**
     * setRadius and setWidth are called on the class, so they are static and the value is shared
     * by every compass instance.
     */
    public void ParamCOMPASS(String paramCOMPASS) {
        if (paramCOMPASS != null) {
            TlCompass.setRadius(Integer.parseInt(paramCOMPASS));
        }
    }

    public void ParamCOMPASSWIDTH(String paramCOMPASSWIDTH) {
        if (paramCOMPASSWIDTH != null) {
            TlCompass.setWidth(Integer.parseInt(paramCOMPASSWIDTH));
        }
    }

    public void ParamPENCIL(String paramPENCIL) {
        if (paramPENCIL != null) {
            toolsProperties.put("PENCIL_LENGTH", paramPENCIL);
        }
    }

    /* PROTRACTOR */
    public void ParamPROTRACTOR(String paramPROTRACTOR) {
        if (paramPROTRACTOR != null) {
            toolsProperties.put("PROTRACTOR_RADIUS", paramPROTRACTOR);
        }
    }

    /* isSimpleFormat , isShowPointCoord , isShowCoordLine, isDetailTools, toolScaling*/
    public void ParamDETAILTOOLS(String paramDETAILTOOLS) {
        if (paramDETAILTOOLS != null) {
            toolsProperties.put("DETAIL_TOOLS", paramDETAILTOOLS);
        }
    }

    public void ParamTOOLSCALING(String paramTOOLSCALING) {
        if (paramTOOLSCALING != null) {
            toolsProperties.put("TOOL_SCALING", paramTOOLSCALING);
        }
    }

    public void ParamSimpleFormat(String paramSimpleFormat) {
        if (paramSimpleFormat != null) {
            // These flag setters overwrite their field only when the parameter exists, and compare
            // with equalsIgnoreCase.
            isSimpleFormat = paramSimpleFormat.equalsIgnoreCase("true");
        }
    }

    public void ParamShowPointCoord(String paramShowPointCoord) {
        if (paramShowPointCoord != null) {
            isShowPointCoord = paramShowPointCoord.equalsIgnoreCase("true");
        }
    }

    public void ParamShowCoordLine(String paramShowCoordLine) {
        if (paramShowCoordLine != null) {
            // The coordinate line also needs its Pack.removeFix switch off; otherwise a present
            // parameter sets isShowCoordLine to false.
            isShowCoordLine = (!Pack.removeFix("feature0112"))&&paramShowCoordLine.equalsIgnoreCase("true");
        }
    }

    public void ParamISUSERULERCOMPASS(String paramISUSERULERCOMPASS) {
        if (paramISUSERULERCOMPASS != null) {
            isUseRulerCompass = paramISUSERULERCOMPASS.equalsIgnoreCase("true");
        }
    }

    public void ParamDRAWBOLD(String paramDRAWBOLD) {
        if (paramDRAWBOLD != null) {
            drawBold = paramDRAWBOLD.equalsIgnoreCase("true");
        }
    }


    /************************************
     *	Start
     */
    public void start() {
        // Only defers to the base class; sizing happens in myStart, which paint calls while
        // MidScreenX and MidScreenY are both still zero.
        super.start();
    }


  /**
   * Sets the screen centre and zoom origin to half the panel size, passes the visible range to
   * SetBounds, stores appW and appH, creates the off-screen buffer and then loads the parameters
   * through InitParams. For a 400 by 300 panel MidScreenX is 200 and MidScreenY 150. startEnd
   * becomes true at the end, which switches addFunction from appending to RECALL to adding
   * elements directly.
   */
  public void myStart()
  {
    FigBase.PrintlnDebug("APPLET FigEd:  I am in begin (start())");
    FigBase.PrintlnDebug("\tSTART:  mySize().width=" + mySize().width + "  mySize().height=" + mySize()
        .height);

    MidScreenX = (mySize().width / 2);
    MidScreenY = (mySize().height / 2);
    ZoomX = MidScreenX;
    ZoomY = MidScreenY;
    fe.SetBounds(mouseX(0.0D), mouseX(mySize().width), mouseY(0.0D), mouseY(mySize().height));
    this.appW = mySize().width;
    this.appH = mySize().height;

    try
    {
      // createImage can fail before the panel is displayed; the catch leaves offscreen null and
      // paint then draws straight onto the screen Graphics.
      this.im = createImage(this.appW, this.appH);
      this.offscreen = this.im.getGraphics();
      if (this.isJavaAntiAliasing)
      {
        // Java antialiasing is applied once to the buffer Graphics, so it lasts for every later
        // paint into it.
        antiAliasingGraphics(this.offscreen);
      }
    }
    catch (Exception e)
    {
      this.offscreen = null;
      FigBase.PrintlnDebug("COULD NOT CREATE DOUBLE BUFFERING!!!");
    }

    // InitParams runs after the sizes are known, because ParseRecall may read appW and appH.
    InitParams();

    FigBase.PrintlnDebug("APPLET FigEd:  I am in end (start())");

    // Focus is requested at start only when Pack.isSafari is true and its Pack.removeFix switch is
    // off.
    if ((Pack.isSafari) && (!Pack.removeFix("fix0199"))) {
      requestFocus();
    }
    this.startEnd = true;
  }

  /**
   * Panel diagonal in pixels: for 400 by 300 it is sqrt(160000 + 90000) = 500.
   */
  public double CoordScreenDiag()
  {
    return Math.sqrt(this.appW * this.appW + this.appH * this.appH);
  }

  /**
   * Loads the first figure from RECALL, stores CHECK and WARNING, reads the undo style, then scans
   * the elements: a visible function marks the graph as drawn, a function hidden white triggers
   * CheckGraph, and any polynomial triggers GraphFunction so fitted curves are rebuilt from the
   * loaded points.
   */
  protected void InitParams()
  {
    this.paramRecall = getParameter("RECALL");

    if (this.paramRecall != null) {
      ParseRecall(this.paramRecall);
    }

    this.paramCheck = getParameter("CHECK");

    if (this.paramCheck != null) {
      ParseCheck(this.paramCheck);
    }

    this.paramWarning = getParameter("WARNING");

    if (this.paramWarning != null) {
      ParseWarning(this.paramWarning);
    }
    String s = getParameter("undo");
    // Only the exact value "new" selects the new undo behaviour.
    this.newUndo = ((s != null) && (s.equals("new")));

    ContainerFEIterator iterator = this.FigureElements.getIterator();

    // Stops at the first visible function; both graph flags are raised together.
    while (!iterator.isLast()) {
      if ((iterator.Current().isFunction()) && (!iterator.Current().isHideWhite())) {
        this.graphDrawn = true;
        this.isGraphDrawn = true;
        break;
      }
      iterator.Next();
    }

    // checkGraph is set to "Nothing" before CheckGraph so a stale verdict from a previous figure
    // does not survive if the check returns early.
    ContainerFEIterator iterator2 = this.FigureElements.getIterator();
    while (!iterator2.isLast()) {
      if ((iterator2.Current().isFunction()) && (iterator2.Current().isHideWhite()))
      {
        this.checkGraph = "Nothing";
        CheckGraph();
        break;
      }
      iterator2.Next();
    }
    // The polynomial scan runs only while its Pack.removeFix switch is off; found stops the loop
    // at the first polynomial.
    if (!Pack.removeFix("fix0357")) {
      boolean found = false;
      ContainerFEIterator iterator3 = this.FigureElements.getIterator();
      while ((!iterator3.isLast()) && (!found)) {
        if (iterator3.Current().isPolynomial()) {
          found = true;
        }
        iterator3.Next();
      }
      if (found)
        GraphFunction();
    }
  }

  /**
   * Same as the first part of InitParams, but loads RESET instead of RECALL and skips the
   * graph-drawn and polynomial scans, so a reset figure is not graphed automatically.
   */
  protected void InitParamsReset()
  {
    this.paramReset = getParameter("RESET");

    if (this.paramReset != null) {
      ParseRecall(this.paramReset);
    }

    this.paramCheck = getParameter("CHECK");

    if (this.paramCheck != null) {
      ParseCheck(this.paramCheck);
    }

    this.paramWarning = getParameter("WARNING");

    if (this.paramWarning != null) {
      ParseWarning(this.paramWarning);
    }

    ContainerFEIterator iterator = this.FigureElements.getIterator();
    while (!iterator.isLast())
    {
      if ((iterator.Current().isFunction()) && (iterator.Current().isHideWhite()))
      {
        this.checkGraph = "Nothing";
        CheckGraph();
        break;
      }
      iterator.Next();
    }
  }

  /**
   * Every tool slot that may hold references to figure entries is told about the substitution, so
   * no active, previous, current or second tool keeps pointing at oldFe.
   */
  public void ReplaceReferencesTools(fe oldFe, fe newFe)
  {
    if (this.Tool != null) {
      this.Tool.ReplaceReferences(oldFe, newFe);
    }
    if (this.oldTool != null) {
      this.oldTool.ReplaceReferences(oldFe, newFe);
    }
    if (this.currentTool != null) {
      this.currentTool.ReplaceReferences(oldFe, newFe);
    }

    if (this.secondTool != null)
      this.secondTool.ReplaceReferences(oldFe, newFe);
  }

  /**
   * Clears the target container and parses the recall text into it. In modeFIGED the parse size
   * comes from this panel, or from the panel parent or AWT parent while this panel still has zero
   * width, and RecalcBary follows. In modeFIGLEARN the learn container is filled using appW and
   * appH and becomes FigureElements. Finally the line and arc flags, join lines and
   * coordinate-line state are reset to match the new figure.
   */
  public void ParseRecall(String recall)
  {
    ParseRecall tempParse;
    if (this.paramMode == 1) {
      this.FigureElements.RemoveAll();

      // ksStringInputStream reads from a char array, so the text is copied into one first.
      char[] chars = new char[recall.length()];
      recall.getChars(0, recall.length(), chars, 0);
      tempParse = new ParseRecall(this, recall, new ksStringInputStream(chars), this.FigureElements, this.FigureElements);

      if (mySize().width != 0)
        tempParse.ParseRecall(mySize().width, mySize().height);
      else if (getPanelParent() != null)
        tempParse.ParseRecall(getPanelParent().mySize().width, getPanelParent().mySize().height);
      else {
        // Last resort: the AWT parent's size() when neither this panel nor a panel parent has a
        // size yet.
        tempParse.ParseRecall(getParent().size().width, getParent().size().height);
      }
      this.FigureElements.RecalcBary();
    } else {
      this.FigureElementsLearn.RemoveAll();

      char[] chars = new char[recall.length()];
      recall.getChars(0, recall.length(), chars, 0);
      tempParse = new ParseRecall(this, recall, new ksStringInputStream(chars), this.FigureElementsLearn, this.FigureElementsLearn);

      FigBase.PD("PARSING: appW=" + this.appW + "   appH=" + this.appH);
      tempParse.ParseRecall(this.appW, this.appH);

      this.FigureElements = this.FigureElementsLearn;
    }

    // lineDrawn and arcCircleDrawn are only raised here, never lowered; the reset command in
    // OnEvent is what lowers them. The submit path uses both flags to decide whether ruler and
    // compass were used.
    if (!Pack.removeFix("fix0187")) {
      ContainerFEIterator iterator = this.FigureElements.getIterator();
      while (!iterator.isLast()) {
        if ((!this.lineDrawn) && (iterator.Current().GetIsUserDrawn()) && (iterator.Current().isLine())) {
          this.lineDrawn = true;
        }
        if ((!this.arcCircleDrawn) && (iterator.Current().GetIsUserDrawn()) && ((iterator.Current().isArc()) || (iterator.Current().isCircle())))
        {
          this.arcCircleDrawn = true;
        }
        iterator.Next();
      }
    }
    // Join lines refer to the old points, so they are rebuilt after every parse.
    resetJoinLineElement();
    resetNoDrawCoordLine();
  }

  /**
   * Stores a copy only; the text is parsed by isConstructionOK each time a check runs.
   */
  public void ParseCheck(String check) {
    this.paramCheck = new String(check);
  }

  public void ParseWarning(String warning) {
    this.paramWarning = new String(warning);
  }

  /**
   * Diagnostic: prints the isAnswerValid verdict and the system and value entries (indices 1 and
   * 16) of getAnsproResult.
   */
  public void CheckConstruction()
  {
    FigBase.PD("");

    String[] ansproResult = getAnsproResult(true);
    FigBase.PrintlnNormal("CheckAssess: ************* " + 
      isAnswerValid() + " **********");

    FigBase.PrintlnNormal("CheckConstruction: *********** " + 
      ansproResult[1] + " ** " + ansproResult[16] + " **********\n");
  }

  /**
   * Builds a ParseCheck over paramCheck, the whole figure and the entries that are not user drawn,
   * and returns its result text, such as "12_Correct", which translateCheck splits at the
   * underscore. Returns "NoCheck" when no CHECK exists. enoughCheckPoints is only logged here;
   * isCoordUnused is passed on to ParseCheck.
   */
  public String isConstructionOK(boolean enoughCheckPoints, boolean isCoordUnused)
  {
    FigBase.PD("isConstructionOK  here 1   checkGraph=" + this.checkGraph + "   modeGraph=" + enoughCheckPoints + "    isGraph=" + isCoordUnused);
    if ((this.checkGraph != null) && (enoughCheckPoints)) {
      FigBase.PD("isConstructionOK  here 2");
    }
    FigBase.PD("isConstructionOK  here 3");
    // Both temporary containers collect the entries that are not user drawn, in figure order.
    ContainerFE tmpFiguresCheckDrawn = new ContainerFE();
    ContainerFEIterator tmpFiguresCheckDrawnIterator = this.FigureElements.getIterator();
    while (!tmpFiguresCheckDrawnIterator.isLast()) {
      if (!tmpFiguresCheckDrawnIterator.Current().GetIsUserDrawn())
      {
        tmpFiguresCheckDrawn.addElement(tmpFiguresCheckDrawnIterator.Current());
      }
      tmpFiguresCheckDrawnIterator.Next();
    }
    ContainerFE tmpFiguresCheckNotDrawn = new ContainerFE();
    ContainerFEIterator tmpFiguresCheckNotDrawnIterator = this.FigureElements.getIterator();
    while (!tmpFiguresCheckNotDrawnIterator.isLast()) {
      if (!tmpFiguresCheckNotDrawnIterator.Current().GetIsUserDrawn())
      {
        tmpFiguresCheckNotDrawn.addElement(tmpFiguresCheckNotDrawnIterator.Current());
      }
      tmpFiguresCheckNotDrawnIterator.Next();
    }
    if (this.paramCheck == null) {
      return "NoCheck";
    }
    char[] chars = new char[this.paramCheck.length()];
    this.paramCheck.getChars(0, this.paramCheck.length(), chars, 0);
    this.stCheck = new ParseCheck(this, this.paramCheck, new ksStringInputStream(chars), this.FigureElements, tmpFiguresCheckDrawn, tmpFiguresCheckNotDrawn, isCoordUnused);
    // ParseCheck(0, false) produces the result string; stCheck keeps the parser for later
    // inspection.
    String tmpReturnString = this.stCheck.ParseCheck(0, false);
    FigBase.PD("FIGed: isConstructionOK=" + tmpReturnString);
    return tmpReturnString;
  }

  /**
   * Captures the figure text first, clears join lines, saves an undo step, empties the figure,
   * restores zoom, reloads RESET, CHECK and WARNING, redraws, and hands the old text to
   * compareFeB4. SaveUndo has to run before RemoveAll, or the undo step would hold an empty
   * figure.
   */
  public void ResetFigure()
  {
    updateAfterCartoonFrame();
    String figedValue = this.FigureElements.getFigedValue(true);
    this.joinLineV.removeAllElements();
    SaveUndo();
    this.FigureElements.RemoveAll();
    ResetZoom();
    InitParamsReset();
    RedrawFigure();
    compareFeB4(figedValue);
  }

  /**
   * Variant that loads the given recall text instead of RESET. After parsing it rechecks a hidden
   * function, then reconstructs and recalculates every entry against the new figure, recreating
   * object entries with a live Graphics.
   */
  public void ResetFigure(String recallString)
  {
    updateAfterCartoonFrame();
    String figedValue = this.FigureElements.getFigedValue(true);
    this.joinLineV.removeAllElements();
    SaveUndo();
    this.FigureElements.RemoveAll();
    ResetZoom();
    ParseRecall(recallString);
    ContainerFEIterator iterator = this.FigureElements.getIterator();
    while (!iterator.isLast())
    {
      if ((iterator.Current().isFunction()) && (iterator.Current().isHideWhite()))
      {
        this.checkGraph = "Nothing";
        CheckGraph();
        break;
      }
      iterator.Next();
    }

    ContainerFEIterator iterator2 = this.FigureElements.getIterator();
    while (!iterator2.isLast()) {
      fe tmpFE = iterator2.Current();

      // Reconstruction needs the whole figure present, so it runs after parsing has finished.
      tmpFE.ParseReconstruct(this.FigureElements, this.appW, this.appH);
      tmpFE.Recalc();

      if (tmpFE.isObject()) {
        ((feObject)tmpFE).CreateObject(this, getGraphics());
      }
      iterator2.Next();
    }
    RedrawFigure();
    compareFeB4(figedValue);
  }

  /**
   * Returns zoom to the state myStart sets: origin at the screen centre and scale 1 on both axes.
   */
  public void ResetZoom() {
    ZoomX = MidScreenX;
    ZoomY = MidScreenY;
    ZoomXX = 1.0D;
    ZoomYY = 1.0D;
  }

  /**
   * Removes entries that nothing depends on, when they are either based on nothing or
   * intersections. Removing one can free another, so passes repeat until a full pass removes
   * nothing; an intersection whose only user is removed goes in the following pass.
   */
  public void CleanUpFigureElements()
  {
    boolean doItAgain = true;

    // after each removal the scan starts over with a fresh iterator
    while (doItAgain) {
      doItAgain = false;
      ContainerFEIterator iterator = this.FigureElements.getIterator();
      while ((!iterator.isLast()) && (!doItAgain)) {
        fe element = iterator.Current();

        // Both conditions must hold: nothing is built on the entry, and it is either free-standing
        // or an intersection.
        if (this.FigureElements.hasNothingBasedOn(element)) {
          if ((element.isBasedOnNothing()) || (element.isIntersection())) {
            FigBase.PrintlnDebug("removing!! (" + element.GetID() + ")");

            this.FigureElements.RemoveElement(element);
            doItAgain = true;
          }
        }
        iterator.Next();
      }
    }
    RedrawFigure();
  }

  /**
   * One pass that drops intersections no longer really based on entries in the figure, then
   * redraws.
   */
  public void CleanUpIntersections()
  {
    ContainerFEIterator iterator = this.FigureElements.getIterator();
    while (!iterator.isLast()) {
      if (iterator.Current().isIntersection()) {
        feIntersection intersection = (feIntersection)iterator.Current();
        if (!intersection.isReallyBasedOn(this.FigureElements))
        {
          FigBase.PrintlnDebug("removing!! (" + intersection.GetID() + ")");
          this.FigureElements.RemoveElement(intersection);
        } } iterator.Next();
    }
    RedrawFigure();
  }

  /**
   * Extends every line to the panel size and adds it back, giving new entries an id when Add
   * returns the object itself and its id is still 0. The second loop intersects only the last line
   * found with every other line and adds those points and their twins the same way.
   */
  public void LongLinesFigureElements() {
    fe tempFE = null;
    fe line = null;
    ContainerFEIterator iterator = this.FigureElements.getIterator();
    while (!iterator.isLast()) {
      if (iterator.Current().isLine()) {
        ((feLine)iterator.Current()).LongLine(mySize().width, mySize().height);
        line = iterator.Current();

        tempFE = this.FigureElements.Add(line, this);
        if ((tempFE == line) && (tempFE.GetID() == 0))
          line.SetID(this.FigureElements.GetNextID());
      }
      iterator.Next();
    }
    ContainerFEIterator iterator2 = this.FigureElements.getIterator();
    while (!iterator2.isLast()) {
      // tempFE here holds the result of the last Add in the first loop, so that entry is skipped.
      if ((iterator2.Current().isLine()) && (iterator2.Current() != tempFE)) {
        feIntersection pt = iterator2.Current().GetIntersections(line, this.FigureElements, false);

        if (pt != null) {
          tempFE = this.FigureElements.Add(pt, this);
          if ((tempFE == pt) && (tempFE.GetID() == 0)) {
            pt.SetID(this.FigureElements.GetNextID());
          }
          if (pt.GetTwin() != null) {
            tempFE = this.FigureElements.Add(pt.GetTwin(), this);
            if ((tempFE == pt.GetTwin()) && (tempFE.GetID() == 0)) {
              pt.GetTwin().SetID(this.FigureElements.GetNextID());
            }
          }
        }
      }
      iterator2.Next();
    }
    RedrawFigure();
  }

  /**
   * Three passes: clear every reconstructed flag, reconstruct entries whose flag is still clear,
   * then readjust and apply the readjustment for all entries, so adjustments see the rebuilt
   * figure.
   */
  public void ReconstructFigureElements()
  {
    ContainerFEIterator iterator = this.FigureElements.getIterator();
    while (!iterator.isLast()) {
      iterator.Current().SetIsReconstructed(false);
      iterator.Next();
    }
    ContainerFEIterator iterator2 = this.FigureElements.getIterator();
    while (!iterator2.isLast()) {
      // Checking the flag again lets each entry be reconstructed at most once in this pass.
      if (!iterator2.Current().GetIsReconstructed()) {
        iterator2.Current().Reconstruct(this.FigureElements, mySize().width, mySize().height);
      }
      iterator2.Next();
    }
    ContainerFEIterator iterator3 = this.FigureElements.getIterator();
    while (!iterator3.isLast()) {
      iterator3.Current().Readjust(this.FigureElements);
      iterator3.Current().ApplyReadjust();
      iterator3.Next();
    }
    RedrawFigure();
  }

  public void SwitchIntersections()
  {
    showIntersections = !showIntersections;
    RedrawFigure();
  }

  public void SwitchLoci() {
    showLoci = !showLoci;
    RedrawFigure();
  }

  public void SwitchNoRecalc() {
    // Unlike the other toggles it does not redraw, since it only affects later recalculation.
    noRecalc = !noRecalc;
  }

  public void SwitchRightAngles() {
    showRightAngles = !showRightAngles;
    RedrawFigure();
  }

  /**
   * Catch is kept in the base; SwitchCatch flips it.
   */
  public boolean isCatch()
  {
    return this.Catch;
  }

  public void SwitchCatch() {
    this.Catch = (!this.Catch);
  }

  /**
   * Timing helper: draws the active tool n times onto the live Graphics and logs the elapsed
   * seconds, so 1500 ms is printed as 1.5.
   */
  public void TestTool(int n)
  {
    Graphics g = getGraphics();

    if (this.Tool != null) {
      long time = System.currentTimeMillis();

      for (int i = 0; i < n; i++) {
        this.Tool.Draw(g, this.FigureElements, this.appW, this.appH);
      }

      FigBase.PrintlnDebug("TEST TOOL " + n + " times: time=" + (System.currentTimeMillis() - time) / 1000.0D);
    }
  }

  public void keyTyped(KeyEvent e)
  {
  }

  public void keyReleased(KeyEvent e)
  {
  }

  /**
   * Refreshes the Pack timeout, passes the key code to the active tool and repaints, and in tutor
   * mode reruns step feedback. Escape is also handed to OnEvent, and tab moves focus backward with
   * shift or forward otherwise; focus is dropped only when the move succeeded.
   */
  public void keyPressed(KeyEvent e)
  {
    Pack.setTimeOut(this.myPage, this.myMagic, this.myName, this.myCache);

    if (this.Tool != null) {
      this.Tool.Key(e.getKeyCode());
      repaintFigure();
      if (this.tutorMode) {
        sendDynamicFeedBack(false);
      }
    }
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      OnEvent(KeyEvent.VK_ESCAPE);
    }
    // Code 14 is accepted alongside VK_TAB; here the direction still comes from isShiftDown.
    if ((e.getKeyCode() == KeyEvent.VK_TAB) || (e.getKeyCode() == 14))
      if (e.isShiftDown()) {
        if (sendFocusBackTab()) {
          this.hasFocus = false;
          repaintFigure();
        }
      }
      else if (sendFocusNextTab()) {
        this.hasFocus = false;
        repaintFigure();
      }
  }

  public void mouseEntered(MouseEvent e)
  {
    Pack.setTimeOut(this.myPage, this.myMagic, this.myName, this.myCache);

    // A goToRight text is shown as a popup cartoon while the mouse is over the panel.
    if (this.goToRight != null) {
      setPopupCartoon(this.goToRight, true);
    }
    // Cursor choice: wait while asleep, text while a naming tool is active, crosshair otherwise.
    if (this.sleep)
      setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    else if ((this.Tool != null) && (this.Tool.isToolNamer()))
      setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
    else {
      setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }
    this.showTools = true;
    repaintFigure();
  }

  public void mouseExited(MouseEvent e)
  {
    if (this.goToRight != null) {
      cleanPopupCartoon(true);
      // Tells the panel named figed on this page to clear its pending-message flag when the popup
      // closes.
      Pack.sendMessage(this.myPage, this.myMagic, this.myName, this.myPage, this.myMagic, "figed", "resetNeedsClearMessage", "");
    }

    setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    this.showTools = false;
    repaintFigure();
  }

  public void mouseMoved(MouseEvent e)
  {
    myMouseMoved(e.getX(), e.getY());
  }

  /**
   * Also callable with synthetic coordinates. It records the position as the robot animation's
   * start point, takes focus without repainting, and when no tool is set but point-coordinate or
   * coordinate-line display is on, installs that helper tool so hovering shows coordinates.
   * Positions reach the tool through mouseX and mouseY.
   */
  public void myMouseMoved(int x1, int y1)
  {
    Pack.setTimeOut(this.myPage, this.myMagic, this.myName, this.myCache);

    if (this.sleep) {
      return;
    }
    this.robotMouseMoveCurrentX = x1;
    this.robotMouseMoveCurrentY = y1;
    myFocusGained(false);

    // The helper tool is also stored in secondTool, so it comes back after wakeUp.
    if ((this.isShowPointCoord) && (this.Tool == null)) {
      this.currentTool = new TlPointLabel(this);
      this.secondTool = this.currentTool;
      SetTool(this.currentTool);
    } else if ((this.isShowCoordLine) && (this.Tool == null)) {
      this.currentTool = new TlCoordLine(this);
      this.secondTool = this.currentTool;
      SetTool(this.currentTool);
    }
    if (this.Tool != null) {
      // Cleared before each move; drawJoinLine highlights segments only while it is non-null.
      this.currentCloserPoint = null;
      this.Tool.Move(mouseX(x1), mouseY(y1));
      repaintFigure();
    } else if (this.showMagnifier) {
      this.xc1 = x1;
      this.yc1 = y1;
      repaintFigure();
    }
    // Extra repaint when focus was not shown on the last paint, so the border colour catches up.
    if (!this.hasFocusLastPaint)
      repaintFigure();
  }

  public void mouseDragged(MouseEvent e)
  {
    // Drags that belong to a swallowed second press are ignored.
    if ((this.noDoubleClick) && (this.doubleClickOn))
    {
      return;
    }
    myMouseDragged(e.getX(), e.getY());
  }

  /**
   * Like the other my-methods it can be driven with synthetic coordinates; asleep, it does
   * nothing.
   */
  public void myMouseDragged(int x1, int y1) {
    if (this.sleep) {
      return;
    }
    this.xc1 = x1;
    this.yc1 = y1;

    // Any pending feedback message is cleared as soon as the user starts dragging.
    reinitCartoon();
    myFocusGained(false);

    // showDrag stays true until the next release.
    this.showDrag = true;

    if (this.Tool != null) {
      this.Tool.Drag(mouseX(x1), mouseY(y1));
    }
    repaintFigure();
    if (!this.hasFocusLastPaint)
      repaintFigure();
  }

  public void mouseClicked(MouseEvent e)
  {
  }

  /**
   * Rejects meta presses when noRightClick is set. With noDoubleClick, a press within
   * doubleClickSpeedMS and doubleClickDistance of the last accepted one is swallowed. Presses at
   * (100, 100) and (103, 104) 200 ms apart are exactly 5 pixels apart, not under 5, so the second
   * press still counts.
   */
  public void mousePressed(MouseEvent e)
  {
    if ((this.noRightClick) && (e.isMetaDown()))
    {
      return;
    }

    this.doubleClickOn = false;
    // a second press close in time and place counts as a double click and is swallowed
    if ((this.noDoubleClick) && (this.lastMousePressedTime != 0L) && (System.currentTimeMillis() - this.lastMousePressedTime < this.doubleClickSpeedMS) && (Math.sqrt((this.lastPressedX - e.getX()) * (this.lastPressedX - e.getX()) + (this.lastPressedY - e.getY()) * (this.lastPressedY - e.getY())) < this.doubleClickDistance))
    {
      this.doubleClickOn = true;
      // Only the time is refreshed, not the position, so a third quick press is compared with the
      // first press's position.
      this.lastMousePressedTime = System.currentTimeMillis();
      return;
    }

    this.lastMousePressedTime = System.currentTimeMillis();
    this.lastPressedX = e.getX();
    this.lastPressedY = e.getY();

    myMousePressed(e.getX(), e.getY());
  }

  /**
   * Focus and cartoon are handled before the tool sees the press, so a feedback message is cleared
   * by any press.
   */
  public void myMousePressed(int x1, int y1)
  {
    if (this.sleep) {
      return;
    }
    myFocusGained(false);

    reinitCartoon();

    if (this.Tool != null) {
      this.Tool.Down(mouseX(x1), mouseY(y1));
    }
    if (!this.hasFocusLastPaint)
      repaintFigure();
  }

  /**
   * The release of a swallowed second press only clears the flag and, while a join-lines tool is
   * active and its switch is off, ends that tool; it never reaches the tool's Up.
   */
  public void mouseReleased(MouseEvent e)
  {
    if ((this.noDoubleClick) && (this.doubleClickOn)) {
      this.doubleClickOn = false;

      if ((!Pack.removeFix("feature0160")) && (this.currentTool != null) && ((this.currentTool instanceof TlJoinLines)))
      {
        NoTool();
      }
      return;
    }
    this.doubleClickOn = false;
    myMouseReleased(e.getX(), e.getY(), e.isMetaDown());
  }

  /**
   * Left-button form used by synthetic events.
   */
  public void myMouseReleased(int x1, int y1)
  {
    myMouseReleased(x1, y1, false);
  }

  /**
   * A right release drops bolding and the tool unless the tool is display-only. Otherwise the
   * release goes to Tool.Up, followed by a repaint and tutor feedback. Intersection points of join
   * lines are then made read-only in every case that gets this far.
   */
  public void myMouseReleased(int x1, int y1, boolean fromRight)
  {
    if ((this.noRightClick) && (fromRight))
    {
      return;
    }

    FigBase.PD("########################  mouseReleased in FigEd ###################   x=" + x1 + "   y=" + y1);

    if (this.sleep) {
      return;
    }
    reinitCartoon();

    this.showDrag = false;

    if ((fromRight) && (
      (this.Tool == null) || (!this.Tool.getShowOnly())))
    {
      UnboldLines();
      NoTool();
    }

    if (this.Tool != null) {
      this.Tool.Up(mouseX(x1), mouseY(y1));
      repaintFigure();

      if (this.tutorMode) {
        sendDynamicFeedBack(false);
      }
    }
    setIntersectionPtsRO();
  }

  /**
   * Moving an end point is done as a drag of the element to the new position.
   */
  public void MoveEnd(fe figel, fe intersect, double newX, double newY)
  {
    DragFigureElement(figel, intersect, newX, newY);
  }

  /**
   * Always true here, so hasCall && !isAnswerComplete() in the submit paths is false unless a
   * subclass overrides this.
   */
  protected boolean isAnswerComplete() {
    return true;
  }
	
    /**
     * Runs the page-enabled validity checks in a fixed order and returns the first failing code,
     * or "Correct". The submit paths look each code up as msg_invalid_<code>. Order: no-solution,
     * empty figure, pending graph, ruler and protractor use, line on the ruler, point near a line,
     * line past its end, point count, loose line ends, point bounds, then the moved-graph
     * requirement.
     */
    protected String isAnswerValid() {
        
        // if isNoSolution is true, the only legal interpretation is "no solution"
        if (FigureElements.isNoSolution) {
            // answer is always correct if noSolution is used and user clicks "No solution" button 
            return "Correct";
        }         

        // by default we require that student must do something before we check it
        // the only exception is a parameter "noNullStudentFiged" exists
        boolean userDrawn = false;
        // The scan stops at the first user-drawn entry.
        ContainerFEIterator iFigureElements=FigureElements.getIterator(); 
        while( !iFigureElements.isLast() && !userDrawn ) {
            // a user-drawn element must be the student work
            if (iFigureElements.Current().GetIsUserDrawn()) userDrawn = true;  
            iFigureElements.Next();
        }
        // NullStudentFiged is returned unless noNullStudentFiged exists with any value.
        if (!userDrawn && getParameter("noNullStudentFiged")==null) return "NullStudentFiged";
        
	 	// A pending NoGraph verdict first draws the graph and still reports NoGraph, so the
	 	// student sees the curve with the message; other checkGraph values do not stop the checks
	 	// here.
	 	if (checkGraph != null) {
			if (checkGraph.equals("NoGraph")) {
	        	if( !Pack.removeFix( "fix0283" ) ) {
					GraphFunction();
					return "NoGraph";
				}
				else
					return checkGraph;
			}
        }
      
        // Ruler and protractor requirements are waived when the companion answer editor's content
        // is unchanged.
        boolean wantCheckCall = true;
		   
		// if the companion AnsEd has not changed its content yet, skip the tool call checks
        if (!Pack.removeFix("fix0489")) { 
            if (getParameter("ansed_companion")!=null) {
               Object f = Pack.getObject(myPage,myMagic,getParameter("ansed_companion"));
               if ((f!=null) && (f instanceof AnsEd) && !((AnsEd)f).hasContentChangedRecall())
                   wantCheckCall = false;
            }
        }
		   
        // a ruler measure call is required when checkNullRulerMeasureCall is "true"
        if (wantCheckCall && !didRulerMeasureCall && (getParameter("checkNullRulerMeasureCall")!=null) &&
        		(getParameter("checkNullRulerMeasureCall")).equals("true"))
          	return "NullRulerMeasureCall";
		
		// The protractor requirement is switched on by the mere presence of
		// msg_invalid_NullProtractorCall.
		if (wantCheckCall && !Pack.removeFix("feature0068") && !didProtractorCall) {
              if ((getParameter("msg_invalid_NullProtractorCall")!=null)) return "NullProtractorCall";
        }
      
        // With a ruler kept in secondTool and at least one of its ends fixed, some user-drawn line
        // must lie on it; if none does, the tool is dropped while keeping its point and
        // NoLineDrawn is returned.
        if (!Pack.removeFix("feature0050")) { 
            if ( secondTool!=null && secondTool.isToolRuler() ) { 
			       boolean foundIt = false;  // set once a user-drawn line lies on the ruler
                
			// the first or second point of the ruler tool is fixed
			if ( !((TlRuler)secondTool).GetPt1Free() || !((TlRuler)secondTool).GetPt2Free() ) { 
                    ContainerFEIterator iFigureElements1=FigureElements.getIterator(); 
                    while( !iFigureElements1.isLast() && !foundIt ) {
                        if ( iFigureElements1.Current().GetIsUserDrawn() && iFigureElements1.Current().isLine() ) { 
				foundIt = ((TlRuler)secondTool).isOnRuler(iFigureElements1.Current());
                        }
                        iFigureElements1.Next();
                    }

                if (!foundIt) {
                    NoToolKeepPoint();
                    return "NoLineDrawn";
                }                 
			        }
            }
        }
	
		// point too close to a line
        if (!Pack.removeFix("feature0055")) 
        {
			if (getParameter("msg_invalid_PointLineTooClose")!=null) 
			{
                boolean foundIt = false;              	
				// Distance in pixels, 3 by default; closeToPoint on each line decides, and the
				// first hit ends the scan.
				int pointLineTooClose_distance = Parameters.getParameter(this, "pointLineTooClose_dist", 3);
              	ContainerFEIterator iFigureElements1=FigureElements.getIterator(); 
				while( !iFigureElements1.isLast() && !foundIt ) {
					if ( iFigureElements1.Current().isLine()) 
						foundIt = ((feLine)iFigureElements1.Current()).closeToPoint(FigureElements, pointLineTooClose_distance);  // method in feline
					iFigureElements1.Next();
				}
				if(foundIt) return "PointLineTooClose";
            }
        }
        
		// line drawn beyond its end point
        if (!Pack.removeFix("feature0067")) 
        {
                if (getParameter("msg_invalid_LineBeyondEndPt")!=null) 
				{
                    boolean foundIt = false;              	
					// Distance in pixels, 10 by default, passed to isBeyondEndPt on each line.
					int lineBeyondEndPt_distance = Parameters.getParameter(this, "lineBeyondEndPt_dist", 10);
                    ContainerFEIterator iFigureElements1=FigureElements.getIterator(); 
                    while( !iFigureElements1.isLast() && !foundIt ) {
                        if ( iFigureElements1.Current().isLine()) 
							foundIt = ((feLine)iFigureElements1.Current()).isBeyondEndPt(FigureElements, lineBeyondEndPt_distance);  // method in feline
                        iFigureElements1.Next();
                    }
                    if(foundIt) return "LineBeyondEndPt";
            }
        }
        
		// check number of points if checkPointNumNotMatch is defined
        if (!Pack.removeFix("feature0081")) {
           // The expected count is parsed through Double, so "4" and "4.0" both require exactly
           // four user-drawn points.
           if ((getParameter("msg_invalid_PointNumNotMatch")!=null) && (getParameter("checkPointNumNotMatch")!=null)) {
				int pointnum = 0;
           		ContainerFEIterator iFigureElements1=FigureElements.getIterator(); 
              
		   		while ( !iFigureElements1.isLast() ) { 
					if (iFigureElements1.Current().isPoint() && iFigureElements1.Current().GetIsUserDrawn()) {
						pointnum++;
                    }
					iFigureElements1.Next();         
                }
                 	
				if (pointnum != Double.valueOf(getParameter("checkPointNumNotMatch")).intValue()) return "PointNumNotMatch";
    		}
		}
	    // loose line ends that are too close to each other
	    if (!Pack.removeFix("feature0101")) 
        {
                // Collects the free ends of every line as x, y pairs, where an end is free when no
                // point entry sits at exactly its coordinates, then fails if any two free ends are
                // closer than the radius, 5 pixels by default.
                if (getParameter("msg_invalid_halfLinesEnd")!=null) 
				{
					int lineStCheckRdius = 5;
                    boolean foundIt = false;
					boolean stPtfine = true;
					boolean endPtfine = true;
				   if (getParameter("halflinesEndRadius")!=null) 
					{
						lineStCheckRdius = Double.valueOf(getParameter("halfLinesEndRadius")).intValue();
					}
					Vector vEndPts = new Vector();
               		ContainerFEIterator iFigureElements1=FigureElements.getIterator();
				   	while( !iFigureElements1.isLast() ) 
					{	
                    	if ( iFigureElements1.Current().isLine()) 
						{
								stPtfine = true;
								endPtfine = true;
								ContainerFEIterator iFigureElements2 = FigureElements.getIterator();
							// The inner scan stops once both ends are known to be occupied.
							while( !iFigureElements2.isLast() && (stPtfine || endPtfine)) 
							{
									if ( iFigureElements2.Current().isPoint() ) //only do check when it is point
									{
										// Exact equality of doubles: a point 0.001 away leaves the
										// end free.
										if((((feLine)iFigureElements1.Current()).GetX1() == ((fePoint)iFigureElements2.Current()).GetX() ) && (((feLine)iFigureElements1.Current()).GetY1() == ((fePoint)iFigureElements2.Current()).GetY()))
											stPtfine = false;
										else if((((feLine)iFigureElements1.Current()).GetX2() == ((fePoint)iFigureElements2.Current()).GetX()) && (((feLine)iFigureElements1.Current()).GetY2() == ((fePoint)iFigureElements2.Current()).GetY()))
											endPtfine = false;
									}
								iFigureElements2.Next();
						   	}
					
							if(stPtfine) //get start point of line store in vector of point
							{
								vEndPts.addElement( new Double( ((feLine)iFigureElements1.Current()).GetX1() ) );
								vEndPts.addElement( new Double( ((feLine)iFigureElements1.Current()).GetY1() ) );
							}
							if(endPtfine)//get end point of line store in vector of point
							{
								vEndPts.addElement( new Double( ((feLine)iFigureElements1.Current()).GetX2() ) );
								vEndPts.addElement( new Double( ((feLine)iFigureElements1.Current()).GetY2() ) );
							}
						}
						iFigureElements1.Next();
					}
		
					// Free ends at (10, 10) and (13, 14) are 5 pixels apart, not under 5, so they
					// pass with the default radius.
					foundIt = arePtsTooClose( vEndPts, lineStCheckRdius ); //check duplicate points
					if(foundIt) 
					{
						return "halfLinesEnd"; 
                    }
					
				}
		}
        if (!Pack.removeFix("feature0171")) 
        {
          // With bounds 3 and 5, two user-drawn points give TooFewPoints and six give
          // TooManyPoints. An unset lower bound stays -1, and countPoints < -1 is never true, so
          // it never fails.
          int numPts1 = -1;   // this is parameter setting; -1 means not set
          int numPts2 = -1;   // this is parameter setting; -1 means not set
          // each bound is enabled by its message parameter together with its value parameter
		  try {
          if ((getParameter("msg_invalid_TooFewPoints")!=null)
            && (getParameter("checkTooFewPoints")!=null)) {
            // a non-numeric value is caught by the exception trap
            numPts1 = Double.valueOf(getParameter("checkTooFewPoints")).intValue();
          }
          if ((getParameter("msg_invalid_TooManyPoints")!=null)
            && (getParameter("checkTooManyPoints")!=null)) {
            // a non-numeric value is caught by the exception trap
            numPts2 = Double.valueOf(getParameter("checkTooManyPoints")).intValue();
          }
		}
		catch(Exception ex)
		{
			// A value that does not parse is logged; a bound parsed before the failure keeps its
			// value, the other stays -1.
			System.err.println("FigEd: Error in reading IF value of checkTooFewPoints or checkTooManyPoints");
		}
		if (numPts1!=-1 || numPts2!=-1) 
        {	
          int countPoints = 0;
          // count # fepoints at current FigEd
          ContainerFEIterator iFigureElements1=FigureElements.getIterator(); 
          while( !iFigureElements1.isLast() ) {
            if ((iFigureElements1.Current().isPoint()) && (iFigureElements1.Current().GetIsUserDrawn()) ) 
              countPoints++;
            iFigureElements1.Next();          
          }

          if (countPoints<numPts1) {            
            return "TooFewPoints"; 
            }
          else if (numPts2!=-1 && countPoints>numPts2) {
            return "TooManyPoints"; 
            }
         }
        }
		
		// the graph has to be moved
        if (!Pack.removeFix("feature0183")) 
        {
			// graphMoved must be set, by a move or a solve insert, before the answer counts as
			// correct.
			if ((getParameter("msg_invalid_NoMoveGraph")!=null) && (graphMoved == false)) 
			{
                return "NoMoveGraph";
			}
		}
        return "Correct";
    }  
    
    // pick the 1st, 2nd or last comma-separated attribute
    private String extractAttr(String attr, int k) {
       // k=1: segment before the first comma, k=3: segment after the last comma, k=2: the middle segment
       int pos1 = attr.indexOf(",");
       int pos3 = attr.lastIndexOf(",");
       // For "Line,3,x": k=1 gives "Line", k=2 gives "3", k=3 gives "x". Any other k returns attr
       // unchanged.
       if (k==1) return attr.substring(0,pos1); 
       else if (k==2) return attr.substring(pos1+1,pos3); 
       else if (k==3) return attr.substring(pos3+1);
       else return attr; 
    }  

   // translate check constructor generated string to the real flag of chk1/chk2
    private void translateCheck(String chk, boolean graph) {
    	// chk has the form <number>_<message>
        // chk1: a code translated from chk (and possibly graph checker)
        // chk2: an associated object; currently a string from chk
        FigBase.PD("=====> before translateCheck: chk=" + chk );
        // When graph is requested and a graph verdict exists, that verdict comes first: chk1
        // becomes checkGraph and the method returns unless it is "Correct". The
        // noFunctionGraphingCheckAns parameter turns this off while its Pack.removeFix switch is
        // active.
        if ( (checkGraph!=null) && graph && (Pack.removeFix("feature0185") || !Parameters.getParameter(this, "noFunctionGraphingCheckAns", false) )) {
        	chk1 = checkGraph; chk2 = null;  // graph checking result comes first
            FigBase.PD("=====> after translateCheck: chk1=" + chk1 + "    chk2=" + chk2 );
            if (!chk1.equals("Correct")) return;
            // graph drawn correctly; continue with the regular checks to find error
        }

        // From here chk1 starts empty, so an empty or malformed input leaves chk1 "" and chk2
        // null.
        chk1 = ""; chk2 = null; // this is the default from now on

        if (chk.equals("")) return;  // abnormal or no problem found
        if (chk.equals("NoCheck")) {
          // No inbetween check? Just set chk1 to this flag, chk2 to null
          chk1 = "NoCheck";
          return;
        }
        // okay, it has to have a format like 123_xxxxxx[a,b]
        int pos = chk.indexOf("_");
        // Text without an underscore is left as the empty default.
        if (pos==-1) return;              // unknown format
        Integer.parseInt(chk.substring(0,pos)); // the error number is not used, but must be numeric
        // errmsg is everything after the first underscore, so underscores inside it are kept.
        String errmsg = chk.substring(pos+1);

        // Now, analyze the basic fe comparison error.
        String s = errmsg;
        // Prefixes are tested in order, so longer names sharing a start must come first: Sign
        // before Sig, Angle2 before Angle, RegionSides and RegionVertices before R. Anything not
        // matched is passed through unchanged as chk1.
        if (s.equals("Correct")) {
           chk1 = "Correct"; chk2 = null;
        } else if ( s.equals("Wrong") ) {
           chk1 = "Wrong"; chk2 = null;
        } else if ( s.startsWith("NoConstruct") ) {
           // For "NoConstruct[Point,A,1]" chk1 becomes "NotConstructedPoint" and chk2 "A".
           String dummy = s.substring( s.indexOf("[")+1, s.indexOf("]") );
           chk1 = "NotConstructed" + extractAttr(dummy,1);
           chk2 = extractAttr(dummy,2);
        } else if ( s.startsWith("NotAllowed") ) {
           String dummy = s.substring( s.indexOf("[")+1, s.indexOf("]") );
           chk1 = "NotAllowed" + extractAttr(dummy,1);
           chk2 = extractAttr(dummy,2);
        } else if ( s.startsWith("Count") || s.startsWith("ZeroCount") ) {
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           int pos3 = s.indexOf("_");
           int pos11 = s.lastIndexOf("[");
           int pos22 = s.lastIndexOf("]");
           String data = s.substring(pos1+1,pos2);
           String dummy = s.substring(pos11+1,pos22);
           String name = s.substring(pos3+1);

           if ( name.startsWith("Less") ) chk1 = "NotEnough"+extractAttr(data,1);
           else if ( name.startsWith("More") ) chk1 = "TooMany"+extractAttr(data,1);
           else if ( name.startsWith("Sup") ) chk1 = "WrongSup"+extractAttr(data,1);
           else if ( name.startsWith("Inf") ) chk1 = "WrongInf"+extractAttr(data,1);
           chk2 = extractAttr(data,3)+" "+extractAttr(dummy,3);
           if (chk2.equals("solution")) { chk1="NumberSolution"; chk2 = null; } 
        } else if ( s.startsWith("Exact")) {
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           int pos3 = s.indexOf("_");
           int pos11 = s.lastIndexOf("[");
           int pos22 = s.lastIndexOf("]");
           String data = s.substring(pos1+1,pos2);
           String dummy = s.substring(pos11+1,pos22);
           String name = s.substring(pos3+1);

           if ( name.startsWith("Less") ) chk1 = "NotEnough"+extractAttr(data,1);
           else if ( name.startsWith("More") ) chk1 = "ExactTooMany"+extractAttr(data,1);
           else if ( name.startsWith("Sup") ) chk1 = "WrongSup"+extractAttr(data,1);
           else if ( name.startsWith("Inf") ) chk1 = "ExactWrongInf"+extractAttr(data,1);
           chk2 = extractAttr(data,3)+" "+extractAttr(dummy,3);
           if (chk2.equals("solution")) { chk1="ExactNumberSolution"; chk2 = null; } 
        } else if ( s.startsWith("X") || s.startsWith("Y")) { // X/Y position
           int pos1 = s.indexOf("[");
           String dummy = s.substring(pos1+1, s.indexOf("]") );
           String feName = extractAttr(dummy,1);
           chk1 = "WrongPosition" + feName; // "WrongPositionPoint","WrongPositionEllipseVertex", "WrongPositionLine"
           if ( feName.equals("Ellipse") || feName.equals("Hyperbola") ) {
           		// check to see which one should be corrected? vertex or center?
           		if ( s.substring(0, pos1).equals("X1") || s.substring(0, pos1).equals("Y1") )
           			chk1 += "Center";
           		else chk1 += "Vertex";
			   }
           chk2 = extractAttr(dummy,2);
        } else if ( s.startsWith("Ghost")) { 
           // For "Ghost[Point,A,1]" chk1 is "GhostPoint1" and chk2 "A"; the tutor lookup later
           // turns this into a WrongPosition name.
           String dummy = s.substring( s.indexOf("[")+1, s.indexOf("]") );
           chk1 = "Ghost" + extractAttr(dummy,1) + extractAttr(dummy,3);
           chk2 = extractAttr(dummy,2);
        } else if ( s.startsWith("Sign") ) { // wrong direction
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           chk1 = "WrongDirection";
           chk2 = extractAttr(dummy,2); 
        } else if ( s.startsWith("Sig") ) { // wrong region
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           chk1 = "WrongRegion";
           chk2 = extractAttr(dummy,2); 
        } else if ( s.startsWith("Slope" ) ) { 
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           chk1 = "WrongSlope";
           chk2 = extractAttr(dummy,2);
        } else if ( s.startsWith("Mag" )) { 
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           chk1 = "WrongMag";
           chk2 = extractAttr(dummy,2); 
        } else if ( s.startsWith("Factor" )) { 
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           chk1 = "WrongFactor";
           chk2 = extractAttr(dummy,2); 
        } else if ( s.startsWith("Inf") || s.startsWith("Sup") ) { 
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           chk1 = "WrongBound";
           chk2 = extractAttr(dummy,2); 
        } else if ( s.startsWith("Distance" )) { 
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           int pos3 = s.indexOf("[", pos2+1);
           int pos4 = s.indexOf("]", pos2+1);
           chk1 = "WrongDistance";
           chk2 = extractAttr(s.substring(pos1+1,pos2), 2);
		   String chk3 = extractAttr(s.substring(pos1+1,pos2), 3);
		   PD("chk3="+chk3);
		   chk3 = extractAttr(s.substring(pos3+1,pos4), 3);
        } else if ( s.startsWith("Angle2" )) { 
           chk1 = "WrongTrigAngle";
           chk2 = null; 
        } else if ( s.startsWith("Angle" )) {
           chk1 = "WrongAngle";
           chk2 = null; 
        } else if ( s.startsWith("Dash" )) { 
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
            
           chk2 = extractAttr(dummy,2);
		   
           // Third attribute "1" means the line should be solid; any other value means it should
           // be dashed.
           if (extractAttr(dummy,3).equals("1")) chk1 = "WrongDashNotFull";
           else chk1 = "WrongDashNotDash";
        } else if ( s.startsWith("FoundReject" ) ) {
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           chk1 = "Reject" + extractAttr(dummy,1);
           chk2 = extractAttr(dummy,2);
        } else if ( s.startsWith("EndFirst")   // line ends
                 || s.startsWith("EndLast") ) {
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           int pos3 = s.indexOf("_");
           int pos11 = s.lastIndexOf("[");
           int pos22 = s.lastIndexOf("]");
           String data = s.substring(pos1+1,pos2);
           String dummy = s.substring(pos11+1,pos22);
           String name = s.substring(pos3+1);
           // chk1 is "Wrong" plus the text before the bracket, so "EndFirst[Line,A,B]" gives
           // "WrongEndFirst" with chk2 "B".
           chk1 = "Wrong" + s.substring(0,pos1);
           chk2 = extractAttr(data,3);
        } else if ( s.startsWith("Label") ) { // name label
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           chk1 = "WrongLabel";
           chk2 = extractAttr(dummy,1);
        } else if ( s.startsWith("PointType") ) { // point type
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           chk1 = "WrongPointType";
           chk2 = extractAttr(dummy,1);
        } else if ( s.startsWith("Vertex") ) { // vertex
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           chk1 = "WrongVertex";
           chk2 = extractAttr(dummy,2);
        } else if ( s.startsWith("RegionSides") ) { // region sides
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           String name = extractAttr(dummy,1);
           // Both region codes map to one message and keep the second attribute.
           chk1 = "WrongRegion";  // name is not used
           chk2 = extractAttr(dummy,2);
        } else if ( s.startsWith("RegionVertices") ) { // region vertices
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           String name = extractAttr(dummy,1);
           chk1 = "WrongRegion";  // name is not used
           chk2 = extractAttr(dummy,2);
        } else if ( s.startsWith("R") ) { // circle radius
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           String name = extractAttr(dummy,1);
           chk1 = "WrongR";
           chk2 = extractAttr(dummy,2);
        } else if ( s.startsWith("Squares" )) { // number of squares in a grid region
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           chk1 = "WrongSquares";
           chk2 = extractAttr(dummy,2);
        } else if ( s.startsWith("JoinOrder" )) {  // wrong join order
           chk1 = "WrongJoinOrder";
           chk2 = null;
        } else if ( s.startsWith("POS") ) { 
           chk1 = "WrongPos"; 
           chk2 = null; 
        } else {
           // unhandled case will be returned unprocessed
           chk1 = errmsg; 
           chk2 = null;
        }
        FigBase.PD("=====> after translateCheck: chk1=" + chk1 + "    chk2=" + chk2 );
    }

    // builds the result report: triples of name, value and associated object
    protected String [] getAnsproResult(boolean graph) {
        // Seven triples in fixed slots; the values sit at 1 (system), 4 (syntax), 7 (convention),
        // 10 (reduce), 13 (type), 16 (value) and 19 (hint), with "-" meaning not judged. Callers
        // read index 16 as the main verdict.
        String[] result=new String[21];
        result[0]="system";  result[1]="-"; result[2]=null;
        result[3]="syntax";  result[4]="-"; result[5]=null;
        result[6]="convention"; result[7]="-"; result[8]=null;
        result[9]="reduce";  result[10]="-"; result[11]=null;
        result[12]="type";   result[13]="-"; result[14]=null;
        result[15]="value";  result[16]="-"; result[17]=null;
        result[18]="hint";   result[19]="-"; result[20]=null;

        // paramCheck may be null when there is no CHECK. A problem expecting "no solution" is
        // judged only by whether that button was used.
        if (paramCheck != null && paramCheck.toUpperCase().indexOf("NOSOLUTION")!=-1) {
            // When CHECK mentions NOSOLUTION, only the no-solution button decides the value.
            if (FigureElements.isNoSolution) {
                 result[16]="Correct"; return result; // this is correct
            }
            result[16] = "WrongExpectedNoSolution"; return result;
        }
		// "no solution" was chosen for a problem that has a solution
        if (FigureElements.isNoSolution) {
             result[16] = "WrongNoSolution"; return result;
        }

        boolean userDrawn = false;
        ContainerFEIterator iFigureElements=FigureElements.getIterator(); 
        while( !iFigureElements.isLast() && !userDrawn ) {
            if (iFigureElements.Current().GetIsUserDrawn()) userDrawn = true;  
            iFigureElements.Next();
        }
        // An empty figure is reported under system, leaving value at "-".
        if (!userDrawn) {
            result[1]="NullStudentFiged"; 
            return result;
        }

        // graph is passed on so a graph verdict can override the CHECK result in translateCheck.
        String chk = isConstructionOK(graph, false);
        translateCheck(chk, graph); // chk string to chk1/chk2
        // Syntax and value errors are reported under syntax and leave value at "-".
        if ( chk1.equals("SyntaxError") || chk1.equals("ValueError") ) {
            result[4]=chk1;
        } else if (chk1.startsWith("TooMany") || chk1.startsWith("WrongInf")) {
            // The reduce slot gets the code and its attributes while value still counts as
            // Correct.
            result[10]=chk1; result[11]=chk2;  // reported under "reduce"
            result[16]="Correct";              // while the value counts as correct
         } else if ( chk1.startsWith("Ghost") ) {
            result[16]=chk1;  result[17]=chk2;
        } else {
            // Correct: that's all right, let it go
            // Wrong:   chk1 is returned such that it can be used during running
            result[16]=chk1; result[17]=chk2;
        }
        return result;
    }


    /**
     * Disabling sets sleep, which makes the mouse handlers and OnEvent return early, and greys the
     * palette; enabling clears sleep and restores the palette with initColors. Both redraw.
     */
    public void enable(boolean istrue)
    {
        if (istrue)
        {
            sleep = false;
            initColors();
        }
        else
        {
            sleep = true;
            colorBlack = Color.lightGray;
            colorTool = Color.lightGray;
            colorToolInactive = Color.lightGray;
            colorArrow = Color.lightGray;
            colorCloser = Color.lightGray;
            colorPen = Color.lightGray;
            colorGrid = Color.lightGray;
            colorHideGray = Color.lightGray;
            colorHideWhite = Color.white;
            colorSolution = Color.lightGray;
            colorPoint = Color.lightGray;
            colorZone = Color.lightGray;
            colorDebug = Color.lightGray;
        }
        RedrawFigure();
    } // end enable

    /**
     * Entry point for events coming from other panels; it runs the same switch as the keyboard.
     */
    public void SendEvent(int i)
    {
        OnEvent(i);
    } // end SendEvent

    /**
     * Sends setTimer to the panel named timer on page module with the message name and delay text;
     * rcptMessage handles the animBeep and robotMouseMove messages that come back.
     */
    private void setTimer(String name, String time)
    {
        java.util.Vector v = new java.util.Vector(2);
        v.addElement(name);
        v.addElement(time);
        Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "timer", "setTimer", v);
    }

    /**
     * True once any entry is user drawn; used by the don't-know submission to tell whether the
     * student did anything.
     */
    public boolean hasContentChanged_()
    {
        boolean result = false;
        ContainerFEIterator iter;

        iter = FigureElements.getIterator();
        while (!iter.isLast())
        {
            if (iter.Current().GetIsUserDrawn())
            {
                result = true;
                break;
            }

            iter.Next();
        }

        return result;
    }

    /**
     * Central message handler. Messages are tested with separate ifs, not else-ifs, so a message
     * runs every block it matches and only some blocks return early. Order: compass animation,
     * events, help, don't-know and main submit requests, repaint, sleep and wake, tabs, focus,
     * axis and point input, eraser query, event gating, answer insertion, graph-calculator input
     * and modes, repaint init, and the robot pointer animation.
     */
    public void rcptMessage(String fromPage, String fromMagic, String fromName, String message, Object first, Vector rest)
    {
        boolean hasCall;

        if (message.equals("calNewC"))
        {
            if (currentTool instanceof TlCompassSimple4)
            {
                // calNewC starts the compass animation using the tool's own duration and delay.
                animation_start_time = System.currentTimeMillis();
                animation_time = ((TlCompassSimple4) currentTool).compassMovingTime;
                animation_dalay = ((TlCompassSimple4) currentTool).delayTime;

                setTimer("animBeep", animation_dalay);
            }
        }
        else if (!message.equals("animBeep") && (currentTool instanceof TlCompassSimple4))
        {
            ((TlCompassSimple4) currentTool).animationDone = true;
            // Any other message while a TlCompassSimple4 is active ends its animation and tells
            // the timer to stop animBeep.
            Pack.sendMessageNow(myPage, myMagic, myName, "module", myMagic, "timer", "stopTimer", "animBeep");
        }

        // Each tick moves newXC/newYC toward the compass centre xc/yc by the elapsed fraction of
        // animation_time. The fraction is applied to the current position, not the start, so from
        // 0 toward 100 a tick at 25 percent reaches 25 and a tick at 50 percent reaches 25 + 0.5 *
        // 75 = 62.5.
        if (message.equals("animBeep") && (currentTool instanceof TlCompassSimple4))
        {
            long current_time = System.currentTimeMillis();
            long timeElapsed = (current_time - animation_start_time);

            if (timeElapsed <= animation_time)
            {
                float percentage = (float) timeElapsed / animation_time;

                double newXC = ((TlCompassSimple4) currentTool).newXC;
                double newYC = ((TlCompassSimple4) currentTool).newYC;

                double destinationX = ((TlCompass) currentTool).xc;
                double destinationY = ((TlCompass) currentTool).yc;

                ((TlCompassSimple4) currentTool).newXC = newXC + percentage * (destinationX - newXC);
                ((TlCompassSimple4) currentTool).newYC = newYC + percentage * (destinationY - newYC);
                RedrawFigure();
                // The timer is rearmed after each tick until the duration has passed.
                setTimer("animBeep", animation_dalay);
                ((TlCompassSimple4) currentTool).animationDone = false;
            }
            else
            {
                ((TlCompassSimple4) currentTool).animationDone = true;
            }
        }

        if (message == null) return;

        // first must be an Integer command code; it is logged first when key logging is on.
        if (message.equals("sendEvent"))
        {
            // keyboard buffer for debug
            if (PanelApplet.doLogKeys)
            {
                PanelApplet.panelLogKeys.append(((Integer) first).intValue());
                PanelApplet.panelLogKeys.append(';');
            }

            // With multiUndo, the undo command that OnEvent handles as 3003 is forwarded to the
            // shared undo panel instead of running here.
            if (multiUndo && ((Integer) first).intValue() == 3003)
            {
                Pack.sendMessage(myPage, myMagic, myName, multiUndoPage, myMagic, multiUndoName, "sendEvent", first);
                return;
            }

            SendEvent(((Integer) first).intValue());
        }

        if (message.equals("submitURLhelp_rqst"))
        {
            if ((getParameter("answerHelp") != null) && !getParameter("answerHelp").equals(""))
            {
                // The reply carries the answerHelp field name and the full figure text.
                String externalAnswerString[] = new String[2];
                externalAnswerString[0] = getParameter("answerHelp");
                externalAnswerString[1] = getFigedValue(true);

                Pack.sendMessage(myPage, myMagic, myName, fromPage, fromMagic, fromName, "submitURLhelp_ack", externalAnswerString);
            }
        }

        if (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186b"))
        {
            if ((myFormDK != null) && (message.equals("submitURL" + myFormDK + "_rqst")))
            {
                // A pending naming tool is made to commit its name before the answer is read.
                if ((oldTool != null) && (oldTool.isToolNamer()))
                {
                    (( TlNamer ) oldTool ).NameNow();

                    oldTool = null;
                }

                // needsClearMessage is set only when the don't-know display reports that it showed
                // something.
                if (display_dontknow_IF(hasContentChanged_(), !needsClearMessage, fromPage, fromMagic, fromName, myFormDK))
                    needsClearMessage = true;
            }
        }

        // Main submit request: it either cancels with feedback shown in the cartoon or
        // acknowledges with the full result array.
        if (message.equals("submitURL" + myForm + "_rqst"))
        {
            String msgIncomplete;
            String inLine;
            String msgErr = "";
            boolean testInvalid = false;

            // for external global compare:answer
            String msgByJavaScriptIF = "";

            int hasArcOrCircle = 0;

            if ((oldTool != null) && (oldTool.isToolNamer()))
            {
                (( TlNamer ) oldTool ).NameNow();

                oldTool = null;
            }

            msgIncomplete = getParameter("msg_incomplete");

            // hasCall needs a non-blank msg_incomplete.
            if ((msgIncomplete != null) && (msgIncomplete.trim().length() > 0))
                hasCall = true;
            else
                hasCall = false;

            // test_invalid "true" makes isAnswerValid decide; without it msgErr stays "" and the
            // invalid test is skipped.
            if (getParameter("test_invalid") != null && getParameter("test_invalid").equals("true"))
            {
                testInvalid = true;
                msgErr = isAnswerValid();
            }

            if (!Pack.removeFix("feature0155"))
            {
                if (msgErr.equals("Correct") && (getParameter("enableJavaScriptIF") != null) && (getParameter("enableJavaScriptIF").equalsIgnoreCase("true")))
                {
                    try
                    {
                        String jsIFAnswerStr = getFigedValue(true);

                        if (!Pack.removeFix("fix0451"))
                        {
                            String tabedIfnum = (getParameter("tabedIFNum") == null) ? "" : getParameter("tabedIFNum");

                            // Builds getJavaScriptIF("figed", "<escaped figure>", "<tabedIFNum>");
                            // a non-empty string returned replaces msgErr, so the page script can
                            // reject an answer the Java checks accepted.
                            String requestJSO = "getJavaScriptIF(\"figed\",\"" +
                                                        jsAddSlashes(jsIFAnswerStr) + "\"" +
                                                ",\"" + tabedIfnum + "\"" +");";

                            msgByJavaScriptIF = (String) javascriptOne(requestJSO);
                        }
                        else
                            msgByJavaScriptIF = (String) javascriptOne("getJavaScriptIF(\"figed\",\"" + jsAddSlashes(jsIFAnswerStr) + "\");");

                        if (msgByJavaScriptIF != null && !msgByJavaScriptIF.equals(""))
                            msgErr = msgByJavaScriptIF;
                    }
                    catch (Exception e)
                    {
                        System.out.println("An Error has occured in JavaScript IF!");
                    }
                }
            }

            // In tutor mode chk1 and chk2 are refreshed here, because the condition below reads
            // chk1.
            if (tutorMode) // call check to set messages for tutorial mode.
                translateCheck(isConstructionOK(true, false), true);

            // look for an arc or circle drawn by the user
            ContainerFEIterator iter = FigureElements.getIterator();
            while (!iter.isLast())
            {
                if (iter.Current().GetIsUserDrawn())
                {
                    if ((iter.Current().isArc()) || (iter.Current().isCircle()))
                        hasArcOrCircle = 1;
                }

                iter.Next();
            }

            // hard code again hasArcOrCircle to override
            if (!Pack.removeFix("fix0187"))
                hasArcOrCircle = (arcCircleDrawn && lineDrawn) ? 1 : 0;

            // Cancel runs when no message is pending and any of: an incomplete answer with
            // msg_incomplete, an invalid answer under test_invalid, missing ruler-and-compass work
            // under isUseRulerCompass, or a tutor result that is not Correct.
            if (!needsClearMessage && ((hasCall && !isAnswerComplete()) || (testInvalid && (!msgErr.equals("Correct") || (isUseRulerCompass && (hasArcOrCircle == 0)))) || (!chk1.equals("Correct") && tutorMode)))
            {
                // 3. If check with check incomplete check type....
                if (tutorMode) // call check to set messages for tutorial mode.
                {
                    // Tutor lookup: the parameter named chk1 is tried, then names extended by each
                    // chk2 token joined with underscores, keeping the last one found; chk1
                    // "WrongSlope" with chk2 "A,B" tries WrongSlope, WrongSlope_A, WrongSlope_A_B.
                    // A second pass falls back to the wrongfiged text and turns a Ghost code such
                    // as "GhostPoint1" into "WrongPositionPoint".
                    inLine = chk1;

                    boolean isFirstRun = true;

                    if (tutorDebug)
                        System.out.println("Figed: chk1=" + chk1 + " chk2=" + chk2);

                    msgIncomplete = null; // Must start with null so we check all matches.

                    while (!chk1.equals("Correct") && (msgIncomplete == null))
                    {
                        if (chk1.startsWith("Ghost") && !isFirstRun) // Ghost testing.
                            inLine = "WrongPosition" + chk1.substring(5, chk1.length() - 1);

                        msgIncomplete = getParameter(inLine);

                        if (chk2 != null)
                        {
                            StringTokenizer st = new StringTokenizer(chk2, " ,", false);

                            while (st.hasMoreTokens())
                            {
                                String token = st.nextToken();
                                inLine += ("_" + token);

                                String translation = getParameter(inLine);

                                if (translation != null)
                                {
                                    if (tutorDebug)
                                        System.out.println("Figed: read " + inLine);

                                    msgIncomplete = translation;
                                }
                                else if (tutorDebug)
                                    System.out.println("Figed: dump " + inLine);
                            }
                        }

                        if (msgIncomplete == null)
                        {
                            if (!isFirstRun)
                            {
                                msgIncomplete = Text.getText().readHashtable("wrongfiged");
                            }
                        }

                        isFirstRun = false;
                    }

                    // A tutor text equal to "correct" is also replaced by the congratulation text
                    // chosen by lastPage.
                    if (chk1.equals("Correct") || msgIncomplete.equals("correct"))
                    {
                        if ((getParameter("lastPage") != null) && (getParameter("lastPage").equals("true") == true))
                            msgIncomplete = Text.getText().readHashtable("correctfigedassess");
                        else if ((getParameter("lastPage") != null) && (getParameter("lastPage").equals("index") == true))
                            msgIncomplete = Text.getText().readHashtable("correctfigedindex");
                        else if ((getParameter("lastPage") != null) && (getParameter("lastPage").equals("question") == true))
                            msgIncomplete = Text.getText().readHashtable("correctfigedquestion");
                        else
                            msgIncomplete = Text.getText().readHashtable("correctfiged");
                    }
                }
                else if (!msgErr.equals("Correct"))
                {
                    msgIncomplete = getParameter("msg_invalid_" + msgErr);
                }
                else if (hasArcOrCircle == 0)
                    msgIncomplete = Text.getText().readHashtable("figed_userulercompass");

                if (!Pack.removeFix("feature0155"))
                {
                    // this is for external check global compare:answer
                    if ((getParameter("enableJavaScriptIF") != null) && (getParameter("enableJavaScriptIF").equalsIgnoreCase("true")))
                    {
                        // The script's own text replaces the message only when it is the same as
                        // the rejected code.
                        if ((msgByJavaScriptIF != null) && msgByJavaScriptIF.equals(msgErr) && !msgErr.equals("Correct"))
                            msgIncomplete = msgByJavaScriptIF;
                    }
                }

                // Send cancel first and then cartoon.
                Pack.sendMessage(myPage, myMagic, myName, fromPage, fromMagic, fromName, "submitURL" + myForm + "_cancel", null);

                // A js_cartoon value starting with hideCartoon: shows the message through
                // setCartoon instead of the cartoon panel.
                if (!Pack.removeFix("feature0102") && (getParameter("js_cartoon") != null) && (getParameter("js_cartoon").startsWith("hideCartoon:")))
                    setCartoon(msgIncomplete);
                else
                    Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"), myMagic, "cartoon", "resetDisplay", (Object) msgIncomplete);

                needsClearMessage = true;
            }
            else
            {
                // 4. do all the submits.
                String[] ansproResult = getAnsproResult(true);

                // index 16 holds the global check result
                boolean isCloseDistances = ansproResult[16].equals("CloseDistance");

                // A CloseDistance verdict is reported as WrongDistance and cancels with its own
                // message instead of submitting.
                if (isCloseDistances)
                {
                    // make it the same answerproperty as WrongDistance
                    ansproResult[16] = "WrongDistance";
                    String msgIncompleteWrongDistance = Text.getText().readHashtable("closedistance");

                    Pack.sendMessage(myPage, myMagic, myName, fromPage, fromMagic, fromName, "submitURL" + myForm + "_cancel", null);

                    if (!Pack.removeFix("feature0102") && (getParameter("js_cartoon") != null) && (getParameter("js_cartoon").startsWith("hideCartoon:")))
                        setCartoon(msgIncompleteWrongDistance);
                    else
                        Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"), myMagic, "cartoon", "resetDisplay", (Object) msgIncompleteWrongDistance);

                    needsClearMessage = true;
                }
                else
                {
                    if (!Pack.removeFix("fix0489"))
                    {
                        if (getParameter("ansed_companion") != null)
                        {
                            Object ansedObj;

                            ansedObj = Pack.getObject(myPage, myMagic, getParameter("ansed_companion"));

                            // An unchanged companion answer editor counts as ruler and protractor
                            // use, so those checks pass.
                            if ((ansedObj != null) && ansedObj instanceof AnsEd && !(( AnsEd ) ansedObj).hasContentChangedRecall())
                            {
                                didProtractorCall = true;
                                didRulerMeasureCall = true;
                            }
                        }
                    }

                    int c = 0;

                    // Slot 0 is the figure field name and slot 1 the figure text, then four slots
                    // per triple: name, value, name plus _arg, and argument; seven triples fill
                    // slots 2 to 29. Simple-format and log pairs follow, and any remaining slots
                    // stay null.
                    String[] msgReturnedArray = new String[4 * ansproResult.length + 2 + (PanelApplet.doLogKeys ? 2 : 0) + (isSimpleFormat ? 2 : 0)];
                    msgReturnedArray[0] = getParameter("name_fig");

                    // A correct answer sends getFigedValue(false), any other verdict
                    // getFigedValue(true).
                    if (ansproResult[16].equals("Correct"))
                        msgReturnedArray[1] = getFigedValue(false);
                    else
                        msgReturnedArray[1] = getFigedValue(true);

                    int x;
                    int k = 0;

                    for (x = 0; x < ansproResult.length; x += 3)
                    {
                        msgReturnedArray[2 + k] = getParameter("name_anspro") + ansproResult[x];
                        msgReturnedArray[3 + k] = ansproResult[x + 1];
                        msgReturnedArray[4 + k] = getParameter("name_anspro") + ansproResult[x] + "_arg";
                        msgReturnedArray[5 + k] = ansproResult[x + 2];

                        // Under checkNullRulerMeasureCall the value slot reports only whether a
                        // ruler measure was used.
                        if ((getParameter("checkNullRulerMeasureCall") != null) && (getParameter("checkNullRulerMeasureCall").equals("true")))
                        {
                            if (ansproResult[x].equals("value"))
                                msgReturnedArray[3 + k] = didRulerMeasureCall ? "Correct" : "Incorrect";
                        }

                        if (!Pack.removeFix("feature0068"))
                        {
                            if ((getParameter("msg_invalid_NullProtractorCall") != null) && ansproResult[x].equals("value") && !didProtractorCall)
                                msgReturnedArray[3 + k] = "noProtractorUsed";
                        }
                        k += 4;
                    }

                    c = 2 + k;

                    if (isSimpleFormat)
                    {
                        msgReturnedArray[c++] = "shortAnswer";
                        msgReturnedArray[c++] = "true";
                    }

                    if (PanelApplet.doLogKeys)
                    {
                        msgReturnedArray[c++] = "debug_logfile";
                        msgReturnedArray[c] = PanelApplet.panelLogKeys.toString();

                        // The key log is kept only when it contains ERROR; the shared log buffer
                        // and its timer restart either way.
                        if (msgReturnedArray[c].indexOf("ERROR") == -1)
                            msgReturnedArray[c] = "";

                        PanelApplet.panelLogKeys = new StringBuffer();
                        PanelApplet.timeLogKeys = System.currentTimeMillis();
                    }

                    Pack.sendMessage(myPage, myMagic, myName, fromPage, fromMagic, fromName, "submitURL" + myForm + "_ack", msgReturnedArray);
                }
            }
        }

        if (message.equals("askForRepaint"))
            this.repaintFigure();

        // Remembers the tool in secondTool, removes it and greys the panel; wakeUp reinstalls it
        // unless noSetToolAsFigedWakeUp is set.
        if (message.equals("sleep"))
        {
            UnboldLines();
            secondTool = currentTool;
            this.SetTool(null);
            enable(false);

            this.validate();
        }

        if (message.equals("wakeUp"))
        {
            if (!Parameters.getParameter(this, "noSetToolAsFigedWakeUp", false))
            {
                currentTool = secondTool;
                this.SetTool(currentTool);
            }

            enable(true);

            this.validate();
        }

        // Tab messages are passed to the base before the focus block runs.
        checkSetTab(message, first);

        if (message.equals("focusGained"))
        {
            this.requestFocus();
            hasFocus = true;
            repaintFigure();
        }

        if (message.equals("setXAxis"))
        {
            // NaN or infinite values are dropped before anything changes; otherwise an undo step
            // is saved, the axis set, and compareFeB4 given the earlier figure text.
            if ((((Double) first).isNaN()) || (((Double) first).isInfinite()))
                return;

            String figedBefore = FigureElements.getFigedValue(true);

            SaveUndo();
            FigureElements.SetXAxis(((Double) first).doubleValue());
            repaintFigure();

            compareFeB4(figedBefore);
        }

        if (message.equals("setYAxis"))
        {
            if ((((Double) first).isNaN()) || (((Double) first).isInfinite()))
                return;

            String figedBefore = FigureElements.getFigedValue(true);

            SaveUndo();
            FigureElements.SetYAxis(((Double) first).doubleValue());
            repaintFigure();

            compareFeB4(figedBefore);
        }

        if (message.equals("setPoint"))
        {
            // first is a double array holding x and y in grid units; either value being NaN or
            // infinite drops the message.
            if ((Double.isNaN(((double[]) first)[0])) || (Double.isNaN(((double[]) first)[1])) || (Double.isInfinite(((double[]) first)[0])) || (Double.isInfinite(((double[]) first)[1])))
                return;

            setPoint(((double[]) first)[0], ((double[]) first)[1]);

            if (tutorMode)
                sendDynamicFeedBack(false);
        }

        if (message.equals("replyIfToolIsEraser"))
        {
            if ((currentTool != null) && (currentTool.isToolEraser()))
            {
                Pack.sendMessage(myPage, myMagic, myName, fromPage, fromMagic, fromName, "toolIsEraser", null);
            }
        }

        if (message.equals("resetNeedsClearMessage"))
            needsClearMessage = false;

        // Both event-gating messages return at once, so later blocks never see them;
        // disableDisableEvents "true" turns them into no-ops.
        if (message.equals("disableEvents"))
        {
            if ((getParameter("disableDisableEvents") == null) || !getParameter("disableDisableEvents").equals("true"))
            {
                enableEvents = false;
            }

            return;
        }

        if (message.equals("enableEvents"))
        {
            if ((getParameter("disableDisableEvents") == null) || !getParameter("disableDisableEvents").equals("true"))
            {
                enableEvents = true;
            }

            return;
        }

        // Replaces the figure with "constructed; " plus the first element of the vector, with
        // recalcZoneXInterceptH raised only for the insert. From the solve panel, the ruler,
        // protractor and moved-graph requirements are marked as met.
        if (message.equals("insertAnswer"))
        {
            FigureElements.recalcZoneXInterceptH = true;
            graphDrawn = true;

            secondTool = null;

            // Fig ed needs a wake up so an insert does it.
            this.SetTool(null);
            PD("insertAnswer...(2) ----  " + ((Vector) first).elementAt(0));

            ResetFigure("constructed; " + ((Vector) first).elementAt(0));

            if (fromName.equals("solve"))
            {
                if ((getParameter("checkNullRulerMeasureCall") != null) && (getParameter("checkNullRulerMeasureCall").equals("true")))
                    didRulerMeasureCall = true;
            }
            if (fromName.equals("solve"))
            {
                if (getParameter("msg_invalid_NullProtractorCall") != null)
                    didProtractorCall = true;
            }

            if (fromName.equals("solve"))
            {
                if (getParameter("msg_invalid_NoMoveGraph") != null)
                    graphMoved = true;
            }
            FigureElements.recalcZoneXInterceptH = false;
        }

        if (message.equals("insertExpressionNoResetString"))
        {
            // Uses the current gcMode and gcColor; the function is not bold or broken and gets no
            // fixed id.
            addFunction((String) first, gcMode, gcColor, false, false, 0);
            repaintFigure();
        }

        if (message.equals("gcFunction"))
        {
            // These set gcMode directly with the values matching GC_FUNCTION, GC_PARAMETRIC and
            // GC_POLAR.
            gcMode = 1;
            return;
        }

        if (message.equals("gcParametric"))
        {
            gcMode = 2;
            return;
        }

        if (message.equals("gcPolar"))
        {
            gcMode = 3;
            return;
        }

        if (message.equals("initRepaint"))
        {
            this.initRepaint();
            return;
        }

        // Each tick converts the interpolated point to screen coordinates by adding this panel's
        // offset in its page and the page's screen location, then moves the pointer with
        // java.awt.Robot loaded by reflection; a failure is only printed. After robotMouseMoveTime
        // the pointer is set on the target and the timer stopped.
        if (message.equals("robotMouseMove"))
        {
            if (robotMouseMoveAnimationStart)
            {
                long current_time = System.currentTimeMillis();
                long timeElapsed = (current_time - robotMouseMoveAnimationStartTime);

                if (timeElapsed <= robotMouseMoveTime)
                {
                    // At 150 ms of 300, step is 0.5, so moving from x 100 toward 200 puts the
                    // pointer at 150 plus the offsets. robotMouseMoveCurrentX is refreshed by
                    // myMouseMoved, so the start follows the last move event.
                    float step = (float) timeElapsed / robotMouseMoveTime;

                    int x = (int) (robotMouseMoveCurrentX + step * (robotMouseMoveToX - robotMouseMoveCurrentX) + getLocationInPanelPage().x + (( PanelApplet ) getPanelPageParent()).getLocationOnScreen().x);
                    int y = (int) (robotMouseMoveCurrentY + step * (robotMouseMoveToY - robotMouseMoveCurrentY) + getLocationInPanelPage().y + (( PanelApplet ) getPanelPageParent()).getLocationOnScreen().y);

                    try
                    {
                        Class robot = Class.forName("java.awt.Robot");
                        Object rob = robot.newInstance();
                        Class c[] = new Class[]
                                        { int.class, int.class };
                        Object p[] = new Object[]
                                        { new Integer(x), new Integer(y), };
                        robot.getMethod("mouseMove", c).invoke(rob, p);
                    }
                    catch (Exception ex)
                    {
                        System.out.println("Robot Mouse Move Failed: " + ex);
                    }

                    setTimer("robotMouseMove", String.valueOf(robotMouseMoveAnimationDelay));
                }
                else
                {
                    robotMouseMoveAnimationStart = false;
                    Pack.sendMessageNow(myPage, myMagic, myName, "module", myMagic, "timer", "stopTimer", "robotMouseMove");

                    try
                    {
                        Class robot = Class.forName("java.awt.Robot");
                        Object rob = robot.newInstance();
                        Class c[] = new Class[]
                                        { int.class, int.class };
                        Object p[] = new Object[]
                                        { new Integer(robotMouseMoveToX + getLocationInPanelPage().x + (( PanelApplet ) getPanelPageParent()).getLocationOnScreen().x), new Integer(robotMouseMoveToY + getLocationInPanelPage().y + (( PanelApplet ) getPanelPageParent()).getLocationOnScreen().y), };

                        robot.getMethod("mouseMove", c).invoke(rob, p);
                        System.out.println("Robot animation end ");
                        this.repaintFigure();
                    }
                    catch (Exception ex)
                    {
                        System.out.println("Robot Mouse Move Failed: " + ex);
                    }
                }
            }
        }
    }

    protected void setPoint(double fx, double fy)
    {
        // Converts grid coordinates to screen coordinates, saves undo, and adds a drawn point; if
        // a function is hidden, CheckGraph reruns because a new point can change the graph
        // verdict. compareFeB4 gets the earlier figure text.
        String figedBefore = FigureElements.getFigedValue(true);
        SaveUndo();
        AddFigureElement(new fePointDrawn(null, FigureElements.ToCoordScreenX(fx), FigureElements.ToCoordScreenY(fy)));

        ContainerFEIterator iter = FigureElements.getIterator();
        while (!iter.isLast())
        {
            if (iter.Current().isFunction() && iter.Current().isHideWhite())
            {
                CheckGraph();
                break;
            }
            iter.Next();
        }

        repaintFigure();

        compareFeB4(figedBefore);
    }

    /**
     * The panel edges are turned into grid coordinates: left and right from x 0 and the width, top
     * from y 0 and bottom from the height, since screen y grows downward. Points on an edge count
     * as visible.
     */
    protected boolean pointIsVisible(double x, double y)
    {
        double left = FigureElements.ToCoordGridX(mouseX(0.0));
        double right = FigureElements.ToCoordGridX(mouseX(mySize().width));
        double bottom = FigureElements.ToCoordGridY(mouseY(mySize().height));
        double top = FigureElements.ToCoordGridY(mouseY(0.0));

        if ((x >= left) && (x <= right) && (y >= bottom) && (y <= top))
            return true;
        else
            return false;
    }

    public void SetRadian(double d)
    {
        radian = d;
    }


public void addSimpleAsymptote(double pos){
    // A plain simple asymptote at pos; the false argument is passed to its constructor unchanged.
    feSimpleAsymptote simple_asymptote = new feSimpleAsymptote(pos, false);
    simple_asymptote.SetType("plain");
    AddFigureElement(simple_asymptote);
}

    public void addFunction(String expr, int grtool, String c, boolean bold, boolean broken, int id){
        // Convenience form without a second expression and with a zero parameter range.
        addFunction(expr, null, grtool, c, bold, broken, id, 0, 0);
    }




    
    /**
     * Before myStart finishes, startEnd is false and the function is appended to the RECALL
     * parameter in recall syntax so the figure loads it; afterwards it is added to the figure
     * directly. The zone is set to all, and a non-zero id replaces the assigned one.
     */
    public void addFunction(String expr, String expr2, int grtool, String c, boolean bold, boolean broken, int id, double tmin, double tmax){
        feFunction fu = new feFunction(this);
        modifyFunction(fu, expr, expr2, grtool, c, bold, broken, tmin, tmax);

        fu.SetZone("all");
        if(id != 0){
            fu.SetID(id);
        }
        if(!startEnd){
            String recall = this.getParameter("RECALL");
            if(recall != null){
                this.setParameter("RECALL", recall + fu.PrintForRecall(FigureElements));
            }
            else{
                this.setParameter("RECALL", fu.PrintForRecall(FigureElements));
            }
        }
        else{
            AddFigureElement(fu);
        }
    }


    /**
     * Bold and Broken are toggles, so each is called only when the current state differs from the
     * one asked for. tmin and tmax are set only when either is non-zero, so 0 and 0 keep the
     * function's range. Recalc(true) runs last so it sees every setting.
     */
    public void modifyFunction(feFunction fu, String expr, String expr2, int grtool, String c, boolean bold, boolean broken, double tmin, double tmax){
        fu.setExpr(expr);

        if(expr2 != null){
            fu.setExpr2(expr2);
        }
        if(tmin != 0 || tmax != 0){
            fu.setTmin(tmin);
            fu.setTmax(tmax);
        }
        fu.setGcType(grtool);
        fu.setColorElement(c);
        if(fu.isBold() && !bold || !fu.isBold() && bold){
            fu.Bold();
        }
        if(fu.isDash() && !broken || !fu.isDash() && broken){
            fu.Broken();
        }


        fu.Recalc(true);


    }

    public feFindIntersection addFeFindIntersection(fe f1, fe f2, double x0){


        // Two drawn tick points at x0 and mid height act as handles; the find-intersection entry
        // is wired to both curves and both points, reconstructed and recalculated before being
        // added, and fept1/fept2 keep the handles.
        fePointDrawn fePoint1 = new fePointDrawn(null, x0, this.mySize().height / 2, "uptick");
        fePointDrawn fePoint2 = new fePointDrawn(null, x0, this.mySize().height / 2, "downtick");
        fept1 = fePoint1;; fept2 = fePoint2;
        feFindIntersection fe_find_intersection = new feFindIntersection(this);
        fe_find_intersection.SetFE1(f1);
        fe_find_intersection.SetFE2(f2);
        fe_find_intersection.SetFEP1(fePoint1);
        fe_find_intersection.SetFEP2(fePoint2);
        fe_find_intersection.SetType("onfunction");
        fe_find_intersection.Reconstruct(FigureElements, mySize().width, mySize().height);
        fe_find_intersection.Recalc();


        // The handles are added before the entry that depends on them.
        AddFigureElement(fePoint1);
        AddFigureElement(fePoint2);
        AddFigureElement(fe_find_intersection);

        return fe_find_intersection;

    }

    public feRange addFeRange(fe f, double x1, double x2){

        // Same pattern with left and right ticks at x1 and x2 bounding a range on function f.
        fePointDrawn fePoint1 = new fePointDrawn(null, x1, this.mySize().height / 2, "lefttick");
        fePointDrawn fePoint2 = new fePointDrawn(null, x2, this.mySize().height / 2, "righttick");
        feRange fe_range = new feRange(this);
        fept1 = fePoint1; fept2 = fePoint2;
        fe_range.SetFE1(fePoint1);
        fe_range.SetFE2(fePoint2);
        fe_range.SetFEP(f);
        fe_range.SetType("onfunction");
        fe_range.Reconstruct(FigureElements, mySize().width, mySize().height);

        AddFigureElement(fePoint1);
        AddFigureElement(fePoint2);
        AddFigureElement(fe_range);
        
        return fe_range;

    }


/**
 * add range  */
public int addFeRange(int np){

    // Recall-text form used before start: appends entries with the fixed ids 1, 2 and 3, two ticks
    // at x -1 and 1 and a range on entry np, and returns 3, the range's id.
    String recall = this.getParameter("RECALL");
    StringBuffer fePoint1, fePoint2, fe_range;
    if(recall != null){
        fePoint1 = new StringBuffer(recall);
        fePoint1.append("1=point(-) at (type=`lefttick`,x=-1.0,y=0.0);");
    }
    else{
        fePoint1 = new StringBuffer("1=point(-) at (type=`lefttick`,x=-1.0,y=0.0);");
    }

    fePoint2 = new StringBuffer("2=point(-) at (type=`righttick`,x=1.0,y=0.0);");
    fe_range   = new StringBuffer("3=range(1,2,");
    fe_range.append(np).append(") at (type=`onfunction`);");

    fePoint1.append(fePoint2);
    fePoint1.append(fe_range);

    this.setParameter("RECALL", fePoint1.toString());

    return 3;
}

    public int addFeFindIntersection(int f1, int f2){

        // Recall-text form: two ticks at 0 and a find-intersection entry over entries f1 and f2,
        // using the fixed ids 1, 2 and 3 and returning 3.
        String recall = this.getParameter("RECALL");
        StringBuffer fePoint1, fePoint2, fe_find_intersection;
        if(recall != null){
            fePoint1 = new StringBuffer(recall);
            fePoint1.append("1=point(-) at (type=`uptick`,x=0.0,y=0.0);");
        }
        else{
            fePoint1 = new StringBuffer("1=point(-) at (type=`uptick`,x=0.0,y=0.0);");
        }

        fePoint2 = new StringBuffer("2=point(-) at (type=`downtick`,x=0.0,y=0.0);");
        fe_find_intersection   = new StringBuffer("3=findintersection(");
        fe_find_intersection.append(f1).append(",").append(f2).append(",1,2) at (type=`onfunction`);");

        fePoint1.append(fePoint2);
        fePoint1.append(fe_find_intersection);

        this.setParameter("RECALL", fePoint1.toString());

        return 3;

}


    public void addPoint(double x, double y){

        // A circle point that shows its coordinates as decimals rather than fractions.
        fePoint fe_point = new fePoint(x, y);
        fe_point.SetPointType("CIRCLE");
        fe_point.SetShowCoord(true);
        fe_point.SetShowFraction(false);
        AddFigureElement(fe_point);
    }

/**
* add text
*/
    public void addText(String s, double x, double y){

        // A point with no marker, used to place text at x, y.
        fePoint fe_point = new fePoint(x, y);
        fe_point.SetPointType("NONE");
        fe_point.SetDisplayText(s);

        AddFigureElement(fe_point);
    }

    /**
     * If graphcalculator -> return it
     */
    public String getGraphCalculator(){
        return graphCalculator;
    }

    public String doubleToString(double d){
        return doubleToString(d, -1) ;
    }
    /**
     * Rounds to 9 decimals and strips trailing zeros and a bare dot. With accuracy 0 or more it
     * first rounds to that many places and then pads with zeros: (2.5, 2) gives "2.50", (3.0, 2)
     * gives "3.00", (1.23456, -1) gives "1.23456". Exponent forms such as "1.0E-10" keep their
     * zeros. The separators are converted last.
     */
    public String doubleToString(double d, int accuracy){
        if(!Pack.removeFix("feature0168")){
            if(accuracy > -1){
                // Rounding happens before the 9-decimal cleanup, so the padding below works on the
                // rounded text.
                d = (Math.round(d * Math.pow(10, accuracy)))/Math.pow(10, accuracy);
                }
        }

        String s;
        double base = Math.pow(10, 9);
        s = Double.toString(Math.rint(d * base) / base);

        // The loop stops at an exponent, where trailing zeros belong to the mantissa.
        while(s.endsWith("0") && s.indexOf('.') != -1 && s.indexOf('E') == -1 && s.indexOf('e') == -1){
            s = s.substring(0, s.length() - 1);
        }
        if(s.endsWith(".")){
            s = s.substring(0, s.length() - 1);
        }
        if(!Pack.removeFix("feature0168")){
            if(accuracy > -1){
                int dot = s.indexOf('.');
                if(dot == -1){
                    s = s + ".";
                    for(int i = 0; i < accuracy; i++){
                        s = s + "0";
                    }
                }
                else { //already have dot
                    //need zero to add:
                    int numToZero = accuracy + dot - s.length() + 1;
                    for(int i = 0; i < numToZero; i++){
                        s = s + "0";
                    }
                }
            }
        }
        if(!Pack.removeFix("feature0198") && !Pack.removeFix("feature0198e")){
            s = decimalCommaConvert(s);
        }
        return s;

    }

    /**
     * Calls paint directly, skipping the background clear that AWT's default update performs,
     * since paint fills the whole area itself.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g){
        paint(g, true);
    }

    /**
     * paint (use buffering or not) */
    public void paint(Graphics g, boolean useBuffer) {
        // Paint order: white fill, figure, active tool, second tool, magnifier, antialiased
        // overlay, flying applets, border and join lines, then the buffer is copied to the screen
        // in one step. The first call also runs myStart while the centre is still zero.
        if(g == null){
            return;
        }
        if(robotMouseMoveAnimationStart && noPaintWhenAnimation){
            return;
        }
        if(MidScreenX == 0 && MidScreenY == 0){
            myStart();
        }
        // The buffer is created here when myStart could not make one or paint runs first.
        if(im == null && useBuffer){
            PrintlnDebug("CREATING IM");
            PrintlnDebug("\tResetFigure:  mySize().width="+mySize().width+
                           "  mySize().height="+mySize().height);
            try{
                im = createImage(mySize().width, mySize().height);
                offscreen = im.getGraphics();
            }
            catch(Exception e){
                offscreen = null;
                PrintlnDebug("COULD NOT CREATE DOUBLE BUFFERING!!!");
            }
        }
        if(offscreen != null && useBuffer){
            offscreen.setPaintMode();
            Color oldColor = offscreen.getColor();
            offscreen.setColor(Color.white);
            offscreen.fillRect(0, 0, mySize().width, mySize().height);
            offscreen.setColor(oldColor);
            DrawFigure(offscreen);
            if(Tool != null) Tool.Draw(offscreen, FigureElements, appW, appH);
            if(! Pack.removeFix("feature0056")) {
                // Tool2 is the display-only second tool from SetToolRecall2, drawn while its
                // Pack.removeFix switch is off.
                if(Tool2 != null) Tool2.Draw(offscreen, FigureElements, appW, appH);
                }
            if(showMagnifier)
                 showMagnifier(offscreen);
            // aaline holds the pixels of the antialiased draw calls made above; the matrix becomes
            // an image drawn at (-1, -1) to undo the one-pixel shift those calls add, and is then
            // cleared for the next frame.
            if (ANTIALIASING && (aaline != null)) {
                img = createImage(new MemoryImageSource(mySize().width, mySize().height, aaline.getMatrix(), 0, mySize().width));
                offscreen.drawImage(img, -1, -1, null);
                aaline.clearMatrix();
            }

            repaintFlyingApplet(this, im, 0, 0, mySize().width, mySize().height);

            // Border and join lines are drawn after the flying applets so they stay on top.
            drawBorder(offscreen);
            drawJoinLine(offscreen);
            g.drawImage(im, 0, 0, this);
        }
        else{
            Color oldColor = g.getColor();
            g.setColor(Color.white);
            g.fillRect(0, 0, mySize().width, mySize().height);
            g.setColor(oldColor);
            DrawFigure(g);
            if(Tool != null) Tool.Draw(g, FigureElements, appW, appH);
            if(showMagnifier)
                showMagnifier(g);
            if (ANTIALIASING && (aaline != null)) {
                img = createImage(new MemoryImageSource(mySize().width, mySize().height, aaline.getMatrix(), 0, mySize().width));
                g.drawImage(img, -1, -1, null);
                aaline.clearMatrix();
            }

            repaintFlyingApplet(this, g, 0, 0, mySize().width, mySize().height);
            drawBorder(g);
            drawJoinLine(g);
        }

        // The second paint, and only that one, tells the camera and printer that a finished frame
        // exists.
        int wasFirst = 0;
        if(firstPaint){
            firstPaint = false;
            wasFirst = 1;
        }

        if(wasFirst==0 && snapNotTaken){
            snapNotTaken = false;
            sleepForCamera = false;
            cameraReadyNotify();
            try{
                printReadyNotify(im);
            }
            catch (Throwable th){}
        }
        // The first paint schedules another repaint; later ones clear needForceRepaint.
        if(wasFirst != 0){
            super.repaint();
        } else needForceRepaint = false;
    }

    /**
     * With printInBW, switches the shared palette to black on white with light grey axes, draws,
     * and restores it with initColors; a paint between the swap and the restore would use the
     * print colours.
     */
    public void printMedia(Graphics g){
        g.setColor(Color.white);
        g.fillRect(0, 0, mySize().width, mySize().height);
        if(printInBW){
            bgColor = Color.white;
            colorBlack = Color.black;
            colorTool = Color.black;
            colorToolInactive = Color.black;
            colorArrow = Color.black;
            colorCloser = Color.black;
            colorPen = Color.black;
            colorGrid = Color.black;
            colorHideGray = Color.black;
            colorHideWhite = Color.white;
            colorSolution = Color.black;
            colorPoint = Color.black;
            colorZone = Color.black;
            colorDebug = Color.black;
            colorAxes = Color.lightGray;
            colorAxes2 = Color.lightGray;
            colorBorder = Color.black;
            colorLabel = Color.black;
            colorMajorGradGrid = new Color(204, 204, 204);
        }
        DrawFigure(g);
        if(paramBorder){
            g.setColor(colorBlack);
            g.drawRect(0,0,appW-1,appH-1);
        }

        if(printInBW){
            initColors();
        }
    }

    /**
     * Layers: background image, grid unless drawGridLast, zones, grey-hidden entries, other
     * entries except drawn points, drawn points, then every label, so points and labels sit above
     * lines. A no-solution figure shows only the centred nosolution text.
     */
    protected void DrawFigure(Graphics g) {
        if(FigureElements.isNoSolution) {
            g.setFont(FigBase.fontNoSol);
            FontMetrics fm = g.getFontMetrics();
			int choiceWidth = fm.stringWidth(Text.getText().readHashtable("nosolution"));
			g.drawString(Text.getText().readHashtable("nosolution"), mySize().width/2 - choiceWidth/2, mySize().height/2);
			return;
        }

        DrawBackGroundImage(g);

        if(! drawGridLast)
            FigureElements.DrawGrid(this, g, colorGrid);

        ContainerFEIterator it = FigureElements.getIterator();
        while (! it.isLast()) {
            if(it.Current().isZone())
                ((feZone)it.Current()).Draw(this, g, colorPen, 1);
            it.Next();
        }

        it = FigureElements.getIterator();
        while (! it.isLast()) {
            if(!it.Current().isZone() && it.Current().isHideGray())
                it.Current().Draw(this, g, colorPen, 1);
            it.Next();
        }

        it = FigureElements.getIterator();
        while (! it.isLast()) {
            // With its Pack.removeFix switch off, entries flagged isNoDraw are skipped; the empty
            // statement after the inner if is that skip.
            if(!it.Current().isZone() && !it.Current().isHideGray())
                if(!it.Current().isPointDrawn())
                    if(!Pack.removeFix("feature0160"))
                        if(it.Current().isNoDraw()) ;
                        else it.Current().Draw(this, g, colorPen, 1);
                    else
                        it.Current().Draw(this, g, colorPen, 1);
            it.Next();
        }

        it = FigureElements.getIterator();
        while (! it.isLast()) {
            if(!it.Current().isZone() && !it.Current().isHideGray())
                if(it.Current().isPointDrawn())
                    if(!Pack.removeFix("feature0160"))
                        if(it.Current().isNoDraw());
                        else it.Current().Draw(this, g, colorPen, 1);
                    else
                        it.Current().Draw(this, g, colorPen, 1);
            it.Next();
        }

        it = FigureElements.getIterator();
        while (! it.isLast()) {
            it.Current().DrawLabel(this, g, colorPen, FigureElements, appW, appH);
            it.Next();
        }

        if(drawGridLast)
            FigureElements.DrawGrid(this, g, colorGrid);

    }


    /**
     * A box of sizeMag pixels in the lower-right corner, moved to the lower left when the mouse is
     * inside it. The figure is drawn at three times scale around the mouse, so the default
     * 148-pixel inner area shows about 50 pixels of figure.
     */
    protected void showMagnifier(Graphics g) {

        int sm = sizeMag;
        int xCorner = appW - sm;
        int yCorner = appH - sm;
        if(xc1 > xCorner && yc1 > yCorner){
            xCorner = 0;
        }
        Graphics g1 = g.create(xCorner + 1, yCorner + 1, sm - 2, sm - 2);
        g1.setColor(magColor);
        g1.fillRect(0, 0, sm, sm);
        g.setColor(Color.black);
        g.drawRect(xCorner, yCorner, sm, sm);
        DrawFigure(g1, (int)xc1 - sm/2, (int)yc1 - sm/2, sm/2, sm/2, 3);

    }

    //panning - change offset
    //zooming - xx, yy > 1
    protected void DrawFigure(Graphics g, int offsetX, int offsetY, int centerX, int centerY, double zoom) {
        if(FigureElements.isNoSolution) {
            g.setFont(FigBase.fontNoSol);
            FontMetrics fm = g.getFontMetrics();
            int choiceWidth = fm.stringWidth(Text.getText().readHashtable("nosolution"));
            g.drawString(Text.getText().readHashtable("nosolution"), mySize().width/2 - choiceWidth/2, mySize().height/2);
            return;
        }

        DrawBackGroundImage(g);

        // Saves the zoom and centre fields, sets them so the usual mapping draws the figure
        // centred on offset plus centre at the given zoom, and restores them at the end; the
        // fields are shared, so nothing else may draw in between.
        double ZoomX1 = ZoomX;
        double ZoomY1 = ZoomY;
        double ZoomXX1 = ZoomXX;
        double ZoomYY1 = ZoomYY;
        double MidScreenX1 = MidScreenX;
        double MidScreenY1 = MidScreenY;

        MidScreenX = centerX;
        MidScreenY = centerY;
        ZoomX = offsetX + centerX;
        ZoomY = offsetY + centerY;

        ZoomXX = zoom;
        ZoomYY = zoom;

        FigureElements.DrawGrid(this, g, colorGrid);

        ContainerFEIterator it = FigureElements.getIterator();
        while (! it.isLast()) {
            if(it.Current().isZone())
                ((feZone)it.Current()).Draw(this, g, colorPen, 1);
            it.Next();
        }

        it = FigureElements.getIterator();
        while (! it.isLast()) {
            if(!it.Current().isZone() && it.Current().isHideGray())
                it.Current().Draw(this, g, colorPen, 1);
            it.Next();
        }

        it = FigureElements.getIterator();
        while (! it.isLast()) {
            if(!it.Current().isZone() && !it.Current().isHideGray())
                if(!it.Current().isPointDrawn())
                    if(!Pack.removeFix("feature0160"))
                        if(it.Current().isNoDraw());
                        else it.Current().Draw(this, g, colorPen, 1);
                    else
                        it.Current().Draw(this, g, colorPen, 1);
            it.Next();
        }

        it = FigureElements.getIterator();
        while (! it.isLast()) {
            if(!it.Current().isZone() && !it.Current().isHideGray())
                if(it.Current().isPointDrawn())
                    if(!Pack.removeFix("feature0160"))
                        if(it.Current().isNoDraw());
                        else it.Current().Draw(this, g, colorPen, 1);
                    else
                        it.Current().Draw(this, g, colorPen, 1);
            it.Next();
        }

        it = FigureElements.getIterator();
        while (! it.isLast()) {
            it.Current().DrawLabel(this, g, colorPen, FigureElements, appW, appH);
            it.Next();
        }

        // The tool is drawn at the magnified size with the magnifier flag off, then the flag is
        // set back.
        if(Tool != null) {
            Tool.setMagnifier(false);
            Tool.Draw(g, FigureElements, centerX*2, centerY*2);
            Tool.setMagnifier(true);
        }

        ZoomX = ZoomX1;
        ZoomY = ZoomY1;
        ZoomXX = ZoomXX1;
        ZoomYY = ZoomYY1;
        MidScreenX = MidScreenX1;
        MidScreenY = MidScreenY1;

    }

    /**
     * Answer panels get a double frame in colorBorder with a background-coloured line between;
     * other panels get one frame, light grey when unfocused and awake.
     */
    protected void drawBorder(Graphics g){
        if(!paramBorder){
            return;
        }
        if(isAnswerParam != null && isAnswerParam.equals("true")){
            g.setColor(colorBorder);
            g.drawRect(0, 0, appW-1, appH-1);
            g.drawRect(2, 2, appW-5, appH-5);
            g.setColor(bgColor);
            g.drawRect(1, 1, appW-3, appH-3);
        }
        else{
            g.setColor(colorBlack);
            if (!hasFocus && !sleep) {
                g.setColor(Color.lightGray);
            }
            g.drawRect(0,0,appW-1,appH-1);
        }
    }

/**
 * Switches the active container to the learn figure and repaints.
 */
public void StartFiglearnMode(){
    PrintlnDebug("\t\t\t\t\t\t\t" + "StartFiglearnMode");
    paramMode = 2;
    FigureElements = FigureElementsLearn;
    repaintFigure();
}

/**
 * Clears the cartoon only when a message is pending, then resets the flag either way.
 */
protected void reinitCartoon(){
    if(needsClearMessage){
        Pack.sendMessage(this.myPage, this.myMagic, this.myName,
                   this.getParameter("cartoon_page"),
                   this.getParameter("magic"), "cartoon", "resetDisplay", "");
    }
    needsClearMessage = false;
}


/**
 * Ruler bolding is cleared on every entry before tools and events act.
 */
private void UnboldLines(){
ContainerFEIterator it = FigureElements.getIterator();
while (!it.isLast()) {
    (it.Current()).isBoldRuler = false;
    it.Next();
}
}
	
	/**
	 * Judges the plotted points and asymptotes against the last function in the figure that is not
	 * a fitted graph function, and stores the verdict in checkGraph. Steps: density window, point
	 * and asymptote matching, counts, then the CHECK text; only when all pass does graphDrawn
	 * choose between Correct and NoGraph. Later failures overwrite earlier codes, so
	 * NotEnoughAsymptotes wins over NotEnoughPoints.
	 */
	public String CheckGraph() {
		
		PD("CHECKING GRAPH!!!!!!!!!!!!!!!!!!!!!");
		checkGraph = "Wrong";
		
		// on garde la derniere fonction trouvee
		feFunction zfe = null;
		ContainerFEIterator era = FigureElements.getIterator();
		while (!era.isLast()) {
			if (era.Current().isFunction() && (Pack.removeFix("fix0512") || !((feFunction)era.Current()).isGraphFunction())) {
				zfe = (feFunction)era.Current();
			}
			era.Next();
		}
		if (zfe == null)
		{
			// pas de fonction dans la fig -> pas de check !!!
			checkGraph = null;
			return null;	// -> pas de check !!!
		}
		
		boolean	fematch = true;
		int	cp  = 0;	// nb points
		int	cc = 0;		// nb asymp horizontales
		int	cs = 0;		// nb autres asymp (verticales et "slanted")
		
		if (zfe != null)
		{
			// il faut au moins getNbPoints() points dans un intervalle en x de largeur getMaxDist()
			if (zfe.getMaxDist() != -1)
			{
	    		// With getMaxDist 2 and getNbPoints 3, points at x 0, 1 and 1.5 fill the window
	    		// [0, 2), so the test passes; points at 0, 2 and 4 never put three in one window.
	    		boolean windowFound = false;
	        	ContainerFEIterator era2 = FigureElements.getIterator();
	    		while (!era2.isLast() && windowFound == false)
	    		{
	    			if (isPointGraph(era2.Current()))
	    			{
	    				fePoint fpo = (fePoint)era2.Current();
	    				double xmin = FigureElements.ToCoordGridX(fpo.GetX());
	    				double xmax = xmin + zfe.getMaxDist();
	    				
	    				int pointsInWindow = 0;
	    				ContainerFEIterator era3 = FigureElements.getIterator();
	    	    		while (!era3.isLast())
	    	    		{
	    	    			if (isPointGraph(era3.Current()))
	    	    			{
	    	    	    		fePoint fpo2 = (fePoint)era3.Current();
	    	    				double retx = FigureElements.ToCoordGridX(fpo2.GetX());
	    	    				if (retx >= xmin && retx < xmax)
	    	    				{
	    	    					pointsInWindow++;
	    	    				}
	    	    			}
	    	    			era3.Next();
	    	    		}
	    	    		if (pointsInWindow >= zfe.getNbPoints())
	    	    			windowFound = true;
	    			}
	        		era2.Next();
	    		}
	    		if (windowFound == false)
	    		{
					checkGraph = notEnoughPointsInRange;
					fematch = false;
	    		}
			}
			
    		// Each graph point must match the function and each simple or slanted asymptote must
    		// match it too; all counts are gathered in the same pass.
    		ContainerFEIterator era2 = FigureElements.getIterator();
    		while (!era2.isLast())
    		{
    			fe	e2 = era2.Current();
    			if (isPointGraph(e2))
    			{
    				if (zfe.pointMatches(this,(fePoint)e2) == false)
    				{
						checkGraph = "WrongPoint";
    					fematch = false;
    				};
    			}
				if (e2.isSimpleAsymptote() && zfe.asymptoteMatches(this,(feSimpleAsymptote)e2) == false)
				{
					checkGraph = "WrongAsymptote";
					fematch = false;
				}
				if (e2.isSlantedAsymptote() && zfe.asymptoteMatches(this,(feSlantedAsymptote)e2) == false)
				{
					checkGraph = "WrongSlantedAsymptote";
					fematch = false;
				}

    			if (isPointGraph(e2))
    				cp++;
    			if (e2.isSimpleAsymptote())
    			{
    				if (((feSimpleAsymptote)e2).isHorizontal())
    					cc++;
    				else
    					cs++;
    			}
    			if (e2.isSlantedAsymptote())
    				cs++;
	        	era2.Next();
    		}
    		PD("=============  fematch="+fematch+"   cp="+cp+"  zfe.getNbPoints()="+zfe.getNbPoints()+"  checkGraph="+checkGraph);
			// Counts are checked even when matching already failed, so a count code can replace a
			// match code.
			if (cp < zfe.getNbPoints()) checkGraph = "NotEnoughPoints";
			if (cc+cs < zfe.getNbAsymptotes()) checkGraph = "NotEnoughAsymptotes";
    		if (fematch == true)
    		{
	    		// translateCheck with graph false skips the graph override, so chk1 reflects only
	    		// the CHECK text.
	    		if (cp >= zfe.getNbPoints() && cc+cs >= zfe.getNbAsymptotes())
	    		{
	    			// translateCheck met a jour chk1
	    			this.translateCheck(isConstructionOK(false, true), false);
	    			if (chk1.equals("Correct") || chk1.equals("NoCheck"))
	    			{
		    			if (graphDrawn == true)
		    			{
							checkGraph = "Correct";
		    			}
		    			else
		    			{
							checkGraph = "NoGraph";
		    			}
	    			}
	    		}
    		}
    	}
		PD("=============  checkGraph="+checkGraph);
    	return checkGraph;
	}

	/**
	 * A point counts for graphing unless it is a tangent, an asymptote rests on it, or it is
	 * hidden white, which also excludes the helper points GraphFunction adds with HideWhite.
	 */
	private boolean isPointGraph(fe e2) {
		if (! e2.isPoint()) return false;
		if (e2.isTangent()) return false;
		// un point sur lequel s'appuie une asymptote ne compte pas
		if (FigureElements.asymptoteBasedOnPoint(e2) != null) return false;
		if (e2.isHideWhite()) return false;
		return true;
	}

	/**
	 * Draws the student's graph from plotted points and asymptotes. It first validates them as
	 * CheckGraph does against the last function; when that function exists and every check passes,
	 * a visible copy is added with a domain bounded by the points. Otherwise it removes old fitted
	 * pieces and fits new ones: per branch between vertical asymptotes it tries a logarithm, a
	 * hyperbola or log and exp pieces, else polynomials; without vertical asymptotes it tries a
	 * sine, then an exponential, else one polynomial. Hidden tangent joins toward horizontal or
	 * slanted asymptotes follow.
	 */
	public void GraphFunction()
	{
		this.inGraphFunction = true;
		this.leftAsymptote = false;
		this.rightAsymptote = false;
		this.isGraphDrawn = true;
		this.graphDrawn = true;
		this.checkGraph = "Wrong";
		fePolynomial leftPolynomial = null,
		rightPolynomial = null;
		feFunction ftmp = null;
		int rightBlocked = 0;
		// Helper points from the previous run are removed first so they do not count again.
		this.removeVirtualGraphPoint();
		int polynomialAdded = 0;
		boolean wasRemoved = Pack.removeFix("fix0505c");
		if(!wasRemoved)
			this.removeGraphFunction();
		// ftmp ends as the last function in the figure, which is the one validated below.
		ContainerFEIterator cit = FigureElements.getIterator();
		while(!cit.isLast()) 
		{
			fe fee = cit.Current();
			if(fee.isFunction()) 
			{
				ftmp = (feFunction)cit.Current();
			}
			cit.Next();
		}   
		boolean fematch = true;
		int feFunctionIsOK = 0,
		cp = 0,
		cah = 0,
		cav = 0,
		cas = 0;
		if(ftmp != null) 
		{
			boolean ok = false;
			if(ftmp.getMaxDist() != -1) 
			{
				ok = false;
				cit = FigureElements.getIterator();
				while(!cit.isLast() && !ok) 
				{
					int   tpntc = 0;
					fe ix1 = cit.Current();
					if(this.isPointGraph(ix1)) 
					{
						fePoint   p = (fePoint)ix1;
						double xmin = FigureElements.ToCoordGridX(p.GetX()),
						xmax = xmin + ftmp.getMaxDist();
						ContainerFEIterator cit1 = FigureElements.getIterator();
						while(!cit1.isLast()) 
						{
							if(this.isPointGraph(cit1.Current())) 
							{
								double p1cx = FigureElements.ToCoordGridX(((fePoint)cit1.Current()).GetX());
								if(p1cx >= xmin && p1cx < xmax) 
									tpntc++;                            
							}
							cit1.Next();
						}
						if(tpntc >= ftmp.getNbPoints())
							ok = true;
					}
					cit.Next();
				}
				if(!ok) 
				{
					this.checkGraph = notEnoughPointsInRange;
					fematch = false;
				}
			}
			cit = FigureElements.getIterator();
			while(!cit.isLast()) 
			{
				fe ix = cit.Current();
				if(this.isPointGraph(ix)) 
				{
					if(!ftmp.pointMatches(this, (fePoint)ix)) 
					{
						this.checkGraph = "WrongPoint";
						fematch = false;
					}
				}
				if(ix.isSimpleAsymptote()) 
				{
					if(!ftmp.asymptoteMatches(this, (feSimpleAsymptote)ix)) 
					{
						this.checkGraph = "WrongAsymptote";
						fematch = false;
					}
				}
				if(ix.isSlantedAsymptote()) 
				{
					if(!ftmp.asymptoteMatches(this, (feSlantedAsymptote)ix)) 
					{
						this.checkGraph = "WrongSlantedAsymptote";
						fematch = false;
					}
				}
				if(this.isPointGraph(ix))
					cp++;
				if(ix.isSimpleAsymptote()) 
				{
					if(((feSimpleAsymptote)ix).isHorizontal())
						cah++;
					else 
						cav++;
				}
				if(ix.isSlantedAsymptote())
					cas++;
				cit.Next();
			}
			FigBase.PD("=============  fematch="
				+fematch+"   checkGraph="+this.checkGraph+"   cp="+cp+"   cah="+cah+"   cav="+cav+"  cas="+cas);                
			// enough points and asymptotes ?
			if(cp < ftmp.getNbPoints())
				this.checkGraph = "NotEnoughPoints";
			if(cah + cav + cas < ftmp.getNbAsymptotes())
				this.checkGraph = "NotEnoughAsymptotes";

			// Any failure hides the reference function so no curve is shown.
			if(!fematch || cp < ftmp.getNbPoints() || cah + cav + cas < ftmp.getNbAsymptotes()) 
			{
				// no display of curve
				if(!ftmp.isHideWhite()) 
				{
					ftmp.HideWhite();
					this.repaintFigure();
				}
			} 
			else 
			{
				FigBase.PD("=============  checking for CHECK");
				String ok2 = this.isConstructionOK(false, true);
				this.translateCheck(ok2, false);
				if(!this.chk1.equals("Correct") && !this.chk1.equals("NoCheck")) 
				{
					FigBase.PD("=============  checking for CHECK: wrong!!");
					ftmp.HideWhite();
					this.repaintFigure();
				} 
				else 
				{
					FigBase.PD("=============  checking for CHECK: correct!");
					feFunctionIsOK = 1;
					this.checkGraph = "Correct";
					FigBase.PD("*** GraphFunction ***  now checkGraph="+this.checkGraph);

					// is a visible function already shown ?
					ok = false;
					cit = FigureElements.getIterator();
					while(!cit.isLast() && !ok) 
					{
						fe ix = cit.Current();
						if(ix.isFunction() && !ix.isHideWhite()) 
							ok = true;
						cit.Next();
					}
					// A clone is added only when no visible function exists: id 0 so it gets a new
					// one, no label, shown and marked user drawn.
					if(!ok) 
					{
						ftmp = (feFunction)ftmp.getClone(false);
						ftmp.SetID(0);
						ftmp.theLabel = null;
						ftmp.ShowWhite();
						ftmp.SetIsUserDrawn(true);
						if(!Pack.removeFix("fix0282"))
							this.AddFigureElement(ftmp, false);
						else 
							this.AddFigureElement(ftmp);

						// The curve is bounded by the leftmost and rightmost points. An asymptote
						// within 5 pixels of the curve at x -999 or 999, or a vertical one beyond
						// the outermost points, marks that side as running into an asymptote.
						if(noGraphExtendCurve) 
						{
							Vector theAsym = new Vector();
							cit = FigureElements.getIterator();
							while(!cit.isLast()) 
							{
								fe fix = cit.Current();
								if(fix.isSimpleAsymptote() || fix.isSlantedAsymptote())
									theAsym.addElement(fix);
								cit.Next();
							}
							fePoint lmin = null,
							lmax = null;
							cit = FigureElements.getIterator();
							while(!cit.isLast()) 
							{
								if(this.isPointGraph(cit.Current())) 
								{
									if(lmin != null && lmax != null) 
									{
										if(lmin.GetX() > ((fePoint)cit.Current()).GetX()) 
										{
											lmin = (fePoint)cit.Current();
										} 
										else 
										{
											if(lmax.GetX() < ((fePoint)cit.Current()).GetX())
												lmax = (fePoint)cit.Current();
										}
									} 
									else 
									{
										lmin = (fePoint)cit.Current();
										lmax = (fePoint)cit.Current();
									}
								}
								cit.Next();                            
							}
							ftmp.setPt1(lmin);
							ftmp.setPt2(lmax);

							if(theAsym.size() > 0) 
							{
								for(int i = 0; i < theAsym.size(); i++) 
								{
									if(!this.leftAsymptote) 
									{
										if(((fe)theAsym.elementAt(i)).GetDistanceTo(FigureElements.ToCoordScreenX(-999.0), FigureElements.ToCoordScreenY(ftmp.GetValueY(-999.0))) < 5)
											this.leftAsymptote = true;
									}
									if(!this.rightAsymptote) 
									{
										if(((fe)theAsym.elementAt(i)).GetDistanceTo(FigureElements.ToCoordScreenX(999.0), FigureElements.ToCoordScreenY(ftmp.GetValueY(999.0))) < 5)
											this.rightAsymptote = true;
									}
									if(((fe)theAsym.elementAt(i)).isSimpleAsymptote()) 
									{
										if(!((feSimpleAsymptote)theAsym.elementAt(i)).isHorizontal()) 
										{
											if(!this.leftAsymptote)
												if(((feSimpleAsymptote)theAsym.elementAt(i)).GetX() < lmin.GetX()) 
													this.leftAsymptote = true;
											if(!this.rightAsymptote)
												if(((feSimpleAsymptote)theAsym.elementAt(i)).GetX() > lmax.GetX()) 
													this.rightAsymptote = true;
										}
									}
								}
							}
						}
					}
					// what are the bounds ?
					double xmin = 20000,
					xmax = -20000;
					// Domain in screen x: 40 pixels past the outermost points, widened to vertical
					// asymptotes, and opened to plus or minus 20000 where a horizontal or slanted
					// asymptote matches that side; points at 100 and 300 alone give 60 to 340.
					cit = FigureElements.getIterator();
					while(!cit.isLast()) 
					{
						if(this.isPointGraph(cit.Current())) 
						{
							fePoint p = (fePoint)cit.Current();
							if(p.GetX() < xmin)
								xmin = p.GetX()-40;
							if(p.GetX() > xmax)
								xmax = p.GetX()+40;
						}
						if(cit.Current().isSimpleAsymptote()) 
						{
							if(!((feSimpleAsymptote)cit.Current()).isHorizontal()) 
							{
								feSimpleAsymptote p = (feSimpleAsymptote)cit.Current();
								if(p.GetX() < xmin)
									xmin = p.GetX();
								if(p.GetX() > xmax)
									xmax = p.GetX();
							}
						}
						if(cit.Current().isSimpleAsymptote()) 
						{
							if(((feSimpleAsymptote)cit.Current()).isHorizontal()) 
							{
								feSimpleAsymptote p = (feSimpleAsymptote)cit.Current();
								if(ftmp.HasymptoteMatchesLeft(this, p))
									xmin = -20000;
								if(ftmp.HasymptoteMatchesRight(this, p))
									xmax = 20000;
							}
						}
						if(cit.Current().isSlantedAsymptote()) 
						{
							feSlantedAsymptote p = (feSlantedAsymptote)cit.Current();
							if(ftmp.SasymptoteMatchesLeft(this, p))
								xmin = -20000;
							if(ftmp.SasymptoteMatchesRight(this, p))
								xmax = 20000;

						}
						cit.Next();
					}
					// modifies domain
					ftmp.setXminRange(FigureElements.ToCoordGridX(xmin));
					ftmp.setXmaxRange(FigureElements.ToCoordGridX(xmax));
					this.repaintFigure();
				}
			}
		}
		FigBase.PD("=============  checkGraph="+this.checkGraph);
		// Any verdict other than Correct clears graphDrawn.
		if(!this.checkGraph.equals("Correct"))
			this.graphDrawn = false;

		// REMOVES all POLYNOMIALS, TANGENTS and CURVES !!        
		boolean wasFound = false;
		// Each removal restarts the scan with a fresh iterator, until a full pass finds no
		// polynomial, tangent or curve.
		do 
		{
			wasFound=false;
			cit = FigureElements.getIterator();
			while(!cit.isLast() && !wasFound) 
			{
				fe fe9x = cit.Current();
				if(fe9x.isPolynomial() || fe9x.isTangent() || fe9x.isCurve()) 
				{
					FigureElements.RemoveElement(fe9x);
					wasFound = true;
				}
				cit.Next();
			}
		} while(wasFound);

		// Fitting path, taken when the reference function was absent or did not pass.
		if(feFunctionIsOK == 0) 
		{
			// graph has vertical asymptotes
			if(cav >= 1) 
			{
				// One point list per branch, since cav vertical asymptotes split the plane into
				// cav + 1 branches. Each pass finds the nearest asymptote right of xrmCurrPoly as
				// r2, with r1 the candidate it replaced, collects the points left of r2, and
				// tracks the two leftmost points (fePoint4min outermost, fePoint3min next) and the
				// two rightmost.
				Vector tmpVector[] = new Vector[cav+1];
				double xrmCurrPoly = -200000;
				feSimpleAsymptote r1 = null,
				r2 = null;
				for(int h = 0; h <= cav; h++) 
				{
					tmpVector[h] = new Vector(5, 5);
					double x2min = 200000;
					cit = FigureElements.getIterator();
					while(!cit.isLast()) 
					{
						fe fe2x = cit.Current();
						if(fe2x.isSimpleAsymptote()) 
							if(!((feSimpleAsymptote)fe2x).isHorizontal()) 
							{
								double asymptoteX = ((feSimpleAsymptote)fe2x).GetX();
								if(asymptoteX > xrmCurrPoly)
									if(asymptoteX < x2min) 
									{
										x2min = asymptoteX;
										r1 = r2;
										r2 = (feSimpleAsymptote)fe2x;
									}
							}
						cit.Next();
					}
					double x2 = -200000,
					x1 = 200000;
					fePoint fePoint4min = null,
					fePoint4max = null;
					fePoint fePoint3min = null,
					fePoint3max = null;
					cit = FigureElements.getIterator();
					while(!cit.isLast()) 
					{
						fe fe3x = cit.Current();
						if(this.isPointGraph(fe3x)) 
						{
							if(((fePoint)fe3x).GetX() > xrmCurrPoly)
								if(((fePoint)fe3x).GetX() < x2min) 
								{
									tmpVector[h].addElement(fe3x);
									if(((fePoint)fe3x).GetX() > x2) 
									{
										if(fePoint4max == null) 
										{
											if(fePoint3max == null) 
											{
												fePoint3max = (fePoint)fe3x;
											} 
											else 
											{
												if(((fePoint)fe3x).GetX() > fePoint3max.GetX()) 
												{
													fePoint4max = (fePoint)fe3x;
													x2 = fePoint3max.GetX();
												} 
												else 
												{
													fePoint4max = fePoint3max;
													fePoint3max = (fePoint)fe3x;
													x2 = fePoint3max.GetX();
												}
											}
										} 
										else 
										{
											if(((fePoint)fe3x).GetX() > fePoint4max.GetX()) 
											{
												fePoint3max = fePoint4max;
												fePoint4max = (fePoint)fe3x;
											} 
											else 
												fePoint3max = (fePoint)fe3x;
											x2 = fePoint3max.GetX();
										}
									}
									if(((fePoint)fe3x).GetX() < x1) 
									{
										if(fePoint4min == null) 
										{
											if(fePoint3min == null) 
											{
												fePoint3min = (fePoint)fe3x;
											} 
											else 
											{
												if(((fePoint)fe3x).GetX() < fePoint3min.GetX()) 
												{
													fePoint4min = (fePoint)fe3x;
													x1 = fePoint3min.GetX();
												} 
												else 
												{
													fePoint4min = fePoint3min;
													fePoint3min = (fePoint)fe3x;
													x1 = fePoint3min.GetX();
												}
											}
										} 
										else 
										{
											if(((fePoint)fe3x).GetX() < fePoint4min.GetX()) 
											{
												fePoint3min = fePoint4min;
												fePoint4min = (fePoint)fe3x;
											} 
											else 
												fePoint3min = (fePoint)fe3x;
											x1 = fePoint3min.GetX();
										}
									}
								}
						}
						cit.Next();
					}
					// With two or more points, hidden helper points at an asymptote's x continue
					// the trend of the two nearest points: if the outer one is lower on screen the
					// helper sits a quarter height below the panel, otherwise a quarter height
					// above. For a 300-pixel panel that is y 375 or -75.
					if(tmpVector[h].size() >= 2) 
					{
						if(r2.GetX() < fePoint4min.GetX()) 
						{
							if(fePoint3min.GetY() < fePoint4min.GetY()) 
							{
								fePointDrawn fix101 = new fePointDrawn(null, r2.GetX(), appH+appH/4);
								fix101.HideWhite();
								if(!Pack.removeFix("fix0282")) 
								{
									this.AddFigureElement(fix101, false);
								}  
								else 
								{
									this.AddFigureElement(fix101);
								}
								tmpVector[h].addElement(fix101);
							} 
							else 
							{
								fePointDrawn fix100 = new fePointDrawn(null, r2.GetX(), -appH/4);
								fix100.HideWhite();
								if(!Pack.removeFix("fix0282")) 
								{
									this.AddFigureElement(fix100, false);
								}  
								else 
								{
									this.AddFigureElement(fix100);
								}
								tmpVector[h].addElement(fix100);
							}
						}
						if(r2.GetX() > fePoint4max.GetX()) 
						{
							if(fePoint3max.GetY() < fePoint4max.GetY()) 
							{
								fePointDrawn fix101 = new fePointDrawn(null, r2.GetX(), appH+appH/4);
								fix101.HideWhite();
								if(!Pack.removeFix("fix0282")) 
								{
									this.AddFigureElement(fix101, false);
								}  
								else 
								{
									this.AddFigureElement(fix101);
								}
								tmpVector[h].addElement(fix101);
							} 
							else 
							{
								fePointDrawn fix100 = new fePointDrawn(null, r2.GetX(), -appH/4);
								fix100.HideWhite();
								if(!Pack.removeFix("fix0282")) 
								{
									this.AddFigureElement(fix100, false);
								}  
								else 
								{
									this.AddFigureElement(fix100);
								}
								tmpVector[h].addElement(fix100);
							}
						}
						if(r1 != null) 
						{
							if(fePoint3min.GetY() < fePoint4min.GetY()) 
							{
								fePointDrawn fix101 = new fePointDrawn(null, r1.GetX(), appH+appH/4);
								fix101.HideWhite();
								if(!Pack.removeFix("fix0282")) 
								{
									this.AddFigureElement(fix101, false);
								}  
								else 
								{
									this.AddFigureElement(fix101);
								}
								tmpVector[h].addElement(fix101);
							} 
							else 
							{
								fePointDrawn fix100 = new fePointDrawn(null, r1.GetX(), -appH/4);
								fix100.HideWhite();
								if(!Pack.removeFix("fix0282")) 
								{
									this.AddFigureElement(fix100, false);
								}  
								else 
								{
									this.AddFigureElement(fix100);
								}
								tmpVector[h].addElement(fix100);
							}
						}
					} 
					else 
					{                       
						// A single point gets helpers on the same half of the panel: a point at y
						// 100 in a 300-pixel panel gives helpers at -75.
						if(tmpVector[h].size() == 1) 
						{
							fePointDrawn fix101;
							if(((fePoint)tmpVector[h].elementAt(0)).GetY() < appH/2)
								fix101 = new fePointDrawn(null, r2.GetX(), -appH/4);
							else 
								fix101 = new fePointDrawn(null, r2.GetX(), appH+appH/4);
							fix101.HideWhite();
							if(!Pack.removeFix("fix0282")) 
							{
								this.AddFigureElement(fix101, false);
							} 
							else 
							{
								this.AddFigureElement(fix101);
							}
							tmpVector[h].addElement(fix101);
							if(r1 != null) 
							{
								if(((fePoint)tmpVector[h].elementAt(0)).GetY() < appH/2)
									fix101 = new fePointDrawn(null, r1.GetX(), -appH/4);
								else 
									fix101 = new fePointDrawn(null, r1.GetX(), appH+appH/4);
								fix101.HideWhite();
								if(!Pack.removeFix("fix0282")) 
								{
									this.AddFigureElement(fix101, false);
								} 
								else 
								{
									this.AddFigureElement(fix101);
								}
								tmpVector[h].addElement(fix101);
							}
						}
					}
					// The next branch starts right of this branch's asymptote.
					if(r2 != null)
						xrmCurrPoly = r2.GetX();
				}

				// A logarithm is tried only for exactly one vertical asymptote and no other
				// asymptotes, while its Pack.removeFix switches are off.
				boolean usePolynomial = true;
				if(!Pack.removeFix("fix0505") && !Pack.removeFix("fix0505b") && cav == 1 && cah == 0 && cas == 0) 
				{
					// logarithmic curve beside one vertical asymptote
					try 
					{
						Vector logPoints = null;
						boolean logCandidate = false;
						// The fit is tried only when all points lie on one side of the asymptote,
						// with at least three entries there counting that branch's helper; a later
						// branch with points clears the candidate.
						for(int h = 0; h <= cav; h++) 
						{
							if(tmpVector[h] != null && tmpVector[h].size() >= 3) 
							{
								if(logCandidate)
									logCandidate = false;
								else if(logPoints == null) 
								{
									logCandidate = true;
									logPoints = (Vector)tmpVector[h].clone();
								}
							} 
							else if(tmpVector[h] != null && tmpVector[h].size() < 3 && tmpVector[h].size() > 0) 
							{
								logCandidate = false;
								logPoints = (Vector)tmpVector[h].clone();
							}
						}
						if(logCandidate) 
						{
							// Drops the helper added last for this branch, so only real points are
							// fitted.
							logPoints.removeElementAt(logPoints.size()-1);
							double pvx = FigureElements.ToCoordGridX(((fePoint)logPoints.elementAt(0)).GetX());
							double pvy = FigureElements.ToCoordGridY(((fePoint)logPoints.elementAt(0)).GetY());
							double px = FigureElements.ToCoordGridX(((fePoint)logPoints.elementAt(1)).GetX());
							double py = FigureElements.ToCoordGridY(((fePoint)logPoints.elementAt(1)).GetY());
							double ksv = -999.0;
							cit = FigureElements.getIterator();
							while(!cit.isLast()) 
							{
								if(cit.Current().isSimpleAsymptote() && !((feSimpleAsymptote)cit.Current()).isHorizontal())
									ksv = FigureElements.ToCoordGridX(((feSimpleAsymptote)cit.Current()).GetX());
								cit.Next();
							}
							// Fits y = log_base|x - ksv| + shift through two points. With ksv 0
							// and points (1, 0) and (2, 1), shift is (1 * 0 - 0 * ln 2) / (0 - ln
							// 2) = 0, and the first base formula gives exp(0 / 0), which is NaN,
							// so the fallback uses the second point: exp(ln 2 / 1) = 2.
							if(pvx != px && pvy != py && (pvx < ksv && px < ksv || pvx > ksv && px > ksv)) 
							{
								double shift = (py*Math.log(Math.abs(pvx-ksv)) - pvy*Math.log(Math.abs(px-ksv)))
									/ (Math.log(Math.abs(pvx-ksv)) - Math.log(Math.abs(px-ksv)));
								double base = Math.exp(Math.log(Math.abs(pvx-ksv))/(pvy-shift));
								if(Double.isNaN(base))
									base = Math.exp(Math.log(Math.abs(px-ksv))/(py-shift));
								// The argument is x - ksv right of the asymptote and ksv - x left
								// of it, so the logarithm stays defined on the points' side.
								String arg = "[(1x" + (-ksv < 0.0 ? "-"+Math.abs(-ksv) : "+"+Math.abs(-ksv)) + "1)]";
								if(pvx < ksv && px < ksv)
									arg = "[(1" + (ksv < 0.0 ? "-"+Math.abs(ksv) : String.valueOf(Math.abs(ksv))) + "-x1)]";
								boolean fits = true;
								// Every further point must lie within 0.001 grid units of the
								// curve.
								for(int k = 2; k < logPoints.size() && fits; k++) 
								{
									double pssx = FigureElements.ToCoordGridX(((fePoint)logPoints.elementAt(k)).GetX());
									double pssy = FigureElements.ToCoordGridY(((fePoint)logPoints.elementAt(k)).GetY());
									if(pvx < ksv && px < ksv) 
									{
										if(Math.abs(pssy - (Math.log(ksv-pssx)/Math.log(base) + shift)) > 0.001)
											fits = false;
									} 
									else if(Math.abs(pssy - (Math.log(pssx-ksv)/Math.log(base) + shift)) > 0.001)
										fits = false;
								}
								String logExpr = "\\logn;[" + base + ";" + arg + "]" + (shift < 0.0 ? "-"+Math.abs(shift) : "+"+Math.abs(shift));
								if(fits) 
								{
									feFunction pfct = new feFunction(this);
									pfct.setExpr(logExpr);
									pfct.setGraphFunction();
									if(!Pack.removeFix("fix0492"))
										pfct.SetIsUserDrawn(true);
									this.AddFigureElement(pfct, true);
									usePolynomial = false;
								}
							}
						}
					} 
					catch(Exception e) 
					{
					}
				} 
				else if(!Pack.removeFix("fix0505") && !Pack.removeFix("fix0505d") && !noFix0505d && cav == 1 && cah == 1 && cas == 0) 
				{
					// one vertical and one horizontal asymptote: hyperbola, or logarithm and exponential per branch
					Vector leftPoints = null,
					rightPoints = null;
					// Points of each branch are split at the horizontal asymptote into upper and
					// lower groups. Each group needs a hyperbola through all its points within
					// 0.01, or exactly two points fitted by a logarithm, an exponential and a
					// linear blend between them; any other shape clears fitsAll and polynomials
					// are used.
					boolean fitsAll = true;
					// Keeps pieces 0.05 grid units away from the vertical asymptote.
					double gap = 0.05;
					// -9999 marks a value as unset; the add step below requires all of them to be
					// replaced.
					double ulx1 = -9999, uly1 = -9999, ulx2 = -9999, uly2 = -9999;
					double llx1 = -9999, lly1 = -9999, llx2 = -9999, lly2 = -9999;
					double urx1 = -9999, ury1 = -9999, urx2 = -9999, ury2 = -9999;
					double lrx1 = -9999, lry1 = -9999, lrx2 = -9999, lry2 = -9999;
					double ha = -9999,
					ksv = -9999;
					String ulLog = "", ulExp = "", ulBlend = "", ulHyperbola = "";
					String llLog = "", llExp = "", llBlend = "", llHyperbola = "";
					String urLog = "", urExp = "", urBlend = "", urHyperbola = "";
					String lrLog = "", lrExp = "", lrBlend = "", lrHyperbola = "";
					try 
					{
						if(tmpVector[0] != null && tmpVector[0].size() > 0) 
						{
							leftPoints = (Vector)tmpVector[0].clone();
							// The last entry is the branch helper, removed before splitting.
							leftPoints.removeElementAt(leftPoints.size()-1);
						}
						if(tmpVector[1] != null && tmpVector[1].size() > 0) 
						{
							rightPoints = (Vector)tmpVector[1].clone();
							rightPoints.removeElementAt(rightPoints.size()-1);
						}
						Vector upperLeft = new Vector(),
						upperRight = new Vector(),
						lowerLeft = new Vector(),
						lowerRight = new Vector();
						cit = FigureElements.getIterator();
						while(!cit.isLast()) 
						{
							if(cit.Current().isSimpleAsymptote()) 
							{
								if(((feSimpleAsymptote)cit.Current()).isHorizontal())
									ha = FigureElements.ToCoordGridY(((feSimpleAsymptote)cit.Current()).GetX());
								else
									ksv = FigureElements.ToCoordGridX(((feSimpleAsymptote)cit.Current()).GetX());
							}
							cit.Next();
						}
						if(fitsAll && leftPoints != null) 
						{
							for(int k = 0; k < leftPoints.size(); k++) 
							{
								fePoint p = (fePoint)leftPoints.elementAt(k);
								if(FigureElements.ToCoordGridY(p.GetY()) > ha)
									upperLeft.addElement(p);
								else
									lowerLeft.addElement(p);
							}
							if(upperLeft.size() > 1) 
							{
								ulx1 = FigureElements.ToCoordGridX(((fePoint)upperLeft.elementAt(0)).GetX());
								uly1 = FigureElements.ToCoordGridY(((fePoint)upperLeft.elementAt(0)).GetY());
								ulx2 = FigureElements.ToCoordGridX(((fePoint)upperLeft.elementAt(1)).GetX());
								uly2 = FigureElements.ToCoordGridY(((fePoint)upperLeft.elementAt(1)).GetY());
								boolean hyperbola = true;
								if(ulx1 == ulx2 || uly1 == uly2) 
								{
									fitsAll = false;
									hyperbola = false;
								}
								// For y = scale / (x - ksv) + ha, scale is (x1 - ksv)(y1 - ha);
								// with ksv 0, ha 0 and first point (-1, 2), scale is -2, and a
								// point (-2, 1) fits since -2 / -2 = 1.
								double scale = (ulx1 - ksv) * (uly1 - ha);
								for(int k = 1; hyperbola && k < upperLeft.size(); k++) 
								{
									if(Math.abs(scale / (FigureElements.ToCoordGridX(((fePoint)upperLeft.elementAt(k)).GetX()) - ksv) + ha
										- FigureElements.ToCoordGridY(((fePoint)upperLeft.elementAt(k)).GetY())) > 0.01)
										hyperbola = false;
								}
								if(hyperbola) 
								{
									ulHyperbola = "[[" + scale + "]/[(1x" + (-ksv < 0.0 ? "-" : "+") + Math.abs(ksv) + "1)]]"
										+ (ha < 0.0 ? "-" : "+") + Math.abs(ha);
								} 
								else if(upperLeft.size() == 2) 
								{
									if(ulx1 > ulx2) 
									{
										double tx = ulx1;
										double ty = uly1;
										ulx1 = ulx2;
										uly1 = uly2;
										ulx2 = tx;
										uly2 = ty;
									}
									// For two points rising toward the asymptote: a = (y2 - y1) /
									// ln(|x2 - ksv| / |x1 - ksv|) and b = y1 - a ln|x1 - ksv| give
									// a logarithm through both; the exponential c e^(rate x) + ha
									// uses rate = ln((y2 - ha) / (y1 - ha)) / (x2 - x1). The blend
									// weights the exponential by (x2 - x) / (x2 - x1) and the
									// logarithm by (x - x1) / (x2 - x1), so it equals the
									// exponential at x1 and the logarithm at x2.
									if(uly2 > uly1) 
									{
										double a = (uly2 - uly1) / Math.log(Math.abs((ulx2 - ksv) / (ulx1 - ksv)));
										double b = uly1 - a * Math.log(Math.abs(ulx1 - ksv));
										ulLog = a + "*\\logn;[" + Math.exp(1.0) + ";[\\abs;[(1x" + (-ksv < 0.0 ? "-" : "+") + Math.abs(ksv) + "1)]]]"
											+ (b < 0.0 ? "-" : "+") + Math.abs(b);
										double rate = Math.log(Math.abs((uly2 - ha) / (uly1 - ha))) / (ulx2 - ulx1);
										double c = (uly1 - ha) * Math.exp(-rate * ulx1);
										ulExp = c + "*[[" + Math.exp(1.0) + "]^[(1" + rate + "*x1)]]" + (ha < 0.0 ? "-" : "+") + Math.abs(ha);
										ulBlend = "[[[(1" + ulx2 + "-x1)]/[" + (ulx2 - ulx1) + "]]*[[" + ulExp + "]]]+[[[(1" + (-ulx1)
											+ "+x1)]/[" + (ulx2 - ulx1) + "]]*[[" + ulLog + "]]]";
									} 
									else 
										fitsAll = false;
								} 
								else 
									fitsAll = false;
							} 
							else if(upperLeft.size() != 0)
								fitsAll = false;
							// The lower-left group mirrors the upper one, but its two-point case
							// needs y falling toward the asymptote.
							if(lowerLeft.size() > 1) 
							{
								llx1 = FigureElements.ToCoordGridX(((fePoint)lowerLeft.elementAt(0)).GetX());
								lly1 = FigureElements.ToCoordGridY(((fePoint)lowerLeft.elementAt(0)).GetY());
								llx2 = FigureElements.ToCoordGridX(((fePoint)lowerLeft.elementAt(1)).GetX());
								lly2 = FigureElements.ToCoordGridY(((fePoint)lowerLeft.elementAt(1)).GetY());
								boolean hyperbola = true;
								if(llx1 == llx2 || lly1 == lly2) 
								{
									fitsAll = false;
									hyperbola = false;
								}
								double scale = (llx1 - ksv) * (lly1 - ha);
								for(int k = 1; hyperbola && k < lowerLeft.size(); k++) 
								{
									if(Math.abs(scale / (FigureElements.ToCoordGridX(((fePoint)lowerLeft.elementAt(k)).GetX()) - ksv) + ha
										- FigureElements.ToCoordGridY(((fePoint)lowerLeft.elementAt(k)).GetY())) > 0.01)
										hyperbola = false;
								}
								if(hyperbola) 
								{
									llHyperbola = "[[" + scale + "]/[(1x" + (-ksv < 0.0 ? "-" : "+") + Math.abs(ksv) + "1)]]"
										+ (ha < 0.0 ? "-" : "+") + Math.abs(ha);
								} 
								else if(lowerLeft.size() == 2) 
								{
									if(llx1 > llx2) 
									{
										double tx = llx1;
										double ty = lly1;
										llx1 = llx2;
										lly1 = lly2;
										llx2 = tx;
										lly2 = ty;
									}
									if(lly2 < lly1) 
									{
										double a = (lly2 - lly1) / Math.log(Math.abs((llx2 - ksv) / (llx1 - ksv)));
										double b = lly1 - a * Math.log(Math.abs(llx1 - ksv));
										llLog = a + "*\\logn;[" + Math.exp(1.0) + ";[\\abs;[(1x" + (-ksv < 0.0 ? "-" : "+") + Math.abs(ksv) + "1)]]]"
											+ (b < 0.0 ? "-" : "+") + Math.abs(b);
										double rate = Math.log(Math.abs((lly2 - ha) / (lly1 - ha))) / (llx2 - llx1);
										double c = (lly1 - ha) * Math.exp(-rate * llx1);
										llExp = c + "*[[" + Math.exp(1.0) + "]^[(1" + rate + "*x1)]]" + (ha < 0.0 ? "-" : "+") + Math.abs(ha);
										llBlend = "[[[(1" + llx2 + "-x1)]/[" + (llx2 - llx1) + "]]*[[" + llExp + "]]]+[[[(1" + (-llx1)
											+ "+x1)]/[" + (llx2 - llx1) + "]]*[[" + llLog + "]]]";
									} 
									else 
										fitsAll = false;
								} 
								else 
									fitsAll = false;
							} 
							else if(lowerLeft.size() != 0)
								fitsAll = false;
						}
						// Right of the asymptote the wanted direction flips: upper points must
						// fall away from it and lower points rise, and the blend starts at the
						// logarithm next to the asymptote.
						if(fitsAll && rightPoints != null) 
						{
							for(int k = 0; k < rightPoints.size(); k++) 
							{
								fePoint p = (fePoint)rightPoints.elementAt(k);
								if(FigureElements.ToCoordGridY(p.GetY()) > ha)
									upperRight.addElement(p);
								else
									lowerRight.addElement(p);
							}
							if(upperRight.size() > 1) 
							{
								urx1 = FigureElements.ToCoordGridX(((fePoint)upperRight.elementAt(0)).GetX());
								ury1 = FigureElements.ToCoordGridY(((fePoint)upperRight.elementAt(0)).GetY());
								urx2 = FigureElements.ToCoordGridX(((fePoint)upperRight.elementAt(1)).GetX());
								ury2 = FigureElements.ToCoordGridY(((fePoint)upperRight.elementAt(1)).GetY());
								boolean hyperbola = true;
								if(urx1 == urx2 || ury1 == ury2) 
								{
									fitsAll = false;
									hyperbola = false;
								}
								double scale = (urx1 - ksv) * (ury1 - ha);
								for(int k = 1; hyperbola && k < upperRight.size(); k++) 
								{
									if(Math.abs(scale / (FigureElements.ToCoordGridX(((fePoint)upperRight.elementAt(k)).GetX()) - ksv) + ha
										- FigureElements.ToCoordGridY(((fePoint)upperRight.elementAt(k)).GetY())) > 0.01)
										hyperbola = false;
								}
								if(hyperbola) 
								{
									urHyperbola = "[[" + scale + "]/[(1x" + (-ksv < 0.0 ? "-" : "+") + Math.abs(ksv) + "1)]]"
										+ (ha < 0.0 ? "-" : "+") + Math.abs(ha);
								} 
								else if(upperRight.size() == 2) 
								{
									if(urx1 > urx2) 
									{
										double tx = urx1;
										double ty = ury1;
										urx1 = urx2;
										ury1 = ury2;
										urx2 = tx;
										ury2 = ty;
									}
									if(ury2 < ury1) 
									{
										double a = (ury2 - ury1) / Math.log(Math.abs((urx2 - ksv) / (urx1 - ksv)));
										double b = ury1 - a * Math.log(Math.abs(urx1 - ksv));
										urLog = a + "*\\logn;[" + Math.exp(1.0) + ";[\\abs;[(1x" + (-ksv < 0.0 ? "-" : "+") + Math.abs(ksv) + "1)]]]"
											+ (b < 0.0 ? "-" : "+") + Math.abs(b);
										double rate = Math.log(Math.abs((ury2 - ha) / (ury1 - ha))) / (urx2 - urx1);
										double c = (ury1 - ha) * Math.exp(-rate * urx1);
										urExp = c + "*[[" + Math.exp(1.0) + "]^[(1" + rate + "*x1)]]" + (ha < 0.0 ? "-" : "+") + Math.abs(ha);
										urBlend = "[[[(1" + urx2 + "-x1)]/[" + (urx2 - urx1) + "]]*[[" + urLog + "]]]+[[[(1" + (-urx1)
											+ "+x1)]/[" + (urx2 - urx1) + "]]*[[" + urExp + "]]]";
									} 
									else 
										fitsAll = false;
								} 
								else 
									fitsAll = false;
							} 
							else if(upperRight.size() != 0)
								fitsAll = false;
							if(lowerRight.size() > 1) 
							{
								lrx1 = FigureElements.ToCoordGridX(((fePoint)lowerRight.elementAt(0)).GetX());
								lry1 = FigureElements.ToCoordGridY(((fePoint)lowerRight.elementAt(0)).GetY());
								lrx2 = FigureElements.ToCoordGridX(((fePoint)lowerRight.elementAt(1)).GetX());
								lry2 = FigureElements.ToCoordGridY(((fePoint)lowerRight.elementAt(1)).GetY());
								boolean hyperbola = true;
								if(lrx1 == lrx2 || lry1 == lry2) 
								{
									fitsAll = false;
									hyperbola = false;
								}
								double scale = (lrx1 - ksv) * (lry1 - ha);
								for(int k = 1; hyperbola && k < lowerRight.size(); k++) 
								{
									if(Math.abs(scale / (FigureElements.ToCoordGridX(((fePoint)lowerRight.elementAt(k)).GetX()) - ksv) + ha
										- FigureElements.ToCoordGridY(((fePoint)lowerRight.elementAt(k)).GetY())) > 0.01)
										hyperbola = false;
								}
								if(hyperbola) 
								{
									lrHyperbola = "[[" + scale + "]/[(1x" + (-ksv < 0.0 ? "-" : "+") + Math.abs(ksv) + "1)]]"
										+ (ha < 0.0 ? "-" : "+") + Math.abs(ha);
								} 
								else if(lowerRight.size() == 2) 
								{
									if(lrx1 > lrx2) 
									{
										double tx = lrx1;
										double ty = lry1;
										lrx1 = lrx2;
										lry1 = lry2;
										lrx2 = tx;
										lry2 = ty;
									}
									if(lry2 > lry1) 
									{
										double a = (lry2 - lry1) / Math.log(Math.abs((lrx2 - ksv) / (lrx1 - ksv)));
										double b = lry1 - a * Math.log(Math.abs(lrx1 - ksv));
										lrLog = a + "*\\logn;[" + Math.exp(1.0) + ";[\\abs;[(1x" + (-ksv < 0.0 ? "-" : "+") + Math.abs(ksv) + "1)]]]"
											+ (b < 0.0 ? "-" : "+") + Math.abs(b);
										double rate = Math.log(Math.abs((lry2 - ha) / (lry1 - ha))) / (lrx2 - lrx1);
										double c = (lry1 - ha) * Math.exp(-rate * lrx1);
										lrExp = c + "*[[" + Math.exp(1.0) + "]^[(1" + rate + "*x1)]]" + (ha < 0.0 ? "-" : "+") + Math.abs(ha);
										lrBlend = "[[[(1" + lrx2 + "-x1)]/[" + (lrx2 - lrx1) + "]]*[[" + lrLog + "]]]+[[[(1" + (-lrx1)
											+ "+x1)]/[" + (lrx2 - lrx1) + "]]*[[" + lrExp + "]]]";
									} 
									else 
										fitsAll = false;
								} 
								else 
									fitsAll = false;
							} 
							else if(lowerRight.size() != 0)
								fitsAll = false;
						}
						// Each quadrant with a fit adds its pieces. A hyperbola is one function up
						// to ksv - gap; the log, blend and exp set covers [ulx2, ksv - gap],
						// [ulx1, ulx2] and everything left of ulx1.
						if(fitsAll) 
						{
							if((!ulHyperbola.equals("") || !ulLog.equals("") && !ulExp.equals("") && !ulBlend.equals(""))
								&& ulx1 != -9999 && uly1 != -9999 && ulx2 != -9999 && uly2 != -9999 && ha != -9999 && ksv != -9999) 
							{
								if(!ulHyperbola.equals("")) 
								{
									feFunction pfct = new feFunction(this);
									pfct.setExpr(ulHyperbola);
									pfct.setGraphFunction();
									pfct.setXmax(ksv-gap);
									if(!Pack.removeFix("fix0492"))
										pfct.SetIsUserDrawn(true);
									AddFigureElement(pfct, false);
								} 
								else 
								{
									feFunction pfct = new feFunction(this);
									pfct.setExpr(ulLog);
									pfct.setGraphFunction();
									pfct.setXmax(ksv-gap);
									pfct.setXmin(ulx2);
									if(!Pack.removeFix("fix0492"))
										pfct.SetIsUserDrawn(true);
									AddFigureElement(pfct, false);
									feFunction pfct1 = new feFunction(this);
									pfct1.setExpr(ulBlend);
									pfct1.setGraphFunction();
									pfct1.setXmax(ulx2);
									pfct1.setXmin(ulx1);
									if(!Pack.removeFix("fix0492"))
										pfct1.SetIsUserDrawn(true);
									AddFigureElement(pfct1, false);
									feFunction pfct2 = new feFunction(this);
									pfct2.setExpr(ulExp);
									pfct2.setGraphFunction();
									pfct2.setXmax(ulx1);
									if(!Pack.removeFix("fix0492"))
										pfct2.SetIsUserDrawn(true);
									AddFigureElement(pfct2, false);
								}
								usePolynomial = false;
							}
							if((!llHyperbola.equals("") || !llLog.equals("") && !llExp.equals("") && !llBlend.equals(""))
								&& llx1 != -9999 && lly1 != -9999 && llx2 != -9999 && lly2 != -9999 && ha != -9999 && ksv != -9999) 
							{
								if(!llHyperbola.equals("")) 
								{
									feFunction pfct = new feFunction(this);
									pfct.setExpr(llHyperbola);
									pfct.setGraphFunction();
									pfct.setXmax(ksv-gap);
									if(!Pack.removeFix("fix0492"))
										pfct.SetIsUserDrawn(true);
									AddFigureElement(pfct, false);
								} 
								else 
								{
									feFunction pfct = new feFunction(this);
									pfct.setExpr(llLog);
									pfct.setGraphFunction();
									pfct.setXmax(ksv-gap);
									pfct.setXmin(llx2);
									if(!Pack.removeFix("fix0492"))
										pfct.SetIsUserDrawn(true);
									AddFigureElement(pfct, false);
									feFunction pfct1 = new feFunction(this);
									pfct1.setExpr(llBlend);
									pfct1.setGraphFunction();
									pfct1.setXmax(llx2);
									pfct1.setXmin(llx1);
									if(!Pack.removeFix("fix0492"))
										pfct1.SetIsUserDrawn(true);
									AddFigureElement(pfct1, false);
									feFunction pfct2 = new feFunction(this);
									pfct2.setExpr(llExp);
									pfct2.setGraphFunction();
									pfct2.setXmax(llx1);
									if(!Pack.removeFix("fix0492"))
										pfct2.SetIsUserDrawn(true);
									AddFigureElement(pfct2, false);
								}
								usePolynomial = false;
							}
							// Right-side pieces start at ksv + gap, with the logarithm nearest the
							// asymptote and the exponential beyond urx2.
							if((!urHyperbola.equals("") || !urLog.equals("") && !urExp.equals("") && !urBlend.equals(""))
								&& urx1 != -9999 && ury1 != -9999 && urx2 != -9999 && ury2 != -9999 && ha != -9999 && ksv != -9999) 
							{
								if(!urHyperbola.equals("")) 
								{
									feFunction pfct = new feFunction(this);
									pfct.setExpr(urHyperbola);
									pfct.setGraphFunction();
									pfct.setXmin(ksv+gap);
									if(!Pack.removeFix("fix0492"))
										pfct.SetIsUserDrawn(true);
									AddFigureElement(pfct, false);
								} 
								else 
								{
									feFunction pfct = new feFunction(this);
									pfct.setExpr(urLog);
									pfct.setGraphFunction();
									pfct.setXmin(ksv+gap);
									pfct.setXmax(urx1);
									if(!Pack.removeFix("fix0492"))
										pfct.SetIsUserDrawn(true);
									AddFigureElement(pfct, false);
									feFunction pfct1 = new feFunction(this);
									pfct1.setExpr(urBlend);
									pfct1.setGraphFunction();
									pfct1.setXmin(urx1);
									pfct1.setXmax(urx2);
									if(!Pack.removeFix("fix0492"))
										pfct1.SetIsUserDrawn(true);
									AddFigureElement(pfct1, false);
									feFunction pfct2 = new feFunction(this);
									pfct2.setExpr(urExp);
									pfct2.setGraphFunction();
									pfct2.setXmin(urx2);
									if(!Pack.removeFix("fix0492"))
										pfct2.SetIsUserDrawn(true);
									AddFigureElement(pfct2, false);
								}
								usePolynomial = false;
							}
							if((!lrHyperbola.equals("") || !lrLog.equals("") && !lrExp.equals("") && !lrBlend.equals(""))
								&& lrx1 != -9999 && lry1 != -9999 && lrx2 != -9999 && lry2 != -9999 && ha != -9999 && ksv != -9999) 
							{
								if(!lrHyperbola.equals("")) 
								{
									feFunction pfct = new feFunction(this);
									pfct.setExpr(lrHyperbola);
									pfct.setGraphFunction();
									pfct.setXmin(ksv+gap);
									if(!Pack.removeFix("fix0492"))
										pfct.SetIsUserDrawn(true);
									AddFigureElement(pfct, false);
								} 
								else 
								{
									feFunction pfct = new feFunction(this);
									pfct.setExpr(lrLog);
									pfct.setGraphFunction();
									pfct.setXmin(ksv+gap);
									pfct.setXmax(lrx1);
									if(!Pack.removeFix("fix0492"))
										pfct.SetIsUserDrawn(true);
									AddFigureElement(pfct, false);
									feFunction pfct1 = new feFunction(this);
									pfct1.setExpr(lrBlend);
									pfct1.setGraphFunction();
									pfct1.setXmin(lrx1);
									pfct1.setXmax(lrx2);
									if(!Pack.removeFix("fix0492"))
										pfct1.SetIsUserDrawn(true);
									AddFigureElement(pfct1, false);
									feFunction pfct2 = new feFunction(this);
									pfct2.setExpr(lrExp);
									pfct2.setGraphFunction();
									pfct2.setXmin(lrx2);
									if(!Pack.removeFix("fix0492"))
										pfct2.SetIsUserDrawn(true);
									AddFigureElement(pfct2, false);
								}
								usePolynomial = false;
							}
						}
					} 
					catch(Exception e) 
					{
					}
				}
				// One polynomial per branch; branches with fewer than two points give null. While
				// its Pack.removeFix switch is off, only the first call repaints. leftPolynomial
				// and rightPolynomial keep the outer branches for the asymptote joins below.
				if(usePolynomial) 
				{
					for(int i = 0; i <= cav; i++) 
					{
						if(!Pack.removeFix("fix0384")) 
						{
							if(i == 0)
								leftPolynomial = partPolynomial(tmpVector[i], polynomialAdded == 0);
							else if(i == cav)
								rightPolynomial = partPolynomial(tmpVector[i], polynomialAdded == 0);
							else
								partPolynomial(tmpVector[i], polynomialAdded == 0);
							polynomialAdded = 1;
						} 
						else if(i == 0)
							leftPolynomial = partPolynomial(tmpVector[i]);
						else if(i == cav)
							rightPolynomial = partPolynomial(tmpVector[i]);
						else 
							partPolynomial(tmpVector[i]);
					}
				}
				this.repaintFigure();
			} 
			else 
			{
				// Without vertical asymptotes, all graph points are fitted together.
				Vector graphPoints = new Vector();
				cit = FigureElements.getIterator();
				while(!cit.isLast()) 
				{
					if(this.isPointGraph(cit.Current())) 
					{
						graphPoints.addElement(cit.Current());
					}
					cit.Next();
				}
				boolean usePolynomial = true;
				// A sine is tried only with at least five graph points.
				if(!Pack.removeFix("fix0490") && graphPoints != null && graphPoints.size() >= 5) 
				{
					// sine curve ?
					Vector remaining = (Vector)graphPoints.clone();
					double amplitude = -1,
					omega = -1,
					phase = -1,
					offset = -1;
					// points sorted by x
					Vector sorted = new Vector();
					// Repeated minimum selection: when the scan reaches the end, the leftmost
					// remaining point moves to sorted and the scan restarts, and the last point is
					// added once one remains. x values 5, 2, 8 come out as 2, 5, 8.
					fePoint leftmost = (fePoint)remaining.elementAt(0);
					double xLeftmost = leftmost.GetX();
					for(int k = 1; k < remaining.size(); k++) 
					{
						if(((fe)remaining.elementAt(k)).isPoint() && ((fePoint)remaining.elementAt(k)).GetX() < xLeftmost) 
						{
							leftmost = (fePoint)remaining.elementAt(k);
							xLeftmost = leftmost.GetX();
						}
						if(k == remaining.size()-1) 
						{
							sorted.addElement(leftmost);
							remaining.removeElement(leftmost);
							leftmost = (fePoint)remaining.elementAt(0);
							xLeftmost = leftmost.GetX();
							k = 0;
							if(remaining.size() == 1) 
							{
								sorted.addElement((fePoint)remaining.elementAt(0));
							}
						}
					}
					Vector firstFive = new Vector();
					for(int k = 0; k < 5; k++) 
						firstFive.addElement(sorted.elementAt(k));
					double gx[] = new double[5];
					double gy[] = new double[5];
					// Among the first five points, those sharing the first repeated screen y form
					// the sorted level list, and the rest go to others. Level points at x 0, 40,
					// 80 with y 100, plus (20, 60) and (60, 140), match: half period 40, the
					// others a quarter period past the first two level points, and 100 - 60 equals
					// -(100 - 140).
					Vector levelXs = new Vector();
					Vector others = new Vector();
					double levelY = Double.NaN;
					for(int i = 0; i < firstFive.size(); i++) 
					{
						if(((fe)firstFive.elementAt(i)).isPoint()) 
						{
							boolean onLevel = false;
							gx[i] = ((fePoint)firstFive.elementAt(i)).GetX();
							gy[i] = ((fePoint)firstFive.elementAt(i)).GetY();
							if(Double.isNaN(levelY)) 
							{
								for(int j = i-1; j >= 0; j--) 
								{
									if(gy[i] == gy[j]) 
									{
										levelY = gy[i];
										if(gx[i] < gx[j]) 
										{
											levelXs.addElement(new Double(gx[i]));
											levelXs.addElement(new Double(gx[j]));
											onLevel = true;
										} 
										else 
										{
											levelXs.addElement(new Double(gx[j]));
											levelXs.addElement(new Double(gx[i]));
											onLevel = true;
										}
										others.removeElement(firstFive.elementAt(j));
									}
								}
							} 
							else if(levelY == gy[i]) 
							{
								boolean inserted = false;
								for(int n = 0; n < levelXs.size() && !inserted; n++) 
								{
									if(gx[i] <= ((Double)levelXs.elementAt(n)).doubleValue()) 
									{
										levelXs.insertElementAt(new Double(gx[i]), n);
										inserted = true;
									}
								}
								if(!inserted)
									levelXs.addElement(new Double(gx[i]));
								onLevel = true;
							}
							if(!onLevel) 
							{
								if(others.size() > 0) 
								{
									if(((fePoint)others.elementAt(0)).GetX() > ((fePoint)firstFive.elementAt(i)).GetX())
										others.insertElementAt(firstFive.elementAt(i), 0);
									else 
										others.addElement(firstFive.elementAt(i));
								} 
								else 
									others.addElement(firstFive.elementAt(i));
							}
						}
					}
					if(levelXs.size() == 3 && others.size() == 2) 
					{
						double halfPeriod = ((Double)levelXs.elementAt(1)).doubleValue() - ((Double)levelXs.elementAt(0)).doubleValue();
						if((int)(halfPeriod + 0.5) == (int)(((Double)levelXs.elementAt(2)).doubleValue() - ((Double)levelXs.elementAt(1)).doubleValue() + 0.5)
							&& (int)(((Double)levelXs.elementAt(0)).doubleValue() + halfPeriod/2.0 + 0.5) == (int)(((fePoint)others.elementAt(0)).GetX() + 0.5)
							&& (int)(((Double)levelXs.elementAt(1)).doubleValue() + halfPeriod/2.0 + 0.5) == (int)(((fePoint)others.elementAt(1)).GetX() + 0.5)
							&& Math.round(levelY - ((fePoint)others.elementAt(0)).GetY()) == -Math.round(levelY - ((fePoint)others.elementAt(1)).GetY())) 
						{
							// Sine parameters in grid units: phase at the first level point,
							// amplitude from the first other point, and omega making that point a
							// quarter period away.
							double x0 = FigureElements.ToCoordGridX(((Double)levelXs.elementAt(0)).doubleValue());
							double y0 = FigureElements.ToCoordGridY(levelY);
							double xPeak = FigureElements.ToCoordGridX(((fePoint)others.elementAt(0)).GetX());
							amplitude = FigureElements.ToCoordGridY(((fePoint)others.elementAt(0)).GetY()) - y0;
							omega = (Math.PI/2.0)/(xPeak - x0);
							phase = x0;
							offset = y0;
							usePolynomial = false;
						}
					} 
					else 
					{
						// Otherwise five evenly spaced points, within half a pixel, are accepted
						// when y1 and y5 agree, y2 and y4 agree, and y2 is midway between y1 and
						// y3; screen y 60, 100, 140, 100, 60 at x 0, 20, 40, 60, 80 qualify, with
						// the midline taken at the second point.
						boolean evenSpacing = true;
						double step = ((fePoint)firstFive.elementAt(1)).GetX() - ((fePoint)firstFive.elementAt(0)).GetX();
						for(int i = 2; i < firstFive.size() && evenSpacing; i++) 
						{
							double dx = ((fePoint)firstFive.elementAt(i)).GetX() - ((fePoint)firstFive.elementAt(i-1)).GetX();
							if(dx < step - 0.5 || dx > step + 0.5) 
								evenSpacing = false;
						}
						if(evenSpacing) 
						{
							double gPi1 = ((fePoint)firstFive.elementAt(0)).GetY();
							double gPi2 = ((fePoint)firstFive.elementAt(1)).GetY();
							double gPi3 = ((fePoint)firstFive.elementAt(2)).GetY();
							double gPi4 = ((fePoint)firstFive.elementAt(3)).GetY();
							if(Math.abs(gPi1 - ((fePoint)firstFive.elementAt(4)).GetY()) < 0.5 && Math.abs(gPi2 - gPi4) < 0.5
								&& Math.abs(gPi1 - 2.0*gPi2 + gPi3) < 0.5) 
							{
								double x0 = FigureElements.ToCoordGridX(((fePoint)firstFive.elementAt(1)).GetX());
								double y0 = FigureElements.ToCoordGridY(gPi2);
								double xPeak = FigureElements.ToCoordGridX(((fePoint)firstFive.elementAt(2)).GetX());
								amplitude = FigureElements.ToCoordGridY(gPi3) - y0;
								omega = (Math.PI/2.0)/(xPeak - x0);
								phase = x0;
								offset = y0;
								usePolynomial = false;
							}
						}
					}
					if(!usePolynomial) 
					{
						// Every sorted point beyond the fifth must lie within 0.05 grid units of
						// the sine; a miss falls back to polynomials.
						boolean fits = true;
						if(sorted.size() > 5) 
						{
							for(int i = 5; i < sorted.size() && fits; i++) 
							{
								double w1dgx = FigureElements.ToCoordGridX(((fePoint)sorted.elementAt(i)).GetX());
								double w1dgy = FigureElements.ToCoordGridY(((fePoint)sorted.elementAt(i)).GetY());
								if(Math.abs(amplitude*Math.sin(omega*(w1dgx-phase)) + offset - w1dgy) > 0.05)
									fits = false;
							}
						}
						if(fits) 
						{
							String sinExpr = amplitude + "\\sin;[(1" + omega + "x" + (omega*phase < 0.0 ? "+" : "-") + "["
								+ Math.abs(omega*phase) + "]1)]" + (offset < 0.0 ? "" : "+") + offset;
							feFunction pfct = new feFunction(this);
							pfct.setExpr(sinExpr);
							if(!Pack.removeFix("fix0505c"))
								pfct.setGraphFunction();
							if(!Pack.removeFix("fix0492"))
								pfct.SetIsUserDrawn(true);
							this.AddFigureElement(pfct, true);
						} 
						else 
							usePolynomial = true;
					}
				}
				// Exponential with one horizontal asymptote: y = aa^(x - bb) + gjy through the
				// first two graph points. With gjy 0 and points (0, 1) and (1, 2), bb is 0, the
				// first aa formula gives exp(0 / 0), which is NaN, and the fallback gives exp(ln 2
				// / 1) = 2. aa is negated when both points lie below the asymptote.
				if(!Pack.removeFix("fix0505") && !Pack.removeFix("fix0505a") && usePolynomial && graphPoints != null
					&& graphPoints.size() >= 2 && cav == 0 && cah == 1 && cas == 0) 
				{
					// exponential function with a horizontal asymptote
					try 
					{
						Vector tmpHilfsVektor = (Vector)graphPoints.clone();
						double pvx = FigureElements.ToCoordGridX(((fePoint)tmpHilfsVektor.elementAt(0)).GetX()),
						pvy = FigureElements.ToCoordGridY(((fePoint)tmpHilfsVektor.elementAt(0)).GetY()),
						px = FigureElements.ToCoordGridX(((fePoint)tmpHilfsVektor.elementAt(1)).GetX()),
						py = FigureElements.ToCoordGridY(((fePoint)tmpHilfsVektor.elementAt(1)).GetY()),
						gjy = -999;
						ContainerFEIterator cit1 = FigureElements.getIterator();
						while(!cit1.isLast()) 
						{
							if(cit1.Current().isSimpleAsymptote()) 
								if(((feSimpleAsymptote)cit1.Current()).isHorizontal())
									gjy = FigureElements.ToCoordGridY(((feSimpleAsymptote)cit1.Current()).GetX());
							cit1.Next();
						}
						if(pvx != px && pvy != py)
							if((pvy < gjy && py < gjy) || (pvy > gjy && py > gjy)) 
							{
								double bb = (px*Math.log(Math.abs(pvy-gjy))-pvx*Math.log(Math.abs(py-gjy)))/
								(Math.log(Math.abs(pvy-gjy))-Math.log(Math.abs(py-gjy)));
								double aa = Math.exp(Math.log(Math.abs(pvy-gjy))/(pvx-bb));
								if(Double.isNaN(aa))
									aa = Math.exp(Math.log(Math.abs(py-gjy))/(px-bb));
								if(pvy < gjy && py < gjy)
									aa*=-1;
								boolean ok = true;
								for(int k = 2; ok && k < tmpHilfsVektor.size(); k++) 
								{
									double pssx = FigureElements.ToCoordGridX(((fePoint)tmpHilfsVektor.elementAt(k)).GetX());
									double r2a = Math.abs(FigureElements.ToCoordGridY(((fePoint)tmpHilfsVektor.elementAt(k)).GetY())-(Math.pow(aa, pssx-bb)+gjy));
									// A NaN residual also rejects the fit while its Pack.removeFix
									// switch is off.
									if (r2a > 0.001 || (!Pack.removeFix("fix0552") && Double.isNaN(r2a)))
										ok = false;
								}
								String s01x = "[" + aa + "]^[x"+(-bb < 0.0 ? "-"+Math.abs(-bb) : "+"+Math.abs(-bb))+"]"+(gjy < 0.0 ? "-"+Math.abs(gjy) : "+"+Math.abs(gjy));
								if(ok) 
								{
									feFunction pfct = new feFunction(this);
									pfct.setExpr(s01x);
									pfct.setGraphFunction();
									if(!Pack.removeFix("fix0492"))
										pfct.SetIsUserDrawn(true);
									this.AddFigureElement(pfct, true);
									usePolynomial = false;
								}
							}
					}
					catch (Exception e) 
					{ 
					}
				}
				// Fallback: one polynomial serves as both left and right end for the asymptote
				// joins.
				if(usePolynomial) 
				{
					leftPolynomial = partPolynomial(graphPoints);
					rightPolynomial = leftPolynomial;
				}
			}
			// For each horizontal or slanted asymptote the two leftmost and two rightmost graph
			// points are found. When the outer pair heads toward the asymptote, a hidden line
			// along it starting a quarter width off screen, a hidden tangent of the polynomial at
			// the outermost point, and a curve joining the two are added.
			if(cah >= 1 || cas >= 1) 
			{
				double fdkgjx = 9999;
				cit = FigureElements.getIterator();
				while(!cit.isLast()) 
				{
					if(cit.Current().isSimpleAsymptote() && ((feSimpleAsymptote)cit.Current()).isHorizontal()
						|| cit.Current().isSlantedAsymptote()) 
					{
						feSlantedAsymptote ashy2 = null;
						double ashx;
						if(cit.Current().isSlantedAsymptote()) 
						{
							// This value marks the slanted case for the tests below.
							ashx = -34655.324543;
							ashy2 = (feSlantedAsymptote)cit.Current();
						}
						else 
						{
							ashx = ((feSimpleAsymptote)cit.Current()).GetX();
							FigBase.PD(".........ashy="+ashx);
						}
						fePoint secondMax = null,
						maxPoint = null;
						fePoint secondMin = null,
						minPoint = null;
						double x2max = -200000,
						ks = 200000;
						ContainerFEIterator cit2 = FigureElements.getIterator();
						while(!cit2.isLast()) 
						{
							fe fe2x = cit2.Current();
							if(this.isPointGraph(fe2x))
							{
								if(((fePoint)fe2x).GetX() > x2max)
								{
									if(maxPoint == null) 
									{
										if(secondMax == null) 
										{
											secondMax = (fePoint)fe2x;
										} 
										else 
										{
											if(((fePoint)fe2x).GetX() > secondMax.GetX()) 
											{
												maxPoint = (fePoint)fe2x;
												x2max = secondMax.GetX();
											} 
											else 
											{
												maxPoint = secondMax;
												secondMax = (fePoint)fe2x;
												x2max = secondMax.GetX();
											}
										}
									} 
									else 
									{
										if(((fePoint)fe2x).GetX() > maxPoint.GetX()) 
										{
											secondMax = maxPoint;
											maxPoint = (fePoint)fe2x;
										} 
										else 
											secondMax = (fePoint)fe2x;
										x2max = secondMax.GetX();
									}
								}
								if(((fePoint)fe2x).GetX() < ks) 
								{
									if(minPoint == null) 
									{
										if(secondMin == null) 
										{
											secondMin = (fePoint)fe2x;
										} 
										else 
										{
											if(((fePoint)fe2x).GetX() < secondMin.GetX()) 
											{
												minPoint = (fePoint)fe2x;
												ks = secondMin.GetX();
											} 
											else 
											{
												minPoint = secondMin;
												secondMin = (fePoint)fe2x;
												ks = secondMin.GetX();
											}
										}
									} 
									else 
									{
										if(((fePoint)fe2x).GetX() < minPoint.GetX()) 
										{
											secondMin = minPoint;
											minPoint = (fePoint)fe2x;
										} 
										else 
											secondMin = (fePoint)fe2x;
										ks = secondMin.GetX();
									}
								}
							}
							cit2.Next();
						}
						if(secondMin != null && minPoint != null) 
						{
							if(ashx != -34655.324543) 
							{
								if((secondMin.GetY() > minPoint.GetY() && minPoint.GetY() > ashx 
									|| secondMin.GetY() < minPoint.GetY() && minPoint.GetY() < ashx) && leftPolynomial != null) 
								{
									leftAsymptote = true;
									fe asymptoteLine = new feTangent(-appW/4, ashx, 10.0, 0.0);
									asymptoteLine.HideWhite();
									if(!Pack.removeFix("fix0282"))
										this.AddFigureElement(asymptoteLine, false);
									else
										this.AddFigureElement(asymptoteLine);
									fe theTan = leftPolynomial.getTangentAt(this, minPoint);
									// A zero-slope tangent clears the side flag again while its
									// Pack.removeFix switch is off.
									if(!Pack.removeFix("fix0285") && (theTan instanceof feTangent) && ((feTangent)theTan).GetSlope() == 0)
										leftAsymptote = false;
									theTan.HideWhite();
									if(!Pack.removeFix("fix0282"))
										this.AddFigureElement(theTan, false);
									else
										this.AddFigureElement(theTan);
									feCurve tmpCurv = new feCurve(asymptoteLine, theTan, 0, 0, 0);
									if(!Pack.removeFix("fix0282"))
										this.AddFigureElement(tmpCurv, false);
									else
										this.AddFigureElement(tmpCurv);
								}
							} 
							else 
							{
								double x1 = secondMin.GetX(),
								y1 = secondMin.GetY();
								double x2 = minPoint.GetX(),
								y2 = minPoint.GetY();
								if((ashy2.isUnder(x1, y1) && ashy2.isUnder(x2, y2) && (y2-y1)/(x2-x1) < ashy2.getSlope()
									|| !ashy2.isUnder(x1, y1) && !ashy2.isUnder(x2, y2) && (y2-y1)/(x2-x1) > ashy2.getSlope())
									&& leftPolynomial != null) 
								{
									leftAsymptote = true;
									fe asymptoteLine = new feTangent(-appW/4, ashy2.getYAt(-appW/4), 1.0, ashy2.getSlope());
									asymptoteLine.HideWhite();
									if(!Pack.removeFix("fix0282"))
										this.AddFigureElement(asymptoteLine, false);
									else
										this.AddFigureElement(asymptoteLine);
									fe theTan = leftPolynomial.getTangentAt(this, minPoint);
									if(!Pack.removeFix("fix0285") && (theTan instanceof feTangent) && ((feTangent)theTan).GetSlope() == 0)
										leftAsymptote = false;
									theTan.HideWhite();
									if(!Pack.removeFix("fix0282"))
										this.AddFigureElement(theTan, false);
									else
										this.AddFigureElement(theTan);
									feCurve tmpCurv = new feCurve(asymptoteLine, theTan, 0, 0, 0);
									if(!Pack.removeFix("fix0282"))
										this.AddFigureElement(tmpCurv, false);
									else
										this.AddFigureElement(tmpCurv);
								}
							}
						}
						if(secondMax != null && maxPoint != null) 
						{
							if(ashx != -34655.324543) 
							{
								if(secondMax.GetY() < maxPoint.GetY() && maxPoint.GetY() < ashx
									|| secondMax.GetY() > maxPoint.GetY() && maxPoint.GetY() > ashx) 
								{
									if(rightBlocked == 0 && rightPolynomial != null) 
									{
										rightAsymptote = true;
										fe fix16 = new feTangent(appW*5/4, ashx, -10.0, 0.0);
										fix16.HideWhite();
										if(!Pack.removeFix("fix0282"))
											this.AddFigureElement(fix16, false);
										else
											this.AddFigureElement(fix16);
										fe theTan = rightPolynomial.getTangentAt(this, maxPoint);
										if(!Pack.removeFix("fix0285") && (theTan instanceof feTangent) && ((feTangent)theTan).GetSlope() == 0)
											rightAsymptote = false;
										theTan.HideWhite();
										if(!Pack.removeFix("fix0282"))
											this.AddFigureElement(theTan, false);
										else
											this.AddFigureElement(theTan);
										feCurve tmpCurv = new feCurve(fix16, theTan, 0, 0, 0);
										if(!Pack.removeFix("fix0282"))
											this.AddFigureElement(tmpCurv, false);
										else
											this.AddFigureElement(tmpCurv);
									}
								} 
								else if(Math.abs(fdkgjx-maxPoint.GetY()) > Math.abs(ashx-maxPoint.GetY()))
									fdkgjx = ashx;
							} 
							else 
							{
								double x1 = secondMax.GetX(),
								y1 = secondMax.GetY();
								double x2 = maxPoint.GetX(),
								y2 = maxPoint.GetY();
								if((ashy2.isUnder(x1, y1) && ashy2.isUnder(x2, y2) && (y2-y1)/(x2-x1) > ashy2.getSlope()
									|| !ashy2.isUnder(x1, y1) && !ashy2.isUnder(x2, y2) && (y2-y1)/(x2-x1) < ashy2.getSlope())
									&& rightBlocked == 0 && rightPolynomial != null) 
								{
									rightAsymptote = true;
									fe fix16 = new feTangent(appW*5/4, ashy2.getYAt(appW*5/4), 1.0, ashy2.getSlope());
									fix16.HideWhite();
									if(!Pack.removeFix("fix0282"))
										this.AddFigureElement(fix16, false);
									else
										this.AddFigureElement(fix16);
									fe theTan = rightPolynomial.getTangentAt(this, maxPoint);
									if(!Pack.removeFix("fix0285") && (theTan instanceof feTangent) && ((feTangent)theTan).GetSlope() == 0)
										rightAsymptote = false;
									theTan.HideWhite();
									if(!Pack.removeFix("fix0282"))
										this.AddFigureElement(theTan, false);
									else
										this.AddFigureElement(theTan);
									feCurve tmpCurv = new feCurve(fix16, theTan, 0, 0, 0);
									if(!Pack.removeFix("fix0282"))
										this.AddFigureElement(tmpCurv, false);
									else
										this.AddFigureElement(tmpCurv);
								}
							}
						}
					}
					rightBlocked = 0;
					cit.Next();
				}
				// With no side attached, a virtual point just right of the panel at that
				// asymptote's y is added to the right polynomial to pull the curve toward it;
				// removeVirtualGraphPoint deletes it on the next run.
				if(!Pack.removeFix("fix0340") && rightPolynomial != null && !leftAsymptote && !rightAsymptote 
					&& fdkgjx != 9999)
				{
					fePointDrawn p = new fePointDrawn(null, appW + 5, fdkgjx);
					p.virtualGraphPoint();                  
					rightPolynomial.addPoint(p);
					this.AddFigureElement(p, false);
				}
			}
			this.repaintFigure();
		}
		// The recall text is rebuilt after fitting so the new pieces are stored.
		this.PrintForRecall();
		PD("END graph function");
		this.inGraphFunction = false;
		if(!Pack.removeFix("fix0333")) 
		{
			// wasFound is false once the removal loop ends, so this scan visits every entry.
			cit = FigureElements.getIterator();
			while(!cit.isLast() && !wasFound) 
			{
				fe fe9x = cit.Current();
				if(fe9x.isPolynomial()) 
				{
					((fePolynomial)fe9x).setLeftAsymptote(this.leftAsymptote);
					((fePolynomial)fe9x).setRightAsymptote(this.rightAsymptote);
				}
				cit.Next();
			}
		}
	}   // GraphFunction

	public void removeVirtualGraphPoint() 
	{
		// Does nothing while its Pack.removeFix switch is on.
		if(Pack.removeFix("fix0340"))
			return;
		ContainerFEIterator cit = FigureElements.getIterator();
		while(!cit.isLast()) 
		{
			if(cit.Current().isPointDrawn() && ((fePointDrawn)cit.Current()).isVirtualGraphPoint()) 
			{
				FigureElements.RemoveElement(cit.Current());
			}
			cit.Next();
		}
	}

	/**
	 * Removes fitted pieces and helpers, restarting the scan after each removal, and clears
	 * isGraphDrawn when anything was removed.
	 */
	public void EraseFunction()
	{
		this.removeVirtualGraphPoint();
		boolean found = false;
		do {
			found = false;
			ContainerFEIterator cit = FigureElements.getIterator();
			while(!cit.isLast() && !found) 
			{
				fe fe9x = cit.Current();
				if(fe9x.isPolynomial() || fe9x.isTangent() || fe9x.isCurve()) 
				{
					FigureElements.RemoveElement(fe9x);
					found = true;
					this.isGraphDrawn = false;
				}
				cit.Next();
			}
		} while (found);
		this.repaintFigure();
	}

	private fePolynomial partPolynomial(Vector points) 
	{
		return(this.partPolynomial(points, true));
	}

	/**
	 * A null list or fewer than two points gives null and adds nothing.
	 */
	private fePolynomial partPolynomial(Vector points, boolean paintFigure) 
	{
		fePolynomial fePoly = null;
		if(points != null) 
		{
			if(points.size() >= 2) 
			{
				fePoly = new fePolynomial(this, points);
				this.AddFigureElement(fePoly, paintFigure);
			}
		}
		return(fePoly);
	}

	/**
	 * Handles a numeric command: tab moves focus, reset and undo restore the figure, most codes
	 * install a new tool, setting secondTool when a ruler-like companion should persist, and
	 * others zoom, graph or pick colours. It stops any robot animation and clears a pending
	 * cartoon message first, then does nothing more while asleep.
	 */
	public void OnEvent(int event) {
		robotMouseMoveAnimationStart = false;

		// shift-tab is handled as a backward tab
		boolean shift_select = false;
		if(event == 14) {
			event = 9;
			shift_select = true;
		}
		PrintlnDebug("FigEd received event: "+event+
			     " and sends: "+Integer.toString(event)+" to the monitor");

		reinitCartoon();

		boolean tab_event = false;
		hasFocus = true;

        
		Pack.setTimeOut(myPage, myMagic, myName, myCache);
		UnboldLines();
		// Focus, the timeout refresh and unbolding happen before this check, so they still run
		// while asleep.
		if(sleep) return;
		switch(event) {
		// keyPressed sends VK_ESCAPE here; all three codes drop the active tool.
		case -1:
		case 27:
        case 6204:
      debug("PANELKEYCODE:   ["+PanelApplet.panelLogKeys.toString()+"]");
			NoTool();
			break;

                case 9:
			if (shift_select) {
				if(sendFocusBackTab()) {
					hasFocus = false;
					repaintFigure();
				}
			} else {
				if(sendFocusNextTab()) {
					hasFocus = false;
					repaintFigure();
				}
			}
			break;

		// Reset: a compass gives up its fixed size, the graph flags and tools are cleared, the
		// figure is reset from RESET, the same event goes to the answer editor named by
		// ansed_name, and a tutor message reports whether the last state was correct before step
		// state is cleared.
		case 3002:
                        if(currentTool!=null && currentTool.isToolCompass()) {
                          ((TlCompass)currentTool).SizeUnfixed();
                          currentTool.Take();
                        }

		    	isGraphDrawn = false;
			graphMoved = false;
			graphDrawn = false;
			secondTool=null;

			SetTool(null);
			ResetFigure();

			String ansedName = getParameter("ansed_name");

			if(ansedName!= null && ansedName.length()!=0) {
			  Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,ansedName,"sendEvent",new Integer(event));
			}

			if (previousDynamicState.equals("")==false) {
				if(previousDynamicState.equals("Correct")) {
					Pack.sendMessage(myPage,myMagic,myName,getParameter("cartoon_page"),myMagic,"cartoon","resetDisplay", Text.getText().readHashtable("wascorrectfiged"));
				} else {
	    			        Pack.sendMessage(myPage,myMagic,myName,getParameter("cartoon_page"),myMagic,"cartoon","resetDisplay", Text.getText().readHashtable("startoveragainfiged"));
				}
			}

			previousDynamicState = "";
			stepcounter=0;

			arcCircleDrawn = false;
			lineDrawn = false;
			break;
		
		// Undo: the tool is dropped first so it holds no removed entries; redo flips on each undo
		// and sendDynamicFeedBackAfterUndo uses it to tell the direction.
		case 3003:
			secondTool=null;
			SetTool(null);
			Undo();

			if(tutorMode) sendDynamicFeedBack(true);
			checkGraphDrawn();
			redo = !redo;
			break;

		case 6200: 
			// Ruler-like tools are also kept in secondTool so a later pencil can draw along them;
			// removeToolDisplay runs while its Pack.removeFix switch is off.
			currentTool = new TlRuler(this);
			secondTool=currentTool;
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6201:
			// secondTool is kept only when the current tool is a ruler, protractor or triangle, so
			// the pencil can use it.
			if(currentTool == null || (!currentTool.isToolRuler() &&
						   !currentTool.isToolProtractor() &&
						   !currentTool.isToolTriangle())) {
				secondTool=null;
			}
			currentTool = new TlPencil(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6202:
			// An existing compass is reused so its radius survives a reselect.
			if(currentTool==null || !currentTool.isToolCompass())
				currentTool = new TlCompass(this);
			secondTool=null;
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		

                case 6203: 
			currentTool = new TlProtractor(this);
			secondTool=currentTool;
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

		        // Choosing the protractor counts as using it for isAnswerValid.
		        didProtractorCall = true;

			SetTool(currentTool);
			break;

		case 6205: 
			secondTool=null;
			currentTool = new TlNamer(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6207: 
			secondTool=null;
			currentTool = new TlGrayer(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6208: 
			secondTool=null;
			currentTool = new TlBluer(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6209: 
			secondTool=null;
			currentTool = new TlBolder(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6210: 
			// Only frees the compass size; the tool stays.
			if(currentTool!=null && currentTool.isToolCompass()) 
				((TlCompass)currentTool).SizeUnfixed();
			break;
		case 6212: 
			secondTool=null;
			currentTool = new TlMove(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6218: 
			if(currentTool == null || (!currentTool.isToolRuler() && 
						   !currentTool.isToolProtractor() && 
						   !currentTool.isToolTriangle())) {
				secondTool=null;
			}
			currentTool = new TlPencilGrid(this,appW,appH);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;

		case 6219:
			secondTool=null;
			SetTool(null);
			StartFiglearnMode();
			break;

		case 6221: 
			secondTool=null;
			currentTool = new TlZoner(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;

		case 6222: 
			secondTool=null;
			currentTool = new TlBroken(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6223: 
			secondTool=null;
			currentTool = new TlLineOpen(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6224: 
			secondTool=null;
			currentTool = new TlLineClose(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6225: 
			if(currentTool == null || 
			   (!currentTool.isToolRuler() && 
			    !currentTool.isToolProtractor() && 
			    !currentTool.isToolTriangle())) {
				secondTool=null;
			}
			currentTool = new TlPencilGridRuler(this,appW,appH);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;		
		case 6226: 
			secondTool=null;
			currentTool = new TlLineInterval(this,appW);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;

		case 6250: 
			secondTool=null;
			SetTool(null);
			NoSolution();
			break;

		case 6227: 
			secondTool=null;
			currentTool = new TlSolution(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6228:
			currentTool = new TlRulerCm(this);
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6229: 
			secondTool=null;
			currentTool = new TlEraser(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6230: 
			// Zoom tools keep secondTool, unlike most tools.
			currentTool = new TlZoomIn(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6231: 
			currentTool = new TlZoomOut(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6232: 
			ZoomIn();
			break;
		case 6233: 
			ZoomOut();
			break;
		case 6234: 
			secondTool=null;
			currentTool = new TlLocus(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6235: 
			currentTool = new TlCenter(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6236: 
			secondTool=null;
			currentTool = new TlDrag(this, true);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6238: 
			secondTool=null;
			currentTool = new TlLocus2(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6239: 
			secondTool=null;
			currentTool = new TlTangent(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6240: 
			secondTool=null;
			currentTool = new TlCurve(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6241: 
			secondTool=null;
			currentTool = new TlWhite(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6242: 
			secondTool=null;
			currentTool = new TlAsymptote(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6243: 
			if (currentTool == null || (!currentTool.isToolRuler() && 
						    !currentTool.isToolProtractor() && 
						    !currentTool.isToolTriangle())) {
				secondTool=null;
			}
			currentTool = new TlPencilLine(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6244: 
			secondTool=null;
			currentTool = new TlLinePoint(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6245: 
			secondTool=null;
			currentTool = new TlParabola(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;

		case 6246:
			currentTool = new TlRulerGrid(this,appW,appH);
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6247:
			currentTool = new TlRulerCmGrid(this,appW,appH);
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6248:
			/*
			 * If the new ruler flag is on, replace these tools with their
			 * new equivalents.
			 */
			if( isNewRuler==true ) {
				currentTool = new TlRulerPointsOnly(this,appW,appH);
			} else {
				currentTool = new TlRulerCmPoints(this,appW,appH);
			}
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6249:
			/*
			 * If the new ruler flag is on, replace these tools with their
			 * new equivalents.
			 */
			if( isNewRuler==true ) {
				currentTool = new TlRulerPointsOnly(this,appW,appH);
			} else {
				currentTool = new TlRulerPoints(this,appW,appH);
			}
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6251:
			currentTool = new TlParabolaPoints(this,appW,appH);
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6252:
			currentTool = new TlEllipse(this,appW,appH);
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6253:
			currentTool = new TlHyperbola(this,appW,appH);
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6254: 
			if(currentTool==null || !currentTool.isToolCompass())
				currentTool = new TlCompassGrid(this);
			secondTool=null;
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6255:
			currentTool = new TlParabolaConic(this,appW,appH);
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
			
		case 6256:			
			// If this fix is on then skip that second graph message	
			boolean skip_graphmessage = 
				Pack.removeFix("fix0543") ||
				!forceGraphSecondTime || showGraphMessage;
			boolean force_antialias = Pack.removeFix("fix0444");
			
			// GraphFunction runs unless all of these hold: its Pack.removeFix switch is off,
			// checkGraph has a code with a msg_invalid_ text, doNotGraph_<code> is true, and the
			// repeat message is being skipped. The tool is then dropped and the graph message
			// sent.
			if (force_antialias || checkGraph == null || // if no field it is allowed.
			    getParameter ("msg_invalid_"+checkGraph)==null|| 
			    !Parameters.getParameter(this,"doNotGraph_"+checkGraph,false) ||
			    !skip_graphmessage) {
				GraphFunction();
				showGraphMessage = false;
			}
			
			NoTool();
			sendDynamicFeedBackGraph();
			if(tutorMode) sendDynamicFeedBack(false);
			
			break;


		case 6257: 
			if(currentTool == null || (!currentTool.isToolRuler() && 
						   !currentTool.isToolProtractor() && 
						   !currentTool.isToolTriangle())) {
				secondTool=null;
			}
			currentTool = new TlPencilGraph(this,appW, appH);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;

		case 6258: 
			secondTool=null;
			currentTool = new TlEraserGraph(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6259:
			secondTool=null;
			currentTool = new TlSimpleAsymptote(this,appW,appH,true);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6260:
			secondTool=null;
			currentTool = new TlSimpleAsymptote(this,appW,appH,false);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6261:
			secondTool=null;
			currentTool = new TlCircle(this,appW,appH);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6262: 
			secondTool=null;
			currentTool = new TlDragGrid(this,true);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6263: 
			secondTool=null;
			currentTool = new TlSlantedAsymptote(this,appW,appH);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6264: 
			secondTool=null;
			currentTool = new TlDrag(this, false);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6265: 
			secondTool=null;
			currentTool = new TlDragGrid(this, false);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6266:
			secondTool=null;
			currentTool = new TlVSegment(this,appW,appH);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6267:
                        secondTool=null;
			currentTool = new TlLine(this,appW,appH,true);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6268:
                        secondTool=null;
			currentTool = new TlSegment(this,appW,appH,true);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6269:
                        secondTool=null;
			currentTool = new TlHalfLine(this,appW,appH,true);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6270:
			if (currentTool==null || !currentTool.isToolCompassSimple())
				currentTool = new TlCompassSimple(this);
			secondTool=null;
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6271:
			if (currentTool==null || !currentTool.isToolCompassSimple2())
				currentTool = new TlCompassSimple2(this);
			secondTool=null;
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6272:
                        secondTool=null;
			currentTool = new TlLine(this,appW,appH,false);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6273:
                        secondTool=null;
			currentTool = new TlSegment(this,appW,appH,false);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6274: 
                        secondTool=null;
			currentTool = new TlHalfLine(this,appW,appH,false);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6275: 
			if(currentTool == null || (!currentTool.isToolRuler() && 
						   !currentTool.isToolProtractor() && 
						   !currentTool.isToolTriangle())) {
				secondTool=null;
			}
			currentTool = new TlPencilGrid(this,appW,appH,"bigdot");
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6276:
			secondTool=null;
			currentTool = new TlVector(this,true);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6277: 
			secondTool=null;
			currentTool = new TlDragVector(this, false);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6278:
			secondTool=null;
			currentTool = new TlTrace(this,appW,appH);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6279: 
			if(currentTool == null) {
				secondTool=null;
				currentTool = new TlTrace(this,appW,appH);
				if(!Pack.removeFix("fix0072"))
				    currentTool.removeToolDisplay();

				SetTool(currentTool);
			}
			// Without a tool, a trace tool is created first. A fixed key code then goes to the
			// trace tool's Key, as keyPressed would send; any other active tool is left alone.
			if(currentTool.isToolTrace()) {
				((TlTrace)currentTool).Key(39);
				repaintFigure();
			}
			break;
		case 6280: 
			if(currentTool == null) {
				secondTool=null;
				currentTool = new TlTrace(this,appW,appH);
				if(!Pack.removeFix("fix0072"))
				    currentTool.removeToolDisplay();

				SetTool(currentTool);
			}
			if(currentTool.isToolTrace()) {
				((TlTrace)currentTool).Key(37);
				repaintFigure();
			}
			break;
		case 6281: 
			secondTool=null;
			currentTool = new TlLineOpenLeft(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6282: 
			secondTool=null;
			currentTool = new TlLineCloseLeft(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6283: 
			secondTool=null;
			currentTool = new TlLineOpenRight(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6284: 
			secondTool=null;
			currentTool = new TlLineCloseRight(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6285:
			secondTool=null;
			currentTool = new TlVector(this,false);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6286: 
			if(currentTool == null || (!currentTool.isToolRuler() && 
						   !currentTool.isToolProtractor() && 
						   !currentTool.isToolTriangle())) {
				secondTool=null;
			}
			currentTool = new TlPencilGrid(this,appW,appH,"open");
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6287: 
			if(currentTool == null || (!currentTool.isToolRuler() && 
						   !currentTool.isToolProtractor() && 
						   !currentTool.isToolTriangle())) {
				secondTool=null;
			}
			currentTool = new TlPencilGrid(this,appW,appH,"closed");
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6289: 
			secondTool=null;
			currentTool = new TlDrag(this, true,"vectormag");
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6290: 
			secondTool=null;
			currentTool = new TlDrag(this, true,"vectormagsnap");
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6291:
			if (currentTool==null || !currentTool.isToolCompassSimple3())
				currentTool = new TlCompassSimple3(this);
			secondTool=null;
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6292:
			if (currentTool==null || !currentTool.isToolCompassSimple4())
				currentTool = new TlCompassSimple4(this);
			secondTool=null;
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6293: 
			currentTool = new TlRulerMeasure(this);
			secondTool=null;
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			// Choosing a measuring ruler counts as a ruler-measure call for isAnswerValid.
			didRulerMeasureCall = true;

			SetTool(currentTool);
			break;
		case 6298: 
			currentTool = new TlRulerMeasureV(this);
			secondTool=null;
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			didRulerMeasureCall = true;

			SetTool(currentTool);
			break;
		case 6294:
			secondTool=null;
			currentTool = new TlLineZoner(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6295:
			secondTool=null;
			currentTool = new TlBigDotZoner(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6296:
			secondTool=null;
			currentTool = new TlFullZoner(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6297:
			secondTool=null;
			currentTool = new TlHLineZoner(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6288: 
			secondTool=null;
			currentTool = new TlDragRange(this, true );
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 9232:
			// Automatic axis scaling, followed by a full redraw.
			FigureElements.SetYAuto();
			RedrawFigure();
			break;

		case 9233:
			FigureElements.SetXAuto();
			RedrawFigure();
			break;
		case 6343:
			currentTool = new TlHyperbolaGrid(this,appW,appH);
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6340:
                        secondTool=null;
                        currentTool = new TlCircleGrid(this,appW,appH);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6341:
			currentTool = new TlParabolaPointsGrid(this,appW,appH);
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6342:
			currentTool = new TlEllipseGrid(this,appW,appH);
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6344:
			currentTool = new TlParabolaConicGrid(this,appW,appH);
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
	
		case 6401:
                        // Asks the answer editor for axis or point input; tab_event makes tutor
                        // feedback run after the switch.
                        tab_event = true;
			Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,getParameter("ansed_name"),"askXAxis",null);
			break;
		case 6402:
                        tab_event = true;
			Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,getParameter("ansed_name"),"askYAxis",null);
			break;
		case 6403:
                        tab_event = true;
			Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,getParameter("ansed_name"),"askPoint",null);
			break;
		case 6404:
			doPopupAction(6404);
			// The popup action runs first; drawPointResetTool then drops the tool and stores it
			// for reaquireTool.
			if(drawPointResetTool) {
			    NoTool();
			    storeTool();
			}
			break;
		case 6405:
			secondTool=null;
			currentTool = new TlPencilSquare(this,appW,appH);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6406:
			secondTool=null;
			currentTool = new TlEraserSquare(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6407:
			secondTool=null;
			currentTool = new TlJoinLines(this,appW,appH);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6408:
			secondTool=null;
			currentTool = new TlPointCoord(this,appW,appH);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6409:
			// Graph-family tools are created only while their Pack.removeFix switch is off.
			if(!Pack.removeFix("feature0177")) {
				currentTool = new TlSin(this,appW,appH);
				secondTool=currentTool;
				if(!Pack.removeFix("fix0072"))
				    currentTool.removeToolDisplay();

				SetTool(currentTool);
			}
			break;
		case 6410:
			if(!Pack.removeFix("feature0177")) {
				currentTool = new TlTan(this,appW,appH);
				secondTool=currentTool;
				if(!Pack.removeFix("fix0072"))
				    currentTool.removeToolDisplay();

				SetTool(currentTool);
			}
			break;
		case 6411:
			if(!Pack.removeFix("feature0181")) {
				currentTool = new TlRational(this,appW,appH);
				secondTool=currentTool;
				if(!Pack.removeFix("fix0072"))
				    currentTool.removeToolDisplay();

				SetTool(currentTool);
			}
			break;
		case 6412:
			if(!Pack.removeFix("feature0181")) {
				currentTool = new TlRational2(this,appW,appH);
				secondTool=currentTool;
				if(!Pack.removeFix("fix0072"))
				    currentTool.removeToolDisplay();

				SetTool(currentTool);
			}
			break;
		case 6413:
			if(!Pack.removeFix("feature0181")) {
				currentTool = new TlExp(this,appW,appH);
				secondTool=currentTool;
				if(!Pack.removeFix("fix0072"))
				    currentTool.removeToolDisplay();

				SetTool(currentTool);
			}
			break;
		case 6414:
			if(!Pack.removeFix("feature0181")) {
				currentTool = new TlLog(this,appW,appH);
				secondTool=currentTool;
				if(!Pack.removeFix("fix0072"))
				    currentTool.removeToolDisplay();

				SetTool(currentTool);
			}
			break;
		case 6500:
			// Fixed colours for later graph-calculator inserts.
			gcColor = "000000";
			break;
		case 6501:
			gcColor = "FF0000";
			break;
		case 6502:
			gcColor = "0000FF";
			break;
		case 6503:
			gcColor = "00FF00";
			break;
                        
		default:
			break;
		}  
		
		// Repaint when the last paint did not show focus, since hasFocus was set at the top.
		if(!hasFocusLastPaint) {
		    repaintFigure();
		}
		if(tutorMode && tab_event) sendDynamicFeedBack(false);
	}

	/**
	 * Hook for subclasses; empty here, so the draw-point command only resets the tool.
	 */
	protected void doPopupAction(int command) {}
	
	public boolean isBusy() { return false; }

	/**
	 * After this, DrawFigure shows only the no-solution text and isAnswerValid returns Correct.
	 */
	public void NoSolution() {
		// Do some cleaning.
		String figedBeforeResetSolution = FigureElements.getFigedValue(true);
		SaveUndo();
		FigureElements.RemoveAll();
		FigureElements.isNoSolution = true;

		RedrawFigure();

		// compare against the figure as it was before the reset
		compareFeB4(figedBeforeResetSolution);
	}	// NoSolution

	public void NoTool() {
		// SetNoHideTool makes this a no-op, so the tool stays even on escape or right click.
		if(!noHideTool) {
			currentTool = null;

			secondTool = null;

			SetTool(null);
		}
	}

	public void NoToolKeepPoint() {
		if(!noHideTool) {
			currentTool = null;

			secondTool = null;

			SetToolKeepPoint(null);
		}
	}

	/**
	 * Preference order: nearest entry unless read-only (a Pack.removeFix switch allows read-only
	 * ones), then a nearby axis, then the first visible zone whose signature matches the click.
	 * Each hit is wrapped in a ksCloserFigure with a one-entry container and the click point.
	 */
	public ksCloserFigure GetCloseFigureErase(fePoint pt, double keepDx, double keepDy) {
		ksCloserFigure closestX = GetCloseFigure(pt, keepDx, keepDy);
		if(closestX != null) {
			if(Pack.removeFix("fix0125") || ! closestX.GetFE().isReadonly()) {
				return(closestX);
			}
		}
		// get closest axis
		feAxis closeAxis = FigureElements.GetCloseAxis(keepDx, keepDy);
		if(closeAxis != null) {
			ContainerFE zoneContainer = new ContainerFE();
			zoneContainer.Add(closeAxis,null);
			fePoint clickPt = new fePoint(keepDx, keepDy);
			ksCloserFigure feCloser = new ksCloserFigure( closeAxis, zoneContainer, clickPt);
			return(feCloser);
		}
		// get closest zone fe for zone-hiding (zone signatures should match)
		ContainerFEIterator i=FigureElements.getIterator();
		while( ! i.isLast() ) {
			fe fe=i.Current();
			if(fe.isZone()) {
				if(! fe.isHideGray() && ! fe.isHideWhite()) {
					boolean isSameZone = isSameZone(FigureElements.GetZoneSignature(keepDx,keepDy),
						((feZone)fe).getSig());
					if(isSameZone) {
						ContainerFE zone = new ContainerFE();
						zone.Add(fe, null);
						fePoint clickPt = new fePoint(keepDx, keepDy);
						ksCloserFigure feCloser = new ksCloserFigure(fe, zone, clickPt);
						return(feCloser);
					}
				}
			}
			i.Next();
		}
		return(null);
	}	//	GetCloseFigureErase()

	public void T() {
		// Debug dump of every palette field.
		PD("_______DAMS_______ T colors:");
    
		PD ("bgColor = " + bgColor);
		PD ("colorBlack=" + colorBlack);
		PD ("colorTool=" +colorTool);
		PD ("colorToolInactive=" +colorToolInactive);
		PD ("colorArrow=" +colorArrow);
		PD ("colorCloser=" +colorCloser);	
		PD ("colorPen=" +colorPen);
		PD ("colorGrid=" +colorGrid);
		PD ("colorHideGray=" +colorHideGray);
		PD ("colorHideWhite=" +colorHideWhite);
		PD ("colorSolution=" +colorSolution);
		PD ("colorPoint=" +colorPoint);
		PD ("colorZone=" +colorZone);
		PD ("colorDebug=" +colorDebug);
		PD ("colorAxes=" +colorAxes);
		PD ("colorAxes2=" +colorAxes2);
		PD ("colorBorder = " + colorBorder);
		PD ("colorMajorGradGrid=" + colorMajorGradGrid);

	}

	/**
	 * Requests focus only when not already focused; fromClick also repaints so the border changes.
	 */
	public void myFocusGained(boolean fromClick) {
		if(!hasFocus) {
			requestFocus();
			hasFocus = true;
			if(fromClick) repaintFigure();
		}
	}

	// sends the invalid-graph message to the cartoon, except for point and asymptote errors
	private void sendDynamicFeedBackGraph() {
		// Sends only when the repeat-message gate is open: its Pack.removeFix switch removed,
		// showGraphMessage set, or forceGraphSecondTime off.
		if(Pack.removeFix("fix0543") || showGraphMessage || !forceGraphSecondTime) {
		   
			if (checkGraph!= null) {
				if (!checkGraph.equals("WrongPoint") && !checkGraph.equals("WrongAsymptote") &&
					!checkGraph.equals("WrongSlantedAsymptote")) {
					// The message comes from the msg_invalid_ parameter for the code; a missing
					// parameter sends null.
					String cartoonMessage = getParameter("msg_invalid_" + checkGraph);   // Tree/Figed messages.

					String dD_dC = getParameter("js_cartoon");

					if(Pack.removeFix("fix0412") || Pack.removeFix("feature0102") ||
					   (dD_dC == null) || !dD_dC.startsWith("hideCartoon:")) {
						Pack.sendMessage(myPage,myMagic,myName,getParameter("cartoon_page"),myMagic,"cartoon","resetDisplay", cartoonMessage );
					}
					else {
						setCartoon(cartoonMessage);
					}

					showGraphMessage = false;
					needsClearMessage = true;
				}

			}

		}	// ? showGraphMessage
	}	// sendDynamicFeedBackGraph
	
	
	// Dynamic Feedback
	protected void sendDynamicFeedBack(boolean undo) {
		// Runs the full check; a correct result sends the congratulation chosen by lastPage.
		// Otherwise, with step feedback on, each action that is not an undo or eraser use advances
		// stepcounter and compares chk1 with dynamicfiged:step<n>. A match praises, a first
		// mismatch shows a step-specific or default text, and a second mismatch in a row locks
		// into TooManyMistakes.
		translateCheck(isConstructionOK(true,false), true);	

		if (chk1.equals("Correct")) {
			String dynamicMsg = "correctfiged";
			// The lastPage tests run in turn; only one of the three values can match.
			if (getParameter("lastPage") != null)
				if (getParameter("lastPage").equals("true")) // last page, assessment
				dynamicMsg = "correctfigedassess";
			if (getParameter("lastPage") != null)
				if (getParameter("lastPage").equals("index"))
					dynamicMsg = "correctfigedindex";
			if (getParameter("lastPage") != null)
				if (getParameter("lastPage").equals("question"))
					dynamicMsg = "correctfigedquestion";

				Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"), myMagic,
						"cartoon", "resetDisplay", Text.getText().readHashtable(dynamicMsg));
			previousDynamicState = "Correct";
			needsClearMessage = true;
			return; 
		}
		// dynamic feedback option sent from page in "param".
		String dyn = getParameter("dynamicf+-+-+-++++++++iged");  // Dynamic Feedback On
		
		// Step feedback needs that page parameter to be exactly "true".
		if (dyn != null && dyn.equals("true")) // if setting on
		{
  
			// Once TooManyMistakes is reached, every later step repeats that message until a reset
			// clears the state.
			if (previousDynamicState.equals("TooManyMistakes")) {
				Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"), myMagic,
						"cartoon", "resetDisplay", Text.getText().readHashtable("toomanymistakesfiged"));
				return;
			}

			if( (undo == false) && 
				(Tool == null || ! Tool.isToolEraser()) ) {
				stepcounter++;
				if(tutorDebug) System.out.println("Step " + stepcounter + ": " + chk1);
				// On the third step with chk1 "WrongSlope" the expected code is dynamicfiged:step3
				// and the mismatch text is dynamicfiged:step3WrongSlope, else
				// dynamicfiged:step3default.
				String stepkey = "dynamicfiged:step" + stepcounter;
				if (chk1.equals(getParameter(stepkey))) {
					Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"), myMagic,
							"cartoon", "resetDisplay", Text.getText().readHashtable("goodstepfiged"));
					previousDynamicState = "Correct";
				} else {
					if (previousDynamicState.equals("Wrong")) {
						previousDynamicState = "TooManyMistakes";
						Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"), myMagic,
								"cartoon", "resetDisplay", Text.getText().readHashtable(
										"toomanymistakesfiged"));
						return;
					}
					previousDynamicState = "Wrong";

					if (getParameter(stepkey + chk1) != null)
						Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"),
								myMagic, "cartoon", "resetDisplay", getParameter(stepkey + chk1));
					else
						Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"),
								myMagic, "cartoon", "resetDisplay", getParameter(stepkey
										+ "default"));
				}

			} else
				sendDynamicFeedBackAfterUndo(! undo);

		}
		else {
			if(tutorDebug) System.out.println("(here 0501) chk1=" + chk1);
		}
	}


	// Dynamic Feedback for Undo
	private void sendDynamicFeedBackAfterUndo(boolean undo) {
		// if undo of firstMove
		if (previousDynamicState.equals("") && (undo || redo==false)) 
		{
			// Undo of the first move shows the first-step text and clears the state.
			Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"),myMagic,
				"cartoon", "resetDisplay", getParameter("dynamicfiged:firststep"));
			needsClearMessage = true;
			showGraphMessage = false;
			previousDynamicState = "";
		}
		else // if undoing a good step
			if (previousDynamicState.equals("Correct") && (undo || redo==false)) {
				// Undoing a correct step moves the counter back and enters WasGood.
				stepcounter--;
				if(tutorDebug) System.out.println("Step " + stepcounter + ": " + chk1);
				Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"),myMagic,"cartoon", "resetDisplay", 
					Text.getText().readHashtable("wascorrectfiged"));
				needsClearMessage = true;
				showGraphMessage = false;
				previousDynamicState = "WasGood";
			}
			else { // if undo a bad step or redo a good or bad step
				// Redo raises the counter and other cases lower it; a matching step or counter 0
				// counts as back on track.
				if (!undo && redo) {
					stepcounter++;
					if(tutorDebug) System.out.println("Step " + stepcounter + ": " + chk1);
				} else {
					stepcounter--;
					if(tutorDebug) System.out.println("Step " + stepcounter + ": " + chk1);
				}
				String stepkey = "dynamicfiged:step" + stepcounter;
				if (chk1.equals(getParameter(stepkey)) || stepcounter == 0)
				{
					Pack.sendMessage(myPage,myMagic,myName,getParameter("cartoon_page"), myMagic,
						"cartoon","resetDisplay", Text.getText().readHashtable("goaheadfiged"));
					needsClearMessage = true; showGraphMessage = false;
					previousDynamicState = "Correct";
				}
				else {
					if (previousDynamicState.equals("Wrong")) {
						Pack.sendMessage(myPage,myMagic,myName,getParameter("cartoon_page"), myMagic,
								"cartoon","resetDisplay", Text.getText().readHashtable("toomanymistakesfiged"));
							previousDynamicState = "TooManyMistakes";
						return;
					}
					Pack.sendMessage(myPage,myMagic,myName,getParameter("cartoon_page"), myMagic,
						"cartoon","resetDisplay", Text.getText().readHashtable("goaheadfiged"));
					previousDynamicState = "Correct";
				}
			}
	}

	public void setShowTools(boolean b) {
		showTools = b;
	}


	/**
	* Stores the current tool when invoked 
	*/
	public void storeTool() { formerTool = Tool; }	 

	/**
	* Recall the stored tool; if there is one
	*/
	public void reaquireTool() {
		// Does nothing when storeTool never ran or stored null.
		if (formerTool != null) {	
			SetTool(formerTool);		
		}
	}

	public void SetToolRecall(String toolName) {
		SetToolRecall(toolName, null);	
	}

	/**
	 * Maps a recall tool name to a new tool; an unknown name leaves currentTool unchanged. With
	 * positionParams the tool becomes display-only and is placed at those values.
	 */
	public void SetToolRecall(String toolName, Vector positionParams) {
		toolNameRecall = toolName;
		if (toolName.equals("DRAG")) {
        		currentTool = new TlDrag(this,true);
		} else if (toolName.equals("DRAGGRID")) {
			currentTool = new TlDragGrid(this,true);
		} else if (toolName.equals("DRAGMOVE")) {
        		currentTool = new TlDrag(this,false);
		} else if (toolName.equals("DRAGMOVEGRID")) {
			currentTool = new TlDragGrid(this,false);
		} else if (toolName.equals("DRAGFUNCTION")) { 		
			currentTool = new TlDragFunction(this,false);		
		} else if (toolName.equals("COMPASS")) {
			currentTool = new TlCompass(this);
		} else if (toolName.equals("SIMPLECOMPASS2")) {
			currentTool = new TlCompassSimple2(this);
		} else if (toolName.equals("SIMPLECOMPASS")) {      
			currentTool = new TlCompassSimple(this);
     		} else if (toolName.equals("RULER")) {
			currentTool = new TlRuler(this);	
		} else if (toolName.equals("RULERMEASURE")) {
			currentTool = new TlRulerMeasure(this);
     		} else if (toolName.equals("PROTRACTOR")) {
			currentTool = new TlProtractor(this);	
		} else if (toolName.equals("PENCIL")) {
			currentTool = new TlPencil(this);	
		}

		if (positionParams != null)				
		{ // don't add a tool to the screen, instead set the input display values.

			currentTool.setShowOnly();
			currentTool.setPosition(positionParams);

		}
		SetTool(currentTool,false);	
	}

	public void SetToolRecall2(String toolName) {
		SetToolRecall2(toolName, null);	
	}

	public void SetToolRecall2(String toolName, Vector positionParams) {

		// Fills the second tool slot, drawn by paint while its Pack.removeFix switch is off; it is
		// not installed with SetTool, so it takes no mouse input.
		if(Pack.removeFix("feature0056")) return;

		toolNameRecall2 = toolName;
		if (toolName.equals("DRAG")) {
        		Tool2 = new TlDrag(this,true);
		} else if (toolName.equals("DRAGGRID")) {
			Tool2 = new TlDragGrid(this,true);
		} else if (toolName.equals("DRAGMOVE")) {
        		Tool2 = new TlDrag(this,false);
		} else if (toolName.equals("DRAGMOVEGRID")) {
			Tool2 = new TlDragGrid(this,false);
		} else if (toolName.equals("DRAGFUNCTION")) { 		
			Tool2 = new TlDragFunction(this,false);		
		} else if (toolName.equals("COMPASS")) {
			Tool2 = new TlCompass(this);
		} else if (toolName.equals("SIMPLECOMPASS2")) {
			Tool2 = new TlCompassSimple2(this);
		} else if (toolName.equals("SIMPLECOMPASS")) {      
			Tool2 = new TlCompassSimple(this);
     		} else if (toolName.equals("RULER")) {
			Tool2 = new TlRuler(this);	
		} else if (toolName.equals("RULERMEASURE")) {
			Tool2 = new TlRulerMeasure(this);
     		} else if (toolName.equals("PROTRACTOR")) {
			Tool2 = new TlProtractor(this);	
		} else if (toolName.equals("PENCIL")) {
			Tool2 = new TlPencil(this);	
		}

		if (positionParams != null)				
		{ // don't add a tool to the screen, instead set the input display values.

			Tool2.setShowOnly();
			Tool2.setPosition(positionParams);

		}
	}

	public void SetToolNoArrow(Vector toolList) {
		// Each "1" in the list turns off arrows on Tool and each "2" on Tool2; other entries are
		// ignored.
		for (int i=0;i<toolList.size();i++) {
			if (Tool != null)
				if ( ( (String) toolList.elementAt(i)).equals("1"))
					Tool.SetNoDrawArrow(true);
			if (Tool2 != null)
				if ( ( (String) toolList.elementAt(i)).equals("2"))
					Tool2.SetNoDrawArrow(true);

		}
	}

	public void SetNoHideTool() {
		// Makes NoTool and NoToolKeepPoint leave the active tool in place.
		noHideTool = true;
	}

	public boolean insertMediaAt(MediaObjectInterface mI, String ID, int x, int y, int w, int h) { return false; }

    public void drawLine(Graphics g, int x1, int y1, int x2, int y2, boolean secondTimeCalled) { drawLine(g, (double)x1, (double)y1, (double)x2,(double) y2,secondTimeCalled); }
    public void drawLine(Graphics g, int x1, int y1, int x2, int y2) { drawLine(g, (double)x1, (double)y1, (double)x2,(double) y2,false); }
    public void drawLine(Graphics g, double x1, double y1, double x2, double y2) { 
		drawLine(g, x1, y1, x2, y2,false); 
	}
	/**
	 * Every drawing call ends here. With antialiasing and not a second call, the segment goes into
	 * aaline, created lazily at panel size with the background colour, and appears only when paint
	 * overlays the matrix. Otherwise it draws directly, rounding while its Pack.removeFix switch
	 * is off (2.6 becomes 3) or truncating (2.6 becomes 2).
	 */
	public void drawLine(Graphics graphics, double startX, double startY, double endX, double endY, boolean secondTimeCalled) {
		if (ANTIALIASING && !secondTimeCalled)
		{
			if (aaline == null) aaline = new AALine(this.getBackground(),mySize().width,mySize().height);
			// Adding (epsilon, epsilon) to point will fix the mis-alignment problem of
			// the anti-aliaser.
			aaline.drawLine(startX+1, startY+1, endX+1, endY+1, graphics.getColor());
		}
		else
		// startX,startY and endX,endY are the end points for this segment
		    if (!Pack.removeFix("fix0179"))
			  graphics.drawLine((int)Math.round(startX),(int)Math.round(startY),(int)Math.round(endX),(int)Math.round(endY) );
			else
				graphics.drawLine((int)startX,(int)startY,(int)endX, (int)endY);
	}


	public void drawOval(Graphics g, int x1, int y1, int x2, int y2, boolean secondTimeCalled) { drawOval(g, (double)x1, (double)y1, (double)x2,(double) y2,secondTimeCalled); }
    public void drawOval(Graphics g, int x1, int y1, int x2, int y2) { drawOval(g, (double)x1, (double)y1, (double)x2,(double) y2,false); }
    public void drawOval(Graphics g, double x1, double y1, double x2, double y2) { 
		drawOval(g, x1, y1, x2, y2,false); 
	}
	/**
	 * Only the corner is shifted by one; width and height pass through, and aaline gets a full 0
	 * to 360 sweep.
	 */
	public void drawOval(Graphics g, double x1, double y1, double x2, double y2, boolean secondTimeCalled) {
		if (ANTIALIASING && !secondTimeCalled)
		{
			if (aaline == null) aaline = new AALine(this.getBackground(),mySize().width,mySize().height);
			// Adding (epsilon, epsilon) to point will fix the mis-alignment problem of
			// the anti-aliaser.
			aaline.drawArc(x1+1, y1+1, x2, y2, 0.0, 360.0, g.getColor());
		}
		else
			g.drawOval((int) x1, (int) y1, (int) x2, (int) y2);
	}	// drawOval()


	public void drawArc(Graphics g, int x1, int y1, int x2, int y2, int a1, int a2, boolean secondTimeCalled) { drawArc(g, (double)x1, (double)y1, (double)x2,(double) y2,(double) a1,(double) a2,secondTimeCalled); }
    public void drawArc(Graphics g, int x1, int y1, int x2, int y2,int a1,int a2) { drawArc(g, (double)x1, (double)y1, (double)x2,(double) y2,(double) a1,(double) a2,false); }
    public void drawArc(Graphics g, double x1, double y1, double x2, double y2, double a1, double a2) { 
		drawArc(g, x1, y1, x2, y2, a1, a2, false); 
	}
	/**
	 * aaline receives the end angle a1 + a2, while Graphics.drawArc takes a start and an extent;
	 * start 30 with extent 90 is passed as 30 and 120.
	 */
	public void drawArc(Graphics g, double x1, double y1, double x2, double y2, double a1, double a2, boolean secondTimeCalled) {
		if (ANTIALIASING && !secondTimeCalled)
		{
			if (aaline == null) aaline = new AALine(this.getBackground(),mySize().width,mySize().height);
			// Adding (epsilon, epsilon) to point will fix the mis-alignment problem of
			// the anti-aliaser.
			aaline.drawArc(x1+1, y1+1, x2, y2, a1, a2+a1, g.getColor());
		}
		else
			g.drawArc((int) x1, (int) y1, (int) x2, (int) y2, (int)a1, (int)a2);
	}	// drawArc()

	public String getMyName() { return myName; }

	/**
	 * Undo replays the recorded event through OnEvent; the undo and redo flags are not used here.
	 */
	public void onUndoEvent(int value, boolean undo, boolean redo) {
		OnEvent(value);
	}

	// returns true if any points in v are too close to one another;
	// v holds the points as consecutive x,y pairs of Double
	private boolean arePtsTooClose(Vector v, int fedNoKeepDistance) {
		// check dx,dy distance -- not distance from origin but point to point.
		for (int i=0; i<v.size()-1; i+=2) {
			double kept1X = ((Double)v.elementAt(i)).doubleValue();
			double kept1Y = ((Double)v.elementAt(i+1)).doubleValue();
			// Each pair is compared once, j starting after i, so n points take n(n - 1) / 2
			// distance checks; a trailing odd value is never read.
			for (int j=i+2; j<v.size()-1; j+=2) {
				double kept2X = ((Double)v.elementAt(j)).doubleValue();
				double kept2Y = ((Double)v.elementAt(j+1)).doubleValue();
				double dist = Math.sqrt( (kept1X-kept2X) * (kept1X-kept2X) +
					(kept1Y-kept2Y) * (kept1Y-kept2Y) );
				// The test is strict, so points exactly at the limit pass.
				if (dist < fedNoKeepDistance)
					return(true);
			}
		}
		return(false);
	}

        // Draws every join line; segments touching the current closer point are drawn thick in the closer color.
        protected void drawJoinLine(Graphics g) {
                // Does nothing while its Pack.removeFix switch is on.
                if (Pack.removeFix("feature0160"))
                        return;
                Color oldColor = g.getColor();
                g.setColor(colorPen);

                Vector joinLine1;

                for(int i=0; i<joinLineV.size(); i++) {
                        joinLine1 = (Vector)joinLineV.elementAt(i);
                        // Segments join consecutive points of each join line.
                        for (int j=1; j<joinLine1.size(); j++) {
                                fePoint pt1 = (fePointDrawn)joinLine1.elementAt(j);
                                fePoint pt2 = (fePointDrawn)joinLine1.elementAt(j-1);
                                if (currentCloserPoint == null || (currentCloserPoint != pt2 &&
                                        currentCloserPoint != pt1) ) {
                                        drawLine(g,pt1.GetX(),pt1.GetY(),pt2.GetX(),pt2.GetY());
                                }
                                else {
                                        // Three draws, offset right and down by one pixel, give a
                                        // thicker highlight; the pen colour is restored for the
                                        // next segment.
                                        g.setColor(colorCloser);
                                        drawLine(g,pt1.GetX(),pt1.GetY(),pt2.GetX(),pt2.GetY());
                                        drawLine(g,pt1.GetX()+1,pt1.GetY(),pt2.GetX()+1,pt2.GetY());
                                        drawLine(g,pt1.GetX(),pt1.GetY()+1,pt2.GetX(),pt2.GetY()+1);
                                        g.setColor(colorPen);
                                }
                        }
                }
                g.setColor(oldColor);
        }

/**
 * draw a dashed line from the start point to the end point
 * @param len length of each dash
 * @param gap length of each gap between the dashes
 */
public void drawBrokenLine(Graphics g, double x_start,double y_start, double x_end,double y_end, int len, int gap)
{
    int incG;
    int xi,yi,xe,ye;

    // Vertical and horizontal cases work in truncated ints and clip the last dash at the end: len
    // 5, gap 3 from y 0 to 12 draws 0 to 5 and 8 to 12.
    if(x_start==x_end)
    {
        xi=(int)(x_start);
        if(y_start<y_end)
        {
            yi=(int)(y_start);
            ye=(int)(y_end);
        }
        else
        {
            ye=(int)(y_start);
            yi=(int)(y_end);
        }
        while(yi<ye)
        {
            incG=len;
            xe=xi;
            if(yi+len>ye)
            {
                incG=ye-yi;
            }
            drawLine(g, xi,yi,xe,yi+incG);
            yi=len+gap+yi;
        }
    return;
    }

    if(y_start==y_end)
    {
        yi=(int)(y_start);
        if(x_start<x_end)
        {
            xi=(int)(x_start);
            xe=(int)(x_end);
        }
        else
        {
            xe=(int)(x_start);
            xi=(int)(x_end);
        }
        while(xi<xe)
        {
            incG=len;
            ye=yi;
            if(xi+len>xe)
            {
                incG=xe-xi;
            }
            drawLine(g, xi,yi,xi+incG,ye);
            xi=len+gap+xi;
        }
        return;
    }

    // Diagonal case: the unit direction is scaled by len and gap, and the loop ends by x position,
    // which works because the vertical case above already handled equal x. From (0, 0) to (6, 8)
    // with len 5 and gap 5 the first dash runs to (3, 4) and the next starts at (6, 8).
    double pyt=Math.sqrt((x_end-x_start)*(x_end-x_start)+(y_end-y_start)*(y_end-y_start));
    double inc=((x_end-x_start)/pyt)*len;
    double incY=((y_end-y_start)/pyt)*len;
    double incX=((x_end-x_start)/pyt)*gap;
    double incYG=((y_end-y_start)/pyt)*gap;

    double xS=x_start;
    double yS=y_start;

    boolean leftToRight = (x_start<x_end);
    boolean beforeEnd = true;
    if (leftToRight) {
        beforeEnd=(xS<=x_end);
    } else {
        beforeEnd=(xS>=x_end);
    }
    
    while((leftToRight && beforeEnd) || (!leftToRight && beforeEnd))
    {
        double xE=xS+inc;
        double yE=yS+incY;
        if((leftToRight   &&  (xE>x_end)) || (!leftToRight   &&  (xE<x_end)) )
        {
            xE=x_end;
            yE=y_end;
        }
        drawLine(g, xS,yS,xE,yE);
       
        //calculate the gap to the next edge 
        xS+=inc+incX;
        yS+=incY+incYG;
        
        leftToRight = (x_start<x_end);
        beforeEnd = true;
        if (leftToRight) {
            beforeEnd=(xS<=x_end);
        } else {
            beforeEnd=(xS>=x_end);
        }
    }

}

/**
 * draw a moving join line
 * draw the current join line
 * @param mx the current x mouse value
 * @param my the current y mouse value
 */
public void drawMovingJoinLine(Graphics g, double mx, double my)
{
    // Needs a non-empty join line list and non-negative mouse coordinates; !(mx >= 0) also rejects
    // NaN.
    if (joinLineV.size() <= 0 || !(mx >= 0) || !(my >= 0))
        return;

    double x_begin,x_end,y_begin,y_end;
    // currentJoinLineNum picks the join line being built; an empty one draws nothing.
    Vector buf = (Vector)joinLineV.elementAt(currentJoinLineNum);
    if (buf.size() <= 0)
        return;
    
    x_begin =mx;
    y_begin =my;
    x_end = ((fePointDrawn)buf.elementAt(buf.size()-1)).GetX();
    y_end = ((fePointDrawn)buf.elementAt(buf.size()-1)).GetY();

    // Draw the line from the last point of the join line to the mouse position
    drawLine(g, x_begin,y_begin, x_end, y_end);
}



/**
     * each time when an internal point was made as intersection point, then make this intersection point readonly to not get a request for manual input on the dialog
     * attention: only for joins
*/
public void setIntersectionPtsRO ()
{
    // Does nothing while its Pack.removeFix switch is on, and only when join lines exist; then
    // every intersection in the figure becomes read-only.
    if (Pack.removeFix("feature0160"))
    {
        return;
    }
    
    if (joinLineV.size() > 0) { //if any joined line exist

        ContainerFEIterator cfe = FigureElements.getIterator();

        //search for all intersection points
        while (!cfe.isLast())
        {
            if( cfe.Current().isIntersection ()){
                cfe.Current().Readonly();
            }
            cfe.Next();
        }
    }
}


/**
 * With enableMouseAnimation, starts the timer-driven move that rcptMessage finishes. Otherwise it
 * keeps the target one pixel inside the panel (x 500 in a 400-wide panel becomes 399, x 0 becomes
 * 1), adds the panel's page offset, the page's screen position and any second offset, and moves
 * the pointer through java.awt.Robot loaded by reflection.
 */
public void robotMouseMove (int px, int py) {
    if (Pack.removeFix("feature0194")) return;
    if (enableMouseAnimation) {
        robotMouseMoveAnimationStart = true;
        robotMouseMoveToX = px;
        robotMouseMoveToY = py;
        robotMouseMoveAnimationStartTime = System.currentTimeMillis();
        System.out.println("Robot animation start ");
        setTimer("robotMouseMove",String.valueOf(robotMouseMoveAnimationDelay));
        return;
    }
    try {
        px = Math.min(Math.max(1,px),mySize().width-1);
        py = Math.min(Math.max(1,py),mySize().height-1);
        Class clazz = Class.forName("java.awt.Robot");
        Object robot = clazz.newInstance();
        Class args[] = new Class[]{(int.class),(int.class)};
        double xx = px;
        double yy = py;
                
        if (getLocationInPanelPage()!=null) {
            xx += getLocationInPanelPage().x;
            yy += getLocationInPanelPage().y;
        }        
        if (getPanelPageParent()!=null) {
            xx += ((PanelApplet)(getPanelPageParent())).getLocationOnScreen().x;
            yy += ((PanelApplet)(getPanelPageParent())).getLocationOnScreen().y;
            }        
        if (getLocationInPP2()!=null) {
            xx += getLocationInPP2().x;
            yy += getLocationInPP2().y;
            }        

        Object params[] = { (new Integer((int)xx)) , (new Integer((int)yy)) };
        Method method = clazz.getMethod("mouseMove",args);
        method.invoke(robot,params);
    } catch (Exception e) { System.out.println("Robot Mouse Move Failed: "+e); }
}
  
    /**
     * 	 checks the figure for a occurrence of a graph
     *		set isGraphDrawn true, if a graph is found
     */
    public void checkGraphDrawn () {
        
        // isGraphDrawn becomes true only if a visible, user-drawn function, polynomial, tangent or
        // curve remains, as after an undo.
        if ( Pack.removeFix("fix0492") )
            return;
        
        boolean isGraphDrawn_new = false;
        ContainerFEIterator it = FigureElements.getIterator();
    
        while(!it.isLast())
        {
            if ((it.Current().GetIsUserDrawn()) && (!it.Current().isHideWhite()) &&
                    (it.Current().isFunction() || it.Current().isPolynomial() ||
                    it.Current().isTangent() || it.Current().isCurve() )) {
                isGraphDrawn_new=true;
        }
        it.Next();
    }
        isGraphDrawn = isGraphDrawn_new;
    }
       
    /**
     * 	 removes all graph-functions, which are drawn by the user
     */
    public void removeGraphFunction () {
        // Removes user-drawn fitted graph functions, leaving reference functions in place.
        ContainerFEIterator it = FigureElements.getIterator();
    
        while(!it.isLast())
        {
            if ((it.Current().GetIsUserDrawn())
                    && (it.Current().isFunction() && ((feFunction)(it.Current())).isGraphFunction())) {
                FigureElements.RemoveElement(it.Current());
                }
            it.Next();
        }
    }

    /**
     * Rewrites separators only when commaAs or decimalAs differ from the defaults. A comma is
     * replaced only between two digits and a dot when a digit is on either side: with decimalAs
     * "," the text "3.75" becomes "3,75", and with commaAs " " "1,000" becomes "1 000". The loop
     * reads the string as it changes.
     */
    public String decimalCommaConvert (String t) {
        String tt = t;
        if (!commaAs.equals(",") || !decimalAs.equals(".")) {
            for (int i=0; i<tt.length(); i++) {
                if ((tt.charAt(i)==',') && !(commaAs.equals(","))) {
                    if ((i>0) && (i<tt.length()-2) && isNumber(tt.substring(i-1,i)) && isNumber(tt.substring(i+1,i+2))) {
                        tt = tt.substring(0,i)+commaAs+tt.substring(i+1);
                        }
                } else if ((tt.charAt(i)=='.') && !(decimalAs.equals(".")) && (((i>0) && isNumber(tt.substring(i-1,i))) || ((i<tt.length()-2) && isNumber(tt.substring(i+1,i+2))))) {
                    tt = ((i==0)?"":tt.substring(0,i))+decimalAs+(((i+1)==tt.length())?"":tt.substring(i+1));
                    }
                }
            }
        return tt;
    }

    /**
     * True for any text Integer.parseInt accepts, so a lone "-" is not a number.
     */
    protected boolean isNumber (String t) {
        try { Integer.parseInt(t); }
        catch (NumberFormatException e) { return false; }
        return true;
    }

    /**
     * Returns myName for the submit commands this panel handles (its form, its don't-know form,
     * and help when answerHelp is set) and null otherwise.
     */
    public String getEditorName ( String command ) {
        if (command.equals("submitURL"+myForm) ||
            ((!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186b")) &&
             ((myFormDK!=null) && command.equals("submitURL"+myFormDK))) ||
            ((getParameter("answerHelp")!=null) && (getParameter("answerHelp")!="") && command.equals("submitURLhelp"))) return myName;
        else return null;
    }
    /**
     * Builds the URL-encoded answer for a command instead of messaging: the don't-know text, a
     * help field answerHelp=figure, or for the main form either "cancel feedback=<text>" or the
     * name=value pairs of the result array. It follows the submit branch of rcptMessage step for
     * step.
     */
    public String getStudentAnswer( String command ) {
    if (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186b") && (myFormDK!=null) && command.equals("submitURL"+myFormDK)) {
            if ((oldTool!=null) && (oldTool.isToolNamer())) { ((TlNamer)oldTool).NameNow(); oldTool=null; }
            // Any result other than the exact doneDK=true object marks a message as pending.
            String result = display_dontknow_IF_JavaJS(hasContentChanged_(), !needsClearMessage);
            if (result!="doneDK=true")
                needsClearMessage=true;
            return result;
    } else if ((getParameter("answerHelp")!=null) && (getParameter("answerHelp")!="") && command.equals("submitURLhelp")) {
        return URLEncoder.encode(getParameter("answerHelp")) + "=" + URLEncoder.encode(getFigedValue(true)) + "&";
    } else if ( command.equals("submitURL"+myForm) ) {
            if((oldTool!=null) && (oldTool.isToolNamer())) { ((TlNamer)oldTool).NameNow(); oldTool=null; }
            String feedback = getParameter("msg_incomplete");
            boolean doFeedback = (feedback!=null) && (feedback.trim().length()>0);
            String testInvalid = getParameter("test_invalid");
            boolean doTestInvalid = (testInvalid!=null) && (testInvalid.equals("true"));
            String tmpCheck = "";
            if (doTestInvalid) tmpCheck = isAnswerValid();
            String jsIResult="";
            if (!Pack.removeFix("feature0155") && tmpCheck.equals("Correct") && (getParameter("enableJavaScriptIF")!=null) && getParameter("enableJavaScriptIF").equalsIgnoreCase("true")) {
            try {
                String jsValue = getFigedValue(true);
		String iNum = "";
                if (!Pack.removeFix("fix0451")) {
                iNum = (getParameter("tabedIFNum")==null?"":getParameter("tabedIFNum"));
                String jsINum = ",\""+iNum+"\"";
                jsIResult = (String)(javascriptOne("getJavaScriptIF(\"figed\",\""+jsAddSlashes(jsValue)+"\""+jsINum+");"));
                }
                else
                jsIResult = (String)(javascriptOne("getJavaScriptIF(\"figed\",\""+jsAddSlashes(jsValue)+"\");"));
                if ((jsIResult!=null) && !jsIResult.equals(""))
                tmpCheck = jsIResult; 
            } catch (Exception e) { System.out.println("An Error has occured in JavaScript IF!"); }
            }
            // In tutor mode chk1 and chk2 are refreshed before the cancel test reads chk1.
            if(tutorMode)
                translateCheck(isConstructionOK(true,false),true);
              boolean ccircle = false;
              new ContainerFE();
              ContainerFEIterator it = FigureElements.getIterator();

              while(!it.isLast())
                    {
                        if ((it.Current().GetIsUserDrawn()) &&
                                 (it.Current().isArc() || it.Current().isCircle())) {
                                ccircle = true;
                         }
                         it.Next();
                    }

            // The scan result is replaced by the arcCircleDrawn and lineDrawn flags while the
            // Pack.removeFix switch is off.
            ccircle = Pack.removeFix("fix0187") ? ccircle : (arcCircleDrawn && lineDrawn);
            // Same cancel conditions as the submit branch of rcptMessage, with tmpCheck in place
            // of msgErr.
            if (!(needsClearMessage) &&
                 (((doFeedback) && !isAnswerComplete()) ||
                 ((doTestInvalid) && (!tmpCheck.equals("Correct") ||
                    (isUseRulerCompass && !ccircle)))||
                    (!chk1.equals("Correct")&&tutorMode)))
                    {


                    if(tutorMode)
                        {
                        boolean start=true;
                        String buf = chk1;
                        String r=null;
                        if (tutorDebug)
                            System.out.println("Figed: chk1="+chk1+" chk2="+chk2);
                        // Same tutor lookup as in rcptMessage: the chk1 name, then names extended
                        // by each chk2 token, then the wrongfiged fallback on the second pass.
                        while(!chk1.equals("Correct") && r==null)
                            {
                            if(chk1.startsWith("Ghost") && !start)
                                {
                                buf = "WrongPosition"+chk1.substring(5,chk1.length()-1);
                                }

                            r = getParameter(buf);
                            if (chk2!=null)
                                {
                                StringTokenizer st = new StringTokenizer(chk2," ,",false);
                                while (st.hasMoreTokens())
                                    {
                                    buf=buf+"_"+st.nextToken();
                                    String xxx = getParameter(buf);
                                    if (xxx!=null)
                                        {
                                        if (tutorDebug)
                                            System.out.println("Figed: read "+buf);
                                        r=xxx;
                                        }
                                    else if (tutorDebug)
                                        System.out.println("Figed: dump "+buf);
                                }
                            }
                            if( r==null && !start)
                                r  = Text.getText().readHashtable("wrongfiged");
                            start=false;
                            }
                        if(chk1.equals("Correct") || r.equals("correct"))
                            {
                            if(getParameter("lastPage")!=null && getParameter("lastPage").equals("true"))
                                r  = Text.getText().readHashtable("correctfigedassess");
                            else if(getParameter("lastPage")!=null && getParameter("lastPage").equals("index"))
                                r  = Text.getText().readHashtable("correctfigedindex");
                            else if(getParameter("lastPage")!=null && getParameter("lastPage").equals("question"))
                                r  = Text.getText().readHashtable("correctfigedquestion");
                            else
                                r = Text.getText().readHashtable("correctfiged");
                            }

                            // A null message is sent as empty text after feedback=.
                            feedback = (r==null)?"":r;
                        }

            else if(!tmpCheck.equals("Correct")){

                    feedback = getParameter("msg_invalid_"+tmpCheck);
            }
        
           else if(!ccircle){
	               feedback = Text.getText().readHashtable("figed_userulercompass");
            }
            if (!Pack.removeFix("feature0155") && ((getParameter("enableJavaScriptIF"))!=null) && getParameter("enableJavaScriptIF").equalsIgnoreCase("true") && (jsIResult!=null) && jsIResult.equals(tmpCheck) && !tmpCheck.equals("Correct")) {
                feedback = jsIResult;
            }
                    // Button - Cancel
                    needsClearMessage=true;
                    return
                    "cancel feedback=" + ((feedback==null)?"":feedback);
                }
            else
            {
                    // CloseDistance becomes a cancel with its own message, as in rcptMessage.
                    String[] res = getAnsproResult(true);
                    if(res[16].equals("CloseDistance"))
                        {
                        res[16] = "WrongDistance";
                        String r = 
                        Text.getText().readHashtable("closedistance");
                        needsClearMessage=true;
                        return
                        "cancel feedback=" + r;
                        }
                // An unchanged companion answer editor counts as ruler and protractor use
                if (!Pack.removeFix("fix0489") && (getParameter("ansed_companion")!=null)) {
                   Object p = Pack.getObject(myPage,myMagic,getParameter("ansed_companion"));
                   if ((p!=null) && (p instanceof AnsEd) && !((AnsEd)p).hasContentChangedRecall()) {
                       didProtractorCall = true;
                       didRulerMeasureCall = true;
                }
                }

                    StringBuffer ret = new StringBuffer();
                    // Same layout as the ack array in rcptMessage: figure field name, figure text,
                    // four slots per triple, then the optional pairs.
                    String[] resVals = new String[4*res.length+2+((PanelApplet.doLogKeys)?2:0)+((isSimpleFormat)?2:0)];
                        resVals [0] = getParameter("name_fig") ;
                    if(res[16].equals("Correct"))
                      resVals [1] = getFigedValue(false);
                    else
                     resVals [1] = getFigedValue(true);
                    int offset = 0;
                    for(int i = 0 ; i < res.length;i+=3,offset+=4)
                     {
                        resVals[2+offset] = getParameter("name_anspro")+res[i];
                        resVals[3+offset] = res[i+1];
                        resVals[4+offset] = getParameter("name_anspro")+res[i]+"_arg";
                        resVals[5+offset] = res[i+2];                        
                        if ((getParameter("checkNullRulerMeasureCall") != null) && (getParameter("checkNullRulerMeasureCall").equals("true")) && res[i].equals("value")) {
                            resVals[3+offset] = (didRulerMeasureCall?"Correct":"Incorrect");
                        }

                        if (!Pack.removeFix("feature0068") && (getParameter("msg_invalid_NullProtractorCall")!=null) && res[i].equals("value")) {
                            if (!didProtractorCall) resVals[3+offset] = "noProtractorUsed";
                        }
                      }
                    int off = 2+offset;
                    if (isSimpleFormat) {
                        resVals[off++] = "shortAnswer";
                        resVals[off++] = "true";
                        }
                    if (PanelApplet.doLogKeys) {
                        resVals[off++] = "debug_logfile";
                        resVals[off] = PanelApplet.panelLogKeys.toString();
                        if (resVals[off].indexOf("ERROR")==-1) resVals[off]="";
                        PanelApplet.panelLogKeys = new StringBuffer();
                        PanelApplet.timeLogKeys = System.currentTimeMillis();
                    }
                    // Pairs with a null or empty name are skipped and a null value is sent as
                    // empty; ("fig", "A B") becomes "fig=A+B&".
                    for( int a = 0 ; a < resVals.length-1;a+=2)
                    {
                        if (resVals[a]==null || resVals[a].equals("")) {
                            continue;
                        }
                        ret.append(URLEncoder.encode(resVals[a]==null?"":resVals[a])+"="+URLEncoder.encode(resVals[a+1]==null?"":resVals[a+1])+"&");
                    }            
                    return ret.toString();

            }
                
    } else return null;   
 
}
} //FigEd
