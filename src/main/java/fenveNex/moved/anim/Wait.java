/*
 * Movement that does nothing and finishes once a duration, given in seconds, has passed since its
 * first start.
 */
package fenveNex.moved.anim;

import fenveNex.moved.MyDouble;
import fenveNex.moved.RunnableScene;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

/** Waits */
public class Wait extends AbstractMovement implements Movement {
	
	protected long duration;
	private static final long UNDEF=-1;
	private long tdep=UNDEF,tf=UNDEF;

	// start
	public void start() {
		// Only the first start fixes the end time, so later starts do not reset the wait.
		if (tdep==UNDEF) {
			tdep=System.currentTimeMillis();
			tf=tdep+duration;
		}
	}

	// action
	public void action(long timeElapsed) {
	}

	// isCompatible
	public boolean isCompatible(MobileObject obj) {
		return true;
	}

	// initStep2
	public void initStep2(InstructionParams dataForThisMV, MobileObject obj,SceneParameters allParams, RunnableScene rs)
	{
		// Seconds to milliseconds, keeping fractions: 1.5 gives 1500.
		duration=(long)(((MyDouble)(dataForThisMV.get(0))).doubleValue()*1000.);
	}

	// finished
	public boolean finished() {
		// Before start, tf is -1, so this already reports finished.
		if (System.currentTimeMillis()<=tf)
			return false;
		return true;
	}
}
