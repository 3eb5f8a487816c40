package fenveNex.menubar.media;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Media bar button for a list; its icon is missing art, so it draws nothing beyond its base.
 */
public class BtList extends BtBase {
	public BtList(ksMenubar mb, String name, int id) {super(mb,name,id,1+7.0/8);}

	public void endPaint(Graphics g) {}
}
