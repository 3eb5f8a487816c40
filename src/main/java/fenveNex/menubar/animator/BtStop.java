/*
 * Draws the stop button icon, a square outline built from four lines, regardless of the menubar
 * mode.
 */
package fenveNex.menubar.animator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtStop extends BtBase {
    public BtStop(ksMenubar menubar, String name, int id) {
        super(menubar, name, id, 40, 1.0);
        }

public void endPaint(Graphics g) {
        SetColor(g,blackPen);
        // Two vertical sides at X+W/3 and X+2*W/3, then the top and bottom edges joining them.
        g.drawLine(X+W/3, Y+H/3, X+W/3, Y+2*H/3);
        g.drawLine(X+2*W/3, Y+H/3, X+2*W/3, Y+2*H/3);
        g.drawLine(X+W/3, Y+H/3, X+2*W/3, Y+H/3);
        g.drawLine(X+W/3, Y+2*H/3, X+2*W/3, Y+2*H/3);
        }
    }
