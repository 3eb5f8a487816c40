/*
 * Button icon of two blue arcs over a blue base line at 7/8 of the height, with a vertical segment
 * in the tool colour rising from that line.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * button for the vertical segment comand
 */
public class BtVSegment extends  BtBase {  
public BtVSegment(ksMenubar parent, String labelName,int number) {
  super(parent, labelName,number,1);   

}

 
 public void endPaint(Graphics g) {    
     SetColor(g,BtBase.blueColor); 
      g.drawArc(X+DX-w/2,Y+DY-h/4,w,h,-90,60);  
      // The box's left edge at 0.366w plus its half width of w/2 puts this ellipse's centre at
      // 0.866w, the same x as the vertical segment.
      g.drawArc(X+DX+(int)(w*0.366),Y+DY+h/4,w,h,74,78); 
      g.drawLine(X+DX,Y+DY+7*h/8,X+DX+w,Y+DY+7*h/8); 
     SetColor(g,BtBase.colorTool);
     g.drawLine(X+DX+(int)(w*0.866),Y+DY+h/4,X+DX+(int)(w*0.866),Y+DY+7*h/8);
    } 
      
}
