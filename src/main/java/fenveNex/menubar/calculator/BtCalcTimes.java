/*
 * Paints the multiplication key as two crossing diagonals centred on the key, sized to fit its
 * smaller side.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Draws a multiplication cross, its strokes inset by DS as BtCalcAdd's.
 */
public class BtCalcTimes extends BtBase {
	public BtCalcTimes(ksMenubar mb, String name, int id) {super(mb,name,id,1.0);}

	public void endPaint(Graphics g) {
		SetColor(g, BtBase.blackPen);
		// Half the smaller inset side keeps the cross square, e.g. W=20, H=24 with both insets 2+3
		// gives min(10,14)/2 = 5.
		int d = Math.min(W - 2 * (DX + DS), H - 2 * (DY + DS)) / 2;
		g.drawLine(X + W / 2 - d, Y + H / 2 - d, X + W / 2 + d, Y + H / 2 + d);
		g.drawLine(X + W / 2 - d, Y + H / 2 + d, X + W / 2 + d, Y + H / 2 - d);
	}
}
