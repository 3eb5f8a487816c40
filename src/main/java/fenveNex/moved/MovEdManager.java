/*
 * Wraps a Scene as a layout media object. initData reads the layout and optional instructions
 * parameters and passes them, with the width and height, to the scene, while drawing and most
 * mouse events are forwarded to it. Resizing goes through the scene, which reports the new size
 * back via setSizeCalledByScene. When a form parameter is set, the object subscribes to that
 * form's submit channel and answers its requests with the scene's answer; subclasses pick the
 * scene type by overriding createScene, which both constructors call.
 */
package fenveNex.moved;

import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Vector;

public class MovEdManager extends MediaAbstract implements ElementWithID, SceneContainer {
    protected Scene mov;
    protected String form;

    /**
     * Leaves mWidth and mHeight unset; initData later fills them from the attributes, or with -1
     * when an attribute is absent.
     */
    public MovEdManager() {
        createScene();
    }

        /**
         * Called from the constructors, so an override runs before the subclass's own field
         * initializers.
         */
        protected void createScene() {
            mov = new Scene(this);
    }

    /**
     * This constructor also builds the scene through createScene, after setting the size.
     */
    public MovEdManager(int w, int h) {
        // The size is stored before createScene so it is in place while the scene is built; a
        // later initData call replaces it with the attribute values or -1.
        mWidth = w;
        mHeight = h;
        createScene();
    }

    private String getInfoToParse() {
        return getParameter("layout");
    }

    private String getInstructionsToParse() {
        return getParameter("instructions");
    }


    public void initData(Hashtable attr, PanelApplet myApplet) {
        // Must come first: it sets myPage, myMagic, myName, mWidth and mHeight, which the
        // subscription and initScene below use.
        super.initData(attr,myApplet);
        form = getParameter("form");
        // For form "f1" this subscribes to "submitURLf1"; rcptMessage then answers
        // "submitURLf1_rqst" with "submitURLf1_ack".
        if (form != null) Pack.subscribe(myPage, myMagic, myName, "submitURL"+form);
        String instructions = getInstructionsToParse();
        // Picks the initScene overload by whether instructions were given; the layout string is
        // passed even when null.
        if (instructions == null) {
            mov.initScene(mWidth, mHeight, getInfoToParse());
        } else {
            mov.initScene(mWidth, mHeight, getInfoToParse(), instructions);
        }
    }


    public void drawAt(Graphics g, int x, int y, boolean flag) 
    {
        // Only the position reaches the scene; the visibility flag is ignored.
        mov.drawAt(g, x, y);
    }

    /**
     * Key presses are consumed here and not forwarded to the scene.
     */
    public void keyPressed (KeyEvent e)   {   }

    public void mousePressed  (MouseEvent e)  { mov.mousePressed(e);  }

    public void mouseReleased (MouseEvent e)  { mov.mouseReleased(e); }

    public void mouseExited   (MouseEvent e)  { mov.mouseExited(e);   }

    public void mouseDragged  (MouseEvent e)  { mov.mouseDragged(e);  }

    public void mouseMoved    (MouseEvent e)  { mov.mouseMoved(e);    }


    public Scene getScene() {
        return mov;
    }

    public String getAnswer(){
    	return mov.getAnswer();
    }


    public int getID(){
    	return mov.getID();
    }

    public boolean isModified() {
        if (mov.isModified() || super.isModified()) return true;
        else return false;
    }

    /** Overridden <i>setSize()</i> method: the resizing goes through the scene. */
    public void setSize(int width, int height){
        // mWidth and mHeight are not changed here; they change only when setSizeCalledByScene is
        // called.
        mov.setSize(width, height);
    }

    public void setSizeCalledByScene(int width, int height) {
        // Stores the size without reshape or repaint notification, unlike resize in MediaAbstract.
        mWidth = width;
        mHeight = height;
    }

    public void rcptMessage(String id,String group, String channel ,String tag,Object msg,Vector copy) {

      // A "restart" tag, in any letter case, restarts the scene; a submit request of the form is
      // answered with the scene's answer. Every other tag is just printed.
      if (tag.equalsIgnoreCase("restart")){
  		  mov.restart();
      }else if ((form!=null)&&(tag.equals("submitURL"+form+"_rqst"))) {
  		  // A two-element array: the value_name parameter looked up through Parameters with myName
  		  // as third argument, then the scene's answer; it goes back to the requester's id, group
  		  // and channel.
  		  String[] info = {Parameters.getParameter(this,"value_name",myName), getAnswer()};
  		  Pack.sendMessage(myPage,myMagic,myName,id,group,channel,"submitURL"+form+"_ack",info);
      }else {
  		  System.out.println("message = "+tag);
      }
    }



}
