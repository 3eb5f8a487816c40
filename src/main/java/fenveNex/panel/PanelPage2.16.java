package fenveNex.panel;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopup;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;
import java.awt.Event;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Vector;

/**
 * PanelPage mainly manages the display of media objects on the screen.
 */

public class PanelPage2 extends PanelApplet implements PanelPageInterface
																	,MouseMotionListener, MouseListener
																	,KeyListener, RepaintListener
																	,FocusListener, Messages,MouseWheelListener {
//-----------------------
//  Attributes
protected String popupBgColor="#ffffcc";
public Hashtable mediaHash=new Hashtable();

public Graphics offGraphics2;

public int heightTop;
public boolean repaintTopFrame=false;

protected MediaPopup popupFrameTop,popupFrameTopMessed;
protected boolean useCloseWindowOnDock=false;
protected int deltaCloseWindow=20;
protected PanelApplet globalPanelFather;
protected boolean isModified=true;
protected boolean initDone = false;
protected boolean mediaOnFront=false;
protected boolean popupOnFrontTableElem=false;
protected String popupOnFrontTableElemName="";
protected boolean waitMediaOnFront=false;
protected boolean popupCloseOnClickOut=true;
protected boolean bigRepaint=false;

protected Object oldFatherPopup;

protected int myWidth=-1,myHeight=-1;
public String rootName="root";
protected Vector noMouseVect=new Vector();
protected int heightAsFrame=-1;

protected String doActionOnClick;
public MediaPopup defaultPopup;

protected int tooltipType=0;
public String useToolTipTut="";
public boolean noToolTipOKButton=false;
private boolean noReSetInitVal=false;

protected String mediaDragged=NO_RESULT;
protected MouseEvent currentMouseEvent;

	boolean popupTop;
	public void displayDefaultPopup(String popupName)
	{
	String condToSatisfy=getParameter("layout_popup_"+popupName);
	// With no layout_popup_ parameter for this name, nothing is shown. The default popup is
	// created once and then only gets new text.
	if (condToSatisfy==null) return;
	if (defaultPopup==null) {
		Hashtable hash=new Hashtable(3);
		hash.put("nameinstance",myName+"_default_popup");
		hash.put("text",condToSatisfy);
		hash.put("doGainedCursorOnValidate","true");
		defaultPopup=(MediaPopup)MediaObjectFactory.getMediaObject("media.MediaPopup",hash,this);
		defaultPopup.validate(offGraphics2);
	}
	else defaultPopup.setText(condToSatisfy);
	String title=Parameters.getParameter(this,"title_popup_"+popupName,"");
	defaultPopup.setTitle(title);
	//we find the action on close popup if any
	String actionOnClose=Parameters.getParameter(this,"actionOnClose_popup_"+popupName,"");
	// "none" clears the close action. An empty value keeps whatever action was set before.
	if (actionOnClose.equals("none")) defaultPopup.setActionOnClose(null);
	else if (!actionOnClose.equals("")) defaultPopup.setActionOnClose(actionOnClose);
	int xx=Parameters.getParameter(this,"x_popup_"+popupName,20);
	int yy=Parameters.getParameter(this,"y_popup_"+popupName,20);
	String xxMedia=getParameter("x_media_popup_"+popupName);
	String yyMedia=getParameter("y_media_popup_"+popupName);
	// The popup may take its x or y from another media's entry (element 3 is x, element 4 is y).
	if (xxMedia!=null && mediaHash.get(xxMedia)!=null)
		xx=((Integer)(((Vector)mediaHash.get(xxMedia)).elementAt(3))).intValue();
	if (yyMedia!=null && mediaHash.get(yyMedia)!=null)
		yy=((Integer)(((Vector)mediaHash.get(yyMedia)).elementAt(4))).intValue();
	String alignMedia=getParameter("align_media_popup_"+popupName);
	if (alignMedia!=null && mediaHash.get(popupName)!=null) {
		Vector paramsV=(Vector)mediaHash.get(popupName);
		if (alignMedia.equals("center")) {
			// Centres on the named media. Media at x=100 with width 200 and a popup width of 60
			// gives 100+100-30 = 170.
			xx=((Integer)(paramsV.elementAt(3))).intValue()+((Integer)(paramsV.elementAt(6))).intValue()/2-defaultPopup.getWidth()/2;
			yy=((Integer)(paramsV.elementAt(4))).intValue()+((Integer)(paramsV.elementAt(5))).intValue()/2-defaultPopup.getHeight()/2;
		}
	}
	int dx=Parameters.getParameter(this,"dx_popup_"+popupName,0);
	int dy=Parameters.getParameter(this,"dy_popup_"+popupName,0);
	showPopup(defaultPopup,xx+dx,yy+dy,true,false,false);
	}
//--------------------------------------
//  Public methods
//--------------------------------------
//----------------------------------------------
//   create (or reuse) the popup displaying the given text
  public MediaPopup createPopup(String text) {
	return createPopup(text,"",false,false);
  }
  public MediaPopup createPopup(String text,String parameters) {
	return createPopup(text,parameters,false,false);
  }

  public MediaPopup createPopupHTML(String text,String parameters,boolean noFirstTD) {
	return createPopup(text,parameters,true,noFirstTD);
  }

  public MediaPopup createPopup(String text,String parameters,boolean html,boolean noFirstTD) {
	// The HTML and plain popups have distinct names and are cached in separate fields, so each is
	// built once and reused.
	String popupName="headTop_popup_"+myName+(html ? "_messed" : "");
	String textName="text"+(html ? "_messed" : "");
	String mediaType=html ? "MediaMessed" : "MediaHTMLText";
	String specialParam1=html ? "" : ",listParam=bgcolor,bgcolor="+popupBgColor;
	if (parameters==null) parameters="";
	MediaPopup prevPopup=html ? popupFrameTopMessed : popupFrameTop;
   	// The text is placed inside recall='...', so quotes are escaped unless the fix is removed.
   	if (!Pack.removeFix("fix0097")) text=PP2Parser.escapeQuote(text);
	String command= textName+"=media."+mediaType+"(recall='"+text+"',margin=2"+specialParam1+parameters+");"+
		"root=stack(panels={space(h=3),row(panels={space(w=3),"+textName+",space(w=3)}),space(h=3)});";
	//if there is a button to the bottom of the popup, add it here
	if (noFirstTD) command= textName+"=media."+mediaType+"(recall='"+text+"',margin=2"+specialParam1+parameters+");"+
            "ok_"+textName+"=media.buttons.MediaTextButton(keyEvent,bgcolor="+popupBgColor+");"+
		    "root=stack(panels={space(h=5),row(panels={space(w=5),"+textName+",space(w=5)}),space(h=5),ok_"+textName+",space(h=5)},halign=center);";
	// The popup is configured through parameters only on first creation. Later calls just replace
	// its command text.
	if (prevPopup==null)  {
		setParameter(popupName+"_panelInt:frame","false");
			setParameter(popupName+":bgColor",popupBgColor);
    	if (Parameters.getParameter(this,"useCapContinue",false))
    		setParameter("ok_"+textName+":traduction",Text.getText().tButton("capcontinue"));
    	else setParameter("ok_"+textName+":traduction",Text.getText().tButton("continue"));
			setParameter(popupName+":text",command);
		Hashtable hash=new Hashtable(2);
    	hash.put("nameinstance",popupName);
    	hash.put("noTitle","true");
    	// It is owned by globalPanelFather when one is set, otherwise by this page.
    	prevPopup=(MediaPopup)MediaObjectFactory.getMediaObject("media.MediaPopup",hash,globalPanelFather==null ? this : globalPanelFather);
    	if (html) popupFrameTopMessed=prevPopup;
    	else popupFrameTop=prevPopup;
    	}
	else prevPopup.setText(command);
	// The popup is registered at (0,0) once. Its real position is set when it is shown.
	if (mediaHash.get(popupName)==null) insertMediaAt(prevPopup,popupName,0,0,prevPopup.getWidth(),prevPopup.getHeight(),false,false);
	prevPopup.validate(offGraphics2);
    return prevPopup;
  }

  public void showPopup(int x,int y) { showPopup(x,y,false); }	
  public void showPopup(int x,int y,boolean fullScreen) {
    if (popupFrameTop==null) {
		// Requires an earlier createPopup call without HTML, which is what sets popupFrameTop.
		error("ERROR in PanelPage2.showPopup : popupFrameTop is not initialized, the popup can't be displayed");
		return;
	    }
	showPopup(popupFrameTop,x,y,fullScreen);
    }
  public void showPopup(MediaPopup mediaPopup) {
	//the popup is placed near the current mouse position
	showPopup(mediaPopup,currentMouseEvent.getX()-10,currentMouseEvent.getY()+20);
  }

  public void showPopup(MediaPopup mediaPopup,int x,int y) { showPopup(mediaPopup,x,y,false); }
  public void showPopup(MediaPopup mediaParam,int x,int y,boolean fullScreen) { 
  	showPopup(mediaParam,x,y,fullScreen,true);
  }
  //-------------------- 
  public void showPopup(MediaPopup mediaParam,int x,int y,boolean fullScreen,boolean doNoMouse) { 
	showPopup(mediaParam,x,y,fullScreen,doNoMouse,false);
  }
  //-------------------- 
  public void showPopup(MediaPopup mediaParam,int x,int y,boolean fullScreen,boolean doNoMouse,boolean popupOnFront) { 
  	// While a non-full-screen popup is already on front, a new showPopup call does nothing; the
  	// earlier popup must be hidden first.
  	if (popupTop && mediaOnFront);
  	else {
	// Only non-full-screen popups count as top popups, and only those can be closed by hidePopup.
	popupTop=!fullScreen;
  	String popupNamePrim=mediaParam.myName;
    int w=mediaParam.getWidth(),h=mediaParam.getHeight();
	Hashtable<String,Object> hashPopup=new Hashtable<String,Object>(6);
    hashPopup.put("name",popupNamePrim);
    hashPopup.put("mediaPopup",mediaParam);
    hashPopup.put("w",new Integer(w));
    hashPopup.put("h",new Integer(h));
    hashPopup.put("xx",new Integer(x));
    hashPopup.put("yy",new Integer(y));
    if (doNoMouse) hashPopup.put("noMouse","true");
    // popupOn reads the value "false" as "not front media", so passing popupOnFront=true leaves
    // mediaOnFront false.
    if (popupOnFront) hashPopup.put("popupOnFront","false");
    // Raised for the whole of popupOn so that putFrontTooltipCentered returns early and cannot
    // open a tooltip while this popup is being placed.
    waitMediaOnFront=true;
  	popupOn(hashPopup,rootName);
	waitMediaOnFront=false;
    isModified=true;
    repaint();
	}
  }
//-------------------- 
  public void hidePopup() {
	// Only a non-full-screen popup that is currently front media gets closed.
	if (!mediaOnFront || !popupTop);
    else cleanPopup();
    }
//-------------------- 
  public void cleanPopup() {
	cleanPopup(null);
	}
//-------------------- 
  public void cleanPopup(String mediaName) {
    // With no name, this is a no-op when nothing is on front. A named popup is always taken off.
    if (!mediaOnFront && mediaName==null) return;
     popupTop=false;
     repaintTopFrame=true;
    if (mediaName!=null) popupOff(mediaName);
    else popupOff();
     bigRepaint();
    }
//-------------------------------------------------
//   make a popup appear at a particular loc of the page
//   the user should provide the location parameters (Integers)
//   stored in a hashtable
  public void popupOn(Hashtable hashParam,String destination) {
    Vector rootV=((Vector)mediaHash.get(rootName));
    Vector paramsV=(Vector)(rootV.elementAt(0));
    String popupName=(String)hashParam.get("name");
    MediaObjectInterface mediaPopup=(MediaObjectInterface)hashParam.get("mediaPopup");
    if (popupName==null || popupName.equals("")) {
      if (mediaPopup!=null)
    	popupName=((PanelApplet)mediaPopup).myName;
      else popupName=myName+"_newNamePopup";
    }
    // The root's child list (element 0 of its entry) already names this popup, so it is showing;
    // returning here avoids adding it twice.
    if (paramsV.contains(popupName)) return;
    popupCloseOnClickOut=true;
    if (mediaHash.get(popupName)==null && hashParam.get("mediaPopup")!=null) {
	    insertMediaAt(mediaPopup,popupName,0,0,mediaPopup.getWidth(),mediaPopup.getHeight(),false);
        }
    else {
    // No entry and no media object: nothing can be shown.
    if (mediaHash.get(popupName)==null && hashParam.get("mediaPopup")==null) {
	String error="Popup \""+popupName+"\" doesn't exist in popupOn";
	error(error);
	return;
	}
    paramsV.addElement(popupName);
    }
    // Tooltips leave mediaOnFront as it is. Otherwise the popup becomes the front media and the
    // dragged media.
    if (hashParam.get("popupOnFront")!=null && hashParam.get("popupOnFront").equals("false")) mediaOnFront=false;
    	else if (hashParam.get("tooltip")==null) {
		mediaOnFront=true;
		mediaDragged=popupName;
    	}
    Vector popupV=(Vector)mediaHash.get(popupName);
    if (mediaPopup!=null && !popupV.elementAt(0).equals(mediaPopup)) popupV.setElementAt(mediaPopup,0);
    oldFatherPopup=null;
    // A popup reused by name alone is reparented to the root for display; its former father is
    // kept in oldFatherPopup.
    if (mediaPopup==null && popupV.elementAt(0)!=null) {
	oldFatherPopup=popupV.elementAt(7);
	popupV.setElementAt(rootName,7);
    	mediaPopup=(MediaObjectInterface)popupV.elementAt(0);
	}
    if (mediaPopup==null) return;
    mediaPopup.validate(offGraphics2);
    // Marks the popup entry's element 9 as true. Elements 6 and 5 get the width and height, and
    // elements 3 and 4 the position.
    popupV.setElementAt(new Boolean(true),9);
    if (hashParam.get("w")!=null) popupV.setElementAt(hashParam.get("w"),6);
    else popupV.setElementAt(new Integer(mediaPopup.getWidth()),6);
    if (hashParam.get("h")!=null) popupV.setElementAt(hashParam.get("h"),5);
    else popupV.setElementAt(new Integer(mediaPopup.getHeight()),5);
    if (hashParam.get("xx")!=null) popupV.setElementAt(hashParam.get("xx"),3);
    if (hashParam.get("yy")!=null) {
    	// With a dock close bar, the popup is pushed down by deltaCloseWindow (20 by default), so
    	// yy=100 becomes 120.
    	if (useCloseWindowOnDock && (heightTop!=0 || heightAsFrame!=-1))
    		popupV.setElementAt(new Integer(((Integer)hashParam.get("yy")).intValue()+deltaCloseWindow),4);
    	else
    		popupV.setElementAt(hashParam.get("yy"),4);
    	}
	//make sure a mouse event is available for the mouse based positions
    if (!Pack.removeFix("fix0551") && currentMouseEvent==null) currentMouseEvent=new MouseEvent(new Event(this,0,0,0,0,0,0));
    if (hashParam.get("x")!=null) {
		int newX=1;
		if (hashParam.get("x").equals("mouse")) {
		    // 10 px left of the cursor; a cursor at x of 10 or less gives x=1.
		    if (currentMouseEvent!=null && currentMouseEvent.getX()>10)
			newX=currentMouseEvent.getX()-10;
		}
		else if (hashParam.get("x").equals("mouseCenterPopup")) {	
			// Centres the popup on the mouse, with at least 10 px kept at both edges. Mouse x=300,
			// popup width 200, page width 400: min(200, 190) gives 190.
			newX=Math.min(currentMouseEvent.getX()-((Integer)popupV.elementAt(6)).intValue()/2,mySize().width-((Integer)popupV.elementAt(6)).intValue()-10);
		    if (newX<10) newX=10;
		}
		else if (hashParam.get("x").equals("centerPopup")) {
			// Centres the popup on the destination. Destination x=100, width 200, popup width 80:
			// 100+100-40 gives 160.
			newX=((Integer)((Vector)mediaHash.get(destination)).elementAt(3)).intValue()+((Integer)((Vector)mediaHash.get(destination)).elementAt(6)).intValue()/2-
				((Integer)popupV.elementAt(6)).intValue()/2;
			if (newX<10) newX=10;
			newX=newX+Parameters.getParameter(this,"ToolTipShiftX",0);
			// Placing with "centerPopup" requires a "text_tooltip" entry in hashParam; without it
			// this call throws a NullPointerException.
			if (hashParam.get("text_tooltip").equals(Parameters.getParameter(this,"moreNextPopup","")))
				newX=newX+Parameters.getParameter(this,"moreNextPopupShiftX",0);
		}
        else  if ( hashParam.get("x") instanceof String && ((String)hashParam.get("x")).indexOf("PopupFixedPos")!=-1)
			newX=Parameters.getParameter(this,(String)hashParam.get("x"),-1);
	    else newX=((Integer)hashParam.get("x")).intValue()+((Integer)((Vector)mediaHash.get(destination)).elementAt(3)).intValue();
		popupV.setElementAt(new Integer(newX),3);
	    }
    if (hashParam.get("y")!=null) {
		int newY=1;
		if (hashParam.get("y").equals("mouse")) {
	    	// Goes 20 px below the cursor, unless the cursor is within 20 px of the bottom edge;
	    	// then it goes to the page height.
	    	if (currentMouseEvent!=null && currentMouseEvent.getY()<mySize().height-20) { 
				newY=currentMouseEvent.getY()+20;
	      		if (useCloseWindowOnDock && (heightTop!=0 || heightAsFrame!=-1))
					newY+=deltaCloseWindow;
		    	}
	  		else newY=mySize().height;
    		}
		else if (hashParam.get("y").equals("mouseCenterPopup")) {
			newY=Math.min(currentMouseEvent.getY()-((Integer)popupV.elementAt(5)).intValue()/2,mySize().height-((Integer)popupV.elementAt(5)).intValue()-10);
		    if (newY<20) newY=20;
		    }
		else if (hashParam.get("y").equals("centerPopup")) {
			newY=((Integer)((Vector)mediaHash.get(destination)).elementAt(4)).intValue()+((Integer)((Vector)mediaHash.get(destination)).elementAt(5)).intValue()/2-
				((Integer)popupV.elementAt(5)).intValue()/2;
			if (newY<20) newY=20;
			newY=newY+Parameters.getParameter(this,"ToolTipShiftY",0);
			if (hashParam.get("text_tooltip").equals(Parameters.getParameter(this,"moreNextPopup","")))
				newY=newY+Parameters.getParameter(this,"moreNextPopupShiftY",0);
		}
		else  if ( hashParam.get("y") instanceof String && ((String)hashParam.get("y")).indexOf("PopupFixedPos")!=-1)
			newY=Parameters.getParameter(this,(String)hashParam.get("y"),-1);
        else  newY=((Integer)hashParam.get("y")).intValue()+((Integer)((Vector)mediaHash.get(destination)).elementAt(4)).intValue();
	    popupV.setElementAt(new Integer(newY),4);
	    }
	// Placement beside a cell needs x_cell, y_cell, w_cell and h_cell all present, since each is
	// unboxed to int.
	if (hashParam.get("x_cell")!=null) {
		int xx=(Integer)hashParam.get("x_cell");
		int yy=(Integer)hashParam.get("y_cell");
		int hy=(Integer)hashParam.get("h_cell");
		int hx=(Integer)hashParam.get("w_cell");
		int xxFather=(Integer)(((Vector)mediaHash.get(destination)).elementAt(3));
		int yyFather=(Integer)(((Vector)mediaHash.get(destination)).elementAt(4));
		int hxPopup=(Integer)(popupV.elementAt(6));
		int hyPopup=(Integer)(popupV.elementAt(5));
		String placePopup="right";
		if (hashParam.get("pos_popup")!=null) placePopup=(String)hashParam.get("pos_popup");
		else {
			// Tries right, then left, top and bottom, each with a 10 px margin. If none fits, the
			// default "right" is kept. "top_right" is only used when pos_popup asks for it.
			if (xxFather+xx+hx+10+hxPopup<=myWidth) placePopup="right";
			else if (xxFather+xx-hxPopup>=10) placePopup="left";
			else if (yyFather+yy-hyPopup>=10) placePopup="top";
			else if (yyFather+yy+hyPopup+10<=myHeight) placePopup="bottom";
			}
		if (placePopup.equals("right")) {
			popupV.setElementAt(new Integer(xxFather+xx+hx),3);
			popupV.setElementAt(new Integer(yyFather+yy),4);
			}
	    else if (placePopup.equals("top_right")) {
			popupV.setElementAt(new Integer(xxFather+xx+hx),3);
			// Lifts the popup so that its bottom edge sits at the middle of the cell.
			popupV.setElementAt(new Integer(yyFather+yy-hyPopup+hy/2),4);
			}
		else if (placePopup.equals("left")) {
			popupV.setElementAt(new Integer(xxFather+xx-hxPopup),3);
			popupV.setElementAt(new Integer(yyFather+yy),4);
			}
		else if (placePopup.equals("top")) {
			popupV.setElementAt(new Integer(xxFather+xx),3);
			popupV.setElementAt(new Integer(yyFather+yy-hyPopup),4);
			}
		else if (placePopup.equals("bottom")) {
			popupV.setElementAt(new Integer(xxFather+xx),3);
			popupV.setElementAt(new Integer(yyFather+yy+hy),4);
			}
		}
	//place the parameters given with hashParam to the popup
	if (popupV.elementAt(0) instanceof MediaPopup) {
		MediaPopup mediaPopup2=((MediaPopup)popupV.elementAt(0));
		if (hashParam.get("posPopup")!=null) mediaPopup2.setPosPopup((String)hashParam.get("posPopup"));
		if (hashParam.get("title")!=null) mediaPopup2.setTitle((String)hashParam.get("title"));
		if (hashParam.get("text")!=null) mediaPopup2.setText((String)hashParam.get("text"));
		if (hashParam.get("textVect")!=null) mediaPopup2.setText((Vector)hashParam.get("textVect"));
		if (hashParam.get("text_item")!=null) mediaPopup2.setTextItem((String)hashParam.get("text_item"));
	}
	if (hashParam.get("doActionOnClick")!=null) doActionOnClick=(String)hashParam.get("doActionOnClick");
	if (hashParam.get("noMouse")!=null && hashParam.get("noMouse").equals("true")) noMouseVect.addElement(popupName);
	if (hashParam.get("popupCloseOnClickOut")!=null && hashParam.get("popupCloseOnClickOut").equals("false")) popupCloseOnClickOut=false;
	if (hashParam.get("tableElem")!=null && hashParam.get("tableElem").equals("true")) {
		popupOnFrontTableElem=true;
		popupOnFrontTableElemName=popupName;
		}
	if ((mediaPopup instanceof MediaPopup)){
		// noReSetInitVal skips setInitVal once only, because it is cleared on every call.
		if (Pack.removeFix("fix0293") || !noReSetInitVal) ((MediaPopup)mediaPopup).setInitVal(false);
		noReSetInitVal=false;
		}
    isModified=true;
    }
//-----------------------------------------------------
//  a popup is created to display the explanation of another media
  public void putFrontTooltip(String text,String mediaName) {
    Hashtable hashExp=new Hashtable(1);
    hashExp.put("text_tooltip",text);
    putFrontTooltip(hashExp,mediaName);
    }
    
// this popup is centered at the center of the box
public void putFrontTooltipCentered(String text,String mediaName) {
  putFrontTooltipCentered(text,mediaName,true);
}
public void putFrontTooltipCentered(String text,String mediaName,boolean noAutoValidation) {
	// For tutorial tooltips a dummy event lets the guard below pass before any mouse movement.
	if (currentMouseEvent==null && !useToolTipTut.equals(""))
		currentMouseEvent=new MouseEvent(new Event(this,0,0,0,0,0,0));
  // No tooltip before init, while any front media is shown or opening, or for an unknown media
  // name.
  if ( !initDone || currentMouseEvent==null || mediaOnFront || waitMediaOnFront || mediaHash.get(mediaName)==null) return;
    Hashtable hashExp=new Hashtable(5);
    hashExp.put("text_tooltip",text);
    hashExp.put("x","centerPopup");
	hashExp.put("y","centerPopup");
	if (!noToolTipOKButton) hashExp.put("okButton","true");
	hashExp.put("timer_remove","0");
	tooltipType=2;
	putFrontTooltip(hashExp,mediaName,noAutoValidation);
    }
//    
   public void putFrontTooltip(MediaObjectInterface mediaPopup,String mediaName) {
    Hashtable hashExp=new Hashtable(1);
    hashExp.put("media",mediaPopup);
    putFrontTooltip(hashExp,mediaName);
    }
}
//----------------------------------------------------------------------------------
