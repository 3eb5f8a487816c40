/*
 * Runs assessment selections on a low-priority background thread and hands the results back to an
 * Assess. doCompute records the inputs, and continueCompute raises needsComputing and wakes the
 * thread. run waits in waitNewCompute, pauses, fills the four result arrays through
 * AssessAlgo.select in handleNewCompute, then endNewCompute marks the worker idle and calls
 * sendSelection. getComputed packs the results into one flat array, or returns null while
 * isWaiting is false. The isWaiting and needsComputing flags are changed only inside synchronized
 * methods.
 */
package fenveNex.assess;

import fenveNex.Pack;
import fenveNex.panel.PanelApplet;

import java.util.Hashtable;
import java.util.Vector;

class AssessSync implements Runnable {
	/**
	 * The current worker. run loops only while the running thread is this one, so clearing or
	 * replacing it ends the old loop at its next check.
	 */
	protected Thread compute;

	/**
	 * True while the worker is idle or waiting; getComputed treats false as still computing.
	 */
	protected boolean isWaiting = false;

	/**
	 * Set by continueCompute and cleared by endNewCompute; doCompute ignores new inputs while it
	 * is true.
	 */
	protected boolean needsComputing = false;

	protected String compute_structureName;

	protected String compute_moduleName;

	protected String compute_assessMask;

	protected String compute_bridgeMask;

	protected String compute_mask;

	protected String[] compute_question;

	protected int[] compute_answer;

	protected Assess compute_toNotify;

	/**
	 * Result of the last select for each outcome: value, state, initial state, an optional min and
	 * max, then an average. Null when not computed.
	 */
	protected String[] compute_init;

	protected String[] compute_correct;

	protected String[] compute_incorrect;

	protected String[] compute_dontknow;

	public AssessAlgo assessAlgo;

	protected long myRandomSeed;

	protected String myPage;

	protected String myMagic;

	protected String myName;

	protected PanelApplet panelApplet;

	public String predictedAnswer;

	/**
	 * Inputs from the last accepted doCompute call, reused when a call passes null struct, mask or
	 * rules.
	 */
	protected String keep_structureName;

	protected String keep_mask;

	protected Vector keep_vect;

	protected void errPrintln(String s) {
	}

	// constructor -----------------------------------------------------------

	public AssessSync(String myPage, String myMagic, String myName, PanelApplet panelApplet) {
		this.myPage = myPage;
		this.myMagic = myMagic;
		this.myName = myName;
		this.panelApplet = panelApplet;

		// The worker starts as soon as the object is built and then waits for a first request.
		checkComputeThread();
	} // AssessSync

	public void destroy() {
		compute = null;
	}

	// destroy

	protected synchronized void checkComputeThread() {
		// Called from the constructor, getComputed, doCompute and the checkAlive timer, so a dead
		// worker is replaced on the next such call.
		if (compute == null) {
			compute = new Thread(this);
			compute.start();
		} else if (!compute.isAlive()) {
			System.err.println("assessSync: is not alive - restarting");
			compute = new Thread(this);
			compute.start();
		} else if (isWaiting && needsComputing) {
			errPrintln("assessSync: isWaiting and needsComputing");
		} else {
			errPrintln("assessSync: checkComputeThread: nothing to declare (isWaiting=" + isWaiting + "; isAlive="
					+ compute.isAlive() + "; needsComputing=" + needsComputing + ")");
		}
	}

	// checkComputeThread

	// thread ----------------------------------------------------------------

	public void run() {
		errPrintln("assessSync: enter run");

		while (Thread.currentThread() == compute) {
			compute.setPriority(Thread.MIN_PRIORITY);

			waitNewCompute();

			// The two-second pause is skipped when simulating with acknowledgements.
			if (compute_toNotify == null || !compute_toNotify.simuNeedsAck) { // pause unless the simulation waits for acknowledgement
				try {
					Thread.sleep(2000);
				} catch (Throwable t) {
				}
			}

			handleNewCompute();

			endNewCompute();
		}

		errPrintln("assessSync: exit run");
	}

	// run

	protected synchronized void endNewCompute() {
		isWaiting = true;
		needsComputing = false;
		errPrintln("assess: notify - sendSelection");
		// Calls back into Assess so a waiting request is answered. If none is pending,
		// sendSelection returns and the results stay for the next request.
		compute_toNotify.sendSelection();
	}

	// endNewCompute

	protected synchronized String[] getComputed() {
		checkComputeThread();

		// Returns null while computing, so the caller relies on endNewCompute to call back.
		if (!isWaiting)
			return null;

		// Slots 0-11 hold value, state and initial state for correct, incorrect, dontknow and
		// init; with minMaxStates, 12-19 hold their min/max pairs; the last four hold averages.
		// Example without minMaxStates: offset 12 gives 16 slots, and compute_init[3] goes to
		// h[15].
		int offset = (assessAlgo.minMaxStates ? 20 : 12);

		String[] h = new String[4 + offset];
		if (compute_correct != null) {
			h[0] = compute_correct[0];
			h[1] = compute_correct[1];
			h[2] = compute_correct[2];
			if (assessAlgo.minMaxStates) {
				h[12] = compute_correct[3];
				h[13] = compute_correct[4];
			}
			// The average sits after the optional min/max pair, at index 5 with minMaxStates and
			// at index 3 otherwise.
			h[offset] = compute_correct[(assessAlgo.minMaxStates) ? (3 + 2) : 3];
		}
		if (compute_incorrect != null) {
			h[3] = compute_incorrect[0];
			h[4] = compute_incorrect[1];
			h[5] = compute_incorrect[2];
			if (assessAlgo.minMaxStates) {
				h[14] = compute_incorrect[3];
				h[15] = compute_incorrect[4];
			}
			h[offset + 1] = compute_incorrect[(assessAlgo.minMaxStates) ? (3 + 2) : 3];
		}
		if (compute_dontknow != null) {
			h[6] = compute_dontknow[0];
			h[7] = compute_dontknow[1];
			h[8] = compute_dontknow[2];
			if (assessAlgo.minMaxStates) {
				h[16] = compute_dontknow[3];
				h[17] = compute_dontknow[4];
			}
			h[offset + 2] = compute_dontknow[(assessAlgo.minMaxStates) ? (3 + 2) : 3];
		}
		if (compute_init != null) {
			h[9] = compute_init[0];
			h[10] = compute_init[1];
			h[11] = compute_init[2];
			if (assessAlgo.minMaxStates) {
				h[18] = compute_init[3];
				h[19] = compute_init[4];
			}
			h[offset + 3] = compute_init[(assessAlgo.minMaxStates) ? (3 + 2) : 3];
		}
		return h;
	}

	// getComputed

	protected synchronized void waitNewCompute() {
		// Loops so that a wake-up without needsComputing, or an interrupt, goes back to waiting.
		while (true) {
			if (needsComputing) {
				isWaiting = false;
				return;
			}
			try {
				isWaiting = true;
				// In simulation mode the simulassess module is told the worker is ready before it
				// waits.
				if (compute_toNotify != null && compute_toNotify.simuNeedsAck) {
					Pack.sendMessage(compute_toNotify.myPage, compute_toNotify.myMagic, compute_toNotify.myName,
							"module", "x", "simulassess", "prepareSelect_acknowledge", null);
				}

				errPrintln("assessSync: waiting");
				wait();
				errPrintln("assessSync: oops!");

				isWaiting = false;

			} catch (Exception ex) {
			}
		} // while
	}

	// waitNewCompute

	protected void handleNewCompute() {
		// Clears the old results first so that nothing from the previous run survives into this
		// one.
		compute_init = null;
		compute_correct = null;
		compute_incorrect = null;
		compute_dontknow = null;

		// The algorithm is created once, lazily on this thread, and the seed is applied only if
		// nonzero.
		if (assessAlgo == null) {
			assessAlgo = new AssessAlgoContinuous(myPage, myMagic, myName, panelApplet);
			if (myRandomSeed != 0)
				assessAlgo.setRandomSeed(myRandomSeed);
		}

		// An init request resets the parameter table and computes only the init result.
		if (compute_toNotify.isInitItem()) {
			assessAlgo.assessParamTable = new Hashtable();

			compute_init = assessAlgo.select(-3, compute_structureName, compute_moduleName, compute_assessMask,
					compute_bridgeMask, compute_mask, compute_question, compute_answer);
			return;
		}

		// With no predicted answer every applicable outcome is computed; a predicted answer limits
		// it to that one. A dontknow request needs no correct/incorrect result, and a next request
		// needs no dontknow result.
		if ((predictedAnswer == null || predictedAnswer.equals("Correct")) && !compute_toNotify.isDontKnow())
			compute_correct = assessAlgo.select(-2, compute_structureName, compute_moduleName,
					compute_assessMask, compute_bridgeMask, compute_mask, compute_question, compute_answer);

		if ((predictedAnswer == null || predictedAnswer.equals("Incorrect")) && !compute_toNotify.isDontKnow())
			compute_incorrect = assessAlgo.select(1, compute_structureName, compute_moduleName,
					compute_assessMask, compute_bridgeMask, compute_mask, compute_question, compute_answer);

		if ((predictedAnswer == null || predictedAnswer.equals("Dontknow")) && !compute_toNotify.isNextItem())
			compute_dontknow = assessAlgo.select(-1, compute_structureName, compute_moduleName,
					compute_assessMask, compute_bridgeMask, compute_mask, compute_question, compute_answer);
	}

	// handleNewCompute

	// interface with Assess -------------------------------------------------

	public synchronized void doCompute(String struct, String str, String structAssess, String bridgeAssess,
			String mask, Vector rules, Assess parent) {
		// Only struct, mask and rules fall back to the kept values. str, structAssess and
		// bridgeAssess are used as passed, so an all-null restart call passes null for them.
		if (struct == null || mask == null || rules == null) {
			struct = keep_structureName;
			mask = keep_mask;
			rules = keep_vect;
		}

		if (struct == null || mask == null || rules == null) {
			errPrintln("assessSync: null param - exiting\n");
			return;
		}
		keep_structureName = struct;
		keep_mask = mask;
		keep_vect = rules;

		checkComputeThread();
		// While a run is in progress the new inputs are kept above but not started.
		if (needsComputing) {
			errPrintln("assessSync: already computing - ignoring\n");
			return;
		}

		errPrintln("assessSync: structureName = " + struct);
		compute_structureName = struct;
		compute_moduleName = str;
		compute_assessMask = structAssess;
		compute_bridgeMask = bridgeAssess;
		compute_mask = mask;

		int i = 0, j;
		{
			// Counts non-null elements to size the pair arrays, then reads the pairs by position.
			// Example: ["q1","1","q2","0"] gives questions q1 and q2 with answers 1 and 0.
			for (j = 0; j < rules.size(); j++) {
				if (rules.elementAt(j) != null)
					i++;
			}
		}
		compute_question = new String[i / 2];
		compute_answer = new int[i / 2];

		for (i = 0; i < compute_question.length; i++) {
			try {
				compute_question[i] = (String) (rules.elementAt(2 * i));
				compute_answer[i] = Integer.parseInt((String) (rules.elementAt(2 * i + 1)));
			} catch (Exception ex) {
				compute_question[i] = null;
				compute_answer[i] = -2;
			}
		}

		continueCompute(parent);
	}

	// doCompute

	public synchronized void continueCompute(Assess toNotify) {
		// Also called by Assess.sendSelection to request another run when results were missing.
		compute_toNotify = toNotify;

		needsComputing = true;
		errPrintln("assessSync: notifyAll");
		notifyAll();
	}

	// continueCompute

	public void setPredictedAnswer(String predictedAnswer) {
		this.predictedAnswer = predictedAnswer;
	} // setPredictedAnswer

	public void setRandomSeed(long randomSeed) {
		myRandomSeed = randomSeed;
	} // setRandomSeed

}
