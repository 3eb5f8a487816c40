/*
 * Ruler whose endpoints attach only to existing points or intersections. Elsewhere an endpoint
 * follows the raw pointer with no grid rounding. Up fixes an endpoint only while a figure is
 * snapped, so releasing over empty space leaves it free. DrawTool skips the grid parent's
 * crosshair and draws the ruler directly.
 */
package fenveNex.figed;

import java.awt.Graphics;

class TlRulerCmPointsOnly extends TlRulerCmGrid {


// **** Constructor, Draw, Move
   public TlRulerCmPointsOnly(FigEd T, int W1, int H1) {
      super(T, W1, H1);
   }

   public boolean isToolRulerCmPointsOnly() {   return true;  }

   protected void DrawTool(Graphics g, double dZA, double dX, double dY) {
      // The pointer is converted to drawing coordinates before drawing.
      DrawRulerCm(g, dZA, theApplet.drawX(dX), theApplet.drawY(dY));
   }

   public void Move (double dX, double dY) {
      if (pt1Free) {
         ksCloserFigure C = theApplet.GetCloseFigure(zcloser, dX, dY);
         // Any other figure kind, or none, is ignored, and the endpoint stays on the pointer.
         if ((C != null)
              && (C.GetFE().isPoint() || C.GetFE().isIntersection())) {
            closerFigure = C;
            fe1 = C.GetFE();
            x1 = C.GetX(); y1 = C.GetY();
         } else {
            closerFigure = null; fe1 = null;
            x1 = dX; y1 = dY;
         }
         // Keeps the second point's y on the pointer until it is placed.
         y2 = dY;

      } else if (pt2Free) {
         ksCloserFigure C = theApplet.GetCloseFigure(zcloser, dX, dY);
         if ((C != null)
               && (C.GetFE().isPoint() || C.GetFE().isIntersection())) {
            closerFigure = C;
            fe2 = C.GetFE();
            x2 = C.GetX(); y2 = C.GetY();
         } else {
            closerFigure = null; fe2 = null;
            x2 = dX; y2 = dY;
         }
         // Angle is in radians, with calcAngle's degrees negated.
         ang = (- Tl.calcAngle(x1, y1, x2, y2))*Math.PI/180.0;

      } else
          closerFigure = null;
   }

// **** Select, Click
   public void Up(double dX, double dY) {
      // Without a snapped figure the endpoint stays free, so the next Move keeps moving it.
      if (pt1Free && closerFigure != null) {
         pt1Free = false;
      } else if (pt2Free && closerFigure != null) {
         pt2Free = false;
      }
   }

}
