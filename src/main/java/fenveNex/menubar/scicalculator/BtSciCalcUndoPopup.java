package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

/**
 * Popup key for undo; its icon is missing art, so it draws nothing beyond its base.
 */
public class BtSciCalcUndoPopup extends BtBaseImagePopup {
	public BtSciCalcUndoPopup(ksMenubar mb, String name, int id) {super(mb,name,id,1);}
}
