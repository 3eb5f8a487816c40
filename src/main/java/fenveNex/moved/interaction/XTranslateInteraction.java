/*
 * Moves the pulled object sideways until its x matches the puller's center x, leaving y alone; the
 * drawn representation sits at the first object's center, with height equal to their vertical gap.
 */
package fenveNex.moved.interaction;

public class XTranslateInteraction extends DisplayableInteraction {

    protected void actionToDo () {
        // Example: puller x 10, pulled x 4, shift by 6.
        pulled.translateWithoutIniGraph (puller.getCenter ().x - pulled.getCenterV ().x, 0);
    }

    public boolean isCompatible () {
        if (iObj1.translatable == true && iObj2.translatable == true) return true;
        else return false;
    }

    public double getHeight () {
        return iObj2.getCenter ().y - iObj1.getCenter ().y;
    }

    public void updatePositionOfRepresentation () {
        if (!representation.getCenter ().equals (iObj1.getCenter ()))
            representation.setPosition (iObj1.getCenter ());
    }

}
