/*
 * Paints a one- or two-line label fitted to the button by resizing the font. With a null or empty
 * Name the lines are "no" and "solution"; otherwise Name is split at a space near its middle. The
 * font grows one point per pass while the text fits, up to 36, then shrinks while it overflows. A
 * second line reading "Information" is allowed the whole width W. The entry font is restored at
 * the end.
 */
package fenveNex.menubar.ansed;

import fenveNex.Pack;
import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtNoSolution extends BtBaseAnsed
{
    public BtNoSolution(ksMenubar mb, String nm, int bn)
    {
        super(mb, nm, bn, 2.0);
    }
    

    public void endPaint(Graphics g)
    {
        String Line1,Line2;
        if (Name == null || Name.equals(""))
        {
            Line1 = "no";
            Line2 = "solution";
        }
        else
        {
            Line1 = "no";
            Line2 = "solution";
            // Splits at the space nearest the middle. A one-character Name makes itxt 0, so the
            // character before the middle is only read when itxt is positive.
            int itxt = Name.length()/2;
            int i1 = Name.substring(0,itxt).lastIndexOf(' ');
            int i2 = Name.substring(itxt).indexOf(' ');
            // For "no solution", itxt is 5 and neither index 4 nor index 5 is a space. i1 is 2 and
            // i2 is -1, so the branch for a space only before the middle gives "no" and
            // "solution".
            if ( itxt > 0 && Name.charAt(itxt-1) == ' ' )
            {
                Line1 = Name.substring(0,itxt-1);
                Line2 = Name.substring(itxt);
            }
            else if (Name.charAt(itxt) == ' ' )
            {
                Line1 = Name.substring(0,itxt);
                Line2 = Name.substring(itxt+1);
            }
            else if (i1 != -1 && i2 != -1)
            {
                // When spaces exist on both sides, the one nearer the middle wins and an equal
                // distance favors the later space.
                if ( itxt-i1 < i2 )
                {
                    Line1 = Name.substring(0,i1);
                    Line2 = Name.substring(i1+1);
                }
                else
                {
                    // Adding itxt turns i2, which counts from the middle, into an index in Name.
                    Line1 = Name.substring(0,itxt+i2);
                    Line2 = Name.substring(itxt+i2+1);
                }
            }
            else if (i1 == -1 && i2 == -1)
            {
                // No space at all keeps Name on one line, and the empty Line2 later selects
                // single-line drawing.
                Line1 = Name;
                Line2 = "";
            }
            else if (i1 != -1)
            {
                Line1 = Name.substring(0,i1);
                Line2 = Name.substring(i1+1);
            }
            else
            {
                Line1 = Name.substring(0,itxt+i2);
                Line2 = Name.substring(itxt+i2+1);
            }
        }

        SetColor(g,BtBase.blackPen);

        Font def = g.getFont();
        Font fnt = def;
        FontMetrics fm = g.getFontMetrics();
        int Wt1 = fm.stringWidth(Line1);
        int Wt2 = fm.stringWidth(Line2);
        int Wt = (Wt1<Wt2 ? Wt2 : Wt1);
        int sz = def.getSize();
        int Ht = 2*fm.getHeight();
        // The growth test uses W-2*DX even for "Information", and the pass that ends the loop may
        // overshoot by one point, which the shrink loop corrects.
        while ( Wt <= W-2*DX && Ht < H-2*DY && sz < 36)
        {
            sz++;
            fnt = new Font(fnt.getName(), fnt.getStyle(), sz);
            g.setFont(fnt);
            fm = g.getFontMetrics();
            Wt1 = fm.stringWidth(Line1);
            Wt2 = fm.stringWidth(Line2);
            Wt = (Wt1<Wt2 ? Wt2 : Wt1);
            Ht = 2*fm.getHeight();
        }
        // The shrink limit is the full W when the second line is "Information" and W-2*DX
        // otherwise. When Pack.removeFix returns false, the match ignores case, so "INFORMATION"
        // also gets the full width.
        int Wd = (Line2.equals("Information") ? W :  W-2*DX);
        if (!Pack.removeFix("fix0113"))
        {
            Wd = (Line2.equalsIgnoreCase("Information") ? W :  W-2*DX);
    	}
        // The font shrinks while the width or the height overflows, and never below size 2.
        while ( (Wt > Wd || Ht > H-2*DY) && sz > 2)
        {
            sz--;
            fnt = new Font(fnt.getName(), fnt.getStyle(), sz);
            g.setFont(fnt);
            fm = g.getFontMetrics();
            Wt1 = fm.stringWidth(Line1);
            Wt2 = fm.stringWidth(Line2);
            Wt = (Wt1<Wt2 ? Wt2 : Wt1);
            Ht = 2*fm.getHeight();
        }


        // One line gets its baseline at Y+DY+2*HR; two lines are centered on w/2, the second
        // starting near h/2 and the first one line height above.
        if ( Line2.equals("") )
        {
            g.drawString(Line1, X+DX+w/2-Wt1/2, Y+DY+2*HR);
        }
        else
        {
            g.drawString(Line1, X+DX+w/2-Wt1/2, Y+DY+h/2+fm.getAscent()-fm.getHeight());
            g.drawString(Line2, X+DX+w/2-Wt2/2, Y+DY+h/2+fm.getAscent());
        }
        g.setFont(def);
    }
};
