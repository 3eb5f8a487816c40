package fenveNex.menubar.ploted;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Plot editor button for drawing a whisker; its icon is missing art, so it draws nothing beyond
 * its base.
 */
public class BtDrawYWhisker extends BtBase {
	/**
	 * 1.000 is simply 1.0, the value every plot editor button here passes.
	 */
	public BtDrawYWhisker(ksMenubar mb, String name, int id) {super(mb,name,id,1.000);}

	public void endPaint(Graphics g) {}
}
