/*
 * Draws a button with text between two gray boxes. The text is measured and drawn through
 * MediaTools' formatted-string routines instead of plain font metrics.
 */
package fenveNex.menubar.ansed;

import fenveNex.media.MediaTools;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtBoxTextBox extends BtBaseAnsed {
    String txt;

public BtBoxTextBox(ksMenubar menubar, String name, int id, String t) {
        super(menubar, name, id, 3.75);
        // The text is padded with a space on each side, and the padding is included in the width
        // MediaTools measures.
        txt=" "+t+" ";
        }

public void endPaint(Graphics g) {
        Font f=g.getFont();

        g.setFont(theMenu.FixedFont);
        int wid=MediaTools.formatedStringWidth(txt,g);
        // Centering uses WR+2+wid+2+WR, but the text is placed WR+4 after the first box. With
        // w=100, WR=10 and wid=40, the parts start at X+DX plus 18, 32 and 74.
        int dx1=X+DX+(w-(WR+2+wid+2+WR))/2;
        int dx2=X+DX+(w-(WR+2+wid+2+WR))/2+WR+4;
        int dx3=X+DX+(w-(WR+2+wid+2+WR))/2+WR+4+wid+2;

        SetColor(g,gray);
        g.drawRect(dx1, Y+DY+HR, WR, HR);
        g.drawRect(dx3, Y+DY+HR, WR, HR);
        SetColor(g,blackPen);
        MediaTools.drawFormatedString(txt, g, dx2, Y+DY+2*HR);
        // Restores the caller's font after drawing with FixedFont.
        g.setFont(f);
        }
    }
