package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * square button for comand segment of a line drawn by the mouse
 */
public class BtSegment extends  BtBase {  

  
/**
 * square button for comand segment of a line drawn by the mouse
 */
public BtSegment(ksMenubar parent, String labelName,int number) {
  // This passes 1 as the fourth argument to BtBase, as the other buttons here do.
  super(parent, labelName,number,1);
}

public void endPaint(Graphics g) {  
    SetColor(g,BtBase.colorTool); 
   // The main diagonal runs from (w/4, h/4) to (3w/4, 3h/4). The four short lines after it draw
   // small crosses on both endpoints.
   g.drawLine(X+DX+w/4,Y+DY+h/4,X+DX+3*w/4,Y+ DY+3*h/4); 
   g.drawLine(X+DX+3*w/16,Y+DY+h/4,X+DX+5*w/16,Y+DY+h/4); 
   g.drawLine(X+DX+w/4,Y+DY+3*h/16,X+DX+w/4,Y+DY+5*h/16); 
   g.drawLine(X+DX+13*w/16,Y+DY+3*h/4,X+DX+11*w/16,Y+DY+3*h/4); 
   g.drawLine(X+DX+3*w/4,Y+DY+13*h/16,X+DX+3*w/4,Y+DY+11*h/16);
 } 
  
  

}
