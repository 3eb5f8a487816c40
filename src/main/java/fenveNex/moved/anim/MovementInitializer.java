/*
 * Holds the arguments of one movement's creation so that its second initialization stage,
 * initStep2, can be run later by initIt with exactly the same movement, parameters, object,
 * history and scene.
 */
package fenveNex.moved.anim;

import fenveNex.moved.RunnableScene;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

public class MovementInitializer {

    private Movement mov;
    private InstructionParams params;
    private MobileObject elem;
    private SceneParameters paramsHistory;
    private RunnableScene scene;
    
    public MovementInitializer(Movement mov, InstructionParams params, MobileObject elem, SceneParameters paramsHistory, RunnableScene scene) {
        this.mov = mov;
        this.params = params;
        this.elem = elem;
        this.paramsHistory = paramsHistory;
        this.scene = scene;
    }
    
    public void initIt() {
        mov.initStep2(params,elem,paramsHistory,scene);
    }
}
