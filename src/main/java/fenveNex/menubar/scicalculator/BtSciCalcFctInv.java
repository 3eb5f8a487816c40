/*
 * Draws the function's name followed by a smaller, raised "-1" exponent; the two fonts are sized
 * on the first paint and kept in nf and nf2 for later paints.
 */
package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtSciCalcFctInv extends BtBase{

    /** This is the button that displays the inverses of the functions 
        for the scientific calculator.*/
        
    /* The offset */
    public int deltaY;
    
    public BtSciCalcFctInv(ksMenubar p, String n, int l){
        super(p,n,l,1);
    }


    /**
     * ofs is subtracted from the text baseline, so a positive value moves the label up by that
     * many pixels.
     */
    public BtSciCalcFctInv(ksMenubar p, String n, int l,int ofs){
        super(p,n,l,1);
        deltaY = ofs;
    }

    protected Font nf;
    protected Font nf2;

    /** This function draws the name of the function with a -1 exponent.
     @param g The graphics context.*/
    public void endPaint(Graphics g){
        SetColor(g,blackPen);
        Font of = g.getFont();
        String ours=Name+"-1";
        // The font grows one point at a time from the current size until the width of name plus
        // "-1" exceeds WR or the size reaches 36. For example, starting at 12 and overflowing at
        // 15 gives nf size 15 and nf2 size 13.
        if (nf==null){
            nf = g.getFont();
            int WRTemp = g.getFontMetrics().stringWidth(ours);
            int ofsize = of.getSize();
            nf = new Font(nf.getName(),nf.PLAIN,ofsize);
            while(WRTemp<=WR && ofsize<36){
                ofsize++;
                nf = new Font(nf.getName(),Font.PLAIN,ofsize);
                g.setFont(nf);
                WRTemp = g.getFontMetrics().stringWidth(ours);
            }
            nf2 = new Font(nf.getName(),Font.PLAIN,ofsize-2);
        }
        g.setFont(nf);
        ours=Name;
        int hh = g.getFontMetrics().getHeight();
        int hn = g.getFontMetrics().getAscent();
        
        // Centering uses the width of the whole name plus "-1", so name and exponent are centered
        // together.
        int trstartPosX =X+DX+w/2-g.getFontMetrics().stringWidth(ours+"-1")/2;
        int trstartPosY =Y+H/2-hh/2+hn+1-deltaY;

        g.drawString(ours,trstartPosX,trstartPosY);

        g.setFont(nf2);
        g.drawString("-1",X + DX + w/2-g.getFontMetrics().stringWidth(ours+"-1")/2+
              g.getFontMetrics().stringWidth(ours)+1,
              Y+H/2-hh/2+hn+1-deltaY-hh+hn);
   
        // Restores the caller's font.
        g.setFont(of);
        
    }        
}
