/*
 * Draws a black "(" or ")" depending on the open flag given to the constructor. The font is sized
 * to the width of "MS", so the bracket gets the size of a label fitted on "MS", not one fitted to
 * the narrow bracket.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtCalcPar extends BtBase
{	
  Font nf;
  boolean open = true;
  
  public BtCalcPar(ksMenubar mB, String cmd, boolean open, int id)
  {
		super(mB,cmd,id,1.0);
		this.open = open;
  }	
  public void endPaint(Graphics gd)
  {
  	SetColor(gd,blackPen);
		Font f = gd.getFont();
		String shrt = "MS";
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
	  String par = (open?"(":")");
    gd.setFont(nf);
	  // Drawn one pixel above the 2*HR baseline used by the memory labels.
	  gd.drawString(par,X+DX+w/2-gd.getFontMetrics().stringWidth(par)/2,Y+DY+(int)((float)HR*2)-1);	
		gd.setFont(f);
  }
}
