/*
 * A tool that builds a rational curve from mouse input in stages: first the vertical asymptote on
 * the x-axis row, then the horizontal asymptote, then a point on the curve, and, when
 * RationalToolStyle is 2, a second point for the other branch. Move recomputes the preview
 * coefficients A, B, B2 and D from the cursor for the current stage. Up locks that stage by
 * clearing the next free flag, and the three flags always clear in order. DrawTool paints the
 * guides and tips for the current stage and then DrawFunc pushes the coefficients into the preview
 * zfe. The final step adds a feRational to the figure and calls NoTool.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class TlRational extends Tl{

	/**
	 * Screen coordinates of the cursor position for the current stage; they are turned into grid
	 * values with ToCoordGridX and ToCoordGridY.
	 */
	protected double x1, y1;
	/**
	 * Up clears these flags in order pt1, pt2, pt3, so only the first still-true flag marks the
	 * active stage.
	 */
	protected boolean pt1Free = true, pt2Free = true, pt3Free = true;
	protected fe fe1, fe2;

	protected int W, H;

	protected feRational zfe;

	protected static final Font fnt = new Font("Serif", Font.BOLD, 12); 

	protected double defaultA, defaultB = 1, defaultC = 1, defaultD;
	/**
	 * By field order, A and D start at 0 and B and C at 1. D is the negated x of the vertical
	 * asymptote and A is the y of the horizontal one. NaN in B2 means no second-branch value has
	 * been set yet.
	 */
	protected double A = defaultA, B = defaultB, B2 = Double.NaN, C = defaultC, D = defaultD;
	protected int stage;
	protected boolean firstLeft = false;
	protected boolean secondLeft = false;
	protected boolean firstTop = false;

	public double GetA() { return A; }
	public double GetB() { return B; }
	public double GetC() { return C; }
	public double GetD() { return D; }
	public double GetB2() { 
		return Double.isNaN(B2) ? B : B2;
	}
	public boolean GetFirstLeft() {return firstLeft;}
	public boolean GetSecondLeft() {return secondLeft;}

	public TlRational(FigEd applet, int w, int h){
		super(applet);

		W = w;
		H = h;

		zfe = new feRational();
	}

	public boolean isToolRational()
	{
		return true;
	}

	public void ReplaceReferences(fe feold, fe fenew){
		if (fe1 == feold)
			fe1 = fenew;
	}

	public double GetX1(){ return x1; }
	public double GetY1() { return y1; }

	public fe GetFE1() { return fe1; }
	public fe GetFE2() { return fe2; }


	/**
	 * True only when the cursor lies on the opposite side of the vertical asymptote from the first
	 * point and also on the opposite side of the horizontal asymptote. Both sides are measured in
	 * screen coordinates against the firstLeft and firstTop values recorded in DrawTool.
	 */
	protected boolean isB2Valid(){
		if ((!firstLeft && x1 < theApplet.FigureElements.ToCoordScreenX(-D) ||
				firstLeft && x1 > theApplet.FigureElements.ToCoordScreenX(-D)) &&
				(!firstTop && y1 < theApplet.FigureElements.ToCoordScreenY(A) ||
						firstTop && y1 > theApplet.FigureElements.ToCoordScreenY(A)))
			return true;

		return false;
	}


	protected void DrawFunc(Graphics g){
		zfe.SetA(A);
		zfe.SetB(B);
		zfe.SetC(C);
		zfe.SetD(D);
		zfe.SetStage(stage);

		// In stage 4 of style 2, the second branch is previewed only while the cursor is in a
		// valid quadrant; otherwise B2 is cleared to NaN so that no second branch shows.
		if (theApplet.RationalToolStyle == 2 && stage ==4){

			if (isB2Valid()){
				zfe.SetB2(B2);
				if (x1 < theApplet.FigureElements.ToCoordScreenX(-D)){
					secondLeft = true;
					zfe.drawLeft2();
				}
				else{
					secondLeft = false;
					zfe.drawRight2();
				}
			}
			else
				zfe.SetB2(Double.NaN);
		}

		g.setColor(theApplet.colorTool);
		zfe.Draw(theApplet, g, 1);

	}

	protected void DrawTool(Graphics g){

		g.setColor(Color.gray);
		if (pt1Free){
			g.setColor(theApplet.colorTool);
			if (!Pack.removeFix("feature0046"))
				DrawToolTips(g, x1, y1, "place_v_asymptote", "tr");
		}
		else
		if (pt2Free){
			g.setColor(theApplet.colorTool);
			zfe.SetFirstAsmyptote(-3);
			if (!Pack.removeFix("feature0046"))
				DrawToolTips(g, x1, y1, "place_h_asymptote", "br");
		}
		else
		if (pt3Free){
			theApplet.drawLine(g, 0, (int)y1, W, (int)y1, true);
			theApplet.drawLine(g, (int)x1, 0, (int)x1, H, true);

			fePoint fpp = new fePoint(x1, y1);
			g.setColor(theApplet.colorTool);
			fpp.Draw(theApplet, g, 2);

			zfe.SetFirstAsmyptote(-1);
			if (!Pack.removeFix("feature0046"))
				DrawToolTips(g, x1, y1, "place_point", "tr");

			// The first point's side of each asymptote is recorded here, and isB2Valid and Up read
			// it later.
			if (theApplet.RationalToolStyle == 2){
				if (x1 < theApplet.FigureElements.ToCoordScreenX(-D)){
					zfe.drawLeft();
					firstLeft = true;
				}
				else{
					zfe.drawRight();
					firstLeft = false;
				}
				if (y1 < theApplet.FigureElements.ToCoordScreenY(A))
					firstTop = true;
				else
					firstTop = false;
			}

		}

		else{
			theApplet.drawLine(g, 0, (int)y1, W, (int)y1, true);
			theApplet.drawLine(g, (int)x1, 0, (int)x1, H, true);

			fePoint fpp = new fePoint(x1, y1);
			g.setColor(theApplet.colorTool);
			fpp.Draw(theApplet, g, 2);

			if (!Pack.removeFix("feature0046"))
				this.DrawToolTips(g, x1, y1, "place_another_point", "tr");

		}
		DrawFunc(g);
	}

	public void DrawToolOnly(Graphics g){
		DrawTool(g);
	}

	/**
	 * Resets for a fresh placement, from stage one.
	 */
	public void Take(){
		pt1Free = true;
		pt2Free = true;
		pt3Free = true;
		fe1 = null;
		fe2 = null;
		theApplet.fept1 = null;
		zfe.SetFirstAsmyptote(-2);
		zfe.SetDraw(false);
	}

	public boolean isDown(){
		if (pt1Free == true || pt2Free == true)
			return false;
		else
			return true;
	}


	/**
	 * Stage 1 to 4 is derived from the flags on every call, so the preview always follows the
	 * stage that is currently free.
	 */
	public void Move(double x, double y){
		zfe.SetDraw(true);

		if (pt1Free)
			stage = 1;
		else
			if (pt2Free)
				stage = 2;
			else
				if (pt3Free)
					stage = 3;
				else
					stage = 4;
		ksCloserFigure cf = theApplet.GetCloseFigure(zcloser, x, y);

		if (pt1Free){
			// In stage 1 the point stays on the screen row of grid y = 0, and only x follows the
			// cursor or a nearby figure.
			y1 = theApplet.FigureElements.RoundCoordGridY(x, theApplet.FigureElements.ToCoordScreenY(0));
			if (cf == null){
				closerFigure = null;
				x1 = theApplet.FigureElements.RoundCoordGridX(x, y);
			}
			else{
				closerFigure = cf;
				x1 = cf.GetX();
			}
			D = -theApplet.FigureElements.ToCoordGridX(x1);
		}
		else
			if (pt2Free){
				// In stage 2 x is pinned to the vertical asymptote already chosen, and B is reset
				// so that (x + D)(y - A) = 1 holds in grid units.
				x1 = theApplet.FigureElements.RoundCoordGridX(theApplet.FigureElements.ToCoordScreenX(-D), y);
				if (cf == null){
					closerFigure = null; 
					y1 = theApplet.FigureElements.RoundCoordGridY(x, y);
				}
				else{
					closerFigure = cf;
					y1 = cf.GetY();
				}
				A = theApplet.FigureElements.ToCoordGridY(y1);
				B = A * D + 1;
			}

			else
				if (pt3Free){
					if (cf == null){
						closerFigure = null; 
						x1 = theApplet.FigureElements.RoundCoordGridX(x, y);
						y1 = theApplet.FigureElements.RoundCoordGridY(x, y);
					}
					else{
						closerFigure = cf;
						x1 = cf.GetX();
						y1 = cf.GetY();
					}
					// B is set so that the grid point (x, y) satisfies y(x + D) = Ax + B. For
					// example, with D = -2, A = 1 and the point (3, 4), B = -2 + 1·3 = 1, and (3 +
					// 1)/(3 - 2) = 4.
					B = A * D + (theApplet.FigureElements.ToCoordGridX(x1) + D) * (theApplet.FigureElements.ToCoordGridY(y1) - A); 
				}

				else{

					if (cf == null){
						closerFigure = null;
						x1 = theApplet.FigureElements.RoundCoordGridX(x, y);
						y1 = theApplet.FigureElements.RoundCoordGridY(x, y);
					}
					else{
						closerFigure = cf;
						x1 = cf.GetX();
						y1 = cf.GetY();
					}

					// Same formula, but for the second point, stored separately so that B of the
					// first branch stays intact.
					B2 = A * D + (theApplet.FigureElements.ToCoordGridX(x1) + D) * (theApplet.FigureElements.ToCoordGridY(y1) - A); 

				}

	}

	/**
	 * Commits the current stage. Unless Pack.removeFix reports the flag, it moves the mouse to a
	 * suggested spot for the next stage.
	 */
	public void Up(double x, double y){
		double targetX;
		double targetY;

		if (pt1Free){
			pt1Free = false;
			if (!Pack.removeFix("feature0194d")){
				targetX = x;
				targetY = theApplet.FigureElements.ToCoordScreenY(0);
				theApplet.robotMouseMove((int)targetX, (int)targetY);
			}
		}
		else
			if (pt2Free){
				pt2Free = false;
				if (!Pack.removeFix("feature0194")){
					// The suggested spot is offset sqrt(|defaultB|) grid units, which is 1 for
					// defaultB = 1, from the point just placed.
					targetX = theApplet.FigureElements.ToCoordScreenX(theApplet.FigureElements.ToCoordGridX(x1) + Math.sqrt(Math.abs(defaultB)));
					targetY = theApplet.FigureElements.ToCoordScreenY(theApplet.FigureElements.ToCoordGridY(y1) + Math.sqrt(Math.abs(defaultB)));
					theApplet.robotMouseMove((int)targetX, (int)targetY);
				}
			}
			else
				if (pt3Free){
					double x1_grid = theApplet.FigureElements.ToCoordGridX(x1);
					double y1_grid = theApplet.FigureElements.ToCoordGridY(y1);
					// A point on either asymptote makes (x + D)(y - A) zero, so it is refused and
					// the stage stays open.
					if (x1_grid == -D || y1_grid == A)
						return;

					pt3Free = false;
					if (closerFigure == null){
						fe1 = new fePointDrawn(null, x1, y1);
						theApplet.fept1 = fe1;
						theApplet.AddFigureElement(fe1, false);
					}

					if (theApplet.RationalToolStyle == 2){
						if (!Pack.removeFix("feature0194")){
							// The suggestion lands in the quadrant diagonally opposite the first
							// point, where isB2Valid will accept a second point.
							if (firstLeft)
								targetX = theApplet.FigureElements.ToCoordScreenX(- D + Math.sqrt(Math.abs(defaultB))); 
							else
								targetX = theApplet.FigureElements.ToCoordScreenX(- D - Math.sqrt(Math.abs(defaultB)));

							if (firstTop)
								targetY = theApplet.FigureElements.ToCoordScreenY(A - Math.sqrt(Math.abs(defaultB)));
							else
								targetY = theApplet.FigureElements.ToCoordScreenY(A + Math.sqrt(Math.abs(defaultB)));
							theApplet.robotMouseMove((int)targetX, (int)targetY);
						}
					}
					else{
						// In any style other than 2, one point finishes the curve.
						theApplet.AddFigureElement(new feRational(theApplet, A, B, C, D), true);
						theApplet.NoTool();
					}

				}
				else{
					if (theApplet.RationalToolStyle == 2){

						double x1_grid = theApplet.FigureElements.ToCoordGridX(x1);
						double y1_grid = theApplet.FigureElements.ToCoordGridY(y1);
						// The second point must satisfy the same quadrant and off-asymptote checks
						// before both branches are committed.
						if (!isB2Valid() || x1_grid == -D || y1_grid == A)
							return;

						if (closerFigure == null){
							fe2 = new fePointDrawn(null, x1, y1);
							theApplet.fept2 = fe2;
							theApplet.AddFigureElement(fe2, false);
						}

						feRational zz = new feRational(theApplet, A, B, C, D);
						if (firstLeft)
							zz.drawLeft();
						else
							zz.drawRight();
						zz.SetB2(B2);
						if (secondLeft)
							zz.drawLeft2();
						else
							zz.drawRight2();

						theApplet.AddFigureElement(zz, true);
						theApplet.NoTool();			
					}
				}
	}

	public void removeToolDisplay(){
		// Moves the stored position to -500, -500, away from the positive screen coordinates, so
		// the guides and point are not drawn where the user sees them.
		x1 = -500;
		y1 = -500;
	}


	public boolean GetPt1Free(){ return pt1Free; }
	public boolean GetPt2Free(){ return pt2Free; }
	public boolean GetPt3Free(){ return pt3Free; }


}
