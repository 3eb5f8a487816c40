/*
 * Pairs a max_val with its index, so a sort ordered by max_val keeps track of where each entry
 * came from. less is strict, and lessOrEqual accepts ties.
 */
package fenveNex.piechart;

import fenveNex.general.Comparable;

//-----------------------------------------------
class MergePieSort implements Comparable
 {
 protected int max_val;
 protected int index;

 //------------------------------
 MergePieSort (int max_val,int index )
  {
  this.max_val=max_val;
  this.index=index;
  }

 //------------------
 public boolean less(Comparable c)
  {
  if(max_val>= ((MergePieSort)c).max_val) 
   return false;
  else
   return true;
  }

 //------------------------
 public boolean lessOrEqual(Comparable c)
  {
  if(max_val> ((MergePieSort)c).max_val) 
   return false;
  else
   return true;
  }

 } // end of MergePieSort
