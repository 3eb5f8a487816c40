package fenveNex.menubar.media;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Media bar button for a chemical arrow; its icon is missing art, so it draws nothing beyond its
 * base.
 */
public class BtChemArrowMedia extends BtBase {
	public BtChemArrowMedia(ksMenubar mb, String name, int id) {super(mb,name,id,1.375);}

	public void endPaint(Graphics g) {}
}
