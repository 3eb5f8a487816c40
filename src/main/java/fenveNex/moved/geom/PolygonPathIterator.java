/*
 * Walks a point list as a closed path for the Shape path-iteration protocol. The first point is
 * reported as a move, each later point as a line, and after the last point one close segment
 * follows. The begin, end and finished flags track that progression, and an optional affine
 * transform is applied to each reported point in place before it is copied out.
 */
package fenveNex.moved.geom;

import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.javaTools.java.awt.geom.PathIterator;
import fenveNex.moved.javaTools.java.util.AbstractList;
import fenveNex.moved.javaTools.java.util.Iterator;

public class PolygonPathIterator implements PathIterator {
	private Iterator it;
	private MyPoint currentPoint=new MyPoint();
	private boolean begin=true;
	private boolean end=false;
	private boolean finished=false;
	private AffineTransform transformer;

	public PolygonPathIterator(AbstractList points, AffineTransform transformer) {
		it=points.iterator();
		if (it.hasNext()) {
			currentPoint.move((MyPoint) it.next());
		}
		this.transformer=transformer;
	}

	public int getWindingRule() {
		return PathIterator.WIND_EVEN_ODD;
	}

	public void next() {
		if (begin) {
			begin=false;
		}

		if (it.hasNext()) {
			currentPoint.move((MyPoint) it.next());
		}
		else {
			// The first next() past the last point switches to the close segment; the next one
			// after that marks the walk finished.
			if (!end) {
				end=true;
			}
			else {
				finished=true;
			}
		}
	}

	public boolean isDone() {
		if (it.hasNext()) {
			return false;
		}
		else {
			if (! finished) {
				return false;
			}
			else {
				return true;
			}
		}
	}

	/**
	* Internal method
	*/
	private int pathSegmType() {
		if (begin) {
			return SEG_MOVETO;
		}
		if (end) {
			return SEG_CLOSE;
		}
		return SEG_LINETO;
	}

	private void transform() {
		if (transformer != null) {
			transformer.transform(currentPoint,currentPoint);
		}
	}

	public int currentSegment(float[] coords) {
		transform();
			coords[0]=(float) currentPoint.x;
			coords[1]=(float) currentPoint.y;
		return pathSegmType();
	}

	public int currentSegment(double[] coords) {
		transform();
		coords[0]=currentPoint.x;
		coords[1]=currentPoint.y;
		return pathSegmType();
	}
}
