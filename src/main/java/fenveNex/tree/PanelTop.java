/*
 * Header strip of a selector, SIZE_BUTTON_CV+4 pixels tall, painted with bevelled edges and a
 * cross button at its right end. Mouse movement tracks whether the pointer is over the button and
 * repaints only when that changes, outlining the button while the pointer is over it. A press
 * while over the button asks the selector to change representation. Hover tracking stops while the
 * selector's myWindow is set.
 */
package fenveNex.tree;

import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class PanelTop extends PanelApplet
implements MouseListener,MouseMotionListener
{
    protected Selector observer;
    protected boolean mouseOn;
    protected boolean buttonChangeView,oldButtonChangeView;

    PanelTop(Selector sel)
{
    super();

    observer = sel;
        mouseOn=false;
    buttonChangeView = false;
        oldButtonChangeView = false;
    setBackground(observer.colorLine);
    addMouseListener(this);
    addMouseMotionListener(this);
}

    public void setMouse(boolean b)
{
    mouseOn=b;
}

    public Dimension preferredSize()
{
    // Width 1 leaves the width to the layout; the height fits the button plus a 2-pixel margin on
    // each side.
    return new Dimension(1,Selector.SIZE_BUTTON_CV+4);
}

    /**
     * Paints directly, skipping AWT's default background clear.
     */
    public void update(Graphics g)
{
    paint(g);
}

    public void paint(Graphics g)
{
    int h = Selector.SIZE_BUTTON_CV+4;

    g.setColor(observer.colorBack);
    g.drawLine(0,0,size().width-1,0);
    g.drawLine(0,0,0,h-1);

    g.setColor(observer.colorLine);
    g.fillRect(1,1,size().width-2,h-2);

    g.setColor(Color.gray);
    g.drawLine(size().width-1,0,size().width-1,h-2);
    g.drawLine(0,h-1,size().width,h-1);

    g.setColor(observer.colorWrite);
    int hei = 2;
    int wid = size().width - Selector.SIZE_BUTTON_CV - hei;

    // la croix
    g.drawLine(wid+2,hei+2,wid+Selector.SIZE_BUTTON_CV-3,hei+Selector.SIZE_BUTTON_CV-3);
    g.drawLine(wid+Selector.SIZE_BUTTON_CV-3,hei+2,wid+2,hei+Selector.SIZE_BUTTON_CV-3);
    // le rectangle
    if (mouseOn) g.drawRect(wid,hei,Selector.SIZE_BUTTON_CV-1,Selector.SIZE_BUTTON_CV-1);
}

    public void mouseEntered(MouseEvent e)
{
}
    public void mouseExited(MouseEvent e)
{
        mouseOn = false;
        repaint();
}
    public void mouseClicked(MouseEvent e)
{
}
    public void mouseReleased(MouseEvent e)
{
}
    public void mouseDragged(MouseEvent e)
{
}
    public void mouseMoved(MouseEvent e)
{
    if (observer.myWindow!=null) return;

    // The hit area reaches two pixels left of the drawn square and one pixel past its right edge.
    // Example: SIZE_BUTTON_CV 12, width 100: the square spans x 86 to 97, the hit area 84 to 98.
    int left = size().width-Selector.SIZE_BUTTON_CV-4;
    int x = e.getX(),y = e.getY();

    // la souris est-elle sur le bouton
    buttonChangeView = (x>=left&&x<=left+Selector.SIZE_BUTTON_CV+2&&y>=2&&y<=Selector.SIZE_BUTTON_CV+2);

    // Repainting happens only on a change of hover state, not on every move.
    if (oldButtonChangeView != buttonChangeView)
    // redessin
    {
        oldButtonChangeView = buttonChangeView;
        setMouse(buttonChangeView);
        repaint();
    }
}
    public void mousePressed(MouseEvent e)
{
    // buttonChangeView holds the result of the last mouseMoved, so a press counts only if the
    // pointer was last seen over the button.
    if (buttonChangeView)
   {
     observer.changeRepresentation(false);
    }
}
}
