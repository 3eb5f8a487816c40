/*
 * Maps one menu keyword, such as "add_row" or "nobutton", to a new button object, appends that
 * button to the given BtMenu, and returns the button's width and height so the caller can lay out
 * the bar. A keyword that matches none of the branches adds nothing and yields a 0x0 Dimension.
 * Only the "clear" branch uses the Graphics argument, and menu2 is never read.
 */
package fenveNex.menubar;

import fenveNex.menubar.tabed.BtAddPar;
import fenveNex.menubar.tabed.BtBBDouble;
import fenveNex.menubar.tabed.BtBBSimple;
import fenveNex.menubar.tabed.BtDelCol;
import fenveNex.menubar.tabed.BtDelPar;
import fenveNex.menubar.tabed.BtDelRow;
import fenveNex.menubar.ansed.BtNoButton;
import fenveNex.menubar.tabed.BtPlusCol;
import fenveNex.menubar.tabed.BtPlusRow;

import java.awt.Dimension;
import java.awt.Graphics;

public class ParseBtTabed {
	public ParseBtTabed() {
	}

	/**
	 * The keyword must match exactly (case-sensitive equals), and a null attrMenu throws on the
	 * first comparison; each branch passes the menu, a fixed label and a fixed message number to
	 * the button constructor.
	 */
	public static Dimension CreateAttrMenu(String attrMenu, String menu2, BtMenu m,
									ksMenubar theMenu, Graphics g) {
		BtBase B = null;

		if (attrMenu.equals("clear")) {
			B = new Bt(theMenu, "Clear", 11010, g);
			m.Add(B);
		} else if (attrMenu.equals("add_row")) {
			B = new BtPlusRow(theMenu, "+Row", 11011);
			m.Add(B);
		} else if (attrMenu.equals("del_row")) {
			B = new BtDelRow(theMenu, "-Row", 11012);
			m.Add(B);
		} else if (attrMenu.equals("add_col")) {
			B = new BtPlusCol(theMenu, "+Col", 11013);
			m.Add(B);
		} else if (attrMenu.equals("del_col")) {
			B = new BtDelCol(theMenu, "-Col", 11014);
			m.Add(B);
		} else if (attrMenu.equals("line_b")) {
			B = new BtBBSimple(theMenu, "simple line", 11015);
			m.Add(B);
		} else if (attrMenu.equals("lline_b")) {
			B = new BtBBDouble(theMenu, "double line", 11016);
			m.Add(B);
		} else if (attrMenu.equals("add_par")) {
			B = new BtAddPar(theMenu, "addPar", 5017);
			m.Add(B);
		} else if (attrMenu.equals("del_par")) {
			B = new BtDelPar(theMenu, "delPar", 5018);
			m.Add(B);
		} else if (attrMenu.equals("nobutton")) {
			B = new BtNoButton(theMenu, "", -1);
			m.Add(B);
		}

		// B stays null only when no branch matched, so the zero size lets a layout caller add
		// nothing for an unknown keyword.
		if (B != null)
			return new Dimension(B.GetW(), B.GetH());
		else
			return new Dimension(0, 0);
	}

}
