/*
 * Draws the fast-forward button icon for the animator menubar. It reads the `mode` field of the
 * owning ksMenubarAnimator on each paint, so the icon changes when that field changes.
 */
package fenveNex.menubar.animator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Uses the same super arguments as BtPause and BtStop; only the drawing in endPaint differs.
 */
public class BtFF extends BtBase {
    public BtFF(ksMenubar menubar, String name, int id) {
        super(menubar, name, id, 40, 1.0);
        }

public void endPaint(Graphics g) {
        // When `mode` is 2, three lines form one triangle spanning X+W/3 to X+2*W/3. In any other
        // mode, two such triangles are drawn side by side, each W/3 across.
        if (((ksMenubarAnimator)theMenu).mode==2) {
            SetColor(g,blackPen);
            g.drawLine(X+W/3, Y+H/3, X+W/3, Y+2*H/3);
            g.drawLine(X+W/3, Y+H/3, X+2*W/3, Y+H/2);
            g.drawLine(X+W/3, Y+2*H/3, X+2*W/3, Y+H/2);
            }
        else {
            SetColor(g,blackPen);
            g.drawLine(X+W/4, Y+H/3, X+W/4, Y+2*H/3);
            g.drawLine(X+W/4, Y+H/3, X+W/3+W/4, Y+H/2);
            g.drawLine(X+W/4, Y+2*H/3, X+W/3+W/4, Y+H/2);

            // The second triangle starts where the first one's tip lies, at X+W/4+W/3.
            g.drawLine(X+W/4+W/3, Y+H/3, X+W/4+W/3, Y+2*H/3);
            g.drawLine(X+W/4+W/3, Y+H/3, X+2*W/3+W/4, Y+H/2);
            g.drawLine(X+W/4+W/3, Y+2*H/3, X+2*W/3+W/4, Y+H/2);
            }
        }
    }
