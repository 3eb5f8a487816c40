package fenveNex.moved.objects.image;

import fenveNex.moved.geom.MyPoint;
import fenveNex.moved.geom.Polygon;
import fenveNex.moved.javaTools.java.awt.image.BufferedImage;
import fenveNex.moved.javaTools.java.util.Iterator;

/** transforms a bitmap's contour in a polygon
 * */
public class Polygonizer extends Polygon {
	
	// l'image d'origine
	public BufferedImage origimage;
	
	public Neighborhood n;
	
	
	///////////////////// constructors ///////////////////////
	
	public Polygonizer(BufferedImage origImage) {
		super();
		origimage = origImage;
		n = new Neighborhood(origimage);
	}
	
	
	/////////////////////// main functions /////////////////
	
	/** make the polygonal apond to the bitmap contour
	 * */
	public void run() {
		// Each step adds the cell just left, so the start pixel is added on the first step and the
		// contour is closed without a duplicate end point.
		while (n.move()) {
			this.addPoint(new MyPoint(n.xPrev, n.yPrev));
		}
	}
	
	/** simplifies the polygonal envelope
	 * simpl is a parameter that defines an aproximation of the number
	 * of the polygon summits
	 * */
	public void simplify(int simpl) {
		
		int nbP = nbPoints();
		// Keeps about one point in every nbP/simpl. Example: 200 points and simpl 20 keep indices
		// 0, 10, 20 and so on. The max avoids a step of 0 when simpl exceeds nbP; simpl 0 throws.
		int aproxNbP = Math.max(nbP / simpl, 1);
		
		int index = 0;
		Iterator itP = iteratorPts();
		int step = aproxNbP;
		while (itP.hasNext()) {
				itP.next();
				
				if (index % step != 0) {
					itP.remove();
				}
			index++;
		}
	}

}
