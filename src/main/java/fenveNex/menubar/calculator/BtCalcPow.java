package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Calculator key for a fixed power (pow2, pow3); its icon is missing art, so it draws nothing
 * beyond its base.
 */
public class BtCalcPow extends BtBase {
	/**
	 * exp is never read, so the pow2 and pow3 keys differ only in name and id.
	 */
	public BtCalcPow(ksMenubar mb, String name, int exp, int id) {super(mb,name,id,1.0);}

	public void endPaint(Graphics g) {}
}
