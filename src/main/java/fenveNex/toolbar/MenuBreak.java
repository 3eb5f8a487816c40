/*
 * A 1-by-1 spacer item that never reports the pointer inside it, so it ignores clicks and hover.
 */
package fenveNex.toolbar;

import java.awt.Dimension;

public class MenuBreak extends MenuItem {
    public MenuBreak(Menubar menubar) {
        super(menubar);
        scale=new Dimension(1,1);
        factorScale=1;
    }
    public boolean mouseIn(int x,int y){
        return false;
    }
}
