/*
 * A java.awt.Polygon built from three GeoPoints, with the fourth vertex computed so that opposite
 * sides are parallel. Vertices enter the polygon as X and Y truncated to int, and Z is ignored.
 */
package fenveNex.geometry.drawingelements;

import java.awt.Polygon;
import java.util.Vector;

public class Parallelogram extends Polygon
{
  /**
   * Holds only the three given GeoPoints. The computed fourth vertex goes into the polygon but not
   * here, so getPoint accepts indices 0 to 2.
   */
  private Vector points = new Vector();
  
  public Parallelogram()
  {
  
  }
  
  public Parallelogram(GeoPoint pointA, GeoPoint pointB, GeoPoint pointC)
  {
  	addPoint(pointA);
  	addPoint(pointB);
  	addPoint(pointC);
  	addPoint(calculateLastPoint((GeoPoint)points.elementAt(0), (GeoPoint)points.elementAt(1), (GeoPoint)points.elementAt(2)));
  }
  
  /**
   * D = C - (B - A), which closes the shape in the order A, B, C, D: A=(0,0), B=(4,0) and C=(5,3)
   * give D=(1,3).
   */
  private GeoPoint calculateLastPoint(GeoPoint pointA, GeoPoint pointB, GeoPoint pointC)
  {
      GeoPoint pointD = new GeoPoint();
	
  	  //x-coordinate
  	  double difference = pointB.cartesian.getX() - pointA.cartesian.getX();
  	  double coordC = pointC.cartesian.getX();
  	  pointD.cartesian.setX(coordC - difference);
  	
  	  //y-coordinate
  	  difference = pointB.cartesian.getY() - pointA.cartesian.getY();
  	  coordC = pointC.cartesian.getY();
  	  pointD.cartesian.setY(coordC - difference);
	
  	  return pointD;
  }
  
  public void addPoint(GeoPoint point)
  {
  	// Only the first three points are accepted, and the third one triggers adding the computed
  	// vertex.
  	if (points.size() <= 2)
  	{
  	    super.addPoint((int)point.cartesian.getX(), (int)point.cartesian.getY());
  		points.addElement(point);
  		if (points.size() == 3)
  		{
  		    GeoPoint A = (GeoPoint)points.elementAt(0);
  		    GeoPoint B = (GeoPoint)points.elementAt(1);
  		    GeoPoint C = (GeoPoint)points.elementAt(2);
  		    GeoPoint D = calculateLastPoint(A, B, C);
            super.addPoint((int)D.cartesian.getX(), (int)D.cartesian.getY());
  		}
  	}
  }
  
  public GeoPoint getPoint(int index)
  {
  	return (GeoPoint)points.elementAt(index);
  }
}
