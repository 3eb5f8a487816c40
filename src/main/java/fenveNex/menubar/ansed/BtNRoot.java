/*
 * Paints a button face of outlined rectangles and a three-segment stroke, with every coordinate
 * built from X, Y, DX, DY and fractions of WR and HR. The stroke rises to a vertex and then runs
 * into a horizontal top bar. theMenu.Drag picks one of two layouts. In each layout, what
 * Pack.removeFix returns picks where the small upper rectangle and the stroke's first segment go.
 */
package fenveNex.menubar.ansed;

import fenveNex.Pack;
import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtNRoot extends BtBaseAnsed
{
    public BtNRoot(ksMenubar mb, String nm, int bn)
    {
        super(mb, nm, bn, 1.3125);
    }
    
    
    public void endPaint(Graphics g) 
    {
        // While dragging, the selection-colored rectangle sits at 7*WR/4 under the top bar, so the
        // whole stroke lies 3*WR/4 further left than in the other layout (bar ending at 11*WR/4
        // instead of 7*WR/2).
        if (theMenu.Drag)
        {
            SetColor(g,BtBase.penSelection);
            g.drawRect (X+DX+7*WR/4,Y+DY+HR,WR,HR);
            SetColor(g,BtBase.penEmpty);
        	if (!Pack.removeFix("fix0083")) 
        	{	
	            g.drawRect (X+DX+3*WR/4,Y+DY+HR/4,2*WR/3,2*HR/3);
	            SetColor(g,BtBase.blackPen);
	            g.drawLine (X+DX+10*WR/12+1, Y+DY+HR*33/24, X+DX+5*WR/4, Y+DY+2*HR);
        	}
        	else
        	{
	            g.drawRect (X+DX+3*WR/4,Y+DY+HR/2,2*WR/3,2*HR/3);
	            SetColor(g,BtBase.blackPen);
	            g.drawLine (X+DX+3*WR/4, Y+DY+HR, X+DX+5*WR/4, Y+DY+2*HR);        		
        	}
            g.drawLine (X+DX+5*WR/4, Y+DY+2*HR, X+DX+7*WR/4, Y+DY+2*HR/3);
            g.drawLine (X+DX+7*WR/4, Y+DY+2*HR/3, X+DX+11*WR/4, Y+DY+2*HR/3);
        }
        else
        {
            // Otherwise a gray rectangle at the left edge comes first, and the two penEmpty
            // rectangles under the bar and above the stroke's start are drawn last.
            SetColor(g,BtBase.gray);
            g.drawRect (X+DX,Y+DY+HR,WR,HR);
            SetColor(g,BtBase.blackPen);
        	if (!Pack.removeFix("fix0083")) 
        	{
	            g.drawLine (X+DX+19*WR/12+1, Y+DY+HR*33/24, X+DX+2*WR, Y+DY+2*HR);
        	}
        	else
        	{
	            g.drawLine (X+DX+3*WR/2, Y+DY+HR, X+DX+2*WR, Y+DY+2*HR);
        	}
            g.drawLine (X+DX+2*WR, Y+DY+2*HR, X+DX+5*WR/2, Y+DY+2*HR/3);
            g.drawLine (X+DX+5*WR/2, Y+DY+2*HR/3, X+DX+7*WR/2, Y+DY+2*HR/3);

            SetColor(g,BtBase.penEmpty);
            g.drawRect (X+DX+5*WR/2,Y+DY+HR,WR,HR);
            g.drawRect (X+DX+3*WR/2,Y+DY+HR/4,2*WR/3,2*HR/3);
        }
    }
};
