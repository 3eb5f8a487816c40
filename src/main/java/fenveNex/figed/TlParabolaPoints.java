/*
 * Two-click tool that builds a feParabola from two points, each snapped to a nearby figure or
 * rounded to the grid. Move fills x1/y1 and then x2/y2 according to pt1Free and pt2Free, and
 * DrawTool draws a crosshair and a preview. Up creates drawn points for unsnapped clicks before
 * adding the parabola and ending the tool.
 */
package fenveNex.figed;

import java.awt.Color;
import java.awt.Graphics;

class TlParabolaPoints extends TlParabola {

   /**
    * Drawing width and height, so the crosshair lines span the whole area.
    */
   protected int W;
   protected int H;

   public TlParabolaPoints(FigEd a, int W, int H) {
      super(a);
      this.W = W; this.H = H;
   }

   public boolean isToolParabolaPoints() { return true; }

   protected void DrawTool(Graphics g, double zx1, double zy1, double zx2, double zy2) {
      g.setColor(Color.gray);
      if (pt1Free) {
         theApplet.drawLine(g, 0, (int)zy1, W, (int)zy1, true);
         theApplet.drawLine(g, (int)zx1, 0, (int)zx1, H, true);
      } else if (pt2Free) {
         theApplet.drawLine(g, 0, (int)zy2, W, (int)zy2, true);
         theApplet.drawLine(g, (int)zx2, 0, (int)zx2, H, true);
      }
      DrawParabola(g, theApplet.drawX(zx1), theApplet.drawY(zy1), theApplet.drawX(zx2), theApplet.drawY(zy2));
   }

   /**
    * Clears the points remembered from a previous use after the base setup.
    */
   public void Take() {
      super.Take();
      theApplet.fept1 = null;
      theApplet.fept2 = null;
   }

   public void Move(double zx, double zy) {
      if (pt1Free) {
         ksCloserFigure z = theApplet.GetCloseFigure(zcloser, zx, zy);
      	if ( z == null) {
            closerFigure = null;
            x1 = theApplet.FigureElements.RoundCoordGridX(zx, zy);
            y1 = theApplet.FigureElements.RoundCoordGridY(zx, zy);
            fe1 = null;
         } else  { closerFigure = z; x1=z.GetX(); y1=z.GetY(); fe1 = z.GetFE(); }
         // Provisional second point so the preview has a shape before the second click; xo/yo
         // follow the grid-rounded cursor even when the point is snapped.
         y2 = y1 - 1; x2 = x1 + 3;
         xo = theApplet.FigureElements.RoundCoordGridX(zx, zy);
         yo = theApplet.FigureElements.RoundCoordGridY(zx, zy);
      } else if (pt2Free) {
         ksCloserFigure z = theApplet.GetCloseFigure(zcloser, zx, zy);
      	if ( z == null) {
            closerFigure = null;
            x2 = theApplet.FigureElements.RoundCoordGridX(zx, zy);
            y2 = theApplet.FigureElements.RoundCoordGridY(zx, zy);
            fe2 = null;
         } else  { closerFigure = z; x2=z.GetX(); y2=z.GetY(); fe2 = z.GetFE(); }
         xo = theApplet.FigureElements.RoundCoordGridX(zx, zy);
         yo = theApplet.FigureElements.RoundCoordGridY(zx, zy);
      } else closerFigure = null;
   }

   public void Up(double zx, double zy) {
      if (pt1Free) {
         pt1Free = false;
         if (closerFigure == null) {
            fe1 = new fePointDrawn(null, x1, y1);
            theApplet.fept1 = fe1;
            theApplet.AddFigureElement(fe1);
         }
      } else if (pt2Free) {
         pt2Free = false;
         // If the second click snapped to the same element as the first, no parabola is added, but
         // the tool still ends.
         if (fe1 != fe2) {
            if (closerFigure == null) {
               fe2 = new fePointDrawn(null, x2, y2);
               theApplet.fept2 = fe2;
               theApplet.AddFigureElement(fe2, false);
            }
            theApplet.AddFigureElement(new feParabola(fe1, fe2, x1, y1, x2, y2, theApplet), false);
         }
         theApplet.NoTool();
      }
   }
   
   /**
    * Parks the first point at (-500,-500).
    */
   public void removeToolDisplay() { x1 = -500; y1 = -500; }
   
}
