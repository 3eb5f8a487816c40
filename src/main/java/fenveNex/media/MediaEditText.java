/*
 * Implements a hand-drawn single-line text field that paints its value with selection, caret and
 * optional frame, and turns keyboard, mouse, drag-and-drop, clipboard and Pack messages into
 * edits. Two buffers are edited index for index: textReturn holds the value and text holds what is
 * shown after echo masking and key transfer, while widths caches cumulative pixel widths of text
 * so caret, scroll and hit-testing need no re-measuring. initData must run first: it reads
 * parameters and picks a mode from myInfo (date, day, month, debit, credit, calc, mono). That mode
 * then shapes key filtering in addLetter, formatting in lostCursor and setAnswer, and the value
 * returned by getAnswer. Whenever the value is replaced wholesale, initDone is cleared so the next
 * paint rebuilds widths through _init.
 */
package fenveNex.media;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPage2;
import fenveNex.parser.Parser;
import fenveNex.tabed.TabEd;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class MediaEditText extends PanelApplet implements MediaObjectInterface, Messages, MediaPopupContainer, MediaDnD, MediaGroupMember, MediaActionable {
	/**
	 * Container passed to initData; its runtime type (MediaTabed, TabEd, PanelPage2,
	 * RepaintListener) decides which popup, ordering, tooltip and repaint calls are made.
	 */
	protected PanelApplet myApplet;
	protected String myForm;
	protected boolean modified = false;
	public static final String Page_Timer = "module";
	public static final String Name_Timer = "timer";
	protected int myWidth = 20;
	protected int myHeight = 20;
	protected int myAscent = 20;
	/**
	 * Extra vertical offset added to the text baseline in defaultDrawAt and to the drag grab
	 * point, read from the delta_Y parameter with 0 as default.
	 */
	protected int delta_Y;
	protected int myDescent = 20;
	protected Color bgColor = Color.white;
	protected Color uColor = Color.blue;
	protected Color penColor = Color.black;
	protected Color penUColor = Color.white;
	protected Color bgSleepColor = Color.white;
	protected Color uSleepColor = Color.gray;
	protected Color penSleepColor = Color.gray;
	protected Color penUSleepColor = Color.white;
	protected Color frameColorSelected = Color.black;
	protected Color frameColorNotSelected = Color.white;
	protected Color frameColor = Color.lightGray;
	protected Color frameColor2 = Color.gray;
	protected Color frameColorSleep = Color.lightGray;
	protected Color frameColorSleep2 = Color.gray;
	protected boolean sleep = false;
	protected boolean initDone = false;
	protected boolean Drag = false;
	/**
	 * Displayed characters: either textReturn copied with transferKeys applied, or one echoChar
	 * per character. Edits insert or remove at the same index in both buffers, which keeps text
	 * and textReturn the same length.
	 */
	protected StringBuffer text = new StringBuffer();
	/**
	 * The value itself; getAnswer, undo, the calculator and the formatting in lostCursor all read
	 * from here rather than from text.
	 */
	protected StringBuffer textReturn = new StringBuffer();
	protected boolean charIsSet = false;
	/**
	 * A one-character value turns on masking through charIsSet, and the literal value upper turns
	 * on isUpper; any other value leaves both off.
	 */
	protected String echoChar = "";
	protected boolean isUpper = false;
	protected int cursorWidth = 2;
	/**
	 * blinkOn is the caret's visible phase, flipped by each timer reply in rcptMessage; lostBlink
	 * stays true while the field has no focus and keeps defaultDrawAt from drawing the caret even
	 * when blinkOn is set.
	 */
	protected boolean blinkOn = false;
	protected boolean lostBlink = true;
	/**
	 * When false, validate widens myWidth to follow the rendered text instead of keeping the
	 * configured width.
	 */
	protected boolean fixedSize = true;
	protected String myFontFace = "SansSerif";
	protected int myFontSize = 12;
	protected Font fnt;
	protected Font fntBold;
	protected Font fntPlain;
	protected FontMetrics fntM;
	public boolean useSendToCalc = true;
	public int offset;
	protected boolean inputBox = false;
	protected boolean boxSelected = false;
	protected boolean isSubmitable = false;
	protected int size;
	protected int margeTop;
	protected int margeLeft;
	protected boolean selectAllOnGainedCursor = false;
	protected boolean actionOnLostCursor = false;
	/**
	 * Single-level undo: the value and caret position saved by setUndo before an edit and restored
	 * by onEvent code 3003 when multiUndo is off.
	 */
	String undoVal;
	int undoEndU;
	/**
	 * Value from the recall parameter; reset messages and onEvent code 3002 put it back, and
	 * wasModified compares against it.
	 */
	public String resetVal;
	boolean sizeIsModified = true;
	/**
	 * Length limit for addLetter, where -1 means no limit; it is checked against the length before
	 * insertion, so with 5 a sixth character is refused.
	 */
	int maxChars = -1;
	String discardedKeys = "";
	String authorizedKeys = "";
	/**
	 * Stored by setTransferKeys with a leading comma so each entry reads comma, source char,
	 * target char; for the parameter ab,cd the string is ,ab,cd and typing a shows b.
	 */
	String transferKeys;
	protected long lastMouseDown;
	/**
	 * Index of the first visible character of text; modifOffset moves it so the caret stays inside
	 * the box, and drawing shifts everything left by widths up to this index.
	 */
	int offsetChars;
	int delta_height;
	boolean blue_box = true;
	/**
	 * startU is the selection anchor and endU the caret; they are equal when nothing is selected
	 * and either may be the larger, so drawing and deletion use their min and max.
	 */
	int startU;
	int endU;
	/**
	 * widths[i] is the pixel width of the first i characters of text, so it holds text.length() +
	 * 1 entries; _init builds it and addLetter and delSelection patch it in place.
	 */
	int[] widths;
	/**
	 * Extra caret shift set by drawAt so the caret sits inside or after the empty placeholder box
	 * instead of on its left edge.
	 */
	int delta_x_cursor;
	String Msg_Caret = "caret";
	protected int marginRightEmptyBox;
	protected int marginBottomEmptyBox;
	protected int marginLeftEmptyBox;
	protected int marginTopEmptyBox;
	protected int cursorTop;
	protected int cursorBottom;
	protected int adjustCursorBottom;
	protected boolean usePopupMenu = false;
	protected boolean readOnly = false;
	protected String page_calc = "main";
	protected String name_calc = "calculator";
	protected String msg_calc = "sendExpressionToCalculator";
	protected boolean useDragNDrop = false;
	protected boolean dropReplaceContent = true;
	protected boolean showInBold = true;
	protected String textToDrag;
	protected String dropPreviousData;
	protected String saveDropPreviousData;
	protected boolean hasInitModeDrop = false;
	protected boolean isReadyToDrag = false;
	protected boolean dragNDropFollowCursor = false;
	/**
	 * Drop position shown while dragging in follow-cursor mode; -1 means the caret is drawn at
	 * endU instead.
	 */
	protected int cursorX = -1;
	protected int deltaXDrag;
	protected int deltaYDrag;
	/**
	 * When true, addLetter clears the content before each accepted character, so the field holds
	 * at most one character.
	 */
	protected boolean monoCar = false;
	protected int cursorY1;
	protected int cursorY2;
	protected String action = "";
	protected String actionLostCursor = "";
	protected MediaGroup group;
	protected String groupName = "";
	protected Vector dataListener;
	protected Vector myLabels;
	protected String myInfo;
	protected String months[] = {"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec"};
	protected String monthsShort[] = {"jan_s", "feb_s", "mar_s", "apr_s", "may_s", "jun_s", "jul_s", "aug_s", "sep_s", "oct_s", "nov_s", "dec_s"};
	/**
	 * Two-character currency prefix; when myInfo is set, several clamps keep the caret and
	 * selection from entering it.
	 */
	protected String DOLLAR = "$ ";
	/**
	 * Any value starting with this marks a calculation error; removeDollar leaves such values
	 * untouched and getAnswer returns empty for them in calc mode.
	 */
	protected String ERROR_BEGIN = "#";
	protected String ERROR_EXP = "#ERROR!";
	protected String ERROR_NUMBER = "#NUM!";
	protected String ERROR_DIV_0 = "#DIV/0!";
	protected String ERROR_OVERFLOW = "#BIG!";
	protected Color ERROR_COLOR = Color.gray;
	protected boolean commaThousand = false;
	protected boolean decimalNotation = false;
	protected int NB_DIGITS = 2;
	protected boolean shortMonth = false;
	protected boolean dollarOn = false;
	protected boolean displayDollar = false;
	protected boolean calcMode = false;
	protected boolean oneMinusMode = false;
	protected boolean nocalcMode_calc = false;
	protected boolean specialGetText = false;
	protected String oldCalcText2;
	protected Color emptyColor = Color.blue;
	/**
	 * Value at the last lostCursor or setAnswer; the debit and credit branches of lostCursor
	 * compare against it to act only on real changes.
	 */
	protected String oldText = "";
	/**
	 * The text behind a shown calc result, such as =2*3 behind 6, or the input behind an error;
	 * gainedCursor restores it so the user edits the formula, and the drag code reads it too. null
	 * when the shown text is the raw input.
	 */
	protected String oldCalcText = null;
	/**
	 * Parsed day and month for the date, day and month modes; -1 means not parsed or invalid, and
	 * getText and getAnswer then emit empty content.
	 */
	protected int myDay = -1;
	protected int myMonth = -1;
	protected boolean emptyBox = true;
	protected boolean emptyBoxAlways = false;
	protected boolean autoParenthesis = false;
	protected boolean removeDollarOnGainedCursor = false;
	protected boolean showButtons = false;
	protected boolean autoDragReplace = false;
	protected boolean numbersOnly = false;
	protected String popup_buttons = "";
	protected boolean ansedMode = false;
	protected boolean noDebitCreditDollarSign = false;
	public boolean setAnswerBold = true;
	public boolean parMode = false;
	public boolean inteligentParenthesis = false;
	protected boolean popupVal = false;
	protected String lastSetAnswerValue = "";
	protected String resetAnswerValue = "";
	boolean ANTIALIASING = true;
	boolean isJavaAntiAliasing = false;
	public String commaAs = ",";
	public String decimalAs = ".";
	public boolean ignoreCommaDecimalAs = false;
	// typing-error weights between letters a..z, used to match misspelled month names
	protected int probaError[][] = { {867,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,   14,    1,   20,    1,    1,    1,   10,    5,    1,   14,},
	{	                               1,  861,    1,    1,    1,    1,   14,   14,    1,    1,    1,    1,    1,   20,    1,    1,    1,    1,    1,    1,    1,   20,    1,    1,    1,    1,},
	{	                               1,    1,  861,   14,    1,   14,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,   20,    1,   20,    1,    1,},
	{	                               1,    1,   14,  835,   14,   20,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,   10,   20,    1,    1,    1,    5,   14,    1,    1,},
	{	                               1,    1,    1,   14,  857,    5,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,   20,   14,    1,    1,    1,   20,    1,    1,    1,},
	{	                               1,    1,   14,   20,   10,  824,   20,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,   20,    1,   10,    1,   14,    1,    1,    1,    1,},
	{	                               1,   14,    1,    1,    1,   20,  835,   20,    1,    1,    1,    1,    1,    1,    1,    1,    1,    5,    1,   14,    1,   14,    1,    1,   10,    1,},
	{	                               1,   14,    1,    1,    1,    1,   20,  835,    1,   20,    1,    1,    1,   14,    1,    1,    1,    1,    1,    5,   10,    1,    1,    1,   14,    1,},
	{	                               1,    1,    1,    1,    1,    1,    1,    1,  861,   10,   14,    5,    1,    1,   20,    1,    1,    1,    1,    1,   20,    1,    1,    1,    1,    1,},
	{	                               1,    1,    1,    1,    1,    1,    1,   20,   10,  835,   20,    1,   14,   14,    1,    1,    1,    1,    1,    1,   14,    1,    1,    1,    5,    1,},
	{	                               1,    1,    1,    1,    1,    1,    1,    1,   14,   20,  848,   20,   14,    1,   10,    1,    1,    1,    1,    1,    5,    1,    1,    1,    1,    1,},
	{	                               1,    1,    1,    1,    1,    1,    1,    1,    5,    1,   20,  876,    1,    1,   14,   14,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,},
	{	                               1,    1,    1,    1,    1,    1,    1,    5,    1,   14,   14,    1,  876,   20,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,},
	{	                               1,   20,    1,    1,    1,    1,    5,   14,    1,   14,    1,    1,   20,  857,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,},
	{	                               1,    1,    1,    1,    1,    1,    1,    1,   20,    1,   14,   14,    1,    1,  861,   20,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,},
	{	                               1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,   14,    1,    1,   20,  893,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,},
	{	                              14,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,  892,    1,    5,    1,    1,    1,   17,    1,    1,    1,},
	{	                               1,    1,    1,   14,   17,   14,    5,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,  863,    1,   17,    1,    1,    1,    1,    1,    1,},
	{	                              17,    1,    1,   17,   10,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    5,    1,  841,    1,    1,    1,   14,   14,    1,   14,},
	{	                               1,    1,    1,    1,    1,   14,   14,   10,    1,    1,    1,    1,    1,    1,    1,    1,    1,   17,    1,  858,    1,    1,    1,    1,   17,    1,},
	{	                               1,    1,    1,    1,    1,    1,    1,   14,   17,   14,   10,    1,    1,    1,    1,    1,    1,    1,    1,    1,  858,    1,    1,    1,   17,    1,},
	{	                               1,   17,   17,    5,    1,   14,   14,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,  863,    1,    1,    1,    1,},
	{                                 10,    1,    1,    5,   17,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,   17,    1,   14,    1,    1,    1,  867,    1,    1,    1,},
	{                                  5,    1,   17,   14,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,   14,    1,    1,    1,    1,  863,    1,   17,},
	{	                               1,    1,    1,    1,    1,    1,   14,   14,    1,    5,    1,    1,    1,    1,    1,    1,    1,    1,    1,   17,   17,    1,    1,    1,  863,    1,},
	{	                              14,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,    1,   14,    1,    1,    1,    1,   17,    1,  883 } };
	protected boolean multiUndo = false;
	protected int multiUndoMaxStep = 40;
	/**
	 * Multi-step undo stacks: undoValV holds earlier values and endUV the matching caret positions
	 * as strings; both are pushed and popped together and hold at most multiUndoMaxStep entries.
	 */
	protected Vector undoValV = new Vector();
	protected Vector endUV = new Vector();
	protected String multiUndoName = "undoObjectManager";
	protected String multiUndoPage = "net";
	/**
	 * Set by onUndoEvent around a replayed event to stop SaveMultiUndo from pushing while it runs.
	 */
	protected boolean noSaveMultiUndoNow = false;
	protected boolean dragHoldingData = false;
	boolean dragTarget = false;

	/**
	 * Reads configuration from the applet parameters and from h in an order where later keys
	 * override earlier ones: maxlength overrides maxchars, pencolor overrides fgcolor, dnd
	 * overrides useDragNDrop. It registers the field with Pack, loads the initial value through
	 * changeText and, when an info value exists, sets up the mode, group, data listeners and key
	 * filters. It has to run before painting or events, since fonts and myInfo are first set here
	 * and later code dereferences them.
	 */
	public void initData ( Hashtable h, PanelApplet a) {
		myApplet = a;


		myMagic = getParameter("magic");
		myPage = getParameter("page");
		myCache = getParameter("cache");

		myForm = getParameter("form");

		// Registration under page, magic, name and cache makes this object reachable by Pack
		// messages, which arrive in rcptMessage.
		Pack.setObject(myPage, myMagic, myName, myCache, this);


		if (h.get("height") != null)
			myHeight = Integer.parseInt((String) h.get("height"));
		else myHeight = 2;
		if (h.get("width") != null)
			myWidth = Integer.parseInt((String) h.get("width"));
		else myWidth = 2;
		if (h.get("ascent") != null)
			myAscent = Integer.parseInt((String) h.get("ascent"));
		// With a positive ascent, descent comes from the descent key or from height minus ascent;
		// otherwise height is split evenly, so height 20 gives 10 and 10. Because myAscent starts
		// at 20, an absent ascent key still takes the first branch.
		if (myAscent > 0 && h.get("descent") != null)
			myDescent = Integer.parseInt((String) h.get("descent"));
		else if (myAscent > 0) myDescent = myHeight - myAscent;
		else {myAscent = myHeight / 2; myDescent = myHeight / 2;}
		delta_Y = Parameters.getParameter(this, "delta_Y", 0);

		numbersOnly = Parameters.getParameter(this, "numbersOnly", numbersOnly);

		String recall = Parameters.getParameter(this, "recall", "");
		// A numeric-only field starts with digits, comma and point as allowed keys; the
		// authorizedKeys parameter read further down replaces this list.
		if (numbersOnly) authorizedKeys = "1234567890,."; else authorizedKeys = "";

		resetVal = recall;
		undoVal = recall;

		echoChar = Parameters.getParameter(this, "echoChar", echoChar);
		if (echoChar.length()==1) charIsSet = true;
		else if (echoChar.equals("upper")) isUpper = true;
		// Locale separators are read only when Pack.removeFix is false for both keys;
		// ignoreCommaDecimalAs=true keeps the default comma and point.
		if (!Pack.removeFix("feature0198") && !Pack.removeFix("feature0198c")) {
			if (getParameter("ignoreCommaDecimalAs")!=null && getParameter("ignoreCommaDecimalAs").equals("true")) ignoreCommaDecimalAs = true;
			if (getParameter("decimalAs")!=null && !ignoreCommaDecimalAs) decimalAs = getParameter("decimalAs");
			if (getParameter("commaAs")!=null  && !ignoreCommaDecimalAs) commaAs = getParameter("commaAs");
		}

		// transferKeys is still null at this point, so the initial value is shown without key
		// transfer; echo masking already applies because echoChar was read above.
		changeText(recall);

		authorizedKeys = Parameters.getParameter(this, "authorizedKeys", authorizedKeys);
		fixedSize = Parameters.getParameter(this, "fixed_size", fixedSize);
		action = Parameters.getParameter(this, "action", action);
		createVectParam();
		isUpper = Parameters.getParameter(this, "isUpper", isUpper);
		bgColor = Parameters.getParameter(this, "bgcolor", bgColor);
		uColor = Parameters.getParameter(this, "ucolor", uColor);
		penColor = Parameters.getParameter(this, "fgcolor", penColor);
		penColor = Parameters.getParameter(this, "pencolor", penColor);
		penUColor = Parameters.getParameter(this, "penucolor", penUColor);
		bgSleepColor = Parameters.getParameter(this, "bgsleepcolor", bgSleepColor);
		uSleepColor = Parameters.getParameter(this, "usleepcolor", uSleepColor);
		penSleepColor = Parameters.getParameter(this, "pensleepcolor", penSleepColor);
		penUSleepColor = Parameters.getParameter(this, "penusleepcolor", penUSleepColor);

		frameColorNotSelected = Parameters.getParameter(this, "frameColorNotSelected", frameColorNotSelected);
		frameColorSelected = Parameters.getParameter(this, "frameColorSelected", frameColorSelected);
		frameColor = Parameters.getParameter(this, "frameColor", frameColor);
		frameColor2 = Parameters.getParameter(this, "frameColor2", frameColor2);
		frameColorSleep = Parameters.getParameter(this, "frameColorSleep", frameColorSleep);
		frameColorSleep2 = Parameters.getParameter(this, "frameColorSleep2", frameColorSleep2);
		maxChars = Parameters.getParameter(this, "maxchars", maxChars);
		maxChars = Parameters.getParameter(this, "maxlength", maxChars);
		discardedKeys = Parameters.getParameter(this, "discardedKeys", discardedKeys);
		inputBox = Parameters.getParameter(this, "inputBox", inputBox);
		// inputBox switches on submission, follow-cursor drag, drag-and-drop and frame margins of
		// 6 and 3 pixels; each can still be overridden by the reads that follow.
		if (inputBox) {isSubmitable = true; dragNDropFollowCursor = true; useDragNDrop = true; margeTop = 6; margeLeft = 3;}
		isSubmitable = Parameters.getParameter(this, "inputBox", isSubmitable);
		dragNDropFollowCursor = Parameters.getParameter(this, "dragNDropFollowCursor", dragNDropFollowCursor);
		margeTop = Parameters.getParameter(this, "margeTop", margeTop);
		margeLeft = Parameters.getParameter(this, "margeLeft", margeLeft);
		// Only a submittable field inside a form listens for that form's submit and reset
		// requests; rcptMessage answers them with _ack or _cancel messages.
		if (myForm != null && isSubmitable) {
			Pack.subscribe(myPage, myMagic, myName, "submitURL" + myForm);
			Pack.subscribe(myPage, myMagic, myName, "resetZ" + myForm);
		}

		useDragNDrop = Parameters.getParameter(this, "useDragNDrop", useDragNDrop);
		dropReplaceContent = Parameters.getParameter(this, "dndReplace", dropReplaceContent);
		showInBold = Parameters.getParameter(this, "showInBold", showInBold);
		useDragNDrop = Parameters.getParameter(this, "dnd", useDragNDrop);
		usePopupMenu = Parameters.getParameter(this, "usePopupMenu", usePopupMenu);
		usePopupMenu = Parameters.getParameter(this, "popup", usePopupMenu);
		readOnly = Parameters.getParameter(this, "readOnly", readOnly);
		readOnly = Parameters.getParameter(this, "ro", readOnly);

		page_calc = Parameters.getParameter(this, "page_calc", page_calc);
		name_calc = Parameters.getParameter(this, "name_calc", name_calc);
		msg_calc = Parameters.getParameter(this, "msg_calc", msg_calc);

		blue_box = Parameters.getParameter(this, "useBlueBox", blue_box);
		useSendToCalc = Parameters.getParameter(this, "useSendToCalc", useSendToCalc);

		monoCar = Parameters.getParameter(this, "monoCar", monoCar);

		myFontFace = Parameters.getParameter(this, "fontface", myFontFace);
		myFontFace = Parameters.getParameter(this, "fface", myFontFace);

		myFontSize = Parameters.getParameter(this, "fontsize", myFontSize);
		myFontSize = Parameters.getParameter(this, "fsize", myFontSize);

		// The lost-cursor action defaults to the Enter action; it only runs when
		// actionOnLostCursor is true.
		actionLostCursor = Parameters.getParameter(this, "actionLostCursor", action);
		selectAllOnGainedCursor = Parameters.getParameter(this, "selectAllOnGainedCursor", selectAllOnGainedCursor);
		actionOnLostCursor = Parameters.getParameter(this, "actionOnLostCursor", actionOnLostCursor);

		fntPlain = new Font(myFontFace, Font.PLAIN, myFontSize);
		fntBold = new Font(myFontFace, Font.BOLD, myFontSize);
		fnt = fntPlain;

		setTransferKeys(Parameters.getParameterNull(this,"transferKeys"));

		// The info key from h wins over globalInfo; when neither exists myInfo becomes empty and
		// the whole mode block below is skipped.
		myInfo = (String)h.get("info");
		if (myInfo == null || myInfo.equals("")) myInfo = getParameter("globalInfo");
		if (myInfo == null)	myInfo = "";
		else {
			// A preset value keeps setAnswer from switching the font to bold.
			if (!resetVal.equals("")) setAnswerBold = false;

			commaThousand = Parameters.getParameter(this,"commaThousand",commaThousand);
			commaThousand = Parameters.getParameter(this,"comma",commaThousand);
			decimalNotation = Parameters.getParameter(this,"decimalNotation",decimalNotation);
			NB_DIGITS = Parameters.getParameter(this,"NB_DIGITS",NB_DIGITS);

			emptyColor = Parameters.getParameter(this,"emptyColor",emptyColor);

			ERROR_EXP = Parameters.getParameter(this,"ERROR_EXP",ERROR_EXP);
			ERROR_NUMBER = Parameters.getParameter(this,"ERROR_NUMBER",ERROR_EXP);
			ERROR_DIV_0 = Parameters.getParameter(this,"ERROR_DIV_0",ERROR_EXP);
			ERROR_COLOR = Parameters.getParameter(this,"ERROR_COLOR",ERROR_COLOR);
			ERROR_OVERFLOW = Parameters.getParameter(this,"ERROR_OVERFLOW",ERROR_EXP);

			displayDollar = Parameters.getParameter(this,"dollar",displayDollar);
			emptyBox = Parameters.getParameter(this,"emptyBox",emptyBox);
			specialGetText = Parameters.getParameter(this,"specialGetText",specialGetText);
			autoParenthesis = Parameters.getParameter(this,"autoParenthesis",autoParenthesis);
			showButtons = Parameters.getParameter(this,"showButtons",showButtons);
			removeDollarOnGainedCursor = Parameters.getParameter(this,"actionRDGC",removeDollarOnGainedCursor);
			popup_buttons = Parameters.getParameter(this,"popup_buttons",popup_buttons);
			autoDragReplace = Parameters.getParameter(this,"autoDragReplace",true);


			calcMode = Parameters.getParameter(this, "calc", calcMode);
			oneMinusMode = Parameters.getParameter(this, "one_minus", oneMinusMode);
			nocalcMode_calc = Parameters.getParameter(this, "nocalc", nocalcMode_calc);
			parMode = Parameters.getParameter(this,"parMode",parMode);
			inteligentParenthesis = Parameters.getParameter(this,"inteligentParenthesis",inteligentParenthesis);

			ansedMode = Parameters.getParameter(this,"ansedMode",ansedMode);
			noDebitCreditDollarSign = Parameters.getParameter(this,"noDebitCreditDollarSign",noDebitCreditDollarSign);
			// ansedMode forces the empty placeholder box on, though emptyBoxAlways can still be
			// overridden by its own parameter right after.
			if (ansedMode) {emptyBoxAlways = true; emptyBox = true;}
			emptyBoxAlways = Parameters.getParameter(this,"emptyBoxAlways",emptyBoxAlways);
			marginRightEmptyBox = Parameters.getParameter(this,"marginRightEmptyBox",marginRightEmptyBox);
			marginBottomEmptyBox = Parameters.getParameter(this,"marginBottomEmptyBox",marginBottomEmptyBox);
			marginLeftEmptyBox = Parameters.getParameter(this,"marginLeftEmptyBox",marginLeftEmptyBox);
			marginTopEmptyBox = Parameters.getParameter(this,"marginTopEmptyBox",marginTopEmptyBox);
			cursorTop = Parameters.getParameter(this, "cursorTop", cursorTop);
			cursorBottom = Parameters.getParameter(this, "cursorBottom", cursorBottom);
			adjustCursorBottom = Parameters.getParameter(this,"adjustCursorBottom", adjustCursorBottom);

			groupName = (String) h.get("group");
			// Group membership lets debit and credit fields clear each other through
			// memberChanged.
			if (groupName != null && !groupName.equals("")) {
				group = MediaGroupFactory.getMediaGroup(groupName,myPage,myMagic,myCache,myApplet.myName);
				group.addElement(this);
			}
			// Listeners are attached before ifInfo, because the calc branch of ifInfo pushes the
			// initial value to them.
			ifListener(h, a);
			ifInfo();

			cursorWidth = Parameters.getParameter(this, "cursorWidth", cursorWidth);

			// Calc mode accepts expression characters, and debit and credit fields also accept $
			// unless noDebitCreditDollarSign is set. This replaces the list set by ifInfo, and a
			// non-empty authorizedKeys parameter replaces it again.
			if (calcMode) {
				if (!myInfo.equals("debit") && !myInfo.equals("credit") || noDebitCreditDollarSign) setAuthorizedKeys("1234567890.,+-/*()^=");
				else setAuthorizedKeys("1234567890.,+-/*()^=$");
			}

			String authorized = Parameters.getParameter(this, "authorizedKeys", "");
			if (!authorized.equals("")) setAuthorizedKeys(authorized);
		}

		String state = getParameter("state");
		// A disabled state starts the field asleep: mouse and key handlers return at once and
		// sleep colours are used.
		if (state != null && state.equals("disabled")) sleep = true;

		size = Parameters.getParameter(this, "size", size);

		addRepaintListener(this);
		emptyVectParam();


		// Multi-step undo needs multiUndo=true and Pack.removeFix returning false for its key; the
		// step limit is parsed as a double, so 40.0 is accepted.
		if (getParameter("multiUndo")!=null) multiUndo = (getParameter("multiUndo").equals("true") && !Pack.removeFix("feature0057"));
		if (getParameter("multiUndoMaxStep")!=null) multiUndoMaxStep = Double.valueOf(getParameter("multiUndoMaxStep")).intValue();
		if (getParameter("multiUndoName")!=null) multiUndoName = getParameter("multiUndoName");
		if (getParameter("multiUndoPage")!=null) multiUndoPage = getParameter("multiUndoPage");

		ANTIALIASING = Parameters.getParameter(this, "antialiasing", ANTIALIASING);
		// Java-style antialiasing is used only when antialiasing is on and antialiasingStyle is
		// java.
		if (!Pack.removeFix("feature0145") && ANTIALIASING) isJavaAntiAliasing = Parameters.getParameter(this, "antialiasingStyle", "").equals("java");
	}

	/**
	 * Replaces both buffers: textReturn takes str unchanged and text gets one echoChar per
	 * character or a copy of str, so with echoChar * and str 123, text is ***. widths is not
	 * touched, so it must be rebuilt by _init before it is used again.
	 */
	protected void changeText (String str) {
		textReturn = new StringBuffer(str);
		text = new StringBuffer();
		if (charIsSet) { 
			if (textReturn.length() != 0)
				for (int i = 0;  i < textReturn.length(); i++) {
					text.append(echoChar);
				}
		}
		else text.append(textReturn);

		// Each displayed character found as a source in transferKeys is swapped for its target;
		// with ,ab,cd the text abc is shown as bbd.
		if (transferKeys != null) {
			int i = 0;
			while (i < text.length()) {
				int j = transferKeys.indexOf("," + text.charAt(i));
				if (j >= 0) text.setCharAt(i, transferKeys.charAt(j + 2));
				i++;
			}
		}
	}

	/**
	 * Normalises the initial value for the mode and, for day, month, debit, credit and calc, sets
	 * the allowed keys. Results go through setAnswerAndUndo, so the normalised value also becomes
	 * the undo base.
	 */
	public void ifInfo () {
		// date expects a dash-separated year-month-day: with a-3-14 the month part is 3 and the
		// day part 14, giving the localised month name, a space and 14. Either part invalid
		// empties the field.
		if (myInfo.equals("date")) {
			int i = textReturn.toString().indexOf('-');
			int j = textReturn.toString().indexOf('-', i + 1);
			if (i != -1 && j != -1) {
				String month = getMonth(textReturn.toString().substring(i + 1, j), true);
				String day = getDay(textReturn.toString().substring(j + 1), true);
				if (month.equals("") || day.equals(""))  
					setAnswerAndUndo("");
				else
					setAnswerAndUndo (month + " " + day);
			} else
				setAnswerAndUndo("");
		} else if (myInfo.equals("day")) {
			setAuthorizedKeys("1234567890");
			setAnswerAndUndo(getDay(textReturn.toString(), true));
		} else if (myInfo.equals("month")) {
			shortMonth = Parameters.getParameter(this, "short", false);
			setAuthorizedKeys("1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM ");
			setAnswerAndUndo(getMonth(textReturn.toString(), true));
		} else if (myInfo.equals("debit") || myInfo.equals("credit")) {
			if (noDebitCreditDollarSign) setAuthorizedKeys("1234567890.,");
			else setAuthorizedKeys("1234567890.,$");

			// Both formatters read textReturn, so when both flags are on the comma pass works on
			// the already decimal-formatted value.
			if (decimalNotation) setAnswerAndUndo(MediaTools.checkDecimal(textReturn.toString(),NB_DIGITS));
			if (commaThousand) setAnswerAndUndo(MediaTools.checkCommas(textReturn.toString()));
		} else if (myInfo.equals("calc")) {
			setAuthorizedKeys("-1234567890.,");
			// calc info turns calcMode on unless nocalc is set, and sets cursor width and extra
			// height for the calculator look.
			if (!nocalcMode_calc) calcMode = true;
			else calcMode = false;
			bgColor = Parameters.getParameter(this, "backcolor", bgColor);

			numbersOnly = false;
			cursorWidth = 3;
			delta_height = 2;

			if (decimalNotation) setAnswerAndUndo(MediaTools.checkDecimal(textReturn.toString(),NB_DIGITS));
			if (commaThousand) setAnswerAndUndo(MediaTools.checkCommas(textReturn.toString()));
			if (autoParenthesis) {
				String txt = textReturn.toString();
				// With autoParenthesis a leading minus is shown as parentheses: -12 becomes (12).
				if (txt.startsWith("-")) setAnswerAndUndo("(" + txt.substring(1) + ")");
			}

			checkDollar();
			updateDataListener(textReturn.toString());
		} else if (myInfo.equals("mono")) {
			monoCar = true;
			numbersOnly = false;
			cursorWidth = 3;
			delta_height = 2;
		}
		else if (ansedMode) {
			numbersOnly = false;
			cursorWidth = 3;
			delta_height = 8;
		}
	}

	/**
	 * Builds dataListener and myLabels as parallel vectors from a comma-separated list under
	 * datalistener, or listener. An entry name uses the label key as its label, name:lab uses lab,
	 * and name: with nothing after the colon falls back to the label key; with sum,total:T the
	 * labels are the default and T. Each listener also gets this field registered as a writer.
	 */
	public void ifListener(Hashtable hash, PanelApplet ag) {
		String label = (String)hash.get("label");
		if (label == null) label = "";
		String list = (String)hash.get("datalistener");
		if (list == null) list = (String)hash.get("listener");
		if (list != null && !list.equals("")) {
			StringTokenizer st = new StringTokenizer(list, ",");
			dataListener = new Vector();
			myLabels = new Vector();
			while (st.hasMoreTokens()) {
				String str = st.nextToken();
				if (str.indexOf(":")==-1) {
					MediaDataListener mo = MediaDataListenerFactory.getMediaDataListener(str, myPage, myMagic, myCache, ag.myName);
					dataListener.addElement(mo);
					mo.addDataListenerWriter(this);
					myLabels.addElement(label);
				} else {
					String rqstName = str.substring(0,str.indexOf(":"));
					String lab = str.indexOf(":") + 1 >= str.length() ? label : str.substring(str.indexOf(":") + 1);
					MediaDataListener mo = MediaDataListenerFactory.getMediaDataListener(rqstName, myPage, myMagic, myCache, ag.myName);
					dataListener.addElement(mo);
					mo.addDataListenerWriter(this);
					myLabels.addElement(lab);
				}
			}
		}
	}

	/**
	 * Turns h into a localised month name. Whole numbers 1 to 12 map directly; non-numeric text is
	 * compared with all twelve localised names through distance and the single best match wins.
	 * Empty, null, out-of-range, tied or too-distant input returns empty, and with addVariable
	 * myMonth records the month number or -1.
	 */
	public String getMonth(String h, boolean addVariable) {
		int val;
		if (h != null && !h.equals("")) {
			try {
				val = Integer.parseInt(h);

				if (val > 0 && val < 13) {
					if (addVariable) myMonth = val;
					if (shortMonth) return Text.getText().readHashtable(monthsShort[val-1]);
					return Text.getText().readHashtable(months[val-1]);
				} else warn("bad month value (too big or too low)");
			} catch (Exception e) {
				// not a number: pick the closest month name
				int bestRes = Integer.MAX_VALUE;
				int index = -1;
				int i = 1;
				while (i <= 12) {
					int res = distance(Text.getText().readHashtable(months[i-1]), h);
					// An equal score makes the choice ambiguous until a strictly lower score
					// appears later.
					if (res == bestRes) index = -1;
					if (res < bestRes) {index = i; bestRes = res;}
					i++;
				}
				// The best score is averaged per input character and rejected above 500: a best
				// total of 1200 for three typed characters averages 400 and is accepted.
				int res = bestRes / h.length();
				if (index == -1 || res > 500) {warn("cannot decide");}
				else {
					if (addVariable) myMonth = index;
					if (shortMonth) return Text.getText().readHashtable(monthsShort[index-1]);
					return Text.getText().readHashtable(months[index-1]);
				}
			}
		}
		if (addVariable) myMonth = -1;
		return "";
	}

	/**
	 * Accepts whole numbers 1 to 31 and returns them without leading zeros, so 07 gives 7. An
	 * out-of-range number is returned unchanged when the ignoreDate parameter is true, leaving
	 * myDay as it was; otherwise, and for non-numbers, the result is empty and myDay becomes -1
	 * when addVariable is set.
	 */
	public String getDay(String h, boolean addVariable) {
		int val;
		try {
			val = Integer.parseInt(h);
			if (val > 0 && val < 32)  {
				if (addVariable) myDay = val;
				return String.valueOf(val);
			} else
				if (Parameters.getParameter(this, "ignoreDate", false)) return String.valueOf(val);
				else {
					warn("bad day value (too big or too low)");
				}
			} catch (Exception e) {}
			if (addVariable) myDay = -1;
			return "";
	}

	public String getGroupName() {
		return groupName;
	}

	/**
	 * Sends the unformatted value to every listener with its label from the parallel myLabels
	 * vector; an empty value is sent as null because removeFormat is called with ret true.
	 */
	public void updateDataListener (String val) {
		if (dataListener == null) return;
		val = removeFormat(val, true);
		for (int i = 0; i < dataListener.size(); i++) {
			((MediaDataListener)dataListener.elementAt(i)).setValue(myName, (String)myLabels.elementAt(i), val);
		}
	}

	/**
	 * Undoes display formatting: drops the $ prefix, then, with autoParenthesis, turns a
	 * parenthesised plain number back into a negative, so $ (12) becomes -12 while (1+2) only
	 * loses its parentheses. When ret is true an empty result becomes null.
	 */
	public String removeFormat(String val, boolean ret) {
		if (val!=null && val.startsWith(DOLLAR))
			if (val.length() > DOLLAR.length()) val = val.substring(DOLLAR.length());
			else val = "";
			if (autoParenthesis && val!=null && val.startsWith("(") && val.endsWith(")")) {
				val = val.substring(1,val.length()-1);
				if (!val.equals("") && val.indexOf("+")==-1 && val.indexOf("-")==-1 && val.indexOf("*")==-1 && val.indexOf("/")==-1 && val.indexOf("(")==-1&& val.indexOf(")")==-1 && val.indexOf("E")==-1 && val.indexOf("=")==-1)
					val = "-" + val;
			}
			if (ret && val!=null && val.equals("")) return null;
			return val;
	}

	// weighted edit distance between two strings, weights taken from probaError
	public int distance(String str1, String str2) {
		// d[i][j] holds the cheapest cost of matching the first i characters of str1, a month
		// name, against the first j characters of str2, the input. The first column charges a
		// deletion per name character and the first row an insertion per input character, with
		// input spaces free. Each inner cell takes the cheapest of deleting a name character,
		// skipping an input character, or pairing the two.
		int[][] d = new int[str1.length() + 2][str2.length() + 2];
		d[0][0] = 0;

		for (int i = 0; i < str1.length(); i++)
			d[i+1][0] = d[i][0] + cost(str1.charAt(i),(char)0, false);

		for (int j = 0; j < str2.length(); j++)
			d[0][j+1] = d[0][j] + cost((char)0, str2.charAt(j),false);

		int calc1;
		int calc2;
		int calc3;
		int res;
		for (int i = 0; i < str1.length(); i++) {
			for (int j = 0; j < str2.length(); j++) {
				// Deleting name characters is free in the last input column, so once all input is
				// consumed the rest of the name costs nothing: input matching the start of a name
				// is scored only on its matched letters.
				calc1 = d[i][j+1] + cost(str1.charAt(i), (char)0, j == str2.length()-1);
				calc2 = d[i+1][j] + cost((char)0, str2.charAt(j), false);
				calc3 = d[i][j] + cost(str1.charAt(i), str2.charAt(j), false);
				res = Math.min(calc1, calc2);
				d[i+1][j+1] = Math.min(res, calc3);
				for (int k = 0; k < str1.length()+1; k++) {
				}
			}
		}
		// The bottom-right cell used here covers both whole strings.
		return d[str1.length()][str2.length()];
	}

	// cost of replacing c1 by c2; a zero char stands for insertion or deletion
	public int cost(char c1, char c2, boolean endWord) {
		// A zero character marks the absent side of an insertion or deletion. Inserting a space
		// costs 0, other insertions and deletions 1000, or 0 when endWord is set. Pairing two
		// letters costs 1000 minus their probaError weight, case ignored, so a likelier pair costs
		// less; any pairing involving a character outside a to z, even two equal digits, costs
		// 2000.
		int cost;
		if (c1 == 0 && c2 == ' ') { cost = 0;}
		else if (c1 == 0 || c2 == 0) {
			if (endWord) return 0;
			else return 1000;
		}
		else if (c1 != c2 && Character.toLowerCase(c1) != Character.toLowerCase(c2)) {
			int c1_i = (int)Character.toLowerCase(c1) - 97 ;
			int c2_j = (int)Character.toLowerCase(c2) - 97 ;
			if (c1_i < 0 || c1_i > 25 || c2_j < 0 || c2_j > 25) {cost = 2000;}
			else {cost = 1000 - probaError[c1_i][c2_j];}
		}
		else {
			int c1_i = (int)Character.toLowerCase(c1) - 97 ;
			int c2_j = (int)Character.toLowerCase(c2) - 97 ;
			if (c1_i < 0 || c1_i > 25 || c2_j < 0 || c2_j > 25) {cost = 2000;}
			else {cost = 1000 - probaError[c1_i][c1_i];}
		}
		return cost;
	}

	public void setAuthorizedKeys(String str) {
		authorizedKeys = str;
	}

	public void setDiscardedKeys(String str) {
		discardedKeys = str;
	}

	/**
	 * null means no mapping; otherwise a comma is prepended so the first pair is found by the same
	 * comma-plus-char lookup as the others.
	 */
	public void setTransferKeys(String str) {
		if (str == null) {transferKeys = null; return;}
		transferKeys = "," + str;
	}

	public int getHeight () {
		return myHeight;
	}

	public int getWidth () {
		return myWidth;
	}

	public int getAscent () {
		return myAscent;
	}

	public int getDescent () {
		return myDescent;
	}

	/**
	 * Measures text with the current font: widths gets cumulative character widths, so ab with
	 * widths 6 and 7 gives 0, 6, 13. It also sets the caret's two vertical end points and, when
	 * size is non-zero, a width that fits size letters a plus caret margins: size 10 with a
	 * 7-pixel a and cursorWidth 2 gives 70 + 4 + 1 = 75.
	 */
	private synchronized void _init(Graphics g) {
		g.setFont(fnt);
		fntM = g.getFontMetrics();
		int total = 0;
		widths = new int[text.length() + 1];
		widths[0] = 0;
		for (int i = 1; i <= text.length(); i ++) {
			total += fntM.charWidth(text.charAt(i - 1));
			widths[i] = total;
		}
		cursorY1 = fntM.getMaxAscent() + 2 + delta_height;
		cursorY2 = - fntM.getMaxDescent() + 3;
		if (numbersOnly) {
			cursorY1 = fntM.getMaxAscent() - 1;
			cursorY2 = -2;
		}
		cursorY1 += cursorBottom + adjustCursorBottom;
		cursorY2 -= cursorTop;
		if (size != 0) {
			myWidth = fntM.charWidth('a') * size + 2 * cursorWidth + 1;
		}
		initDone = true;
	}

	/**
	 * Recomputes the box size before layout. Height comes from font metrics only while
	 * sizeIsModified is set, numeric-only fields shrink to the ascent, and input boxes add top and
	 * bottom margins. In non-fixed mode the width follows the text, with extra room for the empty
	 * placeholder box, an absent closing parenthesis and the parMode placeholder.
	 */
	public void validate(Graphics g) {
		if (!initDone)_init(g);
		if (sizeIsModified) {
			myHeight = fntM.getMaxAscent() + fntM.getMaxDescent() + delta_height;
			myAscent = fntM.getAscent() + delta_height / 2;
			myDescent = fntM.getDescent() + delta_height / 2;
			sizeIsModified = false;
			if (numbersOnly) {
				myHeight = fntM.getAscent() - 1;
				myAscent = fntM.getAscent() - 1;
				myDescent = 0;
			}
			if (inputBox) {
				myHeight += 2 * margeTop;
			}
		}
		if (!fixedSize) myWidth = widths[text.length()] + 2 * cursorWidth + 1;
		if (myInfo.length()>0) {
			if (!fixedSize && (monoCar || myInfo.equals("calc") || emptyBoxAlways) && text.toString().equals("")) myWidth += 2 * cursorWidth + 1;
			if (!fixedSize && (monoCar || myInfo.equals("calc")) && text.toString().equals(DOLLAR)) myWidth += 2 * cursorWidth + 1;
			if (autoParenthesis && !text.toString().endsWith(")")) myWidth += 4;
			if (!fixedSize && parMode && emptyBox) {
				if (!text.toString().endsWith(")")) myWidth += fntM.charWidth(')');
				if (text.toString().equals("()") || text.toString().equals(DOLLAR + "()") || text.toString().equals("(") || text.toString().equals(DOLLAR + "("))
					myWidth += 2 * cursorWidth + 2;
			}
		}
	}

	public void paint (Graphics g, boolean gotFocus, boolean mouseOverTheComponent) {
		drawAt(g, 0, 0, true);
	}

	public void draw (Graphics g, boolean gotFocus) {
		drawAt(g, 0, 0, true);

	}

	public void drawAt (Graphics g, int i, int j, Component comp, boolean gotFocus, boolean mouseOverTheComponent) {
		drawAt(g, i, j, true);
	}

	/**
	 * Draws the field at x, y. For input boxes the size is shrunk by the margins while the content
	 * is drawn and restored before the frame, so nothing between the two adjustments may return
	 * early. Error results in calc mode are drawn in ERROR_COLOR by swapping penColor and
	 * restoring it from col.
	 */
	public void drawAt (Graphics g, int x, int y, boolean gotFocus) {
		Color col = penColor;
		if (inputBox) {
			y += margeTop;
			x += margeLeft;
			myHeight -= 2 * margeTop;
			myWidth -= 2 * margeLeft;
		}
		if (calcMode && text.toString().startsWith(ERROR_BEGIN)) penColor = ERROR_COLOR;
		delta_x_cursor = 0;
		// An empty or bare-prefix value in placeholder modes shifts the caret by cursorWidth so it
		// sits inside the empty box.
		if (emptyBox && (myInfo.equals("calc") || monoCar || emptyBoxAlways) && (text.toString().equals("") || text.toString().equals(DOLLAR))) delta_x_cursor = cursorWidth;
		// In parMode a lone open parenthesis, or (), gets an empty box after it; the selection is
		// collapsed and the caret moved so it sits inside the box.
		if (parMode && emptyBox && (text.toString().equals("(") || text.toString().equals(DOLLAR + "("))) {
			startU = endU;
			if (endU == text.toString().length()) delta_x_cursor = cursorWidth + 1;
			defaultDrawAt(g, x, y);
			if (sleep) {g.setColor(penSleepColor);}
			else g.setColor(emptyColor);
			g.drawRect(x + widths[text.length()] + cursorWidth + 1,y + 2,2 * cursorWidth - 1,myHeight - 5);
		} else if (parMode && emptyBox && (text.toString().equals("()") || text.toString().equals(DOLLAR + "()"))) {
			startU = endU;
			if (endU == text.toString().length() - 1) delta_x_cursor = cursorWidth + 1;
			if (endU == text.toString().length()) delta_x_cursor = 2 * cursorWidth + 3;
			StringBuffer old = text;
			// () is drawn as an open parenthesis, three spaces and a close parenthesis to make
			// room for the box, then text is put back so the value and widths stay aligned.
			if (text.toString().equals("()")) text = new StringBuffer("(   )");
			if (text.toString().equals(DOLLAR + "()")) text = new StringBuffer(DOLLAR + "(   )");
			defaultDrawAt(g, x, y);
			text = old;
			if (sleep) {g.setColor(penSleepColor);}
			else g.setColor(emptyColor);
			g.drawRect(x + widths[text.length()-1] + cursorWidth + 1,y + 2,2 * cursorWidth - 1,myHeight - 5);
		} else defaultDrawAt(g, x, y);

		if (calcMode && text.toString().startsWith(ERROR_BEGIN)) penColor = col;
		if (myInfo.equals("calc") || monoCar || emptyBoxAlways) {
			if (text.toString().equals("") && emptyBox) {
				if (sleep) {g.setColor(penSleepColor);}
				else g.setColor(emptyColor);
				g.drawRect(x + cursorWidth - marginRightEmptyBox ,y + 2 - marginTopEmptyBox, 2 * cursorWidth - 1 + marginLeftEmptyBox,myHeight - 5 + marginBottomEmptyBox);
			} if (text.toString().equals(DOLLAR) && emptyBox) {
				if (sleep) {g.setColor(penSleepColor);}
				else g.setColor(emptyColor);
				g.drawRect(x + widths[DOLLAR.length()] + cursorWidth,y + 2,2 * cursorWidth - 1,myHeight - 5);
			}
		}
		if (inputBox) {
			y -= margeTop;
			x -= margeLeft;
			myHeight += 2 * margeTop;
			myWidth += 2 * margeLeft;
			// Bevelled frame: bottom and right lines in frameColor, doubled top and left lines in
			// frameColor2, and an outer rectangle whose colour shows whether the box is selected.
			if (sleep) {g.setColor(frameColorSleep);}
			else g.setColor(frameColor);
			g.drawLine(x + 2, y + myHeight - 2, x + myWidth - 2, y + myHeight - 2);
			g.drawLine(x + myWidth - 2, y + 2, x + myWidth - 2, y + myHeight - 2);
			if (sleep) {g.setColor(frameColorSleep2);}
			else g.setColor(frameColor2);
			g.drawLine(x + 1, y + 1, x + myWidth - 2, y + 1);
			g.drawLine(x + 2, y + 2, x + myWidth - 3, y + 2);
			g.drawLine(x + 1, y + 1, x + 1, y + myHeight - 2);
			g.drawLine(x + 2, y + 2, x + 2, y + myHeight - 3);
			if (!sleep && boxSelected) {
				g.setColor(frameColorSelected);
				g.drawRect(x, y, myWidth - 1,myHeight - 1);
			} else {
				g.setColor(frameColorNotSelected);
				g.drawRect(x, y, myWidth - 1,myHeight - 1);				
			}
		}
		// Cleared after each paint; repaintAsked sets it again.
		modified = false;
	}

	/**
	 * Paints background, text, selection and caret into a clipped copy of g, so the clip does not
	 * leak to the caller. The text is shifted left by the width of the scrolled-off prefix, and
	 * with blue_box it is drawn in three parts: before the selection, the highlighted selection,
	 * and after it.
	 */
	protected void defaultDrawAt(Graphics g, int x, int y) {
		g.setFont(fnt);
		if (!initDone) _init(g);
		int s = Math.min(startU, endU);
		int e = Math.max(startU, endU);
		int pos = x + cursorWidth;
		Graphics g2 = g.create();
		if (isJavaAntiAliasing) antiAliasingGraphics(g2);
		g2.clipRect(x , y - cursorTop, myWidth, myHeight + cursorBottom + cursorTop);
		g2.setFont(fnt);
		modifOffset();
		// avance is the pixel width of the characters before offsetChars; every x position below
		// subtracts it.
		int avance = fntM.stringWidth(text.toString().substring(0, offsetChars));
		StringBuffer txt = text;
		// Locale separators are shown through decimalCommaConvert while the stored text keeps
		// comma and point.
		if (!Pack.removeFix("feature0198") && !Pack.removeFix("feature0198c")) {
			txt = new StringBuffer(decimalCommaConvert(text.toString()));
		}
		String beg = txt.toString().substring(0, s);
		int av = fntM.stringWidth(beg);
		String mid = txt.toString().substring(s, e);
		int av2 = fntM.stringWidth(mid);
		String fin = txt.toString().substring(e);
		int av3 = fntM.stringWidth(fin);
		if (blue_box) {
			if (sleep) {g2.setColor(bgSleepColor);}
			else g2.setColor(bgColor);
			g2.fillRect(x, y, myWidth, myHeight);
			if (sleep) {g2.setColor(penSleepColor);}
			else g2.setColor(penColor);
			g2.drawString(beg, pos - avance, y + myAscent + delta_Y);
			if (sleep) {g2.setColor(uSleepColor);}
			else g2.setColor(uColor);
			g2.fillRect(pos + av - avance, y, av2, myHeight);
			if (sleep) {g2.setColor(penUSleepColor);}
			else  g2.setColor(penUColor);
			g2.drawString(mid, pos + av - avance, y + myAscent + delta_Y);
			if (sleep) {g2.setColor(bgSleepColor);}
			else  g2.setColor(bgColor);
			g2.fillRect(pos + av + av2 - avance, y, av3, myHeight);
			if (sleep) {g2.setColor(penSleepColor);}
			else g2.setColor(penColor);
			g2.drawString(fin, pos + av + av2 - avance, y + myAscent + delta_Y);
		}
		else {
			if (sleep) {g2.setColor(bgSleepColor);}
			else g2.setColor(bgColor);
			g2.fillRect(x, y, myWidth, myHeight);
			if (sleep) {g2.setColor(penSleepColor);}
			else g2.setColor(penColor);
			g2.drawString(text.toString(), pos - avance, y + myAscent + delta_Y);
			// Without blue_box a selection is outlined, and caret blinking is stopped while
			// anything is selected.
			if (av2 != 0) {
				blinkOn = false;
				stopBlink();
				if (sleep) {g2.setColor(uSleepColor);}
				else g2.setColor(uColor);
				g2.drawRect(pos + av - avance, y, av2, myHeight - 1);
			}
		}
		// The caret is drawn only while the field has focus, meaning lostBlink is false, and the
		// blink phase is on.
		if (blinkOn && !lostBlink) {
			drawCursor(g2, pos - avance, y);
		}
	}

	/**
	 * Places the caret at widths[cursorX] during a follow-cursor drag, else at widths[endU].
	 * Placeholder modes draw a bar with split serifs shifted by delta_x_cursor; other fields draw
	 * a bar with full serifs, or a plain bar for numeric-only fields.
	 */
	public void drawCursor(Graphics g, int x, int y) {
		int posx = 0;
		if (myInfo.equals("calc") || monoCar || emptyBoxAlways) {
			g.setColor(penColor);
			if (cursorX != -1) posx = widths[cursorX] + delta_x_cursor;
			else posx = widths[endU] + delta_x_cursor;
			g.drawLine(x + posx, y + cursorY1 - 1, x + posx, y + cursorY2 + 1);
			g.drawLine(x + posx - cursorWidth + 1, y + cursorY1, x + posx - 1, y + cursorY1);
			g.drawLine(x + posx + 1, y + cursorY1, x + posx + cursorWidth - 1, y + cursorY1);
			g.drawLine(x + posx - cursorWidth + 1, y + cursorY2, x + posx - 1, y + cursorY2);
			g.drawLine(x + posx + 1, y + cursorY2, x + posx + cursorWidth - 1, y + cursorY2);
		} else {
			g.setColor(penColor);
			if (cursorX != -1) posx = widths[cursorX];
			else posx = widths[endU];
			g.drawLine(x + posx, y + cursorY1, x + posx, y + cursorY2);
			if (!numbersOnly) {
				g.drawLine(x + posx - cursorWidth, y + cursorY1, x + posx + cursorWidth, y + cursorY1);
				g.drawLine(x + posx - cursorWidth, y + cursorY2, x + posx + cursorWidth, y + cursorY2);
			}
		}
	}

	/**
	 * Asks the timer object on the module page to send Msg_Caret repeatedly, with 500 as its
	 * second argument; each reply reaches rcptMessage, which flips blinkOn and repaints.
	 */
	public void startBlink() {
		Vector v = new Vector(2);
		v.addElement(Msg_Caret);
		v.addElement("500");
		Pack.sendMessage(myPage, myMagic, myName, Page_Timer, myMagic, Name_Timer, "setRepeatedTimer", v);
	}

	/**
	 * Stops the repeated Msg_Caret timer started by startBlink.
	 */
	public void stopBlink() {
		Vector v = new Vector(1);
		v.addElement(Msg_Caret);
		Pack.sendMessage(myPage, myMagic, myName, Page_Timer, myMagic, Name_Timer, "stopTimer", v);
	}

	/**
	 * Maps an x position in the box to the character boundary before it, scanning widths from the
	 * first visible character. With widths 0, 6, 13, 20, no scroll, cursorWidth 2 and x 12,
	 * boundary 13 is the first above 10, so it returns 1; an x beyond the text returns its length.
	 */
	public int locateMouse(int x) {
		int avance = widths[offsetChars];
		int i = offsetChars;
		while (i <= text.length()) {
			if (widths[i] - avance > x - cursorWidth) {if (i > 0) return i - 1;	return i;}
			i += 1;
		}
		int result = i - 1;
		// For a parMode () value, a position left of the end lands before the closing parenthesis.
		if (parMode && emptyBox && (text.toString().equals("()") || text.toString().equals(DOLLAR + "()")) && x < widths[text.length()])
			result--;
		return result;
	}

	public void mouseClicked (MouseEvent e) {
	}

	/**
	 * Sets up a click, double-click or drag. deltaXDrag is the click's distance from the
	 * selection's left edge in text coordinates, so a value from 0 up to the selection width means
	 * the click hit the selection and may start a drag. A press within Pack.TimeDoubleClick of the
	 * last caret-placing press selects all; otherwise the caret moves to the click and a
	 * moveScroll timer starts.
	 */
	public void mousePressed (MouseEvent evt) {
		if (sleep) return;
		int dis = locateMouse(evt.getX());
		int s = Math.min(startU, endU);
		int e = Math.max(startU, endU);
		int avance = fntM.stringWidth(text.toString().substring(0, offsetChars));
		int av = fntM.stringWidth(text.toString().substring(0, s));
		int av2 = fntM.stringWidth(text.toString().substring(s, e));
		deltaXDrag = (evt.getX() + avance) - (cursorWidth + av + margeLeft);
		deltaYDrag = (evt.getY()) - myAscent - delta_Y;
		hasInitModeDrop = false;
		isReadyToDrag = false;
		if (!Drag && selectAllOnGainedCursor) deltaXDrag = 0;
		if (System.currentTimeMillis() - lastMouseDown < Pack.TimeDoubleClick) selectAll();
		else if ((deltaXDrag >= 0 && deltaXDrag < av2) || (Drag && selectAllOnGainedCursor)) {
			if (useDragNDrop) isReadyToDrag = true;
			textToDrag = text.toString().substring(s, e);
		} else {
			startU = dis;
			endU = dis;
			Vector v = new Vector(2);
			v.addElement("moveScroll");
			v.addElement(String.valueOf(Pack.TimeDoubleClick));
			Pack.sendMessage(myPage, myMagic, myName, Page_Timer, myMagic, Name_Timer, "setTimer", v);
			lastMouseDown = System.currentTimeMillis();
			blinkOn = true; startBlink();
		}
		// A click inside the $ prefix puts the caret right after it.
		if (myInfo.length() > 0 && text.toString().startsWith(DOLLAR) && startU < DOLLAR.length()) startU = endU = DOLLAR.length();
		notifyRepaintListener();
	}

	/**
	 * A press on a selection that never turned into a drag from this field collapses it to a caret
	 * at the release point; releasing with an empty selection also restarts blinking.
	 */
	public void mouseReleased (MouseEvent evt) {
		if (sleep) return;
		if (Drag && endU == startU) {
			Drag = false;
			blinkOn = true;
			startBlink();
		}
		if (isReadyToDrag && !hasInitModeDrop) {
			startU = endU = locateMouse(evt.getX());
			Drag = false;
			blinkOn = true;
			startBlink();
		}
		if (Drag && selectAllOnGainedCursor) Drag = false;
		if (myInfo.length() > 0 && text.toString().startsWith(DOLLAR) && startU < DOLLAR.length()) startU = endU = DOLLAR.length();
		notifyRepaintListener();
	}

	public void mouseEntered (MouseEvent e) {
	}
	public void mouseExited (MouseEvent e) {
	}

	/**
	 * Extends the selection by moving endU with the mouse and hides the caret; Drag marks that a
	 * selection is being made. When myInfo is set the $ prefix stays outside the selection, the
	 * endU clamp depending on Pack.removeFix.
	 */
	public void mouseDragged (MouseEvent evt) {
		if (sleep) return;
		int dis = locateMouse(evt.getX());
		Drag = true;
		endU = dis;
		stopBlink(); blinkOn = false;
		if (myInfo.length() > 0 && text.toString().startsWith(DOLLAR)) {
			if (startU < DOLLAR.length()) startU = endU = DOLLAR.length();
			if (!Pack.removeFix("fix0154") && endU < DOLLAR.length()) endU = DOLLAR.length();
		}
		notifyRepaintListener();
	}

	public void mouseMoved (MouseEvent e) {
	}

	public void keyTyped (KeyEvent e) {
	}

	/**
	 * Handles one key. Read-only fields ignore typing, delete and backspace but keep navigation.
	 * With a mode set, backspace at or before the end of the $ prefix with no selection does
	 * nothing, and numeric-only fields take minus only at the start.
	 */
	public void keyPressed (KeyEvent evt) {
		if (sleep) return;
		// 65288 is treated like VK_BACK_SPACE throughout this method.
		if (readOnly && (!evt.isActionKey() || evt.getKeyCode() == 127 || evt.getKeyCode() == KeyEvent.VK_BACK_SPACE || evt.getKeyCode() == 65288)) return;

		if (myInfo.length() > 0) {
			if (text.toString().startsWith(DOLLAR) && evt.isActionKey() &&
					(evt.getKeyCode() == KeyEvent.VK_BACK_SPACE || evt.getKeyCode() == 65288) && startU == endU && endU <= DOLLAR.length()) return;
			else if (numbersOnly && evt.getKeyChar() == '-' && startU != 0 && endU != 0) return;
		}

		// Length before the edit, used as the End position.
		int dis = text.length();
		Drag = false;
		blinkOn = true; startBlink();
		if (!evt.isActionKey()) {
			// Undo is saved before the change, so undo returns to the state before this key.
			setUndo();
			addLetter(evt.getKeyChar());
		} else {
			switch (evt.getKeyCode()) {
				case 127: // delete
					setUndo();
					delSelection(true);
					break;
				case KeyEvent.VK_BACK_SPACE: // backspace
				case 65288:
					setUndo();
					delSelection(false);
					break;
				// Home and End move the anchor startU, and also the caret unless Shift is held, so
				// Shift selects from the old caret to the edge; Left and Right move the caret endU
				// and keep the anchor only with Shift.
				case KeyEvent.VK_HOME: // home
					startU = 0;
					if (!evt.isShiftDown()) endU = startU;
					break;
				case KeyEvent.VK_END: // end
					startU = dis;
					if (!evt.isShiftDown()) endU = startU;
					break;
				case 37: // left
					if (endU > 0) endU -= 1;
					if (!evt.isShiftDown()) startU = endU;
					break;
				case 39: // right
					if (endU < dis) endU += 1;
					if (!evt.isShiftDown()) startU = endU;
					break;
				case KeyEvent.VK_ENTER: // enter
					// Enter runs the configured action through Parser.eval; an empty action does
					// nothing.
					if (!action.equals("")) Parser.eval(myPage, myMagic, myName, action);
					break;
			}
		}
		// After any key, caret and anchor are pushed past the $ prefix and, in calc mode, past a
		// leading =, so neither sits before them.
		if (myInfo.length() > 0 && text.toString().startsWith(DOLLAR)) {
			if (endU < DOLLAR.length()) endU = DOLLAR.length();
			if (startU < DOLLAR.length()) startU = DOLLAR.length();
		}
		if (calcMode && text.toString().startsWith("=")) {
			if (endU < 1) endU = 1;
			if (startU < 1) startU = 1;
		}
		if (calcMode && text.toString().startsWith(DOLLAR + "=")) {
			if (endU < DOLLAR.length() + 1) endU = DOLLAR.length() + 1;
			if (startU < DOLLAR.length() + 1) startU = DOLLAR.length() + 1;
		}
		notifyRepaintListener();
	}

	/**
	 * Keeps the caret visible. Past the right edge, the first visible character advances until the
	 * caret is less than myWidth - cursorWidth from it; left of the first visible character, the
	 * caret's index becomes the first visible one. With width 50, cursorWidth 2 and widths 0, 20,
	 * 40, 60, a caret at 3 moves the offset from 0 to 1, since 60 >= 48 but 40 < 48.
	 */
	protected void modifOffset() {
		if (endU > offsetChars && widths[endU] - widths[offsetChars] >= myWidth - cursorWidth) {
			while (widths[endU] - widths[offsetChars] >= myWidth - cursorWidth)
				offsetChars += 1;
			return;
		}
			if (offsetChars > endU) offsetChars = endU;
	}

	/**
	 * Removes characters from both buffers and patches widths without re-measuring. With a
	 * selection it removes the range and leaves the caret at its start; without one, add true
	 * removes the character after the caret and add false the one before it, moving the caret
	 * back. Later boundaries shrink by the removed width: widths 0, 6, 13, 20 with selection 1 to
	 * 2 become 0, 6, 13.
	 */
	public void delSelection ( boolean add ) {
		int dis = text.length();
		if (startU != endU) {
			int s = Math.min(startU, endU);
			int e = Math.max(startU, endU);
			text = new StringBuffer(text.toString().substring(0, s)).append(text.toString().substring(e));
			textReturn = new StringBuffer(textReturn.toString().substring(0, s)).append(textReturn.toString().substring(e));
			int[] nw = new int[dis - (e - s) + 1];
			System.arraycopy(widths, 0, nw, 0, s + 1);
			int i = s + 1;
			while (i < dis - (e - s) + 1) {
				nw[i] = widths[i + (e - s)] - ( widths[e] - widths[s]) ;
				i += 1;
			}
			widths = nw;
			endU = s;
			startU = endU;
		} else if (add && endU < dis) {
			text = new StringBuffer(text.toString().substring(0, endU)).append(text.toString().substring(endU+1));
			textReturn = new StringBuffer(textReturn.toString().substring(0, endU)).append(textReturn.toString().substring(endU+1));
			int[] nw = new int[dis];
			System.arraycopy(widths, 0, nw, 0, endU + 1);
			int i = endU + 1;
			while (i < dis) {
				nw[i] = widths[i + 1] - ( widths[endU + 1] - widths[endU] ) ;
				i += 1;
			}
			widths = nw;
		} else if (!add && endU > 0) {
			endU -= 1;
			startU = endU;
			text = new StringBuffer(text.toString().substring(0, endU)).append(text.toString().substring(endU+1)); 
			textReturn = new StringBuffer(textReturn.toString().substring(0, endU)).append(textReturn.toString().substring(endU+1)); 
			int[] nw = new int[dis];
			System.arraycopy(widths,0, nw, 0, endU + 1);
			int i = endU + 1;
			while (i < dis) {
				nw[i] = widths[i + 1] - ( widths[endU + 1] - widths[endU] );
				i += 1;
			}
			widths = nw;
		}
	}

	/**
	 * Inserts one typed character after filtering: discardedKeys are refused, a non-empty
	 * authorizedKeys must contain the key, oneMinusMode allows minus only at the start, and only
	 * printable ASCII 32 to 126 is inserted.
	 */
	public void addLetter (char l) {
		if (calcMode && (l == '=')) {
			// Calc mode refuses = when the value already starts with =, and in a $-prefixed value
			// unless the caret is at 0 or right after the prefix with no = there yet.
			if (startU != 0 && text.toString().startsWith(DOLLAR) && (startU!=DOLLAR.length() || text.toString().startsWith(DOLLAR + "="))) return;
			else if (text.toString().startsWith("=")) return;
		}
		if (oneMinusMode && (l == '-')&& startU != 0) return;
		int dis = text.length();
		if (discardedKeys != null && discardedKeys.indexOf(l) != -1) return;
		if (authorizedKeys != null && !authorizedKeys.equals("") && authorizedKeys.indexOf(l) == -1) return;

		// With custom separators the commaAs key is stored as a comma and the decimalAs key as a
		// point; with commaAs space and decimalAs comma, typing a comma stores a point.
		if (!Pack.removeFix("feature0198") && !Pack.removeFix("feature0198c")) {
			if (!commaAs.equals(",") || !decimalAs.equals(".")) {
				if (l==commaAs.charAt(0)) l=',';
				else if (l==decimalAs.charAt(0)) l='.';
			}
		}

		if (l >= 32 && l <= 126) {
			// monoCar empties the value so the new character replaces it.
			if (monoCar) {
				text = new StringBuffer("");
				textReturn = new StringBuffer("");
				startU = 0;
				endU = 0;
			}
			// With no selection endU is moved one ahead, and every later path sets it back to
			// startU; a real selection is deleted first and dis re-read, so the typed character
			// replaces it.
			if (endU == startU) endU = startU + 1;
			else {delSelection(true); dis = text.length();}
			if (maxChars != -1 && dis >= maxChars) {
				endU = startU;
				return;
			}
			// b1 goes into the value, upper-cased when isUpper, and b2 into the display, as the
			// echo character or as b1 after key transfer.
			char b1 = isUpper ? Character.toUpperCase(l) : l ;
			char b2 = charIsSet ? echoChar.charAt(0) : b1;
			if (transferKeys != null && !charIsSet) {
				int j = transferKeys.indexOf("," + b2);
				if (j >= 0) b2 = transferKeys.charAt(j + 2);
			}
			if (startU != dis) {
				textReturn.insert(startU, b1);
				text.insert(startU, b2);
				// Inserting inside the text grows widths by one and shifts every later boundary by
				// the new character's width lw.
				int[] nw = new int[dis + 2];
				System.arraycopy(widths,0, nw, 0, startU + 1);
				int lw = fntM.charWidth(b2);
				int i = startU + 1;
				while (i <= dis + 1) {
					nw[i] = widths[i - 1] + lw ;
					i += 1;
				}
				widths = nw;
			} else {
				textReturn.append(b1);
				text.append(b2);
				int[] nw = new int[dis + 2];
				System.arraycopy(widths,0, nw, 0, dis + 1);
				int lw = fntM.charWidth(b2);
				nw[dis + 1] = widths[dis] + lw ;
				widths = nw;
			}
			startU += 1;
			endU = startU;
		}
	}

	public void keyReleased(KeyEvent p4) {
	}

	public void setDnDClipboard() {
		// The whole value is offered when the field is read-only or nothing is selected; otherwise
		// only the selection.
		setDnDClipboard(getContentType(readOnly || (endU==startU)), getContentDouble(readOnly || (endU==startU)) ,  getContentText(readOnly || (endU==startU)),  getContentObject(readOnly || (endU==startU)));
	}

	public void copyClipboard () {
		setClipboard(getContentType(readOnly || (endU==startU)), getContentDouble(readOnly || (endU==startU)) ,  getContentText(readOnly || (endU==startU)),  getContentObject(readOnly || (endU==startU)));
	}

	public void cutClipboard () {
		// Does nothing without a selection; otherwise copies, saves undo and deletes the
		// selection.
		if (endU!=startU) {
			copyClipboard();
			setUndo();
			delSelection(true);
			notifyRepaintListener();
		}
	}

	/**
	 * Text payloads are typed one character at a time through addLetter, so key filters, maxChars
	 * and separator mapping all apply, and one undo step covers the whole paste. An ansed payload
	 * types the double's String.valueOf form, so 2.5 gives 2.5 and 3 gives 3.0.
	 */
	public void pasteClipboard (String type, double db, String str, Object obj) {
		if (type != null && (type.equals("text") || type.equals("string")) && str != null) {
			setUndo();
			if (startU!=endU) delSelection(true);
			for (int i = 0; i < str.length(); i++) {
				addLetter(str.charAt(i));
			}
			notifyRepaintListener();
		}
		if (type != null && (type.equals("ansed")) && str != null) {
			String strDouble = String.valueOf(db);
			setUndo();
			if (startU!=endU) delSelection(true);
			for (int i = 0; i < strDouble.length(); i++) {
				addLetter(strDouble.charAt(i));
			}
			notifyRepaintListener();
		}
	}

	public boolean pasteWindowsClipboard (String p4) {
		if (p4 != null) {
			pasteClipboard("text", 0, p4, null);
			return true;
		}
		return false;
	}

	public String getWindowsClipboard () {
		return getContentText(false);
	}

	public String getContentType(boolean doAll) {
			return "text";
	}

	/**
	 * Parses the whole value or the selection as a number after removing commas and a leading $,
	 * so $ 1,200 gives 1200; anything unparsable gives NaN.
	 */
	public double getContentDouble(boolean doAll) { 
		double d;
		if (doAll) {
			try {
				String ret = MediaTools.removeAllCommas(text.toString());
				if (ret!=null && ret.startsWith("$")) ret = ret.substring(1).trim();
				d = Double.valueOf(ret).doubleValue();
			} catch (Exception e) {d = Double.NaN;}
		}
		else {
			try {
				String ret = MediaTools.removeAllCommas(text.toString().substring(field_start(), field_end()));
				if (ret!=null && ret.startsWith("$")) ret = ret.substring(1).trim();
				d = Double.valueOf(ret).doubleValue();
			} catch (Exception e) {d = Double.NaN;}
		}
		return d;
	}

	public String getContentText(boolean doAll) {
		// removeFormat is called with ret false, so an empty value or selection gives an empty
		// string rather than null.
		if (doAll) return removeFormat(text.toString(),false);
		else return removeFormat(text.toString().substring(field_start(), field_end()),false);
	}

	public Object getContentObject(boolean doAll) {
		if (doAll) return removeFormat(text.toString(),false);
		else return removeFormat(text.toString().substring(field_start(), field_end()),false);
	}

	public int field_start() {
		return Math.min(startU, endU);
	}

	public int field_end() {
		return Math.max(startU, endU);
	}

	/**
	 * Handles numeric event codes. Parenthesis codes act only when myInfo is set, and the caret is
	 * clamped into the value after them; the codes in the second switch type a character, reset or
	 * undo for any field.
	 */
	public void onEvent(int key) {
		if (myInfo.length() > 0) {
			switch (key) {
			case 2515: // toggle parentheses around the content
				// Intelligent mode first evaluates a calc value, then strips every parenthesis: a
				// value that had both kinds stays stripped, any other is wrapped, with the $
				// prefix kept outside. $ 12 becomes $ (12) with the caret at 5, before the closing
				// parenthesis.
				if (inteligentParenthesis) {
					if (calcMode) computeValueCalc();
					String st = textReturn.toString();
					boolean containDollar = st.startsWith(DOLLAR);
					if (containDollar) st = st.substring(DOLLAR.length());
					String stripped = MediaTools.removeAll("()", st);
					if (st.indexOf('(') != -1 && st.indexOf(')') != -1) {setAnswer((containDollar ? DOLLAR : "") + stripped); startU = (containDollar ? DOLLAR.length() : 0) + stripped.length();}
					else {setAnswer((containDollar ? DOLLAR : "") + "(" + stripped + ")"); startU = (containDollar ? DOLLAR.length() : 0) + 1 + stripped.length();}
					endU = startU;
				}
				else {
					// Otherwise the value is always wrapped and the caret put before the closing
					// parenthesis.
					String st = textReturn.toString();
					boolean containDollar = st.startsWith(DOLLAR);
					if (containDollar) st = st.substring(DOLLAR.length());
					setAnswer((containDollar ? DOLLAR : "") + "(" + st + ")");
					startU = textReturn.toString().length() - 1;
					endU = startU;
				}
				break;
			case 5017: // add parentheses
				// ss keeps the caret from before setAnswerAndUndo, which resets it to 0;
				// afterwards the caret is put back one to the right to follow the inserted open
				// parenthesis.
				int ss = startU;
				if (calcMode) computeValueCalc();
				String st = textReturn.toString();
				if (!st.startsWith(ERROR_BEGIN)) {
					if (st.indexOf('(') == -1 && st.indexOf(')') == -1) {
						setAnswerAndUndo("(" + st + ")");
						startU = ss + 1;
						endU = startU;
					}
					else {startU = ss; endU = startU;}
				}
				break;
			case 5018: // remove parentheses
				ss = startU;
				if (calcMode) computeValueCalc();
				st = textReturn.toString();
				if (!st.startsWith(ERROR_BEGIN)) {
					if (st.startsWith("(") && st.endsWith(")")) {
						setAnswerAndUndo(st.substring(1,st.length()-1));
						// Removing the opening parenthesis moves the caret one left; a result of
						// -1 is clamped to 0 below.
						startU = ss-1;
						endU = startU;
					}
					else { startU = ss ; endU = startU;}
				}
				break;
			default:
				break;
			}
			String st = textReturn.toString();
			// The clamp follows the mode edits, since setAnswer may have shortened or reformatted
			// the value.
			if (endU > st.length()) {
				startU = st.length();
				endU = startU;
			}
			else if (endU < 0) {
				startU = 0;
				endU = startU;
			}
		}
		switch (key) {
		case 2210:
			addLetter('*');
			notifyRepaintListener();
			break;
		case 2212:
			addLetter('<');
			notifyRepaintListener();
			break;
		case 2213:
			addLetter('>');
			notifyRepaintListener();
			break;
		case 2216:
			addLetter('=');
			notifyRepaintListener();
			break;
		case 2399:
			addLetter('/');
			notifyRepaintListener();
			break;
		case 2480:
			addLetter('/');
			notifyRepaintListener();
			break;
		case 2583:
			if (!Pack.removeFix("feature0033")) {
				addLetter(':');
				notifyRepaintListener();
			}
			break;
		case 3002: // reset
			setAnswer(resetVal);
			break;
		case 3003: // undo
			// Multi-step mode pops the stack. Otherwise $ signs are removed from both the saved
			// and the current value unless displayDollar is set (subject to Pack.removeFix), and
			// the saved value and caret are restored; dis is read after
			// removeCreditDebitDollarForUndo so it accounts for removed $ signs.
			if (multiUndo) {MultiUndo(); break;}
			if (!displayDollar || Pack.removeFix("fix0082")) removeCreditDebitDollarForUndo();
			int dis = undoEndU;
			if (!displayDollar || Pack.removeFix("fix0082")) removeCreditDebitDollar();
			resetFromUndo(undoVal);
			endU = dis;
			startU = dis;
			break;
		}
	}

	private void computeValueCalc() {
		computeValueCalc(false);
	}

	/**
	 * Evaluates the calc value. Commas and the $ prefix are dropped, an autoParenthesis (n)
	 * becomes -n, and a leading = marks a formula whose text goes into oldCalcText. A plain number
	 * is only checked by MediaToolCalculator.Eval and keeps its own text; an expression is
	 * replaced by its result, whole results without decimals, so =2*3 shows 6. With getOnly a
	 * successful result is not written, while errors become the matching error string with the
	 * input kept in oldCalcText.
	 */
	private void computeValueCalc(boolean getOnly) {
		boolean getOnly2 = getOnly;
		// A Pack.removeFix switch can turn getOnly off.
		if (Pack.removeFix("fix0073")) getOnly2 = false;
		String temp;
		int e = 0;
		String temp2 = textReturn.toString();
		temp = MediaTools.removeAllCommas(temp2);
		if (temp.startsWith(DOLLAR)) temp = temp.substring(DOLLAR.length());
		boolean removed = getOnly2;
		if (autoParenthesis && temp.startsWith("(") && temp.endsWith(")")) {
			temp = temp.substring(1,temp.length()-1);
			if (!temp.equals("") && temp.indexOf("+")==-1 && temp.indexOf("-")==-1 && temp.indexOf("*")==-1 && temp.indexOf("/")==-1 && temp.indexOf("(")==-1&& temp.indexOf(")")==-1 && temp.indexOf("E")==-1 && temp.indexOf("=")==-1) {
				e = -1;
				temp = "-" + temp;
				oldCalcText = temp;
				removed = true;
			}
		}
		temp = temp.trim();
		// An empty value clears formula and result, then reapplies the $ setting unless
		// Pack.removeFix says otherwise.
		if (temp.equals("")) {
			oldCalcText = null;
			setAnswerNotUndo("");
			if (Pack.removeFix("fix0248")) return;
			checkDollar();
			return;
		}
		try {
			if (specialGetText) oldCalcText2 = temp;
			if (temp.startsWith("=")) {
				if (!getOnly2) this.oldCalcText=temp2;
				temp = temp.substring(1);
			} else {
				if (!removed) oldCalcText=null;
			}
			double r;
			String ret;
			if (temp.indexOf("+") ==-1 && temp.indexOf("-") ==-1 && temp.indexOf("*") ==-1 && temp.indexOf("/") ==-1&& temp.indexOf("(") ==-1&& temp.indexOf(")") ==-1&& temp.indexOf("E") ==-1) {
				ret = temp;
				try {r = MediaToolCalculator.Eval(temp);}
				catch ( Throwable er ) {
					if (er.getMessage().equals("overflow")) throw er;
					else throw new ArithmeticException(ERROR_NUMBER);
				}
				if (decimalNotation) ret = MediaTools.checkDecimal(ret,NB_DIGITS);
				if (commaThousand) ret = MediaTools.checkCommas(ret);
			} else {
				r = MediaToolCalculator.Eval(temp);
				Double d = new Double(r);
				// A NaN or infinite result is reported as ERROR_DIV_0.
				if (d.isNaN() || d.isInfinite()) throw new ArithmeticException(ERROR_DIV_0);
				ret = String.valueOf(r);
				if ((int)r == r) ret = String.valueOf((int)r);
				if (decimalNotation) ret = MediaTools.checkDecimal(ret,NB_DIGITS);
				else ret = MediaTools.checkDecimal(ret,NB_DIGITS, false);
				if (commaThousand) ret = MediaTools.checkCommas(ret);
			}
			// With autoParenthesis a negative result, or a value that came in as (n), is shown in
			// parentheses, so -6 becomes (6); when no formula was recorded the signed text is kept
			// in oldCalcText.
			if (autoParenthesis && (r < 0 || e==-1)) {
				if (e==0 && oldCalcText==null) oldCalcText = ret;
				ret = "(" + ret.substring(1) + ")";
			}
			if (getOnly2) return;
			setAnswerNotUndo(ret);
		} catch (ArithmeticException a) {
			// The failing input is kept so the user gets it back on focus.
			oldCalcText = temp2;
			if (a.getMessage() != null && a.getMessage().equals(ERROR_DIV_0)) setAnswerNotUndo(ERROR_DIV_0);
			else if (a.getMessage() != null && a.getMessage().equals(ERROR_NUMBER)) setAnswerNotUndo(ERROR_NUMBER);
			else setAnswerNotUndo(ERROR_EXP);
		} catch ( Throwable er ) {
			if (er.getMessage() != null && er.getMessage().equals("overflow")) setAnswerNotUndo(ERROR_OVERFLOW);
			else setAnswerNotUndo(ERROR_EXP);
			oldCalcText = temp2;
		}
	}

	public void resetFromUndo(String str) {
		_setAnswer(str, true, false);
	}

	/**
	 * The parent page is told focus was lost only when lostCursor allowed leaving.
	 */
	protected void localLostCursor() {
		if (lostCursor()) {
			PanelPage2 page = getPanelPage2Parent();
			if (page != null) page.focusLost(null);
		}
	}

	/**
	 * Leaves the field and formats the value for its mode. A tutorial sheet waiting for an action
	 * keeps focus by returning false, and during a drag started here it returns right after the
	 * popup step. Otherwise it collapses the selection, hides the caret, runs the lost-cursor
	 * action and reformats date text, calc results, debit and credit amounts, month and day names.
	 * oldText is updated last so the next call can detect changes.
	 */
	public boolean lostCursor() {
		boxSelected = false;
		cursorX = -1;
		if (popupVal && myApplet instanceof MediaTabed) {
			if (((MediaTabed)myApplet).isTutorialSheet && ((MediaTabed)myApplet).getParameter("waitAction")!=null && ((MediaTabed)myApplet).getParameter("waitAction").equals("true") && !((MediaTabed)myApplet).tutorialActionDone) return false;
			popupVal = false;
			if (!Pack.removeFix("fix0173"))((MediaTabed)myApplet).popup2Remove(popup_buttons);
			else ((MediaTabed)myApplet).popup2Remove();
		}
		if (hasInitModeDrop) return true;
		startU = endU;
		Drag = false;
		lostBlink = true; stopBlink();
		blinkOn = false;
		if (actionOnLostCursor && !actionLostCursor.equals("")) Parser.eval(myPage, myMagic, myName, actionLostCursor);
		// Date input is month and day split at the first /, else -, else space: 3/14 becomes the
		// month name and 14, and a failed part empties the field and resets both numbers.
		if (myInfo.equals("date")) {
			int i = -1;
			if (i == -1) i = textReturn.toString().indexOf('/');
			if (i == -1) i = textReturn.toString().indexOf('-');
			if (i == -1) i = textReturn.toString().indexOf(' ');
			if (i != -1) {
				String month = getMonth(textReturn.toString().substring(0, i), true);
				String day = getDay(textReturn.toString().substring(i + 1), true);
				if (month.equals("") || day.equals("")) {
					setAnswerNotUndo("");
					myMonth = -1; myDay = -1;
				} else setAnswerNotUndo (month + " " + day);
			} else {
				setAnswerNotUndo("");
				myMonth = -1;
				myDay = -1;
			}
			putCursorAtBeginning();
		} else if (myInfo.equals("calc")) {
			// The $ prefix is removed first so computing and formatting see the bare value;
			// listeners get the result, or null for errors and empty input, and checkDollar puts
			// the prefix back when wanted.
			if (!textReturn.toString().equals("")) {
				if (textReturn.toString().startsWith(DOLLAR)) changeText(textReturn.toString().substring(DOLLAR.length()));
				if (calcMode) computeValueCalc();
				else {
					String r = textReturn.toString();
					if (decimalNotation) r = MediaTools.checkDecimal(r,NB_DIGITS);
					if (commaThousand) r = MediaTools.checkCommas(r);
					setAnswerNotUndo(r);
				}
				String st = textReturn.toString();
				updateDataListener(st.startsWith(ERROR_BEGIN) ? null : st);
			} else {
				oldCalcText = null;
				updateDataListener(null);
			}
			checkDollar();
		} else if (myInfo.equals("desc")) {
		} else if (myInfo.equals("debit")) {
			// Debit and credit drop every $, with a tooltip, before computing or formatting; a
			// debit field then reports itself to its group when non-empty and changed.
			removeCreditDebitDollar();
			if (calcMode && !textReturn.toString().equals("")) computeValueCalc();
			else {
				oldCalcText = null;
				updateDataListener(null);
				String r = textReturn.toString();
				if (decimalNotation) r = MediaTools.checkDecimal(r,NB_DIGITS);
				if (commaThousand) r = MediaTools.checkCommas(r);
				setAnswerNotUndo(r);
			}
			if (!textReturn.toString().equals("") && !textReturn.toString().equals(oldText) && group!=null) group.setCurrent(this,myInfo);
			// A changed value is passed to the TabEd container's checkOrder.
			if (!textReturn.toString().equals(oldText) && myApplet instanceof TabEd) ((TabEd)myApplet).checkOrder(this);
		} else if (myInfo.equals("credit")) {
			removeCreditDebitDollar();
			if (calcMode && !textReturn.toString().equals("")) computeValueCalc();
			else {
				oldCalcText = null;
				updateDataListener(null);
				String r = textReturn.toString();
				if (decimalNotation) r = MediaTools.checkDecimal(r,NB_DIGITS);
				if (commaThousand) r = MediaTools.checkCommas(r);
				setAnswerNotUndo(r);
			}
			// A non-empty credit reports credit to the group; an empty one reports debit instead.
			if (!textReturn.toString().equals("") && group!=null) group.setCurrent(this,myInfo);
			else if (group!=null) group.setCurrent(this,"debit");
			if (!textReturn.toString().equals(oldText) && myApplet instanceof TabEd) ((TabEd)myApplet).checkOrder(this);
		} else if (myInfo.equals("month")) {
			setAnswerNotUndo(getMonth(textReturn.toString(), true));
		} else if (myInfo.equals("day")) {
			setAnswerNotUndo(getDay(textReturn.toString(), true));
		}
		oldText = textReturn.toString();
		notifyRepaintListener();
		return true;
	}

	/**
	 * Entering the field: in calc mode a stored formula or failed input replaces the shown result
	 * for editing, then the $ prefix may be removed, the popup buttons shown unless a drop is
	 * under way, the caret started and, when configured, everything selected.
	 */
	public boolean gainedCursor() {
		if (sleep) return false;
		boxSelected = true;
		if (calcMode && oldCalcText != null) setAnswerNotUndo(oldCalcText);
		if (removeDollarOnGainedCursor) removeDollar();
		if (showButtons && !dragTarget) popup();
		lostBlink = false;
		startBlink();
		blinkOn = true;
		if (selectAllOnGainedCursor) selectAll();
		notifyRepaintListener();
		return true;
	}

	public void popup() {
		if (myApplet instanceof MediaTabed && !popup_buttons.equals("")) {
			popupVal = true;
			((MediaTabed)myApplet).popup2(popup_buttons);
		}
	}

	public boolean isResizable() {
		return false;
	}

	public void resize (int p1, int p2) {
	}

	public void repaintAsked(RepaintEvent ev) {
		modified = true;
	}

	public void repaintMe(MediaObjectInterface o) {
	}

	/**
	 * Serialises the field as object markup with its parameters and size. Date, month and day
	 * fields store the parsed numbers, the date with a fixed year before month and day, and empty
	 * content when unparsed; other fields store textReturn. specialGetText returns the last calc
	 * input instead.
	 */
	public String getText() {
		if (specialGetText) return oldCalcText2;
		if (myInfo.equals("date")) {
			if (myDay == -1 && myMonth == -1)
				return "<object  name=" + getMediaFamily() + " "
						+ getParameterTableToMediaString() + " width=" + myWidth + " height=" + myHeight + "></object>";
			return "<object  name=" + getMediaFamily() + " "
					+ getParameterTableToMediaString() + " width=" + myWidth + " height=" + myHeight + ">" + "2003-" + myMonth + "-" + myDay + "</object>";
		} else if (myInfo.equals("month")) {
			if (myMonth == -1)
				return "<object  name=" + getMediaFamily() + " "
						+ getParameterTableToMediaString() + " width=" + myWidth + " height=" + myHeight + "></object>";
			return "<object  name=" + getMediaFamily() + " "
					+ getParameterTableToMediaString() + " width=" + myWidth + " height=" + myHeight + ">" + myMonth + "</object>";
		} else if (myInfo.equals("day")) {
			if (myDay == -1)
				return "<object  name=" + getMediaFamily() + " "
						+ getParameterTableToMediaString() + " width=" + myWidth + " height=" + myHeight + "></object>";
			return "<object  name=" + getMediaFamily() + " "
					+ getParameterTableToMediaString() + " width=" + myWidth + " height=" + myHeight + ">" + myDay + "</object>";
		} else return "<object  name=" + getMediaFamily() + " "
				+ getParameterTableToMediaString() + " width=" + myWidth + " height=" + myHeight + ">" + textReturn + "</object>";
	}

	public String toString() {
		return "fenveNex.media.MediaEditText[" + myName + "," + getMediaFamily() + " " + getParameterTableToMediaString() + "]";
	}

	public void setModified(boolean aValue) {
		modified = aValue;
	}

	public boolean isModified() {
		return modified;
	}

	public boolean isEditable() {
		return true;
	}

	protected int countChar(String str, char c) {
		int ret = 0;
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i)==c) ret++;
		}
		return ret;
	}

	/**
	 * Returns a feedback message or null. More than one decimal point in the value, or in the
	 * failed input behind an error, gives msg_invalid_decimal; an empty answer or a calc error
	 * gives msg_empty; an answer listed in the comma-separated answerException parameter gives the
	 * parameter msg_answerException_ followed by that answer.
	 */
	public String getAnswerFeedback() {
		if (!Pack.removeFix("feature0058") && getParameter("msg_invalid_decimal")!=null && (countChar(textReturn.toString(),'.')>1 || (textReturn.toString().startsWith(ERROR_BEGIN) && oldCalcText!=null && countChar(oldCalcText,'.')>1))) return getParameter("msg_invalid_decimal");
		String ret = null;
		if (getAnswer().equals("") || (myInfo.equals("calc") && textReturn.toString().startsWith(ERROR_BEGIN))) return getParameter("msg_empty");
		if (!Pack.removeFix("feature0043") && getParameter("answerException")!=null) {
			Vector retVect = new Vector();
			StringTokenizer st = new StringTokenizer(getParameter("answerException"), ",");
			String answerTo = null;
			while (st.hasMoreTokens()) {
				answerTo = st.nextToken();
				if (answerTo.equals(getAnswer())) 
					return getParameter("msg_answerException_"+answerTo);
			}
			return ret;
		}
		else return ret;
	}

	/**
	 * Returns the value to grade or submit. Calc fields outside a tutorial sheet are first
	 * evaluated with getOnly, which does not write a successful result back. Date, month and day
	 * fields parse lazily when nothing was parsed yet and return numbers, the date with a fixed
	 * year prefix; errors in calc mode give empty, and calc info strips display formatting.
	 */
	public String getAnswer() {
		boolean tutorial = false;
		if (myApplet instanceof TabEd) tutorial = ((TabEd)myApplet).isTutorialSheet;
		if (calcMode && !textReturn.toString().startsWith(ERROR_BEGIN) && !tutorial) computeValueCalc(true);
		if (myInfo.equals("date")) {
			if (myDay == -1 && myMonth == -1) {
				int i = -1;
				if (i == -1) i = textReturn.toString().indexOf('/');
				if (i == -1) i = textReturn.toString().indexOf('-');
				if (i == -1) i = textReturn.toString().indexOf(' ');
				if (i != -1) {
					getDay(textReturn.toString().substring(i + 1), true);
					getMonth(textReturn.toString().substring(0, i), true);
				}
			}
			if (myDay == -1 && myMonth == -1) return "";                
			return "2003-" + myMonth + "-" + myDay;
		} else if (myInfo.equals("month")) {
			if (Parameters.getParameter(this, "ignoreMonth", false)) return textReturn.toString();
			if (myMonth == -1) {
				int i = -1;
				if (i == -1) i = textReturn.toString().indexOf('/');
				if (i == -1) i = textReturn.toString().indexOf('-');
				if (i == -1) i = textReturn.toString().indexOf(' ');
				if (i != -1) {
					getMonth(textReturn.toString().substring(0, i), true);
				} else getMonth(textReturn.toString(), true);
			}
			if (myMonth == -1) return "";
			return String.valueOf(myMonth);
		} else if (myInfo.equals("day")) {
			if (Parameters.getParameter(this, "ignoreDate", false)) return textReturn.toString();
			if (myDay == -1) return "";
			return String.valueOf(myDay);
		} else if (calcMode && textReturn.toString().startsWith(ERROR_BEGIN)) {
			return "";
		} else if (myInfo.equals("calc")) {
			return removeFormat(textReturn.toString(),false);
		}
		return textReturn.toString();
	}

	/**
	 * Sets the value from outside and normalises it for the mode: date input is a dash-separated
	 * year-month-day, month and day go through getMonth and getDay, debit, credit and calc get
	 * decimal and comma formatting, and calc shows negatives as (n) with autoParenthesis. The
	 * result is recorded in oldText and lastSetAnswerValue, and also in resetAnswerValue when it
	 * equals resetVal, for hasContentChanged.
	 */
	public void setAnswer (String str) {
		// setBold switches to bold; initDone is cleared so widths are re-measured with the new
		// font.
		if (Parameters.getParameter(this, "setBold", false) && setAnswerBold) {
			fnt = new Font(fnt.getName(), Font.BOLD, fnt.getSize());
			initDone = false;
		}
		if (myInfo.equals("date")) {
			int i = str.indexOf('-');
			int j = str.indexOf('-', i + 1);
			if (i != -1 && j != -1) {
				String month = getMonth(str.substring(i + 1, j), true);
				String day = getDay(str.substring(j + 1), true);
				if (month.equals("") || day.equals(""))  
					_setAnswer("", true, false);
				else 
					_setAnswer(month + " " + day, true, false);
			}
			else _setAnswer("", true, false);
		} else if (myInfo.equals("month")) {
			_setAnswer(getMonth(str, true), true, false);
		} else if (myInfo.equals("day")) {
			_setAnswer(getDay(str, true), true, false);
		} else if (myInfo.equals("debit") || myInfo.equals("credit")) {
			if (decimalNotation) str = MediaTools.checkDecimal(str,NB_DIGITS);
			if (commaThousand) str = MediaTools.checkCommas(str);
			_setAnswer(str, true, false);
			// Group notification happens either here or after the mode switch, depending on the
			// same Pack.removeFix key, never both.
			if (!Pack.removeFix("fix0074") && !str.equals("") && group!=null) group.setCurrent(this,myInfo);
		} else if (myInfo.equals("calc")) {
			this.oldCalcText = null;
			if (decimalNotation) str = MediaTools.checkDecimal(str,NB_DIGITS);
			if (commaThousand) str = MediaTools.checkCommas(str);
			if (autoParenthesis && str.startsWith("-")) {this.oldCalcText = str; str = "(" + str.substring(1) + ")";}
			_setAnswer(str, true, false);
			checkDollar();
			updateDataListener(str);
		} else {
			_setAnswer(str, true, false);
		}
		if (Pack.removeFix("fix0074") && !str.equals("") && group!=null) group.setCurrent(this,myInfo);
		oldText = textReturn.toString();
		lastSetAnswerValue = textReturn.toString();
		if (!Pack.removeFix("feature0188") && !Pack.removeFix("feature0188c") && str !=null && str.equals(resetVal))
			resetAnswerValue = lastSetAnswerValue;
		notifyRepaintListener();
	}

	public void setAnswerNotUndo(String str) {
		_setAnswer(str, false, false);
	}

	public void setAnswerAndUndo(String str) {
		_setAnswer(str, true, true);
	}

	/**
	 * Central value replacement: null becomes empty, undo is saved first when asked (multi-undo
	 * mode skips this, since answering is true), undoVal is set directly when the flag is true,
	 * and both buffers are replaced. Caret, selection and scroll go to the start, after the $
	 * prefix when a mode is set, and initDone is cleared so _init rebuilds widths before the next
	 * paint.
	 */
	public void _setAnswer (String str, boolean undo, boolean undoVal) {
		if (str == null) str = "";
		if (undo) setUndo(true);
		if (undoVal) this.undoVal = str;
		changeText(str);
		endU = 0;
		startU = endU;
		offsetChars = 0;
		initDone = false;
		if (myInfo.length() > 0 && textReturn.toString().startsWith(DOLLAR) && startU < DOLLAR.length()) startU = endU = DOLLAR.length();
		notifyRepaintListener();
	}

	public void putCursorAtEnd() {
		endU = textReturn.length();
		startU = endU;
		notifyRepaintListener();
	}

	public void putCursorAtBeginning() {
		endU = 0;
		startU = endU;
		notifyRepaintListener();
	}

	/**
	 * Each bound is applied only if it lies between 0 and the text length; an out-of-range bound
	 * keeps its old value.
	 */
	public void setSelection (int sta, int ed) {
		if (sta >= 0 && sta <= text.length()) startU = sta;
		if (ed >= 0 && ed <= text.length()) endU = ed;
		notifyRepaintListener();
	}

	public boolean isContentModified() {
		// True when the value differs from the last saved single-level undo value.
		if (undoVal!=null && !undoVal.equals(textReturn.toString())) return true;
		return false;
	}

	/**
	 * Starts a drag from this field on the first call: marks hasInitModeDrop, copies the content
	 * to the drag clipboard and records the grab offset; read-only fields drag their whole
	 * unformatted value. Later calls only report true.
	 */
	public boolean isDrop(MouseEvent evt) {
		if (useDragNDrop && (isReadyToDrag || readOnly) && !sleep) {
			if (readOnly && text.length()==0) return false;
			if (!hasInitModeDrop) {
				hasInitModeDrop = true; setDnDClipboard();
				if (readOnly) textToDrag = removeFormat(text.toString(),false);
				if (evt != null) {
					int s = Math.min(startU, endU);
					int avance = fntM.stringWidth(text.toString().substring(0, offsetChars));
					int av = fntM.stringWidth(text.toString().substring(0, s));
					deltaXDrag = (evt.getX() + avance) - (cursorWidth + av + margeLeft);
					deltaYDrag = (evt.getY()) - myAscent - delta_Y;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * When this source's drag ends and dont is false, the drag state is cleared and a selection is
	 * collapsed through lostCursor.
	 */
	public void setDrop(String type, String dragText, boolean dont) {
		if (!dont) {
			hasInitModeDrop = false;
			isReadyToDrag = false;
			if (endU != startU) lostCursor();
		}
	}

	/**
	 * Draws the dragged text at the pointer minus the grab offset, so it keeps the position where
	 * it was picked up, and only when it fits entirely inside comp.
	 */
	public void drawDragSelection (Graphics g, int xS, int yS, boolean dont, Component comp) {
		String textToDrag2 = textToDrag;
		if (!Pack.removeFix("feature0198") && !Pack.removeFix("feature0198c"))
			textToDrag2 = decimalCommaConvert(textToDrag);
		Dimension d = comp.size();
		int strW = fntM.stringWidth(textToDrag2);
		int xDIm = xS + (-deltaXDrag);
		int yDIm = yS + (-deltaYDrag);
		if (xDIm > 0 && xDIm + strW < d.width && yDIm - fntM.getAscent() > 0 && yDIm + fntM.getDescent() < d.height) {
			g.setColor(Color.black);
			g.setFont(fnt);
			g.drawString(textToDrag2, xDIm, yDIm);
		}
	}

	/**
	 * Decides whether a drop is accepted. With autoDragReplace a formula starting with = receives
	 * drops by insertion and other values by replacement. Only ansed, text and string payloads are
	 * accepted, never by read-only or sleeping fields, and in replace mode a field that is not the
	 * source first leaves editing through lostCursor.
	 */
	public boolean isDragTarget() {
		if (sleep) return false;
		if (autoDragReplace) {
			if (calcMode && oldCalcText !=null && oldCalcText.startsWith("=")) dropReplaceContent = false;
			else dropReplaceContent = true;
		}
		String type = Pack.getDnDClipboardType();
		if (type != null && (type.equals("ansed") || type.equals("text") || type.equals("string"))) {
			if (useDragNDrop && !hasInitModeDrop && dropReplaceContent && !dragNDropFollowCursor) lostCursor();
			dragTarget = useDragNDrop && !readOnly && (!hasInitModeDrop || !dropReplaceContent || dragNDropFollowCursor);
			return dragTarget;
		}
		else return false;
	}

	/**
	 * Replace-mode preview. When held data first hovers, the current text is saved in
	 * dropPreviousData and saveDropPreviousData and the payload is shown, in bold when showInBold,
	 * with the $ prefix when enabled. When the data leaves, the saved text comes back and
	 * dropPreviousData is cleared, so the next hover saves again.
	 */
	public void setDrag(String type, String dropText, boolean dragHoldingData) {
		if (sleep) return;
		if (dropReplaceContent && !hasInitModeDrop && !dragNDropFollowCursor) {
			this.dragHoldingData = dragHoldingData;
			if (dragHoldingData && dropPreviousData == null) {
				dropPreviousData = text.toString();
				if (showInBold) fnt = fntBold;
				saveDropPreviousData = dropPreviousData;
				blinkOn = false;			stopBlink();
				String type2 = Pack.getDnDClipboardType();
				if (type2 != null && type2.equals("ansed")) setAnswerNotUndo((!dollarOn && !displayDollar ? "" : DOLLAR) + doubleToString(Pack.getDnDClipboardDouble()));
				else setAnswerNotUndo((!dollarOn && !displayDollar ? "" : DOLLAR) + Pack.getDnDClipboardText().trim());
				notifyRepaintListener();
			}
			if (!dragHoldingData && dropPreviousData != null) {				
				setAnswerNotUndo((!dollarOn && !displayDollar ? "" : DOLLAR) + dropPreviousData);
				dropPreviousData = null;
				if (showInBold) fnt = fntPlain;
				notifyRepaintListener();
			}
		}
		return;
	}

	/**
	 * Insert-mode hover: follow-cursor fields only move the drop marker cursorX, others move the
	 * caret to the pointer, skipping the $ prefix and a leading =.
	 */
	public void mouseDragMove(MouseEvent evt) {
		if (sleep || dropReplaceContent && !hasInitModeDrop && !dragNDropFollowCursor) return;
		int dis = locateMouse(evt.getX());
		if (dragNDropFollowCursor) {
			cursorX = dis;
			blinkOn = true;
		}
		else {
			endU = dis;
			startU = dis;
			stopBlink();
			blinkOn = true;
			if (myInfo.length() > 0) {
				if (text.toString().startsWith(DOLLAR) && startU < DOLLAR.length()) startU = endU = DOLLAR.length();
				if (text.length() > 0 && text.charAt(0)=='=' && startU < 1) {endU = 1; startU = 1;}							
				if (calcMode) {
					// select the operand under the mouse
					String txtNow = text.toString();
					char[] strArray = {'+', '-', '*', '/', '=', '(', ')', '=', 'E'};
					int sFields_a = startU;
					startU = 0;
					endU = text.length();
					for (int i=0; i<strArray.length; i++) {
						int posTemp = txtNow.lastIndexOf(strArray[i], sFields_a - 1);
						if (posTemp != -1) startU = Math.max(startU, posTemp); 
						posTemp = txtNow.indexOf(strArray[i], sFields_a);
						if (posTemp != -1) endU = Math.min(endU, posTemp);
					}
					startU++;				
				}
			}
		}
		// With autoDragReplace the stored formula is shown while hovering, and caret and anchor
		// are clamped to its length.
		if (autoDragReplace && !dragNDropFollowCursor && oldCalcText !=null) {
			changeText(oldCalcText);
			initDone = false;
			if (endU > text.length()) endU = text.length();
			if (startU > text.length()) startU = text.length();
		}
		notifyRepaintListener();
	}

	/**
	 * Completes a drop. In replace mode the pre-hover text is restored first so that undo saves
	 * it, then the payload replaces it, leaving that text as the single-level undo value. In
	 * insert mode a follow-cursor drop outside the current selection moves the caret to the
	 * marker, and the payload is pasted only over a collapsed caret.
	 */
	public void mouseDragDrop(MouseEvent evt) {
		if (sleep) return;
		dragTarget = false;
		if (dropReplaceContent && !hasInitModeDrop && !dragNDropFollowCursor) {
			dragHoldingData = false;
			_setAnswer(saveDropPreviousData, true, false);
			String type = Pack.getDnDClipboardType();
			if (type != null && type.equals("ansed")) _setAnswer(doubleToString(Pack.getDnDClipboardDouble()), true, false);
			else _setAnswer(Pack.getDnDClipboardText().trim(), true, false);
			dropPreviousData = null;
			if (showInBold) fnt = fntPlain;
			notifyRepaintListener();
		} else {
			if (dragNDropFollowCursor) {
				if (startU == endU || (startU > endU && (cursorX >= startU || cursorX <= endU)) || (startU < endU && (cursorX <= startU || cursorX >= endU))) {
					startU = cursorX;
					endU = cursorX;
				}
				cursorX= -1;
			}
			if (!dragNDropFollowCursor || startU==endU) {
				pasteDnDClipboard();
				notifyRepaintListener();
			}
		}
		if (!dragNDropFollowCursor) localLostCursor();
	}

	/**
	 * Formats a number for display: 4.0 becomes 4, then decimal and comma formatting follow the
	 * field's settings.
	 */
	public String doubleToString(double db) {
		String r = String.valueOf(db);
		if ((int)db == db) r = String.valueOf((int)db);
		if (decimalNotation) r = MediaTools.checkDecimal(r,NB_DIGITS);
		else r = MediaTools.checkDecimal(r,NB_DIGITS, false);
		if (commaThousand) r = MediaTools.checkCommas(r);
		return r;
	}

	public void sleep() {
		sleep = true;
		lostBlink = true; stopBlink();
		blinkOn = false;
		notifyRepaintListener();
	}

	public void wakeUp() {
		sleep = false;
		notifyRepaintListener();
	}

	public void mouseMovedNoFocus(MouseEvent e) {
	}

	public boolean requestTAB() {
		return false;
	}

	/**
	 * Dispatches Pack messages: caret ticks, sleep and wake, inserting an expression as typed
	 * text, setting or resetting the value, the form reset and submit handshake, focus and
	 * synthetic key presses.
	 */
	public void rcptMessage(	String rFrom,
			String mFrom,
			String nFrom,
			String mess,
			Object content,
			Vector rpath) {
		if (mess.equals(Msg_Caret)) {
			// While Drag is set the tick stops the timer; otherwise it flips the caret phase and
			// asks the container to repaint this field.
			if (Drag) {
				if (!dragNDropFollowCursor) blinkOn = false;
				stopBlink();
				notifyRepaintListener();
			} else {blinkOn = !blinkOn;
			notifyRepaintListener();
			if (myApplet instanceof RepaintListener)
			((RepaintListener)myApplet).repaintMe(this);
			}
		} else if (mess.equals("sleep")) {
			sleep();
			return;
		} else if (mess.equals("wakeUp")) {
			wakeUp();
			return;
		} else if (mess.equals("insertExpressionNoResetString")) {
			// An inserted expression counts as one undo step, replaces a selection, passes through
			// addLetter's filters and marks this member current in its group.
			if (content!=null && content instanceof String) {
				setUndo();
				if (startU!=endU) delSelection(true);
				String str = (String)content;
				for (int i = 0; i < str.length(); i++) {
					addLetter(str.charAt(i));
				}
				if (group!=null) group.setCurrent(this,myInfo);
				notifyRepaintListener();
			}
			return;
		} else if (mess.equals("setValue")) {
			if (content instanceof String) setAnswer((String) content);
			if (content instanceof Vector) setAnswer((String) ((Vector) content).elementAt(0));
		}
		if (mess.equals("resetAll")) {
			setAnswer(resetVal);
			return;
		}
		// Form reset restores resetVal and acknowledges to the sender.
		if (mess.equals("resetZ" + myForm + "_rqst")) {
			setAnswer(resetVal);
			Pack.sendMessage(myPage, myMagic, myName, rFrom, mFrom, nFrom, "resetZ" + myForm + "_ack", null);
		} else if (mess.equals("submitURL" + myForm + "_rqst")) {
			String emptyMsg = getParameter("msg_empty");
			boolean isEmptyMsg = emptyMsg!=null && emptyMsg.trim().length()>0;
			boolean isEmptyAnswer = getAnswer()==null || getAnswer().trim().length()==0;
			if (isEmptyMsg && isEmptyAnswer) {
				Pack.sendMessage(myPage, myMagic, myName, rFrom, mFrom, nFrom, "submitURL" + myForm + "_cancel", null);
				Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"), myMagic, "cartoon", "resetDisplay", emptyMsg);
			}
			else {
				String obj[] = null;
				if (!Parameters.getParameter(this,"submitDiff","").equals("true") || wasModified()) {
					obj = new String[2];
					obj[0] = getParameter("value_name")==null ? myName : getParameter("value_name");
					obj[1] = getAnswer();
				}
				Pack.sendMessage(myPage, myMagic, myName, rFrom, mFrom, nFrom, "submitURL" + myForm + "_ack", obj);
			}
		}
		else if (mess.equals("focusGained")) {
			gainedCursor();
			return;
		} else if (mess.equals("keyTyped") && content instanceof Character) {
			// A typed character arriving as a message is replayed through keyPressed.
			keyPressed(new KeyEvent(this, ((Character) content).charValue()));
			return;
		}
	}

	protected boolean wasModified() {
		if (textReturn!=null && !textReturn.toString().equals(resetVal)) return true;
		return false;
	}

	public boolean isBusy () {
		return false;
	}

	/**
	 * Removes the popup, leaves the group and, for calc fields, sends null to every listener
	 * before unregistering from them.
	 */
	public void destroy () {
		if (popupVal && myApplet instanceof MediaTabed) {
			popupVal = false;
			if (!Pack.removeFix("fix0173"))((MediaTabed)myApplet).popup2Remove(popup_buttons);
			else ((MediaTabed)myApplet).popup2Remove();
		}
		if (group != null) group.removeElement(this);
		if (myInfo.equals("calc")) {
			if (dataListener!= null) {
				updateDataListener(null);
				for (int i = 0; i < dataListener.size(); i++) {
					((MediaDataListener)dataListener.elementAt(i)).removeDataListenerWriter(this);
				}
				dataListener = null;
			}
			myLabels = null;
		}
	}

	public Point getAnchor() {
		return new Point(Integer.MAX_VALUE, getAscent());
	}

	/**
	 * Builds a comma-separated list of id and label pairs. With Drag false, Copy and Cut carry the
	 * id nop, which doMenuAction ignores; read-only fields offer only Copy, and only when
	 * non-empty. Send To Calculator is appended when useSendToCalc is set.
	 */
	public String getMenu(MouseEvent evt) {
		if (usePopupMenu) {
			String ret = "";
			if (readOnly) {
				if (text.length()!=0) ret = "copy,Copy";
			}
			else if (!Drag) ret = "nop,Copy,nop,Cut,paste,Paste";
			else ret = "copy,Copy,cut,Cut,paste,Paste";
			if (useSendToCalc) ret = ret + ",separator,_,to_calc,Send To Calculator";
			return ret;
		}
		return "";
	}

	public void doMenuAction(String str) {
		if (str == null) return;
		if (str.equals("copy")) {
			copyClipboard();
		} else if (str.equals("cut")) {
			cutClipboard();
		} else if (str.equals("paste")) {
			pasteClipboard();
		} else if (str.equals("to_calc")) {
			// Sends the selection when Drag is set, else the whole value, to the configured
			// calculator object.
			Pack.sendMessage(myPage, myMagic, myName, page_calc, myMagic, name_calc, msg_calc, getContentText(!Drag));
		}
	}

	/**
	 * Selects everything after the $ prefix; read-only, empty and bare-prefix values are left
	 * alone. Drag is set to mark the selection and the caret stops blinking.
	 */
	public void selectAll() {
		if (!readOnly && text.length() != 0 && (myInfo.length() <=0 || !text.toString().equals(DOLLAR))) {
			startU = 0;
			Drag = true;
			endU = text.length();
			stopBlink(); blinkOn = false;
			if (myInfo.length() > 0 && text.toString().startsWith(DOLLAR)) startU += DOLLAR.length();
			notifyRepaintListener();
		}
	}

	public void setUndo() {
		setUndo(false);
	}

	/**
	 * answering is true for programmatic replacements, which in multi-undo mode do not push, so
	 * only user edits create steps; single-level undo saves value and caret in every case.
	 */
	public void setUndo(boolean answering) {
		if (multiUndo) {
			if (!answering) SaveMultiUndo();
			return;
		}
		undoVal = textReturn.toString();
		undoEndU = endU;
	}

	/**
	 * Keeps debit and credit exclusive within a group: a debit field clears itself when credit is
	 * reported and the reverse. A message starting with newVal= sets the value to the rest, so
	 * newVal=12 sets 12.
	 */
	public void memberChanged(MediaGroupMember from, Object content) {
		if (myInfo.equals("debit")) {
			if (content.equals("credit")) {
				setAnswer(""); oldText = ""; oldCalcText = null;
				if (myApplet instanceof RepaintListener) {
					((RepaintListener)myApplet).repaintMe(this);
				}
			}
			else if (!((String)content).startsWith("newVal=")) return;
			else {
				setAnswer(((String)content).substring(7));
				if (myApplet instanceof RepaintListener) ((RepaintListener)myApplet).repaintMe(this);
				return;
			}
		} 
		else if (myInfo.equals("credit")) {
			if (content.equals("debit")) {
				setAnswer(""); oldText = ""; oldCalcText = null;
				if (myApplet instanceof RepaintListener) {
					((RepaintListener)myApplet).repaintMe(this);
				}
			}
			else if (!((String)content).startsWith("newVal=")) return;
			else {
				setAnswer(((String)content).substring(7));
				if (myApplet instanceof RepaintListener) ((RepaintListener)myApplet).repaintMe(this);
			}
		}
	}

	public boolean doAction (String str, Object obj) {
		if (str == null) return false;
		if (str.equals("addDollar")) {
			addDollar();
			return true;
		} else if (str.equals("delDollar")) {
			delDollar();
			return true;
		}
		return false;
	}

	/**
	 * dollarOn stays set until delDollar and makes each later checkDollar keep the prefix.
	 */
	public void addDollar() {
		String txt = text.toString();
		dollarOn = true;
		checkDollar();
	}

	public void delDollar() {
		dollarOn = false;
		checkDollar();
	}

	/**
	 * Removes every $ from the saved undo value and moves the saved caret left for each one at or
	 * before it: $ 5 with caret 3 becomes a space and 5 with caret 2.
	 */
	protected void removeCreditDebitDollarForUndo() {
		if (undoVal.indexOf('$') != -1) {
			StringBuffer newStr = new StringBuffer();
			for (int i = 0; i< undoVal.length(); i++) {
				char c = undoVal.charAt(i);
				if (c != '$') newStr.append(c);
				else if (i <= undoEndU) undoEndU--;
			}
			undoVal = newStr.toString();
			notifyRepaintListener();
		}
	}

	/**
	 * Removes every $ from the value, leaving any following space, and shows the
	 * popup_remove_dollar tooltip, named by myName when the container is a PanelPage2 and by the
	 * container's name otherwise.
	 */
	protected void removeCreditDebitDollar() {
		if (textReturn.toString().indexOf('$') != -1) {
			StringBuffer newStr = new StringBuffer();
			for (int i = 0; i< textReturn.length(); i++) {
				char c = textReturn.charAt(i);
				if (c != '$') newStr.append(c);
			}
			setAnswerNotUndo(newStr.toString());
			if (myApplet instanceof PanelPage2)
			getPanelPage2Parent().putFrontTooltipCentered(Text.getText().readHashtable("popup_remove_dollar"), myName);
			else   	getPanelPage2Parent().putFrontTooltipCentered(Text.getText().readHashtable("popup_remove_dollar"), myApplet.myName);
			notifyRepaintListener();
		}
	}

	/**
	 * Adds the $ prefix when dollarOn or displayDollar is set and removes it otherwise.
	 */
	public void checkDollar() {
		removeDollar(dollarOn || displayDollar);
	}

	public void removeDollar() {
		removeDollar(false);
	}

	/**
	 * Error values are never touched. Adding puts $ and a space in front; removing drops the first
	 * two characters, the prefix length.
	 */
	public void removeDollar(boolean add) {
		String answerTxt = textReturn.toString();
		if (answerTxt.startsWith(ERROR_BEGIN)) return;
		if (add && !answerTxt.startsWith(DOLLAR)) {
			setAnswerNotUndo(DOLLAR + answerTxt);
			notifyRepaintListener();
		} else if (!add && answerTxt.startsWith(DOLLAR)) {
			setAnswerNotUndo(answerTxt.length() >= DOLLAR.length() ?
					answerTxt.substring(2) : "");
			notifyRepaintListener();
		}
	}

	/**
	 * Pushes the current value and caret onto the undo stacks unless saving is suppressed or the
	 * value equals the top entry. At multiUndoMaxStep entries the oldest is dropped first, and the
	 * undo manager object is then told at once with this field as content.
	 */
	public void SaveMultiUndo() {
		if (!multiUndo || noSaveMultiUndoNow) return;
		if (undoValV.size()>0 && textReturn.toString().equals((String)undoValV.elementAt(undoValV.size()-1))) return;

		if (undoValV.size() >= multiUndoMaxStep) {
			undoValV.removeElementAt(0);
			endUV.removeElementAt(0);
		}
		undoValV.addElement(textReturn.toString());
		endUV.addElement(String.valueOf(endU));
		Pack.sendMessageNow(myPage, myMagic, myName, multiUndoPage, myMagic, multiUndoName, "multiUndo", this);
	}

	/**
	 * Restores the most recent saved value and caret, then pops both stacks; an empty stack does
	 * nothing.
	 */
	public void MultiUndo() {
		if (undoValV.size()>0) {
			resetFromUndo((String)undoValV.elementAt(undoValV.size()-1));
			startU = endU = (Double.valueOf((String)endUV.elementAt(endUV.size()-1))).intValue();
			undoValV.removeElementAt(undoValV.size()-1);
			endUV.removeElementAt(endUV.size()-1);
		}
	}

	public String getMyName() {
		return myName;
	}

	public String getSaveDropPreviousData() {
		return saveDropPreviousData;
	}

	public boolean getDragHoldingData() {
		return dragHoldingData;
	}

	/**
	 * Replays an event code for the undo manager. While onEvent runs, SaveMultiUndo is suppressed
	 * exactly when noSaveMultiUndo is false; the undo code also refocuses this field unless
	 * noMediaRequestFocus is set.
	 */
	public void onUndoEvent(	int keyCode,
			boolean noSaveMultiUndo,
			boolean noMediaRequestFocus) {
		noSaveMultiUndoNow = !noSaveMultiUndo;
		onEvent(keyCode);
		noSaveMultiUndoNow = false;
		if (keyCode==3003 && !noMediaRequestFocus) mediaRequestFocus2();
		mediaRepaintMe();
	}

	public void mediaRequestFocus2 () {
		if (myApplet instanceof MediaTabed) { 
			((MediaTabed)myApplet).requestFocus();
			((MediaTabed)myApplet).setMediaFocus(myName);
		}
		gainedCursor();
	}

	public void mediaRepaintMe () {
		if (myApplet instanceof RepaintListener)
		((RepaintListener)myApplet).repaintMe(this);
	}

	/**
	 * Reports whether the user changed the value. Normally it compares the value with
	 * resetAnswerValue, ignoring a $ prefix on either side, and read-only fields report no change;
	 * Pack.removeFix switches can turn the check off or compare with lastSetAnswerValue instead.
	 */
	public boolean hasContentChanged() {
		if (Pack.removeFix("feature0188cf")) return false;
		if (Pack.removeFix("feature0188") || Pack.removeFix("feature0188c")) {
			if (lastSetAnswerValue.equals(textReturn.toString())) return false;
			return true;
		}
		if (readOnly) return false;
		String a1 = textReturn.toString();
		if (a1!=null && a1.startsWith(DOLLAR)) a1 = a1.substring(DOLLAR.length());
		String a2 = resetAnswerValue;
		if (a2!=null && resetAnswerValue.startsWith(DOLLAR)) a2 = a2.substring(DOLLAR.length());
		if (a1 == null || a1.toString().equals(a2))
			return false;
		return true;
	}

	public int getStartU() {
		return startU;
	}

	/**
	 * Replaces each comma with commaAs and each point with decimalAs for display, visiting each
	 * position once so swapped separators do not flip back: with commaAs point and decimalAs
	 * comma, 1,234.5 shows as 1.234,5. Default separators return the text unchanged.
	 */
	public String decimalCommaConvert(String txt) {
		String txtConv = txt;
		if (commaAs.equals(",") && decimalAs.equals(".")) return txtConv;
		for (int i = 0; i< txtConv.length(); i++) {
			if (txtConv.charAt(i) == ',' && !commaAs.equals(","))
				txtConv = (i==0 ? "" : txtConv.substring(0, i))
				+ commaAs + (i+1==txtConv.length() ? "" : txtConv.substring(i+1));
			else if (txtConv.charAt(i) == '.' && !decimalAs.equals("."))
				txtConv = (i==0 ? "" : txtConv.substring(0, i))
				+ decimalAs + (i+1==txtConv.length() ? "" : txtConv.substring(i+1));
		}
		return txtConv;
	}

	protected boolean isNumber (String str) {
		try  {
			int a = Integer.parseInt(str);
			return true;
		}
		catch (NumberFormatException f) {
			return false;
		}
	}

}
