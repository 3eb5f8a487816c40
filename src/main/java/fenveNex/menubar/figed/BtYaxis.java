/*
 * Axis button whose endPaint delegates to the inherited two-argument endPaint with 1, where
 * BtXaxis passes 0.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtYaxis extends BtAxis  {
 
 
 
public BtYaxis (ksMenubar parent,   String labelName,int number) {
    super(parent, labelName, number);    
}  
 
public void endPaint(Graphics g) {
   super.endPaint(g,1); 
}
 }
