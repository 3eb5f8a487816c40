package fenveNex.moved.anim;

/**
 A general movement Class that will translate an object.
*/
public class Translate extends GoTo implements Movement {
	
	/**
	 * The offset is added only on the first start, so a restart does not shift the target again.
	 */
	protected boolean targetUndefined=true;

	// start
	public void start() {
		// set the target at the initial position of the element
		if (targetUndefined) {
			// Turns the target given as an offset into a position relative to the element's
			// center.
			target.translate(obj.getCenter());
			targetUndefined=false;
		}
	}
}
