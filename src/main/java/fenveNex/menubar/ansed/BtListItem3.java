/*
 * Draws the same box, comma, box, comma, "..." row as BtListItem2, but as a BtBaseImagePopup. It
 * calls the inherited calcSizePopup(g) before drawing anything. When theMenu.Drag is set the
 * second box and both commas take penSelection; otherwise the boxes are gray and the text black.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtListItem3 extends BtBaseImagePopup {
  
    public BtListItem3(ksMenubar TheMenu, String S, int Line) {
    super(TheMenu,S,Line,1+7.0/8);
  }
  
  public void endPaint(Graphics g) {
    calcSizePopup(g);

    if (theMenu.Drag) {
// 1. Zeile            
      SetColor(g,gray);
      g.drawRect(X + DX, Y + DY+HR, WR, HR); // gray border
      SetColor(g,penSelection);
      g.drawRect(X + DX+2*WR, Y + DY + HR, WR, HR); // Col1

      // g keeps ButtonFont after endPaint returns, since the earlier font is not put back.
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
