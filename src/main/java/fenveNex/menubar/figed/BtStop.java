package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * button for abortion of the actual comand
 */

public class BtStop  extends  BtBase { 
    

/**
 * button for abortion of the actual comand
 */
public BtStop(ksMenubar parent,String labelName,int number) {
  super(parent, labelName,number,1); 
}   

public void endPaint(Graphics g) {  
     SetColor(g,BtBase.colorTool); 
    // These four lines draw a square from 3/8 to 5/8 of w and h. With w=h=16, it spans 6 to 10.
    g.drawLine(X+DX+3*w/8,Y+DY+3*h/8,X+DX+5*w/8,Y+DY+3*h/8);    
    g.drawLine(X+DX+5*w/8,Y+DY+3*h/8,X+DX+5*w/8,Y+DY+5*h/8);
    g.drawLine(X+DX+5*w/8,Y+DY+5*h/8,X+DX+3*w/8,Y+DY+5*h/8); 
    g.drawLine(X+DX+3*w/8,Y+DY+5*h/8,X+DX+3*w/8,Y+DY+3*h/8);
  } 

}
