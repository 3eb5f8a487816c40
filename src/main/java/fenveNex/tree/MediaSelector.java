/*
 * Displays a Tree either as one pane (represent 0, view 0) or as a left and right pane pair
 * (represent 1, views 1 and 2) separated by a 3-pixel strip. initData reads the widget parameters
 * and creates one scrollbar pair per view; the first validate then runs _init, which builds the
 * off-screen images, loads and opens the tree, and sets the initial scroll positions and the
 * button panel. Events and messages change the selection, scrolling, drag state or tree and then
 * call update, which repaints into offImage; draw copies offImage, or the drag overlay, to the
 * screen. Node actions pass through doAction to Parser.eval and leave a submit pair that
 * rcptMessage returns on submit requests, and a ring of ten entries holds undoable renames, box
 * clicks, open-all and pastes.
 */
package fenveNex.tree;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentEvent;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseWheelEvent;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintEvent;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPage2;
import fenveNex.parser.Parser;
import fenveNex.toolkit.MyWindow;
import fenveNex.toolkit.NewScrollbar;
import fenveNex.tools.Domain;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Most interface methods near the end of the class are empty or return constants; the behaviour
 * sits in the event handlers, rcptMessage, update and the drag-and-drop callbacks.
 */
public class MediaSelector extends SelectorInterface implements MediaObjectInterface, Messages, AdjustmentListener, MediaDnD, MouseWheelListener {
    public boolean debug=false;
    
    /**
     * Maps a flag character, as a one-character string, to "buttonName, action text". initData
     * fills it with "(" for undo and ")" for openall, and it is the fallback whenever no
     * tag_<flag> parameter exists, both when the buttons are built and in doAction.
     */
    protected Hashtable defaultTag; // balise -> {surligne, action}

    // Button description
    protected Hashtable buttonToFlag;

    // Size information
    protected int DEFAULT_HEIGHT=20;
    protected int DEFAULT_WIDTH=48;
    protected Font fnt;
    protected FontMetrics fntM;
    
    protected int mWidth;
    protected int mHeight;
    protected int mAscent;
    protected int mDescent;

    // Clavier
    protected boolean endInit=false;
    /**
     * Key code waiting to be applied by handleKey during the next update; keyPressed sets it, and
     * handleKey and keyReleased put it back to NoKeyPressed.
     */
    protected int keyPressed;
    protected static int NoKeyPressed=0;

    // Affichage
    protected boolean modified=true;
    protected boolean backgrounded=false;
    
    protected boolean had_cursor=false;
    protected boolean byPassWaitCursor=false;

    protected boolean sleep=false;
    protected boolean clickOk;      // Clicks are allowed
    protected boolean okToPaint=false;
    protected boolean changeRep=false;
    protected String nameLink;      // To export to other widget (argument of <drag>)
    protected MyWindow myWindow;
    protected boolean readOnly=false; 
    protected boolean displayChangeView;
    protected Image button_cv; // Image pour le bouton
    protected static int SIZE_BUTTON_CV=11;
    protected static int ELEMENTW=21; // Largeur d'une indentation
    protected static int ELEMENTH=20; // Largeur d'un element; 
    protected static int SpaceBetweenWindows=3;

    // Types of Undo
    protected static final int Undo_ChangeName=1;
    /**
     * Kinds of entry stored in undoAction; undo() dispatches on them and decodes undoParam1 to
     * match.
     */
    protected static final int Undo_ClickBox=2;
    protected static final int Undo_OpenAll=3;
    protected static final int Undo_Paste=4;
    
    /**
     * Smallest width in pixels that either pane keeps while the separator is dragged; drawDrag and
     * changeRatio clamp x to the range MinSizeX..mWidth-MinSizeX.
     */
    private static final int MinSizeX=300;
    
    // Dessin de l'arbre
    protected Dimension[] offDim;
    protected int[] xGraph;                 // position en X des fenetres de l'arbre
    /**
     * Vertical offset of each view inside offImage. update sets it to 4+SIZE_BUTTON_CV (15) for
     * view 2 when the change-view button row is shown, and to 0 otherwise.
     */
    protected int[] yGraph;
    protected Graphics offGraphics;
    protected Graphics offGraphics2;
    protected Image offImage;               // Image en double buffer
    /**
     * View 2 is painted into this second buffer starting at x 0 and then copied into offImage at
     * xGraph[2], so nothing drawn for it can land left of the split in view 1.
     */
    protected Image offImage2;
    protected Graphics dragGraphics;
    protected Image dragImage;              // graphics when dragging
    
    // Renseignement
    protected NewScrollbar[] hscroll;       //scroll bar horizontale
    protected NewScrollbar[] vscroll;       //scroll bar verticale
    /**
     * Pending vertical positions per view, filled by _init and changeRatio. showScrollbars applies
     * a non-zero value once, when the bar is shown, and then resets it to 0.
     */
    protected int[] vscrollValue;
    /**
     * Vertical positions computed in _init, kept so the editCurrent message can scroll back to
     * them when the current node is off screen.
     */
    protected int[] vscrollValueInit;
    /**
     * 0 for the single view (index 0), 1 for the two-pane layout (indexes 1 and 2); loops over
     * views run from represent to 2*represent.
     */
    protected int represent;
    protected int whereMouse;               // -1 between the views, 0 single view, 1 left, 2 right
    /**
     * View of the last press. Keyboard up/down navigation in handleKey moves the selection in this
     * view, and -1 turns it off.
     */
    protected int lastViewDown=-1; // -1, 0, 1, 2

    // Lors d'un click (mousePressed)
    protected int whereMousePressed; // view where a scrollbar was pressed
    protected int whereMouseDrag=-1;        // view where the drag started
    /**
     * Time of the previous press in milliseconds; a press on the same node within
     * Pack.TimeDoubleClick counts as a double click in myMousePressed.
     */
    protected long lastMouseDown;
    protected TextFieldSelector txtf;         // Champs de saisie
    protected Tree txtfNode;                // Noeud de l'arbre qui est modifié
    /**
     * myMouseDragged drops the textfield, without renaming, when a drag event arrives less than
     * twice Pack.TimeDoubleClick after this time.
     */
    protected long timeTxtfCreated;         // Time the textfield was created
    protected String selectTreeString;      // selectTree should be called after loadTree
    protected boolean noDrag=false;         // Allow to take the last element so that it is not unselectable

    // Arbre
    protected Tree arbre;
    /**
     * Anchor of shift-click ranges in clickNode. It is set by plain clicks, by the first node of a
     * rubber band and by tree-select/tree-open, and it is cleared when a click resets the
     * selection or Ctrl-A selects all siblings.
     */
    Tree lastBeforeShift;
    
    // Element
    protected Tree elemPointed; // Element pointe par la souris
    /**
     * Node under the mouse at the last press. myMousePressed compares it with the previous one to
     * detect a double click, and clickNode uses a change of node to reset the scroll of view 2.
     */
    protected Tree elemPressed; // Element pointe par la souris
    
    // Multiselect
    protected boolean modeMultiFlags=false; 

    // Boutons : Internal - external names
    //3 arrays below have same length and position
    protected String[] buttonButton; // Nom du bouton
    protected String[] buttonButtonMsg;
    protected char[]   buttonFlag;   // Flag a traiter
    /**
     * Flags found while the tree is parsed in loadTree; in single-flag mode they give the button
     * order when neither orderButtons nor leftButtons is set.
     */
    protected String existingFlags="";  
    /**
     * Flag characters whose buttons changeButtonsStatus keeps enabled whatever node is selected;
     * empty when the permanentButtons parameter is missing.
     */
    protected String permButtons; // Permanent button (correct, wrong, etc.)
    
    // Nom du parametre envoye par un Submit
    protected String paramSubmit;       // Parametre du Submit
    protected String nameParamSubmit;   // Nom du parametre ex: <nom>_paramSubmit

    // Drag and drop
    protected int xDrag, yDrag;                             //Derniere posttion de la souris pendant le drag
    protected int lastXDrag, lastYDrag; // Derniere position de la souris, sauf quand egal a initial Pos
    /**
     * -1 means the offset between the pointer and the dragged node has not been computed yet;
     * myMouseDragged computes it on the first drag event and mouseReleased resets it.
     */
    protected int initXDrag=-1, initYDrag;  //Position initiale de la souris au drag
    protected int initXRect, initYRect;     //Position initiale de la souris au mouseDown
    /**
     * -1 while no rubber-band selection runs; otherwise the view it started in, which update uses
     * to draw the rectangle and myMouseDragged uses to select rows.
     */
    protected int initViewRect=-1;               //Representation du mouseDown
    protected int dragView=-1;              //Representation du mouseDown
    /**
     * 0 drags the selected nodes, 1 drags the separator between the panes; drawDrag and
     * mouseReleased dispatch on it.
     */
    protected int dragType;
    protected boolean drag=false;           //Drag or not
    protected boolean dragOk=false;         // drag is allowed
    protected Vector namesDrag;             //Name to drag to others widget
    protected boolean rmMultiSelect=false;  // remove multi-selection on mouse release    
    protected static final int InitStartXDrag=25; // Dimension of pixel the dragged element can throw out
    protected static final int InitStartYDrag=10;
    protected int initStartDragX, initStartDragY;
    protected boolean startDragged=false;   // a drag is started

    // Undo
    protected static int undoMaxIndex=10;   // Number of undoable actions kept
    /**
     * Slot of the newest undo entry in the ring arrays; setUndo advances it before writing, and
     * undo steps it back after reading.
     */
    protected int undoCpt;
    protected int undoMem; // Combien d'action sont en memoires
    protected int[] undoAction; 
    protected int[][] undoScroll; //position des scroll-bar
    protected String[] undoParam1; //Noms des elements
    protected String[] undoParam2;
    protected boolean undoOpenAll;

    // Copy paste
    protected Vector bufferCopy;
    protected Vector lastBufferMove;
    protected Tree lastDestMove;
    protected Tree invVideoTree; // For inv. video when paste is possible
    
    // Dimension of borders
    protected int[] borderTop;
    
    // Drop
    protected Tree dropTree;        // Element concerned by the drop
    /**
     * Drag-and-drop clipboard type this widget accepts from other widgets; null turns off
     * isDragTarget, setDrag, mouseDragMove and mouseDragDrop.
     */
    protected String allow_drop;
    /**
     * When set, a drop here asks the source widget to remove the dropped nodes (dropDnDClipboard),
     * and this widget removes its own clicked nodes when it receives that message.
     */
    protected boolean dragRemoveElement=false;
    /**
     * When set, mouseDragDrop sorts the target's children after adding the dropped ones.
     */
    protected boolean sortOnDrop=false;
    protected String drag_source_name;
    protected String drag_source_page;

    // Form names
    protected String form;
    /**
     * form names the submit and reset channels, formSave the selected-nodes submit, and formGroup
     * the group editing messages handled in rcptMessage.
     */
    protected String formSave;
    protected String formGroup;

    protected PanelApplet myApplet;         // is = this for an applet
    /**
     * pleaseWait clears the widget area on its first call only, so later calls draw the text over
     * whatever is already there.
     */
    boolean firstTime=true;


    // Mouse pressed faster than expected
    protected Tree elemLight;   
    /**
     * where() value of elemLight when it was lit, or -2 for none; in cursorAndLight a change of
     * region within the same node also triggers a redraw.
     */
    protected int oldWhere=-2;

    // Is the change of view button pressed
    protected boolean buttonChangeView=false;

    // To allow people that use cursorAndLight(-1,-1 ...)
    int oldX, oldY;
    
    // What to do when creating the copyVector (check if allowed or if effectively pasted)
    public static int Paste_CheckBuffer;
    /**
     * Action codes for move. The Check codes only test whether a paste is possible, while the Do
     * codes also call doMove; the Buffer codes use bufferCopy and the Copy codes use namesDrag.
     * Paste_CheckBuffer is 0 by field default.
     */
    public static int Paste_CheckCopy=1;
    public static int Paste_DoBuffer=2;
    public static int Paste_DoCopy=3;

    // It is first drop or a textfield window
    protected boolean hasInitModeDrop=false;
    
    /* Dialogues */
    public void initData(Hashtable h, PanelApplet myApplet){
	// Reads parameters and creates the objects that need no graphics; _init, run on the first
	// validate, builds the images and the tree because it needs a Graphics for the font metrics.
	this.myApplet=myApplet;
	    
	myMagic=getParameter("magic");
	myPage=getParameter("page");
	myCache=getParameter("cache");
	form=getParameter("form");
	formSave=getParameter("formSave");
	formGroup=getParameter("formGroup");

	endInit=false;
	setBackground(Color.white);

	// Set default dialogue
	Pack.setObject(myPage, myMagic, myName, myCache, this);
	// Registers the widget with Pack and subscribes to the submit and reset channels built from
	// the form parameters; rcptMessage answers the related requests, such as submitURL<form>_rqst.
	Pack.subscribe(myPage, myMagic, myName, "submitURL"+form);
	Pack.subscribe(myPage, myMagic, myName, "submitURL"+formSave);
	Pack.subscribe(myPage, myMagic, myName, "submitURL");
	Pack.subscribe(myPage, myMagic, myName, "resetZ"+form);
	
	addRepaintListener(this);
	
	// height:
	if (h.get("height")!=null)
	    mHeight = Integer.parseInt((String)h.get("height"));
	else 
	    mHeight = DEFAULT_HEIGHT;
	
	// width:
	if (h.get("width")!=null)
	    mWidth = Integer.parseInt((String)h.get("width"));
	else 
	    mWidth= DEFAULT_WIDTH;
	
	// ascent:
	if (h.get("ascent")!=null)
	    mAscent = Integer.parseInt((String)h.get("ascent"));
	// With a positive ascent, a given descent is used as it is; with only ascent, descent is the
	// rest of the height (height 20 and ascent 14 give 6); otherwise each is half the height (10
	// and 10 for 20).
	if ((mAscent>0) &&
	    (h.get("descent")!=null))
	    mDescent = Integer.parseInt((String)h.get("descent"));
	else if (mAscent>0) {
	    mDescent=mHeight-mAscent;
	} else {
	    mAscent=mHeight/2;
	    mDescent=mHeight/2;
	}
	
	initColors();

	keyPressed=NoKeyPressed;
	
	images=new DefineImage(this);

	// The action text names page.widget.undo() or openall(); when these default buttons fire,
	// doAction(String,String) passes the part after the comma to Parser.eval.
	defaultTag=new Hashtable(2); // Notation balise -> (fonction+action Drag)
	defaultTag.put("(", "undo, "+myPage+"."+myName+".undo()");
	defaultTag.put(")", "openall, "+myPage+"."+myName+".openall()");
	
	getParent();

	// readOnly:
	String str=getParameter("readOnly");
	if (str!=null && str.equals("true")) readOnly=true;
	
	// view:
	represent=1;
	// Only an explicit view of 0 selects the single-pane layout; any other number keeps two panes,
	// and a non-numeric value makes parseInt throw.
	str=getParameter("view");
	if (str!=null)
	    if (Integer.parseInt(str)==0) represent=0;

	// Display the change of view button
	displayChangeView=getParameter("displayChangeView")==null || !getParameter("displayChangeView").equals("false");

	// Dimension dans le tree
	borderLeft=ELEMENTH;
	// Left margin where painting starts in every view: ELEMENTH (20) unless borderLeft is given.
	if (getParameter("borderLeft")!=null)
	    borderLeft=Integer.parseInt(getParameter("borderLeft"));
	
	// Top margin per view. View 2 gets 4 extra pixels when the change-view button is shown (24
	// instead of 20), unless borderTop_<view> overrides it.
	borderTop=new int[3];
	for (int view=0; view<=2; view++) {
	    borderTop[view]=ELEMENTH + ((view==2 && displayChangeView)?4:0);
	    if (getParameter("borderTop_"+view)!=null)
		borderTop[view]=Integer.parseInt(getParameter("borderTop_"+view));
	}
	    

	// Selected element are box and name is written or not
	displaySelected=getParameter("displaySelected")==null || !getParameter("displaySelected").equals("false");
	boxBeforeFolder=getParameter("boxBeforeFolder")!=null && getParameter("boxBeforeFolder").equals("true");
	
	// Homework mode is activated
	isHomework =Parameters.getParameter(this, "homework", false);
	hideRoot   =Parameters.getParameter(this, "hideRoot", false);

	dragRemoveElement=Parameters.getParameter(this, "dragRemoveElement", dragRemoveElement);
	sortOnDrop=Parameters.getParameter(this, "sortOnDrop", sortOnDrop);
	
	hscroll=new NewScrollbar[3];
	vscroll=new NewScrollbar[3];
	
	xGraph=new int[3];
	yGraph=new int[3];
	offDim=new Dimension[3];
	
	// The font is created once. Tall widgets (height 200 or more) default to size 12 and others to
	// 11, and fontSize overrides both.
	if (fnt==null) {
	    if (mHeight>=200) 
		fnt = new Font(Pack.defaultFont, Font.PLAIN, Parameters.getParameter(this, "fontSize", 12));
	    else
		fnt = new Font(Pack.defaultFont, Font.PLAIN, Parameters.getParameter(this, "fontSize", 11));
	    setFont(fnt);
	}
	

	// One horizontal and one vertical scrollbar per view, all hidden until showScrollbars measures
	// the tree; their names end in _h_<view> and _v_<view>, and changeRatio recreates them under
	// the same names.
	for (int view=0; view<=2; view++) {
	    hscroll[view]=new NewScrollbar(this, NewScrollbar.BOTTOM,
					   myPage, myMagic, myName+"_h_"+view, myCache);		
	    vscroll[view]=new NewScrollbar(this, NewScrollbar.RIGHT,
					   myPage, myMagic, myName+"_v_"+view, myCache);
	    hscroll[view].show(false);
	    vscroll[view].show(false);
	    hscroll[view].addAdjustmentListener(this);
	    vscroll[view].addAdjustmentListener(this);
	}
	

	// link and dragAllowed make a drag with another widget possible
	if (getParameter("dragLink")!=null) 
	    nameLink=getParameter("dragLink");
	if (getParameter("dragAllowed")!=null)
	    dragAllowed=getParameter("dragAllowed");
	if (getParameter("dropAllowed")!=null)
	    dropAllowed=getParameter("dropAllowed");
	
	allow_drop=getParameter("allow_drop");
		
	// Any loadDomain other than "student" creates a Domain for this page and magic; the object is
	// not kept here.
	if (getParameter("loadDomain")!=null &&
	    !getParameter("loadDomain").equals("student"))
	    new Domain(getParameter("loadDomain"), myMagic, myApplet);

	allowAccentedChar=Parameters.getParameter(this, "allowAccentedChar", allowAccentedChar);
	accentedChars=Parameters.getParameter(this, "accentedChars", accentedChars);
    }

    // Get the colors
    // Commun a tous et message, choix et question
    public void initColors() {
	// Each color can be overridden by the named parameter; the second argument is the default.
	colorLink=getColorParameter("linkColor", Color.blue);
	colorWrite=getColorParameter("writeColor",Color.black);
	colorLine=getColorParameter("lineColor", Color.lightGray);
	colorBack=getColorParameter("backColor", Color.white);
	colorScroll=getColorParameter("scrollColor",Color.lightGray);
	colorButton=getColorParameter("buttonColor",Color.lightGray);
	colorInvVideo=getColorParameter("colorInvVideo", Color.blue.darker());
	dragColor=getColorParameter("dragColor", Color.darkGray);
	dragColorMulti=getColorParameter("dragColorMulti",Color.lightGray);
    }

    
    /**
     * Returns the height configured in initData, not the size of a component; getWidth, getAscent
     * and getDescent work the same way.
     */
    public int getHeight() {
	return mHeight;
    }

    public int getWidth() {
	return mWidth;
    }

    public int getAscent() {
	return mAscent;
    }

    public int getDescent() {
	return mDescent;
    }

    /**
     * Parses the _tree parameter into arbre and keeps the flags seen, which
     * addButtonsToButtonPanel may use; it must run before initializeTree, which reads arbre.
     */
    public void loadTree() {
	MyTokenizer mt=new MyTokenizer(getParameter("_tree"));
	arbre=mt.parse(this);
	existingFlags=mt.getFlags();
    }

    public void initializeTree()  {		
	// Pour eviter les words fonts initialisee trop tard
	int cpt=5;
	// Up to five tries. An exception while measuring the sample string, for example while fntM is
	// still null, waits 500 ms and retries, for at most 2.5 s. A zero width is only reported, and
	// the method goes on after the last try either way.
	boolean error=true;
	while (error && cpt>0) {
	    error=false;
	    cpt--;
	    try {
		if (fntM.stringWidth(" !#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[]^_`abcdefghijklmnopqrstuvwxyz{|}~")==0)
		    System.err.println("Pb with FontMetrics");
	    } catch (Exception e) {
		error=true;
		System.err.println("Wait for FontMetrics in selector");
		try {
		    Thread.currentThread().sleep(500);
		} catch (Exception e2) {}
	    }
	}
		
	// puis les autres
	arbre.initImages();
	arbre.computeLength();

	// Maintenir allumee la branche du pere ouverte
	String str;
	// tree-select opens and marks the given path, then the first uppercase flag among the children
	// of the node open on the right fires its action, and the last clicked node becomes the shift
	// anchor. tree-open does the same without firing actions.
	str=getParameter("tree-select");
	if (str!=null && !str.equals("")) {
	    arbre.getEntry(str, true);
	    arbre.recompute();
	    Tree tmp=arbre.openRightNode();
	    if (tmp!=null)
		doUpperFlags(tmp); // Action if uppercase flags
	    lastBeforeShift=arbre.lastClickedNode();
	}
	str=getParameter("tree-open");
	if (str!=null && !str.equals("")) {
	    arbre.getEntry(str, true);
	    arbre.recompute();
	    lastBeforeShift=arbre.lastClickedNode();
	}
    }

    /*
     * Do the action associated to the first uppercase flag found among the children
     *
     */
    public boolean doUpperFlags(Tree t) {
	// Children are scanned in order, each child's flags from left to right, and only the first
	// uppercase flag runs; its action targets the parent t, not the child. For children with flags
	// "ab" and "cD", doAction('D', t) runs and true is returned, while leaves return false.
	// byPassWaitCursor stops the next sleep message from showing the wait cursor.
	if (!t.isLeaf()) 
	    for (int i=0; i<t.nbOfChild(); i++) {
		String flags=t.childNumber(i).getFlags();
		for (int j=0; j<flags.length(); j++) {
		    char tmpFlag=flags.charAt(j);
		    if (Character.isUpperCase(tmpFlag)) {
			byPassWaitCursor=true;
			doAction(tmpFlag, t);
			return true;
		    }
		}
	    }
	return false;
    }
    
    /**
     * The string is split on '[' and read in pairs: a flag name, then a comma list. "x[a,b[y[c"
     * calls selectTree("sch$x", [a,b]) and then ("sch$y", [c]). An odd token count throws on the
     * missing list; the error is printed and the earlier pairs stay applied.
     */
    protected void selectTree(String str) {
	StringTokenizer s=new StringTokenizer(str, "[");
	try {
	    while (s.hasMoreTokens()) {
		String flag="sch$"+s.nextToken();
		StringTokenizer t=new StringTokenizer(s.nextToken(), ",");
		Vector v=new Vector();
		while (t.hasMoreTokens())
		    v.addElement(t.nextToken());
		arbre.selectTree(flag, v);
	    }
	} catch (Exception e) {
	    System.err.println("Selector: error reading parameters for selectTree");
	}
    }

    // Gere le nom des boutons
    public void addButtonsToButtonPanel() {
	Pack.addDebug(myPage, myMagic, myName, "begin add buttons");
	
	String param;
	int cpt=0;
	int i;

	// L'ordre des boutons est ou bien specifie par default ou bien par le parametre "orderButtons"
	String orderButton="";
	String leftButton;
	
	// Deux modes de fonctionnement
	//  - 1 seul flag ou bien une chaine de flag par bouton
	//  - l'ordre des boutons suit automatiquement l'liste des flags
	
	// Chaine indiquant l'ordre et le contenu des boutons
	//  ex: abc/de est un premier groupe avec a, b et c pour des flags
	// pour en decoder la signification, il faut s'adresser au bon hashtable defaultTag
	if ((param=getParameter("orderButtonsMulti"))!=null) {// Mode Multiflag
	    // Multi-flag mode: button keys come from orderButtonsMulti plus leftButtonsMulti and are
	    // looked up as buttons_<key>, whose value after the comma lists the node flags the button
	    // serves.
	    modeMultiFlags=true;
	    orderButton=param;
	    param="buttons_";
	    i=orderButton.length();

	    String leftButtonMulti=getParameter("leftButtonsMulti");
	    if (leftButtonMulti!=null) {
		orderButton+=leftButtonMulti;
	    }
	    
	} else {
	    // Single-flag mode: each key is itself a node flag looked up as tag_<key>. The order is
	    // orderButtons followed by leftButtons, or existingFlags when both are missing.
	    modeMultiFlags=false;
	    param="tag_";
	    orderButton=getParameter("orderButtons");
	    if (orderButton!=null)
		i=orderButton.length();

	    leftButton=getParameter("leftButtons");
	    if (leftButton!=null) {
		if (orderButton==null)
		    orderButton=leftButton;
		else
		    orderButton+=leftButton;
	    }

	    // Automatic all flags in panel if no other indications  
	    if (orderButton==null) {
		orderButton=existingFlags;
	    }
			
	}
	
	String value;
	Vector buttonFound=new Vector();
	Vector flagFound=new Vector();
	
	// Rebuilt on every call, which lets the language message rebuild the whole panel.
	buttonToFlag=new Hashtable(); // Tableau de Flag individuels ou seules en mode multiflag
	permButtons=getParameter("permanentButtons");
	if (permButtons==null) permButtons="";

	// Each character is a button key, and '/' is a group separator that only adds a null to
	// buttonFound. The text before the first comma of the value is the button name. With
	// orderButtonsMulti "a/b" and buttons_a "Open,xy", button "Open" gets key 'a' and buttonToFlag
	// maps "a" to "xy". A value taken from defaultTag maps the key to itself, because its text
	// after the comma is an action, not flags. Missing keys are reported and skipped, so cpt
	// counts only real buttons.
	for (i=0; i<orderButton.length(); i++) {
	    char flag=orderButton.charAt(i);
	    if (flag=='/') {
		buttonFound.addElement(null);
	    } else {
		value=getParameter(param+flag); // Format name,flag1flag2...
		boolean dftValue=false;
		if (value==null) {
		    value=(String)defaultTag.get(String.valueOf(flag));
		    dftValue=true;
		}
		if (value==null)
		    System.err.println("In Selector.Java ("+myName+"): "+param+flag+" not found");
		else {
		    buttonFound.addElement(value.substring(0,value.indexOf(",")));
		    flagFound.addElement(new Character(flag));		    
		    if (modeMultiFlags) {
			if (dftValue)
			    buttonToFlag.put(String.valueOf(flag), String.valueOf(flag));
			else
			    buttonToFlag.put(String.valueOf(flag),value.substring(value.indexOf(",")+1));
		    }
		    cpt++;
		}
	    }
	}

	// Declare the size of the vectors
	buttonButton=new String[cpt];
	// Sized to the real buttons. The second loop skips the null separators and reads flagFound,
	// which holds no separators, by the running index cpt, so the three arrays stay aligned.
	buttonButtonMsg=new String[cpt];
	buttonFlag=new char[cpt];

	// Nom des tags du boutons (cf le fichier html)

	cpt=0;
	for (i=0; i<buttonFound.size(); i++) {
	    value=(String)buttonFound.elementAt(i);
	    if (value!=null) {
		buttonFlag[cpt]=((Character)flagFound.elementAt(cpt)).charValue();
		buttonButton[cpt]=value;
		// The message name is widget#button; changeButtonsStatus sends enable/disable to it, and
		// rcptMessage strips everything up to '#' when an actionButton message comes back.
		buttonButtonMsg[cpt++]=myName+"#"+value;
	    }
	}
    }

    /* Dialogues */
    private synchronized void _init(Graphics g) {	
	// Fontes		
	
	g.setFont(fnt);
	// Font metrics come from the first Graphics passed to validate; stringWidth and initializeTree
	// rely on fntM being set here.
	fntM=g.getFontMetrics();
	
	// Tampon pour double buffer
	offImage = createImage(mWidth,mHeight);
	// Three full-size buffers: offImage holds the finished picture, offImage2 holds view 2 alone,
	// and dragImage holds a copy of offImage with the drag overlay.
	offGraphics = offImage.getGraphics();
	offGraphics.setFont(fnt);
	
	offImage2 = createImage(mWidth,mHeight);
	offGraphics2 = offImage2.getGraphics();
	offGraphics2.setFont(fnt);

	// For the drag
	dragImage = createImage(mWidth,mHeight);
	dragGraphics = dragImage.getGraphics();
	dragGraphics.setFont(fnt);

	
	// Button pour le changement de view
	button_cv=createImage(SIZE_BUTTON_CV, SIZE_BUTTON_CV);
	// Draws the change-view button as an 11x11 square with a plus sign; both lines run from 2 to 8
	// at the centre coordinate 5.
	Graphics button_g=button_cv.getGraphics();
	
	button_g.setColor(colorLine);
	button_g.fillRect(0,0,SIZE_BUTTON_CV,SIZE_BUTTON_CV);
	button_g.setColor(colorWrite);

	button_g.drawLine(2, SIZE_BUTTON_CV/2, SIZE_BUTTON_CV-3, SIZE_BUTTON_CV/2);
	button_g.drawLine(SIZE_BUTTON_CV/2, 2, SIZE_BUTTON_CV/2, SIZE_BUTTON_CV-3);
	
	
	clickOk=true;

	namesDrag=new Vector();

	// Order matters here. The tree is parsed and fully opened, tree-select/tree-open mark their
	// paths, and a selection received earlier by message is applied; all of this happens before
	// the scroll positions and buttons are computed from the tree.
	loadTree();
	arbre.open();  // Open everything
	initializeTree();

	// If tree-select asked a selection
	if (selectTreeString!=null) {
	    selectTree(selectTreeString);
	    selectTreeString=null;
	}

	// Undo
	undoCpt=0;     // Index in undo vectors
	undoMem=0;     // Quantity of undo memorized
	undoOpenAll=false;
	undoAction=new int[undoMaxIndex];
	undoScroll=new int[undoMaxIndex][3];
	undoParam1=new String[undoMaxIndex];
	undoParam2=new String[undoMaxIndex];
		
	whereMouse=1;

	vscrollValue=new int[3];
	vscrollValueInit=new int[3];

    
	// Scroll vertical
	int h=arbre.yLastClick(0);
	// The initial scroll puts the last clicked row (views 0 and 2), or the node open on the right
	// (view 1), near mid-height: the value is y - mHeight/2 + 2*borderTop. With mHeight 300,
	// borderTop 20 and y 400 this gives 290; y 100 gives -10, which is below borderTop and becomes
	// 0. showScrollbars applies these values on the first update.
	if (h>0)
	    vscrollValue[0]=h-mHeight/2+2*borderTop[0];
	if (vscrollValue[0]<borderTop[0]) vscrollValue[0]=0;

	h=arbre.yOpenRight();
	if (h>0)
	    vscrollValue[1]=h-mHeight/2+2*borderTop[1];
	if (vscrollValue[1]<borderTop[1]) vscrollValue[1]=0;

	h=arbre.yLastClick(2);
	if (h>0)
	    vscrollValue[2]=h-mHeight/2+2*borderTop[2];
	if (vscrollValue[2]<borderTop[2]) vscrollValue[2]=0;

	for (int view=0; view<2; view++) vscrollValueInit[view]=vscrollValue[view];
	
	showStatus("");
	
	setMyCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	// The buttons must exist before changeButtonsStatus loops over them, and okToPaint and endInit
	// must be true before update, which returns at once otherwise.
	addButtonsToButtonPanel();
	changeButtonsStatus(true);
	okToPaint=true;

	endInit=true;

	update(true, true,true);

	String str;
	// editRoot and editCurrent open a textfield at start-up, on the root (indented by ELEMENTW) or
	// on the shift anchor, then repaint to show it.
	if ((str=getParameter("editRoot"))!=null && str.equals("true")) {
	    createTextField(arbre, represent, ELEMENTW);
	    update(true, true, true);
	}

	if (getParameter("editCurrent")!=null && getParameter("editCurrent").equals("true")) {
	    createTextField(lastBeforeShift, represent, 0);
	    update(true, true, true);
	}
    }


    /**
     * The first call runs _init; validate is the point where a Graphics becomes available.
     */
    public void validate(Graphics g) {
	if (!endInit) {
	    _init(g);
	    endInit=true;
	}
    }
    
    public void paint(Graphics g, boolean direct, boolean whiteBackground) {
	drawAt(g,0,0,false);
    }	

    public void drawAt(Graphics g, int x, int y, Component c, boolean direct, boolean whiteBackground) {
	drawAt(g,x,y,true);
    }	

    public void draw(Graphics g, boolean direct) {
	drawAt(g,0,0,direct);
    }	
    
    /**
     * In two-pane mode the separator strip is refilled with colorButton on each draw. During an
     * internal drag (no dragLink), offImage is copied into dragImage and the overlay is drawn
     * there, so offImage stays free of drag marks. modified is cleared even when nothing has been
     * drawn yet.
     */
    public void drawAt(Graphics g, int x, int y, boolean direct) {
	if (offGraphics!=null)  {
	    if (represent==1) {
		offGraphics.setColor(colorButton);
		offGraphics.fillRect(offDim[1].width,0,SpaceBetweenWindows,mHeight);
	    }
	    if (dragOk && drag && dragGraphics!=null && nameLink==null) {
		dragGraphics.drawImage(offImage, 0, 0, myApplet);
		drawDrag();
		g.drawImage(dragImage, x,y, myApplet);
	    } else {
		g.drawImage(offImage, x, y, myApplet);
	    }
	}
	modified=false;
    }

    public Image createImage(int x, int y) {
	return myApplet.createImage(x,y);
    }
    
    
    public void update(boolean showSel, boolean updateScroll, boolean updateInvVideo) {
	// Both checks stop repaints until _init has finished and the buffers exist.
	if (!endInit)
	    return;

	if (!okToPaint)
	    return;
	
	// A pending key is applied first; when it scrolled or moved the selection, the whole tree is
	// repainted and the scrollbars are refreshed as well.
	boolean doit=handleKey();
	showSel|=doit;
	updateScroll|=doit;

	// showSel repaints from scratch: the layout is recomputed, the display marks are cleared and
	// the buffer is filled with colorBack. Without it, only the overlays (textfield, rectangle,
	// scrollbars, button) are drawn over the existing picture.
	if (showSel) {
	    arbre.recompute();
	    arbre.undisplayAll();
	    offGraphics.setColor(colorBack);
	    offGraphics.fillRect(0,0,mWidth,mHeight);
	}

	// ratio is left width over right width. A value stored in memory by changeRatio overrides the
	// leftSide parameter. For example, width 903 and ratio 1.5 give leftWidth=(903-3)/2.5=360:
	// the left view is 360 wide, the right view starts at 363 and is 540 wide.
	float ratio=Float.valueOf(Parameters.getParameter(this, "leftSide","1.5")).floatValue();
	Object rat=Pack.getMemory(myPage, myMagic, myName+"ratio");
	if (rat!=null)
	    ratio=((Float)rat).floatValue();
	float leftWidth=((float)(mWidth-SpaceBetweenWindows))/(ratio+1);

	// Dessin de l'arbre Left and Right
	for (int i=represent; i<=2*represent; i++) {

	    // View 2 starts after the left pane and the separator, while views 0 and 1 start at 0.
	    // When the button row is shown, view 2 is also moved down by 15 pixels and its height
	    // shrinks by the same amount (300 becomes 285).
	    xGraph[i]=(i==2?((int)leftWidth+SpaceBetweenWindows):0);
		
	    yGraph[i]=(i==2 && displayChangeView?4+SIZE_BUTTON_CV:0);

	    int wDim=(i==0?mWidth:(i==1?(int)leftWidth:mWidth-SpaceBetweenWindows-((int)leftWidth)));
	    offDim[i]=new Dimension(wDim, mHeight-yGraph[i]);

	    if (showSel || offGraphics==null) {
		if (i==2) 
		    {offGraphics2.setColor(colorBack);offGraphics2.fillRect(0,0,mWidth,mHeight);}
		if (updateScroll)
		    showScrollbars(i);
		// View 2 is cleared and painted into offImage2 at x 0, with xGraph[2] passed along, and
		// then copied over. Views 0 and 1 are painted straight into offImage with the scroll
		// offsets subtracted.
		if (i==2) {
		    arbre.paint(offGraphics2,borderLeft-hscroll[i].getValue(),borderTop[i]-vscroll[i].getValue()+yGraph[i],0,mHeight-(hscroll[i].isVisible() ? hscroll[i].size().height : 0), i, xGraph[i]);
		    offGraphics.drawImage(offImage2,xGraph[i],0,this);
		}
		else
		    arbre.paint(offGraphics,borderLeft-hscroll[i].getValue()+xGraph[i],borderTop[i]-vscroll[i].getValue()+yGraph[i],0,mHeight-(hscroll[i].isVisible() ? hscroll[i].size().height : 0), i);
		
		offGraphics.setColor(colorLine);
		offGraphics.drawRect(xGraph[i],0,offDim[i].width-1,mHeight-1);
		
		// When both bars are visible, the band where the horizontal bar sits is cleared across the
		// whole view width, which also blanks the corner between the two bars.
		if (hscroll[i].isVisible() && vscroll[i].isVisible()) {
		    offGraphics.setColor(colorBack);
		    offGraphics.fillRect(xGraph[i]+1,hscroll[i].location().y, offDim[i].width-2, hscroll[i].size().height);
		}
			
		// Affichage du bouton pour le changement de representation
		if (i==2 && displayChangeView) {
		    // The button row of view 2 is a bevel around a colorLine fill with an X drawn from two
		    // diagonals; hovering (buttonChangeView) adds a box around the X.
		    int hb=SIZE_BUTTON_CV+2+2;
		    int wb=offDim[i].width-2;
		    offGraphics.setColor(colorBack);
		    offGraphics.drawLine(1+xGraph[i],1,wb-1+xGraph[i],1);
		    offGraphics.drawLine(1+xGraph[i],1,1+xGraph[i],hb-1);
		    
		    offGraphics.setColor(colorLine);
		    offGraphics.fillRect(2+xGraph[i],2,wb-2,hb-2);
		    
		    offGraphics.setColor(Color.gray);
		    offGraphics.drawLine(wb+xGraph[i],1,wb+xGraph[i],hb-2);
		    offGraphics.drawLine(1+xGraph[i],hb-1,wb+xGraph[i],hb-1);
		    
		    offGraphics.setColor(colorWrite);
		    int x1=wb-SIZE_BUTTON_CV-1+xGraph[i];
		    int y1=2;
		    offGraphics.drawLine(x1+2,y1+2,x1+SIZE_BUTTON_CV-3,y1+SIZE_BUTTON_CV-3);
		    offGraphics.drawLine(x1+SIZE_BUTTON_CV-3,y1+2,x1+2,y1+SIZE_BUTTON_CV-3);
		    if (buttonChangeView) {
			offGraphics.drawRect(x1,y1,SIZE_BUTTON_CV-1,SIZE_BUTTON_CV-1);
		    }
		}
	    }

	    // Attention sur le bouton au debut
	    if (i==0 && displayChangeView) {
		// In single-pane mode the plus image sits at the top right of view 0. It is drawn outside
		// the showSel branch, so each update puts it back, boxed while hovered.
		offGraphics.drawImage(button_cv,offDim[0].width-SIZE_BUTTON_CV-1,1,this);
		if (buttonChangeView) {
		    offGraphics.setColor(colorWrite);
		    offGraphics.drawRect(offDim[0].width-SIZE_BUTTON_CV-1,1,SIZE_BUTTON_CV-1,SIZE_BUTTON_CV-1);
		}
	    }

	    // Si en mode edition
	    if (txtf!=null && txtf.view==i) {
		// The textfield image is drawn at its content position minus the vertical scroll, on a
		// cleared strip that reaches the right edge minus the vertical bar.
		offGraphics.setColor(colorBack);
		offGraphics.fillRect(txtf.xPos, txtf.yPos-vscroll[i].getValue(), offDim[i].width-txtf.xPos-(vscroll[i].isVisible() ? vscroll[i].size().width : 0)-1, txtf.height);
		offGraphics.drawImage(txtf.getImage(),txtf.xPos, txtf.yPos-vscroll[i].getValue(),this);
	    }
	    
	    // Affichage du rectangle de selection multiple
	    if (initViewRect==i) {
		// The rubber-band rectangle spans from the press point to the current pointer and is
		// clipped to the view without its scrollbars. Pressing at x 50 and dragging to x 20 gives
		// x 20 and width 30.
		offGraphics.setColor(Color.gray);

		int xmin=xGraph[i];
		int ymin=yGraph[i];
		int x=Math.min(xDrag, initXRect);
		int lx=Math.abs(xDrag-initXRect);
		int y=Math.min(yDrag, initYRect);
		int ly=Math.abs(yDrag-initYRect);
		int xmax=(i==2?mWidth:offDim[i].width)-(vscroll[i].isVisible()? vscroll[i].size().width : 0)-1;
		int ymax=mHeight-(hscroll[i].isVisible() ? hscroll[i].size().height : 0)-1;

		// For drag and scroll
		if (x<xmin) {lx+=x-xmin;x=xmin;}
		if (y<ymin) {ly+=y-ymin;y=ymin;}
		if (x+lx>xmax) {lx=xmax-x-1;}
		if (y+ly>ymax) {ly=ymax-y-1;}
		
		offGraphics.drawRect(x, y, lx, ly);
	    }

	    // Les scrollbar
	    hscroll[i].paint(offGraphics);
	    vscroll[i].paint(offGraphics);
	}
	
	// cursorAndLight(-1,-1,...) recomputes the pointed node and its highlight from the last stored
	// pointer position.
	if (updateInvVideo) cursorAndLight(-1, -1, false, false);
	    if (offGraphics!=null)
		offGraphics.drawImage(offImage,0, 0, this);
	    
    }

    public void pleaseWait(Graphics g) {
	Pack.addDebug(myPage, myMagic, myName, "please wait");
	String strbuf = Text.getText().readHashtable("pleasewait");
	Font f;
	// The font size follows the height: 16 from 300 up, 14 from 200, 12 from 130 and 10 below. The
	// pleasewait text is centred horizontally and placed at (mHeight - text height)/2.
	if (mHeight>=300) f=new Font("Dialog",Font.PLAIN,16);
	else if (mHeight<300 && mHeight>=200) f=new Font("Dialog",Font.PLAIN,14);
	else if (mHeight<200 && mHeight>=130) f=new Font("Dialog",Font.PLAIN,12);
	else f=new Font("Dialog",Font.PLAIN,10);
	setBackground(Color.white);
	if (firstTime) g.clearRect(0,0,mWidth,mHeight);
	firstTime=false;
	g.setColor(Color.black);
	g.setFont(f);
	FontMetrics fM=g.getFontMetrics();
	int wS=fM.stringWidth(strbuf);
	g.drawString(strbuf,(mWidth-wS)/2,(mHeight-fM.getHeight())/2);
    }

    /* Actions
     *
     * Declanchees par les boutons
     */
    public void actionButton(String tag) {


        // Gestion du changement d'etat
	if (!clickOk) return; // Pendant un changement d'etat
	    
	// Tags starting with addRight forward the current selection (namesDrag) to the linked widget
	// as addText; without dragLink they are ignored.
	if (tag.startsWith("addRight")) {
	    if (nameLink!=null)
		Pack.sendMessage(myPage, myMagic, myName,
				 myPage, myMagic, nameLink, "addText", namesDrag);
	    return;
	}
	// Correspondance nom du bouton -> drapeau
	int i=0;
	while (i<buttonButton.length && !tag.equals(buttonButton[i])) i++;
		
	// Button names are searched linearly, and unknown tags do nothing. An open textfield is
	// committed first so that a rename lands before the action runs.
	if (i<buttonButton.length) {
	    validTextfield();
	    if (!modeMultiFlags)
		doAction(buttonFlag[i], arbre.clickedNode()); // Action
	    else {
		// Multi mode runs the first flag in the button's list that the clicked node carries: list
		// "xy" with node flags "ay" gives 'y'. When nothing matches and the list has a single
		// flag, that flag runs anyway, with tree possibly null.
		String str=(String)buttonToFlag.get(String.valueOf(buttonFlag[i]));
		int j=0;
		Tree tree=arbre.clickedNode();
		boolean done=false;
		while (j<str.length() && !done) {
		    char flag=str.charAt(j++);
		    if (tree!=null && tree.getFlags().indexOf(flag)!=-1) {
			done=true;
			doAction(flag, tree); // Action
		    }
		}
		if (!done && str.length()==1)
		    doAction(str.charAt(0), tree); // Action					    
	    }
	}
    }

    /**
     * Action sur un noeud de l'arbre
     */
    protected void doAction(char flag, Tree tree) {
	// Nothing runs while the widget sleeps. Two parameters drive a flag: action_<flag> is expanded
	// and evaluated first, then tag_<flag> (or defaultTag) supplies the method and action text
	// handled by doAction(String,String).
	if (sleep) return;

	// Search the action to do
	String tag=getParameter("tag_"+flag);
	
	// Send many messages
	String actionText=getParameter("action_"+flag);
	if (actionText!=null && !actionText.equals("")) {
	    // Expansion copies the text and replaces placeholders. ${path} becomes tree.getArbo(),
	    // ${first} its first '['-separated part, and ${last} or ${label} its last part; for
	    // "root[a[b", ${first} gives "root" and ${last} gives "b". A backslash makes the next '$',
	    // '{', '}' or '\' literal. Characters below 32, such as tabs and newlines, are dropped,
	    // and with a null tree a placeholder expands to nothing.
	    BufferedReader bi=new BufferedReader(new StringReader(actionText));
	    StreamTokenizer st=new StreamTokenizer(bi);
	    StringBuffer action=new StringBuffer();
	    st.resetSyntax();
	    st.wordChars(32,255);
	    st.ordinaryChar('$');
	    st.ordinaryChar('{');
	    st.ordinaryChar('}');
	    st.ordinaryChar('\\');
	    boolean antislash=false;
	    try {	    
		st.nextToken();
		while (st.ttype!=StreamTokenizer.TT_EOF) {			    
		    while ((st.ttype!='$' || antislash) && st.ttype!=StreamTokenizer.TT_EOF) {
			if (!antislash) {
			    if (st.ttype==StreamTokenizer.TT_WORD)
				action.append(st.sval);
			    else if (st.ttype=='{')
				action.append("{");
			    else if (st.ttype=='}')
				action.append("}");
			    else if (st.ttype=='\\')
				antislash=true;
			} else {
			    if (st.ttype==StreamTokenizer.TT_WORD)
				action.append(st.sval);
			    else if (st.ttype=='{')
				action.append("{");
			    else if (st.ttype=='}')
				action.append("}");
			    else if (st.ttype=='\\')
				action.append("\\");
			    else if (st.ttype=='$')
				action.append("$");
			    antislash=false;
			}
			st.nextToken();
		    }
		    // After an unescaped '$', a '{' opens a placeholder. Any other token keeps the '$' and
		    // is then copied by the inner loop, so "a$b" stays "a$b"; a '$' at the very end is
		    // dropped.
		    if (st.nextToken()=='{') {
			st.nextToken();
			if (st.ttype==StreamTokenizer.TT_WORD && tree!=null) {
			    if (st.sval.equals("path"))
				action.append(tree.getArbo());
			    else if (st.sval.equals("first") ||
				     st.sval.equals("last") ||
				     st.sval.equals("label")) {
				String str=null;
				StringTokenizer tok=new StringTokenizer(tree.getArbo(), "[");
				if (!st.sval.equals("first"))
				    while (tok.hasMoreTokens()) str=tok.nextToken();
				else
				    str=(tok.hasMoreTokens() ? tok.nextToken() : null);
				if (str!=null)
				    action.append(str);
			    }
			}
			// A placeholder without its closing brace is reported and the whole method returns, so
			// neither the expanded action nor the tag action runs.
			if (st.nextToken()=='}')
			    st.nextToken();
			else {
			    System.err.println("Error in parameter 'action' of "+myName+", } expected");
			    return;
			}
		    } else if (st.ttype!=StreamTokenizer.TT_EOF) {
			action.append("$");
		    }
		}
	    } catch (IOException err) {
		System.err.println("MediaTreeList: cannot read action");
	    }
	    Parser.eval(myPage, myMagic, myName, action.toString());
	}
    
	// The expanded action has already been evaluated at this point, so a missing tag is reported
	// after that action ran.
	if (tag==null) tag=(String)defaultTag.get(String.valueOf(flag));
		
	if (tag==null) {
	    System.err.println("In Selector.Java ("+myName+"): action "+flag+" not found");
	    return;
	}
	
	// The submitted value is the node path, or "" when there is no node. With upgrade_<flag> and
	// more than one clicked node under the parent, the upgrade flag's tag is used and the value
	// becomes the parent path plus the labels joined by commas: parent "root[x" with labels a and
	// b gives "root[x[a,b".
	String drag="";
	if (tree!=null) {
	    drag=tree.getArbo();
	    Tree pere=tree.getFather();
	    if (pere==null) pere=tree;

	    // Les entry multiselect peuvent utiliser une autre fonction au Drag

	    String upgrade=getParameter("upgrade_"+flag);
	    Vector v=new Vector();
	    pere.clickedNodes(v);
	    if (pere!=null && v.size()>1 && upgrade!=null) {
		tag=getParameter("tag_"+upgrade);
		if (tag==null)
		    tag=(String)defaultTag.get(String.valueOf(upgrade));
		if (tag==null) {
		    System.err.println("In Selector.Java ("+myName+"): action "+upgrade+" not found");
		    return;
		}
		drag=pere.getArbo()+"[";		
		for (int i=0; i<v.size(); i++) {
		    drag+=((Tree)v.elementAt(i)).getLabel()+",";
		}
		drag=drag.substring(0, drag.length()-1);
	    }
	}

	doAction(tag, drag);
    }

    /**
     * Action sur un noeud de l'arbre (2)
     */
    protected void doAction(String tag, String drag) {
	// tag has the form "method, actions". The submit parameter is named <widget>_<method> and holds
	// drag. It is read back on submitURL requests.
	String method=tag.substring(0, tag.indexOf(","));
	// The text before the first comma names the method, and the rest, leading space kept, is
	// evaluated: "save, x.y()" sets the submit name to widget_save and evaluates " x.y()". A tag
	// without a comma makes substring throw.
	String actions=tag.substring(tag.indexOf(",")+1);
	
	nameParamSubmit = new String(myName+"_"+method);
		
	this.paramSubmit = drag;
		
	Parser.eval(myPage, myMagic, myName, actions);
		
	notifyRepaintListener();
    }
    
    /**
     * Repaints only the scrollbars of the visible views into offGraphics; it runs after highlight
     * redraws and on scrollbar release.
     */
    protected void redrawScrollOnScreen() {
	for (int i=represent; i<=2*represent; i++) {
	    hscroll[i].paint(offGraphics);
	    vscroll[i].paint(offGraphics);
	}
    }

    /**
     * Scrolls the view just enough to show the last clicked row. If the row is above the top, the
     * top moves to y-2; if it is below, the value becomes y minus the visible height plus
     * borderTop. With value 0, height 300, no horizontal bar, borderTop 20 and y 400: 420 > 298,
     * so the value becomes 400-298+20 = 122. The result is clamped to 0..max, and max is 0 while
     * the vertical bar is hidden.
     */
    protected void centerView(int whereMouse) {
	if (whereMouse==-1) return;

	int y=arbre.yLastClick(whereMouse);
	if (y<0) return;
	
	// Initial copy of max and min and etc.
	int memMin=vscroll[whereMouse].getValue();
	int memMax=memMin+(mHeight-2-(hscroll[whereMouse].isVisible()?hscroll[whereMouse].size().height:0));
	int val=vscroll[whereMouse].getValue();
	int max=0;

	if (vscroll[whereMouse].isVisible())
	    max=arbre.height[whereMouse]+borderTop[whereMouse]*2-(mHeight-2-(hscroll[whereMouse].isVisible()?hscroll[whereMouse].size().height:0));

	if (y-2<memMin) val=y-2;
	if (y+borderTop[whereMouse]>memMax) val=y-(mHeight-2-(hscroll[whereMouse].isVisible()?hscroll[whereMouse].size().height:0))+borderTop[whereMouse];
	if (val<0) val=0;
	if (val>max) val=max;

	if (val!=vscroll[whereMouse].getValue())
	    vscroll[whereMouse].setValue(val);
    }
    
    /**
     * Draws onto dragImage from drawAt. Type 0 draws the single dragged name at initXDrag+xDrag,
     * or lets arbre.paintDrag draw several nodes. Type 1 draws the separator as two green lines
     * clamped to keep MinSizeX on each side, so xDrag 100 in an 800-wide widget is drawn at 300.
     */
    protected void drawDrag() {
	if (!dragOk || !drag) return;
	
	switch (dragType) {
	case 0 : // Drag element
	    if (namesDrag.size()==1) {
		dragGraphics.setColor(dragColor);
		dragGraphics.drawString(((Tree)namesDrag.elementAt(0)).getName(),
					(initXDrag+xDrag),(initYDrag+yDrag));
	    } else	
		arbre.paintDrag(dragGraphics, initXDrag+xDrag, initYDrag+yDrag+borderTop[dragView], 0,mHeight-2, dragView);
	    break;
	case 1 : // Change le split
	    dragGraphics.setColor(Color.green);
	    int xx=xDrag;
	    if (xDrag<MinSizeX) xx=MinSizeX;
	    if (xDrag>mWidth-MinSizeX)
		xx=mWidth-MinSizeX;
	    dragGraphics.drawLine(xx,0,xx,mHeight-1);
	    dragGraphics.drawLine(xx+SpaceBetweenWindows,0,xx+SpaceBetweenWindows,mHeight-1);
	    break;
	}
    }
    
    // Retourne vrai si un changement correspond a un changement
    // disant qu'il faut dessiner a nouveau
    public boolean handleKey() {
	Pack.setTimeOut(myPage, myMagic, myName, myCache);
	if (sleep) return false;
    
	int max;
	boolean doit=false;
	// Scroll keys act on the view under the mouse. The page keys move by mHeight-2-3*ELEMENTH (238
	// pixels for height 300), left and right move by ELEMENTW (21), Home goes to 0 and End goes to
	// max.
	if (whereMouse!=-1 && keyPressed!=NoKeyPressed) {

	    if (hscroll[whereMouse].isVisible()) 
		max=arbre.width[whereMouse]-offDim[whereMouse].width+
		    borderTop[whereMouse];
	    else max=0;

	    if (vscroll[whereMouse].isVisible()) 
		max=arbre.height[whereMouse]+borderTop[whereMouse]*2-mHeight-2;
	    else max=0;

	    int m=vscroll[whereMouse].getValue();
	    int mh=hscroll[whereMouse].getValue();
	  
	    switch (keyPressed) {
	    case KeyEvent.VK_PAGE_UP:  // page up
	    case 105: // numpad 9
		vscroll[whereMouse].setValue(vscroll[whereMouse].getValue()-(mHeight-2-ELEMENTH*3));
		doit=true;
		break;
	    case KeyEvent.VK_PAGE_DOWN: // page down
	    case 99: // numpad 3
		vscroll[whereMouse].setValue(vscroll[whereMouse].getValue()+(mHeight-2-ELEMENTH*3));
		doit=true;
		break;
	    case KeyEvent.VK_END: // end
	    case 97: // numpad 1
		vscroll[whereMouse].setValue(max);
		doit=true;
		break;
	    case KeyEvent.VK_HOME:  // home
	    case 103: // numpad 7
		vscroll[whereMouse].setValue(0);
		doit=true;
		break;
	    case 37:  // left
	    case 100: // numpad 4
		hscroll[whereMouse].setValue(hscroll[whereMouse].getValue()-ELEMENTW);
		doit=true;
		break;
	    case 39:  // right
	    case 102: // numpad 6
		hscroll[whereMouse].setValue(hscroll[whereMouse].getValue()+ELEMENTW);
		doit=true;
		break;
	    }
	
	    // doit stays true only when a scrollbar actually moved, so a key pressed at the limit
	    // causes no repaint.
	    if (m==vscroll[whereMouse].getValue() && mh==hscroll[whereMouse].getValue()) doit=false;
	}

	if (lastViewDown!=-1 && keyPressed!=NoKeyPressed) {
	    Tree t=null;
	    switch (keyPressed) {
	    case KeyEvent.VK_UP:  // up
	    case 104: // numpad 8
		t=arbre.openPrev(lastViewDown);
		break;
	    case KeyEvent.VK_DOWN: // down
	    case 98: // numpad 2
		t=arbre.openNext(lastViewDown);
		break;
	    }
	    // Up and down move the selection to the previous or next node of lastViewDown. If the old
	    // selection was open on the right and the new node has children, the new node opens on the
	    // right too. It becomes the only selection, the buttons and view follow, and in view 1 its
	    // first uppercase child flag fires.
	    if (t!=null) {
		if (arbre.lastClickedNode().isOpenRight() && !t.isLeaf())
		    t.openRight();
		arbre.unclickAll();
		t.click();
		updateNamesDrag();
		changeButtonsStatus(true);
		centerView(lastViewDown);
		if (lastViewDown==1) doUpperFlags(t);
		doit=true;
	    }
	}
	
	// The key is consumed here, so each press causes a single step.
	keyPressed=NoKeyPressed;

	return doit;
    }

    public void showScrollbars(int i) {
	int w=arbre.width[i]-offDim[i].width;
	int h=arbre.height[i]-offDim[i].height+borderTop[i];
	
	// w and h are the overflow of the tree over the view, h including the top margin. Width
	// overflow below ELEMENTW is ignored when there is no vertical overflow, and a visible
	// horizontal bar adds ELEMENTH to h so the last row can be scrolled clear of it. A 310x200
	// tree in a 300x285 view gives w 10 and h -65, so no bar is shown.
	if (w<ELEMENTW && h<=0) w=0;
	if (w>1) {
	    h+=ELEMENTH;
	    hscroll[i].setValues(hscroll[i].getValue(), offDim[i].width, 0, arbre.width[i]);
	    hscroll[i].setPageIncrement(offDim[i].width-ELEMENTH*2);
	    hscroll[i].setLineIncrement(ELEMENTH*2);
	    hscroll[i].show(true);
	} else {
	    hscroll[i].setValue(0);
	    hscroll[i].show(false);
	}
	
	// The vertical visible amount leaves out the 15-pixel button row of view 2 and the horizontal
	// bar, and the range covers the tree plus two top margins. A pending vscrollValue is applied
	// once and cleared.
	if (h>1) {
	    vscroll[i].setValues(vscroll[i].getValue(),
				 mHeight-(i==2?SIZE_BUTTON_CV+4:0)-(hscroll[i].isVisible() ? hscroll[i].size().height : 0),
				 0, arbre.height[i]+borderTop[i]*2);
	    vscroll[i].setPageIncrement(mHeight-ELEMENTH);
	    vscroll[i].setLineIncrement(ELEMENTH);	    
	    vscroll[i].show(true);
	    if (vscrollValue[i]!=0)
		vscroll[i].setValue(vscrollValue[i]);
	    vscrollValue[i]=0;
	} else {
	    vscroll[i].setValue(0);
	    vscroll[i].show(false);
	}
	
	// The vertical bar starts below the change-view button: ypos is 12 in view 0, 14 in view 2 and
	// 0 otherwise. The bars sit on the bottom and right edges of the view at its xGraph offset.
	int ypos=0;
	
	if (i==0 && displayChangeView) 
	    ypos=SIZE_BUTTON_CV+1;
	if (i==2 && displayChangeView) 
	    ypos=SIZE_BUTTON_CV+3;
	hscroll[i].setLocation(1+xGraph[i],mHeight-hscroll[i].size().height-1);
	hscroll[i].resize(offDim[i].width-(vscroll[i].isVisible() ? vscroll[i].size().width : 0)-2,hscroll[i].size().height);
	vscroll[i].setLocation(offDim[i].width-vscroll[i].size().width-1+xGraph[i],ypos+1);
	vscroll[i].resize(vscroll[i].size().width, mHeight-ypos-(hscroll[i].isVisible() ? hscroll[i].size().height : 0)- 2);
    }

    // Validate the textfield. txtf and txtfNode are lost
    protected void validTextfield() {
	Tree t;
	// Only a changed, non-empty text renames the node. setUndo must come before setUndoScroll,
	// because setUndo moves undoCpt to the new slot that setUndoScroll then fills, and saveText
	// runs after the repaint. Empty or unchanged text just closes the field.
	if (txtf!=null) {
	    t=txtfNode;
	    if (t!=null && !t.getName().equals(txtf.getText()) && txtf.getText().length()!=0) {
		setUndo(Undo_ChangeName, t.getArbo(), t.getName());
		t.setName(txtf.getText());
		arbre.computeLength();
		setUndoScroll();
		txtf=null;
		update(true, true, false);
		saveText(t);
	    } else {
		txtf=null;
		update(true, true, false);
	    }
	    txtfNode=null;
	}
    }

    // Sauve les scroll-bar comme il faut
    protected void setUndoScroll() {
	// Stores the vertical position of all three views in slot undoCpt; callers run it right after
	// setUndo.
	for (int i=0; i<=2; i++)
	    undoScroll[undoCpt][i]=vscroll[i].getValue();
    }
	
    // Uses tag_save, only for nodes with the % flag
    protected void saveText(Tree t) {
	if (!t.flags('%')) return;

	// The save payload is the node path, '[' and the new name: "root[a" renamed to "New" sends
	// "root[a[New". A tag_save parameter is required.
	String tag=getParameter("tag_save");
	if (tag==null) { 
	    System.err.println("Selector: tag_save not found");
	    return;
	}
	
	doAction(tag, t.getArbo()+"["+t.getName());
    }


    // Undo possible
    protected void setUndo(int action, String arg1, String arg2) {
	// The ring advances before writing, so undoCpt points at the newest entry; from slot 9 it
	// wraps to 0. undoMem stops at 10, so an eleventh entry overwrites the oldest. The undo button
	// is re-evaluated at once.
	undoCpt=(undoCpt+1)%undoMaxIndex;
	if (undoMem<undoMaxIndex)
	    undoMem++;
	undoAction[undoCpt]=action;
	undoParam1[undoCpt]=arg1;
	undoParam2[undoCpt]=arg2;

	changeButtonsStatus(true);

	if (action==Undo_OpenAll)
	    undoOpenAll=true;
    }

    /**
     * The cursor changes only when the type differs and the current cursor is not WAIT, so a wait
     * cursor stays until resetMyJdkCursor replaces it.
     */
    public void setMyCursor(Cursor c) {
	if (getMyJdkCursor().getType()!=c.getType() &&
	    getMyJdkCursor().getType()!=Cursor.WAIT_CURSOR)
	    setMyJdkCursor(c);
    }

    protected void createTextField(Tree t, int rep, int element) {
	if (t==null) return;
	
	// x is the node's position in the view minus 3, plus element, an extra indent from the caller
	// (ELEMENTW or 0). Below 2, the view first scrolls left by the shortfall. A node at 10 in view
	// 1 with element 0 gives 7. The field sits at content y (screen y plus scroll, minus 1), spans
	// to the right edge minus the vertical bar and is ELEMENTH-3 = 17 pixels high.
	int x=t.X(rep)-3-xGraph[rep]+element;
	if (x<2) {
	    hscroll[rep].setValue(hscroll[rep].getValue()+x-2);
	    x=2;
	}
	if (allowAccentedChar && !Pack.removeFix("fix0330"))
	    txtf=new TextFieldSelector(t.getName(), rep, x+xGraph[rep], t.Y(rep)+vscroll[rep].getValue()-1,
				       (offDim[rep].width-x-(vscroll[rep].isVisible() ? vscroll[rep].preferredSize().width : 0)-1),
				       ELEMENTH-3, getParameter("discardedKeys"), this, allowAccentedChar, accentedChars);
	else
	    txtf=new TextFieldSelector(t.getName(), rep, x+xGraph[rep], t.Y(rep)+vscroll[rep].getValue()-1,
				       (offDim[rep].width-x-(vscroll[rep].isVisible() ? vscroll[rep].preferredSize().width : 0)-1),
				       ELEMENTH-3, getParameter("discardedKeys"), this);
	txtf.myMagic=myMagic;
	txtfNode=t;
	// Recorded so myMouseDragged can discard a field created just before a drag.
	timeTxtfCreated=System.currentTimeMillis();
    }
    
    /**
     * Refills namesDrag from the clicked nodes. noDrag records that a drag was permitted with
     * nothing selected, and dragOk is withdrawn when the selection is empty.
     */
    protected void updateNamesDrag() {
	namesDrag.removeAllElements();
	arbre.clickedNodes(namesDrag);
	noDrag=namesDrag.isEmpty() && dragOk;
	dragOk=dragOk&&!namesDrag.isEmpty();
    }

    // Evenements // pour l'ancien systemes
    public void keyPressed(KeyEvent evt) {
    	if (!endInit) return;
	if (sleep) return;

	int key=evt.getKeyCode();
	
	// While a textfield is open it takes every key: Enter commits it, Escape discards it with a
	// repaint, and other keys are edited in the field.
	if (txtf!=null) {
	    if (key==KeyEvent.VK_ESCAPE || key==KeyEvent.VK_ENTER) {
		if (key==KeyEvent.VK_ENTER) validTextfield();
		else { txtf=null;update(true, false, true); }
		notifyRepaintListener();
		return;
	    }
	    txtf.keyPressed(evt);
	    update(false, false, false);
	    notifyRepaintListener();
	    return;
	}

	// Space acts as a press at the last pointer position, with Shift honoured and Control off.
	if (key==KeyEvent.VK_SPACE) {
	    myMousePressed(oldX, oldY, evt.isShiftDown(), false, false);
	    return;
	}
	
	if (key==KeyEvent.VK_D)
	    Pack.displayDebug(myPage, myMagic, myName);
	
	// Control or Meta with X, C or either of the two numeric codes copies the selection into
	// bufferCopy; the nodes are not removed here.
	if ((key==KeyEvent.VK_X || key==KeyEvent.VK_C || key==24 || key==3) && 
	    (evt.isControlDown() || evt.isMetaDown())) {
	    copy();
	    notifyRepaintListener();
	    return;
	}
		
	// Paste moves bufferCopy under the last clicked node through move with Paste_DoBuffer, which
	// checks the types first.
	if ((key==KeyEvent.VK_V || key==22) && 
	    (evt.isControlDown() || evt.isMetaDown())) {
	    paste(arbre.lastClickedNode());
	    notifyRepaintListener();
	    return;
	}

	// An F5 refresh tries the node's own uppercase refresh flag, then its parent's (after
	// unclickLastAll), then, in view 2 with nothing clicked, the flag of the node open on the
	// right. Each path empties bufferCopy first.
	if (key==KeyEvent.VK_F5) {
	    Tree t=arbre.lastClickedNode();
	    if (t!=null && Character.isUpperCase(t.getRefresh())) {
		bufferCopy=null; // empty the last cut
		doAction(t.getRefresh(), t.getNodeRefresh());
		notifyRepaintListener();
		return;
	    } else if (t!=null && t.getFather()!=null &&
		       Character.isUpperCase(t.getFather().getRefresh())) {
		bufferCopy=null; // empty the last cut
		arbre.unclickLastAll();
		doAction(t.getFather().getRefresh(), t.getFather().getNodeRefresh());
		notifyRepaintListener();
		return;
	    }
	    Tree t1=arbre.openRightNode();
	    if (whereMouse==2 && t==null && t1!=null && Character.isUpperCase(t1.getRefresh())) {
		bufferCopy=null; // empty the last cut
		doAction(t1.getRefresh(), t1.getNodeRefresh());
		notifyRepaintListener();
		return;
	    }
	}
	    
	// Select all clicks every sibling of the last clicked node, provided that node has a type; the
	// shift anchor is cleared.
	if ((key==KeyEvent.VK_A || key==1) && 
	    (evt.isControlDown() || evt.isMetaDown())) {
	    Tree t=arbre.lastClickedNode();
	    if (t!=null && t.hasType()) {
		arbre.unclickAll();
		lastBeforeShift=null;
		for (int i=0; i<t.getFather().nbOfChild(); i++)
		    t.getFather().childNumber(i).click();
		updateNamesDrag();
		update(true, true, true);
		notifyRepaintListener();
	    }
	    return;
	}
	
	// Other keys are stored for handleKey, which runs inside this update.
	if (whereMouse!=-1 && key!=KeyEvent.VK_SPACE) {
	    keyPressed=key;
	    update(false,false,true);
	    notifyRepaintListener();
	}
    }
    
    // Copy and paste are also available in the clipboard
    protected void copy() {
	Tree t=arbre.lastClickedNode();
	if (t!=null && t.hasType()) {
	    // The wait cursor blocks setMyCursor, so the cursor is reset to default before the saved
	    // one is restored.
	    Cursor c=getMyJdkCursor();
	    setMyCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    bufferCopy=new Vector();
	    arbre.clickedNodes(bufferCopy);
	    resetMyJdkCursor();
	    setMyCursor(c);
	}
    }

    public void copyClipboard() {
	if (!endInit || sleep) return;	
	if (txtf!=null) {
	    txtf.copyClipboard();
	    return;
	}
	if (namesDrag==null || namesDrag.size()==0)
	    return;
	
	// The clipboard type is Tree_Item_ plus loadDomain, or no_domain; setDnDClipboard uses the
	// same type.
	String domain=Parameters.getParameter(this, "loadDomain", "no_domain");
	setClipboard("Tree_Item_"+domain, 0.0, "", namesDrag);
    }

    public void cutClipboard() {
	// Cut and the paste methods below work only on an open textfield and do nothing without one.
	if (!endInit || sleep || txtf==null) return;

	txtf.cutClipboard();
	update(false, false, false);
	notifyRepaintListener();
	return;
    }


    public void pasteClipboard(String type, double qty, String unit, Object val) {
	if (!endInit || sleep || txtf==null) return;

	txtf.pasteClipboard(type, qty, unit, val);
	update(false, false, false);
	notifyRepaintListener();
    }

    public String getWindowsClipboard() {
	if (!endInit || sleep || txtf==null) return null;
	
	return txtf.getWindowsClipboard();
    }
    
    public boolean pasteWindowsClipboard(String str) {
	if (!endInit || sleep || txtf==null) return false;
	
	boolean doit=txtf.pasteWindowsClipboard(str);
	if (doit) {
	    update(false, false, false);
	    notifyRepaintListener();
	}
	return doit;
    }
    
    public void setDnDClipboard() {
	if (!endInit || sleep) return;	
	if (namesDrag==null || namesDrag.size()==0)
	    return;

	String domain=Parameters.getParameter(this, "loadDomain", "no_domain");
	setDnDClipboard("Tree_Item_"+domain, 0.0, "", namesDrag);
    }

    
    public void keyTyped(KeyEvent evt) {
    }

    public void keyReleased(KeyEvent evt) {		
	if (!endInit) return;
	
	keyPressed=NoKeyPressed;
    }
    
    public void mouseEntered(MouseEvent evt) {
    }
    
    public void mouseExited(MouseEvent evt) {
    }
    
    public void mousePressed(MouseEvent evt) {
	if (!endInit) return;

	myMousePressed(evt.getX(), evt.getY(), evt.isShiftDown(), evt.isControlDown(), evt.isMetaDown());
    }

    // Juste pour permettre l'utilisation de Space pour auditer
    protected void myMousePressed(int x, int y, boolean isShiftDown, boolean isControlDown, boolean isRightMouseDown) {
	Pack.setTimeOut(myPage, myMagic, myName, myCache);
	if (!endInit) return;
	
	if (!clickOk || sleep) return;

	noDrag=false;
	
	changeRep=false;

	// Records the view the drag starts in and clears drag permission; a press on a scrollbar of
	// that view is handled by the bar and ends here.
	whereMouseDrag=whereMouse;
	whereMousePressed=-1;
	dragOk=false;
	
	// Si un scrollbar est clique, on sort
	if (whereMouse!=-1 && (hscroll[whereMouse].mousePressed(x,y) || vscroll[whereMouse].mousePressed(x,y))) {
	    whereMousePressed=whereMouse;
	    modified=true;
	    repaint();
	    notifyRepaintListener();
	    return;
	}

	hasInitModeDrop=false;

	//Dans le rectangle: Position initiale pour le mouseDrag
	dragType=0;

	// Mouse pressed faster than mouse mooved
	Tree lastElemPressed=elemPressed;
	// The previously pressed node is kept before cursorAndLight recomputes elemPointed for this
	// exact position, so a press made faster than the last mouse move still hits the right node.
	cursorAndLight(x, y, true, false);
	elemPressed=elemPointed;
			
	// Gestion du textfield
	if (txtf!=null && txtf.view==whereMouse &&
	    ((x+hscroll[txtf.view].getValue())>=txtf.xPos &&
	     (x+hscroll[txtf.view].getValue())<=txtf.xPos+txtf.curWidth &&
	     (y+vscroll[txtf.view].getValue())>=txtf.yPos &&
	     (y+vscroll[txtf.view].getValue())<=(txtf.yPos+txtf.height))) {
	    // A press inside the textfield, in content coordinates, goes to the textfield and nothing
	    // else happens.
	    txtf.myMousePressed(x-txtf.xPos,y-txtf.yPos-vscroll[txtf.view].getValue());
	    update(false, false, false);
	    modified=true;
	    repaint();
	    notifyRepaintListener();
	    return;
	}

	// A press anywhere else commits the open textfield before the click is processed.
	validTextfield();

	// Pressing the separator between the two views starts a resize
	if (represent==1) {
	    // A press in the 3-pixel strip after the left pane, where whereMouse is -1, starts a
	    // separator drag (dragType 1).
	    int xx=offDim[1].width;
	    if (whereMouse==-1 && x>=xx && x<=xx+SpaceBetweenWindows) {
		dragType=1;
		dragOk=true;
		if (nameLink!=null && elemPointed!=null) { 
		    initXDrag=elemPointed.X(whereMouse)-(x-(elemPointed.isLeaf()?0:ELEMENTW));
		    initYDrag=elemPointed.Y(whereMouse)-(y-borderTop[represent]);
		    if (namesDrag.size()>1) {
			initYDrag=-(y-borderTop[represent]-4)-vscroll[whereMouse].getValue();
		    }
		}
	    }
	}

	// If a mult-selction is selected
	if (whereMouse!=-1 && !isShiftDown && !isControlDown && namesDrag.size()>1) {
	    // With several nodes selected and no modifier, the rows at y-10, y and y+10 are probed; if
	    // any of them is selected, the press starts a drag of the whole selection and returns
	    // without changing it.
	    int nb=0;
	    
	    // Tolerance (up and down of 10 pixels) in case the mouse is out of list of drag
	    for (int i=-ELEMENTH/2;i<=ELEMENTH/2;i+=ELEMENTH/2) {
		Tree t=arbre.elementPointed(x, y+i, whereMouse);
		if (t!=null && t.isClick())
		    nb++;
	    }
	    if (nb>=1) {
		dragType=0;
		dragOk=true;
		if (nameLink!=null && elemPointed!=null) { 
		    initXDrag=elemPointed.X(whereMouse)-(x-(elemPointed.isLeaf()?0:ELEMENTW));
		    initYDrag=-(y-borderTop[represent]-4)-vscroll[whereMouse].getValue();
		}	
		modified=true;
		repaint();
		notifyRepaintListener();
		return;
	    }
	}

	// As used below, where() 0 toggles open, 1, 2 and 11 select (11 also gets the hand cursor in
	// cursorAndLight), and 10 toggles a box.
	if (elemPointed!=null) {
	    int where=elemPointed.where();
	    boolean simpleClick=!(isShiftDown || isControlDown);

	    int view=whereMouse; // Pour le double click
	    
	    // Selectionner l'arbre fait comme si on avait double-clique
	    boolean alreadyClick=false;
	    boolean opened=false;
	    // A double click is a plain press on the same node within Pack.TimeDoubleClick. On region
	    // 11 it runs the action of the flag after '#' in the node's flags, so "ab#Xc" runs 'X' and
	    // a trailing '#' runs nothing. Root and stayOpen nodes ignore it; otherwise the parent is
	    // opened.
	    if ((System.currentTimeMillis()-lastMouseDown)<Pack.TimeDoubleClick && elemPressed==lastElemPressed && simpleClick) {
		alreadyClick=true;
		if (where==11) {
		    // doit entrainer le click normal et doit faire un double clic simulee par le symbole #
		    int pos=elemPointed.getFlags().indexOf("#");
		    if (pos!=-1 && pos!=elemPointed.getFlags().length()-1)
			doAction(elemPointed.getFlags().charAt(pos+1), elemPointed);
		    lastMouseDown=System.currentTimeMillis();
		    modified=true;
		    repaint();
		    notifyRepaintListener();
		    return;
		}
		if (elemPointed.isRoot() || elemPointed.stayOpen()) return;
		
		// In view 2, a double click on region 1 or 2 is handled as a click in view 1 (opened);
		// elsewhere it becomes an open/close toggle.
		if (where==1 || where==2) {
		    if (whereMouse==2) {
			opened=true;
			view=1;
		    } else
			where=0;
		}
		elemPointed.getFather().open();
	    }
	    lastMouseDown=System.currentTimeMillis();
	    
	    // lastViewDown takes the view after that substitution, so keyboard navigation follows it.
	    lastViewDown=view;

	    switch (where) {
	    case 0: //open or close on the left
		elemPointed.openClose();
		// A node reporting childHasClickRight opens on the right, and one reporting childHasClick
		// becomes the only selection, allows dragging and updates the buttons; both steps are
		// skipped in view 2.
		if (elemPointed.childHasClickRight() && view!=2)
		    elemPointed.openRight();
		if (elemPointed.childHasClick() && view!=2) {
		    arbre.unclickAll();
		    elemPointed.click();
		    dragOk=true;
		    // 3 tests pour eviter le Pb avec plusieurs dragLink
		    if (nameLink!=null) {
			initXDrag=elemPointed.X(whereMouse)-(x-(elemPointed.isLeaf()?0:ELEMENTW));
			initYDrag=elemPointed.Y(whereMouse)-(y-borderTop[represent]);
			if (namesDrag.size()>1) {
			    initYDrag=-(y-borderTop[represent]-4)-vscroll[whereMouse].getValue();
			}	
		    }
		    updateNamesDrag();		    
		    changeButtonsStatus(true);
		}

		// centre
		if (elemPointed.isOpen() &&
		    (elemPointed.Y(view)+(elemPointed.nbOfChild()*ELEMENTH)+borderTop[view]) > offDim[view].height) {
		    // After opening, the view scrolls so the children fit: max = scroll + Y + borderTop +
		    // children*ELEMENTH - height, or the node's own row if that would push it above the
		    // top, then snapped to the row grid minus 2. Scroll 0, Y 250, borderTop 20, five
		    // children and height 285 give max 85, which is not a multiple of 20, so the value is
		    // 85/20*20-2 = 78.
		    int max=vscroll[view].getValue()+elemPointed.Y(view)+borderTop[view]+((elemPointed.nbOfChild())*ELEMENTH)-offDim[view].height;
		    if (elemPointed.Y(view)-max+vscroll[view].getValue()<0)
			max=vscroll[view].getValue()+elemPointed.Y(view)-borderTop[view];
		    if (max%ELEMENTH==0) max+=ELEMENTH;
		    int m=max/ELEMENTH*ELEMENTH-2;
		    vscroll[view].setValue(m);
		}
		doUpperFlags(elemPointed);
		update(true,true,true);
		break;
	    case 1:
	    case 2:
	    case 11:
		// Pressing a node that is already selected and editable ($ or %), without modifiers and
		// not on region 1, opens the rename field; a double click that switched views does not.
		if (elemPointed.isClick() && where!=1 &&
		    !opened && (elemPointed.flags('$')||elemPointed.flags('%')) &&
		    simpleClick) // to modify the content
		    createTextField(elemPointed, view, (where==11 ? 0 : ELEMENTW));		    
		clickNode(isShiftDown, isControlDown, view, alreadyClick, lastElemPressed);
		if (dragOk && nameLink!=null) { 
		    initXDrag=elemPointed.X(whereMouse)-(x-(elemPointed.isLeaf()?0:ELEMENTW));
		    initYDrag=elemPointed.Y(whereMouse)-(y-borderTop[represent]);
		    if (namesDrag.size()>1) {
			initYDrag=-(y-borderTop[represent]-4)-vscroll[whereMouse].getValue();
		    }	
		}
		if (where==11)
		    clickLeafName(elemPointed);
		break;
	    // Checkbox presses toggle unless readOnly; the last argument is Meta as passed from
	    // mousePressed.
	    case 10:
		if (!readOnly)
		    clickBox(elemPointed, isRightMouseDown);
	    }
	} else {
	    // A press on empty space marks the selection to collapse on release, unless a drag clears
	    // the mark first.
	    rmMultiSelect=true;
	}

	modified=true;
	repaint();
	notifyRepaintListener();
    }

    private void clickNode(boolean isShiftDown, boolean isControlDown, int view, boolean alreadyClick, Tree lastElemPressed) {
	// The selection is reset unless Control or Shift is down and the new node has the same type
	// and parent as the last clicked one, so a multi-selection stays within typed siblings.
	Tree lastClick=arbre.lastClickedNode();

	// Unclick if different type and no multiple selection
	if ((!isControlDown && !isShiftDown) || !elemPointed.hasType() || lastClick==null || !lastClick.hasType() ||
	    !elemPointed.getType().equals(lastClick.getType()) ||
	    (lastClick!=null && elemPointed.getFather()!=lastClick.getFather())) {
	    arbre.unclickAll();
	    lastBeforeShift=null;
	}
	if (isShiftDown &&
	    lastBeforeShift!=null && elemPointed.getFather()==lastBeforeShift.getFather()) {
	    // Shift selects the inclusive range of sibling indexes between the anchor and the node:
	    // indexes 5 and 2 select 2 to 5.
	    for (int i=Math.min(elemPointed.myNumber(), lastBeforeShift.myNumber());
		 i<=Math.max(elemPointed.myNumber(), lastBeforeShift.myNumber());
		 i++)
		elemPointed.getFather().childNumber(i).click(true);
	} else if (isControlDown && elemPointed.isClick()) {
	    // Control on a selected node removes it; if it was the last clicked, the marker moves to
	    // the first clicked node found.
	    elemPointed.unclick();
	    if (arbre.lastClickedNode()==elemPointed) {
		arbre.unclickLastAll();
		arbre.clickFirstFound();
	    }
	    elemPointed.setLastAction();
	} else {
	    // A plain click makes the node the anchor. With actionOnName, every uppercase flag of the
	    // node itself runs, whereas doUpperFlags stops at the first and looks at children.
	    lastBeforeShift=elemPointed;
	    elemPointed.click(true);
	    // if actionOnName
	    if (getParameter("actionOnName")!=null && getParameter("actionOnName").equals("true")) {
		String flags = elemPointed.getFlags();
		for (int f=0; f<flags.length(); f++) {
		    char tmpFlag=flags.charAt(f);
		    if (Character.isUpperCase(tmpFlag)) {
			byPassWaitCursor=true;
			doAction(tmpFlag, elemPointed);
		    }
		}
	    }
	}

	// A folder outside view 2 opens on the right, and view 2 returns to its top left when a
	// different node was pressed than last time.
	if (!elemPointed.isLeaf() && view!=2) {
	    elemPointed.openRight();
	    if (lastElemPressed!=elemPressed) {
		vscroll[2].setValue(0);
		hscroll[2].setValue(0);
	    }
	}
	
	// dragOk is set here and withdrawn by updateNamesDrag when nothing ended up selected.
	dragOk=true;

	updateNamesDrag();
	changeButtonsStatus(true);

	centerView(view);
	if (view==1) doUpperFlags(elemPointed);
	update(true,true,true);
    }

    // Si check-box
    protected void clickBox(Tree t, boolean isRightMouseDown) {
	// The undo entry stores the node path, and undo toggles the box back.
	setUndo(Undo_ClickBox, t.getArbo(),null);
	t.selectUnselect();
	setUndoScroll();
	update(true,false,false);
    }

    // Si check-box
    protected void undoClickBox(Tree t) {
	System.err.println("Selector: no undo click implemented");
    }

    // Gere si l'element fait une demande MediaPlayer ou JumpMedia
    // Pas encore implemente
    protected void clickLeafName(Tree t) {
    }

    // Evenements
    public void mouseClicked(MouseEvent evt) {
    }

    public void mouseReleased(MouseEvent evt) {
	Pack.setTimeOut(myPage, myMagic, myName, myCache);
	changeRep=false;
	if (!endInit) return;
	
	whereMouseDrag=-1;
    
	// A release ends a scrollbar drag, first in the view where the press started and then in the
	// current view.
	if (whereMousePressed!=-1 && (hscroll[whereMousePressed].mouseReleased() || vscroll[whereMousePressed].mouseReleased())) {
	    modified=true;
	    repaint();
	    notifyRepaintListener();
	    return;
	}

	if (whereMouse!=-1 && (hscroll[whereMouse].mouseReleased() || vscroll[whereMouse].mouseReleased())) {
	    modified=true;
	    repaint();
	    notifyRepaintListener();
	    return;
	}

	// An open textfield gets the release in its own coordinates.
	if (txtf!=null) {
	    txtf.myMouseReleased(evt.getX()-txtf.xPos,evt.getY()-txtf.yPos-vscroll[txtf.view].getValue());
	    update(false, false, false);
	    notifyRepaintListener();
	    return;
	}

	// Collapses a multi-selection to the last clicked node after a press on empty space.
	if (rmMultiSelect) {
	    Tree t=arbre.lastClickedNode();
	    if (t!=null) {
		arbre.unclickAll();
		t.click();
		updateNamesDrag();
		update(true, false, false);
	    }
	    rmMultiSelect=false;
	    notifyRepaintListener();
	}

	// A highlighted paste target receives the dragged nodes through drop (Paste_DoCopy); its
	// highlight is removed either way and the drag ends.
	if (invVideoTree!=null) {
	    drag=false;
	    initXDrag=-1;
	    invVideoTree.setInvVideo(false);
	    if (!drop(invVideoTree)) {
		invVideoTree=null;
		update(true, false, false);
	    }
	    invVideoTree=null;
	    modified=true;
	    repaint();
	    notifyRepaintListener();
	    return;
	}

	// Ends the rubber band and removes its rectangle.
	if (initViewRect!=-1) {
	    initViewRect=-1;
	    update(true,true,true);
	}
		
	if (drag) {
	    drag=false;
	    initXDrag=-1;
	    // A separator drag stores the new split, and a node drag just repaints.
	    if (dragType==1) {
		changeRatio(xDrag);
	    } else
		update(true, true, false);
	}
    
	modified=true;
	repaint();
	notifyRepaintListener();	
    }
    
    public void mouseMoved(MouseEvent evt) {
	Pack.setTimeOut(myPage, myMagic, myName, myCache);
	if (!endInit || sleep) return;

	cursorAndLight(evt.getX(), evt.getY(), false, true);	
    }
    
    public void mouseDragged(MouseEvent evt) {		
	if (!endInit) return;
	myMouseDragged(evt, -1);
	modified=true;
	repaint();
	notifyRepaintListener();
    }

    /* -1 is normal
       0 is left
       1 is middle
       2 is right.... 
    */
    public void myMouseDragged(MouseEvent evt, int typeMouse) {	
	Pack.setTimeOut(myPage, myMagic, myName, myCache);
	// changeRep blocks drag events after a view switch until the next press or release clears it.
	if (!endInit || sleep || changeRep) return;
		
	xDrag=evt.getX();
	yDrag=evt.getY();

	// Any typeMouse other than -1 gives coordinates relative to the start view, so x is shifted by
	// that view's xGraph.
	if (typeMouse!=-1) {
	    xDrag+=xGraph[whereMouseDrag];
	    yDrag+=0;
	}

	int x=xDrag;
	int y=yDrag;
	
	// Dragging a scrollbar thumb consumes the event.
	if (whereMouseDrag!=-1 && (hscroll[whereMouseDrag].mouseDragged(x,y) || vscroll[whereMouseDrag].mouseDragged(x, y)))
	    return;

	// A drag that begins less than twice Pack.TimeDoubleClick after the textfield was created
	// discards the field without renaming and forces a repaint.
	boolean doit=false;
	
	// Problem with double click
	if ((System.currentTimeMillis()-timeTxtfCreated)<Pack.TimeDoubleClick*2) {doit=true; txtf=null;}
	
	// Otherwise an open textfield takes the drag only when the drag started in, and stays in, the
	// textfield's view.
	if (txtf!=null) {
	    if (txtf.view==whereMouseDrag && txtf.view==whereMouse) {
		txtf.myMouseDragged(x-txtf.xPos, y-txtf.yPos-vscroll[txtf.view].getValue());
		update(false, false, false);
	    }
	    return;
	}

	rmMultiSelect=false;

	int val=0;
    
	// Edge autoscroll for drags inside this widget: past the left or right edge and still moving
	// outward, the view scrolls by ELEMENTW, and initXRect shifts by the same amount so the rubber
	// band stays anchored to the content. Scrolling from 40 to 19 adds 21.
	if (whereMouse!=-1) {		
	    // Drag pour tree
	    if (nameLink==null && x<0 && xDrag<=lastXDrag && hscroll[whereMouse].isVisible()) {
		int m=hscroll[whereMouse].getValue();
		hscroll[whereMouse].setValue(m-ELEMENTW);
		doit|= (m!=hscroll[whereMouse].getValue());		
		initXRect+=m-hscroll[whereMouse].getValue();
	    }
	    
	    if (nameLink==null && x>offDim[whereMouse].width-(vscroll[whereMouse].isVisible() ? vscroll[whereMouse].size().width : 0) && xDrag>=lastXDrag && hscroll[whereMouse].isVisible()) {
		int m=hscroll[whereMouse].getValue();
		hscroll[whereMouse].setValue(m+ELEMENTW);
		doit|= (m!=hscroll[whereMouse].getValue());
		initXRect+=m-hscroll[whereMouse].getValue();
	    }
	
	    // In a node drag, crossing into the other pane switches the target view when the current
	    // pane is scrolled to its edge; y is adjusted by the 15-pixel button row because view 2
	    // starts lower.
	    int where=whereMouse;

	    // Pour intervertir entre tab1 et tab 2
	    if (nameLink==null && drag && whereMouse==2 && x<xGraph[2]-SpaceBetweenWindows && (!hscroll[2].isVisible() || hscroll[2].getValue()==0) ) {
		where=1;
		y+=SIZE_BUTTON_CV+4;
	    }
	    if (nameLink==null && drag && whereMouse==1 && x>xGraph[2] && (!hscroll[1].isVisible() || hscroll[1].getValue()==hscroll[1].getMaximum()-hscroll[1].getVisibleAmount())) {
		where=2;
		y-=SIZE_BUTTON_CV+4;
	    }
	    
	    // Vertical autoscroll by ELEMENTH above the top or below the bottom; val keeps the change
	    // so the rubber-band code knows to repaint.
	    if (y<0 && yDrag<=lastYDrag && vscroll[where].isVisible()) {
		int m=vscroll[where].getValue();
		vscroll[where].setValue(m-ELEMENTH);
		val=m-vscroll[where].getValue();
		doit|= (m!=vscroll[where].getValue());
		initYRect+=val;
	    }
	    if (y>offDim[where].height-(hscroll[where].isVisible() ? hscroll[where].size().height : 0) && yDrag>=lastYDrag && vscroll[where].isVisible()) { 
		int m=vscroll[where].getValue();
		vscroll[where].setValue(m+ELEMENTH);
		val=m-vscroll[where].getValue();
		doit|= (m!=vscroll[where].getValue());
		initYRect+=val;
	    }
	}
    
	// Dessin du drag element par element
	if (drag && dragType==0) {
	    // Node drag: the view under the pointer is chosen, crossing the separator when the panes
	    // are scrolled to the edge, and checkPaste highlights a valid target; nothing else happens
	    // for this event.
	    int ex=xDrag;
	    int ey=yDrag;
	    int view=whereMouse;
	    if ((represent==1)) {
		if (    ((view==2) && (hscroll[2].getValue()==0) && (evt.getX()<xGraph[represent*2]-SpaceBetweenWindows)) ||
			((view==2) && (hscroll[2].getValue()==0) && typeMouse==1)) {
		    view=1;
		    ex=xDrag;
		}
		if ( ((view==1) && (!hscroll[1].isVisible() || hscroll[1].getValue()==hscroll[1].getMaximum()-hscroll[1].getVisibleAmount()) && (xDrag>offDim[1].width+SpaceBetweenWindows)) ){
		    view=2;
		    ex=xDrag;
		}
	    }
	    doit|=checkPaste(arbre.elementPointed(ex, ey, view));
	    if (doit) update(doit, false, false);
	    return;
	}

	if (initViewRect!=-1 && !noDrag) {
	    // On a change de coordonnees
	    	    
	    if (val!=0) {
		// After an autoscroll, the band's view is repainted.
		arbre.undisplayAll();
		if (initViewRect==2)  {
		    arbre.paint(offGraphics2,borderLeft-hscroll[initViewRect].getValue(),borderTop[initViewRect]-vscroll[initViewRect].getValue()+yGraph[initViewRect],0,mHeight, initViewRect, xGraph[initViewRect]);
		    offGraphics.drawImage(offImage2,xGraph[initViewRect],0,this);
		}
		else		
		    arbre.paint(offGraphics,borderLeft-hscroll[initViewRect].getValue()+xGraph[initViewRect],borderTop[initViewRect]-vscroll[initViewRect].getValue()+yGraph[initViewRect],0,mHeight, initViewRect);
	    }

	    // Without Control, the selection is cleared and that empty state is saved. restoreClicks
	    // then returns to the saved state, which with Control is the selection from the start of
	    // the band, so the band adds to it.
	    if (!evt.isControlDown()) {
		arbre.unclickAll();
		arbre.saveClicks();
	    }
	    arbre.restoreClicks();

	    Tree tree=null;
	    int ymin=yGraph[initViewRect];
	    // The band's edges in content coordinates, ordered and clamped to ELEMENTH..tree height.
	    int Y1=yDrag+vscroll[initViewRect].getValue()-ymin;
	    int Y2=initYRect+vscroll[initViewRect].getValue()-ymin;
	    int row,lastRow,rowOffset;
	    
	    if (Y1>Y2) {
		row=Y1;
		Y1=Y2;
		Y2=row;
	    }
	    if (Y1<ELEMENTH) Y1=ELEMENTH;
	    if (Y2>arbre.height[initViewRect]) Y2=arbre.height[initViewRect];

	    int probeY=ELEMENTH/2;
	    if (initViewRect==2) probeY=ELEMENTH;
	    // row to lastRow are the row indices covered. For example, Y from 45 to 130 covers rows 2
	    // to 6. probeY probes the middle of a row in the left view and the bottom edge in the right
	    // view.
	    row=Y1/ELEMENTH;
	    lastRow=Y2/ELEMENTH;
	    rowOffset=0;
	    // Finds the first row with a node under the probe, then walks that node back with
	    // previousNode once per row skipped, so the selection starts at the top row; if the walk
	    // runs out, the last node reached is used and row is advanced.
	    while (tree==null && row+rowOffset<=lastRow) {
		tree=arbre.elementPointedY((row+rowOffset)*ELEMENTH+probeY-vscroll[initViewRect].getValue(),initViewRect);
		rowOffset++;
	    }
	    Tree lastFound=null;
	    rowOffset--;
	    while (tree!=null && rowOffset>0) {
		lastFound=tree;
		tree=tree.previousNode(initViewRect);
		rowOffset--;
	    }
	    if (tree==null) {
		tree=lastFound;
		row++;
	    }
	    if (tree!=null) {
		tree.changeClick(true);
		Tree previous=arbre.lastClickedNode();
		// A node of another type resets the selection to that node alone and ends the walk
		// (row=lastRow).
		if (previous!=null && (!tree.hasType() || !previous.hasType() || !tree.getType().equals(previous.getType()))) {
		    arbre.unclickAll();
		    tree.click(true);
		    row=lastRow;
		}
		row++;
		
		lastBeforeShift=tree;
		// Each further row down to lastRow takes the next node in the view and toggles it; a node
		// with another type or parent resets the selection to itself and ends the walk. A band
		// over rows 2 to 6 thus covers the first node and up to four more.
		while (tree!=null && row<=lastRow) {
		    previous=tree;
		    tree=tree.nextNode(initViewRect);
		    if (tree!=null) {
			if (!previous.hasType() || !tree.hasType() || !previous.getType().equals(tree.getType()) ||
			    previous.getFather()!=tree.getFather()) {
			    arbre.unclickAll();
			    tree.click(true);
			    row=lastRow;
			} else tree.changeClick(true);
			row++;
		    }
		}
			    
		changeButtonsStatus(true);
		updateNamesDrag();
	    }
	    update(true, false, false);
	    lastXDrag=xDrag;
	    lastYDrag=yDrag;
	    return;	    
	}
		 
	// With no band or drag yet, a band starts here with the selection saved, unless the press
	// allowed a node drag, in which case the band is cancelled.
	arbre.saveClicks();
	initXRect=xDrag;
	initYRect=yDrag;
	initViewRect=whereMouse;
	lastXDrag=xDrag;
	lastYDrag=yDrag;
	
	if (!dragOk) return;
		
	initViewRect=-1;

	// Faire le drag de l'element
	if (initXDrag==-1 && elemPointed!=null && whereMouse!=-1) {
	    // On the first drag event the offset from the pointer to the node is computed, with
	    // non-leaf nodes adding ELEMENTW, and the start point is kept.
	    initXDrag=elemPointed.X(whereMouse)-(x-(elemPointed.isLeaf()?0:ELEMENTW));
	    initYDrag=elemPointed.Y(whereMouse)-(y-11);
	    if (namesDrag.size()>1) {
		initYDrag=-(y-11)-vscroll[whereMouse].getValue();
	    }	
	    initStartDragX=xDrag;
	    initStartDragY=yDrag;
	    startDragged=false;
	}

	// The drag starts once the pointer has moved more than 25 pixels horizontally or 10 vertically
	// from the start, and it then stays on: (100,100) to (110,112) starts it because 12 > 10.
	if (Math.abs(initStartDragX-xDrag)>InitStartXDrag ||
	    Math.abs(initStartDragY-yDrag)>InitStartYDrag || startDragged) {
	    drag=true;
	    startDragged=true;
	}
	dragView=whereMouse;
   
	update(doit, false, false);
    }

    public void mouseWheelMoved(MouseWheelEvent mwe) {
	if (!endInit) return;
	if (whereMouse!=-1) {
	    boolean doit=false;
	    // Only rotations of exactly -1 or 1 scroll, by one step of the view's vertical bar; other
	    // values leave the picture as it is.
	    if (mwe.getWheelRotation()==-1) {
		vscroll[whereMouse].doClickUp();
		doit=true;
	    } else if (mwe.getWheelRotation()==1) {
		vscroll[whereMouse].doClickDown();
		doit=true;
	    }
	    update(doit,false,false);
	}
    }
    
    //////////////////////////////////////////////////////////
    // Pour changer le rapport entre les 2 vues

    protected void changeRatio(int x) {
	int val=x;
	if (x<MinSizeX) val=MinSizeX;
	if (x>mWidth-MinSizeX) val=(mWidth-MinSizeX);
	// The stored ratio is width/x - 1, which update turns back into a left width of
	// (width-3)/(ratio+1): x 400 in a 900-wide widget gives 1.25 and a left pane of 398. The
	// scrollbars are then recreated, keeping the vertical values read with getMemValue.
	Pack.setMemory(myPage, myMagic, myName+"ratio", new Float(((float)mWidth)/((float)val)-1));
	for (int view=0; view<=2; view++) {
	    vscrollValue[view]=vscroll[view].getMemValue();
	    hscroll[view]=new NewScrollbar(this, NewScrollbar.BOTTOM,
					   myPage, myMagic, myName+"_h_"+view, myCache);		
	    vscroll[view]=new NewScrollbar(this, NewScrollbar.RIGHT,
					   myPage, myMagic, myName+"_v_"+view, myCache);
	    hscroll[view].show(false);
	    vscroll[view].show(false);
	    vscroll[view].setValue(vscrollValue[view]);
	
	    hscroll[view].addAdjustmentListener(this);
	    vscroll[view].addAdjustmentListener(this);
	}
	update(true, true, true);
    }

    //////////////////////////////////////////////////////////

    // Allow to put the cursor and de lite somewhere else than in a mouse moved event
    // normal use: mousePressed and mouseMoved (clicked==false),
    // put (-1,-1) if use with a mouse moved
    // clicked is used only on bouton
    public void cursorAndLight(int mouseX, int mouseY, boolean clicked, boolean deLite) {
	// Passing (-1,-1) reuses the last position; any other call stores the new one.
	if (mouseX==-1 && mouseY==-1) {mouseX=oldX;mouseY=oldY;}
	else {oldX=mouseX;oldY=mouseY;}
	// View under the pointer: 0 in single-pane mode; otherwise 2 from xGraph[2] on, 1 up to
	// xGraph[2]-3, and -1 on the separator. With xGraph[2] at 363, x 360 is in view 1, while 361
	// and 362 are on the separator.
	whereMouse=-1;
	arbre.resetMouseOn();
	
	if (represent==0)
	    whereMouse=0;
	else if (mouseX>=xGraph[2])
	    whereMouse=2;
	else if (mouseX<=xGraph[2]-SpaceBetweenWindows)
	    whereMouse=1;
	else whereMouse=-1;

	// Si la souris est en dehors du splitpane
	elemPointed=null;

	// The hand cursor shows over region 11 when displaySelected is set, the move cursor over the
	// separator, and the default cursor elsewhere.
	if (whereMouse!=-1)
	    elemPointed=arbre.elementPointed(mouseX,mouseY,whereMouse);
		    
	// On a pointe le caractere avec la fleche qui indique
	// la possibilite de redimensionner l'arbre
	if (elemPointed!=null && elemPointed.where()==11 && 
	    displaySelected)
	    setMyCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	else if (whereMouse==-1 && represent==1 &&
		 mouseX>xGraph[2]-SpaceBetweenWindows && mouseX<xGraph[2])
	    setMyCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
	else
	    setMyCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    
	// Dessin du bouton changement de vue
	boolean doit=false;
	// In single-pane mode, hovering the plus button outlines it, and a click on it switches to two
	// panes and stops here.
	if (represent==0 && displayChangeView) {
	    boolean oldButChangeView=buttonChangeView;
	    int x=mWidth-SIZE_BUTTON_CV-4;
	    int xx=mouseX;
	    if (whereMouse!=-1 && mouseX!=-2 && mouseY!=-2) xx+=xGraph[whereMouse];
	    buttonChangeView=(xx>=x && xx<=x+SIZE_BUTTON_CV+2 && mouseY>=2 && mouseY<=(SIZE_BUTTON_CV+2));

	    if (buttonChangeView!=oldButChangeView) {
		offGraphics.setColor(buttonChangeView?colorWrite:colorLine);
		offGraphics.drawRect(mWidth-SIZE_BUTTON_CV-1,1,SIZE_BUTTON_CV-1,SIZE_BUTTON_CV-1);
		modified=true;
		repaint();
		notifyRepaintListener();
	    }

	    if (buttonChangeView && clicked) {
		changeRepresentation(false);
		return;
	    }
	}
	// Dessin du bouton changement de vue a droite
	if (whereMouse==2 && displayChangeView) {
	    // The X button of view 2 behaves the same way and switches back to one pane.
	    int x=mWidth-SIZE_BUTTON_CV-4;
	    boolean oldButChangeView=buttonChangeView;
	    buttonChangeView=(mouseX>=x && mouseX<=x+SIZE_BUTTON_CV+2 && mouseY>=2 && mouseY<=(SIZE_BUTTON_CV+2));

	    if (oldButChangeView!=buttonChangeView) {
		offGraphics.setColor(buttonChangeView?colorWrite:colorLine);
		offGraphics.drawRect(mWidth-SIZE_BUTTON_CV-1-2,2,SIZE_BUTTON_CV-1,SIZE_BUTTON_CV-1);
		notifyRepaintListener();
	    }

	    if (buttonChangeView && clicked) {
		changeRepresentation(false);
		return;
	    }
	}

	// Element to turn off and element to turn on
	if (elemPointed!=elemLight || (oldWhere!=-2 && elemPointed!=null && elemPointed.where()!=oldWhere)) {
	    // When the pointed node or its region changes, the previously lit node is redrawn in each
	    // view showing it, and a pointed checkbox node is redrawn too. Only nodes with '-' or '_'
	    // flags force the scrollbars to be repainted. With deLite, views where the node is hidden
	    // or left of the view are skipped.
	    doit=false;
	    if (elemLight!=null) {
		for (int view=0; view<=2; view++) {		
		    if (deLite && (whereMouse<0 || !elemLight.display(whereMouse) || elemLight.X(whereMouse)<xGraph[whereMouse]-3)) continue;
		    if (elemLight.display(view)) {
			if (elemLight.flags('-') || elemLight.flags('_')) {
			    elemLight.drawElement(offGraphics, view);			    
			    doit=true;
			}
			if (!deLite)
			    elemLight.drawElement(offGraphics, view);
		    }
		}
	    }

	    // Pour ne pas changer las lumiere de button pendant le drag
	    if (elemPointed!=null && elemPointed.where()==10) {
		for (int view=0; view<=2; view++) {		
		    if (deLite && (whereMouse<0 || !elemPointed.display(whereMouse) || elemPointed.X(whereMouse)<xGraph[whereMouse]-3)) continue;
		    if (elemPointed.display(view)) {
			if (elemPointed.flags('-') || elemPointed.flags('_')) {
			    elemPointed.drawElement(offGraphics, view);			    
			    doit=true;
			}
			if (!deLite)
			    elemPointed.drawElement(offGraphics, view);
		    }
		}
	    }

	    elemLight=elemPointed;
	    oldWhere=(elemPointed==null?-2:elemPointed.where());
	    if (doit) redrawScrollOnScreen();
	    notifyRepaintListener();
	}

	if (elemPointed==null && clicked) {
	    arbre.lastClickedNode();
	}
    }

    // Change entre les modes
    public void changeRepresentation(boolean doSelectedButton) {
	// changeRep makes the rest of the triggering drag ignored. Moving to two panes points keyboard
	// navigation at view 2 for a leaf or at view 1 for a folder and fires the folder's uppercase
	// child flag; moving to one pane points it at view 0.
	changeRep=true; // On oublie l'evenement qui a declenche cela.
	
	if (represent==0) {
	    represent=1;
	    if (doSelectedButton) buttonChangeView=false;
	    if (lastViewDown!=-1) {
		Tree tree=arbre.lastClickedNode();
		if (tree!=null) {
		    lastViewDown=(tree.isLeaf()?2:1);
		    doUpperFlags(tree);
		}
	    }
	} else {
	    represent=0;
	    if (lastViewDown!=-1)
		lastViewDown=0;
	}
	
	update(true,true,true);
    }

    // Undo
    protected void undo() {
	// Reverts the newest entry; an empty history does nothing.
	if (undoMem==0) return;
	
	int cpt;
	Tree tree;
	
	switch (undoAction[undoCpt]) {
	case Undo_ChangeName:
	case Undo_ClickBox:
	    // UnClick
	    arbre.unclickAll();
	    // For rename and box entries, the selection is cleared, the node is found by path and
	    // shown on the right (its parent for a leaf). A rename restores and saves the old name,
	    // and a box entry toggles the box back.
	    tree=arbre.getEntry(undoParam1[undoCpt], true);
	    
	    if (tree.isLeaf()) {
		tree.getFather().openRight();
	    } else 
		tree.openRight();

	    if (undoAction[undoCpt]==Undo_ChangeName) {
		tree.setName(undoParam2[undoCpt]);
		saveText(tree);
	    } else {
		tree.selectUnselect();
		undoClickBox(tree);
	    }
	    break;
	case Undo_OpenAll:
	    arbre.undoOpenAll();
	    undoOpenAll=false;
	    break;
	case Undo_Paste:
	    {		
		// Decodes the string built by doMove. The parts after the type up to "cut" form the
		// destination path, and each source is read as that many parts (its parent) plus a label.
		// "paste[t[root[a[cut[root[b[x[root[b[y[" gives destination "root[a[", parent "root[b" and
		// moved nodes root[a[x and root[a[y, which doMove sends back without a new undo entry.
		StringTokenizer str=new StringTokenizer(undoParam1[undoCpt], "[");
		
		// Skip "paste" and the type
		str.nextToken();
		str.nextToken();

		// Nombre de balise dans le "path"
		int nbBalise=0;
		String path="";
		String tmp;

		while (! (tmp=str.nextToken()).equals("cut")) {
		    nbBalise++;
		    path+=tmp+"[";
		}
		
		Vector v=new Vector();
		Tree toRep=null;
		
		while (str.hasMoreTokens()) {
		    if (toRep==null) {
			String tmpPath=""; // Can't use path because last child replace other path
			for (cpt=0; cpt<(nbBalise-1);cpt++)
			    tmpPath+=str.nextToken()+"[";
			tmpPath+=str.nextToken();
			toRep=arbre.getEntry(tmpPath,  false);
		    } else
			for (cpt=0; cpt<nbBalise;cpt++)
			    str.nextToken();	    
		    
		    // Et dans l'autre sens
		    v.addElement(arbre.getEntry(path+str.nextToken(), false));
		}
		
		doMove(toRep, true, v);
	    }
	    break;
	}
	
	// Restores the scroll positions saved with the entry.
	for (int i=0; i<=2; i++)
	    vscroll[i].setValue(undoScroll[undoCpt][i]);
	
	// Steps back in the ring, with 0 wrapping to 9. If the entry now on top is an OpenAll and
	// undoOpenAll is false, which happens once an OpenAll has been undone, the rest of the history
	// is dropped.
	undoCpt=(undoCpt+undoMaxIndex-1)%undoMaxIndex;
	undoMem--;
	if (undoMem!=0 && undoAction[undoCpt]==Undo_OpenAll && !undoOpenAll)
	    undoMem=0;

	changeButtonsStatus(true);

	update(true,true,true);
    }
    
    /**
     * Moves the paste highlight to tree only when move accepts namesDrag there, and returns true
     * when something must be repainted.
     */
    protected boolean checkPaste(Tree tree) {
	boolean doit=false;
	
	if (invVideoTree!=tree) {
	    if (invVideoTree!=null) { 
		invVideoTree.setInvVideo(false);
		doit=true;
	    }
	    invVideoTree=null;
	    
	    if (tree!=null && move(tree, false, Paste_CheckCopy)) { 
		invVideoTree=tree;
		invVideoTree.setInvVideo(true);
		doit=true;
	    }
	}

	return doit;
    }
   
    
    protected boolean paste(Tree a_dest) {
	return paste(a_dest, false);
    }
    
    protected boolean paste(Tree a_dest, boolean noUndo) {
	return move(a_dest, noUndo,Paste_DoBuffer);
    }

    // Mode drop
    protected boolean drop(Tree a_dest) {
	return drop(a_dest, false);
    }

    protected boolean drop(Tree a_dest, boolean noUndo) {
	return move(a_dest, noUndo, Paste_DoCopy);
    }
    
    // Mode drag and drop
    protected boolean move(Tree a_dest, boolean noUndo, int action) {
	// bufferCopy serves the Buffer codes and namesDrag the Copy codes. A move is refused with no
	// destination, or when the destination is already the parent of the first node, is a leaf, or
	// takes another child type. The Check codes stop after this test.
	Vector vect;

	vect=bufferCopy;
	if (action==Paste_CheckCopy || action==Paste_DoCopy)
	    vect=namesDrag;
	
	if (a_dest==null || vect==null || a_dest==((Tree)vect.elementAt(0)).getFather() ||
	    vect.size()==0 || a_dest.isLeaf() || 
	    !((Tree)vect.elementAt(0)).getType().equals(a_dest.getChildType()))
	    return false;
	
	if (action==Paste_DoBuffer || action==Paste_DoCopy)
	    doMove(a_dest, noUndo, vect);
	    
	return true;
    }

    protected void doMove(Tree a_dest, boolean noUndo, Vector v) {
	// Directly paste to the right place
	// paste[type[dest[cut[source1[source2[...
	
	String paste="paste["+((Tree)v.elementAt(0)).getType()+"["+a_dest.getArbo()+"[cut[";

	// For destination "root[a", type t and source "root[b[x" the string is
	// "paste[t[root[a[cut[root[b[x["; undo parses this same string. noUndo is true when undo
	// itself calls this, and the result is sent through tag_paste.
	for (int i=0; i<v.size(); i++) {
	    paste+=((Tree)v.elementAt(i)).getArbo()+"[";
	}
		
	if (!noUndo) {
	    setUndo(Undo_Paste, paste,null);
	    setUndoScroll();
	}

	lastBufferMove=v;
	lastDestMove=a_dest;
	
	String tag=getParameter("tag_paste");
	if (tag==null) { 
	    System.err.println("Selector: tag_paste not found");
	    return;
	}
	
	doAction(tag, paste);	    
    }
    
    //////////////////////////////////////////////////////////////////////

    /** Change the status of the button panel */
    protected void changeButtonsStatus(boolean test) {
	Tree t=arbre.lastClickedNode();

	boolean active;
	for (int i=0; i<buttonButton.length; i++) {
	    char flag=buttonFlag[i];
	    // In multi mode a button is active when the last clicked node has any of its mapped flags,
	    // otherwise when it has the button's own flag; with no clicked node every button is
	    // inactive.
	    if (modeMultiFlags && t!=null) {
		String str=(String)buttonToFlag.get(String.valueOf(flag));
		active=false;
		for (int j=0; j<str.length(); j++) {
		    if (t.flags(str.charAt(j))) {
			active=true;
		    }
		}
	    } else
		active=(t!=null && t.flags(flag));
	    
	    // A button is enabled when active, when permanent, or when it is the undo key '(' and
	    // history exists. It is disabled when inactive and neither permanent nor undo, or when it
	    // is undo and the history is empty, so the undo button ends disabled with no history even
	    // if an enable was sent just before.
	    if ((active || (permButtons.indexOf(flag)!=-1)) || (flag=='(' && undoMem!=0))
		Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, buttonButtonMsg[i], "enable","");
	    if (!active && (permButtons.indexOf(flag)==-1 && flag!='(') || (flag=='(' && undoMem==0))
		Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, buttonButtonMsg[i], "disable","");
	}
    }
    
    // Evenements II
    public void onEvent(int eventType) {
    }
    
    // Les evenements
    // A definir pour eviter un comportement bizarre entre ancien 
    // et nouveau systeme
    public boolean lostCursor() {
	// Autorise la perte du focus si boite de dialogue ouverte
	validTextfield();	
	// Losing focus commits an open textfield.
	notifyRepaintListener();
	return true;
    }
    
    public boolean gainedCursor() {
	return true;
    }
    
    public boolean isResizable() {
	return false;
    }
    
    public void resize(int newWidth, int newHeight) {
    }
    
    public void repaintAsked(RepaintEvent arg0) {
	modified = true;
    }
    
    public void repaintMe(MediaObjectInterface arg0) {
    }
    
    public String getText() { return ""; }

    // gestion de la sauvegarde
    public void setModified(boolean modified) { this.modified=modified; }
    
    public boolean isModified() { return modified; }
    
    public boolean isEditable() { return false; }
    
    // Gestion de la correction
    public String getAnswerFeedback() { return "";}

    public String getAnswer() { return "";}
    
    public void setAnswer(String answer) {}

    public boolean isContentModified() {return false;}

    public boolean isDrop(MouseEvent evt) {
	// A linked widget with a permitted drag acts as a drag source; the selection goes to the drag
	// clipboard once per drag, guarded by hasInitModeDrop.
	if (nameLink!=null && dragOk) { // drag allowed 
	    if (!hasInitModeDrop) {
		hasInitModeDrop=true;
		setDnDClipboard();
	    }
	    return true;
	}
	return false;
    }

    public void setDrop(String type, String str, boolean fromMe) {
	// A drop reported from another widget clears the guard, so the next drag publishes again.
	if (!fromMe)
	    hasInitModeDrop=false;
    }

    public void drawDragSelection(Graphics g, int x, int y, boolean highlight, Component c) {
	// Draws the drag ghost on another component at the pointer plus the offsets computed on press:
	// a single name as text, or several nodes through paintDrag.
	if (!dragOk || dragType!=0) return;
	Dimension dim = c.size();
	if (namesDrag.size()==1) {
	    g.setFont(fnt);
	    g.setColor(dragColor);
	    g.drawString(((Tree)namesDrag.elementAt(0)).getName(),
			 x+initXDrag, //x-col
			 y+initYDrag);//y-row
	} else	
	    arbre.paintDrag(g, x+initXDrag, y+initYDrag, 0,dim.height, dragView);
    }

    public boolean isDragTarget() {
	// Accepts a drop only when allow_drop is set, this widget is not the source, and the clipboard
	// type is allow_drop or List_Item_ plus it; for "x" that means "x" or "List_Item_x".
	if (allow_drop==null || hasInitModeDrop) return false;

	String dragClipboard=Pack.getDnDClipboardType();
	if (dragClipboard == null ||
	    !(dragClipboard.equals(allow_drop) ||
	    dragClipboard.equals("List_Item_"+allow_drop)))
	    return false; // incorrect type of drop
   	return true;
    }

    public void setDrag(String drag_source_name, String drag_source_page, boolean fromMe) {
	this.drag_source_name=drag_source_name;
	this.drag_source_page=drag_source_page;
	// The source is recorded even when the rest is skipped, for the removal request after a drop.
	if (allow_drop==null || hasInitModeDrop || fromMe) return;
	dropTree=null;
	update(true,true,true);
	notifyRepaintListener();
    }

    public void mouseDragMove(MouseEvent evt) {
	if (allow_drop==null || hasInitModeDrop) return;
	int x=evt.getX();
	int y=evt.getY();
	
	// Within one row of the top or bottom edge the view scrolls by a row and y is moved back by
	// the same amount; only nodes carrying the dropAllowed flag become targets.
	if (y<ELEMENTH && vscroll[whereMouse].isVisible()) {
	    vscroll[whereMouse].setValue(vscroll[whereMouse].getValue()-ELEMENTH);
	    y+=ELEMENTH;
	} else if (y>mHeight-ELEMENTH && vscroll[whereMouse].isVisible()) {
	    vscroll[whereMouse].setValue(vscroll[whereMouse].getValue()+ELEMENTH);
	    y-=ELEMENTH;
	}

	Tree oldDropTree=dropTree;
	dropTree=arbre.elementPointed(x, y, whereMouse);
	    
	if (dropTree!=null && !dropTree.flags(dropAllowed))
	    dropTree=null;
	
	if (dropTree!=oldDropTree) {
	    if (oldDropTree!=null) oldDropTree.setInvVideo(false);
	    if (dropTree!=null) dropTree.setInvVideo(true);
	    update(true, true, true);
	    notifyRepaintListener();
	}
    }

    public void mouseDragDrop(MouseEvent evt) {
	String str=Pack.getDnDClipboardText();
	if (allow_drop==null || hasInitModeDrop ||
	    dropTree==null || str==null) return;

	// The clipboard text holds name;label pairs: "n1;l1;n2;l2" adds two children with flags "s"
	// and type student_draggable. A single placeholder child with symbol nostudent is removed
	// first, and a name without a label throws inside the loop and is not added.
	StringTokenizer tok=new StringTokenizer(str, ";");
	if (dropTree.nbOfChild()==1 && dropTree.childNumber(0).getSymbol().equals("nostudent"))
	    dropTree.removeAllChildren();

	while (tok.hasMoreTokens()) {
	    try {
		Tree newTree=new Tree(this);
		newTree.setFlags("s");
		newTree.setName(tok.nextToken());
		newTree.setLabel(tok.nextToken());
		newTree.setType("student_draggable");
		dropTree.addChild(newTree);
	    } catch (Exception e) {}
	}
	dropTree.setInvVideo(false);

	if (sortOnDrop)
	    dropTree.sort();

	dropTree=null;
	arbre.recompute();
	update(true, true, true);
	// With dragRemoveElement, the source widget is asked at once to remove what was dropped.
	if (dragRemoveElement && drag_source_page!=null && drag_source_name!=null) {
	    Pack.sendMessageNow(myPage, myMagic, myName, drag_source_page, myMagic, drag_source_name, "dropDnDClipboard", null);
	}
	notifyRepaintListener();
    }

    // Pour desintaller
    public void sleep() {
    }
    
    public void wakeUp() {
    }

    public void mouseMovedNoFocus(MouseEvent evt) {
    }
    
    public void resetMyJdkCursor() {
	setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * incoming message 
     * 
     * @param efrom - idPage
     * @param wfrom - idMagic
     * @param from - widget name here or '_page' or '_nfman' or '_message'
     * @param message - the message itself
     * @param arg - arguments for specific message 
     * @param arrayArg - elementary parameters for specific message
     */
    public void rcptMessage(String efrom, String wfrom, String from, 
			    String message, Object arg, Vector arrayArg) {

	// Nouvelle facon pour les messages locaux
	if (message.equals("actionButton")) {
	    // Button messages come from widget#button, and the part after '#' is the button name.
	    actionButton(from.substring(from.indexOf('#')+1));
	}

	// Action if the language changed
	if (message.equals("language")) {
	    // A language change reloads the names, the widths and the button panel.
	    if (arbre!=null) {
		arbre.setNames();
		arbre.computeLength();
		addButtonsToButtonPanel();
		update(true, true, true);
		notifyRepaintListener();
	    }
	}

	// Submit
	if (message.equals("submitURL"+form+"_rqst") || message.equals("submitURL"+"_rqst")) {
	    // Submit requests commit the textfield first. For the form request with return_full_tree,
	    // the whole tree goes under the widget name; otherwise the last action's submit pair is
	    // sent, or null if no action ran. The reply is the text before the first '_' plus _ack:
	    // "submitURLf1_rqst" is answered with "submitURLf1_ack".
	    validTextfield();
	    String[] str=null;
	    String tmp=getParameter("return_full_tree");
	    if (tmp!=null && tmp.equals("true") && message.equals("submitURL"+form+"_rqst")) {
		str=new String[2];
		str[0]=myName;
		str[1]=arbre.toString();
	    } else if (paramSubmit!=null) {
		str=new String[2];
		str[0]=nameParamSubmit;
		str[1]=paramSubmit;
	    }
	    String ret=message.substring(0,message.indexOf("_"))+"_ack";
	    Pack.sendMessage(myPage, myMagic, myName,
			     efrom, wfrom, from, ret, str);
	    notifyRepaintListener();
	}


	// Sleep desactive tous les widgets.
	if (message.equals("sleep")) {
	    // The wait cursor is skipped once after an automatic flag action has set byPassWaitCursor.
	    sleep=true;
	    if (!byPassWaitCursor) setMyCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    byPassWaitCursor=false;
	    notifyRepaintListener();
	}

	// Les cessionnaires peuvent etre reveille en utilisant une commande particuliere
	if (message.equals("wakeUp")) {
	    sleep=false;
	    resetMyJdkCursor();
	    if (undoMem==0)
		Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "tree#undo","disable", "");

	    notifyRepaintListener();
	}
		
	// Open all
	if (message.equals("openall")) {
	    // Recorded for undo before opening.
	    setUndo(Undo_OpenAll, null,null);
	    setUndoScroll();
	    arbre.openAll();
	    update(true,true, true);
	    notifyRepaintListener();
	}
    
	// Undo
	if (message.equals("undo")) {
	    undo();
	    notifyRepaintListener();
	}
    
	if (message.equals("updateTree")) {
	    // arg is {tag, value} for doAction(String,String).
	    doAction(((String[])arg)[0], ((String[])arg)[1]);
	    update(true,true,true);
	    notifyRepaintListener();
	    return;
	}
    
	if (message.equals("insertTree") || message.equals("insertTreeR6")) {
	    resetMyJdkCursor();
	    // arg holds pairs of tree text and depth. Each parsed subtree is matched into arbre at
	    // that depth in both directions, and the old node keeps its open state and receives the
	    // new children. A failed match is reported and ends the message before the later pairs and
	    // the recompute.
	    for (int i=0; i<((Vector)arg).size(); i+=2) {
		MyTokenizer mt=new MyTokenizer((String)((Vector)arg).elementAt(i));
		String nbStr=(String)((Vector)arg).elementAt(i+1);
		int depth=Integer.parseInt(nbStr);
		Tree newTree=mt.parse(this);
		// Premier match
		Tree oldNode=arbre.matchTree(newTree, depth);
		// Deuxieme, il faut que l'arbre parcourt soit le meme
		Tree newNode=newTree.matchTree(arbre, depth);
		if (oldNode==null || newNode==null) {
		    System.err.println("Selector: Error while receiving new tree");
		    return;
		}
		// On recopie les parties ouvertes
		newNode.copyOpen(oldNode);
		oldNode.removeAllChildren();
		for (int j=0; j<newNode.nbOfChild(); j++)
		    oldNode.addChild(newNode.childNumber(j));
	    }
	
	    arbre.recompute();
	    arbre.computeLength();
	    updateNamesDrag();

	    // The copy buffer and the highlight state are reset because the nodes they refer to may
	    // have been replaced.
	    bufferCopy=null;

	    Tree tr=arbre.lastClickedNode();	
	    if (tr!=null) doUpperFlags(tr);
		
	    changeButtonsStatus(true);
	
	    elemLight=null;
	    oldWhere=-2;
	    update(true,true,true);
	    repaint();
	}
    
	// Si la gestion des saves ne sont pas automatiques
	// On retourne l'ID et le nouveau nom	
	if (message.equals("saveAck")) {
	    // arg is {path, new name}.
	    Tree t=arbre.getEntry((String)((Vector)arg).elementAt(0),false);
	    if (t!=null)
		t.setName((String)((Vector)arg).elementAt(1));

	    resetMyJdkCursor();
	    update(true,true,true);
	    repaint();
	}

	if (message.equals("editRoot")) {
	    // All views go to the top left before the root textfield is opened and focus is requested.
	    for (int view=0; view<3; view++) {
		vscroll[view].setValue(0);
		hscroll[view].setValue(0);
		vscrollValue[view]=0;
	    }
	    update(true,true,true);
	    createTextField(arbre, represent, ELEMENTW);
	    update(true,true,true);
	    ((PanelPage2)myApplet).requestFocus(this);
	    repaint();
	}

	if (message.equals("selectTree")) {
	    // Kept for _init when the tree is not built yet, and applied at once otherwise.
	    selectTreeString=(String)((Vector)arg).elementAt(0);
	    if (endInit)
		selectTree(selectTreeString);
	    notifyRepaintListener();
	    return;
	}

	Tree lastClick=null;
	if (arbre!=null) lastClick=arbre.lastClickedNode();

	if (message.equals("editCurrent") && lastClick!=null) {	    
	    // If the last clicked node is not visible in the current view, the initial scroll position
	    // is restored first.
	    if (!(lastClick.display(represent) && lastClick.Y(represent)<=mHeight-borderTop[represent])) {
		vscroll[represent].setValue(vscrollValueInit[represent]);
		update(true,true,true);
	    }

	    createTextField(lastClick, represent, 0);
	    update(true,true,true);
	    repaint();
	}

	if (message.equals("askSelected")) {
	    // selectedNodes
	    // selectedNodesAsText
	    String[] str=new String[3];
	    // Reply {selectedNodes, text form without its first two characters, first argument}.
	    str[0]=arbre.selectedNodes();
	    str[1]=arbre.selectedNodesAsText();
	    str[2]=(String)((Vector)arg).elementAt(0);

	    // cleaning to do for the text
	    if (str[1].length()!=0)
		str[1]=str[1].substring(2);

	    Pack.sendMessage(myPage, myMagic, myName,
			     efrom, wfrom, from, "answerSelected", str);
	}

	// Removal requested by the widget where this widget's nodes were dropped.
	if (dragRemoveElement==true && message.equals("dropDnDClipboard")) {
	    arbre.removedClickedNodes();
	    arbre.recompute();
	    update(true, true, true);
	    repaint();
	}

	// Reply {treeName_<formSave> parameter, selected nodes}.
	if (message.equals("submitURL"+formSave+"_rqst")) {
	    String[] str=new String[2];
	    str[0]=getParameter("treeName_"+formSave);
	    str[1]=arbre.selectedNodes();
	    Pack.sendMessage(myPage, myMagic, myName, efrom, wfrom,
			     from, "submitURL"+formSave+"_ack", str);	    
	}
	
	if (message.equals("resetZ"+formGroup) && arg!=null) {
	    try {
		// Fills the fields named in arg with the selected group's name and teacher id. The label
		// loses its prefix and everything up to the first '_', so "edgrp_12_7" gives teacher id 7;
		// the name loses its " (...)" suffix, so "Maths (T)" gives "Maths". With the root selected
		// it only logs.
		Tree wk=arbre.lastClickedNode();
		if (wk==arbre) {
		    System.out.println(myName + ": edit new Grp");
		} else {
		    String group_id = wk.getLabel();
		    String teacher_id = "";
		    String group_name = "";
		    if (group_id.startsWith("newgrp_")) group_id=group_id.substring(7);
		    if (group_id.startsWith("group_"))  group_id=group_id.substring(6);
		    if (group_id.startsWith("edgrp_"))  group_id=group_id.substring(6);
		    if (group_id.indexOf('_')!=-1)      group_id=group_id.substring(group_id.indexOf('_')+1);
		    teacher_id = group_id;
		    String n = wk.getName();
		    n = n.substring(0,n.lastIndexOf(" ("));
		    group_name=n;
		    System.out.println(myName + ": edit Grp teacher_id=" + teacher_id + ", name=" + group_name);
		    Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic,
				     (String)((Vector)arg).elementAt(0), "setValue", group_name);
		    Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic,
				     (String)((Vector)arg).elementAt(1), "setValue", teacher_id);
		}
	    } catch(Throwable e) {
		System.err.println(myName+".rcptMessage("+message+") Error:"+e);
		e.printStackTrace();
	    }
	}

	if (message.equals("submitURL"+formGroup) && (arrayArg!=null || arg!=null)) {
	    try {
		// The form fields arrive as String[] items: group_name and select_teacher in places 0-1,
		// select_teacher_value in places 2-3.
		if (arrayArg==null) arrayArg = (Vector)arg;
		Tree wk=arbre.lastClickedNode();
		String grp_name="";
		String teacher_name="";
		String teacher_id="";
		for(int n=0;n<arrayArg.size();n++) {
		    String[] args = (String[])arrayArg.elementAt(n);
		    if (args.length>=2) {
			if (args[0].equals("group_name")) grp_name=args[1];
			if (args[0].equals("select_teacher")) teacher_id=args[1];
		    }
		    if (args.length>=4) {
			if (args[2].equals("select_teacher_value")) teacher_name=args[3];
		    }
		}
		// With the root selected, a new group labelled "newgrp_0_<teacher>" is added with a
		// nostudent placeholder child; it replaces a lone nogroup placeholder, and the tree is
		// sorted.
		if (wk==arbre) {
		    Tree n_p = new Tree(this);
		    n_p.setFlags("t");
		    n_p.setLabel("nostudent");
		    n_p.setSymbol("nostudent");
		    Tree n_wk = new Tree(this);
		    n_wk.setFlags("g");
		    n_wk.setLabel("newgrp_0_"+teacher_id);
		    n_wk.setName(grp_name + " (" + teacher_name + ")");
		    if (arbre.nbOfChild()==1 && arbre.childNumber(0).getSymbol().equals("nogroup"))
			arbre.removeAllChildren();
		    n_wk.addChild(n_p);
		    wk=n_wk;
		    arbre.addChild(n_wk);
		    arbre.sort();
		    arbre.recompute();
		    update(true,true,true);
		    repaint();
		} else {
		    // An existing group is relabelled. A newgrp_0_ label only swaps the teacher, and other
		    // labels become edgrp_<group>_<teacher>, so "group_12_7" with teacher 9 gives
		    // "edgrp_12_9". The name becomes "group (teacher)".
		    String group_id = wk.getLabel();
		    if (group_id.startsWith("newgrp_0_")) {
			wk.setLabel("newgrp_0_"+teacher_id);
		    } else {
			if (group_id.startsWith("group_"))
			    group_id=group_id.substring(6);
			if (group_id.startsWith("edgrp_"))
			    group_id=group_id.substring(6);
			if (group_id.indexOf('_')!=-1)
			    group_id=group_id.substring(0,group_id.indexOf('_'));
			wk.setLabel("edgrp_"+group_id+"_"+teacher_id);
		    }
		    wk.setName(grp_name + " (" + teacher_name + ")");
		    arbre.sort();
		    arbre.recompute();
		    update(true,true,true);
		    repaint();
		}

		System.out.println(myName + 
				   " grp_name=" + grp_name + " (" + wk.getLabel() +
				   "), teacher_name=" + teacher_name + " (" + teacher_id + ")");
	    } catch(Throwable e) {
		System.err.println(myName+".rcptMessage("+message+") Error:"+e);
		e.printStackTrace();
	    }

	    
	}

    }
    
    public boolean isBusy() {return false;}

    /** Reaction for Scrollbar */
    public void adjustmentValueChanged(AdjustmentEvent evt) {
	// On release only the scrollbars are repainted. Any other change from a view's bar commits the
	// textfield and repaints the tree without reconfiguring the bars.
	if (!endInit || sleep) return;

	// Minimal technique to allow the local scrollbars to work
	if (evt.getID()==NewScrollbar.MOUSE_RELEASED) {
	    redrawScrollOnScreen();
	    return;
	}
	
	
	for (int view=0; view<=2; view++) {
	    if (evt.getAdjustable()==hscroll[view]) {
		validTextfield();
		update(true,false,true);
	    }
	    
	    if (evt.getAdjustable()==vscroll[view]) {
		validTextfield();
		update(true,false,true);
	    }
	}
	repaint();	  
    }

    public int stringWidth(String txt) {
	// Needs fntM, which _init sets.
	return fntM.stringWidth(txt);
    }

    public boolean requestTAB() {
	return false;
    }

    public void destroy() {
    }

    public Point getAnchor() {
	return new Point(Integer.MAX_VALUE,Integer.MAX_VALUE);
    }

    public boolean hasContentChanged(){
	return false;
    }

}
