/*
 * Adapts the engine's own shape, transform, stroke, paint and image types to the JDK Graphics2D
 * held in g, so the drawing instructions can use one object for both kinds of call. An engine
 * Shape is rebuilt as a JDK Path2D from its path iterator before g draws or fills it. Every other
 * method passes straight through to g, so colour, font, clip, transform, stroke and paint live
 * only in g and are shared with any other code drawing through that same Graphics. create wraps a
 * copy of g, whose state then changes apart from this one.
 */
package fenveNex.moved.javaTools.java.awt;

import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.javaTools.java.awt.geom.PathIterator;
import fenveNex.moved.javaTools.java.awt.image.BufferedImage;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

/**
 * Wraps the Graphics of a component or an image (a java.awt.Graphics2D under every JVM in use) and
 * draws the engine's shapes on it. Transform, stroke and paint are those of the wrapped Graphics,
 * so they apply to the plain Graphics calls as well, and a translate made on the wrapped Graphics
 * shows in getTransform.
 */
public class Graphics2D extends Graphics {

	/**
	 * All drawing state is read from and written to this object; the wrapper caches none of it.
	 */
	protected java.awt.Graphics2D g;

	public Graphics2D(Graphics g) {
		// A Graphics that is not a java.awt.Graphics2D fails here with a ClassCastException rather
		// than at the first draw.
		this.g = (java.awt.Graphics2D) g;
	}

	/**
	 * The outline of s, from its path iterator taken without transform.
	 */
	protected Path2D.Float getPath(Shape s) {
		// No transform is applied when reading the outline, because g applies its own transform
		// when the path is drawn; applying one here too would transform the shape twice.
		PathIterator pi = s.getPathIterator(null);
		// A shape with no iterator yields null, and draw and fill then draw nothing.
		if (pi == null)
			return null;
		// Any winding rule other than WIND_NON_ZERO is taken as even-odd.
		Path2D.Float path = new Path2D.Float(pi.getWindingRule() == PathIterator.WIND_NON_ZERO ? Path2D.WIND_NON_ZERO : Path2D.WIND_EVEN_ODD);
		float[] coords = new float[6];
		while (!pi.isDone()) {
			// Only the first point in coords is read; any segment other than a line or a close
			// starts a new subpath at that point. A triangle given as move (0,0), line (10,0),
			// line (0,10), close comes out as the same closed path.
			int type = pi.currentSegment(coords);
			if (type == PathIterator.SEG_CLOSE) {
				// Path2D's lineTo throws IllegalPathStateException when no subpath has been
				// started, so a line with no current point becomes a moveTo to its end point, and
				// a close with no current point is skipped.
				if (path.getCurrentPoint() != null)
					path.closePath();
			}
			else if (type == PathIterator.SEG_LINETO && path.getCurrentPoint() != null)
				path.lineTo(coords[0], coords[1]);
			else
				path.moveTo(coords[0], coords[1]);
			// Advancing only after the segment is read keeps the loop on the first segment at the
			// start.
			pi.next();
		}
		return path;
	}

	public void draw(Shape s) {
		Path2D.Float path = getPath(s);
		if (path != null)
			g.draw(path);
	}

	/**
	 * draw strokes the path with g's stroke and fill paints it with g's paint or colour.
	 */
	public void fill(Shape s) {
		Path2D.Float path = getPath(s);
		if (path != null)
			g.fill(path);
	}

	public boolean drawImage(BufferedImage img, AffineTransform xform, ImageObserver observer) {
		// xform maps image space into user space and is combined with g's current transform.
		return g.drawImage(img, xform, observer);
	}

	/**
	 * A copy: changing it does not change this Graphics2D.
	 */
	public AffineTransform getTransform() {
		// The result is wrapped in the engine's AffineTransform so that its point transforms can
		// be used on it.
		return new AffineTransform(g.getTransform());
	}

	public void setTransform(AffineTransform at) {
		// This replaces g's whole transform, including any translation the component set up,
		// whereas transform and translate combine with the current one.
		g.setTransform(at);
	}

	public void transform(AffineTransform at) {
		g.transform(at);
	}

	public void translate(double tx, double ty) {
		g.translate(tx, ty);
	}

	public void setStroke(BasicStroke s) {
		// The engine's stroke and paint extend the JDK classes, so they are handed to g as they
		// are.
		g.setStroke(s);
	}

	public void setPaint(GradientPaint paint) {
		// A gradient set here stays in effect until setColor is called, which replaces the paint
		// with a plain colour.
		g.setPaint(paint);
	}

	// java.awt.Graphics, passed on to the wrapped Graphics

	public Graphics create() {
		// The copy starts with g's transform, clip, colour and font. Later changes to it leave
		// this object alone, and its user disposes it.
		return new Graphics2D(g.create());
	}

	public void translate(int x, int y) {
		// The int and double translate both add to the same transform of g.
		g.translate(x, y);
	}

	public Color getColor() {
		return g.getColor();
	}

	public void setColor(Color c) {
		g.setColor(c);
	}

	public void setPaintMode() {
		g.setPaintMode();
	}

	public void setXORMode(Color c1) {
		g.setXORMode(c1);
	}

	public Font getFont() {
		return g.getFont();
	}

	public void setFont(Font font) {
		g.setFont(font);
	}

	public FontMetrics getFontMetrics(Font f) {
		return g.getFontMetrics(f);
	}

	public Rectangle getClipBounds() {
		return g.getClipBounds();
	}

	public void clipRect(int x, int y, int width, int height) {
		g.clipRect(x, y, width, height);
	}

	public void setClip(int x, int y, int width, int height) {
		g.setClip(x, y, width, height);
	}

	public java.awt.Shape getClip() {
		return g.getClip();
	}

	public void setClip(java.awt.Shape clip) {
		g.setClip(clip);
	}

	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
		g.copyArea(x, y, width, height, dx, dy);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2);
	}

	public void fillRect(int x, int y, int width, int height) {
		g.fillRect(x, y, width, height);
	}

	public void clearRect(int x, int y, int width, int height) {
		g.clearRect(x, y, width, height);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		g.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public void drawOval(int x, int y, int width, int height) {
		g.drawOval(x, y, width, height);
	}

	public void fillOval(int x, int y, int width, int height) {
		g.fillOval(x, y, width, height);
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		g.drawArc(x, y, width, height, startAngle, arcAngle);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		g.fillArc(x, y, width, height, startAngle, arcAngle);
	}

	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		g.drawPolyline(xPoints, yPoints, nPoints);
	}

	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		g.drawPolygon(xPoints, yPoints, nPoints);
	}

	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		g.fillPolygon(xPoints, yPoints, nPoints);
	}

	public void drawString(String str, int x, int y) {
		g.drawString(str, x, y);
	}

	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
		g.drawString(iterator, x, y);
	}

	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		return g.drawImage(img, x, y, observer);
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		return g.drawImage(img, x, y, width, height, observer);
	}

	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
		return g.drawImage(img, x, y, bgcolor, observer);
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
		return g.drawImage(img, x, y, width, height, bgcolor, observer);
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
		return g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) {
		return g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
	}

	public void dispose() {
		// After this call, every method of this wrapper goes to a disposed Graphics.
		g.dispose();
	}
}
