/*
 * SceneContent keeps a scene's elements in two collections, a DrawableGroup of displayed elements
 * in drawing order, lowest level first, and an ObjectsGroup of hidden ones. Filtering iterators
 * look one element ahead, yielding only dirty elements or interacting objects. For partial
 * redraws, setThoseWhichHasToBeRedrawn refreshes the envelopes, marks the affected elements and
 * gathers a clip area, and getHasToBeRedrawn then yields the marked elements. justHiddenElements
 * remembers elements hidden since the last marking, so the area they vacated is repainted.
 * getAnswer serialises the mobile objects.
 */
package fenveNex.moved;

import fenveNex.moved.geom.Rectangle;
import fenveNex.moved.geom.RectangleSet;
import fenveNex.moved.javaTools.java.util.ArrayList;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.objects.UserInteractionObject;
import fenveNex.moved.objects.media.MediaObject;

public class SceneContent {

	// Iterates over the displayed elements that need redrawing, looking one element ahead.
	public class HasToBeDrawnIterator implements Iterator {

		private Iterator it = elementsToDisplay.iterator();
		private Displayable currentObject;

		/**
		 * Preloads the first match; the null it returns is discarded, and hasNext is true while a
		 * match is buffered.
		 */
		public HasToBeDrawnIterator() {
			next();
		}

		public boolean hasNext() {
			if (currentObject == null)
				return false;
			return true;
		}

		/**
		 * Returns the buffered element and advances to the next dirty one; past the end it returns
		 * null.
		 */
		public Object next() {
			Displayable retVal = currentObject;
			while (true) {
				if (!it.hasNext()) {
					currentObject = null;
					break;
				}
				Displayable displayable = (Displayable) it.next();
				if (displayable.hasToBeDrawn()) {
					currentObject = displayable;
					break;
				}
			}
			return retVal;
		}

		public void remove() {
			System.out.println("Warning: HasToBeDrawnIterator.remove() not implemented");
		}

	}

	// Iterates from top to bottom over the displayed objects that currently interact with the user.
	public class UserInteractObjectsIterator implements Iterator {

		/**
		 * Reversed so the top-most object comes first, which gives it priority in
		 * Scene.mousePressed.
		 */
		private Iterator it = elementsToDisplay.reverseIterator();
		private UserInteractionObject currentObject;

		public UserInteractObjectsIterator() {
			next();
		}

		public boolean hasNext() {
			if (currentObject == null)
				return false;
			return true;
		}

		public Object next() {
			UserInteractionObject retVal = currentObject;
			while (true) {
				if (!it.hasNext()) {
					currentObject = null;
					break;
				}
				Object object = it.next();
				if (object instanceof UserInteractionObject) {
					UserInteractionObject userInteractionObject = (UserInteractionObject) object;
					if (userInteractionObject.doesInteract()) {
						currentObject = userInteractionObject;
						break;
					}
				}
			}
			return retVal;
		}

		public void remove() {
			System.out.println("Warning: InteractObjectIterator.remove() not implemented");
		}

	}


	/**
	 * Yields displayed elements first, then hidden ones; after both it returns null instead of
	 * throwing.
	 */
	public class SceneContentIterator implements Iterator {

		private Iterator it1 = elementsToDisplay.iterator();
		private Iterator it2 = hiddenElements.iterator();

		public SceneContentIterator() {}

		public boolean hasNext() {
			if (it2.hasNext() || it1.hasNext())
				return true;
			return false;
		}

		public Object next() {
			if (it1.hasNext())
				return it1.next();
			if (it2.hasNext())
				return it2.next();

			return null;
		}

		public void remove() {
			System.out.println("Warning: SceneContentIterator.remove() not implemented");
		}

	}


	protected ObjectsGroup hiddenElements = new ObjectsGroup();
	protected DrawableGroup elementsToDisplay = new DrawableGroup();
	/**
	 * Cleared and refilled on every marking pass; the same instance is returned each time.
	 */
	private RectangleSet clip = new RectangleSet();

	/**
	 * Guarded by its own lock and emptied by markThoseWhichHasToBeRedrawn.
	 */
	private ArrayList justHiddenElements = new ArrayList();




	public void clear() {
		hiddenElements.clear();
		elementsToDisplay.clear();
	}

	public Iterator iterator() {
		return new SceneContentIterator();
	}

	public Iterator iteratorDisplay() {
		return elementsToDisplay.iterator();
	}

	public Iterator iteratorHidden() {
		return hiddenElements.iterator();
	}

	public Iterator iteratorUserInteractObjects() {
		return new UserInteractObjectsIterator();
	}

	public void addAsDisplayed(ElementWithID element) {

		if (element instanceof Displayable) {
			((Displayable) element).setLevel(1);
			elementsToDisplay.add(element);
		}

	}

	public void addAsHidden(ElementWithID element) {
		hiddenElements.add(element);
	}

	public boolean contains(ElementWithID element) {

		if (elementsToDisplay.contains(element)) {
			return true;
		}

		if (hiddenElements.contains(element)) {
			return true;
		}

		return false;
	}

	public boolean isVisible(ElementWithID element) {
		if (element == null)
			return false;

		return elementsToDisplay.contains(element);
	}

	public boolean nameAlreadyExists(String name) {
		if (elementsToDisplay.nameAlreadyExists(name))
			return true;

		if (hiddenElements.nameAlreadyExists(name))
			return true;

		return false;
	}

	public void hide(Displayable displayable) {
		// Only a displayed element moves; recording it lets the next marking pass repaint the area
		// it leaves.
		if (elementsToDisplay.remove(displayable)) {
			hiddenElements.add(displayable);
			synchronized (justHiddenElements) {
				justHiddenElements.add(displayable);
			}
		}
	}

	public boolean remove(ElementWithID element) {

		if (element == null)
			return false;

		boolean isRemoved;
		synchronized (elementsToDisplay) {
			isRemoved = elementsToDisplay.remove(element);
		}

		if (!isRemoved) {
			synchronized (hiddenElements) {
				isRemoved = hiddenElements.remove(element);
			}
		}

		synchronized (justHiddenElements) {
			// Also purged here, so a removed element triggers no repaint; a null element returns
			// false.
			justHiddenElements.remove(element);
		}

		return isRemoved;
	}

	public void show(Displayable displayable) {
		// An element flagged as hidden is never shown, and only members of the hidden set are
		// moved and marked for drawing.
		if (displayable.isHiddenObject()) {
			return;
		} else if (hiddenElements.remove(displayable)) {
			elementsToDisplay.add(displayable);
			displayable.setHasToBeDrawn();
		}
	}

	public void showWithChecking(Displayable displayable) {
		if (!elementsToDisplay.contains(displayable)) {
			show(displayable);
		}
	}

	public void sort() {
		elementsToDisplay.sort();
	}

	public ElementWithID getObject(String objectName) {

		ElementWithID theObject = elementsToDisplay.get(objectName);

		if (theObject == null)
			theObject = hiddenElements.get(objectName);

		return theObject;
	}

	/**
	 * Each item is prefixed by ", ", then the first separator is cut and the string is wrapped.
	 * For example, no elements gives "]", which returns "[]", and one mobile element gives "[[id,
	 * name, x, y, angle]]". A non-mobile element adds an empty item.
	 */
	public String getAnswer() {
		String systemAnswerString = "";

		Iterator it = iterator();
		while (it.hasNext()) {
			systemAnswerString += ", " + getAnswer((ElementWithID) it.next());

		}

		systemAnswerString += "]";

		if (systemAnswerString.length() <= 2) {
			return "[]";
		}

		systemAnswerString = systemAnswerString.substring(2);
		systemAnswerString = "[" + systemAnswerString;

		return systemAnswerString;
	}

	protected String getAnswer(ElementWithID element) {
		String retVal = "[";

		if (MobileObject.class.isInstance(element)) {
			retVal += element.getID();
			retVal += ", " + element.getName();
			retVal += ", " + ((MobileObject) element).getCenter().x;
			retVal += ", " + ((MobileObject) element).getCenter().y;
			retVal += ", " + ((MobileObject) element).getAngle();
			if (MediaObject.class.isInstance(element)) {
				retVal += ", " + ((MediaObject) element).getMedia().getAnswer();
			}
			retVal += "]";

			return retVal;
		}
		return "";
	}

	private void refreshEnveloppes() {
		Iterator it = iteratorDisplay();
		Displayable displayable;
		while (it.hasNext()) {
			displayable = (Displayable) it.next();
			displayable.updateRectangularEnvelope();
		}
	}

	public synchronized Iterator getHasToBeRedrawn() {
		return new HasToBeDrawnIterator();
	}

	public RectangleSet setThoseWhichHasToBeRedrawn() {
		clip.clear();
		refreshEnveloppes();
		markThoseWhichHasToBeRedrawn();
		return clip;
	}

	private void markThoseWhichHasToBeRedrawn() {

		// Hidden elements go first with level -1; since no index is below -1, they never recurse,
		// and their old and new areas are only marked and clipped.
		if (!justHiddenElements.isEmpty()) {
			synchronized (justHiddenElements) {
				Iterator it = justHiddenElements.iterator();
				while (it.hasNext()) {
					applyAlgo((Displayable) it.next(), -1);
				}
				justHiddenElements.clear();
			}
		}

		// Each displayed element's index serves as its level, lowest first.
		int level = 0;
		Iterator it = elementsToDisplay.iterator();
		while (it.hasNext()) {
			Displayable element = (Displayable) it.next();
			if (element.hasToBeDrawn()) {
				applyAlgo(element, level);
			}

			level++;
		}
	}

	// Marks for redrawing every displayed element overlapping the old or new envelope of the given element,
	// propagating to those lying below it.
	private void applyAlgo(Displayable element, int levelOfElement) {
		Rectangle rectanglularEnveloppe = element.getRectangularEnvelope();
		Rectangle oldRectanglularEnveloppe = element.getOldRectangularEnvelope();

		// The old envelope enters the clip so the background is repainted where the element was;
		// each recursive call adds its element's old envelope too.
		clip.add(oldRectanglularEnveloppe);

		Displayable nextElt;
		int level = 0;
		Iterator it = elementsToDisplay.iterator();
		while (it.hasNext()) {
			nextElt = (Displayable) it.next();
			// Already-marked elements are skipped, which also stops the recursion from looping.
			if (!nextElt.hasToBeDrawn()) {

				if (oldRectanglularEnveloppe.intersects(nextElt.getRectangularEnvelope())) {
					nextElt.setHasToBeDrawn();
					// Only elements below the original element are expanded, and the original
					// level is kept. For example, an element at index 3 expands an overlapping
					// element at index 1 but only marks one at index 5.
					if (level < levelOfElement)
						applyAlgo(nextElt, levelOfElement);
				} else if (rectanglularEnveloppe.intersects(nextElt.getRectangularEnvelope())) {
					nextElt.setHasToBeDrawn();
					if (level < levelOfElement)
						applyAlgo(nextElt, levelOfElement);
				}

			}

			level++;
		}

	}

	public String toString() {
		return "elementsToDisplay: " + elementsToDisplay.toString() + "\n"
				+ "hiddenElements: " + hiddenElements.toString();
	}

	public void putObjectOnTop(Displayable objectToPutOnTop) {
		// The displayed list must be non-empty and sorted; for example, a top level of 4 gives 5,
		// and the object moves to the end at the next sort.
		objectToPutOnTop.setLevel(((Displayable) elementsToDisplay.get(elementsToDisplay.size() - 1)).getLevel() + 1
		);
	}

}
