/*
 * A momentary button that sends the event it was given and draws two ruled pages on a grid of
 * sevenths. The second page is drawn after the first, one seventh to the right and two sevenths
 * lower, so it covers part of the first.
 */
package fenveNex.toolbar;

import java.awt.Dimension;
import java.awt.Graphics;

public class MenuCopy extends MenuButton {
    public MenuCopy(Menubar menubar,int st) {
        super(menubar);
        this.event = st;
        scale=new Dimension(1,1);
        factorScale=1;
    }
    public void drawInside(Graphics g) {
        g.setColor(wtColor);
        g.fillRect(_X+2*_W/7,_Y+_H/7,3*_W/7,4*_H/7);
        g.setColor(menubar.enable?fgColor:deColor);
        g.drawRect(_X+2*_W/7,_Y+_H/7,3*_W/7,4*_H/7);
        // The rules lie 1, 2 and 3 sevenths of _H below the page top; for example, _H 14 puts them
        // 2, 4 and 6 pixels down.
        for (int i=1;i<4;i++)
            g.drawLine(_X+2*_W/7,_Y+_H/7+i*_H/7,
                                _X+2*_W/7+3*_W/7,_Y+_H/7+i*_H/7);
        g.setColor(wtColor);
        g.fillRect(_X+3*_W/7,_Y+3*_H/7,3*_W/7,4*_H/7);
        g.setColor(menubar.enable?fgColor:deColor);
        g.drawRect(_X+3*_W/7,_Y+3*_H/7,3*_W/7,4*_H/7);
        for (int i=1;i<4;i++)
            g.drawLine(_X+3*_W/7,_Y+3*_H/7+i*_H/7,
                                    _X+3*_W/7+3*_W/7,_Y+3*_H/7+i*_H/7);
    }
}
