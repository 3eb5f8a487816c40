/*
 * A text field that reserves 15 pixels to its right for a slash and a drawn check mark.
 */
package fenveNex.media;

import fenveNex.panel.PanelApplet;

import java.awt.Graphics;
import java.util.Hashtable;

public class MediaTextPostref extends MediaEditText {
    int extraWidth = 15;

    public void initData(Hashtable p, PanelApplet a) {
	if (p.get("width")!=null) 
	    myWidth = Integer.parseInt((String)p.get("width"));
	else myWidth = 2+extraWidth;
	// The total width is at least 17, and the text part gets 15 less, so a width of 100 leaves 85
	// for the superclass.
	if (myWidth<2+extraWidth) myWidth=2+extraWidth;
	this.setParameter("width",String.valueOf(myWidth-extraWidth));
	p.put("width",String.valueOf(myWidth-extraWidth));
	// Both the parameter table and p carry the reduced width before super.initData reads them.
	super.initData(p,a);
    }

    public int getWidth() {
	return myWidth+extraWidth;
    }
    
    public void drawAt(Graphics g, int x, int y, boolean cache) {
	super.drawAt(g,x,y,cache);
	if (sleep) g.setColor(penSleepColor);
	else g.setColor(penColor);
	// The slash and the 12 by 12 check mark use the sleep or normal pen colour and sit just right
	// of the text, at its baseline.
	g.drawString("/",x+myWidth,y+myAscent+delta_height/2);
	int w=12;int h=12;
	int vh=y+myAscent+delta_height/2-10; 
	int vw=x+myWidth+4;
	g.drawLine(vw+w/4,vh+h/2-1, vw+w/4+w/6,vh+h/2+1);
	g.drawLine(vw+w/4,vh+h/2, vw+w/4+w/6,vh+h/2+2);
	g.drawLine(vw+w/4,vh+h/2+1, vw+w/4+w/6,vh+h/2+3);
	g.drawLine(vw+w/4+w/6,vh+h/2+1, vw+3*w/4,vh+h/4);
	g.drawLine(vw+w/4+w/6,vh+h/2+2, vw+3*w/4,vh+h/4+1);
	g.drawLine(vw+w/4+w/6,vh+h/2+3, vw+3*w/4,vh+h/4+2);
    }
}
