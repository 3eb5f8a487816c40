/*
 * Turns a panel of checkboxes into one form field, configured entirely from applet parameters.
 * init builds the boxes and keeps their starting states in checked[] as the baseline for reset and
 * change detection. It also stores per-box select and deselect scripts and registers the panel
 * with Pack for its form's submit and reset topics. Ticking or unticking a box runs that box's
 * script through Parser.eval. rcptMessage answers reset and submit requests with acks; the
 * submitted value is one "1" or "0" per box, joined by commas. The same method lets other objects
 * tick boxes, replace baselines or scripts, and disable or re-enable the whole set.
 */
package fenveNex.form;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.ItemEvent;
import fenveNex.jdk.ItemListener;
import fenveNex.jdk.MyCheckbox;
import fenveNex.panel.PanelApplet;
import fenveNex.parser.Parser;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A set of checkbox form elements.
 * Further messages let this object also act like a SELECT in a form.
 */
public class InputCheck extends PanelApplet implements Messages, ItemListener {

	/**
	 * Defaults used only when the "background" or "foreground" parameters are absent.
	 */
	Color colorBackground = Color.lightGray;
	Color colorForeground = Color.black;
	/**
	 * Both stay null unless their parameters are given; whatever they hold is handed to every box
	 * in init.
	 */
	Color lightLightGray, fillColor;

	/**
	 * Parallel arrays indexed by box position; checked[] is the baseline from the "checked"
	 * parameter or the last setChecked message, not the live state.
	 */
	MyCheckbox chkbox[];
	boolean checked[];
	boolean isDisabled=false;
	/**
	 * Per-box scripts; a null entry means nothing runs for that change.
	 */
	String[] action_select, action_deselect;

	/**
	 * Number of boxes, the absolute value of the "size" parameter.
	 */
	int size;

	/**
	 * Set when a submit shows the empty-field message; the next item change clears the display and
	 * resets this flag.
	 */
	protected boolean needsClearMessage=false;

	public void init() {
		setBackground(Parameters.getColorParameter(this,"background",colorBackground));
		setForeground(Parameters.getColorParameter(this,"foreground",colorForeground));
		if ( getParameter("lightGray") != null )
			lightLightGray = Parameters.getColorParameter(this,"lightGray",Color.gray);
		if ( getParameter("fillColor") != null )
			fillColor = Parameters.getColorParameter(this,"fillColor",Color.white);
		myPage = getParameter("page");
		myMagic = getParameter("magic");
		myCache = getParameter("cache");
		setName(getParameter("name"));
		needForceRepaint=true;
		String state = getParameter("state");
		// Kept so that a later wakeUp message does not re-enable boxes configured as disabled.
		if (state!=null && state.equals("disabled")) {
			isDisabled=true;
		}
		//
		// A positive size lays the boxes out in a column, a negative one in a row.
		int s = Integer.parseInt(Parameters.getParameter(this,"size","1"));
		// A size of -3 becomes size 3 laid out as one row of three columns; 0 gives no boxes; a
		// non-numeric size makes parseInt throw.
		if (s >= 0 ) {
			size = s;
			setLayout(new GridLayout(size,1));
		} else {
			size = -s;
			setLayout(new GridLayout(1,size));
		}
		action_select = new String[size];
		action_deselect = new String[size];
		chkbox = new MyCheckbox[size];
		checked = new boolean[size];
		// Token i sets box i: "0" or a blank token after trimming means unchecked, anything else
		// checked, and missing tokens mean unchecked. StringTokenizer skips empty fields, so
		// "1,0,,yes" checks boxes 0 and 2.
		StringTokenizer ck = new StringTokenizer(Parameters.getParameter(this,"checked",""),",");
		String action_default_select = Parameters.getParameter(this,"action_select_default",(String)null);
		// An empty default script counts as no default.
		if (action_default_select != null && action_default_select.length() == 0) {
			action_default_select=null;
		}
		String action_default_deselect = Parameters.getParameter(this,"action_deselect_default",(String)null);
		if (action_default_deselect != null && action_default_deselect.length() == 0) {
			action_default_deselect=null;
		}

		for (int i = 0; i < size; i++) {
			// A per-box script overrides the default, and an empty one falls back to it; with
			// action_select_2 empty and a default of "x", box 2 runs "x".
			action_select[i] = Parameters.getParameter(this,"action_select_"+i,(String)null);
			if (action_select[i] != null && action_select[i].length() == 0) {
				action_select[i]=null;
			}
			if (action_select[i] == null) {
				action_select[i]=action_default_select;
			}
			action_deselect[i] = Parameters.getParameter(this,"action_deselect_"+i,(String)null);
			if (action_deselect[i] != null && action_deselect[i].length() == 0) {
				action_deselect[i]=null;
			}
			if (action_deselect[i] == null) {
				action_deselect[i]=action_default_deselect;
			}

			if (ck.hasMoreTokens()) { 
				String stateText = ck.nextToken().trim();
				checked[i]= (stateText != null && !stateText.equals("0") && !stateText.equals(""));
			} else { checked[i]=false; }

			// Each box has no label and no group, so boxes toggle independently; this panel
			// listens to all of them.
			chkbox[i] = new MyCheckbox(null, null, checked[i]);
			chkbox[i].addItemListener(this);
			add(chkbox[i]);
			if (isDisabled) {
				chkbox[i].enable(false);
			}
			chkbox[i].setLightGray(lightLightGray);
			chkbox[i].setFillColor(fillColor);
		}
		// Lays out the boxes just added.
		validate();

		// Registers under page, magic, name and cache, then subscribes to the form's submit and
		// reset topics. Without a "form" parameter, string concatenation puts "null" into both
		// topic names.
		Pack.setObject(myPage, myMagic, myName, myCache, this );
		Pack.subscribe(myPage, myMagic, myName, "submitURL"+getParameter("form") );
		Pack.subscribe(myPage, myMagic, myName, "resetZ"+getParameter("form") );
	}

	

	public void destroy() {}
	
	/**
	 * Paints directly, skipping the background clear that the default AWT update performs first.
	 */
	public void update( Graphics g ) {
		paint(g);
	}

	public void paint( Graphics g ) {
		needForceRepaint=false;
		super.paint(g);
	}

	/**
	 * Reads live states, not the baseline; if a box throws, it and the later entries stay null in
	 * the returned array.
	 */
	protected String[] getValue() {
		String s[]=new String[chkbox.length];
		try {
			for (int i = 0; i < chkbox.length; i++) {
				if (chkbox[i].getState()) { s[i]="1";} else { s[i]="0"; }
			}
			return s;
		} catch (Exception e) {}
		return s;
	}

	/**
	 * Puts every box back to its baseline without touching the scripts.
	 */
	protected void resetValue() {
		for (int i = 0; i < chkbox.length; i++) {
			chkbox[i].setState(checked[i]);
		}
	}


	/**
	 * Stops at the first box whose live state differs from its baseline.
	 */
	protected boolean wasModified() {
		boolean ret=false;
		for (int i = 0; i < chkbox.length; i++) {
			if (chkbox[i].getState() != checked[i]) {
				ret=true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Clears a pending empty-field message first, then runs the changed box's select or deselect
	 * script according to its new state.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (needsClearMessage) {
			needsClearMessage=false;
			Pack.sendMessage(myPage, myMagic, myName,
				getParameter("cartoon_page"), getParameter("magic"), "cartoon", "resetDisplay", "");
		}
		MyCheckbox c = (MyCheckbox)e.getSource();
		boolean sel = c.getState();
		// Matches the event source by identity to find its index.
		for (int i = 0; i < chkbox.length; i++) {
			if (chkbox[i] == c) {
				if (sel) {
					if (action_select[i] != null) {
						Parser.eval(myPage, myMagic, myName, action_select[i]);
					}
				} else {
					if (action_deselect[i] != null) {
						Parser.eval(myPage, myMagic, myName, action_deselect[i]);
					}
				}
			}
		}
	}



//=====================================================================
//                       Receiver of Messages
//=====================================================================


	public void rcptMessage(String srcPage, String srcMagic, String srcName, 
		String mesID, Object mesPayloadObject, Vector xtra) {

		// Messages without an id are ignored.
		if (mesID == null) { return; }

		// Restores the baselines, then acknowledges the sender with no payload.
		if (mesID.equals("resetZ"+getParameter("form")+"_rqst")) {
			resetValue();
			Pack.sendMessage(myPage, myMagic, myName, 
				srcPage, srcMagic, srcName, "resetZ"+getParameter("form")+"_ack", null);
			return;
		}

		if (mesID.equals("setActionSelect")) {
			// Payload is {script, index}; an empty script clears the slot, an index outside
			// 0..size-1 is ignored, and a non-numeric index throws.
			String payload[] = (String[])mesPayloadObject;
			String action = payload[0];
			int n = Integer.parseInt(payload[1]);
			if (action != null && action.length() == 0) {
				action=null;
			}
			if (n >= 0 && n < size) {
				action_select[n] = action;
			}
			return;
		}
		
		if (mesID.equals("setActionDeselect")) {
			String payload[] = (String[])mesPayloadObject;
			String action = payload[0];
			int n = Integer.parseInt(payload[1]);
			if (action != null && action.length() == 0) {
				action=null;
			}
			if (n >= 0 && n < size) {
				action_deselect[n] = action;
			}
			return;
		}
		
		if (mesID.equals("selectOne")) {
			// Payload is a Vector whose first element is the index string. Only the live state
			// changes, so wasModified then reports the box; with three boxes, "2" ticks the last
			// one and "3" is ignored.
			Vector payload = (Vector)mesPayloadObject;
			int n = Integer.parseInt((String)payload.elementAt(0));
			if (n >= 0 && n < size) {
				chkbox[n].setState(true);
			}
			return;
		}

		if (mesID.equals("deselectOne")) {
			Vector payload = (Vector)mesPayloadObject;
			int n = Integer.parseInt((String)payload.elementAt(0));
			if (n >= 0 && n < size) {
				chkbox[n].setState(false);
			}
			return;
		}

		// Live states only; the baselines are untouched.
		if (mesID.equals("selectAll")) {
			for (int i = 0; i < chkbox.length; i++) {
				chkbox[i].setState(true);
			}
			return;
		}

		if (mesID.equals("deselectAll")) {
			for (int i = 0; i < chkbox.length; i++) {
				chkbox[i].setState(false);
			}
			return;
		}

		// Replaces both baseline and live state, parsed as in init, so wasModified is false
		// afterwards and reset returns to these states.
		if (mesID.equals("setChecked")) {
			String payload[] = (String[])mesPayloadObject;
			String s = payload[0];
			StringTokenizer ck = new StringTokenizer(s,",");
			String stateText;
			for (int i = 0; i < size; i++) {
				if (ck.hasMoreTokens()) { 
					stateText = ck.nextToken().trim();
					checked[i]= (stateText != null && !stateText.equals("0") && !stateText.equals(""));
				} else { checked[i]=false; }
				chkbox[i].setState( checked[i] );
			}
			return;
		}

		if (mesID.equals("submitURL"+getParameter("form")+"_rqst")) {
			String allowEmpty = getParameter("msg_empty");
			boolean okEmpty = allowEmpty != null && allowEmpty.trim().length() > 0;
			boolean emptyValue = false;	// never!
			if (needsClearMessage || !okEmpty || !emptyValue) {
				String[] out=null;
				// "value_name" overrides the registered name as the submitted field name.
				String name = getParameter("value_name")==null ? myName : getParameter("value_name");
				String[] v = getValue();

				// With submitDiff "true" and no box changed, the ack carries a null payload.
				if (Parameters.getParameter(this,"submitDiff","").equals("true") && !wasModified()) {
					out=null;
				} else {
					out = new String[2];
					out[0]=name;
					String s = "";
					for (int i = 0; i < chkbox.length; i++) {
						// Three boxes ticked, unticked, ticked give "1,0,1".
						s = s + v[i] + ( (i==chkbox.length-1) ? "" : "," );
					}
					out[1] = s;
				}

				Pack.sendMessage(myPage, myMagic, myName, 
					srcPage, srcMagic, srcName, "submitURL"+getParameter("form")+"_ack", out);
			} else {
				//
				//	Cancel the waiting submit
				Pack.sendMessage(myPage, myMagic, myName, 
					srcPage, srcMagic, srcName, "submitURL"+getParameter("form")+"_cancel", null);
				//
				//  Show the message through the JavaScript cartoon if possible
				boolean jsCartoonDone = false;
				if (!Pack.removeFix("feature0102") && getParameter("js_cartoon") != null && !getParameter("js_cartoon").equals("") && setJsCartoon(getParameter("js_cartoon"), allowEmpty)) {
					jsCartoonDone = true;
				}
				// 
				//	For cartoon applet 
				if (!jsCartoonDone) {
					Pack.sendMessage(myPage, myMagic, myName,
						getParameter("cartoon_page"), myMagic, "cartoon", "resetDisplay", allowEmpty);
				}
				//
				//	The next item change clears the message again.
				needsClearMessage=true;
			}
			return;
		}

		// Disables every box; validate re-lays out the panel.
		if (mesID.equals("sleep")) {
			for (int i = 0; i < chkbox.length; i++) {
				if (chkbox[i] != null) {
					chkbox[i].enable(false);
				}
			}
			validate();
			return;
		}

		// Re-enables the boxes unless the "state" parameter disabled them.
		if (mesID.equals("wakeUp")) {
			if (!isDisabled) {
				for (int i = 0; i < chkbox.length; i++) {
					if (chkbox[i] != null) {
						chkbox[i].enable(true);
					}
				}
				validate();
			}
			return;
		}

		if (mesID.equals("submitURL"+getParameter("form")+"_rqst")) {
			String allowEmpty = getParameter("msg_empty");
			boolean okEmpty = allowEmpty != null && allowEmpty.trim().length() > 0;
			boolean emptyValue = false;
			if (needsClearMessage || !okEmpty || !emptyValue) {
				String[] out=null;
				String name = getParameter("value_name")==null ? myName : getParameter("value_name");
				String[] v = getValue();

				if (Parameters.getParameter(this,"submitDiff","").equals("true") && !wasModified()) {
					out=null;
				} else {
					out = new String[2];
					out[0]=name;
					String s = "";
					for (int i = 0; i < chkbox.length; i++) {
						s = s + v[i] + ( (i==chkbox.length-1) ? "" : "," );
					}
					out[1] = s;
				}

				Pack.sendMessage(myPage, myMagic, myName, 
					srcPage, srcMagic, srcName, "submitURL"+getParameter("form")+"_ack", out);
			} else {
				//
				//	Cancel the waiting submit
				Pack.sendMessage(myPage, myMagic, myName, 
					srcPage, srcMagic, srcName, "submitURL"+getParameter("form")+"_cancel", null);
				//
				//  Show the message through the JavaScript cartoon if possible
				boolean jsCartoonDone = false;
				if (!Pack.removeFix("feature0102") && getParameter("js_cartoon") != null && !getParameter("js_cartoon").equals("") && setJsCartoon(getParameter("js_cartoon"), allowEmpty)) {
					jsCartoonDone = true;
				}
				// 
				//	For cartoon applet 
				if (!jsCartoonDone) {
					Pack.sendMessage(myPage, myMagic, myName,
						getParameter("cartoon_page"), myMagic, "cartoon", "resetDisplay", allowEmpty);
				}
				//
				//	The next item change clears the message again.
				needsClearMessage=true;
			}
			return;
		}

		// Hands repainting to the inherited initRepaint.
		if (mesID.equals("initRepaint")) {
			initRepaint();
			return;
		}


	}


	/**
	 * Never reports busy.
	 */
	public boolean isBusy() {
		return false;
	}
}
