/*
 * Shows an image as a media object on top of the inherited MyImage loader and painter. initData
 * takes the source, the vertical metrics, the double-buffer switch and an optional image size. The
 * first validate runs _init once. If a non-empty loadImageDelay parameter is set, loading can be
 * postponed: the first drawAt registers with Pack messaging and either sends "loadImageInit" right
 * away or asks a timer object to send it later. rcptMessage then loads the image and asks for a
 * repaint. While the modified flag is false, a buffered draw reuses the last offscreen copy.
 */
package fenveNex.media;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MyImage;
import fenveNex.jdk.RepaintEvent;
import fenveNex.panel.PanelApplet;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

public class MediaImage extends MyImage implements MediaObjectInterface,Messages {

  public boolean debug = false;

  public boolean disableDoubleBuffer = false;

  protected String mSrc;

  protected int mAscent;
  protected int mDescent;
  // true when ascent and descent were both given, so validate keeps them
  protected boolean fixedAscent = false;


  protected boolean init = false;

  protected Image offImage;
  protected Graphics offGraphics;
  public boolean modified = true;

  protected PanelApplet myApplet;
  private boolean firstPainted = false;

  private String loadImageDelay;

  private int figedImageW = -1;
  private int figedImageH = -1;
  private String figedAlign = "";

  /**
   * Page and object name of the timer that setTimer sends its request to.
   */
  public final String pageTimer  = "module";
  public final String nameTimer  = "timer";

  public MediaImage() {
  	setPaintIfNoImage(true);
  }

  public void initData(Hashtable data, PanelApplet applet) {

    myApplet = applet;

    mSrc = (String)data.get("src");
    setParameter("image_name",mSrc);

    if(data.get("ascent")!=null) {
      // The value is not checked, so a non-numeric ascent or descent throws NumberFormatException
      // out of initData.
      mAscent = Integer.parseInt((String)data.get("ascent"));
    }

    // The given metrics are kept only when ascent is positive and descent is also present.
    // Otherwise both are set to half of getH() at this point, overwriting any ascent read above;
    // for example, a height of 31 gives 15 and 15.
    if(mAscent > 0 && data.get("descent") != null) {
      mDescent = Integer.parseInt((String)data.get("descent"));
      fixedAscent = true;
    } else {
      mAscent  = getH()/2;
      mDescent = getH()/2;
    }

    if(data.get("disableDoubleBuffer") != null) {
    	disableDoubleBuffer = data.get("disableDoubleBuffer").equals("true");
    }
    
	// The imageW and imageH entries are applied only while Pack.removeFix reports false for this
	// key.
	if(!Pack.removeFix("feature0122")) {
		if(data.get("imageW") != null) {
			image_w = Integer.parseInt((String)data.get("imageW"));
		}
		if(data.get("imageH") != null) {
			image_h = Integer.parseInt((String)data.get("imageH"));
		}
	}

  }

  public int getHeight()  {
  	return getH();
  }

  public int getWidth()   {
  	return getW();
  }

  public int getAscent(){
  	return mAscent;
  }

  public int getDescent(){
  	return mDescent;
  }

  /**
   * The image is loaded at once unless a non-empty delay is configured and the check is active. In
   * that case an image that is not yet loaded turns off painting without an image and waits for
   * the "loadImageInit" message.
   */
  private synchronized void _init(Graphics g) {
  	
  	setFlying(myApplet);
  	addRepaintListener(this);
  	loadImageDelay = getParameter("loadImageDelay");
  	
  	if(Pack.removeFix("fix0332") || loadImageDelay == null || loadImageDelay.equals("")) {
  		init();
  	} else {
		if(isImageLoaded()) {
			init();
		} else {
			setPaintIfNoImage(false);
		}
	}
  	
  }

  public void validate(Graphics g) {
    // The init flag is set only after _init returns, so initialisation happens on the first
    // validate only.
    if(!init) {
      _init(g);
      init = true;
    }
    // While modified, the ascent follows half the image height, unless ascent and descent were given.
    if(modified && !fixedAscent) mAscent  =getH()/2;
  }

  public void paint(Graphics g, boolean print, boolean nolabels) {
    drawAt(g, 0,0, false);
  }

  public void drawAt(Graphics g, int x, int y, Component c, boolean doublebuffered, boolean nolabels) {
    drawAt(g,x,y,true);
  }

  public void draw(Graphics g, boolean doublebuffered) {
    drawAt(g, 0,0, doublebuffered);
  }

  public void drawAt(Graphics g, int x, int y, boolean doublebuffered) {
	
  	// Runs at most once, because firstPainted is set inside, and only in the deferred-load case
  	// from _init. It returns without painting anything.
  	if(!firstPainted && !isImageLoaded() && !Pack.removeFix("fix0332") && loadImageDelay != null && !loadImageDelay.equals("")) {
  		myPage			= getParameter("page");
		myMagic			= getParameter("magic");
		myCache			= getParameter("cache");
		// The page, magic, cache and name parameters are copied into the inherited fields used to
		// address this object in Pack messaging.
		setName(getParameter("name"));

		String formName = getParameter("form");
  		Pack.setObject(myPage,myMagic,myName,myCache,this);
  		// If there is no form parameter, string concatenation gives topics ending in "null".
  		Pack.subscribe(myPage,myMagic,myName,"submitURL" + formName);		
  		Pack.subscribe(myPage,myMagic,myName,"resetZ" + formName);		

  		firstPainted = true;
  		// A delay of "0" delivers "loadImageInit" to this same object at once; any other value
  		// goes through setTimer.
  		if(loadImageDelay.equals("0")) {
			Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,myName,"loadImageInit",null);
  		} else {
  			setTimer("loadImageInit",loadImageDelay);
		}
  		
  		return;
  	}
  	
  	if (!Pack.removeFix("fix0362")) {
  		int thisW = getW();
	  	int thisH = getH();
		// When a fixed size has been set and the current size differs, the draw position is
		// shifted so the alignment point stays in place. For example, with CENTER, fixed 100x50
		// and current 120x60, the deltas are 20 and 10, so x moves by -10 and y by -5.
		if (figedImageW != -1 && figedImageH != -1 && (figedImageW != thisW || figedImageH != thisH)) {
			int[] ret = updateFigedXY(thisW - figedImageW, thisH - figedImageH);
			x = x + ret[0];
			y = y + ret[1];
		}
  	}
  	
    if(doublebuffered && !disableDoubleBuffer) {
      // The offscreen copy is rebuilt only while modified is true and is reused otherwise. Since
      // modified starts true, the first buffered draw creates it.
      if(modified) {
        offImage    = myApplet.createImage(getW(), getH());
        offGraphics = offImage.getGraphics();
        paint(offGraphics);
      }
      g.drawImage(offImage, x, y, myApplet);
    } else {
      // The inherited paint draws at the origin, so the graphics are moved to x,y and then moved
      // back for the caller.
      g.translate(x,y);
      paint(g);
      g.translate(-x,-y);
    }
    modified = false;

  }

  public void mouseClicked(MouseEvent e) {

  }

  public void mousePressed(MouseEvent e) {}

  public void mouseReleased(MouseEvent e){}

  public void mouseEntered(MouseEvent e){}

  public void mouseExited(MouseEvent e){}

  public void mouseDragged(MouseEvent e) {}

  public void mouseMoved(MouseEvent e) {}

  public void keyTyped(KeyEvent e) {}
  public void keyPressed(KeyEvent e) {}
  public void keyReleased(KeyEvent e) {}

  public void onEvent(int event) {}

  public boolean lostCursor() {return true;}

  public boolean gainedCursor() {return true;}

  public boolean isResizable() {return false;}

  public void resize(int w, int h){}

  public void repaintAsked(RepaintEvent e) {
    // Marks the cached offscreen copy as stale, so the next buffered draw repaints the image.
    modified = true;
  }

  /**
  * Request for a repaint from element
  */
  public void repaintMe(MediaObjectInterface mo) {
  }

  public String getText() {
    return "<img src="+mSrc+">";
  }

  public void setModified(boolean modified) {
  	this.modified = modified;
  }

  public boolean isModified(){ return modified;}

  public boolean isEditable() {return false;}

  public String getAnswerFeedback() {return null;}

  public String getAnswer() {return "";}

  public void setAnswer(String answer) {}

  public boolean isContentModified() {return false;}

  public void sleep() {}

  public void wakeUp() {}

  public void mouseMovedNoFocus(MouseEvent e) {}

  public boolean requestTAB() {return false;}

  public void destroy() {}

  public Point getAnchor() {return new Point(Integer.MAX_VALUE,Integer.MAX_VALUE);}

  public boolean hasContentChanged() {return false;}

  private void setTimer(String time,String delay) {
		// The timer gets the message name and the delay, in that order.
		Vector vec = new Vector(2);
		vec.addElement(time);
		vec.addElement(delay);
		
		Pack.sendMessage(myPage,myMagic,myName,pageTimer,myMagic,nameTimer,"setTimer",vec);
  }

  public void rcptMessage(
     String fromPage,
     String fromMagic,
     String fromObject,
     String descr,
     Object o,
     Vector vec)  {
  	
  	 // Only "loadImageInit" is handled: it loads the image, invalidates the buffer and notifies
  	 // the repaint listeners and the owning applet.
  	 if(descr.equals("loadImageInit")) {
  	 	init();
		modified = true;
		notifyRepaintListener();

		if(myApplet instanceof MediaObjectInterface) {
			((MediaObjectInterface)myApplet).repaintMe(this);
		}
  	 }
  	 
  }

  public boolean isBusy() {
	  return false;
  }
  
  public void setFigedImageSize(int w, int h, String align) {
 	 figedImageW = w;
 	 figedImageH = h;
 	 figedAlign  = align;
  }
  
	/**
	 * If the image is figed, when the size is changing the X and Y has to be corrected
	 * according to the alignment of the image.
	 */
   public int[] updateFigedXY(int deltaW, int deltaH) {
   	 // An alignment not listed below, including the empty default, gives no shift. Halves use
   	 // integer division, so a deltaW of 5 with CENTER shifts x by -2.
   	 int x = 0;
   	 int y = 0;
   	 
   	 if(figedAlign.equals("CENTER")) {
   	 	x = -deltaW/2;
   	 	y = -deltaH/2;
   	 } else if(figedAlign.equals("TOPMIDDLE")) {
   	 	x = -deltaW/2;
   	 } else if(figedAlign.equals("TOPRIGHT")) {
   	 	x = -deltaW;
   	 } else if(figedAlign.equals("LEFTCENTER") || 
   	 			figedAlign.equals("LEFT") ||
   	 			figedAlign.equals("LEFTMIDDLE")) {
   	 			 	
   	 	y = -deltaH/2;
   	 } else if(figedAlign.equals("RIGHTCENTER") ||
   	 			figedAlign.equals("RIGHT") ||
   	 			figedAlign.equals("RIGHTMIDDLE")) {
   	 	x = -deltaW;
   	 	y = -deltaH/2;
   	 } else if(figedAlign.equals("BOTTOMLEFT")) {
   	 	y = -deltaH;
   	 } else if(figedAlign.equals("BOTTOMMIDDLE") || figedAlign.equals("BOTTOM")) {
   	 	x = -deltaW/2;
   	 	y = -deltaH;
   	 } else if(figedAlign.equals("BOTTOMRIGHT")) {
   	 	x = -deltaW;
   	 	y = -deltaH;   	 	
   	 }
   	 
   	 int[] result = new int[2];
   	 result[0] = x;
   	 result[1] = y;
   	 return result;
  }

}
