/*
 * A momentary button that sends the event it was given and draws a page on a grid of sixths of the
 * width and sevenths of the height. The page's top-right edges are blanked and redrawn as a folded
 * corner.
 */
package fenveNex.toolbar;

import java.awt.Dimension;
import java.awt.Graphics;

public class MenuClear extends MenuButton{
    public MenuClear(Menubar menubar,int st) {
        super(menubar);
        this.event=st;
        scale=new Dimension(1,1);
        factorScale=1;
    }
    public void drawInside(Graphics g) {
        int x1=_X+_W/6;
        int y1=_Y+_H/7;
        int x2=_X+5*_W/6;
        int y2=_Y+6*_H/7;
        int xm=_X+3*_W/6;
        int ym=_Y+3*_H/7;
        g.setColor(wtColor);
        g.fillRect(x1,y1,x2-x1,y2-y1);
        g.setColor(menubar.enable?fgColor:deColor);
        g.drawRect(x1,y1,x2-x1,y2-y1);
        // Drawn after the outline so these lines paint over its edges from xm to x2 along the top
        // and from y1 to ym down the right side.
        g.setColor(wtColor);
        g.drawLine(xm,y1,x2,y1);
        g.drawLine(x2,y1,x2,ym);
        g.setColor(menubar.enable?fgColor:deColor);
        // These three lines draw the fold: a vertical and a horizontal edge meeting at (xm, ym),
        // plus a diagonal from (xm, y1) to (x2, ym).
        g.drawLine(xm,y1,xm,ym);
        g.drawLine(xm,ym,x2,ym);
        g.drawLine(xm,y1,x2,ym);
    }
}
