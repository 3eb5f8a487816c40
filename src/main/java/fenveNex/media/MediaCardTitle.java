/*
 * Wraps a tab strip title as a media object. initData reads the width (default 100) and the
 * comma-separated "tabs" list, looks up a display name for each symbol, and passes both lists to
 * the inherited init. The draw, paint and six-argument drawAt entry points all call
 * drawAt(g,x,y,isFocus). That method paints into an off-screen image built on first use and then
 * copies the image to the target graphics. resize drops that image so it is rebuilt, and cursor
 * changes and repaint requests mark the title as modified.
 */
package fenveNex.media;

import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.TabEvent;
import fenveNex.panel.CardTitle;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Text;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class MediaCardTitle extends CardTitle implements MediaObjectInterface {
	
	protected int DEFAULT_WIDTH = 100;
	protected int mWidth;
	
	public boolean modified = true;
	
	protected Image offImage;
	protected Graphics offGraphics;
	
	protected Font myFont;
	
	boolean isJavaAntiAliasing = false;
	
	public void initData (Hashtable param, PanelApplet myApplet) {
		// A width value that is not a decimal integer makes parseInt throw NumberFormatException.
		if (param.get("width") != null)
			mWidth = Integer.parseInt((String) param.get("width"));
		else
			mWidth = DEFAULT_WIDTH;
		
		// symbols and names are parallel lists: index i of names holds the text-table entry for
		// symbol i. The "tabs" parameter must be present, because the tokenizer is built directly
		// on its value.
		symbols = new Vector<String>();
		names = new Vector<String>();
		StringTokenizer tabs = new StringTokenizer(((String)param.get("tabs")), ","); 
		String sym;
		while(tabs.hasMoreTokens()) {
			sym = tabs.nextToken();
			symbols.addElement(sym);
			names.addElement(Text.getText().readHashtable(sym));
		}
		
		addRepaintListener(this);
		setPanel(myApplet.getPanelPageParent());
		
		myFont = new Font("Dialog",Font.PLAIN,12);
		
		// Java anti-aliasing is turned on only when Pack.removeFix("feature0145") is false and the
		// antialiasingStyle parameter is exactly "java".
		if (!Pack.removeFix("feature0145") && (getParameter("antialiasingStyle") != null) && getParameter("antialiasingStyle").equals("java"))
			isJavaAntiAliasing = true;
		
		// The parameterised init needs the symbol and name lists, so it runs after the loop and
		// before the no-argument init.
		init (this,symbols, names, myApplet, mWidth);
		init ();
	}
	
	public int getHeight () {
		return super.getHeight();
	}
	public int getWidth () {
		return mWidth;
	}
	public Dimension size() {
		return new Dimension(getWidth(),getHeight());
	}
	/**
	 * The whole height counts as ascent and the descent is 0, so the title sits entirely above the
	 * baseline.
	 */
	public int getAscent () {
		return getHeight();
	}
	public int getDescent () {
		return 0;
	}
	public void validate(Graphics g) {
	}
	
	public void paint (Graphics g,boolean b1, boolean b2) {
		drawAt(g,0,0,true);
	}
	
	public void drawAt (Graphics g,int x,int y,Component c,boolean b1,boolean b2) {
		drawAt(g,x,y,true);
	}

	public void draw(Graphics g,boolean isFocus) {
		drawAt(g,0,0,isFocus);
	}
	
	public void drawAt(Graphics g,int x,int y,boolean isFocus) {
		// The off-screen buffer is created at mWidth by the current height; resize drops it, so
		// the next draw creates it at the new size.
		if (offGraphics == null) {
			offImage = obs.createImage(mWidth, getHeight());
			  // If createImage returns null, the method returns without drawing and offGraphics
			  // stays null, so the next call tries to create the buffer again.
			  if (offImage == null)
			    return;
			  offGraphics = offImage.getGraphics();
			  if (isJavaAntiAliasing) antiAliasingGraphics(offGraphics);
			  if (offGraphics == null)
			    return;
		}
	  	
		offGraphics.setFont(myFont);
		paint(offGraphics);
		
		// modified is cleared only after the buffer has been repainted, just before it is copied
		// to the target.
		modified = false;
		g.drawImage(offImage, x, y, obs);
	}
	
	public void keyPressed (KeyEvent ke){
	}
	
	public void keyTyped (KeyEvent ke){
	}
	
	public void keyReleased (KeyEvent ke){
	}
	
	public void onEvent (int i){
	}
	
	public boolean lostCursor () {
		notifyRepaintListener();
		return true;
	}
	
	public boolean gainedCursor () {
		notifyRepaintListener();
		return true;
	}
	
	public boolean isResizable() {
		return true;
	}

	/**
	 * Only the width changes here: the tab strip is resized to defaultHeight whatever h is.
	 * Disposing the buffer's graphics and nulling it makes drawAt rebuild the buffer at the new
	 * width.
	 */
	public void resize (int w, int h) {
		mWidth = w;
		width = w;
		tabs.resize (mWidth, defaultHeight);
		if (offGraphics != null)
			offGraphics.dispose();
		offGraphics = null;
		modified = true;
	}

		public void repaintAsked (RepaintEvent re) {
			modified = true;
		}

		public void repaintMe (MediaObjectInterface mi) {
		}
		
		public String getText() { return "";
		}
		
		public void setModified (boolean b) {
			modified=b;
		}

		public boolean isModified () {
			return modified;
		}

		public boolean isEditable () {
			return true;
		}

		public String getAnswerFeedback () {
			return null;
		}
		
		public String getAnswer () {
			return "";
		}
		
		/**
		 * Switches tabs by sending tabChanged a TabEvent that has a null source, and always
		 * reports success.
		 */
		public boolean setTabVisible (String whichTAB) {
			tabChanged (new TabEvent (null, whichTAB));
			return true;
		}

		public void setAnswer (String s1) {}

		public boolean isContentModified () {
			return false;
		}

		public void sleep(){}
		public void wakeUp(){}
		public void mouseMovedNoFocus (MouseEvent me) {}
		public boolean requestTAB () {
			return false;
		}
		
		public void destroy() {
		}
		public Point getAnchor () {
			return new Point(2147483647,2147483647);
		}
		public boolean hasContentChanged() {
			return false;
		}
	}
