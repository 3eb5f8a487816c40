/*
 * Draws an absolute-value button icon. When `theMenu.Drag` is set, it shows a selection box
 * between two bars; otherwise it shows a gray box followed by two bars around an empty box.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtAbs extends BtBaseAnsed {
    public BtAbs(ksMenubar menubar, String name, int id) {
        super(menubar, name, id, 1.3125);
        }

public void endPaint(Graphics g) {
        if (theMenu.Drag) {
            SetColor(g,penSelection);
            // With WR=8, the selection box covers X+DX+10..18 and the bars sit at 6 and 22,
            // enclosing it.
            g.drawRect(X+DX+5*WR/4, Y+DY+HR, WR, HR);
            SetColor(g,blackPen);
            g.drawLine(X+DX+3*WR/4, Y+DY+2*HR/3, X+DX+3*WR/4, Y+DY+7*HR/3);
            g.drawLine(X+DX+11*WR/4, Y+DY+2*HR/3, X+DX+11*WR/4, Y+DY+7*HR/3);
            }
        else {
            SetColor(g,gray);
            g.drawRect(X+DX, Y+DY+HR, WR, HR);
            SetColor(g,blackPen);
            // With WR=8, the bars sit at X+DX+12 and X+DX+28, and the empty box drawn below covers
            // 16..24, centered between them.
            g.drawLine(X+DX+3*WR/2, Y+DY+2*HR/3, X+DX+3*WR/2, Y+DY+7*HR/3);
            g.drawLine(X+DX+7*WR/2, Y+DY+2*HR/3, X+DX+7*WR/2, Y+DY+7*HR/3);
            SetColor(g,penEmpty);
            g.drawRect(X+DX+2*WR, Y+DY+HR, WR, HR);
            }
        }
    }
