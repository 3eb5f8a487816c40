/*
 * Turns a set of radio buttons into a form field, built from applet parameters. init gives each
 * button a value from the "value" list and ticks the ones equal to "selected". It joins the
 * buttons to a MyCheckboxGroup, which is shared through Pack memory among instances that name the
 * same "group". rcptMessage answers reset and submit requests for the instance's form, sending the
 * ticked value under "value_name" or the registered name. For a shared group it sends the group
 * name instead, and only from the instance holding the ticked button. An empty selection with
 * "msg_empty" set cancels the submit and shows that message; the next item change clears it.
 */
package fenveNex.form;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.ItemEvent;
import fenveNex.jdk.ItemListener;
import fenveNex.jdk.MyCheckbox;
import fenveNex.jdk.MyCheckboxGroup;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Radio button.
 *
 * Params:
 * 	value = string comma-separated value
 * 	selected = which value is selected
 * 	size = size (number of values) of the display
 * 	group = group name for multiple instances 
 * 	state = state (disabled, foo, etc)
 */
public class InputRadio extends PanelApplet implements Messages, ItemListener {

	Color colorBackground = Color.lightGray;
	Color colorForeground = Color.black;

	/**
	 * May be the same object in several instances when they share a "group" name.
	 */
	MyCheckboxGroup chkgroup;
	MyCheckbox chkbox[];
	/**
	 * value[i] stays null when the list has fewer tokens than buttons.
	 */
	String value[];
	boolean isDisabled=false;


	public void init() {
		setBackground(Parameters.getColorParameter(this,"background",colorBackground));
		setForeground(Parameters.getColorParameter(this,"foreground",colorForeground));
		myPage = getParameter("page");
		myMagic = getParameter("magic");
		setName(getParameter("name"));
		myCache = getParameter("cache");

		needForceRepaint=true;

		// a negative size lays the buttons out in a row
		int size = Integer.parseInt(Parameters.getParameter(this,"size","1"));
		if (size >= 0) {
			setLayout(new GridLayout(size,1));
		} else {
			size = -size;
			setLayout(new GridLayout(1,size));
		}

		chkbox = new MyCheckbox[size];
		value = new String[size];
		String selected = Parameters.getParameter(this,"selected","");
		// StringTokenizer skips empty fields, so "a,,b" yields only the values "a" and "b".
		StringTokenizer ship = new StringTokenizer(Parameters.getParameter(this,"value",""), ",");
		String shipgroup = getParameter("group");
		if ( shipgroup != null && shipgroup.length() != 0 ) {
			// The first instance with a given group name stores the group under "InputRadioGroup_"
			// plus that name; later instances reuse it, so their buttons join one group.
			chkgroup = (MyCheckboxGroup)Pack.getMemory(myPage, myMagic, "InputRadioGroup_"+shipgroup);
			if (chkgroup == null) {
				chkgroup = new MyCheckboxGroup();
				Pack.setMemory(myPage, myMagic, "InputRadioGroup_"+shipgroup,chkgroup);
			}
		} else {
			chkgroup = new MyCheckboxGroup();
		}
		for (int i = 0; i < size; i++) {
			if (ship.hasMoreTokens()) { value[i] = ship.nextToken(); }
			boolean on=false;
			// Every button whose value equals "selected" starts ticked; buttons with a null value
			// never do.
			if (selected.equals(value[i])) { on=true; }
			add(chkbox[i] = new MyCheckbox(null, chkgroup, on));
			chkbox[i].addItemListener(this);
		}
		String state = getParameter("state");
		if (state!=null && state.equals("disabled")) {
			isDisabled=true;
			for (int i = 0; i < chkbox.length; i++) {
				if (chkbox[i] != null) {
					chkbox[i].enable(false);
				}
			}
		}
		validate();

		Pack.setObject(myPage, myMagic, myName, myCache, this );
		Pack.subscribe(myPage, myMagic, myName, "submitURL"+getParameter("form"));
		Pack.subscribe(myPage, myMagic, myName, "resetZ"+getParameter("form"));
	}

	public void destroy() {
	}

	public void update( Graphics g ) {
		paint(g);
	}

	public void paint( Graphics g ) {
		needForceRepaint=false;
		super.paint(g);
	}

	/**
	 * Returns the value of the ticked button in this instance, or "" when none is ticked, the
	 * selection is in another instance of the group, or the lookup throws.
	 */
	protected String getValue() {
		try {
			MyCheckbox box = (MyCheckbox)chkgroup.getCurrent();
			for (int i = 0; i < value.length; i++) {
				if (box == chkbox[i] && box.getState()) { return value[i]; }
			}
			return ""; 
		} catch (Exception e) {}
		return "";
	}

	/**
	 * Ticks only the buttons matching "selected" and unticks none; if nothing matches, the state
	 * is left as it is.
	 */
	protected void resetValue() {
		String selected = Parameters.getParameter(this,"selected","");
		for (int i = 0; i < chkbox.length; i++) {
			if (selected.equals(value[i])) { chkbox[i].setState(true); }
		}
	}

	/**
	 * Reports a change unless the ticked button here holds the "selected" value; false if the
	 * lookup throws.
	 */
	protected boolean wasModified() {
		// With "selected" set to "b", a ticked "a" reports true.
		String selected = Parameters.getParameter(this,"selected","");
		try {
			MyCheckbox box = (MyCheckbox)chkgroup.getCurrent();
			for (int i = 0; i < value.length; i++) {
				if (box == chkbox[i] && box.getState()) {
					if (selected.equals(value[i])) { return false; }
					break;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	protected boolean needsClearMessage=false;

	/**
	 * Only clears a pending empty-field message; a selection change runs no script.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (needsClearMessage) {
			needsClearMessage=false;
			Pack.sendMessage(myPage, myMagic, myName,
				getParameter("cartoon_page"), getParameter("magic"), "cartoon", "resetDisplay", "");
			return;
		}
	}

	/**
	 * Receiver of Various Messages
	 *
	 */
	public void rcptMessage(String srcPage, String srcMagic, String srcName, 
		String mesID, Object mesPayloadObject, Vector xtra) {

		if (mesID == null) { return; }

		if (mesID.equals("resetZ"+getParameter("form")+"_rqst")) {
			resetValue();
			Pack.sendMessage(myPage, myMagic, myName, 
				srcPage, srcMagic, srcName, "resetZ"+getParameter("form")+"_ack", null);
			return;
		}

		// submitURL
		if (mesID.equals("submitURL"+getParameter("form")+"_rqst")) {
			String allowEmpty = getParameter("msg_empty");
			boolean okEmpty = allowEmpty != null && allowEmpty.trim().length() > 0;
			// True when no button of this instance is ticked, including when the group's selection
			// is in another instance.
			boolean emptyValue = (getValue() == null || getValue().trim().length() == 0); 
			// Sends an ack if a message is already pending, no "msg_empty" text is set, or a value
			// exists; a second submit right after a cancel therefore goes through even when empty.
			if (needsClearMessage || !okEmpty || !emptyValue) {
				String[] out=null;
				if (Parameters.getParameter(this,"submitDiff","").equals("true") && !wasModified()) {
					out=null;
				} else {
					out = new String[2];
					out[0] = getParameter("value_name")==null ? myName : getParameter("value_name");
					out[1] = getValue();
				}
				// For a shared group this replaces the submitDiff result: with group "g" and "b"
				// ticked here the ack is {"g","b"}, and instances without the selection send null.
				if (getParameter("group")!=null && getParameter("group").length() != 0) {
					String v;
					if ((v = getValue()).length() == 0) { out=null;
					} else {
				out = new String[2];
						out[0] = getParameter("group");
						out[1] = v;
					}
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
				// Uses the JavaScript cartoon named by "js_cartoon" when present and setJsCartoon
				// succeeds; otherwise the cartoon applet is sent the "msg_empty" text.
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

		// Disables every button; wakeUp re-enables them unless the "state" parameter disabled
		// them.
		if (mesID.equals("sleep")) {
			if (chkbox != null) {
				for (int i = 0; i < chkbox.length; i++) {
					if (chkbox[i] != null) {
						chkbox[i].enable(false);
					}
				}
			}
			validate();
			return;
		}

		if (mesID.equals("wakeUp")) {
			if (!isDisabled) {
				if (chkbox != null) {
					for (int i = 0; i < chkbox.length; i++) {
						if (chkbox[i] != null) {
							chkbox[i].enable(true);
						}
					}
				}
				validate();
			}
			return;
		}

		if (mesID.equals("initRepaint")) {
			initRepaint();
			return;
		}

	}

	public boolean isBusy() {
		return false;
	}
}
