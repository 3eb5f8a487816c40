package fenveNex.moved;

import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Ensemble de méthodes servant à mettre à jour le composant associé à une scène.
 * On peut procéder au dessin sélectif des éléments ou au dessin de toute la scène.
 * Un double buffering est utilisé quand il est demandé et possible.
 */

public class SceneDrawer extends Component { 
    // ce doit être un component pour pouvoir appeler createImage, s'il le faut.
    // la scene est chargée de dessiner ses objets mobiles. Mais la manière d'effacer l'écran lui est relativement extérieure.
    // c'est une composante accessoire et indépendante de la scène qui effectue cette action.
    protected Scene scene;

    /**
     * True until the first full draw; drawAt then clears it, so later main-scene draws go
     * selective until drawThemAllNextTime sets it again.
     */
    private boolean drawThemAll = true;
    private boolean smartDrawEnabled = true;
    
    protected Graphics2D theGraphics;
    private Graphics wrappedGraphics;
    
    protected boolean doubleBufferWanted;
    /**
     * Only true once both the offscreen image and its Graphics exist; draw() tests this before
     * touching the buffer.
     */
    protected boolean doubleBuffered = false;
    Graphics bufferGraphics;
    Image offscreen;

    public SceneDrawer(Scene scene, boolean doubleBufferWanted) {
      this.scene = scene;
      this.doubleBufferWanted = doubleBufferWanted;
      if (doubleBufferWanted) {
          makeDoubleBuffer();
      }
      // ATTENTION, quelquefois l'image créée pour le buffer peut être NULL!!
    }
    
    /**
     * Builds the buffer once; on any failure (null image or null Graphics) it leaves
     * doubleBuffered false so drawing falls back to the target Graphics.
     */
    private void makeDoubleBuffer() {
        if (doubleBuffered == false) {
            // Returns null when the scene has zero or negative size, so the buffer cannot exist
            // before the scene is sized.
            offscreen = createImage(scene.getWidth(), scene.getHeight());
            if (offscreen != null) {
                bufferGraphics = offscreen.getGraphics();
                doubleBuffered = (bufferGraphics != null);
                return;
            }
        }
        doubleBuffered = false;
    }
    
    /**
     * Tries this component first, then the scene's parent container, because a component that is
     * not displayed may return null from createImage.
     */
    public Image createImage(int width, int height) {
        Image image = null;
        if (width > 0 && height > 0) {
            image = super.createImage(width,height);
            if (image == null) {
                image = scene.getParentContainer().createImage(width,height);
            }
        } else {
            System.out.println("Warning: trying to create a scene with width("+width+") or height("+height+") <= 0");
        }
        return image;
    }
    
    /**
     * dessin de la scene (avec effacement sélectif si possible)
     * @param g graphics du container auquel a droit la scene
     * @param x coordonnee 'x' du point où debute le dessin de la scene
     * @param y coordonnee 'y' du point où debute le dessin de la scene
     */
    public void draw(Graphics g, int x, int y) {
        // The buffer is always drawn at 0,0 and the whole image is then blitted at x,y.
        if (doubleBuffered) {
            drawAt(bufferGraphics,0,0,false);
            g.drawImage(offscreen,x,y,this);
        } else {
            // Retried on every draw, so a scene that gets a valid size later still gains a buffer.
            if (doubleBufferWanted) { // pas encore construit, mais peut-etre que 
                // la scene a ete instantiee entre temps.
                makeDoubleBuffer();
                if (doubleBuffered) {
                    draw(g,x,y); // recursif, le IF initial empêche la récursivité infinie.
                    return;
                }
            }
            drawAt(g,x,y,false);
        }
    }
    
    public void disableSmartDraw() {
        smartDrawEnabled = false;
    }
    public void enableSmartDraw() {
        smartDrawEnabled = true;
    }
    
    /**
     * dessiner la scene à une position voulue.
     * la scene principale est dessinée de manière sélective si c'est permis,
     * sinon tous les elements sont dessinés.
     * la transformation du graphics est restaurée après le dessin.
     */
    private synchronized void drawAt(Graphics g, int x, int y, boolean forceDraw) {
        // Must run first so theGraphics wraps g before the scene's defaults and the saved
        // transform are taken from it.
        initGraphics(g);
        scene.setDefaultsGraphics(theGraphics);
        AffineTransform transform = theGraphics.getTransform();
        g.translate(x,y);
        // Only the main scene draws selectively, and only after one full draw; a sub-scene or a
        // forced redraw draws everything.
        if (scene.isMainScene() && !drawThemAll && smartDrawEnabled) {
            scene.smartDraw(theGraphics);
        } else {
            scene.draw(theGraphics);
            // Cleared after a full draw so the next draw of the main scene can be selective.
            drawThemAll = false;
        }
        // Restores the transform saved before the translate, so repeated draws at an offset do not
        // accumulate.
        theGraphics.setTransform(transform);
    }
    
    private void initGraphics(Graphics g) {
      if (theGraphics == null) {
        setGraphics(g);
      } else {
          // A non-Graphics2D g keeps the existing wrapper only while it is the same object.
          if (theGraphics != g && wrappedGraphics != g) {
              setGraphics(g);
          }
      }
    }
    private void setGraphics(Graphics g) {
        wrappedGraphics = g;
        if (g instanceof Graphics2D) {
            theGraphics = (Graphics2D) g;
        } else {
            theGraphics = new Graphics2D(g);
        }
    }
    /**
     * Effacer toute l'image du buffer; tous les elements seront redessines la prochaine fois.
     */
    public void clearWorkspace() {
        if (doubleBuffered) {
            // Wipes the whole buffer; without double buffering nothing is cleared, but a full
            // redraw is still requested.
            bufferGraphics.clearRect(0,0,offscreen.getWidth(this),offscreen.getHeight(this));
        } else {
            System.out.println("can't clear workspace when not double buffered");
        }
        drawThemAllNextTime();
    }
    
    public Graphics2D getCurrentGraphics() {
        return theGraphics;
    }
    
    /**
     * Demande que tous les elements de la scene soient dessinés au prochain dessin,
     * au lieu du dessin sélectif.
     * Cet indicateur est reinitialise quand la scene est dessinée.
     */
    public void drawThemAllNextTime() {
        drawThemAll = true;
    }
}
