package fenveNex.panel;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.parser.Parser;
import fenveNex.tools.Parameters;
import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Page panel that reads its settings from applet parameters, registers itself with Pack, and can
 * act as a master that collects named slave panels sharing its cache.
 */
public class PanelPage2 extends PanelApplet implements PanelPageInterface, 
MouseMotionListener, MouseListener, KeyListener, RepaintListener, 
FocusListener, Messages, MouseWheelListener {

  /**
   * Shared by every instance and used as the lock for master and slave registration. A master is
   * stored under its name, "_", then its cache.
   */
  static public Hashtable firstMaster = new Hashtable();
  // (if boolean setObject = true no need to register this object)
  protected boolean setObject = false;
  protected boolean useRepaintTrick = true;

 
	public Color bgColor;
	public Color fgColor;
	public Color switchColor;
	public Color switchFrameColor;
	protected String popupBgColor = "#ffffcc"; // by default light yellow
	public int heightTop ;
	public boolean killFrameOnReopen = false;
	protected boolean useCloseWindowOnDock = false;
	protected int deltaCloseWindow = 20;
	
	protected PanelApplet globalPanelFather;
	protected String globalMediaFather;
	protected boolean doubleBuffering = true;
	
	public boolean getError = false;
	// wait the master to be ready to init
	/** indicate if this object wait until its master is ready */
	protected boolean waitMaster = false;
	protected boolean paintAllMedia = true;
	protected boolean specialSize = false;
	protected boolean readOnly = false;
	protected boolean frameDisposeOk = true;
	
	protected int myWidth = -1;
	protected int myHeight = -1;
	
	/** file name for an on-the-fly files creation */
	protected String createFile = "";

	public String rootName = "root";
	
	/** store slave name */
	public Vector slaveVect;
	/** clone for using list.remove instead of loops */
	protected Vector slaveClone ;
	/** info concerning slaves */
	public Hashtable slaveInfo;
	
	
	protected boolean tutMode = false;
	protected boolean tutorialMode = false;
	protected boolean tutResetOnCloseFrame = false;
	protected String tutTabedLink;
	protected boolean moduleMode = false;
	protected String myForm;
	
	protected int widthAsFrame = -1, heightAsFrame = -1;
	
	private boolean messageFocusInSend = false ;
	
	/** minimum mouse distance before a drag starts */
	public int DISTANCE_MIN_DRAG = 5;
	
	private boolean startInit = false;
	
	// variable to indicate whether we are in tutorial mode
	// PP2Tut is the object controling the tutorial
	protected PanelPage2Tut PP2Tut;
	public boolean usePP2Tut = false;
	
	protected boolean giveSendEvent = false;
	protected boolean specialGiveSendEvent = false;
	

	protected String calculator_name ;
        protected boolean displayTimeDebug = false;
        
        protected boolean initBeforeOpen = false;
        
        protected boolean returnAfterInit = false;

        public String showPopupWOCalName = "";

        public boolean noRightClick = false;
        public String tutCheckDock = "";
        public String useToolTipTut = "";
        public String useToolTipTutOn = "";
        public boolean noToolTipOKButton = false;

        public String mediaNoTutTest = "";
        public boolean callInitTutAfterPaint = false;
        public boolean noFocusLost = false;
        public int autoAdjustPopupCartoonBorder ;
        public boolean autoAdjustPopupCartoonWidth = false;
        /** string indicating a media to paint as last media */
        protected String paintMeLast = "";
        /** the standard size reduced (for top bar) */
        protected int topBarReduceW;
        /** allows that the drag is enabled on right click */
        protected boolean enableRightDrag = false;
        public boolean callTutFocusLost = false;
        public String callTabedCleanPopup = "";
        public String list_of_vals_st = "";
        /**table of values read on calc to evaluate actions in caller */
        public Hashtable list_of_vals = new Hashtable();
        public int num_of_vals_waiting;
        public boolean list_of_vals_st_sent = false;
        public String tutCalcObjList ;
        protected String notifyActionsWhenFrameClosing = "";
        /**specifies whether in tutorial mode, we can tab even if we don't respect good drawing*/
        private boolean tutorialNoTabedCorrectNext = false;
        
        /** flag for whether this object is multi undo sensitive */
        protected boolean multiUndo = false;
        /** max number of steps we allow */
        protected int multiUndoMaxStep = 40;
        protected String multiUndoName = "undoObjectManager";
        /** indicate the page where the object is located */
        protected String multiUndoPage = "net";
        
        protected int clone_delta_x;
        protected int clone_delta_y;
        // allow to resize the popup like a normal window (flexible)
        protected boolean allowResize = false;
        protected String nextBtName = "";
        protected String nextBtEnableTimer = "";
      
      boolean ANTIALIASING = true;
	boolean isJavaAntiAliasing = false;
	
	
	// wait for the first repaint before sending any message
	protected boolean firstTimeInit = true;
		
	/** in some cases, we wait the ready from outside to know whether
	*  we launch the initCallTask or not, default is true 
        */
  	public boolean everybodyIsReady = true;

        boolean sendLostCursorToFrame = false;

        protected int mouseX;
        protected int mouseY;
        protected int mouseReleasedX;
        protected int mouseReleasedY;
        
	 public void init(String name){
                  showTimePP2("START init 2");
                  startInit = true;
         super.init();
        
         if (name != null && !name.equals("")) 
         setName(name); 

         myPage = getParameter("page");
         myMagic = getParameter("magic");
         myCache = getParameter("cache");
         
         if (!Pack.removeFix("feature0027")) {
           initTab(); 
         }
         
         if (!Parameters.getParameter(this, "noZip", false)) {
           initZipParameter();
         }
         
  
         displayTimeDebug = Parameters.getParameter(this, "displayTimeDebug", displayTimeDebug);
  useRepaintTrick = Parameters.getParameter(this, "useRepaintTrick", useRepaintTrick);
         readOnly = Parameters.getParameter(this,"read_only", false);
         returnAfterInit = Parameters.getParameter(this,"returnAfterInit", returnAfterInit);
        
         everybodyIsReady = Parameters.getParameter(this, "everybodyIsReady", true);
         
         rootName = Parameters.getParameter(this,"rootName", "root");

         moduleMode = Parameters.getParameter(this,"module_mode", false);

         initBeforeOpen = Parameters.getParameter(this,"initBeforeOpen", initBeforeOpen);

         // From now on, "form" is standard name
         myForm = getParameter("form");
         // "form" takes priority over "PP2form", and a name-specific "<name>:form" overrides both.
         if (myForm == null) 
           myForm = getParameter("PP2form");

         if (getParameter(myName+":form") != null)
           myForm = getParameter(myName+":form");

         popupBgColor = Parameters.getParameter(this, "popupBgColor", popupBgColor);
         tutorialMode = Parameters.getParameter(this, "tutorial_mode", false);
         tutResetOnCloseFrame = Parameters.getParameter(this, "tutResetOnCloseFrame", false);
         // tutMode copies the tutorial_mode setting so both flags start equal.
         tutMode = tutorialMode;
         if (getParameter("tutorial_tabed_link") != null && !getParameter("tutorial_tabed_link").equals(""))
           tutTabedLink = getParameter("tutorial_tabed_link");


         // A missing or empty cartoon_page becomes "main", so later readers always find a value.
         if (getParameter("cartoon_page") == null || getParameter("cartoon_page").equals("")) setParameter("cartoon_page", "main");

         
  
         bgColor = getBackground();
         fgColor = getForeground();
         
	 if (getParameter("background") != null)
	   bgColor = parseColor(getParameter("background"));
	 if (getParameter("foreground") != null)
	   fgColor = parseColor(getParameter("foreground"));
  
	 // The background color is applied at once. The foreground color is only stored.
	 setBackground(bgColor);


	 // If not given, the switch color defaults to mid grey and the switch frame color to dark
	 // grey.
	 if (getParameter("switchColor") != null)
	   switchColor = parseColor(getParameter("switchColor"));
	 else	
	   switchColor = parseColor("#999999");

	 if (getParameter("switchFrameColor") != null)
	   switchFrameColor = parseColor(getParameter("switchFrameColor"));
	 else
	   switchFrameColor = parseColor("#333333");
	 

	 if (getParameter("double_buffering") != null) {
	   // new Boolean accepts "true" in any letter case. frameDisposeOk and killFrameOnReopen below
	   // need exactly "true".
	   doubleBuffering = new Boolean(getParameter("double_buffering")).booleanValue();
         }

         
	 
	 if (getParameter("get_error") != null) {
	   getError = new Boolean(getParameter("get_error")).booleanValue();
         }
         
         if (getParameter("frameDisposeOk") != null) {
           frameDisposeOk = getParameter("frameDisposeOk").equals("true");
         }


         if (getParameter("killFrameOnReopen") != null) {
           killFrameOnReopen = (getParameter("killFrameOnReopen").equals("true"));
         }
        
	addMouseMotionListener(this);
	addMouseListener(this);
  addMouseWheelListener(this);
	addKeyListener(this); 
	addFocusListener(this);

	if (getParameter("createFile") != null && !getParameter("createFile").equals("")) {
	  createFile = getParameter("createFile");
        }

  // Frame settings are read only when "frame" is true. Otherwise heightTop stays 0.
  if (Parameters.getParameter(this, "frame", false)) {
    heightTop = Parameters.getParameter(this, "heightTop", 22);
    useCloseWindowOnDock = Parameters.getParameter(this, "useCloseWindowOnDock", useCloseWindowOnDock);
    deltaCloseWindow = Parameters.getParameter(this, "deltaCloseWindow", deltaCloseWindow);
  }
         	
        if (getParameter("slave") != null && !getParameter("slave").equals("")) {
	  slaveVect = new Vector();
	  initList(slaveVect, getParameter("slave"));
	  // setSlaveArg removes names from this copy as slaves arrive, so slaveVect keeps the full
	  // list.
	  slaveClone = (Vector) slaveVect.clone();
          
          // Registering and the master lookup happen under one lock, so a slave and its master
          // starting at the same time cannot both miss each other.
          synchronized(firstMaster) {          
  	  Pack.setObject(myPage, myMagic, myName, myCache, this);
          
	  // if there is already a master, send him arguments
	  if (firstMaster.get(myCache) != null) {
	    // This object hands itself to an existing master and waits for it instead of becoming a
	    // master.
	    waitMaster = true;
	    ((PanelPage2) firstMaster.get(firstMaster.get(myCache)+"_"+myCache)).setSlaveArg(this, myName);
	  }
	  else firstMaster.put(myName+"_"+myCache, this);
          }

	 } 
         else {

           // Guards against registering the same object with Pack twice.
           if (!setObject) {
            setObject = true;
  	   Pack.setObject(myPage, myMagic, myName, myCache,this);
           }
         }
	 
	 // The size is set only if nothing set it earlier. A frame size given by both widthAsFrame and
	 // heightAsFrame wins and sets specialSize. Otherwise the current component size is used.
	 if ((myWidth == -1) && (myHeight == -1)) {
           if ((widthAsFrame != -1) && (heightAsFrame != -1)) {
             myWidth = widthAsFrame;
             myHeight = heightAsFrame;
             specialSize = true;
           }
           else {
	      myWidth = mySize().width;
	      myHeight = mySize().height;
           }
	 }
	 if (getParameter("killOnNext") != null) 
	   Pack.subscribe(myPage,myMagic, myName, "submitURL"+getParameter("killOnNext"));
	 

	   // For someone to kill me !
	  Pack.subscribe(myPage,myMagic, myName, "dispose");
          
          usePP2Tut = Parameters.getParameter(this, myName+":usePP2Tut", usePP2Tut);
          if (usePP2Tut) {
            PP2Tut =new PanelPage2Tut(this, 
                                           Parameters.getParameter(this, myName+":testToPerform",""));
          }
          
          
          // Messages of the form "submitURL" plus the form name, and "submitURLhelp", are needed
          // only in tutorial or module mode, with a tabed link, or with PP2Tut.
          if (tutorialMode || moduleMode || tutTabedLink != null || usePP2Tut) {
            
  	  // to get messages from tabed : do you see me ?
            
	  Pack.subscribe(myPage,myMagic, myName, "submitURL"+myForm);

	  Pack.subscribe(myPage,myMagic, myName, "submitURLhelp");
            
          }
          
                  
  // Both names are read, and "DISTANCE_MIN_DRAG" is read last, so it wins when both are given. The
  // default is 5.
  DISTANCE_MIN_DRAG = Parameters.getParameter(this, "dist_drag", DISTANCE_MIN_DRAG);
  DISTANCE_MIN_DRAG = Parameters.getParameter(this, "DISTANCE_MIN_DRAG", DISTANCE_MIN_DRAG);
  sendLostCursorToFrame = Parameters.getParameter(this, "sendLostCursorToFrame", sendLostCursorToFrame);
          
          giveSendEvent = Parameters.getParameter(this, "giveSendEvent", giveSendEvent);          
          specialGiveSendEvent = Parameters.getParameter(this, "specialGiveSendEvent", specialGiveSendEvent);					    
          paintAllMedia = Parameters.getParameter(this, "paintAllMedia", paintAllMedia);
          calculator_name = getParameter(myName+":calculator_name");
          // "<name>:calculatorName" overrides "<name>:calculator_name" when both are present.
          if (getParameter(myName+":calculatorName") != null)
            calculator_name = getParameter(myName+":calculatorName");

          showTimePP2("END init");

        showPopupWOCalName = Parameters.getParameter(this, "showPopupWOCal", showPopupWOCalName);
        noRightClick = Parameters.getParameter(this, "noRightClick", noRightClick);
        tutCheckDock = Parameters.getParameter(this, "tutCheckDock", tutCheckDock);
        useToolTipTut = Parameters.getParameter(this, "useToolTipTut", useToolTipTut);
        useToolTipTutOn = Parameters.getParameter(this, "useToolTipTutOn", useToolTipTutOn);
        mediaNoTutTest = Parameters.getParameter(this, "mediaNoTutTest", mediaNoTutTest);
        noToolTipOKButton = Parameters.getParameter(this, "noToolTipOKButton", noToolTipOKButton);
        callInitTutAfterPaint = Parameters.getParameter(this, "callInitTutAfterPaint", callInitTutAfterPaint);
        noFocusLost = Parameters.getParameter(this, "noFocusLost", noFocusLost);
        autoAdjustPopupCartoonBorder = Parameters.getParameter(this, "autoAdjustPopupCartoonBorder", autoAdjustPopupCartoonBorder);
        autoAdjustPopupCartoonWidth = Parameters.getParameter(this, "autoAdjustPopupCartoonWidth", autoAdjustPopupCartoonWidth);
        paintMeLast = Parameters.getParameter(this, "paintMeLast", paintMeLast);
        topBarReduceW = Parameters.getParameter(this, "topBarReduceW", topBarReduceW);
        enableRightDrag = Parameters.getParameter(this, "enableRightDragInPP2", enableRightDrag);
        callTutFocusLost = Parameters.getParameter(this, "callTutFocusLost", callTutFocusLost);
        callTabedCleanPopup = Parameters.getParameter(this, "callTabedCleanPopup", callTabedCleanPopup);
        list_of_vals_st = Parameters.getParameter(this, "PP2_list_of_vals", list_of_vals_st);
        tutCalcObjList = getParameter(myName+":tutCalcObjList");
        
        messageFocusInSend = Parameters.getParameter(this, "messageFocusInSend", messageFocusInSend);
 
        if (!Pack.removeFix("feature0097")) {
            notifyActionsWhenFrameClosing = Parameters.getParameter(this, "notifyActionsWhenFrameClosing", 
            notifyActionsWhenFrameClosing);
        }
        
        tutorialNoTabedCorrectNext = Parameters.getParameter(this, "tutorialNoTabedCorrectNext", tutorialNoTabedCorrectNext);
        
  multiUndo = Parameters.getParameter(this, "multiUndo", multiUndo);
  multiUndoMaxStep  = Parameters.getParameter(this, "multiUndoMaxStep", multiUndoMaxStep);  
  multiUndoName = Parameters.getParameter(this, "multiUndoName", multiUndoName);  
  
  multiUndoPage = Parameters.getParameter(this, "multiUndoPage", multiUndoPage);
  
  clone_delta_x = Parameters.getParameter(this, "clone_delta_x", clone_delta_x);
  clone_delta_y = Parameters.getParameter(this, "clone_delta_y", clone_delta_y);
  allowAccentedChar = Parameters.getParameter(this, "allowAccentedChar", allowAccentedChar);
  accentedChars = Parameters.getParameter(this, "accentedChars", accentedChars);
  
  allowResize = Parameters.getParameter(this, "allowResize", allowResize);
  
  nextBtName = Parameters.getParameter(this, "nextBtName", nextBtName);
  nextBtEnableTimer = Parameters.getParameter(this, "nextBtEnableTimer", nextBtEnableTimer);

  

  // Only the exact value "false" turns antialiasing off. The java style is chosen only when
  // antialiasingStyle is "java" and feature0145 is not removed. In every other case ANTIALIASING
  // is true.
  if (getParameter("antialiasing") != null &&
      getParameter("antialiasing").equals("false"))
	  ANTIALIASING = false;
  else 
  if (!Pack.removeFix("feature0145") && getParameter("antialiasingStyle") != null &&
	      getParameter("antialiasingStyle").equals("java"))
  	isJavaAntiAliasing = true;
  else
     ANTIALIASING = true;
  
  
  // list_of_vals_st_sent becomes true only if at least one request is sent, so a later init does
  // not send them again.
  if (!list_of_vals_st.equals("") && !list_of_vals_st_sent) {
    
    //send message for each request in this list
    String key, req = "";
    // this list is formed by elements separated by # which are like var;req
    StringTokenizer st = new StringTokenizer(list_of_vals_st, "#");
    while (st.hasMoreTokens()) {
      String aux = st.nextToken();
      StringTokenizer st2 = new StringTokenizer(aux, ";");
      key = st2.nextToken();
      if (!list_of_vals.containsKey(key)) {
        list_of_vals_st_sent = true;
        num_of_vals_waiting++;
        req = st2.nextToken();
        Parser.eval(myPage,myMagic, myName, req);
      }
    }
    
  }
  
  // A panel sized as a frame does not need the forced repaint.
  if (heightAsFrame != -1) needForceRepaint = false;
  
}

  /** init mouseReleased to default value */
  public void initMouseReleased() {
    mouseReleasedX = 0;
    mouseReleasedY = 0;
  }
  
  /** init mousePressed to default value */
  public void initMousePressed() {
    mouseX = 0;
    mouseY = 0;
  }
	


 	/** The father add all slaves arguments for a dynamic update of slaves 
         at the end of father's creation (now we use an update method for slaves)
         */
	public void setSlaveArg(PanelPage2 source, String who) {
          // Uses the same lock as registration in init, so the check and removal cannot interleave
          // with another slave's arrival.
          synchronized(firstMaster) {
	  // slaveClone exists only when this panel had a non-empty "slave" parameter.
	  if (slaveInfo == null) slaveInfo = new Hashtable();

	  // A slave counts only once and only if it is named in this master's list. Repeats and
	  // unknown names are ignored.
	  if (!slaveInfo.containsKey(who) && 
	    slaveClone.contains(who)) {
            
  	    slaveInfo.put(who, source);

	    slaveClone.removeElement(who);
	    // The last expected slave has arrived, so first-time initialisation is armed again and a
	    // repaint is requested. With "a,b", this happens on the second distinct call.
	    if (slaveClone.isEmpty()) {
	      firstTimeInit = true;
	      this.repaint();
	    }
	  }
          
          }

	}

	public void setGlobalFather(PanelApplet pan, String media_father) {
          globalPanelFather = pan;
          globalMediaFather = media_father;
        }
	
	public PanelApplet getGlobalFather() {
          return globalPanelFather;
        }

	/**
	 * Splits on commas and appends in order. StringTokenizer drops empty pieces, so "a,,b" adds
	 * just "a" and "b".
	 */
	public static void initList(Vector v, String st) {
		StringTokenizer st2 = new StringTokenizer(st, ",");

		while (st2.hasMoreTokens()) {
			String aux = st2.nextToken();
			v.addElement(aux);
		}
	}

        /** return all the keys of a table */
	public static Vector keyHashToVect(Hashtable hat) {
		Vector v = new Vector();

                if (hat == null) {
                  System.err.println("Hashtable null in function keyHashToVect");
                  return v;
                }
                
		Enumeration enu = hat.keys();

		while (enu.hasMoreElements()) {
			v.addElement(enu.nextElement());
		}
		return v;
	}


  
  /** return current layout */
  public String getLayoutPP2() {
      // Returns null when no "layout" parameter is set.
      return getParameter("layout");
  }
  
  /**
   * Lets a caller release or restore the wait on the master set during init.
   */
  public void setWaitMaster(boolean brol) {
    waitMaster = brol;
  }
  
}
