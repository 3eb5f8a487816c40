package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Calculator key for digit 6; its icon is missing art, so it draws nothing beyond its base.
 */
public class BtCalcSix extends BtBase {
	public BtCalcSix(ksMenubar mb, String name, int id) {super(mb,name,id,1.0);}

	public void endPaint(Graphics g) {}
}
