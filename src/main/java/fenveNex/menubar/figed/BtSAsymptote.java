/*
 * Asymptote popup button with the slanted dashed icon: endPaint passes -1, which is neither 0 nor
 * 1, so BtXYAsymptote draws its diagonal branch.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/** Asymptote button with the slanted (diagonal) icon
 */
public class BtSAsymptote  extends  BtXYAsymptote {  

  public BtSAsymptote(ksMenubar parent,String labelName, int number) {
    super(parent, labelName,number);
    }   
    
    
    public void endPaint(Graphics g) {  
        super.endPaint(g,-1);
   } 
}
