package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

/**
 * Popup key for sum, with a text popup; its icon is missing art, so it draws nothing beyond its
 * base.
 */
public class BtSciCalcSumTextPopup extends BtBaseImagePopup {
	public BtSciCalcSumTextPopup(ksMenubar mb, String name, int id) {super(mb,name,id,1);}
}
