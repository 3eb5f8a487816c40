/*
 * Makes a segment drawable by forwarding the Drawable methods to a DrawableSimpleObject. Its
 * position is kept at the first endpoint and its angle follows the segment's direction. init loads
 * the endpoints from element parameters, and updateRectangularEnvelope syncs the representation
 * before computing its envelope.
 */
package fenveNex.moved.geom;

import fenveNex.moved.Drawable;
import fenveNex.moved.Scene;
import fenveNex.moved.drawing.DrawRelativeLine;
import fenveNex.moved.drawing.Drawing;
import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.objects.simpleObjects.DrawableSimpleObject;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;

import java.awt.image.ImageObserver;

/** This class implements Drawable. Objects created with it can be drawn on the display**/
public class DisplayableSegment extends Segment implements Drawable
{
private DrawableSimpleObject representation=new DrawableSimpleObject();

public DisplayableSegment() {super();}
public DisplayableSegment(double  x1, double  y1, double  x2, double  y2)
 {super(x1, y1, x2, y2);}
 
public DisplayableSegment(double[] pointList)
   {super(pointList);}

public DisplayableSegment (MyPoint p1,MyPoint p2)
     {super(p1, p2);}


public void init (ElementParameters parameters, SceneParameters sceneParameters, Scene scene)
 { parameters.stringMode=false;
   setPoints((double[])parameters.get("points"));
   validate();
 }


public void updatePositionOfRepresentation()
 {if (!(representation.getCenter().equals(pt1)))
    representation.setPosition(pt1);
  double r=pt1.angle(pt2);
  if (representation.getAngle()!=r)
    representation.setAngle(r);
 }

public void setDrawing(Drawing dr)
 { representation.setDrawing(dr); }

public void createDefaultDrawing(Scene scene)
 { Drawing d=new Drawing();
   // The default drawing is a single DrawRelativeLine tied to this segment and to the
   // representation's transformer.
   d.add(new DrawRelativeLine(0.0, 0.0, 0.0, 0.0, getTransformer(),0,0,1,0,this));
   setDrawing(d);
 }

public void draw(Graphics2D draw,ImageObserver obs)
 { representation.draw(draw, obs); }

public void drawAt(Graphics2D draw,double nx,double ny,ImageObserver obs)
 { representation.drawAt(draw, nx, ny, obs); }

public AffineTransform getTransformer()
 { return representation.getTransformer(); }

public String getName()
 { return representation.getName(); }

public void setName(String newName)
 { representation.setName(newName); }

public int getID()
 { return representation.getID(); }

public double getLength()
 { updateLength();
   return length;
  }

public double getHeight()
 { return 0.0;  }

public void setLevel(int newLevel)
 { representation.setLevel(newLevel); }

public int getLevel()
 { return representation.getLevel(); }

public void updateRectangularEnvelope()
 { updatePositionOfRepresentation();
   representation.updateRectangularEnvelope();
 }

public Rectangle getRectangularEnvelope()
 { return representation.getRectangularEnvelope();  }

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
