/*
 * Event that occurs when a named movement of a named element has finished.
 */
package fenveNex.moved.anim.events;

import fenveNex.moved.RunnableScene;
import fenveNex.moved.anim.Movement;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

/** End Of a Movement */
public class EndOfMovement extends AbstractEvent implements Event {
	
	private Movement theMovement;

	// start
	public void start() {
	}

	// init
	public void init(InstructionParams dataForThisEV, MobileObject obj, SceneParameters allParams, RunnableScene rs) {
		// Parameters give the element first and the movement second; getMovement takes them in the
		// reverse order.
		String elName = (String)dataForThisEV.get(0);
		
		String movName = (String)dataForThisEV.get(1);
		
		theMovement = rs.getMovement(movName, elName);
	}

	// occured
	public boolean occured() {
		// Polled directly on the movement, so start needs no setup.
		return theMovement.finished();
	}
}
