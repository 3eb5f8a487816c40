/*
 * Paints a button face as two centered lines of text: the button's Name split at the space nearest
 * its middle, or "can't" over "factor" when Name is null or empty. The font is grown and then
 * shrunk one point at a time until the wider line and a two-line height fit inside the button.
 * Both lines are then drawn and the caller's font is restored.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtCantFactor extends BtBaseAnsed
{
  public BtCantFactor (ksMenubar theMenu, String Name, int Tag)
  {
    super (theMenu, Name, Tag, 2.00);
  }
  
  public void endPaint (Graphics g)
  {
    String l1 = "can't";
    String l2 = "factor";
    
    
    if ((Name == null) || (Name.equals ("")))
    {
    }
    
    else
    {
      // split the name into two lines at the space nearest to its middle
      int half = Name.length () / 2;
      int l = Name.substring (0, half) .lastIndexOf (' ');
      int r = Name.substring (half).    indexOf     (' ');
      
      
      // A space just before or at the middle is used directly; for "can't factor" (length 12, half
      // 6) the space at index 5 gives "can't" and "factor".
      if (half > 0 && Name.charAt (half-1) == ' ')
      {
        l1 = Name.substring (0, half-1);
        l2 = Name.substring (half-1+1);
      }
      
      else if (Name.charAt (half) == ' ')
      {
        l1 = Name.substring (0, half);
        l2 = Name.substring (half+1);
      }
      
      else
      
      if ((l != -1) && (r != -1))
      {
        int k;
        
        // Picks whichever nearest space lies closer to the middle, with ties going right; for "abc
        // de fgh" half is 5, l is 3 and r is 1, so k is 6 and the lines become "abc de" and "fgh".
        if (half - l < r)
          k = l;
        else
          k = half + r;
          
        l1 = Name.substring (0, k);
        l2 = Name.substring (k+1);
      }
      
      else
      
      if ((l == -1) && (r == -1))
      {
        // With no space the whole name stays on one line and l2 is empty, which selects the
        // single-line drawing below.
        l1 = Name;
        l2 = "";
      }
      
      else
      
      if (l != -1)
      {
        l1 = Name.substring (0, l);
        l2 = Name.substring (l+1);
      }
      
      else
      
      {
        l1 = Name.substring (0, half + r);
        l2 = Name.substring (half + r + 1);
      }
    }
    
    
    
    SetColor (g, blackPen);
    
    Font f1 = g.getFont ();
    
    Font f2 = g.getFont ();
    FontMetrics fm = g.getFontMetrics ();
    
    int s1 = fm.stringWidth (l1);
    int s2 = fm.stringWidth (l2);
    
    int s3;
    
    if (s1 < s2)
      s3 = s2;
    else
      s3 = s1;
    
    
    int sz = f1.getSize ();
    int textH;
    
    textH = 2 * fm.getHeight ();
    
    
    // Height is always measured as two lines, even for single-line text; growth can overshoot by
    // one point, which the shrink loop then takes back.
    while (
          (s3  <= W - 2 * DX) &&
          (textH <  H - 2 * DY) &&
          (sz  < 36)
          )
    {
      ++sz;
      f2 = new Font (f2.getName (), f2.getStyle (), sz);
      g.setFont (f2);
      fm = g.getFontMetrics (); 
      
      s1 = fm.stringWidth (l1);
      s2 = fm.stringWidth (l2);
      
      if (s1 < s2)
        s3 = s2;
      else
        s3 = s1;

      textH = 2 * fm.getHeight ();
    }
    
    
    // Shrinking continues while either width or height overflows, stops once both fit, and never
    // goes below size 2.
    while (
          ((s3 > W - 2 * DX) ||
          (textH > H - 2 * DY)) &&
          (sz  > 2)
          )
    {
      --sz;
      f2 = new Font (f2.getName (), f2.getStyle (), sz);
      g.setFont (f2);
      fm = g.getFontMetrics (); 
      
      s1 = fm.stringWidth (l1);
      s2 = fm.stringWidth (l2);

      if (s1 < s2)
        s3 = s2;
      else
        s3 = s1;
      
      textH = 2 * fm.getHeight ();
    }
    
    if (l2.equals (""))
      g.drawString (l1, X + DX + w / 2 - s1 / 2, Y + DY + 2 * HR);
    
    else 
    {
      g.drawString (l1, X + DX + w / 2 - s1 / 2, Y + DY + h / 2 + fm.getAscent () - fm.getHeight ());
      g.drawString (l2, X + DX + w / 2 - s2 / 2, Y + DY + h / 2 + fm.getAscent       ());
    }
    
    
    // Restores the font captured on entry so later painting with g is not affected by the sizing.
    g.setFont (f1);
  }
}
