package fenveNex.panel;

import fenveNex.Pack;
import fenveNex.jdk.Cursor;
import fenveNex.parser.Parser;
import fenveNex.tools.Parameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A dialog showing a PanelPage2 inside an in frame applet.
 */

public class PanelPage2AsDialog extends Dialog implements WindowListener, PanelPage2AsWindow {
/**
 * Initialize
 */
public PanelPage2AsDialog(Frame f) {
	// Passes a null title and registers itself as listener so window events reach the observer.
	super(f, (String) null);
	addWindowListener(this);
	}
/**
 * Initialize
 */
public PanelPage2AsDialog(Frame f, String title) {
	// Registers itself as listener so closing, focus and iconify events reach the observer panel.
	super(f);
	addWindowListener(this);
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
	// The panel is built here with the caller's page and magic, so it belongs to the same page as
	// panelApplet.
	PanelPage2 panel = new PanelPage2();
	panel.setFlying(panelApplet);
	panel.setPanel((PanelPage2) panelApplet);
	// A one pixel placeholder size until init computes the real root size.
	panel.reshape(0,0,1,1);
	panel.setName(name);
	panel.setParameter("layout", layout);
	panel.setParameter("page", panelApplet.myPage);
	panel.setParameter("magic", panelApplet.myMagic);
	panel.setParameter("cache", cache);
	panel.setParameter("alwaysFrameOpen", "true");
	// Entries in hash are applied after the defaults above, so they override layout, page, magic,
	// cache or alwaysFrameOpen; a null hash keeps the defaults.
	if (hash!=null) {
		Vector keys = keyHashToVect(hash);
		for (int i=0; i<keys.size(); i++) {
			String key = (String) keys.elementAt(i);
			// Both keys and values must be Strings or the casts throw.
			panel.setParameter(key, (String) hash.get(key));
			}
		}
	// The root size is only known after init, so sizing follows it.
	panel.init(0);
	panel.setFrame(this);
	panel.setSize(panel.getSizeRoot().width, panel.getSizeRoot().height);
	init(panel, name, X, Y, panel.getSizeRoot().width, panel.getSizeRoot().height);
	}
/**
 * Initialises layout
 */
public void init(PanelPage2 panel, String name, int X, int Y, int sizeX, int sizeY) {
	myObserver = panel;
	removeAll();
	setBackground(Color.white);
	// The early resize only happens when removeFix reports fix0150.
	if (Pack.removeFix("fix0150")) resize(sizeX,sizeY);
	setLocation(X, Y);
	// Shown before insets are read, since the native border sizes are only reliable once the
	// window is displayed.
	show();
	setResizable(false);
	setLayout(new BorderLayout());
	ifa = new InFrameApplet(myObserver);
	add(ifa,BorderLayout.CENTER);
	int varx = Parameters.getParameter(panel,"reduceX",0);
	int vary = Parameters.getParameter(panel,"reduceY",0);
	Insets insets = insets();
	// The outer size adds the insets to the content size, less reduceX and reduceY; the height
	// also loses one pixel. Example: 300x200 content with insets 4,4,23,4 and no reductions gives
	// 308x226.
	resize(sizeX+insets.left+insets.right-varx,sizeY+insets.bottom+insets.top-1-vary);
	validate();
	}
/**
 * Paint
 */
public void paint(Graphics g) {
	// Only asks the embedded applet to repaint; ifa is null before init.
	if (ifa!=null) ifa.repaint();
	}
/**
 * window activated
 */
public void windowActivated( WindowEvent we) {
	iconified=false;
	myObserver.focusGained(null);
}
/**
 * window closed
 */
public void windowClosed( WindowEvent we) {
	// Closed runs the closing path again, so windowClosingAction may be evaluated twice.
	windowClosing(we);
}
/**
 * window closing
 */
public void windowClosing( WindowEvent we) {
	String action = myObserver.getParameter("windowClosingAction");
	if (action!=null) Parser.eval(
			myObserver.myPage, 
			myObserver.myMagic, 
			myObserver.myName, 
			action);
	myObserver.frameClosing();
	hide();
	myObserver.focusLost(null);
}
/**
 * window deactivated
 */
public void windowDeactivated( WindowEvent we) {
	String action = myObserver.getParameter("windowClosingAction");
	// Unless fix0434 is removed, windowDeactivatedAction takes precedence over
	// windowClosingAction.
	if (!Pack.removeFix("fix0434") && myObserver.getParameter("windowDeactivatedAction")!=null) action = myObserver.getParameter("windowDeactivatedAction");
	if (action!=null) Parser.eval(
			myObserver.myPage, 
			myObserver.myMagic, 
			myObserver.myName, 
			action);
	myObserver.focusLost(null);
}
/**
 * window deiconified
 */
public void windowDeiconified(WindowEvent we) {
	myObserver.focusGained(null);
	iconified=false;
}
/**
 * window iconified
 */
public void windowIconified( WindowEvent we) {
	iconified = true;
	myObserver.focusLost(null);
}
/**
 * window opened
 */
public void windowOpened(WindowEvent we) {
	myObserver.focusGained(null);
}
/**
 * Get iconified status
 */
public boolean isIconified() {
	return iconified;
	}

boolean iconified = false;
PanelPage2 myObserver;
InFrameApplet ifa;
boolean needResize;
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
 * Get dialog feedback
 */
public Hashtable getAnswer() {return myObserver.getAnswer();}
/**
 * Get dialog feedback
 */
public String getAnswer(String key) {return myObserver.getAnswer(key);}

}
