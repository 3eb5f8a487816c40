package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Answer editor button for the equivalence sign; its icon is missing art, so it draws nothing
 * beyond its base.
 */
public class BtEquivalent extends BtBaseAnsed {
	/**
	 * 9f/8f is 1.125 as a float, the value BtGreater passes as a double.
	 */
	public BtEquivalent(ksMenubar mb, String name, int id) {super(mb,name,id,9f/8f);}

	public void endPaint(Graphics g) {}
}
