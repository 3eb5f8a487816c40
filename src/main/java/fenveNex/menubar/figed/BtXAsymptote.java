/*
 * Asymptote popup button with the horizontal dashed icon.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtXAsymptote extends  BtXYAsymptote {  

   
  public BtXAsymptote(ksMenubar parent,String labelName, int number) {
    super(parent, labelName, number);
   }   
   
   
   public void endPaint(Graphics g) {  
       // Passing 1 selects the horizontal branch of BtXYAsymptote.endPaint, which draws its dashes
       // along mid height.
       super.endPaint(g, 1);        
   } 
}
