/*
 * Treats a point as a 2D displacement and adds vector algebra on it: length, scaling, normalising,
 * perpendiculars, determinant and dot product.
 */
package fenveNex.moved.geom;

import java.awt.Graphics;

public class Vector extends MyPoint
{
   public Vector(double x,double y)
   {
       super(x,y);
   }
   public Vector()
   {
   }
   public Vector(MyPoint origin,MyPoint extr)
   {
       move(origin,extr);
   }
   public void move(MyPoint origin,MyPoint extr)
   {
       // Stores extr minus origin, e.g. origin (1,2), extr (4,6) gives (3,4).
       x=extr.x-origin.x;
       y=extr.y-origin.y;
   }
   public double norm()
   {
       MyPoint O=new MyPoint();
       return distance(O);
   }
   public void normalize()
   {
       // A zero vector is left as is instead of dividing by zero; (3,4) becomes (0.6,0.8).
       double norm=norm();
       if(norm!=0)
	   multiply(1/norm);
   }
   public void multiply(double d)
   {
       x*=d;
       y*=d;
   }
   public void apply(MyPoint origin,MyPoint extr)
   {
       extr.move(origin);
       extr.translate(this);
   }
   //Computes the vectorial product "this ^^ vect"
   public double det(Vector vect)
   {
       // Positive when vect lies counterclockwise from this in standard axes, e.g. (1,0) with
       // (0,1) gives 1.
       return x*vect.y-y*vect.x;
   }
   public double dot(Vector vect)
   {
       return x*vect.x+y*vect.y;
   }
   public Vector getPerpandicularVector()
   {
       return new Vector(-y,x);
   }
   public Vector getPerpandicularVector(Vector vect)
   {
       // Writes into vect and returns it, so callers can reuse one instance; (1,0) gives (0,1).
       vect.move(-y,x);
       return vect;
   }
   public static Vector add(Vector vect1,Vector vect2)
   {
       return new Vector(vect1.x+vect2.x , vect1.y+vect2.y);
   }

    public void draw(Graphics g,MyPoint origin)
    {
	origin.draw(g);
	g.drawLine((int)origin.x,(int)origin.y,(int)(origin.x+x),(int)(origin.y+y));
    }

    //returns the angle of this vector, measured from the origin
    public double angle(){
	return MyPoint.origin.angle(this);

    }

}
