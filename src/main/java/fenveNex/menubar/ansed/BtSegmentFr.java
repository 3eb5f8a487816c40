package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/** Segment button drawn as "ab" (or a box while dragging) between brackets.
 * The brackets are placed using the drawn width w_ab of "ab".
 */
public class BtSegmentFr extends BtBaseAnsed {
	// drawn width in pixels of ab, for positioning.
	int w_ab;

	/**
	 * w_ab stays 0 until a non-drag paint measures "ab", so a first paint while dragging draws
	 * collapsed brackets.
	 */
	public BtSegmentFr(ksMenubar mbKs, String s, int i) {
		super(mbKs, s, i, 33. / 32.);
	}


	public void endPaint(Graphics g) {
		if (theMenu.Drag) {
			SetColor(g, BtBase.penSelection);
			// centered rectangle of the width of ab
			g.drawRect(
				X + W / 2 - w_ab / 2,
				Y + DY + H / 2 - 6,
				w_ab,
				2 + H / 4);
		} else {
			SetColor(g, BtBase.gray);
			// Four extra pixels leave room between the text and the bracket sides; while dragging
			// the last measured width is reused.
			w_ab = 4 + endPaintStringTxtReturn(g, "ab", -2); // made wider for the lines
		}

		// Brackets extend from w_ab/2 to w_ab either side of center, so the total span is twice
		// w_ab.
		SetColor(g, BtBase.blackPen);
		// top of left bracket.
		g.drawLine(X + W / 2 - w_ab / 2, Y + DY + H / 2 - 10, X + W / 2 - w_ab, Y + DY + H / 2 - 10);
		// left bracket side
		g.drawLine(X + W / 2 - w_ab, Y + DY + H / 2 - 10, X + W / 2 - 2 * w_ab / 2, Y + DY + 3 * H / 4);
		// bottom of left bracket.
		g.drawLine(X + W / 2 - w_ab, Y + DY + 3 * H / 4, X + W / 2 - w_ab / 2, Y + DY + 3 * H / 4);

		// top of right bracket.
		g.drawLine(X + W / 2 + w_ab / 2, Y + DY + H / 2 - 10, X + W / 2 + w_ab, Y + DY + H / 2 - 10);
		// right bracket side
		g.drawLine(X + W / 2 + w_ab, Y + DY + H / 2 - 10, X + W / 2 + w_ab, Y + DY + 3 * H / 4);
		// bottom of right bracket.
		g.drawLine(X + W / 2 + w_ab, Y + DY + 3 * H / 4, X + W / 2 + w_ab / 2, Y + DY + 3 * H / 4);
	} // endPaint
} // class BtSegmentFr
