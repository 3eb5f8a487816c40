/*
 * A hand-painted checkbox on a PanelApplet that handles its own mouse and key events. Without a
 * group it draws a square box with a check mark; with a MyCheckboxGroup it draws a round radio
 * button. Pressing the mouse sets gray, the pressed look, and dragging turns gray on or off as the
 * pointer enters or leaves the hit area. Releasing while gray toggles the state and calls action,
 * which notifies the ItemListeners. Enter and Space keys do the same through keyPressed and
 * keyReleased. Within a group, setState(true) makes the group clear the other members, and
 * setState(false) changes nothing.
 */
package fenveNex.jdk;

import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.util.Vector;

public class MyCheckbox extends PanelApplet implements MouseListener, KeyListener, MouseMotionListener, MyCheckboxGroupUser {
  /**
   * Preferred offsets of the box inside the component; paint and mouseDragged cap them at half the
   * spare space, so a 12-pixel-wide component gets dx 0.
   */
  protected static int BorderLeft = 0+2;
  protected static int BorderTop = 2+2;
  private Vector itemListeners = new Vector();
  protected String label="";
  protected MyCheckboxGroup group=null;
  protected boolean state = false;
  /**
   * Side of the box in pixels; also the preferred width and height.
   */
  protected int mySize = 12;
  protected Color lightLightGray = new java.awt.Color(204,204,204);
  protected Color fillColor = Color.white;
  /**
   * The pressed look: paints a light gray fill and lets the next mouse release or Space release
   * toggle the state.
   */
  protected boolean gray = false;
  /**
   * True from any key press until the next key release, so mouse handlers do nothing while a key
   * is held.
   */
  protected boolean ignoreMouse = false;
  
  public MyCheckbox(String label, MyCheckboxGroup group, boolean state) {
    super();
    this.label=label;
    this.group=group;
    this.state=state;
    if (group==null) {
      ;
    } else {
      // Joining the group first means a true initial state can make this the current member and
      // clear the others.
      group.addElement(this);
      if (state) group.setCurrent(this);
    }
    // Registers itself as its own listener, so the handler methods below receive its input.
    this.addKeyListener(this);
    this.addMouseListener(this);
    this.addMouseMotionListener(this);
  }


  public MyCheckbox(String label) {
    this(label, (MyCheckboxGroup) null, false);
  }

  public MyCheckbox(MyCheckboxGroup group, boolean state) {
    this("",group,state);
  }

  public void addItemListener(ItemListener listener) {
    itemListeners.addElement(listener);
  }


  public void removeItemListener(ItemListener listener) {
    itemListeners.removeElement(listener);
  }

  /**
   * The arguments are ignored; mouseReleased and keyReleased call this with nulls to notify every
   * ItemListener, even if setState left the state unchanged.
   */
  public boolean action(Event evt, Object what) {
    for(int i=0;i<itemListeners.size();i++) {
      ((ItemListener)itemListeners.elementAt(i)).itemStateChanged(new ItemEvent(this));
    }
    return true;
  }

  public MyCheckboxGroup getCheckboxGroup() {
    return group;
  }

  public String getLabel() {
    return label;
  }

  public boolean getState() {
    return state;
  }

  public void setLabel(String label) {
    this.label=label;
  }

  public void setState(boolean state) {
    if (!isEnabled()) return;
    gray=false;
    if (group==null) {
      this.state=state;
    } else {
      // A grouped checkbox can only be switched on here; switching it off happens when the group
      // calls setStateFalse after another member becomes current.
      if (state==true) {
        this.state=state;
        group.setCurrent(this);
      }
    }
    repaint();
  }

  public void setStateFalse() {
    state=false;
    repaint();
  }

  public Dimension preferredSize() {
    return new Dimension(mySize,mySize);
  }

  /**
   * Paints straight over the old image instead of clearing the background first, as the default
   * update does.
   */
  public void update(Graphics s) { paint(s); }

  public void paint(Graphics g) {
    int d=mySize;
    // For a 20 by 20 component with d=12, dx is min(2, 4) = 2 and dy is min(4, 4) = 4.
    int dx=Math.min(BorderLeft,(size().width-d)/2);
    int dy=Math.min(BorderTop,(size().height-d)/2);
    g.setColor(fillColor);
    if (gray) g.setColor(Color.lightGray);
    if (group==null) {
      g.fillRect(dx,dy,d,d);
      g.setColor(Color.gray);
      g.drawLine(dx,       dy,    dx+d-1,dy);
      g.drawLine(dx,       dy,    dx,    dy+d-1);
      g.setColor(Color.black);
      g.drawLine(dx+1,     dy+1,  dx+d-2,dy+1);
      g.drawLine(dx+1,     dy+1,  dx+1,  dy+d-2);
      g.setColor(lightLightGray);
      g.drawLine(dx+d-1,   dy+1,  dx+d-1,dy+d-1);
      g.drawLine(dx+1,     dy+d-1,dx+d-1,dy+d-1);
      // The check is drawn three pixels thick: a short stroke down-right from d/4, then a long
      // stroke up to 3d/4. With d=12 it runs from (dx+3, dy+5) to (dx+5, dy+7) and then to (dx+9,
      // dy+3).
      if (state) {
        g.setColor(getForeground());
            g.drawLine(dx+d/4,        dy+d/2-1,  dx+d/4+d/6,   dy+d/2+1);
            g.drawLine(dx+d/4,        dy+d/2,    dx+d/4+d/6,   dy+d/2+2);
            g.drawLine(dx+d/4,        dy+d/2+1,  dx+d/4+d/6,   dy+d/2+3);
            g.drawLine(dx+d/4+d/6,    dy+d/2+1,  dx+3*d/4,     dy+d/4  );
            g.drawLine(dx+d/4+d/6,    dy+d/2+2,  dx+3*d/4,     dy+d/4+1);
            g.drawLine(dx+d/4+d/6,    dy+d/2+3,  dx+3*d/4,     dy+d/4+2);
      }
    } else {
      // The radio button is an oval with light, gray and black arcs around its edge for a sunken
      // look.
      g.fillOval(dx,dy,d-2,d-2);
      g.setColor(lightLightGray);
      g.drawArc(dx-1,dy,d-1,d-1,45,-80);
      g.setColor(Color.gray);
      g.drawArc(dx,dy,d-1,d-1,45,170);
      g.setColor(Color.black);
      g.drawArc(dx,dy+1,d-1,d-1,45,90);
      g.drawArc(dx+1,dy,d-1,d-1,135,80);
      g.setColor(lightLightGray);
      g.drawArc(dx,dy-1,d-1,d-1,-45,-90);
      if (state) {
        if (!isEnabled()) g.setColor(Color.gray);
        else g.setColor(getForeground());

        // The selection dot is d/4 across at offset d/3; with d=12 it is 3 pixels wide at (dx+4,
        // dy+4).
        g.fillOval(dx+d/3, dy+d/3, d/4,d/4);
        g.drawOval(dx+d/3, dy+d/3, d/4,d/4);
      }
    }
  }

  public void mouseEntered(MouseEvent evt) {
  }
  public void mouseExited(MouseEvent evt) {
  }
  public void mouseReleased(MouseEvent evt) {

    // Only toggles if gray is still set, so dragging off the box before releasing cancels the
    // click.
    if (ignoreMouse) return;
    if (gray) {
      setState(!state);
      action(null, null);
    }
  }

  public void mouseClicked(MouseEvent evt) {
  }

  public void mousePressed(MouseEvent evt) {
    if (ignoreMouse) return;
    if (!isEnabled()) return;
    setGray(true);
  }

  public void mouseMoved(MouseEvent evt) {
  }
  
  public void mouseDragged(MouseEvent evt) {
    if (ignoreMouse) return;
    // The hit area is the box widened by the borders: for a 20 by 20 component (dx 2, dy 4), x
    // must be 0 to 17 and y 0 to 23.
    int dx=Math.min(BorderLeft,(size().width-mySize)/2);
    int dy=Math.min(BorderTop,(size().height-mySize)/2);
    boolean b=true;
    b=b&&(evt.getX()>=(dx-BorderLeft));
    b=b&&(evt.getX()<(dx+mySize+2*BorderLeft));
    b=b&&(evt.getY()>=(dy-BorderTop));
    b=b&&(evt.getY()<(dy+mySize+2*BorderTop));

    // Repaints only when the pressed look actually changes, not on every drag event.
    if (b!=gray) {
      setGray(b);
    }
  }

  public void keyTyped(KeyEvent evt) {
  }

  public void keyReleased(KeyEvent evt) {
    // Enter toggles whenever it is released, while Space toggles only if gray is still set from
    // the key press.
    if ((evt.getKeyCode()==java.awt.event.KeyEvent.VK_ENTER)
        ||((evt.getKeyCode()==java.awt.event.KeyEvent.VK_SPACE)&&(gray==true))) {
      setState(!state);
      action(null, null);
    }
    ignoreMouse=false;
  }

  public void keyPressed(KeyEvent evt) {
    if ((evt.getKeyCode()==java.awt.event.KeyEvent.VK_ENTER)
        ||(evt.getKeyCode()==java.awt.event.KeyEvent.VK_SPACE)) {
      setGray(true);
    }
    // Set on any key press, not only Enter or Space.
    ignoreMouse=true;
  }

  protected void setGray(boolean b) {
    gray=b;
    repaint();
  }

  public void setLightGray(Color c) {
    // A null colour is ignored and the current one is kept.
    if (c!=null) lightLightGray=c;
  }

  public void setFillColor(Color c) {
    if (c!=null) fillColor=c;
  }

  /**
   * Sets the CheckboxGroup for this checkbox.
   * @param g the Checkboxgroup to set
   */
  public void setCheckboxGroup(MyCheckboxGroup g) {
    // g must not be null, because addElement is called on it. Nothing here removes the checkbox
    // from a previous group or updates its state.
    group = g;
    group.addElement(this);
  }
}
