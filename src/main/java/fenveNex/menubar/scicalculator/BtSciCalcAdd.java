package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtSciCalcAdd extends BtBase{

    /** This is the button for the plus.
     @param p This is the menubar that contains the button.
     @param ui The name of the button; not used here.
     @param l The number of the button.*/
    public BtSciCalcAdd(ksMenubar p, String ui, int l){
        super(p,ui,l, 1);
    }
    
        /** This function draws the plus.
     @param g The graphics context.*/
    public void endPaint(Graphics g){
        SetColor(g,blackPen);
        // Horizontal stroke across the middle, inset by DX and DS on each side.
        g.drawLine(X+DX+DS,Y+H/2,X+W-DX-DS,Y+H/2);
        // Vertical stroke through the centre column, inset by DY and DS top and bottom.
        g.drawLine(X+W/2,Y+DY+DS,X+W/2,Y+H-DY-DS);
    }
}
