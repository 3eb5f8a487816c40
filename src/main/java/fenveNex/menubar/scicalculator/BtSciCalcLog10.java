package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtSciCalcLog10 extends BtBase{

    /** This is the log_10 button.
     @param p This is the menubar that contains the button.
     @param ui The name of the image file; not used here.
     @param l The number of the button.*/
    public BtSciCalcLog10(ksMenubar p, String ui, int l){
        super(p,ui,l,1);
    }

    Font nf;
    Font nf2;
    int width;

    /** This function draws log_10.
     @param g The graphics context.*/
    public void endPaint(Graphics g){
        SetColor(g,blackPen);
        Font of = g.getFont();
        String ours2 = "log";
        String ours3 = "10";
        if (nf==null){
            nf = g.getFont();
            int WRTemp = WR;
            int ofsize = of.getSize();
            // Unlike the other buttons, the check here comes before the size increase, so the loop
            // exits one point past the fitting size and width keeps the overflowing width.
            while (WRTemp<=WR && ofsize<36){
                nf = new Font(nf.getName(),nf.getStyle(),ofsize);
                nf2 = new Font(nf.getName(),nf.getStyle(),ofsize-3);
                g.setFont(nf);
                int logWidth = g.getFontMetrics().stringWidth(ours2);
                g.setFont(nf2);
                WRTemp = logWidth + 
                 g.getFontMetrics().stringWidth(ours3);
                ofsize++;
            }
            width = WRTemp;
        }

        // Draw the log string
        g.setFont(nf);
        // Centres "log" plus the subscript using the cached combined width.
        int trstartPosX =X+DX+w/2-width/2;
        int trstartPosY =Y+DY+(int)(2.2*HR)+1;
        g.drawString(ours2,trstartPosX,trstartPosY);
        // Draw the 10 string
        int trstartPosX1 = g.getFontMetrics().stringWidth(ours2);
        g.setFont(nf2);
        // The subscript "10" is drawn right after "log" and lower, at 2.5*HR.
        g.drawString(ours3,trstartPosX+trstartPosX1,Y+DY+(int)(2.5*HR)+2);
        g.setFont(of);
        
    }        
}
