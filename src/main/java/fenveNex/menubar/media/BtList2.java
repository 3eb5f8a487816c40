package fenveNex.menubar.media;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

/**
 * Popup media bar button for a list; its icon is missing art, so it draws nothing beyond its base.
 */
public class BtList2 extends BtBaseImagePopup {
	public BtList2(ksMenubar mb, String name, int id) {super(mb,name,id,1+7.0/8);}
}
