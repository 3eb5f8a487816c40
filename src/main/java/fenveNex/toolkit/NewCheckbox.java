package fenveNex.toolkit;

import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MyCheckboxGroup;
import fenveNex.jdk.MyCheckboxGroupUser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/** the class which display the graphical part of a checkbox. */
  public class NewCheckbox implements MyCheckboxGroupUser
{
  protected String label;
  protected MyCheckboxGroup group;
  protected boolean state;
  /** the size of the checkbox */
  public int mySize = 12;

  /** light light gray color used for the button */
  protected Color lightLightGray = new Color(204, 204, 204 );
  /** fill color of the box */
  protected Color fillColor      = Color.white;
  /** fore ground color used to draw the mark of a checked box */
  protected Color fgColor        = Color.black;

  /** indicate if the mouse is over the checkbox and is grey */
  protected boolean gray  = false;
  /** when this boolean is true, the class ignore user actions */
  protected boolean ignoreMouse = false;

  /** constructs a new <B>NewCheckbox</B> instance of state <I>state</I>
      with label <I>label</I> in the checkbox group <I>group</I>. */
  public NewCheckbox(String label, MyCheckboxGroup group, boolean state)
  {
    this.label = label;
    this.group = group;
    this.state = state;
    // With a group, only a true state is pushed to the group as the current box.
    if (this.group != null) // adds the checkbox to a group if possible
    {
      this.group.addElement(this);
      if (state)
        this.group.setCurrent(this);
    }
  }

  /** Creates a checkbox with the specified label, not in any group, and set to false */
  public NewCheckbox(String label)
  { this(label, null, false); }

  /** Creates a checkbox with no label, in the given group, and initialized
      to the specified state. */
  public NewCheckbox(MyCheckboxGroup group, boolean state)
  { this("", group, state); }

  /** Gets the label of this check box. */
  public String getLabel()
  { return label; }

  /** Returns the state of this checkbox. */
  public boolean getState()
  { return state; }

  /** Sets the state of this check box to the given state.
      <I>true</I> is on, <I>false</I> is off.*/
  public void setState(boolean state)
  {
    // Any state change clears the pressed highlight.
    gray = false;
    if (group == null)    // if there's no group, just set the state
      this.state = state;
    else                  // if a group contain the checkbox
      if (state)          // set the state only if it's true
      {
        this.state = state;
        group.setCurrent(this);
      }
  }

  public void setStateFalse()
  { state = false; }

  /** return mySize for x and y */
  public Dimension preferredSize()
  {
    return new Dimension(mySize, mySize);
  }

  /** paints the checkbox square on the offscreen buffer */
  public void paint(Graphics g, int x, int y)
  {
    int size = mySize;
    g.setColor(fillColor);
    if (gray)
      g.setColor(Color.lightGray);
    // Without a group the box is a square checkbox; inside a group it is drawn as a round radio
    // button.
    if (group == null)  // draw a square like button
    {
      g.fillRect(x, y, size, size);
      g.setColor(Color.gray);
      g.drawLine(x, y, x+size-1, y);
      g.drawLine(x, y, x, y+size-1);
      g.setColor(Color.black);
      g.drawLine(x+1, y+1, x+size-2, y+1);
      g.drawLine(x+1, y+1, x+1, y+size-2);
      g.setColor(lightLightGray );
      g.drawLine(x+size-1, y+1, x+size-1, y+size-1);
      g.drawLine(x+1, y+size-1, x+size-1, y+size-1);

      if (state)  //draw a check mark in the square if state is true
      {
        g.setColor(fgColor );
        // The check mark is drawn as two thick strokes of three parallel lines each, scaled to
        // size; with size 12 it runs from x+3 to x+5, then up to x+9.
        g.drawLine(x+size/4, y+size/2-1, x+size/4+size/6, y+size/2+1);
        g.drawLine(x+size/4, y+size/2, x+size/4+size/6, y+size/2+2);
        g.drawLine(x+size/4, y+size/2+1, x+size/4+size/6, y+size/2+3);
        g.drawLine(x+size/4+size/6, y+size/2+1, x+3*size/4, y+size/4);
        g.drawLine(x+size/4+size/6, y+size/2+2, x+3*size/4, y+size/4+1);
        g.drawLine(x+size/4+size/6, y+size/2+3, x+3*size/4, y+size/4+2);
      }
    }
    else       // draw a round button
    {
      g.fillOval(x, y, size-2, size-2);
      g.setColor(lightLightGray);
      g.drawArc(x-1,y,size-1,size-1,45,-80);
      g.setColor(Color.gray);
      g.drawArc(x,y,size-1,size-1,45,170);
      g.setColor(Color.black);
      g.drawArc(x,y+1,size-1,size-1,45,90);
      g.drawArc(x+1,y,size-1,size-1,135,80);
      g.setColor(lightLightGray);
      g.drawArc(x,y-1,size-1,size-1,-45,-90);

        if (state) //draw a disc in the circle
        {
          g.setColor(fgColor);
          g.fillOval(x+size/3,y+size/3,size/4,size/4);
          g.drawOval(x+size/3,y+size/3,size/4,size/4);
        }
      }
  }

  /** mouse released: toggles the state if the box is gray */
  public void mouseReleased()
  {
    if (ignoreMouse)
      return;
    // Toggling happens only if the press started on the box and the mouse is still over it;
    // dragging off clears gray, which cancels the toggle.
    if (gray)
      setState(!state);        // toggle the boxe
  }

  /** mouse pressed: the box becomes gray */
  public void mousePressed()
  {
    if (ignoreMouse) return;
    setGray(true);
  }

  /** mouse dragged to (mx, my): the box at (x, y) is gray only while the mouse is over it */
  public void mouseDragged(int mx, int my, int x, int y)
  {
    if (ignoreMouse) return;
    boolean over = mx>=x && mx<x+mySize && my>=y && my<y+mySize;

    if (over != gray)
      setGray(over);
  }

  /** enter or space (when gray) toggles the state */
  public void keyReleased(KeyEvent ke)
  {
    // Enter always toggles; space toggles only if its press left the box gray.
    if (ke.getKeyCode() == KeyEvent.VK_ENTER || (ke.getKeyCode() == KeyEvent.VK_SPACE && gray))   // enter, space
    {
      setState(!state); // toggle the checkbox
    }

    ignoreMouse = false;
  }

  /** enter or space makes the box gray */
  public void keyPressed(KeyEvent ke)
  {
    if (ke.getKeyCode() == KeyEvent.VK_ENTER || ke.getKeyCode() == KeyEvent.VK_SPACE)   // enter, space
      setGray(true);

    // Mouse input is blocked from key press until key release, so the two inputs cannot
    // interleave.
    ignoreMouse = true;
  }

  protected void setGray(boolean g)
  {
    gray = g;
  }

  /** set light gray color */
  public void setLightGray(Color c)
  {
    if (c!=null)
      lightLightGray = c;
  }

  /** set the Color to Fill the boxe */
  public void setFillColor(Color c)
  {
    if (c!=null)
      fillColor = c;
  }

}
