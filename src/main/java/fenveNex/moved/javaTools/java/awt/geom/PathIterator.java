package fenveNex.moved.javaTools.java.awt.geom;

/**
 * Callers read currentSegment, call next, and stop when isDone is true.
 */
public interface PathIterator {
  
  // concerns the join:
  public static int SEG_MOVETO = 0;
  public static int SEG_LINETO = 1;
  /**
   * The value 4 matches the SEG_CLOSE constant of java.awt.geom.PathIterator.
   */
  public static int SEG_CLOSE = 4;
  
  // concerns the way the path is drawed
  public static int WIND_EVEN_ODD = 0;
  public static int WIND_NON_ZERO = 1;
  
  public int getWindingRule();
  
  public void next();
    
  public boolean isDone();

  public int currentSegment(double[] coords);
  
  public int currentSegment(float[] coords);
  
}
