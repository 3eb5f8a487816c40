/*
 * Declares what the display side needs from an identified element: drawing at its own place or a
 * given point, a level for ordering, current and previous rectangular envelopes, and flags for
 * redrawing and hiding.
 */
package fenveNex.moved;

import fenveNex.moved.geom.Rectangle;
import fenveNex.moved.javaTools.java.awt.Graphics2D;

import java.awt.image.ImageObserver;

public interface Displayable extends ElementWithID {

    public void draw(Graphics2D bg, ImageObserver observer);

    public void drawAt(Graphics2D bg, double x, double y, ImageObserver observer);

    public void setLevel(int l);

    public int getLevel();

    public Rectangle getRectangularEnvelope();

    public void updateRectangularEnvelope();
    
    public Rectangle getOldRectangularEnvelope();
    public void oldEnveloppeGetsNewValues();

    public boolean hasToBeDrawn();
    
    public void setHasToBeDrawn();

    public boolean isHiddenObject();


}
