/*
 * Popup variant of the "M+" button. It draws the same blue, once-sized label, but extends
 * BtBaseImagePopup and lets calcSizePopup act on the Graphics first.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtCalcMemAddPopup extends BtBaseImagePopup
{	
  Font nf;

  public BtCalcMemAddPopup(ksMenubar mB, String cmd, int id)
  {
		super(mB,cmd,id,1.0);
  }	
  public void endPaint(Graphics gd)
  {
  	// calcSizePopup runs on every paint before any measuring, unlike the sizing block below, which
  	// runs only while nf is null.
  	calcSizePopup(gd);
  	SetColor(gd,BtBase.bluePen);
		Font f = gd.getFont();
		String shrt = "M+";
		if(nf==null)
	  {
  		nf = gd.getFont();
    	int w = gd.getFontMetrics().stringWidth(shrt);
			int sci = f.getSize(); 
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
	  gd.drawString(shrt,X+DX+w/2-gd.getFontMetrics().stringWidth(shrt)/2,Y+DY+(int)((float)HR*2));	
		gd.setFont(f);
  }
}
