/*
 * A menubar button for the inverse normal, drawn as "z" next to an input box, with a z-plus-alpha
 * index. Its name and index widths are measured once and cached.
 */
package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.DefineImage;
import fenveNex.menubar.ksMenubar;

import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtNormalInv extends BtBaseImagePopup {
   public BtNormalInv(ksMenubar thePopupMenu, String name, int ID) {
       super(thePopupMenu,name,ID,0.75);
       imageNumber = DefineImage.normalInv;

       // Fixed pixel positions given to the inherited pos fields.
       posA_x = 74;
       posA_y = 20;
       posL_x1 = 69;
       posL_y1 = 31;
       posL_x2 = 76;
       posL_y2 = 22;
   }

   public void endPaint(Graphics g) {
       SetColor(g,blackPen);

       defaultFont = g.getFont();
       g.drawString("z", X + DX+WR/4, Y + DY+5*HR/3);
       if (theMenu.Drag)
           SetColor(g,penSelection);
       else
           SetColor(g,penEmpty);
       // The box is drawn in the selection colour while the menu is dragging.
       g.drawRect(X + DX+WR, Y + DY+4*HR/3,2*WR/3, 2*HR/3);
   }


   public void drawName(Graphics g, int cx, int y) {
       g.setFont(defaultFont);
       if (fullName==null) {
           fullName = Name;
           length_fullName = g.getFontMetrics().stringWidth(fullName);
       }
       g.drawString(fullName, (cx-length_fullName) / 2, y);
   }

   int length_index,height_index;
   public void drawIndex(Graphics g, int cx, int cy) {
       cx += 64;
       cy += 30;
       g.setFont(defaultFont);
       // A width of 0 means not measured yet, so the width of "z" plus length_alpha and the line
       // height are measured once.
       if (length_index==0) {
           FontMetrics fm = g.getFontMetrics();
           length_index     = fm.stringWidth("z")+length_alpha;
           height_index = fm.getHeight();
       }
       g.drawString("z", cx - length_index/2, cy + height_index);
       // drawAlpha starts at the right edge of "z" and 3 pixels lower, so the pair is centred on
       // the shifted cx.
       cx=cx - length_index/2 +(length_index-length_alpha);
       cy+=3;
       drawAlpha(g, cx, cy + height_index);
   }

}
