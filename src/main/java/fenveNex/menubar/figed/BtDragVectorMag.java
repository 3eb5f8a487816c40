/*
 * Draws two upward blue arrows, a long one at three quarters of the width and a shorter one at a
 * quarter, with a small rightward arrow in the tool colour between them. Each coordinate is a
 * fraction of the inherited width and height added to the X, DX and Y, DY offsets.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * klasa będąca przyciskiem przeciągnięć z wyciągarkiem slidera.
 */


public class BtDragVectorMag extends BtBaseImagePopup {
    public BtDragVectorMag(ksMenubar mb, String label, int id) {
        super(mb, label, id, 1.0);
    }

    public void endPaint(Graphics g) {
        calcSizePopup(g);

        // wektorek pionowy
        SetColor(g, blueColor);
        g.drawLine(X + DX + 3 * w / 4, Y + DY + h / 8 + 1, X + DX + 3 * w / 4, Y + DY + 7 * h / 8 - 2 + 1);
        // The head strokes go 3 pixels to each side and 3 down from the top end, so the arrow
        // points up.
        g.drawLine(X + DX + 3 * w / 4, Y + DY + h / 8 + 1, X + DX + 3 * w / 4 - 3, Y + DY + h / 8 + 3 + 1);
        g.drawLine(X + DX + 3 * w / 4, Y + DY + h / 8 + 1, X + DX + 3 * w / 4 + 3, Y + DY + h / 8 + 3 + 1);
        // krótszy wektorek pionowy
        g.drawLine(X + DX + w / 4 - 1, Y + DY + 3 * h / 8 + 1, X + DX + w / 4 - 1, Y + DY + 5 * h / 8 + 2 + 1);
        g.drawLine(X + DX + w / 4 - 1, Y + DY + 3 * h / 8 + 1, X + DX + w / 4 - 3 - 1, Y + DY + 3 * h / 8 + 3 + 1);
        g.drawLine(X + DX + w / 4 - 1, Y + DY + 3 * h / 8 + 1, X + DX + w / 4 + 3 - 1, Y + DY + 3 * h / 8 + 3 + 1);

        //slider
        SetColor(g, colorTool);
        // This is a horizontal stroke whose 2 pixel head is at its right end.
        g.drawLine(X + DX + 3 * w / 8, Y + DY + h / 2 + 2, X + DX + 5 * w / 8, Y + DY + h / 2 + 2);
        g.drawLine(X + DX + 5 * w / 8, Y + DY + h / 2 + 2, X + DX + 5 * w / 8 - 2, Y + DY + h / 2 + 2 + 2);
        g.drawLine(X + DX + 5 * w / 8, Y + DY + h / 2 + 2, X + DX + 5 * w / 8 - 2, Y + DY + h / 2 - 2 + 2);

    }


}
