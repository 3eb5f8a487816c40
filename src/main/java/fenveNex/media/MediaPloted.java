/*
 * Adapts the PlotEd plot editor to the media object interface. initData reads size, ascent,
 * descent and wrap settings from the tag parameters, and the first validate finishes setup through
 * _init. Drawing either paints straight onto the caller's graphics or goes through an offscreen
 * image that is repainted only while modified is set. Resize and repaint requests set that flag,
 * and the buffered draw clears it. getText writes the plot back out as an object tag holding the
 * plot's value, and losing the cursor becomes a mouse exit plus a focus loss on the inherited
 * editor.
 */
package fenveNex.media;

import fenveNex.Pack;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.panel.PanelApplet;
import fenveNex.ploted.PlotEd;
import fenveNex.tools.Parameters;
import fenveNex.undo.UndoObjectInterface;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Hashtable;

public class MediaPloted extends PlotEd implements MediaObjectInterface,
        MediaPrintable, UndoObjectInterface {

    public boolean debug = false;
    protected static int id_ploted;
    public int my_id_ploted;
    protected int DEFAULT_HEIGHT = 200;
    protected int DEFAULT_WIDTH = 150;
    /* media object fields */
    protected int mType;
    /**
     * Width and height hold -1 from initData when they were not in applet_params, until _init
     * reads them with getParameter.
     */
    protected int mWidth;
    protected int mHeight;
    protected int mAscent;
    protected int mDescent;
    protected int mWrapping;
    private final static int prevSpacing = 5;
    private final static int postSpacing = 5;
    /**
     * These are the wrap modes stored in mWrapping; any value other than "right" or "left", or no
     * wrap parameter at all, gives M_NOWRAPPING.
     */
    private final static int M_NOWRAPPING = 0;
    private final static int M_WRAPPINGRIGHT = 1;
    private final static int M_WRAPPINGLEFT = 2;
    /* internal field */
    protected boolean init = false;
    protected Image offImage;
    protected Graphics offGraphics;
    /**
     * Starts true so that the first buffered draw allocates the image and paints it.
     */
    public boolean modified = true;
    protected boolean mHasCursor = false;
    /**
     * the applet
     */
    protected PanelApplet myApplet;

    /**
     * Read from the resizable parameter at the end of initData, with true as the fallback.
     */
    protected boolean resizable = true;

    /**
     * Called before you can call anything else
     */
    @Override
    public void initData(final Hashtable applet_params, final PanelApplet ae) {
        myApplet = ae;  //just keep a pointer to the father
        // size info
        if (applet_params.get("height") != null) {
            // Integer.parseInt throws NumberFormatException on a non-numeric height or width, and
            // initData does not catch it.
            mHeight = Integer.parseInt((String) applet_params.get("height"));
        } else {
            mHeight = -1;
        }
        if (applet_params.get("width") != null) {
            mWidth = Integer.parseInt((String) applet_params.get("width"));
        } else {
            mWidth = -1;
        }
        // ascent info
        if (applet_params.get("ascent") != null) {
            mAscent = Integer.parseInt((String) applet_params.get("ascent"));
        }
        if (mAscent > 0) {
            if (applet_params.get("descent") != null) {
                mDescent = Integer.parseInt((String) applet_params.get("descent"));
            } else {
                // Here mHeight may still be -1 when height was not given inline; _init then sets
                // the descent again from the height parameter.
                mDescent = mHeight - mAscent;
            }
        } else {
            // Without a positive ascent, both halves come from mHeight; when height is missing
            // this is -1 / 2, which Java truncates to 0.
            mAscent = mHeight / 2;
            mDescent = mHeight / 2;
        }
        // floating info
        if (applet_params.get("wrap") != null) {
            if (((String) applet_params.get("wrap")).equals("right")) {
                mWrapping = M_WRAPPINGRIGHT;
            } else if (((String) applet_params.get("wrap")).equals("left")) {
                mWrapping = M_WRAPPINGLEFT;
            } else {
                mWrapping = M_NOWRAPPING;
            }
        } else {
            mWrapping = M_NOWRAPPING;
        }
        // RECALL is copied into the inherited parameters only when it is present and not empty.
        if (applet_params.get("RECALL") != null && !applet_params.get("RECALL").equals("")) {
            setParameter("RECALL", (String) applet_params.get("RECALL"));
        }
        resizable = Parameters.getParameter(this, "resizable", resizable);
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    // retourne l'ascent pour un etre affiche au milieu de la ligne
    public int getAscent() {
        return mAscent;
    }

    // retourne le descent pour un etre affiche au milieu de la ligne
    public int getDescent() {
        return mDescent;
    }

    /**
     * Called once, from validate. It attaches the applet, registers this object as its own repaint
     * listener, fills in any missing size, then runs the inherited init and sizes the plot.
     */
    synchronized private void _init(final Graphics g) {
        setFlying(myApplet);
        addRepaintListener(this);
        if (mWidth == -1) {
            mWidth =
                    Integer.parseInt(getParameter("width"));
        }
        if (mHeight == -1) {
            mHeight =
                    Integer.parseInt(getParameter("height"));
            // Example: with no height and ascent 150, initData stored a descent of -1 - 150 =
            // -151; a height parameter of 200 now gives 50. With no ascent the descent was 0, so
            // it stays 0.
            if (mDescent < 0) {
                mDescent = mHeight - mAscent;
            }
        }
        init();
        myResize(mWidth,
                mHeight);
    }

    public void validate(final Graphics g) {
        if (!init) {
            _init(g);
            init = true;
        }
        // While modified is set, which is always so before the first draw, every validate resets
        // the ascent to half the height (100 for a 200 pixel plot), replacing any ascent
        // parameter.
        if (modified) {
            mAscent = mHeight / 2;
        }
    }

    /**
     * This overload takes the unbuffered path, while the Component overload of drawAt always takes
     * the buffered one.
     */
    public void paint(final Graphics g,
            final boolean force_redraw,
            final boolean can_be_synchro) {
        // compute and draw
        drawAt(g, 0, 0, false);
    }

    public void drawAt(final Graphics g,
            final int x,
            final int y,
            final Component c,
            final boolean force_recompute,
            final boolean can_be_synchro) {
        this.drawAt(g, x, y, true);
    }

    public void draw(final Graphics g, final boolean force_recompute) {
        // compute and draw
        drawAt(g, 0, 0, force_recompute);
    }

    public void drawAt(final Graphics g, final int x, final int y,
            final boolean force_recompute) {
        // The buffered path repaints only when modified. The buffer is allocated at the current
        // size and is reallocated when the plot has been resized.
        if (force_recompute) {
            if (modified) {
                // If the size changed since the last allocation, for example after resize, the old
                // graphics are disposed and a new image is made; otherwise the image is reused and
                // only repainted.
                if (offImage == null || offImage.getWidth(myApplet) != mWidth
                        || offImage.getHeight(myApplet) != mHeight) {
                    if (offGraphics != null) {
                        offGraphics.dispose();
                    }
                    offImage = myApplet.createImage(mWidth, mHeight);
                    offGraphics = offImage.getGraphics();
                }
                inPaint = false;
                paint(offGraphics);
            }
            // Modified is cleared only here, so the next buffered draw reuses the image until a
            // repaint request or resize marks it again.
            modified = false;
            g.drawImage(offImage, x, y,
                    myApplet);
        } else {
            // Unbuffered path: the origin is shifted so the plot draws at (x, y), then shifted
            // back to leave the caller's graphics as they were; modified is not touched here.
            g.translate(x, y);
            inPaint = false;
            paint(g);
            g.translate( -x, -y);
        }
    }

    public void printMedia(final Graphics g) {
        fullPaint(g);
    }

    public void onEvent(final int where) {
        SendEvent(where);
    }

    public boolean lostCursor() {
        myMouseExited(0, 0);
        myFocusLost();
        // Listeners are notified so the host redraws after the simulated exit and the focus loss.
        notifyRepaintListener();
        return true;
    }

    public boolean gainedCursor() {
        return true;
    }

    public boolean isResizable() {
        // Returns true whenever Pack.removeFix reports fix0320, and otherwise the value of the
        // resizable parameter.
        if (Pack.removeFix("fix0320")) {
            return true;
        } else {
            return resizable;
        }
    }

    public void resize(final int width, final int height) {
        this.mWidth = width;
        this.mHeight = height;
        // The ascent stays at half the new height (60 for height 120), and setting modified makes
        // the next buffered draw rebuild the image at the new size.
        this.mAscent = this.mHeight / 2;
        this.myResize(this.mWidth, this.mHeight);

        modified = true;
        notifyRepaintListener();
    }

    public void repaintAsked(final RepaintEvent r) {
        modified = true;
    }

    public void repaintMe(final MediaObjectInterface source) {
    }

    public String getText() {
        String result = new String();
        // With mWidth 150 and mHeight 200, the result is the media family and the parameter string
        // in an object tag ending " width=150 height=200>", followed by getValue() and
        // "</object>".
        result = "<object name=" + this.
                getMediaFamily() + " " +
                this.
                getParameterTableToMediaString() +
                " width=" + this.mWidth + " height=" + this.
                                mHeight +
                ">";

        result += getValue();
        result += "</object>";
        return result;
    }

    /**
     * Unlike resize, this does not notify repaint listeners.
     */
    public void setModified(final boolean modif) {
        this.modified = modif;
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isEditable() {
        return true;
    }

    public String getAnswerFeedback() {
        return null;
    }

    public String getAnswer() {
        return "";
    }

    public void setAnswer(final String answer) {
        setValue(answer);
        paint_buf1 = false;
        paint_buf2 = false;
        repaint();
    }

    public boolean isContentModified() {
        return false;
    }

    public void sleep() {
    }

    public void wakeUp() {
    }

    public void mouseMovedNoFocus(final fenveNex.jdk.MouseEvent event) {
    }

    public boolean requestTAB() {
        return false;
    }

    public void destroy() {
    }

    public Point getAnchor() {
        return new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public boolean hasContentChanged() {
        // Returns false when Pack.removeFix reports either feature flag, and otherwise the
        // inherited hasContentChanged_ result.
        if (Pack.removeFix("feature0188") || Pack.removeFix("feature0188l")) {
            return false;
        }
        return hasContentChanged_();
    }

    @Override
    public String getMyName() {
        return super.getMyName();
    }

    @Override
    public void onUndoEvent(final int etype, final boolean undo, final boolean redo) {
        super.onUndoEvent(etype, undo, redo);
    }
}
