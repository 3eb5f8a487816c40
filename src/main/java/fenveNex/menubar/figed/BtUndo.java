/*
 * Button icon of a dark gray X cross, coloured with Color.darkGray directly rather than with a
 * BtBase colour.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Color;
import java.awt.Graphics;

/**
 * activation of the comand UNDO
 */
public class BtUndo extends BtBase { 
    
/**
 * activation of the comand UNDO
 */
    public BtUndo(ksMenubar parent, String labelName,int number) {
      super(parent, labelName,number,1);    
    }        
    
     public void endPaint(Graphics g) {  
       SetColor(g,Color.darkGray); 
       // Both diagonals run between the 1/8 and 7/8 points of the box, so the cross leaves a
       // margin of w/8 on every side.
       g.drawLine(X+DX+w/8,Y+DY+h/8,X+DX+7*w/8,Y+DY+7*h/8);  //\
       g.drawLine(X+DX+w/8,Y+DY+7*h/8,X+DX+7*w/8,Y+DY+h/8); //  /
     } 
    

}
