package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;
import fenveNex.tools.Text;

import java.awt.Font;
import java.awt.Graphics;
import java.util.StringTokenizer;

public class BtSciCalcDegradPopup extends BtBaseImagePopup{

    String previousName = null;

    /** This is the button which sets the steps to radians or degrees.
     @param p This is the menubar that contains the button.
     @param n The name of the button.
     @param l The number of the button.*/
    public BtSciCalcDegradPopup(ksMenubar p, String n, int l){
        super(p,n,l,1);
    }
    
    Font nf;

    /** This function draws the name of the button.
     @param g The graphics context.*/
    public void endPaint(Graphics g){
        // Calculate Size of the popup
        calcSizePopup(g);

        g.setFont(theMenu.ButtonFont);
        SetColor(g,blackPenFct);
        
        int wn = g.getFontMetrics(theMenu.ButtonFont).stringWidth(Name);
        int hh = g.getFontMetrics(theMenu.ButtonFont).getHeight();
        int hn = g.getFontMetrics(theMenu.ButtonFont).getAscent();
        
        g.drawString(Name,X+(W-wn)/2,Y+H/2-hh/2+hn+1);
    }

    /** This function draws the name of the button in a popup. An overwritten
        function from class BtBase.
        @param g The graphics context.
        @param px The x position of the mouse.
        @param py The y position of the mouse.*/
    public void drawName(Graphics g, int px, int py){
        g.setFont(defaultFont);
        
        // previousName is never assigned, so the popup text is reloaded from the hashtable on
        // every draw.
        if (previousName==null || !previousName.equalsIgnoreCase(Name)){
            String nameOfFunction=
            Text.getText().readHashtable("popuptext_"+Name.toLowerCase());
            
            // Splits the text into lines; repeated newlines are dropped because StringTokenizer
            // skips empty tokens.
            StringTokenizer st = new StringTokenizer(nameOfFunction,"\n");
            // The line count is stored as a negative popupH, and the array is sized from its
            // absolute value.
            popupH = -st.countTokens();
            
            popupText = new String[-popupH];
            int ii=0;
            while (st.hasMoreTokens())
                popupText[ii++]=st.nextToken();
        }

        super.drawName(g,px,py);
    }             
}
