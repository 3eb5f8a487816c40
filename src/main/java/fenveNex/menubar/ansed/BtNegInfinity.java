/*
 * Draws a short horizontal dash and, to its right, two 270-degree arcs that open toward each other
 * and are joined by two crossing diagonals. Everything is centered on w/2 and h/2, and the size
 * comes from the font's width of a two-letter sample string.
 */
package fenveNex.menubar.ansed;

import fenveNex.Pack;
import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtNegInfinity extends BtBaseAnsed
{
    public BtNegInfinity(ksMenubar mb, String nm, int bn)
    {
        super(mb, nm, bn, 1.125);
    }
    

    public void endPaint(Graphics g) 
    {
        SetColor(g,BtBase.blackPen);

        FontMetrics fm = g.getFontMetrics();
        int ww = fm.stringWidth("HH");
        int i1 = 0;
        int i2 = 0;
		// When Pack.removeFix returns false, the sample becomes "WH" and the diagonals' ends move
		// one pixel inward, the upper ends also one pixel down.
		if (!Pack.removeFix("fix0348"))
        {
            ww = fm.stringWidth("WH");
        	i1 = 1;
        	i2 = 1;
        }
        int H2 = fm.getHeight()/2;
        // Pad and H3 put the diagonal ends at each arc's 45-degree point: ww*(2+sqrt 2)/(4*(1+sqrt
        // 2)) across and H2*(2-sqrt 2)/4 down, less one pixel. For example, ww = 20 gives arcs 8
        // wide and Pad 6.
        int Pad = (int)((2.+Math.sqrt(2.))*ww/4./(1.+Math.sqrt(2.)))-1;
        int H3 = (int)(H2*(2.-Math.sqrt(2.))/4.)-1;
        int WW = 6;

        g.drawLine(X+WW/2-2+DX+w/2-ww/2,Y+DY+h/2,X-WW/2-2+DX+w/2-ww/2,Y+DY+h/2);

        g.drawArc(X+WW+DX+w/2-ww/2,Y+DY+h/2-H2/2, (int)(ww/(1.+Math.sqrt(2.))), H2, 45, 270);

        g.drawArc(X+WW+DX+w/2+ww/2-(int)(ww/(1.+Math.sqrt(2.))),Y+DY+h/2-H2/2, (int)(ww/(1.+Math.sqrt(2.))), H2, -135, 270);

        g.drawLine(X+WW+DX+w/2-ww/2+Pad+i1,Y+DY+h/2-H2/2+H3+i2,X+WW+DX+w/2+ww/2-Pad-i1,Y+DY+h/2+H2/2-H3);

        g.drawLine(X+WW+DX+w/2-ww/2+Pad+i1,Y+DY+h/2+H2/2-H3,X+WW+DX+w/2+ww/2-Pad-i1,Y+DY+h/2-H2/2+H3+i2);
    }
};
