package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

/**
 * Unit button built instead of BtUnit, with the same arguments, for gram, liter, cup and pint
 * when Pack.removeFix("fix0423") is true; it draws the unit as BtUnit does.
 */
public class BtStringPow extends BtUnit {
	/**
	 * Every argument goes unchanged to BtUnit, so it draws exactly as BtUnit does.
	 */
	public BtStringPow(ksMenubar mb, String name, int id, String str, String pow, String strW) {super(mb,name,id,str,pow,strW);}
}
