/*
 * Draws a black horizontal stroke across the button's vertical middle, inset by DX+DS from each
 * side, as a minus sign.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtCalcMinus extends BtBase
{	
  public BtCalcMinus(ksMenubar mB, String cmd, int id)
  {
		super(mB,cmd,id,1.0);
  }	
  public void endPaint(Graphics gd)
  {
 		SetColor(gd,blackPen);
  	gd.drawLine(X+DX+DS,Y+H/2,X+W-DX-DS,Y+H/2);
  }
}
