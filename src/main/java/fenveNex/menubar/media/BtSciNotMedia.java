package fenveNex.menubar.media;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Media bar button for scientific notation; its icon is missing art, so it draws nothing beyond
 * its base.
 */
public class BtSciNotMedia extends BtBase {
	public BtSciNotMedia(ksMenubar mb, String name, int id) {super(mb,name,id,1.5);}

	public void endPaint(Graphics g) {}
}
