package fenveNex.vsepr.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.geometry.drawingelements.GeoPoint;
import fenveNex.jdk.KeyEvent;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPage2;
import java.awt.Event;
import fenveNex.vsepr.chemistry.graphical.basicelements.GraphicalAtom3D;
import fenveNex.vsepr.chemistry.graphical.basicelements.GraphicalLink3D;
import fenveNex.vsepr.chemistry.graphical.basicelements.GraphicalLonePair3D;
import fenveNex.vsepr.chemistry.structures.Linear;
import fenveNex.vsepr.chemistry.structures.Octahedral;
import fenveNex.vsepr.chemistry.structures.Trigonal;
import fenveNex.vsepr.xmlparser.Node;
import fenveNex.vsepr.xmlparser.XMLParser;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Vector;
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
		Thread.sleep(1000); // the panel takes mouse events once its first paint is done
		main m = (main) pp2.getMedia("mol");
		assertTrue(Page.printed().contains("[VSEPR] TET"));
		GraphicalAtom3D top = m.structure.getAtom("top");
		final double[] before = at(top), c = at(m.structure.getAtom("center"));
		// a 10 pixel drag to the right turns the molecule about the y axis
		pp2.mouseDown(new Event(pp2, 0, Event.MOUSE_DOWN, 150, 150, 0, 0), 150, 150);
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
	void childCountPicksTheStructure() {
		assertTrue(build(ligands("top,bottom")).structure instanceof Linear);
		assertTrue(build(ligands("top,left,right")).structure instanceof Trigonal);
		assertTrue(build(ligands("top,bottom,rightback,rightfront,leftback,leftfront")).structure instanceof Octahedral);
	}

	@Test
	void electronDomainsAreClampedToTwoFourOrSix() {
		// ne=3 counts as 2 (one pair on the bond), ne=5 as 4 (two pairs), ne=9 as 6 (three pairs)
		for (String[] c : new String[][] {{"3", "1"}, {"5", "2"}, {"9", "3"}}) {
			main m = build("<structure><center><symbol>C</symbol></center><top ne=\"" + c[0] + "\"><symbol>O</symbol></top>"
					+ "<bottom><symbol>O</symbol></bottom></structure><style></style>");
			Vector links = m.structure.getAtomicLinks("center,top");
			assertEquals(Integer.parseInt(c[1]), links.size(), "ne=" + c[0]);
		}
	}

	@Test
	void lonePairAndHideStyles() {
		main m = build("<structure><center><symbol>N</symbol></center><top><lonepair></lonepair></top>"
				+ "<leftback><symbol>H</symbol></leftback><leftfront><symbol>H</symbol></leftfront><right><symbol>H</symbol></right></structure>"
				+ "<style><hide>leftback</hide><hide style=\"all\">right</hide></style>");
		assertTrue(m.structure.getAtom("top") instanceof GraphicalLonePair3D);
		assertTrue(m.structure.getAtom("leftback").isHidden());
		assertFalse(m.structure.getAtom("leftfront").isHidden());
		assertTrue(m.structure.getAtom("right").isHidden());
	}

	@Test
	void startRotationIsAppliedOnceAtTheFirstDraw() {
		String xml = ligands("top,leftback,leftfront,right").replace("<style></style>", "");
		main still = build(xml + "<style></style>");
		main turned = build(xml + "<style><rotate>0,90,0</rotate></style>");
		draw(still);
		draw(turned);
		double[] s = at(still.structure.getAtom("right")), t = at(turned.structure.getAtom("right"));
		assertFalse(Math.abs(s[0] - t[0]) < 1e-6 && Math.abs(s[2] - t[2]) < 1e-6);
		double[] once = at(turned.structure.getAtom("right"));
		draw(turned);
		assertEquals(once[0], at(turned.structure.getAtom("right"))[0], 1e-9);
	}

	@Test
	void parserLowersNamesAndKeepsAStrayCloseAsAChild() {
		XMLParser p = new XMLParser("<Structure a=\"1\"><Top>x</bottom></Top></Structure>");
		p.parse();
		Node s = p.getNodeByName("structure");
		assertNotNull(s);
		assertEquals("1", s.getAttribute("a"));
		Node top = s.getChild(0);
		assertEquals("top", top.getName());
		assertEquals("x", top.getValue());
		assertEquals("bottom", top.getChild(0).getName());
		assertEquals(null, p.getNodeByName("Structure"));
	}
}
