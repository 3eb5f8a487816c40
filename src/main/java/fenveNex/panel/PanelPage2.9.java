package fenveNex.panel;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.figed.FigEd;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopup;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaTabed;
import fenveNex.parser.Parser;
import fenveNex.tools.Parameters;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.Hashtable;
import java.util.Vector;

/**
 * @see PanelPage2ForApplet , PanelPage2ForIFA , PanelPage2AsFrame , PanelPage2AsWindow
 */
public class PanelPage2 extends
    PanelApplet
    implements
	PanelPageInterface, MouseMotionListener, MouseListener, KeyListener,
    	RepaintListener, FocusListener, Messages, MouseWheelListener {

protected boolean firstPaint = true;

public Hashtable mediaHash = new Hashtable();
protected Vector keyVect = new Vector();
protected int keyCursor;
protected int prevActionKeyCursor;


public Graphics offGraphics2;


protected Vector linkPP2;
public Vector externMediaDrag;

public Window frame;
public int heightTop;
public boolean buttonFrameDown = false;
public boolean frameOpen = false;
public boolean firstPaintWithFrame = false;

protected boolean useCloseWindowOnDock = false;
protected String nameCloseWindow = "__close_window__";

protected PanelApplet globalPanelFather;

static final String NO_TABS = new String("__*_");

protected boolean sleep = false;
protected boolean isModified = true;

protected boolean isDragged = false;

protected boolean eraseAll=true;
protected boolean mediaOnFront=false;
protected boolean waitMediaOnFront=false;
protected boolean popupCloseOnClickOut=true;
protected boolean temporaryDisabledMouse=false;
protected boolean clickOnFront=false;

protected boolean changeCursor=false;
protected boolean readOnly=false;

protected boolean bigRepaint=false;

protected int xDrag, yDrag;


public String rootName = "root";
protected Vector noneVisibleVect = new Vector();

protected int heightAsFrame=-1;


protected String switchElemDrag;
protected int xDragOnMedia=-1, yDragOnMedia=-1;

//het popup media menu;
public MediaPopup mediaPopupMenu;

protected int tooltipType=0;
protected int oldTooltipType=0;

public boolean isMouseClickedMediaFiged = false;

public String useToolTipTutOn="";

public String releasedMediaUnder="";

protected String NO_RESULT=new String("no_result");

protected String mediaDragged=NO_RESULT;

protected String tabPressed="";

public PanelPage2 oldPP2Under;

private boolean mouseWasDragged=false;

protected MouseEvent currentMouseEvent;

boolean popupTop;

/**
	* Verwerkt het loslaten van de muis in de panelpage.
	*/
public void mouseReleased(MouseEvent event, boolean found, boolean mousePress){
	// Handles a mouse release on the panel. When mousePress is true the event was forwarded from
	// another linked panel (see the cross-panel drop below). The tooltip is handled only if both
	// this release and the previous one saw a tooltip. It is skipped when the NavBarOn parameter
	// is set.
	if (tooltipType != 0) {
	if (oldTooltipType != 0) {
	  if (! useToolTipTutOn.equals("") && Parameters.getParameter(this,"NavBarOn", "").equals("")) {
	      Vector vect=(Vector)mediaHash.get(useToolTipTutOn);
	      MediaObjectInterface mediaO=(MediaObjectInterface)vect.elementAt(0);
	      // Entries in mediaHash keep the media object at index 0 and its x and y offset at
	      // indexes 3 and 4. The event is moved into the media's own coordinates and moved back
	      // afterwards. Later handlers rely on panel coordinates, so every shift must be undone.
	      event.translatePoint( - ( (Integer) (vect.elementAt(3))).intValue(),
	                           - ( (Integer) (vect.elementAt(4))).intValue());
	      // A release inside the tooltip's bounds goes to the tooltip. A release anywhere else
	      // closes it.
	      if (event.getX() >= 0 && event.getX() <= mediaO.getWidth() &&
	        event.getY() >= 0 && event.getY() <= mediaO.getHeight()){
		 mediaO.mouseReleased(event);
		}else{
		 removeTooltip();
		}
		event.translatePoint((Integer) (vect.elementAt(3)),
								(Integer) (vect.elementAt(4)));
	 }else{
	  removeTooltip();
	 }
	}
	}
	oldTooltipType=tooltipType;

	// All real release handling sits behind this guard. A forwarded release (mousePress true) gets
	// through only while a media object from another panel is being dragged in.
	if (!sleep && !firstPaint && !waitMediaOnFront && (!mediaOnFront || clickOnFront) &&
	  found && (!mousePress || externMediaDrag != null) && !readOnly) {

	// The event is copied so later use of currentMouseEvent is not affected by the translations
	// below.
	if (frame != null && ! Pack.removeFix("fix0551")){
	  currentMouseEvent=(MouseEvent)event.clone();
	}

	// Ends a drag inside a switch element. Each media of the switch runs its own action parameter
	// in list order. For example, variable "v" with media "m1" at index 0 reads parameter
	// "dragAction_v_m1_0".
	if(switchElemDrag!=null && !switchElemDrag.equals(NO_RESULT)){
       Vector switchElem=(Vector)mediaHash.get(switchElemDrag);
       Vector switchVect=(Vector)mediaHash.get(switchElem.elementAt(7));
       Vector mediaVect=(Vector)switchVect.elementAt(0);
       String varNaam=(String)switchVect.elementAt(1);
       mediaVect.indexOf(switchElemDrag);
       for(int i=0; i<mediaVect.size(); i++){
		String toParse=
			getParameter("dragAction_"+varNaam+
			 "_" + mediaVect.elementAt(i) +
			 "_" + i);
		if(toParse!=null){
			Parser.eval(myPage, myMagic, myName, toParse);
		}
	}
	// Index 9 of the switch entry is set to true once the switch has been handled.
	switchVect.setElementAt(new Boolean(true), 9);
       switchElemDrag=NO_RESULT;
	xDragOnMedia=-1;
	yDragOnMedia=-1;
	isModified = true;
	repaint();
	}

	if (mousePress) {
	  setMyJdkCursor(Cursor.getPredefinedCursor(0));
	  changeCursor=false;
	  if (frameOpen) {
		requestFocusFrameNotNull();
	  }
	 else {
		requestFocus();
	  }
	}
	oldPP2Under=null;

	Vector dragFromExtern=null;

	// The external drag is copied and cleared before any early return. It is never replayed on a
	// later release, even one that is swallowed below.
	if(externMediaDrag != null){
	dragFromExtern=(Vector)externMediaDrag.clone();
	externMediaDrag=null;
	xDrag=0;
	yDrag=0;
	}

	if(temporaryDisabledMouse && !event.isMetaDown()){
	 temporaryDisabledMouse=false;
	 return;
	}


	// A release after pressing the frame bar opens the frame. The close-window entry is made
	// visible only when no fixed frame height was given.
	if (heightTop!=0 && buttonFrameDown) {
	  int x = event.getX();
	  int y = event.getY();
	  buttonFrameDown = false;
	  firstPaintWithFrame = true;
	  if (popupTop){
	   hidePopup();
	  }
	   super.repaint();
		initFrame();
		frameOpen = true;
		if (useCloseWindowOnDock && heightAsFrame==-1) {
		 noneVisibleVect.removeElement(nameCloseWindow);
		 bigRepaint = true;
		 eraseAll=true;
		}
		repaint();
	  }

	String mediaUnder;
	// The drop area is a rectangle offset from the pointer. Pointer (100,50), offsets (10,5) and
	// size 20x10 give Rectangle(90,45,20,10). Missing parameters default to 0, so the area shrinks
	// to an empty rectangle at the pointer.
	if (getParameter("dragRectangle") != null &&
		getParameter("dragRectangle").equals("true")) {
	  int devXDragRectangle = Parameters.getParameter(this,"devXDragRectangle",0);
	  int devYDragRectangle = Parameters.getParameter(this,"devYDragRectangle",0);
	  int widthDragRectangle = Parameters.getParameter(this,"widthDragRectangle",0);
	  int heightDragRectangle = Parameters.getParameter(this,"heightDragRectangle",0);
	  mediaUnder = underRectangle(new Rectangle(event.getX()- devXDragRectangle,
											event.getY()- devYDragRectangle,
										 widthDragRectangle,
										 heightDragRectangle), rootName);
	  releasedMediaUnder=mediaUnder;
	 }
	 else{
	  mediaUnder = underXY(event.getX(), event.getY(), rootName);
	  releasedMediaUnder=mediaUnder;
	 }

	// A meta-down release over a popup container opens its menu. This path always returns, whether
	// or not the menu was empty.
	if(!mediaOnFront && event.isMetaDown() && !mediaUnder.equals(NO_RESULT)){
		//test op popup menu, toon popup menu?
		Vector underVect=(Vector)mediaHash.get(mediaUnder);
		MediaObjectInterface mediaO=(MediaObjectInterface)underVect.elementAt(0);
		if (mediaO instanceof MediaPopupContainer) {
			 event.translatePoint( - ( (Integer) (underVect.elementAt(3))).intValue(),
								   - ( (Integer) (underVect.elementAt(4))).intValue());
			 Vector menuVector=menu(((MediaPopupContainer)mediaO).getMenu(event));
			 if(!Pack.removeFix("fix0265") && menuVector.isEmpty() && mediaO instanceof MediaTabed){
				mediaO.mouseReleased(event);
			 }
		     event.translatePoint( (Integer) (underVect.elementAt(3)),
             (Integer) (underVect.elementAt(4)));
			//menu opstarten.
			 if (!menuVector.isEmpty()) {
				 // The popup menu is created once and then reused. It belongs to globalPanelFather
				 // when one is set.
				 if(mediaPopupMenu==null){
					Hashtable parsTable=new Hashtable(1);
					parsTable.put("nameinstance", "mediaPopupMenu_"+myName);
					mediaPopupMenu =
						 (MediaPopup)MediaObjectFactory.getMediaObject("media.MediaPopupMenu",
							parsTable,
							globalPanelFather == null ? this : globalPanelFather);
				  }
				 // The source media is appended as the last element of the menu list passed to the
				 // popup.
				 menuVector.addElement(mediaO);
				 mediaPopupMenu.setText(menuVector);
				 mediaPopupMenu.validate(offGraphics2);
				 showPopup(mediaPopupMenu,event.getX(),event.getY(),true,false);
				 isModified = true;
				 repaint();
				 if(temporaryDisabledMouse){
				  temporaryDisabledMouse=false;
				 }
			 }
			return;
		}
	}

	if(temporaryDisabledMouse){
	 temporaryDisabledMouse=false;
	 return;
	}

	// While a media is on front, a release outside it goes only to that media.
	if (mediaOnFront && popupCloseOnClickOut && !mediaUnder.equals(mediaDragged) && !mediaDragged.equals(NO_RESULT)) {
		  try{
			MediaObjectInterface mediaO=(MediaObjectInterface)((Vector)mediaHash.get(mediaDragged)).elementAt(0);
			mediaO.mouseReleased(event);
			isModified = true;
			repaint();
			return;
		  }catch(RuntimeException rte){exception("Exception occured during mouseReleased event1", rte); throw(rte);}
	 }else if (!mousePress && dragFromExtern == null && linkPP2 != null &&
	  linkPP2.size() != 0 && isDragged) {
	  Point position1,position2;
	  Insets insets;
	  if (frameOpen) {
		position1 = getLocationOnScreenFrameNotNull();
		insets = insetsFrameNotNull();
	  }
	 else {
		position1 = getLocationOnScreenSpecial();
		  insets = insets();
	  }
	  Vector myVect=PP2underXY(event);
	  PanelPage2 pp2=null;
	  if(!myVect.isEmpty()){
		 pp2=(PanelPage2)myVect.firstElement();
	  }
	  int hTop = frameOpen ? heightTop : 0;
	  if (pp2 != null && pp2!=this) {
		PanelPage2 pp2Trouwe=pp2;
		if (!mediaDragged.equals(NO_RESULT) && mouseWasDragged) {
		  if (pp2Trouwe.frameOpen) {
			Window frame2 = pp2Trouwe.frame;
			position2 = getLocationOnScreenSpecial(frame2);
			Insets insets2 = frame2.insets();
			event.translatePoint(position1.x - position2.x - insets2.left,
										  position1.y - position2.y - hTop -
								  insets2.top);
			if (frame2 instanceof
				PanelPage2AsWindow) {
			((PanelPage2AsWindow)frame2).getIFA().mouseReleased(event,true);
			}
			event.translatePoint( -(position1.x - position2.x - insets2.left),
										   -(position1.y - position2.y - hTop -
								   insets2.top));
		  }
		 else {
			position2 = getLocationOnScreenSpecial(pp2Trouwe);
			event.translatePoint(position1.x - position2.x +
										  insets.left,
										  position1.y - position2.y - hTop +
								  insets.top);
			pp2Trouwe.mouseReleased(event, found, true);
			event.translatePoint( -(position1.x - position2.x +
										   insets.left),
										   -(position1.y - position2.y - hTop +
								   insets.top));
		  }

		  if(changeCursor){
			 setMyJdkCursor(Cursor.getPredefinedCursor(0));
			 changeCursor=false;
			}
			if (isDragged) {
			isDragged = false;
			}
		  isModified = true;
			repaint();
		  return;
		}
	  }
		//geen media erop
		for (int i = 0; i < linkPP2.size(); i++) {
		PanelPage2 pp2Trouwe = (PanelPage2)linkPP2.elementAt(i);
		pp2Trouwe.setExternMedia(null, null);
		pp2Trouwe.repaint();
	 }
		if (isDragged) {
		isDragged = false;
	  }
	  isModified = true;
	  repaint();
	}

	// Clears the previews again whenever a drag is still marked, including cases the branch above
	// did not reach.
	if(!Pack.removeFix("fix0267") && linkPP2 != null && isDragged) {
		//geen media erop
		PanelPage2 pp2Trouwe;
		  for (int i = 0; i < linkPP2.size(); i++) {
			pp2Trouwe = (PanelPage2)linkPP2.elementAt(i);
		pp2Trouwe.setExternMedia(null, null);
		pp2Trouwe.repaint();
		  }
	}

	// The release is over a media. The drag source is either the external drag or this panel's
	// dragged media.
	if (!mediaUnder.equals(NO_RESULT)) {
	  Vector dragVect;
	  if (dragFromExtern != null) {
		dragVect = dragFromExtern;
		mediaDragged=NO_RESULT;
	  }
	 else {
		dragVect = (Vector)mediaHash.get(mediaDragged);
	  }
	  //zoek media die event afhandelt.
	  if ( (!mediaDragged.equals(mediaUnder) && !mediaDragged.equals(NO_RESULT)) ||
		  dragFromExtern != null) {
		if (mouseWasDragged) {
		  MediaObjectInterface mediaO=(MediaObjectInterface)dragVect.elementAt(0);
		  if (dragFromExtern != null &&
			  ! (mediaDragged.equals(mediaUnder)) && !mediaDragged.equals(NO_RESULT)) {
			Vector dragVect2 = (Vector)mediaHash.get(mediaDragged);
			event.translatePoint( - ( (Integer) (dragVect2.elementAt(3))).intValue(),
								  - ( (Integer) (dragVect2.elementAt(4))).intValue());
			MediaObjectInterface mediaO2 = (MediaObjectInterface)dragVect2.elementAt(0);
			mediaO2.mouseReleased(event);
			event.translatePoint( (Integer) (dragVect2.elementAt(3)),
								 (Integer) (dragVect2.elementAt(4)));
		  }

		  // Media that do not accept drops just receive the release, and handling ends there.
		  if (!(mediaO instanceof MediaDnD) || !( (MediaDnD)mediaO).isDrop(null)) {
			try {
			  event.translatePoint( - ( (Integer) (dragVect.elementAt(3))).intValue(),
								 - ( (Integer) (dragVect.elementAt(4))).intValue());
			  isMouseClickedMediaFiged = mediaO instanceof FigEd;
			  mediaO.mouseReleased(event);
			  event.translatePoint( (Integer) (dragVect.elementAt(3)),
								  (Integer) (dragVect.elementAt(4)));
			  isDragged = false;
			  isModified = true;
			  repaint();
			  return;
			}catch(RuntimeException rte){error("Exception occured during mouseReleased event4");rte.printStackTrace();throw(rte);}
		  }
			// compVal is the media holding the key cursor. If the drop landed elsewhere, that
			// media loses its drag state and the cursor. When lostCursor returns true, the cursor
			// moves to the last key entry. A 17-element entry also tells the media named at index
			// 16.
			String compVal = (String)keyVect.elementAt(keyCursor);
			if (!mediaUnder.equals(compVal) && !compVal.equals(NO_RESULT)) {
			try {
			  event.translatePoint( - ( (Integer) (dragVect.elementAt(3))).intValue(),
								 - ( (Integer) (dragVect.elementAt(4))).intValue());
			  ( (MediaDnD)mediaO).setDrop(null, null, false);
			  mediaO.mouseReleased(event);
			  event.translatePoint( (Integer) (dragVect.elementAt(3)),
								  (Integer) (dragVect.elementAt(4)));
			  Vector vect = (Vector)mediaHash.get(compVal);
			  MediaObjectInterface mediaO2 = (MediaObjectInterface)vect.elementAt(0);
			  if (mediaO2 instanceof MediaDnD) {
				( (MediaDnD)mediaO2).setDrag(null, null, false);
			  }

			  event.translatePoint( - ( (Integer) (vect.elementAt(3))).intValue(),
								   - ( (Integer) (vect.elementAt(4))).intValue());
			  mediaO2.mouseReleased(event);
			  event.translatePoint( (Integer) (vect.elementAt(3)),
								   (Integer) (vect.elementAt(4)));
			  if (mediaO2.lostCursor()) {
				if (vect.size() == 17) {
				  String myLocalKey = (String)vect.elementAt(16);
				  if (!myLocalKey.equals(compVal)) {
					Vector vect2 = (Vector)mediaHash.get(myLocalKey);
					MediaObjectInterface mediaO3 = (MediaObjectInterface)vect2.elementAt(0);
					mediaO3.lostCursor();
				  }
				}
				keyCursor = keyVect.size() - 1;
			  }
			  }catch(RuntimeException rte){error("Exception occured during mouseReleased event3");rte.printStackTrace();throw(rte);}
		  }
		  else if (!compVal.equals(NO_RESULT)) {
			  try{
				Vector vect = (Vector)mediaHash.get(compVal);
				MediaObjectInterface mediaO2 = (MediaObjectInterface)vect.elementAt(0);
				if (mediaO2 instanceof MediaDnD && ( (MediaDnD)mediaO2).isDragTarget()) {
					event.translatePoint( - ( (Integer) (vect.elementAt(3))).intValue(),
									  - ( (Integer) (vect.elementAt(4))).intValue());
					( (MediaDnD)mediaO2).mouseDragDrop(event);
					event.translatePoint( (Integer) (vect.elementAt(3)),
										 (Integer) (vect.elementAt(4)));
					event.translatePoint( - ( (Integer) (dragVect.elementAt(3))).intValue(),
									  - ( (Integer) (dragVect.elementAt(4))).intValue());
					MediaDnD mediaDnD = (MediaDnD)mediaO;
					mediaDnD.setDrop(((PanelApplet)mediaO2).myName, ((PanelApplet)mediaO2).myPage, false);
					mediaO.mouseReleased(event);
					event.translatePoint( (Integer) (dragVect.elementAt(3)),
										 (Integer) (dragVect.elementAt(4)));
				  }
				 else {
					event.translatePoint( - ( (Integer) (dragVect.elementAt(3))).intValue(),
										 - ( (Integer) (dragVect.elementAt(4))).intValue());
					( (MediaDnD)mediaO).setDrop(null, null, false);
					mediaO.mouseReleased(event);
					event.translatePoint( (Integer) (dragVect.elementAt(3)),
										(Integer) (dragVect.elementAt(4)));
				  }
				}catch(RuntimeException rte){error("Exception occured during mouseReleased event3.5");rte.printStackTrace();throw(rte);}
			  }
			 else {
			  event.translatePoint( - ( (Integer) (dragVect.elementAt(3))).intValue(),
								 - ( (Integer) (dragVect.elementAt(4))).intValue());
			  ( (MediaDnD)mediaO).setDrop(null, null, false);
			  mediaO.mouseReleased(event);
			  event.translatePoint( (Integer) (dragVect.elementAt(3)),
								   (Integer) (dragVect.elementAt(4)));
			}
		}
	  }
	  else if (mediaDragged.equals(mediaUnder) && mouseWasDragged) {
			MediaObjectInterface mediaO=(MediaObjectInterface)dragVect.elementAt(0);
		if (mediaO instanceof MediaDnD && ((MediaDnD)mediaO).isDrop(null)) {
		  if (((MediaDnD)mediaO).isDragTarget()) {
			event.translatePoint( - ( (Integer) (dragVect.elementAt(3))).intValue(),
								   - ( (Integer) (dragVect.elementAt(4))).intValue());
			( (MediaDnD)mediaO).mouseDragDrop(event);
			( (MediaDnD)mediaO).setDrop(((PanelApplet)mediaO).myName, ((PanelApplet)mediaO).myPage, false);
			event.translatePoint( (Integer) (dragVect.elementAt(3)),
								  (Integer) (dragVect.elementAt(4)));
		  }
		  else {
			( (MediaDnD)mediaO).setDrop(null, null, false);
		  }
		}
	  }
	  Vector vectDrop = (Vector)mediaHash.get(mediaUnder);

	  // Index 12 is a one-shot flag. The first release clears it.
	  Boolean ignoreClickFirst = (Boolean)vectDrop.elementAt(12);
	  if(ignoreClickFirst.booleanValue()){
	  vectDrop.setElementAt(new Boolean(false), 12);
	  }


      // A release on a leaf whose tab name (index 10) matches the pressed tab moves the tabs.
      if(((String)vectDrop.elementAt(2)).equals("leaf") &&
  	  	!((String)vectDrop.elementAt(10)).equals(NO_TABS) &&
	   ((String)vectDrop.elementAt(10)).equals(tabPressed)){
		  moveTabs((String)vectDrop.elementAt(10));
	  }
		MouseListener mediaO=(MediaObjectInterface)vectDrop.elementAt(0);
	  try{
		event.translatePoint( - ( (Integer) (vectDrop.elementAt(3))).intValue(),
							 - ( (Integer) (vectDrop.elementAt(4))).intValue());
		isMouseClickedMediaFiged = mediaO instanceof FigEd;
		mediaO.mouseReleased(event);
	  }catch(RuntimeException rte){error("Exception occured during mouseReleased event5");rte.printStackTrace();throw(rte);}

	  // A card title selects the card whose name, or whose own key when it has no tab name,
	  // matches the title's selection. The first match wins. The list is copied so removing items
	  // during the search leaves the stored list unchanged.
	  if (mediaUnder.startsWith("medCard_")) {
     ///selecteer juiste card
     String cardName=(String)vectDrop.elementAt(7);

		String chosenString="__*_no_link__*_";
     Vector clone = (Vector)((Vector)((Vector)mediaHash.get(cardName)).elementAt(10)).clone();
     while (!clone.isEmpty()) {
      try{
       String name=(String)clone.firstElement();
       Vector v0=(Vector)mediaHash.get(name);
       String str=(String)v0.elementAt(8);
       if (str.equals(NO_TABS)) {
        str = (String)clone.firstElement();
       }
       String selectString=((CardTitle)mediaO).getCardSelect();
       if (str.equals(selectString)) {
         chosenString =(String)clone.firstElement();
		break;
       }
       clone.removeElementAt(0);
     }catch(RuntimeException rte){error("Exception occured during mouseReleased event6");rte.printStackTrace();throw(rte);}
    }
     // On a match, key events move from the old card to the chosen one. Index 0 of the card list
     // then holds the chosen card, and its "<name>_Action" parameter, if set, is run.
     if(!chosenString.equals("__*_no_link__*_")){
	  changeToTabs( (String) ( (Vector) ( (Vector)mediaHash.get(cardName)).
								   elementAt(0)).elementAt(0), chosenString);

     String oldVal = (String) ( (Vector) ( (Vector)mediaHash.get(cardName)).
                       elementAt(0)).firstElement();

     initkeyEvent(oldVal, false);

	  ( (Vector) ( (Vector)mediaHash.get(cardName)).
	   elementAt(0)).setElementAt(chosenString, 0);

	  initkeyEvent(chosenString, true);
	  ( (Vector)mediaHash.get(cardName)).setElementAt(new Boolean(true), 9);
	  isModified = true;
	  if (getParameter(chosenString+"_Action")!=null) {
		 Parser.eval(myPage, myMagic, myName, getParameter(chosenString+"_Action"));
	  }
	  repaint();
     }
	 }
	}
	else if ( (!mediaDragged.equals(NO_RESULT) || dragFromExtern != null) && mouseWasDragged) {
	  Vector dragVect;
	  if (dragFromExtern != null) {
		dragVect = dragFromExtern;
	  }
	  else {
		dragVect = (Vector)mediaHash.get(mediaDragged);
	  }

	  if (dragFromExtern != null && !mediaDragged.equals(mediaUnder) && !mediaDragged.equals(NO_RESULT)) {
		Vector dragVect2 = (Vector)mediaHash.get(mediaDragged);
		event.translatePoint( - ( (Integer) (dragVect2.elementAt(3))).intValue(),
							 - ( (Integer) (dragVect2.elementAt(4))).intValue());
		MediaObjectInterface mediaO = (MediaObjectInterface)dragVect2.elementAt(0);
		mediaO.mouseReleased(event);
		event.translatePoint( (Integer) (dragVect2.elementAt(3)),
							 (Integer) (dragVect2.elementAt(4)));
	  }
	  MediaObjectInterface mediaO = (MediaObjectInterface)dragVect.elementAt(0);
	 try{
	  if (mediaO instanceof MediaDnD && ( (MediaDnD)mediaO).isDrop(null)) {
		if ( (!mediaDragged.equals(mediaUnder) && !mediaDragged.equals(NO_RESULT)) ||
			dragFromExtern != null) {
		( (MediaDnD)mediaO).setDrop(null, null, false);
		event.translatePoint( - ( (Integer) (dragVect.elementAt(3))).intValue(),
							 - ( (Integer) (dragVect.elementAt(4))).intValue());
		mediaO.mouseReleased(event);
	  }

	  String compVal = (String)keyVect.elementAt(keyCursor);
	  if (! (mediaUnder.equals(compVal))) {
		try{
		  Vector vect = (Vector)mediaHash.get(compVal);
		  MediaObjectInterface mediaO2 = (MediaObjectInterface)vect.elementAt(0);
		  if (mediaO2 instanceof MediaDnD && ( (MediaDnD)mediaO2).isDragTarget()) {
			( (MediaDnD)mediaO2).setDrag(null, null, false);
		  }
		  if (mediaO2.lostCursor()) {
		  if (vect.size() == 17) {
			String myLocalKey = (String)vect.elementAt(16);
			if (! (myLocalKey.equals(compVal))) {
			  Vector vect2 = (Vector)mediaHash.get(myLocalKey);
			  MediaObjectInterface mediaO3 = (MediaObjectInterface)vect2.elementAt(0);
			  mediaO3.lostCursor();
			}
		  }
		  keyCursor = keyVect.size() - 1;
		}
		}catch(RuntimeException rte){error("Exception occured during mouseReleased event7");rte.printStackTrace();throw(rte);}
	  }
	}
	 else {
	  event.translatePoint( - ( (Integer) (dragVect.elementAt(3))).intValue(),
						   - ( (Integer) (dragVect.elementAt(4))).intValue());
	  mediaO.mouseReleased(event);
	}
	}catch(RuntimeException rte){error("Exception occured during mouseReleased event8");rte.printStackTrace();throw(rte);}
	}

		// Ends the drag state in every case that reaches here.
		if (isDragged || dragFromExtern != null) {

	  isDragged = false;
	  isModified = true;
	  repaint();

	}
	}
	// Records the cursor whenever it is not on the last key entry.
	if(keyVect!=null && keyCursor!=keyVect.size()-1){
	    prevActionKeyCursor=keyCursor;
	}
  }

}//eind class
