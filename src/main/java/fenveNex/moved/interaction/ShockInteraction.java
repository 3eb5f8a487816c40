package fenveNex.moved.interaction;

import fenveNex.moved.geom.Rectangle;
import fenveNex.moved.geom.Vector;
import fenveNex.moved.objects.SolidObject;

/** si puller et pulled, deux SolidObject, se touchent, pulled est repousse
 * d'une distance fixe dans la direction opposee a puller. */

public class ShockInteraction extends Interaction {

    /** vecteur de deplacement de pulled */
    private Vector actionVect = new Vector ();

    private static double standardAction = 3;

    protected void actionToDo () {

        // The casts assume SolidObject; isCompatible checks this. The push only happens while the
        // two objects intersect.
        if (((SolidObject)puller).intersects ((SolidObject)pulled)) {
            // The vector points from the puller's center to the pulled object's center and is
            // normalised, so the push always has length 3. If the centers coincide, normalising a
            // zero vector can give NaN.
            puller.getCenter ().vect (pulled.getCenter (), actionVect);
            actionVect.normalize ();
            actionVect.multiply (standardAction);
            pulled.translateWithoutIniGraph (actionVect.x, actionVect.y);
        }
    }

    public boolean isCompatible () {
        // True only when both objects are translatable and both are SolidObject instances; the
        // class is loaded lazily once and then cached.
        if (!(iObj1.translatable && iObj2.translatable && (solidObjectClass==null ? (solidObjectClass = loadClass ("fenveNex.moved.objects.SolidObject")) : solidObjectClass).isInstance (iObj1) && (solidObjectClass==null ? (solidObjectClass = loadClass ("fenveNex.moved.objects.SolidObject")) : solidObjectClass).isInstance (iObj2))) return false;
        else return true;
    }

    /** pas d'enveloppe pour cette interaction */
    public Rectangle getRectangularEnveloppe () {return null;}
    
    static Class solidObjectClass;

    /** permet de load une class et de traiter automatiquement les exceptions
     * pour avoir une ecriture plus synthetique */
    static Class loadClass (String className) {
        try {
            return Class.forName (className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage ());
        }
    }

}
