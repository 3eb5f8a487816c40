/*
 * Writes the word undefined in the Graphics' current font, centred horizontally on w/2 with its
 * ascent centred on h/2.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtUndefined extends BtBaseAnsed {
	public BtUndefined(ksMenubar theMenu,String Name,int NRA) {super(theMenu,Name,NRA,2.0);}
    @Override
    public void endPaint(Graphics g) {
	    FontMetrics FM=g.getFontMetrics();
	    int SW=FM.stringWidth("undefined");
	    int SA=FM.getAscent();
	    g.drawString("undefined",X+DX+w/2-SW/2,Y+DY+h/2+SA/2);
    }    
}
