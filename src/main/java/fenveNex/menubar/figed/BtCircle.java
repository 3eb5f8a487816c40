package fenveNex.menubar.figed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

/**
 * Figure editor tool button for a circle; its icon is missing art, so it draws nothing beyond its
 * base.
 */
public class BtCircle extends BtBaseImagePopup {
	/**
	 * Passes 1.0; with no endPaint here, BtBaseImagePopup does all the drawing.
	 */
	public BtCircle(ksMenubar mb, String name, int id) {super(mb,name,id,1.0);}
}
