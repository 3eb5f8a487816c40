package fenveNex.tree;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.Test;

/** Curriculum tree: a goal ticked in the tree brings its prerequisites, and the submit sends the goals. */
class CurriculumTreeTest {

	/** Presses the mouse on a part of a node shown in a view of a selector (10 = its box, else its name). */
	static void press(Selector s, int view, Tree node, int part) throws Exception {
		PanelInt p = s.panelInt[view];
		// Part 10 hits 8 px into the node's box; otherwise the press lands on the name, which
		// starts 2 px in for a leaf and past the ELEMENTW-wide element for a folder.
		int x = part == 10 ? node.X(view) + 8 : node.X(view) + (node.isLeaf() ? 2 : Tree.ELEMENTW + 2);
		// 7 px below the node's top falls within its line.
		int y = node.Y(view) + 7;
		EventQueue.invokeAndWait(() -> {
			for (int id : new int[] { MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_EXITED })
				p.dispatchEvent(new MouseEvent(p, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false, MouseEvent.BUTTON1));
		});
	}

	@Test
	void aGoalTickedBringsItsPrerequisitesToTheServer() throws Exception {
		new Page("tree.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mt", "goals") != null && ((Selector) Pack.getObject("main", "mt", "goals")).endInit, 10000));
		TreeObserver goals = (TreeObserver) Pack.getObject("main", "mt", "goals");
		Tree equations = goals.arbre.childNumber(0), quadratic = equations.childNumber(1);
		// The press needs the chapter displayed in view 1 and that view's offscreen graphics made.
		assertTrue(Page.waitFor(() -> equations.display(1) && goals.offGraphics != null && goals.offGraphics[1] != null, 5000));
		// the chapter's name opens its items in the right view; the item's box ticks it as a goal
		press(goals, 1, equations, 2);
		assertTrue(Page.waitFor(() -> quadratic.display(2), 5000), "open right: " + goals.arbre.openRightNode() + " pointed " + goals.elemPointed + " at " + equations.X(1) + "," + equations.Y(1));
		// Ticking quadratic also ticks its prerequisite, so the submit carries more than the one
		// item.
		press(goals, 2, quadratic, 10);
		assertTrue(Page.waitFor(() -> quadratic.isSelected(), 5000));
		fenveNex.parser.Parser.eval("main", "mt", "test", "module.net.submitURLgoals('EE/goals','_self');");
		// Goals are sent as the applyDomain and applyMask fields of domain alg, with the name's
		// space as "+".
		assertTrue(Page.waitFor(() -> Page.printed().matches("(?s).*showDocument \\S*/EE/goals/mt/~\\d+\\?apply=true&applyName=Algebra\\+goals&applyDomain_alg=xc3&applyMask_alg=x03&(timeOut=\\d+&)?GET=true main.*"), 10000), Page.printed());
	}
}
