/*
 * Button icon of a short horizontal axis with an arrowhead on its right end only, a blue arc, and
 * a single white arc of the same size shifted about w/2 to the right.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Color;
import java.awt.Graphics;

/**
 * button with a white arc icon
 */
public class BtWhite extends BtBase {
    
public BtWhite(ksMenubar parent, String labelName,int number) {
  super(parent, labelName,number,1);  
}
 
   public void endPaint(Graphics g) {
     SetColor(g,BtBase.colorTool); 
       g.drawLine(X+DX+3*w/8,Y+DY+h/2,X+DX+5*w/8,Y+DY+h/2);// Ox
       g.drawLine(X+DX+5*w/8,Y+DY+h/2,X+DX+9*w/16,Y+DY+7*h/16); // +
       g.drawLine(X+DX+5*w/8,Y+DY+h/2,X+DX+9*w/16,Y+DY+9*h/16);// -      
       SetColor(g,BtBase.blueColor); 
       // The white arc below starts at X+DX+w/16 instead of -7*w/16 and is drawn once, so unlike
       // BtSolution's green arc it stays one stroke thin.
       g.drawArc(X+DX-7*w/16,Y+DY+h/4,3*w/4,3*h/4,-30,100); 
       SetColor(g,Color.white);
       g.drawArc(X+DX+w/16,Y+DY+h/4,3*w/4,3*h/4,-30,100);       
   } 
}
