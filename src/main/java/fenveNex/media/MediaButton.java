package fenveNex.media;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPage2;
import fenveNex.parser.Parser;
import fenveNex.tools.AleksEvent;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Template for any kind of buttons
 * Handles: 
 * - mouse and keyboard events
 * - sleep/wakeUp state (that can be shown with differents color)
 * - change sleep/wakeUp state
 * - memberChanged() for group management
 */
public abstract class MediaButton extends PanelApplet implements MediaObjectInterface,
  Messages, MediaGroupMember {
    // -- MESSAGE FOR TOOLTIPS
  protected String TIMER_NAME = "timer";
  protected String TIMER_PAGE = "module";
  protected String TIMER_DELAY = "1000";
  protected String TIMER_REMOVE = "5000";
  protected String FIRST_REPEAT_MOUSE = "400", NEXT_REPEAT_MOUSE = "100",
    BACK_POPUP_COLOR = "#FFFFCC";
  protected String time = FIRST_REPEAT_MOUSE;
  /**
   * button's id
   */
  protected static int id_button;
  /**
   * Default Black color for foreground
   */
  protected static Color DefaultFgColor = Color.black;
  /**
   * Default White color for background
   */
  protected static Color DefaultBgColor = Color.white;
   /**
   * Default Grey color for background 3D
   */
  protected static Color DefaultBgColor3D = new Color(204, 204, 204);
  /**
   * Variable for debugging messages
   */
  public boolean debug = false;
   /**
   * Default button height
   */
  protected int DEFAULT_HEIGHT = 24;
  /**
   * Default button width
   */

  protected int DEFAULT_WIDTH = 32;
  /**
   * Unique default style
   */
  protected static int DEFAULT;
  /**
   * answerbox button style (3D button)
   */
  protected static int ANSWERBOX = 1;
  /**
   * Button style ( DEFAULT or ANSWERBOX)
   */
  protected int style = DEFAULT;
  /**
   * Button frame type
   */
  protected int typeFrame;
  /**
   * default frame (1pt)
   */
  protected static int FRAME_DEFAULT;
  /**
   * 3D frame
   */
  protected static int FRAME_3D = 1;
  /**
   * right and bottom frame
   */
  protected static int FRAME_RIGHT_BOTTOM = 2;
  /**
   * button with two frame colors
   */
  protected static int FRAME_2COLOR = 3;
  /**
   * button's width
   */
  protected int myWidth;
  /**
   * button's height
   */
  protected int myHeight;
  /**
   * button's ascent
   */
  protected int myAscent;
  /**
   * button's descent
   */
  protected int myDescent;
  /**
   * button's height without text height
   */
  protected int heightButton;
  /**
   * button's width without text width
   */
  protected int widthButton;
  /**
   * button's width without arrow popup width
   */
  protected int Wt;
  /**
   * TRUE when initialized
   */
  protected boolean init = false;
  /**
   * Button's name
   */
  protected String buttonName;
  /**
   * needs repaint if TRUE
   */
  public boolean modified = true;
  /**
   * Button in sleep state
   */
  protected boolean sleep = false;
  /**
   * Button in selected state
   */
  protected boolean selected = false;
  /**
   * mouse over button
   */
  protected boolean mouseOver = false;
  /**
   * mouse pressed on button
   */
  protected boolean mousePressed = false;
  /**
   * mouse was pressed on button
   */
  protected boolean mouseWasPressed = false;
  /**
   * mouse was pressed on arrow
   */
  protected boolean arrowWasPressed = false;
  /**
   * mouse over arrow popup
   */
  protected boolean mouseOverArrow = false;
  /**
   * arrow popup pressed
   */
  protected boolean mousePressedArrow = false;
  /**
   * Button's pressing style
   */
  protected int typePressedFrame;
  /**
   * no pressing style (default)
   */
  public static int PRESSED_FRAME_NONE =0;
  /**
   *  pressing style (frame has a dotted frame too)
   */
  public static int PRESSED_FRAME_DOTTED_IN = 1;
   /**
   *  pressing style (frame has a dotted frame to big too)
   */
  public static int PRESSED_FRAME_DOTTED_IN_BIG = 3;
  /**
   *  no pressing style (foreground is moved a little)
   */
  public static int PRESSED_NO_FRAME_MOVE_TEXT = 2;
  /**
   * button's background color
   */
  protected Color bgColor = DefaultBgColor;
  /**
   * button's foreground color
   */
  protected Color fgColor = DefaultFgColor;
  /**
   * button's frame color
   */
  protected Color frameColor = new Color(0x8E8E8E);
  /**
   * button's selected frame color
   */
  protected Color frameColorSelected = Color.black;
  /**
   * button's sleep frame color
   */
  protected Color frameColorSleep = new Color(0x8E8E8E);
  /**
  *  button's other frame color
  */
  protected Color frameColor2 = new Color(0x8E8E8E);
  /**
   *  button's other selected frame color
  */
  protected Color frameColorSelected2 = Color.black;
  /**
   * button's pressed background color
   */
  protected Color bgColorPressed = new Color(0x8E8E8E);
 /**
   * button's sleep foreground color
   */
  protected Color fgColorSleep = new Color(0x8E8E8E);
  /**
   * form's name
   */
  protected String form;
  /**
   * yellowColor color for answerbox
   */
  protected static Color yellowColor = new Color(0xFFFFCC);
  /**
   * button's page
   */
  protected PanelApplet myApplet;
  /**
   * has a pending message
   */
  protected boolean MessageSend = false;
  /**
   * button's tooltip message
   */
  protected String textTooltip;
  /**
   * has a title
   */
  protected boolean titleIcons = false;
  /**
   * button's title value
   */
  protected String textTitleIcons = "";
  /**
   * button's title width (in pixels)
   */
  protected int textTitleIconsWidth;
  /**
   * button's title height (in pixels)
   */
  protected int textTitleIconsHeight;
  /**
   * method executed when button is pressed
   */
  protected String action = "";
  /**
   * repeat method execution when button is pressed
   */
  protected boolean repeatedAction = false;
  /**
   * button is a popup button by arrow
   */
  protected boolean isArrowPopup = false;
  /**
   * width of the poup image
   */
  protected static int W_arrow = 13;
  /**
   * popup media shown by the arrow
   */
  protected MediaPopup mediaPopupArrow;
  /**
   * name of the popup media
   */
  protected String namePopupArrow;
  /**
   * true when popup is on
   */
  protected boolean popupArrowOn = false;
  /**
   * button's text font name
   */
  protected String fontFace = "SansSerif";
  /**
   * button's text font size
   */
  protected int fontSize = 12;
  /**
   * button's text font style
   */
  protected int fontStyle = 0;
  /**
   * button's text font style (name)
   */
  protected String fontStyleSt = "plain";
  /**
   * button's text font
   */
  protected Font fnt;
  /**
   * button's text font metrics
   */
  protected FontMetrics fntM;
  /**
   * submitted value
   */
  protected boolean submitted = false;
  /**
   * group's id
   */
  protected MediaGroup group;
  /**
   * editor page
   */
  protected String editorPage = "";
  /**
   * editor's name
   */
  protected String editorName = "";
  /**
  * button's id
  */
  protected int id = -2;
  // ============================================
  // Colors control

 static public  Color blackPen =Color.black ;    // Color when element can be selected
  static public  Color redColor;       // Color when element is selected (if they are second there)
  static public  Color blueColor;      // Color when fist element is selected
  static public  Color blackColor;   // Color when the element is visible but can't be selected
  static public  Color grayColor;// Color when the element is can't be visible
  static public  Color blueColor1;// Color for search results
  static public  Color blueColor2;// Color for search results
  static public  Color redColor1;// Color for selection differs of question
  static public  Color darkGreenColor;
  static public  Color gray;
  static public  Color penSelection;
  static public  Color penEmpty;
  static public  Color redPen;
  static public  Color bluePen;
  static public  Color blackPenFct;
  static public  Color colorTool;

  protected String typeParam="";
  /**
   * TRUE when warning button disabled
   */
  protected boolean isWarningDisable = false;
  /**
   * TRUE when mouseMoved() triggered after a warning
   */
  protected boolean mouseMovedAfterWarning = false;
  /**
   * warning text field
   */
  protected String warningTxt;
  protected boolean warningIFNoMouseExit = false;

	// ANTI-ALIASING
  boolean antiAliasing = true;

  protected boolean isJavaAntiAliasing = false;


  public void initData(Hashtable dataToLoad, PanelApplet applet) {
    myApplet = applet;
    addRepaintListener(this);
    // PAGE MANAGEMENT, add ids
    myCache = getParameter("cache");
    myMagic = getParameter("magic");
    myPage = getParameter("page");
    // Need to get form id before adding it
    form = getParameter("form");
    // Registering and subscribing use form, so it must be read first; the button then receives
    // submitURL, resetZ and dispose messages for its form.
    Pack.setObject( myPage, myMagic, myName, myCache, this);
    Pack.subscribe( myPage, myMagic, myName, "submitURL"+form);
    // update submitted when reset
    Pack.subscribe( myPage, myMagic, myName, "resetZ"+form);
    Pack.subscribe( myPage, myMagic, myName, "dispose");
    // ============================================

    buttonName = Parameters.getParameter(this, "buttonName", myName);
    initColors();

  	myHeight = Parameters.getParameter( this, "height", DEFAULT_HEIGHT);
  	myWidth = Parameters.getParameter( this, "width", DEFAULT_WIDTH);
  	heightButton=myHeight;
    widthButton=myWidth;
    // Wt starts equal to widthButton and is reset after the listParam overrides; isArrow() runs
    // after both, so its subtraction is kept.
    Wt= widthButton;
  	myAscent = myHeight / 2;
  	myDescent = myHeight / 2;
  	textTooltip=Text.getText().readHashtable("popuptext_"+buttonName.toLowerCase());
    action = Parameters.getParameter( this, "action", action);

    String st= Parameters.getParameter( this, "listParam","");
    createVectParam(st);
  	// With listParam "default", only height, width, action and the arrow flag are read; style,
  	// colors, font, group and id keep their field defaults.
  	if (!st.equals("default"))
	  {

	      heightButton = Parameters.getParameter( this, "height_button", myHeight);
	      // The camel-case name, when present, overrides the underscore one.
	      heightButton = Parameters.getParameter( this, "heightButton", heightButton);
	      widthButton = Parameters.getParameter( this, "width_button", myWidth);
	      widthButton = Parameters.getParameter( this, "widthButton", widthButton);
	      Wt=widthButton;
	      myAscent = Parameters.getParameter( this, "ascent", myHeight / 2);
	      myDescent = Parameters.getParameter( this, "descent", myHeight / 2);
	      textTooltip= Parameters.getParameter( this, "textTooltip" ,textTooltip);
	      textTitleIcons = Parameters.getParameter( this, "textTitleIcons", textTitleIcons);
	      titleIcons = textTitleIcons.length()>0;

	      if  (Parameters.getParameter( this, "state", "").equals("disabled"))
	      {
	        sleep = true;
	      }

	      repeatedAction = Parameters.getParameter( this, "repeatedAction", repeatedAction);

	      if (Parameters.getParameter( this, "answerbox", false))
	      {
	        style = ANSWERBOX;
	      }

          typePressedFrame =  Parameters.getParameter( this, "typePressedFrame", typePressedFrame);

          // When feature0026 is removed, typeFrame is not read from parameters, and a 3D look
          // comes only from answerbox or style3D.
          if (!Pack.removeFix("feature0026")) typeFrame = Parameters.getParameter( this, "typeFrame", typeFrame);
	      // Answerbox style always forces the 3D frame, whatever typeFrame said.
	      if (style == ANSWERBOX)
	      {
	        typeFrame = FRAME_3D;
	      }
	      // style3D defaults to true when the frame is already 3D, so a 3D frame also gets the 3D
	      // color defaults.
	      boolean defStyle3D = Pack.removeFix("feature0026")?false:typeFrame== FRAME_3D;
	      if (Parameters.getParameter( this, "style3D", defStyle3D))
	      {
	        typeFrame = FRAME_3D;
	  	    bgColor = Parameters.getParameter( this, "bgColor", DefaultBgColor3D);
	        fgColor = Parameters.getParameter( this, "fgColor", DefaultFgColor);
	        frameColor = Parameters.getParameter( this, "frameColor", bgColor);
            frameColorSelected = Parameters.getParameter( this, "frameColorSelected", Color.black);
	        frameColorSleep = Parameters.getParameter( this, "frameColorSleep", grayColor);
            bgColorPressed = Parameters.getParameter( this, "bgColorPressed", bgColor);
            fgColorSleep = Parameters.getParameter( this, "fgColorSleep", grayColor);
	      }
	      else
	      {
	        bgColor = Parameters.getParameter( this, "bgColor", DefaultBgColor);

	        fgColor = Parameters.getParameter( this, "fgColor", DefaultFgColor);
	        frameColor = Parameters.getParameter( this, "frameColor", grayColor);
	        frameColorSelected = Parameters.getParameter( this, "frameColorSelected", fgColor);
            frameColorSleep = Parameters.getParameter( this, "frameColorSleep", grayColor);
            // A right-bottom frame keeps its background when pressed; other flat frames turn gray
            // unless bgColorPressed is given.
            if (typeFrame == FRAME_RIGHT_BOTTOM) bgColorPressed=bgColor;
            else bgColorPressed=grayColor;
            bgColorPressed = Parameters.getParameter( this, "bgColorPressed", bgColorPressed);
            fgColorSleep = Parameters.getParameter( this, "fgColorSleep", grayColor);
	      }

	      // The second frame colors are read only for the two-color frame; by default they match
	      // the first ones.
	      if (typeFrame == FRAME_2COLOR)
	      {
	        frameColor2= Parameters.getParameter( this, "frameColor2", frameColor);
	        frameColorSelected2= Parameters.getParameter( this, "frameColorSelected2", frameColorSelected);
	      }

	      fontFace = Parameters.getParameter( this, "fontFace", fontFace);
	      fontSize = Parameters.getParameter( this, "fontSize", fontSize);
	      fontStyleSt = Parameters.getParameter( this, "fontStyle", fontStyleSt);
	      if ( fontStyleSt.toLowerCase().equals("bold")) fontStyle = Font.BOLD;
	      else if (fontStyleSt.toLowerCase().equals("italic")) fontStyle = Font.ITALIC;
	      else fontStyle = Font.PLAIN;

	      editorPage = Parameters.getParameter( this, "editor_page", "");
	      editorName = Parameters.getParameter( this, "editor_name", "");

          String groupName = Parameters.getParameter( this, "group", "");
	      if (!groupName.equals(""))
	      {
	        // The group is looked up by name in this page and applet, and the button joins it, so
	        // group changes come back through memberChanged.
	        group = MediaGroupFactory.getMediaGroup( groupName, myPage, myMagic, myCache, myApplet.myName);
	        group.addElement(this);
	      }

	      String idt =Parameters.getParameter( this, "idName", "");
	      // An answerbox sends the event id for its buttonName; an explicit idName wins because it
	      // is read afterwards.
	      if (style == ANSWERBOX)
	      {
	        id = AleksEvent.getEvent(buttonName);
	      }
	      if (idt.length()>0)
	      {
	        id = AleksEvent.getEvent(idt);
	      }
	  }
  	// Must follow the Wt assignments above, since isArrow() subtracts the arrow width from Wt.
  	if (Parameters.getParameter( this, "arrow", isArrowPopup)) isArrow();

    fnt = new Font(fontFace, fontStyle, fontSize);
    // createVectParam and emptyVectParam bracket the parameter reads that take listParam into
    // account.
    emptyVectParam();
    warningTxt = Parameters.getParameter(this, "warningIF", "");
    warningIFNoMouseExit = Parameters.getParameter(this, "warningIFNoMouseExit", warningIFNoMouseExit);

    // ANTI-ALIASING

	if ( (getParameter("antialiasing") != null) && getParameter("antialiasing").equals("false")) antiAliasing = false;
	else if (!Pack.removeFix("feature0145") && (getParameter("antialiasingStyle") != null) && getParameter("antialiasingStyle").equals("java")){
		isJavaAntiAliasing = true;
	}
	else antiAliasing = true;


  }

    public static void initColors(){
 blackPen =Color.black ;    // Color when element can be selected
  redColor=Color.red ;       // Color when element is selected (if they are second there)
  blueColor=Color.blue;      // Color when fist element is selected
  blackColor=Color.black ;   // Color when the element is visible but can't be selected
  grayColor= new Color(0x8E, 0x8E, 0x8E);// Color when the element is can't be visible
  blueColor1=new Color(128, 128, 255);// Color for search results
  blueColor2=new Color(92, 92, 255);// Color for search results
  redColor1=new Color(255, 128, 128);// Color for selection differs of question
  darkGreenColor=Color.green.darker();
  gray=Color.gray;
  penSelection=Color.red ;
  penEmpty=Color.blue;
  redPen=Color.red;
  bluePen=Color.blue;
  blackPenFct=penEmpty;
  colorTool=redPen;
    }

   public int getHeight() {
    return myHeight;
  }

  public int getWidth() {
    return myWidth;
  }

  public int getAscent() {
    return myAscent;
  }

  public int getDescent() {
    return myDescent;
  }

  private synchronized void _init(Graphics g) {
    if(isJavaAntiAliasing) antiAliasingGraphics(g);
    g.setFont(fnt);
    fntM = g.getFontMetrics();
    // Buttons only grow to fit heightButton and widthButton, never shrink. With height=24 and
    // heightButton=30, myHeight becomes 30.
    if (heightButton>myHeight) myHeight=heightButton;
    if (widthButton>myWidth) myWidth = widthButton;
    if (titleIcons)
	{
	  textTitleIconsWidth = fntM.stringWidth(textTitleIcons);
	  textTitleIconsHeight = 2 + fntM.getAscent() + fntM.getDescent();
	  // The title line is taken out of heightButton, so the title area plus the button area fill
	  // the old height. With heightButton 30 and a title 16 px high, heightButton becomes 14.
	  heightButton-=textTitleIconsHeight;
  	}
  }

  /**
  * to calculate size and position
  */
  public void validate(Graphics g) {
    if (! init) {
      _init(g);
      init = true;
    }
  }

  public void paint(Graphics g,boolean focus, boolean singleMediaEdit)
  {
  	drawAt(g, 0, 0, true);
  }


  public void drawAt(Graphics g, int x, int y, Component c, boolean focus, boolean singleMediaEdit)
  {
    drawAt(g, x, y, true);
  }

  public void draw(Graphics g, boolean isZoneRefresh)
  {
  	drawAt(g, 0, 0, isZoneRefresh);
  }


  public void drawAt(Graphics g, int x, int y, boolean isZoneRefresh)
  {
    if(isJavaAntiAliasing) antiAliasingGraphics(g);
  	// The button is centered in its area. With myWidth 40 and widthButton 32, xt is 4.
  	int xt=(myWidth-widthButton)/2;
	// The title height is taken out before centering, since the title is drawn under the button.
	int yt=(myHeight-heightButton-textTitleIconsHeight)/2;
	drawBackground(g, x+xt, y+yt );
  	drawInside(g, x+xt, y+yt );
  	drawFrame(g, x+xt, y+yt );
  	// The arrow is drawn right of the main part, at x + Wt.
  	if (isArrowPopup) drawInsideArrow( g, x + xt+Wt , y+yt);
    if (titleIcons) drawTitleText(g, x, y);
    // Cleared after a full draw; repaintAsked sets it again.
    modified = false;
  }

  protected void drawBackground(Graphics g, int x, int y )
  {
    if (mousePressed) g.setColor(bgColorPressed);
    else g.setColor(bgColor);
    // fill3DRect draws the full width Wt with a raised edge unless pressed; the flat fill is one
    // pixel smaller so the frame covers the last row and column.
    if (typeFrame == FRAME_3D) g.fill3DRect(x,y,Wt,heightButton+ textTitleIconsHeight,!mousePressed);
    else g.fillRect(x, y, Wt-1, heightButton+textTitleIconsHeight-1);
    if (isArrowPopup)
	{
      if (mousePressedArrow) g.setColor(bgColorPressed);
      else g.setColor(bgColor);
      if (typeFrame == FRAME_3D) g.fill3DRect(x+Wt,y,widthButton-Wt,heightButton+textTitleIconsHeight,!mousePressedArrow);
      else g.fillRect(x+Wt, y, widthButton-Wt-1, heightButton+textTitleIconsHeight-1);
    }
  }

  protected void drawFrame(Graphics g, int x, int y)
  {

    if (sleep ) g.setColor(frameColorSleep);
    else
    {
	  if (mouseOver)
	  {
	  	g.setColor(frameColorSelected);
	  }
	  else g.setColor(frameColor);
    }
    if (typeFrame == FRAME_3D)
    {
      g.drawRect(x+1,y+1,Wt-3,heightButton+textTitleIconsHeight-3);
    }
    else if (typeFrame == FRAME_RIGHT_BOTTOM)
    {
      // The right-bottom frame skips the title area and draws only the bottom and right edges of
      // the button part.
      g.drawLine(x+Wt-1, y, x+Wt-1,y+heightButton-1);
      g.drawLine(x, y+heightButton-1, x+Wt-1,y+heightButton-1);
    }
    else if (typeFrame == FRAME_2COLOR)
    {
     // When hovered, the two-color frame draws an outer rectangle plus an inner right-bottom edge
     // in the second color; otherwise it draws an outer right-bottom edge plus an inner rectangle
     // in the second color.
     if (mouseOver)
     {
     	g.drawRect(x,y ,Wt-1,heightButton+textTitleIconsHeight-1);
	    g.setColor(frameColorSelected2);
	    g.drawLine(x+Wt-2, y+1, x+Wt-2,y+heightButton-2);
	    g.drawLine(x+1, y+heightButton-2, x+Wt-2,y+heightButton-2);
     }
     else
	 {
	    g.drawLine(x+Wt-1, y, x+Wt-1,y+heightButton-1);
	    g.drawLine(x, y+heightButton-1, x+Wt-1,y+heightButton-1);
	    g.setColor(frameColor2);
 	  	g.drawRect(x+1,y+1, Wt-3,heightButton+textTitleIconsHeight-3);
     }
    }
    else
    {
      g.drawRect(x,y ,Wt-1,heightButton+textTitleIconsHeight-1);
    }

    if (isArrowPopup)
	{
      if (mouseOverArrow) g.setColor(frameColorSelected);
      else g.setColor(frameColor);
      if (typeFrame == FRAME_3D) g.drawRect(x+Wt+1,y+1,widthButton-Wt-3,heightButton+textTitleIconsHeight-3);
      else g.drawRect(x+Wt,y,widthButton-Wt-1,heightButton+textTitleIconsHeight-1);
    }
  }

  protected abstract void drawInside(Graphics g, int x, int y );


  protected void drawInsideArrow( Graphics g, int x, int y ){

    // The arrow is a 5-pixel-wide downward triangle, 3 rows high, centered in the arrow column and
    // the button height.
    int xt = x + W_arrow/2;
    int yt = y + (heightButton - 3)/2;
    if (sleep) {
      g.setColor( fgColorSleep);
    }
    else {
      g.setColor( fgColor);
    }
    g.drawLine( xt - 2, yt, xt + 2, yt);
    g.drawLine( xt - 1, yt + 1, xt + 1, yt + 1);
    g.drawLine( xt, yt + 2, xt, yt + 2);
  }

  protected void drawTitleText(Graphics g, int x, int y)
  {
    if (sleep) {
      g.setColor( fgColorSleep);
    }
    else {
      g.setColor( fgColor);
    }
	g.setFont( fnt);
   // The title baseline sits one pixel under the button part and is centered over the full
   // myWidth.
   g.drawString( textTitleIcons, x + (myWidth - textTitleIconsWidth)/2, y+heightButton+ fntM.getAscent()+1);
  }

  protected void DisplayPopupArrow(){

    // An existing popup with this name is reused; one is made only the first time.
    mediaPopupArrow = (MediaPopup)Pack.getObject( myPage, myMagic, namePopupArrow);

    if (mediaPopupArrow == null)
    {
      Hashtable hashtable = new Hashtable(4);
      hashtable.put( "nameinstance", namePopupArrow);
      hashtable.put("noTitle","true");
      hashtable.put("back_type","frame");
      hashtable.put("bgColor","#ffffff");
      // Create the popup media
      mediaPopupArrow = (MediaPopup)MediaObjectFactory.getMediaObject( "media.MediaPopup", hashtable, myApplet);
      mediaPopupArrow.setParameter("noTitle", "true");
    }

    Hashtable hashtable = new Hashtable(5);
    hashtable.put( "name", namePopupArrow);
    hashtable.put( "mediaPopup", mediaPopupArrow);
    hashtable.put( "x", new Integer(0));
    // The popup opens just under the button (y = myHeight) and calls removeArrowPopup() on click.
    hashtable.put( "y", new Integer(myHeight));
    hashtable.put("doActionOnClick",myPage + "." + myName +".removeArrowPopup()");

    popupArrowOn = true;
    Pack.sendMessage( myPage, myMagic, myName, myPage, myMagic, myApplet.myName, "putFront", hashtable);

  }

    /**
     * remove arrow popup when it is on
     */
  public void RemovePopupArrow(){
  if ( popupArrowOn)
    {
      popupArrowOn = false;
      mouseOverArrow = false;
      mousePressedArrow= false;
      // "off_" + the name is sent only when the popup has not already ended, so a closed popup is
      // not closed again.
      if(!mediaPopupArrow.popupEnd) Pack.sendMessageNow(  myPage, myMagic, myName+"_popup", myPage, myMagic, myApplet.myName, "putFront", "off_"+myName);
      notifyRepaintListener();
    }
  }

    /**
    * initialize data to create an arrow popup associated to the button
    */
  public void isArrow()
  {
    isArrowPopup = true;
    namePopupArrow =  myName +"_popup";
    // The arrow takes W_arrow (13) pixels from the right of the clickable width. With widthButton
    // 32, Wt becomes 19 and the arrow covers x 19..31.
    Wt-=W_arrow;
  }

  public void onEvent(int id_pointer )
  {
  }

  protected void looseAll()
  {
  	mouseOver = false;
	mouseOverArrow = false;
	mousePressed = false;
	mousePressedArrow = false;
	sendStop();
  }

   /**
    * called when the cursor lost the object
    */
  public boolean lostCursor()
  {
    looseAll();

    mouseWasPressed = false;
    arrowWasPressed = false;
    notifyRepaintListener();
    return true;
  }

   /**
    * called when the cursor gains the object
    */
  public boolean gainedCursor()
  {
  	sendStop();
    mouseOver = true;
    return true;
  }

    /**
    * to check if media is resizable
    */
  public boolean isResizable()
  {
    return true;
  }


    /**
    * to resize media
    */
  public void resize(int width, int height)
  {
    myWidth = width;
    myHeight = height;
    // Puts back the title height that _init took out, because init=false makes _init run again and
    // subtract it once more; without this the button would shrink on every resize.
    heightButton+=textTitleIconsHeight; // set to the old value
  	// Fonts and sizes are worked out again on the next validate(Graphics).
  	init = false;
    notifyRepaintListener();
  }

   /**
   *
   * set modified state when a repaintEvent occurs
  */
  public void repaintAsked( RepaintEvent event)
  {
    modified = true;
  }

  public void repaintMe(MediaObjectInterface iSender) {
  }


  public String getText( ) {
    String ligne = new String();

    // COMPLETE CONTRUCTION OF TEXT
    ligne = "<object name="+getMediaFamily()+" "+getParameterTableToMediaString()+ " width=" +myWidth+ " height="+myHeight+">";
    ligne += "</object>";

    return ligne;
  }

    /**
    * modified state update by user editing
    */
  public void setModified(boolean modifValue) {
    modified = modifValue;
  }

    /**
    * To check if media has been modified by users
    */
  public boolean isModified()
  {
    return modified;
  }

    /**
   * repaints when initialized
   */
  public void keyTyped(KeyEvent event)
  {
        if (init)
        {
	        notifyRepaintListener();
        }
  }

  /**
   * Enter key executes the default action of the button when the mouse is over it,
   * Escape removes the arrow popup
   */
  public void keyPressed(KeyEvent event)
  {
  	if (init && !sleep)
  	{
      // Escape closes an open popup and skips the Enter handling. Key codes 27 and 10 are Escape
      // and Enter.
      if ( popupArrowOn && (event.getKeyCode()==KeyEvent.VK_ESCAPE) )   //ESC
      {
        RemovePopupArrow();
        notifyRepaintListener();
        return;
      }
      // Enter runs the action only when the cursor is over the main part, not the arrow.
      if ((event.getKeyCode()==KeyEvent.VK_ENTER) && mouseOver) //ENTER
      {
        doAction();
      }
      notifyRepaintListener();
    }
  }

   /**
   * repaints when initialized
   */
  public void keyReleased(KeyEvent event)
  {
	  if (init)
	  {
	    notifyRepaintListener();
	  }
  }


  public void mouseEntered(MouseEvent event)
  {
   	// While the popup is open or the button sleeps, hover and press states do not change.
   	if (init && !popupArrowOn && !sleep)
  	{


      // Entering stops the repeat timer, so a repeat started earlier does not go on once the
      // cursor comes back.
      if (repeatedAction) stopTimer( "redoAction");



      sendStop();
      int xt=event.getX()  ;
      int yt=event.getY();
      // Coming back over the arrow shows it as hovered only if the press did not start on the main
      // part, so one drag never lights both halves.
      if (isArrowPopup && (xt>=Wt)){
        if (!mouseWasPressed){
          mouseOverArrow = true;
          mousePressedArrow = arrowWasPressed;
        }
      }
      else {
        // Same rule for the main part: a drag that began on the arrow does not light the main
        // part.
        if (! arrowWasPressed){
          mouseOver = true;
          mousePressed = mouseWasPressed;
        }
      }
      notifyRepaintListener();
    }

  }

   /**
   * mouse exit is reinitialized
   */
  public void mouseExited(MouseEvent event)
  {
    // Re-enables a button disabled by a warning once the mouse has moved and then left, unless
    // warningIFNoMouseExit is set or feature0131 is removed.
    if (! Pack.removeFix("feature0131") ){
      if ( ! warningIFNoMouseExit && isWarningDisable && ! isEnabled()
           && mouseMovedAfterWarning){
        isWarningDisable = false;
        mouseMovedAfterWarning = false;
        enable( true);
        notifyRepaintListener();
      }
    }
    if (init && !popupArrowOn && !sleep)
  	{
  	  if (repeatedAction) stopTimer( "redoAction");

      looseAll();
      notifyRepaintListener();
    }
  }


    /**
   * detects if mouse is pressed and if pos is over the button
   */
  public void mousePressed(MouseEvent event)
  {
    if (init && !sleep)
    {
	    // A press while the popup is open only closes it; it does not press the button.
	    if (popupArrowOn )
        {
        RemovePopupArrow();
        notifyRepaintListener();


        return;
        }
      // The first repeat comes after FIRST_REPEAT_MOUSE (400 ms); each redoAction then shortens
      // the delay to NEXT_REPEAT_MOUSE (100 ms), and stopTimer restores 400.
      if (repeatedAction) {

        setTimer( "redoAction");
      }

      sendStop();
      int xt=event.getX()  ;

      if (isArrowPopup && (xt>=Wt)){
        mousePressedArrow = true;
        arrowWasPressed = true;
      }
      else {
        mousePressed = true;
        mouseWasPressed = true;
      }
      notifyRepaintListener();
    }

  }

   /**
   * Receives mouse release event.If pos is over the button the do action
   */
  public void mouseReleased(MouseEvent event)
  {
    if (init && !sleep && !popupArrowOn)
    {
      if (repeatedAction) {
        stopTimer( "redoAction");
      }

      sendStop();

      int xt=event.getX();
      int yt=event.getY();
      // The "was pressed" flags last only for one press-release cycle; they let mouseEntered and
      // mouseDragged restore the pressed look when the cursor returns during a drag.
      mouseWasPressed = false;
      arrowWasPressed = false;
      // Release counts only inside the main part (x < Wt); a release over the arrow falls in this
      // branch too, and opens the popup only when the press began on the arrow.
      if((xt<0) || (yt<0) || (xt>=Wt) || (yt>myHeight))
      {
        // The popup opens on release, not on press, and only if the pressed state survived
        // dragging; mouseDragged clears mousePressedArrow when the cursor leaves the button.
        if (isArrowPopup && mousePressedArrow && (xt>=Wt) && !popupArrowOn)
        {
          mousePressed = false;
          mousePressedArrow = false;
          mouseOverArrow = false;
          DisplayPopupArrow();
        }
      }
      else if (mousePressed)
      {
        mousePressed = false;
        mousePressedArrow= false;
        doAction();
      }
      // Both pressed flags are cleared on every path, so no pressed look remains after a release.
      mousePressedArrow = false;
      mousePressed = false;
      notifyRepaintListener();
    }
  }

  /**
   * Do action if action is defined. Otherwise, if an id is set, the event is sent
   */
  protected void doAction()
  {
    if (init && !sleep)
    {
      // submitted is read and cleared by the next submitURL request, so only a button pressed
      // since then sends its value.
      submitted = true;
      // A script action comes first; the event id is sent only when no action is given and id was
      // set (-2 means not set).
      if (action.length() > 0)
      {
        Parser.eval( myPage, myMagic, myName, action);
      }
      else if (id != -2)
      {
        doAction(null);
      }

    }
  }

  protected void doAction(String eventMethod)
  {
    submitted = true;

    // With action_on_mouse, the id also goes to action_page/action_name, by default as sendEvent.
    if(Parameters.getParameter(this, "action_on_mouse", false)){

      Pack.sendMessageNow( myPage, myMagic, myName,
      getParameter("action_page"), myMagic,
      getParameter("action_name"), getParameter("action_msg") == null ? "sendEvent" : getParameter("action_msg") , new Integer(id));
    }

    Pack.sendMessageNow( myPage, myMagic, myName, editorPage, myMagic, editorName, eventMethod == null ? "sendEvent" : eventMethod, new Integer(id));
  }

   /**
   * does nothing in this class
   */
  public void mouseClicked(MouseEvent event)
  {

  }


  /**
   *  detects if mouse is dragged when button is pressed and updates the pressed and over states
  */
  public void mouseDragged(MouseEvent event)
  {

    if (init && !popupArrowOn && !sleep)
    {
      int xt=event.getX()  ;
      int yt=event.getY();
      // Drags and moves test against myWidth, including the arrow, while release tests against Wt.
      if((xt<0) || (yt<0) || (xt>myWidth) || (yt>myHeight))
      {
        if (mouseOver || mouseOverArrow)
        {
          sendStop();
          mouseOver = false;
          mouseOverArrow = false;
          notifyRepaintListener();
          return;
        }
        else return;
      }
      // While dragging, the half where the press began keeps its pressed look only while the
      // cursor is over that half.
      if (isArrowPopup && (xt>=Wt))
      {
        mousePressedArrow = arrowWasPressed;
        mousePressed = false;

        if (!mouseWasPressed) mouseOverArrow = true;
        mouseOver = false;
      }
      else
      {
        mousePressed = mouseWasPressed;
        mousePressedArrow = false;
        mouseOverArrow = false;
        if (!arrowWasPressed) mouseOver = true;
      }
      notifyRepaintListener();
    }
  }

  /**
   * detects if mouse is moved over the button, updates the over state and starts the tooltip
  */
  public void mouseMoved(MouseEvent event)
  {
   	// This is recorded even while sleeping, so a warning-disabled button can later wake in
   	// mouseExited.
   	if (isWarningDisable) mouseMovedAfterWarning = true;
    if (init && !popupArrowOn && !sleep)
    {
      int xt=event.getX()  ;
      int yt=event.getY();
      if((xt<0) || (yt<0) || (xt>myWidth) || (yt>myHeight))
      {
        if (mouseOver || mouseOverArrow)
        {
          sendStop();
          mouseOver = false;
          mouseOverArrow = false;
          notifyRepaintListener();
          return;
        }
        else
        {
          return;
        }
      }
      sendStart(xt, yt);
      if (isArrowPopup && (xt>=Wt))
      {
        mouseOverArrow = true;
        mouseOver = false;
      }
      else
      {
        mouseOverArrow = false;
        mouseOver = true;
      }
      notifyRepaintListener();
    }

  }


  /**
   * return true if panel is editable;
   */
  public boolean isEditable()
  {
    return false;
  }

    /**
    * return text feedback of user answer (always null in this class)
    */
  public String getAnswerFeedback()
  {
    return null;
  }

  public String getAnswer()
  {
    return "";
  }

  public void setAnswer( String stFrom)
  {
  }

  /**
   * does nothing in this class
   * @return false
   */
  public boolean isContentModified()
  {
    return false;
  }


  public void sleep(){

    looseAll();
    mouseWasPressed = false;
    arrowWasPressed = false;
    sleep = true;
    notifyRepaintListener();
  }


  public void wakeUp(){
    // When a warning has disabled the button, wakeUp does nothing until the warning is cleared,
    // unless feature0086 is removed.
    if (Pack.removeFix("feature0086") || !isWarningDisable) {
      sleep = false;
      notifyRepaintListener();
    }
  }

   /**
   * detects if mouse is moved over the button without focus, updates the over state and starts the tooltip
  */
  public void mouseMovedNoFocus(MouseEvent event)
  {
    if (init)
    {
      int xt=event.getX()  ;
      int yt=event.getY();
      if((xt<0) || (yt<0) || (xt>myWidth) || (yt>myHeight))
      {
        if (mouseOver)
        {
          if (repeatedAction) stopTimer( "redoAction");
          sendStop();
          mouseOver = false;
          notifyRepaintListener();
          return;
        }
        else
        {
          return;
        }
      }
      sendStart(xt, yt);
      mouseOver = true;
      notifyRepaintListener();
    }

  }


  public boolean requestTAB()
  {
    return false;
  }


  public void destroy()
  {
  }

  public Point getAnchor()
  {
    // The largest values stand for "no anchor".
    return new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  //////////////////////////////////
  // starts the tooltip timer
  private void sendStart(int x, int y) {
    // MessageSend makes sure only one tooltip timer is pending. A tooltip text still equal to its
    // "<popuptext_...>" key means no text was found, and no tooltip is shown.
    if ( !MessageSend && textTooltip!= null &&
    		!textTooltip.equals( "<popuptext_"+buttonName.toLowerCase()+">")) {
      MessageSend = true;
      Object tmp = this;
      Vector params = new Vector( 3);
      params.addElement("showPopupText");
      params.addElement(TIMER_DELAY);
      params.addElement(tmp);

      Pack.sendMessage( myPage,myMagic, myName, TIMER_PAGE, myMagic, TIMER_NAME, "setTimer",  params);
    }
  }

  /**
   * The tooltip timer is stopped only if one was started.
   */
  private void sendStop() {
    if (MessageSend ) {
      MessageSend = false;
      String stop = new String( "showPopupText");
      Pack.sendMessage( myPage, myMagic, myName, TIMER_PAGE, myMagic, TIMER_NAME, "stopTimer",  stop);
    }
  }

  protected void setTimer(String method){
    Vector params = new Vector(2);
    params.addElement(method);
    params.addElement(time);
    Pack.sendMessage( myPage,myMagic, myName, TIMER_PAGE, myMagic, TIMER_NAME, "setTimer",  params);
  }

  protected void stopTimer(String method){
    Pack.sendMessage( myPage, myMagic, myName, TIMER_PAGE, myMagic, TIMER_NAME, "stopTimer", method);
    time = FIRST_REPEAT_MOUSE;
  }

  /**
   * not used
   */
  public boolean isBusy()
  {
    return false;
  }

  /**
   * The same "not found" check is made again when the timer fires, before the tooltip is shown.
   */
  public void rcptMessage( String from_page, String from_magic, String from_name,
                           String message, Object _objet, Vector _params
                         )
  {
    if (message.equals("showPopupText") && textTooltip!= null && !textTooltip.equals( "<popuptext_"+buttonName.toLowerCase()+">")) {
      PanelPage2 panelPage2;
      panelPage2 = getPanelPage2Parent();
      // A tabbed parent shows the tooltip under the parent's name.
      if (panelPage2!=null) panelPage2.putFrontTooltip (textTooltip,(myApplet instanceof MediaTabed?myApplet.myName:myName));
    }

    // Putting object in "sleep" state (see MediaObjectInterface)
    else if (message.equals("dispose"))
    {
      sleep();
    }
    else if (message.equals("redoAction"))
    {
      time = NEXT_REPEAT_MOUSE;
      doAction();
      // The repeat timer is set again after each action, so repeating goes on until stopTimer is
      // called on release, exit or entry.
      setTimer("redoAction");
      notifyRepaintListener();
    }
    else if (message.equals("sleep"))
    {
    	sleep();
    }
    else if (message.equals("wakeUp"))
    {
    	wakeUp();
    }
    else if ( (message.equals("removeArrowPopup") || message.equals("cancelPopup")) && init)
    {
      RemovePopupArrow();
      repaint();
    }
    else if ( message.equals("evalAction") )
    {
      doAction();
    }
    else if ( message.equals( "resetZ"+form+"_rqst"))
    {
      submitted = false;
      Pack.sendMessage( myPage, myMagic, myName, from_page, from_magic, from_name, "resetZ"+form+"_ack", null);
    }
    else if ( message.equals( "submitURL"+form+"_rqst"))
    {
      // A null value is still acknowledged, so the sender always gets an answer from this button.
      String[] valueToPropagate = null;
      if ( submitted )
      {
        valueToPropagate = new String[2];
        valueToPropagate[ 0] = getParameter("value_name") == null ? myName : getParameter("value_name");
        valueToPropagate[ 1] = getParameter("value");
        submitted = false;
      }
      Pack.sendMessage( myPage, myMagic, myName, from_page, from_magic, from_name, "submitURL"+form+"_ack", valueToPropagate);
    }
    else if (message.equals("warningIF") && !warningTxt.equals(""))
    {
      setWarningDisable( true);
      enable( false);
      notifyRepaintListener();
    }
    else if (!Pack.removeFix("feature0141") && message.equals("activeWarningButton") && !Parameters.getParameter( this, "warningIF", "").equals("") )
    {
      setWarningDisable( false);
      enable( true);
      notifyRepaintListener();
    }

  }//end rcptMessage

  public void memberChanged( MediaGroupMember member, Object info)
  {
    // Receive message from the MediaGroup and display group state
    if (info.equals("selected"))
    {
      selected = true;
      notifyRepaintListener();
    }
    else if (info.equals("not_selected"))
    {
      selected = false;
      notifyRepaintListener();
    }
  }



  public void enable( boolean enableValue)
  {
    if (enableValue) wakeUp();
    else sleep();
    notifyRepaintListener();
  }

  public boolean isEnabled()
  {
    if ( sleep) return false;
    return true;
  }

  /**
   * Yellow is found by reference, so only the shared yellowColor object maps to light gray.
   */
  protected void SetColor(Graphics g, Color UnpressColor){
    // When sleeping, the given color is used; otherwise yellow maps to
    // light gray and any other color to gray.

    if ( sleep) {
      g.setColor( UnpressColor);
    } else {
	    if( UnpressColor==yellowColor ) g.setColor( Color.lightGray );
	    else g.setColor( Color.gray );
      }
  }

    public boolean hasContentChanged() {
    return false;
  }
  public void setWarningDisable(boolean warningDisable) {
	// With feature0086 removed, the warning state never changes.
	if (Pack.removeFix("feature0086")) return;
    isWarningDisable = warningDisable;
    mouseMovedAfterWarning = false;
  }

  public boolean isWarningDisable() {

    return isWarningDisable;
  }

}
