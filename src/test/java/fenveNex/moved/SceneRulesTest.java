/*
 * Checks scene engine rules on scenes built off screen. Host is a bare panel linked to each Scene,
 * and scene or running builds a 320x160 scene from layout text, with instructions if given. mouse
 * and drag send pressed, dragged and released events straight to the scene, and center reads an
 * object's rounded center, so most tests compare positions before and after a drag. Running scenes
 * start their movements without further calls, and each test that makes one ends with destroy.
 */
package fenveNex.moved;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.boot.Page;
import fenveNex.moved.geom.MyPoint;
import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.javaTools.java.awt.geom.Line2D;
import fenveNex.moved.javaTools.java.awt.geom.PathIterator;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.objects.SnappableObject;
import fenveNex.moved.objects.image.Polygonizer;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;
import fenveNex.moved.parser.ParserToolsScene;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import org.junit.jupiter.api.Test;

/** The rules of the scene engine that the scene pages rest on: layout text, snapping, moves, events, questions. */
class SceneRulesTest {

	/**
	 * Container for one scene; it ignores size requests from the scene, so the scene keeps its
	 * 320x160 set-up size.
	 */
	static class Host extends Panel implements SceneContainer {
		Scene scene;
		public void setSizeCalledByScene(int w, int h) { }
		public Scene getScene() { return scene; }
	}

	static Scene scene(Scene s, String layout, String instructions) {
		((Host) s.getParentContainer()).scene = s;
		// Without instructions, the three-argument initScene is used.
		if (instructions == null) s.initScene(320, 160, layout);
		else s.initScene(320, 160, layout, instructions);
		return s;
	}

	static Scene scene(String layout) {
		return scene(new Scene(new Host()), layout, null);
	}

	static RunnableScene running(String layout, String instructions) {
		return (RunnableScene) scene(new RunnableScene(new Host()), layout, instructions);
	}

	static void mouse(Scene s, int id, int x, int y) {
		// Wraps an AWT event from a throwaway Panel, with a click count of 1.
		MyMouseEvent e = new MyMouseEvent(new MouseEvent(new Panel(), id, 0, 0, x, y, 1, false));
		if (id == MouseEvent.MOUSE_PRESSED) s.mousePressed(e);
		else if (id == MouseEvent.MOUSE_DRAGGED) s.mouseDragged(e);
		else s.mouseReleased(e);
	}

	static void drag(Scene s, int x, int y, int tx, int ty) {
		// One press, a single drag step straight to the target, then a release there.
		mouse(s, MouseEvent.MOUSE_PRESSED, x, y);
		mouse(s, MouseEvent.MOUSE_DRAGGED, tx, ty);
		mouse(s, MouseEvent.MOUSE_RELEASED, tx, ty);
	}

	static MobileObject object(Scene s, String name) {
		return (MobileObject) s.getObject(name);
	}

	static String center(Scene s, String name) {
		MyPoint c = object(s, name).getCenter();
		// Rounded to whole numbers and written as "x,y".
		return Math.round(c.x) + "," + Math.round(c.y);
	}

	@Test
	void theLayoutTextCopiesReferencesAndComputes() throws Exception {
		// b copies a with "same as a", then sets y from a's values: x = 2*(3+4) = 14 and y = 14 +
		// 20/4 = 19, with division before addition.
		SceneParameters p = ParserToolsScene.parseScene(
			"object a { type = SolidRectangle; width = 20; height = 10; x = 2*(3+4); }\n"
			+ "object b { same as a; y = a:x + a:width / 4; }");
		ElementParameters b = (ElementParameters) p.get("b");
		assertEquals("b", b.getDescribedElementName());
		assertEquals("object", b.getDescribedElementClass());
		assertEquals(14.0, ((MyDouble) b.get("x")).doubleValue());
		assertEquals(19.0, ((MyDouble) b.get("y")).doubleValue());
		// A background element exists although the text never names one.
		assertEquals("background", ((ElementParameters) p.get("background")).getDescribedElementName());
		// A misspelled element kind is refused with an IOException.
		assertThrows(IOException.class, () -> ParserToolsScene.parseScene("objet a { x = 1; }"));
	}

	@Test
	void aSnapPointCatchesOnlyWithinItsRangeAndLetsGo() {
		Scene s = scene("object box { type = SolidRectangle; width = 60; height = 30; x = 60; y = 80; }\n"
			+ "snapArea t { type = snapPoint; x = 240; y = 80; actionRange = 30; applyTo = (box); }");
		// 200,80 is 40 from the snap point at 240,80, beyond actionRange 30, so the box stays
		// where it was dropped.
		drag(s, 60, 80, 200, 80);
		assertEquals("200,80", center(s, "box"));
		assertNull(((SnappableObject) s.getObject("box")).getSnapArea());
		// 220,90 is about 22.4 from 240,80 (the square root of 20*20 + 10*10), inside the range,
		// so the box jumps to the point.
		drag(s, 200, 80, 220, 90);
		assertEquals("240,80", center(s, "box"));
		assertEquals("t", ((SnappableObject) s.getObject("box")).getSnapArea().getName());
		// Dragged far off, the box leaves the snap area.
		drag(s, 240, 80, 120, 40);
		assertEquals("120,40", center(s, "box"));
		assertNull(((SnappableObject) s.getObject("box")).getSnapArea());
	}

	@Test
	void aQuotedStringKeepsTheWordAfterABackslash() throws Exception {
		ElementParameters a = (ElementParameters) ParserToolsScene.parseScene(
			"object a { type = SolidRectangle; width = 20; height = 10; text = 'C:\\temp'; }").get("a");
		// The backslash and the word after it are kept as written, not read as an escape.
		assertTrue(((String) a.get("text")).endsWith("\\temp"), (String) a.get("text"));
	}

	@Test
	void anOrientedSnapPointCatchesAnAngleAcrossTheHalfTurn() {
		// -178 and 178 degrees lie 4 degrees apart across the half turn, within angleRange 10.
		Scene s = scene("object box { type = SolidRectangle; width = 60; height = 30; x = 60; y = 80; angle = -178; }\n"
			+ "snapArea t { type = orientedSnapPoint; x = 240; y = 80; angle = 178; angleRange = 10; actionRange = 30; applyTo = (box); }");
		// Dropped at 220,90, about 22.4 from the point, inside actionRange 30.
		drag(s, 60, 80, 220, 90);
		assertEquals("240,80", center(s, "box"));
		assertEquals("t", ((SnappableObject) s.getObject("box")).getSnapArea().getName());
	}

	@Test
	void aShockPushesWhatTheLastEdgeOfAPolygonTouches() {
		// a's top edge starts at 140 - 15 = 125, and b's bottom edge at 60 + 10 = 70.
		Scene s = scene("object a { type = SolidRectangle; width = 60; height = 30; x = 100; y = 140; possibleMovements = translate; }\n"
			+ "object b { type = SolidRectangle; width = 20; height = 20; x = 100; y = 60; }\n"
			+ "interaction push { type = shock; applyTo = (a, b); display = no; }");
		drag(s, 100, 140, 100, 120); // no contact yet
		assertEquals("100,60", center(s, "b"));
		drag(s, 100, 120, 100, 75); // the top edge of a, its last one, crosses b
		// b ends 3 above where it started.
		assertEquals("100,57", center(s, "b"));
	}

	@Test
	void anImageContourFollowsTheDrawingNotItsWhiteBackground() {
		BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 40, 40);
		g.setColor(Color.black);
		// A black 20x20 square on white, from 10 to 30 on each axis.
		g.fillRect(10, 10, 20, 20);
		Polygonizer p = new Polygonizer(new fenveNex.moved.javaTools.java.awt.image.BufferedImage(img));
		p.run();
		// 20,20 is inside the black square; 3,3 is on the white margin.
		assertTrue(p.contains(new MyPoint(20, 20)));
		assertFalse(p.contains(new MyPoint(3, 3)));
	}

	@Test
	void possibleMovementsAndLimitsRuleTheDrag() {
		// t spans x 30 to 90, so a press at 85 is near its right end.
		Scene s = scene("object t { type = SolidRectangle; width = 60; height = 20; x = 60; y = 30; possibleMovements = translate; }\n"
			+ "object r { type = SolidRectangle; width = 60; height = 20; x = 60; y = 80; possibleMovements = rotate; }\n"
			+ "object n { type = SolidRectangle; width = 60; height = 20; x = 60; y = 130; possibleMovements = none; }\n"
			+ "object a { type = SolidRectangle; width = 20; height = 20; x = 250; y = 80; }");
		drag(s, 85, 30, 125, 40); // near the end of t: outside its translation zone, still a translation
		// The drag moved by 40, 10, so the center goes from 60,30 to 100,40, with no turn.
		assertEquals("100,40", center(s, "t"));
		assertEquals(0.0, object(s, "t").getAngle());
		drag(s, 85, 80, 60, 105); // r turns about its center
		assertEquals("60,80", center(s, "r"));
		// The press was 25 right of r's center and the release 25 below it: a quarter turn, PI/2.
		assertEquals(Math.PI / 2, object(s, "r").getAngle(), 1e-9);
		drag(s, 60, 130, 200, 130); // n takes no press
		assertEquals("60,130", center(s, "n"));
		assertNull(s.getSelectedObject());
		drag(s, 250, 80, 500, -40); // the center stays in the scene
		// 500,-40 is held to the scene's 320x160 bounds, giving 320,0.
		assertEquals("320,0", center(s, "a"));
	}

	@Test
	void aButtonEventNeedsPressAndReleaseOnTheButton() throws Exception {
		// WaitEvent holds the box until go is pressed and released; Translate then moves it 100
		// over 1000 ms.
		RunnableScene s = running("drawing d { FillShape(Rectangle(-20, -10, 40, 20)); }\n"
			+ "object go { type = Button; drawing = d; x = 40; y = 130; }\n"
			+ "object box { type = SolidRectangle; width = 20; height = 20; x = 60; y = 40; }\n"
			+ "movement m { applyTo = (box); WaitEvent(ButtonPressed(go)); Translate(100, 0, 1000); }", null);
		// Drawn once onto an off-screen image before any press.
		s.drawAt(new java.awt.image.BufferedImage(320, 160, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics(), 0, 0);
		// Released off the button at 200,130: there is no ButtonPressed event, so after 300 ms the
		// box has not moved.
		drag(s, 40, 130, 200, 130);
		Thread.sleep(300);
		assertEquals("60,40", center(s, "box"));
		// Released at 45,132, inside the button's 40x20 drawing around 40,130.
		drag(s, 40, 130, 45, 132);
		// 60 + 100 = 160, or 159 when the last step falls short.
		assertTrue(Page.waitFor(() -> center(s, "box").equals("160,40") || center(s, "box").equals("159,40"), 3000), center(s, "box"));
		s.destroy();
	}

	@Test
	void aDrawingLeavesOutAnInstructionThatCannotBeSetUp() {
		// the first shape's x is a word: its set-up fails, the drawing goes on with the second
		RunnableScene s = running("drawing d { FillShape(Rectangle('a', -10, 40, 20)); FillShape(Rectangle(-20, -10, 40, 20)); }\n"
			+ "object go { type = Button; drawing = d; x = 40; y = 130; }", null);
		BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.fillRect(0, 0, 320, 160); // white
		s.drawAt(g, 0, 0);
		assertEquals(0, img.getRGB(40, 130) & 0xffffff); // the second shape, filled black
		s.destroy();
	}

	@Test
	void theBoundsOfARectangleWalkItsOutlineUnderATransform() {
		fenveNex.moved.geom.Rectangle r = new fenveNex.moved.geom.Rectangle(1, 2, 3, 4);
		AffineTransform t = new AffineTransform(java.awt.geom.AffineTransform.getScaleInstance(2, 3));
		// Both are walked under the same scale by 2 and 3.
		PathIterator own = r.getPathIterator(t), bounds = r.getBounds2D().getPathIterator(t);
		float[] a = new float[6], b = new float[6];
		// Walks both iterators together; each step must give the same segment type and the same
		// coordinates.
		for (; !own.isDone(); own.next(), bounds.next()) {
			assertEquals(own.currentSegment(a), bounds.currentSegment(b));
			assertArrayEquals(a, b);
		}
	}

	@Test
	void aLineWalksItsEndPointsUnderATransformAsASegmentDoes() {
		AffineTransform t = new AffineTransform(java.awt.geom.AffineTransform.getScaleInstance(2, 3));
		PathIterator line = new Line2D.Double(1, 2, 3, 4).getPathIterator(t);
		PathIterator segment = new fenveNex.moved.geom.Segment(1, 2, 3, 4).getPathIterator(t);
		float[] a = new float[6], b = new float[6];
		// The loop stops when the segment is done; up to there, the line must match it step by
		// step.
		for (; !segment.isDone(); line.next(), segment.next()) {
			assertEquals(segment.currentSegment(b), line.currentSegment(a));
			assertArrayEquals(b, a);
		}
	}

	@Test
	void aMovementWaitsForTheEndOfAnother() throws Exception {
		// ma waits 0.3 s, then goes to 100,40 over 400 ms; mb starts only when ma ends and takes
		// 4000 ms.
		RunnableScene s = running("object a { type = SolidRectangle; width = 20; height = 20; x = 20; y = 40; }\n"
			+ "object b { type = SolidRectangle; width = 20; height = 20; x = 20; y = 100; }\n"
			+ "movement ma { applyTo = (a); Wait(0.3); GoTo(100, 40, 400); }\n"
			+ "movement mb { applyTo = (b); WaitEvent(EndOfMovement(a, ma)); GoTo(100, 100, 4000); }", null);
		assertTrue(Page.waitFor(() -> object(s, "a").getCenter().x > 99, 3000));
		// When a arrives, b, starting at 20, has hardly moved.
		assertTrue(object(s, "b").getCenter().x < 40, center(s, "b"));
		assertTrue(Page.waitFor(() -> object(s, "b").getCenter().x > 99, 3000));
		s.destroy();
	}

	@Test
	void instructionsCreateCopiesThatTakeTheirModelsMovements() throws Exception {
		// The instructions add box2, a copy of box with y 100, which m also moves.
		RunnableScene s = running("object box { type = SolidRectangle; width = 20; height = 20; x = 20; y = 40; }\n"
			+ "movement m { applyTo = (box); Translate(100, 0, 2000); }",
			"createObject box { y = 100; }");
		// Right after set-up, the copy sits at box's x with its own y.
		assertEquals("20,100", center(s, "box2"));
		assertTrue(Page.waitFor(() -> center(s, "box").startsWith("1") && center(s, "box2").matches("1[0-9]+,100"), 3000), center(s, "box2"));
		s.destroy();
	}

	@Test
	void questionsAnswerForMissingObjectsAndUnknownQuestions() {
		SpecifiedAnswerScene s = (SpecifiedAnswerScene) scene(new SpecifiedAnswerScene(new Host()),
			"object box { type = SolidRectangle; width = 20; height = 20; x = 20; y = 40; }\n"
			+ "questions { is(ghost, snappedOn, (t)); is(box, snappedOn, (t)); where(box); }", null);
		// ghost does not exist, box is not snapped on t, and where(box) gives "?".
		assertEquals("[object dosen't exist, false, ?]", s.getAnswer());
		s.destroy();
		// A scene with an object but no questions still gives an answer; an empty layout gives
		// "[]".
		assertNotEquals("[]", scene("object box { type = SolidRectangle; width = 20; height = 20; }").getAnswer());
		assertEquals("[]", scene("").getAnswer());
	}

	@Test
	void withoutBufferEachPaintDrawsOnItsOwnGraphics() {
		// the host shows no window, so the scene gets no buffer and draws on the Graphics it is given
		Scene s = scene("object box { type = SolidRectangle; width = 60; height = 30; x = 60; y = 80; }");
		BufferedImage first = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
		BufferedImage second = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g1 = first.getGraphics(), g2 = second.getGraphics();
		g1.fillRect(0, 0, 320, 160); // white, the first colour of an image's Graphics
		g2.fillRect(0, 0, 320, 160);
		s.drawAt(g1, 0, 0);
		// The box moves from center 60 to 200, so its left edge goes from 30 to 170.
		drag(s, 60, 80, 200, 80);
		s.drawAt(g2, 0, 0);
		assertEquals(0, second.getRGB(170, 80) & 0xffffff); // the black left edge of the moved box
		// The first image, drawn before the move, is still white there.
		assertEquals(0xffffff, first.getRGB(170, 80) & 0xffffff);
	}

	@Test
	void aSceneTwoLevelsDownFindsTheElementsOfTheMainScene() {
		// s1's layout is a quoted string holding s2's layout, which is quoted again with escaped
		// quotes.
		RunnableScene s = running("object go { type = SolidRectangle; width = 20; height = 20; x = 40; y = 130; }\n"
			+ "object s1 { type = SubScene; x = 200; y = 60; width = 200; height = 100; layout = '"
			+ "object s2 { type = SubScene; x = 100; y = 50; width = 100; height = 50; layout = \\'"
			+ "object box { type = SolidRectangle; width = 20; height = 20; x = 20; y = 20; }\\'; }'; }", null);
		// s2 is reached by the dotted path and finds "go" through the scenes above it.
		assertEquals(s.getObject("go"), s.getSubScene("s1.s2").getObjectInAllScenes("go"));
		s.destroy();
	}

	@Test
	void aSequenceLeavesOutAMovementItCannotCreate() throws Exception {
		RunnableScene s = running("object box { type = SolidRectangle; width = 20; height = 20; x = 20; y = 40; }\n"
			+ "movement m { applyTo = (box); NoSuchMovement(1); Translate(100, 0, 300); }", null);
		// The unknown movement is left out; Translate still moves the box by 100, to 120 or 119.
		assertTrue(Page.waitFor(() -> center(s, "box").matches("1(19|20),40"), 3000), center(s, "box"));
		s.destroy();
	}

	@Test
	void anImageThatIsNotLoadedLeavesTheSceneWorking() {
		Scene s = scene("object box { type = SolidRectangle; width = 20; height = 20; x = 20; y = 40; }\n"
			+ "object im { type = image; imageFileName = 'none.png'; x = 100; y = 50; }");
		// A drag on the image neither moves nor selects it.
		drag(s, 100, 50, 150, 60);
		assertEquals("100,50", center(s, "im"));
		assertNull(s.getSelectedObject());
		// box still drags, from 20,40 to 60,40.
		drag(s, 20, 40, 60, 40);
		assertEquals("60,40", center(s, "box"));
	}

	@Test
	void anInteractionThatCannotBeSetUpIsLeftOut() {
		// actionPoints for the first link only: the second one, b--c, fails
		Scene s = scene("object a { type = SolidRectangle; width = 20; height = 20; x = 20; y = 40; }\n"
			+ "object b { type = SolidRectangle; width = 20; height = 20; x = 60; y = 40; }\n"
			+ "object c { type = SolidRectangle; width = 20; height = 20; x = 100; y = 40; }\n"
			+ "interaction tr { type = littleTrain; applyTo = (a, b, c); actionPoints = [10, 0, -10, 0]; }");
		// tr is still there under its name, and no tr1 exists.
		assertNotEquals(null, s.getObject("tr"));
		assertNull(s.getObject("tr1"));
		// Dragging c moves nothing else, so b stays at 60,40.
		drag(s, 100, 40, 200, 140);
		assertEquals("60,40", center(s, "b"));
	}
}
