package fenveNex.scicalculator;

import fenveNex.Pack;
import fenveNex.ansed.AnsEd;
import fenveNex.jdk.FocusListener;
import fenveNex.parser.Parser;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Answer editor calculator with deg/rad and SCI/DEC toggles; it can also show or hide page buttons
 * through JavaScript messages.
 */
public class SciCalculator extends AnsEd implements FocusListener {

    protected boolean modeRadian = false;
    protected String deg;
    protected String rad;
    protected String type;
    protected String topWindow_name;

    static public final int XFctCalc = 25;   // least room for the Deg/Rad text
    static public final int YFctCalc = 4;   // distance with bottom of the equation canvas
    protected boolean buttonsVisible = true;
    boolean donePaint = true;

    public SciCalculator() {
        super();
        // Starts in degree mode to match modeRadian being false.
        radian = Math.PI / 180;
        addFocusListener(this);
    }

    public void init() {
        super.init();
        topWindow_name = getParameter("topWindow_name");
    }

    public void drawLast(Graphics g) {   // draw last (above everything else)
        if (deg == null) {// read the value is not already read
            deg = Text.getText().readHashtable("deg_calc");  // degree
            rad = Text.getText().readHashtable("rad_calc");  // radian
        }
        if (type == null) {
            type = getParameter("type");
        }   // end of if first time
        // Any type except scientific gets the deg/rad label, drawn black when focused and light
        // gray otherwise.
        if (!"scientific".equals(type)) {   // do not display in scientific
            ChangeSize(g, 1);
            SetMode(g, Font.PLAIN);
            FontMetrics fm = g.getFontMetrics();
            int lineHeight = fm.getHeight();  // compute height of a line
            int room = Math.max(XFctCalc, Math.max(fm.stringWidth(deg), fm.stringWidth(rad)) + 1);   // the wider label in this font
            g.setColor(Color.white);
            g.fillRect(size().width - room - equaCanvas.MDX, size().height - lineHeight - YFctCalc - equaCanvas.MDY, room - 1, lineHeight + YFctCalc - 1 - 0);  // clean place to draw menu item
            if (hasFocus2) {
                g.setColor(Color.black);
            } else {
                g.setColor(Color.lightGray);
            }
            if (modeRadian) {
                g.drawString(rad, size().width - room - equaCanvas.MDX, size().height - YFctCalc - equaCanvas.MDY);
            } else {
                g.drawString(deg, size().width - room - equaCanvas.MDX, size().height - YFctCalc - equaCanvas.MDY);
            }
            ChangeSize(g, 0);
        }   // do not display
    }   // end of drawLast

    protected void changeButtonName(String menu_name, String new_name_on, String new_name_off) {
        Vector v = new Vector(2);
        v.addElement(new_name_on);     // index 0: name when on
        v.addElement(new_name_off);    // index 1: name when off
        Pack.sendMessage(myPage, myMagic, myName, getParameter("menubar_page"), myMagic, menu_name, "changeName", v);
    }

    public void OnEvent(int id) {
        OnEvent(id, false, false, false);
    }

    public void OnEvent(int id, boolean isM, boolean abort, boolean isDone) {
        // Enter keys become the equals button, and 10027 is handled as 3002, before the toggles
        // are tested.
        if (id == 61 || id == 10 || id == 10010 || id == 75421) {   // if user hit enter, simulate button
            id = 3008;
        }
        if (id == 10027) {   // mapped to event 3002
            id = 3002;
        }
        if (id == 4001) {     // Deg / Rad button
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
        // Unlike Deg/Rad, the SCI/DEC toggle still passes the event on to the superclass.
        if (id == 4003) {   // SCI / DEC button
            toScientificNotation = !toScientificNotation;
            if (toScientificNotation) {
                changeButtonName(getParameter("menubar_name"), "SCI", "DEC");
            } else {
                changeButtonName(getParameter("menubar_name"), "DEC", "SCI");
            }
            repaint();
        }
        super.OnEvent(id, false, false, false);
    }

    public void rcptMessage(String pageFrom, String magicFrom, String nameFrom, String subject, Object p_parameters, Vector v_parameters) {
        // The buttons message is fully handled here and never reaches the superclass; hiding the
        // buttons also disables the editor.
        if (subject.equals("buttons")) {   // buttons on or off
            buttonsStatus(((String) p_parameters).equals("visible"));
            if (!((String) p_parameters).equals("visible")) {
                enable(false);
            }   // disable the

            return;
        }   // button status

        // The buttonsVisible flag is the opposite of the event name; this matches the broadcast in
        // buttonsStatus, which sends disableEvents when the buttons become visible.
        if (subject.equals("enableEvents")) {
            buttonsVisible = false;
        }
        if (subject.equals("disableEvents")) {
            buttonsVisible = true;
        }
        if (subject.equals("insertExpressionFocus")) {   // ask the page to give the focus
            Vector vPar = new Vector(3);
            vPar.addElement("focus()");
            vPar.addElement("");
            vPar.addElement("");
            Pack.sendMessage(myPage, myPage, myName, myPage, myMagic, "doc", "JSmessage", vPar);
        }
        if (subject.equals("insertExpressionString") || subject.equals("insertExpression") || subject.equals("insertExpressionFocus") || subject.equals("insertExpressionVector")) {   // enter the set value message
            // With a dhtml parameter, the page script takes focus; without one, the calculator tab
            // is made visible and this component requests focus.
            if (getParameter("dhtml") != null) {   // is there a javascript
                Parser.eval(myPage, myMagic, myName, getParameter("dhtml"));
                if (!buttonsVisible && getParameter("buttonsStatus") != null) {   // show buttons if needed
                    buttonsStatus(true);
                }   // user is in textfields
            } else {
                if (setTabVisible("calculator")) {   // change the task pane if the applet is on top
                    Pack.broadcastMessage(myPage, myMagic, myName, "visibility", "true");
                }   // not on top
                requestFocus();
                shouldHaveFocus = true;
            }   // no javascript
        }   // sets the first one with the contents

        super.rcptMessage(pageFrom, magicFrom, nameFrom, subject, p_parameters, v_parameters);
    }

    // show/hide the buttons
    protected void buttonsStatus(boolean isVisible) {
        if (buttonsVisible == isVisible) {
            return;   // already in the right status
        }   // already in the right status
        if (getParameter("buttonsStatus") == null) {
            return;   // this is the way the page has been configured
        }   // this is the way the page has been configured

        buttonsVisible = isVisible;   // save

        Pack.broadcastMessage(myPage, myMagic, myName, buttonsVisible ? "disableEvents" : "enableEvents", null);

        StringTokenizer st = new StringTokenizer(getParameter("buttonsStatus"), ",");

        Vector vPar = new Vector(3);
        // With this JSObjectSupport value the first token is called as a function; otherwise it is
        // assigned the visibility string.
        if (Pack.JSObjectSupport < -1) {
            vPar.addElement(st.nextToken() + "('" + (isVisible ? "visible" : "hidden") + "');");
        } else {
            vPar.addElement(st.nextToken() + "='" + (isVisible ? "visible" : "hidden") + "';");
        }   // no or other JavaScript
        vPar.addElement(st.nextToken());
        vPar.addElement(st.nextToken());

        Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "doc", "JSmessage", vPar);
    }

    // show the buttons again when the user presses the mouse
    public void myMousePressed(int x, int y) {
        if (!buttonsVisible && getParameter("buttonsStatus") != null) {   // show buttons if needed
            buttonsStatus(true);
        }   // user is in textfields
        super.myMousePressed(x, y);
    }  // public void myMousePressed(int x, int y) {

    public void enable(boolean status) {
        super.enable(status);
        if (topWindow_name != null) {   // popup
            Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, topWindow_name, "enable", new Boolean(status));
        }   // popup
    }   // public void enable (boolean status)

    public void paint(Graphics g) {
        // The calculator_visible notice is sent only on the first paint.
        if (donePaint) {   // first time
            String s;
            if ((s = getParameter("calculatorVisible")) != null && s.equals("visible")) {
                Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "doc", "calculator_visible", null);
            }   // calculator visible
            donePaint = false;
        }
        super.paint(g);
    }   // public void paint(Graphics g)

}
