/*
 * Paints a button reading "P(F" followed by a right-pointing two-stroke angle, an input box and a
 * closing parenthesis, and supplies the popup caption and index. The constructor selects the popup
 * image and size. endPaint records the current font in defaultFont for drawName, which measures
 * the caption and the two localized lines dfn_definition and dfd_definition once while fullName is
 * null. drawIndex hands a shifted position to the base class.
 */
package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.DefineImage;
import fenveNex.menubar.ksMenubar;
import fenveNex.tools.Text;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtFischerCDF extends BtBaseImagePopup
{
    /**
     * Width of the wider of dfn and dfd, so both lines share one left edge.
     */
    int length_mn;
    int length_dfn;
    String dfn;
    String dfd;
    public BtFischerCDF(ksMenubar kscm, String ksim,  int group)
    {
        super(kscm, ksim, group, 15D / 8);
        imageNumber = DefineImage.fischer;
        popupW = 191;
        popupH = 106;
    }

    public void endPaintOld(Graphics g)
    {
        SetColor(g, blackPen);
        Font f = g.getFont();
        defaultFont = f;
        String s = "P(F";
          int   w = g.getFontMetrics().stringWidth(s)-2;
        g.drawString(s, X+DX+2*WR/3-2, Y + DY + 2 * HR);
        g.drawString(")", X+DX+w + 11 + 3 * WR + WR / 4, Y + DY + 2 * HR);
        g.setFont(new Font(f.getName(), f.getStyle(), f.getSize() - 2));
        w+=2;
        g.drawString(",", X+DX+ WR + w, Y + DY + 7 * HR / 3 + 1);
        
        SetColor(g, penEmpty);
        g.drawRect(X+DX+WR/3 + w, Y + DY + 5 * HR / 3, 2 * WR / 3, 2 * HR / 3);
        g.drawRect(X+DX+WR + 3 + w, Y + DY + 5 * HR / 3, 2 * WR / 3, 2 * HR / 3);
        w+=7;     
        if(theMenu.Drag)
            SetColor(g, penSelection);
        else 
            SetColor(g, penEmpty);
        g.drawRect(X+DX+2 * WR + w + WR / 4, Y + DY + HR, WR, HR);
        SetColor(g, blackPen);
        g.drawLine(X+DX+w+6*WR/4, Y + DY + 2 * HR - WR / 2, X+DX+w+8*WR/4, Y + DY + 2 * HR - WR/3 );
        g.drawLine(X+DX+w+6*WR/4, Y + DY + 2 * HR - WR / 6, X+DX+w+8*WR/4, Y + DY + 2 * HR - WR/3 );
        g.setFont(f);
    }

    public void endPaint(Graphics g)
    {
        SetColor(g, blackPen);
        defaultFont = g.getFont();
        int w = 1;
        String s = "P(F";
        g.drawString(s, X+DX+WR/3+w, Y + DY + 2 * HR);
        
        // Advances w past "P(F" plus one pixel so the angle and box start right after the text.
        w += (g.getFontMetrics().stringWidth(s) + 1);        
        if(theMenu.Drag)
            SetColor(g, penSelection);
        else
            SetColor(g, penEmpty);
        g.drawRect(X+DX+w + WR + WR / 4, Y + DY + HR, WR, HR);
        SetColor(g, blackPen);
        // Both strokes meet at x = w + WR, forming an angle that points toward the box on its
        // right.
        g.drawLine(X+DX+w + WR, Y + DY + 2 * HR - WR/3-1, X+DX+w + WR / 2, Y + DY + 2 * HR - WR/6-1 );
        g.drawLine(X+DX+w + WR, Y + DY + 2 * HR - WR/3-1, X+DX+w + WR / 2, Y + DY + 2 * HR - WR/2-1 );
        g.drawString(")", X+DX+w+5*WR/2, Y + DY + 2 * HR);
    }

    public void drawName(Graphics g, int XX, int y)
    {
        g.setFont(defaultFont);
        if(fullName == null)
        {
            fullName = Name + ": P(F";
            FontMetrics    fm = g.getFontMetrics();
            // Measures the caption as if followed by "m,nx)" and adds WR/2 + 3 to reserve room for
            // the drawn angle, so the whole line is centred.
            length_fullName = fm.stringWidth(fullName+"m,nx)")+WR/2+3;
            // Width of the text alone gives the x where the drawn angle begins.
            length_misc = fm.stringWidth(fullName);
            dfn = Text.getText().readHashtable("dfn_definition");
            dfd = Text.getText().readHashtable("dfd_definition");
            length_dfn = Math.max(fm.stringWidth(dfn),fm.stringWidth(dfd));
        }
        y-=29;
        g.drawString(fullName, (XX - length_fullName) / 2, y);
        int xx=(XX - length_fullName) / 2+length_misc+1;
        g.drawLine(xx + 1, y - WR / 6-1, xx + 1 + WR / 2, y - WR / 3-1);
        g.drawLine(xx + 1, y - WR / 2-1, xx + 1 + WR / 2, y - WR / 3-1);
        g.drawString("x)", xx + 1 + WR / 2 + 3, y);
        y+=29;
        // dfn sits 12 pixels above dfd, both starting at the x centred on the wider line.
        g.drawString(dfn, (XX - length_dfn) / 2, y - 12);
        g.drawString(dfd, (XX - length_dfn) / 2, y);
    }

    public void drawIndex(Graphics g, int XX, int Y)
    {
        // Offsets the base-class index by 68 pixels right and 38 down.
        super.drawIndex(g, 53+XX + 15, 38+Y);
       
    }
}
