/*
 * Changes an object's horizontal and vertical stretch toward target values in a fixed number of
 * equal steps, one step per action call whatever the elapsed time.
 */
package fenveNex.moved.anim;

import fenveNex.moved.MyDouble;
import fenveNex.moved.RunnableScene;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

/**
 A general movement Class that will stretch an object in a given number of steps.
*/
public class Stretch extends AbstractMovement {

	private int nbPas;
	private double finalStretchVerti, finalStretchHoriz;
	private double strH, strV;
	private int noPas;

	// start
	public void start() {
		// Per-step increment from the current stretch: going from 1.0 to 2.0 in 4 steps adds 0.25
		// on each call.
		strH=(finalStretchHoriz-obj.getHorizontalStretch())/nbPas;
		strV=(finalStretchVerti-obj.getVerticalStretch())/nbPas;
	}
	
	// action
	public void action(long timeElapsed) {
		if (!finished()) {
			scene.setAsMovementModified();
			noPas++;
			obj.setHorizontalStretch(obj.getHorizontalStretch()+strH);
			obj.setVerticalStretch(obj.getVerticalStretch()+strV);
		}
	}

	// isCompatible
	public boolean isCompatible (MobileObject obj) {
		return obj.isStretchable();
	}

	// finished
	public boolean finished() {
		// Done once the step counter reaches nbPas, so a count of zero finishes at once.
		if (noPas<nbPas)
			return false;
		else
			return true;
	}

	// initStep2
	public void initStep2(InstructionParams dataForThisMV, MobileObject obj,SceneParameters allParams, RunnableScene rs) {
		super.initStep2(dataForThisMV, obj, allParams, rs);
		// Parameters are the final horizontal stretch, the final vertical stretch, then the step
		// count.
		finalStretchHoriz = ((MyDouble)(dataForThisMV.get(0))).doubleValue();
		finalStretchVerti = ((MyDouble)(dataForThisMV.get(1))).doubleValue();
		nbPas= ((MyDouble)(dataForThisMV.get(2))).intValue();
	}
}
