package fenveNex.panel;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopup;
import fenveNex.tools.Parameters;
import java.awt.Color;
import java.awt.Point;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

@SuppressWarnings("serial")
public class PanelPage2 extends PanelApplet implements PanelPageInterface, MouseMotionListener, MouseListener, KeyListener, RepaintListener, FocusListener, Messages, MouseWheelListener 
{
	// Public - protected - private variables of this class
	protected boolean firstPaint = true;		// true until the first paint is done
	public Color bgColor;
	
	/**
	 * Each value is a Vector whose element 0 is the MediaObjectInterface. The rootName entry's
	 * element 0 is instead a Vector of the root media keys.
	 */
	public Hashtable mediaHash = new Hashtable();
	
	// String key of the media objects in order of creation
	protected Vector keyVect = new Vector();
	
	// String key of the media object who currently have the keyboard focus (first key first created media object value 0 )
	protected int keyCursor;
	
	// String key of the media object who was the media with the keyboard focus action for the outgoing and incoming messages
	protected int prevActionKeyCursor;
	
	public java.awt.Window frame;	// the frame on which the visual components will be drawn
	public boolean frameOpen = false;
	protected MediaPopup popupFrameTop;
	
	protected boolean sleep = false;			// true if the panel is hidden and should not draw anything
	protected boolean isModified = true;		// true if some media objects on the panel may need to be drawn
	protected boolean initDone = false;			// true the first time the init method has been called
	protected boolean eraseAll = true;			// true if all the canvas has to be erased before drawing the media objects
	protected boolean mediaOnFront = false;
	protected boolean waitMediaOnFront = false;
	protected boolean popupCloseOnClickOut = true;
	protected boolean bigRepaint = false;
	
	// Root name of the hashTable value
	public String rootName = "root";		// the first object (index 0) of the mediaHash value is a vector having the media objects of the panel root
	// tutorial mode handling
	protected boolean tutMode = false;
	protected boolean tutorialModeFinish = false;
	protected String tutTabedLink;			// link name of the first tabed link if any exists
	
	// module mode handling
	protected boolean moduleMode = false;	// true if the module mode is activated (the submit request is acknowledged with the answer values)
	protected String myForm;
	
	private boolean messageDoLostFocusSend = false;	// true if a timer doLostFocus has been set and not executed
	private Object lockFocus = new Object();	// to avoid thread block between messageDoLostFocusSend, doLostFocus and focusLost
	protected PanelPage2Tut PP2Tut;	// manager for the tutorial mode
	public boolean usePP2Tut = false;
	
	protected boolean submitAlreadyCancel = false;
	
	protected boolean giveSendEvent = false;
	protected boolean specialGiveSendEvent = false;	// special send event handling
	protected int prev_event = -1;	// previous event received
	
	protected String tooltipName;
	
	protected boolean discardSleep = false;
	
	// calculator frame name
	protected String calculator_name;

	// name of the object notified when the tutorial frame has been moved
	public String tutCheckDock = "";
	
	// no focusLost handling for the html tutorial
	public boolean noFocusLost = false;
	
	// open a frame wait that the position does not move
	protected boolean frame_open_tut = false;
	protected Point dockPosition;	// position frame docking
	
	public Hashtable list_of_vals = new Hashtable();	// tutorial values returned by tabed exercise
	public int num_of_vals_waiting;	// number of tutorial values waiting (used as an action done)
	
	public boolean setHideCalculator = false; // set visible calculator
	public String tutCalcObjList;
	
	// variable used for the check of the new tutorial mode
	public boolean tutPopupOpen = false;
	public boolean glossaryOpened = false;
	public boolean tutTabedFrameDone = false;
	
	// no reset of the initial page values
	private boolean noReSetInitVal = false;
	
	// tutorial js cartoon mode
	public int tut_js_cartoon_mode;
	
	// no tabed correct tutorial popup display
	private boolean tutorialNoTabedCorrectNext = false;
	
	// multi undo handling
	protected boolean multiUndo = false;
	protected String multiUndoName = "undoObjectManager";
	protected String multiUndoPage = "net";
	
	// cartoon frame position
	protected Point cartoonFramePt;
	
	// flag to display the tutorial cartoon
	protected boolean displayTutCartoon = true;
	
	protected MouseEvent currentMouseEvent;
	
	/********************************************/
	/*		Message Receiver Functions		    */
	/**
	 * Method to act on the messages
	 */
	public void rcptMessage(String page, String magic, String name, String message, Object param, Vector values)
	{
	  // Frame-closing tests are checked before the main message chain and fully dispose the panel.
	  if (testFrame(message)) {
      frameClosing();
      killFrame();
      myDestroy();
    }
    else if (testFrame2(message)){
      // The frame is closed only when no dock checker is named. Otherwise the tutorial frame stays
      // open.
      if (tutCheckDock.equals("")){
        frameClosing();
        killFrame();
      }
    }
		else if(!message.equals("doFocusLost") && (!name.equals("done") && !name.equals("next") || !message.equals("focusLost"))) {
			// if message is "dispose" and the panel is not disposed
			if( message.equals("dispose") && initDone ) {
				// dispose the panel
				myDestroy();
			}
			else if(!Pack.removeFix("feature0027") && !Pack.NoMouseCursor && message.equals("focusGained")) {
				// request this panel focus
				requestFocus();
			}
			else if(message.equals("sleep")) {
				sleep();
			}
			else if(message.equals("wakeUp") ) {
				wakeUp(param);
			}
			else if(message.equals("tutSleep")) {
			  displayTutCartoon = false;
			  if (PP2Tut != null){
	        PP2Tut.oldVisible = "";
	        PP2Tut.tutorialTest("PanelPage2: run tutorial");
			  }
			  else if (!Parameters.getParameter(this, "frameCartoonDisableTabed", "").equals(""))
			    Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, Parameters.getParameter(this, "frameCartoonDisableTabed", ""), "callTutorial2", "false");
			  sleep();
			  bigRepaint();
			}
			else if(message.equals("tutWakeUp")) {
        displayTutCartoon = true;
        if (PP2Tut != null){
          PP2Tut.oldVisible = "";
          PP2Tut.tutorialTest("PanelPage2: run tutorial");
        }
        else if (!Parameters.getParameter(this, "frameCartoonDisableTabed", "").equals(""))
          Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, Parameters.getParameter(this, "frameCartoonDisableTabed", ""), "callTutorial2", "true");
        wakeUp(param);
      }
			else if(!Pack.NoMouseCursor && message.equals("WakeUpPaint")) {
				WakeUpPaint();
			}
			else if(message.equals("WakeUpFocus") && !Pack.removeFix("fix0075"))
			{
				WakeUpFocus();
			}
			else if( message.equals( "submitURL"+myForm+"_rqst" ) ) {
				// First submit in tutorial mode with a feedback shows the cartoon and cancels.
				// tutorialModeFinish then lets the next submit be acked. When none of tutMode,
				// tutTabedLink, moduleMode or usePP2Tut applies, the request gets neither ack nor
				// cancel.
				if( tutMode  || tutTabedLink != null ) {
				    String answerFeedback = getAnswerFeedback();
            // display the cartoon feedback once and cancel the submit
            if (!tutorialNoTabedCorrectNext && !tutorialModeFinish && answerFeedback != null ) {
                    tutorialModeFinish = true;
                    setCartoon(answerFeedback);
              Pack.sendMessage(myPage, myMagic, myName, page, magic, name, "submitURL"+myForm+"_cancel", null);
              return;
            }
					// get all the values of each editable component of this panel
				    String[] submitValue = getSubmitAnswerValue();
          
          // Stop the lost Focus message
          stopMsgFocusLost();
				    
					// send the ack message for the submit request message
					Pack.sendMessage(myPage, myMagic, myName, page, magic, name, "submitURL"+myForm+"_ack", submitValue );
					return;
				}
				else if( moduleMode ) {
					// get all the values of each editable component of this panel
				    String[] submitValue = getSubmitAnswerValue();
          
          // Stop the lost Focus message
          stopMsgFocusLost();
				    
					// send the ack message for the submit request message
					Pack.sendMessage(myPage, myMagic, myName, page, magic, name, "submitURL"+myForm+"_ack", submitValue );
					return;
				}
				else if (usePP2Tut) {
				    // num_of_submit is 1 by default. With feature0105 active and a non-empty
				    // js_cartoon parameter, it is 0 unless tut_js_cartoon_mode is 0, which skips
				    // the incomplete-tutorial check.
				    int num_of_submit=1;
				    // cartoon js tutorial: no incomplete tutorial check when tut_js_cartoon_mode is not 0
                            if(!Pack.removeFix("feature0105") && Parameters.getParameter(this, "js_cartoon")!=null && !Parameters.getParameter(this, "js_cartoon").equals("")){
                                num_of_submit = (tut_js_cartoon_mode==0 ? 1 : 0 );
                            }
				    // Only a "next" submit is held back, and only once, because
				    // submitAlreadyCancel is set here and not cleared in this method. A second
				    // "next" submit is acked even if the tutorial is still not done.
				    if (!PP2Tut.isTutDone() && myForm.equals("next") && !submitAlreadyCancel && num_of_submit > 0) {
				        /*
				         * On a next submit and when the tutorial is not done, we give the user a
				         * final chance to complete the tutorial when this is not done yet.
				         */
				        submitAlreadyCancel = true;
				        Hashtable hash = new Hashtable();
				        hash.put("text", Parameters.getParameter(this, "msg_incomplete", ""));
				        PP2Tut.displayPopup(hash);
				        Pack.sendMessage(myPage, myMagic, myName, page, magic, name, "submitURL"+myForm+"_cancel", null);
				        return;
				    }
					// get all the values of each editable component of this panel
				    String[] submitValue = getSubmitAnswerValue();
          
          // Stop the lost Focus message
          stopMsgFocusLost();
				    
					// send the ack message for the submit request message
					Pack.sendMessage(myPage, myMagic, myName, page, magic, name, "submitURL"+myForm+"_ack", submitValue );
					return;
				}
			}
			/*********************************
			 * Display in front the tooltip	 *
			 *********************************/
			else if(message.equals("putFrontTooltip")) {
				// nothing to do before init, without a current mouse event
				// or while a popup is displayed in front
				if( !initDone
					|| currentMouseEvent==null
					|| mediaOnFront
					|| waitMediaOnFront )
					return;
				
				// An empty Vector throws here, since element 0 is read unconditionally.
				if(param instanceof Vector)
					param = ((Vector)param).elementAt(0);
				
				// if the parameter is a hashTable
				if(param.getClass().getName().equals("java.util.Hashtable")) {
					putFrontTooltip((Hashtable)param, name);
				}
			}
			else if(message.equals("removeTooltip") && tooltipName!=null) {
				// if this panel has a tooltip display on
				removeTooltip();
			}
			/* Display or not the image popup mode (popup not applet) */
			else if(message.equals("putFront")) 
			{
				if(!initDone) return;
				
				// While this is true, putFrontTooltip returns without acting. It is cleared again
				// after all putFront variants have run.
				waitMediaOnFront = true;
				
				if(param instanceof Vector)
					param = ((Vector)param).elementAt(0);
				
				Vector rootVector = (Vector)((Vector)mediaHash.get(rootName)).elementAt(0);
				
				// if the parameter is a hashTable display the popup
				// (reactivation of the image popup mode)
				if(param.getClass().getName().equals("java.util.Hashtable") || param.equals("on"))
				{
					// If a popup is already shown and clicks outside it don't close it, the sender
					// gets cancelPopup instead of a second popup.
					if(mediaOnFront && !popupCloseOnClickOut)
						Pack.sendMessage(myPage, myMagic, myName, page, magic, name, "cancelPopup", null);
					else
					{
						Hashtable tabParam;
						if( param.getClass().getName().equals("java.util.Hashtable") )
							tabParam = (Hashtable)param;
						else {
							// The plain "on" form builds a one-entry table carrying only the
							// popup's label.
							tabParam = new Hashtable(1);
							tabParam.put("name",name);	// label ref of the popup
						}
						
						if(tutTabedLink!=null)
							Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, tutTabedLink, "popup_open", "popup");
						
						popupOn(tabParam, name);
					}
				}
				// if the parameter is "off" hide the popup
				// (deactivation of the image popup mode)
				else if(param.equals("off"))
				{
					if(mediaOnFront)
						popupOff();
				}
				// if the parameter is "off2" hide the specific mediaObject popup
				// (deactivation of the image popup mode for a single object)
				else if(param.equals("off2"))
				{
					if(mediaOnFront)
						popupOff( name );
				}
				// if the parameter is "off3" hide the popup and initialize the repaint
				// (deactivation of the image popup mode)
				else if(param.equals("off3"))
				{
					// Unlike "off" and "off2", "off3" and "off4" close and repaint even when
					// mediaOnFront is false.
					popupOff();
					bigRepaint();
				}
				// if the parameter is "off4" hide the specific mediaObject popup and initialize the repaint
				// (deactivation of the image popup mode for a single object)
				else if(param.equals("off4"))
				{
					popupOff( name );
					bigRepaint();
				}				
				// if the parameter is "off_mediaKey" hide the popup and move the keyboard focus to that media object
				// (deactivation of the image popup mode for a single object with focus page change)
				else if(((String)param).startsWith("off_") && rootVector.contains(name)) 
				{
					// Strips the four-character "off_" prefix, e.g. "off_m3" gives the media key
					// "m3". This branch applies only when name is in the root vector.
					String mediaKey = ((String)param).substring(4);
					if(keyVect.contains(mediaKey))
					{
						// From the last index of keyVect, the cursor moves without calling
						// lostCursor(). From any other index, the current object must return true
						// from lostCursor() to give up the focus.
						if(keyCursor!=keyVect.indexOf(mediaKey) && (keyCursor==keyVect.size()-1 || ((MediaObjectInterface)((Vector)mediaHash.get(keyVect.elementAt(keyCursor))).elementAt(0)).lostCursor() ) ) {
							keyCursor = keyVect.indexOf(mediaKey);
							Vector temp = (Vector)mediaHash.get(mediaKey);
							((MediaObjectInterface)temp.elementAt(0)).gainedCursor();
							
							// An entry vector of size 17 holds a linked media key at index 16.
							// That object also gains the cursor unless the key names the same
							// object.
							if( temp.size()==17 ) {
								String secondMediaKey = (String)temp.elementAt(16);
								if(!secondMediaKey.equals(mediaKey)) {
									((MediaObjectInterface)((Vector)mediaHash.get(secondMediaKey)).elementAt(0)).gainedCursor();
								}
							}
						}
					}
					popupOff( name );
					
					if(tutTabedLink!=null)
						Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, tutTabedLink, "popup_close", "popup");
				}
				
				waitMediaOnFront = false;
				
				repaint();
				
				if(usePP2Tut) {
		        	PP2Tut.waitingForAnsed = false;
				    if(!Pack.removeFix("fix0151"))
				    	tutorialTestWait("PanelPage2: putFrontOff");
				    else
				    	PP2Tut.tutorialTest("PanelPage2: putFrontOff");
			    }
			}
			else if(message.equals("displayTab")) {
			    if(param instanceof String) {
				    moveTabs((String)param);
				}
				if(param instanceof Vector) {
				    moveTabs((String)((Vector)param).elementAt(0));
				}
			}
			else if(message.equals("openFrame")) {
				// init and open new frame
				initFrame();
			}
			else if(calculator_name!=null && (message.equals("open") || message.equals("insertExpressionString") || message.equals("insertExpression") ||
					message.equals("insertExpressionFocus") || message.equals("insertExpressionVector") || message.equals("sendExpressionToCalculator"))) {
				// init and open new frame
				initFrameCalculator(message, param);
			}
			else if(!Pack.removeFix("feature0131") && message.equals("showCartoonFrame")) {
			  // Proceeds unless param is an empty String, or a Vector whose first element is an
			  // empty String. Any other param, including null, leaves cartoon_text as "".
			  if ((!(param instanceof String) || !((String)param).equals("")) &&
			      (!(param instanceof Vector) || ((Vector)param).size()<=0 || !(((Vector)param).elementAt(0) instanceof String) || !((String)((Vector)param).elementAt(0)).equals("") )) {
			    String cartoon_text = "";
			    if (param instanceof String) {
			      cartoon_text = (String)param;
			    }
			    else if(param instanceof Vector) {
			      cartoon_text = (String)((Vector)param).elementAt(0); 
			    }
          String cartoonPanel = Parameters.getParameter(this, "cartoonTextName", "popup_panel_text80");
			    // Before init, the text is stored as parameter "<cartoonPanel>:recall", e.g.
			    // "popup_panel_text80:recall" by default. updateNewSize is then queued so the
			    // frame is built after myInit().
			    if (!initDone) {
				    setParameter(cartoonPanel + ":recall", cartoon_text);
				    myInit();
    				Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, myName, "updateNewSize", null);
    				return;
				}
			    else {
			      Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, cartoonPanel, "setText", param);
            // The old frame is closed and dropped, and firstPaint reset, so initFrame() builds a
            // fresh frame. cartoonFramePt records where that new frame landed.
            closeFrame();
    				frame = null;
    				firstPaint = true;
    				newSizeReInit();
    				initFrame();
    				if (frame!=null)
    				    cartoonFramePt = frame.getLocation();
    				isModified = true;
    		    notifyRepaintListener();
    		    repaint();
    		    if (!Pack.removeFix("feature0141") && !Parameters.getParameter(this, "frameCartoonDisableName", "").equals(""))
    		        Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, Parameters.getParameter(this, "frameCartoonDisableName", ""), "tutSleep", "");
    		    if (!Pack.removeFix("fix0464") && getParameter("frameType")!=null && getParameter("frameType").equals("PanelPage2AsFrame")) {
    		        Vector args = new Vector(3);
    		        args.addElement("cartoonFrameToFront");
                    // The timer arguments are the message to send back and the delay as a string
                    // in milliseconds.
                    args.addElement(""+1 * 1000);
                    // 1 second
                    Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "timer", "setTimer", args);
    		    }
			    }
			  }
			}
			else if(!Pack.removeFix("fix0464") && message.equals("cartoonFrameToFront") && frame!=null) {
			        frame.toFront();
			        if (!Pack.removeFix("fix0542")) {
			            // keep the cartoon frame on top when the method is available
			            try {
					          // setAlwaysOnTop is looked up by reflection. A runtime without it
					          // only prints a warning, and the frame is still brought forward by
					          // toFront().
					          Class windowClass = Class.forName("java.awt.Window");
					          Method getterMethod = windowClass.getDeclaredMethod("setAlwaysOnTop",new Class[] {boolean.class});
					          Object[] param1 = new Object[1];
					          param1[0] = new Boolean(true);
					          getterMethod.invoke(frame, param1);
			            } catch (Exception e) {
			                System.out.println("********** Warning: Method setAlwaysOnTop is not available.  ******************");
			                //continuing is possible here
			                System.err.println(e);
			            }
			        }    
			}
			else if(!Pack.removeFix("feature0131") && message.equals("updateNewSize")) {
			  // Until init is done, the message re-arms a 100 ms timer to resend itself, with no
			  // limit on the number of retries.
			  if (!initDone) {
          Vector args = new Vector(3);
          args.addElement("updateNewSize");
          args.addElement("100");
          // 0.1 seconds
          Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "timer", "setTimer", args);
			    return;
			  }
			  // Unlike showCartoonFrame, an existing frame is only closed here when there is one.
			  if (frame!=null) {
				closeFrame();
				frame = null;
				firstPaint = true;
			  }
      	newSizeReInit();
			  initFrame();
				if (frame!=null)
				    cartoonFramePt = frame.getLocation();
		      isModified = true;
		      notifyRepaintListener();
		      repaint();
		      if (!Pack.removeFix("feature0141") && !Parameters.getParameter(this, "frameCartoonDisableName", "").equals(""))
		        Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, Parameters.getParameter(this, "frameCartoonDisableName", ""), "tutSleep", "");
		    if (!Pack.removeFix("fix0464") && getParameter("frameType")!=null && getParameter("frameType").equals("PanelPage2AsFrame")) {
			        Vector args = new Vector(3);
			        args.addElement("cartoonFrameToFront");
                    args.addElement(""+1 * 1000);
                    // 1 second
                    Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "timer", "setTimer", args);
			    }
			}
			else if(message.equals("closeFrame")) {
				closeFrame();
			}
			else if(message.equals("switchFrame")) {
			    switchFrame();
			}
			else if(testFrame3(message)) {
				closeFrame();
			}
			else if( getParameter("killOnNext")!=null && message.equals( "submitURL"+getParameter("killOnNext")+"_rqst" ) ) {
                         
          // Stop the lost Focus message
          stopMsgFocusLost();
                         
				Pack.sendMessage(myPage, myMagic, myName, page, magic, name, "submitURL"+getParameter("killOnNext")+"_ack", null);
				if( calculator_name!=null )
					hideFrameNotNull();
			}
			else if( message.equals("discardSleep") && frame!=null ) {
				discardSleep = true;
			}
			/*********************************
			 * Display the message popup text *
			 *********************************/
			else if(message.equals("showPopupText")) {
				if(!frameOpen){
					createPopup( Parameters.getParameter(this, "textPopupTop", " Detach this window ") );
					// Places the popup 15 px from the right edge and 4 px from the top. For
					// example, a 600 px panel and a 200 px popup give x = 385.
					showPopup(getSize().width-popupFrameTop.getWidth()-15, 4);
				}
			}
			
			else if(message.equals("setBgColor")) {
				// A param that is neither String nor Color leaves bgColor unchanged but still
				// forces a full erase and repaint.
				if(param instanceof String)
					bgColor = PanelApplet.decodeColor((String)param, Color.white);
				else if(param instanceof Color)
					bgColor = (Color)param;
					
				eraseAll = true;
				isModified = true;
				notifyRepaintListener();
				return;
			}
			/*
			 * Switch to the next item on the page
			 */
			else if(message.equals("tabKeyEvent")) {
					keyPressed(new KeyEvent(this, 9), true);
			}
			/*********************************
			 * Execute the next step of the tutorial when the actionDone is not set to true	 *
			 *********************************/
			else if(message.equals("nextStepTutorial") && usePP2Tut) {
				PP2Tut.setActionDone(true);
			}
			/*********************************
			 * Display the default popup of the Object name or param when the param is a String  *
			 *********************************/
			else if(message.equals("displayDefaultPopup")) 
			{
				// The String "none" suppresses the popup. The Vector form has no such check.
				if(param instanceof String && !param.equals("none")) {
					displayDefaultPopup((String)param);
				}
				if(param instanceof Vector) {
					displayDefaultPopup((String)((Vector)param).elementAt(0));
				}
			}
			/*********************************
  		 * send event to only the first media (highest level) 
			 * of the focus current object set by keyCursor
			 *********************************/
			else if( giveSendEvent && message.equals("sendEvent") && keyCursor!=keyVect.size()-1) {
				int intParam = ((Integer)param).intValue();
				// With multiUndo, event 3003 goes to multiUndoName on multiUndoPage
				// ("undoObjectManager" on "net" by default) instead of the focused object.
				if(multiUndo && intParam==3003) {
					Pack.sendMessage(myPage, myMagic, myName, multiUndoPage, myMagic, multiUndoName, "sendEvent", param);
					return;
				}
				((MediaObjectInterface)((Vector)mediaHash.get(keyVect.elementAt(keyCursor))).elementAt(0)).onEvent(intParam);
			}
			/*********************************
			 * send event 3002 (and the event following it) to all objects,
			 * any other event only to the previously selected object
			 *********************************/
			else if( specialGiveSendEvent && message.equals("sendEvent")) {
				int intParam = ((Integer)param).intValue();
				// A 3002 and the one event after it go to every entry except the last index of
				// keyVect. Example: events 3002, 5, 7 broadcast 3002 and 5, and only 7 goes to the
				// object at prevActionKeyCursor. A 3003 routed to the undo manager returns before
				// prev_event is updated.
				if( intParam==3002 || prev_event==3002 ) {
					for(int it = 0; it < keyVect.size()-1; it++) {
						((MediaObjectInterface)((Vector)mediaHash.get(keyVect.elementAt(it))).elementAt(0)).onEvent(intParam);
					}
				}
				else {
					if(multiUndo && intParam==3003) {
						Pack.sendMessage(myPage, myMagic, myName, multiUndoPage, myMagic, multiUndoName, "sendEvent", param);
						return;
					}
					// the selected object (the focus on this object) is the previous one
					((MediaObjectInterface)((Vector)mediaHash.get(keyVect.elementAt(prevActionKeyCursor))).elementAt(0)).onEvent(intParam);
				}
				
				prev_event = intParam;
			}
			/*********************************
			 *	Other message for the tutorial *
			 *********************************/
			else if(usePP2Tut && message.equals("sendEventTut")) {
				int intParam = ((Integer)param).intValue();
				PP2Tut.setEvent(intParam);
			}
			else if(usePP2Tut && message.equals("drawAnsedDone")) 
			{
				PP2Tut.displayPopup();
			}
			else if(usePP2Tut && message.equals("runTutorialTimer")) {
        		PP2Tut.tutorialTest("PanelPage2: runTutorialTimer");
			}
			else if(usePP2Tut && message.equals("runTutorial")) {
        		PP2Tut.tutorialTest("PanelPage2: run tutorial");
			}
			else if(usePP2Tut && message.equals("runWaitTutorial")) {
				tutorialTestWait("PanelPage2: run wait tutorial");
			}
            else if(message.equals("frame_open_tut")) {
                // Polls every 500 ms. The first pass records the frame location, and later passes
                // compare against it. Once the frame has moved, tutCheckDock gets frame_move_tut
                // and polling stops. With no frame, polling continues indefinitely.
                if (frame_open_tut) {
                    Vector args = new Vector(2);
                    args.addElement("frame_open_tut");
                    args.addElement(""+1*500); 
                    boolean pass_ok = false;
                    if (frame != null) {
                        if (dockPosition==null) dockPosition = frame.getLocation();
                        else 
                            if (dockPosition.x != frame.getLocation().x || dockPosition.y != frame.getLocation().y)
                                pass_ok = true;
                    }
                    if (pass_ok)
                        Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, tutCheckDock, "frame_move_tut", "");
                    else 
                        Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "timer", "setTimer", args);
                }
            }
	        else if(usePP2Tut && message.equals("popup_open")) {
        		tutPopupOpen = true;
				PP2Tut.tutorialTest("PanelPage2: popup open");
			}
	        else if(usePP2Tut && message.equals("popup_close")) {
    			tutPopupOpen = false;
				PP2Tut.tutorialTest("PanelPage2: popup close");
			}
	        else if(usePP2Tut && message.equals("glossaryOpened")) {
				glossaryOpened = true;
				PP2Tut.tutorialTest("PanelPage2: glossary entry opened");
			}
			else if(message.startsWith("location_")) {
				// Each reply is stored under its message name and decrements the counter. A
				// repeated name overwrites its entry but still decrements, so the counter can
				// reach zero with fewer distinct entries.
				list_of_vals.put(message, param);
				num_of_vals_waiting--;
							
			}
			else if(message.equals("setVisibleCalculator")) {
				// Runs once: setHideCalculator stays true afterwards. tutCalcObjList is a
				// comma-separated list of object names to make visible.
				if(!setHideCalculator) {
					setHideCalculator = true;
					if (tutCalcObjList!=null) {
						StringTokenizer tokenizer = new StringTokenizer(tutCalcObjList, ",");
						String calcObj;
						while(tokenizer.hasMoreTokens()) {
							calcObj = tokenizer.nextToken();
							setVisible(calcObj, true);
						}
					}
					/* Move the focus on the media object */
					if (!Parameters.getParameter(this, "focusMediaName", "").equals("")) {
        				MediaObjectInterface focusMO = (MediaObjectInterface)Pack.getObject( myPage, myMagic, Parameters.getParameter(this, "focusMediaName", ""));	
        				requestFocus();
        				focusMO.gainedCursor();
        				// The cursor is forced to index 0 regardless of where focusMediaName sits
        				// in keyVect.
        				keyCursor = 0;
					}
					PP2Tut.setActionDone(true);
        			PP2Tut.tutorialTest("PanelPage2: run tutorial");
				}
			}
			else if(message.equals("tabed_tut_done")) {
				tutTabedFrameDone = true;
			}
			/*********************************
			 * Set the parameters into the applet *
			 *********************************/
          	else if(!Pack.removeFix("feature0097") && message.equals("setParameters"))
          	{
          		// Keys and values must both be Strings. A param that is not a Hashtable is
          		// ignored.
          		if(param instanceof Hashtable)
          		{
          			Hashtable params = (Hashtable)param;
          			
          			String key="", value="";
          			
          			Enumeration keys = params.keys();
          			
          			while(keys.hasMoreElements())
          			{
          				key = (String)keys.nextElement();
          				value = (String)params.get(key);
          				setParameter(key, value);
          			}
          		}
          	}
          	else if(message.equals("noReSetInitVal")) {
          		noReSetInitVal = true;
          	}
          	/*********************************
			 * Set the action done value to the tutorial manager *
			 *********************************/
          	else if(message.equals("tutActionDone")) {
          		// An action name already recorded is not added twice, but tutorialTest runs either
          		// way.
          		if(param instanceof String && !PP2Tut.tutorialIsActionDone.contains((String)param) )
          			PP2Tut.tutorialIsActionDone.addElement((String)param);
          		else if(param instanceof Vector && !PP2Tut.tutorialIsActionDone.contains((String)((Vector)param).elementAt(0)) )
          			PP2Tut.tutorialIsActionDone.addElement((String)((Vector)param).elementAt(0));
          		
          		PP2Tut.tutorialTest("PanelPage2: action done");
          	}
					
		}
		else if( !message.equals("focusLost") || !noFocusLost) {	// doFocusLost message, or focusLost from the done or next link
		    // send the doLostFocus 
		    synchronized (lockFocus) {
				// The flag marks a pending doLostFocus timer. It is cleared and doFocusLost() runs
				// under the same lockFocus monitor, so no other thread holding the lock sees the
				// flag still set after the focus loss has run.
				messageDoLostFocusSend = false;
				doFocusLost();
			}
		}
		
		// Every message that did not return early is forwarded to the calculator frame, including
		// ones already handled above. The submit acks, setBgColor, the 3003 undo routing,
		// putFrontTooltip's guard and the pre-init cartoon paths return first, so they are not
		// forwarded.
		if( calculator_name!=null ) {
			Pack.sendMessageNow(page, magic, name, myPage, myMagic, calculator_name, message, param);
		}

		// This sits outside the if-chain so it runs after the calculator forwarding, whatever
		// branch handled the message.
		if (message.equals("initRepaint")) {
		    initRepaint();
		}
	}
}
