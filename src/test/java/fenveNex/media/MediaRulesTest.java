/*
 * Checks the media rules of pages/media.html against the live page. open loads the page once,
 * waits for its panel pp2 and its "send" media, then registers the shared probe so form submits
 * can be answered. Each test builds media with make, which feeds key and value pairs to
 * MediaObjectFactory on pp2. It then drives them through setAnswer, rcptMessage, key and mouse
 * events or data listeners, and reads back getAnswer or the text submit returns. Tests share pp2,
 * the probe and the Pack registry, so each uses its own media names and form names to keep answers
 * apart.
 */
package fenveNex.media;

import static org.junit.jupiter.api.Assertions.*;

import fenveNex.Pack;
import fenveNex.boot.Page;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.panel.PanelPage2;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rules the media objects of pages/media.html rest on: media are made by the page's own
 * factory on its panel, and forms are submitted over the Pack message bus as the net module does
 * (submitURL<form> to a receiver; every subscriber gets _rqst and answers _ack or _cancel).
 */
class MediaRulesTest {
	/**
	 * Panel of the loaded page: every media made here is built on it, and its mediaHash shows when
	 * the page's own media exist.
	 */
	static PanelPage2 pp2;
	/**
	 * Registered as object "probe" of module mm in open; it sends the form submits and collects
	 * the answers.
	 */
	static Page.Probe probe = new Page.Probe();

	@BeforeAll
	static void open() throws Exception {
		new Page("media.html");
		// Waits up to 10 s for the page to register pp2 under main/mm; the cast on the next line
		// needs it there.
		assertTrue(Page.waitFor(() -> Pack.getObject("main", "mm", "pp2") != null, 10000));
		pp2 = (PanelPage2) Pack.getObject("main", "mm", "pp2");
		// The page's "send" media appearing in mediaHash is taken as the page having built its
		// media.
		assertTrue(Page.waitFor(() -> pp2.mediaHash.get("send") != null, 10000));
		// Registered only after the page is ready, in the same main/mm registry the page's media
		// send to.
		Pack.setObject("main", "mm", "probe", "x", probe);
	}

	static Object make(String cls, String... kv) {
		Hashtable h = new Hashtable();
		// Reads the arguments as key, value pairs, so "nameinstance", "f1" becomes one entry; an
		// odd count makes kv[i + 1] run past the end of the array.
		for (int i = 0; i < kv.length; i += 2) h.put(kv[i], kv[i + 1]);
		// An unknown class comes back as a MediaObjectDummy rather than null, as the first test
		// shows.
		return MediaObjectFactory.getMediaObject(cls, h, pp2);
	}

	/** Submits the form; returns "name=value" of every answer, or null when the submit is cancelled. */
	static String submit(String form) throws Exception {
		// Goes through the probe registered in module mm, so the form's media answer the probe's
		// messages.
		return probe.submit("mm", form);
	}

	@Test
	void theFactoryDropsTheFamilyPrefixAndFallsBackToTheDummy() {
		// The "q:" family prefix is dropped before the class is looked up, giving a plain
		// MediaCheckbox.
		assertTrue(make("q:media.MediaCheckbox", "nameinstance", "f1") instanceof MediaCheckbox);
		// No class has this name, so the factory falls back to the dummy, which still keeps the
		// given nameinstance.
		Object d = make("media.MediaNoSuchObject", "nameinstance", "f2");
		assertTrue(d instanceof MediaObjectDummy, String.valueOf(d));
		assertEquals("f2", ((MediaObjectDummy) d).getName());
	}

	@Test
	void checkboxesAnswerByTheirGroup() throws Exception {
		// k1 has no group; k2 and k3 share group gk, where only k2 sets msg_empty and only k3 sets
		// a value_name.
		MediaCheckbox k1 = (MediaCheckbox) make("media.MediaCheckbox", "nameinstance", "k1", "form", "fk", "width", "20", "height", "20");
		MediaCheckbox k2 = (MediaCheckbox) make("media.MediaCheckbox", "nameinstance", "k2", "form", "fk", "width", "20", "height", "20", "group", "gk", "msg_empty", "Choose one.");
		MediaCheckbox k3 = (MediaCheckbox) make("media.MediaCheckbox", "nameinstance", "k3", "form", "fk", "width", "20", "height", "20", "group", "gk", "value_name", "third");
		// a radio group with nothing chosen and a msg_empty cancels the submit
		assertNull(submit("fk"));
		// Choosing k1 and k3 fills both the lone box and the group, so the next submit goes
		// through.
		k1.setAnswer("true");
		k3.setAnswer("true");
		String s = submit("fk");
		// a box alone answers 1 or 0; a group answers once, with the chosen member's value name
		assertTrue(s.contains("k1=1;"), s);
		// The group answers under its group name with k3's value_name "third"; unchosen k2 sends
		// nothing under its own name.
		assertTrue(s.contains("gk=third;"), s);
		assertFalse(s.contains("k2"), s);
		k2.setAnswer("true");
		// Choosing k2 clears k3, as in a radio group; with no value_name of its own, k2 answers
		// for gk with its name.
		assertEquals("false", k3.getAnswer());
		assertTrue(submit("fk").contains("gk=k2;"));
	}

	@Test
	void aChoiceRecallGivesItsOptionsValuesAndSelection() throws Exception {
		// recall holds three brace groups: the shown options, their values and the chosen value;
		// return_value adds a second answer, c1_value, with the chosen option's label.
		MediaChoice c = (MediaChoice) make("media.MediaChoice", "nameinstance", "c1", "form", "fc", "width", "100", "height", "20",
				"recall", "{One Two Three}{a b c}{b}", "return_value", "true");
		assertEquals("b", c.getAnswer());
		// Worked: value "b" is second in {a b c}, so its label is "Two", and the submit gives
		// "c1=b;c1_value=Two;".
		assertEquals("c1=b;c1_value=Two;", submit("fc"));
		// The answer is set by value: "c" maps to the third option, "Three".
		c.setAnswer("c");
		assertEquals("c1=c;c1_value=Three;", submit("fc"));
	}

	@Test
	void aChoiceWithMsgEmptyRefusesTheSubmitWhileNothingIsChosen() throws Exception {
		// The third brace group is empty, so nothing is chosen at start and msg_empty makes the
		// submit return null.
		MediaChoice c = (MediaChoice) make("media.MediaChoice", "nameinstance", "c2", "form", "fn", "width", "100", "height", "20",
				"recall", "{One Two}{a b}{}", "msg_empty", "Choose one.");
		assertNull(submit("fn"));
		c.setAnswer("b");
		assertEquals("c2=b;", submit("fn"));
		// the same check in the choice of media
		MediaChoiceMedia m = (MediaChoiceMedia) make("media.MediaChoiceMedia", "nameinstance", "c3", "form", "fm", "width", "100", "height", "20",
				"option", "One Two", "value", "a b", "msg_empty", "Choose one.");
		assertNull(submit("fm"));
		m.setAnswer("b");
		assertEquals("c3=b;", submit("fm"));
	}

	@Test
	void anEditTextWithSubmitDiffSendsOnlyAChange() throws Exception {
		// submitDiff with recall "old": while the text still equals its recalled value, the form
		// sends nothing for e1.
		MediaEditText e = (MediaEditText) make("media.MediaEditText", "nameinstance", "e1", "form", "fe", "width", "100", "height", "20",
				"inputBox", "true", "submitDiff", "true", "recall", "old");
		// An empty string, not null: the submit goes through with no answers.
		assertEquals("", submit("fe"));
		// setValue through the message path changes the text to "new", which differs from the
		// recall and so is sent.
		e.rcptMessage("main", "mm", "probe", "setValue", "new", null);
		assertEquals("e1=new;", submit("fe"));
	}

	@Test
	void dataCalculatorsChainThroughTheirListeners() {
		// a sums x from listener la and passes its result as y to listener lb, which b reads.
		MediaDataCalculator a = (MediaDataCalculator) make("media.MediaDataCalculator", "nameinstance", "da", "listen", "la", "recall", "SUM(x)", "datalistener", "lb:y");
		MediaDataCalculator b = (MediaDataCalculator) make("media.MediaDataCalculator", "nameinstance", "db", "listen", "lb", "recall", "SUM(y)*10+COUNT(y)");
		MediaDataListener la = MediaDataListenerFactory.getMediaDataListener("la", "main", "mm", "x", "pp2");
		// Two entries under la give SUM(x) = 2 + 3.5 = 5.5.
		la.setValue("e1", "x", "2");
		la.setValue("e2", "x", "3.5");
		assertEquals("5.5", a.getAnswer());
		// b sees one y entry, 5.5: SUM(y)*10+COUNT(y) = 55 + 1 = 56.
		assertEquals("56", b.getAnswer());
		// an entry set to null leaves the label
		la.setValue("e2", "x", null);
		// With e2 gone, a gives 2 and b gives 2*10 + 1 = 21.
		assertEquals("21", b.getAnswer());
	}

	@Test
	void dataCalculatorStatisticsAndErrors() {
		// v and bad both read lv and write z to lw; w counts the z entries of lw.
		MediaDataCalculator v = (MediaDataCalculator) make("media.MediaDataCalculator", "nameinstance", "dv", "listen", "lv", "recall", "VAR(x)+MEAN(x)", "datalistener", "lw:z");
		// "SUM(x" lacks its closing bracket.
		MediaDataCalculator bad = (MediaDataCalculator) make("media.MediaDataCalculator", "nameinstance", "dx", "listen", "lv", "recall", "SUM(x", "datalistener", "lw:z");
		MediaDataCalculator w = (MediaDataCalculator) make("media.MediaDataCalculator", "nameinstance", "dw", "listen", "lw", "recall", "COUNT(z)");
		MediaDataListener lv = MediaDataListenerFactory.getMediaDataListener("lv", "main", "mm", "x", "pp2");
		lv.setValue("e1", "x", "2");
		lv.setValue("e2", "x", "4");
		lv.setValue("e3", "x", "6");
		// Values 2, 4, 6: MEAN 4, VAR 4 (squares 4 + 0 + 4 over n - 1 = 2), so VAR+MEAN = 8.
		assertEquals("8", v.getAnswer());
		assertEquals("#SYNTAX!", bad.getAnswer());
		// an error is not passed on: only v's result reaches the readers of lw
		assertEquals("1", w.getAnswer());
		// a value that is not a number counts as 0
		lv.setValue("e3", "x", "six");
		// With "six" counted as 0 the values are 2, 4, 0: MEAN 2, VAR (0 + 4 + 4)/2 = 4, so the
		// sum is 6.
		assertEquals("6", v.getAnswer());
	}

	@Test
	void dataCalculatorDividesFromTheLeft() {
		MediaDataCalculator q = (MediaDataCalculator) make("media.MediaDataCalculator", "nameinstance", "dd", "listen", "ld", "recall", "SUM(x)/4/2*3");
		// The single x is 8: 8/4 = 2, 2/2 = 1, 1*3 = 3, where grouping from the right would give
		// 8/(4/6) = 12.
		MediaDataListenerFactory.getMediaDataListener("ld", "main", "mm", "x", "pp2").setValue("e1", "x", "8");
		// (8/4)/2*3, not 8/(4/(2*3))
		assertEquals("3", q.getAnswer());
	}

	static Graphics graphics() {
		// A 200x100 off-screen image gives a Graphics for validate and drawAt without a window.
		return new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).getGraphics();
	}

	@Test
	void aBasketWithoutGroupIsDrawn() {
		// No group attribute is given; the test passes as long as validate and drawAt raise
		// nothing.
		MediaBasket b = (MediaBasket) make("media.MediaBasket", "nameinstance", "b9", "width", "40", "height", "30");
		Graphics g = graphics();
		b.validate(g);
		b.drawAt(g, 0, 0, true);
	}

	@Test
	void aRadioBoxRecalledAsChosenAnswersForItsGroup() throws Exception {
		// k4 is recalled as chosen, so the group has an answer from the start and msg_empty does
		// not cancel the submit.
		make("media.MediaCheckbox", "nameinstance", "k4", "form", "fr", "width", "20", "height", "20", "group", "gr", "msg_empty", "Choose one.", "recall", "true");
		make("media.MediaCheckbox", "nameinstance", "k5", "form", "fr", "width", "20", "height", "20", "group", "gr", "msg_empty", "Choose one.");
		// Unchosen k5 adds nothing; the group answers with k4's name.
		assertEquals("gr=k4;", submit("fr"));
	}

	@Test
	void aResetFormForgetsThePressedButton() throws Exception {
		MediaButton b = (MediaButton) make("media.buttons.MediaTextButton", "nameinstance", "bt", "form", "fb", "width", "80", "height", "24", "value", "go");
		b.validate(graphics());
		// evalAction presses the button, which makes it part of form fb's answer.
		b.rcptMessage("main", "mm", "probe", "evalAction", null, null);
		// A marker in the probe's reply; the acknowledgment of the reset clears it back to null.
		probe.reply = "pending";
		// The reset is sent over the bus from the probe to itself; the wait below takes the
		// cleared reply as its acknowledgment.
		Pack.sendMessage("main", "mm", "probe", "main", "mm", "probe", "resetZfb", null);
		assertTrue(Page.waitFor(() -> probe.reply == null, 2000), "the reset is not acknowledged");
		// After the reset the pressed button is forgotten, so form fb submits no answer.
		assertEquals("", submit("fb"));
	}

	@Test
	void dataCalculatorSumOfSquaresAndDivisionByZero() {
		MediaDataCalculator q = (MediaDataCalculator) make("media.MediaDataCalculator", "nameinstance", "dq", "listen", "lq", "recall", "SUM_SQ(x)");
		// z reads y, which no entry of lq sets, so its divisor COUNT(y) is 0.
		MediaDataCalculator z = (MediaDataCalculator) make("media.MediaDataCalculator", "nameinstance", "dz", "listen", "lq", "recall", "SUM(y)/COUNT(y)");
		MediaDataListener lq = MediaDataListenerFactory.getMediaDataListener("lq", "main", "mm", "x", "pp2");
		lq.setValue("e1", "x", "2");
		lq.setValue("e2", "x", "3");
		// SUM_SQ of 2 and 3: 4 + 9 = 13.
		assertEquals("13", q.getAnswer());
		assertEquals("#DIV/0!", z.getAnswer());
	}

	@Test
	void aKeyInAFullEditTextKeepsItsText() {
		// maxchars 3 with the recalled "abc" already fills the field.
		MediaEditText e = (MediaEditText) make("media.MediaEditText", "nameinstance", "e5", "width", "100", "height", "20", "maxchars", "3", "recall", "abc");
		e.validate(graphics());
		e.keyPressed(new KeyEvent(e, 'x'));
		e.keyPressed(new KeyEvent(e, 'y'));
		// Both keys are refused, so the text stays "abc".
		assertEquals("abc", e.getAnswer());
	}

	@Test
	void aDragMovesOverAnEmptyCalcField() {
		// An empty field with info "calc" and dndReplace off; the drag must leave it empty and
		// raise nothing.
		MediaEditText e = (MediaEditText) make("media.MediaEditText", "nameinstance", "e6", "width", "100", "height", "20", "info", "calc", "dndReplace", "false");
		e.validate(graphics());
		// A drag at (5, 5), built from an AWT 1.0 Event wrapped in the project's MouseEvent.
		e.mouseDragMove(new MouseEvent(new Event(e, 0, Event.MOUSE_DRAG, 5, 5, 0, 0)));
		assertEquals("", e.getAnswer());
	}

	@Test
	void justifiedAndWrappedTextsAreLaidOutAndCopied() {
		// getContentText(true) gives the laid-out text without its tags.
		MediaHTMLText j = (MediaHTMLText) make("media.MediaHTMLText", "nameinstance", "hj", "align", "justify", "recall", "Some text <b>bold</b> end");
		j.validate(graphics());
		assertEquals("Some text bold end", j.getContentText(true));
		// 60 wide, this text has to wrap, yet its copy still reads as one line without the tag.
		MediaHTMLText w = (MediaHTMLText) make("media.MediaHTMLText", "nameinstance", "hw", "width", "60", "recall", "Pick a fruit and a colour, <b>then</b> type");
		w.validate(graphics());
		assertEquals("Pick a fruit and a colour, then type", w.getContentText(true));
	}

	@Test
	void anImageKeepsTheAscentAndDescentItIsGiven() {
		// The ascent and descent are given as attributes and must survive validate.
		MediaImage i = (MediaImage) make("media.MediaImage", "nameinstance", "im2", "src", "apple", "ascent", "15", "descent", "5");
		i.validate(graphics());
		assertEquals(15, i.getAscent());
		assertEquals(5, i.getDescent());
	}

	@Test
	void aHeldArrowKeyRepeatsSlowlyFirstThenFast() throws Exception {
		// 150 wide, 16 high; the first check shows each step adds 10.
		MediaScrollbar s = (MediaScrollbar) make("media.MediaScrollbar", "nameinstance", "sk", "width", "150", "height", "16");
		s.keyPressed(new KeyEvent(s, Event.RIGHT));
		// one step at once, the first repeat after 400 ms, then one every 50 ms
		Thread.sleep(200);
		// At 200 ms only the step made at once has happened: 10.
		assertEquals("10", s.getAnswer());
		Thread.sleep(600);
		s.keyReleased(new KeyEvent(s, Event.RIGHT));
		// By about 800 ms, repeats from 400 ms on at 50 ms each have added at least four more
		// steps of 10.
		assertTrue(Integer.parseInt(s.getAnswer()) >= 50, s.getAnswer());
	}

	@Test
	void aCheckboxTextLabelsByItsText() {
		// recall "false,Buy Milk" is unchecked with the text after the comma; the label holds that
		// text in lower case.
		MediaCheckboxText t = (MediaCheckboxText) make("media.MediaCheckboxText", "nameinstance", "kt1", "width", "200", "height", "20", "recall", "false,Buy Milk");
		assertTrue(t.getLabel().contains("buy milk"), t.getLabel());
		// the default recall has no text
		MediaCheckboxText n = (MediaCheckboxText) make("media.MediaCheckboxText", "nameinstance", "kt2", "width", "20", "height", "20");
		assertEquals("", n.getLabel());
	}

	@Test
	void aProofFeedbackEscapesEachOfItsQuotes() {
		// as MediaProofed escapes a feedback: quotes at either end and in a pair are kept
		assertEquals("\\'AB\\' isn\\'\\'t done\\'", MediaTools.escapeSingleQuote("'AB' isn''t done'"));
	}
}
