/*
 * Contract for events: configured by init from instruction data, armed by start, then polled with
 * occured to see whether it has happened.
 */
package fenveNex.moved.anim.events;

import fenveNex.moved.RunnableScene;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

public interface Event {

	// start
	public abstract void start();

	// init
	public abstract void init(InstructionParams dataForThisEV, MobileObject obj, SceneParameters allParams, RunnableScene rs);

	// occured
	public abstract boolean occured();
}
