package fenveNex.moved;

import fenveNex.jdk.MouseEvent;

/**
 *This class allows to create a mouse event from a java.awt.event.MouseEvent
 */
public class MyMouseEvent extends MouseEvent {
    public java.awt.event.MouseEvent me;
    
    /**
     * Passes null to the base class. Every accessor reads from the wrapped AWT event instead.
     */
    public MyMouseEvent(java.awt.event.MouseEvent e){
        super(null);
        me = e;
    }
    
    //java.awt.event.MouseEvent::getX
    public int getX() {
        return me.getX();
    }
    
    //java.awt.event.MouseEvent::getY
    public int getY() {
        return me.getY();
    }
    
    //java.awt.event.MouseEvent::isShiftDown
    public boolean isShiftDown() {
        return me.isShiftDown();
    }
    
    //java.awt.event.MouseEvent::isControlDown
    public boolean isControlDown() {
        return me.isControlDown();
    }

    public boolean isMetaDown() {
        return me.isMetaDown();
    }

    //java.awt.event.MouseEvent::getWhen
    public long getWhen() {
        return me.getWhen();
    }
    
    //java.awt.event.MouseEvent::getClickCount
    public int getClickCount() {
        return me.getClickCount();
    }
    
    //java.awt.event.MouseEvent::translatePoint
    public synchronized void translatePoint(int x, int y) {
        me.translatePoint(x, y);
    }
   
    //distance in pixels between the positions of the two events
    public int distanceWith(MouseEvent ev) {
        int dx = this.getX()-ev.getX();
        int dy = this.getY()-ev.getY();
        return (int)Math.sqrt(dx*dx+dy*dy);
    }
    
    //java.awt.event.MouseEvent::toString
    public String toString() {
        return me.toString();
    }
    
    //cloning is not supported: returns null
    public Object clone() {
        return null;
    }
}
