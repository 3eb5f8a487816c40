/*
 * Button icon made of a short horizontal axis with an arrowhead at each end, a thin blue arc, and
 * a thicker dark green copy of that arc shifted to the right.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * button for the command Solution
 */
public class BtSolution extends  BtBase {  
public BtSolution(ksMenubar parent, String labelName,int number) {
  super(parent, labelName,number,1);  
}
 
   public void endPaint(Graphics g) {  
      SetColor(g,BtBase.colorTool); 
       g.drawLine(X+DX+3*w/8,Y+DY+h/2,X+DX+5*w/8,Y+DY+h/2);// Ox
       g.drawLine(X+DX+5*w/8,Y+DY+h/2,X+DX+9*w/16,Y+DY+7*h/16); // +
       g.drawLine(X+DX+5*w/8,Y+DY+h/2,X+DX+9*w/16,Y+DY+9*h/16);// -
       g.drawLine(X+DX+3*w/8,Y+DY+h/2,X+DX+7*w/16,Y+DY+7*h/16);// + 
       g.drawLine(X+DX+3*w/8,Y+DY+h/2,X+DX+7*w/16,Y+DY+9*h/16);// -      
       SetColor(g,BtBase.blueColor); 
       // The green arcs start at X+DX+w/16 instead of -7*w/16, which is about w/2 further right;
       // with w=32 the boxes begin at -14 and +2.
       g.drawArc(X+DX-7*w/16,Y+DY+h/4,3*w/4,3*h/4,-30,100); 
       SetColor(g,BtBase.darkGreenColor);
       // Each pass grows one box and shrinks another by r, and the int casts truncate, so the
       // passes differ by a pixel or so and thicken the stroke.
       for (double r=0;r<=1;) {
        g.drawArc((int)(X+DX+w/16-r),(int)(Y+DY+h/4-r),(int)(3*w/4+2*r),(int)(3*h/4+2*r),-30,100);
        g.drawArc((int)(X+DX+w/16+r),(int)(Y+DY+h/4+r),(int)(3*w/4-2*r),(int)(3*h/4-2*r),-30,100);
        r+=0.2;
     }
    } 
}
