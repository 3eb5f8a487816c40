/*
 * Axis-aligned rectangle built on the inherited x, y, width and height. It has in-place helpers
 * that copy, merge and grow the box, and an inner path iterator that walks its corners. fusion and
 * addingRectangleInfluenceOnWH both turn this rectangle into the bounding box of itself and
 * another. getPolygonalApproximation turns it into a one-polygon PolyPolygon with the same four
 * corners.
 */
package fenveNex.moved.geom;

import fenveNex.moved.javaTools.java.awt.Shape;
import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.javaTools.java.awt.geom.PathIterator;

public class Rectangle extends RectangularShape implements Shape {

	public Rectangle() {
	}
			
	public Rectangle(Rectangle r) {
		this(r.x,r.y,r.width,r.height);
	}

	public Rectangle(double x, double y, double width, double height) {
		super(x,y,width,height);
	}

	public PathIterator getPathIterator(AffineTransform at) {
		return new RectanglePathIterator(at);
	}

	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		return new RectanglePathIterator(at);
	}
	
	public void becomes(Rectangle r) {
		x=r.x;
		y=r.y;
		width=r.width;
		height=r.height;
	}

	/**
	 * Strict comparisons mean that rectangles which only share an edge do not intersect. Example:
	 * for (0,0,10,10) and (10,0,5,5), 0+10>10 is false, so the result is false.
	 */
	public boolean intersects(Rectangle r) {
		double trax, tray;

		trax=r.x;
		tray=r.y;

		if ( (x+width>trax) && (y+height>tray) && (x<trax+r.width) && (y<tray+r.height) ) {
			return true;
		}
		else {
			return false;
		}
	}

	public String toString() {
		return "Rectangle: x=" + x + ", y=" + y + ", w=" + width + ", h=" + height;
	}

	/**
	 * Shrinks by one unit on every side. Example: (0,0,10,10) becomes (1,1,8,8).
	 */
	public Rectangle interior() {
		return new Rectangle(x+1,y+1,width-2,height-2);
	}

	public String getShapeKind() {
		return "Rectangle";
	}

	public PolyPolygon getPolygonalApproximation() {
		Polygon polygon=new Polygon();
		polygon.addPoint(new MyPoint(x,y));
		polygon.addPoint(new MyPoint(x+width,y));
		polygon.addPoint(new MyPoint(x+width,y+height));
		polygon.addPoint(new MyPoint(x,y+height));
		PolyPolygon polyPolygon=new PolyPolygon();
		polyPolygon.addPolygon(polygon);
		return polyPolygon;
	}

	/**
	 * An empty argument changes nothing, and an empty receiver simply copies it; otherwise the
	 * result is the bounding box of both. Example: (0,0,2,2) with (5,1,1,3) gives (0,0,6,4).
	 */
	public void fusion(Rectangle r) {
		if (r.isEmpty()) return;
		if (isEmpty()) {
			becomes(r);
			return;
		}
		double newx=Math.min(x,r.x);
		double newy=Math.min(y,r.y);
		width=Math.max(x+width,r.x+r.width)-newx;
		height=Math.max(y+height,r.y+r.height)-newy;
		x=newx;
		y=newy;
	}

	// grows this rectangle so that it also covers the given one
	public void addingRectangleInfluenceOnWH(double x2, double y2, double width2, double height2) {
		if (isEmpty()) {
			x=x2;
			y=y2;
			width=width2;
			height=height2;
		}
		else {
			// The old far edges are saved before x and y change, because width and height are then
			// measured from the new origin.
			double oldxmax=x+width;
			double oldymax=y+height;
			
			x=Math.min(x,x2);
			y=Math.min(y,y2);
			width=Math.max(oldxmax,x2+width2)-x;
			height=Math.max(oldymax,y2+height2)-y;
		}
	}
				
	/**
	 * Yields five points from the enclosing rectangle's bounds as they are at each call. Index 0
	 * is a move, and indices 1 to 4 are lines around the corners, with index 4 returning to the
	 * origin instead of a close segment.
	 */
	public class RectanglePathIterator implements PathIterator {
		private int it;
		private AffineTransform at;
		private MyPoint pt=new MyPoint();

		public RectanglePathIterator(AffineTransform at) {
			this.at=at;
		}

		public int getWindingRule() {
			return PathIterator.WIND_EVEN_ODD;
		}
		
		public void next() {
			it++;
		}
		
		public boolean isDone() {
			// Once the index passes 4, reporting done also resets the counter to 0, so the
			// iterator can be walked again.
			if (it>4) {
				it=0;
				return true;
			}
			else {
				return false;
			}
		}
		
		/**
		 * Each coordinate passes through float before it is stored, and a present transform
		 * rewrites coords in place. Any call past index 4 prints an error and returns 0.
		 */
		public int currentSegment(double[] coords) {
			if (it==0) {
				pt.move(getX(),getY());
				coords[0]=(float) getX();
				coords[1]=(float) getY();
				if (at!=null) {
					at.transform(coords,0,coords,0,1);
				}
				return PathIterator.SEG_MOVETO;
			}
			else if (it==1) {
				coords[0]=(float) (getX() + getWidth());
				coords[1]=(float) getY();
				if (at!=null) {
					at.transform(coords,0,coords,0,1);
				}
				return PathIterator.SEG_LINETO;
			}
			else if (it==2) {
				coords[0]=(float) (getX() + getWidth());
				coords[1]=(float) (getY() + getHeight());
				if (at!=null) {
					at.transform(coords,0,coords,0,1);
				}
				return PathIterator.SEG_LINETO;
			}
			else if (it==3) {
				coords[0]=(float) getX();
				coords[1]=(float) (getY() + getHeight());
				if (at!=null) {
					at.transform(coords,0,coords,0,1);
				}
				return PathIterator.SEG_LINETO;
			}
			else if (it==4) {
				coords[0]=(float) getX();
				coords[1]=(float) getY();
				if (at!=null) {
					at.transform(coords,0,coords,0,1);
				}
				return PathIterator.SEG_LINETO;
			}
			else {
				System.out.println("Error: too many calls for Rectangle's PathIterator");
				return 0;
			}
		}
		public int currentSegment(float[] coords) {
			if (it==0) {
				pt.move(getX(),getY());
				coords[0]=(float) getX();
				coords[1]=(float) getY();
				if (at!=null) {
					at.transform(coords,0,coords,0,1);
				}
				return PathIterator.SEG_MOVETO;
			}
			else if (it==1) {
				coords[0]=(float) (getX() + getWidth());
				coords[1]=(float) getY();
				if (at!=null) {
					at.transform(coords,0,coords,0,1);
				}
				return PathIterator.SEG_LINETO;
			}
			else if (it==2) {
				coords[0]=(float) (getX() + getWidth());
				coords[1]=(float) (getY() + getHeight());
				if (at!=null) {
					at.transform(coords,0,coords,0,1);
				}
				return PathIterator.SEG_LINETO;
			}
			else if (it==3) {
				coords[0]=(float) getX();
				coords[1]=(float) (getY() + getHeight());
				if (at!=null) {
					at.transform(coords,0,coords,0,1);
				}
				return PathIterator.SEG_LINETO;
			}
			else if (it==4) {
				coords[0]=(float) getX();
				coords[1]=(float) getY();
				if (at!=null) {
					at.transform(coords,0,coords,0,1);
				}
				return PathIterator.SEG_LINETO;
			}
			else {
				System.out.println("Error: too many calls for Rectangle's PathIterator");
				return 0;
			}
		}
	}
}
