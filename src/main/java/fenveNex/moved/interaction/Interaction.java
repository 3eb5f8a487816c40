package fenveNex.moved.interaction;

import fenveNex.moved.ElementID;
import fenveNex.moved.ElementWithID;
import fenveNex.moved.Scene;
import fenveNex.moved.parameters.ElementParameters;

/**
Interaction between objects
*/
abstract public class Interaction extends ElementID implements ElementWithID
{

  /**
   * Assigned in init(); isCompatible() and setPuller() read them, so they must be set before
   * either runs.
   */
  public InteractionObject iObj1; //first object_interacting_with the interesting object
  public InteractionObject iObj2; //second object_interacting_with the interesting object

  /*
   * 'puller' and 'pulled' are only known during the process of the interaction during its action,
   * during which they are determined.
   * 'puller' and 'pulled'
   * are the objects that pull the other. Example: in wires, each object certainly pulls each other
   * but acts differently so we need to know who is the 'puller' and the 'pulled'...
   *
   */

    protected InteractionObject puller;
    protected InteractionObject pulled;

    private boolean mayAct=true;




    /**
       Associates the interaction with the two objects.
    */
    public void init(InteractionObject iObj1, InteractionObject iObj2,ElementParameters param,Scene scene,int num)
    {
	this.iObj1 = iObj1;
	this.iObj2 = iObj2;
	if (!isCompatible())
	    {
		System.out.println("Warning: Objects are not compatible with the interaction");
		System.out.println("interaction between:");
		System.out.println(iObj1);
		System.out.println(iObj2);
	    }
	// Each object lists this interaction, which is how InteractionGraph.init() finds it later.
	iObj1.addInteraction(this);
	iObj2.addInteraction(this);
            
	iObj1.PrevObjBecomesRealObj(); //previous position of the object
	iObj2.PrevObjBecomesRealObj(); //previous position of the object
            
	// Gives puller and pulled a value at once, so toString() works before any action has run.
	setPuller(iObj1);

    }


    /*
     * checks for compatibility of iObj1 and iObj2 with the interaction.
     */

    abstract public boolean isCompatible();

    

    //
    //management of actions
    //
    
    abstract protected void actionToDo(); //the action



  /**
   * between objects iObj1 and iObj2
   * it governs the behavior of the interaction
   *
   */

    public void action(InteractionObject iObj)
    {
        // mayAct makes the interaction act at most once between two initState() calls, so chains of
        // objects cannot make it loop back on itself.
        if (mayAct)
	    {
		setPuller(iObj); //do this each time the object is called, to make sure that we know who is pulling if several objects pull at the same time
		
		mayAct = false;
		// If the pulled object was already visited in this pass, acting again would fight an
		// earlier result; the list is shuffled so the next pass visits interactions in a different
		// order.
		if (pulledHasNotBeenVisited())
		    actionToDo();
		else
		    exchangeRandomly();
	    }

    }
	
    

    //for solving instabilities
    private void exchangeRandomly()
    {
	//index of current interaction
	int ind=pulled.interactionsList.indexOf(this);
	// An index of 0 leaves no earlier entry to swap with, and -1 means this interaction is not in
	// the pulled object's list.
	if (ind<=0)
	    {
		System.out.println(this);
		System.out.println("Error, ind<=0 should not have happened");
		System.out.println("You might have forgot to associate one of the objects to an InteractionGraph");
	    }
	    	    
	//index of the interaction that will be exchanged
	int ind2=(int)(Math.random()*ind);
	Object o=pulled.interactionsList.get(ind2);
	pulled.interactionsList.set(ind2,this);
	pulled.interactionsList.set(ind,o);

    }
    
    //called by InteractionGraph
    protected void initState()
    {
        mayAct=true;
    }


    private boolean pulledHasNotBeenVisited()
    {
	return pulled.notVisited;
    }


    private void setPuller(InteractionObject Puller)
    {
	this.puller=Puller;

	//setPulled
	if (puller==iObj1)
	    {
		pulled=iObj2;
		return;
	    }
	else
	    {
		if (puller==iObj2)
		    {
			pulled=iObj1;
			return;
		    }

	    }
	// Reached when the argument is neither object; pulled keeps its previous value.
	System.out.println("Error: Interaction.setPuller, thePuller incorrect");
       
    }

    public String toString()
    {
	return super.toString()+", "+puller.getName()+"--"+pulled.getName();
    }



}
