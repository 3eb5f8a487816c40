/*
 * Contract for drawable geometry, implemented here by GeoPoint, Line and Sphere: construction and
 * drawing steps, a Graphics target, and listener registration.
 */
package fenveNex.geometry.drawingelements;

import java.awt.Graphics;
import java.util.Vector;

public interface DrawableElement 
{
  public Vector getTranslatableGeoPoints();
  public void setGraphics(Graphics graphics);
  public Graphics getGraphics();
  public void drawElement();
  public void constructElement();
  public void hasBeenDrawn();
  
  public void addListener(Object listener);
  public void fluchListenersVector();
}
