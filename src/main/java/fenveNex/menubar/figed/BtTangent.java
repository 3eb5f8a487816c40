/*
 * Button icon of a diagonal running from the upper-left quarter point to the lower-right one, with
 * a right-angle corner mark at each end, in the tool colour.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * button for the tangent comand
 */
public class BtTangent extends BtBase {  
    
/**
 * button for the tangent comand
 */
public BtTangent(ksMenubar parent,String labelName,int number) {
      super(parent, labelName,number,1);    
}

public void endPaint(Graphics g) {  
     SetColor(g,BtBase.colorTool); 
       g.drawLine(X+DX+w/4,Y+DY+h/4,X+DX+3*w/4,Y+DY+3*h/4);
       // The corner at the start uses strokes of w/8 to the right and h/8 downward, and the next
       // line mirrors it at the far end, pointing left and up.
       g.drawLine(X+DX+w/4,Y+DY+h/4,X+DX+3*w/8,Y+DY+h/4);g.drawLine(X+DX+w/4,Y+DY+h/4,X+DX+w/4,Y+DY+3*h/8);
       g.drawLine(X+DX+3*w/4,Y+DY+3*h/4,X+DX+5*w/8,Y+DY+3*h/4); g.drawLine(X+DX+3*w/4,Y+DY+3*h/4,X+DX+3*w/4,Y+DY+5*h/8);
    }
  
  

}
