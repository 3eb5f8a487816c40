package fenveNex.moved.interaction;

import fenveNex.moved.Scene;
import fenveNex.moved.geom.MyPoint;
import fenveNex.moved.objects.simpleObjects.SimpleMobileObject;
import fenveNex.moved.parameters.ElementParameters;

/** Ce train fait un pull du pulled en fonction de la position de puller, en gardant la meme distance entre les deux actionPoints qu'il relie. Le point tire du pulled est l'extremite du train (stockee dans extremity). */
public class LittleTrainInteraction extends InteractionWithActionPoints {
  
    /** le train lui-meme: son centre est entre les deux actionPoints */
    private SimpleMobileObject link = new SimpleMobileObject ();

    /** la "longueur" du train, soit la distance entre son centre et son arriere */
    private MyPoint extremity = new MyPoint ();
    


  
    /** le NextActionPointPulled relatif au nextActionPointPuller */
    protected MyPoint nextActionPointPulled = new MyPoint ();


    /**
     * The parent setup fills the action points first, because the train length computed next
     * depends on them.
     */
    public void init (InteractionObject io1, InteractionObject io2, ElementParameters ep, Scene scene, int n) {
        super.init (io1, io2, ep, scene, n);
        init ();
    }
  



    /** initilalisation des differents champs de la classe
     * faite ici pour eviter la redondance de code dans les classes dérivees */
    private void init () {

        /** longueur du train: c'est la distance entre les points de contact */
        double d = actionPointPuller.distance (actionPointPulled);

        /** position de l'extremite du train par rapport a son centre */
        extremity.move (d / 2, 0);

        /** place le train entre les points d'action */
        updateAtributes ();
    }


    /** met à jour la position et l'angle du littleTrain a partir des actionPoints */
    private void updateAtributes () {

        /** met à jour les positions du pulled et du puller */
        updateActionPoints ();

        // The train is moved by the offset from its current center to the midpoint, so that its
        // center lands between the two points.
        link.translate ((actionPointPulled.x + actionPointPuller.x) / 2 - link.getCenter().x,
                        (actionPointPulled.y + actionPointPuller.y) / 2 - link.getCenter().y);
        link.setAngle (actionPointPuller.angle (actionPointPulled));

    }



    /** methode venant actualiser la position du littleTrain en fonction de
     * l'etat precedent du pulled et du puller */
    private void setNextActionPointPulled () {

        /** iniciaslisation des atributes du littleTrain (positions et angle) */
        updateAtributes ();

        /** tire le train de l'ancienne vers la nouvelle position du puller */
        link.pull (actionPointPuller, nextActionPointPuller);

        /** calcul la position de l'extremite du train en
         * coordonnees absolues */
        link.pointInAbsoluteCoordinates (extremity, nextActionPointPulled);
    }





    /** methode deplacant le littleTrain */
    protected void actionToDo () {
        setNextActionPointPulled ();
        // The pulled object is moved from its old contact point to the train's new far end.
        pulled.pullWithoutIniGraph (actionPointPulled, nextActionPointPulled);
    }
  


    public boolean isCompatible () {
        if (iObj1.manipulable == true && iObj2.manipulable == true) return true;
        else return false;
    }

}
