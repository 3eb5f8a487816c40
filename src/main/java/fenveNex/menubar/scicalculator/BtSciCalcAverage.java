package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;
import fenveNex.tools.Text;

import java.awt.Graphics;

/** This is the average button, drawn as an x with a bar over it.*/
public class BtSciCalcAverage extends BtBaseImagePopup{

    public BtSciCalcAverage(ksMenubar p, String ui, int l){
        super(p,ui,l,1);
        // by default, do not show the popup
        popupH = -1;
        // set the full name of popup
        fullName = Text.getText().readHashtable("popuptext_average");
    }


    // font measures of the "x", measured on the first paint
    protected int wn=-1, hh,hn;

    /** Draws the x with the bar over it.
     @param g The graphics context */
    public void endPaint(Graphics g){
        // Calculate Size of the popup
        calcSizePopup(g);


        g.setFont(theMenu.ButtonFont);
        SetColor(g,blackPen);
        
        // Metrics are measured once, on the first paint, with -1 marking them unmeasured; a later
        // ButtonFont change is not picked up.
        if (wn==-1){
            wn = g.getFontMetrics(theMenu.ButtonFont).stringWidth("x");
            hh = g.getFontMetrics(theMenu.ButtonFont).getHeight();
            hn = g.getFontMetrics(theMenu.ButtonFont).getAscent();
        }


        // Centres the "x" vertically: the top of the text box is H/2-hh/2, and the baseline sits
        // hn below it.
        g.drawString("x",X+(W-wn)/2,Y+H/2-hh/2+hn+1);
        // The bar sits two pixels below the top of the text box and spans the width of the "x".
        g.drawLine(X+(W-wn)/2-1,Y+H/2-hh/2+2,
                   X+(W-wn)/2+wn-1,Y+H/2-hh/2+2);
        
    }        
}
