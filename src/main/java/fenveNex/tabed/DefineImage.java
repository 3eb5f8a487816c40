/*
 * Builds AWT images once, at construction, from a packed long table. The first two entries give
 * the image count and the length of each pixel buffer. Each image record then gives its width and
 * height, followed by longs that each hold eight one-byte indices into the color palette, which
 * are turned into pixels. The results go into the static image array, so every new instance
 * replaces the images stored by earlier ones. The component passed in is used only to create the
 * images.
 */
package fenveNex.tabed;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

public class DefineImage {
    static private long[] data=
                 { 2,144,12,12,217303092985659392L,577312873814951429L,
                   294716529314313L,725096075866473217L,1012755771207455249L,
                   1591193496806757386L,942400268262771203L,1445666492884912650L,
                   1083695239246911508L,1808221746462198041L,1880826802650874905L,
                   2024115256952099867L,726227473381853957L,1013886086526340622L,
                   2314577589865546761L,1666649737304736000L,1590615093392318237L,
                   35313691859212L,12L,12L,2676302707534397440L,2748610844160951813L,
                   328935055829031L,2821549315173655809L,3469793723869310509L,
                   1599960058172615984L,1744634785879762741L,4046538291790689079L,
                   2463794671581141040L,2600855405838477362L,3904947591371106349L,
                   2033699794251429656L,2533057324158629381L,2967356509760728117L,
                   2314620668893210675L,4337302012122824960L,1590615093393170224L,
                   35313693308700L
                 };

    static private int [] color =
                 {-1,-2697514,-10855846,-16248824,-16766720,-9737365,
                  -2171170,-4342339,-16754176,-16734976,-16737280,-16758272,
                  -15198184,-16743424,-16728832,-16771072,-16773120,-16726528,
                  -16749824,-1579033,-16775168,-16760320,-8684677,-16741376,
                  -16777216,-16768768,-16730880,-16739328,-14606047,-16764672,
                  -7566196,-14079703,-1052689,-16732928,-15202296,-13037552,
                  -13563896,-15200240,-8710120,-1623751,-48574,-3264207,-9758696,
                  -14608360,-5953239,-2739919,-7593695,-9234408,-12447728,
                  -575175,-14088184,-3788495,-11399152,-15726584,-10282984,
                  -14612472,-2215631,-5428951,-4380375,-11923440,-4904663
                 };
    public static int add2;
    public static int delete2 =1;
    /**
     * Holds the images decoded by the latest constructor call, in table order.
     */
    public static Image image[];

    public DefineImage(Component dummy) {
        int nb=(int) data[0];
        int x=0,y=0;
        // Every buffer row has the length stored in data[1], so each image's width times height
        // must fit within it.
        int[][] buffer = new int[nb][(int) data[1]];
        image = new Image[nb];
        long value=0;
        // count is the read cursor into data and carries over between images, because each record
        // starts right after the previous one.
        int count=2;
        // each image: width, height, then 8 palette indices packed per long
        for (int k=0 ; k<nb ; k++) {
          x=(int) data[count++];
          y=(int) data[count++];
          int w=x;
          int h=y;
          for (int i=0; i<w*h;i++){
            // A new long is fetched at every eighth pixel, and the low byte is used first and then
            // shifted away. Pixel i therefore uses byte i%8 of its long; for example, pixel 9
            // takes bits 8 to 15 of the image's second long. The 0xff mask drops sign bits brought
            // in by the signed shift.
            if ((i%8)==0) value=data[count++];
            buffer[k][i]=color[(int) (value & 0x00ff)];
            value >>= 8;
          }
          // Generate image.
          image[k]=dummy.createImage(new MemoryImageSource(x,y,
                                                            buffer[k],0,x));
        }
    }
}
