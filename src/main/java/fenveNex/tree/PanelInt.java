/*
 * Input surface for a Selector. It records the pointer position and whether the pointer is inside,
 * and forwards every mouse and key event to the selector. Painting, updating and printing are
 * delegated to the selector too, and drags and prints carry this panel's index.
 */
package fenveNex.tree;

import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;

import java.awt.Graphics;

class PanelInt extends PanelApplet
implements MouseListener,MouseMotionListener,KeyListener
{
  /**
   * True between an enter event and an exit event; read through isSelected.
   */
  protected boolean mouseOn;
  public int xMouse,yMouse;
  protected Selector myObserver;
  protected int index;

  /**
   * ind identifies this panel to the selector in drag and print callbacks.
   */
  public PanelInt(Selector obs,int ind)
  {
    super();

    myObserver = obs;
    index = ind;
    mouseOn = false;
    addMouseListener(this);
    addMouseMotionListener(this);
    addKeyListener(this);
  }

  /**
   * Entering takes keyboard focus, so key events reach the selector through this panel.
   */
  public void mouseEntered(MouseEvent e)
  { mouseOn = true;xMouse=e.getX();yMouse=e.getY();requestFocus();}
  /**
   * -1 in both coordinates marks the pointer as outside.
   */
  public void mouseExited(MouseEvent e)
  { mouseOn = false;xMouse=-1;yMouse=-1;}
  public void mouseClicked(MouseEvent e) {}
  public void mouseMoved(MouseEvent e)
  { xMouse=e.getX();yMouse=e.getY();myObserver.mouseMoved(e);}
  /**
   * Only drags pass the index, so the selector can tell which panel is being dragged in.
   */
  public void mouseDragged(MouseEvent e)
  { xMouse=e.getX();yMouse=e.getY();myObserver.myMouseDragged(e,index);}
  public void mousePressed(MouseEvent e)
  { xMouse=e.getX();yMouse=e.getY();myObserver.mousePressed(e);}
  public void mouseReleased(MouseEvent e)
  { xMouse=e.getX();yMouse=e.getY();myObserver.mouseReleased(e);}

  public void keyPressed(KeyEvent e) {myObserver.keyPressed(e);}
  public void keyReleased(KeyEvent e) {myObserver.keyReleased(e);}
  public void keyTyped(KeyEvent e) {myObserver.keyTyped(e);}

  public boolean isSelected() { return mouseOn; }

  /**
   * Printing goes to a separate selector method with the index; paint and update go to the plain
   * ones.
   */
  public void print(Graphics g)
  { myObserver.makePrint4(g,index); }
  public void paint(Graphics g)
  { myObserver.paint(g); }
  public void update(Graphics g)
  { myObserver.update(g); }
}
