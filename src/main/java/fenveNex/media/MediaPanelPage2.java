/*
 * Embeds a PanelPage2 panel inside a media object. initData builds the panel by reflection and
 * sizes it, validate creates an offscreen image of the same size, and drawAt paints the panel into
 * that image and copies it onto the caller's graphics. Key, mouse, focus and destroy calls reach
 * the panel only while both init and panelReady are true, so nothing is forwarded before the first
 * validate or after a failed construction. The expected order is therefore initData, then
 * validate, then drawing and events. This object listens to its own repaint events and to the
 * panel's, and both set modified.
 */
package fenveNex.media;

import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPage2;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Hashtable;

public class MediaPanelPage2 extends PanelApplet implements MediaObjectInterface {

    /**
     * myAscent and myDescent split myHeight around the line; initData takes them from the ascent
     * and descent parameters or else halves the height.
     */
    protected int myHeight, myWidth, myAscent, myDescent;
    protected int xDrag, yDrag; //last drag position

    protected PanelApplet myApplet;
    protected PanelPage2 myObserver;

    protected int DEFAULT_HEIGHT = 20;
    protected int DEFAULT_WIDTH = 30;
    protected Image offImage;
    protected Graphics offGraphics;

    /**
     * init is true once validate has built the offscreen image and false again after resize;
     * panelReady is true only when the panel was built without an exception; mousePressed tracks a
     * press that was forwarded to the panel.
     */
    protected boolean modified = false, init = false, panelReady = false, mousePressed = false;

    public Color penColor;

    /**
     * Called by the Framework before you can call anything else
     */
    @Override
    public void initData(final Hashtable applet_params, final PanelApplet ae) {
        myApplet = ae;  //just keep a pointer to the father
        // The panel gets myName, or the name parameter when myName is null, while this object is
        // named after the parameter with a _mediaFather suffix.
        String defName = myName;
        if (myName == null) {
            defName = (String) applet_params.get("name");
        }
        setName((String) applet_params.get("name") + "_mediaFather");
        addRepaintListener(this);
        // Size comes from the height and width parameters, with DEFAULT_HEIGHT 20 and
        // DEFAULT_WIDTH 30 passed as fallbacks.
        myHeight = Parameters.getParameter(this, "height", DEFAULT_HEIGHT);
        myWidth = Parameters.getParameter(this, "width", DEFAULT_WIDTH);
        try {
            // Any exception in this block, including a failed cast when ae is not a PanelPage2 or
            // not a RepaintListener, is caught below and leaves panelReady false, which keeps
            // drawing and event forwarding off.
            myObserver = (PanelPage2) Class.forName("fenveNex.panel.PanelPage2").newInstance(); //instantiate by class name
            myObserver.setFlying(myApplet);
            myObserver.setPanel((PanelPage2) myApplet);
            myObserver.reshape(0, 0, myWidth, myHeight);
            myObserver.setName(defName); //same name than the father
            myObserver.init();
            // Both the applet and this object hear the panel's repaint requests, so a change
            // inside the panel marks this object modified.
            myObserver.addRepaintListener((RepaintListener) myApplet);
            myObserver.addRepaintListener(this);
            //fathers in myObserver
            myObserver.setGlobalFather(myApplet, myName);
            panelReady = true;
        } catch (final Exception e) {
            System.out.println("Bug found " + e);
            e.printStackTrace();
        }
        // Ascent and descent are read through getParameter, not from applet_params. With height 20
        // and no ascent, both become 10; with ascent 14 and no descent, the descent becomes 6.
        if (getParameter("ascent") != null) {
            myAscent = Integer.parseInt(getParameter("ascent"));
        }
        if (myAscent > 0) {
            if (getParameter("descent") != null) {
                myDescent = Integer.parseInt(getParameter("descent"));
            } else {
                myDescent = myHeight - myAscent;
            }
        } else {
            myAscent = myHeight / 2;
            myDescent = myHeight / 2;
        }
    }

    /**
     * must return true is it is editable
     */
    public boolean isEditable() {
        return true;
    }

    int i;
    String empty = "";
    double d;

    public String getText() {
        return empty;
    }

    public void copyClipboard() {
    }

    public void cutClipboard() {
    }

    public void pasteClipboard(final String whatSearch, final double dim, final String dimS, final Object o) {
    }

    public String getAnswerFeedback() {
        return empty;
    }

    public String getAnswer() {
        return empty;
    }

    public void setAnswer(final String s) {
    }

    public double getContentDouble(final boolean isFormula) {
        return d;
    }

    public String getContentText(final boolean isFormula) {
        return empty;
    }

    public String getContentType(final boolean isFormula) {
        return empty;
    }

    public Object getContentObject(final boolean isFormula) {
        return empty;

    }

    /**
     * Creates the buffer once at the current size; later calls do nothing until resize clears
     * init.
     */
    public void validate(final Graphics g) {
        if (!init) {
            offImage = createImage(myWidth, myHeight);
            offGraphics = offImage.getGraphics();
            init = true;
        }
    }

    public void paint(final Graphics g, final boolean recalc, final boolean can_be_synchro) {
        // compute and draw
        drawAt(g, 0, 0, true);
    }

    public void drawAt(final Graphics g, final int x, final int y, final Component component, final boolean recalc, final boolean can_be_synchro) {
        drawAt(g, x, y, true);
    }

    public void draw(final Graphics g, final boolean can_be_synchro) {
        // compute and draw
        drawAt(g, 0, 0, can_be_synchro);
    }

    /**
     * The panel is repainted into the buffer on every call, whether or not modified is set, and
     * then the whole image is copied to (x, y).
     */
    public void drawAt(final Graphics g, final int x, final int y, final boolean recalc) {
        if (init && panelReady) {
            myObserver.paint(offGraphics);
            g.drawImage(offImage, x, y, this);
        }
    }

    public boolean isResizable() {
        return true;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * Only setting the flag to true notifies repaint listeners; clearing it is silent.
     */
    public void setModified(final boolean m) {
        modified = m;
        if (modified) {
            notifyRepaintListener();
        }
    }

    public int getHeight() {
        return myHeight;
    }

    public int getWidth() {
        return myWidth;
    }

    // retourne l'ascent pour un etre affiche au milieu de la ligne
    public int getAscent() {
        return myAscent;
    }

    // retourne le descent pour un etre affiche au milieu de la ligne
    public int getDescent() {
        return myDescent;
    }

    /**
     * The new size reaches the buffer at the next validate; until then init is false, so drawing
     * and all forwarded events are skipped.
     */
    public void resize(final int w, final int h) {
        myWidth = w;
        myHeight = h;
        init = false;
    }

    public Point getAnchor() {
        return new Point(0, 0);
    }

    public void onEvent(final int where) {
    }

    /**
     * Both cursor methods report true even when the panel is not ready and nothing is forwarded;
     * the focus calls pass a null event.
     */
    public boolean lostCursor() {
        if (init && panelReady) {
            myObserver.focusLost(null);
        }
        return true;
    }

    public boolean gainedCursor() {
        if (init && panelReady) {
            myObserver.focusGained(null);
        }
        return true;
    }

    public boolean isContentModified() {
        return false;
    }

    public void sleep() {
        /**
         * not implemented now
         */
    }

    public void wakeUp() {
        /**
         * not implemented now
         */
    }

    ////////////////////		Events part		//////////////////////
    ////////////     ROUT THE EVENT TO myObserver     ///////////////

    public void repaintAsked(final RepaintEvent r) {
        modified = true;
    }

    public void repaintMe(final MediaObjectInterface source) {
    }

    public void mouseMovedNoFocus(final MouseEvent e) {
        /**
         * not implemented now
         */
    }

    public void keyTyped(final KeyEvent e) {
        if (init && panelReady) {
            myObserver.keyTyped(e);
        }
    }

    public void keyPressed(final KeyEvent e) {
        if (init && panelReady) {
            myObserver.keyPressed(e);
        }
    }

    public void keyReleased(final KeyEvent e) {
        if (init && panelReady) {
            myObserver.keyReleased(e);
        }
    }

    public boolean requestTAB() {
        return false;
    }

    public void destroy() {
        if (init && panelReady) {
            myObserver.destroy();
        }
    }

    public void mouseClicked(final MouseEvent event) {
        if (init && panelReady) {
            myObserver.mouseClicked(event);
        }
    }

    /**
     * Only a press forwarded here sets mousePressed, and that flag gates the drag and release
     * forwarding below.
     */
    public void mousePressed(final MouseEvent event) {
        if (init && panelReady) {
            mousePressed = true;
            myObserver.mousePressed(event);
        }
    }

    public void mouseReleased(final MouseEvent event) {
        // A release with no matching forwarded press, for example after the pointer has left, is
        // dropped.
        if (init && panelReady && mousePressed) {
            mousePressed = false;
            xDrag = event.getX();
            yDrag = event.getY();
            myObserver.mouseReleased(event);

        }
    }

    public void mouseEntered(final MouseEvent event) {
        if (init && panelReady) {
            myObserver.mouseEntered(event);
        }
    }

    public void mouseExited(final MouseEvent event) {
        if (init && panelReady) {
            // Leaving the area clears the press, so later drags are not forwarded until a new
            // press arrives, even if the button is still down.
            mousePressed = false;
            myObserver.mouseExited(event);
        }
    }

    public void mouseDragged(final MouseEvent event) {
        if (init && panelReady && mousePressed) {
            // xDrag and yDrag keep the last drag or release position seen during a press.
            xDrag = event.getX();
            yDrag = event.getY();
            myObserver.mouseDragged(event);
        }
    }

    public boolean hasContentChanged() {
        return false;
    }

    public void mouseMoved(final MouseEvent event) {
        if (init && panelReady) {
            myObserver.mouseMoved(event);
        }
    }
}
