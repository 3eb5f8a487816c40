/*
 * Draws a triangle icon. With no txt, which the three-argument constructor leaves, the triangle is
 * followed by a DS-sized box while theMenu.Drag is set, or by the padded label XYZ otherwise. With
 * txt, a smaller triangle is followed by that text.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtTriangle extends BtBaseAnsed {
	String txt;
	public BtTriangle(ksMenubar theMenu,String Name,int NRA) {super(theMenu,Name,NRA,2.5);}
	public BtTriangle(ksMenubar theMenu,String Name,int NRA,String txt) {
		super(theMenu,Name,NRA,2.5);
		this.txt=txt;
	}
    @Override
    public void endPaint(Graphics g) {
    	g.setFont(theMenu.ButtonFont);
		SetColor(g,blackPen);
		if (txt==null)	{
			// The triangle has side 2*DS/3: with DS=12 its base runs from x 6 to 14, and the apex
			// at 10 is 8 px up.
			g.drawLine(X+DX+(DS/2),Y+H/2+DS/4,X+DX+(DS/2)+DS/3,Y+H/2+DS/4-2*DS/3);
			g.drawLine(X+DX+(DS/2),Y+H/2+DS/4,X+DX+(DS/2)+2*DS/3,Y+H/2+DS/4);
		    g.drawLine(X+DX+(DS/2)+2*DS/3,Y+H/2+DS/4,X+DX+(DS/2)+DS/3,Y+H/2+DS/4-2*DS/3);
		    
	        if (theMenu.Drag)
	        {
	            SetColor(g,penSelection);
	            g.drawRect(X+DX+DS+DS/3,Y+H/2+DS/4-3*DS/4-DS/6,DS,DS);
	        } else
	        {
	        	SetColor(g,gray);
	    		endPaintStringTxt(g,"     XYZ ");
	        }
		} else {
			// This triangle is smaller, with side DS/2: with DS=12 its base runs from 6 to 12, and
			// the apex is 6 px up.
			g.drawLine(X+DX+(DS/2),Y+H/2+DS/4,X+DX+(DS/2)+DS/4,Y+H/2+DS/4-DS/2);
			g.drawLine(X+DX+(DS/2),Y+H/2+DS/4,X+DX+(DS/2)+DS/2,Y+H/2+DS/4);
		    g.drawLine(X+DX+(DS/2)+DS/2,Y+H/2+DS/4,X+DX+(DS/2)+DS/4,Y+H/2+DS/4-DS/2);

	        endPaintStringTxt(g,"    "+txt+" ");
		}
    }    
}
