package fenveNex.boot;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartPageTest {
	@Test
	void bootTakesTheModuleServerAndOpensTheStartUrl() throws Exception {
		new Page("start.html");
		assertTrue(Page.waitFor(() -> Page.printed().contains("showDocument file:") && Page.printed().contains("/Isl.exe/home/lesson/start/m1/~"), 15000));
	}
}
