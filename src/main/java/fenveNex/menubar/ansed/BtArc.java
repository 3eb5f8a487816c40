/*
 * Draws an arc button: a shallow arc over either a selection box or a gray "ab" label.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtArc extends BtBaseAnsed {
    public BtArc(ksMenubar menubar, String name, int id) {
        super(menubar, name, id, 1.03125);
        }

public void endPaint(Graphics g) {
        if (theMenu.Drag) {
            SetColor(g,penSelection);
            // The box is centered on W/2 and is 2*(W/6) wide, so with W=40 it covers X+14..26.
            g.drawRect(X+W/2-W/6, Y+DY+HR, 2*(W/6), HR);
            }
        else {
            SetColor(g,gray);
            endPaintStringTxt(g, "ab",-2);
            }
        SetColor(g,blackPen);
        // Draws the arc counterclockwise from 65° to 115° of an oval W wide and 2*H tall, so it is
        // centered at the top (90°) and forms a low bow.
        g.drawArc(X, Y+DY+H/7, W, 2*H, 65, 50);
        }
    }
