package fenveNex.panel;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaPopup;
import fenveNex.media.MediaPopupMenu;
import fenveNex.tabed.TabEd;
import fenveNex.tools.Parameters;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Window;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An applet page that handles mouse, wheel, key, focus and repaint events for its media, and
 * registers itself with Pack from init.
 */
public class PanelPage2 extends PanelApplet 
implements PanelPageInterface,
MouseMotionListener, MouseListener, 
 KeyListener, RepaintListener, 
FocusListener, Messages ,MouseWheelListener{

public     Runtime r = Runtime.getRuntime();
/**
 * This is sampled once, when the object is created: the heap in use at that moment, which is not
 * updated later.
 */
public    long memoire = r.totalMemory() - r.freeMemory();
   protected static String Msg_CheckDisplay = "checkDisplay";

     /** Le nom de la horloge a utiliser */
     public String TIMER_NAME = "timer";

     /** la page ou se trouve le module gerant la horloge  */

     public String TIMER_PAGE = "module";

     /** le delay de la horloge  */

     public String TIMER_DELAY = "500";

     /** Le temps de vie en ms de l'objet  ,   5 sec  */

     public String TIMER_REMOVE = "5000";

   public boolean firstP = true;

    /**
     * This is static, so one table is shared by every page in the same class loader.
     */
    public static Hashtable firstMaster = new Hashtable();

    protected boolean firstPaint = true;


    protected boolean beforePaint = true;
    protected boolean setObject = false;
    protected boolean useRepaintTrick = true;
    protected int countRepaint;

    /**
     * The default is 10, and the "maxCountRepaint" parameter overrides it in init.
     */
    protected int maxCountRepaint = 10;

    protected int countFocus;

    protected boolean hasFocus=false;


   protected String oldS = "start";

 public   Color bgColor ;
 public  Color fgColor ;
 public  Color switchColor ;
 public  Color switchFrameColor ;

    protected String popupBgColor = "#ffffcc";


 public Hashtable mediaHash = new Hashtable();


    protected Vector keyVect = new Vector();
    protected Vector noEffectOnKeyEvent = new Vector();
    protected int keyCursor;

    protected int prevActionKeyCursor;

    protected Image offImage;
    protected Graphics offGraphics;


    public Image offImage2;
    public Graphics offGraphics2;
    protected Image offImage3;
    protected Graphics offGraphics3;

    protected Font fnt;





    public String mediaRequestFocus;

    protected Vector linkPP2;
    public Vector externMediaDrag;



    public Window frame;
    public int heightTop;
    public boolean buttonFrameDown = false;
    public boolean repaintTopFrame = false;
    public boolean frameOpen = false;
    public boolean likeFrameOpen = false;


    public   boolean killFrameOnReopen = false;
    public  boolean firstPaintWithFrame = false;

    protected MediaPopup popupFrameTop;
    protected MediaPopup popupFrameTopMessed;

protected boolean useCloseWindowOnDock = false;
 protected String nameCloseWindow = "__close_window__";
 protected int deltaCloseWindow = 20;


 protected PanelApplet globalPanelFather;
 protected String globalMediaFather;







/** to know the size of some of the first field of the media element */
static final String NO_TABS= new String("__*_");
/**
 * Field indexes into a media element. Several names share one slot, so renumbering any of them
 * moves the others: MEDIA=0, NAME=1, TYPE=2, X=3, Y=4, H=5, W=6, FATHER=7, TABS=8.
 */
static final String NO_ACTION = MediaPopupMenu.NO_ACTION;
protected static final int MEDIA=0;
protected static final int NAME=MEDIA+1;
protected static final int TYPE=NAME+1;
protected static final int X=TYPE+1;
protected static final int Y=X+1;
protected static final int H=Y+1;
protected static final int W=H+1;
protected static final int FATHER=W+1;
protected static final int TABS=FATHER+1;



/**
 * _TABS, ALLMEDIA and MULTIPLAN all resolve to 10, and MODIFIED is 9, so all four are two names
 * for one layout.
 */
protected static final int _TABS=TABS+2;
protected static final int MODIFIED=TABS+1;

/**
 * INIT and REDRAW are both 11, and ERASE is 12.
 */
protected static final int INIT=MODIFIED+2;
protected static final int ALLMEDIA=TABS+2;

protected static final int MULTIPLAN=TABS+2;

protected static final int REDRAW=INIT;
protected static final int ERASE=REDRAW+1;

/**
 * DEPTHSENSITIVE, STYLE_PILE and ERASE share index 12.
 */
protected static final int DEPTHSENSITIVE = ERASE;
protected static final int STYLE_PILE = DEPTHSENSITIVE;


/**
 * SWITCHELEM and DRAGGABLE share index 13, then FRAME is 14, KEYEVENT 15 and FOCUSGROUP 16.
 */
protected static final int SWITCHELEM=DEPTHSENSITIVE+1;

protected static final int DRAGGABLE = SWITCHELEM;


protected static final int FRAME=DRAGGABLE+1;


protected static final int KEYEVENT=FRAME+1;


protected static final int FOCUSGROUP=KEYEVENT+1;


    protected boolean doubleBuffering = true;
    protected boolean sleep = false;

public boolean getError = false;
    protected boolean isModified = true;

     protected boolean isDragged = false;

    protected boolean initDone = false;

    protected boolean eraseAll = true;

    protected boolean waitMaster = false;

     protected boolean mediaOnFront = false;
     protected boolean paintAllMedia = true;
    protected boolean popupOnFrontTableElem = false;
    protected String popupOnFrontTableElemName = "";
    protected boolean waitMediaOnFront = false;


    /** si on clique en dehors de ce popup , il se ferme */
    protected boolean popupCloseOnClickOut = true;

    /** durant le drag , permettre de ne pas prendre en compte la souris  */
    protected boolean temporaryDisabledMouse = false;


    /** 
    si on clique sur qq chose de sensitive alors cette var est true 
    donc on ne doit pas mettre en drag ou en wakeUp .
    */

    protected boolean clickOnFront = false;


      protected boolean specialSize = false;


    protected boolean changeCursor = false;

    protected boolean readOnly = false;

    protected boolean bigRepaint = false;


    protected Object oldFatherPopup;

    protected boolean frameDisposeOk = true;



    /** quand l'image offscreen est utilisee en vb ou vc */
    protected boolean offImage2InInit = false;




    /** position on drag */

    protected int xDrag,yDrag;

    /** width in frame */
    protected   int myWidth = -1;
    protected   int myHeight = -1;

    protected String createFile = "";
    public String rootName = "root";
    protected Vector noMouseVect = new Vector();
    public Vector slaveVect;
    protected Vector slaveClone;
    public Hashtable slaveInfo;
    protected Vector noneVisibleVect = new Vector();
    protected boolean tutMode = false;
    protected boolean tutorialMode = false;
    protected boolean tutorialModeNext = false;
    protected boolean tutorialModeFinish = false;
    protected boolean tutResetOnCloseFrame = false;
    protected String tutTabedLink;
    protected boolean moduleMode = false;
    protected String myForm;
    protected String thiefName;
    /**
     * -1 means not set. init reads it from "widthAsFrame", and then from the name-prefixed form.
     */
    protected int widthAsFrame = -1;
    protected int heightAsFrame = -1;
    protected boolean useFixedPosition = false;
    protected String switchElemDrag;
    protected int xDragOnMedia = -1;
    protected int yDragOnMedia = -1;
    protected Vector grabVect;
    private boolean messageDoLostFocusSend = false;
    private boolean dontSendMessageDoLostFocus = false;
    private boolean messageFocusInSend = false;
    private Object lockFocus = new Object();
    public int DISTANCE_MIN_DRAG = 5;
    public int counterPaint;
    private boolean startInit = false;
    protected String doActionOnClick;
    protected PanelPage2Tut PP2Tut;
    public boolean usePP2Tut = false;
    protected boolean submitAlreadyCancel = false;
    public MediaPopup mediaPopupMenu;
    public MediaPopup defaultPopup;
    protected boolean giveSendEvent = false;
    protected boolean specialGiveSendEvent = false;
    protected int prev_event = -1;
    protected String tooltipName;
    protected int xTooltip;
    protected int yTooltip;
    protected int hTooltip;
    protected int wTooltip;
    /**
     * The tooltip kinds. tooltipType and oldTooltipType start at 0, which is NO_TOOLTIP.
     */
    protected static final int NO_TOOLTIP = 0;
    protected static final int DEFAULT_TOOLTIP = 1;
    protected static final int NOT_SENSITIVE_TOOLTIP = 2;
    protected int tooltipType = 0;
    protected int oldTooltipType = 0;
    protected boolean discardSleep = false;
    protected boolean wakeUpShow = false;
    protected String calculator_name;
    Point positionFrame;
    protected boolean displayTimeDebug = false;
    protected boolean initBeforeOpen = false;
    protected boolean returnAfterInit = false;
    public String showPopupWOCalName = "";
    public boolean noRightClick = false;
    public boolean isMouseClickedMediaFiged = false;
    public String tutCheckDock = "";
    public String useToolTipTut = "";
    public String useToolTipTutOn = "";
    public boolean noToolTipOKButton = false;
    public boolean mouseMovedTutTest = false;
    public boolean mouseDraggedTutTest = false;
    public String mediaNoTutTest = "";
    public String releasedMediaUnder = "";
    public boolean callTutInitYet = false;
    public boolean callInitTutAfterPaint = false;
    public boolean noFocusLost = false;
    public int autoAdjustPopupCartoonBorder;
    public boolean autoAdjustPopupCartoonWidth = false;
    protected String paintMeLast = "";
    protected int currentMouseX;
    protected int currentMouseY;
    protected boolean frame_open_tut = false;
    protected int topBarReduceW;
    protected Point dockPosition;
    protected boolean tutIsJustRightPressed = false;
    protected boolean tutIsJustRightReleased = false;
    protected boolean enableRightDrag = false;
    public boolean callTutFocusLost = false;
    public String callTabedCleanPopup = "";
    public String list_of_vals_st = "";
    public Hashtable list_of_vals = new Hashtable();
    public int num_of_vals_waiting;
    public boolean list_of_vals_st_sent = false;
    public boolean setHideCalculator = false;
    public String tutCalcObjList;
    public boolean tutPopupOpen = false;
    public boolean glossaryOpened = false;
    public boolean tutTabedFrameDone = false;
    protected String notifyActionsWhenFrameClosing = "";
    private boolean noReSetInitVal = false;
    public int tut_js_cartoon_mode;
    private boolean tutorialNoTabedCorrectNext = false;
    public boolean tutMouseClickWhenDisable = false;
    public boolean tutDisableMouseClick = false;
    protected boolean multiUndo = false;
    protected int multiUndoMaxStep = 40;
    protected String multiUndoName = "undoObjectManager";
    protected String multiUndoPage = "net";
    protected int clone_delta_x;
    protected int clone_delta_y;
    protected Point cartoonFramePt;
    protected Hashtable saveMediaHash = new Hashtable();
    protected boolean allowResize = false;
    protected String nextBtName = "";
    protected String nextBtEnableTimer = "";
    protected boolean displayTutCartoon = true;
    boolean ANTIALIASING = true;
    boolean isJavaAntiAliasing = false;
    boolean firstTime = true;
    int selectPoint;
    protected boolean firstTimeInit = true;
    protected boolean specialPaint = false;
    public boolean everybodyIsReady = true;
    boolean snapNotTaken = true;
    boolean sendLostCursorToFrame = false;
    protected int mouseX;
    protected int mouseY;
    protected int mouseReleasedX;
    protected int mouseReleasedY;
    /**
     * new String makes an instance distinct from the literal "no_result", so a reference
     * comparison matches only this sentinel.
     */
    protected String NO_RESULT = new String("no_result");
    /**
     * Both start at the sentinel, meaning no event and no media dragged yet.
     */
    protected String oldEvent = NO_RESULT;
    protected String mediaDragged = NO_RESULT;
    protected String tabPressed = "";
    String source_n;
    String source_p;
    public PanelPage2 oldPP2Under;
    private boolean mouseWasDragged = false;
    private MouseEvent mousePressedEventClonedForSetDrop;
    protected MouseEvent currentMouseEvent;
    boolean popupTop;
    boolean MessageSend = false;
    public boolean resetFrameOnClose = false;
    protected int oldKeyCursor = -1;
    protected TabEd tabedWithCartoon;
    protected boolean usePP2Cartoon = false;
    public boolean hasDragCursor = false;
    public boolean ppLinkHasCursor = false;




 /**
  * This is the default component name until init reads the "name" parameter.
  */
 public  PanelPage2(){

     setName("panelpage2");


}

   public void init(){

         myPage = getParameter("page");
         myMagic = getParameter("magic");
         myCache = getParameter("cache");

         String Ln = getParameter("name");

         // A missing or empty name falls back to the same default that the constructor sets.
         if (Ln != null && !Ln.equals("")) setName(Ln);
        else setName("panelpage2");

        showTimePP2("PP2 init 1");


        widthAsFrame = Parameters.getParameter(this,"widthAsFrame",widthAsFrame);
        // The name-specific value is read second, with the generic value as its default, so it
        // wins when both are given.
        widthAsFrame = Parameters.getParameter(this,myName+":widthAsFrame",widthAsFrame);
        heightAsFrame = Parameters.getParameter(this,"heightAsFrame",heightAsFrame);
        heightAsFrame = Parameters.getParameter(this,myName+":heightAsFrame",heightAsFrame);

        useFixedPosition = Parameters.getParameter(this,"useFixedPosition",useFixedPosition);

        // A width or height of -1 means no frame size was given. The forced repaint is on only
        // when both are missing.
        needForceRepaint = (widthAsFrame == -1 && heightAsFrame == -1);

        // This parameter can switch the forced repaint on but never off.
        if(Parameters.getParameter(this,"useForceRepaintTrick",false)) needForceRepaint = true;

        maxCountRepaint = Parameters.getParameter(this,"maxCountRepaint",maxCountRepaint);


        // A slave page, a frame page when fix0229 applies, or a page with no frame size when
        // fix0212 applies returns here. It is then never registered with Pack, gets no timer, and
        // setObject stays false.
        if(    ((getParameter("slave") != null)  && !getParameter("slave").equals(""))
            || Parameters.getParameter(this,"frame",false) && Pack.removeFix("fix0229")
            || ((widthAsFrame == -1 && heightAsFrame == -1) && Pack.removeFix("fix0212"))
         )   {

          useRepaintTrick = false;

         return;

     }
                  // This records that the page was registered with Pack. The early return above
                  // skips it.
                  setObject = true;

        Pack.setObject(myPage, myMagic, myName, myCache, this);

        // The repaint trick is on by default, and a parameter can switch it off after
        // registration.
        useRepaintTrick = Parameters.getParameter(this,"useRepaintTrick",useRepaintTrick);

        if(useRepaintTrick) {


            // The timer target and its settings are literals here, not TIMER_NAME, TIMER_PAGE or
            // TIMER_DELAY, so changing those fields leaves this request as it is: "WakeUpPaint"
            // every "250".
            Vector V = new Vector(2);
            V.addElement("WakeUpPaint");
            V.addElement("250");
            Pack.sendMessage(myPage, myMagic,  myName,
                "module", myMagic, "timer", "setTimer", V);

         }

    }


   /**
    * This switches the repaint trick off first, then initialises by the "name" parameter and runs
    * myInit.
    */
   public void init(int mode){
    useRepaintTrick = false;
    init( getParameter("name"));
    myInit();


}

}
