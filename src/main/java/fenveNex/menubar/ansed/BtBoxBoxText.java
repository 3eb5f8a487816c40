/*
 * Draws a button showing a box, text, a box and more text, centered as one group using the fixed
 * font.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtBoxBoxText extends BtBaseAnsed {
    String txt1, txt2;

public BtBoxBoxText(ksMenubar menubar, String name, int id, String txt) {
        super(menubar, name, id, 5);
        // The text must contain "##": without it, indexOf returns -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException. Any further "##" stays inside the second text.
        int p=txt.indexOf("##");
        txt1=" "+txt.substring(0, p)+" ";
        txt2=" "+txt.substring(p+2);
        }

public void endPaint(Graphics g) {
        // Saves the current font so the button can restore it after drawing with FixedFont.
        Font f=g.getFont();

        g.setFont(theMenu.FixedFont);
        int wid1=g.getFontMetrics(theMenu.FixedFont).stringWidth(txt1);
        int wid2=g.getFontMetrics(theMenu.FixedFont).stringWidth(txt2);
        // The group's width is WR+2+wid1+2+WR+2+wid2, and it is centered in w. With w=100, WR=10,
        // wid1=20 and wid2=30, the total is 76, so dx1 to dx4 are X+DX plus 12, 24, 46 and 58.
        int dx1=X+DX+(w-(WR+2+wid1+2+WR+2+wid2))/2;
        int dx2=X+DX+(w-(WR+2+wid1+2+WR+2+wid2))/2+WR+2;
        int dx3=X+DX+(w-(WR+2+wid1+2+WR+2+wid2))/2+WR+2+wid1+2;
        int dx4=X+DX+(w-(WR+2+wid1+2+WR+2+wid2))/2+WR+2+wid1+2+WR+2;

        SetColor(g,gray);
        g.drawRect(dx1, Y+DY+HR, WR, HR);
        g.drawRect(dx3, Y+DY+HR, WR, HR);
        SetColor(g,blackPen);
        g.drawString(txt1, dx2, Y+DY+2*HR);
        g.drawString(txt2, dx4, Y+DY+2*HR);
        g.setFont(f);
        }
    }
