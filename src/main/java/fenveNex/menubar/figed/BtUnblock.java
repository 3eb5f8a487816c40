/*
 * Red line icon hanging from a small open notch at the top edge, with an outer fan of strokes, a
 * lower arc, and a narrower inner fan closer to the middle.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * button for the unblock command
 */

public class BtUnblock extends BtBase {
    
public BtUnblock(ksMenubar parent, String labelName,int number) {
  super(parent, labelName,number,1);  
}
 
   public void endPaint(Graphics g) {   
   
    int y00=Y+DY;
     SetColor(g,BtBase.redColor1); 
     g.drawLine(X+DX+7*w/16,y00,X+DX+7*w/16,y00+h/8);       
     g.drawLine(X+DX+7*w/16,y00+h/8,X+DX+9*w/16,y00+h/8);      
     g.drawLine(X+DX+9*w/16,y00+h/8,X+DX+9*w/16,y00);       
       
     g.drawLine(X+DX+7*w/16,y00+h/8,X+DX+w/16,y00+7*h/8);    
     
     g.drawLine(X+DX+w/2,y00+h/8,X+DX+3*w/16,y00+3*h/4);      
     g.drawLine(X+DX+3*w/16,y00+3*h/4,X+DX+w/8,y00+3*h/4);       
       
     g.drawLine(X+DX+9*w/16,y00+h/8,X+DX+7*w/8,y00+3*h/4);
     g.drawLine(X+DX+7*w/8,y00+3*h/4,X+DX+29*w/32,y00+7*h/8);      
        
     // These two strokes close a small triangle with the previous stroke; with w=h=80 its corners
     // are (70,60), (67,62) and (72,70) relative to X+DX and y00.
     g.drawLine(X+DX+7*w/8,y00+3*h/4,X+DX+67*w/80,y00+31*h/40);
     g.drawLine(X+DX+29*w/32,y00+7*h/8,X+DX+67*w/80,y00+31*h/40);        
       
     g.drawLine(X+DX+w/2,y00+h/8,X+DX+67*w/80,y00+31*h/40);   
     
     // The box centre sits 3h/16 below y00, and a start of -160 with an extent of 140 runs
     // counterclockwise through the bottom to -20, so only the lower part is drawn.
     g.drawArc(X+DX+w/4,y00-h/16,w/2,h/2,-160,140);     
   
      SetColor(g,BtBase.redColor1);
     g.drawLine(X+DX+7*w/16,y00+h/8,X+DX+9*w/32,y00+7*h/8);     
     
     g.drawLine(X+DX+w/2,y00+h/8,X+DX+11*w/32,y00+3*h/4);     
     g.drawLine(X+DX+11*w/32,y00+3*h/4,X+DX+5*w/16,y00+3*h/4); 
     
      g.drawLine(X+DX+9*w/16,y00+h/8,X+DX+11*w/16,y00+3*h/4);
      g.drawLine(X+DX+11*w/16,y00+3*h/4,X+DX+45*w/64,y00+7*h/8); 
      
      // The inner triangle follows the same pattern; with w=h=80 the integer divisions give
      // corners (55,60), (53,62) and (56,70).
      g.drawLine(X+DX+11*w/16,y00+3*h/4,X+DX+107*w/160,y00+31*h/40); 
      g.drawLine(X+DX+45*w/64,y00+7*h/8,X+DX+107*w/160,y00+31*h/40);
   
      g.drawLine(X+DX+w/2,y00+h/8,X+DX+107*w/160,y00+31*h/40); 
      
      
   } 

}
