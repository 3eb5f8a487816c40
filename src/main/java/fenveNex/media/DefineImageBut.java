package fenveNex.media;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

/**
 * Icons of this package. Their packed image data is missing: each image is a blank,
 * transparent placeholder of the given size.
 */
public class DefineImageBut {
    /** width and height of each image */
    static private int[][] size =
                 { {20,20},{20,20},{20,20},{20,20},{20,20},{20,20},{20,20},{20,20},{20,20} };

    /**
     * Each constant indexes both image and size.
     */
    public static int button_calculator = 0;
    public static int button_calculator_gray = 1;
    public static int button_calculator_over = 2;
    public static int button_PT = 3;
    public static int button_PT_gray = 4;
    public static int button_PT_over = 5;
    public static int button_formula = 6;
    public static int button_formula_gray = 7;
    public static int button_formula_over = 8;
    /**
     * Static and replaced on every construction; null until the first DefineImageBut is built.
     */
    public static Image image[];

    public DefineImageBut(Component dummy) {
        int nb=size.length;
        image = new Image[nb];
        for (int k=0 ; k<nb ; k++) {
          int w=size[k][0];
          int h=size[k][1];
          image[k]=dummy.createImage(new MemoryImageSource(w,h,new int[w*h],0,w));
        }
    }
}
