/*
 * A menubar button for the normal cumulative probability, drawn as P(Z ≤ box), with the ≤ built
 * from three lines. drawName writes the name followed by the same formula, centred, with its
 * widths cached on first use.
 */
package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.DefineImage;
import fenveNex.menubar.ksMenubar;

import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtNormalCDF extends BtBaseImagePopup {
   public BtNormalCDF(ksMenubar thePopupMenu, String name, int ID) {
        super(thePopupMenu,name,ID, 1.875);
        imageNumber = DefineImage.normalCDF;
    }

   public void endPaint(Graphics g) {
       SetColor(g,blackPen);
       defaultFont = g.getFont();

       g.drawString("P(Z", X + DX+WR/3+1, Y + DY+2*HR);

       // The offset moves the ≤ glyph and the box past the width of "P(Z".
       int offset = 1;
       offset += 1 + g.getFontMetrics().stringWidth("P(Z");
       if (theMenu.Drag)
           SetColor(g,penSelection);
       else
           SetColor(g,penEmpty);
       // The input box is drawn in the selection colour while the menu is dragging.
       g.drawRect(X + DX+offset+WR+WR/4, Y + DY+HR,WR, HR);
       SetColor(g,blackPen);

       // Two lines meeting at the left point form "<", and the line under them turns it into "≤".
       g.drawLine(X + DX+offset+WR/2,Y + DY+2*HR-WR/3-1,X + DX+offset+WR,Y + DY+2*HR-WR/6-1);
       g.drawLine(X + DX+offset+WR/2,Y + DY+2*HR-WR/3-1,X + DX+offset+WR,Y + DY+2*HR-WR/2-1);
       g.drawLine(X + DX+offset+WR/2,Y + DY+2*HR-WR/6,X + DX+offset+WR,Y + DY+2*HR-WR/6);

       g.drawString(")", X + DX+5*WR/2+offset, Y + DY+2*HR);
   }


   public void drawName(Graphics g, int cx, int y) {
       g.setFont(defaultFont);

       // The widths are measured only on the call that builds fullName; the formula's width
       // includes "x)", the WR/2-wide glyph and a 3-pixel gap.
       if (fullName==null) {
           fullName = Name + ": P(Z";
           FontMetrics fm = g.getFontMetrics();
           length_fullName = fm.stringWidth(fullName+"x)")+WR/2+3;
           length_misc     = fm.stringWidth(fullName);
       }
       g.drawString(fullName, (cx-length_fullName) / 2, y);


       // cx is the width to centre in; the glyph starts 1 pixel after the measured text "Name:
       // P(Z".
       int cx_ = (cx - length_fullName) / 2 + length_misc + 1;
       g.drawLine(cx_,y-WR/3-1,cx_+WR/2,y-WR/6-1);
       g.drawLine(cx_,y-WR/3-1,cx_+WR/2,y-WR/2-1);
       g.drawLine(cx_,y-WR/6,cx_+WR/2,y-WR/6);

       g.drawString("x)", cx_+WR/2+3, y);
   }
   public void drawIndex(Graphics g, int cx, int cy) {
       // Moves the index to a fixed point inside the button before the base draws it.
       cx += 62;
       cy += 38;

       super.drawIndex(g,cx,cy);
   }

}
