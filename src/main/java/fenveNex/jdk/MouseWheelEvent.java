package fenveNex.jdk;

/**
 * A mouse wheel rotation, built by PanelApplet from the AWT wheel event it receives.
 */
public class MouseWheelEvent {
  /**
   * All values are stored exactly as the constructor receives them, with no checks.
   */
  Object source;
  int id;
  long when;
  int modifiers;
  int x;
  int y;
  int clickCount;
  boolean popupTrigger;
  int scrollType;
  int scrollAmount;
  int wheelRotation;
  boolean consumed=false;

  public MouseWheelEvent(Object source, int id, long when, int modifiers, int x, int y, int clickCount,
                         boolean popupTrigger, int scrollType, int scrollAmount, int wheelRotation) {
    this.source=source;
    this.id=id;
    this.when=when;
    this.modifiers=modifiers;
    this.x=x;
    this.y=y;
    this.clickCount=clickCount;
    this.popupTrigger=popupTrigger;
    this.scrollType=scrollType;
    this.scrollAmount=scrollAmount;
    this.wheelRotation=wheelRotation;
  }

  /** Negative when the wheel turns up (away from the user), positive when it turns down. */
  public int getWheelRotation() {
    return wheelRotation;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  /**
   * Moves the point by the offset: (10,20) translated by (-5,3) becomes (5,23).
   */
  public synchronized void translatePoint(int dx, int dy) {
    x+=dx;
    y+=dy;
  }

  /**
   * Only sets a flag on this object; nothing else reads it in this class.
   */
  public void consume() {
    consumed=true;
  }

  public boolean isConsumed() {
    return consumed;
  }

  public String toString() {
    return "MouseWheelEvent(x="+x+", y="+y+", rotation="+wheelRotation+", amount="+scrollAmount+")";
  }
}
