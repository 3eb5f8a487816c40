package fenveNex.moved.javaTools.java.util;

/**
 * Resizable list kept in a java.util.ArrayList; the engine's lists extend it and override add and
 * get.
 */
public class ArrayList extends AbstractList {

	/**
	 * All elements are stored here, and get, set, add and remove go straight to it.
	 */
	private java.util.ArrayList elements;

	public ArrayList() {
		elements = new java.util.ArrayList();
	}

	public Object get(int index) {
		return elements.get(index);
	}

	/**
	 * set is not a structural change, so modCount stays the same.
	 */
	public Object set(int index, Object element) {
		return elements.set(index, element);
	}

	public void add(int index, Object element) {
		elements.add(index, element);
		// modCount is kept for the JDK's listIterator and subList, which check it.
		modCount++;
	}

	public Object remove(int index) {
		modCount++;
		return elements.remove(index);
	}

	public int size() {
		return elements.size();
	}

	public void clear() {
		modCount++;
		elements.clear();
	}
}
