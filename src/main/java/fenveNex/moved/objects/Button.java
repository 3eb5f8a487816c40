/*
 * Turns mouse events into button states. A press inside sets the state to pressed. A release sets
 * it to pointer-over or away, depending on where the pointer is. A move sets it to over when
 * inside and away when outside, and a drag leaves it unchanged. Listeners hear only real changes.
 */
package fenveNex.moved.objects;

import fenveNex.jdk.MouseEvent;
import fenveNex.moved.Scene;
import fenveNex.moved.anim.events.ButtonEvent;
import fenveNex.moved.geom.MyPoint;
import fenveNex.moved.javaTools.java.util.ArrayList;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.objects.simpleObjects.DrawableSimpleObject;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;

/**
 * A button of the scene, the size of its drawing. Its state is 0 (the pointer is away), 1 (pressed)
 * or 2 (the pointer is over it); every change of state is passed to the registered button events.
 */
public class Button extends DrawableSimpleObject implements UserInteractionObject
{
  protected Scene scene;

  private int state = 0;
  private boolean doesInteract = false;
  private ArrayList buttonEvents = new ArrayList();

  public void initStep1(ElementParameters ep, SceneParameters sp, Scene s)
  {
    super.initStep1(ep, sp, s);
    scene = s;
  }

  public int getState()
  {return state;}

  public void addButtonEvent(ButtonEvent be)
  {
    buttonEvents.add(be);
  }

  protected void setState(int s)
  {
    // Repeated moves over the button would set 2 each time; returning early on an equal state
    // notifies the listeners once.
    if (s == state)
      return;
    state = s;
    for (Iterator it = buttonEvents.iterator(); it.hasNext(); )
      ((ButtonEvent) it.next()).stateChanged(s);
  }

  public boolean mousePressed(MouseEvent me)
  {
    // The returned boolean tells the caller whether the button took the press.
    if (!isInside(new MyPoint(me.getX(), me.getY())))
      return false;
    setState(1);
    return true;
  }

  public void mouseDragged(MouseEvent me)
  {
  }

  public void mouseReleased(MouseEvent me)
  {
    // A release outside gives 0 even after a press inside; only the state change is reported, with
    // no separate click.
    setState(isInside(new MyPoint(me.getX(), me.getY())) ? 2 : 0);
  }

  public boolean mouseMoved(MouseEvent me)
  {
    if (isInside(new MyPoint(me.getX(), me.getY())))
    {
      setState(2);
      return true;
    }
    setState(0);
    return false;
  }

  public boolean doesInteract()
  {return doesInteract;}

  public void setInteract(boolean b)
  {doesInteract = b;}
}
