package fenveNex.moved.javaTools.java.util;

import java.util.NoSuchElementException;

/**
 * List whose iteration goes through get(int), so a subclass that overrides get (InstructionParams
 * resolves its values there) is read the same way by index and by iterator.
 */
public abstract class AbstractList extends java.util.AbstractList {

	/**
	 * For-each loops over these lists use this iterator.
	 */
	public Iterator iterator() {
		return new Itr();
	}

	// walks the indices 0 to size()-1; remove() removes the element last returned. Unlike the JDK's
	// iterator it makes no comodification check: the scene's lists are read while its thread changes them.
	private class Itr implements Iterator {
		private int cursor = 0;
		private int lastRet = -1;

		public boolean hasNext() {
			// size() is read on every call, so elements added during a walk are still reached.
			return cursor < size();
		}

		public Object next() {
			if (cursor >= size())
				throw new NoSuchElementException();
			// get runs before the cursor moves, so if it throws, the iterator's state stays
			// unchanged.
			Object o = get(cursor);
			lastRet = cursor;
			cursor++;
			return o;
		}

		public void remove() {
			if (lastRet < 0)
				throw new IllegalStateException();
			AbstractList.this.remove(lastRet);
			// Steps back to the index the following element has slid into.
			cursor = lastRet;
			// A second remove without a next in between throws IllegalStateException.
			lastRet = -1;
		}
	}
}
