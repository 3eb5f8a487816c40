/*
 * Static helpers for degree and radian conversion, reducing radians to a main measure, sign,
 * decimal rounding, and an open-range angle test that handles ranges wrapping past pi.
 */
package fenveNex.moved;

public class Mathemakit {

    public static double toRadians(double angle) {
        return angle * Math.PI / 180;
    }

    public static double toDegrees(double angle) {
        return angle * 180 / Math.PI;
    }

    public static double getAngleMainMesure(double angle) {
        // % keeps the dividend's sign, giving (-2pi, 2pi); the shifts then map 3pi/2 to -pi/2 and
        // -3pi/2 to pi/2.
        angle %= 2 * Math.PI;
        if (angle > Math.PI) {
            angle -= 2 * Math.PI;
        } else if (angle < -1 * Math.PI) {
            angle += 2 * Math.PI;
        }
        return angle;
    }

    public static int sign(double val) {
        return (val == 0.) ? 0 : ((val < 0.) ? -1 : 1);
    }

    public static double round(double value, int nbrOfdigitAfterPoint) {
        double signifindice = Math.pow(10, nbrOfdigitAfterPoint);
        // round(1.2345, 2) scales to 123.45, rounds to 123 and divides back to 1.23.
        return Math.round(value * signifindice) / signifindice;
    }

    public static boolean inAngleRange(double value, double start, double finish) {
        if (start <= finish) {
            if (value > start && value < finish) {
                return true;
            }
        } else {
            // start above finish means the range wraps through pi: start 3pi/4 and finish -3pi/4
            // accept values above 3pi/4 up to pi and values above -pi below -3pi/4.
            if ((value > start && value <= Math.PI) || (value > -Math.PI && value < finish)) {
                return true;
            }
        }
        return false;
    }

    public static void main(String[] args) {
        System.out.println(Mathemakit.inAngleRange(-Math.PI / 2, -3 * Math.PI / 4,Math.PI / 4));
    }
}
