package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/** Segment button drawn as a box with a line over it. */
public class BtSegmentLine extends BtBaseAnsed {

	public BtSegmentLine(ksMenubar mbKs, String s, int i) {
		super(mbKs, s, i, 33. / 32.);
	}

	public void endPaint(Graphics g) {
		if (theMenu.Drag) {
			SetColor(g, BtBase.penSelection);
		} else {
			SetColor(g, BtBase.penEmpty);
		}
		// Box is drawn the same in both states; only the color differs.
		g.drawRect(X + W / 2 - W / 6, Y + DY + HR, 2 * (W / 6), HR);
		SetColor(g, BtBase.blackPen);

		// line over the box.
		g.drawLine(X + W / 2 - W / 5, Y + DY + HR - 5, X + W / 2 + W / 5, Y + DY + HR - 5);
	} // endPaint
} // class BtSegmentLine
