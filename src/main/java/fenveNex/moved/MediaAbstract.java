package fenveNex.moved;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

/**	Base class for the objects in a layout.

	The methods declared in <i>MediaObjectInterface</i> are
	not intended to be called by the author of the layout.
*/

public class MediaAbstract extends PanelApplet
                           implements MediaObjectInterface, Messages {
	public boolean debug = false;

	/** The elements in a panel must have a generic ID number. */
	protected static int id_dummy = 0;

	public int my_id_dummy;      // A personal id number

	/**
	*  At the creation of an object, if is_embeddable=true,
	*  this object can be inserted in the xml files saved by the system
	*/
	public boolean is_embeddable;

	/** Default height. */
	protected int DEFAULT_HEIGHT = 200;

	/** Default width. */
	protected int DEFAULT_WIDTH  = 150;

  /** The type of the element. */
  protected int mType;


	/** The element width. */
	protected int mWidth;

	/** The object height. */
	protected int mHeight;

	/** The parts of the object above and under the text base. */
	protected int    mAscent, mDescent;
	protected int    mWrapping  ;
	private static final int M_NOWRAPPING    = 0,
	               M_WRAPPINGRIGHT  = 1,
	               M_WRAPPINGLEFT   = 2;

	/** True once the first-time initialization has been run. */
	protected boolean         init = false;

	/** The image used for the double-buffer technic. */
	protected Image    offImage;

	/** The graphics using <i>offImage</i> in the double-buffer technic
	*/
	protected Graphics offGraphics;

	/** True if the panel must be painted again. */
	public boolean    modified         = true    ;

	/** True if the panel is under a frame.  */
	public boolean    backgrounded     = false;

	/** True if the panel has been recently under the mouse cursor.  */
	public boolean    had_cursor       = false;

	/** True if the panel is currently under the mouse cursor.  */
	protected boolean    mHasCursor   = false;

  protected PanelApplet myApplet;

  /**
   * Reads the page/name/cache/magic parameters and registers this object before any attribute is
   * parsed. A missing height or width becomes -1, which _init later tries to replace from the
   * parameters.
   */
  public void initData(Hashtable attr,PanelApplet myApplet) {
  	this.myApplet=myApplet;
  	is_embeddable = false;
    myCache=getParameter("cache");
    myName=getParameter("name");
    myPage=getParameter("page");
    myMagic=getParameter("magic");

    Pack.setObject(myPage,myMagic,myName,myCache,this);

  	if (attr.get("height")!=null)
  		mHeight=Integer.parseInt((String)attr.get("height"));
  	else
  		mHeight=-1;
  	if (attr.get("width")!=null)
  		mWidth=Integer.parseInt((String)attr.get("width"));
  	else
  		mWidth=-1;
  	// Ascent is kept only when positive; otherwise ascent and descent each take half the height.
  	// For example, height 200 gives 100 and 100, but height -1 gives 0 and 0 because of integer
  	// division.
  	if (attr.get("ascent")!=null)
  		mAscent = Integer.parseInt((String)attr.get("ascent"));
  	if (mAscent>0){
	  	if (attr.get("descent")!=null)
  			mDescent = Integer.parseInt((String)attr.get("descent"));
  		else
	  		mDescent = mHeight - mAscent;
  	}else {
  		mAscent = mHeight/2;
	  	mDescent = mHeight/2;
  	}

	// Any wrap value other than "right" or "left" means no wrapping, and so does a missing one.
	if (attr.get("wrap")!=null)
		if(((String)attr.get("wrap")).equals("right"))
			mWrapping = M_WRAPPINGRIGHT;
		else if(((String)attr.get("wrap")).equals("left"))
			mWrapping = M_WRAPPINGLEFT;
		else mWrapping = M_NOWRAPPING;
	else
		mWrapping = M_NOWRAPPING ;

	// An empty RECALL string is treated the same as an absent one and is not stored.
	if (attr.get("RECALL")!=null && !attr.get("RECALL").equals(""))
		setParameter("RECALL", (String)attr.get("RECALL"));

  }

  /** Retrieve the <i>height</i> attribute around the <object> tag */
  public int getHeight() {
  	return mHeight;
  }
  /** Retrieve the <i>width</i> attribute around the <object> tag */
  public int getWidth() {
  	return mWidth;
  }
  /** Retrieve the <i>ascent</i> attribute around the <object> tag */
  public int getAscent() {
  	return mAscent;
  }
  /** Retrieve the <i>descent</i> attribute around the <object> tag */
  public int getDescent() {
  	return mDescent;
  }


  /**
   * Runs once, from validate, on the first paint. It hands out the next shared id, names unnamed
   * objects "mediadummy_<id>", and falls back to the width and height parameters only if the
   * attributes left -1.
   */
  private synchronized void _init(Graphics g)
  {   setFlying(myApplet);
      addRepaintListener(this);
      this.my_id_dummy = id_dummy ++;
      if (this.myName == null)
      this.setParameter("name",("mediadummy_"+ my_id_dummy));  // no name was provided
    if (mWidth==-1 && getParameter("width")!=null) {
      // A width parameter that is not a number becomes 120. A missing parameter leaves the width
      // at -1.
      try{mWidth = Integer.parseInt(getParameter("width"));}catch(NumberFormatException e){mWidth=120;}
    }
    if (mHeight==-1 && getParameter("height")!=null) {
      // A height parameter that is not a number becomes 20. A missing parameter leaves the height
      // at -1.
      try{mHeight = Integer.parseInt(getParameter("height"));}catch(NumberFormatException e){mHeight=20;}
    }
    // init() must run before reshape so that the final mWidth and mHeight are known.
    this.init();
    this.reshape(0,0,mWidth,mHeight);
  } // end method "_init"


  /**
   * The first call triggers _init. After that, every call made while the object is marked modified
   * resets the ascent to half the height, which overrides any explicit ascent attribute.
   */
  public void validate(Graphics fg)
  { if (init != true)
    { // run the initialization
      _init(fg);
      init = true;
    }
    if (modified)
    {
      mAscent = mHeight / 2;
    }
  } // end method "validate"




  /** This method paints the object. */
  public void paint(Graphics g, boolean backgrounded, boolean hadCursor)
  {
      // Painting ignores the backgrounded and hadCursor flags and always draws at the origin.
      this.drawAt(g, 0, 0, true);
  } // end method "paint"

  public void drawAt(Graphics g, int x, int y, Component obs, boolean flag, boolean cache) {
   	this.drawAt(g, x, y, true);
  }

	public void draw(Graphics g, boolean b) {
   	this.drawAt(g,0,0,b);
  }

  /** This method paints the object at the given position.
  	It does nothing here.
  	@param g       the graphics where painting.
  */
  public void drawAt(Graphics g, int x, int y, boolean visible) {
  }

    public void onEvent(int evtID)  {
    }

    public boolean lostCursor() {
        return true;
     }

    public boolean gainedCursor() {
        return true;
     }

    public boolean isResizable() {
  	  return true;
    }

    /**
     * Resizing also recenters the ascent on half the height, then notifies the repaint listeners.
     */
    public void resize(int width, int height) {
  	  mWidth=width;
  	  mHeight=height;
  	  mAscent=mHeight/2;
  	  reshape(0,0,mWidth,mHeight);
	  notifyRepaintListener();
    }

    public void repaintAsked(RepaintEvent event) {
    	modified=true;
    }

	public void repaintMe(MediaObjectInterface child) {
	}

    public String getText() {
    	String s = new String();
  		// The attributes follow the parameter table, and width and height are taken from the
  		// current fields.
  		s += "<object name="+getMediaFamily()+" "+getParameterTableToMediaString()+" width="+mWidth+" height="+mHeight+">";
  		s += "</object>";
    	return s;
    }



/* ********************************
   *
   *      M O D I F I E D ?
   *
   * ***************************** */


    public void setModified(boolean b) {
		    modified = b;
    }
    public boolean isModified() {
	    return modified;
    }


    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

  	public void mouseEntered(MouseEvent e) {
  	}

  	public void mouseExited (MouseEvent e) {
  	}

  	public void mousePressed(MouseEvent e) {
  	}

  	public void mouseReleased(MouseEvent e) {
  	}

  	public void mouseClicked(MouseEvent e) {
  	}

    public void mouseDragged (MouseEvent e) {   }

    public void mouseMoved   (MouseEvent e) {   }

  	public boolean isEditable() {
    	return false;
  	}

  	public String getAnswerFeedback() {
		    return null;
	  }

  	public String getAnswer() {
    	return "";
  	}

  	public void setAnswer(String a) {};

  	public boolean isContentModified() {
  		return false;
  	}

  	public void sleep() {
  	}

  	public void wakeUp() {
  	}

  	public void mouseMovedNoFocus(MouseEvent e) {
  	}

  	public boolean requestTAB() {
  		return false;
  	}

  	public void destroy() {
  	}

  	/**
  	 * The maximum integer coordinates act as the anchor value returned when no anchor is set.
  	 */
  	public Point getAnchor() {
  		return new Point(Integer.MAX_VALUE,Integer.MAX_VALUE);
  	}

  	public void rcptMessage(String id,String group, String channel ,String tag,Object msg,Vector copy) {
  	}

	public boolean isBusy (){
		return false;
    }

    public String getMyMagic() {
    	return myMagic;
    }
    public String getMyPage() {
  	    return myPage;
    }
    public String getMyName() {
  	    return myName;
    }
    public String getMyCache() {
  	    return myCache;
    }

	public boolean hasContentChanged() {
	    return false;
	}
	 
	 
}
