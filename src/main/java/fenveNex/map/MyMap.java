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

/**
 * Applet panel that reads its whole setup from applet parameters in init() and registers itself
 * with Pack under its page, magic and name. It receives its own key and mouse events and acts as
 * listener for the pie-map switch and the light buttons.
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

  private boolean debug  = false;
  private boolean tutor = false;
  private int display = 100;
  private boolean useDebugKey = false;
  private String  mode = "";
  private String  modetype = "";
  //color
  private boolean teacherMode = false;
  private boolean blockLearning = false;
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
   * This takes goalColor's initial value (blue) at construction. A goalColor parameter does not
   * change it; only flagColorGoal does.
   */
  private Color flagColorGoal = goalColor;
  private boolean useGrayColor = false;
  private boolean useMWGColor = false;
  private int maxGrayColor = 64;
  //font
  private Font fnt, tinyFnt, smallFnt, bigFnt;
  private int fntHeight = 12;
  private int tinyFntHeight = 11;
  private int smallFntHeight = 12;
  private int bigFntHeight = 18;
  private String pleaseWait = "Please wait...";
  private String currentText="Current state";
  public int WE, HE;
  /**
   * A delta_Y of -30 lifts the map 30 pixels above the vertical center. The margins default to 10
   * pixels.
   */
  private int X_MAP, Y_MAP, W_MAP = 500, H_MAP = 180, delta_X, delta_Y = - 30, MARGIN_X = 10, MARGIN_Y = 10;
  private Graphics offGraphics;
  private Image offImage;
  private Graphics offBgGraphics;
  private Image offBgImage;
  private int deltaArrow = 15;
  private boolean lineInVisible = false, verticalLine = false, horizontalLine = false ;
  private int HLPosition = 1;
  private boolean numbersVisible = false;
  //pie
  private int MymapX = -120, MymapY = 5;
  private MyPieMapChoiceSwitch myPieMap;
  private boolean useMyPieButton = true;
  private boolean seeMyPie = false;
  //topic display
  private boolean initTopicDone = false;
  private String topicName[], topicData[];
  private int topicX[], topicY[];
  private Color topicC[];
  private int nbCol = 3, shadowBox = 1, legendMarginX = 40, legendMarginY = 2;
  public int Topic_Y;
  private int Topic_H;
  private boolean displayTopicAbr = false;
  private boolean drawMapLegend = false;
  private boolean initMapLegend = true;
  private int leg_Cur_X, leg_Goa_X, leg_Lec_X, leg_Y;
  private int leg_nb_states = 4;
  private String domainName = "arith";
  private Domain domain;
  private KnowledgeStructure ks;
  private ClosureMatrix closure;
  private int nbOfTopics, nbOfItems, nb_array[];
  private Vector index_color;
  private int color_array[], translate_color[];
  private Color colors[];
  private Hashtable colorsTopic;
  private String order;
  private Vector currentOuterFringe;
  //goals
  private String goal, goal_prereq, goal_extra, goal_learn;
  private BitState goalGrade;
  private int pos_flag_goal;
  private BitState goalOnlyGrade;
  private BitState prereqGrade;
  private BitState lectureGrade;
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
  private int gradeDisplay;;
  private Vector goals;
  private int min_bot_goal, max_top_goal;
  private double c11_width,c12_width,c21_width,c22_width,z_width;
  private boolean showGrades = true;
  private boolean showGradesLines = false;
  private boolean usePieForGrade = false;
  private boolean useLogForGrade = false;
  private boolean showLegentGrade = false;
  /**
   * This is computed from the initial H_MAP of 180, giving 90. It is not recomputed when H_MAP is
   * read from parameters.
   */
  private int stopLineGrade = H_MAP / 2;  
  private String goal_Extra_name = "Extra";
  private int showGoalArrow;
  private int GA_h = 8;
  private boolean GA_centered    = false,
                          GA_border    = true,
                          GA_aa      = true;
  //zoom
  private int zoom_mode = ZM_NICO;
  /**
   * The values of the zoom_mode field: 0 is global and 1 is nico.
   */
  private static int ZM_GLOBAL = 0;
  private static int ZM_NICO = 1;
  private int MDA_size = 10, NMDA_size = 40;
  private int NCA_size = 40;  
  private double sMDA_length = 4.0;
  private double sCA_length = 1.0;
  private boolean allowZoom = false;
  private boolean zoomIn = true;
  private boolean needZoom = true;
  private boolean allowNavigation = false;
  private int zoomX = -30, zoomY = 80, navX1 = -85, navX2 = -35, navY1 = 80, navY2 = 80;
  private boolean mouseOverZoom = false, mouseOverNav1 = false, mouseOverNav2 = false;
  //state
  private int nbOfStates, currentCard;
  private BitState array_states[];
  private int X_states[], Y_states[], color_states[], topic_states[];
  private boolean lecture_states[];
  private String data_states[];  
  private ReportPanel report_states[];
  private int Index_Array_States[], nb_state_at[];
  private Hashtable memoryPosition;
  //selection, click, right click, visible
  private int selected_state = -1, visible_state = -1, NONE = -1, CURRENT = NONE, CURRENT_REPORT = NONE;
  private boolean modeCreateStates = false;
  //map mode
  private boolean opt_seePath = true;
  private boolean opt_seeNewPath = false;
  private boolean opt_seeHistory = true;
  private boolean opt_seeNewStates = false;
  private boolean opt_seeTargetLine = false;
  private boolean opt_seeOuterFringe = true;
  private boolean opt_seeHPopopOnly = true;
  private boolean opt_snapOnPopup = false;
  private boolean opt_allowCycle = true;
  private boolean opt_usePieReport = true;
  //graph parameters
  private int minStateDist = 8;
  private double line_width = 2.1;
  private int state_size = 12;
  private int arrow_length_b = 5;//arrow length inside layout
  private int arrow_length_i = 12;//arrow width inside layout
  private int arrow_length_o = 14;//arrow length outside layout
  /**
   * In radians this is about pi/8, or 22.5 degrees, on each side of the arrow shaft.
   */
  private double arrow_angle = 0.3926875;//angle for a triangle
  private int distAttraction = 8;
  //timer
  private boolean useTimer = true;
  private boolean timer_launch = false;
  private String timer_delay = "2000";
  private String timer_name = "timer", timer_page = "module";
  private String TIMER_MESSAGE = "viewSelection";
  //pie
  private String selected_data;
  private PieTextMap[] myPie;
  private boolean popup_visible = false;
  private int PIE_WIDTH = 200;
  private int PIE_HEIGHT = 150;
  private boolean seePopup=true, my_pie_visible = false;
  private int D_POP_X = 8, D_POP_Y = 8, MARGIN_POP_X = 5, MARGIN_POP_Y = 5;
  private int popup_X1, popup_Y1, popup_X2, popup_Y2;//collision
  //modeClass
  private int nb_mouse_click;
  private boolean modeClass = false, multiSelection = false;
  private boolean selected_states[];
  private Vector selection, selectionXY;
  private String[] studentID;
  //drag offset
  private int F_X_drag, F_Y_drag, C_X_drag, C_Y_drag, dragX1, dragY1, dragX2, dragY2;
  private boolean theMousePressed = false;  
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
  private int tutor_page;
  private boolean seeCurrentState = true, seeExtra = true, seeTopic = true, interactiveMode = true;
  //report
  private BubblePanel myBubble, myBubble2, myBubble3, myBubble4;
  private boolean reportHasToStay = false;
  //report question
  private String first_question;
  private String tutor_prefix = "tutormap_";
  private boolean showReportInst = false;  
  boolean firstInitGrade = true;
  //information from a window
  MyWindow window;
  //curves
  private float _m = 0.16666667F;
  private float[][] bsplineMatrix;
  private int _p;
  private float _s;
  private float[][] eMatrix;
  
  
  
	//----------------------init------------------------
  public void init(){
    // These four are read first because Pack.setObject needs them as the registration key.
    // Anything that looks this object up through Pack depends on them.
    myPage = getParameter("page");  
    myMagic = getParameter("magic"); 
    myName = getParameter("name"); 
    myCache = getParameter("cache");
    //object myPage,myMagic,myName
    Pack.setObject(myPage, myMagic, myName,  myCache,this); 
    // This runs only when initTextENGLISH is present. The Timer is then registered under page
    // "module" and name "timer", which match the defaults of timer_page and timer_name.
    if(getParameter("initTextENGLISH") != null){
      Text.setLanguage(myMagic, "ENGLISH", true);
      Timer timer = new Timer();
      Pack.setObject("module", myMagic, "timer",  myCache,timer);
    }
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
    // Background and foreground are both set to bgColor, so everything visible is drawn explicitly
    // with the other colors.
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
    domainName = getParameter("domainName");  
    //goals
    String tmp = getParameter("goal_"+domainName, "");
    StringTokenizer st = new StringTokenizer(tmp, " ,");
    goals = new Vector();
    while(st.hasMoreTokens()){
      goals.addElement(st.nextToken());
    }
    // The default grade to display is the last goal index: 2 for three goals, and -1 when the list
    // is empty.
    gradeDisplay = goals.size() - 1;
    //mask
    gradeDisplay = getParameter("gradeDisplay", gradeDisplay);
    goal = getParameter("mask_"+domainName);
    goal_prereq = getParameter("mask_prereq_"+domainName);
    goal_extra = getParameter("mask_extra_"+domainName);
    goal_learn = getParameter("mask_learn_"+domainName);
    goal_name = getParameter("goal_name", goal_name);
    // The pre-requisite and extra labels come from the Text table, not from applet parameters, so
    // they follow the language set for this magic.
    goal_prereq_name = Text.getText().readHashtable("readiness_map");
    goal_extra_name = Text.getText().readHashtable("extra");
    goal_learn_name = getParameter("goal_learn_name", goal_learn_name);
    // Keeps the second extra label equal to the one just read from the text table.
    goal_Extra_name = goal_extra_name;
    //zoom
    MDA_size = getParameter("MDA_size", MDA_size);
    sMDA_length = getParameter("sMDA_length", sMDA_length);
    sCA_length = getParameter("sCA_length", sCA_length);
    NMDA_size = getParameter("NMDA_size", NMDA_size);
    NCA_size = getParameter("NCA_size", NCA_size);
    String zoom_mode_str =  getParameter("zoom_mode");
    // Only the exact strings "global" and "nico" change the mode. Anything else, or no parameter,
    // keeps the initial ZM_NICO.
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
    // The zoom button is switched only when zoomIn is false, so the default state needs no call.
    if(!zoomIn) setZoomButtonZoomIn();
    //map option 
    opt_seePath = getParameter("opt_seePath", opt_seePath);
    opt_seeNewPath = getParameter("opt_seeNewPath", opt_seeNewPath);
    opt_seeHistory = getParameter("opt_seeHistory", opt_seeHistory);
    opt_seeNewStates = getParameter("opt_seeNewStates", opt_seeNewStates);
    opt_seeTargetLine  = getParameter("opt_seeTargetLine", opt_seeTargetLine);
    opt_seeOuterFringe  = getParameter("opt_seeOuterFringe", opt_seeOuterFringe);
    opt_seeHPopopOnly  = getParameter("opt_seeHPopopOnly", opt_seeHPopopOnly);
    // Report mode and blockLearning override the parameter read just above. This must stay after
    // that read, or the parameter would win.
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
    // The mere presence of a second state page for the domain turns on class mode. The explicit
    // classReport parameter read next still overrides it, and multiSelection then defaults to the
    // result but can be overridden too. The order of these reads is what gives each later
    // parameter priority.
    if(new_page_name != null) modeClass = true;
    modeClass = getParameter("classReport", modeClass);
    if(modeClass) multiSelection = true;
    multiSelection = getParameter("multiSelection", multiSelection);
    String precisionParameter = getParameter("curvesPrecision");
    // curvesPrecision is optional. A value that fails to parse is ignored, and the curve matrix is
    // left as it was.
    if(precisionParameter != null){
      try{
        int precision = Integer.parseInt(precisionParameter);
        eMatrixInit(precision);
      }catch(Exception e){}
    }
    //init graphic object
    WE = size().width;
    HE = size().height;
    // The font height is fixed at 12 here after the parameter read, and the tiny font is always
    // one point smaller. The small and big fonts keep their parameter heights.
    fntHeight = 12;
    fnt = new Font("Dialog",Font.PLAIN, fntHeight);
    tinyFntHeight = fntHeight - 1;
    tinyFnt = new Font("Dialog",Font.PLAIN, tinyFntHeight);
    smallFnt = new Font("Roman", Font.BOLD, smallFntHeight);
    bigFnt = new Font("Roman", Font.PLAIN, bigFntHeight);
    //initialise map position
    X_MAP = (WE - W_MAP) / 2 + delta_X;
    Y_MAP = (HE - H_MAP ) / 2 + delta_Y;
    addKeyListener(this);
    addMouseListener(this);
    addMouseMotionListener(this);
    //control
    interactiveMode  = getParameter("interactiveMode", interactiveMode);
    //send message
    sendMessageAction = getParameter("sendMessageAction", sendMessageAction);
    progressAction = getParameter("progressAction", progressAction);
    // Only class mode with multiple selection subscribes to "submitURL". The two buttons are built
    // only when show_BT is also set, and their labels and size are read just before they are
    // created.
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
    // The teacher prefix must be applied before initTutorPage runs so the tutor page uses the
    // prefixed name. initDone is set only after every step of init has run.
    if(teacherMode)tutor_prefix= "teacher_"+tutor_prefix;
    if (tutor) initTutorPage(true, true);
    //done init
    initDone = true;
	}
  
  /**
   * Each overload passes straight to Parameters with this applet, and the default is returned when
   * the parameter is absent.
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
  
}
