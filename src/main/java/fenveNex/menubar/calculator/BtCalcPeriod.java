/*
 * Draws a 2-by-2 pixel black dot at the button's centre by stacking two 2-pixel horizontal lines.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtCalcPeriod extends BtBase
{	
  public BtCalcPeriod(ksMenubar mB, String cmd, int id)
  {
		super(mB,cmd,id,1.0);
  }	
  public void endPaint(Graphics gd)
  {
 		SetColor(gd,blackPen);
 		gd.drawLine(X+W/2-1,Y+H/2,X+W/2,Y+H/2);
 		gd.drawLine(X+W/2-1,Y+H/2+1,X+W/2,Y+H/2+1);
  }
}
