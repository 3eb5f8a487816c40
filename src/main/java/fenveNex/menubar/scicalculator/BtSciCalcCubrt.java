package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtSciCalcCubrt extends BtBase{
    Font nf;
    Font nf2;

    /** This is the cubrt button.
     @param p This is the menubar that contains the button.
     @param ui The name of the image file; not used here.
     @param l The number of the button.*/
    public BtSciCalcCubrt(ksMenubar p, String ui, int l){
        super(p,ui,l,1);
    }

    /** This function draws the cubrt button.
     @param g The graphics context.*/
    public void endPaint(Graphics g){
        SetColor(g,blackPen);
        Font of = g.getFont();
        String ours="1/x";
        // Both fonts are rebuilt if either is missing, since the index and the radicand each need
        // one.
        if (nf==null || nf2==null){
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
            nf2 = new Font(nf.getName(),Font.PLAIN,ofsize-2);
        }
        g.setFont(nf2);

        // The small "3" is the root index, drawn left of centre and raised six pixels above the
        // "x".
        g.drawString("3",X+DX+w/2-4,Y+DY+2*HR-6);
        g.setFont(nf);
        g.drawString("x",X+DX+w/2+3,Y+DY+2*HR+2);

        // Draw the bar 
        int x1 = X+DX+3*WR/4;
        int y1 = Y+DY+HR+2;
        int x2 = X+DX+5*WR/4;
        int y2 = y1+HR;
        int x3 = X+DX+7*WR/4;
        int y3 = Y+DY+2*HR/3+2;
        int x4 = X+DX+11*WR/4;
        int y4 = y3;

        g.drawLine(x1,y1,x2,y2);
        g.drawLine(x2,y2,x3,y3);
        g.drawLine(x3,y3,x4,y4);

        g.setFont(of);
    }
}
