package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

/**
 * Button for the Student t-distribution CDF; its icon is missing art, so it draws nothing beyond
 * its base.
 */
public class BtStudentCDF extends BtBaseImagePopup {
	public BtStudentCDF(ksMenubar mb, String name, int id) {super(mb,name,id,1.875);}
}
