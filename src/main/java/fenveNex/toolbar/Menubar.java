package fenveNex.toolbar;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.MouseEvent;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPageInterface;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class draws a menubar at the top or the bottom of the panel.
 * Notice that some coordinates are absolutes and others are relative
 * to the position of this menubar in the panel
 * this situation existes because when created MenuItem are 
 * stored and saved when the menubar is moved thus it makes sense
 * to define coordinates relative to the menubar position.
 *
 */
public class Menubar  implements Messages{

  public  static final int TOP    =0;
  public  static final int BOTTOM =1;
  
  public  static final Color DEFAULT_FGCOLOR      =Color.black;
  public  static final Color DEFAULT_BGCOLOR      =new Color(204, 204, 204); // grey
  public  static final Color DEFAULT_BBGCOLOR     =Color.white;
  
  public  static final int DEFAULT_HEIGHT         =24;
  public  static final int DEFAULT_FONTSIZE       =12;
  public  static final String DEFAULT_FONTFACE    ="serif";
  public  static final int DEFAULT_MENUITEMMARGIN =2;
  public  static final boolean DEFAULT_ROUNDEND   =true;
  public  static final int DEFAULT_ENDPATERN =0;
  public  static final boolean DEFAULT_DRAWBORDER =true;
  public  static final boolean DEFAULT_LOOK_3D    =false;

  private PanelApplet panel;
  private int position;
  
  private int _X,_Y,_W,_H;  // geometry of the drawing
  private int font_size;
  private String font_face;
  protected Font myFont;
  private String content;  // description of the menu

  // menus
  private Vector menuItems;

  // visual aspect modifier
  private boolean roundEnd;
  private int endPatern;
  private boolean drawBorder;
  private boolean look_3D;

  private boolean  mousePressedIn=false;
  private boolean wasIn=false;
  protected boolean enable=true;          // disable menubar

  // color of the menubar
  private Color fgColor;
  private Color bgColor; // backgroung color for the menubar
  private Color bbgColor; // backgroung color for the front of the menubar
  
  private int menuItemWidth;
  private int menuItemMargin; // margin before and after

  private boolean menuPositioned=false;

  // for event
  protected String myPage;
  protected String myMagic;
  protected String myName;
  protected String myNameBis;
  protected String myCache;
  
  public Menubar(PanelApplet panel, int position, String content,
		 String page, String magic, String name, String cache)
  {
    this.position = position;
    this.panel    = panel;
    this.content  = content;

    // from the applet we retrieve the parameters if special parameters 
    // are defined, otherwise default ones.

    _H           =getParameter("menubarHeight",DEFAULT_HEIGHT);
    font_size    =getParameter("menubarFontSize",DEFAULT_FONTSIZE);
    font_face    =getParameter("menubarFontFace",DEFAULT_FONTFACE);
    fgColor      =getParameter("menubarFgColor",DEFAULT_FGCOLOR);
    bgColor      =getParameter("menubarBgColor",DEFAULT_BGCOLOR);
    bbgColor     =getParameter("menubarBBgColor",DEFAULT_BBGCOLOR);
    // Default is _H-4, e.g. 24 gives 20; it is not recomputed when setHeight changes _H later.
    menuItemWidth=getParameter("menubarItemWidth",_H-4); // slightly smaller than _H
    menuItemMargin=getParameter("menubarItemMargin",DEFAULT_MENUITEMMARGIN);
    roundEnd      =getParameter("menubarRoundEnd",DEFAULT_ROUNDEND);
    endPatern     =getParameter("menubarendPatern",DEFAULT_ENDPATERN);
    drawBorder=getParameter("menubarDrawBorder",DEFAULT_DRAWBORDER);
    look_3D       =getParameter("menubar3D",DEFAULT_LOOK_3D);
    

    // Messages
    this.myPage=page;
    this.myMagic=magic;
    this.myName=name;
    // The menubar registers under name+"_menubar", apart from its owner, while sendEvent still
    // addresses the owner's name.
    this.myNameBis=name+"_menubar";
    this.myCache=cache;
    Pack.setObject(this.myPage, this.myMagic, this.myNameBis,this.myCache,this);


    // Computation
    myFont=new Font(font_face,Font.PLAIN,font_size);    
    // initXY needs _H, so it runs after the parameters are read.
    this.initXY();
    this.initMenus();
  }

  //
  // --------  Applet parameters ---------
  //
  protected String getParameter(String n) {
    return panel.getParameter(n);
  }
  
  protected String getParameter(String n,String defaultParam) {
    return Parameters.getParameter(panel,n,defaultParam);
  }
  
  protected Color getParameter(String n,Color defaultParam) {
    return Parameters.getParameter(panel,n,defaultParam);
  }
  
  protected int getParameter(String n,int defaultParam) {
    return Parameters.getParameter(panel,n,defaultParam);
  }
  
  protected boolean getParameter(String n,boolean defaultParam) {
    return Parameters.getParameter(panel,n,defaultParam);
  }


  public PanelPageInterface getPanelPageParent() {
    return panel.getPanelPageParent();
  }

  public Point getLocationInPanelPage() {
    return panel.getLocationInPanelPage();
  }

  /**
   * content is a comma list of what(caption)(args), e.g. "bold,copy(Copy)"; unknown names are
   * dropped, and a null content leaves menuItems null.
   */
  public void  initMenus() {
    if (content==null) return;

    menuItems=new Vector();
    StringTokenizer stk = new StringTokenizer(content,",");
    while (stk.hasMoreTokens()) {
      MenuItem myItem=null;
      String token = stk.nextToken();
      StringTokenizer stk2 = new StringTokenizer(token,"()");
      String what = null;
      String caption =null;
      String arguments=null;
      if (stk2.hasMoreTokens()) what = stk2.nextToken();
      if (stk2.hasMoreTokens()) caption = stk2.nextToken();
      if (stk2.hasMoreTokens()) arguments = stk2.nextToken();

      // new style menubar
      if (what.equals("break")) myItem=new MenuBreak(this);
      if (what.equals("shortbreak")) myItem=new MenuShortBreak(this);
      if (what.equals("breakline")) myItem=new MenuBreakLine(this);
      if (what.equals("menuselection")) myItem=new MenuListSelection(this);
      if (what.equals("menuaction")) myItem=new MenuListAction(this);
      if (what.equals("copy")) myItem=new MenuCopy(this,3005);
      if (what.equals("cut")) myItem=new MenuCut(this,3004);
      if (what.equals("paste")) myItem=new MenuPaste(this,3006);
      // toggles buttons
      if (what.equals("bold")) myItem=new MenuBold(this,11001,11002);
      if (what.equals("italic")) myItem=new MenuItalic(this,11003,11004);
      if (what.equals("underline")) myItem=new MenuUnderline(this,11005,11006);
      if (what.equals("sup")) myItem=new MenuSup(this,11007,11008);
      if (what.equals("sub")) myItem=new MenuSub(this,11009,11008);
      // clear board and undo 
      if (what.equals("clear")) myItem=new MenuClear(this,3002);
      if (what.equals("undo")) myItem=new MenuUndo(this,3003);
      
      
      // common initialization
      if (myItem!=null && caption!=null) myItem.setCaption(caption); 
      if (myItem!=null && arguments!=null) myItem.setArgs(arguments); 
      
      if (myItem!=null)
	menuItems.addElement(myItem);
      
    }
    // Forces paint to lay the items out again, since that needs a Graphics.
    menuPositioned=false;
  }
  
  public void setMenuPosition(Graphics g) {
    // Width always comes from the panel here, replacing any width given to resize.
    _W=panel.size().width;
    if (menuItems==null) return;

    // order the menuitem horizontal zone
    int x=_X+menuItemMargin;
    // modify x according to the round ends
    if (roundEnd) x=x+_H/2;
    // modify x according to the 3D border
    if (look_3D) x=x+4;

    int len=menuItems.size();
    for (int i=0;i<len;i++) {
       MenuItem mit = (MenuItem)menuItems.elementAt(i);
       // Items are centred vertically: (24-20)/2 puts them 2 pixels below _Y.
       mit.initXYW(g,x,_Y+(_H-menuItemWidth)/2,menuItemWidth);
 
       // compute x dynamically
       x=x+mit.getWidth()+2*menuItemMargin;
    }
  }

  private void initXY() {
    _X=0;
    if (position==TOP) {         // top position
      _Y=0;
      return;
    }
    // Bottom placement depends on the panel height at call time; resize calls this again.
    _Y=panel.size().height-_H;  // bottom position
  }
  
  public void setHeight(int height) {
    _H=height;
    menuPositioned=false;
  }

  public void resize(int w,int height) {
    _W=w;
    initXY();
    menuPositioned=false;
  }

  public int getHeight() {
    return _H;
  }

  public void setColors(Color fg, Color bg) {
    fgColor=fg;
    bgColor=bg;
  }

  //
  // ------------------- PAGE MESSAGES  ---------------------
  //
  public boolean isBusy() {return false;} 

  public void rcptMessage(String sPage,String sMagic,String sName, 
			String message, Object object, Vector parameterVector ) {
    
    // A disabled menubar ignores all page messages; object must be a MenuItem, and a failing cast
    // is printed and swallowed.
    if (message==null || !enable) return;
    if (message.equals("showPopupText")) {
       try {
	 MenuItem mi=(MenuItem)object;
	 mi.DisplayPopup();
       } catch (Exception e) {e.printStackTrace();}
    }
    if (message.equals("removePopupText")) {
       try {
	 MenuItem mi=(MenuItem)object;
	 mi.RemovePopup();
       } catch (Exception e) {e.printStackTrace();}
    }
  }

  //
  // ---------------------- Drawing  ---------------------------
  //

  public void paint(Graphics g) {
    synchronized (g) { // Graphics is also sync obj
      if (!menuPositioned) {
	setMenuPosition(g);
	menuPositioned=true;
      }
      if (roundEnd) {

	// Pattern 0 rounds only the top corners: the full-width lower half squares the bottom ones.
	if (endPatern==0) {
	  g.setColor(bbgColor);
	  g.fillRect(_X,_Y,_W,_H);
	  g.setColor(bgColor);
	  g.fillRect(_X+_H/2,_Y,_W-_H,_H);
	  g.fillRect(_X,_Y+_H/2,_W,_H-_H/2);

	  // round oval
	  g.fillOval(_X,_Y,_H,_H);
	  g.fillOval(_X+_W-_H,_Y,_H,_H);
	}
	else {
	  g.setColor(bbgColor);
	  g.fillRect(_X,_Y,_W,_H);
	  g.setColor(bgColor);
	  g.fillRect(_X+_H/2,_Y,_W-_H,_H);
	  g.fillOval(_X,_Y,_H,_H);
	  g.fillOval(_X+_W-_H,_Y,_H,_H);
	}
      }// fin de roundEnd

      else {
	g.setColor(bgColor);
	g.fillRect(_X,_Y,_W,_H);
	if (look_3D) {
	  // Drawn as a white inner frame inside a two-pixel gray one, which is why item layout shifts
	  // x by 4 in 3D.
	  g.setColor(Color.white);
	  g.drawRect(_X+2,_Y+2,_W-4,_H-4);
	  g.setColor(Color.gray);
	  g.drawRect(_X,_Y,_W,_H);
	  g.drawRect(_X+1,_Y+1,_W-2,_H-2);
	}
      }// fin du plat
	
      if (drawBorder) {
	if (roundEnd) {
	  // Outline matches the fill: top line between the corners, full bottom line, sides from
	  // mid-height down and quarter arcs at the top corners.
	  if (endPatern==0) {
	    g.setColor(fgColor);
	    g.drawLine(_X+_H/2,_Y,_X+_W-_H/2,_Y);
	    g.drawLine(_X,_Y-1+_H,_X+_W,_Y-1+_H);
	    
	    g.drawLine(_X,_Y+_H/2-1,_X,_Y-1+_H);
	    g.drawLine(_X-1+_W,_Y+_H/2-1,_X-1+_W,_Y-1+_H);
	    
	    // round oval
	    g.drawArc(_X,_Y,_H,_H-1,90,90);
	    g.drawArc(_X-1+_W-_H,_Y,_H,_H-1,0,90);
	  }// fin du 1er terrrible
	  else {
	    g.setColor(fgColor);
	    g.drawLine(_X+_H/2,_Y,_X+_W-_H/2,_Y);
	    g.drawLine(_X+_H/2,_Y-1+_H,_X+_W-_H/2,_Y-1+_H);
	    // Half arcs close each end: 90..270 on the left, 270..90 on the right.
	    g.drawArc(_X,_Y,_H,_H-1,90,180);
	    g.drawArc(_X-1+_W-_H,_Y,_H,_H-1,270,180);
	  }// fin du deuxieme encore pire...
	} // fin de roundEnd

	else {
	  g.setColor(fgColor);
	  g.drawRect(_X,_Y,_W,_H);
	}// fin du border rectangulair
      }// fin de borderDraw


      // draw the components
      if (menuItems!=null) {
	int len=menuItems.size();
	for (int i=0;i<len;i++) 
	  ((MenuItem)menuItems.elementAt(i)).paint(g);
      }
    }// end of sync
  }


  // --------------------- Mouse  ---------------------

  /**
   * nouvelle notion, wasIn permet de facon simple de detecter
   * si une action sur le menu provoque, genere, l'elimination
   * d'un autre menu.
   */
  public boolean mouseIn(MouseEvent e) {
    return mouseIn(e.getX(),e.getY());
  }

  public boolean mouseIn(int x, int y) {
    // _X,_Y sont ok, x,y sont pris dans l'applet
    boolean rc=(x>=_X && x<_X+_W && y>=_Y && y<_Y+_H) || mousePressedIn;

    // special
    if (wasIn && !rc && menuItems!=null) {
      int len=menuItems.size();
      for (int i=0;i<len && !rc ;i++)
	if (((MenuItem)menuItems.elementAt(i)).mouseIn(x,y))
	  rc=true;
    }

    if (wasIn && !rc)
      mouseExited();

    // mouseIn has a side effect: every call updates wasIn, so the mouse handlers below all pass
    // through it.
    wasIn=rc;
    return rc;
  }
  
  public boolean mousePressed(MouseEvent e) {
    return mousePressed(e.getX(),e.getY());
  }

  public boolean mousePressed(int x, int y) {
    // _X,_Y sont ok, x,y sont pris dans l'applet
    if (!mouseIn(x,y))
      return false;
    
    // If we are here then we are in the menubar
    mousePressedIn=true;
    
    // A disabled or empty menubar still consumes the press and latches it.
    if (menuItems==null || !enable)
      return true;
    
    boolean somethingRedraw=false;
    int len=menuItems.size();
    // Every item sees the event, with no early stop; the panel repaints once if any item asked for
    // it.
    for (int i=0;i<len;i++) {
      if (((MenuItem)menuItems.elementAt(i)).mousePressed(x,y))
	somethingRedraw=true;
    }
    if (somethingRedraw)
      panel.repaint();

    return true;  // if we are here this is in the menu
  }

  public boolean mouseReleased(MouseEvent e) {
    return mouseReleased(e.getX(),e.getY());
  }

  /**
   * The press latch is cleared before the geometry test, so mouseIn judges the release point by
   * the bar and its items alone; a release outside still ends the press but is not handled here.
   */
  public boolean mouseReleased(int x, int y) {
    if (!mousePressedIn)
      return false;
    
    mousePressedIn=false;

    // released outside the menubar: not handled here
    if (!mouseIn(x,y))
      return false;
      
    if (menuItems==null || !enable)
      return true;
      
      
    boolean somethingRedraw=false;
    int len=menuItems.size();
    for (int i=0;i<len;i++) {
      if (((MenuItem)menuItems.elementAt(i)).mouseReleased(x,y))
	somethingRedraw=true;
    }
    if (somethingRedraw)
      panel.repaint();
    
    return true;
  }

  public boolean mouseMoved(MouseEvent e) {
    return mouseMoved(e.getX(),e.getY());
  }

  public boolean mouseMoved(int x, int y) {
    if (!mouseIn(x,y))
      return false;
    
    if (menuItems==null || !enable)
      return true;
    
    boolean somethingRedraw=false;
    int len=menuItems.size();
    for (int i=0;i<len;i++) {
      if (((MenuItem)menuItems.elementAt(i)).mouseMoved(x,y))
	somethingRedraw=true;
    }
    if (somethingRedraw)
      panel.repaint();
    
    return true;
  }

  public boolean mouseDragged(MouseEvent e) {
    return mouseDragged(e.getX(),e.getY());
  }
  
  public boolean mouseDragged(int x, int y) {
    if (!mousePressedIn)
      return false;
    
    // With mousePressedIn set, mouseIn returns true here, so dragging outside the bar still feeds
    // the items.
    if (!mouseIn(x,y))
      return false;
      
    // from this moment we are inside the form.
    if (menuItems==null || !enable)
      return true;
      
    boolean somethingRedraw=false;
    int len=menuItems.size();
    for (int i=0;i<len;i++) {
      if (((MenuItem)menuItems.elementAt(i)).mouseDragged(x,y))
	somethingRedraw=true;
    }
    if (somethingRedraw)
      panel.repaint();

    return true;
  }

  public void mouseExited() {
    if (menuItems==null || !enable)
      return;
    
    boolean somethingRedraw=false;
    int len=menuItems.size();
    for (int i=0;i<len;i++) {
      if (((MenuItem)menuItems.elementAt(i)).mouseExited())
	somethingRedraw=true;
    }

    if (somethingRedraw)
      panel.repaint();
  }


  //
  // ------------  Events management in MenuItems ------------
  //


  public void sendEvent(int id) {
    // Event ids travel boxed as Integer to the owner's name.
    Integer I=new Integer(id);
    sendEvent((Object)I);
  }

  
  public void sendEvent(Object o) {
    Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, myName, "sendEvent", o);
  }
  

  public void updateFont(int Otag,int Ostart,int Oend,
			 int Ntag,int Nstart,int Nend,
			 int Estart) {
    if (menuItems==null)
      return;

    // pass the font change on to every menu item
    boolean somethingRedraw=false;
    int len=menuItems.size();
    for (int i=0;i<len;i++) {
      if (((MenuItem)menuItems.elementAt(i)).updateFont(Otag,Ostart,Oend,Ntag,Nstart,Nend,Estart))
	somethingRedraw=true;
    }

  }
  

  public void setMyHandCursor() { setMyCursor(Frame.HAND_CURSOR); }
  public void setMyCursor(int value) { }

  public void setMyWaitCursor() { setMyCursor(Frame.WAIT_CURSOR); }
  public void resetMyCursor() { }

    
 
  /** 
   * tells the object to enable or disable itself
   * @param value boolean determining the result (true => enable false=> disable
   */  
  public void enable(boolean value) {
    enable=value;
  }
 

  /**
   * to facility debug
   */
  public String toString() {
    // Format is [index-item] per entry, empty when there are no items.
    if (menuItems==null) return "";
    StringBuffer destination=new StringBuffer();
    for (int i=0;i<menuItems.size();i++)
      destination.append("["+i+"-"+menuItems.elementAt(i)+"]");
    return destination.toString();
  }

}
