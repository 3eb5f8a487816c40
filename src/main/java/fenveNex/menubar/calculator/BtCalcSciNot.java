package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Calculator key for scientific notation; its icon is missing art, so it draws nothing beyond its
 * base.
 */
public class BtCalcSciNot extends BtBase {
	/**
	 * Passes 1.0 like the other non-digit calculator keys; nothing extra is drawn.
	 */
	public BtCalcSciNot(ksMenubar mb, String name, int id) {super(mb,name,id,1.0);}

	public void endPaint(Graphics g) {}
}
