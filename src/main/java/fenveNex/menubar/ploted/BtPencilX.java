/*
 * Paints a pencil icon: nine lines in the tool colour form the pencil, then a black cross sits at
 * its tip (x3, y3). Every point is a fraction of w and h, offset by X + DX and Y + DY.
 */
package fenveNex.menubar.ploted;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtPencilX extends BtBase {

	public BtPencilX(ksMenubar menubar, String name, int newArea ) {
		super( menubar, name, newArea, 1.000 );
	}

	public void endPaint( Graphics g ) {
		// Pencil
		int x1 = X + DX + 3*w/4 + 1;
		int y1 = Y + DY + 1;
		int x2 = X + DX + 6*w/18 + 1;
		int y2 = Y + DY + 9*h/22 + 1;
		int x3 = X + DX + 4*w/15 - 1;
		int y3 = Y + DY + 8*h/11 + 1;
		int x4 = X + DX + 7*w/12;
		int y4 = Y + DY + 15*h/22;
		int x5 = X + DX + w;
		int y5 = Y + DY + 7*h/22;
		int x6 = X + DX + 18*w/36;
		int y6 = y2;
		int x7 = x4;
		int y7 = Y + DY + 12*h/22 + 1;
		int x8 = X + DX + 11*w/12;
		int y8 = y1;
		int x9 = x5;
		int y9 = Y + DY + 2*h/11 + 1;

		// Cross at the pencil tip
		int x10 = x3 - w/10 - 1;
		// Each cross arm reaches w/10 and h/10 from the tip, shifted one pixel left and one pixel
		// down. With w = h = 20, x runs from x3 - 3 to x3 + 1.
		int y10 = y3 - h/10 + 1;
		int x11 = x3 + w/10 - 1;
		int y11 = y3 + h/10 + 1;
		int x12 = x3 - w/10 - 1;
		int y12 = y3 + h/10 + 1;
		int x13 = x3 + w/10 - 1;
		int y13 = y3 - h/10 + 1;

		SetColor(g, colorTool);
		g.drawLine( x1, y1, x2, y2 );
		g.drawLine( x2, y2, x3, y3 );
		g.drawLine( x4, y4, x3, y3 );
		g.drawLine( x4, y4, x5, y5 );
		g.drawLine( x2, y2, x6, y6 );
		g.drawLine( x7, y7, x6, y6 );
		g.drawLine( x7, y7, x4, y4 );
		g.drawLine( x6, y6, x8, y8 );
		g.drawLine( x7, y7, x9, y9 );

		SetColor(g,blackColor );
		g.drawLine( x10, y10, x11, y11 );
		// Each diagonal is drawn again one pixel to the left, so the black cross is two pixels
		// wide.
		g.drawLine( x10-1, y10, x11-1, y11 );
		g.drawLine( x12, y12, x13, y13 );
		g.drawLine( x12-1, y12, x13-1, y13 );

	}

}
