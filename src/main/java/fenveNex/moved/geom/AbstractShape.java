package fenveNex.moved.geom;

import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.javaTools.java.awt.geom.PathIterator;
import fenveNex.moved.javaTools.java.awt.geom.Point2D;
import fenveNex.moved.javaTools.java.awt.geom.Rectangle2D;
import fenveNex.moved.parameters.InstructionParams;

import java.awt.Canvas;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Some details cf. the interface InitiableShape
 * 
 * <li> An x field has been added, because it's necessary in some cases, for exple
 * as reference point for moving the shape. No interest when x=0, but has to be present..
 *
 */
public abstract class AbstractShape implements InitiableShape{

   
   /**
    * Used to move the shape, or to zoom, or....for example ! 
    */
   public double x;
   /**
    * x and y are a reference point for moving or zooming; subclasses decide how they relate to the
    * geometry.
    */
   public double y;

   protected double firstX;
   protected double firstY;

   
   public abstract InstructionParams getMovEdCode(MyPoint point);
 
   /**
    * Copies by rebuilding from the shape's own parameters at the origin point, so a subclass needs
    * a public no-argument constructor and matching getMovEdCode and init methods.
    */
   public Object clone(){
      AbstractShape aShape=null;
      try{
         aShape=(AbstractShape)this.getClass().newInstance();
         aShape.init(this.getMovEdCode(MyPoint.origin));
      }catch(Exception e){
         // On failure the error is printed and null is returned, not thrown.
         System.out.println("Big bug in AbstractShape.cloneShape()");
      }
      return aShape;
   }

   public abstract void validate();

   public boolean contains(Point2D aPoint){
      return contains(aPoint.getX(),aPoint.getY());
   }
   public abstract RectangularShape getEnvelope(); 

   public boolean contains(Point aPoint){
      return contains(aPoint.x,aPoint.y);
   }

   public boolean contains(Rectangle2D r){
      return contains(r.getX(),r.getY(),r.getWidth(),r.getHeight());
   }
   
   public double getX(){
      return x;
   }
   
   public double getY(){
      return y;
   }
   
   public void setX(double x){
      this.x=x;
   }

   public void setY(double y){
      this.y=y;
   }
   
   /**
    * Returns null here; subclasses that have an approximation override it.
    */
   public PolyPolygon getPolygonalApproximation(){
      return null;
   }
   
   /**
    * Moves only the reference point; subclasses that keep further coordinates must override this.
    */
   public void translate(double dx,double dy){
      x+=dx;
      y+=dy;
   }

   /**
    * Shows the shape, drawn or filled, in a frame of its own; closing the frame ends the program.
    */
   public static void showShapeInAFrame(final AbstractShape shape,final boolean fillTheGraph){
      Frame frame=new Frame(shape.getClass().getName());
      frame.add(new Canvas(){
         public void paint(Graphics g){
            Graphics2D g2=new Graphics2D(g);
            if (fillTheGraph) g2.fill(shape); else g2.draw(shape);
         }
      });
      frame.addWindowListener(new WindowAdapter(){
         public void windowClosing(WindowEvent e){ System.exit(0); }
      });
      frame.setSize(600,600);
      frame.setVisible(true);
   }      
   
    /***************************************************************************
     ***************************************************************************
     * The following is not motion specific
     */
 
   public abstract void init(InstructionParams ci);

   public abstract PathIterator getPathIterator(AffineTransform at);
   public abstract PathIterator getPathIterator(AffineTransform at,double flatnessArg);
   public abstract boolean contains(double x,double y);
   public abstract boolean contains(double x, double y, double w, double h) ;
   public abstract boolean intersects(Rectangle2D r);
   public abstract boolean intersects(double x, double y, double w, double h);
   public abstract java.awt.Rectangle getBounds(); 
}
