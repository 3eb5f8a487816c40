package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

/**
 * Popup answer editor button for the equals sign; its icon is missing art, so it draws nothing
 * beyond its base.
 */
public class BtEquals3 extends BtBaseImagePopup {
	/**
	 * Passes the same 9f/8f value as BtEquals2 to its base.
	 */
	public BtEquals3(ksMenubar mb, String name, int id) {super(mb,name,id,9f/8f);}
}
