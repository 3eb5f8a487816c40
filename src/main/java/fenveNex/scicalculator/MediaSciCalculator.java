package fenveNex.scicalculator;

import fenveNex.Pack;
import fenveNex.media.MediaAnsed;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * The scientific calculator as a media object, as MediaAnsed is the answer editor's: deg/rad and
 * SCI/DEC toggles, enter as the equals button, and the deg/rad label.
 */
public class MediaSciCalculator extends MediaAnsed {

    /**
     * modeRadian and radian are only changed together. radian is 1 in radian mode and PI/180,
     * about 0.01745, in degree mode.
     */
    protected boolean modeRadian = false;
    protected String deg;
    protected String rad;
    protected String type;

    static public final int XFctCalc = 25;   // least room for the Deg/Rad text
    static public final int YFctCalc = 4;   // distance with bottom of the equation canvas

    public MediaSciCalculator() {
        super();
        // Starts in degree mode to match modeRadian being false.
        radian = Math.PI / 180;
    }

    public void drawLast(Graphics g) {   // draw last (above everything else)
        // The labels are read once, on the first draw. rad is set together with deg, so testing
        // deg alone is enough.
        if (deg == null) {
            deg = Text.getText().readHashtable("deg_calc");  // degree
            rad = Text.getText().readHashtable("rad_calc");  // radian
        }
        // type is read once. Only "scientific" hides the label; any other value, null included,
        // shows it.
        if (type == null) {
            type = getParameter("type");
        }
        if (!"scientific".equals(type)) {   // do not display in scientific
            ChangeSize(g, 1);
            SetMode(g, Font.PLAIN);
            FontMetrics fm = g.getFontMetrics();
            int lineHeight = fm.getHeight();
            // room is the wider label plus one pixel, but at least XFctCalc. Labels 18 and 20
            // pixels wide give max(25, 21) = 25.
            int room = Math.max(XFctCalc, Math.max(fm.stringWidth(deg), fm.stringWidth(rad)) + 1);   // the wider label in this font
            g.setColor(Color.white);
            // The white box covers the previous label before the new one is drawn in the same
            // corner.
            g.fillRect(size().width - room - equaCanvas.MDX, size().height - lineHeight - YFctCalc - equaCanvas.MDY, room - 1, lineHeight + YFctCalc - 1);
            g.setColor(hasFocus2 ? Color.black : Color.lightGray);
            g.drawString(modeRadian ? rad : deg, size().width - room - equaCanvas.MDX, size().height - YFctCalc - equaCanvas.MDY);
            ChangeSize(g, 0);
        }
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

    public void OnEvent(int id, boolean isM, boolean abort, boolean isDone) {
        // These ids are turned into 3008 before any other test, so enter acts like that button.
        if (id == 61 || id == 10 || id == 10010 || id == 75421) {   // if user hit enter, simulate button
            id = 3008;
        }
        if (id == 10027) {   // mapped to event 3002
            id = 3002;
        }
        if (id == 4001) {     // Deg / Rad button
            modeRadian = !modeRadian;
            radian = modeRadian ? 1 : Math.PI / 180;
            changeButtonName(getParameter("menubar_name"), modeRadian ? "rad" : "deg", modeRadian ? "deg" : "rad");
            repaint();
            // 4001 is handled entirely here and never reaches super.
            return;
        }
        // Unlike 4001, 4003 still goes on to super after the toggle.
        if (id == 4003) {   // SCI / DEC button
            toScientificNotation = !toScientificNotation;
            changeButtonName(getParameter("menubar_name"), toScientificNotation ? "SCI" : "DEC", toScientificNotation ? "DEC" : "SCI");
            repaint();
        }
        super.OnEvent(id, false, false, false);
    }
}
