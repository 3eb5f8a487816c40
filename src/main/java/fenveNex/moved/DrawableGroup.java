/*
 * Sorts displayables held in ObjectsGroup's indexed storage by level, in place, and walks them
 * from last to first. sort is synchronized but the reverse iterator is not, and it reads size()
 * only once when created.
 */
package fenveNex.moved;

import fenveNex.moved.javaTools.java.util.Iterator;

/**A group of displayables that can be sorted by level
 */
public class DrawableGroup extends ObjectsGroup {

    /**
     * Equal levels never move past each other because the shift test is strictly greater. Example:
     * levels [3,1,3] become [1,3,3], with the first 3 still ahead of the second.
     */
    synchronized public void sort() {
        // insertion sort by ascending level
        int size = size();
        Displayable currentElement;
        int j;
        boolean doloop;
        for (int i = 1; i < size; i++) {
            currentElement = (Displayable) get(i);
            j = i - 1;
            doloop = true;
            do {
                if (((Displayable) get(j)).getLevel() > currentElement.getLevel()) {
                    set(j + 1, get(j));
                    j = j - 1;
                    doloop = true;
                } else {
                    doloop = false;
                }

                // Stops at the front so get(-1) is never called; the element then goes to index 0.
                if (j < 0) {
                    doloop = false;
                }

            } while (doloop);
            set(j + 1, currentElement);
        }
    }

    public Iterator reverseIterator() {
        return new It();
    }

    private class It implements Iterator {

        private int pos;

        It() {
            // next decrements before reading, so it returns indexes size-1 down to 0.
            pos = size();
        }

        @Override
        public boolean hasNext() {
            if (pos <= 0) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public Object next() {
            pos--;
            return get(pos);
        }

        @Override
        public void remove() {
            // Only prints; the group is left unchanged.
            System.out.println("Error: in DrawableGroup.reverseIterator(), It.remove() Should not be used !!!");
            System.out.println("Damn it!!!");
        }
    }
}
