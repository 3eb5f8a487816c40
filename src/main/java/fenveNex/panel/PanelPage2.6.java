package fenveNex.panel;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.FocusEvent;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaEmbeddable;
import fenveNex.media.MediaObjectInterface;
import fenveNex.tools.Parameters;
import java.awt.Event;
import java.awt.Window;
import java.util.Hashtable;
import java.util.Vector;

public class PanelPage2
    extends PanelApplet
    implements PanelPageInterface, MouseMotionListener, MouseListener, KeyListener,
               RepaintListener, FocusListener, Messages, MouseWheelListener {

  /**
   * Keyboard and mouse input is ignored while this is true.
   */
  protected boolean firstPaint = true;

  protected boolean hasFocus = false;

  /** hashTable containing all media elements
   * key : the name of the element (String)
   * value : parameters of the element (Vector) */
  public Hashtable mediaHash = new Hashtable();

  /** vector containing the elements name in tab order */
  protected Vector keyVect = new Vector();

  /** current selected element for keyboard input */
  protected int keyCursor;

  protected int prevActionKeyCursor;

  /** name of requested focus element
   * element which will require keyboard focus when PP2 is initialised */
  public String mediaRequestFocus;

  /** Java window in which PP2 and its media element will be drawn */
  public Window frame;

  /** true when current media element is drawn into the Java window */
  public boolean frameOpen = false;

  /** true when keyboard input is disabled */
  protected boolean sleep = false;

  /** true when init is done */
  protected boolean initDone = false;

  /** true when a media element is on front - its name is the last child of the root element */
  protected boolean mediaOnFront = false;

  /** in table element - true when popup info is visible,
   * false when popup/tips info is hidden */
  protected boolean popupOnFrontTableElem = false;

  /**
   * Keyboard and mouse input is ignored while this is true.
   */
  protected boolean waitMediaOnFront = false;

  /** page may be read only - every action in this page is disabled */
  protected boolean readOnly = false;

  /** name of root element */
  public String rootName = "root";

  /** vector containing the elements name which is not visible */
  protected Vector noneVisibleVect = new Vector();

  protected boolean tutorialModeFinish = false;

  /** media element with name <code>thiefName</code> will have keyboard focus if it cannot be elsewhere
   * (tab does not work) */
  protected String thiefName;

  /**
   * -1 lets doFocusLost release the cursor. Any other value needs sendLostCursorToFrame as well.
   */
  protected int heightAsFrame = -1;

  /** for focusLost message send - true when it is send (timer after focus_lost is active) */
  private boolean messageDoLostFocusSend = false;
  /** used in pair with previous property */
  private boolean dontSendMessageDoLostFocus = false;

  /**
   * focusGained notifies the editor element only when this is set.
   */
  private boolean messageFocusInSend = false;
  private Object lockFocus = new Object();

  /** tutorial modules */
  protected PanelPage2Tut PP2Tut;

  /** panel is used in tutorial */
  public boolean usePP2Tut = false;

  /**
   * 1 means the tooltip closes on a key press. 2 means key presses are swallowed while it shows.
   */
  protected int tooltipType = 0;
  protected int oldTooltipType = 0;

  /**
   * Last recorded mouse position, used by the tutorial click range test in mousePressed.
   */
  protected int currentMouseX;
  protected int currentMouseY;

  /** run the tutorial test after PP2 gains or loses focus */
  public boolean callTutFocusLost = false;

  boolean sendLostCursorToFrame = false;

  /**
   * Compared with equals, so only its text matters. It also marks the cursor position in
   * keyPressed where no element holds the cursor.
   */
  protected String NO_RESULT = new String("no_result");

  protected String tabPressed = "";

  /** does display popup over the media object */
  boolean popupTop;

  /** key cursor before the thief element took the keyboard focus */
  protected int oldKeyCursor = -1;

  // error/output functions and others

  /** moves the children of <code>current</code> by the shift of <code>current</code>
   * from its old position (oldX, oldY) */
  public void changeXY(Vector current, int oldX, int oldY) {
    Vector childrenName;
    if (((String)current.elementAt(2)).equals("pile")) { // change children for pile
      // A copy, so that adding the extra child below does not change the pile's stored list at
      // index 10.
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
      // The child moves by the parent's shift. E.g. parent x moved from 10 to 25 and child x was
      // 40, so child x becomes 40 + 15 = 55.
      int paramX = ((Integer)current.elementAt(3)).intValue() - oldX +
                   ((Integer)child.elementAt(3)).intValue();
      int paramY = ((Integer)current.elementAt(4)).intValue() - oldY +
                   ((Integer)child.elementAt(4)).intValue();
      // The child's old position must be read before it is overwritten, because the recursive call
      // needs it to work out the child's own shift.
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
    // Always false, so events are never reported as handled here.
    return false;
  }

  /** access for "java" Component requsetFocus method - when Window (frame) is currently opened,
   * focus will be given to frame first of all */
  public void requestFocus() {
    if (frame != null) {
      requestFocusFrameNotNull();
    }
    else
      super.requestFocus();
  }

  /** gives keyboard focus to a media element, or remembers the request until init is done
   * @param item current focus element */
  public void requestFocus(MediaObjectInterface item) {
    if (frameOpen && frame != null) { // window should have focus
      requestFocusFrameNotNull();
      return;
    }
    // Before init, the name is only remembered and used once init is done.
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
      // The cursor moves to the item only if it is in the tab order and accepts gainedCursor().
      // Otherwise no element holds it.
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
    if (Pack.removeFix("fix0180")) {
      return;
    }
    Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "timer", "stopTimer",
                     "doFocusLost");
    dontSendMessageDoLostFocus = true;
  }

  /** called when PP2 gains focus - gives the keyboard cursor back to the current media element */
  public void focusGained(FocusEvent e) {
    hasFocus = true;
    tabPressed = "";
    if (Pack.removeFix("feature0093") == false && messageFocusInSend &&
        getParameter("editor_page") != null && getParameter("editor_name") != null) {
      Pack.sendMessageNow(myPage, myMagic, myName,
       getParameter("editor_page"),
       myMagic, getParameter("editor_name"), "focusGained", null);
    }
    if (Pack.bugFocusLostPP2 > 0) {
      // lockFocus keeps the pending-timer flag consistent between gain and loss.
      synchronized(lockFocus) {
        // Focus came back before the deferred loss ran, so the timer is cancelled. The element
        // never lost the cursor, so nothing is given back.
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
   * When no element holds the cursor, key events are rebuilt from the root, disabled if the noKey
   * parameter is set. Otherwise the current element is given the cursor again.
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
    hasFocus = false;
    tabPressed = "";
    // With a delay set, focus loss is deferred through a timer of bugFocusLostPP2. A timer already
    // pending is not started again.
    if (Pack.bugFocusLostPP2 > 0 && (messageDoLostFocusSend == false || Pack.removeFix("fix0386"))) {
      synchronized(lockFocus) {
        Vector pars = new Vector(2);
        pars.addElement("doFocusLost");
        pars.addElement(String.valueOf(Pack.bugFocusLostPP2));
        // After stopMsgFocusLost() no timer is started, but the flag below is still set. A later
        // focusGained then only sends stopTimer and skips doFocusGained.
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

  private void doFocusLost() {
    // The cursor is released only if the holder accepts lostCursor(). If it refuses, keyCursor
    // keeps pointing at it.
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
      // Only reached if initkeyEvent moved keyCursor off the last index. The newly chosen element
      // is then given the cursor.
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
    // While the frame is open, enabled is false and this page ignores the key.
    keyPressed(e, !frameOpen);
  }

  /** handle key press events and delegate handling to PP2 elemets
   * @param e awt keyboard event object
   * @param enabled false when a frame is open */
  public void keyPressed(KeyEvent e, boolean enabled) {
    oldTooltipType = tooltipType;
    // Type 1 tooltips are closed by any key. While a type 2 tooltip shows, key presses are
    // swallowed.
    if (tooltipType == 1) {
      removeTooltip();
    }
    if (tooltipType == 2) {
      return;
    }
    Pack.setTimeOut(myPage, myMagic, myName, myCache);
    tutorialModeFinish = false;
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
        oldKeyCursor = keyCursor;
        keyCursor = keyVect.indexOf(thiefName);
        ((MediaObjectInterface)((Vector)mediaHash.get(thiefName)).elementAt(0)).gainedCursor();
      }
      // Key code 14 is treated like Shift+Tab, that is, backward.
      if (e.getKeyCode() == 9 || e.getKeyCode() == 14) { // tab keys

        if (mediaOnFront) {
          try {
            // send keyPressed message to root element
            Vector rootVect = (Vector)mediaHash.get(rootName);
            Vector rootVect0 = (Vector)rootVect.elementAt(0);
            MediaObjectInterface item = (MediaObjectInterface)((Vector)mediaHash.get(rootVect0.lastElement())).
                elementAt(0);
            // check if element wants tab event
            if (item.requestTAB()) {
              // A front element asking for Tab gets the key outright, unless it is
              // MediaEmbeddable. Then it keeps the key only while it can move within itself;
              // otherwise tab order moves on below.
              if (! (item instanceof MediaEmbeddable)) {
                item.keyPressed(e);
                if (usePP2Tut) {
                  PP2Tut.tutorialTest("PanelPage2: keyPressed end");
                }
                return;
              }
              else {
                // check if MediaEmbeddable media element accepts Tab event
                if ( (e.getKeyCode() == 9 &&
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
            // The exception is reported, then rethrown so the caller still sees it.
            exception("Exception occured during keyPressed event", ex);
            throw ex;
          }
        }
        else {
          // send keyPressed message to current element with focus (not root)
          if (keyCursor != keyVect.size() - 1) {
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
                  if ( (e.getKeyCode() == 9 &&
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
          try {
            // While a thief exists, or the current holder refuses to give up the cursor, Tab does
            // not move the cursor at all.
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
          if (e.isShiftDown() == true) {
            // Going backwards from 0 wraps to size-2, skipping the last index, which stands for no
            // element holding the cursor.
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
            // gainedCursor() is the test itself, so the element that ends the loop already holds
            // the cursor. maxI caps the walk at one pass; e.g. with 3 elements plus the last
            // entry, at most 4 steps are tried.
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
                // Inside the loop the cursor never sits on the last index, so only size-2 needs to
                // wrap.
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
          // Every candidate refused or was hidden, so no element holds the cursor and it parks on
          // the last index.
          if (maxI == keyVect.size()) {
            keyCursor = keyVect.size() - 1;
          }
          else {
            Vector item1 = (Vector)mediaHash.get((String)keyVect.elementAt(keyCursor));
            String rootKey = "";
            // A 17-entry vector names its group root at index 16. The root also gets the cursor
            // when it is a different element.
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
          try {
            Vector item1 = (Vector)mediaHash.get((String)keyVect.elementAt(keyCursor));
            // Keys for an element of a group go to the group root named at index 16, while the
            // element itself is brought to front.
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
    // Runs even when input was ignored above. It records the last element that held the cursor for
    // a non-Tab key, never the last index.
    if (e.getKeyCode() != 9 && e.getKeyCode() != 14) {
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
    // The tooltip is removed only if one was showing both at this release and at the preceding
    // press.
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
    if (e.getKeyCode() != 9 && e.getKeyCode() != 14) {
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
    if (usePP2Tut && PP2Tut.tutMouseClickPosRange > 0 && PP2Tut.mouseOnPosEnable &&
        PP2Tut.tutMouseClickPosName.equals(underXY(e.getX(), e.getY(), new String(rootName)))) {
      // In tutorial mode, a press on the expected element is dropped unless the last mouse
      // position lies strictly inside the range. E.g. with x 100 and range 5, only x from 96 to
      // 104 passes.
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
}
