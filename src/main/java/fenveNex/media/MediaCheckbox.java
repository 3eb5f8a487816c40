package fenveNex.media;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPage2;
import fenveNex.parser.Parser;
import fenveNex.tabed.TabEd;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * a MediaCheckbox : a checkbox media object, which can also act as a radio button
 * or as a note mark.
 *
 */
public class MediaCheckbox extends PanelApplet implements Messages,MediaObjectInterface,MediaGroupMember, RepaintListener {
  protected PanelApplet myApplet;
  protected boolean modified = true;
  protected int myWidth = 16;
  protected int myHeight = 16;
  protected boolean mouseOver = false;
  protected boolean sleep = false;
  protected boolean selected = false;
  protected boolean reset = false;
  protected boolean undo = false;
  protected MediaGroup group;
  protected boolean setCurInPaint = false;
  /* if true only this checkbox can be checked
     if false more than one checkbox can be checked
     Each of the checkbox in the group shall have
      the same group name to work propertly */
  protected boolean radio = false;
  /* if true this checkbox is drawn and handled as a note mark */
  protected boolean note = false;

  protected boolean isDisabled = false;

  protected String myGroup;

  protected MediaGroup checkGroup;
  protected String myCheckGroup;
  // if true this checkbox is the "none apply" choice of its check group
  protected boolean noneApply = false;
  // feedback state returned by the check group
  protected boolean noneApplyFeedback = false;

  protected Vector myVect;

  protected String TIMER_NAME = "timer";
  protected String TIMER_PAGE = "module";
  protected String TIMER_DELAY = "1000";
  protected String popupOn;
  protected String popupOff;
  protected boolean msgSend = false;
  protected boolean objectSet = false;

  protected int snapZone = 5;
  protected boolean pressed = false;
  // true when the undo state was taken on a "no_select" message
  protected boolean takeUndo = false;
  protected boolean firstPaint = true;

  protected String linkMessage;
  protected String linkNumber;

  /* recall information ("info" parameter), sent to the group
     together with the selection state */
  protected String myInfo;
  protected String myInfoOrig;

  protected java.awt.Color bgColor = Color.white;
  protected Color fgColor = Color.black;
  protected Color lightLightGray = new Color(204,204,204);
  Color checkmarkColor = Color.black;

  // separate the get/setFgColor color and the fgcolorBox color.
  Color fgColor_default = Color.black;
  Color fgColor_default_light = lightLightGray;
  Color fgColor_default_dark = Color.gray;
  Color fgColor_border = fgColor_default;
  Color fgColor_border_light = fgColor_default_light;
  Color fgColor_border_dark = fgColor_default_dark;
  Color fgColor_checkmark = fgColor_default;
  Color fgColor_checkmark_light = fgColor_default_light;
  Color fgColor_checkmark_dark = fgColor_default_dark;
  Color lightRed = new Color(255,64,0);
  Color darkRed = new Color(120,15,0);
  boolean border_in_color = false;

  // No box
  protected boolean noBox = false;

  protected boolean doActionDelayed = false;


  /* name of the form */
  protected String myForm;

  protected String myFormDK;

  protected boolean multiUndo = false;
  protected int multiUndoMaxStep = 40;
  protected Vector undoValV = new Vector();
  protected Vector undoCurrentV = new Vector();
  protected String multiUndoName = "undoObjectManager";
  protected String multiUndoPage = "net";
  /* if true do not save the state in the multi undo series.
     This is used while an undo event is performed. */
  protected boolean noSaveMultiUndoNow = false;

  int nbNoteSet;
   boolean	popupCartoonIsVisible = false;

  /**
   @param hashtable the HtmlTagTable
   @param panel the tab where this component will appear
	       According to the following properties :
	     group = (string) Name of the group this button belong to
  	     radio = (true|false) default is true when group is given, false otherwise.
  	     recall = (true|false) Default to false. Initial selection state.
  	     note = (true|false) Default to false.
  	      If true the checkbox is drawn as a note mark.
  	     info = (string) Information recall code
  	     nobox = (true|false) Default to false.
  	      Do not draw the box, the image underlying is visible
  	     page = (string) Name of the page of this object.
  	     magic = (string) Name of the magic of this object.
  	     cache = (string) cache of this object.
  	     form = (string) name of the form this object belongs to.
  	     formDK = (string) name of the "don't know" form.
  	     checkgroup = (string) name of the check group.
  	     noneapply = (string) name of the check group in which this
  	      checkbox is the "none apply" choice.
  	     nosubscribe = (true|false) Default to false.
  	      If true the object is not registered and does not subscribe to form messages.
  	     state = (string) Two possible values:[empty_string,disabled]
  		  Default to empty string
  		The disabled is when the Media is greyed
  	     popupOnText  = (string) popup text message to be shown when the clip is selected
  	     popupOffText = (string) popup text message to be shown when the clip is not selected
  	     action_selected = (string) the parsing to make when the option is selected.
  	     action_not_selected = (string) the parsing to make when the option is unselected.
  	     action_select = (string) the parsing to make when a radio option is selected.
  	     value_name = (string) the name which would be sent in the relevant ack.
  	     msg_empty = (string) to be shown in the cartoon
  		when no option of the group is selected
  	     link_message = (string) a message prefix used to link
  		the checkbox to the object named link_message+link_number.
  	     link_number = (string) code used to match the insertAnswer message
  	     snapZone = default to 5 (500 in a TabEd), the
                zone around the box to say that the mouse is near.
  	     bgColor = background color
  	     fgColor = foreground color
  	     checkmarkcolor = color of the check mark
  	     fgColorBox = #rrggbb color
                to use to paint the check mark
  	     border_in_color = default false, when true fgColorBox is also used
  	     to paint the border of the box.
  	     multiUndo, multiUndoMaxStep, multiUndoName, multiUndoPage = multi undo settings
  	     TIMER_NAME popup time name
  	     TIMER_PAGE page name for popup time
  	     TIMER_DELAY (int) delay to show the popup in mili-second (default 1000)
   */
  public void initData(Hashtable hashtable,
			     PanelApplet panel) {
    String s;
    myApplet = panel;
    addRepaintListener(this);
    // reset and undo are copied from selected before the recall parameter is read further down, so
    // the recall value does not change them here.
    reset = selected;
    undo = selected;
    myMagic = getParameter("magic");
    myPage = getParameter("page");
    myForm = getParameter("form");
    myFormDK = getParameter("formDK");
    myCache = getParameter("cache");
    if((hashtable.get("group")!=null) &&
       (!(hashtable.get("group")).equals(""))) {
      myGroup = (String)hashtable.get("group");
      group
	= MediaGroupFactory.getMediaGroup(myGroup,myPage,myMagic,myCache,myApplet.myName);
      group.addElement(this);
    }
    // An empty or missing radio parameter makes the box a radio button exactly when a group was
    // given. Any explicit value other than "true" makes it a checkbox.
    if((hashtable.get("radio") == null) ||
       (hashtable.get("radio").equals("")))
      radio = (group!=null);
    else
      radio = (((String)hashtable.get("radio")).equals("true"));
    createVectParam();
    selected = Parameters.getParameter(this,
				       "recall",
				       false);
    // A box recalled as selected is the group's current member. setCurInPaint makes every later
    // paint push this box's state to the group again, and nothing in this class clears it.
    if(selected && group != null){
      group.setCurrentOnly(this);
      setCurInPaint = true;
    }
    note = Parameters.getParameter(this,
				   "note",
				   false);
    if(( hashtable.get("checkgroup") != null) &&
       !(hashtable.get("checkgroup")).equals("") &&
       !Pack.removeFix("feature0042")){
      // The object is added to the check group with addOrReplaceElement, so a repeated initData
      // does not add it twice.
      myCheckGroup = (String)hashtable.get("checkgroup");
      checkGroup
	= MediaGroupFactory.getMediaGroup(myCheckGroup,myPage,myMagic,myCache,myApplet.myName);
      checkGroup.addOrReplaceElement(this);
    }
    if(( hashtable.get("noneapply") != null) &&
       !(hashtable.get("noneapply")).equals("") &&
       !Pack.removeFix("feature0042")){
      // noneapply reuses myCheckGroup, so it replaces a checkgroup name given above. This object
      // is not added as an element of that group.
      myCheckGroup = (String)hashtable.get("noneapply");
      checkGroup
	= MediaGroupFactory.getMediaGroup(myCheckGroup,myPage,myMagic,myCache,myApplet.myName);
      noneApply = true;
    }
    popupOn
      = Parameters.getParameter(this,"popupOnText",popupOn);
    popupOff
      = Parameters.getParameter(this,"popupOffText",popupOff);
    TIMER_NAME
      = Parameters.getParameter(this,"TIMER_NAME",TIMER_NAME);
    TIMER_PAGE
      = Parameters.getParameter(this,"TIMER_PAGE",TIMER_PAGE);
    TIMER_DELAY
      = Parameters.getParameter(this,"TIMER_DELAY",TIMER_DELAY);
    // The TabEd default is set before the parameter is read, so an explicit snapZone still
    // overrides it.
    if (myApplet instanceof TabEd)
    	snapZone = 500;
    snapZone
      = Parameters.getParameter(this,"snapZone",snapZone);
    bgColor
    	=   Parameters.getParameter(this, "bgColor",bgColor);
    fgColor
    	=   Parameters.getParameter(this, "fgColor",fgColor);
    checkmarkColor
	= Parameters.getParameter(this,"checkmarkcolor",checkmarkColor);
    myInfo=	Parameters.getParameter(this, "info","");
    // myVect is the record sent to the group. Element 0 is the info code, element 1 is the state
    // as "true" or "false", and element 2 is an event tag: "", "undo" or "reset".
    myVect = new Vector();
    myVect.addElement(myInfo);
    myVect.addElement(String.valueOf(selected));
    myVect.addElement("");
    s = Parameters.getParameter(this, "state","");
    if ( (s!=null) && s.equals("disabled")){
      isDisabled=true;
    }
    // With nosubscribe=true the object is neither registered nor subscribed to form messages.
    // callPopup registers it later if a popup is needed.
    int answer = 1;
    if (Parameters.getParameter(this, "nosubscribe",false)){
      answer = 0;
    }
    if (answer!=0)
      Pack.setObject(myPage,myMagic,myName,myCache,this);
    if ((myForm!=null) && (!myForm.equals("")) && (answer!=0)){
      // manage events come from validator
      Pack.subscribe(myPage,myMagic,myName,"submitURL"+myForm);
      // The "don't know" form is subscribed only when formDK is given.
      if (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186d") && (myFormDK!=null)){
	Pack.subscribe(myPage,myMagic,myName,"submitURL"+myFormDK);
      }
      Pack.subscribe(myPage,myMagic,myName,"resetZ"+myForm);
      objectSet = true;
    }
    if (getParameter("link_message") != null &&
        ! getParameter("link_message").equals("")){
      linkMessage = getParameter("link_message");
      linkNumber = Parameters.getParameter(this, "link_number","");
    }
    noBox = Parameters.getParameter(this, "nobox",false);
    // fgColorBox must have the form #rrggbb. A shorter string makes substring throw. For example,
    // #ff8000 gives Color(255,128,0).
    s = Parameters.getParameter(this, "fgColorBox","#000000");
    fgColor_checkmark
    = new Color(PanelApplet.hexToInt(s.substring(1,3)),
                PanelApplet.hexToInt(s.substring(3,5)),
                PanelApplet.hexToInt(s.substring(5,7)));
    border_in_color = Parameters.getParameter(this,"border_in_color",false);
    // This must run after fgColor_checkmark and border_in_color are set, because it derives the
    // light, dark and border shades from them.
    setFgColorBox();
    emptyVectParam();

    // The check group learns this box's initial state only after selected and note are final.
    checkGroupNonApply();
    if (getParameter("multiUndo") != null)
       multiUndo = (getParameter("multiUndo").equals("true") &&
                    !Pack.removeFix("feature0057"));
    if (getParameter("multiUndoMaxStep") != null)
        multiUndoMaxStep =  (Double.valueOf(getParameter("multiUndoMaxStep"))).intValue();
    if (getParameter("multiUndoName") != null)
        multiUndoName = getParameter("multiUndoName");
    if (getParameter("multiUndoPage") != null)
        multiUndoPage = getParameter("multiUndoPage");
  }

  /**
   * This derives the shaded colors from fgColor_checkmark. A black mark, or a sleeping or disabled
   * box, falls back to the default black and gray set. That fallback also sets fgColor_checkmark
   * back to black.
   */
  public void setFgColorBox(){
  	if (! fgColor_checkmark.equals(Color.black) && !sleep && !isDisabled){
  		// Pure red gets fixed shades. Other colors are lightened with brighter(): Color(100,50,0)
  		// gives a dark shade of (142,71,0), and a zero component stays 0 while the others are
  		// nonzero.
  		if (fgColor_checkmark.equals(Color.red)){
  			fgColor_checkmark_light = lightRed;
  			fgColor_checkmark_dark = darkRed;
  		}else{
	  	  fgColor_checkmark_dark = fgColor_checkmark.brighter();
	  	  fgColor_checkmark_light = fgColor_checkmark.brighter().brighter();
  		}
  	  // The border takes the custom color only with border_in_color. Otherwise it keeps the
  	  // current border colors.
  	  if(border_in_color){
	  	  fgColor_border = fgColor_checkmark;
	  	  fgColor_border_dark = fgColor_checkmark_dark;
	  	  fgColor_border_light = fgColor_checkmark_light;
  	  }
  	}else{
	    fgColor_border = fgColor_default;
	    fgColor_border_light = fgColor_default_light;
	    fgColor_border_dark = fgColor_default_dark;
	    fgColor_checkmark = fgColor_default;
	    fgColor_checkmark_light = fgColor_default_light;
	    fgColor_checkmark_dark = fgColor_default_dark;
  	}

  }
  /** return the height */
  public int getHeight() {
    return myHeight;
  }
  /** return the width */
  public int getWidth() {
    return myWidth;
  }
  /** return the ascent */
  public int getAscent (){
    // With the 16 pixel height, ascent and descent are 8 each, so the box is centered on the text
    // baseline.
    return myHeight/2;
  }
  /** return the descent */
  public int getDescent (){
    return myHeight/2;
  }
  /** nothing is done */
  public void validate(Graphics g) {
  }
  /** the media is painted at x = 0, y = 0
     @param g the graphic context
     @param absde unused
     @param regular unused
   */
  public void paint(Graphics g,
  		    boolean absde,
  		    boolean regular) {
    drawAt(g,
    	   0,
    	   0,
    	   true);
    // Painting clears modified. repaintAsked sets it again.
    modified = false;
  }
  /** the media is painted at x and y positions.
      @param g the graphic context
     @param x the x coord where the media is painted
     @param y the y coord where the media is painted
     @param c unused
     @param absde unused
     @param regular unused
   */
  public void drawAt(Graphics g,
  		     int x,
  		     int y,
  		     Component c,
  		     boolean absde,
  		     boolean regular) {
    drawAt(g,
           x,
           y,
           true);
  }
  public void draw(Graphics g, boolean virtual) {
    drawAt(g,
           0,
           0,
           virtual);
  }

  /** draw the object at x and y coord; the check mark color is given by
   * 		fgColorBox	  #RRGGBB Default to #000000
   */
  public void drawAt(Graphics g, int x, int y, boolean regular) {
  	// The colors are recomputed on every paint, so sleep and disabled changes take effect without
  	// a separate update.
  	setFgColorBox();
    // rorecall is applied only on the first paint, when the object is already registered and
    // linked.
    if (firstPaint){
      if ((getParameter("rorecall") != null)&&
          !getParameter("rorecall").equals("")){
        changeRecall(getParameter("rorecall"));
      }
      firstPaint = false;
    }
    if (setCurInPaint == true && group != null){
      myVect.setElementAt(String.valueOf(selected),1);
      myVect.setElementAt("",2);
      group.setCurrent(this,myVect);
    }
    // A 12 pixel box at offset 2 spans x+2 to x+14, inside the 16 by 16 area.
    int size = 12;
    // dx and dy are the top left corner of the box
    int dx = 0+2+x;
    int dy = 0+2+y;
    g.setColor(bgColor);
    // The pressed or sleeping background is used only by the checkbox and radio branches. The note
    // branch resets it to bgColor.
    if (sleep|| pressed){
      if (noBox){
      	g.setColor(Color.white);
      }else
        g.setColor(lightLightGray);
    }
    // In note mode the unselected figure is a small gray ring, and the selected figure is a check
    // drawn with hard-coded offsets.
    if (note)   {
      g.setColor(bgColor);
      g.fillRect(dx,dy,size+1,size+1);
      if (mouseOver){
      	g.setColor(lightLightGray);
	g.drawOval(dx+5,dy+1,7,7);
      }
      g.setColor(Color.gray);
      // draw the figure inside the rectangle.
      if (!selected){
        dx = dx+7;
        dy = dy+3;
        g.setColor(Color.gray);
        g.drawLine(dx+1,dy,dx+2,dy);      // 1, 0
        g.drawLine(dx+1,dy+3,dx+2,dy+3);  // 1, 3
        g.drawLine(dx,dy+1,dx,dy+2);      // 0, {1,2}
        g.drawLine(dx+3,dy+1,dx+3,dy+2);  // 3, {1,2}
        g.drawLine(dx+2,dy,dx+2,dy+3);    // 2, {0-3}
        g.setColor(lightLightGray);
        g.drawLine(dx+1,dy+2,dx+1,dy+2);   //  1, 2
      }else{
        // draw a check
        dx = dx+5;
        // Moving dy up by 1 lets the check rise above the box top. Its lines span dy-1 to dy+7
        // after the shift.
        dy = dy-1;
        if(!sleep && !isDisabled)
            g.setColor(Color.black);
        else
            g.setColor(Color.gray);
        g.drawLine(dx,dy+4,dx+4,dy+8);
        g.drawLine(dx,dy+3,dx+4,dy+7);
        g.drawLine(dx+1,dy+3,dx+4,dy+6);
        g.drawLine(dx+5,dy+4,dx+8,dy+1);
        g.drawLine(dx+3,dy+7,dx+10,dy+0);
        g.drawLine(dx+4,dy+7,dx+6,dy+5);
        g.drawLine(dx+9,dy+2,dx+11,dy+0);
      }
    }else {
      // The checkbox mark uses size 12, so size/4=3, size/6=2, size/2=6 and 3*size/4=9. Each
      // stroke is three pixels thick and runs from (dx+3,dy+5) to (dx+5,dy+7), then up to
      // (dx+9,dy+3).
      if (!radio) {
        // square box with a dark top/left border and a light bottom/right border
        g.fillRect(dx,dy,size+1,size+1);
        if (! noBox){
          g.setColor(fgColor_border_dark);
          g.drawLine(dx,dy,dx+size-1,dy);   // ---
          g.drawLine(dx,dy,dx,dy+size-1);   // | |
          g.setColor(fgColor_border);
          g.drawLine(dx+1,dy+1,dx+size-2,dy+1);
          g.drawLine(dx+1,dy+1,dx+1,dy+size-2);
          g.setColor(fgColor_border_light);
          g.drawLine(dx+size-1,dy+1,dx+size-1,dy+size-1);
          g.drawLine(dx+1,dy+size-1,dx+size-1,dy+size-1);
        }
        // draw the check mark, light when only hovered
        if (selected||mouseOver){
          // Hovering over an unselected box shows the mark in the light shade, as a preview of the
          // click.
          if (!selected)
            g.setColor(fgColor_checkmark_light);
          else  if(!sleep && !isDisabled)
                        g.setColor(fgColor_checkmark);
                else
                        g.setColor(fgColor_checkmark_dark);
          g.drawLine(dx+size/4,dy+size/2-1,dx+size/4+size/6,dy+size/2+1);
          g.drawLine(dx+size/4,dy+size/2,dx+size/4+size/6,dy+size/2+2);
          g.drawLine(dx+size/4,dy+size/2+1,dx+size/4+size/6,dy+size/2+3);
          g.drawLine(dx+size/4+size/6,dy+size/2+1,dx+3*size/4,dy+size/4);
          g.drawLine(dx+size/4+size/6,dy+size/2+2,dx+3*size/4,dy+size/4+1);
          g.drawLine(dx+size/4+size/6,dy+size/2+3,dx+3*size/4,dy+size/4+2);
        }
        // The extra dark edge outside the 12 pixel box marks a selected box under the mouse.
        if (selected && mouseOver){
          g.setColor(fgColor_border_dark);
          g.drawLine(dx+size,dy,dx+size,dy+size);
          g.drawLine(dx,dy+size,dx+size,dy+size);
        }
      } else {
      // round radio button drawn with shaded arcs
      g.fillOval(dx,dy,size-2,size-2);
      g.setColor(fgColor_border_light);
      g.drawArc(dx-1,
		dy,
		size-1,
		size-1,
		45,-80);
      g.setColor(fgColor_border_dark);
      g.drawArc(dx,
		dy,
		size-1,
		size-1,
		45,170);
      g.setColor(fgColor_border);
      g.drawArc(dx,
		dy+1,
		size-1,
		size-1,
		45,90);
      g.drawArc(dx+1,
	    dy,
	    size-1,
	    size-1,
	    135,80);
      g.setColor(fgColor_border_light);
      g.drawArc(dx,
	    dy-1,
	    size-1,
	    size-1,
	    -45,-90);
        // The filled dot is 3 pixels (size/4) and placed at offset 4 (size/3). Unlike the
        // checkbox, the dot also uses the dark shade when the component is not enabled.
        if ( selected||mouseOver){
          if (!selected)
            g.setColor(fgColor_checkmark_light);
          else if (!isEnabled() || sleep || isDisabled)
          	g.setColor(fgColor_checkmark_dark);
          else
          	g.setColor(fgColor_checkmark);
          g.fillOval(dx+size/3,dy+size/3,size/4,size/4);
          g.drawOval(dx+size/3,dy+size/3,size/4,size/4);
        }
      }
    }
    modified = false;
    // action_select_delayed runs on the first paint after a radio selection made by a click, not
    // inside the mouse handler. The flag is cleared before evaluating, so the action runs only
    // once.
    if (doActionDelayed){
      doActionDelayed = false;
      String param = getParameter("action_select_delayed");
      if( (param != null) && (param.length()!=0) ) {
        Parser.eval(myPage,
                    myMagic,
                    myName,
                    param);
      }
    }
  }

  /** not implemented callback */
  public void mouseClicked(MouseEvent evt) {
  }
  /** call back when receiving mouse pressed event on this object */
  public void mousePressed(MouseEvent evt) {
    // mouseMoved is called first so that the hover test uses this event's position, not the last
    // move.
    cleanCartoon();
    mouseMoved(evt);
    stopPopup();
    // A press outside the snap zone or on a disabled box only closes the cartoon and stops the
    // popup.
    if (mouseOver && !isDisabled){
      pressed = true;
      notifyRepaintListener();
      return;
    }
  }
  /** call back when receiving mouse released event on this object
     @param evt the event
   */
  public void mouseReleased(MouseEvent evt) {
    // The cartoon frame is updated before the state changes unless feature0141 is removed.
    if (!Pack.removeFix("feature0141")){
      updateAfterCartoonFrame();
    }
    mouseMoved(evt);
    stopPopup();
    if (mouseOver && !isDisabled){
      pressed = false;
      // Notes and plain checkboxes toggle on each release.
      if (note || !radio){
        nbNoteSet = 0;
        // undo and the multi-undo entry are taken before toggling, so they hold the state before
        // the click.
        undo = selected;
        SaveMultiUndo();
        selected = !selected;
        if (group != null){
          myVect.setElementAt(String.valueOf(selected),1);
          myVect.setElementAt("",2);
          group.setCurrent(this,myVect);
        }
        String param;
        if (selected)
          param = getParameter("action_selected");
        else
          param = getParameter("action_not_selected");
        if( (param != null) && (param.length()!=0) ) {
          Parser.eval(myPage,
                      myMagic,
                      myName,
                      param);
        }

      }else{
         // Clicking a radio button that is already selected does nothing. A radio button is never
         // cleared by its own click.
         if (selected) {
            notifyRepaintListener();
            return;
         }
         undo = selected;
         SaveMultiUndo();
         takeUndo = false;
        selected = true;
        String param
    	  	= getParameter("action_select");
    	if( (param != null) && (param.length()!=0) ) {
    		Parser.eval(myPage,
                        myMagic,
                        myName,
                        param);
    	}
        myVect.setElementAt(String.valueOf(selected),1);
        myVect.setElementAt("",2);
        // This branch calls group.setCurrent without a null check, so a radio button reached here
        // must belong to a group.
        group.setCurrent(this,myVect);
        doActionDelayed = true;
      }
      checkGroupNonApply();
      notifyRepaintListener();
      return;
    }
    // A release outside the zone after a press only clears the pressed look.
    if (pressed){
      pressed = false;
      notifyRepaintListener();
    }
  }
  /** stops the popup when the mouse enters */
  public void mouseEntered(MouseEvent evt) {
    stopPopup();
    return;
  }
  /** clears the hover and pressed states when the mouse exits */
  public void mouseExited(MouseEvent evt) {
    mouseOver = false;
    pressed = false;
    notifyRepaintListener();
    stopPopup();
    return;
  }
  /** not implemented callback */
  public void mouseDragged(MouseEvent evt) {
  }
  /** check if the mouse is over this object (within snapZone)
     and repaint when this state changes
     @param evt the event
   */
  public void mouseMoved(MouseEvent evt) {
    boolean old_mouseOver = mouseOver;
    int x = evt.getX();
    int y = evt.getY();
    // The hit test is inclusive and widened by snapZone on every side. With the 16 pixel box and
    // snapZone 5, x and y from -5 to 21 count as over.
    if(((x>=(-snapZone))
        &&(y>=(-snapZone))
        &&(x<=(myWidth+snapZone))
        &&(y<=(myHeight+snapZone)))){
      mouseOver = true;
    }else{
      mouseOver = false;
    }
    // Repaints are requested only when the hover state flips, not on every move.
    if (mouseOver != old_mouseOver)
      notifyRepaintListener();
  }

  public void keyTyped(KeyEvent evt) {
  }
  public void keyPressed(KeyEvent evt) {
  }
  public void keyReleased(KeyEvent evt) {
  }

  /** copy clipboard as needed */
  public void copyClipboard() {
  }
  /** cut clipboard as needed */
  public void cutClipboard() {
  }
  /** paste clipboard, nothing is done */
  public void pasteClipboard(String clipBoard,
			     double time,
			     String requestor,
			     Object currentFocusOwner) {
  }
  /** asks the timer to send showPopupText after TIMER_DELAY
      when the popup text for the current state is set.
   */
  private void callPopup() {
    // msgSend blocks a second timer request until stopPopup or showPopup clears it. There is
    // nothing to ask for when the popup text for the current state is null.
    if (msgSend) return;
    if(selected){
      if (popupOn == null) return;
    }else{
      if (popupOff == null) return;
    }
    if (getPanelPage2Parent() == null) return;
    // The timer reply is delivered by name, so an object created with nosubscribe is registered
    // here first.
    if (!objectSet){
	  Pack.setObject(myPage,myMagic,myName,myCache,this);
	objectSet = true;
    }
    Vector param = new Vector(2);
    param.addElement("showPopupText");
    param.addElement(TIMER_DELAY);
    Pack.sendMessage(myPage,myMagic,myName,
		     TIMER_PAGE,myMagic,TIMER_NAME,
		     "setTimer",param);
    msgSend = true;
  }
  private void stopPopup() {
    // stopTimer is sent on every call, even if no timer was set, and msgSend is cleared in both
    // cases.
    Pack.sendMessage(myPage,myMagic,myName,
		     TIMER_PAGE,myMagic,TIMER_NAME,
            	     "stopTimer","showPopupText");
    msgSend = false;
  }
  private void showPopup() {
    PanelPage2 panel
      = getPanelPage2Parent();
    if (panel == null) return;
    String name
	  = myName;
    // The tooltip is attached under the container's name unless this object sits directly in a
    // PanelPage2.
    if (!(myApplet instanceof PanelPage2))
	  name = myApplet.myName;
    if(selected){
      if((popupOn != null) &&
         !popupOn.equals(""))
	panel.putFrontTooltip(popupOn,name);
    }else{
      if((popupOff != null) &&
         !popupOff.equals(""))
	panel.putFrontTooltip(popupOff,name);
    }
    msgSend = false;
  }

  /** call backs  */
  public void onEvent(int keyEvent) {
    switch(keyEvent){
    // Without multi undo there is a single step: the state is set back to undo, and undo becomes
    // the state it replaced. A second 3003 therefore redoes the change.
    case 3003: // undo
        if (multiUndo){
    	   MultiUndo();
        }else{
    	  myVect.setElementAt(String.valueOf(undo),1);
    	  // The "undo" tag is present only while setAnswer notifies the group, so the other
    	  // members mirror the undo. It is cleared right after.
    	  myVect.setElementAt("undo",2);
    	  boolean tmp = selected;
    	  setAnswer(String.valueOf(undo),true);
    	  myVect.setElementAt("",2);
    	  undo = tmp;
        }
      break;
    case 3002: // reset
        // The "reset" tag is set only when resetting to unselected inside a group.
        if (group != null && !reset){
          myVect.setElementAt(String.valueOf(selected),1);
          myVect.setElementAt("reset",2);
        }
        SaveMultiUndo();
        setAnswer(String.valueOf(reset),true);
        myVect.setElementAt("",2);
        if (group != null)
	  group.setCurrentOnly(null);
      break;
    // Unlike 3002, this leaves myVect holding the state before the reset, tagged "reset", after
    // setAnswer has run.
    case 6002:
        SaveMultiUndo();
        setAnswer(String.valueOf(reset),true);
        myVect.setElementAt("",2);
        myVect.setElementAt(String.valueOf(selected),1);
        myVect.setElementAt("reset",2);
        break;
    default: break;
    }
    return;
  }


  public boolean lostCursor() {
    return true;
  }
  public boolean gainedCursor() {
    return false;
  }
  /** return true if the object is resizable */
  public boolean isResizable() {
    return false;
  }
  public void resize(int xnew, int ynew) {
  }

  /** RepaintListener callback */
  public void repaintAsked(RepaintEvent evt) {
    modified = true;
  }
  public void repaintMe(MediaObjectInterface object){}

  public String getText(){
    // This serializes the object as an object tag whose body is the selection state, "true" or
    // "false".
    String str = new String("<object "+
			    " name="+getMediaFamily()+
			    " "+getParameterTableToMediaString()+
			    " width="+myWidth+
			    " height="+myHeight+
			    ">"+selected+
			    "</object>");
    return str;
  }
  public String toString() {
    return "fenveNex.tabed.MediaBox[]";
  }
  public void setModified(boolean x) {
    modified = x;
  }
  public boolean isModified() {
    return modified;
  }
  public boolean isEditable() {
    return true;
  }

  public String getAnswerFeedback(){
    // The msg_empty feedback is given only for a radio button in a group where nothing is
    // selected.
    if (!radio) return null;
    if ((group != null)&&
	(group.getCurrent() == null)){
      return getParameter("msg_empty");
    }
    return null;
  }

  public String getAnswer(){
     return String.valueOf(selected);
  }
  public void setAnswer(String data){
    // Only "true" notifies the group. setAnswer below also forces notification when a selected box
    // is cleared.
    setAnswer(data,data.equals("true"));
  }
  public void setAnswer(String data,boolean setground){
    if(data.equals("false") && selected)
      setground = true;
    // In a tutorial a negative note counter is reset to 0 before counting.
    if((getParameter("in_tutorial") != null) &&
       getParameter("in_tutorial").equals("true") && nbNoteSet<0){
      nbNoteSet=0;
    }
    // Notes count their set requests. Only the first "true" (count 1) strikes the note, and any
    // other value decreases the count, clearing the note at 0 or below. For example, two "true"
    // calls and one "false" leave the note set with a count of 1.
    if (note){
       if (group != null){
         if (data.equals("true")){
            nbNoteSet++;
            if(nbNoteSet==1){
                 SaveMultiUndo();
                 undo = selected;
                 takeUndo = false;
                 // With noAutoStrikeAfterAddRow the group is still notified, but the note keeps
                 // its state.
                 if (!Parameters.getParameter(this, "noAutoStrikeAfterAddRow",false))
                 	selected = true;
                 myVect.setElementAt(String.valueOf(selected),1);
                 myVect.setElementAt("",2);
                 group.setCurrent(this,myVect);
                 notifyRepaintListener();
                if (myApplet instanceof RepaintListener)
                   ((RepaintListener)myApplet).repaintMe(this);
             }
         }else{
            nbNoteSet--;
            if(nbNoteSet<=0){
               SaveMultiUndo();
               undo = selected;
               selected = false;
               myVect.setElementAt(String.valueOf(selected),1);
               myVect.setElementAt("",2);
               group.setCurrent(this,myVect);
               notifyRepaintListener();
               if (myApplet instanceof RepaintListener)
                       ((RepaintListener)myApplet).repaintMe(this);
            }
         }
         checkGroupNonApply();
       }
    }else{
       // The multi-undo entry is saved before selected changes, so it records the previous state.
       SaveMultiUndo();
       undo = selected;
       takeUndo = false;
       selected = data.equals("true");
       if (setground && group != null){
	  myVect.setElementAt(String.valueOf(selected),1);
	  group.setCurrent(this,myVect);
       }
       String param;
       // The action runs on every call, even when the new state equals the old one.
       if (selected)
            param = getParameter("action_selected");
       else
            param = getParameter("action_not_selected");
       if( (param != null) && (param.length()!=0) ) {
	  Parser.eval(myPage,
	              myMagic,
		      myName,
		      param);
       }
       checkGroupNonApply();
       notifyRepaintListener();
    }
  }

  public void memberChanged(MediaGroupMember caller,
			    Object data){
    cleanCartoon();
    if((data instanceof Vector)){
      // Group messages whose first element ends with "hide" are ignored entirely, including the
      // repaint below.
      if(((String)((Vector)data).elementAt(0)).endsWith("hide"))
        return;
      // insertAnswer carries [tag, number, data]. Matching uses startsWith, so linkNumber "12"
      // also matches number "1".
      if(((String)((Vector)data).elementAt(0)).equals("insertAnswer")){
        String number = (String)(((Vector)data).elementAt(1));
        if ((linkMessage != null) &&
            linkNumber.startsWith(number)){
           if (!selected){
	      undo = selected;
              takeUndo = false;
	      selected = true;
              String param = getParameter("action_select");
              if( (param != null) && (param.length()!=0) ) {
	  	  Parser.eval(myPage,
	              	      myMagic,
		      	      myName,
		      	      param);
	      }
      	      myVect.setElementAt(String.valueOf(selected),1);
              myVect.setElementAt("",2);
              group.setCurrent(this,myVect);
              ((PanelPage2)myApplet).changeTabs(myName);
	      notifyRepaintListener();
            }
           Pack.sendMessage(myPage,myMagic,myName,
	                   myPage,myMagic,linkMessage+linkNumber,
			   "insertAnswer",
			   ((Vector)data).elementAt(2));
        }
      }else{
         // In a radio group, another member becoming "true" clears this one. The old state is kept
         // in undo so that undo_no_select can restore it.
         if (((String)((Vector)data).elementAt(1)).equals("true") &&
             radio){
         	  takeUndo = false;
             undo = selected;
             if (selected){
                selected = false;
             }
         }else{
           // A group undo makes this box return to its own undo state and swap it, just like the
           // local 3003 path.
           if(((String)((Vector)data).elementAt(2)).equals("undo")){
            myVect.setElementAt(String.valueOf(undo),1);
             myVect.setElementAt("",2);
             boolean tmp = selected;
             setAnswer(String.valueOf(undo));
             undo = tmp;
           }else if(((String)((Vector)data).elementAt(2)).equals("reset")){
               undo = selected;
               selected = false;
           }
         }
      }
         // Forwarded messages have the layout [tag, page, magic, name, msg, param]. Only the
         // selected member passes them on to its linked answer object.
         if(((String)((Vector)data).elementAt(0)).endsWith("messageSelected") &&
            selected){
            Pack.sendMessage(((String)((Vector)data).elementAt(1)),
                             ((String)((Vector)data).elementAt(2)),
                             ((String)((Vector)data).elementAt(3)),
                             myPage,myMagic,linkMessage+linkNumber,
                             ((String)((Vector)data).elementAt(4)),
                             ((Vector)data).elementAt(5));
         }else if(((String)((Vector)data).elementAt(0)).endsWith("undo_no_select") &&
               		takeUndo	){
             if (undo){
               selected = undo;
               undo = !undo;
                ((PanelPage2)myApplet).changeTabs(myName);
               Pack.sendMessage(((String)((Vector)data).elementAt(1)),
                             ((String)((Vector)data).elementAt(2)),
                             ((String)((Vector)data).elementAt(3)),
                             myPage,myMagic,linkMessage+linkNumber,
                             ((String)((Vector)data).elementAt(4)),
                             ((Vector)data).elementAt(5));
                notifyRepaintListener();
              }else if(selected){
                undo = selected;
                group.setCurrentOnly(null);
                selected = false;
                if (getParameter("empty_tabs") != null &&
                    !getParameter("empty_tabs").equals(""))
                  ((PanelPage2)myApplet).moveTabs(getParameter("empty_tabs"));
                Pack.sendMessage(((String)((Vector)data).elementAt(1)),
                             ((String)((Vector)data).elementAt(2)),
                             ((String)((Vector)data).elementAt(3)),
                             myPage,myMagic,linkMessage+linkNumber,
                             ((String)((Vector)data).elementAt(4)),
                             ((Vector)data).elementAt(5));
                notifyRepaintListener();
              }
         }else if(((String)((Vector)data).elementAt(0)).endsWith("messageSubmit") &&
            selected){
            sendSubmit(((String)((Vector)data).elementAt(1)),
                             ((String)((Vector)data).elementAt(2)),
                             ((String)((Vector)data).elementAt(3)));
        }
	notifyRepaintListener();
	if (myApplet instanceof RepaintListener)
	  ((RepaintListener)myApplet).repaintMe(this);
    }else if((data instanceof String) &&
	     ((String)data).equals("no_select")){
      // "no_select" clears the box but remembers the old state and sets takeUndo for a later undo.
      undo = selected;
      takeUndo=true;
      if (selected){
        selected = false;
      }
      notifyRepaintListener();
    }
    checkGroupNonApply();
  }

  public void sendSubmit(String page,String magic,String name){
        if (linkMessage != null){
          MediaObjectInterface link =
             (MediaObjectInterface) Pack.getObject(myPage,myMagic,
	                             linkMessage+linkNumber);
           // The feedback cartoon is shown only once per submission round. The submission is
           // cancelled while it is visible, but the ack below is still sent.
           String cartoon = link.getAnswerFeedback();
           if (!popupCartoonIsVisible && cartoon!=null){
            popupCartoonIsVisible = true;
            setCartoon(cartoon);
    	    Pack.sendMessage(myPage,myMagic,myName,
			         page,magic,name,
			         "submitURL"+myForm+"_cancel",null);
          }
          String fbSelect = link.getAnswer();
          String[] sendobject = null;
	  String[] dataparam = new String[2];
	  dataparam[0] = getParameter("value_name") == null?
			                                  myName:getParameter("value_name");
          // The ack value is \set1;[c;answer], where c is the first character of linkNumber. For
          // example, linkNumber "3a" and answer "x" give \set1;[3;x].
          dataparam[1] = "\\set1;["+linkNumber.charAt(0)+
	                             ";"+fbSelect+"]";
          Pack.sendMessage(myPage,myMagic,myName,
	                    page,magic,name,
    	                    "submitURL"+myForm+"_ack",dataparam);

    	}

  }
  public void sendSubmitEmpty(String page,String magic,String name){
    showStackGwen("sendSubmitEmpty");
      // The first empty submission shows msg_empty_journal and cancels. A second one, while that
      // cartoon is still visible, goes through with an empty value.
      if (linkMessage != null){
    	  String cartoon;
        if (popupCartoonIsVisible){
         String[] sendobject = null;
	 String[] dataparam = new String[2];
	 dataparam[0] = getParameter("value_name") == null?
			                                  myName:getParameter("value_name");
         dataparam[1] = "";
         Pack.sendMessage(myPage,myMagic,myName,
	                    page,magic,name,
    	                    "submitURL"+myForm+"_ack",dataparam);
        }else{
        	cartoon = getParameter("msg_empty_journal");
    		Pack.sendMessage(myPage,myMagic,myName,
			         page,magic,name,
			         "submitURL"+myForm+"_cancel",null);
                Pack.sendMessage(myPage,myMagic,myName,
                			getParameter("cartoon_page"),
                			myMagic,
                			"cartoon",
				      		"resetDisplay",
				      		cartoon) ;
    		popupCartoonIsVisible = true;
    	}
    }
  }

  public void cleanCartoon(){
    // The parent cartoon is cleaned only when this object opened it.
    if (popupCartoonIsVisible){
      super.cleanCartoon();
      popupCartoonIsVisible = false;
    }
  }
  /* function for validator */
  public boolean isContentModified(){
    // Content counts as modified when the current state differs from the last remembered state.
    if (undo == selected) return false;
    return true;
  }

  public void rcptMessage(String
			  caller_page,String caller_magic,
			  String caller_name,
			  String msg,
			  Object localParam,Vector serverParam) {
    if(msg == null) return;
    if (msg.equals("reset"))
      onEvent(3002);
    // The validator's reset request is acknowledged only after the reset is applied.
    if (msg.equals("resetZ"+myForm+"_rqst")){
      onEvent(3002);
      Pack.sendMessage(myPage,myMagic,myName,
		       caller_page,caller_magic,caller_name,
		       "resetZ"+myForm+"_ack",
		       null);
      return;
    }
    if (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186e") && (myFormDK != null) &&
	(msg.equals("contentModifiedRemoveCartoon"))){
      popupCartoonIsVisible = false;
    }

    // display_dontknow_IF is only evaluated when the earlier conditions hold. A true result marks
    // the cartoon as visible.
    if (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186e") && (myFormDK != null) &&
	(msg.equals("submitURL"+myFormDK+"_rqst")) &&
	display_dontknow_IF(hasContentChanged(),!popupCartoonIsVisible, caller_page,caller_magic,caller_name,myFormDK)){
      popupCartoonIsVisible = true;
    }


    if (msg.equals("submitURL"+myForm+"_rqst")){
      String re;
      if ((linkMessage != null) &&
	  (group != null)){
      debug("selected="+selected+" group.getCurrent="+group.getCurrent());
        // A linked group answers through one member: the selected box submits, an empty group
        // submits empty, and otherwise the group forwards messageSubmit to the selected member.
        if (selected){
          sendSubmit(caller_page,caller_magic,caller_name);
          return;
	}else if (group.getCurrent()==null){
	  sendSubmitEmpty(caller_page,caller_magic,caller_name);
	  return;
	}else{
	  Vector data = new Vector();
	  data.addElement("messageSubmit");
          data.addElement(caller_page);
          data.addElement(caller_magic);
          data.addElement(caller_name);
          group.setCurrent(this,data);
          return;
	}
      }else{
        re =  getParameter("msg_empty");
	// An unlinked group with nothing selected and a non-blank msg_empty cancels the submission and
	// shows the message.
	if((re!=null && re.trim().length()>0) &&
	   (group != null) &&
	   (group.getCurrent()==null)){
	  Pack.sendMessage(myPage,myMagic,myName,
			   caller_page,caller_magic,caller_name,
			   "submitURL"+myForm+"_cancel",null);
	  if (Pack.removeFix("fix0485")){
                Pack.sendMessage(myPage,myMagic,myName,
                			getParameter("cartoon_page"),
                			myMagic,
                			"cartoon",
				      		"resetDisplay",
				      		re) ;
		}else
	         setCartoon(re);
	    return;
	}
      }
      String[] sendobject = null;
      String[] dataparam = new String[2];
      dataparam[0] = getParameter("value_name") == null?
	  myName:getParameter("value_name");
        // Without a group the ack is "1" or "0". With a group only the selected member sends
        // [group, value_name], and the others send null.
        dataparam[1] = selected?"1":"0";
	// add mygroup to be used by the validator
      if ((myGroup != null) &&
	  (myGroup.length() != 0)){
        if ( selected){
          dataparam = new String[2];
          dataparam[0] = myGroup;
          dataparam[1] = (getParameter("value_name") == null?
        		  myName:getParameter("value_name"));
        }else{
          dataparam = null;
        }
      }
      Pack.sendMessage(myPage,myMagic,myName,
	  caller_page,caller_magic,caller_name,
	  "submitURL"+myForm+"_ack",
	  dataparam);
      return;
    }
    if (msg.equals("sendEvent")){
      cleanCartoon();
      if ((linkMessage != null) &&
	  (group != null)){
          // localParam must be an Integer event id here, or the cast throws.
          int i = ((Integer)localParam).intValue();
          // An undo after a "no_select" is broadcast to the group before this box restores or
          // clears itself.
          if (takeUndo && i ==3003) {
            Vector data = new Vector();
            data.addElement("undo_no_select");
            data.addElement(caller_page);
            data.addElement(caller_magic);
            data.addElement(caller_name);
            data.addElement(msg);
            data.addElement(localParam);
            group.setCurrent(this,data);
            if (undo){
               selected = undo;
               undo = !undo;
                ((PanelPage2)myApplet).changeTabs(myName);
	       Pack.sendMessage(caller_page,caller_magic,caller_name,
			     myPage,myMagic,linkMessage+linkNumber,
			     msg,localParam);
               notifyRepaintListener();
            }else if(selected){
               group.setCurrentOnly(null);
                undo = selected;
                selected = false;
                if (getParameter("empty_tabs") != null &&
                    !getParameter("empty_tabs").equals(""))
                  ((PanelPage2)myApplet).moveTabs(getParameter("empty_tabs"));
	       Pack.sendMessage(caller_page,caller_magic,caller_name,
			     myPage,myMagic,linkMessage+linkNumber,
			     msg,localParam);
               notifyRepaintListener();
            }
	    checkGroupNonApply();
        }else     if (selected){
	  // send the message directly to the answer
	  Pack.sendMessage(caller_page,caller_magic,caller_name,
			     myPage,myMagic,linkMessage+linkNumber,
			     msg,localParam);
	}else{
	  // send the message to the group.
	  if (group.getCurrent() != null){
	    Vector data = new Vector();
	    data.addElement("messageSelected");
	    data.addElement(caller_page);
	    data.addElement(caller_magic);
	    data.addElement(caller_name);
	    data.addElement(msg);
	    data.addElement(localParam);
            group.setCurrent(this,data);
          }
	}
      }else
        onEvent(((Integer)localParam).intValue());
    }
    // localParam must be a Vector whose first element is a recall string.
    if (msg.equals("insertAnswer")){
      changeRecall((String)((Vector)localParam).elementAt(0));
    }
    // sleep and wakeUp return at once. Later checks in this method are skipped.
    if(msg.equals("sleep")){
      sleep = true;
      notifyRepaintListener();
      return;
    } else if(msg.equals("wakeUp")){
      sleep = false;
      notifyRepaintListener();
      return;
    } else if (msg.equals("showPopupText")){
      showPopup();
    }
    if (msg.equals("tooManyReset")){
       if (getParameter("empty_tabs") != null &&
          !getParameter("empty_tabs").equals(""))
        ((PanelPage2)myApplet).moveTabs(getParameter("empty_tabs"));
	undo = selected;
       takeUndo = true;
      // The group is told "no_select" so its other members clear themselves and remember their
      // state.
      group.setCurrent(this,"no_select");
      if (selected){
        group.setCurrentOnly(null);
        selected = false;
        checkGroupNonApply();
      }
      notifyRepaintListener();
    }
    if(msg.equals("checkStrike")){
      // The caller collects the strike states of the members by passing a Vector that selected
      // boxes append to.
      if (selected){
        ((Vector)localParam).addElement(new Boolean(true));
      }
      return;
    }
    // These set the state without touching undo, the group or actions. They are used by MultiUndo
    // to reselect another member.
    if(msg.equals("setOnlySelected")){
      selected = true;
      notifyRepaintListener();
      if (multiUndo){
	mediaRepaintMe();
      }
      return;
    }
    if(msg.equals("setOnlyNotSelected")){
      selected = false;
      notifyRepaintListener();
      return;
    }
    if (msg.equals("mouseExitedWithFocus")){
          // This is sent with sendMessageNow so the caller drops its active state before this box
          // repaints.
          Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,
	                    caller_name, "no_active", "");
	  mouseOver = false;
          pressed = false;
          notifyRepaintListener();
          stopPopup();
         if(myApplet instanceof RepaintListener)
	  ((RepaintListener)myApplet).repaintMe((MediaObjectInterface)this);
    }
   return;
  }
  public void changeRecall(String recall){
    // The recall must have the form text[N;value], with at least one character before "[". For
    // example, "x[3;abc]" gives number "3" and value "abc". The tokenizer switches delimiters, so
    // the token after "[" keeps the bracket, which substring(1) removes.
    StringTokenizer str = new StringTokenizer(recall,"[");
    str.nextToken();
    String number = (str.nextToken(";")).substring(1);
    String v = str.nextToken("");
    v =   v.substring(1,v.length()-1);
    Vector	 data = new Vector();
    data.addElement(v);
    // A non-matching box passes the insert to its group so the matching member can take it. Both
    // branches assume a group exists.
    if ((linkMessage != null) &&
            linkNumber.startsWith(number)){
        if (!selected){
	  undo = selected;
	  selected = true;
          checkGroupNonApply();
          String param = getParameter("action_select");
          if( (param != null) && (param.length()!=0) ) {
	  	  Parser.eval(myPage,
	              	      myMagic,
		      	      myName,
		      	      param);
	      }
      	  myVect.setElementAt(String.valueOf(selected),1);
          myVect.setElementAt("",2);
          group.setCurrent(this,myVect);
          ((PanelPage2)myApplet).changeTabs(myName);
	  notifyRepaintListener();
        }
       Pack.sendMessage(myPage,myMagic,myName,
	                   myPage,myMagic,linkMessage+linkNumber,
			   "insertAnswer",data);
    }else{
        Vector groupData = new Vector();
        groupData.addElement("insertAnswer");
        groupData.addElement(number);
        groupData.addElement(data);
        group.setCurrent(this,groupData);
    }
  }
  public void sleep() {
    sleep = true;
    notifyRepaintListener();
  }
  public void wakeUp() {
    sleep = false;
    notifyRepaintListener();
  }
  public void mouseMovedNoFocus(MouseEvent evt){
    mouseMoved(evt);
  }

  /** return false this object does not want respond to the tab event */
  public boolean requestTAB() {
    return false;
  }
  /** return false, this object is never busy */
  public boolean isBusy() {
    return false;
  }

  /** remove this object from its group and check group */
  public void destroy(){
    if (group != null)
      group.removeElement(this);
    if (checkGroup != null)
      checkGroup.removeElement(this);
  }

   /** this object has no anchor point */
  public Point getAnchor (){
    // MAX_VALUE coordinates signal that there is no anchor point.
    return new Point(Integer.MAX_VALUE,Integer.MAX_VALUE);
  }
  public String getName(){
    return myName;
  }


  public void checkGroupNonApply(){
  	 // Only notes and plain checkboxes take part in check groups, and only while feature0042 is
  	 // active. A "none apply" box tells the group its state before the feedback is read back.
  	 if (!Pack.removeFix("feature0042") && (note ||!radio) && (checkGroup != null)){
	  if (noneApply){
	    checkGroup.setNoneApply(selected);
	  }
	  noneApplyFeedback = checkGroup.noneApplyFeedback();
	  if(myApplet instanceof TabEd){
	    ((TabEd)myApplet).setNoneApplyFeeback(myCheckGroup,noneApplyFeedback);
	  }
	}
  }
  public String getMyCheckGroup(){
    return myCheckGroup;
  }

  public void SaveMultiUndo(){
      if (multiUndo && !noSaveMultiUndoNow) {
        // The history is a FIFO capped at multiUndoMaxStep. The oldest step is dropped from both
        // vectors together, so they keep equal lengths.
        if (undoValV.size() >=  multiUndoMaxStep){
            undoValV.removeElementAt(0);
            undoCurrentV.removeElementAt(0);
        }
        undoValV.addElement(String.valueOf(selected));
        MediaGroupMember current = null;
        // The group's current member is recorded only if it answers "true". Otherwise null is
        // stored to keep the vectors aligned.
        if (group != null && group.getCurrent() != null && group.getCurrent().getAnswer().equals("true")){
           current = group.getCurrent();
        }
        undoCurrentV.addElement(current);
       	// The undo manager is told a step exists, so that a later undo is routed back to this
       	// object.
       	Pack.sendMessageNow(myPage,myMagic,myName,
              multiUndoPage,myMagic,multiUndoName,
              "multiUndo",this);
          return;
      }
  }
  public void MultiUndo(){
      if (undoValV.size()>0){
          // setAnswer runs while noSaveMultiUndoNow is set by onUndoEvent, so restoring does not
          // push a new step.
          setAnswer((String)undoValV.elementAt(undoValV.size()-1));
          boolean needUndo =  !((String)undoValV.elementAt(undoValV.size()-1)).equals("true");
          undoValV.removeElementAt(undoValV.size()-1);
          // When the restored state is unselected, the member that was selected at that step is
          // selected again. undoCurrentV is popped in every case, together with undoValV.
          if (needUndo && group != null){
              Vector data = new Vector();
              data.addElement(myInfo);
              data.addElement("true");
              data.addElement("");
              MediaGroupMember mediaO = (MediaGroupMember) undoCurrentV.elementAt(undoCurrentV.size()-1);
              if (mediaO!=null && mediaO != (MediaGroupMember)this){
         		group.setCurrent(mediaO,data);
         		Pack.sendMessageNow(myPage,myMagic,myName,
              				myPage,myMagic,mediaO.getName(),
              				"setOnlySelected",this);

   		   }
          }
          undoCurrentV.removeElementAt(undoCurrentV.size()-1);
      }
  }
  public String getMyName(){
    return myName;
  }

  /** performs an undo related event on this object, then asks for a repaint
   	  @param id the Id of the action to perform
      @param sendMultiUndo if false the action will not be saved into the multi undo system
      @param now unused
   */
  public void onUndoEvent(int id,boolean sendMultiUndo,boolean now){
    // The flag only suppresses saving for this one event, and it is always cleared afterwards.
    noSaveMultiUndoNow = !sendMultiUndo;
    onEvent(id);
    noSaveMultiUndoNow = false;
    mediaRepaintMe();
  }

    public void mediaRepaintMe(){
       if(myApplet instanceof RepaintListener)
	  ((RepaintListener)myApplet).repaintMe(this);
    }


    public boolean hasContentChanged(){
      if (Pack.removeFix("feature0188ef")){
      	return false;
      }
      // A sleeping box never reports a change.
      if (sleep)
        return false;
      if (Pack.removeFix("feature0188")  || Pack.removeFix("feature0188e")){
    return isContentModified();

      }
      // A radio button reports a change whenever its group has a selected member, whether or not
      // that member is this box. A checkbox compares its state with its reset value.
      if (group != null && radio){
    	if (group.getCurrent() != null && (!(group.getCurrent() instanceof MediaCheckbox) || ((MediaCheckbox)group.getCurrent()).selected)){
           return true;
        }
        return false;
      }else if (selected == reset){
      	return false;
      }
      return true;
    }

 }
