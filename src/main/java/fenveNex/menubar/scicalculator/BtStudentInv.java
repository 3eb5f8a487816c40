/*
 * Defines a popup menu button that paints its own face and its labels. The constructor passes 0.75
 * to the base popup class and then sets the image index and the anchor coordinates that the base
 * class reads. endPaint and endPaintOld draw a "t" and outlined boxes relative to X+DX and Y+DY,
 * and each records the font it was handed in defaultFont. drawName and drawIndex reuse that font,
 * measure their strings once, cache the widths in fields and draw centred text.
 */
package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.DefineImage;
import fenveNex.menubar.ksMenubar;
import fenveNex.tools.Text;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtStudentInv extends BtBaseImagePopup{

  
  /**
   * Pixel width of df, measured once in drawName with the font active on that first call.
   */
  int length_df;
  String df;
  
  /**
   * Zero means not yet measured; drawIndex fills this and height_index on its first call.
   */
  int length_index;
  int height_index;

  public BtStudentInv(ksMenubar theMenu,
		      String name,
		      int nMB)
    { super(theMenu,
	    name,
	    nMB,
	    0.75);
      imageNumber    = DefineImage.student;
      posA_x         = 75;
      posA_y         = 19;
      posL_x1        = 70;  //These numbers are graphic numbers rather than text position
      posL_y1        = 30;
      posL_x2        = 77;  //These numbers are graphic numbers rather than text position 
      posL_y2        = 21;
      popupH         = 94;
    }

  public void endPaintOld( Graphics g ){
    Font aFont = g.getFont();

    defaultFont = aFont;
    SetColor( g, blackPen );
    g.drawString( "t", X + DX + 4 * WR/3 - 4, 
		  Y + DY + 2 * HR );
    g.setFont( new Font( aFont.getName(), 
			 aFont.getStyle(), 
			 aFont.getSize() - 2 ) );
    // unI adds one more pixel of horizontal offset at each step: 1 for the comma, 2 for the first
    // box and 3 for the second.
    int unI = 1;
    g.drawString( ",", X + DX + 6 * WR/3 + 2 + unI, Y + DY + 7 * HR/3 + unI );
    unI++;
    SetColor( g, penEmpty );
    g.drawRect( X + DX + 4 * WR/3 + unI, Y + DY + 5 * HR/3, 2 * WR/3, 2 * HR/3 );
    unI++;
    // The second box takes the selection pen while theMenu.Drag is set and the empty pen
    // otherwise.
    if( theMenu.Drag )
      SetColor( g, penSelection );
    else 
      SetColor( g, penEmpty );
    g.drawRect( X + DX + 7 * WR/3 + unI, Y + DY + 5 * HR/3, 2 * WR/3, 2 * HR/3 );
    // Restores the font reduced by 2 points above, so later drawing on g uses the caller's font.
    g.setFont( aFont );
  }
  
  public void endPaint( Graphics g ){
    SetColor( g, blackPen );
    defaultFont = g.getFont();
    // With WR=30 and HR=15, "t" sits at DX+7 on baseline DY+25, and the box at DX+30, DY+20 is 20
    // by 10.
    g.drawString( "t", X + DX + WR/4, Y + DY + 5 * HR/3 );
    if( theMenu.Drag )
      SetColor( g, penSelection );
    else 
      SetColor( g, penEmpty );
    g.drawRect( X + DX + WR, Y + DY + 4 * HR/3, 2 * WR/3, 2 * HR/3 );
  }

  public void drawName( Graphics g, int x, int y ){
    g.setFont( defaultFont );
    // fullName and df are read and measured only once, so their widths stay those of the font
    // active on the first call.
    if( fullName == null ){
      fullName = Name;
      length_fullName  = g.getFontMetrics().stringWidth( fullName );
      df = Text.getText().readHashtable("df_definition");
      length_df = g.getFontMetrics().stringWidth( df );
    }
    // Both strings are centred in width x, with the name 17 pixels above df; with x=100 and a
    // 40-pixel name it starts at 30.
    g.drawString( fullName, (x - length_fullName)/2, y - 12 - 5 );
    g.drawString( df, (x - length_df)/2, y );
  }

  public void drawIndex( Graphics g, int dx, int dy ){
    int bx = 68;
    int by = 31;
    g.setFont( defaultFont );
    if( length_index == 0 ){
      FontMetrics fm = g.getFontMetrics();
      // The measured span covers "t" plus the alpha glyph, so the pair is centred together around
      // bx.
      length_index = fm.stringWidth("t") + length_alpha;
      height_index = fm.getHeight();
      length_misc  = fm.stringWidth("t");
    }
    g.drawString( "t", bx - length_index/2 + dx, by + height_index + dy + 2 );
    // The alpha starts at the right end of the span minus its own width minus 1; with "t" 6 wide
    // and alpha 8 wide, "t" is at 61 and alpha at 66.
    drawAlpha( g, 
	       bx - length_index/2 + length_index - length_alpha - 1 + dx, 
	       by + height_index + 3 + dy );
  }

}
