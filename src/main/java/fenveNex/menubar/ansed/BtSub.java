package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Answer editor button for a subscript; its icon is missing art, so it draws nothing beyond its
 * base.
 */
public class BtSub extends BtBaseAnsed {
	/**
	 * 0.75 is the smallest value among the answer editor buttons here.
	 */
	public BtSub(ksMenubar mb, String name, int id) {super(mb,name,id,0.75);}

	public void endPaint(Graphics g) {}
}
