/*
 * Button icon of a bent arrow in the tool colour: a horizontal stroke at mid height, then a rise
 * to 3/8 of the height that ends in an upward arrowhead.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * button for the ToFiglearn comand
 */
public class BtToFiglearn extends  BtBase{  
public BtToFiglearn(ksMenubar parent, String labelName,int number) {
  super(parent, labelName,number,1);
  
}

public void endPaint(Graphics g) { 
        SetColor(g,BtBase.colorTool);  
        g.drawLine(X+DX+3*w/8,Y+DY+h/2,X+DX+5*w/8,Y+DY+h/2); // -          
        g.drawLine(X+DX+5*w/8,Y+DY+h/2,X+DX+5*w/8,Y+DY+3*h/8); // |
        // Both barbs drop h/16 from the tip at 3h/8, one to each side, so the head points up and
        // mirrors the ToFiged icon.
        g.drawLine(X+DX+5*w/8,Y+DY+3*h/8,X+DX+11*w/16,Y+DY+7*h/16);// \
         g.drawLine(X+DX+5*w/8,Y+DY+3*h/8,X+DX+9*w/16,Y+DY+7*h/16);// /
      } 
}
