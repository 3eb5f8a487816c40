package fenveNex.scicalculator;

import fenveNex.Pack;
import fenveNex.jdk.FocusEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.media.MediaAnsTut;
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaPopup;
import fenveNex.menubar.BtBase;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Tutorial variant of the answer editor calculator: tracks deg/rad mode, checks the entered
 * expression against the resultToEnter parameter, and shows or hides a helper popup named after
 * this instance with a "_popup" suffix.
 */
public class MediaSciCalculatorTut extends MediaAnsTut implements MouseListener {

    protected boolean modeRadian = false;
    protected String deg;
    protected String rad;
    protected String type;
    protected boolean answerIsValid = false;

    protected boolean popupNeedsClean = false;
    protected MediaPopup mediaPopup;
    protected int lastId;
    protected int llastId;

    static public final int XFctCalc = 25;   // x position for Dec/Deg text
    static public final int YFctCalc = 4;   // distance with bottom of the equation canvas
    static public final int XM = 15;   // x position for M

    public MediaSciCalculatorTut() {
        super();
        radian = Math.PI / 180;   // starts in degree mode, as modeRadian is false
        addMouseListener(this);   // register for mouse events
    }

    public void _init(Graphics g) {
        super._init(g);
    }

    protected void changeButtonName(String menu_name, String new_name_on, String new_name_off) {
        Vector v = new Vector(2);
        v.addElement(new_name_on);     // index 0: name when on
        v.addElement(new_name_off);    // index 1: name when off
        Pack.sendMessage(myPage, myMagic, myName, getParameter("menubar_page"), myMagic, menu_name, "changeName", v);
    }

    public void OnEvent(int id) {
        OnEvent(id, false, false, false);
    }

    /**
     * Every event first removes the menu popup arrow; event 3020 stops right there, before the
     * tutorial popup is cleaned or answerIsValid is reset.
     */
    public void OnEvent(int id, boolean isM, boolean abort, boolean isDone) {
        removeArrow();
        if (id == 3020) {
            return;
        }

        cleanTutorialCartoon();
        answerIsValid = false;

        // These ids are all treated as the equals button 3008, so the remapping must come before
        // the deg/rad test and the 3003 history check.
        if (id == 61 || id == 10 || id == 10010 || id == 75421) {   // if user hit enter, simulate button
            id = 3008;
        }

        if (id == 4001) {     // Deg / Rad button
            // Toggling sets radian to 1 in radian mode and to PI/180 in degree mode, e.g. 90
            // degrees becomes 90 * 0.01745 = 1.5708; the menu label follows the mode, and the
            // event is never passed to the superclass.
            modeRadian = !modeRadian;
            if (modeRadian) {
                radian = 1;
                changeButtonName(getParameter("menubar_name"), "rad", "deg");
            } else {
                radian = Math.PI / 180;
                changeButtonName(getParameter("menubar_name"), "deg", "rad");
            }
            repaint();
            return;
        }

        // a repeated 3003 right after 3008 is treated as 3008
        if (llastId == 3008 && lastId == 3003 && id == 3003) {
            id = 3008;
        }
        llastId = lastId;
        lastId = id;

        super.OnEvent(id, isM, abort, isDone);

        // Because && binds tighter than ||, id 3012 runs the check even when isGood is false; the
        // other ids need isGood.
        if (isGood && (id == 3008 || id == 2464 || id == 2483 || id == 2468) || id == 3012) {   // if user pushed = or an equivalent key
            if (getParameter("resultToEnter") != null) {
                String equation = theMakeEquation.GetEquation().toString();
                String resultToEnter = getParameter("resultToEnter");
                // The match is an exact string comparison of the current equation text; any
                // difference in spacing or form counts as no match.
                if (equation.equals(resultToEnter)) {
                    // The lastPage value only picks which success message is shown; a missing or
                    // unknown value falls back to MsgGoodDone.
                    if (getParameter("lastPage") != null && getParameter("lastPage").equals("true")) {
                        DisplayText("MsgGoodDoneAssess", true, false);
                    } else if (getParameter("lastPage") != null && getParameter("lastPage").equals("index")) {
                        DisplayText("MsgGoodDoneIndex", true, false);
                    } else if (getParameter("lastPage") != null && getParameter("lastPage").equals("question")) {
                        DisplayText("MsgGoodDoneQuestion", true, false);
                    } else {
                        DisplayText("MsgGoodDone", true, false);
                    }

                    answerIsValid = true;
                }
            }   // end of user has ented the correct expresion
        }
    }

    /**
     * A correct entry detected here overrides whatever the superclass decides.
     */
    public boolean isAnswerValid() {
        return (answerIsValid || super.isAnswerValid());
    }   // public boolean isAnswerValid ()

    /**
     * The popup is built once and reused; later requests only bring it to the front again, and
     * popupNeedsClean records that it is on screen so it is hidden exactly once.
     */
    public void rcptMessage(String pageFrom, String magicFrom, String nameFrom, String subject, Object p_parameters, Vector v_parameters) {
        if (subject.equals("popupTutorial")) {
            if (mediaPopup == null) {   // first time
                Hashtable<String, Object> hashtable = new Hashtable<String, Object>(1);
                hashtable.put("nameinstance", myName + "_popup");
                mediaPopup = (MediaPopup) MediaObjectFactory.getMediaObject("media.MediaPopup", hashtable, myApplet);
                mediaPopup.setParameter("noTitle", "true");
                StringBuffer stringbuffer = new StringBuffer("text_");
                stringbuffer.append(myName);
                stringbuffer.append("_popup=media.MediaSimpleText(bgColor=#ffffcc,recall='");
                stringbuffer.append(getParameter("enterExpression"));
                stringbuffer.append("',noMouse);");
                stringbuffer.append("row_popup=row(panels={space(w=3),text_");
                stringbuffer.append(myName);
                stringbuffer.append("_popup,space(w=3)});");
                stringbuffer.append("root=stack(panels={space(h=3),row_popup,space(h=4)});");
                mediaPopup.setText(stringbuffer.toString());
                Hashtable<String, Object> hashtable2 = new Hashtable<String, Object>(6);
                hashtable2.put("name", myName + "_popup");
                hashtable2.put("mediaPopup", mediaPopup);
                hashtable2.put("x", new Integer(mWidth / 2));
                hashtable2.put("y", new Integer(mHeight / 2));
                hashtable2.put("posPopup", "center");
                hashtable2.put("noMouse", "true");
                Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, myApplet.myName, "putFront", hashtable2);
            } else {   // already exists
                // The noReSetInitVal message is sent unless Pack.removeFix("fix0293") returns
                // true.
                if (!Pack.removeFix("fix0293")) {
                    Pack.sendMessage(myPage, myMagic, myName + "_popup", myPage, myMagic, myApplet.myName, "noReSetInitVal", null);
                }
                Pack.sendMessage(myPage, myMagic, myName + "_popup", myPage, myMagic, myApplet.myName, "putFront", "on");
            }   // end of already exist
            popupNeedsClean = true;
        } else if (subject.equals("removePopupTutorial")) {
            if (popupNeedsClean) {
                popupNeedsClean = false;
                Pack.sendMessage(myPage, myMagic, myName + "_popup", myPage, myMagic, myApplet.myName, "putFront", "off2");
            }   // end of if is shown
        } else {   // end of message "removePopupTutorial"
            // Caret messages leave the popup visible; every other message hides it first.
            if (!subject.equals("caret")) {
                cleanTutorialCartoon();
            }

            // An inserted expression marks the state as good, enables input and moves the focus
            // into the equation canvas when it exists.
            if (subject.equals("insertExpressionString") || subject.equals("insertExpression") || subject.equals("insertExpressionFocus") || subject.equals("insertExpressionVector") || subject.equals("sendExpressionToCalculator")) {   // enter the set value message
                isGood = true;
                DisplayText("MsgGood", true, hideTutorialMessage);
                enable(true);
                if (equaCanvas != null) {
                    shouldHaveFocus = true;
                    equaCanvas.requestFocus();
                }
            }
            super.rcptMessage(pageFrom, magicFrom, nameFrom, subject, p_parameters, v_parameters);
        }
    }

    public void mouseClicked(MouseEvent e) {   // if user clicked something...
        super.mouseClicked(e);
    }

    public void mousePressed(MouseEvent e) {   // if user pressed the mouse...
        removeArrow();
        super.mousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {   // if user released the mouse...
        super.mouseReleased(e);
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Safe to call repeatedly: the flag is cleared before the off2 message, so only the first call
     * after the popup is shown sends it.
     */
    protected void cleanTutorialCartoon() {
        if (popupNeedsClean) {
            popupNeedsClean = false;
            Pack.sendMessage(myPage, myMagic, myName + "_popup", myPage, myMagic, myApplet.myName, "putFront", "off2");
        }   // end of if is shown
    }   // end of void cleanTutorialCartoon ()

    public void focusGained(FocusEvent e) {
        cleanTutorialCartoon();
        super.focusGained(e);
    }  // public void focusGained(FocusEvent e) {

    /**
     * The menu button that has a popup open is found through page memory under "popupOpen_" plus
     * the applet name; nothing happens when no entry is stored.
     */
    public void removeArrow() {
        if (Pack.getMemory(myPage, myMagic, "popupOpen_" + myApplet.getName()) != null) {
            ((BtBase) Pack.getMemory(myPage, myMagic, "popupOpen_" + myApplet.getName())).RemovePopupArrow();
        }   // end of if
    }   // end of public void removeArrow ()

    public void drawLast(Graphics g) {   // draw last (above everything else)
// modified to draw the Dec/Deg and M.
        if (deg == null) {// read the value is not already read
            deg = Text.getText().readHashtable("deg_calc");  // degree
            rad = Text.getText().readHashtable("rad_calc");  // radian
        }

        // The type parameter is read on the first paint; if it is missing, nothing is drawn here.
        if (type == null) {
            type = getParameter("type");
        }   // end of if first time
        if ("trigo".equals(type) || "MemAndAngle".equals(type) || "Mem".equals(type)) {   // do not display in algebra or scientific
            ChangeSize(g, 1);
            SetMode(g, Font.PLAIN);
            FontMetrics fm = g.getFontMetrics();
            int lineHeight = fm.getHeight();  // compute height of a line
            int room = Math.max(XFctCalc, Math.max(fm.stringWidth(deg), fm.stringWidth(rad)) + 1);   // the wider label in this font
            g.setColor(Color.white);
            // Clears the bottom-right corner where the angle mode and M are drawn, room pixels
            // wide and one text line plus YFctCalc high.
            g.fillRect(size().width - room - equaCanvas.MDX, size().height - lineHeight - YFctCalc - equaCanvas.MDY, room - 1, lineHeight + YFctCalc - 1);  // clean place to draw menu item
            boolean coloramed = false;
            // Gray means the applet has no focus and light gray means no equation has the focus;
            // only with full focus is the text black, and M may then turn blue.
            if (!receiveEvents && isCaret) {
                g.setColor(Color.gray);   // task pane has not focus (applet has not focus)
            } else if (!hasFocus2 && isCaret) {
                g.setColor(Color.lightGray);   // all equations have not the focus
            } else {
                g.setColor(Color.black);   // focus everywere
                coloramed = true;
            }
            String radDeg = modeRadian ? rad : deg;
            int xDeg = size().width - room - equaCanvas.MDX;
            int yDeg = size().height - YFctCalc - equaCanvas.MDY;
            int displ = 0;
            if (type.equals("trigo") || type.equals("MemAndAngle")) {   // do not display in scientific
                g.drawString(radDeg, xDeg, yDeg);
                displ = XM;
            }   // do not display
            // When the angle mode is also drawn, M is moved XM pixels to its left so the two do
            // not overlap.
            if ((type.equals("MemAndAngle") || type.equals("Mem")) && memCalc != null && memCalc.size() >= 1) {   // if we have a value (1+) in memory, then draw M
                if (coloramed) {
                    g.setColor(Color.blue);
                }
                g.drawString("M", xDeg - displ, yDeg);
            }   // do not display
            ChangeSize(g, 0);
        }
    }   // end of drawLast

}
