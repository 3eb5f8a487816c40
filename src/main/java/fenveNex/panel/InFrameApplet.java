/*
 * Stands in for a PanelPage2 inside a frame: painting, key events, mouse events and clipboard
 * calls all go to that page. Mouse events have their y moved down by the page's heightTop before
 * forwarding and restored afterward. Painting likewise passes heightTop, and update paints without
 * clearing first.
 */
package fenveNex.panel;

import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;

import java.awt.Graphics;

  public class InFrameApplet extends PanelApplet implements MouseMotionListener, MouseListener, KeyListener {
	/**
	 * Receives every forwarded call and supplies the heightTop offset and the base of this
	 * component's name.
	 */
	PanelPage2 myObserver;

	public InFrameApplet(PanelPage2 observer) {
		super();
		addMouseMotionListener(this);
		addMouseListener(this);
		addKeyListener(this);
		myObserver = observer;
		// e.g. a page named calc makes this calc_inFrame.
		setName(myObserver.myName+"_inFrame");
	}

	public void paint (Graphics g) {
		myObserver.paint(g,myObserver.heightTop);
	}

	public void update (Graphics g) {
		myObserver.paint(g,myObserver.heightTop);
	}

	public void keyTyped(KeyEvent e) {
		myObserver.keyTyped(e);
	}
	public void keyPressed(KeyEvent e) {
		myObserver.keyPressed(e, true);
	}
	public void keyReleased(KeyEvent e) {
		myObserver.keyReleased(e, true);
	}

	public void mouseClicked(MouseEvent evt) {
		// Restoring the offset afterward leaves the event object as it arrived; every mouse
		// handler here does the same.
		evt.translatePoint(0,myObserver.heightTop);
		myObserver.mouseClicked(evt, true);
		evt.translatePoint(0,-myObserver.heightTop);
	}

	public void mousePressed(MouseEvent evt) {
		evt.translatePoint(0,myObserver.heightTop);
		myObserver.mousePressed(evt, true);
		evt.translatePoint(0,-myObserver.heightTop);
	}
  
	public void mouseReleased(MouseEvent evt) {
		// A plain release is forwarded with dragRelease false; the two-argument form lets callers
		// set it.
		mouseReleased(evt, false);
	}
	public void mouseReleased(MouseEvent evt, boolean dragRelease) {
		evt.translatePoint(0,myObserver.heightTop);
		myObserver.mouseReleased(evt, true, dragRelease);
		evt.translatePoint(0,-myObserver.heightTop);
	}

	public void mouseEntered(MouseEvent evt) {
		evt.translatePoint(0,myObserver.heightTop);
		myObserver.mouseEntered(evt, true);
		evt.translatePoint(0,-myObserver.heightTop);
	}

	public void mouseExited(MouseEvent evt) {
		mouseExited(evt, false);
	}
	public void mouseExited(MouseEvent evt, boolean dragRelease) {
		evt.translatePoint(0,myObserver.heightTop);
		myObserver.mouseExited(evt, true, dragRelease);
		evt.translatePoint(0,-myObserver.heightTop);
	}
  
	public void mouseDragged(MouseEvent evt) {
		evt.translatePoint(0,myObserver.heightTop);
		myObserver.mouseDragged(evt, true);
		evt.translatePoint(0,-myObserver.heightTop);
	}
  
	public void mouseMoved(MouseEvent evt) {
		evt.translatePoint(0,myObserver.heightTop);
		myObserver.mouseMoved(evt, true);
		evt.translatePoint(0,-myObserver.heightTop);
	}
	public void copyClipboard() {
		// When the Pack switch for this key is on, the inherited PanelApplet behavior runs;
		// otherwise the page handles the call. Cut and paste follow the same rule.
		if (Pack.removeFix("fix0328"))
			super.copyClipboard();
		else
			myObserver.copyClipboard();
	}
	public void cutClipboard() {
		if (Pack.removeFix("fix0328"))
			super.cutClipboard();
		else
			myObserver.cutClipboard();
	}
	public void pasteClipboard(String paramType, double paramPD, String paramPF, Object MediaContent) {
		if (Pack.removeFix("fix0328"))
			super.pasteClipboard(paramType, paramPD, paramPF, MediaContent);
		else
			myObserver.pasteClipboard(paramType, paramPD, paramPF, MediaContent);
	}

}
