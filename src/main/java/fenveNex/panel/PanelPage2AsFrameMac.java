package fenveNex.panel;

import fenveNex.Pack;
import fenveNex.jdk.Cursor;
import fenveNex.tools.Parameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A non-modal dialog showing a PanelPage2 inside an in frame applet.
 * No windowListener at all.
 */

public class PanelPage2AsFrameMac extends Dialog implements PanelPage2AsWindow {
boolean iconified = false;
PanelPage2 myObserver;
InFrameApplet ifa;
boolean needResize;
/**
 * Initialize
 */
public PanelPage2AsFrameMac(Frame f) {
	// No listener is registered, so no window events reach the observer.
	super(f, (String) null);
	}
/**
 * Creates a non-modal dialog with the given title
 */
public PanelPage2AsFrameMac(Frame f, String title) {
	// Non-modal, so the owner frame stays usable while this is shown.
	super(f, title, false);
	if (title!=null) setTitle(title);
	}
/**
 * Get vector of keys 
 */
public Vector keyHashToVect(Hashtable hash)  {
	Vector v = new Vector();
	Enumeration e = hash.keys();
	while (e.hasMoreElements()) v.addElement(e.nextElement());
	return v;
	}
/**
 * Get the in frame applet shown in this window
 */
public InFrameApplet getIFA() {
	return ifa;
	}
/**
 * Init method receives necessary arguments to create panelApplet object
 * and all the parameters of the shared PanelApplet origin.
 * @param cache text identifying page
 * @param hash values to override other values...
 */
public void init(String layout, String name, int X, int Y, PanelApplet panelApplet, 
                        String cache, Hashtable hash) {
	PanelPage2 panel = new PanelPage2();
	panel.setFlying(panelApplet);
	panel.setPanel((PanelPage2) panelApplet);
	// A one pixel placeholder size until init computes the real root size.
	panel.resize(new Dimension(1,1));
	panel.setName(name);
	panel.setParameter("layout", layout);
	panel.setParameter("page", panelApplet.myPage);
	panel.setParameter("magic", panelApplet.myMagic);
	panel.setParameter("cache", cache);
	panel.setParameter("alwaysFrameOpen", "true");
	// Entries from hash override the defaults above; keys and values must be Strings.
	if (hash!=null) {
		Vector keys = keyHashToVect(hash);
		for (int i=0; i<keys.size(); i++) {
			String key = (String) keys.elementAt(i);
			panel.setParameter(key, (String) hash.get(key));
			}
		}
	panel.init(0);
	panel.setFrame(this);
	panel.resize(panel.getSizeRoot().width, panel.getSizeRoot().height);
	init(panel, name, X, Y, panel.getSizeRoot().width, panel.getSizeRoot().height);
	}
/**
 * Initialises layout
 */
public void init(PanelPage2 panel, String name, int X, int Y, int sizeX, int sizeY) {
	myObserver = panel;
	removeAll();
	setBackground(Color.white);
	if (Pack.removeFix("fix0150")) resize(sizeX,sizeY);
	// Shown before reading insets so that the border sizes are known.
	move(X, Y);
	show();
	setResizable(false);
	setLayout(new BorderLayout());
	ifa = new InFrameApplet(myObserver);
	add("Center",ifa);
	Insets insets = insets();
	int varx = Parameters.getParameter(panel,"reduceX",0);
	int vary = Parameters.getParameter(panel,"reduceY",0);
	// Content size plus insets, minus reduceX and reduceY, with no extra height correction.
	resize(new Dimension(sizeX+insets.left+insets.right-varx,sizeY+insets.bottom+insets.top-vary));
	validate();
	}
/**
 * Paint
 */
public void paint(Graphics g) {
	if (ifa!=null) ifa.repaint();
	}
/**
 * Never reported as iconified
 */
public boolean isIconified() {
	// The iconified field is never updated here, so this always reports false.
	return false;
}
/**
 * Set cursor
 */
public void setMyJdkCursor(Cursor cursor) {
	// Throws if called before init creates ifa.
	ifa.setMyJdkCursor(cursor);
	}
/**
 * Request focus
 */
public void requestFocus() {
	if (ifa!=null) ifa.requestFocus();
	}
/**
 * Get answer
 */
public Hashtable getAnswer() {return myObserver.getAnswer();}
/**
 * Get answer
 */
public String getAnswer(String key) {return myObserver.getAnswer(key);}
}
