/*
 * Base for events, with a resolver that turns an event name into a class by trying several
 * packages.
 */
package fenveNex.moved.anim.events;

import fenveNex.moved.RunnableScene;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

public abstract class AbstractEvent implements Event {

	/**
	 * Tries the events package, then the bare name, then the anim and moved packages; the first
	 * class found wins, and null is returned if none is, so "TimeOut" resolves to the events class
	 * before any other.
	 */
	public static Class getClass(String name) {
		try {
			return Class.forName("fenveNex.moved.anim.events."+name);
		} catch (Exception e) {
			try {
				return Class.forName(name);
			} catch (Exception e1) {
				try {
					return Class.forName("fenveNex.moved.anim."+name);
				} catch (Exception e2) {
					try {
						return Class.forName("fenveNex.moved."+name);
					} catch (Exception e3) {
						try {
							System.out.println("evnt type not found: "+name);
						}catch (Exception e4) {
							return null;
						}
						return null;
					}
				}
			}
		}
	}

	// init
	public abstract void init(InstructionParams dataForThisEV, MobileObject obj, SceneParameters allParams, RunnableScene rs);

	// occured
	public abstract boolean occured();
	
	// start
	public abstract void start();
}
