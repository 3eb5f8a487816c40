package fenveNex.tabed;

import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaTabed;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Hashtable;

/**
 * The table editor over <code>Cell</code>s. All its work is TabEdMac's, whose code keeps its
 * cells as Cell: here the cells are made as Cell, and the media table is a MediaTabed.
 */
public class TabEd extends TabEdMac {

  /** Set when rows were inserted, so the content counts as changed */
  public boolean hasContentChangedHigher = false;

  // Tutorial action state, read by the subclasses' event and key handlers
  public boolean tutorial_freeze = false;
  public boolean tutorial_no_event = false;
  public boolean tutorial_no_keyboard = false;
  public int tutorial_action_nb = 0;

  /** For each check group, whether its "none apply" box is selected along with another box */
  public Hashtable noneApplyFeedback = new Hashtable();

  protected Cell newCell(int w, int h, String family, String recall) {
    return new Cell(w, h, this, family, recall);
  }

  protected Cell newCell(int w, int h, String family, String recall, Color bg, Color fg, String group,
      String info, String fontSize, String fontFace, Hashtable params, boolean edit) {
    return new Cell(w, h, this, family, recall, bg, fg, group, info, fontSize, fontFace, params, edit);
  }

  /**
   * obj must be a MediaTabed, or the cast throws ClassCastException. The answer comes from the
   * overload below, which always returns false.
   */
  public boolean popup(String msg,int cartoonWidth,int arrowHeight,int arrowWidth,int border,int boxX,int boxY,String boxColor,boolean blank,TabEdMac obj){return popup(msg,cartoonWidth,arrowHeight,arrowWidth,border,boxX,boxY,boxColor,blank,(MediaTabed)obj);}
  public boolean popup(String msg,int cartoonWidth,int arrowHeight,int arrowWidth,int border,int boxX,int boxY,String boxColor,boolean blank,MediaTabed obj){return false;}

  /**
   * This only works when this object is itself a MediaTabed; otherwise the cast throws
   * ClassCastException.
   */
  protected PanelApplet mediaApplet(){return ((MediaTabed)this).myApplet;}

  /** True when rows were inserted or a cell's content changed */
  public boolean hasContentChanged_() {
    // A row insertion answers true without scanning the cells. Null cells count as unchanged.
    if (hasContentChangedHigher) return true;
    for (int i=0;i<COL;i++)
      for (int j=0;j<ROW;j++)
        if (cells[i][j]!=null && cells[i][j].hasContentChanged()) return true;
    return false;
  }

  /** Makes the cell holding the named media the current cell */
  public void setMediaFocus(String name) {
    Dimension d=locateMedia(name);
    // An unknown name leaves the current cell as it was.
    if (d==null) return;
    // locateMedia gives a 0-based column (width) and row (height), while the current cell is
    // 1-based, hence the +1.
    colCurrent=d.width+1;
    rowCurrent=d.height+1;
    selectCell(false);
  }

  public void setNoneApplyFeeback(String checkGroup, boolean feedback) {
    // A later call for the same group replaces the earlier value.
    noneApplyFeedback.put(checkGroup, new Boolean(feedback));
  }

  /** Returns the media of the cell (col, row), both 0-based */
  public MediaObjectInterface getMediaByCell(int col, int row) {
    // cells is indexed [col][row] from 0. The cell must not be null, since it is dereferenced
    // directly.
    return cells[col][row].getMedia();
  }

  /** Validates and redraws the cell (col, row), both 0-based */
  public void repaintCell(int col, int row) {
    cells[col][row].validate();
    // drawCell counts from 1, hence col+1 and row+1.
    drawCell(col+1,row+1,false);
    flushBuf=true;
    repaint();
  }
}
