package fenveNex.menubar.calculator;

import fenveNex.menubar.ksMenubar;

/**
 * Digit key for 3, drawn as the other digit keys.
 */
public class BtCalcThree extends BtCalcOne {
	/**
	 * digit is set after super(), so during BtCalcOne's constructor it is not "3".
	 */
	public BtCalcThree(ksMenubar mb, String name, int id) {super(mb,name,id); digit = "3";}
}
