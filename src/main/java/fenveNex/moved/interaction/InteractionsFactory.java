package fenveNex.moved.interaction;

import fenveNex.moved.Displayable;
import fenveNex.moved.MyDouble;
import fenveNex.moved.ObjectsGroup;
import fenveNex.moved.Scene;
import fenveNex.moved.javaTools.java.util.ArrayList;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.parameters.ElementParameters;

public class InteractionsFactory {

    /** recoit les parameters relatifs à toutes les interactions d'un meme
     * type: nom commun, mode commun, etc... */
    public ArrayList createInteraction (ElementParameters ep, Scene scene) {

        /** on desactive tout de suite le stringMode, qui n'est plus utile 
         * gerer toutes les interactions du ep */
        ep.stringMode = false;
    
        /** cree un ArrayList pour stocker les interaction cree */
        ArrayList aL = new ArrayList ();
      
        /** raccourcis: recupere les data commune e tous les deux objects */
        String name = (String) ep.get ("name");
        String interacType = (String) ep.get ("type");
        // This throws on a missing display or mode entry; only the exact value "yes" turns on the
        // representation.
        boolean representation = ((String) ep.get ("display")).compareTo ("yes") == 0;
        String mode = (String) ep.get ("mode");
        boolean spiderWeb = mode.compareTo ("spiderWeb") == 0 ? true : false;
        ObjectsGroup oG = scene.getObjects ((String[])ep.get ("applyTo"));

      
        /** on verifie que oG contient au minimum deux objets,
         * et qu'ils sont du type InteractionObject* */
        checkIfObjectsAreCorrect (oG, name);

        /** recoit dans un Iterator les objets sur lesquels l'interaction
            ecoute */
        Iterator it = oG.iterator ();
        int n = 0;
        InteractionObject io1, io2;
        // In chain mode io2 starts on the first object, so each new object is linked to the one
        // before it. With objects A, B, C this builds A-B (n=0) and B-C (n=1).
        io2 = (InteractionObject) it.next ();
        Class interacClass = getClass (interacType);

        if (!spiderWeb) {
            while (it.hasNext ()) {
                io1 = io2;
                io2 = (InteractionObject) it.next ();
                Interaction created = createOneInteraction (io1, io2, interacClass, ep, scene, n);
                if (created != null) aL.add (created);
                n++;
            }
        }
        else {
            // In spiderWeb mode every object is paired with each object that comes before it: A,
            // B, C give A-B, A-C, B-C. The first object was consumed above, so the outer loop
            // starts at the second one. n is never incremented here, so every pair reads the
            // actionPoints slice at index 0.
            while (it.hasNext ()) {
                io2 = (InteractionObject) it.next ();
                Iterator it2 = oG.iterator();
                while (it2.hasNext ()) {
                    io1 = (InteractionObject) it2.next ();
                    if (io1 == io2) break;
                    Interaction created = createOneInteraction (io1, io2, interacClass, ep, scene, n);
                    if (created != null) aL.add (created);
                }
            }

        }
      
        /** donne les nom des interactions a partir du nom commun indique
         * sur le ep */
        int i = 0;
        Interaction interac;
        Iterator it4 = aL.iterator ();
        while (it4.hasNext ()) {
            interac = (Interaction) it4.next ();
            // The first interaction keeps the bare name and the rest get a numeric suffix: "tr",
            // "tr1", "tr2". Failed creations are left out of the list, so every entry is named.
            if (i != 0) {
                interac.setName (name + i);
            }
            else {
                interac.setName (name);
            }
            scene.addInteraction (interac, representation);
            i++;
        }
      
        /** retourne l'ArrayList contenant l'interaction cree */
        return aL;
    }

    /** cree une interaction, et la renvoie dans un Interaction
     * normalement surdefini; null en cas d'echec */ 
    private Interaction createOneInteraction (InteractionObject io1, InteractionObject io2, Class c, ElementParameters ep, Scene scene, int n) {
        Interaction interac = null;
        try {
            // This needs a public no-argument constructor. Any exception, including a null class
            // from getClass, is caught below, and null is returned.
            interac = (Interaction) c.newInstance ();
            interac.init (io1, io2, ep, scene, n);

            int i = ((MyDouble)ep.get("level")).intValue();
            // The Class object is loaded lazily and cached in a static field shared by every
            // factory.
            if (displayableClass == null) {
                displayableClass = loadClass ("fenveNex.moved.Displayable");
            }
            if (displayableClass.isInstance (interac)) {
                ((Displayable)interac).setLevel (i);
            }
        }
        catch (Exception e) {
            System.out.println ("Big Bug in InteractionsFactory: " + e);
            // init may already have listed it in both objects, where the graph would find it.
            io1.interactionsList.remove (interac);
            io2.interactionsList.remove (interac);
            interac = null;
        }
        return interac;
    }

    /** verifie que oG contient au moins deux objets du type
     * InteractionsObject */
    private boolean checkIfObjectsAreCorrect (ObjectsGroup oG, String name) {

        /** verifie qu'il y a au moins deux objets */
        if (oG.size () < 2) {
            System.out.println ("Error: object of the interaction " + name + " doesn't exist");
            return false;
        }

        /** verifie que les objets sont des instances de InteractionObject */
        if (!oG.areOfTheClass (interactionObjectClass == null ?
                               interactionObjectClass =
                               loadClass ("fenveNex.moved.interaction.InteractionObject") :
                               interactionObjectClass)) {
            System.out.println ("Error: object of the interaction are not instances of InteractionObject");
            return false;
        }

        return true;
    }

    private static Class displayableClass;
    private static Class interactionObjectClass;

    /** permet de load une class et de traiter automatiquement les exceptions
     * pour avoir une ecriture plus synthetique */
    static Class loadClass (String className) {
        try {
            return Class.forName (className);
        } catch (ClassNotFoundException e) {
            // The checked exception is turned into an Error, so a missing core class stops the
            // caller instead of being reported as false.
            throw new NoClassDefFoundError (e.getMessage ());
        }
    }


    /** typiquement, ici on utilise des raccourcis pour eviter d'avoir
     * a mettre les noms complets des interactions. mais les developpeurs 
     * peuvent toujours mettre le nom complet s'ils le souhaitent. */
    public static Class getClass (String name) {

        // Shortcut names are resolved by recursing with the simple class name, which is then found
        // in this package on the first try.
        if (name.compareTo ("littleTrain") == 0) return getClass ("LittleTrainInteraction");
        if (name.compareTo ("shock") == 0) return getClass ("ShockInteraction");
        if (name.compareTo ("xTranslate") == 0) return getClass ("XTranslateInteraction");
        if (name.compareTo ("yTranslate") == 0) return getClass ("YTranslateInteraction");

        Class c = null;
        try {

            /** on cherche deja dans interaction. ainsi les classes non externes
             * sont cherchees par leur nom avec un minimum d'ecriture... */
            c = Class.forName ("fenveNex.moved.interaction." + name);

        }   catch (Exception e) {
            try {
                // The lookup order is: this package, then the name as given (fully qualified),
                // then the moved package. The first match wins.
                c = Class.forName ("" + name);
            }   catch (Exception e2) {
                try {
                    c = Class.forName ("fenveNex.moved." + name);
                }   catch (Exception e3) {
                    try {
                        System.out.println ("class interaction not found: " + name);
                    }   catch (Exception e4) {}
                }
            }
        }
        // This is null when every lookup failed; createOneInteraction then catches the failure
        // when it tries to instantiate it.
        return c;

    }
}
