/*
 * Restricts which movements an object accepts, based on its "possibleMovements" parameter:
 * "translate", "rotate", "all" or "none", with any other value treated as "all" after a warning.
 * The flags set by setMovements gate the inherited operations. Translate calls need translatable,
 * rotate and set-angle calls need rotationable, and pull calls need both. mousePressed narrows the
 * grab mode to the single movement that is allowed. An object that can only rotate counts as
 * inside the snap zone wherever it is.
 */
package fenveNex.moved.objects;

import fenveNex.jdk.MouseEvent;
import fenveNex.moved.Scene;
import fenveNex.moved.geom.MyPoint;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;

abstract public class ObjectWithSpecifiedMovements extends SnappableObject
{
  public boolean manipulable;
  
  public boolean translatable = true;
  public boolean rotationable = true;
  private boolean stretchable = true;

  public void initStep1(ElementParameters ep, SceneParameters sp, Scene s)
  {
    ep.stringMode = false;
    super.initStep1(ep, sp, s);

    String possibleMovements = (String)ep.get("possibleMovements");
    if(possibleMovements.equals("translate"))
      setMovements(true, false);
    else if(possibleMovements.equals("rotate"))
      setMovements(false, true);
    else if(possibleMovements.equals("all"))
      setMovements(true, true);
    else if(possibleMovements.equals("none"))
      setMovements(false, false);
    else
    {
      System.out.println("Warning: movement specification unknown in "+this.getName()+", replaced by all");
      setMovements(true, true);
    }
  }


  /**
   * manipulable is derived here, so the flags stay consistent only when they are changed through
   * this method. For example, setMovements(true, false) gives manipulable false: translate still
   * works but pull is ignored.
   */
  public void setMovements(boolean trans, boolean rot)
  {
    translatable = trans;
    rotationable = rot;
    manipulable = translatable && rotationable;
  }

  // En surcharge pour filtrer les actions selon translatable et rotationable

  public void translate(double dx, double dy)
  {
      if(translatable)
	super.translate(dx,dy);
  }

  public void translateR(double dx, double dy)
  {
    if(translatable)
      super.translateR(dx, dy);
  }

  public void rotate(double a)
  {
    if(rotationable)
      super.rotate(a);
  }

  public void rotateR(double a)
  {
    if(rotationable)
      super.rotateR(a);
  }

  public void setAngleR(double angle)
  {
    if(rotationable)
      super.setAngleR(angle);
  }

  public void pull(MyPoint pivot, MyPoint destination)
  {
    // Pulling can combine translation and rotation, so it runs only when both are allowed.
    if(manipulable)
      super.pull(pivot, destination);
  }

  public void pullR(MyPoint pivot, MyPoint destination)
  {
    if(manipulable)
      super.pullR(pivot, destination);
  }

  /**
   * If the superclass rejects the press, nothing changes. A fully manipulable object keeps
   * whatever caughtIt the superclass chose. Otherwise caughtIt is forced to the one permitted
   * mode, and with no movement allowed the press is refused.
   */
  public boolean mousePressed(MouseEvent evt)
  {
    if(!super.mousePressed(evt))
      return false;
    if(manipulable)
      return true;
    // caughtIt: 1 = translation, 2 = rotation, 0 = nothing
    if(translatable)
      caughtIt = 1;
    else if(rotationable)
      caughtIt = 2;
    else
    {
      caughtIt = 0;
      return false;
    }
    return true;
  }

  protected boolean isInTheSnapZone(double x, double y)
  {
    // A rotation-only object reports true for every point, whatever its position.
    if(rotationable && !translatable)
      return true;
    else
      return super.isInTheSnapZone(x,y);
  }

  public boolean isTranslatable()
  {return translatable;}

  public boolean isRotationable()
  {return rotationable;}

  public boolean isManipulable()
  {return manipulable;}

  public boolean isStretchable()
  {return stretchable;}

  public void setHorizontalStretch(double stretch)
  {
    if(stretchable)
      super.setHorizontalStretch(stretch);
  }

  public void setVerticalStretch(double stretch)
  {
    if(stretchable)
      super.setVerticalStretch(stretch);
  }
}
