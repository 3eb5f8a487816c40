/*
 * Base for toggle buttons. oldSelected holds the committed state and selected holds the state that
 * is drawn. A press flips the drawn state as a preview, and a release inside commits it, sending
 * on_event when it becomes selected and off_event otherwise. A move, a drag or an exit puts the
 * drawn state back to the committed one, and hover works as in MenuButton.
 */
package fenveNex.toolbar;

import java.awt.Graphics;

public class MenuButtonSelection extends MenuItem {
    protected boolean oldSelected=false;
    protected boolean selected=false;
    protected int on_event;
    protected int off_event;

    public MenuButtonSelection(Menubar menubar) {
        super(menubar);
    }
    public void paint(Graphics g) {
        if (!selected && highlighted) drawRectOut(g,_X,_Y,_W,_H);
        if (selected) {
            if (highlighted){
                g.setColor(wtColor);
                g.fillRect(_X+1,_Y+1,_W-2,_H-2);
            }
            drawRectIn(g,_X,_Y,_W,_H);
        }
        drawInside(g);
    }
    public boolean mousePressed(int x,int y){
        sendStop();
        // A preview starts only when none is pending; with committed false, a press shows true and
        // a second press is ignored.
        if (mouseIn(x,y) && (selected==oldSelected)) {
            selected=!oldSelected;
            return true;
        }
        else return false;
    }
    public boolean mouseReleased(int x,int y) {
        if (mouseIn(x,y)){
            // Flips the committed state itself rather than copying selected. So if a press was
            // followed by a move that undid the preview, a release inside still toggles: false
            // becomes true and on_event is sent.
            selected=oldSelected=!oldSelected;
            menubar.sendEvent(selected?on_event:off_event);
            menubar.resetMyCursor();
            return false;
        }
        return false;
    }
    public boolean mouseMoved(int x,int y){
        mouseX=x;
        mouseY=y;
        if (!PopupHere && mouseIn(x,y)) sendStart();
        else sendStop();
        selected=oldSelected;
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
    public boolean  mouseExited(){
        sendStop();
        // Returns true only when there was a highlight or a preview to undo.
        if (highlighted || (selected!=oldSelected)) {
            highlighted=false;
            selected=oldSelected;
            return true;
        }
        else return false;
    }

}
