package fenveNex.menubar.figed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/*
 * BtDrawPoint - klasa będąca przyciskiem rysującym "punkt"
 *
 */

public class BtDrawPoint extends BtAxis
{

    /**
     * The constructor only passes its arguments through to BtAxis.
     */
    public BtDrawPoint(ksMenubar parent,String label,int id)
    {
        super(parent,label,id);
    } // konstruktor

    public void endPaint(Graphics g)
    {

        // BtAxis draws the axis icon, and the argument 2 selects the variant used for this button.
        super.endPaint(g,2); // rysuję przycisk osi wsp
    }


} // class BtDrawPoint
