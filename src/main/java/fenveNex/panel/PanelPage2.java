/*
 * Hosts a page of media objects laid out from a text description: init reads the applet
 * parameters, myInit runs PP2Parser to fill mediaHash, and paint draws that element tree into an
 * off-screen image through the recursive _paint. Each mediaHash entry is a Vector giving an
 * element's object or child names, its name, type, position, size, father and several flags.
 * Keyboard focus is a cursor (keyCursor) into keyVect, the list of focusable leaf names ending
 * with NO_RESULT. The key, mouse, wheel and focus listeners find the element under the pointer
 * with underXY and pass it the event in its own coordinates. Panels sharing a cache can merge
 * under one master through the static firstMaster table, and a panel with a top strip can be
 * detached into a separate window. Popups and tooltips are shown by appending their names to the
 * root's child list, and rcptMessage turns received messages, including the names handed to the
 * timer, into these actions.
 */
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
import fenveNex.parser.Parser;
import java.util.Enumeration;
import java.util.StringTokenizer;
import fenveNex.jdk.Cursor;
import fenveNex.media.MediaObjectInterface;
import fenveNex.tools.Text;
import fenveNex.media.MediaDnD;
import fenveNex.tools.GIFEncoder;
import java.awt.AWTException;
import java.awt.image.PixelGrabber;
import java.io.FileOutputStream;
import java.io.IOException;
import fenveNex.jdk.FocusEvent;
import fenveNex.jdk.KeyEvent;
import fenveNex.media.MediaEmbeddable;
import java.awt.Event;
import fenveNex.figed.FigEd;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaTabed;
import java.awt.IllegalComponentStateException;
import java.awt.Rectangle;
import fenveNex.media.MediaObjectFactory;
import java.awt.Insets;
import fenveNex.jdk.MouseWheelEvent;
import fenveNex.media.MediaAnsed;
import fenveNex.menutop.MenuTop;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Dimension;
import java.lang.reflect.Method;
import fenveNex.jdk.RepaintEvent;
import fenveNex.scicalculator.MediaSciCalculator;

public class PanelPage2 extends PanelApplet 
implements PanelPageInterface,
MouseMotionListener, MouseListener, 
 KeyListener, RepaintListener, 
FocusListener, Messages ,MouseWheelListener{

/**
 * memoire is the heap in use (total minus free memory) sampled once when the instance is built;
 * nothing in this class updates it afterwards.
 */
public     Runtime r = Runtime.getRuntime();
public    long memoire = r.totalMemory() - r.freeMemory();
   /**
    * Timer message name: createFrame arms it as a repeated 500 ms timer for the owning panel and
    * killFrame stops it again with a stopTimer message.
    */
   protected static String Msg_CheckDisplay = "checkDisplay";

     /** Le nom de la horloge a utiliser */
     public String TIMER_NAME = "timer";

     /** la page ou se trouve le module gerant la horloge  */

     public String TIMER_PAGE = "module";

     /** le delay de la horloge  */

     public String TIMER_DELAY = "500";

     /** Le temps de vie en ms de l'objet  ,   5 sec  */

     public String TIMER_REMOVE = "5000";

   /**
    * True until the first full paint(g,step,first) reaches its end; that paint then clears it and
    * calls repaint once more, and only later paints can take the single snapshot guarded by
    * snapNotTaken.
    */
   public boolean firstP = true;

    /**
     * Shared by every instance. Under a cache id it holds the name of the first panel of that
     * cache to paint (the master); under "name_cache" it holds a panel that has registered but is
     * not yet claimed by a master. init, setSlaveArg and the slave part of paint read and write it
     * inside synchronized(firstMaster).
     */
    public static Hashtable firstMaster = new Hashtable();

    /**
     * True until paint(g,step,first) has built offImage; the key, mouse and wheel handlers ignore
     * input while it is true, and myDestroy and killAll set it back so the next paint rebuilds the
     * image.
     */
    protected boolean firstPaint = true;


    /**
     * Cleared by the first call of paint(Graphics); WakeUpPaint keeps toggling the panel's
     * visibility only while it is still true, that is, while nothing has been painted yet.
     */
    protected boolean beforePaint = true;
    /**
     * Records that Pack.setObject has already registered this panel, so init(String) does not
     * register it a second time after init() did.
     */
    protected boolean setObject = false;
    /**
     * When true, init() arms a "WakeUpPaint" timer and WakeUpPaint re-arms it, nudging the panel
     * until its first paint arrives; it is turned off for slaves, frame panels and some sized
     * panels.
     */
    protected boolean useRepaintTrick = true;
    /**
     * Number of WakeUpPaint calls so far; compared with maxCountRepaint to stop re-arming the
     * timer.
     */
    protected int countRepaint;

    /**
     * Upper bound on WakeUpPaint re-arms; with the default 10, calls 1 to 10 re-arm the timer and
     * call 11 does not.
     */
    protected int maxCountRepaint = 10;

    /**
     * Number of WakeUpFocus calls so far; WakeUpFocus stops re-arming its timer after the seventh.
     */
    protected int countFocus;

    /**
     * Set by focusGained and cleared by focusLost; WakeUpFocus keeps asking for focus only while
     * this is false.
     */
    protected boolean hasFocus=false;


   /**
    * Label of the previous showTimePP2 step, printed as the start point of the next timing line.
    */
   protected String oldS = "start";

 /**
  * Page colours: bgColor fills erased areas and starts as the component background or the
  * "background" parameter; switchColor fills the old place of an element being switch-dragged and
  * switchFrameColor outlines it at the pointer.
  */
 public   Color bgColor ;
 public  Color fgColor ;
 public  Color switchColor ;
 public  Color switchFrameColor ;

    /**
     * Background colour written into the layouts of popups built by createPopup; overridable with
     * the popupBgColor parameter.
     */
    protected String popupBgColor = "#ffffcc";


 /**
  * Maps each element name to its Vector: 0 the media object of a leaf or the list of child names
  * of a container, 1 the name, 2 the type ("leaf", "box", "pile" and other parser types), 3 x, 4
  * y, 5 height, 6 width, 7 the father's name, 8 a tab title or NO_TABS, 9 the needs-repaint flag,
  * 10 to 15 flags whose meaning depends on the type (15 is "may take keyboard focus" for leaves),
  * and for grouped media a 17th slot, index 16, naming the group head. Before the first paint getX
  * and setX also accept Hashtable values.
  */
 public Hashtable mediaHash = new Hashtable();


    /**
     * Focusable leaf names in Tab order, always ending with NO_RESULT once myInit has run, so
     * keyCursor == keyVect.size()-1 means that no media holds the keyboard cursor.
     */
    protected Vector keyVect = new Vector();
    /**
     * Names whose clicks must not take the keyboard cursor away from the current holder;
     * insertMediaAt adds inserted media here when it repaints.
     */
    protected Vector noEffectOnKeyEvent = new Vector();
    /**
     * Index into keyVect of the element holding the keyboard cursor; the last index (the NO_RESULT
     * slot) means none.
     */
    protected int keyCursor;

    /**
     * Last keyCursor that pointed at a real media when a key or mouse action finished;
     * specialGiveSendEvent sends most events to this element.
     */
    protected int prevActionKeyCursor;

    /**
     * Main off-screen image, sized to getSize(), that _paint draws into when doubleBuffering is
     * on; paint then copies it to the screen shifted by -step.
     */
    protected Image offImage;
    protected Graphics offGraphics;


    /**
     * Second image used during drags: a copy of offImage with the drag selection drawn over it.
     * myInit may create it early only to provide a Graphics for validate calls, which
     * offImage2InInit records so the first drag replaces it.
     */
    public Image offImage2;
    public Graphics offGraphics2;
    /**
     * Third image: the hatched placeholder shown while the page is detached in a frame, or the
     * picture of an element being moved by mouseDragged.
     */
    protected Image offImage3;
    protected Graphics offGraphics3;

    protected Font fnt;





    /**
     * Name of a media that asked for focus before init finished; the first paint gives it the
     * focus and clears this.
     */
    public String mediaRequestFocus;

    /**
     * Other PanelPage2 objects that may receive a media dragged out of this one; built lazily by
     * mouseDragged and reset to null by every mousePressed.
     */
    protected Vector linkPP2;
    /**
     * Entry Vector of a media being dragged over this panel from another panel, set through
     * setExternMedia; mouseDragged, paint and mouseReleased treat it like a local dragged media.
     */
    public Vector externMediaDrag;



    /**
     * Detached window showing this page, or null; heightTop is the height in pixels of the top
     * strip whose right end holds the detach button (0 means no strip).
     */
    public Window frame;
    public int heightTop;
    /**
     * True between a press inside the top strip and the following release, which opens the frame;
     * initTopFrame draws the button pressed while it is set.
     */
    public boolean buttonFrameDown = false;
    /**
     * Asks the next double-buffered paint to redraw the top strip into offImage.
     */
    public boolean repaintTopFrame = false;
    /**
     * True while the page is shown in its detached frame; repaint then goes to the frame and the
     * panel's own listeners pass enabled=false to their two-argument forms.
     */
    public boolean frameOpen = false;
    public boolean likeFrameOpen = false;


    /**
     * When true and the frame is showing, initFrame closes it instead of reopening, so the detach
     * action works as a toggle.
     */
    public   boolean killFrameOnReopen = false;
    /**
     * Set when the frame opens; the next paint(Graphics) then rebuilds the hatched placeholder
     * image once.
     */
    public  boolean firstPaintWithFrame = false;

    /**
     * Popups created by createPopup: the first for plain text, the second for the HTML ("messed")
     * variant; each is created once and its text replaced afterwards.
     */
    protected MediaPopup popupFrameTop;
    protected MediaPopup popupFrameTopMessed;

/**
 * Close-window link mode: myInit adds a small "close window" link named nameCloseWindow above the
 * layout, and content is drawn deltaCloseWindow pixels higher while the strip is shown.
 */
protected boolean useCloseWindowOnDock = false;
 protected String nameCloseWindow = "__close_window__";
 protected int deltaCloseWindow = 20;


 /**
  * When this page is embedded inside another panel, that panel and the name of the media holding
  * this page there; getLocationOnScreen adds that media's offset to the father's screen position.
  */
 protected PanelApplet globalPanelFather;
 protected String globalMediaFather;







/** to know the size of some of the first field of the media element */
static final String NO_TABS= new String("__*_");
/**
 * Action name passed to a popup container's doMenuAction when its context menu is dismissed by the
 * pointer leaving the panel.
 */
static final String NO_ACTION = MediaPopupMenu.NO_ACTION;
/**
 * Names for positions in a mediaHash entry: MEDIA 0, NAME 1, TYPE 2, X 3, Y 4, H 5, W 6, FATHER 7,
 * TABS 8. The methods below index entries with literal numbers that match these values.
 */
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
 * _TABS, ALLMEDIA and MULTIPLAN equal 10, MODIFIED 9, INIT and REDRAW 11, ERASE, DEPTHSENSITIVE
 * and STYLE_PILE 12, SWITCHELEM and DRAGGABLE 13, FRAME 14, KEYEVENT 15 and FOCUSGROUP 16. One
 * slot can carry several names because the code reads it differently by entry type: index 12 is a
 * Boolean drag flag on a leaf but a String compared with "no_frame" on a pile.
 */
protected static final int _TABS=TABS+2;
protected static final int MODIFIED=TABS+1;

protected static final int INIT=MODIFIED+2;
protected static final int ALLMEDIA=TABS+2;

protected static final int MULTIPLAN=TABS+2;

protected static final int REDRAW=INIT;
protected static final int ERASE=REDRAW+1;

protected static final int DEPTHSENSITIVE = ERASE;
protected static final int STYLE_PILE = DEPTHSENSITIVE;


protected static final int SWITCHELEM=DEPTHSENSITIVE+1;

protected static final int DRAGGABLE = SWITCHELEM;


protected static final int FRAME=DRAGGABLE+1;


protected static final int KEYEVENT=FRAME+1;


protected static final int FOCUSGROUP=KEYEVENT+1;


    /**
     * When false, paint draws straight into the screen Graphics instead of offImage; reinitSize
     * turns it off for auto-sized popups.
     */
    protected boolean doubleBuffering = true;
    /**
     * Set by sleep() and cleared by wakeUp(); every input handler ignores events while it is true.
     */
    protected boolean sleep = false;

public boolean getError = false;
    /**
     * Dirty flag: a double-buffered paint re-runs _paint into offImage only when it is set, and
     * clears it first.
     */
    protected boolean isModified = true;

     protected boolean isDragged = false;

    /**
     * True once the layout has been parsed (or handed over by the master); most message and event
     * paths check it before touching mediaHash.
     */
    protected boolean initDone = false;

    /**
     * Makes the next double-buffered paint fill the whole drawing area with bgColor and repaint
     * every element, not only those flagged.
     */
    protected boolean eraseAll = true;

    /**
     * True while a slave waits for its master to hand over its part of the merged layout; paint
     * returns at once meanwhile.
     */
    protected boolean waitMaster = false;

     /**
      * True while a popup sits on front as the last child of the root; clicks outside it close it,
      * and keys and moves are routed to it.
      */
     protected boolean mediaOnFront = false;
     /**
      * When a popup is on front, keeps every flagged element drawn instead of only the popup.
      */
     protected boolean paintAllMedia = true;
    /**
     * A popup opened with tableElem=true: a click outside removes it but is then processed
     * normally rather than consumed.
     */
    protected boolean popupOnFrontTableElem = false;
    protected String popupOnFrontTableElemName = "";
    /**
     * Raised while a popup is being inserted or removed; paint, _paint and the input handlers do
     * nothing while it is set.
     */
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


      /**
       * When true, getSize reports myWidth x myHeight instead of the component size; set by
       * setSize and for frame panels given both frame dimensions.
       */
      protected boolean specialSize = false;


    /**
     * True while the hand cursor shown during a drag is active, so it is reset to the default
     * cursor only once.
     */
    protected boolean changeCursor = false;

    protected boolean readOnly = false;

    /**
     * Asks the next paint to set the root's repaint flag, which makes _paint redraw the whole
     * tree.
     */
    protected boolean bigRepaint = false;


    /**
     * Father name (index 7) of the last popup that popupOn re-parented to the root; popupOff puts
     * it back.
     */
    protected Object oldFatherPopup;

    /**
     * Chooses between disposing the frame and merely hiding it when the frame is killed.
     */
    protected boolean frameDisposeOk = true;



    /** quand l'image offscreen est utilisee en vb ou vc */
    protected boolean offImage2InInit = false;




    /** position on drag */

    protected int xDrag,yDrag;

    /** width in frame */
    protected   int myWidth = -1;
    /**
     * Size this page reports through getSize when specialSize is set; -1 until init or setSize
     * fills it.
     */
    protected   int myHeight = -1;

    /**
     * When non-empty, the first double-buffered paint writes offImage to this path as a raw PPM
     * file and then ends the process.
     */
    protected String createFile = "";
    /**
     * Name of the top container in mediaHash; myInit renames it "__new_root__" when it wraps the
     * layout with the close-window link, and a slave uses its own name.
     */
    public String rootName = "root";
    /**
     * Names the mouse lookups skip: underXY and underRectangle ignore leaves listed here and do
     * not descend into listed containers.
     */
    protected Vector noMouseVect = new Vector();
    /**
     * slaveVect lists the names of the panels merged under one master; slaveClone is the working
     * copy of names still awaited; slaveInfo maps each claimed name to its panel.
     */
    public Vector slaveVect;
    protected Vector slaveClone;
    public Hashtable slaveInfo;
    /**
     * Names of hidden elements: _paint skips them and the mouse and keyboard lookups treat them as
     * absent.
     */
    protected Vector noneVisibleVect = new Vector();
    protected boolean tutMode = false;
    protected boolean tutorialMode = false;
    protected boolean tutorialModeNext = false;
    protected boolean tutorialModeFinish = false;
    protected boolean tutResetOnCloseFrame = false;
    protected String tutTabedLink;
    protected boolean moduleMode = false;
    protected String myForm;
    /**
     * Name of the media stealing keyboard and mouse input; while set, underXY only reports the
     * thief and Tab does not move the cursor.
     */
    protected String thiefName;
    /**
     * Requested frame size; when both are set the page is sized by them and myInit waits for the
     * frame before initializing, unless initBeforeOpen.
     */
    protected int widthAsFrame = -1;
    protected int heightAsFrame = -1;
    protected boolean useFixedPosition = false;
    /**
     * Child of a grab container currently being dragged to a new position among its siblings, or
     * NO_RESULT; xDragOnMedia and yDragOnMedia hold the pointer offset inside it, -1 when no such
     * drag is running.
     */
    protected String switchElemDrag;
    protected int xDragOnMedia = -1;
    protected int yDragOnMedia = -1;
    /**
     * Names of grab containers whose children can be reordered by dragging.
     */
    protected Vector grabVect;
    /**
     * Focus-loss delay state: messageDoLostFocusSend marks a pending "doFocusLost" timer,
     * dontSendMessageDoLostFocus stops arming new ones after a submit, and lockFocus guards both
     * against the timer's message arriving concurrently.
     */
    private boolean messageDoLostFocusSend = false;
    private boolean dontSendMessageDoLostFocus = false;
    private boolean messageFocusInSend = false;
    private Object lockFocus = new Object();
    /**
     * Pointer travel, in pixels, beyond which a press becomes a drag; with 5, a 3-pixel jitter
     * still counts as a click.
     */
    public int DISTANCE_MIN_DRAG = 5;
    /**
     * Pending-paint counter maintained by waitForPaint; paint(Graphics) draws nothing while it is
     * above zero.
     */
    public int counterPaint;
    /**
     * Set as soon as init(String) starts, so paint and createFrame do not start the initialization
     * twice.
     */
    private boolean startInit = false;
    /**
     * Script evaluated once by the next press that is not on the popup currently on top of the
     * root.
     */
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
     * Tooltip kinds: 1 is removed by any key, press or move out of its rectangle; 2 (set by
     * putFrontTooltipCentered) captures presses and moves and blocks keys until removed.
     */
    protected static final int NO_TOOLTIP = 0;
    protected static final int DEFAULT_TOOLTIP = 1;
    protected static final int NOT_SENSITIVE_TOOLTIP = 2;
    protected int tooltipType = 0;
    protected int oldTooltipType = 0;
    /**
     * discardSleep keeps the frame open through sleep(); wakeUpShow records that sleep() closed
     * the frame so wakeUp(param) reopens it.
     */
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
    /**
     * Element that _paint draws after its siblings in every container that lists it, so it stays
     * on top.
     */
    protected String paintMeLast = "";
    /**
     * Pointer position from the last mouseMoved; the tutorial click-range tests in mousePressed
     * and mouseReleased use it.
     */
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
    /**
     * Parameter list "key;request#key;request" whose requests init evaluates; list_of_vals
     * collects the "location_" answers and num_of_vals_waiting counts the ones still expected.
     */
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
    /**
     * Anti-aliasing switches read in init: "antialiasing=false" clears ANTIALIASING, and
     * "antialiasingStyle=java" sets isJavaAntiAliasing, which makes every new off-screen Graphics
     * go through antiAliasingGraphics.
     */
    boolean ANTIALIASING = true;
    boolean isJavaAntiAliasing = false;
    boolean firstTime = true;
    int selectPoint;
    protected boolean firstTimeInit = true;
    protected boolean specialPaint = false;
    public boolean everybodyIsReady = true;
    /**
     * Ensures the camera/print notification after the first paint happens only once.
     */
    boolean snapNotTaken = true;
    boolean sendLostCursorToFrame = false;
    protected int mouseX;
    protected int mouseY;
    protected int mouseReleasedX;
    protected int mouseReleasedY;
    /**
     * Sentinel name meaning "no element"; every comparison in this class uses equals, so only its
     * text matters.
     */
    protected String NO_RESULT = new String("no_result");
    /**
     * Element that last received mouseEntered, so mouseMoved and mouseDragged can send it
     * mouseExited when the pointer leaves it.
     */
    protected String oldEvent = NO_RESULT;
    /**
     * Element under the last press, the current drag source, or the popup on front; NO_RESULT when
     * none.
     */
    protected String mediaDragged = NO_RESULT;
    /**
     * Tab list (index 10) of the leaf last pressed; mouseReleased switches tabs only when the
     * release lands on a leaf with the same list.
     */
    protected String tabPressed = "";
    String source_n;
    String source_p;
    /**
     * Linked panel that was under the pointer during the last drag step, so it can be sent
     * mouseExited when the pointer moves elsewhere.
     */
    public PanelPage2 oldPP2Under;
    /**
     * mouseWasDragged becomes true once the pointer has moved far enough after a press; the cloned
     * press event lets drop tests use the press position until then.
     */
    private boolean mouseWasDragged = false;
    private MouseEvent mousePressedEventClonedForSetDrop;
    protected MouseEvent currentMouseEvent;
    /**
     * True while the popup on front was shown not full screen; key presses, mouse presses and
     * moves then hide it.
     */
    boolean popupTop;
    /**
     * True while a "showPopupText" timer is armed for the detach button; the next move, press or
     * exit stops it.
     */
    boolean MessageSend = false;
    public boolean resetFrameOnClose = false;
    /**
     * Cursor position saved before a thief took the keyboard cursor; setVisible returns focus
     * there once when the thief is hidden.
     */
    protected int oldKeyCursor = -1;
    protected TabEd tabedWithCartoon;
    protected boolean usePP2Cartoon = false;
    public boolean hasDragCursor = false;
    public boolean ppLinkHasCursor = false;




 /**
  * Sets a default component name; the real name comes from the "name" parameter during init.
  */
 public  PanelPage2(){

     setName("panelpage2");


}

   /**
    * Browser-style entry point. It reads the page, magic and cache keys and the name, decides
    * whether the page needs the repaint nudge, registers the panel with Pack and arms a 250 ms
    * "WakeUpPaint" timer; the full setup in init(String) runs later from the first paint.
    */
   public void init(){

         myPage = getParameter("page");
         myMagic = getParameter("magic");
         myCache = getParameter("cache");

         String Ln = getParameter("name");

         if (Ln != null && !Ln.equals("")) setName(Ln);
        else setName("panelpage2");

        showTimePP2("PP2 init 1");


        // Each frame dimension can be given globally and then overridden per panel with a "name:"
        // prefix; with name "calc", "calc:widthAsFrame=300" wins over "widthAsFrame=200".
        widthAsFrame = Parameters.getParameter(this,"widthAsFrame",widthAsFrame);
        widthAsFrame = Parameters.getParameter(this,myName+":widthAsFrame",widthAsFrame);
        heightAsFrame = Parameters.getParameter(this,"heightAsFrame",heightAsFrame);
        heightAsFrame = Parameters.getParameter(this,myName+":heightAsFrame",heightAsFrame);

        useFixedPosition = Parameters.getParameter(this,"useFixedPosition",useFixedPosition);

        // A forced repaint is wanted only when neither frame dimension is given, unless
        // useForceRepaintTrick asks for it anyway.
        needForceRepaint = (widthAsFrame == -1 && heightAsFrame == -1);

        if(Parameters.getParameter(this,"useForceRepaintTrick",false)) needForceRepaint = true;

        maxCountRepaint = Parameters.getParameter(this,"maxCountRepaint",maxCountRepaint);


        // Slaves, and depending on Pack.removeFix, frame panels and panels without frame
        // dimensions, skip the registration and the repaint nudge here; init(String) registers
        // them later.
        if(    ((getParameter("slave") != null)  && !getParameter("slave").equals(""))
            || Parameters.getParameter(this,"frame",false) && Pack.removeFix("fix0229")
            || ((widthAsFrame == -1 && heightAsFrame == -1) && Pack.removeFix("fix0212"))
         )   {

          useRepaintTrick = false;

         return;

     }
                  // Remembers the registration below so init(String) will not repeat it.
                  setObject = true;

        Pack.setObject(myPage, myMagic, myName, myCache, this);

        useRepaintTrick = Parameters.getParameter(this,"useRepaintTrick",useRepaintTrick);

        // The timer later sends "WakeUpPaint" back to this panel, which rcptMessage routes to
        // WakeUpPaint.
        if(useRepaintTrick) {


            Vector V = new Vector(2);
            V.addElement("WakeUpPaint");
            V.addElement("250");
            Pack.sendMessage(myPage, myMagic,  myName,
                "module", myMagic, "timer", "setTimer", V);

         }

    }


   /**
    * Initializes and parses the layout at once, without the WakeUpPaint nudge.
    */
   public void init(int mode){
    useRepaintTrick = false;
    init( getParameter("name"));
    myInit();


}

        
	 /**
	  * Full initialization: reads every parameter, installs the listeners, registers this panel
	  * with Pack (or with its master when it is a slave), computes its size and sends the initial
	  * requests; the layout itself is parsed later by myInit.
	  */
	 public void init(String name){
                  showTimePP2("START init 2");
                  // Set first so paint and createFrame, which call this when it has not started,
                  // cannot start it a second time.
                  startInit = true;
         super.init();
        
         if (name != null && !name.equals("")) 
         setName(name); 

         myPage = getParameter("page");
         myMagic = getParameter("magic");
         myCache = getParameter("cache");
         
         // initTab and initZipParameter are inherited; they are skipped when Pack.removeFix or the
         // noZip parameter say so.
         if (!Pack.removeFix("feature0027")) {
           initTab(); 
         }
         
         if (!Parameters.getParameter(this, "noZip", false)) {
           initZipParameter();
         }
         
  
         displayTimeDebug = Parameters.getParameter(this, "displayTimeDebug", displayTimeDebug);
  useRepaintTrick = Parameters.getParameter(this, "useRepaintTrick", useRepaintTrick);
         readOnly = Parameters.getParameter(this,"read_only", false);
         returnAfterInit = Parameters.getParameter(this,"returnAfterInit", returnAfterInit);
        
         everybodyIsReady = Parameters.getParameter(this, "everybodyIsReady", true);
         
         rootName = Parameters.getParameter(this,"rootName", "root");

         moduleMode = Parameters.getParameter(this,"module_mode", false);

         initBeforeOpen = Parameters.getParameter(this,"initBeforeOpen", initBeforeOpen);

         // From now on, "form" is standard name
         myForm = getParameter("form");
         // Form name precedence: "name:form" beats "form", which beats the older "PP2form"; the
         // form name builds the "submitURL" message names this panel subscribes to and answers.
         if (myForm == null) 
           myForm = getParameter("PP2form");

         if (getParameter(myName+":form") != null)
           myForm = getParameter(myName+":form");

         popupBgColor = Parameters.getParameter(this, "popupBgColor", popupBgColor);
         tutorialMode = Parameters.getParameter(this, "tutorial_mode", false);
         tutResetOnCloseFrame = Parameters.getParameter(this, "tutResetOnCloseFrame", false);
         tutMode = tutorialMode;
         if (getParameter("tutorial_tabed_link") != null && !getParameter("tutorial_tabed_link").equals(""))
           tutTabedLink = getParameter("tutorial_tabed_link");


         // Defaults the "cartoon_page" parameter to "main" so code reading it always finds a
         // value.
         if (getParameter("cartoon_page") == null || getParameter("cartoon_page").equals("")) setParameter("cartoon_page", "main");

         
  
         bgColor = getBackground();
         fgColor = getForeground();
         
	 // Explicit background and foreground parameters replace the component colours; parseColor
	 // expects "#rrggbb".
	 if (getParameter("background") != null)
	   bgColor = parseColor(getParameter("background"));
	 if (getParameter("foreground") != null)
	   fgColor = parseColor(getParameter("foreground"));
  
	 setBackground(bgColor);


	 if (getParameter("switchColor") != null)
	   switchColor = parseColor(getParameter("switchColor"));
	 else	
	   switchColor = parseColor("#999999");

	 if (getParameter("switchFrameColor") != null)
	   switchFrameColor = parseColor(getParameter("switchFrameColor"));
	 else
	   switchFrameColor = parseColor("#333333");
	 

	 // new Boolean(String) is true only for "true" in any letter case, so any other value turns
	 // double buffering off.
	 if (getParameter("double_buffering") != null) {
	   doubleBuffering = new Boolean(getParameter("double_buffering")).booleanValue();
         }

         
	 
	 if (getParameter("get_error") != null) {
	   getError = new Boolean(getParameter("get_error")).booleanValue();
         }
         
         // Only the exact text "true" counts here, unlike the Boolean parsing above.
         if (getParameter("frameDisposeOk") != null) {
           frameDisposeOk = getParameter("frameDisposeOk").equals("true");
         }


         if (getParameter("killFrameOnReopen") != null) {
           killFrameOnReopen = (getParameter("killFrameOnReopen").equals("true"));
         }
        
	// The panel is its own listener for every input kind; each handler passes on to the
	// two-argument form with enabled = !frameOpen.
	addMouseMotionListener(this);
	addMouseListener(this);
  addMouseWheelListener(this);
	addKeyListener(this); 
	addFocusListener(this);

	if (getParameter("createFile") != null && !getParameter("createFile").equals("")) {
	  createFile = getParameter("createFile");
        }

  // Top strip settings apply only to pages that can be detached (frame=true); heightTop defaults
  // to 22 pixels.
  if (Parameters.getParameter(this, "frame", false)) {
    heightTop = Parameters.getParameter(this, "heightTop", 22);
    useCloseWindowOnDock = Parameters.getParameter(this, "useCloseWindowOnDock", useCloseWindowOnDock);
    deltaCloseWindow = Parameters.getParameter(this, "deltaCloseWindow", deltaCloseWindow);
  }
         	
        // Slave registration: the "slave" parameter lists every panel of the group, comma
        // separated. If a master already painted for this cache, this panel waits and hands itself
        // to the master through setSlaveArg; otherwise it parks itself under "name_cache" for the
        // master to claim in paint.
        if (getParameter("slave") != null && !getParameter("slave").equals("")) {
	  slaveVect = new Vector();
	  initList(slaveVect, getParameter("slave"));
	  slaveClone = (Vector) slaveVect.clone();
          
          synchronized(firstMaster) {          
  	  Pack.setObject(myPage, myMagic, myName, myCache, this);
          
	  // if there is already a master, send him arguments
	  if (firstMaster.get(myCache) != null) {
	    // paint returns at once until the master's setSlaveMediaHash clears this.
	    waitMaster = true;
	    ((PanelPage2) firstMaster.get(firstMaster.get(myCache)+"_"+myCache)).setSlaveArg(this, myName);
	  }
	  else firstMaster.put(myName+"_"+myCache, this);
          }

	 } 
         else {

           // Non-slaves register once; init() may already have done so.
           if (!setObject) {
            setObject = true;
  	   Pack.setObject(myPage, myMagic, myName, myCache,this);
           }
         }
	 
	 // Size is fixed only on the first initialization; explicit frame dimensions win and make
	 // getSize report them, otherwise the current component size is kept.
	 if ((myWidth == -1) && (myHeight == -1)) {
           if ((widthAsFrame != -1) && (heightAsFrame != -1)) {
             myWidth = widthAsFrame;
             myHeight = heightAsFrame;
             specialSize = true;
           }
           else {
	      myWidth = mySize().width;
	      myHeight = mySize().height;
           }
	 }
	 // With killOnNext=X, the panel listens to "submitURLX" so rcptMessage can hide its frame when
	 // that form is submitted or cancelled.
	 if (getParameter("killOnNext") != null) 
	   Pack.subscribe(myPage,myMagic, myName, "submitURL"+getParameter("killOnNext"));
	 

	   // For someone to kill me !
	  Pack.subscribe(myPage,myMagic, myName, "dispose");
          
          // The per-panel tutorial helper is created only for "name:usePP2Tut=true" and gets the
          // test list from "name:testToPerform".
          usePP2Tut = Parameters.getParameter(this, myName+":usePP2Tut", usePP2Tut);
          if (usePP2Tut) {
            PP2Tut =new PanelPage2Tut(this, 
                                           Parameters.getParameter(this, myName+":testToPerform",""));
          }
          
          
          // Tutorial and module pages listen to their form's submit and to help submits so they
          // can answer or cancel them in rcptMessage.
          if (tutorialMode || moduleMode || tutTabedLink != null || usePP2Tut) {
            
  	  // to get messages from tabed : do you see me ?
            
	  Pack.subscribe(myPage,myMagic, myName, "submitURL"+myForm);

	  Pack.subscribe(myPage,myMagic, myName, "submitURLhelp");
            
          }
          
                  
  // dist_drag is read first and DISTANCE_MIN_DRAG second, so the latter wins when both are given.
  DISTANCE_MIN_DRAG = Parameters.getParameter(this, "dist_drag", DISTANCE_MIN_DRAG);
  DISTANCE_MIN_DRAG = Parameters.getParameter(this, "DISTANCE_MIN_DRAG", DISTANCE_MIN_DRAG);
  sendLostCursorToFrame = Parameters.getParameter(this, "sendLostCursorToFrame", sendLostCursorToFrame);
          
          giveSendEvent = Parameters.getParameter(this, "giveSendEvent", giveSendEvent);          
          specialGiveSendEvent = Parameters.getParameter(this, "specialGiveSendEvent", specialGiveSendEvent);					    
          paintAllMedia = Parameters.getParameter(this, "paintAllMedia", paintAllMedia);
          // "name:calculatorName" overrides "name:calculator_name"; a non-null value makes
          // rcptMessage forward every message to that calculator.
          calculator_name = getParameter(myName+":calculator_name");
          if (getParameter(myName+":calculatorName") != null)
            calculator_name = getParameter(myName+":calculatorName");

          showTimePP2("END init");

        showPopupWOCalName = Parameters.getParameter(this, "showPopupWOCal", showPopupWOCalName);
        noRightClick = Parameters.getParameter(this, "noRightClick", noRightClick);
        tutCheckDock = Parameters.getParameter(this, "tutCheckDock", tutCheckDock);
        useToolTipTut = Parameters.getParameter(this, "useToolTipTut", useToolTipTut);
        useToolTipTutOn = Parameters.getParameter(this, "useToolTipTutOn", useToolTipTutOn);
        mediaNoTutTest = Parameters.getParameter(this, "mediaNoTutTest", mediaNoTutTest);
        noToolTipOKButton = Parameters.getParameter(this, "noToolTipOKButton", noToolTipOKButton);
        callInitTutAfterPaint = Parameters.getParameter(this, "callInitTutAfterPaint", callInitTutAfterPaint);
        noFocusLost = Parameters.getParameter(this, "noFocusLost", noFocusLost);
        autoAdjustPopupCartoonBorder = Parameters.getParameter(this, "autoAdjustPopupCartoonBorder", autoAdjustPopupCartoonBorder);
        autoAdjustPopupCartoonWidth = Parameters.getParameter(this, "autoAdjustPopupCartoonWidth", autoAdjustPopupCartoonWidth);
        paintMeLast = Parameters.getParameter(this, "paintMeLast", paintMeLast);
        topBarReduceW = Parameters.getParameter(this, "topBarReduceW", topBarReduceW);
        enableRightDrag = Parameters.getParameter(this, "enableRightDragInPP2", enableRightDrag);
        callTutFocusLost = Parameters.getParameter(this, "callTutFocusLost", callTutFocusLost);
        callTabedCleanPopup = Parameters.getParameter(this, "callTabedCleanPopup", callTabedCleanPopup);
        list_of_vals_st = Parameters.getParameter(this, "PP2_list_of_vals", list_of_vals_st);
        tutCalcObjList = getParameter(myName+":tutCalcObjList");
        
        messageFocusInSend = Parameters.getParameter(this, "messageFocusInSend", messageFocusInSend);
 
        if (!Pack.removeFix("feature0097")) {
            notifyActionsWhenFrameClosing = Parameters.getParameter(this, "notifyActionsWhenFrameClosing", 
            notifyActionsWhenFrameClosing);
        }
        
        tutorialNoTabedCorrectNext = Parameters.getParameter(this, "tutorialNoTabedCorrectNext", tutorialNoTabedCorrectNext);
        
  multiUndo = Parameters.getParameter(this, "multiUndo", multiUndo);
  multiUndoMaxStep  = Parameters.getParameter(this, "multiUndoMaxStep", multiUndoMaxStep);  
  multiUndoName = Parameters.getParameter(this, "multiUndoName", multiUndoName);  
  
  multiUndoPage = Parameters.getParameter(this, "multiUndoPage", multiUndoPage);
  
  clone_delta_x = Parameters.getParameter(this, "clone_delta_x", clone_delta_x);
  clone_delta_y = Parameters.getParameter(this, "clone_delta_y", clone_delta_y);
  allowAccentedChar = Parameters.getParameter(this, "allowAccentedChar", allowAccentedChar);
  accentedChars = Parameters.getParameter(this, "accentedChars", accentedChars);
  
  allowResize = Parameters.getParameter(this, "allowResize", allowResize);
  
  nextBtName = Parameters.getParameter(this, "nextBtName", nextBtName);
  nextBtEnableTimer = Parameters.getParameter(this, "nextBtEnableTimer", nextBtEnableTimer);

  

  // "antialiasing=false" wins; otherwise "antialiasingStyle=java" turns on Java anti-aliasing,
  // subject to Pack.removeFix; in every other case ANTIALIASING stays true.
  if (getParameter("antialiasing") != null &&
      getParameter("antialiasing").equals("false"))
	  ANTIALIASING = false;
  else 
  if (!Pack.removeFix("feature0145") && getParameter("antialiasingStyle") != null &&
	      getParameter("antialiasingStyle").equals("java"))
  	isJavaAntiAliasing = true;
  else
     ANTIALIASING = true;
  
  
  // Evaluates each request of "key;request#key;request" once: for "x;req1#y;req2" both requests
  // are evaluated and num_of_vals_waiting becomes 2, and the "location_" answers later decrement
  // it. Keys already present in list_of_vals are skipped.
  if (!list_of_vals_st.equals("") && !list_of_vals_st_sent) {
    
    //send message for each request in this list
    String key, req = "";
    // this list is formed by elements separated by # which are like var;req
    StringTokenizer st = new StringTokenizer(list_of_vals_st, "#");
    while (st.hasMoreTokens()) {
      String aux = st.nextToken();
      StringTokenizer st2 = new StringTokenizer(aux, ";");
      key = st2.nextToken();
      if (!list_of_vals.containsKey(key)) {
        list_of_vals_st_sent = true;
        num_of_vals_waiting++;
        req = st2.nextToken();
        Parser.eval(myPage,myMagic, myName, req);
      }
    }
    
  }
  
  // A frame height means the window paints the page, so the forced repaint is dropped.
  if (heightAsFrame != -1) needForceRepaint = false;
  
}

  /** init mouseReleased to default value */
  public void initMouseReleased() {
    mouseReleasedX = 0;
    mouseReleasedY = 0;
  }
  
  /** init mousePressed to default value */
  public void initMousePressed() {
    mouseX = 0;
    mouseY = 0;
  }
	


 	/** The father add all slaves arguments for a dynamic update of slaves 
         at the end of father's creation (now we use an update method for slaves)
         */
	public void setSlaveArg(PanelPage2 source, String who) {
          // Called by a slave whose master already exists. The first call for each awaited name
          // records the slave and drops the name from slaveClone; when the last awaited name
          // arrives, firstTimeInit is raised and the repaint makes the master's paint run myInit
          // for the whole group.
          synchronized(firstMaster) {
	  if (slaveInfo == null) slaveInfo = new Hashtable();

	  if (!slaveInfo.containsKey(who) && 
	    slaveClone.contains(who)) {
            
  	    slaveInfo.put(who, source);

	    slaveClone.removeElement(who);
	    if (slaveClone.isEmpty()) {
	      firstTimeInit = true;
	      this.repaint();
	    }
	  }
          
          }

	}

	/**
	 * Called by the panel embedding this one; getLocationOnScreen and the popup factories then use
	 * that father.
	 */
	public void setGlobalFather(PanelApplet pan, String media_father) {
          globalPanelFather = pan;
          globalMediaFather = media_father;
        }
	
	public PanelApplet getGlobalFather() {
          return globalPanelFather;
        }

	/**
	 * Appends each comma-separated token to v: "a,b,c" adds three names; empty tokens are dropped
	 * by StringTokenizer.
	 */
	public static void initList(Vector v, String st) {
		StringTokenizer st2 = new StringTokenizer(st, ",");

		while (st2.hasMoreTokens()) {
			String aux = st2.nextToken();
			v.addElement(aux);
		}
	}

        /** return all the keys of a table */
	public static Vector keyHashToVect(Hashtable hat) {
		// A null table prints a message and yields an empty Vector, so callers can iterate safely.
		Vector v = new Vector();

                if (hat == null) {
                  System.err.println("Hashtable null in function keyHashToVect");
                  return v;
                }
                
		Enumeration enu = hat.keys();

		while (enu.hasMoreElements()) {
			v.addElement(enu.nextElement());
		}
		return v;
	}


  
  /** return current layout */
  public String getLayoutPP2() {
      // Slaves answer with their own layout text so the master can concatenate all of them.
      return getParameter("layout");
  }
  
  public void setWaitMaster(boolean brol) {
    waitMaster = brol;
  }


    /**
     * Parses the layout into mediaHash and the helper lists, gives the first focusable media the
     * keyboard cursor, marks init done and then runs the post-init hooks (evalWhenInitDone,
     * tutorial calls, hidden calculator objects). A master also hands each slave its part of the
     * tree.
     */
    public void myInit() {
	showTimePP2("Start myInit");
	String layout = new String();
	// Master with claimed slaves: with slaves s1 and s2 and master m, the layout is
	// layout(s1)+layout(s2)+layout(m)+"root=box(panels={s1,s2,m},multiplan=true);", so one parse
	// builds the whole tree with each panel's root as a child of the common root.
	if(slaveInfo!=null && !slaveInfo.isEmpty()) {
	    firstMaster.remove(myName+"_"+myCache);
	    StringBuffer sb = new StringBuffer();
	    int f = slaveVect.size();
	    for(int i=0; i<f; i++) {
		sb.append(((PanelPage2)(slaveInfo.get((String)slaveVect.elementAt(i)))).getLayoutPP2());
	    }
	    sb.append(getParameter("layout"));
	    sb.append("root=box(panels={");
	    for(int i=0; i<f; i++) {
		sb.append((String)slaveVect.elementAt(i));
		sb.append(",");
	    }
	    sb.append(myName);
	    sb.append("},multiplan=true);");
	    layout = sb.toString();
	} else {
	    layout = getParameter("layout");
	}
	// Validate calls need a Graphics; when paint has not handed one over, a throwaway image of the
	// panel size provides it, and offImage2InInit lets the first drag replace it.
	if(offGraphics2==null) {
	    offImage2InInit = true;
	    offImage2 = createImage(getSize().width, getSize().height);
	    offGraphics2 = offImage2.getGraphics();
	    if(isJavaAntiAliasing) {
		antiAliasingGraphics(offGraphics2);
	    }
	}
	// Close-window mode: a link element is prepended and the layout is wrapped in a right-aligned
	// stack with the link above the old root. The link starts hidden on a page that has a top
	// strip but no frame size, and is shown once the page is detached.
	if((heightTop!=0||heightAsFrame!=-1) && useCloseWindowOnDock) {
	    String vis = "";
	    if(heightTop!=0&&heightAsFrame==-1) {
		vis = ",visible=false";
	    }
	    layout = nameCloseWindow+"=media.MediaHTMLText(recall='[<a href=\"msg:"+myPage+"."+myName+".closeFrame()\">"+Text.getText().readHashtable("close_window")+"</a>]'"+vis+");"+layout
		+"__new_root__=stack(panels={space(h=1),row(panels={"+nameCloseWindow+",space(w=2)}),space(h=3),"+rootName+"},halign=right,depthsensitive);";
	    rootName = "__new_root__";
	}
	showTimePP2("BEFORE PP2Parser");
	// The parser's results replace all element lists at once, so these assignments must stay
	// together.
	PP2Parser parser = new PP2Parser(this, layout);
	mediaHash = parser.mediaHash;
	noMouseVect = parser.noMouseVect;
	noneVisibleVect = parser.noneVisibleVect;
	grabVect = parser.grabVect;
	keyVect = parser.keyVect;
	noEffectOnKeyEvent = parser.noEffectOnKeyEvent;
	// The NO_RESULT sentinel must be last so that size()-1 means no media holds the cursor.
	if(!keyVect.contains(NO_RESULT)) {
	    keyVect.addElement(NO_RESULT);
	}
	keyCursor = keyVect.size()-1;

	// With noKey, the walk only marks the leaves as not focusable; otherwise the first focusable
	// leaf in layout order gets the cursor.
	if(Parameters.getParameter(this,"noKey",false)){
	    initkeyEvent(rootName,false); 
	} else {
	    initkeyEvent(rootName,true);
	}
	
	
	// Set before the hooks below, which may check it.
	initDone = true;

	// Post-init script, evaluated with this panel as the context.
	String initEval = getParameter("evalWhenInitDone");
	if(initEval!=null) {
	    Parser.eval(myPage, myMagic, myName, initEval);
	}
	// Hands each panel (master included) the subtree under its own name, its focusable names and
	// its no-mouse names, with the NO_RESULT slot added and the cursor set to it.
	if(slaveInfo!=null && !slaveInfo.isEmpty()) {
	    slaveVect.addElement(myName);
	    for(int i=0; i<slaveVect.size(); i++){
		String slaveName = (String)slaveVect.elementAt(i);
		Hashtable sub = new Hashtable();
		Vector subKey = new Vector();
		Vector subNoMouse = new Vector();
		initSlaveHash(sub, subKey, subNoMouse, slaveName);
		if(!subKey.contains(NO_RESULT)) {
		    subKey.addElement(NO_RESULT);
		}
		int subKeyCursor = subKey.size()-1;
		if(subKey.contains(keyVect.elementAt(keyCursor))) {
		    keyCursor = subKey.indexOf(keyVect.elementAt(keyCursor));
		}
		// Sets the father slot (index 7) of each panel's top entry to its own name; the entries in
		// sub are the same Vector objects as in the master's mediaHash, so the master sees this
		// change too.
		Vector tmpV = (Vector)sub.get(slaveName);
		tmpV.removeElementAt(7);
		tmpV.insertElementAt(slaveName,7);
		sub.put(slaveName, tmpV);
		// Handover order read by setSlaveMediaHash: subtree table, focusable names, no-mouse
		// names, cursor index.
		Vector init = new Vector(4);
		init.addElement(sub);
		init.addElement(subKey);
		init.addElement(subNoMouse);
		init.addElement(new Integer(subKeyCursor));
		PanelPage2 slavePanel = (PanelPage2)(slaveInfo.get(slaveName));
		// The master's own name has no slave panel, so the master takes its subtree itself.
		if(slavePanel!=null) {
		    slavePanel.setSlaveMediaHash(init);
		} else {
		    setSlaveMediaHash(init);
		}
	    }
	}

	// Lancement des PopUps du Tutorial
	if(usePP2Tut && !callInitTutAfterPaint) {
	    // Runs the first tutorial test now, unless the parameters ask for it after the first
	    // paint.
	    PP2Tut.tutorialTest("PanelPage2: myInit end");
	}
	// Asks the named tutorial object to run, by message, once init is done.
	String tutEval = getParameter("callTutAfterInit");
	if(tutEval!=null) {
	    Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, 
			     getParameter("callTutAfterInit"), "callTutorial", "");
	}

	repaint();

	if(frame!=null) {
	    frame.repaint();
	}
	// Drops the cache's master entry so a later group using the same cache starts afresh.
	firstMaster.remove(myCache);
	showTimePP2("Finish myInit");
	setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	// Only the panel named by waitSendTutorialMessage triggers the showPopupWOCal tutorial call.
	if(!showPopupWOCalName.equals("") 
	   && myName.equals(Parameters.getParameter(this,"waitSendTutorialMessage",""))) {
	    
	    Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,showPopupWOCalName,
				"callTutorial", ""); 
	}
	// Hides the listed calculator objects until a "setVisibleCalculator" message shows them.
	if(!setHideCalculator && tutCalcObjList!=null) {
	    StringTokenizer st = new StringTokenizer(tutCalcObjList,",");
	    while(st.hasMoreTokens()) {
		setVisible(st.nextToken(),false);
	    }
	}

	// correctif en fonction du fix 0327
	String cartoonName = Parameters.getParameter(this,
						     "autoAdjustPopupCartoonWidthName",
						     "");
	// The parameter has the form "panel:cartoon"; only the named panel sends
	// autoAdjustPopupCartoonWidthRepaint to the cartoon, and only when both parts are present.
	if(!Pack.removeFix("fix0327") && !cartoonName.equals("")) {
	    StringTokenizer st = new StringTokenizer(cartoonName,":");
	    if(st.hasMoreTokens() && st.nextToken().equals(myName)
	       && st.hasMoreTokens()) {
		Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,st.nextToken(),
				    "autoAdjustPopupCartoonWidthRepaint","");	
	    }	
	}

    }


    /**
     * Debug timing: with displayTimeDebug, prints the step label, the previous label and the
     * elapsed milliseconds, but only when more than 5 ms passed; for steps 3 ms apart no line is
     * printed, though the label still moves on.
     */
    public void showTimePP2(String s) {
	if(displayTimeDebug) {
	    long l = System.currentTimeMillis();
	    if(l!=lastTime) {
		if(l-lastTime>5) {
		    debugAdrien(myName+" "+s+" FROM "+oldS+" [TIME = "+(l-lastTime)+"]");
		}
		System.out.flush();
		lastTime=l;
	    }
	    oldS = s;
	}
    }

    /**
     * Recursive walk collecting the named element and all its descendants into sub, keeping the
     * focusable and no-mouse ones in their lists; the order of subKey follows the walk, not
     * keyVect.
     */
    protected void initSlaveHash(Hashtable sub, Vector subKey, Vector noMouse, String name) {
	Vector params = (Vector)mediaHash.get(name);
	sub.put(name, params);
	if(keyVect.contains(name)) {
	    subKey.addElement(name);
	}
	if(noMouseVect.contains(name)) {
	    noMouse.addElement(name);
	}
	if(!((String)params.elementAt(2)).equals("leaf")) {
	    Vector allVect = (Vector)params.elementAt(0);
	    int f = allVect.size();
	    for(int i=0; i<f; i++) {
		initSlaveHash(sub,subKey,noMouse,(String)allVect.elementAt(i));
	    }
	}
    }


    /**
     * Installs the subtree handed over by the master (see the order set up in myInit); the page's
     * root becomes its own name, and clearing waitMaster and firstTimeInit lets the repaint draw
     * at once.
     */
    protected void setSlaveMediaHash(Vector v) {
	mediaHash = (Hashtable)v.elementAt(0);
	keyVect = (Vector)v.elementAt(1);
	noMouseVect = (Vector)v.elementAt(2);
	keyCursor = ((Integer)v.elementAt(3)).intValue();
	rootName = myName;
	initDone = true;
	waitMaster = false;
	firstTimeInit = false;
	repaint();
    }
	
    public void stop() {
    }

    /**
     * Goes straight to paint so the component is not cleared first, which avoids flicker with the
     * off-screen image.
     */
    public void update(Graphics g) {
	paint(g);
    }

    public void destroy() {
	System.out.println(" ");
    }

    /**
     * Destroys every leaf media, then drops all tables and images and clears initDone and
     * firstPaint, so later paints show the wait text until the page is initialized again.
     */
    public void myDestroy() {
       	if(mediaHash!=null && initDone) {
	    Enumeration keys = mediaHash.keys();
	    while(keys.hasMoreElements()) {
		Vector v = (Vector)mediaHash.get((String)keys.nextElement());
		if(((String)v.elementAt(2)).equals("leaf")) {
		    MediaObjectInterface mo = 
			(MediaObjectInterface)(v.elementAt(0));
		    mo.destroy();
		}
	    }
	}
	initDone = false;
	firstPaint = true;
	mediaHash = null;
	keyVect = null;
	offImage = null;
	offImage2 = null;
	offImage3 = null;
	offGraphics = null;
	offGraphics2 = null;
	offGraphics3 = null;
	noMouseVect = null;
	firstMaster.remove(myCache);
	super.destroy();
    }

    /**
     * Draws the localized "please wait" text centred on g, or nothing when the text would not fit:
     * with a 100-wide panel and a 98-wide string, 98+5 >= 100 and the text is skipped. The first
     * call also clears the area, and noPleaseWait=true keeps only that clearing.
     */
    public void pleaseWait(Graphics g){
	Pack.addDebug(myPage, myMagic, myName, "please wait");
        String str = Text.getText().readHashtable("pleasewait");
        if(str==null) str = "Please Wait...";
        int stringW=0;
        int stringH=0;

        if(g == null) return;

        // The panel's own Graphics, when available, measures the text; otherwise the one passed
        // in.
        if(getGraphics() != null){
            stringW = getGraphics().getFontMetrics().stringWidth(str);
            stringH = getGraphics().getFontMetrics().getHeight();
            }
        else {
            stringW = g.getFontMetrics().stringWidth(str);
            stringH = g.getFontMetrics().getHeight();
            }
        setBackground (Color.white);
        if(firstTime){g.clearRect(0,0,getSize().width,getSize().height);
        firstTime = false;}
        if(getParameter("noPleaseWait")!=null && getParameter("noPleaseWait").equals("true")) return ;
	
        g.setColor(Color.black);

	// Font chosen once: 12 points for panels at least 200 pixels high, 11 otherwise.
	if(fnt==null){
	    if(getSize().height>=200) {
		fnt=new Font(Pack.defaultFont,Font.PLAIN,12);
		}
	    else {
		fnt=new Font(Pack.defaultFont,Font.PLAIN,11);
		}
	    }
        if((stringW+5)>=getSize().width) return;
        if((stringH+10)>=getSize().height) return;
        g.setFont(fnt);

        g.drawString(str,(getSize().width - stringW)/2, (getSize().height - stringH) / 2);

        }

    /**
     * AWT entry point. While the page is detached it shows a hatched grey placeholder of itself;
     * otherwise it delegates to paint(g,0,true), after queuing the tutorial's end cartoon when one
     * is pending.
     */
    public void paint(Graphics g) {
	if(beforePaint) {
	    beforePaint = false;
	}
	// Frame-sized pages are painted through their window once initialized, and pending
	// waitForPaint calls suppress drawing.
	if((heightAsFrame!=-1 && initDone) || counterPaint>0) {
	    return;
	}

	// Detached: on the first paint after opening, offImage3 receives a copy of the page covered
	// with diagonal grey hatching, and from then on that image is simply redrawn.
	if(frameOpen){
	    if(firstPaintWithFrame) {   


		// In close-window mode the page keeps drawing normally, so the strip is not refreshed
		// here.
		if(!useCloseWindowOnDock) {
		    if(!Pack.removeFix("fix0222") && offGraphics==null){
			offImage=createImage(getSize().width,getSize().height);
			offGraphics=offImage.getGraphics();
			if(isJavaAntiAliasing) {
			    antiAliasingGraphics(offGraphics);
			}
			offGraphics.setColor(bgColor);
			offGraphics.fillRect(0, 0, getSize().width, getSize().height);
		    }

		    initTopFrame(offGraphics);
		}

		int h = getSize().height - 1;
		int w = getSize().width;
		// A reduced strip leaves topBarReduceW pixels at the right; a blank image of that width is
		// drawn there and the hatch covers only the rest.
		if(topBarReduceW!=0) {
		    w = w - topBarReduceW;
		    offImage3 = createImage(topBarReduceW, h);
		    offGraphics3 = offImage3.getGraphics();
		    g.drawImage(offImage3, w, 0,this);
		}
		offImage3 = createImage(w, h);
		
		offGraphics3 = offImage3.getGraphics();
		if(isJavaAntiAliasing) {
		    antiAliasingGraphics(offGraphics3);
		}
		firstPaintWithFrame = false;
		Color frameColor = new Color(170, 170, 170);
		
		Parameters.getParameter(this,"colorCacheFrame",
					frameColor);
		
		// With mediaNotPaint, the page is repainted first into offImage while skipping elements
		// whose name starts with that value, so they are absent from the placeholder.
		if(getParameter("mediaNotPaint")!=null && 
		   !getParameter("mediaNotPaint").equals("")) {
		    specialPaint = true;
		    isModified = true;
		    eraseAll = true;
		    paint(g,0);
		    specialPaint = false;
		    isModified = true;
		    eraseAll = true;
		}
		offGraphics3.drawImage(offImage, 0,0, this);

		offGraphics3.setColor(frameColor);
		// Even-numbered diagonals starting on the top edge, at 45 degrees down and left; a line
		// reaching the bottom stops there. For w=4 and h=2 this draws (0,0)-(0,0), (2,0)-(0,2) and
		// (4,0)-(2,2).
		for(int y=0; y<=w; y++) {
		    if((y)%2==0) {
			if(y<=h) {
			    offGraphics3.drawLine(y,0,0,y);
			} else {
			    offGraphics3.drawLine(y,0,y-h,h);
			}
		    }
		}

		// Diagonals starting on the right edge continue the same pattern, so lines stay two pixels
		// apart across the whole rectangle.
		for(int y=0; y<=h; y++) {
		    if((y+w)%2==0) {
			if(w+y<=h){ 
			    offGraphics3.drawLine(w,y,0,w+y);
			} else {
			    offGraphics3.drawLine(w,y,y-h+w,h);
			}
		    }
		}
	    }
	    g.drawImage(offImage3,0, 0,this);

	}else{
	    // Shows the tutorial's end cartoon, whose text depends on lastPage ("true", "index",
	    // "question" or other), once, then marks the tutorial finished.
	    if(tutorialModeNext) {
		tutorialModeNext = false;
		tutorialModeFinish = true;
		String tutFigedTxt;
		if(getParameter("lastPage")!=null && getParameter("lastPage").equals("true")) {
		    tutFigedTxt = Text.getText().readHashtable("correctfigedassess");
		}
		else if(getParameter("lastPage")!=null && getParameter("lastPage").equals("index")) {
		    tutFigedTxt = Text.getText().readHashtable("correctfigedindex");
		}
		else if(getParameter("lastPage")!=null && getParameter("lastPage").equals("question")) {
		    tutFigedTxt = Text.getText().readHashtable("correctfigedquestion");
		}
		else {
		    tutFigedTxt = Text.getText().readHashtable("correctfiged");
		}
		setCartoon(tutFigedTxt);
	    }
	    paint(g,0,true);
	}
	// The delayed first tutorial test runs once, after the first paint.
	if(usePP2Tut && callInitTutAfterPaint && !callTutInitYet) {
	    PP2Tut.tutorialTest("PanelPage2: myInit end");
	    callTutInitYet = true;
	}
    }

    public void paint(Graphics g,int cursorPos) {
	paint(g,cursorPos,false);
    }

/**
 * Main paint: performs the delayed initialization (including the master/slave handshake) on the
 * first call, then redraws the modified elements into offImage and copies it to g shifted up by
 * step, with the drag overlay when a drag is running.
 */
public void paint(Graphics g,int step,boolean first) {


  if (waitMaster) return;

  // The first call runs init(String) if needed and shows the wait text; frame pages wait for the
  // open unless initBeforeOpen, leaving firstTimeInit set for the next try.
  if (firstTimeInit) {
if (!startInit) 
  init(getParameter("name"));
// when opened as a frame, wait for the open before initializing
if (first && !initBeforeOpen && heightAsFrame != -1) return;
    firstTimeInit = false;
		
		pleaseWait(g);

		// Group handshake: the first panel of a cache to paint becomes the master, records
		// cache->name and drops itself from the awaited names, then claims each parked slave from
		// firstMaster; myInit runs when none is left awaited. Later slaves arrive through
		// setSlaveArg.
		if (slaveVect != null) {

		  synchronized (firstMaster) {

        // if I am the first to come
        if (firstMaster.get(myCache) == null) {
          
          firstMaster.put(myCache,myName);

// clean up all slaves list
          slaveVect.removeElement(myName);
          slaveClone.removeElement(myName);

	   		 offGraphics2 = g;
					
        } // end of case I am the first to come

        // Slaves other than the master skip this and keep waiting for setSlaveMediaHash.
        if (((String)firstMaster.get(myCache)).equals(myName)) {

          if (!slaveClone.isEmpty()) {
            for (int u=0;u<slaveClone.size();u++) {
              String keyString = (String)(slaveClone.elementAt(u));
              PanelPage2 slave = (PanelPage2)firstMaster.get(
								keyString+"_"+myCache);
              if (slave != null) {
                slave.setWaitMaster(true);

                if (slaveInfo == null) 
                  slaveInfo = new Hashtable();
                slaveInfo.put(keyString,slave);

                firstMaster.remove(keyString+"_"+myCache);
                // Stepping back after a removal keeps the loop from skipping the element that slid
                // into index u.
                slaveClone.removeElementAt(u);
                u--;
              }
            }
            if (slaveClone.isEmpty()) myInit();
          }
          else myInit();
        } // end of case if i am master

				}
      }

      else {
        // A single panel uses the screen Graphics for the validate calls in myInit.
        offGraphics2 = g;
        if (!initDone) 
    			myInit();
      }

// returnAfterInit makes the first paint stop after initialization without drawing.
if (returnAfterInit) return;

  }

	// Nothing is drawn while a popup is being inserted or removed.
	if (waitMediaOnFront) return;

  // Without a parsed, non-empty layout the wait text stays.
  if (!initDone || mediaHash==null || mediaHash.isEmpty()) {
    pleaseWait(g); 
    return;
  }

	// everybodyIsReady=false keeps requesting repaints until something sets it true.
	if (!everybodyIsReady) {
		repaint();
		return;
	}


  needForceRepaint = false;


  // The first real paint optionally grants focus (to the media remembered by requestFocus(item),
  // or to the panel) and arms a 250 ms "WakeUpFocus" retry, then builds offImage filled with
  // bgColor and the top strip.
  if (firstPaint) {
	  if (Parameters.getParameter(this,"requestFocus",false) || mediaRequestFocus!=null) {if (mediaRequestFocus!=null) {requestFocus((MediaObjectInterface)((Vector)mediaHash.get(mediaRequestFocus)).elementAt(0));mediaRequestFocus = null;} else requestFocus();Vector vd = new Vector(2);vd.addElement("WakeUpFocus");vd.addElement("250");Pack.sendMessage(myPage, myMagic, myName, "module",myMagic, "timer", "setTimer", vd);}

	  offImage = createImage(getSize().width,getSize().height);
  		  offGraphics = offImage.getGraphics();

		if (isJavaAntiAliasing)
			antiAliasingGraphics(offGraphics);

	  offGraphics.setColor(bgColor);
	  offGraphics.fillRect(0,0,getSize().width,getSize().height);
	  if (heightTop != 0) {
		  initTopFrame(offGraphics);
	  }

	  firstPaint = false;
  }

  // The walk starts from the root alone, so _paint visits the whole tree.
  Vector activeElementsVector = new Vector();
  activeElementsVector.addElement(rootName);

  // In close-window mode with a strip, elements are drawn deltaCloseWindow pixels higher: with 20,
  // an element at y=30 appears at y=10.
  int step_virt = 0;
  if (useCloseWindowOnDock && heightTop!=0)
    step_virt = -deltaCloseWindow;


// Setting the root's repaint flag makes _paint propagate needPaint to every descendant.
if (bigRepaint) {
  bigRepaint = false;
  ((Vector)mediaHash.get(rootName)).setElementAt(new Boolean(true),9);
}


	// A container root passes its own repaint flag as needPaint; a leaf root leaves it false.
	boolean movePassed = false;
	if (!((String)((Vector)mediaHash.get(rootName)).elementAt(2)).equals("leaf")) {
		movePassed = ((Boolean)((Vector)mediaHash.get(rootName)).elementAt(9)).booleanValue();
	}


// The strip is redrawn only on request, and not in close-window mode while the frame is open.
if (doubleBuffering) {
  if (heightTop != 0 && repaintTopFrame) {
	  if (!useCloseWindowOnDock || !frameOpen) {
			  initTopFrame(offGraphics);
		  repaintTopFrame = false;
	  }
  }

  if (isModified) {
		isModified = false;
	// A full erase clears the area below the strip (or all of it in close-window mode with the
	// frame open) and forces every element to be drawn.
	if (eraseAll) {
		offGraphics.setColor(bgColor);
		if (useCloseWindowOnDock && frameOpen) {
			offGraphics.fillRect(0,0,getSize().width,getSize().height);
		}
		else {
			offGraphics.fillRect(0,heightTop,getSize().width,
										 getSize().height-heightTop);
		}

		movePassed = true;
		eraseAll = false;
	}

	_paint(offGraphics,
       activeElementsVector,
			 movePassed,
       rootName,
       step_virt);
	((Vector)mediaHash.get(rootName)).setElementAt(new Boolean(false),9);


  }

// One-shot rendering mode: the first double-buffered paint saves the image, sends the ready
// notifications and ends the process.
if (!createFile.equals("")) {
  createFile(offImage);
System.err.println(" PP2 : createFile = "+createFile);
  cameraReadyNotify();
  try {
    printReadyNotify(offImage);
  }
  catch (Throwable t) {};
  System.exit(1);
}

		// In close-window mode the detached page is never scrolled.
		if (useCloseWindowOnDock && frameOpen ) step = 0;
		
		PanelApplet pp = globalPanelFather==null ? this : globalPanelFather;
		
		// The drag overlay is shown only on the page that owns the drag, either detached or being
		// its own global father.
		if ((isDragged || externMediaDrag!=null) && (frameOpen || myName.equals(pp.myName))) {

		  if (!changeCursor) {
				setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			changeCursor = true;
		  }

			// offImage2 is recreated when missing or when it was made by myInit; each frame of the
			// drag copies offImage into it and draws the drag selection of the extern or local
			// dragged MediaDnD at xDrag, yDrag.
			if (offImage2 == null || offImage2InInit) {
			offImage2InInit = false;
			offImage2 = createImage(getSize().width,getSize().height); 
			offGraphics2 = offImage2.getGraphics();
			if (isJavaAntiAliasing)
    				antiAliasingGraphics(offGraphics2);
		}

			offGraphics2.drawImage(offImage,0,0,this);

if (externMediaDrag!=null && externMediaDrag.elementAt(0) instanceof MediaDnD) {
        ((MediaDnD)externMediaDrag.elementAt(0)).drawDragSelection(offGraphics2,xDrag,yDrag,false,this);
}
  else
if (!mediaDragged.equals(NO_RESULT) && ((Vector)mediaHash.get(mediaDragged)).elementAt(0) instanceof MediaDnD) {
        ((MediaDnD)((Vector)mediaHash.get(mediaDragged)).elementAt(0)).drawDragSelection(offGraphics2,xDrag,yDrag,false,this);
}

		    g.drawImage(offImage2,0,-step,this);
		}
		else {
			// No drag: the hand cursor is reset once and offImage is copied to the screen.
			if (changeCursor) {
				setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				changeCursor = false;
			}
			if (g!=null)
				g.drawImage(offImage,0,-step,this);
		}
  }
  else {
	  // Without double buffering the tree is drawn straight onto g; if isModified has been set
	  // again meanwhile, offImage3 (the element being moved by mouseDragged) is drawn at xDrag,
	  // yDrag.
	  isModified = false;
	  _paint(g,
					 activeElementsVector,
					 ((Boolean)((Vector)mediaHash.get(rootName)).elementAt(9)).booleanValue(),
					 rootName,
					 step_virt);
						((Vector)mediaHash.get(rootName)).setElementAt(new Boolean(false),9);
		
	  if (isModified)
	  {
		  g.drawImage(offImage3,xDrag,yDrag,this);
		  isModified = false;
	  }
  }

// From the second paint on, the camera/print notification happens once; printReadyNotify failures
// are ignored.
if (!firstP && snapNotTaken) { 

	snapNotTaken = false;

  cameraReadyNotify();
  try {
		printReadyNotify(offImage);
  }
  catch (Throwable t) {};
}

// after the very first paint, ask for one more
if (firstP) {
	firstP = false;
	repaint();
}

}


    /**
     * Dessine les media de drango, et r&eacute;cursivement ceux des groupes.
     * @param g
     * @param drango Vector des media &agrave; dessiner
     * @param needPaint
     */
    public void _paint(Graphics g, Vector drango, boolean needPaint,
        String nameOfTheContainer, int top) {

        // Walks the names in drango in order, redrawing each flagged or modified leaf and
        // recursing into containers, with needPaint forcing the whole subtree. Two extra turns
        // after the list draw the switch-dragged element and paintMeLast on top.
        Vector paint;
        boolean bool;
        int length = drango.size();

        // extra turns paint the dragged switch element and paintMeLast after the others
        int lateCount = 0;
        // Extra turns: for drango [a,b,c] containing both the switch-dragged element and
        // paintMeLast, the loop runs 5 times; turn 3 draws the switch element and turn 4
        // paintMeLast. With only paintMeLast present it runs 4 times and turn 3 draws paintMeLast.
        if (switchElemDrag != null && !switchElemDrag.equals(NO_RESULT)
                    && drango.contains(switchElemDrag)) {
            lateCount = 1;
        }
        if (!paintMeLast.equals("") && drango.contains(paintMeLast)) {
            lateCount++;
        }

        String nameItemOrig;
        boolean deskIt = false;//Pour les thiefs

        for (int count = 0; count < length + lateCount; count++) {

            if (count >= length) {
                if (count == length && switchElemDrag != null
                        && !switchElemDrag.equals(NO_RESULT)
                            && drango.contains(switchElemDrag)) {
                    nameItemOrig = switchElemDrag;
                }
                else {
                    nameItemOrig = paintMeLast;
                }
                needPaint = true;
            }
            else {
                nameItemOrig = ((String) drango.elementAt(count));
            }

            paint = ((Vector) mediaHash.get(
                nameItemOrig));
            // The element's repaint flag is read, then cleared, so each flag triggers one redraw.
            bool = ((Boolean) paint.elementAt(9)).booleanValue();

            paint.setElementAt(new Boolean(false), 9);

            //On Top for media On Bottom
            if (mediaOnFront && nameItemOrig.equals(mediaDragged)
                    && !nameOfTheContainer.equals(rootName)) {
                paint.setElementAt(new Boolean(true), 9);
            }

                // During the regular pass the switch-dragged element only leaves a filled
                // switchColor rectangle where it sits; its content is drawn at the pointer in the
                // extra turn.
                if (count < length && switchElemDrag != null
                    && !switchElemDrag.equals(NO_RESULT)
                    && nameItemOrig.equals(switchElemDrag)) {
                    int x, y, width, height;
                    x = ((Integer) paint.elementAt(3)).intValue();
                    y = ((Integer) paint.elementAt(4)).intValue();
                    height = ((Integer) paint.elementAt(5)).intValue();
                    width = ((Integer) paint.elementAt(6)).intValue();
                    g.setColor(switchColor);
                    g.fillRect(x, y, width, height);
                    continue;
                }

            if (thiefName != null && paint.equals(thiefName)) {deskIt = true;}

            // A leaf is drawn when the parent forces it, when the media reports a change, or when
            // flag 9 or flag 14 is set; with a popup on front it is further limited to the popup
            // unless paintAllMedia or the popup does not close on click-out.
            if (((String) paint.elementAt(2)).equals("leaf")) {
                // With paintAllMedia, the popup on front counts as flagged on every pass, subject
                // to Pack.removeFix.
                if (!Pack.removeFix("fix0172") && paintAllMedia && mediaOnFront && nameItemOrig.equals(mediaDragged)) {
                    bool = true;
                }

                if (needPaint
                    ||
                    ((MediaObjectInterface) paint.elementAt(0)).
                    isModified()
                    || bool
                    || ((Boolean) paint.elementAt(14)).booleanValue()
                    ) {

                    if (needPaint
                        || !mediaOnFront || !popupCloseOnClickOut
                            || paintAllMedia || nameItemOrig.equals(mediaDragged))
                    {

                    if (waitMediaOnFront) {
                        continue;
                    }

                    if (noneVisibleVect.contains(nameItemOrig)) {
                        continue;
                    }
                    // Flag 11 asks for a pending resize to the stored width (index 6) and height
                    // (index 5), done once.
                    if (((Boolean) paint.elementAt(11)).booleanValue()) {
                        Integer integ = ((Integer) paint.elementAt(5));

                        Integer winx = ((Integer) paint.elementAt(6));

                        ((MediaObjectInterface) paint.elementAt(0)).resize(
                            winx, integ);
                        paint.setElementAt(new Boolean(false), 11);
                    }

                    // Flag 12 marks a leaf being moved by mouseDragged; it is not drawn in place,
                    // and the panel is marked as dragging.
                    if (((Boolean) paint.elementAt(12)).booleanValue()) {//isDragged
                        this.isDragged = true;
                    }
                    else {
                        int x, y, width, height, newHeight, newWidth;

                        height = ((Integer) paint.elementAt(5)).intValue();
                        width = ((Integer) paint.elementAt(6)).intValue();

                        MediaObjectInterface mediaObject = ((MediaObjectInterface) paint.elementAt(0));
                        // validate lets the media recompute its size, which is stored back into
                        // the entry; when the size changed, the old rectangle is cleared and
                        // everything under it is redrawn.
                        mediaObject.validate(g);

                        x = ((Integer) paint.elementAt(3)).intValue();
                        y = ((Integer) paint.elementAt(4)).intValue();
                        paint.setElementAt(new Integer(mediaObject.getHeight()), 5);
                        paint.setElementAt(new Integer(mediaObject.getWidth()), 6);
                        newHeight = ((Integer) paint.elementAt(5)).intValue();
                        newWidth = ((Integer) paint.elementAt(6)).intValue();

                        if (height != newHeight || width != newWidth) {
                            g.setColor(bgColor);
                            g.fillRect(x, y, width, height);

                            repaintMediaUnder(g, x, y, height, width, rootName, top);
                            x = ((Integer) paint.elementAt(3)).intValue();
                            y = ((Integer) paint.elementAt(4)).intValue();
                        }

                        // child of the dragged switch element: follows the mouse within the grand parent
                        if (switchElemDrag != null && !switchElemDrag.equals(NO_RESULT)
                                && switchElemDrag.equals(paint.elementAt(7))) {
                            // A child of the switch-dragged element follows the pointer, kept
                            // inside its grandparent. Parent at y 100 and child at 110 give
                            // offsetY 10; with grandparent at y 50 and height 300, parent height
                            // 40 and pointer offset 5, yDrag 200 gives y 205, while yDrag 400
                            // gives 405, clamped to 50+300-40+10=320.
                            Vector parent = (Vector) mediaHash.get(paint.elementAt(7));
                            Vector grandParent = (Vector) mediaHash.get(parent.elementAt(7));
                            int parentY = ((Integer) parent.elementAt(4)).intValue();
                            int parentHeight = ((Integer) parent.elementAt(5)).intValue();
                            int grandParentY = ((Integer) grandParent.elementAt(4)).intValue();
                            int grandParentHeight = ((Integer) grandParent.elementAt(5)).intValue();
                            int offsetY = y - parentY;
                            y = Math.max(yDrag - yDragOnMedia + offsetY, grandParentY + offsetY);
                            if (y - offsetY + parentHeight > grandParentY + grandParentHeight) {
                                y = grandParentY + grandParentHeight - parentHeight + offsetY;
                            }
                        }

                        // With specialPaint, reaching an element whose name starts with
                        // mediaNotPaint ends this level, so its later siblings are not drawn
                        // either.
                        if (specialPaint && nameItemOrig.startsWith(getParameter("mediaNotPaint"))) {
                            return;
                        }

                        // The fifth drawAt argument is true for the cursor holder and for the head
                        // of its focus group: with a group head g (index 16 "g") and a member g1
                        // (index 16 "g") holding the cursor, drawing g finds stem g1, prot g equal
                        // to its name and a matching g1 entry, so g is drawn highlighted too.
                        if (keyCursor == -1 || !((String) keyVect.elementAt(keyCursor)).equals(nameItemOrig)) {

                            if (paint.size() == 17) {
                                String stem = (String) keyVect.elementAt(keyCursor);
                                String prot = (String) paint.elementAt(16);
                                Vector ucmod = ((Vector) mediaHash.get(stem));
                                if (stem.equals(nameItemOrig) || !nameItemOrig.equals(prot) || ucmod == null || (ucmod.size() != 17 || !prot.equals((String)ucmod.elementAt(16)))) {
                                    mediaObject.drawAt(g, x, y+top, this, false, false);
                                }
                                else {
                                    mediaObject.drawAt(g, x, y+top, this, true, false);
                                }
                            }
                            else {
                                mediaObject.drawAt(g, x, y+top, this, false, false);
                            }
                        }
                        else {
                            mediaObject.drawAt(g, x, y+top, this, true, false);
                        }

                        // In a box whose index 12 is true, drawing a leaf flags its next sibling,
                        // which this same loop then draws: for children [a,b,c], drawing b makes c
                        // redraw.
                        Vector boxName = ((Vector) mediaHash.get((String) paint.
                            elementAt(7)));
                        if (boxName != null && boxName.size() >= 11
                            && boxName.elementAt(2).equals("box")
                            && ((Boolean) boxName.elementAt(12)).booleanValue()) {

                            // the next media of the box has to be repainted too
                            Vector subjectName = (Vector) boxName.elementAt(0);
                            int positionObject = subjectName.indexOf(nameItemOrig);
                            if (positionObject >= 0 && positionObject < subjectName.size() - 1) {
                                Vector nextMedia = (Vector) mediaHash.get(subjectName.elementAt(positionObject + 1));
                                nextMedia.setElementAt(new Boolean(true), 9);
                            }
                        }

                        // The "On Top" rule above is applied again after the drawing because the
                        // size update may have replaced entry values.
                        paint.setElementAt(new Boolean(false), 9);
                        //On Top for media On Bottom
                        if (mediaOnFront && nameItemOrig.equals(mediaDragged)
                            && !nameOfTheContainer.equals(rootName)) {
                            paint.setElementAt(new Boolean(true), 9);
                        }
                    }
                    }
                }
            }
            else {

                // A flagged container forces its whole subtree; a pile clears its area (or its
                // first card's area when that card has a tab title) and draws a black border
                // unless index 12 is "no_frame", while another flagged container just clears its
                // rectangle.
                if (bool || needPaint) {
                needPaint = true;
                if (((String) paint.elementAt(2)).equals("pile")) {

                    int x, y, height, width;
                    Vector subPile = (Vector) mediaHash.get(((Vector) paint.elementAt(0)).elementAt(0));
                    if (((String) subPile.elementAt(8)).equals(NO_TABS)) {
                        height = ((Integer) paint.elementAt(5)).intValue();
                        width = ((Integer) paint.elementAt(6)).intValue();
                        x = ((Integer) paint.elementAt(3)).intValue();
                        y = ((Integer) paint.elementAt(4)).intValue();
                        g.setColor(bgColor);
                        g.fillRect(x, y, width, height);

                        if (!paint.elementAt(12).equals("no_frame")) {
                            g.setColor(Color.black);
                            g.drawRect(x, y, width - 1, height - 1);
                        }

                    }
                    else {

                        // A titled card is framed one pixel outside its own rectangle, and only
                        // while that card is visible, subject to Pack.removeFix.
                        height = ((Integer) subPile.elementAt(5)).intValue();
                        width = ((Integer) subPile.elementAt(6)).intValue();
                        x = ((Integer) subPile.elementAt(3)).intValue();
                        y = ((Integer) subPile.elementAt(4)).intValue();

                        if (!paint.elementAt(12).equals("no_frame")
                            && (Pack.removeFix("fix0224") || !noneVisibleVect.contains(subPile.elementAt(1)))) {
                            g.setColor(bgColor);
                            g.fillRect(x - 1, y - 1, width + 2, height + 2);
                            g.setColor(Color.black);
                            g.drawRect(x - 1, y - 1, width + 1, height + 1);
                        }
                        else {
                            g.setColor(bgColor);
                            g.fillRect(x, y, width, height);
                        }
                    }
                }
                else if (bool) {

                    // Other containers clear their rectangle shifted down by heightTop.
                    int x, y, height, width;

                    height = ((Integer) paint.elementAt(5)).intValue();
                    width = ((Integer) paint.elementAt(6)).intValue();
                    x = ((Integer) paint.elementAt(3)).intValue();
                    y = ((Integer) paint.elementAt(4)).intValue();
                    g.setColor(bgColor);
                    g.fillRect(x, y + heightTop, width, height);
                }
                }
                // Children are drawn with the same offset; needPaint passes on unchanged from
                // here.
                _paint(g, (Vector) ((Vector) mediaHash.get(
                    nameItemOrig)).elementAt(0), needPaint, nameItemOrig, top);

                // The switch-dragged container gets its outline at the pointer, clamped inside its
                // parent: parent at y 50 height 200, element height 40, yDrag 300 and offset 10
                // give 290, clamped to 210.
                if (switchElemDrag != null
                    && !switchElemDrag.equals(NO_RESULT)
                    && nameItemOrig.equals(switchElemDrag)) {

                    int x, y, height, width;
                    x = ((Integer) paint.elementAt(3)).intValue();
                    height = ((Integer) paint.elementAt(5)).intValue();
                    width = ((Integer) paint.elementAt(6)).intValue();
                    Vector parent = ((Vector) mediaHash.get(paint.elementAt(7)));
                    int parentY = ((Integer) parent.elementAt(4)).intValue();
                    int parentHeight = ((Integer) parent.elementAt(5)).intValue();
                    y = Math.max(yDrag - yDragOnMedia, parentY);
                    if (y + height > parentY + parentHeight) {
                        y = parentY + parentHeight - height;
                    }

                    g.setColor(switchFrameColor);
                    g.drawRect(x, y, width - 1, height - 1);
                }

            }

        }//end for

        // When deskIt was set during the loop, the thief element is drawn last, on top, with the
        // same resize, validate, highlight and box-sibling steps as a leaf above.
        if (deskIt) {
            String name = this.thiefName;
            paint = (Vector) mediaHash.get(name);
            if (((Boolean) paint.elementAt(11)).booleanValue()) {
                Integer integ = ((Integer) paint.elementAt(5));

                Integer winx = ((Integer) paint.elementAt(6));

                ((MediaObjectInterface) paint.elementAt(0)).resize(
                    winx, integ);
                paint.setElementAt(new Boolean(false), 11);
            }

            if (((Boolean) paint.elementAt(12)).booleanValue()) {//isDragged
                this.isDragged = true;
                return;
            }

            int x, y, width, height, newHeight, newWidth;

            height = ((Integer) paint.elementAt(5)).intValue();
            width = ((Integer) paint.elementAt(6)).intValue();

            MediaObjectInterface mediaObject = ((MediaObjectInterface) paint.elementAt(0));
            mediaObject.validate(g);

            x = ((Integer) paint.elementAt(3)).intValue();
            y = ((Integer) paint.elementAt(4)).intValue();
            paint.setElementAt(new Integer(mediaObject.getHeight()), 5);
            paint.setElementAt(new Integer(mediaObject.getWidth()), 6);
            newHeight = ((Integer) paint.elementAt(5)).intValue();
            newWidth = ((Integer) paint.elementAt(6)).intValue();

            if (height != newHeight || width != newWidth) {
                g.setColor(bgColor);
                g.fillRect(x, y, width, height);

                repaintMediaUnder(g, x, y, height, width, rootName, top);
            }

            if (((String) keyVect.elementAt(keyCursor)).equals(name)) {
                mediaObject.drawAt(g, x, y+top, this, true, false);
            }
            else {
                if (paint.size() == 17) {
                    String stem = (String) keyVect.elementAt(keyCursor);
                    String prot = (String) paint.elementAt(16);
                    Vector ucmod = ((Vector) mediaHash.get(stem));
                    if (stem.equals(name) || !name.equals(prot) || ucmod == null || (ucmod.size() != 17 || !prot.equals((String)ucmod.elementAt(16)))) {
                        mediaObject.drawAt(g, x, y+top, this, false, false);
                    }
                    else {
                        mediaObject.drawAt(g, x, y+top, this, true, false);
                    }
                }
                else {
                    mediaObject.drawAt(g, x, y+top, this, false, false);
                }
            }

            Vector boxName = ((Vector) mediaHash.get((String) paint.
                elementAt(7)));
            if (boxName != null && boxName.size() >= 11
                && boxName.elementAt(2).equals("box")
                && ((Boolean) boxName.elementAt(12)).booleanValue()) {

                // the next media of the box has to be repainted too
                Vector subjectName = (Vector) boxName.elementAt(0);
                int positionObject = subjectName.indexOf(name);
                if (positionObject >= 0 && positionObject < subjectName.size() - 1) {
                    Vector nextMedia = (Vector) mediaHash.get(subjectName.elementAt(positionObject + 1));
                    nextMedia.setElementAt(new Boolean(true), 9);
                }
            }

            paint.setElementAt(new Boolean(false), 9);
            //On Top for media On Bottom
            if (mediaOnFront && name.equals(mediaDragged)
                && !nameOfTheContainer.equals(rootName)) {
                paint.setElementAt(new Boolean(true), 9);
            }
        }
    }


    /**
     * Increments (set) or decrements the pending paint counter.
     */
    public void waitForPaint(boolean set) {
        // Calls must be paired: two set calls need two clear calls before paint(Graphics) draws
        // again; extra clears stop at zero.
        if (set) {
            counterPaint ++;
        }
        else {
            if (counterPaint > 0) {counterPaint --;}
        }
    }

    /**
     * Only records the request; the next paint sets the root's repaint flag.
     */
    public void setBigRepaint(boolean bool) {

        bigRepaint = bool;
    }

    /**
     * Full redraw: erase everything, redraw the strip if there is one, repaint every element.
     */
    public void bigRepaint() {
        eraseAll = true;
        if (heightTop != 0) {
        repaintTopFrame = true;
        }

        bigRepaint = true;

        repaint();
    }


    /**
     * While detached, the page lives in the frame, so the frame repaints instead of the panel.
     */
    public void repaint() {

        if (frameOpen) {
            repaintFrameNotNull();
        }
        else {
            super.repaint();
        }
    }
    public void repaintFrameNotNull() {
        frame.repaint();
    }

    /**
     * Installs an externally made window as this page's frame and marks it open.
     */
    public void setFrame(Window visitor) {
        frame = visitor;
        frameOpen = true;
    }

    /**
     * Draws the top strip into g: a grey bar the width of the panel minus topBarReduceW, with a
     * dotted detach button at its right end. With heightTop 22 and width 400 the button starts at
     * x 384 and is 16 by 18 pixels, with five dot columns spaced 3 pixels apart.
     */
    public void initTopFrame(Graphics g) {

        int x00 = getSize().width-this.topBarReduceW;

        final Color color0 = Color.WHITE;
        final Color color1 = new Color (0xEE, 0xEE, 0xEE);
        final Color color2 = new Color (0xCC, 0xCC, 0xCC);
        final Color color3 = new Color (0xCC, 0xCC, 0xCC);
        final Color color4 = new Color (0x66, 0x66, 0x66);
        final Color color5 = Color.BLACK;
        final Color color6 = new Color (0x66, 0x66, 0xFF);
        final Color color61 = new Color (0x33, 0x33, 0xCC);
        // The dark dots and the pressed fill turn grey while the frame is open.
        final Color color62 = frameOpen?color4:new Color (0, 0, 0xAA);
        final Color color63 = frameOpen?color4:new Color (0x99, 0x99, 0xCC);

        boolean isNewPlaf = Parameters.getParameter(this, "3DEffect", true);

        //Effet 3d
        g.setColor(color3);
        g.fillRect(2, 2, x00 - 2-1, heightTop - 2-1);

	    int height = heightTop-4;
	    int width = heightTop-6; 
	    int pos = x00-this.heightTop+6;
	    int add = 0;
	    // Pressed look: the button is filled and its dots shift one pixel.
	    if (buttonFrameDown) {
	    	add=1;
	    	g.setColor(color63);
	    	g.fillRect(pos, 2, width-add, height);
	    }

	    int i00=0;
	    
	    for (; i00 < width/3; i00++) {

	    	int i01=add+(i00%2==0?0:1);
	    	
	    	for (; i01 < height;) {
	    		g.setColor(color0);
	    		g.drawLine(pos+3*i00+add, 2+i01, pos+3*i00+add, 2+i01);
	    		g.setColor(color62);
	    		g.drawLine(pos+3*i00+1+add, 2+i01+1, pos+3*i00+1+add, 2+i01+1);
	    		i01 += 3;
	    	}
	    }
	    
        // With 3DEffect (the default) the top-left highlight is light and the bottom shadow dark;
        // otherwise both lines keep the colour last set above.
        if (isNewPlaf) {
        	g.setColor(color1);
        }
        g.drawLine(1, 1, x00-2, 1);
        g.drawLine(1, 1, 1, heightTop-2);
        if (isNewPlaf) {
            g.setColor(color4);
        }
        g.drawLine(2, heightTop-2, x00-2, heightTop-2);

	        g.setColor(color5);
	        g.drawRect(0, 0, x00-1, heightTop-1);
    }


	/**
	 * Prints the cameraReadyConsole text between blank lines, pausing 100 ms first unless a file
	 * is being written; skipped when this panel is itself a media object, subject to
	 * Pack.removeFix.
	 */
	public void cameraReadyNotify() {
		String consoleMessage = getParameter("cameraReadyConsole");
		if (consoleMessage != null && consoleMessage.length()>0) {
			if (Pack.removeFix("fix0084") || !(this instanceof MediaObjectInterface)) {
				if (createFile.equals("")) {try {Thread.currentThread().sleep(100);} catch (Exception ex) {}};
				System.err.println("\n");
				System.err.println(consoleMessage);
				System.err.println("\n");
			}
		}
	}


    /**
     * Returns the image's pixels in row order, width times height ints; an interrupted grab leaves
     * the array as zeros.
     */
    int[] imageToPixels(Image image) {
    int w = image.getWidth(null);
    int h = image.getHeight(null);
    int size = w * h;
    int pix[] = new int[size];
    PixelGrabber pg = new PixelGrabber(image, 0, 0, w, h, pix, 0, w);
    try {
       pg.grabPixels();
    } catch (InterruptedException e) {};

    return pix;
    }

    // writes the image to createFile as a raw PPM
    protected void createFile(Image image) {
    // Writes the image as binary PPM: header "P6", a comment line "#", "width height" and "255",
    // then 3 bytes per pixel taken from bits 16-23, 8-15 and 0-7. A 200x100 image gives 60000 data
    // bytes, and the pixel 0xFF102030 becomes 0x10 0x20 0x30.
    int iw = image.getWidth(null);
    int ih = image.getHeight(null);
    int size = iw * ih;
    PixelGrabber pixelGrabber =
	new PixelGrabber(image, 0, 0, iw, ih, true);
    try {
        pixelGrabber.grabPixels();
    } catch (InterruptedException e) {};

    int pixels[] = (int[]) pixelGrabber.getPixels();
    // put the pixel array into a byte array for easier saving
    byte pixelArray[] = new byte[3 * size];
    int j = 0;
    for (int i = 0; i < size; i++) {
        
        int pix = pixels[i];
        pixelArray[j++] = (byte) ((pix >> 16) & 0xFF);
        pixelArray[j++] = (byte) ((pix >>  8) & 0xFF);
        pixelArray[j++] = (byte) ((pix      ) & 0xFF);
    }
    //save to pnm raw ppm
    try {
        FileOutputStream fostream = new FileOutputStream(createFile);
        fostream.write( "P6\n".getBytes());
        fostream.write( "#\n".getBytes() );
        fostream.write( (iw+" "+ih+"\n").getBytes() );
        fostream.write( "255\n".getBytes());
        fostream.write( pixelArray );
    } catch (IOException ioe ) {
       error("The file can't be created");
       ioe.printStackTrace(System.out);
    }

}

    /**
     * Writes the image to createFile as a GIF.
     */
    protected void createGif(Image image) {
		// GIF variant of createFile using GIFEncoder; a failure to create the encoder or the file
		// is only reported.
		try {
	           GIFEncoder encoder = new GIFEncoder(image);
		        try {
		    	    FileOutputStream os = new FileOutputStream(createFile);
		    		encoder.Write( os);
		    	} catch (IOException ie) {
		       		error("The file can't be created");
		    		return;
		    	}
        } catch (AWTException ie) {
        	System.err.println("Exeption in GIFEncoder creation");
        }
    }
    

    /**
     * "#rrggbb" is split into three two-digit parts passed to hexToInt; a string of another length
     * gives white, and a bad hex part is reported and rethrown.
     */
    protected Color parseColor(String s) {
        Color color = Color.WHITE;
        if (s != null && s.length() == 7) {
	       try {
               color = new Color(  hexToInt(s.substring(1, 3)), hexToInt(s.substring(3, 5)),   hexToInt(s.substring(5, 7)));
	       }
	       catch (java.lang.RuntimeException ex) {
	             error("ERROR : cannot parse color '" + s + "'");
    		  throw ex;
    		}
        }
        return color;
    }


    /**
     * Returns the parameter "subdomain:paramName", or else paramName.
     * For paramName "name", returns subdomain.
     */
    public String getParameter(String subdomain, String paramName) {
        // Scoped lookup: getParameter("calc","width") tries "calc:width" then "width"; asking for
        // "name" returns the subdomain itself.
        if (paramName!=null && paramName.equals("name")) return subdomain;
        String ret = getParameter(subdomain+":"+paramName);
        if (ret==null) ret = getParameter(paramName);
        return ret;
    }

  // error/output functions and others

  /** moves the children of <code>current</code> by the shift of <code>current</code>
   * from its old position (oldX, oldY) */
  public void changeXY(Vector current, int oldX, int oldY) {
    // After current moved from (oldX, oldY), every child is shifted by the same amount,
    // recursively: a move from (10,20) to (15,20) takes a child at (12,30) to (17,30). For a pile
    // the children are all cards listed at index 10 plus, when index 0 has two entries, its second
    // one (the card title element).
    Vector childrenName;
    if (((String)current.elementAt(2)).equals("pile")) { // change children for pile
      childrenName = (Vector)(((Vector)current.elementAt(10)).clone());
      if (((Vector)current.elementAt(0)).size() == 2) {
        childrenName.addElement(((Vector)current.elementAt(0)).lastElement());
      }
    } else {
      childrenName = (Vector)current.elementAt(0);
    }
    for (int i = 0; i < childrenName.size(); i++) {
      String iName = (String)childrenName.elementAt(i);
      Vector child = (Vector)mediaHash.get(iName);
      int paramX = ((Integer)current.elementAt(3)).intValue() - oldX +
                   ((Integer)child.elementAt(3)).intValue();
      int paramY = ((Integer)current.elementAt(4)).intValue() - oldY +
                   ((Integer)child.elementAt(4)).intValue();
      int oldXChild = ((Integer)child.elementAt(3)).intValue();
      int oldYChild = ((Integer)child.elementAt(4)).intValue();
      child.setElementAt(new Integer(paramX), 3);
      child.setElementAt(new Integer(paramY), 4);
      if (!((String)child.elementAt(2)).equals("leaf")) {
        changeXY(child, oldXChild, oldYChild);
      }
    }
  }

  /** display error message in System.out
   * @param message error message */
  public void error(Object message) {
    System.out.println("PanelPage2 :" + message.toString());
  }

  /** display error message in System.out
   * @param message error message
   * @param number errror number */
  public void error(Object message, int number) {
    System.out.println("PanelPage2 :" + message.toString() + number);
  }

  /** display PP2 element for timer consumation functions on System.err output
    * @param data name = Vector of PP2's data */
  public void timeCons(Vector data) {
    for (int i = 0; i < data.size(); i++) {
      System.err.println("PP2 : " + data.elementAt(i));
    }
  }

  /** returns the PP2 parent
    * @return this panel */
  public PanelPageInterface getPanelPageParent() {
    return this;
  }

  /** handle some event
   * @param event awt event
   * @param enabled true when you want to execute action for keyboard input
   * @return false */
  public boolean flyingHandleEvent(Event event, boolean enabled) {
    // This page does no special event handling here and always returns false.
    return false;
  }

  /** access for "java" Component requsetFocus method - when Window (frame) is currently opened,
   * focus will be given to frame first of all */
  public void requestFocus() {
    // While a frame exists, the frame takes the focus instead of the panel.
    if (frame != null) {
      requestFocusFrameNotNull();
    }
    else
      super.requestFocus();
  }

  /** gives keyboard focus to a media element, or remembers the request until init is done
   * @param item current focus element */
  public void requestFocus(MediaObjectInterface item) {
    // Gives item the keyboard cursor when allowed. Before init the request is remembered for the
    // first paint. If another media holds the cursor and refuses lostCursor (which this condition
    // calls), or item is hidden or is the thief, only the panel focus is requested. Otherwise the
    // cursor moves to item if it is focusable and accepts gainedCursor, or is cleared.
    if (frameOpen && frame != null) { // window should have focus
      requestFocusFrameNotNull();
      return;
    }
    if (initDone == false || keyVect == null) {
      mediaRequestFocus = ((PanelApplet)item).myName;
    }
    else if ((keyCursor != keyVect.size() -1 && keyCursor != keyVect.indexOf(((PanelApplet)item).myName) &&
             ((MediaObjectInterface)(((Vector)
             mediaHash.get((String)keyVect.elementAt(keyCursor))).elementAt(0)))
             .lostCursor() == false) ||
             noneVisibleVect.contains(((PanelApplet)item).myName) ||
             (thiefName != null && thiefName.equals(((PanelApplet)item).myName))) {
      requestFocus();
    }
    else {
      if (keyVect.indexOf(((PanelApplet)item).myName) != -1 && item.gainedCursor()) {
        keyCursor = keyVect.indexOf(((PanelApplet)item).myName);
      }
      else {
        keyCursor = keyVect.size() - 1;
      }
      requestFocus();
    }
  }

  /** stops the pending focus lost timer and stops further focus lost messages */
  public void stopMsgFocusLost() {
    // Cancels a pending delayed focus loss and stops later ones, so a submit is not followed by
    // the page dropping focus; Pack.removeFix can disable this.
    if (Pack.removeFix("fix0180")) {
      return;
    }
    Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "timer", "stopTimer",
                     "doFocusLost");
    dontSendMessageDoLostFocus = true;
  }

  /** called when PP2 gains focus - gives the keyboard cursor back to the current media element */
  public void focusGained(FocusEvent e) {
    // Notifies the editor named by editor_page/editor_name when messageFocusInSend is on. With a
    // focus-loss delay (Pack.bugFocusLostPP2 > 0), a gain arriving while a "doFocusLost" timer is
    // pending cancels it and leaves the cursor as it was: with 300 ms, losing and regaining focus
    // within 300 ms changes nothing.
    hasFocus = true;
    tabPressed = "";
    if (Pack.removeFix("feature0093") == false && messageFocusInSend &&
        getParameter("editor_page") != null && getParameter("editor_name") != null) {
      Pack.sendMessageNow(myPage, myMagic, myName,
       getParameter("editor_page"),
       myMagic, getParameter("editor_name"), "focusGained", null);
    }
    if (Pack.bugFocusLostPP2 > 0) {
      synchronized(lockFocus) {
        if (messageDoLostFocusSend) {
          Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "timer", "stopTimer",
                           "doFocusLost");
          messageDoLostFocusSend = false;
        }
        else
          doFocusGained();
      }
    }
    else {
      doFocusGained();
    }
  }

  /**
   * Gives the cursor to the first focusable leaf if nobody holds it, then tells the holder it has
   * the cursor again.
   */
  private void doFocusGained() {
    if (initDone && keyCursor == keyVect.size() - 1) {
      if (Parameters.getParameter(this, "noKey", false) == true)
        initkeyEvent(rootName, false);
      else
        initkeyEvent(rootName, true);
    }
    if (initDone && keyCursor != keyVect.size() - 1) {
      ((MediaObjectInterface)(((Vector)
                               mediaHash.get(keyVect.elementAt(keyCursor))).elementAt(0))).
          gainedCursor();
    }
    if (callTutFocusLost && usePP2Tut) {
      PP2Tut.tutorialTest("PanelPage2: focusGained end");
    }
  }

  /** called when PP2 loses focus - takes the keyboard cursor from the current media element,
   * directly or after a timer */
  public void focusLost(FocusEvent e) {
    // With the delay, the loss arms a "doFocusLost" timer of Pack.bugFocusLostPP2 ms instead of
    // acting at once, unless one is already pending (subject to Pack.removeFix) or a submit
    // stopped them; without it the loss is applied immediately.
    hasFocus = false;
    tabPressed = "";
    if (Pack.bugFocusLostPP2 > 0 && (messageDoLostFocusSend == false || Pack.removeFix("fix0386"))) {
      synchronized(lockFocus) {
        Vector pars = new Vector(2);
        pars.addElement("doFocusLost");
        pars.addElement(String.valueOf(Pack.bugFocusLostPP2));
        if (dontSendMessageDoLostFocus == false || Pack.removeFix("fix0180")) {
          Pack.sendMessage(myPage, myMagic, myName, "module", myMagic,
                           "timer", "setTimer", pars);
        }
        messageDoLostFocusSend = true;
      }
    }
    else {
      doFocusLost();
    }
  }

  /**
   * The cursor is taken away only if the holder agrees through lostCursor, and for frame-sized
   * pages only with sendLostCursorToFrame.
   */
  private void doFocusLost() {
    if (initDone == true && keyVect != null && keyCursor != keyVect.size() - 1 &&
        (heightAsFrame == -1 || sendLostCursorToFrame) &&
        ((MediaObjectInterface)(((Vector)
        mediaHash.get((String)keyVect.elementAt(keyCursor))).elementAt(0)))
        .lostCursor() == true) {
      keyCursor = keyVect.size() - 1;
    }
    if (callTutFocusLost && usePP2Tut) {
      PP2Tut.tutorialTest("PanelPage2: focusLost end");
    }
  }

  /** reinitialises the keyboard events of PP2 when no media element keeps the keyboard cursor */
  public void reinitFocusGained() {
    // When nobody holds the cursor, or the holder gives it up, the cursor is reassigned from the
    // root and the new holder is told.
    if (initDone == false || keyVect == null) {
      return;
    }
    if (keyCursor == keyVect.size() - 1 ||
                        ((MediaObjectInterface)(((Vector)mediaHash.
                        get((String)keyVect.elementAt(keyCursor))).elementAt(0)))
                        .lostCursor() == true) {
      keyCursor = keyVect.size() - 1;
      if (Parameters.getParameter(this, "noKey", false) == true) {
        initkeyEvent(rootName, false);
      }
      else {
        initkeyEvent(rootName, true);
      }
      if (keyCursor != keyVect.size() - 1) {
        ((MediaObjectInterface)
         (((Vector)mediaHash.get(keyVect.elementAt(keyCursor))).
            elementAt(0))).gainedCursor();
      }
    }
  }

  // Keyboard listener

  public void keyTyped(KeyEvent e) {
  }

  /** handle key press events and delegate handling to PP2 elemets
   * @param e awt keyboard event object */
  public void keyPressed(KeyEvent e) {
    // Events reaching the panel are handled only while no frame is open; the window passes its own
    // flag.
    keyPressed(e, !frameOpen);
  }

  /** handle key press events and delegate handling to PP2 elemets
   * @param e awt keyboard event object
   * @param enabled false when a frame is open */
  public void keyPressed(KeyEvent e, boolean enabled) {
    // A default tooltip closes on any key; a type 2 tooltip swallows keys entirely.
    oldTooltipType = tooltipType;
    if (tooltipType == 1) {
      removeTooltip();
    }
    if (tooltipType == 2) {
      return;
    }
    Pack.setTimeOut(myPage, myMagic, myName, myCache);
    tutorialModeFinish = false;
    // Keys are ignored while asleep, before the first paint, during popup insertion, when
    // disabled, or in read-only mode.
    if (sleep == false && firstPaint == false && waitMediaOnFront == false && enabled &&
        readOnly == false) {
      cleanPP2Cartoon();
      if (mediaOnFront && popupTop) {
        hidePopup();
      }

      // current focus element has key event
      String keyCursorName = (String)keyVect.elementAt(keyCursor);
      // there is thief and other media stole keyboard focus
      if (thiefName != null && noneVisibleVect.contains(thiefName) == false &&
          keyVect.contains(thiefName) && keyCursorName.equals(thiefName) == false &&
          (keyCursorName.equals(NO_RESULT) ||
           ((MediaObjectInterface)
            ((Vector)mediaHash.get(keyCursorName)).elementAt(0)).lostCursor())) {
        // A visible, focusable thief takes the cursor as soon as the holder lets go (or nobody
        // holds it); the previous position is saved in oldKeyCursor.
        oldKeyCursor = keyCursor;
        keyCursor = keyVect.indexOf(thiefName);
        ((MediaObjectInterface)((Vector)mediaHash.get(thiefName)).elementAt(0)).gainedCursor();
      }
      // Tab handling: VK_TAB goes forward unless Shift is down; key code 14 and Shift take the
      // backward path.
      if (e.getKeyCode() == KeyEvent.VK_TAB || e.getKeyCode() == 14) { // tab keys

        // A popup on front sees Tab first when it asks for it: plain media receive the key,
        // embeddable media move within their own tabs, and only when they cannot move further does
        // the panel cycle its own cursor.
        if (mediaOnFront) {
          try {
            // send keyPressed message to root element
            Vector rootVect = (Vector)mediaHash.get(rootName);
            Vector rootVect0 = (Vector)rootVect.elementAt(0);
            MediaObjectInterface item = (MediaObjectInterface)((Vector)mediaHash.get(rootVect0.lastElement())).
                elementAt(0);
            // check if element wants tab event
            if (item.requestTAB()) {
              if (! (item instanceof MediaEmbeddable)) {
                item.keyPressed(e);
                if (usePP2Tut) {
                  PP2Tut.tutorialTest("PanelPage2: keyPressed end");
                }
                return;
              }
              else {
                // check if MediaEmbeddable media element accepts Tab event
                if ( (e.getKeyCode() == KeyEvent.VK_TAB &&
                      e.isShiftDown() == false &&
                      ( (MediaEmbeddable) item).moveNextTab()) ||
                    ( (e.getKeyCode() == 14 ||
                       e.isShiftDown()) &&
                     ( (MediaEmbeddable) item).moveBackTab())) {
                  return;
                }
              }
            }
          }
          catch (RuntimeException ex) {
            exception("Exception occured during keyPressed event", ex);
            throw ex;
          }
        }
        else {
          // send keyPressed message to current element with focus (not root)
          if (keyCursor != keyVect.size() - 1) {
            // Same for the cursor holder, which is also raised to the front of its containers.
            try {
              MediaObjectInterface item2 = (MediaObjectInterface) ( ( (Vector) mediaHash.get( (String)
                  keyVect.elementAt(keyCursor))).elementAt(0));
              toFront( (Vector) mediaHash.get( (String) keyVect.elementAt(keyCursor)), (String)
                      keyVect.elementAt(keyCursor));
              // check if element wants tab event
              if (item2.requestTAB()) {
                if (! (item2 instanceof MediaEmbeddable)) {
                  item2.keyPressed(e);
                  return;
                }
                else {
                  if ( (e.getKeyCode() == KeyEvent.VK_TAB &&
                        e.isShiftDown() == false &&
                        ( (MediaEmbeddable) item2).moveNextTab()) ||
                      ( (e.getKeyCode() == 14 ||
                         e.isShiftDown()) &&
                       ( (MediaEmbeddable) item2).moveBackTab())) {
                    if (usePP2Tut && Parameters.getParameter(this, "ansedPro", false)) {
                      PP2Tut.tutorialTest("PanelPage2: keyPressed end");
                    }
                    return;
                  }
                }
              }
            }
            catch (RuntimeException ex) {
              exception("Exception occured during keyPressed event", ex);
              throw ex;
            }
          }
        }

        // select next element in tab order
        if (keyVect.size() != 1) {
          // Tab does not leave the holder while a thief is set or the holder refuses lostCursor;
          // calling lostCursor here already releases a holder that agrees.
          try {
            if (thiefName != null || (keyCursor != keyVect.size() - 1 &&
                          ((MediaObjectInterface)(((Vector)mediaHash.get((String)
                          keyVect.elementAt(keyCursor))).elementAt(0)))
                          .lostCursor() == false)) {
              return;
            }
          }
          catch (RuntimeException ex) {
            exception("Exception occured during keyPressed event", ex);
            throw ex;
          }
          // Cycling over keyVect [a,b,c,NO_RESULT]: forward from c (index 2) or from no holder (3)
          // goes to a (0); backward from a goes to c (size-2). Wrapping forward may instead hand
          // the focus to the next component when sendFocusNextTab agrees, after which the panel
          // loses it.
          if (e.isShiftDown() == true) {
            if (keyCursor == 0) {
              keyCursor = keyVect.size() - 2;
            }
            else {
              keyCursor--;
            }
          }
          else if (keyCursor == keyVect.size() - 2 || keyCursor == keyVect.size() -1) {
            keyCursor = 0;
            if (Pack.removeFix("feature0027") == false && sendFocusNextTab()) {
              doFocusLost();
              return;
            }
          }
          else {
            keyCursor++;
          }
          String key = (String)keyVect.elementAt(keyCursor);
          Vector itemV = (Vector)mediaHash.get(key);
          int maxI = 0;
          try {
            // Skips candidates that are disabled (index 15 false), hidden or refuse gainedCursor,
            // calling gainedCursor on each one tried; after keyVect.size() failures nobody gets
            // the cursor.
            while ( ( ( (Boolean) itemV.elementAt(15)).booleanValue() == false ||
                     noneVisibleVect.contains(key) ||
                     ( (MediaObjectInterface) itemV.elementAt(0)).gainedCursor() == false)
                   && maxI != keyVect.size()) {
              if (e.isShiftDown() == true) {
                if (keyCursor == 0) {
                  keyCursor = keyVect.size() - 2;
                }
                else {
                  keyCursor--;
                }
              }
              else {
                if (keyCursor == keyVect.size() - 2) {
                  keyCursor = 0;
                }
                else {
                  keyCursor++;
                }
              }
              key = (String)keyVect.elementAt(keyCursor);
              itemV = (Vector)mediaHash.get(key);
              maxI++;
            }
          }
          catch (RuntimeException ex) {
            exception("Exception occured during keyPressed event", ex);
            throw ex;
          }
          if (maxI == keyVect.size()) {
            keyCursor = keyVect.size() - 1;
          }
          else {
            // A group member's head also takes the cursor, the element is raised in its containers
            // and the repaint listeners are told.
            Vector item1 = (Vector)mediaHash.get((String)keyVect.elementAt(keyCursor));
            String rootKey = "";
            if (item1.size() == 17) {
              rootKey = (String)item1.elementAt(16);
              if (rootKey.equals( (String) keyVect.elementAt(keyCursor)) == false) {
                ((MediaObjectInterface)((Vector)mediaHash.get(rootKey)).elementAt(0)).gainedCursor();
              }
            }
            toFront( (Vector) mediaHash.get( (String) keyVect.elementAt(keyCursor)), (String)
                    keyVect.elementAt(keyCursor));
            notifyRepaintListener();
          }
        }
      }
      else if (mediaOnFront || popupOnFrontTableElem) {
        // send keyPressed message to the element on front
        try {
          // Other keys go to the popup on front (the root's last child) when there is one.
          Vector rootVect = (Vector)mediaHash.get(rootName);
          Vector rootVect0 = (Vector)rootVect.elementAt(0);
          MediaObjectInterface item = (MediaObjectInterface) ( (Vector) mediaHash.get(rootVect0.lastElement())).
              elementAt(0);
          item.keyPressed(e);
        }
        catch (RuntimeException ex) {
          exception("Exception occured during keyPressed event", ex);
          throw ex;
        }
      }
      else {
        // send keyPressed message to current element with focus
        if (keyCursor != keyVect.size() - 1) {
          // Otherwise they go to the cursor holder, or to the head of its focus group for 17-slot
          // entries, after raising it to the front.
          try {
            Vector item1 = (Vector)mediaHash.get((String)keyVect.elementAt(keyCursor));
            if (item1.size() == 17) {
              item1 = (Vector)mediaHash.get((String)item1.elementAt(16));
            }
            MediaObjectInterface item2 = (MediaObjectInterface) item1.elementAt(0);
            // show actual element (current or selected)
            toFront( (Vector) mediaHash.get( (String) keyVect.elementAt(keyCursor)), (String)
                    keyVect.elementAt(keyCursor));
            item2.keyPressed(e);
          }
          catch (RuntimeException ex) {
            exception("Exception occured during keyPressed event", ex);
            throw ex;
          }
        }
      }
      if (usePP2Tut) {
        PP2Tut.tutorialTest("PanelPage2: keyPressed end");
      }
    }
    // Non-Tab keys remember the current holder as the target of later events.
    if (e.getKeyCode() != KeyEvent.VK_TAB && e.getKeyCode() != 14) {
      if (keyCursor != keyVect.size() -1) {
        prevActionKeyCursor = keyCursor;
      }
    }
  }

  /** handle key release events and delegate handling to PP2 elemets
   * @param e awt keyboard event object */
  public void keyReleased(KeyEvent e) {
    keyReleased(e, !frameOpen);
  }

  /** handle key release events and delegate handling to PP2 elemets
   * @param e awt keyboard event object
   * @param enabled false when a frame is open */
  public void keyReleased(KeyEvent e, boolean enabled) {
    // A tooltip that was already up at the last key press closes on release.
    if (tooltipType != 0 && oldTooltipType != 0) {
      removeTooltip();
    }
    oldTooltipType = tooltipType;
    if (sleep == false && firstPaint == false && waitMediaOnFront == false && enabled
        && readOnly == false) {
      if (mediaOnFront) {
        try {
          Vector rootVect = (Vector)mediaHash.get(rootName);
          Vector rootVect0 = (Vector)rootVect.elementAt(0);
          MediaObjectInterface item = (MediaObjectInterface) ( (Vector) mediaHash.get(rootVect0
              .lastElement())).
              elementAt(0);
          item.keyReleased(e);
        }
        catch (RuntimeException ex) {
          exception("Exception occured during keyReleased 1 event", ex);
          throw ex;
        }
      }
      else {
        // No holder: the release goes nowhere.
        if (keyCursor == keyVect.size() - 1) { // keyboard focus is lost
        }
        else {
          try {
            Vector item1 = (Vector)mediaHash.get((String)keyVect.elementAt(keyCursor));
            if (item1.size() == 17) {
              String rootKey = (String)item1.elementAt(16);
              item1 = (Vector)mediaHash.get(rootKey);
            }

            MediaObjectInterface item = (MediaObjectInterface) item1.elementAt(0);
            item.keyReleased(e);
          }
          catch (RuntimeException ex) {
            exception("Exception occured during keyReleased 2 event", ex);
            throw ex;
          }
        }
      }
    }
    if (e.getKeyCode() != KeyEvent.VK_TAB && e.getKeyCode() != 14) {
      if (keyCursor != keyVect.size() -1) {
        prevActionKeyCursor = keyCursor;
      }
    }
  }

  // Mouse listener

  /** handle click mouse events and delegate handling to PP2 elemets
   * @param e awt mouse click event object */
  public void mouseClicked(MouseEvent e) {
    mouseClicked(e, !frameOpen);
  }

  /** handle click mouse events and delegate handling to PP2 elemets
   * @param e awt mouse click event object
   * @param enabled false when a frame is open */
  public void mouseClicked(MouseEvent e, boolean enabled) {
    // Forwards the click to the leaf under the pointer in its own coordinates: for a leaf at
    // (40,60), a click at (45,70) arrives as (5,10); the event is translated back afterwards
    // because it is shared with later listeners.
    String name;

    if (sleep == true || firstPaint == true || waitMediaOnFront == true || enabled == false
        || readOnly) {
      return;
    }
    try {
      // find the right media panel
      name = underXY(e.getX(), e.getY(), new String(rootName));
      if (name.equals(NO_RESULT) == false) {
        MouseListener item = (MediaObjectInterface) ( (Vector) mediaHash.get(name)).elementAt(0);
        // translate the event into the coordinates of the media object
        e.translatePoint( -( (Integer) ( (Vector) mediaHash.get(name)).elementAt(3)).intValue(),
                         -( (Integer) ( (Vector) mediaHash.get(name)).elementAt(4)).intValue());
        item.mouseClicked(e);
        e.translatePoint( ( (Integer) ( (Vector) mediaHash.get(name)).elementAt(3)).intValue(),
                         ( (Integer) ( (Vector) mediaHash.get(name)).elementAt(4)).intValue());
      }
    }
    catch (RuntimeException ex) {
      exception("Exception occured during mouseClicked event", ex);
      throw ex;
    }
  }

  /** handle press mouse events and delegate handling to PP2 elemets
   * @param e awt mouse press event object */
  public void mousePressed(MouseEvent e) {
    // A tutorial click target on the named media only accepts presses strictly within the range:
    // target (100,50) with range 10 requires 90 < x < 110 and 40 < y < 60, judged from the last
    // mouseMoved position.
    if (usePP2Tut && PP2Tut.tutMouseClickPosRange > 0 && PP2Tut.mouseOnPosEnable &&
        PP2Tut.tutMouseClickPosName.equals(underXY(e.getX(), e.getY(), new String(rootName)))) {
      if ( (currentMouseX <= PP2Tut.tutMouseClickPosX - PP2Tut.tutMouseClickPosRange) ||
          (currentMouseX >= PP2Tut.tutMouseClickPosX + PP2Tut.tutMouseClickPosRange) ||
          (currentMouseY <= PP2Tut.tutMouseClickPosY -
           PP2Tut.tutMouseClickPosRange) ||
          (currentMouseY >= PP2Tut.tutMouseClickPosY + PP2Tut.tutMouseClickPosRange)) {
        return;
      }
    }
    mousePressed(e, !frameOpen);
  }

  /*******************************************************/
  /**
   * This is a standard and permanent for all classes implementig
   * MouseListener interface method
   * The mouseCliked event produced when the user press one of the mouse buttons
   */
  public void mousePressed(MouseEvent e, boolean act) {
    // While the tutorial disables clicks the attempt is only recorded.
    if (tutDisableMouseClick) {
      tutMouseClickWhenDisable = true;
      return;
    }
    else
      tutMouseClickWhenDisable = false;
    Vector v;
    oldTooltipType = tooltipType;
    if (tooltipType == 1)
      removeTooltip();
    // A type 2 tooltip captures the press: it goes to the tooltip, and to the useToolTipTutOn
    // media when the press falls inside it (and NavBarOn is unset), and nothing else happens.
    if (tooltipType == 2) {
      if (tooltipName != null) {
        v = (Vector) mediaHash.get(tooltipName);
        MediaObjectInterface moi = (MediaObjectInterface) v.elementAt(0);
        e.translatePoint(-((Integer) v.elementAt(3)).intValue(), -((Integer) v.elementAt(4)).intValue());
        moi.mousePressed(e);
        e.translatePoint(((Integer) v.elementAt(3)).intValue(), ((Integer) v.elementAt(4)).intValue());
        if (!(useToolTipTutOn.equals("")) && Parameters.getParameter(this, "NavBarOn", "").equals("")) {
          v = (Vector) mediaHash.get(useToolTipTutOn);
          moi = (MediaObjectInterface) v.elementAt(0);
          e.translatePoint(-((Integer) v.elementAt(3)).intValue(), -((Integer) v.elementAt(4)).intValue());
          if (e.getX() >= 0 && e.getX() <= moi.getWidth())
            if (e.getY() >= 0 && e.getY() <= moi.getHeight()) {
              moi.mousePressed(e);
            }
          e.translatePoint(((Integer) v.elementAt(3)).intValue(), ((Integer) v.elementAt(4)).intValue());
        }
      }
      return;
    }
    // Per-press state is reset before anything can return, so a new drag starts clean.
    linkPP2 = null;
    MediaObjectInterface moi;
    mouseWasDragged = false;
    mousePressedEventClonedForSetDrop = null;
    tutorialModeFinish = false;
    tabPressed = "";
    // Ignored presses still record the current holder for later events.
    if (sleep || firstPaint || waitMediaOnFront || !act || readOnly) {
      if (keyVect != null && keyCursor != keyVect.size() - 1)
        prevActionKeyCursor = keyCursor;
      return;
    }

    // The press event is kept so popups and tooltips can be placed at the pointer, subject to
    // Pack.removeFix.
    if (frame != null)
      if (!Pack.removeFix("fix0551"))
        currentMouseEvent = (MouseEvent) e.clone();

    /* cleaning of cartoon */
    cleanPP2Cartoon();

    // Cancels the pending detach-button hover popup.
    if (MessageSend) {
      MessageSend = false;
      String mes = new String("showPopupText");
      Pack.sendMessage(myPage, myMagic, myName, TIMER_PAGE, myMagic, TIMER_NAME, "stopTimer", mes);
    }

    if (popupTop) {
      hidePopup();
    }

    mouseX = e.getX();
    mouseY = e.getY();

    initMouseReleased();
    // A press inside the strip (x from 1 to width-1-topBarReduceW, y from 1 to heightTop-1) arms
    // the detach action performed on release; on the button itself (x from width-heightTop+6 over
    // heightTop-6 pixels) the strip is redrawn pressed. The press goes to no element.
    if (heightTop != 0) {
      int height_b = heightTop - 4;
      int width_b = heightTop - 6;
      int x_b = getSize().width - heightTop + 6;
      int y_b = 2;
      if (mouseX >= 1 && mouseX <= getSize().width - 1 - topBarReduceW)
        if (mouseY >= 1 && mouseY <= heightTop - 1) {
          buttonFrameDown = true;
          mediaDragged = NO_RESULT;
          if (mouseX >= x_b && mouseX <= x_b + width_b)
            if (mouseY >= y_b && mouseY <= y_b + height_b) {
              repaintTopFrame = true;
              repaint();
            }
          return;
        }
    }

    // The leaf under the pointer, or NO_RESULT.
    String under = underXY(e.getX(), e.getY(), new String(rootName));

    // A pending doActionOnClick script runs on the next press that is not on the root's last
    // child, and that press is consumed.
    if (doActionOnClick != null && !(under.equals(((Vector) ((Vector) mediaHash.get(rootName)).elementAt(0)).lastElement()))) {

      Parser.eval(myPage, myMagic, myName, doActionOnClick);
      doActionOnClick = null;
      return;
    }
    // With a popup on front, a press outside it tells the popup "endPutFront off", removes it, and
    // ignores the mouse until release.
    if (mediaOnFront) {
      if (!clickOnFront) {
        clickOnFront = true;
      }
      Vector rootV = (Vector) mediaHash.get(rootName);
      Vector firstRootV = (Vector) rootV.elementAt(0);
      String nameOfMediaOnFront = (String) firstRootV.lastElement();


      if (!under.equals(nameOfMediaOnFront) && popupCloseOnClickOut) {
        Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, nameOfMediaOnFront, "endPutFront", "off");
        temporaryDisabledMouse = true;
        // removes the popup when the click is on a medium outside it
        popupOff((String) firstRootV.lastElement());
        repaint();
        return;
      }

    }

    /**
     * Closes the popup table element on front when the click occurs outside it
     */
    if (popupOnFrontTableElem) {
      // A table-element popup clicked outside is taken off the root's children directly and the
      // tabed link is told, but the press then carries on normally.
      if (!clickOnFront) {
        clickOnFront = true;
      }
      Vector rootV = (Vector) mediaHash.get(rootName);
      Vector firstRootV = (Vector) rootV.elementAt(0);
      String nameOfMediaOnFront = (String) firstRootV.lastElement();

      if (nameOfMediaOnFront.equals(popupOnFrontTableElemName) && !nameOfMediaOnFront.equals(under)) {
        // we pass ot uinside only when click occured outside the popup menu
        if (oldEvent.equals(firstRootV.lastElement()))
          oldEvent = NO_RESULT;
        firstRootV.removeElementAt(firstRootV.size() - 1);
        if (tutTabedLink != null) {
          Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, tutTabedLink, "popup_close", "popup");
        }
        clickOnFront = false;
        popupOnFrontTableElem = false;
        eraseAll = true;
        isModified = true;
        repaint();
        mediaDragged = NO_RESULT;
      }
    }

    mediaDragged = under;
    // In a grab container, the press picks the child to reorder: the pointer offset inside it is
    // kept for the whole drag and the container is flagged for repaint.
    if (grabVect != null && grabVect.contains(mediaDragged)) {
      switchElemDrag = underXYAndSwitch(e.getX(), e.getY(), new String(rootName));
      if (!(switchElemDrag.equals(NO_RESULT))) {
        v = (Vector) mediaHash.get(switchElemDrag);
        Vector tabed = (Vector) mediaHash.get(v.elementAt(7));
        int y_pos = ((Integer) v.elementAt(4)).intValue();
        if (yDragOnMedia == -1) {
          yDragOnMedia = mouseY - y_pos;
        }
        xDrag = mouseX;
        yDrag = mouseY;
        tabed.setElementAt(new Boolean(true), 9);
        isModified = true;
        repaint();
      }
    }
    // The press is cloned so the drop test in mouseDragged can use the press position.
    mousePressedEventClonedForSetDrop = (MouseEvent) e.clone();

    if (!(under.equals(NO_RESULT))) {
      if (!(callTabedCleanPopup.equals("")) && getMedia(callTabedCleanPopup) != null && getMedia(callTabedCleanPopup) instanceof MediaTabed && getMedia(under) instanceof MediaPopup)
        ((MediaTabed) getMedia(callTabedCleanPopup)).cleanPopupCartoon();
      v = (Vector) mediaHash.get(under);
      moi = (MediaObjectInterface) v.elementAt(0);
      e.translatePoint(-((Integer) v.elementAt(3)).intValue(), -((Integer) v.elementAt(4)).intValue());
      // The pressed leaf is raised in its boxes and, unless its father is a pile or a tabbed box,
      // moved to the end of its siblings, before trailing entries whose index 14 is set: siblings
      // [a,b,c,p] with p flagged become [b,c,a,p] when a is pressed.
      if (!(mediaOnFront)) {
        if (under.equals(v.elementAt(7)))
          ;
        else {
          toFront(v, under);
          Vector vTab = (Vector) mediaHash.get(v.elementAt(7));
          Vector firstElemTabV = (Vector) vTab.elementAt(0);
          //This block we work only by tabs, tabs can be only in tabed.
          if (vTab == null || vTab.size() < 11 || !vTab.elementAt(2).equals("box") || !((Boolean) vTab.elementAt(12)).booleanValue()) {
            if (!vTab.elementAt(2).equals("pile")) {
              firstElemTabV.removeElement(under);
              int i = firstElemTabV.size() - 1;
              while (i >= 0 && ((Vector) mediaHash.get((String) firstElemTabV.elementAt(i))).size() > 14 && ((Boolean) ((Vector) mediaHash.get((String) firstElemTabV.elementAt(i))).elementAt(14)).booleanValue())
                i--;
              firstElemTabV.insertElementAt(under, i + 1);
            }
          }


        }
      }

      // If we click on medium that is in the list, we change keyCursor inside this list.
      if (keyVect.contains(under) && !((String) keyVect.elementAt(keyCursor)).equals(under)) {
        // Pressing a focusable element moves the cursor to it when nobody holds it or the holder
        // lets go; the group head gains the cursor too. If the current holder is this element's
        // group head, only a repaint happens.
        try {
          String tabStr = "";
          if (v.size() == 17)
            tabStr = (String) v.elementAt(16);
          if (!(tabStr.equals("")) && keyCursor != (keyVect.size() - 1) && ((MediaObjectInterface) ((Vector) mediaHash.get((String) keyVect.elementAt(keyCursor))).elementAt(0)).equals((MediaObjectInterface) ((Vector) mediaHash.get(tabStr)).elementAt(0))) {
            this.isModified = true;
            repaint();
          } else {

            if (keyCursor == (keyVect.size() - 1) || ((MediaObjectInterface) ((Vector) mediaHash.get((String) keyVect.elementAt(keyCursor))).elementAt(0)).lostCursor()) {
              keyCursor = keyVect.indexOf(under);
              moi.gainedCursor();
              if (v.size() == 17) {
                tabStr = (String) v.elementAt(16);
                if (!(tabStr.equals(under))) {
                  ((MediaObjectInterface) ((Vector) mediaHash.get(tabStr)).elementAt(0)).gainedCursor();
                }
              }
              this.isModified = true;
              repaint();
            }
          }
        } catch (RuntimeException ex) {
          exception("Exception occured during mousePressed event 1", ex);
          throw (ex);
        }
      }
      // If we click on the same (old) medium, we change keyCursor inside this list with old medium and do lostCursor.

      else if (!((String) keyVect.elementAt(keyCursor)).equals(NO_RESULT) && !((String) keyVect.elementAt(keyCursor)).equals(under) && !noEffectOnKeyEvent.contains(under)) {
        // Pressing an element that cannot take focus asks the holder to give up the cursor, except
        // while the front media is a popup keeping its cursor or a popup menu is on front.
        MediaObjectInterface firstMedia;
        try {
          Vector firstGr = (Vector) mediaHash.get((String) keyVect.elementAt(keyCursor));
          String nameOfFirstMedia = whoInFront((Vector) ((Vector) mediaHash.get(rootName)).elementAt(0));
          firstMedia = (MediaObjectInterface) ((Vector) mediaHash.get(nameOfFirstMedia)).elementAt(0);
          if ((!(firstMedia instanceof MediaPopup) || ((MediaPopup) firstMedia).isLostCursor()) && (!(mediaOnFront) || !(firstMedia instanceof MediaPopupMenu))) {

            if (((MediaObjectInterface) firstGr.elementAt(0)).lostCursor()) {
              if (firstGr.size() == 17) {
                String tabStr = (String) firstGr.elementAt(16);

                if (!(tabStr.equals((String) keyVect.elementAt(keyCursor)))) {
                  ((MediaObjectInterface) ((Vector) mediaHash.get(tabStr)).elementAt(0)).lostCursor();
                }
              }
              this.isModified = true;
              keyCursor = keyVect.size() - 1;
              repaint();
            }
          }
        } catch (RuntimeException ex) {
          exception("Exception occured during mousePressed event 2", ex);
          throw (ex);
        }
      }
      // The press is finally forwarded to the element in its own coordinates; FigEd presses are
      // recorded for the tutorial's right-click rule.
      try {
        isMouseClickedMediaFiged = (moi instanceof FigEd);
        moi.mousePressed(e);
      }
      catch (RuntimeException ex) {
        exception("Exception occured during mousePressed event 3", ex);
        throw (ex);
      }


      // Remember the tab list of the pressed tab, so a release on the same tab switches cards.
      if (((String) v.elementAt(2)).equals("leaf") && !((String) v.elementAt(10)).equals(NO_TABS)) {
        tabPressed = (String) v.elementAt(10);
      }
    } else {
      // A press on empty space takes the cursor from its holder (and the group head), whatever
      // lostCursor answers.
      if (!(callTabedCleanPopup.equals("")) && getMedia(callTabedCleanPopup) != null && getMedia(callTabedCleanPopup) instanceof MediaTabed)
        ((MediaTabed) getMedia(callTabedCleanPopup)).cleanPopupCartoon();
      if (!((String) keyVect.elementAt(keyCursor)).equals(NO_RESULT)) {
        try {
          Vector oldGr = (Vector) mediaHash.get((String) keyVect.elementAt(keyCursor));
          moi = (MediaObjectInterface) oldGr.elementAt(0);
          moi.lostCursor();

          if (oldGr.size() == 17) {
            String tabStr = (String) oldGr.elementAt(16);
            if (!(tabStr.equals((String) keyVect.elementAt(keyCursor)))) {
              ((MediaObjectInterface) ((Vector) mediaHash.get(tabStr)).elementAt(0)).lostCursor();
            }
          }
          this.isModified = true;
          keyCursor = keyVect.size() - 1;
          repaint();
        } catch (RuntimeException ex) {
          exception("Exception occured during mousePressed event 4", ex);
          throw (ex);
        }
      }
    }


    /**
     * Runs the local tutorial test for the pressed medium
     */
    if (usePP2Tut) {
      // Tutorial check after each press, except on media listed in mediaNoTutTest and on right
      // presses in FigEd when noRightClick is set.
      tutIsJustRightPressed = e.isMetaDown();
      if (mediaTutTest(under) && !(isMouseClickedMediaFiged && noRightClick && e.isMetaDown()))
        PP2Tut.tutorialTest("PanelPage2: mousePressed end");
    }

    if (keyVect != null && keyCursor != keyVect.size() - 1)
      prevActionKeyCursor = keyCursor;

  }

  /**
   * Test to Avoid some tests in public void mousePressed(MouseEvent e, boolean act)
   *
   * @param under Media to test
   * @return Result
   * @post True if Media can be tutorially tested.
   */
  public boolean mediaTutTest(String under) {
    // With mediaNoTutTest "a,b", presses on a or b skip the tutorial test and every other name
    // passes.
    StringTokenizer st = new StringTokenizer(mediaNoTutTest, ",");
    while (st.hasMoreTokens()) {
      if (under.equals(st.nextToken()))
        return false;
    }
    return true;
  }

  /**
   * This routine reqwersively moves to the hierarchy of media (up to parents)
   * and defines the media which is on the top of the panel
   * It takes a set of media from upper level as input
   * and returns the name of the media or the name of the box
   * In the last case the routine is calles recursively
   *
   * @param v set of media from upper level
   * @return if medium {@code v} is in a {@code PILE}, return this small medium.
   * @pre medium is defined and represented as a {@code Vector }.
   * @post name of medium of the topmost level
   * to which it belongs medium {@code v}.
   */
  public String whoInFront(Vector v) {
    // Returns the last name of v, or, when that is a pile, its shown card, descending into that
    // card when it is a box: for root children [x,p] with pile p showing box b, the answer is
    // whoInFront of b's children.
    String name = (String) v.lastElement();
    Vector grr;
    if (((String) ((Vector) mediaHash.get(name)).elementAt(2)).equals("pile")) {
      grr = (Vector) mediaHash.get(name);
      grr = (Vector) grr.elementAt(0);
      name = (String) grr.firstElement();
      if (((String) ((Vector) mediaHash.get(name)).elementAt(2)).equals("box")) {
        grr = (Vector) mediaHash.get(name);
        grr = (Vector) grr.elementAt(0);
        name = whoInFront(grr);
      }
    }
    return name;
  }

  /**
   * The method {@code setExternMedia} is invoked by main by draging the medium
   * and transfers the Vector of the dragged medium to it.
   *
   * @param v Dragged medium to add to the set of medium of this Page2
   * @param e MouseEvent from the dragged medium.
   * @pre The medium has v and MouseEvent.
   * @post DnD add to the set of media in this Page2
   */
  public void setExternMedia(Vector v, MouseEvent e) {
    // Called by the dragging panel with the event in this panel's coordinates; the strip height is
    // added while detached. Passing null ends the extern drag, clears the drag state and the
    // cursor.
    if (e != null) {
      xDrag = e.getX();
      yDrag = e.getY();
      if (frameOpen)
        yDrag += heightTop;
    }
    if (v == null && isDragged)
      isDragged = false;
    if ((v == null || externMediaDrag == null) && keyVect != null)
      keyCursor = keyVect.size() - 1;
    externMediaDrag = v;
  }

  /**
   * The method {@code menu} is invoked by main by draging the medium
   * and transfers the parameters {@code String med} coding the list of poupup dialogue
   *
   * @param med definitins of the popup menu
   * @post This paranmeters are converted to media like Vector of Vectors
   */
  public Vector menu(String med) {
    // Turns "label1,action1,label2,action2" into [[label1,action1],[label2,action2]]; tokens are
    // taken two at a time, so the string must hold an even count.
    Vector menu = new Vector();
    StringTokenizer st = new StringTokenizer(med, ",");
    while (st.hasMoreTokens()) {
      Vector item = new Vector();
      item.addElement(st.nextToken());
      item.addElement(st.nextToken());
      menu.addElement(item);
    }
    return menu;
  }

  /**
   * This function, realised by methods of several clases {@code PanelApplet}, {@code AppletMiniNotebook}
   * returns the Point containing the coordinates of the upper left corner of the popup menu to be drawn
   *
   * @post return the Point containing the coordinates of the upper left corner of the popup menu to be drawn
   */
  public Point getLocationOnScreen() {
    // An embedded page reports its father's screen position plus its media's offset there; an
    // unshown component reports (0,0) instead of throwing.
    Point location = new Point(0, 0);

    if (globalPanelFather != null && globalMediaFather != null) {
      location = globalPanelFather.getLocationOnScreen();
      location.translate(globalPanelFather.getX(globalMediaFather), globalPanelFather.getY(globalMediaFather));
    } else {
      try {
        location = super.getLocationOnScreen();
      }
      catch (IllegalComponentStateException x) {
        /*NOP*/
      }
    }
    return location;
  }

  public String specialUnderXY(MouseEvent e) {
    // With dragRectangle, lookups use a rectangle around the pointer: offsets 5 and 5 and size 10
    // x 10 test (x-5, y-5, 10, 10).
    if (Parameters.getParameter(this, "dragRectangle", false)) {
      int x = Parameters.getParameter(this, "devXDragRectangle", 0),
              y = Parameters.getParameter(this, "devYDragRectangle", 0),
              width = Parameters.getParameter(this, "widthDragRectangle", 0),
              height = Parameters.getParameter(this, "heightDragRectangle", 0);
      return underRectangle(new Rectangle(e.getX() - x, e.getY() - y, width, height), rootName);
    } else {
      return underXY(e.getX(), e.getY(), rootName);
    }
  }

  public String getMenu(MouseEvent e) {
    // Returns the context menu text of the popup container under the pointer, asked with the event
    // in its coordinates; the target is remembered in mediaDragged for doMenuAction.
    String cmd = "";
    if (sleep || firstPaint || waitMediaOnFront || mediaOnFront && !clickOnFront)
      return cmd;
    String under = specialUnderXY(e);
    mediaDragged = under;
    if (mediaOnFront || under.equals(NO_RESULT))
      return cmd;
    Vector v = (Vector) mediaHash.get(under);
    MediaObjectInterface moi = (MediaObjectInterface) v.elementAt(0);
    if (!(moi instanceof MediaPopupContainer))
      return cmd;
    e.translatePoint(-((Integer) v.elementAt(3)).intValue(), -((Integer) v.elementAt(4)).intValue());
    cmd = ((MediaPopupContainer) moi).getMenu(e);
    e.translatePoint(((Integer) v.elementAt(3)).intValue(), ((Integer) v.elementAt(4)).intValue());
    return cmd;
  }

  public void doMenuAction(String parameters) {
    // Runs the chosen menu action on the element getMenu last found, under the same state guards.
    if (sleep || firstPaint || waitMediaOnFront || mediaOnFront && !clickOnFront)
      return;
    if (mediaOnFront)
      return;
    if (mediaDragged.equals(NO_RESULT))
      return;
    Vector v = (Vector) mediaHash.get(mediaDragged);
    MediaObjectInterface moi = (MediaObjectInterface) v.elementAt(0);
    if (!(moi instanceof MediaPopupContainer))
      return;
    ((MediaPopupContainer) moi).doMenuAction(parameters);
  }


  /*******************************************************/

  /* drag and drop */
  public boolean isDragTarget() {
    return true;
  }

  public void setDrag(String s_n, String s_p, boolean b) {
    // Stores the drag source for later mouseDragMove calls and passes it to the remembered target;
    // mediaDragged is then cleared.
    source_n = s_n;
    source_p = s_p;
    if (!(sleep || firstPaint || waitMediaOnFront || mediaOnFront && !clickOnFront) && !mediaOnFront
            && !mediaDragged.equals(NO_RESULT)) {
      Vector v = (Vector) mediaHash.get(mediaDragged);
      MediaObjectInterface moi = (MediaObjectInterface) v.elementAt(0);
      if (moi instanceof MediaDnD)
        ((MediaDnD) moi).setDrag(s_n, s_p, b);
    }
    mediaDragged = NO_RESULT;
  }

  public void mouseDragMove(MouseEvent e) {
    Vector v;
    MediaObjectInterface moi;
    // When the element under the pointer changes, the previous target is told the drag left and
    // the new one that it arrived with the stored source, before the move is forwarded in the
    // target's coordinates.
    if (sleep || firstPaint || waitMediaOnFront || mediaOnFront && !clickOnFront)
      return;
    String s = specialUnderXY(e);

    if (!mediaDragged.equals(s)) {
      if (!mediaDragged.equals(NO_RESULT)) {
        moi = (MediaObjectInterface) ((Vector) mediaHash.get(mediaDragged)).elementAt(0);
        if (moi instanceof MediaDnD) {
          MediaDnD doi = (MediaDnD) moi;
          if (doi.isDragTarget())
            doi.setDrag(null, null, false);
        }
      }
      mediaDragged = s;
      if (!mediaDragged.equals(NO_RESULT)) {
        moi = (MediaObjectInterface) ((Vector) mediaHash.get(mediaDragged)).elementAt(0);
        if (moi instanceof MediaDnD) {
          MediaDnD doi = (MediaDnD) moi;
          if (doi.isDragTarget())
            doi.setDrag(source_n, source_p, true);
        }
      }
    }

    mediaDragged = s;

    if (mediaOnFront)
      return;
    if (s.equals(NO_RESULT))
      return;
    v = (Vector) mediaHash.get(s);
    moi = (MediaObjectInterface) v.elementAt(0);
    if (!(moi instanceof MediaDnD))
      return;
    MediaDnD doi = (MediaDnD) moi;
    if (!doi.isDragTarget())
      return;

    e.translatePoint(-((Integer) v.elementAt(3)).intValue(), -((Integer) v.elementAt(4)).intValue());
    doi.mouseDragMove(e);
    e.translatePoint(((Integer) v.elementAt(3)).intValue(), ((Integer) v.elementAt(4)).intValue());
  }

  // * * * * MouseMotionListener objects * * * *

  /**
   * Gets called when mouse moved while any of its buttons is pressed.
   * Finds the object under the mouse and, if it supports drag and drop,
   * passes the event on to its mouseDragDrop() method in its own coordinates.
   * @param mouseEvent the event concerning mouse event.   
   */
  public void mouseDragDrop(MouseEvent mouseEvent) {
    // Same routing for the drop, with the event translated into the target's coordinates and back.
    if (!(sleep || firstPaint || waitMediaOnFront || (mediaOnFront && !clickOnFront))) {

      mediaDragged = specialUnderXY(mouseEvent);

      if (!mediaOnFront && !(mediaDragged.equals(NO_RESULT))) {
        Vector mediaNest = (Vector) mediaHash.get(mediaDragged);
        MediaObjectInterface media = (MediaObjectInterface) mediaNest.elementAt(0);

        if (media instanceof MediaDnD) {
          // we need this event to be "translated" into the media's coordinates
          mouseEvent.translatePoint(-((Integer) mediaNest.elementAt(3)).intValue(), -((Integer) mediaNest.elementAt(4)).intValue());
          ((MediaDnD) media).mouseDragDrop(mouseEvent);
          mouseEvent.translatePoint(((Integer) mediaNest.elementAt(3)).intValue(), ((Integer) mediaNest.elementAt(4)).intValue());
        }
      }
    }
  }

  // * * * * MouseListener objects * * * *

  /**
   * Handles a mouse release. Releases outside the tutorial click range are ignored;
   * while the tutorial disables clicks the tutorial is notified instead.
   * Otherwise the release is processed and the tutorial is tested.
   * @param mouseEvent the event concerning mouse event.
   */
  public void mouseReleased(MouseEvent mouseEvent) {
    // Mirror of the press filter; releases outside the tutorial range are ignored.
    if (usePP2Tut && PP2Tut.tutMouseClickPosRange > 0 && PP2Tut.mouseOnPosEnable && PP2Tut.tutMouseClickPosName.equals(underXY(mouseEvent.getX(), mouseEvent.getY(), new String(rootName)))) {
      if ((currentMouseX > (PP2Tut.tutMouseClickPosX - PP2Tut.tutMouseClickPosRange))
        && (currentMouseX < (PP2Tut.tutMouseClickPosX + PP2Tut.tutMouseClickPosRange))
        && (currentMouseY > (PP2Tut.tutMouseClickPosY - PP2Tut.tutMouseClickPosRange))
        && (currentMouseY < (PP2Tut.tutMouseClickPosY + PP2Tut.tutMouseClickPosRange))) {
      } else {
        return;
      }
    }

    // While the tutorial disables clicks, the release only notifies the imagePopupNotifyTut object
    // when one is named.
    if (tutDisableMouseClick) {
      tutMouseClickWhenDisable = true;

      if (!Parameters.getParameter(this, "imagePopupNotifyTut", "").equals("")) {
        Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, Parameters.getParameter(this, "imagePopupNotifyTut", ""), "callTutorial", "");
      }
      return;
    }

    tutMouseClickWhenDisable = false;

    // this method actually does something
    mouseReleased(mouseEvent, !frameOpen, false);

    if (usePP2Tut) {
      mouseReleasedX = mouseEvent.getX();
      mouseReleasedY = mouseEvent.getY();

      initMousePressed();

      tutIsJustRightReleased = mouseEvent.isMetaDown();
      if (mediaTutTest(releasedMediaUnder)) {
        PP2Tut.tutorialTest("PanelPage2: mouseReleased end");
      }
    }
  }

/**
	* Verwerkt het loslaten van de muis in de panelpage.
	*/
public void mouseReleased(MouseEvent event, boolean found, boolean mousePress){
	// Handles a release: closes tooltips, finishes reorder drags and detach presses, shows context
	// menus, finishes drags towards other panels and drop targets, and finally passes the release
	// to the element under the pointer. found is the enabled flag; mousePress marks releases
	// forwarded by another panel.
	if (tooltipType != 0) {
	if (oldTooltipType != 0) {
	  if (! useToolTipTutOn.equals("") && Parameters.getParameter(this,"NavBarOn", "").equals("")) {
	      Vector vect=(Vector)mediaHash.get(useToolTipTutOn);
	      MediaObjectInterface mediaO=(MediaObjectInterface)vect.elementAt(0);
	      event.translatePoint( - ( (Integer) (vect.elementAt(3))).intValue(),
	                           - ( (Integer) (vect.elementAt(4))).intValue());
	      if (event.getX() >= 0 && event.getX() <= mediaO.getWidth() &&
	        event.getY() >= 0 && event.getY() <= mediaO.getHeight()){
		 mediaO.mouseReleased(event);
		}else{
		 removeTooltip();
		}
		event.translatePoint((Integer) (vect.elementAt(3)),
								(Integer) (vect.elementAt(4)));
	 }else{
	  removeTooltip();
	 }
	}
	}
	oldTooltipType=tooltipType;

	// Forwarded releases (mousePress) are processed only when they carry an extern drag.
	if (!sleep && !firstPaint && !waitMediaOnFront && (!mediaOnFront || clickOnFront) &&
	  found && (!mousePress || externMediaDrag != null) && !readOnly) {

	if (frame != null && ! Pack.removeFix("fix0551")){
	  currentMouseEvent=(MouseEvent)event.clone();
	}

	// Ends a reorder drag and evaluates "dragAction_<container>_<child>_<position>" for every
	// child now in the container: after moving b before a in "list", dragAction_list_b_0 and
	// dragAction_list_a_1 are looked up.
	if(switchElemDrag!=null && !switchElemDrag.equals(NO_RESULT)){
       Vector switchElem=(Vector)mediaHash.get(switchElemDrag);
       Vector switchVect=(Vector)mediaHash.get(switchElem.elementAt(7));
       Vector mediaVect=(Vector)switchVect.elementAt(0);
       String varNaam=(String)switchVect.elementAt(1);
       mediaVect.indexOf(switchElemDrag);
       for(int i=0; i<mediaVect.size(); i++){
		String toParse=
			getParameter("dragAction_"+varNaam+
			 "_" + mediaVect.elementAt(i) +
			 "_" + i);
		if(toParse!=null){
			Parser.eval(myPage, myMagic, myName, toParse);
		}
	}
	switchVect.setElementAt(new Boolean(true), 9);
       switchElemDrag=NO_RESULT;
	xDragOnMedia=-1;
	yDragOnMedia=-1;
	isModified = true;
	repaint();
	}

	// A forwarded drop resets the cursor and takes the focus into this page or its frame.
	if (mousePress) {
	  setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	  changeCursor=false;
	  if (frameOpen) {
		requestFocusFrameNotNull();
	  }
	 else {
		requestFocus();
	  }
	}
	oldPP2Under=null;

	Vector dragFromExtern=null;

	// The extern drag ends here; a copy is kept for the drop handling below.
	if(externMediaDrag != null){
	dragFromExtern=(Vector)externMediaDrag.clone();
	externMediaDrag=null;
	xDrag=0;
	yDrag=0;
	}

	// The release after a click-out close is consumed, except for the right button.
	if(temporaryDisabledMouse && !event.isMetaDown()){
	 temporaryDisabledMouse=false;
	 return;
	}


	// The release of a press in the strip opens the detached frame, wherever it lands; in
	// close-window mode the close link is shown.
	if (heightTop!=0 && buttonFrameDown) {
	  int x = event.getX();
	  int y = event.getY();
	  buttonFrameDown = false;
	  firstPaintWithFrame = true;
	  if (popupTop){
	   hidePopup();
	  }
	   super.repaint();
		initFrame();
		frameOpen = true;
		if (useCloseWindowOnDock && heightAsFrame==-1) {
		 noneVisibleVect.removeElement(nameCloseWindow);
		 bigRepaint = true;
		 eraseAll=true;
		}
		repaint();
	  }

	String mediaUnder;
	if (getParameter("dragRectangle") != null &&
		getParameter("dragRectangle").equals("true")) {
	  int devXDragRectangle = Parameters.getParameter(this,"devXDragRectangle",0);
	  int devYDragRectangle = Parameters.getParameter(this,"devYDragRectangle",0);
	  int widthDragRectangle = Parameters.getParameter(this,"widthDragRectangle",0);
	  int heightDragRectangle = Parameters.getParameter(this,"heightDragRectangle",0);
	  mediaUnder = underRectangle(new Rectangle(event.getX()- devXDragRectangle,
											event.getY()- devYDragRectangle,
										 widthDragRectangle,
										 heightDragRectangle), rootName);
	  releasedMediaUnder=mediaUnder;
	 }
	 else{
	  mediaUnder = underXY(event.getX(), event.getY(), rootName);
	  releasedMediaUnder=mediaUnder;
	 }

	// A right release on a popup container shows its context menu at the pointer, with the
	// container appended as the last menu item; an empty menu on a MediaTabed passes the release
	// on. The menu popup is created once per page.
	if(!mediaOnFront && event.isMetaDown() && !mediaUnder.equals(NO_RESULT)){
		//test op popup menu, toon popup menu?
		Vector underVect=(Vector)mediaHash.get(mediaUnder);
		MediaObjectInterface mediaO=(MediaObjectInterface)underVect.elementAt(0);
		if (mediaO instanceof MediaPopupContainer) {
			 event.translatePoint( - ( (Integer) (underVect.elementAt(3))).intValue(),
								   - ( (Integer) (underVect.elementAt(4))).intValue());
			 Vector menuVector=menu(((MediaPopupContainer)mediaO).getMenu(event));
			 if(!Pack.removeFix("fix0265") && menuVector.isEmpty() && mediaO instanceof MediaTabed){
				mediaO.mouseReleased(event);
			 }
		     event.translatePoint( (Integer) (underVect.elementAt(3)),
             (Integer) (underVect.elementAt(4)));
			//menu opstarten.
			 if (!menuVector.isEmpty()) {
				 if(mediaPopupMenu==null){
					Hashtable parsTable=new Hashtable(1);
					parsTable.put("nameinstance", "mediaPopupMenu_"+myName);
					mediaPopupMenu =
						 (MediaPopup)MediaObjectFactory.getMediaObject("media.MediaPopupMenu",
							parsTable,
							globalPanelFather == null ? this : globalPanelFather);
				  }
				 menuVector.addElement(mediaO);
				 mediaPopupMenu.setText(menuVector);
				 mediaPopupMenu.validate(offGraphics2);
				 showPopup(mediaPopupMenu,event.getX(),event.getY(),true,false);
				 isModified = true;
				 repaint();
				 if(temporaryDisabledMouse){
				  temporaryDisabledMouse=false;
				 }
			 }
			return;
		}
	}

	if(temporaryDisabledMouse){
	 temporaryDisabledMouse=false;
	 return;
	}

	// With a popup on front, a release outside the popup goes to the popup and nothing else.
	if (mediaOnFront && popupCloseOnClickOut && !mediaUnder.equals(mediaDragged) && !mediaDragged.equals(NO_RESULT)) {
		  try{
			MediaObjectInterface mediaO=(MediaObjectInterface)((Vector)mediaHash.get(mediaDragged)).elementAt(0);
			mediaO.mouseReleased(event);
			isModified = true;
			repaint();
			return;
		  }catch(RuntimeException rte){exception("Exception occured during mouseReleased event1", rte); throw(rte);}
	 }else if (!mousePress && dragFromExtern == null && linkPP2 != null &&
	  linkPP2.size() != 0 && isDragged) {
	  // End of a drag towards linked panels: if another panel is under the pointer the release is
	  // translated and forwarded there. With this panel at screen x 100, the other at 300 and no
	  // insets, x 250 arrives as 50. Otherwise every linked panel's extern drag is cleared.
	  Point position1,position2;
	  Insets insets;
	  if (frameOpen) {
		position1 = getLocationOnScreenFrameNotNull();
		insets = insetsFrameNotNull();
	  }
	 else {
		position1 = getLocationOnScreenSpecial();
		  insets = insets();
	  }
	  Vector myVect=PP2underXY(event);
	  PanelPage2 pp2=null;
	  if(!myVect.isEmpty()){
		 pp2=(PanelPage2)myVect.firstElement();
	  }
	  int hTop = frameOpen ? heightTop : 0;
	  if (pp2 != null && pp2!=this) {
		PanelPage2 pp2Trouwe=pp2;
		if (!mediaDragged.equals(NO_RESULT) && mouseWasDragged) {
		  if (pp2Trouwe.frameOpen) {
			Window frame2 = pp2Trouwe.frame;
			position2 = getLocationOnScreenSpecial(frame2);
			Insets insets2 = frame2.insets();
			event.translatePoint(position1.x - position2.x - insets2.left,
										  position1.y - position2.y - hTop -
								  insets2.top);
			if (frame2 instanceof
				PanelPage2AsWindow) {
			((PanelPage2AsWindow)frame2).getIFA().mouseReleased(event,true);
			}
			event.translatePoint( -(position1.x - position2.x - insets2.left),
										   -(position1.y - position2.y - hTop -
								   insets2.top));
		  }
		 else {
			position2 = getLocationOnScreenSpecial(pp2Trouwe);
			event.translatePoint(position1.x - position2.x +
										  insets.left,
										  position1.y - position2.y - hTop +
								  insets.top);
			pp2Trouwe.mouseReleased(event, found, true);
			event.translatePoint( -(position1.x - position2.x +
										   insets.left),
										   -(position1.y - position2.y - hTop +
								   insets.top));
		  }

		  if(changeCursor){
			 setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			 changeCursor=false;
			}
			if (isDragged) {
			isDragged = false;
			}
		  isModified = true;
			repaint();
		  return;
		}
	  }
		//geen media erop
		for (int i = 0; i < linkPP2.size(); i++) {
		// No panel under the pointer: the linked panels drop the extern media and repaint.
		PanelPage2 pp2Trouwe = (PanelPage2)linkPP2.elementAt(i);
		pp2Trouwe.setExternMedia(null, null);
		pp2Trouwe.repaint();
	 }
		if (isDragged) {
		isDragged = false;
	  }
	  isModified = true;
	  repaint();
	}

	// Same cleanup for any drag still marked, subject to Pack.removeFix.
	if(!Pack.removeFix("fix0267") && linkPP2 != null && isDragged) {
		//geen media erop
		PanelPage2 pp2Trouwe;
		  for (int i = 0; i < linkPP2.size(); i++) {
			pp2Trouwe = (PanelPage2)linkPP2.elementAt(i);
		pp2Trouwe.setExternMedia(null, null);
		pp2Trouwe.repaint();
		  }
	}

	if (!mediaUnder.equals(NO_RESULT)) {
	  Vector dragVect;
	  if (dragFromExtern != null) {
		dragVect = dragFromExtern;
		mediaDragged=NO_RESULT;
	  }
	 else {
		dragVect = (Vector)mediaHash.get(mediaDragged);
	  }
	  //zoek media die event afhandelt.
	  if ( (!mediaDragged.equals(mediaUnder) && !mediaDragged.equals(NO_RESULT)) ||
		  dragFromExtern != null) {
		// A real drag from another element: non-droppable media just get the release; droppable
		// ones complete a drop on the cursor holder when it is a drag target, or cancel it, and
		// the holder loses the cursor if it agrees.
		if (mouseWasDragged) {
		  MediaObjectInterface mediaO=(MediaObjectInterface)dragVect.elementAt(0);
		  if (dragFromExtern != null &&
			  ! (mediaDragged.equals(mediaUnder)) && !mediaDragged.equals(NO_RESULT)) {
			Vector dragVect2 = (Vector)mediaHash.get(mediaDragged);
			event.translatePoint( - ( (Integer) (dragVect2.elementAt(3))).intValue(),
								  - ( (Integer) (dragVect2.elementAt(4))).intValue());
			MediaObjectInterface mediaO2 = (MediaObjectInterface)dragVect2.elementAt(0);
			mediaO2.mouseReleased(event);
			event.translatePoint( (Integer) (dragVect2.elementAt(3)),
								 (Integer) (dragVect2.elementAt(4)));
		  }

		  // Not a droppable source: the drag ends with a plain release to the dragged media.
		  if (!(mediaO instanceof MediaDnD) || !( (MediaDnD)mediaO).isDrop(null)) {
			try {
			  event.translatePoint( - ( (Integer) (dragVect.elementAt(3))).intValue(),
								 - ( (Integer) (dragVect.elementAt(4))).intValue());
			  isMouseClickedMediaFiged = mediaO instanceof FigEd;
			  mediaO.mouseReleased(event);
			  event.translatePoint( (Integer) (dragVect.elementAt(3)),
								  (Integer) (dragVect.elementAt(4)));
			  isDragged = false;
			  isModified = true;
			  repaint();
			  return;
			}catch(RuntimeException rte){error("Exception occured during mouseReleased event4");rte.printStackTrace();throw(rte);}
		  }
			// The holder is not under the pointer: the drop is cancelled and both media get the
			// release.
			String compVal = (String)keyVect.elementAt(keyCursor);
			if (!mediaUnder.equals(compVal) && !compVal.equals(NO_RESULT)) {
			try {
			  event.translatePoint( - ( (Integer) (dragVect.elementAt(3))).intValue(),
								 - ( (Integer) (dragVect.elementAt(4))).intValue());
			  ( (MediaDnD)mediaO).setDrop(null, null, false);
			  mediaO.mouseReleased(event);
			  event.translatePoint( (Integer) (dragVect.elementAt(3)),
								  (Integer) (dragVect.elementAt(4)));
			  Vector vect = (Vector)mediaHash.get(compVal);
			  MediaObjectInterface mediaO2 = (MediaObjectInterface)vect.elementAt(0);
			  if (mediaO2 instanceof MediaDnD) {
				( (MediaDnD)mediaO2).setDrag(null, null, false);
			  }

			  event.translatePoint( - ( (Integer) (vect.elementAt(3))).intValue(),
								   - ( (Integer) (vect.elementAt(4))).intValue());
			  mediaO2.mouseReleased(event);
			  event.translatePoint( (Integer) (vect.elementAt(3)),
								   (Integer) (vect.elementAt(4)));
			  if (mediaO2.lostCursor()) {
				if (vect.size() == 17) {
				  String myLocalKey = (String)vect.elementAt(16);
				  if (!myLocalKey.equals(compVal)) {
					Vector vect2 = (Vector)mediaHash.get(myLocalKey);
					MediaObjectInterface mediaO3 = (MediaObjectInterface)vect2.elementAt(0);
					mediaO3.lostCursor();
				  }
				}
				keyCursor = keyVect.size() - 1;
			  }
			  }catch(RuntimeException rte){error("Exception occured during mouseReleased event3");rte.printStackTrace();throw(rte);}
		  }
		  else if (!compVal.equals(NO_RESULT)) {
			  // The holder is under the pointer: a drag target receives the drop and the source
			  // learns the target's name and page; otherwise the drop is cancelled.
			  try{
				Vector vect = (Vector)mediaHash.get(compVal);
				MediaObjectInterface mediaO2 = (MediaObjectInterface)vect.elementAt(0);
				if (mediaO2 instanceof MediaDnD && ( (MediaDnD)mediaO2).isDragTarget()) {
					event.translatePoint( - ( (Integer) (vect.elementAt(3))).intValue(),
									  - ( (Integer) (vect.elementAt(4))).intValue());
					( (MediaDnD)mediaO2).mouseDragDrop(event);
					event.translatePoint( (Integer) (vect.elementAt(3)),
										 (Integer) (vect.elementAt(4)));
					event.translatePoint( - ( (Integer) (dragVect.elementAt(3))).intValue(),
									  - ( (Integer) (dragVect.elementAt(4))).intValue());
					MediaDnD mediaDnD = (MediaDnD)mediaO;
					mediaDnD.setDrop(((PanelApplet)mediaO2).myName, ((PanelApplet)mediaO2).myPage, false);
					mediaO.mouseReleased(event);
					event.translatePoint( (Integer) (dragVect.elementAt(3)),
										 (Integer) (dragVect.elementAt(4)));
				  }
				 else {
					event.translatePoint( - ( (Integer) (dragVect.elementAt(3))).intValue(),
										 - ( (Integer) (dragVect.elementAt(4))).intValue());
					( (MediaDnD)mediaO).setDrop(null, null, false);
					mediaO.mouseReleased(event);
					event.translatePoint( (Integer) (dragVect.elementAt(3)),
										(Integer) (dragVect.elementAt(4)));
				  }
				}catch(RuntimeException rte){error("Exception occured during mouseReleased event3.5");rte.printStackTrace();throw(rte);}
			  }
			 else {
			  // Nobody holds the cursor: cancel the drop.
			  event.translatePoint( - ( (Integer) (dragVect.elementAt(3))).intValue(),
								 - ( (Integer) (dragVect.elementAt(4))).intValue());
			  ( (MediaDnD)mediaO).setDrop(null, null, false);
			  mediaO.mouseReleased(event);
			  event.translatePoint( (Integer) (dragVect.elementAt(3)),
								   (Integer) (dragVect.elementAt(4)));
			}
		}
	  }
	  else if (mediaDragged.equals(mediaUnder) && mouseWasDragged) {
			// Dropped back on itself: a self-targeting source receives its own drop, otherwise the
			// drop is cancelled.
			MediaObjectInterface mediaO=(MediaObjectInterface)dragVect.elementAt(0);
		if (mediaO instanceof MediaDnD && ((MediaDnD)mediaO).isDrop(null)) {
		  if (((MediaDnD)mediaO).isDragTarget()) {
			event.translatePoint( - ( (Integer) (dragVect.elementAt(3))).intValue(),
								   - ( (Integer) (dragVect.elementAt(4))).intValue());
			( (MediaDnD)mediaO).mouseDragDrop(event);
			( (MediaDnD)mediaO).setDrop(((PanelApplet)mediaO).myName, ((PanelApplet)mediaO).myPage, false);
			event.translatePoint( (Integer) (dragVect.elementAt(3)),
								  (Integer) (dragVect.elementAt(4)));
		  }
		  else {
			( (MediaDnD)mediaO).setDrop(null, null, false);
		  }
		}
	  }
	  // Every release on an element also goes to that element in its coordinates.
	  Vector vectDrop = (Vector)mediaHash.get(mediaUnder);

	  // Index 12 of a leaf is the flag mouseDragged sets on the first move of a draggable element
	  // and that keeps _paint from drawing it in place; the release clears it.
	  Boolean ignoreClickFirst = (Boolean)vectDrop.elementAt(12);
	  if(ignoreClickFirst.booleanValue()){
	  vectDrop.setElementAt(new Boolean(false), 12);
	  }


      // A release on the same tab that was pressed switches to its cards.
      if(((String)vectDrop.elementAt(2)).equals("leaf") &&
  	  	!((String)vectDrop.elementAt(10)).equals(NO_TABS) &&
	   ((String)vectDrop.elementAt(10)).equals(tabPressed)){
		  moveTabs((String)vectDrop.elementAt(10));
	  }
		MouseListener mediaO=(MediaObjectInterface)vectDrop.elementAt(0);
	  try{
		event.translatePoint( - ( (Integer) (vectDrop.elementAt(3))).intValue(),
							 - ( (Integer) (vectDrop.elementAt(4))).intValue());
		isMouseClickedMediaFiged = mediaO instanceof FigEd;
		mediaO.mouseReleased(event);
	  }catch(RuntimeException rte){error("Exception occured during mouseReleased event5");rte.printStackTrace();throw(rte);}

	  // Releasing on a card title ("medCard_" prefix) selects the card whose title (index 8, or
	  // its name when NO_TABS) equals the title's current selection; the pile's shown card
	  // changes, key events move to it, "<card>_Action" is evaluated and the pile repaints.
	  if (mediaUnder.startsWith("medCard_")) {
     ///selecteer juiste card
     String cardName=(String)vectDrop.elementAt(7);

		String chosenString="__*_no_link__*_";
     Vector clone = (Vector)((Vector)((Vector)mediaHash.get(cardName)).elementAt(10)).clone();
     while (!clone.isEmpty()) {
      try{
       String name=(String)clone.firstElement();
       Vector v0=(Vector)mediaHash.get(name);
       String str=(String)v0.elementAt(8);
       if (str.equals(NO_TABS)) {
        str = (String)clone.firstElement();
       }
       String selectString=((CardTitle)mediaO).getCardSelect();
       if (str.equals(selectString)) {
         chosenString =(String)clone.firstElement();
		break;
       }
       clone.removeElementAt(0);
     }catch(RuntimeException rte){error("Exception occured during mouseReleased event6");rte.printStackTrace();throw(rte);}
    }
     if(!chosenString.equals("__*_no_link__*_")){
	  changeToTabs( (String) ( (Vector) ( (Vector)mediaHash.get(cardName)).
								   elementAt(0)).elementAt(0), chosenString);

     String oldVal = (String) ( (Vector) ( (Vector)mediaHash.get(cardName)).
                       elementAt(0)).firstElement();

     initkeyEvent(oldVal, false);

	  ( (Vector) ( (Vector)mediaHash.get(cardName)).
	   elementAt(0)).setElementAt(chosenString, 0);

	  initkeyEvent(chosenString, true);
	  ( (Vector)mediaHash.get(cardName)).setElementAt(new Boolean(true), 9);
	  isModified = true;
	  if (getParameter(chosenString+"_Action")!=null) {
		 Parser.eval(myPage, myMagic, myName, getParameter(chosenString+"_Action"));
	  }
	  repaint();
     }
	 }
	}
	else if ( (!mediaDragged.equals(NO_RESULT) || dragFromExtern != null) && mouseWasDragged) {
	  // A drag released over empty space: the extern source releases, a droppable source cancels
	  // its drop and is released, and the cursor holder drops its drag state and, if it agrees,
	  // the cursor.
	  Vector dragVect;
	  if (dragFromExtern != null) {
		dragVect = dragFromExtern;
	  }
	  else {
		dragVect = (Vector)mediaHash.get(mediaDragged);
	  }

	  if (dragFromExtern != null && !mediaDragged.equals(mediaUnder) && !mediaDragged.equals(NO_RESULT)) {
		Vector dragVect2 = (Vector)mediaHash.get(mediaDragged);
		event.translatePoint( - ( (Integer) (dragVect2.elementAt(3))).intValue(),
							 - ( (Integer) (dragVect2.elementAt(4))).intValue());
		MediaObjectInterface mediaO = (MediaObjectInterface)dragVect2.elementAt(0);
		mediaO.mouseReleased(event);
		event.translatePoint( (Integer) (dragVect2.elementAt(3)),
							 (Integer) (dragVect2.elementAt(4)));
	  }
	  MediaObjectInterface mediaO = (MediaObjectInterface)dragVect.elementAt(0);
	 try{
	  if (mediaO instanceof MediaDnD && ( (MediaDnD)mediaO).isDrop(null)) {
		if ( (!mediaDragged.equals(mediaUnder) && !mediaDragged.equals(NO_RESULT)) ||
			dragFromExtern != null) {
		( (MediaDnD)mediaO).setDrop(null, null, false);
		event.translatePoint( - ( (Integer) (dragVect.elementAt(3))).intValue(),
							 - ( (Integer) (dragVect.elementAt(4))).intValue());
		mediaO.mouseReleased(event);
	  }

	  String compVal = (String)keyVect.elementAt(keyCursor);
	  if (! (mediaUnder.equals(compVal))) {
		try{
		  Vector vect = (Vector)mediaHash.get(compVal);
		  MediaObjectInterface mediaO2 = (MediaObjectInterface)vect.elementAt(0);
		  if (mediaO2 instanceof MediaDnD && ( (MediaDnD)mediaO2).isDragTarget()) {
			( (MediaDnD)mediaO2).setDrag(null, null, false);
		  }
		  if (mediaO2.lostCursor()) {
		  if (vect.size() == 17) {
			String myLocalKey = (String)vect.elementAt(16);
			if (! (myLocalKey.equals(compVal))) {
			  Vector vect2 = (Vector)mediaHash.get(myLocalKey);
			  MediaObjectInterface mediaO3 = (MediaObjectInterface)vect2.elementAt(0);
			  mediaO3.lostCursor();
			}
		  }
		  keyCursor = keyVect.size() - 1;
		}
		}catch(RuntimeException rte){error("Exception occured during mouseReleased event7");rte.printStackTrace();throw(rte);}
	  }
	}
	 else {
	  event.translatePoint( - ( (Integer) (dragVect.elementAt(3))).intValue(),
						   - ( (Integer) (dragVect.elementAt(4))).intValue());
	  mediaO.mouseReleased(event);
	}
	}catch(RuntimeException rte){error("Exception occured during mouseReleased event8");rte.printStackTrace();throw(rte);}
	}

		// Ends any drag and repaints.
		if (isDragged || dragFromExtern != null) {

	  isDragged = false;
	  isModified = true;
	  repaint();

	}
	}
	if(keyVect!=null && keyCursor!=keyVect.size()-1){
	    prevActionKeyCursor=keyCursor;
	}
  }

	public void mouseEntered(MouseEvent e) {
		mouseEntered(e, !frameOpen);
	}

	/**
	 * Entering the page notifies the element under the pointer and the head of its focus group.
	 */
	public void mouseEntered(MouseEvent e, boolean isPanelContainer) {


		if(tooltipType == 1)
		 	removeTooltip();
		tabPressed = "";

		Pack.setTimeOut(myPage, myMagic, myName, myCache);

		if (!sleep && !firstPaint && !waitMediaOnFront && isPanelContainer && !readOnly) {

			String key = underXY(e.getX(), e.getY(), rootName);
			if (key.equals(NO_RESULT)) {
				return;
			} else {
				try {
					// element 0 is the media object; a 17-element entry holds its master key at index 16
					Vector vecti = (Vector) mediaHash.get(key);
					MediaObjectInterface mediaObj = (MediaObjectInterface) vecti.elementAt(0);
					mediaObj.mouseEntered(e);
					if (vecti.size() != 17)
						return;
					String masterKey = (String) vecti.elementAt(16);
					if (key.equals(masterKey))
						return;
					else {
						Vector vectm = (Vector) mediaHash.get(masterKey);
						mediaObj = (MediaObjectInterface) vectm.elementAt(0);
						mediaObj.mouseEntered(e);
						return;
					}
				} catch (RuntimeException rexcz) {
					exception("Exception occured during mouseEntered event", rexcz);
					throw rexcz;
				}
			}
		}
	}

	public void mouseExited(MouseEvent e) {
		mouseExited(e, !frameOpen, false);
	}

	/**
	 * Leaving the page stops the hover popup and closes the context menu popup (the holder's menu
	 * gets NO_ACTION). With resetCursor, sent by another panel during a drag, the drag target
	 * state and cursor are cleared. The popup on front and the last entered element then get
	 * mouseExited.
	 */
	public void mouseExited(MouseEvent e, boolean activeNow, boolean resetCursor) {

		if(tooltipType == 1)
		 	removeTooltip();
		tabPressed = "";

		if (!sleep && !firstPaint && !waitMediaOnFront && activeNow && !readOnly) {

			if (MessageSend) {
				MessageSend = false;
				String showtxtMsg = new String("showPopupText");
				Pack.sendMessage(myPage, myMagic, myName, TIMER_PAGE, myMagic, TIMER_NAME, "stopTimer", showtxtMsg);
			}

			Vector rootVect = (Vector) mediaHash.get(rootName);
			rootVect = (Vector) rootVect.elementAt(0);
			if (mediaOnFront && mediaPopupMenu != null && rootVect.contains(mediaPopupMenu.myName)) {
				String oldKey = (String) keyVect.elementAt(keyCursor);
				if (!oldKey.equals(NO_RESULT)) {
					MediaObjectInterface mediaPopupC = (MediaObjectInterface) ((Vector) mediaHash.get(oldKey)).elementAt(0);
					if (mediaPopupC instanceof MediaPopupContainer) {
						((MediaPopupContainer) mediaPopupC).doMenuAction(NO_ACTION);
					}
				}
				popupOff();
				repaint();
			}
			if (resetCursor) {
				setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				changeCursor = false;

				if (keyCursor != keyVect.size() - 1) {
					String oldKey = (String) keyVect.elementAt(keyCursor);

					MediaObjectInterface cursorObj = (MediaObjectInterface) ((Vector) mediaHash.get(oldKey)).elementAt(0);
					if (cursorObj instanceof MediaDnD && ((MediaDnD) cursorObj).isDragTarget())
						((MediaDnD) cursorObj).setDrag(null, null, false);
					if (cursorObj.lostCursor())
						keyCursor = keyVect.size() - 1;
				}
			}
			if (mediaOnFront && mediaDragged != null && !mediaDragged.equals(NO_RESULT)) {
				try {
					Vector vecti = (Vector) mediaHash.get(mediaDragged);
					MediaObjectInterface draggedObj = (MediaObjectInterface) vecti.elementAt(0);
					draggedObj.mouseExited(e);
					if (vecti.size() == 17) {
						String masterKey = (String) vecti.elementAt(16);
						if (!oldEvent.equals(masterKey)) {
							Vector vectm = (Vector) mediaHash.get(masterKey);
							draggedObj = (MediaObjectInterface) vectm.elementAt(0);
							draggedObj.mouseExited(e);
						}
					}
				} catch (RuntimeException rexcz) {
					exception("Exception occured during mouseExited 1 event", rexcz);
					throw rexcz;
				}
			}
			if (oldEvent != null && !oldEvent.equals(NO_RESULT)) {
				try {
					Vector vecti = (Vector) mediaHash.get(oldEvent);
					MediaObjectInterface oldObj = (MediaObjectInterface) vecti.elementAt(0);
					oldObj.mouseExited(e);
					if (vecti.size() != 17) {
						oldEvent = NO_RESULT;
						return;
					}
					String masterKey = (String) vecti.elementAt(16);
					if (oldEvent.equals(masterKey)) {
						oldEvent = NO_RESULT;
						return;
					} else {
						Vector vectm = (Vector) mediaHash.get(masterKey);
						oldObj = (MediaObjectInterface) vectm.elementAt(0);
						oldObj.mouseExited(e);
					}
					oldEvent = NO_RESULT;
					return;
				} catch (RuntimeException rexcz) {
					exception("Exception occured during mouseExited 2 event", rexcz);
					throw rexcz;
				}
			}
		}
	}

	public void mouseDragged(MouseEvent e) {
		mouseDragged(e, !frameOpen);
	}




//===================================================================================
//
// internal methods: mouseDragged
//
//===================================================================================




  public void mouseDragged(MouseEvent evt, boolean up) {

    // Routes a drag: reorder drags in grab containers, drags towards linked panels, drag-and-drop
    // between media, moves of draggable media, and plain drags passed to the pressed element.
    if (tooltipType==1) removeTooltip();

    // the drag is ignored while the page sleeps, is not painted yet, waits for or shows
    // a media on front, has the mouse disabled, is right-dragged or is read-only
    if (!(sleep || firstPaint
        || waitMediaOnFront
        || ( mediaOnFront && !clickOnFront )
        || temporaryDisabledMouse
        || !up
        || evt.isMetaDown() && !enableRightDrag
        || readOnly
       )) {

      // Any drag cancels the hover popup timer.
      if (MessageSend) {
        MessageSend = false;
        String sExtension = new String("showPopupText");
        Pack.sendMessage(myPage, myMagic, myName, TIMER_PAGE, myMagic, TIMER_NAME, "stopTimer", sExtension);
      }

      int devXDrag;
      int devYDrag;
      int widthDrag, heightDrag;
      Vector vect;
      Integer X;
      Integer Y;
      int mediaX;
      int mediaY;
      String key;
      MediaObjectInterface moi;

      int x = evt.getX();
      int y = evt.getY();

      // Reordering: the dragged child swaps with a neighbour once its top passes within 2 pixels
      // of the neighbour's bottom (or its bottom passes 2 pixels below the neighbour's top), and
      // both positions and subtrees are shifted.
      if (switchElemDrag!=null && !switchElemDrag.equals(NO_RESULT) && grabVect!=null && grabVect.contains(mediaDragged)) {
          // the dragged element switches place with its previous or next sibling
        Vector elem = (Vector) mediaHash.get(switchElemDrag);
        Vector parent = (Vector) mediaHash.get(elem.elementAt(7));
        Vector children = (Vector) parent.elementAt(0);
        int index = children.indexOf(switchElemDrag);
        boolean switched = false;
        int elemX = ((Integer)elem.elementAt(3)).intValue();
        int elemY = ((Integer)elem.elementAt(4)).intValue();
        if (yDragOnMedia == -1) yDragOnMedia = y - elemY;
        int elemHeight = ((Integer)elem.elementAt(5)).intValue();

        // Up: prev at y 0 height 30, dragged at y 30 height 20, pointer offset 5; at pointer y 32
        // the top is 27 < 28, so the dragged child goes to y 0 and prev to y 20.
        if (yDrag > y && index > 0) {
          Vector prev = (Vector) mediaHash.get((String) children.elementAt(index-1));
          int prevX = ((Integer)prev.elementAt(3)).intValue();
          int prevY = ((Integer)prev.elementAt(4)).intValue();
          int prevHeight = ((Integer)prev.elementAt(5)).intValue();
          if (y - yDragOnMedia < prevY + prevHeight - 2) {
            switched = true;
            children.removeElementAt(index);
            children.insertElementAt(switchElemDrag, index-1);
            elem.setElementAt(new Integer(prevY), 4);
            changeXY(elem, elemX, elemY);
            prev.setElementAt(new Integer(prevY + elemHeight), 4);
            changeXY(prev, prevX, prevY);
          }
        }
        // Down, at most one swap per event: with next at y 50 height 30, dragged at 30 height 20
        // and offset 5, pointer y 38 gives 33+20=53 > 52, so next moves to 30 and the dragged
        // child to 60.
        if (yDrag < y && !switched && index < children.size()-1) {
          Vector next = (Vector) mediaHash.get((String) children.elementAt(index+1));
          int nextX = ((Integer)next.elementAt(3)).intValue();
          int nextY = ((Integer)next.elementAt(4)).intValue();
          int nextHeight = ((Integer)next.elementAt(5)).intValue();
          if (y - yDragOnMedia + elemHeight > nextY + 2) {
            children.removeElementAt(index);
            children.insertElementAt(switchElemDrag, index+1);
            elem.setElementAt(new Integer(elemY + nextHeight), 4);
            changeXY(elem, elemX, elemY);
            next.setElementAt(new Integer(elemY), 4);
            changeXY(next, nextX, nextY);
          }
        }
        xDrag = x;
        yDrag = y;
        parent.setElementAt(new Boolean(true), 9);
        isModified = true;
        repaint();
        return;
      }

          // panels which may receive a media dragged out of this one
      if (linkPP2==null) {
        // Linked panels are gathered once per press: every other PanelPage2 known to Pack whose
        // levelOnScreen is not -1; getLocationOnScreenSpecial is called on each first, and an
        // exception from it ends the drag.
        linkPP2 = new Vector();
        Vector allObjects = Pack.getAllObjects();
        int j = allObjects.size();
        for (int i1=0; i1 < j; i1++) {
          Object o = allObjects.elementAt(i1);
          if (o instanceof PanelPage2 && o!=this) {
            try {
              ((PanelPage2)o).getLocationOnScreenSpecial();
              if (Parameters.getParameter((PanelPage2)o,"levelOnScreen",0)!= -1) linkPP2.addElement(o);
            }
            catch (RuntimeException e1) {
              throw e1;
            }
          }
        }
      }

        // *********************
        // GUI <==> GUI
        //
        //   drag in progress towards the linked panels
        //
      if (isDragged && externMediaDrag==null && linkPP2!=null && linkPP2.size()!=0) {
          // is this Page running as an applet or as a window
        Point positionPP2;
        Insets insets;
        // Screen position of this page, from the frame while detached.
        if (frameOpen) {
          positionPP2 = getLocationOnScreenFrameNotNull();
          insets = insetsFrameNotNull();
        }
        else {
          positionPP2 = getLocationOnScreenSpecial();
          insets = insets();
        }

        Vector ppUnderXY;
        PanelPage2 newPP2Under;
        // Panel under the pointer, highest levelOnScreen first.
        ppUnderXY = PP2underXY(evt);

        if (ppUnderXY.isEmpty()) newPP2Under = null;
        else newPP2Under = (PanelPage2) ppUnderXY.firstElement();

        int heightPP2 = frameOpen? heightTop : 0;

            // the mouse has left the panel it was over
        if (oldPP2Under!=null
            && oldPP2Under!=newPP2Under
            && oldPP2Under!=this) {
          // The panel left behind gets mouseExited with resetCursor, so its drop target highlight
          // is cleared.
          PanelPage2 ph = oldPP2Under;
          if (ph.frameOpen) {
            Window frame2 = oldPP2Under.frame;
            Point p = getLocationOnScreenSpecial(frame2);
            Insets insets2 = frame2.insets();
            evt.translatePoint(positionPP2.x-p.x-insets2.left, positionPP2.y-p.y-heightPP2-insets2.top);
            if (frame2 instanceof PanelPage2AsWindow)
                 ((PanelPage2AsWindow)frame2).getIFA().mouseExited(evt,true);
            evt.translatePoint(-(positionPP2.x-p.x-insets2.left), -(positionPP2.y-p.y-heightPP2-insets2.top));
          }
          else {
            Point p = getLocationOnScreenSpecial(oldPP2Under);
            evt.translatePoint(positionPP2.x-p.x+insets.left, positionPP2.y-p.y-heightPP2+insets.top);
            oldPP2Under.mouseExited(evt, up,true);
            evt.translatePoint(-(positionPP2.x-p.x+insets.left), -(positionPP2.y-p.y-heightPP2+insets.top));
          }
        } //  if (oldPP2Under!=newPP2Under

        // The last panel seen is kept when the pointer is over none.
        if (newPP2Under!=null) oldPP2Under = newPP2Under;
        else newPP2Under = oldPP2Under;
        ppLinkHasCursor = false; // set when the panel under the mouse has the drag cursor
        // Each linked panel receives the dragged entry and the event in its coordinates through
        // setExternMedia; the panel under the pointer also gets the drag so it can highlight a
        // target, and its hasDragCursor is copied into ppLinkHasCursor.
        for (int j=0; j<linkPP2.size(); j++) {
          PanelPage2 ph = (PanelPage2) linkPP2.elementAt(j);

          if (ph.frameOpen) {
            Window frame2 = ph.frame;
            Point p = getLocationOnScreenSpecial(frame2);
            Insets insets2 = frame2.insets();
            evt.translatePoint(positionPP2.x-p.x-insets2.left, positionPP2.y-p.y-heightPP2+insets.top-insets2.top);
            if (!mediaDragged.equals(NO_RESULT)) {
              ph.setExternMedia((Vector) mediaHash.get(mediaDragged),evt);
              if (newPP2Under==ph) {
                if (frame2 instanceof PanelPage2AsWindow)
                     ((PanelPage2AsWindow)frame2).getIFA().mouseDragged(evt);
                ppLinkHasCursor = ph.hasDragCursor;
              }
              else ph.repaint();
            }
            evt.translatePoint(-(positionPP2.x-p.x-insets2.left), -(positionPP2.y-p.y-heightPP2+insets.top-insets2.top));
          }
          else {
            Point p = getLocationOnScreenSpecial(ph);
            evt.translatePoint(positionPP2.x-p.x+insets.left, positionPP2.y-p.y-heightPP2+insets.top);
            if (!mediaDragged.equals(NO_RESULT)) {
              ph.setExternMedia((Vector) mediaHash.get(mediaDragged),evt);
              if (newPP2Under==ph) {
                ph.mouseDragged(evt, up);
                ppLinkHasCursor = ph.hasDragCursor;
              }
              else ph.repaint();
            }
            evt.translatePoint(-(positionPP2.x-p.x+insets.left), -(positionPP2.y-p.y-heightPP2+insets.top));
          }
          ph.repaint();
        }
      } // if (isDragged && externMediaDrag==null ...



      // Local or extern dragged media from here on.
      if (!mediaDragged.equals(NO_RESULT) || externMediaDrag!=null) {

        if (externMediaDrag!=null) {
          vect = externMediaDrag;
          isModified = true;
        }
        else {
          vect = (Vector) mediaHash.get(mediaDragged);
        }
        moi = (MediaObjectInterface) vect.elementAt(0);

          // *********************
          // GUI <==> DND
          //
          // the drop test is done with the mouse pressed event as long as
          // the mouse has not moved far enough
        MouseEvent evt2 = (MouseEvent) evt.clone();

        // The press becomes a drag once the pointer is more than DISTANCE_MIN_DRAG from the press;
        // without a stored press event it counts as dragged at once.
        if (!mouseWasDragged && mousePressedEventClonedForSetDrop!=null && mousePressedEventClonedForSetDrop.distanceWith(evt)>DISTANCE_MIN_DRAG) {
          mouseWasDragged = true;
        }
        if (!mouseWasDragged && mousePressedEventClonedForSetDrop==null) {
          mouseWasDragged = true;
        }
        // Until then the drop test uses the press event, in the media's coordinates.
        if (mousePressedEventClonedForSetDrop!=null) evt2 = (MouseEvent) mousePressedEventClonedForSetDrop.clone();

        evt2.translatePoint(-((Integer)vect.elementAt(3)).intValue(),-((Integer)vect.elementAt(4)).intValue());

        // A droppable source waits until the pointer has moved far enough; after that, droppable
        // sources take the drag-and-drop path and other media are moved or dragged.
        if (!(moi instanceof MediaDnD) || !((MediaDnD)moi).isDrop(evt2) || mouseWasDragged) {
          if (moi instanceof MediaDnD && ((MediaDnD) moi).isDrop(evt2)) {
            mousePressedEventClonedForSetDrop = null;
            if (!isDragged) {
              isDragged = true;
              isModified = true;
            }
            // Drop target under the pointer, by point or rectangle.
            if (!(getParameter("dragRectangle")!=null && getParameter("dragRectangle").equals("true"))) {
              key = underXY(evt.getX(),evt.getY(),rootName);
            }
            else {
              devXDrag = Parameters.getParameter(this, "devXDragRectangle", 0);
              devYDrag = Parameters.getParameter(this, "devYDragRectangle", 0);
              widthDrag = Parameters.getParameter(this, "widthDragRectangle", 0);
              heightDrag = Parameters.getParameter(this, "heightDragRectangle", 0);
              key = underRectangle(new Rectangle(evt.getX()-devXDrag,evt.getY()-devYDrag,widthDrag,heightDrag),rootName);
            }
            xDrag = x;
            yDrag = y;

                              // the mouse is over another drop target than the one having the cursor
            if (!key.equals(NO_RESULT) && keyVect.contains(key) && !key.equals((String)keyVect.elementAt(keyCursor))) {
              // Moving onto a new target: the old holder's drag state is cleared; a target that
              // accepts the cursor takes it from the holder, learns the source and gets the move,
              // and the source learns the target. Otherwise a holder that is a target keeps
              // following.
              if (keyCursor!=keyVect.size()-1) {
                try {
                  vect = (Vector) mediaHash.get((String) keyVect.elementAt(keyCursor));
                  MediaObjectInterface moi1 = (MediaObjectInterface) vect.elementAt(0);
                  if (moi1 instanceof MediaDnD) {
                    ((MediaDnD) moi1).setDrag(null, null, false);
                  }
                  vect = (Vector) mediaHash.get(key);
                  MediaObjectInterface moiTarget = (MediaObjectInterface) vect.elementAt(0);
                  if (moiTarget instanceof MediaDnD && ((MediaDnD) moiTarget).isDragTarget()
                      && moiTarget.gainedCursor()) {

                    moi1.lostCursor();

                    keyCursor = keyVect.indexOf(key);
                    ((MediaDnD) moiTarget).setDrag(((PanelApplet) moi).myName, ((PanelApplet) moi).myPage,true);
                    evt.translatePoint(-((Integer)vect.elementAt(3)).intValue(),-((Integer)vect.elementAt(4)).intValue());
                    hasDragCursor = true;
                    ((MediaDnD) moiTarget).mouseDragMove(evt);
                    evt.translatePoint((Integer)vect.elementAt(3),(Integer)vect.elementAt(4));
                    ((MediaDnD) moi).setDrop(((PanelApplet) moiTarget).myName, ((PanelApplet) moiTarget).myPage,true);
                  }
                  else if (moi1 instanceof MediaDnD && ((MediaDnD) moi1).isDragTarget()) {
                        // the media having the cursor keeps following the drag
                    String key1 = (String) keyVect.elementAt(keyCursor);
                    Vector vect1 = (Vector) mediaHash.get(key1);
                    evt.translatePoint(-((Integer)vect1.elementAt(3)).intValue(),-((Integer)vect1.elementAt(4)).intValue());
                    hasDragCursor = true;
                    ((MediaDnD) moi1).mouseDragMove(evt);
                    evt.translatePoint((Integer)vect1.elementAt(3),(Integer)vect1.elementAt(4));
                  }
                }
                catch (RuntimeException e1) {
                  error( "Exception occured during mouseDragged event1");
                  e1.printStackTrace();
                  throw e1;
                }
              }
              else {
                // No holder yet: an accepting target takes the cursor directly.
                try {
                  vect = (Vector) mediaHash.get(key);
                  MediaObjectInterface moiTarget = (MediaObjectInterface) vect.elementAt(0);
                  if (moiTarget instanceof MediaDnD && ((MediaDnD) moiTarget).isDragTarget()
                    && keyVect.contains(key) && moiTarget.gainedCursor()) {

                    keyCursor = keyVect.indexOf(key);

                    ((MediaDnD) moiTarget).setDrag(((PanelApplet) moi).myName, ((PanelApplet) moi).myPage,true);
                    evt.translatePoint(-((Integer)vect.elementAt(3)).intValue(),-((Integer)vect.elementAt(4)).intValue());
                    hasDragCursor = false;
                    ((MediaDnD) moiTarget).mouseDragMove(evt);
                    evt.translatePoint((Integer)vect.elementAt(3),(Integer)vect.elementAt(4));
                    ((MediaDnD) moi).setDrop(((PanelApplet) moiTarget).myName, ((PanelApplet) moiTarget).myPage,true);
                  }
                }
                catch (RuntimeException e1) {
                  error( "Exception occured during mouseDragged event2");
                  e1.printStackTrace();

                  throw e1;
                }
              }
            }
                              // still over the media having the cursor
            else if (key.equals((String)keyVect.elementAt(keyCursor)) && !key.equals(NO_RESULT)) {

              // Still over the holder: it follows the move.
              String key1 = (String) keyVect.elementAt(keyCursor);
              Vector vect1 = (Vector) mediaHash.get(key1);

              try {
                moi = (MediaObjectInterface) vect1.elementAt(0);

                if (moi instanceof MediaDnD && ((MediaDnD) moi).isDragTarget()) {
                  evt.translatePoint(-((Integer)vect1.elementAt(3)).intValue(),-((Integer)vect1.elementAt(4)).intValue());
                  hasDragCursor = true;
                  ((MediaDnD) moi).mouseDragMove(evt);
                  evt.translatePoint((Integer)vect1.elementAt(3),(Integer)vect1.elementAt(4));
                }
              }
              catch (RuntimeException e1) {
                error( "Exception occured during mouseDragged event3");
                e1.printStackTrace();
                throw e1;
              }
            }
                              // over no drop target
            else  {
              // Over no target: the holder's drag state is cleared; it loses the cursor when a
              // linked panel now has it, and otherwise keeps the cursor and follows the move.
              isModified = true;

              if (keyCursor!=keyVect.size()-1) {
                vect = (Vector) mediaHash.get((String) keyVect.elementAt(keyCursor));
                try {
                  MediaObjectInterface moi1 = (MediaObjectInterface) vect.elementAt(0);
                  if (moi1 instanceof MediaDnD) {
                    ((MediaDnD) moi1).setDrag(null, null, false);
                  }
                  if (ppLinkHasCursor) {
                    moi1.lostCursor();
                    keyCursor = keyVect.size()-1;
                  }
                  else {
                    hasDragCursor = false;
                    moi1.gainedCursor();
                    evt.translatePoint(-((Integer)vect.elementAt(3)).intValue(),-((Integer)vect.elementAt(4)).intValue());
                    ((MediaDnD) moi1).mouseDragMove(evt);
                    evt.translatePoint((Integer)vect.elementAt(3),(Integer)vect.elementAt(4));
                  }
                } catch (RuntimeException e1) {
                  exception("Exception occured during mouseDragged event4",e1);

                  throw e1;
                }
              }
            }
          }
            // normal movement of a media of this page
          else if (externMediaDrag==null) {
            vect = (Vector) mediaHash.get(mediaDragged);
            evt.translatePoint(-((Integer)vect.elementAt(3)).intValue(),-((Integer)vect.elementAt(4)).intValue());

            // Draggable media (index 13) move with the pointer. On the first move the media is
            // drawn apart in offImage3, flagged as dragged and its old area erased with everything
            // under it scheduled for repaint.
            if ((Boolean) vect.elementAt(13)) {

              if (! (Boolean) vect.elementAt(12)) {
                  // first move: the media is drawn apart in its own image
                offImage3 = createImage(((Integer)vect.elementAt(6)).intValue(),((Integer)vect.elementAt(5)).intValue());
                offGraphics3 = offImage3.getGraphics();
                if (isJavaAntiAliasing) antiAliasingGraphics(offGraphics3);

                vect.setElementAt(new Boolean(true), 12);
                vect.setElementAt(new Boolean(true), 9);
                mediaX = ((Integer)vect.elementAt(3)).intValue();
                mediaY = ((Integer)vect.elementAt(4)).intValue();

                int mediaWidth = ((Integer)vect.elementAt(6)).intValue();
                int mediaHeight = ((Integer)vect.elementAt(5)).intValue();
                offGraphics.setColor(bgColor);
                offGraphics.fillRect(mediaX, mediaY, mediaWidth, mediaHeight);
                repaintMediaUnder(mediaDragged,rootName);

              }


              // The media moves by the pointer's travel since the last event: x 40, pointer from
              // 100 to 107, gives x 47, and 107 becomes the new reference.
              vect.setElementAt(new Integer(((Integer)vect.elementAt(3)).intValue()+x-mouseX),3);
              vect.setElementAt(new Integer(((Integer)vect.elementAt(4)).intValue()+y-mouseY),4);

              mouseX = x;
              mouseY = y;

              X = (Integer)vect.elementAt(3);
              Y = (Integer)vect.elementAt(4);

              xDrag = X;
              yDrag = Y;

              try {
                // The moving media is drawn into its own image, which paint places at xDrag,
                // yDrag.
                moi.drawAt(offGraphics3,0,0,this,false,false);
              } catch (RuntimeException e1) {
                exception("Exception occured during mouseDragged event5",e1);

                throw e1;
              }

              isModified = true;

            }
            else {

              // Non-draggable media get entered and exited notifications as the pointer leaves and
              // returns during their drag.
              key = underXY(x,y,new String(rootName));

              if (!oldEvent.equals(NO_RESULT) && !key.equals(oldEvent)) {
                try {
                  ((MediaObjectInterface)((Vector) mediaHash.get(oldEvent)).elementAt(0)).mouseExited(evt);
                  oldEvent = NO_RESULT;
                } catch (RuntimeException e1) {
                  exception("Exception occured during mouseDragged event6",e1);

                  throw e1;
                }
              } else if (oldEvent.equals(NO_RESULT) && key.equals(mediaDragged)) {
                try {
                  ((MediaObjectInterface)((Vector) mediaHash.get(mediaDragged)).elementAt(0)).mouseEntered(evt);
                  oldEvent = mediaDragged;
                } catch (RuntimeException e1) {
                  exception("Exception occured during mouseDragged event7",e1);

                  throw e1;
                }
              }
            }
            // Then the drag itself, in the media's coordinates.
            try {
              moi.mouseDragged(evt);
            } catch (RuntimeException e1) {
              exception("Exception occured during mouseDragged event8",e1);
              throw e1;
            }
          }
        }
        repaint();
      } // if (!mediaDragged.equals(NO_RESULT) || externMediaDrag!=null)
    }
    // Optional tutorial check after each drag event.
    if (usePP2Tut  && mouseDraggedTutTest && !submitAlreadyCancel) PP2Tut.tutorialTest("PanelPage2: mouseDragged end");
  }
    
    /**
 	 * Mouse wheel event
	 */
	public void mouseWheelMoved(MouseWheelEvent e){
		 mouseWheelMoved(e, !frameOpen);
	}
	
	/**
 	 * Mouse wheel event (bis)
	 */
	public void mouseWheelMoved(MouseWheelEvent e, boolean test){	 
		 // The wheel event goes only to a MouseWheelListener under the pointer, translated into
		 // its coordinates.
		 if (sleep || firstPaint || waitMediaOnFront || !test || readOnly)
		   return;

		 try{
		 String under = underXY(e.getX(), e.getY(),
                                new String(rootName)); // under mouse ?
		 if (under.equals(NO_RESULT))
			 return; // no object under the mouse

		 MediaObjectInterface media = (MediaObjectInterface)
		   ((Vector)mediaHash.get(under)).elementAt(0);
		 if (!(media instanceof MouseWheelListener))
			 return; // no mouse wheel event allowed
		   e.translatePoint(-((Integer)((Vector)mediaHash.get(under)).elementAt(3)).intValue(),
                         -((Integer)((Vector)mediaHash.get(under)).elementAt(4)).intValue());
		   ((MouseWheelListener)media).mouseWheelMoved(e);
		   e.translatePoint(((Integer)((Vector)mediaHash.get(under)).elementAt(3)).intValue(),
                         ((Integer)((Vector)mediaHash.get(under)).elementAt(4)).intValue());

		}catch(RuntimeException fe){exception("Exception occured during mouseWheelMoved event",fe);throw fe;}
	 }
     
    /**
     *    Method solely called by MouseMotion
     */
    public void mouseMoved(MouseEvent e) {
   	    mouseMoved(e, !frameOpen);
    }
    
    /**
     *    Method solely called by MouseMotion (bis)
     */
    public void mouseMoved(MouseEvent e, boolean test) {
    	  
 	   // if necessary, prevent the Page to close itself
 	   Pack.setTimeOut(myPage, myMagic, myName, myCache);
	
       // Ignored moves still feed the tutorial when asked.
       if (sleep || firstPaint || waitMediaOnFront || !test || readOnly){
         if (usePP2Tut && mouseMovedTutTest && !submitAlreadyCancel)
           PP2Tut.tutorialTest("PanelPage2: mouseMoved end");
		   return;
       }

		// stop tooltip if it leaves the tooltip rectangle area
       int xTest = e.getX(), yTest = e.getY();
       // Kept for the tutorial click-range tests.
       currentMouseX = xTest; currentMouseY = yTest;
	   // A default tooltip closes when the pointer leaves its rectangle: x 100 and width 50 close
	   // it beyond x 150.
	   if (tooltipType==1 && (xTest<xTooltip|| xTest>xTooltip+wTooltip||
			                  yTest<yTooltip || yTest>yTooltip+hTooltip)){
		  removeTooltip();
	   }
		// system tooltip -> send mouseMove event to the Tooltip object
		if (tooltipType == 2){
			// A type 2 tooltip captures moves, forwarding them to itself and to useToolTipTutOn.
			if (tooltipName != null){
				Vector tVect = (Vector)mediaHash.get(tooltipName);
				MouseMotionListener media = (MediaObjectInterface)tVect.elementAt(0);              		   
       	        e.translatePoint(-((Integer)tVect.elementAt(3)).intValue(),
       	                         -((Integer)tVect.elementAt(4)).intValue());
         	    media.mouseMoved(e);
         	    e.translatePoint(((Integer)tVect.elementAt(3)).intValue(),
       	                         ((Integer)tVect.elementAt(4)).intValue());

				if (!useToolTipTutOn.equals("") && Parameters.getParameter(this,"NavBarOn","").equals("")){
						tVect = (Vector)mediaHash.get(useToolTipTutOn);
						media = (MediaObjectInterface)tVect.elementAt(0);              		   
		       	        e.translatePoint(-((Integer)tVect.elementAt(3)).intValue(),
		       	                         -((Integer)tVect.elementAt(4)).intValue());
		         	    media.mouseMoved(e);
		         	    e.translatePoint(((Integer)tVect.elementAt(3)).intValue(),
		       	                         ((Integer)tVect.elementAt(4)).intValue());
				}
        	}
		return;
		}
		
		// Every move restarts the hover timer, so the popup shows only after the pointer rests on
		// the button for TIMER_DELAY ms (500 by default).
		if(this.MessageSend){
 		  this.MessageSend = false;
		  String text = new String("showPopupText");
		  Pack.sendMessage(myPage, myMagic, myName, TIMER_PAGE,
                       myMagic, TIMER_NAME, "stopTimer", text);
 		}
 		if (changeCursor){
			setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
 			changeCursor = false;
 		}
 		if (popupTop){
  		   hidePopup();
		}
 		// Over the detach button (x from width-heightTop+6 over heightTop-6 pixels, y from 2 over
 		// heightTop-4), the hover timer is armed with this panel as its third argument.
 		if (heightTop != 0){
 		  int y = e.getY();
 		  int x = e.getX();
 		  int popHeight=heightTop-4, popWidth = heightTop - 6;
 		  int popX = getSize().width - heightTop + 6;
 		  int popY = 2;
 		  if (x>= popX && x <= popX + popWidth &&
 		  	       y >= popY && y <= popY + popHeight){
 			// position correcte -> lancement du Timer
 			PanelPage2 panel = this;

		    // cache for the response to the Timer Message
			Vector cache1 = new Vector(3);
  		    MessageSend = true;
  		    cache1.addElement("showPopupText");
  		    cache1.addElement(this.TIMER_DELAY);
  		    cache1.addElement(panel);
  		    Pack.sendMessage(myPage, myMagic, myName, 
  		    	        TIMER_PAGE, myMagic, TIMER_NAME, "setTimer", cache1);
 		  }
 		 }
		// Kept for popups placed at the pointer.
		currentMouseEvent = (MouseEvent)e.clone();
        String under = underXY(e.getX(), e.getY(),
                               rootName); // under mouse ?
        // a popup frame is open, to close it clic out of the object dragged
        if (mediaOnFront && popupCloseOnClickOut){
           // With a closable popup on front only the popup counts: outside it the last entered
           // element gets mouseExited; inside, it gets mouseEntered on first arrival, then every
           // move.
           if (!under.equals(mediaDragged)){
            // try to send mouse exit meassage
            Vector tVect;
			if (!oldEvent.equals(NO_RESULT)){
              tVect= (Vector)mediaHash.get(oldEvent);// instrument called
              try{

				MouseListener media = (MediaObjectInterface)tVect.elementAt(0);   
       	        e.translatePoint(-((Integer)tVect.elementAt(3)).intValue(),
       	                         -((Integer)tVect.elementAt(4)).intValue());
         	    media.mouseExited(e);
         	    e.translatePoint(((Integer)tVect.elementAt(3)).intValue(),
       	                         ((Integer)tVect.elementAt(4)).intValue());
         	    // media with leaves...
         	    if (tVect.size() == 17){
         	    	String underLeaf = (String)tVect.elementAt(16);         		
         	    	if (!oldEvent.equals(underLeaf)){
         	    		tVect= (Vector)mediaHash.get(underLeaf);
         	    		e.translatePoint(-((Integer)tVect.elementAt(3)).intValue(),
	       	                         -((Integer)tVect.elementAt(4)).intValue());
         	    		media = (MediaObjectInterface)tVect.elementAt(0);
         	    		media.mouseExited(e);
         	    		e.translatePoint(((Integer)tVect.elementAt(3)).intValue(),
	       	                            ((Integer)tVect.elementAt(4)).intValue());
         	    	}         			
         		}
         	   oldEvent = NO_RESULT;
         	   return;
         	  }catch(RuntimeException fe){
         		this.error("Exception occured during mouseMoved event1");fe.printStackTrace();throw fe;
          	}
		 }
		 return;
       }
       // test if mouseMoved event is on the Media
       try{
       Vector tVect = (Vector)mediaHash.get(mediaDragged);
       MediaObjectInterface media = (MediaObjectInterface)tVect.elementAt(0);

	   e.translatePoint(-((Integer)tVect.elementAt(3)).intValue(),
      	                         -((Integer)tVect.elementAt(4)).intValue());
	   		   
       // First move inside the popup: enter it, and its group head translated from the popup's to
       // the head's coordinates.
       if (oldEvent.equals(NO_RESULT)){
		  // Begin mouse motion on an element
		  media.mouseEntered(e);
         	    
         	    // media with leaves...
         	    if (tVect.size() == 17){
         	    	String underLeaf = (String)tVect.elementAt(16);         		
         	    	if (!under.equals(underLeaf)){
         	    		Vector underVect= (Vector)mediaHash.get(underLeaf);
         	    		e.translatePoint(((Integer)tVect.elementAt(3)).intValue()-((Integer)underVect.elementAt(3)).intValue(),
	       	                         ((Integer)tVect.elementAt(4)).intValue()-((Integer)underVect.elementAt(4)).intValue());
         	    		MediaObjectInterface media2 = (MediaObjectInterface)underVect.elementAt(0);
         	    		media2.mouseEntered(e);
         	    		e.translatePoint(-((Integer)tVect.elementAt(3)).intValue()+((Integer)underVect.elementAt(3)).intValue(),
	       	                         -((Integer)tVect.elementAt(4)).intValue()+((Integer)underVect.elementAt(4)).intValue());
         	    	}         			
         		}         		   		                              			
		  oldEvent = mediaDragged;
	 	}
        media.mouseMoved(e);
		e.translatePoint(((Integer)tVect.elementAt(3)).intValue(),
      	                         ((Integer)tVect.elementAt(4)).intValue());
		   
       }catch(RuntimeException fe){
       	error("Exception occured during mouseMoved event2");fe.printStackTrace();throw fe;
       }
       return;
      }
      // Pointer moved to another element: the old one and its group head get mouseExited, the new
      // group head and the new one get mouseEntered, then mouseMoved; over empty space only the
      // exit happens.
      if (!under.equals(oldEvent))
      {
       if (!under.equals(NO_RESULT)){
		  Vector tVect = (Vector)mediaHash.get(under);		   
          MediaObjectInterface  media = (MediaObjectInterface)tVect.elementAt(0);
          
          if (!oldEvent.equals(NO_RESULT)){ // instrument called 
            try
            {
              Vector oldVect = (Vector)mediaHash.get(oldEvent);
              MouseListener oldMedia = (MediaObjectInterface)oldVect.elementAt(0);
              e.translatePoint(-((Integer)oldVect.elementAt(3)).intValue(),
      	                         -((Integer)oldVect.elementAt(4)).intValue());
              oldMedia.mouseExited(e); 
		      e.translatePoint(((Integer)oldVect.elementAt(3)).intValue(),
      	                         ((Integer)oldVect.elementAt(4)).intValue());
			  
			  // media with leaves...
			  if (oldVect.size() == 17){
			  	String underLeaf = (String)oldVect.elementAt(16);         		
				if (!oldEvent.equals(underLeaf)){
					Vector underVect = (Vector)mediaHash.get(underLeaf);
					e.translatePoint(-((Integer)underVect.elementAt(3)).intValue(),
	       	                         -((Integer)underVect.elementAt(4)).intValue());
					MediaObjectInterface media2 = (MediaObjectInterface)underVect.elementAt(0);
					media2.mouseExited(e);
					e.translatePoint(((Integer)underVect.elementAt(3)).intValue(),
	       	                            ((Integer)underVect.elementAt(4)).intValue());
				 }         			
			 }
			
            }catch(RuntimeException fe){
                                           error("Exception occured during mouseMoved event3");fe.printStackTrace();throw fe;
            }
          }
		   
		  oldEvent = under;
          // mouse Entered and mousemoved
          try
          {
			// media with leaves...
			if (tVect.size() == 17){
					String underLeaf = (String)tVect.elementAt(16);         		
			if (!under.equals(underLeaf)){
					 	Vector underVect = (Vector)mediaHash.get(underLeaf);
					 	e.translatePoint(-((Integer)underVect.elementAt(3)).intValue(),
			                    -((Integer)underVect.elementAt(4)).intValue());
					 	MediaObjectInterface media2 = (MediaObjectInterface)underVect.elementAt(0);
					 	media2.mouseEntered(e);
					 	e.translatePoint(((Integer)underVect.elementAt(3)).intValue(),
              		                         ((Integer)underVect.elementAt(4)).intValue());
			 	}  
			}
          	e.translatePoint(-((Integer)tVect.elementAt(3)).intValue(),
			                    -((Integer)tVect.elementAt(4)).intValue());
            media.mouseEntered(e); 
			media.mouseMoved(e); 
		    e.translatePoint(((Integer)tVect.elementAt(3)).intValue(),
              		                         ((Integer)tVect.elementAt(4)).intValue());
          }catch(RuntimeException fe){
 			error("Exception occured during mouseMoved event4");fe.printStackTrace();throw fe;
          }
		 }
         else{

		   //  mouse Exited
           try
           {

             Vector oldVect = (Vector)mediaHash.get(oldEvent);
             MouseListener oldMedia =  (MediaObjectInterface)oldVect.elementAt(0);
             e.translatePoint(-((Integer)oldVect.elementAt(3)).intValue(),
                   -((Integer)oldVect.elementAt(4)).intValue());
             oldMedia.mouseExited(e); 
		     e.translatePoint(((Integer)oldVect.elementAt(3)).intValue(),
      	                         ((Integer)oldVect.elementAt(4)).intValue());
			// media with leaves...
			if (oldVect.size() == 17){
			 	String underLeaf = (String)oldVect.elementAt(16);         		
			 	if (!oldEvent.equals(underLeaf)){
			 		Vector underVect = (Vector)mediaHash.get(underLeaf);
			 		e.translatePoint(-((Integer)underVect.elementAt(3)).intValue(),
	                    -((Integer)underVect.elementAt(4)).intValue());
			 		MediaObjectInterface media2 = (MediaObjectInterface)underVect.elementAt(0);
			 		media2.mouseExited(e);
			 		e.translatePoint(((Integer)underVect.elementAt(3)).intValue(),
              		                         ((Integer)underVect.elementAt(4)).intValue());
			 	}         			
			 }
			 
			 oldEvent = under;
           }catch(RuntimeException fe){
             error("Exception occured during mouseMoved event5");fe.printStackTrace();throw fe;
           }
         }
      }
      else
        if (!under.equals(NO_RESULT)){
            // Same element as before: only mouseMoved.
            Vector tVect;
            MediaObjectInterface media;
            tVect = (Vector)mediaHash.get(under);
			e.translatePoint(-((Integer)tVect.elementAt(3)).intValue(),
                                 -((Integer)tVect.elementAt(4)).intValue());

            try{
               media = (MediaObjectInterface)tVect.elementAt(0);
               media.mouseMoved(e);
               e.translatePoint(((Integer)tVect.elementAt(3)).intValue(),
      	                         ((Integer)tVect.elementAt(4)).intValue());
            }catch(RuntimeException fe){
 			    error("Exception occured during mouseMoved event6");fe.printStackTrace();throw fe;
            }
        }
     if (usePP2Tut && mouseMovedTutTest && !submitAlreadyCancel)
     	PP2Tut.tutorialTest("PanelPage2: mouseMoved end");     	
    }
  

	/**
	 * Always answers true here, so moveTabs and the card title selection always proceed with the
	 * switch.
	 */
	public boolean changeToTabs(String cardName, String tabName){
		return true;
	}
	
    /**
    *   This method change VISUALY the tabs of a cardPanel
    *   or a windowsPanel
    */
    public void changeTabs(String name)
    {
      // Switches cards for a leaf that carries a tab list at index 10; containers and NO_TABS
      // leaves are ignored.
      Vector cMedia;

      if (!initDone) return;
      cMedia = (Vector)mediaHash.get(name);

      // cMedia may represent a page with some tabs !!!
      if (!((String)cMedia.elementAt(2)).equals("leaf")){
        return;
      }
      if (((String)cMedia.elementAt(10)).equals(NO_TABS)){
        return;
      }
	  moveTabs(((String)cMedia.elementAt(10)));
    }
    
    
    /**
     * tabList is "panel[:page]|panel[:page]...". For "card2:pile1|card5", card2 is shown in pile1
     * and card5 in its father's pile; key events are turned off in the old card and on in the new
     * one, the title tab is updated and the pile repaints. The loop stops after a refused switch.
     */
    public void moveTabs(String tabList){
      StringTokenizer t1 = new StringTokenizer(tabList,"|"),t2;
      Vector cVect;
      boolean test =true;
      String tabElt;

      while (t1.hasMoreTokens() && test){
		tabElt = t1.nextToken();
		t2 = new StringTokenizer(tabElt,":");
        // if name of the switching panel not given, it is the name of the page
		String  panelElt = t2.nextToken(); 
		String  pageElt;
        if ( t2.hasMoreTokens() )
            pageElt = t2.nextToken();
        else
            pageElt = (String)((Vector)mediaHash.get(panelElt)).elementAt(7);
		// A page not found here is handed to the parent page, if it is another panel.
		cVect = (Vector)mediaHash.get(pageElt);
        if (cVect == null){
          // window associated with the PanelPage not found, look in the parent
          PanelPage2 pPanel2 = getPanelPage2Parent();
          // If there is no parent page, or the parent is this same page, the entry is skipped;
          // otherwise the call would recurse on itself.
          if (pPanel2 == null || myName.equals(pPanel2.myName))
               continue;
          pPanel2.moveTabs(tabElt);
          continue;
        }
        // Index 0 of a pile holds the shown card first and the card-title element second.
        test = changeToTabs((String)((Vector)cVect.elementAt(0)).elementAt(0),panelElt);
        if (test){
           // must be change because the word isAlreadyOpen assumes
           // all tabs belong to the same vector
           initkeyEvent(((String)((Vector)cVect.elementAt(0)).firstElement()),
                            false);
           ((Vector)cVect.elementAt(0)).setElementAt(panelElt,0);
           initkeyEvent(panelElt,true);
           String tName = (String)((Vector)mediaHash.get(panelElt)).elementAt(8);
  		   if (!tName.equals(NO_TABS)){
 		     Vector cTab = (Vector) mediaHash.get((String)((Vector)cVect.elementAt(0)).elementAt(1));
 			 CardTitle cTitle = (CardTitle)cTab.elementAt(0);
 			 cTitle.setTabVisible(tName);
          	}
          	cVect.setElementAt(new Boolean(true),9);
          }
      }
      isModified = true;
      repaint();
	  } 

   /**
     * Copy the selection of the elements Under Mouse
     */
    public void copyClipboard()
    {
 	 // Clipboard actions go to the cursor holder; with no holder the lookup fails and the
 	 // exception is swallowed, as is any other error.
 	 try{
		MediaObjectInterface cMedia = (MediaObjectInterface)((Vector)mediaHash.get(keyVect.elementAt(keyCursor))).elementAt(0);
 		cMedia.copyClipboard();  
	 }catch(Throwable t){ 
	 }
    }

  /**
     * Cut the selection of the elements Under Mouse
     */
    public void cutClipboard()
    {
 	 try{
		MediaObjectInterface cMedia = (MediaObjectInterface)((Vector)mediaHash.get(keyVect.elementAt(keyCursor))).elementAt(0);
 		cMedia.cutClipboard();  
	 }catch(Throwable t){
	 }
    }

	/**
     * paste in the elements Under mouse
     */
    public void pasteClipboard(String eventType, double duration, 
                               String textOut, Object objectOut)
    {
 	 try{
		MediaObjectInterface cMedia = (MediaObjectInterface)((Vector)mediaHash.get(keyVect.elementAt(keyCursor))).elementAt(0);
 		cMedia.pasteClipboard(eventType,duration,textOut,objectOut);
	 }catch(Throwable t){
	 }
    }

    /**
     * get text in the Windows Clipboard
     *<p>{@link fenveNex.panel.PanelApplet }
     */
    public String getWindowsClipboard(){
 	 try{
		PanelApplet cMedia = (PanelApplet)((Vector)mediaHash.get(keyVect.elementAt(keyCursor))).elementAt(0);
 		return cMedia.getWindowsClipboard();
	 }catch(Throwable t){
	 }
	 return null;
	}

	/**
     * set text in the Windows ClipBoard
     *<p>{@link fenveNex.panel.PanelApplet }
     */
    public boolean pasteWindowsClipboard(String event){
 	 try{
		PanelApplet cMedia = (PanelApplet)((Vector)mediaHash.get(keyVect.elementAt(keyCursor))).elementAt(0);
 		return cMedia.pasteWindowsClipboard(event);
	 }catch(Throwable t){
	 }
	return false;
	}
    
	/**
	*  gives the leaf media below XY, searching from the given media
	*/
	public String underXY(int x, int y, String media){
	  // Returns the leaf under (x,y) below media, edges included: a leaf at x 10 width 20 matches
	  // x 10 to 30. Children are scanned in order and a later match replaces an earlier one, so
	  // the last drawn wins; a container only counts when a leaf inside it matches.
	  if (!mediaHash.containsKey(media)) return  NO_RESULT;
      String tMedia=NO_RESULT, fMedia = NO_RESULT;
      Vector mVect = (Vector)((Vector)mediaHash.get(media)).elementAt(0);
	  int xx, yy, w, h;
	  Vector v;
	  for (int i=0;i<mVect.size();++i){
		tMedia = (String)mVect.elementAt(i);
		v  = (Vector)mediaHash.get(tMedia);
		xx = ((Integer)v.elementAt(3)).intValue();
		yy = ((Integer)v.elementAt(4)).intValue();
		w  = ((Integer)v.elementAt(6)).intValue();
		h  = ((Integer)v.elementAt(5)).intValue();
		// By operator precedence, once thiefName is set only the thief matches, wherever the point
		// is.
		if ((x >= xx) && (x <= xx+w) && (y >= yy) && (y <= yy+h)
		   && !noneVisibleVect.contains(tMedia)
		   && (thiefName == null)
   		   || ((thiefName != null) && thiefName.equals(tMedia))
		   ){
               if (!((String)v.elementAt(2)).equals("leaf")
                        && !noMouseVect.contains(tMedia)){
                  tMedia = underXY(x, y, tMedia);
                  if (!tMedia.equals(NO_RESULT)) fMedia = tMedia;
                  }
               else if (!noMouseVect.contains(tMedia)){
                     fMedia = tMedia;
				}
	     }
	  }
	  
	  return fMedia;
	}

	/**
	*  gives the media below XY. Don't take in account the frames
	*  gives also the card without tabs
	*/
	public String underXYAndSwitch(int x, int y, String media){
       // Like underXY with strict edges, but returns the direct child of a switch container (index
       // 13 set) instead of a leaf; used to pick the child to reorder.
       if (!mediaHash.containsKey(media))
	     return NO_RESULT;

	   Vector cVect = (Vector)mediaHash.get(media);
	   boolean cardSwitch = false;
	   Vector mVect = (Vector)cVect.elementAt(0);
       if (cVect.size()>13){
           if (((Boolean)cVect.elementAt(13)).booleanValue())
               cardSwitch = true;
       }
       Vector v;
       String tMedia = NO_RESULT, fMedia = NO_RESULT;
	   int xx, yy, w, h;
       for (int i=0;i<mVect.size();++i){
           tMedia = (String)mVect.elementAt(i);
           v  = (Vector)mediaHash.get(tMedia);
    	   xx=((Integer)v.elementAt(3)).intValue();
	       yy=((Integer)v.elementAt(4)).intValue();
	       w=((Integer)v.elementAt(6)).intValue();
	       h=((Integer)v.elementAt(5)).intValue();
           
          if ( (x > xx) && (x < xx+w) && (y > yy) && (y < yy+h)
    	            && !noneVisibleVect.contains(tMedia) &&
                     ((thiefName == null) || thiefName.equals(tMedia)) 
                    ){
                if (cardSwitch && !noMouseVect.contains(tMedia)){
                      fMedia = tMedia; 
                    }
                else if (!((String)v.elementAt(2)).equals("leaf")){
                        tMedia = underXYAndSwitch(x,y,tMedia); 
                        if (!tMedia.equals(NO_RESULT)) fMedia = tMedia;
                  }
       }
       }
        return fMedia;
 	}
    
	/**
	*  return the element under a retangle
	*/
	public String underRectangle(Rectangle r, String media){
	  // Rectangle version of underXY, using intersection; the answer is NO_RESULT when hidden or
	  // when a thief exists and is not the answer.
	  String tMedia = NO_RESULT, fMedia=NO_RESULT;

	  Vector mVect = (Vector)((Vector)mediaHash.get(media)).elementAt(0);
	  mVect = (Vector)mVect.clone();
	  Vector v;
	  int xi, yi, xf, yf;
	  while (!mVect.isEmpty()){
		tMedia = (String)mVect.firstElement();
		mVect.removeElementAt(0);
		v = (Vector)mediaHash.get(tMedia);
		xi = ((Integer)v.elementAt(3)).intValue();
		yi = ((Integer)v.elementAt(4)).intValue();
		xf = ((Integer)v.elementAt(6)).intValue();
		yf = ((Integer)v.elementAt(5)).intValue();
		if (r.intersects(new Rectangle(xi,yi,xf,yf))
		&& !noneVisibleVect.contains(tMedia)
		&& ((thiefName == null) || thiefName.equals(tMedia)))
		{
				if (!((String)v.elementAt(2)).equals("leaf")){
					if (!underRectangle (r, tMedia).equals(NO_RESULT))
			   			fMedia = underRectangle (r, tMedia);
				}
				else if (!noMouseVect.contains(tMedia)){
			   			fMedia = tMedia;
				}
		}              		   
	  }  
	  if (noneVisibleVect.contains(fMedia)
		  || (thiefName != null) && !thiefName.equals(fMedia))
		  return NO_RESULT;
	  return fMedia;
	}

	/**
	 * Copy of v without this panel; null stays null.
	 */
	public Vector filterThis(Vector v){
	  if (v == null) return null;
	  int n = v.size();
	  Vector fv = new Vector();
	  for (int i=0; i< n; ++i) if (this!=v.elementAt(i)) fv.addElement(v.elementAt(i));
	  return fv;
	}


    /**
     * Panels under the pointer in screen coordinates, from linkPP2 (which must already be built)
     * and this panel. A panel whose levelOnScreen is at least that of the current first goes to
     * the front: A level 0 then B level 2 give [B,A].
     */
    public Vector PP2underXY(MouseEvent e)
    //Retourne le vecteur des elements sur lesquels se trouve le 
    //point (e.getX, e.getY) coordonnées données a la souris.
    {
    	Vector PP2Under=new Vector();
    	int x= e.getX(), y=e.getY();
    	Point offsetXY;
    	if (frameOpen)
    	{	offsetXY=getLocationOnScreenFrameNotNull();
    	    Insets insets = frame.insets();
    		offsetXY.x+=insets.left;
    		offsetXY.y+=insets.top;
    		if (!Pack.removeFix("fix0263"))
        		offsetXY.y-=heightTop;    //offsetXY relatif au pan sup, pas à la frame
    	}
    	else
    	{	offsetXY=getLocationOnScreenSpecial();
    		Insets insets = insets();
    		offsetXY.x+=insets.left;
    		offsetXY.y+=insets.top;
    	}
        x= x+offsetXY.x;
        y= y+offsetXY.y;
    	String key;
    	PanelPage2 pp2=null;
	    for (int i=0;i<=linkPP2.size();i++)
	    {
	    	if (i==linkPP2.size())
	    	{	pp2=this; key=myName; }
	    	else
	    	{	pp2=(PanelPage2)linkPP2.elementAt(i); key=pp2.myName; }
	    	if(pp2.frameOpen || pp2.heightAsFrame==-1)
	    	{
	    		{
	    		    int xs, ys, width, height;
	    			if (pp2.frameOpen)
	    		    {	Window frame= pp2.frame;
	    		        Insets insets = frame.insets();	    			
	    			    offsetXY=getLocationOnScreenSpecial(frame);
			    		xs=offsetXY.x+insets.left;
	    		        ys=offsetXY.y+insets.top;
	    	    	}
	    			else 
	    			{offsetXY=getLocationOnScreenSpecial(pp2);
	    			 xs=offsetXY.x;
	    		     ys=offsetXY.y;
	    			}    
	    			width=pp2.getSize().width;
	    			height=pp2.getSize().height;
	    		    if ( (x>xs )&&(x<xs+width)&&(y>ys)&&(y<ys+height) )
	    	    		{
	    	    			int level=0, levelTroubleMaker=0;
	    					if (!PP2Under.isEmpty())
	    					{
	    						PanelPage2 ptm=(PanelPage2)PP2Under.firstElement();
	    						if ((ptm.getParameter("levelOnScreen")!=null)&&(!ptm.getParameter("levelOnScreen").equals("")))
	    							levelTroubleMaker=Integer.parseInt(ptm.getParameter("levelOnScreen"));
	    						else
	    							levelTroubleMaker=0;
	    					}
	    					if ((pp2.getParameter("levelOnScreen")!=null)&&(!pp2.getParameter("levelOnScreen").equals("")))
	    						level= Integer.parseInt(pp2.getParameter("levelOnScreen"));
	    					else
	    						level=0;
	    	    			if (level>=levelTroubleMaker)
	    	    				PP2Under.insertElementAt(pp2,0);
	    	    			else
	    	    				PP2Under.addElement(pp2);
	    	    		}
	    		}
	    	}
	    	
		}
    	return(PP2Under);
    }//End PP2underXY

    /**
     * Flags for repaint every leaf below key overlapping underKey's rectangle (strict overlap, so
     * edges touching do not count), except media being dragged, and redraws the frames of
     * overlapped containers not fully covered.
     */
    public void repaintMediaUnder (String underKey, String key)
    {   Vector underStruct= (Vector) mediaHash.get(underKey);
        int uX= ((Integer) underStruct.elementAt(3)).intValue();
        int uY= ((Integer) underStruct.elementAt(4)).intValue();
        int uW= ((Integer) underStruct.elementAt(6)).intValue();
        int uH= ((Integer) underStruct.elementAt(5)).intValue();
        Vector struct=(Vector) mediaHash.get(key);
        int X= ((Integer) struct.elementAt(3)).intValue();
        int Y= ((Integer) struct.elementAt(4)).intValue();
        int W= ((Integer) struct.elementAt(6)).intValue();
        int H= ((Integer) struct.elementAt(5)).intValue();
        if ((uX<X+W)  && (uY<Y+H) && (uX+uW>X) && (uY+uH>Y) )
        {  if (!((String) struct.elementAt(2)).equals("leaf"))
           {   Vector children= (Vector) (((Vector) struct.elementAt(0)).clone());
               //avec un clone pour éviter les problemes de concomitance
               while (!children.isEmpty())
               {  String sonKey= (String) children.firstElement();
                  children.removeElementAt(0);
                  repaintMediaUnder(underKey, sonKey);
               }
               if ((uX>X)&&(uY+uH<Y+H)&&(uY>Y)&&(uX+uW<X+W))
                   return;
               if (((Boolean) struct.elementAt(11)).booleanValue())//cadre dessiné
               {
                   int h= ((Integer) struct.elementAt(5)).intValue();
                   int w= ((Integer) struct.elementAt(6)).intValue();
                   int x= ((Integer) struct.elementAt(3)).intValue();
                   int y= ((Integer) struct.elementAt(4)).intValue();

                   offGraphics.setColor(Color.black);
                   offGraphics.drawRect(x-1,y-1,w+1,h+1);

               }
               return;         
           }
           else      // cas struct feuille
           {
              if (! ((Boolean) struct.elementAt(12)).booleanValue())  //struct n'est pas invisible
                   struct.setElementAt(new Boolean(true),9); // force repaint
              return;           
           }
        }
    }//end repaintMediaUnder


    //redessine juste ce qui est dessous la zone.
    //Bidouille en deux fois: d'abord les boites puis les medias
    public void repaintMediaUnder (Graphics graph, int x, int y, int h, int w, String key, int offset)
    {   Vector struct=(Vector) mediaHash.get(key);
        // Draws immediately every leaf below key overlapping the given rectangle, shifted by
        // offset; inside a box with index 12 set the whole sibling list is redrawn.
        int X= ((Integer) struct.elementAt(3)).intValue();
        int Y= ((Integer) struct.elementAt(4)).intValue();
        int W= ((Integer) struct.elementAt(6)).intValue();
        int H= ((Integer) struct.elementAt(5)).intValue();
        if (x<X+W  &&  y<Y+H  &&  x+w>X &&  y+h>Y )
        {  if (!((String) struct.elementAt(2)).equals("leaf"))
           {   Vector children= (Vector) struct.elementAt(0);
               for (int i=0; i<children.size();i++)
                   repaintMediaUnder(graph,x,y,h,w,((String) children.elementAt(i)), offset );
               if ((x>X)&&(y+h<Y+H)&&(y>Y)&&(x+w<X+W))
                  return;
               if (((Boolean) struct.elementAt(11)).booleanValue())//cadre dessiné
               {  //struct[5] hauteur cadre
                   //struct[6] largeur cadre
                   int h_= ((Integer) struct.elementAt(5)).intValue();
                   int w_= ((Integer) struct.elementAt(6)).intValue();
                   //struct[3] position X du coin superieur gauche du cadre
                   //struct[4] position Y du coin superieur gauche du cadre
                   int x_= ((Integer) struct.elementAt(3)).intValue();
                   int y_= ((Integer) struct.elementAt(4)).intValue();
                   graph.setColor(Color.black);
                   offGraphics.drawRect(x_-1,y_-1,w_+1,h_+1);
               }
               return;           
           }
           else      // cas struct feuille
           {  //struct[12] fantome
              if (! ((Boolean) struct.elementAt(12)).booleanValue()) //struct n'est pas fantome
              {  //struct[3] position X du coin superieur gauche
                 //struct[4] position Y du coin superieur gauche
                 int x1= ((Integer) struct.elementAt(3)).intValue();
                 int y1= ((Integer) struct.elementAt(4)).intValue();
                 //struct[0] est l'element du pool
                 ((MediaObjectInterface) struct.elementAt(0)).drawAt(graph, x1,y1+offset, this,false, false);

                 Vector bergList= (Vector) mediaHash.get( (String)struct.elementAt(7));// 7 sup media

                 if ( (bergList!= null) && (bergList.size()>= 11) && (bergList.elementAt(2).equals("box")  /*boite*/ &&    ((Boolean) bergList.elementAt(12)).booleanValue())  /* ansed */)
                 {
                   _paint(graph, (Vector) bergList.elementAt(0), true, (String)struct.elementAt(7), offset);
                 }

              }
           }           
        }
        return;
    }


    //Reactualisation de la position de la box struct.
    public void toFront(Vector struct, String key)
    {  if (mediaOnFront) return;
       // Walks up from key to the root; in each box whose index 10 is set, the current child is
       // moved to the end of the list so it draws last: a shiftable root [a,b,c] becomes [b,c,a]
       // for a. A name missing from its father's list stops the walk.
       Vector keyTree=new Vector();
       String key_ = key;
       while ( !((String) struct.elementAt(1) ).equals(rootName) /*root*/ )
       {    String key_father =(String)struct.elementAt(7);  //return sup nom struct

           struct=(Vector) mediaHash.get(key_father);

           if( ( ((String) struct.elementAt(2)).equals("box")  /*boite*/)&&
               ( ((Boolean) struct.elementAt(10)).booleanValue() ) ) //a shifter
           {
              if (key_.equals((String) ((Vector) struct.elementAt(0)).lastElement() ))
                 {key_ =(String) struct.elementAt(1); continue;} //toujours en dernière place
              ((Vector) mediaHash.get(key_)).setElementAt(new Boolean(true),9);
              Vector keyBergsName=(Vector) struct.elementAt(0);
              if (keyBergsName.removeElement(key_)) //il faut que key y apparaisse
              { //remise au sommet
                 keyBergsName.insertElementAt(key_, keyBergsName.size());
                 struct.setElementAt(keyBergsName,0);
                 key_ =(String) struct.elementAt(1);
              }
              else
                 return;
           }
           else
              key_ =(String) struct.elementAt(1); //sinon on remonte
       }
    }

    /**
     * Walks the leaves below key and sets their focus flag (index 15) to paint. When enabling and
     * nobody holds the cursor, the first visible focusable leaf takes it; otherwise a leaf earlier
     * in keyVect takes it from a holder that agrees. With keyVect [a,b,NO_RESULT] and b holding
     * it, enabling a asks b to let go.
     */
    public void initkeyEvent(String key, boolean paint)
    //initsialisation en parcourant keyVect.
    {  if (mediaHash.isEmpty() || key.equals(NO_TABS) )  return;
       Vector struct=(Vector) mediaHash.get(key);
       if (!((String) struct.elementAt(2)).equals("leaf"))
       {   for (int i=0; i<((Vector) struct.elementAt(0)).size();i++)
               initkeyEvent( (String) ((Vector) struct.elementAt(0)).elementAt(i), paint);
       }
       else
       {    if ((keyVect.contains(key))&&(!noneVisibleVect.contains(key)))
            {
                if ((thiefName!=null)&&(!thiefName.equals(key)))
                    return;                                      //used in case of "vol"
                struct.setElementAt(new Boolean(paint),15);
                if (keyCursor==(keyVect.size()-1))
                {       if (paint)
                        {keyCursor=keyVect.indexOf(key);
                        ((MediaObjectInterface) ((Vector) mediaHash.get( ((String)keyVect.elementAt(keyCursor))) ).elementAt(0)).gainedCursor();
                        isModified=true;
                        }
                        return;
                }
                int keyIndex=keyVect.indexOf(keyVect.elementAt(keyCursor));
                struct=(Vector) mediaHash.get( ((String)keyVect.elementAt(keyIndex)) );
                if (paint && 
                     ( !((Boolean) struct.elementAt(15)).booleanValue() ||
                         keyVect.indexOf(key)<keyIndex ) )
                {       if (! ((MediaObjectInterface) struct.elementAt(0)).lostCursor() ) return;
                    keyCursor=keyVect.indexOf(key);
                    ((MediaObjectInterface) ((Vector) mediaHash.get( ((String)keyVect.elementAt(keyCursor))) ).elementAt(0)).gainedCursor();
                    isModified=true;
                }
            }//end if
       }//end classe
    }//end initkeyEvent

    // This test is used to know if the frame is activated
    public boolean testFrame()
    {
        // True when the detach action should close the frame instead of reopening it.
        return (frame!=null && frame.isShowing() && this.killFrameOnReopen) ;
    }

    /**
     * Opens the detached frame: warns the next buttons, notifies the tutorial and the popup action
     * list, creates the frame if needed and shows it with focus; a 1000 ms "cartoonFrameToFront"
     * timer follows, subject to Pack.removeFix.
     */
    public void initFrame()
    {
        if (testFrame()) {
            closeFrame();
            return;
        }
        
        if (!Pack.removeFix("feature0131")&&nextBtName!=null && ! nextBtName.equals("")){
            StringTokenizer toksWords= new StringTokenizer( nextBtName,",");
            while(toksWords.hasMoreTokens())
            { String w=toksWords.nextToken();
                Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, w, "warningIF", "");
                if (nextBtEnableTimer!=null && !nextBtEnableTimer.equals(""))
                {
                    Vector urs_=new Vector(2);
                    urs_.addElement("activeWarningButton");
                    urs_.addElement(nextBtEnableTimer);
                    Pack.sendMessage(myPage,myMagic,w ,"module", myMagic, "timer","setTimer",urs_);
                }
            }
        }
        // Message warning for tutorial mode
        if (!tutCheckDock.equals("")) {
            Pack.sendMessage(myPage,myMagic,myName, myPage, myMagic, tutCheckDock, "frame_open_tut", "");
            frame_open_tut=true;
            Pack.sendMessage(myPage,myMagic,myName, myPage, myMagic, myName, "frame_open_tut", "");
        }

        
        if ((Pack.removeFix("feature0105") || tutCheckDock.equals("")) && tutorialMode){
            tutorialMode = false;
            tutorialModeNext = true;
            tutorialModeFinish = false;
            String test = "";
            if (Pack.removeFix("feature0141"))
                test = "after_undock_msg";
            setCartoon(Parameters.getParameter(this,"after_undock_msg",test));
        }
        
        if (tutTabedLink!=null)
        {
            Pack.sendMessage(myPage,myMagic,myName, myPage, myMagic, tutTabedLink,"frame_open","popup");
        }
        if (frame==null) createFrame();
        setMyFrameNotNull();
        showFrameNotNull();
        buttonFrameDown= false;
        repaintTopFrame=true;
        firstPaintWithFrame =true;
        frameOpen =true; // the frame is open
        requestFocusFrameNotNull();
        // Notify the listed elements that the popup is open
        String ret;
        if ((ret=getParameter("notifyPopupActions"))!=null)
        {	StringTokenizer stoks= new StringTokenizer(ret,",");
	        while (stoks.hasMoreTokens())
	        	Pack.sendMessageNow(myPage, this.myMagic, this.myName, myPage, this.myMagic, stoks.nextToken(), "popup_open", this.myName);
        }
        if (!Pack.removeFix("fix0542")){
	        // Ask the timer to call "cartoonFrameToFront" after 1000
	        Vector urs_=new Vector(3);
	        urs_.addElement("cartoonFrameToFront");
	        urs_.addElement("1000");
	        Pack.sendMessage(myPage,myMagic,myName ,"module", myMagic, "timer","setTimer",urs_);
        }
    }


//Calculator
    public void initFrameCalculator(String type, Object e)
    {    Point p=new Point(0,0);
         // Opens or toggles the calculator frame. The "cache_calculator" memory records the last
         // page that opened it; the same page toggles the frame ("open" hides it,
         // "insertExpressionFocus" hides and shows it again), while another page reopens it near
         // the menutop or the panel.
         PanelApplet topPab;
    	if (!Pack.removeFix("fix0324")&&(this.clone_delta_x!=0||this.clone_delta_y!=0))
        {   this.frame=null;
            this.clone_delta_x =0;
            this.clone_delta_y =0;
        }
         if (Pack.removeFix("fix0150"))
         {  Object top= Pack.getObject(myPage, this.myMagic, "menutop");
            if (top!=null &&(top instanceof MenuTop ) )
    	    {  topPab=(MenuTop)top;
    	       p=getLocationOnScreenSpecial(topPab);
    	   
    		   if (!Pack.NoMouseCursor)
    		   {
    		      p.x+=topPab.size().width;
    		      p.y+=topPab.size().height;     		
    	       }
    	    }
    	    else
    		  p=getLocationOnScreenSpecial();
         }
    	// Read before being overwritten so the toggle test can compare the previous opener.
    	String cache=(String) Pack.getMemory(myPage,myMagic,"cache_calculator");
    	Pack.setMemory(myPage,myMagic,"cache_calculator",myCache);
    	
    	Object o = Pack.getObject(myPage, myMagic, calculator_name);
    	// An iconified calculator window is killed, its answer kept as the "RECALL" parameter for
    	// the next open.
    	if (frame!=null && frame instanceof PanelPage2AsWindow && ((PanelPage2AsWindow)frame).isIconified())
    	{
    		if (o!=null && o instanceof MediaAnsed)
    		{
    			String s = ((MediaAnsed)o).getAnsedAnswerCaret();
    			killFrame();
    			setParameter(myName + ":RECALL",s);
    		}
    	}
    	if(frame==null)
    	{
    		initFrame();
    		cache=null;
    	}
    	if  ((cache!=null && cache.equals(myCache)) || !(frame instanceof PanelPage2AsWindow))
    	{
			if(frame.isShowing())
			{
				if(type.equals("open"))	hideFrameNotNull();
				else if (type.equals("insertExpressionFocus"))
				{hideFrameNotNull();
				 showFrameNotNull();
				}
			}
			else {
				initFrame();
				Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, calculator_name, "reopen_frame", e);
				type.equals("open");
			}
			return ;
    	}
    	if (Pack.removeFix("fix0150"))
    	{
    		if (getParameter("frame_deltaX")!=null)
    			p.x+=Integer.parseInt(getParameter("frame_deltaX"));
    		if (getParameter("frame_deltaY")!=null)
    			p.y+=Integer.parseInt(getParameter("frame_deltaY"));
    		if (p.x<0) p.x=0;
    		if (p.y<0) p.y=0;
    		initFrameNotNull(this,myName,p.x,p.y, getSize().width, getSize().height-heightTop);
    	}
    			
    	requestFocusFrameNotNull();
    
    }


    protected void createFrame()
    {
        createFrame(this);
    }

    /**
     * Makes the window for parent's page: initializes first if needed, picks the window type from
     * frameType (a dialog by default), arms the 500 ms display check and places it at the panel's
     * position plus the frame_delta offsets, clamped to non-negative.
     */
    protected void createFrame(PanelPage2 parent)
    {
    	if(!Pack.removeFix("fix0403") && !startInit)	
    	{
    		if(!Pack.removeFix("fix0458") && parent!=this && parent!=null) {
    			if(!parent.startInit)  init(parent.myName);
    		}
    		else init(myName);// Initialize my self
    	}
    	if (doLogKeys) {
           panelLogKeys.append(System.currentTimeMillis()-timeLogKeys);
           panelLogKeys.append(":cf[");
           panelLogKeys.append(myName);
           panelLogKeys.append("];");
        } 

        // Create the frame in a form depending of the parameter "frameType"
        // we have PanelPage2AsDialog as default
        if (parent.getParameter("frameType")!=null && parent.getParameter("frameType").equals("PanelPage2AsFrame"))
        {
            createPanelPage2AsFrame(parent);
        } else if (parent.getParameter("frameType")!=null && parent.getParameter("frameType").equals("PanelPage2AsFrameMac"))
        {
            createPanelPage2AsFrameMac(parent);
        } else
        {
            createPanelPage2AsDialog(parent);
        }
        Vector urs_= new Vector(2);
        urs_.addElement(Msg_CheckDisplay);
        urs_.addElement("500");
        Pack.sendMessage(parent.myPage,parent.myMagic,parent.myName,"module", myMagic, "timer","setRepeatedTimer",urs_);
        boolean positionFixed= (this.positionFrame!= null)? true: false;
        Point p = getLocationOnScreenSpecial();
        int saveX=p.x;
        int saveY=p.y;
        try
        {   if ((parent.getParameter("frame_deltaX")!=null) && !positionFixed)
                p.x+=Integer.parseInt(parent.getParameter("frame_deltaX"));
            if ((parent.getParameter("frame_deltaY")!=null) && !positionFixed)
                p.y+=Integer.parseInt(parent.getParameter("frame_deltaY"));
            // frame_delta_pt is split on '=', ',' and ']': "[x=10,y=5]" yields "[x", "10", "y",
            // "5", and 10 and 5 are added.
            if ((parent.getParameter("frame_delta_pt")!=null) && !positionFixed)
            {   StringTokenizer ntoks= new StringTokenizer(parent.getParameter("frame_delta_pt"),"=,]");
                if (ntoks.hasMoreTokens()) ntoks.nextToken();
                if (ntoks.hasMoreTokens()) p.x+=Integer.parseInt(ntoks.nextToken());
                if (ntoks.hasMoreTokens()) ntoks.nextToken();
                if (ntoks.hasMoreTokens()) p.y+=Integer.parseInt(ntoks.nextToken());
            }
            // Cloned pages place the frame at the panel position plus clone_delta, replacing the
            // other offsets, subject to Pack.removeFix.
            if((!Pack.removeFix("fix0324")))
            {   if(clone_delta_x!=0)  p.x=saveX+clone_delta_x;
                if(clone_delta_y!=0)  p.y=saveY+clone_delta_y;
            }
        }  catch (Throwable e){ debug("Error in reading frame_delta variable: "+e); }
        if (p.x<0) p.x=0;
        if (p.y<0) p.y=0;
        // The window gets the parent panel's size minus the strip height, and minus topBarReduceW
        // when set.
        if (topBarReduceW!=0)
        {
            initFrameNotNull(parent,myName,p.x,p.y, parent.getSize().width-topBarReduceW, parent.getSize().height-parent.heightTop);
        }
        else
            initFrameNotNull(parent,myName,p.x,p.y, parent.getSize().width, parent.getSize().height-parent.heightTop);
    }

    // create a frame from PanelPage2AsFrame
    protected void createPanelPage2AsFrame(PanelPage2 parent)
    {
        frame= new PanelPage2AsFrame( parent.getParameter("frameTitle") );
    }

    // create a frame from PanelPage2AsFrameMac
    protected void createPanelPage2AsFrameMac(PanelPage2 parent)
    {
        // The nearest enclosing Frame, or null when none.
        Component c=this; Frame parent_frame = null;
        while(c != null && !(c instanceof Frame)) c=c.getParent();
        parent_frame=(Frame)c; 
        frame= new PanelPage2AsFrameMac(parent_frame, parent.getParameter("frameTitle") );
    }

    // create a frameDialog
    protected void createPanelPage2AsDialog(PanelPage2 parent)
    {
        // Find the parent frame
        Component c=this; Frame parent_frame = null;
        while(c != null && !(c instanceof Frame)) c=c.getParent();
        parent_frame=(Frame)c; 
        // A dialog made for another page is killed when closed, so it is recreated next time.
        if (!parent.equals(this))
        	parent.resetFrameOnClose = true;
        frame= new PanelPage2AsDialog( parent_frame, parent.getParameter("frameTitle") );
    }

    public void setMyFrameNotNull()
    {
        setMyFrame(frame);
    }

   
    
    /**
     * Fixed position (posFrameX, posFrameY, default 20,20) when useFixedPosition or the
     * no-mouse-cursor platform rules apply; otherwise a preset positionFrame is returned once and
     * cleared, and the real position after that.
     */
    public Point getLocationOnScreenSpecial()
    { if ((useFixedPosition) || (
            Pack.NoMouseCursor && (Pack.removeFix("fix0188") || Pack.isMacOS9)
            )
        )
        {   // defaults to 20x20
            int x = Parameters.getParameter(this, "posFrameX",20);
            int y = Parameters.getParameter(this, "posFrameY",20);
            return new Point(x,y);
        }
        else {
            if (this.positionFrame!=null)
            {
                Point p=this.positionFrame;
                this.positionFrame=null;
                return p;
            }
            else return getLocationOnScreen();
        }
    }
	public java.awt.Point getLocationOnScreenSpecial(java.awt.Window frame){
		if(this.useFixedPosition || (Pack.NoMouseCursor &&
		(Pack.removeFix("fix0188") || Pack.isMacOS9))){
			int posFrameX = Parameters.getParameter(this,"posFrameX",20);
			int posFrameY = Parameters.getParameter(this,"posFrameY",20);
			return new java.awt.Point(posFrameX,posFrameY);
		}
		else
			return frame.getLocationOnScreen();
	}
	public java.awt.Point getLocationOnScreenSpecial(PanelApplet pa){
		if(this.useFixedPosition || (Pack.NoMouseCursor &&
		(Pack.removeFix("fix0188") || Pack.isMacOS9))){
			int posFrameX = Parameters.getParameter(this,"posFrameX",20);
			int posFrameY = Parameters.getParameter(this,"posFrameY",20);
			return new java.awt.Point(posFrameX,posFrameY);
		}
		else
			return pa.getLocationOnScreen();
	}

	/**
	 * Only the window types implementing PanelPage2AsWindow are initialized with the page and
	 * geometry.
	 */
	public void initFrameNotNull(PanelPage2 panelPage2Link,String theName,int x, int y, int w, int h) {
		if (frame instanceof PanelPage2AsWindow)
			((PanelPage2AsWindow)frame).init(panelPage2Link,theName,x,y,w,h);
	}
	public void closeFrame() {
		if (frame!=null)
			closeFrameNotNull();
	}

	/**
	 * Runs windowClosingAction, updates the page state for closing, then hides the window.
	 */
	public void closeFrameNotNull() {
		String windowClosingAction=getParameter("windowClosingAction");
		if (windowClosingAction!=null)
			Parser.eval(myPage,myMagic,myName,windowClosingAction);
		frameClosing();
		hideFrameNotNull();
	}
	public void hideFrameNotNull() {
		frame.hide();
	}

	/**
	 * Toggles the frame: creates and shows it when absent, otherwise closes or reopens it.
	 */
	public void switchFrame() {
		if (frame==null)
			initFrame();
		else
			switchFrameNotNull();
	}

	public void switchFrameNotNull() {
		if (frame.isShowing() )
			closeFrame();
		else
			initFrame();
	}

	/**
	 * Mac frames report the fixed position instead of asking the window.
	 */
	public java.awt.Point getLocationOnScreenFrameNotNull() {
		if (frame instanceof PanelPage2AsFrameMac ){
            int posFrameX = Parameters.getParameter(this,"posFrameX",20);
            int posFrameY = Parameters.getParameter(this,"posFrameY",20);
            return new java.awt.Point(posFrameX,posFrameY);
        }
		else
			return frame.getLocationOnScreen();

	}

	public java.awt.Insets insetsFrameNotNull() { return frame.insets();}
	public void requestFocusFrameNotNull() { frame.requestFocus();}
	public void showFrameNotNull() { frame.show();}

	/**
	* may be overwritten
	* @return Dimension with the total size
	*/
	public Dimension getTotalSize() { return size();}

	/**
	* may be overwritten
	* @return Dimension with the size of the Panel
	*/
	public Dimension mySize() {return getSize();}

	/**
	 * Reports the special size once set, else the component size.
	 */
	public Dimension getSize()
	{
		// attention: if you change size of a Panel, you must update specialSize, myWidth, myHeight
		Dimension sss;
		if (specialSize)
			sss = new Dimension(myWidth,myHeight);
		else
			sss = super.mySize();
		return  sss;
	}

	/**
	 * Changes only what getSize reports; the component itself is not resized.
	 */
	public void setSize(int myWidth,int myHeight)
	{
		specialSize = true;
		this.myWidth = myWidth;
		this.myHeight = myHeight;
	}

	/**
	 * Size of the root element, or 0x0 before the layout exists.
	 */
	public Dimension getSizeRoot()
	{
		if( mediaHash.get(rootName)==null)
			return new Dimension(0,0);
		Vector cRootVect =  (Vector) mediaHash.get(rootName);
		return new Dimension(((Integer)(cRootVect.elementAt(6))).intValue(),((Integer)(cRootVect.elementAt(5))).intValue());
	}

	public boolean isModified(){return isModified;}
	public void setModified(boolean m){isModified=m;}

	/**
	 * Element x. Before the first paint an entry may be a Hashtable with key "x"; names ending in
	 * "_panelInt" fall back to the base name ("calc_panelInt" to "calc"); unknown names give 0.
	 */
	public int getX(String theName){
		if (firstPaint==false){
			if(mediaHash.get(theName)!=null)
				return ((Integer)(((Vector)mediaHash.get(theName)).elementAt(3))).intValue();
			else
			{
				if (theName.endsWith("_panelInt"))
				{
					String tempName1 = theName.substring(0,theName.indexOf("_panelInt"));
					return getX(tempName1);
				}
			}
			return 0;
		}
		else{
			Object value = mediaHash.get(theName);
            if (value!=null)
            {
                if (value instanceof Vector)
    				return ((Integer)((Vector)value).elementAt(3)).intValue();
                else if (value instanceof Hashtable)
                	return ((Integer)((Hashtable)value).get("x")).intValue();
                else
    				return 0;
            }
            else
            {
                if (theName.endsWith("_panelInt"))
                {
                    String tempName1 = theName.substring(0,theName.indexOf("_panelInt"));
                    return getX(tempName1);
                }
                return 0;
            }
		}
	}

	public int getY(String theName){
		if (firstPaint==false){
            if(mediaHash.get(theName)!=null)
				return ((Integer)(((Vector)mediaHash.get(theName)).elementAt(4))).intValue();
			else
			{
				if (theName.endsWith("_panelInt"))
				{
					String tempName1 = theName.substring(0,theName.indexOf("_panelInt"));
					return getY(tempName1);
				}
			}
			return 0;
		}
		else{

            Object value = mediaHash.get(theName);
            if (value!=null)
            {
                if (value instanceof Vector)
    				return ((Integer)((Vector)value).elementAt(4)).intValue();
                else if (value instanceof Hashtable)
                	return ((Integer)((Hashtable)value).get("y")).intValue();
                else
    				return 0;
            }
            else
            {
                if (theName.endsWith("_panelInt"))
                {
                    String tempName1 = theName.substring(0,theName.indexOf("_panelInt"));
                    return getY(tempName1);
                }
                return 0;
            }
        }
	}

	public int getW(String theName){
		if (firstPaint==false){
			if(mediaHash.get(theName)!=null)
				return ((Integer)(((Vector)mediaHash.get(theName)).elementAt(6))).intValue();
			else
				return 0;
		}
		else{
            Object value = mediaHash.get(theName);
            if (value!=null)
            {
                if (value instanceof Vector)
    				return ((Integer)((Vector)value).elementAt(6)).intValue();
                else if (value instanceof Hashtable)
                	return ((Integer)((Hashtable)value).get("w")).intValue();
                else
    				return 0;}
            else
            {
                return 0;
            }


		}
	}

	public int getH(String theName){
		if (firstPaint==false){
			if(mediaHash.get(theName)!=null)
				return ((Integer)(((Vector)mediaHash.get(theName)).elementAt(5))).intValue();
			else
				return 0;
		}
		else{
            Object value = mediaHash.get(theName);
            if (value!=null)
            {
                if (value instanceof Vector)
    				return ((Integer)((Vector)value).elementAt(5)).intValue();
                else if (value instanceof Hashtable)
                	return ((Integer)((Hashtable)value).get("h")).intValue();
                else
    				return 0;}
            else
            {
                return 0;
            }
        }
	}

  public void setX(String theName,int x)    {setX(theName,x,false);  }
  /**
   * Sets x. Before the first paint a Hashtable entry gets an Integer when its "init" flag is true,
   * otherwise the string "15," for x 15. Unknown names go to the parent page, if any.
   */
  public void setX(String theName,int x,boolean bigRepaint)    {
      if (mediaHash.get(theName) != null)
      {
          if (firstPaint ==true){
              Object value= mediaHash.get(theName);
              if (value!=null){
                  if (value instanceof Vector)
                      ((Vector)value).setElementAt(new Integer(x),3);
                  else if (value instanceof Hashtable)
                      if (((Boolean)((Hashtable)value).get("init")).booleanValue())
                          ((Hashtable)value).put("x",new Integer(x));
                      else
                          ((Hashtable)value).put("x",new String(x+","));
              }}
          else
          {
              ((Vector)mediaHash.get(theName)).setElementAt(new Integer(x),3);//sets the Element 3 in the Vector with x
              if (bigRepaint) {
                  bigRepaint();
              } // generates a BigPaint
              
              
          }
      }
      else
      {
          PanelPage2 fatherPanel = getPanelPage2Parent();
          if (fatherPanel!=null)
          {
          	if (!this.equals(fatherPanel))
                  fatherPanel.setX(theName,x,bigRepaint);
              
              
          }
      }
      
  }

  public void setY(String theName,int y)    {setY(theName,y,false);  }
  public void setY(String theName,int y,boolean bigRepaint)    {
      if (mediaHash.get(theName) != null)
      {
          if (firstPaint ==true){
              Object value= mediaHash.get(theName);
              if (value!=null)
                  if (value instanceof Vector)
                      ((Vector)value).setElementAt(new Integer(y),4);
                  else if (value instanceof Hashtable)
                      if (((Boolean)((Hashtable)value).get("init")).booleanValue())
                          ((Hashtable)value).put("y",new Integer(y));
                      else
                          ((Hashtable)value).put("y",new String(y+","));
          }
          else
          {
              ((Vector)mediaHash.get(theName)).setElementAt(new Integer(y),4);//sets the Element 4 in the Vector with y
              if (bigRepaint) {
                  bigRepaint();
              } // generates a BigPaint
              
              
          }
      }
      else
      {
          PanelPage2 fatherPanel = getPanelPage2Parent();
          if (fatherPanel!=null)
          {
  					if (!this.equals(fatherPanel))
                  fatherPanel.setY(theName,y,bigRepaint);
              
              
          }
      }
    }

	/**
	 * Re-aligns all leaves, puts a root cartoon removed by popupOff back into the root list when
	 * showing it, then changes visibility.
	 */
	public void setCartoonVisible(String theName,boolean visible,int alignment){
		recalculateElements(alignment);
		// A cartoon of the root closed with its X was taken out of the root list by popupOff:
		// showing it again puts it back.
		Vector rootVect = (Vector)((Vector)mediaHash.get(rootName)).elementAt(0);
		if (visible && mediaHash.containsKey(theName) && rootName.equals(((Vector)mediaHash.get(theName)).elementAt(7)) && !rootVect.contains(theName))
			rootVect.addElement(theName);
		setVisible(theName,visible);
	}
	/**
	* elements must change its position, reflecting to alignment
	* @param align alignment of the element
	*/
	public void recalculateElements(int align)
	{
		// Validates every leaf, then places each horizontally in myWidth: align 2 puts it right
		// (width 300, media 100 gives x 198), 1 left (x 0), any other value centred (x 100).
		Vector keysVect = keyHashToVect(mediaHash);
		for(int i = 0;i<keysVect.size();i++){
			String theKey = (String)keysVect.elementAt(i);
			Vector theVect = (Vector)mediaHash.get(theKey);
			if(((String)(theVect.elementAt(2))).equals("leaf")){
				((MediaObjectInterface)theVect.elementAt(0)).validate(offGraphics2);
			}
		}
		for(int i = 0;i<keysVect.size();i++){
			String theKey = (String)keysVect.elementAt(i);
			Vector theVect = (Vector)mediaHash.get(theKey);
			if(((String)(theVect.elementAt(2))).equals("leaf")){
				int width = ((MediaObjectInterface)theVect.elementAt(0)).getWidth();
				theVect.setElementAt(new Integer(width),6);
				int x = 0;
				if(align==2){
					x = myWidth - width - 2;  // align de right

				}
				else if(align==1){
					x = 0; //align left
				}
				else {
					x = (myWidth - width)/2;  // center the media
				}
				theVect.setElementAt(new Integer(x),3);
			}
		}
	}

	/**
	 * Resizes an auto-adjusting popup: every leaf goes to x = border and the width becomes the
	 * widest leaf plus two borders, at least 1 (border 5, widths 100 and 140, gives 150), applied
	 * to containers and getSize; double buffering is turned off.
	 */
	public void reinitSize()
	{
		int width = 1;
		Vector keysVect = keyHashToVect(mediaHash);
		for(int i = 0;i<keysVect.size();i++){
			String theKey = (String)keysVect.elementAt(i);
			Vector theVect = (Vector)mediaHash.get(theKey);
			if(((String)(theVect.elementAt(2))).equals("leaf")){
				((MediaObjectInterface)theVect.elementAt(0)).validate(offGraphics2);
				int currentWidth = ((MediaObjectInterface)theVect.elementAt(0)).getWidth();
				width = Math.max(width,currentWidth+autoAdjustPopupCartoonBorder*2);
				theVect.setElementAt(new Integer(currentWidth),6);
				theVect.setElementAt(new Integer(autoAdjustPopupCartoonBorder),3);
			}
		}
		for(int i = 0;i<keysVect.size();i++){
			String theKey = (String)keysVect.elementAt(i);
			Vector theVect = (Vector)mediaHash.get(theKey);
			if(!((String)(theVect.elementAt(2))).equals("leaf")){
				theVect.setElementAt(new Integer(width),6);
			}
		}
		setSize(width,myHeight);
		doubleBuffering=false;

	}
	/**
	 * Shows or hides an element. Hiding the cursor holder takes its cursor and returns it once to
	 * the position saved before a thief took it, when that element is visible and accepts. Unknown
	 * names go to the parent page.
	 */
	public void setVisible(String theName, boolean visible)
	{
		if (mediaHash.containsKey(theName))
		{
			if (visible)
			{
				if (noneVisibleVect.contains(theName))
					noneVisibleVect.removeElement(theName);
			}
			else
			{
				if (!noneVisibleVect.contains(theName))  //avoid to add the key to the noneVisibleVect more times
				{
					if (keyVect!=null &&  keyVect.elementAt(keyCursor).equals(theName)){//media_name is current focus
						((MediaObjectInterface)((Vector)mediaHash.get(theName)).elementAt(0)).lostCursor();
						if (oldKeyCursor==(keyVect.size()-1) || oldKeyCursor==-1){//old is the same or you have no old
							keyCursor = keyVect.size()-1;//no tab
						}
						else{//not the same && an old
							String key = (String)keyVect.elementAt(oldKeyCursor);
							Vector tempvect = (Vector) mediaHash.get(key);
							if (noneVisibleVect.contains(key)||!((MediaObjectInterface)tempvect.elementAt(0)).gainedCursor())
								keyCursor = keyVect.size()-1;//old is also invisible ->noTab
							else{
								keyCursor = oldKeyCursor;//old is visible -> tab to it
								oldKeyCursor=-1;//one time only
							}
						}
					}
					noneVisibleVect.addElement(theName);
					isModified=true;
					bigRepaint();
				}
			}
		}
		else
		{
			PanelPage2 fatherPanel = getPanelPage2Parent();
			if (fatherPanel!=null)
			{
				if (!this.equals(fatherPanel))
				  fatherPanel.setVisible(theName,visible);

			}
		}
	}

	/**
	* sets the media that receives the key events
	* @param theName of focused media
	*/
	public void setThiefEvent(String theName){
		// Sets or clears the media stealing input. The previous cursor is saved unless the same
		// thief is set again; a visible thief takes the cursor when the holder lets go (or always
		// under the tutorial). A hidden thief or null clears it.
		String aktName;
		thiefName = theName;
		if (theName!=null && (oldKeyCursor==-1 || !keyVect.elementAt(oldKeyCursor).equals(theName) ) )
			oldKeyCursor=keyCursor;//changes focus and it is not yet stored
		else
			oldKeyCursor=-1;//you pushed the same Drop event: No storage wanted
		if (keyCursor<keyVect.size())
			aktName  = (String) keyVect.elementAt(keyCursor);
		else
			aktName="";
		if (theName!=null && !noneVisibleVect.contains(theName)){//is Entity is not hide?
			if (!aktName.equals(theName)){//we have a pressed item and not the current focus
				if(keyVect.contains(theName)&& (aktName.equals(NO_RESULT)||((Vector)mediaHash.get(aktName))!=null && ((MediaObjectInterface)((Vector)mediaHash.get(aktName)).elementAt(0)).lostCursor()||usePP2Tut)) {
					//aktive Entity lost focus without lazy answer of client
					keyCursor=keyVect.indexOf(theName);//change focus
					((MediaObjectInterface)((Vector)mediaHash.get(theName)).elementAt(0)).gainedCursor();}
			}
			thiefName = theName;
		}
		else
			thiefName = null;
	}

	/**
	* sets the sleep variable, sleeps all media and stops some ops
	*/
	public void sleep() {
		// Puts every leaf to sleep and, unless discardSleep, kills a showing frame and remembers
		// to reopen it.
		if (initDone == false) return;   // nothing to do before init
		sleep = true;
		Enumeration keysEnum = mediaHash.keys();
		while (keysEnum.hasMoreElements()) {
			Vector tempVect = (Vector) mediaHash.get((String)keysEnum.nextElement());
			if (((String)tempVect.elementAt(2)).equals("leaf")) {
				((MediaObjectInterface)tempVect.elementAt(0)).sleep();
			}

		}
		if ((frame!=null) && frame.isShowing()&& !discardSleep){//safe calculator if you close with command+q etc.
			killFrameNotNull();
			wakeUpShow=true;
		}
	}

	/**
	* sets the sleep variable to false, all media wake up
	*/
	public void wakeUp() {
		// Wakes every leaf and re-enables input.
		if (initDone == false) return;   // nothing to do before init
		if(mediaHash==null)return;//paranoia check
		sleep = false;
		discardSleep=false;
		Enumeration keysEnum = mediaHash.keys();
		while (keysEnum.hasMoreElements()) {
			Vector tempVect = (Vector) mediaHash.get((String)keysEnum.nextElement());

			if (((String)tempVect.elementAt(2)).equals("leaf")) {
				((MediaObjectInterface)tempVect.elementAt(0)).wakeUp();
			}
		}
	}

	/**
	* sets the sleep variable to false, all media wake up and the calculator frame is shown again
	* @param param parameter for enforce of situation at wakeup
	*/
	public void wakeUp(Object param) {
		// Also reopens a calculator frame closed by sleep, passing param to the calculator.
		wakeUp();
		if ((frame!=null)&& wakeUpShow&&calculator_name!=null){//initialize the calculator again
			showFrameNotNull();
			Pack.sendMessageNow(myPage,myMagic,myName, myPage,myMagic,calculator_name, "reopen_frame",param);
			wakeUpShow=false;//set calculator back into hide mode.
		}
	}

	/**
	* uses the showing state of the father panel instead of itself, or the frame's state
	* if hackFrameIsShowing is set
	* @return boolean
	*/
	public boolean myIsShowing(){

		// Embedded pages report their father's visibility; with hackFrameIsShowing, a top page
		// with a frame reports the frame's.
		java.awt.Component test;
		if (globalPanelFather==null )
			test = this;
		else
			test = globalPanelFather;
		if(getParameter("hackFrameIsShowing")!=null && globalPanelFather==null && frame!=null)
			return isShowingFrameNotNull();
		else
			return test.isShowing();
	}

	public boolean isShowingFrameNotNull() {
		return frame.isShowing();
	}


	// *******************stuff for tutorial Mode**************************

	/**
	* @return the incomplete message in tutorial mode, or null
	*/
	public String getAnswerFeedback() {
		// Tutorial pages return msg_incomplete as feedback; others, or noAnswerFeedback, return
		// null.
		if (getParameter("noAnswerFeedback")!=null)
			return null;
		boolean tutorialErr=false;
		if (tutorialMode)
			tutorialErr=true;
		if (tutorialModeNext)
			tutorialErr=true;
		if (tutTabedLink!=null)
			tutorialErr = true;
		String incompleteMessage;
		if (tutorialErr){
			incompleteMessage=getParameter("msg_incomplete");
			if (incompleteMessage!=null)
				return incompleteMessage;
		}
		return null;
	}

	/**
	* sets Value that a module can recognize the value, using the optional parameter value_name
	* @return value
	*/
	public String[] getSubmitAnswerValue() {
		// Submit values: a tutorial page gives [value_name or its name, getData()]; a module page
		// gives key/value pairs from getDataVect (module m1 with children x and y gives
		// ["m1","x,y"]); others give ["tutorial","done"].
		String[] ret = new String[2];
		if (tutMode){
			ret = new String[2];
			ret[0] = (getParameter("value_name")==null)?myName:getParameter("value_name") ;
			ret[1] = getData();
		}
		else if (moduleMode){
			Vector keys= new Vector();
			Vector values= new Vector();
			getDataVect(rootName, keys,values);
			int last= keys.size();
			ret = new String[2*last];
			for (int pos=0;pos<last;pos++){
				ret[2*pos] =(String)keys.elementAt(pos);
				ret[2*pos+1] =(String)values.elementAt(pos);
			}
		}else {
			ret[0] ="tutorial";
			ret[1] = "done";
		}

		return ret;
	}

	/**
	* dummy, may be overwritten
	* @return value
	*/
	public String getData() {
		return "";
	}

	/**
	* collects the names and data of the modules below the given media into keys and values
	*/
	public void getDataVect(String myName, Vector keys, Vector values) {
		// Module containers (index 13 set) add their name with the comma-joined names of their
		// children; other containers are searched recursively.
		Vector tempVect = (Vector) mediaHash.get(myName);
		if (!tempVect.elementAt(2).equals("leaf")&&tempVect.size()>13 && ((Boolean)tempVect.elementAt(13)).booleanValue()==true){
			keys.addElement(tempVect.elementAt(1));
			Vector childrenVect=(Vector)tempVect.elementAt(0);
			StringBuffer shared = new StringBuffer();
			int lastData= childrenVect.size();
			for (int pos=0; pos<lastData;pos++ ){//add the whole data of the module including the children
				if (pos!=0)
					shared.append(",");
				shared.append(childrenVect.elementAt(pos));
			}
			values.addElement(shared.toString());
		}else if (!tempVect.elementAt(2).equals("leaf")){//call the recursion in order to find visible leafs with visible ancestors .
			Vector childrenVect=(Vector)tempVect.elementAt(0);
			for (int pos=0; pos < childrenVect.size(); pos++){
				getDataVect((String)childrenVect.elementAt(pos), keys,values);
			}
		}
	}

	/**
	 * Shows the end cartoon when a tutorial step is done on a tabed page, or the wrong-answer
	 * cartoon when tutorialModeNext is false.
	 */
	public void tutorialFinish(boolean tutorialModeNext){//handle finish of tutorial task and cartoon issues
		//can switch also back, if e.g. moveSingleSelected
		this.tutorialModeNext=tutorialModeNext;
		if (tutorialModeNext && tutTabedLink!=null){
			this.tutorialModeNext=false;
			tutorialModeFinish=true;
			String cartoonText;
			if (getParameter("lastPage")!=null &&  getParameter("lastPage").equals("true"))
				cartoonText =  Text.getText().readHashtable("correctfigedassess");
			else if (getParameter("lastPage")!=null &&  getParameter("lastPage").equals("index"))
				cartoonText =  Text.getText().readHashtable("correctfigedindex");
			else if (getParameter("lastPage")!=null &&  getParameter("lastPage").equals("question"))
				cartoonText =  Text.getText().readHashtable("correctfigedquestion");
			else
				cartoonText =  Text.getText().readHashtable("correctfiged");
			setCartoon(cartoonText);
		}
		if(tutorialModeNext==false){
			tutorialModeFinish=false;
			String tutorialModeWrongMessage;
			if (tutTabedLink!=null)
				tutorialModeWrongMessage = "";
			else
				tutorialModeWrongMessage = Parameters.getParameter(this,"msg_tutorial_wrong","msg_tutorial_wrong");
			setCartoon(tutorialModeWrongMessage);
		}
	}

	/**
	 * Cartoon shown when an answer is corrected back and forth, by direction.
	 */
	public void tutorialCorrection(boolean backCorrection){//cartoonHandling from submitAnswerCorrection
		tutorialModeNext = false;
		tutorialModeFinish = false;
		String cartoonText;
		if (backCorrection)
			cartoonText =   Text.getText().select("tAnstutMsgBackBadGood") ;
		else
			cartoonText =   Text.getText().select("tAnstutMsgBackGoodBad");
		setCartoon(cartoonText);
	}//end pp2Tut cartoon


	/**
	 * Until the first paint arrives, hides, disables, shows and enables the panel and asks for a
	 * repaint, re-arming the 250 ms timer while countRepaint is at most maxCountRepaint.
	 */
	protected void WakeUpPaint(){// 1. if produced wakeUps
	countRepaint++;
	if (beforePaint && useRepaintTrick ){

		setVisible(false);
		setEnabled(false);
		setVisible(true);
		setEnabled(true);
		if(countRepaint <=maxCountRepaint){
			Vector cVect = new Vector(2);
			cVect.addElement("WakeUpPaint");
			if (countRepaint <=2){
				cVect.addElement("250");
			}else{
				cVect.addElement("250");
			}
			Pack.sendMessage(myPage,myMagic,myName,"module",myMagic,"timer","setTimer",cVect);
		}
		repaint();
	}
}

	/**
	 * Asks for focus again until it arrives, re-arming the 250 ms timer up to 7 times.
	 */
	protected void WakeUpFocus(){
		countFocus++;
		if (hasFocus==false){
			if(countFocus <=7){
				Vector cVect = new Vector(2);
				cVect.addElement("WakeUpFocus");
				if (countFocus <=2){
					cVect.addElement("250");
				}else{
					cVect.addElement("250");
				}
				Pack.sendMessage(myPage,myMagic,myName,"module",myMagic,"timer","setTimer",cVect);
			}

			requestFocus();

		}
	}
	/**
	 * Shows a cartoon in a tabed editor; the next key or mouse press removes it through
	 * cleanPP2Cartoon.
	 */
	public void setPP2Cartoon(TabEd tabedWithCartoon, String cartoonText){
		usePP2Cartoon = true;
		this.tabedWithCartoon = tabedWithCartoon;
		this.tabedWithCartoon.setCartoon(cartoonText);
	}
	public void cleanPP2Cartoon(){
		if (usePP2Cartoon){
			tabedWithCartoon.cleanCartoon();
			usePP2Cartoon=false;
			tabedWithCartoon=null;
		}
	}

	/**
	 * A frame should be killed on "dispose", or when the page itself is no longer showing.
	 */
	protected boolean testFrame(String message)
	{
		if ((frame!=null) && (message.equals("dispose") || !myIsShowing()))
		{
			return true;
		}
		return false;
	}

	protected boolean testFrame2(String message)
	{
 		if ((frame!=null) && message.equals("killFrames") && isShowingFrameNotNull())
		{
			return true;
		}
		return false;
	}

	protected boolean testFrame3(String message)
	{
		if ((frame!=null) && getParameter("killOnNext")!=null && message.equals("submitURL"+ getParameter("killOnNext")+"_canceled") && isShowingFrameNotNull())
		{
			return true;
		}
		return false;
	}
	
	/********************************************/
	/*		Message Receiver Functions		    */
	/**
	 * Method to act on the messages
	 */
	public void rcptMessage(String page, String magic, String name, String message, Object param, Vector values)
	{
	  // Message dispatch: frame kills first, then a long chain for most messages, then delayed
	  // focus loss; calculator pages forward every message to the calculator, and "initRepaint" is
	  // handled last.
	  if (testFrame(message)) {
      frameClosing();
      killFrame();
      myDestroy();
    }
    else if (testFrame2(message)){
      if (tutCheckDock.equals("")){
        frameClosing();
        killFrame();
      }
    }
		else if(!message.equals("doFocusLost") && (!name.equals("done") && !name.equals("next") || !message.equals("focusLost"))) {
			// if message is "dispose" and the panel is not disposed
			if( message.equals("dispose") && initDone ) {
				// dispose the panel
				myDestroy();
			}
			else if(!Pack.removeFix("feature0027") && !Pack.NoMouseCursor && message.equals("focusGained")) {
				// request this panel focus
				requestFocus();
			}
			else if(message.equals("sleep")) {
				// "sleep" and "wakeUp" go to every leaf; wakeUp may reopen the calculator.
				sleep();
			}
			else if(message.equals("wakeUp") ) {
				wakeUp(param);
			}
			else if(message.equals("tutSleep")) {
			  // Tutorial pause: the cartoon is hidden and the tutorial (or the named tabed) is
			  // told, then the page sleeps and repaints fully.
			  displayTutCartoon = false;
			  if (PP2Tut != null){
	        PP2Tut.oldVisible = "";
	        PP2Tut.tutorialTest("PanelPage2: run tutorial");
			  }
			  else if (!Parameters.getParameter(this, "frameCartoonDisableTabed", "").equals(""))
			    Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, Parameters.getParameter(this, "frameCartoonDisableTabed", ""), "callTutorial2", "false");
			  sleep();
			  bigRepaint();
			}
			else if(message.equals("tutWakeUp")) {
        displayTutCartoon = true;
        if (PP2Tut != null){
          PP2Tut.oldVisible = "";
          PP2Tut.tutorialTest("PanelPage2: run tutorial");
        }
        else if (!Parameters.getParameter(this, "frameCartoonDisableTabed", "").equals(""))
          Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, Parameters.getParameter(this, "frameCartoonDisableTabed", ""), "callTutorial2", "true");
        wakeUp(param);
      }
			else if(!Pack.NoMouseCursor && message.equals("WakeUpPaint")) {
				WakeUpPaint();
			}
			else if(message.equals("WakeUpFocus") && !Pack.removeFix("fix0075"))
			{
				WakeUpFocus();
			}
			else if( message.equals( "submitURL"+myForm+"_rqst" ) ) {
				// Submit request on a tutorial page: the incomplete-feedback cartoon is shown once
				// and the submit cancelled; the next request is acknowledged with the values,
				// after stopping delayed focus loss.
				if( tutMode  || tutTabedLink != null ) {
				    String answerFeedback = getAnswerFeedback();
            // display the cartoon feedback once and cancel the submit
            if (!tutorialNoTabedCorrectNext && !tutorialModeFinish && answerFeedback != null ) {
                    tutorialModeFinish = true;
                    setCartoon(answerFeedback);
              Pack.sendMessage(myPage, myMagic, myName, page, magic, name, "submitURL"+myForm+"_cancel", null);
              return;
            }
					// get all the values of each editable component of this panel
				    String[] submitValue = getSubmitAnswerValue();
          
          // Stop the lost Focus message
          stopMsgFocusLost();
				    
					// send the ack message for the submit request message
					Pack.sendMessage(myPage, myMagic, myName, page, magic, name, "submitURL"+myForm+"_ack", submitValue );
					return;
				}
				else if( moduleMode ) {
					// get all the values of each editable component of this panel
				    String[] submitValue = getSubmitAnswerValue();
          
          // Stop the lost Focus message
          stopMsgFocusLost();
				    
					// send the ack message for the submit request message
					Pack.sendMessage(myPage, myMagic, myName, page, magic, name, "submitURL"+myForm+"_ack", submitValue );
					return;
				}
				else if (usePP2Tut) {
				    // With a JavaScript cartoon and a non-zero tut_js_cartoon_mode, the incomplete
				    // check is skipped.
				    int num_of_submit=1;
				    // cartoon js tutorial: no incomplete tutorial check when tut_js_cartoon_mode is not 0
                            if(!Pack.removeFix("feature0105") && Parameters.getParameter(this, "js_cartoon")!=null && !Parameters.getParameter(this, "js_cartoon").equals("")){
                                num_of_submit = (tut_js_cartoon_mode==0 ? 1 : 0 );
                            }
				    // A first "next" submit before the tutorial is done shows msg_incomplete and
				    // is cancelled; submitAlreadyCancel lets the second one through.
				    if (!PP2Tut.isTutDone() && myForm.equals("next") && !submitAlreadyCancel && num_of_submit > 0) {
				        /*
				         * On a next submit and when the tutorial is not done, we give the user a
				         * final chance to complete the tutorial when this is not done yet.
				         */
				        submitAlreadyCancel = true;
				        Hashtable hash = new Hashtable();
				        hash.put("text", Parameters.getParameter(this, "msg_incomplete", ""));
				        PP2Tut.displayPopup(hash);
				        Pack.sendMessage(myPage, myMagic, myName, page, magic, name, "submitURL"+myForm+"_cancel", null);
				        return;
				    }
					// get all the values of each editable component of this panel
				    String[] submitValue = getSubmitAnswerValue();
          
          // Stop the lost Focus message
          stopMsgFocusLost();
				    
					// send the ack message for the submit request message
					Pack.sendMessage(myPage, myMagic, myName, page, magic, name, "submitURL"+myForm+"_ack", submitValue );
					return;
				}
			}
			/*********************************
			 * Display in front the tooltip	 *
			 *********************************/
			else if(message.equals("putFrontTooltip")) {
				// nothing to do before init, without a current mouse event
				// or while a popup is displayed in front
				if( !initDone
					|| currentMouseEvent==null
					|| mediaOnFront
					|| waitMediaOnFront )
					return;
				
				// Shows a tooltip described by a Hashtable, only after init, with a pointer event
				// known and no popup on front.
				if(param instanceof Vector)
					param = ((Vector)param).elementAt(0);
				
				// if the parameter is a hashTable
				if(param.getClass().getName().equals("java.util.Hashtable")) {
					putFrontTooltip((Hashtable)param, name);
				}
			}
			else if(message.equals("removeTooltip") && tooltipName!=null) {
				// if this panel has a tooltip display on
				removeTooltip();
			}
			/* Display or not the image popup mode (popup not applet) */
			else if(message.equals("putFront")) 
			{
				// putFront: a Hashtable or "on" shows a popup (refused with "cancelPopup" while a
				// popup that ignores outside clicks is up); "off" and "off2" hide the top or the
				// named popup, "off3" and "off4" also repaint fully, and "off_<key>" hides it and
				// moves the cursor to key. waitMediaOnFront blocks paint and input during the
				// change.
				if(!initDone) return;
				
				waitMediaOnFront = true;
				
				if(param instanceof Vector)
					param = ((Vector)param).elementAt(0);
				
				Vector rootVector = (Vector)((Vector)mediaHash.get(rootName)).elementAt(0);
				
				// if the parameter is a hashTable display the popup
				// (reactivation of the image popup mode)
				if(param.getClass().getName().equals("java.util.Hashtable") || param.equals("on"))
				{
					if(mediaOnFront && !popupCloseOnClickOut)
						Pack.sendMessage(myPage, myMagic, myName, page, magic, name, "cancelPopup", null);
					else
					{
						Hashtable tabParam;
						if( param.getClass().getName().equals("java.util.Hashtable") )
							tabParam = (Hashtable)param;
						else {
							tabParam = new Hashtable(1);
							tabParam.put("name",name);	// label ref of the popup
						}
						
						if(tutTabedLink!=null)
							Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, tutTabedLink, "popup_open", "popup");
						
						popupOn(tabParam, name);
					}
				}
				// if the parameter is "off" hide the popup
				// (deactivation of the image popup mode)
				else if(param.equals("off"))
				{
					if(mediaOnFront)
						popupOff();
				}
				// if the parameter is "off2" hide the specific mediaObject popup
				// (deactivation of the image popup mode for a single object)
				else if(param.equals("off2"))
				{
					if(mediaOnFront)
						popupOff( name );
				}
				// if the parameter is "off3" hide the popup and initialize the repaint
				// (deactivation of the image popup mode)
				else if(param.equals("off3"))
				{
					popupOff();
					bigRepaint();
				}
				// if the parameter is "off4" hide the specific mediaObject popup and initialize the repaint
				// (deactivation of the image popup mode for a single object)
				else if(param.equals("off4"))
				{
					popupOff( name );
					bigRepaint();
				}				
				// if the parameter is "off_mediaKey" hide the popup and move the keyboard focus to that media object
				// (deactivation of the image popup mode for a single object with focus page change)
				else if(((String)param).startsWith("off_") && rootVector.contains(name)) 
				{
					// "off_answer" moves the cursor to "answer" when it is focusable and the
					// holder lets go, and its group head gains it too.
					String mediaKey = ((String)param).substring(4);
					if(keyVect.contains(mediaKey))
					{
						if(keyCursor!=keyVect.indexOf(mediaKey) && (keyCursor==keyVect.size()-1 || ((MediaObjectInterface)((Vector)mediaHash.get(keyVect.elementAt(keyCursor))).elementAt(0)).lostCursor() ) ) {
							keyCursor = keyVect.indexOf(mediaKey);
							Vector temp = (Vector)mediaHash.get(mediaKey);
							((MediaObjectInterface)temp.elementAt(0)).gainedCursor();
							
							if( temp.size()==17 ) {
								String secondMediaKey = (String)temp.elementAt(16);
								if(!secondMediaKey.equals(mediaKey)) {
									((MediaObjectInterface)((Vector)mediaHash.get(secondMediaKey)).elementAt(0)).gainedCursor();
								}
							}
						}
					}
					popupOff( name );
					
					if(tutTabedLink!=null)
						Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, tutTabedLink, "popup_close", "popup");
				}
				
				waitMediaOnFront = false;
				
				repaint();
				
				// The tutorial is rerun after the popup changes, retrying while a test runs.
				if(usePP2Tut) {
		        	PP2Tut.waitingForAnsed = false;
				    if(!Pack.removeFix("fix0151"))
				    	tutorialTestWait("PanelPage2: putFrontOff");
				    else
				    	PP2Tut.tutorialTest("PanelPage2: putFrontOff");
			    }
			}
			else if(message.equals("displayTab")) {
			    // The tab list can come as a String or as the first element of a Vector.
			    if(param instanceof String) {
				    moveTabs((String)param);
				}
				if(param instanceof Vector) {
				    moveTabs((String)((Vector)param).elementAt(0));
				}
			}
			else if(message.equals("openFrame")) {
				// init and open new frame
				initFrame();
			}
			else if(calculator_name!=null && (message.equals("open") || message.equals("insertExpressionString") || message.equals("insertExpression") ||
					message.equals("insertExpressionFocus") || message.equals("insertExpressionVector") || message.equals("sendExpressionToCalculator"))) {
				// init and open new frame
				initFrameCalculator(message, param);
			}
			else if(!Pack.removeFix("feature0131") && message.equals("showCartoonFrame")) {
			  // Shows text in the cartoon frame; empty text is ignored. Before init the text
			  // becomes the cartoon's "recall" parameter and an "updateNewSize" message finishes
			  // the job; after it the text is set and the frame rebuilt at the new size.
			  if ((!(param instanceof String) || !((String)param).equals("")) &&
			      (!(param instanceof Vector) || ((Vector)param).size()<=0 || !(((Vector)param).elementAt(0) instanceof String) || !((String)((Vector)param).elementAt(0)).equals("") )) {
			    String cartoon_text = "";
			    if (param instanceof String) {
			      cartoon_text = (String)param;
			    }
			    else if(param instanceof Vector) {
			      cartoon_text = (String)((Vector)param).elementAt(0); 
			    }
          String cartoonPanel = Parameters.getParameter(this, "cartoonTextName", "popup_panel_text80");
			    if (!initDone) {
				    setParameter(cartoonPanel + ":recall", cartoon_text);
				    myInit();
    				Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, myName, "updateNewSize", null);
    				return;
				}
			    else {
			      Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, cartoonPanel, "setText", param);
            closeFrame();
    				frame = null;
    				firstPaint = true;
    				newSizeReInit();
    				initFrame();
    				if (frame!=null)
    				    cartoonFramePt = frame.getLocation();
    				isModified = true;
    		    notifyRepaintListener();
    		    repaint();
    		    if (!Pack.removeFix("feature0141") && !Parameters.getParameter(this, "frameCartoonDisableName", "").equals(""))
    		        Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, Parameters.getParameter(this, "frameCartoonDisableName", ""), "tutSleep", "");
    		    if (!Pack.removeFix("fix0464") && getParameter("frameType")!=null && getParameter("frameType").equals("PanelPage2AsFrame")) {
    		        Vector args = new Vector(3);
    		        args.addElement("cartoonFrameToFront");
                    args.addElement(""+1 * 1000);
                    // 1 second
                    Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "timer", "setTimer", args);
    		    }
			    }
			  }
			}
			else if(!Pack.removeFix("fix0464") && message.equals("cartoonFrameToFront") && frame!=null) {
			        // Raises the cartoon frame and, where Window has setAlwaysOnTop, keeps it on
			        // top; when the method is missing a warning is printed and the frame is only
			        // raised.
			        frame.toFront();
			        if (!Pack.removeFix("fix0542")) {
			            // keep the cartoon frame on top when the method is available
			            try {
					          Class windowClass = Class.forName("java.awt.Window");
					          Method getterMethod = windowClass.getDeclaredMethod("setAlwaysOnTop",new Class[] {boolean.class});
					          Object[] invokeArgs = new Object[1];
					          invokeArgs[0] = new Boolean(true);
					          getterMethod.invoke(frame, invokeArgs);
			            } catch (Exception e) {
			                System.out.println("********** Warning: Method setAlwaysOnTop is not available.  ******************");
			                //continuing is possible here
			                System.err.println(e);
			            }
			        }    
			}
			else if(!Pack.removeFix("feature0131") && message.equals("updateNewSize")) {
			  // Retries every 100 ms until init is done, then rebuilds the frame at the new page
			  // size.
			  if (!initDone) {
          Vector args = new Vector(3);
          args.addElement("updateNewSize");
          args.addElement("100");
          // 0.1 seconds
          Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "timer", "setTimer", args);
			    return;
			  }
			  if (frame!=null) {
				closeFrame();
				frame = null;
				firstPaint = true;
			  }
      	newSizeReInit();
			  initFrame();
				if (frame!=null)
				    cartoonFramePt = frame.getLocation();
		      isModified = true;
		      notifyRepaintListener();
		      repaint();
		      if (!Pack.removeFix("feature0141") && !Parameters.getParameter(this, "frameCartoonDisableName", "").equals(""))
		        Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, Parameters.getParameter(this, "frameCartoonDisableName", ""), "tutSleep", "");
		    if (!Pack.removeFix("fix0464") && getParameter("frameType")!=null && getParameter("frameType").equals("PanelPage2AsFrame")) {
			        Vector args = new Vector(3);
			        args.addElement("cartoonFrameToFront");
                    args.addElement(""+1 * 1000);
                    // 1 second
                    Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "timer", "setTimer", args);
			    }
			}
			else if(message.equals("closeFrame")) {
				closeFrame();
			}
			else if(message.equals("switchFrame")) {
			    switchFrame();
			}
			else if(testFrame3(message)) {
				closeFrame();
			}
			else if( getParameter("killOnNext")!=null && message.equals( "submitURL"+getParameter("killOnNext")+"_rqst" ) ) {
                         
          // Stop the lost Focus message
          stopMsgFocusLost();
                         
				Pack.sendMessage(myPage, myMagic, myName, page, magic, name, "submitURL"+getParameter("killOnNext")+"_ack", null);
				if( calculator_name!=null )
					hideFrameNotNull();
			}
			else if( message.equals("discardSleep") && frame!=null ) {
				discardSleep = true;
			}
			/*********************************
			 * Display the message popup text *
			 *********************************/
			else if(message.equals("showPopupText")) {
				// Shows the detach hint popup near the top right: a 120-wide popup on a 400-wide
				// page goes to x 265, y 4.
				if(!frameOpen){
					createPopup( Parameters.getParameter(this, "textPopupTop", " Detach this window ") );
					showPopup(getSize().width-popupFrameTop.getWidth()-15, 4);
				}
			}
			
			else if(message.equals("setBgColor")) {
				// Colour as "#rrggbb" (white if it cannot be decoded) or a Color; the next paint
				// erases everything with it.
				if(param instanceof String)
					bgColor = PanelApplet.decodeColor((String)param, Color.white);
				else if(param instanceof Color)
					bgColor = (Color)param;
					
				eraseAll = true;
				isModified = true;
				notifyRepaintListener();
				return;
			}
			/*
			 * Switch to the next item on the page
			 */
			else if(message.equals("tabKeyEvent")) {
					// Simulates a Tab press with keyboard handling enabled.
					keyPressed(new KeyEvent(this, 9), true);
			}
			/*********************************
			 * Execute the next step of the tutorial when the actionDone is not set to true	 *
			 *********************************/
			else if(message.equals("nextStepTutorial") && usePP2Tut) {
				PP2Tut.setActionDone(true);
			}
			/*********************************
			 * Display the default popup of the Object name or param when the param is a String  *
			 *********************************/
			else if(message.equals("displayDefaultPopup")) 
			{
				if(param instanceof String && !param.equals("none")) {
					displayDefaultPopup((String)param);
				}
				if(param instanceof Vector) {
					displayDefaultPopup((String)((Vector)param).elementAt(0));
				}
			}
			/*********************************
  		 * send event to only the first media (highest level) 
			 * of the focus current object set by keyCursor
			 *********************************/
			else if( giveSendEvent && message.equals("sendEvent") && keyCursor!=keyVect.size()-1) {
				// Forwards an event number to the cursor holder; 3003 goes to the undo manager
				// instead when multiUndo is on.
				int intParam = ((Integer)param).intValue();
				if(multiUndo && intParam==3003) {
					Pack.sendMessage(myPage, myMagic, myName, multiUndoPage, myMagic, multiUndoName, "sendEvent", param);
					return;
				}
				((MediaObjectInterface)((Vector)mediaHash.get(keyVect.elementAt(keyCursor))).elementAt(0)).onEvent(intParam);
			}
			/*********************************
			 * send event 3002 (and the event following it) to all objects,
			 * any other event only to the previously selected object
			 *********************************/
			else if( specialGiveSendEvent && message.equals("sendEvent")) {
				// 3002 and the event right after it go to every focusable media; other events go
				// to the last holder: for 3002, 5, 7, the first two go to all and 7 to one.
				int intParam = ((Integer)param).intValue();
				if( intParam==3002 || prev_event==3002 ) {
					for(int it = 0; it < keyVect.size()-1; it++) {
						((MediaObjectInterface)((Vector)mediaHash.get(keyVect.elementAt(it))).elementAt(0)).onEvent(intParam);
					}
				}
				else {
					if(multiUndo && intParam==3003) {
						Pack.sendMessage(myPage, myMagic, myName, multiUndoPage, myMagic, multiUndoName, "sendEvent", param);
						return;
					}
					// the selected object (the focus on this object) is the previous one
					((MediaObjectInterface)((Vector)mediaHash.get(keyVect.elementAt(prevActionKeyCursor))).elementAt(0)).onEvent(intParam);
				}
				
				prev_event = intParam;
			}
			/*********************************
			 *	Other message for the tutorial *
			 *********************************/
			else if(usePP2Tut && message.equals("sendEventTut")) {
				int intParam = ((Integer)param).intValue();
				PP2Tut.setEvent(intParam);
			}
			else if(usePP2Tut && message.equals("drawAnsedDone")) 
			{
				PP2Tut.displayPopup();
			}
			else if(usePP2Tut && message.equals("runTutorialTimer")) {
        		PP2Tut.tutorialTest("PanelPage2: runTutorialTimer");
			}
			else if(usePP2Tut && message.equals("runTutorial")) {
        		PP2Tut.tutorialTest("PanelPage2: run tutorial");
			}
			else if(usePP2Tut && message.equals("runWaitTutorial")) {
				tutorialTestWait("PanelPage2: run wait tutorial");
			}
            else if(message.equals("frame_open_tut")) {
                // Every 500 ms checks whether the frame has moved from where it was first seen;
                // once it has, the tutorial is told and polling stops.
                if (frame_open_tut) {
                    Vector args = new Vector(2);
                    args.addElement("frame_open_tut");
                    args.addElement(""+1*500); 
                    boolean pass_ok = false;
                    if (frame != null) {
                        if (dockPosition==null) dockPosition = frame.getLocation();
                        else 
                            if (dockPosition.x != frame.getLocation().x || dockPosition.y != frame.getLocation().y)
                                pass_ok = true;
                    }
                    if (pass_ok)
                        Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, tutCheckDock, "frame_move_tut", "");
                    else 
                        Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "timer", "setTimer", args);
                }
            }
	        else if(usePP2Tut && message.equals("popup_open")) {
        		tutPopupOpen = true;
				PP2Tut.tutorialTest("PanelPage2: popup open");
			}
	        else if(usePP2Tut && message.equals("popup_close")) {
    			tutPopupOpen = false;
				PP2Tut.tutorialTest("PanelPage2: popup close");
			}
	        else if(usePP2Tut && message.equals("glossaryOpened")) {
				glossaryOpened = true;
				PP2Tut.tutorialTest("PanelPage2: glossary entry opened");
			}
			else if(message.startsWith("location_")) {
				// An answer to one of the list_of_vals requests: stored under its message name and
				// one fewer is awaited.
				list_of_vals.put(message, param);
				num_of_vals_waiting--;
							
			}
			else if(message.equals("setVisibleCalculator")) {
				// First call only: shows the hidden calculator objects, optionally puts focus on
				// focusMediaName (keyCursor set to 0) and advances the tutorial.
				if(!setHideCalculator) {
					setHideCalculator = true;
					if (tutCalcObjList!=null) {
						StringTokenizer tokenizer = new StringTokenizer(tutCalcObjList, ",");
						String calcObj;
						while(tokenizer.hasMoreTokens()) {
							calcObj = tokenizer.nextToken();
							setVisible(calcObj, true);
						}
					}
					/* Move the focus on the media object */
					if (!Parameters.getParameter(this, "focusMediaName", "").equals("")) {
        				MediaObjectInterface focusMO = (MediaObjectInterface)Pack.getObject( myPage, myMagic, Parameters.getParameter(this, "focusMediaName", ""));	
        				requestFocus();
        				focusMO.gainedCursor();
        				keyCursor = 0;
					}
					PP2Tut.setActionDone(true);
        			PP2Tut.tutorialTest("PanelPage2: run tutorial");
				}
			}
			else if(message.equals("tabed_tut_done")) {
				tutTabedFrameDone = true;
			}
			/*********************************
			 * Set the parameters into the applet *
			 *********************************/
          	else if(!Pack.removeFix("feature0097") && message.equals("setParameters"))
          	{
          		// Copies every key/value pair of the Hashtable into the parameters.
          		if(param instanceof Hashtable)
          		{
          			Hashtable params = (Hashtable)param;
          			
          			String key="", value="";
          			
          			Enumeration keys = params.keys();
          			
          			while(keys.hasMoreElements())
          			{
          				key = (String)keys.nextElement();
          				value = (String)params.get(key);
          				setParameter(key, value);
          			}
          		}
          	}
          	else if(message.equals("noReSetInitVal")) {
          		noReSetInitVal = true;
          	}
          	/*********************************
			 * Set the action done value to the tutorial manager *
			 *********************************/
          	else if(message.equals("tutActionDone")) {
          		// Records the action name once and reruns the tutorial.
          		if(param instanceof String && !PP2Tut.tutorialIsActionDone.contains((String)param) )
          			PP2Tut.tutorialIsActionDone.addElement((String)param);
          		else if(param instanceof Vector && !PP2Tut.tutorialIsActionDone.contains((String)((Vector)param).elementAt(0)) )
          			PP2Tut.tutorialIsActionDone.addElement((String)((Vector)param).elementAt(0));
          		
          		PP2Tut.tutorialTest("PanelPage2: action done");
          	}
					
		}
		else if( !message.equals("focusLost") || !noFocusLost) {	// doFocusLost message, or focusLost from the done or next link
		    // send the doLostFocus 
		    synchronized (lockFocus) {
				// Clearing the pending flag lets the next focusLost arm a new timer.
				messageDoLostFocusSend = false;
				doFocusLost();
			}
		}
		
		// The calculator receives every message with its original sender, including those handled
		// above.
		if( calculator_name!=null ) {
			Pack.sendMessageNow(page, magic, name, myPage, myMagic, calculator_name, message, param);
		}

		if (message.equals("initRepaint")) {
		    initRepaint();
		}
	}
	public void displayDefaultPopup(String popupName)
	{
	// Shows the default popup described by layout_popup_<name>, reusing one popup per page.
	// Position: x_popup and y_popup (default 20), or the x/y of x_media_popup and y_media_popup,
	// or centred on the named media, plus dx and dy. actionOnClose "none" clears the close action.
	String condToSatisfy=getParameter("layout_popup_"+popupName);
	if (condToSatisfy==null) return;
	if (defaultPopup==null) {
		Hashtable hash=new Hashtable(3);
		hash.put("nameinstance",myName+"_default_popup");
		hash.put("text",condToSatisfy);
		hash.put("doGainedCursorOnValidate","true");
		defaultPopup=(MediaPopup)MediaObjectFactory.getMediaObject("media.MediaPopup",hash,this);
		defaultPopup.validate(offGraphics2);
	}
	else defaultPopup.setText(condToSatisfy);
	String title=Parameters.getParameter(this,"title_popup_"+popupName,"");
	defaultPopup.setTitle(title);
	//we find the action on close popup if any
	String actionOnClose=Parameters.getParameter(this,"actionOnClose_popup_"+popupName,"");
	if (actionOnClose.equals("none")) defaultPopup.setActionOnClose(null);
	else if (!actionOnClose.equals("")) defaultPopup.setActionOnClose(actionOnClose);
	int xx=Parameters.getParameter(this,"x_popup_"+popupName,20);
	int yy=Parameters.getParameter(this,"y_popup_"+popupName,20);
	String xxMedia=getParameter("x_media_popup_"+popupName);
	String yyMedia=getParameter("y_media_popup_"+popupName);
	if (xxMedia!=null && mediaHash.get(xxMedia)!=null)
		xx=((Integer)(((Vector)mediaHash.get(xxMedia)).elementAt(3))).intValue();
	if (yyMedia!=null && mediaHash.get(yyMedia)!=null)
		yy=((Integer)(((Vector)mediaHash.get(yyMedia)).elementAt(4))).intValue();
	String alignMedia=getParameter("align_media_popup_"+popupName);
	if (alignMedia!=null && mediaHash.get(popupName)!=null) {
		Vector paramsV=(Vector)mediaHash.get(popupName);
		if (alignMedia.equals("center")) {
			// Centring: media at (100,50) sized 200x80 and a 120x40 popup give (140,70).
			xx=((Integer)(paramsV.elementAt(3))).intValue()+((Integer)(paramsV.elementAt(6))).intValue()/2-defaultPopup.getWidth()/2;
			yy=((Integer)(paramsV.elementAt(4))).intValue()+((Integer)(paramsV.elementAt(5))).intValue()/2-defaultPopup.getHeight()/2;
		}
	}
	int dx=Parameters.getParameter(this,"dx_popup_"+popupName,0);
	int dy=Parameters.getParameter(this,"dy_popup_"+popupName,0);
	showPopup(defaultPopup,xx+dx,yy+dy,true,false,false);
	}
//--------------------------------------
//  Public methods
//--------------------------------------
//----------------------------------------------
//   create (or reuse) the popup displaying the given text
  public MediaPopup createPopup(String text) {
	return createPopup(text,"",false,false);
  }
  public MediaPopup createPopup(String text,String parameters) {
	return createPopup(text,parameters,false,false);
  }

  public MediaPopup createPopupHTML(String text,String parameters,boolean noFirstTD) {
	return createPopup(text,parameters,true,noFirstTD);
  }

  public MediaPopup createPopup(String text,String parameters,boolean html,boolean noFirstTD) {
	// Builds the popup layout: a text element (MediaHTMLText, or MediaMessed for HTML) inside
	// 3-pixel spacing, or with noFirstTD an OK button below it with 5-pixel spacing. Each kind is
	// created once with its parameters; later calls only replace the text. It is added to
	// mediaHash without joining the root list.
	String popupName="headTop_popup_"+myName+(html ? "_messed" : "");
	String textName="text"+(html ? "_messed" : "");
	String mediaType=html ? "MediaMessed" : "MediaHTMLText";
	String specialParam1=html ? "" : ",listParam=bgcolor,bgcolor="+popupBgColor;
	if (parameters==null) parameters="";
	MediaPopup prevPopup=html ? popupFrameTopMessed : popupFrameTop;
   	if (!Pack.removeFix("fix0097")) text=PP2Parser.escapeQuote(text);
	String command= textName+"=media."+mediaType+"(recall='"+text+"',margin=2"+specialParam1+parameters+");"+
		"root=stack(panels={space(h=3),row(panels={space(w=3),"+textName+",space(w=3)}),space(h=3)});";
	//if there is a button to the bottom of the popup, add it here
	if (noFirstTD) command= textName+"=media."+mediaType+"(recall='"+text+"',margin=2"+specialParam1+parameters+");"+
            "ok_"+textName+"=media.buttons.MediaTextButton(keyEvent,bgcolor="+popupBgColor+");"+
		    "root=stack(panels={space(h=5),row(panels={space(w=5),"+textName+",space(w=5)}),space(h=5),ok_"+textName+",space(h=5)},halign=center);";
	if (prevPopup==null)  {
		setParameter(popupName+"_panelInt:frame","false");
			setParameter(popupName+":bgColor",popupBgColor);
    	if (Parameters.getParameter(this,"useCapContinue",false))
    		setParameter("ok_"+textName+":traduction",Text.getText().tButton("capcontinue"));
    	else setParameter("ok_"+textName+":traduction",Text.getText().tButton("continue"));
			setParameter(popupName+":text",command);
		Hashtable hash=new Hashtable(2);
    	hash.put("nameinstance",popupName);
    	hash.put("noTitle","true");
    	prevPopup=(MediaPopup)MediaObjectFactory.getMediaObject("media.MediaPopup",hash,globalPanelFather==null ? this : globalPanelFather);
    	if (html) popupFrameTopMessed=prevPopup;
    	else popupFrameTop=prevPopup;
    	}
	else prevPopup.setText(command);
	if (mediaHash.get(popupName)==null) insertMediaAt(prevPopup,popupName,0,0,prevPopup.getWidth(),prevPopup.getHeight(),false,false);
	prevPopup.validate(offGraphics2);
    return prevPopup;
  }

  public void showPopup(int x,int y) { showPopup(x,y,false); }	
  public void showPopup(int x,int y,boolean fullScreen) {
    // The top popup must have been built by createPopup first; otherwise an error is printed.
    if (popupFrameTop==null) {
		error("ERROR in PanelPage2.showPopup : popupFrameTop is not initialized, the popup can't be displayed");
		return;
	    }
	showPopup(popupFrameTop,x,y,fullScreen);
    }
  public void showPopup(MediaPopup mediaPopup) {
	//the popup is placed near the current mouse position
	showPopup(mediaPopup,currentMouseEvent.getX()-10,currentMouseEvent.getY()+20);
  }

  public void showPopup(MediaPopup mediaPopup,int x,int y) { showPopup(mediaPopup,x,y,false); }
  public void showPopup(MediaPopup mediaParam,int x,int y,boolean fullScreen) { 
  	showPopup(mediaParam,x,y,fullScreen,true);
  }
  //-------------------- 
  public void showPopup(MediaPopup mediaParam,int x,int y,boolean fullScreen,boolean doNoMouse) { 
	showPopup(mediaParam,x,y,fullScreen,doNoMouse,false);
  }
  //-------------------- 
  public void showPopup(MediaPopup mediaParam,int x,int y,boolean fullScreen,boolean doNoMouse,boolean popupOnFront) { 
  	// While a non-full-screen popup is on front, new requests are ignored.
  	if (popupTop && mediaOnFront);
  	else {
	// Non-full-screen popups close on the next key, press or move through hidePopup.
	popupTop=!fullScreen;
  	String popupNamePrim=mediaParam.myName;
    int w=mediaParam.getWidth(),h=mediaParam.getHeight();
	Hashtable<String,Object> hashPopup=new Hashtable<String,Object>(6);
    hashPopup.put("name",popupNamePrim);
    hashPopup.put("mediaPopup",mediaParam);
    hashPopup.put("w",new Integer(w));
    hashPopup.put("h",new Integer(h));
    hashPopup.put("xx",new Integer(x));
    hashPopup.put("yy",new Integer(y));
    if (doNoMouse) hashPopup.put("noMouse","true");
    // popupOnFront=true puts "popupOnFront"="false" in the table, which makes popupOn leave
    // mediaOnFront false.
    if (popupOnFront) hashPopup.put("popupOnFront","false");
    waitMediaOnFront=true;
  	popupOn(hashPopup,rootName);
	waitMediaOnFront=false;
    isModified=true;
    repaint();
	}
  }
//-------------------- 
  public void hidePopup() {
	if (!mediaOnFront || !popupTop);
    else cleanPopup();
    }
//-------------------- 
  public void cleanPopup() {
	cleanPopup(null);
	}
//-------------------- 
  public void cleanPopup(String mediaName) {
    // With no name, does nothing unless a popup is on front; then removes the top popup (or the
    // named one) and repaints fully.
    if (!mediaOnFront && mediaName==null) return;
     popupTop=false;
     repaintTopFrame=true;
    if (mediaName!=null) popupOff(mediaName);
    else popupOff();
     bigRepaint();
    }
//-------------------------------------------------
//   make a popup appear at a particular loc of the page
//   the user should provide the location parameters (Integers)
//   stored in a hashtable
  public void popupOn(Hashtable hashParam,String destination) {
    // Shows a popup described by hashParam: the element is added to the root's children (inserted
    // first when new), placed from "w", "h", "xx", "yy", "x", "y" or "x_cell", given its texts,
    // and put on front unless it is a tooltip or "popupOnFront" is "false". An already shown name
    // is ignored.
    Vector rootV=((Vector)mediaHash.get(rootName));
    Vector paramsV=(Vector)(rootV.elementAt(0));
    String popupName=(String)hashParam.get("name");
    MediaObjectInterface mediaPopup=(MediaObjectInterface)hashParam.get("mediaPopup");
    if (popupName==null || popupName.equals("")) {
      if (mediaPopup!=null)
    	popupName=((PanelApplet)mediaPopup).myName;
      else popupName=myName+"_newNamePopup";
    }
    if (paramsV.contains(popupName)) return;
    popupCloseOnClickOut=true;
    if (mediaHash.get(popupName)==null && hashParam.get("mediaPopup")!=null) {
	    insertMediaAt(mediaPopup,popupName,0,0,mediaPopup.getWidth(),mediaPopup.getHeight(),false);
        }
    else {
    if (mediaHash.get(popupName)==null && hashParam.get("mediaPopup")==null) {
	String error="Popup \""+popupName+"\" doesn't exist in popupOn";
	error(error);
	return;
	}
    paramsV.addElement(popupName);
    }
    // Tooltips never count as the media on front.
    if (hashParam.get("popupOnFront")!=null && hashParam.get("popupOnFront").equals("false")) mediaOnFront=false;
    	else if (hashParam.get("tooltip")==null) {
		mediaOnFront=true;
		mediaDragged=popupName;
    	}
    Vector popupV=(Vector)mediaHash.get(popupName);
    if (mediaPopup!=null && !popupV.elementAt(0).equals(mediaPopup)) popupV.setElementAt(mediaPopup,0);
    oldFatherPopup=null;
    // A popup given by name only is taken out of its father for the display; popupOff restores the
    // father.
    if (mediaPopup==null && popupV.elementAt(0)!=null) {
	oldFatherPopup=popupV.elementAt(7);
	popupV.setElementAt(rootName,7);
    	mediaPopup=(MediaObjectInterface)popupV.elementAt(0);
	}
    if (mediaPopup==null) return;
    mediaPopup.validate(offGraphics2);
    popupV.setElementAt(new Boolean(true),9);
    if (hashParam.get("w")!=null) popupV.setElementAt(hashParam.get("w"),6);
    else popupV.setElementAt(new Integer(mediaPopup.getWidth()),6);
    if (hashParam.get("h")!=null) popupV.setElementAt(hashParam.get("h"),5);
    else popupV.setElementAt(new Integer(mediaPopup.getHeight()),5);
    if (hashParam.get("xx")!=null) popupV.setElementAt(hashParam.get("xx"),3);
    // In close-window mode the y is pushed down by deltaCloseWindow.
    if (hashParam.get("yy")!=null) {
    	if (useCloseWindowOnDock && (heightTop!=0 || heightAsFrame!=-1))
    		popupV.setElementAt(new Integer(((Integer)hashParam.get("yy")).intValue()+deltaCloseWindow),4);
    	else
    		popupV.setElementAt(hashParam.get("yy"),4);
    	}
	//make sure a mouse event is available for the mouse based positions
    if (!Pack.removeFix("fix0551") && currentMouseEvent==null) currentMouseEvent=new MouseEvent(new Event(this,0,0,0,0,0,0));
    // x modes: "mouse" is the pointer x minus 10 (or 1 near the left edge); "mouseCenterPopup"
    // centres on the pointer within [10, width-popupW-10], so pointer 300, popup 100 and width 350
    // give 240; "centerPopup" centres on destination; a "PopupFixedPos" name reads a parameter; an
    // Integer is relative to destination.
    if (hashParam.get("x")!=null) {
		int newX=1;
		if (hashParam.get("x").equals("mouse")) {
		    if (currentMouseEvent!=null && currentMouseEvent.getX()>10)
			newX=currentMouseEvent.getX()-10;
		}
		else if (hashParam.get("x").equals("mouseCenterPopup")) {	
			newX=Math.min(currentMouseEvent.getX()-((Integer)popupV.elementAt(6)).intValue()/2,mySize().width-((Integer)popupV.elementAt(6)).intValue()-10);
		    if (newX<10) newX=10;
		}
		else if (hashParam.get("x").equals("centerPopup")) {
			newX=((Integer)((Vector)mediaHash.get(destination)).elementAt(3)).intValue()+((Integer)((Vector)mediaHash.get(destination)).elementAt(6)).intValue()/2-
				((Integer)popupV.elementAt(6)).intValue()/2;
			if (newX<10) newX=10;
			newX=newX+Parameters.getParameter(this,"ToolTipShiftX",0);
			if (hashParam.get("text_tooltip").equals(Parameters.getParameter(this,"moreNextPopup","")))
				newX=newX+Parameters.getParameter(this,"moreNextPopupShiftX",0);
		}
        else  if ( hashParam.get("x") instanceof String && ((String)hashParam.get("x")).indexOf("PopupFixedPos")!=-1)
			newX=Parameters.getParameter(this,(String)hashParam.get("x"),-1);
	    else newX=((Integer)hashParam.get("x")).intValue()+((Integer)((Vector)mediaHash.get(destination)).elementAt(3)).intValue();
		popupV.setElementAt(new Integer(newX),3);
	    }
    // y modes: "mouse" is 20 below the pointer (plus deltaCloseWindow in close-window mode) or the
    // page height near the bottom; the other modes mirror x with a minimum of 20.
    if (hashParam.get("y")!=null) {
		int newY=1;
		if (hashParam.get("y").equals("mouse")) {
	    	if (currentMouseEvent!=null && currentMouseEvent.getY()<mySize().height-20) { 
				newY=currentMouseEvent.getY()+20;
	      		if (useCloseWindowOnDock && (heightTop!=0 || heightAsFrame!=-1))
					newY+=deltaCloseWindow;
		    	}
	  		else newY=mySize().height;
    		}
		else if (hashParam.get("y").equals("mouseCenterPopup")) {
			newY=Math.min(currentMouseEvent.getY()-((Integer)popupV.elementAt(5)).intValue()/2,mySize().height-((Integer)popupV.elementAt(5)).intValue()-10);
		    if (newY<20) newY=20;
		    }
		else if (hashParam.get("y").equals("centerPopup")) {
			newY=((Integer)((Vector)mediaHash.get(destination)).elementAt(4)).intValue()+((Integer)((Vector)mediaHash.get(destination)).elementAt(5)).intValue()/2-
				((Integer)popupV.elementAt(5)).intValue()/2;
			if (newY<20) newY=20;
			newY=newY+Parameters.getParameter(this,"ToolTipShiftY",0);
			if (hashParam.get("text_tooltip").equals(Parameters.getParameter(this,"moreNextPopup","")))
				newY=newY+Parameters.getParameter(this,"moreNextPopupShiftY",0);
		}
		else  if ( hashParam.get("y") instanceof String && ((String)hashParam.get("y")).indexOf("PopupFixedPos")!=-1)
			newY=Parameters.getParameter(this,(String)hashParam.get("y"),-1);
        else  newY=((Integer)hashParam.get("y")).intValue()+((Integer)((Vector)mediaHash.get(destination)).elementAt(4)).intValue();
	    popupV.setElementAt(new Integer(newY),4);
	    }
	// Cell placement: with pos_popup absent the first side that fits is chosen among right, left,
	// top and bottom. Cell at (100,40) sized 50x20 in a father at (0,0), popup 150 wide, page 400
	// wide: 100+50+10+150 = 310 <= 400, so the popup goes right, at (150,40).
	if (hashParam.get("x_cell")!=null) {
		int xx=(Integer)hashParam.get("x_cell");
		int yy=(Integer)hashParam.get("y_cell");
		int hy=(Integer)hashParam.get("h_cell");
		int hx=(Integer)hashParam.get("w_cell");
		int xxFather=(Integer)(((Vector)mediaHash.get(destination)).elementAt(3));
		int yyFather=(Integer)(((Vector)mediaHash.get(destination)).elementAt(4));
		int hxPopup=(Integer)(popupV.elementAt(6));
		int hyPopup=(Integer)(popupV.elementAt(5));
		String placePopup="right";
		if (hashParam.get("pos_popup")!=null) placePopup=(String)hashParam.get("pos_popup");
		else {
			if (xxFather+xx+hx+10+hxPopup<=myWidth) placePopup="right";
			else if (xxFather+xx-hxPopup>=10) placePopup="left";
			else if (yyFather+yy-hyPopup>=10) placePopup="top";
			else if (yyFather+yy+hyPopup+10<=myHeight) placePopup="bottom";
			}
		if (placePopup.equals("right")) {
			popupV.setElementAt(new Integer(xxFather+xx+hx),3);
			popupV.setElementAt(new Integer(yyFather+yy),4);
			}
	    else if (placePopup.equals("top_right")) {
			popupV.setElementAt(new Integer(xxFather+xx+hx),3);
			popupV.setElementAt(new Integer(yyFather+yy-hyPopup+hy/2),4);
			}
		else if (placePopup.equals("left")) {
			popupV.setElementAt(new Integer(xxFather+xx-hxPopup),3);
			popupV.setElementAt(new Integer(yyFather+yy),4);
			}
		else if (placePopup.equals("top")) {
			popupV.setElementAt(new Integer(xxFather+xx),3);
			popupV.setElementAt(new Integer(yyFather+yy-hyPopup),4);
			}
		else if (placePopup.equals("bottom")) {
			popupV.setElementAt(new Integer(xxFather+xx),3);
			popupV.setElementAt(new Integer(yyFather+yy+hy),4);
			}
		}
	//place the parameters given with hashParam to the popup
	if (popupV.elementAt(0) instanceof MediaPopup) {
		// Optional popup settings copied from the table.
		MediaPopup mediaPopup2=((MediaPopup)popupV.elementAt(0));
		if (hashParam.get("posPopup")!=null) mediaPopup2.setPosPopup((String)hashParam.get("posPopup"));
		if (hashParam.get("title")!=null) mediaPopup2.setTitle((String)hashParam.get("title"));
		if (hashParam.get("text")!=null) mediaPopup2.setText((String)hashParam.get("text"));
		if (hashParam.get("textVect")!=null) mediaPopup2.setText((Vector)hashParam.get("textVect"));
		if (hashParam.get("text_item")!=null) mediaPopup2.setTextItem((String)hashParam.get("text_item"));
	}
	if (hashParam.get("doActionOnClick")!=null) doActionOnClick=(String)hashParam.get("doActionOnClick");
	if (hashParam.get("noMouse")!=null && hashParam.get("noMouse").equals("true")) noMouseVect.addElement(popupName);
	if (hashParam.get("popupCloseOnClickOut")!=null && hashParam.get("popupCloseOnClickOut").equals("false")) popupCloseOnClickOut=false;
	if (hashParam.get("tableElem")!=null && hashParam.get("tableElem").equals("true")) {
		popupOnFrontTableElem=true;
		popupOnFrontTableElemName=popupName;
		}
	// Popups start with their initial values reset unless a "noReSetInitVal" message asked to keep
	// them once, subject to Pack.removeFix.
	if ((mediaPopup instanceof MediaPopup)){
		if (Pack.removeFix("fix0293") || !noReSetInitVal) ((MediaPopup)mediaPopup).setInitVal(false);
		noReSetInitVal=false;
		}
    isModified=true;
    }
//-----------------------------------------------------
//  a popup is created to display the explanation of another media
  public void putFrontTooltip(String text,String mediaName) {
    Hashtable hashExp=new Hashtable(1);
    hashExp.put("text_tooltip",text);
    putFrontTooltip(hashExp,mediaName);
    }
    
// this popup is centered at the center of the box
public void putFrontTooltipCentered(String text,String mediaName) {
  putFrontTooltipCentered(text,mediaName,true);
}
public void putFrontTooltipCentered(String text,String mediaName,boolean noAutoValidation) {
	// Centred tooltip of type 2 with an OK button and no removal timer; a dummy pointer event is
	// used when the tutorial needs it.
	if (currentMouseEvent==null && !useToolTipTut.equals(""))
		currentMouseEvent=new MouseEvent(new Event(this,0,0,0,0,0,0));
  if ( !initDone || currentMouseEvent==null || mediaOnFront || waitMediaOnFront || mediaHash.get(mediaName)==null) return;
    Hashtable hashExp=new Hashtable(5);
    hashExp.put("text_tooltip",text);
    hashExp.put("x","centerPopup");
	hashExp.put("y","centerPopup");
	if (!noToolTipOKButton) hashExp.put("okButton","true");
	hashExp.put("timer_remove","0");
	tooltipType=2;
	putFrontTooltip(hashExp,mediaName,noAutoValidation);
    }
//    
   public void putFrontTooltip(MediaObjectInterface mediaPopup,String mediaName) {
    Hashtable hashExp=new Hashtable(1);
    hashExp.put("media",mediaPopup);
    putFrontTooltip(hashExp,mediaName);
    }
  
  public void putFrontTooltip(Hashtable msg,String name)
  {
    putFrontTooltip(msg,name,true);  
  }
  
  public void putFrontTooltip(Hashtable msg,String name,boolean checkUnderXY)
  {
    // Only one tooltip at a time. With checkUnderXY, nothing happens unless the pointer is over
    // name; the element under the pointer gets mouseExited so it loses its hover state.
    if(tooltipName!=null) return;
    String underName=underXY(currentMouseEvent.getX(),currentMouseEvent.getY(),new 
    String(rootName));
    if(checkUnderXY && !underName.equals(name)) return;
    if(!underName.equals(name) && mediaHash.get(underName)!=null)
    {
      ((MediaObjectInterface)((Vector)mediaHash.get(underName)).elementAt(0)).mouseExited(currentMouseEvent);
    }
    // An inner page hands the tooltip to its parent under its base name: "calc_panelInt" becomes
    // "calc".
    if(getPanelPage2Parent()!=null && !getPanelPage2Parent().equals(this)) 
    {
      isModified=true;
      getPanelPage2Parent().putFrontTooltip(msg,myName.substring(0,myName.indexOf("_panelInt")));
      return;
    }
    MediaObjectInterface mediaPopup;
    if(msg.get("media")!=null)
    { 
      mediaPopup=(MediaObjectInterface)msg.get("media");
    } else {
      if(msg.get("text_tooltip")==null) return;
      if(msg.get("okButton")!=null)
      	mediaPopup=createPopup((String)msg.get("text_tooltip"),"",false,true);
      else
        mediaPopup=createPopup((String)msg.get("text_tooltip"));
    }
    // The tooltip is removed after timer_remove ms, or TIMER_REMOVE (5000) by default; "0" or
    // noTimerRemoveToolTip disables the timer.
    if(!Parameters.getParameter(this, "noTimerRemoveToolTip", false) &&
       (!TIMER_REMOVE.equals("0") || msg.get("timer_remove")!=null) && 
       (msg.get("timer_remove")==null || !msg.get("timer_remove").equals("0")))
    {
      Vector paramTimer=new Vector(3);
      paramTimer.addElement("removeTooltip");
      if(msg.get("timer_remove")!=null)
        paramTimer.addElement(msg.get("timer_remove"));
      else
        paramTimer.addElement(TIMER_REMOVE);
      paramTimer.addElement(this);
      Pack.sendMessage(myPage,myMagic,myName,TIMER_PAGE, myMagic,TIMER_NAME,"setTimer", paramTimer);
    }
    if(tooltipType==0) tooltipType=1;
    tooltipName=((PanelApplet)mediaPopup).myName;
    xTooltip=1;yTooltip=1;
    hTooltip=0;wTooltip=0;
    // The rectangle whose exit closes a default tooltip: relative to the media or at the pointer,
    // or absolute through xxTooltipOn and yyTooltipOn; "media" takes the media's size.
    if(msg.get("xTooltipOn")!=null && !msg.get("xTooltipOn").equals("mouse"))
      xTooltip=((Integer)((Vector)mediaHash.get(name)).elementAt(3)).intValue() +
               ((Integer)msg.get("xTooltipOn")).intValue();
    else
      xTooltip=currentMouseEvent.getX();
    if(msg.get("xxTooltipOn")!=null)
      xTooltip=((Integer)msg.get("xxTooltipOn")).intValue();
    if(msg.get("yTooltipOn")!=null && !msg.get("yTooltipOn").equals("mouse"))
      yTooltip=((Integer)((Vector)mediaHash.get(name)).elementAt(4)).intValue() + 
               ((Integer)msg.get("yTooltipOn")).intValue();
    else
      yTooltip=currentMouseEvent.getY();
    if(msg.get("yyTooltipOn")!=null)
      yTooltip=((Integer)msg.get("yyTooltipOn")).intValue();
    if(msg.get("wTooltipOn")!=null)
    {
      if(msg.get("wTooltipOn").equals("media"))
        wTooltip=((Integer)((Vector)mediaHash.get(name)).elementAt(6)).intValue();
      else 
        wTooltip=((Integer)msg.get("wTooltipOn")).intValue();
    }  
    if(msg.get("hTooltipOn")!=null)
    {
      if(msg.get("hTooltipOn").equals("media"))
        hTooltip=((Integer)((Vector)mediaHash.get(name)).elementAt(5)).intValue();
      else
        hTooltip=((Integer)msg.get("hTooltipOn")).intValue(); 
    } 
  
    
    msg.put("mediaPopup",mediaPopup);
    msg.put("tooltip","true");
    // Without explicit placement, the tooltip goes at the pointer; it never receives the mouse.
    if(msg.get("x")==null && msg.get("y")==null)
    {
      msg.put("x","mouse");
      msg.put("y","mouse");
      msg.put("posPopup","mouse");
    }
    msg.put("noMouse","true");
    waitMediaOnFront=true;
    popupOn(msg,name);
    waitMediaOnFront=false;
    repaint();
  }
  
  public void removeTooltip()
  {
    // Clears the tooltip state and timer, takes the cursor from the tooltip, removes it from the
    // root and repaints fully.
    if(!useToolTipTut.equals(""))
      Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,useToolTipTut,"callTutorial", "");
    tooltipType=0;
    oldTooltipType=0;
    String msg=new String("removeTooltip");
    Pack.sendMessage(myPage,myMagic,myName,TIMER_PAGE, myMagic,TIMER_NAME, "stopTimer", msg);
    Vector vect=(Vector)((Vector)mediaHash.get(rootName)).elementAt(0);
    if(tooltipName==null) return;// when popup and no tooltip
    if(!vect.contains(tooltipName)) 
    { 
      tooltipName=null;
      return;
    }
    ((MediaObjectInterface)(((Vector)mediaHash.get(tooltipName))).elementAt(0)).lostCursor();
    vect.removeElement(tooltipName);
    tooltipName=null;
    xTooltip=0;yTooltip=0;
    hTooltip=0;wTooltip=0;
    eraseAll=true;
    isModified=true;
    repaint();
  }
  
  public void popupOff() 
  {
    // Removes the root's last child, the popup on top.
    popupOff((String)(((Vector)(((Vector)mediaHash.get(rootName))).elementAt(0))).lastElement());
  }
  
  public void popupOff(String name) 
  {
    // Takes a root popup down: clears references to it (entered, dragged, no-mouse, thief),
    // restores a borrowed father, clears the pending click action and schedules a full erase.
    Vector vect=(Vector)((Vector)mediaHash.get(rootName)).elementAt(0);
    if(!vect.contains(name)) return;
    if(oldEvent.equals(name)) 
      oldEvent=NO_RESULT;
    if(noMouseVect.contains(name)) 
    {
      while(noMouseVect.removeElement(name));
    }
    if(mediaDragged.equals(name))
      mediaDragged=NO_RESULT;
    vect.removeElement(name);
    clickOnFront=false;
    if(thiefName!=null && thiefName.equals(name))
      setThiefEvent(null);
    if(oldFatherPopup!=null) 
    { 
      ((Vector)mediaHash.get(name)).setElementAt(oldFatherPopup,7);
    }
    eraseAll=true;
    doActionOnClick=null;
    mediaOnFront=false;
    isModified=true;
  }
    
  public void insertMediaAt(MediaObjectInterface  media, String key, int x, int y, int wSize, int hSize)
  {
    insertMediaAt(media,key,x,y,wSize,hSize,true);
  }
  
  public void insertMediaAt(MediaObjectInterface  media, String key, int x, int y, int wSize, int hSize,boolean repaint)
  {
    insertMediaAt(media,key,x,y,wSize,hSize,repaint,true);
  }
  
  public void insertMediaAt(MediaObjectInterface  media, String key, int x, int y, int wSize, int hSize,boolean repaint,boolean addCompList)
  {
    // Adds a leaf under the root. The new entry holds the media, key, "leaf", x, y, height, width,
    // father root, NO_TABS, repaint true, NO_TABS, resize true, dragged false, draggable false,
    // always-repaint true and focus false; an existing name is ignored.
    Vector vect=(Vector)((Vector)mediaHash.get(rootName)).elementAt(0);
    if(vect.contains(key)) return; // a media with the same name is already inserted
    if(media instanceof PanelApplet)
      ((PanelApplet)media).addRepaintListener(this);
    Vector tabVect=new Vector(15);
    tabVect.addElement(media);
    tabVect.addElement(key);
    tabVect.addElement("leaf");
    tabVect.addElement(new Integer((x)));
    tabVect.addElement(new Integer((y)));
    tabVect.addElement(new Integer((hSize)));
    tabVect.addElement(new Integer((wSize)));
    
    tabVect.addElement(rootName);
    tabVect.addElement(NO_TABS);
    tabVect.addElement(new Boolean(true));
    tabVect.addElement(NO_TABS);
    tabVect.addElement(new Boolean(true));
    tabVect.addElement(new Boolean(false));
    tabVect.addElement(new Boolean(false));
    tabVect.addElement(new Boolean(true));
    tabVect.addElement(new Boolean(false));
    mediaHash.put(key,tabVect);
    if(addCompList)
    {
      vect.addElement(key);
      if(repaint)
      {
        isModified=true;
        repaint();
      }
    }
    // When repainting, the inserted media ignores mouse lookups and does not affect the cursor.
    if(repaint)
    {
      noEffectOnKeyEvent.addElement(key);
      noMouseVect.addElement(key);
    }
  }
  
  public boolean isBusy()
  {
	return(false);
  }
  
  public void repaintAsked(RepaintEvent ev)
  {
    // Called by media that registered this page as repaint listener in insertMediaAt.
    isModified=true;
    repaint();
  }
  
  public void repaintMe(MediaObjectInterface mediaComponent)
  {
  }

  public void killAll()
  {
	// Removes every leaf object from Pack, clears all tables and shrinks the panel to 1x1, so the
	// page must be initialized again before drawing.
	Vector vect=keyHashToVect(mediaHash);
	for(int i=0;i<vect.size();i++)
	{
	  String key=(String)vect.elementAt(i);
	  if(((String)((Vector)mediaHash.get(key)).elementAt(2)).equals("leaf"))
	    Pack.removeObject(this.myPage,this.myMagic,key,myCache);
	}
	
	if(!Pack.removeFix("fix0146"))
	{
	  oldEvent=NO_RESULT;
	  mediaDragged=NO_RESULT;
	}
	mediaHash.clear();
	keyVect.removeAllElements();
	keyCursor=0;
	firstPaint=true;initDone=false;
	isModified=true;
	
	reshape(0,0,1,1);
  }
  
  public void frameClosing() 
  {
    // Before process some information about the way to treat
    // this window closing
    
    if(!Pack.removeFix("feature0141") && !Parameters.getParameter(this,"frameCartoonDisableName","").equals(""))
    {
      // Page-side part of closing the frame: wakes the cartoon-disabled page, re-enables the next
      // buttons, tells the tutorial, optionally resets the tutorial, hides the close link,
      // notifies popup listeners, kills a reusable frame and calls the "page.object.method"
      // actions listed in notifyActionsWhenFrameClosing.
      Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,Parameters.getParameter(this,"frameCartoonDisableName","") ,"tutWakeUp", "");
    }
    
    if(!Pack.removeFix("feature0131") && nextBtName!=null && !nextBtName.equals(""))
    {
      StringTokenizer tok=new StringTokenizer(nextBtName, ",");
      while(tok.hasMoreTokens())
      {
        String name=tok.nextToken();
        Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,name,"activeWarningButton","");
      }
    }
    
    sleep=false;
    repaintTopFrame=true;
    if(!tutCheckDock.equals(""))
    {
      Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,tutCheckDock,"frame_close_tut","");
      frame_open_tut=false;
    }
    
    if(tutMode && tutResetOnCloseFrame)
    {
      tutorialMode=true;
      tutorialModeNext=false;
      tutorialModeFinish=false;
    }
    
    boolean wasOpen=frameOpen;
    frameOpen=false;
    
    if(useCloseWindowOnDock)
    {
      if(heightTop!=0 && heightAsFrame==-1 && !noneVisibleVect.contains(nameCloseWindow))
      {
        noneVisibleVect.addElement(nameCloseWindow);
        bigRepaint=true;
        eraseAll=true;
      }
    }
    
    
    /*----------------
    
       Do some action on frame
    
    ------------------*/
    if(wasOpen)
    {
      String actions=getParameter("notifyPopupActions");
      if(actions!=null)
      {
        StringTokenizer tokActions=new StringTokenizer(actions,",");
        while(tokActions.hasMoreTokens())
        {
          String actToken=tokActions.nextToken();
          Pack.sendMessageNow(
            myPage,myMagic,myName,
            myPage,myMagic,actToken,
            "popup_close",
            myName);
        }
      }
    }
    
    // Set on a parent page whose dialog was made for another page.
    if(resetFrameOnClose)
    {
      killFrame();
      resetFrameOnClose=false;
    }
    
    // "pageA.objB.methodC,..." sends methodC to objB on pageA for each entry, except to this page
    // itself.
    if(!notifyActionsWhenFrameClosing.equals(""))
    {
      StringTokenizer mainTok=new StringTokenizer(notifyActionsWhenFrameClosing,",");
      while(mainTok.hasMoreTokens())
      {
        String pageTarget=mainTok.nextToken();
        StringTokenizer tok=new StringTokenizer(pageTarget,".");
        while(tok.hasMoreTokens())
        {
          String rootPack = tok.nextToken();
          String objectTarget=tok.nextToken();
          String methodTarget=tok.nextToken();
          if(!myName.equals(objectTarget))
            Pack.sendMessageNow(myPage,myMagic,myName,
                                rootPack,myMagic,objectTarget,
                                methodTarget,"");
        }
      }
    }
    this.repaint();
  }
  
  public void killFrame()
  {
    // Stops the display check and the calculator's blinking, then disposes or hides the window and
    // forgets it.
    Vector msg=new Vector(1);
    msg.addElement(Msg_CheckDisplay);
    Pack.sendMessage(myPage,myMagic,myName,"module", myMagic,"timer","stopTimer", msg);
    Object ob=null;
    if(calculator_name!=null)
    {
      try
      {
        ob=Pack.getObject(myPage,myMagic,calculator_name);
      } catch(Exception ex){};
    } 
    if(ob!=null && ob instanceof MediaSciCalculator)
    {
      ((MediaSciCalculator)ob).stopBlink();
    }
      if(frame!=null)
      {
          killFrameNotNull();
      }
    frame=null;
  }

  public void killFrameNotNull()
  {
    if(frameDisposeOk)
    {
      frame.dispose();
    } 
    else 
    {
      hideFrameNotNull();
    }
  }
  

  
  /** Return the asnwer of one compenent **/
  public String getAnswer(String id)
  {
    // Answer of one leaf, or "" before init or for containers and unknown names.
    if(!initDone || mediaHash==null || mediaHash.get(id)==null) return("");
    Vector tab=(Vector)mediaHash.get(id);
    if(tab.elementAt(2).equals("leaf"))
    {
      MediaObjectInterface media=(MediaObjectInterface)tab.elementAt(0);
      return(media.getAnswer());
    } else
      return("");
  }
  
  /**
   * Return all the answers in table
   **/  
  public Hashtable getAnswer()
  {
    Hashtable resp=new Hashtable();
    
    if(!initDone || mediaHash==null) return(resp);
    Vector vect=(Vector)mediaHash.get(rootName);
    
    getAnswer(vect,resp);
    return(resp);
  }

  
  protected void getAnswer(Vector vect,Hashtable resp)
  {
    // Collects the answers of all leaves below vect, keyed by name.
    if(vect.elementAt(2).equals("leaf"))
    {
      MediaObjectInterface media=(MediaObjectInterface)vect.elementAt(0);
      resp.put((String)vect.elementAt(1),media.getAnswer());
    } else {
      Vector vect2=(Vector)vect.elementAt(0);
      for(int i=0;i<vect2.size();i++)
      {
        getAnswer((Vector)mediaHash.get(vect2.elementAt(i)),resp);
      }
    }
  }
  
  /*** Return the media with id */
  public MediaObjectInterface getMedia(String id)
  {
    // The leaf's media object, or null before init or for containers.
    if(!initDone || mediaHash.get(id)==null) return(null);
    if(!((Vector)mediaHash.get(id)).elementAt(2).equals("leaf"))
      return(null);
    return((MediaObjectInterface)((Vector)mediaHash.get(id)).elementAt(0));
  }
  //-------------

  public void tutorialTestWait(String message)
  { 
    // Runs the tutorial test now, or retries every 200 ms while one is already running.
    if(!usePP2Tut || !initDone) return;
    if(PP2Tut.runningTutorialTest)
    {
      Vector vect=new Vector(2);
      vect.addElement("runWaitTutorial");
      vect.addElement("200");
      Pack.sendMessage(myPage,myMagic,myName,"module",myMagic,"timer","setTimer",vect);
    } else {
      PP2Tut.tutorialTest(message);
    }
  }
  
  public boolean isInitDone()
  {
    return(initDone);
  }
  
  protected void newSizeReInit()
  {
    // With allowResize, saves every leaf object by name, reparses the layout and takes the root's
    // size as the new page and frame size.
    if(!allowResize) return;
    Vector vect=keyHashToVect(mediaHash);
    for(int i=0;i<vect.size();i++)
    {
      String key=(String)vect.elementAt(i);
      Vector tab=(Vector)mediaHash.get(key);
      if(((String)tab.elementAt(2)).equals("leaf"))
      {
        MediaObjectInterface panel=(MediaObjectInterface)tab.elementAt(0);
        saveMediaHash.put(tab.elementAt(1),panel);
      }
    }
    if(vect.size()>0)
    {
      myInit();
      myHeight=((Integer)((Vector)mediaHash.get(rootName)).elementAt(5)).intValue();
      myWidth=((Integer)((Vector)mediaHash.get(rootName)).elementAt(6)).intValue();
      heightAsFrame=myHeight;
      widthAsFrame=myWidth;
    }
  }
  
  public boolean isMediaOnFront()
  {
    return(mediaOnFront);  
  }
}
