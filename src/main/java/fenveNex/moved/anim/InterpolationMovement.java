/*
 * Moves an object toward a target center, angle and horizontal and vertical stretch in nbPas equal
 * steps, one step per action whatever the elapsed time. initStep2 reads the target values into a
 * plain SimpleMobileObject. start then divides the differences from the current state by nbPas,
 * and action adds those increments until noPas reaches nbPas.
 */
package fenveNex.moved.anim;

import fenveNex.moved.Mathemakit;
import fenveNex.moved.MyDouble;
import fenveNex.moved.RunnableScene;
import fenveNex.moved.geom.MyPoint;
import fenveNex.moved.geom.Vector;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.objects.simpleObjects.SimpleMobileObject;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

/**
 * amène l'objet en nbPas pas égaux vers une position, un angle et des étirements cibles.
 */
public class InterpolationMovement extends AbstractMovement {

    private SimpleMobileObject target;
    private long nbPas;
    private Vector translationVector;
    private double rotation,horizStretchIncr,vertiStretchIncr;
    private int noPas;
    
    public void start() {
        MyPoint depart = obj.getCenter();
        double angleDepart = obj.getAngle();
        translationVector = new Vector(depart,target.getCenter());
        // Per-step increments: going from center (0,0) to (100,40) in 4 steps gives a translation
        // of (25,10) each step, and the angle and stretches are split the same way.
        translationVector.multiply(1/(double)nbPas);
        rotation = (target.getAngle()-angleDepart)/(double)nbPas;
        horizStretchIncr = (target.getHorizontalStretch() - obj.getHorizontalStretch())/(double) nbPas;
        vertiStretchIncr = (target.getVerticalStretch() - obj.getVerticalStretch())/(double) nbPas;
    }
    
    public void initStep2(InstructionParams params, MobileObject object, SceneParameters paramsHistory, RunnableScene scene) {
        super.initStep2(params, object, paramsHistory,scene);
        MyDouble xObj = (MyDouble) params.get(0);
        double x = xObj.doubleValue();
        MyDouble yObj = (MyDouble) params.get(1);
        double y = yObj.doubleValue();
        MyDouble angleObj = (MyDouble) params.get(2);
        // The angle parameter is given in degrees and stored in radians.
        double angle = Mathemakit.toRadians(angleObj.doubleValue());
        MyDouble horizStretchObj = (MyDouble) params.get(3);
        double horizStretch = horizStretchObj.doubleValue();
        MyDouble vertiStretchObj = (MyDouble) params.get(4);
        double vertiStretch = vertiStretchObj.doubleValue();
        target = new SimpleMobileObject();
        target.setPosition(x,y);
        target.setAngle(angle);
        target.setHorizontalStretch(horizStretch);
        target.setVerticalStretch(vertiStretch);
        MyDouble nbPasObj = (MyDouble) params.get(5);
        // Parameter order is x, y, angle, horizontal stretch, vertical stretch, then step count;
        // the step count is truncated to an integer.
        nbPas = nbPasObj.intValue();
    }

    public void action(long deltaTime) {
        // The increments are computed in start, which must therefore run after initStep2 and
        // before the first action.
        if (!finished()) {
            scene.setAsMovementModified();
            noPas++;
            obj.translate(translationVector.x,translationVector.y);
            obj.rotate(rotation);
            obj.setHorizontalStretch(obj.getHorizontalStretch()+horizStretchIncr);
            obj.setVerticalStretch(obj.getVerticalStretch()+vertiStretchIncr);
        }
    }

    public boolean isCompatible(MobileObject object) {
        return object.isManipulable();
    }

    public boolean finished() {
        if (noPas < nbPas) {
            return false;
        } else {
            return true;
        }
    }

}
