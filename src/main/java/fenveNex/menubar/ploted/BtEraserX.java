package fenveNex.menubar.ploted;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Plot editor button for the bar eraser; its icon is missing art, so it draws nothing beyond its
 * base.
 */
public class BtEraserX extends BtBase {
	/**
	 * 1.000 is simply 1.0, the value every plot editor button here passes.
	 */
	public BtEraserX(ksMenubar mb, String name, int id) {super(mb,name,id,1.000);}

	public void endPaint(Graphics g) {}
}
