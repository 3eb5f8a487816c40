package fenveNex.moved.objects.image;

import fenveNex.moved.javaTools.java.awt.image.BufferedImage;

/** Pixel of an image map, with its properties
 * */
public class Pxl {
	
	/**
	 * Compared against the RGB part of the getRGB value, alpha ignored, so only a pixel whose color
	 * is exactly this constant counts as uncolored.
	 */
	public final static int NON_COLORED =  0xffffff;
	public final static int DUNNO_EXTERIORITY = -1;

	// si ce pixel est colorie
	public boolean colored;
	
	// exteriorite, DUNNO_EXTERIORITY tant qu'elle n'est pas calculee
	public int exteriority = DUNNO_EXTERIORITY;
	
	// numero d'ordre du dernier passage (0 si jamais traverse)
	protected int visited;
	
	
	///////////////////////////// constructors ////////////////////////////////
	public Pxl(BufferedImage origImage, int x, int y) {
		setPropr(origImage, x, y);
	}
	
	public void setPropr(BufferedImage origImage, int x, int y) {
		// Coordinates outside the image are treated as uncolored, not as an error.
		if (x >= origImage.getWidth() || y >= origImage.getHeight() || x < 0 || y < 0) {
			colored = false;
		}
		else { 
			colored     = (origImage.getRGB(x, y) & 0xffffff) != NON_COLORED;
		}
	}
		
	
	// *********************************** questions *************************************
	
	public boolean isColored() {
		return colored;
	}
}
