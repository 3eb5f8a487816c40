package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtPeriodicTable extends BtBaseImagePopup{
    Font nf;

    /** Button to access the periodic table.
     @param p This is the menubar that contains the button.
     @param ui The name of the image file.
     @param l The number of the button.*/
    public BtPeriodicTable(ksMenubar p, String ui, int l){
        super(p,ui,l, 0.75);
    }
    

    /** This function draws the button
     @param g The graphics context.*/
    public void endPaint(Graphics g){
        // Calculate Size of the popup
        calcSizePopup(g);

        SetColor(g,blackPen);
        Font of = g.getFont();
        String ours = "A";
        if (nf==null){
            nf = g.getFont();
            // The grown font is cached in nf, so this sizing loop runs once per button; later
            // paints reuse it even if WR changes.
            int WRTemp = g.getFontMetrics().stringWidth(ours);
            int ofsize = of.getSize();
            // Grows the italic font one point at a time until "A" is wider than WR, capped at 36
            // points.
            while(WRTemp<=WR && ofsize<36){
                ofsize++;
                nf = new Font(nf.getName(),Font.ITALIC,ofsize);
                g.setFont(nf);
                WRTemp = g.getFontMetrics().stringWidth(ours);
            }    
        }
        g.setFont(nf);
        // Centres the letter horizontally within the area of width w, offset by DX.
        int trstartPosX =X+DX+w/2-g.getFontMetrics().stringWidth(ours)/2;
        int trstartPosY =Y+DY+2*HR;
        g.drawString(ours,trstartPosX,trstartPosY);

        // replace font
        g.setFont(of);
    }        
}
