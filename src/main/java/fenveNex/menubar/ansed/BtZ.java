/*
 * Button whose face is a doubled capital Z in a fixed 12-point plain font, centred in the button's
 * area. The glyph size does not follow the menu's button font.
 */
package fenveNex.menubar.ansed;

import fenveNex.Pack;
import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtZ extends BtBaseAnsed
  {
	/**
	 * Built once for each button instance, from Pack.defaultFont at size 12.
	 */
	protected Font fontR = new Font(Pack.defaultFont, Font.PLAIN, 12);
 	public BtZ(ksMenubar target, String label, int commandID) 
 	{
    super(
        target, 
        label, 
        commandID,
        1.125
      );    
  }

  public void endPaint(Graphics g)
   {
     SetColor(g,BtBase.blackPen);
     g.setFont(fontR);
     FontMetrics fm1 = g.getFontMetrics();
     // Centring uses the width of "IR" rather than "Z". The baseline is half an ascent below the
     // vertical middle, so the capitals sit roughly centred.
     int sw = fm1.stringWidth("IR");
     int asc = fm1.getAscent();
     // two overlapping, shifted "Z" glyphs form the double-struck Z
     g.drawString("Z", X+DX + w/2 - sw/2 -1 , Y+DY+h/2+asc/2);
     g.drawString("Z", X+DX + w/2 - sw/2 +2 , Y+DY+h/2+asc/2);
   }

  }
