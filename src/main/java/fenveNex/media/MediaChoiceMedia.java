/*
 * A drop-down choice control that paints itself into two offscreen images, one for the closed row
 * and one for the row plus its option panel, and copies one of them to the host in drawAt.
 * initData reads the parameters and calls initOptions, which turns the value, option, type and
 * extraArgs lists into option objects and per-row layout arrays. initGraphics then picks where the
 * panel opens (below, above, as a one-line stepper, with or without a scrollbar), and
 * paintBufferedImages draws the current state. Mouse, key, timer and Pack messages change
 * mediaIsOpen, focused and selected, and every change of selected goes through selectOption, which
 * records undoVal and runs the parameter-defined scripts in itemStateChanged. Setting firstPaint
 * to true is how any code path forces the next draw to redo the placement and recreate the images.
 */
package fenveNex.media;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentEvent;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.panel.PanelApplet;
import fenveNex.parser.Parser;
import fenveNex.tabed.TabEd;
import fenveNex.toolkit.NewScrollbar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.io.StringBufferInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MediaChoiceMedia extends PanelApplet
    implements MediaObjectInterface, AdjustmentListener, Messages,MediaGroupMember, MediaDnD, MediaEmbeddable {
  /**
   * Host panel: supplies this control's y position and size, creates the offscreen images, and
   * receives the putFront and main-focus messages.
   */
  protected PanelApplet myApplet;
  public String form;
  /**
   * option holds the MediaChoiceMediaOption objects and option_ref holds their reference strings,
   * both at the same indexes; initOptions rebuilds the two together.
   */
  protected Vector option;
  protected Vector option_ref;
  public String defaultSelected;
  /** index of the default selection, -1 if none */
  public int defaultSelectedInt=-1;
  /**
   * Text drawn in the selection row while selected is -1: either the unmatched "selected"
   * parameter or the localized chooseOne text.
   */
  protected String question;
  /**
   * Per-row top offset, height and ascent inside the option panel, indexed like option; option_y
   * already includes the first marginY of each slot.
   */
  protected int[] option_y;
  protected int[] option_h;
  protected int[] option_a;
  protected int marginXRight=2;
  protected int marginXLeft=2;
  protected int marginY=2;

  /**
   * Zero switches the cap off in initGraphics.
   */
  protected int maxOptionDisplayHeight = 150;  // maximum popup panel height
  /**
   * Read from the sixth brace group of recall or from the direction parameter; initGraphics lets
   * it override the computed placement.
   */
  protected String direction;
  // ( force direction : oneline,  up , down )
  boolean noNegativeDrawing=false;
  protected boolean getFullText=false;
  protected boolean autoSizeX=false;
  protected boolean autoSizeY=true;
  /**
   * Passed unchanged to every option object that initOptions creates.
   */
  protected String extraMediaParams="html:fixed_size;true";
  protected int offset;
  /** this value (default 0) is added to marginXLeft when the option images are built
   and when the group credits this member */
  protected int paramOffset;
  /** the base set-up reference value for value left margin in px */
  protected int marginXOrigin;
  /**
   * When true, getAnswerFeedback returns null even if nothing is chosen.
   */
  protected boolean noEmptyFeedback=false;
  public String action,actionValue;
  /**
   * myHeight is the current total height (the row plus the visible panel while open, see
   * validate). myHeightOption is the full height of all rows and myHeightOptionVisible is the part
   * shown after capping.
   */
  protected int myWidth, myHeight,
  myHeightSelection,myHeightOption,myHeightOptionVisible,
  myAscent,myAscentSelection,myAscentQuestion=-1,myDescent;
  protected String fontFace="SansSerif";
  protected int fontSize=12;
  protected Font fnt;
  protected FontMetrics fntM;
  /**
   * imgSmall holds the closed control and imgBig holds the row plus the panel; gs and gb are their
   * Graphics, created together in initGraphics.
   */
  protected Image imgSmall,imgBig;
  protected Graphics gs,gb;
  protected NewScrollbar vScroll;
  /**
   * Static counter shared by all instances, so every scrollbar gets a distinct Pack name.
   */
  protected static int scrollNb=0;
  protected int scrollValue;
  protected boolean scrollBar=false;
  /**
   * buttonW is the width of both the arrow button and the scrollbar; button2H is the height of
   * each extra scroll strip.
   */
  protected int buttonW=16,button2H=10;
  /**
   * ySmall is the host y of the closed control; yBigReverse is ySmall minus the visible panel
   * height, used when the panel opens above.
   */
  protected int ySmall,yBigReverse;
  protected Color white,lightGray,gray,lightgray,darkGray,black,red,
	textSelectColor,textFgColor, textFgSelectColor, textFgSleepColor,textBgColor;
  /**
   * Delays sent with setTimer: a repeat starts with FIRST_REPEAT_MOUSE and continues with
   * NEXT_REPEAT_MOUSE.
   */
  public static final String FIRST_REPEAT_MOUSE = "400";
  public static final String NEXT_REPEAT_MOUSE = "50";
  /**
   * Page and object name that setTimer and stopTimer address.
   */
  public static final String Page_Timer = "module";
  public static final String Name_Timer = "timer";
  /**
   * Current delay for the moveScroll repeat. A timer tick switches it to the fast value, and
   * release, drag and move reset it.
   */
  protected String time = FIRST_REPEAT_MOUSE;            
  /**
   * Kept so that each moveScroll tick can replay the original press through mousePressed.
   */
  protected MouseEvent mousePressedEvent;
  protected boolean modified=false;
  /**
   * While true, initGraphics redoes the layout and recreates the images. It becomes false only
   * once both images exist.
   */
  protected boolean firstPaint=true;
  /**
   * Records that a warning_ script ran, so itemStateChanged can send clear_warning after a later
   * change.
   */
  protected boolean warningDisplayed=false;
  protected boolean isFocus=false;
  protected boolean disabled=false;
  /**
   * Text mode draws only the selected entry, or the question, with no frame or arrow. hideNoFocus,
   * the displayAs messages and lostCursor switch it on, and a click switches it off.
   */
  protected boolean shownAsText=false;
  protected boolean centerText=false;
  /**
   * Set by setAnswer so that a later initOptions keeps the current selection instead of reading it
   * again from the "selected" parameter.
   */
  protected boolean dont_init_selected=false;
  /**
   * Set when a submit was cancelled for an empty value. The next submit then passes, and the next
   * selection change clears the cartoon message.
   */
  protected boolean needsClearMessage=false;
  /** wether to add some space in the option panel if entries end with _
   default is set to 0, 1 if we should leave the space */
  protected int deltaNop;
  /**
   * Index selected before the last change. Undo (event 3003) and the undoaction_ scripts read it.
   */
  protected int undoVal;
  /**
   * mediaWasOpen lags mediaIsOpen so that drawAt can detect an open or close and force a new
   * layout.
   */
  protected boolean mediaIsOpen=false,mediaWasOpen=true;
  protected boolean GoDownIsPressed=false,GoUpIsPressed=false;
  /**
   * True while the pointer is in an extra scroll strip or beyond the panel edge; the goUp and
   * goDown timer ticks keep scrolling only while these stay set.
   */
  protected boolean mouseOnUp=false,mouseOnDown=false;
  protected int nbEntryTotal=1;
  /**
   * selected is the chosen index or -1. focused is the row highlighted in the open panel and is
   * committed by Enter, by release after a move, or by Tab when validateOnTab is set.
   */
  protected int selected, focused;
  /**
   * oneLiner turns the control into a stepper with up and down halves. In modePaged the size
   * getters report only the row, and initGraphics refreshes the y positions on every draw.
   * treatMainFocus adds synchronous focus messages.
   */
  protected boolean oneLiner=false,modePaged=false,treatMainFocus=false;
  /**
   * The panel is drawn above the selection row.
   */
  protected boolean reverse=false;
  /**
   * Release selects a row only after the pointer has moved since the panel opened, so the press
   * that opens the panel cannot also pick a row.
   */
  protected boolean mouseHasMoved = false;
  protected boolean autoStrike = false;
  /**
   * Index of the entry last sent to strikeEntry, or -1.
   */
  protected int  oldStrike=-1;
  protected boolean hideNoFocus=false,hideBold=false,hideOverlined=false,hideNoChoice=false;
  protected Color overlineColor=new Color (255,250,205);
  protected fenveNex.media.MediaGroup group;
  protected String myInfo;
  /**
   * blackout means hidden by the group. With sleepBlackout the control is also put to sleep
   * (greyed) while hidden, and drawAt still paints it.
   */
  protected boolean blackout=true, sleepBlackout=true;
  // for dnd
  protected boolean useDragNDrop=false;
  protected String DnDType = "choice";
  protected String notDnDEntry;
  /**
   * -1 means no drag match. An index means that row matches the dragged text. -3 means no row
   * matched and notDnDEntry is shown instead.
   */
  protected int  dndSelected=-1;
  protected boolean showDnD=false,lostCursorInDnD=false;
  /**
   * Adds up and down strips, each button2H high, at the top and bottom of the open panel. These
   * shift every row down and shrink the scrolled area by 2*button2H.
   */
  protected boolean useExtraScroll = false;
  public boolean validateOnTab = false;
  public boolean useOptionFactory = false;
  /** the option reference last set through setAnswer */
  protected String lastSetAnswerValue="";
  /**
   * Set by every real selection change and cleared by isContentModified.
   */
  boolean valueModified;

  /**
   * Must run before the first draw. It registers with Pack, reads every parameter, then builds the
   * options and closes the control through lostCursor.
   */
  public void initData(Hashtable h, PanelApplet pA) {

    myPage = getParameter("page");
    myMagic = getParameter("magic");
    myCache = getParameter("cache");
    this.form = getParameter("form");

    // Static call, so the cache applies to the option class as a whole and not only to this
    // instance.
    MediaChoiceMediaOption.setCache(myCache);

    // Subscribes to this form's submit and reset channels; the matching _rqst messages reach
    // rcptMessage.
    fenveNex.Pack.setObject(myPage, myMagic, myName, myCache, this);
    fenveNex.Pack.subscribe(myPage, myMagic, myName, "submitURL"+form);
    fenveNex.Pack.subscribe(myPage, myMagic, myName, "resetZ"+form);


    // A missing or zero size means the axis is auto-sized. The placeholder of 2 keeps the first
    // option width computation at its 1 px minimum.
    myHeight = fenveNex.tools.Parameters.getParameter(this,"height",0);
    if (myHeight==0) { myHeight=2; autoSizeY=true;}
    myWidth = fenveNex.tools.Parameters.getParameter(this,"width",0);
    if (myWidth==0) { myWidth=2; autoSizeX=true;}
    myAscent = myHeight/2;
    myDescent = myHeight/2;

    this.myApplet = pA;
    if (myApplet instanceof TabEd) {

  noNegativeDrawing=true;

    };
    action = this.getParameter("action");
    actionValue = this.getParameter("action_value");
    if (this.getParameter("fontFace")!=null &&
          !this.getParameter("fontFace").equals(""))    fontFace=getParameter("fontFace");
    // Parsed with Integer.parseInt, so a non-numeric fontSize throws NumberFormatException.
    if (getParameter("fontSize")!=null && !this.getParameter("fontSize").equals("")){
		  this.fontSize = Integer.parseInt(getParameter("fontSize"));
    }
    this.fnt= new Font(this.fontFace, Font.PLAIN,
          this.fontSize);

    // Without '{' the whole recall is the selected reference. Otherwise the brace groups hold, in
    // order, option, type, value, extraArgs and selected, then an optional direction. For example
    // "{a b}{text text}{1 2}{}{2}" sets option "a b", type "text text", value "1 2", extraArgs ""
    // and selected "2".
    if (this.getParameter("recall") != null
          && !this.getParameter("recall").equals("")) {
		  String recall = getParameter("recall");

		  int i = recall.indexOf('{');
		  int j = recall.indexOf('}');
		  if (i==-1)  this.setParameter("selected", recall);
		  else {
			  this.setParameter("option", recall.substring(i+1,j));
			  // Each search starts from the previous closing brace, so the groups are taken
			  // strictly left to right.
			  i = recall.indexOf('{',j);
			  j = recall.indexOf('}',i);
			  this.setParameter("type", recall.substring(i+1,j));
			  i = recall.indexOf('{',j);
			  j = recall.indexOf('}',i);
			  this.setParameter("value", recall.substring(i+1,j));
			  i = recall.indexOf('{',j);
			  j = recall.indexOf('}',i);
			  this.setParameter("extraArgs", recall.substring(i+1, j));
			  i = recall.indexOf('{',j);
			  j = recall.indexOf('}',i);
			  this.setParameter("selected", recall.substring(i+1,j));
			  i = recall.indexOf('{',j);
			  j = recall.indexOf('}',i);
			  // Only the direction group may be absent.
			  if(i!=-1 && j!=-1) direction = recall.substring(i+1,j);
		  }
	  }

    if (this.getParameter("state") != null)
		if (this.getParameter("state").equals("disabled"))
	    	  this.disabled = true;

    String tempS = fenveNex.tools.Parameters.getParameter(this,"group","");
    this.sleepBlackout = fenveNex.tools.Parameters.getParameter(this,"sleepHide",true);

    // Joins the named group. With info "hide" it starts hidden and, with sleepHide, greyed; any
    // other info starts visible.
    if (!tempS.equals("")) {
    	group = MediaGroupFactory.getMediaGroup(tempS, myPage, myMagic, myCache, myApplet.myName);
      group.addElement(this);
      myInfo = fenveNex.tools.Parameters.getParameter(this,"info","");
      if (myInfo.equals("hide")) {
        blackout = true;
        if (sleepBlackout) sleep();
      }
      else blackout=false;
    } else blackout=false;
    paramOffset = fenveNex.tools.Parameters.getParameter(this,"offset",paramOffset);
    hideNoFocus = fenveNex.tools.Parameters.getParameter(this, "hidenofocus",false);
    hideBold = fenveNex.tools.Parameters.getParameter(this, "hidebold",false);
    hideOverlined = fenveNex.tools.Parameters.getParameter(this, "hideoverlined",false);
    hideNoChoice = fenveNex.tools.Parameters.getParameter(this, "hidenochoice",false);
    overlineColor = fenveNex.tools.Parameters.getParameter(this, "overlinecolor",overlineColor);
    modePaged=fenveNex.tools.Parameters.getParameter(this, "modePaged",false);
    treatMainFocus=fenveNex.tools.Parameters.getParameter(this, "treatMainFocus",false);
    direction = fenveNex.tools.Parameters.getParameter(this, "direction",direction);
    useDragNDrop = fenveNex.tools.Parameters.getParameter(this, "useDragNDrop",useDragNDrop);
    notDnDEntry = fenveNex.tools.Parameters.getParameter(this, "notDnDEntry",notDnDEntry);
    // if defined, we suppose it's as well the dnd identifier
    String dnDParam = getParameter("dnd");
    if (dnDParam!=null) {
	    // hardcoded "true/false" accepted
	    if( dnDParam.toLowerCase().equals("false")){
      	        useDragNDrop=false;
    	    }
    	    else if( dnDParam.toLowerCase().equals("true")){
      		useDragNDrop=true;
    	    }
	    // or name of dndtype to accept
	    else if( dnDParam.length()>0){
		useDragNDrop=true;
		DnDType = dnDParam;
	    }
     	}	
    // Read after dnd, so an explicit DnDType parameter wins over the type given through dnd.
    DnDType = fenveNex.tools.Parameters.getParameter(this, "DnDType",DnDType);

    maxOptionDisplayHeight=  fenveNex.tools.Parameters.getParameter(this, "maxdisplay",maxOptionDisplayHeight);
    autoSizeX =  fenveNex.tools.Parameters.getParameter(this, "autoSizeX",autoSizeX);
    autoSizeY =  fenveNex.tools.Parameters.getParameter(this, "autoSizeY",autoSizeY);
    noEmptyFeedback =  fenveNex.tools.Parameters.getParameter(this, "noEmptyFeedback",false);
    marginY = fenveNex.tools.Parameters.getParameter(this,"marginY",marginY);
    // One marginX is used for both sides. marginXOrigin keeps it before initOptions adds
    // paramOffset, and memberChanged restores it.
    marginXLeft = fenveNex.tools.Parameters.getParameter(this,"marginX",marginXLeft);
    marginXRight=marginXLeft;
    marginXOrigin=marginXLeft;
    debugGwen("paramOffset="+paramOffset);
    getFullText = fenveNex.tools.Parameters.getParameter(this,"getFullText",getFullText);
    autoStrike = fenveNex.tools.Parameters.getParameter(this,"autoStrike",false);
    centerText = fenveNex.tools.Parameters.getParameter(this, "centerText",
          this.centerText);
    this.extraMediaParams = fenveNex.tools.Parameters.getParameter(this, "extraMediaParams",
          this.extraMediaParams);
    this.useExtraScroll = fenveNex.tools.Parameters.getParameter(this, "useExtraScroll",
          this.useExtraScroll);
    this.validateOnTab = fenveNex.tools.Parameters.getParameter(this, "validateOnTab",
          this.validateOnTab);
    useOptionFactory = fenveNex.tools.Parameters.getParameter(this, "useOptionFactory",
          this.useOptionFactory);
    textFgColor=Color.black;
    textFgSleepColor=Color.gray;
    textBgColor=Color.white;
    textFgSelectColor=Color.white;
    white = Color.white;
    red = Color.red;
    textSelectColor= Color.blue;
    lightgray = new Color(204, 204, 204);
    // The disabled palette shifts every shade lighter and draws with gray where black would be.
    if(disabled){
      lightGray = Color.white;
      gray = new Color(216, 216, 216);
      darkGray = new Color(184, 184, 184);
      black = Color.gray;
    }
    else{
      white = Color.white;
      lightGray = new Color(216, 216, 216);
      gray = new Color(184, 184, 184);
      darkGray = Color.gray;
      black = Color.black;
    };


    // Listens to its own repaint events; repaintAsked only marks the control modified.
    this.addRepaintListener(this);
     initOptions();
    this.lostCursor();
  }

  /**
   * Rebuilds all options and their layout. It is called by initData, by resize and by the
   * updateValues message. Each token of "value" creates one option and takes the next token of
   * option, type and extraArgs. When one of those lists runs out, the text is "", the type is
   * "text" and extraArgs is "".
   */
  private void initOptions() {
    // paramOffset widens the left margin only while the option images are built, and the end of
    // this method restores it.
    marginXLeft=marginXLeft+paramOffset;
    option = new Vector();
    option_ref = new Vector();
    defaultSelected = fenveNex.tools.Parameters.getParameter(this,"selected","");
    // StreamTokenizer with its default syntax yields words, quoted strings and numbers. A number
    // is stored through Double.toString, so a value token 3 becomes the reference "3.0".
    java.io.StreamTokenizer stvalue = new java.io.StreamTokenizer(
          new StringBufferInputStream(
          fenveNex.tools.Parameters.getParameter(this,"value","")));
    java.io.StreamTokenizer sto = new java.io.StreamTokenizer(
          new StringBufferInputStream(
          fenveNex.tools.Parameters.getParameter(this,"option","")));
    java.io.StreamTokenizer stt = new java.io.StreamTokenizer(
          new StringBufferInputStream(
          fenveNex.tools.Parameters.getParameter(this,"type","")));
    java.io.StreamTokenizer ste = new java.io.StreamTokenizer(
          new StringBufferInputStream(
          fenveNex.tools.Parameters.getParameter(this,"extraArgs","")));
    // Space left for an option image once both margins, the arrow button and 3 px of frame are
    // taken out, never below 1. With the placeholder width 2, margins 2+2 and buttonW 16, the
    // result is 1.
    int tempWidth=Math.max(1,myWidth-(marginXLeft+marginXRight+buttonW+3));
    int tempHeight=Math.max(1,myHeight-(2*marginY+3));
    deltaNop=0;
    MediaChoiceMediaOption tempO;
    String type,optionText,extraArgs;
    try {
      // Tokens that are not words, numbers or quoted strings (for example commas) are skipped
      // without advancing the other three lists.
      while (stvalue.nextToken() != java.io.StreamTokenizer.TT_EOF) {
        if (stvalue.ttype == java.io.StreamTokenizer.TT_WORD ||
              stvalue.ttype == java.io.StreamTokenizer.TT_NUMBER ||
              stvalue.ttype == '\''  ||
              stvalue.ttype == '\"' ){

          if(stvalue.ttype==java.io.StreamTokenizer.TT_NUMBER) option_ref.addElement(java.lang.Double.toString(stvalue.nval));
          else option_ref.addElement(stvalue.sval);
          // deltaNop becomes 1 as soon as any reference ends with "_" and stays 1, so every row
          // then gets one extra pixel for separator lines.
          deltaNop = ((String)option_ref.lastElement()).endsWith("_")?1:deltaNop;
          
              // option text parsing
              while (sto.nextToken() != java.io.StreamTokenizer.TT_EOF) {
                // Skips separators in the option list until the next usable token.
                if (sto.ttype == java.io.StreamTokenizer.TT_WORD ||
                      sto.ttype == java.io.StreamTokenizer.TT_NUMBER ||
                      sto.ttype == '\'' ||
                      sto.ttype == '\"' ) {
                  break;
                }
              }
              if(sto.ttype==java.io.StreamTokenizer.TT_EOF) optionText="";
              else if(sto.ttype==java.io.StreamTokenizer.TT_NUMBER) optionText=Double.toString(sto.nval);
              else  optionText=sto.sval;
              // type parsing
              while (stt.nextToken() != java.io.StreamTokenizer.TT_EOF) {
                if (stt.ttype == java.io.StreamTokenizer.TT_WORD ||
                      stt.ttype == java.io.StreamTokenizer.TT_NUMBER ||
                      stt.ttype == '\'' ||
                      stt.ttype == '\"' ) {
                  break;
                }
              }
              // An exhausted type list gives the type "text".
              if(stt.ttype==java.io.StreamTokenizer.TT_EOF) type="text";
              else type=stt.sval;
              // extraArgs parsing
              while (ste.nextToken() != java.io.StreamTokenizer.TT_EOF) {
                if (ste.ttype == java.io.StreamTokenizer.TT_WORD ||
                      ste.ttype == java.io.StreamTokenizer.TT_NUMBER ||
                      ste.ttype == '\'' ||
                      ste.ttype == '\"' ) {
                  break;
                }
              }
              if(ste.ttype==java.io.StreamTokenizer.TT_EOF) extraArgs="";
              else extraArgs=ste.sval;
              // Either the factory or the constructor creates the option, with the same arguments.
              if(this.useOptionFactory){
            	  tempO=
                      MediaChoiceMediaOption.newMediaChoiceMediaOption(type,
                            optionText, this, tempWidth,
                            tempHeight, extraMediaParams,extraArgs);
              }
              else {
                tempO = new fenveNex.media.MediaChoiceMediaOption(type,
                    optionText, this, tempWidth,
                    tempHeight, extraMediaParams,extraArgs);
              };


              this.option.addElement(tempO);
            }
        }
      }

    catch (Exception e) {
      // Options already added before the failure are kept and laid out below.
      this.exception("inputSelect: cannot read input stream", e);
    }
    // Stacks the rows. Each slot is its height plus 2*marginY plus deltaNop, and each row begins
    // marginY into its slot. Two rows 14 px high with marginY 2 and deltaNop 0 give option_y 2 and
    // 20 and a total of 36.
    nbEntryTotal = this.option.size();
    option_y = new int[nbEntryTotal];
    option_h = new int[nbEntryTotal];
    option_a = new int[nbEntryTotal];
    int temp_width = 1;
    int temp_ascent = 1;
    int temp_descent = 1;
    int temp_height = 0;

    for (int i = 0; i < nbEntryTotal; i++ ) {
      tempO = (fenveNex.media.MediaChoiceMediaOption)option.elementAt(i);
      option_y[i] = temp_height + marginY;
      option_h[i] = tempO.getHeight();
      option_a[i] = tempO.getAscent();
      temp_height +=  option_h[i] + 2*marginY + deltaNop;
      temp_width = Math.max(temp_width, tempO.getWidth());
      temp_ascent = Math.max(temp_ascent, option_a[i]);
      temp_descent = Math.max(temp_descent, option_h[i] - option_a[i]);
    }
    // Tallest ascent plus deepest descent, that is the height of one line that fits every option.
    int ascent = temp_ascent + temp_descent;
    // Width needed for the widest option plus margins, arrow button and 3 px of frame; the height
    // adds 2*marginY and 3 px.
    int temp_width_best=temp_width+(marginXLeft+marginXRight)+buttonW+3;
    int temp_height_best=ascent  +2*marginY+3;
    // Auto-sized and too narrow: the control widens to the best size, tells every option its new
    // space, and measures again because the options may lay out differently.
    if(myWidth  <temp_width_best && autoSizeX){
      myWidth = temp_width_best;
      myHeight = temp_height_best;
      tempWidth=Math.max(1,myWidth-(marginXLeft+marginXRight+buttonW+3));
      tempHeight=Math.max(1,myHeight-(2*marginY+3));
      temp_width = 1;
      temp_ascent = 1;
      temp_descent = 1;
      temp_height = 0;
      for (int i = 0; i < nbEntryTotal; i++ ) {
        tempO = (MediaChoiceMediaOption)option.elementAt(i);
        tempO.setFatherSize(tempWidth,tempHeight);
        option_y[i] = temp_height + marginY;
        option_h[i] = tempO.getHeight();
        option_a[i] = tempO.getAscent();
        temp_height +=  option_h[i] + 2*marginY + deltaNop;
        temp_width = Math.max(temp_width, tempO.getWidth());
        temp_ascent = Math.max(temp_ascent, option_a[i]);
        temp_descent = Math.max(temp_descent, option_h[i] - option_a[i]);
      }
      ascent = temp_ascent + temp_descent;
       temp_width_best=temp_width+(marginXLeft+marginXRight)+buttonW+3;
       temp_height_best=ascent  +2*marginY+3;

    }
    else if(myWidth<temp_width_best&&!autoSizeX){
      // Fixed width that is too narrow: every option is forced into the smaller space.
      for (int i = 0; i < nbEntryTotal; i++ ) {
        tempO = (MediaChoiceMediaOption)option.elementAt(i);
        tempO.forceFatherSize(tempWidth,tempHeight);

      }

    }
    // Option images are drawn only after the final size is known.
    for (int i = 0; i < nbEntryTotal; i++ ) {
      tempO = (MediaChoiceMediaOption)option.elementAt(i);
      tempO.drawImage();
    }

    if (autoSizeX)
      myWidth = temp_width_best;
    if (autoSizeY)
      myHeight = temp_height_best;

    // The closed row keeps the height computed so far, while the panel height is the stacked total
    // of all rows.
    myHeightSelection=myHeight;
    myHeightOption =temp_height;
    myHeightOptionVisible=myHeightOption;
    // Baseline of the row: the 2 px frame plus marginY plus the tallest ascent.
    myAscentSelection=2+marginY + temp_ascent;
    myAscent = myAscentSelection;
    myDescent = myHeight - myAscent;

    // The "selected" reference is matched exactly, then with "_" appended. An empty value means no
    // selection and shows the localized chooseOne text.
    if(!this.dont_init_selected){
      this.dont_init_selected=false;
      if (defaultSelected.equals("")) {
        selected = -1;
        defaultSelected=fenveNex.tools.Text.getText().tButton("chooseOne");
      } else {
        selected = this.option_ref.indexOf(defaultSelected);
        if(selected==-1)
          selected = this.option_ref.indexOf(defaultSelected+"_");
		}
        // Kept for hasContentChanged, which compares against this index.
        defaultSelectedInt =selected;
      // An unmatched reference is shown as the question text itself.
      if (selected == -1)
        question = defaultSelected;
    };

    // A rebuild clears the undo history and puts the panel highlight back on the selection.
    undoVal=selected;
    focused = selected;
    if (this.hideNoFocus )   shownAsText = true;
    // Undoes the temporary paramOffset from the start of this method.
    marginXLeft=marginXOrigin;

  }
  public int getWidth() {
    return myWidth;
  }

  /**
   * In modePaged the host lays out only the closed row, even while the panel is open.
   */
  public int getHeight() {
    if (modePaged) return myHeightSelection;
    else return myHeight;
  }

  public int getAscent() {
    if (modePaged) return myAscentSelection;
    else return myAscent;
  }

  public int getDescent() {
    if (modePaged) return myHeightSelection - myAscentSelection;
    else return   myDescent;
  }

  public Dimension size() {
    return new Dimension(getWidth(), getHeight());
  }



  /**
   * Total height becomes the row plus the visible panel while open and not a one-liner. When
   * reverse, the baseline stays in the row and the panel adds to the ascent. A 20 px row with
   * ascent 15 and a 100 px panel gives descent 5 and ascent 115.
   */
  public void validate(Graphics gWindow ) {
    myHeight = myHeightSelection;
    if (mediaIsOpen && !oneLiner) myHeight += myHeightOptionVisible;
    if (reverse) {
      myDescent = myHeightSelection - myAscentSelection;
      myAscent = myHeight - myDescent;
      return;
    }
    myAscent = myAscentSelection;
    myDescent = myHeight - myAscent;
  }

  /**
   * force and eventActif are not used; drawing always happens at the origin.
   */
  public void paint(Graphics gWindow, boolean force, boolean eventActif) {
      drawAt(gWindow, 0, 0, true);
  }

  public void drawAt(Graphics gWindow, int x, int y, java.awt.Component who, boolean active, boolean eventActif) {
      drawAt(gWindow, x, y, true);
  }

  public void draw(Graphics gWindow, boolean active) {
    drawAt(gWindow, 0,0, active);
  }

  /**
   * Shared drawing path: refresh the layout if needed, move the control up or down in the host for
   * a reversed panel, repaint the images, then copy the closed or open image.
   */
  public void drawAt(Graphics gWindow, int x, int y, boolean active) {
    // An open or close since the last draw forces initGraphics to redo placement and recreate
    // images.
    if(mediaIsOpen!=mediaWasOpen){
      firstPaint=true;
      mediaWasOpen=mediaIsOpen;
    };
    initGraphics();
    // A reversed panel grows upward, so the host y switches between yBigReverse when open and
    // ySmall when closed.
    if (reverse && !noNegativeDrawing) {

      if (mediaIsOpen) {
        myApplet.setY(myName, yBigReverse);
        y=yBigReverse;
      }
      else {
        myApplet.setY(myName, ySmall);
        y=ySmall;
      }
    };
    paintBufferedImages();
    // A hidden control is still painted when sleepBlackout holds, because sleep has already greyed
    // it.
    if(!(blackout)||sleepBlackout){
      if (mediaIsOpen && !oneLiner) {

        gWindow.drawImage(imgBig, x, y, null);
      }
      else {
        gWindow.drawImage(imgSmall, x, y, null);
      };

    }

    // The copy just drawn is current until repaintAsked marks it modified again.
    modified = false;
  }

  /**
   * Chooses where the panel opens and (re)creates the images. Without firstPaint it only refreshes
   * the y positions in modePaged and returns.
   */
  public void initGraphics() {
    if (!firstPaint) {
      if(modePaged) {ySmall = myApplet.getY(myName);
      yBigReverse = ySmall - myHeightOptionVisible;};

  return;}
    int y = myApplet.getY(myName);
    oneLiner=false;
    scrollBar=false;
    reverse=false;
    // A maxOptionDisplayHeight of 0 leaves the panel uncapped.
    myHeightOptionVisible = maxOptionDisplayHeight!=0? 
          Math.min(myHeightOption,maxOptionDisplayHeight):myHeightOption;
    // choose where the option panel fits: below, above, or a single line
    if (y + myHeightSelection + myHeightOptionVisible + 2 >
          myApplet.size().height) {
      // No room below or above: the larger side wins. Applet height 300, y 140, row 20 and panel
      // 200 give 362 > 300 below and a negative top above. The space below (140) is at least y
      // (140), the applet height minus y (160) exceeds 40, so the panel opens below with a
      // scrollbar and a visible height of 138. When the panel fits above instead, it simply opens
      // reversed.
      if (y - myHeightOptionVisible - 2 < 0) {

        if (myApplet.size().height - y - myHeightSelection >= y) {

          // Less than two row heights of space turns the control into a one-line stepper.
          if (myApplet.size().height - y <= 2 * myHeightSelection) oneLiner = true;
          else {
            scrollBar = true;
            myHeightOptionVisible = myApplet.size().height - y - myHeightSelection-2;
          }
        }
        else {
          // Opening above has the same two-row minimum; otherwise the panel takes the height above
          // the row minus 2 px.
          if (y <= 2 * myHeightSelection) oneLiner = true;
          else {
            reverse = true;
            scrollBar = true;
            myHeightOptionVisible = y - 2;
          }
        }
      }
      else reverse = true;
    }
     // The cap is applied again, since the fallback heights above can exceed it.
     if(myHeightOption>myHeightOptionVisible && maxOptionDisplayHeight!=0
    	&& myHeightOptionVisible> maxOptionDisplayHeight )
      {myHeightOptionVisible = maxOptionDisplayHeight;
    }
    // Any clipping of the full row stack needs a scrollbar.
    if (myHeightOption > myHeightOptionVisible) scrollBar = true;

    // A forced direction overrides oneLiner and reverse but keeps the scrollbar decision.
    if(direction!=null){
		if(direction.equals("oneline")) {
		  oneLiner=true; reverse=false;}
		else if(direction.equals("up")) {
			oneLiner=false;reverse=true;}
	    else if(direction.equals("down")) { oneLiner=false;reverse=false;}
	};

    ySmall = y;
    yBigReverse = y - myHeightOptionVisible;

             // If either image is missing, firstPaint stays true, so the next draw tries again.
             imgSmall = myApplet.createImage(this.myWidth, myHeightSelection);

    imgBig = myApplet.createImage(this.myWidth,
                              myHeightSelection + myHeightOptionVisible);
    if (imgSmall == null || imgBig == null) {
      return;
    }

    gs = imgSmall.getGraphics();
    gs.setFont(fnt);
    gb = imgBig.getGraphics();
    gb.setFont(fnt);
    // The scrollbar is positioned only after the images exist and reverse is final.
    if (scrollBar) initScrollbar();
    firstPaint = false;

  }

  public void paintBufferedImages() {
    // hSel and hOpt are the tops of the selection row and the panel inside the image; a reversed
    // open panel sits on top, above the row.
    Graphics g=(mediaIsOpen&&!oneLiner)?gb:gs;
    int hSel, hOpt;
    // scrollValue is refreshed from the scrollbar only here, so code between two paints sees the
    // value from the last paint.
    if (scrollBar && vScroll != null) scrollValue = vScroll.getValue();
    if (mediaIsOpen && !oneLiner && reverse) {
      hSel = myHeightOptionVisible;
      hOpt = 0;
    }

    else {
      hSel=0;
      hOpt=myHeightSelection;
    };

    g.setColor(white);
    g.fillRect(0, 0, myWidth, myHeightSelection + myHeightOptionVisible);

    g.setFont(fnt);

     // Font metrics are taken once, from the first Graphics that paints.
     if(fntM==null) fntM=g.getFontMetrics();
    // Centres the question text vertically, computed once. A 20 px row with font ascent 12 and
    // height 15 gives 4 + 7 + 4 = 15.
    if(myAscentQuestion==-1) myAscentQuestion =
            4+(myHeightSelection - 5)/2 +(2*fntM.getAscent()-fntM.getHeight())/2 ;

    // Drag preview replaces normal drawing: the matching option, or notDnDEntry in red for -3,
    // then frame, arrow and an inverted highlight for a real match.
    if(this.showDnD && dndSelected!=-1){
        if(dndSelected==-3){
            g.setColor(this.red);
      fenveNex.media.MediaTools.drawFormatedString("*"+notDnDEntry+"*", g,
      	2+marginXLeft, myAscentQuestion,
      	    myWidth-buttonW - 4);
      	}
        else g.drawImage(((fenveNex.media.MediaChoiceMediaOption)option.elementAt(dndSelected)).getImage(disabled),
        2+marginXLeft, myAscentSelection-((fenveNex.media.MediaChoiceMediaOption)option.elementAt(dndSelected)).getAscent(),
        this);

        draw3DRect(g, 0, 0, myWidth, myHeight, true);
        drawArrow(g, 0);
        if (dndSelected!=-3) {
          g.setXORMode(white);
          g.setColor(textSelectColor);
          g.fillRect(3,3, myWidth-buttonW-5, myHeightSelection-5);
          g.setPaintMode();
	};
        return;
    };
    // Text mode draws only the selection or the question. With nothing selected and hideNoChoice
    // off, it falls through, and the normal control is drawn over it.
    if (this.shownAsText) {
      int position=2+marginXLeft;

      if (selected == -1) 
      {g.setColor(black);
      g.setFont(fnt);
      if(centerText)
      {	position = (myWidth -fenveNex.media.
            MediaTools.formatedStringWidth(question, g,
              myWidth - buttonW - 4))
	  / 2;
      };
      fenveNex.media.MediaTools.drawFormatedString(question, g,
      position, hSel+myAscentQuestion,
            myWidth - buttonW - 4);
      }
        else { if(centerText) position = (myWidth - 
               ((fenveNex.media.MediaChoiceMediaOption)this.option.elementAt(selected)).getWidth())/2;
	    g.drawImage(((fenveNex.media.MediaChoiceMediaOption) option.elementAt(
	    		selected)).getImage(disabled),
	        position, hSel+myAscentSelection-((fenveNex.media.MediaChoiceMediaOption)option.elementAt(selected)).getAscent(),
              this);
        }

      // XOR-fills the row with overlineColor to tint it while text mode comes from hideNoFocus.
      if(this.hideOverlined && this.hideNoFocus) {g.setXORMode(white);
      g.setColor(overlineColor);
      g.fillRect(0, hSel, myWidth -1,
          myHeightSelection-1);g.setPaintMode();
       }

      if(selected!=-1 || this.hideNoChoice) return;
    }
    // Only rows that overlap the visible window after subtracting scrollValue are drawn; the extra
    // scroll strip pushes every row down by button2H.
    if (mediaIsOpen && !oneLiner) {
      int y;
      for (int i = 0; i < nbEntryTotal; i++) {
        if (option_y[i] + option_h[i] - scrollValue > 0 &&
              option_y[i] - scrollValue < myHeightOptionVisible) {
          // The focused row is drawn first and then XOR-filled, which inverts it with the
          // selection colour, including its margins.
          if (i == focused) {
            g.drawImage(((fenveNex.media.MediaChoiceMediaOption)option.elementAt(i)).getImage(disabled),
                  2+marginXLeft,  hOpt +
                  (scrollBar && useExtraScroll ? button2H : 0) + 1 +
                  option_y[i] - scrollValue, this);
            // XOR against white keeps the option drawing readable under the highlight;
            // setPaintMode below restores normal drawing.
            g.setXORMode(white);
            g.setColor(textSelectColor);
            g.fillRect(1,
                  hOpt +
                  (scrollBar && useExtraScroll ? button2H : 0) +
                  option_y[i] -
                  marginY - scrollValue,
                  myWidth - 2 - (scrollBar && useExtraScroll ? buttonW : 0),
                  option_h[i] + 2 * marginY + 1);
            g.setPaintMode();
          }
          else g.drawImage(((fenveNex.media.MediaChoiceMediaOption)
                option.elementAt(i)).getImage(disabled),
              2+marginXLeft, hOpt + (scrollBar && useExtraScroll ? button2H : 0) +
                    1 + option_y[i] - scrollValue,
              this);
          // separator line below entries ending with _
          if ( ((String)option_ref.elementAt(i)).endsWith("_")) {
              g.setColor(this.gray);
              // Separator sits deltaNop below the row's bottom, inside the extra pixel that
              // initOptions reserved.
              y = hOpt + (scrollBar && useExtraScroll ? button2H : 0) +
              1 + option_y[i] + option_h[i] - scrollValue+deltaNop;
              g.drawLine(1, y,
                         myWidth - 2 - (scrollBar && useExtraScroll ? buttonW : 0),
                         y);
            };
        }
      }
      // Border and strips are drawn after the rows so that rows scrolled partly out cannot cover
      // them.
      drawScrollbar(g);
      g.setColor(black);
      g.drawRect(0, hOpt, myWidth -1, myHeightOptionVisible-1);
      // Each extra arrow strip appears only while scrolling is still possible in its direction.
      if (scrollBar && useExtraScroll && vScroll.canGoUp()) {
        drawArrow(g, 1, hOpt + 1, myWidth - 2 - buttonW, button2H,
                  black, white, true, mouseOnUp);
      };
      if (scrollBar && useExtraScroll && vScroll.canGoDown()) {
        drawArrow(g, 1, hOpt + myHeightOptionVisible - button2H - 1,
                  myWidth - 2 - buttonW, button2H,
                  black, white, false, mouseOnDown);
      };
    }
    // The selection row is redrawn last, so it stays on top of the panel in both layouts.
    g.setColor(white);
    g.fillRect(0, hSel, myWidth-1, myHeightSelection-1);

    if (selected == -1) 
    {g.setColor(black);
    g.setFont(fnt);
    fenveNex.media.MediaTools.drawFormatedString(question, g,
    	2+marginXLeft, hSel+myAscentQuestion,
        myWidth - buttonW - 4);
    }
      else 
	{ g.drawImage(((fenveNex.media.MediaChoiceMediaOption)
            option.elementAt(this.selected)).getImage(disabled),
            2+marginXLeft,  hSel + myAscentSelection -  ((fenveNex.media.MediaChoiceMediaOption)option.elementAt(this.selected)).getAscent(),
            this);
	}
    draw3DRect(g, 0, hSel, myWidth, myHeightSelection, true);
    drawArrow(g, hSel);
    // The row is inverted while the panel is open or the control has focus.
    if (mediaIsOpen || isFocus) {
      g.setXORMode(white);
      g.setColor(textSelectColor);
      g.fillRect(3,3+hSel,myWidth-buttonW-5,myHeightSelection-5);
      g.setPaintMode();
    };

  }

  /**
   * Two-pixel bevel: raised=true puts darkGray and black on the top and left edges and gray and
   * white on the bottom and right, and false swaps the sides.
   */
  public void draw3DRect(Graphics gi,
                         int x, int y, int w, int h, boolean raised) {
    if (raised) {
      gi.setColor(gray);
      gi.drawLine(x+1, y + h - 1, x + w - 1, y + h - 1);
      gi.drawLine(x + w - 1, y+1, x + w - 1, y + h - 1);
      gi.setColor(white);
      gi.drawLine(x+1, y + h - 2, x + w - 2, y + h - 2);
      gi.drawLine(x + w - 2, y+1, x + w - 2, y + h - 2);
      gi.setColor(darkGray);
      gi.drawLine(x, y, x + w - 1, y);
      gi.drawLine(x, y, x, y + h - 1);
      gi.setColor(black);
      gi.drawLine(x+1, y + 1, x + w - 2, y + 1);
      gi.drawLine(x + 1, y+1, x + 1, y + h - 1);
      return;
    }
    else {
      gi.setColor(gray);
      gi.drawLine(x, y, x + w - 1, y);
      gi.drawLine(x, y, x, y + h - 1);
      gi.setColor(white);
      gi.drawLine(x+1, y + 1, x + w - 2, y + 1);
      gi.drawLine(x + 1, y+1, x + 1, y + h - 1);

      gi.setColor(darkGray);
      gi.drawLine(x + 1, y + h - 1, x + w - 1, y + h - 1);
      gi.drawLine(x + w - 1, y+1, x + w - 1, y + h - 1);
      gi.setColor(black);
      gi.drawLine(x+1, y + h - 2, x + w - 2, y + h - 2);
      gi.drawLine(x + w - 2, y+1, x + w - 2, y + h - 2);
    }
  }

  /**
   * A one-liner shows two half-height buttons, each dimmed to darkGray when the selection is
   * already at that end; otherwise there is a single down-arrow button over the full row height.
   */
  public void drawArrow(Graphics g, int y) {
    if(oneLiner) {
      Color arrowTopColor = (selected == 0)?darkGray:black;
      Color arrowBottomColor = (selected == nbEntryTotal-1)?darkGray:black;
      this.drawArrow(g,myWidth - buttonW-1, y+2, buttonW, (myHeightSelection-3)/2, arrowTopColor,gray,
                     true, GoUpIsPressed);
      this.drawArrow(g,myWidth - buttonW-1, y+2+(myHeightSelection-3)/2, buttonW, (myHeightSelection-3)/2,arrowBottomColor, gray,
                     false, GoDownIsPressed);
    }
    else {
      this.drawArrow(g,myWidth - buttonW-1, y+2, buttonW, myHeightSelection-3, black,gray,
                     false, GoDownIsPressed);
    };
  }

  /**
   * drawArrow passes pressed as the raised flag, and a pressed arrow is shifted by 1 px to look
   * pushed in.
   */
  public void drawArrow(Graphics g, int x1, int y1, int w, int h, Color ArrowColor,Color bg,
                        boolean up, boolean pressed) {
    g.setColor(bg);
    g.fillRect(x1, y1, w, h);
    draw3DRect(g,x1,y1,w,h,pressed);
      if(pressed) {x1++;y1++;};
    g.setColor(ArrowColor);
    int x2 = x1 + w / 2;
    int y2 = y1 + h / 2 - 1;
    // A four-line triangle of widths 1, 3, 5 and 7. With step -1 the narrow line is on top and the
    // arrow points up; with +1 it points down.
    int step=up?-1:1;
    for (int i = 0; i < 4; i++) {
      g.drawLine(x2 - i, y2+(2-i)*step, x2 + i, y2+(2-i)*step);
    }
  }

  /**
   * The scrollbar is created once per instance, then shown, sized to the visible panel and placed
   * at the right edge: at y 0 when the panel is on top, otherwise just under the row.
   */
  public void initScrollbar() {
    if (vScroll == null) {
      vScroll = new NewScrollbar(this, java.awt.Scrollbar.VERTICAL,
                                 myPage, myMagic,
                                 myName + "_v_" + (scrollNb++), myCache);
      vScroll.setValue(0);
    }
    vScroll.show(true);
    vScroll.resize(buttonW, myHeightOptionVisible-1);
    if (reverse) vScroll.setLocation(myWidth - buttonW - 1, 0);
    else vScroll.setLocation(myWidth - buttonW - 1, myHeightSelection);
    vScroll.addAdjustmentListener(this);
    updateScrollbar();
  }

  protected void drawScrollbar(Graphics g) {
    if (!scrollBar || vScroll == null || !vScroll.isVisible()) return;
    vScroll.paint(g);
  }

  /**
   * Range 0 to the full row height. The visible amount excludes 2 px and the extra strips, and one
   * line step is half the average row height (200 px of rows over 10 entries gives 10).
   */
  protected void updateScrollbar() {
    if (vScroll != null) {
      vScroll.setMinimum(0);
      vScroll.setMaximum(myHeightOption);
      vScroll.showAmount(myHeightOptionVisible - 2 -
                              (useExtraScroll ? 2 * button2H : 0));
      vScroll.setLineIncrement(myHeightOption / (2*nbEntryTotal));
      vScroll.setPageIncrement(myHeightOptionVisible - (useExtraScroll ? 2 * button2H : 0));
    }
  }

  /**
   * A scroll change repaints the control and also asks a RepaintListener host to repaint it.
   */
  public void adjustmentValueChanged(AdjustmentEvent e){
    repaint();
    this.notifyRepaintListener();
  // for container
  if (myApplet instanceof RepaintListener)  ((fenveNex.jdk.RepaintListener) myApplet).repaintMe(this);
  };

  public void mouseClicked(MouseEvent mouseEvent) {}

  /**
   * Ignored while hidden or disabled. Any press ends a drag preview. In text mode the first press
   * only leaves text mode and, when something is selected and hideNoChoice is off, opens the panel
   * on that entry.
   */
  public void mousePressed(MouseEvent mouseEvent) 
  {if (blackout||disabled) return;
    this.showDnD=false;
    dndSelected=-1;
    if(hideNoFocus && shownAsText) {
      shownAsText=false;
      if (!hideNoChoice && selected!= -1)
	  {mediaIsOpen = true;
	  focused = selected;
	  setScrollFocusedVisibleTop();

	  if (!modePaged) {
      firstPaint = true;this.initGraphics();
      mediaWasOpen=true;
	  }
    this.requestMainFocus();
    this.notifyRepaintListener();
    return;
  }
    };

    int x = mouseEvent.getX();
    int y = mouseEvent.getY();
    // A reversed open panel in modePaged sits above the row in the image, so y is shifted into
    // image coordinates.
    if (mediaIsOpen && modePaged && reverse) y += myHeightOptionVisible;
    // inFrame means the pointer is on the selection row: the bottom band of a reversed open
    // control, otherwise the top band.
    boolean inFrame = reverse && mediaIsOpen ?
          (y <= myHeight && y >= myHeight - myHeightSelection) :
          (y <= myHeightSelection && y >= 0);

    GoUpIsPressed = false;
    // Presses inside the extra scroll zones are left to the goUp and goDown timers.
    if(mouseOnUp || mouseOnDown) return;

    // Press on the arrow button column of the selection row.
    if (x >= myWidth - buttonW && x <= myWidth && inFrame) {

      // Stepper: the upper half moves back and the lower half moves forward. The moveScroll timer
      // then replays this press, so holding the button keeps stepping.
      if (this.oneLiner) {
        if (y <= myHeight / 2) {
          if (selected > 0) {
            this.selectOption(selected -1);
            this.GoUpIsPressed = true;
          }
        }
        else {
          this.GoDownIsPressed = true;
          if (selected < nbEntryTotal - 1)
	  {
	  this.selectOption(selected + 1);
        	  this.GoDownIsPressed = true;
        	}
      	}
	    // repeat while the button stays pressed
	    setTimer( "moveScroll", time);
        // Stored for the moveScroll timer ticks.
        this.mousePressedEvent = mouseEvent;
      }
      else {
        // The arrow toggles the panel. Opening clears mouseHasMoved, highlights and scrolls to the
        // selection and, unless modePaged, rebuilds the images at once.
        this.GoDownIsPressed = true;
        mediaIsOpen = !mediaIsOpen;
        if (mediaIsOpen)
	    {
	    // reset mouseHasMoved at opening
	    mouseHasMoved=false;
              focused = selected;
	      setScrollFocusedVisibleTop();	
        
      	if (!modePaged) {
          firstPaint = true;this.initGraphics();
        mediaWasOpen=true;};
      	}
        if(mediaIsOpen)
          this.requestMainFocus();
                  else this.releaseMainFocus();
      };
      this.notifyRepaintListener();
      return;
    }
    // While open, the scrollbar gets the press first, and a press on the selection row closes the
    // panel without changing the selection.
    if (mediaIsOpen) {
      if(scrollBar && vScroll.mousePressed( x,  y) ) 	return;
      if (inFrame) {
        mediaIsOpen = false;
        this.releaseMainFocus();
        this.notifyRepaintListener();
        return;
      }
    }
    else if(!mediaIsOpen && !oneLiner && inFrame) {
      // A press on the closed row opens the panel like the arrow does.
      mediaIsOpen=true;
      focused = selected;
      setScrollFocusedVisibleTop();

      if (!modePaged) {
        firstPaint = true;this.initGraphics();
        mediaWasOpen=true;
      }
      this.requestMainFocus();
      this.notifyRepaintListener();
    }
  }

  /**
   * Release clears pressed arrows, commits the focused row only if the pointer moved since
   * opening, closes a paged panel when released outside, and stops the stepper repeat.
   */
  public void mouseReleased(MouseEvent mouseEvent) 
 {if (blackout||disabled) return;
    int x,y;

    x = mouseEvent.getX();
    y = mouseEvent.getY();
    // Releases in the extra scroll zones are ignored, so the pressed flags stay set until another
    // event.
    if(mouseOnUp || mouseOnDown) return;
    if(mediaIsOpen && modePaged && reverse) y+=myHeightOptionVisible;
    if (GoDownIsPressed || GoUpIsPressed) {
      	this.GoDownIsPressed = false;
      	this.GoUpIsPressed = false;
      	this.notifyRepaintListener();
    	}


      // A scrollbar drag that ends here keeps the panel open.
      if (mediaIsOpen && scrollBar && vScroll.mouseReleased() ) return;

      if(mediaIsOpen){
        // Here inFrame means the panel area, the band opposite the selection row.
        boolean inFrame = reverse  && mediaIsOpen ?
    		(y >= 0 && y <= myHeight-myHeightSelection) :
    		(y >= myHeightSelection && y <= myHeight);
     
        if (x >= 0 && x <= myWidth && inFrame && mouseHasMoved ) {
          mediaIsOpen = false;
          this.selectOption(focused);
          this.releaseMainFocus();

        }; 
        // close popup panel when released outside
        if(this.modePaged && (x<0 || x>myWidth ||	   
        	     	      y<0 || y>myHeight) ) {
          mediaIsOpen=false;
          this.releaseMainFocus();    
        }      
        this.notifyRepaintListener();
  }
      // The repeat delay returns to the slow first value for the next press.
      if (this.oneLiner) {
		stopTimer( "moveScroll");
        	time = FIRST_REPEAT_MOUSE;
      }

  }

  public void mouseEntered(MouseEvent mouseEvent) {
    if (blackout||disabled) return;
  }

  public void mouseExited(MouseEvent mouseEvent) {
    if (blackout||disabled) return;
  }

  /**
   * Dragging moves the highlight. Over the extra strips or just beyond the panel it starts goUp or
   * goDown timers that keep scrolling while the pointer stays there.
   */
  public void mouseDragged(MouseEvent mouseEvent) {
    if (blackout||disabled) return;
    this.mouseHasMoved=true;
    time = FIRST_REPEAT_MOUSE;
    mouseOnUp = false;
    mouseOnDown = false;
    int x = mouseEvent.getX();
    int y = mouseEvent.getY();
    if (mediaIsOpen && modePaged && reverse) y+=myHeightOptionVisible;
    // The scrollbar column is excluded from row hits.
    int tempW = scrollBar ? buttonW : 0;
    int tempFocused=focused;
    if(mediaIsOpen && scrollBar  && vScroll.mouseDragged(x,y) )return;
    boolean inFrame=reverse  && mediaIsOpen ?
    		(y >= 0 && y <= myHeight-myHeightSelection) :
    		(y <= myHeight && y >= myHeightSelection);
    if (x >= 0 && x <= myWidth-tempW && inFrame ) {
        	// For a panel below the row, y becomes relative to the panel's first row.
        	if (!this.reverse || !mediaIsOpen) y-=myHeightSelection+2+marginY;
        	// An extra strip starts a slow repeat.
        	if (scrollBar && useExtraScroll && y <= button2H) {
          mouseOnUp = true;
          this.notifyRepaintListener();
	  this.repaint();
          setTimer( "goUp", FIRST_REPEAT_MOUSE );
                  
          return;
        } else if (scrollBar && useExtraScroll && y >= myHeightOptionVisible - button2H) {
          mouseOnDown = true;
          this.notifyRepaintListener();
          this.repaint();
          setTimer( "goDown", FIRST_REPEAT_MOUSE );
          return;

        }
        // Each row covers its whole slot including margins; the upper bound is exclusive, so a
        // boundary pixel belongs to the lower row.
        for (int i = 0; i < nbEntryTotal; i++) {
          if ((y + scrollValue >= option_y[i] +
                    (scrollBar && useExtraScroll ? button2H : 0)) &&
                (y + scrollValue <
                 option_y[i] +
                 (scrollBar && useExtraScroll ? button2H : 0) + option_h[i] +
                 2 * marginY)) {
            focused = i;
        	}
      }
      if (focused >= nbEntryTotal) focused = nbEntryTotal - 1;
      // Keeps the newly focused row in view, and repaints only if the focus moved.
      this.setScrollFocusedVisible();
      if(focused!=tempFocused){this.notifyRepaintListener();
      	}

    }
    else  if(scrollBar && x >= 0 && x <= myWidth-tempW) {
      	// Outside the panel but within its width, anything above (y <= button2H, including
      	// negative values) scrolls up and anything below scrolls down. Without extra strips the
      	// fast delay is used at once.
      	if (!this.reverse || !mediaIsOpen) y-=myHeightSelection+2+marginY;
      	if (y <= button2H) {
          mouseOnUp = true;

          this.notifyRepaintListener();
		this.repaint();
          setTimer( "goUp",useExtraScroll?FIRST_REPEAT_MOUSE:NEXT_REPEAT_MOUSE );
          return;
        } else if (y >= myHeightOptionVisible - button2H) {
          mouseOnDown = true;
          this.notifyRepaintListener();
		this.repaint();
          setTimer( "goDown", useExtraScroll?FIRST_REPEAT_MOUSE:NEXT_REPEAT_MOUSE );
          return;
        }

    }
   }

 
  
   /**
    * Scrolls so the focused row is inside the visible area. The bottom check runs first and the
    * top check second, so a row taller than the window ends up top-aligned.
    */
   protected void  setScrollFocusedVisible(){
   debugGwen("focused=" +focused);
    if(focused<0||focused>=nbEntryTotal)return;
    if(option_y[focused] - scrollValue + option_h[focused] >
              myHeightOptionVisible - 2 -
              (useExtraScroll ? 2 * button2H : 0)) 
    {
    debugGwen("setScrollFocusedVisibleBottom");
    setScrollFocusedVisibleBottom();
    };
    if(option_y[focused] - scrollValue<0)
    {debugGwen("setScrollFocusedVisibleTop");
    setScrollFocusedVisibleTop ();};

 };
   /**
    * Puts the focused row's top at the top of the window.
    */
   private void setScrollFocusedVisibleTop(){
	  if(!this.scrollBar||vScroll==null || focused<0 ||focused>nbEntryTotal-1)return;
    	    vScroll.setValue(option_y[focused]);
   };
  /**
   * Puts the focused row's bottom at the bottom of the window. A row at 180, 14 px high, in a 100
   * px window without strips gives 180 + 14 - 100 + 2 = 96.
   */
  private void setScrollFocusedVisibleBottom(){
	  if(!this.scrollBar||vScroll==null || focused<0 ||focused>nbEntryTotal-1)return;
  	    vScroll.setValue(option_y[focused]+option_h[focused]-myHeightOptionVisible+2
      +( useExtraScroll?
     2*button2H:0));
   };


  /**
   * Hovering over the open panel moves the highlight; the extra strips start slow scroll timers.
   */
  public void mouseMoved(MouseEvent mouseEvent) {
    if (blackout||disabled) return;
    this.mouseHasMoved=true;

    time = FIRST_REPEAT_MOUSE;
    mouseOnUp = false;
    mouseOnDown = false;
    int tempW = scrollBar ? buttonW : 0;
    int tempFocused=focused;
    int x = mouseEvent.getX();
    int y = mouseEvent.getY();
    // For a panel below the row, y becomes relative to the panel.
    if (!this.reverse || !mediaIsOpen) y -= myHeightSelection + 2+marginY;
   if (mediaIsOpen && modePaged && reverse) y+=myHeightOptionVisible;

    // Accepts y from 0 to the panel height; while closed, myHeight equals the row height, so only
    // y = 0 passes.
    boolean inFrame=y >= 0 && y <= myHeight-myHeightSelection;
    if (x >= 0 && x <= myWidth-tempW && inFrame ) {

      if (scrollBar && useExtraScroll && y <=  button2H) {
        mouseOnUp = true;
          this.notifyRepaintListener();
		 this.repaint();
        setTimer( "goUp",FIRST_REPEAT_MOUSE);
        return;
      } else if (scrollBar && useExtraScroll && y >=  myHeightOptionVisible - button2H) {
        mouseOnDown = true;
          this.notifyRepaintListener();
		 this.repaint();
        setTimer( "goDown", FIRST_REPEAT_MOUSE );
        return;


      };
     // change selection when mouse move in option panel
      for (int i = 0; i < nbEntryTotal; i++) {
        // The upper bound is inclusive here, so on a shared boundary the later row, checked last,
        // wins.
        if ((y + scrollValue >= option_y[i] +
                    (scrollBar && useExtraScroll ? button2H : 0)) &&
                (y + scrollValue <= option_y[i] +
                 (scrollBar && useExtraScroll ? button2H : 0) + option_h[i] +2*marginY)) {
        	focused=i;
        	};
      };
      if (focused >= nbEntryTotal) focused = nbEntryTotal - 1;
      this.setScrollFocusedVisible();
      if(focused!=tempFocused) this.notifyRepaintListener();
    };
    };

  public void keyTyped(KeyEvent keyEvent) {}

  /**
   * Open: Enter commits the highlight, Escape closes without change, and the arrow, page, Home and
   * End keys move the highlight. Closed: page and Home/End keys change the selection directly, and
   * Up or Down opens the panel one step from the selection.
   */
  public void keyPressed(KeyEvent keyEvent) {
      if (blackout||disabled) return;
    // Every negative focus becomes -1, so Down reaches row 0 first.
    if(focused<0) focused=-1;
    int tempFocused=focused;
    mouseOnUp = false;
    mouseOnDown = false;
    if (mediaIsOpen) {
      switch (keyEvent.getKeyCode()) {
        case KeyEvent.VK_ENTER:
          mediaIsOpen = false;
          this.selectOption(focused);
          this.releaseMainFocus();
        	break;
          
        case KeyEvent.VK_ESCAPE:
          mediaIsOpen = false;
          this.releaseMainFocus();
          break;
        // Down stops at the last row and scrolls only if that row's bottom leaves the window.
        case KeyEvent.VK_DOWN:
          if (focused < nbEntryTotal - 1) focused++;
          else focused=nbEntryTotal - 1;	
          if(scrollBar && option_y[focused] -scrollValue + option_h[focused]  >
    	         myHeightOptionVisible - 2 -
                    (useExtraScroll ? 2 * button2H : 0))
            setScrollFocusedVisibleBottom();
          break;
        case KeyEvent.VK_UP:
          if (focused > 0) focused--;
          else focused=0;
          if(option_y[focused] - scrollValue<0) setScrollFocusedVisibleTop();
          break;
        // With a scrollbar, focus steps back until a row starts at or above the scroll top. With
        // scrollValue 40 and rows at 2, 20, 38, 56 and 74, focus 4 moves to 3 (56-40 > 0) and then
        // to 2 (38-40 < 0), and the window scrolls to 38. Without a scrollbar it jumps to row 0.
        case KeyEvent.VK_PAGE_UP:
          if (scrollBar) {
            if (focused > 0){ focused--;
                            while (focused > 0 && option_y[focused] -
                                                  scrollValue > 0)
                              focused--;
            if(option_y[focused] - scrollValue<0)setScrollFocusedVisibleTop();
            }
          }
          else {
          if(focused>0) focused=0;
          };
          break;
        // Mirror of Page Up: focus moves forward until a row's bottom reaches the window bottom,
        // or to the last row when there is no scrollbar.
        case KeyEvent.VK_PAGE_DOWN:
          if (scrollBar) {
            if (focused < nbEntryTotal- 1){
              focused++;
              while (focused < nbEntryTotal - 1 &&
                            option_y[focused] - scrollValue + option_h[focused]
                            - myHeightOptionVisible + 2 +
                            (useExtraScroll ? 2 * button2H : 0) < 0)
                           focused++;
              if(option_y[focused] - scrollValue + option_h[focused]  >
     	         myHeightOptionVisible - 2 -
                     (useExtraScroll ? 2 * button2H : 0))
             setScrollFocusedVisibleBottom();
        }
      }
      else {if(focused<nbEntryTotal-1){focused=nbEntryTotal-1;};
        };
      
        break;
      case KeyEvent.VK_HOME:
	  focused=0;
	  setScrollFocusedVisibleTop();
        break;
      case KeyEvent.VK_END:
	  focused=nbEntryTotal-1;
	  setScrollFocusedVisibleBottom();
        break;
      }
      // Repaints only when the focus moved or the panel closed.
      if(focused!=tempFocused || keyEvent.getKeyCode( ) == KeyEvent.VK_ENTER
	 || keyEvent.getKeyCode( ) == KeyEvent.VK_ESCAPE)
    	this.notifyRepaintListener();
      return;
    }
    else {
    switch (keyEvent.getKeyCode()) {
      case KeyEvent.VK_PAGE_UP:
        // Moves three entries, clamped. From -1, Page Down selects min(last, 2), and Page Up does
        // nothing.
        if (selected > 0) this.selectOption(Math.max(0, selected -3));
        break;
      case KeyEvent.VK_PAGE_DOWN:
        if (selected < nbEntryTotal - 1) this.selectOption(Math.min(nbEntryTotal-1, selected + 3));
        break;
      // Opens with the entry after the selection highlighted; from -1 this is row 0.
      case KeyEvent.VK_DOWN:
        mediaIsOpen = true;
        focused = selected;
        if(focused!=nbEntryTotal-1) focused++;
        setScrollFocusedVisibleTop();
        if (!modePaged) {
        firstPaint = true;
    	this.initGraphics();
        mediaWasOpen=true;
        };
        this.requestMainFocus();
        this.notifyRepaintListener();
        break;

      // Opens with the entry before the selection highlighted; from -1 it stays -1.
      case KeyEvent.VK_UP:
        mediaIsOpen = true;
        focused = selected;
        if (focused > 0)  focused--;
        setScrollFocusedVisibleTop();
        if (!modePaged) {
        firstPaint = true;
    	this.initGraphics();
    	mediaWasOpen=true;
      };
        this.requestMainFocus();
        this.notifyRepaintListener();
        break;
      case KeyEvent.VK_HOME:
      if(selected!=0) this.selectOption(0);
        break;
      case KeyEvent.VK_END:
      if(selected!=nbEntryTotal-1) this.selectOption(nbEntryTotal-1);
        break;
    }
    this.notifyRepaintListener();
  }
  }


  public void keyReleased(KeyEvent keyEvent) {}

  public void copyClipboard() {}

  public void cutClipboard() {}

  public void pasteClipboard(String who, double value, String tag, Object text) {}

  public void onEvent(int type) {
    if (blackout) return;
    // 3002: reset, 3003: undo
    if(type==3002){ this.resetValue();return;}
      // Undo selects undoVal, and selectOption then stores the current index as undoVal, so a
      // second undo switches back.
      if(type==3003)
      {  this.selectOption(this.undoVal); return;}
  };

  /**
   * Closes the panel and, with hideNoFocus, switches to text mode. After a drag preview it
   * repaints itself instead of notifying listeners.
   */
  public boolean lostCursor() {
        if (blackout) return false;
    isFocus = false;
    if(hideNoFocus ) shownAsText = true;
    mediaIsOpen = false;
    this.releaseMainFocus();
    if(lostCursorInDnD){
        lostCursorInDnD=false;
        repaint();
        return true;
        };
    this.notifyRepaintListener();
    return true;
  }

  /**
   * Refuses the cursor while hidden or disabled; only an enabled control shows the focus
   * highlight.
   */
  public boolean gainedCursor() {
      
      if (blackout) return false;
      if(!disabled){
	      isFocus=true;
          this.notifyRepaintListener();
      }
      if (disabled) return false;
      return true;
  }

  /**
   * Not resizable only when both axes size themselves.
   */
  public boolean isResizable() {
    if (autoSizeX && autoSizeY) return false;
    return true;
  }
  /**
   * Only axes that do not size themselves take the new size. Any real change closes the panel and
   * rebuilds every option for the new space.
   */
  public void resize(int width, int height) {

    int oldWidth =  this.myWidth;
    int oldHeight =  this.myHeight;
    if(!autoSizeX) this.myWidth = width;
    if(!autoSizeY)  this.myHeight = height;
    if(oldWidth!=this.myWidth || oldHeight!=this.myHeight)
	{firstPaint=true;
	mediaIsOpen=false;
        mediaWasOpen=true;
	  this.initOptions();
          this.notifyRepaintListener();
	}
  }


  /** repaintListener */
  public void repaintAsked(fenveNex.jdk.RepaintEvent repaintEvent) {
    this.modified=true;
  }

  public void repaintMe(MediaObjectInterface mediaObjectInterface) {
  }

  public String getText() {

    // Full mode writes three quoted groups, each item of the first two taken from getVal and
    // getType on the option objects, then the references, then the value (the question when
    // nothing is chosen). The whole text goes through toSpecialHtmlChars.
    if(this.getFullText) {
      StringBuffer buffer=new StringBuffer();
      buffer.append("{\'");
      for(int i=0;i<option.size();i++) buffer.append((i==0?"":"\',\'")+((fenveNex.media.MediaChoiceMediaOption)option.elementAt(i)).getVal());
      buffer.append("\'},{\'");
      for(int i=0;i<option.size();i++) buffer.append((i==0?"":"\',\'")+((fenveNex.media.MediaChoiceMediaOption)option.elementAt(i)).getType());
      buffer.append("\'},{\'");
      for(int i=0;i<option_ref.size();i++) buffer.append((i==0?"":"\',\'")+option_ref.elementAt(i));
      buffer.append("\'},");
      // "nochoice" is replaced by the question text so the saved state keeps the prompt.
      String s=this.getValue();if(s!=null&&s.equals("nochoice")) s=question;
      buffer.append("{"+s+"}");
      return "<object  name="+this.getMediaFamily()+" "+this.getParameterTableToMediaString()+
      " >"+fenveNex.messed.HtmlTokenizer.toSpecialHtmlChars(buffer.toString())+"</object>";
    };
    // Short form: only the value, with the current size.
    return "<object  name="+this.getMediaFamily()+" "+this.getParameterTableToMediaString()+
    " width="+myWidth+" height="+myHeight+
    ">"+this.getValue()+"</object>";
  };



  /**
   * Reports the current size and selected index.
   */
  public String toString() {
    StringBuffer sB=new StringBuffer();
    sB.append("fenveNex.media.MediaChoiceMedia["+myWidth+"x"+myHeight);
    sB.append(", selected="+selected+"]");
    sB.append("]");
    return sB.toString();
  };

  public void setModified(boolean plop) {
    this.modified = plop;
  }

  public boolean isModified() {
    return this.modified;
  }

  public boolean isEditable() {
    return true;
  }

	/** Returns the msg_choose_one message if nothing is selected and
	 noEmptyFeedback is not set */
	public String getAnswerFeedback() {
        if (blackout) return null;
		String ret=null;
		// Only the missing choice produces feedback, and a missing msg_choose_one parameter still
		// gives null.
		if (getAnswer().equals("nochoice") && ! this.noEmptyFeedback) {
			ret = getParameter("msg_choose_one");
			if(ret!=null) ret = ret.trim();
		}
		return ret;
	}

	/** Returns the value of the choice */
    public String getAnswer() {
        return this.getValue();
    }

    /** selects the option whose reference matches answer
    @param answer the option reference, possibly without its trailing _ or its |type / =recall suffix
    */
    public void setAnswer(String answer)
    {
		// Matching order: exact reference, reference with "_", a reference starting with answer
		// plus "|" or "=", then the same checks on lowercased references. No match leaves index
		// -1, which clears the selection.
		int index=this.option_ref.indexOf(answer);
		if(index==-1) index = this.option_ref.indexOf(answer+"_");
		// starting with answer and followed by a pipe or an equal sign?
		if(index==-1){
		   // When several references start with the prefix, the last one in the list wins.
		   for (Enumeration e = option_ref.elements(); e.hasMoreElements();)
		   {
		     String o=(String)e.nextElement();
		     if(o.startsWith(answer+"|") ) {index=this.option_ref.indexOf(o);
		     } else  if( o.startsWith(answer+"=") ) {index=this.option_ref.indexOf(o);
        	}
	   }};
	  // last fallback is by downcasing all entries in option_ref and seeing 
	  // if one equals the value
	  if(index==-1){
	    // Only the references are lowercased, so a mixed-case answer cannot match here.
	    for(int i=0;i<this.option_ref.size();i++) {
	    	String o= ((String)option_ref.elementAt(i)).toLowerCase();
		  if(
		    o.equals(answer ) ||
		    o.equals(answer+"_") ||
		    o.startsWith(answer+"|") 
		    
		    ) {index=i;
		     } 
		    else if( o.startsWith(answer+"=") ) {index=i;} ; 
        	}
	  };
       
	// Keeps this selection if initOptions runs again later.
	this.dont_init_selected=true;
	// Scripts run only when do_action is on_set_answer; otherwise the selection changes silently.
	if ( this.getParameter( "do_action") != null 
     && this.getParameter( "do_action").equals("on_set_answer") ) {
		this.selectOption(index);
	} else {
	    selectOptionNoAction(index);
	}
	// Stores the full matched reference, which hasContentChanged compares against getAnswer.
	if(index!=-1){
		 lastSetAnswerValue = ((String)option_ref.elementAt(index)); 
	}
    this.notifyRepaintListener();
    };

    /**
     * Read-and-clear: only the first call after a selection change returns true.
     */
    public boolean isContentModified(){
		if(valueModified)	{  valueModified=false;return true;  }
		else return false;
    }

  /**
   * With nothing selected, the result is "nochoice".
   */
  protected String getValue() {
      return this.getValue(true);
    }
    

  /**
   * Strips the chosen reference to its value: before the first '=', otherwise before the first
   * '|', otherwise without a trailing "_". "red=r|t" gives "red", "blue|color_" gives "blue", and
   * "x_" gives "x". With nothing chosen, or an index past the list, the result is "nochoice" or ""
   * depending on the flag.
   */
  protected String getValue(boolean setNoChoiceValue){

 // returns the value of the selection, or nochoice / "" if nothing is selected
    try {
      if (selected >= 0) {
	String ret=(String) option_ref.elementAt(this.selected);
	int index=ret.indexOf('=');
	if(index!=-1) return ret.substring(0,index);
	index=ret.indexOf('|');
	if(index!=-1) return ret.substring(0,index);
	if(ret.endsWith("_")) ret=ret.substring(0,ret.length()-1);
        return ret;
      }
    }
    catch (Exception e) {if(setNoChoiceValue) return "nochoice";else return "";}
    if(setNoChoiceValue) return "nochoice";
    else return "";
  }
  /** The type of the selected entry or nochoice */
  protected String getType() {
    // Type of the current selection; "nochoice" when selected is -1.
    return getType(selected);
  }
  /** The type of the entry at the given index */
  protected String getType(int option) {
    // the part after | if any, otherwise the part before =, otherwise the reference itself
    String ret="nochoice";
    // Drops a trailing "_", then takes the part after '|', otherwise the part before '='.
    // "blue|color_" gives "color", "red=r" gives "red" and "x" gives "x". An index past the list
    // leaves "nochoice".
    try {
    	if (option >= 0){
    	ret=(String) option_ref.elementAt(option);
      	if(ret.endsWith("_")) ret=ret.substring(0,ret.length()-1);
    	int index=ret.indexOf('|');
	   if(index!=-1) ret=ret.substring(index+1);
	   else { 
		   index=ret.indexOf('=');
		   if(index!=-1) ret=ret.substring(0,index);
		   }
   	}
    }
    catch (Exception e) { }
    return ret;
  }

    /** Returns current option's passed optional argument */
    protected String getCurRecall()
    {
	String ret="";
	try {
	    if (selected >= 0)   {
		String ret2=(String) option_ref.elementAt(selected);
		// A trailing _ is dropped first. Then the part before '|' is kept, and the recall text is
		// whatever follows '='. For "x=r|t_" the result is "r". With no '=', the result is "".
		if(ret2.endsWith("_")) ret2=ret2.substring(0,ret2.length()-1);
		int index2=ret2.indexOf('|');
		if(index2!=-1) ret2=ret2.substring(0,index2);
		
		index2=ret2.indexOf('=');
		if(index2!=-1)	ret=ret2.substring(index2+1);
	    }
	} catch (Exception e) { }
	return ret;
    }


  /**
   * Text of the selected option object through String.valueOf, or "" when nothing is selected.
   */
  protected String getOption() {
	  try {
    	if (selected >= 0){
      	return String.valueOf(option.elementAt(selected));
		}
    }
    catch (Exception e) {};
	return "";
  }

  /** reset to initial value */
  protected void resetValue() {
    // Acts only when something is chosen and its value differs from defaultSelected. A default
    // that matches no reference (for example the chooseOne text) resolves to -1 and clears the
    // selection.
    String previousValue = this.getValue(false);
      if (  previousValue != null && ! previousValue.equals("") &&
          ! this.defaultSelected.equals( previousValue ) ){
		 int index = this.option_ref.indexOf( this.defaultSelected );
		 if ( index == -1 ) {
  			index = this.option_ref.indexOf( this.defaultSelected +"_" );
		}
    this.selectOption( index );
  }
  }
  private void selectOptionNoAction( int iSel)
  {
      this.selectOption(iSel, false);
  }

  private void selectOption( int iSel) 
  {
      selectOption( iSel, true);
  }

  /**
   * Choosing the current index does nothing: undoVal is kept and no scripts run.
   */
  private void selectOption( int iSel, boolean callItemStateChanged) 
  {if ( iSel == selected ) return;
    this.undoVal=selected;
    selected = iSel;
    this.valueModified = true;
    // The silent path still records undoVal and valueModified.
    if ( ! callItemStateChanged) return;
    itemStateChanged();
  }


  /** runs the actions bound to the new selection.
   undoVal holds the previous selection */
  public void itemStateChanged() {

    // Scripts run in a fixed order: strike, action_ for the new type, undoaction_ for the old
    // type, warning handling, action_value, action, action_now, actionAddValue, and finally
    // clearing the cartoon message.
    if (this.autoStrike)
      this.unstrikeOldStrickNewOne();
    //Action for the option
    String ret = this.getParameter( "action_" + this.getType() );
    if ( ret != null && ret.length() != 0 ) {
      String option = this.getCurRecall();
      if ( option != null && option.length() != 0 ) {
        // The recall text is added as one more argument by replacing the script's last character:
        // "doIt('a')" with recall "r" becomes "doIt('a','r')".
        ret = ret.substring( 0, ret.length() - 1);
        ret += ",'" + option + "')";
      }
      Parser.eval( myPage, myMagic, myName, ret );
	}
    //Undo action performed. Used to reverse effects of the action for the option
    if(this.selected!=this.undoVal) {
      String undoRet =
          this.getParameter( "undoaction_" + this.getType( this.undoVal ) );
	if ( undoRet != null && undoRet.length() != 0 ) {
        // selected is swapped briefly so getCurRecall reads the previous entry, then restored.
        int newSelected = this.selected;
        this.selected = this.undoVal;
        String option = this.getCurRecall();
        this.selected = newSelected;
        if ( option != null && option.length() != 0 ) {
          undoRet = undoRet.substring( 0, undoRet.length() - 1);
          undoRet += ",'" + option + "')";
      }
      Parser.eval( myPage, myMagic, myName, undoRet );
	};
    }
    String myValue = this.getValue();
    // A new value without its own warning clears the earlier warning once.
    if (this.warningDisplayed &&
          this.getParameter("warning_" + myValue) == null &&
          this.getParameter("clear_warning") != null) {

      Parser.eval(myPage, myMagic, myName,
                  this.getParameter("clear_warning"));
      warningDisplayed = false;
    }
    // The default value never triggers its warning.
    if (this.getParameter("warning_" + myValue) != null &&
          !myValue.equals(defaultSelected)
        ) {
      Parser.eval(myPage, myMagic, myName,
                  this.getParameter("warning_" + myValue));
      warningDisplayed = true;
    };
    // Called with the new value, even when it is "nochoice".
    if(actionValue!=null && actionValue.length()!=0)
      {
        Parser.eval(myPage, myMagic, myName, actionValue +
                    "('"+ myValue +"')");
      };
    // Not run for the default value. Calling the strike again is harmless, because oldStrike
    // already equals selected.
    if(action!=null && action.length()!=0 && !myValue.equals(defaultSelected) &&
       !this.getValue().equals(""))
      {if(this.autoStrike)
        this.unstrikeOldStrickNewOne();

        Parser.eval(myPage, myMagic, myName, action);
      };
    // A value starting with "action_now" names a parameter whose text is evaluated.
    if (myValue.startsWith("action_now")&&
          this.getParameter(myValue) != null &&
	      this.getParameter(myValue).length() != 0) {


	if (this.autoStrike)
	    unstrikeOldStrickNewOne();

        Parser.eval(myPage, myMagic, myName,
        this.getParameter(myValue));
	};
   // The value is appended to the parameter text as it stands, so "f('x'" becomes "f('x','v')".
   if(this.getParameter("actionAddValue")!=null)
      Parser.eval(myPage, myMagic, myName,
          this.getParameter("actionAddValue")+",'"+myValue+"')");
    // Clears the message that an earlier cancelled submit left on the cartoon display.
    if (needsClearMessage) {
      needsClearMessage = false;
      fenveNex.Pack.sendMessage(this.myPage, this.myMagic, this.myName,
                           this.myPage, this.getParameter("magic"), "cartoon",
                           "resetDisplay", "");
    };

  }



  /**
   * Handles host, timer, group and form messages; every message is ignored while hidden.
   */
  public void rcptMessage(String who, String tag, String fromName,
                          String messageName, Object mainArg, java.util.Vector otherArgs
                          ) {
    if (blackout) return;
    // The host reports that the control is no longer in front, so the panel closes.
    if(messageName.equals("endPutFront")&& mainArg.equals("off")){
      this.mediaIsOpen=false;
      this.releaseMainFocus();
      this.notifyRepaintListener();
      return;
    };
    if(messageName.equals("shownAsText")|| messageName.equals("displayAsReadOnly")){
      this.shownAsText=true;
      this.notifyRepaintListener();
      return;
    };
    if(messageName.equals("shownAsChoice")|| messageName.equals("displayAsReadWrite") )
{
      this.shownAsText=false;
      this.notifyRepaintListener();
      return;
    };

    // moveScroll tick: switches to the fast delay and replays the stored press, which moves the
    // stepper again and schedules the next tick until release stops it.
    if (messageName.equals("moveScroll")) {
      this.time = NEXT_REPEAT_MOUSE;

      mousePressed(this.mousePressedEvent);
      if (myApplet instanceof RepaintListener) ((fenveNex.jdk.RepaintListener) myApplet).repaintMe(this);
      return;
    };

    // Scroll ticks continue only while the pointer stays in the zone; each tick clicks once and
    // schedules the next at the fast delay.
    if (messageName.equals("goUp") && this.mouseOnUp) {
      if (vScroll.canGoUp()) {
        vScroll.doClickUp();
        setTimer( "goUp", NEXT_REPEAT_MOUSE);
      }

      return;

    };
    if (messageName.equals("goDown") && this.mouseOnDown) {
      if (vScroll.canGoDown()) {
        vScroll.doClickDown();
        setTimer( "goDown", NEXT_REPEAT_MOUSE );
      }
      return;
    };

    // mainArg holds, in order, selected, value, type, option and extraArgs; the options are
    // rebuilt from them.
    if(messageName.equals("updateValues") ||
      messageName.equals("updateValuesNow"))
    {       
      	this.firstPaint=true;
       this.setParameter("selected",((java.util.Vector)mainArg).elementAt(0).toString());
       this.setParameter("value",((java.util.Vector)mainArg).elementAt(1).toString());
       this.setParameter("type",((java.util.Vector)mainArg).elementAt(2).toString());
       this.setParameter("option",((java.util.Vector)mainArg).elementAt(3).toString());
       this.setParameter("extraArgs",((java.util.Vector)mainArg).elementAt(4).toString());
       this.initOptions();
       this.notifyRepaintListener();
      return;
    };
    // Resets to the default and acknowledges on the same channel.
    if (messageName.equals("resetZ" + this.form + "_rqst")) {// reset value requested
        this.resetValue();
      fenveNex.Pack.sendMessage(myPage, myMagic, myName, who, tag,
          fromName, "resetZ" + this.form + "_ack", null );
        return;
    }
    // Submit request: an empty value with msg_empty set cancels once and shows the message.
    // Otherwise it acknowledges with the name (value_name if set) and the value, plus name_value
    // and the option text when return_value is "true".
    if (messageName.equals("submitURL" + this.form + "_rqst")) {
	 String emptyMsg = this.getParameter("msg_empty");
	 boolean hasEmptyMsg = false;
	 boolean emptyValue = false;
	 if ( emptyMsg != null && emptyMsg.trim().length() > 0 ) {
		 hasEmptyMsg = true;
	 }
	 // nothing chosen gives an empty value; a hidden choice never blocks its form
	 if (!blackout && this.getValue(false).trim().length() == 0) {
		 emptyValue = true;
	 }
      // Nothing chosen: the first submit sends _cancel and sets needsClearMessage, and a second
      // submit passes and sends the empty value.
      if( !needsClearMessage && hasEmptyMsg && emptyValue ){
        fenveNex.Pack.sendMessage(this.myPage, this.myMagic, this.myName,
            who,
            tag, fromName, "submitURL" + this.form + "_cancel", null);
        fenveNex.Pack.sendMessage(this.myPage, this.myMagic, this.myName,
            this.myPage,
            this.myMagic, "cartoon",
                             "resetDisplay", emptyMsg);
        needsClearMessage=true;
        return;
      };
      String[] messageList;
      if(this.getParameter("return_value")!=null && this.getParameter("return_value").equals("true")){
        messageList = new String[] {
          this.getParameter("value_name") == null? myName:this.getParameter("value_name"), this.getValue(false),
          (this.getParameter("value_name") == null? myName:this.getParameter("value_name"))+
  "_value", this.getOption()};

      } else {
        messageList = new String[] {
          this.getParameter("value_name") == null? myName:this.getParameter("value_name"), this.getValue(false)};
      };
       fenveNex.Pack.sendMessage(myPage, myMagic, myName, who, tag, fromName,
           "submitURL" + this.form + "_ack", messageList);
      return;
    }

    // sleep and wakeUp do not return, so the following checks also run and do not match.
    if (messageName.equals( "sleep")){
      this.sleep();
      this.repaint();
      this.notifyRepaintListener();
    }
    if (messageName.equals( "wakeUp")){
      this.wakeUp();
       this.notifyRepaintListener();
      this.repaint();
    }
    if (messageName.equals( "setValue")){
      String value = (String)((Vector)mainArg).elementAt(0);
    // Compared with the stripped value, so a request equal to the current value does nothing.
    if (value.equals(this.getValue())) return;
    int valueInt = -1;
    // Only an exact full reference selects here, with no stripping or prefix matching.
    for (int i = 0; i < this.option_ref.size(); i++) {

    if (value.equals((String) this.option_ref.elementAt(i))) {
     valueInt = i;
       break;
     };
   }
   if (valueInt >-1) {
    this.selectOption(valueInt);
    this.notifyRepaintListener();
    return;
   }
  else {
  // "-1" clears the selection through setAnswer, unless some reference matches "nochoice".
  if (value.equals("-1")){
    this.setAnswer("nochoice");
    this.notifyRepaintListener();
  };
  };
  } ;
    // Forwards numeric events, such as 3002 reset and 3003 undo, to onEvent.
    if (messageName.equals( "sendEvent") && mainArg instanceof Integer )
      this.onEvent( ((Integer)mainArg).intValue() );
  }

  public boolean isBusy() { return false;}

  /**
   * Disables input and switches to the greyed palette and grey highlight.
   */
  public void sleep() {
    this.disabled = true;
      lightGray = Color.white;
      gray = new Color(216, 216, 216);
      darkGray = new Color(184, 184, 184);
      black = Color.gray;
	textSelectColor= Color.gray;

    this.notifyRepaintListener();
  };
  /**
   * Enables input and restores the normal palette and blue highlight.
   */
  public void wakeUp() {
    this.disabled = false;
      white = Color.white;
      lightGray = new Color(216, 216, 216);
      gray = new Color(184, 184, 184);
      darkGray = Color.gray;
      black = Color.black;
	textSelectColor= Color.blue;
    this.notifyRepaintListener();
  };

  public void mouseMovedNoFocus(MouseEvent event) {}

    public boolean requestTAB() {
	return false;
    }

      // MediaGroupMember duties
      public void memberChanged(fenveNex.media.MediaGroupMember mediaGroupMember,
			    Object who) {
     	  // "debit" drops the paramOffset indent and "credit" adds it. Any other who is a vector
     	  // whose first item is a state and whose second item is a flag.
     	  if (who.equals("debit")) {
              marginXLeft=marginXOrigin;
              this.notifyRepaintListener();
              if (myApplet instanceof RepaintListener) ((fenveNex.jdk.RepaintListener) myApplet).repaintMe(this);
              return;
        };

         if (who.equals( "credit")) {
             marginXLeft=marginXOrigin+paramOffset;
             this.notifyRepaintListener();
              if (myApplet instanceof RepaintListener) ((fenveNex.jdk.RepaintListener) myApplet).repaintMe(this);
              return;
        };


        // Only members created with info "hide" are shown or hidden by the group.
        if(!myInfo.equals("hide")) return;

        if(((String)((Vector)who).elementAt(0)).endsWith("hide")) return;
        // "false" or "no" hides the control, and "true" or "yes" shows it. Each branch acts only
        // on a real change and then asks a RepaintListener host to repaint.
        if (((String)((Vector)who).elementAt(1)).equals("false") ||
            ((String)((Vector)who).elementAt(0)).equals("no") )
	    {
	    if (!blackout) {
      		blackout = true;
      		if (sleepBlackout) sleep();

      		modified = true;
	        // for container
      		if (myApplet instanceof RepaintListener)  ((fenveNex.jdk.RepaintListener) myApplet).repaintMe(this);
      		};
	    }
	else if (((String)((Vector)who).elementAt(1)).equals("true") ||
             ((String)((Vector)who).elementAt(0)).equals("yes")) {
         if (blackout) {
      		blackout = false;
      		if (sleepBlackout) wakeUp();
      		modified = true;
	  // for container
      		if (myApplet instanceof RepaintListener)  ((fenveNex.jdk.RepaintListener) myApplet).repaintMe(this);
    		};
	};
  };

  /**
   * Asks the host to bring this control to the front while its panel is open; with treatMainFocus
   * it also reports the focus change synchronously.
   */
  private void requestMainFocus(){
    fenveNex.Pack.sendMessage(this.myPage, this.myMagic, this.myName,
				 this.myPage,this.myMagic, myApplet.myName, "putFront", "on");
    if(treatMainFocus) fenveNex.Pack.sendMessageNow(this.myPage, this.myMagic, this.myName,
				 this.myPage,this.myMagic, myApplet.myName, "objectGainedMainFocus",this);
  };
    private void releaseMainFocus(){
    fenveNex.Pack.sendMessage(this.myPage, this.myMagic, this.myName,
				 this.myPage,this.myMagic, myApplet.myName, "putFront", "off");
      if(treatMainFocus)fenveNex.Pack.sendMessageNow(this.myPage, this.myMagic, this.myName,
                                       this.myPage, this.myMagic,
                                       myApplet.myName, "objectLostMainFocus",
                                       this);
  };

  /**
   * Clears the struck entry and leaves the group.
   */
  public void destroy(){
    if(this.autoStrike && oldStrike>=0)this.unstrikeEntry(oldStrike);
    if(this.group!=null) this.group.removeElement(this);
  };

  /** For alignment in line. The choice menu preferably should appear at
  the left edge in line */
  public Point getAnchor(){
    // An x of Integer.MAX_VALUE together with the row baseline.
    return new Point(Integer.MAX_VALUE,getAscent());

  };

  public boolean isDrop(MouseEvent event){

    return false;
  };

  public void setDrop(String dragType, String dragText, boolean dragInProgress){

  };

  public void drawDragSelection(Graphics gWindow, int x, int y, boolean active, java.awt.Component who){

  };

  /**
   * The control is a drop target when drag and drop is on and the clipboard type equals DnDType.
   * The dragged text, trimmed and lowercased, is matched like setAnswer's last fallback, and the
   * first match wins. Without a match, notDnDEntry (if set) makes it a target with dndSelected -3.
   */
  public boolean isDragTarget(){

    
   // During a preview it stays a target without matching again.
   if(showDnD) return true;
   String clipboardType = Pack.getDnDClipboardType();
   if(useDragNDrop && clipboardType != null &&
	 clipboardType.equals(DnDType)) {
    String dragText = Pack.getDnDClipboardText().trim();
    dragText=dragText.toLowerCase();
    dndSelected=-1;
    for(int i=0;i<this.option_ref.size();i++) {
      String o=((String)option_ref.elementAt(i)).toLowerCase();
      if(
        o.equals(dragText ) ||
        o.equals(dragText+"_") ||
        o.startsWith(dragText+"|")  ||
      o.startsWith(dragText+"=") ) {dndSelected=i;
      return true;};
      };
      if(dndSelected==-1 && notDnDEntry!=null){dndSelected=-3; return true;};// -3 shows the notDnDEntry text
    return false;
    };
    return false;
  };

  /**
   * Starting a drag closes the panel through lostCursor and shows the preview. Ending it hides the
   * preview, and lostCursorInDnD makes the next lostCursor repaint directly.
   */
  public void setDrag(String dragType, String dragText, boolean isDrag){

   if(isDrag && !showDnD) {
     lostCursorInDnD=true;
     this.lostCursor();
     showDnD=true;
     this.notifyRepaintListener();

    }
   if(!isDrag && showDnD) {

     showDnD=false;
    lostCursorInDnD=true;
    this.notifyRepaintListener();


    }

  };

  public void mouseDragMove(MouseEvent event) {
  };

  public void mouseDragDrop(MouseEvent event){
    lostCursorInDnD=false;
    showDnD=false;
    // A drop on a matched row selects its full reference through setAnswer; -3 selects nothing.
    if(dndSelected>=0) {setAnswer((String)option_ref.elementAt(dndSelected));dndSelected=-1;};
    this.notifyRepaintListener();
  };

    /**
     * Asks the timer object on the "module" page to send timerName back after the given delay; it
     * arrives in rcptMessage as a message of that name.
     */
    private void setTimer( String timerName, String time){
        Vector args = new Vector(2);
        args.addElement( timerName);
        args.addElement( time);
        fenveNex.Pack.sendMessage( this.myPage, this.myMagic, this.myName,
                             Page_Timer, this.myMagic, Name_Timer,
                             "setTimer", args);
    }
    public void stopTimer( String timerName){
        fenveNex.Pack.sendMessage(this.myPage, this.myMagic, this.myName,
            Page_Timer, this.myMagic, Name_Timer,
                             "stopTimer",  timerName);
    }



  /**
   * Unstrikes the previous entry and strikes the new one, only when the selection really changed.
   */
  private void unstrikeOldStrickNewOne(){
    if(oldStrike>=0 && oldStrike!=selected)
      this.unstrikeEntry(oldStrike);
    if(selected>=0 && oldStrike!=selected)
      {
	    oldStrike=selected;
	    strikeEntry(selected);
	  };
  };

  /**
   * Strips a trailing "_", then cuts at '|', then at '=', so "a|t=x_" gives "a". The result is
   * passed as a quoted argument to the unstrikeEntry script.
   */
  private void unstrikeEntry(int eStrike) {
      String value= (String) option_ref.elementAt(eStrike);
      if(value.endsWith("_")) value=value.substring(0,value.length()-1);
      int index=value.indexOf( '|');
      if(index!=-1 ){
          value=value.substring(0,index);
      };
      index=value.indexOf( '=');
      if(index!=-1 ){
          value=value.substring(0,index);
      };

    Parser.eval(myPage, myMagic, myName,
                this.getParameter("unstrikeEntry") + "('"+value+"')");
  }
  /**
   * Same stripping as unstrikeEntry, passed to the strikeEntry script.
   */
  private void strikeEntry(int eStrike) {
      String value= (String) option_ref.elementAt(eStrike);
      if(value.endsWith("_")) value=value.substring(0,value.length()-1);
      int index=value.indexOf( '|');
      if(index!=-1 ){
          value=value.substring(0,index);
      };
      index=value.indexOf( '=');
      if(index!=-1 ){
          value=value.substring(0,index);
      };
    Parser.eval(myPage, myMagic, myName,
                this.getParameter("strikeEntry") + "('"+value+"')");
  }


    public void cursorEnterRight() {
    }

    public void cursorEnterLeft() {
    }

    public boolean moveCursorRight() {
      return false;
    }

    public boolean moveCursorLeft() {
      return false;
    }

    public boolean moveCursorDown() {
      return false;
    }

    public boolean moveCursorUp() {
      return false;
    }

    /**
     * With validateOnTab, Tab commits the highlighted row and closes the panel. It returns false
     * either way.
     */
    public boolean moveNextTab() {
      if ( this.validateOnTab ) {
          this.mediaIsOpen = false;
    this.selectOption(focused);
    this.releaseMainFocus();
    this.notifyRepaintListener();
  };
      return false;
    }

    public boolean moveBackTab() {
      if ( this.validateOnTab ) {
          this.mediaIsOpen = false;
    this.selectOption(focused);
    this.releaseMainFocus();
    this.notifyRepaintListener();
  }
      return false;
    }

  /* Tells whether the user changed the choice; the comparison used
    depends on the feature0188 fixes */
    public boolean hasContentChanged( ) {
        // When Pack.removeFix reports true for feature0188bf, the answer is always false.
        boolean override = Pack.removeFix( "feature0188bf")? true:false;
        if(override)  return false;
        // The feature0188 and feature0188b checks choose which comparison follows.
        boolean forFeatureRequestNew = Pack.removeFix("feature0188")||Pack.removeFix("feature0188b");

        /* compare to default selected  */
        if ( ! forFeatureRequestNew ) {
            // Compares the selected index with the default index set in initOptions.
            if ( this.selected == this.defaultSelectedInt ) return false;
            else return true;
        } else {
            // Compares the stripped answer with the last full reference from setAnswer, and a
            // missing choice never counts as a change.
            if ( ! this.getAnswer().equals( "nochoice" )
                && ! this.lastSetAnswerValue.equals(this.getAnswer())) return true;
            return false;
        }

    }

}
