/*
 * Button icon of a bent arrow in the tool colour: a horizontal stroke at mid height, then a drop
 * to 5/8 of the height that ends in a downward arrowhead.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * button for the ToFiged comand
 */
public class BtToFiged extends  BtBase{  
public BtToFiged(ksMenubar parent, String labelName,int number) {
  super(parent, labelName,number,1);
  
}

public void endPaint(Graphics g) { 
        SetColor(g,BtBase.colorTool); 
        g.drawLine(X+DX+3*w/8,Y+DY+h/2,X+DX+5*w/8,Y+DY+h/2); // -
        g.drawLine(X+DX+5*w/8,Y+DY+h/2,X+DX+5*w/8,Y+DY+5*h/8);// |
        // Both barbs rise w/16 and h/16 from the tip, one to each side, so the head points down.
        g.drawLine(X+DX+5*w/8,Y+DY+5*h/8,X+DX+11*w/16,Y+DY+9*h/16);// /
        g.drawLine(X+DX+5*w/8,Y+DY+5*h/8,X+DX+9*w/16,Y+DY+9*h/16);// \
      } 
}
