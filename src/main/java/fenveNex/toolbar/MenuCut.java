/*
 * A momentary button that sends the event it was given and draws scissors: two crossing diagonal
 * blades and two handle circles below them. Both sizes of each circle are _W/6, so the circles
 * stay round in a cell that is not square.
 */
package fenveNex.toolbar;

import java.awt.Dimension;
import java.awt.Graphics;

public class MenuCut extends MenuButton {
    public MenuCut(Menubar menubar,int st) {
        super(menubar);
        this.event=st;
        scale=new Dimension(1,1);
        factorScale=1;
    }
    public void drawInside(Graphics g) {
        g.setColor(menubar.enable?fgColor:deColor);
        g.drawLine(_X+_W/4,_Y+_H/8,_X+5*_W/8,_Y+3*_H/4);
        g.drawLine(_X+3*_W/4,_Y+_H/8,_X+3*_W/8,_Y+3*_H/4);
        g.drawOval(_X+_W/4,_Y+5*_H/8,_W/6,_W/6);
        g.drawOval(_X+_W/2,_Y+5*_H/8,_W/6,_W/6);
    }
}
