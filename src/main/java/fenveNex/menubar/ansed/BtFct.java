package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Answer editor button for a function or action named by its label; its icon is missing art, so it
 * draws nothing beyond its base.
 */
public class BtFct extends BtBaseAnsed {
	/**
	 * Passes 1.0, unlike the 0.75 or 1.125 of the sign buttons here.
	 */
	public BtFct(ksMenubar mb, String name, int id) {super(mb,name,id,1.0);}

	public void endPaint(Graphics g) {}
}
