/*
 * Makes a point drawable by pairing the MyPoint coordinates with a DrawableSimpleObject that
 * handles drawing, naming, level and envelope; every Drawable method forwards to it. The
 * representation is moved onto the point only in updatePositionOfRepresentation.
 * updateRectangularEnvelope calls that first, so the envelope follows the point's current x and y.
 */
package fenveNex.moved.geom;

import fenveNex.moved.Drawable;
import fenveNex.moved.Scene;
import fenveNex.moved.drawing.ChangeColor;
import fenveNex.moved.drawing.DrawLine;
import fenveNex.moved.drawing.Drawing;
import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.objects.simpleObjects.DrawableSimpleObject;

import java.awt.Color;
import java.awt.image.ImageObserver;

public class DisplayablePoint extends MyPoint
      implements Drawable
   { protected DrawableSimpleObject representation=new DrawableSimpleObject();

     public DisplayablePoint(MyPoint p)
      {this(p.x, p.y);}
     
     public DisplayablePoint(double x, double y)
       {super(x, y);  }
     
     public DisplayablePoint()
       {super();  }
    
    public void draw(Graphics2D draw,ImageObserver obs)
     { representation.draw(draw, obs); }
    
    public void drawAt(Graphics2D draw,double nx,double ny,ImageObserver obs)
     { representation.drawAt(draw, nx, ny, obs); }
    
    public void setDrawing(Drawing dr)
     { representation.setDrawing(dr); }
     
    /**
     * The default look is a black cross of two lines from -3 to 3 on each axis, 6 units wide. The
     * scene is not used.
     */
    public void createDefaultDrawing(Scene scene)
     { Drawing d=new Drawing();
       d.add(new ChangeColor(Color.black));
       d.add(new DrawLine(-3,-3,3,3));
       d.add(new DrawLine(-3,3,3,-3));
       setDrawing(d);
     }
     
    public AffineTransform getTransformer()
     { return representation.getTransformer(); }
    
    /**
     * setPosition is called only when the representation's center differs from this point, so an
     * unmoved point causes no update.
     */
    public void updatePositionOfRepresentation()
     {if (!(this.equals(representation.getCenter())))
         representation.setPosition(x, y);
     }
    
    public String getName()
     { return representation.getName(); }
     
    public void setName(String newName)
     { representation.setName(newName); }
    
    public int getID()
     { return representation.getID(); }
    
    /**
     * A point has no extent, so its length and height are 0.
     */
    public double getLength()
     { return 0.0;   }
    
    public double getHeight()
     { return 0.0;  }
    
    public void setLevel(int newLevel)
     { representation.setLevel(newLevel); }
    
    public int getLevel()
     { return representation.getLevel(); }
       
    /**
     * Returns the envelope as last computed; after moving the point, call
     * updateRectangularEnvelope first.
     */
    public Rectangle getRectangularEnvelope()
     { return representation.getRectangularEnvelope();  }
    
    public void updateRectangularEnvelope()
     { updatePositionOfRepresentation();
       representation.updateRectangularEnvelope();
     }
    
    public Rectangle getOldRectangularEnvelope()
     {return representation.getOldRectangularEnvelope(); }
    
    public void oldEnveloppeGetsNewValues()
     {representation.oldEnveloppeGetsNewValues();}
    
    public boolean hasToBeDrawn()
     {return representation.hasToBeDrawn(); }
    
    public void setHasToBeDrawn()
     {representation.setHasToBeDrawn(); } 
    
    public boolean isHiddenObject()
     {return representation.isHiddenObject(); }    
    
   }
