/*
 * Turns a TabEd table editor into a page media object with its own size, baseline and popup
 * handling. initData reads sizing, popup, dot and colour-animation settings and registers the
 * object as its own repaint listener; validate then runs _init once to settle the size and
 * ascent/descent. drawAt paints either straight onto the caller's graphics or through a cached
 * off-screen image that is rebuilt only while the shared modified flag is set. Resizing and
 * repaint notifications set that flag, and each draw clears it. Every popup overload ends in the
 * full popup method, which computes a position in the parent panel page, picks an arrow corner,
 * messages popup objects addressed by a name built from myName, the OK flag and the popup height,
 * and records the shown popup in oldVisible.
 */
package fenveNex.media;

import fenveNex.Pack;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.messed.HtmlTokenizer;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPage2;
import fenveNex.tabed.TabEd;
import fenveNex.tools.Parameters;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
  *    Tabed<BR>
  */
 public class MediaTabed extends TabEd implements MediaObjectInterface {

     protected int DEFAULT_HEIGHT = 200;
     protected int DEFAULT_WIDTH = 150;
     /**
      * Size and baseline reported through the getters below; a width or height of 0 from the
      * parameters makes _init take the table's own computed size instead.
      */
     protected int mWidth, mHeight, mAscent, mDescent;
     /**
      * init becomes true after validate has run _init once; resizable gates resize().
      */
     protected boolean init = false, resizable = false;
     /**
      * Starts true so that the first buffered draw paints the off-screen image before it is
      * blitted.
      */
     public boolean modified = true;
     
     // popup
     public PanelApplet myApplet;
     /**
      * popupW/popupH are the default popup size (150x100 unless set); last_popupW/last_popupH are
      * recorded in _init and give setPopupText its fallback suffix; arrowL is the arrow length
      * used in the vertical offsets of popup placement.
      */
     public int popupW, popupH, last_popupW, last_popupH, arrowL;
     public MediaPopup popup;

	/**
	 * Off-screen buffer of mWidth x mHeight, created lazily by drawAt and dropped by
	 * resizeInMessed so it is rebuilt at the new size.
	 */
	private Image mImage;
	private Graphics mGraphics;
     
     protected boolean doFousGained = true;

     protected boolean popupColorAnima = false;
     /**
      * colorh is filled only when popupColorAnima is on and is sent with setPopupColorAnima;
      * dotHash is sent with setDrawDot, and its dot_time_anim entry is rewritten on every dot
      * popup.
      */
     protected Hashtable colorh = new Hashtable();
     protected Hashtable dotHash = new Hashtable();
     protected int popupDotRadius = 10;
	/**
	 * Position of the last popup shown with a dot; a repeat at the same position shortens the dot
	 * animation time to 70.
	 */
	protected int popupDotLastX;
	protected int popupDotLastY;
     
     /**
      * When true, getAnswer returns the data without deselecting cells first.
      */
     private boolean noDeselectAllInGetAnswer = false;
     
     // anti aliasing
     boolean ANTIALIASING = true;
     /**
      * When true, the off-screen graphics are passed to antiAliasingGraphics as soon as the buffer
      * is created.
      */
     boolean isJavaAntiAliasing = false;
     
     
	/**
	 * One-shot flag: when false, the next requestTAB() call returns false and sets it back to
	 * true.
	 */
	public boolean requestTAB = true;
	/**
	 * Name of the popup object this instance last made visible, or null when none is shown; popup
	 * uses it to hide the previous popup and setPopupText uses it to address the current text.
	 */
	public String oldVisible;
	
     /**
      * Must run before validate or any draw, since _init and drawAt use myApplet to create images.
      * Each setting comes from Parameters.getParameter with the field's current value or a literal
      * as default.
      */
     public void initData(Hashtable h, PanelApplet myApplet_) {
        myApplet = myApplet_;
        
		mHeight = Parameters.getParameter(this, "height", 0);
        mWidth = Parameters.getParameter(this, "width", 0);
        mAscent = Parameters.getParameter(this, "ascent", 0);
        popupW = Parameters.getParameter(this, "popupWidth", 150);
        popupH = Parameters.getParameter(this, "popupHeight", 100);
        
        arrowL = Parameters.getParameter(this, "arrowLength", 30);
        resizable = Parameters.getParameter(this, "resizable", resizable);
        
        doFousGained = Parameters.getParameter(this, "doFousGained", doFousGained);
        
	popupDotRadius = Parameters.getParameter(this, "dotRadius", popupDotRadius);
	// Dot settings are stored as strings, the radius included, because the whole table is sent as
	// one message payload.
	dotHash.put("dotDelay", Parameters.getParameter(this, "dotDelay", "20"));
        dotHash.put("dot_time_anim", Parameters.getParameter(this, "dot_time_anim", "350"));
	dotHash.put("dotColor", Parameters.getParameter(this, "dotColor", "#0000FF"));
	dotHash.put("dotRadius", new Integer(popupDotRadius).toString());
	dotHash.put("displayDotAnima", "true");
	dotHash.put("circleFill", Parameters.getParameter(this, "circleFill", "false"));
     
        popupColorAnima = Parameters.getParameter(this, "popupColorAnima", popupColorAnima);
        if(popupColorAnima){
            colorh.put("colorDelay", Parameters.getParameter(this, "colorDelay", "20"));
            colorh.put("color_time_anim", Parameters.getParameter(this, "color_time_anim", "350"));
            colorh.put("displayColorAnima", "true");
            colorh.put("iniTextColor", Parameters.getParameter(this, "iniTextColor", "#EEEEEE"));
            colorh.put("iniBgColor", Parameters.getParameter(this, "iniBgColor", "#FFFFFF"));
        }
        
        // fix
        noDeselectAllInGetAnswer = ! Pack.removeFix("fix0295") && Parameters.getParameter(this, "noDeselectAllInGetAnswer", noDeselectAllInGetAnswer);
	
        // Either lookup can switch anti-aliasing on: the Parameters value, or a getParameter value
        // that is exactly "true".
        ANTIALIASING = Parameters.getParameter(this, "antialiasing", ANTIALIASING) || (getParameter("antialiasing") != null && getParameter("antialiasing").equals("true"));
	if ( !Pack.removeFix("feature0145") && ANTIALIASING ) {
		// Java-style anti-aliasing is considered only while antialiasing is on and feature0145 is
		// not removed.
		isJavaAntiAliasing = Parameters.getParameter(this, "antialiasingStyle", "").equals("java") || (getParameter("antialiasingStyle") != null && getParameter("antialiasingStyle").equals("java"));
	}	
		
	// Registering itself means its own notifyRepaintListener calls reach repaintAsked and set
	// modified.
	addRepaintListener(this);
    }
    
    /**
     * Return the stored metrics, not the component's; the superclass sizes are read only once, in
     * _init.
     */
    public int getHeight() { return mHeight; }
    public int getWidth() { return mWidth; }
    public int getAscent() { return mAscent; }
    public int getDescent() { return mDescent; }

    /**
     * Two paths. If width or height is 0, the table is painted into a throwaway 1x1 image so it
     * computes its layout, and its resulting size is adopted; in that path myResize, myInit and
     * the initDone message are all skipped. Otherwise the table is resized to the configured size,
     * initialised, and a manager named by a non-empty manager field is sent initDone.
     */
    private synchronized void _init(Graphics g) {
        setFlying(myApplet);
        last_popupW = popupW;
        last_popupH = popupH;
        if (mWidth == 0 || mHeight == 0) {
			paint(myApplet.createImage(1, 1).getGraphics()); // Fill up table required dimensions
            mWidth = super.getWidth(); mHeight = super.getHeight();
        } else {
            myResize(mWidth, mHeight);
            myInit();
            if (!manager.equals("")) Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, manager, "initDone", "");
        }
        // A configured ascent keeps its value, and descent comes from the descent parameter
        // (default 0).
        if (mAscent > 0) {
			mDescent = Parameters.getParameter(this, "descent", 0);
            return ;
        }
        if (mAscent > 0){ mDescent = mHeight - mAscent; return ;}
        // With no ascent set, height is split by integer division: height 201 gives ascent 100 and
        // descent 100.
        mAscent = mHeight / 2; mDescent = mHeight / 2;
    }
            
    /**
     * While modified is true, ascent is reset to half the height, which overrides a configured
     * ascent. Because modified starts true, an ascent of 40 on a 200-high table becomes 100 on the
     * first validate.
     */
    public void validate(Graphics g) {
        if (!init) { _init(g); init = true;	}
        if (modified) mAscent = mHeight / 2;
    }
    
    /**
     * The focus-cell flags are ignored; this always draws directly at the origin, with no buffer.
     */
    public void paint(Graphics g,
					  boolean invertFocusCell, boolean nextFocusCellAsSelectedWhenReplay) {
		drawAt(g, 0, 0, false); 
	}
	
	/**
	 * This overload always takes the buffered path, whatever its extra arguments.
	 */
	public void drawAt(Graphics g, int x, int y, Component observer, 
					   boolean isAnimApplet, boolean addSleepAnim) { drawAt(g, x, y, true); }

	public void draw(Graphics g, boolean invertFocusCell) { drawAt(g, 0, 0, invertFocusCell); }
	
	/**
	 * Buffered path: the image is repainted only while modified, otherwise the cached pixels are
	 * reused. Direct path: the origin is moved so paint(g) draws at (x, y), then moved back. Both
	 * paths clear modified.
	 */
	public void drawAt(Graphics g, int x,int y, boolean isAnimApplet) {
		if (isAnimApplet) {
			if (modified) {
					if (mImage == null) {
						mImage = myApplet.createImage(mWidth, mHeight);
						mGraphics = mImage.getGraphics();
						if (isJavaAntiAliasing)	antiAliasingGraphics(mGraphics);
					}					
					paint(mGraphics);			
			}
			g.drawImage(mImage, x, y, myApplet);		
		} else {
			g.translate(x, y);
			paint(g);
			g.translate(-x, -y);

		}
        modified = false;
    }
    
    /**
     * Sends tooManyReset to the manager only when noReset3 is set and a non-empty manager
     * parameter exists; the reset itself always goes to the superclass.
     */
    public void reset() {
        if (noReset3 && getParameter("manager") != null && !getParameter("manager").equals(""))
         Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, getParameter("manager"), "tooManyReset", "");

        super.reset();
    }
    
    /**
     * During an auto-scroll drag the cursor is kept (returns false): if an insert line is shown it
     * is redrawn at its old position, and the drag state goes back to its sentinel values before a
     * repaint. Otherwise focus-lost handling runs only after init.
     */
    public boolean lostCursor() {
		if (autoScrollTabed && isDragging) {
			if (oldInsertY >= 0) {
			    drawInsertLine(oldInsertY);
			    colCurrent = -1;			
			    rowCurrent = -1;			    
		        activeBorder = -111;
		        oldInsertY = -111;
   				oldInsertYRow = -11;
				undoRow = null;
				undoData = null;                                
			    flushBuf = true;
				super.repaint();
			}
			return false;
		}
		if (!init) return true;
		doFocusLost();
		notifyRepaintListener();
		return true;
	}
    
    /**
     * focusGained is called only when doFousGained is set; the cursor is always accepted.
     */
    public boolean gainedCursor() { if (doFousGained) focusGained(null); return true;	}
    
    public boolean isResizable() {return(resizable);}

	/**
	 * Ignored until the object has been initialised and only when resizable is true.
	 */
	public void resize(int width, int height) { 
		if (init && resizable) {
			resizeInMessed(width, height);
		} 
	}

    
    /**
     * Applies a new size: ascent becomes half the height, the buffer is discarded, layout and
     * scrollbars are rebuilt, and modified plus a repaint notification make the next draw repaint
     * everything.
     */
    public void resizeInMessed(int width, int height) {        
		mWidth = width; mHeight = height;
		mAscent = mHeight / 2; // pour l'alignement
		mImage = null;		
        myResize(mWidth, mHeight);
        initScrollbars();
        modified = true;
        notifyRepaintListener();
    }

    // J'abonne à mes modifs !
	public void repaintAsked(RepaintEvent evt) { modified = true; }

	/**
	 * Serialises as an object tag carrying the media family, the parameter table and the current
	 * size, with the value escaped by HtmlTokenizer.toSpecialHtmlChars as its body.
	 */
	public String getText(){
            String s = new String();
            s = "<object name=" + getMediaFamily() + " " + getParameterTableToMediaString() + " width=" + mWidth + " height=" + mHeight + ">";
            s += HtmlTokenizer.toSpecialHtmlChars(getValue());
            s += "</object>";
            return(s);
        }

	public void setModified(boolean m) {modified = m;}
	
	public boolean isModified() {return(modified);}
	
	public boolean isEditable() {return(true);}
    
    public String getAnswerFeedback() { return super.getAnswerFeedback(); }
	
	public String getAnswer() {
		// Deselecting first, unless disabled, keeps selection state out of the data returned.
		if (!noDeselectAllInGetAnswer) deselectAll();
		return(getData());
	}
	
	public void setAnswer(String s) {
		// The current cell is set to (1, 1) before the read-only data is loaded.
		rowCurrent = 1; colCurrent = 1;
		setROData(s, true);
	}
	
	public boolean isContentModified() {return(false);}
     
     public void sleep() {}
	
	public void wakeUp() { }
    
	public void mouseMovedNoFocus(MouseEvent evt) { }

	public boolean requestTAB() { if (!requestTAB) {requestTAB = true; return false;} else return true;}

	/**
	 * Shortest form: offsets -1 (use computed defaults), default popup size, no forced arrow, no
	 * OK button.
	 */
	public boolean popup(String s, int px, int py) {return popup(s, px, py, -1, -1, -1, -1, "", false);}
    
    /**
     * Both removal variants send putFront to the applet; they differ only in the sender name and
     * the off3/off4 argument.
     */
    public void popup2Remove() {
        Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, myApplet.myName, "putFront", "off3");
    }
    
     public void popup2Remove(String name) {
        Pack.sendMessage(myPage, myMagic, name, myPage, myMagic, myApplet.myName, "putFront", "off4");
    }
    
    /**
     * Asks the applet to show the popup named by text at the current cell's rectangle, placed
     * top_right and not brought to front.
     */
    public boolean popup2(String text) {
		int xCurrent,yCurrent,wCurrent,hCurrent;
		int[] rect = cell2rect(colCurrent, rowCurrent);
		xCurrent = rect[0]; yCurrent = rect[1]; wCurrent = rect[2]; hCurrent = rect[3];

		Hashtable h = new Hashtable(4);
		h.put("name", text);
		h.put("popupOnFront", "false");
		h.put("x_cell", new Integer(xCurrent));
		h.put("y_cell", new Integer(yCurrent));
		h.put("w_cell", new Integer(wCurrent));
		h.put("h_cell", new Integer(hCurrent));				
		h.put("pos_popup", "top_right");
		
		Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, myApplet.myName, "putFront", h);
		return true;
	}
        
	/**
	  * Passage d'un message dans le popup.<BR>
	  * Si px, py sont positifs, le popup est ancré sur la cellule (px, py) avec une flèche.<BR>
	  * Si px, py sont negatifs .. alors popup sans flèche, centré sur la tabed.<BR>
	  * Si pwidth, pheight sont negatifs alors valeur de celui de la tabed.<BR>
	  * Flechelle: tl, tr, bl, br pour forcer la flèche, suivi éventuellement de |tutorialTabed|popupAnima.<BR>
	  */
    public boolean popup(String s, int px, int py, int plusX, int plusY, int pwidth, int pheight, String flechelle, boolean showOK) {
	   // Uses this table as the arrow anchor.
	   return popup(s, px, py, plusX, plusY, pwidth, pheight, flechelle, showOK, this);
	}
	
	/**
	  * avec un DOT si dot = true.
	  */
    public boolean popup(String s, int px, int py, int plusX, int plusY, int pwidth, int pheight, String flechelle, boolean showOK, boolean dot) {
	   // Uses this table as the anchor and passes the dot flag on.
	   return popup(s, px, py, plusX, plusY, pwidth, pheight, flechelle, showOK, this, dot);
	}
	
	/**
	  * Avec un tabed donnée pour avoir l'ancre de la flèche (dot) .
	  */
	public boolean popup(String s, int px, int py, int plusX, int plusY, int pwidth, int pheight, String flechelle, boolean showOK, MediaTabed me) {
	   // The dot is off in this overload.
	   return popup(s, px, py, plusX, plusY, pwidth, pheight, flechelle, showOK, me, false);
	}

	/**
	 * Main popup routine. A popup is either anchored to cell (px, py), zero-based, with an arrow,
	 * or free-standing when px or py is negative. Its position, arrow corner, text, dot and
	 * visibility are all set by messages to objects named after myName, the OK flag and the
	 * height.
	 */
	public boolean popup(String s, int px, int py, int plusX, int plusY, int pwidth, int pheight, String flechelle, boolean showOK, MediaTabed me, boolean dot) {
		
      		// Tabed partagée !
      		if ( getParameter("popupInTabed") != null && getParameter("popupInTabed").equals(me.myName) ) {
				// j'éteind à nouveau la tabed partagée si utlisée que par moi
				if (oldVisible != null && myApplet instanceof PanelPage2) {
					((PanelPage2)myApplet).setVisible(oldVisible, false);
					// The whole call is then handed to me, which places the popup with its own
					// parameters; the dot flag is not passed on, so it ends as false.
					oldVisible = null;
				}					
				return me.popup(s, px, py, plusX, plusY, pwidth, pheight, flechelle, showOK);
			}	
	  
	  
			// flechelle may carry extra fields: "tr|tut|popupAnima" gives corner "tr", tutorial
			// "tut" and animation "popupAnima"; "br|popupAnima" gives corner "br", no tutorial and
			// the animation.
			StringTokenizer st = new StringTokenizer(flechelle, "|");
			String tutorialTabed = "", aniName = "";
			if (st.hasMoreTokens()) flechelle = st.nextToken();
			if (st.hasMoreTokens()) tutorialTabed = st.nextToken();
			if (st.hasMoreTokens()) aniName = st.nextToken();
			if (tutorialTabed.equals("popupAnima")) { tutorialTabed = ""; aniName = "popupAnima";  }

	   // Before this instance shows its first popup, whatever popup the shared table currently has
	   // visible is hidden.
	   if (oldVisible == null && getParameter("popupInTabed") != null && !getParameter("popupInTabed").equals("")) {
			MediaTabed tabedTemp = (MediaTabed)Pack.getObject(myPage, myMagic,  getParameter("popupInTabed"));
			if (tabedTemp != null) {
				if (tabedTemp.oldVisible != null && tabedTemp.myApplet instanceof PanelPage2) { 
					((PanelPage2)tabedTemp.myApplet).setVisible(tabedTemp.oldVisible, false);
					tabedTemp.oldVisible = null;
				}
			}
		}
	   int x0 = 0, y0 = 0, wCurrent = 0, hCurrent = 0; 
	   int myPopupW = popupW, myPopupH = popupH, decX = 0, decY = 0;
	   // Explicit sizes apply only when positive.
	   if (pwidth > 0) { myPopupW = pwidth; }
	   if (pheight > 0) { myPopupH = pheight; }
	   
	   // The incomplete-answer message can be forced to show an OK button at height 100.
	   if (s.equals(Parameters.getParameter(this, "msg_incomplete", "")) && Parameters.getParameter(this, "msgIncompleteOK", false)) { showOK = true; myPopupH = 100;	}
	   
       	   // Only a PanelPage2 host can place popups; anything else returns false.
       	   if (!(myApplet instanceof PanelPage2)) return false;

       	   PanelPage2 ppBase = (PanelPage2)me.myApplet;
	   PanelPage2 pp = ppBase.getPanelPage2Parent();
	   // Coordinates are computed in the parent page if there is one; decX/decY then hold ppBase's
	   // offset inside it.
	   if (pp == null) pp = ppBase;
	   
	   // No popup is placed before the page has finished init, unless fix0309 is removed.
	   if ( ! Pack.removeFix("fix0309") && !ppBase.isInitDone() ) return false;
	   
	   int px0, py0;
	   String arrow;
	   // cas particulier: cacher ou montrer le panel
	   if (s.equals("hidePanel") || s.equals("showPanel")) {
		// Show/hide requests go to the popup object for this height, without the OK variant, and
		// skip placement.
		Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, myName + "_popup" + myPopupH, s, null);
		return true;
	   } else if (px >= 0 && py >= 0)  {

		int panelPopupW, panelPopupH;		
		if ( Pack.removeFix("fix0133") ) { panelPopupW = pp.size().width-3; panelPopupH = pp.size().height;}	
		else { panelPopupW = pp.mySize().width-3; panelPopupH = pp.mySize().height;}
	    if (!ppBase.equals(pp) )
				{decX = pp.getX(ppBase.myName); decY = pp.getY(ppBase.myName);}
		// cell2rect takes one-based cells, so px and py are shifted by one.
		int[] r = me.cell2rect(1 + px, 1 + py);
		    
		x0 = r[0] + ppBase.getX(me.myName) + decX;
		y0 = r[1] + ppBase.getY(me.myName) + decY;
		
		wCurrent = r[2]; hCurrent = r[3];

		// Default top-left arrow: with wCurrent 80, arrowL 30 and no offsets, px0 = x0 + 60 and
		// py0 = y0 + 10 + 30 = y0 + 40.
		px0 = x0 + (plusX == -1 ? ((3*wCurrent)/4) : plusX); py0 = y0 + (plusY == -1 ? arrowL/3 : plusY) + arrowL;
		arrow = "TOP_LEFT"; 
		boolean ok = false;		
		// A forced corner is tried first. If it does not fit, flechelle falls back to "br" or "_"
		// and ok = false forces another pass; "_" matches no forced corner, so that pass ends. The
		// loop therefore runs at most three passes (tr, then br, then _).
		while (!ok) {
			ok = true;
			// Right-edge overflow while fitting vertically, or a forced "tr": the popup moves left
			// so its right edge sits a quarter into the cell. With x0 400, wCurrent 80 and width
			// 150, px0 = 400 + 20 - 150 = 270.
			if (((px0 + myPopupW >= panelPopupW &&  py0 + myPopupH < panelPopupH) || flechelle.equals("tr")) && !flechelle.equals("tl") && !flechelle.equals("bl") && !flechelle.equals("br")) {
					px0 = x0 + (plusX == -1 ? wCurrent/4 : plusX) - myPopupW;
					arrow = "TOP_RIGHT";
					if (flechelle.equals("tr")) {
						if (px0 +  myPopupW >= panelPopupW || py0 + myPopupH >= panelPopupH) {
							ok = false;
							if (px0 +  myPopupW < panelPopupW && py0 + myPopupH >= panelPopupH) {
								flechelle = "br";
							} else {
								px0 = x0 + (plusX == -1 ? ((3*wCurrent)/4) : plusX); py0 = y0 + (plusY == -1 ? arrowL/3 : plusY) + arrowL;
								flechelle = "_";
							}	
						}
					}
			} else if (((px0 + myPopupW < panelPopupW && py0 + myPopupH >= panelPopupH) || flechelle.equals("bl")) && !flechelle.equals("tl") && !flechelle.equals("br")){
				// The popup goes above the cell. With y0 300, arrowL 30 and height 100, py0 = 300
				// - 30 + 10 - 100 = 180.
				py0 = y0 - arrowL + (plusY == -1 ? arrowL/3 : plusY) - myPopupH;
				arrow = "BOTTOM_LEFT";
				if (flechelle.equals("bl")) {
					if (px0 +  myPopupW >= panelPopupW || py0 + myPopupH >= panelPopupH) {
						ok = false;
						if (px0 +  myPopupW >= panelPopupW && py0 + myPopupH < panelPopupH) {
							flechelle = "br";
						} else {
							px0 = x0 + (plusX == -1 ? ((3*wCurrent)/4) : plusX); py0 = y0 + (plusY == -1 ? arrowL/3 : plusY) + arrowL;
							flechelle = "_";
						}							
					}
				}
			} else if (((px0 + myPopupW >= panelPopupW && py0 + myPopupH >= panelPopupH) || flechelle.equals("br")) && !flechelle.equals("tl")) {
				// Overflow on both edges, or a forced "br": the popup sits left of and above the
				// cell.
				px0 = x0 + (plusX == -1 ? wCurrent/4 : plusX) - myPopupW;
				py0 = y0 - arrowL + (plusY == -1 ? arrowL/3 : plusY) - myPopupH;
				arrow = "BOTTOM_RIGHT";
				if (flechelle.equals("br")) {
					if (px0 +  myPopupW >= panelPopupW || py0 + myPopupH >= panelPopupH) {
						ok = false;
						px0 = x0 + (plusX == -1 ? ((3*wCurrent)/4) : plusX); py0 = y0 + (plusY == -1 ? arrowL/3 : plusY) + arrowL;					
						flechelle = "_";
					}
				}
			} else {
				px0 = x0 + (plusX == -1 ? ((3*wCurrent)/4) : plusX); py0 = y0 + (plusY == -1 ? arrowL/3 : plusY) + arrowL;
				arrow = "TOP_LEFT";
			}		
		}			
	   } else { // Hors des canons ... Popup perso
		// Free-standing popup: popupX/popupY win; otherwise it is centred over this table. A table
		// at x 50, width 200, with popup width 150 gives posX 50 + 25 = 75 (plus decX). Both
		// correctPopupShift values are then added.
		int panelPopupW, panelPopupH;
		if ( Pack.removeFix("fix0133") ) { panelPopupW = pp.size().width; panelPopupH = pp.size().height;}	
		else { panelPopupW = pp.mySize().width; panelPopupH = pp.mySize().height;}		
	    if (!ppBase.equals(pp) ) { decX = pp.getX(ppBase.myName); decY = pp.getY(ppBase.myName);}				
			int posX = Parameters.getParameter(this, "popupX", ppBase.getX(myName) + decX + ((mWidth - myPopupW)/2));
			int posY = Parameters.getParameter(this, "popupY", ppBase.getY(myName) + decY + ((mHeight - myPopupH)/2));
			arrow = "NO_ARROW";
		
			int decValX = Parameters.getParameter(this, "correctPopupShiftX", 0);
			int decValY = Parameters.getParameter(this, "correctPopupShiftY", 0);
			px0 = posX + decValX;
			py0 = posY + decValY;
	   }
	
	   // With myName "t1", OK shown and height 100 this is "t1_popup_ok100", so each OK/height
	   // combination addresses a different popup object.
	   String namePopupObj = myName + "_popup" + (showOK ? "_ok" : "") + myPopupH;
	   
	   if (last_popupW != popupW || last_popupH != popupH) { // dev debug
		last_popupW = popupW;
		last_popupH = popupH;
	   }	   

	  // fleches pour les tutorialTabed ou tabedCorrect 
 	    String correctAnswerArrow = Parameters.getParameter(this, "correctAnswerArrow", "NONE");
           	boolean noRA = false;
            int decPX = 0, decPY = 0;
            
	    // With a tutorial table, a forced corner in flechelle overrides the computed arrow and any
	    // other value gives NO_ARROW; the "_" fallback keeps the computed one.
	    if (!tutorialTabed.equals("") && !flechelle.equals("_")) {
			if (flechelle.equals("tl")) {
				arrow = "TOP_LEFT";
			} else if (flechelle.equals("tr")) {
				arrow = "TOP_RIGHT";	
			} else if (flechelle.equals("bl")) {
				arrow = "BOTTOM_LEFT";
			} else if (flechelle.equals("br")) {
				arrow = "BOTTOM_RIGHT";
			} else arrow = "NO_ARROW";
	    }
            // Only for free-standing, arrowless popups when the answer is good. The parameter
            // reads "ARROW|px|py|dx|dy" and re-anchors on that cell; a non-numeric field makes
            // Integer.parseInt throw NumberFormatException.
            if (!correctAnswerArrow.equals("NONE") && arrow.equals("NO_ARROW") && px < 0 && py < 0 && getGood()) {
            
                  StringTokenizer st1 = new StringTokenizer(correctAnswerArrow, "|");
                  if (st1.hasMoreTokens()) arrow = st1.nextToken();
                  if (st1.hasMoreTokens()) px = Integer.parseInt(st1.nextToken());
                  if (st1.hasMoreTokens()) py = Integer.parseInt(st1.nextToken());
		  if (st1.hasMoreTokens()) decPX = Integer.parseInt(st1.nextToken());
                  if (st1.hasMoreTokens()) decPY = Integer.parseInt(st1.nextToken());

                  int[] r = me.cell2rect(1 + px, 1 + py);
                  x0 = r[0] + ppBase.getX(me.myName) + decX;
                  y0 = r[1] + ppBase.getY(me.myName) + decY;
                  wCurrent = r[2]; hCurrent = r[3];
                  noRA = true;
            }
	   
	   // With a tutorial or a correct-answer arrow, the per-arrow offsets
	   // tabedTutPopupPos2_<ARROW>_X/Y are applied; after that come the per-tutorial offsets
	   // tabedTutPopup_<name>_X/Y and the dx/dy from the correct-answer parameter.
	   if (!tutorialTabed.equals("") || noRA) {
		int strX = 0, strY = 0;
			if (Parameters.getParameter(this, "tabedTutPopupPos2", false) && !arrow.equals("NO_ARROW") || noRA) {
				strX = Parameters.getParameter(this, new String("tabedTutPopupPos2_" + arrow + "_X"), 0);
				strY = Parameters.getParameter(this, new String("tabedTutPopupPos2_" + arrow + "_Y"), 0);						
			
			        if (arrow.equals("TOP_LEFT")) {
					// Top-left: the popup hangs below the cell's bottom-right corner, pulled back
					// by the configured offsets and dropped by the arrow length.
					px0 = x0 + wCurrent - strX;
					py0 = y0 + hCurrent - strY + arrowL;
			        } else if (arrow.equals("TOP_RIGHT")) {
					px0 = x0 + strX - myPopupW + 2;
					py0 = y0 + hCurrent - strY + arrowL - 6;
				} else if (arrow.equals("BOTTOM_LEFT")) {
					px0 = x0 + wCurrent - strX;
					py0 = y0 + strY - arrowL - myPopupH;
				} else if (arrow.equals("BOTTOM_RIGHT")) {
					px0 = x0 + strX - myPopupW;
					py0 = y0 + strY - arrowL - myPopupH;
				}
			}
			
			int tutKeyX = Parameters.getParameter(this, new String("tabedTutPopup_" + tutorialTabed + "_X"), 0);
			int tutKeyY = Parameters.getParameter(this, new String("tabedTutPopup_" + tutorialTabed + "_Y"), 0);						
		
			px0 += tutKeyX + decPX;
			py0 += tutKeyY + decPY;
	   }
	   
	   // Arrowless popups without an OK button get one more configurable shift.
	   if (arrow.equals("NO_ARROW") && !showOK) {
			int decValX = Parameters.getParameter(this, "correctAnswerPopupShiftX", 0);
			int decValY = Parameters.getParameter(this, "correctAnswerPopupShiftY", 0);
			px0 += decValX;
			py0 += decValY;
	   }
		
			// setArrow is sent before the text unless fix0319 is removed, in which case it is sent
			// after the text.
			if ( ! Pack.removeFix("fix0319") ) {
				Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, namePopupObj, "setArrow", arrow);
			}
	   // Colour animation runs only when enabled and the caller asked for popupAnima.
	   if (popupColorAnima && aniName.equals("popupAnima")){
	   	Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, namePopupObj, "setPopupColorAnima", colorh);	
	   }
	   
	   if (dot) {
		//setDrawDot 
		// Je note mes coordonnées pour voir si doublement du popup
		if ( popupDotLastX == px0 && popupDotLastY == py0) dotHash.put("dot_time_anim", "70") ; // split de l'anim du dot !
		else dotHash.put("dot_time_anim", Parameters.getParameter(this, "dot_time_anim", "350"));
		popupDotLastX = px0;
		popupDotLastY = py0;
		Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, namePopupObj, "setDrawDot", dotHash);		
		if (arrow.equals("TOP_LEFT")) {
			// The popup is nudged by half the dot radius toward its arrow side. The halving is
			// integer division before Math.round, so a radius of 10 or 11 both give 5.
			px0 += Math.round(popupDotRadius/2); py0 += Math.round(popupDotRadius/2);
		} else if (arrow.equals("TOP_RIGHT")) {
			px0 -= Math.round(popupDotRadius/2); py0 += Math.round(popupDotRadius/2);	
		} else if (arrow.equals("BOTTOM_LEFT")) {
			px0 += Math.round(popupDotRadius/2); py0 -= Math.round(popupDotRadius/2);	
		} else if (arrow.equals("BOTTOM_RIGHT")) {
			px0 -= Math.round(popupDotRadius/2); py0 -= Math.round(popupDotRadius/2);	
		}
	   } else if ( ! Pack.removeFix("fix0311") ) {
		// Without a dot, any running dot animation is stopped unless fix0311 is removed.
		Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, namePopupObj, "stopDotAnim", null);
	   }
	   

		// The text object name mirrors the popup name, for example "popup_t1_text_ok100".
		Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, new String("popup_" + myName + "_text" + (showOK ? "_ok" : "") + myPopupH), "setText", s);
	   if ( Pack.removeFix("fix0319") ) {
			Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, namePopupObj, "setArrow", arrow);
	   }
		
	   // Switching to another popup hides the previous one; showing the same one again leaves
	   // visibility as it is.
	   if (!namePopupObj.equals(oldVisible)) {
			if (oldVisible != null) ppBase.setVisible(oldVisible, false);
			ppBase.setVisible(namePopupObj, true); // si je repasse sur mon popup precedent ... apas de probleme !
			oldVisible = namePopupObj; 
	   }
	   
	   // With an OK button the popup is registered on the parent page through setThiefEvent;
	   // otherwise that registration is cleared.
	   if (showOK) { pp.setThiefEvent(namePopupObj); } else { pp.setThiefEvent(null); }
	   ppBase.setX(namePopupObj, px0);
	   ppBase.setY(namePopupObj, py0, true); // toFront
	   
	   bigRepaint();
	   notifyRepaintListener();

	   return true;
    }
	public boolean setPopupText(String s) {
		// This targets the text object of the popup currently shown, or, when none is shown, the
		// text object without OK for the last recorded popup height.
		String prefix = myName + "_popup";
		// For example, oldVisible "t1_popup_ok100" gives suffix "_ok100", so the target is
		// "popup_t1_text_ok100".
		String suffix = (oldVisible != null && oldVisible.startsWith(prefix)) ? oldVisible.substring(prefix.length()) : ("" + last_popupH);
		Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, new String("popup_" + myName + "_text" + suffix), "setText", s);
        bigRepaint();
        notifyRepaintListener();
		return true;
	}
		
	public Point getAnchor() { return new Point(Integer.MAX_VALUE, Integer.MAX_VALUE); }
	
	public void destroy() {
		
	}
	
	 public void setPopupCartoon(String tag){
	// For an unfinished tutorial sheet with no js_cartoon parameter, or with feature0102 removed,
	// the tag is also shown as a tutorial message with default placement; the superclass always
	// handles it as well.
	if (isTutorialSheet && ! isTutorialSheetDone  && ( Pack.removeFix("feature0102") || getParameter("js_cartoon") == null || getParameter("js_cartoon").equals("")) ) {
	     setMessageForTutorialSheet(tag, -1, -1, -1, -1, -1, -1, "", false);
	}     
      super.setPopupCartoon(tag);
   }

		
	public void onEvent(int sTypeEvent){
		switch(sTypeEvent){
			// These event codes are re-sent to this object as a sendEvent message; every other
			// code goes to the superclass.
			case 11010: case 11011: case 11012: case 11013: case 11014: case 11015: case 11016: 
				rcptMessage(myPage, myMagic, myName, "sendEvent", new Integer(sTypeEvent), null); // globally
                            break;
			default: super.onEvent(sTypeEvent) ;
		}
	}
	
        /**
         * Focus is requested only through a PanelPage2 host; with any other host nothing happens.
         */
        public void requestFocus(){
            if(myApplet instanceof PanelPage2){
                ((PanelPage2)myApplet).requestFocus(this);
            }
        }
	
	/**
	 * After the superclass handling, a pending change is also reported to the applet when it
	 * listens for repaints.
	 */
	public void repaintMe(MediaObjectInterface mm){
		super.repaintMe(mm);
		if(modified){
			if(myApplet instanceof RepaintListener){
				((RepaintListener)myApplet).repaintMe(this);
			}
		}
	}

	public boolean hasContentChanged(){
            // Removing either feature0188 flag makes this always report no change.
            if(Pack.removeFix("feature0188") || Pack.removeFix("feature0188i") ){
                return false;
            }else{
                return hasContentChanged_();
            }
	}
}
