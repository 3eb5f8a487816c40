/*
 * Lets a container return a menu string for a mouse event and carry out an action named by a
 * string.
 */
package fenveNex.media;

import fenveNex.jdk.MouseEvent;

public interface MediaPopupContainer {
    public String getMenu(MouseEvent e);
    public void doMenuAction(String ma);
}
