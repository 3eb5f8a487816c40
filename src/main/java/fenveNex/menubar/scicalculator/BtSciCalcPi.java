package fenveNex.menubar.scicalculator;

import fenveNex.Pack;
import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/** This class draws the pi sign in the button.*/
public class BtSciCalcPi extends BtBase{

    /** This is the pi button.
     @param p This is the menubar that contains the button.
     @param ui The name of the image file; not used here.
     @param l The number of the button.*/
    public BtSciCalcPi(ksMenubar p, String ui, int l){
        super(p,ui,l,.75);
    }
    
        /** This function draws a pi sign.
     @param g The graphics context.*/
    public void endPaint(Graphics g){
        SetColor(g,blackPen);


        // The fix flag picks between two pi shapes: without it, the legs get short serif strokes
        // at their feet.
        if (!Pack.removeFix("fix0436")){
            // The top bar spans from 3/8 to 11/8 of WR, and the legs stand at 5/8 and 9/8.
            g.drawLine(X+DX+3*WR/8,Y+DY+HR+HR/4-1,X+DX+11*WR/8,Y+DY+HR+HR/4-1);
            g.drawLine(X+DX+5*WR/8,Y+DY+HR+HR/4-1,X+DX+5*WR/8,Y+DY+2*HR-2);
            g.drawLine(X+DX+5*WR/8-1,Y+DY+2*HR-1,X+DX+5*WR/8-1,Y+DY+2*HR-1);
            g.drawLine(X+DX+9*WR/8,Y+DY+HR+HR/4-1,X+DX+9*WR/8,Y+DY+2*HR-1);
            g.drawLine(X+DX+9*WR/8+2,Y+DY+2*HR-2,X+DX+9*WR/8+1,Y+DY+2*HR-1);
        }else{
            g.drawLine(X+DX+3*WR/8,Y+DY+HR+HR/4-1,X+DX+11*WR/8,Y+DY+HR+HR/4-1);
            g.drawLine(X+DX+5*WR/8,Y+DY+HR+HR/4-1,X+DX+5*WR/8,Y+DY+2*HR-1);
            g.drawLine(X+DX+9*WR/8,Y+DY+HR+HR/4-1,X+DX+9*WR/8,Y+DY+2*HR-1);
        }
    }
}
