package fenveNex.jdk;

import java.awt.Event;

/**
 * Wraps an AWT 1.0 key Event behind a key-event interface. Key codes are the Java key codes:
 * the old action keys (Event.HOME, Event.LEFT, Event.F1, ...) become their VK_ codes, a letter
 * gives its upper-case code and any other key its character code. Every key outside printable
 * ASCII (32 to 126) counts as an action key.
 */
public class KeyEvent {
  /**
   * The same ids as java.awt.event.KeyEvent; 401 is also the old Event.KEY_PRESS.
   */
  public static final int KEY_PRESSED=401;
  public static final int KEY_RELEASED=402;

  public static final int VK_BACK_SPACE=8;
  public static final int VK_TAB=9;
  public static final int VK_ENTER=10;
  public static final int VK_ESCAPE=27;
  public static final int VK_SPACE=32;
  public static final int VK_PAGE_UP=33;
  public static final int VK_PAGE_DOWN=34;
  public static final int VK_END=35;
  public static final int VK_HOME=36;
  public static final int VK_UP=38;
  public static final int VK_DOWN=40;
  public static final int VK_A=65;
  public static final int VK_C=67;
  public static final int VK_D=68;
  public static final int VK_V=86;
  public static final int VK_X=88;
  public static final int VK_F5=116;

  // old Event action key -> Java key code (Event.HOME=1000 ... Event.INSERT=1025)
  private static final int[] actionKeyCodes = { 36, 35, 33, 34, 38, 40, 37, 39, 112, 113, 114, 115, 116, 117,
    118, 119, 120, 121, 122, 123, 154, 145, 20, 144, 19, 155 };

  Event myEvent;
  int keyCode;
  char keyChar;
  boolean actionKey;
  boolean consumed=false;

  public KeyEvent(Event event) {
    this.myEvent=event;
    int key=event.key;
    // Old keys past Event.INSERT fall through to the character branch.
    if (key>=Event.HOME && key<Event.HOME+actionKeyCodes.length) {
      keyCode=actionKeyCodes[key-Event.HOME];
      keyChar='\0';
      actionKey=true;
    } else {
      keyChar=(char)key;
      // A lower-case letter maps to its upper-case code: 'a' (97) gives 65, which is VK_A.
      keyCode=(key>='a' && key<='z') ? key-'a'+'A' : key;
      // For example, Enter (10) or Delete (127) counts as an action key, but its character is
      // still kept.
      actionKey=(key<32 || key>126);
    }
  }

  /** A key press of the given old-style key (a character or an Event action key). */
  public KeyEvent(Object source, int key) {
    // The Event id is KEY_PRESS even for an old action key; the range test above still maps such a
    // key.
    this(new Event(source, System.currentTimeMillis(), Event.KEY_PRESS, 0, 0, key, 0));
  }

  public KeyEvent(Object source, char c) {
    this(source, (int)c);
  }

  /** A key press with the given key code and character. */
  public KeyEvent(Object source, int keyCode, char keyChar) {
    // The Event's key field holds the character; the key code lives only in this wrapper.
    this.myEvent=new Event(source, System.currentTimeMillis(), Event.KEY_PRESS, 0, 0, keyChar, 0);
    this.keyCode=keyCode;
    this.keyChar=keyChar;
    this.actionKey=(keyChar<32 || keyChar>126);
  }

  /** A press of a key that has no character, given by its key code, with the given modifiers. */
  public KeyEvent(Object source, int modifiers, int keyCode) {
    // Java picks this overload only for an int third argument; a char third argument selects the
    // keyChar constructor. isActionKey is always true here.
    this.myEvent=new Event(source, System.currentTimeMillis(), Event.KEY_ACTION, 0, 0, keyCode, modifiers);
    this.keyCode=keyCode;
    this.keyChar='\0';
    this.actionKey=true;
  }

  public int getKeyCode() {
    return keyCode;
  }

  public char getKeyChar() {
    return keyChar;
  }

  /**
   * Changes only keyChar; keyCode and actionKey keep their values.
   */
  public void setKeyChar(char c) {
    keyChar=c;
  }

  public boolean isActionKey() {
    return actionKey;
  }

  public boolean isShiftDown() {
    return myEvent.shiftDown();
  }

  public boolean isControlDown() {
    return myEvent.controlDown();
  }

  public boolean isMetaDown() {
    return myEvent.metaDown();
  }

  public int getModifiers() {
    return myEvent.modifiers;
  }

  public long getWhen() {
    return myEvent.when;
  }

  public Object getSource() {
    return myEvent.target;
  }

  /** KEY_PRESSED for a press (old ids 401 and 403), KEY_RELEASED for a release (402 and 404). */
  public int getID() {
    // Any other id, even one that is not a key event, reports KEY_PRESSED.
    return (myEvent.id==Event.KEY_RELEASE || myEvent.id==Event.KEY_ACTION_RELEASE) ? KEY_RELEASED : KEY_PRESSED;
  }

  /**
   * Only marks this wrapper; the wrapped Event is not changed.
   */
  public void consume() {
    consumed=true;
  }

  public boolean isConsumed() {
    return consumed;
  }

  public String toString() {
    return "KeyEvent(id="+getID()+", keyCode="+keyCode+", keyChar="+(int)keyChar+", action="+actionKey+", shift="+myEvent.shiftDown()+", control="+myEvent.controlDown()+", meta="+myEvent.metaDown()+")";
  }
}
