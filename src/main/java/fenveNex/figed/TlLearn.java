/*
 * Holds a position and a hidden flag; both the constructor and Hide leave the flag set.
 */
package fenveNex.figed;

class TlLearn
{
  public double X, Y;
  public boolean isHidden;
  public TlLearn(double x, double y){ X = x; Y = y; isHidden = true; }
  public void Hide(double x, double y){ isHidden = true; X = x; Y = y; }
}
