/*
 * Manages a table of equations for plotting. Each plain equation takes one row, each parametric
 * one a group of four rows, and each polar one a group of three. Key presses and "sendEvent"
 * messages both end in valideEquation, which sets the checkbox cell of the edited equation to
 * "true" only when every row of its group holds text. getCheckEquation later collects the checked,
 * complete equations with their color and style. A style button calls openStylePopup, which
 * records the equation's first row in currentIdEquation; validateStylePopup writes the chosen
 * color and style into that row and closes the popup, which resets currentIdEquation to -1.
 */
package fenveNex.graphcalculator;

import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopup;
import fenveNex.media.MediaTabed;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Graphics;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class EquationTabed extends MediaTabed {

   /** Indicates the position of media the expression of equation. */
   protected int equationCol;
   /** Indicates the position of media the check box of equation.*/
   protected int checkboxCol;
   // parameters
   protected MediaPopup popupStyle;
   /**
    * Name looked up through Pack.getObject in validate; when no object by this name exists, a
    * popup is built from layoutPopup instead.
    */
   protected String namePopup = "popup_equation";
   /**
    * Fallback popup layout; initData replaces it with the popup_equation parameter when that is
    * given, so this message only appears when the parameter is absent and no popup exists by name.
    */
   protected String layoutPopup = "text_color=media.MediaHTMLText(recall='"+
                     "The parameter \"<b>popup_equation</b>\" <br> is not defined.');"+
                     "root=stack(panels={space(h=10),text_color,space(h=25))},halign=center);";
   protected String styleChoiceName = "choice_style";
   protected String colorChoiceName = "choice_color";
   /**
    * Zero-based first row of the equation whose style popup is open, or -1 when none is;
    * validateStylePopup writes nothing while it is -1.
    */
   protected int currentIdEquation = -1;
   protected boolean isParametric = false;
   protected boolean isPolar = false;
   /**
    * Used as a zero-based column index into cells, unlike equationCol and checkboxCol, which
    * valideEquation reads as one-based.
    */
   protected int colStyleButtons;


/**
 * Creates the class.
 */
  public EquationTabed(){
    super();
  }

/**
 * Initialise the parameter of the class.
 * @param h Hashtable
 * @param applet model of type PanelApplet
 */
  public void initData(Hashtable h, PanelApplet applet){
    super.initData(h, applet);

    layoutPopup = Parameters.getParameter(this, "popup_equation", layoutPopup);
    styleChoiceName = Parameters.getParameter(this, "style_choice_name", styleChoiceName);
    colorChoiceName = Parameters.getParameter(this, "color_choice_name", colorChoiceName);
    colStyleButtons = Parameters.getParameter(this, "style_buttons_col", colStyleButtons);
    isParametric = Parameters.getParameter(this, "is_parametric", isParametric);
    isPolar = Parameters.getParameter(this, "is_polar", isPolar);
    // A value of 0, the default, makes valideEquation use the current column instead; a
    // checkbox_col of 0 likewise falls back to a column left of the current one.
    equationCol = Parameters.getParameter(this, "equation_col", equationCol);
    checkboxCol = Parameters.getParameter(this, "checkbox_col", checkboxCol);
  }

 /**
  * Initialize the tab of equations.
  * @param graphics Graphics
  */
  public void validate(Graphics graphics){
      super.validate(graphics);
      // The popup is created once; later validations keep the first instance.
      if(popupStyle==null){
        if(Pack.getObject(myPage, myMagic, namePopup)!=null) {
          popupStyle = (MediaPopup) Pack.getObject(myPage, myMagic, namePopup);
        } else {
          Hashtable h = new Hashtable(1);
          h.put("nameinstance", namePopup);
          h.put("text", layoutPopup);
          popupStyle = (MediaPopup) MediaObjectFactory.getMediaObject("media.MediaPopup", h, myApplet);
          // Only a newly built popup is validated here; one found by name is left as it is.
          popupStyle.validate(graphics);
        }
      }

  }


/**
 * initialise the cell of the column checkbox_col.
 */
  protected void valideEquation(){
    // Without a current cell there is no row to inspect.
    if(colCurrent==-1|| rowCurrent==-1) return;
    int eqcol = equationCol;
    int ckbcol = checkboxCol;
    if(equationCol==0 || Pack.removeFix("fix0168")) eqcol = colCurrent;

    MediaObjectInterface a0 = cells[eqcol-1][rowCurrent-1].getMedia();
    if(isParametric){
      // Rounds down to the first row of the four-row group; for rowCurrent 7, (7-1)%4 is 2, so i0
      // is 4 and the group spans zero-based rows 4 to 7.
      int i0 = rowCurrent-1-(rowCurrent-1)%4;
      // With no fixed checkbox column, the checkbox sits two columns left of the edited cell.
      if(checkboxCol==0 || Pack.removeFix("fix0168")) ckbcol = colCurrent-2;

      MediaObjectInterface a1 = cells[eqcol-1][i0].getMedia();
      MediaObjectInterface a2 = cells[eqcol-1][i0+1].getMedia();
      MediaObjectInterface a3 = cells[eqcol-1][i0+2].getMedia();
      MediaObjectInterface a4 = cells[eqcol-1][i0+3].getMedia();
      // a0 is the edited row, which is already one of a1 to a4, so the checkbox becomes "true"
      // only when all four rows hold text.
      if(a0.getAnswer().equals("") ||
         a1.getAnswer().equals("") ||
         a2.getAnswer().equals("") ||
         a3.getAnswer().equals("") ||
         a4.getAnswer().equals("")){
        cells[ckbcol-1][i0].setAnswer("false");
      } else {
        cells[ckbcol-1][i0].setAnswer("true");
      }
      // drawCell takes one-based coordinates, hence i0+1 for the group's first row.
      this.drawCell(ckbcol, i0+1, false);
      repaint();
    } else if(isPolar){
      // Same rounding for three-row polar groups: rowCurrent 5 gives 4 minus 1, so i0 is 3.
      int i0 = rowCurrent-1-(rowCurrent-1)%3;
      if(checkboxCol==0 || Pack.removeFix("fix0168")) ckbcol = colCurrent-2;

      MediaObjectInterface a1 = cells[eqcol-1][i0].getMedia();
      MediaObjectInterface a2 = cells[eqcol-1][i0+1].getMedia();
      MediaObjectInterface a3 = cells[eqcol-1][i0+2].getMedia();
      if(a0.getAnswer().equals("") ||
         a1.getAnswer().equals("") ||
         a2.getAnswer().equals("") ||
         a3.getAnswer().equals("")){
        cells[ckbcol-1][i0].setAnswer("false");
      } else {
        cells[ckbcol-1][i0].setAnswer("true");
      }
      this.drawCell(ckbcol, i0+1, false);
      repaint();
    } else {
      if(checkboxCol==0 || Pack.removeFix("fix0168")) ckbcol = colCurrent-1;

      // When the edited column is the first one, only a repaint is done unless the Pack check
      // returns true; a checkbox column derived as colCurrent-1 would then be 0.
      if(!Pack.removeFix("fix0161") && colCurrent<2) {
        repaint();
        return;
      }
      if(a0.getAnswer().equals("")){
        cells[ckbcol-1][rowCurrent-1].setAnswer("false");
      } else {
        cells[ckbcol-1][rowCurrent-1].setAnswer("true");
      }
      // In plain mode the checkbox sits on the edited row itself, not on a group start.
      this.drawCell(ckbcol, rowCurrent, false);
      repaint();
    }
  }


 /**
  * Called by a tabObject to send message to other tabObjects or this applet.
  * @param u Vector
  * @param p0 String
  * @param m String
  * @param n String
  * @param cho String choice of method to executed by the recipient.
  *                   Also send message to this applet
  *                   using receive's methods.
  */
  public void rcptMessage(String p0, String m, String n, String cho,
                          Object obj, Vector u) {
    // The parent handles the message first, so the edited cell holds its new content before the
    // checkbox is recomputed.
    super.rcptMessage(p0, m, n, cho, obj, u);
    if(cho.equals("sendEvent")){
      valideEquation();
    }
  }

 /**
  * Treats the codes key to intialize the equation modified.
  * @param e KeyEvent
  */
  public void keyPressed(KeyEvent e) {
    // Keys rejected by isActiveKey are dropped entirely, neither passed on nor validated.
    if(isActiveKey(e)){
      super.keyPressed(e);
      valideEquation();
    }
  }

  protected boolean isActiveKey(KeyEvent e) {
    // Codes 65 to 90 are blocked, except 84 in parametric mode and VK_X in plain mode; polar mode
    // re-enables no letter here.
    boolean activeKey = true;

    // Alpha letter keys are not active
    if(e.getKeyCode() >= 65 && e.getKeyCode() <= 90) {
      activeKey = false;
    }
    // Except T for parametric and X for plain equations
    if(isParametric && e.getKeyCode() == 84){
      activeKey = true;
    } else if(!isPolar && !isParametric && e.getKeyCode() == KeyEvent.VK_X){
      activeKey = true;
    }


    return activeKey;
  }

 /**
  * return false if this tabed has cursor and the parent's result else.
  * @return boolean
  */
  public boolean lostCursor(){
    // Keeps the cursor while the applet reports this tab as holding the current media; otherwise
    // the parent decides.
    if (myApplet instanceof PP2Manager &&
          ((PP2Manager)myApplet).getCurrentMediaOnTab().equals(myName)) {
           return false;
        } else {
        return super.lostCursor();
      }
  }

  /**
   * Opens the MediaPopupStyle.
   * @param equationIndex int
   * @param styleAnswer String initial answer
   * @param colorAnswer String initial answer
   */
  public void openStylePopup(int equationIndex, String styleAnswer, String colorAnswer){
    Hashtable u = new Hashtable(2);
    if(popupStyle!=null){
      // Maps the one-based equation number to its first row: equation 3 gives 4*2 = 8 when
      // parametric, 3*2 = 6 when polar and 2 when plain.
      if(isParametric){
        currentIdEquation = 4*(equationIndex-1);
      } else if(isPolar){
        currentIdEquation = 3*(equationIndex-1);
      } else {
        currentIdEquation = equationIndex-1;
      }
      MediaObjectInterface mo1 = (MediaObjectInterface) Pack.getObject(myPage, myMagic, styleChoiceName);
      MediaObjectInterface mo2 = (MediaObjectInterface) Pack.getObject(myPage, myMagic, colorChoiceName);
      // Both choices are preset only if both exist, so the popup opens showing the button's
      // current style and color.
      if(mo1!=null && mo2!=null){
        mo1.setAnswer(styleAnswer);
        mo2.setAnswer(colorAnswer);
      }
      u.put("mediaPopup", popupStyle);
      u.put("title", ((PP2Manager)myApplet).fullNameEquation(""+equationIndex, false)+" Display");
      // Centres the popup in this tab: a 300-wide tab and a 200-wide popup give x = 50.
      u.put("x", new Integer((mWidth - popupStyle.getWidth()) / 2));
      u.put("y", new Integer((mHeight - popupStyle.getHeight()) / 2));
      Vector w = new Vector(1);
      w.addElement(u);
      // The popup, title and position travel as one Hashtable inside the message vector sent to
      // the applet.
      Pack.sendMessage(myPage, myMagic, myName,
                                     myPage, myMagic, myApplet.myName,
                                     "putFront",w);
    }
  }

  public void closeStylePopup(){
    // Clearing the id first means a later validateStylePopup without a new openStylePopup writes
    // nothing.
    currentIdEquation = -1;
    Pack.sendMessage(myPage, myMagic, namePopup,
                         myPage, myMagic, myApplet.myName, "putFront", "off2");
  }

  /**
   * Returns one entry per checked, complete equation: an Integer one-based equation number, a
   * Vector of its expression media, then the color token and the style token.
   */
  public Vector getCheckEquation(){
    Vector check_equations = new Vector();
    if(!init) return check_equations;
    // Each limit gives ten equations: plain i runs 0 to 9, parametric i runs 0, 4, ..., 36 and
    // polar i runs 0, 3, ..., 27.
    int end = 10;
    if(isParametric){
      end = 39;
    } else if(isPolar){
      end = 29;
    }


    for(int i=0; i<end; i++){
      // Column index 1 holds the checkbox; an unchecked group is skipped whole by moving i past
      // its remaining rows before the loop's own increment.
      if(!cells[1][i].getAnswer().equals("true")) {
        if(isParametric){
          i += 3;
        } else if(isPolar){
          i += 2;
        }
        continue;
      }
      boolean valid = true;
      Vector et = new Vector(4);
      if(isParametric){
        MediaObjectInterface a0 = cells[3][i].getMedia();
        MediaObjectInterface a1 = cells[3][i+1].getMedia();
        MediaObjectInterface a2 = cells[3][i+2].getMedia();
        MediaObjectInterface a3 = cells[3][i+3].getMedia();
        if(a0 instanceof MediaAnsed && ((MediaAnsed)a0).isAnswerComplete()
        && a1 instanceof MediaAnsed && ((MediaAnsed)a1).isAnswerComplete()
        && a2 instanceof MediaAnsed && ((MediaAnsed)a2).isAnswerComplete()
        && a3 instanceof MediaAnsed && ((MediaAnsed)a3).isAnswerComplete()){
          // Equation number from the group start: i = 8 gives 1+8/4 = 3.
          et.addElement(new Integer(1+i/4));
          Vector exprs = new Vector(4);
          exprs.addElement(a0);
          exprs.addElement(a1);
          exprs.addElement(a2);
          exprs.addElement(a3);
          et.addElement(exprs);
        } else {
          valid = false;
        }
      } else if(isPolar){
        MediaObjectInterface a0 = cells[3][i].getMedia();
        MediaObjectInterface a1 = cells[3][i+1].getMedia();
        MediaObjectInterface a2 = cells[3][i+2].getMedia();
        if(a0 instanceof MediaAnsed && ((MediaAnsed)a0).isAnswerComplete()
        && a1 instanceof MediaAnsed && ((MediaAnsed)a1).isAnswerComplete()
        && a2 instanceof MediaAnsed && ((MediaAnsed)a2).isAnswerComplete()){
          et.addElement(new Integer(1+i/3));
          Vector exprs = new Vector(3);
          exprs.addElement(a0);
          exprs.addElement(a1);
          exprs.addElement(a2);
          et.addElement(exprs);
        } else {
          valid = false;
        }
      } else {
        MediaObjectInterface a0 = cells[2][i].getMedia();
        if(a0 instanceof MediaAnsed && ((MediaAnsed)a0).isAnswerComplete()){
          et.addElement(new Integer(i+1));
          Vector exprs = new Vector(1);
          exprs.addElement(a0);
          et.addElement(exprs);
        } else {
          valid = false;
        }
      }
      // The style cell holds color and style separated by "|", as MediaStyleButton.getAnswer
      // builds it; the tokens are read even for an incomplete equation and then discarded with it.
      StringTokenizer st0 = new StringTokenizer(cells[colStyleButtons][i].getAnswer(), "|");
      et.addElement(st0.nextToken());
      et.addElement(st0.nextToken());
      if(valid){
        check_equations.addElement(et);
      }
      if(isParametric){
        i += 3;
      } else if(isPolar){
        i += 2;
      }
    }
    return check_equations;
  }


  protected void validateStylePopup(){
    MediaObjectInterface mo1 = (MediaObjectInterface) Pack.getObject(myPage, myMagic, styleChoiceName);
    MediaObjectInterface mo2 = (MediaObjectInterface) Pack.getObject(myPage, myMagic, colorChoiceName);
    if(mo1!=null && mo2!=null && currentIdEquation!=-1){
      // Stored color first, then style, the same order getCheckEquation and
      // MediaStyleButton.setAnswer read back.
      cells[colStyleButtons][currentIdEquation].setAnswer(mo2.getAnswer()+"|"+mo1.getAnswer());
      closeStylePopup();
    }
  }

}
