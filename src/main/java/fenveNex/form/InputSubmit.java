package fenveNex.form;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.panel.PanelApplet;
import fenveNex.parser.Parser;
import fenveNex.toolkit.SimpleButton;
import fenveNex.toolkit.SimpleButtonListener;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.util.Vector;

/**
 * Submit button of a form.
 * A click sends "submitURL"+form to the net object; the form's fields answer its
 * "submitURL"+form+"_rqst" with their name and value, and the net object then opens the url
 * with them.
 *
 * Params:
 * 	form = name of the form
 * 	value = label of the button
 * 	url = url to submit to
 * 	target = target window (the page itself by default)
 * 	net_page = page of the net object ("module" by default)
 * 	action = script run before the submit
 * 	state = state (disabled, foo, etc)
 */
public class InputSubmit extends PanelApplet implements Messages, SimpleButtonListener {

	Color colorBackground = Color.lightGray;
	Color colorForeground = Color.black;

	protected SimpleButton but;
	protected boolean isDisabled=false;

	public void init() {
		setBackground(Parameters.getColorParameter(this,"background",colorBackground));
		setForeground(Parameters.getColorParameter(this,"foreground",colorForeground));
		myPage = getParameter("page");
		myMagic = getParameter("magic");
		setName(getParameter("name"));
		myCache = getParameter("cache");

		// Stays true until the first paint, which clears it.
		needForceRepaint=true;

		setLayout(new GridLayout(1,1));
		String label = Parameters.getParameter(this,"value","submit");
		but = new SimpleButton(label, this);
		// Only a label given through the "value" parameter is passed on as "traduction"; the
		// default "submit" is not.
		if (getParameter("value") != null) {
			but.setParameter("traduction", label);
		}
		add(but);
		String state = getParameter("state");
		// Only the exact state "disabled" disables the button; any other state leaves it enabled.
		if (state!=null && state.equals("disabled")) {
			isDisabled=true;
			but.enable(false);
		}
		validate();

		// rcptMessage uses but, so the applet is registered only after the button exists.
		Pack.setObject(myPage, myMagic, myName, myCache, this );
	}

	public void destroy() {
	}

	/**
	 * Calls paint directly, so the area is not cleared to the background first as the default AWT
	 * update would do.
	 */
	public void update( Graphics g ) {
		paint(g);
	}

	public void paint( Graphics g ) {
		needForceRepaint=false;
		super.paint(g);
	}

	/**
	 * Runs the action, then submits the form; a disabled button does nothing.
	 */
	public void actionButton(SimpleButton button) {
		// Only the "state" parameter sets isDisabled; a "sleep" message disables the button but
		// leaves this flag unchanged.
		if (isDisabled) return;
		String action = getParameter("action");
		// The action is evaluated before the submit message is sent, so its effects come first; an
		// empty action is skipped.
		if (action != null && action.length() != 0) {
			Parser.eval(myPage, myMagic, myName, action);
		}
		// Payload: element 0 is the url ("" by default), element 1 the target ("_self" by
		// default).
		Vector v = new Vector(2);
		v.addElement(Parameters.getParameter(this,"url",""));
		v.addElement(Parameters.getParameter(this, "target", "_self"));
		// The message id is "submitURL" followed by the form name; without a "form" parameter,
		// string concatenation gives "submitURLnull".
		Pack.sendMessage(myPage, myMagic, myName,
			Parameters.getParameter(this,"net_page","module"), myMagic, "net",
			"submitURL"+getParameter("form"), v);
	}

	public void keyPressed(KeyEvent event) {
	}

	public String getMagic() {
		return myMagic;
	}

	public String getPage() {
		return myPage;
	}

//=====================================================================
//                       Receiver of Messages
//=====================================================================

	public void rcptMessage(String srcPage, String srcMagic, String srcName,
		String mesID, Object mesPayloadObject, Vector xtra) {

		// Null ids and any id other than "sleep" or "wakeUp" are ignored.
		if (mesID == null) { return; }

		// Disables the button whatever isDisabled holds.
		if (mesID.equals("sleep")) {
			but.enable(false);
			return;
		}

		if (mesID.equals("wakeUp")) {
			// A button disabled by the "state" parameter stays disabled after wakeUp.
			if (!isDisabled) {
				but.enable(true);
			}
			return;
		}
	}

	public boolean isBusy() {
		return false;
	}
}
