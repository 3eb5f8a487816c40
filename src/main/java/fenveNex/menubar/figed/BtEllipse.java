/*
 * Draws one ellipse in the tool colour, three quarters of the width wide and half the height tall,
 * centred in the inherited popup area.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * klasa będąca przyciskiem rysującym elipsy
 */


public class BtEllipse extends BtBaseImagePopup {
    public BtEllipse(ksMenubar mb, String label, int id) {
        super(mb, label, id, 1.0);
    }

    public void endPaint(Graphics g) {
        calcSizePopup(g);

        SetColor(g, colorTool);
        g.drawOval(X + DX + w / 8, Y + DY + h / 4, 3 * w / 4, h / 2);
    }


}
