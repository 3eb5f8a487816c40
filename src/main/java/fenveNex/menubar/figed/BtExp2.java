/*
 * Draws the same dotted baseline and rising curve as the exp popup button, with identical
 * coordinates, on the plain base button class. No calcSizePopup call comes before the inherited
 * position and size fields are read here.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Color;
import java.awt.Graphics;

/*
 * BtExp2 - przykladowy przycisk
 *
 */

public class BtExp2 extends BtBase
{

    public BtExp2(
            ksMenubar parent,String label,int id)
    {
        super(parent,label,id,1.0);
    } // konstruktor

    public void endPaint(Graphics g)
    {

        SetColor(g,Color.gray);


        drawDotLine(g,
                X+DX+w/15, Y+DY+h/2+5, X+DX+w-w/15, Y+DY+h/2+5, 4,6);


        SetColor(g,colorTool);


        g.drawLine(X+DX+w/15,Y+DY+h/2+3,
                X+DX+w/3,Y+DY+h/2+2);


        // luk
        g.drawArc( X+DX+w/10,Y+DY+1,w/2,h/2,270,70);


        g.drawLine(X+DX+w*3/5,Y+DY+h/3+1,
                X+DX+w*13/20,Y+DY+h/10);


    }


} // class BtExp2
