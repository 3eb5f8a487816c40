/*
 * Draws a button showing a box, an ampersand and an empty box.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtAltConjunction extends BtBaseAnsed {
    public BtAltConjunction(ksMenubar menubar, String name, int id) {
        super(menubar, name, id, 1.125);
        }

public void endPaint(Graphics g) {
        // The left box is drawn in the selection pen while `theMenu.Drag` is set, and in gray
        // otherwise.
        if (theMenu.Drag)
            SetColor(g,penSelection);
        else
            SetColor(g,gray);
        g.drawRect(X+DX, Y+DY+HR, WR, HR);
        SetColor(g,penEmpty);
        g.drawRect(X+DX+2*WR, Y+DY+HR, WR, HR);
        SetColor(g,blackPen);
        // The "&" is placed at 5*WR/4, in the gap between the left box ending at WR and the empty
        // box starting at 2*WR.
        g.drawString("&", X+DX+5*WR/4, Y+DY+2*HR);
        }
    }
