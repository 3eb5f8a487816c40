package fenveNex.figed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.boot.Page;
import fenveNex.menubar.ksMenubar;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.Test;

/** Figure editor: a tool chosen on the tools menubar draws on the figure. */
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

		// The segment button of the tools menubar sends its event to the figure editor.
		tools.MouseUp(6268);
		assertTrue(Page.waitFor(() -> fig.currentTool instanceof TlSegment, 5000), "" + fig.currentTool);

		Thread.sleep(500);
		drag(fig, 100, 100, 200, 150);
		assertTrue(Page.waitFor(() -> fig.FigureElements.getFigedValue(true).contains("Point"), 5000), fig.FigureElements.getFigedValue(true));
	}
}
