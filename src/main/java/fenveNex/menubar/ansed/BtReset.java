package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

/**
 * C, reset button. The C is scaled to the button width.
 */

public class BtReset extends BtBaseAnsed {

	// Font for the C, computed only once.
	Font nf;

	public BtReset(ksMenubar mbKs, String s, int i) {
		super(mbKs, s, i, 1.0);
	}

	public void endPaint(Graphics g) {
		Font fo = g.getFont();

		// Compute the scaled font only once.
		if (nf == null) {
			// Starts from the current font, so the cached size depends on whichever font is set at
			// the first paint.
			nf = g.getFont();

			String ms = "C"; // that is the size to scale by. Yes it is an
								// uppercase C.

			int mw = g.getFontMetrics().stringWidth(ms);
			int sz = fo.getSize();

			// iteratively enlarge the font.
			while (mw <= WR && sz < 36) {
				++sz;

				// Make a new font with this size
				nf = new Font(nf.getName(), nf.getStyle(), sz);
				// Metrics are read from g, so the font must be set before measuring.
				g.setFont(nf);

				mw = g.getFontMetrics().stringWidth(ms);
			}
		}

		SetColor(g, BtBase.penSelection);

		// do the C
		g.setFont(nf);

		g.drawString("C", X + DX + w / 2 - g.getFontMetrics().stringWidth("C") / 2, Y + DY + 2 * HR);

		// Restores the caller's font so later buttons are unaffected.
		g.setFont(fo);
	}

} // class BtReset
