/*
 * Draws lines and antialiases slanted ones. Horizontal and vertical lines go straight to Graphics
 * in the line color. Any other line is rendered into a pixel buffer with a one-pixel margin around
 * its bounding box. The buffer is prefilled with background, then walked by columns or rows, and
 * each pixel near the line is blended toward the line color by a Gaussian of its offset. Instance
 * fields hold one drawing's geometry at a time.
 */
package fenveNex.map;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.MemoryImageSource;

/** Cette classe regroupe les fonctions qui permettent de faire un trac&eacute;
 * de ligne antialias&eacute;
 **/
public class AALine
{
  /**
   * Geometry of the drawing in progress, in buffer coordinates; ddx and ddy place the buffer
   * within the background array.
   */
  int w, h, pix[], x1, x2, y1, y2, dx, dy, ddx, ddy;
  double tan, R, sigma;
  Color from = Color.white, to = Color.black;
  int[] bg;
  int W, H;
	/**
	 * The argument order differs: the line color comes first here, but the background color comes
	 * first in the other constructor.
	 */
	public AALine(Color cTo, Color cFrom)
  {     to = cTo; from = cFrom; }
  
	public AALine(Color cFrom, Color cTo, int[] fond, int width, int height)
  {
    from = cFrom;
    to = cTo;
    bg = fond;
    W = width;
    H = height;
  }
  
  /**
   * Reads the background pixel at local (i, j) shifted by the offset ddx, ddy, with the background
   * width W as stride; outside bg the color from is used instead.
   */
  public int cols(int i, int j)
  {
    if (bg != null && ddx+i+(ddy+j)*W > 0 && ddx+i+(ddy+j)*W < bg.length)
      return bg[ddx+i+(ddy+j)*W];
    return from.getRGB();
  }

  /**
   * Weight i=0 gives the line color, and 255 gives the background pixel at (j, k).
   */
  public int cols(int i, int j, int k) { return cols(i, cols(j, k), to); }

  public int cols(int p, Color color1, Color color2) { return cols(p, color1.getBlue(), color1.getGreen(), color1.getRed(), color2.getBlue(), color2.getGreen(), color2.getRed()); }
  
  public int cols(int p, int color1, Color color2) { return cols(p, (color1&255), (color1>>8)&255, (color1>>16)&255, color2.getBlue(), color2.getGreen(), color2.getRed()); }
  
  // p = 0 donne la seconde couleur, p = 255 la premiere.
  public int cols(int p, int r1, int g1, int b1, int r2, int g2, int b2) { return (0xff<<24) | ((int)(r2 + p*((double)(r1-r2)/255))) | ((int)(g2 + p*((double)(g1-g2)/255)) << 8) | ((int)(b2 + p*((double)(b1-b2)/255)) << 16); }

  public void drawLine(Component comp, Graphics g, int x1, int y1, int x2, int y2)
  {
    drawLine(comp, g, x1, y1, x2, y2, 1);
  }
  
  public void drawLine(Component comp, Graphics g, int x1, int y1, int x2, int y2, int width)
  {
    int[] pt;

    // A width of w draws w one-pixel lines centred on the axis, so width 3 covers y1-1 to y1+1.
    if (y1 == y2)
    {
      g.setColor(to);
      for (int i=0; i<width; i++)
        g.drawLine(x1, y1-width/2+i, x2, y2-width/2+i);
      return;
    }
    else if (x1 == x2)
    {
      g.setColor(to);
      for (int i=0; i<width; i++)
        g.drawLine(x1-width/2+i, y1, x2-width/2+i, y2);
      return;
    }
    if (x1>x2)
    {
    	int swap;
      swap=x1; x1=x2; x2=swap;
      swap=y1; y1=y2; y2=swap;
    }

    // For a rising line the local start is the bottom-left corner. For example, (10,22) to (14,20)
    // gives local (1,3) to (5,1), a 6x4 image drawn at (9,19).
    if (y1>y2)
    {
      pt = drawLine(1, y1-y2+1, x2-x1+1, 1, x1-1, y2-1);
      g.drawImage(comp.createImage(new MemoryImageSource(x2-x1+2, y1-y2+2, pt, 0, x2-x1+2)), x1-1, y2-1, null);
    }
    else
    {
      pt = drawLine(1, 1, x2-x1+1, y2-y1+1, x1-1, y1-1);
      g.drawImage(comp.createImage(new MemoryImageSource(x2-x1+2, y2-y1+2, pt, 0, x2-x1+2)), x1-1, y1-1, null);
    }
  }

  // Calcule les pixels de la ligne dans un tableau de w*h points.
  private int[] drawLine(int x_1, int y_1, int x_2, int y_2, int offset_x, int offset_y)
  {
    x1 = x_1; y1 = y_1; x2 = x_2; y2 = y_2;
    dx = x2-x1; dy = y2-y1;
    ddx = offset_x; ddy = offset_y;
    w = Math.abs(dx)+2; h = Math.abs(dy)+2;
    pix = new int[w*h];
    for (int i=0; i<w; i++)
      for (int j=0; j<h; j++)
        pix[i+j*w] = cols(i, j);
    if (dx == 0 && dy == 0) { pix[x1+y1*w] = cols(0, x1, y1); return pix; }
    int tmp;
    R = Math.sqrt(dy*dy + dx*dx);
    // Equal signs mean the line runs down and to the right; it is walked by columns when wider
    // than tall, by rows otherwise.
    if (dx*dy>=0)
    {
      if (dx<0 || dy<0) { tmp = x1; x1 = x2; x2 = tmp; tmp = y1; y1 = y2; y2 = tmp; }
      if (Math.abs(dx) > Math.abs(dy))
      { 
        tan = (double)dy/(double)dx;
        // Turns a 0.6 spread across the line into one along a column: dx=4, dy=2 gives R≈4.472 and
        // sigma≈0.671.
        sigma = 0.6*(R/(double)dx);
        makeCol_xpp(x1, y1, -y1);
      }
      else
      {
        tan = (double)dx/(double)dy;
        sigma = 0.6*(R/(double)dy);
        makeCol_ypp(x1, y1, -x1);
      }
      return pix;
    }
    else
    {
      // The swap makes y rise along the walk, so x falls: columns are walked leftward, and rows
      // use a negative tan.
      if (dy<0) { tmp = x1; x1 = x2; x2 = tmp; tmp = y1; y1 = y2; y2 = tmp; }
      if (Math.abs(dx) > Math.abs(dy))
      { 
        tan = -(double)dy/(double)dx;
        sigma = 0.6*(R/(double)dx);
        makeCol_xpm(x1, y1, -y1);
      }
      else
      {
        tan = (double)dx/(double)dy;
        sigma = 0.6*(R/(double)dy);
        makeCol_ypm(x1, y1, -x1);
      }
      return pix;
    }
  }	
  
  /**
   * The result is 0 on the line and rises toward 255. With sigma 0.671, offsets of 0.5, 1 and 1.5
   * give 108, 227 and 253, and values above 250 count as background.
   */
  private int getFunc(double y) { return (int)(255*(1-Math.exp(-y*y/(sigma*sigma)))); }
    
  private void makeCol_xpp(int i, int j, double b)
  {
    if (i > x2) return;
    int deb_j;
    int func;
    // Skips pixels too far above the line, starting from the previous column's first painted row;
    // func then holds the value for deb_j.
    do { func = getFunc(b+j); j++; } while (func > 250 && j < h);
    deb_j = j-1;
    // Fill in the column segment.
    for (j=deb_j; j<=y2 && func<=250; j++, func = getFunc(b+j))
      if (i>=0 && i<w && j>=0 && j<h) pix[i + j*w] = cols(func, i, j);
    // The ideal line shifts by tan per column and the search resumes at deb_j; there is one
    // recursion level per column.
    makeCol_xpp(i+1, deb_j, b-tan);
  }
  
  private void makeCol_ypp(int i, int j, double b)
  {
    if (j > y2) return;
    int deb_i;
    int func;
    do { func = getFunc(b+i); i++; } while (func > 250 && i < w);
    deb_i = i-1;
    // Fill in the column segment.
    for (i=deb_i; i<=x2 && func<=250; i++, func = getFunc(b+i))
      if (j>=0 && j<h && i>=0 && i<w) pix[j*w + i] = cols(func, i, j);
    makeCol_ypp(deb_i, j+1, b-tan);
  }
  
  private void makeCol_xpm(int i, int j, double b)
  {
    if (i < x2) return;
    int deb_j;
    int func;
    do { func = getFunc(b+j); j++; } while (func > 250 && j < h);
    deb_j = j - 1;
    // Fill in the column segment.
    for (j=deb_j; j<=y2 && func<=250; j++, func = getFunc(b+j))
      if (i>=0 && i<w && j>=0 && j<h) pix[i + j*w] = cols(func, i, j);
    makeCol_xpm(i-1, deb_j, b-tan);
  }
  
  private void makeCol_ypm(int i, int j, double b)
  {
    if (j > y2) return;
    int deb_i;
    int func;
    do { func = getFunc(b+i); i--; } while (func > 250 && i > 0);
    deb_i = i+1;
    // Fill in the column segment.
    for (i=deb_i; i>=x2 && func<=250; i--, func = getFunc(b+i))
      if (j>=0 && j<h && i>=0 && i<w) pix[j*w + i] = cols(func, i, j);
    makeCol_ypm(deb_i, j+1, b-tan);
  }
}
