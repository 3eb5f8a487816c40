/*
 * Popup button whose icon is a tall rectangle with a ruler scale on its right edge, drawn in the
 * tool colour after calcSizePopup has run.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * popup button showing a vertical measuring ruler
 */
public class BtRulerMeasureV extends BtBaseImagePopup {      
public BtRulerMeasureV(ksMenubar parent, String labelName,int number) {
  super(parent, labelName,number,1);  
}
  
public void endPaint(Graphics g) {  
	calcSizePopup(g);
    SetColor(g,BtBase.colorTool); 

   // The frame spans 6/24 to 17/24 of the width and 1/8 to 7/8 of the height, so with w=24 and
   // h=32 it covers x 6..17 and y 4..28.
   g.drawLine(X+DX+6*w/24,Y+DY+h/8,X+DX+17*w/24,Y+DY+h/8);
   g.drawLine(X+DX+6*w/24,Y+DY+7*h/8,X+DX+17*w/24,Y+DY+7*h/8);
    g.drawLine(X+DX+6*w/24,Y+DY+h/8,X+ DX+6*w/24,Y+DY+7*h/8);
    g.drawLine(X+DX+17*w/24,Y+DY+h/8,X+ DX+17*w/24,Y+DY+7*h/8);
    // long and short tick marks on the right edge
    for (int k=1;k<=4;k++) {
      // With h=32 the long ticks fall at y 10, 16, 22 and 28, so the last one lies on the bottom
      // edge, and the short ticks fall midway at 7, 13, 19 and 25.
      g.drawLine(X+DX+13*w/24,Y+DY+h/8+6*h*k/32,X+DX+17*w/24,Y+DY+h/8+6*h*k/32);
      g.drawLine(X+DX+15*w/24,Y+DY+h/8+3*h*(2*k-1)/32,X+DX+17*w/24,Y+DY+h/8+3*h*(2*k-1)/32);
    }
  } 

}
