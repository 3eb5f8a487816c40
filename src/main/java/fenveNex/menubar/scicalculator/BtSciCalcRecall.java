package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Scientific calculator key for memory recall (recall, recall_nopopup, recall_noarrow); its icon
 * is missing art, so it draws nothing beyond its base.
 */
public class BtSciCalcRecall extends BtBase {
	/**
	 * arrow and popup are never read, so recall, recall_nopopup and recall_noarrow build identical
	 * keys.
	 */
	public BtSciCalcRecall(ksMenubar mb, String name, int id, boolean arrow, boolean popup) {super(mb,name,id,1);}

	public void endPaint(Graphics g) {}
}
