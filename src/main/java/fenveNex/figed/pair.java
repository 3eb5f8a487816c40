package fenveNex.figed;

// A fraction: numerator a over denominator b (see fePoint.getFraction)
class pair
{
  int a;
  int b;

  /**
   * Both values are stored as given: no reduction to lowest terms and no check of sign or of a
   * zero b.
   */
  pair(int a, int b)
  {
    this.a = a;
    this.b = b;
  }
}
