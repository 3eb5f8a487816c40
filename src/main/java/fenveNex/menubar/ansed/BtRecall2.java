package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/** Recall displayed in the popup window. 
 * Put in parameter of what to recall.
 */

public class BtRecall2 extends BtBaseImagePopup {
	private String rec;

	public BtRecall2(ksMenubar mbKs, String s, int i, String rec1) {
		super(mbKs, s, i, 9. / 8.);
		// Stored once; every paint draws this same text.
		rec = rec1;
	}

	public void endPaint(Graphics g) {
		// Popup size must be computed before drawing, since the label is placed using the popup
		// geometry.
		calcSizePopup(g);
		endPaintAnsEd(g, rec);
	}
} // class BtRecall2
