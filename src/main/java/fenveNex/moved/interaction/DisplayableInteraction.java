package fenveNex.moved.interaction;

import fenveNex.moved.Drawable;
import fenveNex.moved.Scene;
import fenveNex.moved.drawing.Drawing;
import fenveNex.moved.geom.Rectangle;
import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.objects.simpleObjects.DrawableSimpleObject;
import fenveNex.moved.parameters.ElementParameters;

import java.awt.image.ImageObserver;

/**
Interaction that has a graphic representation (a {@link Drawing}).

When an interaction takes place between two interaction objects, 
we can view it in various ways. 
For example, an elastic spring that is pulling two objects can visually be represented by 
the segment joining the two objects, 
or by a zigzagging curve. Both represent the same interaction.

Therefore the interaction itself is separated from the way of representing it.

The logic part is provided by the interaction.
The graphic part is provided by the representation, which is a {@link DrawableSimpleObject}.
Therefore, the methods implemented by interface {@link Drawable} mainly use the representation.
*/
abstract public class DisplayableInteraction extends Interaction implements Drawable
{
    
    /**
     * Every drawing, level, visibility and envelope call is forwarded to this object; the
     * interaction itself keeps none of that state.
     */
    protected DrawableSimpleObject representation=new DrawableSimpleObject();
    

    public void action(InteractionObject interactObj)
    {
        // Marks the representation for redrawing before the action runs, even when the action
        // turns out to do nothing this pass.
        setHasToBeDrawn();
        super.action(interactObj);
    }

  
    public void init(InteractionObject iObj1, InteractionObject iObj2,ElementParameters param,Scene scene,int num)
    {
	super.init(iObj1,iObj2,param,scene,num);
	// Runs after super.init so that both objects are already known when the subclass positions the
	// representation.
	updatePositionOfRepresentation();

    }


    //extern methods

    /**
     * Draws the representation of this interaction
     *
       @param g an object implementing the {@link Graphics2D} interface;
   *
     */
    public void draw(Graphics2D g,ImageObserver obs)
    {
        representation.draw(g,obs);
    }

  
    /**
     * Draws the representation of this interaction by using the vector 
     * (<code>xVect,yVect</code>) and the 
     * Graphics2D <code>g</code>
     *
     */
    public void drawAt(Graphics2D g,double xVect,double yVect,ImageObserver obs)
    {
        representation.drawAt(g,xVect,yVect,obs);
    }


    public void setDrawing(Drawing drawing)
    {
        representation.setDrawing(drawing);
    }

    
    public void createDefaultDrawing(Scene scene)
    {
	representation.createDefaultDrawing(scene);
    }

    public AffineTransform getTransformer()
    {
        return representation.getTransformer();
    }

    /**
    This element has no length. Therefore its length is 0
    */
    public double getLength()
    {
        return 0;
    }

    /**
    This element has no height. Therefore its height is 0
    */

    public double getHeight()
    {
	return 0;
    }


    /*

      update of the position of the representation. This function has to be provided for each
      derived class, since each type of interaction might have its own way to get the
      position of the representation.

    */

    abstract public void updatePositionOfRepresentation();//updates the position of the representation
    

    public void setName(String nou)
    {

	super.setName(nou);
	// The representation takes a name derived from this one so the two can be told apart in
	// output.
	representation.setName("representation of "+nou);
	
    }


    //envelope methods, delegated to the representation
    public Rectangle getRectangularEnvelope()
    {
	return representation.getRectangularEnvelope();
    }
    
    /**
     * Repositions the representation first, so the envelope follows where the objects are now.
     */
    public void updateRectangularEnvelope()
    {
	updatePositionOfRepresentation();
	representation.updateRectangularEnvelope();
    }

    public void oldEnveloppeGetsNewValues()
    {
	representation.oldEnveloppeGetsNewValues();
    }


    public Rectangle getOldRectangularEnvelope()
    {
	return representation.getOldRectangularEnvelope();
    }
    
    public void setLevel(int N){
	representation.setLevel(N);
    }
    
    
    public int getLevel(){
        return representation.getLevel();
    }

    
    public boolean hasToBeDrawn(){
	return representation.hasToBeDrawn();
    }

    /*
    Indicates that this element has to be redrawn in the next painting of the scene.
    */
    public void setHasToBeDrawn(){
	representation.setHasToBeDrawn();
    }


    public boolean isHiddenObject()
    {
	return representation.isHiddenObject();
	
    }

}
