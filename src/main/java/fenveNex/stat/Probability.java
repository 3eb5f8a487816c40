package fenveNex.stat;

/**
 * Densities, cumulative distributions and quantiles of the normal, Student t, chi-square and
 * Fisher F distributions. The value comes first, then the degrees of freedom; a quantile takes the
 * lower-tail probability. Arguments outside the domain give NaN.
 */
public class Probability {
    private static final double EPS = 1e-15;
    private static final double FPMIN = 1e-300;
    private static final int MAXIT = 1000;

    /*********************************************************************
     * Normal
     *********************************************************************/
    public static double normalPDF(double x) {
        return Math.exp(-0.5 * x * x) / Math.sqrt(2 * Math.PI);
    }

    public static double normalCDF(double x) {
        if (Double.isNaN(x)) return Double.NaN;
        // erf(z) = P(1/2, z^2)
        double p = 0.5 * regGammaP(0.5, 0.5 * x * x);
        return x < 0 ? 0.5 - p : 0.5 + p;
    }

    /**
     * Rational approximation of the inverse normal (relative error under 1.2e-9), refined by one
     * Newton step.
     */
    public static double normalQuantile(double p) {
        if (Double.isNaN(p) || p < 0 || p > 1) return Double.NaN;
        if (p == 0) return Double.NEGATIVE_INFINITY;
        if (p == 1) return Double.POSITIVE_INFINITY;
        final double[] a = {-3.969683028665376e+01, 2.209460984245205e+02, -2.759285104469687e+02,
                1.383577518672690e+02, -3.066479806614716e+01, 2.506628277459239e+00};
        final double[] b = {-5.447609879822406e+01, 1.615858368580409e+02, -1.556989798598866e+02,
                6.680131188771972e+01, -1.328068155288572e+01};
        final double[] c = {-7.784894002430293e-03, -3.223964580411365e-01, -2.400758277161838e+00,
                -2.549732539343734e+00, 4.374664141464968e+00, 2.938163982698783e+00};
        final double[] d = {7.784695709041462e-03, 3.224671290700398e-01, 2.445134137142996e+00,
                3.754408661907416e+00};
        double x;
        if (p < 0.02425) {
            double q = Math.sqrt(-2 * Math.log(p));
            x = (((((c[0] * q + c[1]) * q + c[2]) * q + c[3]) * q + c[4]) * q + c[5])
                    / ((((d[0] * q + d[1]) * q + d[2]) * q + d[3]) * q + 1);
        } else if (p > 1 - 0.02425) {
            double q = Math.sqrt(-2 * Math.log(1 - p));
            x = -(((((c[0] * q + c[1]) * q + c[2]) * q + c[3]) * q + c[4]) * q + c[5])
                    / ((((d[0] * q + d[1]) * q + d[2]) * q + d[3]) * q + 1);
        } else {
            double q = p - 0.5;
            double r = q * q;
            x = (((((a[0] * r + a[1]) * r + a[2]) * r + a[3]) * r + a[4]) * r + a[5]) * q
                    / (((((b[0] * r + b[1]) * r + b[2]) * r + b[3]) * r + b[4]) * r + 1);
        }
        double dens = normalPDF(x);
        if (dens > 0) x = x - (normalCDF(x) - p) / dens;
        return x;
    }

    /*********************************************************************
     * Student t
     *********************************************************************/
    public static double tPDF(double x, double df) {
        if (Double.isNaN(x) || !(df > 0)) return Double.NaN;
        double lg = logGamma((df + 1) / 2) - logGamma(df / 2) - 0.5 * Math.log(df * Math.PI);
        return Math.exp(lg - (df + 1) / 2 * Math.log(1 + x * x / df));
    }

    public static double tCDF(double x, double df) {
        if (Double.isNaN(x) || !(df > 0)) return Double.NaN;
        if (x == Double.POSITIVE_INFINITY) return 1;
        if (x == Double.NEGATIVE_INFINITY) return 0;
        double tail = 0.5 * regBeta(df / (df + x * x), df / 2, 0.5);
        return x > 0 ? 1 - tail : tail;
    }

    public static double tQuantile(double p, double df) {
        if (Double.isNaN(p) || p < 0 || p > 1 || !(df > 0)) return Double.NaN;
        if (p == 0) return Double.NEGATIVE_INFINITY;
        if (p == 1) return Double.POSITIVE_INFINITY;
        if (p == 0.5) return 0;
        // symmetric: search the upper half only
        double q = p > 0.5 ? p : 1 - p;
        double hi = 1;
        while (tCDF(hi, df) < q && hi < 1e300) hi *= 2;
        double x = bisect(T, q, 0, hi, df, 0);
        return p > 0.5 ? x : -x;
    }

    /*********************************************************************
     * Chi-square
     *********************************************************************/
    public static double chisqPDF(double x, double df) {
        if (Double.isNaN(x) || !(df > 0)) return Double.NaN;
        if (x < 0) return 0;
        if (x == 0) {
            if (df < 2) return Double.POSITIVE_INFINITY;
            if (df == 2) return 0.5;
            return 0;
        }
        double k = df / 2;
        return Math.exp((k - 1) * Math.log(x) - x / 2 - k * Math.log(2) - logGamma(k));
    }

    public static double chisqCDF(double x, double df) {
        if (Double.isNaN(x) || !(df > 0)) return Double.NaN;
        if (x <= 0) return 0;
        return regGammaP(df / 2, x / 2);
    }

    public static double chisqQuantile(double p, double df) {
        if (Double.isNaN(p) || p < 0 || p > 1 || !(df > 0)) return Double.NaN;
        if (p == 0) return 0;
        if (p == 1) return Double.POSITIVE_INFINITY;
        double hi = Math.max(1, df);
        while (chisqCDF(hi, df) < p && hi < 1e300) hi *= 2;
        return bisect(CHISQ, p, 0, hi, df, 0);
    }

    /*********************************************************************
     * Fisher F
     *********************************************************************/
    public static double fPDF(double x, double dfn, double dfd) {
        if (Double.isNaN(x) || !(dfn > 0) || !(dfd > 0)) return Double.NaN;
        if (x < 0) return 0;
        if (x == 0) {
            if (dfn < 2) return Double.POSITIVE_INFINITY;
            if (dfn == 2) return 1;
            return 0;
        }
        double lg = 0.5 * (dfn * Math.log(dfn * x) + dfd * Math.log(dfd) - (dfn + dfd) * Math.log(dfn * x + dfd))
                - Math.log(x) - logBeta(dfn / 2, dfd / 2);
        return Math.exp(lg);
    }

    public static double fCDF(double x, double dfn, double dfd) {
        if (Double.isNaN(x) || !(dfn > 0) || !(dfd > 0)) return Double.NaN;
        if (x <= 0) return 0;
        if (x == Double.POSITIVE_INFINITY) return 1;
        return regBeta(dfn * x / (dfn * x + dfd), dfn / 2, dfd / 2);
    }

    public static double fQuantile(double p, double dfn, double dfd) {
        if (Double.isNaN(p) || p < 0 || p > 1 || !(dfn > 0) || !(dfd > 0)) return Double.NaN;
        if (p == 0) return 0;
        if (p == 1) return Double.POSITIVE_INFINITY;
        double hi = 1;
        while (fCDF(hi, dfn, dfd) < p && hi < 1e300) hi *= 2;
        return bisect(F, p, 0, hi, dfn, dfd);
    }

    /*********************************************************************
     * Special functions
     *********************************************************************/
    private static final int T = 0, CHISQ = 1, F = 2;

    private static double cdf(int dist, double x, double a, double b) {
        if (dist == T) return tCDF(x, a);
        if (dist == CHISQ) return chisqCDF(x, a);
        return fCDF(x, a, b);
    }

    /**
     * The x in [lo, hi] where the increasing cdf reaches p.
     */
    private static double bisect(int dist, double p, double lo, double hi, double a, double b) {
        for (int i = 0; i < 2000 && hi - lo > 1e-14 * Math.max(1, Math.abs(hi)); i++) {
            double mid = (lo + hi) / 2;
            if (cdf(dist, mid, a, b) < p) lo = mid;
            else hi = mid;
        }
        return (lo + hi) / 2;
    }

    /**
     * Lanczos approximation of ln(Gamma(x)), x > 0.
     */
    private static double logGamma(double x) {
        final double[] g = {0.99999999999980993, 676.5203681218851, -1259.1392167224028,
                771.32342877765313, -176.61502916214059, 12.507343278686905,
                -0.13857109526572012, 9.9843695780195716e-6, 1.5056327351493116e-7};
        if (x < 0.5) return Math.log(Math.PI / Math.abs(Math.sin(Math.PI * x))) - logGamma(1 - x);
        x -= 1;
        double a = g[0];
        double t = x + 7.5;
        for (int i = 1; i < 9; i++) a += g[i] / (x + i);
        return 0.5 * Math.log(2 * Math.PI) + (x + 0.5) * Math.log(t) - t + Math.log(a);
    }

    private static double logBeta(double a, double b) {
        return logGamma(a) + logGamma(b) - logGamma(a + b);
    }

    /**
     * Regularized lower incomplete gamma P(a, x): series below a+1, continued fraction above.
     */
    private static double regGammaP(double a, double x) {
        if (x <= 0) return 0;
        if (x == Double.POSITIVE_INFINITY) return 1;
        if (x < a + 1) {
            double ap = a, sum = 1 / a, del = sum;
            for (int n = 0; n < MAXIT; n++) {
                ap += 1;
                del *= x / ap;
                sum += del;
                if (Math.abs(del) < Math.abs(sum) * EPS) break;
            }
            return sum * Math.exp(-x + a * Math.log(x) - logGamma(a));
        }
        double b = x + 1 - a, c = 1 / FPMIN, d = 1 / b, h = d;
        for (int i = 1; i <= MAXIT; i++) {
            double an = -i * (i - a);
            b += 2;
            d = an * d + b;
            if (Math.abs(d) < FPMIN) d = FPMIN;
            c = b + an / c;
            if (Math.abs(c) < FPMIN) c = FPMIN;
            d = 1 / d;
            double del = d * c;
            h *= del;
            if (Math.abs(del - 1) < EPS) break;
        }
        return 1 - Math.exp(-x + a * Math.log(x) - logGamma(a)) * h;
    }

    /**
     * Regularized incomplete beta I_x(a, b), by its continued fraction.
     */
    private static double regBeta(double x, double a, double b) {
        if (x <= 0) return 0;
        if (x >= 1) return 1;
        double bt = Math.exp(a * Math.log(x) + b * Math.log(1 - x) - logBeta(a, b));
        if (x < (a + 1) / (a + b + 2)) return bt * betaCF(x, a, b) / a;
        return 1 - bt * betaCF(1 - x, b, a) / b;
    }

    private static double betaCF(double x, double a, double b) {
        double qab = a + b, qap = a + 1, qam = a - 1;
        double c = 1, d = 1 - qab * x / qap;
        if (Math.abs(d) < FPMIN) d = FPMIN;
        d = 1 / d;
        double h = d;
        for (int m = 1; m <= MAXIT; m++) {
            int m2 = 2 * m;
            double aa = m * (b - m) * x / ((qam + m2) * (a + m2));
            d = 1 + aa * d;
            if (Math.abs(d) < FPMIN) d = FPMIN;
            c = 1 + aa / c;
            if (Math.abs(c) < FPMIN) c = FPMIN;
            d = 1 / d;
            h *= d * c;
            aa = -(a + m) * (qab + m) * x / ((a + m2) * (qap + m2));
            d = 1 + aa * d;
            if (Math.abs(d) < FPMIN) d = FPMIN;
            c = 1 + aa / c;
            if (Math.abs(c) < FPMIN) c = FPMIN;
            d = 1 / d;
            double del = d * c;
            h *= del;
            if (Math.abs(del - 1) < EPS) break;
        }
        return h;
    }
}
