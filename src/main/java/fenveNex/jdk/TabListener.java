/*
 * Callback handed a TabEvent carrying the source and the tab name.
 */
package fenveNex.jdk;

public interface TabListener {
	public void tabChanged(TabEvent te); 
}
