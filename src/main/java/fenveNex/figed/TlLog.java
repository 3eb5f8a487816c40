/*
 * Implements an interactive tool that builds the graph y = A·log_B(C·(x − D)) in three clicks: a
 * vertical asymptote, then a first point, then a second point. Move recomputes A, C and D from the
 * cursor at each stage, DrawTool previews the curve through the shared element zfe, and Up
 * advances the stage, finally adding the two points and an feLog element to the figure. Take must
 * be called to reset the stages before use.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

// (x0,y0) - first placed point
// (x1,y1) - second placed point
public class TlLog extends Tl
{
	/**
	 * Held in screen coordinates; Move converts them to grid coordinates for x0, y0, x1, y1 and D.
	 */
	protected double x2, y2;  // 	(x2,y2) - free point
	protected boolean
		pt1Free = true,   	// is the asymptote still free
		pt2Free = true;		// is the first point still free
	protected fe fe1;
	/**
	 * stage is 1 while placing the asymptote, 2 for the first point and 3 for the second, set at
	 * the start of each Move.
	 */
	protected int W, H, stage;
	protected feLog zfe;
	protected static final Font fnt = new Font("Serif", Font.BOLD, 12);
	/**
	 * D is the grid x of the vertical asymptote and stays 0 until the first Move.
	 */
	protected double A = 1, B = Math.exp(1), C = 1, D;    // return parameters
	/**
	 * Grid coordinates of the two placed points, NaN until Move reaches the matching stage.
	 */
	protected double x0 = Double.NaN, y0 = Double.NaN, x1 = Double.NaN, y1 = Double.NaN;

	public TlLog(FigEd ed, int w, int h)
	{
		super(ed);
		W = w; H = h;
        zfe = new feLog();
		B = ed.ExpToolBase;
		if (!Pack.removeFix("feature0194c")) {
            double base = ed.ExpToolBase;
            // For a nonzero B strictly between -1 and 1 the reciprocal is used, so for a positive
            // B, ln(base) = -ln(B).
            if (ed.ExpToolBase < 1 && ed.ExpToolBase > -1 && ed.ExpToolBase != 0) {
                base = 1 / base;
            }
            C = 0.5;
            // A / ln(base) becomes 1 / ln(1.5); with D = 0 and C = 0.5 the preview passes (2, 0)
            // and (3, 1).
            A = -1 * Math.log(base) / Math.log(2.0 / 3);
        }
	}

	public boolean isToolLog() { return true; }

	public void ReplaceReferences(fe oldFe, fe newFe)
    {
        if (fe1 == oldFe)
        {
            fe1 = newFe;
        }
    }

	public fe GetFE1() { return fe1; }

	// Draw the function with the given parameters
	protected void DrawFunc(Graphics g, double newA, double newB, double newC, double newD) {
		// The same preview element is reconfigured on every draw instead of being recreated.
		zfe.SetA(newA); zfe.SetB(newB); zfe.SetC(newC); zfe.SetD(newD);
		zfe.SetStage(stage);
		g.setColor(theApplet.colorTool);
		zfe.Draw(theApplet, g, 1);
	}

	// Draw tool and current graph of the logarithm (parameters are known)
	protected void DrawTool(Graphics g, double newA, double newB, double newC, double newD) {
		g.setColor(Color.gray);
		if (pt1Free) {
			g.setColor(theApplet.colorTool);
			zfe.SetFirstAsmyptote(-2);
			if (!Pack.removeFix("feature0046"))
				DrawToolTips(g, x2, y2, "place_v_asymptote", "tl");
		}
		else if (pt2Free) {   // pt1 = (x2,y2)
			// Crosshair through the cursor position.
			theApplet.drawLine(g, 0, (int) y2, W, (int) y2, true);   // horisontal
			theApplet.drawLine(g, (int) x2, 0, (int) x2, H, true);   // vertical
			g.setColor(theApplet.colorTool);
			fePoint pt = new fePoint(x2,y2);
			g.setColor(theApplet.colorTool);
			pt.Draw(theApplet,g,2);
			zfe.SetFirstAsmyptote(-1);
			if (!Pack.removeFix("feature0046"))
				DrawToolTips(g, x2, y2, "place_point", "br");
		}
		else {
			theApplet.drawLine(g, 0, (int) y2, W, (int) y2, true);   // horisontal
			theApplet.drawLine(g, (int) x2, 0, (int) x2, H, true);   // vertical
			// The first point is stored in grid coordinates, so it is converted back to screen
			// coordinates for drawing.
			fePoint pt = new fePoint(theApplet.FigureElements.ToCoordScreenX(x0),
				theApplet.FigureElements.ToCoordScreenY(y0));
			g.setColor(theApplet.colorTool);
			pt.Draw(theApplet,g,2);
			pt = new fePoint(x2,y2);
			pt.Draw(theApplet,g,2);
			zfe.SetFirstAsmyptote(-1);
			if (!Pack.removeFix("feature0046"))
				DrawToolTips(g, x2, y2, "place_another_point", "tr");
		}
		DrawFunc(g, newA, newB, newC, newD);
	}

	public void DrawToolOnly(Graphics g) {
		DrawTool(g, A, B, C, D);
	}

	/**
	 * Returns the tool to stage 1 and hides the preview until the next Move.
	 */
	public void Take() {
		pt1Free = pt2Free = true;
		fe1 = null;
		theApplet.fept1 = null;
        zfe.SetFirstAsmyptote(-2);
        zfe.SetDraw(false);
	}

	public boolean isDown() {
		if (pt1Free || pt2Free) return false;
		return true;
	}

	public void Move(double x, double y) {
		zfe.SetDraw(true);
		if (pt1Free) stage = 1;
		else if (pt2Free) stage = 2;
		else stage = 3;
		ksCloserFigure z = theApplet.GetCloseFigure(zcloser, x, y);
		if (pt1Free) {       // this is the asymptote
			// While the asymptote is placed, the marker stays on the row of grid y = 0 instead of
			// following the cursor's y.
			y2 = theApplet.FigureElements.RoundCoordGridY(x, theApplet.FigureElements.ToCoordScreenY(0));
            if (z == null) {
				closerFigure = null;
				x2 = theApplet.FigureElements.RoundCoordGridX(x, y);
            } else {
				closerFigure = z;
				x2 = z.GetX();
			}
			D = theApplet.FigureElements.ToCoordGridX(x2);
			return;
		}
		if (pt2Free) {       // this is the first point
			if (z == null) {
				closerFigure = null;
				x2 = theApplet.FigureElements.RoundCoordGridX(x, y);
				y2 = theApplet.FigureElements.RoundCoordGridY(x, y);
			} else {
				closerFigure = z;
				x2 = z.GetX();
				y2 = z.GetY();
			}
			x0 = theApplet.FigureElements.ToCoordGridX(x2);
			y0 = theApplet.FigureElements.ToCoordGridY(y2);
			// Find parameter C from y-coord of a function
			double base = B;
			// This branch only runs with pt1Free false, so stage is 2 here.
			if (stage == 2 && base < 1 && base > -1 && base != 0) {
                base = 1 / base;
            }
			C = Math.pow(base, y0) / (x0 - D);
			if (!Pack.removeFix("feature0194c")) {
				// A is chosen so the curve rises by exactly 1 between x0 and the grid point one
				// unit further from the asymptote; e.g. D = 0, x0 = 1, base e gives A = 1/ln 2 ≈
				// 1.443, so y(2) − y(1) = 1.
				if (x0 > D) {
					A = -1 / Math.log((x0 - D) / (x0 + 1 - D)) * Math.log(base);
				} else {
					A = -1 / Math.log((x0 - D) / (x0 - 1 - D)) * Math.log(base);
				}
				C = Math.pow(base, y0 / A) / (x0 - D);
			}
		}
		else {   // x0,y0 - made point; x1,y1 - free point
			if (z == null) {
				closerFigure = null;
				x2 = theApplet.FigureElements.RoundCoordGridX(x, y);
				y2 = theApplet.FigureElements.RoundCoordGridY(x, y);
			} else {
				closerFigure = z;
				x2 = z.GetX();
				y2 = z.GetY();
			}
			x1 = theApplet.FigureElements.ToCoordGridX(x2);
			y1 = theApplet.FigureElements.ToCoordGridY(y2);
			// Derived from subtracting the two equations y = A·log_B(C(x − D)), which cancels C;
			// e.g. D = 0, B = e, (1, 0) and (e, 1) give A = 1, then C = 1.
			A = (y0 - y1) / Math.log((x0 - D) / (x1 - D)) * Math.log(B);
			// A point on the asymptote would divide by zero in C, so the previous C is kept.
			if (x0 == D || A == 0 || Double.isNaN(A)) {
				return;   // C does not change in this case
			}
			C = Math.pow(B, y0 / A) / (x0 - D);
		}
	}

	public void Up(double x, double y) {
		int stepX;
		if (pt1Free) {
			pt1Free = false;
			if (!Pack.removeFix("feature0194")) {
                // Both variants move the cursor to where the current preview crosses y = 0, since
                // C·(x − D) = 1 there.
                double tmpD = D + 1 / C;
                double tmpA = 0;
                if (!Pack.removeFix("feature0194c")) {
                    tmpD = D + 2;
                }
                x = theApplet.FigureElements.ToCoordScreenX(tmpD);
                y = theApplet.FigureElements.ToCoordScreenY(tmpA);
                theApplet.robotMouseMove((int) x, (int) y);
            }
            return;
        }
		else if (pt2Free) {    // point pt2 = (x2,y2); point pt = (x0,y0)
			// Ignoring the release keeps the tool in stage 2 until the first point lies off the
			// asymptote.
			if (x0 == D) return;   // the point must not lie on the asymptote
			pt2Free = false;
			if (!Pack.removeFix("feature0194")) {
                stepX = 1;
                if (D > x0) {
                    stepX = -1;
                }
				double base = B;
				if (B < 1 && B > -1 && B != 0) {
					base = 1 / B;
				}
				// The cursor jumps one grid unit from the first point, away from the asymptote,
				// onto the curve.
				x = theApplet.FigureElements.ToCoordScreenX(x0 + stepX);
				y = theApplet.FigureElements.ToCoordScreenY(A * Math.log(C * (theApplet.FigureElements.ToCoordGridX(x) - D)) / Math.log(base));
				theApplet.robotMouseMove((int) x, (int) y);
			}
			return;
		}
		else {    // point pt5 = (x1,y1); point pt = (x0,y0)
			x = theApplet.FigureElements.ToCoordGridX(x2);
			y = theApplet.FigureElements.ToCoordGridY(y2);
			// A degenerate or non-finite curve is not added, and the tool stays in stage 3.
			if (C == 0 || A == 0 || Double.isNaN(A) || Double.isNaN(C) || Double.isInfinite(A) || Double.isInfinite(C)) {
                return;
            }
			// Both points are added before the curve; fept1 ends on the second point, and NoTool
			// then leaves the tool.
			fe1 = new fePointDrawn(null, theApplet.FigureElements.ToCoordScreenX(x0), theApplet.FigureElements.ToCoordScreenY(y0));
			theApplet.fept1 = fe1;
			theApplet.AddFigureElement(fe1, false);
			fe1 = new fePointDrawn(null, x2, y2);
			theApplet.fept1 = fe1;
			theApplet.AddFigureElement(fe1, false);
			theApplet.AddFigureElement(new feLog(theApplet, A, B, C, D), false);
			theApplet.NoTool();
		}
	}
	
	public void removeToolDisplay() {
		// Moves the marker far outside the drawing area.
		x2 = -500;
		y2 = -500;   // tool is not displayed outside of applet
	}

	public boolean GetPt1Free() { return pt1Free; }
	public boolean GetPt2Free() { return pt2Free; }

	public double GetA() { return A; }
	public double GetB() { return B; }
	public double GetC() { return C; }
	public double GetD() { return D; }
	
	public double GetX() { return x0; }
	public double GetY() { return y0; }
	
	public double GetX1() { return x1; }
	public double GetY1() { return y1; }
}
