/*
 * Carries the settings for one slice: a limit, a priority, a group and two masks. Rules are
 * ordered by priority, then by slice index. lessOrEqual and less cast their argument to
 * Slice_rule.
 */
package fenveNex.general;

public class Slice_rule implements Comparable{
   public int index_slice;
   public double limit;
   public double limit_ifAllCorrect;
   public int priority;   
   public int group;
   public BitState maskSlice;
   public BitState maskSlice_close;

   /**
    * The int c is stored as a double; limit_ifAllCorrect starts at -1.0 and the masks start null.
    */
   public Slice_rule(int i, int c, int p) {
     index_slice=i; 
     limit=c;
     limit_ifAllCorrect=-1.0;
     priority=p;
     group=0;   // default
     maskSlice=null;
     maskSlice_close=null;
  }

  /**
   * Equal priority and index gives true here and false from less; higher priority gives false from
   * both.
   */
  public boolean lessOrEqual(Comparable sr){   // Priority, index_slice
    if(priority == ((Slice_rule) sr).priority)
      if(index_slice>((Slice_rule) sr).index_slice) return false;
      else return true;
    else if(priority>((Slice_rule) sr).priority) return false;
    else return true;
  }

  public boolean less(Comparable sr){   // Priority, index_slice
    if(priority == ((Slice_rule) sr).priority)
      if(index_slice>=((Slice_rule) sr).index_slice) return false;
      else return true;
    else if(priority>=((Slice_rule) sr).priority) return false;
    else return true;
  }

}
