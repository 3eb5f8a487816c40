package fenveNex.menubar;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.util.Hashtable;

/**
 * Icons of this package. Their packed image data is missing: each image is a blank,
 * transparent placeholder of the given size.
 */
public class DefineImage {
    /** width and height of each image */
    static private int[][] size =
                 { {16,16},{16,16},{16,16},{16,16},{16,16},{16,16},{16,16},{16,16},{16,16},
                   {16,16},{16,16},{16,16} };

    public static int buttonCopy = 0;
    public static int buttonCopyDown = 1;
    public static int buttonCopySleep = 2;
    public static int normalCDF = 3;
    public static int normalInv = 4;
    public static int student = 5;
    public static int chisq = 6;
    public static int fischer = 7;
    public static int binomial = 8;
    /* images of the gif buttons (BtImageGif), found by name */
    public static int btFactorial = 9;
    public static int btPermutation = 10;
    public static int btCombination = 11;
    public static Image image[];
    /**
     * Static and rebuilt with image on every construction.
     */
    private static Hashtable names;

    public DefineImage(Component dummy) {
        int nb=size.length;
        image = new Image[nb];
        for (int k=0 ; k<nb ; k++) {
          int w=size[k][0];
          int h=size[k][1];
          image[k]=dummy.createImage(new MemoryImageSource(w,h,new int[w*h],0,w));
        }
        names = new Hashtable();
        names.put("btFactorial", image[btFactorial]);
        names.put("btPermutation", image[btPermutation]);
        names.put("btCombination", image[btCombination]);
    }

    /**
     * The image of the given name, or null when there is none.
     */
    public Image getImage(String name) {
        // Unknown names give null; before any DefineImage is built, names is null and this throws
        // NullPointerException.
        return (Image) names.get(name);
    }
}
