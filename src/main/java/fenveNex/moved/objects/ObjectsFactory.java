/*
 * Builds scene objects from element parameters by turning the "type" string into a class through
 * reflection. It runs each object's first initialization step at once and queues an
 * ObjectInitializer holding the object and its parameters. The factory is itself the list of these
 * pending initializers, and initObjects runs them once object creation is done.
 * createAndInsertObject also adds the object to the scene and can enable user interaction.
 */
package fenveNex.moved.objects;

import fenveNex.moved.Scene;
import fenveNex.moved.javaTools.java.util.ArrayList;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;

public class ObjectsFactory extends ArrayList
{
  public ObjectsFactory()
  {super();}

  // Creates an object and inserts it into the scene
  public InitiableObject createAndInsertObject(ElementParameters ep, SceneParameters sp, Scene s)
  {
    InitiableObject io = createObject(ep, sp, s);
    insertObject(io, ep, s);
    return io;
  }

  // Creates an object and registers its initializer for the later initialization
  public InitiableObject createObject(ElementParameters ep, SceneParameters sp, Scene s)
  {
    Object objectClass = null;
    InitiableObject io = null;

    String objStr = (String)ep.get("type");

    // Spécificité d'instanciation de la classe d'un bouton à action spéciale
    String specialAction = new String();
    specialAction = (String)ep.get("specialAction");
    // A "Button" with a "specialAction" parameter is instantiated as SpecialActionButton rather
    // than the class named by its type.
    if(objStr.equals("Button") && specialAction != null)
      objectClass = getClass("SpecialActionButton");
    else
      objectClass = getClass(objStr);

    try
    {
      // The resolved class needs a public no-argument constructor and must be an InitiableObject.
      io = (InitiableObject) ((Class)objectClass).newInstance();
    }
    catch ( Exception e )
    {
      System.out.println ( "Big Bug in ObjectsFactory: " + e );
    }

    io.initStep1(ep, sp, s);
    ep.stringMode = false;
    // The initializer keeps the same parameters and scene so the deferred step sees the values
    // read during initStep1.
    ObjectInitializer oi = new ObjectInitializer(io, ep, sp, s);
    this.add(oi);
    return io;
  }

  private void insertObject(InitiableObject io, ElementParameters ep, Scene s)
  {
    // Only the exact string "yes" counts as true; any other value disables interaction or display.
    boolean interact = ((String)ep.get("interactWithUser")).equals("yes");
    boolean addToDisplay = ((String)ep.get("display")).equals("yes");

    s.addElement(io,addToDisplay);
    // Interaction is switched on only for objects that implement UserInteractionObject; others are
    // inserted without it.
    if(interact && (io instanceof UserInteractionObject))
        ((UserInteractionObject)io).setInteract(true);
  }

/* initialisations des Initializables */

  public void initObjects()
  {
    Iterator it = iterator();
    while(it.hasNext())
      ((ObjectInitializer)it.next()).initIt();
  }

  /**
   * Applies a few aliases, then tries package prefixes in a fixed order and keeps the first class
   * that loads. The order is objects, simpleObjects, moved, media, subSceneObjects and image, and
   * last the name as a fully qualified class. For example, "image" becomes
   * "image.ManipulableImage", and the first attempt looks up
   * fenveNex.moved.objects.image.ManipulableImage. If every lookup fails, a message is printed and
   * null is returned.
   */
  public static Class getClass ( String objStr )
  {
    Class obj = null;

    if (objStr.equals("polygon"))
      objStr = "SolidPolygon";
    else if (objStr.equals("image"))
      objStr = "image.ManipulableImage";
    else if (objStr.equals("solidImage"))
      objStr = "image.SolidImage";
    else if (objStr.equals("simpleObject"))
      objStr = "DrawableSimpleObject";
    try
    {
      obj = Class.forName("fenveNex.moved.objects."+objStr);
    }
    catch ( Exception e1 )
    {
      try
      {
        obj = Class.forName("fenveNex.moved.objects.simpleObjects."+objStr);
      }
      catch ( Exception e2 )
      {
        try
        {
          obj = Class.forName("fenveNex.moved."+objStr);
        }
        catch ( Exception e3 )
        {
          try
          {
            obj = Class.forName("fenveNex.moved.objects.media."+objStr);
          }
          catch ( Exception e4 )
          {
            try
            {
              obj = Class.forName("fenveNex.moved.objects.subSceneObjects."+objStr);
            }
            catch ( Exception e5 )
            {
              try
              {
                obj = Class.forName("fenveNex.moved.objects.image."+objStr);
              }
              catch ( Exception e6 )
              {
                try
                {
                  obj = Class.forName(objStr);
                }
                catch ( Exception e7 )
                {
                  try
                  {
                    System.out.println ( "class object not found: " + objStr);
                  }
                  catch ( Exception e8 ) {}
                }
              }
            }
          }
        }
      }
    }
    return obj;
  }
}
