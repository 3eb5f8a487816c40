/*
 * Draws box, comma, box, comma and "..." on the baseline Y+DY+2*HR in theMenu.ButtonFont. When
 * theMenu.Drag is set the second box and both commas use penSelection; otherwise both boxes are
 * gray and all text black.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtListItem2 extends BtBaseAnsed {

  public BtListItem2(ksMenubar TheMenu, String S, int Line) {
    super(TheMenu,S,Line,1+7.0/8);
  }
  
  public void endPaint(Graphics g) {
    if (theMenu.Drag) {
// 1. Zeile            
      SetColor(g,gray);
      g.drawRect(X + DX, Y + DY+HR, WR, HR); // gray border
      SetColor(g,penSelection);
      g.drawRect(X + DX+2*WR, Y + DY + HR, WR, HR); // Col1

      // Nothing restores the earlier font, so g keeps ButtonFont after endPaint returns.
      g.setFont(theMenu.ButtonFont); 
      g.drawString(",", X + DX+1*WR+4, Y + DY + 2*HR);
      g.drawString(",", X + DX+3*WR+4, Y + DY + 2*HR);
      SetColor(g,blackPen);
      g.drawString("...", X + DX+4*WR+1, Y + DY + 2*HR);
    } else {
// 1. Zeile            
      SetColor(g,gray);
      g.drawRect(X + DX, Y + DY+HR, WR, HR); // gray border
      g.drawRect(X + DX+2*WR, Y + DY + HR, WR, HR); // Col1
      SetColor(g,blackPen);
      g.setFont(theMenu.ButtonFont); 
      g.drawString(",", X + DX+1*WR+4, Y + DY + 2*HR);
      g.drawString(",", X + DX+3*WR+4, Y + DY + 2*HR);
      SetColor(g,blackPen);
      g.drawString("...", X + DX+4*WR+1, Y + DY + 2*HR);
    }
     
  }
}
