/*
 * Moves the object's center in a straight line toward a target point at a fixed speed, each tick
 * covering speed times the elapsed time, until it is within one unit of the target.
 */
package fenveNex.moved.anim;

import fenveNex.moved.MyDouble;
import fenveNex.moved.RunnableScene;
import fenveNex.moved.geom.MyPoint;
import fenveNex.moved.geom.Vector;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

/**
 * a linear displacement until arrival at a target position
 */
public class GoTo extends AbstractMovement {
    
    protected MyPoint target;
    protected double speed;
    private Vector direction = new Vector();
    protected boolean finished;

    public GoTo() {
        finished = false;
    }
    
    public void start() {
    }
    
    public void action(long deltaTime) {
        if (finished == false) {
            scene.setAsMovementModified();
            direction.move(obj.getCenter(),target);
            double dist = direction.norm();
            // Within one unit of the target the movement ends without a final snap, so the object
            // may stop up to one unit short.
            if (dist > 1) {
                direction.multiply(1/dist);
                // The step is capped at the remaining distance so the object does not overshoot;
                // with 0.2 per millisecond and 40 ms elapsed it moves 8 units, or less when
                // closer.
                double distParcourue = Math.min(dist,speed*deltaTime);
                obj.translate(direction.x*distParcourue, direction.y*distParcourue);
            } else {
                finished = true;
            }
        }
    }
    
    public boolean isCompatible(MobileObject object) {
        return object.isTranslatable();
    }
    
    public boolean finished() {
        return finished;
    }
    
    public void initStep2(InstructionParams params, MobileObject object, SceneParameters paramsHistory, RunnableScene scene) {
        super.initStep2(params, object, paramsHistory,scene);
        MyDouble x = (MyDouble) params.get(0);
        double newx = x.doubleValue();
        MyDouble y = (MyDouble) params.get(1);
        double newy = y.doubleValue();
        target = new MyPoint(newx,newy);
        MyDouble vit = (MyDouble) params.get(2);
        // Parameters are x, y and a speed per second, which is converted to per millisecond, so
        // 200 becomes 0.2.
        speed = vit.doubleValue()/1000.0; // par milliseconde
    }
}
