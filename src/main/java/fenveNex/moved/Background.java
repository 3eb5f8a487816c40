package fenveNex.moved;

import fenveNex.moved.drawing.ChangeColor;
import fenveNex.moved.drawing.Drawing;
import fenveNex.moved.geom.Rectangle;
import fenveNex.moved.geom.RectangleSet;
import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.parameters.ElementParameters;

import java.awt.Color;

/**
 * This class implements a background zone where things can be drawn on.
 * Its default name is "background."
 */
public class Background extends ElementID {

    /** The scene this background belongs to */
    protected Scene scene;
    /** The background color */
    protected Color color = Color.white;
    /** A basic Background has the Drawing interface, but might be treated like a non Drawable one  */
    protected Drawing theDrawing;
    /**
     * Full-size rectangle at the origin; draw(Graphics2D) fills it and setSize changes it in
     * place.
     */
    protected Rectangle theShape;

    /**
     * Constructor
     * @param w the background's width in pixels
     * @param h the background's height in pixels
     * @param s the Scene this Background belongs to
     */
    public Background(int w, int h, Scene s) {
        scene = s;
        setName("background");
        theShape = new Rectangle(0.0, 0.0, w, h);
    }

    /**
     * This (re)initializes the background color
     * @param parms the set of relevant parameters related to the backgound
     */
    public void init(ElementParameters parms) {
        if (parms != null) {
            if (parms.containsKey("color")) {
                Object c = parms.get("color");
                if (c instanceof String) {
                    color = ChangeColor.getColor((String) c);
                } else {
                    // Anything other than a String must be a double array with at least three RGB
                    // entries in 0 to 255, or the cast or Color constructor throws.
                    double col[] = (double[]) c;
                    color = new Color((int) col[0], (int) col[1], (int) col[2]);
                }
            } else {
                setDefaultColor();
            }
        } else {
            // Also used when no parameters are given, so a subscene with no color stays
            // transparent.
            setDefaultColor();
        }
    }

    /**
     * Leaves the current color unchanged for a main scene or a plain Scene.
     */
    private void setDefaultColor() {
        /**This is to force a slave subscene to be drawn transparently 
        unless  a color is explicitely set in its definition*/
        if (scene instanceof SubScenesManager) {
            if (!((SubScenesManager) scene).isMainScene()) {
                color = null;
            }
        }
    }

    public void setSize(int w, int h) {
        theShape.width = w;
        theShape.height = h;
    }

    /**Fills only the rectangles of the given set, for clipping purpose
     */
    synchronized public void draw(Graphics2D bg, RectangleSet theRS) {

        if (color != null) // if no color defined, scene might be drawn transparently
        {

            bg.setColor(color);

            Iterator itRect = theRS.iterator();
            while (itRect.hasNext()) {
                Rectangle rect = (Rectangle) itRect.next();
                bg.fill(rect);
            }
        } //end if color!=null
    }

    synchronized public void draw(Graphics2D bg) {
        if (color != null) // if no color defined, scene might be drawn transparently
        {
            bg.setColor(color);
            bg.fill(theShape);
        }
    }
}
