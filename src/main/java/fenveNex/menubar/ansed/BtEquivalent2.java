package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

/**
 * Popup answer editor button for the equivalence sign; its icon is missing art, so it draws
 * nothing beyond its base.
 */
public class BtEquivalent2 extends BtBaseImagePopup {
	/**
	 * 9f/8f equals 1.125, matching BtEquivalent for the same sign.
	 */
	public BtEquivalent2(ksMenubar mb, String name, int id) {super(mb,name,id,9f/8f);}
}
