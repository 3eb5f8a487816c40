/*
 * Paints "P(Z", a left-pointing angle over a short horizontal line, an outlined box and a closing
 * parenthesis. endPaint switches to theMenu.FixedFont and places each later part from the measured
 * width of "P(Z". endPaintOld fits an italic font to 5*WR/3, starts with a gray or
 * selection-colored box, and offsets the rest by the fitted text width.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtNormalCDF extends BtBaseAnsed
{
    public BtNormalCDF(ksMenubar mb, String nm, int bn)
    {
        super(mb, nm, bn, 2.25);
    }
    
    public void endPaintOld(Graphics g) 
    {
        if (theMenu.Drag)
        {
            SetColor(g,BtBase.penSelection);
        }
        else
        {
            SetColor(g,BtBase.gray);
        }
        g.drawRect (X+DX,Y+DY+HR,WR,HR);
        
        SetColor(g,BtBase.blackPen);
        Font fnt = g.getFont();
        Font fnt2 = g.getFont();
        String S = "P(Z";
        FontMetrics fm = g.getFontMetrics();
        int Wt = fm.stringWidth(S);
        int sz = fnt.getSize();
        // The italic font grows one point per pass while "P(Z" fits within 5*WR/3, up to 36, then
        // shrinks until it fits or reaches size 2. Font.ITALIC is OR-ed into the existing style.
        while ( Wt <= 5*WR/3 && sz < 36)
        {
            sz++;
            fnt2 = new Font(fnt2.getName(), fnt2.getStyle()|Font.ITALIC, sz);
            g.setFont(fnt2);
            fm = g.getFontMetrics();
            Wt = fm.stringWidth(S);
        }
        while ( Wt > 5*WR/3 && sz > 2)
        {
            sz--;
            fnt2 = new Font(fnt2.getName(), fnt2.getStyle()|Font.ITALIC, sz);
            g.setFont(fnt2);
            fm = g.getFontMetrics();
            Wt = fm.stringWidth(S);
        }
        g.drawString(S,X+DX+4*WR/3,Y+DY+2*HR);
        
        SetColor(g,BtBase.penEmpty);
        // Offsetting by Wt keeps the box and angle just after the text at whatever size was
        // chosen.
        g.drawRect (X+DX+Wt+2*WR+WR/4,Y+DY+HR,WR,HR);
        
        SetColor(g,BtBase.blackPen);
        g.drawLine(X+DX+Wt+8*WR/4, Y+DY+2*HR-WR/2, X+DX+Wt+6*WR/4, Y+DY+2*HR-WR/3);
        g.drawLine(X+DX+Wt+8*WR/4, Y+DY+2*HR-WR/6, X+DX+Wt+6*WR/4, Y+DY+2*HR-WR/3);
        g.drawLine(X+DX+Wt+6*WR/4, Y+DY+2*HR, X+DX+Wt+8*WR/4, Y+DY+2*HR);
        
        g.drawString(")",X+DX+Wt+7*WR/2,Y+DY+2*HR);
        // Puts back the font that was set on entry.
        g.setFont(fnt);
    }
        
    public void endPaint(Graphics g) 
    {
    	SetColor(g,BtBase.blackPen);
    	int x0 = 1;
        String S = "P(Z";
        g.setFont(theMenu.FixedFont);
    	g.drawString(S,X+DX+WR/3+x0,Y+DY+2*HR);
        FontMetrics fm = g.getFontMetrics();
    	// x0 moves just past the text plus one pixel; a text width of 20 gives x0 = 22, so the box
    	// starts at 22+WR+WR/4.
    	x0 += fm.stringWidth(S)+1;
        
        
        if (theMenu.Drag)
        {
            SetColor(g,BtBase.penSelection);
        }
        else
        {
            SetColor(g,BtBase.penEmpty);
        }
        g.drawRect (X+DX+x0+WR+WR/4,Y+DY+HR,WR,HR);
        
        SetColor(g,BtBase.blackPen);
        // The first two segments meet at x0+WR/2 and spread to the right; the third runs under
        // them at 2*HR-WR/6.
        g.drawLine(X+DX+x0+WR/2, Y+DY+2*HR-WR/3-1, X+DX+x0+WR, Y+DY+2*HR-WR/6-1);
        g.drawLine(X+DX+x0+WR/2, Y+DY+2*HR-WR/3-1, X+DX+x0+WR, Y+DY+2*HR-WR/2-1);
        g.drawLine(X+DX+x0+WR/2, Y+DY+2*HR-WR/6, X+DX+x0+WR, Y+DY+2*HR-WR/6);
        
        g.drawString(")",X+DX+x0+5*WR/2,Y+DY+2*HR);
    }
}
