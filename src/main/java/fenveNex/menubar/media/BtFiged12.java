package fenveNex.menubar.media;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

/**
 * Popup media bar button for adding a graph; its icon is missing art, so it draws nothing beyond
 * its base.
 */
public class BtFiged12 extends BtBaseImagePopup {
	/**
	 * Passes 1.0, as BtFiged1 does; with no endPaint, the popup base draws.
	 */
	public BtFiged12(ksMenubar mb, String name, int id) {super(mb,name,id,1.0);}
}
