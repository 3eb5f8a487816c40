/*
 * Paints a two-line text label on a button, splitting the label near its middle and resizing the
 * font until both lines fit inside the button. The built-in words are used when Name is null or
 * empty, and the font on g is put back at the end.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtInfinitelyMany extends BtBaseAnsed {

  public BtInfinitelyMany (ksMenubar TheMenu, String Name, int Mu) {
    super (TheMenu, Name, Mu, 2.0);
  }


  public void endPaint (Graphics g) {
    String t1 = "infinitely", t2 = "many";
    // split the label into two lines at the space closest to its middle
    if (Name != null && !Name.equals ("")) {
      int l = Name.length () / 2;
      int i1 = Name.substring (0, l).lastIndexOf (' ');
      int i2 = Name.substring (l).indexOf (' ');
      // A space just before or at the midpoint is used directly; otherwise the nearer space on
      // either side wins, and a name with no space stays on one line. For "infinitely many"
      // (length 15) l is 7, i1 is -1 and i2 is 3, so the last branch splits at index 10 into
      // "infinitely" and "many".
      if (l > 0 && Name.charAt (l-1) == ' ') {
        t1 = Name.substring (0, l-1); t2 = Name.substring (l);
      } else if (Name.charAt (l) == ' ') {
        t1 = Name.substring (0, l); t2 = Name.substring (l+1);
      } else if (i1 != -1 && i2 != -1) {
        int i0;
        // The left space is taken only when its distance l-i1 is strictly smaller than i2; for "ab
        // cd ef" l is 4, i1 is 2 and i2 is 1, so the right space at 5 wins, giving "ab cd" and
        // "ef".
        if (l - i1 < i2) {i0 = i1;}
        else {i0 = l+i2;}
        t1 = Name.substring (0, i0); t2 = Name.substring (i0+1);
      } else if (i1 == -1 && i2 == -1) {
        t1 = Name; t2 = "";
      } else if (i1 != -1) {
        t1 = Name.substring (0, i1); t2 = Name.substring (i1+1);
      } else {
        t1 = Name.substring (0, l+i2); t2 = Name.substring (l+i2+1);
      }
    }
    SetColor (g, blackPen);
    Font f0 = g.getFont ();
    Font f = g.getFont ();
    FontMetrics fm = g.getFontMetrics ();
    int W1 = fm.stringWidth (t1), W2 = fm.stringWidth (t2), Wt;
    if (W1 < W2) {Wt = W2;} else {Wt = W1;}
    int s = f.getSize ();
    // Height is measured for two lines even when the second line is empty.
    int Ht = 2*fm.getHeight ();
    // grow the font while the two lines fit in the button, then shrink it while they overflow
    while (Wt <= W - 2*DX && Ht < H - 2*DY && s < 36) {
      // The size is raised before the fit is measured, so this loop can stop on a size that
      // overflows, and the shrink loop below then steps it back.
      s++;
      f = new Font (f.getName (), f.getStyle (), s);
      g.setFont (f);
      fm = g.getFontMetrics ();
      W1 = fm.stringWidth (t1); W2 = fm.stringWidth (t2);
      if (W1 < W2) {Wt = W2;} else {Wt = W1;}
      Ht = 2*fm.getHeight ();
    }
    // Shrinks while width or height overflows, and never below 2 points.
    while ((Wt > W - 2*DX || Ht > H - 2*DY) && s > 2) {
      s--;
      f = new Font (f.getName (), f.getStyle (), s);
      g.setFont (f);
      fm = g.getFontMetrics ();
      W1 = fm.stringWidth (t1); W2 = fm.stringWidth (t2);
      if (W1 < W2) {Wt = W2;} else {Wt = W1;}
      Ht = 2*fm.getHeight ();
    }
    // One line sits with its baseline at 2*HR; two lines are stacked with the first baseline one
    // line height above the second, which lies at h/2 plus the ascent, each centred by its own
    // width at the final size.
    if (t2.equals ("")) {
      g.drawString (t1, X + DX + w/2 - W1/2, Y + DY + 2*HR);
    } else {
      g.drawString (t1, X + DX + w/2 - W1/2, 
                        Y + DY + h/2 + fm.getAscent () - fm.getHeight ());
      g.drawString (t2, X + DX + w/2 - W2/2, Y + DY + h/2 + fm.getAscent ());
    }
    // Restoring the saved font keeps the resized font from carrying over to later painting on g.
    g.setFont (f0);
  }

}
