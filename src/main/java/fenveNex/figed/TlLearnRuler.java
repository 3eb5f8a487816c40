/*
 * Adds an angle ANG to TlLearn's position and hidden flag.
 */
package fenveNex.figed;

class TlLearnRuler extends TlLearn
{
  public double ANG;
  public TlLearnRuler(double x, double y){ super(x, y); }
}
