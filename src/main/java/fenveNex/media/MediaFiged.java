/*
 * Embeds the figure editor inherited from FigEd in a page as a media object with its own size,
 * ascent, descent, text wrapping, drag image and answer handling. initData reads layout values
 * from the tag hashtable and behaviour switches through Parameters, and it must run first because
 * it sets myApplet. validate then runs the one-time _init on the first draw, and drawAt paints
 * either through a cached off-screen image or straight onto the caller's Graphics. rcptMessage
 * handles life-cycle messages, builds and hands out a scaled drag image (with waiting requesters
 * queued under the shared static monit lock), and checks point input coming from a separate answer
 * field. Mouse events reach the editor only while the figure is neither dead nor in display mode.
 */
package fenveNex.media;

import fenveNex.Pack;
import fenveNex.ansed.eq1;
import fenveNex.ansed.eq2;
import fenveNex.figed.FigEd;
import fenveNex.graphcalculator.PP2Manager;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPage2;
import fenveNex.tools.Parameters;
import fenveNex.undo.UndoObjectInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Figure editor used as a media object inside a page.
 *
 */
public class MediaFiged extends FigEd implements
		MediaObjectInterface, ImageObserver, MediaDnD, UndoObjectInterface {

  MediaDebug _d = new MediaDebug("MediaFiged", 3);

public boolean debug=false;

	/** How many pixels tall is this figure? */
	protected int DEFAULT_HEIGHT=-1; // applet parameter is height !

	/** How many pixels wide is this figure? */
	protected int DEFAULT_WIDTH=-1;  // applet parameter is width !

 /** do we loose the figure tool when the mouse cursor leaves the applet? */
  protected String DEFAULT_loosingFigedTool="true";  // applet parameter is loosingFigedTool
  /**
   * Holds true only when the loosingFigedTool parameter is exactly "true"; gainedCursor reacquires
   * the tool only when this is false.
   */
  protected boolean loosingFigedTool;
  
	/** Which type of layout is this figure in? */
	protected int mType;

	/** How many pixels wide is this figure? */
	protected int mWidth;

	/** How many pixels tall is this figure? */
	protected int mHeight;

	/** How many pixels high is the top of this figure? */
	protected int mAscent;

	/** How many pixels high is the bottom of this figure? */
	protected int mDescent;

	/** Which side of the figure do we wrap text around? */
	protected int mWrapping;

	/** How many pixels between this figure and the nearest text or figure on the left? */
	private static final int prevSpacing = 5;
	/** How many pixels between this figure and the nearest text or figure on the right? */
	private static final int postSpacing = 5;

	/**
	 * Wrapping value saying the figure shouldn't try to set any text wrap
	 * around it.
	 */
	private static final int M_NOWRAPPING     = 0;
	/**
	 * Wrapping value saying the figure should try to wrap text around it, on
	 * the right side. (Text starts on the left).
	 */
	private static final int M_WRAPPINGRIGHT = 1;
	/**
	 * Wrapping value saying the figure should try to wrap text around it, on
	 * the left side. (Text starts on the right).
	 */
	private static final int M_WRAPPINGLEFT  = 2;

	/**
	 * Flag set to true after this figure has been initialized.
	 */
	protected boolean init     = false;
	/**
	 * Set once the scaled drag image has been built. drawAt keeps sending "initScaled" while it is
	 * false, and drawDragSelection draws only once it is true.
	 */
	protected boolean initDrag = false;
	protected boolean useDrag = false;
	protected int mInitialWidth;
	protected int mInitialHeight;
	/**
	 * Scale of the drag image and drag rectangle, from the dragCoeff parameter with 0.25 as
	 * default; a 400x300 figure gives a 100x75 drag image.
	 */
	protected float dragCoeff;
	protected boolean dead = false;	// a dead figure has no more interaction with the user !
	/**
	 * Names of requesters that asked for the drag image before offImage existed; the "initScaled"
	 * branch of rcptMessage drains it in arrival order.
	 */
	protected Vector waitOffImage;
	protected boolean noResize=false; // when set, resize() is ignored

	protected boolean drop=false; // the figure can be dropped as a scaled image

	protected boolean display=false; // mouse events are not passed to the figure editor

	protected int initYdrag;
	/**
	 * Press position in figure pixels, with -1 meaning no press; isDrop and drawDragSelection
	 * scale it by dragCoeff to keep the grabbed point under the cursor.
	 */
	protected int initXdrag = -1;
	protected Image offImage;
	protected Graphics offGraphics;
	protected Image offImageDrag;
	protected Image offImageDrag2;
	/**
	 * drawAt repaints into offImage only while this is true and then clears it, so anything that
	 * changes the figure must set it again.
	 */
	public boolean modified=true; // should the image stored in offImage be modified before it will be drawn

  protected PanelApplet myApplet; // own container in parent

  /**
   * Static, so this one lock is shared by every MediaFiged instance and serialises queueing and
   * draining of drag-image requests across all of them.
   */
  public static Object monit = new String();
  protected boolean noReaquireToolOnGainedCursor = false;
  protected boolean noLooseToolOnLostCursor = false;
  /**
   * Holds "x,y" of the last point that got the rounding warning, so that warning is shown once per
   * point.
   */
  protected String wasNumberRoundedErrorSt = "";

	/**
	 * Values in lhHash must be decimal strings, or Integer.parseInt throws NumberFormatException.
	 * A missing width or height becomes -1, and _init resolves it later from getParameter.
	 */
	public void initData(java.util.Hashtable lhHash, PanelApplet la2Parent){
  	this.needForceRepaint=false;
    myApplet = la2Parent;

     // check if we don't loose the tool if the mouse cursor leaves the window
      loosingFigedTool = Parameters.getParameter(this,"loosingFigedTool",DEFAULT_loosingFigedTool).equals("true");
			/** How many pixels tall is this figure? */
      if (lhHash.get("height")!=null){
      	mHeight = Integer.parseInt((String)lhHash.get("height"));
      }else{
      	mHeight=-1;
      }
      mInitialHeight = mHeight;

			/** How many pixels wide is this figure? */
      if (lhHash.get("width")!=null){
        mWidth = Integer.parseInt((String)lhHash.get("width"));
      }else{
      	mWidth=-1;
      }
      mInitialWidth=mWidth;

			/** How many pixels high is the top of this figure? */
			if (lhHash.get("ascent")!=null){
				mAscent=Integer.parseInt((String)lhHash.get("ascent"));
			}


			// Example: height 40 with no ascent gives ascent 20 and descent 20; ascent 30 with no
			// descent gives descent 10. Integer division means height 41 still gives 20 and 20.
			if ((mAscent>0) && (lhHash.get("descent")!=null)) {
				mDescent=Integer.parseInt((String)lhHash.get("descent"));
			}else{
				if (mAscent>0){
					mDescent=mHeight-mAscent;
				}else{
		      mAscent = mHeight / 2;
		      mDescent = mHeight / 2;
				}
			}

      /** Which side of the figure do we wrap text around? */
      if (lhHash.get("wrap")!=null){
        // Matching is exact and case-sensitive; any value other than "right" or "left" means no
        // wrapping.
        if ( ((String)lhHash.get("wrap")).equals("right") ){
        	mWrapping =M_WRAPPINGRIGHT;
        }else{
          if ( ((String)lhHash.get("wrap")).equals("left") ){
            mWrapping =M_WRAPPINGLEFT;
          }else{
          	mWrapping=M_NOWRAPPING;
          }
        }
      }else{
        mWrapping = M_NOWRAPPING;
      }

      // RECALL is passed on only when it is present and non-empty.
      if (
           (lhHash.get("RECALL")!=null) && !(lhHash.get("RECALL").equals(""))
    	) {
            setParameter("RECALL", (String)lhHash.get("RECALL"));
      }


      // retrieving noResize attribute
      noResize = Parameters.getParameter(this,"noresize",false);

			// retrieving drop attribute
      drop = Parameters.getParameter(this,"drop","false").equals("true");
      display = Parameters.getParameter(this,"display","false").equals("true");
      // A droppable figure is forced into display mode, so clicks start a drag instead of editing
      // the figure.
      if (drop) {
      	display = true;
      }

      // retrieving useDrag attribute
      useDrag = Parameters.getParameter(this,"useDrag",useDrag);

      // A non-numeric dragCoeff parameter makes the Float constructor throw NumberFormatException.
      dragCoeff = new Float(Parameters.getParameter(this,"dragCoeff","0.25")).floatValue();


      noReaquireToolOnGainedCursor = Parameters.getParameter(this,"noReaquireToolOnGainedCursor",this.noReaquireToolOnGainedCursor);
      noLooseToolOnLostCursor = Parameters.getParameter(this,"noLooseToolOnLostCursor",this.noLooseToolOnLostCursor);
      
      resizable=Parameters.getParameter(this,"resizable",resizable);
		

    	// Java antialiasing is turned on only when antialiasingStyle is exactly "java" and the
    	// Pack flag check returns false.
    	if( (!Pack.removeFix("feature0145")) && (getParameter("antialiasingStyle")!=null) && (getParameter("antialiasingStyle").equals("java")) ){
    		isJavaAntiAliasing=true;
    	}

	}

	/**
	 * Until _init runs, a size that was missing from the tag reads as -1.
	 */
	public int getHeight() {  return mHeight;  }

	public int getWidth() {   return mWidth;   }

	public int getAscent() {  return mAscent;  }

	public int getDescent() { return mDescent; }

  /**
   * Called once, from validate. It needs myApplet from initData, because the drag buffer is
   * created on it. The buffer size is kept at least 1x1: width 3 with coeff 0.25 gives (int)0.75 =
   * 0, which is raised to 1.
   */
  private synchronized void _init(Graphics g) {
    setFlying(myApplet);
    addRepaintListener(this);
    
    if (mWidth == -1) mWidth = Integer.parseInt(getParameter("width"));
    if (mHeight == -1) mHeight = Integer.parseInt(getParameter("height"));

    init();

    reshape(0, 0, mWidth, mHeight);

    offImageDrag = myApplet.createImage(java.lang.Math.max(1,(int)(mWidth*dragCoeff)),java.lang.Math.max(1,(int)(mHeight*dragCoeff)));
    needForceRepaint = false;

    // start is called here only when the Pack flag check returns true.
    if (Pack.removeFix("fix0220")){
    	start();
    }
  }

	/**
	 * The init flag is set only after _init returns, so a draw that comes before validate finds no
	 * buffers prepared.
	 */
	public void validate(Graphics g) {
		if (!init) {
			_init(g);
			init = true;
		}
		if (modified) {
			mAscent = mHeight / 2;
			
		}
	}

	/**
	 * The two flags are ignored; useDrag alone decides whether the cached buffer is used.
	 */
	public void paint(Graphics g, boolean bNeedInit, boolean bNeedReparent) {
		drawAt(g, 0, 0, useDrag);
	}
	
	/**
	 * The ancestor and both flags are ignored, and this path always uses the buffer.
	 */
	public void drawAt(Graphics g, int x, int y, Component ancestor, boolean bNeedInit, boolean bNeedReparent) {
		drawAt(g, x, y, true);
	}

	public void draw(Graphics g, boolean bNeedReparent) {
		drawAt(g, 0, 0, bNeedReparent);
	}
	
	/**
	 * In the buffered path the image is repainted only when modified and recreated only when its
	 * size no longer matches, otherwise the cached image is just copied. In the unbuffered path
	 * the origin is shifted so that FigEd paint draws at x,y, then shifted back. Afterwards, while
	 * drag mode is on and no drag image exists, "initScaled" is sent with this figure as both
	 * sender and target.
	 */
	public void drawAt(Graphics g, int x, int y, boolean useBuffer) {
		if (useBuffer) {
			if (modified) {
				// The buffer is created at first draw and recreated when the figure size has
				// changed.
				if (offImage==null || offImage.getWidth(null)!=mWidth || offImage.getHeight(null)!=mHeight) {
					offImage = myApplet.createImage(mWidth, mHeight);
					offGraphics = offImage.getGraphics();
					if (isJavaAntiAliasing) {
						antiAliasingGraphics(offGraphics);
					}
				}
				paint(offGraphics);
			}
			g.drawImage(offImage, x, y, myApplet);
		} else {
			g.translate(x, y);
			paint(g);
			g.translate(-x, -y);
		}

    if (!initDrag &&  useDrag){
      Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,myName,"initScaled",null);
    }

		modified = false;
	}

  /**
   * The first call that reports FRAMEBITS or ALLBITS stores img as the drag image, marks it
   * updated and notifies listeners. Returning false tells the image producer, under the
   * ImageObserver contract, that no further updates are wanted; later calls return true at once.
   */
  public synchronized boolean xximageUpdate(Image img, int infoflags,
				  int x, int y, int width, int height) {
		if (updated) {
			return true;
		}
		if ((infoflags & (FRAMEBITS | ALLBITS)) != 0) {
			updated = true;
			offImageDrag = img;
			notifyRepaintListener();
			return false;
		} else {
			return true;
		}
  }

  public boolean updated=false;

  /**
   * Builds offImageDrag. Without a mouse cursor it draws a white box with a black frame and
   * centred dropText into the buffer made in _init. Otherwise it downsamples img: each output
   * pixel averages a coeff by coeff block of source pixels, leaving out pure white ones.
   */
  protected void scaledInstance(Image img,float alpha) {
    // without mouse cursor, the drag image is only a framed rectangle with the drop text
    if (Pack.NoMouseCursor){
      int h = (int)(mHeight*dragCoeff);
      int w = (int)(mWidth*dragCoeff);
      Graphics g = offImageDrag.getGraphics();
      if (isJavaAntiAliasing) {
				antiAliasingGraphics(g);
			}
      g.setColor(Color.white);
      g.fillRect(0,0,w,h);
      g.setColor(Color.black);
      g.drawRect(0,0,w-1,h-1);
      String tmpText=Parameters.getParameter(this,"dropText","");
      String fontFace=Parameters.getParameter(this,"fontFace",Pack.defaultFont);
			int fontSize=Parameters.getParameter(this,"fontSize",11);
	      Font fontOff = new Font(fontFace,Font.PLAIN, fontSize);
	      g.setFont(fontOff);
	      FontMetrics fmetrics = g.getFontMetrics();
      int l=fmetrics.stringWidth(tmpText);
      // Centring example: box width 100 and text width 40 put the text at x = 50 - 20 = 30.
      g.drawString(tmpText,w/2-l/2,h/2+fmetrics.getDescent());
      return;
    }


  	PixelGrabber pixelgrab1 = new PixelGrabber(img, 0, 0, mWidth, mHeight,true);
 		int newWidth = (int)(mWidth*alpha), newHeight = (int)(mHeight*alpha);
 		int[] pixels = new int[newWidth*newHeight];

 		// Block size is the truncated inverse of alpha: 0.25 gives 4, so 16 source pixels per
 		// output pixel, while 0.3 gives 3.
 		int coeff=(int)(1/alpha);
 		
 		try {
 			pixelgrab1.grabPixels();
 		} catch (InterruptedException e1) {
 			System.out.println("MediaFiged : in scaledInstance, interrupted waiting for pixels! in testUnicode");
 		}
 		int [] imgArray = (int[]) pixelgrab1.getPixels();
 		  for (int j=0; j< newHeight; j++){
	 		  for (int i=0; i< newWidth; i++){
	 		  	int arrayA[]=new int[4];
	 				for (int q=0;q<4;q++){
						arrayA[q]=0;
					}
					int k=0;
 		  	for (int u=0;u<coeff;u++){
	 		  	for (int v=0;v<coeff;v++){
					  // The source pixel is at row j*coeff+u and column i*coeff+v in the full
					  // image, whose rows are mWidth pixels long.
					  int c = imgArray[(j*coeff+u)*mWidth+i*coeff+v];
						int r = (0x00ff0000 & c)>>16;
 				    int g = (0x0000ff00 & c)>>8;
 				    int b = (0x000000ff & c);
 				    // Masking after the shift removes the sign bits that >> copies in from an
 				    // opaque pixel.
 				    int a = (c>>24) & 0xff;
 				    // white pixels are not taken into account
 				    if (!((r==255)&&(b==255)&&(g==255))) {
							arrayA[0] += a; arrayA[1] += r; arrayA[2] += g; arrayA[3] += b;
							k++;
						}
					}
				}

				// Example: a block of 2 opaque black pixels and 14 white ones gives k = 2 and
				// averages to opaque black. A block that is entirely white gives alpha 120 over
				// white.
				for (int q = 0; q < 4; q++){
					if (k!=0){
						arrayA[q] = arrayA[q]/k;
					}else{
						if (q==0){
							arrayA[q]=120;//alpha: transparent background
						}else{
							arrayA[q]=255;// white background
						}
					}

				}
				// the averaged pixel is written one row and one column up-left
				if( (j!=0) && (i!=0) && (j!=1) && (i!=1) ) {
					// Pixel (i,j) is stored at (i-1,j-1), and only when both indexes are at least
					// 2. Those targets never fall in row 0, column 0, the last row or the last
					// column, so the black border drawn there remains.
					pixels[(j-1)*newWidth+(i-1)]=(arrayA[0]<<24)|(arrayA[1]<<16)|(arrayA[2]<<8)|arrayA[3];
				}
				// black border on the scaled image
				if( (j==(newHeight-1)) || (j==0) || (i==0) || (i==newWidth-1) ) { 
					pixels[j*newWidth+i]=0xff000000;
				}

			}

		}


 		// The pixel array is read row by row with a scan length of newWidth and no offset.
 		offImageDrag = createImage(new MemoryImageSource(newWidth, newHeight, pixels, 0, newWidth));

	}

/**
 * Traces the event code and hands it to the inherited OnEvent.
 */
public void onEvent(int e) {
	debugGwen("onEvent e="+e);
	OnEvent(e);
}

	/**
	 * Sends "displayDefaultPopup" to the containing applet, addressed by its name, with
	 * "drawpoint" for the one recognised action and "none" for all others.
	 */
	protected void doPopupAction(int iPopupAction) {
		String strName="none";
		// popup action of the draw point item
		if (iPopupAction == 6404) {
			 strName="drawpoint";
		}
		Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,myApplet.myName,"displayDefaultPopup", strName);
	}


	/**
	 * Returns true even for a dead figure; the tool is stored unless noLooseToolOnLostCursor is
	 * set.
	 */
	public boolean lostCursor() {
		if (!dead) {
	    setMyJdkCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
	    if (!noLooseToolOnLostCursor) {
	    	storeTool();
	    }
		}
		return true;
	}

	/**
	 * Returns false only for a dead figure. The tool is reacquired only when leaving did not drop
	 * it and reacquiring is not switched off.
	 */
	public boolean gainedCursor() {
		if (!loosingFigedTool && !dead && !noReaquireToolOnGainedCursor){
			// to get back the tool if we don't loose it when the mouse cursor is out of the applet
			reaquireTool();
			setShowTools(true);
		}
		if (dead) {
			return false;
		}
		return true;
	}


	/** Handle mouse down events */
	public void mousePressed(MouseEvent e) {
		// The press point is recorded even when dead or in display mode, because isDrop needs it
		// to place the drag rectangle.
		initXdrag = e.getX();
		initYdrag = e.getY();
		if (!dead && !display) {
			super.mousePressed(e);
		}
	}

	/** Handle mouse up events */
	public void mouseReleased(MouseEvent e) {
		initXdrag = -1;
		initYdrag = -1;
    if (!dead && !display) {
      super.mouseReleased(e);
    }
	}

	public void mouseEntered(MouseEvent e) {
		if (!dead) {
			if (!display) {
        super.mouseEntered(e);
			}
      // The hand cursor marks a droppable figure even in display mode.
      if (drop) {
        this.setMyJdkCursor(Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
      }
		}
	}

	public void mouseExited(MouseEvent e) {
		if (!dead) {
			if (!display) {
        super.mouseExited(e);
			}

      // The default cursor comes back only when no drop target is linked.
      if((drop) && (dragLink == null)) {
        this.setMyJdkCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
      }
		}
	}

	public void mouseDragged(MouseEvent e) {
		if (!dead && !display) {
      super.mouseDragged(e);
		}
	}

	public void mouseMoved(MouseEvent e) {
		if (!dead && !display) {
      super.mouseMoved(e);
		}
	}

	protected boolean resizable = true;
	/**
	 * Returns true regardless of the resizable field when the Pack flag check returns true.
	 */
	public boolean isResizable() {
		if (Pack.removeFix("fix0320")){
			return true;
		}else{
			return resizable;
		}
	}
	/**
	 * Ascent and descent are each reset to half the new height. The modified flag makes the next
	 * buffered draw recreate offImage. Once the figure is initialised and startEnd is set, the
	 * current figure value is stored as the RECALL parameter.
	 */
	public void resize(int argWidth, int argHeight) {
		if (noResize){
			return;
		}
		mWidth=argWidth;
		mHeight=argHeight;
		mAscent=mHeight/2;
		mDescent=mHeight/2;
		reshape(0, 0, mWidth, mHeight);
    this.modified=true;
		if ((init) && (this.startEnd)) {
			// has to be recalled
			setParameter("RECALL", getFigedValue(true));
			if (Pack.removeFix("fix0220")){
				start();
			}
		}
        notifyRepaintListener();
	}


/**
 * Marks the cached image stale so the next buffered draw repaints it.
 */
public void repaintFigure() {
  super.repaintFigure();
	 this.modified=true;
    this.notifyRepaintListener();
}

 public void repaintAsked(RepaintEvent event) {
	this.modified=true;
}
 public void repaintMe(MediaObjectInterface me) {
  	return;
 }


	/**
	 * Example output with width 200 and height 100: "<object name=FAMILY params width=200
	 * height=100>VALUE</object>". A pending naming tool gets NameNow before the value is read.
	 */
	public String getText() {
			  if (oldTool != null && oldTool.isToolNamer()) {
		      oldTool.NameNow();
			  }
		  	String s = new String();
        s="<object name="+getMediaFamily()+" "+(this.getParameterTableToMediaString()) + " width="+mWidth+" height="+mHeight+">";
        s+=getFigedValue(true);
        s+="</object>";
			  return s;
		}

  public void setModified(boolean b) {
  	modified = b;
  }

  public boolean isModified(){
  	return modified;
  }

  public boolean isEditable() {
      return true;
  }

  public String getAnswerFeedback() {
  	return isAnswerValid();
  }


  public String getAnswer(){
    return ("FIGED="+getFigedValue(true));
  }

  /**
   * Clears graphDrawn, the second tool and the current tool, then rebuilds the figure from
   * "constructed; " followed by value.
   */
  public void setAnswer(String value){
  	graphDrawn=false;
    secondTool=null;
    SetTool(null);
    ResetFigure("constructed; "+value);

  }


  public boolean isContentModified(){
  	return false;
  }
  /**
   * Publishes the scaled drag rectangle to the container. Example: a press at (80,40) with coeff
   * 0.25 gives offset (20,10), and a 400x300 figure gives a 100x75 rectangle. Returns true only
   * when drop is set and the figure is alive.
   */
  public boolean isDrop(MouseEvent me){
    if (drop && !dead) {
      myApplet.setParameter("dragRectangle","true");
      myApplet.setParameter("devXDragRectangle",String.valueOf((int)(this.initXdrag*dragCoeff)));
      myApplet.setParameter("devYDragRectangle",String.valueOf((int)(this.initYdrag*dragCoeff)));
      myApplet.setParameter("widthDragRectangle",String.valueOf((int)(mWidth*dragCoeff)));
      myApplet.setParameter("heightDragRectangle",String.valueOf((int)(mHeight*dragCoeff)));
    }
  	if (drop && !dead){
  		return true;
  	}else{
  		return false;
  	}
  }
  String dragLink;
  /**
   * Sends the drag image as "inputImage" to one target per drag: it is accepted only when no link
   * exists yet or the name matches the current link, and only once offImageDrag exists. A call
   * with isDrop false clears the link, so the next drop may go to another target.
   */
  public void setDrop(String name,String value,boolean isDrop){
  	if (drop && !dead &&(isDrop) && (name!=null) && ((this.dragLink==null)||(name.equals(dragLink))) ) {
      if (offImageDrag!=null) {
        this.dragLink = name;
        java.util.Hashtable hashHash = new java.util.Hashtable(6);
        hashHash.put("image",offImageDrag);
        hashHash.put("width", new Integer((int)(mWidth*dragCoeff)));
        hashHash.put("height", new Integer((int)(mHeight*dragCoeff)));
        if (Pack.NoMouseCursor){
        	hashHash.put("text","");
        }else{
        	hashHash.put("text",Parameters.getParameter(this,"dropText",""));
        }
        hashHash.put("mediaLink",myName);
        hashHash.put("groupBasket","__NOGROUP__");
        Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,dragLink,"inputImage" ,hashHash);
      }
    }
    if (!isDrop) {
    	this.dragLink=null;
    }
  }
  /**
   * Subtracting the scaled press point keeps the grabbed spot of the image under the cursor.
   */
  public void drawDragSelection(Graphics g,int xIn, int yIn,boolean isCopy, Component parentApplet){
    if (initDrag){
      g.drawImage(offImageDrag,xIn-(int)(this.initXdrag*dragCoeff),yIn-(int)(this.initYdrag*dragCoeff),this);
    }
    return;
  }
  public boolean isDragTarget(){
  	return false;
  }
  public void setDrag(String name,String value,boolean isDrag){
  	return;
  }
  public void mouseDragMove(MouseEvent me){
  	return;
  }

	public void mouseDragDrop(MouseEvent me){
  	return;
  }

	public void sleep(){
		return;
	}

	public void wakeUp(){
		return;
	}
	public void mouseMovedNoFocus(MouseEvent evt){
		this.mouseMoved(evt);
	}
	public boolean requestTAB(){
		return false;
	}
	public void rcptMessage(String dateMess, String magicMess, String from, String name,Object Oparam, Vector parameters) {

    // A dead figure is disabled and ignores editing input; "alive" undoes this.
    if (name.equals("dead")) {
    	this.dead=true;
    	this.enable(false);
      notifyRepaintListener();
			return;
		}else if(name.equals("alive")){
			this.dead=false;
			this.enable(true);
			notifyRepaintListener();
			return;
		}else if (name.equals("recallDropGroup")){
			// If the drag image is not built yet, the requester is queued while offImage is
			// missing, or the image is built now from offImage. In either case sendImageTo is then
			// called for the requester.
			synchronized (monit) {
				if(!initDrag){
	        if (this.offImage==null){
	        	if (this.waitOffImage==null){
	        		this.waitOffImage=new Vector();
	        	}
	          // the image is sent when "initScaled" is received
	          this.waitOffImage.addElement((String)Oparam);
	        }else{
	          initDrag=true;
	          this.scaledInstance(offImage,dragCoeff);
	        }
	      }
        this.sendImageTo((String)Oparam);
			}
    }else if (name.equals("initScaled")){
      // Builds the drag image, sends it to each queued requester in arrival order and drops the
      // queue. Doing this under monit keeps it from interleaving with queueing in
      // "recallDropGroup".
      synchronized (monit) {
        if (!initDrag) {
        	scaledInstance(offImage,dragCoeff);
        	if (waitOffImage!=null && !waitOffImage.isEmpty()) {
        		while (!waitOffImage.isEmpty()){
        			String myHearer=(String)waitOffImage.firstElement();
        			sendImageTo(myHearer);
        			waitOffImage.removeElementAt(0);
        		}
        		waitOffImage=null;
        	}
        	initDrag=true;
        }
      }
      return;
    } else if (name.equals("drawPoint")) {

      // The answer and warning objects are looked up by names taken from parameters with defaults.
      // The answer's equation is read as eq1 around an eq2, whose Left gives x and Right gives y.
      String drawpointName = Parameters.getParameter(this, "drawpointName", "input_drawpoint");
      MediaAnsed drawpointAns = (MediaAnsed)Pack.getObject(myPage,myMagic,drawpointName);

      String drawpointWarningName = Parameters.getParameter(this, "drawpointWarning", "warning_text_drawpoint");
      MediaObjectInterface drawPointWarningmO = (MediaObjectInterface)Pack.getObject(myPage,myMagic,drawpointWarningName);

      if ((drawpointAns!=null)&&(drawPointWarningmO!=null) ) {

        boolean invalidNumber = false;
        // the values of x and y are only correct when invalidNumber is false.
        double x = 0, y = 0;
        // A NumberFormatException is caught only when the Pack flag check returns false; otherwise
        // it propagates out of rcptMessage.
        if (!Pack.removeFix("fix0111")){
	        try {
	          x = ((eq2)(((eq1)drawpointAns.theMakeEquation.GetEquation()).Term)).Left.Eval(0, radian, true);
	          y = ((eq2)(((eq1)drawpointAns.theMakeEquation.GetEquation()).Term)).Right.Eval(0, radian, true);
	        } catch (NumberFormatException nfe) {
	          invalidNumber = true;
	        }
        }else{
        	x = ((eq2)(((eq1)drawpointAns.theMakeEquation.GetEquation()).Term)).Left.Eval(0, radian, true);
        	y = ((eq2)(((eq1)drawpointAns.theMakeEquation.GetEquation()).Term)).Right.Eval(0, radian, true);
        }
        boolean roundedError = false;
        if (!Pack.removeFix("feature0048")){
        	// pow defaults to 40 and a coordinate passes when coordinate*pow is whole: x = 0.5
        	// gives 20 and passes, while x = 0.01 gives 0.4 and is flagged.
        	double pow=Parameters.getParameter(this, "drawpointWarningTextGuessRoundedNum", 40);
        	if (!Pack.removeFix("fix0202")){
        		// Round-trips each value through evalToString, so the check applies to the number
        		// as it is displayed.
        		x = new Double(drawpointAns.evalToString(x,true)).doubleValue();
        		y = new Double(drawpointAns.evalToString(y,true)).doubleValue();


        		roundedError = (drawpointAns.theMakeEquation.GetEquation().roundedHasDecimal(pow)) && ( (x*pow!=Math.round(x*pow)) || (y*pow!=Math.round(y*pow)) );

	        }else{
		        roundedError = (x*pow!=Math.round(x*pow)) && (
		          ((eq1)((eq2)((eq1)drawpointAns.theMakeEquation.GetEquation()).Term).Left).Term.isNb()     || // x=0.07
		          ((eq1)((eq2)((eq1)drawpointAns.theMakeEquation.GetEquation()).Term).Left).Term.isNeg()  &&
		          ((eq1)((eq1)((eq2)((eq1)drawpointAns.theMakeEquation.GetEquation()).Term).Left).Term).Term.isNb() // x=-0.07
		        ) ||
		        (y*pow!=Math.round(y*pow)) && ( // y=0.05
		          ((eq1)((eq2)((eq1)drawpointAns.theMakeEquation.GetEquation()).Term).Right).Term.isNb()     ||
		          ((eq1)((eq2)((eq1)drawpointAns.theMakeEquation.GetEquation()).Term).Right).Term.isNeg()  &&
		          ((eq1)((eq1)((eq2)((eq1)drawpointAns.theMakeEquation.GetEquation()).Term).Right).Term).Term.isNb()
		        ) ;
	        }
	      }
        // Warnings are chosen in order: incomplete input, point outside the view, invalid number,
        // then rounding; only when none applies is the point accepted.
        if (!drawpointAns.isAnswerComplete()) {
          drawPointWarningmO.setAnswer(Parameters.getParameter(this,"drawpointWarningTextUncomplete",""));
        } else if (!pointIsVisible(x, y)) {
          drawPointWarningmO.setAnswer(Parameters.getParameter(this,"drawpointWarningText",""));
        } else if (invalidNumber) {
          drawPointWarningmO.setAnswer(Parameters.getParameter(this,"drawpointWarningTextInvalidNumber",""));
        } else if ( (roundedError) &&
            !wasNumberRoundedErrorSt.equals(x+","+y) && !Pack.removeFix("feature0048")) {
          // the rounding warning is shown only once for the same point
          drawPointWarningmO.setAnswer(Parameters.getParameter(this,"drawpointWarningTextRoundedError",""));
          // The point is remembered, so submitting the same x,y again passes on to the accept
          // branch.
          wasNumberRoundedErrorSt =  x+","+y;
        } else { // all ok: erase warning
          // The warning is cleared with a single space, the input is reset, both fields are marked
          // modified, "putFront" "off" is sent to the container and the point is set.
          drawPointWarningmO.setAnswer(" ");
          drawpointAns.theMakeEquation.Reset();
          drawpointAns.setModified(true);
          drawPointWarningmO.setModified(true);
          Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic, myApplet.myName,"putFront", "off");
          setPoint(x, y);
        }
        // The remembered point is forgotten whenever the warning shown is not the rounding text,
        // so a later retry warns again.
        if (!drawPointWarningmO.getAnswer().equals(Parameters.getParameter(this,"drawpointWarningTextRoundedError",""))) {
          wasNumberRoundedErrorSt =  "";
        }
      }

      // Tutor mode sends dynamic feedback whether or not the point was accepted.
      if (tutorMode) {
       	sendDynamicFeedBack(false);
      }

    } else if (name.equals("resetDrawpointPopup")) {
      // Clears the warning and the input field, and does nothing if either one cannot be found.
      String drawpointName = Parameters.getParameter(this, "drawpointName", "input_drawpoint");
      MediaAnsed drawpointAns = (MediaAnsed)Pack.getObject(myPage,myMagic,drawpointName);
      String drawpointWarningName = Parameters.getParameter(this, "drawpointWarning", "warning_text_drawpoint");
      MediaObjectInterface drawPointWarningmO = (MediaObjectInterface)Pack.getObject(myPage,myMagic,drawpointWarningName);
      if ((drawpointAns==null)||(drawPointWarningmO==null) ) {
        return;
      }
      drawPointWarningmO.setAnswer(" ");
      drawpointAns.theMakeEquation.Reset();
      drawpointAns.setModified(true);
      drawPointWarningmO.setModified(true);
	  	return;
    }  else {
      // other messages are handled by the figure editor
      super.rcptMessage(dateMess,magicMess,from,name,Oparam,parameters);
    }
  }


	/**
	 * Sends the drag image as "recallImage". The figure then becomes dead and disabled unless the
	 * stayAlive parameter is non-empty.
	 */
	public void sendImageTo(String dest){
		Hashtable hashHash=new java.util.Hashtable(6);
    hashHash.put("image",offImageDrag);
    hashHash.put("width", new Integer((int)(mWidth*dragCoeff)));
    hashHash.put("height", new Integer((int)(mHeight*dragCoeff)));
    if (Pack.NoMouseCursor){
    	hashHash.put("text","");
    }else{
    	hashHash.put("text",Parameters.getParameter(this,"dropText",""));
    }
    hashHash.put("mediaLink",myName);
    hashHash.put("groupBasket","__NOGROUP__");
    Pack.sendMessageNow(myPage,myMagic, myName,myPage,myMagic, dest,"recallImage" , hashHash );
		if ((getParameter("stayAlive")==null)||(getParameter("stayAlive").equals(""))){
    	this.dead=true;
    	this.enable(false);
		}
	notifyRepaintListener();
	}

public void destroy(){
return;
}

/**
 * Both coordinates are Integer.MAX_VALUE.
 */
public Point getAnchor(){
 return new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
}

/**
 * After FigEd centres the view, a PP2Manager container receives the visible x range from column 0
 * to the width and the y range from the bottom row up to row 0, since screen y grows downward. The
 * X graduation is passed for both axes.
 */
protected void Center(double cookedX, double cookedY) {
  super.Center(cookedX, cookedY);
    if(myApplet instanceof PP2Manager) {
      ((PP2Manager)myApplet).setWindowRangeToTab(
        FigureElements.ToCoordGridX(mouseX((double)0)),
        FigureElements.ToCoordGridX(mouseX((double)mySize().width)),
        FigureElements.GetXGraduation(),
        FigureElements.ToCoordGridY(mouseY((double)mySize().height)),
        FigureElements.ToCoordGridY(mouseY((double)0)),
        FigureElements.GetXGraduation());
}
}

/**
 * Converts figure-local coordinates into page coordinates by adding the figure's offset in its
 * applet and, when the page differs, the applet's offset in the page. Example: x = 10, figure at
 * 50 and applet at 200 give 260. Returns false when no page is found.
 */
public boolean insertMediaAt(MediaObjectInterface tO, String parentDrawMediaListName, int x, int y, int width, int height) {
	if (!Pack.removeFix("fix0185")) {
		int deltaX = 0, deltaY = 0;

		PanelPage2 a2P = myApplet.getPanelPage2Parent();

		if (a2P == null) {
			return false;
		}

		if (!myApplet.equals(a2P)) {
			deltaX = a2P.getX(myApplet.myName);
			deltaY = a2P.getY(myApplet.myName);
		}
		a2P.insertMediaAt(tO, parentDrawMediaListName,
		x + myApplet.getX(myName) + deltaX,
		y + myApplet.getY(myName) + deltaY,
		width, height);
	} else {
		if (!(myApplet instanceof PanelPage2)) {
			return false;
		}
		PanelPage2 myPP2 = (PanelPage2)myApplet;

		PanelPage2 a2P = myPP2.getPanelPage2Parent();
		if (a2P == null) {
			a2P = myPP2;
		}

		int deltaX = 0, deltaY = 0;

		if (!myPP2.equals(a2P)) {
			deltaX = a2P.getX(myPP2.myName);
			deltaY = a2P.getY(myPP2.myName);
		}

		a2P.insertMediaAt(tO, parentDrawMediaListName,
		x + myPP2.getX(myName) + deltaX,
		y + myPP2.getY(myName) + deltaY,
		width, height);
	}
	notifyRepaintListener();
	return true;
}


/**
 * Returns false when either Pack flag check returns true; otherwise it defers to
 * hasContentChanged_.
 */
public boolean hasContentChanged(){

	if ( (Pack.removeFix("feature0188")) || (Pack.removeFix("feature0188f")) ){
		return false;
	}else{
		return hasContentChanged_();
	}
}
public String getMyName() {
		return super.getMyName();
}

	/**
	 * Passes the undo event unchanged to FigEd.
	 */
	public void onUndoEvent(int e, boolean cutOrDeleteUndoable, boolean previous) {
		super.onUndoEvent(e,cutOrDeleteUndoable,previous);
	}
}
