package fenveNex.media;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.panel.PanelApplet;
import fenveNex.parser.Parser;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

/**
 * MediaCube draws a filled, empty or grab-styled rectangle
 * and may evaluate an action when clicked.
 */

public class MediaCube extends PanelApplet implements
  MediaObjectInterface, Messages {

  protected int height;
  protected int width;
  protected PanelApplet myApplet ;
  protected int DEFAULT_HEIGHT = 20;
  protected int DEFAULT_WIDTH = 30;
  protected boolean modified = false;
  protected boolean resize = false;
  protected boolean empty = false;
  protected String shape = "";
  protected boolean mouseOn = false;
  protected String action;
  protected boolean mousePressed = false;

  int baseline;
  String empty_str = "";
  double number;
  
  public Color bgColor;
  public Color bgColor2;
  public Color bgColorOn;
  public Color bgColorOn2;
  public Color fgColor1;
  public Color fgColor2;

  /**
   * Gets MediaCube's Height.
   */
  
  public int getHeight() {
    return height;
  }

  /**
   * Gets MediaCube's  Width.
   */
  
  public int getWidth() {
    return width;
  }

  /**
   * Gets MediaCube's Ascent height.
   */
  
  public int getAscent() {
    return baseline;
  }

  /**
   * Gets MediaCube's Descent height.
   */
  
  public int getDescent() {
    return baseline;
  }

  /**
   * Initializes a MediaCube object.<br><br>
   * <b>Default behavior.</b> The values of its height and its width are
   * taken from the "height" and "width" entries; when one is missing,
   * a default is used and the cube becomes resizable. The parameter "color"
   * is the color of the cube.
   */ 
  
  public void initData(final Hashtable hTable, final PanelApplet applet) {
    myApplet = applet;
    myPage = getParameter("page");
    myMagic = getParameter("magic");
    
    // A missing height or width uses the default and marks the cube resizable; a value that is not
    // a number throws.
    if (hTable.get("height") != null)
      height = Integer.parseInt((String)hTable.get("height"));
    else {
      height = DEFAULT_HEIGHT;
      resize = true;
    }
    
    if (hTable.get("width") != null)
      width = Integer.parseInt((String)hTable.get("width"));
    else {
      width = DEFAULT_WIDTH;
      resize = true;
    }
    
    // Create the vectParam

    String list = Parameters.getParameter(this, "listParam", "default");
    // The parameter list is built only for the parameter reads below and emptied right after them.
    createVectParam(list);

    // define an empty cube?

    empty = Parameters.getParameter(this, "emptyCube", empty);
    shape = Parameters.getParameter(this, "shape", shape);
    // The shape "empty" is the same as setting emptyCube and takes precedence over every other
    // shape.
    if (shape.equals("empty"))
      empty = true;

    // and change the color
    
    bgColor = Parameters.getParameter(this, "color", Color.black);
    bgColor2 = Parameters.getParameter(this, "BGCOLOR2", new Color( 0x666666 ) );
    bgColorOn = Parameters.getParameter(this, "BGCOLORON", new Color( 0xccccff ) );
    bgColorOn2 = Parameters.getParameter(this, "BGCOLORON2", new Color( 0x333366 ) );
    fgColor1 = Parameters.getParameter(this, "FGCOLOR1", Color.white );
    fgColor2 = Parameters.getParameter(this, "FGCOLOR2", new Color( 0x0000aa ) );
    
    // and track mouse actions
    
    emptyVectParam();
    action = getParameter("action");
    
    // When the fix is not removed, the cube is registered for messages unless the noObject
    // parameter is true.
    if (!Pack.removeFix("feature0095")) {
      myCache = getParameter("cache");
      if( !Parameters.getParameter( this, "noObject", false) )
        Pack.setObject(myPage, myMagic, myName, myCache, this);
    }
  }

  /**
   * Validates the MediaCube object<br>
   */
  
  public void validate( final Graphics aGraphics ) {
   // no implementation  
  }

  /**
   * Paints MediaCube at position (0, 0).<br>
   */

  public void paint(final Graphics g, final boolean selectOn, final boolean trace) {
    this.drawAt(g, 0, 0, true);
  }

  /**
   * Paints MediaCube at a (x, y) position,
   * in a panel {@link PanelApplet}.
   *
   * @see  fenveNex.panel.PanelApplet
   */
  
  public void drawAt(final Graphics g, final int x, final int y, final Component comp, final boolean selectOn, final boolean trace) {
    this.drawAt(g, x, y, true);
  }

  /**
   * Paints MediaCube at position (0, 0).
   */

  public void draw(final Graphics g, final boolean selectOn) {
    this.drawAt(g, 0, 0, selectOn);
  }

  /**
   * Paints MediaCube at a (x, y) position.
   */

  public void drawAt(final Graphics g, final int x, final int y, final boolean selectOn) {
    // The outline and plain fill use bgColor; an unknown shape name draws nothing.
    g.setColor( bgColor );
    
    if (empty)
      g.drawRect(0 + x, 0 + y, width-1, height-1);

    else if (shape.equals(""))
      g.fillRect(0 + x, 0 + y, width, height);

    else if (shape.equals("grab")) {
      // Paint background
      if( mouseOn )
        g.setColor( bgColorOn2 );
      else
        g.setColor( bgColor2 );
      // The darker full-size fill stays visible as a one-pixel edge on the right and bottom under
      // the smaller fill drawn next.
      g.fillRect( 0 + x, 0 + y, width, height );
      if( mouseOn )
        g.setColor( bgColorOn );
      else
        g.setColor( bgColor );
      g.fillRect( 0 + x, 0 + y, width - 1, height - 1 );
      // Paint the grid
      for( int i = 0; i < (width / 3); i++ )
          for( int j = (i%2==0?1:2); j < height - 3; j = j + 3 ) {
            g.setColor( fgColor1 );
            g.drawLine( 3*i + 0 + 1 + x, j + y, 3*i + 0 + 1 + x, j + y );
            g.setColor( fgColor2 );
            g.drawLine( 3*i + 1 + 1 + x, j + 1 + y, 3*i + 1 + 1 + x, j + 1+ y );
      }
    }

    else if (shape.equals("font")) {
      // Each sample block is 60 pixels tall: a text line at 20 and a row of 100 characters, codes
      // 900 to 999, 10 pixels apart at 40.
      int yResolved = 0;
      g.setFont(new Font("Lucida", Font.PLAIN, 14));
      System.out.println( "TEST 1 : aGraphics.getFont()" + g.getFont() );
      g.drawString("abcdefghijklmnopqrstuvwxyz +*/- 0123456789", x , y + yResolved + 20);
      for (int i = 900; i < 1000; i++) {
        char [] c = new char [1];
        c[0]= (char)i;
        g.drawChars(c, 0, 1, x + (i - 900) * 10, y + yResolved + 40);
      }

      yResolved = yResolved + 60;
      g.setFont(new Font("SansSerif", Font.PLAIN, 14));
      System.out.println( "TEST 1 : aGraphics.getFont()" + g.getFont() );
      g.drawString("abcdefghijklmnopqrstuvwxyz +*/- 0123456789", x, y + yResolved + 20);
      for (int i = 900; i < 1000; i++) {
        char [] c = new char [1];
        c[0]= (char)i;
        g.drawChars(c, 0, 1, x + (i - 900) * 10, y + yResolved + 40);
      }

      yResolved = yResolved + 60;
      g.setFont(new Font("Helvetica", Font.PLAIN, 14));
      System.out.println( "TEST 1 : aGraphics.getFont()" + g.getFont() );
      g.drawString("abcdefghijklmnopqrstuvwxyz +*/- 0123456789", x, y + yResolved + 20);
      for (int i = 900; i < 1000; i++) {
        char [] c = new char [1];
        c[0]= (char)i;
        g.drawChars(c, 0, 1, x + (i - 900) * 10, y + yResolved + 40);
      }

      yResolved = yResolved + 60;
      g.setFont(new Font("Helvetica", Font.PLAIN, 9));
      System.out.println( "TEST 1 : aGraphics.getFont()" + g.getFont() );
      g.drawString("abcdefghijklmnopqrstuvwxyz +*/- 0123456789", x, y + yResolved + 20);
      for (int i = 900; i < 1000; i++) {
        char [] c = new char [1];
        c[0]= (char)i;
        g.drawChars(c, 0, 1, x + (i - 900) * 10, y + yResolved + 40);
      }

      yResolved = yResolved + 60;
      g.setFont(new Font("Serif", Font.PLAIN, 14));
      System.out.println( "TEST 1 : aGraphics.getFont()" + g.getFont() );
      g.drawString("abcdefghijklmnopqrstuvwxyz +*/- 0123456789", x, y + yResolved + 20);
      for (int i = 900; i < 1000; i++) {
        char [] c = new char [1];
        c[0]= (char)i;
        g.drawChars(c, 0, 1, x + (i - 900) * 10, y + yResolved + 40);
      }
    }
    // Painting clears the modified flag, so a repaint is needed only after a new change.
    modified = false;
  }

  /**
   * Paints MediaCube during a selection drag
   */
  
  public void drawDragSelection(final Graphics g, final int x, final int y, final boolean trace, final Component comp) {
    g.fillOval(x, y, width, height);
  }

  /**
   * Tells MediaCube that extern event
   * occurs in the {@link fenveNex.MediaList} (like
   * changing the level of details of an image).
   */
  
  public void onEvent(final int eventId) {
  }

  /**
   * Tells that MediaCube is losing focus and returns
   * the status of request.
   * This means that the user has moved somewhere else in the document.
   *
   * @see gainedCursor()
   */
  
  public boolean lostCursor() {
    return true;
  }

  /**
   * Tells that MediaCube is gaining focus and returns
   * the status of request.<br><br>
   * <b>Default behavior.</b>
   * MediaCube is gaining the focus.
   */
  
  public boolean gainedCursor() {
    return true;
  }

  public boolean isEditable() {
    return true;
  }

  /**
   * Returns MediaCube's resize status.
   */
  
  public boolean isResizable() {
    return this.resize;
  }

  /**
   * Sets MediaCube's width and height.
   */
  
  public void resize(final int w, final int h) {
    width = w;
    height = h;
  }

  /**
   * Returns a string representation of content.
   */

  public String getText() {
    return empty_str;
  }

  /**
   * Sets the MediaCube state "modified"; when set, MediaCube
   * registers itself as repaint listener and asks for a repaint.
   */
  
  public void setModified(final boolean mod) {
    modified = mod;
    
    if (modified) {
      // Registering as its own listener happens only when modified becomes true.
      this.addRepaintListener(this);
      this.notifyRepaintListener();
    }
  }

  public boolean isModified() {
    return this.modified;
  }

  /**
   * Copies the selection to the clipboard; not supported.
   */
  
  public void copyClipboard() {
  }

  /**
   * Moves the selection to the clipboard; not supported.
   */
  
  public void cutClipboard() {
  }

  /**
   * Pastes the selection from the clipboard; not supported.
   */

  public void pasteClipboard(final String val, double d, String t, Object o) {
  }

  /**
   * Gets the external feedback text.<br><br> 
   * <b>Default behavior.</b>
   * Returns an empty string.
   */
  
  public String getAnswerFeedback() {
    return empty_str;
  }

  /**
   * Returns the right answer.<br><br>
   *
   * <b>Default behavior.</b>
   * Returns empty string.
   */

  public String getAnswer() {
    return empty_str;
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
    return empty_str;
  }

  /**
   * This method will return the content type of the object as text.
   *
   * @param formatted, formatting is a human to computer format...
   */

  public String getContentType(final boolean formatted) {
    return empty_str;
  }

  /**
    * This method will return the content of the object as an object
    * It will be put on a clipboard tab, for instance.
    *
    * @param formatted, formatting is a human to computer format...
    */
   public Object getContentObject(final boolean formatted) {
     return empty_str;
   }
  
  /**
   * Repaint requests are ignored.
   */
  
  public void repaintAsked(final RepaintEvent event) {
    // no implementation
  }

  public void repaintMe(final MediaObjectInterface mo) {
  }
  
  public void keyTyped(final KeyEvent event) {
  }

  public void keyPressed(final KeyEvent event) {
  }

  public void keyReleased(final KeyEvent event) {
  }

  public void mouseClicked(final MouseEvent event) {
  }

  public void mousePressed(final MouseEvent event) {
    mousePressed = true;
  }

  public void mouseReleased(final MouseEvent event) {
    // The action runs only if the press also landed here; entering or leaving the grab shape
    // cancels a pending press.
    if( mousePressed && action != null )
      Parser.eval( myPage, myMagic, myName, action );
    mousePressed = false;
  }

  public void mouseEntered(final MouseEvent event) {
    if( shape.equals("grab" ) ) {
      mouseOn = true;
      modified = true;
      mousePressed = false;
      this.notifyRepaintListener();
    }
  }

  public void mouseExited(final MouseEvent event) {
    if( shape.equals("grab" ) ) {
      mouseOn = false;
      modified = true;
      mousePressed = false;
      this.notifyRepaintListener();
    }
  }

  public void mouseDragged(final MouseEvent event) {
  }

  public void mouseMoved(final MouseEvent event) {
  }

  /**
   * Sets the answer; not supported.
   */

  public void setAnswer(final String val) {
    // no implementation
  }
  
  public boolean isContentModified() {
    return false;
  }
  
  /**
   * Sleeping drops the hover look of the grab shape and asks for a repaint.
   */
  public void sleep() {
    if( shape.equals("grab") ) {
      mouseOn = false;
      modified = true;
      this.notifyRepaintListener();
    }
  }

  public void wakeUp() {
  }
  
  public void mouseMovedNoFocus(final MouseEvent event) {
  }

  public boolean requestTAB() {
    return false;
  }
  
  public void destroy() {
  }
  
  public Point getAnchor() {
    // The anchor is the largest possible point.
    return new Point( Integer.MAX_VALUE, Integer.MAX_VALUE );
  }

	public boolean hasContentChanged() {
	  return false;
  }
  
  public boolean isBusy() {
  	return false;
  }

	public void rcptMessage(String pso, String magic, String ns, String msg, Object obj, Vector params) {
		// A null message is ignored; only setBgColor is acted on.
		if( msg == null ) return;
		
		if( msg.equals("setBgColor") ) {
			// A string colour falls back to white when it cannot be decoded; any other object type
			// keeps the colour but still repaints.
			if( obj instanceof String )
				this.bgColor = PanelApplet.decodeColor( (String)obj, Color.white );
			else if( obj instanceof Color )
				this.bgColor = (Color)obj;
			modified = true;
			this.notifyRepaintListener();
			return;
		}
		
	}

}
