package fenveNex.menubar.scicalculator;

import fenveNex.menubar.ksMenubar;

/**
 * Scientific calculator key for a mode or evaluation ("rad", "eval"); its face is its name, as a
 * function key's, which the calculator switches between deg and rad.
 */
public class BtSciCalcSpecial extends BtSciCalcFct {
	public BtSciCalcSpecial(ksMenubar mb, String name, int id) {super(mb,name,id);}
}
