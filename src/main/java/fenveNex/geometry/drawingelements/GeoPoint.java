/*
 * Holds a point's model coordinates and integer plot coordinates in a Cartesian value, plus an
 * optional Cartesian3D reference and a listener list. The DrawableElement drawing methods do
 * nothing here. The one active notification is hasBeenDrawn. Rotation is handed to the Rotation
 * object itself.
 */
package fenveNex.geometry.drawingelements;

import fenveNex.geometry.functions.transformations.basic.Rotatable;
import fenveNex.geometry.functions.transformations.basic.Rotation;
import fenveNex.geometry.planes.Cartesian3D;

import java.awt.Graphics;
import java.util.Vector;

public class GeoPoint implements Rotatable, DrawableElement 
{
  private class Spherical
  {

  }
  
  private class Cylindrical
  {

  }
  
  public Cartesian cartesian;
  
  /**
   * No code in this class creates Spherical or Cylindrical instances, so these fields and their
   * getters stay null unless assigned from outside.
   */
  public Spherical spherical;
  public Cylindrical cylindrical;
  
  private boolean rotatable = true;
  
  protected Cartesian3D reference;
  protected Vector listeners = new Vector();
  
  public GeoPoint()
  {
  	cartesian = new Cartesian();
  }
  
  public GeoPoint(double x, double y, double z)
  {
  	cartesian = new Cartesian();
  	cartesian.setX(x);
  	cartesian.setY(y);
  	cartesian.setZ(z);
  }
  
  public void setXYZ(double x, double y, double z)
  {
  	cartesian.setX(x);
  	cartesian.setY(y);
  	cartesian.setZ(z);
  }
  
  /**
   * Each value is cast to int, truncating toward zero: 2.9 becomes 2 and -2.9 becomes -2.
   */
  public void setPlotXYZ(double x, double y, double z)
	  {
	  	cartesian.setPlotX((int)x);
	  	cartesian.setPlotY((int)y);
	  	cartesian.setPlotZ((int)z);
	  }
  
  public Cartesian getCartesian()
  {
      return cartesian;
  }
  
  public Cylindrical getCylindrical()
  {
      return cylindrical;
  }
  
  public Spherical getSpherical()
  {
      return spherical;
  }
  
  public void setReference(Cartesian3D reference)
  {
  	this.reference = reference;
  }
  
  /**
   * Copies only the six Cartesian coordinates. The clone has no reference and no listeners, and it
   * is rotatable whatever this point's flag says.
   */
  public GeoPoint getClone()
  {
  	GeoPoint clone = new GeoPoint();
  	clone.cartesian.setX(cartesian.getX());
  	clone.cartesian.setY(cartesian.getY());
  	clone.cartesian.setZ(cartesian.getZ());
  	clone.cartesian.setPlotX(cartesian.getPlotX());
  	clone.cartesian.setPlotY(cartesian.getPlotY());
  	clone.cartesian.setPlotZ(cartesian.getPlotZ());
  	return clone;
  }
  
  public Cartesian3D getReference()
  {
  	return reference;
  }
  
  public GeoPoint getPosition()
  {
  	return this;
  }
  
  public boolean isRotatable()
  {
  	return rotatable;
  }
  
  public void setRotable(boolean rotatable)
  {
  	this.rotatable = rotatable;
  }
  
  public void rotate(Rotation rotation)
  {
  	rotation.rotate();
  }
  
  public GeoPoint rotateOrigin()
  {
  	return this;
  }
  
  public void rotated(GeoPoint rotationFlag)
  {
  	
  }
  
  public Vector getTranslatableGeoPoints()
  {
  	return null;
  }
  
  public void setGraphics(Graphics graphics)
  {
  	
  }
  
  public Graphics getGraphics()
  {
  	return null;
  }
  
  public void drawElement()
  {
  	
  }
  
  public void constructElement()
  {
  	
  }
  
  /**
   * Listeners are notified in the order they were added; the count is read once before the loop.
   */
  public void hasBeenDrawn()
  {
  	int max = listeners.size();
  	for (int i = 0; i < max; i++)
  	{
  		((GeoPointActionListener)listeners.elementAt(i)).geoPointDrawn(this);
  	}
  }
  
  /**
   * Objects that are not a GeoPointActionListener are dropped silently, which keeps the cast in
   * hasBeenDrawn from failing. Adding the same listener twice means it is notified twice.
   */
  public void addListener(Object listener)
  {
  	if (listener instanceof GeoPointActionListener)
  		listeners.addElement(listener);
  }
  
  public void fluchListenersVector()
  {
  	listeners.removeAllElements();
  }
}
