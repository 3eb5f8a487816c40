package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

/**
 * Popup answer editor button for a square root; its icon is missing art, so it draws nothing
 * beyond its base.
 */
public class BtSquareRoot2 extends BtBaseImagePopup {
	/**
	 * Same 1.125 as BtSquareRoot; change both together to keep them matched.
	 */
	public BtSquareRoot2(ksMenubar mb, String name, int id) {super(mb,name,id,1.125);}
}
