package fenveNex.moved.interaction;

import fenveNex.moved.javaTools.java.util.ArrayList;
import fenveNex.moved.javaTools.java.util.Iterator;

/*
  This class corresponds to a machinery that manages 
  a group of interacting objects.
  
  The basic functionality is that it initialises all states (for interactions and elements) each time 
  an element starts acting, so that elements and interactions can react again to the event.
*/

public class InteractionGraph
{
	/**
	 * Filled through add(); init() must be called afterwards to build interactionsList and link
	 * the elements to this graph.
	 */
	private ArrayList elementsList=new ArrayList();
	private ArrayList interactionsList=new ArrayList();
	
	
	//initialisations
	
	
	public void initStates()
	{
		//1. elements
		Iterator it=elementsList.iterator();
		while (it.hasNext()){ 
			InteractionObject th=(InteractionObject) (it.next());
			th.initState(); 
		}
		
		//2. Interactions
		
		it=interactionsList.iterator();
		while (it.hasNext())
			(((Interaction)(it.next()))).initState(); 
		
	}
	
	
	//associates each element with this graph and collects their interactions
	public void init()
	{
		
		//fills the list of interactions with all occurring interactions
		
		
		Iterator it=elementsList.iterator();
		while (it.hasNext()){
			InteractionObject th=(InteractionObject) (it.next());
			
			th.setInteractionGraph(this);
			
			Iterator it1=th.interactionsList.iterator();

			while (it1.hasNext())
			{	
				Object o=it1.next();
				// A shared interaction appears in the lists of both its objects, so duplicates are
				// skipped and each is reset only once.
				if (!interactionsList.contains(o))
					interactionsList.add(o);
			}	
			
		}
		
		initStates();
		
		
	}
	
	
	public void add(InteractionObject element)
    {
         elementsList.add(element);
    }	
	
	
	
	/**
	 * The elements keep their link to this graph, so their moves still reset it until init() is
	 * run again.
	 */
	public void clear()
    {
         elementsList.clear();
		 interactionsList.clear();
    }

	
	
}
