package fenveNex.menubar.tabed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Table editor button for adding a column; its icon is missing art, so it draws nothing beyond its
 * base.
 */
public class BtPlusCol extends BtBase {
	public BtPlusCol(ksMenubar mb, String name, int id) {super(mb,name,id,1.0);}

	/**
	 * Overrides BtBase.endPaint without calling super, so the base's endPaint never runs.
	 */
	public void endPaint(Graphics g) {}
}
