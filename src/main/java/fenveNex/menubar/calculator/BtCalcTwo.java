package fenveNex.menubar.calculator;

import fenveNex.menubar.ksMenubar;

/**
 * Digit key for 2, drawn as the other digit keys.
 */
public class BtCalcTwo extends BtCalcOne {
	/**
	 * digit is set after super(), so during BtCalcOne's constructor it is not "2".
	 */
	public BtCalcTwo(ksMenubar mb, String name, int id) {super(mb,name,id); digit = "2";}
}
