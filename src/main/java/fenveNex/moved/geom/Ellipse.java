/*
 * Represents an ellipse whose bounding box is the RectangularShape x, y, width and height, with an
 * Ellipse2D.Double kept in step to supply path iterators. init and validate copy the box into that
 * ellipse, so changes to the box show in getPathIterator only after one of them runs.
 */
package fenveNex.moved.geom;

import fenveNex.moved.javaTools.java.awt.Shape;
import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.javaTools.java.awt.geom.Ellipse2D;
import fenveNex.moved.javaTools.java.awt.geom.PathIterator;
import fenveNex.moved.javaTools.java.awt.geom.Point2D;
import fenveNex.moved.parameters.InstructionParams;

/** Les caractéristiques de RectangularShape sont utilisées pour avoir le x, y, width et le height
    de l'Ellipse **/
    
public class Ellipse extends RectangularShape implements Shape
{ private Ellipse2D.Double e;
  
public Ellipse() 
	{  super();
           e=new Ellipse2D.Double(0,0,0,0);
	}

public Ellipse(double x, double y, double w, double h)
	{super(x, y, w, h);
	 e=new Ellipse2D.Double(x, y, w, height);
        }

public void init (InstructionParams params)
 { super.init(params);
   e=new Ellipse2D.Double(x,y,width,height);
 }
 
public PathIterator getPathIterator (AffineTransform at)
 { return e.getPathIterator(at); }

public PathIterator getPathIterator (AffineTransform at, double flatness)
 { return e.getPathIterator(at, flatness); }
    
public String getShapeKind()
 {return "Ellipse";}

    public void validate ()
     { super.validate();
       e.x=x;
       e.y=y;
       e.width=width;
       e.height=height;
     }
public MyPoint getCenter()
     {return new MyPoint(x+width/2.0,y+height/2.0);}

/**
 * Tests if the specified coordinates are inside the boundary of the Shape.
 */
public boolean contains(double x, double y) 
     {
        double w = getWidth();
        if (w <= 0.0) {
            return false;
        }
        // The point is scaled into a unit box centred at 0 and tested against a circle of radius
        // 0.5. The test is strict, so the boundary is outside: for a box at (0,0) of 10 by 4,
        // (5,2) gives 0 and is inside, while (10,2) gives 0.25 and is not.
        double nx=(x-getX())/w-0.5;
   	double h = getHeight();
        if (h <= 0.0) {
            return false;
        }
        double ny = (y-getY())/h-0.5;
        return (nx*nx+ny*ny <0.25  );
    } // contains
    
    
    public PolyPolygon getPolygonalApproximation()
     {   int R=12;
       Polygon p=new Polygon();
       Point2D pt=getCenter();
       double t=0;
     
       for(int i=0; i<R; i++)
	    {  double xt=pt.x+width*Math.cos(t)/2.0;
	       double yt=pt.y+height*Math.sin(t)/2.0;
 	       t+=2*Math.PI/R;
	       p.addPoint(new MyPoint(xt,yt));
	      }
	    PolyPolygon ppoly=new PolyPolygon();
	    ppoly.addPolygon(p);
	    return ppoly;
	}
    
} // Ellipse
