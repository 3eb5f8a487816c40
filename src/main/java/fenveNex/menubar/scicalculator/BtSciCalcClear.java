package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtSciCalcClear extends BtBase{

    Font nf;
    
    /** This is the clear button.
     @param p This is the menubar that contains the button.
     @param ui The name of the image file; not used here.
     @param l The number of the button.*/
    public BtSciCalcClear(ksMenubar p, String ui, int l){
        super(p,ui,l,1);
    }

    /** This function draws the clear sign
     @param g The graphics context.*/
    public void endPaint(Graphics g){
        SetColor(g,redPen);
        Font of = g.getFont();
        String ours="rm";
        // The font is sized against the wider string "rm" and cached, yet "C" is drawn with it, so
        // the letter stays narrower than WR.
        if (nf==null){
            nf = g.getFont();
            int WRTemp = g.getFontMetrics().stringWidth(ours);
            int ofsize = of.getSize();
            // Grows the font until "rm" is wider than WR, stopping at 36 points.
            while(WRTemp<=WR && ofsize<36){
                ofsize++;
                nf = new Font(nf.getName(),nf.getStyle(),ofsize);
                g.setFont(nf);
                WRTemp = g.getFontMetrics().stringWidth(ours);
            }
        }
        g.setFont(nf);
        ours="C";
        int trstartPosX =X+DX+w/2-g.getFontMetrics().stringWidth(ours)/2;
        int trstartPosY =Y+DY+(int)(2.2*HR);
        g.drawString(ours,trstartPosX,trstartPosY);
        g.setFont(of);
        
    }
}
