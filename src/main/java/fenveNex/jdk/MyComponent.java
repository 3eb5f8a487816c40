/*
 * Implemented by components that store and return a Cursor from this package.
 */
package fenveNex.jdk;

public interface MyComponent {
  public Cursor getMyJdkCursor();
  public void setMyJdkCursor(Cursor c);
}
