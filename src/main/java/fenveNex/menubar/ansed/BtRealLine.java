/*
 * Paints the real-numbers button face: an uppercase R centered on the button in a 14-point plain
 * font, then a vertical stroke with two short serifs just left of the R so the letter reads as
 * double-struck. The font metrics are measured on each paint and set the size of the stroke.
 */
package fenveNex.menubar.ansed;

import fenveNex.Pack;
import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/** Real numbers button: a double-struck R drawn in its own font. */
public class BtRealLine extends BtBaseAnsed  {
	protected Font fontR = new Font(Pack.defaultFont, Font.PLAIN, 14);

	public BtRealLine(ksMenubar mbKs, String s, int i) {
		super(mbKs, s, i, 9. / 8.); // 1.5*(3/4)
	}

	public void endPaint(Graphics g) {
		g.setFont(fontR);
		SetColor(g, BtBase.blackPen);

		FontMetrics fmr = g.getFontMetrics(fontR);
		 
		// layout fontMetrics
		int sr = fmr.stringWidth("R");
		int ar = fmr.getAscent();
		fmr.getMaxAscent();
		// Stroke length is getHeight less the leading and twice the max descent, which leaves
		// about the ascent minus one descent, so the stroke stays within the height of the R.
		int lr = fmr.getHeight() - 2 * fmr.getMaxDescent() - fmr.getLeading();

		SetColor(g, BtBase.blackPen);

		// Shifting left by half the width and down by half the ascent centers the glyph; for
		// example w = 30 and sr = 10 put the R at X + DX + 10.
		g.drawString("R", X + DX + w / 2 - sr / 2, Y + DY + h / 2 + ar / 2);

		// Extra stroke left of the R to make it double-struck
		g.drawLine(
			X + DX + w / 2 - sr / 2 - 2,
			Y + DY + h / 2 + ar / 2 - 1,
			X + DX + w / 2 - sr / 2 - 2,
			Y + DY + h / 2 + ar / 2 - lr);
		g.drawLine(
			X + DX + w / 2 - sr / 2 - 2,
			Y + DY + h / 2 + ar / 2 - 1,
			X + DX + w / 2 - sr / 2,
			Y + DY + h / 2 + ar / 2 - 1);
		g.drawLine(
			X + DX + w / 2 - sr / 2 - 2,
			Y + DY + h / 2 + ar / 2 - lr,
			X + DX + w / 2 - sr / 2,
			Y + DY + h / 2 + ar / 2 - lr);
	}
}
