package fenveNex.moved.anim;

import fenveNex.moved.Displayable;
import fenveNex.moved.objects.MobileObject;

/**
 A movement Class that shows its object in the scene once, then finishes.
*/
public class Show extends AbstractMovement  {
	
	/**
	 * Set by the first action, so finished becomes true after one tick.
	 */
	protected boolean done=false;
	
	// start
	public void start() {
	}

	// action
	public void action(long timeElapsed) {
		scene.setAsMovementModified();
		scene.show((Displayable)obj);
		done=true;
	}

	// isCompatible
	public boolean isCompatible(MobileObject obj) {
		// action casts the object to Displayable, so this check guards that cast.
		return obj instanceof Displayable;
	}

	// finished
	public boolean finished() {
		return done;
	}
}
