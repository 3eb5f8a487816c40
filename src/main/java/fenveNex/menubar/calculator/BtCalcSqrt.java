package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Calculator key for square root; its icon is missing art, so it draws nothing beyond its base.
 */
public class BtCalcSqrt extends BtBase {
	/**
	 * Passes 1.0 like the other calculator keys; the empty endPaint adds no icon.
	 */
	public BtCalcSqrt(ksMenubar mb, String name, int id) {super(mb,name,id,1.0);}

	public void endPaint(Graphics g) {}
}
