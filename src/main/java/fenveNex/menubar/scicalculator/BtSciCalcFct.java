package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtSciCalcFct extends BtBase{

    /* The offset */
    public int deltaY;
    
    /** This is the button that gives the functions for the 
        scientific calculator.
        @param p This is the menubar that contains the button.
        @param n The name of the button.
        @param l The number of the button.*/
    public BtSciCalcFct(ksMenubar p, String n, int l){
        super(p,n,l,1);
    }
    
        public BtSciCalcFct(ksMenubar p, String n, int l,int ofs){
        super(p,n,l,1);
        // deltaY raises the label by that many pixels; the three-argument constructor leaves it at
        // 0.
        deltaY = ofs;
    }

    /** This function draws the name of the function.
     @param g The graphics context.*/
    public void endPaint(Graphics g){
        g.setFont(theMenu.ButtonFont);
        SetColor(g,blackPen);
        
        int wn = g.getFontMetrics(theMenu.ButtonFont).stringWidth(Name);
        int hh = g.getFontMetrics(theMenu.ButtonFont).getHeight();
        int hn = g.getFontMetrics(theMenu.ButtonFont).getAscent();
        
        // Centres the name in the button, then moves it up by deltaY.
        g.drawString(Name,X+(W-wn)/2,Y+H/2-hh/2+hn+1-deltaY);
    }
}
