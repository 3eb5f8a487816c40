package fenveNex.moved.javaTools.java.awt.geom;

/**
 * The JDK's affine transform, with the transforms of this package's points added and an inverse
 * that throws this package's NoninvertibleTransformException.
 */
public class AffineTransform extends java.awt.geom.AffineTransform {

	public AffineTransform() { }

	public AffineTransform(java.awt.geom.AffineTransform at) {
		super(at);
	}

	/**
	 * src and dst may be the same point.
	 */
	public Point2D transform(Point2D src, Point2D dst) {
		// Both coordinates are read before writing, so a src that is also dst still gives the
		// right y.
		double x = src.x, y = src.y;
		// With scale 2, no shear and translation (5, 5), the point (1, 1) gives (7, 7).
		dst.x = getScaleX() * x + getShearX() * y + getTranslateX();
		dst.y = getShearY() * x + getScaleY() * y + getTranslateY();
		return dst;
	}

	/**
	 * src and dst may be the same point; dst is left unchanged when there is no inverse.
	 */
	public Point2D inverseTransform(Point2D src, Point2D dst) throws NoninvertibleTransformException {
		double[] pt = {src.x, src.y};
		try {
			// The work is done on a copy of the coordinates, so dst is written only after this
			// succeeds.
			inverseTransform(pt, 0, pt, 0, 1);
		} catch (java.awt.geom.NoninvertibleTransformException e) {
			throw new NoninvertibleTransformException(e.getMessage());
		}
		dst.x = pt[0];
		dst.y = pt[1];
		return dst;
	}
}
