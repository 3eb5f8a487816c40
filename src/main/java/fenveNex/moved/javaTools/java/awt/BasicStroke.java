package fenveNex.moved.javaTools.java.awt;

/**
 * Solid line of a given width, as the JDK's stroke draws it.
 */
public class BasicStroke extends java.awt.BasicStroke {
	public BasicStroke(float width) {
		// The other attributes take the JDK defaults of square caps and mitre joins.
		super(width);
	}
}
