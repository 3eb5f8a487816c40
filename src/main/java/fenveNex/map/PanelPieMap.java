/*
 * An applet panel that hosts a pie-map choice switch. init reads its identity parameters,
 * registers with Pack, builds the switch from applet parameters and subscribes to mouse events.
 * Mouse events other than clicks and entries go to the switch, and paint clears to white before
 * drawing it. Button choice 1 is reported through Pack, while incoming "sleep" and "wakeUp"
 * messages disable or enable the switch.
 */
package fenveNex.map;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

//-----------------------------------------------------------------------------
// PanelPieMap
//-----------------------------------------------------------------------------

public class PanelPieMap extends PanelApplet implements Messages,
	MouseListener, MouseMotionListener, MyPieMapChoiceListener {

	private MyPieMapChoiceSwitch myPieMap;

	private boolean useMyPieButton = true;

	public void init() {
		// Initialize Applet
		myPage = getParameter("page");
		myMagic = getParameter("magic");
		myName = getParameter("name");
		myCache = getParameter("cache");
		// Must follow the four reads above, since Pack is given the values they set.
		Pack.setObject(myPage, myMagic, myName, myCache, this);

		// useMyPieButton true (the default) passes 3, false passes 1; fonts default to heights 18
		// plain and 12 bold, and the colour to red.
		myPieMap = new MyPieMapChoiceSwitch(this, getParameter("useMyPieButton",
			true) ? 3 : 1, new Font("Roman", Font.PLAIN, getParameter(
			"bigFntHeight", 18)), new Font("Roman", Font.BOLD, getParameter(
			"smallFntHeight", 12)), getParameter("mymapColor", Color.red));
		// Listeners are added only after myPieMap exists, so the forwarding handlers below never
		// see it null.
		addMouseListener(this);
		addMouseMotionListener(this);

	}


	private String getParameter(String name, String defaultValue) {
		return Parameters.getParameter(this, name, defaultValue);
	}


	private Color getParameter(String name, Color defaultValue) {
		return Parameters.getParameter(this, name, defaultValue);
	}


	private int getParameter(String name, int defaultValue) {
		return Parameters.getParameter(this, name, defaultValue);
	}


	private double getParameter(String name, double defaultValue) {
		return Parameters.getParameter(this, name, defaultValue);
	}


	private boolean getParameter(String name, boolean defaultValue) {
		return Parameters.getParameter(this, name, defaultValue);
	}

	//---------------------------------------------------------------------------
	// --- displaying and updating

	public void update(Graphics g) {
		// Calling paint directly skips the default background clear; paint does its own white
		// fill.
		paint(g);
	}
	
	public void paint(Graphics g) {
		g.setColor(Color.white);
		g.fillRect(0,0,size().width-1,size().height-1);	
		if (myPieMap!=null) {
			myPieMap.paint(g,0,0);
			// The switch is drawn at the origin, then asked to update on the same Graphics.
			myPieMap.update(g);
		}
	}

	public void mouseClicked(MouseEvent event) {

	}


	public void mouseEntered(MouseEvent event) {

	}


	public void mouseExited(MouseEvent event) {
		myPieMap.mouseExited(event);
	}


	public void mousePressed(MouseEvent event) {
		myPieMap.mousePressed(event);
	}


	public void mouseReleased(MouseEvent event) {
		myPieMap.mouseReleased(event);
	}


	public void mouseDragged(MouseEvent event) {
		myPieMap.mouseDragged(event);
	}


	public void mouseMoved(MouseEvent event) {
		myPieMap.mouseMoved(event);
	}


	//---------------------------------------------------------------------------
	// --- Cursor

	private void setMyCursor(int type) {
		// The cursor is replaced only when its type differs, so repeated calls with one type
		// change nothing.
		if (getMyJdkCursor().getType() != type)
			setMyJdkCursor(Cursor.getPredefinedCursor(type));
	}


	public void setMyHandCursor() {

		setMyCursor(12);

	}


	public void setMyWaitCursor() {

		setMyCursor(3);

	}


	public void resetMyCursor() {

		if (getMyJdkCursor().getType() != 0)

			setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public void doRepaint() {
		repaint();
	}

	public void buttonChoose(int choiceButton) {
		// was the MyPieMap button chosen?
		
		if (choiceButton == 1) {
			// Only choice 1 sends a message; every other button value is ignored.
			Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "map",
				"myPieMapButtonSwitch", null);
		}
	}

	public boolean isBusy() {
		return false;
	}

	public synchronized void rcptMessage(String page, String magic,
		String name, String response, Object body, Vector attachedFiles) {

		// A null response is ignored, and any response other than "sleep" or "wakeUp" falls
		// through with no effect.
		if (response == null) {
			return;
		}
		if (response.equals("sleep")) {
			myPieMap.desable();
			// Repaint so the disabled state shows at once.
			repaint();
		}
		if (response.equals("wakeUp")) {
			myPieMap.enable();
			repaint();

		}

	}

} // end of class
