package fenveNex.moved.objects.image;

import fenveNex.moved.javaTools.java.awt.image.BufferedImage;

/** Extension of the 'ImageMap' class, this class provide
 * tools to know surroundings of a pixel and to follow the contour
 * of the colored area from neighbor to neighbor
 * */

public class Neighborhood extends ImageMap {
	
	// la position actuelle
	public int x;
	public int y;
	
	// les positions des prochaines positions possibles
	public int xNext;
	public int yNext;
	
	// la position antérieure
	public int xPrev;
	public int yPrev;
	
	
	///////////////////////////// constructors ////////////////////////////////
	
	public Neighborhood(BufferedImage origImage) {
		
		// The walk starts on the first colored pixel that ImageMap found.
		super(origImage);
		x = xDep;
		y = yDep;
	}
	
	
	///////////////////////////// main fuctions ///////////////////////////////
	
	private void setExteriorities() {
		int exteriority;
		int maxExteriority = 0;
		int pastVisit;
		// Acts as infinity, so the first outside-facing neighbour is always accepted.
		int minCount = 1000000000;		
		
		// valeurs par defaut
		xNext = xPrev;
		yNext = yPrev;

		for (int i=x-1; i<x+2; i++) {
			for (int j=y-1; j<y+2; j++) {
				
				if (i != x || j != y) {
					if (isColored(i,j)) {
							
							exteriority = setExteriority(i, j);
							
							// un voisin entoure uniquement de points colories
							// est interieur: on l'ignore
							if (exteriority != 0) {
								if (isPotential(i, j)) {
									// A bonus of 25 outweighs any plain score, which is at most
									// 8×5, so it favours neighbours that are not next to the
									// previous pixel.
									exteriority += 25;
								}
								
								pastVisit = getVisited(i, j);  
								
								// The neighbour visited least recently (lowest visit number, with
								// 0 for never visited) wins. Exteriority only breaks ties, so the
								// walk moves forward along the contour and does not go back and
								// forth.
								if (pastVisit < minCount) {
									xNext = i;
									yNext = j;
									maxExteriority = exteriority;
									minCount = pastVisit;
								}
								else if (pastVisit == minCount) {
									if (exteriority > maxExteriority) {
										xNext = i;
										yNext = j;
										maxExteriority = exteriority;
									}
								}
							}
						}
				}
			}
		}

	}
	
	
	/** renvoie true si la case (x,y) 
	 * n'est pas a coté de la position antérieure (xPrev, yPrev)* */
	private boolean isPotential(int x, int y) {
		if (Math.abs(xPrev - x) + Math.abs(yPrev - y) > 1) {
			return true;
		}
		else {
			return false;
		}
	}
	
	
	
	/** Deplace vers le (xNext, yNext)
	 * cette case devient la nouvelle origine (x,y)
	 * le Pxl central (x,y) devient le Pxl antérieur (xPrev, yPrev)
	 * revoie true si le deplacement n'est pas terminé, false sinon
	 * (suppose que le but est le depart)
	 * */
	protected boolean move() {
		// The next cell has to be chosen before the current and previous positions are shifted.
		setExteriorities();
		
		xPrev = x;
		yPrev = y;
		x = xNext;
		y = yNext;
		
		markAsVisited(x, y);
		
		// The loop stops only on a return to the start. If the start cannot be reached again, the
		// walk does not end.
		if (x == xDep && y == yDep) {
			return false;
		}
		else {
			return true;
		}
	}

}
