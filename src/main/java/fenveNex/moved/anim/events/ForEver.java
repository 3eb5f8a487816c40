/*
 * Event that never occurs, so a waiting movement built on it never finishes by itself; init and
 * start have nothing to set up.
 */
package fenveNex.moved.anim.events;

import fenveNex.moved.RunnableScene;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

/** ForEver */
public class ForEver extends AbstractEvent implements Event {
	
	// start
	public void start() {
	}

	// init
	public void init(InstructionParams dataForThisEV, MobileObject obj, SceneParameters allParams, RunnableScene rs) {
	}

	// occured
	public boolean occured() {
		return false;
	}
}
