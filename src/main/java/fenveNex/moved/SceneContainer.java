/*
 * Host of a Scene: receives repaint requests and size changes, creates images and exposes the
 * scene.
 */
package fenveNex.moved;

import java.awt.Image;


public interface SceneContainer {

	public abstract void repaint();

	public abstract void setSize(int width, int height);

	public abstract void setSizeCalledByScene(int width, int height);

	public Image createImage(int w, int h);

	public Scene getScene();

}
