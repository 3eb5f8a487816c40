/*
 * Builds movements from instruction parameters in two stages. createMovement wraps each one in a
 * MovementsSequence, runs initStep1 at once, registers it with the scene and queues a
 * MovementInitializer in this list. initMovements later runs every queued initStep2. getClass
 * resolves an instruction name to a class by trying several packages.
 */
package fenveNex.moved.anim;

import fenveNex.moved.ElementWithID;
import fenveNex.moved.RunnableScene;
import fenveNex.moved.javaTools.java.util.ArrayList;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

public class MovementsFactory extends ArrayList {

    public Movement createMovement(InstructionParams params, MobileObject elem, SceneParameters paramsHistory, RunnableScene scene) {
        MovementsSequence movement;
        movement = new MovementsSequence();
        movement.initStep1(params,elem,paramsHistory,scene);
        add(new MovementInitializer(movement,params,elem,paramsHistory,scene));
        scene.addMovement(movement);
        return movement;
    }
    
    public ArrayList createMovements(InstructionParams params, SceneParameters paramsHistory, RunnableScene scene) {
        ArrayList list = new ArrayList();
        for (int i=0; i < params.applyGroup.length; i++) {
            // The name "scene" creates a movement with a null object; any other name is looked up
            // in the scene and silently skipped when not found.
            if (params.applyGroup[i].equals("scene")) {
                list.add(createMovement(params,null,paramsHistory,scene));
            } else { // object mobile
                ElementWithID objet = scene.getObject(params.applyGroup[i]);
                if (objet != null) {
                    list.add(createMovement(params,(MobileObject) objet,paramsHistory,scene));
                }
            }
        }
        return list;
    }
    
    /**
     * second stage of the initialization: calls initStep2 on every movement
     * created since the first stage.
     */
    public void initMovements() {
        // Runs in insertion order, so movements complete their initialization in the order they
        // were created.
        Iterator iter = iterator();
        while (iter.hasNext()) {
            MovementInitializer init = (MovementInitializer) iter.next();
            init.initIt();
        }
    }
    
    public static Class getClass(String name) {
        // Packages are tried in order: the anim package, the name as given, the objects package,
        // then the moved package. "GoTo" resolves to fenveNex.moved.anim.GoTo on the first try,
        // and an unknown name prints a message and returns null.
        try {
            return Class.forName("fenveNex.moved.anim."+name);
        } catch (Exception e2) {
            try {
                return Class.forName(name);
            } catch (Exception e3) {
                try {
                    return Class.forName("fenveNex.moved.objects."+name);
                } catch (Exception e4) {
                    try {
                        return Class.forName("fenveNex.moved."+name);
                    } catch (Exception e5) {
                        try {
                            System.out.println("movement instruction not found: "+name);
                        } catch (Exception e6) {
                        }
                        return null;
                    }
                }
            }
        }
    }
    
}
