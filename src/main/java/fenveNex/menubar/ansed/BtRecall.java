package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/** Recall. Put in parameter of what to recall. */
public class BtRecall extends BtBaseAnsed {
	/**
	 * Text passed to endPaintAnsEd on every paint; fixed at construction.
	 */
	private String rec;

	public BtRecall(ksMenubar mbKs, String s, int i, String rec1) {
		super(mbKs, s, i, 9. / 8.);
		rec = rec1;
	}

	public void endPaint(Graphics g) {
		// The label drawn is the rec string given to the constructor, not s.
		endPaintAnsEd(g, rec);
	} // endPaint
}
