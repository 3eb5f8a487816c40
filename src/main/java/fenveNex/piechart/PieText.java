/*
 * Draws up to five pie charts of per-topic progress into an off-screen image and lets the user
 * explore them with the pointer and step buttons. init_bis asks the calculation module for data;
 * once its "answerAll" and "answerReadyList" replies and init_bis itself have all happened,
 * launchInit runs myInit on a thread, which parses slices, builds merged pie 4 in makeGroup and
 * lays everything out in putFlags. paint advances the animation named by currentAnim one step per
 * "animBeep" timer message, then copies img to the screen. The integer display selects the step,
 * and onNext and onBack change it. Pointer events funnel into pieMove, which hit-tests slices and
 * labels.
 */
package fenveNex.piechart;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.general.MoreByte;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.map.MyPieMapChoiceListener;
import fenveNex.map.MyPieMapChoiceSwitch;
import fenveNex.panel.PanelApplet;
import fenveNex.report.DraftReport;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.MouseEvent;
import fenveNex.parser.Parser;
import fenveNex.tools.Colors;
import fenveNex.tools.Domain;
import java.util.NoSuchElementException;
import fenveNex.jdk.KeyEvent;
import java.awt.Polygon;
import fenveNex.general.Array;
import java.awt.FontMetrics;

/**
 * An applet panel that holds all pie data in parallel arrays indexed [pie][slice], with pie
 * indices 0 to 4 matching the UNDER to MERGE constants; the listener interfaces route pointer, key
 * and pie-map button events into the handlers further down.
 */
public class PieText extends PanelApplet implements Runnable, Messages, MouseListener,
                                      MouseMotionListener, KeyListener, MyPieMapChoiceListener {
  /**
   * Smallest share, in percent, a merged-pie slice may take on screen: makeGroup widens the zoom
   * value of any smaller slice to this share of the total, unless the noZoomSlice parameter is
   * "true". Example: a total of 200 and a slice of 4 (2%) is drawn as 6. The same value is passed
   * to DraftReport in init_bis.
   */
  static double MinPercentSlice = 3.;

  /**
   * Address and message names of the timer module; merge, startAnim and stopAnim send these same
   * strings as literals, and the timer answers with "animBeep" or "waitMerge" messages handled in
   * rcptMessage.
   */
  public final static String Page_Timer =  "module";
  public final static String Name_Timer =  "timer";
  public final static String Msg_Timer_Anim =  "animBeep";

  /**
   * One-shot message requested by merge when display is 201, with its delay in milliseconds; its
   * arrival switches display to 200 and runs the merge.
   */
  public final static String Wait_Merge_Msg = "waitMerge";
  public final static String Wait_Merge_Delay = "1500";


  /**
   * Width in pixels above which putFlags turns labels on even outside student mode.
   */
  static int minSize = 500;
  /**
   * Vertical gap reserved between the pie band and the legend; every pieHeight calculation
   * subtracts it.
   */
  static int SpaceLegend = 15;
  /**
   * Shadow depths in pixels: Low for a resting slice, High for the slice under the pointer, Press
   * for a pressed one; drawShadowArc draws 4 arcs per pixel of depth, and label placement keeps
   * labels the larger of Low and High beyond the rim.
   */
  static int ShadowPieLow = 5;
  static int ShadowPieHigh = 5;
  static int ShadowPiePress = 0;
  /**
   * Direction of the shadow in degrees, counter-clockwise from the positive x axis; myInit turns
   * it into the unit vector ShadowPieX, ShadowPieY. Example: 330 gives about (0.87, 0.5), so
   * shadows fall right and down on screen.
   */
  static int angleShadowPie = 330;
  /**
   * Set when the print parameter is "applet"; redrawAll and drawAllPie then overlay diagonal lines
   * in the background colour every 2 pixels.
   */
  boolean drawTrame = false;
  double ShadowPieX;
  double ShadowPieY;

  /**
   * Messages paint draws centred while initialisation is unfinished, when intError is set and when
   * error is set.
   */
  static String PleaseWait = "Please wait...";
  static String InternalError = "Internal Error";
  static String noTopicError = "Unexpected Error";

  /**
   * Set by calcTutorFirstPie when neither pie 0 nor pie 1 has data; paint then shows only
   * noTopicError, and outPart and pieMove return at once.
   */
  boolean error = false;

  /**
   * Set by drawTitle after a title fails to draw; sayMonit then stops sending its resetDisplay
   * message.
   */
  boolean noSendMessageCartoon = false;

  /**
   * Gate for the tuning keys in keyPressed; while false only the 'd' debug key acts.
   */
  static boolean hiddenFeature = false;

  /**
   * dbPrint prints a message only when its level is at most this value; the DEBUG parameter "all"
   * raises it to 100.
   */
  static int DEBUG =0;

  /**
   * drag is cleared on release and read by paint and whereMouse; mouseDragged tells pieMove
   * whether the current event came from a drag.
   */
  boolean drag = false;
  boolean mouseDragged = false;

  /**
   * Per-pie frame counter: startAnim zeroes it, every "animBeep" adds one, and fillPieAnim grows
   * the slice being filled by 5 pixels of radius per frame.
   */
  int frame[];
  /**
   * Timer period in milliseconds, kept as a string because it is sent as is with setRepeatedTimer;
   * the Delay parameter replaces it in myInit.
   */
  String delay = "50";
  /**
   * Current step number; putFlags, sayMonit, onNext and onBack branch on its exact values.
   * init_bis reads it from the Display parameter and may replace a value of 20 or less with the
   * step stored in Pack memory.
   */
  int display = 100;
  /**
   * Count of pies among 0, 1 and 2 that have data; a value of 1 changes layout, labels and which
   * steps are skipped.
   */
  int nPie;
  /**
   * Slice counts per pie; nTopic[4] is the number of merged slices, set in makeGroup.
   */
  int nTopic[];
  /**
   * nTopicMax is the slice total over pies 0 to 3 and sizes the second dimension of every
   * per-slice array; count holds, per pie, the index of the slice fillPieAnim is filling.
   */
  int nTopicMax,count[];
  /**
   * Which pies are drawn; a pie must also pass pieIsHere to appear.
   */
  boolean pieVisible[];
  /**
   * namePie holds each pie's title as received, with lines separated by a newline; aboveNamePie
   * holds the heading drawn above it.
   */
  String namePie[], aboveNamePie[];
  /**
   * Per pie, whether previous values are drawn as a dashed outline; getData sets it from
   * lectureFeature once a slice's previous value can be parsed.
   */
  boolean pre_state[];

  /**
   * lectureFeature is true when any lecture_<domain> parameter is non-empty; displayLecture lets
   * drawPreState outline pies 0 to 2 as well as 3 and 4.
   */
  boolean lectureFeature = false;
  boolean displayLecture = false;

  /**
   * Per-slice values: max_val the maximum, cur_val the current value clamped to it, pre_val the
   * previous value clamped the same way, and zoom_val the weight that sets the slice's angle.
   */
  int zoom_val[][],max_val[][],cur_val[][],pre_val[][];
  /**
   * Suffix " (current over maximum)" built by calc_data and appended to the first title line.
   */
  String nameOver_pie[];
  //Values ...
  int asum[];
  /**
   * Fraction of the pie each slice takes: zoom_val divided by asum, the per-pie sum of zoom_val,
   * with asum[4] set to asum[0] plus asum[1].
   */
  double percent[][];
  /**
   * Degrees as Graphics.fillArc takes them: startAngle is where a slice begins and angle its
   * extent, drawn clockwise because arcs are filled with a negative extent. The anim copies keep
   * the resting values that animations start from and return to.
   */
  int angle[][], animAngle[][],startAngle[][], animStartAngle[][];
  /**
   * Fill radii in pixels: radian is the full radius scaled by the completion ratio in valideR,
   * currentRadian what is drawn now (grown by the fill animation), radian_pre the radius for the
   * previous value.
   */
  int radian[][],currentRadian[][],radian_pre[][];
  /**
   * cur_val and pre_val divided by max_val, computed in calc_data.
   */
  double ratio[][], ratio_pre[][];


  /**
   * Merged group number of each slice, shared by all slices with the same label; after makeGroup,
   * numbers below nTopic[4] equal the slice index in pie 4.
   */
  int group[][];
  /**
   * Pie radius in pixels and the copy saved by makeCenters for animations.
   */
  int r[],animR[];

  /**
   * Font heights from init; pieHeight is the vertical band left for pies after the title band,
   * legend and SpaceLegend.
   */
  int fntHeight,tinyFntHeight,fntDescent,pieHeight;
  /**
   * Scale applied to pieHeight in displays 300, 301 and 302, from the ratioHeight parameter.
   */
  double ratioHeight=1; // default value
  /**
   * Height of the title band above the pies, gradeSpace included; putFlags, mergeGlobal and the
   * modeReady methods recompute it for 3 or 5 tiny-font lines when split, 2 or 3.5 when merged.
   */
  int gradeHeight;
  /**
   * Height of the legend strip at the bottom; 1 when no legend is drawn.
   */
  int legendHeight;
  //Position
  int cx[],cy[],animCx[],animCy[];
  /**
   * Offset in pixels of each slice pulled outward along its middle angle; pieIsTranslated is 1
   * while it is pulled, and displayLabelTranslate then shows its label at the translated position.
   */
  int translateX[][],translateY[][],pieIsTranslated[][];
  /**
   * Applet size captured in init, or read from the xheight and xwidth parameters when createImage
   * fails.
   */
  int ap_height,ap_width;


  //Labels
  protected TopicName label[][];

  /**
   * One label per merged group in pie-4 order, built by makeGroup; labelLegend is the subset shown
   * in visible pies, rebuilt by makeLegend.
   */
  public TopicName labelLegendAll[];
  protected int labelLegendAllLength;
  public TopicName labelLegend[];
  protected int labelLegendLength;
  /**
   * Set in posLabel when labels should show abbreviations; the print output also includes
   * abbreviated names when it is set.
   */
  protected boolean setToAbrLabel = false;

  /**
   * Appends the current-over-maximum suffix to titles when display is above 2.
   */
  protected boolean displayOverTotal = false;

  /**
   * Labels already placed: labelTab holds default positions from lookFor mode 1 (and mode 2 with
   * labelNotMove), tmpLabelTab those placed in mode 3; new placements avoid both.
   */
  Vector labelTab,tmpLabelTab;
  /**
   * Slice colours and their variants from get_colors; the grey ones mark slices other than the
   * active one in slice-selector mode.
   */
  Color col[][],brighterCol[][], grayCol[][], brighterGrayCol[][];
  String filepath;

  /**
   * Pie whose slice the tutorial pulls out, or -1 when none.
   */
  int pieOut;
  /**
   * Index of that slice within its pie; partOutMem keeps the group number selected in the topic
   * panel, and tutorSize the panel size grown in display 10.
   */
  int partOut;
  int partOutMem;
  int tutorSize;

  /**
   * Animation lengths in timer ticks: stepOut for pulling a slice out or in, stepMerge for each
   * merge or unmerge phase.
   */
  static int stepOut= 10;
  static int stepMerge = 20;
  /**
   * Values of currentAnim; paint dispatches on the same numbers.
   */
  protected static final int NOANIM = 0;
  protected static final int OUTPARTANIM = 1;
  protected static final int FILLPIEANIM = 2;
  protected static final int MERGEANIM = 3;
  protected static final int UNMERGEANIM = 4;

  /**
   * Animation being run and the tick count since startAnim, incremented by each "animBeep".
   */
  int currentAnim = 0;
  int animCpt;

  /**
   * Legend panel, created on the first makeLegend and cleaned on later calls.
   */
  LegendPanel2 displayLegend;
  /**
   * Off-screen buffer every drawing method paints into; paint and legendOut copy it to the screen.
   */
  Graphics imgGraphics;
  Image img;
  Font fnt ;

  Font tinyFnt;
  Font smallFnt;
  Font bigFnt;

  /**
   * Drawing colours; bgColor, mypieColor and nolinkColor may be replaced from parameters in
   * init_bis.
   */
  public Color bgColor = Color.white;
  public Color yellowColor = Color.yellow;
  public Color shadowColorText = Color.gray;
  public Color writeColor = Color.black;
  public Color nolinkColor = Color.darkGray;
  public Color linkColor = Color.blue;
  public Color selectColor = Color.red;
  public Color border = Color.darkGray;
  public Color externBorder = Color.gray;
  public Color externBorderLink = externBorder;
  public Color shadowColor = Color.darkGray;
  public Color scrollColor = Color.gray;
  public Color mypieColor = Color.red;

  /**
   * Divisor applied to saturation for the brighter variants. Example: saturation 0.8 becomes about
   * 0.29.
   */
  double ColorSat = 2.75;
  /**
   * Last pointer position passed to pieMove; putFlags also sets it to the middle of a focused
   * slice.
   */
  public int mouseX,mouseY;
  /**
   * Pointer state: mouseOn and mousePie name the slice under the pointer (-1 when none),
   * mouseSelect the pressed slice, and the mouseWas fields keep the values from the previous
   * pieMove call so only changes cause a redraw.
   */
  private int mouseOn=-1;
  private int mouseSelect=-1;
  private int mouseWasOn=-1;
  private int mousePie= -1;
  private int mouseWasPie= -1;
  private boolean mouseWasDown=false;
  /**
   * Group number of an assessable label under the pointer in student mode, or -1; mouseReleased
   * then submits an assessment.
   */
  private int mouseAssessOn =-1;

  /**
   * Topic panel shown beside the pies; pieMove gives it the first chance to consume pointer
   * events.
   */
  public TextPanel displayTopic;


  /**
   * endInit becomes true at the end of myInit, and paint shows the waiting message until then;
   * firstEndInit makes the first waiting paint clear the background once.
   */
  protected boolean endInit = false;
  protected boolean intError = false;
  protected boolean firstEndInit;


  /**
   * Initialisation gate: readyToInit comes from init_bis, allReceived and readyListReceived from
   * the replies, and initLaunched makes myInit start once. sleep blocks pointer handling between
   * the "sleep" and "wakeUp" messages.
   */
  protected boolean pleaseWait = false;
  protected boolean readyToInit = false;
  protected boolean readyListReceived = false;
  protected boolean allReceived = false;
  protected boolean initLaunched = false;
  protected boolean sleep = false;

  /**
   * Thread running myInit; run does nothing on any other thread.
   */
  Thread initThread;


  /**
   * True when maskDomainList names more than one domain.
   */
  public boolean  multiDomains = false;

  // Identifiants du module qui fournit les donnees
  protected String pageCalc;
  /**
   * Addresses of the calculation module and of the module named by nameCartoon, which receives
   * sayMonit's resetDisplay message; both come from parameters in init_bis.
   */
  protected String nameCalc;
  protected String nameCartoon;

  /**
   * Reply to askAll: one Vector per pie, whose first element is the title and the rest slice
   * strings parsed by getData.
   */
  protected  Vector piesData;
  /**
   * Reply to askReadyList, read by isAssess as alternating slice labels and Vector[][] contents.
   */
  protected  Vector readyData;

  /**
   * Class-report mode: no ready list is requested, labels are drawn without top values, and
   * drawPreState outlines every previous value regardless of size.
   */
  protected boolean classReport = false;

  /**
   * Set at the end of init_bis; pointer handlers ignore events until then.
   */
  boolean initDone = false;

  /**
   * Pie-map icon, created lazily by drawMyPie; the pointer handlers offer it each event first.
   */
  protected MyPieMapChoiceSwitch myPieMap;
  protected boolean useMyMapButton = false;
  /**
   * Placement of the pie-map icon; onBack clears the area at MypieBorderX, MypieY of size mypieW,
   * mypieH plus the shadow.
   */
  protected static int MypieX=1;
  protected static int MypieY=1;
  protected static int MypieBorderX=7;
  protected static int MypieBorderY=8;
  protected static int MypieShadow=2;
  protected int mypieW;
  protected int mypieH;

  /**
   * Warning window created only when display is 25; it takes pointer events after the topic panel
   * and the legend.
   */
  protected TextWarning windowWarning;

  public String flagWatching;


  /**
   * Names for pie indices 0 to 4 used throughout the arrays; pie 4 is the merge of pies 0 and 1
   * built in makeGroup.
   */
  public final static int UNDER = 0;
  public final static int CURRENT = 1;
  public final static int ABOVE = 2;
  public final static int LEARN = 3;
  public final static int MERGE = 4;

  /**
   * newTitleMode is set when title_line_1 is non-empty; titles then come from title_line_1 to
   * title_line_3, and the title band shrinks by totalTitleBrSpaceReduce.
   */
  protected boolean newTitleMode=false;
  protected int totalTitleBrSpaceReduce;
  protected int titleBrSpaceReduce;

  /**
   * Slice-selector options read in init: blank slices are drawn inactive and ignore clicks, and
   * slicesActionH maps a label to the script evaluated when it is clicked.
   */
  protected boolean isSliceSelector = false;
  protected boolean light_mode = false;
  protected boolean noMyPieIcon = false;
  protected boolean showFullSliceTitle = false;
  protected Hashtable blankSlicesH = new Hashtable();
  protected Color blankSlicesColor = Color.white;
  protected Color nonActiveSlicesColor = new Color(222,222,222);
  protected Hashtable slicesActionH = new Hashtable();
  protected String activeSlice = "";
  protected String activeSlice_save = "";

  /**
   * Marks labels whose line breaks lookFor has already computed, so calcLineBreak runs once per
   * label.
   */
  protected boolean[][] calcValTopicNameLineBreak;
  protected boolean labelLineBreak = false;
  protected boolean noTextPanel = false;
  protected boolean newLabelPositionCalculation = false;
  protected boolean orderLabelToSlice = false;

  /**
   * Label layout options from init; gradeSpace stays 0 and the others keep these defaults unless
   * newLabelPositionCalculation is set, except spaceAbove, which is read either way.
   */
  protected int gradeSpace;
  protected int spaceAbove = -1;
  protected int setRay = -1;
  protected int setTranslate = -1;
  protected int distanceAddLabelLine = -1;
  protected boolean labelNotMove = false;

  /**
   * True after a pointer event inside the legend, so the next event outside sends the legend an
   * exit at (-1, -1).
   */
  private boolean sendExitToLegend = false;

  /**
   * Prints text when val does not exceed DEBUG, so messages with lower levels appear at lower
   * debug settings.
   */
  public final void dbPrint(int val, String text) {
    if (val <= DEBUG)
      System.out.println(text);
  }

  /**
   * Reads the basic parameters, registers this applet with Pack, chooses fonts and runs init_bis,
   * then reads the title, slice-selector and label layout options. Font height is 10 when the
   * applet is under 200 pixels tall and 12 otherwise.
   */
  public void init() {
    MoreByte.intCard(0);
    myPage = getParameter("page");
    myMagic = getParameter("magic");
    setName(getParameter("name"));
    needForceRepaint=true;
    myCache = getParameter("cache");
    String dbg= getParameter("DEBUG");
    if (dbg!=null) {
      if (dbg.equals("all"))
        DEBUG=100;
    }
    // Registration comes before init_bis, which sends messages in this applet's name; the "print"
    // subscription lets print requests reach rcptMessage.
    Pack.setObject(myPage, myMagic, myName,myCache, this);
    Pack.subscribe(myPage, myMagic, myName,"print");

    this.setBackground(bgColor);
    ap_height = size().height;
    ap_width = size().width;

    if (ap_height < 200) {
      fntHeight = 10;
    }

    else
      fntHeight=12;

    fnt = new Font("Dialog",Font.PLAIN, fntHeight);
    // Derived fonts: tiny is one pixel smaller and big half as large again. Example: height 12
    // gives tiny 11 and big 18.
    tinyFntHeight = fntHeight-1;
    tinyFnt=new Font("Dialog",Font.PLAIN, tinyFntHeight);
    bigFnt = new Font("Roman",Font.PLAIN, fntHeight * 3 / 2);
    smallFnt = new Font("Roman",Font.BOLD, fntHeight);

    // Runs before the options below are read; myInit may already have been launched from init_bis
    // if both replies arrived.
    launchInitBis();



    // Each missing second or third title line frees one tiny-font line, plus twice the reduction
    // parameter. Example: tinyFntHeight 11, only title_line_1 set and reduction 2 give 11 + 11 + 4
    // = 26.
    titleBrSpaceReduce = Parameters.getParameter(this, "title_br_space_reduce", 0);
    if (!Parameters.getParameter(this, "title_line_1", "").equals("")) {
      newTitleMode=true;
      if (Parameters.getParameter(this, "title_line_2", "").equals("")) {
        totalTitleBrSpaceReduce += tinyFntHeight;
      }
      if (Parameters.getParameter(this, "title_line_3", "").equals("")) {
        totalTitleBrSpaceReduce += tinyFntHeight;
      }
      totalTitleBrSpaceReduce += 2*titleBrSpaceReduce;
    }
    isSliceSelector = Parameters.getParameter(this, "isSliceSelector", false);
    if (isSliceSelector) {

      blankSlicesColor = getColorParameter("blankSlicesColor", blankSlicesColor);
      //Warning : blankSlices is a String; ie "theorem;root"
      StringTokenizer blankSlicesT = new StringTokenizer(Parameters.getParameter(this, "blankSlices", ""), ";");
      // Each token is a blank slice label, so "theorem;root" gives two keys.
      while (blankSlicesT.hasMoreTokens())
        blankSlicesH.put(blankSlicesT.nextToken(), "true");

      //slicesAction is a String of key;value pairs separated by ';'
      StringTokenizer slicesActionT = new StringTokenizer(Parameters.getParameter(this, "slicesAction", ""), ";");
      // Tokens are read in pairs, label then action, so "a;x;b;y" maps a to x and b to y; an odd
      // token count makes the second nextToken throw NoSuchElementException.
      while (slicesActionT.hasMoreTokens())
        slicesActionH.put(slicesActionT.nextToken(), slicesActionT.nextToken());
      nonActiveSlicesColor = getColorParameter("nonActiveSlicesColor", nonActiveSlicesColor);
      activeSlice = Parameters.getParameter(this, "activeSlice", activeSlice);
      // activeSlice_save keeps the parameter value; drawing greys every slice but this one, while
      // clicks change only activeSlice.
      activeSlice_save = activeSlice;

      showFullSliceTitle = true;
      noMyPieIcon = true;
    }
    // Later parameters win: light_mode forces full titles, disableFullSliceTitle turns them off,
    // and enableFullSliceTitle turns them back on when both are set.
    light_mode = Parameters.getParameter(this, "light_mode", false);
    if (light_mode) showFullSliceTitle = true;
    if (Parameters.getParameter(this, "disableNoMyPieIcon", false)) noMyPieIcon = false;
    if (Parameters.getParameter(this, "disableFullSliceTitle", false)) showFullSliceTitle = false;
    if (Parameters.getParameter(this, "enableFullSliceTitle", false)) showFullSliceTitle = true;

    labelLineBreak = Parameters.getParameter(this, "labelLineBreak", false);
    noTextPanel = Parameters.getParameter(this, "noTextPanel", noTextPanel);
    newLabelPositionCalculation = Parameters.getParameter (this, "newLabelPositionCalculation", false);
    orderLabelToSlice = Parameters.getParameter (this, "orderLabelToSlice", false);

    setRay = Parameters.getParameter (this, "setRay", setRay);
    setTranslate = Parameters.getParameter (this, "setTranslate", setTranslate);

    // The extra label spacing parameters apply only with the new label placement; otherwise only
    // spaceAbove is read, keeping -1 when absent.
    if (newLabelPositionCalculation) {
      gradeSpace = Parameters.getParameter(this, "gradeSpace", 20);
      spaceAbove = Parameters.getParameter(this, "spaceAbove", 2);
      distanceAddLabelLine = Parameters.getParameter(this, "distanceAddLabelLine", -1);
      labelNotMove =Parameters.getParameter(this,"labelNotMove",false);
    }
    else spaceAbove = Parameters.getParameter(this, "spaceAbove", spaceAbove);

  }



  /**
   * Hook that runs init_bis; a subclass can override it to change how the second initialisation
   * stage starts.
   */
  public void launchInitBis() {
    init_bis();
  }



  /**
   * Reads a table of per-domain parameters named prefix_domain_index. Rows continue while the
   * parameter for domains[0] exists and is not the string "null"; each row holds one value per
   * domain, and a value missing for another domain is reported but stored as null. Example: prefix
   * "state" and domains {a, b}: state_a_0 and state_b_0 form row 0, and reading stops at the first
   * missing state_a_n. domains must have at least one element.
   */
  protected Vector readStates(String prefix, String[] domains) {
    String key=null;
    Vector res = new Vector();
    int length=domains.length;
    int index=0;
    prefix+="_";
    for (index=0;(key=getParameter(prefix+domains[0]+"_"+index))!= null && ! key.equals("null") ;index++) {
      String tab[]=new String[length];
      int i=0;
      for (i=0;i<length;i++) {
        tab[i]=getParameter(prefix+domains[i]+"_"+index);
        if (tab[i]==null)
          System.err.println(prefix+index+" for domain "+domains[i]+" not defined while "+prefix+index+" defined for domain "+domains[0]);
      }
      res.addElement(tab);
    }
    return res;

  }



  /**
   * Sends the calculation module its initialisation data, requests pie data and the ready list,
   * and creates the off-screen image. The init Vector is built in a fixed order: depth, domain
   * names, current module references, the prereq, goal and extra name-and-mask arrays, the learn
   * array, removed masks, states, lecture masks, depth_toc, and four assessment items only when
   * max_unknown is positive.
   */
  public void init_bis() {
    dbPrint(1, "SAM: PieText, init()\n");
    endInit = false;
    firstEndInit=true;
    pageCalc=getParameter("pageCalc");
    nameCalc=getParameter("nameCalc");
    nameCartoon=getParameter("nameCartoon");
    flagWatching=getParameter("flagWatching");
    String param=getParameter("Display");
    if (param!=null)
      display=Integer.parseInt(param);
    String memo=(String)Pack.getMemory(myPage, myMagic, myName+"_stepPie");
    // Resuming: a stored step replaces a requested step of 20 or less. putSomeFlags stores
    // min(display, 7), so a page reloaded with Display 3 after reaching step 7 starts at 7.
    if (display<=20 && memo!=null)  {
      display=Integer.parseInt(memo);
    }

    param=getParameter("displayOverTotal");
    displayOverTotal =  (param!= null && param.equals("true"));
    param = getParameter ("classReport");
    if (param!=null) {
      classReport = (param.equals ("true"));
    }

    param=getParameter("useMyMapButton");
    if (param!= null) {
      useMyMapButton = (param.equals("true"));
    }

    param=getParameter("ratioHeight");
    if (param!=null) {
      // Parsed as a double, narrowed to float and widened again, so the value keeps float
      // precision.
      ratioHeight=Double.valueOf(param).floatValue();
    }
    // initialization data sent to the calculation module
    Vector init=new Vector(12);
    param= getParameter("depth");
    // depth defaults to 2; a non-numeric value throws NumberFormatException from the Integer
    // constructor.
    if (param==null)
      param="2";
    init.addElement(new Integer(param));
    // maskDomainList is required; each comma-separated token is a domain, and
    // current_module_<domain> is read for each.
    StringTokenizer maskDomainList = new StringTokenizer(getParameter("maskDomainList"),",");
    int length=maskDomainList.countTokens();
    multiDomains = length>1;
    int index=0;
    String domains[]=new String[length];
    String currentModuleRef[]=new String[length];
    for (index=0;index<length;index++) {
      domains[index]=maskDomainList.nextToken();
      currentModuleRef[index]=getParameter("current_module_"+domains[index]);
    }
    init.addElement(domains);
    init.addElement(currentModuleRef);

    String types[]={"_prereq","", "_extra"};
    for (int j=0;j<types.length;j++) {
      String type=types[j];
      // Element 0 is the goal name with the standard name in parentheses on a second line;
      // elements 1 to length hold each domain's mask for this type.
      String ret[]=new String[length+1];
      ret[0]=getParameter("goal"+type+"_name")+"\n("+getParameter("standard"+type+"_name")+")";
      for (int i=0;i<length;i++)
        ret[i+1]=getParameter("mask"+type+"_"+domains[i]);
      init.addElement(ret);
    }
    String ret[]=new String[length+1];


    // With several domains the learn pie takes the shared extra title; otherwise its goal name,
    // with the standard appended on a second line only when non-empty.
    if (multiDomains)


      ret[0]=Text.getText().readHashtable("extra_title")  ;
    else {

      ret[0]=getParameter("goal_learn_name");

      String standard=getParameter("standard_learn_name");
      if (standard!=null && standard.length()!=0)
        ret[0]+="\n("+standard+")";
    }
    for (int i=0;i<length;i++)
      ret[i+1]=getParameter("mask_learn_"+domains[i]);
    init.addElement(ret);
    String rem[]=new String[length];
    for (int i=0;i<length;i++)
      rem[i]=getParameter("removed_"+domains[i]);
    init.addElement(rem);
    init.addElement(readStates("state", domains));

    String lect[]=new String[length];
    for (int i=0;i<length;i++) {
      lect[i]=getParameter("lecture_"+domains[i]);
      // Empty or missing lecture masks are sent as empty strings; any non-empty one enables the
      // previous-value outlines.
      if (lect[i]!=null && !lect[i].equals(""))  {
        lectureFeature=true;
      }
      else lect[i]="";

    }
    init.addElement(lect);
    param=getParameter("displayLecture");
    displayLecture=(param != null) && param.equals("true");


    param=getParameter("depth_toc");
    // depth_toc defaults to 1.
    init.addElement(param==null?new Integer(1): new Integer(getParameter("depth_toc")));


    int max_unknown =  (getParameter("max_unknown")==null) ? 0: Integer.parseInt(getParameter("max_unknown"));
    int max_unknown_percent =  (getParameter("max_unknown_percent")==null) ? 0:Integer.parseInt(getParameter("max_unknown_percent"));
    // Assessment data is sent only when max_unknown is positive, so the receiver gets 4 more
    // elements in that case.
    if (max_unknown>0) {
      init.addElement(new Integer(max_unknown));
      init.addElement(new Integer(max_unknown_percent));
      init.addElement(readStates("assess_state", domains));

      init.addElement(readStates("assessed", domains));

    }

    //mise en memoire des maskLearn dans le cas d'un mode exclusif.
    for (int i=0;i<length;i++) {
      // Exclusive learn masks are stored in Pack memory under an empty page name, keyed
      // maskLearn_<domain>.
      String exclu = getParameter("mask_exclu_"+domains[i]);
      if (exclu!= null)
        Pack.setMemory("",myMagic,"maskLearn_"+domains[i],exclu);
    }

    // The calculation module is addressed on this applet's own page, whatever the pageCalc
    // parameter said.
    pageCalc=myPage;
    DraftReport draft = new DraftReport();
    draft.initFromPie(pageCalc,myMagic,nameCalc,myCache,getParameter("noZoomSlice"),MinPercentSlice);



    // initialize goes out with sendMessageNow, the askAll and askReadyList requests with
    // sendMessage; the replies arrive in rcptMessage.
    Pack.sendMessageNow(myPage, myMagic,myName,pageCalc, myMagic,nameCalc,"initialize",init);
    Pack.sendMessage(myPage, myMagic,myName,pageCalc, myMagic,nameCalc,"askAll",null);
    // In class reports outside slice-selector mode no ready list is requested, so its flag is set
    // here to keep the launch gate open.
    if (classReport && !isSliceSelector ) {
      readyListReceived = true;
    }
    else {
      Pack.sendMessage(myPage, myMagic,myName,pageCalc, myMagic,nameCalc,"askReadyList",null);

    }
    dbPrint(1, "SAM: PieText, init(): "+ ap_height+" | "+ap_width+"\n");
    bgColor = getColorParameter("bgColor", bgColor);
    mypieColor = getColorParameter("mypieColor", mypieColor);
    nolinkColor = getColorParameter("nolinkColor", nolinkColor);
    this.setBackground(bgColor);

    // If createImage throws, the size is taken from the xheight and xwidth parameters, which must
    // then be numeric.
    try {
      img = createImage(ap_width, ap_height);
    } catch (Exception e) {
      dbPrint(1, "SAM: PieText, init(): exception\n");
      ap_height = Integer.valueOf(getParameter("xheight")).intValue();
      ap_width = Integer.valueOf(getParameter("xwidth")).intValue();

      dbPrint(1, "SAM: PieText, init() exception: "+ ap_height+" | "+ap_width+"\n");
      img = createImage(ap_width, ap_height);
    }
    // The buffer starts filled with the background colour and set to the default font; drawMyPie
    // and drawTitle restore this font after changing it.
    imgGraphics = img.getGraphics();
    imgGraphics.setFont(fnt);
    Pack.addDebug(myPage, myMagic,myName,"fill rect in init_bis");
    imgGraphics.setColor(bgColor);
    imgGraphics.fillRect(0, 0, ap_width, ap_height);


    animCpt=0;
    if (display==25) windowWarning = new TextWarning(this);

    // Launch gate: whichever of init_bis and the two replies completes last starts myInit;
    // initLaunched prevents a second start.
    readyToInit=true;

    if (readyToInit && allReceived && readyListReceived && ! initLaunched) {
      launchInit("4");
    }
    initDone=true;
  }

  /**
   * A pie has data when its Vector holds a title plus at least one slice; pie 4 is always reported
   * present because makeGroup builds it. Example: a Vector holding only a title counts as absent.
   * For n other than 4, n must be below piesData.size(), otherwise elementAt throws.
   */
  public boolean pieIsHere(int n)
  {
    if (n == 4)
      return true;
    if (piesData == null)
      return false;
    if (piesData.elementAt (n) == null)
      return false;

    if (((Vector) piesData.elementAt (n)).size () > 1)
      return true;

    return false;
  }



  /**
   * Starts the initialisation thread at most once; synchronized so two replies arriving together
   * cannot both start it. The button_mypie message to menutop is sent on every call.
   */
  public synchronized void launchInit(String msg) {

    Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "menutop", "button_mypie",null);
    if (initLaunched)
    {
      return;
    }
    initLaunched = true;
    initThread= new Thread(this);
    initThread.start();
  }


	/**
	 * drawLegend enables the bottom legend; displayShortTitle reduces titles to fewer lines,
	 * changing the title band and pie centres.
	 */
	boolean drawLegend, displayShortTitle;

	/**
	 * Runs on the init thread once the data is in: counts slices, allocates every per-slice array
	 * as [5][nTopicMax], parses slices with getData, computes angles, builds the merged pie and
	 * lays out through putSomeFlags and putFlags. endInit is set last so paint draws the image
	 * only after everything exists.
	 */
	public void myInit() {
		yellowColor = getColorParameter("bulleColor", yellowColor);

		// Shadow direction as a screen vector; y is negated because screen y grows downwards.
		ShadowPieX = Math.cos(angleShadowPie * Math.PI / 180.);
		ShadowPieY = -Math.sin(angleShadowPie * Math.PI / 180.);

		nTopicMax = 0;
		nPie = 0;
		// nTopicMax counts slices of pies 0 to 3, nPie only pies 0 to 2. Example: pies with 3, 4
		// and 2 slices and no pie 3 give nTopicMax 9 and nPie 3. Pie 4 fits in nTopicMax because
		// its slices are groups of the others.
		for (int i = 0; i <= 3; i++) {
			if (pieIsHere(i)) {
				nTopicMax += ((Vector) piesData.elementAt(i)).size() - 1;
				if (i < 3) // on n'a pas encore ajoute le goal a nPie
					nPie++;
			}
		}
		nTopic = new int[5];
		count = new int[5];
		pieVisible = new boolean[5];
		frame = new int[5];
		namePie = new String[5];
		aboveNamePie = new String[5];
		asum = new int[5];
		r = new int[5];
		animR = new int[5];
		cx = new int[5];
		cy = new int[5];
		animCx = new int[5];
		animCy = new int[5];
		pre_state = new boolean[5];
		nameOver_pie = new String[5];
		zoom_val = new int[5][nTopicMax];
		max_val = new int[5][nTopicMax];
		cur_val = new int[5][nTopicMax];
		pre_val = new int[5][nTopicMax];
		translateX = new int[5][nTopicMax];
		translateY = new int[5][nTopicMax];
		pieIsTranslated = new int[5][nTopicMax];
		startAngle = new int[5][nTopicMax];
		animStartAngle = new int[5][nTopicMax];
		angle = new int[5][nTopicMax];
		animAngle = new int[5][nTopicMax];
		radian = new int[5][nTopicMax];
		currentRadian = new int[5][nTopicMax];
		radian_pre = new int[5][nTopicMax];
		label = new TopicName[5][nTopicMax];
		labelLegendAll = new TopicName[nTopicMax];
		labelLegend= new TopicName[nTopicMax];
		ratio = new double[5][nTopicMax];
		ratio_pre = new double[5][nTopicMax];

		percent = new double[5][nTopicMax];
		col = new Color[5][nTopicMax];
		grayCol = new Color[5][nTopicMax];
		brighterCol = new Color[5][nTopicMax];
		brighterGrayCol = new Color[5][nTopicMax];
		group = new int[5][nTopicMax];
		calcValTopicNameLineBreak = new boolean[5][nTopicMax];

		for (int np = 0; np <= 4; np++) {
			for (int nt = 0; nt < nTopic[np]; nt++) {
				calcValTopicNameLineBreak[np][nt] = false;
			}
		}

		String s = getParameter("Delay");

		if (s != null)
			this.delay = s;

		// Slice strings start at element 1, so slice j-1 comes from element j; getData also adds
		// each zoom value to asum[i]. piesData may hold at most 5 entries since the arrays have 5
		// rows.
		for (int i = 0; i < piesData.size(); i++) {
			asum[i] = 0;
			if (pieIsHere(i)) {
				Vector vect = ((Vector) piesData.elementAt(i));
				namePie[i] = (String) vect.elementAt(0);

				for (int j = 1; j < vect.size(); j++) {
					getData((String) vect.elementAt(j), i, j - 1);
				}
				nTopic[i] = vect.size() - 1;
				get_colors(i);
			}
		}

		// The merged total is the sum of pies 0 and 1, the only pies makeGroup merges.
		asum[4] = asum[0] + asum[1]; // pour l'Extra et le Reached Topic

		pieOut = -1;

		aboveNamePie[0] = Text.getText().readHashtable("prerequisites_title");
		aboveNamePie[1] = Text.getText().readHashtable("goal_title");
		aboveNamePie[2] = Text.getText().readHashtable("extra_title");
		namePie[4] = namePie[1];

		// A non-empty title_line_1 replaces the headings of pies 1 to 4; pie 0 keeps its
		// translated heading.
		if (!Parameters.getParameter(this, "title_line_1", "").equals("")) {
			aboveNamePie[1] = Parameters.getParameter(this, "title_line_1", "");
			aboveNamePie[2] = Parameters.getParameter(this, "title_line_1", "");
			aboveNamePie[4] = Parameters.getParameter(this, "title_line_1", "");
			aboveNamePie[3] = Parameters.getParameter(this, "title_line_1", "");
		}

		// Absolute layout for child panels; listeners are added only now, so no event arrives
		// before the arrays exist.
		setLayout(null);
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);

		// imgGraphics and fnt must already be set before myInit runs, otherwise this throws.
		fntDescent = imgGraphics.getFontMetrics(fnt).getMaxDescent();

		// Angles of pies 0 to 3 must exist before makeGroup, which computes pie 4 itself.
		for (int n = 0; n <= 3; n++)
			this.calc_data(n);

		makeGroup();

		displayTopic = new TextPanel(this, display == 100 || display == 302, display == 301);

		putSomeFlags();
		putFlags();
		sayMonit();
		this.endInit = true;
		this.initThread = null;
	}


	/**
	 * Rebuilds the legend from labels of visible pies, in the merged order of labelLegendAll, and
	 * redoes the pie band when the legend's height changes. Example: visible labels a and b with
	 * merged order c, b, a give a legend of b then a.
	 */
	protected void makeLegend() {

		if (displayLegend != null)
			displayLegend.clean();
		else
			displayLegend = new LegendPanel2(this);

		Vector alreadyPrinted = new Vector(5);

		for (int nPie = 0; nPie <= 4; nPie++) {
			if (pieIsHere(nPie) && pieVisible[nPie]) {
				for (int i = 0; i < nTopic[nPie]; i++) {
					if (!alreadyPrinted.contains(label[nPie][i].getLabel())) {
						alreadyPrinted.addElement(label[nPie][i].getLabel());
					}
				}
			}
		}

		labelLegendLength = 0;
		for (int i = 0; i < labelLegendAllLength; i++) {
			if (alreadyPrinted.contains(labelLegendAll[i].getLabel())) {
				labelLegend[labelLegendLength++] = labelLegendAll[i];
			}
		}

		int old_legendHeight = legendHeight;
		legendHeight = 1;
		if (drawLegend)
			legendHeight = displayLegend.computeHeight(labelLegendLength,
					fntHeight, ap_width, ap_height);
		// Only a height change forces a full clear and validate, since pieHeight and therefore the
		// whole layout depend on it.
		if (legendHeight != old_legendHeight) {
			pieHeight = ap_height - gradeHeight - legendHeight - SpaceLegend;
			if (display == 300 || display == 301
					|| display == 302) {
				pieHeight = (int) (pieHeight * ratioHeight);
			}
			imgGraphics.setColor(bgColor);
			imgGraphics.fillRect(0, 0, ap_width, ap_height);
			drawMyPie();
			this.validate();
		}
		if (drawLegend)
			displayLegend.display(labelLegendLength, fnt, fntHeight);
	}

	/**
	 * Chooses radius and centre for each pie. A single visible pie other than 4 is centred;
	 * otherwise pies 0 to 2 share one radius, shrunk in steps of 5 until their total width fits,
	 * and pies 3 and 4 share another. Each centre sits a quarter radius left of its spot, and
	 * neighbours are 4 radii apart.
	 */
	protected void makeCenters() {
		int nbPie = 0, nbPieInGoal = 0, nummm = -1;
		for (int n = 0; n <= 4; n++) {
			if (pieVisible[n] && pieIsHere(n)) {
				nbPie++;
				nummm = n;
			}
		}
		for (int n = 0; n <= 2; n++) {
			if (pieIsHere(n)) {
				nbPieInGoal++;
			}
		}
		// Single pie: the radius is limited by half the band less two text lines and by a quarter
		// of the width. Example: pieHeight 300, fntHeight 12 and width 600 give min(126, 150) =
		// 126 and centre x 300 - 31 = 269.
		if (nbPie == 1 && nummm != 4) { // CAS1: Si une seule pie est presente,
										// alors
			r[nummm] = Math.min(pieHeight / 2 - 2 * fntHeight, ap_width / 4);
			cy[nummm] = pieHeight / 2 + gradeHeight;
			// In display 6 the title band is added back to the height before halving and the
			// centre moves down past the title lines; setRay overrides the radius.
			if (display == 6) {
				if(setRay > 0) {
					r[nummm] = setRay;
				} else
				if (newTitleMode) {
					r[nummm] = Math.min(ap_width / 4, (pieHeight + gradeHeight
							- (int) (tinyFntHeight * (displayShortTitle ? 2
							: 3.5) - totalTitleBrSpaceReduce)) / 2 - 2
							* fntHeight);
					cy[nummm] = (pieHeight + gradeHeight - (int) (tinyFntHeight
							* (displayShortTitle ? 2 : 3.5) - totalTitleBrSpaceReduce)) / 2
							+ (int) (tinyFntHeight * (displayShortTitle ? 2
									: 3.5) - totalTitleBrSpaceReduce);
				} else {
					r[nummm] = Math.min(
							ap_width / 4,
							(pieHeight + gradeHeight - (int) (tinyFntHeight * (displayShortTitle ? 2
									: 3.5))) / 2 - 2 * fntHeight);
					cy[nummm] = (pieHeight + gradeHeight - (int) (tinyFntHeight * (displayShortTitle ? 2
							: 3.5))) / 2
							+ (int) (tinyFntHeight * (displayShortTitle ? 2
									: 3.5));
				}
			}
			cx[nummm] = ap_width / 2 - r[nummm] / 4;
		} else { // Sinon, si plus d'une pie est presente

			int sspace;
			if(setRay > 0) {
				sspace = setRay;
			} else
			if (newTitleMode) {
				sspace = (pieHeight + gradeHeight - (tinyFntHeight
						* (displayShortTitle ? 3 : 5) - totalTitleBrSpaceReduce)) / 2
						- 2 * fntHeight + 5;
			} else {
				sspace = (pieHeight + gradeHeight - (tinyFntHeight
						* (displayShortTitle ? 3 : 5))) / 2
						- 2 * fntHeight + 5;
			}
			// Always shrinks at least once, and radii of absent pies are zeroed so they take no
			// width. Example: width 600, three pies, starting at 100: it stops at 50, where 4 ×
			// 150 = 600.
			do {
				sspace -= 5;
				r[1] = sspace;
				r[0] = sspace;
				r[2] = sspace;
				r[1] *= (pieIsHere(1)) ? 1 : 0;
				r[0] *= (pieIsHere(0)) ? 1 : 0;
				r[2] *= (pieIsHere(2)) ? 1 : 0;

			} while (4 * (r[1] + r[0] + r[2]) > ap_width);
			// Pies are laid 4 radii apart with the row centred. Example: sspace 50, three pies,
			// width 600: centres 88, 288 and 488.
			cx[0] = ap_width / 2 - 2 * (nbPieInGoal - 1) * sspace - sspace / 4;
			if (newTitleMode) {
				cy[0] = (pieHeight + gradeHeight - (tinyFntHeight
						* (displayShortTitle ? 3 : 5) - totalTitleBrSpaceReduce)) / 2
						+ (tinyFntHeight * (displayShortTitle ? 3 : 5) - totalTitleBrSpaceReduce);
			} else {
				cy[0] = (pieHeight + gradeHeight - (tinyFntHeight * (displayShortTitle ? 3 : 5))) / 2
						+ (tinyFntHeight * (displayShortTitle ? 3 : 5) );
			}
			cx[1] = cx[0] + 4 * r[0];
			cy[1] = cy[0];
			cx[2] = cx[1] + 4 * r[1];
			cy[2] = cy[0];
			// With exactly two of pies 0 to 2 and room on the left, the pair is spread one extra
			// sspace apart.
			if (nbPieInGoal == 2
					&& ((pieIsHere(0) && cx[0] > 2.25 * sspace) || (!pieIsHere(0) && cx[1] > 2.25 * sspace))) {
				if (pieIsHere(0)) {
					cx[0] -= sspace;
					cx[1] += sspace;
				} else {
					cx[1] -= sspace;
					cx[2] += sspace;
				}
			}
		}
		int sspace2;
		if (setRay > 0) {
			sspace2 = setRay;
		} else // centre suivant condition
		if (newTitleMode) {
			sspace2 = 5 + Math.min(
				ap_width / 4,
				(pieHeight + gradeHeight - (int) (tinyFntHeight * (displayShortTitle ? 2: 3.5) - totalTitleBrSpaceReduce))
						/ 2 - 2 * fntHeight);
		} else {
			sspace2 = 5 + Math.min(
				ap_width / 4,
				(pieHeight + gradeHeight - (int) (tinyFntHeight * (displayShortTitle ? 2: 3.5)))
						/ 2 - 2 * fntHeight);
		}
		// Pies 3 and 4 shrink until both fit across the width; r[4] keeps its size even when pie 3
		// is absent and r[3] is 0.
		do {
			sspace2 -= 5;
			r[3] = sspace2;
			r[3] *= (pieIsHere(3)) ? 1 : 0;
			r[4] = sspace2;
		} while (4 * (r[3] + r[4]) > ap_width);

		// With pie 3 the two sit 6 radii apart around the middle; otherwise pie 4 is centred.
		if (pieIsHere(3)) {
			cx[4] = ap_width / 2 - 3 * sspace2 - sspace2 / 4;
			cx[3] = ap_width / 2 + 3 * sspace2 - sspace2 / 4;
		} else {
			cx[4] = ap_width / 2 - r[4] / 4;
		}
		if (newTitleMode) {
			cy[4] = (pieHeight + gradeHeight - (int) (tinyFntHeight * (displayShortTitle ? 2: 3.5) - totalTitleBrSpaceReduce)) / 2
					+ (int) (tinyFntHeight * (displayShortTitle ? 2: 3.5) - totalTitleBrSpaceReduce);
		} else {
			cy[4] = (pieHeight + gradeHeight - (int) (tinyFntHeight * (displayShortTitle ? 2: 3.5))) / 2
					+ (int) (tinyFntHeight * (displayShortTitle ? 2: 3.5));
		}
		cy[3] = cy[4];
		// Xcenter_<n> parameters override the computed x centre; the final values are saved for
		// animations to return to.
		for (int i = 0; i <= 4; i++) { // reinscription manuelle
			if (getParameter("Xcenter_" + i) != null) {
				cx[i] = Integer.parseInt(getParameter("Xcenter_" + i));
			}
			animR[i] = r[i];
			animCx[i] = cx[i];
			animCy[i] = cy[i];
		}
	}

	/**
	 * Sets each slice's fill radius to r × ratio^(2/3). Example: r 90 and ratio 0.125: 0.125^(2/3)
	 * = 0.25, giving 22.5, rounded to 23. With redraw false currentRadian stays 0, so fillPieAnim
	 * grows slices from nothing; previous-value radii are computed only with redraw and pre_state.
	 */
	protected void valideR(boolean redraw) {
		for (int np = 0; np <= 4; np++) {
			for (int nt = 0; nt < nTopic[np]; nt++) {
				currentRadian[np][nt] = 0;
				radian_pre[np][nt] = 0;
				radian[np][nt] = (int) Math.round(r[np]
						* Math.pow(ratio[np][nt], 2.0 / 3.0));
				if (pre_state[np] && redraw)
					radian_pre[np][nt] = (int) Math.round(r[np]
							* Math.pow(ratio_pre[np][nt], 2.0 / 3.0));

				if (redraw) {
					currentRadian[np][nt] = radian[np][nt];
				}
			}
		}
	}

	public void start() {
		super.start();
	}

	public void stop() {
	}

	/**
	 * Lowers its own priority; only the initialisation thread does work here, followed by a
	 * repaint so the finished chart appears.
	 */
	public void run() {
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

		if (Thread.currentThread() == initThread) {
			dbPrint(1, "SAM: PieText, run(): initThread\n");
			this.myInit();
			repaint();
		}
	}

	public void destroy() {
		this.initThread = null;
	}

	/**
	 * Calls paint directly, skipping the default background clear, since the off-screen image
	 * covers the whole area.
	 */
	public void update(Graphics g) {
		dbPrint(1, "SAM: PieText, update(Graphics g)\n");
		paint(g);
	}

	/**
	 * Left empty; print output is built in rcptMessage and makePrint4 instead.
	 */
	public void print(Graphics g) {
	}

	/**
	 * Copies the off-screen image to the screen. Before endInit it shows the waiting message, and
	 * error, pleaseWait and intError each show a message and return. Otherwise one step of the
	 * current animation runs first, so each repaint after an "animBeep" advances it.
	 */
	public void paint(Graphics g) {
		panelAppletAction();
		if (!this.endInit) {
			if (firstEndInit) {
				g.setColor(bgColor);
				g.fillRect(0, 0, size().width, size().height);
				firstEndInit = false;
				if (Pack.isSafari && !Pack.removeFix("fix0199")) {
					requestFocus();
				}
			}
			g.setColor(Color.black);
			g.setFont(fnt);
			g.drawString(PleaseWait,
					(size().width - g.getFontMetrics(fnt).stringWidth(
							PleaseWait)) / 2, (size().height / 2));
			return;
		} else if (!initDone) {
			return;
		}

		needForceRepaint = false;
		if (pleaseWait) {
			g.setColor(bgColor);
			g.fillRect(0, 0, ap_width, ap_height);
		}

		if (error) {
			g.setColor(Color.black);
			g.setFont(fnt);
			g.drawString(noTopicError,
					(size().width - width(noTopicError)) / 2, (ap_height / 2));
			return;
		}

		if (pleaseWait) {
			g.setColor(bgColor);
			g.fillRect(0, 0, ap_width, ap_height);
			g.setColor(Color.black);
			g.drawString(PleaseWait, (size().width - width(PleaseWait)) / 2,
					(ap_height / 2));
			return;
		} else if (this.intError) {
			g.setColor(bgColor);
			g.fillRect(0, 0, ap_width, ap_height);
			g.setColor(Color.black);
			g.drawString(InternalError, (size().width - width(InternalError)) / 2,
					(ap_height / 2));
			return;
		}
		if (this.endInit) {
			switch (currentAnim) {
			case 1:
				outPartAnim();
				break;
			case 2:
				fillPieAnim();
				break;
			case 3:
				mergeAnim();
				break;
			case 4:
				unmergeAnim();
				break;
			}
			noAnim();
			// While dragging over a slice, its label is repositioned with lookFor mode 0 and its
			// pie redrawn.
			if ((drag) && (mousePie != -1)) {
				label[mousePie][mouseOn].setToClean();
				cleanAllLabel(imgGraphics);
				drawAllPie(imgGraphics, mousePie);
				lookFor(mousePie, mouseOn, 0);
				drawAllLabel(imgGraphics);
				if (!noTextPanel)
					displayTopic.paint();
				if (windowWarning != null)
					windowWarning.paint();
			}
			if (!noTextPanel)
				displayTopic.confirmAsk();
			if (windowWarning != null)
				windowWarning.confirmAsk();
			g.drawImage(img, 0, 0, this);
			// In display 201 each paint asks merge to arm the waitMerge timer.
			if (display == 201) {
				merge();
			}
		}
	}

	/**
	 * True when every slice's current value equals its maximum; an absent pie counts as full.
	 */
	protected boolean isFull(int id) {
		if (!pieIsHere(id))
			return true;
		for (int i = 0; i < nTopic[id]; i++) {
			if (cur_val[id][i] != max_val[id][i])
				return false;
		}
		return true;
	}

	/**
	 * True when both pies have the same slice count, zoom total and slice values in the same
	 * order; the merge animations then move one pie onto the other instead of closing it.
	 */
	protected boolean comparePie(int id1, int id2) {
		if ((nTopic[id1] != nTopic[id2]) || (asum[id1] != asum[id2]))
			return false;
		for (int i = 0; i < nTopic[id1]; i++) {
			if ((cur_val[id1][i] != cur_val[id2][i])
					|| (pre_val[id1][i] != pre_val[id2][i])
					|| (max_val[id1][i] != max_val[id2][i]))
				return false;
		}
		return true;
	} 

  /**
   * drawLabel: labels shown; mouseMoveAllow: pointer handlers active; modeReady: slices link to
   * the topic panel; modeStudent: student rather than teacher targets; mouseTranslate: hovered
   * slices pull out.
   */
  boolean drawLabel; 
  boolean mouseMoveAllow; 
  boolean modeReady;
  public boolean modeStudent;
  boolean mouseTranslate;  

  /**
   * Animation merge: one step of merging the pies into the merged pie.
   */
   
  private void mergeAnim() {
    // stepAjout scales how long the second phase lasts, stepModel its speed. Example: pie 2
    // without pie 3 gives 1.5 and 2, so ticks 21 to 29; with pie 3, 2 and 1, so ticks 21 to 39;
    // matching pies 3 and 2 give 1, skipping the phase.
    double stepAjout=1;
    int stepModel=1;
    // déterminer le facteur
    if (pieIsHere(2)) stepAjout=1.5;
    if ((pieIsHere(2))) stepModel=2;
    if (pieIsHere(3)) stepAjout=2;
    if (pieIsHere(3)) stepModel=1;
    boolean comparePie=comparePie(3,2);
    if (comparePie) stepAjout=1; // cas particulier on ne compte pas
    // partie anim
    if (animCpt<=stepMerge) {
      for (int k=0 ; k<=1 ; k++) {
        // Parametre de manipulation
        r[k]=anim(animR[k],animR[4],animCpt);
        cy[k]=anim(animCy[k],animCy[4],animCpt);
        // Slices rotate only when pies 0 and 1 both exist; with pie 2 but not pie 3 they meet
        // halfway between their centres.
        if ((pieIsHere(0))&&(pieIsHere(1))) {
          // case particuliere sauf si c et pas d
          if ((pieIsHere(2))&&(!pieIsHere(3)))
               cx[k]=anim(animCx[k],(animCx[0]+animCx[1])/2,animCpt);
           else
               cx[k]=anim(animCx[k],animCx[4],animCpt);
          // Gestion angles
          for (int t=0 ; t<nTopic[k] ; t++) {
            // start angle
            int topicIndex = group[k][t];
            // The wrap keeps the rotation clockwise. Example: from 30 to 300, diff 270 becomes
            // -90, ending at -60, normalised to 300.
            int diff = startAngle[4][topicIndex]-animStartAngle[k][t];
            if (animStartAngle[k][t]<90 && startAngle[4][topicIndex]>90)
              diff-=360;
            startAngle[k][t]=animStartAngle[k][t]+diff*animCpt/stepMerge;
            // For pie 1, slices of the same group in pie 0 take the first part of the merged
            // slice, so this one is shifted by pie 0's share. Example: zoom 10 of a total of 100
            // shifts it by 36 degrees at the end.
            if (k!=0) {
              for (int j=0; j<k; j++)
                for (int kk=0; kk<nTopic[j]; kk++)
                  if (group[j][kk]==topicIndex)
                    startAngle[k][t] -= (int)((double)zoom_val[j][kk]/(double)asum[4]*360)*animCpt/stepMerge;
            }
            startAngle[k][t] = angle(startAngle[k][t]);
            //part angle
            angle[k][t] = angle(anim(animAngle[k][t], (int)((double)zoom_val[k][t]/(double)asum[4]*360), animCpt));
          }
        } else {
          cx[k]=anim(animCx[k],animCx[4],animCpt);
        }
      }
      if (pieIsHere(2)) {
        if (!comparePie) {
          for (int k=0 ; k<nTopic[2] ; k++)
            angle[2][k]=angle(anim(animAngle[2][k],0,animCpt));
        } else {
          r[2]=anim(animR[2],animR[3],animCpt);
          cx[2]=anim(animCx[2],animCx[3],animCpt);
          cy[2]=anim(animCy[2],animCy[3],animCpt);
        }
      }
      valideR(true);
    } else if(animCpt<stepMerge*stepAjout) {
      // 2eme anim 1 à 1
      for (int k=0 ; k<=2 ; k++) pieVisible[k]=false;
      pieVisible[4]=true;
      pieVisible[3]=true;
      if(nTopic[4]==1) {
        startAngle[4][0]=90;
        angle[4][0]=360;
      }
      for (int k=0 ; k<nTopic[3] ; k++) {
        angle[3][k]=animAngle[3][k];
        if(nTopic[3]==1) angle[3][k]=360;
        startAngle[3][k]=animStartAngle[3][k];
      }
      // Without pie 3, pie 4 slides from between pies 0 and 1, or from whichever exists, to its
      // own centre.
      if ((pieIsHere(2))&&(!pieIsHere(3))) {
        int k=(animCx[0]+animCx[1])/2;
        if (!pieIsHere(0)) k=animCx[1];
        if (!pieIsHere(1)) k=animCx[0];
        cx[4]=anim(k,animCx[4],(animCpt-stepMerge)*stepModel);
      }
      if (pieIsHere(3)) {
        for (int k=0 ; k<nTopic[3] ; k++) {
          angle[3][k]=angle(anim(0,animAngle[3][k],(animCpt-stepMerge)*stepModel));
        }
      }
    } else if (animCpt<stepMerge*stepAjout+6) {
      // quelques cycles avant de repositionner les valeurs et recalculer le graphe
      for (int k=0 ; k<=2 ; k++) pieVisible[k]=false;
      pieVisible[4]=true;
      pieVisible[3]=true;
      if(nTopic[4]==1) {
        startAngle[4][0]=90;
        angle[4][0]=360;
      }
      for (int k=0 ; k<nTopic[3] ; k++) {
        angle[3][k]=animAngle[3][k];
        if(nTopic[3]==1) angle[3][k]=360;
        startAngle[3][k]=animStartAngle[3][k];
      }
      makeCenters(); // screen should have changed
      valideR(true);
    } else {
      // fin animation
	  modeReadyOn(true);
      stopAnim();
    }
    redrawAll(imgGraphics,false);
  }
  
  /**
   * Animation unmerge: one step of splitting the merged pie back into
   * the separate pies.
   */   
  
  private void unmergeAnim() {
    // Reverse of mergeAnim. First, for stepMerge × stepModel ticks, pie 4 slides back or pie 3
    // closes; then, for stepMerge ticks, pies 0 to 2 return from the merged position; after that
    // their resting values are restored and, 3 ticks past the phases, mode ready ends and the
    // timer stops. stepModel is 0.5 with pie 2, 1 with pie 3, and 0 when pies 3 and 2 match, which
    // skips the first phase.
    double stepModel=0;
    // déterminer le facteur
    if (pieIsHere(2)) stepModel=0.5;
    if (pieIsHere(3)) stepModel=1;
    boolean comparePie=comparePie(3,2);
    if (comparePie) stepModel=0; // cas particulier on ne compte pas

    if (animCpt<stepMerge*stepModel) {
      // 1st animation
      if ((pieIsHere(2))&&(!pieIsHere(3))) { 
        int k=(animCx[0]+animCx[1])/2;
        if (!pieIsHere(0)) k=animCx[1];
        if (!pieIsHere(1)) k=animCx[0];
        // Dividing by stepModel stretches time: with 0.5 the slide completes in 10 ticks. With
        // stepModel 0 this branch is never reached.
        cx[4]=anim(animCx[4],k,(int)(animCpt/stepModel)); 
      }
      if (pieIsHere(3)) 
        for (int k=0 ; k<nTopic[3] ; k++)
          angle[3][k]=angle(anim(animAngle[3][k],0,animCpt));
    } else if (animCpt<stepMerge*(1+stepModel)) {
      // 2nd animation
      int tt=(int)(animCpt-stepMerge*stepModel);

      for (int k=0 ; k<=2 ; k++) {
        pieVisible[k]=true;
        if(nTopic[k]==1) {
          startAngle[k][0]=90;
          angle[k][0]=360;
        }
      }
      pieVisible[4]=false;
      pieVisible[3]=false;
      for (int k=0 ; k<=1 ; k++) {
        r[k]=anim(animR[4],animR[k],tt);
        cy[k]=anim(animCy[4],animCy[k],tt);
        cx[k]=anim(cx[4],animCx[k],tt);
       
         if ((pieIsHere(0))&&(pieIsHere(1))) {
          for (int t=0 ; t<nTopic[k] ; t++) {
            // start angle
            int topicIndex = group[k][t];
            // Mirror of the merge wrap: adds 360 so the rotation back goes the same way round.
            int diff = animStartAngle[k][t]-startAngle[4][topicIndex];
            if (animStartAngle[k][t]<90 && startAngle[4][topicIndex]>90)
              diff+=360;
            startAngle[k][t]=angle(startAngle[4][topicIndex]+diff*tt/stepMerge);
            angle[k][t] = angle(anim(angle[4][topicIndex],animAngle[k][t],tt));
            // a single slice always covers the full circle
            if(nTopic[k]==1) {
              angle[k][t]=360; 
            }
         }
         }
    }
      if (pieIsHere(2)) {
        if (!comparePie) {
          for (int k=0 ; k<nTopic[2] ; k++)
            angle[2][k]=angle(anim(0,animAngle[2][k],tt));
        } else {
          r[2]=anim(animR[3],animR[2],tt);
          cx[2]=anim(animCx[3],animCx[2],tt);
          cy[2]=anim(animCy[3],animCy[2],tt);
        }
      }
      valideR(true);
    } else {
      // Ticks at or past stepMerge × (1 + stepModel) snap every pie to its saved layout.
      for (int k=0 ; k<=2 ; k++) {
        cx[k]=animCx[k]; cy[k]=animCy[k]; r[k]=animR[k];
        for (int t=0 ; t<nTopic[k] ; t++) {
          angle[k][t]=animAngle[k][t];
          // a single slice always covers the full circle
         if(nTopic[k]==1) {
             angle[k][t]=360;
          }
          startAngle[k][t]=animStartAngle[k][t];
        }
        valideR(true);
      }
      // fin animation
      if (animCpt>stepMerge*(1+stepModel)+3) {
	     modeReadyOff();
	     stopAnim();      
      }

    }
    redrawAll(imgGraphics,false);
  }
  
  /**
   * Integer linear interpolation at temps/stepMerge of the way. Example: 100 to 200 at temps 5
   * gives 125. Multiplication comes before division so the result truncates once, toward zero;
   * temps above stepMerge extrapolates beyond fin.
   */
  private int anim(int debut, int fin, int temps) {
    dbPrint(1, "DEV: PieText, anim()\n");
    return debut+(fin-debut)*temps/stepMerge;
  }
  
  /**
   * Pulls the tutorial slice out over stepOut ticks, scaling the full offset from translateXY and
   * the fill radius by animCpt/stepOut; at tick 5 of 10 both are half. Stops at stepOut, or at
   * once when no pie was chosen.
   */
  private void outPartAnim() {
    dbPrint(1, "DEV: PieText, outPartAnim()\n");
      if(pieOut==-1) {
        stopAnim();
        return;
      }
      boolean stop = false;
      if (animCpt>=stepOut ) {animCpt=stepOut; stop = true;}
      translateXY(pieOut,partOut);
      translateX[pieOut][partOut]=translateX[pieOut][partOut]*animCpt/stepOut;
      translateY[pieOut][partOut]=translateY[pieOut][partOut]*animCpt/stepOut;
      currentRadian[pieOut][partOut]=radian[pieOut][partOut]*animCpt/stepOut;
      redrawAll(imgGraphics,false);
      if(stop) stopAnim();
  }

  /**
   * Fills slices one by one in each visible pie, 5 pixels of radius per frame, while pushing the
   * pulled-out slice back in. Example: full radius 42 reaches 40 at frame 8 and is clamped to 42
   * at frame 9; the next tick finds it equal and moves to the next slice with frame 1. Nothing
   * fills while modeReady is set.
   */
  private void fillPieAnim() {
    dbPrint(1, "DEV: PieText, fillPieAnim()\n");
    // Animation de completion de la part
    boolean stop = true;
    for (int k=0 ; k<=4 ; k++) {
      if ((pieVisible[k])&&(count[k]<nTopic[k])&&(!modeReady)) {
        int t=count[k];
        if(currentRadian[k][t]!=radian[k][t]) {
          currentRadian[k][t]=frame[k]*5;
          if (currentRadian[k][t]>=radian[k][t]) currentRadian[k][t]=radian[k][t];
          draw_pie(imgGraphics, k, t, false);
        } else {
          count[k]++;
          frame[k]=1;
        }
        stop = false;
      }
    }
    if (pieOut!=-1) {
      // on rentre la pièce
      if (animCpt>stepOut ) animCpt=stepOut;
      translateXY(pieOut,partOut);
      translateX[pieOut][partOut]=translateX[pieOut][partOut]*(stepOut-animCpt)/stepOut;
      translateY[pieOut][partOut]=translateY[pieOut][partOut]*(stepOut-animCpt)/stepOut;
      if (animCpt==stepOut) untranslateXY(pieOut,partOut);
      redrawAll(imgGraphics,false);
    }
    // Stops only when every pie is filled and the slice is back, so a slow fill outlasts stepOut.
    if (stop&&(animCpt>=stepOut)) {pieOut=-1; stopAnim();}
  }

 /* Pie Animation Engine */
 
 public void merge() {
   // Display 201 defers the merge: a one-shot timer sends waitMerge after 1500 ms, and its handler
   // sets display 200 and calls this again to run mergeGlobal.
   if (display==201) {
     java.util.Vector mess = new java.util.Vector(2);
     mess.addElement("waitMerge");
     mess.addElement("1500");
     Pack.sendMessage(myPage,myMagic,myName,"module",myMagic,
        "timer","setTimer",mess);
       return;
   }
   mergeGlobal(0);
 }
 /**
  * Launch unmerge
  */      
 
 public void unmerge() {
   // Starts the unmerge animation through mergeGlobal.
   mergeGlobal(1);
 }
 
  /**
  * Launch, step by step, the animation on the pie chart
  */  
 
 protected void startAnim(int which) {
	     // Resets tick and frame counters and starts a repeated timer; each tick returns as
	     // "animBeep", which repaints and so runs one animation step in paint.
	     currentAnim=which;
	     animCpt=0;
	     for (int k=0 ; k<=4 ; k++) {frame[k]=0; count[k]=0;}
	     java.util.Vector mess = new java.util.Vector(2);
	     mess.addElement("animBeep");
	     mess.addElement(delay);
	     Pack.sendMessage(myPage,myMagic,myName,"module",myMagic,
	        "timer","setRepeatedTimer",mess);
	 }
  /**
  * Stop Animation
  */  
	 
 protected void stopAnim() {
		 // Clears currentAnim before stopping the timer, so paint runs no further step.
		 currentAnim=0;
		 Pack.sendMessage(myPage,myMagic,myName,"module",myMagic,
	        "timer","stopTimer","animBeep");
		 }

  /**
  * Animation Set Up  
  */  
  
  private void mergeGlobal(int which) {
    // Prepares merge (0) or unmerge (1): freezes pointer input, clears the hover through pieMove's
    // inside flag, hides labels and clears the title band, then sets the band for the target
    // layout before starting the animation. Example: tinyFntHeight 11 and full titles give 38
    // merged (3.5 lines) and 55 split (5 lines), plus gradeSpace.
    mouseMoveAllow=false;
    pieMove(0,0,false,true);
    unsetLabelToDisplay();
    drawLabel=false;
    imgGraphics.setColor(bgColor);
    imgGraphics.fillRect(0, 0, ap_width, gradeHeight);
    drawMyPie();
    Pack.addDebug(myPage, myMagic, myName,"Cleaning top panel, from 0 to "+gradeHeight);
    if (which==0) {
      if(newTitleMode)
        gradeHeight=(int)(tinyFntHeight*(displayShortTitle?2:3.5)-totalTitleBrSpaceReduce) ;
      else
        gradeHeight = (int)(tinyFntHeight*(displayShortTitle?2:3.5));  
      gradeHeight +=gradeSpace;
      pieHeight=ap_height-gradeHeight-legendHeight-SpaceLegend;
      startAnim(3);
    }
    if(which==1) {
      if(newTitleMode)
        gradeHeight=tinyFntHeight*(displayShortTitle?3:5)-totalTitleBrSpaceReduce;
      else
        gradeHeight=tinyFntHeight*(displayShortTitle?3:5);
      gradeHeight +=gradeSpace;
      pieHeight=ap_height-gradeHeight-legendHeight-SpaceLegend;
      // Merged labels are erased first so they do not linger once pies 3 and 4 are hidden.
      for (int k=0 ; k<nTopic[4] ; k++) label[4][k].cleanNow(imgGraphics);
      if (pieIsHere(3))
        for (int k=0 ; k<nTopic[3] ; k++) label[3][k].cleanNow(imgGraphics);
      startAnim(4);
    }
  }
  /**
  * Animation part out
  */  
    
  public void outPart() {
    // Starts the pull-out animation on the slice calcTutorPartOut picks in the first available
    // pie.
    if (error) return;
    mouseMoveAllow=false;
    pieMove(0,0,false,true);
    pieOut=calcTutorFirstPie();
    calcTutorPartOut();
    startAnim(1);
  }
  /**
  * Animation fill pie
  */     
  
  public void fillPieBegin() {
    startAnim(2);
  }
  
  /**
  * Mouse Move trap
  */  
   
  public void whereMouse(int x, int y) {
    // Finds the slice under (x, y) among visible pies and stores it in mouseOn and mousePie, or
    // -1; the pressed slice is kept while dragging. The angle comes from asin of the vertical
    // offset, with 180 added on the left half: 10 pixels left of centre gives 180, 10 above gives
    // 90. A slice spans from its start down to the next slice's start, the second test covering
    // the slice that crosses 0 degrees, and the radius allowance grows by the slice's pulled-out
    // distance.
    if (mouseSelect!=-1 && drag) return; 
    if (y>gradeHeight && y<gradeHeight+pieHeight) {
      for (int k=0 ; k<=4 ; k++) {
        if ((pieVisible[k])&&pieIsHere(k)) {
          double r2 = Math.sqrt((x-cx[k])*(x-cx[k])+(y-cy[k])*(y-cy[k]));
          double aa;
          if  (x<cx[k])
            aa=angle(180+(int)Math.round(Math.asin((double)(y-cy[k])/r2)/Math.PI*180));
          else
            aa=angle((int)Math.round(Math.asin((double)(cy[k]-y)/r2)/Math.PI*180));
          for (int t=0 ; t<nTopic[k] ; t++) {
            int startA=startAngle[k][t];
            int startB=startAngle[k][(t+1)%nTopic[k]];
            // inside the slice's angular range and within its (translated) radius
            if ((
              ((startA>startB) && (startA>=aa) && (aa>startB))||
              ((startA<=startB) && ( (startA>=aa) || (aa>startB) ))
              )&&(r2<r[k]+Math.sqrt(translateX[k][t]*translateX[k][t]+
                                    translateY[k][t]*translateY[k][t]))) {
              mouseOn=t;mousePie=k; return;
            }
          }
        }
      }
    }
    mouseOn=-1;mousePie=-1;
  }
  
  /**
   * Passes on whether the last event was a drag.
   */
  public void pieMove(int x, int y, boolean down, boolean inside) {
    pieMove(x,y,down,inside,mouseDragged);
  }
  /**
   * Central pointer handler. Consumers are tried in order: topic panel, legend strip, warning
   * window, assessable labels in student mode, then slices and, for slice selectors, labels. It
   * then sets the cursor, feeds the topic panel and, only when the hovered slice, pie or pressed
   * state changed, moves slices and redraws. inside true means the pointer left, so the hover is
   * cleared.
   */
  public void pieMove(int x, int y, boolean down, boolean inside, boolean drag) {
    if (!endInit || error) return;
    mouseX=x;
    mouseY=y;

    if (displayTopic.setMouse(x,y,down, drag)) return;

    // Legend events use coordinates relative to the top of the strip.
    if (legendHeight>2 && y>ap_height-legendHeight && displayLegend!=null) {
      if (inside) { displayLegend.setMouse(-1,-1,false); return; }
      displayLegend.setMouse(x,y-(ap_height-legendHeight),down);
      sendExitToLegend=true;
      return;
    } else if (sendExitToLegend) {
      if (displayLegend!=null) displayLegend.setMouse(-1,-1,false);
      sendExitToLegend=false;
    }
   
    if (windowWarning!=null && windowWarning.setMouse(x,y,down)) return;
      
    // Labels of assessable slices act as buttons only when student_target is set and is not
    // "popup".
    if ((modeStudent) && (getParameter("student_target") != null) && (!getParameter("student_target").equals("popup"))) {
        // look if pie here
        for (int k=0 ; k<=4 ; k++) {
          if ((pieVisible[k])&&pieIsHere(k)) {
            for (int t=0 ; t<nTopic[k] ; t++) {
              if (label[k][t].isOn(mouseX,mouseY,true) && isAssess(k,label[k][t].getLabel())) {
                mouseAssessOn=group[k][t];
                setMyCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); // hand cursor
                return;
              }
            }
          }
        }
      }
      mouseAssessOn=-1;
    if (inside) {
	    mousePie=-1;mouseOn=-1;
	  } else {
	      whereMouse(x,y);
	 }
    
    // Setting t to n and k to 5 ends both loops after the first hit.
    if (isSliceSelector && mouseOn==-1) {
      for (int k=0 ; k<=4 ; k++) {
        if ((pieVisible[k])&&pieIsHere(k)) {
          int n = nTopic[k];
          for (int t=0 ; t<n ; t++) {
            if (!blankSlicesH.containsKey(label[k][t].getLabel())&&(label[k][t]
                                   .isOn(mouseX,mouseY,true))) {
              mouseOn=t;
              mousePie=k;
              t=n; k=5;
            }
          }
        }
      }
    }
    
    boolean blank=false;
    
    if (mouseOn!=-1)
    	blank=blankSlicesH.containsKey(label[mousePie][mouseOn].getLabel());
    
    Cursor myCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR); // default cursor
    
    if (mouseOn!=-1 && blank==false) {
    	myCursor =Cursor.getPredefinedCursor(Cursor.HAND_CURSOR); // hand cursor
    } 
    setMyCursor(myCursor);
    
    // A press selects the topic, reset first so selecting the same one again takes effect;
    // hovering only asks for it. Both pass the group number, which is shared across pies.
    if (modeReady) {
      if (mousePie!=-1 && mouseOn!=-1) {
        if (down && !isSliceSelector)
          { displayTopic.setTopic(-1,-1); displayTopic.setTopic(mousePie,group[mousePie][mouseOn]); }
        else displayTopic.askTopic(mousePie,group[mousePie][mouseOn]);
      } else 
        displayTopic.askTopic(-1,-1);
    }

    if (windowWarning!=null) windowWarning.askTopic(mousePie,mouseOn);
    if (mouseTranslate && (mouseOn!=mouseWasOn || mouseWasDown!=down ||
                            mouseWasPie!=mousePie)) {
      // Leaving a slice pushes it back; leaving the pie redraws it whole so no offset slice
      // remains.
      if (mouseWasOn!=-1 && (mouseWasOn!=mouseOn || mouseWasPie!=mousePie)) {
        mouseSelect=-1;
        untranslateXY(mouseWasPie,mouseWasOn);
        if (mouseOn==-1 || mouseWasPie!=mousePie) {
          /* repaint the pie */
          cleanAllLabel(imgGraphics);
          drawAllPie(imgGraphics,mouseWasPie);
        }
      }
      
      //Do we move the object? if so repaint The full pie
      
      if (mouseTranslate && mouseOn!=-1) {
        if (blank==false)             	  translateXY(mousePie,mouseOn);
        mouseSelect=-1;
        // A press moves the slice back along the shadow by High - Press pixels so it looks pushed
        // down. Example: 5 and 0 with shadow (0.87, 0.5) add (4, 2).
        if (down) {
          mouseSelect=mouseOn;
          if (blank==false) {
            translateX[mousePie][mouseOn]+=(int)((ShadowPieHigh-ShadowPiePress)*
                                   ShadowPieX);
            translateY[mousePie][mouseOn]+=(int)((ShadowPieHigh-ShadowPiePress)*
                                   ShadowPieY);
          }
        }
        cleanAllLabel(imgGraphics);
        drawAllPie(imgGraphics,mousePie);
      }
      // Labels are redrawn when a previous hover ended with a change, or whenever a slice is
      // hovered.
      if ((mouseWasOn!=-1)&&
          ((mouseWasOn!=mouseOn)||(mouseWasPie!=mousePie))||(mouseOn!=-1)) {
        drawAllLabel(imgGraphics);
        if (displayTopic!=null) displayTopic.paint();
        if (windowWarning!=null) windowWarning.paint();
      	repaint();
      } //if we change pie/ onpie or notOnPie
    } //If translate or not
    mouseWasDown=down;
    mouseWasOn=mouseOn;
    mouseWasPie=mousePie;
  }

    /**
     * Last press or drag position.
     */
    int oldx;
    int oldy;

    /**
     * Per-slice degrees added to a label's angle by calcPosLabel to push it past a neighbour.
     */
    int []   movingTitle;

/**
 * Ignored before init, while input is frozen and while asleep; the pie-map icon takes the event
 * first when it wants it.
 */
public void
    mouseMoved(MouseEvent e)
{
  if (initDone && mouseMoveAllow && !sleep)
  {
    mouseDragged=false;
    if (myPieMap!=null && myPieMap.mouseMoved(e))
      return;
    int x=e.getX();
    int y=e.getY();
    pieMove(x, y, false, false);
  }
}

/**
 * Drag Event.
 */
public void
    mouseDragged(MouseEvent e)
{
  // A drag counts as held down, and its position is kept as the last press.
  if (initDone && mouseMoveAllow && !sleep)
  {
    mouseDragged=true;
    if (myPieMap!=null && myPieMap.mouseDragged(e))
      return;
    int x=e.getX();
    int y=e.getY();

    oldx=x;
    oldy=y;

    pieMove(x, y, true, false, true); 
  }
}

public void
    mouseClicked(MouseEvent e)
{
}

/**
 * The mouse down event.
 * (see mouseUp description)
 */
public void
    mousePressed(MouseEvent e)
{
  // A press always clears the drag flag, even while input is frozen.
  mouseDragged=false;
  if (initDone && mouseMoveAllow && !sleep)
  {
    if (myPieMap!=null && myPieMap.mousePressed(e))
      return;
    int x=e.getX();
    int y=e.getY();
    oldx=x;
    oldy=y;
    pieMove(x, y, true, false);
  }
}

/**
 * The mouse Up event is usually coupled with a drag event
 * Main clicking event.
 * When the user clicks on some slice, the selection is
 * submitted to the student or teacher target.
 */
public void
    mouseReleased(MouseEvent e)
{
  // Submits the element the topic panel reports as selected, or an assessment when an assessable
  // label was under the pointer. Student mode sends student_prefix + action + "_" + instance to
  // the net module's submitURL, teacher mode the teacher prefix and target; with nothing selected
  // it only updates the hover. In slice-selector mode a click on a non-blank slice that has an
  // action runs that action through Parser.
  if (initDone && mouseMoveAllow && endInit && !sleep)
  {
    drag=false;
    mouseDragged=false;
    if (myPieMap!=null && myPieMap.mouseReleased(e))
      return;

    String action=displayTopic.getElemSelected();
    String sliceS=displayTopic.getSliceSelected();
    if (mouseAssessOn!=-1) {
      action="_assess_slice_";
      sliceS=labelLegendAll[mouseAssessOn].getLabel();
    }

    if (action.compareTo("")!=0 && modeStudent) {
      try {
        String s = getParameter("student_prefix");
        if (s != null && s.length()!=0)
        {
          String studentTarget = getParameter("student_target");
          if (studentTarget != null && !studentTarget.equals("popup"))
            setMyCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); // wait cursor
          Vector args = new Vector(2);
          if (action.equals("_assess_slice_"))
          {
            args.addElement(getParameter("student_prefix_assess"));
            args.addElement(studentTarget);
            args.addElement("reason");
            args.addElement(getParameter("student_reason_assess"));
            args.addElement("slice");
            args.addElement( sliceS );
            // The slice key is the text before the first underscore; a label without one throws,
            // landing in the catch, which resets the cursor.
            String sliceKey = sliceS.substring(0, sliceS.indexOf("_"));
            args.addElement("nb_questions_average");
            args.addElement(String.valueOf(Domain.countAverageQuestion
              (sliceKey,
               getParameter( "slice_mask_"+sliceS ),
               myMagic, this,
               getParameter( "assessed_" + sliceKey + "_" + 0),
               getParameter( "assess_state_" + sliceKey + "_" + 0),
               getParameter( "state_" + sliceKey + "_" + 0),
               getParameter( "proba_answer_top_items"))));
          } else
          {
            args.addElement( s + action
                            + "_" + getParameter("instance"));
            args.addElement(studentTarget);
          }
          Pack.sendMessage(myPage, myMagic, myName, getParameter("net_page"), myMagic, "net", "submitURL", args);
        }
      } catch(Exception exception) {
        resetMyJdkCursor();
        pieMove(e.getX(),e.getY(),false, false);
      }
    } else if (action.compareTo("")!=0 && !modeStudent){
      try {
        Vector args = new Vector(2);
        args.addElement(getParameter("teacher_prefix") + action
                        + "_" + getParameter("instance"));
        args.addElement(getParameter("teacher_target"));
        Pack.sendMessage(myPage, myMagic, myName, getParameter("net_page"), myMagic, "net", "submitURL", args);
      } catch(Exception exception1) {
        pieMove(e.getX(),e.getY(),false, false);
      }
    } else {
      pieMove(e.getX(),e.getY(),false, false);
    }

  // choose slice on click
  if (isSliceSelector && mouseOn!=-1 && !blankSlicesH.containsKey(label[mousePie][mouseOn].getLabel())) {

    // Actions run only while the saved active slice is not blank; activeSlice_save is not changed
    // here, so the greying stays as initialised.
    if (slicesActionH.containsKey(label[mousePie][mouseOn].getLabel()) && !blankSlicesH.containsKey(activeSlice_save)) {
        activeSlice=label[mousePie][mouseOn].getLabel();
        String sliceAction = (String)slicesActionH.get(activeSlice);
        Parser.eval(myPage, myMagic, myName, sliceAction);
      }
    redrawAll(imgGraphics, false);
    repaint();
  }

  }

}

/**
 * Mouse Enter.
 */
public void
    mouseEntered(MouseEvent e)
{
  if (initDone && mouseMoveAllow)
  {
    int x=e.getX();
    int y=e.getY();
    pieMove(x, y, false, false);
  }
}

/**
 * Mouse Exit.
 */
public void
    mouseExited(MouseEvent event)
{
  // Exit clears the hover through pieMove's inside flag and restores the default cursor.
  if (!initDone) return;
  int i = event.getX();
  int j = event.getY();
  pieMove(i, j, false, true);
  setMyCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); // default cursor
}

/**
 * Draws the buffer onto g, then, if labels are hidden, briefly shows and repositions them, draws
 * them on g only and hides them again.
 */
public void makePrint4(Graphics g){
g.drawImage(img, 0, 0,this);

    if (drawLabel==false){
        drawLabel=true;
        posLabel(true);
        setLabelToDisplay();
        drawAllLabel(g);
        unsetLabelToDisplay();
        drawLabel=false;
    }

}


protected boolean isAssess(int p, int i){
    return isAssess(p, label[p][i].getLabel());
}

/**
 * Looks up sliceLabel in readyData, read as label and Vector[][] pairs; the slice is assessable
 * when the first Vector for pie p starts with "_assess_slice_" and the slice is not blank, unless
 * Pack.removeFix for that key returns true. Example: readyData of size 4 holds two pairs. No
 * readyData gives false.
 */
protected boolean isAssess(int p, String sliceLabel){

if (readyData==null) return false;

// readyData holds pairs: slice label, then its Vector[][] contents
int num_ready_data=0;
while (num_ready_data<readyData.size()/2
 && !sliceLabel
	.equals(
		(String)readyData.elementAt(2*num_ready_data) ) ) 

	{num_ready_data++;}

if (num_ready_data<readyData.size()/2) {
	Vector sliceContents[][]=(Vector[][])readyData.elementAt(2*num_ready_data+1);
	if ( (sliceContents[p][0]).size()>0
		&& ( ((String)(sliceContents[p][0]).elementAt(0))
				.equals("_assess_slice_") ) 
		&& (!blankSlicesH.containsKey(sliceLabel) || Pack.removeFix("fix0129")) 
	   )return true;
   }

return false;
}

/**
 * Define the current color set, the data, the labels, values of the pie.
 */
protected
void getData(String s, int p, int i)
{
  // Parses one slice string "label max current previous zoom", separated by spaces, into slice i
  // of pie p. Example: "alg_1 10 4 2 8" gives max 10, current 4, previous 2 and zoom 8, adding 8
  // to asum[p]. Current and previous are clamped to max. A short or malformed string stops parsing
  // at that token with no error, leaving later values unchanged; asum is updated either way.
  dbPrint(1,"SAM: PieText, getData(..)\n");
  if (s == null)
    System.out.println("Null Parameter");

  // Reset for every slice, so the last slice parsed decides the pie's flag.
  pre_state[p] = false;
  try
  {
    StringTokenizer t = new StringTokenizer(s, " ");

    String sliceLabel = t.nextToken();
    label[p][i] = new TopicName(
    		sliceLabel, 
    		imgGraphics.getFontMetrics(fnt),
    		isAssess(p, sliceLabel),
    		display==100 || display==302,
    		blankSlicesH.containsKey(sliceLabel)
    		);
    max_val[p][i] = Integer.parseInt(t.nextToken());
    cur_val[p][i] = Integer.parseInt(t.nextToken());

    if (cur_val[p][i] > max_val[p][i])
    {
      cur_val[p][i] = max_val[p][i];
      dbPrint(1,"Current value greater than maximum value.");
    }

    col[p][i] = Colors.get(label[p][i].getLabel());

    pre_state[p] = lectureFeature;
    pre_val[p][i] = Integer.parseInt(t.nextToken());
    if (pre_val[p][i] > max_val[p][i])
    {
      pre_val[p][i] = max_val[p][i];
      dbPrint(1,"Previous value greater than maximum value.");
    }
    zoom_val[p][i] = Integer.parseInt(t.nextToken());
  }
  catch(NoSuchElementException nosuchelementexception) { }
  catch(NumberFormatException numberformatexception) { }

asum[p] += zoom_val[p][i]; 
}

/** Calculations of percents, angles and ratio
 *  for the slices of pie p.
*/
private void calc_data(int p)
{
  // Lays out pie p clockwise from 90 degrees, the top. Each start is the previous start minus the
  // slice's share of 360, and extents are differences of starts with wrap-around. Example: zooms
  // 50, 25, 25 give starts 90, 270, 180 and extents 180, 90, 90. Divisions are in double, so a
  // zero maximum or total yields NaN or infinity rather than an exception.
  dbPrint(1,"SAM: PieText, calc_data(..)\n");
  double tempAngle=90;
  count[p] = 0;
  int acur=0;
  int amax=0;
  {
  for (int i = 0; i < nTopic[p]; i++) {
  amax+=max_val[p][i];
  acur+=cur_val[p][i];
  ratio[p][i] = (double)cur_val[p][i]/(double)max_val[p][i];
  ratio_pre[p][i] = (double)pre_val[p][i]/(double)max_val[p][i];
  percent[p][i] = (double)zoom_val[p][i]/(double)asum[p];
  startAngle[p][i] = angle((int)Math.round(tempAngle));
  translateX[p][i]=0;
  translateY[p][i]=0;
  pieIsTranslated[p][i]=0;
  tempAngle-=percent[p][i]*360;
  animStartAngle[p][i] = startAngle[p][i];
  }
  nameOver_pie[p]=" ("+acur+" "+Text.getText().readHashtable("over")+" "+amax+")";
  }

  for (int i = 0; i < nTopic[p]; i++) {
  int startAng=startAngle[p][i];
  int startAngNext=startAngle[p][(i+1)%nTopic[p]];
  angle[p][i]=startAng-startAngNext;
  // Crossing 90 from below wraps once; a difference still negative wraps again.
  if (startAng<=90 && startAngNext>90) angle[p][i]=angle[p][i]+360;
  if (angle[p][i]<0) angle[p][i]=angle[p][i]+360;
  // A single slice is a full circle starting at the top.
  if (nTopic[p]==1) {startAngle[p][i]=90;animStartAngle[p][i]=90;angle[p][0]=360;}
  animAngle[p][i]=angle[p][i];
  }

}

/**
 * The fixed green maps to preset light greens; other colours derive their variants through HSB. A
 * null colour is reported and its variants stay null.
 */
private void get_colors(int p)
    // computes the gray and brighter variants of each slice color
{
  for (int i = 0; i < nTopic[p]; i++) {

    if (col[p][i] != null && (col[p][i] == Colors.green1 || col[p][i].equals(Colors.green1))) {
  grayCol[p][i] = Colors.lightGreen2;
  brighterCol[p][i] = Colors.lightGreen1;

  brighterGrayCol[p][i] = Colors.lightGreen3;
    } else if (col[p][i] != null)
    {
  grayCol[p][i] = gray(col[p][i]);
  brighterCol[p][i] = brighter(col[p][i], ColorSat);
  brighterGrayCol[p][i] = brighterGray(col[p][i], ColorSat);
    }
    else {
      System.err.println("PieText: null color for pie "+p+", slice="+i);
    }
  }
}

    /**
     * Places label i of pie p beyond the rim at the slice's middle angle plus movingTitle[i], at
     * radius r + 8 + shadow. Labels on the left half are shifted left by their width, lower ones
     * down by their height. While the previous label overlaps this one with a 2-pixel margin, its
     * angle is raised a degree and it is placed again, recursively.
     */
    protected void calcPosLabel(
	int p, int i
	)
    {

        int angl = angle(
            startAngle[p][i]
                - angle[p][i]/2 
                +movingTitle[i]
        );

        int sizeLabX=
	label[p][i].getWidth();

        int sizeLabY=
        label[p][i].getHeight();

        int cosCal=r[p]+8
                +Math.max(ShadowPieLow, ShadowPieHigh);

        int x=cx[p]+translateX[p][i]+(int)(Math.cos(angl*Math.PI/180)*cosCal);
        int y=cy[p]+translateY[p][i]-(int)(Math.sin(angl*Math.PI/180)*cosCal);

        if (angl>=90 && angl<=270) { x-=sizeLabX; }

        if (angl>=135 && angl<=225){y+=(int)(sizeLabY*Math.cos((225-angl)*Math.PI/180)); }
        else if (angl>225 && angl<315) y+=sizeLabY;
        else if (angl>315 && angl<45) {y+=(int)(sizeLabY*Math.cos((angl+45)*Math.PI/180)); }

        // move the previous label on while it overlaps this one
        if (i>0) 
        { 
while ( 
		label[p][i-1].getY()
		+label[p][i-1].getHeight() + 2
		> y

		&&            label[p][i-1].getY() < y+sizeLabY+2

		&&            label[p][i-1].getX()+label[p][i-1].getWidth() > x

		&& label[p][i-1].getX()     < x+sizeLabX
	) {
                movingTitle[i-1]++;
                calcPosLabel(p, i-1);
}
        }

            label[p][i].setDefaultPos(x, y);
            label[p][i].setTranslatePos(x, y);
    }

    /**
     * Computes label positions. Labels are cleaned (when allLabel), reset and set to abbreviate
     * when display is 6 or more without full titles. With orderLabelToSlice each pie's labels are
     * chained by calcPosLabel; otherwise lookFor places default positions from widest to
     * narrowest, then each slice is briefly pulled out to compute its translated label position.
     */
    protected
void posLabel(boolean allLabel)
{
  dbPrint(2,"SAM: PieText, posLabel(..)\n");
  if (allLabel)
  {
for (int p = 0; p <= 4; p++)
  for (int i = 0; i < nTopic[p]; i++)
    if (label[p][i] != null)
      label[p][i].clean(imgGraphics);
  }
  labelTab = new Vector();
  tmpLabelTab = new Vector();
  
  for (int p = 0; p <= 4; p++)
  for (int i = 0; i < nTopic[p]; i++) {
      if (label[p][i] != null)
      {
// Set the default position, then, we know if the position must be change or not.
label[p][i].setDefaultPos(-1, -1);

// Jumping labels are on unless labelJump is present and not "true".
label[p][i]
.setJumpLabel(getParameter("labelJump")==null
||getParameter("labelJump").equals("true")
);

setToAbrLabel=display>=6 
    && !showFullSliceTitle;
if (setToAbrLabel)
  label[p][i].setToAbr();
else label[p][i].unsetToAbr();

      }
  }

  if (orderLabelToSlice){

for (int p = 0; p <= 4; p++) {
  if (pieVisible[p] && pieIsHere(p)) {
    movingTitle = new int[nTopic[p]];
      for (int i = 0; i < nTopic[p]; i++) {
        movingTitle[i]=0;
      }
      for (int i = 0; i < nTopic[p]; i++) {
        calcPosLabel(p, i);
      }

  }
}

return;}

  // Each width threshold k, from the applet width down to 1, places unplaced labels wider than k,
  // so the widest labels claim space first.
  for (int k = ap_width; k > 0*10; k--){
for (int p = 0; p <= 4; p++) {
  if (pieVisible[p] && pieIsHere(p)) {

  for (int i = 0; i < nTopic[p]; i++)
    // place the longest labels first
    if (label[p][i].getWidth() > k
        && label[p][i].getX() == -1
	) {
      lookFor(p, i, 1);
      }

  }
}
  }

for (int p = 0; p <= 4; p++) {
  if (pieVisible[p] && pieIsHere(p)) {

for (int i = 0; i < nTopic[p]; i++) {
  // Translate, place in mode 2, untranslate: the slice ends at rest with its pulled-out label
  // position stored.
  translateXY(p, i);
  lookFor(p, i, 2);
  untranslateXY(p, i);
}

  }
}

}			// indicate the end of the initialisation
  
  /**
   * Finds a label position for slice topic of pie and stores it by mode: 0 sets the current
   * position, 1 the default one and records it in labelTab, 2 the translated one, 3 the current
   * one recorded in tmpLabelTab. A single-slice pie keeps its label where it is in modes 2 and 3.
   * y is the label's bottom; checks use y - ht as its top.
   */
  protected void lookFor (int pie,int topic,int mode) { // finding the position of a label
    if (!calcValTopicNameLineBreak[pie][topic] && labelLineBreak) {
        label[pie][topic].calcLineBreak();
       calcValTopicNameLineBreak[pie][topic]=true;
    }
    dbPrint(1, "SAM: PieText, lookFor\n");
    int  x=0,y=0,xt,yt,wt,ht;
    int cpt,addSpace=4,dist;
    String result="";
    int jump=0;
    boolean lookInside;
       if (drawLabel)	lookInside=true;
	else	lookInside=false;
    // New placement: start at the middle angle, r + 4 + shadow from the pulled-out centre (8
    // instead of 4 on the right side), then nudge 3 pixels at a time the way the failed check
    // asks, for at most 201 tries.
    if (newLabelPositionCalculation) {
        if(nTopic[pie]!=1||mode<2) {
            int i=startAngle[pie][topic]-angle[pie][topic]/2;
            double angled=angle(i);
            
            xt=cx[pie]+translateX[pie][topic];
            yt=cy[pie]+translateY[pie][topic];
            wt=label[pie][topic].getWidth();
            ht=label[pie][topic].getHeight();
            if((angled>290.0&&angled<360.)||(angled>=0.0&&angled<50.0)) addSpace=8;
            addSpace+=Math.max(ShadowPieLow, ShadowPieHigh);
            addSpace+=r[pie];
            String lastResult="";
            cpt=0;
            
            dist=(int)Math.sqrt(Math.pow(translateX[pie][topic],2)+Math.pow(translateY[pie][topic],2));
            x=xt+(int)(Math.cos(angled*Math.PI/180.)*addSpace);
            y=yt-(int)(Math.sin(angled*Math.PI/180.)*addSpace);
            if(angled>90.0&&angled<=270.0)  // label on the left side
                x-=wt;
            if(angled>= 0. && angled<=30.) 
                y-=ht/3-ht;
            if(angled>30&&angled<=50.) 
                y-=ht/2-ht;
            else if(angled>50 &&angled<=130.) 
                y-=ht-ht;
            else if(angled>130&&angled<=150.) 
                y-=ht/2-ht;
            else if(angled>150.&&angled<=180.) 
                y-=ht/3-ht;
            else if(angled>180&&angled<=210.) 
                y+=ht/3;
            else if(angled>210.&&angled<=230.) 
                y+=ht/2;
            else if(angled>230.&&angled<=310.) 
                y+=ht;
            else if(angled>310.&&angled<=330.)
                y+=ht/2;   
            else y+=ht/3;
                 
            // tests
            
            do {                 
                // Alternating high and low failures mean the label bounces between neighbours, so
                // it is pushed sideways; after 25 such bounces it jumps 20 pixels vertically
                // instead.
                if((lastResult.indexOf("high")!=-1&& result.indexOf("low")!=-1) ||
                   (lastResult.indexOf("low")!=-1&& result.indexOf("high")!=-1) ) {
                    jump++;
                    result="away the pie";
                }
                
                if(jump>25) 
                    result="big vertical jump";
                if(result.equals("checkInView too high"))        // into the view too high 
                    y+=3;
                else if(result.equals("checkInView too low"))        // into the view too low 
                    y-=3;
                else if(result.equals("checkInView too right"))      // into the view too right 
                    x-=3;
                else if(result.equals("checkInView too left"))   // into the view too left 
                    x+=3;
                else if(result.equals("checkInPie not good"))   // in the pie 
                {
                    if(angled>=0.&&angled<=90.)
                        {x+=3;y-=3;}
                    else if(angled>90.&&angled<=180.)
                        {x-=3;y-=3;}
                    else if(angled>180.&&angled<=270.)
                        {x-=3;y+=3;}
                    else
                        {x+=3;y+=3;}
                }
                else if(result.equals("checkLabelTable too high"))  // in the Label Table too high
                    y+=3;
                else if(result.equals("checkLabelTable too low"))  // in the Label Table too low
                    y-=3;
                else if(result.equals("away the pie")||result.equals("checkLabelTable rect in rect"))  // in the Label Table rect in rect 
                {
                    if((angled>=0.&&angled<90.)||(angled>=270.&&angled<360.)) 
                        x+=3;
                    else
                        x-=3;
                }
                else if(result.equals("big vertical jump"))  // big vertical jump
                {
                    if(angled>=0.&&angled<180.) 
                        y+=20;
                    else
                        y-=20;
                }
                cpt++;
                
                lastResult=result;
                result=checkInView(x,y-ht,ht,wt);
                if(result.equals("good")) 
                    result=checkInPie(x, y-ht,ht,wt,dist,labelLineBreak&&(angled>=0. && angled<=180.)?true:false);
                if(result.equals("good")) 
                    result=checkLabelTable(
                            labelTab,x,y,ht,wt,label[pie][topic].getLabel());
            }
            while(!result.equals("good")&& cpt<=200);
            
            int d=r[pie];
            int x1=xt+(int)(Math.cos(angled*Math.PI/180.)*d);
            int y1=yt-(int)(Math.sin(angled*Math.PI/180.)*d);
            int x2,y2;
            
            x2=cx[pie]+(int)(Math.cos(angled*Math.PI/180.)*d);
            y2=cy[pie]-(int)(Math.sin(angled*Math.PI/180.)*d);
            // When the label ends farther than distanceAddLabelLine from the slice's edge point, a
            // leader line is requested; labelNotMove adds a second line to the resting edge.
            if(distanceAddLabelLine!=-1) {
                if(angled>90.0&&angled<=270.0) {  // label on the left side
                    if(dist(x+wt,y-ht/2,x1,y1)>distanceAddLabelLine) {
                        label[pie][topic].needLine(mode,x1,y1);
                        if(labelNotMove) {
                            label[pie][topic].needLine(1,x2,y2);	
                        }
                    }
                } else {
                    if(dist(x,y-ht/2,x1,y1)>distanceAddLabelLine)
                    {
                        label[pie][topic].needLine(mode,x1,y1);
                        if(labelNotMove) {
                            label[pie][topic].needLine(1,x2,y2);
                        }
                    }
                }
            }
        } else {
            x=label[pie][topic].getX();
            y=label[pie][topic].getY();
        }
    } else {
        // Old placement: try points at a fixed radius around the middle angle a, alternating sides
        // with growing steps (a, a, a-5, a+5, a-10, a+10, ...). After the offset passes 720 the
        // radius grows by 10, and after three rounds the label gets -1, -1.
        if(nTopic[pie]!=1||mode<2) {
            int operator=1; // direction of the angle shift
            int i=startAngle[pie][topic]-angle[pie][topic]/2;
            double angled=angle(i);
          
            xt=cx[pie]+translateX[pie][topic];
            yt=cy[pie]+translateY[pie][topic];
            wt=label[pie][topic].getWidth();
            ht=label[pie][topic].getHeight();
          
            int step=r[pie];
            step+=addSpace;
            step+=Math.max(ShadowPieLow, ShadowPieHigh);

            int countTry=0;
            cpt=0;
            
            do {
                x=xt+(int)(Math.cos(angled*Math.PI/180.)*step);
                y=yt-(int)(Math.sin(angled*Math.PI/180.)*step);
                if(angled>90.0&&angled<=270.0)
                    x-=wt;
                if(angled>45.0&&angled<=135.0) 
                    y-=ht/4;
                else if(angled>225.0&&angled<=315.) 
                    y+=ht;
                else 
                    y+=ht/4;
                angled+=operator*cpt;
                cpt+=5;
                operator=-operator;
                if(cpt>360*2) 
                {
                    countTry++;
                    step+=10;
                    cpt=0;
                    operator=1;
                    angled=angle(startAngle[pie][topic]-angle[pie][topic]/2);
                }
            }
            while (!isEmpty(x, y-ht, x+wt, y+1,lookInside)&&countTry!=3);
            if(countTry==3) {
                x=-1;
                y=-1;
            }
 
        } else {
            x=label[pie][topic].getX();
            y=label[pie][topic].getY();
        }
    }
    switch(mode)
    {
      case 0 :
        label[pie][topic].setPos(x,y);                 // the position
        break;
      case 1 :
        label[pie][topic].setDefaultPos(x,y);          // default the position
                if(x!=-1&&!labelNotMove)
                {
                        labelTab.addElement(label[pie][topic]);
                }
        break;
      case 2 :
        label[pie][topic].setTranslatePos(x,y);        // the translate position
                if(newLabelPositionCalculation&&labelNotMove) {
                 labelTab.addElement(label[pie][topic]);
          label[pie][topic].setDefaultPos(x,y);
        }
        break;
      case 3 :
        label[pie][topic].setPos(x,y);                 // the position
                if(x!=-1)
                {
                  tmpLabelTab.addElement(label[pie][topic]);
                }
        break;
      default :
        break;
      }
  }
  
  /**
   * Checks the label box, with y its top, against the drawing area and reports the first failure
   * as a string that lookFor uses to nudge. The top limit is spaceAbove when set (not -1),
   * otherwise the title band height less gradeSpace.
   */
  public String checkInView(int x,int y,int ht,int wt) {
    // gradeHeight-gradeSpace : top of the view unless spaceAbove is set
    // ap_width : view width
    // gradeHeight+pieHeight-fntDescent-3+gradeSpace : view height
    int beginHeight = spaceAbove > -1?spaceAbove:gradeHeight-gradeSpace;
    if(x<0) return("checkInView too left");            // into the view too left 
    else if(x+wt>ap_width) return("checkInView too right");            // into the view too right 
    else if(y<beginHeight) return("checkInView too high");            // into the view too high 
    else if(y+ht>gradeHeight+pieHeight-fntDescent-3+gradeSpace) return("checkInView too low");           // into the view too low 
    else return("good");
  }
  
  /**
   * Reports "checkInPie not good" when a corner of the box lies within a pie's radius plus shadow
   * plus distance (10 when distance is 0), or when the box straddles the centre horizontally or
   * vertically within that reach. letof halves the box height, for broken labels on the upper
   * side.
   */
  public String checkInPie(int x,int y,int ht,int wt,int distance,boolean letof)
  {
    if(letof)  ht=ht/2;
    for(int k=0;k<=4;k++) if(pieVisible[k]) 
    	if(pieIsHere(k)) {
	    int woffset=r[k]+Math.max(ShadowPieLow, ShadowPieHigh)+(distance==0?10:distance);
	    if(dist(x,y,cx[k],cy[k])<woffset||
	       dist(x,y+ht,cx[k],cy[k])<woffset||
	       dist(x+wt,y,cx[k],cy[k])<woffset||
	       dist(x+wt,y+ht,cx[k],cy[k])<woffset||
	       ((x+wt-cx[k])*(x-cx[k])<0&&(y<cy[k]+woffset&&y+ht>cy[k]-woffset))||
	       ((y+ht-cy[k])*(y-cy[k])<0&&(x>cx[k]-woffset&&x+wt<cx[k]+woffset))) return("checkInPie not good");
	}
    return("good");
  }
  
  /**
   * Compares the box, bottom y and top y - ht, with each placed label of another name. Overlap
   * from below reports "too high" (lookFor moves down), from above "too low" (moves up), and spans
   * nested in both axes "rect in rect" (moves sideways).
   */
  private String checkLabelTable(Vector labelTable,int x,int y,int ht,int wt,String nameTopic)
  {
    if (labelTable==null||labelTable.size()==0) return("good");
    int x2=x+wt;
    int y2=y-ht;
    for(int k=0;k<labelTable.size();k++) 
    {
      TopicName rctn=(TopicName)labelTable.elementAt(k);     
      if (nameTopic.equals(rctn.getLabel())) continue;    // not the same label
      int x1=rctn.getX();
      int y1=rctn.getY();
      int x3=x1+rctn.getWidth();
      int y3=y1-rctn.getHeight();
      if (ptInRect(x, y2, x1,y3, x3,y1)
          || ptInRect(x2, y2, x1,y3, x3,y1)
          || ptInRect(x1, y1, x, y2, x2,y)
          || ptInRect(x3, y1, x, y2, x2,y))
      	return("checkLabelTable too high");
      if (ptInRect(x, y, x1,y3, x3,y1)
          || ptInRect(x2, y, x1,y3, x3,y1)
          || ptInRect(x1, y3, x, y2, x2,y)
          || ptInRect(x3, y3, x, y2, x2,y))
        return("checkLabelTable too low");
      if (lineOnLine(x, x2, x1, x3)&&lineOnLine(y2, y, y3, y1)) 
      	return("checkLabelTable rect in rect");
    }
    return("good");
  }	 
  
  /**
   * Inclusive on all edges; (x1, y1) must be the smaller corner.
   */
  public boolean ptInRect(int xpt,int ypt,int x1,int y1,int x2,int y2) { // the point (xpt,ypt) is in the rect
    if(xpt>=x1&&xpt<=x2&&ypt>=y1&&ypt<=y2) return(true);
    else return(false);	
  }        

  /**
   * True when one span lies inside the other, ends included; callers pass each span with its
   * smaller end first. Example: 10-50 and 0-100 give true, 10-150 and 0-100 false.
   */
  public boolean lineOnLine(int x1, int x2,int x3,int x4) { // one of the lines x1-x2 and x3-x4 is inside the other
     int res=0;
     int max1=Math.max(x1,x2);
     int min1=Math.min(x1,max1);
     int max2=Math.max(x3,x4);
     int min2=Math.min(x3,max2);
     if((min1>=min2&&min1<=max2)&&
        (max1>=min2&&max1<=max2)) res=1;
     else if((min2>=min1&&min2<=max1)&&
         (max2>=min1&&max2<=max1)) res=1;
     if(res==0) return(false);
     else return(true);
  }
  
  /**
   * Euclidean distance rounded to the nearest pixel; (0,0) to (3,4) gives 5.
   */
  public int dist(int x1,int y1,int x2,int y2) { // distance between (x1,y1) and (x2,y2)
    int res=0;
    int x=x2-x1,y=y2-y1;
    res=(int)Math.round(Math.sqrt(x*x+y*y));
    return(res);
  }
  
  /**
   * True when the box (x1, y1) to (x2, y2) lies inside the pie band, keeps clear of every visible
   * pie's radius plus shadow and overlaps no label in tmpLabelTab; labelTab is checked too only
   * when drawLabel is passed true.
   */
  protected boolean isEmpty(int x1, int y1, int x2, int y2,boolean drawLabel)	 // true when the rectangle is free
  {
    boolean b=false;
    if(x1<0||x2>ap_width||y1<gradeHeight||y2>gradeHeight+pieHeight-fntDescent-1) return(false);
    for(int k=0;k<=4;k++) if(pieVisible[k]) 
    	    if(pieIsHere(k)) {
	      int woffset=r[k]+Math.max(ShadowPieLow, ShadowPieHigh);
	      if(dist(x1,y1,cx[k],cy[k])<woffset||
	         dist(x1,y2,cx[k],cy[k])<woffset||
	         dist(x2,y1,cx[k],cy[k])<woffset||
	         dist(x2,y2,cx[k],cy[k])<woffset||
	         ((x2-cx[k])*(x1-cx[k])<0&&(y1<cy[k]+woffset&&y2>cy[k]-woffset))||
	         ((y2-cy[k])*(y1-cy[k])<0&&(x1>cx[k]-woffset&&x2<cx[k]+woffset))) return(b);
	   }
    b=lookTable(tmpLabelTab,x1,y1,x2,y2,false);
    if (!b) {
        return(b);	// data in tmpLabelTab
    }
    if(!drawLabel) return(true);
    b=lookTable(labelTab,x1,y1,x2,y2,true);
    if (!b) {
        return(b);	// data in labelTab
    }
    return(true);
  }
  
  /**
   * first selects default positions (labelTab) or current ones (tmpLabelTab). Overlap is strict,
   * so touching edges count as free.
   */
  private boolean lookTable(Vector tn,int x1,int y1,int x2,int y2,boolean first) {
    dbPrint(1, "SAM: PieText, lookTable\n");
	if(tn==null||tn.size()==0) return(true);
    for(int k=0;k<tn.size();k++) 
    {
      TopicName rctn=(TopicName)tn.elementAt(k);     
      int l=first?rctn.getX():rctn.getCurrentX();
      int h=first?rctn.getY():rctn.getCurrentY();
      int r=l+rctn.getWidth();
      int b=h-rctn.getHeight();
      if(h>y1&&b<y2&&r>x1&&l<x2)  return(false);   // label found
    }
    return(true);
  }
  
  /**
   * Selectors make every non-blank slice a link; otherwise a slice links only in mode ready when
   * the topic panel has content for its group.
   */
  protected boolean sliceIsLink(int pie,int topic) {
      if (isSliceSelector) {
          if (blankSlicesH.containsKey(label[pie][topic].getLabel()))
              return false;
          return true;
      }
  	if(modeReady&&group!=null&&displayTopic!=null&&!displayTopic.isEmpty(pie,group[pie][topic])) 
  	return(true);
  	return(false);
  }
  
  public void cleanAllLabel(Graphics g) {
    for(int pie=0;pie<=4;pie++) 
      for(int k=0;k<nTopic[pie];k++) 
      {
	if(label[pie][k]!=null&&label[pie][k].isToClean()) label[pie][k].clean(g);
      }
  }
  
  /**
   * Draws labels of visible pies: blank ones in the inactive colour, those other than a selector's
   * active slice in grey, the rest in their own colour with the grey variant.
   */
  public void drawAllLabel(Graphics g) {
      Pack.addDebug(myPage, myMagic, myName,"Draw all labels");
      for(int pie=0;pie<=4;pie++) {
          if(pieVisible[pie])
              {if(pieIsHere(pie))
	      for(int k=0;k<nTopic[pie];k++) {  
	          if(label[pie][k].isToDisplay()) {
	              if (blankSlicesH.containsKey(label[pie][k].getLabel())) {
	                  label[pie][k].print(g,sliceIsLink(pie,k),nonActiveSlicesColor,labelLineBreak);
	              } else {
		              if (isSliceSelector&&!activeSlice_save.equals("")&&!activeSlice_save.equals(label[pie][k].getLabel())) {
		                  label[pie][k].print(g,sliceIsLink(pie,k),grayCol[pie][k],labelLineBreak);
		              } else {
		                  label[pie][k].print(g,sliceIsLink(pie,k),col[pie][k],grayCol[pie][k],labelLineBreak);
		              }
	              }
	          }
	      }}
      }
  }
  
  /**
   * Repaints the whole pie band: clears it, paints every pie's bright disc, marks translated
   * labels, draws labels, then slices and shadows on top, and the pie-map icon last so it stays
   * visible. first, inverted, chooses the bright shade.
   */
  public void redrawAll(Graphics g,boolean first) {
    g.setColor(bgColor);
    g.fillRect(0,gradeHeight,ap_width,pieHeight);
    setLabelToDisplay();
    for(int pie=0;pie<=4;pie++)
    	if(pieVisible[pie]) {
    	    if(pieIsHere(pie)) {
    		drawBrightPart(g,pie,!first);
    		displayLabelTranslate(pie);
    	}
    }
    if(drawTrame)
      {g.setColor(bgColor);
       for(int i=-pieHeight/2;i<ap_width;i+=2)
         g.drawLine(i,gradeHeight,i+pieHeight/2,gradeHeight+pieHeight);}
    drawAllLabel(g);
    for(int pie=0;pie<=4;pie++)
     if(pieVisible[pie])
     	if(pieIsHere(pie)) 
    	drawDarkPart(g,pie,first);
    drawMyPie();
  }  
  
  /**
   * Repaints one pie within a band 4 radii wide and gradeSpace taller above and below, leaving
   * neighbours untouched.
   */
  public void drawAllPie(Graphics g,int pie) 
  {
    dbPrint(1, "SAM: PieText, drawAllPie\n");
    g.setColor(bgColor);
    g.fillRect(cx[pie]-2*r[pie],gradeHeight-gradeSpace,4*r[pie],pieHeight+2*gradeSpace); 
    setLabelToDisplay();
    drawBrightPart(g,pie,true);
    if(drawTrame)
    {g.setColor(bgColor);
     if(pieHeight/2<r[pie])
       for(int i=cx[pie]-r[pie]-pieHeight/2;i<cx[pie]+r[pie];i+=2)
         g.drawLine(i,gradeHeight,i+pieHeight/2,gradeHeight+pieHeight);
     else
     {
       for(int j=gradeHeight;j<gradeHeight+pieHeight;j+=4)
        g.drawLine(cx[pie]-2*r[pie],j,cx[pie]-2*r[pie]+(gradeHeight+pieHeight-j)/2,gradeHeight+pieHeight);
       for(int i=cx[pie]-2*r[pie];i<=cx[pie]+2*r[pie]-pieHeight/2;i+=2)
         g.drawLine(i,gradeHeight,i+pieHeight/2,gradeHeight+pieHeight);
       for(int j=gradeHeight;j<gradeHeight+pieHeight;j+=4)
        g.drawLine(cx[pie]+2*r[pie]-(j-gradeHeight)/2,gradeHeight,cx[pie]+2*r[pie],j);
     }
     }
    displayLabelTranslate(pie);
    drawDarkPart(g,pie,false);
    drawMyPie();
  }  
  
  /**
   * Shows labels of pulled-out slices at their translated positions; blank slices keep theirs
   * hidden.
   */
  protected void displayLabelTranslate(int pie) {
    for(int i = 0;i<nTopic[pie];i++) {
	if(pieIsTranslated[pie][i]==1) {
            if (blankSlicesH.containsKey(label[pie][i].getLabel())) {
                // nothing
            } else {
                label[pie][i].setToDisplay();
	            label[pie][i].setPosToTranslate();
            }
	}
    }
  }
  
  /**
   * Creates the pie-map icon on first use, with button mode 2 when useMyMapButton is set and 0
   * otherwise; noMyPieIcon suppresses it.
   */
  protected void drawMyPie() {
      if (noMyPieIcon) return;
      if (myPieMap==null) {
          myPieMap=new MyPieMapChoiceSwitch(this,useMyMapButton?2:0,
      	    bigFnt,smallFnt,mypieColor);
      }
      // The pie-map icon is drawn only when display is 7 or more; the font of imgGraphics is reset
      // afterwards because the icon changes it.
      if(display>=7) {
          myPieMap.cleanRect(imgGraphics,bgColor);
          myPieMap.paint(imgGraphics,MypieX,MypieY);
          myPieMap.update(imgGraphics);
      }
      imgGraphics.setFont(fnt);
  }	  
  
  /**
   * Draws slices starting after the hovered one, so it is drawn last and on top. Example: four
   * slices and mouseOn 1 give 2, 3, 0, 1; -1 gives 0 to 3.
   */
  protected void drawDarkPart(Graphics g,int pie,boolean first) {
    dbPrint(2, "SAM: PieText, drawDarkPart()\n");
    for(int j=0;j<nTopic[pie];j++) draw_pie(g,pie,(j+mouseOn+1)%nTopic[pie],first);
    }
	
	/**
	 * Colour tuning values changed and printed by the keys in keyPressed.
	 */
	double CH;
	double CS=3.0;
	double CB=1.15;
	
	/**
	 * Paints each slice at full radius in its brighter shade (grey_flag) or plain colour, in the
	 * same order as drawDarkPart; draw_pie then paints the filled part over it.
	 */
	protected void drawBrightPart(Graphics g,int pie,boolean grey_flag) {
			dbPrint(2,"SAM: PieText, drawBrightPart()\n");
			for (int i = 0; i < nTopic[pie]; i++) {
				int j = (i + mouseOn + 1) % nTopic[pie];
				if (blankSlicesH.containsKey(label[pie][j].getLabel())) {
					g.setColor(nonActiveSlicesColor);
				} else if (isSliceSelector && !activeSlice_save.equals("") && !activeSlice_save.equals(label[pie][j].getLabel())) {
					if (grey_flag) {
						g.setColor(brighterGrayCol[pie][j]);
					} else {
						g.setColor(grayCol[pie][j]);
					}
				} else {
						if (grey_flag) {
							g.setColor(brighterCol[pie][j]);
						} else {
							g.setColor(col[pie][j]);
						}
				}
				g.fillArc(cx[pie] + translateX[pie][j] - r[pie],
						cy[pie] + translateY[pie][j] - r[pie], 2 * r[pie],
						2 * r[pie], startAngle[pie][j], -angle[pie][j]);
			}
	}// drawBrightPart()

	/**
	 * Draws slice j: shadows, fill at the current radius (full radius when grey_flag or blank),
	 * and, once fully grown, the dashed previous value and the border. Multi-slice pies get radial
	 * edges, and the rim is always drawn at full radius, so an incomplete slice shows its empty
	 * part.
	 */
	private void draw_pie(Graphics g,int pie,int j,boolean grey_flag) {
		if (!pieIsHere(pie)) {
			return;
		}
		boolean blankSlice = blankSlicesH.containsKey(label[pie][j].getLabel());
		Color x=externBorder;
		
		dbPrint(1,"SAM: PieText, drawPie()\n");
		int currRadian;
		if (!grey_flag && !blankSlice) {
			currRadian = currentRadian[pie][j];
		} else {
			currRadian = radian[pie][j];
		}
			
	    int x2 = cx[pie] + translateX[pie][j] - currRadian;
		int y2 = cy[pie] + translateY[pie][j] - currRadian;
		
		// Linked slices get a different border colour.
		if(sliceIsLink(pie,j)) 
			x=externBorderLink;

		drawShadowLine(g,pie,j);
		drawShadowArc(g,pie,j);
		
		if (blankSlice) {
			g.setColor(nonActiveSlicesColor);
		} else if (isSliceSelector && !activeSlice_save.equals("") && !activeSlice_save.equals(label[pie][j].getLabel())) {
			g.setColor(grayCol[pie][j]);
		} else {
			g.setColor(col[pie][j]);
		}
		
		g.fillArc(x2, y2, 2 * currRadian, 2 * currRadian, startAngle[pie][j],-angle[pie][j]);
		
		if (currentRadian[pie][j] == radian[pie][j] && !blankSlicesH.containsKey(label[pie][j].getLabel())) {
			if (pre_state[pie] && radian_pre[pie][j] != 0) {
				drawPreState(g, pie, j);
			}
			g.setColor(x);
			
			g.drawArc(x2, y2,2 * currRadian,2 * currRadian, 
						   startAngle[pie][j], -angle[pie][j]);
		}
		if (nTopic[pie] > 1) {
			int tempCX = cx[pie] + translateX[pie][j];
			int tempCY = cy[pie] + translateY[pie][j];
			g.setColor(externBorder);
			g.drawLine(
							tempCX,
							tempCY,
							tempCX
									+ (int) (r[pie] * Math.cos(startAngle[pie][j]* Math.PI / 180.0)),
							tempCY
									- (int) (r[pie] * Math.sin(startAngle[pie][j]* Math.PI / 180)));
			g.drawLine(
							tempCX,
							  tempCY,
							tempCX
									+ (int) (r[pie] * Math.cos((startAngle[pie][j] - angle[pie][j])
									* Math.PI / 180)),
							 tempCY
									- (int) (r[pie] * Math.sin((startAngle[pie][j] - angle[pie][j])
									* Math.PI / 180)));
		}
		g.setColor(x);
		g.drawArc(cx[pie] + translateX[pie][j] - r[pie],
						   cy[pie] + translateY[pie][j] - r[pie], 2 * r[pie],
						   2*r[pie], startAngle[pie][j], -angle[pie][j]);
	}// draw_pie()

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * 'd' always opens the debug display; the other keys tune shadows and colours only when
	 * hiddenFeature is set, and every key ends with a redraw.
	 */
	public void keyPressed(KeyEvent e) {
		char num = e.getKeyChar();

		if (num == 'd') {
			Pack.displayDebug(myPage, myMagic, myName);
		}
		if (!hiddenFeature) {
			return;
		}
		switch (num)
		{
		// Changes pie 4's first maximum and recomputes its angles.
		case '1': max_val[4][0]++; calc_data(4); break;
		case '2': max_val[4][0]--; calc_data(4); break;
		case 'f': LegendPanel2.ShadowLegendLow--; break;
		case 't': LegendPanel2.ShadowLegendHigh++; break;
		case 'g': LegendPanel2.ShadowLegendHigh--; break;
		case 'y': LegendPanel2.ShadowLegendPress++; break;
		case 'h': LegendPanel2.ShadowLegendPress--; break;
		
		case 'u': ShadowPieLow++; break;
		case 'j': ShadowPieLow--; break;
		case 'i': ShadowPieHigh++; break;
		case 'k': ShadowPieHigh--; break;
		case 'o': ShadowPiePress++; break;
		case 'l': ShadowPiePress--; break;
		
		case 'w': CS+=0.05; break;
		case 's': CS-=0.05; break;
		case 'q': CH+=(1.0f/360.0f); break;
		case 'a': CH-=(1.0f/360.0f); break;
		case 'e': CB+=0.05; break;
		
		// Rotates the shadow by 10 degrees and recomputes its vector.
		case 'p': angleShadowPie = angle(angleShadowPie + 10); ShadowPieX = Math.cos(angleShadowPie * Math.PI / 180); ShadowPieY = -Math.sin(angleShadowPie * Math.PI / 180); break;
		case ';': angleShadowPie = angle(angleShadowPie - 10); ShadowPieX = Math.cos(angleShadowPie * Math.PI / 180); ShadowPieY = -Math.sin(angleShadowPie * Math.PI / 180); break;
		case '[':{
			dbPrint(123,"");
			dbPrint(123,"H : "+CH+"  S : "+CS+"  B :"+CB);
			dbPrint(123,"Legend  low : "+LegendPanel2.ShadowLegendLow+"  high : "+LegendPanel2.ShadowLegendHigh +"  press : "+LegendPanel2.ShadowLegendPress );
			dbPrint(123,"Pie  low : "+ShadowPieLow+"  high : "+ShadowPieHigh+"  press : "+ShadowPiePress+"   angle : "+angleShadowPie);
		}
		default:break;
		}
		
	    redrawAll(imgGraphics, false);
		repaint();
	}

	/**
	 * Draw the pre_state as a dashed arc, alternating border and grey segments
	 * 
	 * @param g
	 *            <code>Graphics</code>
	 * @param pie
	 *            number of the Pie
	 * @param j
	 *            number of the slice
	 */
	private void drawPreState(Graphics g, int pie, int j) {
		// Draws a dashed ring at the previous-value radius of a slice, only for pies 3 and 4 (or
		// all with displayLecture) and only when the previous radius exceeds the current one or in
		// class reports. Dashes alternate border and light grey over a near-white edge, thickened
		// by offset arcs that differ by whether the diameter reaches 50, and a shorter last dash
		// covers the remainder.
		if (pie == 4 || pie == 3 || displayLecture) {
			if (radian_pre[pie][j] > radian[pie][j] || classReport) {
				// The dash length in degrees reduces to about 343.8 / radian_pre, so each dash is
				// about 6 pixels of arc, negative for clockwise. Example: radius 40 gives step -9.
				int step = -(int) Math.round(-angle[pie][j]
						/ (radian_pre[pie][j]
								* (-angle[pie][j] * Math.PI / 180) / 6));
				int fin = startAngle[pie][j] - angle[pie][j] - step;
				int rx = radian_pre[pie][j] * 2;
				int px = cx[pie] + translateX[pie][j] - radian_pre[pie][j];
				int py = cy[pie] + translateY[pie][j] - radian_pre[pie][j];
				Color gris2 = new Color(200, 200, 200);
				Color blanc = new Color(250, 250, 250);
				int beginning = startAngle[pie][j] - 1;
				int angulo = (startAngle[pie][j] - 1 - fin) / step * step
						- (startAngle[pie][j] - 1 - fin);
				int m = 0;
				int color = beginning;

				while (color >= fin) {
					if (m % 2 == 0) {
						int r = rx;
						if (r >= 50) {
							g.setColor(blanc);
							int b = r;
							g.drawArc(px, py, r, r, color, step);
							g.setColor(border);
							g.drawArc(px + 1, py + 1, b - 2, b - 2, color,
									step);
							g.drawArc(px + 1, py + 2, b - 2 - 1, b - 2 - 1,
									color, step);
							g.drawArc(px + 1, py + 2, b - 2 - 2, b - 2 - 2,
									color, step);
							g.drawArc(px + 2, py + 1, b - 2 - 1, b - 2 - 1,
									color, step);
							g.drawArc(px + 2, py + 1, b - 2 - 2, b - 2 - 2,
									color, step);
							g.drawArc(px + 2, py + 2, b - 2 - 2, b - 2 - 2,
									color, step);
						} else {
							g.setColor(blanc);
							int b = r + 2;
							g.drawArc(px - 1, py - 1, b, b, color, step);
							g.setColor(border);
							g.drawArc(px, py, r, r, color, step);
							g.drawArc(px + 1, py, b - 3, b - 3, color, step);
							g.drawArc(px + 1, py, b - 4, b - 4, color, step);
							g.drawArc(px, py + 1, b - 3, b - 3, color, step);
							g.drawArc(px, py + 1, b - 4, b - 4, color, step);
							g.drawArc(px + 1, py + 1, b - 4, b - 4, color,
									step);
						}
					} else {
						int r = rx;
						if (r >= 50) {
							int b = r;
							g.setColor(blanc);
							g.drawArc(px, py, r, r, color, step);
							g.setColor(gris2);
							g.drawArc(px + 1, py + 1, b - 2, b - 2, color,
									step);
							g.drawArc(px + 1, py + 2, b - 2 - 1, b - 2 - 1,
									color, step);
							g.drawArc(px + 1, py + 2, b - 2 - 2, b - 2 - 2,
									color, step);
							g.drawArc(px + 2, py + 1, b - 2 - 1, b - 2 - 1,
									color, step);
							g.drawArc(px + 2, py + 1, b - 2 - 2, b - 2 - 2,
									color, step);
							g.drawArc(px + 2, py + 2, b - 2 - 2, b - 2 - 2,
									color, step);
						} else {
							int b = r + 2;
							g.setColor(blanc);
							g.drawArc(px - 1, py - 1, b, b, color, step);
							g.setColor(gris2);
							g.drawArc(px, py, r, r, color, step);
							g.drawArc(px + 1, py, b - 3, b - 3, color, step);
							g.drawArc(px + 1, py, b - 4, b - 4, color, step);
							g.drawArc(px, py + 1, b - 3, b - 3, color, step);
							g.drawArc(px, py + 1, b - 4, b - 4, color, step);
							g.drawArc(px + 1, py + 1, b - 4, b - 4, color,
									step);
						}
					}
					color += step;
					m++;
				}
				if (angulo < 0) {
					int r = rx;
					if (r >= 50) {
						g.setColor(blanc);
						int b = rx;
						g.drawArc(px, py, r, r, color, angulo);
						g.setColor(border);
						g.drawArc(px + 1, py + 1, b - 2, b - 2, color, angulo);
						g.drawArc(px + 1, py + 2, b - 2 - 1, b - 2 - 1, color,
								angulo);
						g.drawArc(px + 1, py + 2, b - 2 - 2, b - 2 - 2, color,
								angulo);
						g.drawArc(px + 2, py + 1, b - 2 - 1, b - 2 - 1, color,
								angulo);
						g.drawArc(px + 2, py + 1, b - 2 - 2, b - 2 - 2, color,
								angulo);
						g.drawArc(px + 2, py + 2, b - 2 - 2, b - 2 - 2, color,
								angulo);
					} else {
						g.setColor(blanc);
						int b = rx + 2;
						g.drawArc(px - 1, py - 1, b, b, color, angulo);
						g.setColor(border);
						g.drawArc(px, py, r, r, color, angulo);
						g.drawArc(px + 1, py, b - 3, b - 3, color, angulo);
						g.drawArc(px + 1, py, b - 4, b - 4, color, angulo);
						g.drawArc(px, py + 1, b - 3, b - 3, color, angulo);
						g.drawArc(px, py + 1, b - 4, b - 4, color, angulo);
						g.drawArc(px + 1, py + 1, b - 4, b - 4, color, angulo);
					}
				}
			}
		}
	}

	/**
	 * Calculate if two ints are approximately equals to each other
	 * 
	 * @param a
	 *            First int
	 * @param b
	 *            Second int
	 * @return <code>true</code> if |a-b|<=1 <code>false</code> else
	 */
	protected boolean approx(int a, int b) {
		// Allows a difference of one, absorbing pixel rounding.
		if (Math.abs(a - b) > 1) {

			return false;
		} else {

			return true;
		}
	}

	/**
	 * Draw the shadow of the pie slice
	 * 
	 * @param g
	 *            <code>Graphics</code>
	 * @param pie
	 *            number of the Pie
	 * @param j
	 *            number of the slice
	 */
	private void drawShadowLine(Graphics g,int pie,int j) {
		// Shadows the straight edges of slice j that face the shadow direction, but only where the
		// neighbouring slice's edge is apart from it (tips more than 1 pixel apart). Example with
		// angleShadowPie 330: a start edge at 200 gives angle(-130) = 230, so it is shadowed; one
		// at 90 gives 120, so it is not.
		dbPrint(2,"SAM: PieText, drawShadowLine()\n");
		int m = (j + 1) % nTopic[pie];
		int m2 = (j + 2) % nTopic[pie];
		int p = (j - 1 + nTopic[pie]) % nTopic[pie];
		int p2 = (j - 2 + nTopic[pie]) % nTopic[pie];

		int cx2 = cx[pie] + translateX[pie][j];
		int cy2 = cy[pie] + translateY[pie][j];
		int ig = ShadowPieLow;
		// Hovered slices cast the high shadow, pressed ones the press shadow.
		if (pie == mousePie && j == mouseOn) {
			ig = ShadowPieHigh;
		}
		if (pie == mousePie && j == mouseSelect) {
			ig = ShadowPiePress;
		}

		int i = (int) (ig * ShadowPieX);
		int k = (int) (ig * ShadowPieY);

		g.setColor(shadowColor);
		int dista = dist((cx2 + (int) (r[pie] * Math.cos(startAngle[pie][j]
						* Math.PI / 180))),
						cy2 - (int) (r[pie] * Math.sin(startAngle[pie][j]
								* Math.PI / 180)),
						cx[pie]
								+ translateX[pie][p]
								+ (int) (r[pie] * Math.cos((startAngle[pie][p] - angle[pie][p])
								* Math.PI / 180)),
						   cy[pie]
								+ translateY[pie][p]
								- (int) (r[pie] * Math.sin((startAngle[pie][p] - angle[pie][p])
								* Math.PI / 180)));
		if (angle(startAngle[pie][j] - angleShadowPie) >= 180 && ! approx(dista,0) ) {
			double ob1 = startAngle[pie][j] * Math.PI / 180;
			double ob2 = angle(startAngle[pie][p2] - angle[pie][p2])
					* Math.PI / 180;
			double f = Math.sin(ob2 - ob1);
			// Lines written as sin(θ)·x + cos(θ)·y = constant are intersected by Cramer's rule
			// with determinant sin(ob2 - ob1); the shifted edge is cut where it meets the edge of
			// slice p2 when that point lies within the radius. A zero determinant, a neighbour
			// over 180 degrees or a different offset skips the cut.
			if (f != 0 && Math.abs(angle[pie][p]) <= 180
					&& translateX[pie][j] == translateX[pie][p2] && translateY[pie][j] == translateY[pie][p2]) {
				// intersection of the shadow edge with the neighbouring slice edge
			double a1 = -Math.cos(ob1) * (cy2 + k) - Math.sin(ob1)
						* (cx2 + i);
				double a2 = -Math.cos(ob2)
						* (cy[pie] + translateY[pie][p2])
						- Math.sin(ob2)
						* (cx[pie] + translateX[pie][p2]);
			int x = (int) ((Math.cos(ob2) * a1 - Math.cos(ob1) * a2) / f)
						- (cx[pie] + translateX[pie][j]);
				int y = -(int) ((Math.sin(ob2) * a1 - Math.sin(ob1) * a2) / f)
						- (cy[pie] + translateY[pie][j]);

				if (Math.abs(x) < 2 * r[pie] && Math.abs(y) < 2 * r[pie]
						&& x * x + y * y < r[pie] * r[pie]) {
					drawPoly(g, pie, j, startAngle[pie][j], ig, x, y);
				}
			} else {
				drawPoly(g, pie, j, startAngle[pie][j], ig, i, k);
			}
		}

		int dist = dist(cx2
				+ (int) (r[pie] * Math.cos((startAngle[pie][j] - angle[pie][j])
						* Math.PI / 180)),
				cy2 - (int) (r[pie]
						* Math.sin((startAngle[pie][j] - angle[pie][j])
								* Math.PI / 180)),
				cx[pie] + translateX[pie][m]
						+ (int) (r[pie] * Math.cos(startAngle[pie][m]
								* Math.PI / 180)),
				cy[pie] + translateY[pie][m]
						- (int) (r[pie] * Math.sin(startAngle[pie][m]
								* Math.PI / 180)));
		// Same for the end edge against slices m and m2; a clipped drawing returns at once.
		if (angle(angle(startAngle[pie][j] - angle[pie][j]) - angleShadowPie) <= 180
				&&  ! approx(dist,0)) {
			double ob1 = angle(startAngle[pie][j] - angle[pie][j]) * Math.PI
					/ 180;
			double ob2 = startAngle[pie][m2] * Math.PI / 180;
			double f = Math.sin(ob2 - ob1);
			if (f != 0 && Math.abs(angle[pie][m]) <= 180
					&& translateX[pie][j] == translateX[pie][m2]
					&& translateY[pie][j] == translateY[pie][m2]) {				double a1 = -Math.cos(ob1) * (cy2 + k) - Math.sin(ob1)
						* (cx2 + i);
				double a2 = -Math.cos(ob2)
						* (cy[pie] + translateY[pie][m2])
						- Math.sin(ob2)
						* (cx[pie] + translateX[pie][m2]);
				int x = (int) ((Math.cos(ob2) * a1 - Math.cos(ob1) * a2) / f)
						- (cx[pie] + translateX[pie][j]);
				int y = -(int) ((Math.sin(ob2) * a1 - Math.sin(ob1) * a2) / f)
						- (cy[pie] + translateY[pie][j]);
				if (Math.abs(x) < 2 * r[pie] && Math.abs(y) < 2 * r[pie]
						&& x * x + y * y < r[pie] * r[pie]) {
					drawPoly(g, pie, j, angle(startAngle[pie][j]
							- angle[pie][j]), ig, x, y);
					return;
				}
			} else {
				drawPoly(g, pie, j, angle(startAngle[pie][j] - angle[pie][j]),
						ig, i, k);
			}
		}
	}

	/**
	 * Draw the shadow polygon of the pie slice
	 * 
	 * @param g
	 *            <code>Graphics</code>
	 * @param pie
	 *            number of the Pie
	 * @param j
	 *            number of the slice
	 * @param s
	 *            angle of the slice edge, in degrees
	 * @param ig
	 *            high or low shadow
	 * @param i
	 *            x coordinate of the shadow's vector
	 * @param k
	 *            y coordinate of the shadow's vector
	 */
	private void drawPoly(Graphics g, int pie, int j, double s, int ig, int i,
			int k) {
		// Fills the quadrilateral of centre, edge tip, edge tip moved by ig along the shadow, and
		// centre plus (i, k), in the colour the caller set.
		dbPrint(1,"SAM: PieText, drawPoly()\n");
		Polygon pol = new Polygon();
		int cx2 = cx[pie] + translateX[pie][j];
		int cy2 = cy[pie] + translateY[pie][j];
		pol.addPoint(cx2, cy2);
		pol.addPoint(
				cx2 + (int) (r[pie] * Math.cos(s* Math.PI / 180.0)),
				cy2 - (int) (r[pie] * Math.sin(s* Math.PI / 180.0)));
		pol.addPoint(
				cx2
						+ (int) (r[pie] * Math.cos(s* Math.PI / 180.0))
						+ (int) (ig * ShadowPieX),
				cy2
						- (int) (r[pie] * Math.sin(s* Math.PI / 180.0))
						+ (int) (ig * ShadowPieY));
		pol.addPoint(cx2 + i, cy2 + k);
		g.fillPolygon(pol);
	}

    /**
     * Draws the rim shadow as 4 × d arcs, each shifted a quarter pixel further along the shadow
     * vector; depth 5 gives 20 arcs. Angles are measured from angleShadowPie - 90, so values under
     * 180 face the shadow. A slice of at most 180 degrees with both edges away casts none, a
     * larger slice with both edges facing draws two arcs, and otherwise the arc is clipped to the
     * facing half.
     */
    private void drawShadowArc(Graphics g, int c, int j) {
        dbPrint(2, "SAM: PieText, drawShadowArc()\n");
        int rotation = angle(startAngle[c][j] - (angleShadowPie - 90));
        int inRot = angle(startAngle[c][j] - angle[c][j] - (angleShadowPie - 90));

        if ((rotation >= 180) && (inRot >= 180)
                && ((double) Math.abs(angle[c][j]) <= 180.0)) {
            return;
        }
        boolean blankSlice = blankSlicesH.containsKey(label[c][j].getLabel());
        int d;
        if (!blankSlice && (mouseOn == j) && (mousePie == c)) {
            d = ShadowPieHigh;
        } else {
            d = ShadowPieLow;
        }
        if (!blankSlice && (mouseSelect == j) && (mousePie == c)) {
            d = ShadowPiePress;
        }
        g.setColor(shadowColor);
        if ((rotation < 180) && (inRot < 180)
                && ((double) Math.abs(angle[c][j]) > 180.0)) {
            for (int k = 1; k <= 4 * d; k++) {
                g.drawArc(
                        cx[c] + translateX[c][j] - r[c] + (int) (k * ShadowPieX / 4),
                        cy[c] + translateY[c][j] - r[c] + (int) (k * ShadowPieY / 4),
                        2 * r[c], 2 * r[c],
                        angle(rotation + angleShadowPie - 90), -rotation);
                g.drawArc(
                        cx[c] + translateX[c][j] - r[c] + (int) (k * ShadowPieX / 4),
                        cy[c] + translateY[c][j] - r[c] + (int) (k * ShadowPieY / 4),
                        2 * r[c], 2 * r[c],
                        angle(inRot + angleShadowPie - 90), 180 - inRot);
            }
        } else {
            if (angle(rotation) > 180) {
                rotation = 180;
            }
            if (angle(inRot) >= 180) {
                inRot = 0;
            }
            int t = inRot - rotation;
            if (t > 0) {
                t -= 360;
            }
            for (int k = 1; k <= 4 * d; k++) {
                g.drawArc(
                    cx[c] + translateX[c][j] - r[c]
                    + (int) (k * ShadowPieX / 4),
                    cy[c] + translateY[c][j] - r[c]
                    + (int) (k * ShadowPieY / 4),
                    2 * r[c], 2 * r[c],
                    angle(rotation + angleShadowPie - 90), t);
            }
        }
    }

    /**
     * Writes each visible pie's heading and title lines centred over its x centre in the tiny
     * font. The heading sits at tinyFntHeight, and title lines move 1.5 lines lower when it is
     * drawn. Example: tinyFntHeight 11 with heading puts lines at 27 and 43, less twice
     * titleBrSpaceReduce for the second. In newTitleMode title_line_2 and title_line_3 replace the
     * data lines. An exception draws a fallback and, unless Pack.removeFix for its key is true,
     * stops tutor messages.
     */
    protected void drawTitle(Graphics g) {
        g.setColor(writeColor);
        g.setFont(tinyFnt);
        FontMetrics fnt = g.getFontMetrics(tinyFnt);
        for (int c = 0; c <= 4; c++) {
            if (pieVisible[c] && (pieIsHere(c)))
            {
                try {
                    int spaceLine2 = 0;
                    if (displayAboveName || newTitleMode) {
                        g.drawString(aboveNamePie[c],
                                cx[c] - fnt.stringWidth(aboveNamePie[c]) / 2,
                                tinyFntHeight);
                        spaceLine2 = (int) (tinyFntHeight * 1.5);
                    }
                    StringTokenizer st = new StringTokenizer(namePie[c], "\n");

                    String line1 = st.nextToken();
                    if ((display > 2) && (displayOverTotal || newTitleMode)) {
                        line1 = line1 + nameOver_pie[c];
                    }
                    if (newTitleMode) {
                        String s;
                        if (!(s = Parameters.getParameter(this, "title_line_2", "")).equals("")) {
                            g.drawString(s, cx[c] - fnt.stringWidth(s) / 2,
                                    tinyFntHeight + spaceLine2 - titleBrSpaceReduce);
                        }
                    } else {
                        g.drawString(line1, cx[c] - fnt.stringWidth(line1) / 2,
                            tinyFntHeight + spaceLine2);
                    }
                    if (st.hasMoreTokens() && !displayShortTitle) {
                        String line2 = st.nextToken();
                        if (newTitleMode) {

                            String s;
                            if (!(s = Parameters.getParameter(this, "title_line_3", "")).equals("")) {
                                g.drawString(s,
                                        cx[c] - fnt.stringWidth(s) / 2,
                                        (int) (tinyFntHeight * 2.5) + spaceLine2 - 2 * titleBrSpaceReduce);
                            }
                        } else {
                            g.drawString(line2, cx[c] - fnt.stringWidth(line2) / 2,
                                (int) (tinyFntHeight * 2.5) + spaceLine2 - 2 * titleBrSpaceReduce);
                        }
                    }

                } catch (Exception e) {
                    if (Pack.removeFix("fix0147")) {
                        g.drawString("Grade ???", cx[c] - fnt.stringWidth("Grade ???") / 2, tinyFntHeight);
                    } else {
                        System.err.println(
                                "Pie not displayed: " + e);
                        e.printStackTrace();
                        noSendMessageCartoon = true;
                        String s = Text.getText().readHashtable("please_refresh");
                        g.drawString(s, cx[c] - fnt.stringWidth(s) / 2, tinyFntHeight);
                    }
                }
            }
        }
        g.setFont(this.fnt);
    }

    /**
     * Pulls out every slice of group numberLeg in visible pies and places their labels in mode 3,
     * pushing the rest back; tmpLabelTab is emptied before and after, so these labels avoid only
     * each other. The hover ends on the match with the lowest pie and slice index, as the loops
     * run downward, and push makes it look pressed. The buffer is then drawn straight onto the
     * component's graphics.
     */
    public void legendOut(int numberLeg, boolean push) {
        tmpLabelTab = new Vector();
        for (int c = 4; c >= 0; c--) {
            if (pieVisible[c] && pieIsHere(c))
            {
                for (int j = nTopic[c] - 1; j >= 0; j--) {
                    if (group[c][j] == numberLeg) {
                        translateXY(c, j);
                        lookFor(c, j, 3);
                        mousePie = c;
                        mouseOn = j;
                        mouseSelect = -1;
                    } else {
                        untranslateXY(c, j);
                    }
                }
            }
        }
        tmpLabelTab = new Vector();
        if (push) {
            mouseSelect = mouseOn;
            translateX[mousePie][mouseSelect] += (int) ((ShadowPieHigh - ShadowPiePress) * ShadowPieX);
            translateY[mousePie][mouseSelect] += (int) ((ShadowPieHigh - ShadowPiePress) * ShadowPieY);
        }
        redrawAll(imgGraphics, false);
        getGraphics().drawImage(img, 0, 0, this);
    }

    /**
     * Leaves the cursor alone when it already has the requested type or its current type is 3;
     * resetMyJdkCursor sets it unconditionally.
     */
    public void setMyCursor(Cursor cu) {
        if (getMyJdkCursor().getType() != cu.getType()
                && getMyJdkCursor().getType() != 3) {
            setMyJdkCursor(cu);
        }
    }

    public void resetMyJdkCursor() {
        setMyJdkCursor(
                Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Divides HSB saturation by b. Example: 0.9 with 2.75 becomes about 0.33, a paler shade.
     */
    private Color brighter(Color c, double b) {
        dbPrint(1, "SAM: PieText, brither(..)\n");
        float[] hsb = new float[3];
        Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), hsb);
        hsb[1] /= b;
        return Color.getHSBColor(hsb[0], hsb[1], hsb[2]);
    }

    /**
     * Paler as in brighter and a third darker. Example: brightness 0.9 becomes 0.6.
     */
    private Color brighterGray(Color c, double b) {
        dbPrint(1, "SAM: PieText, brighterGray(..)\n");
        float[] hsb = new float[3];
        Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), hsb);
        hsb[1] /= b;
        hsb[2] -= hsb[2] / 3;
        return Color.getHSBColor(hsb[0], hsb[1], hsb[2]);
    }

    /**
     * Keeps hue and saturation and lowers brightness by a third.
     */
    private Color gray(Color c) {
        dbPrint(1, "SAM: PieText, gray(..)\n");
        float[] hsb = new float[3];
        Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), hsb);
        hsb[2] -= hsb[2] / 3;
        return Color.getHSBColor(hsb[0], hsb[1], hsb[2]);
    }

    /**
     * Normalises degrees to 0..359 for inputs from -720 upward. Example: -30 gives 330, 450 gives
     * 90.
     */
    private int angle(int a) {
        return (a + 720) % 360;
    }

    /**
     * Pulls slice j out along its middle angle by tr pixels: setTranslate when set, otherwise the
     * smaller of (Low + r/6 + (r/6)/sin(extent/2))/2, which grows for narrow slices, and the room
     * left in the band. Example: r 60, Low 5 and extent 90 give (5 + 10 + 14.1)/2 ≈ 14.6; an
     * extent of 20 gives about 36. A single-slice pie is flagged but not moved. The label is
     * marked for cleaning.
     */
    protected void translateXY(int c, int j) {
        dbPrint(1, "SAM: PieText, translateXY()\n");
        double angl = ((startAngle[c][j] - angle[c][j] / 2) * Math.PI)
                / 180.;
        double tr = 0.;
        if (nTopic[c] != 1) {
            if (setTranslate > -1) {
                tr = setTranslate;
            } else {
                tr = Math.min((ShadowPieLow + r[c] / 6 - (r[c] / 6) / (Math.sin((-angle[c][j] / 2 * Math.PI) / 180.))) / 2.0,
                        ((pieHeight + gradeSpace) / 2) - r[c] - Math.max(ShadowPieLow, ShadowPieHigh) - 4);
            }
            translateX[c][j] = (int) Math.round(tr * Math.cos(angl));
            translateY[c][j] = -(int) Math.round(tr * Math.sin(angl));
        } else {
            translateX[c][j] = 0;
            translateY[c][j] = 0;
        }
        pieIsTranslated[c][j] = 1;
        label[c][j].setToClean();
    }

    /**
     * Returns slice j to rest and marks its label for cleaning.
     */
    protected void untranslateXY(int c, int j) {
        dbPrint(1, "SAM: PieText, untranslateXY()\n");
        translateX[c][j] = 0;
        translateY[c][j] = 0;
        pieIsTranslated[c][j] = 0;
        label[c][j].setToClean();
    }

    /**
     * Does nothing while labels are hidden.
     */
    protected void setLabelToDisplay() {
        if (!drawLabel) {
            return;
        }
        for (int c = 0; c <= 4; c++)
        {
            if (pieVisible[c] && pieIsHere(c)) {
                for (int j = 0; j < nTopic[c]; j++) {
                    label[c][j].setToDisplay();
                }
            }
        }
    }

    private void unsetLabelToDisplay() {
        dbPrint(1, "SAM: PieText unsetLabelToDisplay()\n");
        for (int c = 0; c <= 4; c++)
        {
            for (int j = 0; j < nTopic[c]; j++) {
                label[c][j].unsetToDisplay();
            }
        }
    }

    private void unsetLabelToClean() {
        for (int c = 0; c <= 4; c++) {
            for (int j = 0; j < nTopic[c]; j++) {
                label[c][j].unsetToClean();
            }
        }

    }

    private void resetLabel() {
        for (int c = 0; c <= 4; c++)
        {
            for (int j = 0; j < nTopic[c]; j++) {
                label[c][j].reset();
            }
        }
    }

    /**
     * Builds merged pie 4. Slices of pies 0 to 3 are grouped by label; a group becomes a merged
     * slice when its label occurs in pie 0 or 1, summing max, current and previous over those
     * pies. Since pies 0 and 1 are scanned first, groups below nTopic[4] are exactly the merged
     * ones. Merged slices are ordered by MergePieSort or by order_slices, then groups are
     * renumbered to their pie-4 index, and labelLegendAll follows that order.
     */
    private void makeGroup() {
        Hashtable<String, Integer> h = new Hashtable<>();
        int grpNum = 0;
        nTopic[4] = 0;
        MergePieSort[] sumRows = new MergePieSort[nTopicMax];
        int[] tmp_cur_val = new int[nTopicMax];
        int[] tmp_pre_val = new int[nTopicMax];
        int[] tmpgroup = new int[nTopicMax];
        Color[] tmpcol = new Color[nTopicMax];
        Color[] tmpbrighterCol = new Color[nTopicMax];
        TopicName[] group_namePie = new TopicName[nTopicMax];
        TopicName[] label = new TopicName[nTopicMax];
        for (int c = 0; c <= 3; c++)
        {
            for (int j = 0; j < nTopic[c]; j++) {
                String sliceLabel = this.label[c][j].getLabel();
                Integer existingGroup = h.get(sliceLabel);
                if (existingGroup == null) {
                    label[grpNum] = new TopicName(
                            this.label[c][j].getLabel(),
                            imgGraphics.getFontMetrics(fnt), isAssess(c,
                                    this.label[c][j].getLabel()),
                            (display == 100) || (display == 302),
                            blankSlicesH.containsKey(
                                    this.label[c][j].getLabel()));
                    // Legend labels carry no values.
                    label[grpNum].setValues(0, 0, true, true, col[c][j], bgColor);
                    if (c < 2) {
                        group_namePie[grpNum] = new TopicName(
                                this.label[c][j].getLabel(),
                                imgGraphics.getFontMetrics(fnt), isAssess(c,
                                        this.label[c][j].getLabel()),
                                (display == 100) || (display == 302),
                                blankSlicesH.containsKey(
                                        this.label[c][j].getLabel()));
                        sumRows[grpNum] = new MergePieSort(max_val[c][j], grpNum);
                        pre_state[4] = pre_state[c];
                        tmp_cur_val[grpNum] = cur_val[c][j];
                        tmp_pre_val[grpNum] = pre_val[c][j];
                        tmpcol[grpNum] = col[c][j];
                        tmpbrighterCol[grpNum] = brighterCol[c][j];
                        tmpgroup[grpNum] = grpNum;
                        nTopic[4]++;
                    }
                    h.put(sliceLabel, Integer.valueOf(grpNum));
                    group[c][j] = grpNum;
                    grpNum++;
                } else {
                    int groupIndex = existingGroup.intValue();
                    if (c < 2) {
                        sumRows[groupIndex].max_val += max_val[c][j];
                        tmp_cur_val[groupIndex] += cur_val[c][j];
                        tmp_pre_val[groupIndex] += pre_val[c][j];
                    }
                    group[c][j] = groupIndex;
                }
            }
        }
        MergePieSort[] ptmp = new MergePieSort[nTopic[4]];
        int total_max_val = 0;
        for (int j = 0; j < nTopic[4]; j++) {
            total_max_val += sumRows[j].max_val;
            ptmp[j] = sumRows[j];
        }
        // The order comes from MergePieSort's comparison; order_slices, when it names every merged
        // label, replaces it.
        Array.quickSort(ptmp);
        String order_slices;
        if ((!Pack.removeFix("fix0141"))
                && (order_slices = getParameter("order_slices")) != null) {
            MergePieSort[] ptmp2 = new MergePieSort[nTopic[4]];
            Vector<String> labs = new Vector<>(nTopic[4]);
            for (int j = 0; j < nTopic[4]; j++) {
                labs.addElement(group_namePie[j].getLabel());
            }
            int ptmp2Cnt = 0;
            StringTokenizer tkl = new StringTokenizer(order_slices, ",");
            while (tkl.hasMoreTokens()) {
                int labelIndex = labs.indexOf(tkl.nextToken());
                if (labelIndex != -1) {
                    labs.setElementAt(null, labelIndex);
                    ptmp2[ptmp2Cnt++] = sumRows[labelIndex];
                }
            }
            // A list missing any merged label is ignored with a warning.
            if (ptmp2Cnt == nTopic[4]) {
                ptmp = ptmp2;
            } else {
                System.err.println(
                        "PieText: some slices missing in parameter order_slices");
            }
        }
        int[] g = new int[grpNum];
        for (int j = 0; j < grpNum; j++) {
            int sourceIndex;
            if (j < nTopic[4]) {
                sourceIndex = ptmp[j].index;
                max_val[4][j] = ptmp[j].max_val;
                cur_val[4][j] = tmp_cur_val[sourceIndex];
                pre_val[4][j] = tmp_pre_val[sourceIndex];
                group[4][j] = tmpgroup[sourceIndex];
                col[4][j] = tmpcol[sourceIndex];
                brighterCol[4][j] = tmpbrighterCol[sourceIndex];
                this.label[4][j] = group_namePie[sourceIndex];
                zoom_val[4][j] = max_val[4][j];
                // Slices below MinPercentSlice percent of the total are widened to it and the
                // total updated, so later slices compare with the new total. Example: total 200
                // and a slice of 4 (2%) become 6 and 202.
                if (((getParameter("noZoomSlice") == null)
                        || (!getParameter("noZoomSlice").equals("true")))
                        && ((max_val[4][j] != 0)
                        && (((double) max_val[4][j]) / total_max_val
                        < MinPercentSlice / 100.))) {
                    zoom_val[4][j] = (int) (total_max_val * MinPercentSlice
                            / 100.);
                    total_max_val = total_max_val - max_val[4][j] + zoom_val[4][j];
                }
            } else {
                sourceIndex = j;
            }
            // g maps an old group number to its new one; groups without a merged slice keep their
            // number.
            g[sourceIndex] = j;
            labelLegendAll[j] = label[sourceIndex];
        }
        for (int c = 0; c <= 4; c++)
        {
            for (int j = 0; j < nTopic[c]; j++) {
                group[c][j] = g[group[c][j]];
            }
        }
        labelLegendAllLength = grpNum;
        calc_data(4);
        get_colors(4);
    }

    /**
     * Enters mode ready: slices link to the topic panel, filled from readyData, and selector texts
     * come from text_<label> parameters. With redraw the layout is rebuilt for the merged title
     * band of 2 or 3.5 lines; without it only the panel and flags change.
     */
    private void modeReadyOn(boolean redraw) {
        modeReady = true;
        mouseMoveAllow = true;
        displayTopic.display(readyData,
                labelLegendAllLength, fntHeight, gradeHeight + pieHeight, imgGraphics);
        if (isSliceSelector) {
            displayTopic.setSliceSelectorTextModeOn();
            displayTopic.setSliceSelectorNoText(Parameters.getParameter(this, "text_NoText", ""));
            for (int c = 0; c <= 4; c++) {
                for (int j = 0; j < nTopic[c]; j++) {
                    displayTopic.setSliceSelectorText(c, j, Parameters.getParameter(this, "text_" + label[c][j].getLabel(), ""));
                }
            }
        }
        // In student mode with no single item selected the next button is disabled, except in
        // display 200.
        if (modeStudent && (display != 200)
                && (displayTopic.getOneItemTopic() == -1)) {
            Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic,
                    "next", "disable", null);
        }
        if (redraw) {
            imgGraphics.setColor(bgColor);
            imgGraphics.fillRect(0, 0, ap_width, gradeHeight);
            if (newTitleMode) {
                gradeHeight = (int) ((displayShortTitle ? 2. : 3.5) * tinyFntHeight - totalTitleBrSpaceReduce);
            } else {
                gradeHeight = (int) ((displayShortTitle ? 2. : 3.5) * tinyFntHeight);
            }
            gradeHeight += gradeSpace;
            pieHeight = ap_height - gradeHeight - legendHeight - SpaceLegend;
            if ((display == 300) || (display == 301) || (display == 302)) {
                pieHeight *= ratioHeight;
            }
            displayAboveName = false;
            drawLabel = true;
            makeLegend();
            makeCenters();
            valideR(true);
            drawTitle(imgGraphics);
            posLabel(false);
            drawMyPie();
        }
    }

    /**
     * Leaves mode ready. Teacher mode only clears the topic; student mode shows pies 0 to 2 again,
     * hides pie 4 and rebuilds the layout for the 3- or 5-line title band.
     */
    private void modeReadyOff() {
        dbPrint(1, "SAM: PieText modeReadyOff()\n");
        modeReady = false;
        mouseMoveAllow = true;
        displayAboveName = true;
        if (orderLabelToSlice) {
            displayAboveName = false;
        }
        displayTopic.setTopic(-1, -1);
        if (!modeStudent) {
            return;
        }
        for (int c = 0; c <= 2; c++)
        {
            pieVisible[c] = true;
            if (nTopic[c] == 1) {
                startAngle[c][0] = 90;
                angle[c][0] = 360;
            }
        }
        pieVisible[4] = false;
        drawLabel = false;
        imgGraphics.setColor(bgColor);
        imgGraphics.fillRect(0, 0, ap_width, gradeHeight);
        if (newTitleMode) {
            gradeHeight = tinyFntHeight * (displayShortTitle ? 3 : 5) - totalTitleBrSpaceReduce;
        } else {
            gradeHeight = tinyFntHeight * (displayShortTitle ? 3 : 5);
        }
        gradeHeight += gradeSpace;
        pieHeight = ap_height - gradeHeight - legendHeight - SpaceLegend;
        makeLegend();
        makeCenters();
        valideR(true);
        drawTitle(imgGraphics);
        posLabel(false);
        drawMyPie();
    }

    /**
     * Width, in the default font, of the widest newline-separated line.
     */
    public int width(String label) {
        if (label.indexOf("\n") == -1) {
            return imgGraphics.getFontMetrics(fnt).stringWidth(label);
        }
        StringTokenizer st = new StringTokenizer(label, "\n");
        int ww = 0;
        FontMetrics fntL = imgGraphics.getFontMetrics(fnt);
        while (st.hasMoreTokens()) {
            ww = Math.max(ww, fntL.stringWidth(st.nextToken()));
        }
        return ww;
    }
   /**
    * fillPie: valideR starts slices full; displayAboveName: headings drawn above titles; printOn:
    * print button currently offered to the menu.
    */
   boolean fillPie;
   boolean displayAboveName;
   protected boolean printOn = false;

   /**
    * Sends the module named nameCartoon a message for the current step: the text or number under
    * prefix + "tutormonit" + display + suffix, then step details such as a pie title or slice
    * name. Displays 50, 100, 201 and 300 to 302 send nothing, and a set noSendMessageCartoon
    * suppresses it.
    */
   protected void sayMonit() {
      if (intError)
         stop();
      if (intError)
         return;
      if (label == null) {
         System.err.println("PIETEXT:  label exit");
         return;
      }
      Vector vCartoon = new Vector();
      String prefix = "";
      if (getParameter("tutorial_prefix") != null)
         prefix = getParameter("tutorial_prefix");
      switch (display) {
      case 1:
         int pieIndex;
         if (pieIsHere(0)) {
            vCartoon.addElement(Text.getText().readHashtable(
                  prefix + "prerequisites_new"));
            pieIndex = 0;
         }
         else {
            vCartoon.addElement(Text.getText().readHashtable(
                  prefix + "goal_new"));
            pieIndex = 1;
         }
         vCartoon.addElement(new StringTokenizer(namePie[pieIndex],
               "\n").nextToken());
         vCartoon.addElement(label[pieIndex][partOut].getName());
         break;
      case 2:
         vCartoon.addElement(Text.getText().readHashtable(
               Colors.getLabel(label[pieOut][partOut].getColor())));
         vCartoon.addElement(label[pieOut][partOut].getName());
         break;
      case 3:
         vCartoon.addElement(new StringTokenizer(namePie[0],
               "\n").nextToken());
         break;
      case 4:
         vCartoon.addElement(new StringTokenizer(namePie[1],
               "\n").nextToken());
         break;
      case 5:
         vCartoon.addElement(new StringTokenizer(namePie[1],
               "\n").nextToken());
         break;
      case 6:
      case 25:
         if (multiDomains) {
            vCartoon.addElement(Text.getText().readHashtable("alldomains"));
            break;
         }
         String appletName = getParameter("myTopic");
         vCartoon.addElement(Text.getText().readHashtable(appletName));
         break;
      case 7:
      case 200:
      case 250:
         String name = getParameter("otherDomain");
         if (name == null || name.length() == 0)
            vCartoon.addElement("");
         else
            vCartoon.addElement(Text.getText().readHashtable(
                  name + "__" + name));
         break;
      case 8:
         int z;
         for (z = 0; z < nTopicMax
               && group[displayTopic.getOneItemPie()][z] != displayTopic
                     .getOneItemTopic(); z++)
            ;
         vCartoon.addElement(Text.getText().readHashtable(
               label[displayTopic.getOneItemPie()][z].getLabel()));
         break;
      case 9:
      case 10:
         vCartoon.addElement(displayTopic.getOneItemName());
         break;
      case 50:
         return;
      case 100:
         return;
      case 201:
         return;
      case 300:
         return;
      case 301:
         return;
      case 302:
         return;
      }
      Vector vNb = new Vector(2);
      // In display 7 or 200 with pies 3 and 4 both full the fixed "tutormonit7-200full" key is
      // used. Example: display 6, one pie and blockLearning "true" give tutormonit6_1pie_block;
      // explainTab "true" replaces _1pie with tab.
      if ((display != 7 && display != 200)
            || (!isFull(3) || !isFull(4))) {
         String m = "";
         if (display == 6) {
            if (nPie == 1)
               m += "_1pie";
            String explainTabPlayed = getParameter("explainTab");
            if (explainTabPlayed != null
                  && explainTabPlayed.equals("true"))
               m = "tab";
            explainTabPlayed = getParameter("blockLearning");
            if (explainTabPlayed != null
                  && explainTabPlayed.equals("true"))
               m += "_block";
         }
         if (pieIsHere(3) && (display == 7 || display == 200))
            m = "s";
         // A parameter of that name overrides the translated text.
         String monitNumber = getParameter(prefix + "tutormonit" + display
               + m);
         if (monitNumber != null && monitNumber.length() != 0)
            vNb.addElement(monitNumber);
         else
            vNb.addElement(Text.getText().readHashtable(
                  prefix + "tutormonit" + display + m));
      }
      else
         vNb.addElement(Text.getText().readHashtable(
               prefix + "tutormonit7-200full"));
      vNb.addElement(vCartoon);
      if (!noSendMessageCartoon)
         Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic,
               nameCartoon, "resetDisplay", vNb);
   }

   /**
    * Tutorial steps use pie 0, else pie 1; with neither, error is set and -1 returned.
    */
   protected int calcTutorFirstPie() {
      if (pieIsHere(0))
         return 0;
      if (pieIsHere(1))
         return 1;
      System.err
            .println("PieText: ### error: no pies found for the tutorial (only UNDER and CURRENT checked)");
      error = true;
      return -1;
   }

   /**
    * Chooses the slice the tutorial pulls out. A firstPartOutTutorial list wins: its first index
    * with a non-zero current value that is not assessable, else its last index. Otherwise the
    * slice closest to 80% complete is taken, first requiring under 90% and over 30 degrees, then
    * dropping the angle, then the 90% limit, always skipping assessable slices. Example: ratios
    * 0.5, 0.85 and 1.0 give gaps 30, 5 and 20, so 0.85 wins if wide enough. The middle slice is
    * the last resort.
    */
   protected void calcTutorPartOut() {
      int ipie = calcTutorFirstPie();
      double bestGap = 100D;
      partOut = -1;
      if (getParameter("firstPartOutTutorial") != null) {
         StringTokenizer st = new StringTokenizer(
               getParameter("firstPartOutTutorial"), ",");
         for (partOut = Integer.parseInt(st.nextToken()); (cur_val[ipie][partOut] == 0 || isAssess(
               ipie, partOut))
               && st.hasMoreTokens(); partOut = Integer.parseInt(st
               .nextToken()))
            ;
      }
      if (partOut == -1) {
         for (int i = 0; i < nTopic[ipie]; i++)
            if (Math.abs(80D - 100D * ratio[ipie][i]) < bestGap
                  && ratio[ipie][i] < 0.90000000000000002D
                  && percent[ipie][i] * 360D > 30D && !isAssess(ipie, i)) {
               bestGap = Math.abs(80D - 100D * ratio[ipie][i]);
               partOut = i;
            }

      }
      if (partOut == -1) {
         bestGap = 100D;
         for (int i = 0; i < nTopic[ipie]; i++)
            if (Math.abs(80D - 100D * ratio[ipie][i]) < bestGap
                  && ratio[ipie][i] < 0.90000000000000002D
                  && !isAssess(ipie, i)) {
               bestGap = Math.abs(80D - 100D * ratio[ipie][i]);
               partOut = i;
            }

      }
      if (partOut == -1) {
         bestGap = 100D;
         for (int i = 0; i < nTopic[ipie]; i++)
            if (Math.abs(80D - 100D * ratio[ipie][i]) < bestGap
                  && !isAssess(ipie, i)) {
               bestGap = Math.abs(80D - 100D * ratio[ipie][i]);
               partOut = i;
            }

      }
      // prefer a part that has a current value
      if (partOut != -1 && cur_val[ipie][partOut] == 0) {
         for (int i = 0; i < nTopic[ipie]; i++)
            if (Math.abs(80D - 100D * ratio[ipie][i]) < bestGap
                  && cur_val[ipie][i] != 0 && !isAssess(ipie, i)) {
               bestGap = Math.abs(80D - 100D * ratio[ipie][i]);
               partOut = i;
            }

      }
      if (partOut == -1)
         partOut = nTopic[ipie] / 2;
   }

   /**
    * Configures the current step: resets labels and flags, sets visible pies and interaction per
    * display, applies selector, light and print overrides, then computes the title band and
    * layout, places labels, focuses a slice when the step needs it and redraws the buffer.
    */
   protected void putFlags() {
      int focusSelectedSlice = 0;
      drawLegend = false;
      // Reads modeStudent before it is reset below, so the previous step's value counts here.
      drawLabel = modeStudent || size().width > minSize;
      fillPie = true;
      mouseMoveAllow = false;
      modeReady = false;
      modeStudent = true;
      mouseTranslate = false;
      displayAboveName = true;
      if (orderLabelToSlice)
         displayAboveName = false;
      displayShortTitle = false;
      if (getParameter("displayShortTitle") != null
            && getParameter("displayShortTitle").equals("true"))
         displayShortTitle = true;
      pieOut = -1;
      boolean drawTop = !classReport;
      // Top values are drawn except in class reports and before step 3; overrideDrawOver decides
      // when set.
      if (display < 3)
         drawTop = false;
      if (getParameter("overrideDrawOver") != null)
         drawTop = getParameter("overrideDrawOver").equals("true");
      for (int i = 0; i <= 4; i++) {
         pieVisible[i] = false;
         for (int j = 0; j < nTopic[i]; j++)
            label[i][j].setValues(cur_val[i][j], max_val[i][j], drawLabel,
                  drawTop, col[i][j], bgColor);

      }

      unsetLabelToDisplay();
      switch (display) {
      case 1:
         pieVisible[calcTutorFirstPie()] = true;
         calcTutorPartOut();
         fillPie = false;
         Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "back",
               "disable", null);
         break;
      case 2:
         pieOut = calcTutorFirstPie();
         pieVisible[pieOut] = true;
         calcTutorPartOut();
         fillPie = false;
         break;
      case 3:
         pieVisible[0] = true;
         break;
      case 4:
         pieVisible[1] = true;
         break;
      case 5:
         pieVisible[2] = true;
         break;
      // Falls through to the 6 and 25 settings with mode ready added; likewise 8 and 9 fall
      // through to 10 after resetting tutorSize, and 301 to 302 after changing nolinkColor.
      case 50:
         modeReady = true;
      case 6:
      case 25:
         for (int i = 0; i <= 2; i++)
            pieVisible[i] = true;

         drawLegend = true;
         drawLabel = nPie == 1;
         mouseMoveAllow = true;
         mouseTranslate = true;
         break;
      case 7:
         displayAboveName = false;
         pieVisible[4] = true;
         pieVisible[3] = true;
         drawLegend = true;
         mouseMoveAllow = true;
         modeReady = true;
         mouseTranslate = true;
         break;
      case 8:
      case 9:
         tutorSize = 0;
      case 10:
         displayAboveName = false;
         // focusSelectedSlice marks the steps where the slice selected in displayTopic is made the outlying slice
         // and the mouse is placed on it.
         focusSelectedSlice = 1;
         pieVisible[4] = true;
         pieVisible[3] = true;
         drawLegend = true;
         mouseMoveAllow = true;
         break;
      case 100:
         for (int i = 0; i <= 2; i++)
            pieVisible[i] = true;

         drawLegend = true;
         mouseMoveAllow = true;
         modeReady = !classReport;
         modeStudent = false;
         mouseTranslate = true;
         break;
      case 200:
         displayAboveName = false;
         pieVisible[3] = true;
         pieVisible[4] = true;
         drawLegend = true;
         mouseMoveAllow = true;
         modeReady = true;
         mouseTranslate = true;
         break;
      case 201:
         for (int i = 0; i <= 2; i++)
            pieVisible[i] = true;

         drawLegend = true;
         drawLabel = false;
         mouseMoveAllow = false;
         mouseTranslate = true;
         break;
      case 250:
         displayAboveName = false;
         pieVisible[3] = true;
         pieVisible[4] = true;
         drawLegend = true;
         mouseMoveAllow = true;
         modeReady = false;
         mouseTranslate = true;
         break;
      case 300:
         displayAboveName = false;
         pieVisible[3] = true;
         pieVisible[4] = true;
         drawLabel = false;
         drawLegend = false;
         mouseMoveAllow = true;
         modeReady = true;
         modeStudent = true;
         mouseTranslate = true;
         displayShortTitle = true;
         break;
      case 301:
         nolinkColor = writeColor;
      case 302:
         for (int i = 0; i <= 2; i++)
            pieVisible[i] = true;

         drawLabel = false;
         drawLegend = false;
         mouseMoveAllow = true;
         modeReady = true;
         mouseTranslate = true;
         displayShortTitle = true;
         // teacherMode must be set for displays 301 and 302, since equals is called on its value.
         modeStudent = !getParameter("teacherMode").equals("true");
         break;
      }
      if (isSliceSelector)
         drawLegend = false;
      if (light_mode)
         drawLegend = false;
      if (Parameters.getParameter(this, "print", "").equals("applet")) {
         drawTrame = true;
         drawLabel = true;
         mouseMoveAllow = false;
         mouseTranslate = false;
         modeReady = false;
      }
      // Example: tinyFntHeight 11 and full titles give 55 with headings and 38 without, plus
      // gradeSpace.
      if (newTitleMode)
         gradeHeight = tinyFntHeight * (displayShortTitle ? 3 : 5)
               - totalTitleBrSpaceReduce;
      else if (displayAboveName)
         gradeHeight = tinyFntHeight * (displayShortTitle ? 3 : 5);
      else
         gradeHeight = (int) (tinyFntHeight
               * (displayShortTitle ? 2D : 3.5D));
      gradeHeight += gradeSpace;
      pieHeight = (ap_height - gradeHeight) - legendHeight - SpaceLegend;
      if (display == 300 || display == 301 || display == 302)
         pieHeight = (int) (pieHeight * ratioHeight);
      makeLegend();
      makeCenters();
      valideR(fillPie);
      posLabel(false);
      if (modeReady)
         modeReadyOn(false);
      // Finds the slice of pieOut whose group is the topic panel's selection.
      if (focusSelectedSlice != 0) {
         partOutMem = displayTopic.getOneItemTopic();
         pieOut = displayTopic.getOneItemPie();
         for (partOut = 0; partOut < nTopicMax
               && group[pieOut][partOut] != partOutMem; partOut++)
            ;
      }
      drawTitle(imgGraphics);
      if (pieOut != -1) {
         translateXY(pieOut, partOut);
         currentRadian[pieOut][partOut] = radian[pieOut][partOut];
      }
      redrawAll(imgGraphics, false);
      if (display == 7 && displayTopic.getOneItemTopic() == -1)
         Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "next",
               "disable", null);
      // Display 10 enlarges the panel by 2 per call; when it cannot grow, next and back are
      // disabled.
      if (display == 10) {
         tutorSize += 2;
         if (!displayTopic.resize(tutorSize)) {
            Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic,
                  "next", "disable", null);
            Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic,
                  "back", "disable", null);
         }
      }
      else {
         displayTopic.initSize();
      }
      if (focusSelectedSlice != 0) {
         // place the mouse in the middle of the selected slice
         mouseX = cx[pieOut]
               + translateX[pieOut][partOut]
               + (int) ((r[pieOut] / 2)
                     * Math.cos((startAngle[pieOut][partOut] * Math.PI)
                           / 180D));
         mouseY = cy[pieOut]
               + translateY[pieOut][partOut]
               - (int) ((r[pieOut] / 2)
                     * Math.sin((startAngle[pieOut][partOut] * Math.PI)
                           / 180D));
         // The panel's pointer is placed on the selected item's row so it shows highlighted.
         displayTopic.setTopic(-1, -1);
         displayTopic.setTopic(pieOut, partOutMem);
         displayTopic.setMouse(displayTopic.xPos + TextPanel.BorderLeft
               + 2, displayTopic.yPos + TextPanel.BorderTop
               + displayTopic.titleHeight + 2 + displayTopic.incSize
               + displayTopic.getOneItemNb()
               * displayTopic.ELEMENTH, display >= 9);
      }
      pleaseWait = false;
   }

   /**
    * Adjusts step bookkeeping: display 201 falls back to 200 without pie 1 or without both pies 0
    * and 2; the print button is added on entering 6 and removed on leaving; steps up to 20 store
    * min(display, 7) for resuming; labels are reset.
    */
   protected void putSomeFlags() {
      if (display == 201
            && (!pieIsHere(1) || !pieIsHere(0) && !pieIsHere(2)))
         display = 200;
      String lqq = "";
      if (display == 6 && !printOn) {
         lqq = "add";
         printOn = true;
      }
      else if (printOn) {
         lqq = "remove";
         printOn = false;
      }
      if (lqq.length() != 0) {
         Vector nb = new Vector(1);
         nb.addElement("print");
         Pack.addDebug(myPage, myMagic, myName, "Sending " + lqq
               + " print to MenuTop");
         Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic,
               "menutop", lqq, nb);
         Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic,
               "menutop", "addDone", null);
      }
      if (display <= 20)
         Pack.setMemory(myPage, myMagic, myName + "_stepPie", String
               .valueOf(Math.min(display, 7)));
      resetLabel();
   }

   /**
    * True when no animation runs and initialisation has ended.
    */
   protected boolean noAnim() {
      if (currentAnim == 0 && endInit)
         return true;
      return false;
   }

   /**
    * Goes one step back and returns false only at display 1, so the caller runs the page's own
    * back action. Steps whose pies are absent are skipped: from 4 without pie 0 it lands on 2.
    * Going back to 6 with several pies unmerges instead of redrawing. Display 100 and running
    * animations are ignored.
    */
   public boolean onBack() {
      dbPrint(1, "SAM: PieText onBack()\n");
      if (display == 100 || !noAnim())
         return true;
      if (display == 1)
         return false;
      int olddisplay = display;
      display--;
      if (display == 5 && nPie == 1)
         display = 2;
      if (display == 5 && !pieIsHere(2))
         display = 4;
      if (display == 3 && !pieIsHere(0))
         display = 2;
      if (olddisplay == 7 && displayTopic.getOneItemTopic() == -1)
         Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "next",
               "enable", null);
      putSomeFlags();
      switch (display) {
      case 6:
         imgGraphics.setColor(bgColor);
         imgGraphics.fillRect(MypieBorderX, MypieY, mypieW + MypieShadow, mypieH
               + MypieShadow);
         if (nPie > 1) {
            unmerge();
            sayMonit();
            return true;
         }
         break;
      }
      imgGraphics.setColor(bgColor);
      imgGraphics.fillRect(0, 0, ap_width, gradeHeight + pieHeight
            + (orderLabelToSlice ? 100 : 0));
      drawMyPie();
      putFlags();
      sayMonit();
      repaint();
      return true;
   }

   /**
    * Goes one step forward, skipping steps without their pies; 10 stays 10. Returns false, so the
    * caller leaves the page, past step 6 with stopTutor or at 7 with isGameOver "1". From 1 it
    * pulls a slice out, from 2 (unless jumping to 6) it fills the pies, and from 6 it merges when
    * there is something to merge.
    */
   public boolean onNext() {
      if (display == 100 || !noAnim())
         return true;
      int olddisplay = display;
      if (display != 10)
         display++;
      if (display == 2)
         Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic,
               "back", "enable", null);
      if (display == 3 && nPie == 1)
         display = 6;
      if (display == 3 && !pieIsHere(0))
         display = 4;
      if (display == 5 && !pieIsHere(2))
         display = 6;
      String stopTutor = getParameter("stopTutor");
      if (stopTutor != null && stopTutor.equals("true") && display > 6)
         return false;
      String isGameOver = getParameter("isGameOver");
      if (display == 7 && isGameOver != null && isGameOver.equals("1"))
         return false;
      putSomeFlags();
      switch (olddisplay) {
      case 1:
         outPart();
         sayMonit();
         return true;

      case 2:
         if (display != 6) {
            for (int j = 0; j <= 4; j++) {
               for (int i = 0; i < nTopic[j]; i++)
                  label[j][i].setOver(true);

            }

            sayMonit();
            posLabel(true);
            redrawAll(imgGraphics, false);
            fillPieBegin();
            return true;
         }
         break;
      case 6:
         Pack.setMemory(myPage, myMagic, myName + "-display7", "true");
         if (nPie <= 1 && !pieIsHere(3)) {
            break;
         }
         merge();
         sayMonit();
         return true;
      }
      imgGraphics.setColor(bgColor);
      imgGraphics.fillRect(0, 0, ap_width, gradeHeight + pieHeight);
      drawMyPie();
      putFlags();
      sayMonit();
      repaint();
      return true;
   }


// ---------------------------------------------------------------------

  //-------------------------------
  //      reception des messages
  //-------------------------------

  public void rcptMessage(String senderP,String senderM,
                          String senderN,String mess,
                          Object o,Vector v) {

    // Dispatches messages by name. The data replies feed the launch gate; "print_rqst" and
    // "printRequested" return the serialised chart, or a cancel while busy; "next" and "back" call
    // onNext and onBack and leave the page when they return false; "animBeep" advances animations;
    // "sleep" and "wakeUp" freeze and release input.
    if (mess==null) return;

    if (mess.compareTo("answerAll")==0) {
      piesData=(Vector)o;
      allReceived=true;
      if (readyToInit && allReceived && readyListReceived && !initLaunched) {
        launchInit("1");
      }
    }

    if (mess.compareTo("answerReadyList")==0) {
      readyData=(Vector)o;
      readyListReceived=true;
      if (readyToInit && allReceived && readyListReceived && !initLaunched) {
        launchInit("3");
      }
    }

    if (mess.compareTo("language")==0 && endInit) {
      putSomeFlags();
      putFlags();
      sayMonit();
      repaint();
      return;
    }

    if (mess.compareTo("print_rqst")==0 || mess.equals("printRequested")) {
      if (!noAnim() || !endInit) {
        Pack.sendMessage(myPage,myMagic,myName,
                         senderP,senderM,senderN,
                         "print_cancel",null);
        System.out.println("Print canceled by Piechart.");
        return;
      }
      String s="";
      final String sep="[";

      // Print format: "{", visible count, "[", 1 or 0 for pie 0, "[", then per pie radius, centre,
      // line count, heading and title lines, slice count and, per slice, name, value text, start
      // and end angles, radii and colour label, each followed by "[", and a closing "}". Example
      // opening: "{2[1[" for two visible pies with pie 0 present.
      int nVis=0;
      for (int i=0;i<=4;i++) if (pieVisible[i] && pieIsHere(i)) nVis++;

      s="{" + nVis + sep;

      // Bidouille : regarder si vrai camembert
      if (pieIsHere(0)) s=s + 1;else s=s + 0;

      s=s + sep;

      for (int i=0;i<=4;i++) if (pieVisible[i] && pieIsHere(i)) {
        s=s + r[i] + sep + cx[i] +
          sep + cy[i] + sep;
        final StringTokenizer st=new StringTokenizer(aboveNamePie[i] +
                                                     "\n" + namePie[i],"\n");
        s=s + st.countTokens() + sep;
        if (st.hasMoreTokens()) s=s + st.nextToken() + sep;
        if (st.hasMoreTokens()) s=s + st.nextToken() +
          nameOver_pie[i] + sep;
        while (st.hasMoreTokens()) s=s + st.nextToken() + sep;

        s=s + nTopic[i] + sep;
        for (int j=0;j<nTopic[i];j++) {
          if (drawLegend) {
            if (setToAbrLabel)
              s=s + Text.getText().
                  readHashtable(label[i][j].getLabel() + "abr") + ": ";
            s=s + Text.getText().readHashtable(label[i][j].getLabel());
          } else s=s + " ";

          s=s + sep + label[i][j].getNamePer() +
              sep + startAngle[i][j] + sep +
              (startAngle[i][j]-angle[i][j]) + sep +
              currentRadian[i][j] + sep +
              ((i==4 || i==3 || displayLecture)?
                       radian_pre[i][j]:0) +
              sep + Colors.getLabel(col[i][j]) + sep;


        }
      }

      s=s + "}";
      final Vector u=new Vector(2);
      u.addElement(myName);
      u.addElement(s);

      // The acknowledgement name matches the request name.
      if (mess.equals("printRequested")) {
        Pack.sendMessage(myPage,myMagic,myName,
                         senderP,senderM,senderN,
                         "printAcknowledge",u	);
      } else {
        Pack.sendMessage(myPage,myMagic,myName,
                         senderP,senderM,senderN,
                         "print_ack",u	);
      }
    }

    if (mess.equals("next") && endInit && !onNext()) {
      // boutons next propres aux applets passage au deuxieme niveau ou fin them
      String ret=getParameter("isGameOver");
      // At step 7 with isGameOver "1" the regular full report is opened; otherwise the next
      // domain's page, and the stored step is forgotten unless blockLearning is "true".
      if (display==7 && ret!=null && ret.equals("1")) {
        final Vector u=new Vector(2);
        u.addElement(getParameter("drRegularFull"));
        u.addElement(getParameter("student_target"));
        Pack.sendMessage(myPage, myMagic, myName,
            getParameter("net_page"), myMagic, "net", "submitURL", u);

      } else {
        Vector u=new Vector(4);
        u.addElement(getParameter("student_nextPage"));
        u.addElement(myPage);
        u.addElement("domain");
        u.addElement(getParameter("student_nextDomain"));
        Pack.sendMessage(myPage,myMagic,myName,
                         getParameter("net_page"),myMagic,"net","submitURL",u);

        ret=getParameter("blockLearning");
        if (ret==null || !ret.equals("true"))
          Pack.removeMemory(myPage,myMagic,myName + "_stepPie");
      }

    }

    if (mess.equals("back") && !onBack()) {
      // boutons back propres aux applets passage au module precedent
      final Vector u=(Vector)o;
      // The back message must carry a Vector whose first element is a script for Parser.
      Parser.eval(myPage,myMagic,myName,(String)u.elementAt(0));
    }

    if (mess.equals("clearMemory"))
      Pack.removeMemory(myPage,myMagic,myName + "-display");


    if (mess.equals("sleep")) {
      sleep=true;
      if (myPieMap!=null) {
        myPieMap.desable();
        repaint();
      }
      // curseur d'attente
      setMyCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    if (mess.equals("wakeUp")) {
      sleep=false;
      if (myPieMap!=null) {
        myPieMap.enable();
        repaint();
      }
      resetMyJdkCursor();
    }

    if (displayTopic!=null && mess.equals("popupReady")) displayTopic.setCurrentTopic();
    // Each tick advances the counters and repaints; paint then runs one animation step.
    if (mess.equals("animBeep")) {
      animCpt++;
      for (int i=0;i<=4;i++) frame[i]++;
      repaint();
    }

    // Deferred merge requested in display 201.
    if (mess.equals("waitMerge")) {
      display=200;
      sayMonit();
      merge();
    }

    if (windowWarning!=null && mess.equals("displayWarning")) windowWarning.setCurrent();

    if (mess.equals("initRepaint")) {
      initRepaint();
      return;
    }
  }

// ---------------------------------------------------------------------

  //-----------------------------------
  //     redefinitions des methodes
  //            du PanelApplet
  //-----------------------------------

  public boolean isBusy() {
    // Always reports idle.
    return false;
  }

  public void resetMyCursor() {
    resetMyJdkCursor();
  }

  public void setMyHandCursor() {
    // curseur main
    setMyCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }

  /**
   * Redraws the buffer and schedules a screen repaint.
   */
  public void doRepaint() {
    redrawAll(imgGraphics, false);
    repaint();
  }

// ---------------------------------------------------------------------

  //---------------------------
  // portion de methode recuperee avec l'interface
  //        MyPieMapChoiceListener
  //---------------------------

  /**
  * defining what to do when a button is chosen
  * (1==SHOW MAP)
  */
  public void buttonChoose(int button) {
    // Button 1 opens the map page through the net module; teacher mode adds "#file" "true", and
    // extra_mymap_param is split on & and = into more key and value entries, so "a=1&b=2" adds a,
    // 1, b, 2.
    if (button==1) {
      final Vector v=new Vector(6);
      v.addElement(getParameter("myPageMap"));
      v.addElement(getParameter("myPageMapName"));
      v.addElement("myMap");
      v.addElement("true");
      if (!modeStudent){
        v.addElement("#file");
        v.addElement("true");
      }
      String extraMap=getParameter("extra_mymap_param");
      if (extraMap!=null) {
        StringTokenizer st=new StringTokenizer(extraMap, "&=");
        while (st.hasMoreTokens()) {
          v.addElement(st.nextToken());
        }
      }
      Pack.sendMessage(myPage,myMagic,myName,
                       getParameter("net_page"),myMagic,"net","submitURL",v);
    }
  }
}
