/*
 * Paints a black "log" label with a font sized on the first paint, then cached in nf. The Graphics
 * font is restored at the end because sizing and drawing change it.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtCalcLogLn extends BtBase
{	
  Font nf;

  public BtCalcLogLn(ksMenubar mB, String cmd, int id)
  {
		super(mB,cmd,id,1.0);
  }	
  public void endPaint(Graphics gd)
  {
 		SetColor(gd,blackPen);
		Font f = gd.getFont();
		String sc = "log";
	  String shrt = sc; 
		if(nf==null)
	  {
  		nf = gd.getFont();
    	int w = gd.getFontMetrics().stringWidth(shrt);
			int sci = f.getSize(); 
			// Setting nf at the starting size before the loop means a label already wider than WR,
			// or a start size of 36 or more, keeps that size.
			nf = new Font(nf.getName(),nf.getStyle(),sci);
		  while(w<=WR && sci<36)
		  {
		  	int ww = w;
		    sci++;
		  	nf = new Font(nf.getName(),nf.getStyle(),sci);
		    gd.setFont(nf);
		    w = gd.getFontMetrics().stringWidth(shrt);	
		  }	
	  }
    gd.setFont(nf);
	  gd.drawString(shrt,X+DX+w/2-gd.getFontMetrics().stringWidth(shrt)/2,Y+DY+(int)((float)HR*2.2));	
		gd.setFont(f);
  }
}
