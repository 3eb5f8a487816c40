/*
 * Represents an electron as a 3D point that paints nothing itself but still takes part in link
 * drawing. When otherElectronDrawn reports a peer electron as drawn, the link is queued. The next
 * drawChemistryElement tells each queued link that this point has been drawn, clears the queue and
 * calls hasBeenDrawn. Links reported by an atom are not queued, because otherAtomDrawn does
 * nothing.
 */
package fenveNex.vsepr.chemistry.graphical.basicelements;

import fenveNex.geometry.drawingelements.GeoPoint;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

public class GraphicalElectron3D extends GeoPoint implements
        DrawableChemistryElement, GraphicalLink3DActionListener {

    //
    // Private variables
    //
    private double gradiantAngle = Math.PI / 2;
    /**
     * Links to notify on the next draw; filled by otherElectronDrawn and emptied by
     * drawChemistryElement.
     */
    private Vector readyGraphicalLinks = new Vector();
    private Color symbolColor = Color.black;
    private Color completnameColor = Color.black;
    private Color customnameColor = Color.black;
    private Color sphereColor = Color.red;
    private boolean hidden = false;
    private int cercleRadius = 10;
    /**
     * Private and never assigned in this class, so it stays null and the no-argument draw methods
     * return without drawing.
     */
    private Graphics graphics;

    //
    // Constructors
    //
    public GraphicalElectron3D() {
        super();
    }

    public GraphicalElectron3D(double x, double y, double z) {
        super();
        cartesian.setX(x);
        cartesian.setY(y);
        cartesian.setZ(z);
    }

    /**
     * Copies the three coordinates of gp through setXYZ.
     */
    public GraphicalElectron3D(GeoPoint gp) {
        super.setXYZ(gp.cartesian.getX(), gp.cartesian.getY(), gp.cartesian.getZ());
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setRadius(int radius) {
        cercleRadius = radius;
    }

    public int getRadius() {
        return cercleRadius;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean getHidden() {
        return hidden;
    }

    public void setPosition(double x, double y, double z) {
        cartesian.setX(x);
        cartesian.setY(y);
        cartesian.setZ(z);
    }

    //
    // Public methods
    //

    /**
     * draw the electron's shape (nothing is drawn)
     */
    private void drawAtomShape(Graphics offScreenGraphics) {
    }

    public void otherAtomDrawn(GraphicalAtom3D peer, GraphicalLink3D link) {
    }

    /**
     * Queues the link for this electron's next draw and removes it from the inherited listeners
     * vector.
     */
    public void otherElectronDrawn(GraphicalElectron3D peer, GraphicalLink3D link) {
        readyGraphicalLinks.addElement(link);
        listeners.removeElement(link);
    }

    /**
     * The parameter shadows the field, so the Graphics passed here is not stored; drawAtomShape
     * has no body, so nothing is painted even when not hidden.
     */
    public void drawChemistryElement(Graphics graphics) {
        int size = readyGraphicalLinks.size();
        if (size != 0) {
            for (int i = 0; i < size; i++) {
                ((GraphicalLink3D) readyGraphicalLinks.elementAt(i)).geoPointDrawn(this);
            }
            readyGraphicalLinks.removeAllElements();
        }
        if (!hidden) {
            drawAtomShape(graphics);
        }
        hasBeenDrawn(); // a revoir
    }

    public void drawChemistryElement() {
        if (graphics != null) {
            drawChemistryElement(graphics);
        }
    }

    public void drawElement() {
        if (graphics != null) {
            drawChemistryElement(graphics);
        }
    }

    public void constructElement() {
    }

	
	/**
	 * Returns a new empty Vector on each call, so the electron offers no points to translate.
	 */
	public Vector getTranslatableGeoPoints(){
		return new Vector();
	}

	/**
	 * Ignores g, and getGraphics always returns null.
	 */
	public void setGraphics(Graphics g){
	}
	
	public Graphics getGraphics(){
		return null;
	}
	
}
