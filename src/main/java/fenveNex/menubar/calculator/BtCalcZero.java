package fenveNex.menubar.calculator;

import fenveNex.menubar.ksMenubar;

/**
 * Digit key for 0, drawn as the other digit keys.
 */
public class BtCalcZero extends BtCalcOne {
	/**
	 * digit is set after super(), so during BtCalcOne's constructor it is not "0".
	 */
	public BtCalcZero(ksMenubar mb, String name, int id) {super(mb,name,id); digit = "0";}
}
