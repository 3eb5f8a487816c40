/*
 * Builds a configurable menu bar applet that reads its layout, colours, fonts and menu definition
 * from applet parameters. The actual parsing and drawing are delegated to the ksMenuCanvas held in
 * menuCanvas. init must run first to fill the parameter fields, build the fonts and register the
 * instance with Pack. start then calls startAgain, which sizes cells from the canvas and hands the
 * menu attribute to the canvas. changeScrollbar adds or removes a side scrollbar depending on
 * content height, and rcptMessage reacts to string messages routed through Pack. The debug level
 * is a static field shared by every instance.
 */
package fenveNex.menubar;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.panel.PanelApplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

public class ksMenubar extends fenveNex.panel.PanelApplet implements Messages {

	/**
	 * Kept as strings because time is placed directly into the setTimer message payload;
	 * FIRST_REPEAT_MOUSE is both the starting value of time and the value stopTimer restores.
	 */
	static final protected String FIRST_REPEAT_MOUSE = "400";
	static final protected String NEXT_REPEAT_MOUSE = "50";
	/**
	 * Page and name that setTimer and stopTimer address their messages to; the magic used is this
	 * applet's own myMagic.
	 */
	static final protected String TIMER_PAGE = "module";
	static final protected String TIMER_NAME = "timer";
	/**
	 * Repeat delay string sent with the next setTimer call.
	 */
	String time = FIRST_REPEAT_MOUSE;

	protected ksMenuScrollbar menuScroll;	
	public ksMenuCanvas menuCanvas;	
	
	/**
	 * Usable drawing area set in startAgain; H is also compared with the content height in
	 * changeScrollbar to decide whether the scrollbar is needed.
	 */
	public int W, H;
	private int Step = 5;	
	
	/**
	 * scrollVisible records whether menuScroll is currently added to the layout, so add and remove
	 * are done once; hasScrollBar comes from HASSCROLLBAR and stays true when that parameter is
	 * absent.
	 */
	private boolean scrollVisible = false;
	private boolean hasScrollBar = true;
	
	public boolean Drag = false;			
	public int FontSize,SmallFontSize,FixedFontSize;		
	public String menuFontFace,SmallFontFace,unitFontFace;
	public Font IconFont,ButtonFont,ItalicButtonFont,FixedFont, unitFont;
	protected String menuName = "menu";	

	public boolean titleIcons = false;	
	/**
	 * -1 means not configured: startAgain computes CellWidth only when NbCols is positive, and
	 * AUTO cell sizes keep -1.
	 */
	public int NbCols = -1;
	public int CellWidth = -1;
	public int CellHeight = -1;
	public int CellPadding = 3;
	public int CellSpacing;
	
	public Color bgColor;	
	public Color cellColor;
	public Color zoneColor;
	/**
	 * Perceived luminance of cellColor on a 0..255 scale, recomputed each time ParamCOLOR runs.
	 */
	public int luCellColor;
	
	public int Border;
	
	public static final int CONSOLE_NONE = 0;
	public static final int CONSOLE_NORMAL = 1;
	public static final int CONSOLE_DEBUG = 2;
	/**
	 * Static, so all instances share one level and the last init to run sets it; ParamCONSOLE
	 * falls back to debug when the parameter is absent.
	 */
	static private int Console = CONSOLE_DEBUG;
	
	protected boolean isEnable = true;
	
	/**
	 * Offsets used in the size arithmetic of startAgain; both can be overridden through ONEVALUE
	 * and TWOVALUE.
	 */
	public int one_value = 1;
	public int two_value = 2;

	public boolean fixed_font = false;
	public boolean buttonKeyLike = false;
	
	public PanelApplet myApplet;
	protected String attrMenu, attrPtrAnsed;
	public String flavor;
	/**
	 * hideMode is set only by the hide parameter, and only in that mode do visibility messages
	 * show or hide the applet.
	 */
	protected boolean visibility = true, hideMode = false;	
	boolean isJavaAntiAliasing=false;

	public ksMenubar(){
		super();

		// The layout gap reads two_value at construction, before init can apply TWOVALUE, so the
		// gaps are always 2.
		setLayout(new BorderLayout(two_value,two_value));
		
		menuScroll= new ksMenuScrollbar(this);
	}

//------------------------------------------------------------------------------------------------------
	public void init() {
		// Every Param call must run before the font block below, because the fonts read the face
		// and size fields these calls set; numeric parameters go through Integer.parseInt, so a
		// non-numeric value throws NumberFormatException out of init.
		ParamPTRANSED(getParameter("PTRANSED"));
		ParamMENU(getParameter("MENU"));
		ParamNBCOLS(getParameter("NBCOLS"));
		ParamCELLPADDING(getParameter("CELLPADDING"));
		ParamCELLSPACING(getParameter("CELLSPACING"));
		ParamCELLWIDTH(getParameter("CELLWIDTH"));
		ParamCELLHEIGHT(getParameter("CELLHEIGHT"));
		ParamTITLEICONS(getParameter("TITLEICONS"));
		ParamHASSCROLLBAR(getParameter("HASSCROLLBAR"));
		ParamCONSOLE(getParameter("CONSOLE"));
		ParamBGCOLOR(getParameter("BGCOLOR"));
		ParamZONECOLOR(getParameter("ZONECOLOR"));
		ParamCOLOR(getParameter("COLOR"));
		ParamBORDER(getParameter("MBORDER"));
		ParamFONTFACE(getParameter("FONTFACE"));
		ParamUNITFONTFACE(getParameter("UNITFONTFACE"));
		ParamFONTSIZE(getParameter("FONTSIZE"));
		ParamSMALLFONTFACE(getParameter("SMALLFONTFACE"));
		ParamSMALLFONTSIZE(getParameter("SMALLFONTSIZE"));
		ParamONEVALUE(getParameter("ONEVALUE"));
		ParamTWOVALUE(getParameter("TWOVALUE"));
		ParamFIXEDFONT(getParameter("FIXEDFONT"));
		ParamFIXEDFONTSIZE(getParameter("FIXEDFONTSIZE"));
		ParamBUTTONKEYLIKE(getParameter("BUTTONKEYLIKE"));
		
		ButtonFont = new Font(menuFontFace,Font.PLAIN,FontSize);
		ItalicButtonFont = new Font(menuFontFace,Font.ITALIC,FontSize);
		IconFont = new Font(SmallFontFace,Font.PLAIN,SmallFontSize);
		// FixedFont takes the small font face with FixedFontSize, which stays 0 unless
		// FIXEDFONTSIZE is given.
		FixedFont = new Font(SmallFontFace,Font.PLAIN, FixedFontSize);
		unitFont = new Font(unitFontFace,Font.PLAIN,FontSize);

		flavor = getParameter("flavor");
		
		// Only the exact text true, ignoring case, starts the applet hidden and enables hideMode.
		if (getParameter("hide") != null && getParameter("hide").equalsIgnoreCase("true")) {
			visibility = false;
			hideMode = true;
		}
		  
		PrintlnDebug("page="+getParameter("page")+"  name="+getParameter("name"));
		  
		myPage = getParameter("page");	
		myMagic = getParameter("magic");
		myCache = getParameter("cache");
		setName(getParameter("name"));
		// Makes the first myRepaint call force a relayout; paint clears the flag again.
		needForceRepaint=true;
		
		// Registration happens after setName so that the name field passed here reflects the name
		// parameter.
		Pack.setObject(myPage, myMagic, myName, myCache, this);
		// Java-style antialiasing is enabled only when Pack.removeFix("feature0145") returns false
		// and both antialiasing parameters equal their expected values exactly, with case counted.
		if (!Pack.removeFix("feature0145") && getParameter("antialiasing") != null && getParameter("antialiasing").equals("true") && getParameter("antialiasingStyle") != null && getParameter("antialiasingStyle").equals("java")) {
		    isJavaAntiAliasing = true;
		}		
	}
	
//------------------------------------------------------------------------------------------------------
	
	public void ParamPTRANSED (String attr) {
		// Absent parameter falls back to a fixed default target string.
		if (attr == null) attrPtrAnsed="document.ansed";
		else attrPtrAnsed = attr;
	}
//------------------------------------------------------------------------------------------------------	
	public void ParamMENU(String attr) {		
		// Absent MENU gives "default"; startAgain(String) also reuses this method to load a menu
		// taken from another named parameter.
		if (attr == null) attrMenu = "default";
		else attrMenu = attr;
	}
//------------------------------------------------------------------------------------------------------
	public void ParamNBCOLS(String nb) {
		if (nb != null) {
			NbCols = Integer.parseInt(nb);		
		}
	}
//------------------------------------------------------------------------------------------------------
	public void ParamCELLWIDTH(String param) {	
		if (param != null) {
			// AUTO, in any case, leaves the width at -1 so it can be derived later.
			if (!param.equalsIgnoreCase("AUTO")) {
				CellWidth = Integer.parseInt(param);
			}
		}
	}
//------------------------------------------------------------------------------------------------------
	public void ParamCELLHEIGHT(String param) {
		if (param != null) {
			// Same rule as width: AUTO keeps -1.
			if (!param.equalsIgnoreCase("AUTO")) {
				CellHeight = Integer.parseInt(param);
			}
		}
	}
//------------------------------------------------------------------------------------------------------
	public void ParamCELLPADDING(String param) {
		if (param != null) {
			CellPadding = Integer.parseInt(param);		
		}
	}
//------------------------------------------------------------------------------------------------------
	public void ParamCELLSPACING(String param) {
		if (param != null) {
			CellSpacing = Integer.parseInt(param);		
		}
	}
//------------------------------------------------------------------------------------------------------
	public void ParamTITLEICONS(String param) {
		if (param != null) {
			// Any value other than the exact lowercase "true" turns the option off.
			titleIcons = param.equals("true");
		}
	}
//------------------------------------------------------------------------------------------------------
	public void ParamHASSCROLLBAR(String param) {
		if (param != null) {
			hasScrollBar = param.equals("true");
		}
	}
//------------------------------------------------------------------------------------------------------
	public void ParamCONSOLE(String param) {
		if (param != null) {
			// NONE and NORMAL are matched ignoring case; any other text selects the debug level.
			if (param.equalsIgnoreCase("NONE")) Console = CONSOLE_NONE;
			else {
				if(param.equalsIgnoreCase("NORMAL")) Console = CONSOLE_NORMAL;
				else Console = CONSOLE_DEBUG;
			}
		}
		else Console = CONSOLE_DEBUG;
	}	
//------------------------------------------------------------------------------------------------------
	public void ParamBGCOLOR(String param) {
		if (param == null) {
			bgColor = Color.lightGray;
		} else {
			// Expects a #RRGGBB form: the first character is skipped and three hex pairs follow,
			// so "#FF8000" gives red 255, green 128, blue 0; a string shorter than five characters
			// throws from substring.
			bgColor = new Color(Integer.parseInt(param.substring(1,3),16), 
						Integer.parseInt(param.substring(3,5),16), Integer.parseInt(param.substring(5),16)); 
		}
	}
//------------------------------------------------------------------------------------------------------	
	public void ParamZONECOLOR(String param) {
		if (param == null) {
			// Same #RRGGBB parsing as the background colour, with blue as the default.
			zoneColor = Color.blue;
		} else {
			zoneColor = new Color(Integer.parseInt(param.substring(1,3),16), 
						Integer.parseInt(param.substring(3,5),16), Integer.parseInt(param.substring(5),16)); 				 	
		}		
	}
//------------------------------------------------------------------------------------------------------	
	public void ParamCOLOR(String param) {
		if (param == null) {
			cellColor = Color.lightGray;
		} else {
			cellColor = new Color(Integer.parseInt(param.substring(1,3),16), Integer.parseInt(param.substring(3,5),16), Integer.parseInt(param.substring(5),16)); 
		}
		
		// perceived luminance of the cell color
		luCellColor = (int)(	(0.299 * (double)cellColor.getRed()) +
					(0.587 * (double)cellColor.getGreen()) + 
					(0.114 * (double)cellColor.getBlue())
				);				
	}
//------------------------------------------------------------------------------------------------------	
	public void ParamBORDER(String param) {
		if (param != null) {
			Border = Integer.parseInt(param);		
		}
	}
//------------------------------------------------------------------------------------------------------	
	public void ParamFONTFACE(String param) {
		if ( param == null ) {
			// The main and unit font faces have separate defaults, Times and TimesRoman.
			menuFontFace = "Times";
		} else {
			menuFontFace = param;
		}
	}
//------------------------------------------------------------------------------------------------------	
	public void ParamUNITFONTFACE(String param) {
		if ( param == null ) {
			unitFontFace = "TimesRoman";
		} else {
			unitFontFace = param;
		}
	}
//------------------------------------------------------------------------------------------------------
	public void ParamFONTSIZE(String param) {
		if ( param == null ) {
			// Default sizes are 14 for the main fonts and 10 for the icon font.
			FontSize = 14;
		} else {
			FontSize = Integer.parseInt(param);
		}
	}
//------------------------------------------------------------------------------------------------------
	public void ParamSMALLFONTFACE(String param) {
		if ( param == null ) {
			SmallFontFace = "Times";
		} else {
			SmallFontFace = param;
		}
	}
//------------------------------------------------------------------------------------------------------
	public void ParamSMALLFONTSIZE(String param) {	
		if ( param == null ) {
			SmallFontSize = 10;
		} else {
			SmallFontSize = Integer.parseInt(param);
		}
	}
//------------------------------------------------------------------------------------------------------
	public void ParamONEVALUE(String param) { if(param != null) {one_value = Integer.parseInt(param);} }
//------------------------------------------------------------------------------------------------------
	public void ParamTWOVALUE(String param) { if(param != null) {two_value = Integer.parseInt(param);} }
//------------------------------------------------------------------------------------------------------
	public void ParamFIXEDFONT(String param) { if ( param != null ) {fixed_font = param.equalsIgnoreCase("true");} }
//------------------------------------------------------------------------------------------------------
	public void ParamFIXEDFONTSIZE(String param) { if(param != null) {FixedFontSize = Integer.parseInt(param);} }
//------------------------------------------------------------------------------------------------------
	public void ParamBUTTONKEYLIKE(String param) { if ( param != null ) {buttonKeyLike = param.equalsIgnoreCase("true");} }
	
//------------------------------------------------------------------------------------------------------
	public void start() {	 
		super.start();
		// The canvas is named after this applet with a _canvas suffix, once menuCanvas has been
		// assigned.
		if (menuCanvas != null) menuCanvas.setName(myName+"_canvas");
		PrintlnDebug("I AM IN (begin) START!!!!!");
		startAgain();
		PrintlnDebug("I AM IN (end) START!!!!!");
		
		// Applets started with hide=true are hidden right after the menu is laid out, so sizing in
		// startAgain still sees the canvas.
		if (hideMode && !visibility) {
		    hide();
		}
	}	
	
//------------------------------------------------------------------------------------------------------
	public void stop() { }
//------------------------------------------------------------------------------------------------------
	public synchronized void startAgain() {
		// A menu attribute containing NOMENU, in any case, skips all sizing and parsing; otherwise
		// menuCanvas must already be assigned, because its size is read here.
		if (attrMenu.toUpperCase().indexOf("NOMENU")==-1) {
			
			PrintlnDebug("I AM IN (begin inside) StartAGAIN!! (Tue 27)!   menuCanvas=" + menuCanvas);
			// Example: a 200x100 canvas with Border 2, two_value 2 and one_value 1 gives W = 200 -
			// 4 - 1 = 195 and H = 95.
			W = menuCanvas.size().width - two_value*Border - one_value;
			H = menuCanvas.size().height - two_value*Border - one_value;					
			PrintlnDebug("size:  W="+W+"  H="+H);

			if (NbCols > 0) {
				// Spacing appears only between columns: with W 195, NbCols 3 and CellSpacing 4,
				// the width is (195 - 8) / 3 = 62 after integer division.
				CellWidth = (W - (NbCols - 1) * CellSpacing)/ NbCols;
			}
			// A single column overrides the width above, giving W - two_value (193 in the
			// example), or one pixel more when noBorderLayout is true.
			if (NbCols == 1) {
				if(getParameter("noBorderLayout") != null && getParameter("noBorderLayout").equalsIgnoreCase("true")) {			
        	        	    CellWidth = W - two_value + 1;
        	        	}
        	        	else {
        	        	    CellWidth = W - two_value;
        	        	}
			}
			PrintlnDebug("CellWidth="+CellWidth);

			ParseAttrMenu(attrMenu, W, H);
			PrintlnDebug("I AM IN (end) StartAGAIN!!!!!");
		}
	}
//------------------------------------------------------------------------------------------------------
	public synchronized void startAgain(String menu) {
		// Reloads only when the requested name differs from the current one ignoring case. The new
		// menu attribute is read from the applet parameter of that name, or "default" if that
		// parameter is absent. The canvas is then restarted, re-sized and repainted in that order.
		synchronized (menuName) {
			if (menuName != null && menu != null) {	
			    if (!menuName.equalsIgnoreCase(menu)) {		    
				menuName = menu;
				ksMenubar.this.ParamMENU(ksMenubar.this.getParameter(menuName));
            	menuCanvas.reStart();
            	startAgain();
            	           			
            	menuCanvas.repaint();
			    }
			}
		}
		
	}
		

//------------------------------------------------------------------------------------------------------	
	public void Hide() {
		// The scrollbar is removed only if it is currently shown, matching the condition under
		// which changeScrollbar added it.
		remove(menuCanvas);
		if (scrollVisible && hasScrollBar) remove(menuScroll);
		validate();
		repaint();
	}
//------------------------------------------------------------------------------------------------------	
	public void Show() {
		// Re-adds the canvas in the centre and the scrollbar on the east side when it was visible.
		add("Center",menuCanvas);
		if (scrollVisible && hasScrollBar) add("East",menuScroll);
		validate();
		repaint();
	}
//------------------------------------------------------------------------------------------------------	
	protected static int MAX(int x,int y) { return ( x > y ? x : y ) ; }
//------------------------------------------------------------------------------------------------------	
	public int ParseAttrMenu(String StrAttribute,int W,int H) {
		return(menuCanvas.ParseAttrMenu(StrAttribute,W,H));
	}
//------------------------------------------------------------------------------------------------------	
	public void Move(int Py) {
		menuCanvas.Move(Py);
	
	}
//------------------------------------------------------------------------------------------------------	
	public void  update( Graphics g ) { paint(g); }
	
	public void myRepaint() {
		// Shrinking by one pixel and restoring forces the layout to redo sizing; isResized
		// brackets the two calls, and the step is skipped once paint has cleared needForceRepaint.
		if (needForceRepaint) {
			// shrink and restore the size to force a full relayout and repaint
			{
				localSize=size();
				isResized=true;
				resize(localSize.width-1,localSize.height-1);
				resize(localSize.width,localSize.height);
				isResized=false;
			}
		}
		
		repaint();
	}
	
	public void  paint( Graphics g ) { 		
		// Clearing the flag here means only repaints that occur before the first paint take the
		// forced resize path in myRepaint.
		needForceRepaint=false;
		
		// In flying mode the canvas is drawn straight into this Graphics instead of through the
		// normal container painting.
		if(isFlyingApplet && menuCanvas != null) {
		    menuCanvas.paint(g);
		}
		else {
			super.paint(g);
		} 
	 }
	
	public void repaintCanvas() {
		PrintlnDebug("trying to repaint canvas in menubar");		
		menuCanvas.repaint();
	}
	
//------------------------------------------------------------------------------------------------------
	public void changeScrollbar() {
		
		// CalculateHBar refreshes the total content height first, so HBar is current for the
		// comparisons below.
		if (hasScrollBar) {
			menuCanvas.MenuBar.CalculateHBar();
			PrintlnDebug("changeScrollbar in menubar: H=" + H + "   menuCanvas.MenuBar.HBar=" + menuCanvas.MenuBar.HBar);
			// PY starts at the canvas's current offset DY and is reset to 0 whenever the view must
			// jump back to the top.
			int PY = menuCanvas.DY, Val;
			boolean needMoving = false;

			// Content shorter than the visible height needs no scrollbar; if one is shown it is
			// removed and the view returns to the top.
			if(menuCanvas.MenuBar.HBar < H) { 
				if (scrollVisible && hasScrollBar) {
					scrollVisible = false;
					remove(menuScroll); 
					PY = 0; 
					needMoving = true;
					
				}
			}
			else { 
				if (!scrollVisible && hasScrollBar) { 
					scrollVisible = true; 
					PrintlnDebug("changeScrollbar SHOW");
					add("East",menuScroll); 
					needMoving = true;
				}
				PrintlnDebug("changeScrollbar SETTING VALUES");
				// The current position is kept only while it is below the new maximum HBar - H;
				// for example with H 95, HBar 200 and value 120, the maximum is 105, so the bar
				// resets to 0 and the canvas moves to the top.
				if ((Val = menuScroll.getValue()) < menuCanvas.MenuBar.HBar-H) {
					menuScroll.setValues(Val,H,0,menuCanvas.MenuBar.HBar-H);
					PrintlnDebug("changeScrollbar SETTING VALUES: getValue()=" + menuScroll.getValue());
				} else {
					menuScroll.setValues(0,H,0,menuCanvas.MenuBar.HBar-H); 
					PrintlnDebug("changeScrollbar SETTING VALUES: no getValue()");
					needMoving = true;
					PY=0;
				}
			}
			// Moving, validating and repainting happen only when the bar was added or removed or
			// the position reset.
			if (needMoving) {
				Move(PY);	 
				validate();
				repaint();
			} 
		} else {
			PrintlnDebug("no scrollbar for menubar!!!!!!!!!!!!!!!");
		}
	}
//------------------------------------------------------------------------------------------------------
	public void MouseUp(int i) { MouseUp(i,null); }
	/**
	 * Sends from this applet's page, magic and name to the editor page and editor name parameters,
	 * reusing the same magic; the message defaults to sendEvent with the index boxed as an
	 * Integer.
	 */
	public void MouseUp(int i, String type) { Pack.sendMessage(getParameter("page"),getParameter("magic"),
							 getParameter("name"),getParameter("editor_page"),getParameter("magic"),
							 getParameter("editor_name"),(type == null ? "sendEvent" : type),new Integer(i)); }
//------------------------------------------------------------------------------------------------------
	static public void PrintlnDebug(String message) {
		// Debug lines print only at the debug level, while normal lines print at both the normal
		// and debug levels.
		if(Console == CONSOLE_DEBUG)
			System.out.println("MENUBAR: " + message);		
	}
//------------------------------------------------------------------------------------------------------	
	static public void PrintlnNormal(String message) {
		if(Console == CONSOLE_NORMAL || Console == CONSOLE_DEBUG)
			System.out.println("MENUBAR: " + message);
	}
	
	public synchronized void rcptMessage(String sender_page, String sender_magic, String sender_name, String message, Object data, Vector vdata) {
	    // Each check matches one message string; most branches do not return, so later checks
	    // still run but cannot match the same text.
	    if (message == null) return;
	    if (message.equals("drag")) { 
			// data must be a Boolean here; any other type throws, since this branch has no catch.
			Drag=((Boolean)data).booleanValue(); 
			repaintCanvas();
	    }
	    
	    if (message.equals("repaintCanvas")) repaintCanvas();
	    
	    // sleep and wakeUp go through enable, which also updates the canvas and scrollbar.
	    if (message.equals("sleep")) { enable(false); validate(); return;}
	    if (message.equals("wakeUp")) { enable(true); validate(); return;} 
	    
	    if (message.equals("disableEvents")) {
	    	// With disableDisableEvents=true the disable request is ignored entirely. enableEvents
	    	// still re-enables the canvas unconditionally, and the applet flag only when that
	    	// parameter is not true.
	    	if (getParameter("disableDisableEvents")==null || !getParameter("disableDisableEvents").equals("true")) {
	    		enableEvents = false;
	    		menuCanvas.enableEvents = false;
	    	}
	    	return;
	    }
	    if (message.equals("enableEvents")) {
	    	if (getParameter("disableDisableEvents")==null || !getParameter("disableDisableEvents").equals("true")) enableEvents = true;
	    	menuCanvas.enableEvents = true;
	    	return;
	    }
	    
	    if (message.equals("changeName") && menuCanvas.MenuBar.ButtonVector != null) {
	    	// data is a Vector whose first element is the old button name and whose second is the
	    	// new one; every button with the old name is renamed.
	    	String oldName = (String)((Vector)data).elementAt(0);
	    	String newName = (String)((Vector)data).elementAt(1);
	    	for (int i = 0; i < menuCanvas.MenuBar.ButtonVector.size(); i++) {
	    		BtBase	tmpButtonBase = ((BtBase)(menuCanvas.MenuBar.ButtonVector.elementAt(i)));
	    		if (tmpButtonBase.Name.equals(oldName)) {
	    			tmpButtonBase.Name = newName;
	    			menuCanvas.repaint();
	    		}
	    	}
	    }
	    
	    // Popup messages match by prefix, and data must be the button; any exception, including a
	    // wrong data type, is swallowed.
	    if (message.startsWith("showPopupText_")) { 
		    try { ((BtBase)data).DisplayPopup(); }
		    catch (Exception e) { }
	    }
	    if (message.startsWith("removePopupText_")) { 
		    try { ((BtBase)data).RemovePopup(); }
		    catch (Exception e) {}
	    }
	    if (message.equals("setTabVisible")) {
	    	try{
	    		setTabVisible((String)data);
	    	}
	    	catch (Exception e) {}
	    }	
	    
	    if (message.equals("reinit")) {
	    	try {
	    		PrintlnDebug("Use startAgain to reset menu");
				// Passing "MENU" reloads only if menuName was changed before, because
				// startAgain(String) skips names equal to the current one ignoring case and
				// menuName starts as "menu".
				startAgain("MENU");
				repaint();
	    	}
	    	catch (Exception e) {}
	    }
	    
	    if (message.equals("setMenu")) {
	    	try{
	    		PrintlnDebug("Use startAgain to set menu");
	    		startAgain((String)data);
				repaint();
	    	}
	    	catch (Exception e) {}
	    }
	    
	    if (message.equals("cleanPopup") && menuCanvas != null) {
	    	// A null event is passed to the canvas's mouse handler.
	    	menuCanvas.mousePressed(null);
	    }
	    
	    if (message.equals("visibility") && hideMode) {
	    	boolean oldVisibility = visibility;
	    	// data must be the string "true" or another string; a message that does not change the
	    	// state only prints a notice.
	    	visibility = ((String)data).equals("true");
	    	if (visibility != oldVisibility) {
	    		if (visibility) {
	    			show();
	    		} else {
	    			hide();
	    		}
	    	} else {
	    		System.out.println("ksMenubar: inconsistent visibility message");
	    	}
	    }

	    if (message.equals("initRepaint")) {
	    	initRepaint();	
	    }
	}
//------------------------------------------------------------------------------------------------------
	public boolean isBusy() { return false; }
//------------------------------------------------------------------------------------------------------	
	public void enable(boolean state) {
		// Button colours are re-initialised before enabling; the state is forwarded to the canvas
		// and scrollbar when they exist.
		if (state) BtBase.initColors();
		isEnable = state;
		if (menuCanvas != null) menuCanvas.enable(state);
		else System.out.println("ROBIN menuCanvas=null enable="+state);
		if (menuScroll != null) menuScroll.enable(state);
		else System.out.println("ROBIN menuScroll=null enable="+state);
	}
	
	protected void setTimer(String tName, int tDelay) {
		// Payload order is timer name, current delay string, then the Integer delay.
		Vector vData = new Vector(3);
		vData.addElement(tName);
		vData.addElement(time);
		vData.addElement(new Integer(tDelay));
		Pack.sendMessage(myPage,myMagic,myName,TIMER_PAGE,myMagic,TIMER_NAME,"setTimer",vData);
	}
	
	protected void stopTimer(String tName) {
		Pack.sendMessage(myPage,myMagic,myName,TIMER_PAGE,myMagic,TIMER_NAME,"stopTimer",tName);
		// After stopping, the delay string returns to its first-repeat value for the next
		// setTimer.
		time = FIRST_REPEAT_MOUSE;
	}
}
