/*
 * Embeds a MessEdPage editing page as a media object inside a host applet's layout. initData reads
 * size, ascent, descent, wrap mode and RECALL from the parameter table. The first validate call
 * finishes setup, and each later validate lays the content out again while the object is marked
 * modified. drawAt either paints through an off-screen image kept at the current size or paints
 * straight into a translated Graphics. The modified flag is the shared state: repaintAsked and
 * setModified raise it, and every drawAt clears it.
 */
package fenveNex.media;

import fenveNex.Pack;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.messed.MessEdPage;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Hashtable;

public class MediaMessed extends MessEdPage implements MediaObjectInterface {
    public boolean debug=false;
    public boolean is_embeddable;
    protected int DEFAULT_HEIGHT=200;
    protected int DEFAULT_WIDTH=150;

    /**
     * A width or height of -1 means the parameter table gave none; _init replaces it from
     * getParameter on the first validate. mWrapping holds one of the M_ wrapping constants.
     */
    protected int mType, mWidth, mHeight, mAscent, mDescent, mWrapping;
    private static final int prevSpacing=5;
    private static final int postSpacing=5;
    private static final int M_NOWRAPPING = 0;
    private static final int M_WRAPPINGRIGHT = 1;
    private static final int M_WRAPPINGLEFT = 2;

    protected boolean init=false;
    protected Image offImage;
    protected Graphics offGraphics;
    public boolean modified=true;

    protected boolean mHasCursor=false;
    protected boolean autoHeight=false;

    protected PanelApplet myApplet;

    public void initData(Hashtable params, PanelApplet applet) {
        myApplet=applet;
        is_embeddable=false;
        if (params.get("height") != null)
            mHeight=Integer.parseInt((String)params.get("height"));
        else
            mHeight=-1;
        if (params.get("width") != null)
            mWidth=Integer.parseInt((String)params.get("width"));
        else
            mWidth=-1;
        autoHeight = Parameters.getParameter(this,"autoHeight", autoHeight);
        // With autoHeight the height starts at a large provisional 20000, which validate later
        // replaces with the laid-out content height minus 5.
        if (autoHeight==true) mHeight=20000;
        if (params.get("ascent") != null)
            mAscent=Integer.parseInt((String)params.get("ascent"));
        // An explicit ascent keeps its value and the descent is either read or set to the rest of
        // the height, e.g. height 100 and ascent 30 give descent 70. Without an ascent both halves
        // are height/2, and a -1 height gives 0 and 0 by integer division.
        if ( (mAscent>0) && (params.get("descent") != null) )
            mDescent=Integer.parseInt((String)params.get("descent"));
        else if (mAscent>0) mDescent=mHeight-mAscent;
        else {mAscent = mHeight/2; mDescent = mHeight/2;}
        if (params.get("wrap") != null) {
            // Any wrap value other than "right" or "left" means no wrapping.
            if (((String)params.get("wrap")).equals("right")) mWrapping=M_WRAPPINGRIGHT;
            else if (((String)params.get("wrap")).equals("left")) mWrapping=M_WRAPPINGLEFT;
            else {mWrapping=M_NOWRAPPING;}
        } else {mWrapping=M_NOWRAPPING;}
        // RECALL is forwarded only when it is present and not empty.
        if ( (params.get("RECALL")!=null) && (!params.get("RECALL").equals("")) )
            setParameter("RECALL",(String)params.get("RECALL"));
    }

    public int getHeight() {return mHeight;}
  	public int getWidth() {return mWidth;}
  	public int getAscent() {return mAscent;}
  	public int getDescent() {return mDescent;}

    /**
     * Registers this object as its own repaint listener, resolves any -1 size from the applet
     * parameters, and runs init and content setup. start() runs only when the Pack check returns
     * true, and reshape applies the final size.
     */
    private synchronized void _init(Graphics g) {
        setFlying(myApplet);
        addRepaintListener(this);
        // Integer.parseInt throws NumberFormatException if the parameter is absent or not numeric.
        if (mWidth==-1) mWidth=Integer.parseInt(getParameter("width"));
        if (mHeight==-1) mHeight=Integer.parseInt(getParameter("height"));
        init();
        askForInitDone=true;
        initContentMessEd();
        if (Pack.removeFix("fix0220")) start();
        reshape(0,0,mWidth,mHeight);
    }


    public void validate(Graphics g) {
        // The init flag makes _init run once, on the first validate.
        if (!init) {
            _init(g);
            init=true;
        }
        if (modified) {
            super.validate(g,mWidth,mHeight);
            if (autoHeight==true) {
                // For example, a content height of 345 gives mHeight 340. The ascent is then reset
                // to half the height on every modified validate, replacing any ascent parsed in
                // initData.
                mHeight=contentHeight-5;
                reshape(0,0,mWidth,mHeight);
            }
            mAscent = mHeight/2;
        }
    }
    /**
     * Paints along the direct path (onScreen false); the cursor and frame flags are not used.
     */
    public void paint(Graphics g, boolean blinkCursor,boolean doDrawFrame) {
        drawAt(g,0,0,false);
    }

  	public void drawAt(Graphics g,int xInit,int yInit, Component applet,boolean blinkCursor,boolean doDrawFrame) {
  			drawAt(g,xInit,yInit, true);
  	}
    public void draw(Graphics g,boolean onScreen) {
  	    drawAt(g,0,0,onScreen);
  	}
    public void drawAt(Graphics g,int xInit,int yInit, boolean onScreen) {
  	    if (onScreen) {
  	        // The off-screen image is created lazily at the current size and repainted only while
  	        // modified; otherwise the cached image is drawn again.
  	        if (modified) {
                  if (offImage==null) {
                    offImage = myApplet.createImage(mWidth,mHeight);
                    offGraphics = offImage.getGraphics();
                }
                paint(offGraphics);
  	        }
  	        g.drawImage(offImage,xInit,yInit,myApplet);
        }
        else {
  	        // The translation is undone after painting so the caller's origin is restored.
  	        g.translate(xInit,yInit);
  	        paint(g);
  	        g.translate(-xInit,-yInit);
  	    }
        modified=false;
  	}

  	public void onEvent(int eventType) {
  	}

    /**
     * Cursor changes are passed to the focus handlers with a null event.
     */
    public boolean lostCursor() {
        focusLost(null);
        return true;
    }
    public boolean gainedCursor() {
        focusGained(null);
        return true;
    }

    public boolean isResizable() {return true;}
    public void resize(int w,int h) {
        mWidth=w; mHeight=h;
        mAscent = mHeight/2;
        // Dropping the off-screen image makes the next on-screen drawAt allocate one at the new
        // size.
        offImage=null;
        reshape(0,0,mWidth,mHeight);
        notifyRepaintListener();
    }

    public Dimension size() {
        return new Dimension(mWidth,mHeight);
    }

    public void repaintAsked(RepaintEvent re) {
        modified=true;
    }

    public String getText() {
        String adjust=new String();
        // Wraps the page's own text in an object tag carrying the media family, the parameter
        // string and the current size, e.g. "width=150 height=200>".
        String s = new String("<object name="+getMediaFamily()+" "+getParameterTableToMediaString()+" width="+mWidth+" height="+mHeight+">");
        s+=super.getText();
        s+="</object>";
        return s;
    }


    public void setModified(boolean _is_modified) {
        modified=_is_modified;
    }

    public boolean isModified() {return modified;}

    public boolean isEditable(){return true;}
    public String getAnswerFeedback(){return null;}
    public String getAnswer(){return "";}
    public void setAnswer(String a){}
    public boolean isContentModified(){return false;}
    public void sleep(){}
    public void wakeUp(){}
    public void mouseMovedNoFocus(MouseEvent e){}
    public boolean requestTAB() {return true;}
    public void destroy(){}
    public Point getAnchor(){return new Point(Integer.MAX_VALUE,Integer.MAX_VALUE);}
    public boolean hasContentChanged() { return false; }

}
