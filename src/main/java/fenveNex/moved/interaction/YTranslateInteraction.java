/*
 * Moves the pulled object vertically until its y matches the puller's center y, leaving x alone;
 * the drawn representation sits at the first object's center, with length equal to their
 * horizontal gap.
 */
package fenveNex.moved.interaction;

public class YTranslateInteraction extends DisplayableInteraction {

    protected void actionToDo () {
        // Example: puller y 2, pulled y 9, shift by -7.
        pulled.translateWithoutIniGraph (0, puller.getCenter ().y - pulled.getCenterV ().y);
    }

    public boolean isCompatible () {
        if (iObj1.translatable == true && iObj2.translatable == true) return true;
        else return false;
    }

    public double getLength () {
        return iObj2.getCenter ().x - iObj1.getCenter ().x;
    }

    public void updatePositionOfRepresentation () {
        if (!representation.getCenter ().equals (iObj1.getCenter ()))
            representation.setPosition (iObj1.getCenter ());
    }

}
