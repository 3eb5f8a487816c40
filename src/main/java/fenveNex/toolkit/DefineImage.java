package fenveNex.toolkit;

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
                 { {16,16},{16,16},{16,16},{16,16},{16,16},{16,16},{16,16},{16,16},{16,16},
                   {16,16},{16,16},{16,16},{16,16},{16,16},{16,16},{16,16},{16,16} };

    /**
     * Each constant is an index into image. size must hold one entry for every index up to
     * prooffr, 16.
     */
    public static int pro0 = 0;
    public static int pro1 = 1;
    /* images 2 to 8: the frames of the AnimIcon animation */
    public static int zlogo_mini = 9;
    public static int mapEnable = 10;
    public static int mapDisable = 11;
    public static int save = 12;
    public static int back = 13;
    public static int next = 14;
    public static int proof = 15;
    public static int prooffr = 16;
    public static Image image[];

    public DefineImage(Component dummy) {
        int nb=size.length;
        // image is static, so every construction replaces the array seen by all users.
        image = new Image[nb];
        for (int k=0 ; k<nb ; k++) {
          int w=size[k][0];
          int h=size[k][1];
          // The scan size is w, so each row of pixels starts w entries after the previous one.
          image[k]=dummy.createImage(new MemoryImageSource(w,h,new int[w*h],0,w));
        }
    }
}
