package fenveNex.moved;

import java.math.BigDecimal;

/**
 * Mutable double held in the public field val; the scene parameters keep their numbers in it.
 */
public class MyDouble implements Cloneable {

	/**
	 * The field is public and mutable, so every holder of the same MyDouble sees a change to it.
	 */
	public double val;

	public MyDouble() {
	}

	public MyDouble(double val) {
		this.val = val;
	}

	public double doubleValue() {
		return val;
	}

	public int intValue() {
		// Truncates toward zero: 2.9 gives 2 and -2.9 gives -2. NaN gives 0.
		return (int) val;
	}

	public float floatValue() {
		return (float) val;
	}

	/**
	 * The copy has the class of this object, so an Angle stays an Angle.
	 */
	public Object clone() {
		try {
			// A field copy; val is a primitive, so the copy changes independently.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return new MyDouble(val);
		}
	}

	/**
	 * Plain decimal digits without exponent (1.0E-5 gives 0.000010), since the scene parser reads
	 * the text back as a number.
	 */
	public String toString() {
		// BigDecimal.valueOf throws NumberFormatException for these values, so they keep Double's
		// text.
		if (Double.isNaN(val) || Double.isInfinite(val))
			return String.valueOf(val);
		// valueOf goes through Double.toString, so 0.1 stays 0.1 and 100.0 gives 100.0.
		return BigDecimal.valueOf(val).toPlainString();
	}
}
