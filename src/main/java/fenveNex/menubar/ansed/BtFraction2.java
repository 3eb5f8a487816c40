package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

/**
 * Popup answer editor button for a fraction; its icon is missing art, so it draws nothing beyond
 * its base.
 */
public class BtFraction2 extends BtBaseImagePopup {
	/**
	 * Same 0.75 as BtFraction; change the two together to keep them matched.
	 */
	public BtFraction2(ksMenubar mb, String name, int id) {super(mb,name,id,0.75);}
}
