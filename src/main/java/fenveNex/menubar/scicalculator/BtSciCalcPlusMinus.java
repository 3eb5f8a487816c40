package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Scientific calculator key for sign change; its icon is missing art, so it draws nothing beyond
 * its base.
 */
public class BtSciCalcPlusMinus extends BtBase {
	public BtSciCalcPlusMinus(ksMenubar mb, String name, int id) {super(mb,name,id,1);}

	public void endPaint(Graphics g) {}
}
