/*
 * Implements one button cell of a menubar: the constructor sizes the cell and its icon area from
 * the menu's cell width, height and padding and an aspect ratio. paint draws the background, an
 * optional arrow strip, highlight outlines and a title, then hands over to the subclass's
 * endPaint. The mouse handlers hit-test a main part (X to X+Wt) and an arrow part (X+Wt to X+W),
 * keep pressed and highlight flags, repaint and return action IDs. When the title carries popup
 * text, hovering sends setTimer messages through Pack to a timer component, and DisplayPopup later
 * floats an AnsEd over the parent panel. The endPaintString helpers draw labels whose font size is
 * fitted to the computed geometry.
 */
package fenveNex.menubar;

import fenveNex.Pack;
import fenveNex.Special;
import fenveNex.ansed.AnsEd;
import fenveNex.ansed.eqBase;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

/**
 * Subclasses draw the button face in endPaint, which paint calls last. Nothing in this class
 * assigns X and Y, so they must be set from outside before painting or hit-testing.
 */
public abstract class BtBase
{
	public abstract void endPaint(Graphics g);
	public void CalcHBar() {} 
	protected ksMenubar theMenu;
	/**
	 * Offset of the icon area inside the cell, chosen by the constructor so the icon is centred
	 * along the axis that has room to spare.
	 */
	protected int DX, DY;
	protected int 	X, Y, YBar;			
	/**
	 * W is the full cell width including any arrow strip, and Wt is the width of the main
	 * clickable part. Wt equals W until isArrow takes W_arrow off it.
	 */
	protected int      	W=80, Wt=W;
	protected int 	H=20;			
	protected int 		w, h;		// facultatif
	protected double          ratio;		// facultatif
	protected int ID=-1;
	protected String Name;
	public boolean isUp=true;
	protected boolean isUpLeft=true, isArrowUp=true;
	protected boolean isHighlighted=false, isHighlightedArrow=false;
	protected boolean isJumper=false;	
	protected String JumpTo;
	/**
	 * Derived in the constructor: HR is 3h/8, WR equals HR, LEN is W-2*DX and DS is LEN/3. The
	 * label helpers lay out their rectangles and text in units of WR and HR.
	 */
	protected int WR, HR, LEN, DS;	
	public static Color blackPen=Color.black;
	public static Color redColor=Color.red;
	public static Color blueColor=Color.blue;
	public static Color blackColor=Color.black;
	public static Color grayColor=Color.gray;
	public static Color blueColor1=new Color(128,128,255);
	public static Color blueColor2=new Color(92,92,255);
	public static Color redColor1=new Color(255,128,128);
	public static Color darkGreenColor=Color.green.darker();
	public static Color gray=Color.gray;
	public Color colorSelected=Color.blue;
	public Color colorInsideSelected=Color.white;
	public int topBorderSelected=1;
	public int leftBorderSelected=2;
	public static Color penSelection=Color.red;
	public static Color penEmpty=Color.blue;
	public static Color redPen=Color.red;
	public static Color bluePen=Color.blue;
	public static Color blackPenFct=Color.blue;
	public static Color colorTool=Color.red;
	/**
	 * At -1, endPaintString fits the label's font size automatically; any other value is used as a
	 * fixed point size.
	 */
	public int fixedIconTextSize=-1;
	/**
	 * When true, a press on the main part starts the menu's "redoAction" timer with this ID.
	 * Releasing, dragging off the cell and losing focus each stop it.
	 */
	public boolean repeatedAction=false;
	/**
	 * Defaults for the popup timers. The constructor replaces them with menu parameters only when
	 * the title carries a popup. A TIMER_REMOVE of "0" means no automatic removal is scheduled.
	 */
	protected String TIMER_NAME="timer";
	protected String TIMER_PAGE="module";
	protected String TIMER_DELAY="500";
	protected String TIMER_REMOVE="5000";
	protected String BACK_POPUP_COLOR="#FFFFCC";
	/**
	 * Set while show and remove timers are pending, so sendStart sends them only once per hover
	 * and sendStop only acts after a start.
	 */
	protected boolean MessageSend=false;
	protected String AnsedPopup;
	protected PanelApplet PanelParent;
	protected AnsEd PanelPopup;
	protected int PopupX, PopupY, PopupW, PopupH;
	protected static Color yellowColor=new Color(255,255,204);
	protected boolean isArrowPopup=false;
	protected static int W_arrow=13;


/**
 * The palette is public and static, so every button shares it and any code can reassign it; this
 * restores the default colours.
 */
public static void initColors(){
	blackPen=Color.black;
	redColor=Color.red;
    penSelection=Color.red;
    redPen=Color.red;
    colorTool=Color.red;
	blueColor=Color.blue;
	blackColor=Color.black;
	penEmpty=Color.blue;
	bluePen=Color.blue;
	blackPenFct=Color.blue;
	blueColor1=new Color(128,128,255);
	blueColor2=new Color(92,92,255);
	redColor1=new Color(255,128,128);
	darkGreenColor=Color.green.darker();
	gray=Color.gray;
	grayColor=Color.gray;
}


/**
 * The title is split into the visible Name and optional popup source before the geometry is worked
 * out, because the geometry only needs the icon height h and ratio.
 */
public BtBase(ksMenubar theMenu, String title, int ID, int h, double ratio)
{
	this.theMenu=theMenu;
	this.Name=new String(title);
	// Text before ANSED_TAG becomes Name. The rest, after the 9-character tag, goes through
	// Special.uncrypt and becomes the popup source. Timer settings are read from the menu only in
	// this case.
	if(title.indexOf("ANSED_TAG")!=-1) {
	  this.Name=new String(title.substring(0,title.indexOf("ANSED_TAG")));
	  this.AnsedPopup=title.substring(title.indexOf("ANSED_TAG")+9);
	  this.AnsedPopup=Special.uncrypt(this.AnsedPopup);
	  String st=this.theMenu.getParameter("timer_name"); if(st!=null)TIMER_NAME=st;
	  st=this.theMenu.getParameter("timer_page"); if(st!=null)TIMER_PAGE=st;
	  st=this.theMenu.getParameter("timer_delay"); if(st!=null)TIMER_DELAY=st;
	  st=this.theMenu.getParameter("timer_remove"); if(st!=null)TIMER_REMOVE=st;
	  st=this.theMenu.getParameter("popupColor"); if(st!=null)BACK_POPUP_COLOR=st;
	}
	this.ID=ID;
	this.ratio=ratio;
	this.h=h;
	w=(int)(this.h*ratio);
	// Both cell sizes fixed: the icon is fitted inside the padding at the given ratio. Example:
	// cell 100x50, padding 5, ratio 1.5. Since 100/50=2 exceeds 1.5, height limits it: h=40, w=60,
	// DX=20, DY=5. With titleIcons, h=28, w=42 and DX=29.
	if(this.theMenu.CellWidth!=-1 && this.theMenu.CellHeight!=-1) {
	  W=this.theMenu.CellWidth; H=this.theMenu.CellHeight;
	  if((double)this.theMenu.CellWidth/(double)this.theMenu.CellHeight>ratio) {
		this.h=H-2*this.theMenu.CellPadding; if(this.theMenu.titleIcons)this.h-=12;
		w=(int)(this.h*ratio);
		DX=(W-w)/2; DY=this.theMenu.CellPadding;
	  } else {
		// Width limits the icon here, so it spans the padded width and is centred vertically.
		w=W-2*this.theMenu.CellPadding; DX=this.theMenu.CellPadding;
		this.h=(int)(w/ratio); DY=(H-this.h)/2;
	  }
	} else {
	  // Only the width is fixed, so the cell height grows to fit the icon, the padding and 12
	  // extra pixels for a title.
	  if(this.theMenu.CellWidth!=-1) {
	    W=this.theMenu.CellWidth;
	    w=W-2*this.theMenu.CellPadding;
		this.h=(int)(w/ratio);
	    DX=this.theMenu.CellPadding; DY=this.theMenu.CellPadding;
	    H=(int)(w/ratio+2*this.theMenu.CellPadding); 
		if(this.theMenu.titleIcons)H+=12;
	  } else {
		// Only the height is fixed, so the cell width follows from the icon width plus padding.
		if(this.theMenu.CellHeight!=-1) {
		  H=this.theMenu.CellHeight;
		  this.h=H-2*this.theMenu.CellPadding; 
		  if(this.theMenu.titleIcons)this.h-=12;
		  w=(int)(this.h*ratio);
		  DX=this.theMenu.CellPadding; DY=this.theMenu.CellPadding;
		  W=(int)(this.h*ratio+2*this.theMenu.CellPadding); 
		} else {
		  // No cell size given: the h passed in (60 from the four-argument constructor) sets the
		  // whole cell.
		  H=this.h+2*this.theMenu.CellPadding;
		  if(this.theMenu.titleIcons)H+=12;
		  W=(int)(this.h*ratio+2*this.theMenu.CellPadding); 
		  DX=this.theMenu.CellPadding; DY=this.theMenu.CellPadding;
		}
	  }
	}
	Wt=W;
	// Example: h=40 and W=100 with DX=20 give HR=15, WR=15, LEN=60 and DS=20. Integer division
	// truncates, so h=60 gives HR=22.
	HR=3*this.h/8;
	WR=HR;
	LEN=W-2*DX;
	DS=LEN/3;
	setBtSelectedParam();
	fixedIconTextSize=Parameters.getParameter(this.theMenu,"fixedIconTextSize",fixedIconTextSize);
}

public BtBase(ksMenubar theMenu, String title, int ID, double ratio)
	{this(theMenu,title,ID,60,ratio);}

/**
 * A minimal button with no title or icon geometry. Name stays null, H keeps its default of 20, and
 * DX, DY, WR and HR stay 0.
 */
public BtBase(ksMenubar theMenu, int ID, int W)
{
	this.theMenu=theMenu;
	this.ID=ID;
	this.W=W;
	setBtSelectedParam();
}

/**
 * Each lookup passes the current value as the fallback, so a missing menu parameter leaves the
 * field's default in place.
 */
public void setBtSelectedParam(){
  colorSelected=Parameters.getParameter(theMenu,"btColorSelected",colorSelected);
  colorInsideSelected=Parameters.getParameter(theMenu,"btColorInsideSelected",colorInsideSelected);
  topBorderSelected=Parameters.getParameter(theMenu,"btTopBorderSelected",topBorderSelected);
  leftBorderSelected=Parameters.getParameter(theMenu,"btLeftBorderSelected",leftBorderSelected);
}

public int GetW(){return W;}
public int GetH(){return H;}

public void setRepeatedAction(boolean rep){
  repeatedAction=rep;
}

public void SetJumper(String Mot)	{isJumper=true; JumpTo=new String(Mot);} // Le style Jumper

/**
 * An ID of -1 draws nothing. Without force, a call that repeats the stored main and arrow states
 * is skipped; otherwise the new states are stored. With force, the stored states are redrawn
 * unchanged, as the highlight changes need. Drawing order is background, arrow strip, highlight
 * outlines, arrow glyph, title, then endPaint with ButtonFont.
 */
public void paint(Graphics g, boolean up, boolean arrowUp, boolean force)
{
	if(ID==-1) return;
	if(up==isUpLeft && arrowUp==isArrowUp && !force) return;
	if(!force) {
	  isUpLeft=up;
	  isArrowUp=arrowUp;
	  isUp=isUpLeft && isArrowUp;
	}
	g.setColor(theMenu.cellColor);
	fillBackButton(g,X,Y,Wt,H,isUpLeft); 
	if(isArrowPopup) {
	  g.fill3DRect(X+Wt,Y,W_arrow,H,isArrowUp); 
	  fillBackButton(g,X+Wt,Y,W_arrow,H,isArrowUp); 
	}
	g.setColor(Color.black);
	if(isHighlighted) drawBackButton(g,X+1,Y+1,Wt-3,H-3,true); 
	if(isHighlightedArrow) drawBackButton(g,X+Wt+1,Y+1,W_arrow-3,H-3,true); 
	if(isArrowPopup){
	  // Draws a small downward triangle, rows 5, 3 and 1 pixels wide, centred in the arrow strip.
	  int XArrow=X+Wt+W_arrow/2;
	  int YArrow=Y+(H-3)/2;
	  SetColor(g,blackPen);
	  g.drawLine(XArrow-2,YArrow,XArrow+2,YArrow);
	  g.drawLine(XArrow-1,YArrow+1,XArrow+1,YArrow+1);
	  g.drawLine(XArrow,YArrow+2,XArrow,YArrow+2);
	}
	if(theMenu.titleIcons) {
	  g.setFont(theMenu.IconFont);
      SetColor(g,blackPen);
	  int IW=g.getFontMetrics(theMenu.IconFont).stringWidth(Name);
	  // The title is centred over the main part, 5 pixels above the bottom, inside the 12 pixels
	  // the constructor reserves for it.
	  g.drawString(Name, X+(Wt-IW)/2, Y+H-5);
	}
	SetColor(g,Color.black);
    g.setFont(theMenu.ButtonFont);
	endPaint(g);
}

/**
 * In key-like mode this draws a rounded outline in a lighter (up) or darker (down) shade of the
 * current colour and then restores it. Otherwise it draws a plain 3D rectangle.
 */
public void drawBackButton(Graphics g,int x,int y,int w,int h,boolean up){
  if(this.theMenu.buttonKeyLike) {
	Color c=g.getColor();
	g.setColor(up?c.brighter():c.darker());
	g.drawRoundRect(x+1,y+1,w-3,h-3,diameterKey,diameterKey);
	g.setColor(c);
  } else {
	g.draw3DRect(x,y,w,h,up);
  }
}

/**
 * The rounded fill is darkened when pressed. It then gets two offset outlines, bright then dark
 * for up and swapped for down, to look raised or sunken. The caller's colour is restored at the
 * end.
 */
public void fillBackButton(Graphics g,int x,int y,int w,int h,boolean up){
  if(this.theMenu.buttonKeyLike) {
	Color c=g.getColor();
	Color cb=c.brighter();
	Color cd=c.darker();
	if(!up)g.setColor(cd);
	g.fillRoundRect(x+1,y+1,w-2,h-2,diameterKey,diameterKey);
	g.setColor(up?cb:cd);
	g.drawRoundRect(x+2,y+2,w-2,h-2,diameterKey,diameterKey);
	g.setColor(up?cd:cb);
	g.drawRoundRect(x,y,w-2,h-2,diameterKey,diameterKey);
	g.setColor(c);
  } else {
	g.fill3DRect(x,y,w,h,up);
  }
}

private static int diameterKey=8;

public void clikUp(Graphics g)
{
	paint(g,true,true,false);	
}

/**
 * Hovering anywhere in the full cell W starts the popup timers, and leaving stops them. The
 * highlight moves between the main and arrow parts. It repaints and returns true only when the
 * highlight changes. The bounds are strict, so the edge pixels count as outside.
 */
public boolean mouseMove(Graphics g, int x, int y)
{
  if(x>X && x<X+W && y>Y && y<Y+H) sendStart(x,y);
  else sendStop();
  if(x>X && x<X+Wt && y>Y && y<Y+H)
  	{ if(!isHighlighted) 
  		{isHighlighted=true; if(isHighlightedArrow) isHighlightedArrow=false; 
		  paint(g,true,true,true); return true;}} 
  else
  if(x>X+Wt && x<X+W && y>Y && y<Y+H)
  	{ if(!isHighlightedArrow) 
  		{isHighlightedArrow=true; if(isHighlighted) isHighlighted=false; 
		  paint(g,true,true,true); return true;}} 
  else if(isHighlighted || isHighlightedArrow) {isHighlighted=false; isHighlightedArrow=false; 
  											    paint(g,true,true,true); return true;} 
  return false;
}

/**
 * Cancels popup timers, any repeat timer and any highlight, so a button left by the pointer does
 * not stay lit.
 */
public void LoseFocus(Graphics g)
{
  sendStop();
  if(repeatedAction) theMenu.stopTimer("redoAction"); 
  if(isHighlighted || isHighlightedArrow) {isHighlighted=false; isHighlightedArrow=false; 
										   paint(g,true,true,true);} 
}

/**
 * A press on the main part paints it down and may start the repeat timer. A press on the arrow
 * part paints the arrow down. It records this button in Pack memory under "popupOpen_" plus the
 * parent's name, then calls DisplayPopupArrow, which is empty in this class. The main part does
 * the same only for ID 2593 and only while Pack.removeFix("feature0204b") returns false.
 */
public boolean mouseDown(Graphics g, int x, int y)
{
  sendStop();
  if(x>X && x<X+Wt && y>Y && y<Y+H) 
    {
      if(repeatedAction) theMenu.setTimer("redoAction",ID); 
	  paint(g,false,true,false); 
      if(!Pack.removeFix("feature0204b") && ID==2593){
        String pack; 
		// The key uses the canvas's nameParent when the menu sits in a canvas and the applet's
		// myName otherwise. RemovePopupArrow always builds it from myApplet.myName.
		if(theMenu.menuCanvas!=null) {pack="popupOpen_"+theMenu.menuCanvas.nameParent;	
		 					      Pack.setMemory(theMenu.myPage,theMenu.myMagic,pack,this);} 
		else {pack="popupOpen_"+theMenu.myApplet.myName;	
			   Pack.setMemory(theMenu.myPage,theMenu.myMagic,pack,this);} 
        DisplayPopupArrow(g);
      }
	  return true;
    }
  else
  if(x>X+Wt && x<X+W && y>Y && y<Y+H) 
    {
	  paint(g,true,false,false);
      String pack; 
      if(theMenu.menuCanvas!=null) {pack="popupOpen_"+theMenu.menuCanvas.nameParent;	
		 					    Pack.setMemory(theMenu.myPage,theMenu.myMagic,pack,this);} 
      else {pack="popupOpen_"+theMenu.myApplet.myName;	
		  Pack.setMemory(theMenu.myPage,theMenu.myMagic,pack,this);} 
      DisplayPopupArrow(g);
	  return true;
    }
  return false;
}

/**
 * While dragging, the pressed look follows the pointer between the two parts. Leaving the cell
 * paints both parts up, stops the repeat timer and returns false.
 */
public boolean mouseDrag(Graphics g, int x, int y)
{
  if(x>X && x<X+Wt && y>Y && y<Y+H) 
    {
	  paint(g,false,true,false); return true;
    }
  else
  if(x>X+Wt && x<X+W && y>Y && y<Y+H) 
    {
	  paint(g,true,false,false); return true;
    }
  else {paint(g,true,true,false); 
  		if(repeatedAction) theMenu.stopTimer("redoAction"); 
		return false;} 
  
}

/**
 * Returns ID for a release on the main part and -1 for the arrow part or outside. A jumper
 * restarts the menu at JumpTo and returns -ID instead, so ID 5 gives -5.
 */
public int mouseUp(Graphics g, int x, int y)
{
  if(repeatedAction) theMenu.stopTimer("redoAction"); 
  if(x>X && x<X+Wt && y>Y && y<Y+H) 
    {	
      if(isJumper) 
	      {             
			   	ksMenubar.PrintlnDebug("Jumping to:"+JumpTo);
				theMenu.startAgain(JumpTo);
			 	theMenu.repaint();
				return -ID;
		  } else 
		      {                        
		        paint(g,true,true,false);
		  	 	return ID;
		  	  }	
	 }
  else
  if(x>X+Wt && x<X+W && y>Y && y<Y+H) 
    {	
      paint(g,true,true,false);
	}
  return -1;
}

/**
 * A disabled menu greys every colour. The static yellowColor is matched by reference and turns
 * light gray, and any other colour turns gray.
 */
protected void SetColor(Graphics g, Color c)
{
	if(theMenu.isEnable) {g.setColor(c); return;}
	if(c==yellowColor) {g.setColor(Color.lightGray); return;}
	g.setColor(Color.gray);
}

protected void DarkColor(Graphics g, Color c)
{
	int r=c.getRed();
	int v=c.getGreen();
	int b=c.getBlue();
	g.setColor(new Color(r,v,b));
}

/**
 * Both timers are set on component TIMER_NAME in page TIMER_PAGE. Each message carries a command
 * named after the button, a delay string and this button, so the callback can reach DisplayPopup
 * or RemovePopup.
 */
private void sendStart(int x, int y)
{
  if(!MessageSend && AnsedPopup!=null) {
  	MessageSend=true;
	Vector V;
	BtBase bt=this;
	V=new Vector(3);
	V.addElement("showPopupText_"+Name); 
	V.addElement(TIMER_DELAY);
	V.addElement(bt); 
	Pack.sendMessage(theMenu.getParameter("page"),theMenu.getParameter("magic"),theMenu.myName,
			 	 	 TIMER_PAGE,theMenu.getParameter("magic"),TIMER_NAME,"setTimer",V);      
	if(!TIMER_REMOVE.equals("0")){
	  V=new Vector(3);
	  V.addElement("removePopupText_"+Name); 
	  V.addElement(TIMER_REMOVE);
	  V.addElement(bt); 
	  Pack.sendMessage(theMenu.getParameter("page"),theMenu.getParameter("magic"),theMenu.myName,
			 	 	 TIMER_PAGE,theMenu.getParameter("magic"),TIMER_NAME,"setTimer",V);      
	}
  }
}

/**
 * Cancels only the pending show timer, by its command name, and removes any popup already shown.
 */
private void sendStop()
{
  if(MessageSend) {
  	MessageSend=false;
	String s;
	s=new String("showPopupText_"+Name);
	Pack.sendMessage(theMenu.getParameter("page"),theMenu.getParameter("magic"),theMenu.myName,
		  	 	 TIMER_PAGE,theMenu.getParameter("magic"),TIMER_NAME,"stopTimer",s);    
    RemovePopup();
  }
}

/**
 * Builds the popup AnsEd lazily on first use and lays out its equation in a 1000x1000 area to get
 * its size. It places the popup below the button's centre, flips it above when it would pass the
 * menu's bottom less 5 pixels, pulls it left at the right edge and clamps X at 0. Later calls
 * reinsert the cached popup at the saved spot. Any exception, such as a failed cast of the parent
 * panel, is swallowed and nothing is shown.
 */
public void DisplayPopup()
{
    try{
	   if(PanelPopup==null) {
     	 PanelParent=(PanelApplet)theMenu.getPanelPageParent();
	 	 if(PanelParent==null) return;
   	 	 PanelPopup=new AnsEd();
   	 	 PanelPopup.setFlying(PanelParent);
   	 	 PanelPopup.setParameter("RECALL",AnsedPopup);
   	 	 PanelPopup.setParameter("NORESTART","true");
 	 	 PanelPopup.setParameter("BORDERVISIBLE","true");
 	 	 PanelPopup.setParameter("FILLBACK","true");
 	 	 PanelPopup.setParameter("BACKCOLOR",BACK_POPUP_COLOR);
   	 	 PanelPopup.setParameter("SIZEEQUA","12");
 	 	 PanelPopup.setParameter("marginX","2");
 	 	 PanelPopup.setParameter("marginY","2");
   	 	 PanelPopup.setParameter("name","flyingPopup_"+Name);
 	 	 PanelPopup.setParameter("form","Void");
  	 	 PanelPopup.setParameter("noCalcFontInInit","true");
   	 	 PanelPopup.init();
   	 	 eqBase theEqu=PanelPopup.theMakeEquation.GetEquation();
   	 	 Graphics g=PanelParent.getGraphics();
   	 	 PanelPopup.CalcFonts(g,PanelPopup.sizeEqua);
   	 	 PanelPopup.ChangeSize(g,0);
   	 	 PanelPopup.SetMode(g,0);
   	 	 theEqu.CalcDrawEquation(PanelPopup,g,1000,1000);
   	 	 Point location=theMenu.getLocationInPanelPage();
   	 	 // Example: location (10,20), X=100, Wt=80, Y=40, H=50 and PopupH=40 give PopupX=150 and
   	 	 // PopupY=112. With a menu height of 120, 152 exceeds 135, so PopupY becomes
   	 	 // 20+40-40-10=10.
   	 	 PopupX=location.x+X+Wt/2;
   	 	 PopupY=location.y+Y+H+2;
       	 PopupW=theEqu.getW()+8;
       	 PopupH=theEqu.getH()+8;
	 	 if(PopupY+PopupH>theMenu.size().height+location.y-5) PopupY=location.y+Y-PopupH-10;
	 	 if(PopupX+PopupW>theMenu.size().width+location.x-5) PopupX=theMenu.size().width+location.x-PopupW-5;
	 	 if(PopupX<0)PopupX=0;
       }  
	   PanelParent.insertFlyingApplet(PanelPopup,PopupX,PopupY,PopupW,PopupH);
       PanelPopup.myStart();
	   PanelPopup.repaint();
	}catch(Exception e){}
}

/**
 * Only detaches the popup; the AnsEd object is kept for the next DisplayPopup.
 */
public void RemovePopup()
{
  if(PanelParent!=null && PanelPopup!=null) {
    PanelParent.removeFlyingApplet(PanelPopup);
	PanelPopup.repaint();
  }
}

public void DisplayPopupArrow(Graphics g){}

/**
 * Acts only when the menu is a MediaMenubar. It clears the popupOpen key and repaints the button
 * up on that menu's offscreen graphics.
 */
public void RemovePopupArrow()
{
   if(theMenu instanceof MediaMenubar) {           
       String pack="popupOpen_"+theMenu.myApplet.myName;	
       Pack.removeMemory(theMenu.myPage,theMenu.myMagic,pack);
       paint(((MediaMenubar)theMenu).offGraphics,true,true,false);
   }     
}

/**
 * Each call takes another W_arrow (13 pixels) off the main part.
 */
public void isArrow(){
	isArrowPopup=true; Wt-=W_arrow;
}

/**
 * Fixed-font menus use endPaintString3. Otherwise the label sits between two WR x HR rectangles,
 * the left in the selection or gray colour and the right in penEmpty, and the font is restored at
 * the end.
 */
public void endPaintString(Graphics g,String Name)
{
	if(theMenu.fixed_font) {endPaintString3(g,Name); return;}
	if(theMenu.Drag) SetColor(g,penSelection);
		else SetColor(g,gray);
	Font fontInit=g.getFont();
	Font theFont=g.getFont();
	// The fixed size centres the text at X+DX+2*WR, with the rectangles 2 pixels to either side of
	// it.
	if(fixedIconTextSize!=-1){
	  int dyText=-1,dxGap=2;
	  g.setFont(new Font(theFont.getName(),theFont.getStyle(),fixedIconTextSize));
      int NomW=g.getFontMetrics().stringWidth(Name);
	  g.drawRect(X+DX+WR-NomW/2-dxGap-1,Y+DY+HR,WR,HR); 
      SetColor(g,penEmpty); 
      g.drawRect(X+DX+2*WR+NomW/2+dxGap,Y+DY+HR,WR,HR); 
      SetColor(g,blackPen);
      g.drawString(Name, X+DX+2*WR-NomW/2-1, Y+DY+2*HR+dyText);
	} else {
      g.drawRect(X+DX,Y+DY+HR,WR,HR); 
      SetColor(g,penEmpty); 
      g.drawRect(X+DX+3*WR,Y+DY+HR,WR,HR); 
      SetColor(g,blackPen);
      int NomW=g.getFontMetrics().stringWidth(Name);
      int s=fontInit.getSize();
      // Growing stops one step past the limit of 5*WR/3 (25 pixels when WR is 15), then shrinking
      // steps back. The result is the largest size from 2 to 36 that fits, or one of those bounds.
      while(NomW<=5*WR/3 && s<36) {s++; theFont=new Font(theFont.getName(),theFont.getStyle(),s); g.setFont(theFont); NomW=g.getFontMetrics().stringWidth(Name);}
      while(NomW>5*WR/3 && s>2) {s--; theFont=new Font(theFont.getName(),theFont.getStyle(),s); g.setFont(theFont); NomW=g.getFontMetrics().stringWidth(Name);}
      g.drawString(Name, X+DX+4*WR/3,Y+DY+2*HR);
	}
      g.setFont(fontInit);
}

/**
 * While dragging, a single selection rectangle follows the name, which is fitted to 2*WR.
 * Otherwise it draws like endPaintString. Returns the final name width, or 0 when the fixed font
 * is used.
 */
public int endPaintString2(Graphics g,String Name)
{
	if(theMenu.fixed_font) {endPaintString3(g,Name); return 0;}
	int NomW;
	if(theMenu.Drag) {
      SetColor(g,penSelection); 
      g.drawRect(X+DX+5*WR/2,Y+DY+HR,WR,HR); 
      SetColor(g,blackPen);
      Font fontInit=g.getFont();
      Font theFont=g.getFont();
      NomW=g.getFontMetrics().stringWidth(Name);
      int s=fontInit.getSize();
      while(NomW<=2*WR && s<36) {s++; theFont=new Font(theFont.getName(),theFont.getStyle(),s); g.setFont(theFont); NomW=g.getFontMetrics().stringWidth(Name);}
      while(NomW>2*WR && s>2) {s--; theFont=new Font(theFont.getName(),theFont.getStyle(),s); g.setFont(theFont); NomW=g.getFontMetrics().stringWidth(Name);}
      g.drawString(Name, X+DX+WR/2,Y+DY+2*HR);
      g.setFont(fontInit);
	} else {
      SetColor(g,gray);
      g.drawRect(X+DX,Y+DY+HR,WR,HR); 
      SetColor(g,penEmpty); 
      g.drawRect(X+DX+3*WR,Y+DY+HR,WR,HR); 
      SetColor(g,blackPen);
      Font fontInit=g.getFont();
      Font theFont=g.getFont();
      NomW=g.getFontMetrics().stringWidth(Name);
      int s=fontInit.getSize();
      while(NomW<=5*WR/3 && s<36) {s++; theFont=new Font(theFont.getName(),theFont.getStyle(),s); g.setFont(theFont); NomW=g.getFontMetrics().stringWidth(Name);}
      while(NomW>5*WR/3 && s>2) {s--; theFont=new Font(theFont.getName(),theFont.getStyle(),s); g.setFont(theFont); NomW=g.getFontMetrics().stringWidth(Name);}
      g.drawString(Name, X+DX+4*WR/3,Y+DY+2*HR);
      g.setFont(fontInit);
	}
	return NomW;
}

/**
 * The fixed font is never resized. Instead the rectangle and name group is centred in the icon
 * width w. Example dragging: w=60, WR=15, NomW=20 makes the group 37 wide, so the text starts at
 * X+DX+11 and the rectangle at X+DX+33.
 */
public void endPaintString3(Graphics g,String Name) {
  Font fontInit=g.getFont();
  g.setFont(theMenu.FixedFont);
  int NomW=g.getFontMetrics(theMenu.FixedFont).stringWidth(Name);
  if(theMenu.Drag) {
    int decalX=X+DX+(w-(NomW+2+WR))/2;
    int decalWR=X+DX+(w-(NomW+2+WR))/2+NomW+2;
    SetColor(g,penSelection); 
    g.drawRect(decalWR,Y+DY+HR,WR,HR); 
    SetColor(g,blackPen);
	g.drawString(Name, decalX, Y+DY+2*HR);
  } else {
    int decalW=X+DX+(w-(WR+2+NomW+2+WR))/2;
    int decalX=X+DX+(w-(WR+2+NomW+2+WR))/2+WR+4;
    int decalWR=X+DX+(w-(WR+2+NomW+2+WR))/2+WR+4+NomW+2;
    SetColor(g,gray);
    g.drawRect(decalW,Y+DY+HR,WR,HR); 
    SetColor(g,penEmpty); 
    g.drawRect(decalWR,Y+DY+HR,WR,HR); 
    SetColor(g,blackPen);
    g.drawString(Name, decalX, Y+DY+2*HR);
  }
  g.setFont(fontInit); 
}

public void endPaintStringTxt(Graphics g,String Name2)
	{endPaintStringTxt(g,Name2,0);}

public void endPaintStringTxt(Graphics g,String Name2, int sizeShift) 
	{endPaintStringTxtReturn(g,Name2,sizeShift);}

public int endPaintStringTxtReturn(Graphics g,String Name2, int sizeShift) 
	{return endPaintStringTxtReturn(g,Name2,sizeShift,false);}

/**
 * A null Name2 falls back to Name. The font only shrinks, down to 2, until the text fits W, and
 * sizeShift then takes that many more points off. The text is centred in the cell using font
 * height and ascent, and a button in a title-icon menu is raised 6 pixels. Returns the drawn
 * width.
 */
public int endPaintStringTxtReturn(Graphics g,String Name2, int sizeShift, boolean isButton) 
{
  String Name3=Name2; if(Name3==null) Name3=Name;
  Font fontInit=g.getFont();
  Font theFont=g.getFont();
  int NomW=g.getFontMetrics().stringWidth(Name3);
  int s=fontInit.getSize();
  while(NomW>W && s>2)
    {
      s--;
      theFont=new Font(theFont.getName(),theFont.getStyle(),s);
      g.setFont(theFont);
      NomW=g.getFontMetrics().stringWidth(Name3);
    }
  if(sizeShift!=0) {
    g.setFont(new Font(theFont.getName(),theFont.getStyle(),s-sizeShift));
    NomW=g.getFontMetrics().stringWidth(Name3);
  }
  int HF=g.getFontMetrics().getHeight();
  int HA=g.getFontMetrics().getAscent();
  g.drawString(Name3, X+W/2-NomW/2,Y+H/2-HF/2+HA+1+(isButton && theMenu.titleIcons?-6:0));
  g.setFont(fontInit);
  return NomW;
}

/**
 * One AnsEd is cached per button and rebuilt only when the RECALL text changes, so repaints reuse
 * the parsed equation.
 */
private AnsEd ansedForPaint;
private String ansedForPaintRECALL;

/**
 * The equation size comes from the menu's recall_SIZEEQUA parameter, defaulting to 16. Layout is
 * redone on every paint before drawing.
 */
public void endPaintAnsEd(Graphics g,String RECALL) 
{
  String SIZEEQUA=theMenu.getParameter("recall_SIZEEQUA"); if(SIZEEQUA==null) SIZEEQUA="16";
  if(ansedForPaint==null || ansedForPaintRECALL==null || !ansedForPaintRECALL.equals(RECALL)) {
    ansedForPaintRECALL=RECALL;
    AnsEd theAnsEd=new AnsEd();
    theAnsEd.setParameter("RECALL",RECALL);
    theAnsEd.setParameter("NORESTART","true");
    theAnsEd.setParameter("BORDERVISIBLE","false");
    theAnsEd.setParameter("FILLBACK","false");
    theAnsEd.setParameter("SIZEEQUA",SIZEEQUA);
    theAnsEd.setParameter("marginX","0");
    theAnsEd.setParameter("marginY","0");
    theAnsEd.setParameter("name","flgvmjhidrtd");
    theAnsEd.setParameter("form","Void");
    theAnsEd.setParameter("processlog","true");
    theAnsEd.setParameter("noCalcFontInInit","true");
    theAnsEd.setParameter("noSetObjectInInit","true");
    theAnsEd.init();
    theAnsEd.CalcFonts(g,theAnsEd.sizeEqua);
	ansedForPaint=theAnsEd;
  }
  eqBase theEqu=ansedForPaint.theMakeEquation.GetEquation();
  ansedForPaint.ChangeSize(g,0);
  ansedForPaint.SetMode(g,0);
  theEqu.CalcDrawEquation(ansedForPaint,g,1000,1000);
  SetColor(g,blackPen);
  // Centred horizontally on the cell, with the equation's baseline placed at Y+DY+2*HR.
  theEqu.DrawEquation(ansedForPaint,g,X+W/2-theEqu.getW()/2,Y+DY+2*HR-theEqu.getBL(),0,0);
}

// dashed line: dashes of length l1 separated by gaps of length l2
public void drawDotLine(Graphics g, int x1, int y1, int x2, int y2, int l1, int l2)
{
  // A line no longer than one dash plus one gap is drawn solid. Vertical lines are stepped along y
  // because their slope is undefined.
  int dist=getDist(x1,y1,x2,y2);
  if(dist<=l1+l2) {g.drawLine(x1,y1,x2,y2); return;} 
  if(x1==x2) {int t; if(y1>y2) {t=y1; y1=y2; y2=t;} 
     		boolean active=true; int d=0; int ys=0;
     		for(int i=y1;i<y2;i++) {if(d==0) ys=i; int yn=i+1; d=yn-ys;
     		                        if(active) {if(d>=l1 || yn==y2-1) {g.drawLine(x1,ys,x2,yn); d=0; active=false;}}
                                    else {if(d>=l2) {d=0; active=true;}} 
                                   }
     		return;
    	}
  // Endpoints are swapped so x increases, and y comes from y=a*x+b through both points. For
  // (0,0)-(10,5), a=0.5 and b=0. Dash and gap lengths are measured along the line with getDist,
  // and a dash still open at x2-1 is drawn to finish the line.
  if(x1>x2) {int t; t=x1; x1=x2; x2=t; t=y1; y1=y2; y2=t;} 
  double a=(double)(y2-y1)/(double)(x2-x1);
  double b=(double)(x2*y1-x1*y2)/(double)(x2-x1);
  boolean active=true; int d=0; int xs=0,ys=0;
  for(int i=x1;i<x2;i++) {
		   				  if(d==0){xs=i; ys=(int)(xs*a+b);}
		   				  int xn=i+1; int yn=(int)(xn*a+b);
		   				  d=getDist(xs,ys,xn,yn);
		  		   		  if(active) {if(d>=l1 || xn==x2-1) {g.drawLine(xs,ys,xn,yn); d=0; active=false;}}
                    	  else {if(d>=l2) {d=0; active=true;}} 
		  		  		 }
	}

/**
 * Euclidean distance truncated to an int, so (0,0)-(1,1) gives 1.
 */
public int getDist(int x1,int y1,int x2,int y2)
	{return (int)Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));}
}
