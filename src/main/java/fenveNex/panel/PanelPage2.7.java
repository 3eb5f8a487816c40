package fenveNex.panel;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.figed.FigEd;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopup;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaPopupMenu;
import fenveNex.media.MediaTabed;
import fenveNex.parser.Parser;
import fenveNex.tools.Parameters;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The class to visualise a Page2 CLIA object (cell)
 * It has graphical content for visualise cell
 */

public class PanelPage2 extends PanelApplet implements PanelPageInterface, MouseMotionListener, MouseListener, KeyListener, RepaintListener, FocusListener, Messages, MouseWheelListener {

  /**
   * Name of element for timer, used for ensures than timer is existed.
   */
  public String TIMER_NAME = "timer";

  /**
   * Name of the page that contains timer (used to localise and ensure the timer availability.
   */
  public String TIMER_PAGE = "module";

  /**
   * This flag is true until in the first method Paint exactly at this moment some media must have the cursor,
   * so we compute the next media with cursor, than set this flag to False
   */
  protected boolean firstPaint = true;

  /**
   * Each medium is registered in Hashtable "mediaHash"
   */
  public Hashtable mediaHash = new Hashtable();

  /**
   * The Vector "keyVect" contains names of all medium that can get Cursor at start
   */
  protected Vector keyVect = new Vector();

  /**
   * The Vector "noEffectOnKeyEvent" contains names of all medium that can get mouse cursor without effect on keyEvent
   */
  protected Vector noEffectOnKeyEvent = new Vector();

  /**
   * Index of current medium in keyVect with keyEvent cursor  (some medium gets cursor when its tab is selected)
   */
  protected int keyCursor;
  /**
   * Index of previous medium in keyVect with keyEvent cursor  (some medium gets cursor when its tab is selected)
   */
  protected int prevActionKeyCursor;

  /**
   * Can be filled by the name of some medium or a table of names of some media when we load the page
   */
  protected Vector linkPP2 = null;

  /**
   * This global variable indicates an external link to a media dragged onto the page.
   */
  public Vector externMediaDrag;

  /**
   * The reference to the frame containing  the page
   */
  public Window frame;

  /**
   * The height in pixels measured from top
   * of the visual part of the top frame
   */
  public int heightTop;

  /**
   * This flag is true if button with picture is down and vice versa.
   */

  public boolean buttonFrameDown = false;

  /**
   * This flag is true if button with picture changes colour (RollOver).
   */
  public boolean repaintTopFrame = false;

  /**
   * If this variable is true then window with button is opened and you can drag media dynamically.
   */

  public boolean frameOpen = false;

  /**
   * Contains reference to the MSU panel name
   * in the case this panel is connected with some MSU
   */
  protected PanelApplet globalPanelFather;

  /**
   * Contains the name of the MSU medium
   * in the case this panel is connected with some MSU
   */
  protected String globalMediaFather;

  /**
   * Used in tables (leaf and rlms_element)
   */
  static final String NO_TABS = new String("__*_");
  /**
   * When sleep=true then real action is paused, may be for example tick timer or mouse hoovering
   */

  protected boolean sleep = false;
  /**
   * If this flag is true then repaint is needed.
   */

  protected boolean isModified = true;

  /**
   * This flag is true if we drag external medium.
   */

  protected boolean isDragged = false;

  /**
   * If true then we redraw completely (both static and dynamic)
   */

  protected boolean eraseAll = true;

  /**
   * This global flag indicates whether some media is in front of disabling the whole module
   */
  protected boolean mediaOnFront = false;

  /**
   * This global flag indicates whether some media of a table of media is in front of disabling the table
   */
  protected boolean popupOnFrontTableElem = false;

  /**
   * The global name of the table that must be closed as soon as some another media is clicked
   */
  protected String popupOnFrontTableElemName = "";
  /**
   * This global flag indicates whether mouse clicks must be ignored since some media must be put in front
   */
  protected boolean waitMediaOnFront = false;

  /**
   * This global flag indicates whether popup must be closed if a click occurs outside popup
   */
  protected boolean popupCloseOnClickOut = true;

  /**
   * This flag disables mouse click operation for a while
   */
  protected boolean temporaryDisabledMouse = false;

  /**
   * This global flag takes value True if the "first user click" event occurs jfor the current media on front
   * It is set to true when the black frame is first displayed
   */
  protected boolean clickOnFront = false;

  /**
   * Defines the state of the PanelPage2 (read only or read/write)
   */
  protected boolean readOnly = false;

  /**
   * Globals mouse coordinates in MouseDragged event
   */
  protected int xDrag, yDrag;

  /**
   * The global variable containing the name of the panel for tutorial testing
   * when called from the panel started at local tutorial
   */
  public String rootName = "root";

  /**
   * This is a global flag indicating whether the system has entered
   * the special mode anticipating the tutorial enabling
   */
  protected boolean tutorialModeFinish = false;

  /**
   * in this global variable we store the name of he local tutorial for testing
   */
  protected String tutTabedLink;

  /**
   * This variable contains the name of the medium when tabs draging is performed
   */
  protected String switchElemDrag;

  /**
   * Pixel offset for yDrag from top for draging medium
   */
  protected int yDragOnMedia = -1;

  /**
   * This variable contains the name of the set medium that click within can rise tabs drag
   */
  protected Vector grabVect;

  /**
   * Action evaluated by the parser at the next click outside the medium on front
   */
  protected String doActionOnClick;

  /**
   * This is local tutorial extension for PanelPage2.
   * It lies inside to decompose the whole extension into parts.
   */
  protected PanelPage2Tut PP2Tut;


  /**
   * This variable indicate, that you use tutorial module and pointer have to follow to mouse and, of course,
   * draw gray rectangle to support mouse click.
   */
  public boolean usePP2Tut = false;

  /**
   * Variable contains the name of tooltip to delete at mouse click and to use special methods of Media by mousePressed.
   */
  protected String tooltipName;

  /**
   * Variable contains the number of tooltip that is on screen. When graph editor FigED is called, it's to 1.
   */
  protected int tooltipType = 0;

  /**
   * The same as tooltipType, but old one. It's used to mouse click.
   */
  protected int oldTooltipType = 0;

  /**
   * When this variable is true, a click by right mouse button will not do anything
   */
  public boolean noRightClick = false;

  /**
   * When this variable is true, the last mouse press was done on FigEd.
   */
  public boolean isMouseClickedMediaFiged = false;

  /**
   * When this panelPage2 is called by appletTutPage2, it defines name of button to show.
   * When you call this panelPage2 from panelTutPage2 it's equal to "backTriang".
   * When you call this panelPage2 from other panels it's equal to "nextTriang".
   */
  public String useToolTipTutOn = "";
  public String mediaNoTutTest = "";

  protected int topBarReduceW;

  protected boolean tutIsJustRightPressed = false;

  public String callTabedCleanPopup = "";

  public boolean tutMouseClickWhenDisable = false;
  public boolean tutDisableMouseClick = false;
  protected int mouseX, mouseY;

  protected String NO_RESULT = new String("no_result");

  /**
   * Variable to cache old result of underXY.
   */

  protected String oldEvent = NO_RESULT;

  /**
   * Variable to store dragged String.
   */

  protected String mediaDragged = NO_RESULT;

  /**
   * Variable to store tab pressed
   */
  protected String tabPressed = "";

  /**
   * Two names of media that begin dgragged, used for pile and box
   */
  String source_n, source_p;

  /**
   * Boolean indicating whether mouse draging is performed
   */
  private boolean mouseWasDragged = false;
  /**
   * Copy of the last mouse-pressed event, kept for a later drop
   */
  private MouseEvent mousePressedEventClonedForSetDrop;

  /**
   * If we need postpone mouse events, we keep reference to the current event.
   */
  protected MouseEvent currentMouseEvent;

  boolean popupTop, MessageSend = false;

  /*******************************************************/
  /**
   * This is a standard and permanent for all classes implementig
   * MouseListener interface method
   * The mouseCliked event produced when the user press one of the mouse buttons
   */
  public void mousePressed(MouseEvent e, boolean act) {
    // While tutorial clicks are disabled, the attempt is recorded and nothing else happens.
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
    if (tooltipType == 2) {
      if (tooltipName != null) {
        v = (Vector) mediaHash.get(tooltipName);
        MediaObjectInterface moi = (MediaObjectInterface) v.elementAt(0);
        // The event is moved into the medium's own coordinates and moved back afterwards, because
        // the same event object is used again later.
        e.translatePoint(-((Integer) v.elementAt(3)).intValue(), -((Integer) v.elementAt(4)).intValue());
        moi.mousePressed(e);
        e.translatePoint(((Integer) v.elementAt(3)).intValue(), ((Integer) v.elementAt(4)).intValue());
        // The tutorial button gets the press only when the NavBarOn parameter is empty and the
        // point falls inside the button's bounds.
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
      // With a type-2 tooltip shown, the press goes only to the tooltip and the tutorial button,
      // never to the page.
      return;
    }
    linkPP2 = null;
    MediaObjectInterface moi;
    mouseWasDragged = false;
    mousePressedEventClonedForSetDrop = null;
    tutorialModeFinish = false;
    tabPressed = "";
    // Presses are ignored while sleeping, before the first paint, while waiting for a medium to
    // come to front, when act is false, or in read-only mode. The per-press state above is still
    // reset first, so an ignored press also drops any pending link or drop.
    if (sleep || firstPaint || waitMediaOnFront || !act || readOnly) {
      // Index keyVect.size()-1 is the slot meaning no medium holds the key cursor; this method
      // resets keyCursor to it whenever the cursor is taken away. prevActionKeyCursor therefore
      // remembers only the last real holder.
      if (keyVect != null && keyCursor != keyVect.size() - 1)
        prevActionKeyCursor = keyCursor;
      return;
    }

    // The clone is kept only while a frame exists and Pack.removeFix("fix0551") returns false.
    if (frame != null)
      if (!Pack.removeFix("fix0551"))
        currentMouseEvent = (MouseEvent) e.clone();

    /* cleaning of cartoon */
    cleanPP2Cartoon();

    // The timer is told to stop once per pending message, and then the flag is cleared.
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
    // The whole top bar swallows the press. Example: with heightTop 30 and width 400, the button
    // spans x 376..400 and y 2..28, and only a press there also triggers the rollover repaint.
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

    String under = underXY(e.getX(), e.getY(), new String(rootName));

    // A pending action runs once, on the first press that is not on the front medium, and that
    // press is consumed. Element 0 of the root entry is the child list whose last name is the
    // front medium.
    if (doActionOnClick != null && !(under.equals(((Vector) ((Vector) mediaHash.get(rootName)).elementAt(0)).lastElement()))) {

      Parser.eval(myPage, myMagic, myName, doActionOnClick);
      doActionOnClick = null;
      return;
    }
    if (mediaOnFront) {
      if (!clickOnFront) {
        clickOnFront = true;
      }
      Vector rootV = (Vector) mediaHash.get(rootName);
      Vector firstRootV = (Vector) rootV.elementAt(0);
      String nameOfMediaOnFront = (String) firstRootV.lastElement();


      // A press outside the front medium closes it and consumes the press. Mouse clicks are then
      // disabled for a while so the closing click does not reach what lies underneath.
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
      if (!clickOnFront) {
        clickOnFront = true;
      }
      Vector rootV = (Vector) mediaHash.get(rootName);
      Vector firstRootV = (Vector) rootV.elementAt(0);
      String nameOfMediaOnFront = (String) firstRootV.lastElement();

      // The table popup is removed from the root child list. The hover cache is cleared first so
      // it does not keep naming a medium that is gone.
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

    // This overrides the NO_RESULT set just above, so the press still goes on to whatever lies
    // under the mouse.
    mediaDragged = under;
    if (grabVect != null && grabVect.contains(mediaDragged)) {
      switchElemDrag = underXYAndSwitch(e.getX(), e.getY(), new String(rootName));
      if (!(switchElemDrag.equals(NO_RESULT))) {
        v = (Vector) mediaHash.get(switchElemDrag);
        Vector tabed = (Vector) mediaHash.get(v.elementAt(7));
        int y_pos = ((Integer) v.elementAt(4)).intValue();
        // The offset is taken only at the first press of a drag, while it is still -1. Example:
        // mouseY 120 on a medium whose top is at 100 gives 20.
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
    // A copy is kept because e is shifted into medium coordinates below and reused.
    mousePressedEventClonedForSetDrop = (MouseEvent) e.clone();

    if (!(under.equals(NO_RESULT))) {
      if (!(callTabedCleanPopup.equals("")) && getMedia(callTabedCleanPopup) != null && getMedia(callTabedCleanPopup) instanceof MediaTabed && getMedia(under) instanceof MediaPopup)
        ((MediaTabed) getMedia(callTabedCleanPopup)).cleanPopupCartoon();
      v = (Vector) mediaHash.get(under);
      moi = (MediaObjectInterface) v.elementAt(0);
      e.translatePoint(-((Integer) v.elementAt(3)).intValue(), -((Integer) v.elementAt(4)).intValue());
      if (!(mediaOnFront)) {
        // A medium whose parent name (element 7) is its own name is not reordered.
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
        try {
          String tabStr = "";
          if (v.size() == 17)
            tabStr = (String) v.elementAt(16);
          // If the current holder is the very object named as the clicked medium's tab (element
          // 16, present only when the vector has 17 entries), focus is already there. Only a
          // repaint is done.
          if (!(tabStr.equals("")) && keyCursor != (keyVect.size() - 1) && ((MediaObjectInterface) ((Vector) mediaHash.get((String) keyVect.elementAt(keyCursor))).elementAt(0)).equals((MediaObjectInterface) ((Vector) mediaHash.get((String) tabStr)).elementAt(0))) {
            this.isModified = true;
            repaint();
          } else {

            // The current holder can refuse to give up the cursor when lostCursor returns false.
            // In that case keyCursor stays where it is and the clicked medium does not gain it.
            // When nothing holds the cursor, the clicked medium gains it unconditionally.
            if (keyCursor == (keyVect.size() - 1) || ((MediaObjectInterface) ((Vector) mediaHash.get((String) keyVect.elementAt(keyCursor))).elementAt(0)).lostCursor()) {
              keyCursor = keyVect.indexOf(under);
              moi.gainedCursor();
              if (v.size() == 17) {
                tabStr = (String) v.elementAt(16);
                if (!(tabStr.equals(under))) {
                  ((MediaObjectInterface) ((Vector) mediaHash.get((String) tabStr)).elementAt(0)).gainedCursor();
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
                  ((MediaObjectInterface) ((Vector) mediaHash.get((String) tabStr)).elementAt(0)).lostCursor();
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
      try {
        isMouseClickedMediaFiged = (moi instanceof FigEd);
        moi.mousePressed(e);
      }
      catch (RuntimeException ex) {
        exception("Exception occured during mousePressed event 3", ex);
        throw (ex);
      }


      // A leaf with a real tab name in element 10 records which tab was pressed.
      if (((String) v.elementAt(2)).equals("leaf") && !((String) v.elementAt(10)).equals(NO_TABS)) {
        tabPressed = (String) v.elementAt(10);
      }
    } else {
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
              ((MediaObjectInterface) ((Vector) mediaHash.get((String) tabStr)).elementAt(0)).lostCursor();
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
      // isMetaDown is true for a right-button press. A right press on a FigEd with noRightClick
      // set skips the tutorial test.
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
    // mediaNoTutTest is a comma-separated list of names; an empty list lets every medium be
    // tested.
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
    // The last name in a child list is the one in front. For a pile, its first child is taken
    // instead, and the search recurses only when that child is a box.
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
    if (e != null) {
      xDrag = e.getX();
      yDrag = e.getY();
      // With the button window open, the top bar height is added so that y matches page
      // coordinates.
      if (frameOpen)
        yDrag += heightTop;
    }
    if (v == null && isDragged)
      isDragged = false;
    // The key cursor is cleared when a drag starts or ends, so no medium takes keys meanwhile. A
    // null v ends the drag.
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
    Vector menu = new Vector();
    // Tokens are read in pairs, so med must hold an even number of them. An odd count makes
    // nextToken throw NoSuchElementException.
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
    Point location = new Point(0, 0);

    // A panel tied to a parent panel is placed at that panel's screen location plus the parent
    // medium's offset.
    if (globalPanelFather != null && globalMediaFather != null) {
      location = globalPanelFather.getLocationOnScreen();
      location.translate(globalPanelFather.getX(globalMediaFather), globalPanelFather.getY(globalMediaFather));
    } else {
      // AWT throws this when the component is not showing; (0,0) is returned then.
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
    if (Parameters.getParameter(this, "dragRectangle", false)) {
      // In rectangle mode the hit test uses a box offset from the mouse by the devX/devY
      // parameters instead of a single point.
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
    String cmd = "";
    if (sleep || firstPaint || waitMediaOnFront || mediaOnFront && !clickOnFront)
      return cmd;
    String under = specialUnderXY(e);
    // The medium found here is remembered so that a later doMenuAction goes to the same medium.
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
    source_n = s_n;
    source_p = s_p;
    if (!(sleep || firstPaint || waitMediaOnFront || mediaOnFront && !clickOnFront) && !mediaOnFront
            && !mediaDragged.equals(NO_RESULT)) {
      Vector v = (Vector) mediaHash.get(mediaDragged);
      MediaObjectInterface moi = (MediaObjectInterface) v.elementAt(0);
      if (moi instanceof MediaDnD)
        ((MediaDnD) moi).setDrag(s_n, s_p, b);
    }
    // The remembered target is always cleared, whether or not it accepted the drag.
    mediaDragged = NO_RESULT;
  }

  public void mouseDragMove(MouseEvent e) {
    Vector v;
    MediaObjectInterface moi;
    if (sleep || firstPaint || waitMediaOnFront || mediaOnFront && !clickOnFront)
      return;
    String s = specialUnderXY(e);

    // When the pointer moves to another target, the old one is told the drag has left it and the
    // new one gets the source names.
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
}
