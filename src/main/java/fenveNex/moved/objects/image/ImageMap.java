/*
 * Builds a grid of colored or uncolored pixels from an image and records the first colored pixel
 * as the start point. It also keeps a running visit counter and, for each pixel, a lazily computed
 * exteriority score.
 */
package fenveNex.moved.objects.image;

import fenveNex.moved.javaTools.java.awt.image.BufferedImage;

public class ImageMap {
	
	private Pxl[][] content;
	private int width;
	private int height;
	
	protected int xDep;
	protected int yDep;
	
	// compteur des passages, sert a numeroter l'ordre des visites
	private int nbVisited;
	
	public ImageMap(BufferedImage origImage) {
		width = origImage.getWidth();
		height = origImage.getHeight();
		content = new Pxl[width][height];
		boolean dep = true;
		Pxl pixel;
		
		// Columns form the outer loop, so the start is the topmost colored pixel of the leftmost
		// column that has one; with no colored pixel, xDep and yDep stay 0.
		for (int x=0; x<width; ++x) {
			for (int y=0; y<height; ++y) {
				pixel = new Pxl(origImage, x, y);
				content[x][y] = pixel;
				
				if (dep && pixel.isColored()) {
					dep = false;
					xDep = x;
					yDep = y;
				}
			}
		}	
	}
	
	//////////////////////////// other fonctions ///////////////////////////////
	
	public boolean isColored(int x, int y) {
		// isInside returns true outside the grid, so out-of-range neighbors read as uncolored
		// instead of indexing past the array.
		if (isInside(x,y)) {
			return false;
		}
		
		return content[x][y].isColored();
	}
	
	// renvoie true si (x,y) est en dehors de l'image
	public boolean isInside(int x, int y) {
		return (x>=width || y>=height || x<0 || y<0);
	}
	
	public int getVisited(int x, int y) {
		return content[x][y].visited;
	}
	
	public void markAsVisited(int x, int y) {
		// Pre-incrementing makes the first visit 1, leaving 0 for pixels never visited.
		nbVisited++;
		content[x][y].visited = nbVisited;
	}
	
	public int exteriority(int x, int y) {
		return content[x][y].exteriority;
	}
	
	/** 
	 * Calcule l'exteriority du Pxl
	 * autrement si cela a deja ete fait ne fait rien
	 */
	public int setExteriority(int x, int y) {
		// The score is computed once and cached. For example, if only the right and top-right
		// neighbors are uncolored, it is 5+1=6.
		if (content[x][y].exteriority == Pxl.DUNNO_EXTERIORITY) {
			content[x][y].exteriority = 0;
			
			for (int i=x-1; i<x+2; i++) {
				for (int j=y-1; j<y+2; j++) {
					if (!isColored(i,j)) {
						
						// Only diagonal cells add 1; edge-sharing cells and the pixel itself add
						// 5, and out-of-grid cells count as uncolored.
						if ((i != x) && (j != y)) {
							content[x][y].exteriority++;
						}
						else {
							content[x][y].exteriority += 5;
						}
						
					}
				}
			}
		}
		return content[x][y].exteriority;
	}
	
}
