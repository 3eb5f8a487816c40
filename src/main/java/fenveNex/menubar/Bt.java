/*
 * Draws a menu bar button labelled with text. The constructors size the button from the menu's
 * ButtonFont, passing the line height and the name's width divided by that height to the base
 * class. endPaint later draws theText, or Name when theText is null, centered in the button.
 */
package fenveNex.menubar;

import java.awt.Font;
import java.awt.Graphics;

public class Bt extends BtBase {
	protected String theText;
	protected int XOFF;
	protected static final int XOFFDEF = 20;
	protected int deltaY;
	
	public Bt(ksMenubar theMenu, String Name, int index, Graphics g,
			String theText) {
		this(theMenu, Name, index, g, theText, 0);
	}

	// without a Graphics the size falls back to a height of 20 and a width ratio of 5
	public Bt(ksMenubar theMenu, String Name, int index, Graphics g, String theText, int deltaY) {
		super(theMenu, Name, index, ((g == null?20 : g.getFontMetrics(theMenu.ButtonFont).getHeight())),
				((g == null? 5.0 :(double) g.getFontMetrics(theMenu.ButtonFont).stringWidth(Name)
						/ g.getFontMetrics(theMenu.ButtonFont).getHeight())));
		this.theText = theText;
		this.deltaY = deltaY;
	}

	public Bt(ksMenubar theMenu, String Name, int index, Graphics g) {
		super(theMenu, Name, index, (g == null?20 :(g.getFontMetrics(theMenu.ButtonFont).getHeight())), (g == null? 5.0
				: (double) g.getFontMetrics(theMenu.ButtonFont).stringWidth(Name)
						/ g.getFontMetrics(theMenu.ButtonFont).getHeight()));

	}

	public void endPaint(Graphics g) {
		g.setFont(theMenu.ButtonFont);
		SetColor(g, BtBase.blackPen);
		String s = theText;
		
		int i = 0;
		
		Font font1 = g.getFont(), font2 = g.getFont();
		if (s == null) {
			s = Name;
			
		}

		i = g.getFontMetrics().stringWidth(s);
		int font1_size_orig = font1.getSize();
		
		// shrink the font until the text fits into the button width
		while (i > W &&  (font1_size_orig >2)) 
		{
			// Each pass lowers the size by one point and keeps the font's name and style; the loop
			// stops at size 2 even if the text is still wider than W.
			font2 =	new Font(font2.getName(), font2.getStyle(), --font1_size_orig);
			g.setFont(font2);
			i = g.getFontMetrics().stringWidth(s);
		}
		
		
	    int height = g.getFontMetrics().getHeight();
	    int ascent = g.getFontMetrics().getAscent();

		// Example: with X 0, W 100 and a text width of 60, the text starts at 20. Vertically, the
		// line height is centered in H, the ascent moves it to the baseline, then it goes 1 down
		// and deltaY up.
		g.drawString(
				s, 
				X + (W / 2 - i / 2)
		        ,
				Y + (H / 2 - height / 2) + ascent + 1 - deltaY);
		 
    	//restores the initially saved font
    	g.setFont(font1);
	}
}
