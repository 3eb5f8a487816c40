package fenveNex.moved;

/** Values of attribute val are degrees values.
 *  So Class Angle have methods to put and get values in both radians and degrees 
 *  
 * */
public class Angle extends MyDouble {

	public Angle() {
		super();
	}

	public Angle(double angle) {
		super(angle);
	}
	
	/**
	 * The stored value is always degrees; a radian argument is converted once here.
	 */
	public Angle(double angle, boolean radian) {
		if(radian)
			setRadiansValue(angle);
		else
			setDegreesValue(angle);
	}
	
	public void setDegreesValue(double angle) {
		val = angle;
	}
	
	public void setRadiansValue(double angle) {
		val = Mathemakit.toDegrees(angle);
	}

	public double doubleValueInRadians() {
		return Mathemakit.toRadians(val);
	}

	public float floatValueInRadians() {
		return (float)Mathemakit.toRadians(val);
	}
	
	public double doubleValueInDegrees() {
		return val;
	}

	public float floatValueInDegrees() {
		return (float)val;
	}

	public double getAngleMainMesureInRadians() {
		return Mathemakit.getAngleMainMesure(doubleValueInRadians());
	}

	/**
	 * Normalised in radians to (-pi, pi], then converted, so 270 degrees gives -90.
	 */
	public double getAngleMainMesureInDegrees() {
		return Mathemakit.toDegrees(Mathemakit.getAngleMainMesure(doubleValueInRadians()));
	}

	public double doubleValue() {
		return super.doubleValue();
	}

}
