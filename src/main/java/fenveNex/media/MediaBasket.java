package fenveNex.media;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * <h2>The media element in which other media can be stored.</h2>
 * <p>
 * An image (with its text, label and media link) can be dragged into
 * this basket, dragged out of it onto another basket, cleared and undone.
 * </p>
 * <p>
 * A basket can be a member of a media group, so that the members of
 * the group are notified when the content of one of them changes.
 * </p>
 * 
 */

public class MediaBasket extends PanelApplet implements MediaObjectInterface, Messages, MediaGroupMember, MediaDnD {

  // default values size of _empty_ basket
  protected int myHeight; // basket is rectangular
  protected int myWidth;
  protected int myInitWidth;
  protected int myInitHeight;
 
  protected int dragWidth;
  protected int dragHeight;
  protected int undoWidth;
  protected int undoHeight;

  // baseline position reported to the loader
  protected int myAscent;
  protected int myDescent;
 
  protected String myGroup;
  protected String myInfo;
  protected String undoInfo;
  protected String dragInfo;
  protected String myLabel;
  protected String undoLabel;
  protected String mediaLink;
  protected String undoMediaLink;

  protected PanelApplet myApplet; // the applet which is done as a MO

  // the media group this basket belongs to, or null if there is none
  protected MediaGroup group;

  // default sizes for basket - will be reset if specified in the HTML
  protected int DEFAULT_HEIGHT = 20;
  protected int DEFAULT_WIDTH =  30;

  // off screen images where the data is stored
  protected Image offImage;
  protected Image offImageDrag;
  protected Image undoImage;
  protected Image emptyImage;
  protected Graphics offGraphics;

  // font used for the info text
  protected Font fnt;
  protected FontMetrics fntM;

  protected String fontFace = Pack.defaultFont;
  protected int fontSize = 12;

  // height of the info text line below the image
  protected int basicH;
  
  // specifying state
  protected boolean modified = false;
  protected boolean init = false;
  protected boolean empty = true;
  protected boolean select = false;
  protected boolean drop = false;
  protected boolean doAction = true;
  protected boolean firstPt = true;
  protected boolean doUndo = false;

  // messages which are sent to group members when the group
  // changes or the user requests an operation on the group
  protected static String undoAction = "_*_undo__*";
  protected static String clearAction = "_*_clear__*";
  protected static String deadWatcher = "_*_dead__*";
  protected static String submitURL = "_*_submitURL__*";
  protected static String firstPaint = "_*_firstPaint__*";
  protected static String recall = "_*_recall__*";

  // to catch image between creation and first draw event
  protected Object argWait;

  // the colors ...
  protected Color emptyColor;
  protected Color selectedColor;
  protected Color backgroundColor;
  protected Color stringColor;

  // ... and the initial coordinates for draging selection
  protected int initXdrag, initYdrag;

  int index;
  String empty_str = "";
  double contentDouble;
  public Color penColor;


  protected String switchFriend;
  
  /**
   * Constructs a basket that is displayed on the screen.
   * Basically there is no parameter required, but
   * if they are not supplied the default sizes are
   * 		<em>height   = 20 (pixels)</em> and
   * 		<em>width    = 30 (pixels)</em> 
   * respectively. And, of course, there is no information
   * content in it when it is first displayed.
   *
   * This element is of course mouse sensitive. When the mouse
   * enters the area where this basket is drawn, it is automatically
   * selected.
   * When a new media object is dragged and placed on the selected
   * basket it becomes the new contents of that basket, and its media
   * link is sent the message "dead".
   *
   * The contents can be cleared and the last change can be undone.
   */

  public MediaBasket() {
  }

  /**
   * Complete the creation of the object after <em>MediaBasket()</em>
   * has been called. This step gets the tags values from the HTML page
   * and transfers them to object. The parameters <em>height</em>,
   * <em>width</em>, <em>ascent</em>, <em>descent</em> specify the size
   * and baseline of the basket by <em>height</em> and <em>width</em>.
   * The parameter <em>group</em> specifies the media group to which
   * this object is a member or it may not be supplied if there is no
   * such grouping for the object.
   *
   * The <em>width</em> and <em>height</em> above specify the sizs of
   * the area reserved for images in this element. Thus this parameter
   * also delineates the drag and drop sensitive area. Other features
   * are displayed below this.
   *
   * The <em>color</em>, <em>font</em>, <em>fontSize</em>, etc and
   * displays for other ststus of the object can be specified here
   * to control them else defaults are supplied by the system.
   *
   * @param data - list of parameters from the HTML page
   * @param app - the applet implementing this object
   *
   */
  
  public void initData(Hashtable data, PanelApplet app) {
    myApplet = app;

    // info to cache if we get it
    myMagic = getParameter("magic");
    myPage = getParameter("page");
    myCache = getParameter("cache");

    // set up the stack access
    Pack.setObject( myPage, myMagic, myName, myCache, this);

    // when we do a draw - have a listener so we do not poll
    addRepaintListener(this);
      
    // get the size & strings right
    myHeight = Parameters.getParameter(this,"height", DEFAULT_HEIGHT);
    myInitHeight = myHeight;

    myWidth = Parameters.getParameter(this,"width", DEFAULT_WIDTH);
    myInitWidth = myWidth;
    undoWidth = myWidth;
    undoHeight = myHeight;

    if (getParameter("ascent") != null) 
      myAscent = Integer.parseInt(getParameter("ascent"));

    // With no positive ascent, the baseline is centred. For example, a height of 20 gives ascent
    // 10 and descent 10. An odd height such as 21 gives 10 and 10, which loses one pixel.
    if (myAscent > 0) {
      if (getParameter("descent") != null) 
	myDescent = Integer.parseInt(getParameter("descent"));
      else
	myDescent = myHeight - myAscent;
    } else {
      myAscent = myHeight/2;
      myDescent = myHeight/2;	
    }

    //  emptyColor
    emptyColor = ParamCOLOR(Parameters.getParameter(this,"emptyColor", "#0000ff"));
    // selectedColor
    selectedColor = ParamCOLOR(Parameters.getParameter(this,"selectedColor", "#ff0000"));
    // background color for the basket area
    backgroundColor = ParamCOLOR(Parameters.getParameter(this, "background", "#ffffff"));
    // stringColor the color for displaying the info in the basket when present
    stringColor = ParamCOLOR( Parameters.getParameter(this,"stringColor", "#000000"));
    
    // group - or null if no group 
    if (data.get("group") != null && (! data.get("group").equals(""))) {
      myGroup = (String) data.get("group");
      group = MediaGroupFactory.getMediaGroup((String) data.get("group"), myPage, myMagic, myCache, myApplet.myName);
      group.addElement(this);
    }

    // get font characteristics
    if (getParameter("fontFace") != null && ! getParameter("fontFace").equals("")) 
      fontFace = getParameter("fontFace");
    if (getParameter("fontSize") != null)	
      fontSize = Integer.parseInt(getParameter("fontSize"));

    // fonts 
    fnt = new Font(fontFace,Font.PLAIN,fontSize);			

  }

  // some trivial answers to questions whose answer is known
  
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

  // some simple functions
  public Color ParamCOLOR(String s) {
    Color c;
    if (s == null)
      c = Color.black;
    else
      c = new Color(Integer.parseInt(s.substring(1,3),16), Integer.parseInt(s.substring(3,5),16), Integer.parseInt(s.substring(5),16));
    return c;
  }


  // initalization: make the blank basket as an image 
  // of the area specified

  public void _init() {
    emptyImage = myApplet.createImage(myWidth, myHeight);
    offImage = myApplet.createImage(myWidth, myHeight);
    offGraphics = emptyImage.getGraphics();
    offGraphics.setColor(backgroundColor);
    offGraphics.fillRect(0, 0, myWidth, myHeight);
    offGraphics.setColor(emptyColor);
    offGraphics.drawRect(0,0,myWidth-1,myHeight-1);
  }

  /**
   * Validation: done after creation and before any display operation.
   * This step gets information that requires knowledge of 
   * <em>initData()</em> above.
   *
   * The geometry of the area this object <em>must</em> occupy
   * on the screen can be obtained by calls to the methods
   * <em>getHeight(), getWidth()</em> above
   * and its depth above and below the baseline can be determined
   * by <em>getAscent(), getDescent()</em> respectively.
   *
   * @param  base - the graphics of the parent basket
   * 
   */
  
  public void validate(Graphics base) {
    	
    // The font metrics need a Graphics object, so basicH (the height of the text line) is known
    // only from the first validate on.
    if (! init) {
      // make clean image for empty basket
      if (fntM == null) {
	base.setFont(fnt);
	fntM = base.getFontMetrics();
	basicH = fntM.getHeight();
      }
      _init();
      init = true;
    }
  }



  /**
   * Draws the basket at the origin; all drawing happens in
   * <em>drawAt(Graphics graph, int x, int y, boolean reset)</em>.
   *
   * @param draw - not used, the basket is always drawn completely
   * @param overlap - not used
   */
  
  public void paint(Graphics base, boolean draw, boolean overlap) {
    drawAt(base, 0, 0, true);
  }
  
  /**
   * Draws the basket at the given position; all drawing happens in
   * <em>drawAt(Graphics graph, int x, int y, boolean reset)</em>.
   *
   * @param draw - not used, the basket is always drawn completely
   * @param overlap - not used
   */
  
  public void drawAt(Graphics base, int x, int y, Component comp, boolean draw, boolean overlap) {
    drawAt(base, x, y, true);
  }
  
  /**
   * Draws the basket at the origin; all drawing happens in
   * <em>drawAt(Graphics graph, int x, int y, boolean reset)</em>.
   *
   * @param draw - passed on to <em>drawAt</em>
   */
  
  public void draw(Graphics base, boolean draw) {
    drawAt(base, 0, 0, draw);
  }
  
  /**
   * Draws the image (or the empty basket), the selection rectangle
   * and the info text below the image.
   *
   * @param base - the graphics of the parent basket
   * @param x, y - position where the drawing must start 
   *		   (relative to the origin - upper left
   *		   above the baseline for text)
   * @param draw - not used, the basket is always drawn completely
   * 
   */
  
  public void drawAt(Graphics base, int x, int y, boolean draw) {

    if (init) {

      // The firstPaint notice goes to the group once per basket, on the first draw after validate.
      if (firstPt) {
	// tell the group that we have been painted for the first time
	if (group != null)
	  group.setCurrent(this, firstPaint);
	firstPt = false;
      }

      // Content recalled before initialisation is applied here, on the first draw after validate.
      // The field is cleared afterwards so this happens only once.
      if (argWait != null)  {
	offImage = (Image) ((Hashtable) argWait).get("image");
	myWidth = ((Integer) ((Hashtable) argWait).get("width")).intValue();
	dragWidth = myWidth;
	myHeight = ((Integer) ((Hashtable) argWait).get("height")).intValue();
	dragHeight = myHeight;
	myInfo = (String) ((Hashtable) argWait).get("text");
	myLabel = (String) ((Hashtable) argWait).get("label");
	mediaLink = (String) ((Hashtable) argWait).get("mediaLink");
	argWait = null;
	empty = false;
      }


      if (empty)
	base.drawImage(emptyImage, x, y, myApplet);
      else {
	base.setColor(backgroundColor);
	base.fillRect(x, y, myWidth, myHeight);
	base.drawImage(offImage, x, y, myApplet);
      }

      if (select) {
	base.setColor(selectedColor);
	base.drawRect(x, y, myWidth-1, myHeight-1);
      }

      // for info next
      base.setColor(backgroundColor);
      // The text line lies one pixel below the image area and is basicH pixels high. It is cleared
      // on every draw so old text does not remain.
      base.fillRect(x, y+myHeight+1, myWidth, basicH);

      // for any string data, print it
      if (myInfo != null && ! empty) {
        base.setColor(stringColor);
	base.setFont(fnt);
        // The baseline sits one pixel above the bottom of the text line.
        base.drawString(myInfo, x, y+myHeight+basicH-1);
      }

      // reset modification status
      modified = false;
    }
  }
  
  // losing or gaining the cursor changes the selection
  
  public boolean lostCursor() {
    if (init)
      if (select) {
	select = false;
	notifyRepaintListener();
      }
    return true;
  }

  public boolean gainedCursor() {
    if (init)
      if (! select) {
	select = true;
	notifyRepaintListener();
      }
    return true;
  }

  /*
   * boolean method to indicate if one can change the content of this media element
   */
  
  public boolean isEditable() {
    return true;
  }
  
  /**
   * boolean method to indication of whether the widget can be resized.
   *
   */
  
  public boolean isResizable() {
    return true;
  }
  
  /**
   * Resize a widget => you must get the new geometry information too
   */
  
  public void resize(int width, int height) {
    // Only the fields change. The images keep the size they were created with.
    myWidth = width;
    myHeight = height;
  }
  
  /**
   * Get all the text from this instance
   */
  
  public String getText() {
    return empty_str;
  }
  
  // if we change things...
		
  public void setModified(boolean onOff) {
    modified = onOff;
    if (onOff) notifyRepaintListener();
  }
  
  public boolean isModified() {
    return modified;
  }

  /*
   * clipboard operations are not supported by the basket
   */

  public void copyClipboard() {
  }

  /**
   * Remove the current selection and paste it to the clipboard.
   * Not supported by the basket.
   */
	
  public void cutClipboard() {
  }
	
  /**
   * Paste someting from the clipboard into the widget.
   * Not supported by the basket.
   */
	
  public void pasteClipboard(String txt, double number, String type, Object desc) {
  }

  /**
   * Get any information that can be used as feedback
   */
	
  public String getAnswerFeedback() {
    return empty_str;
  }
  
  /**
   * Get the answer of this object
   */

  public String getAnswer() {
    return empty_str;
  }

  /**
   * Get content as a double
   */
  
  public double getContentDouble(boolean modification) {
    return contentDouble;
  }
  
  /**
   * Get content as a text string
   */

  public String getContentText(boolean modification) {
    return empty_str;
  }
  
  /**
   * Content semantics (print, spell, form, math, ...)
   */
  
  public String getContentType(boolean modification) {
    return empty_str;
  }
  
  /**
   * Get content as an object -- useful for checksums.
   */

  public Object getContentObject(boolean modification) {
    return empty_str;
  }
  
  // repaint listener: mark for redraw
  
  public void repaintAsked(RepaintEvent evt) {
    modified = true;
  }
  
  
  public void repaintMe(MediaObjectInterface mediaObject) {
  }
  
  // ask for our applets events as objects
  
  public void keyTyped(KeyEvent evt) {
  }
  
  public void keyPressed(KeyEvent evt) {
  }
  
  public void keyReleased(KeyEvent evt) {
  }
  
  public void mouseClicked(MouseEvent evt) {
  }
  
  /**
   * Mouse pressed is needed so that the widget can be set the source of
   * drag and drop information
   *
   * @param evt - is the event that caused the call
   **/

  public void mousePressed(MouseEvent evt) {
    // Pressing on a filled basket starts a drag, recording the image, its link and the offset
    // grabbed. Pressing on an empty one drops any pending offer.
    if (init) {
      if (! empty) {
	drop = true;
	offImageDrag = offImage;
	dragInfo = mediaLink;
	initXdrag = evt.getX();
	initYdrag = evt.getY();
	notifyRepaintListener();
      }
      if (empty) 
	newImage = null;
      if (switchFriend != null)
	switchFriend = null;
    }
  }
  
  public void mouseReleased(MouseEvent evt) {
    if (init) {
      // This completes a drop that was offered through "inputImage", but only if the mouse is
      // still over this basket. The current content goes into the undo fields, so one undo
      // restores it.
      if (newImage != null && select) {
	if (group != null)
	  group.setCurrent(this, (String) newImage.get("mediaLink"));
	// doAction is false when another basket already holds this link (see stopAction). The drop is
	// then skipped once and the flag is re-armed.
	if (doAction) {
	  doUndo = true;
	  undoImage = offImage;
	  offImage = (Image) newImage.get("image");
	  undoWidth = myWidth;
	  myWidth = ((Integer) newImage.get("width")).intValue();
	  dragWidth = myWidth;
	  undoHeight = myHeight;
	  myHeight = ((Integer) newImage.get("height")).intValue();
	  dragHeight = myHeight;
	  undoInfo = myInfo;
	  myInfo = (String) newImage.get("text");
	  undoLabel = myLabel;
	  myLabel = (String) newImage.get("label");
	  undoMediaLink = mediaLink;
	  mediaLink = (String) newImage.get("mediaLink");
	  // "dead" tells the media object behind the new link that it is now held in a basket. "alive"
	  // is sent to the link this basket drops.
	  if (mediaLink != null)
	    Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, mediaLink, "dead", null);
	  if (newImage.get("groupBasket") != null && !newImage.get("groupBasket").equals(myGroup) && undoMediaLink != null)
	    Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, undoMediaLink, "alive", null);
	  dragLink = null;
	  empty = false;
	  // The test uses the new width and height, so whether the basket stays selected depends on
	  // the size of the dropped image.
	  if (evt.getX() < myWidth && evt.getX() > 0 && evt.getY() < myHeight && evt.getY() > 0)
	    select = true;
	  else
	    select = false;
	  notifyRepaintListener();
	}
	else {
	  doAction = true;
	  select = false;
	  notifyRepaintListener();
	}
      }
      // Drag state is reset in any case at release, and the loader stops drawing the drag
      // rectangle.
      if (drop) {
	if (select)
	  setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	// No basket took the offer (a basket that takes it clears switchFriend through the group)
	if (empty && switchFriend != null)
	  giveBack();
	drop = false;
	myApplet.setParameter("dragRectangle", "false");
	offImageDrag = null;
	dragInfo = null;
      }
      // The basket was emptied by dragging its content away and it received an offer itself. The
      // old link is released and the group is told the basket is now empty (null).
      if (empty && newImage != null) {
	if (myInfo != null) {
	  undoInfo = myInfo;
	  myInfo = null;
	}
	if (mediaLink != null) {
	  Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, mediaLink, "alive", null);
	  undoMediaLink = mediaLink;
	  mediaLink = null;
	}
	else if (undoMediaLink != null)
	  Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, undoMediaLink, "alive", null);
	if (group != null)
	  group.setCurrent(this, null);
	doUndo = true;
      }
      newImage = null;
    }	
  }

  /**
   * Entering the basket selects it, leaving it deselects it.
   */
  
  public void mouseEntered(MouseEvent evt) {
    if (init && ! select) {
      if (! empty)
	setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      select = true;
      notifyRepaintListener();
    }
  }
  
  public void mouseExited(MouseEvent evt) {
    if (init && select) {
      if (! (empty || drop)) {
	setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
      select = false;
      notifyRepaintListener();
    }
  }

  
  public void mouseDragged(MouseEvent evt) {
  }

  
  public void mouseMoved(MouseEvent evt) {
  }

  public void setAnswer(String answer) {
  }
  
  // is the content modified ?

  public boolean isContentModified() {
    return false;
  }


  // drag and drop

  public boolean isDrop(MouseEvent mEvent) {
    // While dragging, the loader gets the start point and the pre-drag size of the content.
    // undoWidth and undoHeight hold that size after mouseDragMove has emptied the basket.
    if (drop) {
      myApplet.setParameter("dragRectangle", "true");
      myApplet.setParameter("devXDragRectangle", String.valueOf(initXdrag));
      myApplet.setParameter("devYDragRectangle", String.valueOf(initYdrag));
      myApplet.setParameter("widthDragRectangle", String.valueOf(undoWidth));
      myApplet.setParameter("heightDragRectangle", String.valueOf(undoHeight));
    }
    return drop;
  }

  String dragLink;

  public void setDrop(String inputText, String inputLabel, boolean myDrop) {
    // while dragging, send the dragged image to the basket under us
    // (named by the "dragLink" parameter).
    // There is no need to repeat this till the basket under us changes.
    if (drop && myDrop && getParameter("dragLink") != null) {
      // The image is offered again only when the basket under the mouse changes, so a drag over
      // one target sends one "inputImage" message. switchFriend remembers that target, so its
      // later group notice can be recognised in memberChanged.
      if ( dragLink == null || ! getParameter("dragLink").equals(dragLink) ) {
	if (offImageDrag != null) {
	  dragLink = getParameter("dragLink");
	  switchFriend = dragLink;
	  mouseDragMove(null);
	  Hashtable<String,Object> argOut = new Hashtable<String,Object>(7);
	  argOut.put("image", offImageDrag);
	  argOut.put("width", new Integer(dragWidth));
	  argOut.put("height", new Integer(dragHeight));
	  if (dragInfo != null)
	    argOut.put("mediaLink", dragInfo);
	  // The text and label come from the undo fields, because mouseDragMove has already moved the
	  // content there by the time a drag reaches another basket.
	  if (undoInfo != null)
	    argOut.put("text", undoInfo);
	  if (undoLabel != null)
	    argOut.put("label", undoLabel);
	  // The sender's group name lets the receiver tell whether the image came from its own group.
	  // That decides whether the receiver's displaced media link gets "alive".
	  argOut.put("groupBasket", myGroup != null ? myGroup : "__NOGROUP__");
	  Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, dragLink, "inputImage", argOut);
	}
      }
    }
  }

  public void drawDragSelection(Graphics base, int x, int y, boolean draw, Component page) {
    if (offImageDrag != null) {
      // The drag image is shifted by the press offset, so the point grabbed stays under the mouse.
      base.drawImage(offImageDrag, x-initXdrag, y-initYdrag, myApplet);
    }
  }


  /* drag to me */	
  
  public boolean isDragTarget() {
    return true;
  }
  
  public void setDrag(String dragText, String dragLabel, boolean myDrop) {
  }
  
  // the drop into me is defined in 3 stages
  Hashtable newImage; // the object we have when we receive a drop which we can later put on the screen
  
  // move method which must understand the geometry
  
  /** The content that mouseDragMove emptied comes back from the undo fields. */
  void giveBack() {
    empty = false;
    offImage = undoImage;
    myWidth = undoWidth;
    myHeight = undoHeight;
    myInfo = undoInfo;
    mediaLink = undoMediaLink;
    myLabel = undoLabel;
    switchFriend = null;
    dragLink = null;
    notifyRepaintListener();
  }

  public void mouseDragMove(MouseEvent mEvent) {
    // Dragging out of a filled basket empties it at once and saves the old content in the undo
    // fields. If no basket takes it, the release brings it back. The dragLink test means this only
    // happens after setDrop has offered the image to a basket under the mouse.
    if (drop && !empty && dragLink != null) {

      empty = true;
      undoImage = offImage;
      undoWidth = myWidth;
      undoHeight = myHeight;
      undoMediaLink = mediaLink;
      undoLabel = myLabel;
      mediaLink = null;
      myWidth = myInitWidth;
      myHeight = myInitHeight;
      undoInfo = myInfo;
      myInfo = null;
      myLabel = null;
      notifyRepaintListener();
    } 
  }
  
  // drop method which must initiate the new geometry
  public void mouseDragDrop(MouseEvent mEvent) {
    // This is the same completion logic as in mouseReleased, used when the loader reports the drop
    // directly. Changes here should stay in step with that method.
    if (newImage != null) {
      if (group != null)
	group.setCurrent(this, (String) newImage.get("mediaLink"));
      if (doAction) {
	doUndo = true;
	undoImage = offImage;
	offImage = (Image) newImage.get("image");
	undoWidth = myWidth;
	myWidth = ((Integer) newImage.get("width")).intValue();
	dragWidth = myWidth;
	undoHeight = myHeight;
	myHeight = ((Integer) newImage.get("height")).intValue();
	dragHeight = myHeight;
	undoInfo = myInfo;
	myInfo = (String) newImage.get("text");
	undoLabel = myLabel;
	myLabel = (String) newImage.get("label");
	undoMediaLink = mediaLink;
	mediaLink = (String) newImage.get("mediaLink");
	if (mediaLink != null)
	  Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, mediaLink, "dead", null);
	if (newImage.get("groupBasket") != null && !newImage.get("groupBasket").equals(myGroup) && undoMediaLink != null)
	  Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, undoMediaLink, "alive", null);
	dragLink = null;
	empty = false;
	if (mEvent.getX() < myWidth && mEvent.getX() > 0 && mEvent.getY() < myHeight && mEvent.getY() > 0)
	  select = true;
	else
	  select = false;
	notifyRepaintListener();
      }
      else {
	doAction = true;
	select = false;
	notifyRepaintListener();
      }
    }
    if (drop) {
      if (select)
	setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      if (empty && switchFriend != null)
	giveBack();
      drop = false;
      myApplet.setParameter("dragRectangle", "false");
      offImageDrag = null;
      dragInfo = null;
    }
    if (empty && newImage != null) {
      if (myInfo != null) {
	undoInfo = myInfo;
	myInfo = null;
      }
      if (mediaLink != null) {
	Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, mediaLink, "alive", null);
	undoMediaLink = mediaLink;
	mediaLink = null;
      }
      else if (undoMediaLink != null)
	Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, undoMediaLink, "alive", null);
      if (group != null)
	group.setCurrent(this, null);
      doUndo = true;
    }
    newImage = null;
  }
  
  
  // for traveling through tabs -- not relevant to this class	
  
  public void sleep() {
  }
  
  /**
   * Is a signal that we are on the move again.
   */
		
  public void wakeUp() {
  }

  // MouseEvent in a tab page where we are not active
  
  public void mouseMovedNoFocus(MouseEvent evt) {
  }
  
  // for traveling through tabs -- not relevant to this class
  
  public boolean requestTAB() {
    return false;
  }

  // 3002 clears the basket, 3003 undoes the last change
  public void onEvent( int value) {
    if ( value == 3002) {
      if (group != null)
	group.setCurrent(this, clearAction);
      clear();
    } else if ( value == 3003) {
      if (group != null)
	group.setCurrent(this, undoAction);
      if (doUndo)
	undo();
      if (group != null)
	group.setCurrent(this, deadWatcher);
      if (mediaLink != null)
	Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, mediaLink, "dead", null);
    }
  }

  /**
   * Messages from other objects. "inputImage" only stores the offered content; it is shown only
   * when a later mouseReleased or mouseDragDrop finds newImage set while this basket is selected.
   */
  public void rcptMessage(String fromPage, String fromMagic, String fromName, String value, Object argWait, Vector lookieLoos) {
    if (value.equals("inputImage")) {
      // keep the offered image until the drop is completed
      newImage = (Hashtable) argWait;
    } else if (value.equals("sendEvent")) {
      onEvent(((Integer) argWait).intValue());
    } else if (value.equals("undo")) {
      if (group != null)
	group.setCurrent(this, undoAction);
      if (doUndo)
	undo();
      if (group != null)
	group.setCurrent(this, deadWatcher);
      if (mediaLink != null)
	Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, mediaLink, "dead", null);
    } else if (value.equals("clear")) {
      if (group != null)
	group.setCurrent(this, clearAction);
      clear();
    } else if (value.equals("recallImage")) {
      // Before validate has run there are no images to draw into, so the recalled content is
      // parked in the argWait field and taken over on the first drawAt. A null argument recalls an
      // empty basket.
      if (init) {
	if (argWait == null) {
	  empty = true;
	  myWidth = myInitWidth;
	  myHeight = myInitHeight;
	  myInfo = null;
	  myLabel = null;
	  mediaLink = null;
	} else {
	  offImage = (Image) ((Hashtable) argWait).get("image");
	  myWidth = ((Integer) ((Hashtable) argWait).get("width")).intValue();
	  dragWidth = myWidth;
	  myHeight = ((Integer) ((Hashtable) argWait).get("height")).intValue();
	  dragHeight = myHeight;
	  myInfo = (String) ((Hashtable) argWait).get("text");
	  myLabel = (String) ((Hashtable) argWait).get("label");
	  mediaLink = (String) ((Hashtable) argWait).get("mediaLink");
	  empty = false;
	}
	notifyRepaintListener();
      } else
	this.argWait = argWait;	
    }
  	
	
  }
  
  public boolean isBusy() {
    return false;
  }

  public void memberChanged( MediaGroupMember changed, Object obj) {
    // a group event
    if (obj instanceof String && ((String) obj).equals(undoAction))
      undo();
    else if (obj instanceof String && ((String) obj).equals(clearAction)) {
      clear();
    } else if (obj instanceof String && ((String) obj).equals(deadWatcher)) {
      if (mediaLink != null) {
	Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, mediaLink, "dead", null);
      }
    } else if (obj instanceof String && ((String) obj).equals(submitURL) && changed instanceof MediaManageGroup) 
      ((MediaManageGroup) changed).sendData(myName, mediaLink);
    else {
      // Any ordinary content change in the group disables undo here, so undo never restores
      // content that another member now owns.
      doUndo = false;
      if (switchFriend != null) {
	// A swap. The target we dragged into reports, as its new link, the link we held before the
	// drag (or null for both when empty). In that case we take over the target's previous content,
	// so the two baskets exchange images. Any other notice cancels the pending swap.
	if (changed instanceof PanelApplet && switchFriend.equals(((PanelApplet) changed).myName) && ( ( undoMediaLink != null && obj != null && ((String) obj).equals(undoMediaLink) )  || (undoMediaLink == null && obj == null)) && changed instanceof MediaBasket) {
	  newImage = ((MediaBasket) changed).getImage();
	  switchImage(newImage);
	  newImage = null;
	  switchFriend = null;
	  return;
	} else
	  switchFriend = null;
      }
      // Another basket announced the link we already hold. Its next drop is turned into a no-op
      // through stopAction, so one media link is not shown in two baskets.
      if (mediaLink != null && obj != null && ((String) obj).equals(mediaLink) && changed instanceof MediaBasket) {
	((MediaBasket) changed).stopAction();
      }
    }
  }

  /**
   * The dictionary keys match those read by switchImage, rcptMessage and drawAt: image, width,
   * height, mediaLink, text and label.
   */
  public Hashtable getImage() {
    Hashtable<String,Object> argOut = new Hashtable<String,Object>(6);
    argOut.put("image", offImage);
    argOut.put("width", new Integer(myWidth));
    argOut.put("height", new Integer(myHeight));
    if (mediaLink != null)
      argOut.put("mediaLink", mediaLink);
    if (myInfo != null)
      argOut.put("text", myInfo);
    // The label is taken from undoLabel, because the content may already have moved to the undo
    // fields during a drag.
    if (undoLabel != null)
      argOut.put("label", undoLabel);
    return argOut;
  }

  /**
   * take over the image, text, label and media link of another basket
   */
  
  public void switchImage(Hashtable argIn) {
    doUndo = true;
    Image argImage = (Image) argIn.get("image");
    int argWidth = ((Integer) argIn.get("width")).intValue();
    int argHeight = ((Integer) argIn.get("height")).intValue();
    String argText = (String) argIn.get("text");
    String argLink = (String) argIn.get("mediaLink");
    String argLabel = (String) argIn.get("label");
    // A missing text is read as an empty source basket, so this basket resets to its initial size.
    if (argText == null) {
					// unclear what to do with a reallyempty basket -- we basically
					// should clear ourselves.
      empty = true;
      myWidth = myInitWidth;
      myHeight = myInitHeight;
      myInfo = null;
      mediaLink = null;
      myLabel = null;
    } else {
      offImage = argImage;
      myWidth = argWidth;
      dragWidth = myWidth;
      myHeight = argHeight;
      dragHeight = myHeight;
      myInfo = argText;
      myLabel = argLabel;
      mediaLink = argLink;
      if (mediaLink != null)
	Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, mediaLink, "dead", null);
      dragLink = null;
      empty = false;
      select = false;
    }
    notifyRepaintListener();
  }
  
  /**
   * undo action swaps the current content with the saved one
   */
  
  public void undo() {
    if (doUndo) {
      // Current and saved content are exchanged, so a second undo redoes the change.
      Image workImage = offImage;
      int workWidth = myWidth;
      int workHeight = myHeight;
      String workInfo = myInfo;
      String workLink = mediaLink;
      String workLabel = myLabel;
      if (mediaLink != null) {
	Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, mediaLink, "alive", null);
      }
      // A null saved link is treated as an empty basket. The saved image, text and label are then
      // ignored.
      if (undoMediaLink == null) {
	// there is unclear what to do with a really empty basket - we basically
	// should clear ourselves.
	empty = true;
	myWidth = myInitWidth;
	myHeight = myInitHeight;
	myInfo = null;
	mediaLink = null;
	myLabel = null;
      }
      else {
	offImage = undoImage;
	myWidth = undoWidth;
	myHeight = undoHeight;
	myInfo  = undoInfo;
	mediaLink = undoMediaLink;
	myLabel = undoLabel;
      }
      // An empty basket that got non-null text back from the undo fields is drawn as filled.
      if (myInfo != null && empty)
	empty = false;
      undoImage = workImage;
      undoWidth = workWidth;
      undoHeight = workHeight;
      undoInfo = workInfo;
      undoMediaLink = workLink;
      undoLabel = workLabel;
      notifyRepaintListener();
    }
  }

  /**
   * clear action switches to a clean basket
   */

  public void clear() {
    // Clearing an already empty basket makes the next undo do nothing, so an old state is not
    // restored.
    if (empty) {
      doUndo = false;
    } else {
      empty = true;
      undoImage = offImage;
      undoWidth = myWidth;
      undoHeight = myHeight;
      undoInfo = myInfo;
      undoMediaLink = mediaLink;
      undoLabel = myLabel;
      myWidth = myInitWidth;
      myHeight = myInitHeight;
      myInfo = null;
      // The released link gets "alive" before the field is dropped. Its value is also kept in
      // undoMediaLink for undo.
      Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, mediaLink, "alive", null);
      mediaLink = null;
      myLabel = null;
      doUndo = true;
      notifyRepaintListener();
    }
  }
  
  /**
   * This disables only the next drop; mouseReleased or mouseDragDrop sets doAction true again.
   */
  public void stopAction() {
    doAction = false;
  }
  
  public void destroy() {
    // leave the media group
    if (group != null)
      group.removeElement(this);
  }
  
  /**
   * Get the anchor (reference) for this widget.
   * A large value indicates to the loader that there
   * is no anchor for this widget.
   */
	
  public Point getAnchor() {
    // Integer.MAX_VALUE in both coordinates tells the loader there is no anchor.
    return new Point( Integer.MAX_VALUE, Integer.MAX_VALUE );
  }

  /**
   * Is the contents of this media element changed.
   * This is different from modified: modified merely indicates
   * that we should redraw the media element. Contents modified
   * indicates to the world that information it got from this media
   * element in the past is probably no longer valid.
   */
	
  public boolean hasContentChanged() {
    return false;
  }

}
