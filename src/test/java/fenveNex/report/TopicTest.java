package fenveNex.report;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import fenveNex.general.Array;
import fenveNex.general.BitState;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Domain;
import org.junit.jupiter.api.Test;

/** Topics of a domain: the share of a state in each topic, and the order of the report's slices. */
class TopicTest {

	static Domain domain() {
		PanelApplet p = new PanelApplet();
		p.setParameter("items_t", "a,b,c,d,e");
		p.setParameter("slices_t", "x,11100,y,00011");
		p.setParameter("closure_t", "10000,01000,00100,00010,00001");
		p.setParameter("default_assess_mask_t", "00000");
		p.setParameter("default_learn_mask_t", "00000");
		return new Domain("t", "t", p);
	}

	@Test
	void proportionsCountTheItemsOfAStateInEachTopic() {
		Domain d = domain();
		Topic t = new Topic("t", d.topic());
		assertEquals("t__x", t.topic(0));
		assertArrayEquals(new int[] { 2, 1 }, t.proportion(d.getBitState("10101")));
		// Restricted to {b,c,d}: x keeps b and c, y keeps d.
		Topic r = new Topic("t", t, d.getBitState("01110"));
		r.initLength();
		assertEquals(2, r.topicLength(0));
		assertEquals(1, r.topicLength(1));
		assertArrayEquals(new int[] { 1, 0 }, r.proportion(d.getBitState("10101")));
		assertEquals("01000", new BitState("t", t.topicState(0)).inter(d.getBitState("01010")).toString());
	}

	@Test
	void slicesSortByLengthSmallestFirst() {
		int[] lengths = { 5, 1, 3, 1, 4, 2, 5, 0 };
		TopicLength[] t = new TopicLength[lengths.length];
		for (int i = 0; i < t.length; i++) t[i] = new TopicLength("s" + i, lengths[i], 0, 0, lengths[i]);
		Array.quickSort(t);
		int[] sorted = new int[t.length];
		for (int i = 0; i < t.length; i++) sorted[i] = t[i].length;
		assertArrayEquals(new int[] { 0, 1, 1, 2, 3, 4, 5, 5 }, sorted);
	}
}
