package fenveNex.moved;

import fenveNex.moved.javaTools.java.util.ArrayList;
import fenveNex.moved.javaTools.java.util.Iterator;

public class ObjectsGroup extends ArrayList {

    public ObjectsGroup() {
        super();
    }

    /**
    This rewritten method insures that only objects implementing the interface
    <i>ElementWithID</i> will be added.
    <p>
    When trying to insert an object that does not implement <i>ElementWithID</i>,
    nothing is done and a warning message is displayed.
    */
    public boolean add(Object e) {
        if (e == null) {
            return false;
        }
        if (e instanceof ElementWithID) {
            return super.add(e);
        }
        System.out.println("Warning: trying to insert an element without ID in an ObjectsGroup");
        System.out.println("         operation ignored");
        return false;
    }

    /** This method returns <i>true</i> if this <i>ObjectsGroup</i> contains
    an object with the same ID as the <i>ElementWithID</i> given as an argument. */
    public boolean contains(ElementWithID element) {
        Iterator it = iterator();
        ElementWithID element2;
        while (it.hasNext()) {
            element2 = (ElementWithID)it.next();
            if (element2.getID() ==  element.getID()) {
                return true;
            }
        }
        return false;
    }

    /** This method checks if an object in this <i>ObjectsGroup</i> as the same name
    as the <i>String</i> passed as an argument. Returns <i>true</i> if an object of the
    <i>ObjectsGroup</i> has the same name as <i>newName</i>.
    */
    public boolean nameAlreadyExists(String newName) {
        ElementWithID element;
        Iterator it = iterator();
        String name;
        while (it.hasNext()) {
            element = (ElementWithID) it.next();
            name = element.getName();
            // A null name matches an element whose name is also null.
            if (newName == null ? name == null : newName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** This method checks if an object in this <i>ObjectsGroup</i> as the same name
    as the one of the <i>ElementWithID</i> passed as an argument. Returns <i>true</i>
    if an object of the <i>ObjectsGroup</i> has the same name as <i>newName</i>.
    */
    public boolean nameAlreadyExists(ElementWithID e) {
        String newName = e.getName();
        return nameAlreadyExists(newName);
    }

    /**
    This method returns the first element of this <i>ObjectsGroup</i> that has the
    name <i>name</i>. It returns <b>null</b> if no object was found.
    <p>
    The name of an <i>ElementWithID</i> is allowed to be <b>null</b>.
    */
    public ElementWithID get(String name) {
        ElementWithID element;
        String name2;
        Iterator it = iterator();
        while (it.hasNext()) {
            element = (ElementWithID)it.next();
            name2 = element.getName();
            // Elements with a null name are skipped, so get(null) always returns null.
            if (name2 != null) {
                if (name2.equals(name)) {
                    return element;
                }
            }
        }
        return null;
    }

    /** This method returns an <i>ObjectsGroup</i> containing each of the
        <i>ElementWithID</i> whose name is in the <i>String</i> array given as
        an argument.
    @param       liste    an array containing the names as <i>String</i>s.
    @return     the <i>ObjectsGroup</i> containing the objects.
    */
    public ObjectsGroup get(String[] liste) {
        ObjectsGroup listObj = new ObjectsGroup();
        get(liste, listObj);
        return listObj;
    }

    /**
    This method works like <i>get(String[] liste)</i>. However, the
    objects found are added to the <i>ObjectsGroup</i> <i>listObj</i> passed as an
    argument instead of creating a new one.
    */
    public void get(String[] liste, ObjectsGroup listObj) {
        // Names that are not found produce a null, which add silently drops. The result can
        // therefore be shorter than the list of names.
        for (int i = 0; i < liste.length; i++) {
            listObj.add(get(liste[i]));
        }
    }

    /**
    This method returns <i>true</i> if all the elements in the <i>ObjectsGroup</i>
    are instances of the class <i>c</i> given as an argument (or of a subclass of it).
    */
    public boolean areOfTheClass(Class c) {
        Iterator it = iterator();
        Object o;
        while (it.hasNext()) {
            o = it.next();
            if (!c.isInstance(o)) {
                return false;
            }
        }
        return true;
    }


}
