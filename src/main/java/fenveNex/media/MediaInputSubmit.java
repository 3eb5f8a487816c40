/*
 * Puts a form submit button (the inherited `but`) into a media page as a media object of fixed
 * size. initData reads the name, width and height from the tag attributes and registers the object
 * as its own repaint listener. The first validate call runs _init once, which attaches the page
 * panel and sizes the button. After that, key and mouse events go to the button and trigger a
 * repaint notification, and repaintAsked marks the cached off-screen image as stale. Drawing
 * either reuses that cached image or paints the button directly onto the given Graphics.
 */
package fenveNex.media;

import fenveNex.form.InputSubmit;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.panel.PanelApplet;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Hashtable;

public class MediaInputSubmit extends InputSubmit implements MediaObjectInterface {
    
    
    // Members set in initData()
    protected PanelApplet myApplet;
    /**
     * Defaults used when the width or height attribute is absent or is not a valid integer.
     */
    protected int width=200;
    protected int height=20;
    
    /**
     * Used only by the selected drawing path, and rebuilt there whenever it is null or modified is
     * set.
     */
    protected Image offImage;	    // Used internally for double buffering
    protected Graphics offGraphics;
    protected boolean modified=false;

    /**
     * Every event handler checks this flag, so events are ignored until validate has run _init and
     * `but` is sized.
     */
    protected boolean initDone=false;
    protected String form;
    
    public void initData(Hashtable attributes, PanelApplet parentApplet) { // Called only once during construction
        myApplet=parentApplet;
        form = getParameter("form");
        addRepaintListener(this);
        
        // an explicit medianame wins, otherwise fall back to RECALL when no nameinstance is given
        if(attributes.get("medianame")!=null) setName((String)attributes.get("medianame"));
        else if(attributes.get("nameinstance")==null && attributes.get("RECALL")!=null && !attributes.get("RECALL").equals("")) {
            // RECALL applies only when there is no medianame, no nameinstance and RECALL is not
            // empty; it is assigned to myName directly instead of through setName.
            myName=(String) attributes.get("RECALL");
        }
        // Publishes whichever name the branches above chose, or the existing myName if neither
        // branch applied.
        setParameter("name", myName);
        if(attributes.get("width")!=null) {
            // A value such as width="abc" throws NumberFormatException, so width falls back to
            // 200.
            try{
                width=Integer.parseInt ((String)attributes.get("width"));
            }catch(Exception e){width=200;}
        }
        if(attributes.get("height")!=null) {
            try{
                height=Integer.parseInt( (String)attributes.get("height"));
            }catch(Exception e){height=20;}
        }
        
    }
    
    public Dimension size() {
        return new Dimension(width,height);
    }
    public int getHeight() {
        return height;
    }
    public int getWidth() {
        return width;
    }
    /**
     * Integer division: with a height of 21, ascent and descent are 10 each, so together they
     * report 20.
     */
    public int getAscent() { return height/2; }
    public int getDescent() { return height/2; }
    
    
    synchronized private void _init(Graphics g){ // init needs panel to be attached, need validate() to be called at least once
        setPanel(myApplet.getPanelPageParent());
        init();
        // The button is reshaped to the object's full width and height at the origin, which
        // matches the area that drawAt fills.
        but.setFlying(this);
        but.reshape(0,0,width,height);
        but.setFixedWidth(width);
    }
    /**
     * initDone is set only after _init returns, so _init runs once through this path.
     */
    public void validate(Graphics g) {
        if(initDone==false) {
            _init(g);
            initDone=true;
        }
    }
    
    /**
     * Both this method and the Component overload ignore the selection and focus arguments and
     * always draw through the cached image.
     */
    public void paint(Graphics g, boolean isSelected, boolean focus) { // MediaObjectInterface
        drawAt(g,0,0,true);
    }
    public void drawAt(Graphics g, int incx, int incy, Component parent, boolean isSelected, boolean focus) {   // MediaObjectInterface
        drawAt(g,incx,incy,true);
    }
    public void draw(Graphics g, boolean isSelected) { // MediaObjectInterface
        drawAt(g,0,0,isSelected);
    }
    
    public void drawAt(Graphics g,int incx, int incy, boolean isSelected) { // MediaObjectInterface
        if(isSelected) {
	    // Use offScreen
	    if(modified || offImage==null) {
		// The image is created at width x height, which is the same size as but.size() after the
		// reshape in _init.
		offImage = myApplet.createImage(width,height);
		offGraphics = offImage.getGraphics();
		offGraphics.setColor(but.getBackground());
		offGraphics.fillRect(0,0,but.size().width,but.size().height);
		but.paint(offGraphics);
	    }
	    g.drawImage(offImage,incx,incy, myApplet);
    	} else {
    	    // Translating and then undoing the translation lets the button paint in its own
    	    // coordinates at the requested offset without changing g for later callers.
    	    g.translate(incx,incy);
    	    g.setColor(but.getBackground());
	    g.fillRect(0,0,but.size().width,but.size().height);
	    but.paint(g);
    	    g.translate(-incx,-incy);
    	}
    	modified=false;
    }

    // KEY LISTENER
    public void keyTyped(KeyEvent ke) {
	    if(!initDone)
	        return;
        but.keyTyped(ke);
        notifyRepaintListener();
    }
    public void keyPressed(KeyEvent ke) {
        // Tab and key code 14 are neither forwarded nor repainted.
        if(initDone && ke.getKeyCode()!=KeyEvent.VK_TAB && ke.getKeyCode()!=14) {
            but.keyPressed(ke);
	        notifyRepaintListener();
        }
    }
    public void keyReleased(KeyEvent ke) { 
        if(initDone)  {
            but.keyReleased(ke);
            notifyRepaintListener();
        }
    } 
    // MOUSE LISTENER
    public void mouseEntered(MouseEvent me) { 
        if(initDone) {
            but.mouseEntered(me);
            notifyRepaintListener();
        }
    }
    public void mouseExited(MouseEvent me) { 
        if(initDone) {
            but.mouseExited(me);
            notifyRepaintListener();
        }
    }
    public void mousePressed(MouseEvent me) { 
        if(initDone)  {
            but.mousePressed(me);
            notifyRepaintListener();
        }
    }
    public void mouseClicked(MouseEvent me) { 
        if(initDone)  {
            but.mouseClicked(me);
		notifyRepaintListener();
	}
    }
    public void mouseReleased(MouseEvent me) { 
        if(initDone)  {
            but.mouseReleased(me);
            notifyRepaintListener();
        }
    }
    public void mouseMoved(MouseEvent me) { 
        if(initDone) {
            but.mouseMoved(me);
            notifyRepaintListener();
        }
    }
    public void mouseDragged(MouseEvent me) { 
        if(initDone) {
            but.mouseDragged(me);
            notifyRepaintListener();
        }
    }
    /****************************/
    public void copyClipboard(){}
    public void cutClipboard(){}
    public void pasteClipboard(String text, double version, String mediaName, Object obj){}
    
    /****************************/
    
    
    public void onEvent (int event) { // MediaObjectInterface
    }
    public boolean lostCursor() { // MediaObjectInterface
        // The button's focus is cleared, and this method returns true in every case.
        but.focusLost(null);
        repaint();
        return true;
    }
    
    public boolean gainedCursor() {
        but.focusGained(null);
        repaint();
        // The button gains focus even when the object is disabled, but then the method reports
        // false.
        if(isDisabled)
            return false;
        return true;
    }
    
    
    public boolean isResizable(){return false;}
    public void resize(int width, int height) { return;}
    
    public void repaintAsked(RepaintEvent evt) {
        modified=true;
    }
    public void repaintMe(MediaObjectInterface caller) {}
    
    
    public String getText() { // optional : MediaObjectInterface implements DefaultContentEditorInterface
        // Serializes the object as an object tag with its parameters, size and medianame, so it
        // can be rebuilt through initData.
        return "<object name="+getMediaFamily()+" "+ getParameterTableToMediaString() +" width="+width+" height="+height+" medianame="+myName+"></object>";
        
    }
    public String toString() { // optional but recommended: MediaObjectInterface
        return "MediaInputSubmit[name="+myName+",width="+width+",height="+height+"]";
    }
    public void setModified(boolean mod) {modified = true;}
    public boolean isModified() {return modified;}
    
    /******* MEDIA OBJECT INTERFACE *******/
    public boolean isEditable() {return true;}
    
    public String getAnswerFeedback() {return null;}
    public String getAnswer() { return "";}
    public void setAnswer(String answer) {}
    
    public boolean isContentModified() { return false;}
    public void sleep() {}
    public void wakeUp() {}
    
    
    public void mouseMovedNoFocus(MouseEvent me) { mouseMoved(me);}
    public void enable(boolean value){  // from MediaObjectInterface
        // The state changes only when isDisabled equals value: for example, enable(true) while
        // disabled sets isDisabled to false and notifies listeners. `but` is updated in every
        // case.
        if(isDisabled==value) {
            isDisabled=!value;
            notifyRepaintListener();
        }
        but.enable(value);
    }
    
    public boolean requestTAB() { return false;}
    
    public void destroy(){} // MediaObjectInterface
    /**
     * Both coordinates are Integer.MAX_VALUE.
     */
    public Point getAnchor(){return new Point(Integer.MAX_VALUE,Integer.MAX_VALUE);} // MediaObjectInterface: Point( int x, int y) where x, y describe the position of the anchor.
    
    public boolean hasContentChanged() { return false; }
    
}
