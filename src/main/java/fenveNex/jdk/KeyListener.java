/*
 * Receives key events as separate typed, pressed and released callbacks; MyCheckbox implements it.
 */
package fenveNex.jdk;

public interface KeyListener {
  public void keyTyped(KeyEvent evt);
  public void keyPressed(KeyEvent evt);
  public void keyReleased(KeyEvent evt);
}
