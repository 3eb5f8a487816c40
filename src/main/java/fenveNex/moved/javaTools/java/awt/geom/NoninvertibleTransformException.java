/*
 * Checked exception that carries only the message text passed to it.
 */
package fenveNex.moved.javaTools.java.awt.geom;

public class NoninvertibleTransformException extends Exception {
	public NoninvertibleTransformException(String s) { super(s); }
}
