/*
 * Operations a calculator display provides: display text with an optional exponent, a test-result
 * hook, and notation mode.
 */
package fenveNex.calculator;

public interface DisplayCalculator
	{
	public void setDisplay(String display);
	public void setDisplay(String display, String displayExp);
	public void doTestResult();
	public void setNotationMode();
	public boolean getNotationMode();
	public boolean getModeSciRequested();
	}
