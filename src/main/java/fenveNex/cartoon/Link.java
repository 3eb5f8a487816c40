package fenveNex.cartoon;

import java.awt.Rectangle;

/**
 * A link, backed by the group that holds its url, depth and visited state
 */
public class Link {

	public Rectangle box;
	protected LinkGroup group;

	public Link( LinkGroup linkGroup ) {
		super();
		group = linkGroup;
	}

	public Link( String url, char deep ) {
		this( new LinkGroup( url, deep ) );
	}

	/**
	 * The clone shares this link's group and so its visited state, and its box is not carried
	 * over.
	 */
	public Object clone() {
		return new Link( group );
	}

	/**
	 * Sett le champs "wasVisited" a true;
	 */
	public void setWasVisited() {
		group.setWasVisited();
	} // end of setWasVisited

	/**
	 * Returne le champs "wasVisited";
	 */
	public boolean wasVisited() {
		return group.wasVisited();
	} // end of wasVisited

	/**
	 * Returne le champs url
	 */
	public String getURL() {
		return group.getURL();
	} // end of getURL

	/**
	 * Returne le champs deep
	 */
	public char getDepth() {
		return group.getDepth();
	} // end of getDepth
	
	public LinkGroup getGroup() {
		return group;
	}

} // end of class Link
