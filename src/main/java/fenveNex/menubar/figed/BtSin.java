/*
 * Popup button labelled with the text SIN in the tool colour, drawn after calcSizePopup.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * button for the trigonometric function SIN
 */
public class BtSin extends BtBaseImagePopup {  

  public BtSin(ksMenubar parent, String labelName,int number) {
    super(parent, labelName,number,1);
           
  }

  public void endPaint(Graphics g) {  
     calcSizePopup(g);
    SetColor(g,BtBase.colorTool); 
    // The text starts near a third of the width, and h/1.5 puts the baseline two thirds down, for
    // example 16 px below Y+DY when h=24.
    g.drawString("SIN",X+DX+w/3-2,(int)(Y+DY+ h/1.5));

   } 
}
