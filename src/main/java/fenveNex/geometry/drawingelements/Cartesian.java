package fenveNex.geometry.drawingelements;

/**
 * Coordinates of a point: world coordinates x, y, z and the integer plot coordinates it is drawn
 * at.
 */
public class Cartesian {
  /**
   * World coordinates; the plot coordinates below are set separately and are never derived from
   * them here.
   */
  protected double x, y, z;
  protected int plotX, plotY, plotZ;

  public double getX() { return x; }
  public double getY() { return y; }
  public double getZ() { return z; }
  public void setX(double x) { this.x = x; }
  public void setY(double y) { this.y = y; }
  public void setZ(double z) { this.z = z; }

  public int getPlotX() { return plotX; }
  public int getPlotY() { return plotY; }
  public int getPlotZ() { return plotZ; }
  public void setPlotX(int plotX) { this.plotX = plotX; }
  public void setPlotY(int plotY) { this.plotY = plotY; }
  public void setPlotZ(int plotZ) { this.plotZ = plotZ; }

  /** The coordinate on an axis: 1 for x, 2 for y, 3 for z. */
  public double getCoord(int axis) {
    // Any axis other than 1 or 2, such as 0 or 4, gives z.
    return axis == 1 ? x : axis == 2 ? y : z;
  }
}
