/*
 * Callback receiving the chosen value as a string when a selection is made.
 */
package fenveNex.jdk;

public interface SelectListener {
	public void selectionMade(String choice);
}
