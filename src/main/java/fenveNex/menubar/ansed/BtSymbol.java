/*
 * A button 20 high whose icon is drawn entirely by the eq0Sb passed in; the shorter constructor
 * uses width 30.
 */
package fenveNex.menubar.ansed;

import fenveNex.ansed.eq0Sb;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtSymbol extends BtBaseAnsed {
	eq0Sb Eq;
	public BtSymbol(ksMenubar theMenu,String Name,int NRA,eq0Sb Eq) {
		this(theMenu,Name,NRA,Eq,30);
	}
	public BtSymbol(ksMenubar theMenu,String Name,int NRA,eq0Sb Eq,int W) {
		super(theMenu,Name,NRA,W);
		H=20;
		this.Eq=Eq;
	}
    @Override
    public void endPaint(Graphics g) {
    	// The drawing area is inset by 5+WR/2 on each side and by HR/2 at top and bottom, which
    	// keeps it centred in the W by H button.
    	Eq.DrawSymbol(null,g,X+5+WR/2,Y+HR/2,W-WR-10,H-HR);
    }	
}
