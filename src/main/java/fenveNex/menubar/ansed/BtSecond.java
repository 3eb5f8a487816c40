package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/** Second (double prime) button */
public class BtSecond extends BtBaseAnsed {
	public BtSecond(ksMenubar mbKs, String s, int i) {
		super(mbKs, s, i, .75);
	}

	/**
	 * No color is set here, so the strokes use whatever color g already has.
	 */
	public void endPaint(Graphics g) {
		// The two prime strokes.
		g.drawLine(
			X + DX + 9 * WR / 8,
			Y + DY + HR,
			X + DX + 7 * WR / 8,
			Y + DY + 3 * HR / 2);
		// Same slant as the first stroke, shifted right by WR/4.
		g.drawLine(
			X + DX + 11 * WR / 8,
			Y + DY + HR,
			X + DX + 9 * WR / 8,
			Y + DY + 3 * HR / 2);
	}

} // class BtSecond
