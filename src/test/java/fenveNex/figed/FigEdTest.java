package fenveNex.figed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.menubar.ksMenubar;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.Arrays;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** Figure editor: a tool chosen on the tools menubar draws on the figure, and the figure is submitted. */
public class FigEdTest {

	static void drag(Component c, int x, int y, int x2, int y2) throws Exception {
		EventQueue.invokeAndWait(() -> {
			long t = System.currentTimeMillis();
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, t + 50, MouseEvent.BUTTON1_DOWN_MASK, (x + x2) / 2, (y + y2) / 2, 1, false, MouseEvent.BUTTON1));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, t + 80, MouseEvent.BUTTON1_DOWN_MASK, x2, y2, 1, false, MouseEvent.BUTTON1));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t + 100, 0, x2, y2, 1, false, MouseEvent.BUTTON1));
		});
	}

	@Test
	void toolFromMenubarDraws() throws Exception {
		Page page = new Page("figed.html");
		FigEd fig = (FigEd) page.applet("fig");
		ksMenubar tools = (ksMenubar) page.applet("tools");
		assertTrue(Page.waitFor(() -> fenveNex.Pack.getObject("main", "mf", "fig") != null, 10000));
		Thread.sleep(2500);
		assertTrue(fig.FigureElements.getFigedValue(true).trim().isEmpty(), fig.FigureElements.getFigedValue(true));
		// nothing drawn: the answer says so in its system slot, without a check
		assertEquals("NullStudentFiged", fig.getAnsproResult(true)[1]);

		// The segment button of the tools menubar sends its event to the figure editor.
		tools.MouseUp(6268);
		assertTrue(Page.waitFor(() -> fig.currentTool instanceof TlSegment, 5000), "" + fig.currentTool);

		// The first point of the segment lands where the drag ends, on the grid: (200,150) is (2,0).
		Thread.sleep(500);
		drag(fig, 100, 100, 200, 150);
		assertTrue(Page.waitFor(() -> fig.FigureElements.getFigedValue(true).contains("(x=2.0,y=0.0)"), 5000), fig.FigureElements.getFigedValue(true));
		// a lone point is no segment
		assertEquals("NotEnoughSegment", fig.getAnsproResult(true)[16]);
		// The second click ends the segment.
		drag(fig, 60, 60, 60, 60);
		assertTrue(Page.waitFor(() -> fig.FigureElements.getFigedValue(true).contains("Line"), 5000), fig.FigureElements.getFigedValue(true));

		// The CHECK of the page finds its one segment; the submit carries the figure.
		assertEquals("Correct", fig.getAnsproResult(true)[16]);
		Vector v = new Vector();
		v.addElement("EE/figure");
		v.addElement("_self");
		Pack.sendMessage("main", "mf", "test", "module", "mf", "net", "submitURLfig", v);
		assertTrue(Page.waitFor(() -> Page.printed().matches("(?s).*showDocument \\S*/EE/figure/mf/~\\d+\\?\\S*figure=\\S*Line.*"), 10000), Page.printed());
	}

	@Test
	void zoomInSnapsToTheFinerGrid() throws Exception {
		Page page = new Page("figedapplet.html");
		FigEd fig = (FigEd) page.applet("fig");
		ksMenubar bar = (ksMenubar) page.applet("bar");
		assertTrue(Page.waitFor(() -> fenveNex.Pack.getObject("main", "mfa", "fig") != null, 10000));
		Thread.sleep(2500);
		// The zoom key doubles the scale about the centre: 60 pixels a unit, grid every 0.5.
		bar.MouseUp(6232);
		bar.MouseUp(6268);
		assertTrue(Page.waitFor(() -> fig.currentTool instanceof TlSegment, 5000), "" + fig.currentTool);
		Thread.sleep(500);
		// (183,117) is (0.55,0.55): it snaps to the 0.5 grid, not to 0.
		drag(fig, 100, 100, 183, 117);
		assertTrue(Page.waitFor(() -> fig.FigureElements.getFigedValue(true).contains("(x=0.5,y=0.5)"), 5000), fig.FigureElements.getFigedValue(true));
	}

	/** figed.html opened anew, its editor once the first paint is done. */
	static FigEd figure() throws Exception {
		FigEd fig = (FigEd) new Page("figed.html").applet("fig");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mf", "fig") != null, 10000));
		Thread.sleep(2500);
		return fig;
	}

	@Test
	void checkOfARecalledSegment() throws Exception {
		FigEd fig = figure();
		EventQueue.invokeAndWait(() -> fig.ResetFigure("XRANGE=(-5,5);YRANGE=(-5,5);constructed;1=Point (-) at (x=2.0,y=0.0);2=Point (-) at (x=-3.0,y=3.0);3=Line (1,2,1,2) at (x1=2.0,y1=0.0,x2=-3.0,y2=3.0);"));
		// a segment is no half-line: none too many
		fig.paramCheck = "CHECK COUNT(HALFLINE)=0;";
		assertEquals("-", fig.getAnsproResult(true)[10]);
		// values group from the left, '*' before '-'
		fig.paramCheck = "CHECK COUNT(SEGMENT)=3 - 1 - 1;";
		assertEquals("Correct", fig.getAnsproResult(true)[16]);
		fig.paramCheck = "CHECK COUNT(SEGMENT)=3 - 1 * 2;";
		assertEquals("Correct", fig.getAnsproResult(true)[16]);
	}

	@Test
	void recallWithEmptyStatementAndUnlabelledRational() throws Exception {
		FigEd fig = figure();
		EventQueue.invokeAndWait(() -> fig.ResetFigure("XRANGE=(-5,5);YRANGE=(-5,5);;RATIONAL() at (A=0,B=1,C=1,D=0);"));
		assertTrue(fig.FigureElements.getFigedValue(false).contains("Rational"), fig.FigureElements.getFigedValue(false));
	}

	@Test
	void undoKeepsAnAnglesMark() throws Exception {
		FigEd fig = figure();
		EventQueue.invokeAndWait(() -> fig.ResetFigure("XRANGE=(-5,5);YRANGE=(-5,5);1=Point (-) at (x=0,y=0);2=Point (-) at (x=3,y=0);3=Point (-) at (x=0,y=3);"
				+ "4=Line (1,2,1,2) at (x1=0,y1=0,x2=3,y2=0);5=Line (1,3,1,3) at (x1=0,y1=0,x2=0,y2=3);6=Angle (4,5) at (type=`SINGLE`,text=`a`);"));
		// Undoing a step restores the figure from its copy: the angle keeps its mark and label.
		EventQueue.invokeAndWait(() -> { fig.SaveUndo(); fig.Undo(); });
		assertTrue(fig.FigureElements.getFigedValue(false).contains("type=`SINGLE`,text=`a`"), fig.FigureElements.getFigedValue(false));
	}

	@Test
	void intersectionSearchEndsWhereTheCurvesAreUndefined() throws Exception {
		FigEd fig = figure();
		EventQueue.invokeAndWait(() -> fig.ResetFigure("XRANGE=(-5,5);YRANGE=(-5,5);f=Function (-) at (expr=`\\\\sqrt;[x-1]`);g=Function (-) at (expr=`\\\\sqrt;[-x-1]`);"));
		feFunction f = (feFunction) fig.FigureElements.GetElementByLabelCheck("f");
		feFunction g = (feFunction) fig.FigureElements.GetElementByLabelCheck("g");
		// No x has both curves defined: the search gives up at the window's edges instead of hanging.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> f.getIntersection(-5, 5, g, 0));
	}

	@Test
	void rangeWithoutEndPointsFollowsItsFunction() throws Exception {
		FigEd fig = figure();
		// A range tied to a function but given no end points is recalculated from its x1 and x2.
		EventQueue.invokeAndWait(() -> fig.ResetFigure("XRANGE=(-5,5);YRANGE=(-5,5);f=Function (-) at (expr=`x`);r=Range (-,-,f) at (x1=-1,x2=2);"));
		assertTrue(fig.FigureElements.getFigedValue(false).contains("Range (-,-,f)"), fig.FigureElements.getFigedValue(false));
	}

	@Test
	void flatTanIsDrawn() throws Exception {
		FigEd fig = figure();
		// A tan recalled with both points at one height is drawn as its line.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> EventQueue.invokeAndWait(() -> fig.ResetFigure("XRANGE=(-5,5);YRANGE=(-5,5);1=Tan (-,-) at (x1=0,y1=1,x2=1,y2=1);")));
		assertTrue(fig.FigureElements.getFigedValue(false).contains("Tan"), fig.FigureElements.getFigedValue(false));
	}

	static fe first(FigEd fig, Class<?> kind) {
		ContainerFEIterator it = fig.FigureElements.getIterator();
		while (!it.isLast() && !kind.isInstance(it.Current())) it.Next();
		return it.isLast() ? null : it.Current();
	}

	@Test
	void filledTextObjectShowsItsText() throws Exception {
		FigEd fig = figure();
		EventQueue.invokeAndWait(() -> fig.ResetFigure("XRANGE=(-5,5);YRANGE=(-5,5);1=Object (-) at (module=`TEXT`,x=0,y=0,param_recall=`Hello`,param_fillback=`true`);"));
		feObject text = (feObject) first(fig, feObject.class);
		BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 300, 300);
		text.Draw(fig, g, 0);
		// the white fill lies under the black text
		assertTrue(Arrays.stream(img.getRGB(0, 0, 300, 300, null, 0, 300)).anyMatch(rgb -> rgb != 0xffffffff));
	}

	@Test
	void pointsOnlyRulersDrawWhereTheGridRulersDoOnAZoomedFigure() throws Exception {
		FigEd fig = figure();
		fig.ANTIALIASING = false;
		EventQueue.invokeAndWait(() -> fig.ZoomIn());
		TlRuler[][] pairs = { { new TlRulerCmGrid(fig, 300, 300), new TlRulerCmPointsOnly(fig, 300, 300) },
				{ new TlRulerGrid(fig, 300, 300), new TlRulerPointsOnly(fig, 300, 300) } };
		for (TlRuler[] pair : pairs) {
			int[][] pixels = new int[2][];
			for (int i = 0; i < 2; i++) {
				// both ends placed, so neither tool draws its cross-hairs
				pair[i].pt1Free = pair[i].pt2Free = false;
				pair[i].x1 = fig.mouseX(40);
				pair[i].y1 = fig.mouseY(150);
				BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
				pair[i].DrawToolOnly(img.getGraphics());
				pixels[i] = img.getRGB(0, 0, 300, 300, null, 0, 300);
			}
			assertTrue(Arrays.equals(pixels[0], pixels[1]), pair[1].getClass().getName());
		}
		// the grid ruler's cross-hairs go through the pointer while its first end is free
		BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		new TlRulerGrid(fig, 300, 300).DrawTool(img.getGraphics(), 0, fig.mouseX(40), fig.mouseY(250));
		assertEquals(Color.gray.getRGB(), img.getRGB(40, 5));
	}

	@Test
	void rationalsWithoutASecondCurveReloadWithoutOne() throws Exception {
		FigEd fig = figure();
		EventQueue.invokeAndWait(() -> fig.ResetFigure("XRANGE=(-5,5);YRANGE=(-5,5);1=RATIONAL() at (A=0,B=1,C=1,D=0);2=RATIONAL2() at (A=0,B=1,C=1,D=1,E=0);"));
		String saved = fig.FigureElements.getFigedValue(false);
		EventQueue.invokeAndWait(() -> fig.ResetFigure(saved));
		assertTrue(Double.isNaN(((feRational) first(fig, feRational.class)).B2), saved);
		assertTrue(Double.isNaN(((feRational2) first(fig, feRational2.class)).C2), saved);
	}

	@Test
	void tanHasInterceptsAtEveryHeight() throws Exception {
		FigEd fig = figure();
		// the second point above the centre, then below it
		for (String y2 : new String[] { "1", "-1" }) {
			EventQueue.invokeAndWait(() -> fig.ResetFigure("XRANGE=(-5,5);YRANGE=(-5,5);1=Tan (-,-) at (x1=0,y1=0,x2=1,y2=" + y2 + ");"));
			feTan tan = (feTan) first(fig, feTan.class);
			tan.calcConstant(fig);
			// a period is 4 units, 120 pixels: the centre's height is crossed at 30, 150 and 270
			assertEquals("[30.0, 150.0, 270.0]", "" + tan.GetZoneXIntercept(150), y2);
			// 3 units above the centre, outside the two points
			assertEquals(2, tan.GetZoneXIntercept(60).size(), y2);
		}
	}

	@Test
	void zoneWithZeroCellSizeIsFilled() throws Exception {
		FigEd fig = figure();
		// A zero cell size falls back to the default grid.
		EventQueue.invokeAndWait(() -> fig.ResetFigure("XRANGE=(-5,5);YRANGE=(-5,5);1=Zone () at (x=1,y=1,type=`DENSITY_0_3`);"));
		assertTrue(fig.FigureElements.getFigedValue(false).contains("DENSITY_0_3"), fig.FigureElements.getFigedValue(false));
	}

	@Test
	void withoutACheckTheAnswerIsStillBuilt() throws Exception {
		if (Pack.getObject("main", "mfa", "fig") == null) new Page("figedapplet.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mfa", "fig") != null, 10000));
		FigEd fig = (FigEd) Pack.getObject("main", "mfa", "fig");
		// as on a page with no CHECK parameter
		fig.paramCheck = null;
		assertEquals(21, fig.getAnsproResult(true).length);
	}
}
