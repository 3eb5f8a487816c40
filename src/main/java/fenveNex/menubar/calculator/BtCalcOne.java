/*
 * Draws a black digit label, "1" by default, with a font sized on the first paint from the width
 * of "rm" and cached in nf.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtCalcOne extends BtBase
{	
  Font nf;
  /**
   * Protected, so a subclass can set another digit and reuse this sizing and centring.
   */
  protected String digit = "1";

  public BtCalcOne(ksMenubar mB, String cmd, int id)
  {
		super(mB,cmd,id,1.0);
  }	
  public void endPaint(Graphics gd)
  {
 		SetColor(gd,blackPen);
		Font f = gd.getFont();
		String s = "rm";
		if(nf==null)
	  {
  		nf = gd.getFont();
    	int w = gd.getFontMetrics().stringWidth(s);
			int sci = f.getSize(); 
		  while(w<=WR && sci<36)
		  {
		  	int ww = w;
		    sci++;
		  	nf = new Font(nf.getName(),nf.getStyle(),sci);
		    gd.setFont(nf);
		    w = gd.getFontMetrics().stringWidth(s);	
		  }	
	  }
    gd.setFont(nf);
	  // Centring measures digit itself, so a wider digit still sits on the middle at w/2.
	  gd.drawString(digit,X+DX+w/2-gd.getFontMetrics().stringWidth(digit)/2,Y+DY+(int)((float)HR*2));
		gd.setFont(f);
  }
}
