package fenveNex.menubar.media;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

/**
 * Popup media bar button for scientific notation; its icon is missing art, so it draws nothing
 * beyond its base.
 */
public class BtSciNotMedia2 extends BtBaseImagePopup {
	public BtSciNotMedia2(ksMenubar mb, String name, int id) {super(mb,name,id,1.5);}
}
