/*
 * Runs a list of movements one after another as one movement with a name and id. Both init steps
 * read the same instruction list, given inline or as a key into the scene parameters: initStep1
 * creates each movement and adds it here, and initStep2 hands each one its later data. start opens
 * an iterator, and action drives the current movement, moving to the next when it reports
 * finished.
 */
package fenveNex.moved.anim;

import fenveNex.moved.ElementID;
import fenveNex.moved.ElementWithID;
import fenveNex.moved.RunnableScene;
import fenveNex.moved.javaTools.java.util.AbstractList;
import fenveNex.moved.javaTools.java.util.ArrayList;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

public class MovementsSequence extends ArrayList implements Movement,ElementWithID {

	private Iterator it;
	private Movement currentMovement;
	protected boolean finished=false;
	private ElementID id=new ElementID();
	protected MobileObject obj;
	
	// start
	public void start() {
		it = iterator();
		if (it.hasNext()) {
			currentMovement = (Movement) it.next();
			currentMovement.start();
		}
		else
			finished=true;
	}

	// action
	public void action(long timeElapsed) {
		if (!finished) {
			if(currentMovement.finished()) {
				if (it.hasNext()) {
					currentMovement = (Movement) it.next();
					currentMovement.start();
				} else
					finished=true;
			}
			// Also reached on the tick that marks the sequence finished, so the last movement gets
			// one more action call after it reports finished.
			currentMovement.action(timeElapsed);
		}
	}

	// isCompatible
	public boolean isCompatible(MobileObject obj) {
		Iterator i=iterator();
		// Returns true for an empty list or when every movement accepts obj, and false at the
		// first one that refuses it.
		do
			if (!i.hasNext())
				return true;
		while(((Movement)i.next()).isCompatible(obj));
		return false;
	}

	// finished
	public boolean finished() {
		return finished;
	}

	// initStep1
	public void initStep1(InstructionParams dataForThisMV, MobileObject obj,
		SceneParameters allParams, RunnableScene rs) {
			
		setName(dataForThisMV.name);
		this.obj=obj;
		
		if (dataForThisMV.size()==0)
			return;
			
		AbstractList p2;
		
		// A first element that is itself an instruction means the movements are listed inline;
		// otherwise it is a key for a shared list in allParams.
		if (dataForThisMV.get(0) instanceof InstructionParams)
			p2=dataForThisMV;
		
		else
			p2 = (InstructionParams) allParams.get(dataForThisMV.get(0));
			
		Movement mov;
		
		Iterator it2 = p2.iterator();
		while (it2.hasNext()) {
			InstructionParams dataForTheMovement = (InstructionParams) it2.next();
			Class tc = MovementsFactory.getClass(dataForTheMovement.instruction);
			try {
			// If instantiation throws, nothing is added and the loop goes on to the next
			// instruction; a failure inside mov.initStep1 comes after add, so that movement stays
			// in the list.
			mov = (Movement) tc.newInstance();
			add(mov);	
		
			if (obj!=null&&!mov.isCompatible(obj))
				System.out.println("Warning: movement "+getName()+" and element "+obj.getName()+" are not compatible in instruction "+dataForTheMovement.instruction);
			mov.initStep1(dataForTheMovement, obj, allParams, rs);
		}
		catch (Exception e3) {
			System.out.println("Big Bug in MovementsSequence.initStep1(): "+e3);	
		}
	}
}

	// initStep2
	public void initStep2(InstructionParams dataForThisMV, MobileObject obj,
		SceneParameters allParams, RunnableScene rs) {
		
		if (dataForThisMV.size()==0)
			return;
			
		AbstractList p2;	
		if (dataForThisMV.get(0) instanceof InstructionParams)
			p2=dataForThisMV;
		
		else p2 = (InstructionParams) allParams.get(dataForThisMV.get(0));
			
		InstructionParams dataForTheMovement;
		Iterator it2 = p2.iterator();
		int movementIndex = 0;
		while (it2.hasNext()) {
			dataForTheMovement = (InstructionParams) it2.next();
			// Skips an instruction whose movement initStep1 could not create.
			if (movementIndex>=size() || get(movementIndex).getClass()!=MovementsFactory.getClass(dataForTheMovement.instruction))
				continue;
			// The index advances only on a class match, which keeps stored movements and their
			// instructions paired in order.
			Movement m = (Movement)get(movementIndex++);	
			m.initStep2(dataForTheMovement, obj, allParams, rs);
		}
	}

	// getName
	public String getName() {
		return id.getName();
	}

	// setName
	public void setName(String name) {
		id.setName(name);
	}

	// getID
	public int getID() {
		return id.getID();
	}

	// getObject
	public MobileObject getObject() {
		return obj;
	}

	// toString
	public String toString() {
		return id.toString();
	}
}
