package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtSciCalcDiv extends BtBase{

    /** This is the division button.
     @param p This is the menubar that contains the button.
     @param ui The name of the image file; not used here.
     @param l The number of the button.*/
    public BtSciCalcDiv(ksMenubar p, String ui, int l){
        super(p,ui,l,1);
    }
    
    /** This function draws the division sign.
     @param g The graphics context.*/
    public void endPaint(Graphics g){
        SetColor(g,blackPen);
        // Two 2x2 dots form the upper and lower points of the division sign, three pixels from the
        // centre bar.
        g.drawLine(X+W/2-1,Y+H/2-3,X+W/2,Y+H/2-3);
        g.drawLine(X+W/2-1,Y+H/2-2,X+W/2,Y+H/2-2);
        g.drawLine(X+DX+DS-1,Y+H/2,X+W-DX-DS,Y+H/2);
        g.drawLine(X+W/2-1,Y+H/2+2,X+W/2,Y+H/2+2);
        g.drawLine(X+W/2-1,Y+H/2+3,X+W/2,Y+H/2+3);
    }        
}
