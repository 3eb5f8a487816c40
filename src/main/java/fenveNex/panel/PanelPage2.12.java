package fenveNex.panel;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelEvent;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaObjectInterface;
import fenveNex.tools.Parameters;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 The new version of PanelPage, inherits from PanelApplet
 */
public class PanelPage2 extends PanelApplet implements PanelPageInterface,
                                                       MouseMotionListener,
                                                       MouseListener,
                                                       KeyListener,
                                                       RepaintListener,
                                                       FocusListener,
                                                       Messages,
                                                       MouseWheelListener{

	// timer used to show the popup text
	public String
		TIMER_NAME = "timer",
		TIMER_PAGE = "module",TIMER_DELAY = "500";
		
	protected boolean firstPaint = true;// first paint was performed
	public Hashtable mediaHash = new Hashtable();
	/** keys of input controls that can be scrolled via the TAB key */
	protected Vector keyVect = new Vector();
	/**
	 * This is an index into keyVect and selects the control that the clipboard methods act on.
	 */
	protected int keyCursor; // active keyCursor in keyVect
	public int heightTop; // height of top popup

	/**
	 * When true, the one-argument wheel and move handlers pass test false, so those events are
	 * ignored.
	 */
	public boolean frameOpen = false; // true for frames

	/**
	 * This is a distinct instance, but comparisons use equals, so the same text in entries 8 or 10
	 * also means no tabs.
	 */
	final static String NO_TABS = new String("__*_");
	// default value for tabsName
	protected boolean sleep = false; // if asleep...
	/** tells the RootPanel to repaint the Page */
	protected boolean isModified = true;
	/** is the PanelPage initialized */
	protected boolean initDone = false;
	/** tells the RootPanel to ignore global events on the MediaObjects */
	protected boolean mediaOnFront = false,
					  waitMediaOnFront = false;
					  
	protected boolean popupCloseOnClickOut = true;

	protected boolean changeCursor = false;
	

	/** if true page is read-only */
	protected boolean readOnly = false;
	

	/**  key to return the Hashtable with media present in the panel */
	public String rootName = "root";


	/** this vector define a list of name of media objects on which no mouse
	*   events will be captured
	*/
	protected Vector noMouseVect = new Vector(); 
	/** key a vector of non visible empty name */
	protected Vector noneVisibleVect = new Vector();

	/** Name of the media that captures the mouse events, null if none */
	protected String thiefName;

	/**  Class with tutorial capabilities */
	protected PanelPage2Tut PP2Tut;

	/** if true the PP2Tut object will be used */
	public boolean usePP2Tut = false;

	/** this variable is necessary if the PP2Tut object is used after a submitAlert method, 
	no need to redo it ! */
	protected boolean submitAlreadyCancel = false;

	
	// describe the current tooltip
	
	protected String tooltipName; // name of tooltip, null if tooltip is empty
	protected int xTooltip, yTooltip, hTooltip, wTooltip; 
	
	/** type of tooltip
	 1: system tooltip
	 2: readable tooltip by the panel
	 */
	protected int tooltipType =0;

	/** name of the tooltip tutorial media in mediaHash, empty if none */
	public String useToolTipTutOn ="";
	
	/** used to test if the mouse_Moved event works properly */ 
	public boolean mouseMovedTutTest = false;
	/**
	 * These are updated before the tooltip checks, so they are current even when a type 2 tooltip
	 * ends the method early.
	 */
	protected int currentMouseX, currentMouseY;
	
    /** String returned when no media is found under the mouse
    */
    protected String  NO_RESULT = new String("no_result"),
                      oldEvent = NO_RESULT, //  name of object under the mouse
                      mediaDragged = NO_RESULT; // name of the object being dragged


    /** last event received by the mouse_moved event */
    protected MouseEvent currentMouseEvent;

    boolean popupTop;

    /** Variables related to the tooltip and popup */
    boolean MessageSend = false;
    
    /**
 	 * Mouse wheel event
	 */
	public void mouseWheelMoved(MouseWheelEvent e){
		 mouseWheelMoved(e, !frameOpen);
	}
	
	/**
 	 * Mouse wheel event (bis)
	 */
	public void mouseWheelMoved(MouseWheelEvent e, boolean test){	 
		 // Wheel events are dropped while asleep, before the first paint, while waiting for a
		 // front media, when read-only, or when called with test false (a frame when called with
		 // one argument).
		 if (sleep || firstPaint || waitMediaOnFront || !test || readOnly)
		   return;

		 try{
		 String under = underXY(e.getX(), e.getY(),
                                new String(rootName)); // under mouse ?
		 if (under.equals(NO_RESULT))
			 return; // no object under the mouse

		 // Only leaves hold the media object at entry 0; underXY returns leaves only, so the cast
		 // holds here.
		 MediaObjectInterface media = (MediaObjectInterface)
		   ((Vector)mediaHash.get(under)).elementAt(0);
		 if (!(media instanceof MouseWheelListener))
			 return; // no mouse wheel event allowed
		   // The same MouseEvent is shifted into the media's own coordinates (entry 3 is x, entry
		   // 4 is y), handed over, then shifted back, because the caller keeps using it in panel
		   // coordinates.
		   e.translatePoint(-((Integer)((Vector)mediaHash.get(under)).elementAt(3)).intValue(),
                         -((Integer)((Vector)mediaHash.get(under)).elementAt(4)).intValue());
		   ((MouseWheelListener)media).mouseWheelMoved(e);
		   e.translatePoint(((Integer)((Vector)mediaHash.get(under)).elementAt(3)).intValue(),
                         ((Integer)((Vector)mediaHash.get(under)).elementAt(4)).intValue());

		}catch(RuntimeException fe){exception("Exception occured during mouseWheelMoved event",fe);throw fe;}
	 }
     
    /**
     *    Method solely called by MouseMotion
     */
    public void mouseMoved(MouseEvent e) {
   	    mouseMoved(e, !frameOpen);
    }
    
    /**
     *    Method solely called by MouseMotion (bis)
     */
    public void mouseMoved(MouseEvent e, boolean test) {
    	  
 	   // if necessary, prevent the Page to close itself
 	   Pack.setTimeOut(myPage, myMagic, myName, myCache);
	
       if (sleep || firstPaint || waitMediaOnFront || !test || readOnly){
         // The tutorial test runs on both exits of the method.
         if (usePP2Tut && mouseMovedTutTest && !submitAlreadyCancel)
           PP2Tut.tutorialTest("PanelPage2: mouseMoved end");
		   return;
       }

		// stop tooltip if it leaves the tooltip rectangle area
       int xTest = e.getX(), yTest = e.getY();
       currentMouseX = xTest; currentMouseY = yTest;
	   // Bounds are inclusive: a pointer exactly on the right or bottom edge keeps the tooltip.
	   if (tooltipType==1 && (xTest<xTooltip|| xTest>xTooltip+wTooltip||
			                  yTest<yTooltip || yTest>yTooltip+hTooltip)){
		  removeTooltip();
	   }
		// system tooltip -> send mouseMove event to the Tooltip object
		if (tooltipType == 2){
			if (tooltipName != null){
				Vector tVect = (Vector)mediaHash.get(tooltipName);
				MouseMotionListener media = (MediaObjectInterface)tVect.elementAt(0);              		   
       	        e.translatePoint(-((Integer)tVect.elementAt(3)).intValue(),
       	                         -((Integer)tVect.elementAt(4)).intValue());
         	    media.mouseMoved(e);
         	    e.translatePoint(((Integer)tVect.elementAt(3)).intValue(),
       	                         ((Integer)tVect.elementAt(4)).intValue());

				// The tutorial tooltip also gets the move, but only when the NavBarOn parameter is
				// empty.
				if (!useToolTipTutOn.equals("") && Parameters.getParameter(this,"NavBarOn","").equals("")){
						tVect = (Vector)mediaHash.get(useToolTipTutOn);
						media = (MediaObjectInterface)tVect.elementAt(0);              		   
		       	        e.translatePoint(-((Integer)tVect.elementAt(3)).intValue(),
		       	                         -((Integer)tVect.elementAt(4)).intValue());
		         	    media.mouseMoved(e);
		         	    e.translatePoint(((Integer)tVect.elementAt(3)).intValue(),
		       	                         ((Integer)tVect.elementAt(4)).intValue());
				}
        	}
		return;
		}
		
		// Any move cancels a pending popup timer; it is re-armed below if the pointer is still
		// inside the popup area.
		if(this.MessageSend){
 		  this.MessageSend = false;
		  String text = new String("showPopupText");
		  Pack.sendMessage(myPage, myMagic, myName, TIMER_PAGE,
                       myMagic, TIMER_NAME, "stopTimer", text);
 		}
 		if (changeCursor){
			setMyJdkCursor(Cursor.getPredefinedCursor(0));
 			changeCursor = false;
 		}
 		if (popupTop){
  		   hidePopup();
		}
 		// A heightTop of 0 disables the top popup area. For example, width 800 and heightTop 20
 		// give popX 786, popWidth 14 and popHeight 16, so x runs from 786 to 800 and y from 2 to
 		// 18.
 		if (heightTop != 0){
 		  int y = e.getY();
 		  int x = e.getX();
 		  int popHeight=heightTop-4, popWidth = heightTop - 6;
 		  int popX = getSize().width - heightTop + 6;
 		  int popY = 2;
 		  if (x>= popX && x <= popX + popWidth &&
 		  	       y >= popY && y <= popY + popHeight){
 			// position correcte -> lancement du Timer
 			PanelPage2 panel = this;

		    // cache for the response to the Timer Message
			Vector cache1 = new Vector(3);
  		    MessageSend = true;
  		    cache1.addElement("showPopupText");
  		    cache1.addElement(this.TIMER_DELAY);
  		    cache1.addElement(panel);
  		    Pack.sendMessage(myPage, myMagic, myName, 
  		    	        TIMER_PAGE, myMagic, TIMER_NAME, "setTimer", cache1);
 		  }
 		 }
		// A copy is stored because the event is shifted again below.
		currentMouseEvent = (MouseEvent)e.clone();
        String under = underXY(e.getX(), e.getY(),
                               rootName); // under mouse ?
        // a popup frame is open, to close it clic out of the object dragged
        if (mediaOnFront && popupCloseOnClickOut){
           if (!under.equals(mediaDragged)){
            // try to send mouse exit meassage
            Vector tVect;
			if (!oldEvent.equals(NO_RESULT)){
              tVect= (Vector)mediaHash.get(oldEvent);// instrument called
              try{

				MouseListener media = (MediaObjectInterface)tVect.elementAt(0);   
       	        e.translatePoint(-((Integer)tVect.elementAt(3)).intValue(),
       	                         -((Integer)tVect.elementAt(4)).intValue());
         	    media.mouseExited(e);
         	    e.translatePoint(((Integer)tVect.elementAt(3)).intValue(),
       	                         ((Integer)tVect.elementAt(4)).intValue());
         	    // media with leaves...
         	    if (tVect.size() == 17){
         	    	String underLeaf = (String)tVect.elementAt(16);         		
         	    	if (!oldEvent.equals(underLeaf)){
         	    		tVect= (Vector)mediaHash.get(underLeaf);
         	    		e.translatePoint(-((Integer)tVect.elementAt(3)).intValue(),
	       	                         -((Integer)tVect.elementAt(4)).intValue());
         	    		media = (MediaObjectInterface)tVect.elementAt(0);
         	    		media.mouseExited(e);
         	    		e.translatePoint(((Integer)tVect.elementAt(3)).intValue(),
	       	                            ((Integer)tVect.elementAt(4)).intValue());
         	    	}         			
         		}
         	   oldEvent = NO_RESULT;
         	   return;
         	  }catch(RuntimeException fe){
         		this.error("Exception occured during mouseMoved event1");fe.printStackTrace();throw fe;
          	}
		 }
		 return;
       }
       // test if mouseMoved event is on the Media
       try{
       Vector tVect = (Vector)mediaHash.get(mediaDragged);
       MediaObjectInterface media = (MediaObjectInterface)tVect.elementAt(0);

	   e.translatePoint(-((Integer)tVect.elementAt(3)).intValue(),
      	                         -((Integer)tVect.elementAt(4)).intValue());
	   		   
       // Entering is sent once; oldEvent then records mediaDragged so later moves only get
       // mouseMoved.
       if (oldEvent.equals(NO_RESULT)){
		  // Begin mouse motion on an element
		  media.mouseEntered(e);
         	    
         	    // media with leaves...
         	    if (tVect.size() == 17){
         	    	String underLeaf = (String)tVect.elementAt(16);         		
         	    	if (!under.equals(underLeaf)){
         	    		Vector underVect= (Vector)mediaHash.get(underLeaf);
         	    		// The event is already shifted by the outer media's offset, so it is moved
         	    		// by the difference of the two offsets. For example, outer at (100,50),
         	    		// leaf at (120,60), mouse at (130,70): after the first shift it is
         	    		// (30,20), and adding (-20,-10) gives (10,10), which is leaf-relative.
         	    		e.translatePoint(((Integer)tVect.elementAt(3)).intValue()-((Integer)underVect.elementAt(3)).intValue(),
	       	                         ((Integer)tVect.elementAt(4)).intValue()-((Integer)underVect.elementAt(4)).intValue());
         	    		MediaObjectInterface media2 = (MediaObjectInterface)underVect.elementAt(0);
         	    		media2.mouseEntered(e);
         	    		// This undoes the previous shift, leaving the event relative to the outer
         	    		// media for the mouseMoved call below.
         	    		e.translatePoint(-((Integer)tVect.elementAt(3)).intValue()+((Integer)underVect.elementAt(3)).intValue(),
	       	                         -((Integer)tVect.elementAt(4)).intValue()+((Integer)underVect.elementAt(4)).intValue());
         	    	}         			
         		}         		   		                              			
		  oldEvent = mediaDragged;
	 	}
        media.mouseMoved(e);
		e.translatePoint(((Integer)tVect.elementAt(3)).intValue(),
      	                         ((Integer)tVect.elementAt(4)).intValue());
		   
       }catch(RuntimeException fe){
       	error("Exception occured during mouseMoved event2");fe.printStackTrace();throw fe;
       }
       return;
      }
      // On a change of hover, the old media gets its exit before the new media gets its entry.
      if (!under.equals(oldEvent))
      {
       if (!under.equals(NO_RESULT)){
		  Vector tVect = (Vector)mediaHash.get(under);		   
          MediaObjectInterface  media = (MediaObjectInterface)tVect.elementAt(0);
          
          if (!oldEvent.equals(NO_RESULT)){ // instrument called 
            try
            {
              Vector oldVect = (Vector)mediaHash.get(oldEvent);
              MouseListener oldMedia = (MediaObjectInterface)oldVect.elementAt(0);
              e.translatePoint(-((Integer)oldVect.elementAt(3)).intValue(),
      	                         -((Integer)oldVect.elementAt(4)).intValue());
              oldMedia.mouseExited(e); 
		      e.translatePoint(((Integer)oldVect.elementAt(3)).intValue(),
      	                         ((Integer)oldVect.elementAt(4)).intValue());
			  
			  // media with leaves...
			  if (oldVect.size() == 17){
			  	String underLeaf = (String)oldVect.elementAt(16);         		
				if (!oldEvent.equals(underLeaf)){
					Vector underVect = (Vector)mediaHash.get(underLeaf);
					e.translatePoint(-((Integer)underVect.elementAt(3)).intValue(),
	       	                         -((Integer)underVect.elementAt(4)).intValue());
					MediaObjectInterface media2 = (MediaObjectInterface)underVect.elementAt(0);
					media2.mouseExited(e);
					e.translatePoint(((Integer)underVect.elementAt(3)).intValue(),
	       	                            ((Integer)underVect.elementAt(4)).intValue());
				 }         			
			 }
			
            }catch(RuntimeException fe){
                                           error("Exception occured during mouseMoved event3");fe.printStackTrace();throw fe;
            }
          }
		   
		  oldEvent = under;
          // mouse Entered and mousemoved
          try
          {
			// media with leaves...
			if (tVect.size() == 17){
					String underLeaf = (String)tVect.elementAt(16);         		
			if (!under.equals(underLeaf)){
					 	Vector underVect = (Vector)mediaHash.get(underLeaf);
					 	e.translatePoint(-((Integer)underVect.elementAt(3)).intValue(),
			                    -((Integer)underVect.elementAt(4)).intValue());
					 	MediaObjectInterface media2 = (MediaObjectInterface)underVect.elementAt(0);
					 	media2.mouseEntered(e);
					 	e.translatePoint(((Integer)underVect.elementAt(3)).intValue(),
              		                         ((Integer)underVect.elementAt(4)).intValue());
			 	}  
			}
          	e.translatePoint(-((Integer)tVect.elementAt(3)).intValue(),
			                    -((Integer)tVect.elementAt(4)).intValue());
            media.mouseEntered(e); 
			media.mouseMoved(e); 
		    e.translatePoint(((Integer)tVect.elementAt(3)).intValue(),
              		                         ((Integer)tVect.elementAt(4)).intValue());
          }catch(RuntimeException fe){
 			error("Exception occured during mouseMoved event4");fe.printStackTrace();throw fe;
          }
		 }
         else{

		   //  mouse Exited
           try
           {

             Vector oldVect = (Vector)mediaHash.get(oldEvent);
             MouseListener oldMedia =  (MediaObjectInterface)oldVect.elementAt(0);
             e.translatePoint(-((Integer)oldVect.elementAt(3)).intValue(),
                   -((Integer)oldVect.elementAt(4)).intValue());
             oldMedia.mouseExited(e); 
		     e.translatePoint(((Integer)oldVect.elementAt(3)).intValue(),
      	                         ((Integer)oldVect.elementAt(4)).intValue());
			// media with leaves...
			if (oldVect.size() == 17){
			 	String underLeaf = (String)oldVect.elementAt(16);         		
			 	if (!oldEvent.equals(underLeaf)){
			 		Vector underVect = (Vector)mediaHash.get(underLeaf);
			 		e.translatePoint(-((Integer)underVect.elementAt(3)).intValue(),
	                    -((Integer)underVect.elementAt(4)).intValue());
			 		MediaObjectInterface media2 = (MediaObjectInterface)underVect.elementAt(0);
			 		media2.mouseExited(e);
			 		e.translatePoint(((Integer)underVect.elementAt(3)).intValue(),
              		                         ((Integer)underVect.elementAt(4)).intValue());
			 	}         			
			 }
			 
			 oldEvent = under;
           }catch(RuntimeException fe){
             error("Exception occured during mouseMoved event5");fe.printStackTrace();throw fe;
           }
         }
      }
      else
        if (!under.equals(NO_RESULT)){
            Vector tVect;
            MediaObjectInterface media;
            tVect = (Vector)mediaHash.get(under);
			e.translatePoint(-((Integer)tVect.elementAt(3)).intValue(),
                                 -((Integer)tVect.elementAt(4)).intValue());

            try{
               media = (MediaObjectInterface)tVect.elementAt(0);
               media.mouseMoved(e);
               e.translatePoint(((Integer)tVect.elementAt(3)).intValue(),
      	                         ((Integer)tVect.elementAt(4)).intValue());
            }catch(RuntimeException fe){
 			    error("Exception occured during mouseMoved event6");fe.printStackTrace();throw fe;
            }
        }
     if (usePP2Tut && mouseMovedTutTest && !submitAlreadyCancel)
     	PP2Tut.tutorialTest("PanelPage2: mouseMoved end");     	
    }
  

	/**
	 * This always returns true here, so moveTabs never stops early from this class.
	 */
	public boolean changeToTabs(String cardName, String tabName){
		return true;
	}
	
    /**
    *   This method change VISUALY the tabs of a cardPanel
    *   or a windowsPanel
    */
    public void changeTabs(String name)
    {
      Vector cMedia;

      if (!initDone) return;
      cMedia = (Vector)mediaHash.get(name);

      // cMedia may represent a page with some tabs !!!
      if (!((String)cMedia.elementAt(2)).equals("leaf")){
        return;
      }
      if (((String)cMedia.elementAt(10)).equals(NO_TABS)){
        return;
      }
	  moveTabs(((String)cMedia.elementAt(10)));
    }
    
    
    public void moveTabs(String tabList){
      // The list has the form "panel:page|panel|...". When the page is omitted, it is taken from
      // entry 7 of the panel.
      StringTokenizer t1 = new StringTokenizer(tabList,"|"),t2;
      Vector cVect;
      boolean test =true;
      String tabElt;

      while (t1.hasMoreTokens() && test){
		tabElt = t1.nextToken();
		t2 = new StringTokenizer(tabElt,":");
        // if name of the switching panel not given, it is the name of the page
		String  panelElt = t2.nextToken(); 
		String  pageElt;
        if ( t2.hasMoreTokens() )
            pageElt = t2.nextToken();
        else
            pageElt = (String)((Vector)mediaHash.get(panelElt)).elementAt(7);
		cVect = (Vector)mediaHash.get(pageElt);
        if (cVect == null){
          // window associated with the PanelPage not found, look in the parent
          PanelPage2 pPanel2 = getPanelPage2Parent();
          // If the parent is this same page, the entry is skipped; otherwise the call would
          // recurse on itself.
          if (myName.equals(pPanel2.myName))
               continue;
          pPanel2.moveTabs(tabElt);
          continue;
        }
        // Entry 0 of the page's first entry holds the active panel name at index 0 and the title
        // media name at index 1.
        test = changeToTabs((String)((Vector)cVect.elementAt(0)).elementAt(0),panelElt);
        if (test){
           // must be change because the word isAlreadyOpen assumes
           // all tabs belong to the same vector
           initkeyEvent(((String)((Vector)cVect.elementAt(0)).firstElement()),
                            false);
           ((Vector)cVect.elementAt(0)).setElementAt(panelElt,0);
           initkeyEvent(panelElt,true);
           String tName = (String)((Vector)mediaHash.get(panelElt)).elementAt(8);
  		   if (!tName.equals(NO_TABS)){
 		     Vector cTab = (Vector) mediaHash.get((String)((Vector)cVect.elementAt(0)).elementAt(1));
 			 CardTitle cTitle = (CardTitle)cTab.elementAt(0);
 			 cTitle.setTabVisible(tName);
          	}
          	// Entry 9 is set to true once a switch is made.
          	cVect.setElementAt(new Boolean(true),9);
          }
      }
      // The repaint runs even when no tab was found.
      isModified = true;
      repaint();
	  } 

   /**
     * Copy the selection of the elements Under Mouse
     */
    public void copyClipboard()
    {
 	 try{
		// This acts on the control at keyCursor, not on what is under the mouse. Any failure,
		// including an empty keyVect, is ignored.
		MediaObjectInterface cMedia = (MediaObjectInterface)((Vector)mediaHash.get(keyVect.elementAt(keyCursor))).elementAt(0);
 		cMedia.copyClipboard();  
	 }catch(Throwable t){ 
	 }
    }

  /**
     * Cut the selection of the elements Under Mouse
     */
    public void cutClipboard()
    {
 	 try{
		MediaObjectInterface cMedia = (MediaObjectInterface)((Vector)mediaHash.get(keyVect.elementAt(keyCursor))).elementAt(0);
 		cMedia.cutClipboard();  
	 }catch(Throwable t){
	 }
    }

	/**
     * paste in the elements Under mouse
     */
    public void pasteClipboard(String eventType, double duration, 
                               String textOut, Object objectOut)
    {
 	 try{
		MediaObjectInterface cMedia = (MediaObjectInterface)((Vector)mediaHash.get(keyVect.elementAt(keyCursor))).elementAt(0);
 		cMedia.pasteClipboard(eventType,duration,textOut,objectOut);
	 }catch(Throwable t){
	 }
    }

    /**
     * get text in the Windows Clipboard
     *<p>{@link fenveNex.panel.PanelApplet }
     */
    public String getWindowsClipboard(){
 	 try{
		// If the control is not a PanelApplet or nothing is selected, this returns null.
		PanelApplet cMedia = (PanelApplet)((Vector)mediaHash.get(keyVect.elementAt(keyCursor))).elementAt(0);
 		return cMedia.getWindowsClipboard();
	 }catch(Throwable t){
	 }
	 return null;
	}

	/**
     * set text in the Windows ClipBoard
     *<p>{@link fenveNex.panel.PanelApplet }
     */
    public boolean pasteWindowsClipboard(String event){
 	 // Any failure makes this return false.
 	 try{
		PanelApplet cMedia = (PanelApplet)((Vector)mediaHash.get(keyVect.elementAt(keyCursor))).elementAt(0);
 		return cMedia.pasteWindowsClipboard(event);
	 }catch(Throwable t){
	 }
	return false;
	}
    
	/**
	*  gives the leaf media below XY, searching from the given media
	*/
	public String underXY(int x, int y, String media){
	  // An unknown media yields NO_RESULT instead of an exception.
	  if (!mediaHash.containsKey(media)) return  NO_RESULT;
      String tMedia=NO_RESULT, fMedia = NO_RESULT;
      Vector mVect = (Vector)((Vector)mediaHash.get(media)).elementAt(0);
	  int xx, yy, w, h;
	  Vector v;
	  for (int i=0;i<mVect.size();++i){
		tMedia = (String)mVect.elementAt(i);
		v  = (Vector)mediaHash.get(tMedia);
		xx = ((Integer)v.elementAt(3)).intValue();
		yy = ((Integer)v.elementAt(4)).intValue();
		w  = ((Integer)v.elementAt(6)).intValue();
		h  = ((Integer)v.elementAt(5)).intValue();
		// && binds tighter than ||, so while thiefName is set, only a child named thiefName
		// matches, whatever its bounds or visibility. That child must be a direct child of the
		// searched media, or nothing is found.
		if ((x >= xx) && (x <= xx+w) && (y >= yy) && (y <= yy+h)
		   && !noneVisibleVect.contains(tMedia)
		   && (thiefName == null)
   		   || ((thiefName != null) && thiefName.equals(tMedia))
		   ){
               if (!((String)v.elementAt(2)).equals("leaf")
                        && !noMouseVect.contains(tMedia)){
                  // A container that holds no hit returns NO_RESULT and must not overwrite an
                  // earlier hit. Later children win over earlier ones.
                  tMedia = underXY(x, y, tMedia);
                  if (!tMedia.equals(NO_RESULT)) fMedia = tMedia;
                  }
               else if (!noMouseVect.contains(tMedia)){
                     fMedia = tMedia;
				}
	     }
	  }
	  
	  return fMedia;
	}

	/**
	*  gives the media below XY. Don't take in account the frames
	*  gives also the card without tabs
	*/
	public String underXYAndSwitch(int x, int y, String media){
       if (!mediaHash.containsKey(media))
	     return NO_RESULT;

	   Vector cVect = (Vector)mediaHash.get(media);
	   boolean cardSwitch = false;
	   Vector mVect = (Vector)cVect.elementAt(0);
       if (cVect.size()>13){
           if (((Boolean)cVect.elementAt(13)).booleanValue())
               cardSwitch = true;
       }
       Vector v;
       String tMedia = NO_RESULT, fMedia = NO_RESULT;
	   int xx, yy, w, h;
       for (int i=0;i<mVect.size();++i){
           tMedia = (String)mVect.elementAt(i);
           v  = (Vector)mediaHash.get(tMedia);
    	   xx=((Integer)v.elementAt(3)).intValue();
	       yy=((Integer)v.elementAt(4)).intValue();
	       w=((Integer)v.elementAt(6)).intValue();
	       h=((Integer)v.elementAt(5)).intValue();
           
          // Edges are exclusive here, while underXY includes them.
          if ( (x > xx) && (x < xx+w) && (y > yy) && (y < yy+h)
    	            && !noneVisibleVect.contains(tMedia) &&
                     ((thiefName == null) || thiefName.equals(tMedia)) 
                    ){
                // Under a container flagged at entry 13, the child itself is returned without
                // descending. Elsewhere a leaf is never returned, only a child of such a
                // container.
                if (cardSwitch && !noMouseVect.contains(tMedia)){
                      fMedia = tMedia; 
                    }
                else if (!((String)v.elementAt(2)).equals("leaf")){
                        tMedia = underXYAndSwitch(x,y,tMedia); 
                        if (!tMedia.equals(NO_RESULT)) fMedia = tMedia;
                  }
       }
       }
        return fMedia;
 	}
    
	/**
	*  return the element under a retangle
	*/
	public String underRectangle(Rectangle r, String media){
	  String tMedia = NO_RESULT, fMedia=NO_RESULT;

	  // The media must be a key of mediaHash; unlike underXY there is no containsKey guard.
	  Vector mVect = (Vector)((Vector)mediaHash.get(media)).elementAt(0);
	  // A copy is taken because elements are removed while scanning, and the stored child list
	  // must stay intact.
	  mVect = (Vector)mVect.clone();
	  Vector v;
	  int xi, yi, xf, yf;
	  while (!mVect.isEmpty()){
		tMedia = (String)mVect.firstElement();
		mVect.removeElementAt(0);
		v = (Vector)mediaHash.get(tMedia);
		xi = ((Integer)v.elementAt(3)).intValue();
		yi = ((Integer)v.elementAt(4)).intValue();
		xf = ((Integer)v.elementAt(6)).intValue();
		yf = ((Integer)v.elementAt(5)).intValue();
		// Entries 6 and 5 are width and height, not end points, matching the Rectangle(x, y,
		// width, height) constructor.
		if (r.intersects(new Rectangle(xi,yi,xf,yf))
		&& !noneVisibleVect.contains(tMedia)
		&& ((thiefName == null) || thiefName.equals(tMedia)))
		{
				if (!((String)v.elementAt(2)).equals("leaf")){
					if (!underRectangle (r, tMedia).equals(NO_RESULT))
			   			fMedia = underRectangle (r, tMedia);
				}
				else if (!noMouseVect.contains(tMedia)){
			   			fMedia = tMedia;
				}
		}              		   
	  }  
	  // A result found through a container is still rejected if it is hidden or is not the thief.
	  if (noneVisibleVect.contains(fMedia)
		  || (thiefName != null) && !thiefName.equals(fMedia))
		  return NO_RESULT;
	  return fMedia;
	}

	/**
	 * This returns a new vector without this panel (compared by identity), or null for null; the
	 * argument is left unchanged.
	 */
	public Vector filterThis(Vector v){
	  if (v == null) return null;
	  int n = v.size();
	  Vector fv = new Vector();
	  for (int i=0; i< n; ++i) if (this!=v.elementAt(i)) fv.addElement(v.elementAt(i));
	  return fv;
	}

}
