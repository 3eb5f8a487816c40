/*
 * Marks a right angle between two figure elements: Draw steps 10 units along each element's slope
 * and joins both steps to the fourth corner.
 */
package fenveNex.figed;

import java.awt.Graphics;

class ksRightAngle
{
  protected fe fe1;
  protected fe fe2;
  /**
   * Side length of the marker in figure units, before drawX/drawY scaling.
   */
  private final double dRightAngle = 10.0;

  public ksRightAngle()
  {
    fe1 = null;
    fe2 = null;
  }

  public ksRightAngle(fe felem1,fe felem2)
  {
    fe1 = felem1;
    fe2 = felem2;
  }

  public ksRightAngle getClone()
  {
    ksRightAngle forClone = new ksRightAngle();
    forClone.fe1 = fe1;
    forClone.fe2 = fe2;
    return forClone;
  }


  // Draws the small square corner marker at (x, y) along the directions of both elements
  public void Draw(FigEd ed,Graphics g, double x, double y)
  {
    double newx1,newy1,newx2,newy2;
    double m1 = fe1.GetM(x,y);
    double b1 = y - m1*x;
    double m2 = fe2.GetM(x,y);
    double b2 = y - m2*x;

    // Slopes of 1e100 or more count as vertical and step 10 down in y; otherwise the step is dx =
    // 10/sqrt(1+m²), e.g. m=1 gives dx≈7.07.
    if (Math.abs(m1) < 1.0e100)
    {
      newx1 = x + dRightAngle/Math.sqrt(1+m1*m1);
      newy1 = m1*newx1+b1;
    } else
    {
      newx1 = x;
      newy1 = y - dRightAngle;
    };
    if (Math.abs(m2) < 1.0e100)
    {
      newx2 = x + dRightAngle/Math.sqrt(1+m2*m2);
      newy2 = m2*newx2+b2;
    } else
    {
      newx2 = x;
      newy2 = y - dRightAngle;
    };
    // Corner by vector sum: from (0,0) with m1=0 and m2 vertical, (10,0)+(0,-10) gives (10,-10).
    double newx3 = newx2+newx1-x;
    double newy3 = newy2+newy1-y;

    ed.drawLine(g,ed.drawX(newx1),ed.drawY(newy1),ed.drawX(newx3),ed.drawY(newy3));
    ed.drawLine(g,ed.drawX(newx2),ed.drawY(newy2),ed.drawX(newx3),ed.drawY(newy3));
  }

  public boolean isHideGray()
  {
    return (fe1.isHideGray() || fe2.isHideGray());
  }

  public boolean isHideWhite()
  {
    return (fe1.isHideWhite() || fe2.isHideWhite());
  }

}
