/*
 * Integer and double helpers: a non-negative modulo, gcd and lcm, min and max, mean and population
 * deviation, and a random sample without repeats. The array helpers read x[0] first, so they need
 * at least one element.
 */
package fenveNex.general;

import java.util.Random;

public class MoreMath {
    /**
     * Lifts a negative remainder into 0..n-1, so modulo(-7, 3) is -1 + 3 = 2.
     */
    public static int modulo(int x, int n) {
        int y = x % n;
        return (y < 0) ? y + n : (y);
    }

    /**
     * Recursive Euclid: gcd(12,18) takes 18 % 12 = 6, then gcd(6,12) finds 12 % 6 = 0 and returns
     * 6.
     */
    public static int gcd(int m, int n) {
        int k = m < n ? m : n;
        int l = m < n ? n : m;
        k = l % k;
        return k == 0 ? (m < n ? m : n) : gcd(k, m < n ? m : n);
    }

    public static int lcm(int m, int n) {
        return m * n / gcd(m, n);
    }

    public static int min(int[] x) {
        int l = x.length;
        int min = x[0];
        for (int i = 1; i < l; i++)
            if (x[i] < min) min = x[i];
        return min;
    }

    public static int max(int[] x) {
        int l = x.length;
        int max = x[0];
        for (int i = 1; i < l; i++)
            if (x[i] > max) max = x[i];
        return max;
    }

    public static int[] minMax(int[] x) {
        final int l = x.length;

        int R[] = new int[2];
        R[0] = x[0];
        R[1] = x[0];

        // The else is enough because the first element seeds both ends.
        for (int i = 1; i < l; i++) {
            final int curX = x[i];

            if (curX < R[0]) R[0] = curX;
            else if (curX > R[1]) R[1] = curX;
        }

        return R;
    }

    public static int mean(int[] x) {
        int l = x.length;
        int sum = 0;
        for (int i = 0; i < l; i++)
            sum += x[i];
        // Rounds to nearest: sum 5 over 3 has remainder 2 > 1, so 2; sum 7 over 2 has remainder 1
        // ≤ 1, so 3.
        return sum % l <= l / 2 ? sum / l : sum / l + 1;
    }

    public static double mean(double[] x) {
        int n = x.length;
        double sum = 0.0;
        for (int i = 0; i < n; i++)
            sum += x[i];
        return sum / (double) n;
    }

    public static double deviation(double[] x) {
        int n = x.length;
        double mean = mean(x);
        double sum = 0.0;
        for (int i = 0; i < n; i++)
            sum += (x[i] - mean) * (x[i] - mean);
        // Divides by n, not n - 1.
        return Math.sqrt(sum / n);
    }

    public static int[] randomSample(int n, int p) {
        // returns p different naturals <n randomly sorted
        int[] a = new int[n];
        for (int i = 0; i < n; i++)
            a[i] = i;

        Random r = new Random();
        // Partial shuffle from the end: each step swaps a random slot among the first i into slot
        // i-1, so p must not exceed n.
        for (int i = n; i > n - p; i--) {
            int k = (int) Math.floor(r.nextFloat() * i);
            int s = a[i - 1];
            a[i - 1] = a[k];
            a[k] = s;
        }
        int[] b = new int[p];
        for (int i = 0; i < p; i++)
            b[i] = a[n - i - 1];

        return b;
    }


}
