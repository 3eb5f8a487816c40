/*
 * Positions a named atom in 3D space and paints it onto an off-screen Graphics as an optional
 * filled circle or loaded image, with its symbol drawn at the plot position. Constructors and
 * setters fill in position, names, colours and the draw flags. drawChemistryElement then stores
 * the Graphics and notifies every queued GraphicalLink3D that this point has been drawn. It then
 * paints the shape unless hidden, and finally calls hasBeenDrawn. Electrons are attached through
 * addElectron, which puts them on the same reference as the atom, and the image loader is cached
 * in a static field shared by all atoms.
 */
package fenveNex.vsepr.chemistry.graphical.basicelements;

import fenveNex.Pack;
import fenveNex.boot.BootServer;
import fenveNex.geometry.drawingelements.GeoPoint;
import fenveNex.geometry.planes.Cartesian3D;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

public class GraphicalAtom3D extends Cartesian3D implements DrawableChemistryElement {

    //
    // Public constants
    //
    public static final int SHAPE_LETTER = 1;
    public static final int SHAPE_SQUARE = 2;
    public static final int SHAPE_CUBE = 3;
    public static final int SHAPE_TRIANGLE = 4;
    // TODO: maybe simplify to boolean ? or add more shapes?
    public static final int GRADIANT_NO = 1;
    public static final int GRADIANT_YES = 2;
    //
    // Protected variables
    //
    protected int plane = 2;
    protected int shape = SHAPE_LETTER;
    protected double gradiantAngle = Math.PI / 2;
    protected GeoPoint atomPlotPosition;
    protected String completeName;

    public String symbolicName;
    /**
     * Links waiting to be told that this atom has been drawn; drawChemistryElement notifies them
     * and then empties the vector on each draw.
     */
    protected Vector readyGraphicalLinks = new Vector();
    // STYLES:
    protected Color symbolColor = Color.black;
    protected Color completnameColor = Color.black;
    protected Color customstatementColor = Color.black;
    protected Color sphereColor = Color.red;
    protected boolean hidden = false; // when true, the atom shape is not drawn
    /**
     * Radius in pixels of the filled circle, which spans 2 * cercleRadius on each axis.
     */
    protected int cercleRadius = 10;
    /**
     * Sphere mode: 2 fills a circle, and 3 draws the image named by imageFileName, or a circle if
     * it fails to load. 0 (the default) and any other value draw no shape.
     */
    protected int drawSphere; // means: do not draw the sphere
    protected boolean drawSymbolicName = true;
    protected boolean drawCompleteName = false;
    protected boolean drawCustomStatement = false;
    protected String customStatement;
    /**
     * Static, so one loader, looked up on the first mode-3 draw, serves every atom.
     */
    static protected BootServer myLoader = null;
    /**
     * Reloaded from the loader on every mode-3 draw; holds the last result, which may be null.
     */
    protected Image image;
    /**
     * Passed to the loader in mode 3; empty until setImageFileName is called.
     */
    protected String imageFileName = new String();
    protected int fWidth = 9;
    protected int fHeight = 9;

    //
    // Constructors 3D
    //
    /*
     * Create a new atom.
     */
    public GraphicalAtom3D() {
    }

    /**
     * Takes its position from GP through the superclass; both names stay null, so no symbol is
     * drawn until setName is called.
     */
    public GraphicalAtom3D(GeoPoint GP) {
        super(GP);
    }

    public GraphicalAtom3D(GeoPoint GP, String completeName, String symbolicName, Graphics g) {
        super(GP);
        this.symbolicName = symbolicName;
        this.completeName = completeName;
        setGraphics(g);
    }

    /**
     * Same as the previous constructor; with hidden true, the shape and symbol are skipped, but
     * links are still notified on draw.
     */
    public GraphicalAtom3D(GeoPoint GP, String completeName, String symbolicName, Graphics g, boolean hidden) {
        super(GP);
        this.symbolicName = symbolicName;
        this.completeName = completeName;
        setGraphics(g);
        this.hidden = hidden;
    }

    /**
     * No GeoPoint is given, so the position is whatever the superclass default constructor sets.
     */
    public GraphicalAtom3D(String completeName, String symbolicName) {
        this.symbolicName = symbolicName;
        this.completeName = completeName;
    }
     
    public GraphicalAtom3D(GeoPoint GP, String completeName, String symbolicName) {
         super(GP);
         this.symbolicName = symbolicName;
         this.completeName = completeName;
    }

    /**
     * Full form that sets names, graphics and every draw flag in one call; fields it does not take
     * keep their defaults, such as cercleRadius 10.
     */
    public GraphicalAtom3D(final GeoPoint GP, final String completeName, final String symbolicName, final Graphics g, final boolean hidden,
            final int drawSphere, final boolean drawSymbolicName, final boolean drawCompleteName, final boolean drawCustomStatement) {
        super(GP);
        this.symbolicName = symbolicName;
        this.completeName = completeName;
        setGraphics(g);
        this.hidden = hidden;
        this.drawSphere = drawSphere;
        this.drawSymbolicName = drawSymbolicName;
        this.drawCompleteName = drawCompleteName;
        this.drawCustomStatement = drawCustomStatement;
    }

    /**
     * Sets a custom statement instead of names, so symbolicName stays null and no symbol is drawn;
     * setGraphics is not called here.
     */
    public GraphicalAtom3D(final GeoPoint GP, final String customStatement, final boolean hidden,
            final int drawSphere, final boolean drawSymbolicName, final boolean drawCompleteName, final boolean drawCustomStatement) {
        super(GP);
        this.customStatement = customStatement;
        this.drawSphere = drawSphere;
        this.drawSymbolicName = drawSymbolicName;
        this.drawCompleteName = drawCompleteName;
        this.drawCustomStatement = drawCustomStatement;
        this.hidden = hidden;
    }

    /**
     * Resets visibility and all draw flags at once; for example, configParams(false, 2, true,
     * false, false) draws a filled circle with the symbol.
     */
    public void configParams(final boolean hidden, final int drawSphere, final boolean drawSymbolicName, final boolean drawCompleteName, final boolean drawCustomStatement) {
        this.hidden = hidden;
        this.drawSphere = drawSphere;
        this.drawSymbolicName = drawSymbolicName;
        this.drawCompleteName = drawCompleteName;
        this.drawCustomStatement = drawCustomStatement;
    }

    /**
     * Both branches put el on this atom's reference through setReference and addPoint. With
     * linkToThisAtom true, translateCoordinates(el) runs first, before el joins the reference.
     */
    public void addElectron(GraphicalElectron3D el, boolean linkToThisAtom) {
        if (linkToThisAtom) {
            el.setReference(reference);
            translateCoordinates(el);
            reference.addPoint(el);
        } else {
            el.setReference(reference);
            reference.addPoint(el);
        }
    }

    /**
     * Builds a new GeoPoint from the raw coordinates; the 2D form below fixes z at 0.0.
     */
    public GraphicalAtom3D(double x, double y, double z, String completeName, String symbolicName, Graphics g) {
        super(new GeoPoint(x, y, z));
        this.symbolicName = symbolicName;
        this.completeName = completeName;
        setGraphics(g);
    }

    public GraphicalAtom3D(double x, double y, double z, String completeName, String symbolicName) {
        super(new GeoPoint(x, y, z));
        this.symbolicName = symbolicName;
        this.completeName = completeName;
    }

    public GraphicalAtom3D(double x, double y, String completeName, String symbolicName, Graphics g) {
        super(new GeoPoint(x, y,0.0));
        this.symbolicName = symbolicName;
        this.completeName = completeName;
        setGraphics(g);
    }

    /*
     * 
     * Set the font metrics
     */
    void setFontMetrics(int width, int height) {
        fWidth = width;
        fHeight = height;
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

    /**
     * Either name may be null; a null symbolicName turns off the symbol label.
     */
    public void setName(String completeName, String symbolicName) {
        this.symbolicName = symbolicName;
        this.completeName = completeName;
    }

    /**
     * Reads x, y and z from GP and writes them one by one into this atom's own cartesian.
     */
    public void setPositionObj(GeoPoint GP) {
        cartesian.setX(GP.cartesian.getX());
        cartesian.setY(GP.cartesian.getY());
        cartesian.setZ(GP.cartesian.getZ());
    }

    public void setPosition(double x, double y, double z) {
        cartesian.setX(x);
        cartesian.setY(y);
        cartesian.setZ(z);
    }

    public void setSNameColor(Color col) {
        symbolColor = col;
    }

    public void setCNameColor(Color col) {
        completnameColor = col;
    }

    public void setAtomColor(Color col) {
        sphereColor = col;
    }

    public void setCStatementColor(Color col) {
        customstatementColor = col;
    }

    //
    // Public methods
    //
    /**
     * getPlotPosition
     */
    public GeoPoint getPlotPosition() {
        return (atomPlotPosition);
    }

    public void setDrawCompleteName(boolean drawCompleteName) {
        this.drawCompleteName = drawCompleteName;
    }

    public void setDrawCustomStatement(boolean drawCustomStatement) {
        this.drawCustomStatement = drawCustomStatement;
    }

    public void setDrawShpere(int drawSphere) {
        this.drawSphere = drawSphere;
    }

    public void setDrawSymbolicName(boolean drawSymbolicName) {
        this.drawSymbolicName = drawSymbolicName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    /**
     * draw
     */
    private void drawAtomShape(Graphics offScreenGraphics) {
        if (drawCompleteName && customStatement != null) {
            offScreenGraphics.setColor(completnameColor);
        }
        if (drawCustomStatement) {
            offScreenGraphics.setColor(customstatementColor);
        }
        // For positive modes other than 2 and 3, only the colour is set; the switch has no default
        // branch, so nothing is drawn for them.
        if (drawSphere > 0) {
            offScreenGraphics.setColor(sphereColor);
            switch (drawSphere) {
                case 2: { // plain sphere
                    // Centres the circle on the plot point: with plot (100, 50) and radius 10,
                    // this fills the 20x20 box whose corner is at (90, 40).
                    offScreenGraphics.fillOval(cartesian.getPlotX() - cercleRadius,
                            cartesian.getPlotY() - cercleRadius,
                            2 * cercleRadius,
                            2 * cercleRadius);
                    break;
                }
                case 3: { // image, falls back to a plain sphere
                    // Fetched from Pack memory once and kept in the static field for all later
                    // draws by any atom.
                    if (myLoader == null) {
                        myLoader = (BootServer) Pack.getMemory("module", "x", "module_server");
                    }
                    // The image is requested again on every draw in this mode.
                    image = myLoader.getImage(imageFileName);
                    // The image is offset by half its width on both axes from the plot point. A
                    // null image falls back to the same circle as mode 2 and logs the file name to
                    // standard output.
                    if (image != null) {
                        offScreenGraphics.drawImage(image, cartesian.getPlotX() - image.getWidth(null) / 2,
                                cartesian.getPlotY() - image.getWidth(null) / 2, null);
                    } else {

                        offScreenGraphics.fillOval(cartesian.getPlotX() - cercleRadius,
                                cartesian.getPlotY() - cercleRadius,
                                2 * cercleRadius,
                                2 * cercleRadius);
                        System.out.println("[VSEPR] Error - Image " + imageFileName + " couldn't be loaded from the server.");
                    }
                    break;
                }
            }
        }
        // The label uses symbolColor and is drawn last, so it sits on top of the sphere or image;
        // a null name or a cleared flag skips it.
        if (drawSymbolicName && symbolicName != null) {
            offScreenGraphics.setColor(symbolColor);
            // The x offset centres the text horizontally: a symbol 8 pixels wide at plot x 100
            // starts at 96. The y position is shifted down by the same half width.
            offScreenGraphics.drawString(symbolicName,
                    cartesian.getPlotX() - offScreenGraphics.getFontMetrics().stringWidth(symbolicName) / 2,
                    cartesian.getPlotY() + offScreenGraphics.getFontMetrics().stringWidth(symbolicName) / 2);
        }
    }

    public void drawChemistryElement(Graphics offScreenGraphics) {
		// Size is read once before the loop, and the vector is emptied afterwards, so each queued
		// link is notified only once.
		int size = readyGraphicalLinks.size();
        // Stores the Graphics so that the no-argument draw methods can repaint with it later.
        graphics=offScreenGraphics;
        if (size != 0) {        
            for (int i = 0; i < size; i++) {
                ((GraphicalLink3D) readyGraphicalLinks.elementAt(i)).geoPointDrawn(this);
            }
            readyGraphicalLinks.removeAllElements();
        }
        // A hidden atom still notifies its links and is marked as drawn; only its shape and label
        // are skipped.
        if (!hidden) {
            drawAtomShape(offScreenGraphics);
        }
        hasBeenDrawn(); // a revoir
    }
    
    /**
     * Repaints with the last stored Graphics, and does nothing until one has been stored.
     */
    public void drawChemistryElement(){
        if(graphics!=null)
            drawChemistryElement(graphics);
    }

    
    /**
     * Same behaviour as the no-argument drawChemistryElement, under the drawElement name.
     */
    public void drawElement(){ 
        if(graphics!=null)  drawChemistryElement(graphics);
    }

    public void constructElement(){
        
    }
}
