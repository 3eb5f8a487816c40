package fenveNex.menubar.media;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Media bar button for adding a journal entry table; its icon is missing art, so it draws nothing
 * beyond its base.
 */
public class BtTabedJE extends BtBase {
	/**
	 * Passes 1.0, as BtTabed and BtTabedFS do; nothing extra is drawn.
	 */
	public BtTabedJE(ksMenubar mb, String name, int id) {super(mb,name,id,1.0);}

	public void endPaint(Graphics g) {}
}
