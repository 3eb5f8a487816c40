package fenveNex.moved.anim;

import fenveNex.moved.ElementID;
import fenveNex.moved.RunnableScene;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

/**
 * Classe mere contenant les attributs servant à toute instance de mouvement
 * appliquée à un objet mobile.
 * ses sous-classes doivent refuser (par isCompatible) de s'associer à des objets trop pauvres.
 */
public abstract class AbstractMovement extends ElementID implements Movement {
    
    /**
     * Set only by initStep1; null until then.
     */
    protected MobileObject obj;
    protected RunnableScene scene;
    
    /**
     * First stage: records the target object, naming the movement "name.instruction"; object must
     * not be null.
     */
    public void initStep1(InstructionParams params, MobileObject object, SceneParameters paramsHistory, RunnableScene scene) {
        params.setAppliedElement(object.getName());
        params.setParamsHistory(paramsHistory);
        this.scene = scene;
        setName(params.name+"."+params.instruction);
        obj = object;
    }
    /**
     * Second stage; runs after all movements of a batch exist, so subclasses read their numeric
     * parameters here.
     */
    public void initStep2(InstructionParams params, MobileObject object, SceneParameters paramsHistory, RunnableScene scene) {
        params.setAppliedElement(object.getName());
        params.setParamsHistory(paramsHistory);
    }
    public MobileObject getObject() {
        return obj;
    }
    
    public abstract void start();
    /**
     * effectuer le mouvement du mobile, donc normalement imposer un déplacement à l'élément.
     * 
     * @param deltaTime le temps en millisecondes écoulé entre 2 itérations consécutives.
     */
    public abstract void action(long deltaTime);
    /**
     * est-ce que l'objet a bien les methodes necessaires afin qu'on lui fasse du mouvement
     */
    public abstract boolean isCompatible(MobileObject object);
    /**
     * le mouvement est-il termine
     */
    public abstract boolean finished();
}
