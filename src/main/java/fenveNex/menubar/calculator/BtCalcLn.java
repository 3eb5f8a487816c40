/*
 * Paints a black "ln" label on the button. The font size is picked on the first paint and cached
 * in nf. The caller's font is saved first and put back at the end, because sizing and drawing both
 * change it.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtCalcLn extends BtBase
{	
  Font nf;

  public BtCalcLn(ksMenubar mB, String cmd, int id)
  {
		super(mB,cmd,id,1.0);
  }	
  public void endPaint(Graphics gd)
  {
 		SetColor(gd,blackPen);
		Font f = gd.getFont();
		String sc = "ln";
	  String shrt = sc; 
		if(nf==null)
	  {
  		nf = gd.getFont();
    	int w = gd.getFontMetrics().stringWidth(shrt);
			int sci = f.getSize(); 
			nf = new Font(nf.getName(),nf.getStyle(),sci);
		  // Grows the size one point per pass until the label is wider than WR or the size reaches
		  // 36, so nf ends at the first size that exceeds WR.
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
	  // The w here is an inherited member, not the measured width, which went out of scope with
	  // the block above.
	  gd.drawString(shrt,X+DX+w/2-gd.getFontMetrics().stringWidth(shrt)/2,Y+DY+(int)((float)HR*2.2));	
		gd.setFont(f);
  }
}
