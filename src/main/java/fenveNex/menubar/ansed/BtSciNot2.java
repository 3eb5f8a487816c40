package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

/** Scientific Notation button in the popup window. */
public class BtSciNot2 extends BtBaseImagePopup {
	public BtSciNot2(ksMenubar mbKs, String s, int i) {
		super(mbKs, s, i, 3. / 2.);
		DX += 3;
	}

	public void endPaint(Graphics g) {
		// Popup geometry must be set before any of the WR/HR based coordinates below are used.
		calcSizePopup(g);

		if (theMenu.Drag)
			SetColor(g, BtBase.penSelection);
		else 
			SetColor(g, BtBase.gray);
				// draw box for the mantissa
		g.drawRect(X + DX, Y + DY + HR, WR, HR);

		SetColor(g, BtBase.penEmpty);
		// draw box for superscript.
		// This is what is drawn as the exponent.
		g.drawRect(
			X + DX + 3 * WR,
			Y + DY + HR / 4,
			2 * WR / 3,
			2 * HR / 3);
		// draw the times sign.
		SetColor(g, BtBase.blackPen);
		g.drawLine(
			X + DX + 5 * WR / 4 + 1,
			Y + DY + 2 * HR - WR / 2,
			X + DX + 7 * WR / 4,
			Y + DY + 2 * HR);

		g.drawLine(
			X + DX + 7 * WR / 4,
			Y + DY + 2 * HR - WR / 2,
			X + DX + 5 * WR / 4 + 1,
			Y + DY + 2 * HR);

		// Draw "10"
		Font fo = g.getFont();
		Font nf = g.getFont();
		String ms = "10"; // the size to scale by.
		int mw = g.getFontMetrics().stringWidth(ms);
		int sz = fo.getSize();

		// iteratively enlarge the font.
		while (mw <= WR + 2 && sz < 36) {
			++sz;

			// Make a new font with this size
			nf = new Font(nf.getName(), nf.getStyle(), sz);
			g.setFont(nf);

			mw = g.getFontMetrics().stringWidth(ms);
		}
		// then shrink it until it fits.
		while (mw > WR + 2 && sz > 2) {
			--sz;

			// Make a new font with this size
			nf = new Font(nf.getName(), nf.getStyle(), sz);

			g.setFont(nf);

			mw = g.getFontMetrics().stringWidth(ms);
		}

		g.drawString("10", X + DX + 2 * WR, Y + DY + 2 * HR);

		// Restores the caller's font for the next drawing.
		g.setFont(fo);
	}
}
