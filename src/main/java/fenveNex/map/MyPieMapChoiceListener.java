/*
 * Callbacks a choice widget uses for cursor, repaint and selection.
 */
package fenveNex.map;

public interface MyPieMapChoiceListener {

 public void resetMyCursor();
 public void setMyHandCursor();
 public void doRepaint();
 public void buttonChoose(int choice);
}
