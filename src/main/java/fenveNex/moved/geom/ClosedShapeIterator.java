/*
 * Iterates a list and then hands back its first element once more, so a closed outline ends where
 * it began: [A, B, C] yields A, B, C, A. After that, hasNext is false and next returns null. init
 * restarts the pass.
 */
package fenveNex.moved.geom;

import fenveNex.moved.javaTools.java.util.AbstractList;
import fenveNex.moved.javaTools.java.util.Iterator;

public class ClosedShapeIterator implements Iterator {

    private Iterator it; // The real iterator
    private boolean end=false;
    private AbstractList aList;
    private boolean inUse=false;

    public ClosedShapeIterator(AbstractList aList)
    {
        this.aList=aList;
        init();
    }

    /**
     * Resets the underlying iterator, inUse and end, so a second pass will again
     * repeat element 0.
     */
    public void init()
    {   inUse=false;
        end=false;
        it=aList.iterator();
    }

    public void remove()
     {    System.out.println("Warning: "+getClass()+", remove() not implemented"); }

    public boolean hasNext()
    { if (it.hasNext())
          return true;
      else if (end)
      { inUse=false;
        return false;
      }
      return true;
    }

    public Object next()
    {  inUse=true;
       if (it.hasNext())
          return it.next();
       else if (end)
          return null;
       else
       { inUse=false;
         end=true;
         return aList.get(0);
       }

    }

    /**
     * True from a next call until the closing first element is returned or hasNext reports the
     * end.
     */
    public boolean isInUse()
    {return inUse;}
 }
