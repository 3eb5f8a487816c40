package fenveNex.menubar.media;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Media bar button for an index; its icon is missing art, so it draws nothing beyond its base.
 */
public class BtIndex extends BtBase {
	public BtIndex(ksMenubar mb, String name, int id) {super(mb,name,id,0.75);}

	public void endPaint(Graphics g) {}
}
