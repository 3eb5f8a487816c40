/*
 * Registers itself with a container in its constructor, wraps each exit, move, press, release and
 * drag event in MyMouseEvent, passes it to the PropagatedEventsListener, and then asks the
 * container to repaint. Clicks and enters are ignored.
 */
package fenveNex.moved;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class EventsPropagator implements MouseListener, MouseMotionListener {

    private PropagatedEventsListener listener;
    private Container container;

    public EventsPropagator(PropagatedEventsListener parent, Container target) {
        listener = parent;
        container = target;
        container.addMouseMotionListener(this);
        container.addMouseListener(this);
    }

    public void mouseClicked(MouseEvent ev) {
    }

    public void mouseEntered(MouseEvent ev) {
    }

    public void mouseExited(MouseEvent ev) {
        listener.mouseExited(new MyMouseEvent(ev));
        // Repaint is requested after the listener returns, so any state it changed is drawn.
        container.repaint();
    }

    public void mouseMoved(MouseEvent ev) {
        listener.mouseMoved(new MyMouseEvent(ev));
        container.repaint();
    }

    public void mousePressed(MouseEvent ev) {
        listener.mousePressed(new MyMouseEvent(ev));
        container.repaint();
    }

    public void mouseReleased(MouseEvent ev) {
        listener.mouseReleased(new MyMouseEvent(ev));
        container.repaint();
    }

    public void mouseDragged(MouseEvent ev) {
        listener.mouseDragged(new MyMouseEvent(ev));
        container.repaint();
    }
}
