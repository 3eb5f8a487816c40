/*
 * Declares a callback that draws media onto a given Graphics for printing.
 */
package fenveNex.media;

import java.awt.Graphics;

public interface MediaPrintable {

	public void printMedia(Graphics g);
}
