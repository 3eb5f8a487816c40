/*
 * A toggle button that draws a bold "B" centred in its cell and sends on_event or off_event
 * through the MenuButtonSelection toggle. updateFont sets its pressed state from the bold bit of a
 * font style.
 */
package fenveNex.toolbar;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class MenuBold extends MenuButtonSelection {

    private int dx, dy;
    private Font myFont;
    public MenuBold(Menubar menubar,int on_event,int off_event) {
        super(menubar);
        this.on_event=on_event;
        this.off_event=off_event;
        scale=new Dimension(1,1);
        factorScale=1;
    }
    /**
     * The font size is nine tenths of _H; for example, _H 20 gives 18. dx centres the glyph across
     * the cell, and dy centres the text height and then moves down by the ascent to reach the
     * baseline. myFont is set only here, so this must run before drawInside.
     */
    public void initXYW(Graphics g,int x,int y,int w) {
        super.initXYW(g,x,y,w);
        myFont=new Font(myFont().getName(), Font.BOLD,
                                        9*_H/10);
        FontMetrics fm=g.getFontMetrics(myFont);
        dx=(_W-fm.stringWidth("B"))/2;
        dy=1+(_H-fm.getHeight())/2+fm.getAscent();
    }
    public void drawInside(Graphics g) {
        g.setColor(menubar.enable?fgColor:deColor);
        Font f=g.getFont();
        g.setFont(myFont);
        g.drawString("B",_X+dx,_Y+dy);
        g.setFont(f);
    }
    /**
     * Returns true only when the bold bit differs from the shown state. It then sets both selected
     * and oldSelected, so no toggle is left pending. The other arguments are not used.
     */
    public boolean updateFont(int size,int id,int style,int dxFont,
                                 int ascentDyFont,int hRobert,int wMax){
        boolean realStyle=(style&Font.BOLD)!=0;
        if (realStyle==selected)
            return false;
        else {
            selected=oldSelected=realStyle;
            return true;
        }
    }

}
