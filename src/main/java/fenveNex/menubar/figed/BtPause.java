package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Figure editor button for pause; its icon is missing art, so it draws nothing beyond its base.
 */
public class BtPause extends BtBase {
	/**
	 * Passes 1.0; the empty endPaint adds nothing over BtBase.
	 */
	public BtPause(ksMenubar mb, String name, int id) {super(mb,name,id,1.0);}

	public void endPaint(Graphics g) {}
}
