/*
 * Checks the distribution functions of Probability in two ways: single values against known table
 * values, and each quantile function against its own CDF. The round trip feeds normalQuantile,
 * tQuantile, chisqQuantile and fQuantile back through the matching CDF, so an error in either
 * direction fails the test.
 */
package fenveNex.stat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Distribution functions used by the statistics nodes of the answer editor. */
class ProbabilityTest {

	@Test
	void tableValues() {
		// The normal CDF at 0 is exactly one half by symmetry, so it takes a 1e-12 tolerance;
		// table values given to six decimals take 1e-6.
		assertEquals(0.5, Probability.normalCDF(0), 1e-12);
		assertEquals(0.975002, Probability.normalCDF(1.96), 1e-6);
		assertEquals(0.158655, Probability.normalCDF(-1), 1e-6);
		assertEquals(0.398942, Probability.normalPDF(0), 1e-6);
		assertEquals(0.975, Probability.tCDF(2.228139, 10), 1e-6);
		assertEquals(0.05, Probability.tCDF(-6.313752, 1), 1e-6);
		assertEquals(0.95, Probability.chisqCDF(3.841459, 1), 1e-6);
		assertEquals(0.99, Probability.chisqCDF(23.209251, 10), 1e-6);
		// Chi-square with 2 df has density exp(-x/2)/2, so at x = 2 it is exp(-1)/2.
		assertEquals(0.5 * Math.exp(-1), Probability.chisqPDF(2, 2), 1e-12);
		assertEquals(0.95, Probability.fCDF(3.325835, 5, 10), 1e-6);
		// F with 2 and 2 df has density 1/(1+x)^2, so at x = 1 it is 1/4.
		assertEquals(0.25, Probability.fPDF(1, 2, 2), 1e-12);
		// t with 1 df is the Cauchy density 1/(pi(1+x^2)), which is 1/pi at 0.
		assertEquals(1 / Math.PI, Probability.tPDF(0, 1), 1e-12);
	}

	@Test
	void eachQuantileInvertsItsCdf() {
		// These probabilities reach far into both tails, where the CDF is flat and a quantile is
		// hardest to pin down.
		double[] ps = {0.001, 0.025, 0.3, 0.5, 0.9, 0.999};
		for (double p : ps) {
			assertEquals(p, Probability.normalCDF(Probability.normalQuantile(p)), 1e-9, "normal " + p);
			for (double df : new double[] {1, 4, 30}) {
				assertEquals(p, Probability.tCDF(Probability.tQuantile(p, df), df), 1e-9, "t " + p + " " + df);
				assertEquals(p, Probability.chisqCDF(Probability.chisqQuantile(p, df), df), 1e-9, "chisq " + p + " " + df);
				// The F case varies only the first df and keeps the second at 7.
				assertEquals(p, Probability.fCDF(Probability.fQuantile(p, df, 7), df, 7), 1e-9, "F " + p + " " + df);
			}
		}
		assertEquals(1.644854, Probability.normalQuantile(0.95), 1e-6);
		// t is symmetric about 0, so the 0.1 quantile is the negative of the 0.9 quantile.
		assertEquals(-Probability.tQuantile(0.9, 3), Probability.tQuantile(0.1, 3), 1e-12);
	}
}
