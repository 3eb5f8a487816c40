package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtSciCalcInverse extends BtBase{

    /** This is the button to take the inverse.
     @param p This is the menubar that contains the button.
     @param ui The name of the image file; not used here.
     @param l The number of the button.*/
    public BtSciCalcInverse(ksMenubar p, String ui, int l){
        super(p,ui,l,1);
    }

    Font nf;
    Font nf2;

    /** This function draws x^{-1}
     @param g The graphics context.*/
    public void endPaint(Graphics g){
        SetColor(g,blackPen);
        Font of = g.getFont();
        String ours="X"+"-1";
        // The font is sized against "X-1" and cached; only "x" is then drawn in it, with "-1" in
        // the smaller nf2.
        if (nf==null){
            nf = g.getFont();
            int WRTemp = g.getFontMetrics().stringWidth(ours);
            int ofsize = of.getSize();
            nf = new Font(nf.getName(),nf.ITALIC,ofsize);
            while(WRTemp<=WR && ofsize<36){
                ofsize++;
                nf = new Font(nf.getName(),Font.ITALIC,ofsize);
                g.setFont(nf);
                WRTemp = g.getFontMetrics().stringWidth(ours);
            }
            nf2 = new Font(nf.getName(),nf.PLAIN,ofsize-2);
        }
        g.setFont(nf);
        int trstartPosX =X+DX+w/2-g.getFontMetrics().stringWidth(ours)/2;
        int trstartPosY =Y+DY+(int)(2.2*HR);
        g.drawString("x",trstartPosX,trstartPosY);
        g.setFont(nf2);
        // The exponent starts at the horizontal centre and is raised to 1.8*HR.
        g.drawString("-1",X + DX + w/2,Y+DY+(int)(1.8*HR));
        g.setFont(of);
    }
}
