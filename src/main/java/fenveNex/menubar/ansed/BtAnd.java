/*
 * Draws a text button labeled with its Name, or "AND" when Name is null.
 */
package fenveNex.menubar.ansed;

import fenveNex.Pack;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtAnd extends BtBaseAnsed {
    /**
     * Records that the one-time offset below has been applied, so repeated paints do not keep
     * moving the label.
     */
    protected boolean shiftRight=false;

public BtAnd(ksMenubar menubar, String name, int id) {
        super(menubar, name, id, 1.5);
        }

public void endPaint(Graphics g) {
        String nm="AND";

        // Unless Pack.removeFix("feature0190") returns true, the first paint shifts DX right by 3
        // and narrows WR by 1, and every later paint keeps those values.
        if (!shiftRight && !Pack.removeFix("feature0190")) {
            DX+=3;
            WR--;
            shiftRight=true;
            }
        if (Name!=null)
            nm=Name;
        endPaintString(g, nm);
        }
    }
