/*
 * Paints an infinity sign sized from the current font: two elliptical arcs, each open toward the
 * centre, joined by two crossing lines. The width comes from the measured width of a two-letter
 * string and the height is half the font height.
 */
package fenveNex.menubar.ansed;

import fenveNex.Pack;
import fenveNex.menubar.ksMenubar;

import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtInfinity extends BtBaseAnsed {

  public BtInfinity (ksMenubar TheMenu, String Name, int Mu) {
    super (TheMenu, Name, Mu, 1.125);
  }


  public void endPaint (Graphics g) {
    SetColor (g, blackPen);
    FontMetrics fm = g.getFontMetrics ();
    int W = fm.stringWidth ("HH"), d1 = 0, d2 = 0;
    // When Pack.removeFix returns false, the other string is measured and the crossing lines are
    // shifted by one pixel.
    if (!Pack.removeFix ("fix0348")) {
      W = fm.stringWidth ("WH"); d1 = 1; d2 = 1;
    }
    int H = fm.getHeight ()/2;
    double r2 = Math.sqrt (2.0), r22 = Math.sqrt (2.0);
    // x1 and y1 locate the 45-degree point of an ellipse of width W/(1+sqrt 2) and height H, less
    // one pixel; with W 20 and H 8 the arc width is 8, x1 is 6 and y1 is 0.
    int x1 = (int) (W*(2+r22)/4/(1+r2))-1, y1 = (int) (H*(2-r2)/4)-1;
    g.drawArc (X + DX + w/2-W/2, Y + DY + h/2-H/2, (int) (W/(1.0+r2)), H, 45, 270);
    g.drawArc (X + DX + w/2 + W/2 - (int) (W/(1.0+r2)), Y + DY + h/2 - H/2, (int) (W/(1+r2)), H, -135, 270);
    // Each line runs from an open end of one arc to the opposite open end of the other, so the two
    // lines cross at the centre.
    g.drawLine (X + DX + w/2-W/2 + x1+d1, Y + DY + h/2-H/2+y1+d2,
                X + DX + w/2+W/2-x1-d1, Y + DY + h/2+H/2-y1);
    g.drawLine (X + DX + w/2-W/2 + x1+d1, Y + DY + h/2+H/2-y1,
                X + DX + w/2+W/2-x1-d1, Y + DY + h/2-H/2+y1+d2);
  }

}
