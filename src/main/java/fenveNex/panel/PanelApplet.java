/*
 * Serves as the common base for embedded components: it resolves configuration values through a
 * layered lookup (own table, name and family prefixes, the host page, then encoded applet
 * parameters), converts AWT events into old-style Event calls and fans them out to per-type
 * listener vectors, and routes cartoon, popup, tab and clipboard requests through Pack. A
 * component either lives in the AWT tree or, once setFlying is called, floats above its host page;
 * add, size, getGraphics, getParent and repaint then work in page coordinates and on the
 * components it covers. Static fields are shared by every instance, among them the key log,
 * unicode and colour-depth detection, the current selection and the repaint limits. start reads
 * repaint settings from parameters and registers AWT listeners so that processEvent receives input
 * events.
 */
package fenveNex.panel;

import fenveNex.Pack;
import fenveNex.Special;
import fenveNex.ansed.AnsEd;
import fenveNex.ansed.eqBase;
import fenveNex.cartoon.Display;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.FocusEvent;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelEvent;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.MyComponent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.jdk.TabEvent;
import fenveNex.jdk.TabListener;
import fenveNex.media.MediaHTMLText;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopup;
import fenveNex.media.MediaTabed;
import fenveNex.media.MediaTools;
import fenveNex.parser.Parser;
import fenveNex.tabed.TabEd;
import fenveNex.toolkit.CardLayout2;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;
import fenveNex.tools.Timer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.List;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Base applet for the components of this package: parameter lookup,
 * conversion of AWT events to listener calls, cartoon and popup display,
 * flying applets, clipboard access and debug output.
 * @see MyComponent
**/
public class PanelApplet extends Applet implements MyComponent, ClipboardOwner {
    /**
     * Host page that parameters, applet services, coordinates and flying operations are delegated
     * to; each delegation checks panel != this, so a page acting as its own panel falls back to
     * plain Applet behaviour.
     */
    protected PanelPageInterface panel;
    /**
     * Copy of the last reshape arguments, written under lock; size() of a flying applet and the
     * popup and top-component code read their geometry from it.
     */
    protected Rectangle bounds;
    /**
     * Single Dimension reused by preferredSize and getMinimumSize, so every caller receives the
     * same object and its values change on the next call.
     */
    protected Dimension size;
    protected boolean initialized;
    protected boolean started;
    /**
     * Result of Pack.verifyChecksum, recorded once by initialize.
     */
    protected boolean isChecksumValid;
    /**
     * Parameters set in code, keyed by lower-case name; getParameterLocal looks here before the
     * host page and the applet tag.
     */
    protected Hashtable myParameters;
    /**
     * Last drag position, replayed by mouseExit as a synthetic mouseUp when doUpOnExit applies.
     */
    protected int panelLastMouseDragX;
    protected int panelLastMouseDragY;
    /**
     * True from a drag until the next move, press, release or exit resets it.
     */
    protected boolean panelIsDrag;
    /**
     * When false, mouse and key handlers return true without reaching listeners; mouseDown is the
     * one handler that can turn it back on.
     */
    public boolean enableEvents;
    public boolean enableEventWakeUp;
    /**
     * Pixel size of the default colour model, read once by the first getParameterLocal call of any
     * instance, and only when no detectColorDepth parameter exists.
     */
    public static int colorDepth;
    public static boolean detectColorDepth;
    /**
     * Whether symbols use font glyphs; decided once for all instances by the first
     * getParameterLocal, from the useunicode parameter or else from testUnicode.
     */
    public static boolean unicodeAvailable;
    public static boolean autodetectunicode;
    /**
     * When true, bar and hat symbols are drawn with lines even if unicode glyphs are available.
     */
    static boolean bugBarUnicode;
    public String myPage;
    public String myMagic;
    /**
     * Identity used in every Pack message and as the prefix of name:key parameter lookups;
     * myNameLower holds the lower-case form used for table keys.
     */
    public String myName;
    public String myNameLower;
    /**
     * Colon-separated family path; getParameterLocal tries each suffix of it, and getMediaFamily
     * returns its last segment.
     */
    public String myFamily;
    public String myFamilyLower;
    public String myCache;
    /**
     * Parent read by getSizePP2 and getLocationInPP2; separate from PanelParent, which the popup
     * code fills from panel.
     */
    public PanelApplet panelParent;
    private Cursor myCursor;
    private Window myFrame;
    private PanelApplet myFather;
    /**
     * Shared input log used while doLogKeys is set: each entry is the milliseconds since
     * timeLogKeys, a colon, then a tag, name or key, closed by a semicolon.
     */
    public static StringBuffer panelLogKeys;
    public static boolean doLogKeys;
    public static long timeLogKeys;
    /**
     * Parameter names in listing order; while it is null, setParameter records names in
     * setVectParam instead, and createVectParam later appends those.
     */
    public Vector vectParam;
    public Vector setVectParam;
    /**
     * Characters MediaTools.trimAll is asked to keep when clipboard texts are compared; used only
     * while allowAccentedChar is set.
     */
    public String accentedChars;
    public boolean allowAccentedChar;
    /**
     * Cleared when a cartoon is sent to a cartoon frame; while false, cleanCartoon and
     * cleanPopupCartoon do not close that frame.
     */
    protected boolean updateAfterCartoonFrame;
    /**
     * Static counter used for generated names and snapshot file names; unlike OBJECT_NB it
     * advances only when setName receives null.
     */
    protected static int id_object;
    /**
     * Size captured by myFullRepaint; mySize returns it while isResized is set during the two
     * resize calls.
     */
    public Dimension localSize;
    public boolean isResized;
    /**
     * needForceRepaint asks initRepaint rounds to repaint; needResizedOnce is copied from it in
     * start and cleared by the first myFullRepaint.
     */
    protected boolean needForceRepaint;
    protected boolean needResizedOnce;
    /**
     * Instance counter; each constructor stores its current value in currentObjectNb and then
     * increments it.
     */
    public static int OBJECT_NB;
    public int currentObjectNb;
    /**
     * When set, getGraphics returns this Graphics for a non-flying applet instead of its own.
     */
    public Graphics forceGraphics;
    /**
     * Cache built on the first superGetParameter call from the encoded data parameters and the
     * localParams list; misses from the tag are stored as S_NULL.
     */
    Hashtable localParams;
    /**
     * Set when a localParams list exists; names absent from the cache then count as missing
     * without asking the applet tag.
     */
    boolean useLocalParam;
    /**
     * Marker stored in localParams to record that the tag had no value, so later lookups return
     * null without asking again.
     */
    private static String S_NULL;
    /**
     * Collects duplicate-key warnings while localParams is built; they are reported together
     * through alert.
     */
    private StringBuffer errorParam;
    protected int count;
    /**
     * Guards the writes to bounds in reshape.
     */
    Object lock;
    /**
     * Listener vectors filled by the add methods and walked by the old-style event handlers; each
     * listener is given its own event object.
     */
    protected Vector mouseListeners;
    protected Vector mouseMotionListeners;
    protected Vector mouseWheelListeners;
    protected Vector keyListeners;
    protected Vector focusListeners;
    protected Vector repaintListeners;
    protected Vector tabListeners;
    /**
     * Set by mouseDrag and cleared by mouseDown; mouseUp sends mouseClicked only while it is
     * false.
     */
    private boolean hasBeenDragged;
    /**
     * Makes the re-enable step in mouseDown run at most once per instance when events are already
     * enabled.
     */
    private boolean testDisableEventsNow;
    /**
     * Flying Display used as the popup cartoon; created on the first non-empty setPopupCartoon and
     * reused afterwards.
     */
    protected Display myPopupCartoon;
    /**
     * Flying equation popup; replaced by a new AnsEd on every non-empty setPopupAnsEd.
     */
    protected AnsEd myPopupAnsEd;
    /**
     * Host page resolved lazily by the popup code from panel.
     */
    protected PanelApplet PanelParent;
    /**
     * PanelPage2 host: panel itself when it is one, otherwise the object named by the
     * panelPage2:name parameter.
     */
    protected PanelPage2 PP2Parent;
    /**
     * Whether myPopupCartoon is currently inserted in the host.
     */
    protected boolean PopupVisible;
    /**
     * Geometry of the last popup; setPopupCartoon reuses it when it reinserts a hidden popup.
     */
    protected int PopupW;
    protected int PopupH;
    protected int PopupX;
    protected int PopupY;
    /**
     * Set by setFlying: the applet then draws into myFlyingImage, reports bounds as its size and
     * myParent as its parent, and add goes through the host page.
     */
    public boolean isFlyingApplet;
    /**
     * Copied to children by add and by setStaticFlyingApplet.
     */
    public boolean isStaticFlyingApplet;
    public boolean isStaticFlyingAppletDone;
    public Container myParent;
    /**
     * Event mode and option strings given to setFlying and forwarded to insertFlyingApplet when a
     * child is added.
     */
    protected String flyerOptions;
    protected String flyerHandleEvent;
    protected boolean flyerHandleActionEvent;
    protected boolean flyerHandleFocusEvent;
    protected boolean flyerHandleMouseEvent;
    protected boolean flyerHandleMouseMotionEvent;
    protected boolean flyerHandleKeyEvent;
    protected boolean flyerHasMouseIn;
    protected boolean flyerHasFocus;
    protected Graphics myFlyingGraphics;
    protected java.awt.Image myFlyingImage;
    /**
     * PanelApplets lying under this flying applet, found lazily by initMyTopComponent; repainting
     * the flyer repaints them.
     */
    protected Vector myTopComponent;
    /**
     * Children added while flying; setStaticFlyingApplet updates their flag as well.
     */
    protected Vector myFlyingChild;
    /**
     * Offset that getTopGraphicsTranslated applies to a covered component's Graphics, kept so
     * unTranslatTopGraphics can subtract it again.
     */
    protected int _flying_translated_x;
    protected int _flying_translated_y;
    protected Graphics _flying_translated_g;
    /**
     * Counts every createImage call on any instance, including calls that fail.
     */
    public static int nbImages;
    /**
     * The single instance, across all, that holds the selection; selectionGained notifies the
     * previous holder.
     */
    public static PanelApplet currentSelection;
    public boolean sleepForCamera;
    /**
     * Cleared by panelAppletAction when allowBack is not true, so later calls skip the check.
     */
    private boolean checkBack;
    /**
     * Log levels in increasing verbosity; each logger prints when level is at least its own
     * constant.
     */
    public static final int NONE = 0;
    public static final int EXCEPTION = 1;
    public static final int ALERT = 2;
    public static final int WARN = 3;
    public static final int INFO = 4;
    public static final int DEBUG = 5;
    /**
     * Named debug codes 101 to 107 lie above DEBUG, so at any of them debug, info, warn, alert and
     * exception all print, while each dedicated debug method prints only at its own code.
     */
    public static final int DEBUG_ADR = 101;

    /* DEBUG CODES */
    public static final int DEBUG_DAV = 102;
    public static final int DEBUG_DAM = 103;
    public static final int DEBUG_NIC = 104;
    public static final int DEBUG_GIL = 105;
    public static final int DEBUG_GWE = 106;
    public static final int DEBUG_STN = 107;
    /**
     * Current log level; -1 means not yet read, so the next log call reads the debugLevel
     * parameter.
     */
    protected int level;
    /**
     * Method names pushed by enterMethod; the top one prefixes log lines.
     */
    protected Stack methods;
    /**
     * Time of the last time or showTimeNow call, used to print elapsed milliseconds.
     */
    protected long lastTime;
    /**
     * Letters for which drawSymBar places its bar at 3/5 of the line height instead of 4/5.
     */
    public static String aces;
    /**
     * Code points drawn by drawSymbol and measured by symbolWidth when unicode glyphs are
     * available.
     */
    public static final int UNICODE_PI = 960;

    /* unicode characters */
    public static final int UNICODE_EMPTYSET = 8709;
    public static final int UNICODE_THETA = 952;
    public static final int UNICODE_SIGMA = 963;
    public static final int UNICODE_MU = 956;
    public static final int UNICODE_ALPHA = 945;
    public static final int UNICODE_LEQ = 8804;
    public static final int UNICODE_GEQ = 8805;
    public static final int UNICODE_NEQ = 8800;
    public static final int UNICODE_RIGHTWARDSARROW = 8594;
    /**
     * Combining marks drawn after a base letter by the two-character drawUniChar.
     */
    public static final int UNICODE_HAT = 770;
    public static final int UNICODE_BAR = 772;
    public static final int UNICODE_YHAT = 375;
    public static final int UNICODE_INFINITY = 8734;
    /**
     * Names of the objects that receive focus and keys after and before this one; set by initTab
     * or by setNextTab and setBackTab messages.
     */
    private String _nextTab;
    private String _backTab;
    /**
     * Number of timer rounds initRepaint has scheduled for this instance; scheduling stops once it
     * reaches maxRepaint.
     */
    protected int repaintCount;
    /**
     * Shared by all instances and overwritten by start from the maxRepaint and timeBetweenRepaint
     * parameters; the time stays a string because it is sent unchanged in the timer message.
     */
    protected static int maxRepaint;
    protected static String timeBetweenRepaint;
    /**
     * Set once reflective listener registration in testMouse fails, so no instance tries again.
     */
    public static boolean doNotTestMouse;

    static {
	// Detection flags start true so the first getParameterLocal call of any instance runs both
	// detections; timeLogKeys fixes the zero point for key-log times.
	detectColorDepth = true;
	panelLogKeys = new StringBuffer();
	timeLogKeys = System.currentTimeMillis();
	autodetectunicode = true;
	bugBarUnicode = true;
	S_NULL = "#/#/#_NULL_#/#/#";
	aces = "acegijmnopqrsuvwxyz";
	maxRepaint = 5;
	timeBetweenRepaint = "500";
    }

    /**
     * Pairs of new-style key codes and the old Event key values getOldEventKey returns for them;
     * codes not listed fall back to the key character.
     */
    private static final int[][] actionKeyCodes = { { 36, 1000 }, { 35, 1001 }, { 33, 1002 }, { 34, 1003 }, { 38, 1004 }, { 40, 1005 }, { 37, 1006 }, { 39, 1007 }, { 112, 1008 }, { 113, 1009 },
	{ 114, 1010 }, { 115, 1011 }, { 116, 1012 }, { 117, 1013 }, { 118, 1014 }, { 119, 1015 }, { 120, 1016 }, { 121, 1017 }, { 122, 1018 }, { 123, 1019 }, { 154, 1020 }, { 145, 1021 }, { 20, 1022 },
	{ 144, 1023 }, { 19, 1024 }, { 155, 1025 } };
    /**
     * Set after the first dontknow message, so item_previously_known triggers it only once per
     * instance.
     */
    boolean hasShown_dontknow_IF;
    
    /**
     * Starts at 1×1 so images and popups built before the first reshape never get zero dimensions;
     * events are enabled and the log level is left unread.
     */
    public PanelApplet() {
	bounds = new Rectangle(0, 0, 1, 1);
	size = new Dimension(1, 1);
	initialized = false;
	started = false;
	panelIsDrag = false;
	enableEvents = true;
	enableEventWakeUp = true;
	myCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	vectParam = null;
	setVectParam = new Vector();
	accentedChars = "\341\351\355\363\372\361\374\301\311\315\323\332\321\334\277\241";
	allowAccentedChar = false;
	updateAfterCartoonFrame = true;
	localSize = new Dimension(1, 1);
	isResized = false;
	needForceRepaint = false;
	needResizedOnce = false;
	// Each instance takes a distinct sequence number from the shared counter.
	currentObjectNb = OBJECT_NB++;
	useLocalParam = false;
	errorParam = new StringBuffer();
	lock = new Object();
	mouseListeners = new Vector();
	mouseMotionListeners = new Vector();
	mouseWheelListeners = new Vector();
	keyListeners = new Vector();
	focusListeners = new Vector();
	repaintListeners = new Vector();
	tabListeners = new Vector();
	testDisableEventsNow = false;
	PopupVisible = false;
	isFlyingApplet = false;
	isStaticFlyingApplet = true;
	isStaticFlyingAppletDone = false;
	flyerHandleActionEvent = false;
	flyerHandleFocusEvent = false;
	flyerHandleMouseEvent = false;
	flyerHandleMouseMotionEvent = false;
	flyerHandleKeyEvent = false;
	flyerHasMouseIn = false;
	flyerHasFocus = false;
	sleepForCamera = true;
	checkBack = true;
	level = -1;
	methods = new Stack();
	lastTime = System.currentTimeMillis();
	hasShown_dontknow_IF = false;
    }

    /**
     * A null name is replaced by a generated one, such as __nameobject__0 for the first, and
     * stored as the name parameter so parameter lookups see it too.
     */
    public void setName(String s) {
	if (s == null) {
	    s = "__nameobject__" + id_object++;
	    setParameter("name", s);
	}
	myName = s;
	myNameLower = myName.toLowerCase();
    }

    public String getName() {
	return myName;
    }

    public void setFamily(String s) {
	myFamily = s;
	if (s != null) {
	    myFamilyLower = myFamily.toLowerCase();
	} else {
	    myFamilyLower = null;
	}
    }

    public String getFamily() {
	return myFamily;
    }

    /**
     * Returns the segment after the last colon: quiz:media:graph gives graph, and a family without
     * a colon is returned whole.
     */
    public String getMediaFamily() {
	if (myFamily == null) return null;
	int index = myFamily.indexOf(':');
	if (index == -1) return myFamily;
	return myFamily.substring(myFamily.lastIndexOf(':') + 1);
    }

    public void setPanel(PanelPageInterface pageinterface) {
	panel = pageinterface;
    }

    public PanelPageInterface getPanel() {
	return panel;
    }

    public void setPanelParent(PanelApplet myapplet) {
	panelParent = myapplet;
    }

    public PanelApplet getPanelParent() {
	return panelParent;
    }

    /**
     * Marks the object ready and records the checksum verdict from Pack.
     */
    public void initialize() {
	initialized = true;
	isChecksumValid = Pack.verifyChecksum(this);
    }

    public boolean isInitialized() {
	return initialized;
    }

    public void addNotify() {
	super.addNotify();
    }

    /**
     * Hides the component before detaching it; failures in either step are swallowed so removal
     * always goes on.
     */
    public void removeNotify() {
	try {
	    show(false);
	} catch (Throwable throwable) {
	}
	try {
	    super.removeNotify();
	} catch (Throwable throwable) {
	}
    }

    /**
     * Flying applets draw into a private off-screen image, created on first use once a panel
     * exists and at least 1×1; others use forceGraphics, then their own Graphics, then the host
     * page's when AWT returns none.
     */
    public Graphics getGraphics() {
	if (isFlyingApplet) {
	    if (myFlyingGraphics == null && panel != null) {
		myFlyingImage = createImage(Math.max(1, size.width), Math.max(1, size.height));
		if (myFlyingImage != null) myFlyingGraphics = myFlyingImage.getGraphics();
	    }
	    return myFlyingGraphics;
	}
	if (forceGraphics != null) {
	    return forceGraphics;
	}
	Graphics g = super.getGraphics();
	if (panel != null && panel != this) {
	    if (g != null) {
		return g;
	    } else {
		return panel.getGraphics();
	    }
	}
	return g;
    }

    /**
     * A flying applet reports its host; an embedded one falls back to the host page when it has no
     * AWT parent.
     */
    public Container getParent() {
	if (isFlyingApplet) {
	    return myParent;
	}
	Container p = super.getParent();
	if (panel != null && panel != this) {
	    if (p != null) {
		return p;
	    } else {
		return (Container) panel;
	    }
	}
	return p;
    }

    /************************************************************************/
    /* System Attributes (Parms) */
    /************************************************************************/
    public String superGetParameter(String name) {
	// Passes the name together with its lower-case form, which is the cache key.
	return superGetParameter(name, name.toLowerCase());
    }

    /**
     * Builds localParams on the first call, then answers from it. The data parameter and its
     * numbered continuations are joined, decoded and split into key=value lines; each value is
     * stored with a leading ~ so getParameterLocal returns it without decoding again. For example
     * the data ~a=1 and b on two lines stores a as ~1 and b as an empty string.
     */
    public String superGetParameter(String name, String lowerName) {
	if (localParams == null) {
	    localParams = new Hashtable();
	    String data = null;
	    try {

		// Counts the numbered continuation parameters.
		int i = 0;
		data = super.getParameter("ALEKSData");
		if (data != null) {
		    String dataPart;
		    // Appends the parts in order and stops at the first missing index.
		    for (; (dataPart = super.getParameter("ALEKSData" + ++i)) != null;) {
			data = data + dataPart;
		    }
		}
	    } catch (Exception exception) {
	    }
	    if (data != null && data.length() > 0) {
		// A leading ~ marks plain text; anything else goes through Special.uncrypt first, and both
		// then pass through Text.paramToUnicode.
		String text = Text.paramToUnicode(data.startsWith("~") ? data.substring(1) : Special.uncrypt(data));
		StringTokenizer stringtokenizer = new StringTokenizer(text, "\n");
		while (stringtokenizer.hasMoreTokens()) {
		    String line = stringtokenizer.nextToken();
		    int k = line.indexOf('=');
		    // Lines without = define the key with an empty value.
		    if (k != -1) {
			String key = line.substring(0, k).toLowerCase();
			String value = "~" + line.substring(k + 1);
			// A repeated key keeps its last value and adds a warning.
			if (localParams.containsKey(key)) {
			    errorParam.append("Warn the parameter ");
			    errorParam.append(key);
			    errorParam.append(" has already been defined as ");
			    errorParam.append(localParams.get(key));
			    errorParam.append("\n");
			    errorParam.append("Its value has been changed to ");
			    errorParam.append(value);
			    errorParam.append("\n");
			}
			localParams.put(key, value);
		    } else {
			String key = line.toLowerCase();
			if (localParams.containsKey(key)) {
			    errorParam.append("Warn the parameter ");
			    errorParam.append(key);
			    errorParam.append(" has already been defined as ");
			    errorParam.append(localParams.get(key));
			    errorParam.append("Its value has been reset");
			}
			localParams.put(key, "");
		    }
		}
	    }

	    String localNames = null;
	    try {
		// The localParams parameter lists, separated by semicolons, real tag parameters to copy
		// into the cache; once such a list exists, unlisted names no longer reach the tag.
		localNames = super.getParameter("localParams");
	    } catch (Exception exception1) {

	    }
	    if (localNames != null && localNames.length() > 0) {
		// Decoded by the same ~ rule as the data parameter.
		String names = Text.paramToUnicode(localNames.startsWith("~") ? localNames.substring(1) : Special.uncrypt(localNames));
		useLocalParam = true;
		StringTokenizer stringtokenizer1 = new StringTokenizer(names, ";");
		while (stringtokenizer1.hasMoreTokens()) {
		    String localName = stringtokenizer1.nextToken();
		    // Values copied from the tag are stored without the ~ marker, so getParameterLocal
		    // decodes them when read.
		    String localValue = super.getParameter(localName);
		    if (localValue != null) {
			localParams.put(localName.toLowerCase(), localValue);
		    } else if (!localParams.containsKey(localName.toLowerCase())) System.out.println("PanelApplet: " + localName + " not found in param#############");
		}

	    }
	    // All warnings are printed once the cache is complete.
	    if (errorParam.length() != 0) {
		alert(errorParam);
	    }
	}
	String value = null;
	// zip parameters, except their _ack companions, bypass the cache, so initZipParameter always
	// reads the tag.
	if (!name.startsWith("zip") || name.endsWith("_ack")) {
	    value = (String) localParams.get(lowerName);
	    if (value != null) {
		// A cached S_NULL means the tag was already found empty.
		if (value.equals(S_NULL)) {
		    return null;
		} else {
		    return value;
		}
	    }
	    // With a localParams list, names outside the cache count as absent.
	    if (useLocalParam) return null;
	}
	// Any failure from the tag lookup is treated as a missing value.
	try {
	    value = super.getParameter(name);
	} catch (Throwable throwable) {
	    return null;
	}
	// Caches both hits and misses for every name except zip parameters.
	if (!name.startsWith("zip") || name.endsWith("_ack")) {
	    if (value == null) {
		localParams.put(lowerName, S_NULL);
	    } else {
		localParams.put(lowerName, value);
	    }
	}
	return value;
    }

    /**
     * Copies a table into myParameters with lower-case keys, skipping null and empty values, and
     * records each name in setVectParam.
     */
    public void setParameterTable(Hashtable hashtable) {
	if (hashtable == null) return;
	if (myParameters == null) myParameters = new Hashtable();
	Enumeration enumeration = hashtable.keys();
	while (enumeration.hasMoreElements()) {
	    String key = (String) enumeration.nextElement();
	    String value = (String) hashtable.get(key);
	    if (value == null || value.equals("")) continue;
	    String lows = key.toLowerCase();
	    myParameters.put(lows, value);
	    setVectParam.addElement(lows);
	}
    }

    public Hashtable getParameterTable() {
	return myParameters;
    }

    /**
     * Serialises the parameters as space-separated key=value pairs, leaving out empty values,
     * name, width, height, recall, a white bgcolor and a black fgcolor. Pair order follows
     * Hashtable enumeration.
     */
    public String getParameterTableToMediaString() {
	if (myParameters == null) return "";
	StringBuffer stringbuffer = new StringBuffer();
	for (Enumeration enumeration = myParameters.keys(); enumeration.hasMoreElements();) {
	    String key = (String) enumeration.nextElement();
	    String value = (String) myParameters.get(key);
	    if (value.equals("") || key.equals("name") || key.equals("width") || key.equals("height") || key.toLowerCase().equals("recall") || key.equals("bgcolor") && value.equals("#ffffff") || key.equals("fgcolor") && value.equals("#000000")) continue;
	    stringbuffer.append(key);
	    stringbuffer.append("=");
	    stringbuffer.append(value);
	    stringbuffer.append(" ");
	}

	return stringbuffer.toString();
    }

    /**
     * Null keys or values are ignored. The lower-case name goes to setVectParam while vectParam is
     * null or Pack.removeFix returns true for its key, otherwise to vectParam.
     */
    public void setParameter(String key, String value) {
	if (key == null || value == null) return;
	if (myParameters == null) myParameters = new Hashtable();
	String lows = key.toLowerCase();
	myParameters.put(lows, value);
	if (Pack.removeFix("fix0085") || vectParam == null) setVectParam.addElement(lows);
	else vectParam.addElement(lows);
    }

    /**
     * Expands packed parameters zip0, zip1 and so on, read from the tag or from myParameters,
     * until neither has the next index. Each value holds "name" "value" pairs in double quotes,
     * with a backslash taking the next character literally; "w" "10" "h" "5" sets w to 10 and h to
     * 5. The zipN_ack values are joined and acknowledged to the server when Pack.zip_ack is set.
     */
    public void initZipParameter() {
	int i = 0;
	String tableValue = null;
	StringBuffer acks = null;
	// The language is applied before any packed value is parsed.
	if (!Pack.removeFix("fix0393")) {
	    String language = getParameter("new_language");
	    if (language != null) Text.setLanguage(myMagic, language);
	}
	String zipValue;
	// The tag comes first; the table is consulted only when the tag has no value for this index.
	for (; (zipValue = getParameter("zip" + i)) != null || myParameters != null && (tableValue = (String) myParameters.get("zip" + i)) != null; i++) {
	    if (zipValue == null) zipValue = tableValue;
	    try {

		// Returning delimiters lets the loop see each quote and each backslash as a separate
		// token.
		StringTokenizer stringtokenizer = new StringTokenizer(zipValue, "\\\"", true);
		int j = 0;
		String paramName = "";
		String paramValue = "";
		while (stringtokenizer.hasMoreElements()) {
		    String token = stringtokenizer.nextToken();
		    if (token.equals("\"")) {
			// j counts quotes modulo 4: text after the first quote is the name, after the third
			// the value, and the fourth quote closes the pair. Text between the second and third
			// quote is ignored.
			j = (j + 1) % 4;
			if (j == 0) {
			    setParameter(paramName, paramValue);
			    // Each expanded pair is also stored in Pack memory under _zip_parameter_ plus the
			    // lower-case name.
			    Pack.setMemory("x", "x", "_zip_parameter_" + paramName.toLowerCase(), paramValue);
			    paramName = "";
			    paramValue = "";
			}
		    } else if (j == 1) {
			// A backslash takes the following token literally, so an escaped quote becomes part of
			// the name instead of ending it.
			if (token.equals("\\")) token = stringtokenizer.nextToken();
			paramName = paramName + token;
		    } else if (j == 3) {
			if (token.equals("\\")) token = stringtokenizer.nextToken();
			paramValue = paramValue + token;
		    }
		}
		String ack;
		if ((ack = getParameter("zip" + i + "_ack")) != null || myParameters != null && (tableValue = (String) myParameters.get("zip" + i + "_ack")) != null) {
		    if (ack == null) ack = tableValue;
		    if (acks == null) acks = new StringBuffer(ack);
		    else {
			acks.append(",");
			acks.append(ack);
		    }
		}
	    } catch (RuntimeException runtimeexception) {
		System.err.println("PanelApplet: error while unzipping/parsing: " + runtimeexception);
		// A parse error is logged and rethrown, which stops the expansion at that index.
		throw runtimeexception;
	    }
	}

	// One submitServer message carries all acknowledgements: zip0_ack=a and zip1_ack=b send a,b.
	if (Pack.zip_ack && acks != null) {
	    Vector vector = new Vector(2);
	    vector.addElement("acknowledgeZipParams");
	    vector.addElement(acks.toString());
	    Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "net", "submitServer", vector);
	}
    }

    /**
     * Uses the whitespace-separated listParam parameter as the name order.
     */
    protected void createVectParam() {
	createVectParam(Parameters.getParameter(this, "listParam", ""));
    }

    /**
     * An empty list leaves vectParam unchanged; otherwise listed names come first, followed by the
     * names already set in code.
     */
    protected void createVectParam(String s) {
	if (!s.equals("")) {
	    StringTokenizer stringtokenizer = new StringTokenizer(s);
	    vectParam = new Vector();
	    for (; stringtokenizer.hasMoreTokens(); vectParam.addElement(stringtokenizer.nextToken())) ;
	    for (int i = 0; i < setVectParam.size(); i++) {
		vectParam.addElement(setVectParam.elementAt(i));
	    }

	}
    }

    protected void emptyVectParam() {
	vectParam = null;
    }

    /**
     * Sends the lower-case form along so all lookups are case-insensitive.
     */
    public String getParameter(String name) {
	return getParameterLocal(name, name.toLowerCase());
    }

    /**
     * Resolves a parameter in this order: myParameters by bare name, by name:key and by each
     * family suffix; then the host page with the same prefixes; then, only when there is no
     * separate host page, the applet tag through superGetParameter. A null name yields an empty
     * string.
     */
    public String getParameterLocal(String name, String lowerName) {
	if (name == null) return "";
	// Unicode support is detected once for all instances, on the first lookup by any of them.
	if (autodetectunicode) {
	    autodetectunicode = false;
	    // The nested lookup sees autodetectunicode already false, so it does not re-enter this
	    // block.
	    String useUnicode = getParameterLocal("useunicode", "useunicode");
	    bugBarUnicode = Parameters.getParameter(this, "true", true);
	    if (useUnicode != null && useUnicode.toLowerCase().equals("false")) unicodeAvailable = false;
	    else unicodeAvailable = testUnicode(new Font("Helvtica", Font.PLAIN, 10));
	}
	if (detectColorDepth) {
	    detectColorDepth = false;
	    // Colour depth is read only when no detectColorDepth parameter is given.
	    if (getParameterLocal("detectColorDepth", "detectcolordepth") == null) try {
		detectColorDepth = false;
		colorDepth = Toolkit.getDefaultToolkit().getColorModel().getPixelSize();
	    } catch (Exception exception) {
		exception("exception detecting color depth ", exception);
	    }
	}
	if (myParameters != null) {
	    String value = (String) myParameters.get(lowerName);
	    // Next tries the name-scoped key: for an object named g1 and key color, g1:color.
	    if (value == null) value = (String) myParameters.get(new String(myNameLower + ":" + lowerName));
	    if (value != null) return value;
	    if (myFamily != null && !myFamily.equals("")) {
		value = (String) myParameters.get(new String(myFamilyLower + ":" + lowerName));
		if (value != null) return value;
		// Walks the family from the longest suffix to the shortest: family a:b:c with key k tries
		// a:b:c:k, then b:c:k, then c:k.
		for (String family = myFamily; family.indexOf(':') != -1;) {
		    family = family.substring(family.indexOf(':') + 1).toLowerCase();
		    value = (String) myParameters.get(new String(family + ":" + lowerName));
		    if (value != null) return value;
		}

	    }
	}
	// A value from the host page ends the lookup; this object's own tag is never read in that
	// case.
	if (panel != null && panel != this) {
	    String value = panel.getParameterLocal(myName + ":" + name, myNameLower + ":" + lowerName);
	    if (value != null) return value;
	    if (myFamily != null && !myFamily.equals("")) {
		String familyValue = panel.getParameterLocal(myFamily + ":" + name, myFamilyLower + ":" + lowerName);
		if (familyValue != null) return familyValue;
		String family = myFamily;
		// Strips one leading family segment per pass; when no colon is left, falls back to the
		// host page's two-argument lookup with this object's name.
		do {
		    if (family.indexOf(':') == -1) return panel.getParameter(myName, name);
		    family = family.substring(family.indexOf(':') + 1);
		    familyValue = panel.getParameter(family + ":" + name);
		} while (familyValue == null);
		return familyValue;
	    } else {
		return panel.getParameter(myName, name);
	    }
	}
	String value = superGetParameter(name, lowerName);
	// Names starting with _ are returned raw, with neither ~ stripping nor decoding.
	if (name.startsWith("_")) {
	    return value;
	}
	// A ~ prefix marks text that is already decoded, such as values taken from the data parameter.
	if (value != null && value.startsWith("~")) {
	    return value.substring(1);
	}
	// Other tag values are decrypted and converted to unicode; a null value is handed to those
	// calls unchanged.
	return Text.paramToUnicode(Special.uncrypt(value));
    }

    public static Color decodeColor(String s) {
	return decodeColor(s, Color.black);
    }

    /**
     * Accepts the listed colour names, case-sensitive, or #rrggbb: #ff8000 gives red 255, green
     * 128, blue 0. Anything else prints the error and returns the given default; #zz0000 makes
     * hexToInt return -17, which the Color constructor rejects, and a string shorter than seven
     * characters fails in substring.
     */
    public static Color decodeColor(String s, Color color) {
	if (s == null) return color;
	if (s.equals("black")) return Color.black;
	if (s.equals("red")) return Color.red;
	if (s.equals("cyan")) return Color.cyan;
	if (s.equals("darkGray")) return Color.darkGray;
	if (s.equals("gray")) return Color.gray;
	if (s.equals("green")) return Color.green;
	if (s.equals("lightGray")) return Color.lightGray;
	if (s.equals("magenta")) return Color.magenta;
	if (s.equals("orange")) return Color.orange;
	if (s.equals("pink")) return Color.pink;
	if (s.equals("blue")) return Color.blue;
	if (s.equals("white")) return Color.white;
	if (s.equals("yellow")) return Color.yellow;
	try {

	    return new Color(hexToInt(s.substring(1, 3)), hexToInt(s.substring(3, 5)), hexToInt(s.substring(5, 7)));
	} catch (Exception exception) {
	    System.out.println("bad Color:" + s + " e=" + exception);
	    exception.printStackTrace(System.out);
	}
	return color;
    }

    /**
     * Any exception from the lookup, such as from a null name, gives black rather than the
     * supplied default.
     */
    public Color getColorParameter(String name, Color color) {
	Color result;
	try {
	    result = decodeColor(getParameter(name), color);
	} catch (Exception exception) {
	    result = Color.black;
	}
	return result;
    }

    /**
     * Accumulates base-16 digits; a non-hex character contributes -1 instead of failing, so zz
     * gives -17, and only a null string reaches the catch and gives 0.
     */
    public static int hexToInt(String s) {
	try {
	    int i = 0;
	    for (int j = 0; j < s.length(); j++) {
		i = i * 16 + Character.digit(s.charAt(j), 16);
	    }

	    return i;
	} catch (Exception exception) {
	    return 0;
	}
    }

    /**
     * Reports the size last given to reshape, through the shared size object.
     */
    public Dimension getMinimumSize() {
	return preferredSize();
    }

    public Dimension preferredSize() {
	size.width = bounds.width;
	size.height = bounds.height;
	return size;
    }

    /**
     * Records the bounds before AWT applies them, so size() of a flying applet, which reads
     * bounds, follows the latest reshape.
     */
    public void reshape(int i, int j, int k, int l) {
	synchronized (lock) {
	    bounds.x = i;
	    bounds.y = j;
	    bounds.width = k;
	    bounds.height = l;
	}
	super.reshape(i, j, k, l);
    }

    /************************************************************************/
    /* Applet methods */
    /************************************************************************/
    public AppletContext getAppletContext() {
	// The applet services in this block go to the host page when one exists other than this
	// object, so embedded components share its context, code base, images, sounds and status line.
	if (panel != null && panel != this) {
	    return panel.getAppletContext();
	} else {
	    return super.getAppletContext();
	}
    }

    /**
     * Builds the info from the object name, a fixed notice line and whatever Applet adds.
     */
    public String getAppletInfo() {
	String info = "";
	if (myName != null) {
	    info = info + "applet: " + myName + "\n";
	}
	info = info + "Copyright 2003 Example University and Example Learning Ltd\n";
	String superInfo = super.getAppletInfo();
	if (superInfo == null) {
	    return info;
	} else {
	    return info + superInfo;
	}
    }

    public AudioClip getAudioClip(URL url) {
	if (panel != null && panel != this) {
	    return panel.getAudioClip(url);
	} else {
	    return super.getAudioClip(url);
	}
    }

    public AudioClip getAudioClip(URL url, String s) {
	if (panel != null && panel != this) {
	    return panel.getAudioClip(url, s);
	} else {
	    return super.getAudioClip(url, s);
	}
    }

    public URL getCodeBase() {
	if (panel != null && panel != this) {
	    return panel.getCodeBase();
	} else {
	    return super.getCodeBase();
	}
    }

    public URL getDocumentBase() {
	if (panel != null && panel != this) {
	    return panel.getDocumentBase();
	} else {
	    return super.getDocumentBase();
	}
    }

    public Image getImage(URL url) {
	if (panel != null && panel != this) {
	    return panel.getImage(url);
	} else {
	    return super.getImage(url);
	}
    }

    public Image getImage(URL url, String s) {
	if (panel != null && panel != this) {
	    return panel.getImage(url, s);
	} else {
	    return super.getImage(url, s);
	}
    }

    public String[][] getParameterInfo() {
	if (panel != null && panel != this) {
	    return panel.getParameterInfo();
	} else {
	    return super.getParameterInfo();
	}
    }

    public void play(URL url) {
	if (panel != null && panel != this) {
	    panel.play(url);
	} else {
	    super.play(url);
	}
    }

    public void play(URL url, String s) {
	if (panel != null && panel != this) {
	    panel.play(url, s);
	} else {
	    super.play(url, s);
	}
    }

    public void showStatus(String s) {
	if (panel != null && panel != this) {
	    panel.showStatus(s);
	} else {
	    super.showStatus(s);
	}
    }

    public void pause(String s) {
	pause(1, s);
    }

    /**
     * Blocks the calling thread for i seconds, logging before and after; an interrupt ends the
     * sleep early.
     */
    public void pause(int i, String s) {
	System.err.println(s + ": sleeping " + i + " seconds...");
	try {
	    Thread.currentThread();
	    Thread.sleep(i * 1000);
	} catch (InterruptedException interruptedexception) {
	    System.err.println("oups!");
	}
	System.err.println("done!");
    }

    public boolean setTabVisible(String tab) {
	return setTabVisible(tab, null);
    }

    /**
     * Shows the tab on the nearest ancestor using CardLayout2 and notifies that ancestor's tab
     * listeners, except source. Returns false when the tab is already showing or no such
     * ancestor exists.
     */
    public boolean setTabVisible(String tab, Object source) {
	// Returning early avoids re-showing the card and re-notifying listeners for the tab already
	// shown.
	if (tab.equals(getTabVisible())) return false;
	Container container = this;
	// Finds the closest ancestor, this object included, whose layout is CardLayout2.
	for (; container != null && !(container.getLayout() instanceof CardLayout2); container = container.getParent()) ;
	if (container != null) {
	    // Invalidate before and validate after the switch so the container lays out the newly
	    // shown card.
	    container.invalidate();
	    ((CardLayout2) container.getLayout()).show(container, tab);
	    container.validate();
	    if (container instanceof PanelApplet) {
		int i = 0;
		do {
		    if (i >= ((PanelApplet) container).tabListeners.size()) break;
		    // The event source is the caller's source when given, otherwise the card container;
		    // the listener that is the source itself is skipped.
		    if (source != ((PanelApplet) container).tabListeners.elementAt(i)) ((TabListener) ((PanelApplet) container).tabListeners.elementAt(i)).tabChanged(new TabEvent(source == null ? (Object) container : source, tab));
		    i++;
		} while (true);
	    }
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Returns an empty string when no ancestor uses CardLayout2.
     */
    public String getTabVisible() {
	Container container = this;
	for (; container != null && !(container.getLayout() instanceof CardLayout2); container = container.getParent()) ;
	if (container != null) return ((CardLayout2) container.getLayout()).getTabVisible();
	else return "";
    }

    /**
     * These add methods take the package's own listener types, which differ from AWT's; testMouse
     * reaches the AWT versions by reflection.
     */
    public void addMouseListener(MouseListener mouselistener) {
	mouseListeners.addElement(mouselistener);
    }

    public void addMouseMotionListener(MouseMotionListener mousemotionlistener) {
	mouseMotionListeners.addElement(mousemotionlistener);
    }

    public void addMouseWheelListener(MouseWheelListener mousewheellistener) {
	mouseWheelListeners.addElement(mousewheellistener);
    }

    public void addKeyListener(KeyListener keylistener) {
	keyListeners.addElement(keylistener);
    }

    public void removeKeyListener(KeyListener keylistener) {
	keyListeners.removeElement(keylistener);
    }

    public void addFocusListener(FocusListener focuslistener) {
	focusListeners.addElement(focuslistener);
    }

    public void addRepaintListener(RepaintListener repaintlistener) {
	repaintListeners.addElement(repaintlistener);
    }

    /**
     * Registers on the nearest CardLayout2 ancestor, not on this object; the listener is dropped
     * when there is none or it is not a PanelApplet.
     */
    public void addTabListener(TabListener tablistener) {
	Container container = this;
	for (; container != null && !(container.getLayout() instanceof CardLayout2); container = container.getParent()) ;
	if (container != null && container instanceof PanelApplet) ((PanelApplet) container).tabListeners.addElement(tablistener);
    }

    /**
     * Old-style handlers return true even when events are disabled or a listener fails. Each first
     * offers the event, in page coordinates, to the host page through flyingHandleEvent, and the
     * listeners run only if the page does not take it.
     */
    public boolean mouseMove(Event event, int x, int y) {
	if (!enableEvents) return true;
	panelIsDrag = false;
	if (flyingHandleEvent(event)) return true;
	try {
	    int k = 0;
	    do {
		if (k >= mouseMotionListeners.size()) break;
		((MouseMotionListener) mouseMotionListeners.elementAt(k)).mouseMoved(new MouseEvent(event));
		k++;
	    } while (true);
	} catch (Exception exception) {
	    // Errors are logged once per run of identical failures: the marker is appended only when
	    // the log does not already end with it.
	    if (doLogKeys && !panelLogKeys.toString().endsWith("ERRORmm;")) {
		panelLogKeys.append(System.currentTimeMillis() - timeLogKeys);
		panelLogKeys.append(":");
		panelLogKeys.append(myName);
		panelLogKeys.append(":(");
		panelLogKeys.append(x);
		panelLogKeys.append(",");
		panelLogKeys.append(y);
		panelLogKeys.append(")ERRORmm;");
	    }
	    exception.printStackTrace();
	}
	return true;
    }

    /**
     * Remembers the position before forwarding so mouseExit can replay a release there.
     */
    public boolean mouseDrag(Event event, int x, int y) {
	if (!enableEvents) return true;
	panelIsDrag = true;
	panelLastMouseDragX = x;
	panelLastMouseDragY = y;
	if (flyingHandleEvent(event)) return true;
	// Set only when the drag reaches this object's listeners, not when the page took it.
	hasBeenDragged = true;

	try {
	    int k = 0;
	    do {
		if (k >= mouseMotionListeners.size()) break;
		((MouseMotionListener) mouseMotionListeners.elementAt(k)).mouseDragged(new MouseEvent(event));
		k++;
	    } while (true);
	} catch (Exception exception) {
	    if (doLogKeys && !panelLogKeys.toString().endsWith("ERRORmg;")) {
		panelLogKeys.append(System.currentTimeMillis() - timeLogKeys);
		panelLogKeys.append(":");
		panelLogKeys.append(myName);
		panelLogKeys.append(":(");
		panelLogKeys.append(x);
		panelLogKeys.append(",");
		panelLogKeys.append(y);
		panelLogKeys.append(")ERRORmg;");
	    }
	    exception.printStackTrace();
	}
	return true;
    }

    public void enableEvents() {
	enableEvents = true;
    }

    public boolean mouseDown(Event event, int x, int y) {
	// Logs the press before any check, so presses ignored later still appear in the key log.
	if (doLogKeys && mouseListeners.size() >= 1) {
	    panelLogKeys.append(System.currentTimeMillis() - timeLogKeys);
	    panelLogKeys.append(":mc[");
	    panelLogKeys.append(myName);
	    panelLogKeys.append("](");
	    panelLogKeys.append(x);
	    panelLogKeys.append(",");
	    panelLogKeys.append(y);
	    panelLogKeys.append(");");
	}
	// Runs when events are disabled, or once per instance when Pack.JSObjectSupport is negative,
	// page, magic and name are known, and neither disableFirstEvent nor disableDisableEvents is
	// "true". It re-enables events and hides the calculator buttons; the press then goes on to the
	// listeners.
	if (!enableEvents || !testDisableEventsNow && Pack.JSObjectSupport < 0 && myPage != null && myMagic != null && myName != null && (getParameter("disableFirstEvent") == null || !getParameter("disableFirstEvent").equals("true")) && (getParameter("disableDisableEvents") == null || !getParameter("disableDisableEvents").equals("true"))) {
	    testDisableEventsNow = true;
	    enableEvents();
	    Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "calculator", "buttons", "hidden");
	}
	panelIsDrag = false;
	if (flyingHandleEvent(event)) {
	    return true;
	} else {
	    // Clears the drag flag so mouseUp can tell a click from a drag.
	    hasBeenDragged = false;
	    // With Pack.RequestFocus the focus is taken before listeners see the press; with no
	    // listeners at all it is taken afterwards.
	    if (Pack.RequestFocus) requestFocus();
	    try {

		for (int k = 0; k < mouseListeners.size(); k++) {
		    ((MouseListener) mouseListeners.elementAt(k)).mousePressed(new MouseEvent(event));
		}

	    } catch (Exception exception) {
		if (doLogKeys && !panelLogKeys.toString().endsWith("ERRORmd;")) {
		    panelLogKeys.append(System.currentTimeMillis() - timeLogKeys);
		    panelLogKeys.append(":");
		    panelLogKeys.append(myName);
		    panelLogKeys.append(":ERRORmd;");
		}
		exception.printStackTrace();
	    }
	    if (mouseListeners.size() == 0) requestFocus();
	    return true;
	}
    }

    public boolean mouseUp(Event event, int x, int y) {
	// Logged before the enable check, like the press.
	if (doLogKeys && mouseListeners.size() >= 1) {
	    panelLogKeys.append(System.currentTimeMillis() - timeLogKeys);
	    panelLogKeys.append(":mu[");
	    panelLogKeys.append(myName);
	    panelLogKeys.append("](");
	    panelLogKeys.append(x);
	    panelLogKeys.append(",");
	    panelLogKeys.append(y);
	    panelLogKeys.append(");");
	}
	if (!enableEvents) return true;
	panelIsDrag = false;
	// The page is told whether this release completes a full click, that is, no drag since the
	// press.
	if (flyingHandleEvent(event, !hasBeenDragged)) return true;
	try {

	    int k = 0;
	    do {
		if (k >= mouseListeners.size()) break;
		MouseListener mouselistener = (MouseListener) mouseListeners.elementAt(k);
		mouselistener.mouseReleased(new MouseEvent(event));
		// mouseClicked is sent only when no drag happened between press and release; a drag
		// sends only mouseReleased.
		if (!hasBeenDragged) mouselistener.mouseClicked(new MouseEvent(event));
		k++;
	    } while (true);
	} catch (Exception exception) {
	    if (doLogKeys && !panelLogKeys.toString().endsWith("ERRORmu;")) {
		panelLogKeys.append(System.currentTimeMillis() - timeLogKeys);
		panelLogKeys.append(":");
		panelLogKeys.append(myName);
		panelLogKeys.append(":ERRORmu;");
	    }
	    exception.printStackTrace();
	}
	return true;
    }

    public boolean mouseEnter(Event event, int x, int y) {
	if (!enableEvents) return true;
	panelIsDrag = false;
	// Entering a component wakes the timer and Pack before the event is handled.
	Timer.WakeUp();
	Pack.wakeUp();
	if (flyingHandleEvent(event)) return true;
	try {

	    int k = 0;
	    do {
		if (k >= mouseListeners.size()) break;
		((MouseListener) mouseListeners.elementAt(k)).mouseEntered(new MouseEvent(event));
		k++;
	    } while (true);
	} catch (Exception exception) {
	    if (doLogKeys && !panelLogKeys.toString().endsWith("ERRORme;")) {
		panelLogKeys.append(System.currentTimeMillis() - timeLogKeys);
		panelLogKeys.append(":");
		panelLogKeys.append(myName);
		panelLogKeys.append(":(");
		panelLogKeys.append(x);
		panelLogKeys.append(",");
		panelLogKeys.append(y);
		panelLogKeys.append(")ERRORme;");
	    }
	    exception.printStackTrace();
	}
	return true;
    }

    public boolean mouseExit(Event event, int x, int y) {
	if (!enableEvents) return true;
	// When a drag leaves the component with Pack.NoMouseCursor on and doUpOnExit set to "true", a
	// release is replayed at the last drag position, so listeners get a mouseUp at the last point
	// they saw.
	if (panelIsDrag && Pack.NoMouseCursor && getParameter("doUpOnExit") != null && getParameter("doUpOnExit").equals("true")) {
	    event.x = panelLastMouseDragX;
	    event.y = panelLastMouseDragY;
	    mouseUp(event, panelLastMouseDragX, panelLastMouseDragY);
	}
	panelIsDrag = false;
	if (flyingHandleEvent(event)) return true;
	try {

	    int k = 0;
	    do {
		if (k >= mouseListeners.size()) break;
		((MouseListener) mouseListeners.elementAt(k)).mouseExited(new MouseEvent(event));
		k++;
	    } while (true);
	} catch (Exception exception) {
	    if (doLogKeys && !panelLogKeys.toString().endsWith("ERRORms;")) {
		panelLogKeys.append(System.currentTimeMillis() - timeLogKeys);
		panelLogKeys.append(":");
		panelLogKeys.append(myName);
		panelLogKeys.append(":(");
		panelLogKeys.append(x);
		panelLogKeys.append(",");
		panelLogKeys.append(y);
		panelLogKeys.append(")ERRORms;");
	    }
	    exception.printStackTrace();
	}
	return true;
    }

    /**
     * With no key listeners it returns false so the event can propagate; otherwise the result
     * depends only on the key, through returnKey.
     */
    public boolean keyDown(Event event, int key) {
	if (!enableEvents) return true;
	if (flyingHandleEvent(event)) {
	    return true;
	}
	if (keyListeners.size() == 0) {
	    return false;
	}
	KeyEvent keyevent = new KeyEvent(event);
	int keyCode = keyevent.getKeyCode();
	// Printable keys 33 to 126 are logged as a quoted character, other keys as their number, so a
	// gives 'a' and the tab key gives 9.
	if (doLogKeys) if (key > 32 && key < 127) {
	    panelLogKeys.append(System.currentTimeMillis() - timeLogKeys);
	    panelLogKeys.append(":'");
	    panelLogKeys.append((char) key);
	    panelLogKeys.append("'");
	} else {
	    panelLogKeys.append(System.currentTimeMillis() - timeLogKeys);
	    panelLogKeys.append(':');
	    panelLogKeys.append(key);
	}
	if (doLogKeys) panelLogKeys.append(';');
	try {

	    // Starting at the last index means only the most recently added key listener receives the
	    // key.
	    int k = keyListeners.size() - 1;
	    do {
		if (k >= keyListeners.size()) break;
		KeyListener keylistener = (KeyListener) keyListeners.elementAt(k);
		// Copy, cut and paste shortcuts are handled here instead of reaching the listener: Ctrl or
		// Meta with C, key 3 or Insert copies; with X or key 24, or Shift+Delete, cuts; with V or
		// key 22, or Shift+Insert, pastes.
		if ((keyCode == KeyEvent.VK_C || key == 3 || keyCode == java.awt.event.KeyEvent.VK_INSERT) && (keyevent.isControlDown() || keyevent.isMetaDown())) copyClipboard();
		else if ((keyCode == KeyEvent.VK_X || key == 24) && (keyevent.isControlDown() || keyevent.isMetaDown()) || keyCode == java.awt.event.KeyEvent.VK_DELETE && keyevent.isShiftDown()) cutClipboard();
		else if ((keyCode == KeyEvent.VK_V || key == 22) && (keyevent.isControlDown() || keyevent.isMetaDown()) || keyCode == java.awt.event.KeyEvent.VK_INSERT && keyevent.isShiftDown()) pasteClipboard();
		else keylistener.keyPressed(keyevent);
		k++;
	    } while (true);
	} catch (Exception exception) {
	    if (doLogKeys && !panelLogKeys.toString().endsWith("ERRORkd;")) {
		panelLogKeys.append(System.currentTimeMillis() - timeLogKeys);
		panelLogKeys.append(":");
		panelLogKeys.append(myName);
		panelLogKeys.append(":ERRORkd;");
	    }
	    exception.printStackTrace();
	}
	return returnKey(key);
    }

    /**
     * True for Tab and key value 14, so those keys are reported as handled and all others as not
     * handled.
     */
    protected boolean returnKey(int key) {
	return (key == Event.TAB || key == 14);
    }

    public boolean keyUp(Event event, int key) {
	if (!enableEvents) return true;
	if (flyingHandleEvent(event)) {
	    return true;
	}
	if (keyListeners.size() == 0) return false;

	// As in keyDown, only the last listener is called; it receives keyTyped then keyReleased, and
	// exceptions are not caught here.
	for (int j = keyListeners.size() - 1; j < keyListeners.size(); j++) {
	    KeyListener keylistener = (KeyListener) keyListeners.elementAt(j);
	    keylistener.keyTyped(new KeyEvent(event));
	    keylistener.keyReleased(new KeyEvent(event));
	}

	return returnKey(key);
    }

    public boolean gotFocus(Event event, Object what) {
	// The focus listeners are skipped when the host page takes the event.
	if (flyingHandleEvent(event)) return true;
	if (doLogKeys && focusListeners.size() >= 1) {
	    panelLogKeys.append(System.currentTimeMillis() - timeLogKeys);
	    panelLogKeys.append(":fg[");
	    panelLogKeys.append(myName);
	    panelLogKeys.append("];");
	}
	try {

	    for (int i = 0; i < focusListeners.size(); i++) {
		FocusEvent focusevent = new FocusEvent(event);
		((FocusListener) focusListeners.elementAt(i)).focusGained(focusevent);
	    }

	} catch (Exception exception) {
	    if (doLogKeys && !panelLogKeys.toString().endsWith("ERRORfg;")) {
		panelLogKeys.append(System.currentTimeMillis() - timeLogKeys);
		panelLogKeys.append(":");
		panelLogKeys.append(myName);
		panelLogKeys.append(":ERRORfg;");
	    }
	    exception.printStackTrace();
	}
	return true;
    }

    public void requestFocus() {
	super.requestFocus();
    }

    public boolean lostFocus(Event event, Object what) {
	// With Pack.isFirefox and Pack.NoMouseCursor set and the Pack.removeFix check true, losing
	// focus forces a full repaint unless needForceRepaint is set.
	if (Pack.isFirefox && Pack.NoMouseCursor && Pack.removeFix("fix0201") && !needForceRepaint) myFullRepaint();
	// The page is told of the loss, but unlike gotFocus the listeners run whatever it answers.
	flyingHandleEvent(event);
	if (doLogKeys && focusListeners.size() >= 1) {
	    panelLogKeys.append(System.currentTimeMillis() - timeLogKeys);
	    panelLogKeys.append(":fl_");
	    panelLogKeys.append(focusListeners.size());
	    panelLogKeys.append("[");
	    panelLogKeys.append(myName);
	    panelLogKeys.append("];");
	}
	int passedNull = -1;
	try {

	    for (int i = 0; i < focusListeners.size(); i++) {
		// Remembers the index of a null listener, whose call then fails, so the error log can name
		// it.
		if (focusListeners.elementAt(i) == null) passedNull = i;
		FocusEvent focusevent = new FocusEvent(event);
		((FocusListener) focusListeners.elementAt(i)).focusLost(focusevent);
	    }

	} catch (Exception exception) {
	    if (doLogKeys && !panelLogKeys.toString().endsWith("ERRORfl;")) {
		panelLogKeys.append(System.currentTimeMillis() - timeLogKeys);
		panelLogKeys.append(":");
		if (event == null) panelLogKeys.append(myName + "_Event=" + event + "_what=" + what);
		else panelLogKeys.append(myName + "_Event=" + event + "_what=" + what + "_e.arg=" + event.arg + "_e.evt=" + event.evt);
		if (passedNull != -1) {
		    panelLogKeys.append(":");
		    panelLogKeys.append(passedNull);
		}
		panelLogKeys.append(":ERRORfl;");
	    }
	    exception.printStackTrace();
	}
	return true;
    }

    public Cursor getMyJdkCursor() {
	return myCursor;
    }

    public void setMyJdkCursor(Cursor cursor) {
	// The cursor is always stored but applied to the enclosing Frame or Dialog only when
	// Pack.NoMouseCursor is false.
	myCursor = cursor;
	if (Pack.NoMouseCursor) return;
	myFrame = getMyFrame();
	if (myFrame != null) if (myFrame instanceof Frame) ((Frame) myFrame).setCursor(cursor.getType());
	else if (myFrame instanceof Dialog) ((Dialog) myFrame).setCursor(new java.awt.Cursor(cursor.getType()));
    }

    public void setMyFrame(Window frame) {
	// Passes the window to the parent when it is a PanelApplet; that parent does the same, so
	// every PanelApplet ancestor in the chain gets it. The loop body runs at most once.
	myFrame = frame;
	Component component = this;
	do {
	    if (component.equals(component.getParent()) || !(component.getParent() instanceof PanelApplet)) break;
	    ((PanelApplet) component.getParent()).setMyFrame(frame);
	    break;
	} while (true);
    }

    public Window getMyFrame() {
	// With no cached window, walks up until a Frame, the top or a self-parent; a PanelPage or
	// PanelPage2 on the way that can name a window itself becomes myFather and supplies it.
	if (myFrame == null) {
	    Component component = this;
	    do {
		if (component == null || component instanceof Frame || component.equals(component.getParent())) break;
		component = component.getParent();
		if (!(component instanceof PanelPage2) && !(component instanceof PanelPage)) continue;
		myFather = (PanelApplet) component;
		if (myFather.getMyFrame() == null) myFather = null;
		else break;
	    } while (true);
	    if (myFather != null) myFrame = myFather.getMyFrame();
	    else myFrame = (Frame) component;
	}
	// Once a father exists, its window is re-read on every call so later changes there are seen.
	if (myFather != null) myFrame = myFather.getMyFrame();
	return myFrame;
    }

    public boolean setJsCartoon(String jsCartoon, String text) {
	// jsCartoon is action:target:function. The frame route below needs the Pack.removeFix check
	// false, frame_cartoon inside jsCartoon, a non-empty frame_cartoon parameter and non-empty
	// text; otherwise non-empty text becomes a call function('page','magic','name','text'); sent
	// to target, and true is returned only for the action hideCartoon. showCartoon:t:f with it's
	// sends f('P','M','N','it\'s');.
	if (Pack.removeFix("feature0131") || jsCartoon.indexOf("frame_cartoon") <= -1 || getParameter("frame_cartoon") == null || getParameter("frame_cartoon").equals("") || text == null || text.equals("")) {
	    StringTokenizer stringtokenizer = new StringTokenizer(jsCartoon, ":", false);
	    String action = stringtokenizer.nextToken();
	    if (text != null && !text.equals("")) {
		String target = stringtokenizer.nextToken();
		StringBuffer call = new StringBuffer();
		call.append(stringtokenizer.nextToken() + "('" + myPage + "','" + myMagic + "','" + myName + "','");
		// Quotes, backslashes and newlines are escaped so that the text stays inside one
		// single-quoted JS string.
		StringTokenizer stringtokenizer1 = new StringTokenizer(text, "'\n\\", true);
		do {
		    if (!stringtokenizer1.hasMoreTokens()) break;
		    String token = stringtokenizer1.nextToken();
		    if (token.equals("\\")) call.append("\\\\");
		    else if (token.equals("'")) call.append("\\'");
		    else if (token.equals("\n")) call.append("\\n");
		    else call.append(token);
		} while (true);
		call.append("');");
		Vector vector = new Vector(3);
		vector.addElement(call.toString());
		vector.addElement("EE/dhtml");
		vector.addElement("server");
		Pack.sendMessageNow(myPage, myMagic, myName, target, myMagic, "doc", "JSmessage", vector);
	    }
	    return action.equals("hideCartoon");
	} else {
	    // Frame route: clearing updateAfterCartoonFrame blocks the close-frame step of
	    // cleanCartoon and cleanPopupCartoon until updateAfterCartoonFrame() sets it again; the
	    // text is shown in the frame and reported as handled.
	    updateAfterCartoonFrame = false;
	    Vector vector1 = new Vector();
	    vector1.addElement(text);
	    Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, getParameter("frame_cartoon"), "showCartoonFrame", vector1);
	    return true;
	}
    }

    public void cleanCartoon() {
	// The cartoon frame is closed only when js_cartoon names frame_cartoon, the frame parameter is
	// set, updateCloseCartoonFrame is "true" and updateAfterCartoonFrame is set; the cartoon is
	// emptied in every case.
	if (!Pack.removeFix("feature0131") && getParameter("js_cartoon") != null && getParameter("js_cartoon").indexOf("frame_cartoon") > -1 && getParameter("frame_cartoon") != null && !getParameter("frame_cartoon").equals("") && getParameter("updateCloseCartoonFrame") != null && getParameter("updateCloseCartoonFrame").equalsIgnoreCase("true") && updateAfterCartoonFrame) Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, getParameter("frame_cartoon"), "closeFrame", null);
	setCartoon("");
    }

    public void setCartoon(String s) {
	setCartoon(s, null);
    }

    public void setCartoon(String s, Vector vector) {
	// Tries the JavaScript route first and stops when it handled the text; otherwise resets the
	// cartoon object on cartoon_page with the text, or with text and vector as a two-element
	// Vector.
	if (!Pack.removeFix("feature0102") && getParameter("js_cartoon") != null && !getParameter("js_cartoon").equals("") && setJsCartoon(getParameter("js_cartoon"), s)) return;
	if (vector == null) Pack.sendMessageNow(myPage, myMagic, myName, getParameter("cartoon_page"), myMagic, "cartoon", "resetDisplay", s);
	else {
	    Vector vector1 = new Vector(2);
	    vector1.addElement(s);
	    vector1.addElement(vector);
	    Pack.sendMessageNow(myPage, myMagic, myName, getParameter("cartoon_page"), myMagic, "cartoon", "resetDisplay", vector1);
	}
    }

    public void setCartoonAnsEd(String s) {
	Pack.sendMessageNow(myPage, myMagic, myName, getParameter("cartoon_page"), myMagic, "cartoon", "resetDisplayAnsEd", s);
    }

    public PanelPage2 getPanelPage2Parent() {
	// Resolves and caches the hosts once; after a call that finds either, the lookup is not
	// repeated.
	if (PanelParent == null && PP2Parent == null) {
	    PanelParent = (PanelApplet) getPanelPageParent();
	    if (panel instanceof PanelPage2) {
		PP2Parent = (PanelPage2) panel;
	    } else {
		String pageName = getParameter("panelPage2:name");
		if (pageName != null) {
		    Object obj = Pack.getObject(myPage, myMagic, pageName);
		    if (obj != null && obj instanceof PanelPage2) PP2Parent = (PanelPage2) obj;
		}
	    }
	}
	return PP2Parent;
    }

    public void cleanPopupCartoon() {
	// When the PanelPage2 host uses usePP2Tut, the flag is combined with the host's, so the frame
	// is closed only when both allow it.
	if (!Pack.removeFix("feature0141") && getPanelPage2Parent() != null && Parameters.getParameter(this, getPanelPage2Parent().myName + ":usePP2Tut", false)) updateAfterCartoonFrame = getPanelPage2Parent().updateAfterCartoonFrame && updateAfterCartoonFrame;
	if (!Pack.removeFix("feature0131") && getParameter("js_cartoon") != null && getParameter("js_cartoon").indexOf("frame_cartoon") > -1 && getParameter("frame_cartoon") != null && !getParameter("frame_cartoon").equals("") && getParameter("updateCloseCartoonFrame") != null && getParameter("updateCloseCartoonFrame").equalsIgnoreCase("true") && updateAfterCartoonFrame) Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, getParameter("frame_cartoon"), "closeFrame", null);
	setPopupCartoon("");
    }

    public void cleanPopupCartoon(boolean popupOnFront) {
	setPopupCartoon("", popupOnFront);
    }

    public void setPopupCartoon(String text, boolean popupOnFront) {
	setPopupCartoon(text, -1, -1, -1, -1, popupOnFront);
    }

    public void setPopupCartoon(String text) {
	setPopupCartoon(text, -1, -1, -1, -1, false);
    }

    public void setPopupCartoon(String text, int x, int y) {
	setPopupCartoon(text, x, y, -1, -1, false);
    }

    public void setPopupCartoon(String text, int x, int y, int width, int height) {
	setPopupCartoon(text, x, y, width, height, false);
    }

    /**
     * Negative position or size arguments mean "default". The default is a size of at most
     * 250×100, kept a margin (20, or 30 with fix0246) inside the host, centred on this object. An
     * empty or null text removes the popup. popupOnFront skips JavaScript cartoons and is passed to
     * showPopup.
     */
    public void setPopupCartoon(String text, int x, int y, int width, int height, boolean popupOnFront) {
	// JavaScript cartoons take precedence unless popupOnFront is set.
	if (!Pack.removeFix("feature0102") && getParameter("js_cartoon") != null && !getParameter("js_cartoon").equals("") && !popupOnFront) if (setJsCartoon(getParameter("js_cartoon"), text)) return;
	// Same lazy host resolution as getPanelPage2Parent.
	if (PanelParent == null && PP2Parent == null) {
	    PanelParent = (PanelApplet) getPanelPageParent();
	    if (panel instanceof PanelPage2) {
		PP2Parent = (PanelPage2) panel;
	    } else {
		String pageName = getParameter("panelPage2:name");
		if (pageName != null) {
		    Object obj = Pack.getObject(myPage, myMagic, pageName);
		    if (obj != null && obj instanceof PanelPage2) PP2Parent = (PanelPage2) obj;
		}
	    }
	}
	// The margin becomes 30 when the Pack.removeFix check is false, otherwise it stays 20.
	int margin = 20;
	if (!Pack.removeFix("fix0246")) margin = 30;
	if (PP2Parent != null) {
	    if (text == null || text.equals("")) {
		PP2Parent.cleanPopup("headTop_popup_" + PP2Parent.myName);
		return;
	    }
	    // The default size fits inside the PanelPage2 minus the margin: a host 200 wide with
	    // margin 30 gives a popup 170 wide.
	    PopupW = Math.min(250, PP2Parent.size().width - margin);
	    PopupH = Math.min(100, PP2Parent.size().height - margin);
	    PopupW = width == -1 ? PopupW : width;
	    PopupH = height == -1 ? PopupH : height;
	    MediaPopup mediapopup = PP2Parent.createPopup(MediaHTMLText.N_To_BR(text), ",align=center,w=" + PopupW);
	    if (x == -1) {
		// Centres on this object; if that falls left of the host, centres in the host instead,
		// then clamps to 0. An object at x 10, width 100, with a 250-wide popup in a 400-wide host
		// gives 10 - 75 = -65, so x becomes (400 - 250) / 2 = 75.
		PopupX = PP2Parent.getX(myName) + (size().width - PopupW) / 2;
		if (PopupX < 0) PopupX = (PP2Parent.size().width - PopupW) / 2;
		if (PopupX < 0) PopupX = 0;
	    } else {
		PopupX = x;
	    }
	    if (y == -1) {
		PopupY = PP2Parent.getY(myName) + (size().height - PopupH) / 2;
		if (PopupY < 0) PopupY = (PP2Parent.size().height - PopupH) / 2;
		if (PopupY < 0) PopupY = 0;
	    } else {
		PopupY = y;
	    }
	    if (popupOnFront) PP2Parent.showPopup(mediapopup, PopupX, PopupY, true, true, true);
	    else PP2Parent.showPopup(mediapopup, PopupX, PopupY, true);
	}
	// After a PanelPage2 popup, execution continues here, so the flying Display path also runs
	// when PanelParent is set.
	if (PanelParent == null) return;
	// Empty text hides an existing flying popup and drops its off-screen graphics; the Display
	// object is kept for reuse.
	if (text == null || text.equals("")) if (myPopupCartoon != null) {
	    PanelParent.removeFlyingApplet(myPopupCartoon);
	    myPopupCartoon.repaint();
	    myPopupCartoon.resetFlyingGraphics();
	    PopupVisible = false;
	    return;
	} else {
	    return;
	}
	// The first use builds and positions the flying Display; later calls with a visible popup only
	// send it the new text through resetDisplay.
	if (myPopupCartoon == null) {
	    myPopupCartoon = new Display();
	    myPopupCartoon.setFlying(PanelParent);
	    myPopupCartoon.setParameter("page", myPage);
	    myPopupCartoon.setParameter("magic", myMagic);
	    myPopupCartoon.setParameter("name", myName + "_flyingPopup");
	    myPopupCartoon.setParameter("position", "center");
	    myPopupCartoon.setParameter("isCartoon", "false");
	    myPopupCartoon.setParameter("printMode", "false");
	    myPopupCartoon.setParameter("bulleColor", "#ffffcc");
	    myPopupCartoon.setParameter("modeFlying", "true");
	    myPopupCartoon.setParameter("message", text);
	    myPopupCartoon.setParameter("FillBackGround", "false");
	    myPopupCartoon.setParameter("StandartHeight", "false");
	    myPopupCartoon.init();
	    Point point = getLocationInPanelPage();
	    // When the Pack.removeFix check is false the default size is bounded by this object's size
	    // minus the margin; otherwise it is a fixed 250×100.
	    if (!Pack.removeFix("fix0246")) {
		PopupW = Math.min(250, size().width - margin);
		PopupH = Math.min(100, size().height - margin);
		PopupW = width == -1 ? PopupW : width;
		PopupH = height == -1 ? PopupH : height;
	    } else {
		PopupW = width == -1 ? 250 : width;
		PopupH = height == -1 ? 100 : height;
	    }
	    // The default position centres the popup on this object in page coordinates.
	    if (x == -1) PopupX = point.x + (size().width - PopupW) / 2;
	    else PopupX = x;
	    if (y == -1) PopupY = point.y + (size().height - PopupH) / 2;
	    else PopupY = y;
	    PanelParent.insertFlyingApplet(myPopupCartoon, PopupX, PopupY, PopupW, PopupH);
	    myPopupCartoon.isStaticFlyingApplet = false;
	    myPopupCartoon.start();
	    myPopupCartoon.repaint();
	    PopupVisible = true;
	} else if (text != null && !text.equals("") && myPopupCartoon != null && PopupVisible) Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, myName + "_flyingPopup", "resetDisplay", text);
	else if (text != null && !text.equals("") && myPopupCartoon != null && !PopupVisible) {
	    // A hidden popup gets the new text and is reinserted at the last stored position and size,
	    // ignoring the geometry arguments of this call.
	    Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, myName + "_flyingPopup", "resetDisplay", text);
	    PanelParent.insertFlyingApplet(myPopupCartoon, PopupX, PopupY, PopupW, PopupH);
	    myPopupCartoon.isStaticFlyingApplet = false;
	    myPopupCartoon.repaint();
	    PopupVisible = true;
	}
    }

    public void cleanPopupAnsEd() {
	setPopupAnsEd("");
    }

    public void setPopupAnsEd(String s) {
	setPopupAnsEd(s, true);
    }

    /**
     * Builds a new AnsEd every time a text is given. Its size is the laid-out equation size plus 8
     * pixels when bordered is set. For example, a 40×20 equation becomes a 48×28 popup.
     * bordered also sets whether the popup is static.
     */
    public void setPopupAnsEd(String recall, boolean bordered) {
	// Empty input removes the current equation popup and drops its graphics without discarding the
	// object.
	if (recall == null || recall.equals("")) if (myPopupAnsEd != null && PanelParent != null) {
	    PanelParent.removeFlyingApplet(myPopupAnsEd);
	    myPopupAnsEd.repaint();
	    myPopupAnsEd.resetFlyingGraphics();
	    return;
	} else {
	    return;
	}
	// Any previous popup is removed before the new one replaces it.
	if (myPopupAnsEd != null && PanelParent != null) PanelParent.removeFlyingApplet(myPopupAnsEd);
	PanelParent = (PanelApplet) getPanelPageParent();
	if (PanelParent == null) return;
	myPopupAnsEd = new AnsEd();
	myPopupAnsEd.setFlying(PanelParent);
	myPopupAnsEd.setParameter("page", myPage);
	myPopupAnsEd.setParameter("magic", myMagic);
	myPopupAnsEd.setParameter("name", myName + "_flyingAnsEd");
	myPopupAnsEd.setParameter("RECALL", recall);
	myPopupAnsEd.setParameter("NORESTART", "true");
	myPopupAnsEd.setParameter("BACKCOLOR", "#ffffcc");
	myPopupAnsEd.setParameter("SIZEEQUA", "12");
	myPopupAnsEd.setParameter("marginX", "2");
	myPopupAnsEd.setParameter("marginY", "2");
	myPopupAnsEd.setParameter("form", "Void");
	myPopupAnsEd.setParameter("BORDERVISIBLE", String.valueOf(bordered));
	myPopupAnsEd.setParameter("FILLBACK", String.valueOf(bordered));
	myPopupAnsEd.setParameter("noCalcFontInInit", "true");
	myPopupAnsEd.init();
	// The equation size is known only after fonts, size and mode are set and CalcDrawEquation lays
	// it out, here within a 1000×1000 area.
	eqBase eqbase = myPopupAnsEd.theMakeEquation.GetEquation();
	Graphics g = PanelParent.getGraphics();
	myPopupAnsEd.CalcFonts(g, myPopupAnsEd.sizeEqua);
	myPopupAnsEd.ChangeSize(g, 0);
	myPopupAnsEd.SetMode(g, 0);
	eqbase.CalcDrawEquation(myPopupAnsEd, g, 1000, 1000);
	Point point = getLocationInPanelPage();
	PopupW = eqbase.getW() + (bordered ? 8 : 0);
	PopupH = eqbase.getH() + (bordered ? 8 : 0);
	// Centres the popup on this object in page coordinates.
	PopupX = point.x + (size().width - PopupW) / 2;
	PopupY = point.y + (size().height - PopupH) / 2;
	PanelParent.insertFlyingApplet(myPopupAnsEd, PopupX, PopupY, PopupW, PopupH);
	myPopupAnsEd.isStaticFlyingApplet = bordered;
	myPopupAnsEd.start();
	myPopupAnsEd.repaint();
    }

    /************************************************************************/
    /* Flying Methods */
    /************************************************************************/
    public Component add(Component component) {
	// Embedded applets use the normal AWT add; flying ones hand the child to the host page
	// instead.
	if (!isFlyingApplet) {
	    super.add(component);
	} else {
	    add(component, null, -1);
	}
	return component;
    }

    public void add(Component component, Object constraints) {
	if (!isFlyingApplet) {
	    super.add(component, constraints);
	} else {
	    add(component, constraints, -1);
	}
    }

    public Component add(Component component, int i) {
	if (!isFlyingApplet) {
	    super.add(component, i);
	} else {
	    add(component, null, i);
	}
	return component;
    }

    public Component add(String s, Component component) {
	if (!isFlyingApplet) {
	    super.add(s, component);
	} else {
	    add(component, s, -1);
	}
	return component;
    }

    /**
     * While flying, the child must be a PanelApplet: it is inserted on the page at this applet's
     * page position and size with this applet's event mode and options, takes this applet's name
     * if it has none and its static flag, and this applet leaves the page with statics kept.
     * constraints and index are not used then.
     */
    public void add(Component component, Object constraints, int index) {
	if (!isFlyingApplet) {
	    super.add(component, constraints, index);
	} else {
	    try {
		PanelApplet page = (PanelApplet) panel;
		Point point = getLocationInPanelPage();
		PanelApplet child = (PanelApplet) component;
		if (child.myName == null) child.myName = myName;
		page.insertFlyingApplet(child, point.x, point.y, bounds.width, bounds.height, flyerHandleEvent, flyerOptions);
		child.isStaticFlyingApplet = isStaticFlyingApplet;
		if (myFlyingChild == null) myFlyingChild = new Vector();
		myFlyingChild.addElement(child);
		page.removeFlyingApplet(this, true);
	    } catch (RuntimeException runtimeexception) {
		System.out.println(myName + " Error adding child to Flying Applet");
		throw runtimeexception;
	    }
	}
    }

    /**
     * Forwards to the page; does nothing when this object is its own page or has none.
     */
    public void removeFlyingApplet(PanelApplet applet) {
	PanelApplet page = (PanelApplet) getPanelPageParent();
	if (page != null && page != this) page.removeFlyingApplet(applet);
    }

    public void removeFlyingApplet(PanelApplet applet, boolean keepStatics) {
	PanelApplet page = (PanelApplet) getPanelPageParent();
	if (page != null && page != this) page.removeFlyingApplet(applet, keepStatics);
    }

    /**
     * Makes getGraphics build a fresh off-screen image on next use.
     */
    public void resetFlyingGraphics() {
	myFlyingGraphics = null;
	myFlyingImage = null;
    }

    public void setFlying(PanelApplet host) {
	setFlying(host, null, null);
    }

    public void setFlying(PanelApplet host, String handleEvent) {
	setFlying(host, handleEvent, null);
    }

    public void setFlying(PanelApplet host, String handleEvent, String options) {
	// Switches the object to flying mode: the host becomes its parent, and its panel becomes the
	// host's page.
	isFlyingApplet = true;
	myParent = host;
	flyerHandleEvent = handleEvent;
	flyerOptions = options;
	setPanel(host.panel);
	if (panel == null || panel == this) {
	    panel = host.getPanelPageParent();
	}
    }

    /**
     * Propagates the flag to children added while flying; a failing child rethrows and stops the
     * loop.
     */
    public void setStaticFlyingApplet(boolean isStatic) {
	isStaticFlyingApplet = isStatic;
	if (myFlyingChild != null) {
	    int i = myFlyingChild.size();
	    for (int j = 0; j < i; j++) {
		try {
		    ((PanelApplet) myFlyingChild.elementAt(j)).isStaticFlyingApplet = isStatic;
		} catch (RuntimeException runtimeexception) {
		    throw runtimeexception;
		}
	    }

	}
    }

    public PanelPageInterface getPanelPageParent() {
	return panel;
    }

    /**
     * Sums component locations up to, but not including, the page: at (5,5) inside a container at
     * (10,20) on the page gives (15,25). If the page is not an ancestor, the sum runs to the top.
     */
    public Point getLocationInPanelPage() {
	PanelApplet page = (PanelApplet) getPanelPageParent();
	int x = 0;
	int y = 0;
	for (Component component = this; (component != null) & (component != page); component = component.getParent()) {
	    Point point = component.location();
	    x += point.x;
	    y += point.y;
	}

	return new Point(x, y);
    }

    public void insertFlyingApplet(PanelApplet applet, int x, int y, int width, int height) {
	insertFlyingApplet(applet, x, y, width, height, null, null);
    }

    public void insertFlyingApplet(PanelApplet applet, int x, int y, int width, int height, String handleEvent) {
	insertFlyingApplet(applet, x, y, width, height, handleEvent, null);
    }

    /**
     * Converts the rectangle from this object's coordinates to page coordinates before forwarding:
     * x 10 on an object at page x 40 becomes 50.
     */
    public void insertFlyingApplet(PanelApplet applet, int x, int y, int width, int height, String handleEvent, String options) {
	Point point = getLocationInPanelPage();
	PanelApplet page = (PanelApplet) getPanelPageParent();
	if (page != null && page != this) page.insertFlyingApplet(applet, point.x + x, point.y + y, width, height, handleEvent, options);
    }

    public Dimension size() {
	// A flying applet reports its bounds size as a new Dimension each time.
	if (isFlyingApplet) {
	    return new Dimension(bounds.width, bounds.height);
	} else {
	    return super.size();
	}
    }

    public Dimension getSize() {
	if (isFlyingApplet) {
	    return size();
	} else {
	    return super.getSize();
	}
    }

    protected void checkNewTopComponent(Component component) {
	// Adds a PanelApplet to myTopComponent once; null, this object and other component types are
	// ignored.
	if (component == null || component == this || myTopComponent == null) return;
	if (component instanceof PanelApplet) {
	    int i = myTopComponent.size();
	    for (int j = 0; j < i; j++) {
		if (myTopComponent.elementAt(j).equals(component)) return;
	    }

	    myTopComponent.addElement(component);
	}
    }

    /**
     * Descends from the page to the deepest component at the point, converting the point into each
     * container's coordinates; stops when locate returns null, a non-container or the container
     * itself.
     */
    protected Component componentAt(int i, int j) {
	Container container = (PanelApplet) getPanelPageParent();
	if (container == null) return null;
	Container inner = null;
	Component component = container.locate(i, j);
	for (; component != null && component != inner && component instanceof Container; component = inner.locate(i, j)) {
	    inner = (Container) component;
	    i -= inner.location().x;
	    j -= inner.location().y;
	}

	return component;
    }

    /**
     * Probes 13 page points: the four corners and a 3 by 3 grid at 0, 1/3 and 2/3 of the width and
     * height. For bounds (0,0,90,60) the grid columns are 0, 30 and 60 and the rows 0, 20 and 40.
     */
    protected void initMyTopComponent() {
	myTopComponent = new Vector();
	int i = 3;
	checkNewTopComponent(componentAt(bounds.x, bounds.y));
	checkNewTopComponent(componentAt(bounds.x + bounds.width, bounds.y));
	checkNewTopComponent(componentAt(bounds.x, bounds.y + bounds.height));
	checkNewTopComponent(componentAt(bounds.x + bounds.width, bounds.y + bounds.height));
	for (int j = 0; j < i; j++) {
	    int k = bounds.x + bounds.width * j / i;
	    for (int l = 0; l < i; l++) {
		checkNewTopComponent(componentAt(k, bounds.y + bounds.height * l / i));
	    }

	}

    }

    public void selfRepaintFlyingApplet() {
	// Repaints every component under the flyer, then validates and repaints the page.
	if (!isFlyingApplet) return;
	if (myTopComponent == null) initMyTopComponent();
	for (int i = 0; i < myTopComponent.size(); i++) {
	    try {
		((PanelApplet) myTopComponent.elementAt(i)).repaint();
	    } catch (RuntimeException runtimeexception) {
		throw runtimeexception;
	    }
	}

	PanelApplet myapplet;
	if ((myapplet = (PanelApplet) getPanelPageParent()) != null && myapplet != this) {
	    myapplet.validate();
	    myapplet.repaint();
	}
    }

    /**
     * Returns the Graphics of the first covered component containing the shifted point, translated
     * so that drawing in this flyer's coordinates lands in place on it; null when none matches.
     * unTranslatTopGraphics must follow, and only one translation is remembered at a time.
     */
    public Graphics getTopGraphicsTranslated(int x, int y) {
	if (myTopComponent == null) initMyTopComponent();
	int k = myTopComponent.size();
	for (int l = 0; l < k; l++) {
	    try {
		PanelApplet covered = (PanelApplet) myTopComponent.elementAt(l);
		if (!covered.contains(x + bounds.x, y + bounds.y)) continue;
		Point point = covered.getLocationInPanelPage();
		_flying_translated_x = bounds.x - point.x;
		_flying_translated_y = bounds.y - point.y;
		_flying_translated_g = covered.getGraphics();
		_flying_translated_g.translate(_flying_translated_x, _flying_translated_y);
		return _flying_translated_g;
	    } catch (RuntimeException runtimeexception) {
		throw runtimeexception;
	    }
	}

	return null;
    }

    public void unTranslatTopGraphics() {
	// Undoes the last translation and resets the stored offset.
	if (_flying_translated_g != null) _flying_translated_g.translate(-_flying_translated_x, -_flying_translated_y);
	_flying_translated_x = 0;
	_flying_translated_y = 0;
    }

    public void repaintFlyingApplet(Component component, Image image, int x, int y, int width, int height) {
	try {
	    repaintFlyingApplet(component, image.getGraphics(), x, y, width, height);
	} catch (RuntimeException runtimeexception) {
	    runtimeexception.printStackTrace();
	    throw runtimeexception;
	}
    }

    public void repaintFlyingApplet(Component component, Graphics graphics, int x, int y, int width, int height) {
	try {
	    // Flying applets stop here; others forward the area in page coordinates to the page.
	    if (isFlyingApplet) return;
	    Point point = getLocationInPanelPage();
	    PanelApplet page = (PanelApplet) getPanelPageParent();
	    if (page == null || page == this) return;
	    page.repaintFlyingApplet(component, graphics, x + point.x, y + point.y, width, height);
	} catch (RuntimeException runtimeexception) {
	    runtimeexception.printStackTrace();
	    throw runtimeexception;
	}
    }

    public boolean flyingHandleEvent(Event event) {
	return flyingHandleEvent(event, false);
    }

    public boolean flyingHandleEvent(Event event, boolean fullClick) {
	// Flying applets get false, so they handle their own events. Others give the page a copy in
	// page coordinates with the page as target; only time, id, position, key and modifiers are
	// copied. true means the page took the event.
	if (isFlyingApplet) return false;
	PanelApplet page = (PanelApplet) getPanelPageParent();
	if (page != null && page != this) {
	    Point point = getLocationInPanelPage();
	    return page.flyingHandleEvent(new Event(getPanelPageParent(), event.when, event.id, event.x + point.x, event.y + point.y, event.key, event.modifiers), fullClick);
	} else {
	    return false;
	}
    }

    public void repaint() {
	if (isFlyingApplet) {
	    selfRepaintFlyingApplet();
	} else {
	    super.repaint();
	}
	// Repaint listeners are told of every request, flying or not.
	int i = repaintListeners.size();
	for (int j = 0; j < i; j++) ((RepaintListener) repaintListeners.elementAt(j)).repaintAsked(new RepaintEvent(this));
    }

    public void bigRepaint() {
	((PanelApplet) getPanelPageParent()).bigRepaint();
    }

    public void notifyRepaintListener() {
	int i = repaintListeners.size();
	for (int j = 0; j < i; j++) ((RepaintListener) repaintListeners.elementAt(j)).repaintAsked(new RepaintEvent(this));
    }

    /************************************************************************/
    /* System Access Methods */
    /************************************************************************/
    public Image createImage(int width, int height) {
	// Counts the request before any check.
	nbImages++;
	Image image = null;
	int imageWidth = width;
	int imageHeight = height;
	// Non-positive sizes give null when the Pack.removeFix check is true, otherwise a 1×1 image:
	// createImage(0, 50) yields 1×1.
	if (width <= 0 || height <= 0) if (Pack.removeFix("fix0116")) return null;
	else {
	    imageWidth = 1;
	    imageHeight = 1;
	}
	try {

	    image = super.createImage(imageWidth, imageHeight);
	} catch (Throwable throwable) {
	    exception("1 createImage : ", throwable);
	}
	// With no distinct parent to ask there is no fallback, so the failure is reported and null
	// returned.
	if (image == null && (getParent() == null || this == getParent())) {
	    alert(myName + ".createImage(" + imageWidth + "," + imageHeight + ") failed");
	    return null;
	}
	// Falls back to the parent's createImage when this component could not create one.
	if (image == null) try {
	    image = getParent().createImage(imageWidth, imageHeight);
	} catch (Throwable throwable1) {
	    exception("2 createImage : ", throwable1);
	}
	return image;
    }

    public void lostOwnership(Clipboard clipboard, Transferable transferable) {
    }

    public boolean setJavaWindowsClipboard(String text) {
	// Empty or null text returns true without touching the clipboard; otherwise newlines and
	// double quotes are backslash-escaped first, so a line break is stored as backslash followed
	// by n.
	if (text == null || text.equals("")) return true;
	StringTokenizer stringtokenizer = new StringTokenizer(text, "\n\"", true);
	StringBuffer stringbuffer = new StringBuffer();
	while (stringtokenizer.hasMoreTokens()) {
	    String token = stringtokenizer.nextToken();
	    if (token.equals("\n")) stringbuffer.append("\\n");
	    else if (token.equals("\"")) stringbuffer.append("\\\"");
	    else stringbuffer.append(token);
	}
	try {

	    StringSelection stringselection = new StringSelection(stringbuffer.toString());
	    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringselection, this);
	    return true;
	} catch (Throwable throwable) {
	    System.err.println(throwable);
	}
	return false;
    }

    public String getJavaWindowsClipboard() {
	// Returns the string contents of the system clipboard, or null when it holds none or access
	// fails.
	String text = null;
	try {

	    Transferable transferable = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
	    boolean hasText = transferable != null && transferable.isDataFlavorSupported(DataFlavor.stringFlavor) ? true : false;
	    if (hasText) text = (String) transferable.getTransferData(DataFlavor.stringFlavor);
	} catch (Throwable throwable) {
	    System.err.println(throwable);
	}
	return text;
    }

    public void copyClipboard() {
    }

    public void cutClipboard() {
    }

    public void pasteClipboard() {
        // With a system clipboard source enabled, the internal clipboard is pasted when both texts
        // match after trimming or the system text is missing or blank; otherwise
        // pasteWindowsClipboard gets the system text, and the internal clipboard is used if it
        // returns false, as it does in this class.
        if (Pack.useWinClipboard && myMagic != null || Pack.useJavaWinClipboard) {
            String internalText = Pack.getClipboardText();
            String systemText;
            String internalTrimmed;
            String systemTrimmed;
            if (Pack.useJavaWinClipboard) systemText = getJavaWindowsClipboard();
            else systemText = Pack.getWindowsClipboard(myMagic);
            // Accented characters survive the trim only while allowAccentedChar is set and the
            // Pack.removeFix check is false.
            if (allowAccentedChar && !Pack.removeFix("fix0330") && accentedChars != null) {
                internalTrimmed = MediaTools.trimAll(internalText, accentedChars);
                systemTrimmed = MediaTools.trimAll(systemText, accentedChars);
            } else {
                internalTrimmed = MediaTools.trimAll(internalText);
                systemTrimmed = MediaTools.trimAll(systemText);
            }
            // Blank system text counts as no system text.
            if (systemTrimmed != null && systemTrimmed.equals("")) {
                systemText = null;
                systemTrimmed = null;
            }
            if (internalTrimmed != null && systemTrimmed != null && internalTrimmed.equals(systemTrimmed)) pasteClipboard(Pack.getClipboardType(), Pack.getClipboardDouble(), internalText, Pack.getClipboardObject());
            else if (systemText == null) pasteClipboard(Pack.getClipboardType(), Pack.getClipboardDouble(), internalText, Pack.getClipboardObject());
            else if (!pasteWindowsClipboard(systemText)) pasteClipboard(Pack.getClipboardType(), Pack.getClipboardDouble(), internalText, Pack.getClipboardObject());
        } else {
            pasteClipboard(Pack.getClipboardType(), Pack.getClipboardDouble(), Pack.getClipboardText(), Pack.getClipboardObject());
        }
    }

    public void setClipboard(String type, double d, String text, Object obj) {
	// Always stores in Pack first. The Windows route is tried only when the Java clipboard is off
	// or failed, Pack.useWinClipboard is on with a magic, and getWindowsClipboard is non-null,
	// which in this class it never is. A failure there turns Pack.useWinClipboard off for all
	// instances.
	Pack.setClipboard(type, d, text, obj);
	if (!Pack.useJavaWinClipboard || !setJavaWindowsClipboard(text)) if (Pack.useWinClipboard && myMagic != null && getWindowsClipboard() != null) if (!Pack.setWindowsClipboard(myMagic, text)) {
	    Pack.useWinClipboard = false;
	    System.err.println("Error sending data to Windows clipboard");
	}
    }

    public String getWindowsClipboard() {
	return null;
    }

    public void pasteClipboard(String type, double d, String text, Object obj) {
    }

    public boolean pasteWindowsClipboard(String s) {
	return false;
    }

    public void setDnDClipboard() {
    }

    public void pasteDnDClipboard() {
	// Pastes from the separate drag-and-drop clipboard kept in Pack.
	pasteClipboard(Pack.getDnDClipboardType(), Pack.getDnDClipboardDouble(), Pack.getDnDClipboardText(), Pack.getDnDClipboardObject());
    }

    public void setDnDClipboard(String type, double d, String text, Object obj) {
	Pack.setDnDClipboard(type, d, text, obj);
    }

    public String getContentType(boolean flag) {
	// The content accessors report no content in this class.
	return null;
    }

    public double getContentDouble(boolean flag) {
	return 0.0D;
    }

    public String getContentText(boolean flag) {
	return null;
    }

    public Object getContentObject(boolean flag) {
	return null;
    }

    public String getRecall(boolean flag) {
	return null;
    }

    public void selectionGained() {
	// Only one instance holds the selection at a time; the previous holder is told through
	// lostSelection before this one takes over.
	if (currentSelection != null && currentSelection != this) {
	    currentSelection.lostSelection();
	}
	currentSelection = this;
    }

    public boolean hasSelection() {
	if (currentSelection != this) return false;
	else return true;
    }

    public void destroy() {
	// Releases the shared selection if this instance held it.
	if (this == currentSelection) {
	    currentSelection = null;
	}
    }

    public void lostSelection() {
    }

    public void selectAll() {
    }

    //****************************** PRINTING *******************************//
    public void initPrint() {
    }

    public int nbPageToPrint(Graphics g, int i, int j) {
        // The printing hooks do nothing here; nbPageToPrint reports zero pages.
        return 0;
    }

    public void printPage(Graphics g, int i, int j, int k) {
    }

    public void endPrint() {
    }

    public void cameraReadyNotify() {
	// When cameraReadyConsole is set, prints it on stderr between blank lines after a 200 ms
	// pause; MediaObjectInterface objects print nothing while the Pack.removeFix check is false.
	String marker = getParameter("cameraReadyConsole");
	if (marker != null && marker.length() > 0) {

	    if (!Pack.removeFix("fix0084") && (this instanceof MediaObjectInterface)) return;

	    try {
		Thread.currentThread();
		Thread.sleep(200L);
	    } catch (Exception exception) {
	    }
	    System.err.println("\n");
	    System.err.println(marker);
	    System.err.println("\n");
	}
    }

    public void printReadyNotify(Image image) {
	// When printReadyConsole is set, writes the image as a PPM under /tmp, prints the marker with
	// the file path, then ends the JVM with status 1.
	String marker = getParameter("printReadyConsole");
	if (marker != null && marker.length() > 0) {

	    if (!Pack.removeFix("fix0084") && (this instanceof MediaObjectInterface)) return;

	    // The name combines id_object with a random number, making clashes between repeated
	    // snapshots unlikely.
	    String path = "/tmp/appletViewer_snap_" + id_object + "_" + Math.abs((new Random()).nextLong()) + ".ppm";
	    long start = System.currentTimeMillis();
	    createFile(image, path);
	    long end = System.currentTimeMillis();
	    System.out.println("Time to print: " + (end - start));
	    System.err.println("\n");
	    System.err.println(marker + " " + path);
	    System.err.println("\n");
	    System.exit(1);
	}
    }

    protected void createFile(Image image, String path) {
	// Writes a binary PPM: a P6 line, a # comment line, width and height, 255, then three bytes
	// per pixel. Sizes below 1 are raised to 1, so a 2×1 image gives the header 2 1 and 6 data
	// bytes.
	int width = image.getWidth(null);
	if (width < 1) width = 1;
	int height = image.getHeight(null);
	if (height < 1) height = 1;
	int pixelCount = width * height;
	byte[] rgb = new byte[3 * pixelCount];
	boolean pixelsRead = false;
	try {
	    // Pixels are read through a BufferedImage reached by reflection; a failure before they are
	    // read falls back to createFileSlower.
	    Class bufferedImageClass = Class.forName("java.awt.image.BufferedImage");
	    int imageType = bufferedImageClass.getField("TYPE_INT_ARGB").getInt(null);
	    Class[] argTypes = { Integer.TYPE, Integer.TYPE, Integer.TYPE };
	    Object constructorArgs[] = { new Integer(width), new Integer(height), new Integer(imageType) };
	    Object bufferedImage = bufferedImageClass.getConstructor(argTypes).newInstance(constructorArgs);
	    Graphics g = ((Image) bufferedImage).getGraphics();
	    g.drawImage(image, 0, 0, null);
	    Class setRGBTypes[] = { Integer.TYPE, Integer.TYPE, Integer.TYPE };
	    Object setRGBArgs[] = { new Integer(10), new Integer(15), new Integer(0x1020304) };
	    bufferedImageClass.getMethod("setRGB", setRGBTypes).invoke(bufferedImage, setRGBArgs);
	    Class rasterClass = Class.forName("java.awt.image.WritableRaster");
	    Object raster = bufferedImageClass.getMethod("getRaster", null).invoke(bufferedImage, null);
	    Class dataBufferClass = Class.forName("java.awt.image.DataBufferInt");
	    Object dataBuffer = rasterClass.getMethod("getDataBuffer", null).invoke(raster, null);
	    int pixels[] = (int[]) dataBufferClass.getMethod("getData", null).invoke(dataBuffer, null);
	    pixelsRead = true;
	    // Splits each ARGB int into red, green and blue bytes; alpha is dropped.
	    for (int i1 = 0; i1 < pixelCount; i1++) {
		int pixel = pixels[i1];
		rgb[3 * i1] = (byte) (pixel >> 16 & 0xff);
		rgb[3 * i1 + 1] = (byte) (pixel >> 8 & 0xff);
		rgb[3 * i1 + 2] = (byte) (pixel & 0xff);
	    }

	    FileOutputStream fileoutputstream = new FileOutputStream(path);
	    fileoutputstream.write("P6\n".getBytes());
	    fileoutputstream.write("#\n".getBytes());
	    fileoutputstream.write((width + " " + height + "\n255\n").getBytes());
	    fileoutputstream.write(rgb);
	} catch (InvocationTargetException invocationtargetexception) {
	    // Only failures that happen before the pixels were read trigger the PixelGrabber path.
	    if (!pixelsRead) {
		pixelsRead = createFileSlower(image, path);
	    }
	    if (!pixelsRead) {
		System.err.print("ERROR #3 (" + width + ", " + height + ")\n\n");
		invocationtargetexception.getTargetException().printStackTrace(System.err);
	    }
	} catch (Throwable throwable) {
	    if (!pixelsRead) {
		pixelsRead = createFileSlower(image, path);
	    }
	    if (!pixelsRead) {
		System.err.print("ERROR #2 (" + width + ", " + height + ")\n\n");
		throwable.printStackTrace(System.err);
	    }
	}
    }

    protected boolean createFileSlower(Image image, String path) {
	// Same output, with pixels from PixelGrabber in the default RGB form; returns true once the
	// file is written and false on any failure, including a grab that left no pixels.
	int width = image.getWidth(null);
	if (width < 1) width = 1;
	int height = image.getHeight(null);
	if (height < 1) height = 1;
	int pixelCount = width * height;
	byte[] rgb = new byte[3 * pixelCount];
	try {
	    PixelGrabber pixelgrabber = new PixelGrabber(image, 0, 0, width, height, true);
	    try {
		pixelgrabber.grabPixels();
	    } catch (Throwable throwable) {
		System.err.print("ERROR #1");
		throwable.printStackTrace(System.err);
	    }
	    int pixels[] = (int[]) pixelgrabber.getPixels();
	    for (int l = 0; l < pixelCount; l++) {
		int pixel = pixels[l];
		rgb[3 * l] = (byte) (pixel >> 16 & 0xff);
		rgb[3 * l + 1] = (byte) (pixel >> 8 & 0xff);
		rgb[3 * l + 2] = (byte) (pixel & 0xff);
	    }

	    FileOutputStream fileoutputstream = new FileOutputStream(path);
	    fileoutputstream.write("P6\n".getBytes());
	    fileoutputstream.write("#\n".getBytes());
	    fileoutputstream.write((width + " " + height + "\n255\n").getBytes());
	    fileoutputstream.write(rgb);
	    return true;
	} catch (Throwable throwable1) {
	    System.err.print("ERROR #2 (" + width + ", " + height + ")\n\n");
	    throwable1.printStackTrace(System.err);
	}
	return false;
    }

    public void drawAllAWT() {
	// Prints the whole AWT tree to stdout, starting from the topmost ancestor.
	Object root = this;
	while (root != null) {
	    Object parent = ((Component) root).getParent();
	    if (parent == null) break;
	    root = parent;
	}

	drawAllAWT(((Component) (root)), "", "");
    }

    private void drawAllAWT(Component component, String prefix, String childPrefix) {
	// Each line shows --+-- for a container with children and ----- otherwise, then the
	// PanelApplet name if any; children are prefixed with |, and the last one with a backslash so
	// its own subtree is indented with blanks.
	if (component == null) return;
	boolean hasChildren = (component instanceof Container) && ((Container) component).getComponentCount() > 0;
	System.out.println(prefix + (hasChildren ? "--+--" : "-----") + (component instanceof PanelApplet ? ((PanelApplet) component).myName + ": " : "") + component);
	if (hasChildren) {
	    int i = ((Container) component).getComponentCount();
	    for (int j = 0; j < i; j++) {
		drawAllAWT(((Container) component).getComponent(j), childPrefix + (j != i - 1 ? "  |" : "  \\"), childPrefix + (j != i - 1 ? "  |" : "   "));
	    }

	}
    }

    public Dimension getSizePP2() {
	// Returns the size of the top of the panelParent chain.
	if (panelParent == null) return getSize();
	return panelParent.getSizePP2();
    }

    public Point getLocationInPP2() {
	// Adds each parent's recorded position of its child, from the top of the panelParent chain
	// down to this object.
	Point point = null;
	if (panelParent != null) point = panelParent.getLocationInPP2();
	if (point == null) point = new Point(0, 0);
	if (panelParent != null) point.translate(panelParent.getX(myName), panelParent.getY(myName));
	return point;
    }

    public int getX(String s) {
	// Positions are kept by the host page; without one, 0 is reported and setX and setY do
	// nothing.
	if (panel != null && panel != this) {
	    return panel.getX(s);
	} else {
	    return 0;
	}
    }

    public int getY(String s) {
	if (panel != null && panel != this) {
	    return panel.getY(s);
	} else {
	    return 0;
	}
    }

    public void setX(String s, int i) {
	if (panel != null && panel != this) panel.setX(s, i);
    }

    public void setY(String s, int i) {
	if (panel != null && panel != this) panel.setY(s, i);
    }

    public void panelAppletAction() {
	// While allowBack is "true", each call asks Pack to reload the page from cache if it changed;
	// the first call without it disables the check for good.
	if (!checkBack) return;
	String allowBack = getParameter("allowBack");
	if (allowBack != null && allowBack.equals("true")) {
	    String page = getParameter("page");
	    String magic = getParameter("magic");
	    Pack.reloadFromCacheIfChanged(page, magic, getParameter("cache"));
	} else {
	    checkBack = false;
	}
    }

    /************************************************************************/
    /* Overriden Methods */
    /************************************************************************/
    public boolean isFocusTraversable() {
	// Always focusable, and traversal keys are reported off so Tab reaches keyDown instead of
	// moving the focus.
	return true;
    }

    public boolean getFocusTraversalKeysEnabled() {
	return false;
    }

    /************************************************************************/
    /* Exploitation Methods */
    /************************************************************************/
    public void enterMethod(String s) {
	// The pushed name prefixes log lines until leaveMethod pops it.
	methods.push(s);
    }

    public void leaveMethod(String s) {
	// Pops only when the top matches, so a mismatched leave keeps the stack unchanged.
	if (!methods.empty()) {
	    if (methods.peek().equals(s)) methods.pop();
	}
    }

    public void setLevel(int i) {
	level = i;
    }

    public void setLevel(String s) {
	// null gives NONE; an unknown string keeps the current level, so with -1 every log call reads
	// debugLevel again.
	if (s == null) level = NONE;
	else if (s.equals("exception")) level = EXCEPTION;
	else if (s.equals("alert")) level = ALERT;
	else if (s.equals("warn")) level = WARN;
	else if (s.equals("info")) level = INFO;
	else if (s.equals("debug")) level = DEBUG;
	else if (s.equals("erin")) level = DEBUG_GWE;
	else if (s.equals("frank")) level = DEBUG_NIC;
	else if (s.equals("grace")) level = DEBUG_DAV;
	else if (s.equals("heidi")) level = DEBUG_DAM;
	else if (s.equals("ivan")) level = DEBUG_ADR;
	else if (s.equals("judy")) level = DEBUG_GIL;
	else if (s.equals("oscar")) level = DEBUG_STN;
    }

    public void debug(Object obj) {
	// Prints at DEBUG and above, which includes the named codes; the line names the top entered
	// method when there is one.
	if (level == -1) {
	    setLevel(getParameter("debugLevel"));
	}
	if (level >= DEBUG) {
	    if (!methods.empty()) {
        System.out.println("[DEBUG] " + myName + "." + methods.peek() + "() " + obj);
        System.out.flush();
	    } else {
        System.out.println("[DEBUG] " + myName + ": " + obj);
        System.out.flush();
	    }
	}
    }

    public void debugAdrien(Object obj) {
	// Prints only when the level equals this method's own named code, never at other levels; the
	// methods that follow work the same way with their own codes.
	if (level == -1) {
	    setLevel(getParameter("debugLevel"));
	}
	if (level == DEBUG_ADR) {
	    if (!methods.empty()) {
        System.out.println("[DEBUG_ADR] " + myName + "." + methods.peek() + "() " + obj);
        System.out.flush();
	    } else {
        System.out.println("[DEBUG_ADR] " + myName + ": " + obj);
        System.out.flush();
	    }
	}
    }

    public void debugDamien(Object obj) {
	if (level == -1) {
	    setLevel(getParameter("debugLevel"));
	}
	if (level == DEBUG_DAM) {
	    if (!methods.empty()) {
        System.out.println("[DEBUG_DAM] " + myName + "." + methods.peek() + "() " + obj);
        System.out.flush();
	    } else {
        System.out.println("[DEBUG_DAM] " + myName + ": " + obj);
        System.out.flush();
	    }
	}
    }

    public void debugDavid(Object obj) {
	if (level == -1) {
	    setLevel(getParameter("debugLevel"));
	}
	if (level == DEBUG_DAV) {
	    if (!methods.empty()) {
        System.out.println("[DEBUG_DAV] " + myName + "." + methods.peek() + "() " + obj);
        System.out.flush();
	    } else {
        System.out.println("[DEBUG_DAV] " + myName + ": " + obj);
        System.out.flush();
	    }
	}
    }

    public void debugNico(Object obj) {
	if (level == -1) {
	    setLevel(getParameter("debugLevel"));
	}
	if (level == DEBUG_NIC) {
	    if (!methods.empty()) {
        System.out.println("[DEBUG_NIC] " + myName + "." + methods.peek() + "() " + obj);
        System.out.flush();
	    } else {
        System.out.println("[DEBUG_NIC] " + myName + ": " + obj);
        System.out.flush();
	    }
	}
    }

    public void debugGildas(Object obj) {
	if (level == -1) {
	    setLevel(getParameter("debugLevel"));
	}
	if (level == DEBUG_GIL) {
	    if (!methods.empty()) {
        System.out.println("[DEBUG_GIL] " + myName + "." + methods.peek() + "() " + obj);
        System.out.flush();
	    } else {
        System.out.println("[DEBUG_GIL] " + myName + ": " + obj);
        System.out.flush();
	    }
	}
    }

    public void debugGwen(Object obj) {
	if (level == -1) {
	    setLevel(getParameter("debugLevel"));
	}
	if (level == DEBUG_GWE) {
	    if (!methods.empty()) {
        System.out.println("[DEBUG_GWE] " + myName + "." + methods.peek() + "() " + obj);
        System.out.flush();
	    } else {
        System.out.println("[DEBUG_GWE] " + myName + ": " + obj);
        System.out.flush();
	    }
	}
    }

    public void debugStanley(Object obj) {
	if (level == -1) {
	    setLevel(getParameter("debugLevel"));
	}
	if (level == DEBUG_STN) {
	    if (!methods.empty()) {
		System.out.println("[DEBUG_STN] " + myName + "." + methods.peek() + "() " + obj);
		System.out.flush();
	    } else {
		System.out.println("[DEBUG_STN] " + myName + ": " + obj);
		System.out.flush();
	    }
	}
    }

    public void warn(Object obj) {
	// Prints at WARN and above.
	if (level == -1) {
	    setLevel(getParameter("debugLevel"));
	}
	if (level >= WARN) {
	    if (!methods.empty()) {
        System.out.println("[WARN] " + myName + "." + methods.peek() + "() " + obj);
        System.out.flush();
	    } else {
        System.out.println("[WARN] " + myName + ": " + obj);
        System.out.flush();
	    }
	}
    }

    public void info(Object obj) {
	// Prints at INFO and above.
	if (level == -1) {
	    setLevel(getParameter("debugLevel"));
	}
	if (level >= INFO) {
	    if (!methods.empty()) {
        System.out.println("[INFO] " + myName + "." + methods.peek() + "() " + obj);
        System.out.flush();
	    } else {
        System.out.println("[INFO] " + myName + ": " + obj);
        System.out.flush();
	    }
	}
    }

    public void alert(Object obj) {
	// Prints at ALERT and above.
	if (level == -1) {
	    setLevel(getParameter("debugLevel"));
	}
	if (level >= ALERT) {
	    if (!methods.empty()) {
		System.out.println("[ALERT] " + myName + "." + methods.peek() + "() " + obj);
		System.out.flush();
	    } else {
		System.out.println("[ALERT] " + myName + ": " + obj);
		System.out.flush();
	    }
	}
    }

    public void exception(Object obj, Throwable throwable) {
	// Prints the message and stack trace at EXCEPTION and above, so only NONE or an unread level
	// silences it.
	if (level == -1) {
	    setLevel(getParameter("debugLevel"));
	}
	if (level >= EXCEPTION) {
	    if (!methods.empty()) {
        System.out.println("[Exception] " + myName + "." + methods.peek() + "() " + obj);
        throwable.printStackTrace();
        System.out.flush();
	    } else {
        System.out.println("[Exception] " + myName + ": " + obj);
        throwable.printStackTrace();
        System.out.flush();
	    }
	}
    }

    public void time(Object obj) {
	// Shows milliseconds since the previous time or showTimeNow call, and updates lastTime even
	// when nothing prints: calls at 1000 and 1250 ms show << 250.
	if (level == -1) {
	    setLevel(getParameter("debugLevel"));
	}
	long l = System.currentTimeMillis();
	if (level >= DEBUG) {
	    if (!methods.empty()) {
		System.out.println("[TIME] " + myName + "." + methods.peek() + "() " + obj + " << " + (l - lastTime));
		System.out.flush();
	    } else {
		System.out.println("[TIME] " + myName + ": " + obj + " << " + (l - lastTime));
		System.out.flush();
	    }
	}
	lastTime = l;
    }

    public void showTimeNow() {
	showTimeNow("");
    }

    public void showTimeNow(String s) {
	// Only resets the reference time used by time; the argument is not printed.
	long l = System.currentTimeMillis();
	System.out.flush();
	lastTime = l;
    }

    public void showStack(Object obj) {
	// Dumps the current stack at INFO and above.
	if (level == -1) {
	    setLevel(getParameter("debugLevel"));
	}
	if (level >= INFO) {
	    System.out.println("showStack -> " + obj);
	    System.out.flush();
	    try {
		Thread.dumpStack();
	    } catch (Exception exception) {
		exception.printStackTrace(System.out);
	    }
	    System.out.flush();
	}
    }

    public void showStackGwen(Object obj) {
	// Dumps the stack only at its own named code.
	if (level == -1) {
	    setLevel(getParameter("debugLevel"));
	}
	if (level == DEBUG_GWE) {
        System.out.println("[STACK] " + myName + ": " + obj);
	    Thread.currentThread();
	    Thread.dumpStack();
        System.out.flush();
	}
    }

    public static void showStackNow() {
	// Dumps the stack whatever the level.
	try {
	    Thread.dumpStack();
	} catch (Exception exception) {
	    exception.printStackTrace(System.out);
	    System.out.flush();
	}
    }

    public void sleepThread(Object obj, int i) {
	// Sleeps only at DEBUG and above, reporting the time actually slept.
	if (level == -1) {
	    setLevel(getParameter("debugLevel"));
	}
	if (level >= DEBUG) {
	    System.out.println("sleepTread(" + i + ") -> " + obj);
	    System.out.flush();
	    long before = System.currentTimeMillis();
	    try {
		Thread.currentThread();
		Thread.sleep(i);
	    } catch (Exception exception) {
	    }
	    long after = System.currentTimeMillis();
	    System.out.println("Wake Up after " + (after - before) + "ms -> " + obj);
	    System.out.flush();
	}
    }

    public boolean testUnicode(Font font) {
	// Draws the dot-above glyph in the font into a 10×10 white image and sums the 100 pixels,
	// where opaque white is -1 and opaque black is -i. Returns true when the sum stays above -2*i,
	// so the glyph darkened less than about two black pixels' worth; failure to create or read the
	// image gives false.
	Image image = createImage(10, 10);
	int i = 0x1000000;
	int verbose = 0;
	if (image == null) {
	    return false;
	}
	Graphics g = image.getGraphics();
	if (g == null || font == null) return false;
	g.setFont(font);
	g.setColor(Color.white);
	g.fillRect(0, 0, 12, 12);
	g.setColor(Color.black);
	char ca[] = new char[1];
	ca[0] = '\u02D9';
	// The baseline is at 12, below the image's 10 rows, so only the part of the glyph above the
	// baseline lands in it.
	g.drawChars(ca, 0, 1, 0, 12);
	int ai[] = new int[100];
	PixelGrabber pixelgrabber = new PixelGrabber(image, 0, 0, 10, 10, ai, 0, 10);
	if (verbose != 0) System.out.println("testUnicode(" + font + ")");
	try {

	    pixelgrabber.grabPixels();
	} catch (InterruptedException interruptedexception) {
	    if (verbose != 0) System.out.println("interrupted waiting for pixels! in testUnicode");
	    return false;
	}
	if ((pixelgrabber.getStatus() & ImageObserver.ABORT) != 0) {
	    if (verbose != 0) System.out.println("image fetch aborted or errored in testUnicode");
	    return false;
	}
	double d = 0.0D;
	for (int k = 0; k < 10; k++) {
	    for (int l = 0; l < 10; l++) {
		d += ai[l + 10 * k];
		if (verbose != 0) System.out.print((ai[l + 10 * k] == -i ? "A" : String.valueOf(ai[l + 10 * k])) + "\t");
	    }

	    if (verbose != 0) System.out.println();
	}

	if (verbose != 0) System.out.println("testUnicode sum=" + d);
	if (d > -2 * i) {
	    if (verbose != 0) System.out.println("autoDectectUnicode : true");
	    return true;
	} else {
	    if (verbose != 0) System.out.println("autoDectectUnicode : false");
	    return false;
	}
    }

    /**
     * Draws one UTF-16 unit with its baseline at (j, k).
     */
    public static void drawUniChar(int i, Graphics g, int j, int k) {
	char ac[] = new char[1];
	ac[0] = (char) i;
	g.drawChars(ac, 0, 1, j, k);
    }

    /**
     * Draws a base character followed by a combining mark such as UNICODE_BAR.
     */
    public static void drawUniChar(int i, int j, Graphics g, int k, int l) {
	char ac[] = new char[2];
	ac[0] = (char) i;
	ac[1] = (char) j;
	g.drawChars(ac, 0, 2, k, l);
    }

    public static void drawSymbol(String s, Graphics g, int i, int j) {
	// Draws a named symbol with its baseline at (i, j). With unicode, Greek letters and relations
	// use font glyphs; otherwise line drawings sized by the font height, the width of a and the
	// ascent. Checkmark to dot always use lines, infinity uses lines with 12-pixel defaults when
	// unicode is available, four-character names ending in bar or hat decorate their first letter,
	// and unknown names draw nothing.
	FontMetrics fontmetrics = null;
	int k = 12;
	int l = 12;
	int i1 = 12;
	if (!unicodeAvailable) {
	    fontmetrics = g.getFontMetrics();
	    k = fontmetrics.getHeight();
	    l = fontmetrics.charWidth('a');
	    i1 = fontmetrics.getAscent();
	}
	if (s.equals("pi")) {
	    if (unicodeAvailable) drawUniChar(UNICODE_PI, g, i, j);
	    else drawSymPi(g, i, j, l, k, i1);
	} else if (s.equals("theta")) {
	    if (unicodeAvailable) drawUniChar(UNICODE_THETA, g, i, j);
	    else drawSymTheta(g, i, j, l, k, i1);
	} else if (s.equals("sigma")) {
	    if (unicodeAvailable) drawUniChar(UNICODE_SIGMA, g, i, j);
	    else drawSymSigma(g, i, j, l, k, i1);
	} else if (s.equals("mu")) {
	    if (unicodeAvailable) drawUniChar(UNICODE_MU, g, i, j);
	    else drawSymMu(g, i, j, l, k, i1);
	} else if (s.equals("leq")) {
	    if (unicodeAvailable) drawUniChar(UNICODE_LEQ, g, i, j);
	    else drawSymLowerOrEqual(g, i, j, l, k, i1);
	} else if (s.equals("geq")) {
	    if (unicodeAvailable) drawUniChar(UNICODE_GEQ, g, i, j);
	    else drawSymGreaterOrEqual(g, i, j, l, k, i1);
	} else if (s.equals("neq")) {
	    if (unicodeAvailable) drawUniChar(UNICODE_NEQ, g, i, j);
	    else drawSymNotEqual(g, i, j, l, k, i1);
	} else if (s.equals("yhat")) {
	    if (unicodeAvailable) drawUniChar(UNICODE_YHAT, g, i, j);
	    else drawSymHat(g, 'y', i, j, fontmetrics.charWidth('y'), k, i1);
	} else if (s.equals("checkmark")) {
	    FontMetrics metrics = g.getFontMetrics();
	    int height = metrics.getHeight();
	    int width = metrics.charWidth('a');
	    int ascent = metrics.getAscent();
	    drawSymCheckmark(g, i, j, width, height, ascent);
	} else if (s.equals("angle")) {
	    FontMetrics metrics = g.getFontMetrics();
	    int height = metrics.getHeight();
	    int width = metrics.charWidth('a');
	    int ascent = metrics.getAscent();
	    drawSymAngle(g, i, j, width, height, ascent);
	} else if (s.equals("congruent")) {
	    FontMetrics metrics = g.getFontMetrics();
	    int height = metrics.getHeight();
	    int width = metrics.charWidth('a');
	    int ascent = metrics.getAscent();
	    drawSymCongruent(g, i, j, width, height, ascent);
	} else if (s.equals("parallel")) {
	    FontMetrics metrics = g.getFontMetrics();
	    int height = metrics.getHeight();
	    int width = metrics.charWidth('a');
	    int ascent = metrics.getAscent();
	    drawSymParallel(g, i, j, width, height, ascent);
	} else if (s.equals("perpendicular")) {
	    FontMetrics metrics = g.getFontMetrics();
	    int height = metrics.getHeight();
	    int width = metrics.charWidth('a');
	    int ascent = metrics.getAscent();
	    drawSymPerpendicular(g, i, j, width, height, ascent);
	} else if (s.equals("rightarrow")) {
	    FontMetrics metrics = g.getFontMetrics();
	    int height = metrics.getHeight();
	    int width = metrics.charWidth('a');
	    int ascent = metrics.getAscent();
	    drawSymRightArrow(g, i, j, width * 3, height, ascent);
	} else if (!Pack.removeFix("feature0212") && s.equals("uparrow")) {
	    FontMetrics metrics = g.getFontMetrics();
	    int height = metrics.getHeight();
	    int width = metrics.charWidth('a');
	    int ascent = metrics.getAscent();
	    drawSymUpArrow(g, i, j, width, height, ascent);
	} else if (!Pack.removeFix("feature0212") && s.equals("downarrow")) {
	    FontMetrics metrics = g.getFontMetrics();
	    int height = metrics.getHeight();
	    int width = metrics.charWidth('a');
	    int ascent = metrics.getAscent();
	    drawSymDownArrow(g, i, j, width, height, ascent);
	} else if (s.equals("dot")) {
	    FontMetrics metrics = g.getFontMetrics();
	    int height = metrics.getHeight();
	    int width = metrics.charWidth('a');
	    int ascent = metrics.getAscent();
	    drawSymDot(g, i, j, width, height, ascent);
	} else if (s.equals("infinity")) {
	    drawSymInfinity(g, i, j, l, k, i1);
	} else if (s.length() == 4 && s.endsWith("bar")) {
	    char c = s.charAt(0);
	    if (unicodeAvailable && !bugBarUnicode) drawUniChar(c, UNICODE_BAR, g, i, j);
	    else {
		// fontmetrics is still null when unicode is available, so it is loaded here before the
		// line drawing uses it.
		if (bugBarUnicode) {
		    fontmetrics = g.getFontMetrics();
		    k = fontmetrics.getHeight();
		    l = fontmetrics.charWidth('a');
		    i1 = fontmetrics.getAscent();
		}
		drawSymBar(g, c, i, j, fontmetrics.charWidth(c), k, i1);
	    }
	} else if (s.length() == 4 && s.endsWith("hat")) {
	    char c1 = s.charAt(0);
	    if (unicodeAvailable && !bugBarUnicode) drawUniChar(c1, UNICODE_HAT, g, i, j);
	    else {
		if (bugBarUnicode) {
		    fontmetrics = g.getFontMetrics();
		    k = fontmetrics.getHeight();
		    l = fontmetrics.charWidth('a');
		    i1 = fontmetrics.getAscent();
		}
		drawSymHat(g, c1, i, j, fontmetrics.charWidth(c1), k, i1);
	    }
	}
    }

    public static String symbolToString(String s) {
	// ASCII text for each symbol: leq gives <= and xbar gives x; unknown names give a single
	// space.
	if (s.equals("pi")) return "p";
	if (s.equals("theta")) return "t";
	if (s.equals("sigma")) return "s";
	if (s.equals("mu")) return "m";
	if (s.equals("leq")) return "<=";
	if (s.equals("geq")) return ">=";
	if (s.equals("neq")) return "!=";
	if (s.equals("yhat")) return "y";
	if (s.equals("checkmark")) return "c";
	if (s.equals("angle")) return "<";
	if (s.equals("congruent")) return "=";
	if (s.equals("parallel")) return "||";
	if (s.equals("perpendicular")) return "_|_";
	if (s.equals("rightarrow")) return "->";
	if (!Pack.removeFix("feature0212") && s.equals("uparrow")) return "/|\\";
	if (!Pack.removeFix("feature0212") && s.equals("downarrow")) return "\\|/";
	if (s.equals("infinity")) return "oo";
	if (s.length() == 4 && s.endsWith("bar")) return String.valueOf(s.charAt(0));
	if (s.length() == 4 && s.endsWith("hat")) return String.valueOf(s.charAt(0));
	else return " ";
    }

    public static int symbolWidth(String s, FontMetrics fontmetrics) {
	// Width for layout: with unicode, the glyph widths; without it, three widths of a for
	// rightarrow, two for infinity and one for anything else.
	int i = 12;
	if (unicodeAvailable) {
	    if (s.equals("pi")) i = fontmetrics.charWidth(UNICODE_PI);
	    else if (s.equals("theta")) i = fontmetrics.charWidth(UNICODE_THETA);
	    else if (s.equals("sigma")) i = fontmetrics.charWidth(UNICODE_SIGMA);
	    else if (s.equals("mu")) i = fontmetrics.charWidth(UNICODE_MU);
	    else if (s.equals("leq")) i = fontmetrics.charWidth(UNICODE_LEQ);
	    else if (s.equals("geq")) i = fontmetrics.charWidth(UNICODE_GEQ);
	    else if (s.equals("neq")) i = fontmetrics.charWidth(UNICODE_NEQ);
	    else if (s.equals("yhat")) i = fontmetrics.charWidth('y');
	    else if (s.equals("theta")) i = fontmetrics.charWidth(UNICODE_INFINITY);
	    else if (s.equals("rightarrow")) i = fontmetrics.charWidth('a') * 3;
	    else if (s.length() == 4 && s.endsWith("bar")) i = fontmetrics.charWidth(s.charAt(0));
	    else if (s.length() == 4 && s.endsWith("hat")) i = fontmetrics.charWidth(s.charAt(0));
	    else if (s.equals("infinity")) i = fontmetrics.charWidth('a') * 2;
	    else i = fontmetrics.charWidth('a');
	} else {
	    if (s.equals("rightarrow")) i = fontmetrics.charWidth('a') * 3;
	    else if (s.equals("infinity")) i = fontmetrics.charWidth('a') * 2;
	    else i = fontmetrics.charWidth('a');
	}
	return i;
    }

    public static void drawSymPi(Graphics g, int i, int j, int k, int l, int i1) {
	// The drawers take the baseline point (i, j), the width k, the line height l and the ascent
	// i1; subtracting and re-adding i1 leaves y values relative to the baseline. Pi is a bar half
	// the height up with legs a quarter width in: k 8 and l 12 give a bar 6 pixels up from x+1 to
	// x+7 and legs at x+3 and x+5.
	j -= i1;
	g.drawLine(i + 1, j + i1 - l / 2, (i - 1) + k, j + i1 - l / 2);
	g.drawLine(i + 1 + k / 4, j + i1 - l / 2, i + 1 + k / 4, j + i1);
	g.drawLine((i - 1 + k) - k / 4, j + i1 - l / 2, (i - 1 + k) - k / 4, j + i1);
    }

    public static void drawSymSigma(Graphics g, int i, int j, int k, int l, int i1) {
	// An oval of half the width and height above the baseline, with a tail from its top centre to
	// 7/8 of the width.
	j -= i1;
	g.drawOval(i + k / 4, j + i1 - l / 2, k / 2, l / 2);
	g.drawLine(i + k / 2, j + i1 - l / 2, i + (7 * k) / 8, j + i1 - l / 2);
    }

    public static void drawSymTheta(Graphics g, int i, int j, int k, int l, int i1) {
	// The same oval crossed by a line a quarter of the height above the baseline.
	j -= i1;
	g.drawOval(i + k / 4, j + i1 - l / 2, k / 2, l / 2);
	g.drawLine(i + k / 4, j + i1 - l / 4, i + (3 * k) / 4, j + i1 - l / 4);
    }

    public static void drawSymMu(Graphics g, int i, int j, int k, int l, int i1) {
	// Two stems joined by the lower half of an oval; the left stem drops a quarter of the height
	// below the baseline.
	j -= i1;
	g.drawLine(i + (3 * k) / 4, (j + i1) - (5 * l) / 12, i + (3 * k) / 4, j + i1);
	g.drawLine(i + k / 4, (j + i1) - (5 * l) / 12, i + k / 4, (j + i1) + l / 4);
	g.drawArc(i + k / 4, j + i1 - l / 2, k / 2, l / 2, 180, 180);
    }

    public static void drawSymLowerOrEqual(Graphics g, int i, int j, int k, int l, int i1) {
	// Two strokes meeting at the left, half the ascent up, opening to the right above a baseline
	// rule.
	g.drawLine(i + 1, j - i1 / 2, (i - 1) + k, j - i1 / 6);
	g.drawLine(i + 1, j - i1 / 2, (i - 1) + k, (j - (5 * i1) / 6));
	g.drawLine(i + 1, j, (i - 1) + k, j);
    }

    public static void drawSymGreaterOrEqual(Graphics g, int i, int j, int k, int l, int i1) {
	// The mirror image of the lower-or-equal drawing, opening to the left.
	g.drawLine(i + 1, j - i1 / 6, (i - 1) + k, j - i1 / 2);
	g.drawLine(i + 1, (j - (5 * i1) / 6), (i - 1) + k, j - i1 / 2);
	g.drawLine(i + 1, j, (i - 1) + k, j);
    }

    public static void drawSymNotEqual(Graphics g, int i, int j, int k, int l, int i1) {
	// An equals sign crossed by a diagonal rising to the right.
	g.drawString("=", i, j);
	g.drawLine(i - 1, j - 1, i + k / 2, j - l / 2 - 2);
    }

    public static void drawSymBar(Graphics g, char c, int i, int j, int k, int l, int i1) {
	// Draws the letter, then a bar 3/5 or 4/5 of the line height above the baseline: with l 15 it
	// sits 9 pixels up for letters in aces and 12 for others.
	g.drawString(String.valueOf(c), i, j);
	j -= i1;
	int j1 = aces.indexOf(c) >= 0 ? 3 : 4;
	g.drawLine(i, (j + i1) - (j1 * l) / 5, i + k, (j + i1) - (j1 * l) / 5);
    }

    public static void drawSymHat(Graphics g, char c, int i, int j, int k, int l, int i1) {
	// Two strokes rise from 3/5 of the height at a quarter and three quarters of the width to meet
	// at 4/5 above the centre: with l 10 the ends are 6 pixels and the apex 8 pixels above the
	// baseline.
	g.drawString(String.valueOf(c), i, j);
	j -= i1;
	int j1 = l <= 12 ? 3 : 4;
	int k1 = 3;
	g.drawLine(i + k / 4, (j + i1) - (k1 * l) / 5, i + k / 2, (j + i1) - ((k1 + 1) * l) / 5);
	g.drawLine(i + (3 * k) / 4, (j + i1) - (k1 * l) / 5, i + k / 2, (j + i1) - ((k1 + 1) * l) / 5);
    }

    public static void drawSymCheckmark(Graphics g, int i, int j, int k, int l, int i1) {
	// Each arm is drawn as three adjacent strokes for a 3-pixel thickness, placed from j downward
	// by up to half the height plus 3.
	g.drawLine(i + k / 4, j + l / 2 - 1, i + k / 4 + k / 6, j + l / 2 + 1);
	g.drawLine(i + k / 4, j + l / 2, i + k / 4 + k / 6, j + l / 2 + 2);
	g.drawLine(i + k / 4, j + l / 2 + 1, i + k / 4 + k / 6, j + l / 2 + 3);
	g.drawLine(i + k / 4 + k / 6, j + l / 2 + 1, i + (3 * k) / 4, j + l / 4);
	g.drawLine(i + k / 4 + k / 6, j + l / 2 + 2, i + (3 * k) / 4, j + l / 4 + 1);
	g.drawLine(i + k / 4 + k / 6, j + l / 2 + 3, i + (3 * k) / 4, j + l / 4 + 2);
    }

    public static void drawSymAngle(Graphics g, int i, int j, int k, int l, int i1) {
	g.drawLine(i + 1, j - 1, (i - 1) + k, (j - (5 * i1) / 6));
	g.drawLine(i + 1, j - 1, (i - 1) + k, j - 1);
    }

    public static void drawSymCongruent(Graphics g, int i, int j, int k, int l, int i1) {
	// Fixed pixel offsets: a zigzag 6 to 9 pixels above the baseline over rules at 4 and 2 pixels,
	// so the size does not follow the font.
	g.drawLine(i + 1, j - 7, i + k / 3, j - 9);
	g.drawLine(i + k / 3, j - 9, i + (2 * k) / 3, j - 6);
	g.drawLine(i + (2 * k) / 3, j - 6, (i - 1) + k, j - 8);
	g.drawLine(i + 1, j - 4, (i - 1) + k, j - 4);
	g.drawLine(i + 1, j - 2, (i - 1) + k, j - 2);
    }

    public static void drawSymParallel(Graphics g, int i, int j, int k, int l, int i1) {
	// Two vertical strokes 3 pixels apart, from one pixel below the baseline up to the ascent.
	g.drawLine(i + 2, j + 1, i + 2, j - i1);
	g.drawLine(i + 5, j + 1, i + 5, j - i1);
    }

    public static void drawSymPerpendicular(Graphics g, int i, int j, int k, int l, int i1) {
	// A vertical stroke at mid-width standing on a horizontal one pixel below the baseline.
	g.drawLine(i + k / 2, j + 1, i + k / 2, j - i1);
	g.drawLine(i + 1, j + 1, (i - 1) + k, j + 1);
    }

    public static void drawSymRightArrow(Graphics g, int i, int j, int k, int l, int i1) {
	// The shaft lies l - i1 + 2 pixels above the baseline across width k, and the head strokes are
	// 5/16 of the height long.
	j -= 2;
	g.drawLine(i, (j - l) + i1, i + k, (j - l) + i1);
	g.drawLine(i + k, (j - l) + i1, (i + k) - (5 * l) / 16, ((j - l) + i1) + (5 * l) / 16);
	g.drawLine(i + k, (j - l) + i1, (i + k) - (5 * l) / 16, ((j - l) + i1) - (5 * l) / 16);
    }

    public static void drawSymUpArrow(Graphics g, int i, int j, int k, int l, int i1) {
	// A vertical shaft 3/4 of the height long, centred at the arrow-shaft height, with the head at
	// the top; drawSymDownArrow puts the head at the bottom.
	j -= 2;
	g.drawLine(i + k / 2, ((j - l) - (l * 3) / 8) + i1, i + k / 2, ((j - l) + (l * 3) / 8) + i1);
	g.drawLine(i + k / 2, ((j - l) - (l * 3) / 8) + i1, (i + k / 2) - k / 2 + 1, (((j - l) - l / 8) + i1));
	g.drawLine(i + k / 2, ((j - l) - (l * 3) / 8) + i1, (i + k / 2) + k / 2 - 1, (((j - l) - l / 8) + i1));
    }

    public static void drawSymDownArrow(Graphics g, int i, int j, int k, int l, int i1) {
	j -= 2;
	g.drawLine(i + k / 2, ((j - l) - (l * 3) / 8) + i1, i + k / 2, ((j - l) + (l * 3) / 8) + i1);
	g.drawLine(i + k / 2, ((j - l) + (l * 3) / 8) + i1, (i + k / 2) - k / 2 + 1, (((j - l) + l / 8) + i1));
	g.drawLine(i + k / 2, ((j - l) + (l * 3) / 8) + i1, (i + k / 2) + k / 2 - 1, (((j - l) + l / 8) + i1));
    }

    public static void drawSymDot(Graphics g, int i, int j, int k, int l, int i1) {
	// A 2×2 dot at the arrow-shaft height.
	j -= 2;
	g.drawLine(i + k / 2, (j - l) + i1, i + k / 2 + 1, (j - l) + i1);
	g.drawLine(i + k / 2, ((j - l) + i1) - 1, i + k / 2 + 1, ((j - l) + i1) - 1);
    }

    public static void drawSymInfinity(Graphics g, int i, int j, int k, int l, int i1) {
	// Two ovals a third of the height wide, side by side, starting half the height above the
	// baseline.
	j -= i1;
	g.drawOval(i + 2, j + i1 - l / 2, l / 3, l / 3);
	g.drawOval((i + l / 3) + 2, j + i1 - l / 2, l / 3, l / 3);
    }

    /**
     * Reads the nextTab and backTab parameters and asks those
     * objects to link back to this one.
    **/
    public synchronized void initTab() {
	// Each name is read once; an empty parameter means no neighbour.
	if (_nextTab == null) {
	    _nextTab = getParameter("nextTab");
	}
	if (_nextTab != null && _nextTab.length() == 0) {
	    _nextTab = null;
	}
	if (_nextTab != null) {
	    // The next object is told to use this one as its back target and the back object to use it
	    // as next, so one declaration links both directions.
	    Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, _nextTab, "setBackTab", myName);
	}
	if (_backTab == null) {
	    _backTab = getParameter("backTab");
	}
	if (_backTab != null && _backTab.length() == 0) {
	    _backTab = null;
	}
	if (_backTab != null) {
	    Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, _backTab, "setNextTab", myName);
	}
    }

    public synchronized void checkSetTab(String msg, Object arg) {
	// Handles those link messages; non-string or empty arguments are ignored.
	if (msg == null || arg == null) {
	    return;
	}
	if (!(arg instanceof String)) {
	    return;
	}
	String tab = (String) arg;
	if (msg.equals("setNextTab") && tab.length() != 0) {
	    _nextTab = tab;
	}
	if (msg.equals("setBackTab") && tab.length() != 0) {
	    _backTab = tab;
	}
    }

    public synchronized boolean sendFocusNextTab() {
	// Asks the next object to take focus and reports whether one is known.
	if (_nextTab != null) {
	    Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, _nextTab, "focusGained", null);
	    return true;
	} else {
	    return false;
	}
    }

    public synchronized boolean sendFocusBackTab() {
	if (_backTab != null) {
	    // Unlike sendFocusNextTab, the message carries "true".
	    Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, _backTab, "focusGained", "true");
	    return true;
	} else {
	    return false;
	}
    }

    public synchronized String getNextTab() {
	return _nextTab;
    }

    public synchronized String getBackTab() {
	return _backTab;
    }

    /**
     * forward picks the direction: true sends the key to the next object, false to the previous
     * one.
     */
    public synchronized void sendKeyTab(char c, boolean forward) {
	// Nothing is sent when the neighbour in that direction is unknown.
	if (forward && _nextTab != null || !forward && _backTab != null) {
	    Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, forward ? _nextTab : _backTab, "keyTyped", new Character(c));
	}
    }

    public void start() {
        // Registers AWT listeners so events reach processEvent, then, when the Pack.removeFix
        // check is false, applies the shared repaint limits and starts the repaint rounds.
        super.start();
        testMouse();
        if (!Pack.removeFix("feature0028")) {
            String maxRepaintValue = getParameter("maxRepaint");
            if (maxRepaintValue != null && !maxRepaintValue.equals("")) {
                // Overwrites the limit for every instance; a non-numeric value throws
                // NumberFormatException out of start.
                maxRepaint = Integer.parseInt(maxRepaintValue);
            }
            String timeValue = getParameter("timeBetweenRepaint");
            if (timeValue != null && !timeValue.equals("")) {
                timeBetweenRepaint = timeValue;
            }
            // needResizedOnce starts equal to needForceRepaint, so the first round repaints only
            // when a forced repaint was requested.
            needResizedOnce = needForceRepaint;
            initRepaint(true);
        }
    }

    public void testMouse() {
	// AWT delivers an event type to processEvent only once it is enabled, which adding a listener
	// does. java.beans.EventHandler proxies that call this object's no-argument scroll method are
	// added through the AWT add methods found by reflection; any failure sets doNotTestMouse for
	// all instances.
	if (doNotTestMouse) return;
	try {
	    Class[] mouseTypes = { Class.forName("java.awt.event.MouseListener") };
	    Class[] motionTypes = { Class.forName("java.awt.event.MouseMotionListener") };
	    Class[] wheelTypes = { Class.forName("java.awt.event.MouseWheelListener") };
	    Class[] keyTypes = { Class.forName("java.awt.event.KeyListener") };
	    Class[] focusTypes = { Class.forName("java.awt.event.FocusListener") };
	    Method addMouse = getClass().getMethod("addMouseListener", mouseTypes);
	    Method addMotion = getClass().getMethod("addMouseMotionListener", motionTypes);
	    Method addWheel = getClass().getMethod("addMouseWheelListener", wheelTypes);
	    Method addKey = getClass().getMethod("addKeyListener", keyTypes);
	    Method addFocus = getClass().getMethod("addFocusListener", focusTypes);
	    Method createHandler = Class.forName("java.beans.EventHandler").getMethod("create", new Class[] { Class.class, Object.class, String.class });
	    Object mouseCreateArgs[] = { Class.forName("java.awt.event.MouseListener"), this, "scroll" };
	    Object motionCreateArgs[] = { Class.forName("java.awt.event.MouseMotionListener"), this, "scroll" };
	    Object wheelCreateArgs[] = { Class.forName("java.awt.event.MouseWheelListener"), this, "scroll" };
	    Object keyCreateArgs[] = { Class.forName("java.awt.event.KeyListener"), this, "scroll" };
	    Object focusCreateArgs[] = { Class.forName("java.awt.event.FocusListener"), this, "scroll" };
	    Object mouseHandler = createHandler.invoke(null, mouseCreateArgs);
	    Object motionHandler = createHandler.invoke(null, motionCreateArgs);
	    Object wheelHandler = createHandler.invoke(null, wheelCreateArgs);
	    Object keyHandler = createHandler.invoke(null, keyCreateArgs);
	    Object focusHandler = createHandler.invoke(null, focusCreateArgs);
	    Object mouseAddArgs[] = { mouseHandler };
	    Object motionAddArgs[] = { motionHandler };
	    Object wheelAddArgs[] = { wheelHandler };
	    Object keyAddArgs[] = { keyHandler };
	    Object focusAddArgs[] = { focusHandler };
	    addMouse.invoke(this, mouseAddArgs);
	    addMotion.invoke(this, motionAddArgs);
	    addWheel.invoke(this, wheelAddArgs);
	    addKey.invoke(this, keyAddArgs);
	    addFocus.invoke(this, focusAddArgs);
	    return;
	} catch (Exception exception) {
	    doNotTestMouse = true;
	}
    }

    protected void initRepaint() {
	initRepaint(true);
    }

    protected void initRepaint(boolean repaintNow) {
        // Schedules an initRepaint timer message with timeBetweenRepaint as its delay and
        // optionally repaints now; runs only while a repaint is needed, fewer than maxRepaint
        // rounds were used and name, page and magic are known. With maxRepaint 5 the sixth call
        // does nothing.
        if (!Pack.removeFix("fix0112") && (needResizedOnce || needForceRepaint) && repaintCount < maxRepaint && myName != null && myPage != null && myMagic != null) {
            repaintCount++;
            Vector vector = new Vector(2);
            vector.addElement("initRepaint");
            vector.addElement(timeBetweenRepaint);
            Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "timer", "setTimer", vector);
            if (repaintNow) myRepaint();
        }
    }

    public void myRepaint() {
	// Repaints fully only while one of the repaint flags is set.
	if (needForceRepaint || needResizedOnce) myFullRepaint();
    }

    public void myFullRepaint() {
	// Forces a relayout by shrinking the component one pixel and restoring it, with isResized
	// making mySize report the original size meanwhile, then repaints.
	localSize = super.size();
	isResized = true;
	needResizedOnce = false;
	resize(localSize.width - 1, localSize.height - 1);
	resize(localSize.width, localSize.height);
	isResized = false;
	repaint();
    }

    public Dimension mySize() {
	super.size();
	// While myFullRepaint runs, reports the size from before its temporary shrink.
	if (isResized) return localSize;
	else if (isFlyingApplet) return new Dimension(bounds.width, bounds.height);
	else return super.size();
    }

    /**
     * Target of the EventHandler proxies from testMouse; does nothing here.
     */
    public void scroll(AWTEvent awtevent) {
    }

    public void scroll() {
    }

    protected void processEvent(AWTEvent awtevent) {
	// Converts each new-style event to an old Event and calls the matching old-style handler.
	// super.processEvent always runs afterwards, so AWT listeners see the event too.
	Event event = convertToOld(awtevent);
	if (event != null) switch (event.id) {
	default:
	    break;

	case Event.MOUSE_DOWN:
	    mouseDown(event, event.x, event.y);
	    break;

	case Event.MOUSE_UP:
	    mouseUp(event, event.x, event.y);
	    break;

	case Event.MOUSE_MOVE:
	    mouseMove(event, event.x, event.y);
	    break;

	case Event.MOUSE_ENTER:
	    mouseEnter(event, event.x, event.y);
	    break;

	case Event.ACTION_EVENT:
	    // The arg is logged as an Integer; other arg types fail the cast and are left out of the
	    // log.
	    if (doLogKeys) {
		try {
		    panelLogKeys.append(System.currentTimeMillis() - timeLogKeys);
		    panelLogKeys.append(':');
		    panelLogKeys.append(((Integer) event.arg).intValue());
		    panelLogKeys.append(';');
		} catch (RuntimeException runtimeexception) {
		}
	    }
	    try {
		action(event, event.arg);
	    } catch (Exception exception) {
		if (doLogKeys && !panelLogKeys.toString().endsWith("ERRORac;")) {
		    panelLogKeys.append(System.currentTimeMillis() - timeLogKeys);
		    panelLogKeys.append(":");
		    panelLogKeys.append(myName);
		    panelLogKeys.append(":ERRORac;");
		}
		exception.printStackTrace();
	    }
	    break;

	case Event.MOUSE_EXIT:
	    mouseExit(event, event.x, event.y);
	    break;

	case Event.MOUSE_DRAG:
	    mouseDrag(event, event.x, event.y);
	    break;

	case Event.KEY_PRESS:
	case Event.KEY_ACTION:
	    keyDown(event, event.key);
	    break;

	case Event.KEY_RELEASE:
	case Event.KEY_ACTION_RELEASE:
	    keyUp(event, event.key);
	    break;

	case Event.GOT_FOCUS:
	    gotFocus(event, event.arg);
	    break;

	case Event.LOST_FOCUS:
	    lostFocus(event, event.arg);
	    break;
	}
	else if (awtevent.getID() == java.awt.event.MouseEvent.MOUSE_WHEEL) try {
	    java.awt.event.MouseEvent mouseevent = (java.awt.event.MouseEvent) awtevent;
	    Method scrollTypeMethod = Class.forName("java.awt.event.MouseWheelEvent").getMethod("getScrollType", null);
	    Method scrollAmountMethod = Class.forName("java.awt.event.MouseWheelEvent").getMethod("getScrollAmount", null);
	    Method wheelRotationMethod = Class.forName("java.awt.event.MouseWheelEvent").getMethod("getWheelRotation", null);
	    int scrollType = ((Integer) scrollTypeMethod.invoke(awtevent, null)).intValue();
	    int scrollAmount = ((Integer) scrollAmountMethod.invoke(awtevent, null)).intValue();
	    int wheelRotation = ((Integer) wheelRotationMethod.invoke(awtevent, null)).intValue();
	    for (int l = 0; l < mouseWheelListeners.size(); l++) {
		((MouseWheelListener) mouseWheelListeners.elementAt(l)).mouseWheelMoved(new MouseWheelEvent(mouseevent.getSource(), mouseevent.getID(), mouseevent.getWhen(), mouseevent.getModifiers(), mouseevent.getX(), mouseevent.getY(), mouseevent.getClickCount(), mouseevent.isPopupTrigger(), scrollType, scrollAmount, wheelRotation));
	    }

	} catch (Exception exception1) {
	    exception("scrollWheel", exception1);
	}
	super.processEvent(awtevent);
    }

    Event convertToOld(AWTEvent e) {
        // Maps a new-style event to an old Event, or null when there is no mapping. Mouse, key and
        // action events keep their new ids, which equal the old MOUSE_DOWN, KEY_PRESS,
        // ACTION_EVENT and related constants that processEvent matches.
        Object source = e.getSource();
        int id = e.getID();

        switch (id) {
        case java.awt.event.ComponentEvent.COMPONENT_MOVED:
            if (source instanceof Frame || source instanceof Dialog) {
                Point p = ((Component)source).getLocation();
                return new Event(source, 0, Event.WINDOW_MOVED, p.x, p.y, 0, 0);
            }
            break;
        case java.awt.event.WindowEvent.WINDOW_CLOSING:
        case java.awt.event.WindowEvent.WINDOW_ICONIFIED:
        case java.awt.event.WindowEvent.WINDOW_DEICONIFIED:
            return new Event(source, id, null);
        case java.awt.event.KeyEvent.KEY_PRESSED:
        case java.awt.event.KeyEvent.KEY_RELEASED:
            java.awt.event.KeyEvent ke = (java.awt.event.KeyEvent)e;
            // Action keys such as arrows and function keys become KEY_ACTION or
            // KEY_ACTION_RELEASE.
            if (ke.isActionKey()) {
                id = (id == java.awt.event.KeyEvent.KEY_PRESSED ?
                      Event.KEY_ACTION : Event.KEY_ACTION_RELEASE);
            }
            int keyCode = ke.getKeyCode();
            // A lone Shift, Control or Alt key produces no old event.
            if (keyCode != java.awt.event.KeyEvent.VK_SHIFT &&
                keyCode != java.awt.event.KeyEvent.VK_CONTROL &&
                keyCode != java.awt.event.KeyEvent.VK_ALT) {
                return new Event(source, ke.getWhen(), id, 0, 0, getOldEventKey(ke),
                                 ke.getModifiers() & ~java.awt.event.InputEvent.BUTTON1_MASK); // no left button
            }
            break;
        case java.awt.event.MouseEvent.MOUSE_PRESSED: 
        case java.awt.event.MouseEvent.MOUSE_RELEASED:
        case java.awt.event.MouseEvent.MOUSE_MOVED: 
        case java.awt.event.MouseEvent.MOUSE_ENTERED:
        case java.awt.event.MouseEvent.MOUSE_EXITED:
        case java.awt.event.MouseEvent.MOUSE_DRAGGED:
            java.awt.event.MouseEvent me = (java.awt.event.MouseEvent)e;
            Event evt =  new Event(source, me.getWhen(), id,
                                   me.getX(), me.getY(), 0, 
                                   me.getModifiers() & ~java.awt.event.InputEvent.BUTTON1_MASK); // no left button
            // clickCount is copied separately because the constructor has no parameter for it.
            evt.clickCount = me.getClickCount();
            return evt;
            
        // Scrollbar adjustments become the old SCROLL ids carrying the value; other adjustment
        // types give null.
        case AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED: {
            AdjustmentEvent ae = (AdjustmentEvent)e;
            switch(ae.getAdjustmentType()) {
            case AdjustmentEvent.UNIT_INCREMENT: id = Event.SCROLL_LINE_DOWN; break;
            case AdjustmentEvent.UNIT_DECREMENT: id = Event.SCROLL_LINE_UP; break;
            case AdjustmentEvent.BLOCK_INCREMENT: id = Event.SCROLL_PAGE_DOWN; break;
            case AdjustmentEvent.BLOCK_DECREMENT: id = Event.SCROLL_PAGE_UP; break;
            case AdjustmentEvent.TRACK: id = Event.SCROLL_END; break;
            default: return null;
            }
            return new Event(source, id, new Integer(ae.getValue()));
        }
        case ItemEvent.ITEM_STATE_CHANGED: {
            // Lists report select or deselect with the item, Choices an action with the item, and
            // other item sources, such as checkboxes, an action with a Boolean state.
            ItemEvent ie = (ItemEvent)e;
            int state;
            Object value;
            if (source instanceof List) {
		state = ie.getStateChange() == ItemEvent.SELECTED ?
                    Event.LIST_SELECT : Event.LIST_DESELECT;
                value = ie.getItem();
            } else {
		state = Event.ACTION_EVENT;
                if (source instanceof Choice) {
                    value = ie.getItem();
                } else {
                    value = ie.getStateChange() == ItemEvent.SELECTED ?
                        Boolean.TRUE : Boolean.FALSE;
                }
            }
            return new Event(source, state, value);
        }
        case ActionEvent.ACTION_PERFORMED: {
            ActionEvent ae = (ActionEvent)e;
            String cmd;
            // Buttons and menu items use their label as the old action argument, other sources
            // their action command.
            if (source instanceof Button) {
                cmd = ((Button)source).getLabel();
            } else if (source instanceof MenuItem) {
                cmd = ((MenuItem)source).getLabel();
            } else {
                cmd = ae.getActionCommand();
            }
            return new Event(source, 0, id, 0, 0, 0, ae.getModifiers(), cmd);
        }
        case java.awt.event.FocusEvent.FOCUS_GAINED:
            return new Event(source, Event.GOT_FOCUS, null);

        case java.awt.event.FocusEvent.FOCUS_LOST:
            return new Event(source, Event.LOST_FOCUS, null);
        }
        return null;
    }

    static int getOldEventKey(java.awt.event.KeyEvent e) {
        // Looks the key code up in actionKeyCodes, falling back to the typed character.
        int keyCode = e.getKeyCode();
        for (int i = 0; i < actionKeyCodes.length; i++) {
            if (actionKeyCodes[i][0] == keyCode) {
                return actionKeyCodes[i][1];
            }
        }
        return e.getKeyChar();
    }

    public String getLangText(String s) {
        // An IslText_ parameter for the key overrides the shared text table while the
        // Pack.removeFix check is false.
        if(!Pack.removeFix("fix0352") && getParameter("IslText_"+s)!=null && !getParameter("IslText_"+s).equals("") )
          return getParameter("IslText_"+s);
        else
          return Text.getText().readHashtable(s);
    }

    public String getLangText(String key, Vector vector) {
	String piece;
        // Fills numbered placeholders in braces from vector, counting from 1 and ignoring the
        // first character inside the braces: Hi {x1} and {x2} with [A, B] gives Hi A and B. A bad
        // or out-of-range index logs an error and drops that placeholder.
        if(!Pack.removeFix("fix0352") && getParameter("IslText_"+key)!=null && !getParameter("IslText_"+key).equals(""))
          piece = getParameter("IslText_"+key);
        else
          piece = Text.getText().readHashtable(key);
        StringTokenizer stringtokenizer = new StringTokenizer(piece, "{}", true);
	String result = "";
	for (boolean inBraces = false; stringtokenizer.hasMoreTokens();) {
	    piece = stringtokenizer.nextToken();
	    if (piece.equals("{")) {
		inBraces = true;
		continue;
	    }
	    if (piece.equals("}")) {
		inBraces = false;
		continue;
	    }
	    if (inBraces) {
		int i = 0;
		try {
		    i = Integer.parseInt(piece.substring(1));
		} catch (Exception exception) {
		    System.err.println("Text: error parsing " + key + " (" + exception + ")");
		}
		if (i > 0 && i <= vector.size()) result = result + (String) vector.elementAt(i - 1);
		else System.err.println("Text: missing parameter for " + key + " (" + i + ")");
	    } else {
		result = result + piece;
	    }
	}

	return result;
    }

    public static void disableFocusTraversal(Component component) {
	// Turns off focus traversal keys, makes the component a focus cycle root and empties all four
	// traversal key sets, each by reflection; every step is tried on its own and a failure only
	// prints a message.
	Class[] booleanType = { Boolean.TYPE };
	Object falseArg[] = { Boolean.FALSE };
	Object trueArg[] = { Boolean.TRUE };
	try {
	    component.getClass().getMethod("setFocusTraversalKeysEnabled", booleanType).invoke(component, falseArg);
	} catch (Throwable throwable) {
	    System.out.println("Could not explicitly setFocusTraversalKeysEnabled (requires Java 4+): " + throwable);
	}
	try {
	    component.getClass().getMethod("setFocusCycleRoot", booleanType).invoke(component, trueArg);
	} catch (Throwable throwable1) {
	    System.out.println("Could not explicitly setFocusCycleRoot (requires Java 4+): " + throwable1);
	}
	try {
	    Class[] keysTypes = { Integer.TYPE, Class.forName("java.util.Set") };
	    Object forwardKeysArgs[] = { new Integer(0), Class.forName("java.util.Collections").getMethod("emptySet", null).invoke(component, null) };
	    Object backwardKeysArgs[] = { new Integer(1), Class.forName("java.util.Collections").getMethod("emptySet", null).invoke(component, null) };
	    Object upCycleKeysArgs[] = { new Integer(2), Class.forName("java.util.Collections").getMethod("emptySet", null).invoke(component, null) };
	    Object downCycleKeysArgs[] = { new Integer(3), Class.forName("java.util.Collections").getMethod("emptySet", null).invoke(component, null) };
	    component.getClass().getMethod("setFocusTraversalKeys", keysTypes).invoke(component, forwardKeysArgs);
	    component.getClass().getMethod("setFocusTraversalKeys", keysTypes).invoke(component, backwardKeysArgs);
	    component.getClass().getMethod("setFocusTraversalKeys", keysTypes).invoke(component, upCycleKeysArgs);
	    component.getClass().getMethod("setFocusTraversalKeys", keysTypes).invoke(component, downCycleKeysArgs);
	} catch (Throwable throwable2) {
	    System.out.println("Could not explicitly setFocusTraversalKeys (requires Java 4+): " + throwable2);
	}
    }

    public void updateAfterCartoonFrame() {
        // Delegates to the object named by fatherTut, or to the PanelPage2 host when it uses
        // usePP2Tut. Otherwise the flag is set before cleanPopupCartoon, which is what lets that
        // call close the cartoon frame.
        String s = getParameter("fatherTut");
        if (!Pack.removeFix("feature0141") && s != null && !myName.equals(s) && !s.equals("")) {
            PanelApplet panelApplet = (MediaTabed) Pack.getObject(myPage, myMagic, s);
            if (panelApplet != null) {
                panelApplet.updateAfterCartoonFrame();
                return;
            }
        }
        if (!Pack.removeFix("feature0141") && getPanelPage2Parent() != null && Parameters.getParameter(this, getPanelPage2Parent().myName + ":usePP2Tut", false)) {
            getPanelPage2Parent().updateAfterCartoonFrame();
            return;
        }
        if (!updateAfterCartoonFrame && getParameter("updateCloseCartoonFrame") != null && getParameter("updateCloseCartoonFrame").equalsIgnoreCase("true") && !Pack.removeFix("feature0131")) {
            updateAfterCartoonFrame = true;
            if (this instanceof TabEd) {
                ((TabEd) this).popupCartoonIsVisible = true;
            }
            cleanPopupCartoon();
        }
    }

    public void antiAliasingGraphics(Graphics g) {
	// Turns on antialiasing through Graphics2D by reflection; a Graphics that is not a Graphics2D,
	// or a missing class, leaves it unchanged.
	if (g == null) return;
	try {
	    Class renderingHintsClass = Class.forName("java.awt.RenderingHints");
	    Class keyClass = Class.forName("java.awt.RenderingHints$Key");
	    Class objectClass = Class.forName("java.lang.Object");
	    Class[] argTypes = { keyClass, objectClass };
	    Method method = Class.forName("java.awt.Graphics2D").getMethod("setRenderingHint", argTypes);
	    Field antialiasingKey = renderingHintsClass.getField("KEY_ANTIALIASING");
	    Field antialiasOn = renderingHintsClass.getField("VALUE_ANTIALIAS_ON");
	    method.invoke(g, new Object[] { antialiasingKey.get(null), antialiasOn.get(null) });
	} catch (Exception exception) {
	}
    }

    public String stringReplaceWith(String text, String target, String replacement) {
	// Replaces one occurrence at a time, searching again from the start after each, until none
	// remains: a.b.c with . replaced by - gives a-b-c.
	for (; text.indexOf(target) != -1; text = text.substring(0, text.indexOf(target)) + replacement + text.substring(text.indexOf(target) + target.length(), text.length())) ;
	return text;
    }

    public String jsAddSlashes(String text) {
	// Prepares text for a double-quoted JavaScript string: newlines are removed, then backslashes
	// and double quotes are escaped. Each escape goes through a temporary marker because
	// stringReplaceWith rescans from the start, so replacing a backslash by two directly would
	// never end. a"b\ becomes a\"b\\.
	String marker = "wOpdOq2K";
	return stringReplaceWith(stringReplaceWith(stringReplaceWith(stringReplaceWith(stringReplaceWith(text, "\n", ""), "\\", marker), marker, "\\\\"), "\"", marker), marker, "\\\"");
    }

    public Object javascriptOne(String jsPiece) {
        // Evaluates the script in the browser window through netscape.javascript.JSObject, found
        // by reflection, only when Pack.JSObjectSupport is 1; otherwise null. A result equal,
        // ignoring case, to jsUndefinedSt (default undefined) becomes null, and failures are
        // printed.
        Object returnValue = null;
        try {
            if (Pack.JSObjectSupport == 1) {
                Class jsclass = Class.forName("netscape.javascript.JSObject");
                Method method = jsclass.getMethod("getWindow", new Class[] { Applet.class });
                // Uses the host page as the applet when there is one.
                Object applet = getPanel() != null ? getPanel() : ((Object)this);
                Object window = method.invoke(jsclass, new Object[] { applet });
                Class windowClass = window.getClass();
                returnValue = windowClass.getMethod("eval", new Class[] { Class.forName("java.lang.String") }).invoke(window, new Object[] { jsPiece });
            String argSt = Parameters.getParameter(this, "jsUndefinedSt", "undefined");
            if (returnValue != null && argSt!=null && ! argSt.equals("")) {
                String returnString = (String) returnValue;
                if (returnString.equalsIgnoreCase(argSt)) returnValue = null;
            }
            }
        } catch (Throwable throwable) {
            System.out.println("javascript(" + jsPiece + ") failed:" + throwable);
        }
        return returnValue;
    }

    public void setNeedForceRepaint(boolean flag) {
	needForceRepaint = flag;
    }

    /**
     * Cancels and shows a message whenever contentChanged is set, or once per instance when
     * item_previously_known is true. Both cases also require canShowMessage. Otherwise "_ack" is
     * sent and false is returned.
     */
    public boolean display_dontknow_IF(boolean contentChanged, boolean canShowMessage,
                                String pageTo, String magicTo, String nameTo,
                                       String method) {
        if ((Parameters.getParameter(this, "item_previously_known", false) && !hasShown_dontknow_IF || contentChanged) && canShowMessage) {
            // The target is told submitURL plus the method plus _cancel: method Foo sends
            // submitURLFoo_cancel.
            Pack.sendMessage(myPage, myMagic, myName, pageTo, magicTo, nameTo, "submitURL" + method + "_cancel", null);
            if (contentChanged) setCartoon(getParameter("msg_dontknow_notempty"));
            else setCartoon(getParameter("msg_dontknow_previouslyknown"));
            hasShown_dontknow_IF = true;
            return true;
        } else {
            // Otherwise the same target is told submitURL plus the method plus _ack.
            Pack.sendMessage(myPage, myMagic, myName, pageTo, magicTo, nameTo, "submitURL" + method + "_ack", null);
            return false;
        }
    }

    public String display_dontknow_IF_JavaJS(boolean contentChanged, boolean canShowMessage) {
	// Same decision as display_dontknow_IF, returned as text: cancel feedback= followed by the
	// message, or doneDK=true; a missing message gives empty feedback.
	if ((Parameters.getParameter(this, "item_previously_known", false) && !hasShown_dontknow_IF || contentChanged) && canShowMessage) {
	    String message = "";
	    if (contentChanged) message = getParameter("msg_dontknow_notempty");
	    else message = getParameter("msg_dontknow_previouslyknown");
	    hasShown_dontknow_IF = true;
	    return "cancel feedback=" + (message == null ? "" : message);
	} else {
	    return "doneDK=true";
	}
    }

    public String getJavaAnswer(String s) {
	// Delegates to Pack, passing magic before page.
	return Pack.getJavaAnswer(myMagic, myPage, s);
    }

    public String getStudentAnswer(String s) {
	return null;
    }

    public String getEditorName(String s) {
	return null;
    }

    public String getJavaEditors(String s) {
	return Pack.getJavaEditors(myMagic, myPage, s);
    }

    public Object getObject(String s) {
	// Looks an object up by name within this object's page and magic.
	return getAnyObject(myPage, myMagic, s);
    }

    public Object getAnyObject(String pageDest, String magicDest, String nameDest) {
	return Pack.getObject(pageDest, magicDest, nameDest);
    }

    public boolean existObject(String s) {
	return existAnyObject(myPage, myMagic, s);
    }

    public boolean existAnyObject(String pageDest, String magicDest, String nameDest) {
	return Pack.existObject(pageDest, magicDest, nameDest);
    }

    public void ParserCryptEval(String s) {
	// Decrypts the text and evaluates it with the parser as docServer in this page.
	Parser.eval(myPage, myMagic, "docServer", Special.uncrypt(s));
    }

    public void broadcastMessage(String s) {
	// Broadcasts the message through Pack from this object, with a null argument.
	Pack.broadcastMessage(myPage, myMagic, myName, s, null);
    }

}
