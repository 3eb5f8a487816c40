/*
 * A separator that draws a vertical line down the middle of its cell, in the disabled colour when
 * the menubar is off. mouseIn always returns false, so it never reacts to the pointer.
 */
package fenveNex.toolbar;

import java.awt.Dimension;
import java.awt.Graphics;

public class MenuBreakLine extends MenuItem{
    public MenuBreakLine(Menubar menubar) {
        super(menubar);
        scale=new Dimension(1,4);
        factorScale=4;
    }
    public void drawInside(Graphics g) {
        g.setColor(menubar.enable?fgColor:deColor);
        g.drawLine(_X+_W/2,_Y,_X+_W/2,_Y+_H);
    }
    public boolean mouseIn(int x,int y){
        return false;
    }
}
