/*
 * Wraps an AWT Event for focus changes: getX and getY read its coordinates, and toString names the
 * event id as gained, lost or undefined.
 */
package fenveNex.jdk;

import java.awt.Event;

public class FocusEvent {
  Event myEvent;

  public FocusEvent(Event event) {
    this.myEvent=event;
  }

  public int getX() {
    return myEvent.x;
  }

  public int getY() {
    return myEvent.y;
  }

  public String toString() {
    // 1004 and 1005 are the AWT ids of GOT_FOCUS and LOST_FOCUS
    return "FocusEvent(id="+myEvent.id+": "+(myEvent.id==Event.GOT_FOCUS? "GOT_FOCUS":(myEvent.id==Event.LOST_FOCUS? "LOST_FOCUS":"UNDEFINED"))+")";
  }
}
