/*
 * Draws a tilted block in the tool colour. Six lines trace its closed outline, and three more
 * lines join outline corners to an inner point at half the width and five eighths of the height,
 * which gives the block depth. Every point lies on a grid of eighths of the inherited width and
 * height.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * klasa będąca przyciskiem do gumki
 */


public class BtEraser extends BtBaseImagePopup {
    public BtEraser(ksMenubar mb, String label, int id) {
        super(mb, label, id, 1.0);
    }

    public void endPaint(Graphics g) {
        calcSizePopup(g);

        SetColor(g, colorTool);

        g.drawLine(X + DX + 5 * w / 8, Y + DY + h / 8, X + DX + 7 * w / 8, Y + DY + h / 4);
        g.drawLine(X + DX + 7 * w / 8, Y + DY + h / 4, X + DX + 7 * w / 8, Y + DY + 3 * h / 8);
        g.drawLine(X + DX + 7 * w / 8, Y + DY + 3 * h / 8, X + DX + 3 * w / 8, Y + DY + 7 * h / 8);
        g.drawLine(X + DX + 3 * w / 8, Y + DY + 7 * h / 8, X + DX + w / 8, Y + DY + 3 * h / 4);
        g.drawLine(X + DX + w / 8, Y + DY + 3 * h / 4, X + DX + w / 4, Y + DY + h / 2);
        g.drawLine(X + DX + w / 4, Y + DY + h / 2, X + DX + 5 * w / 8, Y + DY + h / 8);
        g.drawLine(X + DX + w / 4, Y + DY + h / 2, X + DX + w / 2, Y + DY + 5 * h / 8);
        g.drawLine(X + DX + 3 * w / 8, Y + DY + 7 * h / 8, X + DX + w / 2, Y + DY + 5 * h / 8);
        g.drawLine(X + DX + 7 * w / 8, Y + DY + h / 4, X + DX + w / 2, Y + DY + 5 * h / 8);
    }


}
