package fenveNex.mail;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

/** Cette classe permet de d&eacute;finir des images a partir de donn&eacute;es
 * cod&eacute;es.
 * <p>Les donn&eacute;es sont regroup&eacute;es en 2 parties :
 * <ol>
 * <li>le tableau des donn&eacute;es (definition et codage des images),
 * <li>le tableau des couleurs.
 * </ol>
 * <ul>
 * <li><b>Definition des images</b>
 * <br>le premier long [0] decrit le nombre d'images
 * <br>le second long [1] donne le nombre maximal de points d'une image.
 * <br>Chaque image est ensuite decrite par sa largeur en pixel, sa hauteur
 * en pixel, puis son codage.
 * <li><b>Palette de couleurs</b>
 * <br>Les indices donnes dans le codage doivent correspondre au tableau declare
 * plus haut.
 * <li><b>Codage des images</b>
 * <br>Une image est toujours codee par un nombre entier de longs. Les informations
 * sont donnees ligne par ligne, 8 points par long.
 * <br>Les bits <7-0> donnent l'indice de couleur du premier point. Le point
 * suivant est donne par les bits <15-8>, et ainsi de suite.
 * </ul>
**/
class DefineImage {
	private static long[] data =
	{
		// nb_images, nombre maximal de points d'une image
		3, 210, 
		15, 14, // Image 1 : largeur, hauteur
		0,
		282578800148480L,
		144680345676153346L,
		144116291899293955L,
		216737939714081796L,
		144678142341087489L,
		289077008728719874L,
		289358475098652932L,
		144681445221467140L,
		144680345642533124L,
		144680349971120642L,
		289360691318489348L,
		72622751655003140L,
		144680345676152835L,
		217299785844195842L,
		289360691352306176L,
		846641166942978L,
		144680345676153346L,
		144118495234490883L,
		216737939714081282L,
		217020518497387524L,
		144962924476302083L,
		145242191839757314L,
		144680345676153346L,
		217020509890741250L,
		217020518514230019L,
		771L,
		15, 14, // Image 2 : largeur, hauteur
		0,
		1412894000742400L,
		144680345676153346L,
		144120707193046275L,
		216737939714081796L,
		144678159588328709L,
		289077008728719874L,
		289358475166024964L,
		144681445221467140L,
		144680345642796292L,
		144680349971120642L,
		289360691318490372L,
		360853127806714884L,
		144680345676152835L,
		217304201137684994L,
		289360691352306176L,
		846641166942978L,
		144680345676153346L,
		144118495234490883L,
		216737939714081282L,
		217020518497387524L,
		144962924476302083L,
		145246607066137602L,
		144680345676153346L,
		217020527137719298L,
		217020518514230019L,
		771L,
		14, 9, // Image 3 : largeur, hauteur
		0,
		144116287587483648L,
		144680345676153346L,
		144680337069507074L,
		144115196699476482L,
		8623490051L,
		289077000105230336L,
		144680345676153344L,
		144119599040954882L,
		144678138029277186L,
		144680337119838722L,
		144680345676153346L,
		144680345676022787L,
		289077008728719874L,
		217020518514230019L,
		4410981942019L
	};
	private static int[] color =
	{ 
		0xff6666cc,
		0xffcccccc,
		0xffffffff,
		0xff333366,
		0xff808080,
		0xffffffcc
	};

  /**
   * These three indexes select entries of image, in the order the images appear in data.
   */
  public static int read = 0, readY = 1, unread = 2;
  public static Image[] image = null;
  public DefineImage(Component component)
  {
    // The header gives the image count and the largest pixel count; every row of data2d is sized
    // to that maximum, so an image with w*h above data[1] overflows its row.
    int nbImage = (int)data[0];
    int w, h;
    int data2d[][] = new int[nbImage][(int)data[1]];
    image = new Image[nbImage];
    // Reading starts after the two header values; pos then moves through width, height and the
    // pixel longs of each image in turn.
    int pos=2;
    long dataVal = 0L;
    for (int i=0; i<nbImage; i++)
    {
      w = (int)data[pos++];
      h = (int)data[pos++];
      for (int j=0; j<w*h; j++)
      {
        // A new long is read every 8 pixels, so each image uses ceil(w*h/8) longs; for 15x14 = 210
        // pixels that is 27 longs, and the last one is only partly used.
        if (j%8 == 0) dataVal = data[pos++];
        // The low byte gives the color index of the current pixel, which must be below
        // color.length; dividing by 256 then shifts the next pixel's byte down.
        data2d[i][j] = color[(int)(dataVal%256L)];
        dataVal /= 256L;
      }
      // The scan width equals w, so rows are packed with no padding, matching the row-by-row
      // coding.
      image[i] = component.createImage(new MemoryImageSource(w, h, data2d[i], 0, w));
    }
  }
}
