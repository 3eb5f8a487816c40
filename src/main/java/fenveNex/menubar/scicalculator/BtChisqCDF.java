/*
 * Paints a button showing P(, a crossed glyph with a raised small 2, a greater-than sign, a box
 * and a closing parenthesis. drawName writes the caption and, below it, text looked up under
 * df_definition. endPaint records defaultFont and creates smFont, and drawName sets both, so it
 * relies on endPaint having run first. drawIndex forwards to the parent with a fixed offset.
 */
package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.DefineImage;
import fenveNex.menubar.ksMenubar;
import fenveNex.tools.Text;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtChisqCDF extends BtBaseImagePopup  {

	Font smFont;
	int length_n;
	int length_df;
	String df;

	public BtChisqCDF(ksMenubar menubar, String name, int newArea ) {
		super( menubar, name, newArea, 1.875 );
		imageNumber = DefineImage.chisq;
		popupH = 94;
	}

	public void endPaintOld( Graphics g ) {
		Font f = g.getFont();
		defaultFont = f;
		SetColor( g, blackPen );
		int hh = g.getFontMetrics().stringWidth( "P(Z" ) - 2;
		int hhh = g.getFontMetrics().getAscent()*3/4;
		g.drawString( "P(", X + DX + 2*WR/3 - 1, Y + DY + 2*HR );
		g.drawLine( X + DX + 2*WR/3 + hh - hh/3, Y + DY + 2*HR, X + DX + 2*WR/3 + hh, Y + DY + 2*HR - hhh );
		g.drawLine( X + DX + 2*WR/3 + hh - hh/3 + 1, Y + DY + 2*HR - hhh, X + DX + 2*WR/3 + hh - 1, Y + DY + 2*HR );
		g.drawLine( X + DX + 2*WR/3 + hh - hh/3 - 1 + 1, Y + DY + 2*HR - hhh, X + DX + 2*WR/3 + hh - hh/3 - 2 + 1, Y + DY + 2*HR - hhh + 1 );
		g.drawLine( X + DX + 2*WR/3 + hh + 1 - 1, Y + DY + 2*HR, X + DX + 2*WR/3 + hh + 2 - 1, Y + DY + 2*HR - 1 );
		hh += 2;
		if ( smFont == null ) smFont = new Font( f.getName(), f.getStyle(), f.getSize() - 2 );
		g.setFont( smFont );
		g.drawString( "2", X + DX + 2*WR/3 + hh, Y + DY + 2*HR - hhh );
		hh += 3;
		SetColor( g, penEmpty );
		g.drawRect( X + DX + 2*WR/3 + hh, Y + DY + 5*HR/3, 2*WR/3, 2*HR/3 );
		// df, x
		hh += 6;
		if ( theMenu.Drag ) {
			SetColor( g, penSelection );
		} else {
			SetColor( g, penEmpty );
		}
		g.drawRect( X + DX + hh + 4*WR/3 + WR/4 + 1, Y + DY + HR, WR, HR );
		SetColor( g, blackPen );
		// df, x
		g.drawLine( X + DX + hh - 2*WR/3 + 6*WR/4, Y + DY + 2*HR - WR/2, X + DX + hh - 2*WR/3 + 8*WR/4, Y + DY + 2*HR - WR/3 );
		g.drawLine( X + DX + hh - 2*WR/3 + 6*WR/4, Y + DY + 2*HR - WR/6, X + DX + hh - 2*WR/3 + 8*WR/4, Y + DY + 2*HR - WR/3 );
		g.setFont( f );
		g.drawString( ")", X + DX + hh + 7*WR/2 - 2*WR/3, Y + DY + 2*HR );
	}

	public void endPaint( Graphics g ) {
		Font f = g.getFont();
		defaultFont = f;
		SetColor( g, blackPen );
		// hh starts at the width of P(Z minus 2 and moves right as pieces are drawn. hhh, three
		// quarters of the ascent (ascent 12 gives 9), sets the glyph height and how far the 2 is
		// raised.
		int hh = g.getFontMetrics().stringWidth( "P(Z" ) - 2;
		int hhh = g.getFontMetrics().getAscent()*3/4;
		g.drawString( "P(", X + DX + WR/2 - 1, Y + DY + 2*HR );
		// Two crossing lines span hh/3 by hhh from the baseline, and the two short lines add
		// one-pixel ticks at the top-left and bottom-right ends.
		g.drawLine( X + DX + WR/2 + hh - hh/3, Y + DY + 2*HR, X + DX + WR/2 + hh, Y + DY + 2*HR - hhh );
		g.drawLine( X + DX + WR/2 + hh - hh/3 + 1, Y + DY + 2*HR - hhh, X + DX + WR/2 + hh - 1, Y + DY + 2*HR );
		g.drawLine( X + DX + WR/2 + hh - hh/3 - 1 + 1, Y + DY + 2*HR - hhh,
				X + DX + WR/2 + hh - hh/3 - 2 + 1, Y + DY + 2*HR - hhh + 1 );
		g.drawLine( X + DX + WR/2 + hh + 1 - 1, Y + DY + 2*HR, X + DX + WR/2 + hh + 2 - 1, Y + DY + 2*HR - 1 );
		hh += 2;
		// smFont is built once from the first font seen, two points smaller, and is shared with
		// drawName.
		if ( smFont == null ) smFont = new Font( f.getName(), f.getStyle(), f.getSize() - 2 );
		g.setFont( smFont );
		g.drawString( "2", X + DX + WR/2 + hh, Y + DY + 2*HR - hhh );
		hh += 6;
		// The box takes the selection colour while theMenu.Drag is set and the empty colour
		// otherwise.
		if ( theMenu.Drag ) {
			SetColor( g, penSelection );
		} else {
			SetColor( g, penEmpty );
		}
		g.drawRect( X + DX + hh + WR + WR/4, Y + DY + HR, WR, HR );
		SetColor( g, blackPen );
		// df, x
		g.drawLine( X + DX + hh + WR, Y + DY + 2*HR - WR/3 - 1, X + DX + hh+WR/2, Y + DY + 2*HR - WR/6 - 1 );
		g.drawLine( X + DX + hh + WR, Y + DY + 2*HR - WR/3 - 1, X + DX + hh+WR/2, Y + DY + 2*HR - WR/2 - 1 );
		g.setFont( f );
		g.drawString( ")", X + DX + hh + 5*WR/2, Y + DY + 2*HR );
	}

	public void drawName( Graphics g, int totW, int h ) {
		g.setFont( defaultFont );
		FontMetrics fm = g.getFontMetrics();
		int hh = fm.stringWidth( "P(Z" ) - 2;
		int hhh = g.getFontMetrics().getAscent()*3/4;
		if ( fullName == null ) {
			fullName = Name + ": P(";
			// The caption width adds WR/2 + 3 for the sign and hh/3 + 2 for the glyph to the
			// measured text. The df text is fetched once, here.
			length_fullName = fm.stringWidth( fullName + "nx)" ) + WR/2 + 3 + hh/3 + 2;
			length_misc = fm.stringWidth( fullName );
			length_n = fm.stringWidth( "n" );
			df = Text.getText().readHashtable( "df_definition" );
			length_df = g.getFontMetrics().stringWidth( df );
		}
		// The formula line is drawn 17 pixels above h. After h is restored, the df text goes on h
		// itself.
		h -= 17;
		g.drawString( fullName, (totW - length_fullName)/2, h );
		int x = (totW - length_fullName)/2 + length_misc;
		g.drawLine( x, h, x + hh/3, h - hhh  );
		g.drawLine( x + 1, h - hhh, x + hh/3 - 1, h );
		g.drawLine( x, h - hhh, x - 1, h - hhh + 1 );
		g.drawLine( x + hh/3, h, x + hh/3 + 1, h - 1 );
		g.setFont( smFont );
		// Steps past the glyph so the 2, in smFont, sits just after it. defaultFont is then
		// restored for the sign and x).
		x += hh/3 + 2 + 1;
		g.drawString( "2", x - 1, h - hhh );
		g.setFont( defaultFont );
		x++;
		g.drawLine( x, h - WR/6 - 1, x + WR/2, h - WR/3 - 1 );
		g.drawLine( x, h - WR/2 - 1, x + WR/2, h - WR/3 - 1 );
		g.drawString( "x)", x + WR/2 + 3, h );
		h += 17;
		g.drawString( df, (totW - length_df)/2, h );
	}

	public void drawIndex( Graphics g, int aX, int aY ) {
		super.drawIndex( g, aX + 26, aY + 38 );
	}

}
