package fenveNex.menubar.media;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

/**
 * Popup media bar button for an index; its icon is missing art, so it draws nothing beyond its
 * base.
 */
public class BtIndex2 extends BtBaseImagePopup {
	public BtIndex2(ksMenubar mb, String name, int id) {super(mb,name,id,0.75);}
}
