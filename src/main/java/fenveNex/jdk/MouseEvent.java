/*
 * Wraps an AWT Event so mouse handling can use a listener-style interface: coordinates, modifier
 * keys, timestamp and click count are all read from the wrapped event. translatePoint moves that
 * same event in place. clone builds a new Event from the target, time, id, position, key,
 * modifiers and arg.
 */
package fenveNex.jdk;

import fenveNex.Pack;

import java.awt.Event;

public class MouseEvent {
  Event myEvent;
  public MouseEvent(Event event) {
    this.myEvent=event;
  }

  public static MouseEvent MouseMove(Object o, int x, int y) {
    // Builds a synthetic MOUSE_MOVE event at (x, y) with time 0 and no key or modifiers.
    return new MouseEvent(new Event(o, 0, Event.MOUSE_MOVE, x, y, 0, 0));
  }


  public int getX() {
    return myEvent.x;
  }

  public int getY() {
    return myEvent.y;
  }

  public boolean isShiftDown() {
    return myEvent.shiftDown();
  }

  public boolean isControlDown() {
    return myEvent.controlDown();
  }

  public boolean isMetaDown()
  {
    // When Pack.NoMouseCursor is set, holding Control also counts as meta, so a control-click
    // reports isMetaDown() true.
    if (Pack.NoMouseCursor) if (myEvent.controlDown()) return true;
    return myEvent.metaDown();
  }

  public long getWhen() {
    return myEvent.when;
  }

  public int getClickCount() {
    return myEvent.clickCount;
  }

  /**
   * Shifts the wrapped event's coordinates, so later getX/getY calls and anything sharing the
   * Event see the new position.
   */
  public synchronized void translatePoint(int x, int y) {
    myEvent.translate(x,y);
  }

  /**
   * Euclidean distance truncated to an int: (0,0) to (3,4) gives 5, while (0,0) to (1,1) gives 1
   * because sqrt(2) is about 1.41.
   */
  public int distanceWith(MouseEvent evt) {
    int x0=this.getX();
    int x1=evt.getX();
    int y0=this.getY();
    int y1=evt.getY();
    int dx=x0-x1;
    int dy=y0-y1;
    return (int)(Math.sqrt(dx*dx+dy*dy));
  }

  public String toString() {
    return "MouseEvent(x="+myEvent.x+", y="+myEvent.y+", shift="+myEvent.shiftDown()+", control="+myEvent.controlDown()+", meta="+myEvent.metaDown()+", when="+myEvent.when+")";
  }

  public Object clone() {
    return new MouseEvent(new Event(myEvent.target, 
                                    myEvent.when, 
                                    myEvent.id, 
                                    myEvent.x, 
                                    myEvent.y, 
                                    myEvent.key, 
                                    myEvent.modifiers, 
                                    myEvent.arg));
  }
}
