package fenveNex.moved.objects;

import fenveNex.moved.snapArea.SnapArea;
import fenveNex.moved.snapArea.SnapManager;

/* La détection du clipping et la gestion des notifications pour cette classe
 * (elle ne prend pas en charge la notion de zone de clipping, celle-ci pouvant étre complexe et rétractile)
 */

abstract public class SnappableObject extends ManipulableObject
{
  public SnapManager theSnapManager;

  protected SnapArea theSnapArea;

    // L'objet est il soumis a un réceptacle
  protected void checkSnapArea()
  {
    // With an area already held, leaving its action range releases it; otherwise the object snaps
    // to it again.
    if (theSnapArea != null)
    {
      if (!theSnapArea.isInActionRange(this))
        unsnap();
      else
        snap();
    }
    else if (theSnapManager != null)
    {
      // The manager may return no area; snap() then does nothing.
      theSnapArea = theSnapManager.getClipArea(this);
      snap();
    }
  }

  public void validate()
  {
    super.validate();
    checkSnapArea();
  }

  public void addSnapArea(SnapArea ca)
  {
    // Incompatible areas are ignored, so an object can never be given one it cannot use.
    if (!ca.isCompatible(this))
    {
      System.out.println("Warning: trying to associate a clipArea to a non compatible object");
      System.out.println("         operation ignored");
      return;
    }
    // The manager is created on the first area added; with no area added, checkSnapArea does
    // nothing.
    if (theSnapManager == null)
      theSnapManager = new SnapManager();
    theSnapManager.add(ca);
  }

  protected void snap()
  {
    if (theSnapArea != null)
      theSnapArea.snap(this);
  }

  protected void unsnap()
  {
    theSnapArea =null;
  }

  public SnapArea getSnapArea()
  {return theSnapArea;}
}
