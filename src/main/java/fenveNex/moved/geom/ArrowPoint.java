/*
 * Models an arrow head from a tip, an outer point, an inner point and a direction. validate
 * mirrors the two points across the tip's line along direction and rebuilds the bounds from all
 * five points. ArrowPointPathIterator then walks the open outline: inner point, outer point, tip,
 * mirrored outer point, mirrored inner point. The state constants name each step. The mirrored
 * points and bounds are refreshed only by validate, so it must run after the tip, the points or
 * the direction change, translate included.
 */
package fenveNex.moved.geom;

import fenveNex.moved.Mathemakit;
import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.javaTools.java.awt.geom.PathIterator;

/** An arrow head: a tip (extremity) and two points mirrored across the direction. **/
public class ArrowPoint extends RectangularShape
 {
  /** The extremity of the drawing. **/
  public MyPoint extremity=new MyPoint();
  public MyPoint ptExt=new MyPoint(), ptInt=new MyPoint();
  public Vector direction=new Vector();
  private MyPoint symPtExt=new MyPoint(), symPtInt=new MyPoint();
  private Vector n=new Vector();

public class ArrowPointPathIterator implements PathIterator
 { private int state=MOVE_PT_INT;  // For the differents states of the iterator.
   private AffineTransform at;
   private MyPoint currentPoint=new MyPoint();
   
   public ArrowPointPathIterator (AffineTransform at)
    { this.at = at; }
   
   public ArrowPointPathIterator (AffineTransform at, double flatness)
    { this(at);}
   
   public int getWindingRule ()
    { return 0; }
   
   public void next ()
    { state++; }
    
   public boolean isDone()
    { if (state<=SYMPT_EXT_SYMPT_INT) return false;
      else return true;
    }
   
   public int currentSegment (double[] coords)
    { int result=0;
      // Each state picks one of the five points, maps it in place through at when at is given, and
      // copies it into coords. Only the first step is a moveTo, and no close segment is emitted.
      if (state==MOVE_PT_INT)
         { currentPoint.move(ptInt);
           if (at!=null)
              at.transform(currentPoint, currentPoint);
           result=SEG_MOVETO;
         }
      else if (state==PT_INT_PT1_EXT)
         { currentPoint.move(ptExt);
           if (at!=null)
              at.transform(currentPoint, currentPoint);
           result=SEG_LINETO;
         }
      else if (state==PT_EXT_EXTR)
         { currentPoint.move(extremity);
           if (at!=null)
              at.transform(currentPoint, currentPoint);
           result=SEG_LINETO;
         }
      else if (state==EXTR_SYMPT_EXT)
         { currentPoint.move(symPtExt);
           if (at!=null)
              at.transform(currentPoint, currentPoint);
           result=SEG_LINETO;
         }
      else if (state==SYMPT_EXT_SYMPT_INT)
         { currentPoint.move(symPtInt);
           if (at!=null)
              at.transform(currentPoint, currentPoint);
           result=SEG_LINETO;
         }
      else
         System.out.println("Error, in ArrowPointPathIterator, unknown state: "+state);
      coords[0]=currentPoint.x;
      coords[1]=currentPoint.y;
      return result;
    }
   
   public int currentSegment (float[] coords)
    { int result=0;
      if (state==MOVE_PT_INT)
         { currentPoint.move(ptInt);
           if (at!=null)
              at.transform(currentPoint, currentPoint);
           result=SEG_MOVETO;
         }
      else if (state==PT_INT_PT1_EXT)
         { currentPoint.move(ptExt);
           if (at!=null)
              at.transform(currentPoint, currentPoint);
           result=SEG_LINETO;
         }
      else if (state==PT_EXT_EXTR)
         { currentPoint.move(extremity);
           if (at!=null)
              at.transform(currentPoint, currentPoint);
           result=SEG_LINETO;
         }
      else if (state==EXTR_SYMPT_EXT)
         { currentPoint.move(symPtExt);
           if (at!=null)
              at.transform(currentPoint, currentPoint);
           result=SEG_LINETO;
         }
      else if (state==SYMPT_EXT_SYMPT_INT)
         { currentPoint.move(symPtInt);
           if (at!=null)
              at.transform(currentPoint, currentPoint);
           result=SEG_LINETO;
         }
      else
         System.out.println("Error, in ArrowPointPathIterator, unknown state: "+state);
      coords[0]=(float)currentPoint.x;
      coords[1]=(float)currentPoint.y;
      return result;
    }
  }

   private final static int MOVE_PT_INT=0, PT_INT_PT1_EXT=1,
   PT_EXT_EXTR=2, EXTR_SYMPT_EXT=3, SYMPT_EXT_SYMPT_INT=4;
   
   
   public void validate ()
    { super.validate();
      direction.normalize();
      direction.getPerpandicularVector(n);
      sym(ptExt, symPtExt); // Get the symetrical points
      sym(ptInt, symPtInt);
      // If ptExt and ptInt lie on opposite sides along n, ptExt trades places with its mirror so
      // both end on one side. Mirroring twice returns the point, so symPtExt stays ptExt's mirror.
      if (Mathemakit.sign(n.dot(new Vector(extremity, ptExt))) != Mathemakit.sign(n.dot(new Vector(extremity, ptInt))))
         { MyPoint temp=new MyPoint();
           temp.move(ptExt);
           ptExt.move(symPtExt);
           symPtExt.move(temp);
         }
      // width is set to -1, and then each of the five points is folded into the bounds by
      // addingPointInfluenceOnWH.
      width=-1;
      addingPointInfluenceOnWH(ptExt);
      addingPointInfluenceOnWH(ptInt);
      addingPointInfluenceOnWH(symPtExt);
      addingPointInfluenceOnWH(symPtInt);
      addingPointInfluenceOnWH(extremity);
     } // validate
   
   public String getShapeKind()
    {return "ArrowPoint";}

   /**
    * Moves only the three defining points; the mirrored points and the bounds stay put until
    * validate runs.
    */
   public void translate(double dx, double dy)
    {extremity.translate(dx, dy);
     ptExt.translate(dx, dy);
     ptInt.translate(dx, dy);
    }
   
   public PathIterator getPathIterator (AffineTransform at)
    { return new ArrowPointPathIterator(at); }
   
   public PathIterator getPathIterator (AffineTransform at, double flatness)
    { return new ArrowPointPathIterator(at, flatness); }
   
   private void sym(MyPoint pt, MyPoint ptSym)
    { double temp=(new Vector(extremity, pt)).dot(n);
      ptSym.move(pt.x-2*temp*n.x, pt.y-2*temp*n.y);
    }
   
   /**
    * Returns the internal point itself, so changes made through it alter the shape until the next
    * validate.
    */
   public MyPoint getSymPtInt()
    {return symPtInt;}
   public MyPoint getSymPtExt()
    {return symPtExt;}
   
   // To test the class
   public static void main(String[] args)
    { ArrowPoint ah=new ArrowPoint();
      ah.extremity.move(100,100);
      ah.ptExt.move(50,30);
      ah.ptInt.move(60,40);
      ah.direction.move(10,20);
      ah.validate();
      AbstractShape.showShapeInAFrame(ah, true);
    }
   
  }
