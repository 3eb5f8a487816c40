/*
 * Draws a hand icon at the cursor, then the mark that a subclass supplies. DrawTool calls DrawHand
 * first and DrawElement second, so the subclass mark is painted over the hand. The hand is sized
 * from fixed base lengths scaled by the square root of the applet zoom. Its shapes are placed
 * along 45° diagonals from the given point.
 */
package fenveNex.figed;

import java.awt.Graphics;

abstract class TlHand extends TlPoint
{
  /**
   * Base half-width and stroke length of the hand in pixels at zoom 1; DrawHand scales both.
   */
  private double radius, length;
  /**
   * Set to 15 here and not read in this class; it is protected so subclasses can use it.
   */
  protected double elength;
  public TlHand(FigEd applet)
  {
    super(applet);
    radius = 4.;
    length = 30;
    elength = 15.;
  }
  public void DrawHand(Graphics fg, double x, double y)
  {
    // The square root makes the icon grow more slowly than the figure: zoom 4 doubles it, and zoom
    // 1 leaves it unchanged.
    double z = Math.sqrt(theApplet.getZoom());
    double rad = radius * z;
    double len = length * z;
    // Integer sizes are computed once; at zoom 4, rad 8 and len 60 give j 8, j1 12, len1 45, len2
    // 40, len3 20 and len6 10.
    int j = (int)rad,
        j1 = (int)(rad * 3. / 2.),
        len1 = (int)(3 * len / 4),
        len2 = (int)(2 * len / 3),
        len3 = (int)(len / 3),
        len6 = (int)(len / 6);
    // Dividing by √2 turns a length into the x and y steps of a 45° diagonal.
    double sqt = Math.sqrt(2.);
    fg.setColor(theApplet.colorTool);
    // Half-circle from 135° to 315° around the point; its two ends, at (x - j/√2, y - j/√2) and (x
    // + j/√2, y + j/√2), start the two strokes below.
    fg.drawArc((int)x - j, (int)y - j, 2 * j, 2 * j, 135, 180);
    // Two parallel strokes rise up and to the right from the arc ends, the upper one len2 per axis
    // and the lower one len1.
    theApplet.drawLine(fg, (int)(x - j / sqt), (int)(y - j / sqt), (int)(x - j / sqt + len2), (int)(y - j / sqt - len2));
    theApplet.drawLine(fg, (int)(x + j / sqt), (int)(y + j / sqt), (int)(x + j / sqt + len1), (int)(y + j / sqt - len1));
    // Three smaller half-circles, each with a short len3 stroke; each one is shifted left by j/√2
    // and up by 3j/√2 from the one before.
    fg.drawArc((int)(x - 2 * j / sqt  + len2 - len3 - j), (int)(y - 2 * j / sqt - len2 + len3 - j), 2 * j, 2 * j, 135, 180);
    theApplet.drawLine(fg, (int)(x - 3 * j / sqt  + len2 - len3), (int)(y - 3 * j / sqt - len2 + len3), (int)(x - 3 * j / sqt  + len2), (int)(y - 3 * j / sqt - len2));
    fg.drawArc((int)(x - 2 * j / sqt  + len2 - len3 - j - j / sqt), (int)(y - 2 * j / sqt - len2 + len3 - j - 3 * j / sqt), 2 * j, 2 * j, 135, 180);
    theApplet.drawLine(fg, (int)(x - 3 * j / sqt  + len2 - len3 - j / sqt), (int)(y - 3 * j / sqt - len2 + len3 - 3 * j / sqt), (int)(x - 3 * j / sqt  + len2 - j / sqt), (int)(y - 3 * j / sqt - len2 - 3 * j / sqt));
    fg.drawArc((int)(x - 2 * j / sqt  + len2 - len3 - j - 2 * j / sqt), (int)(y - 2 * j / sqt - len2 + len3 - j - 6 * j / sqt), 2 * j, 2 * j, 135, 180);
    theApplet.drawLine(fg, (int)(x - 3 * j / sqt  + len2 - len3 - 2 * j / sqt), (int)(y - 3 * j / sqt - len2 + len3 - 6 * j / sqt), (int)(x - 3 * j / sqt  + len2 - 2 * j / sqt), (int)(y - 3 * j / sqt - len2 - 6 * j / sqt));
    // Large arc of radius 8j, sweeping from 90° to 135°, near the top of the upper stroke.
    fg.drawArc((int)(x + 3 * j / sqt  + len2 - 8 * j), (int)(y - j / sqt - len2 - 8 * j), 16 * j, 16 * j, 90, 45);
    // A half-circle of radius j1 and a 45° arc of radius 8j continue from the end of the lower
    // stroke, and a vertical line closes them.
    fg.drawArc((int)(x + j / sqt + j1 / sqt + len1 - len3 / 2 - j1), (int)(y + j / sqt + j1 / sqt - len1 + len3 / 2 - j1), 2 * j1, 2 * j1, 135, 180);
    fg.drawArc((int)(x + j / sqt + 2 * j1 / sqt + len1 - len3 / 2 - 8 * j - 8 * j / sqt), (int)(y + j / sqt + 2 * j1 / sqt - len1 + len3 / 2 - 8 * j - 8 * j / sqt), 16 * j, 16 * j, - 45, 45);
    theApplet.drawLine(fg, (int)(x + 2 * j1 / sqt + len1 - len3 / 2 - 7 * j / sqt + 8 * j), (int)(y + 2 * j1 / sqt - len1 + len3 / 2 - 7 * j / sqt), (int)(x + 2 * j1 / sqt + len1 - len3 / 2 - 7 * j / sqt + 8 * j), (int)(y + 2 * j1 / sqt - len1 + len3 / 2 - 7 * j / sqt + 2 * len1 - len3 - 2 * len2 - 4 * j / sqt));
    // The last four lines use a darker shade and form a parallelogram: two parallel edges joined
    // at both ends by diagonals len6 long.
    fg.setColor(theApplet.colorTool.darker());
    theApplet.drawLine(fg, (int)(x + 3 * j / sqt + len2), (int)(y - j / sqt - len2 - 8 * j), (int)(x + 2 * j1 / sqt + len1 - len3 / 2 - 7 * j / sqt + 8 * j), (int)(y + 2 * j1 / sqt - len1 + len3 / 2 - 7 * j / sqt + 2 * len1 - len3 - 2 * len2 - 4 * j / sqt));

    theApplet.drawLine(fg, (int)(x + 3 * j / sqt + len2 + len6), (int)(y - j / sqt - len2 - 8 * j - len6), (int)(x + 2 * j1 / sqt + len1 - len3 / 2 - 7 * j / sqt + 8 * j + len6), (int)(y + 2 * j1 / sqt - len1 + len3 / 2 - 7 * j / sqt + 2 * len1 - len3 - 2 * len2 - 4 * j / sqt - len6));
    theApplet.drawLine(fg, (int)(x + 3 * j / sqt + len2), (int)(y - j / sqt - len2 - 8 * j), (int)(x + 3 * j / sqt + len2 + len6), (int)(y - j / sqt - len2 - 8 * j - len6));
    theApplet.drawLine(fg, (int)(x + 2 * j1 / sqt + len1 - len3 / 2 - 7 * j / sqt + 8 * j + len6), (int)(y + 2 * j1 / sqt - len1 + len3 / 2 - 7 * j / sqt + 2 * len1 - len3 - 2 * len2 - 4 * j / sqt - len6), (int)(x + 2 * j1 / sqt + len1 - len3 / 2 - 7 * j / sqt + 8 * j), (int)(y + 2 * j1 / sqt - len1 + len3 / 2 - 7 * j / sqt + 2 * len1 - len3 - 2 * len2 - 4 * j / sqt));
  }
  /**
   * Order matters: the element is painted after the hand, so it appears on top.
   */
  public void DrawTool(Graphics fg, double x, double y)
  {
    DrawHand(fg, x, y);
    DrawElement(fg, x, y);
  }
  /**
   * Subclasses draw their own mark at the same point.
   */
  abstract public void DrawElement(Graphics fg, double x, double y);
}
