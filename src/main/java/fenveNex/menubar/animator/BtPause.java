/*
 * Draws a button whose icon shows the current play state of the owning ksMenubarAnimator. Mode 1
 * draws two bars, and any other mode draws a single triangle.
 */
package fenveNex.menubar.animator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtPause extends BtBase {
    public BtPause(ksMenubar menubar, String name, int id) {
        super(menubar, name, id, 40, 1.0);
        }

public void endPaint(Graphics g) {
        // The cast assumes `theMenu` is a ksMenubarAnimator; a plain ksMenubar would throw
        // ClassCastException here.
        if (((ksMenubarAnimator)theMenu).mode==1) {
            SetColor(g,blackPen);
            g.drawLine(X+W/3, Y+H/3, X+W/3, Y+2*H/3);
            g.drawLine(X+2*W/3, Y+H/3, X+2*W/3, Y+2*H/3);
            }
        else {
            // When `mode` is not 1 (after a "pause" task toggles it to 0), the icon becomes a
            // triangle pointing right.
            SetColor(g,blackPen);
            g.drawLine(X+W/3, Y+H/3, X+W/3, Y+2*H/3);
            g.drawLine(X+W/3, Y+H/3, X+2*W/3, Y+H/2);
            g.drawLine(X+W/3, Y+2*H/3, X+2*W/3, Y+H/2);
            }
        }
    }
