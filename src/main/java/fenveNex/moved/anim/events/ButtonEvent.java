/*
 * Event that receives button state changes through stateChanged.
 */
package fenveNex.moved.anim.events;

public interface ButtonEvent extends Event {

	// stateChanged
	public abstract boolean stateChanged(int s);
}
