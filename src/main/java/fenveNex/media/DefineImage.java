/*
 * Builds a shared table of icons once a DefineImage is constructed; the int constants below are
 * indices into the static image array. The constructor must run before any image[...] lookup,
 * since the array stays null until then, and each new construction replaces the whole array for
 * every user.
 */
package fenveNex.media;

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
                   {12,12},{12,12},{12,12},{16,16},{16,16},{16,16},{16,16} };

    /**
     * Each constant indexes both size and image, so it must stay below size.length, which is 16
     * here; for example table = 12 reads the 16 by 16 entry.
     */
    public static int add_normal_12 = 0;
    public static int add_light_12 = 1;
    public static int add_dark_12 = 2;
    public static int add_sleep_12 = 3;
    public static int delete_normal_12 = 4;
    public static int delete_light_12 = 5;
    public static int delete_dark_12 = 6;
    public static int delete_sleep_12 = 7;
    public static int ins_normal_12 = 8;
    public static int ins_light_12 = 9;
    public static int ins_dark_12 = 10;
    public static int ins_sleep_12 = 11;
    public static int table = 12;
    public static int table_light = 13;
    public static int table_dark = 14;
    public static int table_sleep = 15;
    public static Image image[];

    public DefineImage(Component dummy) {
        int nb=size.length;
        image = new Image[nb];
        for (int k=0 ; k<nb ; k++) {
          int w=size[k][0];
          int h=size[k][1];
          // Offset 0 and scan width w make each row start w ints after the previous one, which
          // matches the w*h pixel array.
          image[k]=dummy.createImage(new MemoryImageSource(w,h,new int[w*h],0,w));
        }
    }
}
