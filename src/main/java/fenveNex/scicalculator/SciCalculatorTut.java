package fenveNex.scicalculator;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.anstut.AnsTut;
import fenveNex.jdk.FocusEvent;
import fenveNex.jdk.FocusListener;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * This object (inherited from AnsTut) includes a tutorial
 * in the master window.
*/
public class SciCalculatorTut extends AnsTut implements Messages, FocusListener {

     // core attributes 
     protected boolean answerIsValid = false;
     protected boolean popupNeedsClean = false;      
     protected int lastId, llastId;
     
     protected boolean modeRadian = false;	    // mode degre vs. radian
     
     public static final int XFctCalc =  25;        // least width of the angle button
     public static final int YFctCalc =  4;
     public static final int XM       =  15;        // offset to fit Mem button 
     protected String deg, rad;
     protected String type;

     public SciCalculatorTut () {
         // starts in degree mode, as modeRadian is false
         radian = 2. * Math.PI / 360.;
         addFocusListener (this);
     }
     
    /**
     * Send two names to a button of the menubar.
     * @param page the name of the button
     * @param rad the first name
     * @param deg the second name
    */ 
    protected void changeButtonName (String page, String rad, String deg) {
        Vector value = new Vector (2);
        value.addElement (rad);
        value.addElement (deg);
        Pack.sendMessage (myPage, myMagic, myName, getParameter ("menubar_page"), myMagic, page, "changeName", value); 
    }

    public void OnEvent (int e) {      
      OnEvent (e, false, false, false);
    }
      
    public void OnEvent (int e, boolean isCTRL1, boolean isALT1, boolean isSHIFT1) {  
     
      // ignored key code
      if (e == 3020) return;
      
      // Keys 9 and 14 go straight to the parent and skip the tutorial cleanup, so an open popup
      // stays and the previous validation is kept.
      if (e == 9 || e == 14) {
          super.OnEvent (e, isCTRL1, isALT1, isSHIFT1);
          return;
      }           
      
      cleanTutorialCartoon ();
      answerIsValid = false;

      // simplification of special keys
      if (e ==   61 || e ==   10 || e == 10010 || e == 75421) e = 3008;
      if (e == 10027)                                          e = 3002;

      // degre / radian
      if (e == 4001) {
          // Toggling returns before the parent handles the key, so the angle key never edits the
          // equation or touches the key history.
          modeRadian = !modeRadian;
          if (modeRadian) {
              radian = 1.;
              changeButtonName (getParameter ("menubar_name"), "rad", "deg");
          }
          else            {
              // In degree mode, radian holds the degrees-to-radians factor, 2*PI/360 (about
              // 0.01745), so 90 degrees becomes PI/2.
              radian = 2. * Math.PI / 360.;
              changeButtonName (getParameter ("menubar_name"), "deg", "rad");          
          }
          repaint ();
          return;
      }
      
      // try to remove any superfluous parenthesis at the begin of function
      if (llastId == 3008 && this.lastId == 3003 && e == 3003)   e = 3008;
      // The two-key history must be shifted before calling the parent, and only for keys that
      // reach this point; keys 9, 14, 3020 and the angle toggle never enter it.
      llastId = this.lastId;
      this.lastId = e;

      super.OnEvent (e, isCTRL1, isALT1, isSHIFT1);      

      // Success needs an accepted enter-like key (or 3012 regardless of isGood) and an equation
      // whose text equals resultToEnter exactly; without that parameter nothing is validated here.
      if (((isGood && (e == 3008 || e == 2464 || e == 2483 || e == 2468)) || e == 3012) &&
          getParameter ("resultToEnter") != null && 
          theMakeEquation.GetEquation ().toString ().equals (getParameter ("resultToEnter"))) {
          if (getParameter ("lastPage") != null && getParameter ("lastPage").equals ("true"))
            DisplayText ("MsgGoodDoneAssess", true, false);
          else if (getParameter ("lastPage") != null && getParameter ("lastPage").equals ("index"))
            DisplayText ("MsgGoodDoneIndex", true, false);
          else if (getParameter ("lastPage") != null && getParameter ("lastPage").equals ("question"))
            DisplayText ("MsgGoodDoneQuestion", true, false);
          else
            DisplayText ("MsgGoodDone", true, false);          
          // Cleared at the start of each handled key, so validity lasts only until the next key
          // other than 9, 14 or 3020.
          answerIsValid = true;
      }
    }

    /**
     * Check if the exercise is done.
     * @return the success status
    */
    public boolean isAnswerValid () {
        if (answerIsValid || super.isAnswerValid ()) return true;
        return false;
    }  
    
    /**
     * Receive a message. 
     * @param page the name of the calling page.
     * @param magic The magic number of the calling applet.
     * @param name The name of the tutorial object.
     * @param command the command name.
     * @param value the value of command.
    */
    public void rcptMessage (String page, String magic, String name, String command, Object value, Vector nextCmd) {
            
        // A popup request returns before cleaning, otherwise the popup just set would be removed
        // at once.
        if (command.equals ("popupTutorial")) {
            setPopupCartoon (getParameter ("enterExpression"), 1, -1);
            popupNeedsClean = true;
            return;
        }
    
        cleanTutorialCartoon ();
        // An inserted expression counts as good and takes focus so the next keys reach this
        // calculator.
        if (command.equals ("insertExpressionString") || command.equals ("insertExpressionVector")) {
            isGood = true;
            DisplayText ("MsgGood", true, hideTutorialMessage);
            requestFocus ();
            shouldHaveFocus = true;
        }
        
        super.rcptMessage (page, magic, name, command, value, nextCmd);        
    }
    
    protected void cleanTutorialCartoon () {
        // Only a popup opened by this class is removed; other cartoons are left alone.
        if (popupNeedsClean) cleanPopupCartoon ();
        popupNeedsClean = false;
    }
    
    public void focusGained (FocusEvent e) {
        cleanTutorialCartoon ();
        super.focusGained (e);
    }
    
    public void drawLast (Graphics g) {
      
      // Labels are read once, on the first paint, and cached.
      if (deg == null) {
          deg = Text.getText ().readHashtable ("deg_calc");
          rad = Text.getText ().readHashtable ("rad_calc");
      }

      if (type == null) type = getParameter ("type");
      
      // display the button
      if ("trigo".equals (type) || "MemAndAngle".equals (type) ||
          "Mem".equals (type)) {

         ChangeSize (g, 1);
         SetMode (g, 0);
         
         // compute size of button
         int Hcalc = g.getFontMetrics ().getHeight ();
         int room = Math.max (XFctCalc, Math.max (g.getFontMetrics ().stringWidth (deg), g.getFontMetrics ().stringWidth (rad)) + 1); // the wider label in this font
            
         // paint background
         g.setColor (Color.white);
         // The button sits in the bottom-right corner, room wide, inside the equaCanvas
         // margins.
         g.fillRect (size ().width - room - equaCanvas.MDX,  
                     size ().height - Hcalc - YFctCalc - equaCanvas.MDY, 
                     room - 1, 
                     Hcalc + YFctCalc - 1);
         
         // decide of the color
         boolean isBlue = false;
         if (! receiveEvents && isCaret)
            g.setColor (Color.gray);
         else if (! hasFocus2 && isCaret)
             g.setColor (Color.lightGray);
         else {
             g.setColor (Color.black);
             isBlue = true;
         }
         
        // paint the degree/radian button
        String str = (modeRadian ? rad : deg);        
        int x = size ().width - room - equaCanvas.MDX;
        int y =  size ().height - YFctCalc - equaCanvas.MDY;
        // With the Mem-only layout the M sits 12 pixels right of x; when the angle label is drawn
        // it moves XM pixels left to leave room.
        int xM = 12;
        if (type.equals ("trigo") || type.equals ("MemAndAngle")) {
            g.drawString (str, x, y);
            xM = -XM;
        }

        // The M shows only when at least one memory value is stored.
        if ((type.equals ("MemAndAngle") || type.equals ("Mem")) && memCalc != null && memCalc.size () >= 1) {
            if (isBlue) g.setColor (Color.blue);
            g.drawString ("M", x + xM, y);
        }
        
        // Restores the default font size so later drawing is unaffected.
        ChangeSize (g, 0);
     }
   }
}
