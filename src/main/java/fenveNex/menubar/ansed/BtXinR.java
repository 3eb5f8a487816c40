/*
 * Writes x, an element-of sign and IR in fontR and blackPen. All three share the baseline
 * Y+DY+h/2+SA/2, so their ascent is centred on h/2.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtXinR extends BtRealLine {
	public BtXinR(ksMenubar theMenu,String Name,int NRA) {super(theMenu,Name,NRA);}
    @Override
    public void endPaint(Graphics g) {
    		g.setFont(fontR);
    		SetColor(g,blackPen);
    		FontMetrics FM=g.getFontMetrics();
    	    FM.stringWidth("IR");
    	    int SA=FM.getAscent();

 		// the "element of" sign between x and IR
 		g.drawArc(X+DX+5*WR/4,Y+DY+h/2+SA/2-WR/2,WR/2,WR/2,90,180);
 		// With WR=16, the arc above spans x 20 to 28 and runs from 8 above the baseline down to
 		// it. Its ends at x 24 get short caps reaching 25, and the middle bar runs from 20 to 25.
 		g.drawLine(X+DX+5*WR/4+WR/4,Y+DY+h/2+SA/2-WR/2,X+DX+5*WR/4+5*WR/16,Y+DY+h/2+SA/2-WR/2);
 		
 		g.drawLine(X+DX+5*WR/4,Y+DY+h/2+SA/2-WR/2+WR/4,X+DX+5*WR/4+5*WR/16,Y+DY+h/2+SA/2-WR/2+WR/4);
 		g.drawLine(X+DX+5*WR/4+WR/4,Y+DY+h/2+SA/2,X+DX+5*WR/4+5*WR/16,Y+DY+h/2+SA/2);
 		

 		g.drawString("IR",X+DX+2*WR,Y+DY+h/2+SA/2);
 		
 		g.drawString("x",X+DX,Y+DY+h/2+SA/2);     
    }    
}
