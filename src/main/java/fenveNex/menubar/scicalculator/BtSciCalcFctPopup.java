package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;
import fenveNex.tools.Text;

import java.awt.Graphics;

public class BtSciCalcFctPopup extends BtBaseImagePopup{

    /** This is the button that displays the the functions for the 
        scientific calculator.*/
    /* The offset */
    public int deltaY;

    public BtSciCalcFctPopup(ksMenubar p, String n, int l){
        super(p,n,l,1);
        // by default, do not show the popup
        popupH = -1;
        // set the full name of popup
        fullName = Text.getText().readHashtable("popuptext_"+n);
    }
    
        public BtSciCalcFctPopup(ksMenubar p, String n, int l,int ofs){
        super(p,n,l,1);
        deltaY = ofs;
        // by default, do not show the popup
        popupH = -1;
        // set the full name of popup
        fullName = Text.getText().readHashtable("popuptext_"+n);
    }

    /** This function draws the name of the function.
     @param g The graphics context.*/
    public void endPaint(Graphics g){
        // Calculate Size of the popup
        calcSizePopup(g);

        g.setFont(theMenu.ButtonFont);
        SetColor(g,blackPen);
        
        int wn = g.getFontMetrics(theMenu.ButtonFont).stringWidth(Name);
        int hh = g.getFontMetrics(theMenu.ButtonFont).getHeight();
        int hn = g.getFontMetrics(theMenu.ButtonFont).getAscent();
        
        // Centred as in the plain function button, shifted up by deltaY.
        g.drawString(Name,X+(W-wn)/2,Y+H/2-hh/2+hn+1-deltaY);
    }        
}
