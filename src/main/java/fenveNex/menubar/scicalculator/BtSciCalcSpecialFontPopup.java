package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

/**
 * Popup key for memory store (store, store_nopopup, storeplus); its icon is missing art, so it
 * draws nothing beyond its base.
 */
public class BtSciCalcSpecialFontPopup extends BtBaseImagePopup {
	public BtSciCalcSpecialFontPopup(ksMenubar mb, String name, int id) {super(mb,name,id,1);}
	public BtSciCalcSpecialFontPopup(ksMenubar mb, String name, int id, boolean arrow, boolean popup) {super(mb,name,id,1);}
}
