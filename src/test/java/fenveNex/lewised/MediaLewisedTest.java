package fenveNex.lewised;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.form.InputSubmit;
import org.junit.jupiter.api.Test;

/** Lewis page: submitting sends the drawn structure and its grading to the lesson server. */
class MediaLewisedTest {

	@Test
	void emptyDrawingIsSubmittedAsWrong() throws Exception {
		Page page = new Page("lewised.html");
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mlewis", "lewis") != null, 10000));
		((InputSubmit) page.applet("submit")).actionButton(null);
		assertTrue(Page.waitFor(() -> Page.printed().contains("/EE/answer/mlewis/"), 5000));
		assertTrue(Page.waitFor(() -> Page.printed().contains("?answer=&student_width_lewis=-400&student_height_lewis=-260&student_type=notEnoughAtoms&student_value=Wrong&"), 2000), Page.printed());
	}
}
