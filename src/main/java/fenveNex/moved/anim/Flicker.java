/*
 * Blink movement: it toggles the object between hidden and shown every nbPeriods ticks, and shows
 * it again if the inherited end condition is met while it is hidden.
 */
package fenveNex.moved.anim;

import fenveNex.moved.Drawable;
import fenveNex.moved.MyDouble;
import fenveNex.moved.RunnableScene;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

/**
 * fait clignoter l'objet auquel il est associé en le cachant et le montrant
 * alternativement; l'objet est remontré à la fin.
 */
public class Flicker extends WaitEvent implements Movement {
    
    /**
     * Number of ticks between toggles, at least 1.
     */
    private long nbPeriods;
    protected long perioNo;
    private boolean show = true;
    
    public void action(long deltaTime) {
        perioNo++;
        if (change()) {
            if (show) {
                scene.hide((Drawable)obj);
            } else {
                scene.show((Drawable)obj);
            }
            show = !show;
            scene.setAsMovementModified();
        }
    }
    
    public boolean isCompatible(MobileObject object) {
        return Drawable.class.isInstance(object);
    }
    
    public void initStep2(InstructionParams params, MobileObject object, SceneParameters paramsHistory, RunnableScene scene) {
        super.initStep2(params, object, paramsHistory,scene);
        MyDouble period = (MyDouble) params.get(1);
        // Converts the period to ticks: a period of 500 with a time step of 100 gives 5, so the
        // object toggles on ticks 5, 10, 15 and so on. A period under half a step rounds to 0 and
        // is raised to 1, so the modulo in change never divides by zero.
        nbPeriods = Math.round(period.doubleValue()/scene.getTimeStep());
        if (nbPeriods == 0) {
            nbPeriods = 1;
        }
    }
    
    protected boolean change() {
        if (perioNo % nbPeriods == 0) {
            return true;
        }
        return false;
    }
    
    public boolean finished() {
        boolean fin = super.finished();
        if (fin && show == false) {
            scene.show((Drawable)obj);
            scene.setAsMovementModified();
        }
        return fin;
    }
}
