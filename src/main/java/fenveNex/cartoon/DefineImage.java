package fenveNex.cartoon;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

/**
 * Icons of this package. Their packed image data is missing: each image is a blank,
 * transparent placeholder of the given size.
 */
public class DefineImage {
    /** width and height of each image */
    static private int[][] size =
                 { {40,60},{40,60},{40,60},{40,60} };

    /**
     * Indexes into image; each must stay below size.length.
     */
    public static int aleksSideL = 0;
    public static int aleksSideR = 1;
    public static int aleksWaitL = 2;
    public static int aleksWaitR = 3;
    public static Image image[];

    /**
     * Fills the static image table, so every new instance replaces the images for all users. The
     * pixel arrays hold zeros, which means alpha 0 and so a fully transparent image.
     */
    public DefineImage(Component dummy) {
        int nb=size.length;
        image = new Image[nb];
        for (int k=0 ; k<nb ; k++) {
          int w=size[k][0];
          int h=size[k][1];
          image[k]=dummy.createImage(new MemoryImageSource(w,h,new int[w*h],0,w));
        }
    }
}
