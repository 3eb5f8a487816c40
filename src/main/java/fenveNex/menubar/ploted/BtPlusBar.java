/*
 * Paints a bar icon: two tall yellow bars outlined in gray, a shorter yellow bar outlined in blue
 * at the right, a black right-pointing arrow between the tall bars and a small plus above. The
 * three other paint methods draw outline-only layouts of bars and plus. All shapes are fractions
 * of w and h offset by X + DX and Y + DY.
 */
package fenveNex.menubar.ploted;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtPlusBar extends BtBase {

	public BtPlusBar(ksMenubar menubar, String name, int newArea ) {
		super( menubar, name,  newArea, 1.000 );
	}

	public void endPaint( Graphics g ) {
		// Bar
		SetColor( g,yellowColor );
		// Each bar is filled and then outlined with the same rectangle, so the border stays on
		// top. drawRect covers one pixel more than fillRect. With w = 36 and h = 28, this bar
		// starts at offset (28, 12) and is 6 by 12.
		g.fillRect( X + DX + 5*w/6 - w/12 + 1, Y + DY + 3*h/7, w/6, 3*h/7 );
		SetColor( g,blueColor );
		g.drawRect( X + DX + 5*w/6 - w/12 + 1, Y + DY + 3*h/7, w/6, 3*h/7 );
		// Bar (X)
		SetColor( g,yellowColor );
		g.fillRect( X + DX + 1*w/6 - w/12, Y + DY + 1*h/7, w/6, 5*h/7 );
		g.fillRect( X + DX + 4*w/6 - w/12, Y + DY + 1*h/7, w/6, 5*h/7 );
		SetColor( g,grayColor );
		g.drawRect( X + DX + 1*w/6 - w/12, Y + DY + 1*h/7, w/6, 5*h/7 );
		g.drawRect( X + DX + 4*w/6 - w/12, Y + DY + 1*h/7, w/6, 5*h/7 );
		// Plus
		SetColor( g,blackColor );
		// The shaft runs from 2*w/6 to 3*w/6 at height 4*h/7, and the two strokes that end at its
		// right end form the head. With w = 36 and h = 28, the shaft spans x 12 to 18 at y 16, and
		// the strokes start at (15, 14) and (15, 18).
		g.drawLine( X + DX + 2*w/6, Y + DY + 4*h/7, X + DX + 3*w/6, Y + DY + 4*h/7 );
		g.drawLine( X + DX + 3*w/6 - w/12, Y + DY + 4*h/7 - h/12, X + DX + 3*w/6, Y + DY + 4*h/7 );
		g.drawLine( X + DX + 3*w/6 - w/12, Y + DY + 4*h/7 + h/12, X + DX + 3*w/6, Y + DY + 4*h/7 );
		g.drawLine( X + DX + 2*w/6, Y + DY + 1*h/4, X + DX + 3*w/6 - 1, Y + DY + 1*h/4 );
		// The vertical arm of the plus extends w/12 above and below, taken from the width rather
		// than the height.
		g.drawLine( X + DX + 5*w/12, Y + DY + 1*h/4 - w/12, X + DX + 5*w/12, Y + DY + 1*h/4 + w/12 );
	}


	public void endPaintOld3( Graphics g ) {
		// Bar2
		SetColor( g,blueColor );
		g.drawRect( X + DX + 6*w/7 + 1, Y + DY + 3*h/7, w/14, 3*h/7 );
		// Bar1
		SetColor( g,blackColor );
		g.drawRect( X + DX + 1*w/7, Y + DY + 1*h/7, w/14, 5*h/7 );
		g.drawRect( X + DX + 6*w/7 - w/14, Y + DY + 1*h/7, w/14, 5*h/7 );
		// Plus
		g.drawLine( X + DX + 2*w/7, Y + DY + 4*h/7, X + DX + 5*w/7, Y + DY + 4*h/7 );
		g.drawLine( X + DX + 5*w/7 - w/14, Y + DY + 4*h/7 - h/14, X + DX + 5*w/7, Y + DY + 4*h/7 );
		g.drawLine( X + DX + 5*w/7 - w/14, Y + DY + 4*h/7 + h/14, X + DX + 5*w/7, Y + DY + 4*h/7 );
		g.drawLine( X + DX + 3*w/8, Y + DY + 1*h/4, X + DX + 5*w/8, Y + DY + 1*h/4 );
		g.drawLine( X + DX + 1*w/2, Y + DY + 1*h/8, X + DX + 1*w/2, Y + DY + 3*h/8 );
	}


	public void endPaintOld2( Graphics g ) {
		// Bar2
		SetColor( g,blueColor );
		g.drawRect( X + DX + 3*w/4 + 1, Y + DY + 3*h/8 - 1, w/10, 3*h/8 );
		// Bar1
		SetColor( g,blackColor );
		g.drawRect( X + DX + 1*w/4, Y + DY + 1*h/4, w/10, h/2 );
		g.drawRect( X + DX + 3*w/4 - w/10, Y + DY + 1*h/4, w/10, h/2 );
		// Plus
		g.drawLine( X + DX + 3*w/8 + w/16, Y + DY + h/2, X + DX + 5*w/8 - w/16, Y + DY + h/2 );
		g.drawLine( X + DX + 1*w/2 +w/10 - w/16, Y + DY + h/2 - h/10, X + DX + 5*w/8 - w/16, Y + DY + h/2 );
		g.drawLine( X + DX + 1*w/2 +w/10 - w/16, Y + DY + h/2 + h/10, X + DX + 5*w/8 - w/16, Y + DY + h/2 );
		g.drawLine( X + DX + 3*w/8, Y + DY + 1*h/4, X + DX + 5*w/8, Y + DY + 1*h/4 );
		g.drawLine( X + DX + 1*w/2, Y + DY + 1*h/8, X + DX + 1*w/2, Y + DY + 3*h/8 );
	}


	public void endPaintOld( Graphics g ) {
		// d is one eighth of the smaller of w and h, so both arms of this plus have equal length.
		int d = w<h ? w/8 : h/8 ;
		SetColor( g,blackColor );
		g.drawLine( X + DX + w/4 - d, Y + DY + h/2, X + DX + w/4 + d, Y + DY + h/2 );
		g.drawLine( X + DX + w/4, Y + DY + h/2 - d, X + DX + w/4, Y + DY + h/2 + d );
		SetColor( g,blueColor );
		g.drawRect( X + DX + w/2, Y + DY + h/8, 3*w/8, 3*h/4 );
	}
}
