/*
 * Paints "log" with a smaller "10" set low after it as a subscript. Both fonts are sized together
 * on the first paint and cached with their combined width.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtCalcLog10 extends BtBase
{	
  Font nf,nf2;
  int width;

  public BtCalcLog10(ksMenubar mB, String cmd, int id)
  {
		super(mB,cmd,id,1.0);
  }	
  public void endPaint(Graphics gd)
  {
 		SetColor(gd,blackPen);
		Font f = gd.getFont();
		String s1 = "log";
		String s2 = "10"; 
		if(nf==null)
	  {
  		nf = gd.getFont();
  		int w = WR;
			int sci = f.getSize(); 
		  // w starts at WR so the width test passes on entry. Each pass builds the main font and
		  // one 3 points smaller, measures both parts, then steps the size. It stops once the pair
		  // is wider than WR or the size reaches 36.
		  while(w<=WR && sci<36)
			{
				nf = new Font(nf.getName(),nf.getStyle(),sci);
  			nf2 = new Font(nf.getName(),nf.getStyle(),sci-3);
  			gd.setFont(nf);
				int w1 = gd.getFontMetrics().stringWidth(s1);
				gd.setFont(nf2);
				int w2 = gd.getFontMetrics().stringWidth(s2);
				sci++;
				w = w1+w2;	
			}
			width = w;
	  }
    gd.setFont(nf);
	  gd.drawString(s1,X+DX+w/2-width/2,Y+DY+(int)((float)HR*2.2)+1);	
  	int w1 = gd.getFontMetrics().stringWidth(s1);
  	gd.setFont(nf2);
  	// The subscript starts where "log" ends and sits lower: 2.5*HR+2 against 2.2*HR+1, e.g. 27
  	// against 23 below Y+DY when HR is 10.
  	gd.drawString(s2,X+DX+w/2-width/2+w1,Y+DY+(int)(2.5*HR)+2);	
		gd.setFont(f);
  }
}
