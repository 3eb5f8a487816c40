/*
 * Ruler that snaps endpoints to grid points or nearby figures, with extra rules from the editor's
 * easySnap and rulerSnapGrid settings. Move first compares the figure near the pointer with the
 * rounded grid point. If no figure is taken and easySnap is on, it searches again around the grid
 * point within dSnap. The crosshair is drawn only when showMagnifier is set.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.Graphics;

class TlRulerGrid extends TlRuler {

// **** Constructor, Draw, Move
   protected int W, H; private int d = 20;

   public TlRulerGrid(FigEd T, int W1, int H1) {
      super(T);
      W = W1;
      H = H1;
      d = T.FigureElements.dSnap;
   }


   protected void DrawTool(Graphics g, double dZA, double dX, double dY) {
      if (showMagnifier) {
         g.setColor(Color.gray);
         if (pt1Free) {
            theApplet.drawLine(g, 0, theApplet.drawY(dY), W, theApplet.drawY(dY), true);
            theApplet.drawLine(g, theApplet.drawX(dX), 0, theApplet.drawX(dX), H, true);
         } else if (pt2Free) {
            theApplet.drawLine(g, 0, theApplet.drawY(y2), W, theApplet.drawY(y2), true);
            theApplet.drawLine(g, theApplet.drawX(x2), 0, theApplet.drawX(x2), H, true);
         }
      }
      // The pointer is converted to drawing coordinates before drawing.
      DrawRuler(g, dZA, theApplet.drawX(dX), theApplet.drawY(dY));
   }

   public void Move (double dX, double dY) {
      if (pt1Free) {
         ksCloserFigure C ;
         // Depending on Pack.removeFix for this key, GetCloseFigure gets an extra true argument or
         // uses its three-argument form.
         if (!Pack.removeFix("fix0110")) {
            C = theApplet.GetCloseFigure(zcloser, dX, dY, true);
         } else {
            C = theApplet.GetCloseFigure(zcloser, dX, dY);
         }
         x1 = theApplet.FigureElements.RoundCoordGridX(dX, dY);
         y1 = theApplet.FigureElements.RoundCoordGridY(dX, dY);
         // snap to the figure if it is nearer than the grid point, sits on it,
         // or (easy snap) is aligned with it within the snap distance
         if ((C != null)
           && (((x1-dX)*(x1-dX) + (y1-dY)*(y1-dY)
                >= (C.GetX()-dX)*(C.GetX()-dX) +(C.GetY()-dY)*(C.GetY()-dY))
               || ((C.GetX() - x1)*(C.GetX() - x1)
                   + (C.GetY() - y1)*(C.GetY() - y1) <= 1)
               || (theApplet.easySnap
                   && ((C.GetX() == x1
                        && (Math.abs(C.GetY() - y1) < d))
                       || (C.GetY() == y1
                           && Math.abs(C.GetX() - x1) < d))))) {
            // With rulerSnapGrid set, only points and intersections may replace the grid point;
            // other figures leave the grid point in place.
            if (theApplet.rulerSnapGrid
                && (!C.GetFE().isPoint() && !C.GetFE().isIntersection())) {
               closerFigure = null; fe1 = null;
            } else {
              closerFigure = C;
              fe1 = C.GetFE();
              x1 = C.GetX(); y1 = C.GetY();
            }
         } else {
            closerFigure = null; fe1 = null;
         }
         // Second search is centred on the grid point, not the pointer. With dSnap 10, grid point
         // (40,40) and a figure at (46,48), the distance squared is 36+64=100. Since 100 is not <
         // 100, it does not snap.
         if (closerFigure == null && theApplet.easySnap) {
            ksCloserFigure C1;
            if (!Pack.removeFix("fix0110")) {
               C1 = theApplet.GetCloseFigure(zcloser, x1, y1, true);
            } else {
               C1 = theApplet.GetCloseFigure(zcloser, x1, y1);
            }
            if (C1 != null
                && ((C1.GetX() - x1)*(C1.GetX() - x1)
                    + (C1.GetY() - y1)*(C1.GetY() - y1)
                    < (theApplet.FigureElements.dSnap
                       * theApplet.FigureElements.dSnap))) {
               closerFigure = C1; fe1 = C1.GetFE();
               x1 = C1.GetX(); y1 = C1.GetY();
            }
         }
         // Keeps the second point's y on the pointer until it is placed.
         y2 = dY;

      } else if (pt2Free) {
         ksCloserFigure C;
         if (!Pack.removeFix("fix0110")) {
            C = theApplet.GetCloseFigure(zcloser, dX, dY, true);
         } else {
            C = theApplet.GetCloseFigure(zcloser, dX, dY);
         }
         x2 = theApplet.FigureElements.RoundCoordGridX(dX, dY);
         y2 = theApplet.FigureElements.RoundCoordGridY(dX, dY);
         // Same three-way test as for the first point.
         if ((C != null)
             && (((x2-dX)*(x2-dX) + (y2-dY)*(y2-dY)
                    >= (C.GetX()-dX)*(C.GetX()-dX)
                          + (C.GetY()-dY)*(C.GetY()-dY))
               || ((C.GetX()-x2)*(C.GetX()-x2) +(C.GetY()-y2)*(C.GetY()-y2)
                    <= 1)
               || (theApplet.easySnap
                   && ((C.GetX() == x2
                        && (Math.abs(C.GetY() - y2) < d))
                       || (C.GetY() == y2
                           && Math.abs(C.GetX() - x2) < d))))) {
            if (theApplet.rulerSnapGrid
                && (!C.GetFE().isPoint() && !C.GetFE().isIntersection())) {
               closerFigure = null; fe2 = null;
            } else {
               closerFigure = C;
               fe2 = C.GetFE(); x2 = C.GetX(); y2 = C.GetY();
            }
         } else {
          closerFigure = null; fe2 = null;
         }
         // Same second search around the snapped grid point, for the second endpoint.
         if (closerFigure == null && theApplet.easySnap) {
            ksCloserFigure C1;
            if (!Pack.removeFix("fix0110")) {
               C1 = theApplet.GetCloseFigure(zcloser, x2, y2, true);
            } else {
               C1 = theApplet.GetCloseFigure(zcloser, x2, y2);
            }
            if (C1 != null
                && ((C1.GetX() - x2)*(C1.GetX() - x2)
                    + (C1.GetY() - y2)*(C1.GetY() - y2)
                    < (theApplet.FigureElements.dSnap
                       * theApplet.FigureElements.dSnap))) {
               closerFigure = C1; fe2 = C1.GetFE();
               x2 = C1.GetX(); y2 = C1.GetY();
            }
         }
         // Angle is in radians, with calcAngle's degrees negated.
         ang = (- Tl.calcAngle(x1, y1, x2, y2))*Math.PI/180.0;
      } else{
          closerFigure = null;
      }
   }

}
