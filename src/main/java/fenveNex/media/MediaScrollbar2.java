/*
 * Draws a horizontal slider that snaps to nbPos evenly spaced positions, with a beveled pointer, a
 * striped track, tick marks, optional captions under each tick and optional labels below those.
 * initData reads the parameters and the stored position, validate measures text on the first
 * Graphics it gets, and drawAt paints from the current cursorX. Mouse, message and event handlers
 * change cursorPos, turn it into pixels with cursorToX, push the new value onto undoVector and ask
 * listeners to repaint. Each change can also be sent to an editor object, to a shared multi-undo
 * object, and to named objects whose background follows hover and press.
 */
package fenveNex.media;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;
import fenveNex.undo.UndoObjectInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class MediaScrollbar2 extends PanelApplet implements MediaObjectInterface, Messages, UndoObjectInterface {
	/**
	 * Used in initData only when the params table has no height or width entry.
	 */
	protected int DEFAULT_HEIGHT = 200;
	protected int DEFAULT_WIDTH = 150;
	
	protected int myWidth;
	protected int myHeight;
	/**
	 * Split of myHeight above and below the baseline; initData and resize fill these, and nothing
	 * else here reads them.
	 */
	protected int myAscent;
	protected int myDescent;
	
	/**
	 * Set once by validate; mouse handlers and updateEditorValue do nothing until text has been
	 * measured.
	 */
	protected boolean init = false;
	protected boolean sleep = false;
	/**
	 * Raised by repaintAsked and setModified and never lowered here, so clearing it is left to the
	 * caller of setModified.
	 */
	public boolean modified = true;
	protected boolean isPressed = false;
	/**
	 * True only while a press that started on the pointer is held, which is what lets mouseDragged
	 * move it.
	 */
	protected boolean cursorPressed = false;
	
	protected PanelApplet myApplet;
	
	protected String pageEditor;
	protected String nameEditor;
	
	/**
	 * Number of snap positions; positions are spaced by dividing by nbPos-1.
	 */
	protected int nbPos;
	/**
	 * Zero-based index of the selected position, from 0 to nbPos-1; it is what getAnswer returns
	 * and what the editor receives.
	 */
	protected int cursorPos;
	
	protected Color bgColor = Color.white;
	protected Color sleepColor = Color.lightGray;
	
	/**
	 * Pixel left edge of the pointer, inside the range 0 to myWidth-cursorWidth, kept in step with
	 * cursorPos by cursorToX.
	 */
	protected int cursorX;
	protected int cursorWidth = 13;
	protected int cursorHeight = 16;
	
	protected int backLineThickness = 6;
	/**
	 * Fixed track shades from lightest to darkest; color1 to color5 also serve as the default
	 * pointer shades.
	 */
	protected Color color0 = Color.white;
	protected Color color1 = new Color(255,255,204);
	protected Color color2 = new Color(204,204,204);
	protected Color color3 = new Color(153,153,153);
	protected Color color4 = new Color(102,102,102);
	protected Color color5 = new Color(51,51,51);
	protected Color belowColor = Color.black;
	protected int spaceUnderLine = 1;
	protected int belowLineLength = 6;
	protected int spaceAboveText = 3;
	
	protected String fontFace = Pack.defaultFont;
	protected int fontStyle = 0;
	protected int fontSize = 12;
	protected Font fnt;
	protected FontMetrics fntM;
	
	protected boolean showBelowText = true;
	protected String belowText[];
	protected int belowTextSize[];
	
	
	/**
	 * When false, _init replaces the given height with the height the pointer, ticks and text
	 * need.
	 */
	protected boolean fixedSize = true;
	protected int style;
	/**
	 * When true, presses, drags and releases are ignored, but messages and events can still move
	 * the pointer.
	 */
	protected boolean frozen = false;
	
	/**
	 * History of Integer positions, oldest first; initData seeds one entry and undo never removes
	 * it.
	 */
	protected Vector undoVector = new Vector();
	
	/**
	 * Five pointer shades used by drawCursor, from highlight (1) to outline (5).
	 */
	protected Color sliderColor1;
	protected Color sliderColor2;
	protected Color sliderColor3;
	protected Color sliderColor4;
	protected Color sliderColor5;
	
	protected boolean multiUndo= false;
	protected int multiUndoMaxStep = 40;
	protected String multiUndoName = "undoObjectManager";
	protected String multiUndoPage = "net";
	
	/**
	 * When true, hover and release report background colours through bgColorChange.
	 */
	private boolean hasFeature0099 = true;
	private boolean mouseOver = false;
	private Color bgColorMouseOver = Color.white;
	private String notifyColorChange = "";
	
	/**
	 * Background colour at load time, restored on the notified objects when the pointer is neither
	 * hovering nor pressed.
	 */
	private Color o_bgColor;

	/**
	 * Semicolon-separated labels, one per position, drawn below the captions.
	 */
	private String labelSt = "";
	private String[] label;
	private int[] labelSize;

	/**
	 * Reads every setting in a fixed order: size first, then font, then captions, then the stored
	 * position, whose pixel offset depends on myWidth, cursorWidth and nbPos being read already.
	 */
	public void initData(Hashtable params, PanelApplet applet) {
		myApplet = applet;
		
		myPage = getParameter("page");
		myMagic = getParameter("magic");
		myCache = getParameter("cache");	
		
		Pack.setObject(myPage, myMagic, myName, myCache, this);
		
		addRepaintListener(this);
		
		if (params.get("height")!=null) myHeight = Integer.parseInt( (String) params.get("height"));
		else myHeight = DEFAULT_HEIGHT;
		if (params.get("width")!=null) myWidth = Integer.parseInt( (String) params.get("width"));
		else myWidth = DEFAULT_WIDTH;
		if (params.get("ascent")!=null) myAscent = Integer.parseInt( (String) params.get("ascent"));
		// With height 200 and no ascent, ascent and descent are both 100; with ascent 150 and no
		// descent, descent becomes 50.
		if ((myAscent>0)&&(params.get("descent")!=null)) myDescent = Integer.parseInt( (String) params.get("descent"));
		else if (myAscent>0) myDescent = myHeight - myAscent;
		else {
			myAscent = myHeight/2;
			myDescent = myHeight/2;
		}
		
		pageEditor = getParameter("page_editor");
		nameEditor = getParameter("name_editor");
		
		nbPos = Parameters.getParameter(this, "nbPos", nbPos);
		fixedSize = Parameters.getParameter(this, "fixedSize", fixedSize);
		bgColor = Parameters.getParameter(this, "bgColor", bgColor);
		
		cursorWidth = Parameters.getParameter(this, "cursorWidth", cursorWidth);
		cursorHeight = Parameters.getParameter(this, "cursorHeight", cursorHeight);
		
		backLineThickness = Parameters.getParameter(this, "backLineThickness", backLineThickness);
		
		belowColor = Parameters.getParameter(this, "belowColor", belowColor);
		spaceUnderLine = Parameters.getParameter(this, "spaceUnderLine", spaceUnderLine);
		belowLineLength = Parameters.getParameter(this, "belowLineLength", belowLineLength);

		fontFace = Parameters.getParameter(this, "fontFace", fontFace);
		fontStyle = Parameters.getParameter(this, "fontStyle", fontStyle);
		fontSize = Parameters.getParameter(this, "fontSize", fontSize);
		fnt = new Font(fontFace, fontStyle, fontSize);
		
		showBelowText = Parameters.getParameter(this, "showBelowText", showBelowText);
		if (showBelowText) {
			spaceAboveText = Parameters.getParameter(this, "spaceAboveText", spaceAboveText);
			
			// Captions default to one-based numbers, so with nbPos 3 they read 1, 2 and 3 unless
			// below_text_i is given.
			belowText = new String [nbPos];
			for (int i=0 ; i < nbPos ; i++) {
				belowText[i] = Parameters.getParameter(this, "below_text_"+i, String.valueOf(i+1));
			}
		}
		
		// The recalled position becomes the first undo entry, the floor that undo stops at.
		cursorPos = Parameters.getParameter(this, "recall", cursorPos);
		cursorToX(cursorPos);
		undoVector.addElement(new Integer(cursorPos));
		updateEditorValue();
		
		style = Parameters.getParameter(this, "style", style);
		frozen = Parameters.getParameter(this, "frozen", frozen);
		

		// Only when a sliderColor entry exists are the five shades built from it, one brighter and
		// three successively darker; the sliderColorN entries can then override each shade.
		if ((Parameters.getParameter(this, "sliderColor", "")).equals("")) {
			sliderColor1 = color1;
			sliderColor2 = color2;
			sliderColor3 = color3;
			sliderColor4 = color4;
			sliderColor5 = color5;
		}
		else {
			Color defaultColor = Parameters.getParameter(this, "sliderColor", color2);
			sliderColor1 = defaultColor.brighter();
			sliderColor2 = defaultColor;
			sliderColor3 = defaultColor.darker();
			sliderColor4 = sliderColor3.darker();
			sliderColor5 = sliderColor4.darker();
		}
		sliderColor1 = Parameters.getParameter(this, "sliderColor1", sliderColor1);
		sliderColor2 = Parameters.getParameter(this, "sliderColor2", sliderColor2);
		sliderColor3 = Parameters.getParameter(this, "sliderColor3", sliderColor3);
		sliderColor4 = Parameters.getParameter(this, "sliderColor4", sliderColor4);
		sliderColor5 = Parameters.getParameter(this, "sliderColor5", sliderColor5);
		
		multiUndo = Parameters.getParameter(this, "multiUndo", multiUndo);
		multiUndoMaxStep = Parameters.getParameter(this, "multiUndoMaxStep", multiUndoMaxStep);
		multiUndoName = Parameters.getParameter(this,"multiUndoName", multiUndoName); 
		multiUndoPage = Parameters.getParameter(this,"multiUndoPage", multiUndoPage);
		
		// Pack.removeFix reports whether a keyed behaviour is turned off; the result here decides
		// hover notifications.
		hasFeature0099 = !Pack.removeFix("feature0099");
		bgColorMouseOver = Parameters.getParameter(this, "bgColorMouseOver", bgColorMouseOver);
		notifyColorChange = Parameters.getParameter(this, "notifyColorChange", notifyColorChange);
		o_bgColor = bgColor;

		labelSt = Parameters.getParameter(this, "label", labelSt);
		label = new String [nbPos];
		// Labels are split only if Pack.removeFix does not report "feature0107" and a label string
		// was given; extra tokens beyond nbPos are dropped.
		if (!Pack.removeFix("feature0107") && !labelSt.equals("")) {
			StringTokenizer STlab = new StringTokenizer(labelSt, ";");
			int i=0;
			while((STlab.hasMoreTokens()) && (i < nbPos)) {
				label[i] = STlab.nextToken();
				i++;
			}
			// Positions without a token get an empty label so that measuring and drawing can use
			// every slot.
			for (int j = i; j<nbPos; j++) label[j] = "";
		}
	}

	public int getHeight() {
		return  myHeight;
	}

	public int getWidth() {
		return  myWidth;
	}
	
	public int getAscent() {
		return myAscent;
	}

	public int getDescent() {
		return myDescent;
	}
	
	/**
	 * Needs a Graphics because text widths come from its font metrics, which is why initData
	 * cannot do this.
	 */
	protected void _init(Graphics g) {
		g.setFont(fnt);
		fntM = g.getFontMetrics();
		// With the defaults the height is 16 + 1 + 6 = 23 pixels, plus the font height and 3 more
		// when captions are shown.
		if (!fixedSize) {
			myHeight = cursorHeight + spaceUnderLine + belowLineLength;
			if (showBelowText)
				myHeight += fntM.getHeight() + spaceAboveText;
		}
		if (showBelowText) {
			belowTextSize = new int [nbPos];
			for (int i=0 ; i < nbPos ; i++) {
				belowTextSize[i] = fntM.stringWidth(belowText[i]);
			}
		}

		// Measures labels under the same test used when they were split, so labelSize exists
		// exactly when label was filled.
		if (!Pack.removeFix("feature0107") && !labelSt.equals("")) {
			labelSize = new int [nbPos];
			for (int i=0 ; i < nbPos ; i++) {
				labelSize[i] = fntM.stringWidth(label[i]);
			}
		}
	}
	
	
	/**
	 * Runs _init once; later calls do nothing even if the font settings change.
	 */
	public void validate(Graphics g) {
		if (!init) {
			_init(g);
			init = true;
		}	
	}
	
	
	public void paint(Graphics g, boolean flagA, boolean flagB) {
		drawAt (g, 0,0, true);
	}
	
	public void drawAt(Graphics g, int x, int y, Component o, boolean flagA, boolean flagB) {
		drawAt(g, x, y, true);
	}

	public void draw(Graphics g, boolean barLine) {
		drawAt(g, 0, 0, barLine);
	}

	
	/**
	 * Layers are painted background first and pointer last, so the pointer covers the track and
	 * barLine has no effect.
	 */
	public void drawAt(Graphics g, int x, int y, boolean barLine) {
		g.setColor(bgColor);
		g.fillRect(x, y, myWidth, myHeight);
		
		drawBackLine(g, x, y);
		drawBelowLine(g, x, y);
		drawCursor(g, x, y);
		
	}
	
	/**
	 * Draws a pointer cursorWidth wide that narrows to a point at cursorHeight-1; the top and left
	 * edges get the light shade, the right edges the darker ones, and shade 5 outlines it.
	 */
	protected void drawCursor(Graphics g, int x, int y) {
		g.setColor(sliderColor2);	
		// With the default 13 by 16 pointer the face is 7 pixels wide and 11 tall, starting 3
		// pixels in from the left edge.
		g.fillRect(x+cursorX+3, y+2, cursorWidth -6, cursorHeight -5);
		
		g.setColor(sliderColor1);	
		g.drawLine(x+cursorX+1, y+1, x+cursorX+cursorWidth-2, y+1);
		g.drawLine(x+cursorX+1, y+2, x+cursorX+1, y+cursorHeight-7);
		g.drawLine(x+cursorX+2, y+2, x+cursorX+2, y+cursorHeight-7);
		g.drawLine(x+cursorX+1, y+cursorHeight-7, x+cursorX+cursorWidth/2-1, y+cursorHeight-3);
		g.drawLine(x+cursorX+2, y+cursorHeight-7, x+cursorX+cursorWidth/2-1, y+cursorHeight-4);
		
		g.setColor(sliderColor3);	
		g.drawLine(x+cursorX+cursorWidth-3, y+2, x+cursorX+cursorWidth-3, y+cursorHeight-7);
		g.drawLine(x+cursorX+cursorWidth/2, y+cursorHeight-3, x+cursorX+cursorWidth-3, y+cursorHeight-7);
		
		g.setColor(sliderColor4);		
		g.drawLine(x+cursorX+cursorWidth-2, y+1, x+cursorX+cursorWidth-2, y+cursorHeight-7);
		g.drawLine(x+cursorX+cursorWidth/2, y+cursorHeight-2, x+cursorX+cursorWidth-2, y+cursorHeight-7);
				
		g.setColor(sliderColor5);
		g.drawLine(x+cursorX+cursorWidth-1, y, x+cursorX+cursorWidth-1, y+cursorHeight-7);
		g.drawLine(x+cursorX, y, x+cursorX, y+cursorHeight-7);
		g.drawLine(x+cursorX, y, x+cursorX+cursorWidth-1, y);
		g.drawLine(x+cursorX, y+cursorHeight-7, x+cursorX+cursorWidth/2, y+cursorHeight-1);
		g.drawLine(x+cursorX+cursorWidth/2, y+cursorHeight-1, x+cursorX+cursorWidth-1, y+cursorHeight-7);
	}
	
	
	protected void drawBackLine(Graphics g, int x, int y) {
		// Centres the track on the pointer height, (16 - 6) / 2 = 5 pixels down by default, and
		// starts it at the centre of a pointer in the leftmost slot.
		y = y + (cursorHeight - backLineThickness)/2;
		x += cursorWidth/2;
		
		g.setColor(color4);
		// The track spans myWidth-cursorWidth, from the centre of the first slot to the centre of
		// the last; the four lines below fill its rows 1 to 4.
		g.drawRect(x-1, y, myWidth - cursorWidth +2, backLineThickness-1);
		
		g.setColor(color0);
		g.drawLine(x, y+1, x + myWidth - cursorWidth, y+1);

		g.setColor(color1);
		g.drawLine(x, y+2, x + myWidth - cursorWidth, y+2);

		g.setColor(color2);
		g.drawLine(x, y+3,x + myWidth - cursorWidth, y+3);

		g.setColor(color3);
		g.drawLine(x, y+4, x + myWidth - cursorWidth, y+4);
	}
	
	/**
	 * For each position, draws a tick below the track, then its caption centred on the tick, then
	 * its label one text line lower.
	 */
	protected void drawBelowLine(Graphics g, int x, int y) {
		int posX;
		g.setColor(belowColor);
		if (showBelowText)
			g.setFont(fnt);
		for (int i=0 ; i<nbPos ; i++) {
			// With width 150, pointer 13 and 5 positions, tick 2 sits at 6 + 2*137/4 = 74.
			posX = x + cursorWidth/2 + i*(myWidth-cursorWidth)/(nbPos-1);
			// The last tick is placed by hand at myWidth - cursorWidth/2 - 1, 143 in that example,
			// rather than by the integer division.
			if (i==nbPos-1) posX = x + myWidth - cursorWidth/2 -1;
			g.drawLine(posX, y+cursorHeight+spaceUnderLine, posX, y+cursorHeight+spaceUnderLine+belowLineLength);
			
			if (showBelowText) {
				int marginShift = 0;
				// Unless Pack.removeFix reports "fix0297", the left clamp is the drawing origin x
				// rather than 0.
				if (!Pack.removeFix("fix0297")) marginShift = x;
				// A 20-pixel caption on the tick at 74 starts at 64; a caption that would pass the
				// right edge is shifted left so that it ends there.
				posX = Math.max(marginShift, posX - belowTextSize[i]/2);
				if (posX + belowTextSize[i] > x + myWidth)
					posX = marginShift + myWidth - belowTextSize[i];
				
				g.drawString(belowText[i], posX, y+cursorHeight+spaceUnderLine+belowLineLength+spaceAboveText+fntM.getAscent()-2 );
			}	
			if (!Pack.removeFix("feature0107") && !labelSt.equals("")) {	
				// Labels are centred on the same spacing formula as the ticks, kept inside x and x
				// + myWidth.
				posX = Math.max(x, x+cursorWidth/2 + i*(myWidth-cursorWidth)/(nbPos-1) - labelSize[i]/2);
				
				if (posX + labelSize[i] > x + myWidth)
					posX = x + myWidth - labelSize[i]; 
				// When captions are shown, labels move down one more ascent plus spaceAboveText so
				// they sit under them.
				if (showBelowText)
					g.drawString(label[i], posX, y+cursorHeight+spaceUnderLine+belowLineLength+spaceAboveText+fntM.getAscent() + spaceAboveText + fntM.getAscent());
				else g.drawString(label[i], posX, y+cursorHeight+spaceUnderLine+belowLineLength+spaceAboveText+fntM.getAscent());
			}
		}	
	}
	
	
	/**
	 * Code 3002 moves to the first position and records it as a new undo step; code 3003 steps
	 * back once; other codes are ignored.
	 */
	public void onEvent(int code) {
		// 3002: reset to the first position
		if (code == 3002) {
			cursorPos = 0;
			cursorToX (cursorPos);
			undoVector.addElement(new Integer(cursorPos));
			SaveMultiUndo();
			updateEditorValue();
			notifyRepaintListener();
			return;	
		}
		
		// 3003: undo
		if (code == 3003) {
			undo();
			return;
		}
	}
	
	
	/**
	 * Drops the newest entry and restores the one before it; with a single entry nothing changes.
	 */
	protected void undo() {
		int size = undoVector.size();
		if (undoVector.size() >1) {
			undoVector.removeElementAt(size-1);
			cursorPos = ((Integer) undoVector.lastElement()).intValue();
			cursorToX (cursorPos);
			updateEditorValue();
			notifyRepaintListener();
		}
	}
	
	
	public boolean lostCursor() {
		return true;
	}

	public boolean gainedCursor() {
		return true;
	}
	
	public boolean isResizable() {
		return true;
	}

	/**
	 * The descent takes what the ascent leaves of the height.
	 */
	public void resize(int w, int h)  {
		myWidth = w;
		myHeight = h;
		myAscent = myHeight/2;
		myDescent = myHeight-myAscent;
		// getCursorX recomputes the pixel offset for the new width without the refresh that
		// cursorToX does.
		cursorX = getCursorX(cursorPos);
		notifyRepaintListener();
	}
	
	public void repaintAsked(RepaintEvent e) {
		modified = true;
	}
	
	public void repaintMe(MediaObjectInterface o) {
	}
	
	
	/**
	 * Builds an object tag from the media family, the parameter table and the current size.
	 */
	public String getText() {
		String T = new String();
		T = "<object name=" + getMediaFamily() + " "+ getParameterTableToMediaString() + " width=" + myWidth + " height=" + myHeight + ">";
		T += "</object>";		
		return T;
	}
	
	public void setModified(boolean m) {
		modified = m;
	}
	
	public boolean isModified() {
		return modified;
	}
	
	public void keyTyped (KeyEvent e) {}
	
	public void keyPressed (KeyEvent e) {}
	
	public void keyReleased (KeyEvent e) {}
	
	/**
	 * Enter and exit only record hover and notify colours; they do not repaint this slider.
	 */
	public void mouseEntered(MouseEvent e) {
		if(hasFeature0099) {
			mouseOver = true;
			bgColorChange();
		}
	}

	public void mouseExited(MouseEvent e) {
		if(hasFeature0099) {
			mouseOver = false;
			bgColorChange();
		}
	}

	
	/**
	 * Presses outside the slider area, before init, while asleep or frozen are ignored and leave
	 * isPressed false.
	 */
	public void mousePressed(MouseEvent e) {
		if (!init) return;
		if (sleep) return;
		if (frozen) return;
		if (e.getX()<0) return;
		if (e.getX()>myWidth) return;
		if (e.getY()<0) return;
		if (e.getY()>myHeight) return;
		
		isPressed = true;
		// Hit test on the pointer at the current position: x within its cursorWidth span and y no
		// lower than cursorHeight.
		if ((e.getX() >= cursorPos* (myWidth-cursorWidth)/(nbPos-1)) && (e.getX() < cursorPos* (myWidth-cursorWidth)/(nbPos-1) + cursorWidth) && (e.getY() <= cursorHeight)) {
			cursorPressed = true;
		}
	}
	
	
	/**
	 * A release anywhere inside the width snaps to the nearest position, whether or not the drag
	 * started on the pointer.
	 */
	public void mouseReleased(MouseEvent e) {
		if (init && !sleep && isPressed && !frozen) {
			isPressed = false;
			cursorPressed = false;
			// The x bounds are strict, so a release exactly at 0 or at myWidth is not applied.
			if ((e.getX()>0) && (e.getX()<myWidth)) {
				xToCursor(e.getX());
				cursorToX(cursorPos);
				notifyRepaintListener();
			}
		}
		// isPressed is already cleared at this point, so the colour sent depends on hover alone.
		if (hasFeature0099) {
			bgColorChange();
		}
	}
	
	public void mouseClicked(MouseEvent e) {}
	
	/**
	 * While dragging, the pointer follows the mouse pixel by pixel and cursorPos follows the
	 * nearest slot; the snap to that slot happens on release.
	 */
	public void mouseDragged(MouseEvent e) {
		if (!init) return;
		if (sleep) return;
		if (cursorPressed && !frozen) {
			// Centres the pointer on the mouse x, then clamps its left edge between 0 and
			// myWidth-cursorWidth.
			cursorX = Math.min(myWidth-cursorWidth, e.getX()-cursorWidth/2);
			cursorX = Math.max(0, cursorX);
			xToCursor(e.getX());
			notifyRepaintListener();
		}
	}
	
	
	/**
	 * Sends the new index to the editor object only once initialised, awake and given both
	 * page_editor and name_editor; the call from initData happens before validate, so it sends
	 * nothing.
	 */
	protected void updateEditorValue() {
		if (!init) return;
		if (sleep) return;
		if(pageEditor==null)return;
		if(nameEditor==null)return;
		
		Pack.sendMessageNow(myPage, myMagic, myName, pageEditor, myMagic, nameEditor, "changeValue", new Integer(cursorPos));
	}
	
	
	/**
	 * Turns a pixel x into the nearest position index and, only when the index changes, records an
	 * undo step and updates the editor.
	 */
	protected void xToCursor(int x) {
		int ObjectCursorPos = cursorPos;
		// Step in pixels between positions, computed in double: 137 / 4 = 34.25 for width 150,
		// pointer 13 and 5 positions.
		double step = (myWidth - cursorWidth) / (double) (nbPos-1);
		// Adding half a step rounds to the nearest slot: x = 80 gives (80 - 6.5 + 17.125) / 34.25
		// = 2.65, so position 2.
		cursorPos = (int) ((x - cursorWidth/2.0 + step/2.0) / step);	
		// Drags past the right edge give indexes above the last, which this caps to nbPos-1.
		if (cursorPos >= nbPos) cursorPos = nbPos-1;
		if (!Pack.removeFix("fix0117")) {
			if (cursorPos <0) cursorPos = 0;
		}
		// SaveMultiUndo runs before the new entry is added, so its trim happens while the history
		// holds only older values.
		if (cursorPos != ObjectCursorPos) {
			SaveMultiUndo();
			undoVector.addElement(new Integer(cursorPos));
			updateEditorValue();
		}	
	}
	
	/**
	 * Sets only cursorX and does not record undo or notify the editor; the callers do that.
	 */
	protected void cursorToX(int c) {
		if (!Pack.removeFix("feature0141")) updateAfterCartoonFrame();
		// Position 2 of 5 with width 150 and pointer 13 gives 2*137/4 = 68 pixels.
		cursorX = c* (myWidth-cursorWidth) / (nbPos-1);
		if (cursorX + cursorWidth > myWidth) cursorX = myWidth - cursorWidth;
	}

	
	
	public void mouseMoved(MouseEvent e) {}
	
	public boolean isEditable() {
		return false;
	}
	
	public String getAnswerFeedback() {
	// Aucun feedback
		return null;
	}
	
	
	public String getAnswer() {
	// Renvoi simplement le numero de la reponse 
	// indexee partir de 0 (0 = 1ere)
		return ""+cursorPos;
	}
	
	
	/**
	 * Parses a decimal index; unlike changeValue messages it also forwards the value to the
	 * editor.
	 */
	public void setAnswer(String s) {
		cursorPos = Integer.parseInt(s);
		cursorToX(cursorPos);
		SaveMultiUndo();
		undoVector.addElement(new Integer(cursorPos));
		updateEditorValue();
	}
	
	
	public boolean isContentModified() {
	// Ne renvoit rien de nouveau
		return false;
	}
	
	
	public void sleep() {
		sleep = true;
		notifyRepaintListener();
	}
	
	public void wakeUp() {
		sleep = false;
		notifyRepaintListener();	
	}
	
	public void mouseMovedNoFocus(MouseEvent e) {}
	
	public boolean requestTAB() {
		return false;
	}
	
	public void destroy() {
	}
	
		
	public Point getAnchor() {
		return new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}
	
	/**
	 * Handles messages by name: sendEvent passes an Integer code to onEvent, sleep and wakeUp
	 * switch activity, changeValue sets the position, and setBgColor takes a colour string or a
	 * Color.
	 */
	public void rcptMessage(String from_page, String from_magic, String from_obj, String message, Object o, Vector args) {
		if (message.equals("sendEvent")) {
			int Evt = ((Integer) o).intValue();
			onEvent(Evt);
			notifyRepaintListener();
			return;
		}	
	
		if (message.equals("sleep")) {
			sleep();
			return;
		}
		if (message.equals("wakeUp")) {
			wakeUp();
			return;
		}
		
		// changeValueInit first clears the history, so the received position becomes the only undo
		// entry; neither form notifies the editor.
		if (message.equals("changeValue")|| (message.equals("changeValueInit"))) {		
			cursorPos = ((Integer) o).intValue();
			cursorToX(cursorPos);
			if (message.equals("changeValueInit"))
				undoVector.removeAllElements();
			SaveMultiUndo();
			undoVector.addElement(new Integer(cursorPos));
			notifyRepaintListener();
			return;
		}
		
		else if (message.equals("setBgColor")) {
			if (o instanceof String) {
				bgColor = PanelApplet.decodeColor( (String) o, Color.white);
			}
			else if (o instanceof Color) {
				bgColor = (Color) o;
			}
			setModified(true);
			notifyRepaintListener();
		}
		
	}
	
	
	
	public boolean isBusy() {
		return false;
	}
	
	public boolean getCursorPressed() {
		return cursorPressed;
	}
	
	public int getCursorX() {
		return cursorX;
	}
	
	/**
	 * Same mapping as cursorToX for any position, without changing state or refreshing the frame.
	 */
	public int getCursorX(int pos) {
		int posX = pos * (myWidth-cursorWidth) / (nbPos-1);
		if (posX + cursorWidth > myWidth) posX = myWidth - cursorWidth;
		return posX;
	}
	
	
	/**
	 * With multiUndo on, caps undoVector by dropping the oldest entry once it holds
	 * multiUndoMaxStep values, then hands this slider to the shared undo object.
	 */
	public void SaveMultiUndo() {
		if (!multiUndo) return;
		
		if (undoVector.size() >= multiUndoMaxStep) {
			undoVector.removeElementAt(0);
		}
		Pack.sendMessageNow(myPage, myMagic, myName, multiUndoPage, myMagic, multiUndoName, "multiUndo", this);
	}
	
	
	public String getMyName() {
		return myName;
	}

	public void onUndoEvent(int Evt, boolean flagA, boolean flagB) {
		onEvent(Evt);
	}
	
	public boolean hasContentChanged() {
		return false;
	}
	
	/**
	 * Does nothing unless target names were given; otherwise sends one colour to every target on
	 * this page.
	 */
	public void bgColorChange() {
		if(notifyColorChange.equals("")) return;
		
		Color color = Color.white;

		// The load-time background is sent only when neither hovering nor pressed; any hover or
		// held press sends bgColorMouseOver.
		if(!mouseOver && !isPressed) color = o_bgColor;
		else color = bgColorMouseOver;
		
		// Targets are comma-separated object names, each sent the same setBgColor message in
		// order.
		StringTokenizer ST = new StringTokenizer(notifyColorChange, ",");
		while(ST.hasMoreTokens()) {
			Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, ST.nextToken(), "setBgColor", color);
		}

		setModified(true);
		notifyRepaintListener();
	}
	
}
