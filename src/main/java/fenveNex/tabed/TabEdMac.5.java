package fenveNex.tabed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaPrintable;
import fenveNex.media.MediaTabedMac;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPage2;
import java.util.StringTokenizer;
import java.util.Vector;

public class TabEdMac extends PanelApplet
    implements
        Messages,
        MouseMotionListener,
        MouseListener,
        KeyListener,
        AdjustmentListener, FocusListener, RepaintListener,
        MediaPopupContainer, MediaDnD,
        MediaPrintable, MouseWheelListener
{

//------------------------------------------------------
//  Fields
//------------------------------------------------------

  public int    colCurrent = 1;
  /**
   * 1-based, unlike the 0-based csp and rsp used in test_tut.
   */
  public int    rowCurrent = 1;

  public int    COL;
  public int    ROW;
  /**
   * Indexed [col][row], both 0-based.
   */
  public CellMac[][]   cells;  //   [COL][ROW]

//------------------------------------------------------
//  Fields
//------------------------------------------------------

   public boolean  tutorialActionDone = false;
   public Vector   tutorialSheetOneTestValues = new Vector();
   public String   tutorialLastOneTest;
   public boolean  waitTutPress = false;

   public boolean  isLinkedWithPP2 = false;
   boolean release_test_done = false;
   boolean ignore_next_tutorial = false;

/*------------------------------------------------------*/

  public  boolean    cellPress   = false;
  public  boolean    cellRelease = false;
  /**
   * null when no popup is open. popup_open compares against it and popup_close fails while it is
   * set.
   */
  public String     popupOpen;
  public boolean     frameClosed = false;

/*========================================================================*/

public boolean test_tut(int col, int row, int csp, int rsp,
                         int tw_cl, int th_cl, int tw, int th,
            String s_tut_props, String action, String one_test,
            String s_tut_onetest, String s_tut,
            String s_orario_tut, boolean return_what,
            boolean skip_just_place_messages, boolean allow_return)
{
  try {

    boolean ta = false;

    // An out-of-range cell always fails and shows the main s_tut message, with ta false.
    if ((col < 0) || (col >= COL) ||
        (row < 0) || (row >= ROW)) {
      good = false;
      String stmpsizz;
      // a "|WxH" suffix on the message key gives the sheet size
      if (s_tut.indexOf("|") != -1) {
        stmpsizz = s_tut.substring(s_tut.indexOf("|")+1);
        s_tut    = s_tut.substring(0, s_tut.indexOf("|"));
        try {
          tw = Integer.parseInt
            (stmpsizz.substring(0, stmpsizz.indexOf("x")));
          th = Integer.parseInt
            (stmpsizz.substring(stmpsizz.indexOf("x")+1));
        } catch (Exception e2) {}
      }
      if (!skip_just_place_messages)
      {
        setMessageForTutorialSheet
          (s_tut.equals("void") ? "hidePanel" : getParameter(s_tut),
           csp, rsp, tw_cl, th_cl, tw, th, s_tut_props,false);
        tutorialActionDone = false;
      }
      return false;
    }
    
    CellMac cm_to_test = cells[col][row];

    // For a null cell every test is skipped and the method returns true.
    if (cm_to_test != null) {

      good = true;

//++++++++++++++++++++++++++++++++++++
        
        if ((getParameter("fatherTut") != null) &&
            !getParameter("fatherTut").equals(""))
        {
           String    sfatherTutKey = getParameter("fatherTut");
           MediaTabedMac fatherTut = (MediaTabedMac)
              Pack.getObject(myPage, myMagic, sfatherTutKey);
           if (fatherTut != null) {
              tutorialSheetOneTestValues = fatherTut.tutorialSheetOneTestValues;
           }
        }
        
        if (action.equals("onetest") && (skip_just_place_messages==false))
        {
          good = false;
          if ((tutorialSheetOneTestValues != null) &&
              tutorialSheetOneTestValues.contains(one_test))
            {
              good = true;
          }
          // A failed onetest remembers its key. The same key passes on the next call, but only if
          // tutorialActionDone was set in between; after that it stays remembered.
          if (!good && tutorialActionDone &&
              (tutorialLastOneTest != null) &&
              tutorialLastOneTest.equals(one_test))
          {
            tutorialSheetOneTestValues.addElement(one_test);
            good = true;
            tutorialLastOneTest = null;
          }
          if (!good) {
            tutorialLastOneTest = one_test;
            ta = true;
          }
        }

        // Fails the first time a key is seen and records it, so every later call with the same key
        // passes.
        if (action.equals("onetime"))
        {
          good = false;
          if (tutorialSheetOneTestValues == null)
            tutorialSheetOneTestValues = new Vector();

          for (int sj=0;
               sj<tutorialSheetOneTestValues.size();
               sj++)
          {
            if (tutorialSheetOneTestValues.elementAt(sj).equals(one_test)) {
              good = true;
              break;
            }
          }
          if (!good &&
              !tutorialSheetOneTestValues.contains(one_test))
          {
            tutorialSheetOneTestValues.addElement(one_test);
          }
        }
        
        if (action.equals("family")) {
          if (!one_test.equals(cm_to_test.getFamily())) {
            good = false;
          }
        }

        // Prefix match, so "select_test_unique" also runs this block before its own. The blocks
        // below are not exclusive; a later block can overturn the verdict of an earlier one, so
        // their order matters.
        if (action.startsWith("select_test"))
        {
          // colCurrent and rowCurrent are 1-based while csp and rsp are 0-based. Away from the
          // target cell, the test passes only if the key was already remembered.
          if ((csp != colCurrent - 1) ||
              (rsp != rowCurrent - 1)) {
            good = false;
            if ((tutorialSheetOneTestValues != null) &&
              tutorialSheetOneTestValues.contains(one_test))
            {
               good = true;
            }
          }
        }
        if (action.equals("select_test_unique")) {
          if ((csp == colCurrent - 1) &&
              (rsp == rowCurrent - 1)) {

            if (tutorialSheetOneTestValues == null)
              tutorialSheetOneTestValues = new Vector();
            if (!tutorialSheetOneTestValues.contains(one_test))
            {
              tutorialSheetOneTestValues.addElement(one_test);
            }
          }
        }
        if (action.equals("extra_line"))
        {
          if (one_test.equals(cm_to_test.getFamily())) {
            good = false;
          }
        }

        if (action.equals("press_test") ||
            action.equals("release_test"))
        {
          if ((csp != colCurrent - 1) ||
              (rsp != rowCurrent - 1) ||
              !cellPress)
          {
            waitTutPress = true;
            good = false;
            if ((tutorialSheetOneTestValues != null) &&
                tutorialSheetOneTestValues.contains(one_test))
            {
              good = true;
              waitTutPress = false;
            }
          }
        }

        if (action.equals("press_test")) {
          if ((csp == colCurrent - 1) &&
              (rsp == rowCurrent - 1) &&
              cellPress)
          {
            if (tutorialSheetOneTestValues == null)
              tutorialSheetOneTestValues = new Vector();
            if (!tutorialSheetOneTestValues.contains(one_test))
            {
              tutorialSheetOneTestValues.addElement(one_test);
            }
          }
        }
        if (action.equals("release_test"))
        {
          if ((csp == colCurrent - 1) &&
              (rsp == rowCurrent - 1) &&
              cellRelease)
          {
            if (tutorialSheetOneTestValues == null)
              tutorialSheetOneTestValues = new Vector();
            if (!tutorialSheetOneTestValues.contains(one_test))
            {
               // release_test_done lets only one release_test per instance record its key. A
               // second, different key fails.
               if (!release_test_done) {
                  tutorialSheetOneTestValues.addElement(one_test);
                  release_test_done = true;
               } else good = false;
            }
          }
          else {
            if (!tutorialSheetOneTestValues.contains(one_test))
               good = false;
          }

        }

        if (action.equals("do_menu_action"))
        {
          if ((csp == colCurrent - 1) &&
              (rsp == rowCurrent - 1) &&
              !currentAction.equals("") &&
              one_test.startsWith(currentAction))
          {
            // The matched menu action is consumed and the menu is marked closed, so the same
            // action cannot pass twice.
            currentAction = ""; menuOpen = false;
          }
          else {
            good = false;
            if ((tutorialSheetOneTestValues != null) &&
                tutorialSheetOneTestValues.contains(one_test))
            {
                good = true;
            }
          }
        }

        if (action.equals("right_click_test"))
        {
          if (currentAction.equals("") ||
              !one_test.startsWith(currentAction) ||
              (csp != colCurrent - 1) ||
              (rsp != rowCurrent - 1) ||
              !menuOpen)
          {
            if ((csp != colCurrent - 1) ||
                (rsp != rowCurrent - 1) ||
                !menuOpen) {
              good = false;
            }
            if (tutorialSheetOneTestValues == null)
              tutorialSheetOneTestValues = new Vector();
            if ((csp == colCurrent - 1) &&
                (rsp == rowCurrent - 1) &&
                !currentAction.equals("") &&
                one_test.startsWith(currentAction))
            {
              if (!tutorialSheetOneTestValues.contains(one_test)) {
                tutorialSheetOneTestValues.addElement(one_test);
              }
            }
            for (int sj=0;
                 sj<tutorialSheetOneTestValues.size();
                 sj++) {
              if (tutorialSheetOneTestValues.elementAt(sj).equals(one_test)) {
                good = true;
                break;
              }
            }
            if (!good) {
               menuOpen = false;
            }
          }
        }
        
        if (action.startsWith("verify_value")) {
          if (!one_test.equals(cm_to_test.getAnswer())) {
            good = false;
            if (action.equals("verify_value_ok")) {
               ta = true;
            }
            // one_test may list alternatives as "first|second|third". The press_2 and press_3
            // variants also accept the second (and third) token. For "5|6|7" with
            // verify_value_press_3 and answer "7": "5" fails, "6" fails, "7" passes. Each
            // nextToken call consumes a token, and the else branch below drops whatever tokens are
            // still left from the remembered values.
            if (one_test.indexOf("|") != -1) {
              StringTokenizer stk =
                new StringTokenizer(one_test, "|");
              if (!stk.nextToken().equals(cm_to_test.getAnswer())) {
                if ((action.equals("verify_value_press_2") ||
                     action.equals("verify_value_press_3")) &&
                     stk.nextToken().equals(cm_to_test.getAnswer()))
                {
                  good = true;
                }
                else if ((action.equals("verify_value_press_3")) &&
                         stk.nextToken().equals(cm_to_test.getAnswer()))
                {
                  good = true;
                }
                else {
                  if (tutorialSheetOneTestValues == null)
                    tutorialSheetOneTestValues = new Vector();
                  if (action.equals("verify_value_press_with_line")) {
                     // -11 is the "no insert row" value. It is set here so the press-with-line
                     // case points at the row below the tested one until the test resets it.
                     rowInsertTut = rsp + 1;
                  } else rowInsertTut = -11;
                  // Press variants reset only while the "verify_value_press" marker is remembered.
                  // They then redraw through tutorialSheet() and return at once, skipping the
                  // father write-back, the PP2 notice and message placement.
                  if (!action.startsWith("verify_value_press") ||
                    tutorialSheetOneTestValues.contains("verify_value_press")) {
                     while (stk.hasMoreTokens()) {
                        tutorialSheetOneTestValues.removeElement(stk.nextToken());
                     }
                     if (action.startsWith("verify_value_press") &&
                        tutorialSheetOneTestValues.contains("verify_value_press")) {
                       tutorialSheetOneTestValues.removeElement("verify_value_press");
                     }
                     if (action.equals("verify_value_press_with_line")) {
                        rowInsertTut = -11;
                     }
                     if (action.equals("verify_value_ok") || action.equals("verify_value")) {
                        cm_to_test.setActive(false);
                     } else {
                        tutorialSheet();
                        return false;
                     }
                  }
                }
              }
              else good = true;
            }
          }
        }

        if (action.equals("verify_value_press_with_line") && (good == true)) {
          rowInsertTut = -11;
        }

        // one_test is "eventNumber|key"; without a "|" this test always fails. For plain
        // verify_event the first pass records the key and zeroes onEventTut. After that, the
        // remembered key alone is enough.
        if (action.startsWith("verify_event")) {
          good = false;
          if (one_test.indexOf("|") != -1) {
            StringTokenizer stk =
                new StringTokenizer(one_test, "|");
            String n_tut = stk.nextToken();
            String i_t = stk.nextToken();
            if ((action.equals("verify_event_not_null") && onEventTut == 0) ||
                n_tut.equals(String.valueOf(onEventTut))) {
                good = true;
                if (action.equals("verify_event")) {
                   if (tutorialSheetOneTestValues == null)
                      tutorialSheetOneTestValues = new Vector();
                   if (!tutorialSheetOneTestValues.contains(i_t)) {
                      onEventTut = 0;
                      tutorialSheetOneTestValues.addElement(i_t);
                   }
                }
            } else {
               if ((tutorialSheetOneTestValues != null) &&
                    tutorialSheetOneTestValues.contains(i_t)) {
                good = true;
              }
            }
          }
        }

        if (action.equals("text_value"))
        {
          if (!one_test.equals(cm_to_test.getText())) {
            good = false;
            if (one_test.indexOf("|") != -1) {
              StringTokenizer stk =
                new StringTokenizer(one_test, "|");
              while (stk.hasMoreTokens() &&!good) {
                if (stk.nextToken().equals(cm_to_test.getText()))
                  good = true;
              }
            }
          }
        }
        if (action.equals("no_text_value"))
        {
          if (one_test.equals(cm_to_test.getText())) {
            good = false;
            if (one_test.indexOf("|") != -1) {
              StringTokenizer stk =
                new StringTokenizer(one_test, "|");
              while (stk.hasMoreTokens() && !good) {
                if (stk.nextToken().equals(cm_to_test.getText()))
                  good = true;
              }
            }
          }
        }
        if (action.equals("no_empty_value"))
        {
          // Fails only for a non-empty answer that differs from the expected one, and only while
          // the cell has no cursor.
          if (!cm_to_test.getAnswer().equals("") &&
              !one_test.equals(cm_to_test.getAnswer()) &&
              cm_to_test.hasCursor==false)
          {
            good = false;
            if (one_test.indexOf("|") != -1) {
              StringTokenizer stk =
                new StringTokenizer(one_test, "|");
              while (stk.hasMoreTokens() && !good) {
                if (stk.nextToken().equals(cm_to_test.getAnswer()))
                  good = true;
              }
            }
          }
        }
        if (action.startsWith("value")) {
          if (!one_test.equals(cm_to_test.getAnswer())) {
            good = false;
            // An expected value of "false" turns a failing test's returned value to false, even
            // when the caller asked for true.
            if (allow_return && return_what && one_test.equals("false")) {
               return_what = false;
            }
            if (one_test.indexOf("|") != -1) {
              StringTokenizer stk =
                new StringTokenizer(one_test, "|");
              while (stk.hasMoreTokens() && !good) {
                if (stk.nextToken().equals(cm_to_test.getAnswer()))
                  good = true;
              }
              // value_onetest expects "answer|key|dropKey". With "7|k|d" and answer "7", the loop
              // stops after "7" and "k" is remembered. On a mismatch the test still passes if "k"
              // is remembered; otherwise "d" is forgotten and the next tutorial is flagged to be
              // ignored.
              if (action.equals("value_onetest") && good) {
                if (tutorialSheetOneTestValues == null)
                  tutorialSheetOneTestValues = new Vector();
                String stmptst = stk.nextToken();
                if (!tutorialSheetOneTestValues.contains(stmptst)) {
                  tutorialSheetOneTestValues.addElement(stmptst);
                }
              }
              if (action.equals("value_onetest") && !good) {
                stk = new StringTokenizer(one_test, "|");
                stk.nextToken();
                String stmptst = stk.nextToken();
                if (tutorialSheetOneTestValues.contains(stmptst)) {
                   good = true;
                } else if (stk.hasMoreTokens()){
                   stmptst = stk.nextToken();
                   tutorialSheetOneTestValues.removeElement(stmptst);
                   ignore_next_tutorial = true;
                }
              }
            }
          }
        }
        if (action.equals("empty_cell"))
        {
          if ((cm_to_test.getAnswer().length() != 0))
            good = false;
        }

        if (action.equals("popup_open"))
        {
          if (tutorialSheetOneTestValues == null) {
            tutorialSheetOneTestValues = new Vector();
          }
          String opa = one_test;
          String rlr = null;
          String opb = null;
          // one_test is "popupName|keyToForget|keyToPass". The third key, once remembered, passes
          // regardless of which popup is open.
          if (one_test.indexOf("|") != -1) {
            StringTokenizer stk = new StringTokenizer(one_test, "|");
            opa = stk.nextToken();
            rlr = stk.nextToken();
            if (stk.hasMoreTokens()) {
               opb = stk.nextToken();
            }
          }
          if (opb != null && tutorialSheetOneTestValues.contains(opb)) {
             good = true;
          } else if (popupOpen==null || !popupOpen.equals(opa))
          {
            good = false;
            if (rlr != null && tutorialSheetOneTestValues != null)
            {
              tutorialSheetOneTestValues.removeElement(rlr);
            }
          }
        }
        if (action.equals("popup_close"))
        {
          if (popupOpen != null) {
            good = false;
          }
        }
        if (action.equals("frame_close")) {
          if (frameClosed==false)
            good = false;
        }
        // Passes once no popup is open, remembering the key so later calls pass even with a popup
        // open.
        if (action.equals("popup_close_onetest")) {
          good = false;
          if (tutorialSheetOneTestValues == null)
            tutorialSheetOneTestValues = new Vector();
          for (int sj=0;
               sj<tutorialSheetOneTestValues.size();
               sj++) {
            if (tutorialSheetOneTestValues.elementAt(sj).equals(one_test)) {
              good = true;
              break;
            }
          }
          if (popupOpen==null) {
            good = true;
            if (!tutorialSheetOneTestValues.contains(one_test)) {
              tutorialSheetOneTestValues.addElement(one_test);
            }
          }
        }
        // Records one_test unconditionally and leaves the verdict unchanged.
        if (action.equals("set_memory")) {
              if (tutorialSheetOneTestValues == null)
                tutorialSheetOneTestValues = new Vector();
              if (!tutorialSheetOneTestValues.contains(one_test)) {
                tutorialSheetOneTestValues.addElement(one_test);
              }
        }

        if (action.equals("no_value"))
        {
          if (one_test.equals(cm_to_test.getAnswer())) {
            good = false;
            if (allow_return && return_what && one_test.equals("false")) {
               return_what = false;
            }
            if (one_test.indexOf("|") != -1) {
              StringTokenizer stk =
                new StringTokenizer(one_test, "|");
              while (stk.hasMoreTokens() && !good) {
                if (stk.nextToken().equals(cm_to_test.getAnswer()))
                  good = true;
              }
            }
          }
        }
        if (action.equals("select_all"))
        {
           // Only MediaAnsed cells are checked. They pass when dragging is on and the text matches
           // the answer, or when the key is remembered.
           if (cm_to_test.getMedia() instanceof MediaAnsed == true &&
              (!((MediaAnsed)cm_to_test.getMedia()).getDrag() ||
              !cm_to_test.getContentText(false).equals(cm_to_test.getAnswer()))) {
            good = false;
            if ((tutorialSheetOneTestValues != null) &&
                tutorialSheetOneTestValues.contains(one_test)) {
               good = true;
            }
           }
        }

        if (action.equals("check_strike")) {
          Vector toStrike = new Vector();
          // The cell's media gets a "checkStrike" message with an empty vector. The test fails if
          // the vector is still empty afterwards.
          Pack.sendMessageNow(myPage, myMagic, myName,
              myPage, myMagic, cm_to_test.getMediaName(),
              "checkStrike", toStrike);
          if (toStrike.isEmpty()) {
            good = false;
          }
        }

        // A linked PanelPage2 is told the outcome only on failure, or always for frame_close.
        if (isLinkedWithPP2 &&
           (good==false  || action.equals("frame_close"))) {  // pp2
           if (this instanceof MediaTabedMac) {
              if (((MediaTabedMac)this).myApplet instanceof PanelPage2) {
                 ((PanelPage2)((MediaTabedMac)this).myApplet).tutorialFinish(good);
              }
           }
        }
        
        // Writes the possibly new vector back to the father, so both sheets keep one memory.
        if ((getParameter("fatherTut") != null) &&
            !getParameter("fatherTut").equals(""))
        {
           String    sfatherTutKey = getParameter("fatherTut");
           MediaTabedMac fatherTut = (MediaTabedMac)
              Pack.getObject(myPage, myMagic, sfatherTutKey);
           if (fatherTut != null) {
              fatherTut.tutorialSheetOneTestValues = tutorialSheetOneTestValues;
           }
        }

//  --- go to message for tutorialSheet ---

      if (good == false) {

        if (!skip_just_place_messages)
        {
          String stmpsizz;
          // away from the current cell, the "onetest" message is shown instead
          if (!s_tut_onetest.equals("_") &&
              ((csp != colCurrent - 1) || (rsp != rowCurrent - 1))) {
            // A "|WxH" suffix sets the sheet size, e.g. "msg3|200x80" gives key "msg3", tw 200 and
            // th 80. A malformed size keeps the incoming tw and th.
            if (s_tut_onetest.indexOf("|") != -1) {
              stmpsizz = s_tut_onetest.substring(s_tut_onetest.indexOf("|")+1);
              s_tut_onetest = s_tut_onetest.substring(0, s_tut_onetest.indexOf("|"));
              try {
                tw = Integer.parseInt
                (stmpsizz.substring(0, stmpsizz.indexOf("x")));
                th = Integer.parseInt
                (stmpsizz.substring(stmpsizz.indexOf("x")+1));
              } catch (Exception e2) {}
            }
            if (getParameter("fatherTut") != null && !getParameter("fatherTut").equals("")) {
              String    sfatherTutKey = getParameter("fatherTut");
              MediaTabedMac fatherTut = (MediaTabedMac)
                Pack.getObject(myPage, myMagic, sfatherTutKey);
              if (fatherTut != null) {
                // With a father sheet, the message key is looked up in the father's parameters and
                // placed on the father, naming this sheet as the source.
                fatherTut.setMessageForTutorialSheet
                  (s_tut_onetest.equals("void") ? "hidePanel"
                   : fatherTut.getParameter(s_tut_onetest),
                   csp, rsp, tw_cl, th_cl, tw, th,
                   s_tut_props,ta, (MediaTabedMac)this);
              }
            } else {
              setMessageForTutorialSheet
                (s_tut_onetest.equals("void") ? "hidePanel"
                 : getParameter(s_tut_onetest),
                 csp, rsp, tw_cl, th_cl, tw, th,
                 s_tut_props,ta);
            }
          } else {
            if (s_tut.indexOf("|") != -1) {
              stmpsizz = s_tut.substring(s_tut.indexOf("|")+1);
              s_tut    = s_tut.substring(0, s_tut.indexOf("|"));
              try {
                tw = Integer.parseInt
                (stmpsizz.substring(0, stmpsizz.indexOf("x")));
                th = Integer.parseInt
                (stmpsizz.substring(stmpsizz.indexOf("x")+1));
              } catch (Exception e2) {}
            }
            if (getParameter("fatherTut") != null && !getParameter("fatherTut").equals("")) {
              String    sfatherTutKey = getParameter("fatherTut");
              MediaTabedMac fatherTut = (MediaTabedMac)
                Pack.getObject(myPage, myMagic, sfatherTutKey);
              if (fatherTut != null) {
                fatherTut.setMessageForTutorialSheet
                  (s_tut.equals("void") ? "hidePanel"
                   : fatherTut.getParameter(s_tut),
                   csp, rsp, tw_cl, th_cl, tw, th,
                   s_tut_props,ta, (MediaTabedMac)this);
              }
            } else {
              setMessageForTutorialSheet
                (s_tut.equals("void") ? "hidePanel"
                 : getParameter(s_tut),
                 csp, rsp, tw_cl, th_cl, tw, th,
                 s_tut_props,ta);
            }
          }

          // Cleared after a message is placed, so onetest waits for a new action before accepting
          // a repeat.
          tutorialActionDone = false;
        }

        // With allow_return the caller chooses what a failure returns; otherwise a failure always
        // returns false.
        if (allow_return) {
           return return_what;
        }
        return false;
      }
    }

//+++++++++++++++++++++++++++++++++++++

  } catch (Exception e) {}
  return true;
}

/*------------------------------------------------------*/

    protected boolean menuOpen = false;
    protected String currentAction = "";
   /**
    * -11 means no row is to be inserted.
    */
   public int rowInsertTut = -11;


  protected int onEventTut;
  /**
   * Holds the verdict of the last test_tut call, since the method writes it as a field rather than
   * a local.
   */
  boolean good = false;


   /**
    * clear picks the fixed "clear_was_good" or "clear_was_false" message with all sizes -1.
    * Otherwise the sheet is redrawn. The good parameter shadows the field.
    */
   protected void tutorialSheetClear (boolean clear, boolean good) {
      if (clear) {
         if (good) {
            setMessageForTutorialSheet
             (getParameter("clear_was_good"), -1, -1, -1, -1, -1, -1, "", false);
         } else {
            setMessageForTutorialSheet
             (getParameter("clear_was_false"), -1, -1, -1, -1, -1, -1, "", false);
         }

      } else {
         tutorialSheet();
      }
   }

}

/*========================================================================*/
