/*
 * Wraps a scrollbar as a media object on a panel page: it reads size, colour and range from
 * parameters, builds a NewScrollbar and registers itself with Pack so other objects can find it
 * and send it form messages. Keyboard and mouse events move the scrollbar, and a pressed arrow,
 * home, end or paging key asks a timer object to send "moveScroll" back, which replays the last
 * key until release. Drawing either goes through a cached off-screen image or paints directly, and
 * after each draw a changed value is pushed to the object named by "mediaLink". Form submit and
 * reset requests arrive through rcptMessage and are answered with ack or cancel messages.
 */
package fenveNex.media;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentEvent;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.panel.PanelApplet;
import fenveNex.toolkit.NewScrollbar;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

public class MediaScrollbar extends PanelApplet implements MediaObjectInterface, AdjustmentListener, Messages {

  // Timer to repeat arrow keys...
  public static final String FIRST_REPEAT_KEY = "400";
  public static final String NEXT_REPEAT_KEY = "50";
  /**
   * Page and object names that setTimer and stopTimer messages are addressed to; the magic value
   * is this object's own.
   */
  public static final String Page_Timer = "module";
  public static final String Name_Timer = "timer";

  /**
   * Used to create the off-screen image and as its image observer.
   */
  protected PanelApplet myApplet;
  /**
   * Appended to the "submitURL" and "resetZ" message names, so only requests for this form match
   * in rcptMessage.
   */
  protected String myForm; // collecte des données
  public NewScrollbar scrollbar;
  protected int myWidth = 200;
  protected int myHeight = 20;
  protected int myAscent = 20;
  protected int myDescent = 20;
  /**
   * Reused across draws and reallocated only when its size no longer matches myWidth by myHeight.
   */
  protected Image offImage;
  protected Graphics offGraphics;
  /**
   * Set by repaintAsked and setModified, cleared at the end of drawAt; while true the image-first
   * path repaints the buffer.
   */
  protected boolean modified = false;
  /**
   * Non-null only between a key press and its release; it picks the repeat delay and lets
   * "moveScroll" ticks replay the key.
   */
  protected KeyEvent lastKeyPressed;

  protected Color bgColor = Color.white;
  /**
   * Value that resetValue restores and that submitDiff compares against.
   */
  protected int initValue;
  /**
   * Last value seen by valueModified, used to forward each change to mediaLink only once.
   */
  protected int valueGlobal;
  // disabled state, toggled by the "sleep" / "wakeUp" messages...
  protected boolean sleep = false;
  // true while the empty-answer message is shown and must be cleared...
  protected boolean needsClearMessage = false;

  
  @Override
public void initData(Hashtable hash, PanelApplet a) {
    myApplet = a;
    myPage = getParameter("page");
    myMagic = getParameter("magic");
    setName(getParameter("name"));
    myForm = getParameter("form");
    myCache = getParameter("cache");
    addRepaintListener(this);
    Pack.setObject(myPage, myMagic, myName, myCache, this);
    Pack.subscribe(myPage, myMagic, myName, "submitURL" + myForm);
    Pack.subscribe(myPage, myMagic, myName, "resetZ" + myForm);
    if (hash.get("width") != null) {
      try {
        myWidth = Integer.parseInt((String) hash.get("width"));
      } catch (Exception _exc2) {
        // non-numeric width, fall back to the default...
        myWidth = 200;
      }
    }
    if (hash.get("height") != null) {
      try {
        myHeight = Integer.parseInt((String) hash.get("height"));
      } catch (Exception _exc3) {
        // non-numeric height, fall back to the default...
        myHeight = 20;
      }
    }
    // Integer division: a height of 21 gives ascent 10 and descent 10, dropping one pixel.
    myAscent = myHeight / 2;
    myDescent = myHeight / 2;
    bgColor = Parameters.getParameter(this, "bgColor", bgColor);
    initValue = Parameters.getParameter(this, "value", initValue);
    valueGlobal = initValue;
    int max = Parameters.getParameter(this, "max", 1000);
    int min = Parameters.getParameter(this, "min", 0);
    int line_inc = Parameters.getParameter(this, "line_increment", 10);
    int page_inc = Parameters.getParameter(this, "page_increment", 100);
    int vAmount = Parameters.getParameter(this, "visibleAmount", 100);
    // Defaults give a range of 0 to 1000 with a visible amount of 100; the scrollbar's own name is
    // this name plus "_h".
    scrollbar = new NewScrollbar(this, NewScrollbar.BOTTOM, initValue, vAmount, min, max,
                                 myPage, myMagic, myName + "_h", myCache);
    scrollbar.setLineIncrement(line_inc);
    scrollbar.setPageIncrement(page_inc);
    scrollbar.addAdjustmentListener(this);
    validate();
    String v = getParameter("state");
    if (
      (v != null) && v.equals("disabled")
      ) {
      sleep = true;
      scrollbar.enable(false);
    }
  }

  @Override
public Dimension size() {
    return new Dimension(myWidth, myHeight);
  }

  public int getHeight() {
    return myHeight;
  }

  public int getWidth() {
    return myWidth;
  }

  public int getAscent() {
    return myAscent;
  }

  public int getDescent() {
    return myDescent;
  }

  @Override
public void validate(Graphics g) {
  }

  @Override
public void paint(Graphics g, boolean resize, boolean repaint) {
    // Paints straight onto g, bypassing the off-screen buffer.
    drawAt(g, 0, 0, false);
  }
  
  @Override
public void drawAt(Graphics g, int offsetX, int offsetY, Component comp, boolean torepaint, boolean recurse) {
    // This overload always goes through the off-screen image.
    drawAt(g, offsetX, offsetY, true);
  }

  @Override
public void draw(Graphics g, boolean imageFirst) {
    drawAt(g, 0, 0, imageFirst);
  }

  @Override
public void drawAt(Graphics g, int offsetX, int offsetY, boolean imageFirst) {
    if (imageFirst) {
      if (modified || (offImage == null) || (offGraphics == null)) {
        if (
          (offImage == null) ||
          (offGraphics == null) ||
          (offImage.getWidth(myApplet) != myWidth) ||
          (offImage.getHeight(myApplet) != myHeight)) {
          offImage = myApplet.createImage(myWidth, myHeight);
          offGraphics = offImage.getGraphics();
        }
        offGraphics.setColor(bgColor);
        offGraphics.fillRect(0, 0, myWidth, myHeight);
        scrollbar.paint(offGraphics);
      }
      g.drawImage(offImage, offsetX, offsetY, myApplet);
    } else {
      g.translate(offsetX, offsetY);
      scrollbar.paint(g);
      g.translate(-offsetX, -offsetY);
    }
    // valueModified is evaluated last and also updates valueGlobal, so a new value is forwarded
    // once and not on later draws.
    if (
      (getParameter("mediaLink") != null) &&
      !getParameter("mediaLink").equals("") &&
      valueModified()) {
      // get point to mediaLink...
      MediaObjectInterface obj = (MediaObjectInterface)
                                 Pack.getObject(myPage, myMagic, getParameter("mediaLink"));
      // obj might be a MediaScrollbar ! watch out for infinite message exchange...
      if (obj != null) {
        obj.setAnswer(getAnswer());
      }
    }
    modified = false;
  }

  /**
   * Has a side effect: with valueGlobal 100 and a scrollbar value of 110 it returns true and
   * stores 110, so an immediate second call returns false.
   */
  protected boolean valueModified() {
    if (scrollbar.getMemValue() != valueGlobal) {
      valueGlobal = scrollbar.getMemValue();
      return true;
    } else {
      return false;
    }
  }

  @Override
public void keyPressed(KeyEvent e) {
    boolean answerChanged = false;
    switch (e.getKeyCode()) {
      case 37: // left
        answerChanged = true;
        scrollbar.doClickLeft();
        break;
      case KeyEvent.VK_UP: // up
        answerChanged = true;
        scrollbar.doClickUp();
        break;
      case 39: // right
        answerChanged = true;
        scrollbar.doClickRight();
        break;
      case KeyEvent.VK_DOWN: // down
        answerChanged = true;
        scrollbar.doClickDown();
        break;
      case KeyEvent.VK_HOME: // home
        answerChanged = true;
        scrollbar.doHome();
        break;
      case KeyEvent.VK_END: // end
        answerChanged = true;
        scrollbar.doEnd();
        break;
      case KeyEvent.VK_PAGE_UP: // page up
        answerChanged = true;
        scrollbar.doPageUp();
        break;
      case KeyEvent.VK_PAGE_DOWN: // page down
        answerChanged = true;
        scrollbar.doPageDown();
        break;
      default:
    }
    // start the timer that repeats the key while it is held down...
    if (
      answerChanged
      ) {
      // First element is the message the timer sends back, second the repeat delay:
      // FIRST_REPEAT_KEY on a fresh press, NEXT_REPEAT_KEY when a held key is replayed from
      // rcptMessage.
      Vector v = new Vector(2);
      v.addElement("moveScroll");
      if (lastKeyPressed != null) {
        v.addElement(NEXT_REPEAT_KEY);
      } else {
        v.addElement(FIRST_REPEAT_KEY);
      }
      Pack.sendMessage(
        myPage, myMagic, myName,
        Page_Timer, myMagic, Name_Timer,
        "setTimer", v);
    }
    lastKeyPressed = e;
  }

  @Override
public void keyReleased(KeyEvent e) {
    lastKeyPressed = null;
    Pack.sendMessage(
      myPage, myMagic, myName,
      Page_Timer, myMagic, Name_Timer,
      "stopTimer", "moveScroll");
    return;
  }

  @Override
public void keyTyped(KeyEvent e) { }

  @Override
public void mouseMoved(MouseEvent e) { }
  
  @Override
public void mouseDragged(MouseEvent e) {
    // The scrollbar is null until initData has run, so early events are ignored.
    if (scrollbar != null) {
      scrollbar.mouseDragged(e.getX(), e.getY());
    }
  }
  
  @Override
public void mousePressed(MouseEvent e) {
    if (scrollbar != null) {
      scrollbar.mousePressed(e.getX(), e.getY());
    }
  }

  @Override
public void mouseReleased(MouseEvent e) {
    if (scrollbar != null) {
      scrollbar.mouseReleased();
    }
  }

  @Override
public void mouseClicked(MouseEvent e) { }


  @Override
public void mouseEntered(MouseEvent e) { }


  @Override
public void mouseExited(MouseEvent e) { }


  @Override
public void copyClipboard() { }
  
  @Override
public void cutClipboard() { }

  @Override
public void pasteClipboard(String flavor, double d, String s, Object o) { }

  @Override
public void onEvent(int tag) { }

  @Override
public boolean lostCursor() {
    return true;
  }

  @Override
public boolean gainedCursor() {
    return true;
  }

  @Override
public boolean isResizable() {
    return false;
  }

  @Override
public void resize(int newWidth, int newHeight) {
    // don't allow resizing !
  }

  /**
   * Registered in initData through addRepaintListener; only marks the buffer stale, the redraw
   * happens on the next drawAt.
   */
  public void repaintAsked(RepaintEvent r) {
    modified = true;
  }

  public void repaintMe(MediaObjectInterface m) {

  }

  /**
   * Notifies repaint listeners even if the scrollbar is missing.
   */
  protected void resetValue() {
    if (scrollbar != null) {
      scrollbar.setValue(initValue);
    }
    notifyRepaintListener();
  }

  /**
   * Serialises the object as an object tag whose value attribute is the current answer.
   */
  public String getText() {
    return
      "<object " +
      "name=" + getMediaFamily() + " " +
      getParameterTableToMediaString() +
      " width=" + myWidth +
      " height=" + myHeight +
      " value=" + getAnswer() +
      "></object>";
  }

  public String toString() {
    return "MediaScrollbar[width=" + myWidth +",height=" + myHeight + ",value=" + getAnswer() + "]";
  }

  public void setModified(boolean b) {
    modified = true;
  }

  public boolean isModified() {
    return modified;
  }

  public boolean isEditable() {
    return true;
  }

  public String getAnswerFeedback() {
    return null;
  }

  /**
   * The current value as a decimal string; "0" when reading fails, for example before the
   * scrollbar exists.
   */
  public String getAnswer() {
    try {
      return String.valueOf(scrollbar.getMemValue());
    } catch (Exception e) {
      return "0";
    }
  }

  /**
   * Parsing happens first, so text that is not a number is dropped even before the null check.
   */
  public void setAnswer(String value) {
    try {
      int newval = Integer.parseInt(value);
      if (scrollbar == null) {
        return;
      }
      scrollbar.setValue(newval);
    } catch (Exception _exc) {
      // not a number, keep the current value
    }
  }

  public boolean isContentModified() {
    return false;
  }

  public void sleep() {
    sleep = true;
    if (scrollbar != null) {
      scrollbar.enable(false);
    }
    notifyRepaintListener();
  }

  public void wakeUp() {
    // Acts only when sleeping, so repeated "wakeUp" messages cause no extra repaint notices.
    if (sleep) {
      sleep = false;
      if (scrollbar != null) {
        scrollbar.enable(true);
      }
      notifyRepaintListener();
    }
  }

  public void mouseMovedNoFocus(MouseEvent e) {

  }

  public boolean requestTAB() {
    return false;
  }

  public void destroy() {

  }

  public Point getAnchor() {
    return new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  /**
   * Dispatches by message name; a null message is ignored.
   */
  public void rcptMessage(final String senderPage,
                          final String senderMagic,
                          final String senderObject,
                          final String msg,
                          final Object objparam,
                          final Vector vectparam) {
    if (msg == null) {
      return;
    } else if (
      (lastKeyPressed != null) &&
      msg.equals("moveScroll")
      ) {
      // timer tick: repeat the held key...
      keyPressed(lastKeyPressed);
    } else if (
      msg.equals("resetZ" + myForm + "_rqst")
      ) {
      // Replies "_ack" to whoever sent the request, after the value is back at initValue.
      resetValue();
      Pack.sendMessage(
        myPage, myMagic, myName,
        senderPage, senderMagic, senderObject,
        "resetZ" + myForm + "_ack", null);
    } else if (msg.equals("submitURL" + myForm + "_rqst")) {
      String tmp = getParameter("msg_empty");
      boolean msgEmptyDefined = ((tmp != null) && (tmp.trim().length() > 0));
      boolean msgEmptyCurrent =
        ((getAnswer() == null) || (getAnswer().trim().length() == 0));
      // Cancels the submit only when "msg_empty" is set, the answer is empty and the message is
      // not already shown; needsClearMessage makes a second submit go through.
      if (
        !needsClearMessage &&
        msgEmptyDefined &&
        msgEmptyCurrent
        ) {
        Pack.sendMessage(
          myPage, myMagic, myName,
          senderPage, senderMagic, senderObject,
          "submitURL" + myForm + "_cancel", null);
        // show the empty-answer message in the cartoon...
        Pack.sendMessage(myPage, myMagic, myName,
                         getParameter("cartoon_page"), myMagic, "cartoon",
                         "resetDisplay", tmp);
        needsClearMessage = true;
        return;
      } else {
        String[] vals = null;
        // With submitDiff false the name and value pair is always sent. With submitDiff true and
        // initValue 50, a value of 50 leaves vals null while 60 sends the name and "60".
        if (
          !Parameters.getParameter(this, "submitDiff", false) ||
          ((scrollbar != null) && (scrollbar.getMemValue() != initValue))
          ) {
          vals = new String[2];
          vals[0] = (getParameter("value_name") == null) ?
                    myName : getParameter("value_name");
          vals[1] = getAnswer();
        }
        Pack.sendMessage(
          myPage, myMagic, myName,
          senderPage, senderMagic, senderObject,
          "submitURL" + myForm + "_ack", vals);
      }
    } else if (msg.equals("sleep")) {
      sleep();
    } else if (msg.equals("wakeUp")) {
      wakeUp();
    }
  }

  public boolean isBusy() {
    return false;
  }

  /**
   * Any value change asks for a repaint and clears the cartoon message that an empty submit put
   * up, by sending it an empty string.
   */
  public void adjustmentValueChanged(AdjustmentEvent e) {
    notifyRepaintListener();
    if (needsClearMessage) {
      needsClearMessage = false;
      Pack.sendMessage(myPage, myMagic, myName,
                       getParameter("cartoon_page"), myMagic, "cartoon",
                       "resetDisplay", "");
    }
  }

  public boolean hasContentChanged() { return false; }
}
