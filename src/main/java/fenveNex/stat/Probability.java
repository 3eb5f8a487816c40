package fenveNex.stat;

import org.apache.commons.math3.distribution.ChiSquaredDistribution;
import org.apache.commons.math3.distribution.FDistribution;
import org.apache.commons.math3.distribution.NormalDistribution;
import org.apache.commons.math3.distribution.RealDistribution;
import org.apache.commons.math3.distribution.TDistribution;
import org.apache.commons.math3.exception.MathIllegalArgumentException;

/**
 * Densities, cumulative distributions and quantiles of the normal, Student t, chi-square and
 * Fisher F distributions, computed by Apache Commons Math. The value comes first, then the
 * degrees of freedom; a quantile takes the lower-tail probability. Arguments outside the domain
 * give NaN.
 */
public class Probability {
    /**
     * These are the what and dist codes of compute. Any dist other than NORMAL, T or CHISQ is
     * taken as F.
     */
    private static final int PDF = 0, CDF = 1, QUANTILE = 2;
    private static final int NORMAL = 0, T = 1, CHISQ = 2, F = 3;

    public static double normalPDF(double x) { return compute(PDF, NORMAL, x, 0, 0); }
    public static double normalCDF(double x) { return compute(CDF, NORMAL, x, 0, 0); }
    public static double normalQuantile(double p) { return compute(QUANTILE, NORMAL, p, 0, 0); }

    public static double tPDF(double x, double df) { return compute(PDF, T, x, df, 0); }
    public static double tCDF(double x, double df) { return compute(CDF, T, x, df, 0); }
    public static double tQuantile(double p, double df) { return compute(QUANTILE, T, p, df, 0); }

    public static double chisqPDF(double x, double df) { return compute(PDF, CHISQ, x, df, 0); }
    public static double chisqCDF(double x, double df) { return compute(CDF, CHISQ, x, df, 0); }
    public static double chisqQuantile(double p, double df) { return compute(QUANTILE, CHISQ, p, df, 0); }

    public static double fPDF(double x, double dfn, double dfd) { return compute(PDF, F, x, dfn, dfd); }
    public static double fCDF(double x, double dfn, double dfd) { return compute(CDF, F, x, dfn, dfd); }
    public static double fQuantile(double p, double dfn, double dfd) { return compute(QUANTILE, F, p, dfn, dfd); }

    /** The density, cumulative probability or quantile at x of a distribution with df a and b. */
    private static double compute(int what, int dist, double x, double a, double b) {
        // A NaN in any argument gives NaN before a distribution is built, even when that argument
        // is a df the distribution does not use.
        if (Double.isNaN(x) || Double.isNaN(a) || Double.isNaN(b)) return Double.NaN;
        // Only argument errors are turned into NaN: a df of 0 or below, or a quantile probability
        // outside [0, 1]. Other exceptions propagate.
        try {
            RealDistribution d;
            // A new distribution is built on each call. No random generator is given, since
            // nothing is sampled.
            if (dist == NORMAL) d = new NormalDistribution(null, 0, 1);
            else if (dist == T) d = new TDistribution(null, a);
            else if (dist == CHISQ) d = new ChiSquaredDistribution(null, a);
            else d = new FDistribution(null, a, b);
            if (what == PDF) return d.density(x);
            if (what == CDF) return d.cumulativeProbability(x);
            // Here x is a probability, not a value.
            return d.inverseCumulativeProbability(x);
        } catch (MathIllegalArgumentException e) {
            return Double.NaN;
        }
    }
}
