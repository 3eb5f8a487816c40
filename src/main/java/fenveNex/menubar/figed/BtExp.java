/*
 * Draws a gray dotted baseline and a curve in the tool colour. The curve is a nearly flat line
 * from the left, a 70 degree arc starting at the bottom of its ellipse and rising to the right,
 * and a short steep line continuing upward.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Color;
import java.awt.Graphics;

/**
 * klasa będąca przyciskiem rysującym krzywą
 */


public class BtExp extends BtBaseImagePopup {
    public BtExp(ksMenubar mb, String label, int id) {
        super(mb, label, id, 1.0);
    }

    public void endPaint(Graphics g) {
        calcSizePopup(g);
        SetColor(g, Color.gray);
        drawDotLine(g, X + DX + w / 15, Y + DY + h / 2 + 5, X + DX + w - w / 15, Y + DY + h / 2 + 5, 4, 6);
        SetColor(g, colorTool);
        g.drawLine(X + DX + w / 15, Y + DY + h / 2 + 3, X + DX + w / 3, Y + DY + h / 2 + 2);
        g.drawArc(X + DX + w / 10, Y + DY + 1, w / 2, h / 2, 270, 70);
        g.drawLine(X + DX + w * 3 / 5, Y + DY + h / 3 + 1, X + DX + w * 13 / 20, Y + DY + h / 10);
    }


}
