/*
 * Places a vertical line across the full drawing height. Move and Down snap the x position to the
 * grid through RoundCoordGridX, DrawToolOnly shows it as a gray line, and Up adds a new feVSegment
 * at the last snapped x.
 */
package fenveNex.figed;

import java.awt.Color;
import java.awt.Graphics;

  /**
   * Instrument vertical'nyi otrezok
   */

public class  TlVSegment extends Tl {
  protected int W,H;
  protected double x5;

  public TlVSegment(FigEd _toapplet,int _W,int _H) {
    super(_toapplet);
    W=_W; H=_H;
  }

  public boolean isToolVSegment() {return true;}

  public void Take() {}

  public void DrawToolOnly(Graphics g) {
    DrawTool(g,theApplet.drawX(x5));
  }

  protected void DrawTool(Graphics g,double xx5) {
    g.setColor(Color.gray);
    theApplet.drawLine(g,(int)xx5,0,(int)xx5,H);
  }

  public void Move(double x, double y) {
    x5=theApplet.FigureElements.RoundCoordGridX(x,y);
  }

  public void Down(double x, double y) {
    x5=theApplet.FigureElements.RoundCoordGridX(x,y);
  }

  public void Up(double x, double y) {
    feVSegment feSeg = new feVSegment(x5);
    theApplet.AddFigureElement(feSeg);
  }

  public double getX5() {return x5;}
  /**
   * Converts the stored x to grid units.
   */
  public double getX5CoordGrid() {return theApplet.FigureElements.ToCoordGridX(x5);}
}
