/*
 * Base class for one item of a menubar: it holds the item's rectangle, highlight state and
 * caption, supplies mouse handlers that do nothing for subclasses to override, and draws raised or
 * sunken borders. A non-empty caption turns on a popup, whose settings are read from the menubar's
 * parameters. sendStart then sends two setTimer messages through Pack, naming showPopupText and
 * removePopupText with this item as argument, and sendStop sends stopTimer and takes the popup
 * down. DisplayPopup builds a SimplePopup on its first call and places it just below the item
 * inside the parent panel; later calls reinsert the same popup. RemovePopup takes it out, and the
 * flags MessageSend and PopupHere record the pending timer messages and the visible popup.
 */
package fenveNex.toolbar;

import fenveNex.Pack;
import fenveNex.panel.PanelApplet;
import fenveNex.toolkit.SimplePopup;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public class MenuItem {
	/* costanti per i colori */
	/* foreground, deselect,select, background, paleBorder, bandBianca, barraTestoPopup */
	public static Color		fgColor = Color.black, deColor = Color.gray,
				seColor = Color.blue, bgColor = Color.lightGray,
				bdColor = Color.black, wtColor = Color.white,
				brColor = new Color(178,158,123);

	protected Menubar menubar;			// parent Menubar
	/**
	 * Item rectangle in menubar coordinates; mouseIn tests against it and the popup position is
	 * derived from it.
	 */
	protected int _X, _Y, _W, _H;		// attuale

	protected boolean highlighted = false;

	/**
	 * When scale is set, initXYW sizes the item as scale times myDim divided by factorScale; when
	 * it is null the item is a myDim square.
	 */
	protected Dimension scale;
	protected int factorScale = 1;
	protected String caption;
	protected boolean useCaption = false;
	protected String arguments;
    
    protected int mouseX, mouseY;
    /**
     * True between DisplayPopup and RemovePopup; the subclasses do not call sendStart while it is
     * set.
     */
    protected boolean PopupHere = false;

	/**
	 * Defaults that initPopup replaces with menubar parameters of the same purpose when present.
	 */
	private String TIMER_NAME = "timer";
	private String TIMER_PAGE = "module";
	private String TIMER_DELAY = "500";
	private String TIMER_REMOVE = "5000";
	private String BACK_POPUP_COLOR = "#FFFFCC";
        /**
         * Set by sendStart and cleared by sendStop, so repeated moves inside the item send the
         * timer messages only once.
         */
        private boolean MessageSend = false;
    
    private PanelApplet PanelParent;
    private SimplePopup PanelPopup;
    private int PopupX, PopupY, PopupW, PopupH;
    
	public MenuItem() {
	}

    public MenuItem (Menubar mb) { this.menubar = mb; };

    public void setSize(int w, int h) {
        this._W = w;
        this._H = h;
    }

    public int getWidth() { return(_W); }
  
    /**
     * Example: scale 3x2, factorScale 2, myDim 20 gives width 3*20/2 = 30 and height 2*20/2 = 20;
     * multiplying before dividing keeps the integer result from truncating early.
     */
    public void initXYW(Graphics g, int _X, int _Y, int myDim) {
        this._X = _X;
        this._Y = _Y;
        if(scale == null) {
            setSize(myDim, myDim);
        } else {
            setSize(scale.width*myDim/factorScale, scale.height*myDim/factorScale);
        }
    }

	public void setHighlighted(boolean _hh) { highlighted = _hh; }
	public boolean isHighlighted() { return(highlighted); }

	/**
	 * Only a non-empty trimmed caption sets useCaption and reads the popup parameters; initPopup
	 * reads menubar, so the item must have been built with the Menubar constructor.
	 */
	public void setCaption(String _c) { 
		caption = _c.trim(); 
		if(caption==null || caption.equals("")) ;
		else {useCaption = true; initPopup();}
	}

	public void setArgs(String _a) { arguments = _a;}

	public Font myFont() { return(menubar.myFont); }

	public void paint(Graphics g) {
		drawInside(g);
	}

	/* metodo fondamentale: restituisce true se x,y appartengono al componente */
	public boolean mouseIn(int x, int y)
	{
		// Half-open ranges: x counts from _X up to but not including _X+_W, likewise for y, and
		// the point is inside only when both axes match.
		int sollecitati = 0;
		if(x>=_X && x<_X+_W) { sollecitati++; }
		if(y>=_Y && y<_Y+_H) { sollecitati++; }
		if(sollecitati == 2) return(true);
		else return(false);
	}

	public void drawInside(Graphics g) {}
	public boolean mousePressed(int x, int y) { return(false);}
	public boolean mouseReleased(int x, int y) { return(false);}
	public boolean mouseMoved(int x, int y) { return(false); }
	public boolean mouseDragged(int x, int y) { return(false); }
	public boolean mouseExited() { return(false); }
	public boolean updateFont(int style, int size, int italic, int bold, int underline, int strike, int align) { return(false); }

	// debug
	public String toString() {
	    String s = null;
	    s ="_X="+_X+",_Y= "+_Y;
	    s = s+",_W="+_W;
	    return(s);
	}
    
    // inizializza i parametri per il popup
    protected void initPopup ( ) {
        // Each lookup passes the current field value as the default, so an absent parameter keeps
        // it.
        TIMER_NAME = menubar.getParameter("menubar_timer_name",TIMER_NAME); // lo cerco prima di TUTTO
        TIMER_PAGE = menubar.getParameter("menubar_timer_page",TIMER_PAGE);
        TIMER_DELAY = menubar.getParameter("menubar_timer_delay",TIMER_DELAY);
        TIMER_REMOVE = menubar.getParameter("menubar_timer_remove",TIMER_REMOVE);
        BACK_POPUP_COLOR = menubar.getParameter("menubar_popupColor",BACK_POPUP_COLOR);
	// The popup is inserted as a flying applet into this panel, so the page parent must be a
	// PanelApplet or the cast throws.
	PanelParent = (PanelApplet)menubar.getPanelPageParent();	// devo tornare all'applet parametrizzata
    } // fine initPopup
        
    // - conto il tempo
    protected synchronized void sendStart ()
    {
	// Nothing to show without a caption, and a call while messages are still pending is ignored.
	if(!useCaption || MessageSend) return;

	// Clears any popup left from an earlier cycle before scheduling a new one.
	RemovePopup();

	MessageSend = true;
	MenuItem obj = this;
	// Arguments are the name showPopupText, TIMER_DELAY and this item.
	Vector v = new Vector(3); v.addElement("showPopupText"); v.addElement(TIMER_DELAY);
	v.addElement(obj);// insiemi di params: faccio 3 elementi
	Pack.sendMessage(menubar.myPage,menubar.myMagic,menubar.myNameBis,TIMER_PAGE,menubar.myMagic,TIMER_NAME,"setTimer",v);

        // A second setTimer names removePopupText with the TIMER_REMOVE value.
        v = new Vector(3); v.addElement("removePopupText"); v.addElement(TIMER_REMOVE);
        v.addElement(obj);
        Pack.sendMessage(menubar.myPage,menubar.myMagic,menubar.myNameBis,TIMER_PAGE,menubar.myMagic,TIMER_NAME,"setTimer",v);

    } // fine sendStart
    
    // - stoppo il timer
    protected synchronized void sendStop ()
    {
	// Acts only while messages from sendStart are outstanding.
	if(!MessageSend) return;

        MessageSend = false;
        // Only the showPopupText name is passed to stopTimer.
        String s = new String("showPopupText");
        Pack.sendMessage(menubar.myPage,menubar.myMagic,menubar.myNameBis,TIMER_PAGE,menubar.myMagic,TIMER_NAME,"stopTimer",s);
        RemovePopup();
    } // fine sendStop
        
    protected synchronized void DisplayPopup ()
    {
        // Any exception while building or inserting the popup is swallowed, so the popup simply
        // does not appear.
        try
        {
			// Built and measured once; its size and position are kept in PopupX, PopupY, PopupW
			// and PopupH for reinsertion.
			if(PanelPopup == null) // inizializza
			{
				PanelPopup = new SimplePopup();
				PanelPopup.setFlying(PanelParent);
				PanelPopup.setParameter("bgColor",BACK_POPUP_COLOR);
				PanelPopup.setParameter("text",caption);
				PanelPopup.init();
				Graphics g = PanelParent.getGraphics();
				PanelPopup.init(g);
				PopupW = PanelPopup.getW();
				PopupH = PanelPopup.getH();
				Point pt = menubar.getLocationInPanelPage();
				// Example: menubar at (100,50) in the page, item at _X 10, _Y 0, size 40x20: the
				// popup's corner is (100+10+20, 50+0+20+2) = (130,72), at the item's horizontal
				// centre and two pixels below it.
				PopupX = pt.x+_X+_W/2; PopupY = pt.y+_Y+_H+2;
				PanelParent.insertFlyingApplet(PanelPopup,PopupX,PopupY,PopupW,PopupH);
				if(Pack.removeFix("fix0220")) PanelPopup.start();
				PanelPopup.repaint();
			}
		// inserisce l'applet
			PanelParent.insertFlyingApplet(PanelPopup,PopupX,PopupY,PopupW,PopupH);
			PopupHere = true;
			if(Pack.removeFix("fix0220")) PanelPopup.start();
			PanelPopup.repaint();
        } catch (Exception xe)
        {
            // do nothing..
        }
    } // fine DisplayPopup
    
    protected synchronized void RemovePopup ()
    {
        // Does nothing until initPopup and the first DisplayPopup have set both references.
        if(PanelParent != null && PanelPopup != null) {
	    PanelParent.removeFlyingApplet(PanelPopup);
	    PopupHere = false;
	    PanelPopup.repaint();
        }
    }

 // tracciamenti grafici
 protected void drawRectOut(Graphics g,int _X, int _Y, int _W, int _H) {
            // Raised look: dark right and bottom edges with white top and left edges.
            g.setColor(menubar.enable ? fgColor : deColor);
            g.drawLine(_X+_W-1,_Y+1,_X+_W-1,_Y+_H-1);
            g.drawLine(_X+1,_Y+_H-1,_X+_W-1,_Y+_H-1);

            g.setColor(wtColor);
            g.drawLine(_X,_Y,_X,_Y+_H-1);
            g.drawLine(_X,_Y,_X+_W-1,_Y);
        }	

    /**
     * Sunken look, the mirror of drawRectOut: dark top and left edges with white right and bottom
     * edges.
     */
    protected void drawRectIn(Graphics g,int _X, int _Y, int _W, int _H) {
            g.setColor(menubar.enable ? fgColor : deColor);
            g.drawLine(_X,_Y,_X,_Y+_H-1);
            g.drawLine(_X,_Y,_X+_W-1,_Y);

            g.setColor(wtColor);
            g.drawLine(_X+_W-1,_Y+1,_X+_W-1,_Y+_H-1);
            g.drawLine(_X+1,_Y+_H-1,_X+_W-1,_Y+_H-1);
    }

}
