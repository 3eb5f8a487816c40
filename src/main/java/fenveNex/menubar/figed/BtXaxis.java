/*
 * Axis button whose endPaint delegates to the inherited two-argument endPaint with 0, where
 * BtYaxis passes 1.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtXaxis extends BtAxis  {
 
 
 
public BtXaxis (ksMenubar parent,  String  labelName,int number) {
    super(parent, labelName, number);    
}  
 
public void endPaint(Graphics g) {
    super.endPaint(g, 0); 
 }
}
