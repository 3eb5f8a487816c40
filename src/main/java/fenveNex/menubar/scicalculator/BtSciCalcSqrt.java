package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Scientific calculator key for a square root, with or without the x (sqrt, sqrt_nox); its icon
 * is missing art, so it draws nothing beyond its base.
 */
public class BtSciCalcSqrt extends BtBase {
	public BtSciCalcSqrt(ksMenubar mb, String name, int id, boolean withX) {super(mb,name,id,1);}

	/**
	 * Overrides BtBase.endPaint without calling super, so the base's endPaint never runs.
	 */
	public void endPaint(Graphics g) {}
}
