package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/** Segment button: "ab" (or a box while dragging) with an overscore. */
public class BtSegment extends BtBaseAnsed {

	public BtSegment(ksMenubar mbKs, String s, int i) {
		super(mbKs, s, i, 33. / 32.);
	}

	public void endPaint(Graphics g) {
		if (theMenu.Drag) {
			SetColor(g, BtBase.penSelection);
			// Box width is 2*(W/6) so it stays symmetric about W/2 after integer division.
			g.drawRect(X + W / 2 - W / 6, Y + DY + HR, 2 * (W / 6), HR);
		} else {
			SetColor(g, BtBase.gray);
			// The -2 is passed as an offset to the text helper.
			endPaintStringTxt(g, "ab", -2);
		}
		
		// Make the segment overscore of ab
		SetColor(g, BtBase.blackPen);
		// Start point lacks DY while the end has it, so with nonzero DY the overscore slants.
		g.drawLine(
			X + W / 2 - W / 5,
			Y + H / 2 - 10,
			X + W / 2 + W / 5,
			Y + DY + H / 2 - 10);
	} // endPaint
} // class BtSegment
