/*
 * One node of a doubly linked list of figure elements. A node with no element and no successor
 * counts as the end, and a node without a predecessor counts as the start.
 */
package fenveNex.figed;

///////////////////////////
// Класс списка фигур
///////////////////////////

class ksListFigureElements
{
   protected fe Element;

   protected ksListFigureElements Next;
   protected ksListFigureElements Prev;

   public ksListFigureElements()
   {
      Element=null;

      Next=null;
      Prev=null;
   }

   public final boolean isLast()
   {
      if (Element==null && Next==null)
         return true;
      else
         return false;
   }

   public final boolean isFirst()
   {
      if (Prev!=null)
         return false;
      else
         return true;
   }

}
