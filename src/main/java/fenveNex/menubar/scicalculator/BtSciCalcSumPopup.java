package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

/**
 * Popup key for sum; its icon is missing art, so it draws nothing beyond its base.
 */
public class BtSciCalcSumPopup extends BtBaseImagePopup {
	public BtSciCalcSumPopup(ksMenubar mb, String name, int id) {super(mb,name,id,1);}
}
