/*
 * Button that paints a row of glyphs: an italic "k", a hand-drawn bar-and-legs shape, ", k", a
 * hand-drawn half-arc shape, and the doubled Z that BtZ also draws. All line-drawn parts scale
 * with HR. HR is first limited to half the font's line height, and the estimated row width WL is
 * used to centre the row.
 */
package fenveNex.menubar.ansed;

import fenveNex.Pack;
import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtnPInInZ extends BtBaseAnsed
  {
	protected Font fontR = new Font(Pack.defaultFont, Font.PLAIN, 12);
 	public BtnPInInZ(ksMenubar target, String label, int commandID) 
 	{
    super(
        target, 
        label, 
        commandID,
        2.25
      );    
  }
   public void endPaint(Graphics g)
   {
     SetColor(g,BtBase.blackPen);

     // Keeps the menu's button font family and size and adds italic to its current style.
     Font f = theMenu.ButtonFont;
     g.setFont( new Font(f.getName(),Font.ITALIC | f.getStyle(),f.getSize() ) );

     FontMetrics fm = g.getFontMetrics();
     // Clamps the inherited HR field itself, so the smaller value persists into later paints.
     // Example: a line height of 16 limits HR to 8.
     if(HR > fm.getHeight()/2) HR = fm.getHeight()/2;
     // Sums the advance of each piece drawn below, plus DX, to get the row width WL used for
     // centring.
     int WL = DX 
        + fm.stringWidth("k")+2+10*HR/8 
        + fm.stringWidth(", k")+2+HR/2+HR/3+2
        + fm.stringWidth("IR");

     // Centres the row horizontally with an extra 5-pixel shift. Example: W=120 and WL=90 give xx
     // = X+20.
     int xx = 5+X+(W-WL)/2;
     int yy = Y+DY+3;

     g.drawString("k",xx,yy+2*HR);
     xx += fm.stringWidth("k")+2;
     // With HR=8 this is a bar 10 pixels wide, with legs hanging from 3 and 7 pixels in and ending
     // at yy+2*HR-1.
     g.drawLine(xx,yy+HR-1,xx+10*HR/8,yy+HR-1);
     g.drawLine(xx+3*HR/8,yy+HR-1,xx+3*HR/8,yy+2*HR-1);
     g.drawLine(xx+7*HR/8,yy+HR-1,xx+7*HR/8,yy+2*HR-1);
     xx += 10*HR/8;
     g.drawString(",",xx,yy+2*HR);
     xx += 5;
     g.drawString("k",xx,yy+2*HR);
     xx += fm.stringWidth(",k")-2;
    // Draws the left half of an ellipse HR wide, sweeping 180 degrees from the top. Three short
    // bars then mark its top, middle and bottom.
    g.drawArc(xx,yy+HR,HR,HR-2,90,180);
    g.drawLine(xx +(HR/2), yy+HR , xx +(HR/2) + (HR/3), yy+HR );
    g.drawLine(xx, yy+HR +(HR/2)-1, xx +(HR/2) + (HR/3), yy+HR +(HR/2)-1);
    g.drawLine(xx +(HR/2), yy+ 2*HR-2   , xx +(HR/2) + (HR/3), yy+ 2*HR-2   );
    xx += (HR/2) + (HR/3) + 3;


    // Switches to the fixed 12-point font for the doubled Z, as in BtZ, at the x reached after the
    // arc.
    g.setFont(fontR);
    FontMetrics fm1 = g.getFontMetrics();
    fm1.stringWidth("IR");
    fm1.getAscent();
    g.drawString("Z", xx-1  , yy + 2*HR);
    g.drawString("Z", 2+xx  , yy + 2*HR);
   }

  }
