/*
 * Base for momentary toolbar buttons. Hover flips highlighted and switches to the hand cursor, a
 * press inside sets selected, and a release inside clears it and sends event to the menubar. paint
 * draws a raised frame while only highlighted, and a sunken frame, filled with wtColor when also
 * highlighted, while pressed.
 */
package fenveNex.toolbar;

import java.awt.Graphics;

public class MenuButton extends MenuItem {
    protected boolean selected=false;
    protected int event;

    public MenuButton(Menubar menubar) {
        super(menubar);
    }
    public void paint(Graphics g) {
        if (!selected && highlighted) drawRectOut(g,_X,_Y,_W,_H);
        if (selected) {
            if (highlighted) {
                g.setColor(wtColor);
                g.fillRect(_X+1,_Y+1,_W-2,_H-2);
            }
            drawRectIn(g,_X,_Y,_W,_H);
        }
        drawInside(g);
    }
    /**
     * A second press while already selected is ignored and returns false.
     */
    public boolean mousePressed(int x,int y){
        sendStop();
        if (mouseIn(x,y) && !selected) {
            selected=true;
            return true;
        }
        else return false;
    }
    /**
     * Always returns false. A release outside leaves selected set until the next move or exit.
     */
    public boolean mouseReleased(int x,int y) {
        if (mouseIn(x,y)){
            selected=false;
            menubar.sendEvent(event);
            return false;
        }
        return false;
    }
    public boolean mouseMoved(int x,int y){
        mouseX=x;
        mouseY=y;
        if (!PopupHere && mouseIn(x,y)) sendStart();
        else sendStop();
        // A move or a drag clears the pressed look, but mouseReleased checks only the position, so
        // a release inside still sends the event.
        selected=false;
        // True only when the pointer crosses the edge, so the cursor changes and highlighted flips
        // once for each entry or exit.
        if ((highlighted  && !mouseIn(x,y))
             || (!highlighted && mouseIn(x,y))){
            if (!highlighted) menubar.setMyHandCursor();
                else menubar.resetMyCursor();
            highlighted=!highlighted;
            return true;
        }
        else return false;
    }
    public boolean mouseDragged(int x,int y) {
      return mouseMoved(x,y);
    }
    /**
     * Clears both flags, and returns true only if either one was set.
     */
    public boolean  mouseExited(){
        sendStop();
        if (highlighted || selected) {
            selected=false;
            highlighted=false;
            return true;
        }
        else return false;
    }
}
