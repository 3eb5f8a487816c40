/*
 * Draws an overline button: a box with a line above it, either a single selection box or a gray
 * box followed by an empty box.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtBar extends BtBaseAnsed {
    public BtBar(ksMenubar menubar, String name, int id) {
        super(menubar, name, id, 1.03125);
        }

public void endPaint(Graphics g) {
        if (theMenu.Drag) {
            SetColor(g,penSelection);
            // The line at HR/2 runs from 7*WR/8 to 15*WR/8, exactly the width WR of the box below
            // it.
            g.drawRect(X+DX+7*WR/8, Y+DY+HR, WR, HR);
            SetColor(g,blackPen);
            g.drawLine(X+DX+7*WR/8, Y+DY+HR/2, X+DX+15*WR/8, Y+DY+HR/2);
            }
        else {
            SetColor(g,gray);
            g.drawRect(X+DX, Y+DY+HR, WR, HR);
            SetColor(g,penEmpty);
            // With WR=8, the empty box covers X+DX+14..22 and the line above it spans the same x
            // range.
            g.drawRect(X+DX+7*WR/4, Y+DY+HR, WR, HR);
            SetColor(g,blackPen);
            g.drawLine(X+DX+7*WR/4, Y+DY+HR/2, X+DX+11*WR/4, Y+DY+HR/2);
            }
        }
    }
