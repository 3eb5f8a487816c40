package fenveNex.menubar.calculator;

import fenveNex.menubar.ksMenubar;

/**
 * Digit key for 7, drawn as the other digit keys.
 */
public class BtCalcSeven extends BtCalcOne {
	/**
	 * digit is assigned after super() returns, so BtCalcOne's constructor never sees "7".
	 */
	public BtCalcSeven(ksMenubar mb, String name, int id) {super(mb,name,id); digit = "7";}
}
