package fenveNex.panel;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaObjectInterface;
import fenveNex.scicalculator.MediaSciCalculator;
import fenveNex.tools.Parameters;
import java.awt.Window;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class PanelPage2 
       extends PanelApplet
       implements PanelPageInterface,MouseMotionListener,MouseListener,KeyListener,
				  RepaintListener,FocusListener,Messages,MouseWheelListener
       
{
  protected static  String Msg_CheckDisplay="checkDisplay";
  // Timer stuffs    
  public  String TIMER_NAME="timer";
  public  String TIMER_PAGE="module";
  public  String TIMER_REMOVE="5000"; // Time to remove the tooltip
  protected boolean firstPaint=true;
  // Hold all the media objects
  // Structure of this vars
  /// mediaHash contains a table key(String media name)=> array
  //      0 -> The Media Object
  //      1 -> A String key
  //      2 -> The type of the object "leaf", ...
  //      3,4 -> The x,y
  //      5 -> The height
  //      6 -> The width
  //      7 -> The father media name 
  public    Hashtable mediaHash=new Hashtable(); 
  protected Vector    keyVect=new Vector();
  protected Vector    noEffectOnKeyEvent=new Vector();
  protected int       keyCursor;
  public Window frame;           // not null when open in a frame
  public  int       heightTop;
  public boolean repaintTopFrame=false;
  public boolean frameOpen=false;
  protected boolean useCloseWindowOnDock=false;
  protected String nameCloseWindow="__close_window__";
  
  static final String NO_TABS=new String("__*_");
  protected boolean sleep=false;
  protected boolean isModified=true;
  protected boolean initDone=false;
  protected boolean eraseAll=true;
  protected boolean mediaOnFront=false;
  protected boolean waitMediaOnFront=false;
  protected boolean clickOnFront=false;

  // Need to be setted if something appear or disapear
  protected boolean bigRepaint=false;
  
  // in case if an Object appear as a popup this 
  // save the previous father for a fast retrieve when the popup is hide
  protected Object oldFatherPopup;
  
  protected boolean frameDisposeOk=true;
  protected int myWidth=-1;
  protected int myHeight=-1;
  public    String rootName="root";
  
  protected Vector noMouseVect=new Vector();
  protected Vector noneVisibleVect=new Vector();
  protected boolean tutMode=false;
  protected boolean tutorialMode=false;
  protected boolean tutorialModeNext=false;
  protected boolean tutorialModeFinish=false;
  protected boolean tutResetOnCloseFrame=false;
  
  protected String thiefName;
  protected int    widthAsFrame=-1;
  protected int    heightAsFrame=-1;
  protected String doActionOnClick;
  protected PanelPage2Tut PP2Tut;
  public boolean usePP2Tut=false;
  
  protected String tooltipName;
  protected int xTooltip;
  protected int yTooltip;
  protected int hTooltip;
  protected int wTooltip;
  protected int tooltipType=0;
  protected int oldTooltipType=0;
  protected String calculator_name;
  public String tutCheckDock="";
  public String useToolTipTut="";
  protected boolean frame_open_tut=false;
  
  protected String notifyActionsWhenFrameClosing="";
  protected Hashtable saveMediaHash= new Hashtable();
  protected boolean allowResize=false;
  protected String nextBtName="";
  
  /**
   * Sentinel meaning no pending event or drag, used for oldEvent and mediaDragged.
   */
  protected String  NO_RESULT=new String("no_result");
  protected String oldEvent=NO_RESULT;
  protected String mediaDragged=NO_RESULT;
  
  protected MouseEvent currentMouseEvent;
  
  public boolean resetFrameOnClose=false;
  
  public void putFrontTooltip(Hashtable msg,String name)
  {
    putFrontTooltip(msg,name,true);  
  }
  
  public void putFrontTooltip(Hashtable msg,String name,boolean checkUnderXY)
  {
    // Only one tooltip at a time; a new request is ignored while one is up.
    if(tooltipName!=null) return;
    // Needs currentMouseEvent to have been set by an earlier mouse event.
    String underName=underXY(currentMouseEvent.getX(),currentMouseEvent.getY(),new 
    String(rootName));
    // With checkUnderXY the tooltip appears only while the mouse is still over the named media.
    if(checkUnderXY && !underName.equals(name)) return;
    // The media under the mouse gets mouseExited so it drops its hover state under the popup.
    if(!underName.equals(name) && mediaHash.get(underName)!=null)
    {
      ((MediaObjectInterface)((Vector)mediaHash.get(underName)).elementAt(0)).mouseExited(currentMouseEvent);
    }
    if(getPanelPage2Parent()!=null && !getPanelPage2Parent().equals(this)) 
    {
      isModified=true;
      // Assumes myName contains "_panelInt"; the parent gets the part before it, so
      // "calc_panelInt" forwards as "calc". The tooltip is then shown by the outermost page.
      getPanelPage2Parent().putFrontTooltip(msg,myName.substring(0,myName.indexOf("_panelInt")));
      return;
    }
    MediaObjectInterface mediaPopup;
    if(msg.get("media")!=null)
    { 
      mediaPopup=(MediaObjectInterface)msg.get("media");
    } else {
      if(msg.get("text_tooltip")==null) return;
      if(msg.get("okButton")!=null)
      	mediaPopup=createPopup((String)msg.get("text_tooltip"),"",false,true);
      else
        mediaPopup=createPopup((String)msg.get("text_tooltip"));
    }
    // A timer is set unless noTimerRemoveToolTip is on. A msg "timer_remove" of "0" disables it.
    // When TIMER_REMOVE is "0", only a msg "timer_remove" starts one. With no msg value it is
    // "5000".
    if(!Parameters.getParameter(this, "noTimerRemoveToolTip", false) &&
       (!TIMER_REMOVE.equals("0") || msg.get("timer_remove")!=null) && 
       (msg.get("timer_remove")==null || !msg.get("timer_remove").equals("0")))
    {
      Vector paramTimer=new Vector(3);
      paramTimer.addElement("removeTooltip");
      if(msg.get("timer_remove")!=null)
        paramTimer.addElement(msg.get("timer_remove"));
      else
        paramTimer.addElement(TIMER_REMOVE);
      paramTimer.addElement(this);
      Pack.sendMessage(myPage,myMagic,myName,TIMER_PAGE, myMagic,TIMER_NAME,"setTimer", paramTimer);
    }
    // A non-zero type chosen earlier is kept.
    if(tooltipType==0) tooltipType=1;
    tooltipName=((PanelApplet)mediaPopup).myName;
    xTooltip=1;yTooltip=1;
    hTooltip=0;wTooltip=0;
    // Offset from the media's x, e.g. media x 40 and xTooltipOn 10 gives 50. "mouse" or no value
    // uses the mouse x.
    if(msg.get("xTooltipOn")!=null && !msg.get("xTooltipOn").equals("mouse"))
      xTooltip=((Integer)((Vector)mediaHash.get(name)).elementAt(3)).intValue() +
               ((Integer)msg.get("xTooltipOn")).intValue();
    else
      xTooltip=currentMouseEvent.getX();
    // An absolute xxTooltipOn overrides the computed x; yyTooltipOn does the same for y below.
    if(msg.get("xxTooltipOn")!=null)
      xTooltip=((Integer)msg.get("xxTooltipOn")).intValue();
    if(msg.get("yTooltipOn")!=null && !msg.get("yTooltipOn").equals("mouse"))
      yTooltip=((Integer)((Vector)mediaHash.get(name)).elementAt(4)).intValue() + 
               ((Integer)msg.get("yTooltipOn")).intValue();
    else
      yTooltip=currentMouseEvent.getY();
    if(msg.get("yyTooltipOn")!=null)
      yTooltip=((Integer)msg.get("yyTooltipOn")).intValue();
    if(msg.get("wTooltipOn")!=null)
    {
      // "media" copies the media's own width (index 6); any other value must be an Integer. Height
      // works the same with index 5.
      if(msg.get("wTooltipOn").equals("media"))
        wTooltip=((Integer)((Vector)mediaHash.get(name)).elementAt(6)).intValue();
      else 
        wTooltip=((Integer)msg.get("wTooltipOn")).intValue();
    }  
    if(msg.get("hTooltipOn")!=null)
    {
      if(msg.get("hTooltipOn").equals("media"))
        hTooltip=((Integer)((Vector)mediaHash.get(name)).elementAt(5)).intValue();
      else
        hTooltip=((Integer)msg.get("hTooltipOn")).intValue(); 
    } 
  
    
    msg.put("mediaPopup",mediaPopup);
    msg.put("tooltip","true");
    // Without an explicit position the popup is placed at the mouse.
    if(msg.get("x")==null && msg.get("y")==null)
    {
      msg.put("x","mouse");
      msg.put("y","mouse");
      msg.put("posPopup","mouse");
    }
    msg.put("noMouse","true");
    // Set only for the duration of popupOn.
    waitMediaOnFront=true;
    popupOn(msg,name);
    waitMediaOnFront=false;
    repaint();
  }
  
  public void removeTooltip()
  {
    if(!useToolTipTut.equals(""))
      Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,useToolTipTut,"callTutorial", "");
    tooltipType=0;
    oldTooltipType=0;
    String msg=new String("removeTooltip");
    Pack.sendMessage(myPage,myMagic,myName,TIMER_PAGE, myMagic,TIMER_NAME, "stopTimer", msg);
    // Element 0 of the root entry is the Vector of media names shown at top level.
    Vector vect=(Vector)((Vector)mediaHash.get(rootName)).elementAt(0);
    // The timer stop and the tutorial call above run even when no tooltip is shown.
    if(tooltipName==null) return;// when popup and no tooltip
    // The tooltip was already taken off the root list elsewhere; only the name is cleared.
    if(!vect.contains(tooltipName)) 
    { 
      tooltipName=null;
      return;
    }
    ((MediaObjectInterface)(((Vector)mediaHash.get(tooltipName))).elementAt(0)).lostCursor();
    vect.removeElement(tooltipName);
    tooltipName=null;
    xTooltip=0;yTooltip=0;
    hTooltip=0;wTooltip=0;
    eraseAll=true;
    isModified=true;
    repaint();
  }
  
  public void popupOff() 
  {
    // Closes the most recently added name in the root list. An empty list makes lastElement throw
    // NoSuchElementException.
    popupOff((String)(((Vector)(((Vector)mediaHash.get(rootName))).elementAt(0))).lastElement());
  }
  
  public void popupOff(String name) 
  {
    Vector vect=(Vector)((Vector)mediaHash.get(rootName)).elementAt(0);
    if(!vect.contains(name)) return;
    if(oldEvent.equals(name)) 
      oldEvent=NO_RESULT;
    if(noMouseVect.contains(name)) 
    {
      while(noMouseVect.removeElement(name));
    }
    if(mediaDragged.equals(name))
      mediaDragged=NO_RESULT;
    vect.removeElement(name);
    clickOnFront=false;
    if(thiefName!=null && thiefName.equals(name))
      setThiefEvent(null);
    if(oldFatherPopup!=null) 
    { 
      ((Vector)mediaHash.get(name)).setElementAt(oldFatherPopup,7);
    }
    eraseAll=true;
    doActionOnClick=null;
    mediaOnFront=false;
    isModified=true;
  }
    
  public void insertMediaAt(MediaObjectInterface  media, String key, int x, int y, int wSize, int hSize)
  {
    insertMediaAt(media,key,x,y,wSize,hSize,true);
  }
  
  public void insertMediaAt(MediaObjectInterface  media, String key, int x, int y, int wSize, int hSize,boolean repaint)
  {
    insertMediaAt(media,key,x,y,wSize,hSize,repaint,true);
  }
  
  public void insertMediaAt(MediaObjectInterface  media, String key, int x, int y, int wSize, int hSize,boolean repaint,boolean addCompList)
  {
    Vector vect=(Vector)((Vector)mediaHash.get(rootName)).elementAt(0);
    // A key already in the root list is kept as is; the new media is ignored.
    if(vect.contains(key)) return; // a media with the same name is already inserted
    if(media instanceof PanelApplet)
      ((PanelApplet)media).addRepaintListener(this);
    Vector tabVect=new Vector(15);
    tabVect.addElement(media);
    tabVect.addElement(key);
    tabVect.addElement("leaf");
    tabVect.addElement(new Integer((x)));
    // Height goes to index 5 and width to 6, matching the mediaHash layout, although the
    // parameters come in width, height order.
    tabVect.addElement(new Integer((y)));
    tabVect.addElement(new Integer((hSize)));
    tabVect.addElement(new Integer((wSize)));
    
    tabVect.addElement(rootName);
    tabVect.addElement(NO_TABS);
    tabVect.addElement(new Boolean(true));
    tabVect.addElement(NO_TABS);
    tabVect.addElement(new Boolean(true));
    tabVect.addElement(new Boolean(false));
    tabVect.addElement(new Boolean(false));
    tabVect.addElement(new Boolean(true));
    tabVect.addElement(new Boolean(false));
    mediaHash.put(key,tabVect);
    if(addCompList)
    {
      vect.addElement(key);
      if(repaint)
      {
        isModified=true;
        repaint();
      }
    }
    // The key is excluded from key and mouse handling whenever repaint is true, even if
    // addCompList kept it out of the root list.
    if(repaint)
    {
      noEffectOnKeyEvent.addElement(key);
      noMouseVect.addElement(key);
    }
  }
  
  public boolean isBusy()
  {
	return(false);
  }
  
  public void repaintAsked(RepaintEvent ev)
  {
    isModified=true;
    repaint();
  }
  
  public void repaintMe(MediaObjectInterface mediaComponent)
  {
  }

  public void killAll()
  {
	Vector vect=keyHashToVect(mediaHash);
	for(int i=0;i<vect.size();i++)
	{
	  String key=(String)vect.elementAt(i);
	  if(((String)((Vector)mediaHash.get(key)).elementAt(2)).equals("leaf"))
	    Pack.removeObject(this.myPage,this.myMagic,key,myCache);
	}
	
	// The event and drag trackers are reset unless removeFix for "fix0146" returns true.
	if(!Pack.removeFix("fix0146"))
	{
	  oldEvent=NO_RESULT;
	  mediaDragged=NO_RESULT;
	}
	// Clearing everything and resetting initDone makes the next paint run initialisation again.
	mediaHash.clear();
	keyVect.removeAllElements();
	keyCursor=0;
	firstPaint=true;initDone=false;
	isModified=true;
	
	reshape(0,0,1,1);
  }
  
  public void frameClosing() 
  {
    // Before process some information about the way to treat
    // this window closing
    
    if(!Pack.removeFix("feature0141") && !Parameters.getParameter(this,"frameCartoonDisableName","").equals(""))
    {
      Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,Parameters.getParameter(this,"frameCartoonDisableName","") ,"tutWakeUp", "");
    }
    
    if(!Pack.removeFix("feature0131") && nextBtName!=null && !nextBtName.equals(""))
    {
      StringTokenizer tok=new StringTokenizer(nextBtName, ",");
      while(tok.hasMoreTokens())
      {
        String name=tok.nextToken();
        Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,name,"activeWarningButton","");
      }
    }
    
    sleep=false;
    repaintTopFrame=true;
    if(!tutCheckDock.equals(""))
    {
      Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,tutCheckDock,"frame_close_tut","");
      frame_open_tut=false;
    }
    
    if(tutMode && tutResetOnCloseFrame)
    {
      tutorialMode=true;
      tutorialModeNext=false;
      tutorialModeFinish=false;
    }
    
    // Captured before frameOpen is cleared, so popup_close goes out only when the frame was
    // actually open.
    boolean wasOpen=frameOpen;
    frameOpen=false;
    
    if(useCloseWindowOnDock)
    {
      // The close-window entry is added only once, and only when there is a top area and no frame
      // size is set.
      if(heightTop!=0 && heightAsFrame==-1 && !noneVisibleVect.contains(nameCloseWindow))
      {
        noneVisibleVect.addElement(nameCloseWindow);
        bigRepaint=true;
        eraseAll=true;
      }
    }
    
    
    /*----------------
    
       Do some action on frame
    
    ------------------*/
    if(wasOpen)
    {
      String actions=getParameter("notifyPopupActions");
      if(actions!=null)
      {
        StringTokenizer tokActions=new StringTokenizer(actions,",");
        while(tokActions.hasMoreTokens())
        {
          String actToken=tokActions.nextToken();
          Pack.sendMessageNow(
            myPage,myMagic,myName,
            myPage,myMagic,actToken,
            "popup_close",
            myName);
        }
      }
    }
    
    if(resetFrameOnClose)
    {
      killFrame();
      resetFrameOnClose=false;
    }
    
    if(!notifyActionsWhenFrameClosing.equals(""))
    {
      StringTokenizer mainTok=new StringTokenizer(notifyActionsWhenFrameClosing,",");
      while(mainTok.hasMoreTokens())
      {
        String pageTarget=mainTok.nextToken();
        // Each comma-separated entry must be "page.object.method", e.g. "pageA.obj.meth". An entry
        // with fewer than three dot parts makes nextToken throw NoSuchElementException.
        StringTokenizer tok=new StringTokenizer(pageTarget,".");
        while(tok.hasMoreTokens())
        {
          String rootPack = tok.nextToken();
          String objectTarget=tok.nextToken();
          String methodTarget=tok.nextToken();
          // Never notifies this panel itself.
          if(!myName.equals(objectTarget))
            Pack.sendMessageNow(myPage,myMagic,myName,
                                rootPack,myMagic,objectTarget,
                                methodTarget,"");
        }
      }
    }
    this.repaint();
  }
  
  public void killFrame()
  {
    Vector msg=new Vector(1);
    msg.addElement(Msg_CheckDisplay);
    Pack.sendMessage(myPage,myMagic,myName,"module", myMagic,"timer","stopTimer", msg);
    Object ob=null;
    if(calculator_name!=null)
    {
      try
      {
        // A failed lookup is ignored and leaves ob null, so no blink is stopped.
        ob=Pack.getObject(myPage,myMagic,calculator_name);
      } catch(Exception ex){};
    } 
    if(ob!=null && ob instanceof MediaSciCalculator)
    {
      ((MediaSciCalculator)ob).stopBlink();
    }
      if(frame!=null)
      {
          killFrameNotNull();
      }
    // Cleared whether the frame was disposed or only hidden.
    frame=null;
  }

  public void killFrameNotNull()
  {
    // frameDisposeOk chooses between destroying the window and just hiding it for reuse.
    if(frameDisposeOk)
    {
      frame.dispose();
    } 
    else 
    {
      hideFrameNotNull();
    }
  }
  

  
  /** Return the asnwer of one compenent **/
  public String getAnswer(String id)
  {
    // Returns "" before initialisation, for an unknown id, or for a non-leaf entry.
    if(!initDone || mediaHash==null || mediaHash.get(id)==null) return("");
    Vector tab=(Vector)mediaHash.get(id);
    if(tab.elementAt(2).equals("leaf"))
    {
      MediaObjectInterface obj=(MediaObjectInterface)tab.elementAt(0);
      return(obj.getAnswer());
    } else
      return("");
  }
  
  /**
   * Return all the answers in table
   **/  
  public Hashtable getAnswer()
  {
    Hashtable resp=new Hashtable();
    
    if(!initDone || mediaHash==null) return(resp);
    Vector vect=(Vector)mediaHash.get(rootName);
    
    getAnswer(vect,resp);
    return(resp);
  }

  
  /**
   * Walks the tree. A leaf stores its answer under its key (index 1). Other nodes hold a Vector of
   * child names in element 0.
   */
  protected void getAnswer(Vector vect,Hashtable resp)
  {
    if(vect.elementAt(2).equals("leaf"))
    {
      MediaObjectInterface obj=(MediaObjectInterface)vect.elementAt(0);
      resp.put((String)vect.elementAt(1),obj.getAnswer());
    } else {
      Vector vect2=(Vector)vect.elementAt(0);
      for(int i=0;i<vect2.size();i++)
      {
        getAnswer((Vector)mediaHash.get(vect2.elementAt(i)),resp);
      }
    }
  }
  
  /*** Return the media with id */
  public MediaObjectInterface getMedia(String id)
  {
    if(!initDone || mediaHash.get(id)==null) return(null);
    if(!((Vector)mediaHash.get(id)).elementAt(2).equals("leaf"))
      return(null);
    return((MediaObjectInterface)((Vector)mediaHash.get(id)).elementAt(0));
  }
  //-------------

  public void tutorialTestWait(String message)
  { 
    if(!usePP2Tut || !initDone) return;
    // While a test runs, the call is retried through the timer with delay "200" instead of
    // nesting.
    if(PP2Tut.runningTutorialTest)
    {
      Vector vect=new Vector(2);
      vect.addElement("runWaitTutorial");
      vect.addElement("200");
      Pack.sendMessage(myPage,myMagic,myName,"module",myMagic,"timer","setTimer",vect);
    } else {
      PP2Tut.tutorialTest(message);
    }
  }
  
  public boolean isInitDone()
  {
    return(initDone);
  }
  
  protected void newSizeReInit()
  {
    // Leaf media are saved by key in saveMediaHash before myInit rebuilds the table.
    if(!allowResize) return;
    Vector vect=keyHashToVect(mediaHash);
    for(int i=0;i<vect.size();i++)
    {
      String key=(String)vect.elementAt(i);
      Vector tab=(Vector)mediaHash.get(key);
      if(((String)tab.elementAt(2)).equals("leaf"))
      {
        MediaObjectInterface panel=(MediaObjectInterface)tab.elementAt(0);
        saveMediaHash.put(tab.elementAt(1),panel);
      }
    }
    // Re-initialises only when there were entries. The new root height (5) and width (6) then
    // become the frame size.
    if(vect.size()>0)
    {
      myInit();
      myHeight=((Integer)((Vector)mediaHash.get(rootName)).elementAt(5)).intValue();
      myWidth=((Integer)((Vector)mediaHash.get(rootName)).elementAt(6)).intValue();
      heightAsFrame=myHeight;
      widthAsFrame=myWidth;
    }
  }
  
  public boolean isMediaOnFront()
  {
    return(mediaOnFront);  
  }
}
