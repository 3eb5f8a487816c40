/*
 * Base for movements that act on the scene as a whole: it accepts only a null object, reports no
 * object and never finishes by itself, leaving subclasses to implement action.
 */
package fenveNex.moved.anim;

import fenveNex.moved.ElementID;
import fenveNex.moved.RunnableScene;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

/**
 * a movement without annex objects
 */
public abstract class GlobalMovement extends ElementID implements Movement {
    
    protected RunnableScene scene;

    public void start() {
    }
    
    public void initStep1(InstructionParams params, MobileObject object, SceneParameters paramsHistory, RunnableScene scene) {
        setName(params.name+"."+params.instruction);
    }
    /**
     * The scene is stored only in the second init stage, so it is null between initStep1 and
     * initStep2.
     */
    public void initStep2(InstructionParams params, MobileObject object, SceneParameters paramsHistory, RunnableScene scene) {
        this.scene = scene;
    }
    public MobileObject getObject() {
        return null;
    }
    public boolean isCompatible(MobileObject object) {
        if (object == null) {
            return true;
        } else {
            return false;
        }
    }
    public boolean finished() {
        return false;
    }
    
    public abstract void action(long deltaTime);
}
