/*
 * Draws an arc with an arrow head at its end. validate puts the tip on the ellipse at the arc's
 * end angle, aims it along a short chord into that end, and places two barbs, each turned by
 * opening about the tip. ArrowPathIterator replays the arc's outline and then appends the three
 * head segments, while getEnvelope widens the arc's box to cover the barbs. Both read the points
 * set by the last validate.
 */
package fenveNex.moved.geom;

import fenveNex.moved.Mathemakit;
import fenveNex.moved.MyDouble;
import fenveNex.moved.javaTools.java.awt.Shape;
import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.javaTools.java.awt.geom.PathIterator;
import fenveNex.moved.parameters.InstructionParams;

public class Arrow extends Arc implements Shape
{
protected MyPoint extremity=new MyPoint();
protected MyPoint pt1=new MyPoint(), pt2=new MyPoint();
/**
 * size is the barb length, and opening is each barb's angle from the shaft, in radians.
 */
public double size=20, opening=Math.PI/6;
protected double endAngle;
protected int direc;
/**
 * aoff is how far back from the arc's end, in radians, the chord that sets the head's direction
 * starts.
 */
protected double aoff=0.4;
protected Vector direction=new Vector();

public Arrow(double x,double y,double w,double h,double start,double extent,int type)
 {super(x,y,w,h,start,extent,type);}

public Arrow ()
 {super();}

public void validate ()
 { super.validate();
   type=0;
   endAngle=start+extent;
   extremity.x=getX()+getWidth()/2.0*(Math.cos(endAngle)+1);
   extremity.y=getY()+getHeight()/2.0*(Math.sin(endAngle)+1);
   // direc makes that step back follow the arc, so a negative extent picks a point at a larger
   // angle.
   direc=Mathemakit.sign(extent);
   MyPoint pt=new MyPoint();
   pt.x=getX()+getWidth()/2.0*(Math.cos(endAngle-direc*aoff)+1);
   pt.y=getY()+getHeight()/2.0*(Math.sin(endAngle-direc*aoff)+1);
   direction.move(pt,extremity);
   direction.normalize();
   // pt1 starts size units back along the shaft: with tip (100,50), direction (1,0) and size 20 it
   // is (80,50). It and pt2 then turn by +opening and -opening about the tip.
   pt1.move(extremity.x-size*direction.x, extremity.y-size*direction.y);
   pt2.move(pt1);
   pt1.rotate(extremity, opening);
   pt2.rotate(extremity, -opening);
 } // validate


public void init (InstructionParams params)
 { super.init(params);
   // getMovEdCode appends opening and then size, so these two indices must keep that order.
   opening=((MyDouble)params.get(6)).doubleValue();
   size=((MyDouble)params.get(7)).doubleValue();
 }

public PathIterator getPathIterator(AffineTransform at)
 { return new ArrowPathIterator(at); }

public PathIterator getPathIterator(AffineTransform at, double flatness)
 { return new ArrowPathIterator(at, flatness); }
 
/**
 * Gives the inner iterator the arc's own outline, because getPathIterator here would return
 * another ArrowPathIterator.
 */
private PathIterator superGetPathIterator(AffineTransform at)
 {return super.getPathIterator(at);}

private PathIterator superGetPathIterator(AffineTransform at, double flatness)
 {return super.getPathIterator(at, flatness);}

public RectangularShape getEnvelope()
 { RectangularShape a= super.getEnvelope();
   Rectangle rect= new Rectangle(a.x, a.y, a.width, a.height);
   infl(rect, pt1);
   infl(rect, pt2);
   return rect;
 }
 
/** a small subroutine for getEnvelope**/
private void infl (Rectangle r, MyPoint p)
 { if (p.x < r.x)
      { r.width+=r.x-p.x;
        // Growing to the left keeps the right edge fixed: x 0, width 10 and p.x -5 give width 15
        // and x -5.
        r.x=p.x;
      }
   else if (p.x > r.x+r.width)
      { r.width=p.x-r.x;
      }
   if (p.y < r.y)
      { r.height+=r.y-p.y;
        r.y=p.y;
      }
   else if (p.y > r.y+r.height)
      { r.height=p.y-r.y;
      }
   }// infl

public String getShapeKind()
 {return "Arrow";}

public InstructionParams getMovEdCode(MyPoint pt)
 { InstructionParams
   params=super.getMovEdCode(pt);
   params.remove(params.size()-1);
   params.add(new MyDouble(opening));
   params.add(new MyDouble(size));
   return params;
 }


/**
 * Walks the arc's segments first. Once that iterator is done, next advances it instead, so
 * currentSegment yields moveTo pt1, lineTo tip and lineTo pt2 for it 0, 1 and 2, each mapped by at
 * when at is not null. isDone turns true when it reaches 3.
 */
public class ArrowPathIterator implements PathIterator
 { private int it;
   private AffineTransform at;
   private PathIterator pi;
   
   public ArrowPathIterator (AffineTransform at)
    { this.at = at;
      pi=superGetPathIterator(at);
    }
   
   public ArrowPathIterator (AffineTransform at, double flatness)
    { this.at = at;
      pi=superGetPathIterator(at, flatness);
    }
   
   public int getWindingRule ()
    { return pi.getWindingRule(); }
   
   public void next ()
    { if (pi.isDone()) it++;
      else pi.next();
    }
    
   public boolean isDone()
    { if(it>2) return true;
      else return false;
    }
   
   public int currentSegment (double[] coords)
    { if (pi.isDone())
         return curSegmArrow(coords);
      else
         return pi.currentSegment(coords);
    }
   
   public int currentSegment (float[] coords)
    { if (pi.isDone())
         return curSegmArrow(coords);
      else
         return pi.currentSegment(coords);
    }
   
   protected int curSegmArrow(float[] coords)
    { if (it==0)
	 { coords[0]=(float)pt1.x; coords[1]=(float)pt1.y;
           if (at!=null)
              at.transform(coords, 0, coords, 0, 1);
	   return SEG_MOVETO;
         }
      else if (it==1)
         { coords[0]=(float)extremity.x; coords[1]=(float)extremity.y;
           if (at!=null)
              at.transform(coords, 0, coords, 0, 1);
           return SEG_LINETO;
         }
      else if (it==2)
         { coords[0]=(float)pt2.x; coords[1]=(float)pt2.y;
           if (at!=null)
              at.transform(coords, 0, coords, 0, 1);
           return SEG_LINETO;
         }
      else
         {System.out.println("Error: too many calls to ArrowPathIterator.currentSegment()");
          System.out.println("it: "+it);
          return SEG_MOVETO;
         }
    }
   
   protected int curSegmArrow(double[] coords)
    { if (it==0)
	 { coords[0]=(float)pt1.x; coords[1]=(float)pt1.y;
           if (at!=null)
              at.transform(coords, 0, coords, 0, 1);
	   return SEG_MOVETO;
         }
      else if (it==1)
         { coords[0]=(float)extremity.x; coords[1]=(float)extremity.y;
           if (at!=null)
              at.transform(coords, 0, coords, 0, 1);
           return SEG_LINETO;
         }
      else if (it==2)
         { coords[0]=(float)pt2.x; coords[1]=(float)pt2.y;
           if (at!=null)
              at.transform(coords, 0, coords, 0, 1);
           return SEG_LINETO;
         }
      else
         {System.out.println("Error: too many calls to ArrowPathIterator.currentSegment()");
          System.out.println("it: "+it);
          return SEG_MOVETO;
         }
    }
 }

}
