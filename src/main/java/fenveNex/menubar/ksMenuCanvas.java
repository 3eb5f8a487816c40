/*
 * Canvas that draws a BtMenu of buttons into an offscreen image and blits it shifted up by a
 * vertical scroll offset, forwarding mouse, key and focus events to the menu and to the owning
 * ksMenubar. build wires the listeners and must run before init; paint reruns init whenever the
 * width changes, which creates the buffer, reads the page and magic parameters, and sets initDone
 * to open event handling. ParseAttrMenu turns a comma-separated command string into buttons
 * through the subclass's CreateAttrMenu, flows them into rows and returns the total height. While
 * shared Pack memory holds an entry under "popupOpen_"+nameParent, the menu gets no mouse or key
 * input, and a press or Escape closes that popup instead.
 */
package fenveNex.menubar;

import fenveNex.Pack;
import fenveNex.jdk.FocusEvent;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

abstract public class ksMenuCanvas extends PanelApplet implements MouseMotionListener, MouseListener, KeyListener, FocusListener{
    protected ksMenubar theMenu;
    /**
     * Toggled by enable(boolean); when false, mouse move, press, release, drag and key input are
     * ignored, though a press or Escape can still close an open popup.
     */
    protected boolean receiveEvents=true;
    /**
     * Set only at the end of init, so no event reaches the menu before myPage, myMagic and
     * nameParent have been read.
     */
    protected boolean initDone=false;
    public String nameParent;

    public   Graphics offscreen;
    private Image im;

    private boolean hbarchanged = false;

    public BtMenu MenuBar;
    /**
     * W caches the width last laid out, and paint reinitialises when the real width differs; DY is
     * the scroll offset, subtracted when blitting and added to mouse y to get menu coordinates.
     */
    protected int W,DY;

    public ksMenuCanvas() {
        super();
    }
    public ksMenuCanvas(ksMenubar TheMenu) {
        super();
        build(TheMenu);
    }
    
    /**
     * Must run before the first paint, because paint, init and the event handlers all use theMenu
     * and MenuBar.
     */
    public void build(ksMenubar TheMenu) {
        theMenu=TheMenu;
		MenuBar = new BtMenu(TheMenu);
        W=0;
        addMouseListener(this);
        addMouseMotionListener(this);
        addKeyListener(this);
        addFocusListener(this);
    }
    public void init() {
       
	    initOffScreen();
        theMenu.changeScrollbar();
        setPanel(theMenu.getPanel());
        myMagic = theMenu.getParameter("magic");
        myPage = theMenu.getParameter("page");
		if(getPanelPageParent()!=null){
			nameParent = getPanelPageParent().getName();
		}
        initDone=true;
	}
	/**
	 * Drops all buttons by replacing MenuBar, and sets W to -1 so that the next paint sees a width
	 * mismatch and reruns init and startAgain.
	 */
	public void reStart() {
        MenuBar= new BtMenu(theMenu);
		W=-1;
		initOffScreen();
		theMenu.changeScrollbar();
	}

	/**
	 * The buffer is narrower than the canvas by theMenu.two_value; in flying-applet mode theMenu
	 * creates the image. If creation fails, offscreen becomes null and paint draws straight onto
	 * the screen graphics.
	 */
	public void initOffScreen() {
		try {
			if (isFlyingApplet) {
				im = theMenu.createImage(size().width-theMenu.two_value, size().height);
				offscreen = im.getGraphics();
			}else {
				im = this.createImage(size().width-theMenu.two_value, size().height);
				offscreen = im.getGraphics();
			}

			if (!theMenu.isJavaAntiAliasing) {
				return;
			}

			theMenu.antiAliasingGraphics( offscreen);
		}
		catch (Exception e) {
			offscreen=null;
			 ksMenubar.PrintlnDebug("COULD NOT CREATE DOUBLE BUFFERING FOR MENU!!!!");
		}
	}

	/**
	 * Called with the scrollbar value; it only re-blits the existing buffer at the new offset,
	 * without repainting the buttons.
	 */
	public void Move(int dy) {
		DY=dy;
		paintImage(getGraphics());
	}

	public void paint(Graphics g) {
		if(myName==null && !Pack.removeFix("fix0419"))
			theMenu.setNeedForceRepaint(true);

        ksMenubar.PrintlnDebug("trying to paint CanvasMenu.................... W="+W);
        // A resize changes the bar width, rebuilds the buffer at the new size and restarts the
        // owning menu before painting.
        if (size().width != W) {
            W=size().width;
            MenuBar.SetWBar(W);
            ksMenubar.PrintlnDebug("init!!");
            init();
			theMenu.startAgain();
            
        }
   		theMenu.changeScrollbar();

        // In flying-applet mode the buttons are drawn directly even when a buffer exists.
        if(offscreen!=null && !isFlyingApplet) {
            real_paint(offscreen);

			paintImage(g);
        }
        else {
            ksMenubar.PrintlnDebug("DOUBLE BUFFERING is not available for menu");
            // paint straight onto the given graphics
            real_paint(g);
        }
	}
	/**
	 * Clears the whole canvas to the menu background, skipping zero-size areas, then paints the
	 * bar inset by Border on both axes.
	 */
	protected void real_paint(Graphics g) {
		g.setColor(theMenu.bgColor);
        ksMenubar.PrintlnDebug("real_paint: size().width="+size().width+"  size().height="+size().height);
		if(size().width>0 && size().height>0)
		       g.fillRect(0, 0, size().width, size().height);
        MenuBar.X=theMenu.Border;
        MenuBar.Y=theMenu.Border;
        MenuBar.paint(g,true,true);
	}
	/**
	 * The border lines are drawn into the buffer just before it is blitted at -DY, so they scroll
	 * with the content; the right border sits 3 pixels in from the edge.
	 */
	public void paintImage(Graphics g) {

		if (im!=null && g!=null) {
			theMenu.repaintFlyingApplet(this,im,0, -DY,size().width-theMenu.two_value,size().height);

			offscreen.setColor(Color.black);
			if(theMenu.getParameter("drawBorderLeft")!=null && theMenu.getParameter("drawBorderLeft").equals("true"))
				offscreen.drawLine(0,0,0,size().height -1);

			if(theMenu.getParameter("drawBorderRight")!=null && theMenu.getParameter("drawBorderRight").equals("true"))
				offscreen.drawLine(size().width-3,0,size().width-3,size().height -1);

			g.drawImage(im, 0, -DY, this);
	    }
	    else {
            ksMenubar.PrintlnDebug("\t\tim==null in MenuCanvas!!");
	    }
	}

	/**
	 * AWT's default update clears the background before calling paint; overriding it and calling
	 * paint directly avoids that clear.
	 */
	public void update(Graphics g) {
        if(offscreen!=null)
            paint(g);
        else {
            ksMenubar.PrintlnDebug("DOUBLE BUFFERING is not available for menu");
            paint(g);
        }
	}

    /**
     * Clears the bar, then takes one command at a time from the front of the string; a command is
     * a name with an optional "(caption)" and optional "[jump]", and a caption or jump must be
     * followed directly by a comma. For "add_row(Add),del_row", the first pass calls
     * CreateAttrMenu("add_row","Add") and leaves "del_row", which is created without a caption as
     * the last command. A null or empty string adds nothing and returns 0.
     */
    public synchronized int ParseAttrMenu(String attrMenu,int width, int numberlines) {
        int W = width, rW = 0, H = 0, rH = 0;
        int first, last, df = 0;
        boolean noMoreCommands = false;
        Dimension d;
        ksMenubar.PrintlnDebug("CreateAttrMenu:  attrMenu="+attrMenu);
        MenuBar.Clear();
        if (attrMenu == null || attrMenu.equals(""))
            noMoreCommands = true;
        while (!noMoreCommands && attrMenu.length() > 0) {
            first = attrMenu.indexOf(',');
            df = attrMenu.indexOf('(');
            last = attrMenu.indexOf(')');
            int first_b=attrMenu.indexOf('[');
            int last_b=attrMenu.indexOf(']');
            // The else branch takes only a final command that ends in ")" and has no comma left,
            // such as "del_row(X)".
            if ((last >= first && first != -1) || last != attrMenu.length() - 1)// not a single trailing captioned command
            {
                if (first == -1) // "," not present, last command
                {
                    // With both a caption and a jump, the name ends at whichever of '(' or '['
                    // comes first.
                    if (first_b!= -1 && last_b!= -1 && df != -1 && last != -1)
                        d = CreateAttrMenuJump(attrMenu.substring(0, Math.min(df, first_b)), attrMenu.substring(df + 1, last),attrMenu.substring(first_b+1,last_b));
                    else if (first_b!= -1 && last_b!= -1)
                        d = CreateAttrMenuJump(attrMenu.substring(0, first_b), null,attrMenu.substring(first_b+1,last_b));
                    else
                        d = CreateAttrMenu(attrMenu, null);
                    noMoreCommands = true;
                }
                else if (df != -1 && last != -1 && last < first) // caption="("
                {
                    if (first_b!= -1 && last_b!= -1 &&last_b<first ) // caption="["
                    {
                        // When the caption precedes the jump, the rest of the string starts after
                        // "],"; otherwise it starts after "),".
                        if(df < first_b){
                            d = CreateAttrMenuJump(attrMenu.substring(0, df), attrMenu.substring(df + 1, last),attrMenu.substring(first_b+1,last_b));
                            attrMenu = attrMenu.substring(last_b + 2);
                        }else {
                            d = CreateAttrMenuJump(attrMenu.substring(0, first_b), attrMenu.substring(df+1, last),attrMenu.substring(first_b+1,last_b));
                            attrMenu = attrMenu.substring(last + 2);
                        }
                    } else {
                        d = CreateAttrMenu(attrMenu.substring(0, df),attrMenu.substring(df + 1, last));
                        attrMenu = attrMenu.substring(last + 2);
                    }
                }else if (first_b!= -1 && last_b!= -1 &&last_b<first ) // caption="["
                {
                    d = CreateAttrMenuJump(attrMenu.substring(0, first_b), null,attrMenu.substring(first_b+1,last_b));
                    attrMenu = attrMenu.substring(last_b + 2);
                } 
                else {
                    d = CreateAttrMenu(attrMenu.substring(0, first), null);
                    attrMenu = attrMenu.substring(first + 1);
                }


            } else // end of attrMenu, caption="("
            {
                d = CreateAttrMenu(attrMenu.substring(0, df), attrMenu.substring(df + 1, last));
                noMoreCommands = true;
            }
            // Row wrapping: with W=100, spacing 5 and two 60x20 buttons, the first sets rW=65 and
            // rH=20; the second would reach 125, so H becomes 20, the row restarts and the result
            // is 20+20=40.
            if (rW + d.width > W) {
                rW = 0;
                H += rH;
                rH = d.height;
            }

            if (rH < d.height)
                rH = d.height;
            rW += d.width + theMenu.CellSpacing;

        }
		if(!Pack.removeFix("fix0508"))
			repaint();
        return H + rH;
    }

    abstract protected Dimension CreateAttrMenu(String attrMenu, String menu2);

    /**
     * The jumper goes to whichever button MenuBar holds last, so this relies on CreateAttrMenu
     * having just appended the button.
     */
    protected Dimension CreateAttrMenuJump(String attrMenu, String menu2, String jump_menu2){
        ksMenubar.PrintlnDebug("CreateAttrMenuJump:  attrMenu="+attrMenu+"  caption="+menu2+"  menu2="+jump_menu2);
        Dimension d=CreateAttrMenu(attrMenu,menu2);
		this.MenuBar.GetLast().SetJumper(jump_menu2);
        return d;
    }

	/**
	 * Notifies the editor named by the editor_page and editor_name parameters, sending from this
	 * menu's page and name; the magic parameter is used on both sides.
	 */
	public void focusGained(FocusEvent e) {
		Pack.sendMessageNow(theMenu.getParameter("page"), theMenu.getParameter("magic"),
							theMenu.getParameter("name"),
							theMenu.getParameter("editor_page"), theMenu.getParameter("magic"),
							theMenu.getParameter("editor_name"),
							"focusIn", null);
    }
	/**
	 * Clears the button highlight in the buffer and re-blits it before sending "focusOut".
	 */
	public void focusLost(FocusEvent e) {
		MenuBar.LoseFocus( offscreen);
		paintImage(getGraphics());
		Pack.sendMessageNow(theMenu.getParameter("page"), theMenu.getParameter("magic"),
							theMenu.getParameter("name"),
							theMenu.getParameter("editor_page"), theMenu.getParameter("magic"),
							theMenu.getParameter("editor_name"),
							"focusOut", null);
    }
	public void mouseClicked(MouseEvent evt) { }
    public void mouseEntered(MouseEvent evt) { }
    public void mouseExited(MouseEvent evt) {
		 MenuBar.LoseFocus( offscreen);
		paintImage(getGraphics());
	}
    /**
     * The DY offset is added to y so that the mouse position matches the scrolled buffer.
     */
    public void mouseMoved(MouseEvent evt) {
		if(initDone && receiveEvents && Pack.getMemory(myPage,myMagic,"popupOpen_"+nameParent)==null){
			MenuBar.mouseMove( offscreen,evt.getX(),evt.getY()+DY);
			paintImage(getGraphics());
		}
	}
    /**
     * With a popup open, a press only closes it; otherwise the press goes to the menu, and if the
     * menu raised its Repaint flag, the flag is cleared and the scrollbar and full canvas are
     * refreshed.
     */
    public void mousePressed(MouseEvent evt){
			if ((initDone) && (Pack.getMemory(myPage,myMagic,"popupOpen_"+nameParent)!=null)){
				BtBase tempBT = (BtBase)Pack.getMemory(myPage,myMagic,"popupOpen_"+nameParent);
				tempBT.RemovePopupArrow();
				repaint();
			}else{
				if(initDone && evt!=null && receiveEvents && Pack.getMemory(myPage,myMagic,"popupOpen_"+nameParent)==null){
					MenuBar.mouseDown( offscreen,evt.getX(),evt.getY()+DY);
					paintImage(getGraphics());
                		
					if(MenuBar.Repaint){
						MenuBar.Repaint=false;
						theMenu.changeScrollbar();
						repaint();
					}
           		}
			}
	}
    /**
     * The message number returned by the bar's mouseUp is passed to the owning menu's MouseUp.
     */
    public void mouseReleased(MouseEvent  evt){
		if(initDone && receiveEvents && Pack.getMemory(myPage,myMagic,"popupOpen_"+nameParent)==null){
			int messNumber= MenuBar.mouseUp( offscreen,evt.getX(),evt.getY()+DY);
			paintImage(getGraphics());
			theMenu.MouseUp(messNumber);
		}
	}

	public void mouseDragged(MouseEvent  evt) {
		if(initDone && receiveEvents && Pack.getMemory(myPage,myMagic,"popupOpen_"+nameParent)==null){
			MenuBar.mouseDrag( offscreen,
				   evt.getX(),evt.getY()+DY);
						paintImage(getGraphics());
        	if(MenuBar.Repaint){
				MenuBar.Repaint=false;
				theMenu.changeScrollbar();
				repaint();
			}	
		}
	}

	 /**
	  * For example, a key with code 37 and no character reaches MouseUp as 10037, together with
	  * the key_message parameter.
	  */
	 public void keyPressed(KeyEvent  evt)
	 {
			// escape closes an open popup
			if ((initDone) && (evt.getKeyCode()==KeyEvent.VK_ESCAPE) && (Pack.getMemory(myPage,myMagic,"popupOpen_"+nameParent)!=null)){
				BtBase tempBT = (BtBase)Pack.getMemory(myPage,myMagic,"popupOpen_"+nameParent);
				tempBT.RemovePopupArrow();
				repaint();
				return;
			}
			
			if(initDone && receiveEvents && Pack.getMemory(myPage,myMagic,"popupOpen_"+nameParent)==null){
				if(evt.getKeyChar()=='\0') // no char: send key code offset by 10000
					theMenu.MouseUp(evt.getKeyCode()+10000,theMenu.getParameter("key_message"));
				else
					theMenu.MouseUp(evt.getKeyChar(), theMenu.getParameter("key_message"));
			}
		}
	public void keyTyped(KeyEvent  evt){
	}
	public void keyReleased(KeyEvent  evt){
	}


    /**
     * Also repaints, so the canvas is redrawn after the change.
     */
    public void enable(boolean enable){
		receiveEvents=enable;
		repaint();
	}
}
