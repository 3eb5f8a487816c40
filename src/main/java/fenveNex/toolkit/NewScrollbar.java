/*
 * Implements a scrollbar that paints itself onto a host component and turns mouse presses, drags
 * and key actions into clamped value changes reported to AdjustmentListeners. paint() calls
 * location(), which caches the geometry (cx, cy, cw, ch) that mousePressed and mouseDragged later
 * read, so a paint must happen before mouse input is hit-tested. A press on an arrow or the track
 * changes the value once and asks the timer receiver, by message, to send moveScroll back. Each
 * moveScroll received repeats the step, first after the 400 period and then after the 50 period,
 * until mouseReleased sends stopTimer.
 */
package fenveNex.toolkit;

import fenveNex.Messages;
import fenveNex.jdk.Adjustable;
import fenveNex.jdk.AdjustmentEvent;
import fenveNex.jdk.AdjustmentListener;

/** Scrollbar со встроенным автоповтором: при нажатии мышью на scrollbar таймеру отправляется
*    запрос на сообщения moveScroll с разной задержкой
**/
public class NewScrollbar implements Adjustable, Messages {
  /**
   * The two repeat periods are passed as strings inside the setTimer message; Page_Timer and
   * Name_Timer address the receiver of the timer messages.
   */
  public static final String FIRST_REPEAT_MOUSE = "400", NEXT_REPEAT_MOUSE = "50", Page_Timer = "module", Name_Timer = "timer";
  /**
   * LEFT/RIGHT/BOTTOM/TOP are the orientation values kept in where; VALUE_CHANGED and
   * MOUSE_RELEASED are the event kinds passed to listeners. MinSlider is the smallest thumb length
   * in pixels, 15 or 10 depending on removeFix("fix0190").
   */
  public static final int LEFT = 0, RIGHT = 1, BOTTOM =2, TOP = 3, VALUE_CHANGED = 0, MOUSE_RELEASED = 1,
                          MinSlider = (fenveNex.Pack.removeFix("fix0190")? 15:10);
  protected static final int _WIDTH = 15;

  /**
   * where holds the orientation, min and max hold the value range, blockInc is the page step and
   * unitInc is the arrow step.
   */
  protected int where, min, max, blockInc, unitInc, value, visibleAmount;
  protected java.util.Vector listeners = new java.util.Vector(1); // AdjustmentListener
  protected java.awt.Component panel;
  protected boolean isVisible = true, isEnabled = true;
  /**
   * x and y are the configured position (AutoPosition means docked to an edge). cx, cy, cw and ch
   * are the rectangle last computed by location(). xInit, yInit and valueInit snapshot the mouse
   * and value when a thumb drag starts. mouseRegion is 0 for none, 1 for the first arrow, 2 for
   * the track before the thumb, 3 for the thumb, 4 for the track after the thumb and 5 for the
   * second arrow.
   */
  protected int width, height, xMouse, yMouse, x, y, xInit, yInit, valueInit, cw, ch, cx, cy, mouseRegion; // region pushed by mouse
  /**
   * Sentinel for x or y meaning "compute from the panel size in location()"; a real coordinate can
   * never be this low.
   */
  protected static final int AutoPosition = Integer.MIN_VALUE;
  protected static java.awt.Color white = java.awt.Color.white;
  protected static java.awt.Color lightGray = new java.awt.Color(216, 216, 216);
  protected static java.awt.Color gray = new java.awt.Color(184, 184, 184);
  protected static java.awt.Color darkGray = java.awt.Color.gray;
  protected static java.awt.Color black = java.awt.Color.black;
  /**
   * firstDrag makes the horizontal paint capture posInit once per drag. smoothScroll makes drags
   * draw the thumb at the mouse position.
   */
  protected boolean firstDrag = true, smoothScroll = true;
  protected int posInit;

  protected String myPage, myMagic, myName, myCache;
  protected void init(java.awt.Component panel, int where, String myPage, String myMagic, String myName, String myCache) {
    this.where = where;
    this.panel = panel;
    this.myPage = myPage;
    this.myMagic = myMagic;
    this.myName = myName;
    this.myCache = myCache;
    // Registers this instance under its page, magic, name and cache keys; the same page, magic and
    // name identify it as sender when it messages the timer.
    fenveNex.Pack.setObject(this.myPage, this.myMagic, this.myName, this.myCache, this);
    // Vertical bars get a fixed width and a height of 0, and horizontal bars the reverse; 0 makes
    // size() follow the panel in that dimension.
    if (isVertical()) {      
      width = _WIDTH;
      height = 0;
    } else {
      width = 0;
      height = _WIDTH;
    }
    x = AutoPosition;
    y = AutoPosition;
    value = 0;
  }

  public NewScrollbar(java.awt.Component panel, int where, String myPage, String myMagic, String myName, String myCache) {
    this.init(panel, where, myPage, myMagic, myName, myCache);
  }

  public NewScrollbar(java.awt.Component panel, int where, int value, int visibleAmount, int min, int max, String myPage, String myMagic, String myName, String myCache) {
    this.init(panel, where, myPage, myMagic, myName, myCache);
    this.setValues(value, visibleAmount, min, max);
  }

  public void addAdjustmentListener(AdjustmentListener l) {
    listeners.addElement(l);
  }

  public int getMaximum()           { return max; }

  public int getMinimum()           { return min; }

  public int getOrientation()       { return where; }

  public int getLineIncrement()     { return unitInc; }

  public int getPageIncrement()     { return blockInc; }

  public int getValue()             {
    // A hidden scrollbar reports 0 to callers; getMemValue still returns the stored value.
    if (!isVisible) return 0;
    return value;
  }

  public int getMemValue()          { return value; }

  public int getVisibleAmount()     { return visibleAmount; }

  public void removeAdjustmentListener(AdjustmentListener l) {
    listeners.removeElement(l);
  }

  public void setPageIncrement(int v)       { this.blockInc = v; }

  public void setMaximum(int v)             { this.max = v; }

  public void setMinimum(int v)             { this.min = v; }

  public void setOrientation(int v) {
    // Only 0..3 (LEFT, RIGHT, BOTTOM, TOP) are accepted; anything else falls back to RIGHT with a
    // message on stderr.
    if ((v < 0) || (v > 3)) {
      System.err.println("NewScrollbar: setOrientation: bad value for orientation. Use default (RIGHT)");
      v = RIGHT;
    }
    where = v;
  }

  public void setLineIncrement(int v)       { this.unitInc = v; }

  public void setValue(int v)               { setValue(v, false); }

  /**
   * Changes the value silently, without notifying listeners; x forces the clamping even when v
   * equals the current value.
   */
  protected void setValue(int v, boolean x) { setValueCall(v, VALUE_CHANGED, false, x); }

  protected void setValueCall(int v, int what, boolean callListeners, boolean forceCall) {
    // The upper clamp runs before the lower one, so when visibleAmount exceeds max-min the value
    // ends at min. Example: min 0, max 100, visibleAmount 50, v 70 gives 50; v -5 gives 0.
    if ((value != v) || forceCall) {
      value = v;
      if (value > max - visibleAmount) value = max - visibleAmount;
      if (value < min) value = min;
      if (callListeners) {
        // Listeners are called in registration order, each with a new event carrying the clamped
        // value.
        for (int i=0; i < listeners.size(); i++)
          ((AdjustmentListener)listeners.elementAt(i)).adjustmentValueChanged(new AdjustmentEvent(this, what, 0, value));
      }
    }
  }

  public void setValues(int value, int visibleAmount, int min, int max) {
    this.min = min;
    this.max = max;
    // Guarantees max > min (min 5, max 5 becomes max 6), so the (max-min) divisors used for the
    // thumb size are non-zero after this call.
    if (this.min >= this.max) this.max = this.min + 1;
    this.visibleAmount = visibleAmount;
    // Forced, so the new bounds clamp the value even when it is unchanged; listeners are not told.
    setValue(value, true);                                                         
  }

  public void showAmount(int v)               { this.visibleAmount = v; }

  public java.awt.Point location() {
    // Recomputes and caches cx, cy, cw and ch, which paint and mouse handling read afterwards.
    int pw = panel.size().width, ph = panel.size().height;
    cw = size().width; ch = size().height; cx = x; cy = y;
    // A docked position starts at 0 and moves to the far edge only for RIGHT (x) or BOTTOM (y).
    // Example: panel width 300 and cw 15 give cx 285.
    if (cx == AutoPosition) {
      cx = 0;
      if (where == RIGHT ) cx = pw - cw;
    }
    if (cy == AutoPosition) {
      cy = 0;
      if (where == BOTTOM) cy = ph - ch;
    }
    return new java.awt.Point(cx, cy);
  }

  public java.awt.Dimension size() {    
    // A width or height of 0 means "use the panel's current size" in that dimension.
    return  new java.awt.Dimension((width != 0)? width : panel.size().width, (height != 0)? height : panel.size().height);     
  }

  private boolean isVertical() {
    return (where == RIGHT) || (where == LEFT);
  }

  public java.awt.Dimension preferredSize() {
    return getMinimumSize();
  }    

  public java.awt.Dimension getMinimumSize() {
    if (isVertical()) return new java.awt.Dimension(_WIDTH, panel.size().height);
    else return new java.awt.Dimension(panel.size().width, _WIDTH);
  }

  public void setPreferredSize() {
    if (isVertical()) resize(_WIDTH, panel.size().height);
    else resize(panel.size().width, _WIDTH);
  }

  public void resize(int w, int h) {
    width = w; height = h;
  }

  public void setLocation(int x, int y) {
    this.x = x; this.y = y;
  }

  public void setWidth(int x) {
    this.width = x;    
  }

  public void setHeight(int y) {
    this.height = y;
  }

  public void setX(int x) {
    this.x = x;
  }

  public void setY(int y) {
    this.y = y;
  }

  public void show(boolean b) {
    isVisible = b; 
  }

  public void enable(boolean b) {
    isEnabled = b; 
  }

  public boolean isVisible() {
    return isVisible;
  }

  public boolean isEnable() {
    return isEnabled;
  }

  public void paintDesable(java.awt.Graphics g) {
    // The enabled flag is saved here and restored at the end. The arrows are drawn unpressed with
    // light-gray triangles, and the whole track is filled light gray with no thumb.
    location(); boolean x = isEnabled; isEnabled = false;
    if (isVertical()) {
        draw3Dbox(g, cx, cy, cw, cw, false);
        drawTriangle(g, cx, cy, cw, TOP, false, false);
        draw3Dbox(g, cx, cy + ch - cw, cw, cw, false);
        drawTriangle(g, cx, cy + ch - cw, cw, BOTTOM, false, false);
        g.setColor(darkGray);
        // inner region
        g.drawLine(cx, cy + cw, cx, cy + ch - cw -1);
        g.drawLine(cx + cw - 1, cy + cw, cx + cw - 1, cy + ch - cw -1);
        g.setColor(lightGray);
        g.fillRect(cx + 1, cy + cw, cw - 2, ch - cw * 2);
    } else {
        draw3Dbox(g, cx, cy, ch, ch, false);
        drawTriangle(g, cx, cy, ch, LEFT, false, false);
        draw3Dbox(g, cx + cw - ch, cy, ch, ch, false);
        drawTriangle(g, cx + cw - ch, cy, ch, RIGHT, false, false);
        g.setColor(darkGray);
        // inner region
        g.drawLine(cx + ch, cy, cx + cw - ch - 1, cy);
        g.drawLine(cx + ch, cy + ch - 1, cx + cw - ch - 1, cy + ch - 1);
        g.setColor(lightGray);
        g.fillRect(cx + ch, cy + 1, cw - ch *2, ch - 2);
    }
    isEnabled = x;
  }

  public void paint(java.awt.Graphics g) {
    if (!isVisible) return;
    location();
    int thum_size, thum_pos;
    if (isVertical()) {
      if (isEnabled) {
        // The thumb length is proportional to visibleAmount within the track (the bar minus both
        // arrow squares), never below MinSlider. Example: ch 200 and cw 15 give a track of 170;
        // visibleAmount 50 over range 100 gives 85. With value 25, the next line gives
        // 25*(170-85)/50 = 42.
        thum_size = (min == max)? MinSlider: Math.max(MinSlider, visibleAmount * (ch- 2*cw) / (max-min)); 
        thum_pos = (max-visibleAmount-min == 0)? 0: (value-min)* (ch-2*cw - thum_size) / (max-visibleAmount-min);
        // Keeps the thumb inside the track: the start is at most track-1, and the length is
        // trimmed so the thumb ends at the track end.
        if (thum_pos >= ch - 2 * cw) thum_pos = ch - 2 * cw - 1;
        if (thum_pos + thum_size > ch - 2 * cw) thum_size = ch - 2 * cw - thum_pos;
        // While dragging, the thumb follows the mouse's pixel offset from posInit, clamped to [0,
        // track-thumb], rather than the position derived from the value.
        if (dragging) {
          int newPos = Math.max(0, posInit + yMouse - yInit);
          thum_pos = Math.min(ch - 2 * cw - thum_size, newPos);
          
        }
        draw3Dbox(g, cx, cy + cw + thum_pos, cw, thum_size, false);
        g.setColor(darkGray);
        // inner region
        g.drawLine(cx, cy + cw, cx, cy + cw +thum_pos -1);
        g.drawLine(cx + cw - 1, cy + cw, cx + cw - 1, cy + cw + thum_pos -1);
        // The track segment before the thumb (region 2) is darkened while it is held down; region
        // 4 is treated the same way for the segment after the thumb.
        g.setColor(mouseRegion == 2? darkGray:lightGray);
        g.fillRect(cx + 1, cy + cw, cw - 2, thum_pos);
        g.setColor(darkGray);
        // inner region
        g.drawLine(cx, cy + cw + thum_pos + thum_size, cx, cy + ch - cw - 1);
        g.drawLine(cx + cw - 1, cy + cw + thum_pos + thum_size, cx + cw - 1, cy + ch - cw - 1);
        g.setColor(mouseRegion == 4? darkGray:lightGray);
        g.fillRect(cx + 1, cy + cw + thum_pos + thum_size, cw - 2, ch - cw * 2 - thum_pos - thum_size);
      } else {
        // With the bar disabled, the track is drawn as one gray strip with no thumb.
        g.setColor(darkGray);
        g.drawLine(cx, cy + cw, cx, cy + ch - cw - 1);
        g.drawLine(cx + cw - 1, cy + cw, cx + cw - 1, cy + ch - cw - 1);
        g.setColor(gray);
        g.fillRect(cx + 1, cy + cw, cw - 2, ch - cw * 2);        
      }
      // The arrows are drawn last and appear pressed while their region (1 or 5) is held.
      draw3Dbox(g, cx, cy, cw, cw, mouseRegion == 1);
      drawTriangle(g, cx, cy, cw, TOP, mouseRegion == 1, isEnabled);
      draw3Dbox(g, cx, cy + ch - cw, cw, cw, mouseRegion == 5);
      drawTriangle(g, cx, cy + ch - cw, cw, BOTTOM, mouseRegion == 5, isEnabled);
    } else {
      if (isEnabled) {
        thum_size = (min == max)? MinSlider: Math.max(MinSlider, visibleAmount * (cw - 2 * ch) / (max-min));
        thum_pos = (max-visibleAmount-min == 0)? 0: (value-min)* (cw -2 * ch- thum_size) / (max-visibleAmount-min);
        if (thum_pos >= cw - 2 * ch) thum_pos = cw - 2 * ch - 1;
        if (thum_pos + thum_size > cw - 2 * ch) thum_size = cw - 2 * ch - thum_pos;
        if (dragging) {
          // posInit is captured from the painted thumb position on the first paint of a drag;
          // mouseReleased sets firstDrag back to true.
          if (firstDrag) { posInit = thum_pos; firstDrag=false;}
          int newPos = Math.max(0, posInit + xMouse - xInit);
          thum_pos = Math.min(cw - 2 * ch - thum_size, newPos);          
        }      
        draw3Dbox(g, cx + ch + thum_pos, cy, thum_size, ch, false);
        g.setColor(darkGray);
        // inner region
        g.drawLine(cx + ch, cy, cx + ch + thum_pos - 1, cy);
        g.drawLine(cx + ch, cy + ch - 1, cx + ch + thum_pos -1, cy + ch -1);
        g.setColor(mouseRegion == 2? darkGray:lightGray);
        g.fillRect(cx + ch, cy + 1, thum_pos, ch - 2);
        g.setColor(darkGray);
        // inner region
        g.drawLine(cx + ch + thum_pos + thum_size, cy, cx + cw - ch - 1, cy);
        g.drawLine(cx + ch + thum_pos + thum_size, cy + ch - 1, cx + cw - ch - 1, cy + ch - 1);
        g.setColor(mouseRegion == 4? darkGray:lightGray);
        g.fillRect(cx + ch + thum_pos + thum_size, cy + 1, cw - ch * 2 - thum_pos - thum_size, ch - 2);
      } else {
        g.setColor(darkGray);
        g.drawLine(cx + ch, cy, cx + cw - ch - 1, cy);
        g.drawLine(cx + ch, cy + ch - 1, cx + cw - ch - 1, cy + ch - 1);
        g.setColor(gray);
        g.fillRect(cx + ch, cy + 1, cw - ch * 2, ch - 2);        
      }
      draw3Dbox(g, cx, cy, ch, ch, mouseRegion == 1);
      drawTriangle(g, cx, cy, ch, LEFT, mouseRegion == 1, isEnabled);
      draw3Dbox(g, cx + cw - ch, cy, ch, ch, mouseRegion == 5);
      drawTriangle(g, cx + cw - ch, cy, ch, RIGHT, mouseRegion == 5, isEnabled);
    } 
    
  }

  public static void draw3Dbox(java.awt.Graphics g, int x, int y, int w, int h, boolean isPressed) {
        // Pressed: a dark-gray outline with a gray fill. Raised: a light-gray top-left and black
        // bottom-right outer edge, then a white and dark-gray inner bevel, then a gray fill.
        if (isPressed) {
          g.setColor(darkGray);
          g.drawRect(x, y, w - 1, h - 1);
          g.setColor(gray);
          g.fillRect( x + 1, y + 1, w - 2, h - 2);
        } else {
          g.setColor(lightGray);
          g.drawLine(x, y, x + w - 2, y);
          g.drawLine(x, y, x, y + h - 2);
          g.setColor(black);
          g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
          g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
          g.setColor(white);
          g.drawLine(x + 1, y + 1,  x + w - 3, y + 1);
          g.drawLine(x + 1, y + 1, x + 1, y + h - 3);
          g.setColor(darkGray);
          g.drawLine(x + w - 2, y + 1, x + w - 2, y + h - 2);
          g.drawLine(x + 1, y + h - 2, x + w - 2, y + h - 2);
          g.setColor(gray);
          g.fillRect(x + 2, y + 2, w - 4, h - 4);
        }
      }

  public static void drawTriangle(java.awt.Graphics g, int x, int y, int size, int where, boolean isPressed, boolean isEnabled) {
    // This method draw a triangle at the position given and pointing at a given way
     int drawLeft, drawTop, dir;
     // A pressed arrow shifts its triangle by one pixel down and right.
     if (isPressed) { x++; y++; }
     
     drawLeft = x + size/2;
     drawTop = y + size/2;
     g.setColor(black);
     if (!isEnabled) g.setColor(lightGray);
     if ((where != LEFT) && (where != RIGHT)) {
       // horizontal lines, pointing up or down
       dir = (where == TOP)? -1: 1;
       // Draws size/4 lines, each 2 px shorter than the last, stepping toward the point. Example:
       // size 15 gives 3 lines with half-lengths 2, 1, 0 at offsets 0, 1, 2 times dir from the
       // centre; for TOP, dir -1 puts the apex above.
       for ( int i = 0; i < size/4 ; i++ )
         g.drawLine(drawLeft - ((size/4) - 1 - i), drawTop + ((i - (size/8) + 1)*dir), drawLeft + ((size/4) - 1 - i), drawTop + ((i - (size/8) + 1)*dir));
     } else {
       // vertical lines, pointing left or right
       dir = (where == LEFT)? -1: 1;
       for ( int i = 0; i < size/4 ; i++ )
         g.drawLine(drawLeft + ((i - (size/8) + 1)*dir), drawTop - ((size/4) - 1 - i), drawLeft + ((i - (size/8) + 1)*dir), drawTop + ((size/4) - 1 - i));
     }
  }

  /**
   * Read by paint to draw the thumb at the mouse position; it is set only in smooth-scroll drags
   * and cleared on release.
   */
  public boolean dragging = false;
  
  public boolean mouseDragged(int x, int y) {
    int newValue;
    // Returns false when nothing was pressed or the range is empty. A drag that started on an
    // arrow or the track is consumed (true) but changes nothing.
    if (min == max) return false;
    if (mouseRegion == 0) return false;
    if (mouseRegion != 3) return true; // drag not on scroller
    // else is dragging
    if (smoothScroll) dragging = true;
    xMouse = x; yMouse = y;    
    if (isVertical()) {
      // Converts the mouse delta to value units using the scrollable range over the free track
      // pixels. Example: a free track of 85 px, a range of 50 and a 17 px move give valueInit+10.
      // Division happens when the free length is non-zero or removeFix("fix0190") reports true;
      // otherwise the delta is multiplied by the range only.
      int thum_size = (min == max)? MinSlider: Math.max(MinSlider, visibleAmount * (ch-2*cw) / (max-min));
      if (fenveNex.Pack.removeFix("fix0190") || (ch-2*cw-thum_size != 0))
        newValue = valueInit + (yMouse - yInit) * (max - visibleAmount - min)/ (ch -2*cw- thum_size); 
      else
        newValue = valueInit + (yMouse - yInit) * (max - visibleAmount - min);
    } else {
      int thum_size = (min == max)? MinSlider: Math.max(MinSlider, visibleAmount * (cw-2*ch) / (max-min));
      if (fenveNex.Pack.removeFix("fix0190") || (cw-2*ch-thum_size != 0))     
        newValue = valueInit + (xMouse - xInit) * (max - visibleAmount - min)/ (cw -2*ch- thum_size);
      else
        newValue = valueInit + (xMouse - xInit) * (max - visibleAmount - min);
    }
    // Notifies listeners with VALUE_CHANGED only if the clamped value actually changes.
    setValueCall(newValue, VALUE_CHANGED, true, false);
    return true;
  }

  public boolean mouseReleased() {
    dragging = false;firstDrag = true;
    // Clears the drag state every time, but reports false when no press was active.
    if (mouseRegion == 0) return false;
    mouseRegion = 0;
    // The call is forced, so listeners get a MOUSE_RELEASED event even though the value is
    // unchanged; the repeat timer is stopped afterwards.
    setValueCall(value, MOUSE_RELEASED, true, true);
    fenveNex.Pack.sendMessage(myPage, myMagic, myName, Page_Timer, myMagic, Name_Timer, "stopTimer", "moveScroll");
    return true;
  }

  public boolean mousePressed(int x, int y) {
    xMouse = x; yMouse = y;
    if (!isEnable()) return false;
    if (!isVisible()) return false;
    // ignore presses outside the scrollbar
    if ((xMouse < cx) || (xMouse > cx + cw) || (yMouse < cy) || (yMouse > cy + ch)) return false;
    if (min == max) return false;
    mouseRegion = 0; // no region
    int thum_size, thum_pos;
    if (isVertical()) {
      thum_size = (min == max)? MinSlider: Math.max(MinSlider, visibleAmount * (ch-2*cw) / (max-min));
      thum_pos = (max-visibleAmount-min == 0)? 0: (value-min)* (ch-2*cw - thum_size) / (max-visibleAmount-min);
      posInit = thum_pos;
      // The arrows win over the thumb; a point on a thumb edge counts as the thumb (3); otherwise
      // the side of the thumb picks page up (2) or page down (4).
      if (yMouse <= cy + cw) mouseRegion = 1;// scrollClickUp
      else if (yMouse >= cy + ch - cw) mouseRegion = 5;// scrollClickDown
      else if ((yMouse >= cy + cw + thum_pos) && (yMouse <= cy +cw+thum_pos+thum_size) ) mouseRegion = 3;// drag scroller
      else if (yMouse < cy +cw+thum_pos) mouseRegion = 2;// pageUp 
      else mouseRegion = 4;// pageDown
    } else {
      thum_size = (min == max)? MinSlider: Math.max(MinSlider, visibleAmount * (cw-2*ch) / (max-min));
      thum_pos = (max-visibleAmount-min == 0)? 0: (value-min)* (cw-2*ch - thum_size) / (max-visibleAmount-min);
      posInit = thum_pos;
      if (xMouse <= cx + ch) mouseRegion = 1;// scrollClickLeft
      else if (xMouse >= cx + cw - ch) mouseRegion = 5;// scrollClickRight
      else if ((xMouse >= cx + ch + thum_pos) && (xMouse <= cx +ch+thum_pos+thum_size) ) mouseRegion = 3;// drag scroller
      else if (xMouse < cx +ch+thum_pos) mouseRegion = 2;// pageLeft 
      else mouseRegion = 4;// pageRight    
      }
    // Performs the first step immediately and requests the first repeat with the longer period.
    doMouseRegion(FIRST_REPEAT_MOUSE);
    return true;
    }

 //============================== KEY ===============================
  public boolean canGoUp() {
    // These tests mirror the clamp in setValueCall: movement is possible while the value is
    // strictly inside [min, max-visibleAmount].
    if (value <= min) return false;
    return true;
  }

  public boolean canGoDown() {
    if (value >= max - visibleAmount) return false;
    return true;
  }

  public boolean canGoLeft() {
    if (value <= min) return false;
    return true;
  }

  public boolean canGoRight() {
    if (value >= max - visibleAmount) return false;
    return true;
  }

  /**
   * The arrow and page actions go through setValueCall, so they clamp to the range and notify
   * listeners only on a real change.
   */
  public void doClickLeft() { setValueCall(value - unitInc, VALUE_CHANGED, true, false); }

  public void doClickRight() { setValueCall(value + unitInc, VALUE_CHANGED, true, false); }
  
  public void doClickUp() { setValueCall(value - unitInc, VALUE_CHANGED, true, false); }

  public void doClickDown() { setValueCall(value + unitInc, VALUE_CHANGED, true, false); }

  public void doPageUp() { setValueCall(value - blockInc, VALUE_CHANGED, true, false); }

  public void doPageDown() { setValueCall(value + blockInc, VALUE_CHANGED, true, false); }

  public void doHome() { setValueCall(min, VALUE_CHANGED, true, false); }

  public void doEnd() { setValueCall(max - visibleAmount, VALUE_CHANGED, true, false); }
  //============================== end KEY ===========================

  protected void doMouseRegion(String timePeriod) {
    // Steps the value for the held region. The thumb (3) only snapshots the drag start for
    // mouseDragged.
    switch (mouseRegion) {
      case 1: setValueCall(value - unitInc, VALUE_CHANGED, true, false);break;// scrollClickUp
      case 5: setValueCall(value + unitInc, VALUE_CHANGED, true, false);break;// scrollClickDown
      case 2: setValueCall(value - blockInc, VALUE_CHANGED, true, false);break;// pageUp
      case 4: setValueCall(value + blockInc, VALUE_CHANGED, true, false); break;// pageDown
      case 3: valueInit = value; xInit = xMouse; yInit = yMouse; // drag scroller
              break; 
    }
    // Only arrow and track regions schedule a repeat; the receiver later sends moveScroll back,
    // which re-enters here with the shorter period.
    if (mouseRegion != 3) {
      java.util.Vector aVector = new java.util.Vector(2);
      aVector.addElement("moveScroll");
      aVector.addElement(timePeriod); 
      fenveNex.Pack.sendMessage(myPage, myMagic, myName, Page_Timer, myMagic, Name_Timer, "setTimer", aVector);
    }
  }    

 //===== Messages implementation ==============    

  public boolean isBusy() {
    return false;
  }
  
  public void rcptMessage(String page, String magicFromName, String fromName, String msg, Object product, java.util.Vector paramElems) { 
    // Only moveScroll is handled, and it re-runs the held region's step; mouseReleased sets
    // mouseRegion to 0, so a late message then changes nothing.
    if (msg.equals("moveScroll")) doMouseRegion(NEXT_REPEAT_MOUSE);
  }    
  
  public String toString() {
    return "NewScrollbar((" + width + "x" + height + ") name=" + myName + ", where = " + where
    + ", isVisible = " + isVisible + ", isEnabled = " + isEnabled       
    + ", min = " + min + ", max = " + max + ", blockInc = " + blockInc + ", unitInc = " + unitInc
    + ", value = " + value + ", visibleAmount = " + visibleAmount + ")";
  }
  //=============================end messages implementation
}
