package fenveNex.piechart;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.map.MyPieMapChoiceListener;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.Hashtable;

public class PieText extends PanelApplet implements Runnable,
                                                MyPieMapChoiceListener,
                                                Messages,
                                                MouseListener,
                                                MouseMotionListener,
                                                KeyListener {

	/**
	 * Shadow colour
	 */
	public Color shadowColor = Color.darkGray;
	/**
	 * Pie contour color
	 */
	public Color border = Color.darkGray;
	/**
	 * External border color
	 */
	public Color externBorder = Color.gray;
	
	/**
	 * External border color for link Pies
	 */
	public Color externBorderLink = externBorder;

	/**
	 * Low shadow of the Pie
	 */
	static int ShadowPieLow = 5;
	/**
	 * High shadow of the Pie
	 */
	static int ShadowPieHigh = 5;
	/**
	 * Shadow of the Pie when a slice is pressed
	 */
	static int ShadowPiePress = 0;
	
	/**
	 * Angle of the shadow, in degrees
	 */
	static int angleShadowPie = 330;

	/**
	 * x coordinate of the vector perpendicular to the shadow's plan and to the z-plan
	 */
	double ShadowPieX;
	/**
	 * y coordinate of the vector perpendicular to the shadow's plan and to the z-plan
	 */
	double ShadowPieY;

	/**
	 * Sets whether the hidden features are to be made active
	 */
	static boolean hiddenFeature = false;

	int[] nTopic;
	boolean[] pre_state;
	boolean displayLecture = false;
	int[][] max_val;
	int[][] angle;
	int[][] startAngle;
	int[][] radian;
	int[][] currentRadian;
	int[][] radian_pre;
	int[] r;
	int[] cx, cy;
	int[][] translateX, translateY;
	protected TopicName[][] label;
	Color[][] col, brighterCol, grayCol,brighterGrayCol;

	Graphics ggg;

	private int mouseOn = -1;
	private int mouseSelect = -1;
	private int mousePie = -1;

	protected boolean classReport = false;
	
	/**
	 * Set by the class creator if the corresponding pie slice may be
	 * used as a slice selector.  If this does not apply, you may
	 * keep this set to false and ignore the corresponding methods.
	 */
	protected boolean isSliceSelector = false;
	
	/**
	 * Hashtable containing those slices which are to be omitted and replaced
	 * by blank space (and therefore not be clickable)
	 */
	protected Hashtable blankSlicesH = new Hashtable();
	
	/**
	 * The color that is used to display omitted slices (default is very light grey)
	 */
	protected Color nonActiveSlicesColor = new Color(222,222,222);
	
	protected String activeSlice_save = "";
	
	double CH;
	double CS=3.0;
	double CB=1.15;
	
	protected void drawBrightPart(Graphics g,int pie,boolean grey_flag) {
			dbPrint(2,"SAM: PieText, drawBrightPart()\n");
			for (int i = 0; i < nTopic[pie]; i++) {
				// Drawing starts just after the slice under the mouse, so that slice is painted
				// last and stays on top. With mouseOn at -1 the order is simply 0..n-1.
				int j = (i + mouseOn + 1) % nTopic[pie];
				// Blank slices always win over the selector greying; other slices are greyed only
				// while a slice is selected and they are not it.
				if (blankSlicesH.containsKey(label[pie][j].getLabel())) {
					g.setColor(nonActiveSlicesColor);
				} else if (isSliceSelector && !activeSlice_save.equals("") && !activeSlice_save.equals(label[pie][j].getLabel())) {
					if (grey_flag) {
						g.setColor(brighterGrayCol[pie][j]);
					} else {
						g.setColor(grayCol[pie][j]);
					}
				} else {
						if (grey_flag) {
							g.setColor(brighterCol[pie][j]);
						} else {
							g.setColor(col[pie][j]);
						}
				}
				g.fillArc(cx[pie] + translateX[pie][j] - r[pie],
						cy[pie] + translateY[pie][j] - r[pie], 2 * r[pie],
						2 * r[pie], startAngle[pie][j], -angle[pie][j]);
			}
	}// drawBrightPart()

	private void draw_pie(Graphics g,int pie,int j,boolean grey_flag) {
		if (!pieIsHere(pie)) {
			return;
		}
		boolean blankSlice = blankSlicesH.containsKey(label[pie][j].getLabel());
		Color x=externBorder;
		
		dbPrint(1,"SAM: PieText, drawPie()\n");
		// An unselected, non-blank slice uses the animated radius; a grey or blank slice is drawn
		// at full size.
		int currRadian;
		if (!grey_flag && !blankSlice) {
			currRadian = currentRadian[pie][j];
		} else {
			currRadian = radian[pie][j];
		}
			
	    int x2 = cx[pie] + translateX[pie][j] - currRadian;
		int y2 = cy[pie] + translateY[pie][j] - currRadian;
		
		if(sliceIsLink(pie,j)) 
			x=externBorderLink;

		// Shadows go first, so the slice fill covers the part of the shadow inside the slice.
		drawShadowLine(g,pie,j);
		drawShadowArc(g,pie,j);
		
		if (blankSlice) {
			g.setColor(nonActiveSlicesColor);
		} else if (isSliceSelector && !activeSlice_save.equals("") && !activeSlice_save.equals(label[pie][j].getLabel())) {
			g.setColor(grayCol[pie][j]);
		} else {
			g.setColor(col[pie][j]);
		}
		
		g.fillArc(x2, y2, 2 * currRadian, 2 * currRadian, startAngle[pie][j],-angle[pie][j]);
		
		// The outline and previous state are drawn only once the animation has reached the full
		// radius, so a shrinking or growing slice is not outlined.
		if (currentRadian[pie][j] == radian[pie][j] && !blankSlicesH.containsKey(label[pie][j].getLabel())) {
			if (pre_state[pie] && radian_pre[pie][j] != 0) {
				drawPreState(g, pie, j);
			}
			g.setColor(x);
			
			g.drawArc(x2, y2,2 * currRadian,2 * currRadian, 
						   startAngle[pie][j], -angle[pie][j]);
		}
		// A single slice is a full disc and has no radial edges to draw.
		if (nTopic[pie] > 1) {
			int tempCX = cx[pie] + translateX[pie][j];
			int tempCY = cy[pie] + translateY[pie][j];
			g.setColor(externBorder);
			g.drawLine(
							tempCX,
							tempCY,
							tempCX
									+ (int) (r[pie] * Math.cos(startAngle[pie][j]* Math.PI / 180.0)),
							tempCY
									- (int) (r[pie] * Math.sin(startAngle[pie][j]* Math.PI / 180)));
			g.drawLine(
							tempCX,
							  tempCY,
							tempCX
									+ (int) (r[pie] * Math.cos((startAngle[pie][j] - angle[pie][j])
									* Math.PI / 180)),
							 tempCY
									- (int) (r[pie] * Math.sin((startAngle[pie][j] - angle[pie][j])
									* Math.PI / 180)));
		}
		// The outer contour always uses the full radius r, whatever radius the fill was drawn
		// with.
		g.setColor(x);
		g.drawArc(cx[pie] + translateX[pie][j] - r[pie],
						   cy[pie] + translateY[pie][j] - r[pie], 2 * r[pie],
						   2*r[pie], startAngle[pie][j], -angle[pie][j]);
	}// draw_pie()

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
		char num = e.getKeyChar();

		if (num == 'd') {
			Pack.displayDebug(myPage, myMagic, myName);
		}
		// Only 'd' works for everyone; the other keys tune shadows and colours and need
		// hiddenFeature.
		if (!hiddenFeature) {
			return;
		}
		switch (num)
		{
		// Changes the first maximum of pie 4 and recomputes its slices.
		case '1': max_val[4][0]++; calc_data(4); break;
		case '2': max_val[4][0]--; calc_data(4); break;
		case 'f': LegendPanel2.ShadowLegendLow--; break;
		case 't': LegendPanel2.ShadowLegendHigh++; break;
		case 'g': LegendPanel2.ShadowLegendHigh--; break;
		case 'y': LegendPanel2.ShadowLegendPress++; break;
		case 'h': LegendPanel2.ShadowLegendPress--; break;
		
		case 'u': ShadowPieLow++; break;
		case 'j': ShadowPieLow--; break;
		case 'i': ShadowPieHigh++; break;
		case 'k': ShadowPieHigh--; break;
		case 'o': ShadowPiePress++; break;
		case 'l': ShadowPiePress--; break;
		
		case 'w': CS+=0.05; break;
		case 's': CS-=0.05; break;
		// CH steps by one degree of hue, expressed as a fraction of a full turn.
		case 'q': CH+=(1.0f/360.0f); break;
		case 'a': CH-=(1.0f/360.0f); break;
		case 'e': CB+=0.05; break;
		
		// The shadow vector must be recomputed with the angle; y is negated because screen y grows
		// downward.
		case 'p': angleShadowPie = angle(angleShadowPie + 10); ShadowPieX = Math.cos(angleShadowPie * Math.PI / 180); ShadowPieY = -Math.sin(angleShadowPie * Math.PI / 180); break;
		case ';': angleShadowPie = angle(angleShadowPie - 10); ShadowPieX = Math.cos(angleShadowPie * Math.PI / 180); ShadowPieY = -Math.sin(angleShadowPie * Math.PI / 180); break;
		case '[':{
			dbPrint(123,"");
			dbPrint(123,"H : "+CH+"  S : "+CS+"  B :"+CB);
			dbPrint(123,"Legend  low : "+LegendPanel2.ShadowLegendLow+"  high : "+LegendPanel2.ShadowLegendHigh +"  press : "+LegendPanel2.ShadowLegendPress );
			dbPrint(123,"Pie  low : "+ShadowPieLow+"  high : "+ShadowPieHigh+"  press : "+ShadowPiePress+"   angle : "+angleShadowPie);
		}
		default:break;
		}
		
	    // Every key, including ones with no effect, triggers a full redraw.
	    redrawAll(ggg, false);
		repaint();
	}

	/**
	 * Draw the pre_state as a dashed arc, alternating border and grey segments
	 * 
	 * @param g
	 *            <code>Graphics</code>
	 * @param pie
	 *            number of the Pie
	 * @param j
	 *            number of the slice
	 */
	private void drawPreState(Graphics g, int pie, int j) {
		// The previous state is only drawn on pies 3 and 4 unless displayLecture is set, and only
		// when it was larger than the current radius or for a class report.
		if (pie == 4 || pie == 3 || displayLecture) {
			if (radian_pre[pie][j] > radian[pie][j] || classReport) {
				// Dash length in degrees: the arc length of the slice at radius radian_pre is
				// divided into pieces about 6 pixels long, and that angle is rounded. Example:
				// radian_pre 60 and angle 90 gives an arc of about 94 px, so 16 dashes and a step
				// of 6 degrees. The result is positive, so the loop below walks counter-clockwise.
				int step = -(int) Math.round(-angle[pie][j]
						/ (radian_pre[pie][j]
								* (-angle[pie][j] * Math.PI / 180) / 6));
				int fin = startAngle[pie][j] - angle[pie][j] - step;
				int rx = radian_pre[pie][j] * 2;
				int px = cx[pie] + translateX[pie][j] - radian_pre[pie][j];
				int py = cy[pie] + translateY[pie][j] - radian_pre[pie][j];
				Color gris2 = new Color(200, 200, 200);
				Color blanc = new Color(250, 250, 250);
				int beginning = startAngle[pie][j] - 1;
				// Negative remainder of the slice span after whole steps, so the last partial dash
				// is drawn after the loop. Example: span 25 and step 6 gives 24 - 25 = -1.
				int angulo = (startAngle[pie][j] - 1 - fin) / step * step
						- (startAngle[pie][j] - 1 - fin);
				int m = 0;
				int color = beginning;

				// Even dashes use the border colour and odd ones light grey, giving the dashed
				// look; each dash first gets a near-white underlay.
				while (color >= fin) {
					if (m % 2 == 0) {
						int r = rx;
						// Larger arcs get the thick outline inset inside the bounding box, while
						// smaller ones grow it outward by one pixel so the outline stays visible.
						if (r >= 50) {
							g.setColor(blanc);
							int b = r;
							g.drawArc(px, py, r, r, color, step);
							g.setColor(border);
							g.drawArc(px + 1, py + 1, b - 2, b - 2, color,
									step);
							g.drawArc(px + 1, py + 2, b - 2 - 1, b - 2 - 1,
									color, step);
							g.drawArc(px + 1, py + 2, b - 2 - 2, b - 2 - 2,
									color, step);
							g.drawArc(px + 2, py + 1, b - 2 - 1, b - 2 - 1,
									color, step);
							g.drawArc(px + 2, py + 1, b - 2 - 2, b - 2 - 2,
									color, step);
							g.drawArc(px + 2, py + 2, b - 2 - 2, b - 2 - 2,
									color, step);
						} else {
							g.setColor(blanc);
							int b = r + 2;
							g.drawArc(px - 1, py - 1, b, b, color, step);
							g.setColor(border);
							g.drawArc(px, py, r, r, color, step);
							g.drawArc(px + 1, py, b - 3, b - 3, color, step);
							g.drawArc(px + 1, py, b - 4, b - 4, color, step);
							g.drawArc(px, py + 1, b - 3, b - 3, color, step);
							g.drawArc(px, py + 1, b - 4, b - 4, color, step);
							g.drawArc(px + 1, py + 1, b - 4, b - 4, color,
									step);
						}
					} else {
						int r = rx;
						if (r >= 50) {
							int b = r;
							g.setColor(blanc);
							g.drawArc(px, py, r, r, color, step);
							g.setColor(gris2);
							g.drawArc(px + 1, py + 1, b - 2, b - 2, color,
									step);
							g.drawArc(px + 1, py + 2, b - 2 - 1, b - 2 - 1,
									color, step);
							g.drawArc(px + 1, py + 2, b - 2 - 2, b - 2 - 2,
									color, step);
							g.drawArc(px + 2, py + 1, b - 2 - 1, b - 2 - 1,
									color, step);
							g.drawArc(px + 2, py + 1, b - 2 - 2, b - 2 - 2,
									color, step);
							g.drawArc(px + 2, py + 2, b - 2 - 2, b - 2 - 2,
									color, step);
						} else {
							int b = r + 2;
							g.setColor(blanc);
							g.drawArc(px - 1, py - 1, b, b, color, step);
							g.setColor(gris2);
							g.drawArc(px, py, r, r, color, step);
							g.drawArc(px + 1, py, b - 3, b - 3, color, step);
							g.drawArc(px + 1, py, b - 4, b - 4, color, step);
							g.drawArc(px, py + 1, b - 3, b - 3, color, step);
							g.drawArc(px, py + 1, b - 4, b - 4, color, step);
							g.drawArc(px + 1, py + 1, b - 4, b - 4, color,
									step);
						}
					}
					color += step;
					m++;
				}
				if (angulo < 0) {
					int r = rx;
					if (r >= 50) {
						g.setColor(blanc);
						int b = rx;
						g.drawArc(px, py, r, r, color, angulo);
						g.setColor(border);
						g.drawArc(px + 1, py + 1, b - 2, b - 2, color, angulo);
						g.drawArc(px + 1, py + 2, b - 2 - 1, b - 2 - 1, color,
								angulo);
						g.drawArc(px + 1, py + 2, b - 2 - 2, b - 2 - 2, color,
								angulo);
						g.drawArc(px + 2, py + 1, b - 2 - 1, b - 2 - 1, color,
								angulo);
						g.drawArc(px + 2, py + 1, b - 2 - 2, b - 2 - 2, color,
								angulo);
						g.drawArc(px + 2, py + 2, b - 2 - 2, b - 2 - 2, color,
								angulo);
					} else {
						g.setColor(blanc);
						int b = rx + 2;
						g.drawArc(px - 1, py - 1, b, b, color, angulo);
						g.setColor(border);
						g.drawArc(px, py, r, r, color, angulo);
						g.drawArc(px + 1, py, b - 3, b - 3, color, angulo);
						g.drawArc(px + 1, py, b - 4, b - 4, color, angulo);
						g.drawArc(px, py + 1, b - 3, b - 3, color, angulo);
						g.drawArc(px, py + 1, b - 4, b - 4, color, angulo);
						g.drawArc(px + 1, py + 1, b - 4, b - 4, color, angulo);
					}
				}
			}
		}
	}

	/**
	 * Calculate if two ints are approximately equals to each other
	 * 
	 * @param a
	 *            First int
	 * @param b
	 *            Second int
	 * @return <code>true</code> if |a-b|<=1 <code>false</code> else
	 */
	protected boolean approx(int a, int b) {
		// True when a and b differ by at most 1, which absorbs the rounding from int casts of the
		// edge coordinates.
		if (Math.abs(a - b) > 1) {

			return false;
		} else {

			return true;
		}
	}

	/**
	 * Draw the shadow of the pie slice
	 * 
	 * @param g
	 *            <code>Graphics</code>
	 * @param pie
	 *            number of the Pie
	 * @param j
	 *            number of the slice
	 */
	private void drawShadowLine(Graphics g,int pie,int j) {
		dbPrint(2,"SAM: PieText, drawShadowLine()\n");
		// Neighbour indices wrap around the pie. The +nTopic keeps p and p2 non-negative for j = 0
		// or 1.
		int m = (j + 1) % nTopic[pie];
		int m2 = (j + 2) % nTopic[pie];
		int p = (j - 1 + nTopic[pie]) % nTopic[pie];
		int p2 = (j - 2 + nTopic[pie]) % nTopic[pie];

		int cx2 = cx[pie] + translateX[pie][j];
		int cy2 = cy[pie] + translateY[pie][j];
		int ig = ShadowPieLow;
		// The pressed state is tested last, so it overrides hover when the same slice is both.
		if (pie == mousePie && j == mouseOn) {
			ig = ShadowPieHigh;
		}
		if (pie == mousePie && j == mouseSelect) {
			ig = ShadowPiePress;
		}

		// Shadow offset in pixels along the shadow direction; it is truncated toward zero.
		int i = (int) (ig * ShadowPieX);
		int k = (int) (ig * ShadowPieY);

		g.setColor(shadowColor);
		// Distance between this slice's start edge and the previous slice's end edge. When it is
		// about 0 the slices touch and this edge casts no shadow.
		int dista = dist((cx2 + (int) (r[pie] * Math.cos(startAngle[pie][j]
						* Math.PI / 180))),
						cy2 - (int) (r[pie] * Math.sin(startAngle[pie][j]
								* Math.PI / 180)),
						cx[pie]
								+ translateX[pie][p]
								+ (int) (r[pie] * Math.cos((startAngle[pie][p] - angle[pie][p])
								* Math.PI / 180)),
						   cy[pie]
								+ translateY[pie][p]
								- (int) (r[pie] * Math.sin((startAngle[pie][p] - angle[pie][p])
								* Math.PI / 180)));
		// Only a start edge facing away from the shadow direction (180 degrees or more past it)
		// casts a shadow.
		if (angle(startAngle[pie][j] - angleShadowPie) >= 180 && ! approx(dista,0) ) {
			double ob1 = startAngle[pie][j] * Math.PI / 180;
			double ob2 = angle(startAngle[pie][p2] - angle[pie][p2])
					* Math.PI / 180;
			double f = Math.sin(ob2 - ob1);
			// If the neighbouring slice is at the same offset, the shadow is clipped where it
			// meets that slice's edge. f = 0 means parallel edges with no intersection.
			if (f != 0 && Math.abs(angle[pie][p]) <= 180
					&& translateX[pie][j] == translateX[pie][p2] && translateY[pie][j] == translateY[pie][p2]) {
				// intersection of the shadow edge with the neighbouring slice edge
			double a1 = -Math.cos(ob1) * (cy2 + k) - Math.sin(ob1)
						* (cx2 + i);
				double a2 = -Math.cos(ob2)
						* (cy[pie] + translateY[pie][p2])
						- Math.sin(ob2)
						* (cx[pie] + translateX[pie][p2]);
			int x = (int) ((Math.cos(ob2) * a1 - Math.cos(ob1) * a2) / f)
						- (cx[pie] + translateX[pie][j]);
				int y = -(int) ((Math.sin(ob2) * a1 - Math.sin(ob1) * a2) / f)
						- (cy[pie] + translateY[pie][j]);

				// The intersection is used only if it falls inside the circle; otherwise no
				// polygon is drawn for this edge.
				if (Math.abs(x) < 2 * r[pie] && Math.abs(y) < 2 * r[pie]
						&& x * x + y * y < r[pie] * r[pie]) {
					drawPoly(g, pie, j, startAngle[pie][j], ig, x, y);
				}
			} else {
				drawPoly(g, pie, j, startAngle[pie][j], ig, i, k);
			}
		}

		// Same test for the end edge, against the start edge of the next slice.
		int dist = dist(cx2
				+ (int) (r[pie] * Math.cos((startAngle[pie][j] - angle[pie][j])
						* Math.PI / 180)),
				cy2 - (int) (r[pie]
						* Math.sin((startAngle[pie][j] - angle[pie][j])
								* Math.PI / 180)),
				cx[pie] + translateX[pie][m]
						+ (int) (r[pie] * Math.cos(startAngle[pie][m]
								* Math.PI / 180)),
				cy[pie] + translateY[pie][m]
						- (int) (r[pie] * Math.sin(startAngle[pie][m]
								* Math.PI / 180)));
		// The end edge casts a shadow only when it is within 180 degrees after the shadow angle,
		// mirroring the start-edge test.
		if (angle(angle(startAngle[pie][j] - angle[pie][j]) - angleShadowPie) <= 180
				&&  ! approx(dist,0)) {
			double ob1 = angle(startAngle[pie][j] - angle[pie][j]) * Math.PI
					/ 180;
			double ob2 = startAngle[pie][m2] * Math.PI / 180;
			double f = Math.sin(ob2 - ob1);
			if (f != 0 && Math.abs(angle[pie][m]) <= 180
					&& translateX[pie][j] == translateX[pie][m2]
					&& translateY[pie][j] == translateY[pie][m2]) {				double a1 = -Math.cos(ob1) * (cy2 + k) - Math.sin(ob1)
						* (cx2 + i);
				double a2 = -Math.cos(ob2)
						* (cy[pie] + translateY[pie][m2])
						- Math.sin(ob2)
						* (cx[pie] + translateX[pie][m2]);
				int x = (int) ((Math.cos(ob2) * a1 - Math.cos(ob1) * a2) / f)
						- (cx[pie] + translateX[pie][j]);
				int y = -(int) ((Math.sin(ob2) * a1 - Math.sin(ob1) * a2) / f)
						- (cy[pie] + translateY[pie][j]);
				if (Math.abs(x) < 2 * r[pie] && Math.abs(y) < 2 * r[pie]
						&& x * x + y * y < r[pie] * r[pie]) {
					drawPoly(g, pie, j, angle(startAngle[pie][j]
							- angle[pie][j]), ig, x, y);
					// Leaves early after the clipped end-edge shadow; nothing else follows in the
					// method anyway.
					return;
				}
			} else {
				drawPoly(g, pie, j, angle(startAngle[pie][j] - angle[pie][j]),
						ig, i, k);
			}
		}
	}

	/**
	 * Draw the shadow polygon of the pie slice
	 * 
	 * @param g
	 *            <code>Graphics</code>
	 * @param pie
	 *            number of the Pie
	 * @param j
	 *            number of the slice
	 * @param s
	 *            angle of the slice edge, in degrees
	 * @param ig
	 *            high or low shadow
	 * @param i
	 *            x coordinate of the shadow's vector
	 * @param k
	 *            y coordinate of the shadow's vector
	 */
	private void drawPoly(Graphics g, int pie, int j, double s, int ig, int i,
			int k) {
		dbPrint(1,"SAM: PieText, drawPoly()\n");
		// Quadrilateral from the centre along the edge to the rim, then the rim shifted by the
		// shadow offset, then back to (cx2+i, cy2+k). With the clipped point this shortens the
		// shadow.
		Polygon pol = new Polygon();
		int cx2 = cx[pie] + translateX[pie][j];
		int cy2 = cy[pie] + translateY[pie][j];
		pol.addPoint(cx2, cy2);
		pol.addPoint(
				cx2 + (int) (r[pie] * Math.cos(s* Math.PI / 180.0)),
				cy2 - (int) (r[pie] * Math.sin(s* Math.PI / 180.0)));
		pol.addPoint(
				cx2
						+ (int) (r[pie] * Math.cos(s* Math.PI / 180.0))
						+ (int) (ig * ShadowPieX),
				cy2
						- (int) (r[pie] * Math.sin(s* Math.PI / 180.0))
						+ (int) (ig * ShadowPieY));
		pol.addPoint(cx2 + i, cy2 + k);
		g.fillPolygon(pol);
	}
}
