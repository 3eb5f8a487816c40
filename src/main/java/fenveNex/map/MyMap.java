/*
 * Draws a knowledge map for one domain. The x axis is the number of mastered items, and the height
 * at each item count is split into coloured topic bands. Dots mark a student's past, current and
 * next reachable states, or every student of a class. init only reads parameters; the first paint
 * posts "my_init" back to this panel, and rcptMessage then runs myInit, which builds the Domain,
 * band proportions, state slots, goal range and zoom widths, positions every slot and paints the
 * static picture into offBgImage. paint copies that background into an offscreen image and
 * overlays selections, popups, fringe or pie reports and tutorial bubbles, while mouse, key,
 * button and timer events change option fields and mostly call reStart to rebuild. The per-slot
 * arrays (array_states, X_states, Y_states, color_states, lecture_states, topic_states,
 * data_states, Index_Array_States) are parallel and each state builder allocates them together.
 */
package fenveNex.map;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.general.BitState;
import fenveNex.general.ClosureMatrix;
import fenveNex.general.KnowledgeStructure;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.piechart.PieTextMap;
import fenveNex.toolkit.LightSimpleButton;
import fenveNex.toolkit.LightSimpleButtonListener;
import fenveNex.toolkit.MyWindow;
import fenveNex.tools.Domain;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;
import fenveNex.tools.Timer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import fenveNex.tools.Colors;
import java.awt.Polygon;
import java.awt.FontMetrics;
import java.awt.Dimension;
import java.awt.Rectangle;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.parser.Parser;
import fenveNex.jdk.Cursor;

/**
 * Acts as its own listener for keys, mouse, the pie-map switch and the light buttons, and receives
 * Pack messages in rcptMessage, so every interaction ends up changing fields of this one object.
 */
public class MyMap
extends
    PanelApplet
implements
    KeyListener,
    Messages,
    MouseListener,
    MouseMotionListener,
    MyPieMapChoiceListener,
    LightSimpleButtonListener{

  /**
   * Only gates PD output; F1 flips it at run time when debug keys are enabled.
   */
  private boolean debug  = false;
  private boolean tutor = false;
  /**
   * Numeric display level: 25 sends reports to a MyWindow and resets the cartoon panel in myInit,
   * 7 or more lets drawMyMap paint the pie switch, and 100 selects the "302" Display value for pie
   * reports.
   */
  private int display = 100;
  /**
   * When false, keyPressed returns at once, so none of the debug keys take effect.
   */
  private boolean useDebugKey = false;
  /**
   * The value "report" turns off opt_seeHPopopOnly in init, gives out-of-lecture fringe items a
   * link, and forces link mode and the "302" pie display.
   */
  private String  mode = "";
  /**
   * Only the value "assess" is tested: it changes the style sent in the class submitURL answer
   * from "learning" to "extremes".
   */
  private String  modetype = "";
  //color
  private boolean teacherMode = false;
  /**
   * Blocked learning forces reports into a MyWindow with an exit text, keeps click reports on past
   * states, and makes tutor page 8 submit the next page. The teacherMode field above changes the
   * tutor text prefix, computes the goal range from closures instead of history, wraps the goal
   * label, adds links and uses teacher link parameters.
   */
  private boolean blockLearning = false;
  /**
   * Start-up runs in three steps. init sets initDone. paint, seeing it without myInitDone, posts
   * "my_init" once and records runMyInitDone. myInit sets myInitDone when the map is ready, and
   * after that paint and the mouse handlers do real work.
   */
  private boolean initDone = false;
  private boolean myInitDone = false;
  private boolean runMyInitDone = false;
  private Color bgColor = Color.white;
  private Color graphColor = Color.black;
  private Color mymapColor = Color.red;
  private Color writeColor = Color.black;
  private Color lineColor = Color.white;
  private Color lineTargetColor = Color.green;
  private Color bgPopColor = Color.white;
  private Color borderPopColor = Color.black;
  private Color selectionBorderColor = Color.black;
  private Color gradeColor = Color.gray.darker();
  private Color lectureColor = Color.gray.darker();
  private Color gradeTextColor = Color.black;
  private Color lectureTextColor = Color.gray.darker();
  private Color borderStateColor = Color.black;
  private Color newstateColor = Color.green;
  private Color prereqColor = Color.yellow;
  private Color goalColor = Color.blue;
  private Color goalColorCurrent = Color.green;
  private Color flagColor = Color.green;
  /**
   * Copies goalColor's default at construction, so a goalColor parameter does not change it; only
   * the flagColorGoal parameter does.
   */
  private Color flagColorGoal = goalColor;
  private boolean useGrayColor = false;
  private boolean useMWGColor = false;
  /**
   * Darkest step of the gray palette: with useGrayColor, topic i gets 255 minus
   * maxGrayColor*(i+1)/nbOfTopics on each channel, so the last topic reaches 255-maxGrayColor.
   */
  private int maxGrayColor = 64;
  //font
  private Font fnt, tinyFnt, smallFnt, bigFnt;
  private int fntHeight = 12;
  private int tinyFntHeight = 11;
  private int smallFntHeight = 12;
  private int bigFntHeight = 18;
  private String pleaseWait = "Please wait...";
  private String currentText="Current state";
  /**
   * Panel size captured once in init; background images, centring and clamping all use these
   * values, so a later resize is not reflected.
   */
  public int WE, HE;
  /**
   * Map rectangle inside the panel: init centres a W_MAP by H_MAP box and shifts it by delta_X and
   * delta_Y. MARGIN_X and MARGIN_Y widen the clickable area and keep labels off the right edge.
   */
  private int X_MAP, Y_MAP, W_MAP = 500, H_MAP = 180, delta_X, delta_Y = - 30, MARGIN_X = 10, MARGIN_Y = 10;
  private Graphics offGraphics;
  private Image offImage;
  private Graphics offBgGraphics;
  private Image offBgImage;
  private int deltaArrow = 15;
  private boolean lineInVisible = false, verticalLine = false, horizontalLine = false ;
  /**
   * Row of the optional horizontal axis: 0 just above the map, 2 just below, any other value the
   * panel centre shifted by delta_Y; the 'p' key cycles 1, 2, 0.
   */
  private int HLPosition = 1;
  private boolean numbersVisible = false;
  //pie
  private int MymapX = -120, MymapY = 5;
  /**
   * Created lazily by drawMyMap; MymapX and MymapY place it relative to the map's top-left corner,
   * the negative x putting it left of the map.
   */
  private MyPieMapChoiceSwitch myPieMap;
  private boolean useMyPieButton = true;
  private boolean seeMyPie = false;
  //topic display
  private boolean initTopicDone = false;
  /**
   * Topic legend cache filled once by initdrawTopic: label text, top-left corner and colour per
   * colour index, reused by drawTopic until initTopicDone is cleared.
   */
  private String topicName[], topicData[];
  private int topicX[], topicY[];
  private Color topicC[];
  /**
   * nbCol is the smallest column count the topic legend layout may use and is overwritten by the
   * layout search; shadowBox is the offset of each swatch's shadow; the margins are gaps between
   * columns and rows.
   */
  private int nbCol = 3, shadowBox = 1, legendMarginX = 40, legendMarginY = 2;
  /**
   * Top of the topic legend, written by initdrawTopic and read by initdrawLegend to place the map
   * legend below it.
   */
  public int Topic_Y;
  private int Topic_H;
  private boolean displayTopicAbr = false;
  private boolean drawMapLegend = false;
  /**
   * True until drawLegend has computed the legend positions once.
   */
  private boolean initMapLegend = true;
  private int leg_Cur_X, leg_Goa_X, leg_Lec_X, leg_Y;
  /**
   * Number of sample dots in the grade legend, shown with fills spread evenly from 0 to 100
   * percent.
   */
  private int leg_nb_states = 4;
  private String domainName = "arith";
  private Domain domain;
  private KnowledgeStructure ks;
  private ClosureMatrix closure;
  /**
   * nb_array[c] is the number of states with c counted items, summed over topics from color_array;
   * zero counts are raised to 1, so later divisions by it stay defined.
   */
  private int nbOfTopics, nbOfItems, nb_array[];
  /**
   * Topic keys in colour-index order; colors, color_array columns and topic_states all use this
   * index.
   */
  private Vector index_color;
  /**
   * color_array is flat: entry nbOfTopics*c+t counts states of card c whose band is topic t.
   * translate_color maps a position in domain.topic() to its colour index.
   */
  private int color_array[], translate_color[];
  private Color colors[];
  private Hashtable colorsTopic;
  private String order;
  /**
   * Item names of the current state's learnable outer fringe, in the same order as the fringe
   * slots after CURRENT, so slot k matches entry k-(CURRENT+1).
   */
  private Vector currentOuterFringe;
  //goals
  private String goal, goal_prereq, goal_extra, goal_learn;
  /**
   * The goal, goal_prereq, goal_extra and goal_learn texts above are mask specifications expanded
   * by domain.getBitStateClose. goalGrade is the closed goal restricted to counted items.
   * goalOnlyGrade also removes the prerequisites and is the denominator of every state's grade
   * percent.
   */
  private BitState goalGrade;
  /**
   * Y offset inside the map for the goal flag, set by maxGoal or initGrades and drawn when grade
   * lines are on.
   */
  private int pos_flag_goal;
  private BitState goalOnlyGrade;
  private BitState prereqGrade;
  private BitState lectureGrade;
  /**
   * Union of the closed goal, prerequisite, extra and learn masks; fringe reports list only items
   * inside it.
   */
  private BitState union_mask;
  private String goal_name = "Goal", goal_prereq_name = "Pre.Req."; 
  private String goal_extra_name = "Extra", goal_learn_name = "Learn";
  //lecture
  private boolean lectureMode = true;
  private boolean displayLineLecture = true;
  private boolean dottedLecture = true;
  private int dottedLineStep = 3; 
  private String lecture;
  private String lecture_name = "Lecture";
  /**
   * Index in goals of the shown goal; defaults to the last index, so -1 when the goals parameter
   * is empty.
   */
  private int gradeDisplay;;
  private Vector goals;
  /**
   * Item counts bounding the goal range on the x axis; 0 and nbOfItems mean the whole axis, which
   * turns zooming off.
   */
  private int min_bot_goal, max_top_goal;
  /**
   * Column widths in pixels per item count for the five zoom zones used by state_width: C11 far
   * left, C21 near left, Z the goal range, C22 near right, C12 far right.
   */
  private double c11_width,c12_width,c21_width,c22_width,z_width;
  private boolean showGrades = true;
  private boolean showGradesLines = false;
  private boolean usePieForGrade = false;
  private boolean useLogForGrade = false;
  private boolean showLegentGrade = false;
  /**
   * Only changed by keys '1' and '2' and printed in the debug list.
   */
  private int stopLineGrade = H_MAP / 2;  
  private String goal_Extra_name = "Extra";
  /**
   * Goal range marker above the map: 0 none, 1 filled sloped bar, 2 arrows with dashed ends, 3 the
   * same with a gap cut for the goal label; 's' cycles it.
   */
  private int showGoalArrow;
  private int GA_h = 8;
  private boolean GA_centered    = false,
                          GA_border    = true,
                          GA_aa      = true;
  //zoom
  private int zoom_mode = ZM_NICO;
  /**
   * zoom_mode is initialised from a static field, which is set before any instance exists.
   * ZM_GLOBAL gives 1 pixel per far item count and sMDA_length per near count. ZM_NICO shares
   * fixed pixel budgets between zones.
   */
  private static int ZM_GLOBAL = 0;
  private static int ZM_NICO = 1;
  /**
   * MDA_size is the number of item counts in each near zone beside the goal range; NMDA_size and
   * NCA_size are the pixel budgets of a near zone and of a far zone in ZM_NICO mode.
   */
  private int MDA_size = 10, NMDA_size = 40;
  private int NCA_size = 40;  
  /**
   * Pixels per item count in each near zone for ZM_GLOBAL mode.
   */
  private double sMDA_length = 4.0;
  private double sCA_length = 1.0;
  private boolean allowZoom = false;
  /**
   * zoomIn selects zoned widths in state_width; needZoom is cleared when the goal covers the whole
   * axis, which hides the zoom icon.
   */
  private boolean zoomIn = true;
  private boolean needZoom = true;
  private boolean allowNavigation = false;
  /**
   * Icon centres relative to the map corner, used both for drawing and for the hover distance
   * tests in mouseMoved.
   */
  private int zoomX = -30, zoomY = 80, navX1 = -85, navX2 = -35, navY1 = 80, navY2 = 80;
  private boolean mouseOverZoom = false, mouseOverNav1 = false, mouseOverNav2 = false;
  //state
  private int nbOfStates, currentCard;
  /**
   * One slot per shown state: its bit-set, pixel position, grade percent, lecture flag, main
   * topic, popup text and lazily built report. currentCard above is the counted card of the last
   * state positioned as current, which the tutor pages test for empty or full.
   */
  private BitState array_states[];
  private int X_states[], Y_states[], color_states[], topic_states[];
  private boolean lecture_states[];
  private String data_states[];  
  private ReportPanel report_states[];
  /**
   * Index_Array_States[i] is the slot whose position and colour are drawn for slot i; slots too
   * close to another share one representative. nb_state_at counts, in class mode, how many slots
   * use each representative.
   */
  private int Index_Array_States[], nb_state_at[];
  /**
   * Cache from domain name plus bit-set text to a position array, so a state keeps its y and topic
   * across redraws; myInit creates a new one on every call.
   */
  private Hashtable memoryPosition;
  //selection, click, right click, visible
  private int selected_state = -1, visible_state = -1, NONE = -1, CURRENT = NONE, CURRENT_REPORT = NONE;
  /**
   * Set by tutor page 6 when there is no usable history, so myInit invents up to four states
   * instead of reading them.
   */
  private boolean modeCreateStates = false;
  //map mode
  private boolean opt_seePath = true;
  private boolean opt_seeNewPath = false;
  private boolean opt_seeHistory = true;
  private boolean opt_seeNewStates = false;
  private boolean opt_seeTargetLine = false;
  private boolean opt_seeOuterFringe = true;
  /**
   * When true, past states show a popup but no timer report and no click report; init clears it in
   * report mode or with blocked learning.
   */
  private boolean opt_seeHPopopOnly = true;
  private boolean opt_snapOnPopup = false;
  /**
   * Lets repeated clicks on a representative cycle through every slot merged into it.
   */
  private boolean opt_allowCycle = true;
  private boolean opt_usePieReport = true;
  //graph parameters
  private int minStateDist = 8;
  private double line_width = 2.1;
  private int state_size = 12;
  private int arrow_length_b = 5;//arrow length inside layout
  private int arrow_length_i = 12;//arrow width inside layout
  private int arrow_length_o = 14;//arrow length outside layout
  private double arrow_angle = 0.3926875;//angle for a triangle
  /**
   * Hover and click radius in pixels around a state dot and around the popup box.
   */
  private int distAttraction = 8;
  //timer
  private boolean useTimer = true;
  /**
   * True between a setTimer and the matching stopTimer message, so at most one timer request is
   * outstanding.
   */
  private boolean timer_launch = false;
  private String timer_delay = "2000";
  private String timer_name = "timer", timer_page = "module";
  /**
   * Message the timer sends back; rcptMessage answers it by counting one more click and opening
   * the report.
   */
  private String TIMER_MESSAGE = "viewSelection";
  //pie
  private String selected_data;
  /**
   * Pie report per slot, created on first show and reused afterwards.
   */
  private PieTextMap[] myPie;
  private boolean popup_visible = false;
  private int PIE_WIDTH = 200;
  private int PIE_HEIGHT = 150;
  private boolean seePopup=true, my_pie_visible = false;
  private int D_POP_X = 8, D_POP_Y = 8, MARGIN_POP_X = 5, MARGIN_POP_Y = 5;
  /**
   * Drawn popup box, stored so mouseMoved can treat a pointer near it as still over the popup.
   */
  private int popup_X1, popup_Y1, popup_X2, popup_Y2;//collision
  //modeClass
  private int nb_mouse_click;
  private boolean modeClass = false, multiSelection = false;
  /**
   * Rubber-band selection per slot. With Ctrl, earlier selections are pushed onto selection and
   * combined by exclusive or, so a slot picked twice ends deselected.
   */
  private boolean selected_states[];
  private Vector selection, selectionXY;
  private String[] studentID;
  //drag offset
  private int F_X_drag, F_Y_drag, C_X_drag, C_Y_drag, dragX1, dragY1, dragX2, dragY2;
  private boolean theMousePressed = false;  
  /**
   * The send-message and progress buttons are only created when this is true.
   */
  private boolean show_BT = false;
  private LightSimpleButton BT_SendMessage;
  private String label_SendMessage = "Send\nMessage";
  private String  sendMessageAction = "module.net.submitURL('LP/schoolBrowser', 'main','#file','true')";
  private LightSimpleButton BT_Progress;
  private String label_Progress = "Progress";
  private String  progressAction = "module.net.submitURL('LP/schoolBrowser', 'main','#file','true')";
  private String new_page_type;
  private int BT_SM_X = -90, BT_SM_Y = 110;
  private int BT_P_X = -90, BT_P_Y = 160, BT_W = 55, BT_H = 36;
  /**
   * Current tutorial page, restored from Pack memory in student mode and moved by next and back.
   */
  private int tutor_page;
  /**
   * Display switches the tutorial pages turn on and off: the current dot, grade and lecture
   * extras, the topic legend and mouse interaction.
   */
  private boolean seeCurrentState = true, seeExtra = true, seeTopic = true, interactiveMode = true;
  //report
  private BubblePanel myBubble, myBubble2, myBubble3, myBubble4;
  /**
   * When true, moving the pointer away does not close the open report.
   */
  private boolean reportHasToStay = false;
  //report question
  private String first_question;
  private String tutor_prefix = "tutormap_";
  /**
   * When true, entering a past or current state opens its report at once instead of starting the
   * timer.
   */
  private boolean showReportInst = false;  
  /**
   * initGrades computes the goal sets and the goal range only while this is true, then clears it.
   */
  boolean firstInitGrade = true;
  //information from a window
  MyWindow window;
  //curves
  private float _m = 0.16666667F;
  /**
   * Uniform cubic B-spline basis matrix, its entries multiples of _m; calcPolyCurve uses it to
   * smooth the band borders.
   */
  private float[][] bsplineMatrix;
  /**
   * _p is the number of curve points generated per spline segment and _s its step 1/_p.
   */
  private int _p;
  private float _s;
  /**
   * Forward-difference matrix for step _s: row 0 gives the segment start and rows 1 to 3 the
   * first, second and third differences, so each step needs only additions.
   */
  private float[][] eMatrix;
  
  
  
	//----------------------init------------------------
  public void init(){
    // Identity parameters come first because Pack.setObject registers this panel under them, and
    // every later Pack message and memory key uses them.
    myPage = getParameter("page");  
    myMagic = getParameter("magic"); 
    myName = getParameter("name"); 
    myCache = getParameter("cache");
    //object myPage,myMagic,myName
    Pack.setObject(myPage, myMagic, myName,  myCache,this); 
    // The presence of initTextENGLISH, whatever its value, sets the text language and registers a
    // Timer under the name "timer" on page "module", which are the default timer_page and
    // timer_name.
    if(getParameter("initTextENGLISH") != null){
      Text.setLanguage(myMagic, "ENGLISH", true);
      Timer timer = new Timer();
      Pack.setObject("module", myMagic, "timer",  myCache,timer);
    }
    // Each typed getParameter passes the field's current value as its default, so the field
    // declaration is the fallback for a missing parameter.
    debug = getParameter("debug", debug);
    tutor = getParameter("tutor", tutor);
    display = getParameter("display", display);
    useDebugKey = getParameter("useDebugKey", useDebugKey);
    mode = getParameter("mode", mode);
    modetype = getParameter("modetype", modetype);
    teacherMode = getParameter("teacherMode", teacherMode);
    blockLearning = getParameter("blockLearning", blockLearning);
    //color
    bgColor = getParameter("bgColor", bgColor);
    // The background colour is applied to both background and foreground before any drawing.
    setBackground(bgColor);
    setForeground(bgColor);
    graphColor = getParameter("graphColor", graphColor);
    mymapColor = getParameter("mymapColor", mymapColor);
    writeColor = getParameter("writeColor", writeColor);
    lineColor = getParameter("lineColor", lineColor);
    lineTargetColor = getParameter("lineTargetColor", lineTargetColor);
    bgPopColor = getParameter("bgPopColor", bgPopColor);
    borderPopColor = getParameter("borderPopColor", borderPopColor);
    selectionBorderColor = getParameter("selectionBorderColor", selectionBorderColor);
    gradeColor = getParameter("gradeColor", gradeColor);   
    lectureColor = getParameter("lectureColor", lectureColor);   
    gradeTextColor = getParameter("gradeTextColor", gradeTextColor);   
    lectureTextColor = getParameter("lectureTextColor", lectureTextColor);   
    borderStateColor = getParameter("borderStateColor", borderStateColor);
    newstateColor = getParameter("newstateColor", newstateColor);
    prereqColor = getParameter("prereqColor", prereqColor);
    goalColor = getParameter("goalColor", goalColor);
    goalColorCurrent = getParameter("goalColorCurrent", goalColorCurrent);    
    flagColor = getParameter("flagColor", flagColor);    
    flagColorGoal = getParameter("flagColorGoal", flagColorGoal);    
    useGrayColor = getParameter("useGrayColor", useGrayColor);
    maxGrayColor = getParameter("maxGrayColor", maxGrayColor);
    useMWGColor = getParameter("useMWGColor", useMWGColor);
    //fontheight and base coordinates
    fntHeight = getParameter("fntHeight", fntHeight);
    tinyFntHeight = getParameter("tinyFntHeight", tinyFntHeight);
    smallFntHeight = getParameter("smallFntHeight", smallFntHeight);
    bigFntHeight = getParameter("bigFntHeight", bigFntHeight);
    H_MAP = getParameter("H_MAP", H_MAP); 
    W_MAP = getParameter("W_MAP", W_MAP); 
    delta_X = getParameter("delta_X", delta_X); 
    delta_Y = getParameter("delta_Y", delta_Y); 
    MARGIN_X = getParameter("MARGIN_X", MARGIN_X); 
    MARGIN_Y = getParameter("MARGIN_Y", MARGIN_Y); 
    //mapaction
    useMyPieButton = getParameter("useMyPieButton", useMyPieButton);
    displayTopicAbr = getParameter("displayTopicAbr", displayTopicAbr);
    nbCol = getParameter("nbCol", nbCol);
    shadowBox = getParameter("shadowBox", shadowBox);
    legendMarginX = getParameter("legendMarginX", legendMarginX);
    legendMarginY = getParameter("legendMarginY", legendMarginY);
    drawMapLegend = getParameter("drawMapLegend", drawMapLegend);
    // Domain name used as suffix in every domain-specific parameter name below and inside
    // memoryPosition keys.
    domainName = getParameter("domainName");  
    //goals
    String tmp = getParameter("goal_"+domainName, "");
    // Goals come as a space or comma separated list; for "g1, g2 g3" goals gets three entries and
    // gradeDisplay defaults to 2.
    StringTokenizer st = new StringTokenizer(tmp, " ,");
    goals = new Vector();
    while(st.hasMoreTokens()){
      goals.addElement(st.nextToken());
    }
    gradeDisplay = goals.size() - 1;
    //mask
    gradeDisplay = getParameter("gradeDisplay", gradeDisplay);
    goal = getParameter("mask_"+domainName);
    goal_prereq = getParameter("mask_prereq_"+domainName);
    goal_extra = getParameter("mask_extra_"+domainName);
    goal_learn = getParameter("mask_learn_"+domainName);
    goal_name = getParameter("goal_name", goal_name);
    // The prerequisite and extra labels come from the text table rather than from parameters, so
    // their field defaults are always replaced.
    goal_prereq_name = Text.getText().readHashtable("readiness_map");
    goal_extra_name = Text.getText().readHashtable("extra");
    goal_learn_name = getParameter("goal_learn_name", goal_learn_name);
    goal_Extra_name = goal_extra_name;
    //zoom
    MDA_size = getParameter("MDA_size", MDA_size);
    sMDA_length = getParameter("sMDA_length", sMDA_length);
    sCA_length = getParameter("sCA_length", sCA_length);
    NMDA_size = getParameter("NMDA_size", NMDA_size);
    NCA_size = getParameter("NCA_size", NCA_size);
    // Any other zoom_mode value keeps the ZM_NICO default.
    String zoom_mode_str =  getParameter("zoom_mode");
    if(zoom_mode_str != null && zoom_mode_str.equals("global")) zoom_mode = ZM_GLOBAL;
    if(zoom_mode_str != null && zoom_mode_str.equals("nico")) zoom_mode = ZM_NICO;
    //lecture
    lectureMode = getParameter("displayLecture", lectureMode);
    displayLineLecture  = getParameter("displayLineLecture", displayLineLecture);
    dottedLecture = getParameter("dottedLecture", dottedLecture);
    dottedLineStep = getParameter("dottedLineStep", dottedLineStep);
    lecture = getParameter("lecture_"+domainName);
    lecture = getParameter("lecture_"+domainName);
    lecture_name = getParameter("name_lecture", lecture_name);
    //grade
    showGrades  = getParameter("showGrades", showGrades);
    showGradesLines  = getParameter("showGradesLines", showGradesLines);
    usePieForGrade  = getParameter("usePieForGrade", usePieForGrade);
    useLogForGrade  = getParameter("useLogForGrade", useLogForGrade);
    showLegentGrade  = getParameter("showLegentGrade", showLegentGrade);
    showGoalArrow  = getParameter("showGoalArrow", showGoalArrow);
    GA_h = getParameter("GA_h", GA_h);
    GA_border    = getParameter("GA_border", GA_border);
    GA_aa      = getParameter("GA_aa", GA_aa);
    allowZoom = getParameter("allowZoom", allowZoom);
    zoomIn = getParameter("zoomIn", zoomIn);
    // When zoom starts off, the shared zoom button is relabelled to offer zooming in.
    if(!zoomIn) setZoomButtonZoomIn();
    //map option 
    opt_seePath = getParameter("opt_seePath", opt_seePath);
    opt_seeNewPath = getParameter("opt_seeNewPath", opt_seeNewPath);
    opt_seeHistory = getParameter("opt_seeHistory", opt_seeHistory);
    opt_seeNewStates = getParameter("opt_seeNewStates", opt_seeNewStates);
    opt_seeTargetLine  = getParameter("opt_seeTargetLine", opt_seeTargetLine);
    opt_seeOuterFringe  = getParameter("opt_seeOuterFringe", opt_seeOuterFringe);
    opt_seeHPopopOnly  = getParameter("opt_seeHPopopOnly", opt_seeHPopopOnly);
    // Report mode and blocked learning always allow click reports on past states, whatever the
    // parameter said.
    if ((mode != null && mode.equals("report"))||blockLearning) opt_seeHPopopOnly = false;
    opt_snapOnPopup  = getParameter("opt_snapOnPopup", opt_snapOnPopup);
    opt_allowCycle  = getParameter("opt_allowCycle", opt_allowCycle);
    opt_usePieReport = getParameter("opt_usePieReport", opt_usePieReport);
    //graph parameters
    minStateDist = getParameter("minStateDist", minStateDist);
    line_width = getParameter("line_width", line_width);
    state_size = getParameter("state_size", state_size);
    arrow_length_b  = getParameter("arrow_length_b", arrow_length_b);
    arrow_length_i  = getParameter("arrow_length_i", arrow_length_i);
    arrow_length_o  = getParameter("arrow_length_o", arrow_length_o);
    arrow_angle =   getParameter("arrow_angle", arrow_angle);
    distAttraction = getParameter("distAttraction", distAttraction);
    //timer
    useTimer = getParameter("useTimer", useTimer);
    timer_delay = getParameter("timer_delay", timer_delay);
    timer_name = getParameter("timer_name", timer_name);
    timer_page = getParameter("timer_page", timer_page);
    //pie panel
    PIE_WIDTH = getParameter("PIE_WIDTH", PIE_WIDTH);
    PIE_HEIGHT = getParameter("PIE_HEIGHT", PIE_HEIGHT);
    D_POP_X = getParameter("D_POP_X", D_POP_X);
    D_POP_Y = getParameter("D_POP_Y", D_POP_Y);
    MARGIN_POP_X = getParameter("MARGIN_POP_X", MARGIN_POP_X);
    MARGIN_POP_Y = getParameter("MARGIN_POP_Y", MARGIN_POP_Y);
    //multiple report
    String new_page_name = getParameter("state_"+domainName+"_2");
    // Class mode is switched on by the mere presence of a state parameter with index 2 and can
    // then be overridden by classReport; multi-selection follows class mode unless its own
    // parameter says otherwise.
    if(new_page_name != null) modeClass = true;
    modeClass = getParameter("classReport", modeClass);
    if(modeClass) multiSelection = true;
    multiSelection = getParameter("multiSelection", multiSelection);
    // Precision sets the number of points per curve segment; a non-numeric value is ignored and
    // the constructor's 4 stays.
    String precisionParameter = getParameter("curvesPrecision");
    if(precisionParameter != null){
      try{
        int precision = Integer.parseInt(precisionParameter);
        eMatrixInit(precision);
      }catch(Exception e){}
    }
    //init graphic object
    WE = size().width;
    // Size is read once here and never refreshed.
    HE = size().height;
    // fntHeight is set to 12 here whatever its parameter said, and tinyFntHeight to 11, while
    // smallFnt and bigFnt keep their parameter heights.
    fntHeight = 12;
    fnt = new Font("Dialog",Font.PLAIN, fntHeight);
    tinyFntHeight = fntHeight - 1;
    tinyFnt = new Font("Dialog",Font.PLAIN, tinyFntHeight);
    smallFnt = new Font("Roman", Font.BOLD, smallFntHeight);
    bigFnt = new Font("Roman", Font.PLAIN, bigFntHeight);
    //initialise map position
    X_MAP = (WE - W_MAP) / 2 + delta_X;
    // Centres the map and shifts it: with WE 700, W_MAP 500 and delta_X 0, X_MAP is 100; with HE
    // 400, H_MAP 180 and delta_Y -30, Y_MAP is 80.
    Y_MAP = (HE - H_MAP ) / 2 + delta_Y;
    addKeyListener(this);
    addMouseListener(this);
    addMouseMotionListener(this);
    //control
    interactiveMode  = getParameter("interactiveMode", interactiveMode);
    //send message
    sendMessageAction = getParameter("sendMessageAction", sendMessageAction);
    progressAction = getParameter("progressAction", progressAction);
    // The class buttons exist only when show_BT is set. The subscription to submitURL is made in
    // every multi-selection class mode, so rcptMessage can answer submitURL_rqst.
    if (modeClass && multiSelection){
      if(show_BT){
        label_SendMessage = getParameter("label_SendMessage", label_SendMessage);
        label_Progress = getParameter("label_Progress", label_Progress);
        BT_H = getParameter("BT_H", BT_H);
        BT_W  = getParameter("BT_W", BT_W);
        BT_SendMessage = new LightSimpleButton(this,"sendmessage",label_SendMessage);
        BT_SendMessage.setSize(BT_W, BT_H);
        BT_SendMessage.init();
        BT_Progress = new LightSimpleButton(this,"classprogress",label_Progress);
        BT_Progress.setSize(BT_W, BT_H);
        BT_Progress.init();
      }
      Pack.subscribe(myPage, myMagic, myName, "submitURL");
    }
    // Teacher tutorial texts use keys starting with "teacher_tutormap_".
    if(teacherMode)tutor_prefix= "teacher_"+tutor_prefix;
    // Runs before myInit, so it only sets flags and the page; the bubbles that need state
    // positions are built later by initTutorPageBis.
    if (tutor) initTutorPage(true, true);
    //done init
    initDone = true;
	}
  
  /**
   * Typed wrappers over Parameters.getParameter; the overload chosen by the default's type decides
   * how the parameter text is converted.
   */
  private String getParameter(String name, String defaultValue){
    return Parameters.getParameter(this, name, defaultValue);
  }
  
  private Color getParameter(String name, Color defaultValue){
    return Parameters.getParameter(this, name, defaultValue);
  }
  
  private int getParameter(String name, int defaultValue){
    return Parameters.getParameter(this, name, defaultValue);
  }
  
  private double getParameter(String name, double defaultValue){
    return Parameters.getParameter(this, name, defaultValue);
  }


	private boolean getParameter(String paramName, boolean valDef) {
		return Parameters.getParameter(this, paramName, valDef);
	}
	
    /**
     * Sends "my_init" to this panel's own address through Pack; rcptMessage handles it by calling
     * myInit, so map construction goes through the message path rather than running directly in
     * paint.
     */
    private void runMyInit() {
	 Pack.sendMessage
	  (myPage, myMagic, myName,
	   myPage, myMagic, myName, 
	   "my_init", null);
    }

    /**
     * Builds everything that depends on the domain and the state parameters, in dependency order:
     * domain and band counts, colours and topic translation, state slots, goal range and zoom
     * widths, slot positions, topic colours, then the background image and tutorial bubbles. Every
     * reStart repeats the whole sequence.
     */
    private void myInit() {
	// A new Domain on every call, so a rebuild also reloads closure, fringe masks and topic data.
	domain = new Domain(domainName, myMagic, this);

    	// Display 25 sends the cartoon panel named by nameCartoon a resetDisplay message whose
    	// argument holds the monitor text and, as a one-element vector, the current topic label.
    	if (display == 25) {
			Vector tmp2 = new Vector();
			Vector v = new Vector();
			v.addElement(Text.getText().readHashtable(getParameter("myTopic")));
			tmp2.addElement(Text.getText().readHashtable("tutormonit25"));
			tmp2.addElement(v);
			Pack.sendMessage
				(
					myPage, myMagic, myName,
					myPage, myMagic,getParameter("nameCartoon"),
					"resetDisplay", tmp2);
		}

	// Counts only the items outside the skipped system set; all x positions use this count, from 0
	// to nbOfItems.
	nbOfItems = domain.getSkipSystemCplt().card();
	nbOfTopics = domain.topic().size();
	
	// Calculate nb_array
	 color_array = domain.getColorArray();
	// Per-card state totals: if card 3 has topic counts 2, 0 and 5, nb_array[3] is 7 and the first
	// band there covers 2/7 of H_MAP.
	nb_array = new int[nbOfItems+1];
	for(int i=0;i<=nbOfItems;i++) {
	    nb_array[i]=0;
	    for ( int j = 0; j < nbOfTopics; j++) {
    		nb_array[i] += color_array[nbOfTopics*i+j];
	    }
	    // An empty column is reported and given a count of 1 so divisions by nb_array stay
	    // defined; its bands then have zero height.
	    if (nb_array[i] == 0) {
	    	System.err.println("Filling map, no state with "+i+" items");
	    	nb_array[i] = 1;
	    }
	}
	
	// Initialize the colors, closure and topic index
	colors = new Color[nbOfTopics];
	closure = domain.getClosure();
	memoryPosition = new Hashtable();
	index_color = domain.getIndexColorArray();
	// nbOfTopics switches here from the domain's topic count to the number of colour indices;
	// colors was sized with the former, and every later loop uses the latter.
	nbOfTopics = index_color.size();
	
	// Init the colors for the topics
	colorsTopic = new Hashtable();
	Vector topic = domain.topic();
	translate_color = new int[topic.size()]; 
	// Matches each domain topic by name (element 0 of its vector) to its colour index; a topic
	// with no match keeps index 0.
	for ( int i = 0; i < topic.size(); i++ ) {
		for ( int j = 0; j < nbOfTopics; j++ ) {
			if ( ((String)((Vector)topic.elementAt(i)).
				elementAt(0)).equals((index_color.elementAt(j))) ) {
				translate_color[i] = j;
			}
		}
	}
	
	// initialise les positions
	if (modeCreateStates) {
	  // Slots must exist before initGrades, whose minGoal and maxGoal read the history and
	  // CURRENT; positions come after it because state_x needs the zone widths and statePosition
	  // needs goalOnlyGrade.
	  initFakeStatesStudent();
	} else if (modeClass) {
	  initStatesClass();
	} else {
	  initStatesStudent();
	}
	initGrades();
	if (modeCreateStates) {
	  initPosFakeStatesStudent();
	} else if (modeClass) {
	  initPosStatesClass();
	} else {
	  initPosStatesStudent();
	}

	// With useMWGColor only the current state's main topic keeps its real colour and the others
	// become gray.
	for (int i = 0; i < nbOfTopics; i++) {
	  if (!useGrayColor && 
	      (!useMWGColor || (i == topic_states[CURRENT]))) {
	    colors[i] = Colors.get((String)index_color.elementAt(i));
	  } else {
	    // Gray steps: with 4 topics and maxGrayColor 64 the values are 16, 32, 48 and 64, giving
	    // channels 239, 223, 207 and 191.
	    int value = maxGrayColor * (i + 1) / nbOfTopics;
	    colors[i] = new Color(255 - value, 255 - value, 255 - value);
	  }
	  colorsTopic.put( (String)index_color.elementAt(i), colors[i]);
	}
	
        // Buttons follow the map, so they move whenever X_MAP or Y_MAP change.
        if (BT_SendMessage != null) BT_SendMessage.setPosition(X_MAP + BT_SM_X, Y_MAP + BT_SM_Y);
        if (BT_Progress != null) BT_Progress.setPosition(X_MAP + BT_P_X, Y_MAP + BT_P_Y);

	// The background needs the colours and positions above; the tutorial bubbles need the
	// positions as well.
	initBgImage();
	if (tutor) initTutorPageBis();  
	
	// Tells the top menu's button_mymap target that the map is ready.
	Pack.sendMessage
		(myPage, myMagic, myName,
		 myPage, myMagic, "menutop", 
		 "button_mymap", null );
	// Set only now, so paint keeps showing the wait text until everything above exists.
	myInitDone = true;
	repaint();
    }

    /**
     * Full rebuild used after any option change; it relies on myInit recreating the domain, slots
     * and position cache.
     */
    private void reStart() {
	myInit();
    }

    /**
     * Renders all static layers once, in painter's order: bands, pie switch, goal axis, topic
     * legend, lecture line, state dots, goal flag and map legend. realPaint then only copies this
     * image and adds the moving parts.
     */
    public void initBgImage() {
		offBgImage = createImage(WE, HE);
		offBgGraphics = offBgImage.getGraphics(); 
		offBgGraphics.setColor(bgColor);
		offBgGraphics.fillRect(0, 0, WE, HE);
		drawMap(offBgGraphics);
		if (seeMyPie) drawMyMap(offBgGraphics);
		if (seeExtra) drawAxis(offBgGraphics);
		if (seeTopic) drawTopic(offBgGraphics);
	    if (seeExtra) drawAxisLecture(offBgGraphics);
	    if (modeClass) drawStatesClass(offBgGraphics);
	    else drawStatesStudent(offBgGraphics);
	    	    
	    if ((seeExtra)&&(showGradesLines))
	      drawFlag(offBgGraphics, X_MAP + state_x(max_top_goal), Y_MAP + pos_flag_goal, borderStateColor, flagColorGoal);
		if ( drawMapLegend ) 
			drawLegend(offBgGraphics);
   }

    /**
     * Draws the coloured topic bands. For each card column, the boundary after each topic sits at
     * that topic's cumulative share of the column height. The boundary points are smoothed by
     * calcPolyCurve, and each band is filled between two smoothed boundaries.
     */
    private void drawMap(Graphics g) {
	double coef;
	int r;
	Polygon[] p = new Polygon[nbOfTopics - 1];
	Polygon[] pCurve = new Polygon[nbOfTopics - 1];
	Polygon[] poly = new Polygon[nbOfTopics];

	for (int i = 0; i < nbOfTopics - 1; i++) p[i] = new Polygon();
	for (int i = 0; i < nbOfTopics; i++) poly[i] = new Polygon();
	
	for(int i=0;i<=nbOfItems;i++) {
	    // Pixels per state in this column: for H_MAP 180 and 12 states in the column, each state
	    // is 15 pixels tall.
	    coef  = (double) H_MAP / (double) nb_array[i];
	    r = X_MAP + state_x(i);
	    int sum = 0;
	    // Only the first nbOfTopics-1 boundaries are tracked; the last one is always the map'sum
	    // bottom edge.
	    for ( int j = 0; j < nbOfTopics - 1; j++ ) {
		sum += color_array[nbOfTopics*i+j];
		int q = Y_MAP + (int)(sum * coef);
		p[j].addPoint( r, q);
		// The last column gets a second point at its right end, so the boundaries reach the map's
		// right edge.
		if (i == nbOfItems) p[j].addPoint( r + (int)(state_width(i)), q);
	    }
	}

	// Each boundary is replaced by its smoothed version before the bands are assembled.
	for ( int i = 0; i < nbOfTopics - 1; i++ ) {
	  pCurve[i] = calcPolyCurve(p[i]);
	  copyPolyIn(pCurve[i], poly[i]);
	}

	// The last band is closed along the bottom edge and the first along the top; each middle band
	// is the area between boundary i-1 and boundary i.
	poly[nbOfTopics - 1].addPoint(X_MAP, Y_MAP + H_MAP);
	poly[nbOfTopics - 1].addPoint(X_MAP + W_MAP, Y_MAP + H_MAP);
	poly[nbOfTopics - 1].addPoint(X_MAP + W_MAP, Y_MAP);
	poly[0].addPoint(X_MAP + W_MAP, Y_MAP);
	poly[0].addPoint(X_MAP, Y_MAP);
	poly[0].addPoint(X_MAP, Y_MAP + H_MAP);

	// Reversing the previous boundary lets a band's outline run forward along one border and back
	// along the other.
	for ( int i = 0; i < nbOfTopics - 1; i++ ) {
	  copyInvPolyIn(pCurve[i], poly[i + 1]);
	}

	// Bands are filled in topic order, so where outlines overlap a later band is drawn over an
	// earlier one.
	for ( int i = 0; i < nbOfTopics; i++ ) {
	  g.setColor( colors[i] );
	  g.fillPolygon(poly[i]);
	}

    	// traits d'axes
	if (useGrayColor) g.setColor(new Color(255 - maxGrayColor,
					       255 - maxGrayColor,
					       255 - maxGrayColor));
	else g.setColor( graphColor );
	// The frame is drawn last, in gray when gray mode is on.
	g.drawRect(X_MAP, Y_MAP, W_MAP, H_MAP);
    }
	
	/**
	 * Draws what sits around the map: the optional horizontal axis, goal range lines and marker,
	 * the prerequisite, extra and goal labels, and the zoom and navigation icons.
	 */
	private void drawAxis(Graphics g) {
		// Horizontal line
		if (horizontalLine) {
			// The default axis row is the panel centre shifted by delta_Y; HLPosition 0 or 2 moves
			// it just above or below the map.
			int yy = HE / 2 + delta_Y;
			if (HLPosition == 0) {
				yy = Y_MAP - (deltaArrow / 2);
			}
			if (HLPosition == 2) {
				yy = Y_MAP + H_MAP + (deltaArrow / 2);
			}
		   
			g.setColor(graphColor);

			// Horizontal line
			g.drawLine(X_MAP - 3, yy, X_MAP + W_MAP + deltaArrow, yy);
		    
			// Milestones of horizontal line
			int i = 0;
			int j;
			// Ticks every 10 item counts: the body draws at j, then i grows by 10 and j moves to
			// that count's x, so with zoom the ticks are unevenly spaced.
			for (j = X_MAP; j < (X_MAP + W_MAP); j = X_MAP + state_x(i)) {
				g.drawLine(j, yy - 3, j, yy + 3);
				if (numbersVisible) g.drawString(String.valueOf(i), j - 2, yy + 10);
				i += 10;
			}
		   
			g.drawLine(X_MAP + W_MAP + deltaArrow, yy, X_MAP + W_MAP + deltaArrow - 4, yy - 3);
			g.drawLine(X_MAP + W_MAP + deltaArrow, yy, X_MAP + W_MAP + deltaArrow - 4, yy + 3);
		}

		// Showing grades
		if (showGrades) {
			// Grades lines
			if (showGradesLines) {
				g.setColor(gradeColor);
				for (int i = 0; i < 3; i++) {
					if (min_bot_goal != 0) {
						g.drawLine(i + X_MAP + state_x(min_bot_goal), Y_MAP, i + X_MAP + state_x(min_bot_goal), Y_MAP + H_MAP);
					}
					if (max_top_goal != nbOfItems) g.drawLine(i + X_MAP + state_x(max_top_goal), Y_MAP, i + X_MAP + state_x(max_top_goal), Y_MAP + H_MAP);
				}
			}

			// Background arrow for goal
			boolean bArrow = false;
			// Range of grade as bar
			if (showGoalArrow == 1) {
				// Bar style: a prerequisite-coloured rectangle, then rows of goal colour whose
				// left end slides from the range's right end on the top row to its left end on the
				// bottom row.
				bArrow = true;
		       
				// Filled bar
				g.setColor(prereqColor);
				g.fillRect(X_MAP + state_x(min_bot_goal), Y_MAP - 3 - GA_h, state_x(max_top_goal) - state_x(min_bot_goal), GA_h);

				// Blended color for the sloped edge
				int ww = (state_x(max_top_goal) - state_x(min_bot_goal)) / GA_h;
				// The edge colour mixes three quarters prerequisite colour with one quarter goal
				// colour, used to soften the slope.
				Color gradedBorder = new Color((int)(0.75 * prereqColor.getRed() + 0.25 * goalColor.getRed()),
											   (int)(0.75 * prereqColor.getGreen() + 0.25 * goalColor.getGreen()), 
											   (int)(0.75 * prereqColor.getBlue() + 0.25 * goalColor.getBlue())); 
				// The row indent is (GA_h-i)/GA_h of the range width; with width 100 and GA_h 8,
				// row 4 starts 50 pixels in. With GA_aa, interior rows get a short blended segment
				// ww/5 wide on each side of the slope.
				for (int i = 0; i <= GA_h; i++) {
					// Compute the skew
					int indent = (int)Math.round((double)((GA_h - i) * (state_x(max_top_goal) - state_x(min_bot_goal)))/GA_h);
					g.setColor(goalColor);
					g.drawLine(X_MAP + state_x(min_bot_goal) + indent, Y_MAP - 3 - GA_h + i, X_MAP + state_x(max_top_goal), Y_MAP - 3 - GA_h + i);
					if (GA_aa && i != 0 && i != GA_h) {
						g.setColor(gradedBorder);
						g.drawLine(X_MAP + state_x(min_bot_goal) + indent - ww/5, Y_MAP - 3 - GA_h + i, X_MAP + state_x(min_bot_goal) + indent + ww/5, Y_MAP - 3 - GA_h + i);
					}
				}
				g.setColor(graphColor);
				if (GA_border)
					g.drawRect(X_MAP + state_x(min_bot_goal), Y_MAP - 3 - GA_h, state_x(max_top_goal) - state_x(min_bot_goal), GA_h);
			}
			// Left and right arrows
			if (showGoalArrow == 2 || showGoalArrow == 3) {
				// Arrow style: heads at both range ends pointing outward, then a line whose first
				// and last sixths are dashed.
				bArrow = true;
			
				// Graded left arrow
				g.setColor(goalColor);
				g.drawLine(X_MAP + state_x(min_bot_goal), Y_MAP - 3 - GA_h / 2, X_MAP + state_x(min_bot_goal) + GA_h, Y_MAP - 3 - GA_h);
				g.drawLine(X_MAP + state_x(min_bot_goal), Y_MAP - 3 - GA_h / 2, X_MAP + state_x(min_bot_goal) + GA_h, Y_MAP - 3);
				// Graded right arrow
				g.drawLine(X_MAP + state_x(max_top_goal), Y_MAP - 3 - GA_h / 2, X_MAP + state_x(max_top_goal) - GA_h, Y_MAP - 3 - GA_h);
				g.drawLine(X_MAP + state_x(max_top_goal), Y_MAP - 3 - GA_h / 2, X_MAP + state_x(max_top_goal) - GA_h, Y_MAP - 3);

				int left = X_MAP + state_x(min_bot_goal);
				int right = X_MAP + state_x(max_top_goal);
				// Each dashed end spans a sixth of the range, rounded down to a multiple of
				// dottedLineStep; for a 180-pixel range and step 3, 30 pixels at each end are
				// dashed.
				int leftLim = left + (right - left)/6/dottedLineStep*dottedLineStep;
				int rightLim = right - (right - left)/6/dottedLineStep*dottedLineStep;
				int y = Y_MAP - 3 - GA_h/2;

				// Left side
				for (int start = left; start < leftLim; start += 2 * dottedLineStep) {
					g.drawLine(start, y, Math.min(start + dottedLineStep,leftLim), y);
				}
				// Right side
				for (int start = right; start > rightLim; start -= 2 * dottedLineStep) {
					g.drawLine(start, y, Math.max(start - dottedLineStep,rightLim), y);
				}
				// Unbroken middle part
				g.drawLine(leftLim, y, rightLim, y);
			}
			
			g.setFont(tinyFnt);
			FontMetrics fm = g.getFontMetrics(tinyFnt);
			g.setColor(gradeTextColor);
			// stop_prereq and start_extra record where the prerequisite and extra labels end and
			// begin, so the goal label can tell whether it fits between them.
			int stop_prereq=0, start_extra=WE;
			boolean gradeLegend = false;
			boolean offset_bottom = false;
			boolean offset_top = false;
			int l, x;
			int W1, W2, W3;

			// Prereq width
			if (min_bot_goal != 0 && goal_prereq_name != null && goal_name != "") {
				// The prerequisite label is centred between the map's left edge and the goal's
				// lower bound, clamped at the panel's left edge.
				W1 = fm.stringWidth(goal_prereq_name);
				l = X_MAP + state_x(min_bot_goal) / 2 - W1 / 2;
				if (l < 0)
					l = 0;
				stop_prereq = l + W1;
				// When the label reaches past that midpoint and a marker is drawn, it is lifted
				// one text line to clear the marker.
				offset_bottom = stop_prereq > (X_MAP + state_x(min_bot_goal) / 2)
					&& bArrow;
				// With a grade legend, a 0 percent sample dot is placed after the label and the
				// label's end moves by two dot sizes.
				if (showLegentGrade) {
					gradeLegend = true;
					stop_prereq += 2 * state_size;
					offset_bottom = stop_prereq > (X_MAP + state_x(min_bot_goal) / 2)
						&& bArrow;
					drawState(g, 
							  stop_prereq - state_size,
							  Y_MAP - 3 - 1 * (state_size / 2)
							  + (bArrow ? -2 - tinyFntHeight : 0),
							  prereqColor, 0, borderStateColor);
				}
				g.drawString(goal_prereq_name, l, Y_MAP - 3
							 + (offset_bottom ? -2 - tinyFntHeight: 0));
			}
			
			
			// Extra width
			if(max_top_goal != nbOfItems
			   && goal_extra_name != null 
			   && goal_name != "") {
				W3 = fm.stringWidth(goal_extra_name);
				// The extra label is centred between the goal's upper bound and the map's right
				// edge, pulled back if it would cross the right margin.
				x = X_MAP + (state_x(max_top_goal) + W_MAP - W3) / 2;
				if (x + W3 > WE - MARGIN_X)
					x = WE - W3 - MARGIN_X;
				offset_top = x < (X_MAP + state_x(max_top_goal))
					&& bArrow;
				if (showLegentGrade) {
					gradeLegend = true;
					// Makes room for a 100 percent sample dot after the label.
					x -= 4 * (state_size);
					offset_top = x < (X_MAP + state_x(max_top_goal))
						&& bArrow;
					drawState(g,
							  x + W3 + (state_size),
							  Y_MAP - 3 - 1 * (state_size / 2)
							  + (offset_top ? -2 - tinyFntHeight : 0),
							  prereqColor, 100, borderStateColor);
				}
				g.drawString(goal_extra_name, x, Y_MAP - 3
							 + (offset_top ? -2 - tinyFntHeight : 0));
				start_extra = x;
			}

			// Goal width
			if (goal_name != null && goal_name != "") {
				String s_goal;
				// In teacher mode the goal label is wrapped in two texts from the table.
				s_goal = ((teacherMode) ?
						  Text.getText().readHashtable("goal_teacher_prefix") + " " :
						  "")
					+ goal_name
					+ ((teacherMode) ?
					   " " + Text.getText().readHashtable("goal_teacher_suffix"):
					   "");
				W2 = fm.stringWidth(s_goal);
				// Centred over the goal range and pulled back from the right margin.
				x = X_MAP + (state_x(min_bot_goal) + state_x(max_top_goal) - W2) / 2;
				if (x + W2 > WE - MARGIN_X)
					x = WE - W2 - MARGIN_X;
				offset_bottom = bArrow && showGoalArrow != 3;
				// If the goal label fits between the other two labels, it goes on the normal row,
				// lifted when a marker other than style 3 is drawn. Otherwise it moves to the
				// other row so the labels do not overlap.
				if ( x > stop_prereq && ( x + W2 ) < start_extra) {
					// Style 3 erases the marker line under the label with the background colour,
					// leaving a gap for the label.
					if(showGoalArrow == 3) {
						g.setColor(bgColor);
						g.drawLine(x-3, Y_MAP - 3 - GA_h/2, x+W2 + 6, Y_MAP - 3 - GA_h/2);
					}
					g.setColor(gradeTextColor);
					g.drawString(s_goal, x, Y_MAP - 3 + (offset_bottom ? -2 - tinyFntHeight : 0));
				} else {
					if(showGoalArrow == 3) {
						g.setColor(bgColor);
						g.drawLine(x-3, Y_MAP - 3 - GA_h/2, x+W2 + 6, Y_MAP - 3 - GA_h/2);
					}
					g.setColor(gradeTextColor);
					g.drawString(s_goal, x, Y_MAP - 3 + (offset_bottom ? 0 : -2 - tinyFntHeight));
				}
				if (showLegentGrade && gradeLegend) {
					if ( x > stop_prereq && ( x + W2 ) < start_extra) {
						drawState(g,
								  x + W2 + (state_size),
								  Y_MAP - 3 - 1 * (state_size / 2)
								  + (offset_bottom ? -2 - tinyFntHeight : 0),
								  prereqColor, 30, borderStateColor);
					} else {
						drawState(g,
								  x + W2 + (state_size),
								  Y_MAP - 3 - 1 * (state_size / 2) 
								  + (offset_bottom ? 0 : -2 - tinyFntHeight),
								  prereqColor, 30, borderStateColor);
					}
				}
			}
			// Zoom
			g.setColor(graphColor);
			if (allowZoom && needZoom) {
				// The label names the opposite action: the "zoom_out" text while zoomed in, the
				// "zoom_in" text otherwise.
				String s = Text.getText().readHashtable("zoom_" + (zoomIn ? "out" : "in"))+" : ";
				// Text on the left of cell			
				g.setFont(fnt);
				int W = g.getFontMetrics(fnt).stringWidth(s);
				g.drawString(s, X_MAP + zoomX - W - 6,
							 Y_MAP + zoomY
							 + g.getFontMetrics(fnt).getAscent() - 3);
				// Zoom cursor
				g.drawLine(X_MAP + zoomX,      Y_MAP + zoomY,     X_MAP + zoomX + 10, Y_MAP + zoomY + 10);
				g.drawLine(X_MAP + zoomX + 1,  Y_MAP + zoomY,     X_MAP + zoomX + 11, Y_MAP + zoomY + 10);
				g.drawLine(X_MAP + zoomX,      Y_MAP + zoomY + 1, X_MAP + zoomX + 10, Y_MAP + zoomY + 11);
				g.setColor(bgColor);
				g.fillOval(X_MAP + zoomX - 6, Y_MAP + zoomY - 6, 12, 12);
				g.setColor(graphColor);
				g.drawOval(X_MAP + zoomX - 6, Y_MAP + zoomY - 6, 12, 12);
				// A minus sign while zoomed in, a plus sign otherwise.
				if (zoomIn) {
					g.drawLine(X_MAP + zoomX - 3,Y_MAP + zoomY,X_MAP + zoomX + 3, Y_MAP + zoomY);
				} else {
					g.drawLine(X_MAP + zoomX - 3,Y_MAP + zoomY,X_MAP + zoomX + 3, Y_MAP + zoomY);
					g.drawLine(X_MAP + zoomX,Y_MAP + zoomY -3,X_MAP + zoomX, Y_MAP + zoomY + 3);
				}
			}

			// Navigation
			if (allowNavigation) {
				// Two filled triangles pointing left and right, sized by the small font height;
				// mouseMoved tests distances to the same centres.
				int[] xx = new int[3];
				int[] yy = new int[3];
				xx[0] = X_MAP + navX1 - tinyFntHeight / 2;
				xx[1] = X_MAP + navX1 + tinyFntHeight / 2;
				xx[2] = X_MAP + navX1 + tinyFntHeight / 2;
				yy[0] = Y_MAP + navY1;
				yy[1] = Y_MAP + navY1 - tinyFntHeight / 2;
				yy[2] = Y_MAP + navY1 + tinyFntHeight / 2;
				g.fillPolygon(xx, yy, xx.length);
				xx[0] = X_MAP + navX2 + tinyFntHeight / 2;
				xx[1] = X_MAP + navX2 - tinyFntHeight / 2;
				xx[2] = X_MAP + navX2 - tinyFntHeight / 2;
				yy[0] = Y_MAP + navY2;
				yy[1] = Y_MAP + navY2 - tinyFntHeight / 2;
				yy[2] = Y_MAP + navY2 + tinyFntHeight / 2;
				g.fillPolygon(xx, yy, xx.length);
			}
		}	
	}

	// Paint the lecture line with its label and flag
	private void drawAxisLecture(Graphics g) {
		// Lecture line: a vertical line at the card of a state built from the lecture mask, shown
		// only for a single student with a lecture parameter.
		if (displayLineLecture
			   && lectureMode &&
			   !modeClass &&
			   lecture != null) {
			BitState lecture_bs;
			BitState current_bs;
			BitState result_bs;

			// Lecture closure restricted to counted items, the same restriction used for every
			// state.
			lecture_bs = 
				domain.getBitStateClose(lecture)
				.inter(domain.getSkipSystemCplt());
			result_bs = lecture_bs;
				
			// With a current slot past the first, the marked state is combined with the student's
			// states. If the lecture set passes the in test against the current state, the history
			// is walked back from CURRENT-1 while the test holds, and the state where the walk
			// stops (at slot 0 at the latest) is added. Otherwise the current state is added.
			if (CURRENT >= 1 && CURRENT < nbOfStates) {
				current_bs = array_states[CURRENT]
					.inter(domain.getSkipSystemCplt());
				if (lecture_bs.in(current_bs) ) {
					int i = CURRENT - 1; 

					while (result_bs.in(array_states[Index_Array_States[i]])
						   && i > 0) i--;	
					result_bs = result_bs
						.union(array_states[Index_Array_States[i]]);
				} else {
					result_bs = result_bs
						.union(current_bs);
				}
			}
				
			// x comes from the combined state's card, so the line moves with the zoom widths.
			int x = state_x(result_bs.card());

			g.setColor(lectureColor);		

			if (dottedLecture) {
				drawDottedVLine(g,
								X_MAP + x, Y_MAP,
								Y_MAP + H_MAP);
			} else {
				// unbroken vertical line
				g.drawLine(X_MAP + x, Y_MAP,
						   X_MAP + x, Y_MAP + H_MAP);
			}
			g.setFont(tinyFnt);
			int lecture_width
				= g.getFontMetrics(tinyFnt)
				.stringWidth(lecture_name);
			// The label is centred on the line and kept inside the right margin and the left edge.
			int lecture_x = X_MAP + x -(lecture_width / 2); 
			if (lecture_x + lecture_width > WE - MARGIN_X) {
				lecture_x = WE - lecture_width - MARGIN_X;
			}
			if (lecture_x < 0) {
				lecture_x = 0;
			}
			g.setColor(lectureTextColor);		
			g.drawString(lecture_name,
						 lecture_x, Y_MAP + H_MAP + tinyFntHeight + 3);
			// The flag stands at the combined state's own y, as computed by statePosition.
			drawFlag(g, X_MAP + x, Y_MAP + statePosition(result_bs)[1],
					 borderStateColor, flagColor);
		}
	}

	/**
	 * Dashes dottedLineStep long separated by gaps of the same length, with the last dash cut at
	 * the limit; from 10 to 20 with step 3 it draws 10-13 and 16-19.
	 */
	protected void drawDottedVLine(Graphics g,
								   int x, int y_lim_min, int y_lim_max) {
		for (int start = y_lim_min;
			 start < y_lim_max;
			 start += 2 * dottedLineStep) {
			g.drawLine(x, start, x, Math.min(start + dottedLineStep,y_lim_max));
		}
	}

	/**
	 * Horizontal twin of drawDottedVLine with the same dash rule.
	 */
	protected void drawDottedHLine(Graphics g,
									 int x_lim_min,
									 int x_lim_max,
									 int y) {
		for (int start = x_lim_min;
			 start < x_lim_max;
			 start += 2 * dottedLineStep) {
			g.drawLine(start, y, Math.min(start + dottedLineStep,x_lim_max), y);
		}
	}
	
	/**
	 * Creates the pie switch on first use with the big and small fonts and the map colour; the
	 * second argument is 3 when the pie button is enabled and 1 otherwise.
	 */
	protected void drawMyMap(Graphics g) {
		if (myPieMap == null)
			myPieMap = new 
				MyPieMapChoiceSwitch(this,
									 ((useMyPieButton) ? 3 : 1),
									 bigFnt, smallFnt,
									 mymapColor);
		// Below display level 7 the switch exists but is not painted.
		if(display >= 7)
			myPieMap.paint(g, X_MAP+MymapX, Y_MAP+MymapY);
	}

/**
 * Builds the topic legend layout once. It makes one label per colour index, then searches for a
 * column count whose total width fits the panel, starting at 4 and going down to the configured
 * nbCol. If none fits, it shortens the longest label and searches again. It then records each
 * label's corner.
 */
protected void initdrawTopic(Graphics g){
  
  domain.topic();
  topicName=new String[nbOfTopics];topicData=new String[nbOfTopics];
  topicX=new int[nbOfTopics];topicY=new int[nbOfTopics];topicC=new Color[nbOfTopics];
  domain.getBitStateClose(getParameter("mask_"+domainName,""));
  String s;
  // Labels are optionally prefixed with the abbreviation text and ": ".
  for (int i=0;i<nbOfTopics;i++){
    s=(String)index_color.elementAt(i);
    topicName[i]=s;
    topicData[i]=(displayTopicAbr?(Text.getText().readHashtable(s+"abr"))+": ":"")+Text.getText().readHashtable(s);
    topicC[i]=(Color)colorsTopic.get(s);
  }
  
  // The starting width of 10000 forces at least one pass of the fitting loop.
  int topicWidth=10000,nbLine=0;
  int[] wForCol=new int[nbCol];int max=0;
  int nbColOk=nbCol,iMax=0;
  
  g.setFont(fnt);
  
  // try fewer columns until the topics fit, otherwise shorten the longest label and retry
  while (topicWidth>WE) 
  {
    // Each pass restarts at 4 columns and moves down; the loop stops at the first count that fits
    // or at the configured minimum.
    nbCol=5;
    do {
      nbCol--;
      // Labels fill columns top to bottom; with 7 topics in 3 columns there are 3 lines, giving
      // columns of 3, 3 and 1 labels.
      nbLine=(nbOfTopics-1)/nbCol+1;
      wForCol=new int[nbCol];
      for (int i=0;i<nbCol;i++) wForCol[i]=0;
      max=0;
      for(int i=0;i<nbOfTopics;i++){
        int w=g.getFontMetrics().stringWidth(topicData[i])+shadowBox+fntHeight+3;
        // A column's width is its widest entry, counting the swatch, the shadow and a 3-pixel gap.
        if (w>wForCol[i/nbLine]) wForCol[i/nbLine]=w;
        if (w>max) { max=w;iMax=i;}
      }
      // Total width adds legendMarginX between each pair of columns.
      topicWidth=legendMarginX*(nbCol-1);
      for (int i=0;i<nbCol;i++) topicWidth+=wForCol[i];
    } while (nbCol>nbColOk && topicWidth>WE);

    // Still too wide: the longest label loses six characters (keeping at least one) and gains
    // "...", and the search runs again.
    if (topicWidth>WE)
      topicData[iMax]=topicData[iMax].substring(0,Math.max(1,topicData[iMax].length()-6))+"...";
    
  }
  
  // The legend block is centred horizontally and starts 35 pixels below the map.
  int x=(WE-topicWidth)/2,y=Y_MAP+H_MAP+20+15;
  Topic_Y=y;Topic_H=nbLine*(fntHeight+legendMarginY);
  for(int i=0;i<nbOfTopics;i++) {
    // The row within a column is i modulo nbLine; after the last row of a column, x moves past
    // that column's width plus the margin.
    topicX[i]=x;topicY[i]=y+(i%nbLine)*(fntHeight+legendMarginY);
    if (i%nbLine==nbLine-1) x+=legendMarginX+wForCol[i/nbLine];
  }
}

/**
 * The layout needs a Graphics for font metrics, so it runs on the first draw; clearing
 * initTopicDone forces a new layout, as tutor pages 4 and 5 do.
 */
protected void drawTopic(Graphics g){
  
  if (!initTopicDone) {
    initdrawTopic(g);
    initTopicDone=true;
  }
  
  String s;int x,y;Color c;
  g.setFont(fnt);
  for(int i=0;i<nbOfTopics;i++) {
    s=topicData[i];
    x=topicX[i];y=topicY[i];c=topicC[i];
    g.setColor(writeColor);
    // A writeColor square offset by shadowBox is drawn first and the topic colour on top, giving a
    // drop shadow.
    g.fillRect(x+shadowBox,y+shadowBox,fntHeight,fntHeight);
    g.setColor(c);
    g.fillRect(x,y,fntHeight,fntHeight);
    g.setColor(writeColor);
    g.drawString(s,x+shadowBox+fntHeight+2,y+fntHeight);
  }
}

/**
 * Lays out the one-line legend under the topic legend: grade sample dots with their text, a
 * current-state sample (single student only) and the lecture flag, with equal gaps between and
 * around them.
 */
protected void initdrawLegend(Graphics g){
  int wCur=0,wGoa=0,wLec=0,nbBlanks=2;
  g.setFont(fnt);
  
  String s=": "+Text.getText().readHashtable("maplegend");
  // Sample dots are spaced one and a half dot sizes apart.
  wGoa=leg_nb_states*3*state_size/2+g.getFontMetrics().stringWidth(s);
  
  if (!modeClass) {
    s=" : "+currentText;
    wCur=state_size+g.getFontMetrics().stringWidth(s);
    nbBlanks++;
  }
  if (lectureMode==true && lecture!=null) {
    s=": "+Text.getText().readHashtable("textlecture_"+(modeClass?"class":"student"));
    wLec=20+g.getFontMetrics().stringWidth(s);
    nbBlanks++;
  }
  
  // The spare width is split into nbBlanks equal gaps, two plus one per optional part; for a
  // 700-pixel panel with 400 pixels of content, the lecture part and no current part, each gap is
  // 100.
  int x=(WE-(wGoa+wCur+wLec))/nbBlanks,y=Topic_Y+Topic_H+15+fntHeight;
  
  leg_Y=y;leg_Goa_X=x;
  // Each part starts after the previous part plus a gap; with no current part, the lecture part
  // follows the goal part after a single gap.
  leg_Cur_X=x+wGoa+x;leg_Lec_X=x+wGoa+x+wCur+(wCur!=0?x:0);
}

protected void drawLegend(Graphics g){

  // The layout is computed on the first draw and never again.
  if (initMapLegend) {
    initdrawLegend(g);
    initMapLegend=false;
  }

  g.setFont(fnt);
  
  String s;
  
  for (int i=0;i<leg_nb_states;i++) {
    // With four dots the fills are 0, 33, 66 and 100 percent.
    drawState(g,leg_Goa_X+(state_size/2)+i*3*state_size/2,leg_Y-(fntHeight/2),prereqColor,i*100/(leg_nb_states-1),borderStateColor,false,false,0,false);
  }
    
  s=": "+Text.getText().readHashtable("maplegend");
  g.setColor(writeColor);
  g.drawString(s,leg_Goa_X+leg_nb_states*3*state_size/2,leg_Y);
  
  if (!modeClass) {
    // The current sample shows the report state's grade when a report state is marked, otherwise
    // the current state's grade if the current state is shown.
    if (CURRENT_REPORT != NONE) 
      drawState(g,leg_Cur_X+(state_size/2),leg_Y-(fntHeight/2),prereqColor,color_states[Index_Array_States[CURRENT_REPORT]],borderStateColor,false,
                lecture_states[CURRENT_REPORT],0,true);
    else if (seeCurrentState) 
      drawState(g,leg_Cur_X+(state_size/2),leg_Y-(fntHeight/2),prereqColor,color_states[Index_Array_States[CURRENT]],borderStateColor,false,lecture_states[CURRENT],0,true);
    s=" : "+currentText;
    g.setColor(writeColor);
    g.drawString(s,leg_Cur_X+state_size,leg_Y);
  }
  
  if (lectureMode==true && lecture!=null) {
    drawFlag(g,leg_Lec_X+5,leg_Y,borderStateColor,flagColor);
    s=": "+Text.getText().readHashtable("textlecture_"+(modeClass?"class":"student"));
    g.setColor(writeColor);
    g.drawString(s,leg_Lec_X+20,leg_Y);
  }
}

/**
 * Width in pixels of the column for one item count. Without zoom, all columns share W_MAP equally.
 * With zoom, counts below min_bot_goal-MDA_size use c11, then c21 up to the range, z inside it,
 * c22 for up to MDA_size counts above it and c12 beyond.
 */
private double state_width(int state_index) {
  if (!zoomIn) return (double) W_MAP/nbOfItems; 
  if (state_index<min_bot_goal-MDA_size) return c11_width; 
  if (state_index>max_top_goal+MDA_size) return c12_width; 
  if (state_index<min_bot_goal) return c21_width; 
  if (state_index>max_top_goal) return c22_width; 
  return z_width;   
}
  
/**
 * Left edge of a card's column: it sums every earlier column width and truncates, one loop per
 * call, and every drawing routine calls it repeatedly.
 */
private int state_x(int state_index) {
  double x=0;
  for (int i=0;i<state_index;i++) x+=state_width(i);
  return (int) x;  
}

/**
 * Draws a segment as a filled band line_width wide, with an arrow head at the end when the segment
 * is long enough, outlined in the state border colour.
 */
private void drawBigLine(Graphics g,int start_x, int start_y, int end_x, int end_y, Color color,boolean off) {
  double a=Math.atan2((end_y-start_y),(end_x-start_x));
  // rayon and rayonx are the perpendicular offsets of the band's sides, taken from the segment's
  // angle.
  int rayon=(int) Math.round(line_width*Math.sin(a));
  int rayonx=(int) Math.round(line_width*Math.cos(a));
  int [] x=new int[4];
  int [] y=new int[4];
  int long_f=(end_x-start_x)*(end_x-start_x)+(end_y-start_y)*(end_y-start_y);
  
  // draw with an arrow head only when the segment is long enough
  if ((arrow_length_o*arrow_length_o<1.5*long_f) && (arrow_length_i*arrow_length_i<1.5*long_f)) {
      
   // The head is used only when both head lengths squared are below 1.5 times the segment length
   // squared; with the default lengths 12 and 14, segments of 12 pixels or more get a head.
   int a_l_b=(int) Math.round(arrow_length_b*Math.cos(a));
   int b_l_b=(int) Math.round(arrow_length_b*Math.sin(a));
   int a_l_i=(int) Math.round(arrow_length_i*Math.cos(a));
   int b_l_i=(int) Math.round(arrow_length_i*Math.sin(a));
   int a_l_o_p=(int) Math.round(arrow_length_o*Math.cos(arrow_angle-a));
   int b_l_o_p=(int) Math.round(arrow_length_o*Math.sin(arrow_angle-a));
   int a_l_o_m=(int) Math.round(arrow_length_o*Math.cos(arrow_angle+a));
   int b_l_o_m=(int) Math.round(arrow_length_o*Math.sin(arrow_angle+a));
   int [] x2=new int[7];
   int [] y2=new int[7];
   
   // Seven-point outline: the two start corners, a shaft corner, a wing tip, the tip set back by
   // arrow_length_b, the other wing tip and the other shaft corner.
   x2[0]=start_x-rayon;
   x2[1]=start_x+rayon;
   x2[2]=end_x+rayon-a_l_i;
   x2[3]=end_x+rayon-a_l_o_m;
   x2[4]=end_x-a_l_b;
   x2[5]=end_x-rayon-a_l_o_p;
   x2[6]=end_x-rayon-a_l_i;
   y2[0]=start_y+rayonx;
   y2[1]=start_y-rayonx;
   y2[2]=end_y-rayonx-b_l_i;
   y2[3]=end_y-rayonx-b_l_o_m;
   y2[4]=end_y-b_l_b;
   y2[5]=end_y+rayonx+b_l_o_p;
   y2[6]=end_y+rayonx-b_l_i;
    
    // With lineInVisible only the outline is drawn, unless the call passes off.
    if (off || !lineInVisible) {
      g.setColor(color);
      g.fillPolygon(x2,y2,7);
    }
    g.setColor(borderStateColor);
    g.drawPolygon(x2,y2,7);
  }
  else {
    x[0]=start_x-rayon;
    x[1]=start_x+rayon;
    x[2]=end_x+rayon;
    x[3]=end_x-rayon;
    y[0]=start_y+rayonx;
    y[1]=start_y-rayonx;
    y[2]=end_y-rayonx;
    y[3]=end_y+rayonx;
    g.setColor(color);
    g.fillPolygon(x,y,4);
    g.setColor(borderStateColor);
    g.drawPolygon(x,y,4);
  }
}

/**
 * Compact entry point. A non-negative value draws a plain dot with that grade. A negative value
 * draws a current-state dot whose grade is -value-100, so -130 gives grade 30, -100 grade 0 and
 * -200 grade 100.
 */
protected void drawState(Graphics g,int x,int y,int prereq_mastery){
  if (prereq_mastery>=0)
    drawState(g,x,y,prereqColor,prereq_mastery,borderStateColor,false,false);
  else
    drawState(g,x,y,prereqColor,-prereq_mastery-100,borderStateColor,false,lecture_states[CURRENT],0,true);
}
    
private void drawState(Graphics g,int x,int y,Color fill,Color border,boolean off,boolean drawFlag) {  
  drawState(g,x,y,fill,0,border,off,drawFlag,0,false);
}

private void drawState(Graphics g,int x,int y,Color fill,Color border,boolean off,boolean drawFlag,boolean current) {  
  drawState(g,x,y,fill,0,border,off,drawFlag,0,current);
}

private void drawState(Graphics g,int x,int y,Color fill,Color border,boolean off,boolean drawFlag,int nb_state_at) {  
  drawState(g,x,y,fill,0,border,off,drawFlag,nb_state_at,false);
}

private void drawState(Graphics g,int x,int y,Color fill,int pourcentOfGameMaster,Color border) {  
  drawState(g,x,y,fill,pourcentOfGameMaster,border,false,false);
}

private void drawState(Graphics g,int x,int y,Color fill,int pourcentOfGameMaster,Color border,boolean off,boolean drawFlag) {  
  drawState(g,x,y,fill,pourcentOfGameMaster,border,off,drawFlag,0,false);
}

private void drawState(Graphics g,int x,int y,Color fill,int pourcentOfGameMaster,Color border,boolean off,boolean drawFlag,boolean current) {  
  drawState(g,x,y,fill,pourcentOfGameMaster,border,off,drawFlag,0,current);
}

/**
 * Master routine all overloads end in. It draws a border disc (4 pixels larger when off, to show
 * selection), the fill, the grade mark in goal colour, the outline, the merge count when above 1
 * and, in class mode, a flag when drawFlag is set. g_std selects the current-state look: white
 * fill and goalColorCurrent marks.
 */
private void drawState(Graphics g,int x,int y,Color fill,int pourcentOfGameMaster,Color border,boolean off,boolean drawFlag,int nb_state_at,boolean g_std){
  g.setColor(border);
  if (off) g.fillOval(x-2-state_size/2,y-2-state_size/2,state_size+4,state_size+4);
  else g.fillOval(x-state_size/2,y-state_size/2,state_size,state_size);
  g.setColor(g_std?Color.white:fill);
  g.fillOval(x-state_size/2,y-state_size/2,state_size,state_size);
   // A zero grade draws no mark at all.
   if (pourcentOfGameMaster!=0){
     g.setColor(g_std?goalColorCurrent:goalColor);    
     if (usePieForGrade) {
        // The pie mark sweeps clockwise from twelve o'clock, 3.6 degrees per percent.
        g.fillArc(x-state_size/2,y-state_size/2,state_size,state_size,90,(int)(-pourcentOfGameMaster*3.6));
     }
     else {
    	 int scaleFactor = 200;
    	 int log = 100;
    	 double logFactor = 2.0*Math.exp(1.0); 
    	 // The disc radius is state_size*percent/200, so 100 percent fills the dot. With the log
    	 // option it is state_size*e^(percent/100)/(2e), which also reaches half the dot at 100
    	 // but keeps small grades visible.
    	 int ps = (int) Math.round(state_size*pourcentOfGameMaster/(double)scaleFactor);
    	 if (useLogForGrade) ps = (int) Math.round(state_size*Math.exp(pourcentOfGameMaster/(double)log)/logFactor);
       g.fillOval(x-ps,y-ps,2*ps,2*ps);
     }
   }  
  g.setColor(border);
  g.drawOval(x-state_size/2,y-state_size/2,state_size,state_size);
  if (nb_state_at>1) {
    g.setFont(tinyFnt);
    g.setColor(Color.black);
    g.drawString(""+nb_state_at,x-state_size/2-7,y+state_size/2-3);
  }
  // The flag is drawn 2 pixels above the dot's centre.
  if (drawFlag && modeClass) drawFlag(g,x,y-2,border,flagColor);
}

/**
 * Pixel-drawn pennant whose pole foot is at (x, y) and whose cloth extends up to 16 pixels above
 * it and to the right.
 */
private void drawFlag(Graphics g,int x,int y,Color border,Color fill) {
  
  g.setColor(fill);
  g.drawLine(x-3,y-15,x-1,y-15);
  g.fillRect(x-2,y-14,11,6);
  g.setColor(border);
  g.drawLine(x+0,y+0,x-4,y-16);
  // Outside class mode the pole is three pixels wide.
  if (!modeClass) {
    g.drawLine(x-1,y+0,x-5,y-16);
    g.drawLine(x+1,y+0,x-3,y-16);
  }
  g.drawLine(x-4,y-16,x-1,y-16);
  g.drawLine(x+0,y-15,x+0,y-15);
  g.drawLine(x+1,y-14,x+6,y-14);
  g.drawLine(x+6,y-15,x+8,y-15);
  g.drawLine(x+9,y-14,x+9,y-10);
  g.drawLine(x+8,y-9,x+7,y-9);
  g.drawLine(x+6,y-8,x+2,y-8);
  g.drawLine(x+1,y-9,x-2,y-9);
}

/**
 * Draws a student's states over the background in this order: history path segments, optional
 * lines to every next state, history dots, optional next-state dots, the report state and the
 * current state. The current state is drawn last, so it ends on top.
 */
private void drawStatesStudent(Graphics g) {
  if (opt_seePath) {
    // The path ends at CURRENT, or one step earlier when neither the current state nor a report
    // state is shown; steps between slots sharing a representative draw nothing.
    for (int i=0;i<CURRENT+(seeCurrentState||CURRENT_REPORT!=NONE?0:-1);i++)  
    if (Index_Array_States[i]!=Index_Array_States[i+1]) {
     drawBigLine(g,X_states[Index_Array_States[i]],Y_states[Index_Array_States[i]],X_states[Index_Array_States[i+1]],Y_states[Index_Array_States[i+1]],lineColor,false);
    } 
  }
  // Lines from the current state start at X_states[CURRENT] directly, not at its representative.
  if (opt_seeNewPath) {
   for (int i=CURRENT+1;i<nbOfStates;i++) {
    drawBigLine(g,X_states[CURRENT],Y_states[CURRENT],X_states[Index_Array_States[i]],Y_states[Index_Array_States[i]],lineColor,false);  
   } 
  }
  // A history entry that is the report state gets the current-state look.
  if (opt_seeHistory)
   for (int i=0;i<CURRENT;i++) {
    drawState(g,X_states[Index_Array_States[i]],Y_states[Index_Array_States[i]],prereqColor,color_states[Index_Array_States[i]],borderStateColor
              ,false,lecture_states[Index_Array_States[i]],i==CURRENT_REPORT);
 }
  if (opt_seeNewStates)
   for (int i=CURRENT+1;i<nbOfStates;i++) {
    drawState(g,X_states[Index_Array_States[i]],Y_states[Index_Array_States[i]],prereqColor,color_states[Index_Array_States[i]],borderStateColor
              ,false,lecture_states[Index_Array_States[i]]);  
 }
 // Report and current states use their own slot coordinates rather than the representative's.
 if (CURRENT_REPORT!=NONE)
    drawState(g,X_states[CURRENT_REPORT],Y_states[CURRENT_REPORT],prereqColor,color_states[Index_Array_States[CURRENT_REPORT]],borderStateColor
              ,false,lecture_states[CURRENT_REPORT],0,true);
  if (seeCurrentState)
  drawState(g,X_states[CURRENT],Y_states[CURRENT],prereqColor,color_states[Index_Array_States[CURRENT]],borderStateColor
            ,false,lecture_states[CURRENT],0,true);
}

/**
 * Every class slot is drawn at its representative with the representative's count, so a shared
 * spot is drawn once per slot with the same result.
 */
private void drawStatesClass(Graphics g) {
  for (int i=0;i<nbOfStates;i++) 
    {
      drawState(g,X_states[Index_Array_States[i]],Y_states[Index_Array_States[i]],prereqColor,color_states[Index_Array_States[i]],borderStateColor
                ,false,lecture_states[Index_Array_States[i]],nb_state_at[Index_Array_States[i]],false);  
    }
}
  
  //------------------------ popup data ----------------------------------
  private void displayPopupData(Graphics g, int x_pos, int y_pos) {
    // Draws the hovered state's text in a box near the state, keeps the box inside the panel and
    // records it for mouseMoved.
    int k, nb_reps, width, max_width, pop_width, pop_height, H, D;
    
    String[] tab_popup_data;
    String buf;
    
    // Nothing to show until mouseMoved has set the text.
    if (selected_data==null) return;

    // count the lines
    for (k=1, buf=selected_data;(buf.indexOf("\n")!=-1);k++, buf=buf.substring(buf.indexOf("\n")+1));
    // The line count is one plus the number of newlines; "a\nb" gives 2.
    nb_reps=k;

    // init tab of lines in report
    tab_popup_data=new String[nb_reps];
    buf=selected_data;
    for (k=0;k<nb_reps-1;k++) {
      tab_popup_data[k]=buf.substring(0, buf.indexOf("\n"));
      buf=buf.substring(buf.indexOf("\n")+1);
    }
    // The text after the last newline is the last line.
    tab_popup_data[nb_reps-1]=buf;
    
     g.setFont(fnt);   
     H =g.getFontMetrics(fnt).getHeight();
     D=g.getFontMetrics(fnt).getAscent();
     
    // find max_width ;
    max_width =0;
    for (k=0;k<nb_reps;k++) {
      width = g.getFontMetrics().stringWidth(tab_popup_data[k]);
      if (width > max_width)
	max_width = width ;
    }
   
    // draw rectangle
    pop_width=max_width + 2*MARGIN_POP_X;
    // Box height is one font height per line plus the vertical margins.
    pop_height=nb_reps*H+2*MARGIN_POP_Y;

    // check if the box is within the window
    // x_pos, y_pos : position of current state
    if (x_pos+D_POP_X+pop_width+MARGIN_X>=WE) {
      // A box that would cross the right margin moves to the left of the state, and to x 0 if it
      // is still off the left edge.
      x_pos=x_pos-D_POP_X-pop_width;
      if (x_pos<=0) x_pos=0;
    } 
    // A box that would cross the bottom is pulled up so its bottom sits at the margin, and to y 0
    // if needed.
    if (y_pos+D_POP_Y+pop_height+MARGIN_Y>=HE) {
      y_pos=HE-pop_height-MARGIN_Y-D_POP_Y;
      if (y_pos<=0) y_pos=0;
    } 
    
    // store the coord. of the box
    popup_X1=x_pos+D_POP_X;
    // The stored corners are the drawn box's corners, including the D_POP offsets.
    popup_Y1=y_pos+D_POP_Y;
    popup_X2=x_pos+D_POP_X+pop_width;
    popup_Y2=y_pos+D_POP_Y+pop_height;

    g.setColor(bgPopColor);
    g.fillRect(x_pos+D_POP_X, y_pos+D_POP_Y, pop_width, pop_height);

    g.setColor(borderPopColor);
    g.drawRect(x_pos+D_POP_X, y_pos+D_POP_Y, pop_width, pop_height);

    for (k=0;k<nb_reps;k++) {
      int positionX, positionY;
      positionX=x_pos+D_POP_X+MARGIN_POP_X;
      // Baselines start one ascent below the inner top margin and step by the font height.
      positionY=y_pos+D_POP_Y+MARGIN_POP_Y+D+ k*H;
      g.drawString(tab_popup_data[k], positionX, positionY);

    }
   
  }
  
   // --------------------------------------------
   // --------- for "multiple selection"
   //---------------------------------------------
    
   // display all the states which position is in
   // interval [CURRENT, nbOfStates [
   private void drawSelectedStatesStudent(Graphics g) {
     // Draws the moving parts of a student's map: optionally the target line, next states and
     // current state, then the hovered state highlighted and its popup.
     int i;


     if (opt_seeNewStates) {
       // The target line joins the current state to a hovered next state.
       if (opt_seeTargetLine && (selected_state>CURRENT)) {
	 // draw target line
	 drawBigLine(g, X_states[CURRENT], Y_states[CURRENT], X_states[Index_Array_States[selected_state]], Y_states[Index_Array_States[selected_state]], lineTargetColor, true);
       }

       for (i=CURRENT+1;i<nbOfStates;i++) {
	 drawState(g, X_states[Index_Array_States[i]], Y_states[Index_Array_States[i]], prereqColor, color_states[Index_Array_States[i]], borderStateColor, false, lecture_states[Index_Array_States[i]]);
       }
       // draw the current state
     
       drawState(g, X_states[CURRENT], Y_states[CURRENT], prereqColor, color_states[Index_Array_States[CURRENT]], borderStateColor, false, lecture_states[CURRENT]);
     }
     
     
     // The hovered state is redrawn enlarged; if it is the current slot it keeps the current-state
     // look.
     if (selected_state!=NONE) {
       drawState(g, X_states[Index_Array_States[selected_state]], Y_states[Index_Array_States[selected_state]], prereqColor, color_states[Index_Array_States[selected_state]], borderStateColor, true, lecture_states[Index_Array_States[selected_state]], 0, selected_state==CURRENT);
       
     }
     
     // The popup is drawn last so it covers the dots.
     if (seePopup && (selected_state!=NONE)) {
       displayPopupData(g, X_states[Index_Array_States[selected_state]], Y_states[Index_Array_States[selected_state]]);
     }
   }
   
   // called by teacher
   // selected_states and selection are used to compute
   // the set of all selected states(given by user)
   private void drawSelectedStatesClass(Graphics g) {
     // Draws the class selection: the hovered state enlarged, the rubber band while the button is
     // down, every selected slot enlarged, then the popup.
     if (selected_state!=NONE) {
       drawState(g, X_states[Index_Array_States[selected_state]], Y_states[Index_Array_States[selected_state]], prereqColor, color_states[Index_Array_States[selected_state]], borderStateColor, true, lecture_states[Index_Array_States[selected_state]]);
     }
     
     
     // A selection exists only after a press inside the map.
     if (multiSelection && (selected_states!=null)) {
       g.setColor(selectionBorderColor);
       if (theMousePressed) {
	 g.drawRect(dragX1, dragY1, dragX2-dragX1, dragY2-dragY1);
       }
      
	 // Working copy, so the stored selection is not changed by the combining below.
	 boolean[] b_to_draw=new boolean[nbOfStates];
	 // all the selected states
	   for (int u=0;u<nbOfStates;u++) {
	     b_to_draw[u]=selected_states[u];
	   }
	   
	   // toggle the states of each inner selection
	   if (selection!=null) {
	     // Each earlier Ctrl selection flips its slots, so a slot in an odd number of selections
	     // ends selected.
	     for (int u=0;u<selection.size();u++) {
	       boolean[] b_inner_selected_states=(boolean[]) selection.elementAt(u);       
	       for (int j=0;j<nbOfStates;j++)
		 if (b_inner_selected_states[j])
		   b_to_draw[j]=!b_to_draw[j];
	       
	     }
	   }
	   
	   // Selected slots are drawn at their representatives.
	   for (int y=0;y<nbOfStates;y++)
	     if (b_to_draw[y])
	       drawState(g, X_states[Index_Array_States[y]], Y_states[Index_Array_States[y]], prereqColor, color_states[Index_Array_States[y]], borderStateColor, true, lecture_states[Index_Array_States[y]]);
	   

       
     }
     
     
     if (seePopup && (selected_state!=NONE))  {
       displayPopupData(g, X_states[Index_Array_States[selected_state]], Y_states[Index_Array_States[selected_state]]);      
     }
   }
   
  
    
//--------------------------display part of the applet---------------------
 //It is used to set a special color for background image
  public void update(Graphics g) {
    // Skips the default clearing before paint; paint covers the whole panel itself.
    paint(g);
  }

   
  // It is the paint method for the applet
  public void paint(Graphics g) {
    // Called first on every paint.
    panelAppletAction();
    
    // Until myInit has finished, only the wait text is shown.
    if (!myInitDone) {
      // init the fonts...
      if (initDone && !runMyInitDone) {
	// my_init is posted once, and only after init has finished reading parameters.
	runMyInit();
	runMyInitDone=true;
      }
      
      g.setColor(bgColor);
      g.fillRect(0, 0, WE, HE);
      g.setColor(Color.black);
      g.setFont(fnt);

      g.drawString(pleaseWait, (WE-g.getFontMetrics(fnt).stringWidth(pleaseWait))/2, HE/2);
      
      return;
    }
    
    // Create new offscreen graphics context if necessary
    // the size of offImageWE and offImageHE corresponds to
    // the full size of the applet (either with or without tutor)
    if (offGraphics == null) {
      // Offscreen buffer of the full panel size, created on the first real paint.
      offImage = createImage(WE, HE);
      offGraphics = offImage.getGraphics();
    }
    
    // Perform the dialog on the offscreen surface (actually the real paint..)
    if (offGraphics != null) {
      // Draws into the buffer, then copies it to the screen in one step.
      realPaint(offGraphics);
      // Display the offscreen image
      g.drawImage(offImage, 0, 0, this);
    } else
      realPaint(g);
  }
  
  // where all basic elements are drawn(states, button,...)
  private void realPaint(Graphics g) {
    // Per-frame layers on top of the background copy: tutor guide lines and dots, selection and
    // popup, pie switch, buttons, tutor bubbles, the flying applet frame, the fringe report and a
    // scroll window.
    g.setColor(bgColor);
    g.fillRect(0, 0, WE, HE);

    g.drawImage(offBgImage, 0, 0, this);
    
    // Tutor pages redraw the student's states over the guide lines, so the lines stay behind them.
    if (tutor) {
      paintTutor1(g);
      // draw squares for tutor version
      if (!modeClass)
	drawStatesStudent(g);
    }
    
    // draw the selected state & the options
    if (modeClass)
      drawSelectedStatesClass(g);
    else 
      drawSelectedStatesStudent(g);


    // The pie switch is drawn only after drawMyMap has created it.
    if (myPieMap!=null) myPieMap.update(g);
    if (BT_SendMessage != null) BT_SendMessage.paint(g);
    if (BT_Progress != null) BT_Progress.paint(g);
    if(tutor)  paintTutor2(g);

  // paint the frame of the flying applet...
  repaintFlyingApplet(this, g, 0, 0, WE, HE);
    
  // draw report of outer fringe
  if (opt_seeOuterFringe && (visible_state!=NONE) && (report_states!=null)) {
    // The report is placed on its first paint, when its preferred size is known.
    if (report_states[visible_state]!=null)  {
      // init gets the Graphics because the report measures its text with it.
      if (!report_states[visible_state].isInitialised()) {
	report_states[visible_state].init(g)	;
	Dimension pref=report_states[visible_state].getPrefferedSize();
	int stateX= X_states[Index_Array_States[visible_state]];
	int stateY=Y_states[Index_Array_States[visible_state]];
	int x_report, y_report;

	// A report that would cross the right edge goes left of the state, and one that would cross
	// the bottom goes above it; both coordinates are clamped at 0.
	if ((stateX+D_POP_X+pref.width)>WE) {
	  x_report=stateX-(D_POP_X+pref.width);
	} else {
	  x_report=stateX+D_POP_X;
	}
	if (x_report<0) x_report=0;
	if ((stateY+D_POP_Y+pref.height)>HE) {
	  y_report=stateY-(D_POP_Y+pref.height);
	} else {
	  y_report=stateY+D_POP_Y;
	}
	if (y_report<0) y_report=0;
	
	report_states[visible_state].setPosition(x_report,  y_report);
	report_states[visible_state].setVisible(true);
      }
      
    // Painted every frame after placement.
    report_states[visible_state].paint(g);
     }
  }

  // A MyWindow opened by showReport is painted last, over everything else.
  if (window!=null)   window.paint();
  }

  // debug output
  public void PD(String s) {
    // Debug output with a "MAP: " prefix, printed only when debug is on.
    if (debug) System.out.println("MAP: "+s);
  }
  

  /**
   * On the first call it builds the lecture, goal, prerequisite and union sets and the goal range
   * [min_bot_goal, max_top_goal]. On every call it sets the zone widths for the zoom mode so that,
   * in ZM_NICO, the widths of counts 0 to nbOfItems-1 add up to W_MAP.
   */
  private void initGrades() {
    if (firstInitGrade) {
      if (lectureMode &&(lecture!=null)) {
	lectureGrade=domain.getBitStateClose(lecture).inter(domain.getSkipSystemCplt());
      }
      
      // The union of all four masks limits what fringe reports list.
      union_mask = domain.getBitStateClose(goal);
      union_mask=union_mask.union(domain.getBitStateClose(goal_prereq));
      union_mask=union_mask.union(domain.getBitStateClose(goal_extra));
      union_mask=union_mask.union(domain.getBitStateClose(goal_learn));
      
      // Prerequisites and goal are restricted to counted items, like every state.
      prereqGrade=domain.getBitStateClose(goal_prereq).inter(domain.getSkipSystemCplt());
      
      // goalOnlyGrade, the goal minus its prerequisites, is what each state's grade percent
      // measures.
      goalGrade=domain.getBitStateClose(goal).inter(domain.getSkipSystemCplt());
      // get goal without prereq
      goalOnlyGrade=goalGrade.minus(prereqGrade);

      // set min
      // without prerequisites there is no need for min
      if (prereqGrade.isEmpty()) min_bot_goal=0;
      else min_bot_goal=minGoal(goalOnlyGrade, prereqGrade);

      //---------------
      
      // set max
      if (goalGrade.card()==nbOfItems) {
	// A goal covering every item puts the upper bound at the axis end, and its flag height is the
	// goal state's own y.
	max_top_goal=nbOfItems;
	pos_flag_goal=statePosition(goalGrade)[1];
      } else {
	// maxGoal also sets pos_flag_goal in this case.
	max_top_goal=maxGoal(goalGrade);
      }


      firstInitGrade=false;
      
      // A goal spanning the whole axis leaves nothing to zoom on, so zoom is switched off and the
      // button offers zooming in.
      needZoom=true;
      if ((max_top_goal==nbOfItems) && (min_bot_goal==0)) {  
	needZoom=false;
	zoomIn=false;
	setZoomButtonZoomIn();
      }
    } // if firstInitGrade
    
    
    
    //-------------------------------------
    // examine new position if window size has been modified
    //-------------------------------------
    
    if (zoom_mode==ZM_NICO)  {
      // The goal range equals the whole axis, so every column is W_MAP/nbOfItems wide.
      if ((min_bot_goal==0) && (max_top_goal==nbOfItems)) {
	z_width=W_MAP/(double) nbOfItems;
	c22_width=W_MAP/(double) nbOfItems;
	c21_width=W_MAP/(double) nbOfItems;
	c12_width=W_MAP/(double) nbOfItems;
	c11_width=W_MAP/(double) nbOfItems;
	return;
      }
      
      // The range starts at 0, so nothing is compressed on the left: the left zones take z_width
      // and the right zones share NCA_size+NMDA_size pixels.
      if (min_bot_goal==0) {
	// width for zone C12 (right column above target)
	if (max_top_goal<(nbOfItems-MDA_size)) {
	  // Far right counts share NCA_size and near right counts NMDA_size; if that made far columns
	  // wider than near ones, both get the uniform share instead.
	  c12_width=(double) NCA_size/(nbOfItems-max_top_goal-MDA_size-1);
	  c22_width=(double) NMDA_size/(MDA_size);
	  if (c12_width>c22_width) {
	    c12_width=c22_width=(double) (NCA_size+NMDA_size)/(nbOfItems-max_top_goal-1);
	  }
	} else {
	  c12_width=c22_width=(double) (NCA_size+NMDA_size)/(nbOfItems-max_top_goal-1);
	}
     	// width for zone Z
	z_width=(double) (W_MAP-NMDA_size-NCA_size)/(max_top_goal+1);
	// z_width takes the rest of W_MAP across the max_top_goal+1 columns of the range.
	c21_width=z_width;
	c11_width=z_width;
	return;
      }     
      
      // min_bot_goal must be >0
      if (max_top_goal==nbOfItems) {
	// width for zone C11 (left column below target)
	if (min_bot_goal>MDA_size) {
	  // Mirror of the right-side rule, for a range ending at the axis end.
	  c11_width=(double) NCA_size/(min_bot_goal-MDA_size);
	  c21_width=(double) NMDA_size/(MDA_size);
	  if (c11_width > c21_width) {
	    c11_width=c21_width=(double)(NCA_size+NMDA_size)/(min_bot_goal);
	  }
	} else {    
	   c11_width=c21_width=(double)(NCA_size+NMDA_size)/(min_bot_goal);
	}
	
	// The range columns from min_bot_goal to max_top_goal share the remaining width.
	z_width=(double) (W_MAP-NMDA_size-NCA_size)/(max_top_goal-min_bot_goal+1);
	c22_width=z_width;
	c12_width=z_width;
        return;
      }

      // max_top_goal <nbOfItems
            // width for zone C11 (left column below target)
      if (min_bot_goal>MDA_size) {
	// Both ends interior, for example W_MAP 500, NCA_size and NMDA_size 40, MDA_size 10, 100 items
	// and range 30 to 60. On the left, 20 far columns of 2 pixels and 10 near columns of 4 pixels
	// take 40 pixels each.
	c11_width=(double) NCA_size/(min_bot_goal-MDA_size);
	c21_width=(double) NMDA_size/(MDA_size);
	if (c11_width > c21_width) {
	  c11_width=c21_width=(double)(NCA_size+NMDA_size)/(min_bot_goal);
	}
      } else {    
	c11_width=c21_width=(double)(NCA_size+NMDA_size)/(min_bot_goal);
      }
      
      
    // width for zone C12 (right column above target)
      if (max_top_goal<(nbOfItems-MDA_size)) {
	// On the right in the same example, 10 near columns of 4 pixels cover counts 61 to 70 and 29
	// far columns of about 1.38 pixels cover counts 71 to 99, again 40 pixels each.
	c12_width=(double) NCA_size/(nbOfItems-max_top_goal-MDA_size-1);
	c22_width=(double) NMDA_size/(MDA_size);
	if (c12_width>c22_width) {
	  c12_width=c22_width=(double) (NCA_size+NMDA_size)/(nbOfItems-max_top_goal-1);
	}
      } else {
	c12_width=c22_width=(double) (NCA_size+NMDA_size)/(nbOfItems-max_top_goal-1);
      }
         
     
      // width for zone Z
      z_width=(double)(W_MAP-2*NMDA_size-2*NCA_size)/(max_top_goal-min_bot_goal+1);
     
      // In the example, z_width is (500-160)/31, about 10.97, and the five zones total 500 pixels.
      return;
    }
    
    // ZM_GLOBAL: 1 pixel per far count, sMDA_length per near count, and the range takes what is
    // left.
    c12_width=c11_width=1; 
    c22_width=c21_width=sMDA_length;
     // margin interval ZM1
     int zm1x=(min_bot_goal-MDA_size > 0)?min_bot_goal-MDA_size:0;
     // margin interval ZM2
     int zm2x=(nbOfItems-(max_top_goal+MDA_size) > 0)?nbOfItems-(max_top_goal+MDA_size):0;
     // size ZM1
     int szm1=(int) ((min_bot_goal-MDA_size > 0)?sMDA_length*MDA_size: min_bot_goal*sMDA_length);
     // size ZM2
     double szm2=(nbOfItems-(max_top_goal+MDA_size) > 0)?sMDA_length*MDA_size: (nbOfItems-max_top_goal)*sMDA_length;
     // The range width subtracts the far counts (one pixel each) and both near zone sizes; a near
     // zone is shorter when the range lies fewer than MDA_size counts from an axis end.
     z_width=(double) (W_MAP-zm1x- zm2x - szm1 - (int)szm2)/(max_top_goal - min_bot_goal + 1);
  }
  
  // computes some infos for the display
  private int maxGoal(BitState goal) {
    // Upper goal bound as an item count. Teacher mode derives it from the goal's inner fringe and
    // closures. Student mode takes the latest history state that fails the goal test and is no
    // larger than the current state, and joins it with the goal.
    if (teacherMode) {

      // inner fringe of the goal, restricted to the non-skipped items
      BitState m_fr=closure.innerFringeMask(goal, domain.getSkipSystemCplt());
      // first compute max of contrib of each state
      int maxCard=0, unionCard;

      // For each inner fringe item i, U_i joins the closures of every item whose closure does not
      // contain i.
      for (int i=0;i<m_fr.width();i++) {
	if (m_fr.test(i)) {
	  BitState U_i=new BitState(domainName);
	// compute the bitstate U_i: of the states that do not reach i
	  for (int k=0;k<m_fr.width();k++) {
	    if (!closure.close(k).test(i)) U_i=U_i.union(closure.close(k));
	  }

	  // U_i without the skipped items
	  BitState not_U_i=U_i.inter(domain.getSkipSystemCplt());
	  
	  // The answer is the largest counted card among these unions.
	  unionCard=not_U_i.card();
	  // compute max
	  if (unionCard>maxCard) maxCard=unionCard;
	}
      }

    // Teacher mode returns without setting pos_flag_goal.
    return maxCard;
    }

    // pos is the highest position in [0,CURRENT] whose state is
    // not in goal and whose card does not exceed the card of state(CURRENT)
    int pos=CURRENT;
    // Without a current slot, card is 0 and pos starts at NONE, so the loop does not run and the
    // goal's own card is returned.
    int card=(CURRENT==NONE)?0:array_states[Index_Array_States[CURRENT]].card();
    // Walks back from CURRENT over slots whose representative passes goal.in or has more counted
    // items than the current state.
    while ((pos>=0) && (goal.in(array_states[Index_Array_States[pos]]) || (array_states[Index_Array_States[pos]].card()> card))) 
      pos--;
    
    // If nothing is left, the bound is the goal's card and the flag sits at the goal state's y.
    if (pos==-1)  {//if no_pos_found
      pos_flag_goal=statePosition(goal)[1];
      return goal.card();
    }

    // Otherwise the bound and the flag come from the goal joined with the state found.
    pos_flag_goal=statePosition(goal.union(array_states[Index_Array_States[pos]]))[1];
    
    return goal.union(array_states[Index_Array_States[pos]]).card();
        
  }
  
  /**
   * Lower goal bound as an item count. Teacher mode takes the smallest counted closure of any goal
   * item. Student mode uses the first history slot touching the goal, or else the goal item
   * closures joined with the current state.
   */
  private int minGoal(BitState goal, BitState prereq) {
    if (teacherMode) {
      int m=goal.width();
      for (int i=0;i<goal.width();i++) {
	if (goal.test(i)) {
	  // get the close of i and remove skipped items
	  int k=closure.close(i).inter(domain.getSkipSystemCplt()).card();
	  if (k<m) m=k;
	}
      }
      // An empty goal leaves the bit width as the answer.
      return m;
    }

    // pos is the position in [0,CURRENT] of the first
    // state having a non empty intersection with goal
    int pos=0;
    // Finds the first slot up to CURRENT whose representative shares an item with the goal.
    while ((pos<=CURRENT) && goal.inter(array_states[Index_Array_States[pos]]).isEmpty()) 
      pos++;
    
    // if found returns 1+ the card of prereq inter array_states(pos)
    if (pos<=CURRENT) 
      return 1+prereq.inter(array_states[Index_Array_States[pos]]).card();
    
    // not found => returns the smallest card of the close of an item of goal
    // joined with the current state
    int m=goal.width();
    
    // If no slot touches the goal, each goal item's closure is joined with the current state and
    // the smallest counted card wins.
    for (int i=0;i<goal.width();i++) {
      if (goal.test(i)) {
	// get the close of i and remove skipped items
	BitState close_goal=(CURRENT==NONE)?closure.close(i):closure.close(i).union(array_states[Index_Array_States[CURRENT]]);
	// Same counted-item restriction as everywhere else.
	int k=close_goal.inter(domain.getSkipSystemCplt()).card();
	if (k<m) m=k;
      }
    }
    return m;
  }

    /**
     * Lays out the student slots. History entries 0 to n-1 come from assess_history parameters and
     * the current state sits at n. One slot follows per learnable outer fringe item, each the
     * current state plus that item, closed. A history entry marked as current report takes
     * CURRENT's role, and the fringe slots then follow it.
     */
    private void initStatesStudent() {
        // Number of states:
        //1. Current state (if no report)
        //2. Previous states (history) (including report)
        //3. Children states (one per item in the outer fringe)

        nbOfStates = 1;
        // Number of history parameters, 0 when absent.
        int n = getParameter("assess_history_" + domainName + "_nb", 0);
        nbOfStates += n;

        // The current state is parameter state_<domain>_0, closed and restricted to counted items.
        BitState current = (domain.getBitStateClose(getParameter("state_" + domainName + "_0", ""))).inter(domain.getSkipSystemCplt());

        // Items reachable in one step: the outer fringe of the closed current state, minus items
        // not marked learnable.
        BitState fringe = closure.outerFringeLearn(closure.close(current));
        fringe = fringe.inter(domain.getSkipLearnCplt());
        // With a lecture, only fringe items inside the lecture closure become slots.
        if (lecture != null) {
            fringe = fringe.inter(domain.getBitStateClose(lecture));
        }

        // currentOuterFringe keeps the item names in the same order in which the loop below
        // creates the slots.
        currentOuterFringe = domain.getItems(fringe);
        int m = fringe.card();

        nbOfStates += m;

        // Arrays are sized for history, current and fringe; nb_state_at stays null outside class
        // mode.
        array_states = new BitState[nbOfStates];
        X_states = new int[nbOfStates];
        Y_states = new int[nbOfStates];
        lecture_states = new boolean[nbOfStates];
        color_states = new int[nbOfStates];
        topic_states = new int[nbOfStates];
        Index_Array_States = new int[nbOfStates];
        data_states = new String[nbOfStates];

        nb_state_at = null;

        for (int i = 0; i < n; i++) {
            String s = getParameter("assess_history_" + domainName + "_" + (i + 1), "");
            // Each history parameter reads "state||text"; the part after "||" becomes the popup
            // text.
            data_states[i] = s.substring(s.indexOf("||") + 2);
            String stateString = s.substring(0, s.indexOf("||"));
            array_states[i] = domain.getBitStateClose(stateString).inter(domain.getSkipSystemCplt());
            Index_Array_States[i] = i;
            // A marked entry hides the current dot and uses the text after the 17-character
            // marker.
            if (s.indexOf("_CURRENT_REPPORT_") != -1) {
                seeCurrentState = false;
                data_states[i] = s.substring(s.indexOf("_CURRENT_REPPORT_") + 17);
                CURRENT_REPORT = i;
            }
        }

        // Without a marked entry, the current state gets slot n with the currentText label.
        if (CURRENT_REPORT == NONE) {
            CURRENT = n;
            data_states[CURRENT] = currentText;
            array_states[CURRENT] = current;
            Index_Array_States[CURRENT] = CURRENT;
        } else {
            CURRENT = CURRENT_REPORT;
            // With a marked entry, the fringe slots start right after it: for n 2, m 3 and entry 1
            // marked, CURRENT is 1, nbOfStates becomes 5 and slots 2 to 4 hold the fringe.
            nbOfStates = CURRENT + m + 1;
        }

        int k = 0;
        int index = CURRENT + 1;
        for (int i = 0; i < m; i++) {
            // k moves to the next set fringe bit and is advanced after each use, so each bit is
            // taken once.
            while (fringe.test(k) == false && k < nbOfItems) {
                k++;
            }
            // Fringe states are built from the state_<domain>_0 current state, even when a report
            // entry is CURRENT.
            BitState target = new BitState(domainName, current);
            target.set(k);
            target = target.inter(domain.getSkipSystemCplt());
            array_states[index + i] = domain.getBitStateClose(target);
            Index_Array_States[index + i] = index + i;
            k++;
        }
    }

    /**
     * Places every slot, then merges slots that would overlap. Each history slot up to CURRENT may
     * be redirected to a later nearby slot. Each fringe slot may be redirected to a later fringe
     * slot of equal card and close y. Finally, whatever shares CURRENT's representative is pointed
     * at CURRENT.
     */
    private void initPosStatesStudent() {
        for (int i = 0; i < nbOfStates; i++) {
            // Passing true for the current slot records its card in currentCard.
            int[] p = statePosition(array_states[i], (i == CURRENT));
            X_states[i] = p[0] + X_MAP;
            Y_states[i] = p[1] + Y_MAP;
            color_states[i] = p[2];
            lecture_states[i] = ((p[3] == 1));
            topic_states[i] = p[4];
        }

        //check collision of a state on any current or history state
        int minDistSquared = minStateDist * minStateDist;
        // Compares each history slot's representative with the later slots up to CURRENT; the last
        // close one found wins.
        for (int i = 0; i < CURRENT; i++) {
            for (int j = i + 1; j <= CURRENT; j++) {
                int delta_x = X_states[Index_Array_States[i]] - X_states[j];
                int delta_y = Y_states[Index_Array_States[i]] - Y_states[j];
                // A squared distance below minStateDist squared means overlap: with minStateDist
                // 8, a slot 5 and 6 pixels away (61 < 64) is merged.
                if (delta_x * delta_x + delta_y * delta_y - minDistSquared < 0) {
                    Index_Array_States[i] = j;
                }
            }
        }

        //check collision of a future state on any other future state
        for (int i = CURRENT + 1; i < nbOfStates - 1; i++) {
            for (int j = i + 1; j < nbOfStates; j++) {
                int delta_y = Math.abs(Y_states[Index_Array_States[i]] - Y_states[j]) - minStateDist;
                // Fringe slots share an x exactly when their cards match, so only y is compared.
                if (array_states[i].card() == array_states[j].card()) {
                    if (delta_y < 0) {
                        Index_Array_States[i] = j;
                    }
                }
            }
        }

        // Makes CURRENT the representative of its whole group, so the current dot is drawn at its
        // own slot.
        int target = Index_Array_States[CURRENT];
        for (int j = 0; j < nbOfStates; j++) {
            if (Index_Array_States[j] == target) {
                Index_Array_States[j] = CURRENT;
            }
        }
    }

    /**
     * Builds up to four invented states for tutor page 6 when the student has no history. It
     * starts from the current state and adds up to four items per step, always the lowest-numbered
     * learnable fringe item. It stops when four states exist or no item is left.
     */
    private void initFakeStatesStudent() {
        nbOfStates = 4;
        array_states = new BitState[nbOfStates];
        X_states = new int[nbOfStates];
        Y_states = new int[nbOfStates];
        lecture_states = new boolean[nbOfStates];
        color_states = new int[nbOfStates];
        topic_states = new int[nbOfStates];
        Index_Array_States = new int[nbOfStates];
        data_states = new String[nbOfStates];

        nb_state_at = null;

        // temp starts as the current state and grows in place, so each slot stores a copy.
        BitState temp = (domain.getBitStateClose(getParameter("state_" + domainName + "_0", ""))).inter(domain.getSkipSystemCplt());

        CURRENT_REPORT = NONE;
        CURRENT = 0;
        data_states[0] = "";
        array_states[0] = new BitState(domainName, temp);
        Index_Array_States[0] = 0;

        // The slot count restarts at 1 and grows as states are added.
        nbOfStates = 1;
        while (true) {
            // Up to four items per step, fewer near the end; 0 left means temp already has every
            // counted item.
            int m = Math.min(4, nbOfItems - temp.card());
            if (m == 0) {
                break; //All the items have been used.
            }
            for (int i = 0; i < m; i++) {
                // The fringe is recomputed after each added item, so the next item may depend on
                // the previous one.
                BitState fringe = closure.outerFringeLearn(closure.close(temp));
                fringe = fringe.inter(domain.getSkipLearnCplt());
                if (fringe.card() == 0) {
                    i = m; //leave the loop i.e. all the items have been used.
                } else {
                    int nb = 0;
                    // The loop stops after the first set bit.
                    for (int j = 0; j < nbOfItems && nb == 0; j++) //choose the first one
                    {
                        if (fringe.test(j)) {
                            nb++;
                            temp.set(j);
                        }
                    }
                }
            }
            // Closing the new state may add more items than the ones picked.
            temp = domain.getBitStateClose(temp).inter(domain.getSkipSystemCplt());

            // The newest invented state becomes CURRENT.
            CURRENT = nbOfStates;
            data_states[CURRENT] = "";
            array_states[CURRENT] = new BitState(domainName, temp);
            Index_Array_States[CURRENT] = CURRENT;
            nbOfStates++;

            if (nbOfStates >= 4) {
                break;
            }
        }
    }

    /**
     * Same placement as for a student, without merging.
     */
    private void initPosFakeStatesStudent() {
        for (int i = 0; i < nbOfStates; i++) {
            int[] p = statePosition(array_states[i]);
            X_states[i] = p[0] + X_MAP;
            Y_states[i] = p[1] + Y_MAP;

            color_states[i] = p[2];
            lecture_states[i] = ((p[3] == 1));
            topic_states[i] = p[4];
        }
    }

    /**
     * Loads one slot per student from consecutive state_<domain>_<i> parameters, stopping at the
     * first missing index; there is no current slot.
     */
    private void initStatesClass() {
        nbOfStates = 0;
        while (getParameter("state_" + domainName + "_" + nbOfStates) != null) {
            nbOfStates++;
        }

        String idAndMore = getParameter("id_and_more", "");
        // id_and_more is split on parentheses and semicolons into alternating popup text and
        // student ID tokens, for example "(text0;id0)(text1;id1)".
        StringTokenizer st = new StringTokenizer(idAndMore, "();");

        array_states = new BitState[nbOfStates];
        X_states = new int[nbOfStates];
        Y_states = new int[nbOfStates];
        lecture_states = new boolean[nbOfStates];
        color_states = new int[nbOfStates];
        topic_states = new int[nbOfStates];
        Index_Array_States = new int[nbOfStates];

        nb_state_at = new int[nbOfStates];


        data_states = new String[nbOfStates];
        studentID = new String[nbOfStates];
        for (int i = 0; i < nbOfStates; i++) {
            array_states[i] = (domain.getBitStateClose(getParameter("state_" + domainName + "_" + i))).inter(domain.getSkipSystemCplt());

            // Missing tokens fall back to the slot index.
            data_states[i] = st.hasMoreTokens() ? st.nextToken() : String.valueOf(i);

            studentID[i] = st.hasMoreTokens() ? st.nextToken() : String.valueOf(i);
            Index_Array_States[i] = i;
        }
        // CURRENT NONE tells the drawing and hover code that every slot is an equal class member.
        CURRENT = NONE;
    }

    /**
     * Places every student state, merges overlapping dots onto a later representative and counts
     * how many students share each representative.
     */
    private void initPosStatesClass() {
        for (int i = 0; i < nbOfStates; i++) {
            int[] p = statePosition(array_states[i]);
            X_states[i] = p[0] + X_MAP;
            Y_states[i] = p[1] + Y_MAP;
            color_states[i] = p[2];
            lecture_states[i] = ((p[3] == 1));
            topic_states[i] = p[4];
        }

        //check collision of a state on any other state
        int minDistSquared = minStateDist * minStateDist;
        // All pairs are tested, not only history ones; the last close later slot wins.
        for (int i = 0; i < nbOfStates; i++) {
            for (int j = i + 1; j < nbOfStates; j++) {
                int delta_x = X_states[Index_Array_States[i]] - X_states[j];
                int delta_y = Y_states[Index_Array_States[i]] - Y_states[j];
                if (delta_x * delta_x + delta_y * delta_y - minDistSquared < 0) {
                    Index_Array_States[i] = j;
                }
            }
        }
        for (int i = 0; i < nbOfStates; i++) {
            nb_state_at[i] = 0;
        }
        // nb_state_at is indexed by representative, so drawState can print the count next to the
        // shared dot.
        for (int i = 0; i < nbOfStates; i++) {
            nb_state_at[Index_Array_States[i]]++;
        }
    }

    private int[] statePosition(BitState temp) {
        return statePosition(temp, false);
    }

    /**
     * Returns {x, y, grade percent, lecture flag 0 or 1, main topic colour index} for a state, in
     * map coordinates. y is a fixed pseudo-random spot inside the band of the state's main topic
     * in its card column. The result is cached so a state does not jump between redraws.
     */
    private int[] statePosition(BitState temp, boolean isCurrent) {
        // topic position

        temp = temp.inter(domain.getSkipSystemCplt());

        // The card is counted after removing skipped items.
        int card = temp.card();

        if (isCurrent) {
            currentCard = card;
        }

        // The cache key is the domain name plus the state's bit text.
        String key = String.valueOf(domainName) + "_" + temp.toStringX();
        if (memoryPosition.containsKey(key)) {
            int[] p = (int[]) memoryPosition.get(key);
            // On a hit, x, grade and lecture flag are refreshed because zoom and goals can change,
            // while y and topic are kept; the cached array itself is updated.
            p[0] = state_x(card);
            p[2] = 100 * temp.inter(goalOnlyGrade).card() / (goalOnlyGrade.card());
            p[3] = (lectureGrade == null) ? 0 : (lectureGrade.in(temp) ? 1 : 0);
            return p;
        }

        // On a miss a new entry is built.
        int p[] = new int[5];

        p[0] = state_x(card);
        p[1] = (int) ((p[1] + 0.5) * H_MAP / nb_array[card]);
        // The grade is the share of goal-only items in the state, as an integer percent.
        p[2] = 100 * temp.inter(goalOnlyGrade).card() / (goalOnlyGrade.card());
        p[3] = (lectureGrade == null) ? 0 : (lectureGrade.in(temp) ? 1 : 0);

        Vector t = domain.topic();
        // The main topic is the one with the most items in the state's counted outer fringe,
        // translated to its colour index; ties keep the earlier topic and an empty fringe gives
        // index 0.
        BitState op = closure.outerFringeMask(temp, domain.getSkipSystemCplt());
        int max = 0;
        int xtopic = 0;
        for (int x = 0; x < t.size(); x++) {
            int c = op.inter((BitState) ((Vector) t.elementAt(x)).elementAt(1)).card();
            if (c > max) {
                max = c;
                xtopic = translate_color[x];
            }
        }
        p[4] = xtopic;

        // y starts at the top of that topic's band: the states of earlier topics in this column
        // times the state height.
        int y = 0;
        for (int i = 0; i < xtopic; i++) {
            y = y + color_array[nbOfTopics * card + i];
        }

        p[1] = 0;

        // Hash of the bit pattern: each set bit adds a weight that halves per position and
        // restarts at 65536 when it reaches 0, so equal states always get the same value.
        int k = 65536; //reverse mask

        for (int i = 0; i < temp.width(); i++) {
            if (temp.test(i)) {
                p[1] += k;
            }
            k /= 2;
            if (k == 0) {
                k = 65536; //reset mask k
            }
        }

        // The hash is folded into the band's pixel height. For a band holding 5 of 20 states with
        // H_MAP 180, the height is 45, and a hash of 81920 folds to 20. A zero-height band puts
        // the state at its top.
        if (color_array[nbOfTopics * card + xtopic] * H_MAP / nb_array[card] == 0) {
            p[1] = 0;
        } else {
            p[1] %= color_array[nbOfTopics * card + xtopic] * H_MAP / nb_array[card];
        }

        // Adding the band start gives the final y: with 8 earlier states that is 72+20, so 92.
        p[1] += y * H_MAP / nb_array[card];

        // The empty and full states always sit at mid height.
        if ((card == 0) || (card == nbOfItems)) {
            p[1] = H_MAP / 2;
        }

        // Stored for reuse; callers receive the cached array itself.
        memoryPosition.put(key, p);

        return p;
    }

    /**
     * Sets the display flags for tutor_page. When moving forward in student mode, the page is
     * first restored from Pack memory. All flags are reset to full interaction, then each page
     * turns parts off, stores itself in memory and sets the cartoon text.
     */
    private void initTutorPage(boolean forward, boolean from_next_button) {
        if (forward && (!teacherMode)) {
            Object o = Pack.getMemory(myPage, myMagic, String.valueOf(myName) + "_tutorPage");
            try {
                this.tutor_page = Integer.parseInt((String) o);
            } catch (Exception e) {
            }
        }

        // Defaults are restored before each page, so a page lists only what it changes.
        useGrayColor = false;
        useMWGColor = false;
        opt_seePath = true;
        opt_seeHistory = true;
        seePopup = true;
        interactiveMode = true;
        seeExtra = true;
        seeTopic = true;
        selected_state = NONE;
        visible_state = NONE;
        reportHasToStay = false;
        modeCreateStates = false;
        showReportInst = false;

        switch (tutor_page) {
            // Pages 0 to 3 show the map in gray with no path, popups, extras or interaction.
            case 0:
                memorizeTutorPage(tutor_page);

                useGrayColor = true;
                opt_seePath = false;
                opt_seeHistory = false;
                seePopup = false;
                interactiveMode = false;
                seeExtra = false;
                seeTopic = false;
                setCartoonText(this.tutor_prefix + "0");

                // The first page disables the back button; page 1 enables it again.
                Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "back", "disable", null);
                return;

            case 1:
                memorizeTutorPage(tutor_page);

                useGrayColor = true;
                opt_seePath = false;
                opt_seeHistory = false;
                seePopup = false;
                interactiveMode = false;
                seeExtra = false;
                seeTopic = false;
                setCartoonText(this.tutor_prefix + "1");

                Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "back", "enable", null);
                return;

            case 2:
                memorizeTutorPage(tutor_page);

                useGrayColor = true;
                opt_seePath = false;
                opt_seeHistory = false;
                seePopup = false;
                interactiveMode = false;
                seeExtra = false;
                seeTopic = false;
                setCartoonText(this.tutor_prefix + "2");
                return;

            case 3:
                useGrayColor = true;
                opt_seePath = false;
                opt_seeHistory = false;
                seePopup = false;
                interactiveMode = false;
                seeExtra = false;
                seeTopic = false;
                setCartoonText(this.tutor_prefix + "3");
                return;

            case 4:
                // Page 4 is about topic colours, which mean nothing for a full state, so it is
                // skipped in the direction of travel.
                if (currentCard == nbOfItems) {
                    if (from_next_button) {
                        nextTutorPage();
                    } else {
                        backTutorPage();
                    }
                    return;
                }

                memorizeTutorPage(tutor_page);

                // Only the current topic stays coloured, and the legend is laid out again with the
                // new colours.
                useMWGColor = true;
                initTopicDone = false;
                opt_seePath = false;
                opt_seeHistory = false;
                seePopup = false;
                interactiveMode = false;
                seeExtra = false;
                return;

            case 5:
                memorizeTutorPage(tutor_page);

                initTopicDone = false;
                opt_seePath = false;
                opt_seeHistory = false;
                seePopup = false;
                interactiveMode = false;
                seeExtra = false;
                setCartoonText(this.tutor_prefix + "5");
                return;

            case 6:
                // Invented states are shown when there is no history, or when the single history
                // entry equals the current state.
                if (getParameter("assess_history_" + this.domainName + "_nb", 0) == 0) {
                    modeCreateStates = true;
                    seePopup = false;
                }
                if (getParameter("assess_history_" + this.domainName + "_nb", 0) == 1) {
                    String s = getParameter("assess_history_" + this.domainName + "_1", "");
                    s = s.substring(0, s.indexOf('|'));
                    // The domain may not exist yet when this runs from init.
                    if (domain == null) domain = new Domain(domainName, myMagic, this);
                    BitState a = domain.getBitStateClose(s).inter(domain.getSkipSystemCplt());
                    BitState b = domain.getBitStateClose(getParameter("state_" + this.domainName + "_0", "")).inter(domain.getSkipSystemCplt());
                    // Only the state part before the first '|' of the history entry is compared.
                    if (a.equal(b)) {
                        modeCreateStates = true;
                        seePopup = false;
                    }
                }

                memorizeTutorPage(tutor_page);
                interactiveMode = false;
                seeExtra = false;
                setCartoonText(this.tutor_prefix + "6" + (modeCreateStates ? "_futur" : ""));
                return;

            case 7:
                memorizeTutorPage(tutor_page);
                seeExtra = false;
                reportHasToStay = false;

                // Blocked learning uses a separate cartoon text.
                String s = getParameter("blockLearning");
                if ((s != null) && (s.equals("true")))
                    setCartoonText(this.tutor_prefix + "7_block");
                else {
                    setCartoonText(this.tutor_prefix + "7");
                }
                selected_state = NONE;
                showReportInst = true;
                return;

            case 8:
                boolean blockedLearning = "true".equals(getParameter("blockLearning"));
                boolean isGameOver = "1".equals(getParameter("isGameOver"));
                Vector v;
                // Blocked learning submits student_nextPage through the net page, passing this
                // page and the next domain.
                if (blockedLearning) {
                    String pageBack = getParameter("student_nextPage");
                    v = new Vector(4);
                    v.addElement(pageBack);
                    v.addElement(myPage);
                    v.addElement("domain");
                    v.addElement(getParameter("student_nextDomain"));
                    Pack.sendMessage(myPage, myMagic, myName, getParameter("net_page"), myMagic, "net", "submitURL", v);

                    seeExtra = false;
                    reportHasToStay = false;
                    selected_state = NONE;
                } else if (isGameOver) {
                    // After a finished game, the full regular page is submitted instead.
                    String pageDrRegularFull = getParameter("drRegularFull");
                    v = new Vector(2);
                    v.addElement(pageDrRegularFull);
                    v.addElement(getParameter("student_target"));
                    Pack.sendMessage(myPage, myMagic, myName, getParameter("net_page"), myMagic, "net", "submitURL", v);

                    seeExtra = false;
                    reportHasToStay = false;
                    selected_state = NONE;
                } else {
                    // Otherwise page 8 opens the current state's report and keeps it open.
                    seePopup = false;
                    seeExtra = false;
                    reportHasToStay = true;
                    setCartoonText(this.tutor_prefix + "8");
                }
                return;

            // Pages 9 to 12 keep the report open and pass the first fringe item's label into the
            // cartoon text.
            case 9:
                seePopup = false;
                seeExtra = false;
                reportHasToStay = true;

                v = new Vector(1);
                v.addElement(this.first_question);
                setCartoonText(this.tutor_prefix + "9", v);
                return;

            case 10:
                // In teacher mode, page 10 also submits teacher_nextPage.
                if (teacherMode) {
                    v = new Vector(4);
                    v.addElement(getParameter("teacher_nextPage"));
                    v.addElement(myPage);
                    Pack.sendMessage(myPage, myMagic, myName, getParameter("net_page"), myMagic, "net", "submitURL", v);
                }
                seePopup = false;
                seeExtra = false;
                reportHasToStay = true;

                v = new Vector(1);
                v.addElement(this.first_question);
                setCartoonText(this.tutor_prefix + "10", v);
                return;

            case 11:
                seePopup = false;
                seeExtra = false;
                reportHasToStay = true;

                v = new Vector(1);
                v.addElement(this.first_question);
                setCartoonText(this.tutor_prefix + "11", v);
                return;

            case 12:
                seePopup = false;
                seeExtra = false;
                reportHasToStay = true;

                v = new Vector(1);
                v.addElement(this.first_question);
                setCartoonText(this.tutor_prefix + "12", v);

                // The last page disables both navigation buttons.
                Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "back", "disable", null);
                Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "next", "disable", null);
                return;
        }

        // Any page outside 0 to 12 clears the cartoon and disables both buttons.
        setCartoon("");

        Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "back", "disable", null);
        Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "next", "disable", null);
    }

    /**
     * Stored under <name>_tutorPage, so a student who comes back to the page resumes there.
     */
    private void memorizeTutorPage(int page) {
        Pack.setMemory(myPage, myMagic, String.valueOf(this.myName) + "_tutorPage", String.valueOf(page));
    }

    // Builds the tutorial bubbles (or opens the report) for the current tutor page.
    private void initTutorPageBis() {
	  // Previous bubbles and cached reports are dropped, so each page starts clean.
	  myBubble = null ;
	  myBubble2 = null ;
	  myBubble3 = null ;
	  myBubble4 = null ;

	report_states = null ;
	switch( tutor_page ) {
	case 0:
	    {
          // The last argument is -100 minus the current grade, the same form the int overload of
          // drawState reads as a current-state dot.
          myBubble = new BubblePanel( this,
          Text.getText().readHashtable(tutor_prefix + "you_are_here" ),
          X_states[ CURRENT ],
          Y_states[ CURRENT ],
			-100 - color_states[Index_Array_States[CURRENT]] );
		break ;
	    }
	case 1:
	    {
		Vector v = new Vector(1) ;
		v.addElement( Text.getText().readHashtable( getParameter("myTopic") ));
		// Page 1 has three variants, depending on whether the current state is empty, full or in
		// between.
		if( currentCard == 0 ) {
		    myBubble = new BubblePanel( this,
          Text.getText().readHashtable(tutor_prefix + "you_are_here" ),
            X_states[ CURRENT ],
            Y_states[ CURRENT ],
			-100 ) ;
		    myBubble3 = new BubblePanel( this,
          Text.getText().readHashtable(tutor_prefix + "0_every" ),
                    v,
                    X_MAP + W_MAP,
                    Y_MAP + H_MAP/2,
			100 ) ;
		}
		else {
		    if( currentCard == nbOfItems ) {
			myBubble = new BubblePanel( this,
          Text.getText().readHashtable(tutor_prefix + "you_are_here" ),
            X_states[ CURRENT ],
            Y_states[ CURRENT ],
			-200 ) ;

			myBubble2 = new BubblePanel(this,
           Text.getText().readHashtable(tutor_prefix + "0_no" ),
                     v, X_MAP, Y_MAP + H_MAP/2,0 );

			myBubble3 = new BubblePanel(this,
          Text.getText().readHashtable(tutor_prefix + "0_congrat" ),
                     v, X_states[CURRENT], Y_states[CURRENT]);

		    }
		    else {
			myBubble = new BubblePanel( this,
          Text.getText().readHashtable(tutor_prefix + "you_are_here" ),
          X_states[ CURRENT ],
          Y_states[ CURRENT ],
			-100 - color_states[Index_Array_States[CURRENT]] );

			myBubble2 = new BubblePanel( this,
           Text.getText().readHashtable(tutor_prefix + "0_no" ),
                    v, X_MAP, Y_MAP + H_MAP/2,0 );

			myBubble3 = new BubblePanel(this,
          Text.getText().readHashtable(tutor_prefix + "0_every" ),
                    v, X_MAP + W_MAP, Y_MAP + H_MAP/2 ,100);
            }
		}
		// Only the main bubble gets a white background here.
		myBubble.setBgColor( Color.white ) ;
		break ;
	    }
	case 2:
	    {
		myBubble = new BubblePanel( this,
          Text.getText().readHashtable(tutor_prefix + "you_are_here" ),
          X_states[ CURRENT ],
          Y_states[ CURRENT ],
			-100 - color_states[Index_Array_States[CURRENT]] );
		myBubble.setBgColor( Color.white ) ;

		// Page 2 points where the current state's vertical meets a horizontal at 3/7 or 4/7 of the
		// map height, whichever lies in the half away from the state.
		myBubble4 = new BubblePanel(this,
         Text.getText().readHashtable(tutor_prefix + "2_same" ),
						       X_states[CURRENT],
						       Y_MAP +( Y_states[CURRENT] > Y_MAP + H_MAP/2 ? 3*H_MAP/7 : 4*H_MAP/7),
						       color_states[Index_Array_States[CURRENT]]
					);
		break ;
	    }
	case 3:
	    {
		myBubble = new BubblePanel( this,
                   Text.getText().readHashtable(tutor_prefix + "you_are_here" ),
                X_states[ CURRENT ],
                Y_states[ CURRENT ],
		-100 - color_states[Index_Array_States[CURRENT]] );
		myBubble.setBgColor( Color.white ) ;

		Vector vect = new Vector(1) ;
		vect.addElement( Text.getText().readHashtable( getParameter("myTopic") ));

		// Right of the first quarter, page 3 points halfway to the left edge with half the grade;
		// otherwise halfway to the right edge with a grade halfway to 100.
		if( X_states[ CURRENT ] > X_MAP + W_MAP/4  ) { //to the right

		    int val = color_states[Index_Array_States[CURRENT]]/2;

		    myBubble4 =
			new BubblePanel(this,
          Text.getText().readHashtable(tutor_prefix + "3_less" ),
                    vect,
                    ( X_MAP + X_states[ CURRENT ]  ) / 2 ,
                    Y_MAP + (Y_states[CURRENT] > Y_MAP + H_MAP/2 ?
			3*H_MAP/7 : 4*H_MAP/7),
			val);
		}
		else {
		    int val = (color_states[Index_Array_States[CURRENT]]+100)/2;
		    myBubble4 = new BubblePanel(this,
          Text.getText().readHashtable(tutor_prefix + "3_more" ),
                    vect,
                (X_states[ CURRENT ] + X_MAP + W_MAP)/2,
                Y_MAP +  (Y_states[CURRENT] > Y_MAP + H_MAP/2 ? 3*H_MAP/7 : 4*H_MAP/7),
			val);
		}
		break ;
	    }
	case 4:
	    {
		myBubble = new BubblePanel( this,
          Text.getText().readHashtable(tutor_prefix + "you_are_here" ),
          X_states[ CURRENT ],
          Y_states[ CURRENT ],
			-100 - color_states[Index_Array_States[CURRENT]] );
		myBubble.setBgColor( Color.white ) ;

		Vector vect = new Vector(2) ;
		// Page 4 passes the colour label and the name of the current state's main topic into the
		// cartoon text.
		vect.addElement( Colors.getLabel( (Color)colorsTopic.get((String) index_color.elementAt( topic_states[CURRENT])))) ;
		vect.addElement( Text.getText().readHashtable( (String)index_color.elementAt(topic_states[CURRENT]))) ;

		setCartoonText( tutor_prefix + "4", vect ) ;
		break ;
	    }
	case 5:
	    {
		myBubble = new BubblePanel( this,
          Text.getText().readHashtable(tutor_prefix + "you_are_here" ),
          X_states[ CURRENT ],
          Y_states[ CURRENT ],
			-100 - color_states[Index_Array_States[CURRENT]] );
		myBubble.setBgColor( Color.white ) ;
		break ;
	    }
	case 6:
	    {

		myBubble = new BubblePanel( this,
                   Text.getText().readHashtable(tutor_prefix +
                           (modeCreateStates ? "you_could_be_here" :  "you_are_here" )),
                  X_states[ CURRENT ],
                  Y_states[ CURRENT ],
			    -100 - color_states[Index_Array_States[CURRENT]] );
		myBubble.setBgColor( Color.white ) ;

		break ;
	    }
	case 7:
	    {
		myBubble = new BubblePanel( this,
           Text.getText().readHashtable(tutor_prefix + "you_are_here" ),
               X_states[ CURRENT ],
               Y_states[ CURRENT ],
			-100 - color_states[Index_Array_States[CURRENT]]);
		break ;
	    }
	case 8:
	    {
		// Page 8 shows only the bubble when learning is blocked or the game is over, otherwise it
		// opens the current state's report.
		String myStr = getParameter("blockLearning");
		String myStr2 = getParameter("isGameOver");
		if((myStr != null && myStr.equals("true")) ||
		   (myStr2 != null && myStr2.equals("1"))) {
          myBubble = new BubblePanel( this,
                 Text.getText().readHashtable(tutor_prefix + "you_are_here" ),
                 X_states[ CURRENT ],
                 Y_states[ CURRENT ],
			    -100 - color_states[Index_Array_States[CURRENT]]);
		}
		else {
		    // The report setup imitates one click on the current state.
		    visible_state = NONE ;
		    selected_state = CURRENT ;
		    nb_mouse_click = 1 ;
		    showReport(1) ;
		}
		break ;
	    }
	case 9:
	    {
		visible_state = NONE ;
		selected_state = CURRENT ;
		nb_mouse_click = 1 ;
		showReport(1) ;

		// In student mode the first report line is selected; pages 10 to 12 also choose font
		// styles 2, 4 and 6.
		if (!teacherMode && report_states != null && visible_state != NONE && report_states[visible_state] != null)
		    report_states[visible_state].setFirstSelected();

		break ;
	    }
	case 10:
	    {
		visible_state = NONE ;
		selected_state = CURRENT ;
		nb_mouse_click = 1 ;
		showReport(1) ;

		if (!teacherMode && report_states != null && visible_state != NONE && report_states[visible_state] != null) {
		    report_states[visible_state].setFirstSelected();
		    report_states[visible_state].setSelectedFont(2);
		}

		break ;
	    }
	case 11:
	    {
		visible_state = NONE ;
		selected_state = CURRENT ;
		nb_mouse_click = 1 ;
		showReport(1) ;

		if (report_states != null && visible_state != NONE && report_states[visible_state] != null) {
		    report_states[visible_state].setFirstSelected();
		    report_states[visible_state].setSelectedFont(4);
		}

		break ;
	    }

	case 12: {
	    visible_state = NONE ;
	    selected_state = CURRENT ;
	    nb_mouse_click = 1 ;
	    showReport(1) ;

	    if (report_states != null && visible_state != NONE && report_states[visible_state] != null) {
		report_states[visible_state].setFirstSelected();
		report_states[visible_state].setSelectedFont(6);
	    }

	    break ;
	}

	default:
	    break ;
	}

	// The main bubble always uses a 14-pixel bold font.
	if (myBubble != null) {
    myBubble.setFntHeight(14);
    myBubble.setFntBold() ;
  }
    }

    /**
     * Flags first, then a full rebuild, because myInit builds the slots under those flags and then
     * the bubbles.
     */
    private void nextTutorPage() {
	tutor_page++ ;
	initTutorPage( false , true) ;
	myInit() ;
    }

    private void backTutorPage() {
	// Back stops at page 0.
	if( tutor_page > 0) {
	    tutor_page-- ;
	    initTutorPage(false, false) ;
	    myInit() ;
	}
    }

    /**
     * Guide lines drawn under the states on pages 2 and 3: the current state's vertical and, on
     * page 3, the horizontal at 3/7 or 4/7 of the map height.
     */
    private void paintTutor1( Graphics g ) {
	switch( tutor_page ) {
	case 2:
	    {
		g.setColor( writeColor ) ;
		drawDottedVLine( g, X_states[CURRENT], Y_MAP, Y_MAP + H_MAP ) ;
		break ;
	    }
	case 3:
	    {
		g.setColor( writeColor ) ;
		drawDottedVLine( g, X_states[CURRENT], Y_MAP, Y_MAP + H_MAP ) ;
		drawDottedHLine( g, X_MAP, X_MAP + W_MAP,
		   Y_MAP +  (Y_states[CURRENT] > Y_MAP + H_MAP/2 ? 3*H_MAP/7 : 4*H_MAP/7) ) ;
		break ;
	    }
	default:
	    break ;
	}
    }

    /**
     * Draws page 3's comparison dot and the bubbles; bubble placement is decided once, on the
     * first paint, from the measured bubble sizes.
     */
    private void paintTutor2( Graphics g ) {
	switch( tutor_page ) {
	case 3:
	    {
		// A dot on the horizontal guide with the current grade.
		drawState( g,
			   X_states[CURRENT],
			   Y_MAP + (Y_states[CURRENT] > Y_MAP + H_MAP/2 ? 3*H_MAP/7 : 4*H_MAP/7),
			   color_states[Index_Array_States[CURRENT]] )  ;
		break ;
	    }
	default:
	    break ;
	}
	// The main bubble's mode depends on whether it crosses the right edge and whether it rises
	// above the map: 1 for both, 3 for the right edge only, 0 for the top only, 2 for neither.
	if( myBubble != null && ! myBubble.isInitialised() ) {
	    myBubble.init(g) ;
	    Rectangle size = myBubble.getPosSize() ;
	    if( size.x + size.width > X_MAP + W_MAP + 10 &&
		size.y - size.height < Y_MAP - 10 )
		myBubble.setPositionMode( 1 ) ;
	    else if( size.x + size.width > X_MAP + W_MAP + 10 )
		myBubble.setPositionMode( 3 ) ;
	    else if( size.y - size.height < Y_MAP - 10 )
		myBubble.setPositionMode( 0 ) ;
	    else
		myBubble.setPositionMode( 2 ) ;
	    size = myBubble.getRealPosSize() ;

	    // Bubble 2 starts in mode 0; if it overlaps the main bubble it switches to mode 2, and the
	    // main bubble switches to mode 0 when the main bubble is higher.
	    if( myBubble2 != null ) {
		myBubble2.init(g) ;
		myBubble2.setPositionMode( 0 ) ;
		Rectangle size2 = myBubble2.getRealPosSize() ;
		if( size.x <= size2.x + size2.width &&
		    size.y + size.height >= size2.y &&
		    size.y <= size2.y + size2.height ) { // INTERSECTION
		    if( size.y > size2.y ) {
			myBubble2.setPositionMode( 2 ) ;
		    }
		    else {
			myBubble2.setPositionMode( 2 ) ;
			myBubble.setPositionMode( 0 ) ;
			size = myBubble.getRealPosSize() ;
		    }
		}
	    }
	    // Bubble 3 starts in mode 1; on overlap it switches to mode 3, and if the main bubble is
	    // higher it becomes mode 1 when its mode was odd, else mode 0.
	    if( myBubble3 != null ) {
		myBubble3.init(g) ;
		myBubble3.setPositionMode( 1 ) ;
		Rectangle size3 = myBubble3.getRealPosSize() ;
		if( size.x + size.width >= size3.x &&
		    size.y + size.height >= size3.y &&
		    size.y <= size3.y + size3.height ) { // INTERSECTION
		    if( size.y > size3.y ) {
			myBubble3.setPositionMode( 3 ) ;
		    }
		    else {
			myBubble3.setPositionMode( 3 ) ;
			if( ( myBubble.getPositionMode() & 1 ) == 1 )
			    myBubble.setPositionMode( 1 ) ;
			else
			    myBubble.setPositionMode( 0 ) ;
			size = myBubble.getRealPosSize() ;
		    }
		}
	    }
	    // Bubble 4 uses the same edge rules as the main bubble.
	    if( myBubble4 != null ) {
		myBubble4.init(g) ;

		Rectangle posSize = myBubble4.getPosSize() ;
		if( posSize.x + posSize.width > X_MAP + W_MAP + 10 &&
		    posSize.y - posSize.height < Y_MAP - 10 )
		    myBubble4.setPositionMode( 1 ) ;
		else if( posSize.x + posSize.width > X_MAP + W_MAP + 10 )
		    myBubble4.setPositionMode( 3 ) ;
		else if( posSize.y + posSize.height < Y_MAP-10  )
		    myBubble4.setPositionMode( 0 ) ;
		else
		    myBubble4.setPositionMode( 2 ) ;
		Rectangle position = myBubble4.getRealPosSize() ;
		// When the main bubble's reference y lies between a quarter down the map and the map
		// bottom plus its height, the main bubble is moved (mode 1 if twice its width would cross
		// the right edge, else 0); otherwise bubble 4 is moved by the same width rule.
		if( size.y > Y_MAP + H_MAP/4 &&
		    size.y - size.height < Y_MAP + H_MAP ) {
		    if( size.x +  2*size.width > X_MAP + W_MAP + 10 )
			myBubble.setPositionMode( 1 ) ;
		    else
			myBubble.setPositionMode( 0 ) ;
		}
		else if( position.x +  2*position.width > X_MAP + W_MAP + 10 )
		    myBubble4.setPositionMode( 1 ) ;
		else
		    myBubble4.setPositionMode( 0 ) ;
	    }
	}
	// The main bubble is painted last so it stays on top.
	if( myBubble2 != null )
	    myBubble2.paint( g );
	if( myBubble3 != null )
	    myBubble3.paint( g );
	if( myBubble4 != null )
	    myBubble4.paint( g );
	if( myBubble != null )
	    myBubble.paint( g );
    }

    private void setCartoonText( String s ) {
	setCartoonText( s, null ) ;
    }

    /**
     * A blank or single-space text clears the cartoon instead of showing an empty one.
     */
    private void setCartoonText( String s, Vector v ) {
	String cartoonText = Text.getText().readHashtable(s) ;
	if( cartoonText != null && !cartoonText.equals("") && !cartoonText.equals(" ") ) {
	    setCartoon(cartoonText, v );
	} else {
	    cleanCartoon();
	}
    }


    /**
     * Prints the debug key help with current values; shown when F1 turns debugging on.
     */
    private void seeDebugOption() {
	PD( "Map.keyTyped: DEBUG     " + debug);
	PD( " v   verticalLine       " + verticalLine ) ;
	PD( " h   horizontalLine     " + horizontalLine ) ;
	PD( " n   numbersVisible     " + numbersVisible ) ;
	PD( " p   HLPosition         " + HLPosition ) ;
	PD( " l   lectureMode        " + lectureMode ) ;
	PD( " d   displayLineLecture " + displayLineLecture ) ;
	PD( " y   useGrayColor       " + useGrayColor ) ;
	PD( " u   useMWGColor        " + useMWGColor ) ;
	PD( " r   backTutorPage" );
	PD( " t   nextTutorPage" );
	PD( " +   --gradeDisplay     " + gradeDisplay) ;
	PD( " -   ++gradeDisplay     " + gradeDisplay) ;
	PD( " *   showGrades         " + showGrades ) ;
	PD( " &   showGradesLines    " + showGradesLines ) ;
	PD( " !   showLegentGrade    " + showLegentGrade ) ;
	PD( " ^   usePieForGrade     " + usePieForGrade ) ;
	PD( " %   useLogForGrade     " + useLogForGrade ) ;
	PD( " s   showGoalArrow      " + showGoalArrow ) ;
	PD( " 7   MDA_size--         " + MDA_size ) ;
	PD( " 8   MDA_size++         " + MDA_size ) ;
	PD( " 9   sMDA_length--      " + sMDA_length ) ;
	PD( " 0   sMDA_length++      " + sMDA_length ) ;
	PD( " 1   stopLineGrade-10    " + stopLineGrade ) ;
	PD( " 2   stopLineGrade+1-    " + stopLineGrade ) ;
	PD( " 3   NMDA_size-5 (nico zomm middle) " + NMDA_size ) ;
	PD( " 4   NMDA_size+5 (nico zomm middle) " + NMDA_size ) ;
	PD( " 5   NCA_size-5  (nico zomm) " + NCA_size ) ;
	PD( " 6   NCA_size+5  (nico zomm) " + NCA_size ) ;
	PD( " @   zoom_mode          " + (zoom_mode == ZM_NICO ? "nico" : "global")) ;
	PD( " F1  debug              " + debug ) ;
	PD( " F2  View Map Information" ) ;
	PD( " F5  opt_allowCycle     " + opt_allowCycle ) ;
	PD( " F5  opt_snapOnPopup    " + opt_snapOnPopup ) ;
	PD( " F6  opt_seeHistory     " + opt_seeHistory ) ;
	PD( " F7  opt_seeNewStates   " + opt_seeNewStates ) ;
	PD( " F8  opt_seePath        " + opt_seePath ) ;
	PD( " F9  opt_seeNewPath     " + opt_seeNewPath ) ;
	PD( " F10 opt_seeTargetLine  " + opt_seeTargetLine ) ;
	PD( " F11 opt_seeOuterFringe " + opt_seeOuterFringe ) ;
	PD( " F12 Reinit asked" ) ;
    }

/**
 * displays map information for debugging.
 */
  private void viewInfo() {

        // Prints the domain and the map geometry.
        PD("Map.viewInfo:");
	PD("  domain name    = " + domainName);
	PD("  nbOfItems      = " + nbOfItems);
	PD("  nbOfTopics     = " + nbOfTopics);
	PD("  X_MAP          = " + X_MAP);
	PD("  Y_MAP          = " + Y_MAP);
	PD("  W_MAP          = " + W_MAP);
	PD("  H_MAP          = " + H_MAP);
        
 }
   
/**
 * Keyboard control.
 */
public void keyPressed(KeyEvent e) {
    // Debug keys only: each toggles or steps one option, logs it and usually calls reStart.
    if (!useDebugKey) return;

    int code = e.getKeyCode();
    char c = e.getKeyChar();

    // F1 toggles debug before anything else, so the help list can be printed.
    if ( code==112 ) { // F1
      debug = !debug;
      seeDebugOption();
      return;
      }

    switch (code) {

    case 113: // F2, map information
            PD("MAP> Map.keyTyped: VIEW MAP INFORMATION");
	    viewInfo();
	    return;

    // There is no F3 case; other function keys fall through to the character tests.
    case 115: // F4, opt_allowCycle
    opt_allowCycle = !opt_allowCycle;
    PD("MAP> Map.keyTyped: opt_allowCycle " + opt_allowCycle);
    reStart();
    return;

    case 116: // F5, opt_snapOnPopup
    opt_snapOnPopup = !opt_snapOnPopup;
    PD("MAP> Map.keyTyped: opt_snapOnPopup " + opt_snapOnPopup);
    reStart();
    return;

    case 117: // F6, opt_seeHistory
    opt_seeHistory = !opt_seeHistory;
    PD("MAP> Map.keyTyped: opt_seeHistory " + opt_seeHistory);
    reStart();
    return;

    case 118: // F7, opt_seeNewStates
    opt_seeNewStates = !opt_seeNewStates;
    PD("MAP> Map.keyTyped: opt_seeNewStates " + opt_seeNewStates);
    reStart();
    return;

    case 119: // F8, seePath
    opt_seePath = !opt_seePath;
    PD("MAP> Map.keyTyped: opt_seePath " + opt_seePath);
    reStart();
    return;

    case 120: // F9, opt_seeNewPath
    opt_seeNewPath = !opt_seeNewPath;
    PD("MAP> Map.keyTyped: opt_seeNewPath " + opt_seeNewPath);
    reStart();
    return;

    case 121: // F10, opt_seeTargetLine
    opt_seeTargetLine = !opt_seeTargetLine;
    PD("MAP> Map.keyTyped: opt_seeTargetLine " + opt_seeTargetLine);
    reStart();
    return;

    case 122: // F11, opt_seeOuterFringe
    opt_seeOuterFringe = !opt_seeOuterFringe;
    PD("MAP> Map.keyTyped: opt_seeOuterFringe " + opt_seeOuterFringe);
    reStart();
    return;

    case 123: // F12, reinitialisation
	    PD("MAP> Map.keyTyped: REINIT ASKED");
            reStart();
	    return;

    }

    if (c=='t') {
       PD("MAP> Map.keyTyped: nextTutorPage");
     // 't' also starts tutoring from page -1, so the first step lands on page 0.
     if (!tutor) { tutor = true; tutor_page = -1; }
      nextTutorPage();
      return;
      }

    if (c=='r') {
       PD("MAP> Map.keyTyped: backTutorPage");
       if (tutor) backTutorPage();
      return;
      }

 if ( c=='d' ) {

	displayLineLecture = !displayLineLecture;
	PD("MAP> Map.keyTyped: displayLineLecture " + displayLineLecture);
	reStart();
	return;

    }

   if ( c=='l' ) {

	lectureMode = !lectureMode;
	PD("MAP> Map.keyTyped: lectureMode " + lectureMode);
	reStart();
	return;

    }

    if ( c=='h' ) {

	horizontalLine = !horizontalLine;
	PD("MAP> Map.keyTyped: horizontalLine " + horizontalLine);
	reStart();
	return;

    }

    if ( c=='s' ) {

	// Cycles 0, 1, 2, 3, 0.
	showGoalArrow = ++showGoalArrow % 4;
	PD("MAP> Map.keyTyped: showGoalArrow " + showGoalArrow);
	reStart();
	return;

    }

  if ( c=='y' ) {

	useGrayColor = !useGrayColor;
	PD("MAP> Map.keyTyped: useGrayColor " + useGrayColor);
	reStart();
	return;

    }    
  if ( c=='u' ) {

	useMWGColor = !useMWGColor;
	PD("MAP> Map.keyTyped: useMWGColor " + useMWGColor);
	reStart();
	return;

    }
    
  if ( c=='n' ) {
	numbersVisible = !numbersVisible;
	PD("MAP> Map.keyTyped: numbersVisible " + numbersVisible);
	reStart();
	return;
    }

    if ( c=='v' ) {
	verticalLine = !verticalLine;
	PD("MAP> Map.keyTyped: verticaLline " + verticalLine);
	reStart();
	return;
    }

    // Cycles 1, 2, 0.
    if ( c=='p' ) {
	HLPosition++;

	if (HLPosition == 3) HLPosition = 0;

	PD("MAP> Map.keyTyped: HLPosition " + HLPosition);
	reStart();
	return;

    }

    switch (c) {

    case '+':
	// '+' moves one goal up: the old goal becomes the prerequisite and the next entry becomes the
	// goal.
	if (gradeDisplay < goals.size()-1) {
	    gradeDisplay++;
	    goal_prereq = goal;
	    goal = (String)goals.elementAt(gradeDisplay);
	    initGrades();
	    PD("MAP> Map.keyTyped: ++gradeDisplay " + gradeDisplay);
	    reStart();
	}
	return;

    case '-':
	// '-' moves one goal down: the prerequisite becomes the goal and the entry before it (or entry
	// 0) becomes the prerequisite.
	if (gradeDisplay > 0) {
	    gradeDisplay--;
	    goal = goal_prereq;
	    goal_prereq = (String)goals.elementAt(gradeDisplay > 0 ? gradeDisplay-1 : 0);
	    initGrades();
	    PD("MAP> Map.keyTyped: --gradeDisplay " + gradeDisplay);
	    reStart();
	}
	return;

    case '0':
	sMDA_length++;
	initGrades();
	PD("MAP> Map.keyTyped: sMDA_length++ " + sMDA_length);
	reStart();
	// no return: continues with '1'

    case '1':
	stopLineGrade = stopLineGrade-10;
	PD("MAP> Map.keyTyped: stopLineGrade-- "+stopLineGrade);
	reStart();
	return;

    case '2':
	stopLineGrade = stopLineGrade+10;
	PD("MAP> Map.keyTyped: stopLineGrade++ "+stopLineGrade);
	reStart();
	return;
        
        
	case '&':

	showGradesLines = !showGradesLines;
	PD("MAP> Map.keyTyped: showGradesLines " + showGradesLines);
	reStart();
	return;

	case '^':

	usePieForGrade = !usePieForGrade;
	PD("MAP> Map.keyTyped: usePieForGrade " + usePieForGrade);
	reStart();
	return;

	case '%':

	useLogForGrade = !useLogForGrade;
	PD("MAP> Map.keyTyped: useLogForGrade " + useLogForGrade);
	reStart();
	return;

	case '!':

	showLegentGrade = !showLegentGrade;
	PD("MAP> Map.keyTyped: showLegentGrade " + showLegentGrade);
	reStart();
	return;

	case '*':

	showGrades = !showGrades;
	PD("MAP> Map.keyTyped: showGrades " + showGrades);
	reStart();
	return;

	// Keys '3' to '6' change the ZM_NICO pixel budgets by 5 pixels and recompute the widths.
	case '3':
	NMDA_size -= 5;
	PD("MAP> Map.keyTyped: NMDA_size-- " + NMDA_size);
	initGrades();
	reStart();
	return;

        case '4':
	NMDA_size += 5;
	PD("MAP> Map.keyTyped: NMDA_size++ " + NMDA_size);
	initGrades();
	reStart();
	return;

	case '5':
	NCA_size -= 5;
	PD("MAP> Map.keyTyped: NCA_size-- " + NCA_size);
	initGrades();
	reStart();
	return;

        case '6':
	NCA_size += 5;
	PD("MAP> Map.keyTyped: NCA_size++ " + NCA_size);
	initGrades();
	reStart();
	return;
        
	case '7': // MDA size
	// MDA_size does not go below 0.
	if (MDA_size > 0) {
	    MDA_size--;
	    initGrades();
	    PD("MAP> Map.keyTyped: MDA_size-- " + MDA_size);
	    reStart();
	}
	return;

        case '8':
	MDA_size++;
	initGrades();
	PD("MAP> Map.keyTyped: MDA_size++ " + MDA_size);
	reStart();
	return;

	case '9': // MDA dist
	if (sMDA_length > 0.0) {
	    sMDA_length--;
	    initGrades();
	    PD("MAP> Map.keyTyped: sMDA_length-- " + sMDA_length);
	    reStart();
	}
	return;

    // '@' switches between the two zoom modes.
    case '@':
        zoom_mode = (zoom_mode==ZM_NICO)?ZM_GLOBAL:ZM_NICO;
	PD("MAP> Map.keyTyped: zoom_mode " + ((zoom_mode==ZM_NICO)?"nico":"global"));
        initGrades();
	reStart();
	return;

    }

    }

    public void keyReleased(KeyEvent e) {
       
    }

    public void keyTyped(KeyEvent e) {
        
    }

/**
 * Closes whatever report is open: a scroll window first; otherwise the fringe reports are hidden
 * and the pie of the open slot is removed.
 */
public void removeReport()
{
if(window != null) {
         window = null;
     	repaint();
} else  if (opt_seeOuterFringe) {
     // removeFringeReport clears visible_state, so it is restored for removeMyPie, which needs it
     // to find the pie before clearing it.
     int old_state = visible_state;
     removeFringeReport();
     visible_state = old_state;
     removeMyPie();
 } else removeMyPie();
}

   /**
    * Hides every cached report without discarding it; the next show makes it visible again.
    */
   private void removeFringeReport() 
	{
			for (int i = 0; i < nbOfStates; i++) {
			if(report_states != null && report_states[i] != null){
			report_states[i].setVisible(false);
			}
			}
visible_state = NONE;
// Hovering may show the simple popup again.
seePopup = true;
   }

   private void removeMyPie() 
	{

 // Removes only the open slot's pie from the flying applets.
 if(visible_state != NONE && myPie != null && myPie[visible_state] != null) {
	removeFlyingApplet(myPie[visible_state]);
}
visible_state = NONE;
my_pie_visible = false;
seePopup = true;
	}

     /**
      * Replaces any fringe report with the pie for the current click count.
      */
     public void seeMyPie() {
removeFringeReport();
        showMyPie(nb_mouse_click);
             }

     /**
      * Next and previous step the click count, which selects another merged slot in
      * showFringeReport and showMyPie; the count does not go below 0.
      */
     public void showNextReport() {
         nb_mouse_click++;
         showReport(nb_mouse_click);
         
               repaint();
     }

     public void showPrevReport() {
         nb_mouse_click--;
         if(nb_mouse_click < 0) nb_mouse_click = 0;
         showReport(nb_mouse_click);
         
               repaint();
     }
/**
 * Chooses the report kind: a scroll window at display 25 or with blocked learning, a fringe report
 * when fringe reports are enabled, and a pie otherwise.
 */
private void showReport(int nb_click) {
    if(display == 25 || blockLearning) {
        window = new MyWindow(this, this, offGraphics, "", 
    Text.getText().readHashtable(blockLearning?"scroll_window_exit":"scroll_window"), fntHeight, size().height, myCache);
        // The window opens next to the selected representative, and the simple popup is switched
        // off.
        window.display(X_states[Index_Array_States[selected_state]], Y_states[Index_Array_States[selected_state]], false);
    seePopup = false;
    popup_visible = false;
     } else if (opt_seeOuterFringe) showFringeReport(nb_click);
else 
	{
     showMyPie(nb_click);
	}
}

/**
 * Shows state message.
 */
private void showNewStatesReport()
	{

	// Report for a hovered next state: lists the fringe items whose slots merged into the hovered
	// representative, sorted by topic order, with their topic colours.
	int new_selected_state = Index_Array_States[selected_state];

	// Any other open report is hidden first.
	if (report_states != null && visible_state != new_selected_state && visible_state != NONE && report_states[visible_state] != null)
	    report_states[visible_state].setVisible(false);

	// Nothing to do if this report is already open or the representative is the current state.
	if (visible_state == new_selected_state) return;

	if (new_selected_state==CURRENT) return;

	// a new active report is opened

	visible_state = new_selected_state;

	if (report_states == null) report_states = new ReportPanel[nbOfStates];

	// Built once per representative and cached in report_states.
	if (report_states[visible_state] == null)
	{
	// create report

	Vector item_current_state = new Vector();
		
	int k, j;
        
	// Fringe slot k corresponds to entry k-(CURRENT+1) of currentOuterFringe.
	for (k=CURRENT+1; k < nbOfStates; k++)
	    if (Index_Array_States[k] == new_selected_state)
		item_current_state.addElement(currentOuterFringe.elementAt(k - (CURRENT+1)));

	int nb_of_items = item_current_state.size();
	int [] indexTopic = new int[nb_of_items];
	String [] itemTopics = new String[nb_of_items];
	String [] data = new String[nb_of_items];
	String [] items = new String[nb_of_items];
        for (k=0; k < nb_of_items; k++) {
		boolean not_yet = true;
		items[k] = (String) item_current_state.elementAt(k);
		data[k] = Text.getText().readHashtable(items[k]);
		// The topic name is the first element of the item's category 2.
		itemTopics[k] = (String)domain.getCategory(domain.getIndex(items[k]), 2).elementAt(0);
		for (int i = 0; i < nbOfTopics && not_yet; i++) {
		    if (itemTopics[k].equals(topicName[i])) {
			indexTopic[k] = i;
			not_yet = false;
		    }
		}
        }
        // Bubble sort by topic position in topicName, then by topic name. The indexTopic,
        // itemTopics, items and data arrays are swapped together so each item keeps its own topic
        // and text.
        for (k=0; k < nb_of_items-1; k++) {
		for (j=0; j < nb_of_items-1; j++) {
		    if (indexTopic[j] > indexTopic[j+1] ||
			(indexTopic[j] == indexTopic[j+1] && itemTopics[j].compareTo(itemTopics[j+1])>0)) {
				int z = indexTopic[j];
				indexTopic[j] = indexTopic[j+1];
				indexTopic[j+1] = z;
				String h = itemTopics[j];
				itemTopics[j] = itemTopics[j+1];
				itemTopics[j+1] = h;
				h = items[j];
				items[j] = items[j+1];
				items[j+1] = h;
				h = data[j];
				data[j] = data[j+1];
				data[j+1] = h;
		    }
		}
        }

	// Messages and colours follow the sorted order, and the item list is rewritten in that order
	// too.
	Vector messages = new Vector(nb_of_items);
	Vector colors = new Vector(nb_of_items);
	for (int l = 0; l < nb_of_items; l++) {
	    String topicNamel =  (String)domain.getCategory(domain.getIndex(items[l]), 2).elementAt(0);
	    Color colorTl = (Color)colorsTopic.get(topicNamel);
	    messages.addElement(data[l]);
	    colors.addElement(colorTl);
	    item_current_state.setElementAt(items[l], l);
	}
	// The panel receives the item list, messages and colors all in the sorted loop order.
	report_states[visible_state] = new ReportPanel(this, "", item_current_state, messages, colors);

	// The attraction radius matches the hover radius.
	report_states[visible_state].setAttraction(distAttraction);

	report_states[visible_state].setUseLink(true);

	report_states[visible_state].setTitle(false);

	}
	else report_states[visible_state].setVisible(true);

 // The simple popup is hidden while the report is open.
 seePopup = false;
	
	repaint();


	
	}

    /**
     * Opens the fringe report of the selected representative, or of one of the slots merged into
     * it when cycling is allowed. The report lists what the state can learn next inside the union
     * mask: lecture items first with links, then the other items.
     */
    private void showFringeReport(int nb_click) {

        if (selected_state == NONE) return;

        // The default report slot is the representative itself.
        int state = Index_Array_States[selected_state];
        int mode_back = 1, mode_forward = 2;
        int nb_click_mod = 1;

        int number_of_states = 0;
        int position = 1;

        // Counts the slots merged into the selected representative.
        for (int i = 0 ; i < nbOfStates ; i++) {
            if (Index_Array_States[i] == selected_state)
                number_of_states += 1;
        }
        if (nb_click <= 0) nb_click = 1;
        
        // Cycling picks the d-th matching slot, counting from the highest index: with slots 1, 3
        // and 5 sharing representative 5, clicks 1, 2, 3 and 4 show slots 5, 3, 1 and 5 again.
        if ((opt_seeHistory || modeClass) && opt_allowCycle) {
            position = (nb_click-1) % number_of_states + 1;
            int d = position;
            for (int i = nbOfStates-1 ; i >= 0 && d != 0 ; i --) {
                if (Index_Array_States[i] == selected_state) d -= 1;
                if (d == 0) state = i;
            }
        }


        // A different open report is hidden.
        if (report_states != null 
            && visible_state != state 
            && visible_state != NONE) {
            if (report_states[visible_state] != null)
                 report_states[visible_state].setVisible(false);
        }

        if (visible_state == state) return;

        visible_state = state;
        if (report_states == null) 
            report_states = new ReportPanel[nbOfStates];
        
        // A new report is built only once per slot.
        if (report_states[visible_state] == null) {

            // Compute "fringe space" = space to learn and not yet learned
            BitState stateToLearn = closure.outerFringeLearn(domain.getBitStateClose(array_states[visible_state]));
            // Outer fringe of the closed state, learnable only, inside the union of the goal
            // masks.
            BitState fringeItems = stateToLearn.inter(domain.getSkipLearnCplt()).inter(union_mask);


            BitState lectMask = null,notLectMask = null, fringeItems2 = null;
            
            // Checking lectMask
            if (lecture != null) {
                // With a lecture, fringe items inside the lecture are listed first. If there are
                // none (outside teacher mode), the whole fringe forms one group and nothing is
                // listed as outside the lecture.
                lectMask = domain.getBitStateClose(lecture);
                fringeItems2 = fringeItems.inter(lectMask);
                if (fringeItems2.isEmpty() && !teacherMode) {
                    fringeItems2 = fringeItems;
                } else {
                    // Items outside the lecture form the second group.
                    notLectMask = fringeItems.inter(lectMask.complement());
                }

                fringeItems = fringeItems2;
            }
           
	    // The first group gets labels and topic indices and is sorted by topic order, then by
	    // label.
	    Vector items = domain.getItems(fringeItems);
	    int nb = items.size();
            int[] indexTopic = new int[nb];
            String[] fringeTopic = new String[nb], fringeItems3 = new String[nb], fringeItems4 = new String[nb];

	    for (int i=0; i<nb; i++) {
                boolean topicFound = false;
                fringeItems3[i] = (String) items.elementAt(i);
                fringeItems4[i] = Text.getText().readHashtable(fringeItems3[i]);

                // find the topic of the item
                Vector skill_categories = domain.getCategory(domain.getIndex(fringeItems3[i]),2);
                fringeTopic[i] = (String) skill_categories.elementAt(0);
                for (int j=0; j<nbOfTopics && !topicFound; j++) {
                    if (fringeTopic[i].equals(topicName[j])) {
                        indexTopic[i] = j;
                        topicFound = true;
                    }
                }
            }

            // Sort topics and question, bubble sorting
            for (int j = 0 ; j < nb - 1 ; j++) {
                // Bubble sort keeps the topic, item and label arrays aligned by swapping all of
                // them together.
                for (int k = 0 ; k < nb - 1 ; k++) {
                    if (indexTopic[k] > indexTopic[k+1]
                        || (indexTopic[k] == indexTopic[k+1]
                            && fringeItems4[k].compareTo(fringeItems4[k+1])>0)) {
                        int i_tmp =  indexTopic[k];
                        indexTopic[k] = indexTopic[k+1];
                        indexTopic[k+1] = i_tmp;

                        String s_tmp = fringeTopic[k];
                        fringeTopic[k] = fringeTopic[k+1];
                        fringeTopic[k+1] = s_tmp;

                        s_tmp = fringeItems3[k];
                        fringeItems3[k] = fringeItems3[k+1];
                        fringeItems3[k+1] = s_tmp;

                        s_tmp = fringeItems4[k];
                        fringeItems4[k] = fringeItems4[k+1];
                        fringeItems4[k+1] = s_tmp;
                    }
                }
            }

            // saving first question
            if (nb>0) first_question  = fringeItems4[0];

            // The second group is sorted the same way.
            Vector items2 = (notLectMask == null ?  new Vector() : domain.getItems(notLectMask));
            int nb2 = items2.size();
            int[] indexTopic2 = new int[nb2];
            String[] fringeTopic2 = new String[nb2];
            String[] fringeItems5 = new String[nb2];
            String[] fringeItems6 = new String[nb2];

	    for (int i=0; i<nb2; i++) {
                boolean topicFound = false;
                fringeItems5[i] = (String) items2.elementAt(i);
                fringeItems6[i] = Text.getText().readHashtable(fringeItems5[i]);

                // find the topic of the item
                Vector skill_categories = domain.getCategory(domain.getIndex(fringeItems5[i]),2);
                fringeTopic2[i] = (String) skill_categories.elementAt(0);
                for (int j=0 ; j < nbOfTopics && !topicFound ; j++) {
                    if (fringeTopic2[i].equals(topicName[j])) {
                        indexTopic2[i] = j;
                        topicFound = true;
                    }
                }
            }

            // Sort topics and question, bubble sorting
            for (int j = 0 ; j < nb2 - 1 ; j++) {
                for (int k = 0 ; k < nb2 - 1 ; k++) {
                    if (indexTopic2[k] > indexTopic2[k+1]
                        || (indexTopic2[k] == indexTopic2[k+1]
                            && fringeItems6[k].compareTo(fringeItems6[k+1])>0)) {
                        int i_tmp = indexTopic2[k];
                        indexTopic2[k] = indexTopic2[k+1];
                        indexTopic2[k+1] = i_tmp;
                        
                        String s_tmp = fringeTopic2[k];
                        fringeTopic2[k]  = fringeTopic2[k+1];
                        fringeTopic2[k+1] = s_tmp;
                        
                        s_tmp = fringeItems5[k];
                        fringeItems5[k] = fringeItems5[k+1];
                        fringeItems5[k+1] = s_tmp;

                        s_tmp = fringeItems6[k];
                        fringeItems6[k] = fringeItems6[k+1];
                        fringeItems6[k+1] = s_tmp;
                    }
                }
            }

            // report_states[ state ] is null then compute it
            Vector labels = new Vector();
            Vector colors = new Vector();
            Vector links = new Vector();
            

	    // Links for the first group are the item names themselves.
	    for (int i=0; i<nb; i++) {
		String item = fringeItems3[i];
                links.addElement(item);
		String topic_name = (String) domain.getCategory(domain.getIndex(item),2).elementAt(0);
		Color topic_color = (Color) colorsTopic.get(topic_name); 
		labels.addElement(fringeItems4[i]);
		colors.addElement(topic_color);
            }
            for (int i = 0 ; i < nb2 ; i++) {
		String item = fringeItems5[i];
 
                // Out-of-lecture items get a "_link_" link in teacher or report mode and
                // "_no_link" otherwise.
                if (teacherMode || (mode != null && mode.equals("report"))) {
                    links.addElement("_link_" + item);
                } else {
                    links.addElement("_no_link");
                }

                String topic_name = (String) domain.getCategory(domain.getIndex(item),2).elementAt(0);
		Color topic_color = (Color) colorsTopic.get(topic_name); 
		labels.addElement(fringeItems6[i]);
 		colors.addElement(topic_color);
            }
            // The slot's popup text becomes the report title.
            report_states[visible_state] = new ReportPanel(this, data_states[visible_state], links, labels, colors);
            report_states[visible_state].setAttraction(distAttraction);

            // single entry or no history: simple mode
            if (number_of_states==1 
                || !(opt_seeHistory || modeClass)
                || (opt_seeHPopopOnly && !modeClass)) {
                report_states[visible_state].setMode(0);
            } else if (position == 1) {
                // Cycling modes: 0 plain, 2 forward only on the first slot, 1 back only on the
                // last, 3 both in between. Plain is forced when one slot matches, when history is
                // hidden outside class mode, or when past popups are limited for a student.
                report_states[visible_state].setMode(mode_forward);
            } else if (position == number_of_states) {
                report_states[visible_state].setMode(mode_back);
            } else {
                report_states[visible_state].setMode(3);
            }

            // Link mode for the current state, class, report or blocked learning
            if (visible_state == CURRENT || modeClass || (mode != null && mode.equals("report")) || blockLearning) {
                // Links are enabled for the current state and in class, report and blocked modes.
                report_states[visible_state].setUseLink(true);  
            }

        } else {
            // already computed: show it again
            report_states[visible_state].setVisible(true);
        }

        // Hide parent's popup and repaint
        seePopup = false;
        // The simple popup stays hidden while the report is open.
        popup_visible = false;
        repaint();
        return;
    }

    /**
     * Pie version of the report, with the same slot cycling as showFringeReport; the pie is a
     * separate applet inserted as a flying applet over the whole panel.
     */
    private void showMyPie(int nb_click) {

        int state = Index_Array_States[selected_state];

        if ((opt_seeHistory || modeClass) && opt_allowCycle) {
            // Determine the number of the title
            int number_of_states = 0;
            for (int i = 0 ; i < nbOfStates ; i++) {
                if (Index_Array_States[i] == selected_state)
                    number_of_states += 1;
            }
            
            // Compute the right index
            int d = (nb_click-1) % number_of_states + 1;
            for (int i = nbOfStates-1 ; i >= 0 && d != 0 ; i --) {
                if (Index_Array_States[i] == selected_state) d -= 1;
                if (d == 0) state = i;
            }
        }
        // Opening another slot removes the previous pie first.
        if (visible_state != state) removeMyPie(); // erase the last popup
        
        if (visible_state == state) return;

        visible_state = state;
        my_pie_visible = true;

        int x = X_states[visible_state];
        int y = Y_states[visible_state];

        int width = PIE_WIDTH;
        int height = PIE_HEIGHT;

        // One pie per slot, created and configured on first use.
        if (myPie == null) myPie = new PieTextMap[nbOfStates]; 
        if (myPie[visible_state] == null) {
            myPie[visible_state] = new PieTextMap(
                this, data_states[visible_state], offGraphics, 
                x, y, 
                width, height,
                WE, HE,
                D_POP_X, D_POP_Y);

            // Other initialization
            myPie[visible_state].setModeReport(opt_usePieReport);
            // The pie gets its own state as state_<domain>_0, plus a learn mask and names from
            // parameters suffixed with the slot index.
            myPie[visible_state].setFlying(this);

            myPie[visible_state].setParameter("name", "mypie_" + visible_state); 
            myPie[visible_state].setParameter("debug","none");
            myPie[visible_state].setParameter("classReport","false");
            // state
            myPie[visible_state].setParameter("state_" + domainName + "_0", 
                                              array_states[visible_state].toStringX());
            myPie[visible_state].setParameter("state_" + domainName + "_1",
                                              "null");
            
            // mask_learn_arith
            myPie[visible_state].setParameter("mask_learn_" + domainName, 
                                              getParameter("mask_learn_"+domainName+"_"+
                                                           visible_state));
            // standard_learn_name
            myPie[visible_state].setParameter("standard_learn_name", 
                                              getParameter("standard_learn_name_"+visible_state));
            myPie[visible_state].setParameter("goal_learn_name", 
                                              getParameter("goal_learn_name_"+visible_state));
            myPie[visible_state].setAttraction(distAttraction);
            myPie[visible_state].reshape(0,0,WE,HE);

            // Display value "302" in class, report, display-100 and blocked modes; otherwise "300"
            // for the current slot and "301" for the others.
            if (modeClass || (mode != null && mode.equals("report")) || display == 100 || blockLearning) {
                myPie[visible_state].setParameter("Display","302");
            } else {
                if (visible_state == CURRENT)
                    myPie[visible_state].setParameter("Display","300");
                else 
                    myPie[visible_state].setParameter("Display","301");
            }
 
            myPie[visible_state].init();
            // Started only when Pack.removeFix reports the named fix.
            if (Pack.removeFix("fix0220"))
                 myPie[visible_state].start();
         }
        
        // Inserted each time it is shown, receiving mouse, motion and key events.
        myPie[visible_state].setHasToGoIn(true);

        insertFlyingApplet(myPie[visible_state], 0, 0, WE, HE, "mouse_mousemotion_key");

        // Hide parent's popup and repaint
        seePopup = false;
        popup_visible = false;
        repaint();
        return;
    }

    public boolean isBusy(){
        return false;
    }
    // messages from the parser
    public synchronized void rcptMessage(String from_page, 
                                         String from_magic, 
                                         String from_name, 
                                         String message, 
                                         Object arg, 
                                         Vector params){

        // Dispatches Pack messages; synchronized, so two messages are never handled at the same
        // time.
        if (message == null) return;
        
        // "my_init" is the self-posted start-up message from runMyInit.
        if (message.equals("my_init")) {

            myInit();

        } else if (message.equals("pieReady")) {
            // refresh
            repaint();

        } else if (message.equals("back")) {
            backTutorPage();

        } else if (message.equals("next")) {
            nextTutorPage();

        } else if (message.equals(TIMER_MESSAGE)) {
            // The timer's message counts as one more click on the hovered state.
            nb_mouse_click += 1;
            showReport(nb_mouse_click);
            repaint();

        } else if (message.equals("submitURL_rqst")) {
            // Answers a submit request with a string array. In multi-selection class mode it holds
            // the page name, a submit flag, the selected student IDs and the style. Any
            // extra_mymap_param pairs are appended.
            String[] strArrayText = null;

            // Special parameters
            if (modeClass && multiSelection) {
                strArrayText = new String[6];
                strArrayText[0] = "map_" + new_page_type;
                strArrayText[1] = "true";  // Submit: YES
                strArrayText[2] = "id_multistudents"; // other parameters
                strArrayText[3] = ""; // List of students
                strArrayText[4] = "perfstyle";// Style
                strArrayText[5] = "learning";

                int nbSelection = 0;
              
                if (selected_states != null) {
                    boolean[] students = new boolean[nbOfStates];
                    boolean[] selectionTMP;
                    // Earlier Ctrl selections flip their students, as in drawSelectedStatesClass.
                    for(int i = 0; i < nbOfStates; i++) students[i] = selected_states[i];

                    // Deal with the old selection
                    if (selection != null) {
                        int nbX = selection.size();
                        for(int i = 0; i < nbX; i++) {
                            selectionTMP = (boolean[]) selection.elementAt(i);
                            for(int j = 0; j < nbOfStates; j++)
                                if (selectionTMP[j]) students[j] = !students[j];
                        }
                    }

                    // IDs are joined with commas.
                    for(int i = 0; i < nbOfStates; i++) {
                        if (students[i]) {
                            strArrayText[3] += (strArrayText[3].equals("")?"":",")+studentID[i];
                            nbSelection += 1;
                        }
                    }
                }

                // No selection: we take everything
                if (nbSelection == 0) { 
                    // With nothing selected, every student is listed.
                    strArrayText[3] = "";
                    for(int i = 0; i < nbOfStates; i++) {
                        strArrayText[3] += (strArrayText[3].equals("")?"":",")+studentID[i];
                    }
                }

                strArrayText[4] = "perfstyle";// Style
                if (modetype != null && modetype.equals("assess")) {
                    strArrayText[5] = "extremes";
                }
            }


            // Way to use the same page for different use
            String param = getParameter("extra_mymap_param"); 
            if (param != null) {
                // parameters from extra_mymap_param parameter
                StringTokenizer st2 = new StringTokenizer(param, "&=");
                // "a=1&b=2" adds a, 1, b and 2 after the six computed strings.
                int nb2 = 6+st2.countTokens();
                String[] strArrayText2 = new String[nb2];

                int j;
                // save parameters computed above
                for(j = 0; j < 6; j++) strArrayText2[j]  = strArrayText[j];
                // add new parameters from extra_mymap_param
                while(st2.hasMoreTokens() && j < nb2) {
                    strArrayText2[j++]  = st2.nextToken();
                }

                strArrayText = strArrayText2;
            }

            // The answer goes back to the sender.
            Pack.sendMessage(myPage, myMagic, myName, from_page, from_magic, from_name, "submitURL_ack", strArrayText);
 
        } else if (message.equals("myPieMapButtonSwitch")) {
            buttonChoose(1);

        } else if (message.equals("sendmessage")) {

            new_page_type = "sendmessage";
            Parser.eval(myPage, myMagic, myName, sendMessageAction);

        } else if (message.equals("classprogress")) {
            
            new_page_type = "classprogress";
            Parser.eval(myPage, myMagic, myName, progressAction);

        } else if (message.equals("classreport")) {
            
            new_page_type = "classreport";
            Parser.eval(myPage, myMagic, myName, progressAction);

        } else if (message.equals("zoomin") && !zoomIn) {
            // Zoom messages act only when they change the state; they relabel the shared button
            // and rebuild.
            zoomIn = true;
            setZoomButtonZoomOut();
            reStart();

        } else if (message.equals("zoomout") && zoomIn) {
            zoomIn = false;
            setZoomButtonZoomIn();
            reStart();
        }
    }


    // ======================================================
    // Internal timer command
    // ======================================================
    private void start_timer() {
        // A timer starts only if timers are enabled, none is running, and the state is not a past
        // one whose reports are suppressed.
        if (!useTimer || timer_launch) return;
        
        if (opt_seeHPopopOnly && selected_state < CURRENT) return;
        
        timer_launch = true;
        // create message
        Vector vectArg = new Vector(2);
        vectArg.addElement(TIMER_MESSAGE); // private message
        vectArg.addElement(timer_delay); // 2s
        
        // send message 
        Pack.sendMessage(myPage, myMagic, myName, 
                         timer_page, myMagic, timer_name, 
                         "setTimer", vectArg);
        
    }

    private void stop_timer() {
        if (!timer_launch) return;
        
        // send message      
        Pack.sendMessage(myPage, myMagic, myName, 
                         timer_page, myMagic, timer_name, 
                         "stopTimer", TIMER_MESSAGE);
        
        timer_launch = false;
       
    }
    
    // =============================================================
    // Zoom button
    // =============================================================
    private void setZoomButtonZoomIn() {
        String[] strArrayText = new String[3];
        strArrayText[0] = "zoomin";
    	  strArrayText[1] = null;    	  
		  strArrayText[2] = myPage + ".map.zoomin()";
		
		   Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "zoomout", "changeName",strArrayText);						
    }
      
   private void setZoomButtonZoomOut() {
            String[] strArrayText = new String[3];
            strArrayText[0] = "zoomout";
    	  strArrayText[1] = null;    	  
		  strArrayText[2] = myPage + ".map.zoomout()";
		
		   Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "zoomout", "changeName",strArrayText);		  
    }
    
     // ============================================
    // MouseListener Interface
    // ============================================
    public void mouseClicked(MouseEvent e){/*do nothing*/}
    public void mousePressed(MouseEvent e) {

        if (!myInitDone) return;

        boolean propagation;

        propagation = myPieMap != null ? myPieMap.mousePressed(e) : false; 

        // if the interactive mode is off then you cannot interaction with the user
        if (!interactiveMode) return;
        
        // Deal with the Message button: try to send a submitURL
        if (!propagation) 
                propagation = BT_SendMessage != null ? BT_SendMessage.mousePressed(e) : false;
        if (!propagation) 
                propagation = BT_Progress != null ? BT_Progress.mousePressed(e) : false;

        theMousePressed = !propagation;
        // moving the mouse
        if (!propagation && multiSelection) {	
            
            // if a control is pressed then make an union with the current selection
            if (e.isControlDown() && selected_states != null) {
                if (selection == null) {
                    selection = new Vector();
                    selectionXY = new Vector();
                }
                
                // add the current selection to add selection 
                selection.addElement(selected_states);
                int tmp[] = new int[4];
                tmp[0] = dragX1;
                tmp[1] = dragY1;
                tmp[2] = dragX2;
                tmp[3] = dragY2;
                selectionXY.addElement(tmp);
            } else {
                selection = null;
                selectionXY = null;
            }
            
            selected_states = null;       
            
            // First mouse position           
            C_X_drag = F_X_drag = e.getX();
            C_Y_drag = F_Y_drag = e.getY();

            // Displacement
            dragX1 = dragX2 = X_MAP; dragY1 = dragY2 = Y_MAP;

            // If you click inside the map then it is a selection. 
            int MAP_X1, MAP_Y1, MAP_X2, MAP_Y2;
            MAP_X1 = X_MAP - MARGIN_X; 
            MAP_X2 = X_MAP + W_MAP + MARGIN_X; 
            MAP_Y1 = Y_MAP - MARGIN_Y;
            MAP_Y2 = Y_MAP + H_MAP + MARGIN_Y;

            if (F_X_drag >= MAP_X1 && F_X_drag <= MAP_X2 
                && F_Y_drag >= MAP_Y1 && F_Y_drag <= MAP_Y2) {

                // Create a void selection 
                selected_states = new boolean[nbOfStates];
                for(int i = 0; i < nbOfStates; i++) 
                    selected_states[i] = false;
            } 
        } 
    }


    
    public void mouseReleased (MouseEvent evt)
    {
        int x = evt.getX(), y = evt.getY();
        boolean stopActionPerformed=false;
        int idx;

        if (myInitDone == false)
            return;
        theMousePressed = false;    
        if (myPieMap != null)
            stopActionPerformed = myPieMap.mouseReleased(evt);

        if (interactiveMode == false)
            return;

        if (stopActionPerformed == false && BT_SendMessage != null)
            stopActionPerformed = BT_SendMessage.mouseReleased(evt);
        if (stopActionPerformed == false && BT_Progress != null)    
            stopActionPerformed = BT_Progress.mouseReleased(evt);
        
        // for report (quiz) stuf
        if (opt_seeOuterFringe && stopActionPerformed == false && visible_state != NONE && report_states != null && report_states[visible_state] != null && report_states[visible_state].mouseReleased(evt))
            stopActionPerformed = true;
    
        // for zoom
        if (stopActionPerformed == false && mouseOverZoom) {
            zoomIn=!zoomIn;
            reStart();
        }
        // for navigation
        if (stopActionPerformed == false && mouseOverNav1 && gradeDisplay>0) {
            gradeDisplay--;
            goal = goal_prereq;
            goal_prereq = (String)goals.elementAt((gradeDisplay>0)?(gradeDisplay-1):0);
            initGrades();
            PD("MAP> mouseReleased: --gradeDisplay " + gradeDisplay);
            reStart();
        }
        if (stopActionPerformed == false && mouseOverNav2 && gradeDisplay<(goals.size()-1)) {
            gradeDisplay++;
            goal_prereq = goal;
            goal = (String)goals.elementAt(gradeDisplay);
            initGrades();
            PD("MAP> mouseReleased: ++gradeDisplay " + gradeDisplay);
            reStart();
        }
        
        // for popup
        if (stopActionPerformed == false && !evt.isControlDown() && selected_state != NONE && (!opt_seeHPopopOnly || selected_state >= CURRENT)) {
            nb_mouse_click++;
            stop_timer();
            showReport(nb_mouse_click);
        }
        // for multi selection
        if (stopActionPerformed == false && multiSelection == true && selected_states != null && F_X_drag == C_X_drag && F_Y_drag == C_Y_drag)
        {
            int distar;
            int dist = distAttraction * distAttraction;
            int mini = 1;
            int midx = 0;
            for (int i=0; i<nbOfStates; i++)
            {
                idx = Index_Array_States[i];
                distar = (X_states[idx] - x) * (X_states[idx] - x) + (Y_states[idx] - y) * (Y_states[idx] - y) - dist;
                if (distar < mini)
                    { mini = distar; midx = idx; }
            }
            if (mini <= 0)
            {
                idx = Index_Array_States[midx];
                for (int i=0; i<nbOfStates; i++)
                {
                    if (idx == Index_Array_States[i])
                    {
                        selected_states[i] = true;
                        if (evt.isControlDown())
                            selected_state = NONE;
                    }
                    else
                        selected_states[i] = false;
                }
            }
        }
        repaint();
    }
    public void mouseEntered (MouseEvent evt)
    {
    }
    public void mouseExited (MouseEvent evt)
    {
    }
    //////
    public void mouseDragged (MouseEvent evt)
    {
        int x = evt.getX(), y = evt.getY();
        boolean stopActionPerformed=false;
        int idx;
        //
        if (myInitDone == false)
            return;
        if (myPieMap != null)
            stopActionPerformed = myPieMap.mouseDragged(evt);
        if (interactiveMode == false)
            return;
        if (stopActionPerformed == false && BT_SendMessage != null)
            stopActionPerformed = BT_SendMessage.mouseDragged(evt);
        if (stopActionPerformed == false && BT_Progress != null)    
            stopActionPerformed = BT_Progress.mouseDragged(evt);

        if (stopActionPerformed == false && multiSelection == true && selected_states != null)
        {
            // ne pas sortir du cadre ...
            C_X_drag = (x <= X_MAP - MARGIN_X) ? X_MAP - MARGIN_X : ((x >= X_MAP + W_MAP + MARGIN_X) ? X_MAP + W_MAP + MARGIN_X : x);
            C_Y_drag = (y <= Y_MAP - MARGIN_Y) ? Y_MAP - MARGIN_Y : ((y >= Y_MAP + H_MAP + MARGIN_Y) ? Y_MAP + H_MAP + MARGIN_Y : y);
            //
            if (F_X_drag > C_X_drag)
            {
                dragX1 = C_X_drag;
                dragX2 = F_X_drag;
            }
            else
            {
                dragX1 = F_X_drag;
                dragX2 = C_X_drag;
            }
            if (F_Y_drag > C_Y_drag)
            {
                dragY1 = C_Y_drag;
                dragY2 = F_Y_drag;
            }
            else
            {
                dragY1 = F_Y_drag;
                dragY2 = C_Y_drag;
            }
            //
            for (int i=0; i<nbOfStates; i++)
            {
                idx = Index_Array_States[i];
                if (X_states[idx] >= dragX1 && X_states[idx] <= dragX2 && Y_states[idx] >= dragY1 && Y_states[idx] <= dragY2)
                    selected_states[i] = true;
                else
                    selected_states[i] = false;
            }
            repaint();
        }
    }

    ///////
    public void mouseMoved (MouseEvent evt)
    {
        int x = evt.getX(), y = evt.getY();
        int mini = 1;
        int midx = 0;
        int idx;
        int start, stop;
        int distar;
        int dist = distAttraction * distAttraction;
        boolean stopActionPerformed=false;
        //
        if (myInitDone == false)
            return;
        if (stopActionPerformed == false && myPieMap != null)
            stopActionPerformed = myPieMap.mouseMoved(evt);

        if (interactiveMode)
        {
            if (stopActionPerformed == false && BT_SendMessage != null)
                stopActionPerformed = BT_SendMessage.mouseMoved(evt);
            if (stopActionPerformed == false && BT_Progress != null)    
                BT_Progress.mouseMoved(evt);

            // la popup a été sélectionnée => on sort
            stopActionPerformed = (opt_snapOnPopup == true && seePopup &&
                popup_visible == true && x > popup_X1 - distAttraction && y > popup_Y1 - distAttraction &&
                x < popup_X2 + distAttraction && y < popup_Y2 + distAttraction);
            
            // for report (question) stuf
            if (opt_seeOuterFringe && visible_state != NONE && report_states != null && report_states[visible_state] != null && report_states[visible_state].mouseMove(evt))
                stopActionPerformed = true;
            
            // on sort du reporting => fermeture
            if (stopActionPerformed == false && reportHasToStay==false)
            {
                removeReport();
                selected_state = NONE;
                repaint();
            }

            // mouse pin over zoom/dezoom icon
            if (stopActionPerformed == false && allowZoom == true && mouseOverZoom == false && (x-X_MAP-zoomX)*(x-X_MAP-zoomX) + (y-Y_MAP-zoomY)*(y-Y_MAP-zoomY) <= tinyFntHeight * tinyFntHeight) {
                setMyHandCursor();
                mouseOverZoom = true;
                return;
            }
            if (stopActionPerformed == false && allowZoom == true && mouseOverZoom == true && (x-X_MAP-zoomX)*(x-X_MAP-zoomX) + (y-Y_MAP-zoomY)*(y-Y_MAP-zoomY) > tinyFntHeight * tinyFntHeight) {
                resetMyCursor();
                mouseOverZoom = false;
                return;
            }
            if (stopActionPerformed == false && allowNavigation == true && mouseOverNav1 == false && (x-X_MAP-navX1)*(x-X_MAP-navX1) + (y-Y_MAP-navY1)*(y-Y_MAP-navY1) <= tinyFntHeight * tinyFntHeight) {
                setMyHandCursor();
                mouseOverNav1 = true;
                return;
            }
            if (stopActionPerformed == false && allowNavigation == true && mouseOverNav1 == true && (x-X_MAP-navX1)*(x-X_MAP-navX1) + (y-Y_MAP-navY1)*(y-Y_MAP-navY1) > tinyFntHeight * tinyFntHeight) {
                resetMyCursor();
                mouseOverNav1 = false;
                return;
            }
            if (stopActionPerformed == false && allowNavigation == true && mouseOverNav2 == false && (x-X_MAP-navX2)*(x-X_MAP-navX2) + (y-Y_MAP-navY2)*(y-Y_MAP-navY2) <= tinyFntHeight * tinyFntHeight) {
                setMyHandCursor();
                mouseOverNav2 = true;
                return;
            }
            if (stopActionPerformed == false && allowNavigation == true && mouseOverNav2 == true && (x-X_MAP-navX2)*(x-X_MAP-navX2) + (y-Y_MAP-navY2)*(y-Y_MAP-navY2) > tinyFntHeight * tinyFntHeight) {
                resetMyCursor();
                mouseOverNav2 = false;
                return;
            }
        }

        // mouse pin is over a state
        if (stopActionPerformed == false && seePopup)
        {
            start = (!opt_seeHistory && !modeClass) ? CURRENT : 0;
            stop = (opt_seeNewStates || modeClass) ? nbOfStates : (seeCurrentState || CURRENT_REPORT != NONE) ? CURRENT+1 : CURRENT;
        
            for (int i=start; i<stop; i++)
            {
                idx = Index_Array_States[i];
                distar = (X_states[idx] - x) * (X_states[idx] - x) + (Y_states[idx] - y) * (Y_states[idx] - y) - dist;
                if (distar < mini)
                    { mini = distar; midx = idx; }
            }
            //
            if (mini <= 0)
            {
                idx=Index_Array_States[midx];
                selected_data=null;
                if (opt_seeHistory)
                {
                    for (int i=start; i<stop; i++)
                        if (Index_Array_States[i]==idx)
                            selected_data = ((selected_data == null) ? "" : selected_data + "\n") + data_states[i];
                }
                else
                    selected_data = currentText;
                //
                if (selected_state != idx) {
                    nb_mouse_click=0;
                    popup_visible=false;
                }
                selected_state = idx;
            }
            //
            if(mini <= 0 && !popup_visible) //  on rentre dans un état
            {
                if (selected_state > CURRENT && !modeClass==true) // futur état
                {
                    popup_visible = true;
                    showNewStatesReport();
                    setMyHandCursor();
                    repaint();
                }
                else if (showReportInst==true) { // option report on the fly
                    stop_timer();
                    popup_visible = false;
                    nb_mouse_click++;
                    showReport(nb_mouse_click);
                    repaint();
                }
                else
                {
                    stop_timer();
                    if (interactiveMode==true && !evt.isControlDown())
                        start_timer(); 
                    //
                    popup_visible = true;
                    setMyHandCursor();
                    repaint();
                }
            }
            // quitte un état => fermeture
            if (mini > 0 && (my_pie_visible || popup_visible))
            {
                selected_data = null;
                selected_state = -1;
                stop_timer();
                nb_mouse_click = 0;
                popup_visible = false;
                resetMyCursor();
                repaint();
            }
        }
    }

    //////
    private void setMyCursor(int type)
    {
        if (getMyJdkCursor().getType() != type)
            setMyJdkCursor(Cursor.getPredefinedCursor(type));
    }
    public void setMyHandCursor()
    {
        setMyCursor(12);    // hand cursor
    }
    public void setMyWaitCursor()
    {
        setMyCursor(3);     // wait cursor
    }
    public void resetMyCursor()
    {
        // 0 is the default cursor
        if (getMyJdkCursor().getType() != 0)
            setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    // MyPie interface
    public void doRepaint()
    {
        repaint();
    }
    public void buttonChoose(int i)
    {
        if (i == 1)
        {
            Vector newParam = new Vector(6);    // Data parameters

            newParam.addElement(getParameter("myPagePie"));
            newParam.addElement(getParameter("myPagePieName"));
            newParam.addElement("myPie");
            newParam.addElement("true");

            if (teacherMode == true) {
                newParam.addElement("#file");
                newParam.addElement("true");
            }
            // submit the URL through the net page
            Pack.sendMessage(myPage, myMagic, myName, getParameter("net_page"), myMagic, "net", "submitURL", newParam);
        }
    }
    
    /////////////////// LightSimpleButton listener //////////
    public void actionButton(LightSimpleButton bt)
    {
        if (bt != null && bt.name().equals("sendmessage")) {
            new_page_type = "sendmessage";
            Parser.eval(myPage, myMagic, myName, sendMessageAction);
        }
        if (bt != null && bt.name().equals("classprogress")) {
            new_page_type = "classprogress";
            Parser.eval(myPage, myMagic, myName, progressAction);
        }
    }        

    // clic on report item
    public void selectLink(String prefix)
    {
        String action=null, target;
        
        if (teacherMode) {
        
            action = getParameter("teacher_prefix");
            target = getParameter("teacher_target");

        } else {
        
            action = getParameter("student_prefix");
            target = getParameter("student_target");

        }

        try
        {
            if (action==null || action.length()==0)
                return;
            
            if (target!=null && !target.equals("popup"))
                setMyWaitCursor();

            Vector newParam = new Vector(2);    // Data parameters
            
            newParam.addElement(action + prefix + "_" + getParameter("instance"));
            newParam.addElement(target);

            Pack.sendMessage(myPage, myMagic, myName, getParameter("net_page"), myMagic, "net", "submitURL", newParam);
        }
        catch (Exception ex) {}
    }

    private void eMatrixInit(int p)
    {
        _p = p;
        _s = (float)(1./_p);
        //
        eMatrix[0][0] =   0;
        eMatrix[0][1] =   0;
        eMatrix[0][2] =   0;
        eMatrix[0][3] =   1;
        //
        eMatrix[1][0] =   _s*_s*_s;
        eMatrix[1][1] =   _s*_s;
        eMatrix[1][2] =   _s;
        eMatrix[1][3] =   0;
        //
        eMatrix[2][0] =   6*_s*_s*_s;
        eMatrix[2][1] =   2*_s*_s;
        eMatrix[2][2] =   0;
        eMatrix[2][3] =   0;
        //
        eMatrix[3][0] =   6*_s*_s*_s;
        eMatrix[3][1] =   0;
        eMatrix[3][2] =   0;
        eMatrix[3][3] =   0;
    }
    // c=a*b //
    private void multMatrix(float[][] a, float[][] b, float[][] c)
    {
        for (int i=0; i<4; i++)
            for (int x=0; x<2; x++)
            {
                c[i][x] = 0;
                for (int k=0; k<4; k++)
                    c[i][x] += a[i][k] * b[k][x];
            }
    }
    //
    private void paintCurve(Graphics g, Polygon poly)
    {
        float x1, y1, x2, y2;
        int i, j;

        float[][] point={{0,0}, {0,0}, {0,0}, {0,0}};
        float[][] tmatrix={{0,0}, {0,0}, {0,0}, {0,0}};
        float[][] rmatrix={{0,0}, {0,0}, {0,0}, {0,0}};

        for (i=0; i<poly.npoints-3; i++)
        {
            // calcul des 4 points
            for (j=3; j>=0; j--)
            {
                point[3-j][0] = (float)poly.xpoints[i+j];
                point[3-j][1] = (float)poly.ypoints[i+j];
            }
            // calcul spline
            multMatrix(bsplineMatrix, point, rmatrix);
            multMatrix(eMatrix, rmatrix, tmatrix);
            // locals
            x2=tmatrix[0][0]; x1=x2;
            y2=tmatrix[0][1]; y1=y2;
            // on affiche entre les 2 pts
            for (j=0; j<_p; j++)
            {
                x1+=tmatrix[1][0];
                tmatrix[1][0]+=tmatrix[2][0];
                tmatrix[2][0]+=tmatrix[3][0];
                //
                y1+=tmatrix[1][1];
                tmatrix[1][1]+=tmatrix[2][1];
                tmatrix[2][1]+=tmatrix[3][1];
                g.drawLine((int)x2,(int)y2,(int)x1,(int)y1);
                x2=x1;
                y2=y1;
            }
        }
    }
    //
    private Polygon calcPolyCurve(Polygon polyIn)
    {
        float x1=0, y1=0, x2, y2;
        int i, j;
        float[][] point={{0,0}, {0,0}, {0,0}, {0,0}};
        float[][] tmatrix={{0,0}, {0,0}, {0,0}, {0,0}};
        float[][] rmatrix={{0,0}, {0,0}, {0,0}, {0,0}};
        int[][] tab=new int[_p][2];
        Polygon poly=new Polygon();

        poly.addPoint(polyIn.xpoints[0],polyIn.ypoints[0]);
        //
        for (i=0; i<polyIn.npoints-3; i++)
        {
            // calcul des 4 points
            for (j=3; j>=0; j--)
            {
                point[3-j][0] = (float)polyIn.xpoints[i+j];
                point[3-j][1] = (float)polyIn.ypoints[i+j];
            }
            // calcul spline
            multMatrix(bsplineMatrix, point, rmatrix);
            multMatrix(eMatrix, rmatrix, tmatrix);
            ///
            x1=tmatrix[0][0];
            y1=tmatrix[0][1];
            for (j=0; j<_p; j++)
            {
                x1+=tmatrix[1][0];
                tmatrix[1][0]+=tmatrix[2][0];
                tmatrix[2][0]+=tmatrix[3][0];
                //
                y1+=tmatrix[1][1];
                tmatrix[1][1]+=tmatrix[2][1];
                tmatrix[2][1]+=tmatrix[3][1];
                tab[j][0]=(int)Math.ceil(x1);
                tab[j][1]=(int)Math.ceil(y1);
                x2=x1;
                y2=y1;
            }
            ///// createPoly
            for (j=0; j<_p; j++)
            {
                poly.addPoint(tab[_p-1-j][0],tab[_p-1-j][1]);
            }
        }
        poly.addPoint((int)x1,(int)y1);
        poly.addPoint(polyIn.xpoints[polyIn.npoints-1],polyIn.ypoints[polyIn.npoints-1]);
        return poly;
    }
   
    // copy a poly in an other poly
    private void copyPolyIn(Polygon polyIn, Polygon polyOut)
    {
        for (int i=0; i<polyIn.npoints; i++)
            polyOut.addPoint(polyIn.xpoints[i],polyIn.ypoints[i]);
    }
// just copy in the inverse order!!
    private void copyInvPolyIn(Polygon polyIn, Polygon polyOut)
    {
        for (int i=polyIn.npoints-1; i>=0; i--)
            polyOut.addPoint(polyIn.xpoints[i],polyIn.ypoints[i]);
    }

    
    /** Construction d'une instance de MyMap */
    public MyMap()
    {
        bsplineMatrix = new float[][] { {-_m,  3 * _m, -3 * _m,  _m},
                                        { 3 * _m, -6 * _m,  3 * _m,  0},
                                        {-3 * _m,  0,      3 * _m,  0},
                                        { _m,  4 * _m,     _m,      0}};
        _p = 4;                      // nbr of pts ds plll interval
        _s = (float)(1./_p);
        eMatrix = new float[][] 
                {{0, 0, 0, 1},
                {_s*_s*_s, _s*_s, _s, 0},
                {6*_s*_s*_s, 2*_s*_s, 0, 0},
                {6*_s*_s*_s, 0, 0, 0}};
    }
}
