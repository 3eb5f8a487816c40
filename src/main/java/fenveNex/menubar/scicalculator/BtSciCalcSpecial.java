package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * Scientific calculator key for a mode or evaluation ("rad", "eval"); its face is its name, which
 * the calculator switches between deg and rad.
 */
public class BtSciCalcSpecial extends BtBase {
	public BtSciCalcSpecial(ksMenubar mb, String name, int id) {super(mb,name,id,1);}

	/** This function draws the name of the button, as BtSciCalcDegradPopup does.
	 @param g The graphics context.*/
	public void endPaint(Graphics g) {
		g.setFont(theMenu.ButtonFont);
		SetColor(g,blackPenFct);

		int wn = g.getFontMetrics(theMenu.ButtonFont).stringWidth(Name);
		int hh = g.getFontMetrics(theMenu.ButtonFont).getHeight();
		int hn = g.getFontMetrics(theMenu.ButtonFont).getAscent();

		g.drawString(Name,X+(W-wn)/2,Y+H/2-hh/2+hn+1);
	}
}
