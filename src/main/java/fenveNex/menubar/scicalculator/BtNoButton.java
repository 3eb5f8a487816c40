/*
 * A menubar button that keeps only the base button behaviour and draws no label.
 */
package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtNoButton extends BtBase {

	
	public BtNoButton(ksMenubar thePopupMenu, String name, int ID) {
       super(thePopupMenu,name,ID,1.0);
   }

   /**
    * Left empty so nothing is drawn over the base button.
    */
   public void endPaint(Graphics g) {}

}
