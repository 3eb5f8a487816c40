/*
 * Receives ActionEvents; MyButton calls actionPerformed on each registered listener.
 */
package fenveNex.jdk;

public interface ActionListener {
  public void actionPerformed(ActionEvent evt);
}
