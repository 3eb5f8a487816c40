/*
 * Draws a black percent sign: a diagonal from lower left to upper right, plus two 4-pixel circles
 * placed around it.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtCalcPercent extends BtBase
{	
  public BtCalcPercent(ksMenubar mB, String cmd, int id)
  {
		super(mB,cmd,id,1.0);
  }	
  public void endPaint(Graphics gd)
  {
 		SetColor(gd,blackPen);
  	gd.drawLine(X+DX+DS,Y+H-DY-3,X+W-DX-DS,Y+DY+3);
  	// The upper circle sits left of w/2; the lower one is 8 pixels right of it and DS+2 further
  	// down.
  	gd.drawOval(X+DX+w/2-6,Y+DY+(int)(double)HR-DS/2,4,4);
  	gd.drawOval(X+DX+w/2+2,Y+DY+(int)(double)HR+DS/2+2,4,4);
  }
}
