/*
 * Adds a radius, 200 by default, and an angle ANG.
 */
package fenveNex.figed;

class TlLearnCompass extends TlLearn
{
  public double R = 200;
  public double ANG;
  public TlLearnCompass(double x, double y){ super(x, y); }
}
