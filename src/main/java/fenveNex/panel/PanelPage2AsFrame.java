package fenveNex.panel;

import fenveNex.Pack;
import fenveNex.jdk.Cursor;
import fenveNex.parser.Parser;
import fenveNex.tools.Parameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A frame showing a PanelPage2 inside an in frame applet.
 */

public class PanelPage2AsFrame extends Frame implements WindowListener, PanelPage2AsWindow {
/**
 * Constructor, sets the title
 */
public PanelPage2AsFrame(String title) {
	// Passes a null title first; setTitle below applies a non-null one.
	super((String) null);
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
	PanelPage2 panel = new PanelPage2();
	panel.setFlying(panelApplet);
	panel.setPanel((PanelPage2) panelApplet);
	// A one pixel placeholder until the root size is known.
	panel.reshape(0,0,1,1);
	panel.setName(name);
	panel.setParameter("layout", layout);
	panel.setParameter("page", panelApplet.myPage);
	panel.setParameter("magic", panelApplet.myMagic);
	panel.setParameter("cache", cache);
	panel.setParameter("alwaysFrameOpen", "true");
	// Values from hash are applied last and override the defaults set above; both keys and values
	// must be Strings.
	if (hash!=null) {
		Vector keys = keyHashToVect(hash);
		for (int i=0; i<keys.size(); i++) {
			String key = (String) keys.elementAt(i);
			panel.setParameter(key, (String) hash.get(key));
			}
		}
	// Sizing depends on getSizeRoot, which is only valid after init.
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
	if (Pack.removeFix("fix0150")) resize(sizeX,sizeY);
	setLocation(X, Y);
	// Shown before reading insets so that border sizes are available.
	show();
	setResizable(false);
	setLayout(new BorderLayout());
	ifa = new InFrameApplet(myObserver);
	add(ifa,BorderLayout.CENTER);
	Insets insets = insets();
	int varx = Parameters.getParameter(panel,"reduceX",0);
	int vary = Parameters.getParameter(panel,"reduceY",0);
	// Content size plus insets, minus reduceX and reduceY; unlike the dialog there is no extra one
	// pixel height reduction. Example: 300x200 with insets 4,4,23,4 gives 308x227.
	resize(sizeX+insets.left+insets.right-varx,sizeY+insets.bottom+insets.top-vary);
	validate();
	}
/**
 * Paint
 */
public void paint(Graphics g) {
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
	// Routes a closed event through closing, so the closing action and frameClosing can run a
	// second time.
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
	// Deactivation runs the closing action, not a separate deactivation action.
	String action = myObserver.getParameter("windowClosingAction");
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
	iconified=false;
	myObserver.focusGained(null);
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
