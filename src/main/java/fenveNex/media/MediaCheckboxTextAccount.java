/*
 * Hides a checkbox with text until group messages reveal it. memberChanged reads a three-string
 * Vector sent by another MediaCheckboxText: element 0 is a value such as "yes", "no" or one ending
 * in "hide"; element 1 is "true" or "false"; element 2 is an action such as "undo" or "clear".
 * These decide whether blackout is set, with an optional reset through onEvent(6002) and a sleep
 * or wake. While visible, the same message can swap selected with undo, clear the box, or uncheck
 * it and suppress feedback. The sleepHide and resetHide parameters choose whether hiding also
 * sleeps and resets.
 */
package fenveNex.media;

import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Checkbox text that stays hidden (blackout) until a group member reports a state in which it
 * should show. While hidden, every input, event and message is dropped, except the submit request
 * of its form, which it still answers.
 */
public class MediaCheckboxTextAccount extends MediaCheckboxText {
	boolean blackout = true;
	boolean sleepBlackout = true;
	boolean resetBlackout = true;
	boolean noFeedback = false;
	public void initData (Hashtable param, PanelApplet myApplet) {
		super.initData (param, myApplet);
		myInfo = Parameters.getParameter (this, "info", "");
		
		sleepBlackout = Parameters.getParameter (this, "sleepHide", true);
		resetBlackout = Parameters.getParameter (this, "resetHide", true);
		// The object starts hidden, so with sleepHide on it is put to sleep at once.
		if (sleepBlackout)
			sleep();
	}
	public void drawAt(java.awt.Graphics g, int x, int y, boolean isFocus) {
		// Drawing is skipped only while hidden with sleepHide off. With sleepHide on, the hidden
		// box is still drawn in its sleeping state.
		if ((blackout) && !(sleepBlackout)) {
			modified = false;
			return;
		}
		else
			modified = true;
		
		super.drawAt(g,x, y, isFocus);
	}
	public void wakeUp() {
		// Outside wake-ups are ignored while hidden. memberChanged clears blackout first and then
		// calls wakeUp, so its wake-up gets through.
		if (blackout) return;
		super.wakeUp();
	}
	public void memberChanged (MediaGroupMember mgc, Object param) {
		if (mgc instanceof MediaCheckboxText) {
			// For an undo with "false": "yes" hides the box; a value not ending in "hide" returns
			// at once; a value ending in "hide" falls through to the checks below.
			if ((((String)((Vector)param).elementAt(2)).equals("undo")) && (((String)((Vector)param).elementAt(1)).equals("false"))) {
				if (((String)((Vector)param).elementAt(0)).equals("yes")) {
					// The reset runs before blackout is set, because onEvent does nothing while
					// hidden. If the box is already hidden, the reset is skipped.
					if (resetBlackout) onEvent(6002);
					blackout = true;
					if (sleepBlackout) sleep();
				}
				else
				if (!((String)((Vector)param).elementAt(0)).endsWith("hide"))
					return;
			}
			if ((((String)((Vector)param).elementAt(1)).equals("true")) && (((String)((Vector)param).elementAt(0)).equals("no"))) {
				if (resetBlackout) onEvent(6002);
				blackout = true;
				if (sleepBlackout) sleep();
			}
			else
			if ((((String)((Vector)param).elementAt(1)).equals("true")) && (((String)((Vector)param).elementAt(0)).equals("yes"))) {
				blackout = false;
				if (sleepBlackout) wakeUp();
			}
			else
			if ((((String)((Vector)param).elementAt(1)).equals("true"))) {
				blackout = false;
				if (sleepBlackout) wakeUp();
			}
			else
			if ((((String)((Vector)param).elementAt(1)).equals("false"))) {
				// A "false" whose value ends in "hide" leaves visibility as it is. Any other
				// "false" hides the box.
				if (((String)((Vector)param).elementAt(0)).endsWith("hide")) {
					
				}
				else {
					if (resetBlackout) onEvent(6002);
					blackout = true;
					if (sleepBlackout) sleep();
				}
			}
			// The applet is asked to repaint only if it implements RepaintListener.
			modified = true;
			if (myApplet instanceof RepaintListener) ((RepaintListener)myApplet).repaintMe(this);
		}
		
		if (blackout) return;		
		if (!(param instanceof Vector)) return;
		// Undo swaps selected and undo. Example: selected true and undo false become selected
		// false and undo true.
		if ((((String)((Vector)param).elementAt(2)).endsWith("undo")) && (((String)((Vector)param).elementAt(1)).equals("false"))) {
			boolean tmp = undo;
			undo = selected;
			selected = tmp;
			notifyRepaintListener();
			if (myApplet instanceof RepaintListener) ((RepaintListener)myApplet).repaintMe(this);
			return;
		}
		// Clear keeps the old checked state in undo and unchecks the box. An unchecked box is left
		// alone.
		if (((String)((Vector)param).elementAt(2)).endsWith("clear")) {
			if (selected) {
				undo = selected;
				selected = false;
				notifyRepaintListener();
				if (myApplet instanceof RepaintListener) ((RepaintListener)myApplet).repaintMe(this);
			}
			return;
		}
		
		if ((((String)((Vector)param).elementAt(0)).endsWith("hide")) &&(((String)((Vector)param).elementAt(1)).equals("true"))) {
			// Once set, noFeedback stays true, so getAnswerFeedback returns null from then on.
			noFeedback = true;
			if (selected) {
				undo = selected;
				selected = false;
				notifyRepaintListener();
				if (myApplet instanceof RepaintListener) ((RepaintListener)myApplet).repaintMe(this);
			}
			return;
		}
	}

	public String getAnswerFeedback () {
		if (blackout) return null;
		if (noFeedback) return null;
		return super.getAnswerFeedback();
	}

	public void keyPressed (KeyEvent ke) {
		if (blackout) return;
		super.keyPressed(ke);
	}
	public void keyTyped (KeyEvent ke) {
		if (blackout) return;
		super.keyTyped(ke);
	}
	public void keyReleased (KeyEvent ke) {
		if (blackout) return;
		super.keyReleased(ke);
	}
	public void mouseEntered (MouseEvent me) {
		if (blackout) return;
		super.mouseEntered(me);
	}
	public void mouseExited (MouseEvent me){
		if (blackout) return;
		super.mouseExited(me);
	}
	public void mousePressed (MouseEvent me) {
		if (blackout) return;
		super.mousePressed(me);
	}
	public void mouseClicked (MouseEvent me) {
		if (blackout) return;
		super.mouseClicked(me);
	}
	public void mouseReleased (MouseEvent me) {
		if (blackout) return;
		super.mouseReleased(me);
	}
	public void mouseMoved (MouseEvent me) {
		if (blackout) return;
		super.mouseMoved(me);
	}
	public void mouseDragged (MouseEvent me) {
		if (blackout) return;
		super.mouseDragged(me);
	}
	public void onEvent (int type) {
		if (blackout) return;
		super.onEvent(type);
	}

	public void rcptMessage(String par1, String par2, String par3, String par4, Object par5, Vector par6) {
		// While hidden, only the submit request named after this object's form gets through.
		if (blackout && !("submitURL"+myForm+"_rqst").equals(par4)) return;
		super.rcptMessage (par1,par2,par3,par4,par5,par6);
	}
	
}
