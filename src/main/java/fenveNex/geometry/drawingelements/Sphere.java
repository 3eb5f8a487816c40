/*
 * Models a sphere as a center and radius and paints it as a stack of horizontal slices.
 * constructElement fills the resolution vector with sample points. getTranslatableGeoPoints
 * returns that same vector, and drawElement paints it.
 */
package fenveNex.geometry.drawingelements;

import fenveNex.geometry.planes.Cartesian3D;

import java.awt.Graphics;
import java.util.Vector;

public class Sphere implements DrawableElement
{
	private GeoPoint center;
	private double radius;
	
	/**
	 * One sample per whole Y step. It is never cleared, so each constructElement call appends
	 * another set.
	 */
	private Vector resolution = new Vector();
	
	private Graphics graphics;
	private Cartesian3D reference;
	
	public Sphere()
	{

	}
	
	public Sphere(GeoPoint center)
	{
		this.center = center;
	}
	
	public Sphere(GeoPoint center, double radius)
	{
		this.center = center;
		this.radius = radius;
	}
	
	public Sphere(GeoPoint center, Cartesian3D reference, double radius)
	{
	  	this.center = center;
	  	this.radius = radius;
	  	this.reference = reference;
	}
	
	public void setRadius(double radius)
	{
		this.radius = radius;
	}
	
	public void setCenter(GeoPoint center)
	{
		this.center = center;
	}
	
	public double getCenter()
	{
		return radius;
	}
	
	public Vector getTranslatableGeoPoints()
	{
		return resolution;
	}
	
	public void setGraphics(Graphics graphics)
	{
	  	this.graphics = graphics;
	}
	
	public Graphics getGraphics()
	{
	  	return graphics;
	}
	
	public void setReference(Cartesian3D reference)
	{
	  	this.reference = reference;
	}
	
	/**
	 * Needs reference and graphics set and constructElement called first; every sample is drawn,
	 * as wide as the sphere at that height.
	 */
	public void drawElement()
	{
		int max = resolution.size();
		for (int i = 0; i < max; i++)
		{
			GeoPoint geoPoint = (GeoPoint)resolution.elementAt(i);
			double dy = geoPoint.cartesian.getY() - center.cartesian.getY();
			// Half-width of the sphere at this height: radius 3 and dy 2 give sqrt(5), cast to 2,
			// for a slice 4 wide. Math.max keeps the square-root argument from going negative.
			int half = (int)Math.sqrt(Math.max(0.0, radius * radius - dy * dy));
			// dy is taken from the model Y before the point goes to translateCoordinates, and the
			// plot coordinates are read only after that call.
			reference.translateCoordinates(geoPoint);
			graphics.fillOval(geoPoint.cartesian.getPlotX() - half, geoPoint.cartesian.getPlotY(), 2 * half, 2);
		}
	}
	
	public void constructElement()
	{
		// Both bounds are cast to int, and the loop excludes fromY. A center Y of 10 with radius 3
		// gives samples from Y 13 down to 8, six points in all; radius 0 gives none.
		int fromY = (int)(center.cartesian.getY() - radius);
		int toY = (int)(center.cartesian.getY() + radius);
		for (int i = toY; i > fromY; i--)
		{
			GeoPoint geoPoint = new GeoPoint(center.cartesian.getX(), i, center.cartesian.getZ());
			resolution.addElement(geoPoint);
		}
	}
	
	public void hasBeenDrawn()
	{
	
	}
	
	public void addListener(Object listener)
	{
	
	}
	
	public void fluchListenersVector()
	{
	
	}
}
