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

/**
 *	Editeur de figures
 */
public class FigEd extends FigBase implements MouseListener, MouseMotionListener, KeyListener, MediaPrintable,
        UndoObjectInterface {
    /* Graph Calculator modes */
    public static final int GC_FUNCTION = 1;
    public static final int GC_PARAMETRIC = 2;
    public static final int GC_POLAR = 3;

    public double ReadjustLine = 10;
    public double ReadjustArc = 10;

    public double GetReadjustLine() {
        return ReadjustLine;
    }

    public double GetReadjustArc() {
        return ReadjustArc;
    }

    protected Image im;
    protected Graphics offscreen;


    /* Show the Intersection Points */
    public static boolean showIntersections = false;
    public static boolean showLoci = false;    //Show the Loci
    public static boolean noRecalc = false;  // No Recalculation of Intersection points

    public static boolean showRightAngles = false;    //Show right angles if it is the case

    /* ParseCheck and ParseWarning */
    protected ParseCheck stCheck;
    protected ParseCheck stWarning;
    private String checkGraph;

    /* mode */
    protected static final int modeFIGED = 1;
    protected static final int modeFIGLEARN = 2;

    /* get parameter for application */
    protected String paramReset;
    protected String paramRecall;
    protected String paramCheck;
    protected String paramWarning;
    protected int paramMode;

    public ksParametersFrame frameParams;
    protected boolean needsClearMessage = false;

    protected boolean forceGraphSecondTime = true;

    /* Drag Screen */
    protected boolean showDrag = false;

    /* Tools */
    protected boolean showTools = true;
    protected boolean showToolsMenu = true;

    /* Magnifer */
    protected static final Color magColor = new Color(0xF8F8F0);
    /**
     * Static, so a change here resizes the magnifier of every instance.
     */
    protected static int sizeMag = 150;
    protected double xc1;
    protected double yc1;
    protected boolean showMagnifier = false;
    /* Magnifer */

    /* easySnap and rulerSnapGrid */
    public boolean easySnap = false;
    public boolean rulerSnapGrid = false;

    /* Dim */
    protected int appW;
    protected int appH;

    /* Labels */
    protected Vector FigelLabels = new Vector(20, 20);

    /* windowCheck */
    private String chk1 = "";
    private String chk2 = "";

    private String previousDynamicState = "";
    /* stepcounter */
    private int stepcounter;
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
    protected boolean tutorDebug = false;

    /* Special ruler */
    protected boolean isNewRuler = false;

    protected boolean paramBorder = true;

    /* graphDrawn */
    protected boolean graphDrawn = false;

    /* For Zoom */
    protected fe theObjectS;
    protected fe theObjectE;
    protected fe theObjectFE;

    /* Tools */
    protected TlRuler tlRuler;
    protected TlPencil tlPencil;
    protected TlCompass tlCompass;

    protected double moveD;

    /* Graph Calculator parameters */
    protected int gcMode = 1;
    protected String gcColor;
    protected boolean printInBW = true;

    /* StartEnd */
    public boolean startEnd = false;

    /* Graph Calculator */
    protected String graphCalculator = "";
    /* Functions Steps */
    protected double functionStep = 80;

    protected boolean gridNotAffectByZoom = false;

    protected String parseCheckIsNetscape;

    /* UseRulerCompass */
    public boolean isUseRulerCompass = false;

    protected boolean doRoundRange = true;

    public double radian = 1;

    protected String myForm;
    protected String myFormDK;

	/*-------------------------*/
	/*    Animation Section    */ 
	/*-------------------------*/
    protected long animation_start_time;
    protected String animation_dalay = "";
    protected int animation_time;
    public static final String Page_Timer = "module";
    public static final String Name_Timer = "timer";
    public static final String Msg_Timer_Anim = "animBeep";
	/*-------------------------*/
	/*  End Animation Section  */
	/*-------------------------*/

    /* tool parameter */
    public Hashtable toolsProperties = new Hashtable();

    boolean ANTIALIASING = true; // if the graph has to be antialiased

    // True if using a Java based antialiasing system:
    public boolean isJavaAntiAliasing = false;

    // Antialiased Line Class
    AALine aaline;

    // AntiAliased Parameters
    public java.awt.Color colorLine = new Color(0, 0, 0);

    public Image img;

    public boolean noRightClick = false;

    public boolean didRulerMeasureCall = false;
    public boolean didProtractorCall = false;

    /* Sleep Color */
    public Color colorFullZoneSleep = new Color(230, 230, 230);

    /* No Graph Function Start and End */
    public boolean noGraphExtendCurve = false;  // No Graph Function Start and End
    public boolean leftAsymptote = false;
    public boolean rightAsymptote = false;

    /* Function Extend Pixel */
    public int functionExtendPixel = 15;

    /* Double-click */
    public boolean doubleClickOn = false;
    /**
     * Double-click handling is off by default. The parameter can enable it only while feature0052
     * is present.
     */
    public boolean noDoubleClick = true;

    public long lastMousePressedTime;
    public int lastPressedX;
    public int lastPressedY;

    /**
     * Thresholds for recognising a double-click. Only doubleClickSpeedMS can be overridden by a
     * parameter.
     */
    public int doubleClickDistance = 5;
    public int doubleClickSpeedMS = 500;

    /* Graph Drawn */
    public boolean isGraphDrawn = false;

    public boolean inGraphFunction = false;    //In a graphing special case like function calculation.

    /* Grid Line Numbers Size and Color */
    public int gridLINENumSize = 12;
    public Color gridLINENumColor = new Color(0x55, 0x55, 0x55);

    public fePointDrawn currentCloserPoint;    // Current closest point to pressed mouse Point

    /* Draw Grid Last */
    public boolean drawGridLast = false;    // Draw the Grid at the end

    protected boolean enableMouseAnimation = false;

    /* TanTool No Bold */
    public boolean TanToolNoBold = false;

    /* TanTool Initial */
    public int TanToolDefaultX = -1;

    /**
     * Distance between two points to be considered to be on a single line.
     */
    public int sameLineCloseDistance = 50;

    public boolean graphMoved = false;

    /* SinToolStyle */
    public int SinToolStyle = 1;

    /* Graphic Tools Style */
    public int RationalToolStyle = 2;
    public int Rational2ToolStyle = 2;
    public int LogToolStyle = 2;
    public int ExpToolStyle = 2;
    /**
     * e, so the default exponential tool base is the natural one.
     */
    public double ExpToolBase = Math.exp(1);

    /* Extend Polynomial Curves */
    public int extendPolynomialCurve = 0;

    /* Circle Tool Default R */
    public int CircleToolDefaultR = 2;

    /* Ellipse Tool Default R */
    public int EllipseToolDefaultXR = 4;
    public int EllipseToolDefaultYR = 2;

    public boolean noFix0505d = false;

    /* Not Enough Points */
    protected String notEnoughPointsInRange = "NotEnoughPoints";

    /* Pencil Draw Big Dot */
    public boolean pencilDrawBigDot = false;

    public int pencilDrawBigDotRadius = 5;

    public String pencilDrawBigDotColor = "#5C5CFF";

    /* Comma As */
    public String commaAs = ",";
    /* Decimal As */
    public String decimalAs = ".";

    /* Draw Point Reset Tool */
    public boolean drawPointResetTool = true;

    boolean firstPaint = true;
    boolean snapNotTaken = true;

    /* Animated Robot Mouse Move */
    protected long robotMouseMoveAnimationStartTime;
    protected int robotMouseMoveTime = 300;
    protected int robotMouseMoveStep = 6;
    /**
     * Computed once when the field is set up, from the defaults: 300 / 6 = 50 by integer division.
     * Later changes to robotMouseMoveTime or robotMouseMoveStep do not update it.
     */
    protected int robotMouseMoveAnimationDelay = robotMouseMoveTime / robotMouseMoveStep;
    protected boolean robotMouseMoveAnimationStart = false;
    protected int robotMouseMoveToX;
    protected int robotMouseMoveToY;
    protected int robotMouseMoveCurrentX;
    protected int robotMouseMoveCurrentY;

    protected boolean noPaintWhenAnimation = true;


    /**
     * Order matters here. Parameters are read first, then the object is registered with Pack, and
     * mouse and key listeners are added only afterwards. Events therefore never see half-read
     * settings from the earlier blocks. The options read after the listeners follow the same
     * parsing rules.
     */
    public void init() {

	/* DoLogKeys */
        String doLogKeys = getParameter("doLogKeys");
        if (doLogKeys != null && doLogKeys.equalsIgnoreCase("TRUE")) {
            PanelApplet.doLogKeys = true;
        }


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


        isAnswerParam = getParameter("isAnswer");

        goToRight = getParameter("goToRight");

        /* FigEd has border */
        String hasBorderField = getParameter("hasBorder");
        // The border is on by default. Only "false" in any case removes it.
        if (hasBorderField != null && hasBorderField.equalsIgnoreCase("FALSE")) {
            paramBorder = false;
        } else {
            paramBorder = true;
        }

        /* FigEd as Tutor Mode */
        String isTutorParam = getParameter("isTutorial");
        // Unlike most flags here, this comparison is case-sensitive, so "TRUE" leaves tutor mode
        // off. The same applies to debugTutorial.
        tutorMode = (isTutorParam != null && isTutorParam.equals("true")) ? (true) : (false);
        String debugTutorParam = getParameter("debugTutorial");
        tutorDebug = (debugTutorParam != null && debugTutorParam.equals("true")) ? (true) : (false);

        /* Ruler */
        String isNewRulerField = getParameter("isNewRuler");
        isNewRuler = isNewRulerField != null && isNewRulerField.equalsIgnoreCase("TRUE");

        /* SnapAngle */
        String snapAngleField = getParameter("snapAngle");
        snapAngle = snapAngleField != null && snapAngleField.equalsIgnoreCase("TRUE");

        /** Read parameter */
        ParamTHICKNESS(getParameter("THICKNESS"));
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
        // When feature0140 is removed, RULER_UNIT_STYLE never enters toolsProperties, even if the
        // parameter is given.
        if (!Pack.removeFix("feature0140")) {
            ParamRULERUNITSTYLE(getParameter("RULER_UNIT_STYLE"));
        }
        ParamRULERCM(getParameter("RULERCM"));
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

        // An empty easySnap parameter is treated the same as a missing one.
        if (easySnapField != null && !easySnapField.equals("")) {

            // FigureElements.dSnap is static, so every instance in the same runtime shares this
            // value. A value that is not a number throws out of init, because nothing catches it.
            // "0" stores zero but leaves easySnap false.
            FigureElements.dSnap = (int) Integer.parseInt(easySnapField);
            if (FigureElements.dSnap != 0) {
                easySnap = true;
            }
        }

        ParamFUNCTIONSTEP(getParameter("FUNCTIONSTEP"));

        // Console
        ParamCONSOLE(getParameter("CONSOLE"));
        // frameParams is created only for Console values 1 and 2, and stays null otherwise.
        if (Console == 2 || Console == 1) {
            frameParams = new ksParametersFrame(this);
        }

        /* Border Parameters */
        colorBorder = Parameters.getColorParameter(this, "colorBorder", new Color(0x90, 0x40, 0x40));

        PD("page=" + myPage + "  name=" + myName);
        /** Register */
        Pack.setObject(myPage, myMagic, myName, myCache, this);
        Pack.subscribe(myPage, myMagic, myName, "submitURL" + myForm);
        // The second form is subscribed only when both features are present and formDK is given.
        if (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186b") && (myFormDK != null)) {
            Pack.subscribe(myPage, myMagic, myName, "submitURL" + myFormDK);
        }
        /* Answer Help */
        if (getParameter("answerHelp") != null && !getParameter("answerHelp").equals("")) {
            Pack.subscribe(myPage, myMagic, myName, "submitURLhelp");
        }
        initTab();
        String sRC0 = getParameter("radiusClose");
        if (sRC0 != null) {
            // A malformed radiusClose is ignored on purpose, and tradiusClose keeps whatever value
            // it already had.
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
        // Each "x = x && !Pack.removeFix(...)" line forces the option off when that feature is
        // removed, whatever the parameter says.
        noGraphExtendCurve = noGraphExtendCurve && ! Pack.removeFix("feature0051");

        functionExtendPixel = Parameters.getParameter(this, "polynomialExtendPixel", functionExtendPixel);
        noDoubleClick = Parameters.getParameter(this, "noDoubleClick", noDoubleClick);
        noDoubleClick = noDoubleClick && ! Pack.removeFix("feature0052");
        doubleClickSpeedMS = Parameters.getParameter(this, "doubleClickSpeedMS", doubleClickSpeedMS);
        if (getParameter("multiUndo") != null) {
            multiUndo = getParameter("multiUndo").equals("true");
            multiUndo = multiUndo && ! Pack.removeFix("feature0057");
        }
        if (getParameter("multiUndoMaxStep") != null) {
            // Parsed as a double and then truncated, so "3.7" gives 3 steps. Text that is not
            // numeric throws out of init.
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
        // A value of 0 means the static shift is left untouched. A non-zero value changes
        // FigureElements for all instances, not just this one.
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
            gridLINENumSize = Parameters.getParameter(this, "gridLINENumSize", gridLINENumSize);

            String gridLINENumColorStr = Parameters.getParameter(this, "gridLINENumColor", "");
            // Expects "#RRGGBB". The leading character is skipped and each pair is read as hex, so
            // "#5C5CFF" gives 0x5C, 0x5C, 0xFF. A shorter string makes substring throw.
            if (!gridLINENumColorStr.equals("")) {
                gridLINENumColor = new Color(
                        Integer.parseInt(gridLINENumColorStr.substring(1, 3), 16),
                        Integer.parseInt(gridLINENumColorStr.substring(3, 5), 16),
                        Integer.parseInt(gridLINENumColorStr.substring(5), 16)
                    );
            }
        }
        drawGridLast = Parameters.getParameter(this, "drawGridLast", drawGridLast);
        drawGridLast = drawGridLast && ! Pack.removeFix("feature0169");
        enableMouseAnimation = Parameters.getParameter(this, "enableMouseAnimation", enableMouseAnimation);
        TanToolNoBold = Parameters.getParameter(this, "TanToolNoBold", TanToolNoBold);
        TanToolDefaultX = Parameters.getParameter(this, "TanToolDefaultX", TanToolDefaultX);
        sameLineCloseDistance = Parameters.getParameter(this, "sameLineCloseDistance", sameLineCloseDistance);
        // The inherited openPointHoleDisplay default is kept when fix0477 is removed.
        if (!Pack.removeFix("fix0477")) {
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
        // extendPolynomialCurve stays 0 when feature0189 is removed.
        if (!Pack.removeFix("feature0189")) {
            extendPolynomialCurve = Parameters.getParameter(this, "extendPolynomialCurve", extendPolynomialCurve);
        }

        if (!Pack.removeFix("fix0513")) {
            // Selects which message key is used when a range has too few points. The default
            // "NotEnoughPoints" applies only when fix0513 is removed.
            notEnoughPointsInRange = "NotEnoughPointsInRange";
        }
        // All three big-dot settings are read together, and only while feature0205 is present.
        if (!Pack.removeFix("feature0205")) {
            pencilDrawBigDot = Parameters.getParameter(this, "pencilDrawBigDot", pencilDrawBigDot);
            pencilDrawBigDotRadius = Parameters.getParameter(this, "pencilDrawBigDotRadius", pencilDrawBigDotRadius);
            pencilDrawBigDotColor = Parameters.getParameter(this, "pencilDrawBigDotColor", pencilDrawBigDotColor);
        }

        // decimalAs and commaAs keep "." and "," unless both features are present and the
        // parameter exists. An empty string is still taken as given.
        if (!Pack.removeFix("feature0198") && !Pack.removeFix("feature0198e") && (getParameter("decimalAs") != null)) {
            decimalAs = getParameter("decimalAs");
        }
        if (!Pack.removeFix("feature0198") && !Pack.removeFix("feature0198e") && (getParameter("commaAs") != null)) {
            commaAs = getParameter("commaAs");
        }

        forceGraphSecondTime = Parameters.getParameter(this, "forceGraphSecondTime", forceGraphSecondTime);
        // drawPointResetTool stays true when fix0554 is removed.
        if (!Pack.removeFix("fix0554")) {
            drawPointResetTool = Parameters.getParameter(this, "drawPointResetTool", drawPointResetTool);
        }

    } //init


    /**
     * Any value other than "FIGLEARN" (in any case), including null, falls back to modeFIGED.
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
     * TL_THICKNESS is always present in toolsProperties, with "2" as the default. The other ruler
     * and tool keys below are added only when their parameter is given.
     */
    public void ParamTHICKNESS(String paramTHICKNESS) {
        if (paramTHICKNESS != null) {
            toolsProperties.put("TL_THICKNESS", paramTHICKNESS);
        } else {
            toolsProperties.put("TL_THICKNESS", "2");
        }
    }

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

    public void ParamFUNCTIONSTEP(String paramFUNCTIONSTEP) {
        if (paramFUNCTIONSTEP != null) {
            // Text that is not a number throws NumberFormatException. There is no fallback to the
            // default of 80.
            functionStep = Double.valueOf(paramFUNCTIONSTEP).doubleValue();
        }
    }

    public void ParamRULERCM(String paramRULERCM) {
        if (paramRULERCM != null) {
            toolsProperties.put("RULERCM", paramRULERCM);
        }
    }

    public void ParamCOMPASS(String paramCOMPASS) {
        if (paramCOMPASS != null) {
            // Set on the TlCompass class, not on this instance's tlCompass, so the value applies
            // to every compass. A value that is not an integer throws.
            TlCompass.setRadius(Integer.parseInt(paramCOMPASS));
        }
    }

    public void ParamCOMPASSWIDTH(String paramCOMPASSWIDTH) {
        if (paramCOMPASSWIDTH != null) {
            // Class-wide like the radius, and it also throws on a value that is not an integer.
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

    /**
     * A null parameter leaves the inherited isSimpleFormat unchanged rather than resetting it.
     */
    public void ParamSimpleFormat(String paramSimpleFormat) {
        if (paramSimpleFormat != null) {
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
            // Stays false whenever feature0112 is removed, even if the parameter says "true".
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
        // No setup of its own beyond the superclass.
        super.start();
    }


} //FigEd
