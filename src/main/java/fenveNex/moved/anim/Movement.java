package fenveNex.moved.anim;

import fenveNex.moved.ElementWithID;
import fenveNex.moved.RunnableScene;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

/**
 * transformation pouvant être appliquée à un objet mobile.
 */
public interface Movement extends ElementWithID {
    /**
     * initialiser des variables afin que l'action s'effectue rapidement.
     * faire de même si besoin d'ajouter des trucs au scene pour que
     * l'action fonctionne correctement.
     */
    void start();
    /*
     * effectuer le mouvement du mobile.
     * @param deltaTime le temps en millisecondes écoulé entre 2 itérations consécutives.
     */
    void action(long deltaTime);
    /**
     * est-ce que l'objet a bien les methodes necessaires afin qu'on lui fasse du mouvement
     */
    boolean isCompatible(MobileObject object);
    /**
     * First stage: naming and binding, before other movements exist.
     */
    void initStep1(InstructionParams params, MobileObject object, SceneParameters paramsHistory, RunnableScene scene);
    /**
     * Second stage: reading parameters, run later for the whole batch by MovementsFactory.
     */
    void initStep2(InstructionParams params, MobileObject object, SceneParameters paramsHistory, RunnableScene scene);
    /**
     * le mouvement est-il termine.
     */
    boolean finished();
    MobileObject getObject();
    
}
