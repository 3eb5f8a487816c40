/*
 * Implements an interactive tree browser with three views: view 0 for the single-view layout, and
 * views 1 and 2 for the left and right sides of the two-view layout. init() reads parameters,
 * registers with the Pack message bus and starts a thread that runs initialize(). That method
 * parses the tree, builds the card layout, the scrollbars and the button panels, and then enables
 * painting. Mouse, key, scrollbar and button events change click state in the Tree and call
 * update(), which draws each shown view into an off-screen image and copies it to the screen. User
 * actions become "tag,eval" strings that Parser evaluates, and replies such as insertTree come
 * back through rcptMessage. A ten-slot circular undo history records renames, box clicks, open-all
 * and pastes.
 */
package fenveNex.tree;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentEvent;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.parser.Parser;
import fenveNex.toolbar.Menubar;
import fenveNex.toolkit.MyWindow;
import fenveNex.toolkit.NewScrollbar;
import fenveNex.toolkit.SimpleButton;
import fenveNex.toolkit.SimpleButtonListener;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Panel;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class Selector extends SelectorInterface  implements Runnable, Messages, 
								    SimpleButtonListener, MouseMotionListener, MouseListener, 
								    AdjustmentListener {

  // Deux modes possibles : normal et multi (boutons peuvent servir
  // pour plusieurs actions)
  // Ici, ensemble des flags associés a chaque bouton

  protected Hashtable defaultTag;
  /**
   * Used only in multi-flag mode: maps a button's character to the string of node flags that
   * button may trigger. addButtonsToButtonPanel() rebuilds it each time.
   */
  protected Hashtable buttonToFlag;

  /**
   * run() compares the current thread with this one, so only this thread executes initialize().
   */
  protected Thread initThread;
  // Drag and drop
  protected int xDrag, yDrag, lastXDrag, lastYDrag;
  /**
   * -1 means no drag offset has been taken yet. myMouseDragged sets it to the offset from the
   * pointer to the dragged element, and mouseReleased resets it to -1.
   */
  protected int initXDrag = -1, initYDrag;         // Coor du point pointé à la pression
  /**
   * Anchor corner of the rubber-band selection rectangle. It is shifted by the scroll delta during
   * autoscroll so it stays on the same content.
   */
  protected int initXRect;                         // Le rectangle pour multi sélection
  protected int initYRect;
  /**
   * View that holds the rubber-band rectangle, or -1 when no rectangle is active. update() draws
   * the rectangle only in this view.
   */
  protected int initViewRect = -1;
  /**
   * View where the current element drag started. drawDrag uses its borderTop and panel height.
   */
  protected int dragView = -1;
  /**
   * Chosen in myMousePressed: 1 when the press lands on the gap between views 1 and 2, 0
   * otherwise.
   */
  protected int dragType;   // 0 = tree, 1 = barre de separation entre les vues
  protected boolean drag = false;
  /**
   * Set when a press hits something that may be dragged. drag itself becomes true only after the
   * movement threshold is passed.
   */
  protected boolean dragOk = false; // Si drag sur element modifiable
  // Vector de Tree qui contiennent les elt à dragger
  protected Vector namesDrag;
  // Besoin d'écouter la souris pour la multi sélection
  protected boolean rmMultiSelect = false;

  /**
   * A drag starts once the pointer moves more than 25 px horizontally or 10 px vertically from the
   * press point. After that, startDragged keeps it active even if the pointer comes back.
   */
  protected static final int InitStartXDrag = 25, InitStartYDrag = 10;
  protected int initStartDragX, initStartDragY;
  protected boolean startDragged = false;

  /**
   * Last key code, held until handleKey() consumes it during the next update(). NoKeyPressed is a
   * static int left at 0 and marks "no key".
   */
  protected int keyPressed;
  protected static int NoKeyPressed;

  /**
   * Stays false until initialize() has built the views. Most handlers return early while it is
   * false, and update() only draws the wait text.
   */
  protected boolean endInit;
  // Pour les selectTree avant la fin de l'init
  protected String selectTreeString;

  /**
   * Set just before the first full update() in initialize(). It keeps update() from drawing before
   * the off-screen arrays and scroll positions exist.
   */
  protected boolean okToPaint = false;
  /**
   * Set by the "sleep" message and cleared by "wakeUp". Input handlers and doAction ignore events
   * while it is set.
   */
  protected boolean sleep = false;
  /**
   * Set before actions fired automatically from uppercase flags. The next "sleep" message then
   * skips the wait cursor and clears this flag.
   */
  protected boolean byPassWaitCursor = false;
  /**
   * Set by changeRepresentation and cleared on the next press or release. It blocks drag handling
   * in between.
   */
  protected boolean changeRep = false;
  
  /**
   * Side in pixels of the change-view button drawn at the top right of view 0 and view 2.
   */
  protected static int SIZE_BUTTON_CV = 11;
  /**
   * ELEMENTH is the row height of one tree element; rubber-band selection turns y into a row index
   * as y/ELEMENTH. ELEMENTW is the horizontal indent and scroll step.
   */
  protected static int ELEMENTW=21, ELEMENTH=20;
  protected static int SpaceBetweenWindows = 3;
  /**
   * Gap in pixels between adjacent buttons (spc_button) and the extra gap for each '/' separator
   * (spc_group).
   */
  protected static int spc_button = 1, spc_group = 2; // taille des separations entre les boutons

  /**
   * Action codes stored in undoAction, which undo() switches on.
   */
  protected static final int Undo_ChangeName = 1;
  protected static final int Undo_ClickBox = 2;
  protected static final int Undo_OpenAll = 3;
  protected static final int Undo_Paste = 4;
 
  /**
   * Root of the displayed tree, built by loadTree() from the _tree parameter.
   */
  protected Tree arbre;
  /**
   * Plus-sign image drawn in view 0 as the button that switches to two views. It is created in
   * initViews().
   */
  protected Image button_cv;
  protected boolean displayChangeView;
  protected Panel buttonPanel;
  protected PanelExt leftButtonPanelExt;
  protected Panel leftButtonPanel;
  protected Panel cards;
  /**
   * Button characters from the permanentButtons parameter. Their buttons stay enabled whatever the
   * clicked node's flags are; an empty string means there are none.
   */
  protected String permButtons;
  /**
   * One off-screen buffer per view. A null entry makes update() reallocate and redraw that view,
   * and setColor() nulls all three.
   */
  protected Graphics[] offGraphics;
  protected Image[] offImage;
  /**
   * Indexed by view (0, 1, 2), like panelInt, offImage and borderTop.
   */
  protected NewScrollbar[] hscroll, vscroll;
  /**
   * Pending vertical positions. showScrollbars applies a non-zero value once, then resets it to 0.
   */
  protected int[] vscrollValue;    // Valeurs a restaurer dans les vscroll
  /**
   * Scroll positions computed at the end of initialize(). The editCurrent message restores them
   * when the current node is off screen.
   */
  protected int[] vscrollValueInit;
  /**
   * Index 0 is the single view, 1 the left view and 2 the right view of the two-view layout.
   */
  protected PanelInt[] panelInt;   
  protected Panel panelTree;  // = panelInt[0]

  /**
   * Card names under which panelTree and panelNew are added to the CardLayout in cards.
   */
  protected static String nameTree="Tree";
  protected PanelApplet panelNew;
  protected static String nameNew="New";

  /**
   * Minimum width in pixels kept on each side of the separator between views 1 and 2. It clamps
   * both changeRatio and the separator drawn while dragging.
   */
  private static final int MinSizeX = 300;

  /**
   * When non-null, key and pointer events go to this window first, and painting of views 0 and 2
   * also paints it.
   */
  protected MyWindow myWindow;
  
  /**
   * Top margin per view above the first row. initialize() gives view 2 extra room for its
   * change-view strip, and initViews adds the menubar height to view 0.
   */
  protected int[] borderTop;      // espace en haut pour boites et noms
  /**
   * Size of each off-screen image. update() compares it with the needed size to decide whether to
   * reallocate.
   */
  protected Dimension[] offDim;

  /**
   * True when orderButtonsMulti is set, so that one button can trigger any of several node flags.
   */
  protected boolean modeMultiFlags = false;
  protected int buttonSizeH;
  protected int buttonSizeW;
  /**
   * Parallel to buttonFlag: the button at index i fires the action character at buttonFlag[i].
   * Bottom-panel buttons come before left-panel buttons.
   */
  protected SimpleButton[] buttonButton;   // Liste des boutons affiches
  protected char[] buttonFlag;             // Liste des flags correspondants

  /**
   * Flags collected by the tokenizer while parsing the tree. They are used as the button list when
   * no ordering parameter is given.
   */
  protected String existingFlags = "";

  // Pour le debut, le temps que Tree soit visible
  protected boolean clickOk;

  // Variables pour textfield
  protected TextFieldSelector txtf;
  /**
   * Node whose name the open text field edits. validTextfield writes the edited text back into it.
   */
  protected Tree txtfNode;   // Le node correspondant
  /**
   * A drag that starts within two double-click intervals of this time discards the new text field.
   */
  protected long timeTxtfCreated;
  
  /**
   * Update loops run over views represent..represent*2. A value of 0 paints only view 0; a value
   * of 1 paints views 1 and 2.
   */
  protected int represent;   // 0 = un seul, 1 = en mode two views
  /**
   * Recomputed by cursorAndLight as the index of the panel reporting isSelected(), or -1 when the
   * pointer is over none of them.
   */
  protected int whereMouse, whereMousePressed;  // 0 = vue simple, 1 = gauche, 2 = droite
  /**
   * View that was under the pointer at the last press. It is reset to -1 on release, and drag
   * coordinates are made relative to it.
   */
  protected int whereMouseDrag = -1;    // Pour le mousedrag, valide seulement si mousePressed
  /**
   * View of the last press on an element. Up and down arrow navigation works in this view; -1
   * means none.
   */
  protected int lastViewDown = -1;
  /**
   * Suffix of the submitURL and resetZ message names this component subscribes to.
   */
  protected String form;
  /**
   * Set by doAction(String,String) and returned as the pair {name_tag, param} on the next submit
   * request.
   */
  protected String paramSubmit, nameParamSubmit;
  // Couleurs à part pour la partie gauche
  protected Color leftColorBack, leftColorButton;

  // Undo
  protected static int undoMaxIndex = 10;
  /**
   * Slot of the most recent undo entry in the circular arrays of length undoMaxIndex.
   */
  protected int undoCpt;       // Le numero du dernier undo
  /**
   * Number of undo entries that may still be replayed, capped at undoMaxIndex. The '(' button is
   * enabled only while it is non-zero.
   */
  protected int undoMem;       // NB de undo en memoire
  protected int[] undoAction;  // Action courante
  /**
   * For each slot, the vertical scroll values of the three views. setUndoScroll() records them and
   * undo() restores them.
   */
  protected int[][] undoScroll; // Position des scrolls
  /**
   * Entry data: a node path and, for renames, the old name. For pastes, param1 holds the whole
   * paste command.
   */
  protected String[] undoParam1, undoParam2;
  /**
   * True while an open-all entry is outstanding. undo() uses it to decide whether older history
   * stays usable.
   */
  protected boolean undoOpenAll;

  // Variables de copy/paste
  protected boolean readOnly = false;  // Ne permet pas de modifier le Tree
  /**
   * Filled by copy() from the clicked nodes and used by paste(). F5 refreshes and received
   * subtrees clear it.
   */
  protected Vector bufferCopy;   // Doit avoir que des vrais pointeurs sur les Tree
  // Pour l'action du sv
  protected Vector lastBufferMove;
  /**
   * Destination of the last doMove, kept with lastBufferMove.
   */
  protected Tree lastDestMove;
  // Pour le drag
  protected Tree invVideoTree;
  
  /**
   * Optional menu bar, painted only in view 0. Mouse handlers give it the first chance at events
   * when represent is 0.
   */
  protected Menubar menubar;
  
  protected Font fnt;

  /**
   * Modes for move(). Check* only tests, Do* performs the move. *Buffer uses bufferCopy and *Copy
   * uses namesDrag. Paste_CheckBuffer keeps the default 0.
   */
  public static int Paste_CheckBuffer;
  public static int Paste_CheckCopy = 1;
  public static int Paste_DoBuffer = 2;
  public static int Paste_DoCopy = 3;

  /**
   * pleaseWait clears the whole component only on its first call.
   */
  boolean firstTime = true;
  /**
   * The first real update() applies the colours, builds the buttons and forces a full relayout.
   */
  protected boolean firstPaint = true;
  /**
   * Time of the last press on an element, used to detect double clicks.
   */
  protected long lastMouseDown;
  /**
   * Anchor of a shift-click range. It is cleared when a plain click resets the selection.
   */
  Tree lastBeforeShift;
  
  /////////////////////////// INITIALIZATION ///////////////////////////////////

  public void init() {
    // Only records parameters and registrations; the heavy setup runs on initThread so that this
    // method returns at once.
    myPage=getParameter("page");
    myMagic=getParameter("magic");
    setName(getParameter("name"));
    needForceRepaint = true;
    form = getParameter("form");
    myCache = getParameter("cache");
    endInit = false;
    initThread = null;    
    setBackground(Color.white);
    // Registers this component under page, magic, name and cache so that Pack can route the
    // subscribed messages to rcptMessage.
    Pack.setObject(myPage,myMagic,myName,myCache,this);
    Pack.subscribe(myPage,myMagic,myName,"submitURL"+form);
    Pack.subscribe(myPage,myMagic,myName,"submitURL");
    Pack.subscribe(myPage,myMagic,myName,"resetZ"+form);

    initThread = new Thread(this);
    initThread.start();
  }

  /**
   * Builds a GridBagConstraints from the arguments and adds comp. The container must already use a
   * GridBagLayout, or the cast throws ClassCastException.
   */
  public void constrain(Container cont,Component comp,int gridx,int gridy,int gridwidth,int gridheight,int fill,int anchor,double weightx, double weighty,int top, int left, int bottom, int right) {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = gridx;
    gbc.gridy = gridy;
    gbc.gridwidth = gridwidth;
    gbc.gridheight = gridheight;
    gbc.fill = fill;
    gbc.anchor = anchor;
    gbc.weightx = weightx;
    gbc.weighty = weighty;
    gbc.insets.top = top;
    gbc.insets.left = left;
    gbc.insets.bottom = bottom;
    gbc.insets.right = right;
    gbc.ipadx = 0;
    gbc.ipady = 0;
    ((GridBagLayout)cont.getLayout()).setConstraints(comp,gbc);
    cont.add(comp);
  }
  /**
   * Same as the full overload with all four insets set to 0.
   */
  public void constrain(Container cont,Component comp,int gridx,int gridy,int gridwidth,int gridheight,int fill,int anchor,double weightx, double weighty) {
    constrain(cont,comp,gridx,gridy,gridwidth,gridheight,fill,anchor,weightx,weighty,0,0,0,0);
  }

  /**
   * Applies the configured colours to every panel. It needs initViews() to have created them.
   * Nulling the buffers forces update() to reallocate and repaint all three views.
   */
  public void setColor() {
    Pack.addDebug(myPage,myMagic,myName,"setColor");
    setBackground(colorBack);
    buttonPanel.setBackground(colorButton);
    leftButtonPanelExt.setBackground(leftColorButton);
    leftButtonPanel.setBackground(leftColorButton);

    buttonPanel.setForeground(colorBack);
    leftButtonPanel.setForeground(leftColorBack);

    panelNew.setBackground(colorBack);
    for(int i=0; i<=2; i++)
      panelInt[i].setBackground(colorBack);
    for(int i=0; i<=2; i++)
      offGraphics[i]=null;
  }

  /////////////////////////////////// EVENTS /////////////////////////////////////

  // Renvoie true si a lance une action
  public boolean doUpperFlags(Tree node) {
    // Scans the children in order and fires the first uppercase flag character it finds, with the
    // parent node as the target. For example, children with flags "ab" and "xR" fire 'R' on node.
    // Leaves and nodes without such a flag return false.
    if (!node.isLeaf()) {
      for(int i=0; i<node.nbOfChild(); i++) {
	String flags = node.childNumber(i).getFlags();
	for(int j=0; j<flags.length(); j++) {
	  char c = flags.charAt(j);
	  if (Character.isUpperCase(c)) {
	    byPassWaitCursor = true;
	    doAction(c, node);
	    return true;
	  }
	}
      }
    }
    return false;
  }
  
  // Evenements des Scrollbar
  public void adjustmentValueChanged(AdjustmentEvent evt) {
    // Scrollbar events before init or while sleeping are ignored. A release only repaints the
    // bars, while any other change commits the text field and redraws with a relayout.
    if (!endInit || sleep) return;
    if (evt.getID() == NewScrollbar.MOUSE_RELEASED) {
      redrawScrollOnScreen();
      return;
    }
    for(int i=0; i<=2; i++) {
      if (evt.getAdjustable() == hscroll[i]) {
	validTextfield();
	update(true, false, true);
      }
      if (evt.getAdjustable() == vscroll[i]) {
	validTextfield();
	update(true, false, true);
      }
    }
  }

  public void keyTyped(KeyEvent evt) {}
    
  /**
   * Routing order: an open window, an edited text field, space, the debug key, copy and paste
   * shortcuts, F5 refresh, select-all, and finally keys stored for handleKey.
   */
  public void keyPressed(KeyEvent evt) {
    if (sleep) return;
    if (myWindow != null) {
      // A key the window does not consume cancels the current action.
      if (!myWindow.keyPressed(evt)) cancelAction();
      return;
    }
    int key = evt.getKeyCode();
    if (txtf != null) {
      // 27 = echap, 10 = entree
      if (key != KeyEvent.VK_ESCAPE && key != KeyEvent.VK_ENTER) {
	txtf.keyPressed(evt);
	update(false, false, false);
      } else {
	if (key == KeyEvent.VK_ENTER) validTextfield();
	else {
	  txtf = null;
	  update(true, false, true);
	}
      }
      return;
    }
    if (key == KeyEvent.VK_SPACE) {
      // Space replays a press at the last pointer position, using the current Shift state.
      myMousePressed(oldX, oldY, evt.isShiftDown(), false, false);
      return;
    }
    // Debug
    if (key == KeyEvent.VK_D) Pack.displayDebug(myPage,myMagic,myName);
      
    // Touche control x ou c
    if ((key == KeyEvent.VK_X || key == KeyEvent.VK_C || key == 24 || key == 3) &&
	(evt.isControlDown() || evt.isMetaDown())) {
      copy();
      return;
    }
    // Touche control v
    if ((key == KeyEvent.VK_V || key == 22) &&
	(evt.isControlDown() || evt.isMetaDown())) {
      paste(arbre.lastClickedNode());
      return;
    }
    // F5
    if (key == KeyEvent.VK_F5) {
      // F5 tries, in this order, the clicked node's own refresh, its father's refresh, and then
      // the node open in the right view when the pointer is there and nothing is clicked. Each
      // refresh must be an uppercase character, and each one empties bufferCopy.
      Tree lastClicked = arbre.lastClickedNode();
      // Le refresh du node lui-même
      if (lastClicked != null && Character.isUpperCase(lastClicked.getRefresh())) {
	bufferCopy = null;
	doAction(lastClicked.getRefresh(), lastClicked.getNodeRefresh());
	return;
      }
      // Un refresh du father marche aussi
      if (lastClicked != null && lastClicked.getFather() != null && Character.isUpperCase(lastClicked.getFather().getRefresh())) {
	bufferCopy = null;
	arbre.unclickLastAll();
	doAction(lastClicked.getFather().getRefresh(), lastClicked.getFather().getNodeRefresh());
	return;
      }
      // Un refresh du node ouvert dans le right
      Tree right = arbre.openRightNode();
      if (whereMouse == 2 && lastClicked == null && right != null && Character.isUpperCase(right.getRefresh())) {
	bufferCopy = null;
	doAction(right.getRefresh(), right.getNodeRefresh());
	return;
      }
    }
    // Ctrl a
    if ((key == KeyEvent.VK_A || key == 1) &&
	(evt.isControlDown() || evt.isMetaDown())) {
      // Va selectionner toutes les feuilles du father
      Tree lastClicked = arbre.lastClickedNode();
      // Select-all needs a typed clicked node. It clicks every child of that node's father, so the
      // selection is the whole sibling list.
      if (lastClicked != null && lastClicked.hasType()) {
	arbre.unclickAll();
	lastBeforeShift = null;
	for(int i=0; i<lastClicked.getFather().nbOfChild(); i++)
	  lastClicked.getFather().childNumber(i).click();
	updateNamesDrag();
	update(true, true, true);
      }
      return;
    }
    // Other keys, such as scrolling and arrows, are stored and take effect in handleKey() during
    // the update() called here.
    if (whereMouse != -1 && key != KeyEvent.VK_SPACE) {
      keyPressed = key;
      update(false, false, true);
    }
  }

  public void keyReleased(KeyEvent evt) {
    // Releasing any key clears the stored key, so one press gives at most one step per update.
    keyPressed = NoKeyPressed;
  }
  
  // Copie les noeuds selectionnes dans le buffer
  protected void copy() {
    // Needs a typed clicked node. bufferCopy then receives every clicked node, with the wait
    // cursor shown during the collection.
    Tree node = arbre.lastClickedNode();
    if (node == null || !node.hasType()) return;
    Cursor memCurs = getMyJdkCursor();
    setMyCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    bufferCopy = new Vector();
    arbre.clickedNodes(bufferCopy);
    resetMyJdkCursor();
    setMyCursor(memCurs);
  }

  /**
   * Highlights node in inverse video when namesDrag may be dropped on it, and removes the
   * highlight from the previous target. It returns true when a highlight was turned on or off, so
   * the caller knows to relayout.
   */
  protected boolean checkPaste(Tree node) {
    // Faut-il changer le invVideoTree ?
    boolean change = false;
    if (invVideoTree != node) {
      if (invVideoTree != null) {
	invVideoTree.setInvVideo(false);
	change = true;
      }
      invVideoTree=null;
      if (node != null && move(node, false, Paste_CheckCopy)) {
	invVideoTree = node;
	node.setInvVideo(true);
	change = true;
      }
    }
    return change;
  }

  /**
   * Pastes bufferCopy into node; undoing=true skips recording a new undo entry.
   */
  protected boolean paste(Tree node) {
    return paste(node, false);
  }
  
  protected boolean paste(Tree node, boolean undoing) {
    return move(node, undoing, Paste_DoBuffer);
  }

  /**
   * Drops the dragged selection (namesDrag) into node.
   */
  protected boolean drop(Tree node) {
    return drop(node, false);
  }
  
  protected boolean drop(Tree node, boolean undoing) {
    return move(node, undoing, Paste_DoCopy);
  }

  // Si on peut ou pas, dest = noeud où on va déposer la copy
  protected boolean move(Tree dest, boolean undoing, int where) {
    // Présence nécessaire du buffer
    Vector buffer = bufferCopy;
    // A move is refused when the destination is the buffer's current father, when it is a leaf, or
    // when the first buffered node's type differs from dest.getChildType(). Only the first element
    // is checked for type and father.
    if (where == Paste_CheckCopy || where == Paste_DoCopy) buffer = namesDrag;
    // Refuses the move when there is no destination or buffer, when the destination is a leaf, or
    // when the destination is the buffer's current father. The buffer's size is checked before
    // its first element is read.
    if (dest == null || buffer == null || buffer.size() == 0 ||
	dest == ((Tree)buffer.elementAt(0)).getFather() || dest.isLeaf()) return false;
    // Si le buffer n'a pas le bon type, peut pas être copy/paste
    if (!((Tree)buffer.elementAt(0)).getType().equals(dest.getChildType())) return false;
    // Check modes stop here with true, so checkPaste can test a target without changing anything.
    if (where == Paste_DoBuffer || where == Paste_DoCopy)
      doMove(dest, undoing, buffer);
    return true;
  }

  /**
   * These clipboard methods only act while a text field is open, and they forward to it.
   */
  public void copyClipboard() {
    if (!endInit || sleep || txtf == null) return;
    txtf.copyClipboard();
  }
  
  public void cutClipboard() {
    if (!endInit || sleep || txtf == null) return;
    txtf.cutClipboard();
    update(false, false, false);
    notifyRepaintListener();
  }
  
  public void pasteClipboard(String format,double value,String type, Object source) {
    if (!endInit || sleep || txtf == null) return;
    txtf.pasteClipboard(format,value,type,source);
    update(false, false, false);
    notifyRepaintListener();
  }

  public String getWindowsClipboard() {
    if (!endInit || sleep || txtf == null) return null;
    return txtf.getWindowsClipboard();
  }

  public  boolean pasteWindowsClipboard(String format) {
    if (!endInit || sleep || txtf == null) return false;
    boolean result = txtf.pasteWindowsClipboard(format);
    update(false, false, false);
    notifyRepaintListener();
    return result;
  }

  /**
   * Builds "paste[T[D[cut[S1[S2[" from the buffered type T, the destination path D and each source
   * path Si, then runs the tag_paste command. undo() parses this same string to move the nodes
   * back.
   */
  protected void doMove(Tree node, boolean undoing, Vector buffer) {
    String param = "paste["+((Tree)buffer.elementAt(0)).getType()+"["+node.getArbo()+"[cut[";
    for(int i=0; i<buffer.size(); i++)
      param += ((Tree)buffer.elementAt(i)).getArbo()+"[";
    // A replayed undo must not push a new entry, or undo would undo itself.
    if (!undoing) {
      setUndo(Undo_Paste, param, null);
      setUndoScroll();
    }
    lastBufferMove = buffer;
    lastDestMove = node;
    // tag_paste must hold "tag,eval" like every other action command.
    String tagPaste = getParameter("tag_paste");
    if (tagPaste == null)
      {System.err.println("Selector: tag_paste not found"); return;}
    doAction(tagPaste, param);
  }
  
  // Return true si l'update est utile (ie si le keyboard à effectuer quelque chose)
  public boolean handleKey() {
    // Scroll keys act on the view under the pointer. maxY is the tree height plus two top borders
    // minus the panel height, and stays 0 when the bar is hidden. For example, height 400,
    // borderTop 20 and panel 300 give maxY 140.
    Pack.setTimeOut(myPage, myMagic, myName, myCache);
    if (sleep) return false;
    int maxX=0, minY=0, maxY=0;
    boolean upd = false;
    if (whereMouse != -1 && keyPressed != NoKeyPressed) {
      if (hscroll[whereMouse].isVisible())
	maxX = arbre.width[whereMouse]-panelInt[whereMouse].size().width + borderTop[whereMouse];
      if (vscroll[whereMouse].isVisible())
	maxY = arbre.height[whereMouse]+2*borderTop[whereMouse]-panelInt[whereMouse].size().height;
      int vValue = vscroll[whereMouse].getValue();
      int hValue = hscroll[whereMouse].getValue();
      switch (keyPressed) {
      // Page moves keep three rows of overlap: a 300 px panel moves by 300-3*20 = 240. Each case
      // pairs a named key with a second raw code.
      case KeyEvent.VK_PAGE_UP: case 105:
	vscroll[whereMouse].setValue(vscroll[whereMouse].getValue()-(panelInt[whereMouse].size().height-3*ELEMENTH));
	upd = true;
	break;
      case KeyEvent.VK_PAGE_DOWN: case 99:
	vscroll[whereMouse].setValue(vscroll[whereMouse].getValue()+(panelInt[whereMouse].size().height-3*ELEMENTH));
	upd = true;
	break;
      case KeyEvent.VK_END: case 97:
	vscroll[whereMouse].setValue(maxY);
	upd = true;
	break;
      case KeyEvent.VK_HOME: case 103:
	vscroll[whereMouse].setValue(minY);
	upd = true;
	break;
      case 37: case 100:
	hscroll[whereMouse].setValue(hscroll[whereMouse].getValue()-ELEMENTW);
	upd = true;
	break;
      case 39: case 102:
	hscroll[whereMouse].setValue(hscroll[whereMouse].getValue()+ELEMENTW);
	upd = true;
	break;
      }
      // If the scrollbar clamped the value and nothing moved, no relayout is requested.
      if (vValue == vscroll[whereMouse].getValue() &&
	  hValue == hscroll[whereMouse].getValue()) upd = false;
    }
    
    // Les fleches haut bas
    if (lastViewDown != -1 && keyPressed != NoKeyPressed) {
      Tree newElem = null;
      switch (keyPressed) {
      case KeyEvent.VK_UP: case 104:
	newElem = arbre.openPrev(lastViewDown);
	break;
      case KeyEvent.VK_DOWN: case 98:
	newElem = arbre.openNext(lastViewDown);
	break;
      }
      if (newElem != null) {
	// If the old selection was shown in the right view, the new non-leaf node is opened there too,
	// so the right view follows the keyboard.
	if (arbre.lastClickedNode().isOpenRight() && !newElem.isLeaf())
	  newElem.openRight();
	arbre.unclickAll();
	newElem.click();
	updateNamesDrag();
	changeButtonsStatus(true);
	centerView(lastViewDown);
	// Only navigation in the left view fires the new node's uppercase child actions, matching the
	// behaviour of clicks in view 1.
	if (lastViewDown == 1) doUpperFlags(newElem);
	upd = true;
      }
    }
    
    // The key is consumed whether or not it did anything.
    keyPressed = NoKeyPressed;
    return upd;
  }

  /**
   * Scrolls the view so that the last clicked row is visible. A row above the window is placed 2
   * px from the top, and a row below is aligned to the bottom with a border. For example, a panel
   * 300, border 20, row at 350 and value 0 give y = 350-300+20 = 70, which is then clamped to
   * 0..maxY.
   */
  protected void centerView(int view) {
    if (view == -1) return;     // Sécurité
    int positionOfClick = arbre.yLastClick(view);
    if (positionOfClick < 0) return;
    int h = 0;
    if (hscroll[view].isVisible()) h = hscroll[view].size().height;
    int vBegin = vscroll[view].getValue();
    int vEnd = vBegin + (panelInt[view].size().height - h);
    int y = vscroll[view].getValue();
    // Le node sélectionné est-il visible ?
    int ic = borderTop[view]; // begin border
    int maxY = 0; // 0 si !visible, la dernière valeur sinon
    if (vscroll[view].isVisible()) {
      maxY = arbre.height[view]+2*ic-(panelInt[view].size().height - h);
    }
    if (positionOfClick-2 < vBegin) y = positionOfClick-2;
    if (positionOfClick+ic > vEnd)
      y = positionOfClick-(panelInt[view].size().height - h)+ic;
    if (y < 0) y = 0;
    if (y > maxY) y = maxY;
    // On ne fait rien si la valeur n'a pas changée (surtout pour ne pas faire
    // clignoter le scroll)
    if (y != vscroll[view].getValue())
      vscroll[view].setValue(y);
  }

  // Invoquer par l'UI sur une action globale
  protected void doAction(char action, Tree node) {
    // Looks up tag_<action>, falling back to defaultTag, and passes the node's path. With several
    // siblings selected and an upgrade_<action> parameter, it fires the upgraded action instead,
    // with the father's path, a '[' and the comma-separated labels; father P and labels a and b
    // give "P[a,b".
    if (sleep) return;
    String tag = getParameter("tag_"+action);
    if (tag == null) tag = (String) defaultTag.get(""+action);
    if (tag == null) {System.err.println("In Selector.Java ("+myName+"): action "+action+" not found"); return;}
    String param = "";
    if (node != null) {
      param = node.getArbo();
      Tree father = node.getFather();
      if (father == null) {father=node;}
      // En multiselection, l'action upgrade recoit la liste des noeuds selectionnes
      String actionUpgrade = getParameter("upgrade_"+action);
      Vector selected = new Vector();
      father.clickedNodes(selected);
      if (father != null && selected.size() > 1 && actionUpgrade != null) {
	tag = getParameter("tag_"+actionUpgrade);
	if (tag == null) tag = (String) defaultTag.get(""+actionUpgrade);
	if (tag == null)
	  {System.err.println("In Selector.Java ("+myName+"): action "+actionUpgrade+" not found"); return;}
	String list = father.getArbo()+"[";
	for(int i=0; i<selected.size(); i++)
	  list += ((Tree)selected.elementAt(i)).getLabel()+",";
	param = list.substring(0, list.length()-1);
      }
    }
    doAction(tag, param);
  }

  protected void doAction(String tagCommand, String node) {
    // tagCommand must contain a comma: the text before it is the tag, and the text after it is the
    // expression given to Parser. The tag and parameter are kept for the next submit request.
    String tag  = tagCommand.substring(0, tagCommand.indexOf(","));
    String eval = tagCommand.substring(tagCommand.indexOf(",")+1);
    nameParamSubmit=new String(myName+"_"+tag);
    paramSubmit = node;
    Parser.eval(myPage,myMagic,myName,eval);
  }
  
  public String getMagic() {
    return myMagic;
  }

  public String getPage() {
    return myPage;
  }
  
  // Boutons
  public void actionButton(SimpleButton source) {
    // Ignored until init sets clickOk. In normal mode the button's character fires on the clicked
    // node. In multi mode, the first flag in the button's list that the node has fires; with no
    // match, a single-flag list still fires, even with no clicked node.
    if (!clickOk) return;
    int i=0;
    while(i<buttonButton.length && source != buttonButton[i]) i++;
    if (i<buttonButton.length) {
      validTextfield();
      if (!modeMultiFlags) {
	doAction(buttonFlag[i], arbre.clickedNode());
      } else {
	String listFlags = (String) buttonToFlag.get(""+buttonFlag[i]);
	// Doit trouver le bon node ou se faire trouver par defaut
	Tree node = arbre.clickedNode();
	int j=0;
	boolean ok = false;
	while(j<listFlags.length() && !ok) {
	  char flag = listFlags.charAt(j++);
	  if (node != null && node.getFlags().indexOf(flag) != -1) {
	    ok = true;
	    doAction(flag, node);
	  }
	}
	if (!ok && listFlags.length() == 1)
	  doAction(listFlags.charAt(0), node);
      }
    }
  }

  ///////////////////////////////// GRAPHICS ///////////////////////////////

  public void paint(Graphics g) {
    // Repaints reuse the existing buffers unless one is missing; only a relayout redraws the tree.
    update(false,false,true);
  }

  public void update(Graphics g) {
    paint(g);
  }
  
  public void run() {
    // Guards initialize() so that it runs only on the thread started by init().
    if (Thread.currentThread() == initThread) initialize();
  }

  /**
   * Draws the localized wait text centred in the component while init is still running. The clear
   * happens only on the first call.
   */
  public void pleaseWait() {
    Pack.addDebug(myPage,myMagic,myName,"please wait");
    String pleaseWait = Text.getText().readHashtable("pleasewait");
    Graphics g = getGraphics();
    setBackground(Color.white);
    if (firstTime) g.clearRect(0, 0, size().width, size().height);
    firstTime = false;
    g.setColor(Color.black);
    g.setFont(fnt);
    g.drawString(pleaseWait,(size().width - getGraphics().getFontMetrics().stringWidth(pleaseWait)) / 2,(size().height - getGraphics().getFontMetrics().getHeight()) / 2);
  }
  
  public void initColors() {
    // Each colour comes from a parameter, with the given default when the parameter is absent.
    colorLink=getColorParameter("linkColor",Color.blue);
    colorWrite=getColorParameter("writeColor",Color.black);
    colorLine=getColorParameter("lineColor",Color.lightGray);
    colorBack=getColorParameter("backColor",Color.white);
    leftColorBack=getColorParameter("leftBackColor",Color.black);
    colorScroll=getColorParameter("scrollColor",Color.lightGray);
    colorButton=getColorParameter("buttonColor",Color.lightGray);
    leftColorButton=getColorParameter("leftButtonColor",Color.gray);
    colorInvVideo=getColorParameter("colorInvVideo",Color.blue.darker());
    dragColor=getColorParameter("dragColor",Color.darkGray);
    dragColorMulti=getColorParameter("dragColorMulti",Color.lightGray);
  }

  /**
   * Rebuilds the buttons after a language change, so that labels are read again from the tag
   * parameters.
   */
  public void reinitButtonPanel() {
    buttonPanel.removeAll();
    leftButtonPanel.removeAll();
    addButtonsToButtonPanel();
  }
  
  // Ajout des actions
  public void addButtonsToButtonPanel() {
    Pack.addDebug(myPage,myMagic,myName,"begin add buttons");
    String flags, tag;
    String flagsMulti;
    String listFlags; // Toute la liste des flags
    int nbOfButton = 0, nbOfFlags = 0;
    Vector buttonList = new Vector(), leftButtonList = new Vector(), flagsList = new Vector();
    String leftFlags = getParameter("leftButtons");
    String rightFlags = getParameter("orderButtons");
    // Sur les boutons multiples
    flagsMulti = getParameter("orderButtonsMulti");
    String leftFlagsMulti = getParameter("leftButtonsMulti");
    String startTag;
    // In multi mode the labels come from buttons_<char> parameters, and the text after the comma
    // lists the node flags the button can fire.
    if (flagsMulti != null) {
      modeMultiFlags = true;
      startTag = "buttons_";
      listFlags = flagsMulti;
      nbOfFlags = listFlags.length();
      if (leftFlagsMulti != null) listFlags+=leftFlagsMulti;
    } else {
      modeMultiFlags = false;
      startTag = "tag_";
      listFlags = rightFlags;
      if (rightFlags != null) nbOfFlags = rightFlags.length();
      if (leftFlags != null) {
	if (rightFlags == null) listFlags = leftFlags;
	else listFlags += leftFlags;
      }
      // Without either ordering parameter, one button is made for each flag present in the tree.
      if (listFlags == null) listFlags = existingFlags;
    }
    buttonToFlag = new Hashtable();
    permButtons = getParameter("permanentButtons");
    if (permButtons == null) permButtons = ""; 
    // Cree les buttons dans buttonList/leftButtonList et les flags dans flagsList
    for(int i=0; i<listFlags.length(); i++) {
      Vector currentButtonList;
      if (i<nbOfFlags) currentButtonList = buttonList;
      else currentButtonList = leftButtonList;
      char charFlag = listFlags.charAt(i);
      if (charFlag=='/') currentButtonList.addElement(null);
      else {
	tag=getParameter(startTag+charFlag);
	boolean defaultGotten = false;
	if (tag == null) {
	  tag=(String)defaultTag.get(""+charFlag);
	  defaultGotten = true;
	}
	// A character without a tag gets no button, so nbOfButton can be smaller than the number of
	// characters.
	if (tag == null) {System.err.println("In Selector.Java ("+myName+"): "+startTag+charFlag+" not found"); }
	else {
	  flags = tag.substring(0,tag.indexOf(","));
	  currentButtonList.addElement(new SimpleButton(flags,-1,this,8));
	  flagsList.addElement(new Character(charFlag));
	  if (modeMultiFlags) {
	    // A default tag maps the button to its own character, because the default command text is
	    // not a flag list.
	    if (!defaultGotten)
	      buttonToFlag.put(""+charFlag, tag.substring(tag.indexOf(",")+1));
	    else
	      buttonToFlag.put(""+charFlag, ""+charFlag);
	  }
	  nbOfButton++;
	}	
      }
    }
    // Sized to the buttons actually created; both arrays are filled below in the same order as
    // flagsList.
    buttonButton = new SimpleButton[nbOfButton];
    buttonFlag = new char[nbOfButton];

    int buttonIndex=0;
    // Place les boutons à la suite sur buttonPanel
    int pos = spc_button+1;
    for(int i=0; i<buttonList.size(); i++) {
      SimpleButton b = ((SimpleButton)buttonList.elementAt(i));
      if (b != null) {
	b.enable(false);
	buttonPanel.add(b);
	b.reshape(pos, spc_button, buttonSizeW, buttonSizeH);
	pos+=buttonSizeW+spc_button;
	// flagsList and the button arrays use the same index buttonIndex, and the bottom-panel buttons come
	// first, matching the order they were added.
	buttonFlag[buttonIndex] = ((Character)flagsList.elementAt(buttonIndex)).charValue();
	buttonButton[buttonIndex] = b;
	buttonIndex++;
      } else
	pos+=spc_group;
    }
    // Place les boutons à la suite sur leftButtonPanel
     pos = spc_button;
    // Left buttons are stacked top to bottom with buttonSizeH+spc_button-2 steps, continuing the
    // shared buttonIndex after the bottom row.
    if (leftButtonList != null && leftButtonList.size() != 0) {
      for(int i=0; i<leftButtonList.size(); i++) {
	SimpleButton b = ((SimpleButton)leftButtonList.elementAt(i));
	if (b != null) {
	  b.enable(false);
	  leftButtonPanel.add(b);
	  b.reshape(spc_button+1, pos, buttonSizeW, buttonSizeH);
	  pos+=buttonSizeH+spc_button-2;
	  buttonFlag[buttonIndex] = ((Character)flagsList.elementAt(buttonIndex)).charValue();
	  buttonButton[buttonIndex] = b;
	  buttonIndex++;
	} else
	  pos+=spc_group;
      }
    }
  }

  /**
   * Creates the three views with hidden scrollbars that report to this object, puts views 1 and 2
   * side by side in panelNew, and builds the button panels, the cards and the optional menu bar.
   * It needs borderTop, so initialize() calls it after setting the borders.
   */
  public void initViews() {
    // Bouton changement de vue, le fond
    button_cv = createImage(SIZE_BUTTON_CV, SIZE_BUTTON_CV);
    Graphics g = button_cv.getGraphics();
    g.setColor(colorLine);
    g.fillRect(0, 0, SIZE_BUTTON_CV, SIZE_BUTTON_CV);
    g.setColor(colorWrite);
    g.drawLine(2, SIZE_BUTTON_CV/2, SIZE_BUTTON_CV - 3, SIZE_BUTTON_CV/2);
    g.drawLine(SIZE_BUTTON_CV/2, 2, SIZE_BUTTON_CV/2, SIZE_BUTTON_CV - 3);

    // Rajoute les panelInt et leurs scrollbars
    hscroll = new NewScrollbar[3];
    vscroll = new NewScrollbar[3];
    panelInt = new PanelInt[3];
    for(int i=0; i<=2; i++) {
      panelInt[i] = new PanelInt(this,i);
      panelInt[i].setLayout(null);
      hscroll[i] = new NewScrollbar(panelInt[i], NewScrollbar.BOTTOM,myPage,myMagic,myName+"_h_"+i,myCache);
      vscroll[i] = new NewScrollbar(panelInt[i], NewScrollbar.RIGHT,myPage,myMagic,myName+"_v_"+i,myCache);
      // On cache les scrollbars
      hscroll[i].show(false);
      vscroll[i].show(false);
      hscroll[i].addAdjustmentListener(this);
      vscroll[i].addAdjustmentListener(this);
    }
    panelTree=panelInt[0];
    // Panel qui contient les deux vues et l'espace entre les deux
    panelNew = new PanelApplet();
    panelNew.setLayout(new GridBagLayout());
    // Rapport de largeur entre la vue de droite et celle de gauche
    float ratio = Float.valueOf(Parameters.getParameter(this, "leftSide","1.5")).floatValue();
    Float mSize = (Float)Pack.getMemory(myPage,myMagic,myName+"ratio");
    if (mSize != null) ratio = mSize.floatValue();
    constrain(panelNew, panelInt[1], 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER,1,1,0,0,0,SpaceBetweenWindows);
    constrain(panelNew, panelInt[2], 1, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, ratio, 1);
    
    // Construit le panel contenant les boutons
    buttonPanel = new Panel();
    buttonPanel.setLayout(null);
    // Buttons list à gauche, son contenu est ajouté dans addButtonsToButtonPanel
    leftButtonPanelExt = new PanelExt(this);
    leftButtonPanelExt.setLayout(new GridBagLayout());
    leftButtonPanel = new Panel();
    leftButtonPanel.setLayout(null);
    constrain(leftButtonPanelExt, leftButtonPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER,1,1,0,1,0,0);
    buttonSizeH = Integer.parseInt(Parameters.getParameter(this, "buttonHeight", "40"));
    buttonSizeW = Integer.parseInt(Parameters.getParameter(this, "buttonWidth", "40"));
    // Les tailles des panels contenants les boutons
    buttonPanel.resize(size().width, buttonSizeH+spc_button*2);
    leftButtonPanelExt.resize(buttonSizeW+spc_button*2+2, size().height-buttonPanel.size().height);
    leftButtonPanel.resize(buttonSizeW+spc_button*2+1, size().height-buttonPanel.size().height);

    // Construit le panel contenant les 2 cartes
    setLayout(new BorderLayout(0, 0));
    cards = new Panel();
    cards.setLayout(new CardLayout());
    cards.add(nameTree, panelTree);
    cards.add(nameNew, panelNew);
    // Picks the initial card from represent; changeRepresentation later flips between the two
    // cards.
    if (represent == 1)
      ((CardLayout)cards.getLayout()).show(cards, nameNew);
    else
      ((CardLayout)cards.getLayout()).show(cards, nameTree);
    add("Center", cards);
    if (displayBottomPanel()) add("South", buttonPanel);

    String leftFlags =getParameter("leftButtons");
    String leftFlagsMulti = getParameter("leftButtonsMulti");
    // Multiflags
    String flagsMulti = getParameter("orderButtonsMulti");
        
    // The left button column is shown only when left buttons exist for the active mode:
    // leftButtons without multi mode, or leftButtonsMulti with it.
    if (flagsMulti == null && (leftFlags != null && leftFlags.length() != 0) ||
	(flagsMulti != null && leftFlagsMulti != null && leftFlagsMulti.length() != 0)) 
      add("West", leftButtonPanelExt);
    String menus = getParameter("menubar");
    // The menu bar sits in view 0, so that view's content is pushed down by its height.
    if (menus != null) {
      menubar = new Menubar(this,0,menus,myPage,myMagic,myName,myCache);
      // decale le contenu de la vue vers le bas
      borderTop[0] += menubar.getHeight();
    }
  }
  
  /**
   * Validates every panel, so the sizes read by update() and showScrollbars are current.
   */
  public void allValidate() {
    validate();
    buttonPanel.validate();
    leftButtonPanelExt.validate();
    leftButtonPanel.validate();
    panelNew.validate();
    for(int i=0; i<=2; i++)
      panelInt[i].validate();
  }

  /**
   * Parses the _tree parameter into arbre and keeps the flags seen, which serve as the default
   * button list.
   */
  public void loadTree() {
    MyTokenizer t = new MyTokenizer(getParameter("_tree"));
    arbre = t.parse(this);
    existingFlags = t.getFlags();
  }

  /**
   * Font metrics may not be ready yet. An exception causes a wait of 500 ms, for up to 5 tries,
   * before element widths are computed.
   */
  public void initializeTree() {
    update(false,false,false);
    // Attendre que getFontMetrics fonctionne
    boolean loop = true;
    int nbOfTestFont = 5;
    while(loop && nbOfTestFont > 0) {
      loop = false;
      nbOfTestFont--;
      try {
	if (getGraphics().getFontMetrics().
	    stringWidth(" !#$%&\'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[]^_`abcdefghijklmnopqrstuvwxyz{|}~")==0) {
	  System.err.println("Pb with FontMetrics");
	}
      } catch (Exception e) {
	loop = true;
	System.err.println("Wait for FontMetrics in selector");
	try {
	  Thread.currentThread().sleep(500);
	} catch (Exception e2) {}
      }
    }
    arbre.initImages();
    arbre.computeLength();
    // Selections des noeuds pour l'affichage initial
    String select = getParameter("tree-select");
    if (select != null && !select.equals("")) {
      arbre.getEntry(select, true);
      arbre.recompute();
      Tree father = arbre.openRightNode();
      if (father != null) doUpperFlags(father);
      lastBeforeShift = arbre.lastClickedNode();   
    }
    // Ouverture des noeuds pour l'affichage en 1 vue
    String open = getParameter("tree-open");
    if (open != null && !open.equals("")) {
      arbre.getEntry(open, true);
      arbre.recompute();
      lastBeforeShift = arbre.lastClickedNode();   
    }
  }

  // Lance par le thread d'init
  public void initialize() {
    // Order matters here: default tags before buttons, the font before the tree widths, borders
    // before initViews, and endInit before a pending selectTree. The undo arrays and scroll values
    // come before okToPaint allows the first real update.
    keyPressed = NoKeyPressed;
    images = new DefineImage(this);
    defaultTag = new Hashtable(2);
    defaultTag.put("(","undo, "+myPage+"."+myName+".undo()");
    defaultTag.put(")","openall, "+myPage+"."+myName+".openall()");
    getParent();
    initColors();

    String property=getParameter("readOnly");
    if (property != null && property.equals("true")) {readOnly = true;}


    // Small applets, under 200 px high, get an 11 pt font instead of 12 pt.
    if (fnt == null) {
      if (size().height >= 200)
	fnt = new Font(Pack.defaultFont,Font.PLAIN,12);
      else
	fnt = new Font(Pack.defaultFont,Font.PLAIN,11);
      setFont(fnt);
    }

    loadTree();
    arbre.open();
    initializeTree();
    represent = 1;
    String head = getParameter("view");
    // Only view=0 selects the single view; a missing or other value gives two views.
    if (head != null && Integer.parseInt(head) == 0)
      represent = 0;
    displayChangeView = getParameter("displayChangeView") == null || !getParameter("displayChangeView").equals("false");
    // Position des boîtes
    borderLeft = ELEMENTH;
    String borderLeftStr = getParameter("borderLeft");
    if (borderLeftStr != null) borderLeft = Integer.parseInt(borderLeftStr);
    borderTop = new int[3];
    for(int i=0; i<=2; i++) {
      // The right view reserves SIZE_BUTTON_CV+4 = 15 extra pixels for its top strip, so its
      // default border is 35 against 20. Each border can be overridden by borderTop_<i>.
      borderTop[i] = ELEMENTH+(i==2 ? +SIZE_BUTTON_CV+4:0);
      String borderTopStr = getParameter("borderTop_"+i);
      if (borderTopStr != null) borderTop[i] = Integer.parseInt(borderTopStr);
    }
    // Difference entre les représentations
    displaySelected = (getParameter("displaySelected") == null || !getParameter("displaySelected").equals("false"));
    boxBeforeFolder = (getParameter("boxBeforeFolder") != null && getParameter("boxBeforeFolder").equals("true"));
    isHomework = Parameters.getParameter(this,"homework",false);
    hideRoot = Parameters.getParameter(this,"hideRoot",false);
    initViews();
    allValidate();
    offDim = new Dimension[3];
    offImage = new Image[3];
    offGraphics= new Graphics[3];
    clickOk = true;
    endInit = true;
    namesDrag = new Vector();
    // Applies a selectTree message that arrived before init finished.
    if (selectTreeString != null) {
      selectTree(selectTreeString);
      selectTreeString = null;
    }
    undoCpt = 0;
    undoMem = 0;
    undoOpenAll = false;
    undoAction = new int[undoMaxIndex];
    undoScroll = new int[undoMaxIndex][3];
    undoParam1 = new String[undoMaxIndex];
    undoParam2 = new String[undoMaxIndex];
    whereMouse = 1;
    vscrollValue = new int[3];
    vscrollValueInit = new int[3];

    // Repositionne les scrolls sur les derniers clicks
    int pos0 = arbre.yLastClick(0);
    if (pos0 > 0) {
      vscrollValue[0] = pos0 - panelInt[0].size().height /2 + 2*borderTop[0];
    }
    if (vscrollValue[0] < borderTop[0]) vscrollValue[0] = 0;
    int pos1 = arbre.yOpenRight();
    if (pos1 > 0) {
      vscrollValue[1] = pos1 - panelInt[1].size().height /2 + 2*borderTop[1];
    }
    if (vscrollValue[1] < borderTop[1]) vscrollValue[1] = 0;
    int pos2 = arbre.yLastClick(2);
    if (pos2 > 0) {
      vscrollValue[2] = pos2 - panelInt[2].size().height /2 + 2*borderTop[2];
    }
    if (vscrollValue[2] < borderTop[2]) vscrollValue[2] = 0;
    for(int i=0; i<2; i++) vscrollValueInit[i] = vscrollValue[i];
    showStatus("");
    setMyCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	
    panelNew.addMouseMotionListener(this);
    panelNew.addMouseListener(this);
    okToPaint = true;
    update(true, true, true);

    repaint();
    // editRoot=true opens a text field on the root name at once, offset by one indent.
    String autoEdit = getParameter("editRoot");
    if (autoEdit != null && autoEdit.equals("true")) {
      createTextField(arbre,represent,ELEMENTW);
      update(true, true, true);
      repaint();
    }
    // les notes automatiquement ouvertes
    autoEdit = getParameter("editCurrent");
    // editCurrent=true opens a text field on the current node after the first paint.
    if (autoEdit != null && autoEdit.equals("true")) {
      createTextField(lastBeforeShift,represent,0);
      update(true, true, true);
      repaint();
    }
    // Stops the init thread itself; the initialization is complete at this point.
    initThread.stop();
  }

  //////////   UPDATE   ////////////

  // Repeint les scrolls a l'ecran et dans les images
  protected void redrawScrollOnScreen(){
    // Paints the scrollbars both on screen and into the buffers, so the next copy of a buffer does
    // not erase them.
    for(int i=0; i<=represent*2; i++) {
      hscroll[i].paint(panelInt[i].getGraphics());
      vscroll[i].paint(panelInt[i].getGraphics());
      hscroll[i].paint(offGraphics[i]);
      vscroll[i].paint(offGraphics[i]);
    }
  }
    
  // Affiche et positionne les scrollbars d'une vue
  public void showScrollbars(int part) {
    // hx and hy are how far the tree overflows the panel. Example: width 500 in a 400 panel gives
    // hx 100, and the bar is shown; a horizontal overflow under ELEMENTW is ignored when nothing
    // overflows vertically.
    int hx = arbre.width[part]-panelInt[part].size().width,
      hy = arbre.height[part]+ borderTop[part] -panelInt[part].size().height; 
    if (hx < ELEMENTW && hy <= 0) hx = 0;
    if (hx > 1) {
      // A visible horizontal bar covers one row, so the vertical overflow grows by ELEMENTH.
      hy += ELEMENTH;
      hscroll[part].setValues(hscroll[part].getValue(),panelInt[part].size().width,0,arbre.width[part]);
      hscroll[part].setPageIncrement(panelInt[part].size().width-ELEMENTH*2);
      hscroll[part].setLineIncrement(ELEMENTH*2);
      hscroll[part].show(true);
    } else {
      hscroll[part].setValue(0);
      hscroll[part].show(false);
    }      
    if (hy > 1) {
      vscroll[part].setValues(vscroll[part].getValue(),panelInt[part].size().height,0,arbre.height[part]+ borderTop[part]*2);
      vscroll[part].setPageIncrement(panelInt[part].size().height-ELEMENTH);
      vscroll[part].setLineIncrement(ELEMENTH);
      vscroll[part].show(true);
      // Repositionne sur la valeur memorisee
      if (vscrollValue[part] != 0)
	vscroll[part].setValue(vscrollValue[part]);
      vscrollValue[part] = 0;
    } else {
      vscroll[part].setValue(0);
      vscroll[part].show(false);
    }
    // The vertical bar starts below the change-view button or the menu bar; with both present, the
    // menu bar height is used.
    int incY = 0;
    if (part == 0 && displayChangeView) incY = SIZE_BUTTON_CV+1;
    if (part == 0 && menubar != null) incY = menubar.getHeight();
    if (part == 2) incY = SIZE_BUTTON_CV+3;
    hscroll[part].setLocation(1,panelInt[part].size().height-hscroll[part].size().height-1);
    hscroll[part].resize(panelInt[part].size().width-(vscroll[part].isVisible() ? vscroll[part].size().width : 0)-2,
			 hscroll[part].size().height);
    vscroll[part].setLocation(panelInt[part].size().width - vscroll[part].size().width - 1, 1+incY);
    vscroll[part].resize(vscroll[part].size().width,
			 panelInt[part].size().height-incY-(hscroll[part].isVisible() ? hscroll[part].size().height : 0) -2);
  }

  /**
   * Pipeline: first-paint setup, key scrolling, tree relayout, then for each shown view the
   * scrollbars, the redraw into the buffer, the overlays and the copy to screen, followed by the
   * separator and the hover highlight.
   */
  public void update(boolean relayout, boolean updateScroll, boolean updateInvVideo) {
    if (!endInit) {pleaseWait(); return;}
    if (!okToPaint) return;
    needForceRepaint = false;
    // 1ere fois
    if (firstPaint) {
      firstPaint = false;
      setColor();
      Graphics g = buttonPanel.getGraphics();
      if (g != null) {
	g.setColor(colorButton);
	g.fillRect(0, 0, size().width, buttonPanel.size().height);
      }
      g = leftButtonPanel.getGraphics();
      if (g != null) {
	g.setColor(leftColorButton);
	g.fillRect(0, 0, leftButtonPanel.size().width, size().height);
      }
      addButtonsToButtonPanel();
      changeButtonsStatus(true);
      relayout = true;
      updateScroll = true;
    }
    // A key that moved a scrollbar forces both a relayout and a scrollbar refresh.
    boolean keyHandled = handleKey();
    relayout |= keyHandled;
    updateScroll |= keyHandled;
    if (relayout) {
      arbre.recompute();
      arbre.undisplayAll();
    }
    // represent 0 loops over view 0 only, and represent 1 over views 1 and 2.
    for(int v=represent; v<=represent*2; v++){
      if (updateScroll) showScrollbars(v);
      // Without a relayout, an existing buffer is copied as it is, which keeps hover repaints
      // cheap.
      if (relayout || offGraphics[v] == null) {
	// The buffer is one indent wider than the panel or the tree, whichever is larger. A 400 px
	// panel showing a 520 px tree gives 20+520 = 540.
	if (offGraphics[v] == null ||
	    offDim[v].width != ELEMENTW + Math.max(panelInt[v].size().width,arbre.maxWidth[v]) ||
	    offDim[v].height != panelInt[v].size().height) {
	  offDim[v] = new
	    Dimension(ELEMENTW + Math.max(panelInt[v].size().width, arbre.maxWidth[v]),
		      panelInt[v].size().height);
	  offImage[v] = createImage(offDim[v].width, offDim[v].height);
	  offGraphics[v] = offImage[v].getGraphics();
	  offGraphics[v].setFont(fnt);
	}
	offGraphics[v].setColor(panelInt[v].getBackground());
	offGraphics[v].fillRect(0, 0, offDim[v].width, offDim[v].height);
	// Scroll values shift the tree's origin; the clip height leaves out the horizontal bar.
	arbre.paint(offGraphics[v], borderLeft - hscroll[v].getValue(),
		    borderTop[v] - vscroll[v].getValue(), 0,
		    panelInt[v].size().height-
		    (hscroll[v].isVisible() ? hscroll[v].size().height : 0), v);
	offGraphics[v].setColor(colorLine);
	offGraphics[v].drawRect(0, 0, panelInt[v].size().width - 1,
				panelInt[v].size().height - 1);
	// Le coin entre les scrolls en permanence non colore
	if (hscroll[v].isVisible() && vscroll[v].isVisible()) {
	  offGraphics[v].setColor(panelInt[v].getBackground());
	  offGraphics[v].fillRect(1, hscroll[v].location().y,
				  panelInt[v].size().width - 2,
				  hscroll[v].size().height);
	}
	// Les scrollbar
	hscroll[v].paint(offGraphics[v]);
	vscroll[v].paint(offGraphics[v]);
	
	// # Paint du boutton avec changement simple/deux vues -V2
	if(v==2){
	  int margeTopC = SIZE_BUTTON_CV+4;
	  int calcWidthC = panelInt[2].size().width - 2;
	  offGraphics[v].setColor(colorBack);
	  offGraphics[v].drawLine(1, 1, calcWidthC - 1, 1);
	  offGraphics[v].drawLine(1, 1, 1, margeTopC - 1);
	  offGraphics[v].setColor(colorLine);
	  offGraphics[v].fillRect(2, 2, calcWidthC - 2, margeTopC - 2);
	  offGraphics[v].setColor(Color.gray);
	  offGraphics[v].drawLine(calcWidthC, 1, calcWidthC, margeTopC - 2);
	  offGraphics[v].drawLine(1, margeTopC - 1, calcWidthC, margeTopC - 1);
	  offGraphics[v].setColor(colorWrite);
	  int cx = calcWidthC - SIZE_BUTTON_CV - 1;
	  int cy = 2;
	  offGraphics[v].drawLine(cx+2, cy+2, cx + SIZE_BUTTON_CV - 3, cy + SIZE_BUTTON_CV - 3);
	  offGraphics[v].drawLine(cx + SIZE_BUTTON_CV - 3, cy+2, cx+2, cy + SIZE_BUTTON_CV - 3);
	  if (buttonChangeView)
	    offGraphics[v].drawRect(cx, cy, SIZE_BUTTON_CV-1, SIZE_BUTTON_CV-1);
	}
	// # FIN Paint du boutton avec changement simple/deux vues -V2
      }
      
      if (v == 0 && menubar != null)
	menubar.paint(offGraphics[v]);	
      
      // Bouton de changement de vue
      if (v == 0 && displayChangeView) {
	offGraphics[0].drawImage(button_cv, panelInt[0].size().width - SIZE_BUTTON_CV - 1, 1, this);
	if (buttonChangeView) {
	  offGraphics[0].setColor(colorWrite);
	  offGraphics[0].drawRect(panelInt[0].size().width - SIZE_BUTTON_CV - 1, 1, SIZE_BUTTON_CV-1, SIZE_BUTTON_CV-1);
	}
      }
      // The text field's image is drawn over a cleared strip at its content position minus the
      // scroll value.
      if (txtf != null && txtf.view == v) {
	offGraphics[v].setColor(colorBack);
	offGraphics[v].fillRect(txtf.xPos, txtf.yPos-vscroll[v].getValue(),
				panelInt[v].size().width-txtf.xPos -
				(vscroll[v].isVisible() ? vscroll[v].size().width : 0)-1,
				txtf.height);
	offGraphics[v].drawImage(txtf.getImage(), txtf.xPos, txtf.yPos-vscroll[v].getValue(), this);
      }

      // Aide à la multiselection
      if (initViewRect == v) {
	offGraphics[v].setColor(Color.gray);
	int decX = panelInt[v].location().x, decY = panelInt[v].location().y;
	int xD = Math.min(xDrag, initXRect)-decX;
	int wD = Math.abs(xDrag-initXRect);
	int yD = Math.min(yDrag, initYRect) -decY;
	int hD = Math.abs(yDrag-initYRect);
	int maxX = panelInt[v].size().width-(vscroll[v].isVisible() ? vscroll[v].size().width : 0);
	int maxY = panelInt[v].size().height-(hscroll[v].isVisible() ? hscroll[v].size().height : 0);
	if (xD < 0) {wD += xD; xD = 0;}
	if (yD < 0) {hD += yD; yD = 0;}
	if (xD+wD > maxX) 
	  wD = maxX-xD-1;
	if (yD+hD > maxY) 
	  hD = maxY-yD-1;
	offGraphics[v].drawRect(xD, yD, wD, hD);
      }
      if (myWindow != null && v != 1)
	myWindow.paint();
      //affichage
      Graphics myGraphics = panelInt[v].getGraphics();
      if (myGraphics != null) {
	myGraphics.setFont(fnt);
	myGraphics.drawImage(offImage[v], 0, 0, this);
	// Le drag and drop
	drawDrag(myGraphics,panelInt[v].location().x,panelInt[v].location().y);
      }
    }
    //repaint
    Graphics gi = leftButtonPanelExt.getGraphics();
    if (gi != null) {
      gi.setColor(colorLine);
      gi.drawLine(0, 0, 0, leftButtonPanelExt.size().height-1);
    }
    // Paints the gap between views 1 and 2 in the button colour and repeats the drag feedback
    // there.
    if (represent == 1) {
      gi = panelNew.getGraphics();
      if (gi != null) {
	gi.setColor(colorButton);
	gi.fillRect(panelInt[1].location().x+panelInt[1].size().width,
		    0, SpaceBetweenWindows, cards.size().height);
	drawDrag(gi,0,0);
	gi.setColor(colorBack);
	gi.drawLine(cards.size().width-1, 0, cards.size().width-1, cards.size().height);
      }
    }
    // Coordinates of -1 replay the hover at the last pointer position, so the highlight survives
    // the redraw.
    if (updateInvVideo) 
      cursorAndLight(-1, -1, false);
  }
  
  /**
   * Element drags show one name, or the whole selection through paintDrag, at pointer plus offset.
   * A separator drag shows two green lines clamped to MinSizeX from each side.
   */
  protected void drawDrag(Graphics g, int decX, int decY) {
    if (dragOk && drag) {      
      switch (dragType) {
      case 0:
	if (namesDrag.size() == 1) {
	  g.setColor(dragColor);
	  g.drawString(((Tree)namesDrag.elementAt(0)).getName(), initXDrag+xDrag-decX,
		       initYDrag+yDrag-decY);
	} else
	  arbre.paintDrag(g, initXDrag+xDrag-decX, initYDrag+yDrag-decY+ borderTop[dragView], 0,
			  panelInt[dragView].size().height, dragView);
	break;
      case 1:
	g.setColor(Color.green);
	int x = xDrag;
	if (xDrag < MinSizeX) x = MinSizeX;
	if (xDrag > cards.size().width - MinSizeX) x = cards.size().width - MinSizeX;
	g.drawLine(x-decX, 0, x-decX, cards.size().height);
	g.drawLine(x-decX+SpaceBetweenWindows, 0, x-decX+SpaceBetweenWindows, cards.size().height);
	break;
      }
    }
  }
  
  /**
   * Leaving the component clears the change-view hover so its outline is not left drawn.
   */
  public void mouseExited(MouseEvent evt) {
    if (myWindow != null) myWindow.mouseExited(evt);
    if (endInit && !sleep && menubar != null && represent == 0) menubar.mouseExited();
    if (buttonChangeView) {
      buttonChangeView = false;
      repaint();
    }
  }
  
  /**
   * Last pointer position. cursorAndLight(-1,-1) and the space key reuse it.
   */
  int oldX, oldY;
  /**
   * Zone of the element last highlighted, or -2 when there is none. A zone change within the same
   * element also triggers a re-highlight.
   */
  protected int oldWhere = -2;
  protected boolean buttonChangeView = false;

  /**
   * The menu bar consumes moves in the single view before hover highlighting runs.
   */
  public void mouseMoved(MouseEvent evt) {
    Pack.setTimeOut(myPage,myMagic,myName,myCache);
    if (endInit && !sleep && menubar != null && represent == 0 && menubar.mouseMoved(evt)) return;
    if (endInit && !sleep)
      cursorAndLight(evt.getX(), evt.getY(), false);
  }

  public void mouseDragged(MouseEvent evt) {
    myMouseDragged(evt, -1);
  }

  /**
   * panel is -1 for events on panelNew, otherwise the child view the coordinates are relative to.
   * Handling order: menu bar, scrollbar thumb, text field, autoscroll, drop targeting, rubber
   * band, and finally the start of a drag or rectangle.
   */
  public void myMouseDragged(MouseEvent evt, int panel) {
    Pack.setTimeOut(myPage,myMagic,myName,myCache);
    if (!endInit || sleep || changeRep) return;
    if (menubar != null && represent == 0 && menubar.mouseDragged(evt)) {
      update(true, true, true);
      return;
    }    
    xDrag = evt.getX(); yDrag = evt.getY();
    // Update les coordonnees relatives dans le cas Two Views
    if (panel != -1) {
      xDrag+= panelInt[panel].location().x;
      yDrag+= panelInt[panel].location().y; 
    }
    // lxDrag and lyDrag are relative to the view the press happened in.
    int lxDrag = xDrag, lyDrag = yDrag;
    if (whereMouseDrag != -1) {
      lxDrag -= panelInt[whereMouseDrag].location().x;
      lyDrag -= panelInt[whereMouseDrag].location().y;
    }
    if (whereMouseDrag != -1 && (hscroll[whereMouseDrag].mouseDragged(lxDrag, lyDrag) ||
				 vscroll[whereMouseDrag].mouseDragged(lxDrag, lyDrag))) return;
    boolean upd = false;
    // Securite si mousedrag après un double click
    if (System.currentTimeMillis()-timeTxtfCreated < Pack.TimeDoubleClick*2) {
      upd = true;
      txtf = null;
    }
    if (txtf != null) {
      if (txtf.view == whereMouseDrag && panelInt[txtf.view].isSelected()) {
	txtf.myMouseDragged(lxDrag-txtf.xPos,
			    lyDrag-txtf.yPos-vscroll[txtf.view].getValue());
	update(false, false, false);
      }
      return;
    }
    // multiselection
    rmMultiSelect = false;
    int deplaV = 0;
    if (whereMouse != -1) {
      // Autoscrolls by one indent while the pointer is past the left or right edge and still
      // moving outward. initXRect moves by the scroll delta so the rectangle stays anchored to
      // content.
      if (lxDrag<0 && xDrag <= lastXDrag && hscroll[whereMouse].isVisible()) {
	int val = hscroll[whereMouse].getValue();
	hscroll[whereMouse].setValue(val-ELEMENTW);
	upd |= (val!=hscroll[whereMouse].getValue());
	initXRect += val-hscroll[whereMouse].getValue();
      }
      if (lxDrag > panelInt[whereMouse].size().width-
	  (vscroll[whereMouse].isVisible() ? vscroll[whereMouse].size().width : 0)
	  && xDrag >= lastXDrag && hscroll[whereMouse].isVisible()) {
	int val = hscroll[whereMouse].getValue();
	hscroll[whereMouse].setValue(val+ELEMENTW);
	upd |= (val!=hscroll[whereMouse].getValue());
	initXRect += val-hscroll[whereMouse].getValue();
      }
      // Drag d'une vue vers l'autre : le scroll vertical suit la vue visee
      int wh = whereMouse;
      if (drag && whereMouse == 2 && lxDrag<-SpaceBetweenWindows &&
	  (!hscroll[2].isVisible() || hscroll[2].getValue()==0)) {
	wh = 1;
	lyDrag += panelInt[2].location().y - panelInt[1].location().y;
      }
      if (drag && whereMouse == 1 && lxDrag>panelInt[2].location().x &&
	  (!hscroll[1].isVisible() || hscroll[1].getValue()==hscroll[1].getMaximum()-hscroll[1].getVisibleAmount())) {
	wh = 2;
	lyDrag -= panelInt[2].location().y - panelInt[1].location().y;
      }
      // Vertical autoscroll moves by one row; deplaV records the actual change after clamping.
      if (lyDrag<0 && yDrag <= lastYDrag && vscroll[wh].isVisible()) {
	int val = vscroll[wh].getValue();
	vscroll[wh].setValue(val-ELEMENTH);
	deplaV = val-vscroll[wh].getValue();
	upd |= (val!=vscroll[wh].getValue());
	initYRect += deplaV; 
      }
      if (lyDrag > panelInt[wh].size().height-
	  (hscroll[wh].isVisible() ? hscroll[wh].size().height : 0)
	  && yDrag >= lastYDrag && vscroll[wh].isVisible()) {
	int val = vscroll[wh].getValue();  
	vscroll[wh].setValue(val+ELEMENTH);
	deplaV = val-vscroll[wh].getValue();
	upd |= (val!=vscroll[wh].getValue());
	initYRect += deplaV;
      }
    }
    // Drag and drop
    if (drag && dragType == 0) {
      int X = xDrag, Y = yDrag;
      int where = whereMouse;
      if (represent==1) {
	if ((where == 2 && hscroll[2].getValue()==0 && evt.getX()<-SpaceBetweenWindows) ||
	    (where == 2 && hscroll[2].getValue()==0 && panel == 1)) { X=xDrag-panelInt[1].location().x;where = 1;}
	if ((where == 1 && (!hscroll[1].isVisible() || hscroll[1].getValue()==hscroll[1].getMaximum()-hscroll[1].getVisibleAmount())) && xDrag > panelInt[1].size().width+SpaceBetweenWindows)
	  {X=xDrag-panelInt[2].location().x;where = 2;}
      }
      upd |= checkPaste(arbre.elementPointed(X, Y, where));
      update(upd, false, false);
      return;
    }
    // Multiselect
    if (initViewRect != -1) {
      if (deplaV != 0) {
	arbre.undisplayAll();
	arbre.paint(offGraphics[initViewRect], borderLeft - hscroll[initViewRect].getValue(),
		    borderTop[initViewRect] - vscroll[initViewRect].getValue(), 0,
		    panelInt[initViewRect].size().height, initViewRect);
      }
      // Deselect the other elements if ctrl not pressed
      if (!evt.isControlDown()) {
	arbre.unclickAll();
	arbre.saveClicks();
      }
      // Restores the clicks saved at drag start, so a Ctrl drag adds to the earlier selection;
      // without Ctrl that saved state was just emptied.
      arbre.restoreClicks(); 
      Tree node = null, rep = null;
      int depX = initViewRect == 2 ? SIZE_BUTTON_CV+4:0;
      int ecYActu = yDrag + vscroll[initViewRect].getValue()-depX;
      int ecYOrig = initYRect + vscroll[initViewRect].getValue()-depX;
      if (ecYActu > ecYOrig) {int t = ecYActu; ecYActu = ecYOrig; ecYOrig = t; }
      if (ecYActu < ELEMENTH) ecYActu = ELEMENTH;
      if (ecYOrig > arbre.height[initViewRect]) ecYOrig = arbre.height[initViewRect];
      int firstElem = ecYActu/ELEMENTH, lastElem = ecYOrig/ELEMENTH;
      int j = 0;
      // Finds the first row in range that holds an element, then walks back the same number of
      // rows with previousNode so the walk starts at the top row.
      while(rep == null && firstElem+j <= lastElem) { 
	rep = arbre.elementPointedY((firstElem+j)*ELEMENTH+(initViewRect==2 ? ELEMENTH : ELEMENTH/2)-
				    vscroll[initViewRect].getValue(),initViewRect);
	j++;
      }
      Tree prec = null;
      j--;
      // Commence par ce node
      while(rep != null && j>0) {
	prec = rep;
	rep = rep.previousNode(initViewRect);
	j--;
      }
      // When previousNode runs out, the walk starts at the last node found and one row is skipped.
      if (rep == null) {
	rep = prec;
	firstElem++;
      }
      if (rep != null) {
	rep.changeClick(true);
	// Vérifie le type, eventuellement déselectionne tout le monde (sans décliquer lui)
	Tree last = arbre.lastClickedNode();
	// The first node must match the type of the existing selection, or the selection restarts on
	// it alone.
	if (last != null &&
	    (!rep.hasType() || !last.hasType() || !rep.getType().equals(last.getType()))) {
	  arbre.unclickAll();
	  rep.click(true);
	  firstElem=lastElem;
	}
	firstElem++;
	lastBeforeShift = rep;
	while (rep != null && firstElem<=lastElem) {
	  node = rep;
	  rep = rep.nextNode(initViewRect);
	  if (rep != null) {
	    if (!node.hasType() || !rep.hasType() || !node.getType().equals(rep.getType()) ||
		node.getFather() != rep.getFather()) {
	      arbre.unclickAll();
	      rep.click(true);
	      firstElem=lastElem;
	    } else
	      rep.changeClick(true);
	    firstElem++;
	  }
	}
	changeButtonsStatus(true);
	updateNamesDrag();
      }
      update(true, false, false);
      lastXDrag = xDrag;
      lastYDrag = yDrag;
      return;
    }
    // The first drag event saves the clicks and anchors a rectangle. If the press was on a
    // draggable element, the rectangle is cancelled and the drag offset is taken instead.
    arbre.saveClicks();
    initXRect = xDrag;
    initYRect = yDrag;
    initViewRect = whereMouse;
    lastXDrag = xDrag;
    lastYDrag = yDrag;
    // Drag sur un element ou rien à surligner
    if (!dragOk) return;
    initViewRect = -1;
    // Debut du drag, reference par rapport à l'element pointe
    if (initXDrag == -1 && elemPointed != null && whereMouse != -1) {
      initXDrag = elemPointed.X(whereMouse)-xDrag+(elemPointed.isLeaf() ? 0 : ELEMENTW);
      initYDrag = elemPointed.Y(whereMouse)-yDrag+11;
      if (namesDrag.size() > 1)
	initYDrag = -yDrag+11-vscroll[whereMouse].getValue();
      initStartDragX = xDrag;
      initStartDragY = yDrag;
      startDragged = false;
    }
    // Seuil de declenchement
    if (Math.abs(initStartDragX-xDrag) > InitStartXDrag ||
	Math.abs(initStartDragY-yDrag) > InitStartYDrag || startDragged) {
      drag = true;
      startDragged = true;
    }
    dragView = whereMouse;
    update(upd, false, false);
  }

  public void mouseClicked(MouseEvent evt) {}

  public void mouseEntered(MouseEvent evt) {
    if (myWindow != null) myWindow.mouseEntered(evt);
  }

  public void mousePressed(MouseEvent evt) {
    myMousePressed(evt.getX(), evt.getY(), evt.isShiftDown(), evt.isControlDown(), evt.isMetaDown());
  }

  /**
   * Handling order: menu bar, scrollbar, hover update, text field, separator, multi-selection
   * drag, then element click by zone. A press on empty space marks rmMultiSelect, so the release
   * reduces the selection.
   */
  protected void myMousePressed(int evtX, int evtY, boolean shiftDown, boolean controlDown, boolean metaDown) {
    Pack.setTimeOut(myPage,myMagic,myName,myCache);
    if (!endInit || !clickOk || sleep) return;
    changeRep = false;
    whereMouseDrag = whereMouse;
    whereMousePressed = -1;
    if (menubar != null && represent == 0 && menubar.mousePressed(evtX, evtY)) {
      update(true,true,true);
      return;
    }
    // whereMousePressed remembers which view's bar took the press, so the release reaches that
    // same bar.
    if (whereMouse != -1 &&
	(hscroll[whereMouse].mousePressed(evtX, evtY) ||
	 vscroll[whereMouse].mousePressed(evtX, evtY))) {
      whereMousePressed = whereMouse;
      return;
    }
    dragOk = false; dragType = 0;
    Tree oldElemPointed = elemPointed;
    // Refreshes whereMouse and elemPointed at the press point; a press on the change-view button
    // switches views here.
    cursorAndLight(evtX, evtY, true);
    if (myWindow != null) return;
    
    // Click dans le textfield
    if (txtf != null && txtf.view == whereMouse && panelInt[txtf.view].isSelected() &&
	panelInt[txtf.view].xMouse + hscroll[txtf.view].getValue() >= txtf.xPos &&
	panelInt[txtf.view].xMouse + hscroll[txtf.view].getValue() <= txtf.xPos+txtf.curWidth &&
	panelInt[txtf.view].yMouse + vscroll[txtf.view].getValue() >= txtf.yPos &&
	panelInt[txtf.view].yMouse + vscroll[txtf.view].getValue() <= txtf.yPos + txtf.height) {
      txtf.myMousePressed(panelInt[txtf.view].xMouse-txtf.xPos,
			  panelInt[txtf.view].yMouse-txtf.yPos-vscroll[txtf.view].getValue());
      update(false, false, false);
      return;
    }
    // Click sur autre chose alors on valide
    validTextfield();
    // Debut du click dans la ligne grise
    int decPanel = panelInt[1].location().x+panelInt[1].size().width;
    if (whereMouse == -1 && represent == 1 &&
	evtX >= decPanel && evtX <= decPanel+SpaceBetweenWindows) {
      dragType = 1;
      dragOk = true;
    }
    // With several nodes selected, a press on any selected row within half a row up or down
    // (offsets -10, 0, +10) keeps the selection for dragging instead of reselecting.
    if (whereMouse != -1 && !shiftDown && !controlDown &&
	namesDrag.size() > 1) {
      // Dragging sur un namesDrag ?
      int nbOfClick = 0;
      for(int i=-ELEMENTH/2; i<=ELEMENTH/2; i+=ELEMENTH/2) {
	Tree node = arbre.elementPointed(evtX,evtY+i,whereMouse);
	if (node != null && node.isClick()) nbOfClick++;
      }
      if (nbOfClick >= 1) {
	dragType = 0;
	dragOk = true;
	return;
      }
    }
    if (elemPointed != null) {
      boolean firstClick = false;
      int wh = 0, where = elemPointed.where();
      int where2 = whereMouse;
      // A double click is a second press on the same element within Pack.TimeDoubleClick with no
      // modifier keys.
      if (System.currentTimeMillis()-lastMouseDown < Pack.TimeDoubleClick && elemPointed == oldElemPointed &&
	  !shiftDown && !controlDown) {
	firstClick = true;
	// Zone 11 is a leaf name. Its action is the flag character right after '#': flags "a#E" fire
	// 'E', while a trailing '#' fires nothing.
	if (where == 11) {
	  // Double click sur une feuille, doit rechercher son caractere suivant #
	  int pos = elemPointed.getFlags().indexOf("#");
	  if (pos != -1 && pos != elemPointed.getFlags().length()-1) {
	    doAction(elemPointed.getFlags().charAt(pos+1), elemPointed);
	  }
	  lastMouseDown=System.currentTimeMillis();
	  return;
	}
	if (elemPointed.isRoot()) return;
	// Double click sur un node ouvert, alors ouvre son father
	if (where == 1 || where == 2) {
	  // Node en open right
	  if (whereMouse == 2) {
	    where2=1;
	    wh = 1;
	  } else
	    where = 0;
	}
	// A double click on a name also opens the father.
	elemPointed.getFather().open();
      }
      lastMouseDown=System.currentTimeMillis();
      lastViewDown = where2;
      switch(where) {
      case 0:   // openClose
	// The open/close zone toggles the node and, outside the right view, may show it on the right
	// and click it.
	elemPointed.openClose();
	// Affiche le contenu dans la right side
	if (elemPointed.childHasClickRight() && where2 != 2)
	  elemPointed.openRight();
	// Selectionne aussi la feuille
	if (elemPointed.childHasClick() && where2 != 2) {
	  arbre.unclickAll();
	  elemPointed.click();
	  dragOk = true;
	  updateNamesDrag();
	  changeButtonsStatus(true);
	}
	// Repositionne la scroll si le click a ouvert qque chose qui n'est pas affiche
	if (elemPointed.isOpen() &&
	    elemPointed.Y(where2) + elemPointed.nbOfChild()*ELEMENTH + borderTop[where2] > panelInt[where2].size().height) {
	  int y = vscroll[where2].getValue()+elemPointed.Y(where2)+
	    borderTop[where2] + elemPointed.nbOfChild()*ELEMENTH - panelInt[where2].size().height;
	  if (elemPointed.Y(where2)-y+vscroll[where2].getValue() < 0)
	    y = vscroll[where2].getValue() + elemPointed.Y(where2)-borderTop[where2];
	  if (y % ELEMENTH == 0) y += ELEMENTH;
	  y = (y / ELEMENTH)*ELEMENTH-2;
	  vscroll[where2].setValue(y);
	}
	doUpperFlags(elemPointed);
	update(true, true, true);	
	break;
      case 11:
      case 1:                           // NOM
      case 2:
	// Affichage d'un textfield si le premier click est déjà effectué
	if (elemPointed.isClick() && where != 1 && wh != 1 &&
	    (elemPointed.flags('$') || elemPointed.flags('%'))) {
	  if (!shiftDown && !controlDown) {
	    if (where == 11)
	      createTextField(elemPointed,where2,0);
	    else
	      createTextField(elemPointed,where2,ELEMENTW);
	  }
	}
	clickNode(shiftDown, controlDown, where2, firstClick);
	if (where == 11)
	  clickLeafName(elemPointed);
	break;

      // The box zone toggles the node's selection unless the tree is read-only.
      case 10:                           // BOITE
	if (!readOnly)
	  clickBox(elemPointed,metaDown);
	break;
      }
    } else {
      // Si plus de dragging (selectionner tout les autres deselectionnes)
      rmMultiSelect = true;
    }
  }

  /**
   * Release order: menu bar, scrollbars, text field, rubber-band cleanup, drop, rectangle end,
   * then the end of a drag. Returning early leaves drag state to later presses.
   */
  public void mouseReleased(MouseEvent evt) {
    Pack.setTimeOut(myPage,myMagic,myName,myCache);
    changeRep = false;
    if (!endInit) return;
    if (myWindow != null) return;
    if (menubar != null && represent == 0 && menubar.mouseReleased(evt)) {
      update(true,true,true);
      return;
    }
    whereMouseDrag = -1;
    if (whereMousePressed != -1 &&
	(hscroll[whereMousePressed].mouseReleased() || vscroll[whereMousePressed].mouseReleased()))
      return;
    if (whereMouse != -1 &&
	(hscroll[whereMouse].mouseReleased() || vscroll[whereMouse].mouseReleased()))
      return;
    if (txtf != null) {txtf.mouseReleased(null); update(false, false, false); return;}
    // Si multiselect, update les dragnames
    if (rmMultiSelect) {
      Tree node = arbre.lastClickedNode();
      if (node != null) {
	arbre.unclickAll();
	node.click();
	updateNamesDrag();
	update(true, false, false);
      }
      rmMultiSelect = false;
    }
    // Vérifie si le drop à bien été (automatiquement nul si <> du type si paste)
    if (invVideoTree != null) {
      drag = false;
      initXDrag = -1;
      invVideoTree.setInvVideo(false);
      if (!drop(invVideoTree)) {
	invVideoTree = null;
	update(true, false, false);
      }
      invVideoTree = null;
      return;
    }
    if (initViewRect != -1) {
      initViewRect = -1;
      update(true, true, true);
    }
    if (drag) {
      drag = false;
      initXDrag = -1;
      // Releasing a separator drag resizes the two views at the pointer's x.
      if (dragType == 1) {
	changeRatio(xDrag); return;
      }
      update(true, true, false);
    }
  }
  
  // widthOld est le decalage pour la position finale du textfield
  protected void createTextField(final Tree txtfNode2, int where, int widthOld) {
    // x is the node's position minus 3 plus widthOld. A result left of 2 scrolls the view left so
    // the field starts at 2. The y position is stored in content coordinates, and the width
    // reaches the right edge minus the vertical bar.
    if (txtfNode2 == null) return;
    int pos = txtfNode2.X(where)-3+widthOld;
    if (pos < 2) {
      hscroll[where].setValue(hscroll[where].getValue()+pos-2);
      pos = 2;
    }
    txtf = new TextFieldSelector(txtfNode2.getName(), where, pos,
				 txtfNode2.Y(where)+vscroll[where].getValue()-1,
				 panelInt[where].size().width-pos-
				 (vscroll[where].isVisible() ? vscroll[where].preferredSize().width  : 0)-1,
				 ELEMENTH-3,
				 getParameter("discardedKeys"),
				 this);
    txtf.myMagic = myMagic;
    this.txtfNode = txtfNode2;
    timeTxtfCreated = System.currentTimeMillis();
  }

  /**
   * Advances the circular index: from slot 9 of 10 it wraps to 0. Once ten entries exist, the
   * oldest is overwritten and undoMem stays at 10.
   */
  protected void setUndo(int action, String param1, String param2) {
    undoCpt = (undoCpt+1)%undoMaxIndex;
    if (undoMem < undoMaxIndex) undoMem++;
    undoAction[undoCpt] = action;
    undoParam1[undoCpt] = param1;
    undoParam2[undoCpt] = param2;
    changeButtonsStatus(true);
    if (action == Undo_OpenAll) undoOpenAll = true;
  }

  // Memorise l'etat des scrolls pour le dernier undo
  protected void setUndoScroll() {
    for(int i=0; i<=2; i++)
      undoScroll[undoCpt][i] = vscroll[i].getValue();
  }
  /**
   * Replays the newest entry, restores that entry's scroll values, then steps the circular index
   * back and decreases undoMem.
   */
  protected void undo() {
    if (undoMem == 0) return;
    switch(undoAction[undoCpt]) {
    case Undo_ChangeName:
    case Undo_ClickBox:
      Tree node;
      arbre.unclickAll();
      node = arbre.getEntry(undoParam1[undoCpt], true);
      if (node.isLeaf())
	node.getFather().openRight();
      else
	node.openRight();
      if (undoAction[undoCpt] == Undo_ChangeName) {
	node.setName(undoParam2[undoCpt]);
	saveText(node);
      } else {
	node.selectUnselect();
	undoClickBox(node);
      }
      break;
    case Undo_OpenAll:
      arbre.undoOpenAll();
      undoOpenAll = false;
      break;
    case Undo_Paste:
      // Parses the paste command. The segments before "cut" form the destination path, counted in
      // nbOfRoot. Each source path is expected to hold nbOfRoot father segments plus a label, so
      // with destination "a[d", source "a[b[x" gives father "a[b" and node "a[d[x". The nodes are
      // then moved back to that father.
      StringTokenizer str = new StringTokenizer(undoParam1[undoCpt], "[");
      str.nextToken(); // paste
      str.nextToken(); // label
      String root = "";
      String actu;
      int nbOfRoot = 0;
      // Cherche le father et le nombre de node en plus
      while(!(actu=str.nextToken()).equals("cut")) {
	root += actu+"[";
	nbOfRoot++;
      }
      Vector buffer = new Vector();
      Tree father = null;
      while(str.hasMoreTokens()) {
	if (father == null) {
	  actu = "";
	  for(int i=0; i<nbOfRoot-1; i++)
	    actu += str.nextToken()+"[";
	  actu += str.nextToken();
	  father = arbre.getEntry(actu, false);
	} else
	  for(int i=0; i<nbOfRoot; i++)
	    actu = str.nextToken();
	node = arbre.getEntry(root+str.nextToken(), false);
	buffer.addElement(node);
      }
      doMove(father, true, buffer);
      break;
    }
    // On met à jour les scrolls
    for(int i=0; i<=2; i++)
      vscroll[i].setValue(undoScroll[undoCpt][i]);
    // Steps back around the circle: from slot 0 it wraps to 9.
    undoCpt--; undoCpt = (undoCpt + undoMaxIndex)%undoMaxIndex;
    undoMem--;
    // When the previous entry is an open-all that is no longer outstanding, the whole history is
    // dropped.
    if (undoMem != 0 && undoAction[undoCpt] == Undo_OpenAll && !undoOpenAll) undoMem = 0;
    changeButtonsStatus(true);
    update(true,true, true);
  }
  
  /**
   * Records the entry before toggling; setUndoScroll must come after setUndo.
   */
  protected void clickBox(Tree node, boolean shiftDown) {
    setUndo(Undo_ClickBox, node.getArbo(), null);
    node.selectUnselect();
    setUndoScroll();
    update(true, false, false);
  }

  /**
   * Box-click undo only reports on the error stream here; a subclass can override this protected
   * method.
   */
  protected void undoClickBox(Tree node) {
    // Ici à personnaliser
    System.err.println("Selector: no undo click implemented");
  }

  // à personnaliser pour un trigger
  protected void clickLeafName(Tree node) {
  }

  // Stoppe le fonctionnement courant, comme l'ecriture d'un texte
  public void cancelAction() {
  }
  
  /**
   * elemLight is the element currently drawn highlighted, and elemPointed is the element under the
   * pointer.
   */
  protected Tree elemLight, elemPointed;
  
  // Permet de placer le curseur. Soit par rapport aux valeurs en parametre (2 premiers) 
  // ou aux dernieres enregistrees
  public void cursorAndLight(int x, int y, boolean pressed) {
    // Coordinates of -1 reuse the stored position, and any other values update it. The method then
    // finds the view and element under the pointer, the cursor shape, the change-view hover and
    // press, and the highlight.
    if (x == -1 && y == -1) {
      x = oldX;
      y = oldY;
    } else {
      oldX = x;
      oldY = y;
    }
    whereMouse = -1;
    arbre.resetMouseOn();
    for(int i=0; i<=2; i++)
      if (panelInt[i].isSelected())
	whereMouse = i;

    // While a window is open, pointer handling goes to it, and whereMouse is forced to -1 so the
    // views ignore the pointer.
    if (myWindow != null) {
      if (whereMouse == 1 || myWindow.setMouse(x, y, pressed)) {}
      else cancelAction();
      whereMouse = -1;
      return;
    }
    elemPointed = null;
    if (whereMouse != -1)
      elemPointed = arbre.elementPointed(panelInt[whereMouse].xMouse, panelInt[whereMouse].yMouse, whereMouse);

    // Si note, curseur special
    if (elemPointed != null && elemPointed.where() == 11 && displaySelected)
      setMyCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    else { // Debut du click dans la ligne grise
      int decPanel = panelInt[1].location().x+panelInt[1].size().width;
      if (whereMouse == -1 && represent == 1 && x>=decPanel && x<=decPanel+SpaceBetweenWindows)
	setMyCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
      else
      setMyCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    // Check si changeRepresentation
    if (represent == 0 && displayChangeView) {
      boolean oldButt = buttonChangeView;
      int cx = cards.location().x + panelInt[represent*2].location().x +
	panelInt[represent*2].size().width - SIZE_BUTTON_CV - 4;
      int xNew = x;
      int yNew = y;
      if (whereMouse != -1 && x != -2 && y != -2) {
	xNew+= cards.location().x+panelInt[whereMouse].location().x;
	yNew+= cards.location().y+panelInt[whereMouse].location().y;
      }
      buttonChangeView = (xNew >= cx && xNew <= cx+SIZE_BUTTON_CV+2 && yNew >= 2 && yNew <= 2+SIZE_BUTTON_CV);
      if (buttonChangeView != oldButt) {
	Graphics g = panelInt[0].getGraphics();
	g.setColor(buttonChangeView ? colorWrite : colorLine);
	g.drawRect(panelInt[0].size().width - SIZE_BUTTON_CV - 1, 1, SIZE_BUTTON_CV-1, SIZE_BUTTON_CV-1);
      }
      if (buttonChangeView && pressed)
	{changeRepresentation(false); return;}
    }
    if (whereMouse == 2) {
      int cx = panelInt[2].size().width - SIZE_BUTTON_CV - 4;
      boolean oldButt = buttonChangeView;
      buttonChangeView = (x >= cx && x <= cx+SIZE_BUTTON_CV+2 && y >= 2 && y <= 2+SIZE_BUTTON_CV);
      if (oldButt != buttonChangeView) {
	Graphics g = panelInt[2].getGraphics();
	g.setColor(buttonChangeView ? colorWrite : colorLine);
	g.drawRect(panelInt[2].size().width - SIZE_BUTTON_CV - 3, 2, SIZE_BUTTON_CV-1, SIZE_BUTTON_CV-1);
      }
      if (buttonChangeView && pressed)
	{changeRepresentation(false); return;}
    }

    // Highlighting changes only when the pointed element or its zone changes. Both are drawn into
    // the buffers; elements flagged '-' or '_' are also drawn on screen and need the scrollbars
    // repainted.
    if (elemPointed != elemLight || (oldWhere != -2 &&
				     (elemPointed != null && elemPointed.where() != oldWhere))) {
      boolean repaintScroll = false;
      // Désactiver le light précédent
      if (elemLight != null)
	for(int i=0; i<=2; i++)
	  if (elemLight.display(i)) {
	    if (elemLight.flags('-') || elemLight.flags('_')) {
	      elemLight.drawElement(panelInt[i].getGraphics(), i);
	      repaintScroll = true;
	    }
	    elemLight.drawElement(offGraphics[i], i);
	  }
      // Allumer le nouveau
      if (elemPointed != null && elemPointed.where() == 10)
	for(int i=0; i<=2; i++)
	  if (elemPointed.display(i)) {
	    if (elemPointed.flags('-') || elemPointed.flags('_')) {
	      elemPointed.drawElement(panelInt[i].getGraphics(), i);
	      repaintScroll = true;
	    }
	    elemPointed.drawElement(offGraphics[i], i);
	  }
      elemLight = elemPointed;
      oldWhere = (elemPointed == null ? -2 : elemPointed.where());
      if (repaintScroll)
	redrawScrollOnScreen();
    }
    if (elemPointed == null && pressed)
      arbre.lastClickedNode();
  }
  
  // Gere les click de souris sur un noeud
  private void clickNode(boolean shiftDown, boolean controlDown, int wh, boolean firstClick) {
    // A plain click clears the selection. Shift or Ctrl keep it only when the new node is typed,
    // has the same type and shares the father of the last clicked node.
    Tree lct = arbre.lastClickedNode();
    // Si le node n'a pas de type et/ou qu'on change de type, on deselectionne les autres
    if ((!controlDown && !shiftDown) || !elemPointed.hasType() ||
	lct == null || !lct.hasType() ||
	!elemPointed.getType().equals(lct.getType()) ||
	(lct != null && elemPointed.getFather() != lct.getFather())) {
      arbre.unclickAll();
      lastBeforeShift = null;
    }
    // Shift selects every sibling between the anchor and the clicked node; numbers 2 and 5 select
    // children 2 to 5.
    if (shiftDown && lastBeforeShift != null &&
	elemPointed.getFather() == lastBeforeShift.getFather()) {
      // Selectionner tout les elements du même father entre les deux
      int firstNumber = Math.min(elemPointed.myNumber(), lastBeforeShift.myNumber());
      int lastNumber = Math.max(elemPointed.myNumber(), lastBeforeShift.myNumber());
      for(int i=firstNumber; i<=lastNumber; i++)
	elemPointed.getFather().childNumber(i).click(true);
    } else if (controlDown && elemPointed.isClick()) {
      // Retire de la selection
      elemPointed.unclick();
      // Defini le last actu, sinon le curseur disp sur le sel précédent selectionné
      if (arbre.lastClickedNode() == elemPointed) {
	arbre.unclickLastAll();
	arbre.clickFirstFound();
      }
      elemPointed.setLastAction();
    } else {
      lastBeforeShift = elemPointed;
      elemPointed.click(true);
      // Lance les actions en majuscule du node
      if (getParameter("actionOnName") != null && getParameter("actionOnName").equals("true")) {
	String flags = elemPointed.getFlags();
	for(int i=0; i<flags.length(); i++) {
	  char flag = flags.charAt(i);
	  if (Character.isUpperCase(flag)) {
	      byPassWaitCursor = true;
	    doAction(flag, elemPointed);
	  }
	}
      }
    }
    // Puis ouvre la droite, si le node n'est pas une feuille
    if (!elemPointed.isLeaf() && wh != 2) elemPointed.openRight();
    // Déplacement possible
    dragOk = true;
    updateNamesDrag();
    changeButtonsStatus(true);
    centerView(wh);
    if (wh == 1) doUpperFlags(elemPointed);
    update(true, true,true);
  }
  
  /**
   * Commits only a changed, non-empty text. The undo entry stores the old name, and widths are
   * recomputed before the redraw. Unchanged or empty text just closes the field.
   */
  protected void validTextfield() {
    if (txtf != null) {
      Tree node = this.txtfNode;
      // Ne derange pas les sessions si pas de changement
      if (node != null && !node.getName().equals(txtf.getText()) && txtf.getText().length() != 0) {
	setUndo(Undo_ChangeName, node.getArbo(), node.getName());
	node.setName(txtf.getText());
	// Met à jour les tailles des noeuds
	arbre.computeLength();
	setUndoScroll();
	txtf = null;
	update(true,true, false);
	saveText(node);
      } else {
	txtf = null;
	update(true, true, false);
      }
      this.txtfNode = null;
    }
  }

  /**
   * Only nodes flagged '%' are saved. The parameter is the node's path, '[' and the new name.
   */
  protected void saveText(Tree node) {
    if (!node.flags('%')) return;
    String tagSave = getParameter("tag_save");
    if (tagSave == null) 
      {System.err.println("Selector: tag_save not found"); return;}
    doAction(tagSave, node.getArbo()+"["+node.getName());
  }
  
  /////////////////////////////////// BUTTONS ///////////////////////////////

  // Le flag si faut valider les panels de boutons
  protected void changeButtonsStatus(boolean mustValidate) {
    // A button is enabled when the last clicked node has its flag (any flag of its list in multi
    // mode), when it is permanent, or, for '(', when undo history exists. For example, '(' with
    // undoMem 0 is disabled. Panels are revalidated only when something changed.
    Tree lct = arbre.lastClickedNode();
    boolean update = false;
    for(int i=0; i<buttonButton.length; i++) {
      char c = buttonFlag[i];
      boolean oui = false;
      // Recherche de c dans lct.getFlags()
      if (modeMultiFlags && lct != null) {
	String flags = (String)buttonToFlag.get(""+c);
	for(int j=0; j<flags.length(); j++)
	  if (lct.flags(flags.charAt(j))) oui = true;
      } else
	oui = (lct != null && lct.flags(c));
      if ((oui || permButtons.indexOf(c) != -1 || c=='(' && undoMem != 0) && !buttonButton[i].isEnabled()) {
	buttonButton[i].enable(true);
	update = true;
      }
      if ((!oui && permButtons.indexOf(c) == -1 && c!='(' || c=='(' && undoMem == 0) && buttonButton[i].isEnabled()) {
	buttonButton[i].enable(false);
	update = true;
      }
    }
    if (update && mustValidate) {
      buttonPanel.validate();
      leftButtonPanelExt.validate();
      leftButtonPanel.validate();
    }
  }

  //////////////  CARD LAYOUT ////////////////

  public void changeRepresentation(boolean flagForce) {
    // With two cards, previous() always flips to the other one. The last pressed view is remapped:
    // leaves go to view 2, other nodes to view 1, and the single view is 0.
    changeRep = true;
    if (represent == 0) {
      represent=1;
      if (flagForce) buttonChangeView = false;
      if (lastViewDown != -1) {
	Tree lct = arbre.lastClickedNode();
	if (lct != null) {
	  lastViewDown = (lct.isLeaf() ? 2 : 1);
	  doUpperFlags(lct);
	}
      }
      ((CardLayout)cards.getLayout()).previous(cards);
      panelNew.validate();
    } else {
      represent=0;
      if (lastViewDown != -1) lastViewDown = 0;
      ((CardLayout)cards.getLayout()).previous(cards);
      panelTree.validate();
    }
    update(true,true,true);
  }

  // Retailler
  protected void changeRatio(int val) {
    // D'abord check la plage de validite
    if (val < MinSizeX) val = MinSizeX;
    if (val > cards.size().width - MinSizeX) val = cards.size().width - MinSizeX;
    Pack.setMemory(myPage, myMagic, myName+"ratio",
		   new Float(((float)panelNew.size().width/(float)val)-1));
    // Puis detruit et recree les composants
    int w = panelNew.size().width;
    cards.remove(panelNew);
    cards.remove(panelTree);
    remove(cards);
    panelNew.removeAll();

    for(int i=0; i<=2; i++) {
      vscrollValue[i] = vscroll[i].getMemValue();
      panelInt[i] = new PanelInt(this,i);
      panelInt[i].setLayout(null);
      hscroll[i] = new NewScrollbar(panelInt[i], NewScrollbar.BOTTOM,myPage,myMagic,myName+"_h_"+i,myCache);
      vscroll[i] = new NewScrollbar(panelInt[i], NewScrollbar.RIGHT,myPage,myMagic,myName+"_v_"+i,myCache);
      // On cache les scrollbars
      hscroll[i].show(false);
      vscroll[i].show(false);
      vscroll[i].setValue(vscrollValue[i]);
      hscroll[i].addAdjustmentListener(this);
      vscroll[i].addAdjustmentListener(this);
    }
    panelTree=panelInt[0];

    panelNew = new PanelApplet();
    panelNew.setLayout(new GridBagLayout());
    constrain(panelNew, panelInt[1], 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, val, 1,0,0,0,SpaceBetweenWindows);
    constrain(panelNew, panelInt[2], 1, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, w-val, 1);
    panelNew.addMouseMotionListener(this);
    panelNew.addMouseListener(this);
    
    cards = new Panel();
    cards.setLayout(new CardLayout());
    cards.add(nameTree, panelTree);
    cards.add(nameNew, panelNew);
    ((CardLayout)cards.getLayout()).show(cards, nameNew);
    add("Center", cards);
    allValidate();
    update(true,true,true);
  }

  /**
   * Keeps namesDrag equal to the clicked nodes. Every selection change calls this so drag and drop
   * use the current set.
   */
  protected void updateNamesDrag() {
    namesDrag.removeAllElements();    
    arbre.clickedNodes(namesDrag);
  }
  
  /////////////////////////////////////  CONTROL PANEL   ///////////////////////
  
  public void setMyCursor(Cursor cursor) {
    // Does nothing when the cursor already has this type or when the current cursor's type is 3.
    if (getMyJdkCursor().getType() == cursor.getType() || getMyJdkCursor().getType() == 3) return;
    setMyJdkCursor(cursor);
  }

  public void resetMyJdkCursor() {
    setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
  
  /**
   * Dispatches on the message name; several branches return early, so the later ones are not
   * reached for those names.
   */
  public void rcptMessage(String pageFrom,String magicFrom,String from,String nameOfMessage,Object value, Vector forWho) {
    if(nameOfMessage.equals("language") && arbre != null) {
      arbre.setNames();
      arbre.computeLength();
      reinitButtonPanel();
      update(true, true, true);
    }
    // Replies with {name_tag, param} from the last doAction. The reply name keeps the text before
    // the first '_' and adds "_ack", so "submitURLX_rqst" becomes "submitURLX_ack".
    if (nameOfMessage.equals("submitURL"+form+"_rqst") || nameOfMessage.equals("submitURL_rqst")) {
      validTextfield();      
      // Il faut renvoyer les variables TAG et treeName comme des String
      String[] result = null;
      if (paramSubmit != null) {
	result = new String[2];
	result[0] = nameParamSubmit;
	result[1] = paramSubmit;	
      }
      nameOfMessage = nameOfMessage.substring(0, nameOfMessage.indexOf("_"))+"_ack";
      Pack.sendMessage(myPage,myMagic,myName,pageFrom,magicFrom,from,nameOfMessage,result);
    }
    if (nameOfMessage.equals("sleep")) {
      sleep = true;
      // Si c'est le Selector qui a mis le cursor_wait en dessous, il fait aussi le replace_cursor
      if (!byPassWaitCursor)
	setMyCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      byPassWaitCursor = false;
    }
    if (nameOfMessage.equals("wakeUp")) {
      sleep = false;
      resetMyJdkCursor();
    }
    if (nameOfMessage.equals("openall") && arbre != null) {
      setUndo(Undo_OpenAll, null, null);
      setUndoScroll();
      arbre.openAll();
      update(true, true, true);
    }
    if (nameOfMessage.equals("undo"))
      undo();
    // value is a two-string array: a "tag,eval" command and its parameter.
    if (nameOfMessage.equals("updateTree"))
      {doAction(((String[])value)[0], ((String[])value)[1]); update(true, true, true); return;}
    
    // Remplace les sous-arbres recus
    if ((nameOfMessage.equals("insertTree") || nameOfMessage.equals("insertTreeR6"))) {
      resetMyJdkCursor();
      for(int k=0; k<((Vector)value).size(); k+=2) {
	MyTokenizer t = new MyTokenizer((String)((Vector)value).elementAt(k));
	int nb = Integer.parseInt((String)((Vector)value).elementAt(k+1));
	// On cree l'arbre correspondant a la reponse :
	Tree serverRep = t.parse(this);
	// trouver les 2 noeuds correspondants et remplacer les bouts :
	Tree clientRep = arbre.matchTree(serverRep, nb);
	Tree change = serverRep.matchTree(arbre, nb);
	if (clientRep != null && change != null) {
	  change.copyOpen(clientRep);
	  clientRep.removeAllChildren();
	  for(int i=0; i<change.nbOfChild(); i++) {
	    clientRep.addChild(change.childNumber(i));
	  }
	} else {System.err.println("Selector: Error while receiving new tree"); return;}
      }
      arbre.recompute();
      arbre.computeLength();
      updateNamesDrag();
      bufferCopy=null;
      Tree lct = arbre.lastClickedNode();
      if (lct != null) doUpperFlags(lct);
      changeButtonsStatus(true);
      elemLight = null;
      oldWhere = -2;
      update(true, true, true);
      repaint();
    }
    // value holds a node path and its saved name. A path that is no longer found is skipped.
    if (nameOfMessage.equals("saveAck") && arbre != null) {
      Tree node = arbre.getEntry((String)((Vector)value).elementAt(0), false);
      // Le node peut etre null
      if (node != null) {
	node.setName((String)((Vector)value).elementAt(1));
      }
      resetMyJdkCursor();
      update(true, true, true);
      repaint();
    }
    // Scrolls every view to the top, then opens a text field on the root name.
    if (nameOfMessage.equals("editRoot")) {
      for(int i=0; i<3; i++) {
	vscroll[i].setValue(0);
	hscroll[i].setValue(0);
	vscrollValue[i] = 0;
      }
      update(true, true, true);
      createTextField(arbre,represent,ELEMENTW);
      update(true, true, true);
      repaint();
    }
    // Before init, the string is kept and applied at the end of initialize().
    if (nameOfMessage.equals("selectTree")) {
      selectTreeString = (String)((Vector)value).elementAt(0);
      if (endInit) selectTree(selectTreeString);
      return;
    }
    if (nameOfMessage.equals("unselectAll")) {
      if (endInit) {
	arbre.unselect();
	update(true, true, true);
	repaint();
      }
      return;
    }
    
    // Selectionne seulement ce qui est dans le message
    if (nameOfMessage.equals("selectTreeOnly")) {
      selectTreeString = (String)((Vector)value).elementAt(0);
      if (selectTreeString.indexOf("[") == -1) {selectTreeString = null; return;}
      if (endInit) {
	arbre.unselect();
	selectTree(selectTreeString);
	update(true, true, true);
	repaint();
      }
      return;
    }
    

    Tree lct = null;
    if (arbre != null) lct = arbre.lastClickedNode();
    // When the current node is hidden or below the visible area, the view returns to its initial
    // scroll position before the field opens.
    if (nameOfMessage.equals("editCurrent") && lct != null) {
      // Replace le vscroll si le node n'est pas visible
      if (!lct.display(represent) || lct.Y(represent)>panelInt[represent].size().height-borderTop[represent]) {
	vscroll[represent].setValue(vscrollValueInit[represent]);
	update(true, true, true);
      }
      createTextField(lct,represent,0);
      update(true, true, true);
      repaint();
    }
    // Replies with the selected paths, their text with the first two characters dropped, and the
    // question string echoed back.
    if (nameOfMessage.equals("askSelected")) {
      // Renvoie la liste des noeuds selectionnes et la question
      String[] reponse = new String[3];
      reponse[0] = arbre.selectedNodes();
      reponse[1] = arbre.selectedNodesAsText();
      reponse[2] = (String)((Vector)value).elementAt(0);
      if (reponse[1].length() != 0) reponse[1] = reponse[1].substring(2);
      Pack.sendMessage(myPage,myMagic,myName,pageFrom,magicFrom,from,"answerSelected",reponse);
    }
    if(nameOfMessage.equals("initRepaint")) {
      initRepaint(); return;
    }
 }
  
  /**
   * The string alternates names and comma lists: "n1[w1,w2[n2[w3" selects "sch$n1" with w1 and w2,
   * then "sch$n2" with w3. A missing list ends the loop with the error message.
   */
  protected void selectTree(String str) {
    // Les champs sont tous des Strings
    StringTokenizer st = new StringTokenizer(str, "[");
    try {
      while(st.hasMoreTokens()) {
	String name = "sch$"+st.nextToken();
	StringTokenizer st2 = new StringTokenizer(st.nextToken(), ",");
	Vector words = new Vector();
	while(st2.hasMoreTokens()) {
	  words.addElement(st2.nextToken());
	}
	arbre.selectTree(name, words);
      }
    } catch (Exception e) {System.err.println("Selector: error reading parameters for selectTree");}
  }

  //  Estce qu'il lance des messages
  public boolean isBusy() {
    // Always reports not busy.
    return(false);
  }

  ////////////////  IMPRESSION  ////////////////////////
  
  public void print(Graphics g) {
    // Printing only refreshes the buffers; the Graphics argument is not drawn on.
    update(true, true, false);
  }
 
  public void makePrint4(Graphics g, int view) {
    g.drawImage(offImage[view], 0, 0, this);
  }
  
  /**
   * Uses the current view's buffer font metrics when they exist, so measured widths match the
   * drawn text.
   */
  public int stringWidth(String str) { 
    if (fnt == null) return getGraphics().getFontMetrics().stringWidth(str);
    if (represent >= 0 && represent <=3 && offGraphics != null && offGraphics[represent] != null)
      return offGraphics[represent].getFontMetrics().stringWidth(str);
    else
      return getGraphics().getFontMetrics(fnt).stringWidth(str);
  }

  /**
   * The bottom button panel is shown unless displayBottomPanel is exactly "false".
   */
  protected boolean displayBottomPanel(){
    if (getParameter("displayBottomPanel") != null && getParameter("displayBottomPanel").equals("false"))
      return false;
    else
      return true;
  }

}
