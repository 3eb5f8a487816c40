/*
 * Draws a text element with a filled right-pointing triangle in front of it, and writes it out
 * under the "textconv" name. Caret and editing behaviour come unchanged from the read-only text
 * class it extends.
 */
package fenveNex.ansed;

import java.awt.Graphics;

class eq1TextConv extends eq1TextNoedit
{
	public eq1TextConv (AnsEd theApplet)
	{ super (theApplet); }
	public eq1TextConv (AnsEd theApplet, String msg)
	{ super (theApplet, msg); }
	protected boolean isTextConv () { return true; }
	protected String TextName () { return "textconv"; }

	protected void CalcDrawEq(AnsEd theApplet, Graphics g, int x, int y)
	{
		SetMode(g,FontMode());
		ksFontDimension tmp1,tmp2;
		tmp1=CalcDrawText(theApplet, g, replace_(theText.toString()));
		tmp2=CalcDrawText(theApplet, g, "=");
		// The width adds the marker, which is as wide as "=", to the text width plus 6 px of
		// padding; the height and baseline come from the text alone.
		W=tmp1.width+6+tmp2.width;
		H=tmp1.height; BL=tmp1.ascent;
	}
	// draws a filled triangle marker as wide as "=", followed by the text
	protected void DrawEq(AnsEd theApplet, Graphics g, int xleft, int ytop, int xright, int ybottom)
	{
		SetMode(g,FontMode());
		ksFontDimension tmp;
		tmp=CalcDrawText(theApplet, g,"=");
		int px[]=new int[3];
		int py[]=new int[3];
		px[0]=xleft+2;
		px[1]=xleft+2+tmp.width;
		px[2]=xleft+2;
		py[0]=ytop+1;
		py[1]=ytop+H/2;
		py[2]=ytop+H-1;
		g.fillPolygon (px, py, 3);
	
		// The text starts 2 px after the marker's right edge.
		DrawText(g,replace_(theText.toString()),xleft+tmp.width+4, ytop+BL);
	}
}
