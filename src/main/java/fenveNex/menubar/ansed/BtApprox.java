/*
 * Draws an approximately-equal button: a left box, a double wavy sign and an empty box.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtApprox extends BtBaseAnsed {
    public BtApprox(ksMenubar menubar, String name, int id) {
        super(menubar, name, id, 1.125);
        }

public void endPaint(Graphics g) {
        // When `theMenu.Drag` is set, no color is chosen here, so the left box uses whatever color
        // the Graphics already holds.
        if (!(theMenu.Drag)) SetColor(g,gray);
        g.drawRect(X+DX, Y+DY+HR, WR, HR);
        SetColor(g,penEmpty);
        g.drawRect(X+DX+2*WR, Y+DY+HR, WR, HR);
        SetColor(g,blackPen);
        // Each wave is three segments from 5*WR/4 to 7*WR/4, going up 2, down 3 and up 2. With
        // WR=12, the x points are 15, 17, 19 and 21, and the rows sit at 2*HR-6 and 2*HR-2.
        g.drawLine(X+DX+5*WR/4, Y+DY+2*HR-WR/2, X+DX+5*WR/4+WR/6, Y+DY+2*HR-WR/2-2);
        g.drawLine(X+DX+5*WR/4+WR/6, Y+DY+2*HR-WR/2-2, X+DX+5*WR/4+WR/3, Y+DY+2*HR-WR/2+1);
        g.drawLine(X+DX+5*WR/4+WR/3, Y+DY+2*HR-WR/2+1, X+DX+7*WR/4, Y+DY+2*HR-WR/2-1);
        g.drawLine(X+DX+5*WR/4, Y+DY+2*HR-WR/6, X+DX+5*WR/4+WR/6, Y+DY+2*HR-WR/6-2);
        g.drawLine(X+DX+5*WR/4+WR/6, Y+DY+2*HR-WR/6-2, X+DX+5*WR/4+WR/3, Y+DY+2*HR-WR/6+1);
        g.drawLine(X+DX+5*WR/4+WR/3, Y+DY+2*HR-WR/6+1, X+DX+7*WR/4, Y+DY+2*HR-WR/6-1);
        }
    }
