/*
 * Event that occurs once a duration in seconds has passed since start.
 */
package fenveNex.moved.anim.events;

import fenveNex.moved.MyDouble;
import fenveNex.moved.RunnableScene;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

public class TimeOut extends AbstractEvent implements Event {

	protected long duration;
	private long tf;

	// start
	public void start() {
		tf = System.currentTimeMillis()+duration;
	}

	// init
	public void init(InstructionParams dataForThisEV, MobileObject obj, SceneParameters allParams, RunnableScene rs) {
		// The seconds are truncated to a whole number before scaling, so 1.5 gives 1000 ms.
		duration=(long)(((MyDouble)(dataForThisEV.get(0))).doubleValue())*1000;
	}

	// occured
	public boolean occured() {
		// Still false at the exact end millisecond; true only strictly after it.
		if (tf>=System.currentTimeMillis())
			return false;
		else
			return true;
	}
}
