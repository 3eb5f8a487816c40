/*
 * Ordered list of snap areas. getClipArea returns the first area, in list order, whose
 * isInActionRange accepts the object, or null when none does.
 */
package fenveNex.moved.snapArea;

import fenveNex.moved.javaTools.java.util.ArrayList;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.objects.ManipulableObject;


public class SnapManager extends ArrayList
{
  private SnapArea ans;
  
  public SnapManager()
  {
    super();
  }
  
  public SnapArea getClipArea(ManipulableObject iobj) {
    for (Iterator iter = iterator(); iter.hasNext(); )
    {
      ans = (SnapArea)iter.next();
      if (ans.isInActionRange(iobj))
        return ans;
    }
    return null;
  }
}
