/*
 * Places a ruler's two endpoints on grid points, unless a nearby figure beats the grid point, and
 * draws gray crosshair lines across the W by H area at the endpoint being placed. Move sets the
 * first endpoint while pt1Free holds and then the second while pt2Free holds, updating the
 * inherited coordinates, fe1/fe2 and closerFigure. Once the second endpoint moves, Move also
 * refreshes the angle ang. DrawTool draws the crosshair and then hands off to the parent's
 * drawing.
 */
package fenveNex.figed;

import java.awt.Color;
import java.awt.Graphics;

class TlRulerCmGrid extends TlRulerCm {


// **** Constructor, Draw, Move
   protected int W, H;

   public TlRulerCmGrid(FigEd T, int W1, int H1) {
      super(T);
      W = W1;
      H = H1;
   }


   /**
    * The crosshair follows the raw pointer while the first point is placed, but sits on the
    * snapped (x2,y2) while the second is placed; no crosshair is drawn once both are fixed.
    */
   protected void DrawTool(Graphics g, double dZA, double dX, double dY) {
      g.setColor(Color.gray);
      if (pt1Free) {
         theApplet.drawLine(g, 0, theApplet.drawY(dY), W, theApplet.drawY(dY), true);
         theApplet.drawLine(g, theApplet.drawX(dX), 0, theApplet.drawX(dX), H, true);
      } else if (pt2Free) {
         theApplet.drawLine(g, 0, theApplet.drawY(y2), W, theApplet.drawY(y2), true);
         theApplet.drawLine(g, theApplet.drawX(x2), 0, theApplet.drawX(x2), H, true);
      }
      // Drawn after the crosshair so the ruler appears on top of it.
      super.DrawTool(g, dZA, dX, dY);
   }

   public void Move (double dX, double dY) {
      if (pt1Free) {
         // Worked case: pointer (3,4) and grid point (0,0) give 25, while a figure at (5,5) gives
         // 4+1=5. Since 25 >= 5, the figure wins.
         ksCloserFigure C = theApplet.GetCloseFigure(zcloser, dX, dY);
         x1 = theApplet.FigureElements.RoundCoordGridX(dX, dY);
         y1 = theApplet.FigureElements.RoundCoordGridY(dX, dY);
         // snap to the figure if it is nearer than the grid point or sits on it
         if ((C != null)
           && (   ((x1-dX)*(x1-dX) + (y1-dY)*(y1-dY)
                >= (C.GetX()-dX)*(C.GetX()-dX) +(C.GetY()-dY)*(C.GetY()-dY))
               || ((C.GetX() - x1)*(C.GetX() - x1)
                   + (C.GetY() - y1)*(C.GetY() - y1) <= 1))) {
            closerFigure = C;
            fe1 = C.GetFE();
            x1 = C.GetX(); y1 = C.GetY();
         } else {
            closerFigure = null; fe1 = null;
         }
         // Keeps the second point's y on the pointer, so the second crosshair starts there.
         y2 = dY;

      } else if (pt2Free) {
         ksCloserFigure C = theApplet.GetCloseFigure(zcloser, dX, dY);
         x2 = theApplet.FigureElements.RoundCoordGridX(dX, dY);
         y2 = theApplet.FigureElements.RoundCoordGridY(dX, dY);
         // Same nearest-or-coincident test as for the first point.
         if ((C != null)
             && ( ((x2-dX)*(x2-dX) + (y2-dY)*(y2-dY)
                    >= (C.GetX()-dX)*(C.GetX()-dX)
                          + (C.GetY()-dY)*(C.GetY()-dY))
               || ((C.GetX()-x2)*(C.GetX()-x2)+(C.GetY()-y2)*(C.GetY()-y2)
                    <= 1))) {
            closerFigure = C;
            fe2 = C.GetFE();
            x2 = C.GetX(); y2 = C.GetY();
         } else {
            closerFigure = null; fe2 = null;
         }
         // calcAngle's degrees are negated and converted to radians, so 90 becomes -π/2.
         ang = (- Tl.calcAngle(x1, y1, x2, y2))*Math.PI/180.0;

      } else
          closerFigure = null;
   }

}
