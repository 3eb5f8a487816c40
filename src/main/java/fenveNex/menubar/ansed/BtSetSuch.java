package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Answer editor button for a set given by a condition; its icon is missing art, so it draws
 * nothing beyond its base.
 */
public class BtSetSuch extends BtBaseAnsed {
	/**
	 * 1.375 is the largest value any answer editor button here passes.
	 */
	public BtSetSuch(ksMenubar mb, String name, int id) {super(mb,name,id,1.375);}

	public void endPaint(Graphics g) {}
}
