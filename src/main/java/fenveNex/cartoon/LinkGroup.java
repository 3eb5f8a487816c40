package fenveNex.cartoon;

/**
 * Url, depth and visited state shared by links
 */
public class LinkGroup {

	/**
	 * Le url du link
	 */
	protected String url;

	/**
	 * Profondeur du link dans le group.
	 */
	protected char depth;

	/**
	 * Flag indiquand si le link a ou non ete visite
	 */
	protected boolean visited;

	/**
	 * A group always starts unvisited, and nothing in this class sets visited back to false.
	 */
	public LinkGroup( String url, char depth ) {
		super();
		this.url = url;
		this.depth = depth;
		this.visited = false;
	}

	/**
	 * Sett le champs "wasVisited" a true;
	 */
	public void setWasVisited() {
		visited = true;
	} // end of setWasVisited

	/**
	 * Returne le champs "wasVisited";
	 */
	public boolean wasVisited() {
		return visited;
	} // end of wasVisited

	/**
	 * Returne le champs url
	 */
	public String getURL() {
		return url;
	} // end of getURL

	/**
	 * Returne le champs deep
	 */
	public char getDepth() {
		// Depth is stored as a char, and callers compare it as such rather than as a number.
		return depth;
	} // end of getDepth

} // end of class LinkGroup
