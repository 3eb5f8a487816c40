package fenveNex.media;

import java.awt.Component;
import java.awt.Graphics;

import fenveNex.jdk.MouseEvent;

/**
 * Media objects that take part in drag and drop: a source fills the drag clipboard on isDrop and
 * draws what it drags; a target says whether it accepts the clipboard and follows the drag.
 */
public interface MediaDnD {
    /**
     * Source side: fill the drag clipboard for this press.
     */
    public boolean isDrop(MouseEvent e);
    public void setDrop(String type, String value, boolean drop);
    public void drawDragSelection(Graphics g, int x, int y, boolean draw, Component c);
    /**
     * Target side: whether this object accepts the current clipboard.
     */
    public boolean isDragTarget();
    public void setDrag(String type, String value, boolean drag);
    public void mouseDragMove(MouseEvent e);
    public void mouseDragDrop(MouseEvent e);
}
