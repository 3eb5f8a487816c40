package fenveNex.menubar.media;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Media bar button for adding a financial statement table; its icon is missing art, so it draws
 * nothing beyond its base.
 */
public class BtTabedFS extends BtBase {
	/**
	 * Passes 1.0, as BtTabed and BtTabedJE do; nothing extra is drawn.
	 */
	public BtTabedFS(ksMenubar mb, String name, int id) {super(mb,name,id,1.0);}

	public void endPaint(Graphics g) {}
}
