package fenveNex.figed;

/**
 * A protractor point that also stores two extra points (x3, y3) and (x4, y4); -1.0 in each means
 * unset.
 */
class fePointProtractor extends fePointDrawn
{
   private double x3;
   private double y3;
   private double x4;
   private double y4;

   /**
    * Constructor
    */
   public fePointProtractor()
      { x3 = -1.0;
        y3 = -1.0;
        x4 = -1.0;
        y4 = -1.0; }

   /**
    * Constructor.
    * @param px the px coordinate
    * @param py the py coordinate
    * @param x3 the x3 coordinate
    * @param y3 the y3 coordinate
    * @param x4 the x4 coordinate
    * @param y4 the y4 coordinate
    */
   public fePointProtractor(double px, double py, double x3, double y3, double x4, double y4)
      { super(null, px, py);
        this.x3 = x3;
        this.y3 = y3;
        this.x4 = x4;
        this.y4 = y4; }

   public fe getClone(boolean mainClone)
      {
      // hope that the always the right "fep" will be cloned first, to be really object oriented
      fePointProtractor fepp;
      if (mainClone&&(twinBrother!=null))
        fepp = (fePointProtractor)twinBrother;
      else
        fepp = new fePointProtractor();
      // Only coordinates are copied; fep, type and other fePointDrawn fields are left to
      // super.clone.
      super.clone(fepp,mainClone);
      fepp.x = x;
      fepp.y = y;
      fepp.x3 = x3;
      fepp.y3 = y3;
      fepp.x4 = x4;
      fepp.y4 = y4;
      return fepp;
   }

  /**
   * Print out the figure element, just for test purposes.
   */
   public void PrintFigureElement()
      { if (theLabel != null)
          System.out.print(theLabel + "=");
        else
          System.out.print(GetID() + "=");
        System.out.println("PointProtractor" + " at (" + "x=" + x + ",y=" + y + ");");
      }

   public double GetX3()
      { return x3; }

   public double GetY3()
      { return y3; }

   public double GetX4()
      { return x4; }

   public double GetY4()
      { return y4; }

  /**
   * isPointProtractor function.
   * @return isPointProtractor (always true here!!)
   */
  public boolean isPointProtractor()
    { return true; }
}
