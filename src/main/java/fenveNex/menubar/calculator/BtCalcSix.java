package fenveNex.menubar.calculator;

import fenveNex.menubar.ksMenubar;

/**
 * Digit key for 6, drawn as the other digit keys.
 */
public class BtCalcSix extends BtCalcOne {
	/**
	 * digit is set after super(), so during BtCalcOne's constructor it is not "6".
	 */
	public BtCalcSix(ksMenubar mb, String name, int id) {super(mb,name,id); digit = "6";}
}
