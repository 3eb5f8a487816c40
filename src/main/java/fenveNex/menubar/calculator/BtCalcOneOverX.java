/*
 * Draws "1/x" in black with "1/" upright and "x" italic. An italic font is fitted to the whole
 * string on the first paint, and a plain font of the same size is derived from it.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtCalcOneOverX extends BtBase
{	
  Font nf,nfi;

  public BtCalcOneOverX(ksMenubar mB, String cmd, int id)
  {
		super(mB,cmd,id,1.0);
  }	
  public void endPaint(Graphics gd)
  {
 		SetColor(gd,blackPen);
		Font f = gd.getFont();
		String s = "1/x";
		if(nf==null)
	  {
  		nfi = gd.getFont();
    	int w = gd.getFontMetrics().stringWidth(s);
			int sci = f.getSize(); 
			nfi = new Font(nfi.getName(),Font.ITALIC,sci);
		  while(w<=WR && sci<36)
		  {
		  	int ww = w;
		    sci++;
		  	nfi = new Font(nfi.getName(),Font.ITALIC,sci);
		    gd.setFont(nfi);
		    w = gd.getFontMetrics().stringWidth(s);	
		  }	
			// Built after the loop from the final sci, so nf and nfi share one size. Because the
			// guard tests nf, both are made on the same first paint.
			nf = new Font(nfi.getName(),Font.PLAIN,sci);
	  }
    gd.setFont(nf);
	  gd.drawString("1/",X+DX+w/2-gd.getFontMetrics().stringWidth(s)/2,Y+DY+(int)((float)HR*2));	
	  gd.setFont(nfi); 
	  // The x starts after the width of "1/" as measured in the italic font, since nfi is set on
	  // gd at this point.
	  gd.drawString("x",X+DX+w/2-gd.getFontMetrics().stringWidth(s)/2+gd.getFontMetrics().stringWidth("1/"),Y+DY+(int)((float)HR*2));	
		gd.setFont(f);
  }
}
