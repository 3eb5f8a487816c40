package fenveNex.moved.anim.events;

/** ButtonPressed */
public class ButtonPressed extends AbstractButtonEvent implements ButtonEvent {
	
	private boolean hasBeenDown=false;
	private boolean hasBeenPressed=false;

	// stateChanged
	public boolean stateChanged(int s) {
		// state 1 (down) followed by state 2 (over) counts as a press
		if (s==1) {
			hasBeenDown=true;
			return false;
		}
		else if (s==2 && hasBeenDown){
			// Once pressed, occured stays true; nothing resets it.
			hasBeenPressed=true;
			return true;
		}
		else {
			hasBeenDown=false;
			return false;
		}
	}

	// occured
	public boolean occured() {
		return hasBeenPressed;
	}
}
