package fenveNex.moved.anim;

import fenveNex.moved.MyDouble;
import fenveNex.moved.RunnableScene;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

/**
 A general Rotation Class without end.
 A typical event can be added to stop the movement.
*/
public class Rotate extends WaitEvent implements Movement {
	
	//rotationSpeed : in radian per milisecond
	public double rotationSpeed;
	
	// isCompatible
	public boolean isCompatible(MobileObject obj) {
		return obj.isRotationable();
	}
	
	// initStep2
	public void initStep2(InstructionParams dataForThisMV, MobileObject obj,SceneParameters allParams, RunnableScene rs) {
		
		super.initStep2(dataForThisMV,obj,allParams,rs);
		
		// Example: the value 4 at index 1 gives 2π/4000 radians per millisecond, one turn every 4
		// seconds.
		double tour = 2*Math.PI; // 2*Pi radians in one turn
		rotationSpeed = 
			tour / (((MyDouble)dataForThisMV.get(1)).doubleValue() * 1000.);  
	}
	
	// action
	public void action(long timeElapsed) {
		// The angle is proportional to elapsed time, so speed does not depend on tick rate.
		double rotation = rotationSpeed * timeElapsed;
		obj.rotate(rotation);
		// Marks the scene for redraw after every rotation step.
		scene.setAsMovementModified();
	}
}
