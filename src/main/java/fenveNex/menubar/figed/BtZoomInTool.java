package fenveNex.menubar.figed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

/**
 * Figure editor tool button for the zoom in tool; its icon is missing art, so it draws nothing
 * beyond its base.
 */
public class BtZoomInTool extends BtBaseImagePopup {
	/**
	 * Passes 1.0, as BtZoomOutTool does; the popup base does all drawing.
	 */
	public BtZoomInTool(ksMenubar mb, String name, int id) {super(mb,name,id,1.0);}
}
