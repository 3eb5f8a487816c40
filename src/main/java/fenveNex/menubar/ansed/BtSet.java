/*
 * Draws the set button face: an empty WR by HR box starting one WR in from the left, with a curly
 * brace on each side, each brace built from six line segments. The drag flag of the menu only
 * picks the box color, the selection pen while dragging and gray otherwise. The braces are black
 * in both branches and use the same coordinates.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/** Set button: a box between curly braces.
 */
public class BtSet extends BtBaseAnsed {

	public BtSet(ksMenubar mbKs, String s, int i) {
		super(mbKs, s, i, 9. / 8.);
	}
	
	public void endPaint(Graphics g) {
		if (theMenu.Drag) {
			SetColor(g, BtBase.penSelection);
			// The box spans x from WR to 2 WR past X + DX, which leaves room for the brace spines
			// at 3 WR / 4 and 19 WR / 8.
			g.drawRect(X + DX + WR, Y + DY + HR, WR, HR);
			SetColor(g, BtBase.blackPen);
			// left brace
			g.drawLine(
				X + DX + 7 * WR / 8,
				Y + DY + HR - 3 * WR / 8,
				X + DX + 3 * WR / 4,
				Y + DY + HR - WR / 4);
			// The left brace spine sits at 3 WR / 4, with its point out at 5 WR / 8 at mid height
			// 3 HR / 2; for example WR = HR = 16 gives the top tip at x 14, y 10, the spine from y
			// 12 to 22, and the point at x 10, y 24.
			g.drawLine(
				X + DX + 3 * WR / 4,
				Y + DY + HR - WR / 4,
				X + DX + 3 * WR / 4,
				Y + DY + 3 * HR / 2 - WR / 8);
			// Each fraction is multiplied before it is divided in int arithmetic, so WR = 10 gives
			// 7*10/8 = 8, 3*10/4 = 7 and 5*10/8 = 6.
			g.drawLine(
				X + DX + 3 * WR / 4,
				Y + DY + 3 * HR / 2 - WR / 8,
				X + DX + 5 * WR / 8,
				Y + DY + 3 * HR / 2);
			g.drawLine(
				X + DX + 5 * WR / 8,
				Y + DY + 3 * HR / 2,
				X + DX + 3 * WR / 4,
				Y + DY + 3 * HR / 2 + WR / 8);
			g.drawLine(
				X + DX + 3 * WR / 4,
				Y + DY + 3 * HR / 2 + WR / 8,
				X + DX + 3 * WR / 4,
				Y + DY + 2 * HR + WR / 4);
			g.drawLine(
				X + DX + 3 * WR / 4,
				Y + DY + 2 * HR + WR / 4,
				X + DX + 7 * WR / 8,
				Y + DY + 2 * HR + 3 * WR / 8);

			// right brace
			g.drawLine(
				X + DX + 9 * WR / 4,
				Y + DY + HR - 3 * WR / 8,
				X + DX + 19 * WR / 8,
				Y + DY + HR - WR / 4);
			// The right brace uses the same shape: with WR = 16 its spine is at x 38, six past the
			// right box edge at 32, and its point is at 40, while the left spine at 12 is only
			// four from the box edge at 16.
			g.drawLine(
				X + DX + 19 * WR / 8,
				Y + DY + HR - WR / 4,
				X + DX + 19 * WR / 8,
				Y + DY + 3 * HR / 2 - WR / 8);
			g.drawLine(
				X + DX + 19 * WR / 8,
				Y + DY + 3 * HR / 2 - WR / 8,
				X + DX + 5 * WR / 2,
				Y + DY + 3 * HR / 2);
			g.drawLine(
				X + DX + 5 * WR / 2,
				Y + DY + 3 * HR / 2,
				X + DX + 19 * WR / 8,
				Y + DY + 3 * HR / 2 + WR / 8);
			g.drawLine(
				X + DX + 19 * WR / 8,
				Y + DY + 3 * HR / 2 + WR / 8,
				X + DX + 19 * WR / 8,
				Y + DY + 2 * HR + WR / 4);
			g.drawLine(
				X + DX + 19 * WR / 8,
				Y + DY + 2 * HR + WR / 4,
				X + DX + 9 * WR / 4,
				Y + DY + 2 * HR + 3 * WR / 8);
		} else { // gray
			// The box is gray when not dragging; every brace segment below repeats the dragging
			// branch exactly.
			SetColor(g, BtBase.gray);
			g.drawRect(X + DX + WR, Y + DY + HR, WR, HR);
			SetColor(g, BtBase.blackPen);
			// left brace
			g.drawLine(
				X + DX + 7 * WR / 8,
				Y + DY + HR - 3 * WR / 8,
				X + DX + 3 * WR / 4,
				Y + DY + HR - WR / 4);
			g.drawLine(
				X + DX + 3 * WR / 4,
				Y + DY + HR - WR / 4,
				X + DX + 3 * WR / 4,
				Y + DY + 3 * HR / 2 - WR / 8);
			g.drawLine(
				X + DX + 3 * WR / 4,
				Y + DY + 3 * HR / 2 - WR / 8,
				X + DX + 5 * WR / 8,
				Y + DY + 3 * HR / 2);
			g.drawLine(
				X + DX + 5 * WR / 8,
				Y + DY + 3 * HR / 2,
				X + DX + 3 * WR / 4,
				Y + DY + 3 * HR / 2 + WR / 8);
			g.drawLine(
				X + DX + 3 * WR / 4,
				Y + DY + 3 * HR / 2 + WR / 8,
				X + DX + 3 * WR / 4,
				Y + DY + 2 * HR + WR / 4);
			g.drawLine(
				X + DX + 3 * WR / 4,
				Y + DY + 2 * HR + WR / 4,
				X + DX + 7 * WR / 8,
				Y + DY + 2 * HR + 3 * WR / 8);

			// right brace
			g.drawLine(
				X + DX + 9 * WR / 4,
				Y + DY + HR - 3 * WR / 8,
				X + DX + 19 * WR / 8,
				Y + DY + HR - WR / 4);
			g.drawLine(
				X + DX + 19 * WR / 8,
				Y + DY + HR - WR / 4,
				X + DX + 19 * WR / 8,
				Y + DY + 3 * HR / 2 - WR / 8);
			g.drawLine(
				X + DX + 19 * WR / 8,
				Y + DY + 3 * HR / 2 - WR / 8,
				X + DX + 5 * WR / 2,
				Y + DY + 3 * HR / 2);
			g.drawLine(
				X + DX + 5 * WR / 2,
				Y + DY + 3 * HR / 2,
				X + DX + 19 * WR / 8,
				Y + DY + 3 * HR / 2 + WR / 8);
			g.drawLine(
				X + DX + 19 * WR / 8,
				Y + DY + 3 * HR / 2 + WR / 8,
				X + DX + 19 * WR / 8,
				Y + DY + 2 * HR + WR / 4);
			g.drawLine(
				X + DX + 19 * WR / 8,
				Y + DY + 2 * HR + WR / 4,
				X + DX + 9 * WR / 4,
				Y + DY + 2 * HR + 3 * WR / 8);
		}
	} // endPaint
} // class BtSet
