package fenveNex.moved;

import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;

/**
 * This basic class is meant to raise the simple use of elements located in Scenes.<BR>
 * It has 2 basic fields that are likely to be relevant and unique for a given object :
 * a name that can be used as a key in database and an ID X
 */
public class ElementID implements ElementWithID {

    /**
     * Shared counter, not synchronized, so IDs are unique only when elements are created on one
     * thread.
     */
    static private int nb = 0;
    private int id;
    public String name="defaultName";

    /**
     * Just an instanciation with default ID and name
     */
    public ElementID() {
        // IDs start at 0 and go up by one per instance in creation order.
        this.id = nb;
        nb++;
    }

    /**
     * Instanciation of an object with given name
     * @param n the name of the element
     */
    public ElementID(String n) {
        this.id = nb;
        nb++;
        name = n;
    }

    /**
     * This basic initialization is in charge of setting the name
     * @param parm ElementParameters
     * @param sp SceneParameters
     * @param sm Scene
     */
    public void initStep1(ElementParameters parm, SceneParameters sp,Scene sm) {
        // Overwrites the name with parm's "name" entry; if it is missing the name becomes null.
        setName((String) parm.get("name"));
    }

    public String getName() {
        return name;
    }

    public void setName(String n) {
        name = n;
    }

    public int getID(){
        return this.id;
    }

    @Override
    public String toString() {
        return (getName());
    }

}
