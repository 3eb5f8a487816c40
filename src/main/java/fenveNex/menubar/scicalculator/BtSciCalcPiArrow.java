package fenveNex.menubar.scicalculator;

import fenveNex.menubar.ksMenubar;

/**
 * Pi key used when the "PIArrowList" parameter is given; it draws the pi of BtSciCalcPi, the key
 * used without that parameter.
 */
public class BtSciCalcPiArrow extends BtSciCalcPi {
	/**
	 * Adds nothing to BtSciCalcPi; only its class tells the two apart.
	 */
	public BtSciCalcPiArrow(ksMenubar mb, String name, int id) {super(mb,name,id);}
}
