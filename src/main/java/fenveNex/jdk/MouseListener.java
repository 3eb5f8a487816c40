/*
 * Receives click, press, release, enter and exit notifications as MouseEvent wrappers; MyCheckbox
 * implements it.
 */
package fenveNex.jdk;

public interface MouseListener {
  public void mouseClicked(MouseEvent evt);
  public void mousePressed(MouseEvent evt);
  public void mouseReleased(MouseEvent evt);
  public void mouseEntered(MouseEvent evt);
  public void mouseExited(MouseEvent evt);
}
