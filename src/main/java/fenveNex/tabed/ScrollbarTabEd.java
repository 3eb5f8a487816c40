/*
 * Adapts NewScrollbar for the table editor. getValue reports 1 while the bar is hidden, and any
 * nonzero mouse region counts as a hit. Dragging the slider (region 3) turns the pointer travel
 * since the drag began into a new value, in proportion to the track length.
 */
package fenveNex.tabed;

import fenveNex.toolkit.NewScrollbar;

import java.awt.Component;

public class ScrollbarTabEd extends NewScrollbar {

  protected final static int _WIDTH = 5;

  public ScrollbarTabEd (Component parent,int type,String tt,
          String t,String b,String imageString) {
      super(parent,type,tt,t,b,imageString);
  }
  public ScrollbarTabEd (Component parent,int style,int value,
          int bi,int ai,int max,String tt,String t,String b,
          String imageString) {
      super(parent,style,value,bi,ai,max,tt,t,b,imageString);
  }
  /**
   * While hidden, callers always read 1, whatever the stored value.
   */
  public int getValue() {if (!isVisible) return 1; else return value;}
  public boolean isOnScrollbar (int x,int y) {
      if (mouseRegion==0) return false;
      return true;
  }
  /**
   * The pointer position is stored before the early returns, so it is recorded even when nothing
   * moves.
   */
  public boolean mouseDragged(int xMouse,int yMouse) {
      dragging=true;
      this.xMouse = xMouse;
      this.yMouse = yMouse;
      if (min == max) return false;
      if (mouseRegion == 0) return false;
      int mRegion = mouseRegion;
      // region 3 is the slider
      if (mRegion == 3) {
        int newValue;
        int mSlider;
        // where 0 or 1 uses the y travel and the track ch minus two cw; any other value uses the x
        // travel and cw minus two ch.
        if (where == 0 || where == 1) {
          if (min==max)   mSlider=MinSlider;
          else  mSlider = Math.max(MinSlider,visibleAmount*(ch-2*cw)/
                                                             (max-min));
          //  (ymax-visibleAmount-ymin)/(ch-2*cw-mSlider)
          //                 = (value-valueInit)/(yEvent-yInit)
          newValue = valueInit
                        + (yMouse-yInit)*(max-visibleAmount-min)/
                                            (ch-2*cw-mSlider)
                        + min;
        }
        else {
          if (min==max)   mSlider=MinSlider;
          else  mSlider = Math.max(MinSlider,visibleAmount*(cw-2*ch)/
                                                             (max-min));
          newValue = valueInit
                        + (xMouse-xInit)*(max-visibleAmount-min)/
                                            (cw-2*ch-mSlider)
                        + min;
        }
        setValueCall(newValue-1,0,true,false);
        return true;
      }
      return true;
  }
  public void setWidth(int w) {this.width=w;}
  public void setHeight(int h) {this.height=h;}
}
