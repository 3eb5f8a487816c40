package fenveNex.scicalculator;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.media.MediaAnsed;
import fenveNex.menutop.MenuTop;
import fenveNex.panel.PanelApplet;
import fenveNex.toolkit.MyFrame;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.util.Vector;

/**
 * Launcher applet that opens the calculator in a floating frame shared by its clones through page
 * memory, and forwards messages to the calculator panel.
 */
public class SciCalculatorParam extends PanelApplet implements  Messages {

    protected static String Msg_CheckDisplay = "checkDisplay";
    protected String myForm;
    protected MyFrame frame;
    protected boolean wakeUpShow = false;
    protected boolean discardSleep = false;
    public String calculator_panel_page;
    public String calculator_name;

    public void init() {
        frame = null;   // for the GC
        setBackground(Color.white);
        myPage = getParameter("page");   // name of the page
        myMagic = getParameter("magic");   // value of the magic stamp
        setName(getParameter("name"));   // name of the applet
        myCache = getParameter("cache");
        myForm = getParameter("form");
        calculator_panel_page = getParameter("calculator_panel:page");   // in which page the calculator panel is
        calculator_name = Parameters.getParameter(this, "calculator_panel:calculator_name", myName);
        Pack.setObject(myPage, myMagic, myName, myCache, this);   // save me
        Pack.subscribe(myPage, myMagic, myName, "dispose");
    }   // public void init ()

    public void rcptMessage(String pageFrom, String magicFrom, String nameFrom, String subject, Object p_parameters, Vector v_parameters) {
        if (subject.equals("open") || subject.equals("insertExpressionString") || subject.equals("insertExpression") || subject.equals("insertExpressionFocus") || subject.equals("insertExpressionVector") || subject.equals("sendExpressionToCalculator")) { // open the calculator
            Object ob; // find at run time
            Point p;
            if ((ob = Pack.getObject(myPage, myMagic, "menutop")) != null && ob instanceof MenuTop) {   // does the menu exist
                MenuTop menuTop = (MenuTop) ob;
                p = menuTop.getLocationOnScreen();  // get coordinatees
                p.x += menuTop.size().width;
                p.y += menuTop.size().height;   // add dx
            } else {   // exist
                p = getLocationOnScreen();   // get coordinates

            }   // does not exist

            // The previous cache value tells whether this same instance opened the frame last; a
            // different instance reinitialises the frame.
            String cacheAtT0 = (String) Pack.getMemory(myPage, myMagic, "cache_calculator"); // memory value T0
            Pack.setMemory(myPage, myMagic, "cache_calculator", myCache);
            frame = (MyFrame) Pack.getMemory(myPage, myMagic, "frame_calculator"); // frame shared by clones
            ob = Pack.getObject(calculator_panel_page, myMagic, calculator_name);
            // An iconified frame is destroyed and recreated, and the editor contents are kept
            // through the RECALL parameter.
            if (frame != null && frame.isIconified() && ob != null && ob instanceof MediaAnsed) {   // if iconify
                String recallString = ((MediaAnsed) ob).getAnsedAnswerCaret();   // make a backup of the recall string
                killFrame();
                setParameter(myName + ":RECALL", recallString);   // set recall
            }   // iconify

            if (frame == null) {   // init once
                Frame parentFrame = null;
                if (parentFrame == null) {
                    Component c = this;
                    while (c != null && !(c instanceof Frame)) {
                        c = c.getParent(); // search for the frame as parent
                    }   // search the then window parent
                    parentFrame = (Frame) c;
                }
                frame = new MyFrame(parentFrame, Text.getText().readHashtable("aleks_calculator"));
                Pack.subscribe(myPage, myMagic, myName, "submitURL" + myForm);   // subscribe
                Pack.setMemory(myPage, myMagic, "frame_calculator", frame);   // memorize for clones
                Pack.setObject(calculator_panel_page, myMagic, "_" + myName + "_", myCache, this);   // save me
                // A new frame always goes through frame.init below, and a 500 ms repeating
                // checkDisplay timer is started.
                cacheAtT0 = null;
                Vector vTimer = new Vector(2);
                vTimer.addElement(Msg_CheckDisplay);
                vTimer.addElement("500");
                Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "timer", "setRepeatedTimer", vTimer);
            }   // end of if first time

            if (cacheAtT0 != null && cacheAtT0.equals(myCache)) {   // the same cache
                if (frame.isShowing()) {
                    // When the frame is already showing, open closes it, and insertExpressionFocus
                    // hides and shows it again to bring it to the front.
                    if (subject.equals("open")) {
                        frame.hide();   // close frame if open and subject is open
                    } else if (subject.equals("insertExpressionFocus")) {
                        frame.hide();   // hide and show again to bring it to front
                        frame.show();
                    }
                } else {   // show if not already shown
                    frame.show();
                    Pack.sendMessageNow(pageFrom, magicFrom, nameFrom, calculator_panel_page, myMagic, calculator_name, "reopen_frame", p_parameters);   // sent right now
                    if (subject.equals("open")) {
                    }
                }   // already shown
            } else {   // different cache or first time

                // Position is the anchor point plus the x and y offsets; a missing or non-numeric
                // x, y, w or h makes parseInt throw.
                frame.init(this, myName, p.x + Integer.parseInt(getParameter("x")), p.y + Integer.parseInt(getParameter("y")), Integer.parseInt(getParameter("w")), Integer.parseInt(getParameter("h")), getParameter("container"));
            }   // first time
        }   // open the calculator

        if (frame != null && myForm != null && getParameter("killOnNext") != null && subject.equals("submitURL" + myForm + "_canceled") && frame.isShowing()) {   // the submit has been canceled
            frame.hide();   // hide
        }

        if (subject.equals("discardSleep") && frame != null) {
            discardSleep = true;   // avoid a popup
        }   // discard a sleep
        // Sleep hides the frame only when no discardSleep message came first; wakeUp clears the
        // discard and reshows only a frame that sleep hid.
        if (subject.equals("sleep") && frame != null && frame.isShowing() && !discardSleep) {
            frame.hide();
            wakeUpShow = true;   // sleep
        }   // sleep
        if (subject.equals("wakeUp") && frame != null) {
            discardSleep = false;
            if (wakeUpShow) {   // wake up
                frame.show();
                Pack.sendMessageNow(pageFrom, magicFrom, nameFrom, calculator_panel_page, myMagic, calculator_name, "reopen_frame", p_parameters);   // sent right now
                wakeUpShow = false;
            }   // wake up
        }   // wake up

        // Messages are forwarded only while this applet is showing and still holds the current
        // cache; anything else, including dispose, kills the frame.
        if (!subject.equals("dispose") && isShowing() && myCache.equals(getParameter("cache"))) {   // forward the message
            Pack.sendMessageNow(pageFrom, magicFrom, nameFrom, calculator_panel_page, myMagic, calculator_name, subject, p_parameters);   // forward
        } else {
            killFrame();   // this one is dead based on this message
        }   // this one is dead
    }   // public void rcptMessage(...)

    /**
     * Stops the panel's blinking and the checkDisplay timer, hides the frame and drops the shared
     * frame reference so the next open builds a new one.
     */
    public void killFrame() {
        Object ob = null;
        if (calculator_panel_page != null) {
            try {
                ob = Pack.getObject(calculator_panel_page, myMagic, calculator_name);
            } catch (Exception e) {
            }   // ignore lookup failures
        }   // has names inited
        if (ob != null && ob instanceof MediaSciCalculator) {
            ((MediaSciCalculator) ob).stopBlink();
        }   // hasBlink
        Vector vTimer = new Vector(1);
        vTimer.addElement(Msg_CheckDisplay);
        Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "timer", "stopTimer", vTimer);

        if (frame != null) {
            frame.hide();
        }   // kill frame
        frame = null;
        Pack.removeMemory(myPage, myMagic, "frame_calculator");   // remove the memory of the frame in this page
    }   // public void killFrame ()

    public boolean isBusy() {
        return false;
    }   // can always be closed without risks

}
