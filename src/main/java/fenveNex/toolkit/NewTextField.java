/*
 * Implements a single-line text entry component that draws itself into an off-screen image, which
 * paint then copies to the screen. Mouse presses, drags and releases pass through the myMouse
 * methods into whereMouse, which turns a pixel x into a character index (startU) and a cursor
 * pixel (x_cursor). The newSelection, dragged and drop flags decide whether a gesture selects text
 * or drags the current selection to be dropped elsewhere. Key presses go to addChar, which handles
 * navigation and deletion codes and hands printable characters to addLetter. Every edit keeps
 * content (the displayed text, possibly echo characters) and contentRet (the real text) the same
 * length, and updateX scrolls the text so the cursor stays between the margins.
 */
package fenveNex.toolkit;

import fenveNex.Pack;
import fenveNex.jdk.FocusEvent;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/**
  * A text entry field with cut-and-paste, drag-and-drop
  * and double-click selection support.
  *
  */

public class NewTextField extends PanelApplet implements MouseListener,
	MouseMotionListener,KeyListener,FocusListener {





	/**
	 * Set by a press or by gaining focus and cleared on focus loss; keyPressed edits text only
	 * while it is true, and it also picks the border and cursor colors.
	 */
	protected boolean mouseHere ; 
	/**
	 * Replayed by focusGained and then cleared.
	 */
	protected KeyEvent keyWhenFocus; //The key added to this text field while it was not focused.
	/**the content */
			public StringBuffer content;
			/**the return content */
			public StringBuffer contentRet;
	/**
	 * Used only while charIsSet is true; content then holds one echo character for each character
	 * of contentRet.
	 */
	protected char echoChar;
	protected boolean charIsSet;

	/**
	 * Character count that preferredSize() turns into the field width.
	 */
	protected int column;
	/**
	 * Pixel x of the cursor; updateX keeps it between offsetX() and size_width - offsetX().
	 */
	protected int x_cursor;

	/**
	 * Pixel x where drawing of the text starts; it goes below offsetX() when the text is scrolled
	 * left, e.g. x = -10 hides the first 16 pixels behind the left margin.
	 */
	protected int x;
	/**
	 * Character indices of the selection in either order; startU is also the cursor index, and
	 * equal values mean no selection.
	 */
	public int startU, endU;

	/**
	 * Built lazily by redraw or initOffImage; setMediaFont nulls it so the next redraw rebuilds it
	 * with the new font.
	 */
	protected Image offImage;	
	protected Graphics offGraphics;
	
	protected static int DEFAULT_COL = 1;
	/**
	 * Static, so preferredSize overwrites it for every field with the width of 'a' in the latest
	 * metrics.
	 */
	protected static int WIDTH_CHAR = 8;

	/**
	 * Left/right margin and the distance from the bottom edge to the text baseline.
	 */
	protected static int OFFSETX=6, OFFSETY=9;

	protected static Color backgroundColor=Color.white;
	/**
	 * redraw does nothing until the constructor sets this to true.
	 */
	protected boolean endInit=false;

	/**
	 * False while a drag is extending a selection, in which case whereMouse moves only startU and
	 * leaves endU as the anchor.
	 */
	protected boolean newSelection;
	/**
	 * Top and bottom of the cursor and of the selection highlight, computed in setFont.
	 */
	protected int cursorY1, cursorY2;
	protected FontMetrics fm;
	protected Font fnt;
	protected Color bgColor, fgColor, selectColor, borderColor;
	/**
	 * When set, paint fills the area right of and below the off-screen image with it.
	 */
	public Color leftOverColor;
	/**
	 * Zero means no length limit.
	 */
	protected int maxLength;
	/**
	 * When true, typing overwrites the next character, and a full field passes the character to
	 * the next field.
	 */
	public boolean autoTab = false;
	/**
	 * A value of zero or less means the component's own font is used instead of fontFace.
	 */
	protected int fontSize = -1,size_width,size_height;
	protected String fontFace;
	protected boolean isUpper = false;
	protected String discardedKeys; // if not null, keys contained in this are ignored.
	protected String authorizedKeys; // if not null, only keys contained in this are accepted
	/**
	 * Receives every key event after this field has handled it.
	 */
	protected KeyListener keyObserver = null;
	/**
	 * Receives focus moves for tab keys and autoTab overflow; redraw also reads its myPage.
	 */
	protected PanelApplet tabObserver;
	protected boolean dragged = false;
	protected boolean drop = false;
	/**
	 * Offset of the mouse from the left edge and baseline of the selection when a drag begins.
	 */
	protected int deltaXMouseDrag, deltaYMouseDrag;
	/**
	 * When non-zero it replaces the column-based width in preferredSize.
	 */
	public int pixelWidth;
	static boolean first=true;

	/**
	 * Time of the previous press, compared against Pack.TimeDoubleClick to detect a double click.
	 */
	protected long lastMouseDown ;
	
	/**
	 * Builds a new NewTextField.
	 */
	public NewTextField() {
		this("");
	}

	/**
	 * Builds a new NewTextField with the specified text in the field.
	 * 
	 * @param	init	the initial text of the field
	 */
	public NewTextField(String init) {
		this(init,DEFAULT_COL);
	}

	/**
	 * Builds a new NewTextField with room for the specified number of characters.
	 * 
	 * @param	cols	the number of columns in the text input control
	 */
	public NewTextField(int cols) {
  		this("",cols);
	}

	/**
	 * Builds a new NewTextField with the specified text in the field
	 * and room for the specified number of characters.
	 *
	 * @param	init	the initial text of the field
	 * @param	cols	the number of columns in the text input control
	 */
	public NewTextField(String init, int cols) {
		// Zero maxLength means unlimited, zero fontS means the component font, and autoTab is off.
		this (init,cols,0,0,null,false);
	}

	public NewTextField(String init, int cols, String discardedKeys) {
		this (init,cols,0,0,null,false,discardedKeys);
	}

	public NewTextField(String init, int cols, int maxLenght, int fontS, String font, boolean autoTABLL) {
		this (init,cols,maxLenght,fontS,font,autoTABLL,null);
	}

	public NewTextField(String init, int cols, int maxLenght, int fontS, String font, boolean autoTABLL,String discardedKeys) {
		// Accented input is off, with an empty list of accepted special characters.
		this (init,cols,maxLenght,fontS,font,autoTABLL,discardedKeys,false,"");
	}

	/**
	 * Builds a new NewTextField with the specified text in the field
	 * and room for the specified number of characters.
	 *
	 * @param	init	the initial text of the field
	 * @param	cols	the number of columns in the text input control
	 * @param 	discardedKeys	a string containing keys that should not appear in the control
	 */
	public NewTextField(String init, int cols, int maxLenght, int fontS, String font, boolean autoTABLL,String discardedKeys,boolean spTypeKeyAccepted,String spSpecialChar) {
		keyObserver = null;
		this.discardedKeys = discardedKeys;

		mouseHere=false;
		
		column = cols;
		maxLength = maxLenght;
		autoTab = autoTABLL;
		fontSize = fontS;
		fontFace = font;
	
		charIsSet = false;
		setBackground(backgroundColor);
		
		offImage=null;
		offGraphics=null;

		// For empty text the buffers only get a capacity of cols characters, not content.
		if (init.equals("")) {
			content = new StringBuffer(cols);
			contentRet = new StringBuffer(cols);
		}
		else {
			content = new StringBuffer(init);
			contentRet = new StringBuffer(init);
		}
		// Text and cursor start at the left margin with no selection.
		x = offsetX(); x_cursor=offsetX(); startU = 0; endU = 0;

		newSelection = true;
		// From here on redraw is allowed to build and draw the off-screen image.
		endInit = true;

		bgColor = Color.white;
		borderColor = Color.white;
		fgColor = Color.black;
		selectColor = Color.blue;
    
		// The field is its own listener for mouse, motion, key and focus events.
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
		addFocusListener(this);
 

		// These settings are read by addChar and addLetter to accept listed characters beyond
		// printable ASCII.
		this.accentedChars = spSpecialChar;
		this.allowAccentedChar = spTypeKeyAccepted;
		repaint();

	}
	
	/**
	 * tabObserver is also checked in redraw for a "print" page, where disabled text keeps the
	 * foreground color.
	 */
	public void initNext(PanelApplet s) {tabObserver = s;}
	public void forwardKey(KeyListener k) {keyObserver = k;}


	/**
	 * Returns the text contained in this text component.
	 *
	 */
	public String getText() {
		// Returns the real text, not the echo characters shown when masking is on.
		return contentRet.toString();
	}

	/**
	 * Sets the text of this text component 
	 * to the specified text.
	 *
	 * @param	t	the new text to be set
	 */
	public void setText(String t) {
		// With masking on, the displayed buffer gets one echo character per character of t.
		if (charIsSet) {
			content = new StringBuffer(t.length());
			for (int i=0;i<t.length();i++) 
				content.append(echoChar);
		}
		else 
			content = new StringBuffer(t);
		
		contentRet = new StringBuffer(t);

		// Any selection is dropped before the cursor is moved to the end.
		startU =0; endU =0;
		putCursorAtEnd();
		 redraw();

	}
	public 	void putCursorAtEnd() {					 
		if (fm == null)
			fm = getFontMetrics(fontSize>0 ? new Font(fontFace,Font.PLAIN,fontSize) : getFont());
		// Passes an x far past the text (length times ten 'm' widths, e.g. 3 chars at 10 px gives
		// 300) so the scan in whereMouse walks every character; the metrics are created first
		// because this may run before any redraw.
		whereMouse(content.length()*fm.charWidth('m')*10,1);
		updateX();
	}
	
	public 	void putCursorAtBeginning() {					 
		// An x of -10000 lies left of every character, so the scan in whereMouse stops at index 0.
		whereMouse(-10000,1);
		updateX();
	}

	public void setFont(Font f) {
	  super.setFont(f);
		// Needs offGraphics, so it only works once redraw or initOffImage has built the off-screen
		// image.
		offGraphics.setFont(f);
		fm = offGraphics.getFontMetrics(f);
		// Cursor spans the font's ascent and descent around the baseline; e.g. height 30, offsetY
		// 9, ascent 12, descent 3 gives rows 9 to 23.
		cursorY1 = size_height - offsetY()-fm.getMaxAscent();
		cursorY2 = size_height - offsetY()+fm.getMaxDescent()-1;
	}

	public FontMetrics getFontMetrics() {
		// May be null until preferredSize, putCursorAtEnd or setFont has run.
		return fm;
	}

	public Font getFont() { 
		// fnt is set when the off-screen image is built; before that the inherited font is
		// returned.
		if (fnt==null) {return super.getFont();}
		return fnt;
	}

	public void setMediaFont(int size, String font) {
		fontFace = font;
		fontSize = size;
		offImage = null;
	}


	public void update(Graphics g) {
		// Skips the default background clear because the off-screen image covers the whole field.
		paint(g);
	}

	public void paint(Graphics g) {
		// The first paint builds the image and draws the text.
		if (offImage == null) redraw();
		if (leftOverColor != null) {
			g.setColor(leftOverColor);
			// Fills the areas right of and below the image when the component is larger than its
			// preferred size.
			g.fillRect(size_width,0,size().width,size().height);
			g.fillRect(0,size_height,size().width,size().height);
		}
		g.drawImage(offImage,0,0,this);
	}
	
	/**
	 * Normalize the selection so callers get the lower and upper index whatever the drag direction
	 * was.
	 */
	public int field_start() {return Math.min(startU,endU);}
	public int field_end() {return Math.max(startU,endU);}

	/**
	 * Builds the image the same way redraw does, but with createImage from the given component c.
	 */
	public void initOffImage(Component c) {
		if (offImage == null) {
		if (fontSize>0) 
			fnt = new Font(fontFace,Font.PLAIN,fontSize);
		else	
			fnt =  getFont();
	    	size_width = preferredSize().width;
	    	size_height = preferredSize().height;
		offImage = c.createImage(size_width,size_height);
		offGraphics =  offImage.getGraphics();
		offGraphics.setFont(fnt);
        	setFont(fnt);
		}
	}

	public void redraw() {
		if (!endInit)
			return;
		
		if (offImage == null) {
			if (fontSize>0) 
				fnt = new Font(fontFace,Font.PLAIN,fontSize);
			else	
				fnt =  getFont();
			size_width = preferredSize().width;
			size_height = preferredSize().height;
			offImage = createImage(size_width,size_height);

			offGraphics =  offImage.getGraphics();
			offGraphics.setFont(fnt);
			setFont(fnt);
		}
		// Drawing uses the preferred size captured when the image was built, not the current
		// component size.
		int dx = size_width;
		int dy = size_height;
		if(first) {
			first=false;
			}

			       offGraphics.setColor(bgColor);
               try{
			       offGraphics.fillRect(0,0,dx,dy);
               } catch (Exception es)  {

               }
		offGraphics.setFont(fnt);
		if (isEnabled()) {
			offGraphics.setColor(fgColor);
			// Text baseline sits offsetY() pixels above the bottom edge.
			offGraphics.drawString(content.toString(),x, dy-offsetY());
		
			if (startU != endU) {
				offGraphics.setColor(selectColor);
				// Highlight bounds are the pixel widths of the text before each selection end,
				// shifted by x; e.g. x = 6, 'ab' selected after 'c' with 7 px chars gives 13 to
				// 27.
				int x1 = fm.stringWidth(content.toString().substring(0,field_start()))+x;
				int x2 = fm.stringWidth(content.toString().substring(0,field_end()))+x;
			   try{
				offGraphics.fillRect(x1,cursorY1, x2-x1, cursorY2-cursorY1+1);
                 } catch (Exception es) {}


				// The selected text is redrawn in the background color over the highlight so it
				// looks inverted.
				offGraphics.setColor(bgColor);
				offGraphics.drawString(content.toString().substring(field_start(),field_end()),x1, dy-offsetY());
			}
		}

		else {
			offGraphics.setColor(Color.lightGray);
			if (tabObserver != null && tabObserver.myPage!=null)
				if (tabObserver.myPage.equals("print")) offGraphics.setColor(fgColor);

			offGraphics.drawString(content.toString(),x, dy-offsetY());
		}

		// Refills both margins after the text so characters scrolled past the edges do not cover
		// the border area.
		offGraphics.setColor(bgColor);
     try{
		offGraphics.fillRect(0,0,offsetX(),size_height);
     } catch (Exception es) {}
       try{
		offGraphics.fillRect(size_width -offsetX()+1,0,offsetX()+1,size_height);
              } catch (Exception es) {}
		// Border and cursor go on top of the text, then repaint copies the image to the screen.
		drawBorder();
		drawCursor();
		repaint();
	}

	protected void drawBorder() {
	     int size_width = this.size_width;
	     int size_height = this.size_height;

		// A black frame marks a focused, enabled field; the gray and light gray lines inside give
		// a sunken edge.
		if (mouseHere && isEnabled())
			offGraphics.setColor(Color.black);
		else
			offGraphics.setColor(borderColor);
		offGraphics.drawRect(0,0,size_width-1,size_height-1);
		offGraphics.setColor(Color.gray);

		offGraphics.drawLine(1,1,size_width-2		,1);
		offGraphics.drawLine(1,2,size_width-3		,2);
		offGraphics.drawLine(1,1,1		,size_height-2);
		offGraphics.drawLine(2,1,2		,size_height-3);
		offGraphics.setColor(Color.lightGray);
		offGraphics.drawLine(2,size_height-2,size_width-2		,size_height-2);
		offGraphics.drawLine(size_width-2,2,size_width-2		,size_height-2);

	 	}


	protected void drawCursor() {
		// The cursor is an I-beam with 2-pixel serifs, gray when the field is unfocused or
		// disabled.
		if (isEnabled()  && mouseHere)
			offGraphics.setColor(fgColor);
		else
			offGraphics.setColor(Color.lightGray);

		offGraphics.drawLine(x_cursor,cursorY1,x_cursor,cursorY2);
		offGraphics.drawLine(x_cursor-2,cursorY1,x_cursor+2,cursorY1);
		offGraphics.drawLine(x_cursor-2,cursorY2,x_cursor+2,cursorY2);
	}

	

	/**
		Places the cursor (startU and x_cursor) at the character under the mouse,
		or starts dragging the selection when it is clicked inside.
	*/

	protected void whereMouse(int mousex,int mousey) {
		// Scans characters until the accumulated width passes the mouse x plus a 3-pixel margin m;
		// e.g. offsetX 6, x 6, 8 px chars, mouse 20: 12 < 23, 20 < 23, then 28 stops, so i = 2.
		int ls = content.length();
		int x1 = offsetX();
		int i= 0;
		int m = 3;

		// calculation of cursor position without redrawing

		while (x1+x<mousex+m && i<ls) {
			x1 += fm.charWidth(content.charAt(i));
			i++;
		}

		if (newSelection && ls!=0)  {
			// Pixel bounds of the current selection ends, measured relative to the left margin.
			int x2 = fm.stringWidth(content.toString().substring(0,Math.min(startU,content.toString().length()))) + x-offsetX();
			int x3 = fm.stringWidth(content.toString().substring(0,Math.min(endU,content.toString().length()))) + x-offsetX();

			// A drag that starts inside the selection (mouse shifted by 6 px) is treated as moving
			// that selection.
			if (dragged && (endU<=startU || (mousex-6>=x2 && mousex-6<=x3))
					&& (endU>=startU || (mousex-6<=x2 && mousex-6>=x3))) {
				// inside the selection: start dragging it
				if (drop && dragged) {
					// Copies the selection to the drag-and-drop clipboard and records where the
					// mouse grabbed it.
					setDnDClipboard();
					x_cursor = fm.stringWidth(content.toString().substring(0,i))+x;
					dragged = false;
					deltaXMouseDrag = mousex - (x3<x2 ? x3 : x2) - 6;
					deltaYMouseDrag = mousey - (size_height - offsetY());
				}
			}
			else {
				// Any other press collapses the selection at the clicked index.
				startU = i;
				x_cursor = fm.stringWidth(content.toString().substring(0,startU))+x;
				endU = i;
				drop = false;
			}
		}
		else if (drop && dragged)  // drag
			x_cursor = fm.stringWidth(content.toString().substring(0,i))+x;
		else {
			// Moves only startU, so during a drag-select endU stays as the anchor and the
			// selection grows or shrinks with the mouse.
			startU = i;
			x_cursor = fm.stringWidth(content.toString().substring(0,startU))+x;
			drop = false;
		}
		
	updateX();
	}


//////////////////////////////////////////////////////////
//  implements:  MouseListener,MouseMotionListener  //
//////////////////////////////////////////////////////////


	public void mouseMoved(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
		myMouseDragged(e.getX(),e.getY());
	}

	public void myMouseDragged(int x, int y) {

		// Clearing newSelection makes whereMouse extend the selection instead of restarting it.
		dragged = true;
		newSelection = false;
		whereMouse(x,y);
		redraw();

	}
	
	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		myMousePressed(e.getX(),e.getY());
		// hasSelection and selectionGained come from PanelApplet; with autoTab on, a press that
		// finds no selection selects the whole text.
		if (!hasSelection()) {
			selectionGained();
			
			if (autoTab) selectAll();
		}
	}
	

	public void myMousePressed(int x, int y) {

		mouseHere = true;
		// A press while a drop is armed starts the move; with an empty selection the drag flag is
		// cleared first.
		if (!newSelection && drop && dragged) {
			newSelection = true;
			if (endU == startU) dragged = false;
			whereMouse(x,y);
			dragged = false;
		}
		else {
			// The drag flag survives only when a drop is armed and the selection is not empty, so
			// a press inside it can start a move.
			if (!drop || endU == startU) dragged = false;
			newSelection = true;
			whereMouse(x,y);
		}
	// double click selects the whole content
	if (System.currentTimeMillis()-lastMouseDown<Pack.TimeDoubleClick ) {
		 // A second press within Pack.TimeDoubleClick ms selects everything, from endU 0 to startU
		 // at the end, marked as a dragged selection.
		 putCursorAtEnd();
		 endU = 0; startU = content.length() ;dragged = true; newSelection = false;
		 
	}
	lastMouseDown=System.currentTimeMillis();
		redraw();
	}

	protected void updateSelection() {
		if (startU != endU)
			selectionGained();
	}

	public void lostSelection() {
		// Collapses the selection onto endU.
		startU = endU;
		redraw(); repaint();
		repaintSelection();
	}

	public void selectAll() {
		selectionGained();
		// Cursor returns to the left margin; the whole text stays selected from 0 to its length.
		startU = 0; endU = content.length();x_cursor = offsetX();
		redraw();
	}

	protected void repaintSelection() {
	}

	public void setDnDClipboard() {
			// Hands the selection over in the four forms the clipboard methods take: type, number,
			// text and object.
			setDnDClipboard(getContentType(false),getContentDouble(false),getContentText(false),getContentObject(false));
	}
	public void copyClipboard() {
			setClipboard(getContentType(false),getContentDouble(false),getContentText(false),getContentObject(false));
	}

	public void cutClipboard() {
		// Does nothing when nothing is selected.
		if (endU != startU) {
			copyClipboard();
			delSelection();
			redraw();
		}
	}
	public void pasteClipboard(String type, double d, String Str, Object o) {
		// Only "string" or "text" data is pasted, one character at a time through addLetter, so
		// filters, maxLength and masking all apply.
		if (type!=null && 
		(type.equals("string") || type.equals("text")) && Str!=null) {
			for (int i=0; i<Str.length();i++) addLetter(Str.charAt(i));
			updateX();
			redraw();
			}
	}
	
	public String getWindowsClipboard() {
		    // Reads the displayed buffer, so a masked field yields echo characters.
		    return getContentText(false);
	}
	public boolean pasteWindowsClipboard(String Str) {
		    pasteClipboard("string",0,Str,null);
		    // Always reports success, whatever addLetter accepted.
		    return true;
	}

	public void mouseReleased(MouseEvent e) {
		myMouseReleased(e.getX(),e.getY());
	}
	public void myMouseReleased(int mousex, int mousey) {
		// A click without a drag ends by placing the cursor at the release point.
		if (newSelection && dragged && ! drop) {
			dragged = false;
			mouseHere = true;
			whereMouse(mousex,mousey);
			redraw();
		}
		else if  (!newSelection && dragged && ! drop) {
			drop = true;
			newSelection = true;
		}
		else  if (drop && dragged) {
			mouseHere = true;
			// Pixel bounds of the selection, compared with the release x shifted by 6 px.
			int x1 = fm.stringWidth(content.toString().substring(0,startU))+x-offsetX();
			int x2 = fm.stringWidth(content.toString().substring(0,endU))+x-offsetX();
			if ((endU>startU && (mousex-6<x1 || mousex-6>x2)) || (endU<startU && (mousex-6>x1 || mousex-6<x2)) ||  
				 endU == startU  )   // released outside the dragged selection: drop it here
			{
				// Released outside the selection, or with nothing selected: the cursor moves to
				// the release point, the clipboard is pasted there, and the drag state is armed
				// again.
				newSelection = true;
				dragged = false;
				int startU1=startU;
				int endU1 = endU;
				whereMouse(mousex,mousey);
				pasteDnDClipboard();
				redraw();
				dragged = true;
				drop=true;
			} 
			else {
				newSelection = true;
				dragged = true;
			}
		} else if (drop && !dragged)  {
			// An armed drop with no drag is cancelled and the click places the cursor.
			drop = false;
			newSelection = true;
			whereMouse(mousex,mousey);
			redraw();
		}
		else newSelection = true ;

	}

	public boolean isDrop() {return drop;}
	public void setDrop(boolean f) {drop = f;}
	public void setDrag(boolean f) {
		// Setting the drag state always arms a drop as well.
		dragged = f;
		drop = true;
		}


	public Dimension getDeltaMouseDrag() {
		return new Dimension(deltaXMouseDrag,deltaYMouseDrag);
	}

//////////////////////////////////////
//  implements:  KeyListener  //
//////////////////////////////////////

	public void keyTyped(KeyEvent e) {
		if (keyObserver != null)
			keyObserver.keyTyped(e);
	}

	public void keyReleased(KeyEvent e) {
		if (keyObserver != null)
			keyObserver.keyReleased(e);
	}

	public void keyPressed(KeyEvent e) {
		// Keys arriving before the field has focus are held in keyWhenFocus instead of editing;
		// either way they are forwarded afterward.
		if (mouseHere) {
			addChar(e);
			keyWhenFocus=null;
		}
		else
			keyWhenFocus=e;
		if (keyObserver != null)
			keyObserver.keyPressed(e);
	}

	protected void delSelection(){delSelection(false);}


	/**
	    Deletes the selection; without a selection, deletes the char before
	    the cursor, or the char after it when forward is true.
	*/
		protected void delSelection(boolean forward){
		// Three cases: a selection is removed; otherwise forward deletes the char at the cursor
		// and backward the one before it. E.g. "abcd" with cursor 2: backward gives "acd" and
		// cursor 1, forward gives "abd" and cursor 2.
		int lc = content.length();
		int k = 0;
		if (lc==0) return;
		
		StringBuffer s,sr;
		if (endU!=startU) {
			s = new StringBuffer(content.toString().substring(0,field_start()));
			sr = new StringBuffer(contentRet.toString().substring(0,field_start()));
		}
		else if (forward){
			k=1;
			s = new StringBuffer(content.toString().substring(0,field_start()));
			sr = new StringBuffer(contentRet.toString().substring(0,field_start()));
		}
		else if (field_start()>0) {
			s = new StringBuffer(content.toString().substring(0,field_start()-1));
			sr = new StringBuffer(contentRet.toString().substring(0,field_start()-1));
		}
		else {
			s = new StringBuffer();
			sr = new StringBuffer();
		}
		// Appends the tail after the removed range; at the end of the text there is no tail, so a
		// forward delete there removes nothing.
		if (endU+k<lc) {
			s.append(content.toString().substring(field_end()+k,lc));
			sr.append(contentRet.toString().substring(field_end()+k,lc));
		}
		content=s; contentRet = sr;

		if (endU!=startU)
			startU=field_start();
		else if (field_start() > 0)
			startU=field_start()-1+k;
		else
			startU=0 ;
		endU=startU;
		// Cursor pixel is recomputed from the prefix width, because the removed characters may
		// differ in width.
		x_cursor=fm.stringWidth(content.toString().substring(0,startU))+x ;
	}

	
	public boolean atTheBeginning() {
		if (startU>0) return false;
		else return true;
	}

	public boolean atTheEnd(){
		if (startU < content.length())
			return false;
		else
			return true;
	}
	

/**
 * Set by the accent dead key and consumed by the next key, which becomes an accented vowel.
 */
public boolean spanishLockOn =false;
/**
 * Same as spanishLockOn for the dieresis key, which affects only u and U.
 */
public boolean spanishLock2On =false;
 

	/*
	 * keyDown events
	 */
	public KeyEvent testAccentedCharInput  (KeyEvent key){
		/*
		 * If the previous key pressed was an accent or dieresis key,
		 * the key char is converted into the matching
		 * accented character.
		 */
		if (spanishLockOn) {
			switch (key.getKeyChar()) {
				case 'i' : key.setKeyChar('\u00ED');break;
				case 'I' : key.setKeyChar('\u00CD');break;
				case 'e' : key.setKeyChar('\u00E9');break;
				case 'E' : key.setKeyChar('\u00C9');break;
				case 'a' : key.setKeyChar('\u00E1');break;
				case 'A' : key.setKeyChar('\u00C1');break;
				case 'u' : key.setKeyChar('\u00FA');break;
				case 'U' : key.setKeyChar('\u00DA');break;
				case 'o' : key.setKeyChar('\u00F3');break;
				case 'O' : key.setKeyChar('\u00D3');break;
			}
		} else
		if (spanishLock2On) {
			switch (key.getKeyChar()) {
				case 'u' : key.setKeyChar('\u00FC');break;
				case 'U' : key.setKeyChar('\u00DC');break;
			}
		}

		// Both flags are cleared before the current key is checked, so a dead key affects only the
		// key right after it.
		spanishLockOn =false;
		spanishLock2On =false;
		/*
		 * KeyCodes 180 and 168 are sent by the accent (') and dieresis (") keys.
		 */
		if (  (key.getKeyCode()==180 ) && key.isActionKey() ) {
			spanishLockOn = true;
		} else if ( (key.getKeyCode()==168 ) && key.isActionKey() ) {
			spanishLock2On = true;
		}
		return key;

	}

	public void addChar(KeyEvent e) {
		int lc = content.length();
		KeyEvent f=e;
		// Accent handling needs allowAccentedChar and a false result from Pack.removeFix for this
		// label.
		boolean ha =   allowAccentedChar && !Pack.removeFix("fix0330")  ;

		if (ha) e = (f =testAccentedCharInput(e));
		// A key listed in accentedChars is treated as a letter even when the event reports it as
		// an action key.
		ha = ha && (accentedChars!=null && accentedChars.indexOf(e.getKeyChar())!=-1);
		if (e.isActionKey() && !ha  )
		switch (e.getKeyCode()) {
			case 127: // delete
				delSelection(true);
				break;
			case 8:
			case 65288: // backspace
				delSelection();
				break;
			case 39          : if (startU<lc) { // right
					// Moving right advances the cursor by the width of the character passed over.
					x_cursor+=fm.charWidth(content.charAt(startU)); startU +=1;
				}
				endU=startU; break;
			case 37           : if (startU>0) { // left
					startU -=1;
					x_cursor-=fm.charWidth(content.charAt(startU));
				}
				endU=startU; break;
			// End and Home reset the text origin to the margin; updateX below scrolls again if the
			// text is wider than the field.
			case 35: startU = lc; endU=startU; x_cursor = lc==0 ? offsetX():fm.stringWidth(content.toString())+offsetX(); x=offsetX(); break; // end
			case 36: startU = 0; endU=startU; x_cursor = offsetX(); x=offsetX(); break; // home
			case 9:
			// Tab codes move focus through tabObserver, backward when shift is held, and do
			// nothing without an observer.
			case 14: if (tabObserver!=null) {
					if (f.isShiftDown() ) tabObserver.sendFocusBackTab();
					else tabObserver.sendFocusNextTab();
				}
				break;
			
			default: break;

		}
		else 
			addLetter(e.getKeyChar());
		// Every key ends with scrolling to keep the cursor visible, then a redraw.
		updateX();
		redraw();

	}


	public void	addLetter(char c) {
		// Filters run first: listed discarded keys are dropped, and with an authorized list only
		// its keys pass.
		if (discardedKeys != null && discardedKeys.indexOf(c) !=-1) return;
		if (authorizedKeys != null && authorizedKeys.indexOf(c) ==-1) return;
		boolean ha =   allowAccentedChar && !Pack.removeFix("fix0330")  ;
		ha = ha &&  accentedChars!=null && accentedChars.indexOf(c)!=-1  ;
		// Accepts printable ASCII 32 to 126 plus any listed accented character.
		if (ha ||(c>= 32 && c<=126)) {
			int lc = content.length();
			// In autoTab mode a one-character selection is made so the typed character replaces
			// the next one; at the end of the text nothing is removed.
			if (autoTab && endU==startU) endU = startU+1;
			char cl = isUpper ? Character.toUpperCase(c) : c;
			if (startU != endU) {
				delSelection();
				lc = content.length();
			}
			// When the field is full and autoTab is on, focus moves on and the character is sent
			// to the next field instead.
			if (maxLength == 0 || lc<maxLength) {
				if (startU==lc) {
					contentRet.append(cl);
					if (charIsSet)
						content.append(echoChar);
					else
						content.append(cl);
				}
				else {
					contentRet.insert(startU,cl);
					if (charIsSet)
						content.insert(startU,echoChar);
					else
						content.insert(startU,cl);
				}
				// Advances by the width of the displayed character, which is the echo character
				// when masking is on.
				x_cursor+=fm.charWidth(content.charAt(startU));
				startU+=1;
				endU=startU;
			}
			else
				if (autoTab && tabObserver!=null) {
					tabObserver.sendFocusNextTab();
					tabObserver.sendKeyTab(cl,true);
				}
	
		}
	}

	protected void updateX() {
		// Scrolls by moving x; e.g. width 100 and offset 6 give max 94, so a cursor at 110 shifts
		// x by -16 and sits at 94.
		if (x_cursor<offsetX()) {
			x=x+offsetX()-x_cursor;
			x_cursor=offsetX();
		}
		int max = size_width -offsetX();
		if (x_cursor>max) {
			x=x-(x_cursor-max);
			x_cursor=max;
		}
	}
	
//
// implements FocusListener
//
	public void focusGained(FocusEvent e) {
		mouseHere = true;
		// Applies the key that arrived before focus.
		if (keyWhenFocus!=null) {
			keyPressed(keyWhenFocus);
			keyWhenFocus=null;
		}
		redraw();
	}

	public void focusLost(FocusEvent e) {
		mouseHere = false;
		redraw();
	}

	public void setUpper() {isUpper = true;}

	public void setEchoCharacter(char c) {
		charIsSet = true;
		echoChar = c;
		 	 
		// An empty field keeps its empty display buffer; otherwise the display is rebuilt from the
		// real text.
		if (contentRet.length() != 0) {
			content = new StringBuffer(contentRet.length());
			for (int i=0; i<contentRet.length();i++) content.append(echoChar);
		}
	}

	public boolean echoCharIsSet() {
		return charIsSet;
	}

	public int getColumns() {
		return column;
	}
	public char getEchoChar() {
		return echoChar;
	}
	public Dimension getMinimumSize(int rows) {
		return preferredSize(rows);
	}

	public Dimension getMinimumSize() {
		return preferredSize();
	}

	public Dimension preferredSize(int rows) {
		if (fm == null)
			fm = getFontMetrics(fontSize>0 ? new Font(fontFace,Font.PLAIN,fontSize) : getFont());
		if (pixelWidth!=0) {
			// Height covers ascent, descent, bottom offset and 3 spare pixels; e.g. 10 columns
			// with 7 px 'a' and offset 6 give width 82.
			return new Dimension(pixelWidth,fm.getMaxAscent()+fm.getMaxDescent()+offsetY()+3);
		}
		else {
			WIDTH_CHAR = fm.charWidth('a');
			return  new Dimension(rows*WIDTH_CHAR+offsetX()*2, fm.getMaxAscent()+fm.getMaxDescent()+offsetY()+3);
		}
	}
	
	public Dimension preferredSize() {
		return preferredSize(column);
	}


	public void enable(boolean b) {
		// Redraws so the text switches between normal and gray colors.
		super.enable(b);
		redraw();
	}

	protected int offsetX() {
		// Margin accessors are used by all layout math, so overriding them changes margins
		// throughout.
		return OFFSETX;
	}
	protected int offsetY() {
		return OFFSETY;
	}

	public void setBorderColor(Color c){borderColor = c;}

	public void setDiscardedKeys(String mydiscardedKeys) {
		discardedKeys = mydiscardedKeys;
	}
	public void setAuthorizedKeys(String myauthorizedKeys) {
		authorizedKeys = myauthorizedKeys;
	}
	

   	 ///////////////////////////////////////////////
	/////////////////PanelApplet changes////////////
	///////////////////////////////////////////////
	
		public double getContentDouble(boolean all) {
				// Parses the whole text or just the selection; any parse failure, including empty
				// text, yields NaN.
				double d = 0;
				if (all)
					try {
						d= Double.valueOf(content.toString()).doubleValue();
					}
					catch (Exception e) {d=Double.NaN;}
				else 
				try {d= Double.valueOf(content.toString().substring(field_start(),field_end())).doubleValue();}
				catch (Exception e) {d=Double.NaN;}
				return d;
			}
	
			public String getContentText(boolean all) {
				// Reads the displayed buffer, so masked fields return echo characters.
				String str = "";
				if (all)
					str =  content.toString();
				else 
				str =  content.toString().substring(field_start(),field_end());
				return str;
			}
	
			public Object getContentObject(boolean all) {
				Object o = null;
				if (all)
					o =  content.toString();
				else 
				o =  content.toString().substring(field_start(),field_end());
				return o;
			}
			/**
			 * Matches the "string" type accepted by pasteClipboard, so text copied from one field
			 * can be pasted into another.
			 */
			protected  String myType = "string";
			public String getContentType(boolean all) {
				return myType;
			}
	   //////////////////// end PanelApplet changes///////////////////// 
	
}
