package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Calculator key for digit 2; its icon is missing art, so it draws nothing beyond its base.
 */
public class BtCalcTwo extends BtBase {
	public BtCalcTwo(ksMenubar mb, String name, int id) {super(mb,name,id,1.0);}

	public void endPaint(Graphics g) {}
}
