package fenveNex.moved.interaction;

import fenveNex.moved.Scene;
import fenveNex.moved.geom.MyPoint;
import fenveNex.moved.javaTools.java.util.ArrayList;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.objects.ObjectWithSpecifiedMovements;
import fenveNex.moved.objects.UserInteractionObject;
import fenveNex.moved.objects.simpleObjects.SimpleMobileObject;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;

/**
Model of mobile object that can interact with other objects, that can generate events.
The "interactionsList" is the list of the interactions with which this object is associated.
*/

abstract public class InteractionObject extends ObjectWithSpecifiedMovements
implements UserInteractionObject
{
	/*
	  saves the previous state of the object, used often by interactions
	*/
	
	protected SimpleMobileObject prevObject;
	
	/*
	  list of all interactions the object undergoes
	*/
	protected ArrayList interactionsList=new ArrayList();
	
	//false once the object has been visited since the last reset of the graph
	protected boolean notVisited=true;
	
	private InteractionGraph graph; //used for resetting the states before acting
	
	public void initStep1(ElementParameters parameters,SceneParameters sceneParameters,Scene scene)
	{	
		// stringMode is set before super.initStep1 reads the parameters.
		parameters.stringMode=false;
		super.initStep1(parameters,sceneParameters,scene);
		
		// The previous-state copy must exist before PrevObjBecomesRealObj(), which writes into it.
		prevObject=new SimpleMobileObject();
		PrevObjBecomesRealObj();
	}
	
	
	
	protected void PrevObjBecomesRealObj()
	{
		prevObject.becomesLikeMobileObject(realObject);
	}
	
	
	
   //
   //creation/deletion of interactions
   //
   /**
   Adds a new interaction in the list of the interactions.
   */
	
	public void addInteraction(Interaction interact)
	{
		interactionsList.add(interact);
	}
	
	
	/*
	  the ...WithoutIniGraph methods change the position of the object
	  without resetting the graph and without triggering the interactions.
	*/
	
	protected void translateWithoutIniGraph(double x,double y)
	{
		super.translate(x,y);
	}

	/**
	 * Reset, then move, then notify: interactions fired before the reset would see old visit flags
	 * and be skipped. Without a graph nothing is reset, so each interaction acts only until its
	 * flag is used up.
	 */
	public void translate(double x,double y)
	{	
		if (graph!=null)
		{
			initGraph();
		}
		//interactionAction() should only be performed once the graph has been initialised
		translateWithoutIniGraph(x,y);
		
	
		
		interactionAction();
	}
	
	
	
	protected void rotateWithoutIniGraph(double theta)
	{
		super.rotate(theta);
	}
	
	public void rotate(double theta)
	{
		if (graph!=null)
		{
			initGraph();
		}
		//interactionAction() should only be performed once the graph has been initialised
		rotateWithoutIniGraph(theta);
		interactionAction();
		
	}
	
	/*
	  method is necessary because sometimes you just need to 
	  change the position of an object without performing 
	  the full rotate action.
	*/
	protected void setAngleWithoutIniGraph(double theta)
	{
		// Rotates by the difference from the current angle, so the object ends at theta without
		// notifying interactions.
		rotateWithoutIniGraph(theta-getAngle()); 
	}

	
    protected void pullWithoutIniGraph(MyPoint p1,MyPoint p2)
	{
		super.pull(p1,p2);
	}
	
	public void pull(MyPoint p1,MyPoint p2)
	{
		if (graph!=null)
		{
			initGraph();
		}
		//interactionAction() should only be performed once the graph has been initialised
		pullWithoutIniGraph(p1,p2);
		interactionAction();
		
	}
	
	
	
	protected SimpleMobileObject getVirtualObject()
	{
		return virtualObject;
	}

	
	protected SimpleMobileObject getPrevObject()
	{
		return prevObject;
	}
	
	
	
    //called by InteractionGraph
    public void initState()
    {
	notVisited=true;	
    }
	
	
	protected void setInteractionGraph(InteractionGraph G)
	{
		graph=G;
	}
	
	public boolean hasInteractions()
    {
		if (interactionsList.isEmpty())
			return false;
		else
			return true;
	}
	
	/**
	 * Marks this object visited so interactions do not push back on the object being moved, and
	 * keeps its state before the move for the interactions to compare.
	 */
	private void initGraph()
	{
		graph.initStates();
		//this object is the one acting, hence it is marked as visited
		notVisited=false;
		PrevObjBecomesRealObj();
	}
	
	
	
	/**
	 * Called by translate(), rotate() and pull() after they move the object; each interaction then
	 * acts at most once, guarded by its own flag.
	 */
	protected void interactionAction()
	{
		Iterator it=interactionsList.iterator();
		while (it.hasNext())
			((Interaction) it.next()).action(this);
	}
	
	
	
	
	
	
}
