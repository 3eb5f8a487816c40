package fenveNex.tabed;

import fenveNex.media.MediaTabed;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.util.Hashtable;

/**
 * The table editor over <code>Cell</code>s. It holds all of TabEdMac, whose code keeps its cells
 * as Cell; here they are made as Cell, and the media table is a MediaTabed.
 */
public class TabEd extends TabEdMac {

  protected Cell newCell(int w, int h, String family, String recall) {
    return new Cell(w, h, this, family, recall);
  }

  protected Cell newCell(int w, int h, String family, String recall, Color bg, Color fg, String group,
      String info, String fontSize, String fontFace, Hashtable params, boolean edit) {
    return new Cell(w, h, this, family, recall, bg, fg, group, info, fontSize, fontFace, params, edit);
  }

  public boolean popup(String msg,int cartoonWidth,int arrowHeight,int arrowWidth,int border,int boxX,int boxY,String boxColor,boolean blank,TabEdMac obj){return popup(msg,cartoonWidth,arrowHeight,arrowWidth,border,boxX,boxY,boxColor,blank,(MediaTabed)obj);}
  public boolean popup(String msg,int cartoonWidth,int arrowHeight,int arrowWidth,int border,int boxX,int boxY,String boxColor,boolean blank,MediaTabed obj){return false;}

  protected PanelApplet mediaApplet(){return ((MediaTabed)this).myApplet;}
}
