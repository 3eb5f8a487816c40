package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

/**
 * Popup variant of the memory recall key; its icon is missing art, so it draws nothing beyond its
 * base.
 */
public class BtCalcRecallMemPopup extends BtBaseImagePopup {
	/**
	 * Same 1.0 as BtCalcRecallMem; it adds no endPaint of its own.
	 */
	public BtCalcRecallMemPopup(ksMenubar mb, String name, int id) {super(mb,name,id,1.0);}
}
