package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

/**
 * Popup key for sending the result to the answer editor; its icon is missing art, so it draws
 * nothing beyond its base.
 */
public class BtSciCalcSendToAnsedPopup extends BtBaseImagePopup {
	public BtSciCalcSendToAnsedPopup(ksMenubar mb, String name, int id) {super(mb,name,id,1);}
}
