/*
 * Paints a button showing P(B, two small empty boxes, a less-than-or-equal sign, a box highlighted
 * while dragging and a closing parenthesis. drawName centres a longer caption, and drawIndex adds
 * two fixed labels. endPaint stores the graphics font in defaultFont, and drawName reuses it.
 */
package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.DefineImage;
import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtBinomial extends BtBaseImagePopup  {

	int length_n;
	int length_np;
	int height_p;
	boolean usePiInstedOfP = false;

	public BtBinomial(ksMenubar menubar, String name, int newArea, boolean usePiInstedOfP ) {
		// Runs the three-argument constructor first, then sets the flag that makes drawName draw a
		// line-built pi in place of the letter p.
		this( menubar, name, newArea );
		this.usePiInstedOfP = usePiInstedOfP;
	}

	public BtBinomial(ksMenubar menubar, String name, int newArea ) {
		super( menubar, name, newArea, 2.625 );
		imageNumber = DefineImage.binomial;
		popupW = 161;
		deltaY = 20;
	}

	public void endPaint( Graphics g ) {
		SetColor( g, blackPen );
		Font f = g.getFont();
		defaultFont = f;
		String popupText = "P(B";
		int hh = g.getFontMetrics().stringWidth( popupText ) - 2;
		g.drawString( popupText, X + DX + 2*WR/3 - 3, Y + DY + 2*HR );
		g.drawString( ")", X + DX + hh + 11 + 3*WR + WR/4, Y + DY + 2*HR );
		// The comma and boxes use a font two points smaller. f is restored at the end so later
		// drawing on this Graphics keeps its font.
		g.setFont( new Font( f.getName(), f.getStyle(), f.getSize() - 2 ) );
		// hh held the width of P(B minus 2. Adding 2 gives the full width, so with a width of 20
		// the first box starts at WR/3 + 20.
		hh += 2;
		g.drawString( ",", X + DX + WR + hh, Y + DY + 7*HR/3 + 1 );
		SetColor( g, penEmpty );
		g.drawRect( X + DX + WR/3 + hh, Y + DY + 5*HR/3, 2*WR/3, 2*HR/3 );
		g.drawRect( X + DX + WR + 3 + hh, Y + DY + 5*HR/3, 2*WR/3, 2*HR/3 );
		// p, c
		hh += 7;
		if ( theMenu.Drag ) {
			SetColor( g, penSelection );
		}
		g.drawRect( X + DX + hh + 2*WR + WR/4, Y + DY + HR, WR, HR );
		SetColor( g, blackPen );
		// p, c
		g.drawLine( X + DX + hh + 6*WR/4, Y + DY + 2*HR - WR/3 - 1, X + DX + hh + 8*WR/4, Y + DY + 2*HR - WR/6 - 1 );
		g.drawLine( X + DX + hh + 6*WR/4, Y + DY + 2*HR - WR/3 - 1, X + DX + hh + 8*WR/4, Y + DY + 2*HR - WR/2 - 1 );
		g.drawLine( X + DX + hh + 6*WR/4, Y + DY + 2*HR - WR/6, X + DX + hh + 8*WR/4, Y + DY + 2*HR - WR/6);
		g.setFont( f );
	}

	public void drawName( Graphics g, int totW, int h ) {
		g.setFont( defaultFont );
		// Widths are measured only while fullName is null and are then cached, so later calls
		// reuse them even if the font changes.
		if ( fullName == null ) {
			fullName = Name + ": P(B";
			FontMetrics fm = g.getFontMetrics();
			length_fullName = fm.stringWidth( fullName + "n,pc)" ) + WR/2 + 3;
			length_misc = fm.stringWidth( fullName );
			length_n = fm.stringWidth( "n," );
			length_np = fm.stringWidth( "n,p" );
			height_p = fm.getHeight()/2;
		}
		// Centres the caption. With totW = 161 and length_fullName = 121, the text starts at x =
		// 20.
		g.drawString( fullName, (totW - length_fullName)/2, h );
		int x = (totW - length_fullName)/2 + length_misc + 1;
		if ( usePiInstedOfP ) {
			g.drawString( "n,", x, h + 3 );
			x += length_n;
			// The pi is a top bar WR/2 wide with legs at WR/6 from each end, running from height_p
			// above the lowered baseline down to one pixel above it.
			g.drawLine( x, h + 3 - height_p, x+WR/2, h + 3 - height_p);
			g.drawLine( x+WR/6, h + 3 - height_p, x+WR/6, h + 2);
			g.drawLine( x+WR/2 - WR/6, h + 3 - height_p, x+WR/2 - WR/6, h + 2);
			x += WR/2 + 2;
		} else {
			g.drawString( "n,p", x, h + 3 );
			x += length_np + 1;
		}
		g.drawLine( x, h - WR/3 - 1, x + WR/2, h - WR/6 - 1 );
		g.drawLine( x, h - WR/3 - 1, x + WR/2, h - WR/2 - 1 );
		g.drawLine( x, h - WR/6 + 1, x + WR/2, h - WR/6 + 1);
		x += WR/2 + 3;
		g.drawString( "c)", x, h );
	}

	public void drawIndex( Graphics g, int aX, int aY ) {
		g.drawString( "0", aX + 32, aY + 46 );
		g.drawString( "c", aX + 48, aY + 45 );
	}

}
