/*
 * Acts as the messaging front end of the assessment phase. It takes prepareSelect inputs, hands
 * them to an AssessSync whose background thread computes candidate results, and answers submitURL
 * requests with the result that matches the button pressed. A reply needs both a pending request
 * (ack_page, ack_name, ack_form) and a finished computation. sendSelection is called from both
 * sides: by rcptMessage when a request arrives and by AssessSync when computing ends, so whichever
 * comes second sends the acknowledgement. rcptMessage and sendSelection are synchronized on this
 * object, and the pending-request fields are cleared after each reply.
 */
package fenveNex.assess;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.Special;
import fenveNex.panel.PanelApplet;

import java.util.Vector;

/**
 * applet for handling the assessment phase
 */

public class Assess extends PanelApplet implements Messages {


	/**
	 * Read from page parameters in init and not used elsewhere in this class.
	 */
	public String net_page;
	public String item_url;

	/**
	 * The pending request is the sender page, sender name and form name of the last
	 * submitURL..._rqst message. All three are null while no request waits, and sendSelection
	 * tests this through ack_form.
	 */
	protected String ack_page;
	protected String ack_name;
	protected String ack_form;

	/**
	 * Set from the first three elements of each prepareSelect payload. A non-empty formInitItem
	 * makes isInitItem true whatever ack_form holds.
	 */
	protected String formInitItem;
	protected String formNextItem;
	protected String formDontKnow;

	/**
	 * Each form name becomes a message name by prefixing submitURL: for example
	 * submitURLnextItem_rqst arrives and submitURLnextItem_ack is the reply.
	 */
	protected String initItem = "initItem";
	protected String nextItem = "nextItem";
	protected String dontknow = "dontknow";


	// argument to allow "simulassess" to control the simulation of the student

	public boolean simuNeedsAck = false;


	/**
	 * Created on the first prepareSelect, or again after being dropped there, and kept across
	 * requests.
	 */
	public AssessSync assessSync;
	/**
	 * Passed to a new AssessSync only when nonzero; setting it later does not reach an AssessSync
	 * that already exists.
	 */
	protected long myRandomSeed;

	/**
	 * Payload of the repeating timer request that produces checkAlive messages.
	 */
	static final String Check_Alive = "10000";


	public void init () {
		net_page = Pack.getParameter (myPage, myMagic, myName, "net_page");
		item_url = Pack.getParameter (myPage, myMagic, myName, "item_url");
	} // init

	public void destroy () {} // destroy


	// check which button was used -----------------------------------------------

	public synchronized boolean isNextItem () {
		if (ack_form != null && ack_form.equals (nextItem)) return true;
		else return false;
	} // isNextItem

	public synchronized boolean isInitItem () {
		// Example: with ack_form null and formInitItem "x" this returns true, so a prepareSelect
		// with a non-empty first element routes the next reply to the init branch. formInitItem
		// must have been set by a prepareSelect before this is called.
		if ((ack_form != null && ack_form.equals (initItem)) || formInitItem.length () > 0) return true;
		else return false;
	} // isInitItem

	public synchronized boolean isDontKnow () {
		if (ack_form != null && ack_form.equals (dontknow)) return true;
		else return false;
	} // isDontKnow


	// send assessment to student when computed ----------------------------------

	public synchronized void sendSelection () {

		// No request waits yet; the submitURL request handler calls this method again once one
		// arrives.
		if (ack_form == null) {
			errPrintln ("assess: 'assess' is finished but 'student' is still thinking");
			return;
		}

		String[] param;
		String[] compute;

		// getComputed returns null while the thread is still computing, and endNewCompute calls
		// this method again when it finishes.
		compute = assessSync.getComputed ();
		if (compute == null) {
			errPrintln ("assess: 'student' is finished but 'assess' is still computing");
			return;
		}

		boolean err = false;
		// compute layout: triples for correct 0-2, incorrect 3-5, dontknow 6-8 and init 9-11;
		// min/max pairs at 12-19 with minMax; then four averages starting at offset 12, or 20 with
		// minMax.
		boolean minMax = (assessSync != null && assessSync.assessAlgo != null && assessSync.assessAlgo.minMaxStates);

		if (isInitItem ()) {

			errPrintln ("assess: isInitItem");

			// Without minMax the reply has 8 slots: three name/value pairs, then avg_left_init
			// taken from compute[15].
			param = new String[2+(minMax?10:6)];

			param[0] = "assess_init";                        param[1] = compute[9];
			param[2] = "state_init";                         param[3] = compute[10];
			param[4] = "new_state_init";                     param[5] = compute[11];
			if (minMax) {
				param[6] = "state_min_init";                 param[7] = compute[18];
				param[8] = "state_max_init";                 param[9] = compute[19];
			}
			param[6+(minMax?4:0)] = "avg_left_init";                   param[7+(minMax?4:0)] = compute[3+(minMax?20:12)];
			if (param[1] == null) err = true;

		} else if (isNextItem ()) {

			errPrintln ("assess: isNextItem");

			// Both answer outcomes go out together in 16 slots, or 24 with minMax. The reply ends
			// with the two averages from compute[offset] and compute[offset+1].
			param = new String[4+(minMax?20:12)];

			param[ 0] = "assess_correct";                    param[ 1] = compute[ 0];
			param[ 2] = "state_correct";                     param[ 3] = compute[ 1];
			param[ 4] = "state_init_correct";                param[ 5] = compute[ 2];
			param[ 6] = "assess_incorrect";                  param[ 7] = compute[ 3];
			param[ 8] = "state_incorrect";                   param[ 9] = compute[ 4];
			param[10] = "state_init_incorrect";              param[11] = compute[ 5];
			if (minMax) {
				param[12] = "state_min_correct";             param[13] = compute[12];
				param[14] = "state_max_correct";             param[15] = compute[13];
				param[16] = "state_min_incorrect";           param[17] = compute[14];
				param[18] = "state_max_incorrect";           param[19] = compute[15];
			}
			param[12+(minMax?8:0)] = "avg_left_correct";                 param[13+(minMax?8:0)] = compute[12+(minMax?8:0)];
			param[14+(minMax?8:0)] = "avg_left_incorrect";               param[15+(minMax?8:0)] = compute[13+(minMax?8:0)];
			// With a predicted answer only one of the correct/incorrect results is computed, so a
			// missing one is not treated as an error.
			if (assessSync.predictedAnswer == null && (param[1] == null || param[7] == null)) err = true;

		} else {

			// Any form other than init or next lands here, reading the dontknow triple at 6-8 and
			// its average at compute[offset+2].
			errPrintln ("assess: isDontKnow");

			param = new String[2+(minMax?10:6)];

			param[0] = "assess_dontknow";                    param[1] = compute[ 6];
			param[2] = "state_dontknow";                     param[3] = compute[ 7];
			param[4] = "state_init_dontknow";                param[5] = compute[ 8];
			if (minMax) {
				param[6] = "state_min_dontknow";             param[7] = compute[16];
				param[8] = "state_max_dontknow";             param[9] = compute[17];
			}
			param[6+(minMax?4:0)] = "avg_left_dontknow";               param[7+(minMax?4:0)] = compute[2+(minMax?20:12)];
			if (param[1] == null) err = true;
		}

		// Missing results schedule another run and keep the pending request; endNewCompute calls
		// back into this method when that run is done.
		if (err) {
			assessSync.continueCompute (this);
			return;
		}

		errPrintln ("assess: acknowledge submitURL" + ack_form);
		// The reply goes to the requesting page and name as submitURL<form>_ack, carrying the
		// name/value pairs.
		Pack.sendMessage (myPage, myMagic, myName, ack_page, myMagic, ack_name,
				"submitURL" + ack_form + "_ack", param);

		// Clearing the request makes later calls return early until a new request arrives.
		ack_page = null;
		ack_name = null;
		ack_form = null;

		// Unless Pack.removeFix reports this flag, cached results are dropped, so the next request
		// waits for a fresh computation instead of reusing these.
		if (!Pack.removeFix ("fix0148")) { // force to recalculate each time
			assessSync.compute_init = null;
			assessSync.compute_correct = null;
			assessSync.compute_incorrect = null;
			assessSync.compute_dontknow = null;
		}

	} // sendSelection


	// receive messages ----------------------------------------------------------

	public synchronized void rcptMessage (String ack_page, String myMagic, String ack_name, String msg, Object data, Vector params) {

		if (msg == null) return;

		// Payload: element 0 is decoded with Special.uncrypt into zip0, and element 1 names the
		// closure. Elements 2 and 3, when present, are stored as the assess and learn masks. Any
		// exception is printed and swallowed.
		if (msg.equals ("data_closure")) {

			try {
				Vector v = (Vector) data;

				setParameter ("zip0", Special.uncrypt ((String) v.elementAt (0)));
				setParameter ("zip0_ack", "closure_" + (String) v.elementAt (1));

				if (v.size () >= 4) {
					Pack.setMemory ("", this.myMagic, "maskAssess_" + (String) v.elementAt (1), v.elementAt (2));
					Pack.setMemory ("", this.myMagic, "maskLearn_" + (String) v.elementAt (1), v.elementAt (3));
				}

				initZipParameter ();

			} catch (Throwable e) {

				e.printStackTrace ();
			}
		}


		if (msg.equals ("init")) {

			// Identity comes from the payload's first and last elements and the sender's magic. It
			// must be set before subscribing, since every Pack call passes it.
			Vector v = (Vector) data;      myPage = (String) v.firstElement ();      this.myMagic = myMagic ;      myName = (String) v.lastElement ();

			Pack.subscribe (myPage, this.myMagic, myName, "submitURL" + initItem);
			Pack.subscribe (myPage, this.myMagic, myName, "submitURL" + nextItem);
			Pack.subscribe (myPage, this.myMagic, myName, "submitURL" + dontknow);

			init ();

			if (Pack.removeFix ("fix0220")) { start (); }
		}


		if (msg.equals ("prepareSelect")) {


			// Unless the flag is reported, an AssessSync still computing is dropped so that a
			// fresh one is built below.
			if (!Pack.removeFix ("fix0182"))
				if (assessSync != null && assessSync.needsComputing) {
					assessSync = null;
					System.err.println ("prepareSelect: kill assessSync (still computing)");
				}

			// Payload layout: 0-2 form names, 3 structure name, 4 module name, 5 assess structure,
			// 6 bridge, 7 mask, then question/answer pairs. Removing the first eight leaves only
			// the pairs for doCompute.
			Vector v = (Vector) data;
			formInitItem = (String) v.elementAt (0);
			formNextItem = (String) v.elementAt (1);
			formDontKnow = (String) v.elementAt (2);

			String struct = (String) v.elementAt (3);
			String str = (String) v.elementAt (4);
			String structAssess = (String) v.elementAt (5);
			String bridgeAssess = (String) v.elementAt (6);
			String mask = (String) v.elementAt (7);

			errPrintln ("assess: starting doCompute()");

			v.removeElementAt (0);
			v.removeElementAt (0);
			v.removeElementAt (0);
			v.removeElementAt (0);
			v.removeElementAt (0);
			v.removeElementAt (0);
			v.removeElementAt (0);
			v.removeElementAt (0);


			if (assessSync == null) {

				assessSync = new AssessSync (myPage, this.myMagic, myName, this);
				if (myRandomSeed != 0) assessSync.setRandomSeed (myRandomSeed);

				Vector vv = new Vector (2);
				vv.addElement ("checkAlive");
				vv.addElement (Check_Alive);
				// The resulting checkAlive messages return to rcptMessage, which restarts the
				// compute thread if it has died.
				Pack.sendMessage (myPage, this.myMagic, myName, "module", this.myMagic, "timer", "setRepeatedTimer", vv);
			}

			assessSync.doCompute (struct, str, structAssess, bridgeAssess, mask, v, this);
			return;
		}


		// There is no return here, so after stopping the animation the message still passes the
		// later checks, none of which match it.
		if (msg.startsWith ("submitURL") && msg.endsWith ("_canceled")) {

			Pack.sendMessage (myPage, this.myMagic, myName, this.myMagic, "menutop", "stopAnim", null);
			errPrintln ("assess: canceled request " + msg);
			// continue ...
		}


		if (msg.startsWith ("submitURL") && msg.endsWith ("_rqst")) {
			// Strips the prefix and suffix, so submitURLdontknow_rqst gives dontknow.
			String form = msg.substring ("submitURL".length (), msg.length () - "_rqst".length ());

			if (form.equals (initItem) || form.equals (nextItem) || form.equals (dontknow)) {

				// If an earlier request is still pending, the computation is restarted with the
				// inputs kept from the last doCompute, since doCompute replaces null arguments
				// with those.
				if (this.ack_page != null) {
					errPrintln ("assess: restarting doCompute()");
					assessSync.doCompute (null, null, null, null, null, null, this);
				}

				Vector v = new Vector (5);
				v.addElement (myPage);
				v.addElement (myName);
				// ack_page and ack_name here are this request's method parameters, which shadow
				// the fields.
				v.addElement (ack_page);
				v.addElement (ack_name);
				v.addElement ("submitURL"+form);

				Pack.sendMessage (myPage, this.myMagic, myName, this.myMagic, "menutop", "startAnim", v);
				errPrintln ("assess: request from submitURL" + form);

				this.ack_page = ack_page;
				this.ack_name = ack_name;
				ack_form = form;

				// Replies now if results are ready; otherwise endNewCompute will.
				sendSelection ();

			} else {

				// Unknown forms are acknowledged at once with no data, using the sender's magic.
				Pack.sendMessage (myPage, this.myMagic, myName, ack_page, myMagic, ack_name,
						"submitURL" + form + "_ack", null);
			}

			return;
		}


		if (assessSync != null && msg.equals ("checkAlive")) {
			// Each timer tick restarts the compute thread if it is no longer alive.
			assessSync.checkComputeThread ();
			return;
		}


	} // rcptMessage


	public boolean isBusy () { return false; }

	public void setPredictedAnswer (String predictedAnswer) {

		// Requires assessSync to exist, that is, a prepareSelect must already have been received.
		assessSync.setPredictedAnswer (predictedAnswer);
	}

	public void setRandomSeed (long randomSeed) {
		myRandomSeed = randomSeed;
	}

	public AssessAlgo getAssessAlgo () {
		// Null until the compute thread has handled its first request.
		return assessSync.assessAlgo;
	}

	/**
	 * Empty here, so these diagnostics are dropped unless a subclass overrides it.
	 */
	protected void errPrintln (String s) {}

}
