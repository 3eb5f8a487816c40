package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtSciCalcCube extends BtBase{
    Font nf;
    Font nf2;

    /** This is the cube button.
     @param p This is the menubar that contains the button.
     @param ui The name of the image file; not used here.
     @param l The number of the button.*/
    public BtSciCalcCube(ksMenubar p, String ui, int l){
        super(p,ui,l,1);
    }

    /** This function draws an x\hat{3}
     @param g The graphics context.*/
    public void endPaint(Graphics g){
        SetColor(g,blackPen);
        Font of = g.getFont();
        String ours="X2";
        // The size is fitted to "X2", while "x" and "3" are drawn, leaving room for the exponent.
        if (nf==null){
            nf = g.getFont();
            int WRTemp = g.getFontMetrics().stringWidth(ours);
            int ofsize = of.getSize();
            nf = new Font(nf.getName(),Font.ITALIC,ofsize);
            while(WRTemp<=WR && ofsize<36){
                ofsize++;
                nf = new Font(nf.getName(),Font.ITALIC,ofsize);
                g.setFont(nf);
                WRTemp = g.getFontMetrics().stringWidth(ours);
            }
            // The exponent font is two points smaller than the final base size and is only set in
            // this first-paint branch.
            nf2 = new Font(nf.getName(),Font.PLAIN,ofsize-2);
        }
        g.setFont(nf);
        int trstartPosX =X+DX+w/2-g.getFontMetrics().stringWidth(ours)/2;
        int trstartPosY =Y+DY+(int)(2.2*HR);
        g.drawString("x",trstartPosX,trstartPosY);
        g.setFont(nf2);
        // The exponent starts just right of centre and higher (1.8*HR against 2.2*HR) than the
        // base line.
        g.drawString("3",X+DX+w/2+2,Y+DY+(int)(1.8*HR));

        g.setFont(of);
    }
}
