package fenveNex.jdk;

import java.awt.Image;

/**
 * Supplies images by file name to components that cannot load them themselves.
 */
public interface ImageLoader {
  /**
   * Returns the image for the given file name.
   */
  public Image getImage(String filename);
}
