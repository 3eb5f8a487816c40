package fenveNex.tree;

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
                 { {12,12},{12,12},{12,12},{12,12},{12,12},{12,12},{12,12},{12,12},{12,12},
                   {12,12},{12,12},{12,12},{12,12},{12,12} };

    /**
     * Each index selects an entry of both image and size, so it must stay below size.length.
     */
    public static int selectedNearly = 0;
    public static int selectedEmpty = 1;
    public static int selectedFull = 2;
    public static int unselectedNearly = 3;
    public static int unselectedEmpty = 4;
    public static int unselectedFull = 5;
    public static int choiceIcon0 = 6;
    public static int choiceIcon1 = 7;
    public static int grayChoiceIcon0 = 8;
    public static int grayChoiceIcon1 = 9;
    public static int removedIcon0 = 10;
    public static int removedIcon1 = 11;
    public static int tlogo0 = 12;
    public static int tlogo1 = 13;
    public static Image image[];

    public DefineImage(Component dummy) {
        int nb=size.length;
        // image is static: every new DefineImage replaces the images for all users of the class.
        image = new Image[nb];
        for (int k=0 ; k<nb ; k++) {
          int w=size[k][0];
          int h=size[k][1];
          // A zero int is a pixel with alpha 0 in the default RGB model, so each image is fully
          // transparent. The scan line is w wide.
          image[k]=dummy.createImage(new MemoryImageSource(w,h,new int[w*h],0,w));
        }
    }
}
