/*
 * Event that occurs once its button has been in state 2, either seen in a notification or read
 * directly.
 */
package fenveNex.moved.anim.events;

/** ButtonOver */
public class ButtonOver extends AbstractButtonEvent  {
	
	private boolean letsGo = false;
	private boolean hasBeenOver=false;

	// start
	public void start() {
		super.start();
		letsGo=true;
	}

	// stateChanged
	public boolean stateChanged(int s) {
		// state 2: the pointer is over the button
		if (s==2) {
			hasBeenOver=true;
			return true;
		}
		return false;
	}

	// occured
	public boolean occured() {
		// Nothing counts before start, and once hasBeenOver is set it keeps this true.
		if (!letsGo)
			return false;
		if (bt!=null) {
			if (bt.getState()==2 || hasBeenOver)
				return true;
			else
				return false;
		}
		return false;
	}
}
