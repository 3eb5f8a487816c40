/*
 * Interactive three-stage tool that builds a parabola from a vertex, an axis direction and a point
 * on the curve. Move updates the candidate coordinates for whichever of pt1Free, pt2Free and
 * pt3Free is still set, snapping to nearby figures or to the grid. DrawTool paints guides, hints
 * and a live preview through the zfe element. Up commits the current stage in that order, creating
 * drawn points where nothing was snapped, and the last stage adds a feParabolaConic whose sign
 * comes from the chosen axis.
 */
package fenveNex.figed;

import fenveNex.Pack;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class TlParabolaConic extends TlEllipse {

   /**
    * The preview element zfe starts with sign 1, the same value Move gives it whenever the axis is
    * not horizontal.
    */
   public TlParabolaConic(FigEd a, int W, int H) {
      super(a, W, H);
      zfe  = new feParabolaConic(); 
      zfe.SetSgn(1);
   }

   public boolean isToolParabolaConic() { return true; }

   /**
    * Paints the guide for the stage still open (a crosshair and marker for the vertex or the conic
    * point, plus a hint), then draws the preview conic in every case.
    */
   protected void DrawTool(Graphics g, double zx1, double zy1, double zx2, double zy2, double zx3, double zy3) {
      g.setColor(Color.gray);
      if (pt1Free) {
         g.setColor(Color.darkGray);
         theApplet.drawLine(g, 0, (int)zy1, W, (int)zy1, true);
         theApplet.drawLine(g, (int)zx1, 0, (int)zx1, H, true);
         fePoint z = new fePoint(zx1, zy1);
         g.setColor(theApplet.colorTool);
   	   // The hint is either a tooltip anchored with the corner code "br" or a plain string just
   	   // under the cursor, chosen by the feature flag.
   	   if (!Pack.removeFix("feature0046")) 
   	      DrawToolTips(g, zx1, zy1, "place_parabola_vertex", "br");
         else  {
            g.setFont(fnt);
            FontMetrics fm = g.getFontMetrics();
            g.drawString(Text.getText().readHashtable("place_vertex"), (int)zx1+4, (int)zy1+fm.getHeight()-1);
         }
         z.Draw(theApplet, g, 2);
      } else if (!pt1Free && pt2Free) {
         g.setColor(theApplet.colorTool);
         g.setFont(fnt);
         if (!Pack.removeFix("feature0046")) 
            DrawToolTips(g, zx2, zy2, "choose_parabola_orientation", "");  
         else g.drawString(Text.getText().readHashtable("choose_orientation"), (int)zx2, (int)zy2);
      } else if (!pt1Free && !pt2Free && pt3Free) {
         g.setColor(Color.darkGray);
         theApplet.drawLine(g, 0, (int)zy3, W, (int)zy3, true);
         theApplet.drawLine(g, (int)zx3, 0, (int)zx3, H, true);
         fePoint z = new fePoint(zx3, zy3);
         g.setColor(theApplet.colorTool);
         z.Draw(theApplet, g, 2);
         if (!Pack.removeFix("feature0046")) {
            // The tooltip corner depends on where the point lies relative to the vertex; for
            // example with zy1 == zy2, zx3 > zx1 and zy3 < zy1 the corner code "tl" is used.
            if (zx1 == zx3) {
               if (zy3 < zy1) DrawToolTips(g, zx3, zy3, "place_parabola_another_point", "tr");
               else DrawToolTips(g, zx3, zy3, "place_parabola_another_point", "br");
            } else if (zy1 == zy2) {
               if (zx1 < zx3) {
                  if (zy3 < zy1) DrawToolTips(g, zx3, zy3, "place_parabola_another_point", "tl");
                  else DrawToolTips(g, zx3, zy3, "place_parabola_another_point", "bl");
               } else {
                  if (zy3 < zy1) DrawToolTips(g, zx3, zy3, "place_parabola_another_point", "tr");
                  else DrawToolTips(g, zx3, zy3, "place_parabola_another_point", "br");
               }
            } else {
               if (zx1 < zx3) {
                  if (zy3 < zy1) DrawToolTips(g, zx3, zy3, "place_parabola_another_point", "br");
                  else DrawToolTips(g, zx3, zy3, "place_parabola_another_point", "tr");
               } else {
                  if (zy3 < zy1) DrawToolTips(g, zx3, zy3, "place_parabola_another_point", "bl");
                  else DrawToolTips(g, zx3, zy3, "place_parabola_another_point", "tl");
               }
            }
         }
      }
      DrawConic(g, theApplet.drawX(zx1), theApplet.drawY(zy1), theApplet.drawX(zx2), theApplet.drawY(zy2), 
                  theApplet.drawX(zx3), theApplet.drawY(zy3), zfe.GetSgn());
   }

   // vertex [pt1]; orientation [pt2]; point on the conic [pt3].
   public void Move(double zx, double zy) {
      // Gap between the vertex and the provisional points: 20, or the screen length of one
      // coordinate unit on each axis, doubled unless feature0194a is reported removed.
      double offsetX = 20, offsetY = 20;
      if (!Pack.removeFix("feature0194")) {
         offsetX = Math.abs(theApplet.FigureElements.ToCoordScreenX(0)-theApplet.FigureElements.ToCoordScreenX(1));
         offsetY = Math.abs(theApplet.FigureElements.ToCoordScreenY(0)-theApplet.FigureElements.ToCoordScreenY(1));
         if (!Pack.removeFix("feature0194a")) { offsetX *= 2; offsetY *= 2; }
      }
      if (pt1Free) {
         ksCloserFigure z = theApplet.GetCloseFigure(zcloser, zx, zy, true);
      	if ( z == null) {
            closerFigure = null;
            x1 = theApplet.FigureElements.RoundCoordGridX(zx, zy);
            y1 = theApplet.FigureElements.RoundCoordGridY(zx, zy);
            fe1 = null;
         } else  { closerFigure = z; x1=z.GetX(); y1=z.GetY(); fe1 = z.GetFE(); }
         // Until the orientation is chosen, pt2 and pt3 sit at +offsetX and -offsetY from the
         // vertex so the preview has points apart from it.
         x2 = x1 + offsetX;
         y2 = y1 - offsetY; // default values
         x3 = x1 + offsetX;
         y3 = y1 - offsetY;
      } else if (pt2Free) {
         // determine the curve orientation: sgn
         closerFigure = null;
         x2 = theApplet.FigureElements.RoundCoordGridX(zx, zy);
         y2 = theApplet.FigureElements.RoundCoordGridY(zx, zy);
         fe2 = null;
         // curve orientation
         x3 = x2; y3 = y2;
         // pt3 first takes the cursor's quadrant, then pt2 is pulled onto the vertical or
         // horizontal line through the vertex, whichever the cursor is nearer; e.g. vertex (0,0)
         // and cursor (5,2) give pt2 = (5,0), pt3 = (offsetX, offsetY) and sign -1.
         if (Math.abs(x2-x1) < Math.abs(y2-y1)) x2 = x1; 
         else y2 = y1;
         if (x3 > x1) x3 = x1+offsetX; else x3 = x1-offsetX;
         if (y3 > y1) y3 = y1+offsetY; else y3 = y1-offsetY;
         // Sign -1 marks a horizontal axis and 1 a vertical one; stage three repeats this test.
         if (y1 == y2) zfe.SetSgn(-1); else zfe.SetSgn(1);
      } else if (pt3Free) {
         ksCloserFigure z = theApplet.GetCloseFigure(zcloser, zx, zy, true);
      	if ( z == null) {
            closerFigure = null;
            x3 = theApplet.FigureElements.RoundCoordGridX(zx, zy);
            y3 = theApplet.FigureElements.RoundCoordGridY(zx, zy);
            fe3 = null;
         } else  { closerFigure = z; x3=z.GetX(); y3=z.GetY(); fe3 = z.GetFE(); }
         if (y1 == y2) zfe.SetSgn(-1); else zfe.SetSgn(1);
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
         // Moves the pointer to continue the next stage, or else recomputes the defaults through
         // Move.
         if (!Pack.removeFix("feature0194")) theApplet.robotMouseMove((int)zx, (int)(y2));
         else Move(zx, zy);
      } else if (pt2Free) {
         // An axis point equal to the vertex gives no direction, so the stage stays open.
         if (x1 != x2 || y1 != y2) {
            pt2Free = false;
            if (!Pack.removeFix("feature0194")) theApplet.robotMouseMove((int)(x3), (int)(y3));
            else Move(zx, zy);
            theApplet.repaintFigure();
         }
      } else if (pt3Free) {
         // the point on the conic must differ from the vertex
         boolean trueOrFals = (x1 != x3 || y1 != y3);
         // By default the conic point must differ from the vertex in one coordinate; unless
         // fix0178 is reported removed it must differ in both, refusing points on the vertex's row
         // or column.
         if (!Pack.removeFix("fix0178")) trueOrFals = (x1 != x3 && y1 != y3);
         if (trueOrFals) {
            pt3Free = false; 
            if (closerFigure == null) {
               // A newly drawn conic point goes into fe2 while a snapped one stays in fe3, and the
               // two constructor calls below pass them in swapped order depending on the axis
               // sign.
               fe2 = new fePointDrawn(null, x3, y3);
               theApplet.fept2 = fe2;
               theApplet.AddFigureElement(fe2, false);
            }
            if (y1 == y2)
               theApplet.AddFigureElement(
                  new feParabolaConic(fe1, fe2, fe3, x1, y1, x2, y2, x3, y3, -1), false);
            else theApplet.AddFigureElement(
                  new feParabolaConic(fe1, fe3, fe2, x1, y1, x2, y2, x3, y3, 1), false);
            theApplet.NoTool();
         }
      }
   }
}
