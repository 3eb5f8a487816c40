package fenveNex.media;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.net.ShowDocument;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

/**
 * MediaClickHere displays a "Click Here"-button.
 * The arrow is moving from left to right, indicating where the click is.
 * Note that this button can not be directly clicked.
 */

public class MediaClickHere extends PanelApplet implements
  MediaObjectInterface, Messages {

  public static final String PAGE_TIMER = "module";
  public static final String NAME_TIMER = "timer";

  protected int myHeight;
  protected int myWidth;
  protected int myAscent;
  protected int myDescent;
  protected PanelApplet myApplet ;
  protected int DEFAULT_HEIGHT = 20;
  protected int DEFAULT_WIDTH = 30;
  protected boolean modified = false;
  protected boolean initDone = false;
  protected String myMsg;
  protected int myMsgWidth;
  protected boolean drawStart = false;
  protected Color bgColor = Color.white;
  protected Color frameColor = Color.white;
  protected Color penColor = Color.black;

  protected String cacheDoc;

  int baseline;
  String emptyStr = "";
  boolean enabled = true;
  double number;
  
  protected String myFontFace;
  protected int myFontSize;
  protected Font fnt;
  protected FontMetrics fntM;
  
  protected int arrowNb = 5;
  protected String myArrow = ">";
  protected int widthArrow;
  protected int posArrow;
  protected String speedArrow = "200";

  protected int deltaX;
  protected int deltaY;
  protected boolean needsClean = false;
  
  /**
   * Initializes a MediaClickHere object.<br><br>
   * <b>Default behavior.</b> The button is 20 pixels height and 30 pixels width. The
   * frame and background are white, and click label is black.
   * The label size is set to 12 pt.
   * The arrow moving from left to right is a "\>", doing a movement every 200 ms.
   * The message "Click Here" is default.<br>
   * 
   * <b>Tuning.</b>
   * The parameters "height" and "width" set, respectively, the 
   * height and width of the button. The width and height are enlarged
   * later if the label does not fit.
   * The parameters "ascent" and "descent" set the ascent and descent.
   * The parameter "framecolor" tunes the color of the button's frame. The
   * parameter "bgcolor" tunes the color of the button's background. The parameter
   * "pencolor" tunes the color of the label.
   * The "message" parameter is the indicative message on the "Click Here" button.
   * The parameter "myArrow" defines the successive position of the arrow 
   * (default ">"). The parameter "arrowNb" (default = 5) defines the amount
   * of positions. The parameter "speedArrow" (default = 200) defines the 
   * amount time in ms for one position.
   * The parameter "fface" and the parameter "fsize" tune the
   * label's font.
   * 
   * @see fenveNex.tools.Parameters
   * @see fenveNex.tools.Parameters#getParameter(PanelApplet, String, Color)
   * @see fenveNex.tools.Parameters#getParameter(PanelApplet, String, int)
   * @see fenveNex.tools.Parameters#getParameter(PanelApplet, String, String)
   *
   */
  
  public void initData(final Hashtable hTable, final PanelApplet applet) {
    // Kept for paint, which draws through drawAt with this applet as the component.
    myApplet = applet;

    // Name
    if (myName == null)
      setName((String)hTable.get("name"));
      
    // Access Data
    myMagic = getParameter("magic");
    myPage = getParameter("page");
    myCache = getParameter("cache");
    // Registers this object under page, magic and name so messages from the timer can reach
    // rcptMessage.
    Pack.setObject(myPage, myMagic, myName, myCache, this);
    
    // Listens to its own repaints, so notifyRepaintListener calls come back to repaintAsked and
    // mark the object modified.
    this.addRepaintListener(this);
   
    // Size
    myHeight = Parameters.getParameter(this, "height", DEFAULT_HEIGHT);
    myWidth = Parameters.getParameter(this, "width", DEFAULT_WIDTH);

    // Frame size from parameters
    if (getParameter("ascent") != null)
      myAscent = Integer.parseInt(getParameter("ascent"));

    // A descent is taken from parameters only when a positive ascent was given; with ascent alone
    // the descent fills the rest of the height, and with no ascent the height is split in halves,
    // so an odd height such as 21 gives 10 and 10.
    if (myAscent > 0 && getParameter("descent") != null)
      myDescent = Integer.parseInt(getParameter("descent"));
    else if (myAscent > 0)
      myDescent = myHeight - myAscent;
    else {
      myAscent = myHeight / 2;
      myDescent = myHeight / 2;
    }
    
    // What message?
    myMsg = Parameters.getParameter(this, "message", "Click Here");
    
    // Colors
    frameColor = Parameters.getParameter(this, "framecolor", frameColor);
    bgColor = Parameters.getParameter(this, "bgcolor", bgColor);
    penColor = Parameters.getParameter(this, "pencolor", penColor);
    
    // Font face & size
    myFontFace = Parameters.getParameter(this, "fface", "SansSerif");
    myFontSize = Parameters.getParameter(this, "fsize", 12);
    // The font is built here but its metrics are only known once a Graphics exists, in validate.
    fnt = new Font( myFontFace, Font.PLAIN, myFontSize );
    
    // Arrow Info
    arrowNb = Parameters.getParameter(this, "arrowNb", arrowNb);
    myArrow = Parameters.getParameter(this, "myArrow", myArrow);
    // Kept as a string because it is sent unchanged to the timer as the repeat period in
    // milliseconds.
    speedArrow =Parameters.getParameter(this, "speedArrow", speedArrow);
  }

  /**
   * Validates the MediaClickHere object:<br>
   */
  
  public void validate( final Graphics g ) {
    // Set font & get metrics
    if (!initDone) {
      g.setFont(fnt);
      fntM = g.getFontMetrics();
      
      // Validate frame size, based on font
      myMsgWidth = fntM.stringWidth(myMsg); 
      widthArrow = fntM.stringWidth(myArrow);
      // The box must hold the message plus one arrow width per position; with a message 60 wide,
      // an arrow 5 wide and 5 positions, the width grows to at least 85.
      int minWidth = myMsgWidth + widthArrow * arrowNb;
      if (minWidth > myWidth)
        myWidth = minWidth;

      int minHeight = fntM.getMaxAscent() + fntM.getMaxDescent();
      if (minHeight > myHeight)
        myHeight = minHeight;
      // From here the ascent follows the font, replacing any value from the parameters.
      myAscent = fntM.getMaxAscent();
      
      // Set deltaX & deltaY
      deltaX = myWidth - myMsgWidth - widthArrow * arrowNb; 
      // Vertical offset from the component height and font size, lowered by one more pixel for any
      // size other than 12.
      deltaY = ((size().height + myFontSize) / 2) - 2 - (myFontSize == 12 ? 0 : 1);
      
      // Layout is computed once; resize clears this flag so the next draw recomputes it.
      initDone = true;
    }
  }

  /**
   * Paints MediaClickHere at position (0, 0)
   * in the panel {@link PanelApplet}.
   * 
   * @see fenveNex.panel.PanelApplet
   */
  
  public void paint(final Graphics g, final boolean selectOn, 
                    final boolean trace) {
    // The selection flag is not passed on; drawing always goes through the four-argument drawAt.
    this.drawAt(g, 0, 0, myApplet, selectOn, trace);
  }

  /**
   * Paints MediaClickHere at (x, y) position
   * in a panel {@link PanelApplet}.
   * 
   * @see  fenveNex.panel.PanelApplet
   */
  
  public void drawAt(final Graphics g, final int x, final int y, 
                     final Component comp,
                     final boolean selectOn,
                     final boolean trace) {
    this.drawAt(g, x, y, true);
  }

  /**
   * Paints MediaClickHere with Graphics g, at position (0, 0).
   */
  
  public void draw(final Graphics g, final boolean selectOn) {
    this.drawAt(g, 0, 0, selectOn);
  }

  /**
   * Paints MediaClickHere at position (x, y)
   * with the Graphics object g.<br><br>
   * <b>Default behavior.</b>
   * While the arrow is moving, the button is drawn; otherwise the
   * area is cleared once it has been drawn.
   */

  public void drawAt(final Graphics g, final int x, final int y, 
                     final boolean selectOn) {
    if( drawStart ) {
      // validate needs a Graphics for font metrics, so layout is done lazily on first paint.
      if (!initDone) validate( g );
      g.setColor( bgColor );
      g.fillRect(x, y, myWidth, myHeight);
      g.setColor( frameColor );
      g.drawRect( x, y, myWidth - 1, myHeight - 1 );

      // Message and arrow
      g.setColor( penColor );
      g.setFont( fnt );
      g.drawString( myMsg, x + deltaX, y + myAscent + deltaY );
      // posArrow equal to arrowNb is a blank step with no arrow, so the arrow cycle ends with a
      // gap before restarting at the left.
      if( posArrow != arrowNb )
        g.drawString( myArrow, x + myMsgWidth + widthArrow * posArrow + deltaX, y + myAscent + deltaY );
      // Remembers that pixels were drawn so a later paint after stopping clears them.
      needsClean = true;
    } else 
    if( needsClean ) {
      // Clear the button area
      g.setColor( bgColor );
      // After a stop the area is filled once with the background colour; needsClean stays set, so
      // every later paint refills it.
      g.fillRect( x, y, myWidth, myHeight );
    }
  }

  /**
   * Paints MediaClickHere during a selection drag
   */

  public void drawDragSelection(final Graphics g, final int x, final int y, final  boolean trace, final Component comp) {
   
  }

  public boolean isEmbeddable() {
    return enabled;
  }

  /**
   * Returns the enabled flag.
   */
  
  public boolean isEditable() {
    return enabled;
  }

  /**
   * MediaClickHere is always resizable.
   */
  
  public boolean isResizable() {
    return true;
  }

  /**
   * Returns the MediaClickHere state "modified".
   */
  
  public boolean isModified() {
    return this.modified;
  }

  public void setModified(final boolean mod) {
    modified = mod;
    if (modified)
      notifyRepaintListener();
  }

  /**
   * Gets MediaClickHere's Height.
   */
  
  public int getHeight() {
    return myHeight;
  }

  /**
   * Gets MediaClickHere's  Width.
   */
  
  public int getWidth() {
    return myWidth;
  }

  /**
   * Gets MediaClickHere's Ascent height.
   */
  
  public int getAscent() {
    return myAscent;
  }

  /**
   * Gets MediaClickHere's Descent height.
   */
  
  public int getDescent() {
    return myDescent;
  }

  /**
   * Sets MediaClickHere's height & width.  
   */
  
  public void resize(final int width, final int height) {
    myWidth = width;
    myHeight = height;
    // Forces validate to run again so the width and height are enlarged if the label no longer
    // fits.
    initDone = false;
  }

  /**
   * Get the position where the this object should be inserted
   * in the line's Component vector.
   */
  
  public Point getAnchor() {
    return new Point( 0, 0 );
  }

  /**
   * Tells that the cursor enters from the right side.<br><br>
   * <b>Default behavior.</b> The cursor position remains unchanged.
   * 
   * @see moveCursorLeft()
   * @see moveCursorUp()
   * @see moveCursorDown()
   */

  public void cursorEnterRight() {
   
  }

  /**
   * Tells that the cursor enters from the left side.
   * <b>Default behavior.</b> The cursor position remains unchanged.
   * 
   * @see moveCursorRight()
   * @see moveCursorUp()
   * @see moveCursorDown()
   */
  
  public void cursorEnterLeft() {
   
  }

  /**
   * Tells that the cursor moves from current position
   * one step to the right side.<br><br>
   * <b>Default behavior.</b>
   * Returns the enabled flag.
   * 
   * @see moveCursorLeft()
   * @see moveCursorUp()
   * @see moveCursorDown()
   */
  
  
  public boolean moveCursorRight() {
    return enabled;
  }

  /**
   * Tells that cursor moves from current position
   * one step to the left side.<br><br>
   * <b>Default behavior.</b>
   * Returns the enabled flag.
   * 
   * @see moveCursorRight()
   * @see moveCursorUp()
   * @see moveCursorDown()
   */
  
  public boolean moveCursorLeft() {
    return enabled;
  }

  /**
   * Tells that cursor moves from current position
   * one step down.<br><br>
   * <b>Default behavior.</b>
   * Returns the enabled flag.
   *
   * @see moveCursorRight()
   * @see moveCursorLeft()
   * @see moveCursorUp()
   */
  
  public boolean moveCursorDown() {
    return enabled;
  }

  /**
   * Tells that cursor moves from current position
   * one step up.<br><br>
   * <b>Default behavior.</b>
   * Returns the enabled flag.
   * 
   * @see moveCursorRight()
   * @see moveCursorLeft()
   * @see moveCursorDown()
   */
  
  public boolean moveCursorUp() {
    return enabled;
  }

  /**
   * Tells that an extern event
   * occurs in the {@link fenveNex.MediaList} (like
   * changing the level of details of an image).
   */
  
  public void onEvent(final int eventId) {
    
  }

  /**
   * Tells that MediaClickHere is losing focus and returns
   * the status of request.<br><br>
   * This means that the user has moved somewhere else in the document.
   * 
   * @see gainedCursor()
   */
  
  public boolean lostCursor() {
    return true;
  }

  /**
   * Tells that MediaClickHere is gaining focus and returns
   * the status of request.
   * 
   * @see lostCursor()
   */
  
  public boolean gainedCursor() {
    return true;
  }

  /**
   * Returns the text of the object.<br><br>
   * <b>Default behavior.</b>
   * Returns an empty string.
   */

  public String getText() {
    return emptyStr;
  }

  /**
   * Copies to the clipboard; not supported.
   */
  
  public void copyClipboard() {
    //no implementation
  }

  /**
   * Cuts to the clipboard; not supported.
   */

  public void cutClipboard() {
    //no implementation
  }

  /**
   * Pastes from the clipboard; not supported.
   */
  
  public void pasteClipboard(final String val, double d, String t, Object o) {
    //no implementation
  }

  /**
   * Gets the external feedback text.<br><br> 
   * <b>Default behavior.</b>
   * Returns an empty string.
   */
  
  public String getAnswerFeedback() {
    return emptyStr;
  }

  /**
   * Presents user answer as a whole.<br><br>
   * <b>Default behavior.</b> Returns an empty string.
   */
  
  public String getAnswer() {
    return emptyStr;
  }

  /**
   * Sets the answer; not supported.
   */
  
  public void setAnswer(final String val) {
    //no implementation
  }

  /**
   * Returns the menu tab; always an empty string.
   */
  
  public String getMenuTab() {
    return emptyStr;
  }

  /**
   * Sets the menu tab; not supported.
   */

  public void setMenuTab(final String val) {
    // no implementation
  }
  
  
  /**
   * This method will see if the content of the object is a number
   * and returns its numerical value as a double.
   *
   * @param formatted, formatting is a human to computer format...
   */
  
  public double getContentDouble (boolean formatted) {
    return number;
  }
  
  /**
   * This method will return the content of the object as text
   * It will be put on a clipboard tab, for instance.
   *
   * @param formatted, formatting is a human to computer format...
   */
  
  public String getContentText(final boolean formatted) {
    return emptyStr;
  }
  
  /**
   * This method will return the content type of the object as text.
   *
   * @param formatted, formatting is a human to computer format...
   */
  public String getContentType(final boolean formatted) {
    return emptyStr;
  }


  /**
   * This method will return the content of the object as an object
   * It will be put on a clipboard tab, for instance.
   *
   * @param formatted, formatting is a human to computer format...
   */

  public Object getContentObject(final boolean formatted) {
    return emptyStr;
  }
 
  /**
   * Marks the object as modified.
   */
  
  public void repaintAsked(final RepaintEvent event) {
    modified = true;
  }

  public void repaintMe(final MediaObjectInterface mo) {
    
  }

  /**
   * Dedicated to events handling.<br>
   * <b>Default behavior.</b>
   * None
   */
  
  public void keyTyped(final KeyEvent event) {
    //no implementation
  }

  public void keyPressed(final KeyEvent event) {
    //no implementation
  }

  public void keyReleased(final KeyEvent event) {
    //no implementation
  }

  public void mouseClicked(final MouseEvent event) {
    //no implementation
  }

  public void mousePressed(final MouseEvent event) {
    //no implementation
  }

  public void mouseReleased(final MouseEvent event) {
    //no implementation    
  }

  public void mouseEntered(final MouseEvent event) {
    //no implementation
  }

  public void mouseExited(final MouseEvent event) {
    //no implementation
  }

  public void mouseDragged(final MouseEvent event) {
    //no implementation
  }

  public void mouseMoved(final MouseEvent event) {
    //no implementation
  }

  public boolean isContentModified() {
    return false;
  }
  
  public boolean isDrop() {
    return false;
  }
  
  public void setDrop(boolean d) { }
  public void sleep() {
  }

  public void wakeUp() {
  }
  
  public void mouseEnteredNoFocus(final MouseEvent event) {
  }

  public void mouseExitedNoFocus(final MouseEvent event) {
  }

  public void mouseMovedNoFocus(final MouseEvent event) {
  }

  public boolean requestTAB() {
    return false;
  }
  
  public void destroy() {
  }

  /**
   * Asks the shared timer to send changePosArrow every speedArrow milliseconds; each tick moves
   * the arrow one step.
   */
  public void startMove() {
    Vector p = new Vector( 2 );
    p.addElement( "changePosArrow" );
    p.addElement( speedArrow );
    Pack.sendMessage( myPage, myMagic, myName, PAGE_TIMER, myMagic, NAME_TIMER, "setRepeatedTimer", p );
    // Drawing starts only now; before the first start the button is invisible.
    drawStart = true;
    notifyRepaintListener();
  }
  
  public void rcptMessage(  String pso, 
                            String mgc,
                              String ns, 
                            String msg, 
                            Object obj,
                            Vector params) {
    // A timer tick; it may turn itself into a stop below, so the checks that follow see the
    // changed message.
    if( msg.equals("changePosArrow") ) {
      // Stop once the shown document has changed
      Object o = Pack.getObject( myPage, myMagic, "doc" );
      // The first tick after a start records the cache of the shown document as the reference.
      if( o != null && o instanceof ShowDocument && cacheDoc == null )
        cacheDoc = ((ShowDocument)o).myCache;
      // The cache is compared by reference, so only a different string object counts as a document
      // change and stops the arrow.
      if( o != null && o instanceof ShowDocument && cacheDoc != null && cacheDoc != ((ShowDocument)o).myCache ) {
        msg = "stop";
      }
      posArrow++;
      // Positions run from 0 to arrowNb inclusive, arrowNb + 1 steps in all, then wrap to 0.
      if( posArrow > arrowNb ) posArrow = 0;
      notifyRepaintListener();
    }
    if( msg.equals("start") ) {
	// Cleared so the next tick records the current document as the reference again.
	cacheDoc = null;
      startMove();
    }
    // Stops the repeated timer by the same message name used to start it, then hides the button on
    // the next paint.
    if( msg.equals("stop") || msg.equals("disableBottomBar") ) {  
      Pack.sendMessage( myPage, myMagic, myName, PAGE_TIMER, myMagic, NAME_TIMER, "stopTimer", "changePosArrow" );
      drawStart = false;
      notifyRepaintListener();
    }
  }
  
	public boolean isBusy() {
  	return false;
  }
  
  public boolean hasContentChanged() {
  	return false;
  }
  

}
