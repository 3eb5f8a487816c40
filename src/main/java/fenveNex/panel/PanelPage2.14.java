package fenveNex.panel;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaObjectInterface;
import fenveNex.parser.Parser;
import fenveNex.tabed.TabEd;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PanelPage2 extends PanelApplet implements PanelPageInterface,
MouseMotionListener, MouseListener,KeyListener,RepaintListener,FocusListener,Messages, MouseWheelListener{
	protected boolean firstPaint=true;
	protected boolean beforePaint = true;
	protected boolean useRepaintTrick =true;
	protected int countRepaint=0;
	protected int maxCountRepaint=10;
	protected int countFocus=0;
	protected boolean hasFocus=false;;
	public Hashtable mediaHash= new Hashtable();
	protected Vector keyVect =new Vector();
	protected int keyCursor;//nobody gain the cursor at the begining
	public java.awt.Graphics offGraphics2;
	public java.awt.Window frame;
	protected PanelApplet globalPanelFather;
	protected boolean doubleBuffering=true;
	protected boolean sleep=false;
	protected boolean isModified = true;
	protected boolean initDone = false;
	protected boolean specialSize = false;
	protected boolean bigRepaint=false;
	protected int myWidth = -1;
	protected int myHeight = -1;
	public String rootName = "root";
	protected Vector noneVisibleVect = new Vector();
	protected boolean tutMode = false;
	protected boolean tutorialMode=false;
	protected boolean tutorialModeNext=false;
	protected boolean tutorialModeFinish=false;
	protected String tutTabedLink;
	protected boolean moduleMode=false;
	protected String thiefName;//who is the current keyEvent Thief?
	protected boolean useFixedPosition=false;//use the posFrameX/posFrameY parameters as screen location
	public boolean usePP2Tut=false;
	protected boolean discardSleep=false;//false means We have to sleep
	protected boolean wakeUpShow=false;//true if we have to show calculator
	protected String calculator_name;//name of calculator
	public int autoAdjustPopupCartoonBorder;
	protected String NO_RESULT = new String("no_result");
	protected int oldKeyCursor=-1;//previous cursor, restored when the current one is hidden
	protected TabEd tabedWithCartoon;
	protected boolean usePP2Cartoon=false;
	public java.awt.Point getLocationOnScreenSpecial(java.awt.Window frame){
		// Uses posFrameX/posFrameY (default 20, 20) instead of the real position when fixed
		// positioning is on. The same applies when there is no mouse cursor and either the fix0188
		// flag or Mac OS 9 holds.
		if(this.useFixedPosition || (Pack.NoMouseCursor &&
		(Pack.removeFix("fix0188") || Pack.isMacOS9))){
			int posFrameX = Parameters.getParameter(this,"posFrameX",20);
			int posFrameY = Parameters.getParameter(this,"posFrameY",20);
			return new java.awt.Point(posFrameX,posFrameY);
		}
		else
			return frame.getLocationOnScreen();
	}
	public java.awt.Point getLocationOnScreenSpecial(PanelApplet pa){
		if(this.useFixedPosition || (Pack.NoMouseCursor &&
		(Pack.removeFix("fix0188") || Pack.isMacOS9))){
			int posFrameX = Parameters.getParameter(this,"posFrameX",20);
			int posFrameY = Parameters.getParameter(this,"posFrameY",20);
			return new java.awt.Point(posFrameX,posFrameY);
		}
		else
			return pa.getLocationOnScreen();
	}

	public void initFrameNotNull(PanelPage2 panelPage2Link,String theName,int x, int y, int w, int h) {
		if (frame instanceof PanelPage2AsWindow)
			((PanelPage2AsWindow)frame).init(panelPage2Link,theName,x,y,w,h);
	}
	public void closeFrame() {
		if (frame!=null)
			closeFrameNotNull();
	}

	public void closeFrameNotNull() {
		// The closing action runs before frameClosing() and before the frame is hidden.
		String windowClosingAction=getParameter("windowClosingAction");
		if (windowClosingAction!=null)
			Parser.eval(myPage,myMagic,myName,windowClosingAction);
		frameClosing();
		hideFrameNotNull();
	}
	public void hideFrameNotNull() {
		frame.hide();
	}

	public void switchFrame() {
		if (frame==null)
			initFrame();
		else
			switchFrameNotNull();
	}

	/**
	 * Acts as a toggle: a showing frame is closed, including its closing action, and a hidden one
	 * is initialised again.
	 */
	public void switchFrameNotNull() {
		if (frame.isShowing() )
			closeFrame();
		else
			initFrame();
	}

	public java.awt.Point getLocationOnScreenFrameNotNull() {
		// Mac frames always report the fixed parameter position.
		if (frame instanceof PanelPage2AsFrameMac ){
            int posFrameX = Parameters.getParameter(this,"posFrameX",20);
            int posFrameY = Parameters.getParameter(this,"posFrameY",20);
            return new java.awt.Point(posFrameX,posFrameY);
        }
		else
			return frame.getLocationOnScreen();

	}

	public java.awt.Insets insetsFrameNotNull() { return frame.insets();}
	public void requestFocusFrameNotNull() { frame.requestFocus();}
	public void showFrameNotNull() { frame.show();}

	/**
	* may be overwritten
	* @return Dimension with the total size
	*/
	public Dimension getTotalSize() { return size();}

	/**
	* may be overwritten
	* @return Dimension with the size of the Panel
	*/
	public Dimension mySize() {return getSize();}

	public Dimension getSize()
	{
		// attention: if you change size of a Panel, you must update specialSize, myWidth, myHeight
		Dimension sss;
		if (specialSize)
			sss = new Dimension(myWidth,myHeight);
		else
			sss = super.mySize();
		return  sss;
	}

	/**
	 * Only records the size that getSize reads back; the component bounds are not changed here.
	 */
	public void setSize(int myWidth,int myHeight)
	{
		specialSize = true;
		this.myWidth = myWidth;
		this.myHeight = myHeight;
	}

	public Dimension getSizeRoot()
	{
		// Each mediaHash entry is a Vector. Index 0 holds the media object (leaf) or the child
		// names, 2 the type ("leaf" or not), 3 x, 4 y, 5 height, 6 width, and 13 (when present) a
		// Boolean module flag. Returns (width, height) of the root, or 0x0 before the root exists.
		if( mediaHash.get(rootName)==null)
			return new Dimension(0,0);
		Vector cRootVect =  (Vector) mediaHash.get(rootName);
		return new Dimension(((Integer)(cRootVect.elementAt(6))).intValue(),((Integer)(cRootVect.elementAt(5))).intValue());
	}

	public boolean isModified(){return isModified;}
	public void setModified(boolean m){isModified=m;}

	public int getX(String theName){
		// After the first paint every entry is cast to Vector.
		if (firstPaint==false){
			if(mediaHash.get(theName)!=null)
				return ((Integer)(((Vector)mediaHash.get(theName)).elementAt(3))).intValue();
			else
			{
				// A name such as "menu_panelInt" that has no entry of its own falls back to
				// "menu". The name is cut at the first "_panelInt".
				if (theName.endsWith("_panelInt"))
				{
					String tempName1 = theName.substring(0,theName.indexOf("_panelInt"));
					return getX(tempName1);
				}
			}
			return 0;
		}
		else{
			// Before the first paint an entry may still be a Hashtable with keys "x", "y", "w",
			// "h" and "init". Any other type reads as 0.
			Object value = mediaHash.get(theName);
            if (value!=null)
            {
                if (value instanceof Vector)
    				return ((Integer)((Vector)value).elementAt(3)).intValue();
                else if (value instanceof Hashtable)
                	return ((Integer)((Hashtable)value).get("x")).intValue();
                else
    				return 0;
            }
            else
            {
                if (theName.endsWith("_panelInt"))
                {
                    String tempName1 = theName.substring(0,theName.indexOf("_panelInt"));
                    return getX(tempName1);
                }
                return 0;
            }
		}
	}

	public int getY(String theName){
		if (firstPaint==false){
            if(mediaHash.get(theName)!=null)
				return ((Integer)(((Vector)mediaHash.get(theName)).elementAt(4))).intValue();
			else
			{
				if (theName.endsWith("_panelInt"))
				{
					String tempName1 = theName.substring(0,theName.indexOf("_panelInt"));
					return getY(tempName1);
				}
			}
			return 0;
		}
		else{

            Object value = mediaHash.get(theName);
            if (value!=null)
            {
                if (value instanceof Vector)
    				return ((Integer)((Vector)value).elementAt(4)).intValue();
                else if (value instanceof Hashtable)
                	return ((Integer)((Hashtable)value).get("y")).intValue();
                else
    				return 0;
            }
            else
            {
                if (theName.endsWith("_panelInt"))
                {
                    String tempName1 = theName.substring(0,theName.indexOf("_panelInt"));
                    return getY(tempName1);
                }
                return 0;
            }
        }
	}

	/**
	 * Unlike getX/getY, there is no "_panelInt" fallback; unknown names give 0.
	 */
	public int getW(String theName){
		if (firstPaint==false){
			if(mediaHash.get(theName)!=null)
				return ((Integer)(((Vector)mediaHash.get(theName)).elementAt(6))).intValue();
			else
				return 0;
		}
		else{
            Object value = mediaHash.get(theName);
            if (value!=null)
            {
                if (value instanceof Vector)
    				return ((Integer)((Vector)value).elementAt(6)).intValue();
                else if (value instanceof Hashtable)
                	return ((Integer)((Hashtable)value).get("w")).intValue();
                else
    				return 0;}
            else
            {
                return 0;
            }


		}
	}

	public int getH(String theName){
		if (firstPaint==false){
			if(mediaHash.get(theName)!=null)
				return ((Integer)(((Vector)mediaHash.get(theName)).elementAt(5))).intValue();
			else
				return 0;
		}
		else{
            Object value = mediaHash.get(theName);
            if (value!=null)
            {
                if (value instanceof Vector)
    				return ((Integer)((Vector)value).elementAt(5)).intValue();
                else if (value instanceof Hashtable)
                	return ((Integer)((Hashtable)value).get("h")).intValue();
                else
    				return 0;}
            else
            {
                return 0;
            }
        }
	}

  public void setX(String theName,int x)    {setX(theName,x,false);  }
  /**
   * This bigRepaint parameter hides the field of the same name. It only decides whether
   * bigRepaint() runs after the update, and it has no effect before the first paint.
   */
  public void setX(String theName,int x,boolean bigRepaint)    {
      if (mediaHash.get(theName) != null)
      {
          if (firstPaint ==true){
              Object value= mediaHash.get(theName);
              if (value!=null){
                  if (value instanceof Vector)
                      ((Vector)value).setElementAt(new Integer(x),3);
                  else if (value instanceof Hashtable)
                      if (((Boolean)((Hashtable)value).get("init")).booleanValue())
                          ((Hashtable)value).put("x",new Integer(x));
                      else
                          ((Hashtable)value).put("x",new String(x+","));
              }}
          else
          {
              ((Vector)mediaHash.get(theName)).setElementAt(new Integer(x),3);//sets the Element 3 in the Vector with x
              if (bigRepaint) {
                  bigRepaint();
              } // generates a BigPaint
              
              
          }
      }
      else
      {
          // Names not registered here are passed to the parent page. The equality check stops a
          // page that is its own parent from recursing forever.
          PanelPage2 fatherPanel = getPanelPage2Parent();
          if (fatherPanel!=null)
          {
          	if (!this.equals(fatherPanel))
                  fatherPanel.setX(theName,x,bigRepaint);
              
              
          }
      }
      
  }

  public void setY(String theName,int y)    {setY(theName,y,false);  }
  public void setY(String theName,int y,boolean bigRepaint)    {
      if (mediaHash.get(theName) != null)
      {
          if (firstPaint ==true){
              Object value= mediaHash.get(theName);
              if (value!=null)
                  if (value instanceof Vector)
                      ((Vector)value).setElementAt(new Integer(y),4);
                  else if (value instanceof Hashtable)
                      if (((Boolean)((Hashtable)value).get("init")).booleanValue())
                          ((Hashtable)value).put("y",new Integer(y));
                      else
                          ((Hashtable)value).put("y",new String(y+","));
          }
          else
          {
              ((Vector)mediaHash.get(theName)).setElementAt(new Integer(y),4);//sets the Element 4 in the Vector with y
              if (bigRepaint) {
                  bigRepaint();
              } // generates a BigPaint
              
              
          }
      }
      else
      {
          PanelPage2 fatherPanel = getPanelPage2Parent();
          if (fatherPanel!=null)
          {
  					if (!this.equals(fatherPanel))
                  fatherPanel.setY(theName,y,bigRepaint);
              
              
          }
      }
    }

	public void setCartoonVisible(String theName,boolean visible,int alignment){
		recalculateElements(alignment);
		setVisible(theName,visible);
	}
	/**
	* elements must change its position, reflecting to alignment
	* @param align alignment of the element
	*/
	public void recalculateElements(int align)
	{
		// All leaves are validated first, so every width is current before the second pass reads
		// any of them.
		Vector keysVect = keyHashToVect(mediaHash);
		for(int i = 0;i<keysVect.size();i++){
			String theKey = (String)keysVect.elementAt(i);
			Vector theVect = (Vector)mediaHash.get(theKey);
			if(((String)(theVect.elementAt(2))).equals("leaf")){
				((MediaObjectInterface)theVect.elementAt(0)).validate(offGraphics2);
			}
		}
		for(int i = 0;i<keysVect.size();i++){
			String theKey = (String)keysVect.elementAt(i);
			Vector theVect = (Vector)mediaHash.get(theKey);
			if(((String)(theVect.elementAt(2))).equals("leaf")){
				int width = ((MediaObjectInterface)theVect.elementAt(0)).getWidth();
				theVect.setElementAt(new Integer(width),6);
				int x = 0;
				// Placement uses myWidth as set by setSize. With myWidth 200 and width 50: right
				// gives 148 (2 pixel margin), left gives 0, and any other value centres at 75.
				if(align==2){
					x = myWidth - width - 2;  // align de right

				}
				else if(align==1){
					x = 0; //align left
				}
				else {
					x = (myWidth - width)/2;  // center the media
				}
				theVect.setElementAt(new Integer(x),3);
			}
		}
	}

	public void reinitSize()
	{
		// Starts at 1 so the result is never zero. The result is the widest leaf plus a border on
		// each side: leaves 80 and 120 with border 5 give 130.
		int width = 1;
		Vector keysVect = keyHashToVect(mediaHash);
		for(int i = 0;i<keysVect.size();i++){
			String theKey = (String)keysVect.elementAt(i);
			Vector theVect = (Vector)mediaHash.get(theKey);
			if(((String)(theVect.elementAt(2))).equals("leaf")){
				((MediaObjectInterface)theVect.elementAt(0)).validate(offGraphics2);
				int currentWidth = ((MediaObjectInterface)theVect.elementAt(0)).getWidth();
				width = Math.max(width,currentWidth+autoAdjustPopupCartoonBorder*2);
				theVect.setElementAt(new Integer(currentWidth),6);
				// Leaves are placed at the border; non-leaf entries get the full width in the
				// second loop.
				theVect.setElementAt(new Integer(autoAdjustPopupCartoonBorder),3);
			}
		}
		for(int i = 0;i<keysVect.size();i++){
			String theKey = (String)keysVect.elementAt(i);
			Vector theVect = (Vector)mediaHash.get(theKey);
			if(!((String)(theVect.elementAt(2))).equals("leaf")){
				theVect.setElementAt(new Integer(width),6);
			}
		}
		// Only the width changes; the height is kept. Double buffering is then turned off.
		setSize(width,myHeight);
		doubleBuffering=false;

	}
	public void setVisible(String theName, boolean visible)
	{
		if (mediaHash.containsKey(theName))
		{
			if (visible)
			{
				if (noneVisibleVect.contains(theName))
					noneVisibleVect.removeElement(theName);
			}
			else
			{
				if (!noneVisibleVect.contains(theName))  //avoid to add the key to the noneVisibleVect more times
				{
					// Hiding the media that holds the key cursor moves the cursor. It goes back to
					// the previous holder (oldKeyCursor) if that one is visible and accepts the
					// cursor. Otherwise it goes to the last slot of keyVect, which the comments
					// here treat as "no tab".
					if (keyVect!=null &&  keyVect.elementAt(keyCursor).equals(theName)){//media_name is current focus
						((MediaObjectInterface)((Vector)mediaHash.get(theName)).elementAt(0)).lostCursor();
						if (oldKeyCursor==(keyVect.size()-1) || oldKeyCursor==-1){//old is the same or you have no old
							keyCursor = keyVect.size()-1;//no tab
						}
						else{//not the same && an old
							String key = (String)keyVect.elementAt(oldKeyCursor);
							Vector tempvect = (Vector) mediaHash.get(key);
							if (noneVisibleVect.contains(key)||!((MediaObjectInterface)tempvect.elementAt(0)).gainedCursor())
								keyCursor = keyVect.size()-1;//old is also invisible ->noTab
							else{
								keyCursor = oldKeyCursor;//old is visible -> tab to it
								// oldKeyCursor is used up by this hand-back, so a later hide
								// cannot return to it again.
								oldKeyCursor=-1;//one time only
							}
						}
					}
					noneVisibleVect.addElement(theName);
					isModified=true;
					bigRepaint();
				}
			}
		}
		else
		{
			PanelPage2 fatherPanel = getPanelPage2Parent();
			if (fatherPanel!=null)
			{
				if (!this.equals(fatherPanel))
				  fatherPanel.setVisible(theName,visible);

			}
		}
	}

	/**
	* sets the media that receives the key events
	* @param theName of focused media
	*/
	public void setThiefEvent(String theName){
		String aktName;
		thiefName = theName;
		// oldKeyCursor remembers the cursor from before a focus change. Passing null, or naming
		// the media already stored there, resets it to -1.
		if (theName!=null && (oldKeyCursor==-1 || !keyVect.elementAt(oldKeyCursor).equals(theName) ) )
			oldKeyCursor=keyCursor;//changes focus and it is not yet stored
		else
			oldKeyCursor=-1;//you pushed the same Drop event: No storage wanted
		// A cursor past the end of keyVect means there is no current holder, shown by an empty
		// name.
		if (keyCursor<keyVect.size())
			aktName  = (String) keyVect.elementAt(keyCursor);
		else
			aktName="";
		// A null or hidden target clears the thief, so hidden media never get key events.
		if (theName!=null && !noneVisibleVect.contains(theName)){//is Entity is not hide?
			if (!aktName.equals(theName)){//we have a pressed item and not the current focus
				// Focus moves only when theName is in keyVect and the current holder gives the
				// cursor up: it is NO_RESULT, its lostCursor() returns true, or usePP2Tut forces
				// the move.
				if(keyVect.contains(theName)&& (aktName.equals(NO_RESULT)||((Vector)mediaHash.get(aktName))!=null && ((MediaObjectInterface)((Vector)mediaHash.get(aktName)).elementAt(0)).lostCursor()||usePP2Tut)) {
					//aktive Entity lost focus without lazy answer of client
					keyCursor=keyVect.indexOf(theName);//change focus
					((MediaObjectInterface)((Vector)mediaHash.get(theName)).elementAt(0)).gainedCursor();}
			}
			thiefName = theName;
		}
		else
			thiefName = null;
	}

	/**
	* sets the sleep variable, sleeps all media and stops some ops
	*/
	public void sleep() {
		if (initDone == false) return;   // nothing to do before init
		sleep = true;
		Enumeration keysEnum = mediaHash.keys();
		while (keysEnum.hasMoreElements()) {
			Vector tempVect = (Vector) mediaHash.get((String)keysEnum.nextElement());
			if (((String)tempVect.elementAt(2)).equals("leaf")) {
				((MediaObjectInterface)tempVect.elementAt(0)).sleep();
			}

		}
		// On sleep, a frame still showing is killed and flagged so that wakeUp(Object) can reopen
		// it, unless discardSleep is set.
		if ((frame!=null) && frame.isShowing()&& !discardSleep){//safe calculator if you close with command+q etc.
			killFrameNotNull();
			wakeUpShow=true;
		}
	}

	/**
	* sets the sleep variable to false, all media wake up
	*/
	public void wakeUp() {
		if (initDone == false) return;   // nothing to do before init
		if(mediaHash==null)return;//paranoia check
		sleep = false;
		// discardSleep covers one sleep only, because every wakeUp clears it.
		discardSleep=false;
		Enumeration keysEnum = mediaHash.keys();
		while (keysEnum.hasMoreElements()) {
			Vector tempVect = (Vector) mediaHash.get((String)keysEnum.nextElement());

			if (((String)tempVect.elementAt(2)).equals("leaf")) {
				((MediaObjectInterface)tempVect.elementAt(0)).wakeUp();
			}
		}
	}

	/**
	* sets the sleep variable to false, all media wake up and the calculator frame is shown again
	* @param param parameter for enforce of situation at wakeup
	*/
	public void wakeUp(Object param) {
		wakeUp();
		// Only a frame killed by sleep is reopened, and only once. The calculator is sent
		// "reopen_frame" with param.
		if ((frame!=null)&& wakeUpShow&&calculator_name!=null){//initialize the calculator again
			showFrameNotNull();
			Pack.sendMessageNow(myPage,myMagic,myName, myPage,myMagic,calculator_name, "reopen_frame",param);
			wakeUpShow=false;//set calculator back into hide mode.
		}
	}

	/**
	* uses the showing state of the father panel instead of itself, or the frame's state
	* if hackFrameIsShowing is set
	* @return boolean
	*/
	public boolean myIsShowing(){

		java.awt.Component test;
		if (globalPanelFather==null )
			test = this;
		else
			test = globalPanelFather;
		// hackFrameIsShowing applies only to a page with no father that has a frame.
		if(getParameter("hackFrameIsShowing")!=null && globalPanelFather==null && frame!=null)
			return isShowingFrameNotNull();
		else
			return test.isShowing();
	}

	public boolean isShowingFrameNotNull() {
		return frame.isShowing();
	}


	// *******************stuff for tutorial Mode**************************

	/**
	* @return the incomplete message in tutorial mode, or null
	*/
	public String getAnswerFeedback() {
		// noAnswerFeedback suppresses the message even in tutorial mode.
		if (getParameter("noAnswerFeedback")!=null)
			return null;
		boolean tutorialErr=false;
		if (tutorialMode)
			tutorialErr=true;
		if (tutorialModeNext)
			tutorialErr=true;
		if (tutTabedLink!=null)
			tutorialErr = true;
		String incompleteMessage;
		// A message is returned only in a tutorial state and only when msg_incomplete is given.
		if (tutorialErr){
			incompleteMessage=getParameter("msg_incomplete");
			if (incompleteMessage!=null)
				return incompleteMessage;
		}
		return null;
	}

	/**
	* sets Value that a module can recognize the value, using the optional parameter value_name
	* @return value
	*/
	public String[] getSubmitAnswerValue() {
		// tutMode gives {name, data}. moduleMode gives flat pairs, e.g. two modules give {key0,
		// value0, key1, value1}, and no modules give an empty array. Any other mode gives
		// {"tutorial", "done"}.
		String[] ret = new String[2];
		if (tutMode){
			ret = new String[2];
			ret[0] = (getParameter("value_name")==null)?myName:getParameter("value_name") ;
			ret[1] = getData();
		}
		else if (moduleMode){
			Vector keys= new Vector();
			Vector values= new Vector();
			getDataVect(rootName, keys,values);
			int last= keys.size();
			ret = new String[2*last];
			for (int pos=0;pos<last;pos++){
				ret[2*pos] =(String)keys.elementAt(pos);
				ret[2*pos+1] =(String)values.elementAt(pos);
			}
		}else {
			ret[0] ="tutorial";
			ret[1] = "done";
		}

		return ret;
	}

	/**
	* dummy, may be overwritten
	* @return value
	*/
	public String getData() {
		return "";
	}

	/**
	* collects the names and data of the modules below the given media into keys and values
	*/
	public void getDataVect(String myName, Vector keys, Vector values) {
		// The name must be in mediaHash. A non-leaf flagged as a module at index 13 adds its
		// index-1 entry as key and its children joined by commas, e.g. "a,b,c". Other non-leaf
		// entries are searched recursively, and leaves add nothing.
		Vector tempVect = (Vector) mediaHash.get(myName);
		if (!tempVect.elementAt(2).equals("leaf")&&tempVect.size()>13 && ((Boolean)tempVect.elementAt(13)).booleanValue()==true){
			keys.addElement(tempVect.elementAt(1));
			Vector childrenVect=(Vector)tempVect.elementAt(0);
			StringBuffer shared = new StringBuffer();
			int lastData= childrenVect.size();
			for (int pos=0; pos<lastData;pos++ ){//add the whole data of the module including the children
				if (pos!=0)
					shared.append(",");
				shared.append(childrenVect.elementAt(pos));
			}
			values.addElement(shared.toString());
		}else if (!tempVect.elementAt(2).equals("leaf")){//call the recursion in order to find visible leafs with visible ancestors .
			Vector childrenVect=(Vector)tempVect.elementAt(0);
			for (int pos=0; pos < childrenVect.size(); pos++){
				getDataVect((String)childrenVect.elementAt(pos), keys,values);
			}
		}
	}

	public void tutorialFinish(boolean tutorialModeNext){//handle finish of tutorial task and cartoon issues
		//can switch also back, if e.g. moveSingleSelected
		this.tutorialModeNext=tutorialModeNext;
		// With a linked TabEd, reaching Next ends the task. The cartoon text is chosen by the
		// lastPage parameter: "true", "index", "question", or the default.
		if (tutorialModeNext && tutTabedLink!=null){
			this.tutorialModeNext=false;
			tutorialModeFinish=true;
			String cartoonText;
			if (getParameter("lastPage")!=null &&  getParameter("lastPage").equals("true"))
				cartoonText =  Text.getText().readHashtable("correctfigedassess");
			else if (getParameter("lastPage")!=null &&  getParameter("lastPage").equals("index"))
				cartoonText =  Text.getText().readHashtable("correctfigedindex");
			else if (getParameter("lastPage")!=null &&  getParameter("lastPage").equals("question"))
				cartoonText =  Text.getText().readHashtable("correctfigedquestion");
			else
				cartoonText =  Text.getText().readHashtable("correctfiged");
			setCartoon(cartoonText);
		}
		if(tutorialModeNext==false){
			tutorialModeFinish=false;
			String tutorialModeWrongMessage;
			// With a linked TabEd the cartoon is emptied. Without one, the text comes from
			// msg_tutorial_wrong, which defaults to the key name itself.
			if (tutTabedLink!=null)
				tutorialModeWrongMessage = "";
			else
				tutorialModeWrongMessage = Parameters.getParameter(this,"msg_tutorial_wrong","msg_tutorial_wrong");
			setCartoon(tutorialModeWrongMessage);
		}
	}

	public void tutorialCorrection(boolean backCorrection){//cartoonHandling from submitAnswerCorrection
		tutorialModeNext = false;
		tutorialModeFinish = false;
		String cartoonText;
		if (backCorrection)
			cartoonText =   Text.getText().select("tAnstutMsgBackBadGood") ;
		else
			cartoonText =   Text.getText().select("tAnstutMsgBackGoodBad");
		setCartoon(cartoonText);
	}//end pp2Tut cartoon


	protected void WakeUpPaint(){// 1. if produced wakeUps
	countRepaint++;
	// Hiding and re-showing the component forces a repaint before the first paint. The timer is
	// re-armed at most maxCountRepaint times, and every call is counted even when nothing is done.
	if (beforePaint && useRepaintTrick ){

		setVisible(false);
		setEnabled(false);
		setVisible(true);
		setEnabled(true);
		if(countRepaint <=maxCountRepaint){
			Vector cVect = new Vector(2);
			cVect.addElement("WakeUpPaint");
			// Both branches send the same delay.
			if (countRepaint <=2){
				cVect.addElement("250");
			}else{
				cVect.addElement("250");
			}
			Pack.sendMessage(myPage,myMagic,myName,"module",myMagic,"timer","setTimer",cVect);
		}
		repaint();
	}
}

	protected void WakeUpFocus(){
		countFocus++;
		if (hasFocus==false){
			// While the panel has no focus, the request is retried through the timer at most 7
			// times.
			if(countFocus <=7){
				Vector cVect = new Vector(2);
				cVect.addElement("WakeUpFocus");
				if (countFocus <=2){
					cVect.addElement("250");
				}else{
					cVect.addElement("250");
				}
				Pack.sendMessage(myPage,myMagic,myName,"module",myMagic,"timer","setTimer",cVect);
			}

			requestFocus();

		}
	}
	public void setPP2Cartoon(TabEd tabedWithCartoon, String cartoonText){
		usePP2Cartoon = true;
		this.tabedWithCartoon = tabedWithCartoon;
		this.tabedWithCartoon.setCartoon(cartoonText);
	}
	public void cleanPP2Cartoon(){
		// Does nothing unless setPP2Cartoon was called, and drops the TabEd reference afterwards.
		if (usePP2Cartoon){
			tabedWithCartoon.cleanCartoon();
			usePP2Cartoon=false;
			tabedWithCartoon=null;
		}
	}

	protected boolean testFrame(String message)
	{
		// True when a frame exists and either the message is "dispose" or the panel is no longer
		// showing.
		if ((frame!=null) && (message.equals("dispose") || !myIsShowing()))
		{
			return true;
		}
		return false;
	}

	protected boolean testFrame2(String message)
	{
 		if ((frame!=null) && message.equals("killFrames") && isShowingFrameNotNull())
		{
			return true;
		}
		return false;
	}

	protected boolean testFrame3(String message)
	{
		// Matches "submitURL" + killOnNext + "_canceled", e.g. killOnNext "3" gives
		// "submitURL3_canceled". Only applies while the frame is showing.
		if ((frame!=null) && getParameter("killOnNext")!=null && message.equals("submitURL"+ getParameter("killOnNext")+"_canceled") && isShowingFrameNotNull())
		{
			return true;
		}
		return false;
	}

}
