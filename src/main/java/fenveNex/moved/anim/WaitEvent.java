/*
 * Movement that does nothing each tick and finishes when an event, built from its first parameter,
 * has occurred; start arms that event.
 */
package fenveNex.moved.anim;

import fenveNex.moved.RunnableScene;
import fenveNex.moved.anim.events.AbstractEvent;
import fenveNex.moved.anim.events.Event;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

/** Waits */
public class WaitEvent extends AbstractMovement  {
	
	protected Event theEvent;
	
	// start
	public void start() {
		theEvent.start();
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
		super.initStep2(dataForThisMV,obj,allParams,rs);
		
		// The first parameter is a nested instruction whose name selects the event class and whose
		// contents configure it.
		InstructionParams dataEvent = (InstructionParams)(dataForThisMV.get(0));
		String type = dataEvent.instruction;
		Class tc = AbstractEvent.getClass(type);
		try {
			theEvent = (Event) tc.newInstance();
		} 
		catch (Exception e) {
			System.out.println("Error in WaitEvent: impossible to create the event "+type);
		}
		theEvent.init(dataEvent,obj,allParams,rs);
	}

	// finished
	public boolean finished() {
		// Finished state comes from the event, so initStep2 must have run before this is polled.
		return theEvent.occured();
	}
	
	// needsFinalState
	public boolean needsFinalState() {
		return false;
	}
	
}
