/*
 * Asymptote popup button with the vertical dashed icon.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtYAsymptote extends  BtXYAsymptote {  

  public BtYAsymptote(ksMenubar parent,String labelName, int number) {
    super(parent, labelName, number);
    }   
   
   public void endPaint(Graphics g) {     
       // Passing 0 selects the vertical branch of BtXYAsymptote.endPaint, which draws its dashes
       // down the middle column.
       super.endPaint(g, 0);         
   } 
}
