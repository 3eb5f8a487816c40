package fenveNex.menubar.figed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

/**
 * Figure editor tool button for a parabola; its icon is missing art, so it draws nothing beyond
 * its base.
 */
public class BtParabola extends BtBaseImagePopup {
	public BtParabola(ksMenubar mb, String name, int id) {super(mb,name,id,1.0);}
}
