package fenveNex.tools;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.util.Vector;

/**
 * this is part of showing help messages to the picture
 * this works like this: a module sends to it a display message containing
 * the helping text is sent to the module, then the module gives the order
 * help panel to display the contents of the help text on screen
 * thus a help object must be placed in any module which will want to use
 * help functionality.
 * The help display is either immediate or the object can wait the specified time 
 * before the display: send integer in milliseconds.
 * The help should be turned on or off and at start it should be set so that it is immediate
 */

public class Help extends PanelApplet implements Runnable, Messages
{
	protected boolean modeOn, msgDisplay, msgArrived;
	protected int delayWait;
	protected String pageCaller;
	
	protected Vector msgToDisplay;
	protected Thread threadDisplay;
	
	public void init() {
		setBackground(Color.blue);
		modeOn = true; // help is on
		msgDisplay = false; // help is not displayed
		msgArrived = false; // at the beginning no message
		msgToDisplay = null;
		delayWait = 0;
		
		// and now the display thread
		threadDisplay = new Thread(this);
		threadDisplay.start();
	}
	
	public void start() {
	}
	
	public void destroy() {
	}
	
	// the main body of the thread which examines if help is on
	public void run() {
		// The loop stops once threadDisplay points at another thread, which is what happens when
		// init runs again.
		while (Thread.currentThread() == threadDisplay) {
			waitMsg();
			displayMsg();
		}
	}

	/**
	 * Sending arrived=false with the thread in its delay wait wakes it with msgArrived false, so
	 * it goes back to waiting instead of displaying.
	 */
	public synchronized void putMsg(boolean arrived, int delay) {
		msgArrived = arrived;
		delayWait = delay;
		
		notifyAll();
	}
	
	/**
	 * The first wait sleeps until putMsg; the second sleeps the delay. If delayWait is 0, wait(0)
	 * waits for the next notify instead of returning at once.
	 */
	public synchronized void waitMsg() {
		while (!msgArrived) {
			try{wait();}catch(Exception e){;}

			// wait the delay; a reset meanwhile makes the loop wait again
			if (msgArrived)
				try{wait(delayWait);}catch(Exception e){;}
		}
	}
	
	public void displayMsg() {
		if (msgToDisplay == null)
			return;
		
		// resend message
		Vector vec = new Vector(2); // 2 elements
		// Element 0 is the help key, element 1 the delay; both are removed so only extra arguments
		// go on as the second entry.
		vec.addElement(Text.getText().readHashtable("help_"+(String)msgToDisplay.elementAt(0)));
		msgToDisplay.removeElementAt(0);
		msgToDisplay.removeElementAt(0);
		vec.addElement(msgToDisplay);
		
		// and now go and get help
		Pack.sendMessage(myPage, myMagic, myName, pageCaller, myMagic, "cartoon","resetDisplay", vec);
		msgDisplay = true;
		msgArrived = false;
		msgToDisplay = null;
	}

    public void rcptMessage (String source, String magic, String target, String command, Object o1, Vector o2)
    {
		if (command.equals("init")) {
			myPage = (String)((Vector)(o1)).firstElement();
			myMagic = magic;
			setName((String)((Vector)(o1)).lastElement());
			init();
			if (Pack.removeFix("fix0220")) start();
		}
		
		// received a display message
		if (command.equals("display") && modeOn) {
			msgToDisplay = (Vector)(o1);
			// The message vector must hold a String key and a delay in milliseconds (a page script
			// gives its numbers as Double), or the casts throw.
			int del = ((Number)msgToDisplay.elementAt(1)).intValue();

			if (Text.getText().exist("help_"+((String)msgToDisplay.elementAt(0)))) {
				pageCaller = source;
				// A zero delay displays at once on the calling thread and skips the display
				// thread.
				if (del == 0)
					displayMsg();
				else
					putMsg(true, del);
			}
		}
		
		// reset help display
		if (command.equals("reset")) {
			// Clears a pending delayed message before telling the caller to drop the current
			// display.
			putMsg(false, 0); // don't wait, reset no display
			
			// put message to help object which called
			if( msgDisplay)
				Pack.sendMessage(myPage, myMagic, myName, pageCaller, myMagic, "cartoon","resetDisplay", null);
			msgDisplay = false;
		}
		
		// help switch
		if (command.equals("helpOn"))
			modeOn = true;
		if (command.equals("helpOff"))
			modeOn = false;
		if (command.equals("helpToggle"))
			modeOn = !modeOn;
    }
    
    public boolean isBusy() {
        return false;
    }
}
