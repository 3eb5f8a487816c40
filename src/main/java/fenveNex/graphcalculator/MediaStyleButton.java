/*
 * Draws a button icon showing a line style (normal, bold or dotted) in the button's foreground
 * color, and exposes that choice as an answer of six hex digits, a bar and the style name.
 * setAnswer parses the same format back and repaints through the enclosing tab when there is one.
 * Pressing the button asks an EquationTabed to open its style popup for the equation matching the
 * button's creation order.
 */
package fenveNex.graphcalculator;

import fenveNex.media.MediaButton;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaTabed;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This class extends MediaButton and represents style button icone.
 * @see MediaButton
 */
public class MediaStyleButton extends MediaButton implements MediaObjectInterface {
  protected String style = "normal";
  protected int my_id_style_button;
  /**
   * Shared across all instances; each new button takes its value modulo 10, so the eleventh button
   * created gets 0 again and the thirteenth gets 2.
   */
  protected static int id_style_button = 0;
  public int my_id_button;
  /**
   * Inset in pixels between the button edge and the drawn line.
   */
  protected int margin = 4;

  /**
   * Initialize this MediaStyleButton.
   * @param u Hashtable
   * @param applet PanelApplet
   */
  public void initData(Hashtable u, PanelApplet applet){
    my_id_button = id_button++;
    if(u.get("nameinstance")==null){
      setName("mediastylebutton_"+my_id_button);
      setParameter("name", myName);
    }
    super.initData(u, applet);
    style = Parameters.getParameter(this, "style", style);
    my_id_style_button = id_style_button%10;
    ++id_style_button;
    margin = Parameters.getParameter(this, "margin", margin);
  }

  /**
   * Draws the line showing the button's style.
   * @param g Graphics
   * @param x_ int
   * @param y_ int
   */
  protected void drawInside(Graphics g, int x_, int y_){

    g.setColor(fgColor);
    if(style.equals("normal")){
      // Normal style is one diagonal from lower left to upper right, inset by margin on every
      // side.
      g.drawLine(x_+margin, y_+heightButton-margin,
                 x_+widthButton-margin, y_+margin);
    } else if(style.equals("bold")){
      // Bold adds two copies shifted one pixel right, one of them also one pixel down, to thicken
      // the line.
      g.drawLine(x_+margin+1, y_+heightButton-margin+1,
                 x_+widthButton-margin+1, y_+margin+1);
      g.drawLine(x_+margin+1, y_+heightButton-margin,
                 x_+widthButton-margin+1, y_+margin);
      g.drawLine(x_+margin, y_+heightButton-margin,
                 x_+widthButton-margin, y_+margin);
    } else if(style.equals("dotted")){
      int x = x_+margin;
      int y = y_+heightButton-margin;
      // Dotted draws 2-pixel segments every 5 pixels along the same diagonal, stopping once either
      // coordinate passes the inset box.
      while(x<=x_+widthButton-margin&&y>=y_+margin){
        g.drawLine(x, y, x+2, y-2);
        x += 5;
        y -= 5;
      }
    }
  }

  /**
   * Action send message to EquationTabed the style popup needs to be opened.
   */
  protected void doAction(){
    // my_id_style_button is zero-based while openStylePopup expects a one-based equation number,
    // hence the +1.
    if(myApplet instanceof EquationTabed){
      ((EquationTabed)myApplet).openStylePopup(my_id_style_button+1, style, colorToString(fgColor));
    }
  }

  /**
   * return style answer.
   * @return String
   */
  public String getAnswer(){
    // Pure black, red, green and blue map to their hex value; any other color is reported as
    // 000000.
    return colorToValue(fgColor)+"|"+style;
  }

  public void setAnswer(String answer){
    StringTokenizer st = new StringTokenizer(answer, "|");
    if(st.hasMoreTokens()){
      String s = st.nextToken();
      // A six-character token gets a leading # before decoding, so "ff0000|bold" sets red and
      // bold; a missing token keeps the current color or style.
      fgColor = PanelApplet.decodeColor(((s.length()==6)?"#":"")+s);
    }
    if(st.hasMoreTokens()){
      style = st.nextToken();
    }

    modified = true;
    if(myApplet instanceof MediaTabed){
      ((MediaTabed)myApplet).repaintMe(this);
    } else {
      notifyRepaintListener();
    }
  }

  /**
   * Only the four named colors are recognised; any other color falls back to black.
   */
  protected String colorToString(Color c){
    if(c.equals(Color.black)){
      return "black";
    } else if(c.equals(Color.red)){
      return "red";
    } else if(c.equals(Color.green)){
      return "green";
    } else if(c.equals(Color.blue)){
      return "blue";
    } else {
      return "black";
    }
  }

  protected String colorToValue(Color c){
    if(c.equals(Color.black)){
      return "000000";
    } else if(c.equals(Color.red)){
      return "ff0000";
    } else if(c.equals(Color.green)){
      return "00ff00";
    } else if(c.equals(Color.blue)){
      return "0000ff";
    } else {
      return "000000";
    }
  }
}
