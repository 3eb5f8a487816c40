/*
 * Fills and draws a region of the figure: the region is every sampled position whose
 * GetZoneSignature value matches the signature taken at the zone's seed point (x, y). Recalc picks
 * the cell spacing from the type string. It then either fills a grid of flags (dupzone) through
 * DrawZoneRecurse2, or, for FULL and HLINEDENSITY_ types when feature0045 is on, builds horizontal
 * segments between boundary crossings through CalcZoneLines. Draw runs Recalc on its first call
 * and then renders that stored state as dots, big dots, slanted points, hatching or scan lines.
 * Move and the constructors that take coordinates also rerun Recalc.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Vector;

class feZone extends fePoint {

	/**
	 * Grid of sample cells indexed [column][row], where 0 means not marked and 1 means the cell's
	 * sample lies in the zone. Recalc sizes both axes by dh, so with appW 400 and dh 6 it has
	 * 800/6+1 = 134 columns.
	 */
	private byte dupzone[][];
	private String sig; // signature of zone for quick comparison
	/**
	 * For dot types, cell (i, j) sits at pixel (i*dx/2, j*dy/2), so dx and dy hold twice the pixel
	 * step. dh is the smaller of the two; it sets the array size and the hash-grid step of dh
	 * pixels.
	 */
	public int dx = 8, dy = 6, dh = 6; // pixel width of points in zone
	protected FigEd applet;
	/**
	 * Half a cell in figure units: dx and dy divided by the current zoom and halved in Recalc.
	 */
	private double ddx, ddy;
	/**
	 * When true, Draw adds a small marker at the seed point; parsing a saved zone clears it.
	 */
	private boolean showPoint = false;
	/**
	 * Lets Draw run Recalc only on its first call.
	 */
	private boolean recalced = false;
	/**
	 * Each entry is a Hashtable holding x1, x2 and y1 as decimal strings; only CalcZoneLines fills
	 * it.
	 */
	private Vector zoneLine; // horizontal line segments filling the zone
	/**
	 * Set when Pack.removeFix reports false for feature0045; gates the printed type and the FULL,
	 * HLINEDENSITY_, LINE, LINEDENSITY_, BIGDOT and BIGDOTDENSITY_ behaviour.
	 */
	private boolean hasFeature0045 = !Pack.removeFix("feature0045");

	public feZone() {
		super();
	}

	public feZone(FigEd aplet) {
		super();
		applet = aplet;
	}

	/**
	 * Recalc runs immediately and calls methods on type and applet, so both must be non-null here.
	 */
	public feZone(FigEd aplet, double PX, double PY) {
		super(PX, PY);
		applet = aplet;
		Recalc();
	}

	public feZone(FigEd aplet, double PX, double PY, String ttyyppee) {
		super(PX, PY);
		applet = aplet;
		type = ttyyppee;
		Recalc();
	}

	/**
	 * When a new ID is wanted and a twin exists, the twin object itself is overwritten instead of
	 * allocating a fresh zone. Only position, spacing, applet and type are copied; sig, dupzone
	 * and zoneLine are not.
	 */
	public fe getClone(boolean newID) {
		feZone theFE = null; // danger danger will be same feZone if twin used
		if (newID && twinBrother != null) {
			theFE = (feZone) twinBrother;
		} else {
			theFE = new feZone();
		}
		super.clone(theFE, newID);
		theFE.x = x;
		theFE.y = y;
		theFE.dx = dx;
		theFE.dy = dy;
		theFE.dh = dh;
		theFE.applet = applet;
		theFE.type = type;

		return theFE;

	}

	/**
	 * DENSITY_a_b and BIGDOTDENSITY_a_b give dx = 2a, dy = 2b and dh = the smaller of the two, so
	 * DENSITY_3_4 yields 6, 8, 6. A missing, unparsable or non-positive number falls back to 8, 6,
	 * 6.
	 */
	public void Recalc() {

		// FULL and HLINEDENSITY_ zones skip the cell grid and store scan-line segments instead;
		// FULL scans every pixel row.
		if (hasFeature0045
				&& (type.equalsIgnoreCase("FULL") || type.startsWith("HLINEDENSITY_"))) {
			sig = applet.FigureElements.GetZoneSignature(x, y);
			if (type.startsWith("HLINEDENSITY_")) {
				try {
					// HLINEDENSITY_4 gives a row step of 4; zero, negative or unparsable values
					// fall back to 6.
					dy = Integer.parseInt(type.substring(type.indexOf('_') + 1));
					if (dy <= 0)
						throw new NumberFormatException();
					dh = dy;
				} catch (Exception e) {
					dy = 6;
					dh = dy;
				}

				CalcZoneLines(applet, dy);
			} else {
				CalcZoneLines(applet, 1);
			}
			return;
		}
		long tt = System.currentTimeMillis();

		if (type.startsWith("DENSITY_")
				|| (type.startsWith("BIGDOTDENSITY_") && hasFeature0045)) {
			try {
				// Reads the text between the first and last underscore, which is 3 for
				// DENSITY_3_4. With only one underscore the substring bounds are reversed,
				// substring throws, and the catch applies the defaults.
				dx = 2 * Integer.parseInt(type.substring(type.indexOf('_') + 1,
						type.lastIndexOf('_')));
				dy = 2 * Integer.parseInt(type.substring(type.lastIndexOf('_') + 1));
				if (dx <= 0 || dy <= 0)
					throw new NumberFormatException();
				dh = dx;
				if (dy < dx)
					dh = dy;
			} catch (Exception e) {
				dx = 8;
				dy = 6;
				dh = 6;
			}
		} else if (type.equalsIgnoreCase("LINE") && hasFeature0045) {
			dx = 8;
			dy = 2;
			dh = 2;
		} else if (type.startsWith("LINEDENSITY_") && hasFeature0045) {
			try {
				// LINEDENSITY_3 gives dx = 6 with dy fixed at 2, so dh = 2.
				dx = 2 * Integer
						.parseInt(type.substring(type.indexOf('_') + 1));
				if (dx <= 0)
					throw new NumberFormatException();
				dy = 2;
				dh = dy;
				if (dx < dy)
					dh = dx;
			} catch (Exception e) {
				dx = 8;
				dy = 2;
				dh = 2;
			}

		} else {
			dx = 8;
			dy = 6;
			dh = 6;
		}

		dupzone = new byte[applet.appW * 2 / dh + 1][applet.appH * 2 / dh + 1];

		ddx = (double) dx / applet.getZoomXX() / 2;
		ddy = (double) dy / applet.getZoomYY() / 2;
		FigBase.PD("______________DAMS  x=" + x + "  y=" + y);
		// The seed point's signature; every later membership test compares against it.
		sig = applet.FigureElements.GetZoneSignature(x, y);

		for (int i = 0; i < applet.appW * 2 / dx; i++) {

			for (int j = 0; j < applet.appH * 2 / dy; j++) {

				dupzone[i][j] = 0; // 0 is unchecked, 1 is in the zone

			}

		}

		// Must follow the sig assignment and the array allocation above, since both are read while
		// marking.
		DrawZoneRecurse2(x, y);

		FigBase.PrintlnDebug("done recalc zone " + ID + "  ("
				+ (System.currentTimeMillis() - tt) + " msec)");

	}

	public int GetType() {
		return 11;
	}

	public boolean isPoint() {
		return false;

	}

	public boolean isZone() {
		return true;
	}

	public String getSig() {
		return (sig);
	}

	protected void ParseInstanciation(ParseRecall PR, ContainerFE FEList) {
		super.ParseInstanciation(PR, FEList);
		showPoint = false;

	}

	/**
	 * Prints name=Zone statement in grid coordinates. The backquoted type appears only when
	 * feature0045 is on, in the same format PrintFigureElementForRecall returns without the name
	 * and semicolon.
	 */
	public void PrintFigureElement(ContainerFE FEList) {
		if (theLabel != null) {
			System.out.print(theLabel + "=");
		} else
			System.out.print(GetID() + "=");

		if (hasFeature0045)
			System.out.println("Zone () at (" + "x=" + FEList.ToCoordGridX(x) + ","
					+ "y=" + FEList.ToCoordGridY(y) + ",type=`" + type + "`);");
		else
			System.out.println("Zone () at (" + "x=" + FEList.ToCoordGridX(x) + ","
					+ "y=" + FEList.ToCoordGridY(y) + ");");

	}

	public String PrintFigureElementForRecall(ContainerFE FEList) {
		if (hasFeature0045)
			return ("Zone () at (" + "x=" + FEList.ToCoordGridX(x) + "," + "y="
					+ FEList.ToCoordGridY(y) + ",type=`" + type + "`)");
		else
			return ("Zone () at (" + "x=" + FEList.ToCoordGridX(x) + "," + "y="
					+ FEList.ToCoordGridY(y) + ")");

	}

	/**
	 * The dx and dy offsets are not applied here; the zone is recomputed from its current seed,
	 * and IsReconstructed is set.
	 */
	public void Move(ContainerFE FEList, int dx, int dy) {
		IsReconstructed = true;

		Recalc();

	}

	/**
	 * Tests a single figure point. If it lies inside the fe bounds and on the canvas, its pixel
	 * maps to cell (x2*2/dx, y2*2/dy). For example, pixel (100, 30) with dx 8 and dy 6 gives cell
	 * (25, 10), which is marked once if its signature matches sig.
	 */
	private void DrawZone(double wx, double wy) {
		if (wx > fe.Xmin && wx < fe.Xmax && wy > fe.Ymin
				&& wy < fe.Ymax) { // only test screen visible

			int x2, y2;
			x2 = applet.drawX(wx);
			y2 = applet.drawY(wy);
			if ((x2 >= 0) && (x2 < applet.appW) && (y2 >= 0) && (y2 < applet.appH)) {
				if (dupzone[x2 * 2 / dx][y2 * 2 / dy] == 0) {
					String sg = applet.FigureElements.GetZoneSignature(wx, wy);
					if (sig.equals(sg)) { // adding a point to the zone
						dupzone[x2 * 2 / dx][y2 * 2 / dy] = 1; // got the point
					}
				}
			}
		}
	}

	public void Draw(FigEd app1, Graphics Canvas1, int code) {
		// Later draws reuse dupzone or zoneLine until Recalc runs again, for example from Move.
		if (!recalced) {
			Recalc();
			recalced = true;
		}
		// A small cross of short lines around the seed, reaching two figure units each way.
		if (showPoint) {
			app1.drawLine(Canvas1, app1.drawX(x), app1.drawY(y - 2), app1.drawX(x),
					app1.drawY(y + 2));
			app1.drawLine(Canvas1, app1.drawX(x + 1), app1.drawY(y - 1), app1
					.drawX(x + 1), app1.drawY(y + 1));
			app1.drawLine(Canvas1, app1.drawX(x - 1), app1.drawY(y - 1), app1
					.drawX(x - 1), app1.drawY(y + 1));
			app1.drawLine(Canvas1, app1.drawX(x - 2), app1.drawY(y), app1.drawX(x + 2),
					app1.drawY(y));

			app1.drawLine(Canvas1, app1.drawX(x - 1), app1.drawY(y + 1), app1
					.drawX(x + 1), app1.drawY(y + 1));
			app1.drawLine(Canvas1, app1.drawX(x - 1), app1.drawY(y - 1), app1
					.drawX(x + 1), app1.drawY(y - 1));

		}
		int px, py, px2, ext;
		// Hatch types treat cell (px, py) as the pixel corner (px*dh, py*dh) and draw slanted
		// strokes from each marked corner.
		if (type.equalsIgnoreCase("HASH1") || type.equalsIgnoreCase("HASH2")) {
			for (px = 0; px < app1.appW * 2 / dh; px++) {
				for (py = 0; py < app1.appH * 2 / dh; py++) {
					if (dupzone[px][py] != 0) {

						if (type.equalsIgnoreCase("HASH1")) { // same as \\\\\\\\\ left to right
							if (px + 1 < app1.appW / dh && py + 1 < app1.appH / dh
									&& dupzone[px + 1][py + 1] != 0)
								app1.drawLine(Canvas1, px * dh, py * dh, (px + 1) * dh,
										(py + 1) * dh); // a small diagonal in
							// zone
							else { // must draw another on bottom of zone
								// Steps one pixel at a time along the diagonal while the signature
								// still matches, then backs off one step so the stroke ends on the
								// last matching pixel. Matches at offsets 1, 2 and 3 but not 4
								// leave px2 = 3.
								for (px2 = 1; sig.equals(app1.FigureElements.GetZoneSignature(
										px * dh + px2, py * dh + px2)); px2++)
									;
								px2--;
								app1.drawLine(Canvas1, px * dh, py * dh, px * dh + px2, py
										* dh + px2);
							}
							// If the up-left neighbour is unmarked, the stroke is extended
							// backwards to the zone edge the same way, so strokes reach the
							// boundary on both sides.
							if (px - 1 >= 0 && py - 1 >= 0 && dupzone[px - 1][py - 1] == 0) {
								for (px2 = -1; sig.equals(app1.FigureElements.GetZoneSignature(
										px * dh + px2, py * dh + px2)); px2--)
									;
								px2++;
								app1.drawLine(Canvas1, px * dh, py * dh, px * dh + px2, py
										* dh + px2);
							}
							// While the cells to the right and above stay unmarked, probes the
							// point half a cell up and right of each. A match means zone lies
							// between grid corners, and a stroke is drawn through that point in
							// both directions to the edge.
							for (px2 = 0; px + px2 + 1 < app1.appW / dh
									&& dupzone[px + px2 + 1][py] == 0 && py - 1 >= 0
									&& dupzone[px + px2][py - 1] == 0; px2++) {
								// look for horizontal line in zone
								if (sig.equals(app1.FigureElements.GetZoneSignature(
										(px + px2) * dh + dh / 2, py * dh - dh / 2))) {
									for (ext = 1; sig
											.equals(app1.FigureElements.GetZoneSignature((px + px2)
													* dh + dh / 2 + ext, py * dh - dh / 2 + ext)); ext++)
										;
									ext--;
									app1.drawLine(Canvas1, (px + px2) * dh + dh / 2, py * dh
											- dh / 2, (px + px2) * dh + dh / 2 + ext, py * dh
											- dh / 2 + ext);
									for (ext = -1; sig
											.equals(app1.FigureElements.GetZoneSignature((px + px2)
													* dh + dh / 2 + ext, py * dh - dh / 2 + ext)); ext--)
										;
									ext++;
									app1.drawLine(Canvas1, (px + px2) * dh + dh / 2, py * dh
											- dh / 2, (px + px2) * dh + dh / 2 + ext, py * dh
											- dh / 2 + ext);
								}

							}
							// The same probe down the column on the left side, checking half a
							// cell left and down.
							for (px2 = 0; px - 1 >= 0 && dupzone[px - 1][py + px2] == 0
									&& py + px2 + 1 < app1.appH / dh
									&& dupzone[px][py + px2 + 1] == 0; px2++) { // look for diagnonal lines
								if (sig.equals(app1.FigureElements
										.GetZoneSignature(px * dh - dh / 2, (py + px2) * dh
												+ dh / 2))) {
									for (ext = 1; sig.equals(app1.FigureElements
											.GetZoneSignature(px * dh - dh / 2 + ext,
													(py + px2) * dh + dh / 2 + ext)); ext++)
										;
									ext--;
									app1.drawLine(Canvas1, px * dh - dh / 2,
											(py + px2) * dh + dh / 2, px * dh - dh / 2 + ext,
											(py + px2) * dh + dh / 2 + ext);
									for (ext = -1; sig.equals(app1.FigureElements
											.GetZoneSignature(px * dh - dh / 2 + ext,
													(py + px2) * dh + dh / 2 + ext)); ext--)
										;
									ext++;
									app1.drawLine(Canvas1, px * dh - dh / 2,
											(py + px2) * dh + dh / 2, px * dh - dh / 2 + ext,
											(py + px2) * dh + dh / 2 + ext);
								}

							}
							// The same probe leftwards along the row below.
							for (px2 = 0; px - px2 - 1 >= 0
									&& dupzone[px - px2 - 1][py] == 0 && py + 1 < app1.appH
									/ dh && dupzone[px - px2][py + 1] == 0; px2++) { // more diagonals
								if (sig.equals(app1.FigureElements
										.GetZoneSignature((px - px2) * dh - dh / 2, py * dh
												+ dh / 2))) {
									for (ext = 1; sig.equals(app1.FigureElements
											.GetZoneSignature((px - px2) * dh - dh / 2 + ext, py
													* dh + dh / 2 + ext)); ext++)
										;
									ext--;
									app1.drawLine(Canvas1, (px - px2) * dh - dh / 2, py * dh
											+ dh / 2, (px - px2) * dh - dh / 2 + ext, py * dh
											+ dh / 2 + ext);
									for (ext = -1; sig.equals(app1.FigureElements
											.GetZoneSignature((px - px2) * dh - dh / 2 + ext, py
													* dh + dh / 2 + ext)); ext--)
										;
									ext++;
									app1.drawLine(Canvas1, (px - px2) * dh - dh / 2, py * dh
											+ dh / 2, (px - px2) * dh - dh / 2 + ext, py * dh
											+ dh / 2 + ext);
								}
							}

						} else if (type.equalsIgnoreCase("HASH2")) { // same as ////// left to right
							// HASH2 mirrors HASH1 with strokes rising to the right, so every y
							// offset changes sign.
							if (px + 1 < app1.appW / dh && py - 1 >= 0
									&& dupzone[px + 1][py - 1] != 0)
								app1.drawLine(Canvas1, px * dh, py * dh, (px + 1) * dh,
										(py - 1) * dh); // a small diagonal in
							// zone
							else { // must draw another on bottom of zone
								for (px2 = 1; sig.equals(app1.FigureElements.GetZoneSignature(
										px * dh + px2, py * dh - px2)); px2++)
									;
								px2--;
								app1.drawLine(Canvas1, px * dh, py * dh, px * dh + px2, py
										* dh - px2);
							}
							if (px - 1 >= 0 && py + 1 < app1.appH / dh
									&& dupzone[px - 1][py + 1] == 0) {
								for (px2 = -1; sig.equals(app1.FigureElements.GetZoneSignature(
										px * dh + px2, py * dh - px2)); px2--)
									;
								px2++;
								app1.drawLine(Canvas1, px * dh, py * dh, px * dh + px2, py
										* dh - px2);
							}
							for (px2 = 0; px + px2 + 1 < app1.appW / dh
									&& dupzone[px + px2 + 1][py] == 0 && py + 1 < app1.appH
									/ dh && dupzone[px + px2][py + 1] == 0; px2++) {
								// look for horizontal line in zone

								if (sig.equals(app1.FigureElements.GetZoneSignature(
										(px + px2) * dh + dh / 2, py * dh + dh / 2))) {
									for (ext = 1; sig
											.equals(app1.FigureElements.GetZoneSignature((px + px2)
													* dh + dh / 2 + ext, py * dh + dh / 2 - ext)); ext++)
										;
									ext--;
									app1.drawLine(Canvas1, (px + px2) * dh + dh / 2, py * dh
											+ dh / 2, (px + px2) * dh + dh / 2 + ext, py * dh
											+ dh / 2 - ext);
									for (ext = -1; sig
											.equals(app1.FigureElements.GetZoneSignature((px + px2)
													* dh + dh / 2 + ext, py * dh + dh / 2 - ext)); ext--)
										;
									ext++;
									app1.drawLine(Canvas1, (px + px2) * dh + dh / 2, py * dh
											+ dh / 2, (px + px2) * dh + dh / 2 + ext, py * dh
											+ dh / 2 - ext);
								}

							}
							// px2 counts down here, so this probe walks up the left side of the
							// cell.
							for (px2 = 0; px - 1 >= 0 && dupzone[px - 1][py + px2] == 0
									&& py + px2 - 1 >= 0 && dupzone[px][py + px2 - 1] == 0; px2--) { // look for diagnonal lines up to the left
								if (sig.equals(app1.FigureElements
										.GetZoneSignature(px * dh - dh / 2, (py + px2) * dh
												- dh / 2))) {
									for (ext = 1; sig.equals(app1.FigureElements
											.GetZoneSignature(px * dh - dh / 2 + ext,
													(py + px2) * dh - dh / 2 - ext)); ext++)
										;
									ext--;
									app1.drawLine(Canvas1, px * dh - dh / 2,
											(py + px2) * dh - dh / 2, px * dh - dh / 2 + ext,
											(py + px2) * dh - dh / 2 - ext);
									for (ext = -1; sig.equals(app1.FigureElements
											.GetZoneSignature(px * dh - dh / 2 + ext,
													(py + px2) * dh - dh / 2 - ext)); ext--)
										;
									ext++;
									app1.drawLine(Canvas1, px * dh - dh / 2,
											(py + px2) * dh - dh / 2, px * dh - dh / 2 + ext,
											(py + px2) * dh - dh / 2 - ext);
								}

							}

						}
					}
				}
			}

		} else if (!hasFeature0045
				|| !(type.equalsIgnoreCase("FULL") || type
						.startsWith("HLINEDENSITY_"))) {
			if (hasFeature0045
					&& (type.equalsIgnoreCase("LINE") || type
							.startsWith("LINEDENSITY_"))) {
				// Draws single-pixel points (lines with equal ends) at the columns px*dx - py%dx.
				// With dx 8 and py 3 these are -3 (skipped), 5, 13 and so on, matching the shifted
				// columns DrawZoneRecurse2 sampled.
				for (px = 0; px <= app1.appW / dx + 1; px++) {
					for (py = 0; py < app1.appH; py++) {
						if (px * dx - py % dx >= 0
								&& px * dx - py % dx < app1.appW * 2 / dh
								&& dupzone[px * dx - py % dx][py] != 0)
							app1.drawLine(Canvas1, px * dx - py % dx, py * dy / 2, px * dx
									- py % dx, py * dy / 2);
					}
				}
			} else if (hasFeature0045
					&& (type.equalsIgnoreCase("BIGDOT") || type.startsWith("BIGDOTDENSITY_"))) {

				int dix;
				int diy;
				// Each marked cell becomes a rectangle at (px*dx/2, py*dy/2). Its width and height
				// go from 0 to 1 when the sample one cell left or above is also in the zone. AWT
				// drawRect covers width+1 by height+1 pixels, so an isolated dot is one pixel and
				// a dot with both neighbours is a 2 by 2 block.
				for (px = 0; px <= app1.appW * 2 / dx; px++) {

					for (py = 0; py < app1.appH * 2 / dy; py++) {
						if (dupzone[px][py] != 0) {
							diy = 0;
							dix = 0;
							if (app1.isSameZone(sig, app1.FigureElements
									.GetZoneSignature(px * dx / 2, (py - 1) * dy / 2))) {
								diy = 1;
							}
							if (app1.isSameZone(sig, app1.FigureElements
									.GetZoneSignature((px - 1) * dx / 2, py * dy / 2))) {
								dix = 1;
							}
							// Shifting the origin left and up by the same amount makes the block
							// grow toward those neighbours.
							Canvas1.drawRect(px * dx / 2 - dix, py * dy / 2 - diy, dix,
									diy);
						}
					}
				}
			} else {
				// Cell (px, py) becomes the single pixel (px*dx/2, py*dy/2); for example, cell
				// (10, 5) with dx 8 and dy 6 is pixel (40, 15).
				for (px = 0; px < app1.appW * 2 / dx; px++) {
					for (py = 0; py < app1.appH * 2 / dy; py++) {
						if (dupzone[px][py] != 0)
							app1.drawLine(Canvas1, (px * dx) / 2, (py * dy) / 2, (px * dx)
									/ 2, (py * dy) / 2);
					}
				}
			}
		} else {
			// Reached only when feature0045 is on and the type is FULL or HLINEDENSITY_, the same
			// condition under which Recalc filled zoneLine.
			DrawZoneLines(app1, Canvas1);
		}

		// The label anchor follows the seed point in screen coordinates.
		xlbl = app1.drawX(x);
		ylbl = app1.drawY(y);

	}// draw

	/**
	 * Replays the stored segments; each value is kept as a string and parsed back through Double
	 * before truncating to int.
	 */
	private void DrawZoneLines(FigEd app1, Graphics Canvas1) {
		Hashtable currentLine = new Hashtable();

		int x1, x2, y1;
		for (int i = 0; i < zoneLine.size(); i++) {
			currentLine = (Hashtable) zoneLine.elementAt(i);

			// shorten each line by one pixel at both ends while erasing
			if (!Pack.removeFix("fix0179") && app1 != null
					&& app1.currentTool != null && app1.currentTool.isToolEraser()) {
				x1 = new Double((String) currentLine.get("x1")).intValue() + 1;
				x2 = new Double((String) currentLine.get("x2")).intValue() - 1;
			} else {
				x1 = new Double((String) currentLine.get("x1")).intValue();
				x2 = new Double((String) currentLine.get("x2")).intValue();
			}
			y1 = new Double((String) currentLine.get("y1")).intValue();

			// y1 is used for both ends, so every segment is horizontal.
			app1.drawLine(Canvas1, x1, y1, x2, y1);
		}

	}

	// scanDensity is the vertical step between scanned rows
	private void CalcZoneLines(FigEd app1, int scanDensity) {
		// Uses the boundary crossings from GetZoneXIntercept to split each scanned row into
		// pieces, and keeps a piece when its midpoint has the seed's signature. With crossings
		// 50.4 and 120.7 on a 400-pixel row and fix0179 kept, the pieces are 0 to 50, 50 to 121
		// and 121 to 400, tested at x 25, 85 and 260.
		zoneLine = new Vector();
		Hashtable currentLine = new Hashtable();
		int x1, x2, y1;
		int xi, x2i;
		for (y1 = 0; y1 < app1.appH; y1 += scanDensity) {
			Vector xx = null;
			x1 = 0;
			x2 = 0;
			xx = app1.FigureElements.GetZoneXIntercept(y1);
			for (int j = 0; j < xx.size(); j++) {
				// Crossings at or beyond either edge are ignored, so they neither close a piece
				// nor start one.
				if ((new Double((String) xx.elementAt(j))).doubleValue() > 0
						&& (new Double((String) xx.elementAt(j))).doubleValue() < app1.appW) {
					if (!Pack.removeFix("fix0179")) {
						xi = (int) Math.round((new Double((String) xx.elementAt(j))).doubleValue());
					} else {
						xi = (int) ((new Double((String) xx.elementAt(j))).doubleValue()); // truncate
					}
					// x1 + xi is divided as integers before Math.round, so 50 + 121 gives 85.
					x2i = Math.round((x1 + xi) / 2); // evaluate midpoint
					if (app1.isSameZone(sig, app1.FigureElements.GetZoneSignature(x2i, y1))) {
						currentLine = new Hashtable();
						currentLine.put("x1", String.valueOf(x1));
						currentLine.put("x2", String.valueOf(xi));
						currentLine.put("y1", String.valueOf(y1));
						zoneLine.addElement(currentLine);
					}
					// The next piece starts at the crossing rounded half up.
					x1 = (int) ((new Double((String) xx.elementAt(j))).doubleValue() + 0.5);
				}
			}
			// The final piece of each row ends at the canvas width.
			x2 = app1.appW;
			if (!Pack.removeFix("fix0179")) {
				x2i = Math.round((x1 + x2) / 2); // evaluate midpoint
			} else {
				x2i = (x1 + x2) / 2;
			}
			if (app1.isSameZone(sig, app1.FigureElements.GetZoneSignature(x2i, y1))) {
				currentLine = new Hashtable();
				currentLine.put("x1", String.valueOf(x1));
				currentLine.put("x2", String.valueOf(x2));
				currentLine.put("y1", String.valueOf(y1));
				zoneLine.addElement(currentLine);
			}

		}

	}

	/**
	 * Reports the scan-line types by name alone, without checking feature0045.
	 */
	public boolean isZoneXInterceptMode() {
		if (type.equalsIgnoreCase("FULL") || type.startsWith("HLINEDENSITY_"))
			return (true);
		else
			return (false);

	}

	public String GetZoneType() {
		return (type);

	}

	/**
	 * Fills dupzone by sampling fixed grid positions in loops, without recursion. Each screen
	 * position is passed through applet.mouseX and mouseY before the signature lookup.
	 */
	private void DrawZoneRecurse2(double xpoint, double ypoint) {
		int i, j;

		if (type.equalsIgnoreCase("HASH1") || type.equalsIgnoreCase("HASH2")) {
			// Samples corner (i*dh, j*dh) for every i and j up to appW/dh and appH/dh inclusive.
			for (i = 0; i <= applet.appW / dh; i++) {
				for (j = 0; j <= applet.appH / dh; j++) {
					if (sig.equals(applet.FigureElements.GetZoneSignature(applet.mouseX(i * dh),
							applet.mouseY(j * dh)))) {
						dupzone[i][j] = 1;
					}
				}
			}
		} else {
			int appW2 = applet.appW * 2;
			int dx2 = appW2 / dx;
			int appH2 = applet.appH * 2;
			int dy2 = appH2 / dy;

			for (j = 0; j <= dy2 - 1; j++) {

				if (hasFeature0045
						&& (type.equalsIgnoreCase("BIGDOT") || type
								.startsWith("BIGDOTDENSITY_"))) {

					// Starting odd rows one cell over and stepping by two staggers the samples in
					// a checkerboard. With dx 8 and dy 6, row 1 tests cells 1, 3 and 5 at pixels
					// (4, 3), (12, 3) and (20, 3).
					for (i = j % 2; i <= dx2; i += 2) {
						if (applet.isSameZone(sig, applet.FigureElements
								.GetZoneSignature(applet.mouseX(i * dx / 2),
										applet.mouseY(j * dy / 2)))) {
							dupzone[i][j] = 1; // got the point
						}

					}
				} else if (hasFeature0045
						&& (type.equalsIgnoreCase("LINE") || type
								.startsWith("LINEDENSITY_"))) {
					// Java's % keeps the dividend's sign, so (-j)%dx is zero or negative. For dx 8
					// and row 3 the start is -3, giving columns 5, 13, 21 once the negative one is
					// skipped. Here i and j are raw pixel positions, not halved cells.
					for (i = (-j) % dx; i <= applet.appW + 1; i += dx) {

						if (i >= 0 && i <= applet.appW
								&& applet.isSameZone(sig, applet.FigureElements.GetZoneSignature(
										applet.mouseX(i), applet.mouseY(j)))) {
							dupzone[i][j] = 1; // got the point
						}

					}
				} else { // NORMAL
					// The same stagger as the big-dot branch, but stopping before dx2.
					for (i = j % 2; i < dx2; i += 2) {
						if (applet.isSameZone(sig, applet.FigureElements
								.GetZoneSignature(applet.mouseX(i * dx / 2),
										applet.mouseY(j * dy / 2)))) {
							dupzone[i][j] = 1; // got the point
						}

					}
				} // else NORMAL

			} // for j
		}
	}

}
