/*
 * Receives a button's actions and key presses; supplies its magic and page strings.
 */
package fenveNex.toolkit;

import fenveNex.jdk.KeyEvent;

public interface SimpleButtonListener {
    public void actionButton(SimpleButton button);
    public void keyPressed(KeyEvent event);
    public String getMagic();
    public String getPage();
    }
