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

public class PieText extends PanelApplet implements Runnable, Messages, MouseListener,
                                      MouseMotionListener, KeyListener, MyPieMapChoiceListener {
  static double MinPercentSlice = 3.;

  public final static String Page_Timer =  "module";
  public final static String Name_Timer =  "timer";
  public final static String Msg_Timer_Anim =  "animBeep";

  public final static String Wait_Merge_Msg = "waitMerge";
  public final static String Wait_Merge_Delay = "1500";


  static int minSize = 500;
  static int SpaceLegend = 15;
  static int ShadowPieLow = 5;
  static int ShadowPieHigh = 5;
  static int ShadowPiePress = 0;
  static int angleShadowPie = 330;
  boolean drawTrame = false;
  double ShadowPieX;
  double ShadowPieY;

  static String PleaseWait = "Please wait...";
  static String InternalError = "Internal Error";
  static String noTopicError = "Unexpected Error";

  boolean error = false;

  boolean noSendMessageCartoon = false;

  static boolean hiddenFeature = false;

  static int DEBUG =0;

  boolean drag = false;
  boolean mouseDragged = false;

  int frame[];
  String delay = "50";
  int display = 100;
  int nPie;
  int nTopic[];
  int nTopicMax,count[];
  boolean pieVisible[];
  String namePie[], aboveNamePie[];
  boolean pre_state[];

  boolean lectureFeature = false;
  boolean displayLecture = false;

  int zoom_val[][],max_val[][],cur_val[][],pre_val[][];
  String nameOver_pie[];
  //Values ...
  int asum[];
  double percent[][];
  int angle[][], animAngle[][],startAngle[][], animStartAngle[][];
  int radian[][],currentRadian[][],radian_pre[][];
  double ratio[][], ratio_pre[][];


  int group[][];
  int r[],animR[];

  int fntHeight,tinyFntHeight,fntDescent,pieHeight;
  double ratioHeight=1; // default value
  int gradeHeight;
  int legendHeight;
  //Position
  int cx[],cy[],animCx[],animCy[];
  int translateX[][],translateY[][],pieIsTranslated[][];
  int ap_height,ap_width;


  //Labels
  protected TopicName label[][];

  public TopicName labelLegendAll[];
  protected int labelLegendAllLength;
  public TopicName labelLegend[];
  protected int labelLegendLength;
  protected boolean setToAbrLabel = false;

  protected boolean displayOverTotal = false;

  Vector labelTab,tmpLabelTab;
  Color col[][],brighterCol[][], grayCol[][], brighterGrayCol[][];
  String filepath;

  int pieOut;
  int partOut;
  int partOutMem;
  int tutorSize;

  static int stepOut= 10;
  static int stepMerge = 20;
  protected static final int NOANIM = 0;
  protected static final int OUTPARTANIM = 1;
  protected static final int FILLPIEANIM = 2;
  protected static final int MERGEANIM = 3;
  protected static final int UNMERGEANIM = 4;

  int currentAnim = 0;
  int animCpt;

  LegendPanel2 displayLegend;
  Graphics ggg;
  Image img;
  Font fnt ;

  Font tinyFnt;
  Font smallFnt;
  Font bigFnt;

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

  double ColorSat = 2.75;
  public int mouseX,mouseY;
  private int mouseOn=-1;
  private int mouseSelect=-1;
  private int mouseWasOn=-1;
  private int mousePie= -1;
  private int mouseWasPie= -1;
  private boolean mouseWasDown=false;
  private int mouseAssessOn =-1;

  public TextPanel displayTopic;


  protected boolean endInit = false;
  protected boolean intError = false;
  protected boolean firstEndInit;


  protected boolean pleaseWait = false;
  protected boolean readyToInit = false;
  protected boolean readyListReceived = false;
  protected boolean allReceived = false;
  protected boolean initLaunched = false;
  protected boolean sleep = false;

  Thread initThread;


  public boolean  multiDomains = false;

  // Identifiants du module qui fournit les donnees
  protected String pageCalc;
  protected String nameCalc;
  protected String nameCartoon;

  protected  Vector piesData;
  protected  Vector readyData;

  protected boolean classReport = false;

  boolean initDone = false;

  protected MyPieMapChoiceSwitch myPieMap;
  protected boolean useMyMapButton = false;
  protected static int MypieX=1;
  protected static int MypieY=1;
  protected static int MypieBorderX=7;
  protected static int MypieBorderY=8;
  protected static int MypieShadow=2;
  protected int mypieW;
  protected int mypieH;

  protected TextWarning windowWarning;

  public String flagWatching;


  public final static int UNDER = 0;
  public final static int CURRENT = 1;
  public final static int ABOVE = 2;
  public final static int LEARN = 3;
  public final static int MERGE = 4;

  protected boolean newTitleMode=false;
  protected int totalTitleBrSpaceReduce;
  protected int titleBrSpaceReduce;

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

  protected boolean[][] calcValTopicNameLineBreak;
  protected boolean labelLineBreak = false;
  protected boolean noTextPanel = false;
  protected boolean newLabelPositionCalculation = false;
  protected boolean orderLabelToSlice = false;

  protected int gradeSpace;
  protected int spaceAbove = -1;
  protected int setRay = -1;
  protected int setTranslate = -1;
  protected int distanceAddLabelLine = -1;
  protected boolean labelNotMove = false;

  private boolean sendExitToLegend = false;

  /**
   * Prints only when the level is at most DEBUG; DEBUG is 0 unless the page sets DEBUG to "all",
   * which raises it to 100.
   */
  public final void dbPrint(int val, String text) {
    if (val <= DEBUG)
      System.out.println(text);
  }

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
    Pack.setObject(myPage, myMagic, myName,myCache, this);
    Pack.subscribe(myPage, myMagic, myName,"print");

    this.setBackground(bgColor);
    ap_height = size().height;
    ap_width = size().width;

    // Applets shorter than 200 pixels use a 10-point base font; all other fonts derive from it,
    // e.g. big font 12*3/2 = 18.
    if (ap_height < 200) {
      fntHeight = 10;
    }

    else
      fntHeight=12;

    fnt = new Font("Dialog",Font.PLAIN, fntHeight);
    tinyFntHeight = fntHeight-1;
    tinyFnt=new Font("Dialog",Font.PLAIN, tinyFntHeight);
    bigFnt = new Font("Roman",Font.PLAIN, fntHeight * 3 / 2);
    smallFnt = new Font("Roman",Font.BOLD, fntHeight);

    // init_bis runs before the title and slice parameters below are read, so it cannot depend on
    // them.
    launchInitBis();



    titleBrSpaceReduce = Parameters.getParameter(this, "title_br_space_reduce", 0);
    if (!Parameters.getParameter(this, "title_line_1", "").equals("")) {
      newTitleMode=true;
      if (Parameters.getParameter(this, "title_line_2", "").equals("")) {
        // A missing second or third title line reduces the title space by one tiny-font line each,
        // and the reduce parameter counts twice, e.g. only line 1 with reduce 3 and font 11 gives
        // 11+11+6 = 28.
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
      while (blankSlicesT.hasMoreTokens())
        blankSlicesH.put(blankSlicesT.nextToken(), "true");

      //slicesAction is a String of key;value pairs separated by ';'
      StringTokenizer slicesActionT = new StringTokenizer(Parameters.getParameter(this, "slicesAction", ""), ";");
      while (slicesActionT.hasMoreTokens())
        slicesActionH.put(slicesActionT.nextToken(), slicesActionT.nextToken());
      nonActiveSlicesColor = getColorParameter("nonActiveSlicesColor", nonActiveSlicesColor);
      activeSlice = Parameters.getParameter(this, "activeSlice", activeSlice);
      activeSlice_save = activeSlice;

      showFullSliceTitle = true;
      noMyPieIcon = true;
    }
    light_mode = Parameters.getParameter(this, "light_mode", false);
    // Later flags override earlier ones: enableFullSliceTitle wins over disableFullSliceTitle,
    // which wins over light_mode and slice selector defaults.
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

    // Without the new calculation, spaceAbove keeps -1 unless given, and gradeSpace stays 0.
    if (newLabelPositionCalculation) {
      gradeSpace = Parameters.getParameter(this, "gradeSpace", 20);
      spaceAbove = Parameters.getParameter(this, "spaceAbove", 2);
      distanceAddLabelLine = Parameters.getParameter(this, "distanceAddLabelLine", -1);
      labelNotMove =Parameters.getParameter(this,"labelNotMove",false);
    }
    else spaceAbove = Parameters.getParameter(this, "spaceAbove", spaceAbove);

  }



  public void launchInitBis() {
    init_bis();
  }



  protected Vector readStates(String prefix, String[] domains) {
    String key=null;
    Vector res = new Vector();
    int length=domains.length;
    int index=0;
    // The separator is appended once here, so keys take the form prefix_domain_index, e.g.
    // "state_math_0".
    prefix+="_";
    // Rows are numbered from 0 and the first domain decides how many exist: the loop stops at the
    // first index whose parameter for domains[0] is missing or the literal "null". Other domains
    // are read for the same index even if absent, leaving null in the row.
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
    // A stored step value replaces display only when the parameter gave 20 or less.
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
      ratioHeight=Double.valueOf(param).floatValue();
    }
    // initialization data sent to the calculation module
    Vector init=new Vector(12);
    param= getParameter("depth");
    if (param==null)
      param="2";
    init.addElement(new Integer(param));
    // maskDomainList is required; a null value makes the tokenizer throw. Its token count sets the
    // length of every per-domain array built below.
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
      String ret[]=new String[length+1];
      // Slot 0 of each goal array holds the title with the standard name in parentheses; slots
      // 1..length hold one mask per domain in domains order.
      ret[0]=getParameter("goal"+type+"_name")+"\n("+getParameter("standard"+type+"_name")+")";
      for (int i=0;i<length;i++)
        ret[i+1]=getParameter("mask"+type+"_"+domains[i]);
      init.addElement(ret);
    }
    String ret[]=new String[length+1];


    // With several domains the learn title comes from the shared text table; with one domain the
    // standard name is added only when non-empty.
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
      // Empty or missing lecture entries become "" so the array has no nulls; any non-empty entry
      // turns the lecture feature on.
      if (lect[i]!=null && !lect[i].equals(""))  {
        lectureFeature=true;
      }
      else lect[i]="";

    }
    init.addElement(lect);
    param=getParameter("displayLecture");
    displayLecture=(param != null) && param.equals("true");


    param=getParameter("depth_toc");
    init.addElement(param==null?new Integer(1): new Integer(getParameter("depth_toc")));


    int max_unknown =  (getParameter("max_unknown")==null) ? 0: Integer.parseInt(getParameter("max_unknown"));
    int max_unknown_percent =  (getParameter("max_unknown_percent")==null) ? 0:Integer.parseInt(getParameter("max_unknown_percent"));
    // The four extra elements are added only when max_unknown is positive, so the vector is 12 or
    // 16 elements long.
    if (max_unknown>0) {
      init.addElement(new Integer(max_unknown));
      init.addElement(new Integer(max_unknown_percent));
      init.addElement(readStates("assess_state", domains));

      init.addElement(readStates("assessed", domains));

    }

    //mise en memoire des maskLearn dans le cas d'un mode exclusif.
    for (int i=0;i<length;i++) {
      String exclu = getParameter("mask_exclu_"+domains[i]);
      if (exclu!= null)
        Pack.setMemory("",myMagic,"maskLearn_"+domains[i],exclu);
    }

    // pageCalc read from the parameters is overwritten here; the calculation module is always
    // addressed on this applet's own page.
    pageCalc=myPage;
    DraftReport draft = new DraftReport();
    draft.initFromPie(pageCalc,myMagic,nameCalc,myCache,getParameter("noZoomSlice"),MinPercentSlice);



    // initialize is sent with sendMessageNow before askAll and askReadyList are queued, so the
    // calculation module has its setup vector before it answers either request.
    Pack.sendMessageNow(myPage, myMagic,myName,pageCalc, myMagic,nameCalc,"initialize",init);
    Pack.sendMessage(myPage, myMagic,myName,pageCalc, myMagic,nameCalc,"askAll",null);
    // A class report that is not a slice selector never asks for the ready list, so the flag is
    // set here; otherwise launchInit could never be reached.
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

    // If the off-screen image cannot be made at the applet size, the size is taken from xheight
    // and xwidth and the image is created again; missing parameters then make valueOf throw.
    try {
      img = createImage(ap_width, ap_height);
    } catch (Exception e) {
      dbPrint(1, "SAM: PieText, init(): exception\n");
      ap_height = Integer.valueOf(getParameter("xheight")).intValue();
      ap_width = Integer.valueOf(getParameter("xwidth")).intValue();

      dbPrint(1, "SAM: PieText, init() exception: "+ ap_height+" | "+ap_width+"\n");
      img = createImage(ap_width, ap_height);
    }
    ggg = img.getGraphics();
    ggg.setFont(fnt);
    Pack.addDebug(myPage, myMagic,myName,"fill rect in init_bis");
    ggg.setColor(bgColor);
    ggg.fillRect(0, 0, ap_width, ap_height);


    animCpt=0;
    if (display==25) windowWarning = new TextWarning(this);

    readyToInit=true;

    // Init starts only when all three conditions hold; allReceived and readyListReceived are set
    // elsewhere, so whichever arrives last triggers launchInit. initLaunched prevents a second
    // start.
    if (readyToInit && allReceived && readyListReceived && ! initLaunched) {
      launchInit("4");
    }
    initDone=true;
  }

  public boolean pieIsHere(int n)
  {
    // Index 4 is always reported present without looking at piesData; other indices need a
    // non-null entry holding more than one element.
    if (n == 4)
      return true;
    if (piesData == null)
      return false;
    if (piesData.elementAt (n) == null)
      return false;

    // A one-element vector counts as absent.
    if (((Vector) piesData.elementAt (n)).size () > 1)
      return true;

    return false;
  }



  /**
   * Synchronized so that two callers reaching this at once cannot both see initLaunched false and
   * start two init threads.
   */
  public synchronized void launchInit(String msg) {

    Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "menutop", "button_mypie",null);
    // The menutop message above is sent on every call, including repeated ones; only the thread
    // start is guarded.
    if (initLaunched)
    {
      return;
    }
    initLaunched = true;
    initThread= new Thread(this);
    initThread.start();
  }
}
