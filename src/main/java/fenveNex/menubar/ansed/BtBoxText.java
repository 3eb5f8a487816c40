/*
 * Draws a button with a gray box followed by text, centered together using the fixed font.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtBoxText extends BtBaseAnsed {
    String txt;

public BtBoxText(ksMenubar menubar, String name, int id, String t) {
        super(menubar, name, id, 5);
        // The leading space puts a gap between the box and the text, and it is counted in the
        // measured width.
        txt=" "+t;
        }

public void endPaint(Graphics g) {
        Font f=g.getFont();

        g.setFont(theMenu.FixedFont);
        int wid=g.getFontMetrics(theMenu.FixedFont).stringWidth(txt);
        // The box and text are centered as one WR+2+wid block in w. With w=100, WR=10 and wid=40,
        // the box starts at X+DX+24 and the text at X+DX+36.
        int dx1=X+DX+(w-(WR+2+wid))/2;
        int dx2=X+DX+(w-(WR+2+wid))/2+WR+2;

        SetColor(g,gray);
        g.drawRect(dx1, Y+DY+HR, WR, HR);
        SetColor(g,blackPen);
        g.drawString(txt, dx2, Y+DY+2*HR);
        g.setFont(f);
        }
    }
