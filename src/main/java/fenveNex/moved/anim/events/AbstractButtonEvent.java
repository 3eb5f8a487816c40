/*
 * Base for events driven by a button: init finds the button named by the first parameter across
 * all scenes, and start registers the event with it so the button can report state changes.
 */
package fenveNex.moved.anim.events;

import fenveNex.moved.ElementWithID;
import fenveNex.moved.RunnableScene;
import fenveNex.moved.objects.Button;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

public abstract class AbstractButtonEvent extends AbstractEvent implements ButtonEvent {

	protected Button bt;

	// init
	public void init(InstructionParams dataForThisEV, MobileObject obj, SceneParameters allParams, RunnableScene rs) {
		if (!dataForThisEV.isEmpty()) {
			String btName =(String)dataForThisEV.get(0); 
			ElementWithID el=rs.getObjectInAllScenes(btName);
			// On a missing or non-button element bt stays null, which start then treats as nothing
			// to register.
			if (el==null)
				System.out.println("Error: button "+btName+" not found");
			else if (!(el instanceof Button))
				System.out.println("Error: element "+btName+" is not a button. It's a "+el.getClass());
			else
				bt = (Button)el;
		}
	}

	// start
	public void start() {
		if (bt!=null)
			bt.addButtonEvent(this);
	}

	// stateChanged
	public abstract boolean stateChanged(int s);
}
