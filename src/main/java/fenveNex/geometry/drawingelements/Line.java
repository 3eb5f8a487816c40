/*
 * Represents a segment between two GeoPoints and computes points on it, or on its extension, by
 * linear interpolation. Endpoints come from a constructor or from addPoint. The distance and point
 * queries read both endpoints, so both must be set first. getPointAt turns a distance into a
 * fraction of the segment length.
 */
package fenveNex.geometry.drawingelements;

import fenveNex.geometry.Type;

import java.awt.Graphics;
import java.util.Vector;

public class Line implements DrawableElement
{
	/**
	 * getPointAt treats any direction other than FORWARD as backward.
	 */
	public final static int FORWARD = 1;
	public final static int BACKWARD = 2;
	
	private GeoPoint pointA;
	private GeoPoint pointB;
	
	public Line()
	{
	  
	}
  
	public Line(GeoPoint pointA, GeoPoint pointB)
	{
	  this.pointA = pointA;
	  this.pointB = pointB;
	}
	
	/**
	 * Builds a segment of length 2*margin through the given point; an unqualified pointA in this
	 * body is the parameter, not the field. The int casts make any X or Y strictly between -1 and
	 * 1 count as zero. When neither zero case holds and random is false, both endpoints stay as
	 * freshly made GeoPoints.
	 */
	public Line(GeoPoint pointA, double margin, boolean random)
	{
	  this.pointA = new GeoPoint();
	  pointB = new GeoPoint();
	  if ((int)pointA.cartesian.getX() == (double)0)
	  {
	  	this.pointA.setXYZ(margin, pointA.cartesian.getY(), pointA.cartesian.getZ());
	  	pointB.setXYZ(-margin, pointA.cartesian.getY(), pointA.cartesian.getZ());
	  } else if ((int)pointA.cartesian.getY() == 0)
	  {
	  	this.pointA.setXYZ(pointA.cartesian.getX(), margin, pointA.cartesian.getZ());
	  	pointB.setXYZ(pointA.cartesian.getX(), -margin, pointA.cartesian.getZ());
	  } else if (random)
	  {
	  	Cartesian cartesianA = null;
	  	this.pointA = pointA;
	  	// B is placed on the X axis at x + y*y/x, which makes AB perpendicular to the origin-to-A
	  	// direction in the XY plane. For example, A=(3,4,0) gives B=(25/3,0,0). A step of margin 5
	  	// along AB reaches (7,1,0). Reflecting that through A gives (-1,7,0), so the final segment
	  	// runs from (-1,7,0) to (7,1,0), with length 10.
	  	pointB = new GeoPoint(pointA.cartesian.getX() + (pointA.cartesian.getY() * pointA.cartesian.getY()) / pointA.cartesian.getX(), 0, pointA.cartesian.getZ());
	  	GeoPoint A = getPointAt(margin, false, Line.FORWARD);
	  	this.pointA = new GeoPoint(2 * pointA.cartesian.getX() - A.cartesian.getX(), 2 * pointA.cartesian.getY() - A.cartesian.getY(), 2 * pointA.cartesian.getZ() - A.cartesian.getZ());
	  	pointB = A;
	  }
	}
	
	public GeoPoint getPointA()
	{
	  return pointA;
	}
	
	public GeoPoint getPointB()
	{
  		return pointB;
	}
	
	/**
	 * Fills pointA first, then pointB; once both are set, further points are ignored.
	 */
	public void addPoint(GeoPoint point)
	{
	  if (pointA == null)
	  {
	    pointA = point;
	    return;
	  } else
	      if (pointB == null)
	      {
	  	    pointB = point;
	      }
	}
	
	/**
	 * Returns where value lies between the two ends as a ratio, so value 5 between 2 and 8 gives
	 * 0.5. Equal ends divide by zero and give Infinity or NaN rather than an exception.
	 */
	private double getFraction(double value, double pointA, double pointB)
	{
	    double targetValue = value - pointA;
	    double totalValue = pointB - pointA;
	    return targetValue / totalValue;
	}
	
	/**
	 * Inverse of getFraction: quantum 0.5 between 2 and 8 gives 5, and values outside 0 to 1
	 * extrapolate past the ends.
	 */
	private double calculateCoord(double quantum, double pointA, double pointB)
	{
	    return pointA + (pointB - pointA) * quantum;
	}
	
	/**
	 * Finds the point whose coordinate on the chosen axis equals coordinate and interpolates the
	 * other two. For example, A=(0,0,0), B=(4,2,6), AXIS_X and 2 give fraction 0.5 and the point
	 * (2,1,3). Returns null when neither endpoint is set, or when type is not AXIS_X, AXIS_Y or
	 * AXIS_Z.
	 */
	public GeoPoint getBelongingGeoPoint(double coordinate, int type)
	{
	  if ((pointA == null) && (pointB == null))
	      return null;
	  
	  GeoPoint belonging = new GeoPoint();
	  switch(type)
	  {
	      case Type.AXIS_X:
	      {
	        belonging.cartesian.setX(coordinate);
	        double fraction = getFraction(coordinate, pointA.cartesian.getX(), pointB.cartesian.getX());
	        belonging.cartesian.setY(calculateCoord(fraction, pointA.cartesian.getY(), pointB.cartesian.getY()));
	        belonging.cartesian.setZ(calculateCoord(fraction, pointA.cartesian.getZ(), pointB.cartesian.getZ()));
	        break;
	      }
	      case Type.AXIS_Y:
	      {
	  		belonging.cartesian.setY(coordinate);
	    	double fraction = getFraction(coordinate, pointA.cartesian.getY(), pointB.cartesian.getY());
	    	belonging.cartesian.setX(calculateCoord(fraction, pointA.cartesian.getX(), pointB.cartesian.getX()));
	    	belonging.cartesian.setZ(calculateCoord(fraction, pointA.cartesian.getZ(), pointB.cartesian.getZ()));
	  	  	break;
	  	  }
	    case Type.AXIS_Z:
	    {
	    	belonging.cartesian.setZ(coordinate);
	    	double fraction = getFraction(coordinate, pointA.cartesian.getZ(), pointB.cartesian.getZ());
	    	belonging.cartesian.setX(calculateCoord(fraction, pointA.cartesian.getX(), pointB.cartesian.getX()));
	    	belonging.cartesian.setY(calculateCoord(fraction, pointA.cartesian.getY(), pointB.cartesian.getY()));
	  	    break;
	    }
	    
	    default:
	    {
	  	    return null;
	    }
	 } 
	 return belonging;
	}
	
	public double getABDistance()
	{
	    // Each squared difference is summed at full precision, so small distances are kept.
	    return Math.sqrt(((pointA.cartesian.getX() - pointB.cartesian.getX()) * (pointA.cartesian.getX() - pointB.cartesian.getX())) + ((pointA.cartesian.getY() - pointB.cartesian.getY()) * (pointA.cartesian.getY() - pointB.cartesian.getY())) + ((pointA.cartesian.getZ() - pointB.cartesian.getZ()) * (pointA.cartesian.getZ() - pointB.cartesian.getZ())));
	}
	
	/**
	 * Absolute difference of the X coordinates; the Y and Z versions below work the same way.
	 */
	public double getXDistance()
	{
	    double difference = pointA.cartesian.getX() - pointB.cartesian.getX();
	    if (difference < 0)
	        return -difference;
	    return difference;
	}
	
	public double getYDistance()
	{
	    double difference = pointA.cartesian.getY() - pointB.cartesian.getY();
	    if (difference < 0)
	        return -difference;
	    return difference;
	}
	
	public double getZDistance()
	{
	    double difference = pointA.cartesian.getZ() - pointB.cartesian.getZ();
	    if (difference < 0)
	        return -difference;
	    return difference;
	}
	
	/**
	 * Dividing by the segment length turns x into a fraction of AB. When not limited, the point
	 * lies x away from A toward B (FORWARD), or from B toward A, and goes past the end when x
	 * exceeds the length. When limited, only the scaled offset is returned, measured from the
	 * origin. For example, A=(1,1,0), B=(4,5,0), length 5 and x=5 give (4,5,0) unlimited and
	 * (3,4,0) limited.
	 */
	public GeoPoint getPointAt(double x, boolean limited, int direction)
	{
	    x /= getABDistance();
	    double xPointCoord = 0;
	    double yPointCoord = 0;
	    double zPointCoord = 0;
	    if (!limited)
	    {
	        if (direction == Line.FORWARD)
	        {
	            xPointCoord = (pointA.cartesian.getX() + (pointB.cartesian.getX() - pointA.cartesian.getX()) * x);
	            yPointCoord = (pointA.cartesian.getY() + (pointB.cartesian.getY() - pointA.cartesian.getY()) * x);
	            zPointCoord = (pointA.cartesian.getZ() + (pointB.cartesian.getZ() - pointA.cartesian.getZ()) * x);
	        } else
	        {
	            xPointCoord = (pointB.cartesian.getX() + (pointA.cartesian.getX() - pointB.cartesian.getX()) * x);
	            yPointCoord = (pointB.cartesian.getY() + (pointA.cartesian.getY() - pointB.cartesian.getY()) * x);
	            zPointCoord = (pointB.cartesian.getZ() + (pointA.cartesian.getZ() - pointB.cartesian.getZ()) * x);
	        }
	    } else
	    {
	        if (direction == Line.FORWARD)
	        {
	            xPointCoord = (pointB.cartesian.getX() - pointA.cartesian.getX()) * x;
	            yPointCoord = (pointB.cartesian.getY() - pointA.cartesian.getY()) * x;
	            zPointCoord = (pointB.cartesian.getZ() - pointA.cartesian.getZ()) * x;
	         } else
	         {
	            xPointCoord = (pointA.cartesian.getX() - pointB.cartesian.getX()) * x;
	            yPointCoord = (pointA.cartesian.getY() - pointB.cartesian.getY()) * x;
	            zPointCoord = (pointA.cartesian.getZ() - pointB.cartesian.getZ()) * x;
	         }
	    }
	    
	    return new GeoPoint(xPointCoord, yPointCoord, zPointCoord);
	}
	
	public GeoPoint getForwardNormalizedPointAt(double d)
	{
		return getPointAt(d, true, Line.FORWARD);
	}
	
	public GeoPoint getBackwardNormalizedPointAt(double d)
	{
		return getPointAt(d, true, Line.BACKWARD);
	}
	
	/**
	 * Line keeps no graphics or listeners; these methods do nothing or return null.
	 */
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
