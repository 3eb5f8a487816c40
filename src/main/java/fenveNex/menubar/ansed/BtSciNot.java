package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

/** Scientific notation button: a box times 10 to a boxed exponent. */
public class BtSciNot extends BtBaseAnsed {
	public BtSciNot(ksMenubar mbKs, String s, int i) {
		super(mbKs, s, i, 3. / 2.);
		// Shifts the whole drawing 3 pixels right of the base offset.
		DX += 3;
	}

	public void endPaint(Graphics g) {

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
		// The two diagonals form an X whose height equals WR/2, ending on the baseline at 2*HR.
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
		String ms = "10"; //the size to scale by.
		int mw = g.getFontMetrics().stringWidth(ms);
		int sz = fo.getSize();

		// iteratively enlarge the font.
		while (mw <= WR+2 && sz < 36) {
			++sz;

			// Make a new font with this size
			nf = new Font(nf.getName(), nf.getStyle(), sz);
			g.setFont(nf);

			mw = g.getFontMetrics().stringWidth(ms);
		}
		// then shrink it until it fits.
		while (mw > WR+2 && sz > 2) {
			--sz;

			// Make a new font with this size
			nf = new Font(nf.getName(), nf.getStyle(), sz);

			g.setFont(nf);

			mw = g.getFontMetrics().stringWidth(ms);
		}

		// "10" starts at 2*WR, between the times sign ending near 7*WR/4 and the exponent box at
		// 3*WR.
		g.drawString("10", X + DX + 2 * WR, Y + DY + 2 * HR);

		// Restores the caller's font.
		g.setFont(fo);
	}
}
