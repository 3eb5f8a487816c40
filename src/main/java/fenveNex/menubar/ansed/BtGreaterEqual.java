package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Answer editor button for the greater-or-equal sign; its icon is missing art, so it draws nothing
 * beyond its base.
 */
public class BtGreaterEqual extends BtBaseAnsed {
	/**
	 * Same 1.125 as BtGreater; only the name and id tell them apart.
	 */
	public BtGreaterEqual(ksMenubar mb, String name, int id) {super(mb,name,id,1.125);}

	public void endPaint(Graphics g) {}
}
