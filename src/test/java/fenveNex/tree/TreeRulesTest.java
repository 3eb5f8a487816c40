package fenveNex.tree;

import static org.junit.jupiter.api.Assertions.*;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.tools.Text;
import java.util.Vector;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rules the curriculum tree rests on: the tree text format, the actions a selector runs on the
 * nodes clicked (tags, multi-selection, moves, undo), goals closed under their prerequisites,
 * classes masked, and the quiz list filled from a tree.
 */
class TreeRulesTest {
	static Selector tree;
	static TreeObserver goals;
	static TreeDrop classes;
	static Page.Probe probe = new Page.Probe();

	static Selector selector(String name) throws Exception {
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mt", name) != null && ((Selector) Pack.getObject("main", "mt", name)).endInit
				&& ((Selector) Pack.getObject("main", "mt", name)).buttonButton != null, 10000), name);
		return (Selector) Pack.getObject("main", "mt", name);
	}

	@BeforeAll
	static void open() throws Exception {
		new Page("tree.html");
		tree = selector("tree");
		goals = (TreeObserver) selector("goals");
		classes = (TreeDrop) selector("classes");
		Pack.setObject("main", "mt", "probe", "x", probe);
	}

	/** The items the quiz list held before quizList gave it others; giveBack puts them back. */
	static Vector[] held;

	/** The quiz list of pp2, holding only the items "text;label;..." given. */
	static MediaTreeList quizList(String items) throws Exception {
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mt", "list") != null && ((MediaTreeList) Pack.getObject("main", "mt", "list")).init, 10000));
		MediaTreeList list = (MediaTreeList) Pack.getObject("main", "mt", "list");
		held = new Vector[] { list.list, list.sizeList };
		list.list = new Vector();
		list.sizeList = new Vector();
		list.selectList.removeAllElements();
		list.initList(items);
		return list;
	}

	@AfterEach
	void giveBack() {
		if (held == null) return;
		MediaTreeList list = (MediaTreeList) Pack.getObject("main", "mt", "list");
		list.list = held[0];
		list.sizeList = held[1];
		list.selectList.removeAllElements();
		held = null;
	}

	/** Frees the network from the last request, as the next page's doc does. */
	static void free() {
		Pack.sendMessage("main", "mt", "test", "module", "mt", "net", "stopBusy", null);
	}

	static void shown(String url) throws Exception {
		assertTrue(Page.waitFor(() -> Page.printed().matches("(?s).*showDocument \\S*" + url + "&(timeOut=\\d+&)?GET=true main.*"), 10000), Page.printed());
	}

	/** Submits a form from the probe; returns "name=value;" of every answer, or null when cancelled. */
	static String submit(String form) throws Exception {
		return probe.submit("mt", form);
	}

	static void send(Object to, String msg, Object arg) {
		((Messages) to).rcptMessage("main", "mt", "probe", msg, arg, null);
	}

	@Test
	void theTreeTextGivesFlagsLabelNameTypesAndRefresh() {
		MyTokenizer t = new MyTokenizer("[,top,Top[oR,n1,Name one,item,sub,-2[x,n11,Deep]][lo,lab,item][,n2,A\\, B][t,n3,newgoal][,n4,##x00e9t##x00e9]]extra]");
		Tree top = t.parse(tree);
		Tree n1 = top.childNumber(0);
		assertEquals("Name one", n1.getName());
		assertEquals("item", n1.getType());
		assertEquals("sub", n1.getChildType());
		// the refresh "-2" climbs two fathers from the node it names
		Tree n11 = n1.childNumber(0);
		n11.setRefresh("-2");
		assertSame(top, n11.getNodeRefresh());
		assertEquals('-', n1.getRefresh());
		// flag l: the label is the name, and the next field is the type
		Tree lab = top.childNumber(1);
		assertEquals("lab", lab.getName());
		assertEquals("item", lab.getType());
		// a backslash keeps a comma in the name; flag t translates; ##x gives a character
		assertEquals("A, B", top.childNumber(2).getName());
		assertEquals(Text.getText().readHashtable("newgoal"), top.childNumber(3).getName());
		assertEquals("\u00e9t\u00e9", top.childNumber(4).getName());
		// the lower-case flags found, once each, without t and l
		assertEquals("ox", t.getFlags());
		assertEquals("top[n1[n11", n11.getArbo());
	}

	@Test
	void theLeavesOfAFolderThatFollowsALeafAreWalkedToo() {
		Tree top = new MyTokenizer("[,top,Top[,a,A][,f,F[,b,B]]]").parse(tree);
		assertEquals("b", top.firstLeaf().nextLeaf().getLabel());
	}

	@Test
	void aButtonRunsItsTagOnTheClickedNodeAndAnUpgradeOnSeveral() throws Exception {
		Tree ch1 = tree.arbre.getEntry("root[ch1", true);
		tree.arbre.unclickAll();
		ch1.click();
		tree.changeButtonsStatus(true);
		// only the buttons of the clicked node's flags are on
		assertTrue(tree.buttonButton[0].isEnabled());
		assertFalse(tree.buttonButton[1].isEnabled());
		free();
		tree.actionButton(tree.buttonButton[0]);
		shown("/EE/open/mt/~\\d+\\?tree_open=root%5Bch1");
		// two items of one chapter: the item action runs as its upgrade, on the chapter and the labels
		tree.arbre.unclickAll();
		tree.arbre.getEntry("root[ch1[a1", true);
		tree.arbre.getEntry("root[ch1[a2", true);
		free();
		tree.actionButton(tree.buttonButton[1]);
		shown("/EE/showall/mt/~\\d+\\?tree_showall=root%5Bch1%5Ba1%2Ca2");
	}

	@Test
	void itemsMoveOnlyIntoAnotherFolderOfTheirChildType() throws Exception {
		Tree ch1 = tree.arbre.getEntry("root[ch1", false), ch2 = tree.arbre.getEntry("root[ch2", false);
		Tree b1 = ch2.childNumber(0);
		tree.arbre.unclickAll();
		ch2.open();
		b1.click();
		tree.updateNamesDrag();
		assertFalse(tree.move(ch2, false, Selector.Paste_CheckCopy), "onto its own chapter");
		assertFalse(tree.move(ch1.childNumber(0), false, Selector.Paste_CheckCopy), "onto an item");
		assertFalse(tree.move(tree.arbre, false, Selector.Paste_CheckCopy), "where chapters go");
		free();
		assertTrue(tree.move(ch1, false, Selector.Paste_DoCopy));
		shown("/EE/paste/mt/~\\d+\\?tree_paste=paste%5Bitem%5Broot%5Bch1%5Bcut%5Broot%5Bch2%5Bb1%5B");
	}

	@Test
	void aDragWithTheOnlySelectedNodeCtrlClickedOffTargetsNothing() {
		tree.arbre.unclickAll();
		tree.updateNamesDrag();
		assertFalse(tree.move(tree.arbre.getEntry("root[ch1", false), false, Selector.Paste_CheckCopy));
	}

	@Test
	void undoPutsBackTheOpeningsOfOpenAll() throws Exception {
		Tree ch2 = tree.arbre.getEntry("root[ch2", false);
		ch2.close();
		send(tree, "openall", null);
		assertTrue(ch2.isOpen());
		tree.changeButtonsStatus(true);
		assertTrue(tree.buttonButton[2].isEnabled());
		send(tree, "undo", null);
		assertFalse(ch2.isOpen());
	}

	@Test
	void aGoalBringsItsPrerequisitesAndDroppingOneDropsWhatNeedsIt() throws Exception {
		send(goals, "resetZgoals_rqst", null);
		Tree ch1 = goals.arbre.childNumber(0), lin = ch1.childNumber(0), quad = ch1.childNumber(1);
		Tree graph = goals.arbre.childNumber(1).childNumber(0);
		// items of mask_prereq are flagged '-', the others '_'
		assertEquals("-", lin.getFlags());
		assertEquals("_", quad.getFlags());
		goals.clickBox(quad, false);
		assertTrue(lin.isSelected() && quad.isSelected() && !graph.isSelected());
		// a chapter whose items are all goals is named as the chapter
		goals.rcptMessage("main", "mt", "probe", "askSelected", new Vector(java.util.Arrays.asList("which")), null);
		assertTrue(Page.waitFor(() -> probe.reply instanceof String[], 2000));
		assertArrayEquals(new String[] { ",ch1", "Equations", "which" }, (String[]) probe.reply);
		goals.clickBox(graph, false);
		assertEquals("apply=true;applyName=Algebra goals;applyDomain_alg=xe3;applyMask_alg=x03;", submit("goals"));
		// linear is needed by both others
		goals.clickBox(lin, false);
		assertFalse(lin.isSelected() || quad.isSelected() || graph.isSelected());
		goals.clickBox(graph, false);
		send(goals, "resetZgoals_rqst", null);
		assertFalse(lin.isSelected() || graph.isSelected());
	}

	@Test
	void newValuesFromTheServerAreClosedAndTheNameIsCut() throws Exception {
		Tree ch1 = goals.arbre.childNumber(0), lin = ch1.childNumber(0), quad = ch1.childNumber(1);
		Tree graph = goals.arbre.childNumber(1).childNumber(0);
		String name = "Goals for the second term of the first year";
		send(goals, "updateValues", new Vector(java.util.Arrays.asList(name, "alg", "010", "001")));
		assertTrue(lin.isSelected() && quad.isSelected() && !graph.isSelected());
		assertEquals("-", graph.getFlags());
		assertEquals("apply=true;applyName=" + name.substring(0, 40) + ";applyDomain_alg=xc3;applyMask_alg=x03;", submit("goals"));
		// the reset goes back to these values now
		goals.clickBox(graph, false);
		send(goals, "resetZgoals_rqst", null);
		assertTrue(quad.isSelected() && !graph.isSelected());
		// an unknown domain stops the update
		send(goals, "updateValues", new Vector(java.util.Arrays.asList("Other", "nodomain", "1", "1", "alg", "000", "000")));
		assertTrue(quad.isSelected());
	}

	@Test
	void aClassBoxMasksItsItemsUntilTheReset() throws Exception {
		Tree polygons = classes.arbre.childNumber(0), circles = classes.arbre.childNumber(1);
		classes.clickBox(polygons, false);
		assertTrue(polygons.isMask() && !circles.isMask());
		assertEquals("applyMask=true;applyDomain_geo=xc3;applyDomainMask_geo=10;", submit("classes"));
		classes.clickBox(circles, false);
		classes.clickBox(polygons, false);
		assertEquals("applyMask=true;applyDomain_geo=x23;applyDomainMask_geo=01;", submit("classes"));
		send(classes, "resetZclasses_rqst", null);
		assertFalse(polygons.isMask() || circles.isMask());
	}

	@Test
	void theClassWindowScrollsOnToAPageWithMoreLinesThanTheFirst() {
		// domain "sh": five polygons in one class, the last two named on two lines; the window of
		// the classes applet takes three items a page, so the second page has one line more
		String[] names = { "tri,Triangle", "sq,Square", "rect,Rectangle", "pent,Pentagon\n(five sides)", "hex,Hexagon\n(six sides)" };
		for (int i = 0; i < names.length; i++) classes.setParameter("english_" + i, "sh_" + names[i]);
		classes.setParameter("items_sh", "tri,sq,rect,pent,hex");
		classes.setParameter("allowWarningScroll", "true");
		Tree polygons = new MyTokenizer("[,sh_class,Shapes[_,11111,Polygons]]").parse(classes).childNumber(0);
		classes.clickLeafName(polygons);
		classes.actionButton(classes.myWindow.button("nextitem"));
		classes.cancelAction();
	}

	@Test
	void theQuizListTakesItemsDroppedFromATreeAndIsSentWithinItsBounds() throws Exception {
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mt", "sel") != null && ((MediaSelector) Pack.getObject("main", "mt", "sel")).endInit
				&& Pack.getObject("main", "mt", "list") != null && ((MediaTreeList) Pack.getObject("main", "mt", "list")).init, 10000));
		MediaSelector sel = (MediaSelector) Pack.getObject("main", "mt", "sel");
		MediaTreeList list = (MediaTreeList) Pack.getObject("main", "mt", "list");
		// the list of the page holds one item: fewer than its minimum cancels the submit
		assertNull(submit("quiz"));
		sel.arbre.unclickAll();
		sel.arbre.childNumber(0).click();
		sel.arbre.childNumber(1).click(true);
		sel.updateNamesDrag();
		sel.setDnDClipboard();
		assertTrue(list.isDragTarget());
		list.mouseDragDrop(null);
		String s = submit("quiz");
		assertTrue(s.contains("items=q1;q2;q0;"), s);
		// the selector of the same form sends its whole tree
		assertTrue(s.contains("sel=[,bank,Questions[o,q1,Linear][o,q2,Quadratic][o,q3,Graphs]];"), s);
		// past its maximum the list takes no more
		sel.arbre.childNumber(2).click(true);
		sel.updateNamesDrag();
		sel.setDnDClipboard();
		list.mouseDragDrop(null);
		assertEquals(3, list.list.size());
	}

	@Test
	void quizItemsWhoseTextBeginsWithADigitMinusOrDotAreKept() throws Exception {
		quizList("2 steps;q1;-x;q2;.5 of it;q3;");
		String s = submit("quiz");
		assertTrue(s != null && s.contains("items=q1;q2;q3;"), s);
	}

	@Test
	void itemsMovedWithinTheQuizListLandInTheGapTheyAreDroppedIn() throws Exception {
		MediaTreeList list = quizList("Sums;q1;Products;q2;Powers;q3;");
		// the first two, dragged onto the gap between Products and Powers, stay where they are
		list.selectList.addElement(0);
		list.selectList.addElement(1);
		list.isReadyToDrag = true;
		assertTrue(list.isDrop(null));
		list.yDragPos = 2;
		list.mouseDragDrop(null);
		String s = submit("quiz");
		assertTrue(s != null && s.contains("items=q1;q2;q3;"), s);
	}
}
