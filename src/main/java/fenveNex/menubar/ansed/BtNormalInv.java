/*
 * Paints a "z" and, after it, a box 2/3 of WR by HR whose bottom reaches below the letter's
 * baseline. The box is selection-colored while theMenu.Drag is set. endPaintOld1 draws an italic
 * "z" between a gray or selection box and the small box, then restores the font.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtNormalInv extends BtBaseAnsed
{

    public BtNormalInv(ksMenubar mb, String nm, int bn)
    {
        super(mb, nm, bn, 0.75);
    }


    public void endPaintOld1(Graphics g)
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
        // OR-ing in Font.ITALIC keeps any style already set, such as bold.
        fnt2 = new Font(fnt2.getName(), fnt2.getStyle()|Font.ITALIC, fnt2.getSize());
        g.setFont(fnt2);
        g.drawString("z",X+DX+WR+WR/4,Y+DY+2*HR);
        SetColor(g,BtBase.penEmpty);
        g.drawRect (X+DX+2*WR,Y+DY+5*HR/3,2*WR/3,2*HR/3);
        g.setFont(fnt);
    }
        
    public void endPaint(Graphics g)
    {
        SetColor(g,BtBase.blackPen);
        g.drawString("z",X+DX+WR/4,Y+DY+5*HR/3);
        if (theMenu.Drag)
        {
            SetColor(g,BtBase.penSelection);
        }
        else
        {
            SetColor(g,BtBase.penEmpty);
        }
        g.drawRect (X+DX+WR,Y+DY+4*HR/3,2*WR/3,2*HR/3);
    }
}
