/*
 * Menubar button that shows a hover popup of Text. While the pointer is inside the button, it
 * sends a setTimer request to a timer applet through Pack.sendMessage, carrying the id
 * showPopupText_<Name>, the delay and the button itself. Leaving the button, pressing the mouse or
 * losing focus sends stopTimer and removes the popup. MessageSend pairs the two messages so each
 * is sent only once per hover. DisplayPopup builds a flying AnsEd panel that renders Text; it
 * builds the panel once, and later calls only insert it again.
 */
package fenveNex.menubar.ansed;

import fenveNex.Pack;
import fenveNex.ansed.AnsEd;
import fenveNex.ansed.eqBase;
import fenveNex.menubar.Bt;
import fenveNex.menubar.ksMenubar;
import fenveNex.panel.PanelApplet;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public class BtPopupText extends Bt {
    protected String Text;
    /**
     * True from a setTimer until the matching stopTimer, so repeated mouse moves inside the button
     * send no further requests.
     */
    protected boolean MessageSend = false;
    protected String TIMER_NAME = "timer";        // Name of timer in applet
    protected String TIMER_PAGE = "module";      // Link to another page IF timer is on that page
    /**
     * The delay is kept as a string and passed unchanged inside the setTimer message.
     */
    protected String TIMER_DELAY = "500";
    protected PanelApplet PanelParent;
    protected AnsEd PanelPopup;
    /**
     * Popup bounds in panel-page coordinates, computed on the first DisplayPopup and reused
     * afterwards.
     */
    protected int PopupX;
    protected int PopupY;
    protected int PopupW;
    protected int PopupH;

    public BtPopupText (ksMenubar aMenu, String Nm, String theText, int aId,
                        Graphics gc) {
        super(aMenu, Nm, aId, gc);
        Text = theText;
        String Str;
        // Each of the parameters timer_name, timer_page and timer_delay replaces its default only
        // when the menubar supplies it.
        if ((Str=theMenu.getParameter("timer_name")) != null)
            TIMER_NAME = Str;
        if ((Str=theMenu.getParameter("timer_page")) != null)
            TIMER_PAGE = Str;
        if ((Str=theMenu.getParameter("timer_delay")) != null)
            TIMER_DELAY = Str;
    }

    public boolean    mouseMove(Graphics gShape, int x, int y) {
        boolean Ret = super.mouseMove(gShape, x, y);
        // The bounds test is strict, so a pointer exactly on the button's edge counts as outside
        // and stops the timer.
        if (x > X && x < X+W && y > Y && y < Y+H) {
            sendStart(x, y);
        } else {
            sendStop();
        }
        return Ret;
    }
    
    public void LoseFocus(Graphics gShape) {
        sendStop();
    }

    public boolean    mouseDown(Graphics gShape, int x, int y) {
        boolean Ret = super.mouseDown(gShape, x, y);
        sendStop();
        return Ret;
    }
    

    /**
     * Returns at once if a request is already pending or there is no text. Otherwise it removes
     * any popup still shown and sends setTimer with the id, the delay and this button.
     */
    private void sendStart(int x, int y) {
        if (MessageSend)
            return;
        if (Text == null)
            return;
        RemovePopup();
        MessageSend = true;
        BtPopupText thisBt = this;
        Vector VParam = new Vector(3);
        VParam.addElement("showPopupText_" + Name);
        VParam.addElement(TIMER_DELAY);
        VParam.addElement(thisBt);
        // The sender is identified by this menubar's page, magic and name parameters; the receiver
        // by TIMER_PAGE, the same magic and TIMER_NAME.
        Pack.sendMessage(theMenu.getParameter("page"),theMenu.getParameter("magic"),
                theMenu.getParameter("name"), TIMER_PAGE,theMenu.getParameter("magic"),
                TIMER_NAME, "setTimer", VParam);
        
    }
    private void sendStop() {
        if (! MessageSend)
            return;
        MessageSend = false;
        // stopTimer receives only the id string, which must match the one sendStart put first in
        // its vector.
        String VParam = new String("showPopupText_" + Name);
        Pack.sendMessage(theMenu.getParameter("page"),theMenu.getParameter("magic"),
                theMenu.getParameter("name"), TIMER_PAGE,theMenu.getParameter("magic"),
                TIMER_NAME, "stopTimer", VParam);
        RemovePopup();
    }
    
    public void DisplayPopup() {
        // The panel and its bounds are built on the first call only; later calls reuse the stored
        // bounds.
        if (PanelPopup == null) {
            // Flyed window
            PanelParent = (PanelApplet)theMenu.getPanelPageParent();
            PanelPopup = new AnsEd();
            PanelPopup.setFlying(PanelParent);
            // Set parameter another than "page"
            PanelPopup.setParameter("RECALL", Text);
            PanelPopup.setParameter("BORDERVISIBLE", "true");
            PanelPopup.setParameter("FILLBACK", "true");
            PanelPopup.setParameter("BACKCOLOR", theMenu.getParameter("popupColor"));
            PanelPopup.setParameter("SIZEEQUA", "12");
            PanelPopup.setParameter("marginX", "2");
            PanelPopup.setParameter("marginY", "2");
            PanelPopup.setParameter("NAME", "flyingPopup_" + Name);
            PanelPopup.setParameter("noCalcFontInInit","true");
            // Init it now!
            PanelPopup.init();
            // The equation is laid out on the parent panel's graphics, with fonts, size and draw
            // mode set before CalcDrawEquation, and only then are getW and getH read.
            eqBase theEquation = PanelPopup.theMakeEquation.GetEquation();
            Graphics gi = PanelParent.getGraphics();
            PanelPopup.CalcFonts(gi, PanelPopup.sizeEqua);
            PanelPopup.ChangeSize(gi, 0);
            PanelPopup.SetMode(gi, 0);    // set drawmode and calc
            theEquation.CalcDrawEquation(PanelPopup, gi, 1000, 1000);
            
            Point Loc = theMenu.getLocationInPanelPage();
            // The popup starts at the button's horizontal middle, 2 pixels below the button, and
            // is padded 6 pixels beyond the equation's size.
            PopupX = Loc.x + X + W/2;
            PopupY = Loc.y + Y + H + 2;
            PopupW = theEquation.getW() + 6;
            PopupH = theEquation.getH() + 6;
            // If the popup would pass the menubar's bottom less 5 pixels, it moves above the
            // button with a 10-pixel gap. If it passes the right edge, it is pulled left to end 5
            // pixels inside, and then x is clamped at 0. For example, width 300, Loc.x 0, PopupW
            // 100 and PopupX 250 give 350 > 295, so PopupX becomes 195.
            if (PopupY + PopupH > theMenu.getSize().height + Loc.y - 5)
                PopupY = Loc.y + Y - PopupH - 10;
            if (PopupX + PopupW > theMenu.getSize().width + Loc.x- 5)
                PopupX = theMenu.getSize().width + Loc.x - PopupW - 5;
            if (PopupX < 0)
                PopupX = 0;
        }
        PanelParent.insertFlyingApplet(PanelPopup, PopupX, PopupY, PopupW, PopupH);
        // A Pack flag decides whether the popup panel is also started after it is inserted.
        if (Pack.removeFix("fix0220"))
            PanelPopup.start();

    }

    /**
     * Does nothing before the first DisplayPopup, while both panels are null; PanelPopup is kept
     * so a later display can reuse it.
     */
    public void RemovePopup() {
        if (PanelParent != null  && PanelPopup != null) {
            PanelParent.removeFlyingApplet(PanelPopup);
        }
    }
}
