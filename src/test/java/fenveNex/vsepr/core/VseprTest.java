package fenveNex.vsepr.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.geometry.drawingelements.GeoPoint;
import fenveNex.geometry.planes.Cartesian3D;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPage2;
import java.awt.Color;
import java.awt.Event;
import fenveNex.vsepr.chemistry.graphical.basicelements.GraphicalAtom3D;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import org.junit.jupiter.api.Test;

/** VSEPR viewer: the page builds the molecule from its xmlmolecule; keys and drags turn it. */
class VseprTest {

	static double[] at(GraphicalAtom3D a) {
		return new double[] {a.cartesian.getX(), a.cartesian.getY(), a.cartesian.getZ()};
	}

	static main build(String xml) {
		main m = new main();
		Hashtable p = new Hashtable();
		p.put("xmlmolecule", "~" + xml);
		p.put("width", "300");
		p.put("height", "300");
		m.setParameterTable(p);
		m.initData(p, new PanelApplet());
		return m;
	}

	static void draw(main m) {
		m.drawAt(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB).getGraphics(), 0, 0, false);
	}

	static String ligands(String names) {
		StringBuffer b = new StringBuffer("<structure><center><symbol>C</symbol></center>");
		for (String n : names.split(","))
			b.append("<" + n + "><symbol>H</symbol></" + n + ">");
		return b.append("</structure><style></style>").toString();
	}

	@Test
	void dragTurnsTheMoleculeOnThePage() throws Exception {
		new Page("vsepr.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mvsepr", "pp2") != null, 10000));
		final PanelPage2 pp2 = (PanelPage2) Pack.getObject("main", "mvsepr", "pp2");
		assertTrue(Page.waitFor(() -> pp2.getMedia("mol") != null, 10000));
		assertTrue(Page.waitFor(() -> Page.printed().contains("First time rotation has been defined"), 5000));
		assertTrue(Page.waitFor(() -> !pp2.firstP, 5000)); // the panel takes mouse events once its first paint is done
		main m = (main) pp2.getMedia("mol");
		assertTrue(Page.printed().contains("[VSEPR] TET"));
		GraphicalAtom3D top = m.structure.getAtom("top");
		final double[] before = at(top), c = at(m.structure.getAtom("center"));
		// a 10 pixel drag to the right turns the molecule about the y axis
		pp2.mouseDown(new Event(pp2, 0, Event.MOUSE_DOWN, 150, 150, 0, 0), 150, 150);
		assertTrue(Page.waitFor(() -> !m.isModified(), 5000)); // a drag while the press is painted is lost
		pp2.mouseDrag(new Event(pp2, 0, Event.MOUSE_DRAG, 160, 150, 0, 0), 160, 150);
		assertTrue(Page.waitFor(() -> at(top)[0] != before[0], 5000));
		pp2.mouseUp(new Event(pp2, 0, Event.MOUSE_UP, 160, 150, 0, 0), 160, 150);
		double[] after = at(top);
		// y and the distance to the center stay; the turn is 10 * pixeltoradiant
		assertEquals(before[1], after[1], 1e-9);
		double bx = before[0] - c[0], bz = before[2] - c[2], ax = after[0] - c[0], az = after[2] - c[2];
		assertEquals(Math.hypot(bx, bz), Math.hypot(ax, az), 1e-6);
		assertEquals(10 * 0.015708, Math.abs(Math.atan2(bx * az - bz * ax, bx * ax + bz * az)), 1e-6);
	}

	@Test
	void keysStepThreePixelsAndEscapeRebuilds() {
		main m = build(ligands("top,leftback,leftfront,right"));
		draw(m);
		double[] start = at(m.structure.getAtom("top"));
		m.keyPressed(new KeyEvent(m, 0, 40)); // down: 3 pixels about the x axis
		draw(m);
		double[] down = at(m.structure.getAtom("top"));
		assertEquals(start[0], down[0], 1e-9);
		assertFalse(Math.abs(start[1] - down[1]) < 1e-6);
		draw(m); // a repaint without a new key does not turn again
		assertEquals(down[1], at(m.structure.getAtom("top"))[1], 1e-9);
		m.keyPressed(new KeyEvent(m, 0, 27));
		draw(m);
		assertEquals(start[1], at(m.structure.getAtom("top"))[1], 1e-9);
	}

	@Test
	void afterEscapeImagesStillComeFromTheOutsideApplet() {
		main m = build(ligands("top,leftback,leftfront,right"));
		m.keyPressed(new KeyEvent(m, 0, 27));
		// build's outside applet has no display and gives none; as its own outside applet the panel
		// asked itself without end
		assertNull(m.createImage(10, 10));
	}

	@Test
	void withTheMouseOffAClickDoesNotLetMovesTurnTheMolecule() {
		main m = build(ligands("top,leftback,leftfront,right"));
		m.setMouseOn(false);
		draw(m);
		double[] start = at(m.structure.getAtom("top"));
		m.mousePressed(new MouseEvent(new Event(m, 0, Event.MOUSE_DOWN, 150, 150, 0, 0)));
		m.mouseReleased(new MouseEvent(new Event(m, 0, Event.MOUSE_UP, 150, 150, 0, 0)));
		m.mouseMoved(new MouseEvent(new Event(m, 0, Event.MOUSE_MOVE, 150, 170, 0, 0)));
		draw(m);
		assertEquals(start[1], at(m.structure.getAtom("top"))[1], 1e-9);
	}

	@Test
	void theFourLigandsOfATetrahedronAreEquallyFarAndApart() {
		main m = build(ligands("top,leftback,leftfront,right"));
		double[] c = at(m.structure.getAtom("center"));
		String[] n = {"top", "leftback", "leftfront", "right"};
		double[][] v = new double[4][];
		for (int i = 0; i < 4; i++) {
			double[] a = at(m.structure.getAtom(n[i]));
			v[i] = new double[] {a[0] - c[0], a[1] - c[1], a[2] - c[2]};
		}
		// every two bonds meet at the tetrahedral angle, cos = -1/3, all of the same length
		double d2 = v[0][0] * v[0][0] + v[0][1] * v[0][1] + v[0][2] * v[0][2];
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				assertEquals(i == j ? d2 : -d2 / 3, v[i][0] * v[j][0] + v[i][1] * v[j][1] + v[i][2] * v[j][2], 1e-3 * d2, n[i] + "," + n[j]);
	}

	@Test
	void aFrameDrawsItsAxesToTheLengthsItIsGiven() {
		BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		Cartesian3D frame = new Cartesian3D(new GeoPoint(0, 150, 0), 1.0, new GeoPoint(200, 0, 0), new GeoPoint(0, 50, 0), new GeoPoint(0, 0, 50));
		frame.setGraphics(img.getGraphics());
		frame.drawPlane(true, false, false, false, false, false);
		// the x axis runs 200 pixels from the origin, not the default 100
		assertEquals(Color.blue.getRGB(), img.getRGB(180, 150));
	}
}
