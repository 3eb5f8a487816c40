/*
 * Runs a RunnableScene directly as an applet. init builds the scene from the width, height, layout
 * and optional instructions parameters, attaches an EventsPropagator, then prepares an off-screen
 * image. paint draws the scene into that image when it exists and copies it to the screen,
 * otherwise it draws straight onto the screen graphics. Resizing is routed through the scene,
 * which calls setSizeCalledByScene to apply it to the applet.
 */
package fenveNex.moved;

import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;

public class RunnableMovEdManagerApplet extends Applet implements SceneContainer {
    protected RunnableScene scene;

    Image offscreen;
    Graphics bufferGraphics;

    protected void createScene() {
        scene = new RunnableScene(this);
    }

    public void init() {
        createScene();
        // Both parameters must be present and numeric; parsing through Double accepts "150.7",
        // which intValue truncates to 150.
        int w = Double.valueOf(getParameter("width")).intValue();
        int h = Double.valueOf(getParameter("height")).intValue();
        String instructions = getInstructionsToParse();
        if (instructions == null) {
            scene.initScene(w, h, getInfoToParse());
        } else {
            scene.initScene(w, h, getInfoToParse(), instructions);
        }
        new EventsPropagator(scene, this);
        // On failure bufferGraphics stays null and paint draws directly on the screen graphics.
        if (!makeDoubleBuffer()) {
            System.out.println("double buffer failed");
        }
        super.init();
    }

    private String getInfoToParse() {
        String layout;
        try {
            layout = getParameter("layout");
        } catch(Exception e) {
            layout = null;
        }
        return layout;
    }

    private String getInstructionsToParse() {
        String instructions;
        try {
            instructions = getParameter("instructions");
        } catch(Exception e) {
            instructions = null;
        }
        return instructions;
    }

    public boolean makeDoubleBuffer() {
        // The buffer is built once at the size of that moment; any later call returns false
        // without rebuilding it.
        if (offscreen==null) {
            offscreen = createImage(this.getWidth(), this.getHeight());
            if (offscreen!=null) {
                bufferGraphics = offscreen.getGraphics();
                if (bufferGraphics!=null) {
                    return true;
                } else return false;
            } else {
                return false;
            }
        }
        return false;
    }

    public int getWidth() {
        return getSize().width;
    }
    public int getHeight() {
        return getSize().height;
    }

    public void paint(Graphics g) {
        if (bufferGraphics != null) {
            // The scene is drawn first, then super.paint draws child components over it, all
            // before the single copy to the screen.
            scene.drawAt(bufferGraphics, 0, 0);
            super.paint(bufferGraphics);
            g.drawImage(offscreen, 0, 0, this);
        } else {
            scene.drawAt(g,0,0);
            super.paint(g);
        }
    }

    public void update(Graphics g) {
        // Skipping the default update, which clears the background before painting, avoids a blank
        // frame between scene redraws.
        this.paint(g);
    }

    /** Overridden <i>setSize()</i> method: the resizing goes through the scene. */
    public void setSize(int width, int height){
        // The applet's own size changes only when the scene calls setSizeCalledByScene.
        scene.setSize(width, height);
    }

    public void setSizeCalledByScene(int width, int height) {
        super.setSize(width, height);
    }

    public void destroy() {
        // The scene is destroyed first, which for a RunnableScene stops its runner thread before
        // the applet is torn down.
        scene.destroy();
        super.destroy();
    }
    
    public Scene getScene() {
        return scene;
    }
}
