/*
 * Popup button icon of an arrow from the upper-left quarter point to the lower-right one, drawn
 * after calcSizePopup.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * square button for drawing a vector
 */
public class BtVector extends BtBaseImagePopup {

public BtVector(ksMenubar parent, String labelName,int number) {
  super(parent, labelName,number,1);    
    
}

public void endPaint(Graphics g) {  
   calcSizePopup(g);
    SetColor(g,BtBase.colorTool); 
   g.drawLine(X+DX+w/4,Y+DY+h/4,X+DX+3*w/4,Y+DY+3*h/4);
   // The arrowhead barbs run back w/8 to the left and h/8 upward from the tip at (3w/4, 3h/4);
   // with w=h=16 each barb is 2 px long.
   g.drawLine(X+DX+10*w/16,Y+DY+3*h/4,X+DX+3*w/4,Y+DY+3*h/4);        
   g.drawLine(X+DX+3*w/4,Y+DY+10*h/16,X+DX+3*w/4,Y+DY+3*h/4);     
  } 

}
