package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtSciCalcMinus extends BtBase{

    /** This is the minus button.
     @param p This is the menubar that contains the button.
     @param ui The name of the image file; not used here.
     @param l The number of the button.*/
    public BtSciCalcMinus(ksMenubar p, String ui, int l){
        super(p,ui,l,1);
    }
    
        /** This function draws a minus sign
     @param g The graphics context.*/
    public void endPaint(Graphics g){
        SetColor(g,blackPen);
        // The same stroke as the horizontal bar of the plus button, so both signs line up.
        g.drawLine(X+DX+DS,Y+H/2,X+W-DX-DS,Y+H/2);
    }
}
