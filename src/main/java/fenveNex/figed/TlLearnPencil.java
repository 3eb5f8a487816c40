/*
 * Adds nothing to TlLearn's position and hidden flag.
 */
package fenveNex.figed;

class TlLearnPencil extends TlLearn
{
  public TlLearnPencil(double x, double y){ super(x, y); }
}
