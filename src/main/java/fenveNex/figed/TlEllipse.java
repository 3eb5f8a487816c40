package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

/**
 * Ellipse tool placed in three clicks: the centre, then a vertex on the horizontal or vertical
 * axis through it, then a covertex on the other axis.
 */
public class TlEllipse extends Tl {

	protected static final Font fnt = new Font("Serif", Font.BOLD, 12);

	protected double x1, y1, x2, y2, x3, y3;
	protected boolean pt1Free = true, pt2Free = true, pt3Free = true;
	protected fe fe1, fe2, fe3;
	protected int W, H;
	protected feEllipse zfe;

	public TlEllipse(FigEd theApplet, int width, int height) {
		super(theApplet);
		W = width;
		H = height;
		zfe = new feEllipse();
	}

	public boolean isToolEllipse() {
		return true;
	}

	/**
	 * Keeps the placed points on the element that replaced their old one.
	 */
	public void ReplaceReferences(fe prev, fe curr) {
		if (fe1 == prev) fe1 = curr;
		if (fe2 == prev) fe2 = curr;
		if (fe3 == prev) fe3 = curr;
	}

	/**
	 * Draws the preview conic. With sgn 0 the orientation comes from the points, as Up decides it:
	 * when the second point is on the vertical axis and the third on the horizontal one they are
	 * kept (sign -1), otherwise they swap (sign 1). Any other sgn is used with the points as given.
	 */
	protected void DrawConic(Graphics g, double cx1, double cy1, double cx2, double cy2,
	                         double cx3, double cy3, int sgn) {
		zfe.SetX1(cx1);
		zfe.SetY1(cy1);
		// Example: centre (0,0), vertex (0,5), covertex (3,0) are kept with sign -1. Vertex (5,0)
		// with covertex (0,3) are swapped, with sign 1.
		if (sgn == 0 && !(cx1 == cx2 && cy1 == cy3)) {
			zfe.SetX2(cx3); zfe.SetY2(cy3);
			zfe.SetX3(cx2); zfe.SetY3(cy2);
			zfe.SetSgn(1);
		}
		else {
			zfe.SetX2(cx2); zfe.SetY2(cy2);
			zfe.SetX3(cx3); zfe.SetY3(cy3);
			zfe.SetSgn(sgn == 0 ? -1 : sgn);
		}
		zfe.Recalc();
		g.setColor(theApplet.colorTool);
		zfe.Draw(theApplet, g, 1);
	}

	/**
	 * Shows the hint for the open step: a crosshair over the whole W x H area for the centre, then
	 * the vertex, then the covertex. The conic preview is drawn in every step.
	 */
	protected void DrawTool(Graphics g, double x1, double y1, double x2, double y2, double x3, double y3) {
		g.setColor(Color.gray);
		if (pt1Free) {
			g.setColor(Color.darkGray);
			theApplet.drawLine(g, 0, theApplet.drawY(y1), W, theApplet.drawY(y1), true);
			theApplet.drawLine(g, theApplet.drawX(x1), 0, theApplet.drawX(x1), H, true);
			fePoint pt = new fePoint(x1, y1);
			g.setColor(theApplet.colorTool);
			pt.Draw(theApplet, g, 2);
			if (!Pack.removeFix("feature0046"))
				DrawToolTips(g, x1, y1, "place_ellipse_center", "br");
		}
		else if (pt2Free) {
			g.setColor(theApplet.colorTool);
			g.setFont(fnt);
			if (!Pack.removeFix("feature0046")) {
				// The tip is put on the side away from the centre
				if (x1 == x2) {
					if (y2 < y1) DrawToolTips(g, x2, y2, "place_ellipse_vertex", "t");
					else DrawToolTips(g, x2, y2, "place_ellipse_vertex", "b");
				}
				else if (x1 < x2) DrawToolTips(g, x2, y2, "place_ellipse_vertex", "r");
				else DrawToolTips(g, x2, y2, "place_ellipse_vertex", "l");
			}
			fePoint pt = new fePoint(x2, y2);
			pt.Draw(theApplet, g, 2);
		}
		else if (pt3Free) {
			g.setColor(theApplet.colorTool);
			g.setFont(fnt);
			if (!Pack.removeFix("feature0046")) {
				if (x1 == x3) {
					if (y3 < y1) DrawToolTips(g, x3, y3, "place_ellipse_covertex", "t");
					else DrawToolTips(g, x3, y3, "place_ellipse_covertex", "b");
				}
				else if (x1 < x3) DrawToolTips(g, x3, y3, "place_ellipse_covertex", "r");
				else DrawToolTips(g, x3, y3, "place_ellipse_covertex", "l");
			}
			fePoint pt = new fePoint(x3, y3);
			pt.Draw(theApplet, g, 2);
		}
		// feEllipse.Draw takes figure values and converts them to the screen itself
		DrawConic(g, x1, y1, x2, y2, x3, y3, 0);
	}

	public void DrawToolOnly(Graphics g) {
		DrawTool(g, x1, y1, x2, y2, x3, y3);
	}

	/**
	 * Restarts at the centre step and drops the points of the previous ellipse, so a new one does
	 * not link to them.
	 */
	public void Take() {
		pt1Free = true;
		pt2Free = true;
		pt3Free = true;
		fe1 = null;
		fe2 = null;
		fe3 = null;
		if (!Pack.removeFix("fix0156")) {
			theApplet.fept1 = null;
			theApplet.fept2 = null;
			theApplet.fept3 = null;
		}
	}

	/**
	 * True only once all three points are placed.
	 */
	public boolean isDown() {
		return !pt1Free && !pt2Free && !pt3Free;
	}

	/**
	 * The centre may snap to an existing figure; the two axis points snap to the grid and are held
	 * on the horizontal and vertical axes through the centre.
	 */
	public void Move(double x, double y) {
		// closer_ stays null outside the centre step. closerFigure is therefore cleared while the
		// vertex and covertex move, and Up always creates new points for them.
		ksCloserFigure closer_ = null;
		if (pt1Free) {
			ksCloserFigure closer = theApplet.GetCloseFigure(zcloser, x, y);
			if (closer == null) {
				x1 = theApplet.FigureElements.RoundCoordGridX(x, y);
				y1 = theApplet.FigureElements.RoundCoordGridY(x, y);
				fe1 = null;
			}
			else {
				closer_ = closer;
				x1 = closer.GetX();
				y1 = closer.GetY();
				fe1 = closer.GetFE();
			}
			// Rerun on every move so the preview axes follow the centre.
			SetDefaultAxes();
		}
		else if (pt2Free) {
			x2 = theApplet.FigureElements.RoundCoordGridX(x, y);
			y2 = theApplet.FigureElements.RoundCoordGridY(x, y);
			fe2 = null;
			HoldVertex();
		}
		else if (pt3Free) {
			x3 = theApplet.FigureElements.RoundCoordGridX(x, y);
			y3 = theApplet.FigureElements.RoundCoordGridY(x, y);
			fe3 = null;
			HoldCovertex();
		}
		closerFigure = closer_;
	}

	// Preview axes before the vertex is placed: EllipseToolDefaultYR up, EllipseToolDefaultXR right
	protected void SetDefaultAxes() {
		// Fallback offsets: 10 up and 20 right.
		x2 = x1;
		y2 = y1 - 10;
		x3 = x1 + 20;
		y3 = y1;
		if (!Pack.removeFix("feature0194")) {
			double ppuX = Math.abs(theApplet.FigureElements.ToCoordScreenX(0.) - theApplet.FigureElements.ToCoordScreenX(1.));
			double ppuY = Math.abs(theApplet.FigureElements.ToCoordScreenY(0.) - theApplet.FigureElements.ToCoordScreenY(1.));
			// Example: at 20 pixels per unit with EllipseToolDefaultYR 2, the vertex starts 40
			// above the centre.
			y2 = y1 - ppuY * theApplet.EllipseToolDefaultYR;
			x3 = x1 + ppuX * theApplet.EllipseToolDefaultXR;
		}
	}

	// The vertex goes on the axis nearer the mouse; the covertex starts on the other one at half
	// the vertex distance
	protected void HoldVertex() {
		// Example: centre (100,100), mouse at (104,130). Since |4| < |30|, the vertex goes to
		// (100,130) and the covertex to (115,100). A tie goes to the horizontal axis.
		if (Math.abs(x2 - x1) < Math.abs(y2 - y1)) {
			x2 = x1;
			x3 = x1 + (y2 - y1) / 2;
			y3 = y1;
		}
		else {
			y2 = y1;
			x3 = x1;
			y3 = y1 + (x2 - x1) / 2;
		}
	}

	// The covertex stays on the axis crosswise to the vertex
	protected void HoldCovertex() {
		// Same test as HoldVertex. Up refuses a vertex on the centre, so this picks the axis that
		// HoldVertex did not.
		if (Math.abs(x2 - x1) < Math.abs(y2 - y1))
			y3 = y1;
		else
			x3 = x1;
	}

	/**
	 * Each release fixes one point, in order. A point that did not snap to a figure becomes a new
	 * drawn point.
	 */
	public void Up(double mx, double my) {
		if (pt1Free) {
			pt1Free = false;
			if (closerFigure == null) {
				fe1 = new fePointDrawn(null, x1, y1);
				theApplet.fept1 = fe1;
				theApplet.AddFigureElement(fe1);
			}
			if (!Pack.removeFix("feature0194"))
				theApplet.robotMouseMove(theApplet.drawX(x2), theApplet.drawY(y2));
		}
		else if (pt2Free) {
			// A vertex on the centre gives no axis: the step stays open
			if (x1 != x2 || y1 != y2) {
				pt2Free = false;
				if (closerFigure == null) {
					fe2 = new fePointDrawn(null, x2, y2);
					theApplet.fept2 = fe2;
					theApplet.AddFigureElement(fe2, false);
				}
				if (!Pack.removeFix("feature0194"))
					theApplet.robotMouseMove(theApplet.drawX(x3), theApplet.drawY(y3));
			}
		}
		else if (pt3Free) {
			// A covertex on the centre also leaves the step open.
			if (x1 != x3 || y1 != y3) {
				pt3Free = false;
				if (closerFigure == null) {
					fe3 = new fePointDrawn(null, x3, y3);
					theApplet.fept3 = fe3;
					theApplet.AddFigureElement(fe3, false);
				}
				// The element keeps its second point on the vertical axis and its third on the
				// horizontal one
				if (x1 == x2)
					theApplet.AddFigureElement(new feEllipse(fe1, fe2, fe3, x1, y1, x2, y2, x3, y3), false);
				else
					theApplet.AddFigureElement(new feEllipse(fe1, fe3, fe2, x1, y1, x3, y3, x2, y2), false);
				// The tool ends once the ellipse is added.
				theApplet.NoTool();
			}
		}
	}

	public void removeToolDisplay() {
		x1 = y1 = x2 = y2 = x3 = y3 = -500;
	}

	public double GetX1() { return x1; }
	public double GetY1() { return y1; }
	public double GetX2() { return x2; }
	public double GetY2() { return y2; }
	public double GetX3() { return x3; }
	public double GetY3() { return y3; }
	public boolean GetPt1Free() { return pt1Free; }
	public boolean GetPt2Free() { return pt2Free; }
}
