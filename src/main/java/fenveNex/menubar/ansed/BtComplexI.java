/*
 * Draws the letter held in fnName in the menu's italic button font.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.Graphics;

public class BtComplexI extends BtBaseAnsed{
	protected String fnName="i";
	public BtComplexI(ksMenubar Menu, String Name, int id){
		super(Menu,Name,id,1f/2f);
		
	}
	public void endPaint(Graphics g){
		SetColor(g,blackPen);
		Font f=g.getFont();
		Font fn=g.getFont();
		g.setFont(theMenu.ItalicButtonFont);
		g.drawString(fnName,  X+DX+WR/3, Y+DY+(7*HR)/4);
		// Restores the font read on entry so later painting on the same Graphics keeps it.
		g.setFont(f);
	}
}
